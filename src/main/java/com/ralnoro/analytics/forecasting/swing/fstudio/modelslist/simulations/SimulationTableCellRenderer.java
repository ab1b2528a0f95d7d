package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations;

import com.ralnoro.analytics.forecasting.swing.fstudio.results.BasicSASFormatCellrenderer;
import com.ralnoro.text.SASFormat;

/**
 * Renders the values of the rolling simulation table in the table's SAS format, banded like the
 * forecast tables.
 */
public class SimulationTableCellRenderer extends BasicSASFormatCellrenderer {

	public SimulationTableCellRenderer(SASFormat format) {
		super(format);
	}
}
