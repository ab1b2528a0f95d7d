package com.ralnoro.analytics.cmp.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Base common elements of a {@link MappedList}.
 *
 */
public abstract class AbstractMappedList implements MappedList
{
	/**
	 * Holds every element in order, each wrapped in an Entry. An Entry's getIndex must equal its
	 * position here, because getIndex(String) and the key iterator read positions from the Entry.
	 */
	private List _list = null;
	/**
	 * Maps key to Entry for keyed entries only. It holds the same Entry objects as _list, so each
	 * change to the list must also replace the mapped Entry.
	 */
	private Map _map = null;
	
	/**
	 * Runs before any subclass constructor body, so createList and createMap must not depend on
	 * subclass instance fields.
	 */
	protected AbstractMappedList()
	{
		_list = createList();
		_map = createMap();
	}
	
	/**
	 * Adds the given object to the end of the underlying List.
	 * 
	 * @param 	o					The item to add to the list.  If
	 * 								<code>o</code> is a {@link Entry},
	 * 								it will be added directly as the
	 * 								current value.  If not, the
	 * 								value will be wrapped in a
	 * 								new {@link Entry}.
	 * @see List#add(Object)
	 */
	public boolean add(Object o)
	{
		int size = size();
		// A plain value gets the current size as its index, so it is appended. An Entry keeps its
		// own index, so it may be inserted anywhere.
		Entry entry = (o instanceof Entry) ? (Entry) o : createEntry(size, null, o, null);
		add(entry.getIndex(), entry);
		// True whenever the list grew by the insertion.
		return (size() != size);
	}
	/**
	 * Adds an object to the underlying List at the specified
	 * location.
	 * 
	 * @param   index               The location in the list to
	 *                              add the item to.
	 * @param   o					The item to add to the list.  If
	 * 								<code>o</code> is a {@link Entry},
	 * 								it will be added directly as the
	 * 								current value.  If not, the
	 * 								value will be wrapped in a
	 * 								new {@link Entry}.
	 * @see List#add(int, Object)
	 */
	public void add(int index, Object o)
	{
		Entry entry = (o instanceof Entry) ? (Entry) o : createEntry(index, null, o, null);
		_list.add(index, entry);
		int size = _list.size();
		// Renumbers entries shifted by the insert. For example, inserting at 1 into three entries
		// moves the old 1 and 2 to positions 2 and 3. Those two are rebuilt with the new indexes.
		for (int i = index; i < size; i++)
		{
			Entry oldEntry = (Entry) _list.get(i);
			if (oldEntry.getIndex() != i)
			{
				// The old Entry itself is passed as the value argument. updateEntry
				// implementations receive an Entry here, not the wrapped value.
				Entry newEntry = updateEntry(i, oldEntry.getKey(), oldEntry, null);
				String key = newEntry.getKey();
				_list.set(i, newEntry);
				if (key != null)
				{
					_map.put(key, newEntry);
				}
			}
		}
		String key = entry.getKey();
		if (key != null)
		{
			_map.put(key, entry);
		}
	}
	/**
	 * Added all of the elements in the collection to the end
	 * of the underlying List. 
	 * 
	 * @param   c                   The collection to add to the list.
	 * @see List#addAll(Collection)
	 */
	public boolean addAll(Collection c)
	{
		return addAll(size(), c);
	}
	/**
	 * Adds all of the elements in the collection to the underlying 
	 * list at the specified index.
	 * 
	 * @param   index               The location in the list to
	 *                              add the items to.
	 * @param   c                   The collection to add to the list.
	 * @see List#addAll(int, Collection)
	 */
	public boolean addAll(int index, Collection c)
	{
		int size = size();
		// For another MappedList, its Entry objects are copied so their keys are kept. Otherwise,
		// plain values are wrapped without keys.
		Iterator iter = ((c instanceof MappedList) ? ((MappedList) c).entries() : c.iterator());
		while (iter.hasNext())
		{
			// Advancing index keeps the collection's order. For example, addAll(2, [a, b]) puts a
			// at 2 and b at 3.
			add(index++, iter.next());
		}
		return (size != size());
	}
	/**
	 * Removes all elements from the list.
	 * 
	 * @see List#clear()
	 */
	public void clear()
	{
		_list.clear();
		_map.clear();
	}
	/**
	 * Checks if the specified object is in the list.  Note,
	 * entry keys <b>must not</b> be passed as the
	 * object in this method.  The {@link #indexOf(Object)} 
	 * method handles <code>Entry</code> objects correctly.
	 * 
	 * @param   o                   The object to check for.
	 * 
	 * @see List#contains(Object)
	 */
	public boolean contains(Object o)
	{
		// A linear scan through indexOf, so the cost grows with the list size.
		return (indexOf(o) > -1);
	}
	/**
	 * Checks if all objects in the specified collection are in the 
	 * list.  Note, entry keys <b>must not</b> be passed
	 * as the object in this method.  The {@link #indexOf(Object)} 
	 * method handles <code>Entry</code> objects correctly.
	 * 
	 * @see List#containsAll(Collection)
	 */
	public boolean containsAll(Collection c)
	{
		Iterator iter = c.iterator();
		while (iter.hasNext())
		{
			if (!contains(iter.next())) { return false; }
		}
		return true;
	}
	/**
	 * Retrieves the value of the {@link Entry} stored at the 
	 * specified index.
	 * 
	 * @param   index               The index of the object to 
	 *                              return.
	 * 
	 * @return  The value of the specified {@link Entry}, or 
	 *          <code>null</code> if no entry is stored there.
	 * 
	 * @see List#get(int)
	 */
	public Object get(int index)
	{
		// An index outside the list fails in the underlying List rather than returning null.
		Entry entry = (Entry) _list.get(index);
		return ((entry != null) ? entry.getValue() : null);
	}
	/**
	 * Locates the index of an object in the list.  Note, entry 
	 * keys <b>must not</b> be passed as the object in this
	 * method.  This method handles <code>Entry</code> objects 
	 * correctly.
	 * 
	 * @param   o               	The object to find the index of.
	 * 	                                                       
	 * @return  The index for the object.  <br>
	 *          <code>-1</code> = object not found in the list.
	 * 
	 * @see List#indexOf(Object)
	 */
	public int indexOf(Object o)
	{
		// An Entry argument is compared by its value, not as an Entry. A null argument matches the
		// first null value.
		o = ((o instanceof Entry) ? ((Entry) o).getValue() : o);
		int size = size();
		for (int i = 0; i < size; i++)
		{
			Object value = get(i);
			if ((value == o) || ((value != null) && value.equals(o)))
			{
				return i;
			}
		}
		return -1;
	}
	/**
	 * Checks whether the list has no elements.
	 * 
	 * @see List#isEmpty()
	 */
	public boolean isEmpty()
	{
		return _list.isEmpty();
	}
	/**
	 * Returns an iterator on this list.
	 * 
	 * @see List#iterator()
	 */
	public Iterator iterator()
	{
		return (new Iterator() {
				private Iterator _iterator = _list.iterator();
				public boolean hasNext() { return _iterator.hasNext(); }
				public Object next()
				{
					Entry entry = (Entry) _iterator.next();
					return entry.getValue();
				}
				public void remove() { _iterator.remove(); }
			});
	}
	/**
	 * Finds the last Entry object that has the specified object as 
	 * its value.
	 * 
	 * @param   o                   The object to find the index for.
	 * 
	 * @return  The index for the object.
	 * 
	 * @see List#lastIndexOf(Object)
	 */
	public int lastIndexOf(Object o)
	{
		o = ((o instanceof Entry) ? ((Entry) o).getValue() : o);
		int size = size();
		// Scans from the end, so the highest matching position is returned.
		for (int i = (size - 1); i > -1; i--)
		{
			Object value = get(i);
			if ((value == o) || ((value != null) && value.equals(o)))
			{
				return i;
			}
		}
		return -1;
	}
	/**
	 * Returns a ListIterator using the first index (0).
	 * 
	 * @see List#listIterator()
	 */
	public ListIterator listIterator()
	{
		return listIterator(0);
	}
	/**
	 * Returns a ListIterator of all elements from the specified
	 * index.
	 * 
	 * @param   index               The index to start retrieving
	 *                              objects from.
	 * 	                                                       
	 * @return  A ListIterator to traverse the list's elements.
	 * 
	 * @see List#listIterator(int)
	 */
	public ListIterator listIterator(int index)
	{
		return (new ListIterator() {
				private Entry _entry;
				// Wraps the underlying iterator, so moving the cursor follows list positions.
				private ListIterator _iterator = ((index == 0) ? _list.listIterator() : _list.listIterator(index));
				public void add(Object o)
				{
					Entry entry = (o instanceof Entry) ? (Entry) o : createEntry(size(), null, o, null);
					_iterator.add(entry);
				}
				public boolean hasNext() { return _iterator.hasNext(); }
				public boolean hasPrevious() { return _iterator.hasPrevious(); }
				public Object next()
				{
					_entry = (Entry) _iterator.next();
					return _entry.getValue();
				}
				public int nextIndex() { return _iterator.nextIndex(); }
				public Object previous()
				{
					_entry = (Entry) _iterator.previous();
					return _entry.getValue();
				}
				public int previousIndex() { return _iterator.previousIndex(); }
				public void remove() { _iterator.remove(); }
				public void set(Object o)
				{
					// _entry is set only by next or previous. Calling set before either is
					// rejected, as the ListIterator contract requires.
					if (_entry == null)
					{
						throw new IllegalStateException();
					}
					// The new Entry is given the index of the Entry being replaced, which keeps
					// index and position in step.
					int index = _entry.getIndex();
					Entry entry = (o instanceof Entry) ? (Entry) o : createEntry(index, null, o, null);
					_iterator.set(entry);
				}
			});
	}
	/**
	 * Removes the first instance of the specified object from the
	 * list.  Note, entry keys <b>must not</b> be passed
	 * as the object in this method.  The {@link #indexOf(Object)} 
	 * method handles <code>Entry</code> objects correctly.
	 * 
	 * @param   o                   The object to remove from the list.
	 * 
	 * @return  <code>false</code> if the object was not found in the list.
	 * 
	 * @see List#remove(Object)
	 */
	public boolean remove(Object o)
	{
		// Only the first match is removed.
		int index = indexOf(o);
		if (index > -1)
		{
			remove(index);
			return true;
		}
		return false;
	}
	/**
	 * Removes the {@link Entry} at the specified index.  If the removed
	 * <code>Entry</code> has a key, it is removed from the key map.
	 *
	 * @param   index               The index of the object to remove.
	 * 	                                                       
	 * @return  The object contained in the removed entry.
	 * 
	 * @see List#remove(int)
	 */
	public Object remove(int index)
	{
		Entry entry = (Entry) _list.remove(index);
		// This size is taken after removal, so the loop covers only the entries that shifted left.
		int size = _list.size();
		String key = entry.getKey();
		if (key != null)
		{
			_map.remove(key);
		}
		// Every later entry is rebuilt with its new position. For example, removing index 1 of
		// four entries renumbers the old 2 and 3 to 1 and 2.
		for (int i = index; i < size; i++)
		{
			Entry oldEntry = (Entry) _list.get(i);
			Entry newEntry = updateEntry(i, oldEntry.getKey(), oldEntry, oldEntry.getValueClass());
			key = newEntry.getKey();
			_list.set(i, newEntry);
			if (key != null)
			{
				_map.put(key, newEntry);
			}
		}
		return entry.getValue();
	}
	/**
	 * Removes all the specified objects from the list.  Note, 
	 * entry keys <b>must not</b> be passed as the 
	 * object in this method.  The {@link #indexOf(Object)} method 
	 * handles <code>Entry</code> objects correctly.
	 * 
	 * @param   c                   The collection of objects to
	 *                              remove from the list.
	 * 
	 * @see List#removeAll(Collection)
	 */
	public boolean removeAll(Collection c)
	{
		// Each element of c removes at most one match. Duplicates in this list remain unless c
		// repeats the value.
		Iterator iter = c.iterator();
		int size = size();
		while (iter.hasNext())
		{
			remove(iter.next());
		}
		return (size != size());
	}
	/**
	 * Retains only the list entries that exist in the 
	 * specified collection.  Other entries are removed
	 * from the list.
	 * 
	 * @param   c                   The collection to check
	 *                              against.
	 *                              
	 * @see List#retainAll(Collection)
	 */
	public boolean retainAll(Collection c)
	{
		int size = size();
		// Walks backwards so that removals never shift an index still to be visited.
		for (int i = (size - 1); i > -1; i--)
		{
			if (!c.contains(get(i)))
			{
				remove(i);
			}
		}
		return (size != size());
	}
	/**
	 * Sets the entry value for the specified index.  The old 
	 * value is returned.
	 * 
	 * @param   index               The index to set the new 
	 *                              value to.
	 * @param   o                   The value to set the entry to.
	 * 	                                                       
	 * @return  The object stored in the entry before the 
	 *          value is set.
	 * 
	 * @see List#set(int, Object)
	 */
	public Object set(int index, Object o)
	{
		Entry oldEntry = (Entry) _list.get(index);
		String key = oldEntry.getKey();
		// A plain value keeps the key of the entry it replaces.
		Entry newEntry = (o instanceof Entry) ? (Entry)o : updateEntry(index, key, o, null);
		// An Entry argument must already carry this index. For example, set(2, e) with
		// e.getIndex() == 3 throws.
		if (newEntry.getIndex() != index)
		{
			throw new IllegalArgumentException(newEntry.getIndex() + " != " + index);
		}
		_list.set(index, newEntry);
		if (key != null)
		{
			_map.put(key, newEntry);
		}
		return ((oldEntry != null) ? oldEntry.getValue() : null);
	}
	/**
	 * Returns the # of elements in the list.
	 */
	public int size()
	{
		return _list.size();
	}
	/**
	 * Returns the {@link Entry} objects of the list as an array.
	 * 
	 * @see List#toArray()
	 */
	public Object[] toArray()
	{
		// Returns the Entry objects rather than their values. getEntries relies on this.
		return _list.toArray();
	}
	/**
	 * Returns the {@link Entry} objects of the list in the 
	 * specified array.
	 * 
	 * @see List#toArray(Object[])
	 */
	public Object[] toArray(Object[] a)
	{
		return _list.toArray(a);
	}
	/**
	 * Convenience method to add the object wrapped in an {@link Entry}
	 * with the specified key.  If a value with the specified key already 
	 * exists, it will be replaced.  This method returning no value 
	 * differs from {@link Map#put(Object, Object)} like 
	 * {@link #set(String, Object)} does.  If this method is used with 
	 * the index returned from {@link #getIndex(String)} like 
	 * {@link #set(int, String, Object)} then the same value returned 
	 * by {@link #set(String, Object)} is returned.
	 * 
	 * @param	key					The key of the object added to the list.
	 * @param	o					The value added to the list.  If <code>o</code> 
	 * 								is a {@link Entry}, it will be added directly 
	 * 								at its current index and with the provided key.  
	 * 		 						If not, the value will be wrapped in a new 
	 * 		 						{@link Entry}.
	 * @see #add(int, Object)
	 */
	public void add(String key, Object o)
	{
		// An existing key gives the position of its entry. Otherwise the entry goes at the end.
		int index = getIndex(key);
		index = ((index == -1) ? size() : index);
		Entry entry = (o instanceof Entry) ? (Entry) o : createEntry(index, key, o, null);
		// The key and index are taken from the Entry. For an Entry argument, the key parameter is
		// not used.
		add(entry.getIndex(), entry.getKey(), entry);
	}
	/**
	 * Convenience method to add the object wrapped in an {@link Entry}
	 * with the specified key at the specified index.  If a value with the 
	 * specified key exists outside the index, it will be replaced and 
	 * added to the specified index.  This method returning no value differs 
	 * from {@link Map#put(Object, Object)} like {@link #set(String, Object)} does.
	 * 
	 * @param	index				The index of where the object added to the list.
	 * @param	key					The key of the object added to the list.
	 * @param	o					The value added to the list.  If <code>o</code> 
	 * 								is a {@link Entry}, it will be added directly 
	 * 								at its current index and with the provided key.  
	 * 		 						If not, the value will be wrapped in a new 
	 * 		 						{@link Entry}.
	 * @see #add(int, Object)
	 */
	public void add(int index, String key, Object o)
	{
		Entry entry = (o instanceof Entry) ? (Entry) o : createEntry(index, key, o, null); 
		add(entry.getIndex(), entry);
	}
	/**
	 * Convenience method to set the object wrapped in an {@link Entry}
	 * with the specified key at the specified index.  If a value with
	 * the specified key exists outside the index, it will be replaced
	 * and added to the specified index.  The old value at the old
	 * index (if a different index that is) will be returned.
	 * 
	 * @param	index				The index of where the object 
	 * 								moves to in the list.
	 * @param	key					The key of the object.
	 * @param	o					The value added to the list.  If <code>o</code> 
	 * 								is a {@link Entry}, it will be set directly 
	 * 								at the specified index and with the provided key.  
	 * 		 						If not, the value will be wrapped in a new 
	 * 		 						{@link Entry}.
	 * @see #set(int, Object)
	 */
	public Object set(int index, String key, Object o)
	{
		Entry entry = (o instanceof Entry) ? (Entry) o : createEntry(index, key, o, null); 
		return set(entry.getIndex(), entry);
	}
	/**
	 * Checks whether or not a {@link Entry} with the specified
	 * key is defined.
	 * 
	 * @param   key					The key of the object to check.
	 * 
	 * @return  <code>true</code> if the object is defined, <code>false</code> otherwise.
	 * @see Map#containsKey(Object)
	 */
	public boolean containsKey(String key)
	{
		return _map.containsKey(key);
	}
	/**
	 * Retrieves an object having used the specified key (by indexing 
     * into a <code>Map</code>) to reach it.
	 * 
	 * @param   key					The key of the object to retrieve.
	 * 	                                                       
	 * @return  The object.  <br>
	 *          <code>null</code> if not found.
	 * 
	 * @see Map#get(Object)
	 */
	public Object get(String key)
	{
		Entry entry = (Entry) _map.get(key);
		return ((entry != null) ? entry.getValue() : null);
	}
	/**
	 * Sets an object having used the specified key (by indexing 
     * into a <code>Map</code>) to set it.
	 * 
	 * @param   key					The key of the object to set.
	 * @param   o					The value added to the list.  If <code>o</code> 
	 * 								is a {@link Entry}, it will be added directly 
	 * 								at its current index and with the provided key.  
	 * 		 						If not, the value will be wrapped in a new 
	 * 		 						{@link Entry}.
	 * 	                                                       
	 * @return  The old object or <code>null</code>.
	 * 
	 * @see Map#put(Object, Object)
	 */
	public Object set(String key, Object o)
	{
		// An absent key yields -1, which is not a valid list position. The set that follows
		// therefore does not add the key.
		int index = getIndex(key);
		Entry entry = (o instanceof Entry) ? (Entry) o : createEntry(index, key, o, null); 
		return set(entry.getIndex(), entry); 
	}
	/**
	 * Removes an object having used the specified key (by indexing 
     * into a <code>Map</code>) to reach it.  The old object is 
     * returned.
	 * 
	 * @param   key					The key of the object to set.
	 * 	                                                       
	 * @return  The old object or <code>null</code>.
	 * 
	 * @see Map#remove(Object)
	 */
	public Object remove(String key)
	{
		// An absent key yields -1, which is passed on to remove(int) unchanged.
		return remove(getIndex(key));
	}
	/**
	 * Retrieves the {@link Entry} stored at the specified index.
	 * 
	 * @param   index               The index of the object to 
	 *                              return.
	 * 
	 * @return  The specified {@link Entry} or 
	 *          <code>null</code> if no <code>Entry</code>.
	 * 
	 * @see #get(int)
	 */
	public Entry getEntry(int index)
	{
		return (Entry) _list.get(index);
	}
	/**
	 * Retrieves the {@link Entry} having used the specified key to 
	 * reach it.
	 * 
	 * @param   key               	The key of the object to 
	 *                              return.
	 * 
	 * @return  The specified {@link Entry} or <code>null</code> if no 
	 * 			<code>Entry</code>.
	 * 
	 * @see #get(String)
	 */
	public Entry getEntry(String key)
	{
		return getEntry(getIndex(key));
	}
	/**
	 * Retrieves the key for the {@link Entry} stored at the specified 
	 * index.
	 * 
	 * @param   index               The index of the object to 
	 *                              return.
	 * 
	 * @return  The key for the specified <code>Entry</code>.  If the 
	 *          <code>Entry</code> does not have a key, <code>null</code> 
	 *          is returned.
	 * 
	 * @see Entry#getKey()
	 */
	public String getKey(int index)
	{
		return ((Entry) _list.get(index)).getKey();
	}
	/**
	 * Retrieves the index of the {@link Entry} having used the 
	 * specified key to reach it.
	 * 
	 * @param   key               	The key of the object to 
	 *                              return.
	 * 
	 * @return  The index of the <code>Entry</code> found or <code>-1</code> if no 
	 * 			<code>Entry</code>.
	 * 
	 * @see Entry#getIndex()
	 */
	public int getIndex(String key)
	{
		// This is a constant-time lookup through the map. It is only correct while add and remove
		// keep each Entry's index in step.
		Entry entry = (Entry) _map.get(key);
		if (entry != null)
		{
			return entry.getIndex();
		}
		return -1;
	}
	/**
	 * Returns an iterator on this mapped list.
	 * 
	 * @see MappedList#keys()
	 */
	public Iterator keys()
	{
		return keysListIterator();
	}
	/**
	 * Returns a ListIterator of all keys.
	 * 
	 * @return  A ListIterator to traverse the entry keys.
	 * 
	 * @see MappedList#keysListIterator()
	 */
	public ListIterator keysListIterator()
	{
		// The cursor is the last returned Entry. Neighbors are found from its stored index, not
		// from a position counter.
		return (new ListIterator() {
				private Entry _next;
				private Entry _previous;
				private Entry _entry;
				public void add(Object o)
				{
					if (_entry == null)
					{
						throw new IllegalStateException();
					}
					// Inserts at the last returned entry's position, ahead of that entry.
					AbstractMappedList.this.add(_entry.getIndex(), o);
				}
				public boolean hasNext()
				{
					// The lookup is done once and cached until the cursor moves. Reading past
					// either end counts as no element.
					if (_next == null)
					{
						try
						{
							_next = getEntry(nextIndex());
						}
						catch (IndexOutOfBoundsException e) {}
					}
					return (_next != null);
				}
				public boolean hasPrevious()
				{
					if (_previous == null)
					{
						try
						{
							_previous = getEntry(previousIndex());
						}
						catch (IndexOutOfBoundsException e) {}
					}
					return (_previous != null);
				}
				public Object next()
				{
					if (!hasNext())
					{
						throw new NoSuchElementException();
					}
					_entry = _next;
					// Clearing both caches forces the neighbors to be looked up again around the
					// new cursor.
					_next = null;
					_previous = null;
					return _entry.getKey();
				}
				public int nextIndex()
				{
					if (_entry == null)
					{
						// Before any move, iteration starts at position 0.
						return 0;
					}
					return (_entry.getIndex() + 1);
				}
				public Object previous()
				{
					if (!hasPrevious())
					{
						throw new NoSuchElementException();
					}
					_entry = _previous;
					_next = null;
					_previous = null;
					return _entry.getKey();
				}
				public int previousIndex()
				{
					if (_entry == null)
					{
						return -1;
					}
					return (_entry.getIndex() - 1);
				}
				public void remove()
				{
					if (_entry == null)
					{
						throw new IllegalStateException();
					}
					AbstractMappedList.this.remove(_entry.getIndex());
					_entry = null;
				}
				public void set(Object o)
				{
					if (_entry == null)
					{
						throw new IllegalStateException();
					}
					AbstractMappedList.this.set(_entry.getIndex(), o);
					_entry = null;
				}
			});
	}
	/**
	 * Returns an iterator on this mapped list.
	 * 
	 * @see MappedList#entries()
	 */
	public Iterator entries()
	{
		return _list.iterator();
	}
	/**
	 * Returns a ListIterator of all of {@link Entry} objects.
	 * 
	 * @see List#listIterator()
	 */
	public ListIterator entriesListIterator()
	{
		return _list.listIterator();
	}
	/**
	 * Convenience method to return an array of {@link Entry} objects.  The 
	 * array can later be restored into a {@link MappedList} by calling 
	 * {@link #setEntries(MappedList, Entry[])}.
	 * 
	 * @param   list	            The {@link MappedList} to traverse for 
	 *                              its entries.
	 * 	                                                       
	 * @return  The non-<code>null</code> array of {@link Entry} objects or 
	 * 			<code>null</code> if no entries.
	 * 
	 * @see #toArray(Object[])
	 * @see #setEntries(MappedList, Entry[])
	 */
	public static Entry[] getEntries(MappedList list)
	{
		int size = list.size();
		// An empty list gives null rather than an empty array. setEntries treats null as nothing
		// to add, so the round trip still works.
		return ((size > 0) ? (Entry[]) list.toArray(new Entry[size]) : null);
	}
	/**
	 * Convenience method to set a {@link MappedList}'s {@link Entry} objects
	 * based on the specified array.  If the specified array is <code>null</code>,
	 * then nothing happens.
	 * 
	 * @param   list	            The {@link MappedList} to traverse for 
	 *                              its entries.
	 * @param   entry	            The entry objects to add to the list.
	 *
	 * @see #addAll(Collection) 
	 * @see #getEntries(MappedList)
	 */
	public static void setEntries(MappedList list, Entry[] entry)
	{
		if (entry != null)
		{
			// The entries are appended to whatever the list already holds. The list is not cleared
			// first.
			list.addAll(Arrays.asList(entry));
		}
	}
	/**
	 * Outputs the mapped list in string form: the class name followed
	 * by each {@link Entry} enclosed in brackets and separated by commas.
	 * 
	 * @see Entry#toString() 
	 */
	public String toString()
	{
		// For example, two entries give "<class name>: {[e0], [e1]}", where each entry is rendered
		// by its own toString.
		StringBuffer buffer = new StringBuffer(this.getClass().getName() + ": {");
		for (int i = 0; i < size(); i++)
		{
			Entry entry = getEntry(i);
			if (i > 0)
			{
				buffer.append(", ");
			}
			buffer.append("[");
			buffer.append(entry);
			buffer.append("]");
		}
		buffer.append("}");
		return buffer.toString();
	}

