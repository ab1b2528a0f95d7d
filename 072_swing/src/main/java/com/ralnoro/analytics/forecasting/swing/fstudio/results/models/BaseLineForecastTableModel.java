package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.ForecastPointException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * This class is used for the baseline forecast.
 */
public class BaseLineForecastTableModel extends AbstractForecastTableModel{
    /**
     * The baseline is a single row, so row arguments are ignored.
     */
    private static final int ROW_COUNT = 1;
    /**
     * Loaded once at class initialization. A missing bundle stops the class from loading, and a
     * missing key throws when headers are built.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");

    public BaseLineForecastTableModel() {
        super();
    }
    
    public BaseLineForecastTableModel(ForecastableUnitHolder unitHolder) {
        super(unitHolder);
    }
    
    /**
     * Returns a unique identifier for this model.
     * @return The model ID (constant)
     */
    public int getModelID() {
        // This ID identifies the baseline as the statistical forecast model.
        return ForecastModelConstants.STAT_FORECAST_MODEL;
    }
    
    /**
     * Gets the number of rows in the table
     * @see javax.swing.table.TableModel#getRowCount()
     * @return 1
     */
    public int getRowCount() {
        return ROW_COUNT;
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
     * Returns a list model containing the baseline forecast label.
     * @return A list model containing the baseline forecast label.
     */
    public ListModel getRowHeaderListModel() {
        String[] rowHeaders = new String[ROW_COUNT];
        DefaultListModel rowHeaderList = new DefaultListModel();

        rowHeaders[0] = rb.getString("BaselineForecastTableModel.defaultmodelName.txt");
        rowHeaderList.addElement(rowHeaders[0]);
        
        return rowHeaderList;
    }

    /**
     * Returns a primitive double value.
     * @param row Always 0.
     * @param col A valid column.
     * @return The value stored at col from the stored model, if any.
     */
    public double getPrimitiveValueAt(int row, int col) {
        // NaN marks a cell with no value: either no forecast is loaded or the forecast cannot
        // supply that point.
        double d = Double.NaN;
        if (_forecast != null) {
            try {
                d = _forecast.getForecast(col); 
                
            }
            catch (ForecastPointException ex) {}
        }
        
        return d;
    }
}
