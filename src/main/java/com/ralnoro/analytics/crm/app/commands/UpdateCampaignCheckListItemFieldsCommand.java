/*
 * Opens the user-defined-fields dialog for a checklist item in the current campaign, and writes
 * the campaign's reference data back only if the dialog reports success. The args value is the
 * item id, and the item is looked up in the campaign definition. An unknown id does nothing.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.campdetails.CheckListUDFDialog;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;

/**
 * Updates the user-defined fields for the selected campaign checklist item.
 */
public class UpdateCampaignCheckListItemFieldsCommand extends ThreadedCommand {

	/** 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
	protected void executeThreaded(Object args) throws Exception {
		String itemId = (String)args;
		CampaignInterface campaign = AppHelper.getCurrentCampaign();
		CampaignDO campData = campaign.getCampRefData();
		CheckListItemDO item = campData.getDefinition().getCheckListItemById(itemId);
		if (item != null) {
			CheckListUDFDialog dialog = new CheckListUDFDialog(getFrame(), item);
			// The title is formatted from the campaign name and the item label.
			dialog.setTitle(AppResources.getResource("CheckListUDFDialog.title.fmt", new Object[] { campData.getName(), item.getLabel() }));
			if (showDialog(dialog)) {
				// The whole CampaignDO, whose definition holds the item given to the dialog, is
				// sent back rather than the item alone.
				campaign.updateCampRefData(campData);
			}
		}
	}
}
