/*
 * Edits the filter selected in a filter list panel by handing it to the edit command for its type.
 * When that command reports an edit, it refreshes the list and the details view. The selected ID
 * is read on the SWT thread into a field, and the filter is fetched through the filter workspace
 * proxy. The sub-command's run is then called directly from this execute.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterListPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ComplexDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SimpleDataFilter;

public class EditFilterCommand extends ThreadedCommand {
    private FilterListPanel _panel;
    private ID _selFilterId;
    private FilterDetailsView _detailsView;
    
    public EditFilterCommand(FilterListPanel panel) {
        _panel = panel;
    }

    @Override
    protected void execute() throws Exception {
        // Get filter workspace proxy
        final FilterWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getFilterWorkspace();

        // Get details view
        _detailsView = (FilterDetailsView) AppUtil.findView("WrtyAnl.FilterDetailsView");

        // Get selected filter ID
        AppUtil.runSyncSWT(new Runnable() {
            public void run() {
                _selFilterId = _panel.getSelectedFilterId();
            }
        });

        if (_selFilterId != null) {
            // Retrieve selected filter
            DataFilter filter = proxy.getDataFilter(_selFilterId);

            // Run appropriate command to edit filter
            BaseEditDataFilterCommand cmd = null;
            DataFilterType type = filter.getType();

            // Data selection types are tested first through isDataSelectionType, while simple and
            // complex filters match exact types. Any other type is rejected with an
            // IllegalStateException.
            if (DataFilterType.isDataSelectionType(type)) {
                cmd = new EditDataSelectionCommand((DataSelection) filter);

            } else if (DataFilterType.SIMPLE.equals(type)) {
                cmd = new EditSimpleFilterCommand((SimpleDataFilter) filter);

            } else if (DataFilterType.COMPLEX.equals(type)) {
                cmd = new EditComplexFilterCommand((ComplexDataFilter) filter);
            } else {
                throw new IllegalStateException("Unknown filter type selected: " + filter);
            }
            cmd.run();

            // Refresh view if filter was edited
            if (cmd.isFilterEdited()) {
                // The ID captured at the start is put back after the list refresh, and only then
                // is the details view refreshed, so it shows the re-selected, edited filter.
                _panel.refresh();
                
                /*
                 * Set selected ID for refresh - refresh drops selection but details view needs it
                 */
                AppUtil.runSyncSWT(new Runnable() {
                    public void run() {
                        _panel.setSelectedFilterId(_selFilterId);
                        if (_detailsView != null) {
                            _detailsView.refresh();
                        }
                    }
                });
            }
        } else {
            // Reached when the panel had no selected filter at the moment the ID was read.
            throw new IllegalStateException("No filter selected.");
        }
    }
}
