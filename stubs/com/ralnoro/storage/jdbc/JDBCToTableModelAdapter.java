/*
 * Stand-in for the platform's com.ralnoro.storage.jdbc.JDBCToTableModelAdapter (outside code that cannot be had here): a
 * table model over the rows of a JDBC result set, read when the model is made (column names and classes from the
 * result set's metadata).
 */
package com.ralnoro.storage.jdbc;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import java.sql.Connection;
import java.sql.Statement;

public class JDBCToTableModelAdapter extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;

    private ResultSet resultSet;
    private final List<String> names = new ArrayList<String>();
    private final List<String> formats = new ArrayList<String>();
    private final List<Class<?>> classes = new ArrayList<Class<?>>();
    private final List<Object[]> rows = new ArrayList<Object[]>();
    private boolean formattedDataUsed;
    private boolean numericAsDouble;
    private boolean trimUsed;

    public JDBCToTableModelAdapter() {}

    public JDBCToTableModelAdapter(java.sql.ResultSet rs) {
        resultSet = rs;
        try {
            read();
        } catch (SQLException e) {
            throw new IllegalStateException("The rows cannot be read: " + e.getMessage(), e);
        }
    }

    private void read() throws SQLException {
        if (resultSet == null) return;
        ResultSetMetaData md = resultSet.getMetaData();
        int n = md.getColumnCount();
        for (int i = 1; i <= n; i++) {
            names.add(md.getColumnLabel(i));
            formats.add(md.getColumnTypeName(i));
            Class<?> c;
            try {
                c = Class.forName(md.getColumnClassName(i));
            } catch (ClassNotFoundException | SQLException e) {
                c = Object.class;
            }
            classes.add(c);
        }
        while (resultSet.next()) {
            Object[] row = new Object[n];
            for (int i = 0; i < n; i++) row[i] = resultSet.getObject(i + 1);
            rows.add(row);
        }
        fireTableStructureChanged();
    }

    public void setFormattedDataUsed(boolean used) { formattedDataUsed = used; }
    public void setRetrieveNumericTypesAsDouble(boolean asDouble) { numericAsDouble = asDouble; }
    public void setTrimUsed(boolean used) { trimUsed = used; }

    public int getRowCount() { return rows.size(); }

    public int getColumnCount() { return names.size(); }

    public String getColumnName(int c) { return names.get(c); }

    public Class<?> getColumnClass(int c) {
        Class<?> k = classes.get(c);
        return numericAsDouble && Number.class.isAssignableFrom(k) ? Double.class : k;
    }

    /** The column's type name, as the result set gives it. */
    public String getFormat(int c) { return formats.get(c); }

    public Object getValueAt(int r, int c) {
        Object v = rows.get(r)[c];
        if (numericAsDouble && v instanceof Number) return Double.valueOf(((Number) v).doubleValue());
        if (trimUsed && v instanceof String) return ((String) v).trim();
        return v;
    }

    /** Closes the result set the rows came from. */
    public void close() {
        try {
            if (resultSet != null) resultSet.close();
        } catch (SQLException e) {
            // already closed
        }
        resultSet = null;
    }
    private final List<String> columnNames = new ArrayList<String>();
    private boolean retrieveNumericTypesAsDouble;

    /** Runs the query on the connection and reads every row of its result (its statement stays open until closed). */
    public JDBCToTableModelAdapter(Connection connection, String query) throws SQLException {
        queryConnection = connection;
        queryStatement = query;
        refresh();
    }

    // ---- members used by 111's credit risk table model and actions: the statement of the query, the
    // query set again and run again.
    protected Statement stmt;
    private Connection queryConnection;
    private String queryStatement;

    /** The concurrency of the result set the rows are read from (read only). */
    public int getResultSetConcurrency() { return ResultSet.CONCUR_READ_ONLY; }

    public void setQueryStatement(String query) { queryStatement = query; }

    /** Runs the query again on the connection and reads its rows in place of the old ones. */
    public void refresh() throws SQLException {
        if (stmt != null) stmt.close();
        names.clear();
        formats.clear();
        classes.clear();
        rows.clear();
        stmt = queryConnection.createStatement();
        resultSet = stmt.executeQuery(queryStatement);
        read();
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
    private int[] types = new int[0];

    private boolean isNumeric(int col)
    {
        switch (types[col]) {
            case java.sql.Types.DOUBLE: case java.sql.Types.FLOAT: case java.sql.Types.REAL:
            case java.sql.Types.NUMERIC: case java.sql.Types.DECIMAL: case java.sql.Types.INTEGER:
            case java.sql.Types.SMALLINT: case java.sql.Types.BIGINT: case java.sql.Types.TINYINT:
                return true;
            default:
                return false;
        }
    }

    /** The result set the rows were read from, where the adapter was made over one. */
    protected ResultSet result;
    private boolean readOnly = true;
    private String columnInfoUsed;
    private int readAheadAmount;
    private String[] sortedColumns = new String[0];
    private int[] sortedDirections = new int[0];

    public void setReadOnly(boolean value) { readOnly = value; }
    public boolean isReadOnly() { return readOnly; }
    /** Names which column information (name or label) is shown as the column's name. */
    public void setColumnInfoUsed(String info) { columnInfoUsed = info; }
    public void setReadAheadAmount(int amount) { readAheadAmount = amount; }

    public boolean isSortAllowed() { return true; }
    public boolean isColumnSortable(String column) { return column != null && columnIndex(column) >= 0; }
    public String[] getSortedColumns() { return sortedColumns; }
    public int[] getSortedDirections() { return sortedDirections; }

    private int columnIndex(String column) {
        for (int c = 0; c < getColumnCount(); c++) if (column.equals(getColumnName(c))) return c;
        return -1;
    }

    /** Sorts the rows by the named columns, direction 0 ascending, 1 descending, the first column first. */
    public void sort(final String[] columns, final int[] directions) throws com.ralnoro.table.SortException {
        final int[] idx = new int[columns.length];
        for (int i = 0; i < columns.length; i++) {
            idx[i] = columnIndex(columns[i]);
            if (idx[i] < 0) throw new com.ralnoro.table.SortException(new IllegalArgumentException("No column " + columns[i]));
        }
        java.util.Collections.sort(rows, new java.util.Comparator<Object[]>() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(Object[] a, Object[] b) {
                for (int i = 0; i < idx.length; i++) {
                    Object x = a[idx[i]], y = b[idx[i]];
                    int r = x == null ? (y == null ? 0 : -1) : y == null ? 1
                        : x instanceof Comparable ? ((Comparable) x).compareTo(y) : x.toString().compareTo(y.toString());
                    if (r != 0) return directions[i] == 0 ? r : -r;
                }
                return 0;
            }
        });
        sortedColumns = columns;
        sortedDirections = directions;
        fireTableDataChanged();
    }
}
