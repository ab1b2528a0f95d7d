package com.ralnoro.analytics.cmp.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * The com.ralnoro.analytics.cmp.util package contains classes which provide implementations
 * and/or extensions of common basic frameworks (i.e. Collections API).
 * <p>
 * Is a list implementation that is a view over a range of another list and
 * delegates to that list.
 */
public class SubList implements List {
	
	/**
	 * Internal ListIterator implementation.
	 */
	protected class SubListIterator implements ListIterator {
				
		private int _index;
				
		/**
		 * The starting index is kept as given and is only checked against the range when next() or
		 * previous() calls get().
		 */
		protected SubListIterator(int index) {
			_index = index;
		}
		
		/**
		 * @see java.util.ListIterator#hasNext()
		 */
		public boolean hasNext() {
			return _index < size();
		}
		
		/**
		 * @see java.util.ListIterator#next()
		 */
		public Object next() {
			Object o = get(_index);
			_index = nextIndex();
	        return o;
		}
		
		/**
		 * @see java.util.ListIterator#hasPrevious()
		 */
		public boolean hasPrevious() {
			return previousIndex() > -1;
		}
		
		/**
		 * @see java.util.ListIterator#previous()
		 */
		public Object previous() {
			_index = previousIndex();
			Object o = get(_index);
	        return o;
		}
		
		/**
		 * @see java.util.ListIterator#nextIndex()
		 */
		public int nextIndex() {
			return (_index + 1);
		}
		
		/**
		 * @see java.util.ListIterator#previousIndex()
		 */
		public int previousIndex() {
			return (_index - 1);
		}

		/**
		 * This method is unsupported in this implementation.
		 */
		public void remove() {
			throw new UnsupportedOperationException();
		}

		/**
		 * This method is unsupported in this implementation.
		 */
		public void set(Object o) {
			throw new UnsupportedOperationException();
		}

		/**
		 * This method is unsupported in this implementation.
		 */
		public void add(Object o) {
			throw new UnsupportedOperationException();
		}
	}

	// the source list
	private List _source;
	// the starting index within the source list of this sublist
	private int _fromIndex;
	// the size of this sublist
	private int _size;
	
	/**
	 * Constructor. Protected visibility.
	 */
	protected SubList() { }
	
	/**
	 * Constructor.
	 * @param <code>source</code> List<br>
	 * the original source list used to create this sublist
	 * @param <code>fromIndex</code> int<br>
	 * starting index for the source list to define the beginning point of the sublist.
	 */
	public SubList(List source, int fromIndex) {
		// A null source gives toIndex equal to fromIndex, so the view starts empty instead of
		// failing here; later calls that reach the source still need a non-null source.
		this(source, fromIndex, ((source != null) ? source.size() : fromIndex));
	}
	
	/**
	 * Constructor.
	 * @param <code>source</code> List<br>
	 * the original source list used to create this sublist
	 * @param <code>fromIndex</code> int<br>
	 * the starting index of this sublist with respect to its parent source list
	 * @param <code>toIndex</code> int<br>
	 * the ending index (exclusive) of this sublist with respect to its parent source list
	 */
	public SubList(List source, int fromIndex, int toIndex) {
		this();
		_source = source;
		_fromIndex = fromIndex;
		// A reversed range is clamped to an empty view, e.g. from 5 to 3 gives size 0. _size is
		// fixed here and changes only through this view's own add and remove calls. Changing the
		// source directly leaves _size stale and shifts which entries the view covers.
		_size = Math.max((toIndex - fromIndex), 0);
	}
	
	/**
	 * Converts the subSource index into a source list index with respect to the original source list
	 * used to create this instance. The index will not exceed the start/end index bounds of this subSource
	 * list.
	 * @param subListIndex int<br>
	 * the index wrt this subSource list that will be converted to an index wrt the original source
	 * list.
	 */
	protected int toSourceIndex(int subListIndex) {
		// Every index-based operation passes through here, so get, set,
		// addAll(int, Collection) and remove(int) all need 0 <= index < size(). Inserting at the
		// very end therefore goes through add(Object), addAll(Collection) or add(int, Object)
		// with index size().
		int size = size();
		if (subListIndex < 0) {
			throw new IndexOutOfBoundsException(subListIndex + " < 0");
		}
		else if (subListIndex >= size) {
			throw new IndexOutOfBoundsException(subListIndex + " >= " + size);
		}
		// For example, with _fromIndex 10, view index 3 maps to source index 13.
		int sourceIndex = subListIndex + _fromIndex;
		return sourceIndex;
	}
	
	/**
	 * Returns the number of entries in this subSource list
	 */
	public int size() {
		return _size;
	}

