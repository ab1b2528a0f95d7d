/*
 * Wraps a JDBC ResultSet in a dynamic java.lang.reflect.Proxy whose handler is a
 * TrimmedResultSetProxy, so text read through getString and getObject comes back with surrounding
 * whitespace removed. newInstance builds the proxy, and createMetaData supplies a nested metadata
 * wrapper whose name and type accessors trim in the same way. The name-based getters share one
 * pattern: read from the wrapped result set, and on an SQLException with error code 89 print the
 * column name to standard error before rethrowing.
 */
package com.ralnoro.analytics.risk.c_midtier.util;

import com.ralnoro.analytics.jdbc.ResultSetMetaDataProxy;
import com.ralnoro.analytics.jdbc.ResultSetProxy;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 *
 * TrimmedResultSetProxy proxies a jdbc {@link ResultSet} such that all text <code>String</code>
 * results are trimmed of surrounding whitespace.
 */
public class TrimmedResultSetProxy extends ResultSetProxy {

  // ----------------------------------------------------------------------------------------- Static Factory Methods


  /**
   * Create a {@link ResultSetProxy} that trims all returned
   * <code>String</code> objects, or if the ResultSet is already a
   * {@link TrimmedResultSetProxy}, then just return the resultset.
   *
   * @param resultset
   *          to proxy with a {@link TrimmedResultSetProxy}.
   * @return TrimmedResultSetProxy
   */
  public static ResultSet newInstance(ResultSet resultset) {
    // A result set that is already of this handler type is returned as is rather than wrapped a
    // second time.
    if (resultset instanceof TrimmedResultSetProxy) {
      return resultset;
    }
    // The proxy implements only the ResultSet interface, so callers see a plain ResultSet, and
    // every call made on it goes to the new handler.
    ResultSet rs = (ResultSet)Proxy.newProxyInstance(ResultSet.class.getClassLoader(),
                   new Class[]{ResultSet.class},
                   new TrimmedResultSetProxy(resultset));
    return rs;
  }


  // ----------------------------------------------------------------------------------------- Constructors



  /**
   * Create new instance of {@link TrimmedResultSetProxy}
   *
   * @param resultset
   *          to proxy.
   */
  protected TrimmedResultSetProxy(ResultSet resultset) {
    super(resultset);
  }


  /**
   * Supplies the metadata for this result set, wrapped so that its name and type strings are
   * trimmed as well.
   */
  public ResultSetMetaData createMetaData()  throws SQLException {
    return TrimmedResultSetMetaDataProxy.newInstance(getResultSet().getMetaData());
  }


  // ----------------------------------------------------------------------------------------- ResultSetProxy Overrides

  public String getString(int columnIndex) throws SQLException {
    String s = getResultSet().getString(columnIndex);
    // SQL NULL comes back as an empty string rather than null; for example "  AB " becomes "AB"
    // and NULL becomes "".
    s = (s != null) ? s.trim() : "";
    return s;
  }


  public String getString(String columnName) throws SQLException {
    String s=null;
    try {
      s = getResultSet().getString(columnName);
      s = (s != null) ? s.trim() : "";
      return s;
    } catch( SQLException se ) {
      // Only error code 89 prints the missing column name; every SQLException, with or without the
      // message, is rethrown unchanged.
      if(se.getErrorCode() == 89) {
        System.err.println("\nNO SUCH COLUMN: "+ columnName + "\n");
      }
      throw se;
    }
  }


  
  /**
   * Numbers need no trimming, so the value passes through unchanged and this override only adds
   * the error-code 89 message.
   */
  public double getDouble(String columnName)throws SQLException {
    double s = -1;
    try {
      s = getResultSet().getDouble(columnName);
      return s;
    } catch( SQLException se ) {
      if( se.getErrorCode() == 89 ) {
        System.err.println("\nNO SUCH COLUMN: "+ columnName + "\n");
      }
      throw se;
    }
  }
  
  
  public Object getObject(int columnIndex) throws SQLException {
    Object o = getResultSet().getObject(columnIndex);
    // Unlike getString, a null value stays null here because instanceof is false for null;
    // non-String objects such as numbers or dates pass through untouched.
    o = (o instanceof String) ? String.valueOf(o).trim() : o;
    return o;
  }


  public Object getObject(String columnName) throws SQLException {
    Object o=null;
    try {
      o = getResultSet().getObject(columnName);
      o = (o instanceof String) ? String.valueOf(o).trim() : o;
      return o;
    } catch( SQLException se ) {
      if( se.getErrorCode() == 89 ) {
        System.err.println("\nNO SUCH COLUMN: "+ columnName + "\n");
      }
      throw se;
    }
  }
  



  // ----------------------------------------------------------------------------------------- TrimmedResultSetMetaDataProxy

  /**
   * For completeness, we also proxy the metadata.
   */
  public static class TrimmedResultSetMetaDataProxy extends ResultSetMetaDataProxy {


    // ------------------------------------------------------------ Static Factory Method

    /**
     * Create a {@link TrimmedResultSetMetaDataProxy} given a jdbc {@link ResultSetMetaData}.
     * @param metadata
     * @return new {@link TrimmedResultSetMetaDataProxy}
     */
    public static ResultSetMetaData newInstance(ResultSetMetaData metadata) {
      // Builds the metadata proxy the same way newInstance builds the result-set proxy, with this
      // nested class as the handler.
      ResultSetMetaData md = (ResultSetMetaData) Proxy.newProxyInstance(ResultSetMetaData.class.getClassLoader(),
                             new Class[] { ResultSetMetaData.class },
                             new TrimmedResultSetMetaDataProxy(metadata));
      return md;
    }


    // ------------------------------------------------------------ Constructor

    protected TrimmedResultSetMetaDataProxy(ResultSetMetaData metadata) {
      super(metadata);
    }


    // ------------------------------------------------------------ TrimmedResultSetMetaDataProxy Overrides

    public String getCatalogName(int column) throws SQLException {
      // String.valueOf turns a null catalog name into the text "null" before trimming, so these
      // accessors never return null; the six below follow the same rule.
      return String.valueOf( getResultSetMetaData().getCatalogName(column)).trim();
    }


    public String getColumnClassName(int column) throws SQLException {
      return String.valueOf(getResultSetMetaData().getColumnClassName(column)).trim();
    }


    public String getColumnLabel(int column) throws SQLException {
      return String.valueOf( getResultSetMetaData().getColumnLabel(column)).trim();
    }


    public String getColumnName(int column) throws SQLException {
      return String.valueOf(getResultSetMetaData().getColumnName(column)).trim();
    }


    public String getColumnTypeName(int column) throws SQLException {
      return String.valueOf(getResultSetMetaData().getColumnTypeName(column)).trim();
    }


    public String getSchemaName(int column) throws SQLException {
      return String.valueOf(getResultSetMetaData().getSchemaName(column)).trim();
    }


    public String getTableName(int column) throws SQLException {
      return String.valueOf(getResultSetMetaData().getTableName(column)).trim();
    }

  }

}
