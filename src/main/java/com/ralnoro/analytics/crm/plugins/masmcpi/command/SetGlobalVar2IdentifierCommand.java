/*
 * Lets a global variable dialog pick an identifier: preExecute blocks input on the dialog, the
 * picker runs for its variable, postExecute writes a non-null result to both dialog and variable,
 * and cleanup unblocks input.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.GlobalVar2Dialog;
import com.ralnoro.solutions.app.visuals.WindowManager;

/**
 * Map Identifier Command
 */
public class SetGlobalVar2IdentifierCommand extends ThreadedCommand 
{
	private IdentifierDO	_selIdentifier;
	
	public SetGlobalVar2IdentifierCommand()
    {
	}	
	
	protected void preExecute(Object args) throws Exception
	{
		WindowManager.setInputBlocked(true, (GlobalVar2Dialog)args);
	}
	
	protected void executeThreaded(Object args) throws Exception
	{
		GlobalVar2Dialog	dialog = (GlobalVar2Dialog)args;
		// Passing the variable as the current one hides identifiers mapped by other global
		// variables but keeps the one this variable already uses.
		SelectIdentifier2Command	cmd = new SelectIdentifier2Command(dialog, dialog.getVariable());
		cmd.execute(dialog.getVariable());
		// Null when the picker is cancelled, which leaves the dialog and variable unchanged.
		_selIdentifier = cmd.getIdentifier();
	}
	
    protected void postExecute(Object args) throws Exception
	{
		if (_selIdentifier != null)
		{
			GlobalVar2Dialog	dialog = (GlobalVar2Dialog)args;
			dialog.setIdentifier(_selIdentifier);
            dialog.getVariable().setIdentifier(_selIdentifier);
		}
	}

	protected void cleanup(Object args)
	{
		// reset block
		WindowManager.setInputBlocked(false, (GlobalVar2Dialog)args);
	}
}
