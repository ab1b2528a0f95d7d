/*
 * Deletes the report categories selected in an admin details panel. It gets the report workspace,
 * reads the selection on the SWT thread, and returns without a prompt when nothing is selected.
 * After confirmation it deletes each category by id, then reloads the panel's data on the SWT
 * thread.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.admin.ReportCategoriesDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportCategory;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportWorkspaceProxy;

import java.util.Iterator;
import java.util.List;

public class DeleteReportCategoryCommand extends ThreadedCommand {

    private ReportCategoriesDetailsPanel _panel;
    private List _reportCategories;

    public DeleteReportCategoryCommand(ReportCategoriesDetailsPanel panel) {
        _panel = panel;
    }

    protected void execute() throws Exception {

    	ReportWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getReportWorkspace();
    	
    	AppUtil.runSyncSWT(new Runnable() {
            public void run() {
                _reportCategories = _panel.getSelectedReportCategories();
            }
        });
        
    	// Checking before the prompt means an empty selection never shows a confirmation.
    	if (_reportCategories == null || _reportCategories.size() == 0) {
			return;
		}
    	
        if (!Message.showConfirmMessage(com.ralnoro.analytics.mfg.warranty.app.admin.RB.getStringResource("ReportCategoriesDetailsPanel.deleteConfirm.txt"))) {
            return;
        }
        
	    // Categories are deleted one call each, in the panel's order.
	    Iterator i = _reportCategories.iterator();
		while (i.hasNext()) {
			ReportCategory reportCategory = (ReportCategory) i.next();
			proxy.deleteReportCategory(reportCategory.getId());
		}

        AppUtil.runSyncSWT(new Runnable() {
            public void run() {
            	_panel.initializeData();
            }
        });
    }
    
}
