/*
 * Builds and runs JDBC SELECT, UPDATE, INSERT and DELETE statements against a caller-supplied
 * connection, either assembled from a schema, a table name, RTDMTable column lists and a
 * parameterized WHERE clause, or passed through as caller SQL. Each operation prepares one
 * statement, binds values by position through the RTDM-to-SQL mapper, executes it and closes what
 * it opened in a finally block, ignoring close failures. SELECT results are appended row by row
 * into the caller's RTDMTable through the SQL-to-RTDM mapper. Passthrough selects first add the
 * table's columns from the result metadata. SQLExceptions are wrapped in RTDMException everywhere
 * except insertPassthrough, which lets them propagate.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exec.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.rtdm.implementation.engine.EventInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/** 
 * Loads data into the cache from a database table via JDBC.
 */
public class TableCacheJDBCLoader
{
  private static final Logger _logger = Logger.getLogger(TableCacheJDBCLoader.class);
  /**
   * Driver hint for how many rows to fetch per round trip; both select paths apply it.
   */
  private static final int FETCH_SIZE = 500;

  /**
   * Binds RTDM-typed values into PreparedStatement parameters. It is built from the constructor's
   * time zone and shared by every call.
   */
  private final RTDMToSQLTypeMappings _rtdmToSQLTypeMappings;
  /**
   * Reads result-set columns back as RTDM values and maps SQL column types to RTDM types, using
   * the same default time zone.
   */
  private final SQLToRTDMTypeMappings _sqlToRTDMTypeMappings;

  public TableCacheJDBCLoader(TimeZone defaultTimeZone)
  {
    if (_logger.isTraceEnabled())
    {
      _logger.trace("Setting the default time zone to: " + defaultTimeZone);
    }

    _rtdmToSQLTypeMappings = new RTDMToSQLTypeMappings(defaultTimeZone);
    _sqlToRTDMTypeMappings = new SQLToRTDMTypeMappings(defaultTimeZone);
  }

