package com.ralnoro.analytics.cmp.util;

import java.io.ByteArrayOutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Utility methods for working with mapped lists.
 *
 */
public final class MappedListUtils {
	
    /** Not a number. */
    private static final Number NaN = new Double(Double.NaN);
    
    /** Boolean true. */
    private static final Number TRUE = new Double(1);
    
    /** Boolean false. */
    private static final Number FALSE = new Double(0);
    
	/**
	 * Check for not a number.
	 */
	private static boolean isNaN(Number value) {
		// Null counts as NaN; the identity test is a shortcut for the shared constant.
		if (value == null) return true;
        if (value == NaN) return true;
		return Double.isNaN(value.doubleValue());
	}
    
    /**
     * A list-backed mapped list.
     */
    private static class ListMappedList implements MappedList {
        /** List. */
        private List _list;
        
        /**
         * Constructs a mapped list by wrapping the specified list.
         */
        public ListMappedList(List list) {
            // Wraps without copying, so later changes to the list show through. Key-based
            // operations throw UnsupportedOperationException; index-based ones delegate to the
            // list.
            _list = list;
        }

		public void add(String key, Object pairValue) {
            throw new UnsupportedOperationException();
        }
        
		public void add(int index, String key, Object pairValue) {
            throw new UnsupportedOperationException();
        }
        
        public boolean containsKey(String key) {
            throw new UnsupportedOperationException();
        }
        
		public Object get(String key) {
            throw new UnsupportedOperationException();
        }
        
        public Object set(String key, Object pairValue) {
            throw new UnsupportedOperationException();
        }
        
        public Object set(int index, String key, Object pairValue) {
            throw new UnsupportedOperationException();
        }
        
		public Object remove(String key) {
            throw new UnsupportedOperationException();
        }
        
		/**
		 * Retrieves the entry at the specified index.
		 */
		public Entry getEntry(int index) {
            // Builds a new entry on each call, with a null key and a null value class.
            final Object value = this.get(index);
            final Entry entry = this.createEntry(index, null, value, null);
            return entry;
        }

		public Entry getEntry(String key) {
            throw new UnsupportedOperationException();
        }
        
		public String getKey(int index) {
            throw new UnsupportedOperationException();
        }
        
		public int getIndex(String key) {
            throw new UnsupportedOperationException();
        }
    
		public Iterator keys() {
            throw new UnsupportedOperationException();
        }
    
		public ListIterator keysListIterator() {
            throw new UnsupportedOperationException();
        }
    
        /**
		 * Retrieves an iterator over the entries in the list.
		 */
		public Iterator entries() {
            return this.entriesListIterator();
        }
    
        /**
		 * Retrieves a list iterator over the entries in the list.
		 */
		public ListIterator entriesListIterator() {
            // Read-only view: each element comes back wrapped as an entry with a null key and a
            // null value class, and remove, set and add throw.
            return new ListIterator() {
                private ListIterator _iterator;
                
                {
                    _iterator = ListMappedList.this.listIterator();
                }
                
                public boolean hasNext() {
                    return _iterator.hasNext();
                }
                public Object next() {
                    final int index = _iterator.nextIndex();
                    final Object value = _iterator.next();
                    final MappedList.Entry entry = ListMappedList.this.createEntry(index, null, value, null);
                    return entry;
                }
                public boolean hasPrevious() {
                    return _iterator.hasPrevious();
                }
                public Object previous() {
                    final int index = this.currentIndex();
                    final Object value = _iterator.previous();
                    final MappedList.Entry entry = ListMappedList.this.createEntry(index, null, value, null);
                    return entry;
                }
                public int nextIndex() {
                    return _iterator.nextIndex();
                }
                public int previousIndex() {
                    return _iterator.previousIndex();
                }
                public void remove() {
                    throw new UnsupportedOperationException();
                }
                public void set(Object o) {
                    throw new UnsupportedOperationException();
                }
                public void add(Object o) {
                    throw new UnsupportedOperationException();
                }
                
                private int currentIndex() {
                    return this.nextIndex() - 1;
                }
            };
        }
    
