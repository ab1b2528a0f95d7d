package com.ralnoro.analytics.crm.app.table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * An abstract table model backed by a list of arbitrary row objects.
 * 
 */
public abstract class MutableTableModel extends AbstractTableModel {
	private String[] _colNames = new String[0];
	/**
	 * The constructors keep the caller's list as given, so the caller and this model share the
	 * same rows.
	 */
	private List _rowData = new ArrayList(); // Row data is a List of row
												// Objects.

	/**
	 * Constructs an empty MutableTableModel.
	 */
	public MutableTableModel() {
	}

	/**
	 * Constructs an empty MutableTableModel with column names.
	 * 
	 * @param colNames
	 *            the column names.
	 */
	public MutableTableModel(String[] colNames) {
		_colNames = colNames;
	}

	/**
	 * Constructs a MutableTableModel with row data.
	 * 
	 * @param rowData
	 *            the row data extracted from the List.
	 */
	public MutableTableModel(List rowData) {
		// Later changes made to this list outside the model show up without any table event.
		_rowData = rowData;
	}

	/**
	 * Constructs a MutableTableModel with column names and row data.
	 * 
	 * @param colNames
	 *            the column names.
	 * @param rowData
	 *            the row data, a List of data where the List order determines
	 *            the row order.
	 */
	public MutableTableModel(String[] colNames, List rowData) {
		_colNames = colNames;
		_rowData = rowData;
	}

	/**
	 * Returns the number of columns in the model. A JTable uses this method to
	 * determine how many columns it should create and display by default.
	 * 
	 * @return the number of columns in the model.
	 * @see #getColumnName
	 */
	public int getColumnCount() {
		return _colNames.length;
	}

	/**
	 * Returns the name of the column at columnIndex.
	 * 
	 * @param column
	 *            the column index.
	 * @return the name of the column at position columnIndex.
	 */
	public String getColumnName(int column) {
		// An out-of-range column index throws, because the array is indexed directly.
		return _colNames[column];
	}

	/**
	 * Returns the number of rows in the model. A JTable uses this method to
	 * determine how many rows it should display.
	 * 
	 * @return the number of rows in the model.
	 * @see #getColumnCount
	 */
	public int getRowCount() {
		return _rowData.size();
	}

	/**
	 * Returns the value of the specified cell. This method is called by the
	 * JTable and uses getColumnValue(Object,int) to determine the column
	 * value.
	 * 
	 * @param row
	 *            the row whose value to be queried.
	 * @param column
	 *            the column whose value to be queried.
	 * @return the value of the specified row and column.
	 */
	public Object getValueAt(int row, int column) {
		// An out-of-range row gives a null row object, so this returns null and setValueAt does
		// nothing.
		Object rowObj = getRowObject(row);
		if (rowObj != null) {
			return getColumnValue(rowObj, column);
		}
		return null;
	}

	/**
	 * Sets the value for the cell at columnIndex and rowIndex.
	 * 
	 * @param value
	 *            the value result.
	 * @param row
	 *            the row to write to.
	 * @param column
	 *            the column to write to.
	 */
	public void setValueAt(Object value, int row, int column) {
		Object rowObj = getRowObject(row);
		if (rowObj != null) {
			setColumnValue(rowObj, column, value);
		}
	}

	/**
	 * Returns the row object at the specified index.
	 * 
	 * @param index
	 *            the row index.
	 * @return the row object, or <code>null</code> if the coordinate is out of
	 *         bounds.
	 */
	public Object getRowObject(int index) {
		if (index >= 0 && index < _rowData.size()) {
			return _rowData.get(index);
		}
		return null;
	}

	/**
	 * Returns a copy of all the row objects in the List.
	 * 
	 * @return the row data, a List of objects where the List order determines
	 *         the row order.
	 */
	public List getAllRows() {
		return new ArrayList(_rowData);
	}

	/**
	 * Adds the specified row to the dataset.
	 * 
	 * @param rowData
	 *            the row object.
	 * @return the row index of the added row, or -1 if the row was ignored.
	 */
	public int addRow(Object rowData) {
		// convertRowData may return null to skip a row. In that case nothing is added and no event
		// is fired.
		Object convData = convertRowData(rowData);
		if (convData != null) {
			_rowData.add(convData);
			fireTableDataChanged();
			return (_rowData.size() - 1);
		}
		return -1;
	}

	/**
	 * Adds the specified row(s) from the List.
	 * 
	 * @param rowData
	 *            a List of row objects.
	 * @return the row index of the added rows.
	 */
	public int[] addRows(List rowData) {
		int numRowsAdded = 0;
		if (rowData != null) {
			Iterator iter = rowData.iterator();
			Object convData;
			while (iter.hasNext()) {
				convData = convertRowData(iter.next());
				if (convData != null) {
					_rowData.add(convData);
					numRowsAdded++;
				}
			}
			// One event covers the whole batch. It fires even when every row was skipped, provided
			// the list was not null.
			fireTableDataChanged();
		}
		int[] rval = new int[numRowsAdded];
		for (int i = 0; i < numRowsAdded; i++) {
			// The added rows always sit at the end of the list. For example, with 3 existing rows
			// and 2 added, the size is 5 and the result is {3, 4}.
			rval[i] = (_rowData.size() - numRowsAdded) + i;
		}
		return rval;
	}

