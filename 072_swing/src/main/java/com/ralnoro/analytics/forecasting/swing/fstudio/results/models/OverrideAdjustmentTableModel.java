/*
 * Single-row table model giving, for each column, how far the final forecast sits from the
 * reconciled forecast. It falls back to the baseline forecast when the unit has no reconciled
 * holder. updateData caches both holders and the horizon start index from the unit after the base
 * update, and getPrimitiveValueAt reads only those cached values.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/*
 *  The <code>OverrideAdjustmentTableModel</code> is used to represent the adjustments
 *  made to the reconciled forecast by the user. This model represents a single row.
 *  <br>
 *  This table model is automatically updated when 
 *  the underlying forecast holder is altered.
 */
public class OverrideAdjustmentTableModel extends AbstractForecastTableModel
{
	private static final int ROW_COUNT = 1;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");

	private ForecastHolder _reconciledOverrideForecast;
	private ForecastHolder _reconciledForecast;
	private int _horizonStartIndex;

	public OverrideAdjustmentTableModel() {
		super();
	}

	public OverrideAdjustmentTableModel(ForecastableUnitHolder unitHolder) {
		super(unitHolder);
	}

	@Override
	protected void updateData(){
		super.updateData();
		try{
			_horizonStartIndex = _unit.getHorizonStartIndex();
			_reconciledOverrideForecast = _unit.getFinalForecastHolder();
			_reconciledForecast = _unit.getReconciledForecastHolder();
			// Without a reconciled forecast, the adjustment is measured against the baseline
			// forecast.
			if (_reconciledForecast == null) {
				_reconciledForecast = _unit.getBaselineForecastHolder();
			}
		}
		catch(ForecastingException ex){
			// Clearing both holders makes every cell NaN, while the horizon start index keeps its
			// earlier value.
			_reconciledOverrideForecast = null;
			_reconciledForecast = null;
		}
	}

	/**
	 * This method returns the ID for the model.
	 * @return the ID for this model
	 */
	public int getModelID(){
		return 11;
	}

	@Override
	public double getPrimitiveValueAt(int row, int col)
	{
		double d = Double.NaN;

		try {
			// The final forecast is indexed from the horizon start and the other forecast by
			// column. With a start index of 10, column 12 reads final entry 2 and reconciled entry
			// 12, so values of 105 and 100 give 5.
			if (col >= _horizonStartIndex && _reconciledOverrideForecast != null){
				d = _reconciledOverrideForecast.getForecast(col - _horizonStartIndex);
			}
		} catch (ForecastingException ex) {
		}

		double forecastVal = Double.NaN;

		if (_reconciledForecast != null) {
			try {
				forecastVal = _reconciledForecast.getForecast(col);
			} catch (ForecastingException ex) {
			}
		}

		// A NaN on either side, such as in any column before the horizon start, makes the result
		// NaN.
		return d - forecastVal;
	}

	public int getRowCount(){
		return ROW_COUNT;
	}

	@Override
	public ListModel getRowHeaderListModel()
	{
		String[] rowHeaders = new String[ROW_COUNT];
		rowHeaders[0] = rb.getString("OverrideAdjustment.lable.txt");
		DefaultListModel rowHeaderList = new DefaultListModel();
		rowHeaderList.addElement( rowHeaders[0] );

		return rowHeaderList;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		double d = this.getPrimitiveValueAt(rowIndex, columnIndex);
		return new Double(d);
	}
}
