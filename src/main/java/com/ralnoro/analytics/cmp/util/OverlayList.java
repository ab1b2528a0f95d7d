/*
 * Presents a list as editable without ever calling a mutator on it: each add, set or remove
 * replaces _source with a new composition of SubList views of the current _source plus, for add
 * and set, a fresh one-element list from createList(). Reads go straight to _source, so a lookup
 * passes through every layer that earlier edits wrapped around it. clear() drops _source to null,
 * which size() reports as zero. main shows that an unmodifiable list handed in keeps its own
 * contents.
 */
package com.ralnoro.analytics.cmp.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Wraps an unmodifiable list such that the list behaves like modifiable.
 */
public class OverlayList implements List {
	/**
	 * Becomes _source when remove(int) takes out the last element, so size() returns 0 rather than
	 * relying on null.
	 */
	private static final List EMPTY_LIST = Collections.unmodifiableList(new ArrayList());
	private List _source;

	protected OverlayList() {
	}

	public OverlayList(List source) {
		this();
		_source = source;
	}

	/**
	 * Supplies the one-element middle list for add and set; a subclass can return another
	 * modifiable List.
	 */
	protected List createList() {
		return new ArrayList();
	}

	public int size() {
		return _source!=null ? _source.size() : 0;
	}

	public boolean isEmpty() {
		return size()<1;
	}

	public boolean contains(Object o) {
		return indexOf(o)>-1;
	}

	/**
	 * Reports success by comparing sizes before and after, not by trusting the inner add.
	 */
	public boolean add(Object o) {
		int size = size();
		add(size, o);
		return size!=size();
	}

	/**
	 * Splits at index into left [0,index) and right [index,size). For [a,b,c] and add(1,x): left
	 * [a], middle [x], right [b,c], giving JoinedList(JoinedList([a],[x]),[b,c]). An empty side is
	 * skipped so no JoinedList wraps an empty part.
	 */
	public void add(int index, Object element) {
		List left = new SubList(_source, 0, index);
		List right = new SubList(_source, index);
		List middle = createList();
		middle.add(element);

		_source = !left.isEmpty() ? new JoinedList(left, middle) : middle;
		_source = !right.isEmpty() ? new JoinedList(_source, right) : _source;
	}

	public boolean remove(Object o) {
		int size = size();
		int index = indexOf(o);
		if (index>-1) {
			remove(index);
			return size!=size();
		}
		return false;
	}

	public boolean containsAll(Collection c) {
		Iterator i = c.iterator();
		while (i.hasNext()) {
			if (!contains(i.next()))
				return false;
		}
		return true;
	}

	public boolean addAll(Collection c) {
		int size = size();
		return addAll(size, c);
	}

	/**
	 * Splices the given list itself in as the middle layer, so it stays in use as part of _source.
	 * This overload is chosen only when the argument's static type is List; a Collection goes
	 * through addAll(int, Collection).
	 */
	public boolean addAll(int index, List l) {
		int size = size();
		List left = new SubList(_source, 0, index);
		List right = new SubList(_source, index);
		List middle = l;

		_source = !left.isEmpty() ? new JoinedList(left, middle) : middle;
		_source = !right.isEmpty() ? new JoinedList(_source, right) : _source;

		return size!=size();
	}

	public boolean addAll(int index, Collection c) {
		int size = size();

		Iterator i = c.iterator();
		while (i.hasNext()) {
			// index++ keeps the elements in their iteration order, each one after the last.
			add(index++, i.next());
		}

		return size!=size();
	}

	public boolean removeAll(Collection c) {
		int size = size();
		Iterator i = c.iterator();
		while (i.hasNext()) {
			Object o = i.next();
			// Repeats so every occurrence is removed, not only the first.
			while (contains(o))
				remove(o);
		}
		return size!=size();
	}

	public boolean retainAll(Collection c) {
		int size = size();
		for (int i=0; i<size(); i++) {
			Object o = get(i);
			if (!c.contains(o)) {
				remove(i);
				// Steps back because the removal shifted the next element into position i.
				i--;
			}
		}
		return size!=size();
	}

	public void clear() {
		_source = null;
	}

	public Object get(int index) {
		return _source.get(index);
	}

	public Object set(int index, Object element) {
		Object o = get(index);

		List left = new SubList(_source, 0, index);
		// Starts right at index+1 so the old element is left out; its value was read first so it
		// can be returned.
		List right = new SubList(_source, index+1);
		List middle = createList();
		middle.add(element);

		_source = !left.isEmpty() ? new JoinedList(left, middle) : middle;
		_source = !right.isEmpty() ? new JoinedList(_source, right) : _source;

		return o;
	}

