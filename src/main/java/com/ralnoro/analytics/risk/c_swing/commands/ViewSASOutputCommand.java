/*
 * Displays SAS output, enabled only when the main view has a session that is connected. Obtaining
 * the prompt from LogListViewerPrompt.getInstance is the command's whole effect; doCommand is
 * empty.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.LogListViewerPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

/**
 *	Command to display SAS output.
 */
public class ViewSASOutputCommand extends RiskItemCommand{

	protected boolean canDoCommand(EventObject event, Object context) throws Exception {
    	boolean status = false;
    	Session session = MainView.getView().getSession();
    	status = (session != null && session.isConnected()) 
                ? true
                : false;
    
    	return status;
	}
	
	protected void doCommand(EventObject event, Object context) throws Exception {
	}

	protected RiskItemPrompt createRiskItemPrompt() {
		return LogListViewerPrompt.getInstance(6);
	}

}
