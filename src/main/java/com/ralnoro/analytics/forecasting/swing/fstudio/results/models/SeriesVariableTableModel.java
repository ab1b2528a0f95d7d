/*
 * Serves forecast table cells from named time series, with one row per variable name. Each series
 * is fetched from the forecastable unit into an array parallel to the names, in the constructor
 * and again in setUnit, after the unit is assigned. The cell at row r, column c is the value of
 * point c in series r, or NaN when the series or point cannot be read.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeSeries;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeSeriesException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

/**
 * Partial Swing {@link javax.swing.table.TableModel TableModel}
 * for {@link com.ralnoro.analytics.forecasting.swing.fstudio.results.ForecastTable
 *  ForecastTable}
 *  that retrieves the values of the named series variables
 *  from the forecastable unit.
 *  
 */
public abstract class SeriesVariableTableModel
	extends AbstractForecastTableModel
{
	private String [] _varNames;
	private TimeSeries[] timeSeries;
	
	/**
	 * timeSeries stays null here, so any cell read returns NaN.
	 */
	public SeriesVariableTableModel()
	{
	    _varNames = new String[0];
	}

	public SeriesVariableTableModel(ForecastableUnitHolder unitHolder, String [] varNames)
	{		
	    super(unitHolder);
	    _varNames = varNames;
	    populateTimeSeries();
	}
	
    public int getRowCount()
    {
        return _varNames.length;
    }
	
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        double d = getPrimitiveValueAt(rowIndex, columnIndex);
        
        return new Double(d);
    }
	
    protected String [] getVarNames()
    {
        return _varNames;
    }
	
    /**
     * Any ForecastableUnitException drops the whole array to null rather than one entry, so every
     * cell then reads NaN, not just the failing row.
     */
    private void populateTimeSeries()
    {
        timeSeries = new TimeSeries[_varNames.length];
        
        try
        {
            for(int i=0; i<_varNames.length; i++)
            {
                timeSeries[i] = _unit.getTimeSeries(_varNames[i]);
            }
        }
        catch(ForecastableUnitException e)
        {
            // something went wrong
            timeSeries = null;
        }
    }
    
    public double getPrimitiveValueAt(int row, int col)
    {
        double value = Double.NaN;
        
        if (timeSeries == null)
            return value;
         
        try
        {
            value = timeSeries[row].getTimeSeriesPointAt(col).getValue();
        }
        catch(TimeSeriesException e) {}
        
        return value;
    }
    
	public void setUnit(ForecastableUnitHolder unitHolder)
	{
	    super.setUnit(unitHolder);
	    populateTimeSeries();
	}
}
