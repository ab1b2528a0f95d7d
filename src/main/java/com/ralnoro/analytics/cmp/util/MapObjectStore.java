package com.ralnoro.analytics.cmp.util;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * MapObjectStore implements the Map interface and uses an object store for 
 * values and a Map to keep track of the key and a sequential index.
 * 
 */
public abstract class MapObjectStore implements Map, Serializable {

	/** holds the object references */
	private Map _map;
	
	/** holds the objects */
	private ListObjectStore _list;
	
	/** stores the name prefix */
	private String _prefix;	
	
	/** Creates a <code>MapObjectStore</code> with no prefix*/
	public MapObjectStore() {
		// Delegates with a null prefix, so getPrefix() returns null until setPrefix is called.
		this((String)null);
	}
	
	/** Creates a <code>MapObjectStore</code> with the specified prefix.
	 * 
	 * @param prefix the file prefix
	 */
	public MapObjectStore(String prefix) {
		super();
		setPrefix(prefix);
	}
	
	/** gets the underlying map for this <code>MapObjectStore</code>
	 * 
	 * @return Map
	 */
	protected final Map getMap() {
		// Created on first use, not in the constructor, so an overriding createMap never runs
		// before a subclass's own fields are set.
		_map = _map == null ? createMap() : _map;
		return _map;
	}
	
	/** gets the backing <code>ListObjectStore</code>
	 * 
	 * @return ListObjectStore
	 */
	protected final ListObjectStore getListObjectStore() {
		// Also created lazily; subclasses such as MapObjectStoreFile read their own fields in
		// createListObjectStore, which needs the subclass constructor to have finished.
		_list = _list == null ? createListObjectStore() : _list;
		return _list;
	}	
	
	/* (non-Javadoc)
	 * @see java.util.Map#size()
	 */
	public int size() {
		return getMap().size();
	}

	/* (non-Javadoc)
	 * @see java.util.Map#isEmpty()
	 */
	public boolean isEmpty() {
		return getMap().isEmpty();
	}

	/* (non-Javadoc)
	 * @see java.util.Map#containsValue(java.lang.Object)
	 */
	public boolean containsValue(Object value) {
		return values().contains(value);
	}

	/* (non-Javadoc)
	 * @see java.util.Map#get(java.lang.Object)
	 */
	public Object get(Object key) {
		// get the underlying map
		final Map map = getMap();
		// get the index
		final Integer integer = (Integer)map.get(key);
		Object o = null;
		// A key with no index and an index past the end of the list both yield null, the same as a
		// key mapped to null.
		if (integer != null) {
			final ListObjectStore list = getListObjectStore();
			try {
				o = list.get(integer.intValue());
			} catch (IndexOutOfBoundsException ioobe) {
				// the element may have been deleted at some point in time
			}
		}
		return o;
	}

	/* (non-Javadoc)
	 * @see java.util.Map#put(java.lang.Object, java.lang.Object)
	 */
	public Object put(Object key, Object value) {
		// get the underlying map
		final Map map = getMap();	
		
		// check the existing value (if any)
		Integer integer = containsKey(key) ? (Integer)map.get(key) : null;
		
		// write the value
		final ListObjectStore list = getListObjectStore();
		// Values are never overwritten in place. A put always appends and points the key at the
		// new tail index, so putting key "a" twice into an empty store maps "a" to 1 while the
		// list holds 2 values.
		Object o = null;
		if (integer != null) {
			// need the old return value
			try {
				o = list.get(integer.intValue());
			} catch (IndexOutOfBoundsException ioobe) {
				// the element may have been deleted at some point in time
			}
			// delete the old value (if necessary)
			removeObject(key);
		}
		// create the int object for the index
		integer = new Integer(list.size());
		// put the integer in the map
		map.put(key, integer);
		// append to the list
		list.add(value);
		
		return o;
	}

	/* (non-Javadoc)
	 * @see java.util.Map#remove(java.lang.Object)
	 */
	public Object remove(Object key) {
		// get the value object from the map
		final Map map = getMap();
		// The map entry goes first; an unknown key returns null and never reaches removeObject.
		final Integer integer = (Integer)map.remove(key);
		
		Object o = null;
		if (integer != null) {
			final ListObjectStore list = getListObjectStore();
			// get the old return value
			int index = integer.intValue();
			try {
				o = list.get(index);
			} catch (IndexOutOfBoundsException ioobe) {
				System.out.println(key);
			}
			// call the remove method
			removeObject(key);			
		}
		return o;
	}

	/* (non-Javadoc)
	 * @see java.util.Map#putAll(java.util.Map)
	 */
	public void putAll(Map m) {
		final Iterator i = m.keySet().iterator();
		while (i.hasNext()) {
			final Object key = i.next();
			// Each entry goes through put, so every pair appends a new value to the list.
			this.put(key, m.get(key));
		}
	}

	/* (non-Javadoc)
	 * @see java.util.Map#clear()
	 */
	public void clear() {
		Map map = getMap();
		ListObjectStore list = getListObjectStore();
		// Both stores are cleared together so no index in the map can point past the end of the
		// list.
		map.clear();
		list.clear();
	}

	/* (non-Javadoc)
	 * @see java.util.Map#keySet()
	 */
	public Set keySet() {
		return getMap().keySet();
	}

	/* (non-Javadoc)
	 * @see java.util.Map#values()
	 */
	public Collection values() {
		// A snapshot of the values currently mapped by the keys, in key set order.
		final Collection values = new ArrayList(size());
		final Iterator i = keySet().iterator();
		while (i.hasNext()) {
			values.add(get(i.next()));
		}
		return values;
	}

