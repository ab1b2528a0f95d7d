package com.ralnoro.analytics.cmp.sasio;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Maps <code>java.io.File</code> objects based on time and cache objects only during
 * a period of inactivity. This allow caches to follow along on system resources being
 * moved or removed.
 *
 */
public class DefaultFileSystemMap implements FileSystemMap {
	
	/**
	 * Filters and utility interface for generating key objects.
	 */
	protected static class Key {
		private String _key;
		
		public Key(Object o) {
			// String.valueOf turns null into "null", so a null object still gets a usable key.
			_key = String.valueOf(o);
		}

		public boolean equals(Object o) {
			if (!(o instanceof Key))
				return false;
			
			return _key.equals(((Key)o)._key);
		}
		
		public int hashCode() {
			return _key.hashCode();
		}
		
		public String toString () {
		  return _key;
		}
	}

	/**
	 * Data Structure for storing interval timeout data.
	 */
	protected static class TimeOut {
	  private volatile long _created;
	  private volatile long _accessed;
	  private transient volatile long _timeout;
	  
	  public TimeOut(long millis) {
	    _created = System.currentTimeMillis();
	    _accessed = _created;
	    _timeout = millis;
	  }
	  
	  public long getCreated() {
	    return _created;
	  }
	  
	  public long getAccessed() {
	    return _accessed;
	  }
	  
	  public void touch() {
	    _accessed = System.currentTimeMillis();
	  }

	  public long getLastAccessedInterval() {
	    long now = System.currentTimeMillis();
	    return now - _accessed;
	  }
	  
	  public long getTimeOut() {
	    return _timeout;
	  }
	  
	  public long getElapsedTime() {
      long now = System.currentTimeMillis();
      return now - _created;
    }
	  
	  /**
	   * Expiry counts from creation, while staleness counts from the last touch. Example with a
	   * 500 ms timeout: put at t, then read at t+400 and t+800. At t+800 the entry is expired (800
	   * ms since creation) but not stale (400 ms since the last touch).
	   */
	  public boolean isExpired() {
      return getElapsedTime() > getTimeOut();
    }
	  
	  public boolean isStale() {
	    // With NEVER_REFRESH the interval can never exceed Long.MAX_VALUE, so the entry never goes
	    // stale.
	    return getLastAccessedInterval() > getTimeOut();
	  }
	}
	
	/**
	 * Cleanup thread that periodically visits the keys of the registered maps
	 * so that stale entries are removed.
	 */
	protected static class GarbageCollector implements Runnable {
		/**
		 * One static instance serves every map, so a single thread sweeps all registered maps.
		 */
		private List _maps;
		private Thread _thread;
		
		/**
		 * Construct the thread for cleaning up the FileSystemMap hash.
		 */
		public GarbageCollector() {
			_maps = new ArrayList();
		}
		
