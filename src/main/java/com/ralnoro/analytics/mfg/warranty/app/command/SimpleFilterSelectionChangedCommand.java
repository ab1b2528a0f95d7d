/*
 * Loads the data selection whose ID the dialog reports as newly selected, fetching it from the
 * filter workspace on the command's thread, then passes it to the dialog on the SWT thread.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.filter.SimpleFilterDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;

/**
 * The command object that responds to a change in the selected filter.
 */
public class SimpleFilterSelectionChangedCommand extends ThreadedCommand {
	private SimpleFilterDialog _dialog;

	private ID _selectionId;

	private DataSelection _selection;

	public SimpleFilterSelectionChangedCommand(SimpleFilterDialog dialog,
			ID selectionId) {
		_dialog = dialog;
		_selectionId = selectionId;
	}

	@Override
	protected void execute() throws Exception {
		FilterWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance()
				.getFilterWorkspace();

		// With a null ID no lookup is made and the dialog receives whatever _selection already
		// holds, which is null for a freshly built command.
		if (_selectionId != null) {
			_selection = (DataSelection) proxy.getDataFilter(_selectionId);
		}

		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				_dialog.setDataSelection(_selection);
			}
		});
	}
}
