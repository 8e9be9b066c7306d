/*
 * Stand-in for the browser's JSObject: the window of the web page that holds the applets, that is
 * the page's script and its movie player. The browser's Java plug-in gave the real one; this one
 * takes the scripts that NewTimeLineApplet sends and does with them what the page would.
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JSObject {

    private static final Map<String, JSObject> windows = new HashMap<>();
    private static final String MOVIE = "(detect(\"movie1\")";
    private static final Pattern RESHAPE = Pattern.compile("reshape\\(([123])\\);?");
    private static final Pattern LOAD_IMAGE = Pattern.compile("loadImage\\(\"([^\"]*)\"\\);?");

    /** Movie position in thousandths of a second, as it stood at the clock time since. */
    private double position;
    private long since;
    /** What the page shows: whether the movie plays, the video size (1 to 3) and the slide image. */
    public volatile boolean playing;
    public volatile int videoSize;
    public volatile String slideImage;

    /** The window of the applet's page: one for each page, found by its document base. */
    public static synchronized JSObject getWindow(Applet applet) {
        return windows.computeIfAbsent(applet.getDocumentBase().toString(), page -> new JSObject());
    }

    /** The movie's position in thousandths of a second, advancing with the clock while it plays. */
    public synchronized double movieTime() {
        return playing ? position + System.currentTimeMillis() - since : position;
    }

    private void moveTo(double time, boolean play) {
        position = time;
        since = System.currentTimeMillis();
        playing = play;
    }

    public synchronized Object eval(String script) {
        if (script.equals("getTime" + MOVIE + ")")) {
            return movieTime();
        }
        System.out.println("page script: " + script);
        Matcher reshape = RESHAPE.matcher(script);
        Matcher loadImage = LOAD_IMAGE.matcher(script);
        if (script.equals("PlayIt" + MOVIE + ")")) {
            moveTo(movieTime(), true);
        } else if (script.equals("StopIt" + MOVIE + ")")) {
            moveTo(movieTime(), false);
        } else if (script.equals("StartIt" + MOVIE + ")")) {
            moveTo(0, true);
        } else if (script.startsWith("setTime" + MOVIE + ",") && script.endsWith(")")) {
            String time = script.substring(("setTime" + MOVIE + ",").length(), script.length() - 1);
            moveTo(Double.parseDouble(time), playing);
        } else if (reshape.matches()) {
            videoSize = Integer.parseInt(reshape.group(1));
        } else if (loadImage.matches()) {
            slideImage = loadImage.group(1);
        } else {
            throw new IllegalArgumentException("the page has no such script: " + script);
        }
        return null;
    }
}
