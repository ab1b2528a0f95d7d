package com.ralnoro.analytics.cmp.util;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * <p>
 * An ordered collection (also known as a ordered map) with optional key
 * association.  Each entry in the list is accessed by its index as defined in 
 * the interface <code>java.util.List</code> or by a key.  The key is optional
 * and is assigned by the user.  However, both the index and the key values
 * must be unique within the list.
 * </p>
 * <p>
 * In addition to the methods defined in the <code>java.util.List</code>
 * interface, <code>MappedList</code> declares the 
 * methods documented below.  The additional methods are similar to the methods 
 * in <code>java.util.List</code> but modified to use a key to reference the 
 * elements.
 * </p>
 * <ul>
 * <li> additional list methods, <code>void add(String, Object)</code>,
 * <code>void add(int, String, Object)</code>, <code>boolean containsKey(String)</code>, <code>Object set(String, Object)</code>,
 *  <code>Object set(int, String, Object)</code>, <code>Object remove(String)</code></li>
 * <li>added methods, <code>Iterator keys()</code>, <code>ListIterator keysListIterator()</code>,<br>
 * <code>Iterator entries()</code>, <code>ListIterator entriesListIterator()</code></li>
 * </ul>
 *
 */
public interface MappedList extends List {

	/** Inserts the specified element at the end of the list with the specified
	 * key.  The list does not allow mapped collection to contain duplicate keys.
	 *
	 * @param key the key to which the specified value is to be associated
	 * @param element element to be appended to the MappedList.
	 */
	public void add(String key, Object element);

	/** Inserts the specified element at the specified position in this list.
	 *
	 * Shifts the element currently at that position (if any) and any
	 * subsequent elements to the right (adds one to their indices).
	 *
	 * @param index index at which the element is to be inserted.
	 * @param key the key to which the specified value is to be associated
	 * @param element element to be inserted.
	 * @exception IndexOutOfBoundsException if index is out of range
	 * (<code>index < 0 || index > size()</code>). */
	public void add(int index, String key, Object element);

	/** Checks if <code>MappedList</code> contains the specified key.
	 *
	 * @param key key whose presence in the <code>MappedList</code> is to be tested
	 * @return <code>true</code> if the <code>MappedList</code> contains the
	 * specified key.
	 */
	public boolean containsKey(String key);

	/** Retrieves the element mapped to the specified key in the <code>MappedList</code>.
	 *
	 * @param key key whose presence in the <code>MappedList</code> is to be tested
	 * @return the element mapped to the specified key
	 * @exception NoSuchElementException  if there is no element that is mapped to the
	 * specified key or if this collection does not contain the key.
	 */
	public Object get(String key);

	/** Replaces the object that is mapped to a key is the <code>MappedList</code>
	 * if there exists a mapping, otherwise it adds a mapping.
	 *
	 * @param key key whose presence in the <code>MappedList</code> is to be tested
	 * @param element element to be appended to the MappedList.
	 * @return the old object associated with the key if such a mapping exists
	 * otherwise <code>null</code>
	 */
	public Object set(String key, Object element);

	/** Replaces the object an index and a key in the <code>MappedList</code>
	 * if there exists a mapping, otherwise it adds a mapping.
	 *
	 * @param index the index where the new object will be inserted to.
	 * @param key key whose presence in the <code>MappedList</code> is to be tested
	 * @param element element to be appended to the MappedList.
	 * @return the old object associated with the key if such a mapping exists
	 * otherwise <code>null</code>
	 * @exception IndexOutOfBoundsException if index is out of range
	 * (<code>index < 0 || index > size()</code>).
	 */
	public Object set(int index, String key, Object element);

	/** Removes an element for a specified key.  If the <code>MappedList</code>
	 * contains the specified key, then the element and key are <em>unmapped</em> 
	 * and the element is removed from the <code>MappedList</code>.
	 *
	 * @param key to a node in the collection
	 * @return element that was mapped to the specified key.
	 */
	public Object remove(String key);

	/** Gets an <code>MappedList.Entry</code> for a specified index in the list.
	 *
	 * @param index index at which the element is located.
	 * @return MappedList.Entry
	 * @exception IndexOutOfBoundsException if index is out of range
	 * (<code>index < 0 || index >= size()</code>). 
	 */
	public MappedList.Entry getEntry(int index);

