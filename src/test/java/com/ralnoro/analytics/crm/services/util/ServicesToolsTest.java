/*
 * Runs the connection manager, the metadata stop tool and the services server, each through the
 * Probe main in a child JVM with its own preferences folder, and checks their printed output.
 * Probe seeds the metadata host and port preferences, starts the tool's main on a thread, presses
 * OK on each form window it finds, and halts the JVM once a message dialog appears or the tool
 * ends. The other two tests open a form dialog and a list dialog on a background thread and close
 * their windows from the title bar, then check what open returned.
 */
package com.ralnoro.analytics.crm.services.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * 035's dialog tools, each in a JVM of its own (their preferences in a folder of their own): the connection manager
 * prints the metadata server that its dialog was given, the metadata server stop is refused by the connection factory
 * (no metadata server here), and the services server starts the deployment's services and waits for OK to end them.
 */
class ServicesToolsTest
{
    @Test
    void theToolsRunOnTheirDialogs() throws Exception
    {
        // Swing windows cannot be shown without a display, so the test is skipped rather than
        // failed in a headless environment.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        List<String> manager = run(OmrConnectionManager.class.getName());
        // Probe stored localhost and 8561 as the preferences before the manager started, so both
        // must come back in its output.
        assertTrue(manager.contains("localhost") && manager.contains("8561"), manager.toString());
        List<String> stop = run(MetaStop.class.getName());
        // The tool must end with status 1, and some line must name an exception; stderr is merged
        // into the lines, so stack traces count.
        assertTrue(stop.contains("exit 1") && stop.stream().anyMatch(l -> l.contains("Exception")), stop.toString());
        List<String> server = run(com.ralnoro.analytics.crm.services.ServiceServer.class.getName());
        // The last requirement holds only if Probe saw a message dialog, whose text it prints with
        // the "message: " prefix.
        assertTrue(server.contains("Services are started!") && server.stream().anyMatch(l -> l.startsWith("message: ")), server.toString());
    }

    @Test
    void closingTheFormWindowCancelsTheDialog() throws Exception
    {
        SwingFormDialog dialog = new SwingFormDialog("Metadata server", "Server");
        dialog.add("OmrHost", "Host", "localhost");
        // Closing the form window by its title bar must make open return true.
        assertTrue(openAndClose("Metadata server", dialog::open));
    }

    @Test
    void closingTheListWindowCancelsTheDialog() throws Exception
    {
        SwingListDialog dialog = new SwingListDialog("Repository", "Repositories", new Object[] { "Foundation" });
        assertTrue(openAndClose("Repository", dialog::open));
    }

