/*
 * Checks that a line printed to System.out, accented characters included, shows up in the log
 * group manager's output writer document; the finally block resets the system streams whether or
 * not the check passes.
 */
package com.ralnoro.analytics.cmp.ui.components.log;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.util.TestingAbstractSystemManager;

import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

class LogGroupManagerTest
{
    /** What the program prints reaches the log window's standard output document as the text printed. */
    @Test
    void systemOutputReachesTheLogAsItsText() throws Exception
    {
        try
        {
            AbstractSystemManager.installSystemManager(new TestingAbstractSystemManager());
        }
        catch (RuntimeException alreadyInstalled)
        {
            // another test of this run installed one
        }
        LogGroupManager logs = AbstractSystemManager.getInstance().getLogGroupManager();
        try
        {
            System.out.println("Connection refused: localhost:8591 (\u00e9t\u00e9)");
            System.out.flush();
            // Running an empty task on the event thread lets updates already queued there finish
            // before the text is read.
            SwingUtilities.invokeAndWait(() -> { });
            Document d = logs.getOutputWriterDocument().getDocument();
            String text = d.getText(0, d.getLength());
            // The text itself is the failure message, so a mismatch shows what arrived.
            assertTrue(text.contains("Connection refused: localhost:8591 (\u00e9t\u00e9)"), text);
        }
        finally
        {
            logs.resetSystemStreams();
        }
    }
}
