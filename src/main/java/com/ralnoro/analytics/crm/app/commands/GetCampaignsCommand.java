/*
 * Loads the campaign list for the filter selected in a FilterPanelInterface panel. The panel is
 * passed as args to all hooks: its waiting state is turned on first and off in cleanup. The
 * campaigns are stored in _campaigns by executeThreaded and shown by postExecute.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.lists.FilterPanelInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.List;

public class GetCampaignsCommand extends ThreadedCommand
{
    private List _campaigns;

    protected void preExecute( Object args )
    {
        ((FilterPanelInterface)args).setWaitingState( true );
    }

    protected void executeThreaded( Object args ) throws Exception
    {
        // The filter code is read from the panel at execution time, so a change made while loading
        // is not reflected.
        FilterPanelInterface listPanel = (FilterPanelInterface)args;
        CampaignManagerInterface campMgr =
            CampaignManagerFactory.getInstance().getBusinessInterfaceImpl( MAApp.getInstance().getMAUser() );

        FolderDO folderDO = new FolderDO("");
        // make the call
        _campaigns =
            AppHelper.filterCampaignTypes( campMgr.getCampaignsConciseInfo( getSID(), folderDO, listPanel.getSelectedFilter().getCode() ) );
    }

    protected void postExecute( Object args ) throws Exception
    {
        ((FilterPanelInterface)args).refreshData( _campaigns );
    }

    protected void cleanup( Object args )
    {
        ((FilterPanelInterface)args).setWaitingState( false );
    }
}
