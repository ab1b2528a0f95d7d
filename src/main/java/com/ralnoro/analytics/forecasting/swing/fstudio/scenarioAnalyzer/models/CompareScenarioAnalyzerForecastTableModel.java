/*
 * A one-column table model that shows a scenario forecast series under the scenario's name. The
 * row count is the scenario holder's point count, and each cell reads the point at its row index.
 * setForecastAndUnit can swap in new holders after construction.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

public class CompareScenarioAnalyzerForecastTableModel extends
        AbstractScenarioForecastTableModel {
    private ForecastHolder scenarioForecastHolder;
    private ForecastHolder statisticalForecastHolder;
    private String scenarioName = "";

    public CompareScenarioAnalyzerForecastTableModel(String name,
            ForecastHolder statisticalFHolder, ForecastHolder scenarioFHolder,
            ForecastableUnitHolder unit) {
        statisticalForecastHolder = statisticalFHolder;
        scenarioForecastHolder = scenarioFHolder;
        scenarioName = name;
    }

    /**
     * The column is ignored because the table has one column. A ForecastPointException prints its
     * stack trace and leaves the cell as NaN.
     */
    public double getPrimitiveValueAt(int row, int col) {
        double val = Double.NaN;
        try {
            val = scenarioForecastHolder.getForecast(row);
        } catch (ForecastPointException e) {
            e.printStackTrace();
        }
        return val;
    }

    public int getColumnCount() {
        return 1;
    }

    public String getColumnName(int column) {
        return scenarioName;
    }

    public int getRowCount() {

        // The holder's point count is narrowed to int by the cast.
        return (int) scenarioForecastHolder.getNumPoints();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return getPrimitiveValueAt(rowIndex, columnIndex);

    }

    /**
     * The array must hold the statistical holder at index 0 and the scenario holder at index 1; a
     * shorter array throws ArrayIndexOutOfBoundsException. The unit holder is not read.
     */
    public void setForecastAndUnit(ForecastHolder fHolders[],
            ForecastableUnitHolder unitHolder) {
        statisticalForecastHolder = fHolders[0];
        scenarioForecastHolder = fHolders[1];
    }
}
