/*
 * Swing window where the user enters year, customs office, declarant, reference and NIT and picks
 * import or export. Pressing the button reads connection settings from an ini file. It then calls
 * the remote getDatosMemorizada on a primary server with up to six tries, and on a secondary
 * server only if all of those fail. If the returned declarant and NIT match what was typed, the
 * data goes to ImpresionDeclControler. Failures end in a message dialog, and closing the window
 * exits the program.
 */
package milalin;

import _81._192._31._172.WMImpresionMemorizada.services.DatosDeclaracionMemorizada.DatosDeclaracionMemorizadaServiceLocator;
import _81._192._31._172.WMImpresionMemorizada.services.DatosDeclaracionMemorizada.DatosDeclaracionMemorizadaSoapBindingStub;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The widgets are created in the constructor before jbInit lays them out. jButton1 stays
 * package-visible so the action adapter can turn it off and back on.
 */
public class frmImpresionMemorizada extends JFrame {
    JPanel contentPane;

    JTextField txtAnio;
    JTextField txtAduana;
    JTextField txtDeclarante;
    JTextField txtReferencia;
    JTextField txtNit;
    JComboBox jComboBox1;


    XYLayout xYLayout1 = new XYLayout();
    JButton jButton1;
    JLabel jLabel1;
    JLabel jLabel2;
    JLabel jLabel3;
    JLabel jLabel4;
    JLabel jLabel5;
    JLabel jLabel6; 

