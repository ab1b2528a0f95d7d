/*
 * Keeps the dimension names that describe a mortality table and sorts them into ordinary
 * classifications, the one varying dimension (AGE or YEAR) and the value column name, which is
 * never stored. Names pass through addClassification, where AGE and YEAR in any case become the
 * unfixed dimension and _VALUE_ is dropped. A nested FixedClassifications holds a chosen subset of
 * names plus rows of key/value pairs, filled by addValue and read back by getValue. fixAll and
 * unfixAll replace that subset with all current names or with none.
 */
package com.ralnoro.analytics.risk.c_swing.util;

import java.util.ArrayList;
import java.util.List;

public class MortalityTableClassifications
{
  public static final String _VALUE_ = "_VALUE_";
  public static final String AGE = "AGE";
  public static final String YEAR = "YEAR";
  /**
   * Names, matched without regard to case, that count as the varying dimension and are never kept
   * as ordinary or fixed classifications.
   */
  public static final String[] UNFIXED = new String[] { AGE, YEAR };

  /**
   * Key/value pair whose ordering, equality and hash use only the key, so two Values with the same
   * key and different values are equal.
   */
  public static class Value implements Comparable
  {
    private String _key;
    private Object _value;

    public Value(String key, Object value)
    {
      _key = key;
      _value = value;
    }

    public String toString()
    {
      return _key + " = " + _value;
    }

    public int compareTo(Object o)
    {
      // A Value ranks above any non-Value, including null, so equals returns false for such
      // objects. The key comparison is case-sensitive, unlike the lookup in getValue.
      if (!(o instanceof Value))
        return 1;

      Value v = (Value) o;
      return getKey().compareTo(v.getKey());
    }

    public boolean equals(Object o)
    {
      return compareTo(o) == 0;
    }

    public int hashCode()
    {
      return getKey().hashCode();
    }

    public String getKey()
    {
      return _key;
    }

    public Object getValue()
    {
      return _value;
    }
  }

  /**
   * Holds the subset of names chosen as fixed, plus a list of rows in which each row is a list of
   * Value pairs addressed by position.
   */
  public static class FixedClassifications
  {
    private List _classifications;
    private List _values;

    public FixedClassifications()
    {
      _classifications = new ArrayList();
      _values = new ArrayList();
    }

    public FixedClassifications(String[] classifications)
    {
      this();
      setClassifications(classifications);
    }

    public List getClassifications()
    {
      return _classifications;
    }

    public String toString()
    {
      // Prints the rows if getValues returns non-null, otherwise the names. Each row prints as a
      // list; a row holding one pair K with value 1 gives "[K = 1]".
      List list = getValues();
      list = list == null ? getClassifications() : list;
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < list.size(); i++)
      {
        buffer.append(i > 0 ? " " : "");
        buffer.append(list.get(i));
      }
      return buffer.toString();
    }

    /**
     * Pads _values with empty rows until the index exists, then appends a pair to that row. On an
     * empty instance, addValue(2, "K", v) adds three empty rows and puts K = v in the third. A
     * second pair with the same key is appended, not replaced.
     */
    public void addValue(int index, String classification, Object value)
    {
      int size = index + 1;
      while (_values.size() < size)
      {
        List l = new ArrayList();
        _values.add(l);
      }
      List l = (List) _values.get(index);
      Value v = new Value(classification, value);
      l.add(v);
    }

    public int getSize()
    {
      return getValues().size();
    }

    public List getValues()
    {
      return _values;
    }

    public List getValues(int index)
    {
      return (List) getValues().get(index);
    }

    /**
     * Returns the first pair in the row whose key matches without regard to case. It throws
     * IllegalArgumentException carrying the name when none matches, and the row lookup throws
     * IndexOutOfBoundsException for an index past the last row.
     */
    public Value getValue(int index, String classification)
    {
      List l = getValues(index);
      for (int i = 0; i < l.size(); i++)
      {
        Value v = (Value) l.get(i);
        if (v.getKey().equalsIgnoreCase(classification))
          return v;
      }
      throw new IllegalArgumentException(classification);
    }

    /**
     * Skips _VALUE_, AGE and YEAR in any case, and skips exact duplicates only, so "k" and "K" can
     * both be kept.
     */
    public void addClassification(String classification)
    {
      if (!canBeFixedClassification(classification) || _classifications.contains(classification))
        return;

      _classifications.add(classification);
    }

