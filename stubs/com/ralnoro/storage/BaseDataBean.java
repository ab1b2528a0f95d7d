/*
 * Stand-in for the platform's com.ralnoro.storage.BaseDataBean (outside code that cannot be had here): a data bean
 * over the rows of a query (an updatable result set): move to a row, insert, delete, commit or cancel the row's
 * changes; a failure is kept as the bean's status exception. A generated bean maps its properties to columns
 * (getColumnMapping: property name, column name, SQL type, ...) and reads and writes the current row's columns.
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

    // ---- members used by 111's generated data beans
    /** True while a builder tool edits the bean (never here). */
    protected boolean isDesignTime = false;
    private transient Connection dataSource;
    private String queryStatement;
    private int resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
    private final java.beans.PropertyChangeSupport changes = new java.beans.PropertyChangeSupport(this);

    public void setDataSource(Connection connection) { dataSource = connection; }
    public void setQueryStatement(String query) { queryStatement = query; }
    public String getQueryStatement() { return queryStatement; }
    public void setResultSetConcurrency(int concurrency) { resultSetConcurrency = concurrency; }
    public int getResultSetConcurrency() { return resultSetConcurrency; }

    /** Runs the query on the data source (once) and finds the bean's columns. */
    protected void init() throws SQLException
    {
        if (resultSet == null && dataSource != null && queryStatement != null)
        {
            statement = dataSource.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, resultSetConcurrency);
            resultSet = statement.executeQuery(queryStatement);
            resultSet.next();
        }
        if (resultSet != null)
            initColumnIndexes();
    }

    /** Finds the positions of the bean's columns (a generated bean sets its index fields). */
    protected void initColumnIndexes() throws SQLException
    {
    }

    /** The bean's property to column rows: property name, column name, SQL type, ... */
    protected Object[][] getColumnMapping()
    {
        return new Object[0][];
    }

    /** The position (1 the first) of the column of the property in the query's result. */
    protected int initColumnIndex(String propertyName) throws SQLException
    {
        for (Object[] row : getColumnMapping())
            if (propertyName.equals(row[0]))
                return resultSet.findColumn((String) row[1]);
        throw new SQLException("No column for property " + propertyName);
    }

    /** Fills the map with each property's column name. */
    protected void initPropertyNameMap(java.util.Hashtable map)
    {
        for (Object[] row : getColumnMapping())
            map.put(row[0], row[1]);
    }

    /** Whether there is a current row whose values can be read and set. */
    protected boolean checkValue()
    {
        try
        {
            return resultSet != null && (inserting || resultSet.getRow() > 0);
        }
        catch (SQLException e)
        {
            statusException = e;
            return false;
        }
    }

    protected String getStringColumn(int index) throws SQLException { return index < 1 ? null : resultSet.getString(index); }

    protected java.sql.Date getDateColumn(int index) throws SQLException { return index < 1 ? null : resultSet.getDate(index); }

    protected void updateColumn(int index, String value) throws SQLException { resultSet.updateString(index, value); }

    protected void updateColumn(int index, java.util.Date value) throws SQLException
    {
        resultSet.updateDate(index, value == null ? null : new java.sql.Date(value.getTime()));
    }

    public void addPropertyChangeListener(java.beans.PropertyChangeListener l) { changes.addPropertyChangeListener(l); }

    public void removePropertyChangeListener(java.beans.PropertyChangeListener l) { changes.removePropertyChangeListener(l); }

    protected void firePropertyChange(String property, Object oldValue, Object newValue) { changes.firePropertyChange(property, oldValue, newValue); }
}
