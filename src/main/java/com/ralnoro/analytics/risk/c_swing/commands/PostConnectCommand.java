/*
 * The constructor registers five child commands with add, in a fixed order: variable-name
 * validation, auto-exec, interval data source loading, format search, and a final step that
 * initialises FormatSelectPrompt. The command's own step reads the SAS line manager for the
 * current session's workspace.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.FormatSelectPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;

import java.io.IOException;
import java.util.EventObject;

public class PostConnectCommand extends Command
{
	public PostConnectCommand()
	{
		super();
		add(new ValidVarnameAnyCommand());
		add(new AutoExecCommand());
		add(new LoadIntervalDSCommand());
		add(new FormatSearchCommand());
		// An anonymous command wraps FormatSelectPrompt.init so it can be added as a step,
		// registered after FormatSearchCommand.
		add(new Command()
			{
		        @Override
		        protected void doCommand(EventObject event, Object context) throws Exception
		        {	
					FormatSelectPrompt.init();
				}
			});
	}
	
	@Override
	protected void doCommand(EventObject event, Object context) throws Exception
	{
		// An IOException from the read is swallowed, so a failed read does not end the command
		// with an error.
		try
		{
			MainView.getSASLineManager(MainView.getView().getSession().getWorkspace()).read();
		}
		catch (IOException e)
		{
		}
	}
}
