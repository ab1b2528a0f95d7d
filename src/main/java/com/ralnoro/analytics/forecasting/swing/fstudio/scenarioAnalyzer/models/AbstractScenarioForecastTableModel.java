package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import javax.swing.table.AbstractTableModel;

/**
 * A column source of a scenario (or model comparison) plot: the plot reads each cell as a double
 * and hands the models new forecasts when the scenario or the series changes.
 */
public abstract class AbstractScenarioForecastTableModel extends AbstractTableModel {

	/**
	 * Returns the value of a cell as a double (NaN where there is none).
	 */
	public abstract double getPrimitiveValueAt(int row, int col);

	/**
	 * Replaces the forecasts (and series) that this model reads.
	 */
	public abstract void setForecastAndUnit(ForecastHolder[] forecast, ForecastableUnitHolder unitHolder);
}
