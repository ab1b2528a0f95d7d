/*
 * Shows the communications of the currently open campaign in a ListCommunicationsDialog.
 * executeThreaded stores the campaign, its communications and its name in fields. postExecute
 * builds the dialog under the application host frame, titles it with the campaign name, centres it
 * on the owner, shows it and then disposes it.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.lists.ListCommunicationsDialog;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

public class ViewCommunicationsCommand extends ThreadedCommand
{
	// Holds the campaign that is currently open
	private CampaignInterface _campaign;
	private List _commList;
	private String _campName;

    protected void executeThreaded(Object args) throws Exception
    {
    		_campaign = AppHelper.getCurrentCampaign();
    		_commList = _campaign.getAllCommunications();
    		_campName = _campaign.getCampRefData().getName();
    }

    protected void postExecute( Object args )
    {
    		// The app host must be a Frame, or this cast fails.
    		Frame owner = (Frame)getApp().getAppHost();
    		ListCommunicationsDialog dialog = new ListCommunicationsDialog( owner, _commList, new ArrayList<>(), _campaign);
    		dialog.setTitle(AppResources.getResource("ViewCommunication.window.title.fmt",new Object[]{_campName}));
    		dialog.pack();
    		dialog.setLocationRelativeTo(owner);
    		dialog.setVisible(true);
		if ( dialog.okClicked() )
		{
		}

		dialog.dispose();
    }
}
