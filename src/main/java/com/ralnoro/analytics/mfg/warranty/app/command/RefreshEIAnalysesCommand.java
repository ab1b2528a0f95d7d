/*
 * Fetches the EI analyses of one EIType from the EI workspace and swaps them into the emerging
 * issues subpanel inside an AppUtil.runSyncSWT runnable. The row that was selected before the swap
 * is handed back to the panel afterwards.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.admin.EmergingIssuesAnalysisSubPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;

import java.util.List;

public class RefreshEIAnalysesCommand extends ThreadedCommand {
	private EmergingIssuesAnalysisSubPanel _panel;
	private EIType _type;
	
	/**
	 * Constructor
	 * @param panel the emerging issue analysis subpanel
	 * @param type The type of EI analyses to refresh
	 */
	public RefreshEIAnalysesCommand(EmergingIssuesAnalysisSubPanel panel, EIType type) {	   
       _panel = panel;
       _type = type;
    }
   
    @Override
    protected void execute() throws Exception { 
    	EIWorkspaceProxy eiManager = WarrantyAnalysisApplication.getInstance().getEIWorkspace();
		// Kept in a field so the Runnable can read it; each run of execute overwrites it.
		_eiAnalyses = eiManager.getEIAnalyses(_type);
		
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {   
				// Keep the previous selection after the list is replaced
				EIAnalysis analysis = _panel.getSelectedAnalysis();
				_panel.setEIAnalyses(_eiAnalyses);
				// When the server returns null, the list is still set on the panel, but the old
				// selection is not restored.
				if (_eiAnalyses != null) {
					_panel.setSelectedAnalysis(analysis);
				}
			}
		});
    }    
    
	private List _eiAnalyses;
}
