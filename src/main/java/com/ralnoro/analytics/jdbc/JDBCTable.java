/*
 * Wraps a scrollable JDBC ResultSet as a random-access table addressed by 1-based row and column
 * numbers, with List views of a row, a column or the column names that read through the table on
 * each get. Every read first moves the cursor with absolute, which commits any pending row update
 * before leaving that row, so edits made through setObjectAt are buffered on the current row and
 * written by updateRow only when the cursor moves, the row count is computed, or close runs. Work
 * on the ResultSet is synchronized on the ResultSet object, and counts, metadata and updatability
 * are computed once and cached in fields.
 */
package com.ralnoro.analytics.jdbc;

import java.lang.reflect.Array;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public class JDBCTable {

	/**
	 * List base whose mutators throw UnsupportedOperationException unless a subclass overrides
	 * add(int, Object), remove(int) or set; subclasses supply get and size, and the search,
	 * iteration and array methods are built only on those two calls.
	 */
	public static abstract class JDBCList implements List {

		/**
		 * Cursor over the list: _index is the position next() will read and _current the position
		 * last returned, which remove and set act on.
		 */
		protected class JDBCIterator implements Iterator {

			protected int _index;
			protected int _current;

			public JDBCIterator() {
				this(0);
			}

			public JDBCIterator(int index) {
				_index = index;
				_current = _index;
			}

			@Override
			public boolean hasNext() {
				return _index < size();
			}

			@Override
			public Object next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				_current = _index;
				// The post-increment leaves _index on the following element, so after next()
				// returns element 0, _index is 1 and _current is 0.
				return JDBCList.this.get(_index++);
			}

			@Override
			public void remove() {
				// Delegates to the list's remove(int), which throws UnsupportedOperationException
				// unless the subclass overrides it; _index is not adjusted afterwards.
				JDBCList.this.remove(_current);
			}

		}

		protected class JDBCListIterator extends JDBCIterator implements
				ListIterator {

			public JDBCListIterator() {
				super();
			}

			public JDBCListIterator(int index) {
				super(index);
			}

			@Override
			public boolean hasPrevious() {
				return _index > 0;
			}

			@Override
			public Object previous() {
				if (!hasPrevious()) {
					throw new NoSuchElementException();
				}
				// Pre-decrement mirrors next: after next() returned element 0 (_index 1),
				// previous() moves _index back to 0 and returns element 0 again.
				_current = --_index;
				return JDBCList.this.get(_current);
			}

			@Override
			public int nextIndex() {
				return _index;
			}

			@Override
			public int previousIndex() {
				return _index - 1;
			}

			@Override
			public void set(Object o) {
				JDBCList.this.set(_current, o);
			}

			@Override
			public void add(Object o) {
				// Appends at the end through the list's add, not at the iterator position, and
				// leaves _index unchanged.
				JDBCList.this.add(o);
			}

		}

		/**
		 * Cached element count; -1 means not yet computed, so subclasses fill it lazily in size,
		 * and subList views set it directly.
		 */
		protected int _size;
		protected JDBCTable _table;

		protected JDBCList(ResultSet resultset) {
			this(new JDBCTable(resultset));
		}

		protected JDBCList(JDBCTable table) {
			_size = -1;
			_table = table;
		}

		@Override
		public boolean add(Object object) {
			// Appending is add at index size(), so it fails the same way as add(int, Object)
			// unless a subclass overrides that.
			add(size(), object);
			return true;
		}

		@Override
		public void add(int index, Object object) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean addAll(Collection collection) {
			return addAll(size(), collection);
		}

		@Override
		public boolean addAll(int index, Collection collection) {
			Iterator iterator = collection.iterator();
			while (iterator.hasNext()) {
				add(index, iterator.next());
			}
			return true;
		}

		public boolean close() {
			return _table.close();
		}

		@Override
		public void clear() {
			for (int i = 0; i < size(); i++) {
				remove(i);
			}
		}

		@Override
		public boolean contains(Object object) {
			return indexOf(object) > -1;
		}

		@Override
		public boolean containsAll(Collection collection) {
			Iterator iterator = collection.iterator();
			while (iterator.hasNext()) {
				if (!contains(iterator.next())) {
					return false;
				}
			}
			return true;
		}

		/**
		 * Matches by identity first, then by equals on the argument, so a null argument only finds
		 * a null element.
		 */
		@Override
		public int indexOf(Object object) {
			for (int i = 0; i < size(); i++) {
				Object o = get(i);
				if (o == object) {
					return i;
				}
				if (object == null) {
					continue;
				}
				if (object.equals(o)) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public boolean isEmpty() {
			return size() == 0;
		}

		@Override
		public Iterator iterator() {
			return new JDBCIterator();
		}

		@Override
		public int lastIndexOf(Object object) {
			for (int i = size() - 1; i > -1; i--) {
				Object o = get(i);
				if (o == object) {
					return i;
				}
				if (object == null) {
					continue;
				}
				if (object.equals(o)) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public ListIterator listIterator() {
			return new JDBCListIterator();
		}

		@Override
		public ListIterator listIterator(int index) {
			return new JDBCListIterator(index);
		}

		@Override
		public boolean remove(Object object) {

			int index = indexOf(object);
			// Yields false when absent; otherwise remove(int) decides, and its result counts as
			// success only if non-null.
			return index > -1 ? remove(index) != null : false;
		}

		@Override
		public Object remove(int index) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean removeAll(Collection collection) {
			boolean updated = false;
			{
				final Iterator iterator = collection.iterator();
				while (iterator.hasNext()) {

					// Each element of the collection removes at most one match, the first one
					// indexOf finds.
					final int index = indexOf(iterator.next());
					if (index > -1) {
						// Remove the matching element from the list
						remove(index);
						updated = true;
					}
				}
			}
			return updated;
		}

		@Override
		public boolean retainAll(Collection collection) {
			boolean updated = false;
			{
				// Removal goes through the iterator so it targets the element just returned by
				// next.
				Iterator iterator = iterator();
				while (iterator.hasNext()) {
					if (!collection.contains(iterator.next())) {
						iterator.remove();
						updated = true;
					}
				}
			}
			return updated;
		}

		@Override
		public Object set(int index, Object object) {
			throw new UnsupportedOperationException();
		}

		@Override
		public List subList(int fromIndex, int toIndex) {
			throw new UnsupportedOperationException();
		}

		@Override
		public Object[] toArray() {
			return toArray(new Object[size()]);
		}

		@Override
		public Object[] toArray(Object[] object) {
			int size = size();
			// A null argument is treated as a request for a fresh array of exactly size elements.
			object = object == null ? new Object[size] : object;
			// A too-short array is replaced by a new one of the same component type, e.g. a
			// String[0] argument on a 3-element list yields a new String[3]; a long enough array
			// is filled in place from index 0.
			if (object.length < size) {
				Class c = object.getClass().getComponentType();
				c = c == null ? object.getClass() : c;
				object = (Object[]) Array.newInstance(c, size);
			}
			for (int i = 0; i < size; i++) {
				object[i] = get(i);
			}
			return object;
		}

		public JDBCTable getTable() {
			return _table;
		}

	}

	/**
	 * Live view of one row: list position i reads column i + 1 + _start of row _rowIndex, which is
	 * a 1-based JDBC row number passed straight to the table.
	 */
	protected static class Row extends JDBCList {

		private int _rowIndex;
		/**
		 * Offset of this view's first column, nonzero only for views made by subList.
		 */
		private int _start;

		public Row(JDBCTable table, int rowIndex) {
			super(table);
			_rowIndex = rowIndex;
			_start = 0;
		}

		@Override
		public Object get(int index) {
			index += _start;
			return _table.getObjectAt(_rowIndex, index + 1);
		}

		@Override
		public Object set(int index, Object object) {
			index += _start;
			return _table.setObjectAt(object, _rowIndex, index + 1);
		}

		@Override
		public int size() {
			if (_size > -1) {
				return _size;
			}
			_size = _table.getColumnCount();
			return _size;
		}

		@Override
		public List subList(int fromIndex, int toIndex) {
			// Asking for the whole row returns this list itself; otherwise a new view shares the
			// table, e.g. subList(1, 3) on a full row has size 2 and reads columns 2 and 3.
			if ((fromIndex == 0) && (toIndex == size())) {
				return this;
			}
			Row row = new Row(_table, _rowIndex);
			row._start = fromIndex;
			row._size = toIndex - fromIndex;
			return row;
		}

	}

	/**
	 * Live view of one 1-based column number across all rows: list position i reads row i + 1 +
	 * _start.
	 */
	protected static class Column extends JDBCList {

		private int _columnIndex;
		private int _start;

		public Column(JDBCTable table, int columnIndex) {
			super(table);
			// _start keeps its default of 0 here; only subList sets it.
			_columnIndex = columnIndex;
		}

		@Override
		public Object get(int index) {
			index += _start;
			return _table.getObjectAt(index + 1, _columnIndex);
		}

		@Override
		public Object set(int index, Object object) {
			index += _start;
			return _table.setObjectAt(object, index + 1, _columnIndex);
		}

		@Override
		public int size() {
			if (_size > -1) {
				return _size;
			}
			_size = _table.getRowCount();
			return _size;
		}

		@Override
		public List subList(int fromIndex, int toIndex) {
			// As with Row, the full range returns this; subList(2, 5) on a full column gives a
			// three-element view over rows 3 to 5.
			if ((fromIndex == 0) && (toIndex == size())) {
				return this;
			}
			Column column = new Column(_table, _columnIndex);
			column._start = fromIndex;
			column._size = toIndex - fromIndex;
			return column;
		}

	}

	/**
	 * Read-only list of metadata column names, position i giving the name of column i + 1 +
	 * _start; set is not overridden, so it throws.
	 */
	protected static class ColumnNames extends JDBCList {

		private int _start;

		public ColumnNames(JDBCTable table) {
			super(table);
		}

		@Override
		public Object get(int index) {
			index += _start;
			ResultSetMetaData metadata = _table.getMetaData();
			try {
				return metadata.getColumnName(index + 1);
			} catch (SQLException e) {
				// Wrapped because List.get declares no checked exception.
				throw new RuntimeException(e);
			}
		}

		@Override
		public int size() {
			if (_size > -1) {
				return _size;
			}
			_size = _table.getColumnCount();
			return _size;
		}

		@Override
		public List subList(int fromIndex, int toIndex) {
			if ((fromIndex == 0) && (toIndex == size())) {
				return this;
			}
			ColumnNames columnnames = new ColumnNames(_table);
			columnnames._start = fromIndex;
			columnnames._size = toIndex - fromIndex;
			return columnnames;
		}

	}

	private ResultSet _resultset;
	private ResultSetMetaData _metadata;
	/**
	 * -1 marks the counts as not yet computed; close sets both to 0.
	 */
	private int _rowCount = -1;
	private int _columnCount = -1;
	/**
	 * 1-based row whose changes were sent with updateObject or updateNull but not yet written by
	 * updateRow, or -1 when there are none.
	 */
	private int _pendingUpdate = -1;
	/**
	 * Row the cursor was last moved to by absolute; -1 forces the next absolute call to
	 * reposition.
	 */
	private int _current = -1;
	/**
	 * Tri-state cache for isUpdateable: null until the first probe.
	 */
	private Boolean _updateable;
	/**
	 * Set by setEditable; edits are written only when this is true and the result set is
	 * updateable.
	 */
	private boolean _editable;
	private Statement _statement;
	private boolean _closed;

	protected JDBCTable() {
	}

	public JDBCTable(ResultSet resultset) {
		this();
		_resultset = resultset;
		try {
			_statement = _resultset.getStatement();
		} catch (SQLException e) {
			// Ignore errors, just leave the Statement null
		}
		// Fetched eagerly so a metadata failure surfaces as a RuntimeException from the
		// constructor.
		_metadata = getMetaData();
	}

	public final ResultSetMetaData getMetaData() {
		if (_metadata != null) {
			return _metadata;
		}
		try {
			synchronized (_resultset) {
				_metadata = _resultset.getMetaData();
			}
			return _metadata;
		}
		// Catch if we could not get the ResultSetMetaData
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public final Statement getStatement() {
		return _statement;
	}

	/**
	 * Only the first call touches the ResultSet; later calls return true without closing again.
	 */
	public boolean close() {

		try {
			// Close this ResultSet
			if (!_closed) {
				synchronized (_resultset) {
					try {
						// Buffered edits on the current row are written before closing; the inner
						// finally closes the ResultSet even if that commit throws.
						commitPendingUpdate();
					} finally {
						_resultset.close();
					}
				}
			}
			return true;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			// Runs even on failure, so after any close attempt both counts read 0 and isClosed
			// returns true.
			_rowCount = 0;
			_columnCount = 0;
			// Update our flag
			_closed = true;
		}
	}

	public boolean isClosed() {
		return _closed;
	}

	public Object getObjectAt(int rowIndex, int columnIndex) {
		try {
			synchronized (_resultset) {
				// Positioning and reading share one lock so another thread cannot move the cursor
				// between absolute and getObject; absolute may first commit a pending update on
				// the old row.
				ResultSet resultset = absolute(rowIndex);
				return resultset.getObject(columnIndex);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public Object getObjectAt(int rowIndex, String columnName) {
		return getObjectAt(rowIndex, findColumn(columnName));
	}

	public Object setObjectAt(Object aValue, int rowIndex, int columnIndex) {
		try {
			// Reading first moves the cursor to the target row, which updateObject relies on, and
			// gives the old value returned in both branches.
			Object o = getObjectAt(rowIndex, columnIndex);
			// When editing is off the call is a plain read and writes nothing.
			if (!isEditable()) {
				return o;
			}
			updateObject(rowIndex, columnIndex, o, aValue);
			return o;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public Object setObjectAt(Object aValue, int rowIndex, String columnName) {
		return setObjectAt(aValue, rowIndex, findColumn(columnName));
	}

	public List getRow(int rowIndex) {
		Row row = new Row(this, rowIndex);
		return row;
	}

	public List getColumn(int columnIndex) {
		Column column = new Column(this, columnIndex);
		return column;
	}

	public List getColumn(String columnName) {
		Column column = new Column(this, findColumn(columnName));
		return column;
	}

	public List getColumnNames() {
		ColumnNames columnnames = new ColumnNames(this);
		return columnnames;
	}

	public int getRowCount() {
		if (_rowCount != -1) {
			return _rowCount;
		}
		try {
			// Pending edits are committed first because moving the cursor to the last row would
			// leave the current row's updates unwritten.
			commitPendingUpdate();
			ResultSet resultset = assertValidCursor();
			synchronized (resultset) {
				// last() needs a scrollable ResultSet; getRow then gives the last row number,
				// which is the count, e.g. 42 for 42 rows and 0 for an empty result.
				resultset.last();
				_rowCount = resultset.getRow();
				// The cursor no longer sits on the tracked row, so the next absolute call must
				// reposition.
				_current = -1;
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		return _rowCount;
	}

	public int getColumnCount() {
		if (_columnCount != -1) {
			return _columnCount;
		}
		try {
			_columnCount = getMetaData().getColumnCount();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		return _columnCount;
	}

	/**
	 * Returns the 1-based index of the first column whose name matches case-insensitively, or -1
	 * when none does; e.g. with columns ID and NAME, findColumn("name") returns 2.
	 */
	public int findColumn(String columnName) {
		int columnIndex = -1;
		{
			ResultSetMetaData metadata = getMetaData();
			try {
				int columnCount = metadata.getColumnCount();
				// The loop stops as soon as columnIndex leaves -1, so a later duplicate name is
				// never reached.
				for (int i = 0; (columnIndex == -1) && (i < columnCount); i++) {
					columnIndex = columnName.equalsIgnoreCase(metadata
							.getColumnName(i + 1)) ? i + 1 : -1;
				}
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
		return columnIndex;
	}

	public boolean hasPendingUpdate() {
		return _pendingUpdate > -1;
	}

	/**
	 * Writes the buffered row with updateRow and clears the marker; when nothing is pending it
	 * only returns the ResultSet.
	 */
	public ResultSet commitPendingUpdate() {
		if (hasPendingUpdate()) {
			try {
				synchronized (_resultset) {
					_resultset.updateRow();
				}
				_pendingUpdate = -1;
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
		return _resultset;
	}

	/**
	 * Probes by calling updateRow on the current row after assertValidCursor: success caches TRUE,
	 * any SQLException caches FALSE, and the answer is never re-evaluated.
	 */
	public boolean isUpdateable() {
		if (_updateable != null) {
			return _updateable;
		}
		try {
			ResultSet resultset = assertValidCursor();
			synchronized (resultset) {
				resultset.updateRow();
			}
			_updateable = Boolean.TRUE;
		} catch (SQLException e) {
			_updateable = Boolean.FALSE;
		}
		return _updateable;
	}

	public boolean isEditable() {
		return _editable && isUpdateable();
	}

	/**
	 * The flag is stored before the check, so after the exception isEditable still returns false
	 * because it also requires isUpdateable.
	 */
	public void setEditable(boolean editable) {
		_editable = editable;
		if (_editable && !isUpdateable()) {
			throw new RuntimeException();
		}
	}

	protected void setPendingUpdate(int rowIndex) {
		if (isUpdateable()) {
			// Switching to another row commits the previous row's edits first, so at most one row
			// holds uncommitted changes while repeated edits on the same row stay buffered
			// together.
			if (rowIndex != _pendingUpdate) {
				commitPendingUpdate();
				_pendingUpdate = rowIndex;
			}
		}
	}

	protected ResultSet absolute(int rowIndex) throws SQLException {
		// The cached _current skips the move when the same row is read repeatedly; any move first
		// commits pending edits so they are not lost when the cursor leaves the row.
		if (_current != rowIndex) {
			commitPendingUpdate();
			synchronized (_resultset) {
				_resultset.absolute(rowIndex);
			}
			_current = rowIndex;
		}
		return _resultset;
	}

	protected ResultSet assertValidCursor() throws SQLException {
		synchronized (_resultset) {
			// If we are positioned before the first record (or after the last
			// record) then position on the first record
			if (_resultset.isBeforeFirst() || _resultset.isAfterLast()) {
				_resultset.first();
				// The cursor was moved outside absolute, so _current is reset and the next
				// absolute call repositions explicitly.
				_current = -1;
			}
		}
		return _resultset;
	}

	/**
	 * Unchanged values, where both are null or oldValue equals newValue, send nothing to the
	 * ResultSet, but the row is still marked pending so updateRow runs for it later.
	 */
	protected ResultSet updateObject(int rowIndex, int columnIndex,
			Object oldValue, Object newValue) throws SQLException {

		ResultSet resultset = absolute(rowIndex);
		synchronized (resultset) {
			// If the old value does not match the new value, then replace the
			// value in the ResultSet
			if (oldValue != null || newValue != null) {
				// If the values are different, then set the new value
				if (oldValue == null || !oldValue.equals(newValue)) {
					// Set the new value
					if (newValue != null) {
						resultset.updateObject(columnIndex, newValue);
					} else {
						resultset.updateNull(columnIndex);
					}
				}
			}
			// Set that we have a pending update
			setPendingUpdate(rowIndex);
		}
		return resultset;
	}

}
