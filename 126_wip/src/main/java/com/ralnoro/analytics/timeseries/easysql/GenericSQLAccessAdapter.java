package com.ralnoro.analytics.timeseries.easysql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * SQLAccessInterface over a JDBC connection.
 */
public class GenericSQLAccessAdapter implements SQLAccessInterface
{
  private final Connection connection;

  public GenericSQLAccessAdapter(Connection connection)
  {
    this.connection = connection;
  }

  public <T> SQLResults<T> submitQuery(String query, SQLResultsHandler<T> handler, boolean saveColumns) throws SQLException
  {
    Statement st = connection.createStatement();
    try
    {
      ResultSet rs = st.executeQuery(query);
      ColumnMetadata columns = saveColumns ? new ColumnMetadata(rs.getMetaData()) : null;
      return new SQLResults<T>(handler.process(rs), columns);
    }
    catch (IllegalStateException ex)
    {
      // a handler's own read failure
      if (ex.getCause() instanceof SQLException)
      {
        throw (SQLException) ex.getCause();
      }
      throw ex;
    }
    finally
    {
      st.close();
    }
  }

  public String submitStringQuery(String query, boolean trim) throws SQLException
  {
    String value = (String) submitObjectQuery(query, DataType.STRING);
    return (value != null && trim) ? value.trim() : value;
  }

  public Object submitObjectQuery(String query, final DataType type) throws SQLException
  {
    return submitQuery(query, new SQLResultsHandler<Object>()
    {
      public Object process(ResultSet rs)
      {
        try
        {
          return rs.next() ? type.read(rs, 1) : null;
        }
        catch (SQLException ex)
        {
          throw new IllegalStateException(ex);
        }
      }
    }, false).data;
  }

  public int submitUpdate(String statement) throws SQLException
  {
    Statement st = connection.createStatement();
    try
    {
      return st.executeUpdate(statement);
    }
    finally
    {
      st.close();
    }
  }
}
