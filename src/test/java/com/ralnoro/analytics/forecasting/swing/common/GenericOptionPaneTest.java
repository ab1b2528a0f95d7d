/*
 * Opens a confirm dialog with a custom icon on a background thread, finds the option pane among
 * the showing windows and reads its icon. It then answers Yes on the event thread and checks both
 * the icon and the returned answer.
 */
package com.ralnoro.analytics.forecasting.swing.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** The option pane's icon overloads show the caller's icon. */
class GenericOptionPaneTest {

    /**
     * Searches a container's children depth-first and returns the first option pane found, or
     * null.
     */
    private static JOptionPane findPane(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JOptionPane) return (JOptionPane) child;
            if (child instanceof Container) {
                JOptionPane p = findPane((Container) child);
                if (p != null) return p;
            }
        }
        return null;
    }

    @Test
    void confirmDialogShowsTheGivenIcon() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        Icon icon = new ImageIcon(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB));
        // -5 is none of JOptionPane's result values, so an unchanged answer shows the call never
        // returned.
        AtomicInteger answer = new AtomicInteger(-5);
        // Showing the dialog from a daemon thread leaves the test thread free to find and answer
        // it.
        Thread t = new Thread(() -> answer.set(GenericOptionPane.showConfirmDialog(null, "Go on?", "Confirm",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, icon)));
        t.setDaemon(true);
        t.start();

        JOptionPane pane = null;
        // Polls up to 100 times at 100 ms intervals until a showing window contains an option
        // pane.
        for (int i = 0; i < 100 && pane == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w.isShowing()) {
                    JOptionPane p = findPane(w);
                    if (p != null) pane = p;
                }
            }
        }
        assertNotNull(pane);
        final JOptionPane shown = pane;
        Icon seen = shown.getIcon();
        // Lets the dialog finish showing, which resets the pane's value, before answering.
        Thread.sleep(500);
        // An empty invokeAndWait returns only after the events already queued have run.
        SwingUtilities.invokeAndWait(() -> { });
        // Setting the pane's value closes the dialog, and that value becomes the answer the call
        // returns.
        SwingUtilities.invokeAndWait(() -> shown.setValue(Integer.valueOf(JOptionPane.YES_OPTION)));
        t.join(10000);

        assertSame(icon, seen);
        assertEquals(JOptionPane.YES_OPTION, answer.get());
    }
}
