/*
 * Adapts a JDBCTable to the Swing TableModel interface, shifting Swing's 0-based row and column
 * indexes to the table's 1-based ones and mapping SQL column types to Java classes. Row and column
 * counts are cached here separately from the table's own caches; setRowCount, setColumnCount and
 * close change them and, like setUseColumnNames, notify listeners with TableModelEvents. Edits
 * pass through to JDBCTable.setObjectAt, so they are buffered and committed by the table's
 * pending-update logic.
 */
package com.ralnoro.analytics.jdbc;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class JDBCTableModel implements TableModel {

	/**
	 * Created lazily by getEventListenerList, so every access must go through that method.
	 */
	private EventListenerList _listenerList;

	private JDBCTable _table;
	/**
	 * false makes getColumnName prefer the column label, true the column name; each falls back to
	 * the other when blank.
	 */
	private boolean _useColumnNames;
	/**
	 * -1 means not yet read from the table; close sets both to 0.
	 */
	private int _rowCount = -1;
	private int _columnCount = -1;

	protected JDBCTableModel() {
	}

	public JDBCTableModel(JDBCTable table) {
		this();
		_useColumnNames = false;
		_table = table;
	}

	public JDBCTableModel(ResultSet resultset) {
		this(new JDBCTable(resultset));
	}

	public final void setUseColumnNames(boolean useColumnNames) {
		if (_useColumnNames != useColumnNames) {
			_useColumnNames = useColumnNames;
			// A HEADER_ROW event tells listeners the table structure changed.
			fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
		}
	}

	public final boolean isUseColumnNames() {
		return _useColumnNames;
	}

	public final boolean close() {
		// The old count sizes the DELETE event, which fires only if the close succeeded and a
		// count had been cached, spanning rows -1 to rowCount - 1.
		int rowCount = _rowCount;
		_rowCount = 0;
		_columnCount = 0;
		// Store the return value
		boolean closed = _table.close();
		if (closed && (rowCount > -1)) {
			fireTableChanged(new TableModelEvent(this, -1, rowCount - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
		}
		return closed;
	}

	public final JDBCTable getJDBCTable() {
		return _table;
	}

	public void setColumnCount(int columnCount) {
		if (_columnCount != columnCount) {
			int rowCount = _rowCount;
			// Shrinking gives type -1 (TableModelEvent.DELETE) and growing 1 (INSERT); the event
			// covers rows -1 to the cached row count minus one and all columns.
			int type = _columnCount > columnCount ? -1 : 1;
			// Set the new column count
			_columnCount = columnCount;
			// Fire a table changed event, because the column count changed
			fireTableChanged(new TableModelEvent(this, -1, rowCount - 1, TableModelEvent.ALL_COLUMNS,
					type));
		}
	}

	public void setRowCount(int rowCount) {
		if (_rowCount != rowCount) {
			// E.g. going from 15 to 10 gives type -1, a DELETE event for rows 10 to 14.
			int type = _rowCount > rowCount ? -1 : 1;
			int count = _rowCount;
			// Set the new row count
			_rowCount = rowCount;
			// rowCount now holds the old count. Going from 10 to 15 fires INSERT for rows 10 to 14.
			rowCount = count;
			// Fire a table changed event, because the row count changed
			fireTableChanged(new TableModelEvent(this, Math.min(rowCount, _rowCount),
					Math.max(rowCount, _rowCount) - 1, TableModelEvent.ALL_COLUMNS, type));
		}
	}

	@Override
	public void addTableModelListener(TableModelListener l) {
		getEventListenerList().add(TableModelListener.class, l);
		// Only the new listener receives this whole-table change event, so it refreshes against
		// the current data at once.
		l.tableChanged(new TableModelEvent(this));
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		// Object is the fallback both for SQL types the switch does not list and for any failure
		// reading the metadata.
		Class c = Object.class;
		int columnType = java.sql.Types.OTHER;
		try {
			ResultSetMetaData metadata = _table.getMetaData();
			// Swing column indexes are 0-based, JDBC metadata 1-based.
			columnType = metadata.getColumnType(columnIndex + 1);
		} catch (Exception e) {
			columnType = java.sql.Types.OTHER;
		}
		switch (columnType) {
		case java.sql.Types.BOOLEAN:
			c = Boolean.class;
			break;
		case java.sql.Types.CHAR:
			c = Character.class;
			break;
		case java.sql.Types.DATE:
			c = Date.class;
			break;
		case java.sql.Types.NUMERIC:
		case java.sql.Types.DECIMAL:
		case java.sql.Types.DOUBLE:
		case java.sql.Types.FLOAT:
			c = Double.class;
			break;
		case java.sql.Types.INTEGER:
			c = Integer.class;
			break;
		case java.sql.Types.TIME:
			c = Time.class;
			break;
		case java.sql.Types.TIMESTAMP:
			c = Timestamp.class;
			break;
		case java.sql.Types.VARCHAR:
			c = String.class;
			break;
		default:
		}
		return c;
	}

	@Override
	public int getColumnCount() {
		if (_columnCount != -1) {
			return _columnCount;
		}
		_columnCount = _table.getColumnCount();
		return _columnCount;
	}

	@Override
	public String getColumnName(int columnIndex) {
		ResultSetMetaData metadata = _table.getMetaData();
		String name = null;
		try {
			if (isUseColumnNames()) {
				name = metadata.getColumnName(columnIndex + 1);
				name = name == null || name.trim().length() == 0 ? metadata
						.getColumnLabel(columnIndex + 1) : name;
			} else {
				name = metadata.getColumnLabel(columnIndex + 1);
				name = name == null || name.trim().length() == 0 ? metadata
						.getColumnName(columnIndex + 1) : name;
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		// Failures are printed, and if no name was obtained the header becomes an empty string
		// rather than null.
		return name == null ? "" : name;
	}

	@Override
	public int getRowCount() {
		if (_rowCount != -1) {
			return _rowCount;
		}

		// Delegates once; the table computes the count by moving its cursor to the last row.
		_rowCount = _table.getRowCount();
		return _rowCount;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Both indexes shift by one, e.g. Swing cell (0, 0) reads JDBC row 1, column 1.
		return _table.getObjectAt(rowIndex + 1, columnIndex + 1);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Editability is table-wide, the same answer for every cell.
		return _table.isEditable();
	}

	public void setEditable(boolean editable) {
		_table.setEditable(editable);
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
		getEventListenerList().remove(TableModelListener.class, l);
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

		// The single-cell event below fires whether or not setObjectAt wrote anything.
		_table.setObjectAt(aValue, rowIndex + 1, columnIndex + 1);
		fireTableChanged(new TableModelEvent(this, rowIndex, rowIndex,
				columnIndex));

	}

	protected EventListenerList getEventListenerList() {
		if (_listenerList != null) {
			return _listenerList;
		}
		_listenerList = new EventListenerList();
		return _listenerList;
	}

	protected void fireTableChanged(TableModelEvent event) {
		Object[] listeners = getEventListenerList().getListenerList();
		// Guaranteed to return a non-null array
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			// getListenerList alternates class and listener, so i steps over class slots and i + 1
			// holds the listener.
			if (listeners[i] == TableModelListener.class) {
				((TableModelListener) listeners[i + 1]).tableChanged(event);
			}
		}
	}

}
