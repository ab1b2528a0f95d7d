package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.StatisticalOverrideHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.ListModel;

/**
 * <u>OverrideTableModel</u> is a table model that extends the <i>AbstractForecastTableModel</i> and
 * is used to show the statistical override. It can show only one row. It is also editable to assign
 * a statistical override.
 * <p>
 * A ModelID is assigned to it. This class does not represent a model with no value position. Therefore,
 * the method getValueAt(i, j) will not return i. The print value at column position i is the value of the statistical override
 * in the model at position i. Therefore, <b>be cautious</b> because the position i correspond to the position
 * i relative to the first observation (contrary to other methods such as getTimeID() in the holders or
 * getPrimitiveValueAt(i))
 * 
 */
public class OverrideTableModel extends AbstractForecastTableModel {
    private final static int ROW_COUNT = 1;
    private boolean _editable = true;
    private boolean _negativeAllowed;

    StatisticalOverrideHolder _override;

    private static ResourceBundle rb = ResourceBundle
        .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");

    /**
     * Constructor. The model is editable and negative values are not allowed.
     */
    public OverrideTableModel() {
        // _negativeAllowed defaults to false and _editable to true.
        super();
    }

    /**
     * Constructor with an associated forecastable unit. The model is editable and negative values are not allowed.
     * @param unitHolder The unit holder to query the information to build the model.
     */
    public OverrideTableModel(ForecastableUnitHolder unitHolder) {
        super(unitHolder);
    }

    /**
     * Constructor with an associated forecastable unit and parameters for editable and negative allowed states.
     * @param unit The forecastable unit to query the data to construct the model
     * @param isEditable True or false to determine if the model should be editable or not.
     * @param negativeAllowed True or false to determine if the negative values should be accepted in an override
     */
    public OverrideTableModel(ForecastableUnitHolder unit, boolean isEditable, boolean negativeAllowed) {
        super(unit);
        // setEditable fires a table-data-changed event from within this constructor.
        setEditable(isEditable);
        _negativeAllowed = negativeAllowed;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.results.models.AbstractForecastTableModel#getModelID()
     */
    public int getModelID() {
        return 7;
    }

    /*
    * (non-Javadoc)
    * @see javax.swing.table.TableModel#getRowCount()
    */
    public int getRowCount() {
        return ROW_COUNT;
    }

    /**
     * Sets whether the model is editable and notifies the listeners.
     * @param editable True or false to determine if the model should be editable or not.
     */
    public void setEditable(boolean editable) {
        _editable = editable;
        // Listeners are notified so views pick up the new editable state.
        fireTableDataChanged();
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int row, int column) {
        if (_editable) {
            try {
                // Unlike the lock model, a cell with no override is editable, so a new override
                // can be entered.
                return _unit.isPointInPrediction(column) && !_unit.isInactive();
            } catch (ForecastingException e) {
                return false;
            }
        }
        // This is reached only when _editable is false, so it returns false.
        return _editable;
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

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        double d = getPrimitiveValueAt(rowIndex, columnIndex);
        return new Double(d);
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object val, int rowIndex, int columnIndex) {
        try {
            // Columns outside the prediction range are ignored without notice. _editable and
            // inactivity are not tested here.
            if (!_unit.isPointInPrediction(columnIndex))
                return;

            try {
                // A non-Double value makes the cast fail and null fails on doubleValue(). Both
                // reach the catch below, which removes the override at this column.
                Double value = ((Double) val);
                double overrideVal = value.doubleValue();

                // NaN clears the override at this column instead of storing it.
                if (Double.isNaN(overrideVal)) {
                    _override.removeOverride(columnIndex);
                    return;
                }
                // When negatives are not allowed, a value such as -3.0 is dropped and the existing
                // override stays.
                if (_negativeAllowed == false && overrideVal < 0.0)
                    return;
                _override.addOverride(columnIndex, overrideVal);
                return;
            } catch (Exception e) {
                // Any failure while storing, including one from addOverride, also removes the
                // override at this column.
                _override.removeOverride(columnIndex);
            }
        } catch (ForecastingException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    public ListModel getRowHeaderListModel() {
        String[] rowHeaders = null;
        rowHeaders = new String[1];
        rowHeaders[0] = rb.getString("Override.lable.txt");

        DefaultListModel rowHeaderList = new DefaultListModel();
        rowHeaderList.addElement(rowHeaders[0]);
        return rowHeaderList;
    }

    @Override
    public double getPrimitiveValueAt(int row, int col) {
        double overrideVal = Double.NaN;
        // With no holder, for example after updateData failed, the cell shows NaN.
        if (_override != null) {
            overrideVal = _override.getOverrideValue(col);
        }
        return overrideVal;
    }

}