        /**
		 * Creates an entry.
		 *
		 * @param key The mapping key.
		 * @param pairValue The pair value.
		 * @param pairValueClass The pair value class.
		 *
		 * @return The newly created entry.
		 */
        public Entry createEntry(int index, String key, Object pairValue,
            Class pairValueClass) {
            
            return new DefaultMappedList.DefaultEntry(index, key, pairValue, pairValueClass); 
        }
        
        public Entry updateEntry(int index, String key, Object pairValue,
            Class pairValueClass) {
            
            throw new UnsupportedOperationException();
        }
    
        // delegate methods

        public int size() { return _list.size(); }
        public boolean isEmpty() { return _list.isEmpty(); }
        public boolean contains(Object o) { return _list.contains(o); }
        public java.util.Iterator iterator() { return _list.iterator(); }
        public Object[] toArray() { return _list.toArray(); }
        public Object[] toArray(Object[] a) { return _list.toArray(a); }
        public boolean add(Object o) { return _list.add(o); }
        public boolean remove(Object o) { return _list.remove(o); }
        public boolean containsAll(Collection c) { return _list.containsAll(c); }
        public boolean addAll(Collection c) { return _list.addAll(c); }
        public boolean addAll(int index, Collection c) { 
            return _list.addAll(index, c); 
        }
        public boolean removeAll(Collection c) { return _list.removeAll(c); }
        public boolean retainAll(Collection c) { return _list.retainAll(c); }
        public void clear() { _list.clear(); }
        public Object get(int index) { return _list.get(index); }
        public Object set(int index, Object element) { 
            return _list.set(index, element); 
        }
        public void add(int index, Object element) { _list.add(index, element); }
        public Object remove(int index) { return _list.remove(index); }
        public int indexOf(Object o) { return _list.indexOf(o); }
        public int lastIndexOf(Object o) { return _list.lastIndexOf(o); }
        public ListIterator listIterator() { 
            return _list.listIterator(); 
        }
        public ListIterator listIterator(int index) { 
            return _list.listIterator(index); 
        }
        public List subList(int fromIndex, int toIndex) { 
            return _list.subList(fromIndex, toIndex); 
        }
        
    } // class: ListMappedList
	
	/**
	 * Private constructor.
	 */
	private MappedListUtils() {
		super();
	}
    
    /**
     * Mimics a mapped list but is actually backed by a list.
     *
     * @param list The list to mimic with a mapped list.
     *
     * @return The mapped list.
     */
    public static MappedList toMappedList(List list) {
        // A list that already is a MappedList is returned as-is, with no wrapper.
        if (list instanceof MappedList) return (MappedList)list;
        final MappedList mlist = new ListMappedList(list);
        return mlist;
    }
    
    /**
     * Structures an XML document (as a {@link String}) into a mapped list.
     * 
     * @param xml The XML to parse into an {@link MappedList} instance.
     * 
     * @return The {@link MappedList} instance.
     */
    public static MappedList toMappedList(String xml) {
    	// The decoder result is cast, so a top-level value that is not a MappedList throws
    	// ClassCastException.
    	final Reader reader = new StringReader(xml);
    	final MappedListDecoder decoder = new MappedListDecoder(reader);
    	MappedList list = (MappedList)decoder.readObject();
    	return list;
    }
    /**
     * Converts a mapped list into an XML document with pretty printing.
     * 
     * @param list The mapped list to encode into an XML document.
     * 
     * @return The XML document.
     */
    public static String toXML(MappedList list) {
    	return MappedListUtils.toXML(list, null, true).toString();
    }
    /**
     * Converts a mapped list into an XML document.
     * 
     * @param list The mapped list to encode into an XML document.
     * @param prettyPrint Add line feeds and indentation.
     * 
     * @return The XML document.
     */
    public static String toXML(MappedList list, boolean prettyPrint) {
    	return MappedListUtils.toXML(list, null, prettyPrint).toString();
    }
    /**
     * Appends the contents of the list to the specified string buffer.
     * 
     * @param list The list to encode into the string buffer.
     * @param buffer The string buffer to append to or null to create it.
     * 
     * @return The string buffer containing the XML document.
     */
    public static StringBuffer toXML(MappedList list, StringBuffer buffer) {
    	return MappedListUtils.toXML(list, buffer, true);
    }
    /**
     * Appends the contents of the list to the specified string buffer.
     * 
     * @param list The list to encode into the string buffer.
     * @param buffer The string buffer to append to or null to create it.
     * @param prettyPrint Add line feeds and indentation.
     * 
     * @return The string buffer containing the XML document.
     */
    public static StringBuffer toXML(MappedList list, StringBuffer buffer, boolean prettyPrint) {
    	// A null buffer gets a fresh StringBuffer; otherwise the XML is appended after the
    	// existing content.
    	buffer = (buffer != null) ? buffer : new StringBuffer();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final MappedListEncoder encoder = new MappedListEncoder(out);
        encoder.setPrettyPrint(prettyPrint);
        encoder.writeObject(list);
        // close must come before reading out, because the encoder writes nothing until close. The
        // bytes are then decoded with the same UTF-16 charset.
        encoder.close();
        try {
			final String string = out.toString(MappedListEncoder.DEFAULT_ENCODING);
			buffer.append(string);
        }
        catch (Exception ex) { }
        return buffer;
    }
    
