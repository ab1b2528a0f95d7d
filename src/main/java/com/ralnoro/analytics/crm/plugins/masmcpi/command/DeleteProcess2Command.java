/*
 * Deletes a list of processes, then refreshes the category node given to the constructor. Each
 * item must be a ProcessConciseDO. Its id, folder, physical name and process type go to
 * deleteProcess with a final false flag, whereas DeleteTempProcessesCommand passes true there.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.util.Iterator;
import java.util.List;

/*
 * Delete Processes
 */
public class DeleteProcess2Command extends ProgressCommand {
  
  /**
   * Refreshed in postExecute, so a null node passed to the constructor makes that refresh throw
   * NullPointerException.
   */
  private AbstractMACategoryNode _node = null;

  public DeleteProcess2Command(AbstractMACategoryNode node) {
 	_node = node;
  }

  protected void executeProgress(Object data) throws Exception {
	
  	List list = (List)data;
  	CIConciseInfoDO cido;
  	Iterator it = list.iterator();
  	while (it.hasNext()) {
		cido = (CIConciseInfoDO)it.next();
			if (cido instanceof ProcessConciseDO) {
				ConsoleLog.logInfo("Deleting process with Id "+cido.getId());
			MASession.getInboundAssetsManager().deleteProcess(MASession.getSID(),cido.getId(),((ProcessConciseDO)cido).getFolder(), ((ProcessConciseDO)cido).getPhysicalName(), ((ProcessConciseDO)cido).getProcessType(), false);		
  		} else
  			throw new IllegalArgumentException("Unknown command argument.");
    }  	  
  }
  
  public String getProgressMessage() {
    return SMCResources.getString("Common.deleteProgress.txt");
  }
  
  /**
   * Refreshes the node so its children reflect the deleted processes.
   */
  protected void postExecute(Object command) {
  	_node.refresh();
  }

}
