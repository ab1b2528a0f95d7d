/*
 * Acquires per-user workspace server resources for queued tasks. initialize must run before any
 * request, because getConnectionFactory looks a factory up from the _cfConfig that initialize
 * builds. getServerSpecificResources logs whether the caller's context is still alive and then
 * retries getWspsResources, pausing after each failure. Each attempt opens a logical server
 * connection and initializes an IWorkspace on it. For JDBC and sequence tasks it may also submit
 * the info map security statement, and it attaches a SQL connection built on that workspace. An
 * attempt that fails closes its own connection.
 */
package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbc;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskSequence;
import com.ralnoro.analytics.mfg.queue.wsps.WspsUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.rio.MVAConnection;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.information.metadata.LogicalServerInterface;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * The Class ExecutionQueueWSPS.
 */
public class ExecutionQueueWSPS extends ExecutionQueue
{
	/**
	 * Limits the calls to getWspsResources per request; with zero or less the loop never runs and
	 * getServerSpecificResources returns null without an error. The wait is the pause in
	 * milliseconds after each failed attempt, including the last one.
	 */
	private int serverConnectAttemptMax;
	private int serverConnectAttemptWaitMillis;
	/**
	 * The security statement is submitted only when this flag and the task's own
	 * assignInfoMapForSecurity are both true.
	 */
	private boolean isInfoMapSecurityEnabled;
	/**
	 * A MessageFormat pattern where {0} receives the schema name and {1} the info map path, so
	 * single quotes in it follow MessageFormat quoting rules.
	 */
	private String infoMapSecurityLibnameStatement;
	private String infoMapSecuritySchemaName;
	private String infoMapSecurityInfoMapPath;
	
