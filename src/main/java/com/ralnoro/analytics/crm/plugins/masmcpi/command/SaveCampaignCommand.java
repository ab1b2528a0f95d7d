package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.util.List;

// Purpose: A class that attempts to save a campaign in a background thread with a progress dialog.
public class SaveCampaignCommand extends ProgressCommand {
	
	// Purpose: Constructor
	public SaveCampaignCommand() {
		_savedOk = true;
	}
	
	// Purpose: Attempts to save the campaign definition. The caller can check the boolean
	//			_savedOk to confirm that the save to the repository worked
	protected void executeProgress(
		Object argument) 
		throws Exception {
		CampaignDefinitionDO campDefinitionDO = (CampaignDefinitionDO) argument;
      	campDefinitionDO.setWhoModified(MASession.getUserName());
      	List statusList = campDefinitionDO.getStatusList();
      	// A null status list is skipped. An empty list saves no statuses.
      	if (statusList != null)
      	{
	      	for (int i = 0; i < statusList.size(); i++) 
	      	{
	         	StatusDO statusDO = (StatusDO) statusList.get(i);
			 	// a missing status id indicates that it is a new status
			 	// so save the status to the repository
	         	if (statusDO.getId() == null || statusDO.getId().length() == 0) {
	         		// New statuses are created in the repository first, so the definition refers
	         		// to stored ids. Campaign statuses get type 0 here; communication statuses get
	         		// type 1.
	         		statusDO.setId(MASession.getConfigManager().createStatus(MASession.getSID(), statusDO.getName()).getId());
	         		statusDO.setType(0);
	         	}
	      	}
      	}
		// Failures before this point, such as status creation, propagate without clearing the
		// flag.
		_savedOk = true;
		ConsoleLog.logDebug("Saving Campaign '"+campDefinitionDO.getName()+"' with id "+campDefinitionDO.getId());

		try {
			MASession.getConfigManager().saveCampaignDefinition(MASession.getSID(), campDefinitionDO);
		}
		catch (UserException e) {
			// Only a UserException clears the flag. Other exceptions leave _savedOk true.
			_savedOk = false;
			throw e;
		}
	}
	
	public String getProgressMessage() {
		return SMCResources.getString("Common.ProgressSaving.txt");
	}

	//////////////////////////////////////////////////////
	// Public functions
	
	/**
	* @return boolean - true if save ok,
	                                  false - otherwise
	*/
	public boolean getSavedOk() {
		return _savedOk;
	}

	//--------------------------------------------------------------------------
	// Data Members
	//--------------------------------------------------------------------------
	private boolean _savedOk;
}
