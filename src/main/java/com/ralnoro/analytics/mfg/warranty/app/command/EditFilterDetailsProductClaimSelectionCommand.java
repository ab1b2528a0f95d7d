/*
 * Edits the product or claim data selection shown in a filter details panel, as chosen by the
 * constructor flag, through EditDataSelectionCommand. When the edit reports a change, it refreshes
 * the filter list view's panel while keeping that panel's selected filter, then refreshes the
 * details panel. A missing list view or a missing selection ends in an IllegalStateException.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterListPanel;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterListView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;

public class EditFilterDetailsProductClaimSelectionCommand extends BaseCommand {
    private FilterDetailsPanel _detailsPanel;
    private boolean _productSelection;
    private ID _selFilterId;

    public EditFilterDetailsProductClaimSelectionCommand(FilterDetailsPanel filterDetailsPanel, boolean productSelection) {
        _detailsPanel = filterDetailsPanel;
        _productSelection = productSelection;
    }

    @Override
    protected void execute() throws Exception {
        // The list view is looked up before the edit, so its absence fails before any dialog
        // opens.
        final FilterListView listView = (FilterListView) AppUtil.findView("WrtyAnl.FilterListView");
        if (listView != null) {
            DataSelection dataSel = (_productSelection ? _detailsPanel.getProductSelection() : _detailsPanel.getClaimSelection());
            if (dataSel != null) {
                // Edit data selection
                EditDataSelectionCommand cmd = new EditDataSelectionCommand(dataSel);
                // The nested command opens its dialog and saves the change itself; this command
                // only reacts to its edited flag.
                cmd.run();

                // Refresh view if filter was edited
                if (cmd.isFilterEdited()) {
                    final FilterListPanel listPanel = listView.getFilterListPanel();

                    // The list selection is captured on the SWT thread before the refresh and
                    // restored afterward, so the same filter stays selected; a null ID is restored
                    // as is.
                    AppUtil.runSyncSWT(new Runnable() {
                        public void run() {
                            _selFilterId = listPanel.getSelectedFilterId();
                        }
                    });
                    
                    listPanel.refresh();
                    
                    AppUtil.runSyncSWT(new Runnable() {
                        public void run() {
                            // Set selected filter if any
                            listPanel.setSelectedFilterId(_selFilterId);
                        }
                    });
                    
                    // Refresh details panel
                    _detailsPanel.refresh();
                }
            } else {
                throw new IllegalStateException("Invalid Data Selection: " + dataSel);
            }
        } else {
            throw new IllegalStateException("View not found: " + listView);
        }
    }
}
