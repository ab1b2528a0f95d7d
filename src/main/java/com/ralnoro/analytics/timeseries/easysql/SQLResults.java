package com.ralnoro.analytics.timeseries.easysql;

/**
 * What a query gave: the handler's value and, when asked for, the columns of the result.
 */
public class SQLResults<T>
{
  public T data;

  public ColumnMetadata columns;

  public SQLResults(T data, ColumnMetadata columns)
  {
    this.data = data;
    this.columns = columns;
  }
}
