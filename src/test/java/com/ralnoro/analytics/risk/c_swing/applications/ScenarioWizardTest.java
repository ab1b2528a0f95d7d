package com.ralnoro.analytics.risk.c_swing.applications;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.AppletFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.Collections;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The scenario wizard applet in its applet frame: without its sign-on parameters it names the missing ones.
 */
class ScenarioWizardTest
{
    @Test
    void namesTheMissingParameters() throws Exception
    {
        AppletFrame.run(ScenarioWizard.class, Collections.<String, String>emptyMap());
        final String[] text = new String[1];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                for (Frame f : Frame.getFrames())
                    if ("ScenarioWizard".equals(f.getTitle()))
                    {
                        JTextField field = find(f);
                        text[0] = field == null ? null : field.getText();
                        f.dispose();
                    }
            }
        });
        assertTrue(text[0] != null && text[0].startsWith("Missing Parameters") && text[0].contains("Session.host"), text[0]);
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