	/** Gets an <code>MappedList.Entry</code> for a specified key in the list.
	 *
	 * @param key to a node in the collection
	 * @return the <code>MappedList.Entry</code> for a specified key.
	 * @exception NoSuchElementException  if there is no element that is mapped to the
	 * specified key or if this collection does not contain the key.
	 */
	public MappedList.Entry getEntry(String key);

	/** Gets the key mapped at the specified index.
	 *
	 * @param index to a node in the collection
	 * @return key mapped at the specified index
	 * @exception IndexOutOfBoundsException if index is out of range
	 * (<code>index < 0 || index >= size()</code>). 
	 */
	public String getKey(int index);

	/** Searches the <code>MappedList</code> for the specified key.
	 *
	 * @param key key to search for the <code>MappedList</code>
	 * @return the index of the key in the list
	 * @exception NoSuchElementException  if there is no element that is mapped to the
	 * specified key or if this collection does not contain the key.
	 */
	public int getIndex(String key);

	/** Returns an iterator over the keys in the <code>MappedList</code>.
	 *
	 * @return Iterator 
	 */
	public Iterator keys();

	/** Returns an List iterator of the keys in the <code>MappedList</code>.
	 *
	 * @return ListIterator
	 */
	public ListIterator keysListIterator();

	/** Returns an iterator over the entries in the <code>MappedList</code>.
	 *
	 * @return Iterator 
	 */
	public Iterator entries();	

	/** Returns an List iterator of the entries in the <code>MappedList</code>.
	 *
	 * @return ListIterator
	 */
	public ListIterator entriesListIterator();

	/** Creates an Entry for the <code>MappedList</code>.
	 *
	 * @param index the index in the list
	 * @param key the key to be mapped with the value
	 * @param value the object to be mapped to key
	 * @param valueClass the <code>Class</code> of the value, if <code>null</code>
	 * then the default value is used. 
	 * @return the <code>MappedList.Entry</code> instance
	 */
	public MappedList.Entry createEntry(int index, String key, Object value, Class valueClass);

	/** Modifies an Entry for the <code>MappedList</code>.
	 *
	 * @param index the index in the list
	 * @param key the key to be mapped with the value
	 * @param value the object to be mapped to key
	 * @param valueClass the <code>Class</code> of the value, if <code>null</code>
	 * then the default value is used. 
	 * @return the <code>MappedList.Entry</code> instance
	 */
	public MappedList.Entry updateEntry(int index, String key, Object value, Class valueClass);

	/**
	 * The key and index identify the node.  This class creates a node in a
	 * <code>MappedList</code>.
	 */
	public abstract class Entry extends Number {

		/** Stores the index mapped to the key in the <code>MappedList</code> */
		private transient int _index;

		/** This is the key associated with the index. */
		private String _key;

		/** the value object */
		private Object _value;

		/** the type of value */
		private Class _class;

		/** Creates an empty <code>Entry</code> */
		protected Entry() {
			// -1 means no index. The constructor then skips setIndex, so getIndex() reports 0, not
			// -1.
			this(-1, null, null);
		}

		/** Creates an <code>Entry</code> that has an index and value
		 * assigned to it.
		 *
		 * @param index the <code>MappedList</code> index
		 * @param value the value associated with index
		 */
		protected Entry(int index, Object value) {
			this(index, null, value);
		}

		/** Creates an <code>Entry</code> that has an key and value
		 * assigned to it.
		 *
		 * @param key node key to be assign
		 * @param value the value associated with the key
		 */
		protected Entry(String key, Object value) {
			this(-1, key, value);
		}

		/** Creates an <code>Entry</code> that has an map to key and index
		 * and contains a value object.
		 *
		 * @param index the <code>MappedList</code> index
		 * @param key node key to be assign
		 * @param value the value associated with index
		 */
		protected Entry(int index, String key, Object value) {
			super();
			// Only a non-negative index is stored. Any other value leaves the field at its default
			// of 0.
			if (index > -1) {
				setIndex(index);
			}
			// A null key or value skips its setter, so an overriding setter is never called with
			// null from here.
			if (key != null) {
				setKey(key);
			}
			if (value != null) {
				setValue(value);
			}
		}

		/* (non-Javadoc)
		 * @see java.lang.Number#doubleValue()
		 */
		public double doubleValue() {
			return (double)intValue();
		}

