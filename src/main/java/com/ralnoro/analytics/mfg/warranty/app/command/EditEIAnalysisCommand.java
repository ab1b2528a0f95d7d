/*
 * Edits an emerging-issues analysis held by a panel. It loads the analysis's option fields and the
 * analyses of the panel's EI type, then opens a properties dialog chosen by that type on the SWT
 * thread. On OK it copies the dialog's name, description and fields back onto the analysis.
 * Automated analyses are saved through saveAutomatedEIAnalysis and their validation results are
 * shown on the panel. Other analyses are saved with the filter picked in the dialog passed beside
 * the analysis. The panel is then reinitialized on the SWT thread.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.admin.EmergingIssuesAnalysisPropertiesDialog;
import com.ralnoro.analytics.mfg.warranty.app.admin.EmergingIssuesAnalysisSubPanel;
import com.ralnoro.analytics.mfg.warranty.app.admin.EmergingIssuesAutomatedPropertiesDialog;
import com.ralnoro.analytics.mfg.warranty.app.admin.EmergingIssuesNewModelPropertiesDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisManagerProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AutoUpdateType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;

import java.util.Date;
import java.util.List;

public class EditEIAnalysisCommand extends ThreadedCommand {

    private EmergingIssuesAnalysisSubPanel _panel;
    private EmergingIssuesAnalysisPropertiesDialog _dialog;
    private boolean _automated = false;

    public EditEIAnalysisCommand(EmergingIssuesAnalysisSubPanel panel) {
        _panel = panel;
    }

    @Override
    protected void execute() throws Exception {
        EIWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getEIWorkspace();          
        AnalysisManagerProxy amproxy = WarrantyAnalysisApplication.getInstance().getAnalysisManager();

        // Retrieve EI analysis and its options
        final EIAnalysis analysis = _panel.getAnalysis();
        // The holder from the analysis manager supplies the option definitions; replacing its
        // members with the analysis's own input fields makes the dialog start from the current
        // values.
        final InputFieldHolder holder = amproxy.getAnalysisOptions(analysis);
        holder.setMembers(analysis.getInputFields());

        // Get existing analysis names to disallow duplicates
        final List analyses = proxy.getEIAnalyses(_panel.getEIType());

        final EIType eiType = _panel.getEIType();
        _automated = eiType.equals(EIType.AUTOMATED);
        // Captured before the dialog runs, because the data filter ID read from the analysis after
        // the dialog is treated as the newly selected one.
        final ID origDataFilterId = analysis.getDataFilterId();

        AppUtil.runSyncSWT(new Runnable() {
            public void run() {
                // Automated takes precedence, NEWMODEL gets its own dialog, and every other type
                // uses the base properties dialog.
                if (_automated) {
                    _dialog = new EmergingIssuesAutomatedPropertiesDialog(AppUtil.getActiveShell(), analysis, analyses, holder);
                } else if (EIType.NEWMODEL.equals(eiType)) {
                    _dialog = new EmergingIssuesNewModelPropertiesDialog(AppUtil.getActiveShell(), analysis, analyses, holder);                	
                } else {
                    _dialog = new EmergingIssuesAnalysisPropertiesDialog(AppUtil.getActiveShell(), analysis, analyses, holder);
                }
                _dialog.open();
            }
        });

        if (_dialog.returnIsOK()) {
            // modified date
            Date now = new Date();
            analysis.setName(_dialog.getName());
            analysis.setDescription(_dialog.getDesc());
            analysis.setModifiedDate(now);
            analysis.setInputFields(_dialog.getInputFieldHolder().getMembers());
            // Every saved edit is marked CREATE_NEW, whatever update type the analysis held
            // before.
            analysis.setAutoUpdateType(AutoUpdateType.CREATE_NEW);

            if (_automated) {
                List results = proxy.saveAutomatedEIAnalysis(analysis);
                _panel.showAutomatedValidationResults(results);
            } else {
                // Save EI analysis
                ID selectedDataFilterId = analysis.getDataFilterId();
                // If the dialog picked a different filter, for example original A and selected B,
                // the analysis is reset to A and B goes as the second argument of saveEIAnalysis.
                if (!selectedDataFilterId.equals(origDataFilterId)) {
                    // Keep the original filter on the analysis; the selected one is passed separately
                    analysis.setDataFilterId(origDataFilterId);
                }
                proxy.saveEIAnalysis(analysis, selectedDataFilterId);
            }

            // Initialize data and table on EI panel
            AppUtil.runSyncSWT(new Runnable() {
                public void run() {
                    _panel.initializeData();
                }
            });
        }
    }

}
