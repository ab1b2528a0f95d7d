/*
 * Stand-in for the platform's com.ralnoro.storage.jdbc.JDBCConnection (outside code that cannot be had here): a JDBC
 * connection named by a driver class and a database URL, opened through java.sql.DriverManager on first use; every
 * call is handed to that connection.
 */
package com.ralnoro.storage.jdbc;

public class JDBCConnection implements java.sql.Connection {
    private String driverName;
    private String databaseURL;
    private java.sql.Connection connection;

    public JDBCConnection() { }

    public void setDriverName(String driverName) { this.driverName = driverName; }
    public String getDriverName() { return driverName; }
    public void setDatabaseURL(String databaseURL) { this.databaseURL = databaseURL; }
    public String getDatabaseURL() { return databaseURL; }

    /** The connection to the database URL, opened the first time (the driver class loaded first where it is here). */
    private java.sql.Connection connection() throws java.sql.SQLException {
        if (connection == null) {
            if (driverName != null) {
                try {
                    Class.forName(driverName);
                } catch (ClassNotFoundException e) {
                    throw new java.sql.SQLException("No JDBC driver " + driverName, e);
                }
            }
            connection = java.sql.DriverManager.getConnection(databaseURL);
        }
        return connection;
    }

    public java.sql.Statement createStatement() throws java.sql.SQLException { return connection().createStatement(); }
    public java.sql.PreparedStatement prepareStatement(java.lang.String a0) throws java.sql.SQLException { return connection().prepareStatement(a0); }
    public java.sql.CallableStatement prepareCall(java.lang.String a0) throws java.sql.SQLException { return connection().prepareCall(a0); }
    public java.lang.String nativeSQL(java.lang.String a0) throws java.sql.SQLException { return connection().nativeSQL(a0); }
    public void setAutoCommit(boolean a0) throws java.sql.SQLException { connection().setAutoCommit(a0); }
    public boolean getAutoCommit() throws java.sql.SQLException { return connection().getAutoCommit(); }
    public void commit() throws java.sql.SQLException { connection().commit(); }
    public void rollback() throws java.sql.SQLException { connection().rollback(); }
    public void close() throws java.sql.SQLException { if (connection != null) connection.close(); connection = null; }
    public boolean isClosed() throws java.sql.SQLException { return connection == null || connection.isClosed(); }
    public java.sql.DatabaseMetaData getMetaData() throws java.sql.SQLException { return connection().getMetaData(); }
    public void setReadOnly(boolean a0) throws java.sql.SQLException { connection().setReadOnly(a0); }
    public boolean isReadOnly() throws java.sql.SQLException { return connection().isReadOnly(); }
    public void setCatalog(java.lang.String a0) throws java.sql.SQLException { connection().setCatalog(a0); }
    public java.lang.String getCatalog() throws java.sql.SQLException { return connection().getCatalog(); }
    public void setTransactionIsolation(int a0) throws java.sql.SQLException { connection().setTransactionIsolation(a0); }
    public int getTransactionIsolation() throws java.sql.SQLException { return connection().getTransactionIsolation(); }
    public java.sql.SQLWarning getWarnings() throws java.sql.SQLException { return connection().getWarnings(); }
    public void clearWarnings() throws java.sql.SQLException { connection().clearWarnings(); }
    public java.sql.Statement createStatement(int a0, int a1) throws java.sql.SQLException { return connection().createStatement(a0, a1); }
    public java.sql.PreparedStatement prepareStatement(java.lang.String a0, int a1, int a2) throws java.sql.SQLException { return connection().prepareStatement(a0, a1, a2); }
    public java.sql.CallableStatement prepareCall(java.lang.String a0, int a1, int a2) throws java.sql.SQLException { return connection().prepareCall(a0, a1, a2); }
    public java.util.Map<java.lang.String,java.lang.Class<?>> getTypeMap() throws java.sql.SQLException { return connection().getTypeMap(); }
    public void setTypeMap(java.util.Map<java.lang.String,java.lang.Class<?>> a0) throws java.sql.SQLException { connection().setTypeMap(a0); }
    public void setHoldability(int a0) throws java.sql.SQLException { connection().setHoldability(a0); }
    public int getHoldability() throws java.sql.SQLException { return connection().getHoldability(); }
    public java.sql.Savepoint setSavepoint() throws java.sql.SQLException { return connection().setSavepoint(); }
    public java.sql.Savepoint setSavepoint(java.lang.String a0) throws java.sql.SQLException { return connection().setSavepoint(a0); }
    public void rollback(java.sql.Savepoint a0) throws java.sql.SQLException { connection().rollback(a0); }
    public void releaseSavepoint(java.sql.Savepoint a0) throws java.sql.SQLException { connection().releaseSavepoint(a0); }
    public java.sql.Statement createStatement(int a0, int a1, int a2) throws java.sql.SQLException { return connection().createStatement(a0, a1, a2); }
    public java.sql.PreparedStatement prepareStatement(java.lang.String a0, int a1, int a2, int a3) throws java.sql.SQLException { return connection().prepareStatement(a0, a1, a2, a3); }
    public java.sql.CallableStatement prepareCall(java.lang.String a0, int a1, int a2, int a3) throws java.sql.SQLException { return connection().prepareCall(a0, a1, a2, a3); }
    public java.sql.PreparedStatement prepareStatement(java.lang.String a0, int a1) throws java.sql.SQLException { return connection().prepareStatement(a0, a1); }
    public java.sql.PreparedStatement prepareStatement(java.lang.String a0, int[] a1) throws java.sql.SQLException { return connection().prepareStatement(a0, a1); }
    public java.sql.PreparedStatement prepareStatement(java.lang.String a0, java.lang.String[] a1) throws java.sql.SQLException { return connection().prepareStatement(a0, a1); }
    public java.sql.Clob createClob() throws java.sql.SQLException { return connection().createClob(); }
    public java.sql.Blob createBlob() throws java.sql.SQLException { return connection().createBlob(); }
    public java.sql.NClob createNClob() throws java.sql.SQLException { return connection().createNClob(); }
    public java.sql.SQLXML createSQLXML() throws java.sql.SQLException { return connection().createSQLXML(); }
    public boolean isValid(int a0) throws java.sql.SQLException { return connection().isValid(a0); }
    public void setClientInfo(java.lang.String a0, java.lang.String a1) throws java.sql.SQLClientInfoException { try { connection().setClientInfo(a0, a1); } catch (java.sql.SQLClientInfoException e) { throw e; } catch (java.sql.SQLException e) { throw new java.sql.SQLClientInfoException(e.getMessage(), null, e); } }
    public void setClientInfo(java.util.Properties a0) throws java.sql.SQLClientInfoException { try { connection().setClientInfo(a0); } catch (java.sql.SQLClientInfoException e) { throw e; } catch (java.sql.SQLException e) { throw new java.sql.SQLClientInfoException(e.getMessage(), null, e); } }
    public java.lang.String getClientInfo(java.lang.String a0) throws java.sql.SQLException { return connection().getClientInfo(a0); }
    public java.util.Properties getClientInfo() throws java.sql.SQLException { return connection().getClientInfo(); }
    public java.sql.Array createArrayOf(java.lang.String a0, java.lang.Object[] a1) throws java.sql.SQLException { return connection().createArrayOf(a0, a1); }
    public java.sql.Struct createStruct(java.lang.String a0, java.lang.Object[] a1) throws java.sql.SQLException { return connection().createStruct(a0, a1); }
    public void setSchema(java.lang.String a0) throws java.sql.SQLException { connection().setSchema(a0); }
    public java.lang.String getSchema() throws java.sql.SQLException { return connection().getSchema(); }
    public void abort(java.util.concurrent.Executor a0) throws java.sql.SQLException { connection().abort(a0); }
    public void setNetworkTimeout(java.util.concurrent.Executor a0, int a1) throws java.sql.SQLException { connection().setNetworkTimeout(a0, a1); }
    public int getNetworkTimeout() throws java.sql.SQLException { return connection().getNetworkTimeout(); }
    public <T> T unwrap(java.lang.Class<T> a0) throws java.sql.SQLException { return connection().unwrap(a0); }
    public boolean isWrapperFor(java.lang.Class<?> a0) throws java.sql.SQLException { return connection().isWrapperFor(a0); }
}
