/*
 * Connects to a metadata repository through MetadataRepositoryPrompt. Enablement and execution are
 * fixed for subclasses.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MetadataRepositoryPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

public class MetadataRepositoryConnectCommand extends RiskItemCommand {

    /**
     * Final and purely delegating, so subclasses cannot change when the command is enabled.
     */
    protected final boolean canDoCommand(EventObject event, Object context) throws Exception {
        return super.canDoCommand(event, context);
    }
	/**
	 * Empty and final; the prompt carries the whole action.
	 */
	protected final void doCommand(EventObject event, Object context) throws Exception {
    }
    protected RiskItemPrompt createRiskItemPrompt() {
		return new MetadataRepositoryPrompt(MainView.getView(), getRiskItem());
	}
}
