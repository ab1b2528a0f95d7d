package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.reply.ReplyItem;
import com.ralnoro.workspace.MessageUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * Delete Reply definitions 
 */
public class DeleteReplyCommand extends ProgressCommand {

  /**
   * Expects a List of ReplyItem. Read-only definitions are skipped, not deleted. Their names are
   * collected and reported together once the loop ends.
   */
  protected void executeProgress(Object data) throws Exception {
	
	List list = (List)data;
	List lockedItems = new ArrayList();
	Iterator it = list.iterator();
    
    while(it.hasNext()) {
			Object obj = it.next();
			ReplyItem item = (ReplyItem)obj;
			//check for locked
			ReplyDefinitionDO resp = MASession.getConfigManager().loadReplyDefinition(MASession.getSID(),item.getId(),false);
			if(resp.getIsReadOnly()) {
				// The lock owner may be null; it is then logged as "null".
				String lockedBy = String.valueOf(resp.getLockedBy());
				ConsoleLog.logWarn("Reply Definition is locked "+item.getName()+ " by "+lockedBy);
				// The reported name comes from the loaded definition, not the list item.
				lockedItems.add(resp.getName());
			} else {
				ConsoleLog.logInfo("Deleting Reply definition with Id "+item.getId());
				//delete reply definition
				MASession.getConfigManager().deleteReplyDefinition(MASession.getSID(),item.getId());
			}
    } 
    // The message appears only when at least one definition was skipped.
    if(lockedItems.size()>0) {
		MessageUtil.displayListMessage(SMCResources.getString("Common.lockedInUse.txt"),lockedItems);

    }
  }

  public String getProgressMessage() {
    return SMCResources.getString("Common.deleteProgress.txt");
  }
  
}
