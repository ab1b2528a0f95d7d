package com.ralnoro.analytics.cmp.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Default implementation of the MappedList.
 */
public class DefaultMappedList extends AbstractMappedList {

  /**
   * Default entry class.
   */
  public static class DefaultEntry extends MappedList.Entry {

    /**
     * Create a default entry.
     * 
     */
    public DefaultEntry() {
    }

    /**
     * Create entry.
     * 
     * @param index
     *          The index of the entry.
     * @param value
     *          The value of the entry.
     */
    public DefaultEntry(int index, Object value) {
      // The cast selects the (int, String, Object) super constructor and leaves the key null.
      super(index, (String) null, value);
    }

    /**
     * Create entry.
     * 
     * @param key
     *          The key of the entry.
     * @param value
     *          The value of the entry.
     */
    public DefaultEntry(String key, Object value) {
      // An index of -1 marks an entry that has only a key.
      super(-1, key, value);
    }

    /**
     * Create entry.
     * 
     * @param index
     *          The index of the entry.
     * @param key
     *          The key of the entry.
     * @param value
     *          The value of the entry.
     */
    public DefaultEntry(int index, String key, Object value) {
      super(index, key, value);
    }

    /**
     * Create entry.
     * 
     * @param index
     *          The index of the entry.
     * @param key
     *          The key of the entry.
     * @param value
     *          The value of the entry.
     * @param valueClass
     *          The value class of the entry.
     */
    public DefaultEntry(int index, String key, Object value, Class valueClass) {
      this(index, key, value);
      setValueClass(valueClass);
    }

    /**
     * For the list.
     * 
     * @param index
     *          The index of the entry.
     */
    public void setIndex(int index) {
      // Public delegates to MappedList.Entry, so the list code can reposition and rename entries.
      super.setIndex(index);
    }

    /**
     * For the list.
     * 
     * @param key
     *          The key of the entry.
     */
    public void setKey(String key) {
      super.setKey(key);
    }

    /**
     * For the list.
     * 
     * @param value
     *          The value of the entry.
     */
    public void setValue(Object value) {
      super.setValue(value);
    }

    /**
     * For the list.
     * 
     * @param valueClass
     *          The value class of the entry.
     */
    public void setValueClass(Class valueClass) {
      super.setValueClass(valueClass);
    }

  }

  //
  // METHODS
  //

  public MappedList.Entry createEntry(int index, String key, Object value,
      Class valueClass) {
    return new DefaultEntry(index, key, value, valueClass);
  }

  public MappedList.Entry updateEntry(int index, String key, Object value,
      Class valueClass) {
    // The value itself is reused as the entry only when it is a DefaultEntry, and a null value
    // class keeps its class. Any other value gets a newly created entry.
    final DefaultEntry entry = value instanceof DefaultEntry ? (DefaultEntry) value
        : null;
    if (entry == null) {
      return createEntry(index, key, value, valueClass);
    }
    entry.setIndex(index);
    entry.setKey(key);
    entry.setValue(entry.getValue());
    if (valueClass != null) {
      entry.setValueClass(valueClass);
    }
    return entry;
  }

  public List createList() {
    return new ArrayList();
  }

  /**
   * Keys are indexed in a CaseInsensitiveMap rather than an ordinary map.
   */
  public Map createMap() {
    return new CaseInsensitiveMap();
  }

  /**
   * Always throws. Views over a range are not offered.
   */
  public List subList(int fromIndex, int toIndex) {
    throw new UnsupportedOperationException();
  }

  public MappedList.Entry[] getEntries() {
    return getEntries(this);
  }

  public void setEntries(MappedList.Entry[] entry) {
    setEntries(this, entry);
  }

}