    /**
     * Finds a value in the list using a breadth-first search.
     * 
     * @param list The list to search.
     * @param key The key to look for.
     * 
     * @return The object; an {@link ArrayIndexOutOfBoundsException} is thrown if not found.
     */
    public static Object find(MappedList list, String key) {
    	// Breadth-first search with a FIFO queue: a key in a shallower list wins over the same key
    	// deeper down, and siblings are searched in index order. Null lists are skipped. A found
    	// value may itself be null. A missing key throws ArrayIndexOutOfBoundsException with the
    	// key as its message.
    	final List l = new ArrayList();
    	l.add(list);
    	while (!l.isEmpty()) {
    		list = (MappedList)l.remove(0);
    		if (list != null) {
	    		if (list.containsKey(key)) return list.get(key);
	    		for (int i = 0; i < list.size(); i++) {
	    			final Object value = list.get(i);
	    			if (value instanceof MappedList) {
	    				l.add(value);
	    			}
	    		}
    		}
    	}
    	throw new ArrayIndexOutOfBoundsException(key);
    }
    
    /**
     * Get the mapped list at the specified position.
     * 
     * @param list The list.
     * @param key The list key.
     * 
     * @return The mapped list.
     */
    public static MappedList getMappedList(MappedList list, String key) {
    	return (MappedList)list.get(key);
    }
    /**
     * Get the mapped list at the specified position.
     * 
     * @param list The list.
     * @param index The list index.
     * 
     * @return The mapped list.
     */
    public static MappedList getMappedList(MappedList list, int index) {
    	return (MappedList)list.get(index);
    }
    /**
     * Get the mapped list at the specified position using a breadth-first search.
     * 
     * @param list The list.
     * @param key The list key.
     * 
     * @return The mapped list.
     */
    public static MappedList findMappedList(MappedList list, String key) {
    	return (MappedList)MappedListUtils.find(list, key);
    }
    
    /**
     * Get the number at the specified position.
     * 
     * @param list The list.
     * @param key The list key.
     * 
     * @return The number at the specified key.
     */
    public static Number getNumber(MappedList list, String key) {
        return getNumber(list, key, null);
    }
    /**
     * Get the number at the specified position.
     * 
     * @param list The list.
     * @param key The list key.
     * 
     * @return The number at the specified key.
     */
    public static Number getNumber(MappedList list, String key, Number defaultValue) {
        // A missing or null value gives defaultValue; a value that is not a Number throws
        // ClassCastException.
        final Number n = (Number)list.get(key);
        return (n != null) ? n : defaultValue;
    }
    /**
     * Get the number at the specified position.
     * 
     * @param list The list.
     * @param index The list index.
     * 
     * @return The number at the specified index.
     */
    public static Number getNumber(MappedList list, int index) {
    	// No default here, so a null element comes back as null.
    	return (Number)list.get(index);
    }
    /**
     * Get the number at the specified position.
     * 
     * @param list The list.
     * @param index The list index.
     * 
     * @return The number at the specified index.
     */
    public static Number getNumber(MappedList list, int index, Number defaultValue) {
        final Number n = (Number)list.get(index);
        return (n != null) ? n : defaultValue;
    }
    