  /**
   * Appends every matching row to resultTable, which must already define its columns, because the
   * select list and the per-row type lookup both come from it. Example: schema "S", table "T",
   * WHERE "ID = ?" and order "NAME" give "SELECT <cols> FROM S.T WHERE ID = ? ORDER BY NAME". A
   * null schema, WHERE clause or order clause simply drops that part, and the order clause is
   * appended verbatim.
   */
  public void select(Connection connection, String schemaName, String tableName, RTDMTable resultTable,
      WhereClauseJDBC parameterizedWhereClause, ParseTreeExecutionContext cxt, String orderByClause)
  {
    // The column order produced here must match resultTable's column order. addToResults maps
    // result column n to table column n-1 by position.
    String columnsClause = TableAccessManager.createSelectColumnsClause(resultTable, ",");

    ResultSet resultSet = null;
    PreparedStatement stm = null;
    try
    {
      // Form the parameterized select statement
      StringBuilder stmBuf = new StringBuilder();
      stmBuf.append("SELECT " + columnsClause + " FROM ");
      if (null != schemaName)
      {
        stmBuf.append(schemaName + ".");
      }
      stmBuf.append(tableName);

      // Evaluate WHERE clause
      List<WhereClauseRTDM.Value> values = null;
      if (null != parameterizedWhereClause)
      {
        // Evaluating against cxt yields one value per placeholder, in the order the placeholders
        // appear in the parameterized statement below.
        values = parameterizedWhereClause.evaluateParameters(cxt);
        stmBuf.append(" WHERE " + parameterizedWhereClause.getParameterizedStatement());
      }

      if (null != orderByClause)
      {
        stmBuf.append(" ORDER BY " + orderByClause);
      }

      String statement = stmBuf.toString();
      long prepareTime = System.nanoTime();
      stm = connection.prepareStatement(statement);
      // The variable first holds the start instant and is then overwritten with the elapsed
      // nanoseconds. It is used only for logging.
      prepareTime = (System.nanoTime() - prepareTime);

      // Set parameters
      if (null != parameterizedWhereClause)
      {
        // JDBC parameter indexes start at 1, so the first WHERE value binds to position 1 and each
        // later value to the next position.
        int pos = 1;
        for (WhereClauseRTDM.Value curVal : values)
        {
          _rtdmToSQLTypeMappings.setData(stm, curVal._rtdmType, curVal._value, pos++);
        }
      }

      stm.setFetchDirection(ResultSet.FETCH_FORWARD);
      stm.setFetchSize(FETCH_SIZE);

      long executeTime = System.nanoTime();
      resultSet = stm.executeQuery();
      executeTime = (System.nanoTime() - executeTime);

      // Fill in the result table's rows
      while (resultSet.next())
      {
        // On interrupt the loop returns quietly, so resultTable keeps only the rows added so far
        // and no exception is raised. isInterrupted does not clear the flag, and the finally block
        // still closes the result set and statement.
        if (Thread.currentThread().isInterrupted())
        {
          return;
        }
        addToResults(resultTable, resultSet);
      }

      // Log the success of the select(...)
      if (_logger.isTraceEnabled())
      {
        // values is null only when no WHERE clause was given, so that case logs NONE instead of a
        // value list.
        if (values != null)
        {
          StringBuilder valuesString = new StringBuilder();
          for (WhereClauseRTDM.Value curVal : values)
          {
            if (valuesString.length() == 0)
            {
              valuesString.append("{" + curVal._value);
            }
            else
            {
              valuesString.append(", " + curVal._value);
            }
          }
          valuesString.append("}");

          _logger.trace("TableCacheJDBCLoader.select() " + "times(nanos)[Prepare: " + prepareTime + " Execute: "
              + executeTime + " SQL: " + statement + " Where Clause Values: " + valuesString.toString()
              + " Results: " + resultTable.toString() + "]");
        }
        else
        {
          _logger.trace("TableCacheJDBCLoader.select() " + "times(nanos)[Prepare: " + prepareTime
              + " Execute: " + executeTime + " SQL: " + statement + " Where Clause Values: NONE" + " Results: "
              + resultTable.toString() + "]");
        }
      }
      else if (_logger.isDebugEnabled())
      {
        _logger.debug("TableCacheJDBCLoader.select() times(nanos)[Prepare: " + prepareTime + " Execute: "
            + executeTime + " SQL: " + statement + "]");
      }
    }
    catch (SQLException ex)
    {
      // Only SQLException is wrapped. The checked exception becomes the unchecked RTDMException
      // for callers.
      throw new RTDMException(ex);
    }
    finally
    {
      // The result set is closed before its statement. Each close has its own try so that a
      // failure in one cannot skip the other or hide the exception from the main block.
      try
      {
        if (null != resultSet)
        {
          resultSet.close();
        }
      }
      catch (Exception ex)
      {
        // Don't rethrow exceptions if things fail
      }
      try
      {
        if (null != stm)
        {
          stm.close();
        }
      }
      catch (Exception ex)
      {
        // Don't rethrow exceptions if things fail
      }
    }
  }

  /**
   * Runs caller-written SQL with parameters taken from the first row of sqlParameters. The result
   * columns are added to resultTable from the driver's metadata. addToResults reads types by
   * position from the table's first column, so the rows line up only when resultTable starts with
   * no columns.
   */
  public void selectPassthrough(Connection connection, String sqlStatement, RTDMTable sqlParameters,
      RTDMTable resultTable)
  {
    ResultSet resultSet = null;
    PreparedStatement preparedStatement = null;
    try
    {
      long prepareTime = System.nanoTime();
      preparedStatement = connection.prepareStatement(sqlStatement);
      prepareTime = (System.nanoTime() - prepareTime);

      // Null or row-less sqlParameters leave every parameter unbound.
      setPassthroughParameters(preparedStatement, sqlParameters);

      preparedStatement.setFetchDirection(ResultSet.FETCH_FORWARD);
      preparedStatement.setFetchSize(FETCH_SIZE);

      long executeTime = System.nanoTime();
      resultSet = preparedStatement.executeQuery();
      executeTime = (System.nanoTime() - executeTime);

      // Columns must exist before any row is added, because addToResults looks up each column's
      // RTDM type by index.
      setResultMetadata(resultTable, resultSet);

      // Fill in the result table's rows
      while (resultSet.next())
      {
        if (Thread.currentThread().isInterrupted())
        {
          return;
        }
        addToResults(resultTable, resultSet);
      }

      // Log the success of the select(...)
      if (_logger.isTraceEnabled())
      {
        // A null sqlParameters table is logged as NONE. Otherwise the whole parameter table is
        // printed.
        if (sqlParameters != null)
        {
          _logger.trace("TableCacheJDBCLoader.selectPassthrough() " + "times(nanos)[Prepare: " + prepareTime
              + " Execute: " + executeTime + " SQL: " + sqlStatement + " Where Clause Values: "
              + sqlParameters.toString() + " Results: " + resultTable.toString() + "]");
        }
        else
        {
          _logger.trace("TableCacheJDBCLoader.selectPassthrough() " + "times(nanos)[Prepare: " + prepareTime
              + " Execute: " + executeTime + " SQL: " + sqlStatement + " Where Clause Values: NONE"
              + " Results: " + resultTable.toString() + "]");
        }
      }
      else if (_logger.isDebugEnabled())
      {
        _logger.debug("TableCacheJDBCLoader.selectPassthrough() " + "times(nanos)[Prepare: " + prepareTime
            + " Execute: " + executeTime + " SQL: " + sqlStatement + "]");
      }
    }
    catch (SQLException ex)
    {
      throw new RTDMException(ex);
    }
    finally
    {
      try
      {
        if (null != resultSet)
        {
          resultSet.close();
        }
      }
      catch (Exception ex)
      {
      }
      try
      {
        if (null != preparedStatement)
        {
          preparedStatement.close();
        }
      }
      catch (Exception ex)
      {
      }
    }
  }