	/**
	 * Inserts the specified row into the dataset at the specified index.
	 * 
	 * @param rowData
	 *            the row data.
	 * @param index
	 *            the index to insert the rows.
	 */
	public void insertRow(Object rowData, int index) {
		Object convData = convertRowData(rowData);
		if (convData != null) {
			// The index must be in 0..size, otherwise List.add throws.
			_rowData.add(index, convData);
			fireTableDataChanged();
		}
	}

	/**
	 * Inserts the specified row(s) from the List starting at the specified
	 * index.
	 * 
	 * @param rowData
	 *            a List of row objects.
	 * @param index
	 *            the index to insert the rows.
	 */
	public void insertRows(List rowData, int index) {
		if (rowData != null) {
			List convRows = new ArrayList();
			Iterator iter = rowData.iterator();
			Object convData;
			while (iter.hasNext()) {
				convData = convertRowData(iter.next());
				if (convData != null) {
					convRows.add(convData);
				}
			}
			// Rows are converted first, so skipped rows leave no gaps. The kept rows are inserted
			// together from index onward in their original order.
			_rowData.addAll(index, convRows);
			fireTableDataChanged();
		}
	}

	/**
	 * Removes the row from the data that corresponds to the specified index.
	 * 
	 * @param index
	 *            the row index of the row to delete.
	 */
	public void removeRow(int index) {
		_rowData.remove(index);
		fireTableDataChanged();
	}

	/**
	 * Removes the specified row from the data.
	 * 
	 * @param rowData
	 *            the row object.
	 */
	public void removeRow(Object rowData) {
		// This removes only the first element equal to rowData. The event fires even if nothing
		// was removed.
		_rowData.remove(rowData);
		fireTableDataChanged();
	}

	/**
	 * Removes a List of rows from this data.
	 * 
	 * @param rowData
	 *            a List of row objects.
	 */
	public void removeRows(List rowData) {
		// This removes every occurrence of each element found in rowData.
		_rowData.removeAll(rowData);
		fireTableDataChanged();
	}

	/**
	 * Sets the row of the data at the specified index.
	 * 
	 * @param rowData
	 *            the row data.
	 * @param index
	 *            the row index of the row to modify.
	 */
	public void setRow(Object rowData, int index) {
		// Unlike add and insert, this stores the object without calling convertRowData.
		_rowData.set(index, rowData);
		fireTableDataChanged();
	}

	/**
	 * Sets the row data of the dataset.
	 * 
	 * @param rowData
	 *            the row data, a List of data where the List order determines
	 *            the row order.
	 */
	public void setRowData(List rowData) {
		List newRows = (rowData != null) ? new ArrayList(rowData) : null;
		_rowData.clear();
		// Going through addRows means every new row passes through convertRowData.
		addRows(newRows);
		fireTableDataChanged();
	}

	/**
	 * Removes all the rows of the table.
	 */
	public void clearRowData() {
		_rowData.clear();
		fireTableDataChanged();
	}

	/**
	 * Gets the index of the specified object.
	 * 
	 * @param rowData
	 *            the row object.
	 * @return the index of the object in the List, or -1 if not contained in
	 *         the List.
	 */
	public int indexOf(Object rowData) {
		return _rowData.indexOf(rowData);
	}

	/**
	 * Moves a row from one location to another location within the backing
	 * list.
	 * 
	 * @param fromIndex
	 *            the row at this index is moved.
	 * @param toIndex
	 *            the row to be moved is inserted to this index.
	 */
	public void moveRow(int fromIndex, int toIndex) {
		// The removal shifts later rows down first, so toIndex refers to the list without the
		// moved row. For example, [A, B, C] with moveRow(0, 2) becomes [B, C, A].
		Object obj = _rowData.remove(fromIndex);
		if (obj != null) {
			_rowData.add(toIndex, obj);
			fireTableDataChanged();
		}
	}

	/**
	 * Moves a row up one row index.
	 * 
	 * @param index
	 *            the row index to be moved up one row index.
	 */
	public void moveRowUp(int index) {
		// This is valid only for index 1 or higher.
		moveRow(index, index - 1);
	}

	/**
	 * Moves a row down one row index.
	 * 
	 * @param index
	 *            the row index to be moved down one row index.
	 */
	public void moveRowDown(int index) {
		// This is valid only for indexes below the last row.
		moveRow(index, index + 1);
	}

	//
	// MutableTableModel methods for subclasses to implement:
	//

	/**
	 * Returns the value of the row object and column index.
	 * 
	 * @param rowObject
	 *            the row object.
	 * @param column
	 *            the column whose value to be queried.
	 * @return the value of the specified row and column.
	 */
	public abstract Object getColumnValue(Object rowObject, int column);

	/**
	 * Sets the value for the cell of the specified row object and column. The
	 * default implementation does nothing, so the table data is not modified
	 * unless a subclass overrides this method.
	 * 
	 * @param rowObject
	 *            the row object.
	 * @param col
	 *            the column to write to.
	 * @param value
	 *            the value result.
	 */
	public void setColumnValue(Object rowObject, int col, Object value) {
	}

	//
	// MutableTableModel protected methods:
	//

	/**
	 * Convert the specified row object to a single object, or can convert to an
	 * array of objects, or return <code>null</code> to ignore the row object.
	 * The subclass can override this method to customize the row data. The
	 * MutableTableModel object uses this method when adding or inserting row
	 * data.
	 * 
	 * @param rowData
	 *            the row object to convert.
	 * @return a single object, or an array of objects (Object[]), or
	 *         <code>null</code> to ignore.
	 */
	protected Object convertRowData(Object rowData) {
		// By default every row object is kept as it is.
		return rowData;
	}

}
