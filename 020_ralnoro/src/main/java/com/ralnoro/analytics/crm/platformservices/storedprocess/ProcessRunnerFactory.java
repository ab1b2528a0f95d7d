/*
 * Resolves a registered stored process by name, optionally narrowed by keywords, and wraps it in a
 * ProcessRunner whose result handling matches the process's declared result type. Lookup searches
 * metadata either with a keyword filter or by trying each configured folder path, and caches the
 * repository id it finds in a map shared by all factory instances. The three newProcessRunner
 * overloads differ only in where the connection comes from and whether the runner owns it. All of
 * them go through the protected createProcessRunner, which normalises the log-line count, looks up
 * the process and builds the runner.
 */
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
 * Convenience factory for getting ProcessRunner's.
 * 
 */
public class ProcessRunnerFactory {
	
	/**
	 * Class name used as the logger name in getLog.
	 */
	private static String classname = ProcessRunnerFactory.class.getName();
	
	/**
	 * Created lazily by getLog and kept per factory instance; stays null if creation fails.
	 */
	private Log _log = null;
	
	

    // keep a cache for speed
    private static Map<String, String> _spOMRIdByPath = new HashMap<String, String>(); 

    protected final UserContextInterface appContext;
    protected final String sessionId;
    
    protected static String getClassname() {
		return classname;
	}

	public ProcessRunnerFactory(final UserContextInterface appContext, final String sessionId) {
        this.appContext = appContext;
        this.sessionId = sessionId;
    }

    /**
     * Opens a connection to the named server and passes true as the connection-created flag,
     * handing ownership to the runner. If building the runner throws, the finally block closes the
     * connection here instead.
     */
    public AbstractProcessRunner newProcessRunner(String restrictToPath, final String processName, final List keyWords,
            final StoredProcessResultsHandler handler, final String serverName, int numberOfLogLinesToReadAtATime)
            throws ServiceException, ConnectionFactoryException, RemoteException {
        ConnectionInterface conn = JPSUtility.getServerConnection(appContext, sessionId, serverName);
        boolean ownedByRunner = false;
        try {
            AbstractProcessRunner runner = createProcessRunner(restrictToPath, processName, keyWords, handler, conn,
                    true, numberOfLogLinesToReadAtATime);
            // Set only after a runner is returned, so any exception from lookup or construction
            // leaves it false.
            ownedByRunner = true;
            return runner;
        } finally {
            if (!ownedByRunner) {
                conn.close();
            }
        }
    }

    public AbstractProcessRunner newProcessRunner(String restrictToPath, final String processName, final List keyWords,
            final StoredProcessResultsHandler handler, final ConnectionInterface conn, int numberOfLogLinesToReadAtATime)
            throws ServiceException, RemoteException {
        // The caller keeps ownership of conn; false tells the runner it did not create it.
        return createProcessRunner(restrictToPath, processName, keyWords, handler, conn, false, numberOfLogLinesToReadAtATime);
    }

    public AbstractProcessRunner newProcessRunner(String restrictToPath, final String processName, final List keyWords,
            final StoredProcessResultsHandler handler, int numberOfLogLinesToReadAtATime) throws ServiceException, RemoteException {
        // With no connection, the runner later uses getIWorkspace(), since ProcessRunner picks the
        // first non-null of the two.
        return createProcessRunner(restrictToPath, processName, keyWords, handler, null, false,numberOfLogLinesToReadAtATime);
    }

    protected AbstractProcessRunner createProcessRunner(String restrictToPath, final String registeredSPName, final List keyWords,
            final StoredProcessResultsHandler handler, final ConnectionInterface connection,
            boolean connectionCreated, int numberOfLogLinesToReadAtATime) throws ServiceException, RemoteException {
    	
    	// Any negative count other than -1 becomes -1; for example -5 becomes -1, while 0 and
    	// positive values pass through unchanged to the runner.
    	if (numberOfLogLinesToReadAtATime < 0 && numberOfLogLinesToReadAtATime != -1) {
    		numberOfLogLinesToReadAtATime = -1;
    	}
    	
        StoredProcessBaseInterface processInterface =
            getStoredProcessServiceObject(restrictToPath, registeredSPName, keyWords);
        // A failed lookup normally throws NoSuchElementException; this check covers a null service
        // object from a found entry.
        if (processInterface == null) {
            throw new ServiceException("Could not find Stored Process " + registeredSPName);
        }
        AbstractProcessRunner runner = createProcessRunner(processInterface, handler, connection, 
        		connectionCreated);
        if (null != runner) {
        	runner.setNumberOfLogLinesToReadAtATime(numberOfLogLinesToReadAtATime);
        }
        return runner;
    }

