/*
 * Table model over a forecast holder's forecasts for one simulation back value, used as the data
 * half of a simulation series. Each cell reads the forecast at its column index offset by the
 * start point, with the row index playing no part. getValueAt wraps each value as an actual or a
 * forecast by where its column falls relative to the back value range.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class SimulationTableModel extends AbstractSimulationTableModel {

    private int _backValue;
    private int _backValueRange;
    
    public SimulationTableModel(ForecastHolder forecast, int colCount ,int backValue, int startPoint, int backValueRange) {
        super(forecast, colCount, startPoint);
        _backValue = backValue;
        _backValueRange = backValueRange;
    }

    /**
     * Reads forecast col + startPoint regardless of row: with start point 10, column 2 reads
     * forecast 12. A forecasting failure yields NaN for that cell instead of an exception.
     */
    @Override
    public double getPrimitiveValueAt(int row, int col) {
        double d = Double.NaN;
        try {
            d = _forecast.getForecast(col + _startPoint);
        } catch (ForecastingException ex) {
            // value stays NaN
        }
        return d;
    }

    @Override
    public void setForecast(ForecastHolder forecast) {
        _forecast = forecast;
    }
    
    @Override
    public Object getValueAt(int row, int col) {
        // Columns above backValueRange - backValue - 1 are forecasts, and columns above
        // backValueRange - 1 are also flagged as leads. With range 10 and back value 3, columns 0
        // to 6 are actuals, 7 to 9 forecasts, and 10 upward forecast leads.
        if (col > (_backValueRange - _backValue -1)) {//leads
            ForecastValue fv = new ForecastValue(getPrimitiveValueAt(row, col));
            //as the columns are getting horizontally transposed we need the columns from the original range here...
            if(col > (_backValueRange -1 )){
                fv.setRSLead(true);
            }
            return fv;
        }
        return new ActualValue(getPrimitiveValueAt(row, col));
    }


    @Override
    public ListModel getRowHeaderListModel() {
        String[] rowHeaders = new String[1];
        rowHeaders[0] = rb.getString("SimulationScatterElementModel.backValues.colName.txt") + _backValue;
        if (rowHeaders[0] == null || rowHeaders[0].trim().compareToIgnoreCase("") == 0) {
            rowHeaders[0] = rb.getString("SimulationScatterElementModel.backValues.colName.txt") + _backValue;
        }
        DefaultListModel rowHeaderList = new DefaultListModel();
        rowHeaderList.addElement(rowHeaders[0]);
        return rowHeaderList;
    }


}
