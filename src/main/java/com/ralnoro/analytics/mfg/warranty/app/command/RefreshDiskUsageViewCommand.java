/*
 * Loads one user's disk usage from the filter workspace and shows it in the disk usage view. The
 * user is the owner of the entry selected in the view, or the session user when nothing is
 * selected. The result is set on the view inside an AppUtil.runSyncSWT runnable.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.diskusage.DiskUsageView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DiskUsageHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.UserDiskUsage;

public class RefreshDiskUsageViewCommand extends ThreadedCommand {

	private DiskUsageView _view;

	public RefreshDiskUsageViewCommand(DiskUsageView view) {
		// Rejecting null here lets execute call the view without checks.
		if (view == null)
			throw new IllegalArgumentException("null view");

		_view = view;
	}

	@Override
	protected void execute() throws Exception {
		UserIdentity user = null;

		
		UserDiskUsage du = _view.getSelectedUserDiskUsage();
		
		// Use the selected entry's owner, otherwise the current session user
		if (du != null) {
			user = du.getOwner();
		} else {
			user = WarrantyAnalysisApplication.getInstance().getSessionInfo().getUserIdentity();
		}
		
    	FilterWorkspaceProxy fws = WarrantyAnalysisApplication.getInstance().getFilterWorkspace();
		DiskUsageHolder holder = fws.getUsersDiskUsage(user);
		
		// Copied to a final local so the anonymous Runnable can capture it.
		final DiskUsageHolder fHolder = holder;

		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				_view.setUserDiskUsage(fHolder);
			}
		});
	}
}
