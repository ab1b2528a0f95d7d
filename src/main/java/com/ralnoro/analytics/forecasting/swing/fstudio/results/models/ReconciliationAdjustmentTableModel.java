/*
 * Shows, per time point, how far reconciliation moved the forecast: the reconciled value minus the
 * inherited statistical forecast. updateData caches the reconciled holder from the unit, and
 * getPrimitiveValueAt combines it with the inherited _forecast on every call. If either side is
 * missing, or a point lookup fails, the cell is NaN.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class ReconciliationAdjustmentTableModel extends
		AbstractForecastTableModel {

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");	
	private static final int ROW_COUNT = 1;
    private ForecastHolder baseLineReconciledForecast;

	public ReconciliationAdjustmentTableModel() {
		super();
	}

	public ReconciliationAdjustmentTableModel(ForecastableUnitHolder unitHolder) {
		super(unitHolder);
	}

	public int getModelID() {
		return 4;
	}

	public int getRowCount() {
		return ROW_COUNT;
	}

    protected void updateData() {
        super.updateData();
        try {
          // On failure the holder is cleared, so the difference falls back to NaN instead of using
          // a previous holder.
          baseLineReconciledForecast = _unit.getReconciledForecastHolder();
        }
        catch (ForecastingException ex) {
          baseLineReconciledForecast = null;
        }
    }

	public Object getValueAt(int rowIndex, int columnIndex) {
		double d = this.getPrimitiveValueAt(rowIndex, columnIndex);
		return new Double(d);
	}

	public ListModel getRowHeaderListModel() {
		String[] rowHeaders = new String[ROW_COUNT];
		rowHeaders[0] = rb.getString("ReconciliationAdjustment.label.txt");		

		DefaultListModel rowHeaderList = new DefaultListModel();
		rowHeaderList.addElement(rowHeaders[0]);

		return rowHeaderList;
	}

    public double getPrimitiveValueAt(int row, int col) {
      double d = Double.NaN;
      if ( (baseLineReconciledForecast != null) && (_forecast != null)) {
        try {
          // For example, reconciled 120 and statistical 100 give 20, and a negative result means
          // reconciliation lowered the forecast. The row index is ignored because there is a
          // single row.
          d = baseLineReconciledForecast.getForecast(col) - _forecast.getForecast(col);
       }
      catch (ForecastPointException ex) {}
     }
     return d;
    }
}