  /**
   * Adds one column per result column in result order, using the driver's column name and the RTDM
   * type mapped from the SQL type at that index.
   */
  private void setResultMetadata(RTDMTable resultTable, ResultSet resultSet) throws SQLException
  {
    ResultSetMetaData rsMeta = resultSet.getMetaData();
    for (int colNum = 1; colNum <= rsMeta.getColumnCount(); colNum++)
    {
      String colName = rsMeta.getColumnName(colNum);
      resultTable.columnAdd(colName, _sqlToRTDMTypeMappings.getRTDMType(colNum, rsMeta));
    }
  }

  /**
   * Binds only the first row. Column i of sqlParameters goes to parameter i+1 with that column's
   * type. Example: columns (ID, NAME) with row (7, "x") bind 7 at 1 and "x" at 2. A null or empty
   * table binds nothing.
   */
  private void setPassthroughParameters(PreparedStatement preparedStatement, RTDMTable sqlParameters)
      throws SQLException
  {
    if (null != sqlParameters && 0 != sqlParameters.rowCount())
    {
      RTDMTable.Cursor rowCursor = sqlParameters.cursor();
      rowCursor.first();
      
      // Set the statement parameters
      List<Object> rowData = rowCursor.current().columnDataGet();
      int colNdx = 0;
      for (RTDMTable.Column curCol : sqlParameters.getColumns())
      {
        _rtdmToSQLTypeMappings.setData(preparedStatement, curCol.getType(), rowData.get(colNdx), colNdx + 1);
        colNdx++;
      }
    }
  }

