/*
 * Shows a non-modal dialog whose content is chosen by a type string. "About" shows an HTML text
 * label, and "Help" shows an image with a note under it. Any other type leaves the panel empty.
 * The constructor fills the panel through jbInit before calling pack, so the window is sized to
 * whatever label was added.
 */
package web;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class TheDialog extends JDialog 
{
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    String type;
    Applet applet;

    public TheDialog(String type, Applet applet) {
        // The cast picks the JDialog constructor that takes a Frame, here with no owner and no
        // title; false makes the dialog non-modal. The setup methods set the real title.
        super((Frame)null, "",false);
        this.type = type;
        this.applet = applet;
        try  {
            jbInit();
            pack();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Returns an ImageIcon, or null if the path was invalid. */
    protected static ImageIcon createImageIcon(String path, String description) {
        // The path is resolved relative to the web package, so "../" reaches its parent.
        java.net.URL imgURL = TheDialog.class.getResource(path);
        // On a missing resource this logs the path and returns null, and the label is then built
        // with text only.
        if (imgURL != null) {
            return new ImageIcon(imgURL, description);
        } else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }
    
    private void jbInit() throws Exception {
        panel1.setLayout(borderLayout1);
        getContentPane().add(panel1);
        // The type must be non-null, and the match is case-sensitive, so "about" adds nothing.
        if(type.equals("About")) setupAbout();
        if(type.equals("Help")) setupHelp();
    }
    
    private void setupAbout() {
        setTitle("About LODE");
        setLocation(200,200);
        JLabel jl = new JLabel("<HTML><font color=blue><center>The LODE system <p>   - by Alex Example and Sam Sample -   <br>Example University, Italy<p>see http://lode.example/LODE </center></font></html>");
        panel1.add(jl);
    }
     
    private void setupHelp() {
        setTitle("Help on LODE");
        setLocation(50, 50);
        ImageIcon helpIcon = createImageIcon("../help.JPG", "help image");
        JLabel jl = new JLabel("<html><font color=red>If the movie does not start by itself after the initial slide has appeared, press the RESTART button</font></html>", helpIcon, SwingConstants.CENTER);
        // makes the text appear UNDER the icon
        jl.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Together with the bottom vertical position, this centres the text horizontally below the
        // icon.
        jl.setHorizontalTextPosition(SwingConstants.CENTER);
        panel1.add(jl);
    }
}
