/*
 * Shows the actual observed series as a one-row table, with one column per time point read from
 * the inherited forecast. getValueAt boxes the primitive value, and a missing forecast or an
 * unreadable point gives NaN. The single row header comes from the resource bundle.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class SeriesDataTableModel extends AbstractForecastTableModel {

    private static final int ROW_COUNT = 1;
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");

    public SeriesDataTableModel() {
        super();
    }

    public SeriesDataTableModel(ForecastableUnitHolder unitHolder) {
        super(unitHolder);
    }

    /**
     * Fixed identifier for this model type; it differs from the identifiers returned by the other
     * forecast table models in this package.
     */
    public int getModelID() {
        return 1;
    }

    public int getRowCount() {
        return ROW_COUNT;
    }


    public Object getValueAt(int rowIndex, int columnIndex) {
        double d = this.getPrimitiveValueAt(rowIndex, columnIndex);
        return new Double(d);
    }

    public double getPrimitiveValueAt(int row, int col) {
        double d = Double.NaN;

        if (_forecast != null) {
            try {
                // The row index is ignored, and column col reads the actual value at the same
                // index.
                d = _forecast.getActual(col);
            }
            catch (ForecastPointException ex) {}
        }
        return d;
    }

    public ListModel getRowHeaderListModel() {
        String[] rowHeaders = new String[ROW_COUNT];
        rowHeaders[0] = rb.getString("SeriesData.lable.txt");
        if (rowHeaders[0] == null ||
            rowHeaders[0].trim().compareToIgnoreCase("") == 0)
        rowHeaders[0] = rb.getString("SeriesData.lable.txt");

        DefaultListModel rowHeaderList = new DefaultListModel();
        rowHeaderList.addElement(rowHeaders[0]);
        return rowHeaderList;
    }

}