  /**
   * Builds a SET clause from plain assignments (updateTable) followed by increments
   * (incrementTable), then binds update values, increment values and WHERE values in that same
   * order. Example: update columns A, B, increment column C and WHERE "ID = ?" give "UPDATE T SET
   * A = ?, B = ?, C = C + ? WHERE ID = ?" with parameters 1 to 4. Returns the driver's
   * affected-row count.
   */
  public int update(Connection connection, String schemaName, String tableName, RTDMTable updateTable,
      RTDMTable incrementTable, WhereClauseJDBC wcWrapper, ParseTreeExecutionContext cxt)
  {
    /* ----------------------------------------------------------
     * Create the parameterized SET clause
     * ---------------------------------------------------------- */
    StringBuffer buf = new StringBuffer();
    // Acts as a flag rather than a count: it becomes 1 after the first assignment, so a comma
    // precedes every later entry, including the first increment when update columns came before
    // it.
    int ndx = 0;
    if (updateTable != null)
    {
      List<RTDMTable.Column> columns = updateTable.getColumns();
      for (RTDMTable.Column curCol : columns)
      {
        if (0 != ndx)
        {
          buf.append(", ");
        }
        else
        {
          ndx++;
        }

        buf.append(curCol.getName() + " = ?");
      }
    }
    
    if (incrementTable != null)
    {
      List<RTDMTable.Column> columns = incrementTable.getColumns();
      for (RTDMTable.Column curCol : columns)
      {
        if (0 != ndx)
        {
          buf.append(", ");
        }
        else
        {
          ndx++;
        }

        buf.append(curCol.getName() + " = " + curCol.getName() + " + ?");
      }
    }

    String parameterizedColumnsClause = buf.toString();

    /* ----------------------------------------------------------
     * Create the update statement
     * ---------------------------------------------------------- */
    buf = new StringBuffer();
    buf.append("UPDATE ");
    if (null != schemaName)
    {
      buf.append(schemaName + ".");
    }
    buf.append(tableName);
    buf.append(" SET " + parameterizedColumnsClause);

    // Evaluate WHERE clause
    List<WhereClauseRTDM.Value> whereClauseValues = null;
    if (null != wcWrapper)
    {
      // The WHERE values are evaluated before the statement is prepared. An evaluation failure
      // therefore happens before any JDBC resource is opened.
      whereClauseValues = wcWrapper.evaluateParameters(cxt);
      buf.append(" WHERE " + wcWrapper.getParameterizedStatement());
    }

    String statement = buf.toString();
    PreparedStatement stm = null;
    try
    {
      long prepareTime = System.nanoTime();
      stm = connection.prepareStatement(statement);
      prepareTime = (System.nanoTime() - prepareTime);

      int pos = 1;
      if (updateTable != null)
      {        
        // Only the first row of updateTable supplies values. Later rows are ignored.
        RTDMTable.Cursor cursor = updateTable.cursor();
        cursor.first();
        List<Object> columnValues = cursor.current().columnDataGet();
        List<RTDMTable.Column> columns = updateTable.getColumns();
        for (Object curVal : columnValues)
        {
          // pos starts at 1, so pos-1 indexes the matching column of updateTable for its type
          // before pos advances.
          _rtdmToSQLTypeMappings.setData(stm, columns.get(pos-1).getType(), curVal, pos++);
        }
      }
      
      // Records how many update values were bound, so increment columns can be indexed from 0.
      // Example: with 2 update columns pos is 3 and updateColPos is 2, so the first increment uses
      // columns.get(0) and binds at position 3.
      int updateColPos = pos-1;
      if (incrementTable != null)
      {
        RTDMTable.Cursor cursor = incrementTable.cursor();
        cursor.first();
        List<Object> columnValues = cursor.current().columnDataGet();
        List<RTDMTable.Column> columns = incrementTable.getColumns();
        for (Object curVal : columnValues)
        {
          _rtdmToSQLTypeMappings.setData(stm, columns.get(pos-1 - updateColPos).getType(), curVal, pos++);
        }
      }

      // Set WHERE clause parameters
      if (null != wcWrapper)
      {
        // WHERE parameters follow all SET parameters because the WHERE text comes after the SET
        // clause in the statement.
        for (WhereClauseRTDM.Value curVal : whereClauseValues)
        {
          _rtdmToSQLTypeMappings.setData(stm, curVal._rtdmType, curVal._value, pos++);
        }
      }

      long executeTime = System.nanoTime();
      int rc = stm.executeUpdate();
      executeTime = (System.nanoTime() - executeTime);

      // Log the success of the update(...)
      if (_logger.isTraceEnabled())
      {
        // Builds the same "{v1, v2}" or "NONE" rendering that select uses for the WHERE values.
        StringBuffer whereCaluseValues = new StringBuffer();
        if (null != wcWrapper)
        {
          for (WhereClauseRTDM.Value curVal : whereClauseValues)
          {
            if (whereCaluseValues.length() == 0)
            {
              whereCaluseValues.append("{" + curVal._value);
            }
            else
            {
              whereCaluseValues.append(", " + curVal._value);
            }
          }
          whereCaluseValues.append("}");
        }
        else
        {
          whereCaluseValues.append("NONE");
        }

        StringBuffer msg = new StringBuffer();
        msg.append("TableCacheJDBCLoader.update() " + "times(nanos)[Prepare: " + prepareTime +
            " Execute: " + executeTime + " SQL: " + statement + " Where Clause Values: " + whereCaluseValues.toString());

        if (updateTable != null)
        {
          msg.append(" Update Table Data: " + updateTable.toString());
        }

        if (incrementTable != null)
        {
          msg.append(" Increament Table Data: " + incrementTable.toString());
        }

        _logger.trace(msg.toString() + "]");
      }
      else if (_logger.isDebugEnabled())
      {
        _logger.debug("TableCacheJDBCLoader.update() " + "times(nanos)[Prepare: " + prepareTime +
          " Execute: " + executeTime + " SQL: " + statement + "]");
      }

      return (rc);
    }
    catch (SQLException ex)
    {
      throw new RTDMException(ex);
    }
    finally
    {
      try
      {
        if (null != stm)
        {
          stm.close();
        }
      }
      catch (Exception ex)
      {
        // Don't rethrow exceptions if things fail
      }
    }
  }

