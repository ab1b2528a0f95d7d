package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.SASClientConnectionInterface;
import com.ralnoro.services.information.metadata.ServerComponentInterface;
import com.ralnoro.services.information.metadata.TCPIPConnectionInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * this is for Table Server. it keeps the host and port of the server.
 * USER ID AND PSSWORD ARE NOT SAVED HERE.
 */
public class ExecutionQueueTableServer extends ExecutionQueue {
	private String _host;
	private int _port;
	
	/**
	 * @param jobManager
	 * @param configEntry
	 */
	public ExecutionQueueTableServer(JobManager jobManager, LogicalServerConfigEntry configEntry) {
		super(jobManager, configEntry);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.queue.jobmgmt.ExecutionQueue#initialize()
	 */
	public void initialize() throws QueuingException, RemoteException, ServiceException, ConnectionFactoryException {
		// there is limited set up for a table server queue
		super.initialize();
		// Only the host and port are derived; no per-user resources are set up.
		LogicalServerInterface server = _jobManager.getSecurityManager().getLogicalServer(_configEntry);
		deriveServerInformation(server);
		_logger.debug("created table server task queue for " + _configEntry.getLogicalServerName() + " [" + getClassname() + "]");
	}
	
	
	/**
	 * derive the host and port from the logical server configuration
	 * @param server
	 */
	private void deriveServerInformation(LogicalServerInterface server) throws QueuingException {
		try {
			List servers = server.getServers();
			// Each server component overwrites host and port, so with several components the last
			// one listed wins.
			for (int i=0; i < servers.size(); i++) {
				ServerComponentInterface serverComponent = (ServerComponentInterface) servers.get(i);
				_host = serverComponent.getMachine();
				List connList = serverComponent.getSourceConnections();
				// Reset for each component. 2171 is kept when the component has no TCP/IP or SAS
				// client connection.
				_port = 2171;  // default port, in case there is no suitable connection
				for (int cl=0; cl < connList.size(); cl++) {
					// The first connection of either kind decides the port; later ones are
					// ignored.
					if (connList.get(cl) instanceof TCPIPConnectionInterface) {
						_port = ((TCPIPConnectionInterface) connList.get(cl)).getPort();
						break;
					} else if (connList.get(cl) instanceof SASClientConnectionInterface) {
						_port = ((SASClientConnectionInterface) connList.get(cl)).getPort();
						break;
					}
				}
			}
		}
		catch (Exception e) {
			// Any metadata failure, including missing lists, surfaces as a QueuingException.
			throw new QueuingException("Failed to derive Table Server machine and/or port", e);
		}
	}

	/**
	 * Null until initialize() has run.
	 */
	public String getHost() {
		return _host;
	}

	/**
	 * 0 until initialize() has run.
	 */
	public int getPort() {
		return _port;
	}

	/**
	 * Always returns null, so callers must handle tasks that have no server resources.
	 */
	protected UserRuntimeResources getServerSpecificResources(ExecContext userCredential, TaskInterface task)
			throws ConnectionFactoryException {
		// table server has no appserver resources
		return null;
	}

}
