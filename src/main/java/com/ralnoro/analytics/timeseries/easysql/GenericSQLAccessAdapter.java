/*
 * Runs plain SQL text and parameterized statements over the one JDBC connection handed to the
 * constructor, which this class never closes. Each call opens its own statement and closes it in a
 * finally block. Query rows go to an SQLResultsHandler while the result set is still open, and
 * column metadata is kept only when asked for. The single-value and array queries build their own
 * handlers that read column 1 through a DataType. Prepared calls bind their inputs through
 * prepare.
 */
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
      // Metadata is taken before the handler runs, while the result set is still open. Closing the
      // statement in finally ends that result set.
      ColumnMetadata columns = saveColumns ? new ColumnMetadata(rs.getMetaData()) : null;
      return new SQLResults<T>(handler.process(rs), columns);
    }
    catch (IllegalStateException ex)
    {
      // a handler's own read failure
      if (ex.getCause() instanceof SQLException)
      {
        // A handler that cannot declare SQLException, such as the one in submitObjectQuery, wraps
        // it in IllegalStateException. This unwraps it so callers see the SQL failure. Any other
        // IllegalStateException is rethrown unchanged.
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
    // A null here means either no row or SQL NULL, so it is returned without trimming.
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
          // Only the first row is read and any later rows are ignored. No row gives null, the same
          // as an SQL NULL value.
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

  public Connection getConnection()
  {
    return connection;
  }

  public Object[] submitArrayQuery(String query, final DataType type) throws SQLException
  {
    return submitQuery(query, new SQLResultsHandler<Object[]>()
    {
      public Object[] process(ResultSet rs) throws SQLException
      {
        java.util.List<Object> values = new java.util.ArrayList<Object>();
        while (rs.next())
        {
          // An SQL NULL adds a null element, so the array length equals the row count.
          values.add(type.read(rs, 1));
        }
        return values.toArray();
      }
    }, false).data;
  }

  public String[] submitStringArrayQuery(String query, boolean trim, boolean removeEmpty) throws SQLException
  {
    java.util.List<String> values = new java.util.ArrayList<String>();
    for (Object value : submitArrayQuery(query, DataType.STRING))
    {
      // With trim and removeEmpty, "  " becomes "" and is dropped. Nulls are dropped only when
      // removeEmpty is set.
      String text = (value != null && trim) ? ((String) value).trim() : (String) value;
      if (!removeEmpty || (text != null && text.length() > 0))
      {
        values.add(text);
      }
    }
    return values.toArray(new String[values.size()]);
  }

  public void submit(String statement) throws SQLException
  {
    Statement st = connection.createStatement();
    try
    {
      st.execute(statement);
    }
    finally
    {
      st.close();
    }
  }

  public <T> SQLResults<T> submitPreparedQuery(String query, DataType[] inputTypes, Object[] inputs, SQLResultsHandler<T> handler, boolean saveColumns) throws SQLException
  {
    java.sql.PreparedStatement ps = prepare(query, inputTypes, inputs);
    try
    {
      ResultSet rs = ps.executeQuery();
      ColumnMetadata columns = saveColumns ? new ColumnMetadata(rs.getMetaData()) : null;
      return new SQLResults<T>(handler.process(rs), columns);
    }
    finally
    {
      ps.close();
    }
  }

  public int submitPreparedUpdate(String statement, DataType[] inputTypes, Object[] inputs) throws SQLException
  {
    java.sql.PreparedStatement ps = prepare(statement, inputTypes, inputs);
    try
    {
      return ps.executeUpdate();
    }
    finally
    {
      ps.close();
    }
  }

  private java.sql.PreparedStatement prepare(String sql, DataType[] inputTypes, Object[] inputs) throws SQLException
  {
    java.sql.PreparedStatement ps = connection.prepareStatement(sql);
    // If binding throws, the statement is closed here. Otherwise it is returned open, and the
    // caller closes it in its finally block.
    boolean bound = false;
    try
    {
      // Null inputs bind nothing. JDBC parameters start at 1, hence i + 1.
      for (int i = 0; inputs != null && i < inputs.length; i++)
      {
        // A missing or null type binds as STRING. With one type and two inputs, the second input
        // binds as STRING.
        DataType type = (inputTypes != null && i < inputTypes.length && inputTypes[i] != null) ? inputTypes[i] : DataType.STRING;
        type.write(ps, i + 1, inputs[i]);
      }
      bound = true;
    }
    finally
    {
      if (!bound)
      {
        ps.close();
      }
    }
    return ps;
  }
}
