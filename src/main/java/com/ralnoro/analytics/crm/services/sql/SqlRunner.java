package com.ralnoro.analytics.crm.services.sql;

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
 * Class for interactively running SAS SQL source and receiving the resulting
 * output. Uses a JDBC connection over the IOM Workspace.
 * 
 *
 */

public class SqlRunner {
	private static String classname = SqlRunner.class.getName();
	
	/**
	 * Return class name of this class.
	 * @return class name of this class
	 */
	protected static String getClassname() {
		return classname;
	}

	/**
	 * Session ID from J2EE.
	 */
	protected String sessionId;

	/**
	 * Prepared statement for the SQL code to run interactively.
	 */
	protected PreparedStatement statement;

	/**
	 * ConnectionInterface from Compute Service (some types may need to be
	 * closed).
	 */
	protected ConnectionInterface connection;

	/**
	 * JDBC connection opened on the Workspace of the Connection.
	 */
	protected Connection sqlConnection;

	private boolean closeConnectionOnDestroy;

	/**
	 * Implementation class for interpreting results.
	 */
	protected SqlResultsHandler handler;

	/**
	 * Constructor. Important note: The connection.getObject() is expected to be
	 * an IWorkspace.
	 * 
	 * @param sessionId
	 *            J2EE session ID
	 * @param code
	 *            SAS code to run interactively
	 * @param handler
	 *            handler class to interpret results
	 * @param connection
	 *            ConnectionInterface (Workspace)
	 * @param closeConnectionOnDestroy
	 *            true -> Caller wants connection closed in destroy method.
	 */

	public SqlRunner(String sessionId, String code,
			SqlResultsHandler handler, ConnectionInterface connection,
			boolean closeConnectionOnDestroy) {
		this.sessionId = sessionId;
		this.handler = handler;
		this.connection = connection;
		// The ownership flag is set before anything can fail, so destroy in the failure paths
		// below closes only a connection this runner owns.
		this.closeConnectionOnDestroy = closeConnectionOnDestroy;
		org.omg.CORBA.Object obj = connection.getObject();
		IWorkspace workspace = IWorkspaceHelper.narrow(obj);
		if (null == workspace) {
			try {
				destroy();
			} catch (Exception e2) {
				// ignore
			}
			throw new IllegalArgumentException(
					"not a Workspace connection");
		}
		try {
			// Opens a JDBC connection over the workspace with empty properties.
			sqlConnection = new MVAConnection(workspace, new Properties());
		} catch (SQLException e) {
			// On failure, the owned connection is closed before throwing. The statement is still
			// null, so destroy skips it.
			try {
				destroy();
			} catch (Exception e2) {
				// ignore
			}
			throw new IllegalArgumentException(
					"cannot open SQL connection to given server");
		}
		try {
			// The code is prepared once. Each run re-executes this same statement with new
			// parameter values.
			this.statement = sqlConnection.prepareStatement(code);
		} catch (SQLException e) {
			try {
				destroy();
			} catch (Exception e2) {
				// ignore
			}
			throw new IllegalArgumentException("cannot prepare statement for: "
					+ code);
		}
	}

	/**
	 * Execute the injected query and interpret the results using the handler.
	 * 	
	 */
    public synchronized void run(Object[] objects) throws SQLException {
   	
       if(null != objects){
        	for(int i = 0; i < objects.length; i++){
        		// JDBC parameters are numbered from 1, so objects[0] binds the first '?'. Passing
        		// null binds nothing and leaves earlier bindings in effect.
        		statement.setObject(i+1, objects[i]);
    		}
        } 
	

	// The method lock guards this runner, and the connection lock keeps runners sharing one
	// connection from interleaving.
	synchronized (connection) {
	    boolean producedResult = statement.execute();
	    int moreResults = 0;
	    while (true) {
		if (producedResult) {
		    ResultSet resultSet = null;
		    try {
			resultSet = statement.getResultSet();
			handler.handleResultSet(resultSet);
		    } finally {
			// The result set is closed even if the handler throws.
			if (null != resultSet) {
			    resultSet.close();
			}
		    }
		} else {
		    int updateCount = statement.getUpdateCount();
		    // A false result with an update count of -1 means there are no more results.
		    if (-1 == updateCount) {
			break;
		    }
		    handler.handleUpdateCount(updateCount);
		}
		// At most 11 results are handled: the first one plus ten more. After the eleventh the
		// counter reaches 11, and any later results are ignored.
		if (++moreResults > 10) {
		    break;
		}
		producedResult = statement.getMoreResults();
	    }
	}
    }

	/**
	 * Execute the injected query and interpret the results using the handler.
	 * 	
	 */

	public void run() throws SQLException {
		run(null);
	}

	/**
	 * 
	 * Clean up interactive resources and notify caller. Closes connection if
	 * closeConnectionOnDestroy is true.
	 * 
	 * @throws RemoteException
	 */
	public void destroy() throws RemoteException {
		// The statement is null when preparing it failed in the constructor.
		if (null != statement) {
			try {
				statement.close();
			} catch (SQLException e) {
				// ignore
			}
		}
		if (null != sqlConnection) {
			try {
				sqlConnection.close();
			} catch (SQLException e) {
				// ignore
			}
		}
		if (closeConnectionOnDestroy) {
			connection.close();
		}
	}
}
