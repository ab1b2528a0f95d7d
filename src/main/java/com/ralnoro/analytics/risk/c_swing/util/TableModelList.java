package com.ralnoro.analytics.risk.c_swing.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * A List wrapper of a table model.  Each element is a {@link TableModelListRow}
 * giving access to the values of one row; index -1 gives the column names.
 * The values of a row can be changed through set(int, Object), whose element
 * must itself be a list.  Operations that add or remove rows are unsupported.
 */
public class TableModelList implements List {
	
	/**
	 * Property name reserved for table model change events.
	 */
	public static final String MODEL_CHANGED = "MODEL_CHANGED";
	
	/**
	 * This property string is used for the property change event fired when
	 * the table model is replaced, and for each update inside of the table model.
	 */
	public static final String MODEL_UPDATED = "MODEL_UPDATED";
	
	/* The refernce to the table model */
	private TableModel _model;
	
	/* The listener for table model changes */
	private TableModelListener _listener = new TableModelListener() {
		public void tableChanged(TableModelEvent event) {
			// Translating an event calls getValueAt for each changed cell, so it is skipped while
			// nobody listens. Changes made during that time are not replayed later.
			if (hasAnyListeners())
				processTableChanged(event);
		} };
	
	/* The last update fired */
	private Object _update;
		
	/* The support for firing property change events */
	private PropertyChangeSupport _support = new PropertyChangeSupport(this);

	/**
	 * Default constructor
	 */
	public TableModelList() {
		super();
	}
	
	/**
	 * Parameter constructor of the model to set.
	 * @param model the table model to set
	 */
	public TableModelList(TableModel model) {
		this();
		setModel(model);
	}
	
	/**
	 * This method sets the table model in use by this list.
	 * @param model the table model to use
	 */
	public void setModel(TableModel model) {
		// Models are compared by identity, so setting the same model again fires nothing. The old
		// model is unhooked before the new one is hooked, so this list never reacts to two models
		// at once.
		if (_model != model) {
			// Listeners get the model change under MODEL_UPDATED, the same name used for row
			// updates. They must tell a TableModel value from a TableModelListUpdate value.
			Object oldValue = _model;
			
			// unhook the old model
			if (_model != null)
				_model.removeTableModelListener(_listener);
			
			// set the new model
			_model = model;
			
			// hook the listener
			if (_model != null)
				_model.addTableModelListener(_listener);
			
			// fire the property for the model updated
			firePropertyChange(MODEL_UPDATED, oldValue, _model);
		}
	}
	
	/**
	 * Returns the table model in use for this list.
	 * @return the table model in use
	 */
	public TableModel getModel() {
		return _model;
	}

	/* (non-Javadoc)
	 * @see java.util.List#size()
	 */
	public int size() {
		// Every size-dependent method needs a model to be set. The row count is read on each call,
		// so the list follows rows added to or removed from the model.
		return getModel().getRowCount();
	}

	/* (non-Javadoc)
	 * @see java.util.List#isEmpty()
	 */
	public boolean isEmpty() {
		return size() < 1;
	}

	/* (non-Javadoc)
	 * @see java.util.List#contains(java.lang.Object)
	 */
	public boolean contains(Object o) {
		return indexOf(o) > -1;
	}

	/* (non-Javadoc)
	 * @see java.util.List#iterator()
	 */
	public Iterator iterator() {
		return new TableModelListIterator(this);
	}

	/* (non-Javadoc)
	 * @see java.util.List#toArray()
	 */
	public Object[] toArray() {
		return toArray((Object[]) null);
	}

	/* (non-Javadoc)
	 * @see java.util.List#toArray(java.lang.Object[])
	 */
	public Object[] toArray(Object[] a) {
		int size = size();
		// A null array gets a new Object array of exactly size().
		a = a == null ? new Object[size] : a;
		
		// A shorter array is replaced by a new one of the same component type. In a longer array,
		// slots past size() keep their old contents.
		if (a.length < size) {
			Class c = a.getClass().getComponentType();
			c = c == null ? a.getClass() : c;
			a = (Object[]) Array.newInstance(c, size);
		}
		
		Iterator iterator = iterator();
		int i = 0;
		
		while (iterator.hasNext())
			a[i++] = iterator.next();
		
		return a;
	}

