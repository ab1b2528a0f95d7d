/*
 * Deletes one or more export items after asking the user to confirm, then refreshes the console
 * node that lists them. The question names the item when there is exactly one and gives the count
 * otherwise. The delete command and the refresh run only when the user confirms.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.export;

import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DeleteExportCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.MessageUtil;

import java.awt.event.ActionEvent;
import java.util.List;

class DeleteExportAction extends AbstractBaseAction {

    /**
     * Expected to hold ExportItem elements, since the single-item message casts the first one.
     */
    protected List _items;
    protected NodeInterface _node;
    
	public DeleteExportAction(List items, NodeInterface node){   	
		SMCUtil.setDeleteMnemonic(this);
		_items = items;
		_node = node;
	}	

    public void actionPerformed(ActionEvent e) {
        String deletionMessage = ""; 
        // Only a size of exactly one names the item; an empty list takes the other branch and asks
        // about "0" items, and three items give "3".
        if (_items.size() == 1) {
        	ExportItem item = (ExportItem)_items.get(0);
        	deletionMessage = SMCResources.getMessageString("Export.Action.DeleteQuestion.fmt", item.getName());
        }
        else {
            deletionMessage = SMCResources.getMessageString("Common.deleteMany.fmt", Integer.toString(_items.size()));
        }
        
        boolean okPressed = MessageUtil.OkToContinue(
                deletionMessage,
                SMCResources.getString("Export.Action.Delete.title"));
            	
		if (okPressed){
			DeleteExportCommand cmd = new DeleteExportCommand();			
			cmd.execute(_items);
			// Refreshing after the command lets the node drop the deleted items from its listing.
			_node.refresh();
		}
    }
}
