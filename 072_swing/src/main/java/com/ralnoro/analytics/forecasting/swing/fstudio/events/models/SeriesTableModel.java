package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.dataspec.TimeSeries;
import com.ralnoro.analytics.forecasting.dataspec.TimeSeriesException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import javax.swing.table.AbstractTableModel;

/**
 * This class is a TableModel for TableView to show the values of the series.
 * 
 *
 */
public class SeriesTableModel extends AbstractTableModel {

    private ForecastableUnitHolder unitHolder;
    private String depVarName;
    private TimeSeries timeSeries;
    
    public static String SERIES_COLUMN_NAME = "SERIES"; // TODO - Localize

    /**
     * Constructor for SeriesTableModel
     * @param unitHolder holder for the unit
     * @throws ForecastableUnitException if the time series of the dependent variable could not be obtained
     */
    public SeriesTableModel( ForecastableUnitHolder unitHolder ) throws ForecastableUnitException {
        this.unitHolder = unitHolder;
        // With a null holder, timeSeries stays null. getRowCount then reports 0 and the table
        // shows nothing.
        if( unitHolder != null ) {
            // The dependent variable's system name must be resolved first, because the series is
            // looked up by that name.
            depVarName = unitHolder.getDependentVariable().getSystemName();
            timeSeries = unitHolder.getTimeSeries(depVarName);
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int column) {
        return SERIES_COLUMN_NAME;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return 1; // Series does not have any typestamp or pushback info.
    }
    

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        int count = 0;
        if( timeSeries != null ) {
            count = timeSeries.getCount();
        }
        return count;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        // NaN is the value shown when the point cannot be read. The column index is ignored
        // because there is only one column.
        double value = Double.NaN;
        try {
            // JTable asks only for rows below getRowCount, which is 0 whenever timeSeries is null.
            value = timeSeries.getTimeSeriesPointAt(rowIndex).getValue();
        } catch (TimeSeriesException e) {
            e.printStackTrace();
        }
        return new Double(value);
    }

}
