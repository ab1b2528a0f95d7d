package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.MainView;

import java.util.EventObject;

/** 
 * Class <code>ToolsFCmpToolCommand</code> is the base class for the 
 * FCMP tool commands.
 */
public abstract class ToolsFCmpToolCommand extends RiskItemCommand
{
	/**
	 * Check if the command should take action: the session must exist and
	 * be connected.
	 */
	protected boolean canDoCommand(EventObject event, Object context) throws Exception
	{
		boolean status = false;
		Session session = MainView.getView().getSession();
		// A null or disconnected session disables the command; only the session is checked, the
		// base class check is not applied.
		status = (null!=session && session.isConnected());
		return status;
	}
}
