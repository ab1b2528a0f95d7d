package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * An IdentityList is used when the order of items is needed to be preserved, the uniqueness of its items needs to be enforced, and equality of its items is determined by ==, not equals.
 * Note that like its family members, IdentityMap, IdentitySet, etc, this class does not actually provide the full contract of, say, java.util.List, and so intentionally does not implement the List
 * interface.
 */

public final class IdentityList
{
	/**
	 * The backing array used by this <tt>IdentityList</tt>.
	 */
    private Object[] _elementData;
    
    /**
     * The number of elements in this list.
     */
    private int _size;
    
    /**
     * Constructs an empty list with the specified initial capacity.
     *
     * @param  initialCapacity  the initial capacity of the list.
     * @exception IllegalArgumentException if the specified initial capacity
     *            is negative
     */
    public IdentityList(int initialCapacity)
    {
	// The no-argument constructor passes 10 here.
	super();
	if (initialCapacity < 0)
	{
	    MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("IdentityList.IllegalCapacity.fmt.txt", Integer.toString(initialCapacity));
	    throw new IQueryServicesIllegalArgumentException(msg);
	}
	this._elementData = new Object[initialCapacity];
    }
    
    /**
     * Constructs an empty list with an initial capacity of ten.
     */
    public IdentityList()
    {
	this(10);
    }

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer("[");
		for (int i=0; i<this._size; i++)
		{
			sb.append(i==0 ? "" : ",").append(this._elementData[i]);
		}
		sb.append("]");
		return sb.toString();
	}
    
    /**
     * Constructs a list containing the elements of the specified
     * collection, in the order they are returned by the
     * collection's iterator.
     *
     * @param c the collection whose elements are to be placed into this list.
     * @throws NullPointerException if the specified collection is null.
     */
    public IdentityList(Collection c)
    {
	// Duplicates in c are kept here, unlike add and addAll, which skip elements already present.
	_size = c.size();
	// Allow 10% room for growth 
	_elementData = 
	    new Object[(int) Math.min(((long)_size)*110/100, Integer.MAX_VALUE)];

	c.toArray(_elementData);
    }

    private int indexOf(Object obj)
    {
	int size = this._size;
	for (int i=0; i<size; i++)
	{
	    // Elements match by identity, not equals. A single null can be stored and found.
	    if (this._elementData[i] == obj)
	    {
		return i;
	    }
	}
	return -1;
    }
    
    public boolean contains(Object obj)
    {
	return indexOf(obj) != -1;
    }

    public Object get(int index)
    {
	RangeCheck(index);
	return _elementData[index];
    }

    private void RangeCheck(int index)
    {
	// Indexes are checked against _size, not against the array's capacity.
	if (!(index < this._size && index >= 0) )
	{
	    String msg = IQMetadataResourceBundle.getMessageString("IdentityList.IndexAndSize.fmt.txt", Integer.toString(index), Integer.toString(this._size));
	    throw new IndexOutOfBoundsException(msg);
	}
    }


    public boolean add(Object obj)
    {
	boolean added = false;
	// contains is a linear scan, so add costs O(n) and addAll costs O(n*m).
	if (!contains(obj))
	{
	    this.ensureCapacity(this._size+1);
	    this._elementData[this._size++] = obj;
	    added = true;
	}
	return added;
    }

    public void addAll(Collection c)
    {
	Iterator it = c.iterator();
	while (it.hasNext())
	{
        Object obj = it.next();
	    this.add(obj);
	}
    }

    public void remove(Object obj)
    {
	int index = indexOf(obj);
	if (index >= 0)
	{
	    // Later elements shift left to keep their order, and the freed last slot is cleared.
	    int numMoved = this._size - index - 1;
	    if (numMoved > 0)
	    {
		System.arraycopy(this._elementData, index+1, this._elementData, index, numMoved);
	    }
	    this._elementData[--this._size] = null; 
	}
    }
    
    public List toList()
    {
	ArrayList out = new ArrayList(this._size);
	for (int i=0; i<this._size; i++)
	{
	    out.add(this._elementData[i]);
	}
	return out;
    }
    
    private void ensureCapacity(int minCapacity)
    {
	int oldCapacity = this._elementData.length;

	if (minCapacity > oldCapacity)
	{
	    Object oldData[] = this._elementData;
	    // Capacity grows by half plus one: 10 becomes 16, and 0 becomes 1, so lists built from an
	    // empty collection can still grow.
	    int newCapacity = (oldCapacity * 3)/2 + 1;

	    if (newCapacity < minCapacity)
	    {
		newCapacity = minCapacity;
	    }
	    
	    this._elementData = new Object[newCapacity];
	    System.arraycopy(oldData, 0, this._elementData, 0, this._size);
	}
    }

    public int size()
    {
	return _size;
    }
}
