/*
 * Supplies per-user runtime resources for a workspace-server logical server on top of
 * ExecutionQueue. initialize builds the platform connection factory configuration from the
 * security manager's logical server entry, system-user context and user service.
 * getServerSpecificResources calls getWspsResources repeatedly until it succeeds. getWspsResources
 * opens a logical server connection in the user's context and, for JDBC and sequence tasks, also
 * attaches a SQL connection built over an initialized IWorkspace. initialize must run before any
 * resources are requested, because getConnectionFactory reads the _cfConfig it sets.
 */
package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbc;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.warranty.queue.task.TaskSequence;
import com.ralnoro.analytics.mfg.warranty.queue.wsps.WspsUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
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
import java.util.Properties;

public class ExecutionQueueWSPS extends ExecutionQueue {
  public ExecutionQueueWSPS(JobManager jobManager, LogicalServerConfigEntry configEntry) {
    super(jobManager, configEntry);
  }

  public void initialize() throws QueuingException, RemoteException, ServiceException, ConnectionFactoryException {
    super.initialize();
    LogicalServerInterface server = _jobManager.getSecurityManager().getLogicalServer(_configEntry);
    // _cfConfig is the only input getConnectionFactory hands to the factory manager, so every
    // later connection is made against this logical server.
    _cfConfig =
      new PlatformConnectionFactoryConfiguration
      (
        server,
        _jobManager.getSecurityManager().getSystemUserCredential().getContext(),
        _jobManager.getSecurityManager().getUserService(),
        false
      );
    _logger.debug("created workspace task queue for " + _configEntry.getLogicalServerName(), getClassname());
  }

  protected PlatformConnectionFactoryInterface getConnectionFactory() throws QueuingException {
    PlatformConnectionFactoryInterface factory = null;
    try {
      factory = PlatformConnectionFactoryManager.getPlatformConnectionFactory(_cfConfig);
    }
    catch(Exception e) {
      // Any failure from the manager, checked or not, is wrapped so callers only need to handle
      // QueuingException.
      throw new QueuingException("Failed to get a connection factory", e);
    }
    return factory;
  }

  protected UserRuntimeResources getServerSpecificResources(UserCredential userCredential, TaskInterface task) throws ConnectionFactoryException, QueuingException {
    // Retry acquiring the server resources up to the configured number of attempts,
    // waiting the configured interval after each failure.
    Throwable errorOnLastAttempt = null;
    UserRuntimeResources userServerResources = null;
    int maxTries = Configuration.LOGICAL_SERVER_CONNECTION_MAX_TRIES.getNumericValue();
    int sleepInterval = Configuration.LOGICAL_SERVER_CONNECTION_RETRY_WAIT_MILLISECONDS.getNumericValue();
    // The loop ends at the first non-null result or after maxTries attempts. With maxTries of 3,
    // failures on tries 1 and 2 and success on try 3 return the resources. If maxTries is zero or
    // negative, no attempt is made and null is returned without an exception.
    for (int i = 0; userServerResources == null && i < maxTries; i++) {
      try {
        // Clearing the error at the start of each attempt means an earlier failure is not thrown
        // after a later attempt succeeds.
        errorOnLastAttempt = null;
        userServerResources = getWspsResources(userCredential, task);
      }
      catch(Exception e) {
        errorOnLastAttempt = e;
        try {
          // The wait also happens after the final failed attempt, before the exception is thrown.
          Thread.sleep(sleepInterval);
        }
        catch(InterruptedException ie) {
          // Restores the interrupt flag and stops retrying; the error from the interrupted attempt
          // is still thrown below.
          Thread.currentThread().interrupt();
          break;
        }
        catch(Exception ie) {}
      }
    }
    if (errorOnLastAttempt != null) {
      throw new QueuingException("Failed to acquire workspace server connection after "+maxTries+" attempts", errorOnLastAttempt);
    }
    return userServerResources;
  }

  private UserRuntimeResources getWspsResources(UserCredential userCredential, TaskInterface task) throws ConnectionFactoryException, QueuingException {
    // Each call opens a new connection using the requesting user's context, not the system user's.
    ConnectionInterface logicalServerConnection = getConnectionFactory().getConnection(userCredential.getContext());
    UserRuntimeResources userServerResources = new UserRuntimeResources(userCredential, logicalServerConnection);
    // Only TaskJdbc and TaskSequence tasks get a SQL connection; all other tasks receive just the
    // logical server connection.
    boolean isJdbcTask = (task instanceof TaskJdbc || task instanceof TaskSequence);
    if (isJdbcTask) {
      try {
        IWorkspace workspace = WspsUtil.getAndInitializeIWorkspaceConnection(userServerResources, userCredential.getUserLocale().toString(), task);
        WspsUtil.initializeIWorkspaceConnection(workspace, userCredential.getUserLocale().toString());
        // The initialized workspace is wrapped as a java.sql.Connection with empty properties and
        // stored on the resources for the task to use.
        Connection sqlConnection = new MVAConnection(workspace, new Properties());
        userServerResources.setJdbcConnection(sqlConnection);
      }
      catch(Exception e) {
        try {
          // The logical server connection is closed before the resources are discarded; a close
          // failure is ignored so that the original cause is the one reported.
          logicalServerConnection.close();
        }
        catch(Exception ce) {}
        throw new QueuingException("Cannot open SQL connection to WSPS server", e);
      }
    }
    return userServerResources;
  }
}
