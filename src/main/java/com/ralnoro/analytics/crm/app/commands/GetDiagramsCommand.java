/*
 * Loads the diagram list for the filter selected in a ListDiagramsPanel. The panel is the args to
 * every hook. Its waiting state is switched on in preExecute and off in cleanup. executeThreaded
 * fetches the flows for the filter code and narrows them with AppHelper.filterDiagramTypes, and
 * postExecute shows the stored result.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.lists.ListDiagramsPanel;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.List;

public class GetDiagramsCommand extends ThreadedCommand
{
    private List _flows;

    protected void preExecute( Object args )
    {
        ((ListDiagramsPanel)args).setWaitingState( true );
    }

    protected void executeThreaded( Object args ) throws Exception
    {
        FlowManagerInterface flowMgr =
            FlowManagerFactory.getInstance().getBusinessInterfaceImpl( MAApp.getInstance().getMAUser() );

        // Retrieve the selected filter
        FilterItemDO filter = ((ListDiagramsPanel)args).getSelectedFilter();

        _flows =
            AppHelper.filterDiagramTypes( flowMgr.getFlowsConciseInfo( getSID(), new FolderDO(""), filter.getCode() ) );
    }

    protected void postExecute( Object args )
    {
        ((ListDiagramsPanel)args).refreshData( _flows );
    }

    protected void cleanup( Object args )
    {
        ((ListDiagramsPanel)args).setWaitingState( false );
    }
}
