/*
 * Deletes the metadata generate definition for each MetadataItem in the list, with one server call
 * per item id. Each deletion is logged at info level. getProgressMessage is not overridden, so the
 * inherited one applies.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.metadata.MetadataItem;

import java.util.Iterator;
import java.util.List;

/*
 * Delete Metadata generate definitions
 */
public class DeleteMetadataCommand extends ProgressCommand {

  protected void executeProgress(Object data) throws Exception {
	
	  List list = (List)data;
	  Iterator it = list.iterator();
	  
		MetadataItem item;
		while(it.hasNext()) {

			item = (MetadataItem)it.next();
			
			ConsoleLog.logInfo("Deleting Metadata definition with Id "+item.getId());			
			MASession.getMetadataManager().deleteMetadataGenerateDefinition(MASession.getSID(),item.getId());
		} 
		  
  }  
  
}
