/*
 * Checks Applet1's Java version check: opened from a page, it turns green and shows the running
 * java.version, while older versions set in java.version beforehand give a red or yellow
 * background.
 */
package bratanix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;

import org.junit.jupiter.api.Test;

import browser.AppletViewer;

class Applet1Test {

    @Test
    void javaCheckPageShowsTheRunningVersionInGreen() throws Exception {
        AppletViewer viewer = AppletViewer.open(new File("stubs/javacheck.html").toURI().toURL());
        Applet1 check = (Applet1) viewer.getApplets().nextElement();
        assertEquals(Color.green, check.getBackground());
        assertTrue(check.jTextArea1.getText().contains(System.getProperty("java.version")));
    }

    @Test
    void olderVersionsAreRedOrYellow() {
        String running = System.getProperty("java.version");
        try {
            assertEquals(Color.red, colourFor("1.3.1"));
            assertEquals(Color.yellow, colourFor("1.4.2_03"));
        } finally {
            // java.version is a property of the whole process, so it is put back even when an
            // assertion fails, and later tests see the real version.
            System.setProperty("java.version", running);
        }
    }

    private static Color colourFor(String version) {
        System.setProperty("java.version", version);
        Applet1 check = new Applet1();
        check.init();
        return check.getBackground();
    }
}
