/*
 * Deletes the data filters selected in a filter list panel. Unlike the other delete commands, it
 * asks for confirmation before reading the selection, so the prompt appears even when nothing is
 * selected. A confirmed, non-empty selection is deleted one filter at a time by descriptor id, and
 * the panel is then refreshed on the SWT thread.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterListPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;

import java.util.Iterator;
import java.util.List;

public class DeleteFilterCommand extends ThreadedCommand {

    private FilterListPanel _panel;
    private List _selFilters;

    public DeleteFilterCommand(FilterListPanel panel) {
        _panel = panel;
    }

    protected void execute() throws Exception {

        if (!Message.showConfirmMessage(com.ralnoro.analytics.mfg.warranty.app.filter.RB.getStringResource("FilterListPanel.deleteConfirm.txt"))) {
            return;
        }

        AppUtil.runSyncSWT(new Runnable()
            {
            	public void run() {
                    _selFilters = _panel.getSelectedFilters();
                }
            });

        // A null or empty selection ends the command after the prompt, without touching the
        // workspace or refreshing the panel.
        if (_selFilters == null || _selFilters.isEmpty()) {
            return;
        }
        
        FilterWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getFilterWorkspace();
	    	
	    // Each filter is deleted by its own workspace call, in the order the panel returned them.
	    Iterator i = _selFilters.iterator();
	    while (i.hasNext()) {
	        DataFilterDescriptor _selFilter = (DataFilterDescriptor) i.next();
	        proxy.deleteDataFilter(_selFilter.getId());
	    }

        AppUtil.runSyncSWT(new Runnable()
            {
            	public void run() {
                    _panel.refresh();
                }
            });
    }
}
