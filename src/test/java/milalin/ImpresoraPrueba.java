package milalin;

import static org.junit.Assert.assertEquals;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.when;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;

import org.mockito.MockedStatic;
import org.mockito.invocation.Invocation;

/**
 * While open, PrinterJob.getPrinterJob() on this thread answers a job whose dialogs accept at once
 * and whose print() draws the current Printable's page 0 on an image, keeping the texts drawn on
 * each sheet; lookupPrintServices() answers one printer.
 */
public class ImpresoraPrueba implements AutoCloseable {
    public final List<List<String>> hojas = new ArrayList<>();
    public final PrinterJob pj = mock(PrinterJob.class);
    public final PrintService impresora = mock(PrintService.class);
    private final MockedStatic<PrinterJob> estatico = mockStatic(PrinterJob.class);
    private Printable actual;

    public ImpresoraPrueba() throws Exception {
        doAnswer(inv -> actual = inv.getArgument(0)).when(pj).setPrintable(any());
        when(pj.printDialog(any())).thenReturn(true);
        doAnswer(inv -> hojas.add(dibujar(actual))).when(pj).print(any());
        estatico.when(PrinterJob::getPrinterJob).thenReturn(pj);
        estatico.when(PrinterJob::lookupPrintServices).thenReturn(new PrintService[] {impresora});
    }

    /** Draws page 0 of the Printable on a Letter-sized image; answers the texts drawn, in order. */
    public static List<String> dibujar(Printable p) throws Exception {
        BufferedImage imagen = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = mock(Graphics2D.class, delegatesTo(imagen.createGraphics()));
        assertEquals(Printable.PAGE_EXISTS, p.print(g, new PageFormat(), 0));
        List<String> textos = new ArrayList<>();
        for (Invocation inv : mockingDetails(g).getInvocations()) {
            if (inv.getMethod().getName().equals("drawString"))
                textos.add(String.valueOf(inv.getArguments()[0]));
        }
        return textos;
    }

    public void close() {
        estatico.close();
    }
}
