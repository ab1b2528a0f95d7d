package com.ralnoro.analytics.crm.services.sql;

import com.ralnoro.analytics.crm.services.JPSUtility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.rmi.RemoteException;

/**
 * Factory for fast creation of SqlRunner objects. This can be used to produce
 * SqlRunner instances for various combinations of argument types.
 * 
 *
 */
public class SqlRunnerFactory {
	private static String classname = SqlRunnerFactory.class.getName();
	
	/**
	 * Return class name of this class.
	 * @return class name of this class
	 */
	protected static String getClassname() {
		return classname;
	}

	/**
	 * Both values are used to open server connections, and sessionId is also copied into every
	 * runner.
	 */
	protected final UserContextInterface appContext;
	protected final String sessionId;

	/**
	 * Constructor
	 * 
	 * @param appContext
	 *            ServicesContext available from servlet context
	 * @param sessionId
	 *            servlet session ID
	 */
	public SqlRunnerFactory(UserContextInterface appContext, String sessionId) {
		this.appContext = appContext;
		this.sessionId = sessionId;
	}

	/**
	 * Create a concrete SqlRunner instance.
	 * 
	 * @param sqlCode
	 *            SAS code to run
	 * @param handler
	 *            handler for results
	 * @param connection
	 *            connection for interactive use
	 * @param closeConnectionWithRunner
	 *            true -> caller wants SqlRunner to close the connection
	 * @return instance of SqlRunner
	 */
	protected SqlRunner createSqlRunner(String sqlCode,
			SqlResultsHandler handler, ConnectionInterface connection,
			boolean closeConnectionWithRunner) {
		// Every newSqlRunner overload builds its runner here, so a subclass can override this
		// method to return a different SqlRunner subtype.
		return new SqlRunner(sessionId, sqlCode, handler, connection,
				closeConnectionWithRunner);
	}

	/**
	 * Create a SqlRunner instance (requiring it to create a Workspace IOM
	 * connection).
	 * 
	 * @param sqlCode
	 *            SAS code to run
	 * @param handler
	 *            handler for results
	 * @param serverName
	 *            J2EE ServerName for IOM connection
	 * @return instance of SqlRunner
	 * @throws ServiceException
	 * @throws ConnectionFactoryException
	 * @throws RemoteException
	 */
	public SqlRunner newSqlRunner(String sqlCode, SqlResultsHandler handler,
			String serverName) throws ServiceException,
			ConnectionFactoryException, RemoteException {
		// The runner gets ownership (true), so the caller must call destroy on it to close this
		// connection.
		ConnectionInterface conn = JPSUtility.getServerConnection(appContext,
				sessionId, serverName);
		return createSqlRunner(sqlCode, handler, conn, true);
	}

	/**
	 * Create a SqlRunner instance (requiring it to create a Workspace IOM
	 * connection).
	 * 
	 * @param codeSource
	 *            SAS code to run
	 * @param handler
	 *            handler for results
	 * @param serverName
	 *            J2EE ServerName for IOM connection
	 * @return instance of SqlRunner
	 * @throws ServiceException
	 * @throws ConnectionFactoryException
	 * @throws RemoteException
	 * @throws IOException
	 */
	public SqlRunner newSqlRunner(Reader codeSource, SqlResultsHandler handler,
			String serverName) throws ServiceException,
			ConnectionFactoryException, RemoteException, IOException {
		// The source is read into one string before any connection is opened. The reader is not
		// closed here.
		String codeLines = readLines(codeSource);
		return newSqlRunner(codeLines, handler, serverName);
	}

	/**
	 * Create a SqlRunner instance (using an existing interactive connection)
	 * 
	 * @param sqlCode
	 *            SAS code to run
	 * @param handler
	 *            handler for results
	 * @param conn
	 *            IOM connection (not closed when Runner closes)
	 * @return instance of SqlRunner
	 */
	public SqlRunner newSqlRunner(String sqlCode, SqlResultsHandler handler,
			ConnectionInterface conn) {
		// Ownership stays with the caller (false); destroy on the runner leaves this connection
		// open.
		return createSqlRunner(sqlCode, handler, conn, false);
	}

	/**
	 * Create a SqlRunner instance (using an existing interactive connection)
	 * 
	 * @param code
	 *            SAS code to run
	 * @param handler
	 *            handler for results
	 * @param conn
	 *            IOM connection (not closed when Runner closes)
	 * @return instance of SqlRunner
	 * @throws IOException
	 */
	public SqlRunner newSqlRunner(Reader code, SqlResultsHandler handler,
			ConnectionInterface conn) throws IOException {
		String codeLines = readLines(code);
		return newSqlRunner(codeLines, handler, conn);
	}

	private String readLines(Reader source) throws IOException {
		BufferedReader in = new BufferedReader(source, 4096);
		// Every line, including the last, is followed by '\n', for example "a\r\nb" gives
		// "a\nb\n". An empty reader gives "".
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
