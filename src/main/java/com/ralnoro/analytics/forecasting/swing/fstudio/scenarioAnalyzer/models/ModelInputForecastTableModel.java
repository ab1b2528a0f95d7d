package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.InputForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ScenarioAnalysisHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.AbstractForecastTableModel;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * A one-row editable table model over one input variable's forecast inside a scenario, with one
 * column per forecast point. In the prediction region a cell shows the modified value if one
 * exists. Elsewhere it shows the original forecast. An accepted edit is written into the input
 * holder, and the whole holder is then handed back to the scenario under the input name. The row
 * header marks whether the input is used.
 */
public class ModelInputForecastTableModel extends AbstractForecastTableModel {
    InputForecastHolder _inputForecast;
    ScenarioAnalysisHolder _scenario;
    String _inputName;
    private static final int ROW_COUNT = 1;
    private boolean _editable = true;
    private boolean _isUsed = false;
    /**
     * Both prefixes are three characters long, so used and unused names line up. The used prefix
     * puts an asterisk between two spaces.
     */
    private static final String NOT_USED_PREFIX = "\u2000\u2000\u2000";
    private static final String USED_PREFIX = "\u2000*\u2000";
    private boolean _isInputUsed;

    public ModelInputForecastTableModel(ForecastableUnitHolder unitHolder, ScenarioAnalysisHolder scenario,
            InputForecastHolder inputForecast, String inputName, boolean isUsed) {
        // _unit is set directly here rather than through a superclass constructor.
        _unit = unitHolder;
        _scenario = scenario;
        _inputForecast = inputForecast;
        _inputName = inputName;
        _isInputUsed = isUsed;
    }

    public ListModel getRowHeaderListModel() {
        String[] rowHeaders = new String[ROW_COUNT];
        rowHeaders[0] = _inputName;
        if (isInputUsed())
            rowHeaders[0] = USED_PREFIX + rowHeaders[0]; // NOTE: the prefix
                                                         // characters are
                                                         // unicode EN QUAD
                                                         // spaces.
        else
            rowHeaders[0] = NOT_USED_PREFIX + rowHeaders[0];

        DefaultListModel rowHeaderList = new DefaultListModel();
        rowHeaderList.addElement(rowHeaders[0]);
        return rowHeaderList;
    }

    public boolean isEditable() {
        return _editable;
    }

    public void setEditable(boolean editable) {
        _editable = editable;
    }

    public int getModelID() {
        return 0;
    }

    public int getRowCount() {
        return ROW_COUNT;
    }

    /**
     * A cell can be edited only when editing is switched on and the unit reports that column as a
     * prediction point. If that check throws, the cell is read-only.
     */
    public boolean isCellEditable(int row, int column) {
        if (_editable) {
            try {
                return _unit.isPointInPrediction(column);
            } catch (ForecastingException ex) {
                return false;
            }
        } else
            return _editable;
    }

    public boolean isModified(int row, int column) {
        boolean modified = false;
        try {
            // The row is ignored. A ForecastPointException counts as not modified.
            modified = _inputForecast.isModified(column);
        } catch (ForecastPointException e) {
        }
        return modified;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        double d = getPrimitiveValueAt(rowIndex, columnIndex);
        return new Double(d);
    }

    /**
     * Accepts only row 0 and Double values; anything else is ignored. A value equal to the
     * value currently shown is not stored, and any exception abandons the edit.
     */
    public void setValueAt(Object val, int rowIndex, int columnIndex) {
        if (rowIndex == 0 && isCellEditable(rowIndex, columnIndex)) {
            try {
                if (val instanceof Double) {
                    double inputVal = ((Double) val).doubleValue();
                    // The new value is compared with what the cell shows now, which may be an
                    // earlier modified value. Re-entering the shown number therefore stores
                    // nothing and does not notify the scenario.
                    if (getPrimitiveValueAt(rowIndex, columnIndex) != inputVal) {
                        _inputForecast.setModifiedForecast(columnIndex, inputVal);
                        // This must follow setModifiedForecast so that the scenario receives the
                        // holder that already carries the new value.
                        _scenario.setModifiedInputForecast(_inputName, _inputForecast);
                    }

                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * For example, a prediction column with a modified value of 12.5 returns 12.5. A historical
     * column always returns the original forecast, even if a modification exists. A
     * ForecastPointException is swallowed and a ForecastingException is printed, and both leave
     * NaN.
     */
    public double getPrimitiveValueAt(int row, int col) {
        double val = Double.NaN;
        if (_inputForecast != null) {
            try {
                if (_unit.isPointInPrediction(col)) {
                    if (_inputForecast.isModified(col))
                        val = _inputForecast.getModifiedForecast(col);
                    else
                        val = _inputForecast.getForecast(col);
                } else
                    val = _inputForecast.getForecast(col);
            } catch (ForecastPointException ex) {
            } catch (ForecastingException e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    boolean isInputUsed() {
        return _isInputUsed;
    }

    String getInputName() {
        return _inputName;
    }

    /**
     * Returns the same holder that setValueAt changes, not a copy.
     */
    InputForecastHolder getModifiedForecast() {
        return _inputForecast;
    }

}
