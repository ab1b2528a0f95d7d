/*
 * Saves a campaign group definition as a progress command and records whether the save succeeded,
 * for callers to read through getSavedOk.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

public class SaveCampaignGroupDefinitionCommand extends ProgressCommand {

	//------------------------------------------------------------------------------
	// Constructors
	//------------------------------------------------------------------------------
	public SaveCampaignGroupDefinitionCommand() {
		_savedOk = true;
	}
	
	//------------------------------------------------------------------------------
	// Other methods
	//------------------------------------------------------------------------------
	protected void executeProgress(
		Object argument) 
		throws Exception {
		
		// Reset at the start so a reused instance reports only this attempt.
		_savedOk = true;
		// The argument must be a CampaignGroupDefinitionDO; anything else fails with
		// ClassCastException before the save is attempted.
		CampaignGroupDefinitionDO cgDef = (CampaignGroupDefinitionDO) argument;
		try {
			MASession.getCampaignGroupManager().saveCampaignGroupDefinition(MASession.getSID(), cgDef);
		}
		catch (UserException e) {
			// Only UserException clears the flag before being rethrown; other exceptions leave it
			// true.
			_savedOk = false;
			throw e;
		}
	}

	/**
	* @return boolean - true if save ok,
	                                  false - otherwise
	*/
	public boolean getSavedOk() {
		return _savedOk;
	}
	
	public String getProgressMessage() {
		return SMCResources.getString("CampaignGroupDialog.ProgressSaving.txt");
	}
	
	//------------------------------------------------------------------------------
	// Data Members
	//------------------------------------------------------------------------------
	private boolean _savedOk;
}
