/*
 * Tests the SOAP stub against a local Axis server started on a free port. A full import
 * declaration and a missing export both come back as maps. A call with nothing listening fails
 * with RemoteException. The service locator answers port names, ports by interface or QName, and
 * its service name.
 */
package _81._192._31._172.WMImpresionMemorizada.services.DatosDeclaracionMemorizada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Stub;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.Test;

import aduana.ServidorPrueba;

public class DatosDeclaracionMemorizadaSoapBindingStubTest {

    private static final String CLASE = "/WMImpresionMemorizada/services/DatosDeclaracionMemorizada";

    /**
     * Binding port 0 lets the system pick a free port, and closing it hands the number to the
     * server; ServidorPrueba.enlazar retries if the port is still held.
     */
    private static int puertoLibre() throws Exception {
        ServerSocket s = new ServerSocket(0);
        int puerto = s.getLocalPort();
        s.close();
        return puerto;
    }

    /**
     * Going through the locator gives the stub the same port name and service the form gets; the
     * timeout of 20000 ms bounds each call.
     */
    private static DatosDeclaracionMemorizadaSoapBindingStub binding(int puerto) throws Exception {
        // As the form builds it.
        DatosDeclaracionMemorizadaSoapBindingStub binding = (DatosDeclaracionMemorizadaSoapBindingStub) new DatosDeclaracionMemorizadaServiceLocator().getDatosDeclaracionMemorizada(new URL("http://127.0.0.1:" + puerto + CLASE));
        binding.setTimeout(20000);
        return binding;
    }

    @Test
    public void traeLaDeclaracionOSuError() throws Exception {
        int puerto = puertoLibre();
        SimpleAxisServer servidor = ServidorPrueba.iniciar(puerto);
        try {
            // tipoDecla "1" asks for the import flow, whose answer has CONDATOS "S" with the
            // ITEMS, IMPUESTOS and ADJUNTOS tables.
            HashMap value = binding(puerto).getDatosMemorizada("2026", "02", "D0457", "4567", "0614-010190-101-1", "127.0.0.1", "1");
            assertEquals("S", value.get("CONDATOS"));
            assertEquals("1", value.get("sad_flw"));
            // ITEMS arrives as rows of string columns, and IMPUESTOS as a Vector with one such
            // table per item; the ALC check reads row 1, column 0 of item 3's table.
            String[][] items = (String[][]) value.get("ITEMS");
            assertEquals(4, items.length);
            assertEquals("GT-GUATEMALA", items[0][5]);
            Vector impuestos = (Vector) value.get("IMPUESTOS");
            assertEquals(4, impuestos.size());
            assertEquals("ALC", ((String[][]) impuestos.get(2))[1][0]);
            assertEquals(4, ((String[][]) value.get("ADJUNTOS")).length);

            // The same reference asked as an export does not exist.
            value = binding(puerto).getDatosMemorizada("2026", "02", "D0457", "4567", "0614-010190-101-1", "127.0.0.1", "0");
            assertEquals("N", value.get("CONDATOS"));
            assertTrue((String) value.get("ERROR"), ((String) value.get("ERROR")).contains("4567"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            servidor.stop();
        }
    }

    @Test(expected = RemoteException.class)
    public void sinServidorLanzaRemoteException() throws Exception {
        // Nothing listens on the free port, so the connection fails; the stub's AxisFault is a
        // RemoteException.
        binding(puertoLibre()).getDatosMemorizada("2026", "02", "D0457", "4567", "x", "127.0.0.1", "1");
    }

    @Test
    public void elLocalizadorDaLosPuertos() throws Exception {
        DatosDeclaracionMemorizadaServiceLocator locator = new DatosDeclaracionMemorizadaServiceLocator();
        URL url = new URL("http://127.0.0.1:1" + CLASE);
        // No call is made, so port 1 is never contacted; the stub only carries the locator's port
        // name, which setDatosDeclaracionMemorizadaWSDDServiceName replaces.
        assertEquals("DatosDeclaracionMemorizada", ((Stub) locator.getDatosDeclaracionMemorizada(url)).getPortName().getLocalPart());
        locator.setDatosDeclaracionMemorizadaWSDDServiceName("Otro");
        assertEquals("Otro", ((Stub) locator.getDatosDeclaracionMemorizada(url)).getPortName().getLocalPart());

        assertTrue(locator.getPort(DatosDeclaracionMemorizada.class) instanceof DatosDeclaracionMemorizadaSoapBindingStub);
        QName otro = new QName("urn:x", "Otro2");
        assertEquals(otro, ((Stub) locator.getPort(otro, DatosDeclaracionMemorizada.class)).getPortName());
        // Asking for an interface the locator does not serve throws ServiceException with the
        // class name in its message.
        try {
            locator.getPort(String.class);
            fail();
        } catch (ServiceException e) {
            assertTrue(e.getMessage().contains("java.lang.String"));
        }

        assertEquals("DatosDeclaracionMemorizadaService", locator.getServiceName().getLocalPart());
        // getPorts yields exactly one QName, with no namespace.
        Iterator ports = locator.getPorts();
        assertEquals(new QName("DatosDeclaracionMemorizada"), ports.next());
        assertTrue(!ports.hasNext());
    }
}
