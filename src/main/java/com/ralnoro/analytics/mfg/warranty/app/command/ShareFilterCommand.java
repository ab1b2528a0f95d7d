package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.filter.DataSelectionSharingDialog;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterListPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.SecurityManagerProxy;

import java.util.List;

/**
 * The command object that shares the selected filter.
 */
public class ShareFilterCommand extends ThreadedCommand {
	/**
	 * The panel supplies the selection and is refreshed once sharing is saved.
	 */
	private FilterListPanel _panel;

	private DataFilterDescriptor _selFilter;

	private DataSelectionSharingDialog _dialog;

	public ShareFilterCommand(FilterListPanel panel) {
		_panel = panel;
	}

	@Override
	protected void execute() throws Exception {
		final SecurityManagerProxy securityProxy = WarrantyAnalysisApplication
				.getInstance().getSecurityManager();

		// Get the selected filter from the panel.
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				// Panel access runs on the SWT thread. The result comes back through a field
				// because the anonymous Runnable cannot assign a local.
				_selFilter = _panel.getSelectedFilter();
			}
		});

		// If nothing was selected, bail out.
		if (_selFilter == null) {
			return;
		}

		// The permission lookup runs between the two UI hops, so the SWT thread is not held while
		// it waits.
		final List _permissions = securityProxy
				.getIdentitiesAndReadAccessPrivsForDataSelection(_selFilter
						.getId());

		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				// Display the data sharing dialog.
				_dialog = new DataSelectionSharingDialog(AppUtil
						.getActiveShell(), _selFilter, _permissions);
				_dialog.open();
			}
		});

		// Check the return value
		if (_dialog.returnIsOK() == false) {
			// If we canceled the dialog, bail out.
			return;
		} else {
			// Sends the permissions and shared flag as the dialog holds them once closed with OK.
			securityProxy.shareDataSelection(_selFilter.getId(), _dialog
					.getPermissions(), _dialog.getIsShared());

			// Refresh so the list shows the new sharing state.
			_panel.refresh();
		}
	}
}
