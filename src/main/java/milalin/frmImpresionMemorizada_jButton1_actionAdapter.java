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
    public void actionPerformed(ActionEvent e) {
        adaptee.jButton1_actionPerformed(e);
    }
}
