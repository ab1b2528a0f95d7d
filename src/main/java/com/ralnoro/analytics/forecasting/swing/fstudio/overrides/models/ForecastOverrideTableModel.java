/*
 * One-row model for a unit's forecast in which an entered statistical override replaces the
 * forecast value. Displayed values are the override when it is present and either negatives are
 * allowed or it is at least 0, and otherwise the forecast. Edits go into the unit's override
 * holder: NaN, null or a non-Double removes the override, and a negative value is ignored unless
 * negatives are allowed. Cells are editable only for points in the prediction range of an active
 * unit.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.overrides.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.StatisticalOverrideHolder;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class ForecastOverrideTableModel extends AbstractForecastOverrideTableModel {
	private static final int ROW_COUNT = 1;

	private boolean _editable = true;
	/**
	 * Set after the superclass constructor has already run updateData, which does not read it.
	 */
	private boolean _isNegativeAllowed;

	/**
	 * Assigned by this class's updateData while the superclass constructor runs; it has no
	 * initializer, so that value is not cleared when this class's field initializers run
	 * afterwards.
	 */
	private StatisticalOverrideHolder _override;

	public ForecastOverrideTableModel() {
		super();
	}

	public ForecastOverrideTableModel(ForecastableUnitHolder unitHolder, boolean showRecon, boolean showFinalForecast, boolean isNegativeallowed) {
		super(unitHolder, showRecon, showFinalForecast);
	    _isNegativeAllowed = isNegativeallowed;
	}

	/**
	 * A zero override counts as absent, as does NaN or a missing holder.
	 */
	public boolean isOverrideAvailable(int row, int col) {
		double overrideVal = Double.NaN;
		if (_override != null) {
			overrideVal = _override.getOverrideValue(mapColumn(col));
			if (Double.isNaN(overrideVal)) {
				return false;
			} else if (overrideVal != 0) {
				return true;
			}
		}
		return false;
	}

	public int getRowCount() {
		return ROW_COUNT;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		double d = getPrimitiveValueAt(rowIndex, mapColumn(columnIndex));
		return new Double(d);
	}
	
	/**
	 * col arrives already mapped; the override is read at that index, and in final mode the
	 * forecast at col - horizonIndex. With horizonIndex 6 and table column 0, the override comes
	 * from point 6 and the final forecast from point 0.
	 */
	double getPrimitiveValueAt(int row, int col) {
		double overrideVal = Double.NaN;
		if (_override != null) {
			overrideVal = _override.getOverrideValue(col);
		}
		double d = Double.NaN;
		if (_forecast != null) {
			try {
				if (showFinalForecast){
					d = _forecast.getForecast(col-horizonIndex);
				}
				else{
				   d = _forecast.getForecast(col);
				}
			} catch (ForecastPointException ex) {
			}
		}
		// An override that is negative while negatives are not allowed is hidden, and the forecast
		// shows instead.
		if (!Double.isNaN(overrideVal)) {
			if (_isNegativeAllowed || overrideVal >= 0) {
				return overrideVal;
			}
		}
		return d;
	}
	
	/**
	 * NaN when there is no override holder or no override at that point.
	 */
	public double getOverride(int col){
		return getMappedOverride(mapColumn(col));
	}
	
	private double getMappedOverride(int col){
		double overrideVal = Double.NaN;
		if (_override != null) {
			overrideVal = _override.getOverrideValue(col);
		}
		return overrideVal;
	}

	public void setValueAt(Object val, int rowIndex, int columnIndex) {
		setPrimitiveValueAt(val, rowIndex, mapColumn(columnIndex));
	}

	private void setPrimitiveValueAt(Object val, int rowIndex, int columnIndex) {
		try {
			// Nothing changes for a negative row, a missing override holder, a point outside
			// prediction, or when the unit throws ForecastingException.
			if (rowIndex < 0 || _override == null || !_unit.isPointInPrediction(columnIndex)) {
				return;
			}
			try {
				Double value = (Double) val;
				double overrideVal = (double) value;
				if (Double.isNaN(overrideVal)) {
					_override.removeOverride(columnIndex);
					return;
				}
				if (_isNegativeAllowed || overrideVal >= 0) {
					_override.addOverride(columnIndex, overrideVal);
					return;
				}
				return;
			} catch (Exception e) {
				_override.removeOverride(columnIndex);
				return;
			}
		} catch (ForecastingException ex) {
			return;
		}
	}

	public boolean isCellEditable(int row, int column) {
		return isCellEditable(mapColumn(column));
	}

	private boolean isCellEditable(int col) {
		try {
			return _unit.isPointInPrediction(col) && !_unit.isInactive();
		} catch (ForecastingException ex) {
			return false;
		}
	}

	/**
	 * A failure nulls the override holder, so the row shows the plain forecast and ignores edits.
	 */
	protected void updateData() {
		super.updateData();
		try {
			_override = _unit.getStatisticalOverrideHolder();
		} catch (ForecastingException ex) {
			_override = null;
		}
	}

	/**
	 * The single header is the unit's path title.
	 */
	public ListModel getRowHeaderListModel() {
		String[] rowHeaders = new String[ROW_COUNT];
		rowHeaders[0] = _unit.getPathAsTitle();
		DefaultListModel rowHeaderList = new DefaultListModel();
		rowHeaderList.addElement(rowHeaders[0]);
		return rowHeaderList;
	}

	public StatisticalOverrideHolder getOverrideHolder() {
		return _override;
	}
	
}
