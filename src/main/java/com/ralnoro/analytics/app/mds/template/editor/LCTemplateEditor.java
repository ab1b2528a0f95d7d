/*
 * Starts the template editor on the Swing event thread: it builds the app, makes closing the
 * window exit, shows the frame and opens a new lifecycle template.
 */
package com.ralnoro.analytics.app.mds.template.editor;

import java.awt.EventQueue;
import javax.swing.WindowConstants;

public class LCTemplateEditor
{

    public static void main(String[] args)
    {
        EventQueue.invokeLater(new Runnable() {

            public void run()
            {
                TemplateApp app = TemplateApp.startApplication();
                // This must come after startApplication, which sets DO_NOTHING_ON_CLOSE, so
                // onAppClose exits.
                app.getAppFrame().setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
                app.setVisible(true);
                // No template is active yet, so saveChanges finds nothing changed and this opens
                // the template without a save prompt.
                app.newLCTemplate();
            }
        });
    }
}
