/*
 * Wraps a JDBC ResultSet in a dynamic proxy whose handler can answer some calls itself and forward
 * the rest to the real result set. invoke asks getMethod whether this handler has a matching
 * public method: if so, the handler runs it; otherwise the call goes to the wrapped result set.
 * getStatement is the handler's own answer, so callers get a Statement wrapper around the
 * JDBCStatementProxy passed to newInstance rather than the driver's statement. That wrapper,
 * MyJDBCStatementWrapper, sends each call to the statement proxy, either through a direct method
 * or reflectively through the proxy's invoke.
 */
package com.ralnoro.analytics.risk.c_midtier.util;

import com.ralnoro.analytics.cmp.util.ClassOp;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

/**
 * Proxy implementation of java.sql.ResultSet interface.
 * 
 */
public class JDBCResultSetProxy implements InvocationHandler {
    
    /**
     * The driver's result set; every call that invoke does not match on this handler is forwarded
     * here.
     */
    protected ResultSet _resultSet;
    /**
     * Declared as a plain Statement but holds the wrapper built in the constructor, so
     * getStatement can return it with no cast.
     */
    protected Statement _statement;
    
    /**
     * The handler is built per result set, and the proxy implements only ResultSet, so casting it
     * to a driver class fails.
     */
    public static ResultSet newInstance(ResultSet rs, JDBCStatementProxy stmt) {
        
        return (ResultSet)Proxy.newProxyInstance(ResultSet.class.getClassLoader(),
                                                 new Class[] { ResultSet.class },
                                                 new JDBCResultSetProxy(rs, stmt));
    }

    
    /**
     * The statement proxy is wrapped right away because the wrapper needs only the handler, not a
     * java.sql.Statement, to route calls.
     */
    protected JDBCResultSetProxy(ResultSet rs, JDBCStatementProxy stmt) {
        _resultSet = rs;
        _statement = new MyJDBCStatementWrapper(stmt);
    }

    
    /**
     * Reflective calls wrap the target's exceptions in InvocationTargetException, so the catch
     * block peels those layers and rethrows the innermost throwable; a SQLException from the
     * driver reaches the caller as itself.
     */
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object o = null;
        Throwable t = null;
        String methodName = method.getName();
        
        try {
            // A match means this handler overrides the method, as getStatement does; null means
            // plain forwarding.
            Method m = getMethod(methodName, args);
            if (m != null)
                o = m.invoke(this, args);
            else
                o = method.invoke(_resultSet, args);
        } catch(Throwable th) {
            // unwrap the InvocationTargetExceptions
            for(t = th; t instanceof InvocationTargetException; t = (((InvocationTargetException)t).getCause())) {
                // do nothing
            }
        }
        
        // Throwing after the try block, not inside catch, keeps one exit for both the handler and
        // the forwarded paths.
        if(t != null) {
            // re-throw a stored throwable
            throw(t);
        }
        
