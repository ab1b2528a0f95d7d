/*
 * Presents a TimeGrid's value array as a two-column table model: column 0 is the number as a
 * Double and column 1 is the unit. Every read fetches the array from the grid again, so there is
 * no cached copy to fall out of step. Every change goes through the grid and then fires a
 * single-row update, insert or delete event to listeners held in an EventListenerList.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.risk.c_shared.models.TimeGrid;
import com.ralnoro.risk.common.dimensions.objs.RiskDimTimeGridValues;
import com.ralnoro.risk.common.dimensions.types.RiskDimTimeGridUnitType;
import com.ralnoro.risk.dimensions.objs.IRiskDimTimeGridValues;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class TimeGridTableModel implements TableModel {
	private TimeGrid 		_grid;
	private EventListenerList	_list = new EventListenerList();

	public TimeGridTableModel( TimeGrid grid ) {
		super();
		_grid = grid;
	}
	public TimeGrid getTimeGrid() {
		return _grid;
	}
	public RiskDimTimeGridValues[] getTimeGridValues() {
		return _grid.getValues();
	}
	public void addTableModelListener( TableModelListener l ) {
		_list.add(TableModelListener.class, l);
	}
	public void removeTableModelListener( TableModelListener l ) {
		_list.remove(TableModelListener.class, l);
	}
	public Class getColumnClass( int column ) {
		return (column == 0 ? Double.class : String.class);
	}
	public int getColumnCount() {
		return  2;
	}
	public String getColumnName( int column ) {
		return (column == 0 ? "NUMBER" : "UNIT");
	}
	public int getRowCount() {
		RiskDimTimeGridValues[] values = getTimeGridValues();
		return (values == null ? 0 : values.length);
	}
	public Object getValueAt( int row, int column ) {
		RiskDimTimeGridValues[] values = getTimeGridValues();
		// A null array means no rows, which matches the zero that getRowCount returns.
		if (values == null)
			return null;
		RiskDimTimeGridValues value = values[row];
		return (column == 0 ? new Double(value.getNumber()) : value.getUnit());
	}
	public boolean isCellEditable( int row, int column ) {
		return true;
	}

	/**
	 * A row at or beyond the current count appends one new value, whatever the row number, by
	 * copying the array into a list, adding the value and writing the longer array back to the
	 * grid. The insert event then names the last index, not the requested row.
	 */
	public void setValueAt( Object object, int row, int column ) {
		RiskDimTimeGridValues[] values = getTimeGridValues();
		RiskDimTimeGridValues value;
		String string = String.valueOf(object);
		int count = getRowCount();
		if (row < count)
			value = values[row];
		else {
			value = new IRiskDimTimeGridValues();
			List<RiskDimTimeGridValues> l = new ArrayList<RiskDimTimeGridValues>();
			if (values != null)
				l.addAll(Arrays.asList(values));
			l.add(value);
			values = l.toArray(new RiskDimTimeGridValues[l.size()]);
		}
		if (column == 0) {
			try {
				// parse reads from the start of the text and stops at the first character it
				// cannot use, so "3abc" sets 3.0. Text with no leading number, including "null",
				// throws ParseException and leaves the number unchanged, though the values are
				// still written back and the change event still fires.
				NumberFormat numberFormat = NumberFormat.getNumberInstance();
				value.setNumber(numberFormat.parse(string).doubleValue());
			} catch (ParseException e) {
				// swallow 
			}
		}
		else
			value.setUnit(RiskDimTimeGridUnitType.fromStr(string));
		getTimeGrid().setValues(values);
		if (row < count)
			fireRowChanged(row, column);
		else
			fireRowAdded(values.length-1);
	}
	public void addValue( RiskDimTimeGridValues value ) {
		getTimeGrid().addValue(value);
		fireRowAdded(getTimeGridValues().length-1);
	}
	public void removeValue( RiskDimTimeGridValues value ) {
		// Finds the value's index in the current array and removes by that index.
		removeValue(ArrayOp.indexOf(getTimeGridValues(), value));
	}
	public void removeValue( int index ) {
		RiskDimTimeGridValues[] values = getTimeGridValues();
		// Removal passes the value at that index, so the grid decides which entry goes; the delete
		// event reports the index passed in.
		getTimeGrid().removeValue(values[index]);
		fireRowRemoved(index);
	}
	protected void fireRowChanged( int row, int column ) {
	  // Each fire method takes the current listeners from the EventListenerList and sends one
	  // event covering a single row.
	  TableModelListener[] l = _list.getListeners(TableModelListener.class);
	  TableModelEvent event = new TableModelEvent(this, row, row, column, TableModelEvent.UPDATE);
	  for (int i = 0; i < l.length; i++)
	    l[i].tableChanged(event);
	}
	protected void fireRowAdded( int row ) {
	  TableModelListener[] l = _list.getListeners(TableModelListener.class);
	  TableModelEvent event = new TableModelEvent(this, row, row, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT);
	  for (int i = 0; i < l.length; i++)
	    l[i].tableChanged(event);
	}
	protected void fireRowRemoved( int row ) {
	  TableModelListener[] l = _list.getListeners(TableModelListener.class);
	  TableModelEvent event = new TableModelEvent(this, row, row, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE);
	  for (int i = 0; i < l.length; i++)
	    l[i].tableChanged(event);
	}
}
