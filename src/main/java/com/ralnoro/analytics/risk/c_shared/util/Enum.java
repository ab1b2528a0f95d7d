package com.ralnoro.analytics.risk.c_shared.util;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

/**
 * <p> A class to represent a range of string names mapped to integer indices.
 * </p>
 */
public class Enum
{
	/**
	 * Upper-cases both names, then compares collation keys from the default-locale Collator. As
	 * the TreeMap order for case-insensitive enums, names equal under it share one entry, so "Foo"
	 * and "foo" are reported as a duplicate name.
	 */
	protected static final Comparator CASE_INSENSITIVE_ORDER = new Comparator()
	{
		private Collator _collator = Collator.getInstance();
		public int compare(Object o1, Object o2)
		{
			String s1 = ((String) o1).toUpperCase();
			String s2 = ((String) o2).toUpperCase();
			CollationKey k1=_collator.getCollationKey(s1);
			CollationKey k2=_collator.getCollationKey(s2);
			return k1.compareTo(k2);
		}
	};
	
	/** comparator to compare the values */
	protected Comparator _valueComparator = new Comparator()
	{
		public int compare(Object o1, Object o2)
		{
			String s1 = (String)o1;
			String s2 = (String)o2;
			int v1 = valueOf(s1);
			int v2 = valueOf(s2);
			return (v1 == v2) ? s1.compareTo(s2) : (v1 > v2) ? 1 : -1;
		}
	};
	
	/** a Map of values to their indices (ordinals) */
	private Map _enum;

	/** a string comparator to ignore case */
	private Comparator _comparator;
	
	/**
	 * Construct a new <code>Enum</code> instance from the starting string.
	 * An enumeration consists of a comma-delimited sequence of
	 * names, each mapped to a unique value.
	 * The implementation trims all leading and trailing whitespace
	 * from all names.
	 * The names in the enumeration are case sensitive.
	 * <pre>
	 * Example: Foo, Bar, Baz -or-
	 *          Foo = 1, Bar = 2, Baz = 3
	 * </pre>
	 * @param values the comma-delimited string of enumeration names
	 * @throws IllegalArgumentException
	 *         Thrown if the algorithm detects an illegal enumeration value or
	 *         if <code>size() < 1</code>.
	 */
	public Enum(String values) throws IllegalArgumentException
	{
		this(values, false);
	}
	
	/**
	 * Construct a new <code>Enum</code> instance from the starting string.
	 * An enumeration consists of a comma-delimited sequence of
	 * names, each mapped to a unique value.
	 * The implementation trims all leading and trailing whitespace
	 * from all names.
	 * The names in the enumeration are case optionally ignored at the
	 * direction of the caller, thus: <code>"Foo"</code> and <code>"foo"</code>
	 * can be treated as one and the same by the implementation.  Don't do this.
	 * <pre>
	 * Example: Foo, Bar, Baz -or-
	 *          Foo = 1, Bar = 2, Baz = 3
	 * </pre>
	 * Performance note: case sensitive enumerations require less overhead
	 * at runtime.
	 * @param values the comma-delimited string of enumeration names
	 * @throws IllegalArgumentException
	 *         Thrown if the algorithm detects an illegal enumeration value or
	 *         if <code>size() < 1</code>.
	 */
	public Enum(String values, boolean ignoreCase) throws IllegalArgumentException
	{
		this(ignoreCase);
		// Both ',' and ';' delimit entries, so the "name=value;..." text from toString() can be
		// fed back into this constructor. Empty tokens between adjacent delimiters are skipped.
		StringTokenizer stValues = new StringTokenizer(values, ",;");
		// index is the implicit value of the next name. An explicit "=n" resets it to n, and the
		// loop increment carries on from there: "A, B=5, C" gives A=0, B=5, C=6.
		for (int index=0;stValues.hasMoreTokens();index++)
		{
			String token = stValues.nextToken();
			StringTokenizer stValue = new StringTokenizer(token, "=");
			Object key = stValue.nextToken().trim();
			Object value= stValue.hasMoreTokens() ? stValue.nextToken() : new Integer(index);
			if (!(value instanceof java.lang.Integer))
			{
				try
				{
					index = Integer.parseInt(value.toString().trim());
					value = new Integer(index);
				}
				catch (NumberFormatException e)
				{
					throw new IllegalArgumentException(String.valueOf(value));
				}
			}
			// put returns the previous mapping, so a repeated name throws. Repeated values are
			// accepted.
			if (_enum.put(key, value) != null)
			{
				throw new IllegalArgumentException(String.valueOf(key));
			}
		}
		// An empty or delimiter-only string yields no entries and is rejected here.
		if (size() < 1)
		{
			throw new IllegalArgumentException("size()=" + size());
		}
	}

