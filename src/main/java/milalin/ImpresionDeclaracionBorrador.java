/*
 * Prints a draft customs declaration through java.awt.print, one page per instance: print draws
 * only for pageIndex 0 and picks a layout from the fields pagina, adicionales and infoAdi.
 * printDecla is the entry point. It takes the header map, the item rows and the per-item tax
 * tables, splits the free text into lines, and adds up taxes per item and per tax type. It then
 * starts a separate print job for the first page, for each continuation page of up to two items,
 * for each page of up to fifty attachments and for the free-text page. Continuation and attachment
 * instances get the first-page instance's references and totals copied into their fields before
 * their job runs, so that copying must come before each print call.
 */
package milalin;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.util.HashMap;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.DebugGraphics;

/**
 * All layout input arrives through fields, not the constructor. print reads ht, and on declaration
 * pages it and ob, without null checks, so an instance must be filled the way printDecla fills it
 * before a PrinterJob asks it for a page.
 */
public class ImpresionDeclaracionBorrador implements Printable
{
    public int filasPorTax[] = null;
    /**
     * printDecla sets this to one page for the first item plus one page per further pair of items,
     * that is 1 + ceil((n-1)/2) for n items, so 5 items give 3 pages. Continuation pages show it
     * beside contadorPag, and the first page shows it beside a fixed "1".
     */
    public int totalPaginas = 0;//sirve para saber el total de impresiones
    /**
     * ceil(count/50) with a minimum of 1, since each attachment page lists at most fifty rows; 120
     * attachments give 3 pages and 50 give 1.
     */
    public int totalPaginasAdj = 0;//para tener el valor de las paginas adicionales total
    /**
     * Parsed from the header key sad_itm_total. It decides whether the first page shows a total
     * computed from per-type sums (exactly 1) and whether continuation pages list per-type total
     * rows (more than 1).
     */
    public int sad_itm_total = 0;//campo de cantidad de items
        
    //variable de inicio de rango de Items, por defecto inicia con 2
    public int itemInicio = 2;
    //variable de final de rango de Items para llenarlos con un printer
    public int proximos = 0;
    
    //variable de inicio de rango de documentos adjuntos, por defecto inicia con 2
    public int adjInicio = 2;
    //variable de final de rango de documentos adjuntos para llenarlos con un printer
    public int adjProximos = 0;
    /**
     * Row count of the ADJUNTOS array; stays 0 when the header has no such entry.
     */
    public int adjTotalElem = 0;
    
    /**
     * 0 selects the first-page layout and any other value the continuation layout; it is only read
     * while adicionales is false.
     */
    int pagina = 0;
    /**
     * Number of tax tables in ob. It is set only when sad_flw is "1"; otherwise it stays 0 and
     * both tax loops in printDecla run zero times.
     */
    int tama = 0;
    /**
     * Page number printed on a continuation page; printDecla numbers those pages from 2 upward.
     */
    int contadorPag;
    /**
     * Per-item tax tables in item order, so item number n is at index n-1. Each entry is a
     * String[][] whose rows hold type, taxable base, rate, amount and MP in columns 0 to 4, drawn
     * under the matching captions.
     */
    Vector ob = null;
    /**
     * Header values keyed by field name. Most are cast to String and passed straight to
     * drawString, which throws NullPointerException on null, so each key read for the chosen
     * layout must be present.
     */
    HashMap ht = null;
    /**
     * One row per item in declaration order. Column 5 holds the origin as text with a "-"
     * separator, column 6 the gross weight, column 10 the regime and column 25 the item's tax
     * total; columns up to 35 are read.
     */
    public String it[][] = null;
    /**
     * Attachment rows from the ADJUNTOS entry: column 0 is drawn as the item, 2 as the code, 4 as
     * the reference and 5 as the date.
     */
    public String docu[][] = null;
    /**
     * Free text already cut into display lines by printDecla. A non-null value is what makes
     * printDecla print the extra-information page.
     */
    public String adic[] = null;
    /**
     * Points at the tax table of the item being handled. print and printDecla both reassign it, so
     * it carries no meaning between calls.
     */
    public String taxItm[][] = null;
    /**
     * "S" when every item has the same origin text before "-", "N" otherwise. "N" makes the first
     * page print MUCHAS in place of the first item's origin name.
     */
    String descripOrigen;
    
    /**
     * false draws a declaration page. true draws either the attachment list or the free text,
     * depending on infoAdi.
     */
    boolean adicionales;
    boolean infoAdi;
    /**
     * Per-type sums over every item's tax rows, filled by printDecla: tdai for DAI, tiva for IVA,
     * tgas, tece, taci, teci, tisa, taiv, talc, tema and tppi for their types. tespe sums every
     * type except DAI and IVA, so tdai+tiva+tespe is the whole tax. totr holds the header amount
     * under the key "otros".
     */
    double tdai=0, tiva=0, tespe=0, tgas=0, tece=0, taci=0, teci=0, tisa=0, taiv=0, talc=0, tema=0, tppi=0, totr=0;
    /**
     * Sum of the OTR rows, kept apart from totr, which comes from the header.
     */
    double totrNew = 0;
    /**
     * "S" lets a continuation page draw the grand-total block. printDecla gives "S" only to the
     * continuation page whose item range reaches the last item.
     */
    String ultimo="";
    /**
     * item1 and item2 set to "S" allow the tax rows of the first and second item on a continuation
     * page to be drawn; printDecla sets all three to "S".
     */
    String item1="", item2="", item3="";
    
    /**
     * Font family name used for every Font that print creates; printDecla copies its argument onto
     * the first-page and continuation instances.
     */
    String LETRA = "";

    public ImpresionDeclaracionBorrador() {
    }

    /**
     * Returns a new attribute set whose only entry asks for portrait orientation.
     */
    private PrintRequestAttributeSet createAttributes() {
        PrintRequestAttributeSet atts = new HashPrintRequestAttributeSet();
        atts.add(OrientationRequested.PORTRAIT);
        return atts;
    }
    
    /**
   * Metodo que indica si debe o no aparecer la lista de impuestos del Item. esto para determinar
   * si el Item aplica impuestos o no.
   */
    private boolean getPagaImpuestos(Object ob)
    {
      boolean pagaImpuestos = false;

      // The result is true only for a non-null entry with at least one row. An empty table counts
      // as untaxed, and an entry that is not a String[][] fails the cast with ClassCastException.
      if(ob !=null)
      {
        String[][] impuestos = (String[][])ob;

        if(impuestos !=null)
        {
             int siguientes = impuestos.length;
             if(siguientes > 0)
                 pagaImpuestos = true;
        }
      }

      return pagaImpuestos;
    }
    
    /**
    * Devuelve la suma de los impuestos del item formateada cuando el serial es 5 o 7;
    * en otro caso devuelve el valor recibido.
    */
    private String getTotalImpuestoItem(String serial, String valor, double sumando)
    {
      String retorno = valor;
      // The sum is formatted whatever the serial, with at least one integer digit and exactly two
      // decimals. 7.5 gives "7.50" and 0.125 gives "0.12" under DecimalFormat's default half-even
      // rounding.
      DecimalFormat format = new DecimalFormat("#0.00");
      FieldPosition p = new FieldPosition(0);
      StringBuffer strValor = new StringBuffer();
      format.format(sumando, strValor, p);

      // The serial is compared with equals, so a null serial throws NullPointerException; any
      // value other than "5" or "7" hands valor back unchanged.
      if( serial.equals("5") || serial.equals("7") )
          retorno = strValor.toString();

      return retorno;
    }

