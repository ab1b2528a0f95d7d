package com.ralnoro.analytics.crm.platformservices.storedprocess;

import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.platformservices.JPSUtility;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.ci.services.common.Constants;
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

import edu.emory.mathcs.backport.java.util.Collections;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Provides connection to SAS server, per user. If no connection exists then it
 * is created. Also, provides access to particular process.
 */
public class ProcessRunnerFactory {

	private static String classname = ProcessRunnerFactory.class.getName();

	protected static String getClassname() {
		return classname;
	}

	/**
	 * Created lazily by getLog; it stays null when creating the log fails, and getLog then returns
	 * null.
	 */
	private Log _log = null;

	/**
	 * Maintains a static map of cache keys (stored-process paths or keyword
	 * lists with the process name) to repository ids. This map is used to find
	 * the id as fast as possible, without searching the metadata server by
	 * path or name, for any given, previously found, stored process.
	 */
	private static Map<String/* cache key */, String/* repository id */> _spOMRIdByPath = new HashMap<String, String>();

	// also protected, to make inheritance easier:
	protected final UserContextInterface appContext;
	protected final String sessionId;

	public ProcessRunnerFactory(final UserContextInterface appContext,
			final String sessionId) {
		this.appContext = appContext;
		this.sessionId = sessionId;
	}

	public AbstractProcessRunner newProcessRunner(final String restrictToPath,
			final String processName, final List keyWords,
			final StoredProcessResultsHandler handler,
			final String serverName, final int numberOfLogLinesToReadAtATime)
			throws ServiceException, ConnectionFactoryException, RemoteException {
		final ConnectionInterface conn = JPSUtility.getServerConnection(
				this.appContext, this.sessionId, serverName);
		// The connection is opened for this call, so the runner is told to close it on destroy.
		// If no runner is made, it is closed here.
		boolean ownedByRunner = false;
		try {
			final AbstractProcessRunner runner = this.createProcessRunner(restrictToPath, processName, keyWords, handler, conn, true, numberOfLogLinesToReadAtATime);
			ownedByRunner = true;
			return runner;
		} finally {
			if (!ownedByRunner) {
				conn.close();
			}
		}
	}

	public AbstractProcessRunner newProcessRunner(final String restrictToPath,
			final String processName, final List keyWords,
			final StoredProcessResultsHandler handler,
			final ConnectionInterface conn, final int numberOfLogLinesToReadAtATime)
			throws ServiceException, RemoteException {
		// The caller keeps ownership of this connection; the runner will not close it.
		return this.createProcessRunner(restrictToPath, processName, keyWords,
				handler, conn, false, numberOfLogLinesToReadAtATime);
	}

	public AbstractProcessRunner newProcessRunner(final String restrictToPath,
			final String processName, final List keyWords,
			final StoredProcessResultsHandler handler, final int numberOfLogLinesToReadAtATime)
			throws ServiceException, RemoteException {
		// this version of the call has no server preferences,
		// so use defaults to ensure straight-forward OMA lookup
		return this.createProcessRunner(restrictToPath, processName, keyWords,
					 handler, null, false, numberOfLogLinesToReadAtATime);
	}

	/**
	 * @param restrictToPath
	 *            path limit that the caller would like to place on yielding the
	 *            process, or 'null'.
	 * @param registeredSPName
	 *            repository name of the stored process requested
	 * @param handler
	 *            asynchronous handler for results from this process
	 * @param connection
	 *            service connection to the server where this process should
	 *            run, or 'null' if the default is preferred
	 * @param connectionCreated
	 *            true if this connection was created just for this call (as
	 *            opposed to only using one already in memory), false otherwise
	 * @param numberOfLogLinesToReadAtATime
	 * 			  specified number of lines are read from the log, -1 indicates all lines from the last read string are retrieved
	 */
	protected AbstractProcessRunner createProcessRunner(String restrictToPath,
			final String registeredSPName, final List keyWords,
			final StoredProcessResultsHandler handler,
			final ConnectionInterface connection, final boolean connectionCreated,
			int numberOfLogLinesToReadAtATime)
			throws ServiceException, RemoteException {
		// Any negative value other than -1 becomes -1, e.g. -5 becomes -1. Zero and positive
		// values are kept.
		if (numberOfLogLinesToReadAtATime < 0 && numberOfLogLinesToReadAtATime != -1) {
			// if value other than -1 is specified and is less than 0 then
			// number of lines are read from the last endpoint
			numberOfLogLinesToReadAtATime = -1;
		}
		final StoredProcessBaseInterface processInterface = this
				.getStoredProcessServiceObject(restrictToPath,
						registeredSPName, keyWords);
		if (processInterface == null)
			throw new ServiceException("Could not find Stored Process "
					+ registeredSPName);
		final AbstractProcessRunner runner =
				this.createProcessRunner(processInterface, handler,
						connection, connectionCreated);
		if ( null != runner ) runner.setNumberOfLogLinesToReadAtATime(numberOfLogLinesToReadAtATime);
		return runner;
	}

