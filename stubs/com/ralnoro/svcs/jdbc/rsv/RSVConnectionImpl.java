package com.ralnoro.svcs.jdbc.rsv;

import com.ralnoro.svcs.resultsetviewing.client.DatabaseConnectionInterface;

/**
 * Stand-in for the platform's JDBC driver over the result-set viewing service (com.ralnoro.svcs.jdbc.rsv.RSVConnectionImpl):
 * a JDBC connection over a connection of the service, here handing each call to the JDBC connection that the service's
 * connection holds.
 */
public class RSVConnectionImpl implements java.sql.Connection {
    private final java.sql.Connection connection;

    public RSVConnectionImpl(DatabaseConnectionInterface databaseConnection) {
        this.connection = databaseConnection.getConnection();
    }

    public java.sql.Statement createStatement() throws java.sql.SQLException { return connection.createStatement(); }
    public java.sql.PreparedStatement prepareStatement(java.lang.String sql) throws java.sql.SQLException { return connection.prepareStatement(sql); }
    public java.sql.CallableStatement prepareCall(java.lang.String sql) throws java.sql.SQLException { return connection.prepareCall(sql); }
    public java.lang.String nativeSQL(java.lang.String sql) throws java.sql.SQLException { return connection.nativeSQL(sql); }
    public void setAutoCommit(boolean autoCommit) throws java.sql.SQLException { connection.setAutoCommit(autoCommit); }
    public boolean getAutoCommit() throws java.sql.SQLException { return connection.getAutoCommit(); }
    public void commit() throws java.sql.SQLException { connection.commit(); }
    public void rollback() throws java.sql.SQLException { connection.rollback(); }
    public void close() throws java.sql.SQLException { connection.close(); }
    public boolean isClosed() throws java.sql.SQLException { return connection.isClosed(); }
    public java.sql.DatabaseMetaData getMetaData() throws java.sql.SQLException { return connection.getMetaData(); }
    public void setReadOnly(boolean readOnly) throws java.sql.SQLException { connection.setReadOnly(readOnly); }
    public boolean isReadOnly() throws java.sql.SQLException { return connection.isReadOnly(); }
    public void setCatalog(java.lang.String catalog) throws java.sql.SQLException { connection.setCatalog(catalog); }
    public java.lang.String getCatalog() throws java.sql.SQLException { return connection.getCatalog(); }
    public void setTransactionIsolation(int level) throws java.sql.SQLException { connection.setTransactionIsolation(level); }
    public int getTransactionIsolation() throws java.sql.SQLException { return connection.getTransactionIsolation(); }
    public java.sql.SQLWarning getWarnings() throws java.sql.SQLException { return connection.getWarnings(); }
    public void clearWarnings() throws java.sql.SQLException { connection.clearWarnings(); }
    public java.sql.Statement createStatement(int resultSetType, int resultSetConcurrency) throws java.sql.SQLException { return connection.createStatement(resultSetType, resultSetConcurrency); }
    public java.sql.PreparedStatement prepareStatement(java.lang.String sql, int resultSetType, int resultSetConcurrency) throws java.sql.SQLException { return connection.prepareStatement(sql, resultSetType, resultSetConcurrency); }
    public java.sql.CallableStatement prepareCall(java.lang.String sql, int resultSetType, int resultSetConcurrency) throws java.sql.SQLException { return connection.prepareCall(sql, resultSetType, resultSetConcurrency); }
    public java.util.Map<java.lang.String,java.lang.Class<?>> getTypeMap() throws java.sql.SQLException { return connection.getTypeMap(); }
    public void setTypeMap(java.util.Map<java.lang.String,java.lang.Class<?>> map) throws java.sql.SQLException { connection.setTypeMap(map); }
    public void setHoldability(int holdability) throws java.sql.SQLException { connection.setHoldability(holdability); }
    public int getHoldability() throws java.sql.SQLException { return connection.getHoldability(); }
    public java.sql.Savepoint setSavepoint() throws java.sql.SQLException { return connection.setSavepoint(); }
    public java.sql.Savepoint setSavepoint(java.lang.String name) throws java.sql.SQLException { return connection.setSavepoint(name); }
    public void rollback(java.sql.Savepoint savepoint) throws java.sql.SQLException { connection.rollback(savepoint); }
    public void releaseSavepoint(java.sql.Savepoint savepoint) throws java.sql.SQLException { connection.releaseSavepoint(savepoint); }
    public java.sql.Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws java.sql.SQLException { return connection.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability); }
    public java.sql.PreparedStatement prepareStatement(java.lang.String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws java.sql.SQLException { return connection.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability); }
    public java.sql.CallableStatement prepareCall(java.lang.String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws java.sql.SQLException { return connection.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability); }
    public java.sql.PreparedStatement prepareStatement(java.lang.String sql, int autoGeneratedKeys) throws java.sql.SQLException { return connection.prepareStatement(sql, autoGeneratedKeys); }
    public java.sql.PreparedStatement prepareStatement(java.lang.String sql, int[] columnIndexes) throws java.sql.SQLException { return connection.prepareStatement(sql, columnIndexes); }
    public java.sql.PreparedStatement prepareStatement(java.lang.String sql, java.lang.String[] columnNames) throws java.sql.SQLException { return connection.prepareStatement(sql, columnNames); }
    public java.sql.Clob createClob() throws java.sql.SQLException { return connection.createClob(); }
    public java.sql.Blob createBlob() throws java.sql.SQLException { return connection.createBlob(); }
    public java.sql.NClob createNClob() throws java.sql.SQLException { return connection.createNClob(); }
    public java.sql.SQLXML createSQLXML() throws java.sql.SQLException { return connection.createSQLXML(); }
    public boolean isValid(int timeout) throws java.sql.SQLException { return connection.isValid(timeout); }
    public void setClientInfo(java.lang.String name, java.lang.String value) throws java.sql.SQLClientInfoException { connection.setClientInfo(name, value); }
    public void setClientInfo(java.util.Properties properties) throws java.sql.SQLClientInfoException { connection.setClientInfo(properties); }
    public java.lang.String getClientInfo(java.lang.String name) throws java.sql.SQLException { return connection.getClientInfo(name); }
    public java.util.Properties getClientInfo() throws java.sql.SQLException { return connection.getClientInfo(); }
    public java.sql.Array createArrayOf(java.lang.String typeName, java.lang.Object[] elements) throws java.sql.SQLException { return connection.createArrayOf(typeName, elements); }
    public java.sql.Struct createStruct(java.lang.String typeName, java.lang.Object[] attributes) throws java.sql.SQLException { return connection.createStruct(typeName, attributes); }
    public void setSchema(java.lang.String schema) throws java.sql.SQLException { connection.setSchema(schema); }
    public java.lang.String getSchema() throws java.sql.SQLException { return connection.getSchema(); }
    public void abort(java.util.concurrent.Executor executor) throws java.sql.SQLException { connection.abort(executor); }
    public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws java.sql.SQLException { connection.setNetworkTimeout(executor, milliseconds); }
    public int getNetworkTimeout() throws java.sql.SQLException { return connection.getNetworkTimeout(); }
    public <T> T unwrap(java.lang.Class<T> iface) throws java.sql.SQLException { return connection.unwrap(iface); }
    public boolean isWrapperFor(java.lang.Class<?> iface) throws java.sql.SQLException { return connection.isWrapperFor(iface); }
}
