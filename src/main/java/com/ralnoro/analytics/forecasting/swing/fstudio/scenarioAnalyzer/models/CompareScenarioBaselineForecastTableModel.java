/*
 * Single-column table of the last horizonLength points of a baseline forecast. The constructor
 * sets startPoint to the total point count minus the horizon, so with 36 points and a horizon of
 * 12 startPoint is 24 and rows 0 to 11 read points 24 to 35. A point that cannot be read shows as
 * NaN.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

public class CompareScenarioBaselineForecastTableModel extends AbstractScenarioForecastTableModel
{
	private ForecastHolder forecastHolder;
	private int horizonLength;
	private int startPoint;
	 private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.resources");
	
	public CompareScenarioBaselineForecastTableModel (ForecastHolder fHolder, ForecastableUnitHolder uHolder, int hLength)
	{
		this.forecastHolder = fHolder;
		this.horizonLength = hLength;
		int totalPoints = (int) this.forecastHolder.getNumPoints();
		this.startPoint = totalPoints - this.horizonLength;
	}

	/**
	 * The column index is ignored; a ForecastingException leaves the result as NaN.
	 */
	public double getPrimitiveValueAt(int row, int col)
	{
		double d = Double.NaN;
		try {
			d = forecastHolder.getForecast((row + startPoint)) ;
		}
		catch(ForecastingException fpe) {}
		return d;
	}
	
	public int getColumnCount() {
		return 1;
	}
	
	public int getRowCount() {
		return this.horizonLength;
	}

	
	/**
	 * Returns the same header for every column index.
	 */
	public String getColumnName(int column) {
		return rb.getString("ScenarioScatterElementModel.baselineForecast.colName.txt");
	}
	
	/**
	 * Boxes the double into a Double, so failed reads appear as NaN cells.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		return getPrimitiveValueAt(rowIndex, columnIndex);
	}

	/**
	 * Only the first array element is used, and rows still map through the startPoint computed in
	 * the constructor.
	 */
	@Override
	public void setForecastAndUnit(ForecastHolder[] forecast,
			ForecastableUnitHolder unitHolder) {
		this.forecastHolder = forecast[0];
		
	}
}
