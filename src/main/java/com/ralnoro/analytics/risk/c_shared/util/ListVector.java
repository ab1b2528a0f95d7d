package com.ralnoro.analytics.risk.c_shared.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * <p> An expedient utility class that provides a <code>Vector</code>
 * interface pattern around the <code>java.util.List</code> interface
 * . Use of this class to provide <code>Vector</code> representation
 * of <code>List</code> (or generally, <code>Collection</code>) data 
 * is expedient, but it should be deprecated in lieu of supporting method
 * signatures based on <code>List</code> or <code>Collection</code> interface.
 * </p>
 */
public class ListVector extends Vector
{
	/** convert the list argument to a Vector */
	public static Vector toVector(List list)
	{
		// A Vector is returned as is. Any other list is wrapped and stays backed by it.
		Vector vector = list instanceof Vector ? (Vector)list : new ListVector(list);
		return vector;
	}
	
	/** convert the vector argument to a List */
	public static List toList(Vector vector)
	{
		return vector instanceof ListVector ? ((ListVector)vector).getList() : vector;
	}
	
	/** List (or Collection) referent */
	private List _list;

	/** logical size of the vector */
	private int _size;
	
	/**
	 * Construct the instance given the list of items.  The sizeable
	 * data structure of choice is an <code>ArrayList</code>...make it yours
     * by overriding the <code>createList()</code> method.
	 * @param list the list of items.
	 */
	public ListVector(List list)
	{
		// Vector's own storage stays unused; size and elements come from _list and _size.
		// createList() runs during construction, before any subclass field initializers.
		_list = list != null ? list : createList();
		_size = _list.size();
		// convert nested List's to Vector's
		for (int i=0;i<size();i++)
		{
			// Nested lists are replaced in the referent list itself, so the caller's list holds
			// ListVector elements afterwards.
			Object object = get(i);
			Vector vector = null;
			if (object instanceof List)
			{
				vector = toVector((List)object);
				if (object != vector)
				{
					set(i, vector);
				}
			}
		}
	}
	
	/** Get the referent list */
	public List getList()
	{
		return _list;
	}
	
	/** Create the referent list when none is given */
	protected List createList()
	{
		return new ArrayList();
	}
	
	/* (non-Javadoc)
	 * @see java.util.List#add(int, java.lang.Object)
	 */
	public void add(int index, Object element)
	{
		// Overwrites rather than inserts, padding with nulls as needed. On size 3, add(5, x) gives
		// nulls at 3 and 4, x at 5, and size 6, while add(1, x) replaces element 1.
		// insertElementAt and addAll(int, ...) inherit this.
		ensureCapacity(index+1);
		setElementAt(element, index);
	}

	/* (non-Javadoc)
	 * @see java.util.List#add(java.lang.Object)
	 */
	public boolean add(Object o)
	{
		int index = size();
		add(index, o);
		return true;
	}

