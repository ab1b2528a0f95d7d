package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.MainView;

import java.util.EventObject;

/**
 * a class to set using 'Any' characters when converting unavailable character 
 * when defining variables from a specific context.
 */
public class ValidVarnameAnyCommand extends Command {

	protected void doCommand(EventObject ev, Object context) throws Exception {
		
		// Requires a session; with a null session the next line throws.
		Session session = MainView.getView().getSession();
		
		session.setSystemValidVarName();
	}


}
