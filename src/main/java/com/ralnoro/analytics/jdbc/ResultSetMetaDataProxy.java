/*
 * Wraps a ResultSetMetaData in a dynamic proxy whose handler first looks for a matching method on
 * itself and otherwise forwards the call to the wrapped metadata. Reflection exceptions are
 * unwrapped so that callers see the original error.
 */
package com.ralnoro.analytics.jdbc;

import com.ralnoro.analytics.cmp.util.ClassOp;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.ResultSetMetaData;

public class ResultSetMetaDataProxy implements InvocationHandler {
	private ResultSetMetaData _metadata;

	public static ResultSetMetaData newInstance(ResultSetMetaData metadata) {

		// The proxy exposes only the ResultSetMetaData interface, so callers cannot cast it to the
		// driver's own metadata class.
		ResultSetMetaData md = (ResultSetMetaData) Proxy
		    .newProxyInstance(ResultSetMetaData.class.getClassLoader(), new Class[] {
		        ResultSetMetaData.class
		    }, new ResultSetMetaDataProxy(metadata));
		return md;
	}

	protected ResultSetMetaDataProxy() {
	}

	protected ResultSetMetaDataProxy(ResultSetMetaData metadata) {
		_metadata = metadata;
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
				o = invokeMethod(_metadata, method, args);
			}
		}
		catch (Throwable th) {
			t = th;
			// Method.invoke wraps anything thrown in InvocationTargetException, so peeling off
			// every layer rethrows the driver's own SQLException, for example.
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
		// A null target comes only from the no-argument constructor, which leaves _metadata unset;
		// the error names the method, or is empty when method is null.
		if (target == null) {
			String methodName = (method != null ? method.getName() : "");
			throw new NoSuchMethodError(methodName);
		}
		return method.invoke(target, args);
	}

	protected final ResultSetMetaData getResultSetMetaData() {
		return _metadata;
	}

}