    /**
     * Get the number at the specified position using a breadth-first search.
     * 
     * @param list The list.
     * @param key The list key.
     * 
     * @return The number at the specified key.
     */
    public static Number findNumber(MappedList list, String key) {
    	return findNumber(list, key, null);
    }
    /**
     * Get the number at the specified position using a breadth-first search.
     * 
     * @param list The list.
     * @param key The list key.
     * 
     * @return The number at the specified key.
     */
    public static Number findNumber(MappedList list, String key, Number defaultValue) {
    	// The default covers only a found value that is null; a missing key still throws from
    	// find.
    	final Number n = (Number)MappedListUtils.find(list, key);
        return n != null ? n : defaultValue;
    }
    
    /**
     * Get the string at the specified position.
     * 
     * @param list The list.
     * @param key The list key.
     * 
     * @return The string at the specified key.
     */
    public static String getString(MappedList list, String key) {
    	return (String)list.get(key);
    }
    /**
     * Get the string at the specified position.
     * 
     * @param list The list.
     * @param index The list index.
     * 
     * @return The string at the specified index.
     */
    public static String getString(MappedList list, int index) {
    	return (String)list.get(index);
    }
    
    /**
     * Get the string at the specified position using a breadth-first search.
     * 
     * @param list The list.
     * @param key The list key.
     * 
     * @return The string at the specified key.
     */
    public static String findString(MappedList list, String key) {
    	return (String)MappedListUtils.find(list, key);
    }

    public static double getDouble(MappedList list, String key) {
    	// Missing or null values read as NaN.
    	return getNumber(list, key, NaN).doubleValue();
    }
    public static double getDouble(MappedList list, int index) {
    	return getNumber(list, index, NaN).doubleValue();
    }
    public static double findDouble(MappedList list, String key) {
    	return findNumber(list, key, NaN).doubleValue();
    }
	
    public static int getInt(MappedList list, String key) {
    	// NaN converts to int as 0, so a missing or null value gives 0.
    	return getNumber(list, key, NaN).intValue();
    }
    public static int getInt(MappedList list, int index) {
    	return getNumber(list, index, NaN).intValue();
    }
    public static int findInt(MappedList list, String key) {
    	return findNumber(list, key, NaN).intValue();
    }
    
    public static long getLong(MappedList list, String key) {
    	// As with getInt, a missing or null value gives 0L, because NaN converts to 0.
    	return getNumber(list, key, NaN).longValue();
    }
    public static long getLong(MappedList list, int index) {
    	return getNumber(list, index, NaN).longValue();    }
    public static long findLong(MappedList list, String key) {
    	return findNumber(list, key, NaN).longValue();
    }
	
    /**
     * Null is false and a Boolean is used as-is. A Number is truncated to int first, so 0.5 gives
     * false and 2 gives true. Any other non-null object gives true.
     */
    public static boolean getBoolean(MappedList list, String key) {
    	final Object value = list.get(key);
    	if (value == null) return false;
    	if (value instanceof Boolean) return ((Boolean)value).booleanValue();
		if (value instanceof Number) return ((Number)value).intValue() != 0;
		return true;
    }
    public static boolean getBoolean(MappedList list, int index) {
    	// Looks up the key at the index, then applies the key-based rules.
    	return getBoolean(list, list.getKey(index));
    }

    public static boolean findBoolean(MappedList list, String key) {
    	try {
	    	final Object value = MappedListUtils.find(list, key);
	    	if (value == null) return false;
	    	if (value instanceof Boolean) return ((Boolean)value).booleanValue();
			if (value instanceof Number) return ((Number)value).intValue() != 0;
			return true;
    	}
    	catch (NullPointerException ex) {
    		// Reported like a missing key, matching the exception find throws.
    		throw new ArrayIndexOutOfBoundsException(key);
    	}
    }
    
    /**
     * Same breadth-first order as find, but returns the shallowest list that holds the key rather
     * than its value.
     */
    public static MappedList findOwner(MappedList list, String key) {
    	final List l = new ArrayList();
    	l.add(list);
    	while (!l.isEmpty()) {
    		list = (MappedList)l.remove(0);
    		if (list.containsKey(key)) return list;
    		for (int i = 0; i < list.size(); i++) {
    			final Object value = list.get(i);
    			if (value instanceof MappedList) {
    				l.add(value);
    			}
    		}
    	}
    	throw new ArrayIndexOutOfBoundsException(key);
    }
	
