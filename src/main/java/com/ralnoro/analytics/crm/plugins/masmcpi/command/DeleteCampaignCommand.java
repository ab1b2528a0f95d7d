package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.campaign.CampaignItem;
import com.ralnoro.workspace.MessageUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Delete the campaign definition(s) contained in the arguments.  This command *must* be
 * executed in Progress mode.
 */
public class DeleteCampaignCommand extends ProgressCommand {

    /**
     * Expects a List of CampaignItem. Each definition is loaded before the delete so locked ones
     * can be skipped. Skipped ones are collected by name and shown in one message after the loop,
     * while the others are still deleted.
     */
    protected void executeProgress(Object args) throws Exception {
        List items = (List)args;
        List lockedItems = new ArrayList();
        
        Iterator it = items.iterator();
        while (it.hasNext()) {
            CampaignItem item = (CampaignItem)it.next();
          
            CampaignDefinitionDO campaign = MASession.getConfigManager().loadCampaignDefinition(MASession.getSID(), item.getId(), false);
            if (campaign.getIsReadOnly()) {
                // The lock owner may be null; it is then logged as "null".
                String lockedBy = String.valueOf(campaign.getLockedBy());
                ConsoleLog.logWarn("Campaign Definition is locked " + item.getName() + " by " + lockedBy);                
                lockedItems.add(campaign.getName());
            } else {
                ConsoleLog.logInfo("Deleting Campaign definition with Id " + item.getId());
                MASession.getConfigManager().deleteCampaignDefinition(MASession.getSID(), item.getId());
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
