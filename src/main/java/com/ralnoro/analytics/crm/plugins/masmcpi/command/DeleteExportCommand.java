package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.export.ExportItem;
import com.ralnoro.workspace.MessageUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Delete the Exports(s) contained in the arguments.  This command *must* be
 * executed in Progress mode.
 */
public class DeleteExportCommand extends ProgressCommand {

    /**
     * Expects a List of ExportItem. Each export definition is loaded first so read-only ones are
     * left alone. Their names are reported together after the loop, and the others are still
     * deleted.
     */
    protected void executeProgress(Object args) throws Exception {
        List items = (List)args;
        List lockedItems = new ArrayList();
        
        Iterator it = items.iterator();
        while (it.hasNext()) {
            ExportItem item = (ExportItem)it.next();
          
            ExportDefinitionDO export = MASession.getExportManager().getExportDefinition(MASession.getSID(),item.getId(), false);
          
            if (export.getIsReadOnly()) {
                // The lock owner may be null; it is then logged as "null".
                String lockedBy = String.valueOf(export.getLockedBy());
                ConsoleLog.logWarn("Export Definition is locked " + item.getName() + " by " + lockedBy);                
                lockedItems.add(export.getName());
            } else {
                ConsoleLog.logInfo("Deleting Export definition with Id " + item.getId());
                MASession.getExportManager().deleteExportDefinition(MASession.getSID(), item.getId());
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
