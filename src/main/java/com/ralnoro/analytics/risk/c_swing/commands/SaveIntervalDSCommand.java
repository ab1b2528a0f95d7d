/*
 * Saves the IntervalDS of the main view's current session. The command is enabled only when the
 * inherited checks pass and a session exists, and doCommand reads that session directly.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.IntervalDS;
import com.ralnoro.analytics.risk.c_swing.components.MainView;

import java.util.EventObject;

/**
 * SaveIntervalDSCommand
 *
 */
public class SaveIntervalDSCommand extends Command {
    protected boolean canDoCommand(EventObject event, Object context) throws Exception {
        if (!super.canDoCommand(event, context))
            return (false);
        return (MainView.getView().getSession() != null);
    }

    protected void doCommand(EventObject event, Object context) throws Exception {
        IntervalDS ds = MainView.getView().getSession().getIntervalDS();
        ds.save();
    }
}
