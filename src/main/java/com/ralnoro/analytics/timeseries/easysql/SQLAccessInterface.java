package com.ralnoro.analytics.timeseries.easysql;

import java.sql.SQLException;

/**
 * Queries and statements over one SQL connection.
 */
public interface SQLAccessInterface
{
  /** Runs the query and hands its rows to the handler; saveColumns also keeps the column metadata. */
  <T> SQLResults<T> submitQuery(String query, SQLResultsHandler<T> handler, boolean saveColumns) throws SQLException;

  /** The first column of the first row as text (trimmed when trim is set), or null with no row. */
  String submitStringQuery(String query, boolean trim) throws SQLException;

  /** The first column of the first row read as the type, or null with no row. */
  Object submitObjectQuery(String query, DataType type) throws SQLException;

  /** Runs an insert, update or delete and returns the count of rows it touched. */
  int submitUpdate(String statement) throws SQLException;

  /** The connection that the statements run on. */
  java.sql.Connection getConnection();

  /** The first column of every row, read as the type. */
  Object[] submitArrayQuery(String query, DataType type) throws SQLException;

  /** The first column of every row as text, trimmed and without empty values when asked. */
  String[] submitStringArrayQuery(String query, boolean trim, boolean removeEmpty) throws SQLException;

  /** Runs a statement that returns nothing. */
  void submit(String statement) throws SQLException;

  /** A query with parameters, each input bound as its type. */
  <T> SQLResults<T> submitPreparedQuery(String query, DataType[] inputTypes, Object[] inputs, SQLResultsHandler<T> handler, boolean saveColumns) throws SQLException;

  /** An update with parameters; the number of rows changed. */
  int submitPreparedUpdate(String statement, DataType[] inputTypes, Object[] inputs) throws SQLException;
}
