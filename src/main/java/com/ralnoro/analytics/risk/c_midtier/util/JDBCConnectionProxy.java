package com.ralnoro.analytics.risk.c_midtier.util;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.RiskUIDebug;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Proxy implementation of java.sql.Connection interface.
 *
 * @see JDBCStatementProxy
 * 
 */
public class JDBCConnectionProxy implements InvocationHandler {

    private Connection _connection;

    public static Connection newInstance(Connection connection) {
        
        // The proxy implements only Connection, so callers cannot cast it back to the driver's
        // connection class.
        Connection c = (Connection)Proxy.newProxyInstance(Connection.class.getClassLoader(),
                                                          new Class[] { Connection.class },
                                                          new JDBCConnectionProxy(connection));
        
        return c;
    }

    protected JDBCConnectionProxy(Connection connection) {
        _connection = connection;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Throwable t = null; 
        Object o = null;
        
        try {
            // With leak tracking on, any method named close (any case) first dumps keys of result
            // sets and statements still open. Errors while dumping are printed and never stop the
            // close.
            if (identifyResultSetClose() && method.getName().toUpperCase().equals("CLOSE")) {
                try {
                    TrackResultSetClosing.printOpenKeys();
                    TrackJDBCStatementClosing.printOpenKeys();
                }
                catch(Throwable t1) { t1.printStackTrace(); }
            }
            // A public method on this class that matches the name and runtime arguments runs here
            // instead of on the raw connection. This is how the createStatement overloads below
            // return wrapped statements.
            Method m = getMethod(method.getName(), args);
            if (m != null) {
                o = m.invoke(this, args);
            }
            else {
                o = method.invoke(_connection, args);
            }
            
        } catch(Throwable th) {
            // unwrap the InvocationTargetExceptions
            for(t = th; t instanceof InvocationTargetException; t = (((InvocationTargetException)t).getCause())) {
                // do nothing
            }
        }
        
        if(t != null) {
            throw(t);
        }
        return o;
    }


    /**
     * Any failure of the lookup means "not handled here", so the call falls through to the wrapped
     * connection.
     */
    protected Method getMethod(String method, Object[] args) {
        Method m = null;
        try {
            m = ClassOp.getMethod(this, method, args);
        } catch(Exception e) {
            return null;
        }
        return m;
    }

    /**
     * Returns the raw JDBC Connection, for operations that may not be allowed through the Proxy.
     * 
     * @return The raw JDBC Connection, for operations that may not be allowed through the Proxy.
     */
    protected final Connection getConnection() {
        // Statements created directly on this connection bypass the proxy and are not wrapped.
        return _connection;
    }
    
    /**
     * Proxies the method to return a JDBCStatementProxy.
     * 
     * @return Statement
     */
    public Statement createStatement() throws SQLException {
        Statement statement = getConnection().createStatement();
        
        return JDBCStatementProxy.newInstance(statement);
    }
    
    
    /**
     * Proxies the method to return a JDBCStatementProxy.
     * 
     * @return Statement
     */
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        Statement statement = getConnection().createStatement(resultSetType, resultSetConcurrency);
        
        return JDBCStatementProxy.newInstance(statement);
    }
    
    
    /**
     * Proxies the method to return a JDBCStatementProxy.
     * 
     * @return Statement
     */
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        Statement statement = getConnection().createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);       
        
        return JDBCStatementProxy.newInstance(statement);
    }


    /**
     * If "Risk.dump.jdbc.leftOpen" debug property is turned on, allows leakage tracking when someone forgets to close a resultSet.
     */
    protected static boolean identifyResultSetClose() {
    	// This is read on every proxied call, not cached here.
    	return new RiskUIDebug().isOn("Risk.dump.jdbc.leftOpen");
    }

}
