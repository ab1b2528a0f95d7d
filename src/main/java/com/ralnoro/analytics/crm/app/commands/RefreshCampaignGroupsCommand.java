/*
 * Fetches every campaign group in concise form for the session, sorts the groups by name, and
 * hands the list to the ListCampaignGroupsPanel given as args. preExecute sets the panel's waiting
 * state and cleanup clears it, while _groupList carries the result from executeThreaded to
 * postExecute.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.campgroup.ListCampaignGroupsPanel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Command class that refreshes campaign groups data in the list campaign group
 * panel. Executed in another thread.
 */
public class RefreshCampaignGroupsCommand extends ThreadedCommand
{
    /**
     * A raw list whose elements must be CampaignGroupConciseInfoDO, because the comparator casts
     * each one to that type; it is null when the service returns null.
     */
    private List _groupList;

    /*
     * (non-Javadoc)
     * 
     * @see ThreadedCommand#preExecute(java.lang.Object)
     */
    @Override
    protected void preExecute( Object args )
    {
        ((ListCampaignGroupsPanel) args).setWaitingState( true );
    }

    /*
     * (non-Javadoc)
     * 
     * @see ThreadedCommand#executeThreaded(java.lang.Object)
     */
    @Override
    protected void executeThreaded( Object args ) throws Exception
    {
        CampaignGroupServiceInterface groupService =
            CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(
                getMAUser() );
        _groupList = groupService.getAllCampaignGroupConcise( getSID() );
        // The guard only avoids sorting null; postExecute still hands a null list to the panel.
        if ( _groupList != null )
        {
            Collections.sort( _groupList, new CampGroupComparator() );
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ThreadedCommand#postExecute(java.lang.Object)
     */
    @Override
    protected void postExecute( Object args )
    {
        ((ListCampaignGroupsPanel) args).refreshData( _groupList );
    }

    /*
     * (non-Javadoc)
     * 
     * @see ThreadedCommand#cleanup(java.lang.Object)
     */
    @Override
    protected void cleanup( Object args )
    {
        ((ListCampaignGroupsPanel) args).setWaitingState( false );
    }

    /**
     * Orders groups by name through AppUtil.compareStrings, so null or equal names are treated
     * however that method treats them.
     */
    private class CampGroupComparator implements Comparator
    {
        public int compare( Object o1, Object o2 )
        {
            String name1 = ((CampaignGroupConciseInfoDO) o1).getName();
            String name2 = ((CampaignGroupConciseInfoDO) o2).getName();
            return AppUtil.compareStrings( name1, name2 );
        }
    }
}
