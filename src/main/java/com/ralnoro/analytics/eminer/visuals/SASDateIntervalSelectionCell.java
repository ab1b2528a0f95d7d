package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.controls.SASDateIntervalControl;

import java.awt.Dimension;

/**
 * Property table cell that opens the date interval selection dialog.
 * 
 */
public class SASDateIntervalSelectionCell extends DialogCell {
	private String name = "";

	/**
	 * Opens the dialog
	 */
	@Override
	public void showDialog() {
		SASDateIntervalControl control = (SASDateIntervalControl) getPropertyDescriptor()
				.getControl();
		SASDateIntervalDialog dialog = null;
		// Built without an owner, so this constructor also opens the table; it is shown modal at a
		// fixed 225 by 175.
		dialog = new SASDateIntervalDialog(control);
		dialog.setSize(new Dimension(225, 175));
		dialog.setModal(true);

		EMDialog.showDialog(dialog);

	}

}
