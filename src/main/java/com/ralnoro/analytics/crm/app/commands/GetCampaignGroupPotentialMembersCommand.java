/*
 * Fetches the campaigns that could join a given campaign group and shows them in a
 * ListCampaignsPanel. The group is fixed at construction. preExecute and cleanup switch the
 * dialog's waiting state around the fetch, and postExecute passes the stored list to the panel.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.lists.ListCampaignsPanel;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;

import java.util.List;

public class GetCampaignGroupPotentialMembersCommand extends ThreadedCommand
{
    private CampaignGroupInterface _campGroup;
    private List _campaigns;

    public GetCampaignGroupPotentialMembersCommand( CampaignGroupInterface campGroup )
    {
        _campGroup = campGroup;
    }

    protected void preExecute( Object args )
    {
        setDialogWaitingState( args, true );
    }

    protected void executeThreaded( Object args ) throws Exception
    {
        // The result is kept in a field so that postExecute, a separate hook, can reach it.
        _campaigns = _campGroup.getPotentialMembers();
    }

    protected void postExecute( Object args ) throws Exception
    {
        ((ListCampaignsPanel)args).refreshData( _campaigns );
    }

    protected void cleanup( Object args )
    {
        setDialogWaitingState( args, false );
    }
}
