/*
 * Lists the titles of a set of ticks as rows of a one-column table in a scroll pane, and links
 * each row to a point in time. init only builds the empty scroll pane. setTicks must then be
 * called to store the ticks and the timeline applet and to put the real table in the pane. After
 * that, clicking a row passes that tick's time to setPlayerTime, and hilightItem selects and
 * reveals a row.
 */
package web;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

public class SlideList extends Applet {

    JTable jTable1;
    LightTick[] ticks = null;
    NewTimeLineApplet timeLineApplet;
    JScrollPane jScrollPane1;
    BorderLayout borderLayout1;
    JLabel titleLabel;

    /**Construct the applet*/
    public SlideList() 
    {
        // The table made here has no rows and is replaced by setTicks, so hilightItem called
        // before setTicks acts on an empty table.
        jTable1 = new JTable();
        jScrollPane1 = new JScrollPane();
        borderLayout1 = new BorderLayout();
        titleLabel = new JLabel();
    }

    /**
     * Selects row i alone and scrolls so that its strip at y = row height times i is shown; with
     * 16-pixel rows, row 5 is the strip from y 80 to 96. This relies on every row having the same
     * height.
     */
    public void hilightItem(int i) 
                {
          ListSelectionModel lsm= jTable1.getSelectionModel();
          lsm.setSelectionInterval(i,i);
          int h = jTable1.getRowHeight();
          jTable1.scrollRectToVisible(new Rectangle(0, h*i, 10, h));
                }

    /**Initialize the applet*/
    public void init() {
        try {
            // A failed look-and-feel switch is ignored, so the applet still builds with the
            // default look.
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        } catch(Exception ex) {}

        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**Component initialization*/
    private void jbInit() throws Exception
    {
        this.setBackground(SystemColor.activeCaptionBorder);
        titleLabel.setMinimumSize(new Dimension(50, 50));
        titleLabel.setPreferredSize(new Dimension(50, 50));
        titleLabel.setText("<HTML><B>Slide Titles - Click on a title to reposition the movie</B></HTML>");
        this.setLayout(borderLayout1);
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setAlignmentX(0.5f);
        jScrollPane1.setAutoscrolls(true);
        jScrollPane1.setPreferredSize(new Dimension(200,750));
        // Only the scroll pane is added here; the table goes into its viewport later, in setTicks.
        this.add(jScrollPane1,BorderLayout.CENTER);
    }

    public void setTicks(final NewTimeLineApplet applet, LightTick[] t) 
    {
        timeLineApplet = applet;
        ticks = t;

        String[] columnNames={"<html><center><b><Font color=\"blue\">Slide Titles</font><br><font size=\"smaller\">Click on a title to reposition the movie</html>"};
        // There is one row per tick in array order, so a row index is also the tick index the
        // click handler reads.
        Object[][] data=new Object[ticks.length][1];
        // 33 characters is the rule
        for (int i=0;i<ticks.length;i++) 
        {
            String content = ticks[i].getContent_Title();
            // A title longer than 33 characters becomes its first 30 plus "...", which is again
            // 33; a 40-character title loses its last 10. A title of exactly 33 stays whole.
            if (content.length()>33) {
            	content = content.substring(0,30)+ "...";
            	System.out.println(content);
            }
            data[i][0]= "<html>"+content+"</html>";
        }
        jTable1 = new JTable(data,columnNames);
        // The header's default renderer is cast to JLabel to give the two-line HTML header a
        // height of 60 pixels.
        JLabel l = (JLabel)jTable1.getTableHeader().getDefaultRenderer();
        l.setPreferredSize(new Dimension(0,60));

        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTable1.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 11));
        // clicking a title moves the player to that slide's time
        MouseListener mouseListener=new MouseAdapter() 
            {
                public void mouseClicked(MouseEvent e) 
                {
                Point origin=e.getPoint();
                // The row under the click point picks the tick whose time is sent to the timeline
                // applet.
                int row=jTable1.rowAtPoint(origin);
                timeLineApplet.setPlayerTime(ticks[row].getTime());
                }
           }
        ;
        jTable1.addMouseListener(mouseListener);
        jScrollPane1.getViewport().add(jTable1,null);
    }

} // end class
