/*
 * Deletes every global variable in a list of IBGlobalVariableConciseInfoDO items, making one
 * server call per item with its id and physical name. getProgressMessage returns the shared
 * delete-progress text. An exception on one item ends the loop: earlier variables stay deleted and
 * later ones are untouched.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.util.Iterator;
import java.util.List;

/*
 * Delete Global variables
 */
public class DeleteGlobalVariable2Command extends ProgressCommand {

  protected void executeProgress(Object data) throws Exception {
	
	List list = (List)data;
	String id, physicalName;
	IBGlobalVariableConciseInfoDO variable;
	Iterator it = list.iterator();
  	while (it.hasNext()) {
			variable = (IBGlobalVariableConciseInfoDO)it.next();
			id = variable.getId();
			physicalName = variable.getPhysicalName();
			ConsoleLog.logDebug("Deleting Global Variable " + variable.getName());	
    		// The name is used only for logging; the server call needs just the id and the
    		// physical name.
    		MASession.getInboundAssetsManager().deleteGlobalVariable(MASession.getSID(), id, physicalName);
		}  
  }

  public String getProgressMessage() {
    return SMCResources.getString("Common.deleteProgress.txt");
  }
  
}
