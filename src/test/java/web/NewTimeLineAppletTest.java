package web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import browser.AppletViewer;
import netscape.javascript.JSObject;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NewTimeLineAppletTest {

    static AppletViewer viewer;
    static NewTimeLineApplet applet;
    static SlideList slides;
    static JSObject page;

    @BeforeAll
    static void openLecturePage() throws Exception {
        viewer = open("stubs/lecture.html");
        applet = (NewTimeLineApplet) viewer.getApplet("timeLine");
        slides = (SlideList) viewer.getApplet("slideTitles");
        // getWindow keeps one page object per document base, so this is the object the applet's
        // scripts reach, and its fields record what the applet did.
        page = JSObject.getWindow(applet);
    }

    static AppletViewer open(String path) throws Exception {
        return AppletViewer.open(new File(path).toURI().toURL());
    }

    static void onEdt(Runnable action) throws Exception {
        // invokeAndWait returns only after the action has run on the Swing event thread, so the
        // asserts see its effects; an exception in the action reaches the test wrapped and fails
        // it.
        SwingUtilities.invokeAndWait(action);
    }

    /** Suspends the movie, moves it to sec, then polls it as the applet's timer does. */
    static void pauseAt(NewTimeLineApplet timeLine, double sec) throws Exception {
        onEdt(() -> {
            timeLine.setToggleState(timeLine.suspendText);
            timeLine.setPlayerTime(sec);
            // The time is read back from the page rather than taken from sec, as the applet's own
            // timer would read it.
            timeLine.setTime(timeLine.getPlayerTime());
        });
    }

    /**
     * Ordered first because it checks the state at load, playing with the suspend button, before
     * other tests pause or move the movie.
     */
    @Test
    @Order(1)
    void lecturePageStarts() {
        assertEquals(5, slides.ticks.length);
        // Long titles are cut: the full title, The timeline and the movie control panel, shows
        // here as its first 30 characters followed by three dots.
        assertEquals("<html>The timeline and the movie con...</html>", slides.jTable1.getValueAt(1, 0));
        assertEquals("<html>Reading notes</html>", slides.jTable1.getValueAt(2, 0));
        // The total of 120 s is the scale that the pixel and press checks below divide by.
        assertTrue(applet.lenText.getText().contains("Total time: 00:02:00"));
        assertTrue(page.playing);
        assertEquals("suspend", applet.toggle.getText());
    }

    @Test
    void pollFollowsTheMovie() throws Exception {
        pauseAt(applet, 25);
        assertTrue(applet.timeText.getText().contains("Time: 00:00:25"));
        assertTrue(applet.contentTitleText.isShowing());
        assertTrue(applet.contentTitleText.getText().contains("The timeline and the movie control panel"));
        // Rows count from 0, so row 1 is the second slide, the one whose image is slides/0002.
        assertEquals(1, slides.jTable1.getSelectedRow());
        assertEquals("slides/0002", page.slideImage);
        BufferedImage shot = new BufferedImage(applet.timeLine.getWidth(), applet.timeLine.getHeight(),
                BufferedImage.TYPE_INT_RGB);
        onEdt(() -> applet.timeLine.paint(shot.getGraphics()));
        // The marker for 25 of 120 s sits at 25*width/120, for example x 125 on a 600-pixel line.
        assertEquals(Color.RED.getRGB(), shot.getRGB(25 * shot.getWidth() / 120, 3));

        pauseAt(applet, 50);
        // The viewer keeps the last document asked for as URL plus target frame, so this shows the
        // slides frame was sent 2.html, resolved against the applet's code base.
        assertEquals(new URL(applet.getCodeBase(), "slides/2.html") + " in frame slides", viewer.shownDocument);
    }

    @Test
    void clickingASlideTitleMovesTheMovie() throws Exception {
        pauseAt(applet, 0);
        // Row 3 is the fourth tick, at 70 s; the click lands 5 pixels inside its cell.
        Rectangle row = slides.jTable1.getCellRect(3, 0, true);
        onEdt(() -> slides.jTable1.dispatchEvent(new MouseEvent(slides.jTable1, MouseEvent.MOUSE_CLICKED,
                0, 0, row.x + 5, row.y + 5, 1, false)));
        assertEquals(70000, page.movieTime());
    }

    @Test
    void pressingOnTheTimeLineMovesTheMovie() throws Exception {
        pauseAt(applet, 0);
        NewTimeLineApplet.TimeLine line = applet.timeLine;
        int x = line.getWidth() / 2;
        onEdt(() -> line.dispatchEvent(new MouseEvent(line, MouseEvent.MOUSE_PRESSED, 0, 0, x, 10, 1, false)));
        // The expected time is whole seconds: on a 600-pixel line x is 300, and 300*120/600 = 60 s
        // gives 60000 ms.
        assertEquals(x * 120 / line.getWidth() * 1000, page.movieTime());
    }

    @Test
    void movieControlButtons() throws Exception {
        // The exact times below hold only while the movie is stopped, since the page's movieTime
        // grows with the clock while it plays.
        pauseAt(applet, 30);
        onEdt(applet.toggle::doClick);
        assertTrue(page.playing);
        assertEquals("suspend", applet.toggle.getText());
        onEdt(applet.toggle::doClick);
        assertFalse(page.playing);
        assertEquals("play", applet.toggle.getText());

        onEdt(applet.restart::doClick);
        assertTrue(page.playing);
        // Restart goes to 0 and plays, so some clock time may already have passed; anything under
        // a second is accepted.
        assertTrue(page.movieTime() < 1000);

        pauseAt(applet, 30);
        onEdt(applet.ff::doClick);
        // Fast-forward from 30 s lands 15 s later.
        assertEquals(45000, page.movieTime());
        pauseAt(applet, 10);
        onEdt(applet.fb::doClick);
        // Going back from 10 s ends at 0, not below it.
        assertEquals(0, page.movieTime());
    }

    @Test
    void videoSizeButtons() throws Exception {
        onEdt(applet.large::doClick);
        assertEquals(3, page.videoSize);
        onEdt(applet.medium::doClick);
        assertEquals(2, page.videoSize);
        onEdt(applet.small::doClick);
        assertEquals(1, page.videoSize);
    }

    @Test
    void timeControl() throws Exception {
        assertTrue(applet.getTime.isShowing());
        pauseAt(applet, 12.345);
        onEdt(applet.getTime::doClick);
        // The position is shown in seconds with two decimals: 12.345 gives 12.34.
        assertEquals("12.34", applet.timeTextField.getText());
        onEdt(() -> {
            applet.timeTextField.setText("33.5");
            applet.setTime.doClick();
        });
        // The field is read in seconds: 33.5 becomes 33500 ms.
        assertEquals(33500, page.movieTime());
    }

    @Test
    void setTickMovesTheMovieAndStopSuspendsIt() throws Exception {
        pauseAt(applet, 0);
        onEdt(() -> applet.setTick(3));
        // setTick(3) reaches the same 70 s as clicking row 3 of the slide list.
        assertEquals(70000, page.movieTime());
        onEdt(() -> applet.setToggleState(applet.resumeText));
        // With the toggle showing resume, stop, which a browser calls when the page is left, must
        // leave the movie stopped.
        onEdt(applet::stop);
        assertFalse(page.playing);
    }

    @Test
    void aboutAndHelpOpenTheirDialogs() throws Exception {
        onEdt(applet.about::doClick);
        onEdt(applet.help::doClick);
        Map<String, TheDialog> dialogs = new HashMap<>();
        // The buttons return nothing, so the dialogs are found among all open windows by type and
        // title; sorting the titles makes the check independent of HashMap order.
        for (Window window : Window.getWindows()) {
            if (window instanceof TheDialog && window.isShowing()) {
                dialogs.put(((TheDialog) window).getTitle(), (TheDialog) window);
            }
        }
        assertEquals(List.of("About LODE", "Help on LODE"), dialogs.keySet().stream().sorted().toList());
        // The help dialog's first component is a label holding an icon.
        assertNotNull(((JLabel) dialogs.get("Help on LODE").panel1.getComponent(0)).getIcon());
        // Disposed so that the dialogs do not stay open into later tests.
        dialogs.values().forEach(Window::dispose);
    }

    @Test
    void servletModeAndTheTickInForce() throws Exception {
        // A second page has another document base, so it gets its own page object and its own
        // shownDocument, apart from the lecture page.
        AppletViewer servlet = open("src/test/resources/servlet.html");
        NewTimeLineApplet timeLine = (NewTimeLineApplet) servlet.getApplet("timeLine");
        URL codeBase = timeLine.getCodeBase();
        pauseAt(timeLine, 5);
        assertEquals("", timeLine.contentTitleText.getText());
        // At 5 s no slide is yet in force: no title and no document have been shown.
        assertNull(servlet.shownDocument);

        pauseAt(timeLine, 20);
        assertTrue(timeLine.contentTitleText.getText().contains("First slide"));
        assertEquals(new URL(codeBase, "slide.jsp?content_Id=5") + " in frame slide", servlet.shownDocument);
        pauseAt(timeLine, 30);
        assertTrue(timeLine.contentTitleText.getText().contains("First slide"));
        pauseAt(timeLine, 31);
        // At 31 s the document is a NoteServlet call carrying the course, edition, lecture and
        // content ids.
        assertEquals(new URL(codeBase, "NoteServlet?course_Id=2&courseEdition_Id=3&lecture_Id=4&content_Id=6")
                + " in frame slide", servlet.shownDocument);
        pauseAt(timeLine, 10);
        assertTrue(timeLine.contentTitleText.getText().contains("First slide"));
    }

    @Test
    void slideNumberWithoutZeroPrefixTakesItsShift() throws Exception {
        NewTimeLineApplet timeLine = (NewTimeLineApplet) open("src/test/resources/unpadded.html").getApplet("timeLine");
        pauseAt(timeLine, 0);
        // Read from this page's own window object, not from page, which belongs to the lecture
        // page.
        assertEquals("img/12", JSObject.getWindow(timeLine).slideImage);
    }

    @Test
    void lightTickReadsItsFieldsInOrder() {
        // Fields are split on semicolons in the order course, edition, lecture, content, time,
        // title and class name.
        LightTick tick = new LightTick("1;2;3;4;50;Title;core.Note");
        assertEquals(List.of(1, 2, 3, 4, 50),
                List.of(tick.course_Id, tick.courseEdition_Id, tick.lecture_Id, tick.content_Id, tick.getTime()));
        assertEquals("Title", tick.getContent_Title());
        assertEquals("core.Note", tick.getClassName());
    }
}