	/**
	 * Construct a new <code>Enum</code> instance from the starting map.
	 * An enumeration consists of a map of names, each mapped to a unique value.
	 * The implementation trims all leading and trailing whitespace
	 * from all names.
	 * The names in the enumeration are case sensitive.
	 * @param values the map of enumeration names
	 * @throws IllegalArgumentException
	 *         Thrown if the algorithm detects an illegal enumeration value or
	 *         if <code>size() < 1</code>.
	 */
	public Enum(Map values) throws IllegalArgumentException
	{
		this(values, false);
	}

	/**
	 * Keys become String.valueOf(key), trimmed, and values must be Integers or have a toString()
	 * that parses as an int. Because values are explicit, the source map's iteration order does
	 * not matter. Two keys that trim to the same text are reported as a duplicate name.
	 */
	public Enum(Map values, boolean ignoreCase) throws IllegalArgumentException
	{
		this(ignoreCase);
		for (Iterator keys=values.keySet().iterator();keys.hasNext();)
		{
			Object key = keys.next();
			Object value = values.get(key);
			key = String.valueOf(key).trim();
			int index;
			if (!(value instanceof java.lang.Integer))
			{
				try
				{
					index = Integer.parseInt(value.toString().trim());
					value = new Integer(index);
				}
				catch (NumberFormatException e)
				{
					throw new IllegalArgumentException(
					                   getClass().getName() + ": illegal value: " + value);
				}
			}
			else
			{
				index = ((Integer)value).intValue();
			}
			index ++;
			if (_enum.put(key, value) != null)
			{
				throw new IllegalArgumentException(
				                   getClass().getName() + ": duplicate name found: " + key);
			}
		}
		if (size() < 1)
		{
			throw new IllegalArgumentException(getClass().getName() + ": no elements");
		}
	}
	
	/**
	 * Construct a new <code>Enum</code> instance from the starting enumeration.
	 * An enumeration consists of a sequence (Enumeration) of
	 * names, each mapped to a unique value.
	 * The implementation trims all leading and trailing whitespace
	 * from all names.
	 * The names in the enumeration are case sensitive.
	 * @param values the enumeration of enumeration names
	 * @throws IllegalArgumentException
	 *         Thrown if the algorithm detects an illegal enumeration value or
	 *         if <code>size() < 1</code>.
	 */
	public Enum(Enumeration values) throws IllegalArgumentException
	{
		this(values, false);
	}

	/**
	 * Construct a new <code>Enum</code> instance from the starting enumeration.
	 * An enumeration consists of a sequence (Enumeration) of
	 * names, each mapped to a unique value.
	 * The implementation trims all leading and trailing whitespace
	 * from all names.
	 * The names in the enumeration are case optionally ignored at the
	 * direction of the caller, thus: <code>"Foo"</code> and <code>"foo"</code>
	 * are the same to the implementation.  <b>Do not do this!</b>
	 * Performance note: case sensitive enumerations require less overhead
	 * at runtime.
	 * @param values the enumeration of enumeration names
	 * @throws IllegalArgumentException
	 *         Thrown if the algorithm detects an illegal enumeration value or
	 *         if <code>size() < 1</code>.
	 */
	public Enum(Enumeration values, boolean ignoreCase) throws IllegalArgumentException
	{
		// Each element's toString() is read as "name" or "name=value", but it is not split on ','
		// or ';'. Implicit values count on from the last explicit one, as in the String
		// constructor.
		this(ignoreCase);
		int index = 0;
		while (values.hasMoreElements())
		{
			String token = values.nextElement().toString();
			StringTokenizer stValue = new StringTokenizer(token, "=");
			Object key = stValue.nextToken().trim();
			Object value = stValue.hasMoreTokens() ? stValue.nextToken() : new Integer(index);
			if (!(value instanceof java.lang.Integer))
			{
				try
				{
					index = Integer.parseInt(value.toString().trim());
					value = new Integer(index);
				}
				catch (NumberFormatException e)
				{
					throw new IllegalArgumentException(
					                   getClass().getName() + ": illegal value: " + value);
				}
			}
			else
			{
				index = ((Integer)value).intValue();
			}
			index ++;
			if (_enum.put(key, value) != null)
			{
				throw new IllegalArgumentException(
				                   getClass().getName() + ": duplicate name found: " + key);
			}
		}
		if (size() < 1)
		{
			throw new IllegalArgumentException(getClass().getName() + ": no elements");
		}
	}
	
