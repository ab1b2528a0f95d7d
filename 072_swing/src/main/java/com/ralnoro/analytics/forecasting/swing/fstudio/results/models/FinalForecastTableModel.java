package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * This class is used for the final forecast.
 */
public class FinalForecastTableModel extends AbstractForecastTableModel{
    private static final int ROW_COUNT = 1;
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");

    /**
     * These fields are set by updateData during the superclass constructor. Giving them
     * initializers would overwrite those values.
     */
    private ForecastHolder _reconciledOverrideForecast;
    private int _horizonStartIndex;
    
    public FinalForecastTableModel() {
        super();
    }
    
    public FinalForecastTableModel(ForecastableUnitHolder unitHolder) {
        super(unitHolder);
    }
    
    /**
     * Returns a unique identifier for this model.
     * @return The model ID (constant)
     */
    public int getModelID() {
        return ForecastModelConstants.FINAL_FORECAST_MODEL;
    }
    
    /**
     * Gets the number of rows in the table
     * @see javax.swing.table.TableModel#getRowCount()
     * @return 1
     */
    public int getRowCount() {
        return ROW_COUNT;
    }
    
    protected void updateData(){
        super.updateData();
        try{
            _reconciledOverrideForecast = _unit.getFinalForecastHolder();
            // If either call throws, the final forecast is cleared and _horizonStartIndex keeps
            // its previous value.
            _horizonStartIndex = _unit.getHorizonStartIndex();
        }
        catch(ForecastingException ex){
            _reconciledOverrideForecast = null;
        }
    }
    /**
     * Returns a list model containing the final forecast label.
     * @return A list model containing the final forecast label.
     */
    public ListModel getRowHeaderListModel() {
        String[] rowHeaders = new String[ROW_COUNT];
        rowHeaders[0] = rb.getString("FinalForecast.label.txt");
        DefaultListModel rowHeaderList = new DefaultListModel();
        rowHeaderList.addElement(rowHeaders[0]);
        
        return rowHeaderList;
    }
    
    /**
     * Returns the value at a row and column as an object.
     * @param rowIndex The row.
     * @param columnIndex The column
     * @return The double value at that point.
     */ 
    public Object getValueAt(int rowIndex, int columnIndex) {
        double d = getPrimitiveValueAt(rowIndex, columnIndex);
        return new Double(d);
    }

    /**
     * Returns a primitive double value.
     * @param row Always 0.
     * @param col A valid column.
     * @return The value stored at col from the stored model, if any.
     */
    public double getPrimitiveValueAt(int row, int col) {
        // NaN is returned for columns before the horizon and whenever no final forecast is loaded.
        double d = Double.NaN;
        try {
            //only want to return a result if we are inside the horizon
            if (col >= _horizonStartIndex && (_reconciledOverrideForecast != null)) {
                // Columns count from the first time point, but the final forecast starts at the
                // horizon. Example: with the horizon at index 12, column 15 reads final point 3.
                d = _reconciledOverrideForecast.getForecast(col-_horizonStartIndex); 
            }
        }
        catch(ForecastingException ex) {}
        return d;
    }
}
