package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.StatisticalOverrideHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.ListModel;

/**
 * <u>OverrideLockTableModel</u> is a table model that extends the <i>AbstractForecastTableMode</i> and
 * is used to show whether a statistical override is locked or not. It can show only one row. It is editable
 * and can switch between a locked state and a non-locked state using a checkbox.
 * <p>
 * A ModelID is assigned to it. This class does not represent a model with no value position. Therefore,
 * the method getValueAt(i, j) will not return i. The print value at column position i is the value of the lock
 * in the model at position i. Therefore, <b>be cautious</b> because the position i correspond to the position
 * i relative to the first observation (contrary to other methods such as getTimeID() in the holders or
 * getPrimitiveValueAt(i))
 * 
 */
public class OverrideLockTableModel extends AbstractForecastTableModel {
    private final static int ROW_COUNT = 1;
    private boolean _editable = true;

    StatisticalOverrideHolder _override;

    private static ResourceBundle rb = ResourceBundle
        .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");

    /**
     * Constructor.
     * @param editable True or false to determine if the model should be editable or not.
     */
    public OverrideLockTableModel(boolean editable) {
        // This constructor sets no unit. _override stays null until updateData assigns it.
        _editable = editable;
    }

    /**
     * Constructor with an associated forecastable unit.
     * @param unitHolder The unit holder to query the information to build the model.
     * @param editable True or false to determine if the model should be editable or not.
     */
    public OverrideLockTableModel(ForecastableUnitHolder unitHolder, boolean editable) {
        super(unitHolder);
        _editable = editable;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.results.models.AbstractForecastTableModel#getModelID()
     */
    public int getModelID() {
        return 8;
    }

    /*
    * (non-Javadoc)
    * @see javax.swing.table.TableModel#getRowCount()
    */
    public int getRowCount() {
        return ROW_COUNT;
    }

    /**
     * Sets whether the model is editable.
     * @param editable True or false to determine if the model should be editable or not.
     */
    public void setEditable(boolean editable) {
        // Unlike OverrideTableModel.setEditable, no table event is fired.
        _editable = editable;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.results.models.AbstractForecastTableModel#updateData()
     */
    protected void updateData() {
        super.updateData();
        try {
            _override = _unit.getStatisticalOverrideHolder();
        } catch (ForecastingException e) {
            _override = null;
        }
    }

    public ListModel getRowHeaderListModel() {
        String[] rowHeaders = null;
        rowHeaders = new String[1];
        rowHeaders[0] = rb.getString("Override.lockDetails.txt");

        DefaultListModel rowHeaderList = new DefaultListModel();
        rowHeaderList.addElement(rowHeaders[0]);
        return rowHeaderList;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int row, int column) {
        if (_editable) {
            try {
                // A cell is editable only inside the prediction range, for an active unit, and
                // where an override value exists (non-NaN).
                return _override != null && _unit.isPointInPrediction(column) && !_unit.isInactive()
                    && !Double.isNaN(_override.getOverrideValue(column));
            } catch (ForecastingException e) {
                // If we can't get data, the cell is not editable
                return false;
            }
        }
        // This is reached only when _editable is false, so it returns false.
        return _editable;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        int overrideLoclLevel = -1;
        // A level of -1 is shown as an empty cell. Level 0 shows a checked box and any other level
        // an unchecked one.
        if (_override != null)
            overrideLoclLevel = _override.getOverrideLockLevel(columnIndex);
        if (overrideLoclLevel != -1) {
            return new JCheckBox("", overrideLoclLevel == 0);
        } else
            return "";
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object val, int rowIndex, int columnIndex) {
        try {
            // These are the same conditions as isCellEditable, but they are tested even when
            // _editable is false.
            if (_unit.isPointInPrediction(columnIndex) && !_unit.isInactive()
                && !Double.isNaN(_override.getOverrideValue(columnIndex))) {
                try {
                    // Values that are not a JCheckBox are ignored.
                    if (val instanceof JCheckBox) {
                        // Checked maps to lock level 0 and unchecked to 1, matching how getValueAt
                        // renders the levels.
                        int lockLevel = ((JCheckBox) val).isSelected() ? 0 : 1;
                        _override.setOverrideLockLevel(columnIndex, lockLevel);
                        fireTableCellUpdated(rowIndex, columnIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (ForecastingException e) {
            e.printStackTrace();
        }
    }

    public double getPrimitiveValueAt(int row, int col) {
        // The level collapses to -1, 0 or 1. Any other level, such as 2 or -5, reads as 1.
        if (_override == null || _override.getOverrideLockLevel(col) == -1)
            return -1;
        if (_override.getOverrideLockLevel(col) == 0)
            return 0;
        return 1;
    }
}
