/*
 * Embeds a timeline and a control panel in a web page and drives a movie player on the same page
 * by evaluating JavaScript expressions through the page window. Times, called ticks, are read from
 * applet parameters and handed to a sibling slide-list applet. A Swing timer polls the player
 * every 750 ms and feeds the scaled second into setTime. setTime moves the timeline cursor, finds
 * the tick that covers that second and, when the tick changes, loads its note or slide. init must
 * run fully before polling starts, because the timer reads the scale field that jbInit fills and
 * uses the JavaScript window that init obtains.
 */
package web;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import netscape.javascript.JSObject;

/**
 * Applet that owns every control, the tick array and the current position (curSec, curTickIndex);
 * buttons and the nested TimeLine call back into it, and every command to the player goes through
 * jswindow.eval.
 */
public final class NewTimeLineApplet extends Applet implements ActionListener {
	JButton about;
  JButton help;
	JButton ff;
	JButton fb;
	JButton small;
	JButton large;
	JButton medium;
	JButton start;
	JButton toggle;
	JButton restart;
	JButton stop;
	JButton getTime;
	JButton setTime;
	JLabel timeLabel;
	JLabel scaleLabel;
	JLabel lodeLabel;
  JLabel contentTitleText;
	JLabel timeText;
	JLabel lenText;
	JTextField timeTextField;
	JTextField scaleTextField;
	JPanel controlPanel;
	JPanel timeLinePanel;
	GridBagConstraints c;
  GridBagLayout buttonPanel_gridLayout;
  JPanel infoPanel;
  JPanel contentTitlePanel;
  
  BorderLayout borderLayout_controlPanel;
  BorderLayout borderLayout_timeLinePanel;
  BorderLayout borderLayout_infoPanel;
  BorderLayout borderLayout_top;
  FlowLayout flowLayout_timeControlPanel;
  
  TitledBorder titledBorder_videoSize;
  TitledBorder titledBorder_timeControl;
  TitledBorder titledBorder_vcr;
  TitledBorder titledBorder_about;
 
  JPanel helpPanel;
  GridLayout gridLayout_timePanel;
  GridLayout gridLayout_contentTitlePane;
  GridLayout gridLayout_helpPane;
  GridLayout gridLayout_vcr;
  GridLayout gridLayout_videoSizePanel;
  JPanel videosizePanel;
  JPanel timeControlPanel;
  JPanel timePanel;
  JPanel vcrPanel;
  JPanel vcrSub1Panel;
  JPanel vcrSub2Panel;
  JPanel buttonPanel;
  
	TimeLine timeLine;
	/**
	 * Looked up by sendTicks during init; refreshInfo calls hilightItem on it, so it must be set
	 * before the first poll.
	 */
	private SlideList slideListApplet;
  
  /**
   * Impostando il parametro da file di parametri html
   * indica se l'applet deve essere eseguita in modalita'
   * standalone quindi ottimizzando il meccanismo di visualizzazione
   * in questa modalita'.
   */
  private boolean staticVersion = false;
 
	/**
	 * Name under which the slide-list applet is looked up in the applet context.
	 */
	final String slideAppletName = "slideTitles";
	final String movieName = "movie1";
	
	final String resumeText = "play";
	final String suspendText = "suspend";
	final String restartText = "restart";
	final String ffText = " >> ";
	final String fbText = " << ";
	/**
	 * Each command is a JavaScript expression evaluated in the page window; it names functions the
	 * hosting page is expected to define, applied to what detect returns for movieName.
	 */
	final String resumeCommand = "PlayIt(detect(\"" + movieName + "\"))";
	final String suspendCommand =
		"StopIt(detect(\"" + movieName + "\"))";
	final String restartCommand =
		"StartIt(detect(\"" + movieName + "\"))";
	final String getMovieTime =
		"getTime(detect(\"" + movieName + "\"))";
	final String reshape = "reshape(2)";
	final String lodeText =
		"<html><center><font color=\"blue\">LODE system</font></html>";
	private String contentFrame;
	private String contentServlet;
	/**
	 * delay reads and updates lastTime and keeps at least minDeltaTime milliseconds between player
	 * commands.
	 */
	private long lastTime;
	private long minDeltaTime;
	/**
	 * Filled in init from the tick0..tickN parameters; tickIndexAtSec and setTime treat it as
	 * ordered by ascending time.
	 */
	private LightTick[] theTick;
  /**
   * Added to a tick's content_Id to form the slide image number in standalone mode.
   */
  private int slideCountShift = 1;
  