	/* (non-Javadoc)
	 * @see java.util.List#addAll(java.util.Collection)
	 */
	public boolean addAll(Collection collection)
	{
		for (Iterator iterator=collection.iterator();iterator.hasNext();)
		{
			add(iterator.next());
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see java.util.List#addAll(int, java.util.Collection)
	 */
	public boolean addAll(int index, Collection collection)
	{
		for (Iterator iterator=collection.iterator();iterator.hasNext();)
		{
			add(index++, iterator.next());
		}
		return true;
	}
	
	/* (non-Javadoc)
	 * @see java.util.Vector#addElement(java.lang.Object)
	 */
	public void addElement(Object obj)
	{
		add(obj);
	}
	
	/* (non-Javadoc)
	 * @see java.util.Vector#capacity()
	 */
	public int capacity()
	{
		 // Capacity is the referent's size, which ensureCapacity and trimToSize keep equal to
		 // _size.
		 return _list.size();
	}

	/* (non-Javadoc)
	 * @see java.util.List#clear()
	 */
	public void clear()
	{
		_list.clear();
		_size = 0;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone()
	{
		// A shallow copy that shares _list with the original, so both see the same elements and
		// equals() reports them equal.
		ListVector v = (ListVector)super.clone();
		return v;
	}
	
	/* (non-Javadoc)
	 * @see java.util.List#contains(java.lang.Object)
	 */
	public boolean contains(Object o)
	{
		return indexOf(o) > -1;
	}

	/* (non-Javadoc)
	 * @see java.util.List#containsAll(java.util.Collection)
	 */
	public boolean containsAll(Collection collection)
	{
		for (Iterator iterator=collection.iterator();iterator.hasNext();)
		{
			if (!contains(iterator.next()))
			{
				return false;
			}
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see java.util.Vector#copyInto(java.lang.Object[])
	 */
	public void copyInto(Object[] anArray)
	{
		for (int i=0;i<size();i++)
		{
			anArray[i] = get(i);
		}
	}
	
	/* (non-Javadoc)
	 * @see java.util.Vector#elementAt(int)
	 */
	public Object elementAt(int index)
	{
		return get(index);
	}
	
	/* (non-Javadoc)
	 * @see java.util.Vector#elements()
	 */
	public Enumeration elements()
	{
		return new Enumeration()
		{
			private int _i = 0;
			public boolean hasMoreElements()
			{
				return _i < ListVector.this.size();
			}
			public Object nextElement()
			{
				if (!hasMoreElements())
				{
					throw new NoSuchElementException();
				}
				return ListVector.this.get(_i++);
			}
		};
	}
	
	/* (non-Javadoc)
	 * @see java.util.Vector#ensureCapacity(int)
	 */
	public void ensureCapacity(int minCapacity)
	{
		// Grows the referent and the logical size together, one null at a time.
		while (_list.size() < minCapacity)
		{
			_list.add(null);
			_size++;
		}
	}
	
	/* (non-Javadoc)
	 * @see java.util.Vector#firstElement()
	 */
	public Object firstElement()
	{
		return get(0);
	}
	
	/* (non-Javadoc)
	 * @see java.util.List#get(int)
	 */
	public Object get(int index)
	{
		// Only the upper bound is checked here; a negative index is left to the referent list.
		if (index < size())
		{
			Object value = _list.get(index);
			return value;
		}
		else
		{
			throw new IndexOutOfBoundsException(index + ">=" + size());
		}
	}
	
	/* (non-Javadoc)
	 * @see java.util.List#equals(java.lang.Object)
	 */
	public boolean equals(Object o)
	{
		// Equal only when both wrap the very same referent list; element-wise equality is not
		// considered.
		if (!(o instanceof ListVector))
		{
			return false;
		}
		else
		{
			ListVector lv = (ListVector)o;
			return _list == lv._list;
		}
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{
		return super.hashCode();
	}
	
	/* (non-Javadoc)
	 * @see java.util.Vector#indexOf(java.lang.Object)
	 */
	public int indexOf(Object o)
	{
		return indexOf(o, 0);
	}
	
	/* (non-Javadoc)
	 * @see java.util.Vector#indexOf(java.lang.Object, int)
	 */
	public int indexOf(Object o, int index)
	{
		for (int i=index;i<size();i++)
		{
			Object object = get(i);
			// The identity test comes first, so a null element matches a null argument.
			if (object == o)
			{
				return i;
			}
			if (object != null && object.equals(o))
			{
				return i;
			}
		}
		return -1;
	}
	
	/* (non-Javadoc)
	 * @see java.util.Vector#insertElementAt(java.lang.Object, int)
	 */
	public void insertElementAt(Object o, int index)
	{
		add(index, o);
	}
	
	/* (non-Javadoc)
	 * @see java.util.List#isEmpty()
	 */
	public boolean isEmpty()
	{
		return size() < 1;
	}
	
	/* (non-Javadoc)
	 * @see java.util.Vector#lastElement()
	 */
	public Object lastElement()
	{
		return get(size()-1);
	}
	
	/* (non-Javadoc)
	 * @see java.util.Vector#lastIndexOf(java.lang.Object)
	 */
	public int lastIndexOf(Object o)
	{
		return lastIndexOf(o, size()-1);
	}

	/* (non-Javadoc)
	 * @see java.util.Vector#lastIndexOf(java.lang.Object, int)
	 */
	public int lastIndexOf(Object o, int index)
	{
		if (index < size())
		{
			for (int i=index;i>=0;i--)
			{
				Object object = get(i);
				if (object == o)
				{
					return i;
				}
				if (object != null && object.equals(o))
				{
					return i;
				}
			}
			return -1;
		}
		else
		{
			throw new IndexOutOfBoundsException(index + ">=" + size());
		}
	}

	/* (non-Javadoc)
	 * @see java.util.List#remove(int)
	 */
	public Object remove(int index)
	{
		if (index < size())
		{
			int size = _list.size();
			Object o = _list.remove(index);
			// _size drops only if the referent actually shrank.
			if (size != _list.size())
			{
				_size--;
			}
			return o;
		}
		else
		{
			throw new IndexOutOfBoundsException(index + ">=" + size());
		}
	}

	/* (non-Javadoc)
	 * @see java.util.List#remove(java.lang.Object)
	 */
	public boolean remove(Object o)
	{
		int index = indexOf(o);
		if (index == -1)
		{
			return false;
		}
		else
		{
			int size = size();
			remove(index);
			return size != size();
		}
	}
	
	/* (non-Javadoc)
	 * @see java.util.List#removeAll(java.util.Collection)
	 */
	public boolean removeAll(Collection c)
	{
		int size = size();
		for (Iterator iterator=c.iterator();iterator.hasNext();)
		{
			remove(iterator.next());
		}
		return size != size();
	}
	
	/* (non-Javadoc)
	 * @see java.util.Vector#removeAllElements()
	 */
	public void removeAllElements()
	{
		clear();
	}
	
	/* (non-Javadoc)
	 * @see java.util.Vector#removeElement(java.lang.Object)
	 */
	public boolean removeElement(Object o)
	{
		return remove(o);
	}
	
	/* (non-Javadoc)
	 * @see java.util.Vector#removeElementAt(int)
	 */
	public void removeElementAt(int index)
	{
		remove(index);
	}
	
	/* (non-Javadoc)
	 * @see java.util.AbstractList#removeRange(int, int)
	 */
	protected void removeRange(int fromIndex, int toIndex)
	{
		int lastIndex = size() - 1;
		if (fromIndex > lastIndex)
		{
			throw new ArrayIndexOutOfBoundsException(
			    fromIndex + ">=" + size());
		}
		else if (toIndex > lastIndex)
		{
			throw new ArrayIndexOutOfBoundsException(
			    fromIndex + ">=" + size());
		}
		// toIndex is treated as inclusive and must be at most size()-1. Removing from the top
		// keeps lower indices valid: removeRange(1, 3) on size 5 leaves 2 elements.
		for (int i=toIndex;i>=fromIndex;i--)
		{
			remove(i);
		}
	}
	
	/* (non-Javadoc)
	 * @see java.util.List#retainAll(java.util.Collection)
	 */
	public boolean retainAll(Collection c)
	{
		int size = size();
		// Works from a snapshot array. Each rejected slot removes the first equal occurrence, so
		// duplicates are removed one per slot.
		Object o[] = toArray();
		for (int i=0;i<o.length;i++)
		{
			if (!c.contains(o[i]))
			{
				remove(o[i]);
			}
		}
		return size != size();
	}

	public Object set(int index, Object o)
	{
		if (index < size())
		{
			o = _list.set(index, o);
			return o;
		}
		else
		{
			throw new IndexOutOfBoundsException(index + ">=" + size());
		}
	}
	
	/* (non-Javadoc)
	 * @see java.util.Vector#setElementAt(java.lang.Object, int)
	 */
	public void setElementAt(Object o, int index)
	{
		// Plain lists are wrapped so nested lists always appear as Vectors.
		if (o instanceof List && !(o instanceof ListVector))
		{
			o = toVector((List)o);
		}
		set(index, o);
	}
	
	/* (non-Javadoc)
	 * @see java.util.Vector#setSize(int)
	 */
	public void setSize(int newSize)
	{
		// Growing pads with nulls. Shrinking sets _size first and then trimToSize() removes the
		// tail from the referent: setSize(2) on size 5 deletes elements 2 to 4.
		ensureCapacity(newSize);
		_size = newSize;
		trimToSize();
	}
	
	/* (non-Javadoc)
	 * @see java.util.Vector#size()
	 */
	public int size()
	{
		return _size;
	}

	/* (non-Javadoc)
	 * @see java.util.List#subList(int, int)
	 */
	public List subList(int fromIndex, int toIndex)
	{
		int lastIndex = size() - 1;
		if (fromIndex > lastIndex + 1)
		{
			throw new ArrayIndexOutOfBoundsException(
			    fromIndex + ">=" + size());
		}
		else if (toIndex > lastIndex + 1)
		{
			throw new ArrayIndexOutOfBoundsException(
			    fromIndex + ">=" + size());
		}
		// The result is a view of the referent, and toIndex is exclusive, at most size(). Its
		// constructor wraps nested lists in place, writing through to this list.
		List l =_list.subList(fromIndex, toIndex);
		return new ListVector(l);
	}

	/* (non-Javadoc)
	 * @see java.util.List#toArray()
	 */
	public Object[] toArray()
	{
		return toArray(new Object[0]);
	}

	/* (non-Javadoc)
	 * @see java.util.List#toArray(java.lang.Object[])
	 */
	public Object[] toArray(Object a[])
	{
		// With a null argument and an empty vector no array is allocated, so null is returned. A
		// larger given array keeps its slots past size() untouched.
		int length = a == null ? 0 : a.length;
		int size = size();
		if (length < size)
		{
			Class c = (a == null) ? Object.class : a.getClass().getComponentType();
			a = (Object []) Array.newInstance(c, size);
		}
		if (a == null)
		{
			return a;
		}
		for (int i=0;i<size;i++)
		{
			a[i] = get(i);
		}
		return a;
	}
	
	/* (non-Javadoc)
	 * @see java.util.Vector#toString()
	 */
	public String toString()
	{
		return super.toString();
	}

	/* (non-Javadoc)
	 * @see java.util.List#iterator()
	 */
	public Iterator iterator()
	{
		return new Iterator()
		{
			private int _i = 0;
			private int _last = -1;
			public boolean hasNext()
			{
				return _i < ListVector.this.size();
			}
			public Object next()
			{
				if (!hasNext())
				{
					throw new NoSuchElementException();
				}
				_last = _i;
				return ListVector.this.get(_i++);
			}
			public void remove()
			{
				if (_last < 0)
				{
					throw new IllegalStateException();
				}
				ListVector.this.remove(_last);
				_i = _last;
				_last = -1;
			}
		};
	}

	/* (non-Javadoc)
	 * @see java.util.Vector#trimToSize()
	 */
	public void trimToSize()
	{
		// Destructive: removes trailing elements from the referent until its size equals _size.
		while (capacity() > size())
		{
			_list.remove(_list.size()-1);
		}
	}
	
	/**
	 * Run an example using the class.
	 */
	public static void main(String[] args)
	{
		// Builds a 10x10 list of lists and wraps it, so the nested-list conversion runs. The
		// result is not used.
		List rows = new ArrayList();
		for (int i=0;i<10;i++)
		{
			List row = new ArrayList();
			rows.add(row);
			for (int j=0;j<10;j++)
			{
				row.add("(" + i + ", " + j + ")");
			}
		}
		toVector(rows);
	}
}
