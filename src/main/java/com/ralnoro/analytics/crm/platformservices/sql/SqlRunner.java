package com.ralnoro.analytics.crm.platformservices.sql;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.rio.MVAConnection;
import com.ralnoro.services.connection.ConnectionInterface;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

/**
 * <p>Facilitates using an <code>MVAConnection</code>
to execute SQL queries and report results back to the 
handler passed to the constructor.  Uses the workspace
of the server connection passed to 
the constructor.</p>
 */
public class SqlRunner {

	// Support methods

	private static String classname = SqlRunner.class.getName();

	protected static String getClassname() {
		return classname;
	}

	// Exposed class data	
	
	/**
	 * The session ID (i.e., the <code>String</code> returned by 
	 * {@link com.ralnoro.services.user.UserContextInterface#getSessionId UserContextInterface.getSessionId}) 
	 * used by the application,
	 * as passed to the factory constructor.
	 */
	
	protected String sessionId;
	/** The PreparedStatement represented by this runner */
	protected PreparedStatement statement;
	/** The server connection the statement is executed on */
	protected ConnectionInterface connection;
	/** The SQL connection opened on the server's workspace */
	protected Connection sqlConnection;
	/**
	 * Flag indicating whether the server connection represented by
	 * this instance should be closed in the <code>destroy</code> operation.
	 * A value of <code>true</code> indicates that
	 * the connection should be closed with {@link ConnectionInterface#close close} when this
	 * instance is destroyed; <code>false</code> means the connection
	 * is externally maintained and should <em>not</em> be closed
	 * when the runner is destroyed.
	 */
	private boolean closeConnectionOnDestroy;
	/**
	 * The callback used to send the results back.
	 */
	protected SqlResultsHandler handler;

	/**
	 * Allows creation of an instance having specified properties.
	 * 
	 * @param sessionId the session ID associated with the application.  
	 * @param sqlCode the SQL code to prepare for execution
	 * @param handler the callback used to return to the application
	 * results of executing the request
	 * @param connection an established connection on behalf of the application
	 * @param closeConnectionOnDestroy <code>true</code> if the connection 
	 * is internal and should be closed by the destroy method; 
	 * <code>false</code> if the connection is external and should not be closed 
	 */
	public SqlRunner(
			String sessionId,
			String sqlCode,
			SqlResultsHandler handler,
			ConnectionInterface connection,
			boolean closeConnectionOnDestroy) {
		this.sessionId = sessionId;
		this.handler = handler;
		this.connection = connection;
		this.closeConnectionOnDestroy = closeConnectionOnDestroy;				
		// This is the same workspace check as SasCodeRunner. It runs before MVAConnection is
		// opened, so a wrong connection type fails without any SQL resources being created.
		org.omg.CORBA.Object obj = connection.getObject();
		IWorkspace workspace = IWorkspaceHelper.narrow(obj) ;
		if (null == workspace) {
			try {
				destroy();
			} catch (Exception _X) {
				// ignore
			}
			throw new IllegalArgumentException("not a Workspace connection");
		}				
		try {
			// On failure, destroy() closes the connection only if it is owned. Any exception from
			// destroy() is dropped so that the IllegalArgumentException reports the open failure.
			// The SQLException is not chained as a cause.
			sqlConnection = new MVAConnection(workspace,new Properties());
		} catch (SQLException e) {
			try {
				destroy();
			} catch (Exception _X) {
				// ignore
			}
			throw new IllegalArgumentException("cannot open SQL connection to given server");				
		}		
		try {
			// If prepare fails, statement is still null, so destroy() skips the statement close
			// and only handles the connection.
			statement = sqlConnection.prepareStatement(sqlCode);
		} catch (SQLException e) {
			try {
				destroy();
			} catch (Exception _X) {
				// ignore
			}
			throw new IllegalArgumentException("cannot prepare statement for: " + sqlCode);				
		}
	}	
	
	// Public methods
	/**
	 * Runs the query represented by this instance, with an 
	 * optional array of arguments to bind in.
	 * @param args the arguments to bind in
	 */
	public synchronized void run(Object[] args) throws SQLException {
		// JDBC parameter indexes start at 1, so args[0] binds to the first placeholder. With null
		// args nothing is bound, and values from an earlier run stay on the statement.
		if (null != args) {
			for (int i=0; i<args.length; i++) {
				statement.setObject(i+1,args[i]);
			}
		}
		// The runner's own monitor is already held, and here the connection monitor is taken too.
		// Handler callbacks run inside both locks.
		synchronized(connection) {
			int i = 0;
			boolean producedResult = statement.execute();
			// Results are walked as JDBC defines them. The loop ends when the current result is
			// not a ResultSet and getUpdateCount returns -1.
			while (true) {
				if (producedResult) {
					ResultSet set = null;
					try {
						set = statement.getResultSet();
						handler.handleResultSet(set);						
					} finally {
						if (null != set) {
							// Each ResultSet is closed once the handler returns, even if the
							// handler throws. A handler must not keep it for later use.
							set.close();
						}
					}
				} else {
					int count = statement.getUpdateCount();
					if (-1 == count) {
						break;
					} else {
						handler.handleUpdateCount(count);
					}
				}
				// i counts results already delivered. The loop stops once it passes 10, so at most
				// 11 results reach the handler, even if more remain.
				i++;
				if (i > 10) {
					break;
				}
				producedResult = statement.getMoreResults();
			}
		}
	}
	
	/**
	 * Executes the query using no arguments.
	 */
	public void run() throws SQLException {
		run(null);	
	}	
	
	/**
	 * <p>Cleans up any internal resources, such as a cached <code>PreparedStatement</code>.
	 * If the internal connection supporting this runner must be closed, the appropriate
	 * <code>close</code> operation is invoked as well.  After invoking this method the runner
	 * is invalid.</p>
	 */
	public void destroy() throws RemoteException {
		// statement is null when the constructor's prepareStatement failed. A failure to close it
		// is ignored so the connection can still be closed.
		if (null != statement) {
			try {
				statement.close();	
			} catch (SQLException _X) {
				// ignore
			}
		}
		if (null != sqlConnection) {
			try {
				sqlConnection.close();
			} catch (SQLException _X) {
				// ignore
			}
		}
		if (closeConnectionOnDestroy) {
			connection.close();
		}
	}
	
}
