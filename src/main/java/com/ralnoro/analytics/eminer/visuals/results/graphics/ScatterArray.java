/*
 * Adjusts Scatter's single chart after super.init: it hides the axis values on X and Y and fixes
 * markers at size 8 without outlines. It relies on scatterChart, which Scatter builds only when
 * there are no BY variables.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.base.ScatterElement;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;

public class ScatterArray extends Scatter {

	private AxisInterface ai;
	
	public boolean canSave() {
		return true;
	}


	public void init() throws ResultViewException, Exception {
		super.init();
		ai = scatterChart.getAxis("X");
	    ai.setValues(Boolean.FALSE);
        ai = scatterChart.getAxis("Y");
		ai.setValues(Boolean.FALSE);
		ScatterElement se = (ScatterElement)scatterChart.getChart(null);
		se.setAutoSizeMarkers(false);
		se.setMarkerSize(new Integer(8));
		se.setMarkerOutlinesOn(false);
	}

	public void term() {
		// Disposing scatterChart here leaves it null, so Scatter.term skips it.
		if (scatterChart != null) {
			remove(scatterChart);
			scatterChart.dispose();
			scatterChart = null;
		}
		ai = null;
		super.term();
	}

}
