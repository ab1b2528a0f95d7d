/*
 * Runs one prepared SQL statement over a JDBC connection built on a workspace server connection,
 * and passes each result set or update count to a results handler. The constructor narrows the
 * connection, opens the JDBC connection and prepares the statement. If any step fails, it calls
 * destroy and throws IllegalArgumentException. run binds arguments and executes under locks.
 */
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

public class SqlRunner
{
    private static String classname = SqlRunner.class.getName();

    protected static String getClassname()
    {
	return classname;
    }

    protected String sessionId;
    
    protected PreparedStatement statement;
    
    protected ConnectionInterface connection;
    
    protected Connection sqlConnection;
    
    private boolean closeConnectionOnDestroy;
    
    protected SqlResultsHandler handler;
    
    public SqlRunner(final String sessionId,
	    final String sqlCode,
	    final SqlResultsHandler handler,
	    final ConnectionInterface connection,
	    final boolean closeConnectionOnDestroy
	    ) {
	this.sessionId = sessionId;
	this.handler = handler;
	this.connection = connection;
	// Set before any step that can fail, so the destroy calls below already know whether to close
	// the server connection.
	this.closeConnectionOnDestroy = closeConnectionOnDestroy;
	final org.omg.CORBA.Object obj = connection.getObject();
	final IWorkspace workspace = IWorkspaceHelper.narrow(obj);
	if (null == workspace)
	{
	    // Statement and JDBC connection are still null here, so destroy can only close the server
	    // connection; its errors are dropped so the IllegalArgumentException reaches the caller.
	    try { this.destroy(); } catch (final Exception e1) {}
	    throw new IllegalArgumentException("not a Workspace connection");
	}
	try 
	{
	    this.sqlConnection = new MVAConnection(workspace, new Properties());
	}
	catch (final SQLException e)
	{
	    try { this.destroy(); } catch (final Exception e1) {}
	    throw new IllegalArgumentException("cannot open SQL connection to given server");
	}
	 
	// initialize if we can, fail fast:
	try 
	{
	    this.statement = this.sqlConnection.prepareStatement(sqlCode);
	}
	catch (final SQLException e)
	{
	    try { this.destroy(); } catch (final Exception e1) {}
	    throw new IllegalArgumentException("cannot prepare statement for: " + sqlCode);
	}
    }
   
    /**
     * The method lock keeps two threads from binding and executing this runner's one statement at
     * once. The inner lock on the connection serializes runners that share it.
     */
    public synchronized void run(final Object[] args) throws SQLException
    {
	// args[0] binds parameter 1, so {"a", 5} sets parameters 1 and 2; with null args, the values
	// bound by an earlier call stay in force.
	if (null != args) 
	  // assumes arrays are 0 based
	// and JDBC is 1 based
	for (int i = 0; i < args.length; i++) this.statement.setObject(i + 1, args[i]);
	
	// MVA-connection is probably not thread-safe.
	synchronized (this.connection)
	{
	    int i = 0;
	    boolean producedResult = this.statement.execute();
	    while (true)
	    {
		if (producedResult)
		{
		    ResultSet resultSet = null;
		    try
		    {
			resultSet = this.statement.getResultSet();
			this.handler.handleResultSet(resultSet);
		    }
		    finally 
		    {
			// Closed even when the handler throws.
			if (null != resultSet) resultSet.close();
		    }
		}
		else 
		{
		    final int count = this.statement.getUpdateCount();
		    // By the JDBC contract, no result and a count of -1 mean every result has been read.
		    if (-1 == count) break;
		    this.handler.handleUpdateCount(count);
		}
		// i counts handled results; the loop stops once i reaches 11, so at most eleven are passed
		// on.
		i++;
		// never loop over more than 10 results:
		if (i > 10){
			break; // bail out
		}
		producedResult = this.statement.getMoreResults();
	    }
	}
    }
    
    public void run() throws SQLException
    {
	this.run(null);
    }

    /**
     * Statement and SQL connection close errors are ignored; the server connection is closed only
     * when this runner was told to own it.
     */
    public void destroy() throws RemoteException 
    {
	if (null != this.statement) 
	{
	   try 
	   {
	       this.statement.close();
	   }
	   catch (final SQLException e) {}
	}
	if (null != this.sqlConnection) 
	{
	   try 
	   {
	       this.sqlConnection.close();
	   }
	   catch (final SQLException e) {}
	}
	// A RemoteException from closing the server connection is not caught here.
	if (this.closeConnectionOnDestroy) this.connection.close();
    }
}
