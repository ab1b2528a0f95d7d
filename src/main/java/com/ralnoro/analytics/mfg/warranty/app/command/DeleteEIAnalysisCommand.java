/*
 * Deletes the emerging-issues analysis shown in an admin sub-panel. It reads the analysis and its
 * type together on the SWT thread and returns quietly when the panel has no analysis. It asks for
 * confirmation with the analysis name in the message, deletes through the EI workspace, and then
 * reloads the panel's data on the SWT thread.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.admin.EmergingIssuesAnalysisSubPanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;

public class DeleteEIAnalysisCommand extends ThreadedCommand {

    private EmergingIssuesAnalysisSubPanel _panel;
    private EIAnalysis _analysis;
    private EIType _type;

    public DeleteEIAnalysisCommand(EmergingIssuesAnalysisSubPanel panel) {
        _panel = panel;
    }

    protected void execute() throws Exception {

        EIWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getEIWorkspace();

        // Both values are read in one Runnable, so the type passed to the delete matches the
        // analysis taken from the panel.
        AppUtil.runSyncSWT(new Runnable() {
            public void run() {
                _analysis = _panel.getAnalysis();
                _type = _panel.getEIType();
            }
        });

        if (_analysis == null) {
            return;
        }
        
        // The confirmation text is a format resource with the analysis name filled in.
        String msg = AppUtil.format(com.ralnoro.analytics.mfg.warranty.app.admin.RB.getStringResource("EmergingIssuesAnalysisSubPanel.deleteConfirm.fmt"),
											_analysis.getName());

        if (!Message.showConfirmMessage(msg)) {
            return;
        }

        // The EI type goes with the analysis to the workspace delete.
        proxy.deleteEIAnalysis(_analysis, _type);

		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				_panel.initializeData();
			}
		});
    }
}
