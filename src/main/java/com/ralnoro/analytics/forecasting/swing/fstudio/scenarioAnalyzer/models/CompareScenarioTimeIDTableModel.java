/*
 * A one-column table model that lists the time ID values of the last horizonLength points of a
 * forecast holder. The constructor works out where the horizon starts. Each row then reads the
 * time ID at that offset plus the row index.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

public class CompareScenarioTimeIDTableModel extends AbstractScenarioForecastTableModel {
    private ForecastHolder forecastHolder;
    private int horizonLength;
    private int startPoint;
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.resources");
    public CompareScenarioTimeIDTableModel(ForecastHolder fHolder, ForecastableUnitHolder uHolder, int hLength) {
        forecastHolder = fHolder;
        horizonLength = hLength;
        // The holder must be non-null here because it is read at once.
        int totalPoints = (int) forecastHolder.getNumPoints();
        // For example, 36 points with a horizon of 12 give a startPoint of 24, so row 0 shows the
        // time ID of point 24.
        startPoint = totalPoints - horizonLength;
    }

    public double getPrimitiveValueAt(int row, int col) {
        double d = Double.NaN;
        try {
            // A ForecastingException is swallowed without output, so the cell stays NaN.
            d = forecastHolder.getTimeId(row + startPoint);
        } catch (ForecastingException ex) {
        }
        return d;
    }

    public int getColumnCount() {
        return 1;
    }

    public int getRowCount() {
        return horizonLength;
    }

    public String getColumnName(int column) {
        return rb.getString("ScenarioScatterElementModel.timeId.colName.txt");
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return getPrimitiveValueAt(rowIndex, columnIndex);
    }

    /**
     * Only index 0 of the array is used, and the unit holder is ignored.
     */
    public void setForecastAndUnit(ForecastHolder forecast[], ForecastableUnitHolder unitHolder) {
        forecastHolder = forecast[0];
    }

}
