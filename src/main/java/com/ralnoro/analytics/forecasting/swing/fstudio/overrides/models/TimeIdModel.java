/*
 * Date row of the batch table: each cell shows the formatted time id of its column, taken from the
 * column name of the chosen forecast holder. It has one row, never has an override, and keeps the
 * AbstractTableModel defaults of not editable and ignoring setValueAt. An empty header is used so
 * that its row header list has one entry, matching its one row.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.overrides.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.StatisticalOverrideHolder;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class TimeIdModel extends AbstractForecastOverrideTableModel {

	private static final int ROW_COUNT = 1;

	public TimeIdModel() {
		super();
	}

	public TimeIdModel(ForecastableUnitHolder unitHolder, boolean showRecon, boolean showFinalForecast) {
		super(unitHolder, showRecon, showFinalForecast);
	}

	public ListModel getRowHeaderListModel() {
		String[] rowHeaders = new String[ROW_COUNT];
		rowHeaders[0] = ""; //$NON-NLS-1$
		DefaultListModel rowHeaderList = new DefaultListModel();
		rowHeaderList.addElement(rowHeaders[0]);
		return rowHeaderList;
	}
	
    public boolean isOverrideAvailable(int row, int col) {
        return false;
    }

	public int getRowCount() {
		return ROW_COUNT;
	}

	/**
	 * columnIndex is passed unmapped because getColumnName does its own horizon mapping; with no
	 * forecast holder the cell is empty.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (_forecast != null) {
			return getColumnName(columnIndex);
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * Unlike the forecast model, this maps the column itself unless in final mode, and returns NaN
	 * when there is no holder or the point throws.
	 */
	public double getPrimitiveValueAt(int row, int col) {
		double timeId = Double.NaN;
		if (_forecast != null) {
			try {
				if (showFinalForecast){
					timeId = _forecast.getTimeId(col);
				}
				else{
				   timeId = _forecast.getTimeId(mapColumn(col));
				}
			} catch (ForecastPointException ex) {
			}
		}
		return timeId;
	}

	/**
	 * Always 0, and the override holder is always null, since this row holds dates only.
	 */
	public double getOverride(int col) {
		return 0;
	}

	public StatisticalOverrideHolder getOverrideHolder() {
		return null;
	}
}
