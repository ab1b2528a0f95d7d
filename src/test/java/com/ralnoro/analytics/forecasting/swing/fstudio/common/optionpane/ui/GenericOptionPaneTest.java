/*
 * Opens the error dialog with exception details over a panel in a frame that is never shown. It
 * runs on a background thread and polls the open windows until a showing JDialog appears, then
 * disposes it. The test is skipped without a display.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** An error with details is shown over any parent component, not only over a window. */
class GenericOptionPaneTest {

    @Test
    void errorWithDetailsOverAPanelIsShown() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        JFrame frame = new JFrame();
        JPanel panel = new JPanel();
        frame.getContentPane().add(panel);
        // showErrorDialog blocks while its modal dialog is up, so it runs off the test thread. A
        // daemon thread cannot keep the JVM alive if the call never returns.
        Thread t = new Thread(() -> GenericOptionPane.showErrorDialog(panel, "Saving failed", "Error", new Exception("disk full")));
        t.setDaemon(true);
        t.start();

        boolean shown = false;
        // Polls up to 50 times at 100 ms, about five seconds, stopping once a showing dialog is
        // found.
        for (int i = 0; i < 50 && !shown; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    shown = true;
                    w.dispose();
                }
            }
        }
        // Waits at most ten seconds for the dialog call to return after the dispose.
        t.join(10000);
        frame.dispose();

        assertTrue(shown);
    }
}
