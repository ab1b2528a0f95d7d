/*
 * Overlay plot model with exactly one scatter element, a statistics element built from the rolling
 * simulation statistics, lead time range, plot choice and format helper. It uses the Statistical
 * graph style and shows a legend. It returns null for reference lines, the time ID format and the
 * data format.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models;

import com.ralnoro.analytics.forecasting.client.api.simulations.RollingSimulationStatistics;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.FormatHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.OverlayModelType;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ReferenceLineAttributes;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ScatterElementModelType;
import com.ralnoro.text.SASFormat;

public class ErrorPlotModel implements OverlayModelType {
	
	private boolean isShowingLegend = true;
	private String defaultGraphStyle = "Statistical";
	private StatsScatterElementModel[] scatterElements = null;
	
	/**
	 * The one-element array is created here, so getScatterElements returns the same array on every
	 * call.
	 */
	public ErrorPlotModel(RollingSimulationStatistics[] statistics, int leadTimeRange, StatsScatterElementModel.PLOT plot, FormatHelper simHelper) {
		scatterElements = new StatsScatterElementModel[1];
		scatterElements[0] = new StatsScatterElementModel(statistics, leadTimeRange, plot, simHelper);
	}
	
	public ReferenceLineAttributes[] getReferenceLineAttributes() {
		return null;
	}
	
	public ScatterElementModelType[] getScatterElements() {
		return scatterElements;
	}

	public String getSilkGraphStyle() {
		return defaultGraphStyle;
	}

	public SASFormat getTimeIdFormat() {
		return null;
	}

	public boolean showLegend() {
		return isShowingLegend;
	}

	@Override
	public SASFormat getDataFormat() {
		return null;
	}
}
