/*
 * Prints declarations through ImpresionDeclControler.analizarOperacion while ImpresoraPrueba
 * answers PrinterJob, then checks the texts drawn on each sheet. The checks cover how items split
 * across sheets, each item's taxes and their totals, attachment pages of fifty rows, the
 * additional-text page, the no-data case and the printer dialogs. Declarations come straight from
 * ServicioDeclaracionMemorizada, with no SOAP call in between.
 */
package milalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.print.attribute.PrintRequestAttributeSet;

import org.junit.Test;

import aduana.ServicioDeclaracionMemorizada;

public class ImpresionDeclaracionBorradorTest {

    /** The declaration as the service answers it. */
    static HashMap declaracion(String key_nber, String tipoDecla) {
        // The NIT is passed empty because this lookup matches only on year, customs office,
        // declarant, reference and flow.
        return new ServicioDeclaracionMemorizada().getDatosMemorizada("2026", "02", "D0457", key_nber, "", "127.0.0.1", tipoDecla);
    }

    /** The import declaration cut to its first n items. */
    static HashMap importacion(int n) {
        // Three places must agree on n: the item count, the ITEMS rows and the IMPUESTOS vector,
        // where setSize(n) drops the tax tables past item n.
        HashMap value = declaracion("4567", "1");
        value.put("sad_itm_total", String.valueOf(n));
        value.put("ITEMS", Arrays.copyOf((String[][]) value.get("ITEMS"), n));
        ((Vector) value.get("IMPUESTOS")).setSize(n);
        return value;
    }

    /** Prints as the form does, through ImpresionDeclControler; answers the sheets drawn. */
    static List<List<String>> imprimir(HashMap value) throws Exception {
        // Opening the printer first makes PrinterJob on this thread answer the mock;
        // try-with-resources closes the static mock so it cannot reach another test.
        try (ImpresoraPrueba impresora = new ImpresoraPrueba()) {
            // "S" is the controller's answer when its work went through; the font name is passed
            // as given.
            assertEquals("S", new ImpresionDeclControler().analizarOperacion(value, (String[][]) value.get("ITEMS"), (Vector) value.get("IMPUESTOS"), "DejaVu Sans"));
            return impresora.hojas;
        }
    }

    @Test
    public void importacionImprimeTodasSusHojas() throws Exception {
        List<List<String>> hojas = imprimir(declaracion("4567", "1"));
        // Item 1; items 2-3; item 4 with the totals; attachments; additional text.
        assertEquals(5, hojas.size());

        List<String> primera = hojas.get(0);
        assertTrue(primera.contains("DECLARACION BORRADOR VALIDA SOLO PARA REVISION"));
        assertTrue(primera.contains("INDUSTRIAS DEL PACIFICO LTDA"));
        assertTrue(primera.contains("MUCHAS"));
        // The first item's code is drawn followed by three spaces and "00".
        assertTrue(primera.contains("8471300000   00"));
        assertTrue(primera.contains("1274.00"));
        assertTrue(primera.contains("03/03/2026"));
        assertTrue(primera.contains("2391.58"));

        List<String> segunda = hojas.get(1);
        assertTrue(segunda.contains("6109100000   00"));
        assertTrue(segunda.contains("2203000000   00"));
        assertTrue(segunda.contains("586.28"));
        assertTrue(segunda.contains("ALC"));
        // The totals row belongs only on the sheet with the last item, so the middle sheet must
        // lack it.
        assertFalse(segunda.contains("<--TOTALES DE IMPORTES"));

        List<String> tercera = hojas.get(2);
        assertTrue(tercera.contains("9403600000   00"));
        assertTrue(tercera.contains("<--TOTALES DE IMPORTES"));
        // Every column total, and the grand total also shown on the first sheet, must appear on
        // the last item sheet.
        for (String total : new String[] {"295.50", "2006.08", "77.50", "12.50", "2391.58"})
            assertTrue(total, tercera.contains(total));

        List<String> adjuntos = hojas.get(3);
        assertTrue(adjuntos.contains("Pagina de Documentos Adjuntos (BORRADOR)"));
        assertTrue(adjuntos.contains("CERT ORIGEN MX-2231"));
        assertTrue(adjuntos.contains("10/02/2026"));

        List<String> adicional = hojas.get(4);
        assertTrue(adicional.contains("Pagina de Informacion Adicional de la Declaracion"));
        String texto = (String) declaracion("4567", "1").get("sad_txt");
        // The additional text is wrapped: the first drawn line is its first 77 characters plus a
        // hyphen, and the text from index 154 on is drawn as one line.
        assertTrue(adicional.contains(texto.substring(0, 77) + "-"));
        assertTrue(adicional.contains(texto.substring(154)));
    }

    @Test
    public void unSoloItemTotalizaTodosSusImpuestos() throws Exception {
        HashMap value = importacion(1);
        ((Vector) value.get("IMPUESTOS")).set(0, new String[][] {{"IVA", "9800.00", "13.00", "1274.00", "1"}, {"PPI", "9800.00", "1.00", "98.00", "1"}});
        assertTrue(imprimir(value).get(0).contains("1372.00"));
    }

