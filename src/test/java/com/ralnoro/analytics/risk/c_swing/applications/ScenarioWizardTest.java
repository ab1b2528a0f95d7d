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
 * its sign-on parameters it names the missing ones.
 */
class ScenarioWizardTest
{
    @Test
    void namesTheMissingParameters() throws Exception
    {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        File log = File.createTempFile("scenariowizard", ".txt");
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), Probe.class.getName())
            .redirectErrorStream(true).redirectOutput(log).start();
        if (!p.waitFor(90, TimeUnit.SECONDS))
            p.destroyForcibly().waitFor();
        String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(out.contains("text: Missing Parameters") && out.contains("Session.host"), out);
    }

    /** Runs the applet in its frame and prints the text of its field. */
    public static class Probe
    {
        public static void main(String[] args) throws Exception
        {
            AppletFrame.run(ScenarioWizard.class, Collections.<String, String>emptyMap());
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
            System.exit(0);
        }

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
