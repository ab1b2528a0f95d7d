/*
 * Runs the AutoExec statements of the session that the main view holds. What those statements do
 * is left entirely to Session.executeAutoExecCommand.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.View;

import java.util.EventObject;

/**
 * This command executes the session's AutoExec statements.
 * 
 *
 */
public class AutoExecCommand extends Command 
{
protected void doCommand(EventObject event, Object context) throws Exception
{
	View mainView = MainView.getView();
	Session session = mainView.getSession();
	session.executeAutoExecCommand();
}

}
