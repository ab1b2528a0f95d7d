/*
 * Base table model whose columns are the points of a unit's baseline forecast holder, one column
 * per point, each headed by that point's time id run through the date-time format. Subclasses
 * supply the rows, cell values, a primitive value accessor and a row header list. Column count,
 * class and name are final here, so every subclass shares the same column layout. The unit
 * constructor and setUnit store the holder and call updateData, which reloads the forecast;
 * subclass overrides of updateData run from that same call.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.ForecastableUnitUpdatable;
import com.ralnoro.text.SASFormat;

import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.table.AbstractTableModel;

public abstract class AbstractForecastTableModel extends AbstractTableModel
                                                implements ForecastableUnitUpdatable, ModelDescriptor {
   	protected ForecastableUnitHolder _unit;
   	protected ForecastHolder _forecast;
	SASFormat _format;
	SASFormat _dataFormat;

	public abstract ListModel getRowHeaderListModel();
	public abstract double getPrimitiveValueAt(int row, int col);
	
   	public AbstractForecastTableModel() {
   		
   	}
	/**
	 * updateData is called from here, so a subclass override of it runs before the subclass
	 * constructor body.
	 */
	public AbstractForecastTableModel(ForecastableUnitHolder unitHolder) {
        this();   		
		_unit = unitHolder;
		updateData();
	}
	public SASFormat getDataFormat () {
		return _dataFormat;
	}
	public void setDataFormat (SASFormat format) {
		_dataFormat = format;
	}
	public void setDateTimeFormat(SASFormat format) {
		_format = format;
	}
	public final int getColumnCount() {
		// Zero columns whenever updateData found no forecast.
		return (_forecast == null) ? 0 : (int) _forecast.getNumPoints();
	}
	public final Class getColumnClass(int col) {
		return (Object.class);
	}
	public final String getColumnName(int col) {
		// So specific code doesn't have to deal with null pointer problems
		if (_forecast != null) {
			try {
				double dateTime = 0.0d;
				dateTime = _forecast.getTimeId(col);
				// Any exception, including one from a null date-time format, yields an empty
				// header instead of breaking the table.
				return _format.format(new Double(dateTime)).toString();
			} catch (ForecastPointException ex) {
				return "";
			} catch (Exception e) {
				return "";
			}
		} else
			return "";
	}
    protected void updateData() {
    	try {
    		_forecast = _unit.getBaselineForecastHolder();
    	} catch(ForecastingException ex) {
     		_forecast = null;
     	}
	}
 	public void setUnit(ForecastableUnitHolder unitHolder) {
 		_unit = unitHolder;
 		updateData();
 	}
  	public ListCellRenderer getRowHeaderRenderer() {
		return new RowHeaderRenderer();
	}
}
