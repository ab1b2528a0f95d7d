package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.response.ResponsesItem;
import com.ralnoro.workspace.MessageUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Delete the Direct Response(s) contained in the arguments.  This command *must* be
 * executed in Progress mode.
 */
public class DeleteDirectResponseCommand extends ProgressCommand {

    /**
     * Expects a List of ResponsesItem. Each response is loaded first so read-only ones are
     * skipped. Their names are shown together in one message after the loop, and the rest are
     * still deleted.
     */
    protected void executeProgress(Object args) throws Exception {
        List items = (List)args;
        List lockedItems = new ArrayList();
        
        Iterator it = items.iterator();
        while (it.hasNext()) {
            ResponsesItem item = (ResponsesItem)it.next();
      
            ResponseListItemDO resp = MASession.getConfigManager().loadResponse(MASession.getSID(), item.getId(), false);
            if (resp.getIsReadOnly()) {
                // The lock owner may be null; it is then logged as "null".
                String lockedBy = String.valueOf(resp.getLockedBy());
                ConsoleLog.logWarn("Response Definition is locked " + item.getName() + " by " + lockedBy);                
                lockedItems.add(resp.getName());
            } else {
                ConsoleLog.logInfo("Deleting Response definition with Id " + item.getId());
                MASession.getConfigManager().deleteResponse(MASession.getSID(), item.getId());
            }            
        }
        
        if(lockedItems.size() > 0) {
            MessageUtil.displayListMessage(SMCResources.getString("Common.lockedInUse.txt"), lockedItems);            
        }
    }

    public String getProgressMessage() {
        return SMCResources.getString("Common.deleteProgress.txt");
    }
}
