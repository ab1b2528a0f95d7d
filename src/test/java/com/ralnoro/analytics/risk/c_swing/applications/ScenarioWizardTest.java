/*
 * Each test starts a separate JVM on the same class path, with Probe or SignOnProbe as its main
 * class, and sends its output and errors to a temporary file. The test then asserts on the lines
 * the probe printed. Probe starts the applet with no parameters and prints the first text field of
 * the ScenarioWizard frame. SignOnProbe passes sign-on parameters, clicks through the login and
 * refusal dialogs, and prints which dialogs appeared. Both tests are skipped on a headless JVM.
 */
package com.ralnoro.analytics.risk.c_swing.applications;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.AppletFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The scenario wizard applet in its applet frame, in a JVM of its own (it installs its own system manager): without
 * its sign-on parameters it names the missing ones; with them it signs on, is refused, and offers its connection settings.
 */
class ScenarioWizardTest
{
    @Test
    void namesTheMissingParameters() throws Exception
    {
        // The test is skipped rather than failed when no display is available, because the probes
        // open real windows.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        File log = File.createTempFile("scenariowizard", ".txt");
        // redirectErrorStream merges stderr into the log, so any stack trace from the child
        // appears in the assertion message.
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), Probe.class.getName())
            .redirectErrorStream(true).redirectOutput(log).start();
        // A child still running after 90 seconds is killed and waited for, and the assertions then
        // run on whatever it had printed.
        if (!p.waitFor(90, TimeUnit.SECONDS))
            p.destroyForcibly().waitFor();
        String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // Probe prints "text: " followed by the field's text; Session.host may appear anywhere in
        // the output.
        assertTrue(out.contains("text: Missing Parameters") && out.contains("Session.host"), out);
    }

    @Test
    void signsOnWithItsParametersAndOffersTheConnectionSettingsWhenRefused() throws Exception
    {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        File log = File.createTempFile("scenariowizard", ".txt");
        // Pointing user.home at the temp directory makes any path the applet derives from
        // user.home resolve there.
        Process p = new ProcessBuilder(java, "-Duser.home=" + log.getParent(), "-cp", System.getProperty("java.class.path"),
            SignOnProbe.class.getName()).redirectErrorStream(true).redirectOutput(log).start();
        if (!p.waitFor(90, TimeUnit.SECONDS))
            p.destroyForcibly().waitFor();
        String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // SignOnProbe prints null in place of a dialog's text when waitFor did not find that
        // dialog, which fails these checks.
        assertTrue(out.contains("dialog: Login to localhost"), out);
        assertTrue(out.contains("refused: No workspace server is available"), out);
        assertTrue(out.contains("settings: Server architecture"), out);
    }

    /** Runs the applet with its parameters, confirms its sign-on dialog and reports the dialogs that follow. */
    public static class SignOnProbe
    {
        public static void main(String[] args) throws Exception
        {
            java.util.Map<String, String> parameters = new java.util.HashMap<String, String>();
            // Each entry is split at its first '=', so "Session.autoexec=" maps to an empty value.
            for (String p : new String[] { "Session.host=localhost", "Session.port=8591", "Session.username=u", "Session.password=p",
                "Session.autoexec=", "LoginCommand.prompt.suppress=true", "InitialEnvironmentDialog.environment.lastSaved.name=env",
                "InitialEnvironmentDialog.choices.show=false" })
                parameters.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
            AppletFrame.run(ScenarioWizard.class, parameters);
            javax.swing.JDialog login = waitFor("Login to localhost");
            System.out.println("dialog: " + (login == null ? null : login.getTitle()));
            // The click is queued on the event dispatch thread; if no login dialog was found,
            // click returns at once on null.
            SwingUtilities.invokeLater(() -> click(login, "OK"));
            javax.swing.JDialog refused = waitFor("No workspace server is available");
            // The fixed text is printed rather than a title, because waitFor may have matched this
            // dialog by a label and not by its title.
            System.out.println("refused: " + (refused == null ? null : "No workspace server is available"));
            SwingUtilities.invokeLater(() -> click(refused, "OK"));
            System.out.println("settings: " + (waitFor("Server architecture") == null ? null : "Server architecture"));
            System.out.flush();
            // halt ends the JVM at once, without running shutdown hooks, whatever windows or
            // threads the applet has left running.
            Runtime.getRuntime().halt(0);
        }

        /**
         * Polls every 100 ms, up to 300 times (about 30 seconds), for a showing JDialog whose
         * title equals the text or which holds a JLabel containing it. Returns null when the time
         * runs out.
         */
        private static javax.swing.JDialog waitFor(String text) throws InterruptedException
        {
            for (int i = 0; i < 300; i++)
            {
                Thread.sleep(100);
                for (java.awt.Window w : java.awt.Window.getWindows())
                    if (w instanceof javax.swing.JDialog && w.isShowing()
                        && (text.equals(((javax.swing.JDialog) w).getTitle()) || shows(w, text)))
                        return (javax.swing.JDialog) w;
            }
            return null;
        }

        /**
         * Searches the component tree depth first; String.valueOf turns a null label text into
         * "null" instead of throwing.
         */
        private static boolean shows(Component c, String text)
        {
            if (c instanceof javax.swing.JLabel && String.valueOf(((javax.swing.JLabel) c).getText()).contains(text))
                return true;
            if (c instanceof Container)
                for (Component k : ((Container) c).getComponents())
                    if (shows(k, text))
                        return true;
            return false;
        }

        /**
         * Searches depth first for buttons whose text is exactly the given text and clicks them
         * with doClick; a null container is ignored.
         */
        private static void click(Container c, String text)
        {
            if (c == null)
                return;
            for (Component k : c.getComponents())
            {
                if (k instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) k).getText()))
                {
                    ((javax.swing.AbstractButton) k).doClick();
                    return;
                }
                if (k instanceof Container)
                    click((Container) k, text);
            }
        }
    }

    /** Runs the applet in its frame and prints the text of its field. */
    public static class Probe
    {
        public static void main(String[] args) throws Exception
        {
            AppletFrame.run(ScenarioWizard.class, Collections.<String, String>emptyMap());
            // invokeAndWait returns only after the frame has been read and printed on the event
            // dispatch thread, so the exit below cannot cut the output short.
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    for (Frame f : Frame.getFrames())
                        if ("ScenarioWizard".equals(f.getTitle()))
                        {
                            JTextField field = find(f);
                            System.out.println("text: " + (field == null ? null : field.getText()));
                        }
                }
            });
            // The explicit exit ends the JVM, which the applet's open frame would otherwise keep
            // running.
            System.exit(0);
        }

        /**
         * Returns the first JTextField found depth first, or null if the tree holds none.
         */
        private static JTextField find(Container c)
        {
            for (Component k : c.getComponents())
            {
                if (k instanceof JTextField)
                    return (JTextField) k;
                if (k instanceof Container)
                {
                    JTextField f = find((Container) k);
                    if (f != null)
                        return f;
                }
            }
            return null;
        }
    }
}
