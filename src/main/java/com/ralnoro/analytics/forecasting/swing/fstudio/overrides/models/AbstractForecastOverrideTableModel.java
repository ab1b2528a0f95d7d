/*
 * Shows one unit's forecast as a table row source with one column per time point, leaving rows,
 * values and overrides to subclasses. The constructor reads the unit's horizon indexes and then
 * calls updateData, which picks the final, reconciled or baseline forecast holder. Unless the
 * final forecast is shown, columns start at the horizon index: mapColumn adds horizonIndex, so
 * with 10 points and horizonIndex 6 there are 4 columns and column 0 is point 6. setForecastType
 * and setUnit reselect the holder but fire no table events, so the owning aggregate model must do
 * that.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.overrides.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.StatisticalOverrideHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.RowHeaderRenderer;
import com.ralnoro.text.SASFormat;

import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.table.AbstractTableModel;

/**
 * Base table model showing the forecast of one unit, one column per time point.
 */
public abstract class AbstractForecastOverrideTableModel extends AbstractTableModel {

    protected ForecastableUnitHolder _unit;
    protected ForecastHolder _forecast;
    /**
     * Read once in the constructor and exposed so AggregationTableModel can take it from its first
     * child.
     */
    protected int multiStephorizon = 0;
    /**
     * Offset added by mapColumn; it stays 0 if the unit throws while the indexes are read, and
     * setUnit does not reread it.
     */
    protected int horizonIndex = 0;
    protected boolean showRecon;
    protected boolean showFinalForecast;
    /**
     * Date format for column names; if it is never set, formatting throws and getColName returns
     * an empty name.
     */
    SASFormat _format;
    SASFormat _dataFormat;

    public AbstractForecastOverrideTableModel() {
        super();
    }

    public AbstractForecastOverrideTableModel(ForecastableUnitHolder unitHolder, boolean showRecon, boolean showFinalForecast) {
        // Both flags must be assigned before updateData runs, because it reads them to choose the
        // holder.
        this();
        _unit = unitHolder;
        this.showRecon = showRecon;
        this.showFinalForecast = showFinalForecast;
        try {
            multiStephorizon = _unit.getMultiStepHorizonStartIndex();
            horizonIndex = _unit.getHorizonStartIndex();
        } catch (ForecastingException e) {
            e.printStackTrace();
        }
        updateData();
    }

    public SASFormat getDataFormat() {
        return _dataFormat;
    }

    public void setDataFormat(SASFormat format) {
        _dataFormat = format;
    }

    public void setDateTimeFormat(SASFormat format) {
        _format = format;
    }

    public void setForecastType(boolean showFinalForecast) {
        this.showFinalForecast = showFinalForecast;
        updateData();       
    }
    
    /**
     * With no forecast holder there are no columns; in final mode every point is a column,
     * otherwise the points before horizonIndex are dropped.
     */
    public final int getColumnCount() {
   	    if (showFinalForecast){
   		    return (_forecast == null) ? 0 : (int)_forecast.getNumPoints();
   	    } else {
   		    return (_forecast == null) ? 0 : (int)_forecast.getNumPoints() - horizonIndex;
   	    }
    }

    public int getMultiStepHorizonIndex() {
	   return multiStephorizon;
   }
   
    public int getHorizonIndex() {
        return horizonIndex;
    }

    /**
     * Every column reports Object.class, since getcolClass ignores its argument.
     */
    public final Class getColumnClass(int col) {
        return getcolClass(mapColumn(col));
    }

    private final Class getcolClass(int col) {
        return Object.class;
    }

    /**
     * In final mode the column index is used as a point index directly; otherwise it is shifted by
     * horizonIndex first.
     */
    public final String getColumnName(int col) {
        if (showFinalForecast){
            return getColName(col);
        } else {
            return getColName(mapColumn(col));
        }
    }

    /**
     * Any exception, including one from an unset date format, yields an empty name instead of
     * breaking table rendering.
     */
    private final String getColName(int col) {
        if (_forecast != null) {
            try {
                double dateTime = 0.0d;
                dateTime = _forecast.getTimeId(col);
                return _format.format(new Double(dateTime)).toString();
            } catch (ForecastPointException ex) {
                return "";
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Priority is final forecast, then reconciled, then baseline; a ForecastingException leaves
     * the holder null, which gives zero columns and empty names.
     */
    protected void updateData() {
        try {
        	if (showFinalForecast){
        		_forecast = _unit.getFinalForecastHolder();
        	}else if (showRecon) {
                _forecast = _unit.getReconciledForecastHolder();
            } else {
                _forecast = _unit.getBaselineForecastHolder();
            }
        } catch (ForecastingException ex) {
            _forecast = null;
        }
    }

    public void setUnit(ForecastableUnitHolder unitHolder) {
        _unit = unitHolder;
        updateData();
    }

    /**
     * A new renderer is built on every call.
     */
    public ListCellRenderer getRowHeaderRenderer() {
        return new RowHeaderRenderer();
    }

    protected int mapColumn(int index) {
        return index + horizonIndex;
    }

    public ForecastableUnitHolder getUnitHolder() {
        return _unit;
    }

    /**
     * Subclasses decide whether the column they receive is already mapped;
     * ForecastOverrideTableModel passes a mapped index, TimeIdModel maps it itself.
     */
    abstract double getPrimitiveValueAt(int row, int col);

    /**
     * Returns NaN when there is no holder or the point throws ForecastPointException.
     */
    public double getForecast(int col) {
    	if (showFinalForecast){
    		return getMappedForecast(col);
    	}
    	return getMappedForecast(mapColumn(col));
    }
    
    private double getMappedForecast(int col){
       	double d = Double.NaN;
    	if (_forecast != null) {
    		try {
    			d = _forecast.getForecast(col);
            } catch (ForecastPointException ex) {}
    	}
	    return d;
    }

    public ForecastHolder getForecastHolder() {
        return _forecast;
    }

    public abstract boolean isOverrideAvailable(int row, int col);

    public abstract ListModel getRowHeaderListModel();

    public abstract StatisticalOverrideHolder getOverrideHolder();
    
    public abstract double getOverride(int col);
}