    public static boolean toBoolean(Object value) {
        final boolean b;
		// Numbers are truncated to int, so 0.9 gives false. Strings are true only for "true", in
		// any case.
		if (value instanceof Number) b = ((Number)value).intValue() != 0;
        else if (value instanceof String) b = Boolean.valueOf((String)value).booleanValue();
		else b = value != null;
        return b;
    }
    /**
     * Any non-zero value, NaN included, gives true, so 0.5 gives true here but false through
     * toBoolean(Object).
     */
    public static boolean toBoolean(double value) {
        return value != 0;
    }
	
	public static void addBoolean(MappedList list, String key, boolean value) {
		// Booleans are stored as the Doubles 1 and 0, so getInt and getBoolean read them back.
		MappedListUtils.addNumber(list, key, value ? TRUE : FALSE);
	}
	public static void addString(MappedList list, String key, String value) {
		// An index of -1 means a keyed append rather than an insert at a position.
		MappedListUtils.add(list, -1, key, value, String.class);
	}
	public static void addNumber(MappedList list, String key, Number value) {
		// NaN and null are both stored as null, so the encoder writes a nil element rather than
		// the text "NaN".
		value = MappedListUtils.isNaN(value) ? null : value;
		MappedListUtils.add(list, -1, key, value, Number.class);
	}
	public static void addMappedList(MappedList list, String key, MappedList value) {
		MappedListUtils.add(list, -1, key, value, MappedList.class);
	}
	
	public static void addBoolean(MappedList list, int index, boolean value) {
		MappedListUtils.addNumber(list, index, value ? TRUE : FALSE);
	}
	public static void addString(MappedList list, int index, String value) {
		MappedListUtils.add(list, index, null, value, String.class);
	}
	public static void addNumber(MappedList list, int index, Number value) {
		value = MappedListUtils.isNaN(value) ? null : value;
		MappedListUtils.add(list, index, null, value, Number.class);
	}
	public static void addMappedList(MappedList list, int index, MappedList value) {
		MappedListUtils.add(list, index, null, value, MappedList.class);
	}
	
	public static void add(MappedList list, int index, String key, Object value,
		Class clazz) {
		// The target list creates the entry, so it carries that list's entry type; index > -1
		// inserts at that position.
		final MappedList.Entry entry = list.createEntry(index, key, value, clazz);
		if (index > -1) {
			list.add(index, entry);
		}
		else {
			list.add(key, entry);
		}
	}
    
    /**
     * Merges the contents of two mapped lists into the <code>list1</code> and
     * returns the result.
     * 
     * @param list1 The first list.
     * @param list2 The second list.
     * 
     * @return The merged lists.
     */
    public static MappedList merge(MappedList list1, MappedList list2) {
        // When merging into list1, only list2 is walked, since list1's entries are already in
        // place.
        return merge(list1, list2, list1);
    }
    
    /**
     * Merges the contents of both lists into the destination list and returns the
     * result.
     * 
     * @param list1 The first list.
     * @param list2 The second list.
     * @param destination The destination list.
     * 
     * @return The merged lists.
     */
    public static MappedList merge(MappedList list1, MappedList list2, MappedList destination) {
        final MappedList[] lists = (list1 == destination) ? new MappedList[] { list2 } : new MappedList[] { list1, list2 };
        for (int listIndex = 0; listIndex < lists.length; listIndex++) {
            final Iterator iterator = lists[listIndex].entries();
            while (iterator.hasNext()) {
                final MappedList.Entry entry = (MappedList.Entry)iterator.next();
                final String key = entry.getKey();
                // An existing key is replaced at its current position and a new key is appended,
                // so later lists win. For example, {a:1,b:2} merged with {b:3,c:4} gives
                // {a:1,b:3,c:4}.
                final int index = destination.getIndex(key);
                final MappedList.Entry e = destination.createEntry(index, key, entry.getValue(), entry.getValueClass());
                if (index > -1) {
                    destination.set(index, e);
                }
                else {
                    destination.add(e);
                }
            }
        }
        
        return destination;
    }
}
