package com.ralnoro.analytics.ui;

import java.util.EventListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * A list data table model that reflects the adapted list's structure.
 */

public class ListDataTableModel implements TableModel {

	/**
	 * A list of listeners.
	 */
	private EventListenerList _listeners;

	/**
	 * A list of columns.
	 */
	private List _columns;

	/**
	 * A list of lists.
	 */
	private List _rows;

	/**
	 * A table of the column classes.
	 */
	private Map _classes;

	/**
	 * The current row.
	 */
	private List _currentRow;

	/**
	 * The current index.
	 */
	private int _currentIndex = -1;

	/**
	 * Creates a table model using the specified list and list of column names.
	 * 
	 * @param rows A list of lists
	 * @param columns The list of column names
	 */
	public ListDataTableModel(List rows, List columns) {

		// Columns are set before rows.
		setColumns(columns);

		setRows(rows);

	}

	/**
	 * Returns the number of rows in the model.
	 * 
	 * @return The number of rows in the model
	 */
	public int getRowCount() {

		List rows = getRows();

		// Null rows or columns count as zero.
		return rows != null ? rows.size() : 0;

	}

	/**
	 * Returns the number of columns in the model.
	 * 
	 * @return The number of columns in the model
	 */
	public int getColumnCount() {

		List columns = getColumns();

		return columns != null ? columns.size() : 0;

	}

	/**
	 * Returns the name of the column at columnIndex.
	 * 
	 * @param columnIndex The index of the column
	 * @return The name of the column at columnIndex
	 */
	public String getColumnName(int columnIndex) {

		// A null column name shows as "null".
		return String.valueOf(getColumns().get(columnIndex));

	}

	/**
	 * Returns the most specific superclass for all the cell values in the column.
	 * 
	 * @param columnIndex The index of the column
	 * @return The common ancestor class of the object values in the model
	 */
	public Class getColumnClass(int columnIndex) {

		// Columns without a stored class report Object.class.
		if (this._classes == null) {

			return Object.class;

		}

		Integer index = new Integer(columnIndex);

		Class clazz = (Class) this._classes.get(index);

		return clazz == null ? Object.class : clazz;

	}

	/**
	 * Returns {@code true} if the cell at [rowIndex,columnIndex] is editable; {@code false} otherwise.
	 * 
	 * @return {@code true} if the cell at [rowIndex,columnIndex] is editable; {@code false} otherwise
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {

		// Every cell is editable. setValueAt writes straight into the row list, so rows must
		// support set, and no table event is fired.
		return true;

	}

	/**
	 * Returns the value for the cell at columnIndex and rowIndex.
	 * 
	 * @param rowIndex The value's row
	 * @param columnIndex The value's column
	 * @return The value for the cell at columnIndex and rowIndex
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {

		// The row at rowIndex must be a List with more than columnIndex elements.
		return getRow(rowIndex).get(columnIndex);

	}

	/**
	 * Sets the value at columnIndex and rowIndex to aValue.
	 * 
	 * @param aValue The value to set
	 * @param rowIndex The value's row
	 * @param columnIndex The value's column
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

		getRow(rowIndex).set(columnIndex, aValue);

	}

	/**
	 * Adds a listener for table model events.
	 * 
	 * @param ml A table model listener
	 */
	public void addTableModelListener(TableModelListener ml) {

		getEventListenerList().add(TableModelListener.class, ml);

	}

	/**
	 * Removes a listener for table model events.
	 * 
	 * @param ml A table model listener
	 */
	public void removeTableModelListener(TableModelListener ml) {

		getEventListenerList().remove(TableModelListener.class, ml);

	}

	/**
	 * Sets the rows.
	 * 
	 * @param rows the rows
	 */
	public void setRows(List rows) {

		this._rows = rows;

		this._currentIndex = -1;

		this._currentRow = null;

	}

	/**
	 * Returns the rows.
	 * 
	 * @return the rows
	 */
	public List getRows() {

		return this._rows;

	}

	/**
	 * Sets the column.
	 * 
	 * @param columns the columns
	 */
	public void setColumns(List columns) {

		this._columns = columns;

	}

	/**
	 * Returns the columns.
	 * 
	 * @return the columns
	 */
	public List getColumns() {

		return this._columns;

	}

