/*
 * Shows one table row of override lock flags for a forecastable unit, read from its statistical
 * override holder. updateData refreshes that holder. getValueAt shows a check box for each column
 * that has a lock level, and setValueAt writes the box state back as a lock level, then fires a
 * cell update. getPrimitiveValueAt gives the same lock state as a number. The editable flag, set
 * by a constructor or setEditable, turns off every edit when false.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.StatisticalOverrideHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.ListModel;

public class OverrideLockTableModel extends AbstractForecastTableModel {
	private static final int ROW_COUNT = 1;
	private boolean _editable = true;
	/**
	 * Null until updateData runs, or when fetching the holder throws; the read methods then show
	 * every column as having no lock.
	 */
	StatisticalOverrideHolder _override;
	private static ResourceBundle rb = ResourceBundle
	.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");
	
  public OverrideLockTableModel(boolean editable) {
    _editable = editable;
  }

	public OverrideLockTableModel(ForecastableUnitHolder unitHolder, boolean editable) {
		super(unitHolder);
    _editable = editable;
	}

	public int getModelID() {
		return 8;
	}

	public int getRowCount() {
		return ROW_COUNT;
	}

  public void setEditable(boolean editable) {
    _editable = editable;
  }
	
	protected void updateData() {
		super.updateData();
		
		try {
			_override = _unit.getStatisticalOverrideHolder();
		} catch (ForecastingException ex) {
			_override = null;

		}
	}
	
	public ListModel getRowHeaderListModel() {
		String [] rowHeaders = new String[ROW_COUNT];
		rowHeaders[0] = rb.getString("Override.lockDetails.txt");
		DefaultListModel rowHeaderList = new DefaultListModel();
		rowHeaderList.addElement(rowHeaders[0]);
		return rowHeaderList;
	}
	
	public boolean isCellEditable(int row, int column) {
		// Only prediction points of active series that carry an override are editable.
    if(_editable) {	
      try {
        // A NaN override value means the column has no override, so it stays read only; a
        // ForecastingException from any of these checks also gives false.
        return _override != null && _unit.isPointInPrediction(column) && !_unit.isInactive() && !Double.isNaN( _override.getOverrideValue(column));
      } 
      catch (ForecastingException ex) {
        return false;
      }
    }
    else return _editable;
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		int overrideLoclLevel = -1;
	
			if (_override != null) overrideLoclLevel = _override.getOverrideLockLevel(columnIndex);
			// Lock level -1 means no lock and shows as an empty string; level 0 gives a checked
			// box, and level 1 or any other level gives an unchecked one.
			if (overrideLoclLevel != -1 )
			{
				return new JCheckBox("",overrideLoclLevel == 0);
			}

		return "";
	}
	
	public void setValueAt(Object val, int rowIndex, int columnIndex) {
	
		try {
			if (_unit.isPointInPrediction(columnIndex) && !_unit.isInactive()
          && !Double.isNaN(_override.getOverrideValue(columnIndex))) {
				try {
					// Get the checkbox value and send it to forecasting to lock or unlock the override.
					if ( val instanceof JCheckBox ) {
						// Checked maps to level 0 and unchecked to level 1, the reverse of the
						// mapping in getValueAt.
						int lockLevel = ((JCheckBox)val).isSelected() ? 0 : 1;
						_override.setOverrideLockLevel(columnIndex,lockLevel);
						// Fired only after the holder accepts the new level; a value that is not a
						// JCheckBox changes nothing and fires nothing.
						this.fireTableCellUpdated(rowIndex, columnIndex);  
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		} catch (ForecastingException ex) {
			ex.printStackTrace();
		}
	}

	public double getPrimitiveValueAt(int row, int col) {
		// Uses the same encoding as getValueAt: -1.0 for no holder or no lock, 0.0 for level 0,
		// and 1.0 for any other level.
		if( _override == null || _override.getOverrideLockLevel(col) == -1 ) 
			return -1.0;
		else if( _override.getOverrideLockLevel(col) == 0 ) 
			return 0.0;
		else
			return 1.0;
	}

}
