package com.ralnoro.analytics.crm.app.table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A table model wrapping another table model and managing a list of filters.
 * 
 */
public class FilterTableModel extends AbstractTableModel implements
		TableModelListener {
	private TableModel _sourceModel;
	/**
	 * When null, no filter has been applied and view rows map one-to-one onto source rows.
	 * Otherwise it holds source row indices in ascending order, because applyFilters scans the
	 * source rows from first to last.
	 */
	private List _visibleRows = null; // List of visible rows (Integer objects).
	private List _filters = null; // List of filters (FilterInterface objects).

	/**
	 * FilterTableModel constructor.
	 * 
	 * @param sourceModel
	 *            the table model.
	 */
	public FilterTableModel(TableModel sourceModel) {
		_sourceModel = sourceModel;
		// Listening to the source lets tableChanged rebuild _visibleRows whenever the source rows
		// change.
		_sourceModel.addTableModelListener(this);
	}

	/**
	 * Returns the number of columns in the model.
	 * 
	 * @return the number of columns in the model.
	 */
	public int getColumnCount() {
		return _sourceModel.getColumnCount();
	}

	/**
	 * Returns the name of the column at columnIndex.
	 * 
	 * @param col
	 *            the column index.
	 * @return the name of the column at position columnIndex.
	 */
	public String getColumnName(int col) {
		return _sourceModel.getColumnName(col);
	}

	/**
	 * Returns the class type of the columns.
	 * 
	 * @param col
	 *            the column index.
	 * @return the class type of the columns.
	 */
	public Class getColumnClass(int col) {
		return _sourceModel.getColumnClass(col);
	}

	/**
	 * Returns true if the cell at rowIndex and columnIndex is editable.
	 * 
	 * @param row
	 *            the row being queried.
	 * @param col
	 *            the column being queried.
	 * @return true if the cell is editable, false otherwise.
	 */
	public boolean isCellEditable(int row, int col) {
		return _sourceModel.isCellEditable(row, col);
	}

	/**
	 * Returns the number of visible rows.
	 * 
	 * @return the number of visible rows.
	 */
	public int getRowCount() {
		// A null list means unfiltered, so the count comes straight from the source model.
		if (_visibleRows != null) {
			return _visibleRows.size();
		}
		return _sourceModel.getRowCount();
	}

	/**
	 * Returns the value at the specified row and column index.
	 * 
	 * @param row
	 *            the row whose value to be queried.
	 * @param col
	 *            the column whose value to be queried.
	 * @return the value Object at the specified cell, or <code>null</code> if
	 *         the coordinate is out of bounds.
	 */
	public Object getValueAt(int row, int col) {
		Object rval = null;
		// View rows out of range return null and are never passed on to the source model.
		if ((row >= 0) && (row < getRowCount())) {
			rval = _sourceModel.getValueAt(convertRowIndexToModel(row), col);
		}
		return rval;
	}

	/**
	 * Sets the object value for the cell at columnIndex and rowIndex.
	 * 
	 * @param value
	 *            the value result.
	 * @param row
	 *            the row to write to.
	 * @param col
	 *            the column to write to.
	 */
	public void setValueAt(Object value, int row, int col) {
		_sourceModel.setValueAt(value, convertRowIndexToModel(row), col);
	}

	/**
	 * Returns the wrapped TableModel.
	 * 
	 * @return the wrapped TableModel.
	 */
	public TableModel getSourceModel() {
		return _sourceModel;
	}

	/**
	 * Converts the row index from view coordinates to model coordinates. Maps
	 * the index of the row in terms of the view to corresponding index into the
	 * model. Returns the row index in the wrapped TableModel. That is, it
	 * converts the filtered row index to the index of the row in the wrapped
	 * TableModel.
	 * 
	 * @param row
	 *            the row index in the view.
	 * @return the row index in the wrapped TableModel.
	 */
	public int convertRowIndexToModel(int row) {
		// When filtered, an out-of-range view row yields -1. When unfiltered, the row is returned
		// unchanged without a bounds check.
		int rval = -1;
		if (_visibleRows != null) {
			// Values may be filtered.
			if ((row >= 0) && (row < _visibleRows.size())) {
				rval = ((Integer) _visibleRows.get(row)).intValue(); // Note
																		// that
																		// the
																		// list
																		// is
																		// already
																		// sorted
																		// correctly.
			}
		} else {
			rval = row;
		}
		return rval;
	}

	/**
	 * Converts the row index from model coordinates to view coordinates.
	 * 
	 * @param row
	 *            the row index in the wrapped TableModel.
	 * @return the view row index that corresponds to the wrapped TableModel
	 *         row, or -1 if the row is not visible.
	 */
	public int convertRowIndexToView(int row) {
		int rval = -1;
		if (_visibleRows != null) {
			// This is a linear search, and it returns -1 for a row that is filtered out. For
			// example, with visible rows [0, 2, 5], model row 5 maps to view row 2 and model row 3
			// maps to -1.
			rval = _visibleRows.indexOf(new Integer(row));
		} else {
			rval = row;
		}
		return rval;
	}

	/**
	 * Sets a filter for this table model.
	 * 
	 * @param filter
	 *            the filter object.
	 */
	public void setFilter(FilterInterface filter) {
		// Dropping the old list first makes addFilter start a new one, so this filter replaces
		// every installed filter.
		_filters = null;
		addFilter(filter);
	}

	/**
	 * Sets a list of filters for this table model.
	 * 
	 * @param filters
	 *            a list of filter objects (FilterInterface objects).
	 */
	public void setFilters(List filters) {
		// The caller's list is stored as given, so later changes to it take part in the next
		// filtering pass.
		_filters = filters;
		applyFilters();
	}

	/**
	 * Adds a filter to this table model.
	 * 
	 * @param filter
	 *            the filter object.
	 */
	public void addFilter(FilterInterface filter) {
		if (_filters == null) {
			_filters = new ArrayList();
		}
		_filters.add(filter);
		applyFilters();
	}

	/**
	 * Returns a copy of the list of installed filters.
	 * 
	 * @return a copy of the list of installed filters.
	 */
	public List getFilters() {
		// Returning a copy means callers cannot change the installed filter list through the
		// returned list.
		List rval = new ArrayList();
		if (_filters != null) {
			rval.addAll(_filters);
		}
		return rval;
	}

	/**
	 * Removes a filter from this table model.
	 * 
	 * @param filter
	 *            the filter to remove.
	 */
	public void removeFilter(FilterInterface filter) {
		if (_filters != null) {
			_filters.remove(filter);
			applyFilters();
		}
	}

	/**
	 * Removes all the filters from this table model.
	 */
	public void removeAllFilters() {
		if (_filters != null) {
			_filters = null;
			// Setting this back to null restores the one-to-one view-to-source mapping.
			_visibleRows = null;
			fireTableDataChanged();
		}
	}

	/**
	 * Clears all the filters.
	 */
	public void clearAllFilters() {
		if (_filters != null) {
			Iterator iter = _filters.iterator();
			while (iter.hasNext()) {
				FilterInterface filter = (FilterInterface) iter.next();
				filter.clear();
			}
			applyFilters();
		}
	}

	/**
	 * This table model listens to the wrapped TableModel. This is invoked when
	 * the wrapped TableModel's content or rows has changed.
	 * 
	 * @param e
	 *            the table model event.
	 */
	public void tableChanged(TableModelEvent e) {
		// Filtering runs first. While filters are installed, applyFilters has already announced the
		// rebuilt visible list, so only unfiltered or structure events are forwarded.
		applyFilters();
		if (_filters == null || e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			fireTableChanged(e);
		}
	}

	/**
	 * Applies all the filters on this table model.
	 */
	private void applyFilters() {
		if (_filters != null) {
			// The visible list is rebuilt from scratch, so each pass costs rows times filters
			// calls to isRowVisible. An empty filter list leaves every row visible.
			_visibleRows = new ArrayList();
			// Loop through table rows.
			for (int row = 0; row < _sourceModel.getRowCount(); row++) {
				boolean showThisRow = true;
				// Loop through filters.
				Iterator iter = _filters.iterator();
				while (iter.hasNext()) {
					FilterInterface filter = (FilterInterface) iter.next();
					// A row is shown only if every filter accepts it. The first rejection stops
					// checking the remaining filters.
					if (!filter.isRowVisible(row, _sourceModel)) {
						showThisRow = false;
						break;
					}
				}
				// If the row passed the filters, show it.
				if (showThisRow) {
					_visibleRows.add(new Integer(row));
				}
			}
			fireTableDataChanged();
		}
	}

}
