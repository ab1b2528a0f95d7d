/*
 * Supplies the single time-ID column of a scenario chart from a forecast holder, with one row per
 * forecast point. Each cell holds the point's time ID, or NaN when the point lookup fails.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

public class ScenarioTimeIDTableModel extends AbstractScenarioForecastTableModel {

	private ForecastHolder forecastHolder;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.resources");

	public ScenarioTimeIDTableModel(ForecastHolder fHolder) {
		this.forecastHolder = fHolder;
	}

	@Override
	public double getPrimitiveValueAt(int rowIndex, int columnIndex) {

		// Returned as NaN if the time ID lookup throws.
		double val = Double.NaN;

		try {
			// columnIndex is ignored because there is only one column.
			val = this.forecastHolder.getTimeId(rowIndex);
		} catch (ForecastPointException e) {
			e.printStackTrace();
		}

		return val;
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public int getRowCount() {
		// The holder's point count is narrowed to int.
		return (int) this.forecastHolder.getNumPoints();
	}

	@Override
	public String getColumnName(int column) {
		return rb.getString("ScenarioScatterElementModel.timeId.colName.txt");

	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return getPrimitiveValueAt(rowIndex, columnIndex);
	}

	@Override
	public void setForecastAndUnit(
			ForecastHolder[] forecast, ForecastableUnitHolder unitHolder) {
		// Only the first holder is kept, and unitHolder is not used.
		this.forecastHolder = forecast[0];
		
	}

}
