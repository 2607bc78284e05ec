/*
 * Stand-in for the customs office's declaration service (getDatosMemorizada), which these machines
 * cannot reach. It answers from plain text files, one a declaration, in the folder named by the
 * system property "declaraciones.dir" (stubs/declaraciones by default); README.md gives their
 * format. Served by Axis's SimpleAxisServer with stubs/server-config.wsdd.
 */
package aduana;

import _81._192._31._172.WMImpresionMemorizada.services.DatosDeclaracionMemorizada.DatosDeclaracionMemorizada;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

public class ServicioDeclaracionMemorizada implements DatosDeclaracionMemorizada {

    /**
     * Looks the declaration up by year, customs office, declarant and reference, of the flow asked
     * for ("1" import, "0" export). The NIT is not checked here: the form checks it.
     */
    public HashMap getDatosMemorizada(String anio, String aduana, String key_dec, String key_nber, String nit, String ip, String tipoDecla) {
        HashMap respuesta = new HashMap();
        File[] archivos = new File(System.getProperty("declaraciones.dir", "stubs/declaraciones")).listFiles();
        for (int i = 0; archivos != null && i < archivos.length; i++) {
            Properties decla = new Properties();
            try {
                FileInputStream entrada = new FileInputStream(archivos[i]);
                try {
                    decla.load(entrada);
                } finally {
                    entrada.close();
                }
            } catch (IOException ex) {
                continue;
            }
            if (igual(decla, "sad_reg_year", anio) && igual(decla, "key_cuo", aduana) && igual(decla, "key_dec", key_dec)
                    && igual(decla, "key_nber", key_nber) && igual(decla, "sad_flw", tipoDecla)) {
                return armarRespuesta(decla);
            }
        }
        respuesta.put("CONDATOS", "N");
        respuesta.put("ERROR", "NO EXISTE DECLARACION MEMORIZADA " + anio + " / " + aduana + " / " + key_dec + " / " + key_nber
                + ("1".equals(tipoDecla) ? " DE IMPORTACION" : " DE EXPORTACION"));
        return respuesta;
    }

    private boolean igual(Properties decla, String clave, String valor) {
        return valor != null && decla.getProperty(clave, "").trim().equals(valor.trim());
    }

    /**
     * Header keys go as they are; item.N, impuesto.N.M and adjunto.N become the ITEMS,
     * IMPUESTOS and ADJUNTOS tables.
     */
    private HashMap armarRespuesta(Properties decla) {
        HashMap respuesta = new HashMap();
        for (Iterator it = decla.keySet().iterator(); it.hasNext();) {
            String clave = (String) it.next();
            if (!clave.startsWith("item.") && !clave.startsWith("impuesto.") && !clave.startsWith("adjunto."))
                respuesta.put(clave, decla.getProperty(clave));
        }
        String[][] items = filas(decla, "item.");
        Vector impuestos = new Vector();
        for (int i = 1; i <= items.length; i++) {
            impuestos.add(filas(decla, "impuesto." + i + "."));
        }
        respuesta.put("ITEMS", items);
        respuesta.put("IMPUESTOS", impuestos);
        String[][] adjuntos = filas(decla, "adjunto.");
        if (adjuntos.length > 0)
            respuesta.put("ADJUNTOS", adjuntos);
        respuesta.put("CONDATOS", "S");
        return respuesta;
    }

    /**
     * Rows prefix1, prefix2, ... up to the first number missing; columns separated by '|'.
     */
    private String[][] filas(Properties decla, String prefijo) {
        Vector filas = new Vector();
        for (int n = 1; decla.getProperty(prefijo + n) != null; n++) {
            filas.add(decla.getProperty(prefijo + n).split("\\|", -1));
        }
        return (String[][]) filas.toArray(new String[filas.size()][]);
    }
}
