package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;

/**
 * @see LinePlot
 * Class that extends LinePlot. Differs from LinePlot as the chart is set with areas
 * set to true.
 */
public class Areas extends LinePlot {

	/**
	 * The areas property is set on whichever chart LinePlot built: the single line chart,
	 * otherwise the lattice.
	 */
	public void init() throws ResultViewException, Exception {
		super.init();
		// 2023 is the areas-on property
		if (lineChart != null) {
			lineChart.setPropertyValue(2023, Boolean.TRUE);
			lineChart.applyPropertyChanges();
		} else {
			lattice.setPropertyValue(2023, Boolean.TRUE);
			lattice.applyPropertyChanges();
		}
	}

}
