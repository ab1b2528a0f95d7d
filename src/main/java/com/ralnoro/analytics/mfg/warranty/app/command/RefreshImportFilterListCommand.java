/*
 * Reloads the shared filters from the filter workspace into an import filter list panel on the SWT
 * thread and reapplies the previous selection.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.filter.ImportFilterListPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;

import java.util.List;

public class RefreshImportFilterListCommand extends ThreadedCommand {
    private ImportFilterListPanel _panel;

    public RefreshImportFilterListCommand(ImportFilterListPanel panel) {
        super();
        _panel = panel;
    }

    @Override
    protected void execute() throws Exception {
        WarrantyAnalysisApplication wa = WarrantyAnalysisApplication.getInstance();
        FilterWorkspaceProxy proxy = wa.getFilterWorkspace();
        RetrievalFilter filter = new RetrievalFilter(RetrievalFilterType.SHARED);
        final List filters = proxy.getDataFilters(filter);
        
        AppUtil.runSyncSWT(new Runnable() {
            public void run() {
                // A panel disposed while the list was loading is left alone.
                if(_panel.isDisposed()) {
                    return;
                }
                DataFilterDescriptor selFilter = _panel.getSelectedFilter();
                _panel.setFilterList(filters);
                // Any previous selection is passed back to the panel as it is, without being
                // checked against the new list; when there was none, nothing is selected.
                if(selFilter != null) {
                    _panel.setSelectedFilter(selFilter);
                }
            }
        });
    }
}
