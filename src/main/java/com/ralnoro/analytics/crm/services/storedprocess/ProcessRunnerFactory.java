package com.ralnoro.analytics.crm.services.storedprocess;

import com.ralnoro.analytics.crm.services.JPSUtility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.PathFilter;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.StoredProcessBaseInterface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessFilter;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

/**
 * Creates ProcessRunners for stored processes looked up in the metadata server.
 *
 */
public class ProcessRunnerFactory {

	/**
	 * the name of the class
	 */
	private static String classname = ProcessRunnerFactory.class.getName();
	
	/**
	 * get the class's name
	 * 
	 * @return classname
	 */
	protected static String getClassname() {
		return classname;
	}
	
	/**
	 * the type of metadata object to search for
	 * when looking for the stored process
	 */
	private final static String metadataTypeStoredProcess = "StoredProcess";
	// This constant to log Searching path information and stroed process not found error message.
	private static Logger logger = Logger.getLogger(ProcessRunnerFactory.class);

	/**
	 * Folder that contains all the Stored Processes
	 */
	private final String storedProcessesLocation;

	/**
	 * the user context in which to operate 
	 */
	protected final UserContextInterface appContext;
	
	/**
	 * the session identifier
	 */
	protected final String sessionId;
	
	/**
	 * create a ProcessRunnerFactory
	 * 
	 * @param appContext the user context in which to operate
	 * @param sessionId the session identifier
	 * @param storedProcessesLocation the folder that contains the stored processes
	 */
	public ProcessRunnerFactory(UserContextInterface appContext, String sessionId,
			String storedProcessesLocation) {
		// storedProcessesLocation is only a fallback. The sas.ci.storedProcessPath system property
		// overrides it on every lookup.
		this.appContext = appContext;
		this.sessionId = sessionId;
		this.storedProcessesLocation = storedProcessesLocation;
	}

