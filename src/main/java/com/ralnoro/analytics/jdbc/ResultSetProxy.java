/*
 * Wraps a ResultSet in a dynamic proxy. Each call first looks for a same-named method on this
 * handler through ClassOp and runs it there, and otherwise forwards to the wrapped result set.
 * Reflection wrappers are stripped so that the driver's own exception reaches the caller, and
 * getMetaData hands out metadata wrapped by ResultSetMetaDataProxy and cached.
 */
package com.ralnoro.analytics.jdbc;

import com.ralnoro.analytics.cmp.util.ClassOp;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class ResultSetProxy implements InvocationHandler {
	private ResultSet _resultset;
	private ResultSetMetaData _metadata;

	public static ResultSet newInstance(ResultSet resultset) {

		ResultSet rs = (ResultSet) Proxy.newProxyInstance(ResultSet.class
		    .getClassLoader(), new Class[] {
		    ResultSet.class
		}, new ResultSetProxy(resultset));
		return rs;
	}

	protected ResultSetProxy() {
	}

	protected ResultSetProxy(ResultSet resultset) {
		_resultset = resultset;
	}

	@Override
  public Object invoke(Object proxy, Method method, Object[] args)
	    throws Throwable {
		Throwable t = null;
		Object o = null;
		try {
			Method m = getMethod(method.getName(), args);
			if (m != null) {
				o = invokeMethod(this, m, args);
			}
			else {
				o = invokeMethod(_resultset, method, args);
			}
		}
		catch (Throwable th) {
			t = th;
			// Stripping matters because if a proxy rethrows the undeclared
			// InvocationTargetException, it reaches callers as UndeclaredThrowableException
			// instead of the SQLException.
			while (t instanceof InvocationTargetException) {
				t = t.getCause();
			}
		}
		if (t != null)
			throw t;
		return o;
	}

	protected Method getMethod(String method, Object[] args) {
		try {
			return ClassOp.getMethod(this, method, args);
		}
		catch (Exception e) {
		}
		return null;
	}

	protected Object invokeMethod(Object target, Method method, Object[] args)
	    throws Throwable {
		if (target == null) {
			String methodName = (method != null ? method.getName() : "");
			throw new NoSuchMethodError(methodName);
		}
		return method.invoke(target, args);
	}

	protected final ResultSet getResultSet() {
		return _resultset;
	}

	public ResultSetMetaData getMetaData() throws SQLException {
		// The first call wraps the driver metadata and stores it in _metadata; later calls return
		// that same proxy instead of asking the result set again.
		if (_metadata != null) {
			return _metadata;
		}
		_metadata = ResultSetMetaDataProxy.newInstance(getResultSet()
		    .getMetaData());
		return _metadata;
	}

}
