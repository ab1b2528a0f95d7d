/*
 * Shows the current campaign's version history in a reporting-version dialog, passing the
 * campaign's read-only flag; nothing is read back from the dialog when it closes.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.campdetails.ReportingVersionDialog;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;

/**
 * Command to show the Reporting Version dialog.
 */
public class ReportingVersionCommand extends ThreadedCommand
{

	@Override
	protected void executeThreaded(Object args) throws Exception
	{
		// The campaign comes from the application's current campaign; args is not used.
		CampaignInterface campaign = AppHelper.getCurrentCampaign();
		CampaignDO campData = campaign.getCampRefData();

		ReportingVersionDialog dialog = new ReportingVersionDialog(getFrame(), campData.getVersionHistory(), campData.isReadOnly());
		showDialog(dialog);
	}

}
