/*
 * Wraps a Statement in a dynamic proxy using the same dispatch as the result set proxy. A matching
 * method on this handler, found through ClassOp, wins, and any other call goes to the wrapped
 * statement.
 */
package com.ralnoro.analytics.jdbc;

import com.ralnoro.analytics.cmp.util.ClassOp;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Statement;

public class StatementProxy implements InvocationHandler {
	private Statement _statement;

	public static Statement newInstance(Statement statement) {

    Statement s = (Statement) Proxy
        .newProxyInstance(Statement.class.getClassLoader(), new Class[] {
            Statement.class
        }, new StatementProxy(statement));
    return s;
	}

	protected StatementProxy() {
	}

	protected StatementProxy(Statement statement) {
	  _statement = statement;
	}

	@Override
  public Object invoke(Object proxy, Method method, Object[] args)
	    throws Throwable {
		Throwable t = null;
		Object o = null;
		try {
			// When ClassOp throws, getMethod swallows the exception and returns null, so the call
			// simply falls through to the wrapped statement.
			Method m = getMethod(method.getName(), args);
			if (m != null) {
				o = invokeMethod(this, m, args);
			}
			else {
				o = invokeMethod(_statement, method, args);
			}
		}
		catch (Throwable th) {
			t = th;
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
		// A null target comes only from the no-argument constructor, which leaves _statement
		// unset; the call then fails with NoSuchMethodError naming the method.
		if (target == null) {
			String methodName = (method != null ? method.getName() : "");
			throw new NoSuchMethodError(methodName);
		}
		return method.invoke(target, args);
	}

	protected final Statement getStatement() {
		return _statement;
	}

}
