/*
 * Shows the dependent variable's time series from a unit holder as a one-column table of Double
 * values. The constructor looks the series up once, by the dependent variable's system name. With
 * a null holder the series stays null and the table has zero rows.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeSeries;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeSeriesException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import javax.swing.table.AbstractTableModel;

public class SeriesTableModel extends AbstractTableModel {

	public static String SERIES_COLUMN_NAME="SERIES";
	
	private ForecastableUnitHolder unitHolder;
	private String depVarName;
	private TimeSeries timeSeries;	
	
	public SeriesTableModel(ForecastableUnitHolder holder) throws ForecastableUnitException {
		unitHolder = holder;
		
		if (holder != null) {
			depVarName = unitHolder.getDependentVariable().getSystemName();
			timeSeries = unitHolder.getTimeSeries(depVarName);
		}
	
	}
	
	public String getColumnName(int column)
	{
		// Every column index gets the same name.
		return SERIES_COLUMN_NAME; 
	}
	
	public int getColumnCount() {
		return 1;
	}

	public int getRowCount() {
		int count = 0;
		
		if (timeSeries != null)
			count = timeSeries.getCount();
		
		return count;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {

		double value = Double.NaN;
		try {
		// The column index is ignored; a TimeSeriesException is printed and the cell shows NaN.
		value= timeSeries.getTimeSeriesPointAt(rowIndex).getValue();
		}catch (TimeSeriesException e) {
			e.printStackTrace();
		}
		
		return new Double(value);
	}

}
