/*
 * Presents the reconciled forecast's confidence band as a two-row table: the lower limit is row 0,
 * the upper limit is row 1, and there is one column per time point. updateData caches the horizon
 * start indices and the reconciled forecast holder from the inherited unit. getPrimitiveValueAt
 * reads those cached values, so cells reflect the state at the last refresh. Columns before the
 * applicable horizon start, and any failed lookup, come back as NaN, and getValueAt only boxes
 * that primitive. Row headers embed the current confidence percentage.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class ReconciledForecastConfidenceLimitsModel extends
		AbstractForecastTableModel {

	private static final int ROW_COUNT = 2;
	/**
	 * Defaults to 95 when no value is passed. In this class only the row headers read it; the
	 * limits come unchanged from the reconciled holder.
	 */
	int confLimitValue = 95;
	private ForecastHolder baseLineReconciledForecast;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");

	private int horizonStartIndex;
	private int multiStepHorizonStartIndex;

	public ReconciledForecastConfidenceLimitsModel() {
		super();
	}

	public ReconciledForecastConfidenceLimitsModel(int confValue) {
		super();
		confLimitValue = confValue;

	}

	public ReconciledForecastConfidenceLimitsModel(
			ForecastableUnitHolder unitHolder, int confValue) {
		super(unitHolder);
		confLimitValue = confValue;
	}

	public int getModelID() {
		return 6;
	}

	public void setConfidenceLimitValue(int value) {
		confLimitValue = value;
	}

	public int getRowCount() {
		return ROW_COUNT;
	}

	protected void updateData() {
		super.updateData();
		try {
			horizonStartIndex = _unit.getHorizonStartIndex();
			multiStepHorizonStartIndex = _unit.getMultiStepHorizonStartIndex();
			// If a lookup throws, the holder is cleared, so every cell then reads NaN. Indices
			// read before the failure keep their new values.
			baseLineReconciledForecast = _unit
					.getReconciledForecastHolder();
		} catch (ForecastingException ex) {
			baseLineReconciledForecast = null;
		}

	}

	public ListModel getRowHeaderListModel() {
		String[] rowHeaders = new String[ROW_COUNT];
		// For example, with 95 the header is the lower label from resources, then "95", then the
		// percentage suffix.
		rowHeaders[0] = rb.getString("ReconciledForecastConfidenceLimitsModel.lower.txt") + confLimitValue
				+ rb.getString("ReconciledForecastConfidenceLimitsModel.confLimitPercentage.txt");
		rowHeaders[1] = rb.getString("ReconciledForecastConfidenceLimitsModel.upper.txt") + confLimitValue
				+ rb.getString("ReconciledForecastConfidenceLimitsModel.confLimitPercentage.txt");

		DefaultListModel rowHeaderList = new DefaultListModel();
		rowHeaderList.addElement(rowHeaders[0]);
		rowHeaderList.addElement(rowHeaders[1]);
		return rowHeaderList;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		double d = this.getPrimitiveValueAt(rowIndex, columnIndex);
		return new Double(d);
	}

	public double getPrimitiveValueAt(int row, int col) {
		double value = Double.NaN;

		try {
			// Back 0 uses the single-step horizon start and any other back uses the multi-step
			// start. For example, with back 0 and horizonStartIndex 10, column 9 yields NaN and
			// column 10 yields its limit.
			int colStartIndex = _unit.getBack() == 0 ? horizonStartIndex
					: multiStepHorizonStartIndex;
			if ((col >= colStartIndex) && (baseLineReconciledForecast != null)) {
				// Row 0 reads the lower limit, and every other row index reads the upper limit.
				if (row == 0) {
					value = baseLineReconciledForecast.getLower(col);
				} else {
					value = baseLineReconciledForecast.getUpper(col);
				}
			}
		} catch (ForecastingException e) {
		}
		return value;
	}

}
