package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.ForecastPointException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/** Adjustment table model. */
public class ReconciliationAdjustmentTableModel extends
		AbstractForecastTableModel {
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");

	/**
	 * A single row holds the per-point adjustment.
	 */
	private static final int ROW_COUNT = 1;

	private ForecastHolder baseLineReconciledForecast;

	/** Constructs an empty table model. */
	public ReconciliationAdjustmentTableModel() {
	}

	/**
	 * Constructs an table model populated with adjustment data.
	 * 
	 * @param unitHolder
	 */
	public ReconciliationAdjustmentTableModel(ForecastableUnitHolder unitHolder) {
		super(unitHolder);
	}

	public int getModelID() {
		return 4;
	}

	/** Returns the number of rows in the model. */
	public int getRowCount() {
		return ROW_COUNT;
	}

	/**
	 * Get data from forecasting represented in this model.
	 */
	protected void updateData() {
		super.updateData();

		try {
			baseLineReconciledForecast = _unit.getReconciledForecastHolder();
		} catch (ForecastingException ex) {
			// A failed lookup clears the holder, so every cell reads NaN.
			baseLineReconciledForecast = null;
		}
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		double d = getPrimitiveValueAt(rowIndex, columnIndex);
		return new Double(d);
	}

	/**
	 * Returns the row headers of the table.
	 * 
	 * @return the row header list model.
	 */
	public ListModel getRowHeaderListModel() {
		String[] rowHeaders = new String[ROW_COUNT];

		rowHeaders[0] = rb
				.getString("ReconciliationAdjustment.label.txt");
		DefaultListModel rowHeaderList = new DefaultListModel();
		rowHeaderList.addElement(rowHeaders[0]);

		return rowHeaderList;
	}

	public double getPrimitiveValueAt(int row, int col) {
		double d = Double.NaN;
		// Both the reconciled holder and _forecast must be present, or the cell stays NaN.
		if (baseLineReconciledForecast != null && _forecast != null) {
			try {
					// The adjustment is reconciled minus _forecast: a reconciled value of 120
					// against 100 gives 20. A failure on either point leaves NaN.
					d = baseLineReconciledForecast.getForecast(col) - _forecast.getForecast(col);
			} catch (ForecastPointException ex) {
				// We'll just return NaN
			}
		}
		return d;
	}
}
