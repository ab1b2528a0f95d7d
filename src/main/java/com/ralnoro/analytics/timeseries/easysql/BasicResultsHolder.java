package com.ralnoro.analytics.timeseries.easysql;

/**
 * All rows of a query: value[row][column].
 */
public class BasicResultsHolder
{
  public Object[][] value;

  public BasicResultsHolder(Object[][] value)
  {
    this.value = value;
  }

  /** The values of one column (from 0) of every row, as an array of the type. */
  @SuppressWarnings("unchecked")
  public <T> T[] getColumnArray(Class<T> type, int column)
  {
    T[] out = (T[]) java.lang.reflect.Array.newInstance(type, value.length);
    for (int i = 0; i < value.length; i++)
    {
      out[i] = type.cast(value[i][column]);
    }
    return out;
  }
}
