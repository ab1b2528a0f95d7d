/*
 * Swing action whose handler creates a SimConfigureDlg, shows it, and disposes it as soon as
 * setVisible(true) returns.
 */
package com.ralnoro.analytics.simulation.app.action.tools;

import com.ralnoro.analytics.simulation.app.SimConfigureDlg;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class OnConfiguration extends AbstractAction {

    public OnConfiguration() {
        super();
        putValue(Action.NAME, "Configuation");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SimConfigureDlg dc = new SimConfigureDlg(null,true);
        dc.setVisible(true);
        dc.dispose();
    }
}
