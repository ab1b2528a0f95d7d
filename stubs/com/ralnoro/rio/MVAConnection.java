/* Stand-in for the analytics server's JDBC driver (not available here): there is no server, so a
   connection cannot be opened; the constructor always fails. */
package com.ralnoro.rio;

import com.ralnoro.iom.SAS.IDataService;

import java.util.Properties;

public class MVAConnection implements java.sql.Connection {
    public MVAConnection(IDataService dataService, Properties properties) throws java.sql.SQLException {
        throw closed();
    }

    private static java.sql.SQLException closed() {
        return new java.sql.SQLException("No workspace server is available");
    }

    public void setReadOnly(boolean a0) throws java.sql.SQLException {
        throw closed();
    }
    public void close() throws java.sql.SQLException {
        throw closed();
    }
    public boolean isReadOnly() throws java.sql.SQLException {
        throw closed();
    }
    public void commit() throws java.sql.SQLException {
        throw closed();
    }
    public boolean isValid(int a0) throws java.sql.SQLException {
        throw closed();
    }
    public void abort(java.util.concurrent.Executor a0) throws java.sql.SQLException {
        throw closed();
    }
    public java.sql.Statement createStatement() throws java.sql.SQLException {
        throw closed();
    }
    public java.sql.Statement createStatement(int a0, int a1, int a2) throws java.sql.SQLException {
        throw closed();
    }
    public java.sql.Statement createStatement(int a0, int a1) throws java.sql.SQLException {
        throw closed();
    }
    public java.sql.PreparedStatement prepareStatement(String a0, String[] a1) throws java.sql.SQLException {
        throw closed();
    }
    public java.sql.PreparedStatement prepareStatement(String a0, int a1) throws java.sql.SQLException {
        throw closed();
    }
    public java.sql.PreparedStatement prepareStatement(String a0, int a1, int a2) throws java.sql.SQLException {
        throw closed();
    }
    public java.sql.PreparedStatement prepareStatement(String a0, int[] a1) throws java.sql.SQLException {
        throw closed();
    }
    public java.sql.PreparedStatement prepareStatement(String a0) throws java.sql.SQLException {
        throw closed();
    }
    public java.sql.PreparedStatement prepareStatement(String a0, int a1, int a2, int a3) throws java.sql.SQLException {
        throw closed();
    }
    public java.sql.CallableStatement prepareCall(String a0, int a1, int a2) throws java.sql.SQLException {
        throw closed();
    }
    public java.sql.CallableStatement prepareCall(String a0) throws java.sql.SQLException {
        throw closed();
    }
    public java.sql.CallableStatement prepareCall(String a0, int a1, int a2, int a3) throws java.sql.SQLException {
        throw closed();
    }
    public String nativeSQL(String a0) throws java.sql.SQLException {
        throw closed();
    }
    public void setAutoCommit(boolean a0) throws java.sql.SQLException {
        throw closed();
    }
    public boolean getAutoCommit() throws java.sql.SQLException {
        throw closed();
    }
    public void rollback() throws java.sql.SQLException {
        throw closed();
    }
    public void rollback(java.sql.Savepoint a0) throws java.sql.SQLException {
        throw closed();
    }
    public boolean isClosed() throws java.sql.SQLException {
        throw closed();
    }
    public java.sql.DatabaseMetaData getMetaData() throws java.sql.SQLException {
        throw closed();
    }
    public void setCatalog(String a0) throws java.sql.SQLException {
        throw closed();
    }
    public String getCatalog() throws java.sql.SQLException {
        throw closed();
    }
    public void setTransactionIsolation(int a0) throws java.sql.SQLException {
        throw closed();
    }
    public int getTransactionIsolation() throws java.sql.SQLException {
        throw closed();
    }
    public java.sql.SQLWarning getWarnings() throws java.sql.SQLException {
        throw closed();
    }
    public void clearWarnings() throws java.sql.SQLException {
        throw closed();
    }
    public java.util.Map<String, Class<?>> getTypeMap() throws java.sql.SQLException {
        throw closed();
    }
    public void setTypeMap(java.util.Map<String, Class<?>> a0) throws java.sql.SQLException {
        throw closed();
    }
    public void setHoldability(int a0) throws java.sql.SQLException {
        throw closed();
    }
    public int getHoldability() throws java.sql.SQLException {
        throw closed();
    }
    public java.sql.Savepoint setSavepoint() throws java.sql.SQLException {
        throw closed();
    }
    public java.sql.Savepoint setSavepoint(String a0) throws java.sql.SQLException {
        throw closed();
    }
    public void releaseSavepoint(java.sql.Savepoint a0) throws java.sql.SQLException {
        throw closed();
    }
    public java.sql.Clob createClob() throws java.sql.SQLException {
        throw closed();
    }
    public java.sql.Blob createBlob() throws java.sql.SQLException {
        throw closed();
    }
    public java.sql.NClob createNClob() throws java.sql.SQLException {
        throw closed();
    }
    public java.sql.SQLXML createSQLXML() throws java.sql.SQLException {
        throw closed();
    }
    public void setClientInfo(java.util.Properties a0) throws java.sql.SQLClientInfoException {
        throw new java.sql.SQLClientInfoException();
    }
    public void setClientInfo(String a0, String a1) throws java.sql.SQLClientInfoException {
        throw new java.sql.SQLClientInfoException();
    }
    public java.util.Properties getClientInfo() throws java.sql.SQLException {
        throw closed();
    }
    public String getClientInfo(String a0) throws java.sql.SQLException {
        throw closed();
    }
    public java.sql.Array createArrayOf(String a0, Object[] a1) throws java.sql.SQLException {
        throw closed();
    }
    public java.sql.Struct createStruct(String a0, Object[] a1) throws java.sql.SQLException {
        throw closed();
    }
    public void setSchema(String a0) throws java.sql.SQLException {
        throw closed();
    }
    public String getSchema() throws java.sql.SQLException {
        throw closed();
    }
    public void setNetworkTimeout(java.util.concurrent.Executor a0, int a1) throws java.sql.SQLException {
        throw closed();
    }
    public int getNetworkTimeout() throws java.sql.SQLException {
        throw closed();
    }
    public <T> T unwrap(Class<T> a0) throws java.sql.SQLException {
        throw closed();
    }
    public boolean isWrapperFor(Class<?> a0) throws java.sql.SQLException {
        throw closed();
    }
}
