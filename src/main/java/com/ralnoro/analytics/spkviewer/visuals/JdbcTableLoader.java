package com.ralnoro.analytics.spkviewer.visuals;

import java.sql.ResultSet;

import org.apache.log4j.Logger;

/**
 * JdbcTableLoader provides methods for loading/copying JDBC result sets.
 */
public class JdbcTableLoader extends AbstractJdbcTableLoader {
	
  /**
   * Supplies the hooks AbstractJdbcTableLoader needs: errors go to ExceptionHandler, strings come
   * from RB, warnings go to log4j.
   */
  protected static final Logger logger = Logger.getLogger(JdbcTableLoader.class);

  /**
   * Constructs a new JdbcTableLoader to load the given result set
   * @param rs JDBC resultset to load
   * @param maxrows maximum number of rows to load
   */
  public JdbcTableLoader(
    ResultSet rs,
    int maxrows)
  {
    // By default the result set and its resources are closed after loading.
    this(rs,maxrows, true);
  }

  /**
   * Constructs a new JdbcTableLoader to load the given result set
   * @param rs JDBC resultset to load
   * @param maxrows maximum number of rows to load
   * @param closeResultSetWhenDone if true automatically closes the resultset and related resources once loaded
   */
  public JdbcTableLoader(
    ResultSet rs,
    int maxrows,
	boolean closeResultSetWhenDone)
  {
    _resultSet = rs;
    _maxrows = maxrows;
    _closeWhenDone = closeResultSetWhenDone;
  }
  
  protected void handleException(Throwable t)
  {
	  ExceptionHandler.handle(t);
  }

  protected   String translateString(String strToTranslate) {
    return RB.getString(strToTranslate);
  }
  
  protected void logWarning(String stringToLog) {
    logger.warn(stringToLog);
  }

  
}
