/*
 * Opens a dialog that lists the references of one data filter, limited to the reference type given
 * at construction.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.filter.DataFilterReferenceType;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataFilterReferencesDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;

/**
 * The command object to show a dialog with the references for a data filter.
 */
public class ShowDataFilterReferencesCommand extends BaseCommand {
	private DataFilter _filter;

	private DataFilterReferenceType _referenceType;

	public ShowDataFilterReferencesCommand(DataFilter filter,
			DataFilterReferenceType referenceType) {
		_filter = filter;
		_referenceType = referenceType;
	}

	@Override
	protected void execute() throws Exception {
		// The dialog is created and opened inside runSyncSWT because SWT widgets must be built on
		// the display thread; the active shell is its parent.
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				DataFilterReferencesDialog dialog = new DataFilterReferencesDialog(
						AppUtil.getActiveShell(), _filter, _referenceType);
				dialog.open();
			}
		});
	}
}
