/*
 * Deletes each custom tool in a list. For each ToolsItem it loads the node definition by id, logs
 * the id, and passes the loaded definition to deleteNodeDefinition.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.diagram.ToolsItem;

import java.util.Iterator;
import java.util.List;

/**
 * Delete the custom tools contained in the arguments.  This command *must* be
 * executed in Progress mode.
 */
public class DeleteCustomToolCommand extends ProgressCommand {

    protected void executeProgress(Object args) throws Exception {
        List items = (List)args;
        
        Iterator it = items.iterator();
        while (it.hasNext()) {
            // Each list element must be a ToolsItem, and an empty list deletes nothing.
            ToolsItem item = (ToolsItem)it.next();
            
            // The cast requires the stored definition to be a CustomNodeDefinitionDO.
            CustomNodeDefinitionDO custom = (CustomNodeDefinitionDO)MASession.getConfigManager().getNodeDefinition(MASession.getSID(),item.getId());
            ConsoleLog.logInfo("Deleting Custom tool definition with Id " + item.getId());
            // Deletes run one at a time. If one throws, the loop stops, and the tools already
            // deleted stay deleted.
            MASession.getConfigManager().deleteNodeDefinition(MASession.getSID(), custom);
        }
    }

    public String getProgressMessage() {
        return SMCResources.getString("Common.deleteProgress.txt");
    }
}
