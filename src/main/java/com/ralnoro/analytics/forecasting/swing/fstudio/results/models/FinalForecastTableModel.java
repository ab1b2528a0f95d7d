/*
 * Single-row model showing the final forecast, which covers only the horizon. Columns before the
 * horizon start index read as NaN, and later columns are read from the final forecast holder
 * shifted back by that index. The columns themselves still come from the baseline forecast loaded
 * by the base class.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class FinalForecastTableModel extends AbstractForecastTableModel {
	private static final int ROW_COUNT = 1;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");
	private ForecastHolder _reconciledOverrideForecast;
	private int _horizonStartIndex;

	public FinalForecastTableModel() {
		
	}
	public FinalForecastTableModel(ForecastableUnitHolder unitHolder) {
		super(unitHolder);
	}
	public int getModelID() {
		// Matches the id for which ForecastModelsGererator.getModel builds this class.
		return 9;
	}
	public int getRowCount() {
		return ROW_COUNT;
	}
	/**
	 * The base load runs first, so the column count stays tied to the baseline forecast; if
	 * fetching the final forecast holder throws, the horizon start index keeps its earlier value.
	 */
	protected void updateData() {
     	super.updateData();

    	try {
     		_reconciledOverrideForecast = _unit.getFinalForecastHolder();
     		_horizonStartIndex = _unit.getHorizonStartIndex();
     	} catch(ForecastingException ex) {
     		_reconciledOverrideForecast = null;
     	}
	}
	public ListModel getRowHeaderListModel() {
            String[] rowHeaders = new String[ROW_COUNT];
            rowHeaders[0] = rb.getString("FinalForecast.label.txt");
            DefaultListModel rowHeaderList = new DefaultListModel();
            rowHeaderList.addElement(rowHeaders[0]);
            return rowHeaderList;
	}
	public Object getValueAt(int rowIndex, int columnIndex) {
		double d = getPrimitiveValueAt(rowIndex, columnIndex);
		return new Double(d);
	}
	/**
	 * Example: with horizon start 12, column 15 reads final point 3 and column 5 stays NaN.
	 */
	public double getPrimitiveValueAt(int row, int col) {
		double d = Double.NaN;

		try {
			if (col >= _horizonStartIndex && _reconciledOverrideForecast != null)
				d = _reconciledOverrideForecast.getForecast(col-_horizonStartIndex);
		} catch (ForecastingException ex) {
		}
		return d;
	}
}
