/*
 * Shows the error dialog from a separate thread and works it from the test: the dialog is found
 * among the visible windows, its Details button is clicked and checked, then OK closes it and the
 * showing thread must end.
 */
package com.ralnoro.analytics.cmp.ui.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.util.TestingAbstractSystemManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class UserMessageTest
{
    /** The error dialog's Details button, named from the messages bundle, toggles to its Less text. */
    @Test
    void errorDialogShowsItsDetailsOnDemand() throws Exception
    {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        try
        {
            AbstractSystemManager.installSystemManager(new TestingAbstractSystemManager());
        }
        catch (RuntimeException alreadyInstalled)
        {
            // another test of this run installed one
        }
        // A separate thread keeps the test free to find and click the dialog even while
        // showErrorMessage waits for it to close.
        Thread shower = new Thread(() -> UserMessage.showErrorMessage(null, "Main message", "Some details"));
        shower.start();
        JDialog dialog = null;
        // Polls every 100 ms, up to 100 rounds or about ten seconds, for a visible JDialog titled
        // Error.
        for (int i = 0; i < 100 && dialog == null; i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isVisible() && "Error".equals(((JDialog) w).getTitle())) dialog = (JDialog) w;
        }
        assertNotNull(dialog);
        AbstractButton details = button(dialog, "Details >>");
        assertNotNull(details);
        // Clicks run on the event thread, and invokeAndWait makes the new text ready for the next
        // check.
        SwingUtilities.invokeAndWait(details::doClick);
        assertEquals("<< Details", details.getText());
        SwingUtilities.invokeAndWait(button(dialog, "OK")::doClick);
        shower.join(10000);
        assertTrue(!shower.isAlive());
    }

    /**
     * Depth-first search for the first button whose text equals the given text; null when none
     * matches.
     */
    private static AbstractButton button(Component c, String text)
    {
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents())
            {
                AbstractButton b = button(k, text);
                if (b != null) return b;
            }
        return null;
    }
}
