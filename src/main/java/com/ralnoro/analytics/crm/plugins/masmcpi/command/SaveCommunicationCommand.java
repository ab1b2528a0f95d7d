package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;

import java.util.List;

// Purpose: A class that attempts to save a communication in a background thread with a progress dialog.
public class SaveCommunicationCommand extends ProgressCommand {
	
   // Purpose: Constructor
	public SaveCommunicationCommand() {
		_savedOk = true;
	}
	
	// Purpose: Attempts to save the communication definition. The caller can check the boolean
	//			_savedOk to confirm that the save to the repository worked
	protected void executeProgress(
		Object argument) 
		throws Exception {
		CommunicationDefinitionDO commDefinitionDO = (CommunicationDefinitionDO) argument;
      	commDefinitionDO.setWhoModified(MASession.getUserName());
      	
      	MAConfigInterface config = MASession.getConfigManager();

      	// The status list is not checked for null here, unlike in SaveCampaignCommand, so a null
      	// list throws.
      	List statusList = commDefinitionDO.getStatusList();
      	for (int i = 0; i < statusList.size(); i++) {
         	StatusDO statusDO = (StatusDO) statusList.get(i);
		 	// a missing status id indicates that it is a new status
		 	// so save the status to the repository
         	if (statusDO.getId() == null || statusDO.getId().length() == 0) {
         		// New statuses are stored before the definition so it refers to real ids.
         		// Communication statuses get type 1.
         		statusDO.setId(config.createStatus(MASession.getSID(), statusDO.getName()).getId());
         		statusDO.setType(1);
         	}
      	}
		
   		// Rebuild the channel response list of the definition before saving
		SMCUtil.reconstructChannelResponseList(config, commDefinitionDO);
    
		ConsoleLog.logDebug("Saving Communication '"+commDefinitionDO.getName()+"' with id "+commDefinitionDO.getId());
		// Failures in status creation or in rebuilding the channel response list propagate without
		// clearing the flag.
		_savedOk = true;
		try {
			config.saveCommunicationDefinition(MASession.getSID(), commDefinitionDO);
		}
		catch (UserException e) {
			// Only a UserException clears the flag. Other exceptions leave _savedOk true.
			_savedOk = false;
			throw e;
		}
	}

	 //PURPOSE: Returns the message to display in the progress dialog while the save
	 //			is occurring.
	public String getProgressMessage() {
		return SMCResources.getString("Common.ProgressSaving.txt");
	}

   //////////////////////////////////////////////////////
   // Public functions
   //////////////////////////////////////////////////////

   /**
   * @return boolean - true if save ok,
   *                   false - otherwise
   */
   public boolean getSavedOk()   {
      return _savedOk;
   }

   //--------------------------------------------------------------------------
   // Data Members
   //--------------------------------------------------------------------------
   private boolean _savedOk;
}
