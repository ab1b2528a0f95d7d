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
}
