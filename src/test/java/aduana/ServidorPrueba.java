package aduana;

import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.apache.axis.transport.http.SimpleAxisServer;

/**
 * Serves the customs-service stand-in (stubs/server-config.wsdd) on a loopback port, as the
 * README's start command does on port 7777.
 */
public class ServidorPrueba {

    public static SimpleAxisServer iniciar(int puerto) throws Exception {
        System.setProperty("axis.ServerConfigFile", "stubs/server-config.wsdd");
        SimpleAxisServer servidor = new SimpleAxisServer();
        servidor.setServerSocket(enlazar(puerto));
        servidor.start(true);
        return servidor;
    }

    /** The port bound on loopback, once a server stopped just before has let it go. */
    public static ServerSocket enlazar(int puerto) throws Exception {
        ServerSocket socket = null;
        // A server stopped just before keeps the port until its thread has left accept(): try again.
        for (int intento = 1; socket == null; intento++) {
            try {
                socket = new ServerSocket();
                socket.setReuseAddress(true);
                socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto));
            } catch (BindException e) {
                socket = null;
                if (intento == 50)
                    throw e;
                Thread.sleep(100);
            }
        }
        return socket;
    }
}
