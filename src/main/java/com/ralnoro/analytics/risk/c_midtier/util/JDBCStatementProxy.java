package com.ralnoro.analytics.risk.c_midtier.util;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.RiskUIDebug;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;

/**
 * Invocation handler behind a Statement proxy. Selected calls are logged to standard output. A
 * call goes to a same-named method on this handler when one accepts the arguments, otherwise to
 * the wrapped statement, and returned ResultSets are wrapped for dumping.
 */
public class JDBCStatementProxy implements InvocationHandler {
	// dump statement methods
	private static com.ralnoro.analytics.risk.c_shared.util.Enum _methods;
	private Statement _statement;

	/**
	 * Create JDBC Statement dumping proxy;
	 * 
	 * @param statement
	 *            Statement
	 * @return Statement
	 */
	public static Statement newInstance(Statement statement) {
		Statement s = null;
		// The leftOpen flag is read on every call, so tracking can be switched on between
		// statements. When it is on, TrackJDBCStatementClosing handles the calls instead of this
		// class.
		if (identifyResultSetClose()) {
			s = (Statement) Proxy.newProxyInstance(Statement.class
					.getClassLoader(), new Class[] { Statement.class },
					new TrackJDBCStatementClosing(statement));
		} else {
			s = (Statement) Proxy.newProxyInstance(Statement.class
					.getClassLoader(), new Class[] { Statement.class },
					new JDBCStatementProxy(statement));
		}

		return s;
	}

	/**
	 * Construct JDBC proxy
	 * 
	 * @param statement
	 *            target JDBC Statement object to dump
	 */

	protected JDBCStatementProxy(Statement statement) {
		_statement = statement;
	}

	/**
	 * Dump method invocations.
	 * 
	 * @param proxy
	 *            proxy object
	 * @param method
	 *            method
	 * @param args
	 *            method arguments
	 * @return object
	 * @throws Throwable
	 */
	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		Throwable t = null;
		Object o = null;

		// Once the connection is closed nothing reaches the driver. Methods whose name contains
		// EXECUTE or QUERY and that return a ResultSet get an EmptyResultSet. Every other method
		// returns null, false, zero or an empty array to suit its return type.
		if (!this._statement.isClosed() && this._statement.getConnection().isClosed()) {
			Class<?> type = method.getReturnType();
			if ((method.getName().toUpperCase().contains("EXECUTE")
					|| method.getName().toUpperCase().contains("QUERY"))
					&& ResultSet.class.isAssignableFrom(type)) {
				return new EmptyResultSet();
			}
			if (type.isArray()) {
				return Array.newInstance(type.getComponentType(), 0);
			}
			if (type.isPrimitive() && type != void.class) {
				return Array.get(Array.newInstance(type, 1), 0);
			}
			return null;
		}

		// method name
		String methodName = method.getName();
		long start = 0;

		// Dump flag
		boolean dump = this.canDumpMethod(methodName, args);

		// get method
		try {
			// A matching method on this class or a subclass wins over the wrapped statement. That
			// is how execute and executeQuery put the SQL text into failures. Null means forward
			// the call to the statement.
			Method m = this.getMethod(methodName, args);
			if (dump) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("SQL ");
				// Empty unless Risk.dump.jdbc.methodcaller is on.
				String caller = this.getMethodCaller();
				if (caller.length() > 0) {
					buffer.append("Called by " + caller + " ");
				}
				this.dumpMethod(methodName, args, buffer);
				// Argument dumps normally end with a newline already. A null argument list prints
				// "null" without one, so one is added here.
				if (!(buffer.toString()).endsWith("\n")) {
					buffer.append("\n");
				}
				System.out.print("\n" + buffer);
				System.out.flush();
			}

			// Timing starts after the dump is printed, so the printing is not counted in the
			// elapsed time.
			start = System.currentTimeMillis();

			if (m != null) {
				// args is null for no-argument methods; Method.invoke treats null as an empty
				// argument list.
				o = m.invoke(this, args);
			} else {
				o = method.invoke(this._statement, args);
			}

