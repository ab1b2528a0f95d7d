package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.communication.CommunicationItem;
import com.ralnoro.workspace.MessageUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Delete the communication definition(s) contained in the arguments.  This command *must* be
 * executed in Progress mode.
 */
public class DeleteCommunicationCommand extends ProgressCommand {

    /**
     * Expects a List of CommunicationItem. Each definition is loaded before deleting so locked
     * ones can be kept. Their names are gathered and shown in a single list message after the
     * loop, and the unlocked ones are still deleted.
     */
    protected void executeProgress(Object args) throws Exception {
        List items = (List)args;
        List lockedItems = new ArrayList();
        
        Iterator it = items.iterator();
        while (it.hasNext()) {
            CommunicationItem item = (CommunicationItem)it.next();
      
            CommunicationDefinitionDO communication = MASession.getConfigManager().loadCommunicationDefinition(MASession.getSID(), item.getId(), false);
            if (communication.getIsReadOnly()) {
                // The lock owner may be null; it is then logged as "null".
                String lockedBy = String.valueOf(communication.getLockedBy());
                ConsoleLog.logWarn("Communication Definition is locked " + item.getName() + " by " + lockedBy);                
                lockedItems.add(communication.getName());
            } else {
                ConsoleLog.logInfo("Deleting Communication definition with Id " + item.getId());
                MASession.getConfigManager().deleteCommunicationDefinition(MASession.getSID(), item.getId());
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
