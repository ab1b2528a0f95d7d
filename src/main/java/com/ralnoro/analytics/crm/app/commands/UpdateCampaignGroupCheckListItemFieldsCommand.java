package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.campdetails.CheckListUDFDialog;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;

import java.util.List;

/**
 * Updates the user-defined fields for the selected campaign checklist item.
 * This is a campaign group specific version used for checklists launched from
 * the Campaign Group perspective.
 */
public class UpdateCampaignGroupCheckListItemFieldsCommand extends ThreadedCommand {

	/** 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
	protected void executeThreaded(Object args) throws Exception {
		// args is a two-element list: the campaign group at index 0 and the checklist item id at
		// index 1. An unknown id does nothing.
		List argList = (List)args;
		CampaignGroupInterface campGroup = (CampaignGroupInterface)argList.get(0);
		String itemId = (String)argList.get(1);
		CheckListItemDO item = campGroup.getGroupDefinition().getCheckListItemById(itemId);
		if (item != null) {
			CheckListUDFDialog dialog = new CheckListUDFDialog(getFrame(), item);
			dialog.setTitle(AppResources.getResource("CheckListUDFDialog.title.fmt", new Object[] { campGroup.getName(), item.getLabel() }));
			// Only this item's user-defined fields are sent, not the whole group definition.
			// Cancelling the dialog sends nothing.
			if (showDialog(dialog)) {
				campGroup.updateCheckListItemFields(item.getId(), item.getUserDefinedFields());
			}
		}
	}
}