			// proxy ResultSets
			if (o instanceof ResultSet) {
				// Every ResultSet is wrapped so that reads on it can be dumped too. With tracking
				// on, it is wrapped a second time, outside the dump proxy.
				o = JDBCResultSetProxy.newInstance((ResultSet) o, this);
			}
			if (identifyResultSetClose() && (o instanceof ResultSet)) {
				o = new TrackResultSetClosing((ResultSet) o);
			}
		} catch (Throwable th) {
			// Reflection wraps the real exception in InvocationTargetException, possibly several
			// times. Unwrapping lets the caller receive the SQLException itself. A checked
			// InvocationTargetException thrown from the proxy would otherwise reach the caller as
			// UndeclaredThrowableException.
			t = th;
			while (t instanceof InvocationTargetException) {
				t = t.getCause();
			}
		}

		// Done, dump result
		if (dump && t == null) {
			long elapsed = System.currentTimeMillis() - start;
			System.out.println("SUCCESS: (elapsed time: " + elapsed
					+ " milliseconds)");
			System.out.flush();
		} else if (t != null) {
			// Failures are always reported on standard error, even for methods not selected for
			// dumping.
			StringBuffer buffer = new StringBuffer();
			this.dumpMethod(methodName, args, buffer);
			System.err.println("\nFAILED: " + buffer.toString());
			System.err.println(t.getMessage());
			t.printStackTrace();
		}

		// return value
		if (t != null) {
			throw t;
		}

		return o;
	}

	/**
	 * Get named method based on arguments
	 * 
	 * @param method
	 *            name of method
	 * @param args
	 *            method argument
	 * @return matching method or null
	 */
	protected Method getMethod(String method, Object[] args) {
		// Any lookup failure, including no matching method, sends the call to the wrapped
		// statement.
		try {
			return ClassOp.getMethod(this, method, args);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Get the statement that this class wraps
	 * 
	 * @return Statement
	 */
	protected final Statement getStatement() {
		return this._statement;
	}

	/**
	 * Close the wrapped statement
	 * 
	 * @throws SQLException
	 */
	public void close() throws SQLException {
		this._statement.close();
	}

	/**
	 * Add a SQL command to the current batch of commmands for the statement.
	 * This method is optional.
	 * 
	 * @param sql
	 *            - typically this is a static SQL INSERT or UPDATE statement
	 * @exception SQLException
	 *                if a database-access error occurs, or the driver does not
	 *                support batch updates
	 */
	public void addBatch(String sql) throws SQLException {
		this._statement.addBatch(sql);
	}

	/**
	 * Make the set of commands in the current batch empty. This method is
	 * optional.
	 * 
	 * @exception SQLException
	 *                if a database-access error occurs, or the driver does not
	 *                support batch updates
	 */
	public void clearBatch() throws SQLException {
		this._statement.clearBatch();
	}

	/**
	 * Submit a batch of commands to the database for execution. This method is
	 * optional.
	 * 
	 * @return an array of update counts containing one element for each command
	 *         in the batch. The array is ordered according to the order in
	 *         which commands were inserted into the batch.
	 * @exception SQLException
	 *                if a database-access error occurs, or the driver does not
	 *                support batch updates
	 */
	public int[] executeBatch() throws SQLException {
		return this._statement.executeBatch();
	}

	/**
	 * Execute the given SQL statement, which may return multiple results. In
	 * some (uncommon) situations, a single SQL statement may return multiple
	 * result sets and/or update counts. Normally you can ignore this unless you
	 * are (1) executing a stored procedure that you know may return multiple
	 * results or (2) you are dynamically executing an unknown SQL string. The
	 * "execute" method executes a SQL statement and indicates the form of the
	 * first result. You must then use the methods getResultSet or
	 * getUpdateCount to retrieve the result, and getMoreResults to move to any
	 * subsequent result(s).
	 * 
	 * @param sql
	 *            - any SQL statement
	 * @return true if the next result is a ResultSet; false if it is an integer
	 * @exception SQLException
	 *                if a database-access error occurs
	 */
	public boolean execute(String sql) throws SQLException {
		// Rebuilds the exception with the SQL text ahead of the driver message, keeping the
		// original stack trace and next exception. Error code and SQLState are not carried over,
		// so code that checks them sees 0 and null. Matching on the message text still works.
		try {
			return this._statement.execute(sql);
		} catch (SQLException sq) {
			SQLException se = new SQLException("Data Query Failed. \n" + sql
					+ "\n" + sq.getMessage());
			se.setStackTrace(sq.getStackTrace());
			se.setNextException(sq.getNextException());
			se.initCause(sq.getCause());
			throw se;
		}
	}

	public boolean execute(String sql, int autoGeneratedKeys)
			throws SQLException {
		try {
			return this._statement.execute(sql, autoGeneratedKeys);
		} catch (SQLException sq) {
			SQLException se = new SQLException("Data Query Failed. \n" + sql
					+ "\n" + sq.getMessage());
			se.setStackTrace(sq.getStackTrace());
			se.setNextException(sq.getNextException());
			se.initCause(sq.getCause());
			throw se;
		}
	}

	public boolean execute(String sql, int[] columnIndexes) throws SQLException {
		try {
			return this._statement.execute(sql, columnIndexes);
		} catch (SQLException sq) {
			SQLException se = new SQLException("Data Query Failed. \n" + sql
					+ "\n" + sq.getMessage());
			se.setStackTrace(sq.getStackTrace());
			se.setNextException(sq.getNextException());
			se.initCause(sq.getCause());
			throw se;
		}
	}

	public boolean execute(String sql, String[] columnNames)
			throws SQLException {
		try {
			return this._statement.execute(sql, columnNames);
		} catch (SQLException sq) {
			SQLException se = new SQLException("Data Query Failed. \n" + sql
					+ "\n" + sq.getMessage());
			se.setStackTrace(sq.getStackTrace());
			se.setNextException(sq.getNextException());
			se.initCause(sq.getCause());
			throw se;
		}
	}

	/**
	 * Execute the given SQL statement, which returns a single ResultSet
	 * 
	 * @param sql
	 *            - a SQL statement to be sent to the database, typically a
	 *            static SQL SELECT statement
	 * @return a ResultSet that contains the data produced by the query - never
	 *         null
	 * @exception SQLException
	 *                if a database-access error occurs
	 */
	public java.sql.ResultSet executeQuery(String sql) throws SQLException {
		try {
			return this._statement.executeQuery(sql);
		} catch (SQLException sq) {
			SQLException se = new SQLException("Data Query Failed. \n" + sql
					+ "\n" + sq.getMessage());
			se.setStackTrace(sq.getStackTrace());
			se.setNextException(sq.getNextException());
			se.initCause(sq.getCause());
			throw se;
		}
	}

	/**
	 * Execute the given SQL Statement, which may be an INSERT, UPDATE, or
	 * DELETE statement or an SQL statement that returns nothing, such as DDL
	 * statement.
	 * 
	 * @param sql
	 *            - a SQL INSERT, UPDATE or DELETE statement or a SQL statement
	 *            that returns nothing
	 * @return either the row count for INSERT, UPDATE or DELETE or 0 for SQL
	 *         statements that return nothing
	 * @exception SQLException
	 *                if a database-access error occurs
	 */
	public int executeUpdate(String sql) throws SQLException {
		// The executeUpdate overloads pass failures through unchanged, without the SQL text.
		return this._statement.executeUpdate(sql);
	}

	public int executeUpdate(String sql, int autoGeneratedKeys)
			throws SQLException {
		return this._statement.executeUpdate(sql, autoGeneratedKeys);
	}

	public int executeUpdate(String sql, int[] columnIndexes)
			throws SQLException {
		return this._statement.executeUpdate(sql, columnIndexes);
	}

	public int executeUpdate(String sql, String[] columnNames)
			throws SQLException {
		return this._statement.executeUpdate(sql, columnNames);
	}

	/**
	 * Identify whether the code is testing for ResultSets left open.
	 * 
	 * @return true if tracking ResultSets
	 */
	protected static boolean identifyResultSetClose() {
		// A new RiskUIDebug is read on every call, so this costs a settings lookup per statement
		// method.
		return new RiskUIDebug().isOn("Risk.dump.jdbc.leftOpen");
	}

	/**
	 * Filter method names. Derived classes can override this to just support
	 * particular ResultSet method or call methods.
	 * 
	 * The methods to dump are read from Risk.dump.jdbc.
	 * 
	 * @param methodName
	 *            name of method.
	 * @param args
	 *            arguments passed to method.
	 * @return true to dump the method call.
	 */
	protected boolean canDumpMethod(String methodName, Object[] args) {
		if (_methods == null) {
			// If Risk.dump.jdbc cannot be read, the list falls back to "()" instead of throwing.
			try {
				String value = new RiskUIDebug().getValue("Risk.dump.jdbc");
				_methods = new com.ralnoro.analytics.risk.c_shared.util.Enum(value);
			} catch (Exception ex) {
				_methods = new com.ralnoro.analytics.risk.c_shared.util.Enum("()");
			}
		}
		// "*" or "TRUE" in the list selects every method; otherwise a name must match as listed.
		return _methods.contains(methodName) || _methods.contains("*")
				|| _methods.contains("TRUE");
	}

	/**
	 * Dump method invocation.
	 * 
	 * @param methodName
	 *            name of the method
	 * @param args
	 *            method arguments
	 * @param buffer
	 *            StringBuffer to receive method result
	 */
	protected void dumpMethod(String methodName, Object[] args,
			StringBuffer buffer) {
		buffer.append(methodName + " ");
		this.dumpArguments(args, buffer);
	}

	/**
	 * Dump value. Note that if value is an array, each value in the array will
	 * be on an new line.
	 * 
	 * @param args
	 *            argument to dump
	 * @param buffer
	 *            StringBuffer to receive method result
	 */
	protected void dumpArguments(Object args, StringBuffer buffer) {
		if (args == null) {
			this.dumpArguments(0, (Object) null, buffer);
		} else if (args.getClass().isArray()) {
			this.dumpArguments(0, (Object[]) args, buffer);
		} else {
			this.dumpArguments(0, args, buffer);
		}
	}

	/**
	 * Dump value. Note that if value is an array, each value in the array will
	 * be on an new line.
	 * 
	 * @param args
	 *            array to dump
	 * @param buffer
	 *            StringBuffer to receive method result
	 */
	protected void dumpArguments(Object[] args, StringBuffer buffer) {
		this.dumpArguments(0, args, buffer);
	}

	/**
	 * Print out a simple variable, prepended by elements. Derived classes can
	 * override to dump specific object classes.
	 * 
	 * @param level
	 *            level of argument. Used for tabs()
	 * @param args
	 *            value to print
	 * @param buffer
	 *            StringBuffer to receive method result
	 */
	protected void dumpArguments(int level, Object args, StringBuffer buffer) {
		String tab = "   ";
		for (int i = 0; i < level; i++) {
			tab += tab;
		}

		if (args == null) {
			buffer.append(tab + String.valueOf(args));
		} else if (args.getClass().isArray()) {
			this.dumpArguments(level, (Object[]) args, buffer);
		} else if (args.getClass().equals(String.class)) {
			buffer.append(tab + String.valueOf(args));
		} else {
			buffer.append(tab + args.getClass() + ": " + String.valueOf(args));
		}
	}

	/**
	 * Print array.
	 * 
	 * @param level
	 *            level of method. Used for tabs()
	 * @param args
	 *            array to print
	 * @param buffer
	 *            StringBuffer to receive method result
	 */
	protected void dumpArguments(int level, Object[] args, StringBuffer buffer) {
		String tab = "   ";
		for (int i = 0; i < level; i++) {
			tab += tab;
		}
		// The tab is written here and again before the first element, so the first element is
		// indented twice. At level 0, args {"x", 5} give six spaces, then "class
		// java.lang.String:x, class java.lang.Integer:5" and a newline.
		buffer.append(tab);

		if (args == null) {
			buffer.append(String.valueOf(args));
		} else {
			for (int i = 0; i < args.length; i++) {
				Object arg = args[i];
				if (i > 0) {
					buffer.append(", ");
				} else {
					buffer.append(tab);
				}
				if (arg == null) {
					buffer.append(String.valueOf(arg));
				} else if (arg.getClass().isArray()) {
					buffer.append(Arrays.deepToString(new Object[] { arg }));
				} else if (arg == void.class) {
					buffer.append("void");
				} else {
					buffer.append(arg.getClass() + ":" + String.valueOf(arg));
				}
			}
			buffer.append("\n");
		}
	}

	/**
	 * Dump the return valye of the method
	 * 
	 * @param methodName
	 *            name of method
	 * @param args
	 *            return value
	 * @param buffer
	 *            StringBuffer to receive method result
	 */
	protected void dumpReturn(String methodName, Object args,
			StringBuffer buffer) {
		buffer.append("RETURNED: ");
		this.dumpArguments(args, buffer);
	}

	/**
	 * Identify the application method that made this call, skipping this
	 * class and the SQL helper classes.
	 * 
	 * @return method that called the method.
	 */
	protected String getMethodCaller() {
		// Walks the current stack and returns the first frame in com.ralnoro.analytics.risk as
		// Class.method:line. It skips classes whose names start with this handler's class name,
		// methods containing getUnformatted, and classes containing SQLLoop or INameLists. All
		// matching ignores case. Any error gives "".
		try {
			if (new RiskUIDebug().isOn("Risk.dump.jdbc.methodcaller")) {
				Throwable t = new Throwable();
				StackTraceElement[] e = t.getStackTrace();
				String myclass = this.getClass().getName()
						.toLowerCase();
				String ignoreMe = "getUnformatted".toLowerCase();
				String ignoreMe2 = "SQLLoop".toLowerCase();
				String ignoreMe3 = "INameLists".toLowerCase();
				for (int i = 0; i < e.length; i++) {
					String className = e[i].getClassName().toLowerCase();
					String methodName = e[i].getMethodName().toLowerCase();
					if (className.startsWith(myclass)
							|| methodName.contains(ignoreMe)
							|| className.contains(ignoreMe3)
							|| className.contains(ignoreMe2)) {
						continue;
					}
					if (className.contains("com.ralnoro.analytics.risk")) {
						return e[i].getClassName() + "." + e[i].getMethodName()
								+ ":" + e[i].getLineNumber();
					}
				}
			}
		} catch (Exception e) {
			// An attempt to dump, failed, ignore
		}
		return "";
	}
}
