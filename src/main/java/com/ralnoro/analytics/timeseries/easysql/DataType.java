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

  /** Binds the value (null as SQL NULL) to the statement's parameter. */
  public void write(java.sql.PreparedStatement ps, int parameter, Object value) throws SQLException
  {
    int sqlType;
    switch (this)
    {
      case STRING:
        sqlType = java.sql.Types.VARCHAR;
        break;
      case DOUBLE:
        sqlType = java.sql.Types.DOUBLE;
        break;
      case INT:
        sqlType = java.sql.Types.INTEGER;
        break;
      default:
        sqlType = java.sql.Types.BIGINT;
        break;
    }
    if (value == null)
    {
      ps.setNull(parameter, sqlType);
    }
    else
    {
      ps.setObject(parameter, value, sqlType);
    }
  }
}
