package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.seeds.SeedItem;
import com.ralnoro.workspace.MessageUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * Delete Seed list definitions 
 */
public class DeleteSeedListCommand extends ProgressCommand {

  /**
   * Expects a List of SeedItem. Read-only seed lists are skipped rather than deleted. Their names
   * are gathered and shown in one message after all items are processed.
   */
  protected void executeProgress(Object data) throws Exception {
		
		List list = (List)data;
		List lockedItems = new ArrayList();
		Iterator it = list.iterator();
    
    	while(it.hasNext()) {
			Object obj = it.next();
			SeedItem item = (SeedItem)obj;
			//check for locked
			SeedListDO seed = MASession.getExportManager().loadSeedList(MASession.getSID(),item.getId(),false);
			if(seed.getIsReadOnly()) {
				// The lock owner may be null; it is then logged as "null".
				String lockedBy = String.valueOf(seed.getLockedBy());
				ConsoleLog.logWarn("Seed Definition is locked "+item.getName()+ " by "+lockedBy);
				lockedItems.add(seed.getName());
			} else {
				ConsoleLog.logInfo("Deleting Seed definition with Id "+item.getId());
				//delete Seed Definition
    		MASession.getExportManager().deleteSeedList(MASession.getSID(),item.getId());
			}
    	} 
    	// Shown only if at least one seed list was skipped.
    	if(lockedItems.size()>0) {
			MessageUtil.displayListMessage(SMCResources.getString("Common.lockedInUse.txt"),lockedItems);
    	}
  }

  public String getProgressMessage() {
    return SMCResources.getString("Common.deleteProgress.txt");
  }
  
}