	/**
	 * true if <code>size()</code> returns 0
	 */
	public boolean isEmpty() {
		return (size() < 1);
	}

	/**
	 * true if this subSource list contains the object o
	 */
	public boolean contains(Object o) {
		return (indexOf(o) > -1);
	}

	/**
	 * true if this subSource list contains all the entries for all
	 * objects contained in the intersected collection c.
	 */
	public boolean containsAll(Collection c) {
		Iterator i = c.iterator();
		while (i.hasNext()) {
			if (!contains(i.next())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Appends all the entries of the intersected collection c to the end
	 * of this subSource list.
	 */
	public boolean addAll(Collection c) {
		int size = size();
		// Inserts into the source directly after the view's last entry, at _fromIndex + size().
		// Source entries after that point shift right.
		_source.addAll(_fromIndex + size, c);
		// Grows by the collection's size, so each element of c is counted once even if it equals
		// an existing entry.
		_size += c.size();
		return true;
	}

	/**
	 * Appends all the entries of the intersected collection c at the
	 * index (wrt this subList) of this subSource list.
	 */
	public boolean addAll(int index, Collection c) {
		int sourceIndex = toSourceIndex(index);
		_source.addAll(sourceIndex, c);
		_size += c.size();
		return true;
	}

	/**
	 * Removes from this list all of its elements that are contained
	 * in the intersected collection c (optional operation)
	 */
	public boolean removeAll(Collection c) {
		int size = size();
		Iterator i = c.iterator();
		while ( i.hasNext() ) {
			Object o = i.next();
			while (contains(o)) {
				remove(o);
			}			
		}
		return (size != size());
	}

	/**
	 * Retains in this list all of the elements that are also contained
	 * in the intersected collection c (optional operation).
	 */
	public boolean retainAll(Collection c) {
		int size = size();
		// size() is read again on each pass because removals shrink the view while the loop runs.
		for (int i = 0; i < size(); i++)
		{
			Object o = get(i);
			if (!c.contains(o)) {
				remove(i);
				// After a removal the next entry moves down into slot i, so i is stepped back to
				// read that same slot again.
				i--;
			}
		}
		return (size != size());
	}

	/**
	 * Clear all the contents of this subSource list between index start/end bounds.
	 * Removes the object indexed by <code>_fromIndex</code> <code>_size</code> times.
	 */
	public void clear() {
		int size = size();
		for (int i = 0; i < size; i++) {
			// Each removal shifts the rest of the source left, so the view's first entry always
			// sits at _fromIndex. With _fromIndex 10 and size 3, source index 10 is removed three
			// times.
			_source.remove(_fromIndex);
		}
		_size = 0;
	}

	/**
	 * Returns the object from this subSource list indexed by the index
	 */
	public Object get(int index) {
		int sourceIndex = toSourceIndex(index);
		return _source.get(sourceIndex);
	}

	/**
	 * Writes the object into the entry at the index (wrt this lList) and returns 
	 * the object that was previously indexed at that entry.
	 */
	public Object set(int index, Object element) {
		int sourceIndex = toSourceIndex(index);
		return _source.set(sourceIndex, element);
	}

	/**
	 * true if the object was set in the subSource list by adding the
	 * new object to the end of the sublist.
	 */
	public boolean add(Object o) {
		int size = size();
		int sourceIndex = _fromIndex + size;
		_source.add(sourceIndex, o);
		_size++;
		return true;
	}

	/**
	 * Inserts the object into the entry at the index by shifting current entries
	 * (wrt this alList).
	 */
	public void add(int index, Object element) {
		int sourceIndex = (index == size()) ? (_fromIndex + index) : toSourceIndex(index);
		_source.add(sourceIndex, element);
		_size++;
	}

	/**
	 * Removes the first occurrence of the object in this alList
	 * and returns true or false if the object does not exist.
	 */
	public boolean remove(Object o) {
		int index = indexOf(o);
		if (index < 0) {
			return false;
		}
		remove(index);
		return true;
	}

	/**
	 * Shifts the entries of the alList to remove the entry indexed by the index 
	 * (wrt this subList) and returns the Object indexed by that entry.
	 */
	public Object remove(int index) {
		int sourceIndex = toSourceIndex(index);
		Object o = _source.remove(sourceIndex);
		_size--;
        System.out.println("_size: " + _size);
		return o;
	}

	/**
	 * Returns the index (wrt this subList) of the first occurrence of the Object.
	 */
	public int indexOf(Object object) {
		int size = size();
		for (int i = 0; i < size; i++) {
			Object o = get(i);
			// Null matches only null. Otherwise equals is called on the argument, never on the
			// stored entry.
			if (object == null && o == null) {
				return i;
			}
			else if (object != null && object.equals(o)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the index of the last occurrence of the Object in this subSource list
	 * (wrt this subList) or -1 is the Object was not found in this subSource list.
	 */
	public int lastIndexOf(Object object) {
		int size = size();
		// Scans from the end, so the first match found is the last occurrence.
		for (int i = size-1; i > -1; i--) {
			Object o = get(i);
			if (object == null && o == null) {
				return i;
			}
			else if (object != null && object.equals(o)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns an array of Object instances that represents the contents
	 * of this subSource list (wrt this subList).
	 */
	public Object[] toArray() {
		return toArray((Object[]) null);
	}

	/**
	 * Returns an array of Object instances that represent the contents
	 * of this subSource list (wrt this subList) between the start/end index bounds.<br>
	 * Returns an array whose components are of the same class as the input parameter array.<br>
	 * If the input parameter array is appropriately large, then it will be populated and returned.
	 * Otherwise, a new array is created.
	 */
	public Object[] toArray(Object[] a) {
		int size = size();
		// A null argument gets an Object[] of exactly size() entries.
		a = (a == null) ? new Object[size] : a;
		if ( a.length < size ) {
			Class c =  a.getClass().getComponentType();
			c = (c == null) ? a.getClass() : c;
			// The new array has the argument's runtime component type, so a String[] argument
			// returns a String[]. An entry that does not fit that type makes the store throw
			// ArrayStoreException. When the argument is longer than size(), slots from size()
			// onward keep their old contents.
			a = (Object[]) Array.newInstance(c, size);
		}		
		for (int i = 0; i < size; i++) {
			a[i] = get(i);
		}
		return a;
	}

	/**
	 * Returns an Iterator instance that contains only the elements of this subSource list wrt
	 * this subList (<code>_fromIndex <= index < size()</code>).
	 * Even though the same underlying object references to the contents of this
	 * subSource list are used, it is implied that delegating manipulations to the source list
	 * through add/new is prohibited. Only manipulations through this sublist should be allowed.
	 */
	public Iterator iterator() {
		return listIterator();
	}

	/**
	 * Returns a ListIterator instance that contains only the elements of this subSource list
	 * wrt this subList (<code>_fromIndex <= index < size()</code>).
	 * Even though the same underlying object references to the contents of this
	 * subSource list are used, it is implied that delegating manipulations to the source list
	 * through add/new is prohibited. Only manipulations through this sublist should be allowed.
	 */
	public ListIterator listIterator() {
		return listIterator(0);
	}

	/**
	 * Returns a ListIterator instance using this sublist source list contents wrt
	 * this subList beginning from nextIndex <code>index</code> (wrt this subList).
	 * The first object returned from the Iterator.next() is the object indexed
	 * at the <code>index</code> and the <code>Iterator.previousIndex()</code> will return
	 * <code>index-2</code> since the first call to <code>next()</code> will set
	 * <code>_index</code> to <code>index</code>.<br>
	 * <code>Iterator.nextIndex()</code> returns the last known <code>index</code> + 1
	 * or initially <code>index + 1</code>.
	 */
	public ListIterator listIterator(int index) {
		return new SubListIterator(index);
	}

	/**
	 * Creates a List view of this subSource list between the index bounds
	 * (wrt this subList).  Uses the same underlying source list as the source
	 * instance.  All of the same rules applying to optional operations of
	 * List view methods apply.
	 */
	public List subList(int fromIndex, int toIndex) {
		// The new view wraps this list, not the source. Its indices are relative to this view, and
		// changes made through it pass through this list's own methods, so this list's size is
		// updated as well.
		return new SubList(this, fromIndex, toIndex);
	}
	
	/**
	 * Testing Main
	 */
	public static void main(String[] arg) {
		List list = new ArrayList();
		int count = 20;
		for (int i = 0; i < count; i++) {
			list.add("" + i);
		}
		System.out.println("List >>>");
		for (int i = 0; i < list.size(); i++) {
			System.out.println("   " + list.get(i));
		}
		System.out.println("List size: " + list.size());
		System.out.println("<<< List");
		List sublist = new SubList(list, 0, 10);
		System.out.println("SubList >>>");
		for (int i = 0; i < sublist.size(); i++) {
			System.out.println("   " + sublist.get(i));
		}
		System.out.println("SubList size: " + sublist.size());
		System.out.println("<<< SubList");
		// The two-argument form runs from index 10 to the source's current end, which is 10
		// entries here.
		sublist = new SubList(list, 10);
		System.out.println("SubList >>>");
		for (int i = 0; i < sublist.size(); i++) {
			System.out.println("   " + sublist.get(i));
		}
		System.out.println("<<< SubList");
		sublist.iterator();
		
		// Exits the JVM outright, ending any non-daemon threads still running.
		System.exit(0);
	}
}