    private ProcessRunner createProcessRunner(StoredProcessBaseInterface processInterface,
            final StoredProcessResultsHandler handler, final ConnectionInterface connection,
            boolean connectionCreated) throws ServiceException, RemoteException {
        int resultType = 0;
        // When an object implements both interfaces, the first check wins; any other object is
        // rejected before a runner is built.
        if (processInterface instanceof StoredProcessInterface) {
            resultType = ((StoredProcessInterface) processInterface).getResultType();
        } else if (processInterface instanceof StoredProcess2Interface) {
            resultType = ((StoredProcess2Interface) processInterface).getResultType();
        }else {
            throw new ServiceException("Unknown type of Service Object "
                    + processInterface.getClass().getName());
        }

        short runnerType = ProcessRunner.RESULT_TYPE_NONE;
        // Maps result type codes to runner constants: 256 to none, 512 to package, 1024 to stream.
        // Any other code throws IllegalArgumentException, so the default set above is never used
        // on its own.
        switch (resultType) {
            case 256:
                runnerType = ProcessRunner.RESULT_TYPE_NONE;
                break;

            case 512:
                runnerType = ProcessRunner.RESULT_TYPE_PACKAGE;
                break;

            case 1024:
                runnerType = ProcessRunner.RESULT_TYPE_STREAM;
                break;
            default:
                throw new IllegalArgumentException("unhandled process result type: " + resultType);
        }
        // connection may be null, and connectionCreated tells the runner whether it owns it.
        return new ProcessRunner(appContext, sessionId, processInterface, handler, connection,
                connectionCreated, runnerType);
    }