	/* (non-Javadoc)
	 * @see java.util.List#add(java.lang.Object)
	 */
	public boolean add(Object e) {
		// This operation is unsupported.
		throw new UnsupportedOperationException();
	}

	/* (non-Javadoc)
	 * @see java.util.List#remove(java.lang.Object)
	 */
	public boolean remove(Object o) {
		// This operation is unsupported
		throw new UnsupportedOperationException();
	}

	/* (non-Javadoc)
	 * @see java.util.List#containsAll(java.util.Collection)
	 */
	public boolean containsAll(Collection c) {
		Iterator i = c.iterator();
		
		while (i.hasNext()) {
			if (!contains(i.next()))
				return false;
		}
		
		return true;
	}

	/* (non-Javadoc)
	 * @see java.util.List#addAll(java.util.Collection)
	 */
	public boolean addAll(Collection c) {
		// Any element reaches add, which throws UnsupportedOperationException. Only an empty
		// collection returns normally, and it returns false.
		Iterator i = c.iterator();
		int size = size();
		
		while (i.hasNext())
			add(i.next());
		
		return size != size();
	}

	/* (non-Javadoc)
	 * @see java.util.List#addAll(int, java.util.Collection)
	 */
	public boolean addAll(int index, Collection c) {
		Iterator i = c.iterator();
		int size = size();
		
		while (i.hasNext())
			add(index++, i.next());
		
		return size != size();
	}

	/* (non-Javadoc)
	 * @see java.util.List#removeAll(java.util.Collection)
	 */
	public boolean removeAll(Collection c) {
		Iterator i = c.iterator();
		int size = size();
		
		while (i.hasNext())
			remove(i.next());
		
		return size != size();
	}

	/* (non-Javadoc)
	 * @see java.util.List#retainAll(java.util.Collection)
	 */
	public boolean retainAll(Collection c) {
		int size = size();
		
		for (int i = 0; i < size(); i++) {
			Object o = get(i);
			
			while(!c.contains(o))
				remove(o);
		}
		
		return size != size();
	}

	/* (non-Javadoc)
	 * @see java.util.List#clear()
	 */
	public void clear() {
		// This operation is unsupported.
		throw new UnsupportedOperationException();
	}
	
	/* (non-Javadoc)
	 * @see java.util.List#get(int)
	 */
	public Object get(int index) {
		// Valid indexes run from -1, the column-name row, to size() - 1. Each call returns a new
		// view that reads the model on access rather than a copy of the row.
		if (index >= -1 && index < size()) {
			return new TableModelListRow(getModel(), index);
		}
		else if (index < -1) {
			throw new IndexOutOfBoundsException( index + " < -1" );
		}
		
		throw new IndexOutOfBoundsException(index + " > " + (size() - 1) );
	}

	/* (non-Javadoc)
	 * @see java.util.List#set(int, java.lang.Object)
	 */
	public Object set(int index, Object element) {
		// The element must be a List, or a ClassCastException is thrown. Cells the model reports
		// as not editable are skipped without error. For index -1 every cell is skipped, so column
		// names never change here.
		TableModelListRow row = (TableModelListRow) get(index);
		List newRow = (List) element;
		int size = newRow.size();
		
		for (int i = 0; i < size; i++) {
			Object o = newRow.get(i);
			
			try {
				row.set(i, o);
			}
			catch (UnsupportedOperationException uoe) { }
		}
		
		// The returned row is the live view, so it already shows the new values, not the replaced
		// ones.
		return row;
	}
	
	/* (non-Javadoc)
	 * @see java.util.List#add(int, java.lang.Object)
	 */
	public void add(int index, Object element) {
		// This operation is unsupported
		throw new UnsupportedOperationException();
	}

	/* (non-Javadoc)
	 * @see java.util.List#remove(int)
	 */
	public Object remove(int index) {
		// This operation is unsupported.
		throw new UnsupportedOperationException();
	}

