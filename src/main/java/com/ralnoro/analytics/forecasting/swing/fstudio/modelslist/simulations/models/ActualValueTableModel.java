/*
 * Single-row table model whose cells are the actual values of one forecast, with a one-entry row
 * header taken from the resource bundle.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class ActualValueTableModel extends AbstractSimulationTableModel {

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models.resources");

	/**
	 * The second and third arguments reach the base class as the column count and the start point,
	 * in that order.
	 */
	public ActualValueTableModel(ForecastHolder forecast, int backValueRange,
			int horizonLength) {
		super(forecast, backValueRange, horizonLength);
	}

	/**
	 * Column col reads forecast point col + _startPoint; for example, start point 40 and col 2
	 * read point 42. A lookup failure leaves the value NaN.
	 */
	public double getPrimitiveValueAt(int row, int col) {
		double d = Double.NaN;
		try {
			d = _forecast.getActual(col + _startPoint);
		} catch (ForecastingException ex) {
		}
		return d;
	}
	
	public void setForecast(ForecastHolder forecast) {
		_forecast = forecast;
	}
	
	/**
	 * Every call wraps the value in a new ActualValue.
	 */
	public Object getValueAt(int row, int col) {
		return new ActualValue(getPrimitiveValueAt(row, col));
	}
	
	public ListModel getRowHeaderListModel() {
		String rowHeaders[] = new String[1];
		rowHeaders[0] = rb.getString("SimulationScatterElementModel.actualValues.colName.txt");
		DefaultListModel rowHeaderList = new DefaultListModel();
		rowHeaderList.addElement(rowHeaders[0]);
		return rowHeaderList;
	}

}
