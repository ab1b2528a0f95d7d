package com.ralnoro.analytics.cmp.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * <code>ListObjectStore</code> is an extension of a <code>List</code> that allow for objects to be
 * accessed in order.  The <code>List</code> created can be of any type: <code>Vector</code>, 
 * <code>ArrayList</code>, etc.  The stored objects are kept in serialized form and are only
 * deserialized on access.
 */
public abstract class ListObjectStore implements List, Serializable
{
    /**
     * Index record for one stored object: start is its offset in the store's running byte total
     * and size is its serialized length. _bytes is transient, so a serialized Entry keeps only
     * offset and length. For example, start 100 with 40 bytes gives end 140.
     */
    public static class Entry implements Serializable
    {
	private long _start;
	private long _size;
	private transient byte[] _bytes;

	/**
	 * Creates a <code>Entry</code>.
	 * @param start the starting index of the object
	 * @param bytes the serialized bytes
	 */
	public Entry(long start, byte[] bytes)
	{
	    // Size is fixed from the serialized bytes at creation. It stays valid after flush() drops
	    // the array, which lets a reader re-read exactly that many bytes.
	    _start = start;
	    _size = bytes.length;
	    _bytes = bytes;
	}
	
	/** The starting index of the object. */
	public long start() { return _start; }

	/** The size of the object. */
	public long size() { return _size; }

	/** The ending index of the object. */
	public long end() { return start() + size(); }

	/** Returns the object bytes. */
	public byte[] bytes() { return _bytes; }

	/** Sets the object bytes. */
	public void bytes(byte[] bytes) { _bytes = bytes; }

	/** Called to clean up no longer needed byte array references. */
	public void flush() { _bytes=null; }
	
	/** Tests for entry equality. */
	public boolean equals(Object o)
	{
		if (o instanceof Entry == false)
			return false;
		Entry e = (Entry)o;
		// Equality uses position and length only. The cached bytes are ignored, so a flushed entry
		// equals an unflushed one at the same place.
		return start() == e.start() && size() == e.size();
	}
    
	/** Returns the entry string detail. */
	public String toString()
	{
	    // Prints start and end, for example "100, 140".
	    return start() + ", " + end();
	}

    }

    private List _list;
    private String _prefix;
    /**
     * Running total of bytes handed out by add(Object, boolean). Each new Entry starts here. remove
     * never lowers it; clear resets it to 0 once the backing data was removed.
     */
    private long _length = 0;

    /**
     * Creates a <code>ListObjectStore</code>.
     */
    public ListObjectStore()
    {
	this(null);
    }
    
    /**
     * Creates a <code>ListObjectStore</code> with the specified prefix for the object data files.
     * @param prefix the object data files unique prefix.
     */
    public ListObjectStore(String prefix)
    {
    	setPrefix(prefix);
    	// -1 marks the one-element cache as empty. Left at the default 0, get(0) would return the
    	// null _currentObject without reading anything.
    	_currentIndex=-1;
    	_currentObject=null;
    }

    /**
     * Sets the <code>List</code> of index objects that maps to the cached data.
     */
    protected void setList(List list)
    {
    	_list = list;
    }

    /**
     * Sets the cached data prefix.
     */
    protected void setPrefix(String prefix)
    {
    	_prefix = prefix;
    }
    /**
     * Creates a file prefix.
     */
     protected String createPrefix()
     {
         // The (int) cast keeps the low 32 bits of the clock, so the value can be negative and the
         // prefix can start with "~".
         return translateInt((int)System.currentTimeMillis());
     }
    /**
     * Returns the data files unique prefix.  The object files will be in the form:
     * '&lt;cacheDir&gt;/&lt;prefix&gt;.dat'.  This is the base file name without any 
     * directory or extension information. 
     */
    public String getPrefix()
    {
	if (_prefix != null)
	    return _prefix;
	_prefix = createPrefix();
	return _prefix;
    }

    /**
     * Utility to translate an int to string.
     */
    protected static String translateInt(int n)
    {
	// Writes n in base 26 with letters 'a'..'z', least significant digit first. For example, 27
	// gives "bb" and -27 gives "~bb".
	String result = "";
	if (n < 0)
	{
	    n = -n;
	    result = "~";
	}
	// A do/while so that 0 still yields one digit, "a".
	do
	{
	    result += String.valueOf((char) ((n%26) + (int)('a')));
	}
	while ((n/=26) > 0);
	return result;
    }