	/* (non-Javadoc)
	 * @see java.util.List#indexOf(java.lang.Object)
	 */
	public int indexOf(Object o) {
		// Only rows can match, and rows compare by cell values. If rows 2 and 5 hold equal values,
		// both give index 2. A null argument always returns -1.
		if (!(o instanceof TableModelListRow))
			return -1;
		
		int size = size();
		
		for (int i = 0; i < size; i++) {
			Object object = get(i);
			
			if (object != null && object.equals(o))
				return i;
			else if (object == null && o == null)
				return i;
		}
		
		return -1;
	}

	/* (non-Javadoc)
	 * @see java.util.List#lastIndexOf(java.lang.Object)
	 */
	public int lastIndexOf(Object o) {
		// With equal rows 2 and 5, both give index 5 here.
		if (!(o instanceof TableModelListRow))
			return -1;
		
		int size = size();
		
		for (int i = size - 1; i > -1; i--) {
			Object object = get(i);
			
			if (object != null && object.equals(o))
				return i;
			else if (object == null && o == null)
				return i;
		}
		
		return -1;
	}

	/* (non-Javadoc)
	 * @see java.util.List#listIterator()
	 */
	public ListIterator listIterator() {
		return new TableModelListIterator(this);
	}

	/* (non-Javadoc)
	 * @see java.util.List#listIterator(int)
	 */
	public ListIterator listIterator(int index) {
		return new TableModelListIterator(this, index);
	}

	/* (non-Javadoc)
	 * @see java.util.List#subList(int, int)
	 */
	public List subList(int fromIndex, int toIndex) {
		// This operation is unsupported
		throw new UnsupportedOperationException();
	}

	/**
	 * Adds a property change listener for all properties.
	 * @param l the listener to add
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
		_support.addPropertyChangeListener(l);
	}
	
	/**
	 * Adds a property change listener for the name of properties specified.
	 * @param name the name of the properties to track
	 * @param l the listener to add
	 */
	public void addPropertyChangeListener(String name, PropertyChangeListener l) {
		_support.addPropertyChangeListener(name, l);
	}

	/**
	 * Removes a property change listener for all properties.
	 * @param l the listener to remove
	 */
	public void removePropertyChangeListener(PropertyChangeListener l) {
		_support.removePropertyChangeListener(l);
	}
	
	/**
	 * Removes a property change listener for the name of properties specified.
	 * @param name the name of the properties to disconnect from
	 * @param l the listener to remove
	 */
	public void removePropertyChangeListener(String name, PropertyChangeListener l) {
		_support.removePropertyChangeListener(name, l);
	}
	
	/**
	 * This method fires the property change events.
	 * @param propertyName the name of the property that changed
	 * @param oldValue the old value of the property
	 * @param newValue the new value of the property
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		if (hasAnyListeners())
			_support.firePropertyChange(propertyName, oldValue, newValue);
	}
	
	/**
	 * Fire this table model update event.
	 * @param update the table model update update to fire
	 */
	protected void fireTableModelListUpdate(TableModelListUpdate update) {
		Object oldValue = _update;
		Object newValue = update;
		// PropertyChangeSupport does not fire when the old and new values are equal and non-null.
		// TableModelListUpdate.equals compares row, column and value, so an update equal to the
		// previous one reaches no listener. Two whole-row updates for row 3 in a row are an
		// example.
		_update = update;
		firePropertyChange(MODEL_UPDATED, oldValue, newValue);
	}
	
	/**
	 * Process the table changed event as the update on the table model occurred.
	 * @param event the table model event that kicked off the change
	 */
	protected void processTableChanged(TableModelEvent event) {
		TableModelListUpdate[] updates = toTableModelListUpdate(event);
		int size = updates != null ? updates.length : 0;
		
		for (int i = 0; i < size; i++)
			fireTableModelListUpdate(updates[i]);
	}
	
	/**
	 * This method queries the property change support registry if there are any
	 * listeners registered to track changes for this model.
	 * @return true when there are listeners, false when there are no listeners
	 */
	protected boolean hasAnyListeners() {
		// getPropertyChangeListeners also returns listeners registered for a single property name.
		// A listener for MODEL_UPDATED alone is therefore enough to turn on event processing.
		PropertyChangeListener[] listeners = _support.getPropertyChangeListeners();
		return listeners != null && listeners.length > 0;
	}
	
