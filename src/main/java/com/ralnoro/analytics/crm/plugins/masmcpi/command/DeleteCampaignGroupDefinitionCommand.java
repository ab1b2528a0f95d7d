package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.workspace.MessageUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Delete the Campaign group definitions(s) contained in the arguments.  This command *must* be
 * executed in Progress mode.
 */
public class DeleteCampaignGroupDefinitionCommand extends ProgressCommand {

    /**
     * Expects a List of CampaignGroupDefinitionConciseInfoDO. Each group is loaded first so
     * read-only ones are skipped, not deleted. Skipped groups are gathered by name and reported
     * together once the loop ends, and the other deletes still go ahead.
     */
    protected void executeProgress(Object args) throws Exception {
        List items = (List)args;
        List lockedItems = new ArrayList();

        CampaignGroupServiceInterface mgr = MASession.getCampaignGroupManager();

        Iterator it = items.iterator();
        while (it.hasNext()) {
            CampaignGroupDefinitionConciseInfoDO item = (CampaignGroupDefinitionConciseInfoDO)it.next();

            CampaignGroupDefinitionDO group = mgr.loadCampaignGroupDefinition(MASession.getSID(), item.getId(), false);
            if (group.getIsReadOnly()) {
                // The lock owner may be null; it is then logged as "null".
                String lockedBy = String.valueOf(group.getLockedBy());
                ConsoleLog.logWarn("Campaign Group definition is locked " + item.getName() + " by " + lockedBy);
                lockedItems.add(group.getName());
            } else {
                ConsoleLog.logInfo("Deleting Campaign Group definition with Id " + item.getId());
                mgr.deleteCampaignGroupDefinition(MASession.getSID(), item.getId());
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
