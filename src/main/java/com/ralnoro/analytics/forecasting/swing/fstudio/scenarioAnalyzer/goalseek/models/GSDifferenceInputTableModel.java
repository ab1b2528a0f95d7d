/*
 * Shows, in one read-only row, how far goal seek moved an input: each cell is the input's forecast
 * minus its modified forecast at that column, read from the shared InputForecastHolder on every
 * request. Before the GoalSeekHolder reports a run, each cell is the forecast minus itself, and
 * any point lookup failure leaves NaN. Row headers, lock icon and mouse handling are fixed so the
 * row is display-only.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.GoalSeekHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.InputForecastHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/******************************************************************************
 * GSDifferenceInputTableModel provides a tabular arrangement of the difference
 * between an input's forecast and its goal seek modified forecast.
 ******************************************************************************/
public class GSDifferenceInputTableModel extends GSModelInputForecastTableModel {

    private static final long serialVersionUID = -6648263564059230938L;

    private static final int ROW_COUNT = 1;

    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.models.resources");

    public GSDifferenceInputTableModel(final ForecastableUnitHolder unitHolder,
                                       final GoalSeekHolder goalSeek,
                                       final InputForecastHolder inputForecast,
                                       final String inputName,
                                       final boolean isUsed) 
    {
        super(unitHolder, goalSeek, inputForecast, inputName, isUsed);
    }

    @Override
    public ListModel getRowHeaderListModel() {
        // A single localized label, matching ROW_COUNT of one.
        String[] rowHeaders = new String[1];
        rowHeaders[0] = rb.getString("GSDifferenceInputTableModel.Differnce.RowHeaderLabel.txt");
        DefaultListModel rowHeaderList = new DefaultListModel();
        for (int i = 0; i < rowHeaders.length; i++) {
            rowHeaderList.addElement(rowHeaders[i]);
        }
        return rowHeaderList;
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
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Row is ignored; the double is boxed to satisfy the Object return of the table model
        // contract.
        double d = getPrimitiveValueAt(rowIndex, columnIndex);
        return new Double(d);
    }

    public boolean shouldLockIconBeVisible() {
        return false;
    }

    @Override
    public boolean shouldListenToMouseClick() {
        return false;
    }

    @Override
    public double getPrimitiveValueAt(int row, int col) {
        // NaN marks a cell with no value: no input holder, or a ForecastPointException swallowed
        // below.
        double val = Double.NaN;
        if (_inputForecast != null) {
            try {
                if (_goalSeek.hasGoalSeekBeenRun()) {
                    // Example: forecast 120 and modified forecast 100 give 20; a modified forecast
                    // above the forecast gives a negative cell.
                    val = _inputForecast.getForecast(col) -_inputForecast.getModifiedForecast(col);
                } else {
                    // Yields 0 for any finite forecast, so the row reads as no change until goal
                    // seek runs; a NaN or infinite forecast still gives NaN.
                    val = _inputForecast.getForecast(col) -_inputForecast.getForecast(col);
                }
            } catch (ForecastPointException ex) {
            }
        }
        return val;
    }
}