    public void removeClassification(String classification)
    {
      _classifications.remove(classification);
    }

    /**
     * Clears the subset first; a null array leaves it empty.
     */
    public void setClassifications(String[] classifications)
    {
      _classifications.clear();
      for (int i = 0; classifications != null && i < classifications.length; i++)
        addClassification(classifications[i]);
    }

    protected boolean canBeFixedClassification(String classification)
    {
      if (_VALUE_.equalsIgnoreCase(classification))
        return false;

      for (int i = 0; i < UNFIXED.length; i++)
      {
        if (UNFIXED[i].equalsIgnoreCase(classification))
          return false;
      }
      return true;
    }
  }

  private FixedClassifications _fixedClassifications;
  private List _classifications;
  /**
   * Name of the varying dimension as last given to addClassification, in its original spelling;
   * setClassifications does not clear it.
   */
  private String _unfixed;

  public MortalityTableClassifications()
  {
    _classifications = new ArrayList();
  }

  /**
   * Set the dimension names of the Mortality Table desired
   * 
   * @param classifications dimension names of the Mortality Table
   */
  public void setClassifications(String[] classifications)
  {
    _classifications.clear();
    for (int i = 0; classifications != null && i < classifications.length; i++)
      addClassification(classifications[i]);
  }

  /**
   * @return the dimension names present in this Mortality Table
   */
  public List getClassifications()
  {
    return _classifications;
  }

  /**
   * @return The fixed classifications referenced in this Mortality Table
   */
  public FixedClassifications getFixedClassifications()
  {
    return _fixedClassifications;
  }

  /**
   * @return the varying index in this Mortality Table
   */
  public String getUnfixed()
  {
    return _unfixed;
  }

  /**
   * @param fixedClassifications The fixed classifications referenced in the Mortality Table
   */
  public void setFixedClassifications(String[] fixedClassifications)
  {
    setFixedClassifications(new FixedClassifications(fixedClassifications));
  }

  /**
   * @param fixedClassifications The fixed classifications referenced in the Mortality Table
   */
  public void setFixedClassifications(FixedClassifications fixedClassifications)
  {
    _fixedClassifications = fixedClassifications;
  }

  /**
   * Replaces the fixed subset with a new one that holds every current name; any rows of values in
   * the previous FixedClassifications are discarded.
   */
  public void fixAll()
  {
    List l = getClassifications();
    String[] c = new String[l.size()];
    for (int i = 0; i < c.length; i++)
      c[i] = (String) l.get(i);
    setFixedClassifications(c);
  }

  public void unfixAll()
  {
    // Installs an empty FixedClassifications rather than null, so getFixedClassifications returns
    // null only before the first set call.
    setFixedClassifications((String[]) null);
  }

  /**
   * A name rejected by canBeClassification is either recorded as the unfixed dimension (AGE or
   * YEAR) or, for _VALUE_, ignored. Any other name is appended once, with a case-sensitive
   * duplicate check.
   */
  public void addClassification(String classification)
  {
    if (!canBeClassification(classification))
    {
      for (int i = 0; i < UNFIXED.length; i++)
      {
        if (UNFIXED[i].equalsIgnoreCase(classification))
        {
          _unfixed = classification;
          return;
        }
      }
    }
    else if (!_classifications.contains(classification))
    {
      _classifications.add(classification);
    }
  }

  /**
   * Removes the name from the full list and, when one exists, from the fixed subset as well, so
   * the subset never keeps a name the full list has lost.
   */
  public void removeClassification(String classification)
  {
    _classifications.remove(classification);
    if (getFixedClassifications() != null)
      getFixedClassifications().removeClassification(classification);
  }

  public String toString()
  {
    // Joins the ordinary names with single spaces, so [A, B] gives "A B"; the unfixed name is left
    // out.
    List fixed = getClassifications();
    StringBuffer buffer = new StringBuffer();

    for (int i = 0; i < fixed.size(); i++)
    {
      buffer.append(i > 0 ? " " : "");
      buffer.append(fixed.get(i));
    }
    return buffer.toString();
  }

  protected boolean canBeClassification(String classification)
  {
    if (_VALUE_.equalsIgnoreCase(classification))
      return false;

    for (int i = 0; i < UNFIXED.length; i++)
    {
      if (UNFIXED[i].equalsIgnoreCase(classification))
        return false;
    }
    return true;
  }
}
