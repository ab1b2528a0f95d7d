/*
 * Loads export definitions for the filter chosen in a ListExportDefinitionsPanel. The panel's
 * waiting state brackets the load, the fetched list is kept in _definitions, and postExecute hands
 * that list to the panel.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.lists.ListExportDefinitionsPanel;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;

import java.util.List;

public class GetExportDefinitionsCommand extends ThreadedCommand
{
    private List _definitions;

    protected void preExecute( Object args )
    {
        ((ListExportDefinitionsPanel)args).setWaitingState( true );
    }

    protected void executeThreaded( Object args ) throws Exception
    {
    	ExportManagerInterface exportMgr =
            ExportManagerFactory.getInstance().getBusinessInterfaceImpl( getMAApp().getMAUser() );

        FilterItemDO filter = ((ListExportDefinitionsPanel)args).getSelectedFilter();

        String filterCode = null;

        // The code "all" and a null code both become a null filterCode. For example, selecting
        // "all" passes null, while any other code is passed through as is.
        if ( filter.getCode() != null && ! filter.getCode().equals("all") )
        {
        	filterCode = filter.getCode();
        }

        // The result is saved in a field for postExecute to display.
        _definitions = exportMgr.getExportDefinitionConciseInfoList( getSID(), filterCode );
    }

    protected void postExecute( Object args ) throws Exception
    {
        ((ListExportDefinitionsPanel)args).refreshData( _definitions );
    }

    protected void cleanup( Object args )
    {
        ((ListExportDefinitionsPanel)args).setWaitingState( false );
    }
}
