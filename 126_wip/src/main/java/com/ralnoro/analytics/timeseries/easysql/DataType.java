package com.ralnoro.analytics.timeseries.easysql;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The Java type that a query column is read as.
 */
public enum DataType
{
  STRING, DOUBLE, INT, LONG;

  /** Reads column (1-based) of the current row as this type; SQL NULL reads as null. */
  public Object read(ResultSet rs, int column) throws SQLException
  {
    Object value;
    switch (this)
    {
      case STRING:
        value = rs.getString(column);
        break;
      case DOUBLE:
        value = rs.getDouble(column);
        break;
      case INT:
        value = rs.getInt(column);
        break;
      default:
        value = rs.getLong(column);
        break;
    }
    return rs.wasNull() ? null : value;
  }
}
