/*
 * Stand-in for the platform's com.ralnoro.storage.jdbc.JDBCToTableModelAdapter (outside code that cannot be
 * had here): a table model holding the rows of a JDBC result set, with only the members that the suite's
 * callers use.
 */
package com.ralnoro.storage.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class JDBCToTableModelAdapter extends AbstractTableModel
{
    private final List<String> columnNames = new ArrayList<String>();
    private final List<Object[]> rows = new ArrayList<Object[]>();
    private boolean formattedDataUsed = true;
    private boolean retrieveNumericTypesAsDouble;
    private boolean trimUsed;

    public JDBCToTableModelAdapter() {}

    /** Reads every row of the result set. */
    public JDBCToTableModelAdapter(java.sql.ResultSet a0) throws SQLException {
        read(a0);
    }

    /** Runs the query on the connection and reads every row of its result. */
    public JDBCToTableModelAdapter(Connection connection, String query) throws SQLException {
        Statement statement = connection.createStatement();
        try {
            read(statement.executeQuery(query));
        } finally {
            statement.close();
        }
    }

    private void read(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int n = md.getColumnCount();
        for (int i = 1; i <= n; i++)
            columnNames.add(md.getColumnLabel(i));
        while (rs.next()) {
            Object[] row = new Object[n];
            for (int i = 0; i < n; i++)
                row[i] = rs.getObject(i + 1);
            rows.add(row);
        }
    }

    public void setFormattedDataUsed(boolean a0) { formattedDataUsed = a0; }
    public void setRetrieveNumericTypesAsDouble(boolean a0) { retrieveNumericTypesAsDouble = a0; }
    public void setTrimUsed(boolean a0) { trimUsed = a0; }

    public int getRowCount() { return rows.size(); }
    public int getColumnCount() { return columnNames.size(); }
    public String getColumnName(int column) { return columnNames.get(column); }

    public Object getValueAt(int row, int column) {
        Object value = rows.get(row)[column];
        if (trimUsed && value instanceof String)
            return ((String) value).trim();
        if (retrieveNumericTypesAsDouble && value instanceof Number)
            return Double.valueOf(((Number) value).doubleValue());
        return value;
    }
}
