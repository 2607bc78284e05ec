/*
 * Starts the Swing application: main queues construction on the event dispatch thread, and the
 * constructor builds the form, centres it on the screen and shows it.
 */
package milalin;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.SwingUtilities;

public class AplicacionImpresionMemorizada {

    //Construir la aplicacion: el marco centrado en la pantalla
    public AplicacionImpresionMemorizada() {
        frmImpresionMemorizada frame = new frmImpresionMemorizada();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = frame.getSize();
        // The form's size must already be set here; a 494 by 419 frame on a 1920 by 1080 screen
        // lands at (713, 330).
        frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        frame.setVisible(true);
    }

    //Metodo principal
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new AplicacionImpresionMemorizada();
            }
        });
    }
}