	// get a runner for the given process interface and handler
	private ProcessRunner createProcessRunner(
			final StoredProcessBaseInterface processInterface,
			final StoredProcessResultsHandler handler,
			final ConnectionInterface connection,
			final boolean connectionCreated) throws ServiceException,
			RemoteException {
		// otherwise we need to find the type somehow:
		int resultType = 0;
		// The result type comes from either process interface; any other implementation is
		// rejected.
		if (processInterface instanceof StoredProcessInterface) {
			resultType = ((StoredProcessInterface) processInterface)
					.getResultType();
		} else if (processInterface instanceof StoredProcess2Interface) {
			resultType = ((StoredProcess2Interface) processInterface)
					.getResultType();
		} else {
			throw new ServiceException("Unknown type of Service Object "
					+ processInterface.getClass().getName());
		}
		short runnerType = ProcessRunner.RESULT_TYPE_NONE;
		// 512 maps to a package, 256 to none and 1024 to a stream. Any other value throws before a
		// runner is created.
		switch (resultType) {
			case 512 : {
				runnerType = ProcessRunner.RESULT_TYPE_PACKAGE;
				break;
			}
			case 256 : {
				runnerType = ProcessRunner.RESULT_TYPE_NONE;
				break;
			}
			case 1024 : {
				runnerType = ProcessRunner.RESULT_TYPE_STREAM;
				break;
			}
			default :
				throw new IllegalArgumentException("unhandled process result type: " + resultType);
		}
		return new ProcessRunner(this.appContext, this.sessionId, processInterface, handler, connection, connectionCreated, runnerType);
	}