	/**
	 * Construct a new <code>Enum</code> instance from the starting array.
	 * An enumeration consists of a sequence of
	 * names, each mapped to a unique value.
	 * The names in the enumeration are case sensitive.
	 * @param values the array of enumeration names
	 * @throws IllegalArgumentException
	 *         Thrown if the algorithm detects an illegal enumeration value or
	 *         if <code>size() < 1</code>.
	 */
	public Enum(String[] values) throws IllegalArgumentException
	{
		this(values, false);
	}

	/**
	 * Construct a new <code>Enum</code> instance from the starting array.
	 * An enumeration consists of a sequence of
	 * names, each mapped to a unique value.
	 * The names in the enumeration are case optionally ignored at the
	 * direction of the caller, thus: <code>"Foo"</code> and <code>"foo"</code>
	 * are the same to the implementation.  <b>Do not do this!</b>
	 * Performance note: case sensitive enumerations require less overhead
	 * at runtime.
	 * @param values the array of enumeration names
	 * @throws IllegalArgumentException
	 *         Thrown if the algorithm detects an illegal enumeration value or
	 *         if <code>size() < 1</code>.
	 */
	public Enum(String[] values,boolean ignoreCase) throws IllegalArgumentException
	{
		// Unlike the other constructors, names are used as given without trimming, so " A" and "A"
		// are different names.
		this(ignoreCase);
		int index = 0;
		for (int i=0;i<values.length;i++)
		{
			StringTokenizer stValue = new StringTokenizer(values[i], "=");
			Object key = stValue.nextToken();
			Object value =
			        stValue.hasMoreTokens() ? stValue.nextToken() : new Integer(index);
			if (!(value instanceof java.lang.Integer))
			{
				try
				{
					index = Integer.parseInt(value.toString().trim());
					value = new Integer(index);
				}
				catch (NumberFormatException e)
				{
					throw new IllegalArgumentException(
					                   getClass().getName() + ": illegal value: " + value);
				}
			}
			else
			{
				index = ((Integer)value).intValue();
			}
			index ++;
			if (_enum.put(key, value) != null)
			{
				throw new IllegalArgumentException(
				                   getClass().getName() + ": duplicate name found: " + key);
			}
		}
		if (size() < 1)
		{
			throw new IllegalArgumentException(getClass().getName() + ": no elements");
		}
	}
	
	/**
	 * Leaves the map empty. Case-insensitive enums use a TreeMap with CASE_INSENSITIVE_ORDER, and
	 * the others use a HashMap.
	 */
	protected Enum(boolean ignoreCase)
	{
		_enum = ignoreCase ? new TreeMap(CASE_INSENSITIVE_ORDER) : new HashMap();
	}
	
	/**
	 * Tests if the specified string name exists in <code>this</code> enumeration.
	 * Case may be ignored if the class was constructed with the
	 * <code>ignoreCase</code> flag enabled. <b>Don't do this!</b>
	 * @param key the specified string name
	 * @return <code>true</code> if and only if the specified name exists in
	 * <code>this</code> enumeration and <code>false</code> otherwise
	 * @see #contains(int i)
	 */
	public final boolean contains(String key)
	{
		return _enum.containsKey(key);
	}
	
	/**
	 * Tests if the specified integer value exists in <code>this</code> enumeration.
	 * @param i the specified integer value
	 * @return <code>true</code> if and only if the specified index exists in
	 * <code>this</code> enumeration and <code>false</code> otherwise
	 * @see #contains(String key)
	 */
	public final boolean contains(int i)
	{
		// This is a linear scan over all names, and the exception from valueOf(int) serves as the
		// not-found signal.
		try
		{
			valueOf(i);
			return true;
		}
		catch (IndexOutOfBoundsException e)
		{
			return false;
		}
	}
	
	/**
	 * Returns an enumeration of the names in order by their mapped
	 * value (ordinal); names with equal values are ordered by name.
	 * @return an enumeration of the elements in order by their value
	 */
	public final Enumeration elements()
	{
		// Builds a new value-ordered copy on every call, at O(n log n).
		TreeMap map = new TreeMap(_valueComparator);
		map.putAll(_enum);
		return java.util.Collections.enumeration(map.keySet());	
	}
	
