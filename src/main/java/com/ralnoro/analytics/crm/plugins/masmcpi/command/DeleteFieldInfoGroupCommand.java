package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.workspace.MessageUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Delete the Field Info Group definitions(s) contained in the arguments.  This command *must* be
 * executed in Progress mode.
 */
public class DeleteFieldInfoGroupCommand extends ProgressCommand {

    /**
     * Expects a List of FieldInfoGroupConciseInfoDO. Locked groups are not deleted: their names
     * are collected and shown in a single list message once the loop is done, and the unlocked
     * groups in the list are still deleted.
     */
    protected void executeProgress(Object args) throws Exception {
        List items = (List)args;
        
        List lockedItems = new ArrayList();

        FieldInfoGroupInterface mgr = MASession.getFieldInfoGroupManager();

        Iterator it = items.iterator();
        while (it.hasNext()) {
            FieldInfoGroupConciseInfoDO item = (FieldInfoGroupConciseInfoDO)it.next();

            // read-only groups are reported instead of deleted
            FieldInfoGroupDO fieldGroup = mgr.loadFieldInfo(MASession.getSID(),item.getId(),false);

            if( fieldGroup.getIsReadOnly()) {
                // The lock owner may be null; it is then logged as "null".
                String lockedBy = String.valueOf(fieldGroup.getLockedBy());
                ConsoleLog.logWarn("Field Info Group is locked " + item.getName() + " by " + lockedBy);
                lockedItems.add(fieldGroup.getName());
            } else {
                ConsoleLog.logInfo("Deleting Field Info Group with Id " + item.getId());
                mgr.deleteFieldInfoGroup(MASession.getSID(), item.getId());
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
