package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models;

import com.ralnoro.analytics.forecasting.ForecastPointException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.InputForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ScenarioAnalysisHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.AbstractForecastTableModel;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * <p>Title: ModelInputForecastTableModel</p>
 * <p>Description: Display Input forecast data related table</p>
 */

public class ModelInputForecastTableModel extends AbstractForecastTableModel {
    InputForecastHolder _inputForecast;
    ScenarioAnalysisHolder _scenario;
    String _inputName;
    private static final int ROW_COUNT = 1;
    private boolean _editable = true;
    private boolean _isUsed = false;
    /**
     * Both prefixes are three characters long and differ only in the middle one, so used and
     * unused input names line up in the row header and used ones carry a "*".
     */
    private static final String NOT_USED_PREFIX = "\u2000\u2000\u2000";
    private static final String USED_PREFIX = "\u2000*\u2000";

    /**
     * ModelInputForecastTableModel
     *
     * @param unitHolder ForecastableUnitHolder
     * @param scenario ScenarioAnalysisHolder
     * @param inputForecast InputForecastHolder
     * @param inputName String
     */
    public ModelInputForecastTableModel(ForecastableUnitHolder unitHolder,
                                   ScenarioAnalysisHolder scenario, InputForecastHolder inputForecast,
                                   String inputName) {

        _unit = unitHolder;
        _scenario = scenario;
        _inputForecast = inputForecast;
        _inputName = inputName;
    }

    /**
     * getRowHeaderListModel
     *
     * @return ListModel
     */
    public ListModel getRowHeaderListModel() {
        // The table always has exactly one row, holding this single input's values.
        String[] rowHeaders = new String[ROW_COUNT];
        rowHeaders[0] = _inputName;

        // isInputUsed may set _isUsed as a side effect, so the marker can change between calls.
        if (isInputUsed()) {
            rowHeaders[0] = USED_PREFIX + rowHeaders[0];
        } else {
            rowHeaders[0] = NOT_USED_PREFIX + rowHeaders[0];
        }

        DefaultListModel rowHeaderList = new DefaultListModel();
        rowHeaderList.addElement(rowHeaders[0]);

        return rowHeaderList;
    }


    /**
     * isEditable
     *
     * @return boolean
     */
    public boolean isEditable() {
        return _editable;
    }


    /**
     * setEditable
     *
     * @param editable boolean
     */
    public void setEditable(boolean editable) {
        _editable = editable;
    }

    /**
     * getModelID
     *
     * @return int
     */
    public int getModelID() {
        return 0;
    }


    /**
     * getRowCount
     *
     * @return int
     */
    public int getRowCount() {
        return ROW_COUNT;
    }


    /**
     * isCellEditable
     *
     * @param row int
     * @param column int
     * @return boolean
     */
    public boolean isCellEditable(int row, int column) {
      // A cell is editable only when editing is on, the column is a prediction point, and the unit
      // is active. A ForecastingException from the unit makes the cell read-only.
      if (_editable) {
        try {
            return _unit.isPointInPrediction(column) && !_unit.isInactive();
        } catch (ForecastingException ex) {
            return false;
        }
      }
      return _editable;
    }

    /**
    * isModified
    *
    * @param row int
    * @param column int
    * @return boolean
    */
   public boolean isModified(int row, int column){
       // A ForecastPointException leaves the cell reported as unmodified.
       boolean modified = false;

       try {
           modified = _inputForecast.isModified(column);
       } catch (ForecastPointException e) {
       }
       return modified;
   }

    /**
     * getValueAt
     *
     * @param rowIndex int
     * @param columnIndex int
     * @return Object
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
            double d;

            d = getPrimitiveValueAt(rowIndex, columnIndex);
            return new Double(d);
    }

   public void setValueAt(Object val, int rowIndex, int columnIndex) {
       // Only row 0 exists. Values that are not Double are dropped without notice, and any
       // exception during the update is swallowed.
       if (rowIndex==0 && isCellEditable(rowIndex,columnIndex)) {
           try {
               // only Double values are accepted
               double inputVal;
               if(val instanceof Double) inputVal = ((Double)val).doubleValue();
               else return;

               // The new value is compared with the value currently shown. Re-entering that
               // value stores nothing, and the scenario is told only when the value differs.
               if(getPrimitiveValueAt(rowIndex, columnIndex) != inputVal) {
                   _inputForecast.setModifiedForecast(columnIndex, inputVal);
                   _scenario.setModifiedInputForecast(_inputName, _inputForecast);
               }

           } catch (Exception e) {}
       }
   }

    /**
     * getPrimitiveValueAt
     *
     * @param row int
     * @param col int
     * @return double
     */
    public double getPrimitiveValueAt(int row, int col) {

        // The result is NaN when there is no input forecast or a point lookup fails. Inside the
        // prediction region a modified value wins over the original; outside it the original
        // forecast is always used.
        double val=Double.NaN;

        if (_inputForecast != null) {
            try {
                if (_unit.isPointInPrediction(col)) {
                    if (_inputForecast.isModified(col)) {
                        val = _inputForecast.getModifiedForecast(col);
                    } else {
                        val = _inputForecast.getForecast(col);
                    }
                } else {
                    val = _inputForecast.getForecast(col);
                }
            } catch (ForecastPointException ex) {
            } catch (ForecastingException e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    /**
     * _isUsed is recomputed from each non-empty list. On a lookup failure or an empty list, the last
     * known answer is returned. Only the list entries are trimmed, and the match is
     * case-sensitive.
     */
    boolean isInputUsed(){

        String[] usedInputs = null;
        try {
            usedInputs = _scenario.getControllableInputVariables();
        } catch (ScenarioAnalysisException e) {
            e.printStackTrace();
        }
        if(null == usedInputs || usedInputs.length <=0)
            return _isUsed;
        _isUsed = false;
        for(int i=0; i < usedInputs.length; i++)
        {
            if(0 == usedInputs[i].trim().compareTo(_inputName))
            {
                _isUsed = true;
                break;
            }
        }
        return _isUsed;
    }

    String getInputName(){
        return _inputName;
    }

    InputForecastHolder getModifiedForecast(){
        return _inputForecast;
    }

}
