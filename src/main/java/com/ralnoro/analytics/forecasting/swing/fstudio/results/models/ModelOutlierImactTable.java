/*
 * Shows one row with the cumulative outlier impact of the unit's baseline model at each column's
 * time id. After the base refresh, updateData looks up the baseline model's name in the unit's
 * fitted model list and caches that model's impact list. getPrimitiveValueAt maps a column to a
 * time id with the inherited _forecast and reads the outlier impact for it. getValueAt hands the
 * number back boxed, NaN included.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.models.ModelComponentList;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class ModelOutlierImactTable extends AbstractForecastTableModel {
    private final static int ROW_COUNT = 1;

    private static ResourceBundle rb = ResourceBundle
        .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");

    /**
     * Null until updateData succeeds and set back to null when fetching the impact fails, which
     * makes every cell NaN.
     */
    private ModelComponentList _componentList = null;

    public ModelOutlierImactTable(ForecastableUnitHolder unitHolder) {
        super(unitHolder);
    }

    /**
     * Only the column matters; a missing impact for the time id, or a ForecastableUnitException,
     * leaves NaN.
     */
    public double getPrimitiveValueAt(int row, int col) {
        double d = Double.NaN;
        try {
            if (_componentList != null) {
                Double dVal = _componentList.getCumulativeOutlierImpact(_forecast.getTimeId(col));
                if (dVal != null)
                    d = dVal;
            }
        } catch (ForecastPointException e) {
            // We should never get to this catch but keep the code for security
        } catch (ForecastableUnitException e) {
            // If we can't get data, return NaN
        }
        return d;
    }

    public ListModel getRowHeaderListModel() {
        String[] rowHeaders = null;
        rowHeaders = new String[1];

        DefaultListModel rowHeaderList = new DefaultListModel();
        // The single row header text comes from the shared resources bundle under this key.
        rowHeaders[0] = rb.getString("ModelOutlierTable.Table.Header.txt");
        rowHeaderList.addElement(rowHeaders[0]);
        return rowHeaderList;
    }

    public int getModelID() {
        return 14;
    }

    public int getRowCount() {
        return ROW_COUNT;
    }

    public Object getValueAt(int row, int col) {
        double d = getPrimitiveValueAt(row, col);
        return new Double(d);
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
            // If we can't get data, _componentList will be null. Handle this case.
            _componentList = null;
        }
    }

}
