/*
 * Stand-in for the platform's com.ralnoro.storage.jdbc.JDBCToTableModelAdapter (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.storage.jdbc;

public class JDBCToTableModelAdapter
{
    public JDBCToTableModelAdapter() {}
    public JDBCToTableModelAdapter(java.sql.ResultSet a0) {}
    public void setFormattedDataUsed(boolean a0) { }
    public void setRetrieveNumericTypesAsDouble(boolean a0) { }
    public void setTrimUsed(boolean a0) { }
}
