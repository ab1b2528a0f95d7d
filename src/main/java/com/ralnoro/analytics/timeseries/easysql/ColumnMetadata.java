package com.ralnoro.analytics.timeseries.easysql;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The names and SQL types of the columns of a query result.
 */
public class ColumnMetadata
{
  /** One column: its 1-based position, name and java.sql.Types type. */
  public static class Column
  {
    public final int index;
    public final String name;
    public final int sqlType;

    Column(int index, String name, int sqlType)
    {
      this.index = index;
      this.name = name;
      this.sqlType = sqlType;
    }
  }

  private final List<Column> columns = new ArrayList<Column>();

  /** The columns' names, and their labels, in order. */
  public final String[] names;
  public final String[] labels;

  public ColumnMetadata(ResultSetMetaData md) throws SQLException
  {
    names = new String[md.getColumnCount()];
    labels = new String[names.length];
    for (int i = 1; i <= md.getColumnCount(); i++)
    {
      columns.add(new Column(i, md.getColumnName(i), md.getColumnType(i)));
      names[i - 1] = md.getColumnName(i);
      labels[i - 1] = md.getColumnLabel(i);
    }
  }

  /** The position (from 0, as in a row of results) of the column of that name in any case, or null. */
  public Integer findColumn(String name)
  {
    for (Column column : columns)
    {
      if (column.name.equalsIgnoreCase(name))
      {
        return column.index - 1;
      }
    }
    return null;
  }

}
