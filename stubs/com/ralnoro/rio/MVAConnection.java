// Stand-in for the platform's JDBC connection to a workspace server's data (com.ralnoro.rio.MVAConnection).
// No data server exists here: the connection opens, closes, and refuses every statement.
package com.ralnoro.rio;

import java.util.Properties;
import com.ralnoro.iom.SAS.IDataService;

public class MVAConnection implements java.sql.Connection {
    private final XUtil xUtil;
    private final Properties properties;
    private boolean closed;

    public MVAConnection(XUtil xUtil, Properties properties) {
        this.xUtil = xUtil;
        this.properties = properties;
    }

    /** Opens on a workspace rather than its utility wrapper. */
    public MVAConnection(com.ralnoro.iom.SAS.IWorkspace workspace, Properties properties) throws java.sql.SQLException {
        this((XUtil) null, properties);
    }

    private static java.sql.SQLException unsupported() {
        return new java.sql.SQLFeatureNotSupportedException("no workspace data server in this build");
    }

    public <T> T unwrap(java.lang.Class<T> a0) throws java.sql.SQLException { throw unsupported(); }
    public boolean getAutoCommit() throws java.sql.SQLException { throw unsupported(); }
    public boolean isClosed() throws java.sql.SQLException { return closed; }
    public boolean isReadOnly() throws java.sql.SQLException { throw unsupported(); }
    public boolean isValid(int a0) throws java.sql.SQLException { throw unsupported(); }
    public boolean isWrapperFor(java.lang.Class<?> a0) throws java.sql.SQLException { throw unsupported(); }
    public int getHoldability() throws java.sql.SQLException { throw unsupported(); }
    public int getNetworkTimeout() throws java.sql.SQLException { throw unsupported(); }
    public int getTransactionIsolation() throws java.sql.SQLException { throw unsupported(); }
    public java.lang.String getCatalog() throws java.sql.SQLException { throw unsupported(); }
    public java.lang.String getClientInfo(java.lang.String a0) throws java.sql.SQLException { throw unsupported(); }
    public java.lang.String getSchema() throws java.sql.SQLException { throw unsupported(); }
    public java.lang.String nativeSQL(java.lang.String a0) throws java.sql.SQLException { throw unsupported(); }
    public java.sql.Array createArrayOf(java.lang.String a0, java.lang.Object[] a1) throws java.sql.SQLException { throw unsupported(); }
    public java.sql.Blob createBlob() throws java.sql.SQLException { throw unsupported(); }
    public java.sql.CallableStatement prepareCall(java.lang.String a0) throws java.sql.SQLException { throw unsupported(); }
    public java.sql.CallableStatement prepareCall(java.lang.String a0, int a1, int a2) throws java.sql.SQLException { throw unsupported(); }
    public java.sql.CallableStatement prepareCall(java.lang.String a0, int a1, int a2, int a3) throws java.sql.SQLException { throw unsupported(); }
    public java.sql.Clob createClob() throws java.sql.SQLException { throw unsupported(); }
    public java.sql.DatabaseMetaData getMetaData() throws java.sql.SQLException { throw unsupported(); }
    public java.sql.NClob createNClob() throws java.sql.SQLException { throw unsupported(); }
    public java.sql.PreparedStatement prepareStatement(java.lang.String a0) throws java.sql.SQLException { throw unsupported(); }
    public java.sql.PreparedStatement prepareStatement(java.lang.String a0, int a1) throws java.sql.SQLException { throw unsupported(); }
    public java.sql.PreparedStatement prepareStatement(java.lang.String a0, int a1, int a2) throws java.sql.SQLException { throw unsupported(); }
    public java.sql.PreparedStatement prepareStatement(java.lang.String a0, int a1, int a2, int a3) throws java.sql.SQLException { throw unsupported(); }
    public java.sql.PreparedStatement prepareStatement(java.lang.String a0, int[] a1) throws java.sql.SQLException { throw unsupported(); }
    public java.sql.PreparedStatement prepareStatement(java.lang.String a0, java.lang.String[] a1) throws java.sql.SQLException { throw unsupported(); }
    public java.sql.SQLWarning getWarnings() throws java.sql.SQLException { throw unsupported(); }
    public java.sql.SQLXML createSQLXML() throws java.sql.SQLException { throw unsupported(); }
    public java.sql.Savepoint setSavepoint() throws java.sql.SQLException { throw unsupported(); }
    public java.sql.Savepoint setSavepoint(java.lang.String a0) throws java.sql.SQLException { throw unsupported(); }
    public java.sql.Statement createStatement() throws java.sql.SQLException { throw unsupported(); }
    public java.sql.Statement createStatement(int a0, int a1) throws java.sql.SQLException { throw unsupported(); }
    public java.sql.Statement createStatement(int a0, int a1, int a2) throws java.sql.SQLException { throw unsupported(); }
    public java.sql.Struct createStruct(java.lang.String a0, java.lang.Object[] a1) throws java.sql.SQLException { throw unsupported(); }
    public java.util.Map<java.lang.String, java.lang.Class<?>> getTypeMap() throws java.sql.SQLException { throw unsupported(); }
    public java.util.Properties getClientInfo() throws java.sql.SQLException { throw unsupported(); }
    public void abort(java.util.concurrent.Executor a0) throws java.sql.SQLException { throw unsupported(); }
    public void clearWarnings() throws java.sql.SQLException { throw unsupported(); }
    public void close() throws java.sql.SQLException { closed = true; }
    public void commit() throws java.sql.SQLException { throw unsupported(); }
    public void releaseSavepoint(java.sql.Savepoint a0) throws java.sql.SQLException { throw unsupported(); }
    public void rollback() throws java.sql.SQLException { throw unsupported(); }
    public void rollback(java.sql.Savepoint a0) throws java.sql.SQLException { throw unsupported(); }
    public void setAutoCommit(boolean a0) throws java.sql.SQLException { throw unsupported(); }
    public void setCatalog(java.lang.String a0) throws java.sql.SQLException { throw unsupported(); }
    public void setClientInfo(java.lang.String a0, java.lang.String a1) throws java.sql.SQLClientInfoException { throw new java.sql.SQLClientInfoException(); }
    public void setClientInfo(java.util.Properties a0) throws java.sql.SQLClientInfoException { throw new java.sql.SQLClientInfoException(); }
    public void setHoldability(int a0) throws java.sql.SQLException { throw unsupported(); }
    public void setNetworkTimeout(java.util.concurrent.Executor a0, int a1) throws java.sql.SQLException { throw unsupported(); }
    public void setReadOnly(boolean a0) throws java.sql.SQLException { throw unsupported(); }
    public void setSchema(java.lang.String a0) throws java.sql.SQLException { throw unsupported(); }
    public void setTransactionIsolation(int a0) throws java.sql.SQLException { throw unsupported(); }
    public void setTypeMap(java.util.Map<java.lang.String, java.lang.Class<?>> a0) throws java.sql.SQLException { throw unsupported(); }
    public MVAConnection(IDataService dataService, Properties properties) throws java.sql.SQLException {
        throw new java.sql.SQLException("No workspace server is available");
    }

    private static java.sql.SQLException closed() {
        return new java.sql.SQLException("No workspace server is available");
    }
}
