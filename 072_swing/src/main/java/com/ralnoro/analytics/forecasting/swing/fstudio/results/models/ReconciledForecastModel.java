package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.ForecastPointException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * The model for the reconciled forecasts.
 */
public class ReconciledForecastModel extends AbstractForecastTableModel {
	/**
	 * One-row model of the reconciled forecast.
	 */
	private static final int ROW_COUNT = 1;

	private ForecastHolder baseLineReconciledForecast;

	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");

	/** Constructs an empty table model. */
	public ReconciledForecastModel() {
	}

	/**
	 * Constructs a table model populated with a reconciled forecast.
	 * 
	 * @param unitHolder
	 */
	public ReconciledForecastModel(ForecastableUnitHolder unitHolder) {
		super(unitHolder);
	}

	public int getModelID() {
		return 5;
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
			baseLineReconciledForecast = _unit
					.getReconciledForecastHolder();
		} catch (ForecastingException ex) {
			// A null holder makes every cell NaN instead of showing stale values.
			baseLineReconciledForecast = null;
		}
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// Missing points come back as a Double NaN, never null.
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

		rowHeaders[0] = rb.getString("ReconciledForecast.label.txt");
		DefaultListModel rowHeaderList = new DefaultListModel();
		rowHeaderList.addElement(rowHeaders[0]);

		return rowHeaderList;
	}

	public double getPrimitiveValueAt(int row, int col) {
		double d = Double.NaN;
		// Without a holder, and for points that raise ForecastPointException, the cell is NaN.
		if (baseLineReconciledForecast != null) {
			try {
				// Get the reconciled forecast
				d = baseLineReconciledForecast.getForecast(col);
			} catch (ForecastPointException ex) {
				// We'll just return NaN
			}
		}
		return d;
	}
}