        return o;
    }


    /**
     * Any Exception from the lookup counts as no match and returns null, so a failed lookup falls
     * back to forwarding instead of failing the call.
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
     * Returns the wrapper around the statement proxy when one is set,
     * otherwise the statement of the underlying result set.
     */
    public Statement getStatement() throws SQLException {
        // Because the constructor always assigns the wrapper, proxies from newInstance take this
        // branch.
        if(_statement != null) {
            return _statement;
        } else {
            return _resultSet.getStatement();
        }
    }

    
    
    /**
     * Statement wrapper around a JDBCStatementProxy. Most of the methods
     * below go through the proxy's invoke method via reflection; the rest
     * call the proxy directly.
     */
    protected class MyJDBCStatementWrapper implements Statement {
        /**
         * Every wrapper method either calls a method of this object directly or goes through its
         * invoke with a method looked up by name and parameter types.
         */
        protected JDBCStatementProxy subject;
        
        public MyJDBCStatementWrapper(JDBCStatementProxy stmt) {
            subject = stmt;
        }
        
        public JDBCStatementProxy getJDBCStatement() {
            return subject;
        }
        
        /**
         * Methods the statement proxy exposes directly, such as addBatch, clearBatch, close and
         * the execute forms, are called without reflection.
         */
        public void addBatch(String sql) throws SQLException {
            subject.addBatch(sql);
        }
        public void cancel() throws SQLException {
            try { 
                // The wrapper itself is passed as the proxy argument, and the empty Class array
                // selects the no-argument cancel.
                subject.invoke(this, subject.getMethod("cancel",
                                                       new Class[] {} ), 
                               new Object[] {});
            } catch(SQLException se) {
                throw se;
            } catch(RuntimeException re) {
                throw re;
            } catch(Throwable re) {
                throw new RuntimeException(re);
            }
        }
        public void clearBatch() throws SQLException {
            subject.clearBatch();
        }
        public void closeOnCompletion() throws SQLException {
            // Routed by name through invokeOnSubject, so this call goes through the statement
            // proxy's handler.
            invokeOnSubject("closeOnCompletion");
        }
        public boolean isCloseOnCompletion() throws SQLException {
            // The Boolean from invoke is unboxed here; a null result would raise a
            // NullPointerException.
            return ((Boolean) invokeOnSubject("isCloseOnCompletion")).booleanValue();
        }
        /**
         * Calls the statement method of that name (no arguments) through the proxy, as cancel does.
         */
        private Object invokeOnSubject(String name) throws SQLException {
            // SQLException and RuntimeException are rethrown as they are; any other throwable is
            // wrapped in RuntimeException, since the Statement method can declare only
            // SQLException.
            try {
                return subject.invoke(this, subject.getMethod(name, new Class[] {}), new Object[] {});
            } catch(SQLException se) {
                throw se;
            } catch(RuntimeException re) {
                throw re;
            } catch(Throwable re) {
                throw new RuntimeException(re);
            }
        }
        /**
         * Uses the same reflective route and exception handling as cancel.
         */
        public void clearWarnings() throws SQLException {
            try { 
                subject.invoke(this, subject.getMethod("clearWarnings",
                                                       new Class[] {} ), 
                               new Object[] {});
            } catch(SQLException se) {
                throw se;
            } catch(RuntimeException re) {
                throw re;
            } catch(Throwable re) {
                throw new RuntimeException(re);
            }
        }
        /**
         * Calls the statement proxy's close directly, so that call does not go through its invoke.
         */
        public void close() throws SQLException {
            subject.close();
        }
        public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
            return subject.execute(sql, autoGeneratedKeys);
        }
        public boolean execute(String sql, String[] columnNames) throws SQLException {
            return subject.execute(sql, columnNames);
        }
        public boolean execute(String sql) throws SQLException {
            return subject.execute(sql);
        }
        public int[] executeBatch() throws SQLException {
            return subject.executeBatch();
        }
        public ResultSet executeQuery(String sql) throws SQLException {
            return subject.executeQuery(sql);
        }
        public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
            return subject.executeUpdate(sql, autoGeneratedKeys);
        }
        public int executeUpdate(String sql, String[] columnNames) throws SQLException {
            return subject.executeUpdate(sql, columnNames);
        }
        public int executeUpdate(String sql) throws SQLException {
            return subject.executeUpdate(sql);
        }
        /**
         * The statement proxy's invoke returns Object, so the result is cast to Connection; a
         * value of another type raises ClassCastException.
         */
        public Connection getConnection() throws SQLException {
            try { 
                return (Connection)subject.invoke(this, subject.getMethod("getConnection", new Class[] {}), new Object[] {});
            } catch(SQLException se) {
                throw se;
            } catch(RuntimeException re) {
                throw re;
            } catch(Throwable re) {
                throw new RuntimeException(re);
            }
        }
        /**
         * Each int getter delegates to getInt with the method name, and the returned Integer is
         * unboxed on return.
         */
        public int getFetchDirection() throws SQLException {
            return getInt("getFetchDirection");
        }
        public int getFetchSize() throws SQLException {
            return getInt("getFetchSize");
        }
        public ResultSet getGeneratedKeys() throws SQLException {
            try { 
                return (ResultSet)subject.invoke(this, subject.getMethod("getGeneratedKeys",
                                                                         new Class[] {} ), 
                                                 new Object[] {});
            } catch(SQLException se) {
                throw se;
            } catch(RuntimeException re) {
                throw re;
            } catch(Throwable re) {
                throw new RuntimeException(re);
            }
        }
        public int getMaxFieldSize() throws SQLException {
            return getInt("getMaxFieldSize");
        }
        public int getMaxRows() throws SQLException {
            return getInt("getMaxRows");
        }
        /**
         * The cast to Boolean is then unboxed to the primitive return type.
         */
        public boolean getMoreResults() throws SQLException, SQLException {
            try { 
                return (Boolean)subject.invoke(this, subject.getMethod("getMoreResults",
                                                                       new Class[] {} ), 
                                               new Object[] {});
            } catch(SQLException se) {
                throw se;
            } catch(RuntimeException re) {
                throw re;
            } catch(Throwable re) {
                throw new RuntimeException(re);
            }
        }
        public int getQueryTimeout() throws SQLException {
            return getInt("getQueryTimeout");
        }
        public ResultSet getResultSet() throws SQLException {
            try { 
                return (ResultSet)subject.invoke(this, subject.getMethod("getResultSet",
                                                                         new Class[] {} ), 
                                                 new Object[] {});
            } catch(SQLException se) {
                throw se;
            } catch(RuntimeException re) {
                throw re;
            } catch(Throwable re) {
                throw new RuntimeException(re);
            }
        }
        public int getResultSetConcurrency() throws SQLException {
            return getInt("getResultSetConcurrency");
        }
        public int getResultSetHoldability() throws SQLException {
            return getInt("getResultSetHoldability");
        }
        public int getResultSetType() throws SQLException {
            return getInt("getResultSetType");
        }
        public int getUpdateCount() throws SQLException {
            return getInt("getUpdateCount");
        }
        public SQLWarning getWarnings() throws SQLException {
            try { 
                return (SQLWarning)subject.invoke(this, subject.getMethod("getWarnings",
                                                                          new Class[] {} ), 
                                                  new Object[] {});
            } catch(SQLException se) {
                throw se;
            } catch(RuntimeException re) {
                throw re;
            } catch(Throwable re) {
                throw new RuntimeException(re);
            }
        }
        /**
         * Parameter types are given as String.class so that the one-argument setCursorName is
         * selected.
         */
        public void setCursorName(String name) throws SQLException {
            try { 
                subject.invoke(this, subject.getMethod("setCursorName",
                                                       new Class[] { String.class } ), 
                               new Object[] { name });
            } catch(SQLException se) {
                throw se;
            } catch(RuntimeException re) {
                throw re;
            } catch(Throwable re) {
                throw new RuntimeException(re);
            }
        }
        public void setEscapeProcessing(boolean enable) throws SQLException {
            setBoolean("setEscapeProcessing", enable);
        }
        public void setFetchDirection(int direction) throws SQLException {
            setInt("setFetchDirection", direction);
        }
        public void setFetchSize(int rows) throws SQLException {
            setInt("setFetchSize", rows);
        }
        public void setMaxFieldSize(int max) throws SQLException {
            setInt("setMaxFieldSize", max);
        }
        public void setMaxRows(int max) throws SQLException {
            setInt("setMaxRows", max);
        }
        public void setQueryTimeout(int seconds) throws SQLException {
            setInt("setQueryTimeout", seconds);
        }
        /**
         * Shared by the int setters; the int is autoboxed into the argument array and the lookup
         * is made with Integer.class as the parameter type.
         */
        protected void setInt(String methodName, int value) throws SQLException {
            try { 
                subject.invoke(this, subject.getMethod(methodName,
                                                       new Class[] { Integer.class }), 
                               new Object[] { value });
            } catch(SQLException se) {
                throw se;
            } catch(RuntimeException re) {
                throw re;
            } catch(Throwable re) {
                throw new RuntimeException(re);
            }
        }

        // Routes a boolean setter through the statement proxy.
        protected void setBoolean(String methodName, boolean value) throws SQLException {
            // The boolean is autoboxed, and Boolean.class is used as the parameter type in the
            // lookup, as setInt does with Integer.
            try { 
                subject.invoke(this, subject.getMethod(methodName,
                                                       new Class[] { Boolean.class }), 
                               new Object[] { value });
            } catch(SQLException se) {
                throw se;
            } catch(RuntimeException re) {
                throw re;
            } catch(Throwable re) {
                throw new RuntimeException(re);
            }
        }
        
        /**
         * Returns the boxed Integer from the proxy's invoke; callers declared as int unbox it, so
         * a null result would throw NullPointerException.
         */
        protected Integer getInt(String methodName) throws SQLException {
            try { 
                return (Integer)subject.invoke(this, subject.getMethod(methodName,
                                                                       new Class[] {} ), 
                                               new Object[] {});
            } catch(SQLException se) {
                throw se;
            } catch(RuntimeException re) {
                throw re;
            } catch(Throwable re) {
                throw new RuntimeException(re);
            }
        }

        /**
         * The int-array forms of execute and executeUpdate also call the statement proxy directly.
         */
        public boolean execute(String sql, int[] parms) throws SQLException {
            return subject.execute(sql, parms);
        }
        public int executeUpdate(String sql, int[] parms) throws SQLException {
            return subject.executeUpdate(sql, parms);
        }
        /**
         * The int argument is boxed, and the lookup names Integer.class, which tells this overload
         * apart from the no-argument getMoreResults.
         */
        public boolean getMoreResults(int parm) throws SQLException {
            try { 
                return (Boolean)subject.invoke(this, subject.getMethod("getMoreResults",
                                                       new Class[] { Integer.class } ), 
                               new Object[] { parm });
            } catch(SQLException se) {
                throw se;
            } catch(RuntimeException re) {
                throw re;
            } catch(Throwable re) {
                throw new RuntimeException(re);
            }
        }
		/**
		 * The wrapper reports no wrapped interface: unwrap returns null for any class and
		 * isWrapperFor returns false.
		 */
		public <T> T unwrap(Class<T> iface) throws SQLException {
			return null;
		}
		public boolean isWrapperFor(Class<?> iface) throws SQLException {
			return false;
		}
		/**
		 * Reflective route with no arguments; the Boolean result is unboxed on return.
		 */
		public boolean isClosed() throws SQLException {
            try { 
                return (Boolean)subject.invoke(this, subject.getMethod("isClosed",
                                                                    new Class[] {} ), 
                                            new Object[] {});
            } catch(SQLException se) {
	            throw se;
            } catch(RuntimeException re) {
	            throw re;
            } catch(Throwable re) {
	            throw new RuntimeException(re);
            }
		}
		/**
		 * Delegates to setBoolean, so the lookup is made by name with a Boolean parameter type.
		 */
		public void setPoolable(boolean poolable) throws SQLException {
			setBoolean("setPoolable", poolable);
		}
		/**
		 * Same route as isClosed, with the Boolean result unboxed on return.
		 */
		public boolean isPoolable() throws SQLException {
            try { 
                return (Boolean)subject.invoke(this, subject.getMethod("isPoolable",
                                                                    new Class[] {} ), 
                                            new Object[] {});
            } catch(SQLException se) {
	            throw se;
            } catch(RuntimeException re) {
	            throw re;
            } catch(Throwable re) {
	            throw new RuntimeException(re);
            }
		}
    }
}
