package milalin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes button clicks to the frame's package-private handler.
 */
class frmImpresionMemorizada_jButton1_actionAdapter implements ActionListener {
    frmImpresionMemorizada adaptee;

    frmImpresionMemorizada_jButton1_actionAdapter(frmImpresionMemorizada adaptee) {
        this.adaptee = adaptee;
    }
    /**
     * The fetch can wait minutes for the customs server, so it runs apart from the event thread,
     * with the button off until it ends.
     */
    public void actionPerformed(final ActionEvent e) {
        adaptee.jButton1.setEnabled(false);
        new Thread(new Runnable() {
            public void run() {
                try {
                    adaptee.jButton1_actionPerformed(e);
                } finally {
                    adaptee.jButton1.setEnabled(true);
                }
            }
        }).start();
    }
}
