package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.iom.SAS.IWorkspace;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <code>WorkspaceMap</code> is a map of named workspaces.
 * 
 */
public final class WorkspaceMap implements Map {

  /**
   * Created when the class loads; every caller shares this one map.
   */
  private static final WorkspaceMap _instance = new WorkspaceMap();

  /**
   * Registered for CLOSED on every stored workspace; its body takes no action.
   */
  private static PropertyChangeListener _listener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent e) {
    }
  };

  /**
   * Returns a Workspace Map with global access to all workspaces defined within
   * an application.
   * 
   * @return a Workspace Map.
   */
  public static WorkspaceMap getInstance() {
    return _instance;
  }

  static {
    // close and dereferences the workspaces when the JVM is closed
    Thread t = new Thread(new Runnable() {
      public void run() {
        try {
          // Every workspace is marked closed first, then clear closes and removes the entries.
          Iterator it = _instance.getMap().values().iterator();
          while (it.hasNext()) {
            Workspace workspace = (Workspace) it.next();
            workspace.setClosed();
          }
          _instance.clear();
        } catch (Exception ignore) {
        }
      }
    });

    // Runs when the JVM shuts down.
    Runtime.getRuntime().addShutdownHook(t);
  }

  private Map _map;

  private WorkspaceMap() {
  }

  /**
   * Returns the underlying map of workspaces.
   * 
   * @return the underlying map of workspaces.
   */
  protected Map getMap() {
    if (_map != null) {
      return _map;
    }
    _map = createMap();
    return _map;
  }

  /**
   * Creates a map for this object.
   * 
   * @return a newly created map.
   */
  protected Map createMap() {
    // Subclasses may override this to use another map type.
    return new HashMap();
  }

  /**
   * Returns a set of names that is assigned to the workspace.
   * 
   * @param value the key name to the value.
   * @return a set of workspace names.
   */
  public Set keySet(Object value) {
    // Linear scan that returns every name bound to an equal workspace, or an empty set.
    HashSet set = new HashSet();
    Map map = getMap();
    for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
      Object key = iterator.next();
      Object o = map.get(key);
      if (o.equals(value)) {
        set.add(key);
      }
    }
    return set;
  }

  /**
   * Returns the workspace with the specified name.
   * 
   * @param workspace the workspace to find.
   * @return the workspace with the specified name.
   */
  public Workspace get(IWorkspace workspace) {
    // A Workspace is returned as is, even when it is not in the map.
    if (workspace instanceof Workspace) {
      return (Workspace) workspace;
    }

    // Raw IWorkspace values are matched through isWorkspace; null when none matches.
    Map map = getMap();
    for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
      Object key = iterator.next();
      Workspace w = (Workspace) map.get(key);
      if (w.isWorkspace(workspace)) {
        return w;
      }
    }
    return null;
  }

  /**
   * Removes all mappings and closes all of the workspaces found in the
   * WorkspaceMap.
   */
  public void clear() {
    Set set = getMap().keySet();
    int size = set.size();
    if (size > 0) {
      // Keys are copied because remove changes the map during the loop.
      Object[] keys = set.toArray(new Object[size]);
      for (int i = 0; i < keys.length; i++) {
        try {
          // One failed close does not stop the rest; that entry is already gone from the map.
          remove(keys[i]);
        } catch (Exception ignore) {
        }
      }
    }
  }

  /**
   * Returns {@code true} if this WorkspaceMap contains a server connection
   * mapping for the specified key.
   * 
   * @param key key whose presence is to be tested.
   * @return {@code true} if this WorkspaceMap contains a server connection
   *         mapping for the specified key.
   */
  public boolean containsKey(Object key) {
    return getMap().containsKey(key);
  }

  /**
   * Returns {@code true} if this WorkspaceMap contains one or more server
   * connection keys mapping for the specified server connection.
   * 
   * @param value value to be searched for.
   * @return {@code true} if this WorkspaceMap contains one or more server
   *         connection keys mapping for the specified server connection.
   */
  public boolean containsValue(Object value) {
    // Values are stored wrapped, so a raw IWorkspace given to put may not match here.
    return getMap().containsValue(value);
  }

  /**
   * Returns all the entries of the WorkspaceMap.
   * 
   * @return a set of all the entries of the WorkspaceMap.
   */
  public Set entrySet() {
    return getMap().entrySet();
  }

  /**
   * Returns the server connection for the specified key. A server connection
   * entry that does not exist will be created when this method is called.
   * 
   * @param key name to the server connection key.
   * @return the server connection for the specified key.
   */
  public Object get(Object key) {
    Map map = getMap();
    // A missing key is added through put(key, null), so a lookup also creates the entry.
    if (!map.containsKey(key)) {
      put(key, null);
    }
    return map.get(key);
  }

  /**
   * Returns if the WorkspaceMap contains no server connections.
   * 
   * @return {@code true} if the WorkspaceMap contains no server connections.
   */
  public boolean isEmpty() {
    return getMap().isEmpty();
  }

  /**
   * Returns a set of all the keys in the WorkspaceMap.
   * 
   * @return a set of all the keys in the WorkspaceMap.
   */
  public Set keySet() {
    return getMap().keySet();
  }

  /**
   * Sets the key to the specified server connection to an entry in the
   * WorkspaceMap. If it had a previous server connection mapping, then it will
   * be replaced with the specified value.
   * 
   * @param key associated key to the specified server connection.
   * @param value server connection.
   * @return the previous server connection associated with {@code key}, or
   *         {@code null} if there was no mapping for {@code key}.
   */
  public Object put(Object key, Object value) {
    // A raw IWorkspace is wrapped. Any other non-Workspace value throws ClassCastException.
    Workspace workspace = (value instanceof Workspace) ? (Workspace) value
        : WorkspaceProxy.getInstance((IWorkspace) value);

    // Removing first keeps a workspace that is put again, or under several names, from holding the
    // listener more than once.
    workspace.removePropertyChangeListener(Workspace.CLOSED, _listener);
    workspace.addPropertyChangeListener(Workspace.CLOSED, _listener);

    // A replaced workspace is returned, not closed.
    return getMap().put(key, workspace);
  }

  /**
   * Sets the mappings of keys to server connections in the map. If the map had
   * a previous server connection mapping, then it will be replaced with the
   * specified value for each key in the map.
   * 
   * @param map map of server connections.
   */
  public void putAll(Map map) {
    for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
      Object key = iterator.next();
      // Each entry goes through put, so it is wrapped and gets the listener.
      put(key, map.get(key));
    }
  }

  /**
   * Removes the mapping to the specified key and performs a close on a
   * workspace, if one exist, and releases its reference to the workspace.
   * 
   * @param key key associated to the specified server connection.
   * @return the previous value associated with {@code key}, or
   *         {@code null} if there was no mapping for {@code key}.
   */
  public Object remove(Object key) {
    // The entry leaves the map before closing, so it is gone even if Close fails. That failure is
    // rethrown as RuntimeException.
    Workspace workspace = (Workspace) getMap().remove(key);
    if (workspace != null) {
      synchronized (workspace) {
        workspace.removePropertyChangeListener(Workspace.CLOSED, _listener);
        try {
          if (workspace.isOpened()) {
            workspace.Close();
          }
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    }
    return workspace;
  }

  /**
   * Returns the number of server connections.
   * 
   * @return the number of server connections.
   */
  public int size() {
    return getMap().size();
  }

  /**
   * Returns a collection of all the server connections in the
   * WorkspaceMap.
   * 
   * @return a collection of all the server connections in the
   *         WorkspaceMap.
   */
  public Collection values() {
    return getMap().values();
  }

}
