/*
 * Table model over a forecast holder's time IDs, the time half of a simulation series. Numeric
 * values read the time ID at column plus start point regardless of row. Displayed cells show the
 * column name instead, or an empty string when no forecast holder is set.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class SimulationTimeIdTableModel extends AbstractSimulationTableModel {
    
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models.resources");

    public SimulationTimeIdTableModel(ForecastHolder forecast, int colCount, int startPoint) {
        super(forecast, colCount, startPoint);
    }

    /**
     * With start point 5, column 0 reads time ID 5. A forecasting failure yields NaN for that
     * cell.
     */
    @Override
    public double getPrimitiveValueAt(int row, int col) {
        double d = Double.NaN;
        try {
            d = _forecast.getTimeId(col + _startPoint);
        } catch (ForecastingException ex) {
            // value stays NaN
        }
        return d;
    }

    @Override
    public void setForecast(ForecastHolder forecast) {
        _forecast = forecast;
    }
    
    /**
     * Cells display the column header text, not the numeric time ID, so the same text appears in
     * every row of a column.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (_forecast != null) {
            return getColumnName(columnIndex);
        }
        return "";
    }

    @Override
    public ListModel getRowHeaderListModel() {
        String[] rowHeaders = new String[1];//so we only get 1 row the ID
        rowHeaders[0] = "";
        DefaultListModel rowHeaderList = new DefaultListModel();
        rowHeaderList.addElement(rowHeaders[0]);
        return rowHeaderList;
    }


}
