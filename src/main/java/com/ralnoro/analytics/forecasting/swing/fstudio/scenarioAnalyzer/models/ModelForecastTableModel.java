/*
 * A one-row table model that shows the forecast of one named model, with one column per forecast
 * point. The model's forecast holder is looked up by name once, from the inherited unit, when the
 * model is built. Each cell reads the point whose index is the column.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.AbstractForecastTableModel;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class ModelForecastTableModel extends AbstractForecastTableModel {
    private static final int ROW_COUNT = 1;
    String _modelName = null;
    ForecastHolder _modelForecast;
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.resources");

    public ModelForecastTableModel(ForecastableUnitHolder unitHolder, String modelName) {
        super(unitHolder);
        _modelName = modelName;
        try {
            // _unit is the inherited unit field and is read after the super call. A failed lookup
            // leaves _modelForecast null, so every cell shows NaN.
            _modelForecast = _unit.getForecastHolderByModelName(_modelName);
        } catch (ForecastingException ex) {
            _modelForecast = null;
        }
    }

    /**
     * The row is ignored because there is one row. The column index is the forecast point index. A
     * ForecastPointException is swallowed silently and gives NaN.
     */
    public double getPrimitiveValueAt(int row, int col) {
        double d = Double.NaN;
        if (_modelForecast != null) {
            try {
                d = _modelForecast.getForecast(col);
            } catch (ForecastPointException ex) {
            }
        }
        return d;
    }

    /**
     * Builds a fresh single-entry list on each call, holding the localized row label.
     */
    public ListModel getRowHeaderListModel() {
        String[] rowHeaders = new String[ROW_COUNT];
        rowHeaders[0] = rb.getString("InputTable.ModelForecast.RowHeaderLabel.txt");
        DefaultListModel rowHeaderList = new DefaultListModel();
        rowHeaderList.addElement(rowHeaders[0]);
        return rowHeaderList;
    }

    /**
     * The ID is constant at 0.
     */
    public int getModelID() {
        return 0;
    }

    public int getRowCount() {
        return ROW_COUNT;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        double d = getPrimitiveValueAt(rowIndex, columnIndex);
        // The primitive value is boxed as Double, so missing points come back as Double NaN rather
        // than null.
        return new Double(d);
    }

}
