/*
 * Shows the SAS log through a LogViewerPrompt, enabled only when the main view has a connected
 * session. doCommand fills the prompt's tabs before showing the log under a title from the cmp
 * ResourceManager.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.LogViewerPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

/**
 *	Command to display the SAS log.
 */
public class ViewSASLogCommand extends RiskItemCommand {

	protected boolean canDoCommand(EventObject event, Object context) throws Exception {
    	boolean status = false;
    	Session session = MainView.getView().getSession();
    	status = (session != null && session.isConnected()) 
                ? true
                : false;
    
    	return status;
	}
	
	protected void doCommand(EventObject event, Object context) throws Exception {
		LogViewerPrompt prompt = (LogViewerPrompt) getRiskItemPrompt();
		prompt.populateTabs();
		// This ResourceManager is the cmp one, which takes a key alone rather than a class and
		// key.
		String title = ResourceManager.getString("Log.Log.SAS.txt");
		prompt.showLog(title);
	}

	protected RiskItemPrompt createRiskItemPrompt() {
		return new LogViewerPrompt(null);
	}

}