		/* (non-Javadoc)
		 * @see java.lang.Number#floatValue()
		 */
		public float floatValue() {
			return (float)intValue();
		}

		/* (non-Javadoc)
		 * @see java.lang.Number#longValue()
		 */
		public long longValue() {
			return (long)intValue();
		}

		/* (non-Javadoc)
		 * @see java.lang.Number#intValue()
		 */
		public int intValue() {
			// The Number value of an Entry is its list index; doubleValue, floatValue and
			// longValue all widen it.
			return getIndex();
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString() {
			// Formatted as key/index= value, for example "a/2= x", with "null" for a missing key
			// or value.
			StringBuffer sb = new StringBuffer();
			sb.append(getKey());
			sb.append("/");
			sb.append(getIndex());
			sb.append("= ");
			sb.append(getValue());
			return sb.toString();
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		public boolean equals(Object o) {
			if (!(o instanceof Entry)) {
				return false;
			} else if (o == this) {
				return true;
			} else {
				Entry e = (Entry)o;
				// Equality uses the index alone and ignores key, value and value class. Entries at
				// index 3 of two different lists are equal.
				return e.intValue() == intValue();
			}
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		public int hashCode() {
			return intValue();
		}

		/** Gets the index assigned to the <code>Entry</code> in the
		 * <code>MappedList</code>.
		 *
		 * @return int the value of the integer field
		 */
		public int getIndex() {
			// _index is transient, so a deserialized Entry reports 0 until setIndex is called
			// again.
			return _index;
		}

		/** Gets the node's key assigned to the <code>Entry</code> in the
		 * <code>MappedList</code>.
		 *
		 * @return MappedList.key
		 */
		public String getKey() {
			return _key;
		}

		/** Gets the node's value assigned to the <code>Entry</code> in the
		 * <code>MappedList</code>.
		 *
		 * @return Object MappedList.value
		 */
		public Object getValue() {
			return _value;
		}

		/** gets the class of the value
		 *
		 * @return Class the class set for the value, else the class of the value
		 * object, else <code>Object.class</code>.
		 */
		public Class getValueClass() {

			// an explicitly set class wins over the value's class
			if (_class != null) {
				// An explicitly set class wins, then the runtime class of the value, then
				// Object.class when both are null.
				return _class;
			} else if (_value != null) {
				return _value.getClass();
			}

			// return a default value as anything mapped to a key is a object (definitions)
			return Object.class;
		}

		/** Sets the index assigned to the <code>Entry</code> in the
		 * <code>MappedList</code>.
		 *
		 * @param index the index to set
		 */
		protected void setIndex(int index) {
			_index = index;
		}

		/** Sets the key assigned to the <code>Entry</code>
		 * in the <code>MappedList</code>.
		 *
		 * @param key the key to set
		 */
		protected void setKey(String key) {
			_key = key;
		}

		/** Sets the value assigned to the <code>Entry</code> in the
		 * <code>MappedList</code>.
		 *
		 * @param value the value to set
		 */
		protected void setValue(Object value) {
			_value = value;
		}

		/** set the value <code>Class</code> that the <code>Entry</code> value object
		 * is assignable from
		 *
		 * @param clazz the class object
		 * @exception IllegalArgumentException if clazz and the value assigned are not
		 * <code>null</code> and the new class is not assignable from the value object's
		 * class.
		 */
		protected void setValueClass(Class clazz) {

			// nothing to do if the class is unchanged
			if (_class != null && _class.equals(clazz)) {
				// A null argument does not take this shortcut, because equals(null) is false.
				return;
			}

			// if the new class isn't null and the value is already set and
			// the new class is not assignable from the value's class - error
			if (_value == null) {
				// With no value set, any class, including null, is stored without a check. With a
				// value set, a null class is ignored and the previous class is kept.
				_class = clazz;
			} else if (clazz != null) {

				// the object was already set to an object and the new class type is passed
				Class c = _value.getClass();
				// For example, a value of type Integer accepts Number, but String throws
				// IllegalArgumentException and leaves the old class in place.
				if (!clazz.isAssignableFrom(c)) {
					throw new IllegalArgumentException(String.valueOf(clazz));
				}

				// set the new class type as the object's type is assignable from the new class type
				_class = clazz;
			}
		}
	}
}