    /**
     * Returns the <code>List</code> object that maps indexes to objects.
     */
    protected List getList()
    {
	// Created lazily so subclasses can supply the list through setList or createList before first
	// use.
	_list = _list == null ? createList() : _list;
	return _list;
    }

    /**
     * Creates the <code>List</code> object for the meta data.
     */
    protected List createList()
    {
	return new ArrayList();
    }

    /**
     * Returns the cache entry.
     * @param index the index of the cache entry
     * @return the cache entry
     */
    public Entry getEntry(int index)
    {
    	return (Entry)getList().get(index);
    }

    /**
     * Returns the number of entries in this collection.
     * @see java.util.List#size()
     */
    public int size()
    {
	return getList().size();
    }

    /**
     * Returns <tt>true</tt> if this collection contains no elements.
     * @see java.util.List#isEmpty()
     */
    public boolean isEmpty()
    {
	return getList().isEmpty();
    }

    /**
     * Returns <tt>true</tt> if this collection contains the specified
     * element. More formally, returns <tt>true</tt> if and only if this
     * collection contains at least one element <tt>e</tt> such that
     * (o==null ? e==null : o.equals(e)).
     * @see java.util.List#contains(Object)
     */
    public boolean contains(Object o)
    {
        Iterator iterator=iterator();
        for (int index=0;iterator.hasNext();index++)
        {
            Object object=iterator.next();
            if (object==o||(object!=null&&object.equals(o)))
            {
                // A hit also primes the get cache, so an immediate get(index) returns this
                // instance without deserializing.
                _currentIndex=index;
                _currentObject=object;
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an iterator over the elements in this collection, in order.
     * @see java.util.List#iterator()
     */
    public Iterator iterator()
    {
    	return new Iterator()
	    {
	    	int _i=0;
	    	int _current=-1;

                /** Returns true if the iteration has more elements. */
		public boolean hasNext()
		{
		    // Re-reads size() on every call, so removals made during iteration are seen.
		    return _i < size();
		}
            
                /** Returns the next element in the iteration. */
		public Object next()
		{
		    try
		    {
		        // Records the position for remove() before _i advances.
		        _current=_i;
		        return get(_i++);
		    }
		    catch (IndexOutOfBoundsException e)
		    {
		        // An index past the end surfaces from getEntry as IndexOutOfBoundsException and is
		        // reported as the Iterator contract requires.
		        throw new NoSuchElementException();
		    }
		}

                /**
         	 * Removes from the underlying collection the last element returned by the
         	 * iterator.  This method can be called only once per call to
         	 * <tt>next</tt>.  The behavior of an iterator is unspecified if
         	 * the underlying collection is modified while the iteration is in
         	 * progress in any way other than by calling this method.
         	 * @throws IllegalStateException if the remove method has already
         	 *         been called after the last call to the next
         	 *         method.
                 */
                public void remove()
                {
                	if (_current<0)
                		throw new IllegalStateException();
                	ListObjectStore.this.remove(_current);
                	_i=_current;
                	// -1 makes a second remove() without another next() throw
                	// IllegalStateException.
                	_current=-1;
                }
            };
    }

    /**
     * Returns an array containing all of the elements in this collection.
     * @see java.util.List#toArray()
     */
    public Object[] toArray()
    {
		return toArray((Object[])null);
    }

    /**
     * Returns an array containing all of the elements in this collection
     * whose runtime type is that of the specified array.
     * @see java.util.List#toArray(Object[])
     */
    public Object[] toArray(Object a[])
    {
    	int size=size();
    	// A null argument gets an Object[] of exactly size().
    	a=a==null?new Object[size]:a;
    	
    	if (a.length<size)
    	{
    		// A too-small array is replaced by one of the same component type, so callers can
    		// still cast the result to their array type.
    		Class c=a.getClass().getComponentType();
    		c=c==null?a.getClass():c;
    		a=(Object[])Array.newInstance(c, size);
    	}
    		
		Iterator i=iterator();
		for (int ix=0;i.hasNext();)
		    a[ix++]=i.next();
		
		return a;
    }

    /**
     * Adds the specified element to this collection
     * @see java.util.List#add(Object)
     */
    public boolean add(Object o)
    {
        // The Entry is null when serialization throws or yields no bytes. The null still takes a
        // position, and get then returns null for it.
        Entry entry = add(o,true);
        List list = getList();
        if (list.add(entry))
        {
            _currentIndex = list.size()-1;
            // Caches the caller's own instance, so get on the new last index returns o itself
            // rather than a deserialized copy.
            _currentObject = o;
            return true;
        }
        return false;
    }

    /**
     * Removes a single instance of the specified element from this collection,
     * if it is present (optional operation).  More formally, removes an element
     * -e such that (o==null ? e==null : o.equals(e)), if this collection
     * contains one or more such elements.  Returns true if this collection
     * contained the specified element (or equivalently, if this collection
     * changed as a result of the call).
     * @see java.util.List#remove(Object)
     */
    public boolean remove(Object o)
    {
    	// indexOf deserializes each element in turn until it finds a match.
    	int index=indexOf(o);
    	if (index>-1)
    	{
    		remove(index);
    		return true;
    	}
	
		return false;
    }

    /**
     * Returns true if this collection contains all of the elements in the
     * specified collection.
     * @see java.util.List#containsAll(Collection)
     */
    public boolean containsAll(Collection c)
    {
		for(Iterator i=c.iterator();i.hasNext();)
			if (!contains(i.next()))
			    return false;

		return true;
    }

    /**
     * Adds all of the elements in the specified collection to this collection.
     * The behavior of this operation is unspecified if the specified collection
     * is modified while the operation is in progress.  (Note that this will
     * occur if the specified collection is this collection, and it's nonempty.)
     * @see java.util.List#addAll(Collection)
     */
    public boolean addAll(Collection c)
    {
    	int size=size();
		for(Iterator i=c.iterator();i.hasNext();)
			add(i.next());

		return size!=size();
    }

    /**
     * Insert all of the elements in the specified collection to this collection.
     * The behavior of this operation is unspecified if the specified collection
     * is modified while the operation is in progress.  (Note that this will
     * occur if the specified collection is this collection, and it's nonempty.)
     * @see java.util.List#addAll(int, Collection)
     */
    public boolean addAll(int index, Collection c)
    {
    	int size=size();
		// index++ keeps the inserted elements in the collection's iteration order.
		for(Iterator i=c.iterator();i.hasNext();)
			add(index++, i.next());

		return size!=size();
    }

    /**
     * Removes all this collection's elements that are also contained in the
     * specified collection.  After this call returns, this collection will
     * contain no elements in common with the specified collection.
     * @see java.util.List#removeAll(Collection)
     */
    public boolean removeAll(Collection c)
    {
    	int size=size();
		for(Iterator i=c.iterator();i.hasNext();)
			remove(i.next());

		return size!=size();
    }

    /**
     * Retains only the elements in this collection that are contained in the
     * specified collection.  In other words, removes from this collection all
     * of its elements that are not contained in the specified collection.
     * @see java.util.List#retainAll(Collection)
     */
    public boolean retainAll(Collection c)
    {
    	int size=size();
		// Snapshot first, because each remove shifts later positions. Each remove(Object) deletes
		// the first equal occurrence.
		Object o[]=toArray();
		for(int i=0;i<o.length;i++)
			if (!c.contains(o[i]))
			    remove(o[i]);

		return size!=size();
    }

    /**
     * Removes all of the elements from this collection (optional operation).
     * The collection will be empty after this call returns (unless it throws an
     * exception).
     * @see java.util.List#clear()
     */
    public void clear()
    {
	    // Entries are dropped, and the byte total reset, only when the backing data was removed.
	    // The cache is reset either way.
	    if (removeObjects())
	    {
	    	getList().clear();
	    	_length=0;
	    }
    	_currentIndex=-1;
    	_currentObject=null;
    }

    /**
     * Returns the element at the specified position in this list.
     * @see java.util.List#get(int)
     */
    public Object get(int index)
    {
	// Cache hit: skips getEntry and deserialization entirely.
	if (index==_currentIndex)
	    return _currentObject;
        
        // Throws IndexOutOfBoundsException for a bad index when the list is the default ArrayList.
        // Both iterators rely on this.
        Entry entry = getEntry(index);
        // Null entries, from failed serialization or setSize, read back as null.
        Object o = entry != null ? get(entry, true):null;
        _currentIndex=index;
        _currentObject=o;
        return o;
    }
    
    /**
     * One-element read cache holding the last index touched and its object. -1 means empty.
     */
    private transient int _currentIndex;
    private transient Object _currentObject;

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        _currentIndex=-1;
    }

    /**
     * Replaces the element at the specified position in this list with the
     * specified element.
     * @see java.util.List#set(int, Object)
     */
    public Object set(int index, Object element)
    {
        // Reads the old value first, which also rejects a bad index before anything is serialized.
        Object old = get(index);
        Entry entry = add(element,true);
        // The replaced Entry is not passed to removeObject.
        getList().set(index, entry);
        _currentIndex=index;
        _currentObject=element;
        return old;
    }

    /**
     * Inserts the specified element at the specified position in this list.
     * Shifts the element currently at that position (if any) and any
     * subsequent elements to the right (adds one to their indices).
     * @see java.util.List#add(int, Object)
     */
    public void add(int index, Object element)
    {
        Entry entry = add(element,true);
        getList().add(index, entry);
        // Positions from index onward shift right, so the cache now describes the new element.
        _currentIndex=index;
        _currentObject=element;
    }

    /**
     * Removes the element at the specified position in this list.  Shifts any
     * subsequent elements to the left (subtracts one from their indices).
     * Returns the element that was removed from the list.
     * @see java.util.List#remove(int)
     */
    public Object remove(int index)
    {
    	// Must be read before the entry leaves the list, since the value is returned.
    	Object old = get(index);
    	// The entry leaves the index only if the subclass agrees to drop its data.
    	if (removeObject(getEntry(index)))
    		getList().remove(index);
    	
    	// Every cached position at or after index may now refer to a different element, so the
    	// cache is cleared.
    	if (_currentIndex>=index)
    	{
		    _currentIndex=-1;
		    _currentObject=null;
    	}
    	return old;
    }

    /**
     * Returns the index in this list of the first occurrence of the specified
     * element, or -1 if this list does not contain this element.
     * More formally, returns the lowest index i such that
     * (o==null ? get(i)==null : o.equals(get(i))),
     * or -1 if there is no such index.
     * @see java.util.List#indexOf(Object)
     */
    public int indexOf(Object o)
    {
    	int size = size();
    	int index=-1;
    	Object object=null;
    	for(int i=0;i<size&&index<0;i++)
    	{
    		object=get(i);
    		// Matches use o.equals(object), the reverse of contains, which uses object.equals(o).
    		index=object==o||(o!=null&&o.equals(object))?i:-1;
    	}
    	
    	// Leaves the cache on the match. On a miss the index is -1, which no get can hit.
    	_currentIndex=index;
    	_currentObject=object;
    	return index;
    }

    /**
     * Returns the index in this list of the last occurrence of the specified
     * element, or -1 if this list does not contain this element.
     * More formally, returns the highest index i such that
     * (o==null ? get(i)==null : o.equals(get(i))),
     * or -1 if there is no such index.
     * @see java.util.List#lastIndexOf(Object)
     */
    public int lastIndexOf(Object o)
    {
    	int size = size();
    	Object object=null;
    	int index=-1;
    	for(int i=size-1;i>-1&&index<0;i--)
    	{
    		object=get(i);
    		index=object==o||(o!=null&&o.equals(object))?i:-1;
    	}

    	_currentIndex=index;
    	_currentObject=object;
    	return index;
    }

    /**
     * Returns a list iterator of the elements in this list (in proper
     * sequence).
     * @see java.util.List#listIterator()
     */
    public ListIterator listIterator()
    {
	return listIterator(0);
    }

    /**
     * Returns a list iterator of the elements in this list (in proper
     * sequence), starting at the specified position.
     * @see java.util.List#listIterator(int)
     */
    public ListIterator listIterator(int index)
    {
        return new ListIterator()
	    {
            	private int _i = index;
                private int _current=-1;

                /** Inserts the specified element into the list.*/
                public void add(Object o)
                {
                    ListObjectStore.this.add(_i++, o);
                }
            
                /** Returns true if the iteration has more elements. */
                public boolean hasNext()
                {
                    return _i < size();
                }

                /** Returns true if this list iterator has more elements when traversing the list in the reverse direction. */
                public boolean hasPrevious()
                {
                    return _i > 0;
                }
            
                /** Returns the next element in the iteration. */
                public Object next()
                {
                    try
                    {
                    	_current=_i;
                        return ListObjectStore.this.get(_i++);
                    }
                    catch (IndexOutOfBoundsException e)
                    {
		                throw new NoSuchElementException();
                    }
                }

                /** Returns the index of the element that would be returned by a subsequent call to next. */
                public int nextIndex()
                {
                    return _i;
                }

                /** Returns the previous element in the list. */
                public Object previous()
                {
                    if (!hasPrevious())
                        throw new NoSuchElementException();
                    try
                    {
                        Object o=ListObjectStore.this.get(_i-1);
                    	_current=--_i;
                        return o;
                    }
                    catch (IndexOutOfBoundsException e)
                    {
		                throw new NoSuchElementException();
                    }
                }

                /** Returns the index of the element that would be returned by a subsequent call to previous. */
                public int previousIndex()
                {
                    return _i-1;
                }
            
                /**
         	 * Removes the element at the current position of the iterator.
         	 * @throws IllegalStateException if the current position has been
         	 *         marked as invalid.
                 */
                public void remove()
                {
                    if (_current==-1)
                        throw new IllegalStateException();
                    ListObjectStore.this.remove(_current);
                    if (_current<_i)
                        _i--;
                    _current=-1;
                }
            
                /** Replaces the element at the current position of the iterator with the specified element. */
                public void set(Object o)
                {
                    ListObjectStore.this.set(_current,o);
                }
            };
    }

    /**
     * Returns a new list holding the elements of this list between the specified
     * <tt>fromIndex</tt>, inclusive, and <tt>toIndex</tt>, exclusive.  (If
     * <tt>fromIndex</tt> and <tt>toIndex</tt> are equal, the returned list is
     * empty.)  The returned list is created by {@link #createSubList(int, int)}.
     * @see java.util.List#subList(int, int)
     */
    public List subList(int fromIndex, int toIndex)
    {
	    ListObjectStore sublist = createSubList(fromIndex, toIndex);
        return sublist;
    }
    
    /**
     * Increases the capacity of the underlying list, if this instance
     * is backed by an ArrayList.
     * 
     * @param minCapacity
     *            the desired minimum capacity.
     */
    public void ensureCapacity(int minCapacity)
    {
    	List list = getList();
    	
        if (list instanceof ArrayList)
        {
            ((ArrayList) list).ensureCapacity(minCapacity);
        }
    }
    
    /**
     * Sets the size of the collection to the specified size.  If the size is 
     * greater than the current size then nulls are added.  If the size is less
     * than the current size then elements are removed from the end.
     * @param newSize the target size of the collection
     */
    public void setSize(int newSize)
    {
    	ensureCapacity(newSize);

        List list = getList();

        while (list.size()<newSize)
        {
            // Padding bypasses serialization entirely. The padded positions read back as null.
            list.add(null);
        }
        
        while (list.size()>newSize)
        {
            // Trimming does not call removeObject, so stored data for trimmed entries stays
            // behind.
            list.remove(list.size()-1);
        }
        if (_currentIndex>=newSize)
        {
            _currentIndex=-1;
            _currentObject=null;
        }
    }
    
    /*
     * Object manipulators.
     */

    protected Entry add(Object o, boolean lock)
    {
    	Entry entry=null;
	
		try
		{
		    byte[] bytes = serialize(o);
		    // Null or empty output gets no Entry and does not move _length.
		    if (bytes!=null&&bytes.length>0)
		    {
				// Offsets accumulate. For example, 50 bytes then 30 bytes give entries 0..50 and
				// 50..80, and _length ends at 80.
				entry = new Entry(_length, bytes);
				_length += bytes.length;
		    }
		}
		catch (Exception e)
		{
		}
	
		// Any serialization exception is swallowed, and the caller receives null.
		return entry;
    }

    protected Object get(Entry entry, boolean lock)
    {
    	Object value=null;
    	
    	try
    	{
		    value = deserialize(entry);
    	}
    	catch (Exception e)
    	{
    		// Any failure to rebuild the object reads as null rather than throwing.
    		value=null;
    	}
    	
    	return value;
    }
    
    /**
     * Returns the object's bytes. Null or an empty array means nothing is stored.
     */
    protected abstract byte[] serialize(Object value)
    throws Exception;
    
	/**
	 * Rebuilds the object from the entry, using its cached bytes or its start and size.
	 */
	protected abstract Object deserialize(Entry entry)
	throws Exception;
    
    /**
     * Returning false keeps the entry in the index list.
     */
    protected abstract boolean removeObject(Entry entry);
    /**
     * Returning false leaves the index list untouched on clear().
     */
    protected abstract boolean removeObjects();
    
    /**
     * Builds an independent store holding copies of the elements from fromIndex up to, but not
     * including, toIndex.
     */
    protected abstract ListObjectStore createSubList(int fromIndex, int toIndex);
}
