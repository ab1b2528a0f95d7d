package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.SubmittedSASCodeViewerPrompt;

import java.util.EventObject;

/**
 *	Command to display SAS code submitted by the client.
 */
public class ViewSASSubmittedCommand extends RiskItemCommand{

	/**
	 * The command is enabled only when a session exists and is connected.
	 */
	protected boolean canDoCommand(EventObject event, Object context) throws Exception {
    	boolean status = false;
    	Session session = MainView.getView().getSession();
    	status = (session != null && session.isConnected()) 
                ? true
                : false;
    
    	return status;
	}
	
	protected RiskItemPrompt createRiskItemPrompt() {
		// The prompt is built against the main view.
		return new SubmittedSASCodeViewerPrompt(MainView.getView());
	}

	protected void doCommand(EventObject event, Object context) throws Exception {
		// This command does nothing -- everything is done in the createRiskItemPrompt method
		// which looks after everything.
	}

}
