/*
 * Shows the reconciled forecast as a single-row table with one column per time point. updateData
 * fetches the reconciled forecast holder from the inherited unit and caches it.
 * getPrimitiveValueAt reads that cached holder on each cell request, and getValueAt boxes the
 * result. A missing holder, or a point that cannot be read, gives NaN for that cell.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class ReconciledForecastModel extends AbstractForecastTableModel {
	private static final int ROW_COUNT = 1;
    private ForecastHolder baseLineReconciledForecast;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");

	public ReconciledForecastModel() {
		super();

	}

	public ReconciledForecastModel(ForecastableUnitHolder unitHolder) {
		super(unitHolder);
	}

	public int getModelID() {
		return 5;
	}

	public int getRowCount() {
		return ROW_COUNT;
	}

    protected void updateData() {
    super.updateData();
    try {
      // A failed lookup clears the holder, so after the failure cells show NaN rather than the
      // values of a previously cached holder.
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
		rowHeaders[0] = rb.getString("ReconciledForecast.label.txt");		

		DefaultListModel rowHeaderList = new DefaultListModel();
		rowHeaderList.addElement(rowHeaders[0]);

		return rowHeaderList;
	}

	public double getPrimitiveValueAt(int row, int col) {
		double d = Double.NaN;

        if (baseLineReconciledForecast != null) {
	        try {
		      // The row index is ignored because there is only one row. Each column maps straight
		      // to the forecast point of the same index.
		      d = baseLineReconciledForecast.getForecast(col);
	        }
	        catch (ForecastPointException ex) {}
        }
		return d;

	}

}