	/**
	 * This method converts the table model event to one or more updates on this
	 * table model list.
	 * @param event the table model event that this table model list should replicate
	 * @return the array of updates for this table model list
	 */
	protected TableModelListUpdate[] toTableModelListUpdate(TableModelEvent event) {
		int firstRow = event.getFirstRow();
		int lastRow = event.getLastRow();
		// Example: a whole-table event has first row 0 and last row Integer.MAX_VALUE, so size
		// overflows to Integer.MIN_VALUE. That falls below 1, so the updates cover rows 0 to
		// size() - 1. A header event has first and last row -1, which gives one update for row -1.
		int size = lastRow - firstRow + 1;
		// when the event gives no usable row range, every row is covered from the first one
		int start = size < 1 ? 0 : firstRow;
		size = size < 1 ? size() : size;
		TableModelListUpdate[] updates = new TableModelListUpdate[size];
		
		int column = event.getColumn();
		// For whole-row updates the value stays null, and listeners read the row themselves.
		Object value = null;
		// Both constants are -1, but the mapping keeps the update's column independent of the
		// Swing constant.
		column = column == TableModelEvent.ALL_COLUMNS ?
				TableModelListUpdate.ALL_COLUMNS : column;
		
		// populate the updates
		for (int i = 0; i < size; i++) {
			// determine the value to store
			value = column != TableModelListUpdate.ALL_COLUMNS ?
					getModel().getValueAt(start + i, column) : null;
			
			// construct the table model list update instance
			updates[i] = new TableModelListUpdate(value, start + i, column);
		}
		
		return updates;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object o) {
		// Lists compare row by row on cell values, so lists over two different models with equal
		// contents are equal.
		if (!(o instanceof TableModelList))
			return false;
		
		TableModelList table = (TableModelList) o;
		int size = table.size();
		
		if (size != size())
			return false;
		
		for (int i = 0; i < size; i++) {
			Object o1 = get(i);
			Object o2 = table.get(i);
			
			if (o1 == null && o2 == null)
				continue;
			else if (o1 != null && !o1.equals(o2))
				return false;
		}
		
		return true;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Rows print through their own toString, so a table of two rows with two cells each prints
		// as [[a, b], [c, d]].
		int size = size();
		
		if (size == 0)
			return "[]";
		
		StringBuffer buffer = new StringBuffer();
		buffer.append(get(0));
		
		for (int i = 1; i < size; i++) {
			buffer.append(", ").append(get(i));
		}
		
		buffer.insert(0, "[");
		buffer.append("]");
		return buffer.toString();
	}

	// /////////////////////////////////////////////////////////////////////
	//
	// -- TABLE MODEL LIST ROW CLASS -----////
	//
	////////////////////////////////////////////////////////////
	
	/**
	 * This class provides the interface for accessing rows 
	 * of the table model.
	 */
	public static class TableModelListRow implements List {
		
		/* The table model in use */
		private TableModel _model;
		
		/* The row index to use */
		private int _rowIndex;
		
		/**
		 * Default constructor that provides the table model to list and the row
		 * index to access within the table model.
		 * @param model the table model to access
		 * @param rowIndex the row index to access or -1 to access the column names
		 */
		public TableModelListRow(TableModel model, int rowIndex) {
			// Any negative row index makes this view list the column names. The view holds no
			// values of its own and reads the model on every access.
			_model = model;
			_rowIndex = rowIndex;
		}

		/* (non-Javadoc)
		 * @see java.util.List#size()
		 */
		public int size() {
			// The row length is the model's column count, read on each call.
			return _model.getColumnCount();
		}

		/* (non-Javadoc)
		 * @see java.util.List#isEmpty()
		 */
		public boolean isEmpty() {
			return size() < 1;
		}

		/* (non-Javadoc)
		 * @see java.util.List#contains(java.lang.Object)
		 */
		public boolean contains(Object o) {
			return indexOf(o) > -1;
		}

