/*
 * Looks up a registered stored process through the information service, turns its metadata into a
 * service object, and builds the runner subclass that matches the process's result type. Two paths
 * exist: the overloads without keywords search by name only and always build a runner from the 913
 * family, while the keyword overloads resolve the process by name and keywords, or by folder path,
 * and then pick the 913 or 92 family from the service object's interface. The fields appContext
 * and sessionId are fixed at construction, resolve the session on every lookup, and are handed
 * unchanged to each runner. Overloads taking a server name open the connection themselves and pass
 * true so the runner owns it; the others pass false.
 */
package com.ralnoro.analytics.crm.services.storedprocess;

import com.ralnoro.analytics.crm.services.JPSUtility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.PathFilter;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.StoredProcessBaseInterface;
import com.ralnoro.services.storedprocess.StoredProcessInterface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessFilter;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class ProcessRunnerFactory {
	private static String classname = ProcessRunnerFactory.class.getName();
	/**
	 * Used when the system property sas.ci.storedProcessPath is unset; the registered name is
	 * appended after a "/" to form the search path.
	 */
	private static final String defaultStoredProcessesLocation = "/System/Applications/SAS Customer Intelligence/Customer Intelligence 5.4/Stored Processes";
	/**
	 * Set as the type on the PathUrl so the path search is restricted to this metadata type.
	 */
	private static final String metadataTypeStoredProcess = "StoredProcess";
	protected final UserContextInterface appContext;
	protected final String sessionId;

	protected static String getClassname() {
		return classname;
	}

	public ProcessRunnerFactory(final UserContextInterface appContext,
			final String sessionId) {
		this.appContext = appContext;
		this.sessionId = sessionId;
	}
	
	/**
	 * Returns the first match of a name-filtered search, built with newServiceObject(session). No
	 * match, or a first match that is not stored process metadata, logs an error and throws
	 * NoSuchElementException; extra matches only log a warning.
	 */
	public StoredProcessInterface getStoredProcess(String name)
			throws ServiceException, RemoteException {
		SessionContextInterface session = JPSUtility.getSession(appContext,
				sessionId);
		UserContextInterface user = session.getUserContext();
		StoredProcessFilter filter = new StoredProcessFilter("Name", 0, name);
		List processes = CorePlatformServices.getInformationService().search(
				user, filter);
		if (0 == processes.size()) {
			session.getLogger().error(
					"process not found: " + name, getClassname());
			throw new NoSuchElementException(name);
		}
		if (processes.size() > 1) {
			session.getLogger().warn(
					"ignoring extra processes found: " + name, getClassname());
		}
		if (!(processes.get(0) instanceof com.ralnoro.services.storedprocess.metadata.StoredProcessInterface)) {
			session.getLogger().error(
					"process isn't a stored process: " + name,
					getClassname());
			throw new NoSuchElementException(name);
		}
		com.ralnoro.services.storedprocess.metadata.StoredProcessInterface processMetadata =
				(com.ralnoro.services.storedprocess.metadata.StoredProcessInterface)processes.get(0);
		return processMetadata.newServiceObject(session);
	}
	
	/**
	 * Only yields the 913 family, so a process whose result type is not 1, 2 or 16 ends in
	 * IllegalArgumentException from create913ProcessRunner.
	 */
	protected ProcessRunner createProcessRunner(String processName,
			StoredProcessResultsHandler handler,
			ConnectionInterface connection, boolean connectionCreated)
			throws ServiceException, RemoteException {
		StoredProcessInterface process = getStoredProcess(processName);
		return create913ProcessRunner(process, handler, connection, connectionCreated);
	}
	public ProcessRunner newProcessRunner(String processName,
			StoredProcessResultsHandler handler, String serverName)
			throws ServiceException, ConnectionFactoryException, RemoteException {
		ConnectionInterface conn = JPSUtility.getServerConnection(appContext,
				sessionId, serverName);
		// The connection is opened here, so true marks it as the runner's to disconnect. If no
		// runner is made, it is closed here.
		boolean ownedByRunner = false;
		try {
			ProcessRunner runner = createProcessRunner(processName, handler, conn, true);
			ownedByRunner = true;
			return runner;
		} finally {
			// Reached with ownedByRunner still false only when createProcessRunner threw, for
			// example on a missing process or an unhandled result type, so the opened connection
			// is closed before the exception propagates.
			if (!ownedByRunner) {
				conn.close();
			}
		}
	}
	/**
	 * The caller keeps ownership of conn; false keeps the runner from disconnecting it when the
	 * runner is no longer referenced.
	 */
	public ProcessRunner newProcessRunner(String processName,
			StoredProcessResultsHandler handler,
			ConnectionInterface conn)
			throws ServiceException, RemoteException {
		return createProcessRunner(processName, handler, conn, false);
	}
	/**
	 * Passes no connection and false, leaving connection handling to the runner classes.
	 */
	public ProcessRunner newProcessRunner(String processName,
			StoredProcessResultsHandler handler) 
			throws ServiceException, RemoteException {
		return createProcessRunner(processName, handler, null, false);
	}
	
	/**
	 * Returns the abstract type because the keyword path may build either a ProcessRunner or a
	 * ProcessRunner2.
	 */
	public AbstractProcessRunner newProcessRunner(String processName, List keyWords,
			StoredProcessResultsHandler handler, String serverName, int numberOfLogLinesToReadAtATime)
	throws ServiceException, ConnectionFactoryException, RemoteException {
		ConnectionInterface conn = JPSUtility.getServerConnection(appContext,
				sessionId, serverName);
		// Same ownership handoff as the other server-name overload: the connection is closed here
		// unless a runner was returned.
		boolean ownedByRunner = false;
		try {
			AbstractProcessRunner runner = createProcessRunner(processName, keyWords, handler, conn, true, numberOfLogLinesToReadAtATime);
			ownedByRunner = true;
			return runner;
		} finally {
			if (!ownedByRunner) {
				conn.close();
			}
		}
	}
	
	public AbstractProcessRunner newProcessRunner(String processName, List keyWords,
			StoredProcessResultsHandler handler,
			ConnectionInterface conn, int numberOfLogLinesToReadAtATime)
	throws ServiceException, RemoteException {
		return createProcessRunner(processName, keyWords, handler, conn, false, numberOfLogLinesToReadAtATime);
	}
	
	public AbstractProcessRunner newProcessRunner(String processName, List keyWords,
			StoredProcessResultsHandler handler, int numberOfLogLinesToReadAtATime) 
	throws ServiceException, RemoteException {
		return createProcessRunner(processName, keyWords, handler, null, false, numberOfLogLinesToReadAtATime);
	}
	
	
	protected AbstractProcessRunner createProcessRunner(String registeredSPName, List keyWords, StoredProcessResultsHandler handler,
			ConnectionInterface connection, boolean connectionCreated, int numberOfLogLinesToReadAtATime)
	throws ServiceException, RemoteException {
		
		// Any negative count other than -1 is folded into -1, so -5 becomes -1 while 0 and
		// positive counts pass through unchanged.
		if (numberOfLogLinesToReadAtATime < 0 && numberOfLogLinesToReadAtATime != -1)
			numberOfLogLinesToReadAtATime = -1;
			
		StoredProcessBaseInterface processInterface = getStoredProcessServiceObject(registeredSPName, keyWords);
		AbstractProcessRunner runner = null;
		
		// StoredProcessInterface is tested first, so an object implementing both interfaces gets a
		// 913 runner, and the log line count is used only for the 92 family.
		if (null != processInterface) { 
			if (processInterface instanceof StoredProcessInterface) {
				runner = create913ProcessRunner((StoredProcessInterface)processInterface, handler, connection,
						connectionCreated);
			} else if (processInterface instanceof StoredProcess2Interface) {
				runner = create92ProcessRunner((StoredProcess2Interface)processInterface, handler, connection,
						connectionCreated, numberOfLogLinesToReadAtATime);
			} else {
				throw new ServiceException("Unknown type of Service Object "+processInterface.getClass().getName());
			}
		} else {
			throw new ServiceException("Could not find Stored Process "+registeredSPName);
		}
		
		return runner;
	}
	
	private ProcessRunner2 create92ProcessRunner(StoredProcess2Interface processInterface,
			StoredProcessResultsHandler handler,
			ConnectionInterface connection, 
			boolean connectionCreated, int numberOfLogLinesToReadAtATime)
	throws ServiceException, RemoteException {
		// The 92 family uses codes 256, 512 and 1024 for the no-result, result-set and streaming
		// runners; any other code throws IllegalArgumentException before a runner exists.
		int resultType = processInterface.getResultType();
		ProcessRunner2 runner = null;
		
		switch (resultType) {
		case 256:
			runner = new NoResultProcessRunner2(appContext, sessionId,
					processInterface, handler, connection, connectionCreated);
			break;
		case 512:
			runner = new ResultSetProcessRunner2(appContext, sessionId,
					processInterface, handler, connection, connectionCreated);
			break;
		case 1024:
			runner = new StreamingProcessRunner2(appContext, sessionId,
					processInterface, handler, connection, connectionCreated);
			break;
		default:
			throw new IllegalArgumentException("unhandled process result type: " + resultType);
		}
		
		// The log line count is applied after construction because the runner constructors do not
		// take it.
		if (null != runner)
			runner.setNumberOfLogLinesToReadAtATime(numberOfLogLinesToReadAtATime);
		
		return runner;
	}
	
	private ProcessRunner create913ProcessRunner(StoredProcessInterface process,
			StoredProcessResultsHandler handler,
			ConnectionInterface connection, boolean connectionCreated)
			throws RemoteException {
		// The 913 family uses codes 1, 2 and 16 for the no-result, result-set and streaming
		// runners; these differ from the 92 codes, so each family needs its own switch.
		int resultType = process.getResultType();
		switch (resultType) {
		case 1:
			return new NoResultProcessRunner(appContext, sessionId,
					process, handler, connection, connectionCreated);
		case 2:
			return new ResultSetProcessRunner(appContext, sessionId,
					process, handler, connection, connectionCreated);
		case 16:
			return new StreamingProcessRunner(appContext, sessionId,
					process, handler, connection, connectionCreated);
		default:
			throw new IllegalArgumentException("unhandled process result type: "
					+ resultType);
		}
	}

	/**
	 * Searches by name plus keywords when keyWords is non-empty, otherwise by a full metadata path
	 * under the configured folder. keyWords must not be null, since size() is called on it.
	 */
	@SuppressWarnings("rawtypes")
	public StoredProcessBaseInterface getStoredProcessServiceObject(String registeredSPName,List keyWords) 
		throws ServiceException, RemoteException {

		SessionContextInterface session = JPSUtility.getSession(appContext,
				sessionId);
		UserContextInterface user = session.getUserContext();
		// The first server in the user context supplies the root folder that anchors the path
		// search.
		ServerInterface server = ((ServerInterface)(user.getServers().get(0)));
		/*Get the Stored Process Location from JVM variable*/
		
		String storedProcessesLocation = System.getProperty("sas.ci.storedProcessPath");
		if (storedProcessesLocation == null) {
			storedProcessesLocation = defaultStoredProcessesLocation;
		} else {
			session.getLogger().info("User specified path in the VM Arguments::"+storedProcessesLocation);
		}

		FilterInterface filter = null;
		List processes = null ;
		Object searchFilter = null;
		String searchPathError = "";
		
		/*If keyWords are passed then search by name and keywords*/
		if (keyWords.size() > 0) {
			// Each keyword is turned into a string by concatenating it with an empty string, so a
			// null element is added as the text "null".
			searchFilter = new StoredProcessFilter("Name", 0, registeredSPName) ;
			Iterator iterator = keyWords.iterator();
			while(iterator.hasNext()) {
				String keyword = iterator.next()+"";
				((StoredProcessFilter)searchFilter).addKeyword(keyword);
			}
		} else {
			/* Get the Absolute Path to look up the Stored Process */
			String absolutePath = storedProcessesLocation+"/"+registeredSPName; 
			session.getLogger().info("Searching for the Stored Process::"+registeredSPName+
					" in path::"+absolutePath); 
			// Only the path branch fills searchPathError, so a failed keyword search logs no
			// location.
			searchPathError = "in the path "+absolutePath;
			// With the default location and a name such as MyProc, absolutePath is the default
			// folder followed by "/MyProc", resolved against the server's root folder.
			PathUrl pathURL = new PathUrl(server.getRootFolder().getPathUrl(), absolutePath);
			pathURL.setType(metadataTypeStoredProcess);
	        searchFilter = new PathFilter(pathURL,  (MetadataServerInterface)server);
		}
		
		processes = CorePlatformServices.getInformationService().search(
				user, (com.ralnoro.services.information.FilterInterface)searchFilter);
		
		// Unlike getStoredProcess, a null result is also treated as not found.
		if (null == processes || 0 == processes.size()) {
			session.getLogger().error(
					"process not found "+searchPathError+": "+registeredSPName, getClassname());
			throw new NoSuchElementException(registeredSPName);
		}
		if (processes.size() > 1) {
			session.getLogger().warn(
					"ignoring extra processes found: " + registeredSPName+". Found ["+processes.size()+"] processes.",
					getClassname());
		}
		if (!(processes.get(0) instanceof com.ralnoro.services.storedprocess.metadata.StoredProcessInterface)) {
			session.getLogger().error(
					"process isn't a stored process: " + registeredSPName,
					getClassname());
			throw new NoSuchElementException(registeredSPName);
		}
		com.ralnoro.services.storedprocess.metadata.StoredProcessInterface processMetadata =
				(com.ralnoro.services.storedprocess.metadata.StoredProcessInterface)processes.get(0);
		// Creates the service object without passing a session and returns it as the base
		// interface; createProcessRunner then decides which runner family fits its concrete type.
		return (StoredProcessBaseInterface) processMetadata.newServiceObject() ;
	}
}
