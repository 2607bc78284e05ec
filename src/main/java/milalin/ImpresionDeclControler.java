/*
 * Makes a single printDecla call on a new ImpresionDeclaracionBorrador and reports success as "S",
 * with any exception turned into "N" instead of propagating.
 */
package milalin;

import java.util.HashMap;
import java.util.Vector;

public class ImpresionDeclControler {
    
    public String analizarOperacion(HashMap ht, String[][] it, Vector ob, String LETRA) {
        try {
            ImpresionDeclaracionBorrador idBorrador = new ImpresionDeclaracionBorrador();
            idBorrador.printDecla(ht, it, ob, LETRA);
            return "S";
        } catch (Exception ex) {
            return "N";
        }
    }
    
}
