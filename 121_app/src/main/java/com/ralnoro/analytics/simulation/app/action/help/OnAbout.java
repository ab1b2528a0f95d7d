/*
 * Shows the about dialog each time this action fires; the action's menu label is "About".
 */
package com.ralnoro.analytics.simulation.app.action.help;

import com.ralnoro.analytics.simulation.app.visual.SimAboutDlg;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class OnAbout extends AbstractAction {
    public OnAbout() {
        putValue(Action.NAME, "About");
    }
    
    public void actionPerformed(ActionEvent e) {
        SimAboutDlg dlg = new SimAboutDlg();
        dlg.setVisible(true);
        // A new dialog is built on every invocation, so its native resources are released once
        // setVisible returns.
        dlg.dispose();
    }
}
