package bratanix;

import java.applet.Applet;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JTextArea;

/**
 * Shows the running JDK version and colours the applet red, yellow or green by its minor digit
 * ("1.x" versions) or its leading number (later ones).
 */
public class Applet1 extends Applet {
  private boolean isStandalone = false;
  GridLayout gridLayout1;
  JTextArea jTextArea1 = new JTextArea();

  //Construct the applet
  public Applet1() {
	  gridLayout1 = new GridLayout();
  }
  //Initialize the applet
  public void init(){
    try  {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  //Component initialization
  private void jbInit() throws Exception  {
    jTextArea1.setBackground(Color.white);
    // Disabled so the text cannot be edited, which is why its colour is set with
    // setDisabledTextColor below.
    jTextArea1.setEnabled(false);
    jTextArea1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 18));
    String version = System.getProperty("java.version");
    // A "1.x" version gives the character at index 2, so "1.4.2_03" gives 4 and "1.6.0" gives 6;
    // a later version gives its leading number, so "17.0.15" gives 17.
    int v = version.startsWith("1.") ? Integer.parseInt(version.substring(2, 3))
        : Integer.parseInt(version.split("[^0-9]")[0]);
    System.out.println(version+" "+v);

    String message1 = "Your Browser is Java enabled - JDK version is "+version;
    String message2 = "";
    Color c = Color.white;

    if(v<4) {
    	c = Color.red;
    	message2 = "This Java version is too old - you should upgrade";
    	
    }
    else if(v==4) {
    	c = Color.yellow;  
    	message2 = "Although this Java version should be ok, we suggest that you upgrade to a newer version";
    	
    }
    else {
    	c = Color.green;
    	message2 = "This Java version is fine.";
    	
    }
    jTextArea1.setDisabledTextColor(c);
    jTextArea1.setText(message1+"\n"+message2);
    this.setBackground(c);
    this.setLayout(gridLayout1);
    this.add(jTextArea1, null);

  }
}
