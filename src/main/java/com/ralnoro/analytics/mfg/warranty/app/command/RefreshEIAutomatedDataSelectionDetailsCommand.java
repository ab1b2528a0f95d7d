/*
 * Loads the automated data selection details for the run group shown in the EI details panel. The
 * details are passed to the panel inside an AppUtil.runSyncSWT runnable.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.ei.EIAutomatedDataSelectionDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAutomatedDataSelectionDetails;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;

public class RefreshEIAutomatedDataSelectionDetailsCommand extends ThreadedCommand {

	private EIAutomatedDataSelectionDetailsPanel _panel;
	
	public RefreshEIAutomatedDataSelectionDetailsCommand(EIAutomatedDataSelectionDetailsPanel panel) {
		// Failing here keeps execute from dereferencing a null panel.
		if (panel == null)
			throw new IllegalArgumentException("null panel");
		
		_panel = panel;
	}
	
	@Override
	protected void execute() throws Exception {
		final ID runGroupId = _panel.getRunGroupId();
		
		// Without a run group id, no server call is made and the panel is left as it was.
		if (runGroupId != null) {
			EIWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getEIWorkspace();
			final EIAutomatedDataSelectionDetails details = proxy.getEIAutomatedDataSelectionDetails(runGroupId);
						
			AppUtil.runSyncSWT(new Runnable() {
				public void run() {
					_panel.setDetails(details);
				}
			});
		}
	}
}
