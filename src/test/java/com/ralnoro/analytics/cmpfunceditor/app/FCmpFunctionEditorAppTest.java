/*
 * Runs the application's start in a child JVM and asserts on what it prints, and drives the
 * desktop's open-views model in this JVM. The child runs Probe.main, which starts the application,
 * waits for a visible dialog holding the retry-confirmation text, prints the titles of the visible
 * start window and editor desktop, then halts; the parent collects every line and checks them.
 */
package com.ralnoro.analytics.cmpfunceditor.app;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.util.TestingAbstractSystemManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class FCmpFunctionEditorAppTest
{
    /**
     * The start shows its notice, then opens the editor, whose sign-on reaches the workspace
     * server's stand-in; the stand-in refuses, so the editor asks whether to try again. The start
     * installs its own event queue and exception handler, so it runs in a JVM of its own.
     */
    @Test
    void showsTheNoticeThenOpensTheEditorWhoseSignOnIsRefused() throws Exception
    {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        // The child uses this JVM's java executable and class path, so Probe and the application
        // load the same way.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // With standard error merged into standard output, the one reader drains both; an unread
        // full pipe could block the child.
        Process p = new ProcessBuilder(java, "-Djava.awt.headless=false", "-cp", System.getProperty("java.class.path"),
                Probe.class.getName()).redirectErrorStream(true).start();
        List<String> lines = new ArrayList<String>();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        // Reading stops at end of stream, when the child exits, so all lines are in before the
        // asserts.
        for (String line; (line = r.readLine()) != null; ) lines.add(line);
        assertTrue(p.waitFor(90, TimeUnit.SECONDS));
        assertTrue(lines.contains("notice: Function Editor"), lines.toString());
        assertTrue(lines.contains("editor: Function Editor"), lines.toString());
        assertTrue(lines.contains("refused"), lines.toString());
    }

    /** Choosing an open view in the open-views box brings its window to the front. */
    @Test
    void choosingAnOpenViewActivatesItsWindow() throws Exception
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
        final FCmpDesktop desktop = new FCmpDesktop(false);
        final JInternalFrame first = new JInternalFrame("first", true, true, true, true);
        final JInternalFrame second = new JInternalFrame("second", true, true, true, true);
        try
        {
            // Setup runs on the event thread; activating second after first leaves first
            // unselected, which is checked before the model is used.
            SwingUtilities.invokeAndWait(() -> {
                desktop.initComponents();
                desktop.activateFrame(first);
                desktop.activateFrame(second);
            });
            assertFalse(first.isSelected());
            // Choosing the title "first" in the open-views model must select that frame again.
            SwingUtilities.invokeAndWait(() -> desktop._openViewModel.setSelectedItem("first"));
            assertTrue(first.isSelected());
        }
        finally
        {
            // Disposal runs in finally so a failed assert does not leave the desktop open for
            // later tests.
            SwingUtilities.invokeAndWait(desktop::dispose);
        }
    }

    /** Starts the application and reports its windows once the editor has asked to try again. */
    public static class Probe
    {
        /**
         * Starts the application, then polls every 100 ms, up to 600 rounds or about a minute, for
         * a visible dialog with a label holding the retry text.
         */
        public static void main(String[] args) throws Exception
        {
            FCmpFunctionEditorApp.main(new String[0]);
            for (int i = 0; i < 600; i++)
            {
                Thread.sleep(100);
                String retry = ResourceManager.getString("FCmp.connect.retry.confirm.txt");
                boolean refused = false;
                for (Window w : Window.getWindows())
                    refused |= w instanceof Dialog && w.isVisible() && holdsLabel(w, retry);
                if (!refused) continue;
                for (Window w : Window.getWindows())
                {
                    // Only visible windows are reported, so a start window already gone by the
                    // retry prompt prints no notice line.
                    if (w == FCmpFunctionEditorApp._instance && w.isVisible()) System.out.println("notice: " + ((Frame) w).getTitle());
                    if (w instanceof FCmpDesktop && w.isVisible()) System.out.println("editor: " + ((Frame) w).getTitle());
                }
                System.out.println("refused");
                break;
            }
            System.out.flush();
            // Open windows keep the AWT event thread running, so returning from main would not end
            // the JVM; halt ends it at once, and output is flushed first so nothing buffered is
            // lost.
            Runtime.getRuntime().halt(0);
        }

        /**
         * Depth-first search for a JLabel whose text equals the given text.
         */
        private static boolean holdsLabel(Component c, String text)
        {
            if (c instanceof JLabel && text.equals(((JLabel) c).getText())) return true;
            if (c instanceof Container)
                for (Component k : ((Container) c).getComponents())
                    if (holdsLabel(k, text)) return true;
            return false;
        }
    }
}