  /**
   * Indica se alla risorsa immagine deve essere fatto il padding
   * per avere un valore di controllo a 4 cifre.
   */
  private boolean zeroPrefix = true;
	/**
	 * The Swing timer fires on the event thread every 750 ms, so each poll runs a full setTime,
	 * including any content load.
	 */
	Timer pollingTimer = new Timer(750, new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			setTime(getPlayerTime());
		}
	});
	/**
	 * Formats a count of seconds as a duration; for example, 3725 s becomes 01:02:05.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
	/**
	 * -1 means no tick is current: either the list is empty or the position is before the first
	 * tick.
	 */
	private int curTickIndex;
	private int curSec;
	private Applet thisApplet;
	private JSObject jswindow;

	public NewTimeLineApplet() {
		super();
		// GMT keeps the local zone offset out of formatted durations, because new Date(sec * 1000)
		// is read as elapsed time.
		df.setTimeZone(TimeZone.getTimeZone("GMT"));
		curTickIndex = -1;
		theTick = new LightTick[0];
		timeLine = new TimeLine(this);
		lastTime = 0;
		minDeltaTime = 1000;
    gridLayout_helpPane = new GridLayout();
    gridLayout_contentTitlePane = new GridLayout();
    gridLayout_timePanel = new GridLayout();
    gridLayout_vcr = new GridLayout();
    gridLayout_videoSizePanel = new GridLayout();
    c = new GridBagConstraints();
    buttonPanel_gridLayout = new GridBagLayout();
    flowLayout_timeControlPanel = new FlowLayout();
    borderLayout_timeLinePanel = new BorderLayout();
    borderLayout_infoPanel = new BorderLayout();
    borderLayout_controlPanel = new BorderLayout();
    borderLayout_top = new BorderLayout();
    about = new JButton();
    help = new JButton();
    ff = new JButton();
    fb = new JButton();
    small = new JButton();
    large = new JButton();
    medium = new JButton();
    start = new JButton();
    toggle = new JButton();
    restart = new JButton();
    stop = new JButton();
    getTime = new JButton();
    setTime = new JButton();
    helpPanel = new JPanel();
    timeLinePanel = new JPanel();
    infoPanel = new JPanel();
    vcrPanel = new JPanel();
    vcrSub1Panel = new JPanel();
    vcrSub2Panel = new JPanel();
    videosizePanel = new JPanel();
    timeControlPanel = new JPanel();
    timePanel = new JPanel();
    contentTitlePanel = new JPanel();
    buttonPanel = new JPanel();
    controlPanel = new JPanel();
    timeTextField = new JTextField();
    scaleTextField = new JTextField();
    lodeLabel = new JLabel();
    scaleLabel = new JLabel();
    timeLabel = new JLabel();
    timeText = new JLabel();
    lenText = new JLabel();
    contentTitleText = new JLabel();
    titledBorder_videoSize = new TitledBorder("");
    titledBorder_timeControl = new TitledBorder("");
    titledBorder_vcr = new TitledBorder("");
    titledBorder_about = new TitledBorder("");
		thisApplet = this;

	}

  /**
   * Every click first passes through delay, which can block the event thread for up to a second.
   */
  public final void actionPerformed(ActionEvent e) {
    delay();
    Object target = e.getSource();
    if (target == toggle) {
			toggleState();
		} else if (target == getTime) {
			Object v = jswindow.eval(getMovieTime);
			double factor = Double.parseDouble(scaleTextField.getText());
			// Player time is turned into scaled seconds; for example, a player value of 100 with
			// scale 3 gives 33.333…, which the next step cuts to 33.33.
			double d = Double.parseDouble(v.toString()) / factor;
      // tronca a due cifre decimali.
      d = (int)(d*100) / 100.0;
			timeTextField.setText("" + d);
		} else if (target == setTime) {
			// The field holds scaled seconds; setPlayerTime multiplies them back by the scale
			// before seeking.
			setPlayerTime(Double.parseDouble(timeTextField.getText()));
		} else if (target == restart) {
			// After restarting, setToggleState(resumeText) sends the play command and leaves the
			// toggle offering "suspend".
			jswindow.eval(restartCommand);
			setToggleState(resumeText);
    	} else if (target == ff) {
			// Steps the local position by 15 s through setTime, which also updates the tick and
			// content, then seeks the player to the new curSec; the backward branch clamps at 0.
			setTime(curSec + 15);
			setPlayerTime(curSec);

		} else if (target == fb) {
			setTime(Math.max(0, curSec - 15));
			setPlayerTime(curSec);

		/*
		 *  Per i tre bottoncini small, medium e large
		 * chiama ad esempio la funzione
		 * reshape(3) su player
		 * leggendo il comando associato al bottone,
		 * che contiene l'informazione (3 - 2 - 1)
		 */
		}else {
			// inviamo il comando al player.
			JButton jb =(JButton)e.getSource();
			String command = jb.getActionCommand();
			jswindow.eval(command);
		}

	}

  /**
   * Synchronized so that concurrent callers are spaced one after another; if the previous call was
   * 400 ms ago, it beeps and sleeps 600 ms, and it stamps lastTime after the sleep.
   */
  public final synchronized void delay() {
		long now = new Date().getTime();
		long delta = now - lastTime;
		if (delta < minDeltaTime) {
			Toolkit.getDefaultToolkit().beep();
			long waitingTime = minDeltaTime - delta;
			try {
				Thread.sleep(waitingTime);
			} catch (InterruptedException ex) {
				System.out.println(ex.toString());
			}
		}
		lastTime = new Date().getTime();
	}

  /**
   * Sends the suspend command when the applet is garbage collected.
   */
  public final void finalize() {
		jswindow.eval(suspendCommand);
		try {
			super.finalize();
		} catch (Throwable ex) {
		}
	}

  /**
   * Falls back to def when the page does not supply the parameter.
   */
  private final String getParameter(String key, String def) {
		return (getParameter(key) != null ? getParameter(key) : def);
	}

  /**
   * Returns the player time divided by the scale and rounded to the nearest whole second; for
   * example, 7.6 with scale 1 gives 8.
   */
  public final int getPlayerTime() {
		Object v = jswindow.eval(getMovieTime);
		double factor = Double.parseDouble(scaleTextField.getText());
		long d = Math.round(Double.parseDouble(v.toString()) / factor);
    d = (int)(d*100) / 100;
		return (int) d;
	}

  /**
   * The order of steps matters: the JavaScript window comes first, sendTicks blocks until the
   * slide list exists, jbInit fills the scale field, and only then does polling start and playback
   * resume.
   */
  public final void init() {
		try {
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception e) {
		}
		jswindow = JSObject.getWindow(this);
		// estraggo alcuni parametri.
		contentFrame =
			getParameter("contentFrame");
		contentServlet = getParameter("contentServlet");
    
    /*
     * In modalita' statica cambiano alcune caratteristiche
     * di reperimento delle informazioni:
     * non si utilizzano le servlet web.
     */
    String tempStaticVersion = getParameter("standalone");
    // Only the exact string "true" switches to standalone mode.
    if (tempStaticVersion.equals("true")) staticVersion = true;
    
    // impostare il parametro slideCountShift nella modalita' statica
    // se lo slideTitle non parte da zero ma parte da quota intera.
    String scs = getParameter("slideCountShift","1");
    slideCountShift = Integer.parseInt(scs);
    
    String zp = getParameter("zeroPrefix", "true");
    if (zp.equals("true")) {
        zeroPrefix = true;
    } else {
        zeroPrefix = false;
    }

		// legge i tick da html.
		int tickCount = Integer.parseInt(getParameter("tickCount"));
		theTick = new LightTick[tickCount];
		for (int i = 0; i < tickCount; i++) {
			theTick[i] = new LightTick(getParameter("tick" + i));
		}
		// Blocks init until the slide-list applet is present in the page.
		sendTicks();
		int bgColor = Integer.parseInt(getParameter("bgColor"));
		// Color(int) uses the low 24 bits as RGB; for example, 16777215 gives white.
		setBackground(new Color(bgColor));
		jbInit();
		int totSec = Integer.parseInt(getParameter("totSec"));

		timeLine.setTotSec(totSec);
		// For example, totSec 5400 is shown as "Total time: 01:30:00".
		lenText.setText("<HTML>Total time: " + df.format(new Date(totSec * 1000)) + "</HTML>");
		pollingTimer.start();
		// La stringa indica il bottone successivo ed e' il complementare
		// di quello che puo' essere effettivamente.
		setToggleState(resumeText);
	}

  /**
   * Builds the panel tree. It also loads the scale parameter into scaleTextField, which every time
   * conversion parses with Double.parseDouble.
   */
  public final void jbInit() {
		contentTitleText.setBackground(UIManager.getColor("Button.background"));
    contentTitleText.setAlignmentX(0.5f);
    contentTitleText.setBorder(BorderFactory.createLoweredBevelBorder());
    contentTitleText.setPreferredSize(new Dimension(66, 21));
    contentTitleText.setHorizontalAlignment(SwingConstants.CENTER);
    contentTitlePanel.setAlignmentX(0.5f);
    contentTitlePanel.setLayout(gridLayout_contentTitlePane);
    contentTitlePanel.add(contentTitleText, null);
    lenText.setPreferredSize(new Dimension(120, 21));
    lenText.setBorder(BorderFactory.createLoweredBevelBorder());
    lenText.setHorizontalAlignment(SwingConstants.CENTER);
    timePanel.setLayout(gridLayout_timePanel);
    timePanel.add(lenText, null);
    infoPanel.setLayout(borderLayout_infoPanel);
    infoPanel.setBorder(BorderFactory.createEtchedBorder());
    infoPanel.add(contentTitlePanel, BorderLayout.CENTER);
    infoPanel.add(timePanel, BorderLayout.EAST);
    timeLinePanel.setBorder(BorderFactory.createLoweredBevelBorder());
    timeLinePanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 46));
    timeLinePanel.setMinimumSize(new Dimension(82, 46));
    timeLinePanel.setPreferredSize(new Dimension(218, 46));
    timeLinePanel.setLayout(borderLayout_timeLinePanel);
    timeLabel.setText("time");
    getTime.setText("getTime");
    getTime.addActionListener(this);
    setTime.setText("setTime");
    setTime.addActionListener(this);
    timeTextField.setText("0");
    timeTextField.setPreferredSize(new Dimension(50, 21));
    timeTextField.setMinimumSize(new Dimension(50, 21));
    scaleTextField.setMinimumSize(new Dimension(50, 21));
    scaleTextField.setPreferredSize(new Dimension(50, 21));
        scaleTextField.setText(getParameter("scale"));
    scaleLabel.setText("scale");
    titledBorder_timeControl.setTitleJustification(TitledBorder.CENTER);
    titledBorder_timeControl.setTitlePosition(TitledBorder.TOP);
    titledBorder_timeControl.setTitle("time control");
    timeControlPanel.setBorder(titledBorder_timeControl);
    timeControlPanel.setLayout(flowLayout_timeControlPanel);
    timeControlPanel.add(getTime, null);
    timeControlPanel.add(timeLabel, null);
    timeControlPanel.add(setTime, null);
    timeControlPanel.add(timeTextField, null);
    timeControlPanel.add(scaleTextField, null);
    timeControlPanel.add(scaleLabel, null);

    large.setText("<HTML>Large Video - Small Slide</HTML>");
		// These action commands are the JavaScript that the catch-all branch of actionPerformed
		// evaluates.
		large.setActionCommand("reshape(3);");
    large.addActionListener(this);
    medium.setText("<HTML>Medium Video - Medium Slide</HTML>");
		medium.setActionCommand("reshape(2);");
    medium.addActionListener(this);

    small.setText("<HTML>Small Video - Large Slide</HTML>");
		small.setActionCommand("reshape(1);");
    small.addActionListener(this);

    gridLayout_videoSizePanel.setHgap(0);
    gridLayout_videoSizePanel.setColumns(1);
    gridLayout_videoSizePanel.setRows(3);
    titledBorder_videoSize.setTitleJustification(TitledBorder.CENTER);
    titledBorder_videoSize.setTitlePosition(TitledBorder.TOP);
    titledBorder_videoSize.setTitle("video and slide size");
    videosizePanel.setBorder(titledBorder_videoSize);
    videosizePanel.setLayout(gridLayout_videoSizePanel);
    videosizePanel.add(large, null);
    videosizePanel.add(medium, null);
    videosizePanel.add(small, null);
    ff.setText(ffText);
    ff.addActionListener(this);
    fb.setText(fbText);
    fb.addActionListener(this);
    toggle.setText(suspendText);
		// The toggle's action command always holds the command the next click will send;
		// toggleState and setToggleState keep the command and the label in step.
		toggle.setActionCommand(suspendCommand);
		toggle.setMinimumSize(new Dimension(200, 10));
    toggle.addActionListener(this);
    restart.setText(restartText);
		restart.setActionCommand(restartCommand);
    restart.addActionListener(this);
    timeText.setMinimumSize(new Dimension(6, 21));
    timeText.setPreferredSize(new Dimension(100, 21));
    timeText.setText("");
    timeText.setBorder(BorderFactory.createLoweredBevelBorder());
    timeText.setHorizontalAlignment(SwingConstants.CENTER);
    titledBorder_vcr.setTitleJustification(TitledBorder.CENTER);
    titledBorder_vcr.setTitlePosition(TitledBorder.TOP);
    titledBorder_vcr.setTitle("movie control");
    vcrPanel.setBorder(titledBorder_vcr);
    vcrSub1Panel.add(fb, null);
    vcrSub1Panel.add(timeText, null);
    vcrSub1Panel.add(ff, null);
    vcrSub2Panel.add(toggle, null);
    vcrSub2Panel.add(restart, null);
    // An AWT component has a single parent, so adding lenText here removes it from timePanel and
    // shows it in this row.
    vcrSub2Panel.add(lenText, null);
    gridLayout_vcr.setColumns(1);
    gridLayout_vcr.setRows(2);
    vcrPanel.setLayout(gridLayout_vcr);
    vcrPanel.add(vcrSub1Panel);
    vcrPanel.add(vcrSub2Panel);
    lodeLabel.setText(lodeText);
    about.setText("About...");
    about.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        TheDialog td = new TheDialog("About", thisApplet);
				td.show();
			}
		});

    help.setText("Help...");
    help.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        TheDialog td = new TheDialog("Help", thisApplet);
				td.show();
			}
		});

    titledBorder_about.setTitleJustification(TitledBorder.CENTER);
    titledBorder_about.setTitlePosition(TitledBorder.TOP);
    titledBorder_about.setTitle("LODE \u00a9");
    gridLayout_helpPane.setColumns(1);
    gridLayout_helpPane.setRows(2);
    helpPanel.setBorder(titledBorder_about);
    helpPanel.setLayout(gridLayout_helpPane);
    helpPanel.add(about);
    helpPanel.add(help);
		// Places the size buttons and the movie controls side by side in one row.
		JPanel extraPanel = new JPanel();
    GridLayout gl = new GridLayout();
		
		gl.setColumns(2);
    gl.setRows(1);

		extraPanel.setLayout(gl);
    extraPanel.add(videosizePanel);
    extraPanel.add(vcrPanel);
    
		buttonPanel.setLayout(new BorderLayout());
    buttonPanel.setMinimumSize(new Dimension(300, 100));
    buttonPanel.setPreferredSize(new Dimension(300, 140));
    buttonPanel.add(helpPanel, BorderLayout.WEST);
    buttonPanel.add(extraPanel, BorderLayout.CENTER);
    controlPanel.setLayout(borderLayout_controlPanel);
    controlPanel.add(buttonPanel, BorderLayout.CENTER);
    controlPanel.add(infoPanel, BorderLayout.NORTH);
    controlPanel.add(timeControlPanel, BorderLayout.SOUTH);
    // The timeline goes on top and all controls go below.
    this.setLayout(borderLayout_top);
    this.add(timeLine, BorderLayout.NORTH);
    this.add(controlPanel, BorderLayout.CENTER);
	}

  /**
   * Always refreshes the time label, and refreshes the title and slide highlight only when a tick
   * is current.
   */
  private final synchronized void refreshInfo() {
		timeText.setText("<HTML>Time: " + df.format(new Date(curSec * 1000)) + "</HML>");
		if (curTickIndex >= 0 && curTickIndex < theTick.length) {
			contentTitleText.setText(
      "<HTML><FONT COLOR=BLUE>"
      + theTick[curTickIndex].getContent_Title()
      + "</FONT></HTML>");

			slideListApplet.hilightItem(curTickIndex);
		}
	}

  /**
   * Attende che l'applet con la lista delle slide sia disponibile
   * e le passa i tick.
   */
  public void sendTicks() {
    // Polls once a second with no upper limit for the applet named slideTitles, and ignores
    // interrupts.
    AppletContext context = getAppletContext();
		while (true) {
			slideListApplet =
				(SlideList) context.getApplet(slideAppletName);
			if (slideListApplet != null) {
        break;
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ex) {
			}
		}
		slideListApplet.setTicks(this, theTick);
	}

  /**
   * The inverse of getPlayerTime: for example, 30 s with scale 2 seeks the player to 60.0. The
   * local position follows on the next poll.
   */
  public final void setPlayerTime(double sec) {
		double factor = Double.parseDouble(scaleTextField.getText());
		double d = sec * factor;
		delay();
		jswindow.eval("setTime(detect(\"" + movieName + "\")," + d + ")");
	}

  public final void setTick(int tick) {
		// Seeks the player to the start time of the tick at the given index.
		setPlayerTime(theTick[tick].getTime());
	}

  /**
   * Recomputes the tick only when curSec leaves the current tick's span. With ticks at 0, 60 and
   * 120 and index 1, sec 90 keeps index 1; sec 120 also keeps it, because the test is a strict
   * greater-than; sec 121 moves to index 2. Content is loaded only on such a change.
   */
  public final void setTime(int sec) {
		URL url = null;
		curSec = sec;
		if (theTick.length > 0) {
			if ((curTickIndex < 0)
				|| (curSec < theTick[curTickIndex].getTime())
				|| ((curTickIndex < theTick.length - 1)
					&& (curSec > theTick[curTickIndex + 1].getTime()))) {
				// Nel caso in cui sia sotto al primo
				// tick,
				// curTickIndex sara' -1.
				curTickIndex = tickIndexAtSec(sec);
				// A negative index means the position is before the first tick, so nothing is
				// loaded.
				if (curTickIndex >= 0) {
				// Ticks of class core.Note open a note page, and every other tick is treated as a
				// slide.
				if (theTick[curTickIndex].getClassName().equals("core.Note")) {
					try {
						LightTick tick = theTick[curTickIndex];
            if (staticVersion) {
                // Standalone mode builds a static page path from contentFrame and content_Id;
                // otherwise the servlet receives all four ids as query parameters.
                url = new URL(getCodeBase().toExternalForm() + contentFrame + "/" + theTick[curTickIndex].content_Id+".html");
            } else {
                url = new URL(getCodeBase(),contentServlet + "?course_Id=" + tick.course_Id + "&courseEdition_Id=" + tick.courseEdition_Id + "&lecture_Id=" + tick.lecture_Id + "&content_Id=" + tick.content_Id);
            }
                } catch (Exception ex) {
          // On failure the error is shown, url stays null and no page is opened.
          JOptionPane.showMessageDialog(this,ex.getMessage(), "Errore",JOptionPane.ERROR_MESSAGE);
				}
			} else {
          try {
                if (staticVersion) {
                    // For example, shift 1 and content_Id 6 give 7, which zero padding turns into
                    // "0007".
                    int n = slideCountShift + theTick[curTickIndex].content_Id;
                    System.out.println(""+zeroPrefix+" "+n) ;
                    
                    // in funzione del flag dovra' essere inserito un prefisso di controllo.
                    String slideNumber = ""+n;
                    if (zeroPrefix) {
                        slideNumber = "000"+n;
                        int le = slideNumber.length();
                        slideNumber = slideNumber.substring(le-4,le);
                    }
                    String arg="loadImage(\""+contentFrame + "/"+ slideNumber +"\")";
                    // Standalone slides are loaded by a JavaScript call rather than a URL, so url
                    // stays null and showDocument is skipped.
                    jswindow.eval(arg);
                    System.out.println(""+zeroPrefix+" "+arg) ;
                } else {
                    // Server mode opens the contentFrame JSP page for the slide in the frame of
                    // the same name.
                    url =
                         new URL(
                         this.getCodeBase(),
                         contentFrame
                         + ".jsp?content_Id="
                         + theTick[curTickIndex].content_Id);
                }
            } catch (MalformedURLException ex) {
          JOptionPane.showMessageDialog(this,ex.getMessage(), "Errore",JOptionPane.ERROR_MESSAGE);
			}
		}
				}

		}
		}
		if (url != null) {
			// Opens the page in the browser frame named by contentFrame.
			getAppletContext().showDocument(url, contentFrame);
		}
		// The cursor and labels are refreshed on every call, even when the tick did not change.
		timeLine.setTime(curSec);

		refreshInfo();

	}

  /**
   * The argument names the action to perform now: suspendText suspends and makes the toggle offer
   * play; any other value resumes and makes it offer suspend.
   */
  public final void setToggleState(String actionText) {
		if (actionText.equals(suspendText)) {
			jswindow.eval(suspendCommand);
			toggle.setText(resumeText);
			toggle.setActionCommand(resumeCommand);

		} else {
			jswindow.eval(resumeCommand);
			toggle.setText(suspendText);
			toggle.setActionCommand(suspendCommand);
		}

	}

  public final void stop() {
		// Called when the page is left; it pauses the player.
		jswindow.eval(suspendCommand);
	}

  /**
   * Scans back from the last tick to the first whose time is at or before sec. With ticks at 0, 60
   * and 120, sec 75 and sec 60 both give 1, and any sec below the first tick's time gives -1.
   */
  private final int tickIndexAtSec(int sec) {
		if (theTick.length > 0) {
			int index = theTick.length - 1;
			while ((index >= 0) && (sec < theTick[index].getTime())) {
				index--;
			}
			return index;
		}
		return -1;
	}

  /**
   * Sends the command stored on the toggle, flips the label and the stored command to the opposite
   * action, and returns the command that was sent.
   */
  public final String toggleState() {
		String command = toggle.getActionCommand();
		jswindow.eval(command);
		if (command.equals(resumeCommand)) {
			toggle.setText(suspendText);
			toggle.setActionCommand(suspendCommand);

		} else {
			toggle.setText(resumeText);
			toggle.setActionCommand(resumeCommand);

		}
		return command;
	}

  /**
   * Draws a horizontal line, tick marks and a red cursor for curSec, all scaled linearly from
   * seconds to pixels by totSec over the panel width; hovering shows the title of the tick under
   * the pointer, and pressing seeks the player.
   */
  static final class TimeLine
		extends JPanel
		implements MouseListener, MouseMotionListener {
		private final Color backgroundColor;
		private int curSec;
		private int lastMouseX;
		private boolean mouseIn;
		private NewTimeLineApplet ownerApplet;
		private final Color textColor;

		private final Color timeCursorColor;

		private final Color timelineColor;

		private int totSec;

		public TimeLine(NewTimeLineApplet ownerApplet) {

			super();
			mouseIn = false;
			timelineColor = new Color(0, 0, 255);
			timeCursorColor = new Color(255, 0, 0);
			backgroundColor = new Color(255, 255, 255);
			textColor = new Color(0, 0, 255);
			this.ownerApplet = ownerApplet;
			// Starting at 1 keeps the divisions by totSec defined before init calls setTotSec.
			totSec = 1;
			curSec = 0;
			this.setBackground(backgroundColor);
			this.setMinimumSize(new Dimension(600, 40));
			this.setPreferredSize(new Dimension(600, 40));
			this.addMouseListener(this);
			this.addMouseMotionListener(this);

		}
		public final void mouseClicked(MouseEvent e) {
		}
		public final void mouseDragged(MouseEvent e) {
		}
		public final void mouseEntered(MouseEvent e) {
			mouseIn = true;
		}
		public final void mouseExited(MouseEvent e) {
			mouseIn = false;
		}
		/**
		 * Draws straight onto the panel's Graphics instead of repainting; it clears the label
		 * strip, writes the hovered tick's title and redraws the cursor, but only when the hover
		 * second has reached a tick.
		 */
		public final void mouseMoved(MouseEvent e) {
			lastMouseX = e.getX();
			int sec = pixToSec(lastMouseX);
			int index = ownerApplet.tickIndexAtSec(sec);
			if (index >= 0) {
				Graphics g = this.getGraphics();
				g.setColor(backgroundColor);
				// Clears an 11-pixel strip just above the bottom edge, where the title is written.
				g.fillRect(
					2,
					this.getHeight() - 12,
					this.getWidth() - 20,
					11);
				g.setColor(textColor);
				g.drawString(
					"Seleziona:"
						+ ownerApplet.theTick[index].getContent_Title(),
					7,
					this.getHeight() - 3);
				g.setColor(timeCursorColor);
				// For example, curSec 300 on a 600-pixel panel with totSec 1200 puts the cursor at
				// x = 150.
				g.fillRect(
					(curSec * this.getWidth()) / totSec,
					1,
					2,
					this.getHeight() - 2);
				g.dispose();
			}
		}
		public final void mousePressed(MouseEvent e) {
			// Converts the pixel to seconds and seeks; setPlayerTime applies the scale.
			ownerApplet.setPlayerTime(pixToSec(e.getX()));
		}
		public final void mouseReleased(MouseEvent e) {
		}
		public final void paint(Graphics g) {
			super.paint(g);
			g.setColor(timelineColor);
			g.fillRect(5, this.getHeight() / 2, this.getWidth() - 10, 2);
			g.setColor(timelineColor);
			g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
			// Redraws the hover title during a full repaint so that it is not lost.
			if (mouseIn) {
				int sec = pixToSec(lastMouseX);
				int index = ownerApplet.tickIndexAtSec(sec);
				if (index >= 0) {
					g.drawString(
						"Seleziona:"
							+ ownerApplet
								.theTick[index]
								.getContent_Title(),
						7,
						this.getHeight() - 3);
				}
			}
			paintTimeStamps(g);
			g.setColor(timeCursorColor);
			g.fillRect(
				(curSec * this.getWidth()) / totSec,
				1,
				2,
				this.getHeight() - 2);

		}
    public final void paintTimeStamps(Graphics g) {
      // Marks start at the second tick, so the first tick gets no mark; for example, a tick at 600
      // s with width 600 and totSec 1200 is marked at x = 300.
      for (int i = 1; i < ownerApplet.theTick.length; i++) {
				int x = (ownerApplet.theTick[i].getTime() * this.getWidth()) / totSec;
				int y = this.getHeight() / 2;
				g.fillRect(x, y - 5, 2, 12);
			}
		}
		private final int pixToSec(int pix) {
			// Integer division truncates; for example, pixel 150 with width 600 and totSec 1200
			// gives 300.
			return pix * totSec / this.getWidth();
		}
    public final void setTime(int sec) {
			curSec = sec;
			// The repaint moves the cursor to the new second.
			this.repaint();
		}
    public final void setTotSec(int totSec) {
			// Does not repaint; the new length shows on the next paint.
			this.totSec = totSec;
		}
	}

}
