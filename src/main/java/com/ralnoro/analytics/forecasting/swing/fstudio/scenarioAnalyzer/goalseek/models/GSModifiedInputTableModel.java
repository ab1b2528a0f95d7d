/*
 * Shows an input's values as goal seek would use them: inside the prediction each cell takes the
 * modified forecast where the input holder marks the point modified, and the plain forecast
 * otherwise. Outside the prediction the plain forecast is shown. It reuses the parent's holders,
 * prefixes and bundle, but wraps the header of used inputs in a localized pattern and ignores
 * mouse clicks.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.GoalSeekHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.InputForecastHolder;

import java.text.MessageFormat;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/******************************************************************************
 * GSModifiedInputTableModel provides a tabular arrangement of forecast
 * starting and forecast end points which are used for input estimation by goal
 * seek.
 ******************************************************************************/
public class GSModifiedInputTableModel extends GSModelInputForecastTableModel 
{
    private static final long serialVersionUID = 3239658626882614811L;

    public GSModifiedInputTableModel(final ForecastableUnitHolder unitHolder,
                                     final GoalSeekHolder goalSeek,
                                     final InputForecastHolder inputForecast,
                                     final String inputName,
                                     final boolean isUsed) 
    {
        // All state lives in the parent; this class only changes how rows and headers are derived.
        super(unitHolder, goalSeek, inputForecast, inputName, isUsed);
    }

    @Override
    public ListModel getRowHeaderListModel() 
    {
        String[] rowHeaders = new String[1];
        rowHeaders[0] = _inputName;

        // Display input name prefix according to if the input is used by the model
        if (isInputUsed()) {
            // Only used inputs go through the MessageFormat pattern, which receives the already
            // prefixed name as its argument.
            String text = USED_PREFIX + rowHeaders[0];  // Add star * character (used)
            rowHeaders[0] = MessageFormat.format(rb.getString("GSInputTable.ModifiedInput.RowHeaderLabel.fmt.txt"), text);
        }
        else {
            // Unused inputs show the padded name with no pattern applied.
            rowHeaders[0] = NOT_USED_PREFIX + rowHeaders[0];  // Add three en quad spaces
        }

        DefaultListModel rowHeaderList = new DefaultListModel();
        for (int i = 0; i < rowHeaders.length; i++) {
            rowHeaderList.addElement(rowHeaders[i]);
        }
        return rowHeaderList;
    }

    public boolean shouldListenToMouseClick() 
    {
        // Overrides the parent's true, so this row does not react to mouse clicks.
        return false;
    }

    public Object getValueAt(int rowIndex,
                             int columnIndex) 
    {
        double d = getPrimitiveValueAt(rowIndex, columnIndex);
        return new Double(d);
    }

    public double getPrimitiveValueAt(int row,
                                      int col) 
    {
        double val = Double.NaN;
        if (_inputForecast != null) {
            try {
                // Example: for a column in the prediction whose point is modified to 80 with
                // forecast 75, the cell shows 80; the same column unmodified shows 75.
                if (_unit.isPointInPrediction(col)) {
                    if (_inputForecast.isModified(col)) {
                        val = _inputForecast.getModifiedForecast(col);
                    }
                    else {
                        val = _inputForecast.getForecast(col);
                    }
                }
                else {
                    val = _inputForecast.getForecast(col);
                }
            } catch (ForecastPointException ex) {
            }
            catch (ForecastingException e) {
                // A failed prediction check is printed and leaves NaN, while a
                // ForecastPointException is dropped silently.
                e.printStackTrace();
            }
        }
        return val;
    }
}
