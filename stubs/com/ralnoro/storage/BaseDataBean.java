/*
 * Stand-in for the platform's com.ralnoro.storage.BaseDataBean (outside code that cannot be had here): a data bean
 * over the rows of a query (an updatable result set): move to a row, insert, delete, commit or cancel the row's
 * changes; a failure is kept as the bean's status exception.
 */
package com.ralnoro.storage;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class BaseDataBean implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private transient Statement statement;
    private transient ResultSet resultSet;
    private transient Exception statusException;
    private boolean inserting;

    public BaseDataBean() throws SQLException
    {
    }

    public BaseDataBean(Connection connection, String query) throws SQLException
    {
        statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
        resultSet = statement.executeQuery(query);
        resultSet.next();
    }

    public Statement getStatement() { return statement; }

    public ResultSetMetaData getResultSetMetaData() throws SQLException { return resultSet.getMetaData(); }

    /** The value of the current row's column (1 the first). */
    public Object getObjectColumn(int columnIndex) throws SQLException { return resultSet.getObject(columnIndex); }

    public Exception getStatusException() { return statusException; }

    public void setStatusException(Exception e) { statusException = e; }

    /** Moves to the row (1 the first). */
    public void move(int row)
    {
        try { resultSet.absolute(row); inserting = false; } catch (SQLException e) { statusException = e; }
    }

    public void insert()
    {
        try { resultSet.moveToInsertRow(); inserting = true; } catch (SQLException e) { statusException = e; }
    }

    public void delete()
    {
        try { resultSet.deleteRow(); } catch (SQLException e) { statusException = e; }
    }

    public void cancel()
    {
        try
        {
            if (inserting)
                resultSet.moveToCurrentRow();
            else
                resultSet.cancelRowUpdates();
            inserting = false;
        }
        catch (SQLException e)
        {
            statusException = e;
        }
    }

    /** Writes the row's changes; false (with the status exception) when they cannot be written. */
    public boolean commit()
    {
        try
        {
            if (inserting)
            {
                resultSet.insertRow();
                resultSet.moveToCurrentRow();
                inserting = false;
            }
            else
                resultSet.updateRow();
            return true;
        }
        catch (SQLException e)
        {
            statusException = e;
            return false;
        }
    }
}
