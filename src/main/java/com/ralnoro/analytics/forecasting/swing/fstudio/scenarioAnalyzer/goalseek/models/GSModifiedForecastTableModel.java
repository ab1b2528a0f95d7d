package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.GoalSeekHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModifiedForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.AbstractForecastTableModel;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/******************************************************************************
 * GSModifiedForecastTableModel provides a tabular arrangement of the goal
 * seek forecast points that the user can change.
 ******************************************************************************/
public class GSModifiedForecastTableModel extends AbstractForecastTableModel {

    private static final long serialVersionUID = -9119375963179460345L;
    private static final int ROW_COUNT = 1;
    //Private data members
    //---------------------
    String _modelName = null;

    private GoalSeekHolder _goalSeekHolder;
    private ModifiedForecastHolder _goalSeekForecast;

    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.models.resources");

    //Index of the first point of the prediction horizon.
    private int horizonStartIndex = -1;

    /**
     * Starts editable; setEditable switches this, and even then only prediction points accept
     * input.
     */
    private boolean _editable = true;

    /**
     * *****************************************************************************
     * Constucter for the table model Initiates the object's data members.
     * *****************************************************************************
     */
    public GSModifiedForecastTableModel(final ForecastableUnitHolder unitHolder,
                                        final GoalSeekHolder analysis) 
    {
        super(unitHolder);

        try {
            _goalSeekHolder = analysis;
            // Same horizon choice as the final forecast table: a back of zero uses the horizon
            // start, otherwise the multi-step start. A failure here leaves the modified forecast
            // null and all cells NaN.
            horizonStartIndex = _unit.getBack() == 0 ? _unit.getHorizonStartIndex() : _unit.getMultiStepHorizonStartIndex();
            _goalSeekForecast = _goalSeekHolder.getModifiedForecastForCurrentModel();
        } catch (ForecastingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public double getPrimitiveValueAt(int row,
                                      int col) 
    {
        double d = Double.NaN;

        // History columns stay NaN. An edited point shows its modified value, any other point the
        // goal seek forecast.
        if (col >= horizonStartIndex && _goalSeekForecast != null) {
            try {
                if (isModified(col)) {
                    d = _goalSeekForecast.getModifiedForecast(col);
                }
                else {
                    d = _goalSeekForecast.getForecast(col);
                }
            } catch (ForecastPointException ex) {
                ex.printStackTrace();
            }
        }

        return d;
    }

    /**
     * *************************************************************************
     * Returns true if the forecast points of this table may be edited.
     * *************************************************************************
     */
    public boolean isEditable() {
        return _editable;
    }

    public void setEditable(boolean editable) {
        _editable = editable;
    }

    @Override
    public boolean isCellEditable(int row,
                                  int column) 
    {
        // Even when editable, only prediction points accept input; a failed check makes the cell
        // read-only.
        if (_editable) {
            try {
                return _unit.isPointInPrediction(column);
            } catch (ForecastingException ex) {
                return false;
            }
        }
        // Reached only when not editable, so this returns false.
        return _editable;
    }

    /**
     * *****************************************************************************
     * Return a ListModel for the row header (the time line)
     * *****************************************************************************
     */
    public ListModel getRowHeaderListModel() {
        String[] rowHeaders = new String[1];
        rowHeaders[0] = rb.getString("GSInputTable.ScenarioForecast.RowHeaderLabel.txt");
        DefaultListModel rowHeaderList = new DefaultListModel();
        for (int i = 0; i < rowHeaders.length; i++) {
            rowHeaderList.addElement(rowHeaders[i]);
        }
        return rowHeaderList;
    }

    /**
     * *****************************************************************************
     * Return a identifier for the model type (Original,Modified,Held out
     * forecast,AggregationByRows)
     * *****************************************************************************
     */
    public int getModelID() {
        return 0;
    }

    /**
     * *************************************************************************
     * Returns the number of rows in this table
     * *************************************************************************
     */
    public int getRowCount() {
        return ROW_COUNT;
    }

    @Override
    public Object getValueAt(int rowIndex,
                             int columnIndex) {
        double d = getPrimitiveValueAt(rowIndex, columnIndex);
        return new Double(d);
    }

    /**
     * Reads the holder without a null check; getPrimitiveValueAt calls it only after checking. A
     * ForecastPointException reports the point as unmodified.
     */
    public boolean isModified(int index) {
        boolean isModified = false;
        try {
            isModified = _goalSeekForecast.isModified(index);
        } catch (ForecastPointException e) {
            e.printStackTrace();
        }
        return isModified;
    }

    // Stores the entered value as a modified forecast when it differs from the forecast
    @Override
    public void setValueAt(Object val,
                           int rowIndex,
                           int columnIndex) {
        // Only row 0 exists; values that are not Double are ignored.
        if ((rowIndex == 0) && (isCellEditable(rowIndex, columnIndex))) {
            // Any exception is passed on to the caller as an unchecked exception.
            try {
                if (!(val instanceof Double)) {
                    return;
                }

                double inputVal = ((Double) val).doubleValue();

                // A value equal to the forecast is stored only over an earlier edit, e.g. forecast
                // 50 and input 50 changes nothing, while input 55 is stored and 50 typed over it
                // reverts it.
                if (_goalSeekForecast.getForecast(columnIndex) != inputVal
                        || _goalSeekForecast.isModified(columnIndex)) {
                    _goalSeekForecast.setModifiedForecast(columnIndex, inputVal);
                    // The updated holder is handed back to the goal seek holder so the analysis
                    // sees the edit.
                    _goalSeekHolder.setModifiedForecast(_goalSeekForecast);
                }

            } catch (Exception e) {
                throw new IllegalStateException(e);
            }

        }
    }
}
