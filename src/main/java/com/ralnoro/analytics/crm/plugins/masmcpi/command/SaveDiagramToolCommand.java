/*
 * Updates an existing diagram tool definition from a ToolsItem, copying only its tooltip and
 * permission and stamping the session user and the current time as the modifier.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.diagram.ToolsItem;

import java.util.Date;

//------------------------------------------------------------------------------
// A class for saving a diagram tool definition
//------------------------------------------------------------------------------
public class SaveDiagramToolCommand extends ProgressCommand {

	//--------------------------------------------------------------------------
	// Constructors
	//--------------------------------------------------------------------------
	public SaveDiagramToolCommand() {              
	}
	
	//--------------------------------------------------------------------------
	// Other methods
	//--------------------------------------------------------------------------
	protected void executeProgress(
		Object argument) 
		throws Exception {
		ToolsItem item = (ToolsItem) argument;
		MAConfigInterface config = MASession.getConfigManager();
      	// When no definition exists for the id, nothing is written and no error is raised, so the
      	// command completes as if it had saved.
      	NodeDefinitionDO nodeDef = config.getNodeDefinition(MASession.getSID(),item.getId());
      	if (nodeDef != null) {
        	nodeDef.setTooltip(item.getTooltip());
        	nodeDef.setPermission(item.getPermission());
        	nodeDef.setLastModified(MASession.getUserName());
        	// All other fields of the loaded definition are sent back as read, so only these four
        	// change.
        	nodeDef.setModifiedDate(new Date());
         	// update repository with node changes
        	config.updateNodeDefinition(MASession.getSID(),nodeDef);      
      	}
	}
	
	/** 
	* Purpose: Returns the message to display in the progress dialog while the save of DB objects
	*          is occurring.
	*/
	public String getProgressMessage() {
		// Shown in the progress dialog while the update runs.
		return SMCResources.getString("Common.ProgressSavingNodes.txt");
	}	
}