	/* (non-Javadoc)
	 * @see java.util.Map#entrySet()
	 */
	public Set entrySet() {
		// A view built on the key set. Each Entry carries only its key and reads its value from
		// this store when asked.
		final Set set = new Set() {
						
			public int size() {
				return MapObjectStore.this.size();
			}
			
			public boolean isEmpty() {
				return MapObjectStore.this.isEmpty();
			}

			public boolean contains(Object o) {
				// Membership is decided by the key alone; the entry's value is not compared.
				if (!(o instanceof Entry)) {
					return false;
				} else {
					final Entry e = (Entry)o;
					return MapObjectStore.this.containsKey(e.getKey());
				}
			}

			public Iterator iterator() {
				
				final Iterator it = new Iterator() {
					
					private Iterator _i = MapObjectStore.this.keySet().iterator();
					private Object _key;
					
					public boolean hasNext () {
						return _i.hasNext();
					}
					
					public Object next() {
						_key = _i.next();
						return new Entry(_key);
					}
					
					public void remove() {
						// Only one remove is allowed per next(), as _key is cleared after
						// removing.
						if (_key == null) {
							throw new IllegalStateException();
						} else {
							MapObjectStore.this.remove(_key);
							_key = null;
						}
					}					
				};
				
				return it;
			}

			public Object[] toArray() {
				return toArray((Object[]) null);
			}

			public Object[] toArray(Object[] a) {
				final int size = size();
				// With no array given, one of the exact size is made. An array that is too short
				// is replaced by a new one with the same component type.
				a = a == null ? new Object[size] : a;
				if (a.length < size) {
					Class c = a.getClass().getComponentType();
					c = c == null ? a.getClass() : c;
					a = (Object[])Array.newInstance(c, size);
				}
				
				final Iterator i = iterator();
				int j = 0;
				while (i.hasNext()) {
					a[j++] = i.next();
				}
				return a;
			}

			public boolean add(Object o) {
				throw new UnsupportedOperationException();
			}

			// Removal also goes by key only, through the outer remove so removeObject runs.
			public boolean remove(Object o) {
				final Entry e;
				if ((o instanceof Entry) && contains(o)) {
					e = (Entry)o;
					MapObjectStore.this.remove(e.getKey());
					return true;
				} else {
					return false;
				}
			}

			public boolean containsAll(Collection c) {
				final Iterator i = c.iterator();
				while (i.hasNext()) {
					if (!contains(i.next())) {
						return false;
					}
				}
				return true;
			}

			public boolean addAll(Collection c) {
				throw new UnsupportedOperationException();
			}

			public boolean retainAll(Collection c) {
				final int size = size();
				final Object [] o = toArray();
				Entry e;
				for (int i = 0; i < o.length; i++) {
					e = (Entry)o[i];
					if (!c.contains(e)) {
						MapObjectStore.this.remove(e.getKey());
					}
				}
				return size != size();
			}

			public boolean removeAll(Collection c) {
				final int size = size();
				final Iterator i = c.iterator();
				while (i.hasNext()) {
					remove(i.next());
				}				
				return size != size();
			}

			public void clear() {
				MapObjectStore.this.clear();				
			}
		};
		
		return set;
	}
	
	/* (non-Javadoc)
	 * @see java.util.Map#containsKey(java.lang.Object)
	 */
	public boolean containsKey(Object key) {
		return getMap().containsKey(key);
	}	
	
	/** Creates a backing <code>ListObjectStore</code>, or extended class,
	 * for this class.
	 * 
	 * @return ListObjectStore
	 */
	protected abstract ListObjectStore createListObjectStore();
	
	/** Removes an object from persistent storage
	 * 
	 * @param key
	 * @return returns true if successful
	 */
	protected abstract boolean removeObject(Object key);	
	
	/** creates a new <code>Map</code>
	 * 
	 * @return the new <code>Map</code>
	 */
	protected Map createMap() {
		return new HashMap();
	}
	
	protected void setPrefix(String prefix) {
		_prefix = prefix;
	}
	
	public String getPrefix() {
		return _prefix;
	}
	
	/** Class for entry set in <code>MapObjectStore</code>
	 * 
	 * 
	 */
	protected class Entry implements Map.Entry {

		/** holds the key */
		private Object _key;
		
		/** Creates an Entry 
		 * 
		 * @param key the <code>Entry</code> key
		 */
		public Entry(Object key) {
			super();
			setKey(key);
		}
		
		public void setKey(Object key) {
			_key = key;
		}

		/* (non-Javadoc)
		 * @see java.util.Map.Entry#getKey()
		 */
		public Object getKey() {
			return _key;
		}
		
		/* (non-Javadoc)
		 * @see java.util.Map.Entry#getValue()
		 */
		public Object getValue() {
			// Read through the store on every call, so it reflects any later put for the same key.
			return get(getKey());
		}

		/* (non-Javadoc)
		 * @see java.util.Map.Entry#setValue(java.lang.Object)
		 */
		public Object setValue(Object value) {
			// Goes through put, so the new value is appended and the previous value is returned.
			return put(getKey(), value);
		}
		
		public boolean equals(Object o) {
			if (o instanceof Entry) {
				Entry e = (Entry)o;
				Object k1 = getKey();
				Object k2 = e.getKey();
				// Entries are equal when their keys match and the values now stored for them
				// match.
				if  (k1 == k2 || (k1 != null && k1.equals(k2))) {
					Object v1 = getValue();
					Object v2 = e.getValue();
					if (v1 == v2 || (v1 != null && v1.equals(v2))) {
						return true;
					}
				}
			} 
			return false;
		}

		public int hashCode() {
			Object k = getKey();
			Object v = getValue();
			return (k == null ? 0 : k.hashCode()) ^ (v == null ? 0 : v.hashCode());
		}
	}
}
