/*
 * Shows a subclass-supplied set of data selection attribute selections in a modal dialog. execute
 * first gets the holder from getSelectionsHolder and rejects a null holder, then builds and opens
 * the dialog inside a Runnable handed to AppUtil.runSyncSWT.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.filter.DataSelectionAttributeSelectionsDialog;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataSelectionAttributeSelectionsHolder;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

/**
 * Command to display data selection attribute selections in modal dialog.
 */
public abstract class BaseDataSelectionAttributeSelectionsCommand extends ThreadedCommand {

	/** Returns the holder of the selections to be displayed. */
	protected abstract DataSelectionAttributeSelectionsHolder getSelectionsHolder() throws Exception;

	/** {@inheritDoc} */
	protected void execute() throws Exception {

		final DataSelectionAttributeSelectionsHolder selectionsHolder = getSelectionsHolder();
		if (selectionsHolder == null) {
			throw new IllegalStateException("Invalid data selection attribute selections holder: " + selectionsHolder);
		}

		// The holder is final so the anonymous Runnable can capture it, and the dialog is created
		// inside it because SWT widgets must be built on the display thread.
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				final DataSelectionAttributeSelectionsDialog dialog = new DataSelectionAttributeSelectionsDialog(AppUtil.getActiveShell(), selectionsHolder);
				dialog.open();
			}
		});
	}
}