	/**
	 * Sets the column class.
	 * 
	 * @param columnIndex the column index
	 * @param clazz the column class
	 */
	public void setColumnClass(int columnIndex, Class clazz) {

		// clazz must not be null. Object.class is never stored, because passing it only removes
		// any earlier entry, and getColumnClass answers Object.class for a missing entry.
		Integer index = new Integer(columnIndex);

		if (this._classes != null) {

			this._classes.remove(index);

		}

		if (!clazz.equals(Object.class)) {

			this._classes = this._classes == null ? new HashMap() : this._classes;

			this._classes.put(index, clazz);

		}

	}

	/**
	 * Returns the row at the specified index.
	 * 
	 * @param index the row index
	 * @return the row at the specified index
	 */
	protected List getRow(int index) {

		// The last fetched row is cached, so repeated access to cells in the same row skips the
		// lookup in the rows list.
		this._currentRow = index == this._currentIndex ? this._currentRow : (List) getRows().get(index);

		this._currentIndex = index;

		return this._currentRow;

	}

	/**
	 * Returns the list of listeners.
	 * 
	 * @return the list of listeners
	 */
	protected EventListenerList getEventListenerList() {

		// The listener list is created on first use.
		this._listeners = this._listeners == null ? new EventListenerList() : this._listeners;

		return this._listeners;

	}

	/**
	 * Returns an array of the table model listeners.
	 * 
	 * @return an array of the table model listeners
	 */
	protected EventListener[] getTableModelListeners() {

		return getEventListenerList().getListeners(TableModelListener.class);

	}

	/**
	 * Listens for the interval added event and fires the appropriate table model event.
	 * 
	 * @param e a list data event
	 */
	protected void processIntervalAddded(ListDataEvent e) {

		this._currentIndex = -1;

		this._currentRow = null;

		// index0 and index1 of the list event become the first and last affected rows.
		fireTableModelRowsAdded(e.getIndex0(), e.getIndex1());

	}

	/**
	 * Listens for the interval removed event and fires the appropriate table model event.
	 * 
	 * @param e a list data event
	 */
	protected void processIntervalRemoved(ListDataEvent e) {

		this._currentIndex = -1;

		this._currentRow = null;

		fireTableModelRowsRemoved(e.getIndex0(), e.getIndex1());

	}

	/**
	 * Listens for the contents changed event and fires the appropriate table model event.
	 * 
	 * @param e a list data event
	 */
	protected void processContentsChanged(ListDataEvent e) {

		this._currentIndex = -1;

		this._currentRow = null;

		// This is reported as an update of column 0 in those rows.
		fireTableModelRowsChanged(e.getIndex0(), e.getIndex1(), 0);

	}

	protected void fireTableModelRowsChanged(int firstRow, int lastRow, int column) {

		EventListener[] listeners = getTableModelListeners();

		// With no listeners, no event object is built.
		if (listeners == null || listeners.length == 0) {

			return;

		}

		TableModelEvent e = new TableModelEvent(this, firstRow, lastRow, column, TableModelEvent.UPDATE);

		// Listeners are called in the order getListeners returns them, all with the same event
		// object.
		for (int i = 0; i < listeners.length; i++) {

			((TableModelListener) listeners[i]).tableChanged(e);

		}

	}

	protected void fireTableModelRowsAdded(int firstRow, int lastRow) {

		EventListener[] listeners = getTableModelListeners();

		if (listeners == null || listeners.length == 0) {

			return;

		}

		TableModelEvent e = new TableModelEvent(this, firstRow, lastRow, TableModelEvent.ALL_COLUMNS,
				TableModelEvent.INSERT);

		for (int i = 0; i < listeners.length; i++) {

			((TableModelListener) listeners[i]).tableChanged(e);

		}

	}

	protected void fireTableModelRowsRemoved(int firstRow, int lastRow) {

		EventListener[] listeners = getTableModelListeners();

		if (listeners == null || listeners.length == 0) {

			return;

		}

		TableModelEvent e = new TableModelEvent(this, firstRow, lastRow, TableModelEvent.ALL_COLUMNS,
				TableModelEvent.DELETE);

		for (int i = 0; i < listeners.length; i++) {

			((TableModelListener) listeners[i]).tableChanged(e);

		}

	}

}
