/*
 * Drives the main form end to end. Launching through main checks the title, the centring, every
 * component's bounds, and that closing exits with status 0. It then prints an import fetched over
 * SOAP from the local Axis server on port 7777, and checks the messages for a foreign NIT and for
 * a missing reference. A last case covers the connection error when a server takes the call but
 * never answers. imprimir fills the fields and runs the button's handler while a watcher thread
 * records and closes dialogs.
 */
package milalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.Permission;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.Test;

import aduana.ServidorPrueba;

/**
 * Needs a display (xvfb-run). The form reads confiFormatoMemorizada.ini from the repo root, so the
 * stand-in is served on its port 7777.
 */
public class frmImpresionMemorizadaTest {

    /**
     * Runs IMPRIMIR's handler on this thread, where the printer stand-in answers, or with boton
     * clicks the button and waits until the button is back on; a watcher keeps the message of each
     * dialog the form shows and closes it.
     */
    private static List<Object> imprimir(frmImpresionMemorizada frm, String referencia, String nit, boolean boton) throws Exception {
        frm.txtAnio.setText("2026");
        frm.txtAduana.setText("02");
        frm.txtDeclarante.setText("D0457");
        frm.txtReferencia.setText(referencia);
        frm.txtNit.setText(nit);
        final List<Object> mensajes = new Vector<>();
        // Every 50 ms the watcher scans the windows. Each showing JDialog is read as holding a
        // JOptionPane as its first child; its message is kept, and the dialog is disposed on the
        // event thread.
        Thread vigia = new Thread(() -> {
            try {
                while (true) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing()) {
                            mensajes.add(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
                            // A dialog closed before show() has begun to wait would leave it waiting.
                            Thread.sleep(300);
                            SwingUtilities.invokeAndWait(w::dispose);
                        }
                    }
                    Thread.sleep(50);
                }
            } catch (Exception e) {
                // interrupted: the job is over
            }
        });
        vigia.start();
        // A click runs on the event thread, and its end is detected by polling until the handler
        // enables the button again. Without boton, the handler runs here, on the thread the static
        // printer mock is bound to.
        if (boton) {
            SwingUtilities.invokeAndWait(frm.jButton1::doClick);
            while (!frm.jButton1.isEnabled())
                Thread.sleep(50);
        } else
            frm.jButton1_actionPerformed(null);
        // The interrupt ends the watcher during a sleep; join ensures every message is in the list
        // before it is returned.
        vigia.interrupt();
        vigia.join();
        return mensajes;
    }

    @Test
    public void arrancaCentradaConSusCamposYCerrarTerminaElPrograma() throws Exception {
        // main only queues the construction, and the empty invokeAndWait runs after it, so the
        // frame is showing by the time frames are searched.
        AplicacionImpresionMemorizada.main(new String[0]);
        SwingUtilities.invokeAndWait(() -> { });
        frmImpresionMemorizada frm = null;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof frmImpresionMemorizada && f.isShowing())
                frm = (frmImpresionMemorizada) f;
        }
        assertEquals("Modulo de Impresion de Declaraciones Memorizadas", frm.getTitle());
        Dimension pantalla = Toolkit.getDefaultToolkit().getScreenSize();
        // For a 494 by 419 frame on a 1280 by 1024 screen, the corner is (393, 302).
        assertEquals((pantalla.width - 494) / 2, frm.getX());
        assertEquals((pantalla.height - 419) / 2, frm.getY());

        Component[] componentes = {frm.jLabel1, frm.jLabel2, frm.jLabel3, frm.jLabel4, frm.jLabel5, frm.jLabel6, frm.txtAnio, frm.txtAduana, frm.txtDeclarante, frm.txtReferencia, frm.txtNit, frm.jComboBox1, frm.jButton1};
        // Each row is the x, y, width and height of the component at the same index.
        int[][] lugares = {{12, 21, 86, 24}, {10, 61, 91, 22}, {7, 102, 99, 22}, {5, 146, 104, 21}, {5, 182, 101, 22}, {4, 218, 105, 21},
            {168, 21, 60, 23}, {169, 58, 44, 21}, {168, 97, 99, 26}, {167, 141, 117, 26}, {167, 182, 161, 24}, {166, 217, 119, 42}, {149, 291, 142, 36}};
        for (int i = 0; i < componentes.length; i++)
            assertEquals(new Rectangle(lugares[i][0], lugares[i][1], lugares[i][2], lugares[i][3]), componentes[i].getBounds());
        assertEquals("TIPO DECLARACION", frm.jLabel6.getText());
        assertEquals("IMPRIMIR", frm.jButton1.getText());
        assertEquals("EXPORTACION", frm.jComboBox1.getItemAt(1));

        // This manager allows everything except exit, so System.exit becomes a SecurityException
        // and the close handler's status can be read without ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            frm.dispatchEvent(new WindowEvent(frm, WindowEvent.WINDOW_CLOSING));
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The manager is removed in finally, so later tests and the JVM's own exit are
            // unaffected.
            System.setSecurityManager(null);
            frm.dispose();
        }
    }

    @Test
    public void traeEImprimeLaDeclaracion() throws Exception {
        // Stopped in finally, so the next test can bind 7777 again.
        SimpleAxisServer servidor = ServidorPrueba.iniciar(7777);
        try (ImpresoraPrueba impresora = new ImpresoraPrueba()) {
            frmImpresionMemorizada frm = new frmImpresionMemorizada();
            // No dialog means success, and the five sheets are the full import printout.
            assertTrue(imprimir(frm, "4567", "0614-010190-101-1", false).isEmpty());
            assertEquals(5, impresora.hojas.size());
            assertTrue(impresora.hojas.get(0).contains("DISTRIBUIDORA LA CEIBA S.A. DE C.V."));
        } finally {
            servidor.stop();
        }
    }

    @Test
    public void rechazaNitAjenoYDeclaracionInexistente() throws Exception {
        SimpleAxisServer servidor = ServidorPrueba.iniciar(7777);
        try (ImpresoraPrueba impresora = new ImpresoraPrueba()) {
            frmImpresionMemorizada frm = new frmImpresionMemorizada();
            // A NIT other than the declaration's gets a single generic error dialog.
            assertEquals("[ERROR AL PROCESAR DECLARACION]", imprimir(frm, "4567", "0614-999999-101-1", false).toString());
            List<Object> mensajes = imprimir(frm, "9999", "0614-010190-101-1", false);
            // A missing reference shows the service's ERROR text, which starts with the keys asked
            // for.
            assertTrue(mensajes.toString(), mensajes.get(0).toString().startsWith("NO EXISTE DECLARACION MEMORIZADA 2026 / 02 / D0457 / 9999"));
            // Neither rejection reaches the printer.
            assertTrue(impresora.hojas.isEmpty());
        } finally {
            servidor.stop();
        }
    }

    @Test
    public void sinServidorAvisaLaFallaDeConexion() throws Exception {
        // The first call reaches a server that never answers; the window must take events meanwhile.
        final ServerSocket mudo = ServidorPrueba.enlazar(7777);
        // atendida records whether the event queue ran a task while the form waited on the silent
        // server.
        final boolean[] atendida = {false};
        Thread servidor = new Thread(() -> {
            // The connection is accepted but never answered, so the call waits; meanwhile, a task
            // queued on the event thread must run within 5 seconds.
            try (ServerSocket s = mudo; Socket llamada = s.accept()) {
                CountDownLatch evento = new CountDownLatch(1);
                SwingUtilities.invokeLater(evento::countDown);
                atendida[0] = evento.await(5, TimeUnit.SECONDS);
            } catch (Exception e) {
                // atendida stays false
            }
        });
        servidor.start();
        frmImpresionMemorizada frm = new frmImpresionMemorizada();
        // EXPORTACION selects the export flow, matching the 8800 reference held as an export.
        frm.jComboBox1.setSelectedItem("EXPORTACION");
        // The button path exercises the form's own threading, and the only dialog expected is the
        // connection error.
        assertEquals("[ERROR EN LA CONECCION CON SERVIDOR DE ADUANA\n POR FAVOR VERIFIQUE SU VPN]", imprimir(frm, "8800", "0614-200285-102-5", true).toString());
        // Joining makes atendida's value readable here and closes the socket before another test
        // binds 7777.
        servidor.join();
        assertTrue(atendida[0]);
    }
}