	/**
	 * Tests <code>this</code> for equivalence to another object.  The
	 * algorithm transforms each respective object to a string and compares
	 * the values thru the <code>java.util.String.equals()</code>method.
	 * If <code>this</code> is identical to <code>object</code>, then
	 * <code>equals()</code> returns <code>true</code> and <code>false</code>
	 * otherwise.
	 * @param object the object to match <code>this</code>
	 * @return <code>true</code> if and only if <code>this</code> matches
	 * <code>object</code>
	 */
	public final boolean equals(Object object)
	{
		// Equality rests on toString(), which lists entries in the backing map's iteration order
		// rather than value order.
		if (object instanceof Enum)
		{
			Enum enumer = (Enum)object;
			return enumer.size() == size() && toString().equals(object.toString());
		}
		else
		{
			return false;
		}
	}

	/**
	 * Hash code consistent with <code>equals()</code>, derived from <code>toString()</code>.
	 * @return the hash code of <code>this</code> enumeration
	 */
	public int hashCode()
	{
		return toString().hashCode();
	}
	           
	/**
	 * Each name is placed at the list position equal to its value, so values must lie in
	 * 0..size()-1. "A, B, C" gives [A, B, C], while "A=1, B=2" has size 2 and fails when placing B
	 * at 2. With equal values, the name that sorts later overwrites the earlier one.
	 */
	public final List asList()
	{
		int size = size();
		Vector v = new Vector(size);
		v.setSize(size);
		String s;
		for (Iterator iterator=iterator();iterator.hasNext();)
		{
			s = (String)iterator.next();
			int i = valueOf(s);
			v.setElementAt(s, i);
		}
		return Collections.unmodifiableList(v);
	}
	
	/**
	 * Get an iterator over the elements sorted by their values (ordinals).
	 * @return an iterator over the elements in this Enum
	 */
	public final Iterator iterator()
	{
		// Iterates a sorted copy, so removing through this iterator leaves the enum unchanged.
		Map map = new TreeMap(_valueComparator);
		map.putAll(_enum);
		return map.keySet().iterator();
	}
	
	/**
	 * Get the length of the enumeration, the same as its count of elements.
	 * @return the length of the enumeration
	 */
	public final int length()
	{
		return _enum.size();
	}
	
	/**
	 * Get the size (count of elements) of the enumeration.
	 * @return the count of its elements
	 */
	public final int size()
	{
		return _enum.size();
	}
	
	/**
	 * The do-while calls next() before any hasNext() check, so at least one entry is required. The
	 * public constructors guarantee this by rejecting size() < 1. Output looks like "A=0;B=1" in
	 * map iteration order.
	 */
	public final String toString()
	{
		Iterator keys=_enum.keySet().iterator();
		StringBuffer list = new StringBuffer();
		do
		{
			String key = (String)keys.next();
			list.append(key);
			list.append("=");
			list.append(_enum.get(key));
			if (keys.hasNext())
			{
				list.append(";");
			}
		}
		while (keys.hasNext());

		return list.toString();
	}

	/**
	 * Get the integer value of the named enumeration.
	 * @param key the string name to map to the value
	 * @throws IndexOutOfBoundsException
	 *         Thrown if the specified name is not found in
	 *         this enumeration.
	 */
	public final int value(String key) throws IndexOutOfBoundsException
	{
		return valueOf(key);
	}
	
	/**
	 * Get the string name for the specified integer value of the enumeration.
	 * @param value the value to map to the string name
	 * @return the string name for the given value
	 * @throws IndexOutOfBoundsException
	 *         Thrown if the specified value is not found in
	 *         this enumeration.
	 */
	public final String value(int value) throws IndexOutOfBoundsException
	{
		return valueOf(value);
	}

	/**
	 * A missing name makes get return null, and the NullPointerException from intValue() is turned
	 * into IndexOutOfBoundsException.
	 */
	public final int valueOf(String key) throws IndexOutOfBoundsException
	{
		try
		{
			Object value = _enum.get(key);
			return ((Integer)value).intValue();
		}
		catch (NullPointerException e)
		{
			throw new IndexOutOfBoundsException(key);
		}
	}
	
	/**
	 * Linear scan in map iteration order that stops at the first match. If several names share the
	 * value, which one is returned depends on that order.
	 */
	public final String valueOf(int value) throws IndexOutOfBoundsException
	{
		String key = null;
		for (Iterator keys=_enum.keySet().iterator();key == null && keys.hasNext();)
		{
			key = (String)keys.next();
			Integer i = (Integer)_enum.get(key);
			key = i.intValue() == value ? key : null;
		}
		if (key == null)
		{
			throw new IndexOutOfBoundsException(String.valueOf(value));
		}
		else
		{
			return key;
		}
	}	
}
