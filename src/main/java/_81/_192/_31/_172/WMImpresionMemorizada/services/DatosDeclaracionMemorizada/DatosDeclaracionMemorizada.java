/*
 * Remote contract for the declaration lookup: seven string arguments go in, a raw HashMap of
 * results comes back, and failures surface as RemoteException.
 */
package _81._192._31._172.WMImpresionMemorizada.services.DatosDeclaracionMemorizada;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface DatosDeclaracionMemorizada extends Remote {
    public java.util.HashMap getDatosMemorizada(java.lang.String anio, java.lang.String aduana, java.lang.String key_dec, java.lang.String key_nber, java.lang.String nit,java.lang.String ip,java.lang.String tipoDecla) throws RemoteException;
}