	/**
	 * Creates an {@link Entry} to be used with the implementing
	 * class.
	 *
	 * @param	index				The index of the entry to 
	 * 								add to the list.
	 * @param	key					The key of the entry to add
	 * 	 							to the list.  This parameter 
	 * 	 							is optional and can be 
	 * 	 							<code>null</code>.
	 * @param	value				The value of the entry to add
	 * 	 							to the list.
	 * @param	valueClass			The class of value in the 
	 * 	 							entry.  This <code>Class</code> 
	 * 	 							object must be the object used 
	 * 	 							in <code>value</code>.  Null
	 * 	 							can be passed to use the 
	 * 	 							class of the <code>value</code>
	 * 	 							object.
	 * @return	The created {@link Entry} object.
	 * 
	 * @see #updateEntry(int, String, Object, Class)
	 */
	public abstract Entry createEntry(int index, String key, Object value, Class valueClass);
	/**
	 * Updates an {@link Entry} to be used with the implementing
	 * class.
	 *
	 * @param	index				The index of the entry to 
	 * 								add to the list.
	 * @param	key					The key of the entry to add
	 * 	 							to the list.  This parameter 
	 * 	 							is optional and can be 
	 * 	 							<code>null</code>.
	 * @param	value				The value of the entry to add
	 * 	 							to the list.
	 * @param	valueClass			The class of value in the 
	 * 	 							entry.  This <code>Class</code> 
	 * 	 							object must be the object used 
	 * 	 							in <code>value</code>.  Null
	 * 	 							can be passed to use the 
	 * 	 							class of the <code>value</code>
	 * 	 							object.
	 * @return	The updated {@link Entry} object.
	 * 
	 * @see #createEntry(int, String, Object, Class)
	 */
	public abstract Entry updateEntry(int index, String key, Object value, Class valueClass);
	/**
	 * Returns a view of the portion of this list between the 
	 * specified {@code fromIndex}, inclusive, and {@code toIndex}, 
	 * exclusive.  (If {@code fromIndex} and {@code toIndex} are equal, 
	 * the returned list is empty.) 
	 * <p>
	 * The returned list is backed by this list, so non-structural 
	 * changes in the returned list are reflected in this list, and 
	 * vice-versa.  The returned list supports all of the optional 
	 * list operations supported by this list.
	 * <p>
	 * This method eliminates the need for explicit range operations 
	 * (of the sort that commonly exist for arrays).  Any operation 
	 * that expects a list can be used as a range operation by passing 
	 * a subList view instead of a whole list.  For example, the 
	 * following idiom removes a range of elements from a list:
	 * <pre>
	 *     list.subList(from, to).clear();
	 * </pre>
	 * Similar idioms may be constructed for {@link #indexOf(Object)} 
	 * and {@link #lastIndexOf(Object)}, and all of the algorithms in 
	 * the {@link java.util.Collections} class can be applied to a subList.
	 * <p>
	 * The semantics of the list returned by this method become undefined 
	 * if the backing list (i.e., this list) is structurally modified in 
	 * any way other than via the returned list.  (Structural modifications 
	 * are those that change the size of this list, or otherwise perturb 
	 * it in such a fashion that iterations in progress may yield incorrect 
	 * results.)
	 * 
	 * @param fromIndex low endpoint (inclusive) of the subList
	 * @param toIndex high endpoint (exclusive) of the subList
	 * @return a view of the specified range within this list
	 * @throws IndexOutOfBoundsException for an illegal endpoint index value
	 *         (fromIndex < 0 || toIndex > size || fromIndex > toIndex)
	 */
	public abstract List subList(int fromIndex, int toIndex);
	/**
	 * Creates an underlying {@link List}.
	 */
	protected abstract List createList();
    /**
     * Creates an underlying {@link Map}.
     */
    protected abstract Map createMap();
}
