/*
 * Single-row model showing the baseline forecast value at each point, with a row header text read
 * from a resource bundle that is loaded when the class initializes.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class BaseLineForecastTableModel extends AbstractForecastTableModel {
	private static final int ROW_COUNT = 1;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");

	public BaseLineForecastTableModel() {
		
	}
	public BaseLineForecastTableModel(ForecastableUnitHolder unitHolder) {
		super(unitHolder);
	}
	/**
	 * Matches the id for which ForecastModelsGererator.getModel builds this class.
	 */
	public int getModelID() {
		return 2;
	}
	public int getRowCount() {
		return ROW_COUNT;
	}
	public Object getValueAt(int rowIndex, int columnIndex) {
		double d = getPrimitiveValueAt(rowIndex, columnIndex);
		return new Double(d);
	}
	public ListModel getRowHeaderListModel() {
			String[] rowHeaders = new String[ROW_COUNT];
			DefaultListModel rowHeaderList = new DefaultListModel();
			rowHeaders[0] = rb.getString("BaselineForecastTableModel.defaultmodelName.txt");
			rowHeaderList.addElement(rowHeaders[0]);
			return rowHeaderList;
	}
	/**
	 * The row index is ignored since there is only one row; NaN stands for no forecast or for a
	 * point whose value could not be read.
	 */
	public double getPrimitiveValueAt(int row, int col) {
		double d = Double.NaN;
		if (_forecast != null) {
			try {
				d = _forecast.getForecast(col);
			} catch (ForecastPointException ex) {
			}
		}
		return d;
	}
}
