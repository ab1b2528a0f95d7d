/*
 * Exposes one row of a JDBC ResultSet as a read-only list of column values keyed by column name.
 * setResultSet reads the column names from the metadata once; get reads the value from whatever
 * row the cursor is on each time, trimming strings. Keyed and positional lookups share 0-based
 * indexes that are shifted by one for JDBC. Every mutator throws UnsupportedOperationException.
 * Entries are built on demand, taking a value class from the column's SQL type when the value is
 * null.
 */
package com.ralnoro.analytics.cmp.util;

import java.lang.reflect.Array;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public class ResultSetMappedList implements MappedList {
	private ResultSet _resultset;
	private ResultSetMetaData _metadata;
	/**
	 * Column names in JDBC order at 0-based positions; its size is the list's size, the column
	 * count rather than the row count.
	 */
	private List _columns;


	protected ResultSetMappedList() {
	}

	public ResultSetMappedList(ResultSet resultset) {
		this();
		setResultSet(resultset);
	}

	/**
	 * Rereads metadata only when given a different object, and reuses the same names list,
	 * clearing it in place. A null ResultSet leaves no columns. A SQLException is rethrown
	 * unchecked.
	 */
	protected void setResultSet(ResultSet resultset) {
		if (_resultset!=resultset) {
			_resultset = resultset;
			try {
				_metadata = _resultset!=null ? _resultset.getMetaData() : null;
				int count = _metadata!=null ? _metadata.getColumnCount() : 0;
				_columns = _columns==null ? new ArrayList() : _columns;
				_columns.clear();
				for (int i=1; i<=count; i++) {
					_columns.add(_metadata.getColumnName(i));
				}
			}
			catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public ResultSet getResultSet() {
		return _resultset;
	}

	public void add(String key, Object o) {
		throw new UnsupportedOperationException();
	}

	public void add(int index, String key, Object o) {
		throw new UnsupportedOperationException();
	}

	public boolean containsKey(String key) {
		return getIndex(key)>-1;
	}

	/**
	 * An unknown key gives index -1, which get rejects with IndexOutOfBoundsException.
	 */
	public Object get(String key) {
		return get(getIndex(key));
	}

	public Object set(String key, Object o) {
		throw new UnsupportedOperationException();
	}

	public Object set(int index, String key, Object o) {
		throw new UnsupportedOperationException();
	}

	public Object remove(String key) {
		throw new UnsupportedOperationException();
	}

	public Entry getEntry(int index) {
		return createEntry(index, getKey(index), get(index), null);
	}

	public Entry getEntry(String key) {
		return getEntry(getIndex(key));
	}

	public String getKey(int index) {
		return (String)_columns.get(index);
	}

	/**
	 * Exact, case-sensitive match by equals; if two columns share a name, the first wins.
	 */
	public int getIndex(String key) {
		return _columns.indexOf(key);
	}

	public Iterator keys() {
		return _columns.iterator();
	}

	public ListIterator keysListIterator() {
		return _columns.listIterator();
	}

	/**
	 * Builds every entry up front, so each column of the current row is read now, not while
	 * iterating.
	 */
	public Iterator entries() {
		List list = new ArrayList();
		for (int i=0; i<size(); i++) {
			list.add(getEntry(i));
		}
		return list.iterator();
	}

	public ListIterator entriesListIterator() {
		List list = new ArrayList();
		for (int i=0; i<size(); i++) {
			list.add(getEntry(i));
		}
		return list.listIterator();
	}

	/**
	 * The key and value arguments only decide whether a class is inferred; the entry is built from
	 * getKey(index) and a fresh get(index). A null INTEGER column gets Double.class and a null
	 * VARCHAR gets String.class; a non-null value with no class keeps a null class.
	 */
	public Entry createEntry(int index, String key, Object value, Class clazz) {
		if (value==null && clazz==null) {
			try {
				// Metadata columns are 1-based, hence index+1; isNumeric throws for types such as
				// BLOB or CLOB.
				clazz = isNumeric(_metadata.getColumnType(index+1)) ? Double.class : String.class;
			}
			catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
		return new ResultSetEntry(index, getKey(index), get(index), clazz);
	}

	public Entry updateEntry(int index, String key, Object value, Class clazz) {
		// Reuses a ResultSetEntry passed as the value, changing its index and key while keeping
		// its own value; anything else gets a new entry.
		ResultSetEntry entry = value instanceof ResultSetEntry ? (ResultSetEntry)value : null;
		if (entry==null) {
			return createEntry(index, key, value, clazz);
		}
		else {
			entry.setIndex(index);
			entry.setKey(key);
			entry.setValue(entry.getValue());
			return entry;
		}
	}

	public int size() {
		return _columns.size();
	}

	public boolean isEmpty() {
		return _columns.isEmpty();
	}

	public boolean contains(Object o) {
		return indexOf(o)>-1;
	}

	/**
	 * Yields raw column values, not Entry objects; reading past the end becomes
	 * NoSuchElementException.
	 */
	public Iterator iterator() {
		return new Iterator() {
			private int _i;

			public boolean hasNext() {
				return _i<size();
			}

			public Object next() {
				try {
					return get(_i++);
				}
				catch (IndexOutOfBoundsException e) {
					throw new NoSuchElementException();
				}
			}

			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}

	public Object[] toArray() {
		return toArray((Object[]) null);
	}

	/**
	 * Unlike get and iterator, this fills the array with Entry objects from getEntry.
	 */
	public Object[] toArray(Object[] array) {
		int size = size();
		array = array==null ? new Object[size] : array;
		if (array.length<size) {
			Class c = array.getClass().getComponentType();
			c = c==null ? array.getClass() : c;
			array = (Object[])Array.newInstance(c,size);
		}

		for (int i=0; i<size(); i++) {
			array[i] = getEntry(i);
		}
		return array;
	}

	public boolean add(Object o) {
		throw new UnsupportedOperationException();
	}

	public boolean remove(Object o) {
		throw new UnsupportedOperationException();
	}

	public boolean containsAll(Collection c) {
		Iterator iterator = c.iterator();
		while (iterator.hasNext()) {
			if (!contains(iterator.next()))
				return false;
		}
		return true;
	}

	public boolean addAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	public boolean addAll(int index, Collection c) {
		throw new UnsupportedOperationException();
	}

	public boolean removeAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	public boolean retainAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Detaches the ResultSet and empties the column names; close() is not called on the ResultSet.
	 */
	public void clear() {
		setResultSet(null);
	}

	/**
	 * The caller must first move the cursor onto a row; this method never moves it. Strings come
	 * back trimmed, so "ab  " is returned as "ab".
	 */
	public Object get(int index) {
		if (index<0 || index>=size())
			throw new IndexOutOfBoundsException();

		try {
			Object object = getResultSet().getObject(index+1); // JDBC is 1-based
			return object instanceof String ? ((String)object).trim() : object;
		}
		catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public Object set(int index, Object element) {
		throw new UnsupportedOperationException();
	}

	public void add(int index, Object element) {
		throw new UnsupportedOperationException();
	}

	public Object remove(int index) {
		throw new UnsupportedOperationException();
	}

	public int indexOf(Object o) {
		// An Entry is compared by its value; matches use identity or the stored value's equals, so
		// null finds the first null column.
		o = o instanceof Entry ? ((Entry)o).getValue() : o;
		int size = size();
		for (int i=0; i<size; i++) {
			Object value = get(i);
			if (value==o || (value!=null && value.equals(o))) {
				return i;
			}
		}
		return -1;
	}

	public int lastIndexOf(Object o) {
		o = o instanceof Entry ? ((Entry)o).getValue() : o;
		int size = size();
		for (int i=size-1; i>-1; i--) {
			Object value = get(i);
			if (value==o || (value!=null && value.equals(o))) {
				return i;
			}
		}
		return -1;
	}

	public ListIterator listIterator() {
		return listIterator(0);
	}

	public ListIterator listIterator(final int index) {
		return new ListIterator() {
			private int _i = index;

			public void add(Object o) {
				throw new UnsupportedOperationException();
			}

			public boolean hasNext() {
				return _i<size();
			}

			public boolean hasPrevious() {
				return _i>0;
			}

			public Object next() {
				try {
					return get(_i++);
				}
				catch (IndexOutOfBoundsException e) {
					throw new NoSuchElementException();
				}
			}

			public int nextIndex() {
				return _i;
			}

			// Reads before decrementing, so a failed call leaves the position unchanged.
			public Object previous() {
				try {
					Object object = get(_i-1);
					_i--;
					return object;
				}
				catch (IndexOutOfBoundsException e) {
					throw new NoSuchElementException();
				}
			}

			public int previousIndex() {
				return _i-1;
			}

			public void remove() {
				throw new UnsupportedOperationException();
			}

			public void set(Object e) {
				throw new UnsupportedOperationException();
			}
		};
	}

	public List subList(int fromIndex, int toIndex) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Declares Entry's setters public here; each one passes straight to Entry.
	 */
	public static class ResultSetEntry extends Entry {
		protected ResultSetEntry(int index, String key, Object value, Class clazz) {
			super(index, key, value);
			setValueClass(clazz);
		}

		public void setIndex(int index) {
			super.setIndex(index);
		}

		public void setKey(String key) {
			super.setKey(key);
		}

		public void setValue(Object value) {
			super.setValue(value);
		}

		public void setValueClass(Class clazz) {
			super.setValueClass(clazz);
		}
	}

	/**
	 * Groups SQL types for createEntry: integer, decimal, float, boolean, bit, binary, date and
	 * time codes count as numeric, the character, DATALINK and REF types do not, and every other
	 * code throws IllegalArgumentException carrying the type number.
	 */
	protected boolean isNumeric(int type) {
		switch (type) {
			case Types.BIT:
			case Types.TINYINT:
			case Types.BIGINT:
			case Types.LONGVARBINARY:
			case Types.VARBINARY:
			case Types.BINARY:
			case Types.NUMERIC:
			case Types.DECIMAL:
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.FLOAT:
			case Types.REAL:
			case Types.DOUBLE:
			case Types.BOOLEAN:
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				return true;

			case Types.LONGVARCHAR:
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.DATALINK:
			case Types.REF:
				return false;

			case Types.NULL:
			case Types.OTHER:
			case Types.JAVA_OBJECT:
			case Types.DISTINCT:
			case Types.STRUCT:
			case Types.ARRAY:
			case Types.BLOB:
			case Types.CLOB:
			default:
				throw new IllegalArgumentException(""+type);
		}
	}
}
