/*
 * Saves through OnSaveAs with no target, so the directory chooser always opens.
 */
package com.ralnoro.analytics.simulation.app.action.file;

import java.awt.event.ActionEvent;

public class OnSave extends OnSaveAs {

    public void actionPerformed(ActionEvent e) {
        doSave(null, e);
    }
}
