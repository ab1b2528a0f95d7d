/*
 * Loads the options of the analysis selected on an emerging-issues sub-panel and pushes them back
 * into that panel. execute fetches an uninitialized option holder for the analysis's warranty type
 * and analysis type. It fills that holder with the analysis's own input field values, then hands
 * it to the panel on the UI thread.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.admin.EmergingIssuesAnalysisSubPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisManagerProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;

/**
 * Shows the input fields of the analysis selected on the panel.
 *
 */
public class EIAnalysisSelectionChangedCommand extends ThreadedCommand
{

    /**
     * Panel that both supplies the selected analysis and receives the resulting holder.
     */
    private EmergingIssuesAnalysisSubPanel _panel;
    
    /**
     * Constructor.
     * 
     * @param panel
     */
    public EIAnalysisSelectionChangedCommand(EmergingIssuesAnalysisSubPanel panel)
    {
        this._panel = panel;
    }

    protected void execute() throws Exception
    {
        EIAnalysis analysis = _panel.getAnalysis();
        // With no analysis selected, the command returns before any server call and the panel is
        // left unchanged.
        if (analysis == null)
        {
            return;
        }
        AnalysisManagerProxy proxy = WarrantyAnalysisApplication.getInstance().getAnalysisManager();            
        // The holder comes from the analysis manager for the type pair only; setMembers then
        // applies this analysis's stored values, so the panel shows the selected analysis's
        // settings.
        final InputFieldHolder holder = proxy.getUninitializedAnalysisOptions(analysis.getWarrantyType(), analysis.getAnalysisType());
        holder.setMembers(analysis.getInputFields());
        
        // display the NEW input fields.
        AppUtil.runSyncSWT(new Runnable()
        {
            public void run()
            {
                if (analysis != null)
                {
                    _panel.setAnalysisInputFieldHolder(holder);
                }
            }
        });
    }
}