  /**
   * Binds the first row of sqlParameters in column order with each column's type. Unlike
   * setPassthroughParameters, this path dereferences sqlParameters directly, so callers must pass
   * a table that has a row.
   */
  public int updatePassthrough(Connection connection, String sqlStatement, RTDMTable sqlParameters)
  {
    PreparedStatement stm = null;
    try
    {
      long prepareTime = System.nanoTime();
      stm = connection.prepareStatement(sqlStatement);
      prepareTime = (System.nanoTime() - prepareTime);

      int pos = 1;
      RTDMTable.Cursor cursor = sqlParameters.cursor();
      cursor.first();
      List<Object> columnValues = cursor.current().columnDataGet();
      List<RTDMTable.Column> columns = sqlParameters.getColumns();
      for (Object curVal : columnValues)
      {
        _rtdmToSQLTypeMappings.setData(stm, columns.get(pos - 1).getType(), curVal, pos++);
      }  

      long executeTime = System.nanoTime();
      int rc = stm.executeUpdate();
      executeTime = (System.nanoTime() - executeTime);

      // Log the success of the update(...)
      if (_logger.isTraceEnabled())
      {
        _logger.trace("TableCacheJDBCLoader.updatePassthrough() " + "times(nanos)[Prepare: " + prepareTime +
            " Execute: " + executeTime + " SQL: " + sqlStatement +
            " Parameter Values: " + sqlParameters.toString() + "]");
      }
      else if (_logger.isDebugEnabled())
      {
        _logger.debug("TableCacheJDBCLoader.updatePassthrough() " + "times(nanos)[Prepare: " + prepareTime +
          " Execute: " + executeTime + " SQL: " + sqlStatement + "]");
      }

      return (rc);
    }
    catch (SQLException ex)
    {
      throw new RTDMException(ex);
    }
    finally
    {
      try
      {
        if (null != stm)
        {
          stm.close();
        }
      }
      catch (Exception ex)
      {
        // Don't rethrow exceptions if things fail
      }
    }
  }

  /**
   * Generates "INSERT INTO [schema.]table (A, B) VALUES (?, ?)" from valueTable's columns, then
   * inserts every row of valueTable through the shared private insert. Returns the summed row
   * count.
   */
  public int insert(Connection connection, String schemaName, String tableName, RTDMTable valueTable)
  {
    StringBuffer buf = new StringBuffer();
    // Emits one placeholder per column, comma-separated, so the VALUES list has as many slots as
    // the column list.
    for (int ndx = 0; ndx < valueTable.getColumns().size(); ndx++)
    {
      if (0 != ndx)
      {
        buf.append(", ");
      }
      buf.append("?");
    }
    String parameterizedValuesClause = buf.toString();

    String columns = " (";
    for (RTDMTable.Column col : valueTable.getColumns())
    {
      columns = columns + col.getName() + "," + " ";
    }
    // Removes the trailing ", " left by the loop before closing the parenthesis. Example: " (A, B,
    // " becomes " (A, B)".
    columns = columns.substring(0, columns.length() - 2) + ")";

    buf = new StringBuffer();
    buf.append("INSERT INTO ");
    if (null != schemaName)
    {
      buf.append(schemaName + ".");
    }
    buf.append(tableName + columns + " VALUES (" + parameterizedValuesClause + ")");

    String statement = buf.toString();

    try
    {
      return (insert(connection, statement, valueTable));
    }
    catch (SQLException ex)
    {
      throw new RTDMException(ex);
    }
  }

