package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.campgroup.CampaignGroupPropsDialog;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

import java.util.List;

/**
 * CampaignGroupPropsCommand shows the campaign group's properties to the user.
 */
public class CampaignGroupPropsCommand extends ThreadedCommand
{
	/**
	 * Command execution method.
	 *
	 * @param args  Command arguments: none
	 *
	 * @exception Exception if an unexpected problem occurs
	 */
	protected void executeThreaded(Object args) throws Exception
	{
		// Get campaign group being displayed
		CampaignGroupInterface campGroup = AppHelper.getCurrentCampaignGroupPanel()
				.getCampaignGroup();
		
		// Get list of users and groups needed by Notifications tab
		MAConfigInterface config = MAConfigFactory.getInstance()
				.getBusinessInterfaceImpl(getMAUser());
		// The list is loaded before the dialog opens, so the Notifications tab can offer
		// recipients.
		List usersGroups = config.getAllUsersAndGroups(getSID());

		// Show the dialog
		CampaignGroupPropsDialog dialog = new CampaignGroupPropsDialog(getFrame(),
			campGroup, campGroup.getAllNotifications(), usersGroups);
		// Notifications are written back only on OK; cancelling leaves the group unchanged.
		if (showDialog(dialog))
		{
			campGroup.updateNotifications(dialog.getUpdatedNotifications());
		}
	}
}
