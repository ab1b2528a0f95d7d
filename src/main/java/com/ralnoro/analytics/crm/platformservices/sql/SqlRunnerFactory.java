package com.ralnoro.analytics.crm.platformservices.sql;

import com.ralnoro.analytics.crm.platformservices.JPSUtility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.rmi.RemoteException;

/**
 * Class that facilitates creating SqlRunner instances
 * on behalf of application code.
 */
public class SqlRunnerFactory {

	// Support methods

	private static String classname = SqlRunnerFactory.class.getName();

	protected static String getClassname() {
		return classname;
	}
	
	// Exposed class data	
	
	/**
	 * The {@link com.ralnoro.services.user.UserContextInterface UserContextInterface}
	 * instance used by the application,
	 * passed to the factory constructor.
	 */
	
	protected final UserContextInterface appContext;
	/**
	 * The session ID (i.e., the <code>String</code> returned by 
	 * {@link com.ralnoro.services.user.UserContextInterface#getSessionId UserContextInterface.getSessionId}) 
	 * used by the application,
	 * as passed to the factory constructor.
	 */
	protected final String sessionId;

	/**
	 * Allows creation of an instance having a specified 
	 * {@link com.ralnoro.services.user.UserContextInterface UserContextInterface}
	 * and association with one application's {@code sessionId}.
	 * 
	 * @param appContext the {@link com.ralnoro.services.user.UserContextInterface UserContextInterface}
	 * used by the application.
	 * @param sessionId a session ID (i.e., the <code>String</code> returned by 
	 * {@link com.ralnoro.services.user.UserContextInterface#getSessionId UserContextInterface.getSessionId}) 
	 * associated with the application.
	 */
	public SqlRunnerFactory(
			UserContextInterface appContext,
			String sessionId) {
		this.appContext = appContext;
		this.sessionId = sessionId;
	}
	
	// Implementation
	
	/** 
	 * <p>Creates an instance of {@link SqlRunner SqlRunner}.
	 * Override when subclasses of SqlRunner are used.</p>
	 * 
	 * @param sqlCode the SQL code to execute
	 * @param handler the handler to deliver the results back to
	 * @param connection an established connection
	 * @param connectionCreated values corresponding to the <code>closeConnectionOnDestroy</code> 
	 * property, <code>true</code> if the connection was
	 * established internally, <code>false</code> if it was provided by the application
	 * @return a <code>SqlRunner</code>, initialized for the specified 
	 * connection and callback handler 
	 */
	protected SqlRunner createSqlRunner(
			String sqlCode,
			SqlResultsHandler handler,
			ConnectionInterface connection,
			boolean connectionCreated) {
		// Every newSqlRunner overload ends up here. Overriding it lets a subclass supply its own
		// SqlRunner type.
		return new SqlRunner(sessionId,sqlCode,handler,connection,connectionCreated);
	}
	
	// Public methods
	/** 
	 * Creates a {@link SqlRunner SqlRunner}, using an internally provided 
	 * SQL database connection.
	 * @param sqlCode the SQL code to execute
	 * @param handler the handler to deliver the results back to
	 * @param serverName the name of a server declared in the application 
	 * <code>workspace.xml</code> file, or null if default should be used
	 * @return a <code>SqlRunner</code>, initialized for the specified 
	 * connection and callback handler 
	 */
	public SqlRunner newSqlRunner(
			String sqlCode,
			SqlResultsHandler handler,
			String serverName) throws ServiceException, ConnectionFactoryException, RemoteException
	{
		// The runner owns a connection obtained here, so true is passed and destroy() will close
		// it.
		ConnectionInterface conn = JPSUtility.getServerConnection(appContext,sessionId,serverName);
		return createSqlRunner(sqlCode,handler,conn,true);
	}	
	
	/** 
	 * Creates a {@link SqlRunner SqlRunner}, using an internally provided 
	 * SQL database connection, using a <code>Reader</code> that is not empty.
	 * The <code>Reader</code> is assumed to provide the SQL code to be executed.
	 * @param codeSource Reader that is not empty, all lines of which represent SQL code to run
	 * @param handler the handler to deliver the results back to
	 * @param serverName the name of a server declared in the application 
	 * <code>workspace.xml</code> file, or null if default should be used
	 * @return a <code>SqlRunner</code>, initialized for the specified 
	 * connection and callback handler 
	 */
	public SqlRunner newSqlRunner(
			Reader codeSource,
			SqlResultsHandler handler,
			String serverName) 
	throws ServiceException, ConnectionFactoryException, RemoteException, IOException
	{
		// The whole Reader is joined into a single SQL string. It is read fully, and not closed,
		// before any connection is opened.
		String codeLines = readLines(codeSource);
		return newSqlRunner(codeLines,handler,serverName);
	}
	
	/** 
	 * Creates a {@link SqlRunner SqlRunner}, using a provided 
	 * SQL database connection.
	 * @param sqlCode the SQL code to execute
	 * @param handler the handler to deliver the results back to
	 * @param conn the connection to use
	 * @return a <code>SqlRunner</code>, initialized for the specified 
	 * connection and callback handler 
	 */
	public SqlRunner newSqlRunner(
			String sqlCode,
			SqlResultsHandler handler,
			ConnectionInterface conn)
	{
		// The caller owns a supplied connection, so false is passed and destroy() leaves it open.
		return createSqlRunner(sqlCode,handler,conn,false);
	}
	
	/** 
	 * Creates a {@link SqlRunner SqlRunner}, using a provided 
	 * SQL database connection, using a <code>Reader</code> that is not empty.
	 * The <code>Reader</code> is assumed to provide the SQL code to be executed.
	 * @param codeSource Reader that is not empty, all lines of which represent SQL code to run
	 * @param handler the handler to deliver the results back to
	 * @param conn the connection to use
	 * @return a <code>SqlRunner</code>, initialized for the specified 
	 * connection and callback handler 
	 */
	public SqlRunner newSqlRunner(
			Reader codeSource,
			SqlResultsHandler handler,
			ConnectionInterface conn)
	throws IOException
	{
		// The Reader is read fully and not closed here. The joined text is prepared as one
		// statement.
		String codeLines = readLines(codeSource);
		return newSqlRunner(codeLines,handler,conn);
	}
	
	
	// Utility methods
	private String readLines(Reader source) throws IOException {
		// Every line, including the last, gets '\n' appended after readLine strips its terminator.
		// For example, "select 1\r\nfrom t" becomes "select 1\nfrom t\n". An empty Reader yields
		// an empty string, which is still passed to prepareStatement.
		BufferedReader in = new BufferedReader(source,4096);
		StringBuffer lines = new StringBuffer();
		String line = in.readLine();
		while (null != line) {
			lines.append(line);
			lines.append('\n');
			line = in.readLine();
		}
		return lines.toString();
	}
	
}
