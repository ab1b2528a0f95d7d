/*
 * Runs the setinit check for the current session as a progress command. It keeps the result for
 * isSetInitValid and tells the user when the check fails.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ProgressCommand;
import com.ralnoro.workspace.MessageUtil;

public class TestSetinitCommand extends ProgressCommand 
{	
	/**
	 * Stays false until executeProgress finishes, so reading it before then reports invalid.
	 */
	private boolean setInitValid = false;
	
	@Override
	protected void executeProgress(Object args) throws Exception
	{
		setInitValid = MASession.getDiagnoticsManager().setInitCheck(MASession.getSID());
		
		// A message appears only on failure; on success the caller must read isSetInitValid.
		if (!setInitValid)			
        	MessageUtil.displayMessage(SMCResources.getString("Utilties.setinitFailed.txt"), 2);
	}
	
	public boolean isSetInitValid()
	{
		return setInitValid;
	}

	@Override
	public String getProgressMessage() {
		return SMCResources.getString("Utilities.testingSetinit.txt");
	}
}
