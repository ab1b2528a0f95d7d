package com.ralnoro.analytics.crm.platformservices.sascode;

import com.ralnoro.analytics.crm.platformservices.JPSUtility;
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
 * Class that facilitates creating SasCodeRunner instances from application code.
 */
public class SasCodeRunnerFactory {

	// Support methods

	private static String classname = SasCodeRunnerFactory.class.getName();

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
	public SasCodeRunnerFactory(
			UserContextInterface appContext,
			String sessionId) {
		this.appContext = appContext;
		this.sessionId = sessionId;
	}
	
	// Implementation
	
	/** 
	 * <p>Creates an instance of {@link SasCodeRunner SasCodeRunner}.
	 * Override when subclasses of SasCodeRunner are used.</p>
	 * 
	 * @param code the SAS code (unedited) lines to run
	 * @param handler the handler to deliver the results back to
	 * @param connection an established connection
	 * @param connectionCreated values corresponding to the <code>closeConnectionOnDestroy</code> 
	 * property, <code>true</code> if the connection was
	 * established internally, <code>false</code> if it was provided by the application
	 * @return a <code>SasCodeRunner</code>, initialized for the specified 
	 * connection and callback handler 
	 */
	protected SasCodeRunner createCodeRunner(
			String[] code,
			SasCodeResultsHandler handler,
			ConnectionInterface connection,
			boolean connectionCreated) {
		// Every newCodeRunner overload ends up here. Overriding this one method makes all of them
		// return a SasCodeRunner subclass.
		return new SasCodeRunner(sessionId,code,handler,connection,connectionCreated);
	}
	
	// Public methods
	/** 
	 * Creates a {@link SasCodeRunner SasCodeRunner}, using an internally provided 
	 * language service connection.
	 * @param code the SAS code (unedited) lines to be executed
	 * @param handler the handler to deliver the results back to
	 * @param serverName the name of a server declared in the application 
	 * <code>workspace.xml</code> file, or null if default should be used
	 * @return a <code>SasCodeRunner</code>, initialized for the specified 
	 * connection and callback handler 
	 */
	public SasCodeRunner newCodeRunner(
			String[] code,
			SasCodeResultsHandler handler,
			String serverName) throws ServiceException, ConnectionFactoryException, RemoteException
	{
		// The runner owns a connection obtained here, so true is passed and destroy() will close
		// it.
		ConnectionInterface conn = JPSUtility.getServerConnection(appContext,sessionId,serverName);
		boolean created = false;
		try {
			SasCodeRunner runner = createCodeRunner(code,handler,conn,true);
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
	 * Creates a {@link SasCodeRunner SasCodeRunner}, using an internally provided 
	 * language service connection, using a single line of SAS code.
	 * @param code the SAS code (unedited) line to run
	 * @param handler the handler to deliver the results back to
	 * @param serverName the name of a server declared in the application 
	 * <code>workspace.xml</code> file, or null if default should be used
	 * @return a <code>SasCodeRunner</code>, initialized for the specified 
	 * connection and callback handler 
	 */
	public SasCodeRunner newCodeRunner(
			String code,
			SasCodeResultsHandler handler,
			String serverName) throws ServiceException, ConnectionFactoryException, RemoteException
	{
		// The string becomes a one-element array and is not split. Any line breaks inside it stay
		// within that single element.
		String[] codeLines = new String[]{code};
		return newCodeRunner(codeLines,handler,serverName);
	}	
	
	/** 
	 * Creates a {@link SasCodeRunner SasCodeRunner}, using an internally provided 
	 * language service connection, using a <code>Reader</code> that is not empty.
	 * The <code>Reader</code> is used to provide the lines of SAS (unedited) code to run.
	 * @param codeSource Reader that is not empty, all lines of which represent SAS code to run
	 * @param handler the handler to deliver the results back to
	 * @param serverName the name of a server declared in the application 
	 * <code>workspace.xml</code> file, or null if default should be used
	 * @return a <code>SasCodeRunner</code>, initialized for the specified 
	 * connection and callback handler 
	 */
	public SasCodeRunner newCodeRunner(
			Reader codeSource,
			SasCodeResultsHandler handler,
			String serverName) 
	throws ServiceException, ConnectionFactoryException, RemoteException, IOException
	{
		// The Reader is read to the end before any connection is opened, so an IOException here
		// leaves no connection behind. The Reader is not closed by this method.
		String[] codeLines = readLines(codeSource);
		return newCodeRunner(codeLines,handler,serverName);
	}
	
	/** 
	 * Creates a {@link SasCodeRunner SasCodeRunner}, using a provided 
	 * language service connection.
	 * @param code the SAS code (unedited) lines to run
	 * @param handler the handler to deliver the results back to
	 * @param conn the connection to use
	 * @return a <code>SasCodeRunner</code>, initialized for the specified 
	 * connection and callback handler 
	 */
	public SasCodeRunner newCodeRunner(
			String[] code,
			SasCodeResultsHandler handler,
			ConnectionInterface conn)
	{
		// The caller owns a supplied connection, so false is passed and destroy() leaves it open.
		return createCodeRunner(code,handler,conn,false);
	}
	
	/** 
	 * Creates a {@link SasCodeRunner SasCodeRunner}, using a provided 
	 * language service connection, using a single line of SAS code.
	 * @param code the SAS code (unedited) line to run
	 * @param handler the handler to deliver the results back to
	 * @param conn the connection to use
	 * @return a <code>SasCodeRunner</code>, initialized for the specified 
	 * connection and callback handler 
	 */
	public SasCodeRunner newCodeRunner(
			String code,
			SasCodeResultsHandler handler,
			ConnectionInterface conn)
	{
		// Same single-element wrapping as the server-name overload. The string is not split on
		// line breaks.
		String[] codeLines = new String[]{code};
		return newCodeRunner(codeLines,handler,conn);
	}	
	
	/** 
	 * Creates a {@link SasCodeRunner SasCodeRunner}, using a provided 
	 * language service connection, using a <code>Reader</code> that is not empty.
	 * The <code>Reader</code> is used to provide the lines of SAS (unedited) code to run.
	 * @param codeSource Reader that is not empty, all lines of which represent SAS code to run
	 * @param handler the handler to deliver the results back to
	 * @param conn the connection to use
	 * @return a <code>SasCodeRunner</code>, initialized for the specified 
	 * connection and callback handler 
	 */
	public SasCodeRunner newCodeRunner(
			Reader codeSource,
			SasCodeResultsHandler handler,
			ConnectionInterface conn)
	throws IOException
	{
		// The Reader is fully read first and is not closed here.
		String[] codeLines = readLines(codeSource);
		return newCodeRunner(codeLines,handler,conn);
	}
	
	// Utility methods
	/** Typed template array passed to toArray */
	private String[] stringsType = new String[0];
	/** Use a buffered reader to get all the lines from the provided reader */ 
	private String[] readLines(Reader source) throws IOException {
		// readLine strips each terminator (\n, \r or \r\n), so "a\r\nb\n" gives {"a", "b"}. An
		// empty Reader gives a zero-length array rather than null.
		BufferedReader in = new BufferedReader(source,4096);
		LinkedList lines = new LinkedList();
		String line = in.readLine();
		while (null != line) {
			lines.add(line);
			line = in.readLine();
		}
		// The zero-length typed template makes toArray return a String[] of exactly the list's
		// size. The shared template is never filled, so reusing it across calls is harmless.
		return (String[]) lines.toArray(stringsType);
	}
}