	/**
	 * Instantiates a new execution queue wsps.
	 * 
	 * @param jobManager
	 *            the job manager
	 * @param configEntry
	 *            the config entry
	 */
	public ExecutionQueueWSPS(JobManager jobManager, LogicalServerConfigEntry configEntry,
								int serverConnectAttemptMax,
								int serverConnectAttemptWaitMillis,
								boolean isInfoMapSecurityEnabled,
								String infoMapSecurityLibnameStatement,
								String infoMapSecuritySchemaName,
								String infoMapSecurityInfoMapPath)
	{
		super(jobManager, configEntry);
		this.serverConnectAttemptMax = serverConnectAttemptMax;
		this.serverConnectAttemptWaitMillis = serverConnectAttemptWaitMillis;
		this.isInfoMapSecurityEnabled = isInfoMapSecurityEnabled;
		this.infoMapSecurityLibnameStatement = infoMapSecurityLibnameStatement;
		this.infoMapSecuritySchemaName = infoMapSecuritySchemaName;
		this.infoMapSecurityInfoMapPath =infoMapSecurityInfoMapPath;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.mfg.queue.jobmgmt.ExecutionQueue#initialize()
	 */
	public void initialize() throws QueuingException, RemoteException, ServiceException,
													ConnectionFactoryException
	{
		//
		// Set up the Connection Factory config details
		//
		super.initialize();

		// Runs after super.initialize. The configuration gets the logical server for this entry,
		// the system user's context and the security manager's user service.
		LogicalServerInterface server = _jobManager.getSecurityManager().getLogicalServer(_configEntry);
		_cfConfig = new PlatformConnectionFactoryConfiguration(	server,
																_jobManager.getSecurityManager()
																			.getSystemUserExecContext()
																			.getContext(),
																_jobManager.getSecurityManager().getUserService(),
																false	);

		_logger.debug("created workspace task queue for " + _configEntry.getLogicalServerName() + " ["
						+ getClassname() + "]");

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.mfg.queue.jobmgmt.ExecutionQueue#getConnectionFactory()
	 */
	protected PlatformConnectionFactoryInterface getConnectionFactory() throws QueuingException
	{
		PlatformConnectionFactoryInterface factory = null;
		try
		{
			// No factory is cached here, and any exception from the lookup is rewrapped as a
			// QueuingException.
			factory = PlatformConnectionFactoryManager.getPlatformConnectionFactory(_cfConfig);
		}
		catch (Exception e)
		{
			throw new QueuingException("Failed to get a connection factory", e);
		}

		return factory;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.mfg.queue.jobmgmt.ExecutionQueue#getServerSpecificResources
	 * (com.ralnoro.analytics.mfg.queue.misc.ExecContext,
	 * com.ralnoro.analytics.mfg.queue.task.TaskInterface)
	 */
	protected UserRuntimeResources getServerSpecificResources(	ExecContext userCredential,
																TaskInterface task	)
			throws ConnectionFactoryException,
				QueuingException
	{
		//
		// Log context information (assuming it is not destroyed).
		// This does not indicate user session status but allows for detection of prematurely destroyed context
		//
		Throwable errorOnLastAttempt = null;
		UserRuntimeResources userServerResources = null;

		try
		{
	    	String message = null;
	    	// Diagnostic only: any failure while inspecting the context is caught below and
	    	// logged, and it never stops the request.
	    	if (userCredential.getContext().isDestroyed())
	    	{
	    		message = "SWASES:Attempting to acquire pooled workspace server connection with destroyed user context!";
	    	} else {
	    		String userName = userCredential.getContext().getName();
	    		message = "SWASES:Attempting to acquire pooled workspace server connection with valid user context, user=" + userName;
	    	}
			task.getOwningJob().logJobComment(QueueClientUtil.EL + message);
			_logger.debug(message);
		}
		catch (Exception e)
		{
			//
			// just suppress any errors
			//
			String message = "SWASES:Failed to determine if user context is viable (so it probably isn't)";
			task.getOwningJob().logJobComment(QueueClientUtil.EL + message);
			_logger.debug(message, e);
		}

		
		// Stops at the first non-null result or after serverConnectAttemptMax tries. Example with
		// a maximum of 3, where try one throws and try two succeeds: two calls and one pause. The
		// error from try one is cleared at the start of try two, so nothing is thrown.
		for (int i = 0; userServerResources == null && i < serverConnectAttemptMax; i++)
		{
			try{
				errorOnLastAttempt = null;
				userServerResources = getWspsResources(userCredential, task);
			} catch (Exception e){
				errorOnLastAttempt = e;
				try
				{
					// An interrupt during the pause keeps the interrupt status and stops further attempts.
					Thread.sleep(serverConnectAttemptWaitMillis);
				}
				catch (InterruptedException ie)
				{
					// Restores the interrupt flag and abandons the remaining tries;
					// errorOnLastAttempt still holds the failure, so the exception below is
					// thrown.
					Thread.currentThread().interrupt();
					break;
				}
				catch (Exception ie)
				{
				}
			}
		}

		// Non-null only when the last attempt made failed, and that attempt's exception becomes
		// the cause.
		if (errorOnLastAttempt != null)
		{
			throw new QueuingException("Failed to acquire workspace server connection after "
										+ serverConnectAttemptMax + " attempts", errorOnLastAttempt);
		}
		return userServerResources;

	}

	private UserRuntimeResources getWspsResources(	ExecContext execContext,
													TaskInterface task	)
		throws ConnectionFactoryException,
			QueuingException
	{

		// Opened before the try so the finally block can close it; if this call itself throws,
		// nothing has been opened.
		ConnectionInterface logicalServerConnection = getConnectionFactory().getConnection(execContext.getContext());
		boolean initialized = false;
		try
		{
		
		UserRuntimeResources userServerResources = new UserRuntimeResources(execContext, logicalServerConnection);

		//
		// Now open the IOM connection for the user
		//
		boolean assignInfoMapForSecurity = task.assignInfoMapForSecurity();
		IWorkspace workspace = WspsUtil.getAndInitializeIWorkspaceConnection(userServerResources, task);
		

		if (task instanceof TaskJdbc || task instanceof TaskSequence)
		{
			try
			{
				// Any failure here or while creating the SQL connection becomes a
				// QueuingException, which leaves initialized false.
				if (assignInfoMapForSecurity && this.isInfoMapSecurityEnabled)
				{
					assignInfoMapForSecurity(workspace);
				}
				
				//
				// Good. Everything is initialized and the IOM connection is done.
				// Now open up a SQL connection to that workspace
				//
				Connection sqlConnection = new MVAConnection(workspace, new Properties());
				userServerResources.setJdbcConnection(sqlConnection);
			}
			catch (Exception e)
			{
				throw new QueuingException("Cannot open SQL connection to WSPS server", e);
			}
		}

		// Set as the last step, so an exception anywhere above makes the finally block close the
		// logical server connection. On success the connection stays open inside the returned
		// resources.
		initialized = true;
		return userServerResources;
		}
		finally
		{
			if (!initialized)
			{
				try
				{
					// Close failures are swallowed so the original exception keeps propagating.
					logicalServerConnection.close();
				}
				catch (Exception ce)
				{
				}
			}
		}

	}

	private void assignInfoMapForSecurity(IWorkspace workspace) throws QueuingException
	{
		try
		{
			StringBuffer sb = new StringBuffer();
			// The formatted text gets a trailing semicolon and is submitted through the
			// workspace's language service. Any failure, including a malformed pattern, surfaces
			// as a QueuingException.
			String stmt = MessageFormat.format(this.infoMapSecurityLibnameStatement, 
												this.infoMapSecuritySchemaName,
												this.infoMapSecurityInfoMapPath);
			
			sb.append(stmt);
			sb.append(";");

			String secLibName = sb.toString();

			workspace.LanguageService().Submit(secLibName);

		}
		catch (Exception e)
		{
			throw new QueuingException("Failed to assign the security library", e);
		}
	}

}
