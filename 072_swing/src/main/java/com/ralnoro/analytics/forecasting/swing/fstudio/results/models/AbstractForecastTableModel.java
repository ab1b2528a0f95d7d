package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.ForecastPointException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.ForecastableUnitUpdatable;
import com.ralnoro.text.SASFormat;

import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.table.AbstractTableModel;

/**
 * This class is the basic model representation of a forecasting result.
 */
public abstract class AbstractForecastTableModel extends AbstractTableModel 
        implements ForecastableUnitUpdatable, ModelDescriptor {
    /********************************************************************/
    /*            Instance Data Members                                 */
    /********************************************************************/
    protected ForecastableUnitHolder _unit;
    /**
     * Null until a unit is set, or when the baseline forecast cannot be fetched. Readers in these
     * models check for null before using it.
     */
    protected ForecastHolder _forecast;
    
    /**
     * The datetime format (for date-based models)
     */
    SASFormat _format;
    
    /**
     * Format for cell values. This class only stores and returns it and never applies it.
     */
    SASFormat _dataFormat;
    
    /********************************************************************/
    /*                       Abstract methods                           */
    /********************************************************************/
    
    /**
     * Returns the list model of row headers. This must be
     * implemented by every subclass.
     * @return The list model of row headers.
     */
    public abstract ListModel getRowHeaderListModel();
    
    /**
     * Returns the primitive double value at a particular row or column.
     * @param row The row
     * @param col The column
     * @return A primitive double value.
     */
    public abstract double getPrimitiveValueAt(int row, int col);
    
    /********************************************************************/
    /*                              Constructor                         */
    /********************************************************************/
    
    /**
     * Default Constructor
     */
    public AbstractForecastTableModel() {
        super();
    }

    /**
     * Construct with data
     * @param unitHolder The unit holder
     */
    public AbstractForecastTableModel(ForecastableUnitHolder unitHolder) {
        this();
        _unit = unitHolder;
        // This calls the overridable updateData while a subclass is still being constructed.
        // Subclass overrides run before that subclass's own field initializers, so fields they
        // assign must not have initializers.
        updateData();
    }
    
    public SASFormat getDataFormat()
    {
        return _dataFormat;
    }
    
    public void setDataFormat(SASFormat format)
    {
        _dataFormat = format;
    }
    
    /**
     * Sets the format used for columns (used for date-indexed models).
     * @param format the format to use.
     */
    public void setDateTimeFormat(SASFormat format) {
        _format = format;
    }
    
    /**
     * Gets the number of columns, one per forecast point.
     * @see javax.swing.table.TableModel#getColumnCount()
     * @return The number of columns.
     */
    public final int getColumnCount() {
        // One column per forecast point, so there are zero columns until a forecast is loaded.
        return (_forecast == null) ? 
                0 : (int) _forecast.getNumPoints();
    }
    
    /**
     * Gets the class of the values at the specified column
     * @param col a zero-based column index.
     * @return A <code>Class</code> specifying the type of what the model holds
     *         at that column. In this case it is always <code>Object.class</code>. 
     */
    public final Class getColumnClass(int col) {
        // Every column reports Object, so JTable renders cells with its generic toString renderer
        // rather than the Number renderer.
        return Object.class;
    }
    
    /**
     * Gets the column names from the underlying forecast model.
     * @param col The zero-based column index.
     * @return The formatted time ID of the specified column, or an empty
     *         string if it cannot be determined.
     */
    public final String getColumnName(int col) {
        if (_forecast != null) {
            try {
                double dateTime = 0;
                dateTime = _forecast.getTimeId(col);
                // Any failure, including a null date-time format, gives an empty header instead of
                // an exception reaching the table.
                return _format.format(new Double(dateTime)).toString();
            }
            catch (ForecastPointException ex) {
                return "";
            }
            catch (Exception ex) {
                return "";
            }
        }
        return "";
    }
    
    protected void updateData() {
        try {
            // _unit must be non-null here. Only ForecastingException is handled; it clears the
            // forecast, which leaves the table with no columns.
            _forecast = _unit.getBaselineForecastHolder();
        }
        catch (ForecastingException ex) {
            _forecast = null;
        }
    }
    
    /**
     * Sets the unit holder contained by this model.
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.results.ForecastableUnitUpdatable#setUnit(com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder)
     * @param unitHolder The holder of the forecastable unit.
     */
    public void setUnit(ForecastableUnitHolder unitHolder) {
        _unit = unitHolder;
        // This reloads the data but fires no table event itself. The aggregation models fire one
        // after updating all their members.
        updateData();
    }
    
    /**
     * Gets the row header cell renderer.
     * @return A renderer for this model's row headers.
     */
    public ListCellRenderer getRowHeaderRenderer() {
        return new RowHeaderRenderer();
    }
}
