/*
 * Shows one model's plain forecast as a single row of the goal seek tables. The constructor looks
 * the forecast holder up once by model name through the unit holder, and each cell is then read
 * from it by column index, with the row ignored. Lookups that fail at either stage are swallowed
 * and show up as NaN.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.AbstractForecastTableModel;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class GSModelForecastTableModel extends AbstractForecastTableModel {

    private static final long serialVersionUID = -3277299610385103693L;
    private static final int ROW_COUNT = 1;
    //Private data members
    //---------------------
    String _modelName = null;
    /**
     * Null when the name lookup threw, which turns every cell into NaN.
     */
    ForecastHolder _modelForecast;
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.models.resources");

    public GSModelForecastTableModel(final ForecastableUnitHolder unitHolder, final String modelName) {
        super(unitHolder);
        _modelName = modelName;
        try {
            // Looked up only here, so this instance keeps the holder it got at construction.
            _modelForecast = _unit.getForecastHolderByModelName(_modelName);
        } catch (ForecastingException ex) {
            _modelForecast = null;
        }
    }

    @Override
    public double getPrimitiveValueAt(int row, int col) {
        // NaN stays when there is no holder or the point lookup throws; nothing is logged in
        // either case.
        double d = Double.NaN;
        if (_modelForecast != null) {
            try {
                d = _modelForecast.getForecast(col);

            } catch (ForecastPointException ex) {
            }
        }
        return d;
    }

    public ListModel getRowHeaderListModel() {
        String[] rowHeaders = new String[1];
        // Localized label for the one row this model holds.
        rowHeaders[0] = rb.getString("GSInputTable.ModelForecast.RowHeaderLabel.txt");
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
        // Always 0, like the other goal seek table models.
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
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Boxes the double for the Object return that table views read.
        double d = getPrimitiveValueAt(rowIndex, columnIndex);
        return new Double(d);
    }
}
