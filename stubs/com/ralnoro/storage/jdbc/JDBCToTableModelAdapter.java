/*
 * Stand-in for the platform's com.ralnoro.storage.jdbc.JDBCToTableModelAdapter (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use. It reads the rows of a JDBC result
 * set into a table model.
 */
package com.ralnoro.storage.jdbc;

public class JDBCToTableModelAdapter extends javax.swing.table.AbstractTableModel
{
    private final java.util.List<Object[]> rows = new java.util.ArrayList<Object[]>();
    private String[] names = new String[0];
    private int[] types = new int[0];
    private boolean retrieveNumericTypesAsDouble;
    private boolean trimUsed;
    private boolean formattedDataUsed;

    public JDBCToTableModelAdapter() {}

    /** Reads every row of the result set. */
    public JDBCToTableModelAdapter(java.sql.ResultSet a0)
    {
        try {
            java.sql.ResultSetMetaData md = a0.getMetaData();
            int n = md.getColumnCount();
            names = new String[n];
            types = new int[n];
            for (int c = 0; c < n; c++) {
                names[c] = md.getColumnLabel(c + 1);
                types[c] = md.getColumnType(c + 1);
            }
            while (a0.next()) {
                Object[] row = new Object[n];
                for (int c = 0; c < n; c++) row[c] = a0.getObject(c + 1);
                rows.add(row);
            }
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setFormattedDataUsed(boolean a0) { formattedDataUsed = a0; }
    public void setRetrieveNumericTypesAsDouble(boolean a0) { retrieveNumericTypesAsDouble = a0; }
    public void setTrimUsed(boolean a0) { trimUsed = a0; }

    public int getRowCount() { return rows.size(); }
    public int getColumnCount() { return names.length; }
    public String getColumnName(int col) { return names[col]; }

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

    public Class<?> getColumnClass(int col)
    {
        if (isNumeric(col)) return retrieveNumericTypesAsDouble ? Double.class : Number.class;
        return String.class;
    }

    public Object getValueAt(int row, int col)
    {
        Object v = rows.get(row)[col];
        if (v instanceof Number && retrieveNumericTypesAsDouble) return Double.valueOf(((Number) v).doubleValue());
        if (v instanceof String && trimUsed) return ((String) v).trim();
        return v;
    }

    /** The SAS format of a column; JDBC metadata carries none, so this is empty. */
    public String getFormat(int col) { return ""; }
}