    @Test
    public void cadaItemDeUnaHojaSiguienteLlevaSusImpuestos() throws Exception {
        // Item 2 without taxes, item 3 with an AIV: its rows, then every type's total, AIV too.
        HashMap value = importacion(3);
        Vector impuestos = (Vector) value.get("IMPUESTOS");
        // An empty tax table, not a missing entry, stands for an item without taxes.
        impuestos.set(1, new String[0][]);
        impuestos.set(2, new String[][] {{"AIV", "3100.00", "1.00", "31.00", "1"}, {"IVA", "3100.00", "13.00", "403.00", "1"}});
        List<String> segunda = imprimir(value).get(1);
        assertTrue(segunda.contains("403.00"));
        assertTrue(segunda.contains("<--TOTALES DE IMPORTES"));
        // 1677.00 is item 1's 1274.00 plus item 3's 403.00 IVA.
        assertTrue(segunda.contains("1677.00"));
        // AIV is drawn twice: once in item 3's rows and once in the totals.
        assertEquals(2, Collections.frequency(segunda, "AIV"));

        // Item 2 with taxes, item 3 with none: the sheet is drawn whole.
        value = importacion(3);
        ((Vector) value.get("IMPUESTOS")).set(2, new String[0][]);
        List<List<String>> hojas = imprimir(value);
        // Four sheets: item 1, then items 2 and 3 with the totals, then attachments and additional
        // text.
        assertEquals(4, hojas.size());
        assertTrue(hojas.get(1).contains("586.28"));
        assertTrue(hojas.get(1).contains("<--TOTALES DE IMPORTES"));
    }

    @Test
    public void exportacionSinAdjuntosImprimeSuTextoAdicional() throws Exception {
        List<List<String>> hojas = imprimir(declaracion("8800", "0"));
        // An export without attachments prints only its data sheet and the additional-text sheet.
        assertEquals(2, hojas.size());
        List<String> primera = hojas.get(0);
        assertTrue(primera.contains("10 Pais de destino"));
        assertTrue(primera.contains("0614-200285-102-5"));
        assertTrue(primera.contains("EL SALVADOR"));
        assertTrue(primera.contains("0.00"));
        assertTrue(hojas.get(1).contains("Pagina de Informacion Adicional de la Declaracion"));
        assertTrue(hojas.get(1).contains("SIN OBSERVACIONES"));
    }

    @Test
    public void adjuntosVanDeCincuentaEnCincuenta() throws Exception {
        HashMap value = declaracion("8800", "0");
        // With 51 attachments, rows 0 to 49 fill the first attachment page and row 50 starts a
        // second. An empty sad_txt drops the text page, so the count is 1 + 2 = 3.
        String[][] adjuntos = new String[51][];
        for (int i = 0; i < adjuntos.length; i++)
            adjuntos[i] = new String[] {"1", "-", "380", "-", "REF " + i, "2026-01-01"};
        value.put("ADJUNTOS", adjuntos);
        value.put("sad_txt", "");
        List<List<String>> hojas = imprimir(value);
        assertEquals(3, hojas.size());
        assertTrue(hojas.get(1).contains("REF 49"));
        assertFalse(hojas.get(1).contains("REF 50"));
        assertTrue(hojas.get(2).contains("REF 50"));
    }

    @Test
    public void sinDatosNoImprimeYUnErrorAntesDeImprimirDaN() throws Exception {
        HashMap value = new HashMap();
        value.put("CONDATOS", "N");
        // A map marked with no data still gets "S" from the controller inside imprimir but draws
        // no sheet; null arguments fail before printing and return "N".
        assertTrue(imprimir(value).isEmpty());
        assertEquals("N", new ImpresionDeclControler().analizarOperacion(null, null, null, "DejaVu Sans"));
    }

    @Test
    public void soloExisteLaPaginaCero() {
        Graphics2D g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics();
        // Only page 0 exists; index 1 answers NO_SUCH_PAGE, which ends a print job.
        assertEquals(Printable.NO_SUCH_PAGE, new ImpresionDeclaracionBorrador().print(g, new PageFormat(), 1));
    }

    @Test
    public void pruebasDeImpresoraSoloMuestranLosDialogos() throws Exception {
        try (ImpresoraPrueba impresora = new ImpresoraPrueba()) {
            // testPrinter selects the looked-up printer and shows the page dialog. Together with
            // testPrinter2 it shows two print dialogs, and neither method prints.
            new ImpresionDeclaracionBorrador().testPrinter();
            verify(impresora.pj).setPrintService(impresora.impresora);
            verify(impresora.pj).pageDialog(any(PrintRequestAttributeSet.class));
            new ImpresionDeclaracionBorrador().testPrinter2();
            verify(impresora.pj, org.mockito.Mockito.times(2)).printDialog(any());
            verify(impresora.pj, never()).print(any());
        }
    }
}
