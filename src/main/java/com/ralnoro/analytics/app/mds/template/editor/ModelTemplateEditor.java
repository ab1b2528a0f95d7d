/*
 * Starts the editor with an empty model template. At startup there is no active template, so
 * newModelTemplate finds nothing changed and shows no save prompt.
 */
package com.ralnoro.analytics.app.mds.template.editor;

import java.awt.EventQueue;

public class ModelTemplateEditor
{

    public static void main(String[] args)
    {
        // Swing components should be created and changed on the event dispatch thread, so startup
        // is queued there with invokeLater.
        EventQueue.invokeLater(new Runnable() {
            public void run()
            {
                TemplateApp app = TemplateApp.startApplication();
                app.setVisible(true);
                app.newModelTemplate();
            }
        });
    }
}
