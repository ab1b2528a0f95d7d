/*
 * Reloads the filters the user owns from the filter workspace and shows them in a filter list
 * panel, keeping the previous selection while it is still in the list.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.filter.FilterListPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;

import java.util.List;

/**
 * Refreshes the content of a filter list panel.
 */
public class RefreshFilterListCommand extends ThreadedCommand {
    private FilterListPanel _panel;

    public RefreshFilterListCommand(FilterListPanel panel) {
        super();
        _panel = panel;
    }

    @Override
    protected void execute() throws Exception {
        WarrantyAnalysisApplication wa = WarrantyAnalysisApplication.getInstance();
        FilterWorkspaceProxy proxy = wa.getFilterWorkspace();
        
        // only the filters that the user owns are retrieved
        RetrievalFilter filter = new RetrievalFilter(RetrievalFilterType.I_OWN);
        // The workspace read runs outside the SWT runnable; only the panel update below goes
        // through runSyncSWT.
        final List filters = proxy.getDataFilters(filter);
        
        AppUtil.runSyncSWT(new Runnable() {
            public void run() {
                if(_panel.isDisposed()) {
                    return;
                }
                // The selection is read before setFilterList replaces the list, so it can be
                // restored afterwards. Whether it is still present is decided by the descriptors'
                // equals. If it is gone, the first filter is selected only when auto-select is
                // enabled.
                DataFilterDescriptor selFilter = _panel.getSelectedFilter();
                _panel.setFilterList(filters);
                if(selFilter != null && filters.contains(selFilter)) {
                    _panel.setSelectedFilter(selFilter);
                } else if(_panel.isFirstFilterAutoSelectEnabled()) {
                    _panel.selectFirstFilter();
                }
            }
        });
    }
}