		/* (non-Javadoc)
		 * @see java.util.List#iterator()
		 */
		public Iterator iterator() {
			return new TableModelListIterator(this);
		}

		/* (non-Javadoc)
		 * @see java.util.List#toArray()
		 */
		public Object[] toArray() {
			return toArray((Object[]) null);
		}

		/* (non-Javadoc)
		 * @see java.util.List#toArray(java.lang.Object[])
		 */
		public Object[] toArray(Object[] a) {
			int size = size();
			a = a == null ? new Object[size] : a;
			
			if (a.length < size) {
				Class c = a.getClass().getComponentType();
				c = c == null ? a.getClass() : c;
				a = (Object[]) Array.newInstance(c, size);
			}
			
			Iterator iterator = iterator();
			int i = 0;
			
			while (iterator.hasNext())
				a[i++] = iterator.next();
			
			return a;
		}

		/* (non-Javadoc)
		 * @see java.util.List#add(java.lang.Object)
		 */
		public boolean add(Object e) {
			// This operation is unsupported.
			throw new UnsupportedOperationException();
		}

		/* (non-Javadoc)
		 * @see java.util.List#remove(java.lang.Object)
		 */
		public boolean remove(Object o) {
			// This operation is unsupported
			throw new UnsupportedOperationException();
		}

		/* (non-Javadoc)
		 * @see java.util.List#containsAll(java.util.Collection)
		 */
		public boolean containsAll(Collection c) {
			Iterator i = c.iterator();
			
			while (i.hasNext()) {
				if (!contains(i.next()))
					return false;
			}
			
			return true;
		}

		/* (non-Javadoc)
		 * @see java.util.List#addAll(java.util.Collection)
		 */
		public boolean addAll(Collection c) {
			// A null collection returns false instead of throwing.
			if (c == null)
				return false;
			
			int size = size();
			Iterator i = c.iterator();
			
			while (i.hasNext())
				add(i.next());
			
			return size != size();
		}

		/* (non-Javadoc)
		 * @see java.util.List#addAll(int, java.util.Collection)
		 */
		public boolean addAll(int index, Collection c) {
			if (c == null)
				return false;
			
			int size = size();
			Iterator i = c.iterator();
			
			while (i.hasNext())
				add(index++, i.next());
			
			return size != size();
		}

		/* (non-Javadoc)
		 * @see java.util.List#removeAll(java.util.Collection)
		 */
		public boolean removeAll(Collection c) {
			if (c == null)
				return false;
			
			int size = size();
			Iterator i = c.iterator();
			
			while (i.hasNext())
				remove(i.next());
			
			return size != size();
		}

		/* (non-Javadoc)
		 * @see java.util.List#retainAll(java.util.Collection)
		 */
		public boolean retainAll(Collection c) {
			int size = size();
			
			for (int i = 0; i < size(); i++) {
				Object o = get(i);
				
				while(!c.contains(o))
					remove(o);
			}
			
			return size != size();
		}

		/* (non-Javadoc)
		 * @see java.util.List#clear()
		 */
		public void clear() {
			// This operation is unsupported.
			throw new UnsupportedOperationException();
		}

		/* (non-Javadoc)
		 * @see java.util.List#get(int)
		 */
		public Object get(int index) {
			// Column indexes are passed to the model unchecked, so the model decides what an
			// out-of-range index does.
			if (_rowIndex > -1)
				return _model.getValueAt(_rowIndex, index);
			return _model.getColumnName(index);
		}

		/* (non-Javadoc)
		 * @see java.util.List#set(int, java.lang.Object)
		 */
		public Object set(int index, Object element) {
			// The column-name row and cells the model reports as not editable throw
			// UnsupportedOperationException. The old value is read before the write so that it can
			// be returned.
			if (_rowIndex > -1 && _model.isCellEditable(_rowIndex, index)) {
				Object o = get(index);
				_model.setValueAt(element, _rowIndex, index);
				return o;
			}
			
			throw new UnsupportedOperationException();
		}

