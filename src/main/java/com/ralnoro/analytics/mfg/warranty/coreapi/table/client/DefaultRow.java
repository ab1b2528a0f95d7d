/*
 * One table row: a key plus a list of column values addressed by 1-based column index. The value
 * list is held by reference. getColumnValues returns a read-only view, while setColumnValue writes
 * through to that same list. getColumnValueAsDate accepts a value stored either as a Date or as a
 * Double.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * @see Row
 */
public class DefaultRow extends BaseDTO implements Row
{
  private static final long serialVersionUID = 0x4040;

  private RowKey _rowKey;
  private List<Object> _columnValues;

  /**
   * Creates an instance of DefaultRow from a list of column values
   *
   * @param rowKey
   * @param columnValues
   */
  public DefaultRow(RowKey rowKey, List<Object> columnValues)
  {
    super();

    _rowKey = rowKey;
    _columnValues = columnValues;
  }

  public RowKey getKey()
  {
    return _rowKey;
  }

  public List<Object> getColumnValues()
  {
    return Collections.unmodifiableList(_columnValues);
  }

  public int getNumColumns()
  {
    return _columnValues.size();
  }

  public Object setColumnValue(int columnIdx, Object value)
  {
    // Column 1 maps to list element 0; as with List.set, this returns the value previously held in
    // that slot.
    return _columnValues.set(columnIdx - 1, value);
  }

  public Object getColumnValue(int columnIdx)
  {
    return _columnValues.get(columnIdx - 1);
  }

  public Date getColumnValueAsDate(int columnIdx)
  {
    Date convertedValue = null;

    Object obj = getColumnValue(columnIdx);
    if (obj instanceof Double) {
      // Date value is an SAS date. Convert to Java object.
      long dateMillis = SASDateTimeFormat.SASDateToJavaDate((Double)obj);
      convertedValue = new Date( dateMillis );
    } else if (obj instanceof Date) {
      convertedValue = (Date)obj;
    } else {
      // Null also reaches this branch, since instanceof is false for null, and the message then
      // reports "null".
      throw new IllegalStateException( "Attempt to read date value that is neither Date or Double: " + (obj == null ? "null" : obj.getClass().getName()) );
    }
    return convertedValue;
  }
}
