package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.StatisticalOverrideHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.ListModel;

/** Override table model.
 */
public class OverrideTableModel extends AbstractForecastTableModel {
	private static final int ROW_COUNT = 1;
	private boolean _editable = true;
	/**
	 * The no-arg and one-arg constructors leave this false, so they reject negative overrides.
	 */
	private boolean _negativeAllowed;

	StatisticalOverrideHolder _override;
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");

	/** Constructs an empty table model. */
	public OverrideTableModel() {
	}

	/**
	 * Constructs a table model populated with override data.
	 * 
	 * @param unitHolder
	 */
	public OverrideTableModel(ForecastableUnitHolder unitHolder) {
		super(unitHolder);
	}
	
	public OverrideTableModel(ForecastableUnitHolder unit, boolean isEditable, boolean negativeAllowed) {
		super(unit);
		this.setEditable(isEditable);
		_negativeAllowed = negativeAllowed;
	}

	public int getModelID() {
		return 7;
	}

	/** Returns the number of rows in the model. */
	public int getRowCount() {
		return ROW_COUNT;
	}
	
	public void setEditable(boolean editable) {
		_editable = editable;
	}
  /**
   * Unlike the lock model, this does not require an existing override, so new overrides can be
   * typed into any prediction point of an active series.
   */
  public boolean isCellEditable(int row, int column) {
    if (_editable) {
      try {
        boolean retVal = _unit.isPointInPrediction(column) && !_unit.isInactive();
        return retVal; 
      } catch (ForecastingException ex) {
        return false;
      }
    } else {
      return _editable; // false
    }
  }
	
	/**
	 * Get data from forecasting represented in this model.
	 */
	protected void updateData( ) {
		super.updateData();

		try {
			_override = _unit.getStatisticalOverrideHolder();
		} catch (ForecastingException ex) {
			_override = null;
		}
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		double d = getPrimitiveValueAt(rowIndex, columnIndex);
		
		return new Double(d);
	}
	
	/** Update forecasting with an override value. */
	public void setValueAt(Object val, int rowIndex, int columnIndex) {
		try {
			// Edits outside the prediction range are ignored without notice.
			if (!_unit.isPointInPrediction(columnIndex))
				return;

			try {
				// A value that is not a Double throws here and reaches the catch below.
				Double value = (Double)val;
				double overrideVal = value.doubleValue();
				
				// NaN is the way to clear a point, so NaN is never stored as an override.
				if (Double.isNaN(overrideVal)) {
					_override.removeOverride(columnIndex);
					return;
				}

				// A rejected negative value leaves any existing override in place.
				if(!_negativeAllowed && overrideVal < 0) return;
				
				_override.addOverride(columnIndex, overrideVal);

			} catch (Exception e) {
				// If fail to parse out the value, remove the override.
				_override.removeOverride(columnIndex);

			}
		} catch (ForecastingException ex) {
			JOptionPane.showMessageDialog(null, ex.getMessage());
		}
	}

	/**
	 * Returns the row headers of the table.
	 * 
	 * @return the row header list model.
	 */
	public ListModel getRowHeaderListModel() {
		String[] rowHeaders = new String[ROW_COUNT];

		rowHeaders[0] = rb.getString("Override.lable.txt");
		DefaultListModel rowHeaderList = new DefaultListModel();
		rowHeaderList.addElement(rowHeaders[0]);
		return rowHeaderList;
	}

	public double getPrimitiveValueAt(int row, int col) {
		double  overrideVal = Double.NaN;
		// Before updateData, or after a failed lookup, every cell reads NaN.
		if( _override != null ) {
			overrideVal = _override.getOverrideValue(col);
		}
		return overrideVal;
	}
}