		/**
		 * This function gets calls to do the cleanup work in the
		 * thread.
		 */
		public void run() {
			// The thread ends once no map is registered, and register starts a new one. Each map
			// visit waits 500 ms, and cleanUp waits another 500 ms per key, so a pass over 20 keys
			// takes more than 10 seconds.
			while (true) {
				Object[] maps;
				synchronized (this) {
					if (_maps.isEmpty()) {
						_thread = null;
						return;
					}
					maps = _maps.toArray();
				}
				for (int i = 0; i < maps.length; i++) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) { }
					
					FileSystemMap map = (FileSystemMap)maps[i];
					cleanUp(map);
					
					synchronized (this) {
						if (map.isEmpty())
							unregister(map);
					}
				}
			}
		}

		/**
		 * clean up the hash by traversing the keys; looking up a key removes
		 * the entry if it is stale.
		 * 
		 * @param map File System Map to clean.
		 */
		public void cleanUp(FileSystemMap map) {
			// The keys are copied first because get may remove stale entries during the loop,
			// which would disturb iteration over the live key set.
			Object[] keys;
			if (map instanceof DefaultFileSystemMap) {
				synchronized (((DefaultFileSystemMap)map)._files) {
					keys = map.keySet().toArray();
				}
			} else {
				keys = map.keySet().toArray();
			}
			
			for (int i = 0; i < keys.length; i++) {
				map.get(keys[i]); // Removes the entry if stale.
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) { }
			}
			
			// Clean up memory.
			keys = null;
		}
		
		/**
		 * Register a File System Map with the garbage collection thread.
		 * 
		 * @param map File System Map to register.
		 */
		public synchronized void register(FileSystemMap map) {
			if (!_maps.contains(map))
				_maps.add(map);
			
			if (_thread == null) {
				_thread = new Thread(this);
				_thread.setPriority(Thread.MIN_PRIORITY);
				// Daemon status means the thread never keeps the JVM alive; minimum priority keeps
				// sweeps behind other work.
				_thread.setDaemon(true);
				_thread.start();
			}
		}

		/**
		 * Unregister a File System map with the garbage collection thread.
		 * 
		 * @param map
		 */
		public synchronized void unregister(FileSystemMap map) {
			_maps.remove(map);
		}
	}
	private static GarbageCollector _gc = new GarbageCollector();
	
	private Map _files;
	private Map _timestamps;
	private boolean _paused;

	/**
	 * Constructs the <strong><code>FileSystemMap</code></strong> object.
	 */
	public DefaultFileSystemMap() {
		_files = new HashMap();
		_timestamps = new HashMap();
	}

	/** {@inheritDoc} */
  public void clear() {
		synchronized (_files) {
      _files.clear();
      synchronized (_timestamps) {
        _timestamps.clear();
      }
    }
	}

	/** {@inheritDoc} */
  public boolean containsKey(Object key) {
    key = Key.class.isInstance(key) ? key : getKey(key);
		
    boolean contains;
		synchronized (_files) {
      contains = _files.containsKey(key);
    }
		
		return contains;
	}

	/** {@inheritDoc} */
  public boolean containsValue(Object value) {
    boolean contains;
		synchronized (_files) {
      contains = _files.containsValue(value); 
    }

		return contains;
	}

	/** {@inheritDoc} */
  public Set entrySet() {
		return _files.entrySet();
	}

	/** {@inheritDoc} */
  public Object get(Object o) {
	  if (o == null) {
	    return null;
	  }
		Object key = Key.class.isInstance(o) ? o : getKey(o);
		
		boolean containsKey = containsKey(key);
		// A paused map never reports stale. A stale entry is removed, so get returns null and the
		// entry is not touched.
		if (containsKey && isStale(key)) {
      remove(key);
      containsKey = containsKey(key);
    }
		
    Object obj;
    synchronized (_files) {
      obj = _files.get(key);
    }
		if (containsKey) {
      // Reading an entry resets its last-access time, so entries in regular use stay cached.
      touch(key);
    }

		return obj;
	}

	/** {@inheritDoc} */
  public boolean isEmpty() {
		return _files.isEmpty();
	}

  /** {@inheritDoc} */
	public Set keySet() {
		return _files.keySet();
	}
	

  /** {@inheritDoc} */
	public Object put(Object o, Object value) {
    Object key = Key.class.isInstance(o) ? o : getKey(o);
      
    Object obj;
    synchronized(_files) {
      obj = _files.put(key, value);
      // Every put installs a fresh TimeOut, which restarts both the creation and access times with
      // the 500 ms default.
      setTimeOut(key, FileSystem.DEFAULT_REFRESH);
    }
		
		// Registration happens on every put, which restarts the cleanup thread if it ended after
		// all maps emptied.
		_gc.register(this);
		
		return obj;
	}
	

  /** {@inheritDoc} */
	public void putAll(final Map map) {
		for (Iterator i = map.keySet().iterator(); i.hasNext(); ) {
			Object key = i.next();
			put(key, map.get(key));
		}
	}
	

  /** {@inheritDoc} */
	public Object remove(Object o) {
		Object key = Key.class.isInstance(o) ? o : getKey(o);
		
		Object obj;
		synchronized(_files) {
      obj = _files.remove(key);
      synchronized (_timestamps) {
        _timestamps.remove(key);
      }
    }
		return obj;
	}
	

  /** {@inheritDoc} */
	public int size() {
	  synchronized (_files) {
      return _files.size();
    }
	}
	
  /** {@inheritDoc} */
	public Collection values() {
	  synchronized (_files) {
  		return _files.values();
	  }
	}

  /** {@inheritDoc} */
	public void refresh() {
		refresh((Object)null);
	}
	
  /** {@inheritDoc} */
	public void refresh(long millis) {
		refresh(null, millis);
	}

  /** {@inheritDoc} */
	public void refresh(Object key) {
		// With millis 0 the entry goes stale once a single millisecond passes, so the next get
		// after that removes it.
		refresh(key, 0);
	}

  /** {@inheritDoc} */
	public void refresh(Object key, long millis) {
		if (key == null) {
		  for (Iterator i = _files.keySet().iterator(); i.hasNext(); ) {
  		  refresh(i.next(), millis);
  		}
		} else {
		  // This replaces the TimeOut, so creation and last access both restart from now.
		  setTimeOut(key, millis);
		}
	}
	
  /** {@inheritDoc} */
	public void pause() {
		_paused = true;
	}
	
  /** {@inheritDoc} */
	public void resume() {
		_paused = false;
	}
	
  /** {@inheritDoc} */
	public boolean isPaused() {
		return _paused;
	}

	/**
	 * Adjust the timeout of the specified key by resetting the last
	 * accessed TimeOut.
	 *
	 * @param key
	 * @param millis
	 */
	protected void setTimeOut(Object key, long millis) {
	  Key k = getKey(key);

	  synchronized (_timestamps) {
			TimeOut timeout = new TimeOut(millis);
			_timestamps.put(k, timeout);
		}
	}

	protected Key getKey(Object o) {
		Key key = (o instanceof Key ? (Key)o : null);

		// File keys use the absolute path. With user.dir "/home/u", new File("a.txt") and the
		// string "/home/u/a.txt" map to the same entry.
		if (o instanceof File) {
			key = new Key(((File)o).getAbsolutePath());
		}
		
		key = (key == null ? new Key(o) : key);
		
		return key;
	}

	protected boolean isStale(Object key) {
	  Key k = getKey(key);
	  
		// A paused map reports nothing as stale, so get and the cleanup thread keep every entry
		// until resume.
		if (_paused)
			return false;
		
		boolean stale = false;
		synchronized(_timestamps) {
		  TimeOut timeout = (TimeOut) _timestamps.get(k);
			stale = timeout != null && timeout.isStale();
		}

		return stale;
	}
	
	/**
	 * Internal method used to tell the map when an entry has been
	 * accessed.  It may be used later for cleanup of stale objects.
	 * 
	 * @param o Object to touch and store the system time in the hash
	 * table.
	 */
	protected void touch(Object o) {
		Key key = getKey(o);

		synchronized(_timestamps) {
		  TimeOut timestamp = (TimeOut) _timestamps.get(key); 
		  if (timestamp != null)
		    timestamp.touch();
		}
	}
	
	/**
	 * Get the elapsed system time since the object was stored in the
	 * map.  Returns 0 if no timestamp is stored for the object.
	 * 
	 * @param o
	 * @return the time after this object was loaded.
	 */
	protected long getElapsedTime(Object o) {
		Key key = getKey(o);
		long elapsed = 0;

		synchronized(_timestamps) {
		  TimeOut timestamp = (TimeOut) _timestamps.get(key);
		  elapsed = (timestamp != null ? timestamp.getElapsedTime() : 0);
		}

		return elapsed;
	}

  protected long getLastAccessedInterval(Object o) {
    Key key = getKey(o);
    long accessed = 0;

    synchronized(_timestamps) {
      TimeOut timestamp = (TimeOut) _timestamps.get(key);
      accessed = (timestamp != null ? timestamp.getLastAccessedInterval() : 0);
    }

    return accessed;
  }
}