	/**
	 * Create a new ProcessRunner
	 * 
	 * @param processName the name of the registered Stored Process to run
	 * @param handler the results handler 
	 * @param serverName the name listed on the Desktop Logon for the server you want to run against
	 * @return the ProcessRunner instance
	 * @throws ServiceException
	 * @throws ConnectionFactoryException
	 * @throws RemoteException
	 */
	@SuppressWarnings("resource")
	public AbstractProcessRunner newProcessRunner(
			String processName,
			List<String> keyWords, 
			StoredProcessResultsHandler handler,
			String serverName,
			int numberOfLogLinesToReadAtATime) throws ServiceException, ConnectionFactoryException, RemoteException {
		// This overload opens its own connection and passes true, so the runner closes it on
		// destroy. The overload that takes a connection passes false and leaves closing to the
		// caller.
		ConnectionInterface conn = JPSUtility.getServerConnection(appContext, sessionId, serverName);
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
	
	/**
	 * Create a new ProcessRunner
	 * 
	 * @param processName the name of the registered Stored Process to run
	 * @param handler the results handler 
	 * @param conn the connection to use to run the process
	 * @return the ProcessRunner instance
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public AbstractProcessRunner newProcessRunner(
			String processName,
			List<String> keyWords,
			StoredProcessResultsHandler handler,
			ConnectionInterface conn,
			int numberOfLogLinesToReadAtATime) throws ServiceException, RemoteException {
		return createProcessRunner(processName, keyWords, handler, conn, false, numberOfLogLinesToReadAtATime);
	}

	/**
	 * Create a new ProcessRunner that does not need a connection
	 * <i>
	 * Do not use this to run SAS code as they will fail without
	 * a SAS Connection
	 * </i>
	 * @param processName the name of the registered Stored Process to run
	 * @param handler the results handler 
	 * @return the ProcessRunner instance
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public AbstractProcessRunner newProcessRunner(String processName,
			List<String> keyWords, StoredProcessResultsHandler handler, int numberOfLogLinesToReadAtATime) throws ServiceException, RemoteException {
		// With a null connection, doRun() executes the process without a connection and without
		// the connection lock.
		return createProcessRunner(processName, keyWords, handler, null, false, numberOfLogLinesToReadAtATime);
	}
	
	/**
	 * Create a new ProcessRunner
	 * 
	 * @param registeredSPName the name of the registered Stored Process to run
	 * @param handler the results handler 
	 * @param connection the OMR server connection on which to static pool 
	 * 			the stored process execution or null if no special server is required
	 * @param connectionCreated whether to close the connection on destroy
	 * @return the ProcessRunner instance
	 * @throws RemoteException 
	 * @throws ServiceException 
	 */
	protected AbstractProcessRunner createProcessRunner(
			String registeredSPName,
			List<String> keyWords,
			StoredProcessResultsHandler handler,
			ConnectionInterface connection,
			boolean connectionCreated,
			int numberOfLogLinesToReadAtATime) throws ServiceException, RemoteException {
				
		// Any negative other than -1 becomes -1, so -1 is the only negative value runners see.
		// Zero and positive values pass through unchanged.
		if (numberOfLogLinesToReadAtATime<0 && numberOfLogLinesToReadAtATime != -1) {
			numberOfLogLinesToReadAtATime = -1; // not allowed to be negative
		}
		// Lookup failures come from here: NoSuchElementException when nothing, or something other
		// than a stored process, is found, and ServiceException from the search itself.
		StoredProcessBaseInterface processInterface = getStoredProcessServiceObject(registeredSPName, keyWords);
		AbstractProcessRunner runner = null;
		if (processInterface != null) {
			if (processInterface instanceof StoredProcess2Interface) {
				runner = create92ProcessRunner((StoredProcess2Interface) processInterface, handler, connection, connectionCreated, numberOfLogLinesToReadAtATime);
			}
			else {
				throw new ServiceException("Unknown type of Service Object " + processInterface.getClass().getName());
			}
		}
		else {
			throw new ServiceException("Could not find Stored Process " + registeredSPName);
		}
		return runner;
	}

	/**
	* Create a SP 9.2 ProcessRunner of the registered code
	* 
	* @param processInterface the service interface of the 9.2 registered Stored Process to run
	* @param handler the results handler 
	* @param connection the OMR server connection on which to static pool 
	* 			the stored process execution or null if no special server is required
	* @param connectionCreated whether to close the connection on destroy
	* @return the ProcessRunner instance 
	* @throws RemoteException 
	* @throws ServiceException 
	*/
	private ProcessRunner2 create92ProcessRunner(StoredProcess2Interface processInterface, StoredProcessResultsHandler handler,
			ConnectionInterface connection, boolean connectionCreated, int numberOfLogLinesToReadAtATime) throws ServiceException, RemoteException {
		// The result type picks the runner subclass. Any value other than the three below raises
		// IllegalArgumentException, not ServiceException.
		int resultType = processInterface.getResultType();
		ProcessRunner2 runner = null;
		switch (resultType) {
			case 256: { // no result
				runner = new NoResultProcessRunner2(
						this.appContext,
						this.sessionId,
						processInterface,
						handler,
						connection,
						connectionCreated);
				break;
			}
			case 512: { // result set
				runner = new ResultSetProcessRunner2(
						this.appContext,
						this.sessionId,
						processInterface,
						handler,
						connection,
						connectionCreated);
				break;
			}
			case 1024: { // streaming result
				runner = new StreamingProcessRunner2(
						this.appContext,
						this.sessionId,
						processInterface,
						handler,
						connection,
						connectionCreated);
				break;
			}
			default: {
				throw new IllegalArgumentException("unhandled process result type: " + resultType);
			}
		}
		// Always true here, because every case assigns runner and the default throws.
		if (null!=runner) {
			runner.setNumberOfLogLinesToReadAtATime(numberOfLogLinesToReadAtATime);
		}
		return runner;
	}

	/**
	 * looks up the registered stored process in the metadata server and
	 * returns a new service object for it.
	 * 
	 * The stored process is searched by name and keywords when keywords are given,
	 * otherwise by its path below the stored processes folder.
	 * 
	 * @param registeredSPName the name of the registered Stored Process
	 * @param keyWords the keywords to search with
	 * @return the stored process service object
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public synchronized StoredProcessBaseInterface getStoredProcessServiceObject(String registeredSPName, List<String> keyWords) throws ServiceException, RemoteException {
		
		// The method is synchronized on this factory, so lookups through one factory run one at a
		// time.
		SessionContextInterface session = JPSUtility.getSession(appContext, sessionId);
		UserContextInterface user = session.getUserContext();
		
		// Only the first server of the user context is used and searched. An empty server list
		// throws here.
		ServerInterface server = (ServerInterface) user.getServers().get(0);
		logger.debug("#servers in list: " +  user.getServers().size());
		logger.debug("Server Name: " + server.getName() + " Protocol: " + server.getProtocol() + " Port: " + server.getPort());

		// Read on every lookup, so changing the property takes effect without recreating the
		// factory.
		String storedProcessesLocation =  System.getProperty("sas.ci.storedProcessPath");
		if (storedProcessesLocation == null) {
			storedProcessesLocation = this.storedProcessesLocation; 
		} else {
			logger.info("User specified path in the VM Arguments::" + storedProcessesLocation);
		}
		
		FilterInterface filter = null;
		List processes = null;

		// Stays empty for keyword searches, so the log and error messages then carry no path.
		String searchPathError = "";
		// Non-empty keywords switch to a search by name plus keywords that ignores the folder.
		// keyWords must not be null.
		if (keyWords.size() > 0) {
			filter = new StoredProcessFilter("Name", 0, registeredSPName);
			Iterator<String> iterator = keyWords.iterator();
			while (iterator.hasNext()) {
				String keyword = iterator.next();
				((StoredProcessFilter)filter).addKeyword(keyword);
			}
		}
		else {
			// For example, location "/Shared/SP" and name "Load" give "/Shared/SP/Load".
			String absolutePath = storedProcessesLocation + "/" + registeredSPName;
			logger.info("Searching for the Stored Process::" + registeredSPName + " in path::" + absolutePath);
			searchPathError = "in the path " + absolutePath;
			PathUrl pathURL = new PathUrl(server.getRootFolder().getPathUrl(), absolutePath);
			pathURL.setType(metadataTypeStoredProcess);
			filter = new PathFilter(pathURL, (MetadataServerInterface) server);
		}
		logger.debug("Filter: " + filter.getXMLSelectString() + " Type: " + filter.getType() + "XPathString:  " + filter.getXPathString());
		logger.debug("User: " + user.getName());

		try {
			processes = server.search(filter);
		}
		catch (ServiceException se) {
			// Logged and then rethrown unchanged.
			logger.error("ServiceException: " + se.getLocalizedMessage());
			// pass the specific error forward so the caller can decide what to do with it
			throw se;
		}
		
		// A null or empty result is reported as NoSuchElementException, which is unchecked and not
		// listed in the throws clause.
		if (null == processes || 0 == processes.size()) {
			logger.error("process not found " + searchPathError + ": " + registeredSPName);
			throw new java.util.NoSuchElementException(registeredSPName);
		}
		
		// Extra matches are only logged. The first one returned by the search is used.
		if (processes.size()>1) {
			logger.error("ignoring extra processes found: " + registeredSPName + ". Found [" + processes.size() + "] processes." );
		}
			
		logger.info("Found process " + searchPathError + ": "  + registeredSPName);
		if (processes.get(0) instanceof StoredProcessInterface) {
			StoredProcessInterface processMetadata = (StoredProcessInterface) processes.get(0);
			// The returned service object is the one ProcessRunner2 synchronizes on while setting
			// parameters.
			return (StoredProcessBaseInterface) processMetadata.newServiceObject();
		}
		logger.error("process isn't a stored process: " + registeredSPName);
		throw new java.util.NoSuchElementException(registeredSPName);
	}
}