    /**
     * The PrinterJob calls this for pageIndex 0, 1 and so on until it gets NO_SUCH_PAGE. Only
     * index 0 draws, so every job started with one of these instances yields exactly one page,
     * which is why printDecla runs one job per page.
     */
    public int print(Graphics g, PageFormat pf, int pageIndex)
    {
        String fechaAdj = "";
        String paisOrigen = "";
        String licAdicional = "";
        String StrDecimales = "";
        String peso_bruto = "";
        String regimenExtd = "";
        String tasa = "";
        int longiPeso = 0;
        int coord = 0;
        int posic = 0;
        int posOri = 0;
        int items, filas;
        double vtot = 0.0;
        String sad_flw = "", sad_typ_proc = "";
        int siguientes = 0;


        int cantidadDecimales = 0;
        int ultimoMP = 0;
        boolean tieneImpuestos = false;

         if (pageIndex == 0)
         {
            int[][] posi2 = null;
            // The frame lines are drawn through this DebugGraphics wrapper around g, while all
            // text goes through g2d.
            DebugGraphics dbg = new DebugGraphics(g);
            Graphics2D g2d = (Graphics2D)g;
            // Moves the origin to the top-left of the imageable area. Every coordinate below is in
            // the printing user space of 72 units per inch, measured from that corner.
            g2d.translate(pf.getImageableX(), pf.getImageableY());
            g2d.setColor(Color.black);
            // Six fonts in the LETRA family: italic 12 and 20 for banners, plain 6, 7 and 8 for
            // captions and data, bold italic 8 for the customs office fields.
            Font fnt12Italic = new Font(LETRA, Font.ITALIC, 12);
            Font	fnt20Italic = new Font(LETRA, Font.ITALIC, 20);
            Font	fnt6 = new Font(LETRA, Font.PLAIN, 6);
            Font	fnt7 = new Font(LETRA, Font.PLAIN, 7);
            Font	fnt8 = new Font(LETRA, Font.PLAIN, 8);
            Font	fnt8BoldItalic = new Font(LETRA, Font.BOLD | Font.ITALIC, 8);

            g2d.setFont(fnt12Italic);
            if (adicionales == false)
            {
              g2d.drawString("DECLARACION BORRADOR VALIDA SOLO PARA REVISION", 10,23 );
              String cas10 = "10 Pais ultima";
              String cas21 = "21 No. ARIVU";
              String cas29 = "29 Aduana de Entrada";
              String cas18 = "18 Registro Transportista,Medio de Transporte";
              String cas27 = "27 Lugar de descargue";
              // sad_flw drives every layout choice on both declaration layouts; a missing key
              // makes the equals call below throw NullPointerException.
              sad_flw = (String)ht.get("sad_flw");
              sad_typ_proc = (String)ht.get("sad_typ_proc");

              // Only "0" switches captions 10, 21, 27 and 29 to export wording, while the data
              // branches further down test for "1". A value that is neither gets import captions
              // but the non-"1" data choices.
              if(sad_flw.equals("0"))
              {
                cas10 = "10 Pais de destino";
                cas21 = "21 Ident. Y Pais del medio de transporte en frontera";
                cas29 = "29 Aduana de Salida";
                cas18 = "18 Registro Transportista,Medio de Transporte";
                cas27 = "27 Lugar de carga";
              }
              // Continuation layout: up to two item blocks, their tax rows, and the grand totals
              // on the last such page.
              if(pagina != 0) //paginas siguientes
              {
                    dbg.drawLine(278, 28, 374, 28);
                    dbg.drawLine(278, 28, 278, 56);
                    dbg.drawLine(314, 40, 314, 56);
                    dbg.drawLine(338, 40, 338, 56);
                    dbg.drawLine(374, 28, 374, 56);
                    dbg.drawLine(278, 56, 374, 56);
                    dbg.drawLine(42, 34, 278, 34);
                    dbg.drawLine(16, 75, 555,75);
                    dbg.drawLine(16, 267, 555,267);
                    dbg.drawLine(41, 468, 555, 468);
                    dbg.drawLine(41, 34, 41, 468);
                    dbg.drawLine(555, 22, 555, 468);

                    g2d.setFont(fnt7);
                    g2d.drawString("1 DECLARACION", 280, 34 );
                    g2d.drawString("A ADUANA", 376,19);
                    g2d.drawString("Codigo : ", 376, 31);
                    g2d.drawString("BIS", 355, 50);
                    g2d.drawString("8 Destinatario", 45, 44);

                    g2d.drawString("No.:", 185, 44);
                    g2d.drawString("3 Pagina", 280, 61);
                    g2d.drawString("Registro", 376, 63);
                    g2d.drawString("Numero :", 376, 72);

                    // Three rows of 19 vertical positions, one row per possible item block. Entry
                    // 0 is the block's top line and later entries are caption and data lines
                    // inside it.
                    posi2 = new int[3][19];

                    /**
                    * Posiciones verticales de cada bloque de item
                    */
                    int[] posi0 =
                    {
                        76, 89, 99, 109, 119, 129, 136, 139, 163, 188, 198, 205, 215, 218, 225, 235, 244, 245, 255
                    };
                    // Each loop copies one fixed table into its row, giving blocks that start at y
                    // 76, 265 and 452. Only rows 0 and 1 get captions below, and printDecla
                    // assigns at most two items per continuation page, so row 2 is filled but not
                    // drawn under that split.
                    for (int i=0; i< 1; i++)
                    {
                      for (int j=0; j< posi2[i].length; j++)
                      {
                        posi2[i][j] = posi0[j];
                      }
                    }

                    int[] posi1 =
                    {
                        265, 279, 289, 298, 308, 318, 322, 325, 353, 376, 386, 393, 403, 406, 413, 423, 432, 433, 443
                    };
                    for (int i=1; i< 2; i++)
                    {
                      for (int j=0; j< posi2[i].length; j++)
                      {
                        posi2[i][j] = posi1[j];
                      }
                    }

                    int[] posi =
                    {
                        452, 466, 472, 485, 495, 505, 509, 512, 537, 562, 572, 579, 589, 592, 599, 609, 618, 619, 629
                    };
                    for (int i=2; i< 3; i++)
                    {
                      for (int j=0; j< posi2[i].length; j++)
                      {
                        posi2[i][j] = posi[j];
                      }
                    }

                    // Captions for the two item blocks; each string sits 6, 10 or 20 units below
                    // the block position it is tied to.
                    for (int i=0; i<2; i++)
                    {
                      g2d.drawString("31", 16, posi2[i][0]+10);
                      g2d.drawString("Marcas y numero - No(s) contenedor(es)  -  Numero y naturaleza", 45, posi2[i][0]+10);
                      g2d.drawString("32 Item", 344, posi2[i][0]+10);
                      g2d.drawString("33 Posicion arancelaria", 384, posi2[i][0]+10);
                      g2d.drawString("Bultos", 16, posi2[i][0]+20);
                      g2d.drawString("Marcas y numeros:", 45, posi2[i][0]+20);
                      g2d.drawString("No", 366, posi2[i][1]+10);
                      g2d.drawString("y", 32, posi2[i][2]+10);
                      g2d.drawString(":", 140, posi2[i][2]+10);
                      g2d.drawString("descr.", 16, posi2[i][3]+10);
                      g2d.drawString("Cantidad y Embalaje :", 45, posi2[i][3]+10);
                      g2d.drawString("34 Pais ori.", 384, posi2[i][3]+6);
                      g2d.drawString("35 Peso bruto", 440, posi2[i][3]+10);
                      g2d.drawString("36 Acuerdo", 501, posi2[i][3]+10);
                      g2d.drawString("de las", 16, posi2[i][4]+10);
                      g2d.drawString("a", 382, posi2[i][4]+10);
                      g2d.drawString("b", 408, posi2[i][4]+10);
                      g2d.drawString("kg", 490, posi2[i][4]+10);
                      g2d.drawString("mercan", 16, posi2[i][5]+10);
                      g2d.drawString("No(s) contenedor(es) :", 45, posi2[i][5]+10);
                      g2d.drawString("37 Regimen", 384, posi2[i][6]+10);
                      g2d.drawString("38 Peso neto", 440, posi2[i][6]+10);
                      g2d.drawString("39 Quo/Lic.", 501, posi2[i][6]+10);
                      g2d.drawString("cias", 16, posi2[i][7]+10);
                      g2d.drawString("kg", 490, posi2[i][7]+20);
                      g2d.drawString("40 Documento de transporte / anterior", 384, posi2[i][8]+10);
                      g2d.drawString("41 Cuantia", 384, posi2[i][9]+10);
                      g2d.drawString("42 Valor FOB/Item", 436, posi2[i][9]+10);
                      g2d.drawString("43 Metod.", 514, posi2[i][9]+10);
                      g2d.drawString("Val.", 530, posi2[i][10]+10);
                      g2d.drawString("44", 16, posi2[i][11]+10);
                      g2d.drawString("Licencia No:                                 /V       / CD  :  XXXXXXXXXXX", 45, posi2[i][11]+10);
                      g2d.drawString("Docs.", 16, posi2[i][12]+10);
                      g2d.drawString("Codigo MS", 443, posi2[i][13]+10);
                      g2d.drawString("45 Ajuste", 487, posi2[i][13]+10);
                      g2d.drawString("Adjun.", 16, posi2[i][14]+10);
                      g2d.drawString("Certi-", 16, posi2[i][15]+10);
                      g2d.drawString("fica-", 16, posi2[i][17]+10);
                      g2d.drawString("46 Valor CIF/Item", 448, posi2[i][16]+10);
                      g2d.drawString("dos", 16, posi2[i][18]+10);
                    }

                    // The vertical label for the tax section sits at fixed heights beside the tax
                    // rows, independent of the item blocks.
                    g2d.drawString("47", 16, 656);
                    g2d.drawString("Liqui-", 16, 666);
                    g2d.drawString("dacion", 16, 676);
                    g2d.drawString("de los", 16, 686);
                    g2d.drawString("impues", 16, 696);
                    g2d.drawString("tos", 16, 706);

                    //notas debajo de los vectores de los items y encabezado de impuestos
                    g2d.setFont(fnt20Italic);
                    g2d.drawString("IMPRESION EXCLUSIVAMENTE P/REVISION DE DATOS", 44, 483);
                    g2d.drawString("DECLARACION MEMORIZADA. SIN CARACTER LEGAL", 44, 514);
                    g2d.setFont(fnt7);
                    // Tax table headings at y 556: the left half (x 45 to 294) serves the page's
                    // first item and the right half (x 313 to 527) its second, in the same column
                    // order as the tax rows.
                    g2d.drawString("Tipo", 45, 556);
                    g2d.drawString("Base imponible", 96, 556);
                    g2d.drawString("Tasa", 162, 556);
                    g2d.drawString("Importe", 225, 556);
                    g2d.drawString("MP", 294, 556);
                    g2d.drawString("Tipo", 313, 556);
                    g2d.drawString("Base imponible", 340, 556);
                    g2d.drawString("Tasa", 405, 556);
                    g2d.drawString("Importe", 466, 556);
                    g2d.drawString("MP", 527, 556);
                    g2d.drawString("Total primero Item", 80, 651);
                    g2d.drawString("Total segundo Item", 380, 651);

                    g2d.setFont(fnt8);
                    // Import flow "1" puts the consignee in box 8; any other flow shows the
                    // exporter there.
                    if(sad_flw.equals("1"))
                      g2d.drawString((String)ht.get("sad_consignee"), 205, 44);
                    else
                      g2d.drawString((String)ht.get("sad_exporter"), 205, 44);


                    g2d.drawString((String)ht.get("cmp_nam"), 45, 72);
                    g2d.drawString((String)ht.get("sad_typ_dec"),280, 49);
                    g2d.drawString((String)ht.get("sad_typ_proc"),317, 49);

                    g2d.setFont(fnt8BoldItalic);
                    g2d.drawString((String)ht.get("key_cuo"),410, 31);
                    g2d.drawString((String)ht.get("cuo_nam"), 376, 41);
                    g2d.setFont(fnt8);

                    // Shown as "page x of y", with contadorPag and totalPaginas both set by
                    // printDecla.
                    g2d.drawString(String.valueOf(contadorPag), 280, 72);
                    g2d.drawString(String.valueOf(totalPaginas), 314, 72);

                    g2d.setFont(fnt12Italic);
                    g2d.drawString("DECLARACION BORRADOR", 410,72 );
                    g2d.setFont(fnt8);

                    // itemInicio and proximos are 1-based item numbers bounding an inclusive
                    // range, and subtracting 1 turns them into indexes into it. With itemInicio 4
                    // and proximos 5, it[3] and it[4] fill blocks 0 and 1.
                    int elItem = itemInicio - 1;
                    int finItem = proximos - 1;
                    // coord numbers the blocks from 1, so each item reads its positions from row
                    // coord-1 of posi2.
                    coord = 1; //punto de entrada al arreglo de tamano 3
                    for (int i=elItem; i<=finItem; i++)
                    {
                      posic = 0;
                      g2d.drawString(it[i][0], 144, posi2[coord-1][0]+20);

                      g2d.drawString(it[i][1], 344, posi2[coord-1][0]+20);
                      g2d.drawString(it[i][2]+"   "+it[i][3], 384, posi2[coord-1][0]+20);

                      g2d.drawString(it[i][4], 144, posi2[coord-1][1]+20);

                      // Keeps the origin text before the first "-", so "AB-Name" prints "AB". A
                      // "-" at index 0 gives an empty string, and text with no "-" makes
                      // substring(0,-1) throw StringIndexOutOfBoundsException, which ends the
                      // print job.
                      paisOrigen = it[i][5];
                      posOri = paisOrigen.indexOf("-");
                      paisOrigen = paisOrigen.substring(0,posOri);
                      g2d.drawString(paisOrigen, 389, posi2[coord-1][3]+20);

                      peso_bruto = it[i][6];
                      longiPeso = peso_bruto.length();
                      // The end index posic+(longiPeso-posic) equals longiPeso, so StrDecimales is
                      // all text after the first dot and the rebuilt weight matches the input.
                      // "12.500" gives posic 2, "500" and "12.500". A dot at index 0, or no dot,
                      // skips the block.
                      posic = peso_bruto.indexOf(".");
                      if(posic > 0)
                      {
                        StrDecimales = peso_bruto.substring(posic+1, posic+(longiPeso-posic));
                        cantidadDecimales = StrDecimales.length();
                        peso_bruto = peso_bruto.substring(0, posic)+"."+StrDecimales;
                      }
                      g2d.drawString(peso_bruto, 440, posi2[coord-1][3]+20);


                      // Column 34 fills box 36 (agreement) and column 35 fills box 39 (quota or
                      // licence) under the regime line.
                      g2d.drawString(it[i][34], 501, posi2[coord-1][3]+20);
                      g2d.drawString(it[i][7]+"   "+it[i][8]+"  "+it[i][9], 144, posi2[coord-1][3]+10);

                      g2d.drawString(it[i][10], 384, posi2[coord-1][6]+20);//regimen
                      g2d.drawString(it[i][11], 408, posi2[coord-1][6]+20);

                      g2d.drawString(it[i][12], 440, posi2[coord-1][6]+20);
                      g2d.drawString(it[i][35], 501, posi2[coord-1][6]+20);
                      g2d.drawString(it[i][13], 144, posi2[coord-1][5]+10);
                      g2d.drawString(it[i][14], 45, posi2[coord-1][5]+17);
                      g2d.drawString(it[i][27], 45, posi2[coord-1][5]+23);
                      g2d.drawString(it[i][28], 44, posi2[coord-1][5]+30);
                      g2d.drawString(it[i][15], 45, posi2[coord-1][5]+40);
                      g2d.drawString(it[i][16], 384, posi2[coord-1][8]+20);//doc transporte
                      g2d.drawString(it[i][17], 45, posi2[coord-1][5]+50);
                      g2d.drawString(it[i][18], 45, posi2[coord-1][5]+65);
                      g2d.drawString(it[i][19], 384, posi2[coord-1][9]+20);
                      g2d.drawString(it[i][24], 448, posi2[coord-1][9]+20);
                      // The licence line joins columns 26, 31 and 32 with two spaces each, after
                      // the fixed "Licencia No:" caption.
                      licAdicional = it[i][26]+"  "+it[i][31]+"  "+it[i][32];
                      g2d.drawString(licAdicional, 103, posi2[coord-1][11]+10);
                      g2d.drawString(it[i][21], 45, posi2[coord-1][11]+20);
                      g2d.drawString(it[i][33], 70, posi2[coord-1][11]+30);
                      g2d.drawString(it[i][22], 487, posi2[coord-1][13]+20);
                      g2d.drawString(it[i][23], 45, posi2[coord-1][18]);
                      g2d.drawString(it[i][20], 460, posi2[coord-1][16]+20);
                      g2d.drawString(it[i][29], 45, posi2[coord-1][18]+10);
                      g2d.drawString(it[i][30], 270, posi2[coord-1][18]+10);

                      coord++;

                    }//ciclo i vectores de los items

                    /**
                    * Impuestos de los items de esta pagina y sus totales
                    */
                    posic = 0;
                    // items starts at the page's first item number, and filas at 573 is the y of
                    // the first tax row; each drawn row moves 10 units down.
                    items = itemInicio;
                    filas = 573;
                    siguientes = 0;
                    int indiceUltimo=0;
                    if(sad_flw.equals("1"))    
                    {
                        // Vector.get throws ArrayIndexOutOfBoundsException when ob holds fewer
                        // tables than the item number, so ob needs one entry per item up to
                        // proximos.
                        tieneImpuestos = getPagaImpuestos(ob.get(items-1));

                        if(tieneImpuestos)
                        {
                              taxItm = (String[][]) ob.get(items-1);
                              siguientes = taxItm.length;
                              for(int j=0;j<siguientes;j++)
                              {
                                  // Only rows of an item whose flag is "S" are drawn. indiceUltimo
                                  // records the last drawn row so its MP can be repeated next to
                                  // the item total.
                                  if (item1.equals("S"))
                                  {
                                      tasa = taxItm[j][2];
                                      g2d.drawString(taxItm[j][0], 45, filas);
                                      g2d.drawString(taxItm[j][1], 96, filas);
                                      g2d.drawString(tasa, 162, filas);
                                      g2d.drawString(taxItm[j][3], 225, filas);
                                      g2d.drawString(taxItm[j][4], 294, filas);             
                                      filas += 10;
                                      indiceUltimo=j;
                                  }                                  
                              }
                        } 
                    }     
                    // The item total comes from column 25 of the item row, as prepared by
                    // printDecla, and goes at y 651 under "Total primero Item". The bound check
                    // uses the 1-based number, so items equal to it.length is still a valid row.
                    if (sad_flw.equals("1") && tieneImpuestos)
                    {
                        if(items<=it.length)
                        {   
                            g2d.drawString(it[items-1][25], 225, 651);
                            g2d.drawString(taxItm[indiceUltimo][4], 294, 651);
                        }
                    }                  
                                    
                    // Moves to the second item's number. When the page holds one item, as on a
                    // last page where itemInicio and proximos are both 4, items passes proximos
                    // and the second block's taxes are skipped.
                    items++;
                    // The second item's block rests on its own tax rows, not on the first item's.
                    boolean tieneImpuestos2 = sad_flw.equals("1") && items<=proximos && getPagaImpuestos(ob.get(items-1));

                    if (sad_flw.equals("1") && tieneImpuestos2)
                    {
                        if(items<=proximos) 
                        {  
                            // The row counter restarts at 573 so the second item's rows line up
                            // with the first item's rows in the right half.
                            filas = 573;
                            taxItm = (String[][]) ob.get(items-1);
                            siguientes = taxItm.length;
                            for(int j=0;j<siguientes;j++)
                            {
                                    if (item2.equals("S"))
                                    {
                                      tasa = taxItm[j][2];
                                      g2d.drawString(taxItm[j][0], 313, filas);
                                      g2d.drawString(taxItm[j][1], 340, filas);
                                      g2d.drawString(tasa, 405, filas);
                                      g2d.drawString(taxItm[j][3], 466, filas);
                                      g2d.drawString(taxItm[j][4], 527, filas);
                                      filas += 10;
                                      indiceUltimo=j;
                                    }  
                            }
                        }
                    }   
                    // Same total and MP pair as for the first item, placed in the right half at x
                    // 466 and 527.
                    if (sad_flw.equals("1") && tieneImpuestos2)                    
                    {
                        if (items<=it.length)
                        {
                            g2d.drawString(it[items-1][25], 466, 651);
                            g2d.drawString(taxItm[indiceUltimo][4], 527, 651);                     
                        }                        
                    } 
                    
                    /**
                    * Totales de importes en la ultima pagina
                    */
                    if (sad_flw.equals("1"))
                    {
                        // Grand totals appear only on the page marked ultimo "S" and only when one
                        // of its items has tax rows.
                        if(ultimo.equals("S") && (tieneImpuestos || tieneImpuestos2))
                        {
                            // Grand total as the sum of DAI, IVA and every other type, matching
                            // the per-type sums built in printDecla.
                            vtot = tdai+tiva+tespe;

                            // Each double goes through String.valueOf before BigDecimal, so the
                            // rounding acts on the shortest decimal text of the value. With
                            // HALF_UP at two places, 12.345 becomes 12.35 and 3.0 becomes 3.00.
                            BigDecimal bigDai = new BigDecimal(String.valueOf(tdai)).setScale(2, BigDecimal.ROUND_HALF_UP);
                            BigDecimal bigIva = new BigDecimal(String.valueOf(tiva)).setScale(2, BigDecimal.ROUND_HALF_UP);
                            BigDecimal bigGas = new BigDecimal(String.valueOf(tgas)).setScale(2, BigDecimal.ROUND_HALF_UP);
                            BigDecimal bigEce = new BigDecimal(String.valueOf(tece)).setScale(2, BigDecimal.ROUND_HALF_UP);
                            BigDecimal bigAci = new BigDecimal(String.valueOf(taci)).setScale(2, BigDecimal.ROUND_HALF_UP);
                            BigDecimal bigEci = new BigDecimal(String.valueOf(teci)).setScale(2, BigDecimal.ROUND_HALF_UP);
                            BigDecimal bigIsa = new BigDecimal(String.valueOf(tisa)).setScale(2, BigDecimal.ROUND_HALF_UP);
                            BigDecimal bigAiv = new BigDecimal(String.valueOf(taiv)).setScale(2, BigDecimal.ROUND_HALF_UP);
                            BigDecimal bigAlc = new BigDecimal(String.valueOf(talc)).setScale(2, BigDecimal.ROUND_HALF_UP);
                            BigDecimal bigEma = new BigDecimal(String.valueOf(tema)).setScale(2, BigDecimal.ROUND_HALF_UP);
                            BigDecimal bigPpi = new BigDecimal(String.valueOf(tppi)).setScale(2, BigDecimal.ROUND_HALF_UP);
                            BigDecimal bigOtrNew = new BigDecimal(String.valueOf(totrNew)).setScale(2, BigDecimal.ROUND_HALF_UP);
                            BigDecimal bigGeneral = new BigDecimal(String.valueOf(vtot)).setScale(2, BigDecimal.ROUND_HALF_UP);

                            String sDai = bigDai.toString();
                            String sIva = bigIva.toString();
                            String sGas = bigGas.toString();
                            String sEce = bigEce.toString();
                            String sAci = bigAci.toString();
                            String sEci = bigEci.toString();
                            String sIsa = bigIsa.toString();
                            String sAiv = bigAiv.toString();
                            String sAlc = bigAlc.toString();
                            String sEma = bigEma.toString();
                            String sPpi = bigPpi.toString();
                            String sOtrNew = bigOtrNew.toString();
                            String sTotal = bigGeneral.toString();



                            // posOri is the y of the next total row, starting at 670 under the
                            // "Tipo/Importe/MP" heading drawn at 660.
                            posOri=670;
                            g2d.drawString("Tipo", 313, 660);
                            g2d.drawString("Importe", 340, 660);
                            g2d.drawString("MP", 419, 660);
                            g2d.drawString("<--TOTALES DE IMPORTES", 445, 660);

                            g2d.drawString("- - - - - - - - - - - - -", 471, 713);

                              // A type row appears only when the declaration has more than one
                              // item and that type's sum is positive, so zero or negative sums are
                              // left out. Rows follow the fixed order DAI, IVA, GAS, ECE, ACI,
                              // ECI, ISA, AIV, ALC, EMA, PPI, OTR, each with "1" in the MP column.
                              if (sad_itm_total > 1 && tdai > 0)
                                 {
                                        g2d.drawString("DAI", 313, posOri);
                                        g2d.drawString(sDai, 340, posOri);
                                        g2d.drawString("1", 419, posOri);
                                        posOri+=10;

                                 }
                            if (sad_itm_total > 1 && tiva > 0)
                            {
                                    g2d.drawString("IVA", 313, posOri);
                                    g2d.drawString(sIva, 340, posOri);
                                    g2d.drawString("1", 419, posOri);
                                posOri+=10;

                            }
                            if (sad_itm_total > 1 && tgas > 0)
                            {
                                    g2d.drawString("GAS", 313, posOri);
                                    g2d.drawString(sGas, 340, posOri);
                                    g2d.drawString("1", 419, posOri);
                                    posOri+=10;
                            }
                            if (sad_itm_total > 1 && tece > 0)
                            {
                                    g2d.drawString("ECE", 313, posOri);
                                    g2d.drawString(sEce, 340, posOri);
                                    g2d.drawString("1", 419, posOri);
                                    posOri+=10;
                            }
                            if (sad_itm_total > 1 && taci > 0)
                            {
                                    g2d.drawString("ACI", 313, posOri);
                                    g2d.drawString(sAci, 340, posOri);
                                    g2d.drawString("1", 419, posOri);
                                    posOri+=10;
                            }
                            if (sad_itm_total > 1 && teci > 0)
                            {
                                    g2d.drawString("ECI", 313, posOri);
                                    g2d.drawString(sEci, 340, posOri);
                                    g2d.drawString("1", 419, posOri);
                                    posOri+=10;
                            }
                            if (sad_itm_total > 1 && tisa > 0)
                            {
                                    g2d.drawString("ISA", 313, posOri);
                                    g2d.drawString(sIsa, 340, posOri);
                                    g2d.drawString("1", 419, posOri);
                                    posOri+=10;
                            }
                            if (sad_itm_total > 1 && taiv > 0)
                            {
                                    g2d.drawString("AIV", 313, posOri);
                                    g2d.drawString(sAiv, 340, posOri);
                                    g2d.drawString("1", 419, posOri);
                                    posOri+=10;
                            }
                            if (sad_itm_total > 1 && talc > 0)
                            {
                                    g2d.drawString("ALC", 313, posOri);
                                    g2d.drawString(sAlc, 340, posOri);
                                    g2d.drawString("1", 419, posOri);
                                    posOri+=10;
                            }
                            if (sad_itm_total > 1 && tema > 0)
                            {
                                    g2d.drawString("EMA", 313, posOri);
                                    g2d.drawString(sEma, 340, posOri);
                                    g2d.drawString("1", 419, posOri);
                                    posOri+=10;
                            }
                            if (sad_itm_total > 1 && tppi > 0)
                            {
                                    g2d.drawString("PPI", 313, posOri);
                                    g2d.drawString(sPpi, 340, posOri);
                                    g2d.drawString("1", 419, posOri);
                                    posOri+=10;
                            }
                            // The OTR row does not advance posOri, unlike the others. With DAI and
                            // IVA only, rows sit at 670 and 680 and the total at 700, leaving 690
                            // blank; with OTR present it takes that line.
                            if (sad_itm_total > 1 && totrNew > 0)
                            {
                                    g2d.drawString("OTR", 313, posOri);
                                    g2d.drawString(sOtrNew, 340, posOri);
                                    g2d.drawString("1", 419, posOri);
                            }
                            // The total is vtot rounded to two places: sums of 100, 13 and 2.5
                            // give "115.50", drawn under the last row next to MP "1".
                            g2d.drawString(sTotal, 340, (posOri+10));

                            g2d.drawString("1", 419, (posOri+10));
                        }
                    }

                    // Returns here, so the shared PAGE_EXISTS at the end is reached only by the
                    // attachment and free-text pages.
                    return PAGE_EXISTS;
              }
              else //primera pagina
              {
                  // First-page layout: the full header boxes, the first item's block, its tax rows
                  // and the payment details.
                  dbg.drawLine(287, 22, 371, 22);
                  dbg.drawLine(287, 67, 371, 67);
                  dbg.drawLine(314, 52, 314, 67);
                  dbg.drawLine(335, 52, 335, 97);
                  dbg.drawLine(371, 22, 371, 67);
                  dbg.drawLine(16, 47, 287, 47);
                  dbg.drawLine(287, 97, 555, 97);
                  dbg.drawLine(16, 352, 555, 352);
                  dbg.drawLine(41, 555, 555, 555);
                  dbg.drawLine(41, 670,555, 670);//linea abajo de liquidacion
                  dbg.drawLine(16, 47,16, 352);
                  dbg.drawLine(41, 47, 41, 670);
                  dbg.drawLine(287, 22, 287, 352);
                  dbg.drawLine(555, 22, 555, 670);

                  g2d.setFont(fnt7);
                  g2d.drawString("1 DECLARACION", 289, 32 );
                  g2d.drawString("A ADUANA (DECLARACION BORRADOR)", 373,32);
                  g2d.drawString("Codigo : ", 373, 42);
                  g2d.drawString("Manif. : ", 373, 62);
                  g2d.drawString("3 Pagina", 288, 77);
                  g2d.drawString("4 List.", 336,77);
                  g2d.drawString("Registro (DECLARACION BORRADOR)", 366, 77);
                  g2d.drawString("Numero :", 366, 92);
                  g2d.drawString("5 Items", 288, 107);
                  g2d.drawString("6 Tot. bultos", 336, 107);
                  g2d.drawString("7 Numero de referencia(BORRADOR)", 393, 107);
                  g2d.drawString("9 Responsable financiero No:", 288, 131);

                  // Box 10 uses the caption chosen by flow; the "proced." suffix is added only for
                  // flow "1".
                  g2d.drawString(cas10, 288, 170);
                  if(sad_flw.equals("1"))
                      g2d.drawString("proced.", 309,180);
                  g2d.drawString("11 Pais tran-", 354, 170);
                  g2d.drawString("saccion", 378, 183);
                  g2d.drawString("12 Total Costos", 417, 170);
                  g2d.drawString("13 Tasas", 513, 170);

                  g2d.drawString("15 Pais de Exportacion", 288, 200);
                  g2d.drawString("16 Pais exp.", 417, 200);
                  g2d.drawString("a", 417, 213);
                  g2d.drawString("b", 445, 213);
                  g2d.drawString("17 Pais destino", 478, 200);
                  g2d.drawString("a", 478, 213);
                  g2d.drawString("b", 508, 213);
                  g2d.drawString("XX", 517, 213);

                  g2d.drawString("16 Pais de origen(BORRADOR)", 288, 231);
                  g2d.drawString("17 Pais de destino(BORRADOR)", 417, 231);
                  g2d.drawString("20 Incoterms/Certificacion Electronica (BORRADOR)", 288, 257);
                  g2d.drawString("XX", 540, 267);

                  g2d.drawString("22 Divisa y total de Factura", 288, 284);
                  g2d.drawString("23 Tasa camb.", 417, 284);
                  g2d.drawString("24 Naturaleza", 489, 284);
                  g2d.drawString("X", 490, 294);
                  g2d.drawString("X", 508, 294);
                  g2d.drawString("Transac.", 525, 294);
                  g2d.drawString("28 Datos financieros", 288, 309);

                  g2d.drawString("Codigo banco :",414,309);
                  g2d.drawString("Modalidad ", 288, 319);

                  g2d.drawString("Banco", 288, 338);
                  g2d.drawString("Agencia  :", 288, 348);

                  g2d.drawString("Fecha Pago :", 422, 348);

                  g2d.drawString("2 Exportador(BORRADOR)", 44, 58);
                  g2d.drawString("No.:", 154, 58);
                  g2d.drawString("8 Destinatario", 44, 131);
                  g2d.drawString("No.", 144, 131);
                  g2d.drawString("14 Declarante / Representante No.", 44, 200);
                  g2d.drawString(cas18, 44, 254);

                  g2d.drawString("Pais",242,254);
                  g2d.drawString("19Ct",264,254);

                  g2d.drawString(cas21, 44, 281);
                  g2d.drawString("25 Modo trsp", 44, 306);
                  g2d.drawString("frontera", 54, 316);
                  g2d.drawString("26 Modo trsp", 99, 306);
                  g2d.drawString("interior", 117, 316);
                  g2d.drawString(cas27, 153, 306);

                  g2d.drawString(cas29, 44, 335);
                  g2d.drawString("30 Localizacion mercancias", 153, 335);

                  g2d.drawString("31", 14, 362);
                  g2d.drawString("Marcas y numero - No(s)  contenedor(es) - Numero y naturaleza", 44, 362);
                  g2d.drawString("Bultos", 14, 377);

                  g2d.drawString("Marcas y numeros:",44,372);

                  g2d.drawString("y", 23, 382);

                  g2d.drawString("                      :", 44, 382);

                  g2d.drawString("descr.", 14, 392);
                  g2d.drawString("Cantidad y Embalaje  :",44, 392);
                  g2d.drawString("de las", 14, 402);
                  g2d.drawString("mercan", 14, 412);
                  g2d.drawString("No(s)  contenedor(es):",44, 412);
                  g2d.drawString("cias", 14, 422);

                  g2d.drawString("44", 14, 491);
                  g2d.drawString("Licencia No:                                   /V       / CD  :  XXXXXXXXXXX", 44, 491);
                  g2d.drawString("Docs.", 14, 501);
                  g2d.drawString("Adjun.", 14, 511);
                  g2d.drawString("D.A.:", 44, 511);
                  g2d.drawString("Certi-", 14, 521);
                  g2d.drawString("fica-", 14, 531);
                  g2d.drawString("dos", 14, 541);

                  g2d.drawString("32  Item", 330, 359);
                  g2d.drawString("No",354,372);
                  g2d.drawString("33 Posicion arancelaria (DECLA BORRADOR)",375,362);

                  g2d.drawString("34 Pais ori.", 375, 389);
                  g2d.drawString("a", 375, 401);
                  g2d.drawString("b", 402, 401);
                  g2d.drawString("35 Peso bruto", 438, 389);
                  g2d.drawString("36 Acuerdo", 504, 389);
                  g2d.drawString("kg", 493, 399);

                  g2d.drawString("kg", 493, 426);
                  g2d.drawString("37 Regimen", 375, 416);
                  g2d.drawString("38 Peso neto", 438, 416);
                  g2d.drawString("39 Quo/Lic.", 504, 416);
                  g2d.drawString("40 Documento de transporte / anterior", 375, 446);

                  g2d.drawString("41 Cuantia", 375, 473);
                  g2d.drawString("42 Valor FOB/Item", 441, 473);
                  g2d.drawString("43 Metod.", 517, 473);
                  g2d.drawString("Val.", 534, 490);
                  g2d.drawString("Codigo MS", 437, 503);
                  g2d.drawString("45 Ajuste", 492, 503);
                  g2d.drawString("46 Valor CIF/Item(BORRADOR)", 444, 533);

                  g2d.drawString("47", 14, 560);
                  g2d.drawString("Tipo", 42, 560);
                  g2d.drawString("Base imponible", 69, 560);
                  g2d.drawString("Tasa(BORRADOR)", 144, 560);
                  g2d.drawString("Importe", 216, 560);
                  g2d.drawString("MP", 270, 560);
                  g2d.drawString("Total :", 180, 665);


                  g2d.drawString("Liqui-",14,570);
                  g2d.drawString("dacion",14,580);
                  g2d.drawString("de los",14,590);
                  g2d.drawString("impues",14,600);
                  g2d.drawString("tos",14,610);


                  g2d.drawString("48 Cuenta de credito",291,560);
                  g2d.drawString("49 Cod. Deposito/Plazo en dias",423,560);
                  g2d.drawString("B DATOS CONTABLES (DECLARACION BORRADOR)",291,587);
                  g2d.drawString("Modo de pago(BORRADOR)",291,602);
                  g2d.drawString(":",392,602);
                  g2d.drawString("No. de liquidacion",291,612);
                  g2d.drawString(":",392,612);
                  g2d.drawString("No de recibo(BORRADOR)",291,622);
                  g2d.drawString(":",392,622);

                  g2d.drawString("Fecha :",470,622);
                  g2d.drawString("Garantia(BORRADOR)",291,632);
                  g2d.drawString(":",392,632);

                  g2d.drawString("Fecha :",470,632);
                  g2d.drawString("Impuestos globales:",291,650);
                  g2d.drawString("Dolares",470,650);
                  g2d.drawString("Importe total     :",291,665);
                  g2d.drawString("Dolares",470,665);


                  g2d.setFont(fnt20Italic);
                  g2d.drawString("IMPRESION EXCLUSIVAMENTE P/REVISION DE DATOS", 44, 683);
                  g2d.drawString("DECLARACION MEMORIZADA. SIN CARACTER LEGAL", 44, 714);

                  //datos de encabezado
                  g2d.setFont(fnt8);
                  // With flow "1" box 2 shows the exporter's name and two address lines from the
                  // sad_exp keys. Otherwise it shows the exporter number plus the company name and
                  // four address lines from the cmp keys, which flow "1" moves into box 8 further
                  // down.
                  if (sad_flw.equals("1"))
                  {
                        g2d.drawString((String)ht.get("sad_exp_nam"),44,68);
                        g2d.drawString((String)ht.get("sad_exp_add1"),44,78);
                        g2d.drawString((String)ht.get("sad_exp_add2"),44,88);

                  }
                  else
                  {
                        g2d.drawString((String)ht.get("sad_exporter"),170,58);
                        g2d.drawString((String)ht.get("cmp_nam"),44,68);
                        g2d.drawString((String)ht.get("cmp_adr"),44,78);
                        g2d.drawString((String)ht.get("cmp_ad2"),44,88);
                        g2d.drawString((String)ht.get("cmp_ad3"),44,98);
                        g2d.drawString((String)ht.get("cmp_ad4"),44,108);
                  }

                  g2d.drawString((String)ht.get("sad_typ_dec"),289,63);
                  g2d.drawString((String)ht.get("sad_typ_proc"),317, 63);

                  g2d.setFont(fnt8BoldItalic);
                  g2d.drawString((String)ht.get("key_cuo"),410, 42);
                  g2d.drawString((String)ht.get("cuo_nam"), 373, 54);
                  g2d.drawString((String)ht.get("sad_manif_nber"), 410,  62);
                  g2d.setFont(fnt8);

                  // The first page always shows page "1" against totalPaginas.
                  g2d.drawString("1", 288, 92);
                  g2d.drawString(String.valueOf(totalPaginas), 317, 92);

                  g2d.setFont(fnt12Italic);
                  g2d.drawString("DECLARACION BORRADOR", 410,92 );
                  g2d.setFont(fnt8);

                  g2d.drawString((String)ht.get("sad_itm_total"),292,117);
                  g2d.drawString((String)ht.get("sad_pack_total"),336,117);
                  // Values joined with + print as the text "null" when a key is missing, instead
                  // of throwing as a null passed directly to drawString does.
                  g2d.drawString((String)ht.get("sad_reg_year")+" / "+(String)ht.get("key_nber"),396,117);

                  g2d.drawString((String)ht.get("sad_consignee"),159,131);

                  // Flow "1" fills box 8 with the company data and box 9 with the financial
                  // responsible; other flows fill box 8 with the sad_con name and address.
                  if(sad_flw.equals("1"))
                  {
                        g2d.drawString((String)ht.get("cmp_nam"),49,141);
                        g2d.drawString((String)ht.get("cmp_adr"),49,151);
                        g2d.drawString((String)ht.get("cmp_ad2"),49,161);
                        g2d.drawString((String)ht.get("cmp_ad3"),49,171);
                        g2d.drawString((String)ht.get("cmp_ad4"),49,181);
                        g2d.drawString((String)ht.get("sad_financial"),414,131);
                        g2d.drawString((String)ht.get("nam_fin"),288,141);
                        g2d.drawString((String)ht.get("adr_fin"),288,151);
                        g2d.drawString((String)ht.get("ad3_fin"),288,158);
                  }
                  else
                  {
                        g2d.drawString((String)ht.get("sad_con_nam"),49,141);
                        g2d.drawString((String)ht.get("sad_con_add1"),49,151);
                        g2d.drawString((String)ht.get("sad_con_add2"),49,161);
                    }
                        g2d.drawString((String)ht.get("sad_cty_1dlp"),288,180);
                        g2d.drawString((String)ht.get("sad_tra_cty"),354,180);
                        g2d.drawString((String)ht.get("sad_val_details"),420, 180);
                        g2d.drawString((String)ht.get("sad_cap_ref"),518, 180);
                        g2d.drawString((String)ht.get("pais_exp"),288,210);
                        g2d.drawString((String)ht.get("sad_cty_expcod"),424,210);
                        g2d.drawString((String)ht.get("sad_cty_destcod"),485,210);

                        // Keeps the text after the first "-" as the origin name. With no "-",
                        // indexOf gives -1 and the whole text is kept, but the code-only substring
                        // further down then throws.
                        paisOrigen = it[0][5];
                        posOri = paisOrigen.indexOf("-");
                        paisOrigen = paisOrigen.substring(posOri+1,paisOrigen.length());
                        // When descripOrigen is "N" (items with different origin codes) box 16
                        // shows MUCHAS in place of the first item's origin name.
                        if(descripOrigen.equals("N"))
                          g2d.drawString("MUCHAS", 288, 241);
                        else
                          g2d.drawString(paisOrigen, 288, 241);

                        g2d.drawString((String)ht.get("pais_dest"),417, 241);
                        g2d.drawString((String)ht.get("sad_tod_cod"),288, 267);
                        g2d.drawString((String)ht.get("sad_tod_nam"),309, 267);

                        g2d.drawString((String)ht.get("sad_cur_cod"),288, 294);
                        g2d.drawString((String)ht.get("sad_stat_val"),320,294);
                        g2d.drawString((String)ht.get("tasa_cambio"),425,294);
                        g2d.drawString((String)ht.get("sad_bnk_cod"),487,309);
                        // Payment mode code and description are concatenated without casts, so
                        // either one missing prints "null".
                        g2d.drawString(" : "+ht.get("sad_top_cod")+"  "+(String)ht.get("top_dsc"),378,319);
                        g2d.setFont(fnt8);
                        g2d.drawString((String)ht.get("bnk_nam"),320,338);
                        g2d.drawString((String)ht.get("sad_bnk_bra"),334,348);
                        g2d.drawString((String)ht.get("sad_bnk_fnber"),487,348);
                        g2d.drawString((String)ht.get("key_dec"),194,200);
                        g2d.drawString((String)ht.get("dec_nam"),48,210);
                        g2d.drawString((String)ht.get("dec_adr"),48,220);
                        g2d.drawString((String)ht.get("dec_ad2"),48,230);
                        g2d.drawString((String)ht.get("dec_ad3"),48,240);
                        g2d.drawString((String)ht.get("sad_trsp_iddepar"),48,264);
                        g2d.drawString((String)ht.get("sad_trsp_natdepar"),242,264);
                        g2d.drawString((String)ht.get("sad_ctnr_flag"),264,264);
                        g2d.drawString((String)ht.get("sad_trsp_idbord"),44,291);
                        g2d.drawString((String)ht.get("sad_trsp_natdepar"),264,291);
                        g2d.drawString((String)ht.get("sad_mot_bord"),44,316);
                        // sad_lop_cod needs at least 5 characters, otherwise substring throws:
                        // characters 2 to 4 go in box 27 and 0 to 1 in the country column, so
                        // "ABCDE" prints "CDE" and "AB".
                        String sad_lop_cod = (String)ht.get("sad_lop_cod");
                        g2d.drawString(sad_lop_cod.substring(2,5),153,316);
                        // The location description is cut to its first 17 characters to fit
                        // between x 175 and the country column at 264.
                        String sad_loc_dsc = (String)ht.get("loc_dsc");
                        if (sad_loc_dsc.length() > 17)
                              sad_loc_dsc = sad_loc_dsc.substring(0,17);
                        g2d.drawString(sad_loc_dsc,175,316);
                        g2d.drawString(sad_lop_cod.substring(0,2),264,316);
                        // The smaller font makes room for the border office code, its name and the
                        // goods location in box 29 and 30.
                        g2d.setFont(fnt6);
                        g2d.drawString((String)ht.get("sad_cuo_bord"),44,345);
                        g2d.drawString((String)ht.get("cuo_bord"),60,345);
                        g2d.drawString((String)ht.get("sad_loc_goods"),162,345);

                        g2d.setFont(fnt8);

                        // Scratch values are cleared before the first item reuses them.
                        int posi = 0;
                        longiPeso = 0;

                        peso_bruto = "";
                        licAdicional = "";
                        tasa = "";
                        cantidadDecimales = 0;

                        //posOri conserva la posicion del guion en it[0][5]
                        paisOrigen = it[0][5];
                        // Origin code before the "-" for box 34a, the counterpart of the name
                        // drawn in box 16.
                        paisOrigen = paisOrigen.substring(0,posOri);
                        g2d.drawString(it[0][0], 147, 372);
                        g2d.drawString(it[0][1], 330, 372);
                        g2d.drawString(it[0][2]+"   "+it[0][3], 375, 372);
                        g2d.drawString(it[0][4], 147, 382);
                        g2d.drawString(paisOrigen, 382, 399);
                        peso_bruto = it[0][6];
                        longiPeso = peso_bruto.length();
                        // The first item's regime decides below whether the global tax figure is
                        // reduced.
                        regimenExtd = it[0][10];

                        posi = peso_bruto.indexOf(".");

                        // Same weight rebuild as on continuation pages: the output equals the
                        // input text.
                        if(posi > 0)
                        {
                              StrDecimales = peso_bruto.substring(posi+1, posi+(longiPeso-posi));
                              cantidadDecimales = StrDecimales.length();
                              peso_bruto = peso_bruto.substring(0, posi)+"."+StrDecimales;
                        }


                        g2d.drawString(peso_bruto, 438, 399);
                        g2d.drawString(it[0][34], 504, 399);
                        g2d.drawString(it[0][7]+"   "+it[0][8], 140, 392);
                        g2d.drawString(it[0][9], 140, 402);
                        g2d.drawString(it[0][13], 143, 412);
                        g2d.drawString(it[0][14], 44, 419);
                        g2d.drawString(it[0][27], 44, 426);
                        g2d.drawString(it[0][10], 375, 426);
                        g2d.drawString(it[0][11], 402, 426);
                        g2d.drawString(it[0][12], 438, 426);
                        g2d.drawString(it[0][35], 504, 426);
                        g2d.drawString(it[0][28], 44, 433);
                        g2d.drawString(it[0][15], 44, 457);
                        g2d.drawString(it[0][16], 375, 462);//doc trans
                        g2d.drawString(it[0][17], 44, 467);
                        g2d.drawString(it[0][18], 44, 477);
                        g2d.drawString(it[0][19], 375, 483);
                        g2d.drawString(it[0][24], 447, 483);

                        licAdicional = it[0][26]+"  "+it[0][31]+"  "+it[0][32];
                        g2d.drawString(licAdicional, 97, 491);//44
                        g2d.drawString(it[0][21], 44, 501);
                        g2d.drawString(it[0][33], 70, 511);
                        g2d.drawString(it[0][22], 492, 513);
                        g2d.drawString(it[0][23], 44, 536);
                        g2d.drawString(it[0][20], 444, 543);
                        g2d.drawString(it[0][29], 44, 546);
                        g2d.drawString(it[0][30], 270, 546);

                        /**
                        * Para impresion del MP de los Impuestos
                        */
                        DecimalFormat format = new DecimalFormat("#0.00");
                        // One FieldPosition is shared by both format calls; each call appends to
                        // its own buffer, so each buffer is used once.
                        FieldPosition f = new FieldPosition(0);
                        StringBuffer strImpGlobal = new StringBuffer();
                        StringBuffer strTotItem1 = new StringBuffer();
                        // The first page's tax rows start at 578, five units lower than on
                        // continuation pages, and move 10 per row.
                        int fila = 578;
                        
                        if(sad_flw.equals("1"))    
                        {
                            // Unlike on continuation pages, all of the first item's rows are drawn
                            // without checking item1.
                            tieneImpuestos = getPagaImpuestos(ob.get(0));

                            if(tieneImpuestos)
                            {
                                  taxItm = (String[][]) ob.get(0);//impuestos del primer item
                                  siguientes = taxItm.length;
                                  for(int i=0; i<siguientes; i++)
                                  {
                                      g2d.drawString(taxItm[i][0], 42, fila);
                                      g2d.drawString(taxItm[i][1], 69, fila);
                                      tasa = taxItm[i][2];
                                      g2d.drawString(tasa, 144, fila);
                                      g2d.drawString(taxItm[i][3], 216, fila);
                                      g2d.drawString(taxItm[i][4], 270, fila);
                                      // The MP printed beside the total is copied from the last
                                      // row drawn, here the last row of the table.
                                      ultimoMP = i;
                                      fila+=10;
                                  }
                                  // A single-item declaration shows the total built from the
                                  // per-type sums, tespe holding every type but DAI and IVA;
                                  // otherwise the item's own it[0][25] is shown. The MP printed
                                  // next to it is taken from the last tax row.
                                  if (sad_itm_total == 1)
                                  {
                                        vtot = tdai+tiva+tespe;
                                        // For a single item with sums of 100, 13 and 2.5, the
                                        // buffer receives "115.50".
                                        format.format(vtot, strTotItem1, f);
                                        g2d.drawString(strTotItem1.toString(), 216, 665);

                                         g2d.drawString(taxItm[ultimoMP][4], 270, 665);
                                  }
                                  else
                                  {
                                        g2d.drawString(it[0][25], 216, 665);
                                        g2d.drawString(taxItm[ultimoMP][4], 270, 665);
                                  }
                            } 
                         } 
                        else{
                              // Non-"1" flows print a zero total and MP "0". In flow "1" an
                              // untaxed first item leaves both spots empty, because neither branch
                              // draws.
                              g2d.drawString("0.00", 216, 665);
                              g2d.drawString("0", 270, 665);
                        }
                        // Box 49 shows warehouse code and time joined with " / ".
                        g2d.drawString((String)ht.get("sad_whs_cod")+" / "+(String)ht.get("sad_whs_time"),433,570);
                        g2d.drawString("DECLARACION BORRADOR",398,612);//tipo de liquidacion
                        g2d.drawString("BORRADOR",508,612);//no de liquidacion
                        g2d.drawString("CONTADO",398,602);//modo de pago

                        g2d.drawString( (String)ht.get("sad_rcpt_serial")+ " " +(String)ht.get("sad_rcpt_nber"),398,622 );

                        // A date text of at least 10 characters is read as year, month and day at
                        // positions 0-3, 5-6 and 8-9 and printed as day/month/year. Shorter text
                        // prints unchanged, and a missing key throws NullPointerException on
                        // length().
                        String sad_rcpt_date = (String)ht.get("sad_rcpt_date");
                        if (sad_rcpt_date.length() >= 10)
                            sad_rcpt_date = sad_rcpt_date.substring(8,10)+"/"+sad_rcpt_date.substring(5,7)+"/"+sad_rcpt_date.substring(0,4);
                        g2d.drawString(sad_rcpt_date,508,622);
                        g2d.drawString((String)ht.get("sad_grty_amount"),398,632);//monto de garantia

                        String sad_grty_date = (String)ht.get("sad_grty_date");
                        if (sad_grty_date.length() >= 10)
                            sad_grty_date = sad_grty_date.substring(8,10)+"/"+sad_grty_date.substring(5,7)+"/"+sad_grty_date.substring(0,4);
                        g2d.drawString(sad_grty_date,508,632);
                        double vEsp = 0;
                        double v_sad_tot_fees = 0;
                        double vImpGlobal = 0;
                        /**
                        * Impuestos globales:
                        * - Si el regimen es 5000 o 7100 se toma todo el importe total de impuestos.
                        * - De lo contrario se le resta vEsp.
                        */
                        String strFee = (String)ht.get("sad_tot_fees");
                        // A single space means no fee amount and leaves 0. Any other text must
                        // parse as a double, otherwise NumberFormatException leaves print and
                        // fails the job.
                        if( !strFee.equals(" ") )
                        {
                            v_sad_tot_fees = Double.parseDouble((String)ht.get("sad_tot_fees"));
                        }
                             
                        // regimenExtd is the first item's column 10, so only that item's regime is
                        // tested.
                        if( !regimenExtd.equals("5000") && !regimenExtd.equals("7100") )
                        {
                           vImpGlobal = v_sad_tot_fees - vEsp;
                        }
                        else
                        {
                           vImpGlobal = v_sad_tot_fees;
                        }
                        
                        // Printed with two decimals, so 1234.5 shows as "1234.50".
                        format.format(vImpGlobal, strImpGlobal, f);
                        g2d.drawString(strImpGlobal.toString(),398,650);
                        // The amount to be paid comes from the header only in flow "1"; other
                        // flows print "0.00".
                        if(sad_flw.equals("1"))
                          g2d.drawString((String)ht.get("sad_to_be_paid"),398,665);
                        else
                          g2d.drawString("0.00",398,665);

                        return PAGE_EXISTS;
              }
            }
            else //IMPRIMIR INFORMACION ADICIONAL.
            {
              // Attachment pages are drawn when infoAdi is false, free-text pages when it is true;
              // both only if their array is set.
              if (infoAdi == false)//ADJUNTOS
              {
                  // Any exception while drawing rows is printed and swallowed, so the page is
                  // still reported as existing and comes out partly drawn instead of failing the
                  // job.
                  try
                  {
                    if(docu != null)
                    {
                      // filaRes is the y of the column heading and incre shifts the whole block 90
                      // units to the right.
                      int filaRes = 115;
                      int incre = 90;
                      g2d.setFont(fnt8);
                      g2d.drawString("Pagina de Documentos Adjuntos (BORRADOR)", 110+incre, 37);
                      g2d.drawString("Valores de Referencia", 20+incre, 60);
                      g2d.drawString("Liquidacion", 170+incre, 60);
                      g2d.drawString("Model   Items", 240+incre, 60);
                      g2d.setFont(fnt12Italic);
                      g2d.drawString("DECLARACION BORRADOR", 20+incre, 70);
                      g2d.setFont(fnt8);
                      g2d.drawString((String)ht.get("sad_typ_dec")+"  "+(String)ht.get("sad_typ_proc"), 240+incre, 70);
                      g2d.drawString((String)ht.get("sad_itm_total"), 279+incre, 70);
                      g2d.drawString("Ref. Dec.  "+(String)ht.get("sad_reg_year")+"  /  "+(String)ht.get("key_nber"), 20+incre, 80);
                      g2d.drawString("Declaran.", 180+incre, 80);
                      g2d.drawString((String)ht.get("key_dec"), 225+incre, 80);
                      g2d.drawString((String)ht.get("dec_nam"), 225+incre, 90);
                      dbg.drawLine(19+incre,105, 395+incre, 105);
                      g2d.drawString("Codigo", 43+incre, filaRes);
                      g2d.drawString("Referencia", 150+incre, filaRes);
                      g2d.drawString("Item", 300+incre, filaRes);
                      g2d.drawString("Fecha", 347+incre, filaRes);
                      filaRes+=20;

                      // Rows run from adjInicio inclusive to adjProximos exclusive, 0-based. At 10
                      // units per row from 135, a full page of 50 rows ends at y 625.
                      for (int i=adjInicio; i<adjProximos; i++)
                      {
                          g2d.drawString(docu[i][2], 43+incre, filaRes);//codigo
                          g2d.drawString(docu[i][4], 100+incre, filaRes);//referencia
                          g2d.drawString(docu[i][0], 300+incre, filaRes);//item

                          // Same year-month-day reordering as the receipt date; shorter text
                          // prints as is.
                          fechaAdj = docu[i][5];
                          if (fechaAdj.length() >= 10)
                              fechaAdj = fechaAdj.substring(8,10)+"/"+fechaAdj.substring(5,7)+"/"+fechaAdj.substring(0,4);
                          g2d.drawString(fechaAdj, 347+incre, filaRes);//fecha

                          filaRes+=10;
                      }
                    }
                  }
                  catch(Exception ex)
                  {
                    System.out.println("Error en imprimir documentos adjuntos");
                    ex.printStackTrace();
                  }
              }
              else
              {
                if(adic != null)
                {
                  // The heading uses fixed offsets, and the first text line lands at 125 after the
                  // increment below.
                  int filaRes = 105;
                  int incre = 90;
                  g2d.setFont(fnt8);
                  g2d.drawString("Pagina de Informacion Adicional de la Declaracion", 100+incre, 37);
                  g2d.drawString("Referencia de Aduana", 20+incre, 60);
                  g2d.drawString("Liquidacion", 170+incre, 60);
                  g2d.drawString("Model   Items", 240+incre, 60);
                  g2d.setFont(fnt12Italic);
                  g2d.drawString("DECLARACION BORRADOR", 20+incre, 70);
                  g2d.setFont(fnt8);
                  g2d.drawString((String)ht.get("sad_typ_dec")+"  "+(String)ht.get("sad_typ_proc"), 240+incre, 70);
                  g2d.drawString((String)ht.get("sad_itm_total"), 279+incre, 70);
                  g2d.drawString("Referen. "+(String)ht.get("sad_reg_year")+"  /  "+(String)ht.get("key_nber"), 20+incre, 80);
                  g2d.drawString("Declaran.", 180+incre, 80);
                  g2d.drawString((String)ht.get("key_dec"), 225+incre, 80);
                  g2d.drawString((String)ht.get("dec_nam"), 225+incre, 90);
                  filaRes+=20;
                  // One line of up to 78 characters every 10 units, with no page limit, so a long
                  // text runs past the printable area instead of spilling onto another page.
                  for (int i=0; i<adic.length; i++)
                  {
                    g2d.drawString(adic[i], 20+incre, filaRes);
                    filaRes+=10;
                  }
                }
              }
            }

            return PAGE_EXISTS;
         }
         else
            return NO_SUCH_PAGE;
    }

