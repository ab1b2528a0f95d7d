/*
 * Sends a new execution status for one checklist item to the campaign, then refreshes the
 * checklist panel. The args value is a list holding the checklist panel, the item id and the
 * status string, in that order.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.campdetails.CampaignChecklistPanel;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;

import java.util.List;

/**
 * Updates the execution status for the given checklist item.
 */
public class UpdateCheckListItemStatusCommand extends ThreadedCommand {

	/** 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
	protected void executeThreaded(Object args) throws Exception {
		List argList = (List)args;
		CampaignChecklistPanel checklist = (CampaignChecklistPanel)argList.get(0);
		CampaignInterface campaign = checklist.getCampaign();
		String itemId = (String)argList.get(1);
		String status = (String)argList.get(2);
		try {
			campaign.updateCheckListItemStatus(itemId, status);
			AppLog.logDebug("updated item \"{0}\" to status \"{1}\"", itemId, status);
		} finally {
			RefreshCheckListCommand cmd = new RefreshCheckListCommand();
			cmd.execute(checklist);
		}
	}
}
