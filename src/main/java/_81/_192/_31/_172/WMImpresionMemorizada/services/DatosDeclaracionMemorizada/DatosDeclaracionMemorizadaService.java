/*
 * Service contract for getting DatosDeclaracionMemorizada proxies, either at a URL the caller
 * gives or at a built-in default whose address the third method exposes.
 */
package _81._192._31._172.WMImpresionMemorizada.services.DatosDeclaracionMemorizada;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface DatosDeclaracionMemorizadaService extends Service {
    public DatosDeclaracionMemorizada getDatosDeclaracionMemorizada(URL portAddress) throws ServiceException;
    public DatosDeclaracionMemorizada getDatosDeclaracionMemorizada() throws ServiceException;
    public String getDatosDeclaracionMemorizadaAddress();
}
