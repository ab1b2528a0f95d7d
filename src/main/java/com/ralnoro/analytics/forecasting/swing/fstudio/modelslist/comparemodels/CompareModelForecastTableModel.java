/*
 * Presents one fitted model's forecast as a single-column table model whose header is the model
 * name. Rows come from the held forecast's point count, and each cell reads the forecast value for
 * its row. A point that cannot be read shows as NaN.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.AbstractScenarioForecastTableModel;

public class CompareModelForecastTableModel extends
		AbstractScenarioForecastTableModel {

	private ForecastHolder forecastHolder;
	private String modelName;
	
	public CompareModelForecastTableModel(ForecastHolder fHolder, String name) {
		
		forecastHolder = fHolder;
		modelName = name;
	}
	
	/**
	 * The column index is ignored because there is only one column, and the forecast point is
	 * chosen by row alone.
	 */
	public double getPrimitiveValueAt(int row, int col) {
		// NaN stays as the result when getForecast throws.
		double val = Double.NaN;
		try {
			val = forecastHolder.getForecast(row);
		} catch (ForecastPointException e) {
			
			e.printStackTrace();
		}
		
		return val;
	
	}

	public int getColumnCount() {
		return 1;
	}
	
	/**
	 * This method returns the column name.
	 * @param column
	 *            Index of the column.
	 */
	public String getColumnName(int column) {
		return modelName;
	}

	public int getRowCount() {
		// The point count is cast to int, so the row count is at most Integer.MAX_VALUE.
		return (int) forecastHolder.getNumPoints();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// The primitive double is autoboxed to Double for the table.
		return this.getPrimitiveValueAt(rowIndex, columnIndex);
	}
	
	public void setForecastAndUnit(ForecastHolder[] forecast,
			ForecastableUnitHolder unitHolder) {
		// Only the first holder of the array is used and the unit holder is ignored, so the array
		// must hold at least one element.
		forecastHolder = forecast[0];
	
	}

}