    /**
     * Entry point. It fills a new instance sp instead of this one, so the receiver's fields stay
     * as they were. The header map must map CONDATOS, sad_flw, sad_itm_total and otros to strings,
     * and it2 and ob2 must hold one entry per item. Exceptions are logged and rethrown to the
     * caller.
     */
    public void printDecla(HashMap hasht, String it2[][], Vector ob2, String LETRA) throws Exception
    {
        ImpresionDeclaracionBorrador sp = new ImpresionDeclaracionBorrador();
        PrinterJob pj;        
        String sad_reg_serial = "", strAdic = "";
        int tPaginas, tPaginasAdj;

        sp.ht = hasht;
        sp.it = it2;
        sp.ob = ob2;
        
        // ADJUNTOS must be a String[][] if present, or the cast throws ClassCastException.
        Object objeto=hasht.get("ADJUNTOS");
        sp.docu = null;
        if (objeto!=null)
        {
          sp.docu = (String[][]) objeto;
          sp.adjTotalElem = sp.docu.length;
        }        
        sp.adic = null;
        sp.adicionales = false;
        sp.infoAdi = false;
        
        PrintRequestAttributeSet aset;
        try
        {
            String conDatos = (String)sp.ht.get("CONDATOS");
            int strAdicLong = 0;
            int caracPorLineas = 77;//caracteres por linea de informacion adicional
            int posiStr = caracPorLineas;
            int diviStr = 0;
            int indiceAdic = 0;
            String strAux = "";

            // Nothing is printed unless CONDATOS is "S". A missing key throws
            // NullPointerException, which the outer catch reports and passes on to the caller.
            if( conDatos.equals("S") ) //si hay datos para imprimir
            {
              strAdic = (String)sp.ht.get("sad_txt");
              
              /**
              * INFORMACION ADICIONAL
              */
              if(strAdic!=null && strAdic.length()>1)      
              {
                // Text of one character or none is ignored, and text up to 77 characters becomes a
                // single line.
                if(strAdic.length() > caracPorLineas)//SI ES MAS DE 77, PARTIR LINEAS
                {
                  // The array gets len/77 + 1 slots, so 200 characters give 3 slots and 154
                  // characters also give 3.
                  strAdicLong = strAdic.length();
                  diviStr = strAdicLong/caracPorLineas;
                  
                  sp.adic = new String[diviStr+1];
                  strAux = strAdic;
        
                  //Proceder a partir el strAdic
                  while( diviStr > 0 )
                  {
                     if( strAux.length() < caracPorLineas )
                     {
                        sp.adic[indiceAdic] = strAux;
                        break; //salir del While.
                     }
                     // Each full slice gets "-" appended, making 78 characters. Slices are cut
                     // from the original text at posiStr, not from strAux. For 200 characters this
                     // gives slices 0-76 and 77-153, then the remaining 46 characters as the last
                     // line.
                     sp.adic[indiceAdic] = strAux.substring(0,caracPorLineas)+ "-";
            
                     strAux = strAdic.substring(posiStr);
                     indiceAdic++;
                     posiStr += caracPorLineas;
                     diviStr = strAux.length()/caracPorLineas;
                  }     
                  // After the loop strAux is the remainder; for exactly 154 characters it is "",
                  // so the last line prints empty.
                  sp.adic[indiceAdic] = strAux;  //ultima linea.
                }
                else //HAY DATOS, PERO NO EXCEDE EL MAXIMO DE 77 CARAC, PASAR ELEMENTOS
                {
                    sp.adic = new String[1];
                    sp.adic[0] = strAdic;
                }
                // Line breaks become spaces only after splitting, so each break counted as one
                // character toward the 77.
                for(int i=0; i<sp.adic.length; i++)
                {
                    sp.adic[i] = sp.adic[i].replace('\n',' ');
                    sp.adic[i] = sp.adic[i].replace('\r',' ');
                }
              }//SI EXISTE INFORMACION EN EL STRADIC

              String sad_flw = (String)sp.ht.get("sad_flw");
              // The item count must be plain digits, or NumberFormatException goes to the caller
              // before any dialog opens.
              sp.sad_itm_total = Integer.parseInt((String)sp.ht.get("sad_itm_total"));
              

              // tama gates both tax loops below, so flows other than "1" keep all sums at zero and
              // column 25 untouched.
              if(sad_flw.equals("1"))
              {
                sp.tama = sp.ob.size();
                sp.taxItm = null;
              }

              String sonIguales = "S";

              //pais de origen de cada item: texto antes del guion
              int posOri = sp.it[0][5].indexOf("-");
              // The first item's origin code is the reference; like every item's column 5 it must
              // contain "-", and it must have at least one row.
              String datoPais = sp.it[0][5].substring(0,posOri);

              for(int i=0; i<sp.it.length; i++)
              {
                //el campo de pais origen esta en la posicion 5
                posOri = sp.it[i][5].indexOf("-");
                
                if( !datoPais.equals(sp.it[i][5].substring(0,posOri)) )
                {
                    sonIguales = "N";
                }
              }
              sp.descripOrigen = sonIguales;

              boolean tieneImpuestos;
              // Per-item sum of column 3, skipping amounts that are a single space.
              for(int i=0; i<sp.tama; i++)
              {
                  double tim = 0.0;

                  sp.taxItm = (String[][]) sp.ob.get(i);
                  tieneImpuestos = getPagaImpuestos(sp.ob.get(i));

                  if(tieneImpuestos)
                  {
                      for(int j=0; j<sp.taxItm.length; j++)
                      {
                          // Rows with amounts 10.00, " " and 2.50 give tim 12.5, which
                          // getTotalImpuestoItem would format as "12.50".
                          if( !sp.taxItm[j][3].equals(" ") )
                          {
                            tim += Double.parseDouble(sp.taxItm[j][3]);
                          }
                      }
                      //Guarda en it[i][25] el total de impuestos del Item
                      sp.it[i][25] = getTotalImpuestoItem(sad_reg_serial, sp.it[i][25], tim);
                  }
              }

              // All three flags are "S", so every taxed item's rows appear on continuation pages.
              sp.item1 = "S";
              sp.item2 = "S";
              sp.item3 = "S";

              /**
              * +DETALLES DE TOTALES
              */
              sp.ultimo = "S";

              // One item gives one page. Otherwise coc+1 for even counts and coc+resto for odd
              // ones both equal 1 + ceil((n-1)/2): 2 items give 2, 3 give 2, 4 give 3, 5 give 3.
              if(sp.sad_itm_total == 1)
                    sp.totalPaginas = 1;
              else
              {
                    int coc = sp.sad_itm_total/2;
                    int resto = sp.sad_itm_total % 2;

                    if(resto == 0)
                        sp.totalPaginas = coc+1;
                    else
                        sp.totalPaginas = coc+resto;
              }
              tPaginas = sp.totalPaginas;
              // contador is the page number of the last page started, and rangosI the 1-based
              // number of the next item to place, starting at 2 because the first page takes item
              // 1.
              int contador = 1;
              int rangosI = 2;
              int rangosF = 0;
              int totalItems = sp.sad_itm_total;

              // The first page reads it[0] and ob.get(0) directly, so sp's own range fields play
              // no part in its drawing.
              sp.contadorPag = contador;
              sp.proximos = 1;

              sp.tdai=0;
              sp.tiva=0;
              sp.tespe=0;
              double parcial=0;

              // Per-type totals are built only for sad_flw "1". Unlike the per-item sum above,
              // this loop parses column 3 of every tax row without testing for " ", so each amount
              // here must be numeric or NumberFormatException reaches the caller and nothing
              // prints.
              if (sad_flw.equals("1"))
              {
                // A table row can add to two sums: its named type, and tespe when it is neither
                // DAI nor IVA.
                for(int i=0; i<sp.tama; i++)
                {
                  tieneImpuestos = false;
                  sp.taxItm =(String[][]) sp.ob.get(i);

                  tieneImpuestos = getPagaImpuestos(sp.ob.get(i));

                  if(tieneImpuestos)
                  {
                    for(int j=0; j<sp.taxItm.length; j++)
                    {
                      if(sp.taxItm[j][0].equals("DAI"))
                      {
                        parcial = Double.parseDouble(sp.taxItm[j][3]);
                        sp.tdai += parcial;
                      }
                      if(sp.taxItm[j][0].equals("IVA"))
                      {
                        parcial = Double.parseDouble(sp.taxItm[j][3]);
                        sp.tiva += parcial;
                      }
                      if(sp.taxItm[j][0].equals("GAS"))
                      {
                        parcial = Double.parseDouble(sp.taxItm[j][3]);
                        sp.tgas += parcial;
                      }
                      if(sp.taxItm[j][0].equals("ECE"))
                      {
                        parcial = Double.parseDouble(sp.taxItm[j][3]);
                        sp.tece += parcial;
                      }
                      if(sp.taxItm[j][0].equals("ACI"))
                      {
                        parcial = Double.parseDouble(sp.taxItm[j][3]);
                        sp.taci += parcial;
                      }
                      if(sp.taxItm[j][0].equals("ECI"))
                      {
                        parcial = Double.parseDouble(sp.taxItm[j][3]);
                        sp.teci += parcial;
                      }
                      if(sp.taxItm[j][0].equals("ISA"))
                      {
                        parcial = Double.parseDouble(sp.taxItm[j][3]);
                        sp.tisa += parcial;
                      }
                      if(sp.taxItm[j][0].equals("AIV"))
                      {
                        parcial = Double.parseDouble(sp.taxItm[j][3]);
                        sp.taiv += parcial;
                      }
                      if(sp.taxItm[j][0].equals("ALC"))
                      {
                        parcial = Double.parseDouble(sp.taxItm[j][3]);
                        sp.talc += parcial;
                      }
                      if(sp.taxItm[j][0].equals("EMA"))
                      {
                        parcial = Double.parseDouble(sp.taxItm[j][3]);
                        sp.tema += parcial;
                      }
                      if(sp.taxItm[j][0].equals("PPI"))
                      {
                        parcial = Double.parseDouble(sp.taxItm[j][3]);
                        sp.tppi += parcial;
                      }
                      if(sp.taxItm[j][0].equals("OTR"))
                      {
                        parcial = Double.parseDouble(sp.taxItm[j][3]);
                        sp.totrNew += parcial;
                      }

                      //Si el tipo del impuesto es diferente a DAI e IVA... Tomarlo como especifico
                      if( !(sp.taxItm[j][0].equals("DAI")) && !(sp.taxItm[j][0].equals("IVA")) )
                      {
                        // Types outside the listed twelve reach only tespe, so they count toward
                        // the grand total but get no row of their own.
                        parcial = Double.parseDouble(sp.taxItm[j][3]);
                        sp.tespe += parcial;
                      }
                    }
                  }
                }
              }

              // A single space under "otros" means none; other text must parse as a double, and a
              // missing key throws NullPointerException.
              sp.totr=0;//TOTAL DE OTROS IMPUESTOS
              String strOtr = (String)sp.ht.get("otros");
              if( !strOtr.equals(" ") )
              {
                parcial = Double.parseDouble((String)sp.ht.get("otros"));
                sp.totr = parcial;
              }

              // Letter media with a printable area starting 5 mm from the top-left corner and
              // measuring 205.9 by 271.4 mm, which leaves 5 mm at the right of the 215.9 mm width.
              aset = new HashPrintRequestAttributeSet();
              aset.add(MediaSizeName.NA_LETTER);

              MediaPrintableArea mpa = new MediaPrintableArea(5,5,205.9f,271.4f,MediaPrintableArea.MM);
              aset.add( mpa );


              ImpresionDeclaracionBorrador[] arrImp = new ImpresionDeclaracionBorrador[tPaginas];

              //una instancia por pagina
              for (int i=0; i<arrImp.length; i++)
              {
                // One instance per declaration page; indexes 1 to tPaginas-1 are filled and
                // printed below, while the first page is printed from sp.
                arrImp[i] = new ImpresionDeclaracionBorrador();
              }

              // A single PrinterJob is reused: each setPrintable and print pair below runs its own
              // job of one page.
              pj = PrinterJob.getPrinterJob();
              pj.setPrintable(sp);

              // The first service in the lookup list is chosen, not necessarily the system
              // default; with no services nothing prints and no error is raised.
              PrintService[] services = PrinterJob.lookupPrintServices();
              if (services.length > 0)
              {
                 try {
                        pj.setPrintService(services[0]);

                        // Choices made in the page dialog update aset, which every later print
                        // call reuses; the returned PageFormat is not kept.
                        pj.pageDialog(aset);

                        sp.pagina = 0;
                        sp.LETRA = LETRA;
                        // Cancelling the print dialog skips every page, including attachments and
                        // free text.
                        if (pj.printDialog(aset))
                        {
                          // sp has pagina 0 and adicionales false, so this job prints the first
                          // page.
                          pj.print(aset);

                          if (tPaginas > 1)
                          {
                            arrImp[1].pagina = 1;

                            // Each continuation instance receives the shared references to ht, it
                            // and ob plus copies of the sums, so all pages draw from the same
                            // data.
                            for(int i=1; i<tPaginas; i++)
                            {
                                contador++;

                                arrImp[i].contadorPag = contador;

                                arrImp[i].totalPaginas = tPaginas;
                                arrImp[i].ht = sp.ht;
                                arrImp[i].it = sp.it;

                                arrImp[i].taxItm = sp.taxItm;
                                arrImp[i].ob = sp.ob;

                                arrImp[i].item1 = sp.item1;
                                arrImp[i].item2 = sp.item2;
                                arrImp[i].item3 = sp.item3;

                                arrImp[i].ultimo = "N";//N para no mostrar los totales salvo en la ultima pagina
                                arrImp[i].descripOrigen = sp.descripOrigen;
                                arrImp[i].tdai = sp.tdai;
                                arrImp[i].tiva = sp.tiva;
                                arrImp[i].tespe = sp.tespe;
                                arrImp[i].tgas = sp.tgas;
                                arrImp[i].tece = sp.tece;
                                arrImp[i].taci = sp.taci;
                                arrImp[i].teci = sp.teci;
                                arrImp[i].tisa = sp.tisa;
                                arrImp[i].taiv = sp.taiv;
                                arrImp[i].talc = sp.talc;
                                arrImp[i].tema = sp.tema;
                                arrImp[i].tppi = sp.tppi;
                                arrImp[i].totr = sp.totr;
                                arrImp[i].totrNew = sp.totrNew;
                                
                                // rangosF covers at most two items. With 5 items: page 2 gets
                                // items 2 to 3 and rangosI becomes 4; page 3 gets 4, rangosF 5
                                // reaches the total, so it gets 4 to 5 and ultimo "S". With 4
                                // items the last page gets item 4 alone.
                                arrImp[i].itemInicio = rangosI;
                                arrImp[i].sad_itm_total = sp.sad_itm_total;
                                rangosF = rangosI+1;
                                if(rangosF >= totalItems)
                                {
                                    rangosF = totalItems;
                                    arrImp[i].ultimo = "S";
                                }
                                arrImp[i].proximos = rangosF;
                                
                                rangosI = rangosF+1;

                                arrImp[i].pagina = 1;
                                arrImp[i].LETRA = sp.LETRA;

                                // Pages leave as separate jobs in page order, each after the
                                // previous print call returns.
                                pj.setPrintable(arrImp[i]);
                                pj.print(aset);
                            }
                          }

                          if(sp.docu != null)
                          {
                            sp.adicionales = true;

                            // Attachment pages hold 50 rows each; a count that is an exact
                            // multiple needs no extra page, so 100 rows give 2 and 101 give 3.
                            if(sp.adjTotalElem <=50)
                                sp.totalPaginasAdj = 1;
                            else
                            {
                                int coc = sp.adjTotalElem/50;
                                int resto = sp.adjTotalElem % 50;

                                if(resto == 0)
                                    sp.totalPaginasAdj = coc;
                                else
                                    sp.totalPaginasAdj = coc+1;
                            }

                            tPaginasAdj = sp.totalPaginasAdj ;
                            ImpresionDeclaracionBorrador[] arrImp2 = new ImpresionDeclaracionBorrador[tPaginasAdj];

                            //una instancia por pagina de adjuntos
                            for (int i=0; i<arrImp2.length; i++)
                            {
                                arrImp2[i] = new ImpresionDeclaracionBorrador();
                            }

                            rangosI = 0;

                            for (int i=0; i<tPaginasAdj; i++)
                            {
                                // These instances get only adicionales, docu, ht and the row
                                // range, which is all the attachment layout reads.
                                arrImp2[i].adicionales = true;
                                arrImp2[i].docu = sp.docu;
                                arrImp2[i].ht = sp.ht;

                                //rango de documentos de esta pagina
                                arrImp2[i].adjInicio = rangosI;
                                // 0-based half-open ranges: 120 rows give [0,50), [50,100) and
                                // [100,120).
                                rangosF = rangosI+50;
                                if(rangosF >= sp.adjTotalElem)
                                    rangosF = sp.adjTotalElem;

                                arrImp2[i].adjProximos = rangosF;
                                rangosI = rangosF;

                                pj.setPrintable(arrImp2[i]);
                                pj.print(aset);
                            }
                          }

                          // sp is printed again with both flags set, which turns its layout into
                          // the free-text page; this comes after the first-page job, which needed
                          // the flags false.
                          if(sp.adic != null)
                          {
                            sp.adicionales = true;
                            sp.infoAdi = true;
                            pj.setPrintable(sp);
                            pj.print(aset);
                          }
                        }
                 }
                 catch (Exception pe) { pe.printStackTrace(); throw pe; }
              }
            }
            else {System.out.println("SIN DATOS QUE IMPRIMIR");}
        }
        catch(Exception e){ System.err.println(e.getMessage()); throw e; }
    }

