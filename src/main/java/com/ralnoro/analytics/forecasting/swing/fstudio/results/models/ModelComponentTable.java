/*
 * Shows one row holding, for each column, the cumulative event and input impact of the unit's
 * baseline model at that column's time id. updateData looks up the baseline model's name in the
 * unit's fitted model list and caches that model's impact list in _componentList.
 * getPrimitiveValueAt turns a column into a time id through the inherited _forecast and reads the
 * impact from that list. getValueAt formats the result with the inherited data format. Until
 * updateData has filled the list, every cell reads NaN and shows a dot.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.models.ModelComponentList;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class ModelComponentTable extends AbstractForecastTableModel {
    private final static int ROW_COUNT = 1;

    private static ResourceBundle rb = ResourceBundle
        .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");

    /**
     * Impact list of the baseline model, refreshed in updateData; while it is null every value is
     * NaN.
     */
    private ModelComponentList _componentList;

    public ModelComponentTable(ForecastableUnitHolder unitHolder) {
        super(unitHolder);
    }

    public ListModel getRowHeaderListModel() {
        String[] rowHeaders = null;
        rowHeaders = new String[1];

        DefaultListModel rowHeaderList = new DefaultListModel();
        rowHeaders[0] = rb.getString("ModelComponentTable.Table.Header.txt");
        rowHeaderList.addElement(rowHeaders[0]);
        return rowHeaderList;
    }

    /**
     * Only the column matters since there is a single row; a null impact for the time id, or a
     * failing lookup, leaves NaN.
     */
    public double getPrimitiveValueAt(int row, int col) {
        double d = Double.NaN;
        try {
            if (_componentList != null) {
                Double dVal = _componentList.getCumulativeEventAndInputImpact(_forecast.getTimeId(col));
                if (dVal != null)
                    d = dVal.doubleValue();
            }
        } catch (ForecastPointException e) {
            // We should never get to this catch but keep the code for security
        } catch (ForecastingException e) {
            // If we can't get data, return NaN
        }
        return d;
    }

    public int getModelID() {
        return 12;
    }

    public int getRowCount() {
        return ROW_COUNT;
    }

    /**
     * Missing values are shown as "." instead of a formatted NaN.
     */
    public Object getValueAt(int row, int col) {
        double d = getPrimitiveValueAt(row, col);
        if (Double.isNaN(d))
            return ".";

        return getDataFormat().format(new Double(d));
    }

    protected void updateData() {
        super.updateData();
        try {
            // If the name lookup throws SASNameException, the list from the previous refresh stays
            // in place.
            String baselineModelName = _unit.getFittedModelListHolder().getBaselineModel().getName().toString();
            _componentList = _unit.getForecastImpact(baselineModelName);
        } catch (SASNameException e) {
            // We should never get to this catch but keep the code for security
        } catch (ForecastingException e) {
            // If we can't get data, the component list is cleared
            _componentList = null;
        }
    }
}
