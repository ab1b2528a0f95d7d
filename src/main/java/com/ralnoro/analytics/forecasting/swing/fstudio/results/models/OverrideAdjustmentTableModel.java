/*
 * Shows one row giving, for each column, the final forecast minus the reconciled forecast.
 * updateData caches the horizon start index and both forecast holders from the unit, and uses the
 * baseline forecast when there is no reconciled one. getPrimitiveValueAt subtracts the two values,
 * and getValueAt boxes the result. updateData must run before values are read; until then both
 * holders are null and every cell is NaN.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * @exclude Result attribute 
 */
public class OverrideAdjustmentTableModel extends AbstractForecastTableModel {
    private final static int ROW_COUNT = 1;

    private static ResourceBundle rb = ResourceBundle
        .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");

    private ForecastHolder _reconciledOverrideForecast;
    private ForecastHolder _reconciledForecast;
    
    /**
     * Column at which the horizon starts; the final forecast holder is indexed from here, so
     * column c maps to its entry c minus this value.
     */
    private int _horizonStartIndex;

    public OverrideAdjustmentTableModel() {
        super();
    }

    public OverrideAdjustmentTableModel(ForecastableUnitHolder unitHolder) {
        super(unitHolder);
    }

    protected void updateData() {
        super.updateData();
        try {
            _horizonStartIndex=_unit.getHorizonStartIndex();
            _reconciledOverrideForecast = _unit.getFinalForecastHolder();
            _reconciledForecast = _unit.getReconciledForecastHolder();
            if (_reconciledForecast == null)
                _reconciledForecast = _unit.getBaselineForecastHolder();
        } catch (ForecastingException fe) {
            // Clearing both holders makes every cell NaN; the horizon start index keeps whatever
            // was last assigned.
            _reconciledOverrideForecast = null;
            _reconciledForecast = null;
        }
    }

    public int getModelID() {
        return 11;
    }

    public double getPrimitiveValueAt(int row, int col) {
        double d = Double.NaN;
        try {
        	/*So long as column is part of the horizon and there's
        	 * a reconciledOverrideForecast, we'll get the value 
        	 * inside the reconciledOverrideForecast, else it'll stay NaN.
        	 */
            if ((col >= _horizonStartIndex) && (_reconciledOverrideForecast != null)) {
                // For example, with a horizon starting at column 10, column 12 reads entry 2 of
                // the final forecast; columns before 10 keep NaN.
                d = _reconciledOverrideForecast.getForecast(col-_horizonStartIndex);
            }
        } catch (ForecastingException e) {
            // If we can't get data, return NaN
        }
        /*
         * If there's no reconciledForecast the forecast value is NaN.
         */            
        double forecastVal = Double.NaN; 
        if (_reconciledForecast != null) {
            try {
                // The reconciled holder is read with the full column index, not the
                // horizon-relative one.
                forecastVal = _reconciledForecast.getForecast(col);
            } catch (ForecastingException fe) {
                // Keep NaN if the forecast can't be read
            }
        }          
        // NaN on either side gives NaN; for example, a final value of 105 against a reconciled 100
        // gives 5.
        return (d - forecastVal);
    }

    public int getRowCount() {
        return ROW_COUNT;
    }

    public ListModel getRowHeaderListModel() {
        String[] rowHeaders = null;
        rowHeaders = new String[1];
        rowHeaders[0] = rb.getString("OverrideAdjustment.lable.txt");

        DefaultListModel rowHeaderList = new DefaultListModel();
        rowHeaderList.addElement(rowHeaders[0]);
        return rowHeaderList;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        double d = getPrimitiveValueAt(rowIndex, columnIndex);
        return new Double(d);
    }

}
