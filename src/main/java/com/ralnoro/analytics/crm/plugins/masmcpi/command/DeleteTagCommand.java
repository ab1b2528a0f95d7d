/*
 * Deletes every FieldInfoTagDO in a list by id, reusing one field-info-tag manager for all calls.
 * Unlike DeleteFieldInfoTagCommand, it takes the tags directly and does no panel refresh or input
 * blocking.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.util.Iterator;
import java.util.List;

/*
 * Delete tags from the list
 */
public class DeleteTagCommand extends ProgressCommand {

  protected void executeProgress(Object data) throws Exception {
	
	List list = (List)data;
	String id;
	FieldInfoTagDO tag;
	Iterator it = list.iterator();
    
	FieldInfoTagInterface manager = MASession.getFieldInfoTagManager();
	
  	while (it.hasNext()) {
			tag = (FieldInfoTagDO)it.next();
			id = tag.getId();
			ConsoleLog.logInfo("Deleting Field Info Tag with Id "+id);			
	
    		// The first failing delete ends the loop, and tags before it stay deleted.
    		manager.deleteFieldInfoTag(MASession.getSID(),id);
	} 
		  
  }

  public String getProgressMessage() {
    return SMCResources.getString("Common.deleteProgress.txt");
  }
  
}