  /**
   * Runs caller SQL once per row of sqlParameters. SQLException reaches the caller unwrapped,
   * unlike the other public operations.
   */
  public int insertPassthrough(Connection connection, String sqlStatement, RTDMTable sqlParameters) throws SQLException
  {
     return (insert(connection, sqlStatement, sqlParameters));
  }

  /**
   * Prepares once and reuses the statement for each row, rebinding all parameters before each
   * executeUpdate. The per-row counts are summed. Example: three rows that each insert one record
   * return 3. When the table has no rows, first() is false and the method returns 0 without
   * executing.
   */
  private int insert(Connection connection, String sqlStm, RTDMTable valueTable) throws SQLException
  {
    int nRowsUpdated = 0;
    PreparedStatement stm = null;
    try
    {
      long prepareTime = System.nanoTime();
      stm = connection.prepareStatement(sqlStm);
      prepareTime = (System.nanoTime() - prepareTime);

      RTDMTable.Cursor cursor = valueTable.cursor();
      boolean currentRowOK = cursor.first();
      while (currentRowOK)
      {
        List<Object> columnValues = cursor.current().columnDataGet();
        int pos = 1;
        for (Object curVal : columnValues)
        {
          // Each value's type comes from the valueTable column at the same index. Row values and
          // columns are matched by position.
          _rtdmToSQLTypeMappings.setData(stm, valueTable.columnGet(pos - 1).getType(), curVal, pos++);
        }

        long executeTime = System.nanoTime();
        // Accumulates the count rather than overwriting it, so the result covers all rows.
        nRowsUpdated += stm.executeUpdate();
        executeTime = (System.nanoTime() - executeTime);

        // Log the success of the insert(...)
        if (_logger.isTraceEnabled())
        {
          // Trace logging prints the whole value table after every row, not just the row just
          // inserted.
          _logger.trace("TableCacheJDBCLoader.insert() " + "times(nanos)[Prepare: " + prepareTime +
              " Execute: " + executeTime + " SQL: " + sqlStm + " Data: " + valueTable.toString() + "]");
        }
        else if (_logger.isDebugEnabled())
        {
          _logger.debug("TableCacheJDBCLoader.insert() " + "times(nanos)[Prepare: " + prepareTime +
            " Execute: " + executeTime + " SQL: " + sqlStm + "]");
        }

        // The loop ends when the cursor reports no further row.
        currentRowOK = cursor.next();
      }
    }
    finally
    {
      try
      {
        if (null != stm)
        {
          stm.close();
        }
      }
      catch (Exception ex)
      {
        // Don't rethrow exceptions if things fail
      }
    }

    return (nRowsUpdated);
  }

  /**
   * Deletes the rows matched by the WHERE clause. With no WHERE clause, the statement is "DELETE
   * FROM [schema.]table", which removes every row. Unlike select and update, no execution context
   * is passed in; one is built from the clause's compile context. Returns the affected-row count.
   */
  public int delete(Connection connection, String schemaName, String tableName, WhereClauseJDBC wcWrapper)
  {
    StringBuffer buf = new StringBuffer();
    buf.append("DELETE FROM ");
    if (null != schemaName)
    {
      buf.append(schemaName + ".");
    }
    buf.append(tableName);
    List<WhereClauseRTDM.Value> whereClauseValues = null;
    if (null != wcWrapper)
    {
      // The WHERE values are evaluated against the variables the clause was compiled with.
      whereClauseValues = wcWrapper.evaluateParameters(new ParseTreeExecutionContext(
          wcWrapper.getCompileContext().getSymbolTable(), new EventInfo("Delete", "No ID", "GMT", null), _logger));
      // Placeholders in the parameterized statement correspond, in order, to the values evaluated
      // just above.
      buf.append(" WHERE " + wcWrapper.getParameterizedStatement());
    }

    PreparedStatement stm = null;
    try
    {
      long prepareTime = System.nanoTime();
      stm = connection.prepareStatement(buf.toString());
      prepareTime = (System.nanoTime() - prepareTime);

      if (null != wcWrapper)
      {
        // Binding starts at 1 and follows the evaluated value order, the only parameters in this
        // statement.
        int pos = 1;
        for (WhereClauseRTDM.Value curVal : whereClauseValues)
        {
          _rtdmToSQLTypeMappings.setData(stm, curVal._rtdmType, curVal._value, pos++);
        }
      }

      long executeTime = System.nanoTime();
      int rc = stm.executeUpdate();
      executeTime = (System.nanoTime() - executeTime);

      // Log the success of the delete(...)
      if (_logger.isTraceEnabled())
      {
        _logger.trace("TableCacheJDBCLoader.delete() " + "times(nanos)[Prepare: " + prepareTime + " Execute: "
            + executeTime + " SQL: " + buf.toString() + "]");
      }
      else if (_logger.isDebugEnabled())
      {
        _logger.debug("TableCacheJDBCLoader.delete() " + "times(nanos)[Prepare: " + prepareTime + " Execute: "
            + executeTime + " SQL: " + buf.toString() + "]");
      }

      return (rc);
    }
    catch (SQLException ex)
    {
      throw new RTDMException(ex);
    }
    finally
    {
      try
      {
        if (null != stm)
        {
          stm.close();
        }
      }
      catch (Exception ex)
      {
        // Don't rethrow exceptions if things fail
      }
    }
  }