		/* (non-Javadoc)
		 * @see java.util.List#add(int, java.lang.Object)
		 */
		public void add(int index, Object element) {
			// This operation is unsupported
			throw new UnsupportedOperationException();
		}

		/* (non-Javadoc)
		 * @see java.util.List#remove(int)
		 */
		public Object remove(int index) {
			// This operation is unsupported.
			throw new UnsupportedOperationException();
		}

		/* (non-Javadoc)
		 * @see java.util.List#indexOf(java.lang.Object)
		 */
		public int indexOf(Object o) {
			int size = size();
			
			for (int i = 0; i < size; i++) {
				Object object = get(i);
				
				// A null argument matches the first null cell.
				if (object != null && object.equals(o))
					return i;
				else if (o == null && object == null)
					return i;
			}
			
			return -1;
		}

		/* (non-Javadoc)
		 * @see java.util.List#lastIndexOf(java.lang.Object)
		 */
		public int lastIndexOf(Object o) {
			int size = size();
			
			for (int i = size - 1; i > -1; i--) {
				Object object = get(i);
				
				if (object != null && object.equals(o))
					return i;
				else if (o == null && object == null)
					return i;
			}
			
			return -1;
		}

		/* (non-Javadoc)
		 * @see java.util.List#listIterator()
		 */
		public ListIterator listIterator() {
			return new TableModelListIterator(this);
		}

		/* (non-Javadoc)
		 * @see java.util.List#listIterator(int)
		 */
		public ListIterator listIterator(int index) {
			return new TableModelListIterator(this, index);
		}

