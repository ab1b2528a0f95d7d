/*
 * Builds a custom node definition from a CustomToolInformationObjects argument and stores it,
 * either creating a new definition or updating the one fetched by id. Label, tooltip, icon,
 * permission, business context and stored process come from the argument, a few fields are forced
 * to fixed values, and the audit fields take the session user and the current time. The process is
 * used directly or loaded in full from a concise reference, and success is reported through
 * getSavedOk.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.diagram.CustomToolInformationObjects;

import java.util.Date;

//------------------------------------------------------------------------------
// A class for saving custom tools
//------------------------------------------------------------------------------
public class SaveCustomToolCommand extends ProgressCommand {

	public SaveCustomToolCommand() {
		_savedOk = true;
	}

	protected void executeProgress(
		Object argument) 
		throws Exception {
		CustomToolInformationObjects info = (CustomToolInformationObjects) argument;
		MAConfigInterface config = MASession.getConfigManager();
      	CustomNodeDefinitionDO custNodeDef = null;
      	// For an existing tool the repository definition is loaded and cast, so the id must name a
      	// custom node definition.
      	if (info.getIsNew()) {
		  	// create a new definition
      		custNodeDef = new CustomNodeDefinitionDO();
      		custNodeDef.setDefinitionType(info.getType());
      	} else {
			custNodeDef = (CustomNodeDefinitionDO)config.getNodeDefinition(MASession.getSID(), info.getId());
      	}
      	custNodeDef.setLabel(info.getName());
      	custNodeDef.setTooltip(info.getTooltip());
      	custNodeDef.setIconPath(info.getIconPath());
      	// These are set the same way on every save, whatever the argument holds.
      	custNodeDef.setExcludeIconPath("");
      	custNodeDef.setNodeType(100);
      	custNodeDef.setSortOrder(1);
      	custNodeDef.setPermission(info.getPermission());
      	custNodeDef.setLastModified(MASession.getUserName());
      	custNodeDef.setModifiedDate(new Date());
      	custNodeDef.setBusinessContext(info.getBusinessContext());
      	custNodeDef.setStoredProcess(info.getStoredProcess());
		_savedOk = true;
		// Neither branch matches when the activity is null or of another type, which leaves the
		// process untouched; for an existing definition that keeps the stored one.
		try {
	      	// Set the process, loading the full process for a concise one
	      	if (info.getActivity() instanceof ProcessDO) {
	      		custNodeDef.setProcess((ProcessDO)info.getActivity());
	      	} else if (info.getActivity() instanceof ProcessConciseDO) {
	         	ProcessConciseDO pcdo = (ProcessConciseDO) info.getActivity();
	         	custNodeDef.setProcess((ProcessDO) null);
	         	if (pcdo != null) {
	            	ProcessDO pdo = MASession.getInboundAssetsManager().loadProcess(MASession.getSID(), pcdo.getId(), pcdo.getFolder(), true, true);
	            	custNodeDef.setProcess(pdo);
	         	}
	      	}
			custNodeDef.setSubjectIn(info.getInputSubject());
			custNodeDef.setSubjectOut(info.getOutputSubject());

		  	// store definition either new or updated
	      	if (info.getIsNew()) {
			 	config.setNodeDefinition(MASession.getSID(),custNodeDef);
	      	} else {       
		     	// update existing definition
			 	config.updateNodeDefinition(MASession.getSID(),custNodeDef);
	      	}
		}
		catch (UserException e) {
			// Only UserException clears the flag; other failures, including those from loading the
			// full process, propagate with it still true.
			_savedOk = false;
			throw e;
		}
	}

	public String getProgressMessage() {
		return SMCResources.getString("Common.ProgressSaving.txt");
	}

	/**
	* @return boolean - true if save ok,
                                  false - otherwise
	*/
	public boolean getSavedOk() {
		return _savedOk;
	}

	private boolean _savedOk;
}
