package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * The model for the reconciled forecasts confidence limits.
 */
public class ReconciledForecastConfidenceLimitsModel extends
		AbstractForecastTableModel {

	/**
	 * Row 0 holds the lower limit and row 1 the upper limit.
	 */
	private static final int ROW_COUNT = 2;

	/**
	 * The confidence level in percent. It is used only in the row header text and does not change
	 * which values are read.
	 */
	int confLimitValue = 95;

	private ForecastHolder baseLineReconciledForecast;

	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");

	private int horizonStartIndex;

	private int multiStepHorizonStartIndex;

	/** Constructs an empty table model. */
	public ReconciledForecastConfidenceLimitsModel() {
	}

	/** Constructs an empty table model. */
	public ReconciledForecastConfidenceLimitsModel(int confValue) {
		confLimitValue = confValue;
	}

	/**
	 * Constructs a table model populated with a reconciled forecast.
	 * 
	 * @param unitHolder
	 * @param confValue
	 */
	public ReconciledForecastConfidenceLimitsModel(
			ForecastableUnitHolder unitHolder, int confValue) {
		super(unitHolder);
		confLimitValue = confValue;
	}

	public int getModelID() {
		return 6;
	}

	/**
	 * Change the confidence limit value for this model.
	 * 
	 * @param value
	 */
	public void setConfidenceLimitValue(int value) {
		// Only the row header text changes, so the header list must be fetched again to show the
		// new value.
		confLimitValue = value;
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
			horizonStartIndex = _unit.getHorizonStartIndex();
			// If a lookup fails, only the holder is cleared and these indexes keep what was read.
			// A null holder already makes every cell NaN.
			multiStepHorizonStartIndex = _unit.getMultiStepHorizonStartIndex();

			baseLineReconciledForecast = _unit.getReconciledForecastHolder();
		} catch (ForecastingException ex) {
			baseLineReconciledForecast = null;
		}
	}

	/**
	 * Returns the row headers of the table.
	 * 
	 * @return the row header list model.
	 */
	public ListModel getRowHeaderListModel() {
		String[] rowHeaders = new String[ROW_COUNT];
		rowHeaders[0] =  rb.getString("ReconciledForecastConfidenceLimitsModel.lower.txt")
				+ confLimitValue + rb.getString("ReconciledForecastConfidenceLimitsModel.confLimitPercentage.txt");

		rowHeaders[1] = rb.getString("ReconciledForecastConfidenceLimitsModel.upper.txt")
				+ confLimitValue + rb.getString("ReconciledForecastConfidenceLimitsModel.confLimitPercentage.txt");

		DefaultListModel rowHeaderList = new DefaultListModel();
		rowHeaderList.addElement(rowHeaders[0]);
		rowHeaderList.addElement(rowHeaders[1]);
		return rowHeaderList;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		double d = getPrimitiveValueAt(rowIndex, columnIndex);
		return new Double(d);
	}

	public double getPrimitiveValueAt(int row, int col) {
		double value = Double.NaN;
		try {
			// When getBack() is 0, limits start at horizonStartIndex, otherwise at
			// multiStepHorizonStartIndex. For example, with a start of 10, column 9 reads NaN.
			int colStartIndex = (_unit.getBack() == 0 ? horizonStartIndex
					: multiStepHorizonStartIndex);
			if (col >= colStartIndex && baseLineReconciledForecast != null) {
				// Any row other than 0 is treated as the upper limit.
				if (row == 0) // lower
					value = baseLineReconciledForecast.getLower(col);
				else value = baseLineReconciledForecast.getUpper(col);
			}
		} catch (ForecastingException e) {
			value = Double.NaN;
		}
		return value;
	}
}