  /**
   * Runs caller-written delete SQL with parameters bound from the first row of sqlParameters. A
   * null or empty table binds nothing. Returns the driver's affected-row count.
   */
  public int deletePassthrough(Connection connection, String sqlStatement, RTDMTable sqlParameters)
  {
    PreparedStatement stm = null;
    try
    {
      long prepareTime = System.nanoTime();
      stm = connection.prepareStatement(sqlStatement);
      prepareTime = (System.nanoTime() - prepareTime);

      setPassthroughParameters(stm, sqlParameters);

      long executeTime = System.nanoTime();
      int rc = stm.executeUpdate();
      executeTime = (System.nanoTime() - executeTime);

      // Log the success of the delete(...)
      if (_logger.isTraceEnabled())
      {
        // A null parameter table is logged as NONE. An empty but non-null one is printed as a
        // table.
        if (sqlParameters == null)
        {
          _logger.trace("TableCacheJDBCLoader.deletePassthrough() " + "times(nanos)[Prepare: " + prepareTime +
              " Execute: " + executeTime + " SQL: " + sqlStatement + " Parameter Values: NONE]");
        }
        else
        {
          _logger.trace("TableCacheJDBCLoader.deletePassthrough() " + "times(nanos)[Prepare: " + prepareTime +
              " Execute: " + executeTime + " SQL: " + sqlStatement +
              " Parameter Values: " + sqlParameters.toString() + "]");
        }
      }
      else if (_logger.isDebugEnabled())
      {
        _logger.debug("TableCacheJDBCLoader.deletePassthrough() " + "times(nanos)[Prepare: " + prepareTime +
          " Execute: " + executeTime + " SQL: " + sqlStatement + "]");
      }

      return (rc);
    }
    catch (SQLException ex)
    {
      throw new RTDMException(ex);
    }
    finally
    {
      try
      {
        if (null != stm)
        {
          stm.close();
        }
      }
      catch (Exception ex)
      {
        // Don't rethrow exceptions if things fail
      }
    }
  }

  /**
   * Loads the current db row into the cache
   * 
   * @param rtdmTable the destination table to load the results into
   * @param resultSet results from the current DB record
   * @throws SQLException if something fails during loading it into the table
   */
  private void addToResults(RTDMTable rtdmTable, ResultSet resultSet) throws SQLException
  {
    // Column types come from rtdmTable, not from the SQL metadata, so the table's column order
    // must match the result's column order.
    List<RTDMTable.Column> rtdmColumns = rtdmTable.getColumns();
    ResultSetMetaData rsMeta = resultSet.getMetaData();
    // The metadata is re-read for each row. Only its column count is used here, plus whatever the
    // mapper reads from it.
    int nColumns = rsMeta.getColumnCount();

    // Add the new row to the table
    RTDMTable.Row rtdmRow = rtdmTable.rowAdd();
    for (int colNum = 1; colNum <= nColumns; colNum++)
    {
      DataTypes rtdmType = rtdmColumns.get(colNum - 1).getType();
      // Converts the value at JDBC index colNum into the Java form for the target RTDM type, which
      // may differ from the SQL column's own type.
      Object rtdmData = _sqlToRTDMTypeMappings.getData(rtdmType, resultSet, rsMeta, colNum);
      rtdmRow.columnDataSet(colNum - 1, rtdmData, false);
    }
  }
}