    public StoredProcessBaseInterface getStoredProcessServiceObject(String restrictToPath, String registeredSPName, 
    								List<String> keyWords)
            throws  ServiceException, RemoteException {
        SessionContextInterface session = JPSUtility.getSession(appContext, sessionId);
        if (null == keyWords) {
            keyWords = new ArrayList<String>(0);
        }
        UserContextInterface user = session.getUserContext();
        // Only the first server of the user is used; it supplies the metadata root for path
        // searches, and an empty list throws here.
        ServerInterface server = (ServerInterface)user.getServers().get(0);
        // A null path falls back to a fixed default folder; Constants.getStoredProcessPaths turns
        // it into the locations tried, in array order.
        restrictToPath = 
        	(null == restrictToPath) ?
        			"/System/Applications/SAS Customer Intelligence/Campaign Management/Application SAS Code" :
        			restrictToPath;
        String[] storedProcessLocations = Constants.getStoredProcessPaths(restrictToPath);
        FilterInterface filter = null;
        List processes = null;
        String searchPathError = "";
        com.ralnoro.services.storedprocess.metadata.StoredProcessInterface rv = null;
        String reposId = null;
        String cacheKey = null;
        // pathIdx picks the location tried next. Each miss without a cached id advances it, so in
        // keyword mode too the number of locations caps the attempts before
        // NoSuchElementException.
        int pathIdx = 0, maxPathIdx = storedProcessLocations.length;
        // The loop ends once reposId is non-null, which happens only after a search returns a
        // stored process; a miss clears reposId again or throws.
        while (null == reposId) {
            if (keyWords.size() > 0) {
                if (null == cacheKey) {
                    List<String> copyOfList = new ArrayList<String>(keyWords);
                    Collections.sort(copyOfList);
                    // Sorting a copy makes the key independent of keyword order and leaves the
                    // caller's list untouched; for example keywords [b, a] and name X give "[a,
                    // b]/X".
                    cacheKey = copyOfList.toString() + "/" + registeredSPName;
                }
                String filterKey; 
                String filterValue;
                // The cache read and the filter choice happen under one lock; a cached id switches
                // the filter from Name to Id.
                synchronized (_spOMRIdByPath) {
                    reposId = _spOMRIdByPath.get(cacheKey);
                    filterKey = (null == reposId) ? "Name" : "Id";
                    filterValue = (null == reposId) ? registeredSPName : reposId;
                }
                StoredProcessFilter spFilter = new StoredProcessFilter(filterKey, 0, 
                		filterValue);
                filter = spFilter;
                for (String keyword : keyWords) {
                    // Null keywords are skipped rather than added to the filter.
                    if (null != keyword) {
                        spFilter.addKeyword(keyword);
                    }
                }
            } else {
                String storedProcessesLocation = storedProcessLocations[pathIdx];
                String absolutePath = storedProcessesLocation + "/" + registeredSPName;
                // Path mode keys the cache by full path, for example location L and name X give
                // "L/X", so the same name in different locations gets separate entries.
                cacheKey = absolutePath;
                synchronized (_spOMRIdByPath) {
                    reposId = _spOMRIdByPath.get(cacheKey);                    
                }
                if (null == reposId) {
                    getLog(session).debug("Searching for the Stored Process::"+registeredSPName+" in path::"+absolutePath);
                    searchPathError = "in the path "+absolutePath;
                    // Without a cached id, searches under the server's root folder for a
                    // StoredProcess object at exactly that path.
                    PathUrl pathURL  = new PathUrl(server.getRootFolder().getPathUrl(), absolutePath) ;
                    pathURL.setType("StoredProcess");                     
                    filter = new PathFilter(pathURL, (MetadataServerInterface)server) ;
                } else {
                    filter = new StoredProcessFilter("Id", 0, reposId);
                }
            }
            processes = CorePlatformServices.getInformationService().search(user, filter);
            if (processes == null || 0 == processes.size()) {
                // A cached id that now finds nothing is treated as stale: it is removed and the
                // same location is searched again without advancing pathIdx.
                if (null != reposId) {
                    getLog(session).warn("ProcessID " + reposId + " not found, re-trying the slow way.");
                    synchronized (_spOMRIdByPath) {
                        _spOMRIdByPath.remove(cacheKey);
                        reposId = null;
                        filter = null;
                    }
                } else {
                    // A miss without a cached id moves on to the next location; after the last one
                    // it logs and throws NoSuchElementException with the process name.
                    if (++pathIdx >= maxPathIdx) {
                        getLog(session).error("process not found " + searchPathError + ": " + registeredSPName);
                        throw new NoSuchElementException(registeredSPName);
                    } else {
                        reposId = null;
                        filter = null;
                    }
                }
            } else {
                // Several matches are tolerated: only the first is used, and the count is logged.
                if (processes.size() > 1) {
                    getLog(session).warn("ignoring extra processes found: " + registeredSPName
                            + ". Found [" + processes.size() + "] processes.");
                }
                if (processes
                        .get(0) instanceof com.ralnoro.services.storedprocess.metadata.StoredProcessInterface) {
                    rv =
                        (com.ralnoro.services.storedprocess.metadata.StoredProcessInterface) processes.get(0);
                    // A null reposId here means the match came from a name or path search, so its
                    // id is cached, which also ends the loop; after a cache hit the id is already
                    // set.
                    if (null == reposId) {
                        reposId = rv.getReposId();
                        synchronized (_spOMRIdByPath) {
                            _spOMRIdByPath.put(cacheKey, reposId);
                        }
                    }
                } else {
                    // A match of any other type ends the lookup at once rather than trying further
                    // locations.
                    getLog(session).error("process isn't a stored process: " + registeredSPName);
                    throw new NoSuchElementException(registeredSPName);
                }
            }
        }
        // A new service object is built from the metadata entry on every call; only the repository
        // id is cached.
        return (StoredProcessBaseInterface) ((null == rv) ? null : rv.newServiceObject());
    }

	public Log getLog(SessionContextInterface sci) {
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = getClassname();
            try {
                // The logger is bound to the session's entity key; any exception is swallowed and
                // _log stays null, so the next call tries again.
                _log = ls.getLog(new SID(sci.getEntityKey()), className);
            } catch (Exception e) {
                //do nothing
            }
        }
        return _log;
    }
}