	public Object remove(int index) {
		Object o = get(index);

		List left = new SubList(_source, 0, index);
		List right = new SubList(_source, index+1);

		// Keeps whichever side is non-empty; when both are empty, for example removing the only
		// element, EMPTY_LIST is used.
		if (!left.isEmpty() && !right.isEmpty())
			_source = new JoinedList(left, right);
		else if (!left.isEmpty())
			_source = left;
		else if (!right.isEmpty())
			_source = right;
		else
			_source = EMPTY_LIST;

		return o;
	}

	public int indexOf(Object object) {
		int size = size();
		for (int i=0; i<size; i++) {
			Object o = get(i);
			// Matches null only against null; otherwise equals() is called on the argument, never
			// on the stored element.
			if (object==null && o==null) {
				return i;
			}
			else if (object!=null && object.equals(o)) {
				return i;
			}
		}
		return -1;
	}

	public int lastIndexOf(Object object) {
		int size = size();
		for (int i=size-1; i>-1; i--) {
			Object o = get(i);
			if (object==null && o==null) {
				return i;
			}
			else if (object!=null && object.equals(o)) {
				return i;
			}
		}
		return -1;
	}

	public Object[] toArray() {
		return toArray((Object[]) null);
	}

	public Object[] toArray(Object[] array) {
		int size = size();
		array = array==null ? new Object[size] : array;
		// A caller's array that is large enough is filled in place and slots past size keep what
		// they held; a smaller one is replaced by a new array of the same component type.
		if (array.length<size) {
			Class c = array.getClass().getComponentType();
			c = c==null ? array.getClass() : c;
			array = (Object[])Array.newInstance(c,size);
		}

		for (int i=0; i<size; i++) {
			array[i] = get(i);
		}
		return array;
	}

	public Iterator iterator() {
		return listIterator();
	}

	public ListIterator listIterator() {
		return listIterator(0);
	}

	public ListIterator listIterator(int index) {
		return new OverlayListIterator(index);
	}

	public List subList(int fromIndex, int toIndex) {
		return new SubList(this, fromIndex, toIndex);
	}

	protected class OverlayListIterator implements ListIterator {
		/**
		 * Position that next() reads; previous() steps it back first and then reads there.
		 */
		private int _index;

		protected OverlayListIterator(int index) {
			_index = index;
		}

		public boolean hasNext() {
			// Rereads size(), so edits made to the list during iteration are seen.
			return _index<size();
		}

		public Object next() {
			Object o = OverlayList.this.get(_index);
			_index = nextIndex();
			return o;
		}

		public boolean hasPrevious() {
			return previousIndex()>-1;
		}

		public Object previous() {
			_index = previousIndex();
			Object o = OverlayList.this.get(_index);
			return o;
		}

		public int nextIndex() {
			return _index+1;
		}

		public int previousIndex() {
			return _index-1;
		}

		/**
		 * The iterator is read-only; changes go through the list's own methods.
		 */
		public void remove() {
			throw new UnsupportedOperationException();
		}

		public void set(Object o) {
			throw new UnsupportedOperationException();
		}

		public void add(Object o) {
			throw new UnsupportedOperationException();
		}
	}

	public static void main(String[] arg) {
		List list = new ArrayList();
		int count = 1000;
		for (int i=0; i<count; i++) {
			list.add(""+i);
		}

		list = Collections.unmodifiableList(list);

		List overlaylist = new OverlayList(list);

		System.out.println("OverlayList >>>");
		// size() shrinks and indexes shift after each removal, so this does not drop the
		// even-numbered strings: the first two removals take "0" and then "3".
		for (int i=0; i<overlaylist.size(); i++) {
			if (i%2==0) {
				overlaylist.remove(i);
			}
		}
		for (int i=0; i<overlaylist.size(); i++) {
			System.out.println("   "+overlaylist.get(i));
		}
		System.out.println("OverlayList size: "+overlaylist.size());
		System.out.println("<<< OverlayList");

		System.out.println("List (should be unchanged) >>>");
		for (int i=0; i<list.size(); i++) {
			System.out.println("   "+list.get(i));
		}
		System.out.println("List size: "+list.size());
		System.out.println("<<< List");

		System.exit(0);
	}
}
