package com.ralnoro.analytics.crm.services.sascode;

import com.ralnoro.analytics.crm.services.JPSUtility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.rmi.RemoteException;
import java.util.LinkedList;

/**
 * Factory for fast creation of SasCodeRunner objects. This can be used to
 * produce SasCodeRunner instances for various combinations of argument types.
 *
 */


public class SasCodeRunnerFactory {
	private static String classname = SasCodeRunnerFactory.class.getName();
	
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
	public SasCodeRunnerFactory(UserContextInterface appContext, String sessionId) {
		this.appContext = appContext;
		this.sessionId = sessionId;
	}

	/**
	 * Create a concrete SasCodeRunner instance.
	 * 
	 * @param code
	 *            SAS code to run
	 * @param handler
	 *            handler for results
	 * @param connection
	 *            connection for interactive use
	 * @param closeConnectionWithRunner
	 *            true -> caller wants SasCodeRunner to close the connection
	 * @return instance of SasCodeRunner
	 */
	protected SasCodeRunner createCodeRunner(String[] code,
			SasCodeResultsHandler handler, ConnectionInterface connection,
			boolean closeConnectionWithRunner) {
		// Every newCodeRunner overload builds its runner here, so a subclass can override this one
		// method to return a different SasCodeRunner subtype.
		return new SasCodeRunner(sessionId, code, handler, connection,
				closeConnectionWithRunner);
	}

	/**
	 * Create a SasCodeRunner instance (requiring it to create a Workspace IOM
	 * connection).
	 * 
	 * @param code
	 *            SAS code to run
	 * @param handler
	 *            handler for results
	 * @param serverName
	 *            J2EE ServerName for IOM connection
	 * @return instance of SasCodeRunner
	 * @throws ServiceException
	 * @throws ConnectionFactoryException
	 * @throws RemoteException
	 */
	public SasCodeRunner newCodeRunner(String[] code,
			SasCodeResultsHandler handler, String serverName)
			throws ServiceException, ConnectionFactoryException, RemoteException {
		// The runner gets ownership (true), so the caller must call destroy on it to close this
		// connection.
		ConnectionInterface conn = JPSUtility.getServerConnection(appContext, sessionId, serverName);
		boolean created = false;
		try {
			SasCodeRunner runner = createCodeRunner(code, handler, conn, true);
			created = true;
			return runner;
		} finally {
			if (!created) {
				try {
					conn.close();
				} catch (Exception ignored) {
					// the original failure is reported instead
				}
			}
		}
	}

	/**
	 * Create a SasCodeRunner instance (requiring it to create a Workspace IOM
	 * connection).
	 * 
	 * @param code
	 *            SAS code to run
	 * @param handler
	 *            handler for results
	 * @param serverName
	 *            J2EE ServerName for IOM connection
	 * @return instance of SasCodeRunner
	 * @throws ServiceException
	 * @throws ConnectionFactoryException
	 * @throws RemoteException
	 */
	public SasCodeRunner newCodeRunner(String code,
			SasCodeResultsHandler handler, String serverName)
			throws ServiceException, ConnectionFactoryException, RemoteException {
		// The whole string becomes one submitted line; embedded newlines are not split into
		// separate elements.
		String[] codeLines = { code };
		return newCodeRunner(codeLines, handler, serverName);
	}

	/**
	 * Create a SasCodeRunner instance (requiring it to create a Workspace IOM
	 * connection).
	 * 
	 * @param codeSource
	 *            SAS code to run
	 * @param handler
	 *            handler for results
	 * @param serverName
	 *            J2EE ServerName for IOM connection
	 * @return instance of SasCodeRunner
	 * @throws ServiceException
	 * @throws ConnectionFactoryException
	 * @throws RemoteException
	 * @throws IOException
	 */
	public SasCodeRunner newCodeRunner(Reader codeSource,
			SasCodeResultsHandler handler, String serverName)
			throws ServiceException, ConnectionFactoryException,
			RemoteException, IOException {
		// The reader is read to the end before any connection is opened, so an IOException leaves
		// no connection behind. The reader itself is not closed here.
		String[] codeLines = readLines(codeSource);
		return newCodeRunner(codeLines, handler, serverName);
	}

	/**
	 * Create a SasCodeRunner instance (using an existing interactive
	 * connection)
	 * 
	 * @param code
	 *            SAS code to run
	 * @param handler
	 *            handler for results
	 * @param conn
	 *            IOM connection (not closed when Runner closes)
	 * @return instance of SasCodeRunner
	 */
	public SasCodeRunner newCodeRunner(String[] code,
			SasCodeResultsHandler handler, ConnectionInterface conn) {
		// Ownership stays with the caller (false); destroy on the runner leaves this connection
		// open.
		return createCodeRunner(code, handler, conn, false);
	}

	/**
	 * Create a SasCodeRunner instance (using an existing interactive
	 * connection)
	 * 
	 * @param code
	 *            SAS code to run
	 * @param handler
	 *            handler for results
	 * @param conn
	 *            IOM connection (not closed when Runner closes)
	 * @return instance of SasCodeRunner
	 */
	public SasCodeRunner newCodeRunner(String code,
			SasCodeResultsHandler handler, ConnectionInterface conn) {
		String[] codeLines = { code };
		return newCodeRunner(codeLines, handler, conn);
	}

	/**
	 * Create a SasCodeRunner instance (using an existing interactive
	 * connection)
	 * 
	 * @param code
	 *            SAS code to run
	 * @param handler
	 *            handler for results
	 * @param conn
	 *            IOM connection (not closed when Runner closes)
	 * @return instance of SasCodeRunner
	 * @throws IOException
	 */
	public SasCodeRunner newCodeRunner(Reader code,
			SasCodeResultsHandler handler, ConnectionInterface conn)
			throws IOException {
		String[] codeLines = readLines(code);
		return newCodeRunner(codeLines, handler, conn);
	}

	/**
	 * This zero-length array only supplies the element type for toArray.
	 */
	private String[] stringsType = new String[0];

	private String[] readLines(Reader source) throws IOException {
		// readLine strips the terminators \n, \r and \r\n, so each source line becomes one
		// element, for example "a\r\nb\n" gives {"a", "b"}. An empty reader gives an empty array.
		BufferedReader in = new BufferedReader(source, 4096);
		LinkedList lines = new LinkedList();
		String line = in.readLine();
		while (null != line) {
			lines.add(line);
			line = in.readLine();
		}
		// The cast is needed because the list is a raw LinkedList.
		return (String[]) lines.toArray(stringsType);
	}

}
