package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.SASClientConnectionInterface;
import com.ralnoro.services.information.metadata.ServerComponentInterface;
import com.ralnoro.services.information.metadata.TCPIPConnectionInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Execution queue for the table server. It provides no user runtime resources itself; it derives the host and port of
 * the table server for tasks that need them.
 */
public class ExecutionQueueTableServer extends ExecutionQueue {

	private String _host;
	private int _port;

	/**
	 * Constructor for the table server queue
	 * 
	 * @param jobManager Manager for this task type
	 * @param configEntry Logical server configuration of the queue instance
	 */
	public ExecutionQueueTableServer(JobManager jobManager, LogicalServerConfigEntry configEntry) {

		super(jobManager, configEntry);
	}

	/**
	 * Flow stage "Initialize"
	 * 
	 * Initialize the execution queue and derive the server host and port
	 * 
	 */
	@Override
	public void initialize() throws QueuingException, RemoteException, ServiceException, ConnectionFactoryException {

		super.initialize();

		LogicalServerInterface server = _jobManager.getSecurityManager().getLogicalServer(_configEntry);
		// Host and port are fixed at initialization and are not refreshed later.
		this.deriveServerInformation(server);

		_logger.debug("created table server task queue for " + _configEntry.getLogicalServerName(), getClassname());
	}

	/**
	 * Identify the host and port number of the server component
	 * 
	 * @param server Logical server instance
	 * @throws QueuingException Host and port number for server component can't be found
	 */
	private void deriveServerInformation(LogicalServerInterface server) throws QueuingException {

		try {

			// Each component overwrites host and port, so with several components the last one
			// wins. With none, host stays null and port stays 0.
			List servers = server.getServers();
			for (int i = 0; i < servers.size(); ++i) {
				ServerComponentInterface serverComponent = (ServerComponentInterface) servers.get(i);
				_host = serverComponent.getMachine();
				// And now port
				List connList = serverComponent.getSourceConnections();
				// default port, used when no connection provides one
				_port = 2171;
				for (int cl = 0; cl < connList.size(); ++cl) {
					// The first TCP/IP or SAS client connection supplies the port, and later
					// connections are ignored.
					if (connList.get(cl) instanceof TCPIPConnectionInterface) {
						TCPIPConnectionInterface tcpipConn = (TCPIPConnectionInterface) connList.get(cl);
						_port = tcpipConn.getPort();
						break;
					} else if (connList.get(cl) instanceof SASClientConnectionInterface) {
						SASClientConnectionInterface sasClientConn = (SASClientConnectionInterface) connList.get(cl);
						_port = sasClientConn.getPort();
						break;
					}
				}
			}
		} catch (Exception e) {
			// Metadata access failures are wrapped, and initialize() propagates them.
			throw new QueuingException("Failed to derive Table Server machine and/or port", e);
		}
	}

	/**
	 * Returns server host name
	 * 
	 * @return Physical server host
	 */
	public String getHost() {

		// Null before initialize() has run, or when the logical server has no components.
		return _host;
	}

	/**
	 * Returns server port number
	 * 
	 * @return Physical server port number
	 */
	public int getPort() {

		return _port;
	}

	/**
	 * Override of base class version, should NOT be called
	 */
	@Override
	protected UserRuntimeResources getServerSpecificResources(UserCredential userCredential, TaskInterface task) throws ConnectionFactoryException {

		// No such resources here:
		return null;
	}
}
