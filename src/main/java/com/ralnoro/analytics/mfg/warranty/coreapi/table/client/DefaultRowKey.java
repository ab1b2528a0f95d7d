/*
 * Identifies a row by its key columns. The constructor copies a non-empty, insertion-ordered map
 * into parallel name and value arrays, upper-casing each name. Index i of both arrays therefore
 * refers to the same column, in the map's order. Lookups by name ignore case, while lookups by
 * index follow that order.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class DefaultRowKey extends BaseDTO implements RowKey
{
  private static final long serialVersionUID = 0x4040;

  private String[] _keyColumnNames;
  private Object[] _keyColumnValues;

  /**
   * Constructs a row key for the parent data table.
   * Column names are stored in upper case.
   *
   * @param keyColumns        key column names mapped to the key values for a row.
   */
  public DefaultRowKey(LinkedHashMap keyColumns)
  {
    super();
    // An empty map is rejected the same way as null, and the message says null in both cases.
    if (keyColumns == null || keyColumns.isEmpty()) throw new IllegalArgumentException("null key columns");

    _keyColumnNames = new String[keyColumns.size()];
    _keyColumnValues = new Object[keyColumns.size()];
    Set keySet = keyColumns.keySet();
    Iterator keys = keySet.iterator();
    String key;
    Object value;
    int arrayIdx = 0;
    while (keys.hasNext())
    {
      key = (String) keys.next();
      value = keyColumns.get(key);
      _keyColumnNames[arrayIdx] = key.toUpperCase();
      _keyColumnValues[arrayIdx] = value;
      arrayIdx++;
    }
  }

  public int size() {return _keyColumnNames.length;}

  public String[] getColumnNames()
  {
    return _keyColumnNames;
  }

  public Object getColumnValue(String columnName)
  {
    Object rv = null;
    for (int i = 0; i < _keyColumnNames.length; i++)
    {
      // Names that differ only in case in the map become identical after upper-casing, and the
      // first one in map order wins here.
      if (columnName.equalsIgnoreCase(_keyColumnNames[i]))
      {
        rv = _keyColumnValues[i];
        break;
      }
    }
    return rv;
  }

  public Object getColumnValue(int idx)
  {
    return _keyColumnValues[idx];
  }

  public boolean equals(Object o) {
    if (o instanceof DefaultRowKey) {
      return Arrays.equals(_keyColumnNames, ((DefaultRowKey) o)._keyColumnNames) &&
              Arrays.equals(_keyColumnValues, ((DefaultRowKey) o)._keyColumnValues);
    } else
      return false;
  }

  public int hashCode() {
    // Hashes only the names, which stays consistent with equals because equal keys must also have
    // equal name arrays.
    return Arrays.hashCode(_keyColumnNames);
  }

  public String toString() {
    // Prints only the names, e.g. [ID, SEQ], and never the values.
    return Arrays.toString(_keyColumnNames);
  }
}
