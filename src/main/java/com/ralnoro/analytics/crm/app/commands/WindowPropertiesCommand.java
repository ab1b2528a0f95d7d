/*
 * Routes the properties request to the command for the active window type, checking flow, then
 * campaign group, then treatment campaign set, and passing args on unchanged. Any other active
 * window raises IllegalStateException.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;

/**
 * Command to view the properties dialog. This method delegates to other commands.
 * 
 * 
 */
public class WindowPropertiesCommand extends ThreadedCommand
{
	@Override
	protected void executeThreaded(Object args) throws Exception
	{
		if (AppHelper.isFlowActive())
		{
			DiagramPropsCommand cmd = new DiagramPropsCommand();
			cmd.execute(args);
		}
		else if (AppHelper.isCampaignGroupActive())
		{
			CampaignGroupPropsCommand cmd = new CampaignGroupPropsCommand();
			cmd.execute(args);
		}
		else if (AppHelper.isTreatmentCampaignSetActive())
		{
			TreatmentCampaignSetPropsCommand cmd = new TreatmentCampaignSetPropsCommand();
			cmd.execute(args);
		}
		else
		{
			throw new IllegalStateException("Active window does not have a properties dialog.");
		}
	}
}
