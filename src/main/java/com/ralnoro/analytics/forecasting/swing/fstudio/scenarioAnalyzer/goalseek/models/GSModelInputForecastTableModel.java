package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.GoalSeekHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.InputForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.AbstractForecastTableModel;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/******************************************************************************
 * GSModelInputForecastTableModel provides a tabular arrangement of forecast
 * starting and forecast end points which map to the inputs of the selected model.
 ******************************************************************************/
public class GSModelInputForecastTableModel extends AbstractForecastTableModel {

    private static final long serialVersionUID = -3675251877374213629L;
    //Private data members
    //---------------------
    protected InputForecastHolder _inputForecast;
    protected GoalSeekHolder _goalSeek;
    protected String _inputName;
    protected static final int ROW_COUNT = 1;
    protected boolean _isUsed = false;
    /**
     * Both prefixes are three characters long, so starred and unstarred names keep nearly the same
     * indent.
     */
    protected static final String NOT_USED_PREFIX = "\u2000\u2000\u2000";  // Three en quad spaces
    protected static final String USED_PREFIX = "\u2000*\u2000";  // Star * character between en quad spaces (used)
    protected boolean _isInputUsed;
    protected boolean _isLocked = true;
    protected static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.models.resources");;

    public GSModelInputForecastTableModel(final ForecastableUnitHolder unitHolder,
                                          final GoalSeekHolder goalSeek,
                                          final InputForecastHolder inputForecast,
                                          final String inputName,
                                          final boolean isUsed) 
    {

        // Holders are stored as given; a null input forecast makes every cell NaN, but isLocked
        // and setLocked need it non-null.
        _unit = unitHolder;
        _goalSeek = goalSeek;
        _inputForecast = inputForecast;
        _inputName = inputName;
        _isInputUsed = isUsed;
    }

    @Override
    public ListModel getRowHeaderListModel() {
        String[] rowHeaders = new String[1];
        rowHeaders[0] = _inputName;

        // Display input name prefix according to if the input is used by the model
        if (isInputUsed()) {
            rowHeaders[0] = USED_PREFIX + rowHeaders[0];  // Add star * character (used)
        } else {
            rowHeaders[0] = NOT_USED_PREFIX + rowHeaders[0];  // Add three en quad spaces
        }

        DefaultListModel rowHeaderList = new DefaultListModel();
        for (int i = 0; i < rowHeaders.length; i++) {
            rowHeaderList.addElement(rowHeaders[i]);
        }
        return rowHeaderList;
    }

    /**
     * The lock icon appears only for inputs the selected model uses.
     */
    public boolean shouldLockIconBeVisible() {
        return _isInputUsed;
    }

    /**
     * Clicks are handled on this row; the difference and modified input rows turn this off.
     */
    public boolean shouldListenToMouseClick() {
        return true;
    }

    @Override
    public int getModelID() {
        return 0;
    }

    @Override
    public int getRowCount() {
        return ROW_COUNT;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Base input rows are never edited in the table.
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        double d = getPrimitiveValueAt(rowIndex, columnIndex);
        return new Double(d);
    }

    @Override
    public double getPrimitiveValueAt(int row, int col) {
        double val = Double.NaN;
        // Shows the unmodified input forecast; a point that cannot be read stays NaN.
        if (_inputForecast != null) {
            try {
                val = _inputForecast.getForecast(col);
            } catch (ForecastPointException ex) {
            }
        }
        return val;
    }

    public boolean isInputUsed() {
        return _isInputUsed;
    }

    /**
     * Return true if the time series is locked, i.e. its input forecast is
     * disabled.
     *
     * @return true if the input forecast is disabled
     */
    public boolean isLocked() {
        // Locked means the input forecast is disabled, so unlocking re-enables it.
        return !_inputForecast.isEnabled();
    }

    /**
     * Set the locked state of a time series by disabling or enabling its
     * input forecast.
     *
     * @param locked true to disable the input forecast, false to enable it
     */
    public void setLocked(boolean locked) {
        // A ScenarioAnalysisException is rethrown unchecked, so the caller learns the lock state
        // did not change.
        try {
            if (locked) {
                _inputForecast.setDisabled();
            } else {
                _inputForecast.setEnabled();
            }
        } catch (ScenarioAnalysisException e) {
            throw new IllegalStateException(e);
        }
    }
}
