/*
 * Renders override-conflict cells with the given SAS format and with showBands turned off.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.text.SASFormat;

public class OverrideConflictsTableCellRenderer extends BasicSASFormatCellrenderer {

	public OverrideConflictsTableCellRenderer(SASFormat format) {
		super(format);
		showBands = false;		
	}

}