    /**
     * Opens the page and print dialogs on the first print service with legal media and a 195.9 by
     * 341.3 mm area 10 mm in. It only logs the printer name and a confirmation line and never
     * calls print, so no page is produced.
     */
    public void testPrinter()
    {
        try
        {
            ImpresionDeclaracionBorrador sp = new ImpresionDeclaracionBorrador();
            PrintRequestAttributeSet aset2 = new HashPrintRequestAttributeSet();
            aset2.add(MediaSizeName.NA_LEGAL);
            MediaPrintableArea mpa2 = new MediaPrintableArea(10,10,195.9f,341.3f,MediaPrintableArea.MM);
            aset2.add(mpa2);
            PrinterJob pj2 = PrinterJob.getPrinterJob();
            pj2.setPrintable(sp);

            System.out.println("antes del PrintService");
            PrintService[] services = PrinterJob.lookupPrintServices();
            if (services.length > 0)
            {
                System.out.println("selected printer " + (services[0]).getName());
                pj2.setPrintService(services[0]);
                pj2.pageDialog(aset2);
                if (pj2.printDialog(aset2))
                {
                    System.out.println("bien chivaso");
                }
            }
        }
        catch(Exception ex)
        {
            System.out.println("exepcion lleva : "+ex.getMessage());
        }
    }

    /**
     * Opens only the print dialog, with legal media and an area of 612/72 by 792/72 inches, that
     * is 8.5 by 11, from the corner. It logs a line when confirmed and never calls print.
     */
    public void testPrinter2()
    {
        try
        {
            ImpresionDeclaracionBorrador sp = new ImpresionDeclaracionBorrador();
            PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
            aset.add(MediaSizeName.NA_LEGAL);
            MediaPrintableArea mpa = new MediaPrintableArea(0,0,612/72f,792/72f,MediaPrintableArea.INCH);
            aset.add(mpa);
            PrinterJob pj = PrinterJob.getPrinterJob();
            pj.setPrintable(sp);

            if (pj.printDialog(aset))
                System.out.println("todo chivo ");
        }
        catch(Exception ex)
        {
            System.out.println("ex lleva : "+ex.getMessage());
        }
    }
}