		/* (non-Javadoc)
		 * @see java.util.List#subList(int, int)
		 */
		public List subList(int fromIndex, int toIndex) {
			// This operation is unsupported
			throw new UnsupportedOperationException();
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		public boolean equals(Object o) {
			if (!(o instanceof TableModelListRow))
				return false;
			
			TableModelListRow row = (TableModelListRow) o;
			int size = row.size();
			
			if (size != size())
				return false;
			
			for (int i = 0; i < size; i++) {
				Object o1 = get(i);
				Object o2 = row.get(i);
				
				if (o1 == null && o2 == null)
					continue;
				else if (o1 == null || !o1.equals(o2))
					return false;
			}
			
			return true;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		public int hashCode() {
			int hash = 1;
			int size = size();
			
			for (int i = 0; i < size; i++) {
				Object o = get(i);
				hash = 31 * hash + (o == null ? 0 : o.hashCode());
			}
			
			return hash;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString() {
			int size = size();
			
			if (size == 0)
				return "[]";
			
			StringBuffer buffer = new StringBuffer();
			buffer.append(get(0));
			
			for (int i = 1; i < size; i++) {
				buffer.append(", ").append(get(i));
			}
			
			buffer.insert(0, "[");
			buffer.append("]");
			return buffer.toString();
		}

	}
	
	// /////////////////////////////////////////////////////////////////////
	//
	// -- TABLE MODEL LIST ITERATOR CLASS -----////
	//
	////////////////////////////////////////////////////////////
	
	/**
	 * This class provides the iterator behavior for iterating through the rows
	 * of a table model list or the cells of a row.
	 */
	public static class TableModelListIterator implements ListIterator {
		
		/* The list in use */
		private List _list;
		
		/* The pointer to the current row */
		private int _current;

		/**
		 * Default protected constructor for a table model list iterator.
		 * @param list the list to track
		 */
		protected TableModelListIterator(List list) {
			this(list, 0);
		}
		
		/**
		 * Parameter protected constructor for a table model list iterator.
		 * @param list the list to track
		 * @param start the start position
		 */
		protected TableModelListIterator(List list, int start) {
			_list = list;
			// _current holds the index of the element last returned. For start 2 it is 1, so the
			// first next() returns get(2).
			_current = start - 1;
		}

		/* (non-Javadoc)
		 * @see java.util.ListIterator#hasNext()
		 */
		public boolean hasNext() {
			// The size is read on every call, so rows added to the model while iterating are still
			// visited.
			int index = nextIndex();
			return index < _list.size();
		}

		/* (non-Javadoc)
		 * @see java.util.ListIterator#next()
		 */
		public Object next() {
			// hasNext is not checked here, so past the end the list's get decides what is thrown.
			int index = nextIndex();
			_current++;
			return _list.get(index);
		}

		/* (non-Javadoc)
		 * @see java.util.ListIterator#hasPrevious()
		 */
		public boolean hasPrevious() {
			int index = previousIndex();
			return index > -1;
		}

		/* (non-Javadoc)
		 * @see java.util.ListIterator#previous()
		 */
		public Object previous() {
			int index = previousIndex();
			_current--;
			return _list.get(index);
		}

		/* (non-Javadoc)
		 * @see java.util.ListIterator#nextIndex()
		 */
		public int nextIndex() {
			return _current + 1;
		}

		/* (non-Javadoc)
		 * @see java.util.ListIterator#previousIndex()
		 */
		public int previousIndex() {
			return _current;
		}

		/* (non-Javadoc)
		 * @see java.util.ListIterator#remove()
		 */
		public void remove() {
			// remove and add delegate to the list, and both list classes here throw
			// UnsupportedOperationException for them.
			_list.remove(_current);
		}

		/* (non-Javadoc)
		 * @see java.util.ListIterator#set(java.lang.Object)
		 */
		public void set(Object e) {
			_list.set(_current, e);
		}

		/* (non-Javadoc)
		 * @see java.util.ListIterator#add(java.lang.Object)
		 */
		public void add(Object e) {
			_list.add(e);
		}
		
	}
	
	// /////////////////////////////////////////////////////////////////////
	//
	// -- TABLE MODEL LIST UPDATE CLASS -----////
	//
	////////////////////////////////////////////////////////////
	
	/**
	 * This class is responsible for storing table model list update(s) or changes in the 
	 * table model reference.
	 */
	public static class TableModelListUpdate {
		
		/**
		 * The all rows value
		 */
		public static final int ALL_ROWS = -1;
		
		/**
		 * THe all columns value
		 */
		public static final int ALL_COLUMNS = -1;
		
		/* The row index of the table model*/
		private int _rowIndex;
		
		/* The column index of the table model */
		private int _columnIndex;
		
		/* The value of the table model location updated*/
		private Object _value;
		
		/**
		 * Default constructor
		 */
		public TableModelListUpdate() {
			// A default update stands for the whole table with no value. ALL_ROWS and ALL_COLUMNS
			// are both -1, so the row -1 produced for a header event reads as ALL_ROWS.
			this(null, ALL_ROWS, ALL_COLUMNS);
		}
		
		/** 
		 * Parameter constructor
		 * @param aValue the updated value
		 * @param rowIndex the row
		 * @param columnIndex the column
		 */
		public TableModelListUpdate(Object aValue, int rowIndex, int columnIndex) {
			_value = aValue;
			_rowIndex = rowIndex;
			_columnIndex = columnIndex;
		}
		
		/**
		 * Get the row index of the object
		 * @return the index
		 */
		public int getRowIndex() {
			return _rowIndex;
		}
		
		/**
		 * Get the column index of the object
		 * @return the index
		 */
		public int getColumnIndex() {
			return _columnIndex;
		}
		
		/**
		 * Get the object value of the object
		 * @return the object
		 */
		public Object getValue() {
			return _value;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		public boolean equals(Object o) {
			if (!(o instanceof TableModelListUpdate))
				return false;
			
			TableModelListUpdate update = (TableModelListUpdate) o;
			
			if (_columnIndex != update._columnIndex)
				return false;
			
			if (_rowIndex != update._rowIndex)
				return false;
			
			if (_value != null ? !_value.equals(update._value) : update._value != null)
				return false;
			
			return true;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString() {
			// An update prints as "(row, column): value", for example "(3, -1): null" for a
			// whole-row update of row 3.
			StringBuffer buffer = new StringBuffer();
			buffer.append("(");
			buffer.append(_rowIndex);
			buffer.append(", ");
			buffer.append(_columnIndex);
			buffer.append("): ").append(_value);
			return buffer.toString();
		}
		
	}
}
