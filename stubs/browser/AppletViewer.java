/*
 * Stand-in for the web browser with the Java plug-in that hosted the applets: it reads a page's
 * <applet> tags, creates each applet, hands it an AppletStub and the page's AppletContext, lays the
 * applets out in one window and calls init, start, stop and destroy on them as the browser did.
 */
package browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

public class AppletViewer implements AppletContext {

    private final URL page;
    private final List<Stub> stubs = new ArrayList<>();
    private final Frame window = new Frame();
    /** The last document that an applet asked to show, with its target frame. */
    public volatile String shownDocument;

    public static void main(String[] args) throws Exception {
        open(new File(args[0]).toURI().toURL());
    }

    /**
     * Opens the page: creates every applet of it, calls init on each in page order, shows the
     * window, then calls start on each.
     */
    public static AppletViewer open(URL page) throws Exception {
        AppletViewer viewer = new AppletViewer(page);
        try (Reader html = new InputStreamReader(page.openStream(), "UTF-8")) {
            new ParserDelegator().parse(html, viewer.new PageReader(), true);
        }
        for (Stub stub : viewer.stubs) {
            stub.applet.init();
        }
        viewer.window.pack();
        viewer.window.setVisible(true);
        for (Stub stub : viewer.stubs) {
            stub.active = true;
            stub.applet.start();
        }
        return viewer;
    }

    private AppletViewer(URL page) {
        this.page = page;
        window.setTitle(page.toString());
        window.setLayout(new FlowLayout(FlowLayout.LEFT));
        window.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                for (Stub stub : stubs) {
                    stub.active = false;
                    stub.applet.stop();
                    stub.applet.destroy();
                }
                window.dispose();
                System.exit(0);
            }
        });
    }

    /** Takes each <applet> of the page with its <param> pairs, and creates its applet. */
    private final class PageReader extends HTMLEditorKit.ParserCallback {
        private Stub current;

        public void handleStartTag(HTML.Tag tag, MutableAttributeSet attributes, int pos) {
            if (tag != HTML.Tag.APPLET) {
                return;
            }
            try {
                String code = ((String) attributes.getAttribute(HTML.Attribute.CODE)).replaceFirst("\\.class$", "");
                Applet applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
                current = new Stub(applet, (String) attributes.getAttribute(HTML.Attribute.NAME));
                applet.setStub(current);
                int width = Integer.parseInt((String) attributes.getAttribute(HTML.Attribute.WIDTH));
                int height = Integer.parseInt((String) attributes.getAttribute(HTML.Attribute.HEIGHT));
                current.appletResize(width, height);
                stubs.add(current);
                window.add(applet);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create the applet of " + page, e);
            }
        }

        public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attributes, int pos) {
            if (tag == HTML.Tag.PARAM && current != null) {
                current.parameters.put((String) attributes.getAttribute(HTML.Attribute.NAME),
                        (String) attributes.getAttribute(HTML.Attribute.VALUE));
            }
        }

        public void handleEndTag(HTML.Tag tag, int pos) {
            if (tag == HTML.Tag.APPLET) {
                current = null;
            }
        }
    }

    private final class Stub implements AppletStub {
        final Applet applet;
        final String name;
        final Map<String, String> parameters = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        volatile boolean active;

        Stub(Applet applet, String name) {
            this.applet = applet;
            this.name = name;
        }

        public boolean isActive() {
            return active;
        }

        public URL getDocumentBase() {
            return page;
        }

        public URL getCodeBase() {
            try {
                // The code base here is always the page's folder, because the CODEBASE attribute
                // of the applet tag, which a browser uses when it is given, is never read.
                return new URL(page, ".");
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
        }

        public String getParameter(String name) {
            return parameters.get(name);
        }

        public AppletContext getAppletContext() {
            return AppletViewer.this;
        }

        public void appletResize(int width, int height) {
            applet.setPreferredSize(new Dimension(width, height));
            applet.setSize(width, height);
            window.pack();
        }
    }

    public Applet getApplet(String name) {
        for (Stub stub : stubs) {
            if (name.equals(stub.name)) {
                return stub.applet;
            }
        }
        return null;
    }

    public Enumeration<Applet> getApplets() {
        List<Applet> applets = new ArrayList<>();
        for (Stub stub : stubs) {
            applets.add(stub.applet);
        }
        return Collections.enumeration(applets);
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    public void showDocument(URL url, String target) {
        // Only records and prints the URL and target, whereas a browser loads the document into
        // the named frame.
        shownDocument = url + " in frame " + target;
        System.out.println("show document: " + shownDocument);
    }

    /**
     * Gives null for any URL, whereas a browser's AppletContext returns an audio clip for it.
     */
    public AudioClip getAudioClip(URL url) {
        return null;
    }

    /**
     * Gives null for any URL, whereas a browser's AppletContext returns the image.
     */
    public Image getImage(URL url) {
        return null;
    }

    public void showStatus(String status) {
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    /**
     * Returns null instead of an iterator over the stream keys, and setStream keeps nothing.
     */
    public Iterator<String> getStreamKeys() {
        return null;
    }
}
