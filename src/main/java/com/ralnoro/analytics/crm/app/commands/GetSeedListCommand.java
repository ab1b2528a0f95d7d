/*
 * Fetches the seed lists from the export manager on a worker thread and shows them in a
 * ListSeedListsPanel. The panel is in its waiting state from preExecute until cleanup.
 * executeThreaded stores the service result in _seedLists, which postExecute passes unchanged to
 * refreshData.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.lists.ListSeedListsPanel;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;

import java.util.List;

public class GetSeedListCommand extends ThreadedCommand {
    private List _seedLists;
   
    protected void preExecute(Object args) {
        ListSeedListsPanel listPanel = (ListSeedListsPanel) args;
        listPanel.setWaitingState(true);
    }
    
    protected void executeThreaded(Object args) throws Exception {
        ListSeedListsPanel listPanel = (ListSeedListsPanel) args;
        ExportManagerInterface exportMgr = ExportManagerFactory.getInstance().getBusinessInterfaceImpl(getMAApp().getMAUser());
        
        // Stores whatever the service returns, without any null check or copy, for postExecute to
        // hand to the panel.
        _seedLists = exportMgr.getSeedLists(getSID());
    }
    
    protected void postExecute(Object args) throws Exception {
        ListSeedListsPanel listPanel = (ListSeedListsPanel) args;
        listPanel.refreshData(_seedLists);
    }
    
    protected void cleanup(Object args) {
        ListSeedListsPanel listPanel = (ListSeedListsPanel) args;
        listPanel.setWaitingState(false);
    }

}
