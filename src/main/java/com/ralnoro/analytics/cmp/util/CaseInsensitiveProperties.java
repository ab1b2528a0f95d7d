/*
 * Keeps property values in two CaseInsensitiveMap instances, one for explicitly set values and one
 * for defaults, instead of using the storage inherited from Properties. Every read asks the
 * explicit map first and falls back to the defaults, while put, putAll and setProperty write only
 * to the explicit map, and clear and remove touch both. keySet, entrySet, values and size build
 * fresh merged snapshots on each call, so changing what they return does not change these
 * properties. The load, save, store and list methods return at once without reading or writing
 * anything.
 */
package com.ralnoro.analytics.cmp.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Case-insensitive properties.
 */
public class CaseInsensitiveProperties extends Properties {

  /* the actual properties */
  private CaseInsensitiveMap _properties;

  /* the defaults */
  private CaseInsensitiveMap _defaults;

  {
    // The initializer runs before any constructor body, so both maps already exist when the main
    // constructor calls setComparator and addAll.
    _properties = createMap();
    _defaults = createMap();
  }

  /**
   * Default constructor.
   */
  public CaseInsensitiveProperties() {
    this(null, null);
  }

  /**
   * Construct with sorter.
   * 
   * @param comparator The sort order for the keys.
   */
  public CaseInsensitiveProperties(Comparator comparator) {
    this(comparator, null);
  }

  /**
   * Construct with records.
   * 
   * @param values The initially values.
   */
  public CaseInsensitiveProperties(Properties values) {
    this(null, values);
  }

  /**
   * Construct with sorter and records.
   * 
   * @param comparator The sort order for the keys.
   * @param values The initially values.
   */
  public CaseInsensitiveProperties(Comparator comparator,
      Properties values) {
    this(comparator, values, null);
  }

  public CaseInsensitiveProperties(Comparator comparator,
      Properties values, Properties defaults) {
    setComparator(comparator);
    // addAll walks propertyNames, so the source's own defaults are flattened into the explicit map
    // along with its direct entries.
    _properties = addAll(_properties, values);
    _defaults = addAll(_defaults, defaults);
  }

  protected CaseInsensitiveMap createMap() {
    return new CaseInsensitiveMap();
  }

  /**
   * Copies every name from properties into map and returns the same map instance; a null
   * properties leaves map unchanged.
   */
  protected CaseInsensitiveMap addAll(CaseInsensitiveMap map,
      Properties properties) {
    if (properties == null) {
      return map;
    }
    Enumeration i = properties.propertyNames();
    while (i.hasMoreElements()) {
      String key = (String) i.nextElement();
      String value = properties.getProperty(key);
      map.put(key, value);
    }
    return map;
  }

  /**
   * Get the comparator that these properties use.
   * 
   * @return The comparator.
   */
  public Comparator getComparator() {
    return _properties.getComparator();
  }

  /**
   * Set the comparator that these properties use.
   * 
   * @param comparator The comparator to use.
   */
  public void setComparator(Comparator comparator) {
    // Both maps get the same comparator, so explicit and default keys are ordered alike.
    _properties.setComparator(comparator);
    _defaults.setComparator(comparator);
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.cmp.util.CaseInsensitiveMap#clear()
   */
  public void clear() {
    _properties.clear();
    _defaults.clear();
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.cmp.util.CaseInsensitiveMap#containsKey(Object)
   */
  public boolean containsKey(Object key) {
    return _properties.containsKey(key) || _defaults.containsKey(key);
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.cmp.util.CaseInsensitiveMap#containsValue(Object)
   */
  public boolean containsValue(Object value) {
    return _properties.containsValue(value) || _defaults.containsValue(value);
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.cmp.util.CaseInsensitiveMap#entrySet()
   */
  public Set entrySet() {
    // A default entry is added only when the explicit map has no such key, so an overridden
    // default is not returned a second time.
    Set s = new HashSet();
    s.addAll(_properties.entrySet());
    Iterator i = _defaults.entrySet().iterator();
    while (i.hasNext()) {
      Object o = i.next();
      if (!_properties.containsKey(((Map.Entry) o).getKey())) {
        s.add(o);
      }
    }
    return s;
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.cmp.util.CaseInsensitiveMap#get(Object)
   */
  public Object get(Object key) {
    // A null from the explicit map, which covers an absent key, falls through to the defaults.
    Object o = _properties.get(key);
    return o == null ? _defaults.get(key) : o;
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.cmp.util.CaseInsensitiveMap#isEmpty()
   */
  public boolean isEmpty() {
    return _properties.isEmpty() && _defaults.isEmpty();
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.cmp.util.CaseInsensitiveMap#keySet()
   */
  public Set keySet() {
    Set s = new HashSet();
    s.addAll(_properties.keySet());
    Iterator i = _defaults.keySet().iterator();
    while (i.hasNext()) {
      Object o = i.next();
      // Unlike entrySet, duplicates here are found with the returned key objects' own equals and
      // hashCode, not through the explicit map's containsKey.
      if (!s.contains(o)) {
        s.add(o);
      }
    }
    return s;
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.cmp.util.CaseInsensitiveMap#put(Object, Object)
   */
  public Object put(Object key, Object value) {
    // Defaults are only filled by the constructor and only emptied by clear and remove, so a put
    // can shadow a default but never replace it.
    return _properties.put(key, value);
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.cmp.util.CaseInsensitiveMap#putAll(Map)
   */
  public void putAll(Map t) {
    // Each pair goes through put, so all of them land in the explicit map.
    Iterator i = t.keySet().iterator();
    while (i.hasNext()) {
      Object key = i.next();
      put(key, t.get(key));
    }
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.cmp.util.CaseInsensitiveMap#remove(Object)
   */
  public Object remove(Object key) {
    // The key is removed from both maps. When it exists in both, the default value is returned:
    // with explicit "x" and default "y", remove returns "y".
    Object o = null;
    if (_properties.containsKey(key))
      o = _properties.remove(key);
    if (_defaults.containsKey(key))
      o = _defaults.remove(key);
    return o;
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.cmp.util.CaseInsensitiveMap#size()
   */
  public int size() {
    // Builds the merged key set on every call, so the cost grows with both maps, and a key present
    // in both is counted once.
    return keySet().size();
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.cmp.util.CaseInsensitiveMap#values()
   */
  public Collection values() {
    // One value per merged key, read through get, so a default hidden by an explicit value does
    // not appear.
    List l = new ArrayList();
    Iterator i = keySet().iterator();
    while (i.hasNext()) {
      l.add(get(i.next()));
    }
    return l;
  }

  // ////////////////////
  // Properties Methods
  // ////////////////////

  public Object setProperty(String key, String value) {
    return put(key, value);
  }

  /**
   * The stream is neither read nor closed, and nothing is added.
   */
  public void load(InputStream inStream) throws IOException {
    return;
  }

  public void save(OutputStream out, String header) {
    return;
  }

  public void store(OutputStream out, String header) throws IOException {
    return;
  }

  public String getProperty(String key) {
    return getProperty(key, null);
  }

  public String getProperty(String key, String defaultValue) {
    // The cast means a non-String value stored through put makes this throw ClassCastException.
    String property = (String) get(key);
    return property != null ? property : defaultValue;
  }

  public Enumeration propertyNames() {
    return Collections.enumeration(keySet());
  }

  public void list(PrintStream out) {
    return;
  }

  public void list(PrintWriter out) {
    return;
  }

}
