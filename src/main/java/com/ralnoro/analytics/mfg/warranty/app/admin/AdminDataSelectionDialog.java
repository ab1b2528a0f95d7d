package com.ralnoro.analytics.mfg.warranty.app.admin;

import com.ralnoro.analytics.mfg.warranty.app.filter.DataSelectionDialog;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionHolder;

import java.util.Collections;
import java.util.Map;

import org.eclipse.swt.widgets.Shell;

/**
 * Extension of {@link DataSelectionDialog} used in the admin views.
 */
public class AdminDataSelectionDialog extends DataSelectionDialog {

	/**
	 * Constructor
	 * 
	 * @param parentShell
	 *            - the parent's shell.
	 * @param dataSelHolder
	 *            - the data selection holder containing the data selection to
	 *            edit.
	 * @param dataSourceDataTypesMap
	 *            - a mapping of data sources to data types.
	 */
	public AdminDataSelectionDialog(Shell parentShell,
			DataSelectionHolder dataSelHolder, Map dataSourceDataTypesMap) {
		// The dialog title depends on isProductSelection(), which can only be asked once the base
		// constructor has run.
		super(parentShell, dataSelHolder, dataSourceDataTypesMap,
				Collections.EMPTY_LIST, false, true);

		if (isProductSelection()) {
			setDialogTitle(RB
					.getStringResource("AdminDataSelectionDialog.dialogTitle.product.txt"));
		} else {
			setDialogTitle(RB
					.getStringResource("AdminDataSelectionDialog.dialogTitle.event.txt"));
		}
	}
	
	protected String getHelpContextId(){
		String helpContextId = this.getClass().getName();
		if (isProductSelection()) {
			// Product selections get "2" appended to the class name. The two kinds of dialog then
			// resolve to separate help contexts, e.g. "...AdminDataSelectionDialog2".
			helpContextId += "2";
		}
		return getHelpContextId(helpContextId);
	}

}