    /** Opens a dialog on a thread of its own, closes its window by the title bar and gives what open returned. */
    private static boolean openAndClose(String title, BooleanSupplier open) throws Exception
    {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        // A one-element array lets the lambda hand back open's result, because a captured local
        // variable cannot be assigned.
        final boolean[] cancelled = { false };
        Thread t = new Thread(() -> cancelled[0] = open.getAsBoolean());
        // As a daemon, a thread stuck in open does not keep the test JVM alive.
        t.setDaemon(true);
        t.start();
        Window frame = null;
        // Polls for up to 100 rounds of 100 ms, about 10 seconds, for a visible JFrame carrying
        // the dialog's title.
        for (int i = 0; i < 100 && frame == null; i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w.isVisible() && w instanceof JFrame && title.equals(((JFrame) w).getTitle())) frame = w;
        }
        assertNotNull(frame);
        final Window shown = frame;
        // WINDOW_CLOSING is what the title bar's close button sends; it is dispatched on the event
        // thread and waited for.
        SwingUtilities.invokeAndWait(() -> shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING)));
        t.join(10000);
        // If open had not returned within the 10-second join, the thread would still be alive and
        // the test fails here.
        assertFalse(t.isAlive());
        return cancelled[0];
    }

    private static List<String> run(String tool) throws Exception
    {
        // Starts the java executable of the JRE running the tests, so the child runs on the same
        // Java version.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // A new folder per run keeps each tool's stored preferences apart from the others' and
        // from the user's own.
        File prefs = Files.createTempDirectory("prefs").toFile();
        // The child gets the test class path, a display-enabled AWT, and its preferences root in
        // the temporary folder; stderr is merged into stdout.
        Process p = new ProcessBuilder(java, "-Djava.awt.headless=false", "-Djava.util.prefs.userRoot=" + prefs,
                "-cp", System.getProperty("java.class.path"), Probe.class.getName(), tool).redirectErrorStream(true).start();
        List<String> lines = new ArrayList<String>();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        // All output is read to the end before waiting, so the child cannot block on a full pipe.
        for (String line; (line = r.readLine()) != null; ) lines.add(line);
        assertTrue(p.waitFor(90, TimeUnit.SECONDS));
        // The exit status is appended as a final "exit N" line, which the stop tool's check relies
        // on.
        lines.add("exit " + p.exitValue());
        return lines;
    }

    /** Runs the tool's main, presses OK on each of its form dialogs and reports the first message it shows. */
    public static class Probe
    {
        /**
         * The tool's name arrives as the only argument; everything the probe prints goes to the
         * merged output read by run.
         */
        public static void main(String[] args) throws Exception
        {
            // The preferences are seeded in the child's own preferences root before the tool can
            // read them.
            Preferences.userNodeForPackage(OmrConnectionManager.class).put("OmrHost", "localhost");
            Preferences.userNodeForPackage(OmrConnectionManager.class).put("OmrPort", "8561");
            final Class<?> tool = Class.forName(args[0]);
            // The tool's main runs on its own thread so this thread can keep watching windows; an
            // exception it throws is printed and ends only that thread.
            Thread t = new Thread(() -> {
                try { tool.getMethod("main", String[].class).invoke(null, (Object) new String[0]); }
                catch (Exception e) { e.printStackTrace(); }
            });
            t.start();
            // Windows are keyed by identity, so OK is pressed once per window even if two windows
            // compare equal.
            Map<Window, Boolean> pressed = new IdentityHashMap<Window, Boolean>();
            // Watches for at most 600 rounds of 100 ms, about 60 seconds, and stops early once the
            // tool's thread has ended.
            for (int i = 0; i < 600 && t.isAlive(); i++)
            {
                Thread.sleep(100);
                for (Window w : Window.getWindows())
                {
                    // Skips windows that are hidden, have no content pane to search, or have
                    // already had OK pressed.
                    if (!w.isVisible() || !(w instanceof RootPaneContainer) || pressed.containsKey(w)) continue;
                    Container pane;
                    Component first;
                    try
                    {
                        pane = ((RootPaneContainer) w).getContentPane();
                        first = pane.getComponentCount() > 0 ? pane.getComponent(0) : null;
                    }
                    catch (RuntimeException e)
                    {
                        continue; // a window still being built (no root pane yet): look again on the next round
                    }
                    // A message dialog built on a JOptionPane is the tool's answer: its message is
                    // printed and flushed, and halt ends the JVM at once with status 0 without
                    // waiting for other threads or windows.
                    if (first instanceof JOptionPane)
                    {
                        System.out.println("message: " + ((JOptionPane) first).getMessage());
                        System.out.flush();
                        Runtime.getRuntime().halt(0);
                    }
                    // The OK button is found by the same localized text the tools use, so the
                    // lookup follows the resource bundle.
                    final AbstractButton ok = find(pane, UtilResources.getMessage("Util.ok.txt"));
                    if (ok != null)
                    {
                        // The window is marked before the click is queued so the next polling
                        // round does not press it again.
                        pressed.put(w, true);
                        // doClick is queued on the event thread, where Swing components must be
                        // touched.
                        SwingUtilities.invokeLater(ok::doClick);
                    }
                }
            }
            System.out.flush();
            // Reached when the tool's thread has ended or time ran out; halt still ends the JVM
            // even if a window or non-daemon thread remains.
            Runtime.getRuntime().halt(0);
        }

        /**
         * Depth-first search through nested containers; returns the first button with exactly that
         * text in component order, or null if none has it.
         */
        private static AbstractButton find(Container c, String text)
        {
            for (Component k : c.getComponents())
            {
                if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) return (AbstractButton) k;
                if (k instanceof Container)
                {
                    AbstractButton b = find((Container) k, text);
                    if (b != null) return b;
                }
            }
            return null;
        }
    }
}