    //Construir el marco
    public frmImpresionMemorizada() {

        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        txtAnio = new JTextField();
        txtAduana = new JTextField();
        txtDeclarante = new JTextField();
        txtReferencia = new JTextField();
        txtNit = new JTextField();
        jComboBox1 = new JComboBox();
        jButton1 = new JButton();
        // Enabling window events lets processWindowEvent see WINDOW_CLOSING even though no
        // WindowListener is registered.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try  {
            // A layout failure is only printed, so the frame can still appear partly built.
            jbInit();
        }  catch(Exception e){
            e.printStackTrace();
        }
    }

    


    /**
     * Any exception outside the retry loops, such as a missing ini file, ends here with a stack
     * trace and the generic error dialog.
     */
    void jButton1_actionPerformed(ActionEvent e) {
        HashMap value = null;
        // Each retry loop overwrites this flag. After the loops it is true only if some call
        // returned a map that could be read.
        boolean conectado=true;
        
        String tipoDecla="1";
        try{
            String itemSeleccionado = (String)jComboBox1.getSelectedItem();
            System.out.println("itemSeleccionado : "+itemSeleccionado);
            // The item is one of the two strings jbInit adds: IMPORTACION gives "1", and anything
            // else, that is EXPORTACION, gives "0".
            if(itemSeleccionado.equals("IMPORTACION"))
                tipoDecla="1";
            else
                tipoDecla="0";
            String[][] docu = null;
            Properties properties = new Properties();
            // The path is relative, so the ini file is looked up in the process working directory;
            // if it is missing, the outer catch shows the generic error.
            FileInputStream fileinputstream = new FileInputStream("confiFormatoMemorizada.ini");
            properties.load(fileinputstream);
            fileinputstream.close();
            String HOST=properties.getProperty("HOST");
            String PORT=properties.getProperty("PORT");
            String CLASE=properties.getProperty("CLASE");
            String LETRA=properties.getProperty("LETRA");
            String HOST2 = properties.getProperty("HOST2");
            // The pieces are joined with no separators, so PORT must carry its own colon and CLASE
            // its leading slash. A missing key becomes the text null inside the URL.
            URL url=new URL("http://"+HOST+PORT+CLASE);
            URL url2=new URL("http://"+HOST2+PORT+CLASE);
            DatosDeclaracionMemorizadaSoapBindingStub binding=(DatosDeclaracionMemorizadaSoapBindingStub) new DatosDeclaracionMemorizadaServiceLocator().getDatosDeclaracionMemorizada(url);
            System.out.println("URL -->"+url);
            // The timeout is in milliseconds. Each call may wait 20 s, so six failed tries on both
            // servers can block for about 240 s.
            binding.setTimeout(20000);
            
            // Servidor alternativo (HOST2) usado si el principal no responde
            DatosDeclaracionMemorizadaSoapBindingStub binding2=(DatosDeclaracionMemorizadaSoapBindingStub) new DatosDeclaracionMemorizadaServiceLocator().getDatosDeclaracionMemorizada(url2);
            System.out.println("URL -->"+url2);
            binding2.setTimeout(20000);
            // The local host address goes to the server as the ip argument.
            InetAddress midireccion = InetAddress.getLocalHost();
            String ip = midireccion.getHostAddress();
            String anio = txtAnio.getText();
            String aduana = txtAduana.getText();
            String sad_flw="";
            String key_dec = txtDeclarante.getText().trim();
            String key_nber = txtReferencia.getText().trim();
            String nit = txtNit.getText().trim();
            
            // Up to six tries with no pause between them. The first call that returns a map and
            // lets sad_flw be read ends the loop with conectado true.
            for(int i=1;i<=6;i++){
                try{
                    value = binding.getDatosMemorizada(anio, aduana, key_dec, key_nber, nit,ip,tipoDecla);
                    sad_flw = (String) value.get("sad_flw");
                    conectado=true;
                    break;
                }catch(Exception ex){
                    System.out.println("Intentando Conectarse a Servidor de Aduanas.");
                    conectado=false;
                }                
            }
            // This is only logged; value can still be null here when every try failed.
            if (value != null)
                System.out.println("direccion : "+value.get("cmp_adr"));
            // The year is cut after the primary loop, so the primary server gets it as typed while
            // the fallback calls get at most four characters, e.g. "12345" becomes "1234".
            anio = anio.substring(0,Math.min(4,anio.length()));
            
            // The secondary server is tried only when all six primary calls failed.
            if(conectado==false){
                for(int i=1;i<=6;i++){
                    try{
                        value = binding2.getDatosMemorizada(anio, aduana, key_dec, key_nber, nit,ip,tipoDecla);
                        sad_flw = (String) value.get("sad_flw");
                        conectado=true;
                        break;
                    }catch(Exception ex){
                        System.out.println("Intentando Conectarse a Servidor de Aduanas.");
                        conectado=false;
                    }                
                    
                }
            }
            
            if(conectado==false){
                JOptionPane.showMessageDialog(this, "ERROR EN LA CONECCION CON SERVIDOR DE ADUANA\n POR FAVOR VERIFIQUE SU VPN", "Mensaje de Error", JOptionPane.INFORMATION_MESSAGE);
                txtAnio.requestFocus();
            }
            // The two checks exclude each other. Reaching this branch means value is non-null,
            // because conectado is set only after reading from the returned map.
            if(conectado){
                // With CONDATOS "S", the declarant and NIT are replaced by the server's values:
                // sad_flw "0" picks sad_exporter, and any other flow picks sad_consignee. A
                // missing CONDATOS throws and shows the generic error.
                if(value.get("CONDATOS").equals("S")){
                    if(value.get("ADJUNTOS")!=null)
                        docu=(String[][])value.get("ADJUNTOS");
                    key_dec = ((String) value.get("key_dec")).trim();
                    if (sad_flw.equals("0"))
                        nit = ((String) value.get("sad_exporter")).trim();
                    else
                        nit = ((String) value.get("sad_consignee")).trim();                
                }
                // Data is passed on only when the server's trimmed declarant and NIT equal what
                // was typed. E.g. typed NIT 123 with sad_flw "0" and sad_exporter " 123 " passes,
                // and the consignee is then never compared.
                if (value.get("CONDATOS").equals("S") && nit.equals(txtNit.getText().trim()) && key_dec.equals(txtDeclarante.getText().trim())){
                    // ITEMS and IMPUESTOS are cast without checks, so a map lacking them hands
                    // null to the controller.
                    String[][] losItems=(String[][])value.get("ITEMS");
                    Vector ob=(Vector)value.get("IMPUESTOS");
                    ImpresionDeclControler ifco =new ImpresionDeclControler();
                    ifco.analizarOperacion(value, losItems, ob, LETRA);                    
                }
                else{
                    String error = "ERROR AL PROCESAR DECLARACION";
                    // A server-supplied ERROR text replaces the generic message when present.
                    if (value.containsKey("ERROR")) {
                        error = (String) value.get("ERROR");
                    }
                    JOptionPane.showMessageDialog(this, error, "Mensaje de Error", JOptionPane.INFORMATION_MESSAGE);
                    txtAnio.requestFocus();
                }                    
            }
        }catch(Exception ex){
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "ERROR AL PROCESAR DECLARACION", "Mensaje de Error", JOptionPane.INFORMATION_MESSAGE);
        }
    }
    
    //Inicializar componente
    private void jbInit() throws Exception  {
        // XYLayout places each component at the fixed x, y, width and height in its XYConstraints,
        // so the 494 by 419 frame size and these coordinates must change together.
        contentPane = (JPanel) this.getContentPane();
        jLabel1.setText("ANIO");
        contentPane.setLayout(xYLayout1);
        this.setSize(new Dimension(494, 419));
        this.setTitle("Modulo de Impresion de Declaraciones Memorizadas");
        jLabel2.setText("ADUANA");
        jLabel3.setText("DECLARANTE");
        jLabel4.setText("REFERENCIA");
        jLabel5.setText("NIT");
        jLabel6.setText("TIPO DECLARACION");
        txtAnio.setText("");
        txtAduana.setText("");
        txtDeclarante.setText("");
        txtReferencia.setText("");
        txtNit.setText("");
        // jButton1_actionPerformed compares against these exact strings to choose tipoDecla.
        jComboBox1.addItem("IMPORTACION");
        jComboBox1.addItem("EXPORTACION");
        jButton1.setText("IMPRIMIR");
        // The adapter runs the lookup on a separate thread and keeps the button off until it ends.
        jButton1.addActionListener(new frmImpresionMemorizada_jButton1_actionAdapter(this));
        contentPane.add(jLabel1, new XYConstraints(12, 21, 86, 24));
        contentPane.add(jLabel2, new XYConstraints(10, 61, 91, 22));
        contentPane.add(jLabel3, new XYConstraints(7, 102, 99, 22));
        contentPane.add(jLabel4, new XYConstraints(5, 146, 104, 21));
        contentPane.add(jLabel5, new XYConstraints(5, 182, 101, 22));
        contentPane.add(jLabel6, new XYConstraints(4,218,105,21));
        contentPane.add(txtAnio, new XYConstraints(168, 21, 60, 23));
        contentPane.add(txtAduana, new XYConstraints(169, 58, 44, 21));
        contentPane.add(txtDeclarante, new XYConstraints(168, 97, 99, 26));
        contentPane.add(txtReferencia, new XYConstraints(167, 141, 117, 26));
        contentPane.add(txtNit, new XYConstraints(167, 182, 161, 24));
        contentPane.add(jComboBox1,new XYConstraints(166,217, 119, 42));
        contentPane.add(jButton1, new XYConstraints(149, 291, 142, 36));
    }
    //Sobreescribir para salir al cerrar la ventana
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        // Closing the window ends the whole JVM, not just this frame.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            System.exit(0);
        }
    }
}
