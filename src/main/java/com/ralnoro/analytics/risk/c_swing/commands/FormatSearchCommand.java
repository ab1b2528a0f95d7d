/*
 * Runs by switching on format search in the session of the main view, without reading the event or
 * context.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;

import java.util.EventObject;

public class FormatSearchCommand extends Command {

	protected void doCommand(EventObject event, Object context) throws Exception
	{
		MainView.getView().getSession().enableFormatSearch();
	}

}
