package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.RowHeaderRenderer;
import com.ralnoro.text.SASFormat;

import java.util.ResourceBundle;

import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.table.AbstractTableModel;

/**
 * Base for one-row simulation table models whose columns map to forecast points: column c shows
 * point c + _startPoint.
 */
@SuppressWarnings("serial")
public abstract class AbstractSimulationTableModel extends AbstractTableModel {
	
	protected ForecastHolder _forecast;
	
	protected int _startPoint;
	
	protected int _colCount;
	
	protected SASFormat _format;
	
	/**
	 * Each model contributes a single row; SimAggregationByRowsTableModel stacks several of them.
	 */
	protected int ROW_COUNT = 1;
	
	/**
	 * The format that we use to format the group of models that show the 
	 * time ID and data.
	 */
	protected SASFormat _dataFormat;
	
	protected static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models.resources");
	
	
	public AbstractSimulationTableModel(ForecastHolder forecast, int colCount, int startPoint) { 
		_forecast = forecast;
		_colCount = colCount;
		_startPoint = startPoint;
	}
	
	/**
	 * Returns the formatted column name for the specified 
	 * column.  
	 */
	public String getColumnName(int col) {
		// Example: with _startPoint 40, column 2 is headed by the time ID of point 42. Any failure
		// gives an empty header instead of an exception, including a point past the end of the
		// history or no format set through setDateTimeFormat.
		if (_forecast != null) {
			try {
				double dateTime = 0;
				dateTime = _forecast.getTimeId(col + _startPoint);
				String formattedTimeId = _format.format(new Double(dateTime)).toString(); 
				return formattedTimeId;
			} catch (ForecastPointException ex) {
				return ""; // we've gone past the end of the historical values.
			} catch (Exception e) {
				return "";
			}
		}
		
		return "";
	}
	
	

	/**
	 * Sets the format that we'll use to display time IDs
	 * 
	 * @param format
	 */
	public void setDateTimeFormat(SASFormat format) {
		_format = format;
	}
	
	public int getRowCount() {
		return ROW_COUNT;
	}
	
	public int getColumnCount() {
		return _colCount;
	}

	/**
	 * Returns the format used to display the table's data columns.  These columns include
	 * the time IDs, historical values, simulation errors and simulation data. 
	 */
	public SASFormat getDataFormat() {
		return _dataFormat;
	}

	/**
	 * Sets the format used to display the table's data columns.  These columns include
	 * the time IDs, historical values, simulation errors and simulation data.
	 *  
	 * @param format
	 */
	public void setDataFormat(SASFormat format) {
		_dataFormat = format;
	}


	/**
	 * Gets the list model of the row header.
	 */
	public abstract ListModel getRowHeaderListModel();
	public abstract double getPrimitiveValueAt(int row, int col);
	public abstract void setForecast(ForecastHolder forecast);
	
	/**
	 * A new renderer is returned on every call.
	 */
	public ListCellRenderer getRowHeaderRenderer() {
		return new RowHeaderRenderer();
	}

}