	public StoredProcessBaseInterface getStoredProcessServiceObject(
			final String restrictToPath, final String registeredSPName,
			List<String> keyWords) throws ServiceException, RemoteException {
		final SessionContextInterface session = JPSUtility.getSession(this.appContext, this.sessionId);
		// A null list is treated as empty, so the lookup goes by path.
		if (null == keyWords)
			keyWords = new ArrayList<String>(0);
		final UserContextInterface user = session.getUserContext();
		// The user context must hold at least one server; the first one supplies the root folder
		// for path searches.
		final ServerInterface server = (ServerInterface) user.getServers().get(0);
		// if the location restriction is not provided, use the application code
		// path, for safety:
		final String defaultPath = 
				null == restrictToPath ? "/System/Applications/SAS Customer Intelligence/Campaign Management/Application SAS Code" : restrictToPath;
		// Candidate folders are derived from defaultPath and searched in order until one yields
		// the process.
		final String[] storedProcessLocations = Constants.getStoredProcessPaths(defaultPath);
		FilterInterface filter = null;
		List processes = null;
		String searchPathError = "";

		com.ralnoro.services.storedprocess.metadata.StoredProcessInterface rv = null;
		String reposId = null;
		String cacheKey = null;
		int pathIdx = 0;
		int maxPathIdx = storedProcessLocations.length;
		// The loop exits only after rv is set from a successful search, or by throwing. A cached
		// id that is found and a fresh one both leave reposId non-null.
		while ( null == reposId ) {
			if (keyWords.size() > 0) // keywords take precedence over paths:
			{
			
				if ( null == cacheKey ) 
				{
					// sort the keywords so the cache key does not depend on their order
					final List<String> copyOfList = new ArrayList<String>(keyWords);
					// Sorting a copy makes keywords [b, a] with name X give the same key as [a,
					// b]: "[a, b]/X".
					Collections.sort(copyOfList);
					cacheKey = copyOfList.toString() + '/' + registeredSPName;
				}

				final String filterKey;
				final String idOrName;
				// check the cache for an ID lookup:
				synchronized (ProcessRunnerFactory._spOMRIdByPath) {
					// The lookup and the choice of filter happen under the map's lock. A cached id
					// selects an Id search, otherwise a Name search.
					reposId = ProcessRunnerFactory._spOMRIdByPath.get(cacheKey);
					filterKey = null == reposId ? /*
																 * no value
																 * yet, so we
																 * need a name
																 * search:
																 */"Name"
							:
							/* an ID was found, and it likely will be better: */"Id";
					idOrName = null == reposId ?
					// only include the name if we don't yet have an ID
							registeredSPName : reposId;
				}
				final String filterValue = idOrName;
				final StoredProcessFilter spFilter = new StoredProcessFilter(
						/* use the key we just selected */filterKey,
						0,
						/* and whatever the value we selected turned out to be */
						filterValue);
				filter = spFilter;
				for (final String keyword : keyWords) {
					if (null != keyword)
						spFilter.addKeyword(keyword);
				}
			} 
			else 
			{
				// Each folder joined with the name, e.g. "/A" and "X" give "/A/X", is both the
				// search path and the cache key.
				final String storedProcessesLocation = storedProcessLocations[pathIdx];
				final String absolutePath = storedProcessesLocation + "/"
						+ registeredSPName;
					
				cacheKey = absolutePath;
				synchronized (ProcessRunnerFactory._spOMRIdByPath) 
				{
					reposId = ProcessRunnerFactory._spOMRIdByPath
							.get(cacheKey);
				}
				if (null == reposId)
				{
					/*
					 * only need to log on level 1 because the applicationcode
					 * path might not yet be correct:
					 */
					getLog(session).debug(
							"Searching for the Stored Process::"
							+ registeredSPName + " in path::"
							+ absolutePath);
					searchPathError = "in the path " + absolutePath;
					final PathUrl pathURL = new PathUrl(
							server.getRootFolder().getPathUrl(), absolutePath);
					pathURL.setType("StoredProcess");
					// Searches only for StoredProcess objects at that path under the server's root
					// folder.
					filter = new PathFilter(pathURL, (MetadataServerInterface) server);
				} 
				else
				{
					// note: use reposId just this once
					filter = new StoredProcessFilter(
							/* use the ID */"Id",
							0,
							/* and whatever the value we selected turned out to be */reposId);
				}
			}
			processes = CorePlatformServices.getInformationService().search(user, filter);
			if (null == processes || 0 == processes.size() ) 
			{
				if (null != reposId)
				{
					// the cached ID was not found: remove it from the cache and retry with a full search
					getLog(session).warn("ProcessID " + reposId + " not found, re-trying the slow way.");
					synchronized (_spOMRIdByPath)
					{
						// A stale id is dropped, and the same key is searched again by name or
						// path without advancing pathIdx.
						_spOMRIdByPath.remove(cacheKey);
						reposId = null;
						filter = null;
					}
					continue;
				}
				else
				{
					// directory didn't work, keep looking:
					pathIdx++;
					// A keyword search that finds nothing also advances pathIdx, so it is repeated
					// until the path count is used up. The last miss throws with the process name.
					if (pathIdx >= maxPathIdx)
					{
						getLog(session).error("process not found " + searchPathError + ": " + registeredSPName);
						throw new NoSuchElementException(registeredSPName);
					}
					else
					{
						// re-set repos ID, filter:
						reposId = null;
						filter = null;
						continue;
					}
				}
			}
			// if we get to here, then processes is valid and there is at least 1...
			if (processes.size() > 1) 
			{
				// Only the first hit is used; the count is logged so duplicates can be traced.
				getLog(session).warn(
						"ignoring extra processes found: " + registeredSPName
						+ ". Found [" + processes.size()
						+ "] processes.");
			}
			/*
			 * XXX: always assume we get the first one, and infer the
			 * rest...
			 */
			if (!(processes.get(0) instanceof com.ralnoro.services.storedprocess.metadata.StoredProcessInterface)) 
			{
				// The first hit must be a metadata stored process; later hits are not tried.
				getLog(session).error(
						"process isn't a stored process: "
								+ registeredSPName);
				throw new NoSuchElementException(registeredSPName);
			}
			// only regular exit point from the loop:
			rv = (com.ralnoro.services.storedprocess.metadata.StoredProcessInterface) processes.get(0);
			// Only ids found by a name or path search are cached. A hit from a cached id leaves
			// the map unchanged.
			if (null == reposId) 
			{
				reposId = rv.getReposId();
				synchronized (ProcessRunnerFactory._spOMRIdByPath) 
				{
					ProcessRunnerFactory._spOMRIdByPath.put(cacheKey, reposId);
				}
			}
		}
		
		// rv is always set when the loop ends, so a new service object is always returned.
		return null == rv ? null : (StoredProcessBaseInterface) rv.newServiceObject();
	}

	public Log getLog(final SessionContextInterface sci) {
		if (this._log == null) {
			final LoggingService ls = LoggingService.getInstance();
			final String className = ProcessRunnerFactory.getClassname();
			// Failure is swallowed, so the next call tries again and null is returned meanwhile.
			try {
				this._log = ls.getLog(new SID(sci
						.getEntityKey()), className);
			} catch (final Exception e) {
			}
		}
		return this._log;
	}
}
