/*
 * Rewrites the directory path stored in export definitions of a fixed set of output types, whether
 * the definition stands alone, is embedded in a communication definition, or sits in an export or
 * communication node of a campaign flow. execute checks the arguments, logs in, optionally
 * confirms that the new directory exists, then visits each included business context in name
 * order. For each context, candidates go to a thread pool; each worker borrows a pooled execution
 * context, rewrites paths through updatePath, saves unless in test mode, and queues an
 * ExecutionMessage that handleResults logs on the main thread. Locks on candidates are released
 * before loading, and locks in the touched contexts are released again at the end.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.persistence.client.LockedObjectConciseInfoDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.ExecutionContextManager;
import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.analytics.crm.util.ThreadLocalUserContextProvider;
import com.ralnoro.analytics.crm.util.UtilityExecutor;
import com.ralnoro.analytics.crm.util.client.storedprocess.UtilPathExistsStoredProcess;
import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.services.CIJavaSession;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;
import com.ralnoro.ci.services.common.session.UniqueClientTypeHolder;
import com.ralnoro.ci.services.common.session.UniqueJavaClientID;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import org.springframework.security.authentication.BadCredentialsException;

/**
 * A utility for updating paths of export definitions contained in:
 * <li>export definitions</li>
 * <li>campaigns</li>
 * <li>communication definitions</li>
 */
public class UpdateExportPaths extends Utilities implements MAUtility {

    /**
     * Default and fallback for _oscLimit. It is applied when the count option is absent, cannot be
     * parsed, or is zero or negative. The value reaches the pooled ExecutionContextManager as its
     * first constructor argument.
     */
    public static final int DEFAULT_OBJECTLIMIT = Integer.MAX_VALUE;
    
    /**
     * Operation name inserted into the help text for the user-action option and into the message
     * printed when the remote configuration interface is missing.
     */
    private static final String OP_NAME = "UpdateExportPaths";

    /**
     * Type keys carried by each ExecutionMessage and used to look up a counter in _seqNumbers.
     * handleResults uses that counter to number finished objects of each kind separately.
     */
    private static final String CAMPAIGN = "CAMPAIGN";
    
    private static final String EXPORTDEFN = "EXPORTDEFN";
    
    private static final String COMMDEFN = "COMMDEFN";
    
    /**
     * Key for released locks. Unlike the three object keys, its counter is not reset per business
     * context; it is reset at the start of each unlockObjects call instead.
     */
    private static final String LOCKEDOBJ = "LOCKEDOBJ";

    /**
     * The metadata server, set from the calling parameters.
     */
    private String _metaServer = null;

    /**
     * The metadata port, set from the calling parameters.
     */
    private Integer _metaPort = 8561;
    
    /**
     * The metadata domain, set from the calling parameters.
     */
    private String _metaDomain = "DefaultAuth";
    
    /**
     * This tells the utility when to stop trying to reconnect.
     */
    private int _oscLimit = DEFAULT_OBJECTLIMIT;

    /**
     * Sets both the core and the maximum size of the worker pool. An unparsable value becomes -1,
     * which the argument check then reports as an invalid thread count.
     */
    private int _numThreads = 1;
    
    /**
     * When set to true, the utility stops before taking any action.
     */
    private boolean _dontdoit = false;

    /**
     * Set when only the usage help was requested; the utility then exits
     * without taking action.
     */
    private boolean _helpOnly = false;

    /**
     * If you are logging the actions into a text file, the file name goes here.
     */
    private String _logFileName = null;

    /**
     * An array of business context names that might have Export Definitions
     * affected by this utility.
     */
    private String[] _bcArray = null;
    
    /**
     * An old path value to replace in all matching paths.
     */
    private String _oldFilePath = "";
    
    /**
     * A new path value to replace in all paths having old path values to
     * replace.
     */
    private String _newFilePath = "";
    
    /**
     * When set to true, every path that starts with the old path followed by
     * a forward slash "/" or backward slash "\" gets the new path as its
     * prefix, so child directories are also replaced. When set to false, only
     * paths equal to the old path are replaced.
     */
    private boolean _matchRootPath = false;

    /**
     * When set to true, validates the new path exists prior to making
     * any changes to export paths.
     */
    private boolean _validatePath = false;
    
    /**
     * When set to true, sweeps all lockable objects and unlocks them. When set
     * to false, only unlocks lockable objects from the business contexts being
     * updated.
     */
    private boolean _unlockAll = false;

    /**
     * When set to true, it will update export paths in export definitions
     * ONLY for selected business contexts. This is the default. When set to
     * false, skip update export path for export definitions.
     */
    private boolean _exportDefs = true;
    
    /**
     * When set to true, it will update all export paths in communication
     * definitions ONLY for selected business contexts. This is the default.
     * When set to false, skip update export path for communication definitions.
     */
    private boolean _commDefs = true;
    
    /**
     * When set to true, it will update all export paths in export nodes and
     * communication nodes ONLY for selected business contexts. This is the
     * default. When set to false, skip update export path for campaigns.
     */
    private boolean _campaigns = true;

    /**
     * When set to true, matching paths are reported but no object is saved
     * and no lock is released.
     */
    private boolean _test = false;

    /**
     * Created in initializeServices. It serves the app-server login, business context switches,
     * lock listing, and the user context that the keep-alive task touches. It is closed in
     * execute's finally block.
     */
    private Connection _conn = null;
    
    /**
     * Session id of the logged-in _user. Concise-list and lock queries use it, while workers use
     * the SID of their own borrowed execution context.
     */
    private SID _sid;

    /**
     * Execution context taken in initializeServices, whose user context is bound to the main
     * thread. At the end of execute it is disconnected and its remote session is logged out.
     */
    private ExecutionContext _mainContext = null;
    
    /**
     * Shared by every batch of runnables. waitForCompletion and takeNextFinishedLog poll its
     * isDone to tell when a batch has drained.
     */
    private UtilityExecutor _executorService;

    /**
     * Lends one execution context to each worker task, which returns it in its finally block. Its
     * contexts are disposed when execute finishes.
     */
    private ExecutionContextManager _contextManager;
    
    /**
     * Each runnable adds its message here in its finally block. The main thread drains the queue
     * through takeNextFinishedLog, so output from pool threads is logged in completion order.
     */
    private final BlockingQueue<ExecutionMessage> _executionResults = new LinkedBlockingQueue<ExecutionMessage>();

    /**
     * Filled in execute before any work starts. Afterwards only the AtomicInteger values change,
     * so worker results can be numbered without changing the map.
     */
    private Map<String, AtomicInteger> _seqNumbers = new HashMap<String, AtomicInteger>();

    /**
     * A context gets an entry once the switch to it succeeds. Workers increment it after each load
     * call that returns, so a count above zero marks the context for the final lock release pass.
     */
    private Map<String, AtomicLong> _updatedBCs = new HashMap<String, AtomicLong>();

    /**
     * Daemon timer, so it cannot keep the JVM alive by itself. It is cancelled in execute's
     * finally block.
     */
    private final Timer _keepAliveTimer = new Timer(true);

    private boolean _needsPostUnlock = false;
    
    /**
     * A collection of output types that represent exports to UNC paths, that is,
     * with a "Path" value.
     */
    private static List<Integer> _outputTypes = new ArrayList<Integer>();
    
    static{
        // Output type codes whose export definitions are treated as having a path.
        // filterExportPath, updatePath and the embedded-export loops all test membership with
        // contains on boxed Integer values.
        _outputTypes.add(Integer.valueOf("7"));
        _outputTypes.add(Integer.valueOf("6"));
        _outputTypes.add(Integer.valueOf("2"));
        _outputTypes.add(Integer.valueOf("4"));
        // Runs once when the class is initialized, before any instance is built or any argument is
        // parsed.
        ThreadLocalUserContextProvider.initCIServices();
    }

    /**
     * Options recognised by GetOpt; the switch in parseArgsImpl maps each one to a field.
     * Constants without a case there, such as USERACTION, are accepted but change nothing.
     */
    private enum Arguments  {
        HELP, USERACTION, METASERVER, METAPORT, METADOMAIN, LOGFILE, THREADS, OSCCOUNT,
        BCLIST, USERID, PASSWORD, OLDPATH, NEWPATH, MATCHROOTPATH, VALIDATEPATH, UNLOCKALL,
        NOEXPORTDEFS, NOCOMMDEFS, NOCAMPAIGNS, TEST, DEBUG
    };

    /**
     * One buffer per thread. Pool threads clear it at the start of each task and hand its text to
     * the main thread through an ExecutionMessage. On the main thread it holds output produced
     * before the log file is opened.
     */
    private final ThreadLocal<StringBuilder> _logBuffer = new ThreadLocal<StringBuilder>() {
        @Override protected StringBuilder initialValue() {
            return new StringBuilder();
        }
    };

    
    /**
     * Unless replaced, a thread's logger writes into that thread's _logBuffer. parseArgsImpl swaps
     * in a file-backed log for the main thread only, so worker output reaches the real log only by
     * way of handleResults.
     */
    private ThreadLocal<UtilityLog> _logger = new ThreadLocal<UtilityLog>() {
        @Override protected UtilityLog initialValue() {
            return new UtilityLog(new StringBuilderOutputStream(_logBuffer.get()));
        }
    };

    /**
     * Worker task that releases one lock on a borrowed execution context and reports the object's
     * folder path for numbered logging.
     */
    private class UnlockRunnable implements Runnable{
        private LockedObjectConciseInfoDO _lockConciseInfoDO;

        public UnlockRunnable(LockedObjectConciseInfoDO conciseInfoDO) {
            this._lockConciseInfoDO = conciseInfoDO;
        }

        public void run() {
            final com.ralnoro.analytics.crm.util.StopWatch watch =
                    new com.ralnoro.analytics.crm.util.StopWatch();
            watch.start();
            // Pool threads are reused, so text left over from the previous task is discarded
            // before this task logs anything.
            _logBuffer.get().setLength(0);
            ExecutionContext context = null;
            ExecutionMessage execMsg = new ExecutionMessage();

            try {
                if (isDebug()) {
                    // The hexadecimal hash of the thread's authentication client, or FFFFFFFF when
                    // none is set, shows in debug output whether threads share one client.
                    final int hashCode = null == AuthenticationClientHolder.get() ? -1 : AuthenticationClientHolder.get().hashCode();
                    getLogger().logMessage("   DEBUG: on thread [" + Thread.currentThread().getName() + "] with AuthClient: " + Integer.toHexString(hashCode).toUpperCase());
                }

                // Drops service state bound to this reused thread by an earlier task before a
                // fresh context is bound.
                ServiceContext.clear();

                // The borrowed context is bound as this thread's business-factory parent and user
                // context. The outer finally block returns it to the manager.
                context = _contextManager.getExecutionContext(true, getLogger());
                if (null != context) {
                    context.setBusinessFactoryParentContext();
                    final UserContextInterface uci =  context.getDirectUserContext();
                    ThreadLocalUserContextProvider.setUserContext(uci);
                }
                
                try {
                    // unlockObject logs its own failures, so the name is still recorded after a
                    // failed release. The name comes from toAbsolutePath, for example folder
                    // \Shared\Exports and name Q1 give /Shared/Exports/Q1.
                    unlockObject(context, _lockConciseInfoDO);
                    execMsg.setType(LOCKEDOBJ);
                    execMsg.setName(toAbsolutePath(_lockConciseInfoDO.getFolderDO(), _lockConciseInfoDO.getName()));
                } finally {
                    // The parent binding is cleared inside the inner finally block, so it is gone
                    // before the context goes back to the pool.
                    if (null != context)
                        context.clearBusinessFactoryParentContext();
                }
                
            } catch (final Exception e) {
                // The exception is carried to the main thread, which logs it through its own
                // logger.
                execMsg.setLogException(e);
            } finally {
                if (_contextManager != null && context != null)
                    _contextManager.returnExecutionContext(context);

                if (isDebug()) {
                    watch.stop();
                    getLogger().logMessage("   DEBUG: " + getResource("Utilities.elapsedTime.fmt.txt", watch.toString()));
                }
                // Trailing CR and LF characters are stripped so the raw log shows no blank lines;
                // "done\r\n" becomes "done". Characters before the last non-newline are kept.
                final StringBuilder b = _logBuffer.get();
                while (b.length() > 0) {
                    final char c = b.charAt(b.length() - 1);
                    if (c != '\r' && c != '\n')
                        break;

                    b.setLength(b.length() - 1);
                }

                execMsg.setLogMessage(b.toString());
                // Queued last, after the log text is set. takeNextFinishedLog counts on every
                // submitted task leaving one message.
                _executionResults.add(execMsg);
            }
            
        }

    }
    
    /**
     * Worker task with the same context lifecycle as UnlockRunnable. It dispatches on the concrete
     * concise type to the matching update method and records the type key for numbering.
     */
    private class ExportPathsRunnable implements Runnable {
        
        private CIConciseInfoDO _conciseInfoDO;
        private String _bcName;
        
        public ExportPathsRunnable(CIConciseInfoDO conciseInfoDO, String bcName) {
            this._conciseInfoDO = conciseInfoDO;
            this._bcName = bcName;
        }
        
        @Override
        public void run() {
            final com.ralnoro.analytics.crm.util.StopWatch watch =
                    new com.ralnoro.analytics.crm.util.StopWatch();
            watch.start();
            _logBuffer.get().setLength(0);
            ExecutionContext context = null;
            ExecutionMessage execMsg = new ExecutionMessage();

            try {
                if (isDebug()) {
                    final int hashCode = null == AuthenticationClientHolder.get() ? -1 : AuthenticationClientHolder.get().hashCode();
                    getLogger().logMessage("   DEBUG: on thread [" + Thread.currentThread().getName() + "] with AuthClient: " + Integer.toHexString(hashCode).toUpperCase());
                }

                ServiceContext.clear();

                context = _contextManager.getExecutionContext(true, getLogger());
                if (null != context) {
                    context.setBusinessFactoryParentContext();
                    final UserContextInterface uci =  context.getDirectUserContext();
                    ThreadLocalUserContextProvider.setUserContext(uci);
                }
                
                try {
                    FolderDO folder = null;
                    // Checked in the order export definition, campaign, communication definition.
                    // An unknown type logs an error, keeps a null folder and no type key, so
                    // handleResults does not number it.
                    if (_conciseInfoDO instanceof ExportDefinitionConciseInfoDO) {
                        updateExportDefinition(context, (ExportDefinitionConciseInfoDO)_conciseInfoDO, _bcName);
                        folder = ((ExportDefinitionConciseInfoDO)_conciseInfoDO).getFolder();
                        execMsg.setType(EXPORTDEFN);
                    } else if (_conciseInfoDO instanceof CampaignConciseInfoDO) {
                        updateCampaign(context, (CampaignConciseInfoDO)_conciseInfoDO, _bcName);
                        folder = ((CampaignConciseInfoDO)_conciseInfoDO).getFolderDO();
                        execMsg.setType(CAMPAIGN);
                    } else if (_conciseInfoDO instanceof CommunicationDefinitionConciseInfoDO) {
                        updateCommDefinition(context, (CommunicationDefinitionConciseInfoDO)_conciseInfoDO, _bcName);
                        folder = ((CommunicationDefinitionConciseInfoDO)_conciseInfoDO).getFolder();
                        execMsg.setType(COMMDEFN);
                    } else {
                        getLogger().logError(getResource("Utilities.help.unknown.type.fmt.txt", _conciseInfoDO));
                    }
                    // With a null folder the name is the bare object name. Otherwise the folder
                    // path is joined with forward slashes.
                    execMsg.setName(toAbsolutePath(folder, _conciseInfoDO.getName()));
                } finally {
                    if (null != context)
                        context.clearBusinessFactoryParentContext();
                }
                
            } catch (final Exception e) {
                execMsg.setLogException(e);
            } finally {
                if (_contextManager != null && context != null)
                    _contextManager.returnExecutionContext(context);

                if (isDebug()) {
                    watch.stop();
                    getLogger().logMessage("   DEBUG: " + getResource("Utilities.elapsedTime.fmt.txt", watch.toString()));
                }
                final StringBuilder b = _logBuffer.get();
                while (b.length() > 0) {
                    final char c = b.charAt(b.length() - 1);
                    if (c != '\r' && c != '\n')
                        break;

                    b.setLength(b.length() - 1);
                }

                execMsg.setLogMessage(b.toString());
                _executionResults.add(execMsg);
            }

        }
        
    }
    /**
     * Does no work; execute must be called with the arguments.
     */
    public UpdateExportPaths() {
        
    }

    /**
     * Runs the whole utility during construction. The return code of execute is discarded.
     */
    public UpdateExportPaths(final String[] args) throws ApplicationException {
        execute(args);
    }

    /**
     * Returns 0 after help only, 1 when argument, support or path checks abort the run, and 0
     * otherwise, even when errors were logged during processing.
     */
    @Override
    public int execute(final String[] args) {
        // Besides reading options, parseArgs logs in, checks role and license, and builds the
        // pool, the context manager and _conn.
        parseArgs(args);

        if (_helpOnly)
            return 0;

        if (_dontdoit)
            return 1;

        // These counters must exist before any handleResults call. A missing key would make
        // handleResults skip numbering for that type.
        this._seqNumbers.put(CAMPAIGN, new AtomicInteger());
        this._seqNumbers.put(EXPORTDEFN, new AtomicInteger());
        this._seqNumbers.put(COMMDEFN, new AtomicInteger());
        this._seqNumbers.put(LOCKEDOBJ, new AtomicInteger());
        final com.ralnoro.analytics.crm.util.StopWatch totalTimeWatch = new com.ralnoro.analytics.crm.util.StopWatch();
        totalTimeWatch.start();
        
        try {
            // _user is the app-server session; it is replaced each time a business context is
            // switched by name below.
            _user = _conn.makeAppServerConnection(_userid, _password, 12);
            getLogger().logMessage(_helper.getResource("Utilities.Connection.ok.txt"));
            
            // This business context manager stays bound to the first _user and is used only to
            // list all contexts.
            BusinessContextInterface bcMgr = BusinessContextFactory.getInstance().getBusinessInterfaceImpl(_user);
            this._sid = _user.getSessionId();
            
            // If no user context is bound to the main thread, one is taken from _mainContext, a
            // newly borrowed pooled context, or a new connection user, in that order. The
            // keep-alive timer is started only in this case.
            if (!ThreadLocalUserContextProvider.containsUser()) {
                UserContextInterface uci = null;
                if (null != _mainContext) {
                    uci =  _mainContext.getDirectUserContext();
                    _mainContext.restoreCookies();
                } else if (_contextManager != null) {
                    if (isDebug()) {
                        getLogger().logMessage("   DEBUG: Get user on thread [" + Thread.currentThread().getName() + "]");
                    }
                    _mainContext = _contextManager.getExecutionContext(true, getLogger());
                    uci =  _mainContext.getDirectUserContext();
                }  else {
                    uci = _conn.newUser();
                    uci.setSessionContext(_conn.newSession(uci));
                }
                ThreadLocalUserContextProvider.setUserContext(uci);                
                keepSessionsAlive();
            }

            // The metadata server interface comes from the main context's user context, or from
            // the foundation repository when that lookup returns null. A lookup exception is
            // logged and leaves the object null.
            if (_validatePath) {
                Object metaServerObj = null;
                try {
                    metaServerObj = getMetadataServer(_mainContext.getDirectUserContext());
                    if (null == metaServerObj) {
                        getLogger().logMessage("   DEBUG: Service interface was not found");
                        metaServerObj = ServiceContext.get().getFoundationRepository().getServer();
                    }
                } catch (final Exception e) {
                    getLogger().logException(e);
                }
                String host =  null;
                if (metaServerObj != null) {
                    final UtilPathExistsStoredProcess peSP = new UtilPathExistsStoredProcess((ServerInterface)metaServerObj);
                    peSP.setDebug(isDebug());
                    peSP.setCIVersion(BaseDO.getLatestVersionNumber());
                    // Asks the server whether the new path exists as a directory. A negative
                    // answer, or no server at all, sets _dontdoit.
                    if (peSP.pathExists(_newFilePath, "DIR")) {
                        getLogger().logMessage(getResource("Utilities.UpdateExportPaths.path.exists.fmt.txt", _newFilePath));
                    } else {
                        _dontdoit = true;
                        getLogger().logMessage(getResource("Utilities.UpdateExportPaths.path.notexists.fmt.txt", _newFilePath));
                    }
                    host = ((ServerInterface)metaServerObj).getHost();
                } else {
                    _dontdoit = true;
                    getLogger().logError(getResource("Utilities.UpdateExportPaths.server.invalid.txt"));
                }

                if (isDebug()) {
                    getLogger().logMessage("   DEBUG: Path " + _newFilePath + " was" + (_dontdoit ? " not " : " ") + "found on " + host);
                }
                // The return inside try still runs the finally block, so connections, contexts and
                // the logger are released on this path too.
                if (_dontdoit)
                    return 1;
            }
            
            // Lock snapshot taken once, before any context is visited. Each phase matches its
            // candidates against it to release their locks before loading.
            List<?> lockedObjs = getAllLockedObjects();
            
            // With unlock-all, every lock in the snapshot is released first. The list is then
            // emptied, so the per-object matching in later phases finds nothing more to release.
            if (_unlockAll) {
                try {
                    unlockObjects(_executorService, null, false, lockedObjs);
                } finally {
                    waitForCompletion(_executorService);
                    lockedObjs.clear();
                }
            }
            
            final com.ralnoro.analytics.crm.util.StopWatch watch2 =
                new com.ralnoro.analytics.crm.util.StopWatch();
            getLogger().logMessage(getResource("Utilities.BCFetch.txt"));
            watch2.start();
            List<BusinessContextConciseInfoDO> bcList = bcMgr.getAllConcise(_conn.getSID());
            watch2.stop();
            getLogger().logMessage(getResource("Utilities.elapsedTime.fmt.txt", watch2.toString()));
            watch2.reset();

            if (bcList != null && (!bcList.isEmpty())) {
                getLogger().logMessage(getResource("Utilities.help.startbc.fmt.txt", Integer.valueOf(bcList.size())));
                watch2.start();
                // Business context concise objects are neither campaigns nor export definitions,
                // so the comparator orders them by name alone, ignoring case.
                Collections.sort(bcList, new ConciseInfoComparator());
                final StringBuilder bcBuilder = new StringBuilder(96);

                int i = 0;
                for (final BusinessContextConciseInfoDO bcDO : bcList) {
                    if (null == bcDO)
                        continue;

                    // Resetting per context restarts the numbering at 1 for each business context.
                    // The lock counter is reset inside unlockObjects instead.
                    this._seqNumbers.get(CAMPAIGN).set(0);
                    this._seqNumbers.get(EXPORTDEFN).set(0);
                    this._seqNumbers.get(COMMDEFN).set(0);

                    final String bcName = bcDO.getName();
                    bcBuilder.setLength(0);
                    // Label used in progress messages, for example the second non-null entry of a
                    // five-entry list named Sales gives "Sales (2/5)". Null entries are skipped
                    // before the increment but still count in the total.
                    bcBuilder.append(bcName).append(" (").append(++i).append('/').append(bcList.size()).append(')');
                    if (isBCIncluded(bcName)) {
                        getLogger().logMessage(getResource("Utilities.BCSwitch.fmt.txt", bcBuilder.toString()));
                        try {
                            // If the switch fails, the context is skipped; the error is logged
                            // only in debug mode, and the context gets no _updatedBCs entry.
                            _user = _conn.getSecurityManager().switchBusinessContextByName(_conn.getSID(), bcName);
                        } catch (final Exception e) {
                            if (isDebug())
                                getLogger().logException(e);
                            continue;  // on to next business context.
                        }
                        // The entry is created before any worker is submitted, so the update
                        // methods can find and increment it.
                        _updatedBCs.put(bcName, new AtomicLong());
                        
                        // Each phase submits its tasks and drains their results. The final
                        // waitForCompletion keeps the pool idle before _user is switched to the
                        // next context.
                        try {
                            if (_exportDefs) {
                                // A failure to list export definitions is rethrown as
                                // ApplicationException. It leaves the loop through the outer
                                // catch, so later business contexts are not visited.
                                updateExportDefinitions(_executorService, bcName, lockedObjs);
                            } else {
                                getLogger().logMessage(getResource("Utilities.UpdateExportPaths.skip.exportdefs.txt"));
                            }
                            if (_commDefs) {
                                updateCommDefinitions(_executorService, bcName, lockedObjs);
                            } else {
                                getLogger().logMessage(getResource("Utilities.UpdateExportPaths.skip.commdefs.txt"));
                            }
                            if (_campaigns) {
                                updateCampaigns(_executorService, bcName, lockedObjs);
                            } else {
                                getLogger().logMessage(getResource("Utilities.UpdateExportPaths.skip.campaigns.txt"));
                            }
                        } finally {
                            waitForCompletion(_executorService);
                        }
                    } else {
                        getLogger().logMessage(getResource("Utilities.help.skipbc.fmt.txt", bcBuilder.toString()));
                    }
                }
                
                watch2.stop();
                watch2.reset();

                // Only contexts where at least one load call returned are kept for the final
                // release pass.
                final List<String> updBCList = new ArrayList<String>();
                for (String bc : _updatedBCs.keySet()) {
                    if (_updatedBCs.get(bc).longValue() > 0L)
                        updBCList.add(bc);
                }
                // A fresh lock snapshot is taken. With unlock-all, every lock is released;
                // otherwise only locks whose business context name is in updBCList are released.
                if (_unlockAll || !updBCList.isEmpty()) {
                    lockedObjs = getAllLockedObjects();
                    try {
                        unlockObjects(_executorService, updBCList, !_unlockAll, lockedObjs);
                    } finally {
                        waitForCompletion(_executorService);
                    }
                }
                
                if (isDebug()) {
                    final String lineSeparator = System.getProperty("line.separator");
                    final StringBuilder sb = new StringBuilder();
                    sb.append("   DEBUG: Updated BCs: ").append(_updatedBCs.size());
                    for (String bc : _updatedBCs.keySet()) {
                        sb.append(lineSeparator).append("   ").append(bc).append(": ").append(_updatedBCs.get(bc));
                    }
                    getLogger().logMessage(sb);
                }
                
            } else {
                getLogger().logMessage(getResource("Utilities.help.notfound.bc.txt"));
            }
        } catch (final Exception e) {
            getLogger().logError(_helper.getResource("Utilities.exception.txt"));
            getLogger().logException(e);
        } finally {
            // The app-server connection is closed only if it is still connected. The user context
            // is destroyed separately, with each failure logged rather than thrown.
            if (_conn != null) {
                if (_conn.isConnected()) {
                    try {
                        _conn.closeAppServerConnection(_user);
                    } catch (final Exception e) {
                        getLogger().logException(e);
                    }
                }

                if (null != _conn.getUserContext())
                {
                	try 	{
                		_conn.getUserContext().destroy();
                	}catch (final Exception e) { getLogger().logException(e); }
                }
            }
    
            // The main logger is captured now because the runnables below run on new threads,
            // where getLogger would return a buffer-backed logger whose output would not reach the
            // log.
            final UtilityLog mainLog = getLogger();
            final Runnable cmDispose = new Runnable() {
                public void run() {
                    if (null != _contextManager) {
                        try {
                            _contextManager.disposeContexts();
                        } catch (Exception e) {
                            mainLog.logException(e);
                        }
                    }
                }
            };
            final Runnable disposeMainContext = new Runnable() {
                public void run() {
                    if (null != _mainContext) {
                        _mainContext.disconnect();
                    }
                }
            };


            // The runnables run one at a time, each joined before the next starts, so pooled
            // contexts are disposed before the main context disconnects.
            runRunnables(cmDispose, disposeMainContext);

            // The remote session is logged out after the disconnect, and only when the main
            // context still has a Java session object.
            if (null != _mainContext && null != _mainContext.getCIJavaSession()) {
                try {
                    _mainContext.getCIJavaSession().logoutRemoteSession();
                } catch (Exception e) {
                    getLogger().logException(e);
                }
            }

            getLogger().logMessage(totalTimeWatch.toString());
    
            // The keep-alive task is stopped before the logger is disposed. Anything logged after
            // dispose cannot be assumed to reach the log.
            _keepAliveTimer.cancel();
            if (getLogger() != null) {
                getLogger().dispose();
            }
            
        }

        return 0;
    }

    /**
     * Starts each runnable on its own thread and waits for it to finish before starting the next.
     * A failed join is logged and the loop goes on.
     */
    private void runRunnables(Runnable... runnables) {
        for (Runnable r : runnables) {
            Thread t = new Thread(r);
            t.start();
            try {
               t.join();
            } catch (Exception e) {
               getLogger().logException(e);
            }
        }
    }

    /**
     * Switches a worker's pooled context to the named business context, since a pooled context may
     * still be on the context of an earlier task. An ApplicationException passes through
     * unchanged; any other exception is wrapped in one.
     */
    protected void changeBusinessContext(ExecutionContext context, final String bcName) throws ApplicationException {
        try {
            context.switchBusinessContextByName(bcName);
        } catch (Exception e) {
            if (e instanceof ApplicationException)
                throw ((ApplicationException)e);
            throw new ApplicationException(e);
        }
        
    }

    /**
     * With useBCs true, keeps only locks whose business context is in bcNames, so a null list
     * keeps none. With useBCs false, keeps every lock. Entries that are not
     * LockedObjectConciseInfoDO are ignored either way. The kept locks are released in parallel
     * and drained before return.
     */
    public void unlockObjects(UtilityExecutor executor, final List<String> bcNames, 
            final boolean useBCs, final List<?> locks) throws RemoteException, ApplicationException {
        this._seqNumbers.get(LOCKEDOBJ).set(0);
        if (null == locks)
            return;
        List<LockedObjectConciseInfoDO> lociDOList = new ArrayList<LockedObjectConciseInfoDO>();
        for (Object lockObj : locks) {
            if (null == lockObj || !(lockObj instanceof LockedObjectConciseInfoDO))
                continue;
            
            LockedObjectConciseInfoDO lociDO = (LockedObjectConciseInfoDO) lockObj;
            
            if (useBCs && null != bcNames && bcNames.contains(lociDO.getBusinessContext())) {
                lociDOList.add(lociDO);
            }
            if (!useBCs)
                lociDOList.add(lociDO);
        }
        
        // Reports the kept count whenever filtering dropped something; for example, 40 locks with
        // 12 kept logs 12.
        if (lociDOList.size() < locks.size()) {
            getLogger().logMessage(getResource("Utilities.UpdateExportPaths.unlock.filtered.fmt.txt",
                    Integer.valueOf(lociDOList.size())));
        }
        
        if (!lociDOList.isEmpty()) {
            try {

                for (LockedObjectConciseInfoDO lociDO : lociDOList) {
                    UnlockRunnable r = new UnlockRunnable(lociDO);
                    executor.execute(r);
                }
                
            } finally {
                handleResults();
            }
        }
    }
    
    /**
     * Releases only the locks that match one of the given candidate objects in bcName, as found by
     * filterObjectsLocked. Like the other overload, it resets the lock counter, submits, and
     * drains the results.
     */
    public void unlockObjects(UtilityExecutor executor, final List<CIConciseInfoDO> conciseDOList, final String bcName, 
            final List<?> locks) throws RemoteException, ApplicationException {
        this._seqNumbers.get(LOCKEDOBJ).set(0);
        List<LockedObjectConciseInfoDO> lociDOList = filterObjectsLocked(conciseDOList, bcName, locks);
        
        if (lociDOList.size() < locks.size()) {
            getLogger().logMessage(getResource("Utilities.UpdateExportPaths.unlock.filtered.fmt.txt",
                    Integer.valueOf(lociDOList.size())));
        }
        
        if (!lociDOList.isEmpty()) {
            try {

                for (LockedObjectConciseInfoDO lociDO : lociDOList) {
                    UnlockRunnable r = new UnlockRunnable(lociDO);
                    executor.execute(r);
                }
                
            } finally {
                handleResults();
            }
        }
        
    }
        

    
    /**
     * In test mode nothing is released. Otherwise a failed release is logged and not thrown, so
     * the task still reports the object's name.
     */
    public void unlockObject(ExecutionContext context, LockedObjectConciseInfoDO conciseInfoDO) throws RemoteException, ApplicationException {
        if (!_test) {
            try {
                if (isDebug()) {
                    getLogger().logMessage("   DEBUG: Releasing lock: " + conciseInfoDO.getName() + " locked by: "
                            + conciseInfoDO.getUserName() + " in BC: " + conciseInfoDO.getBusinessContext());
                }
                // Uses the security manager and SID of the worker's own context rather than the
                // main connection.
                context.getSecMgr().releaseLock(context.getSID(), conciseInfoDO);
                if (isDebug()) {
                    getLogger().logMessage("   DEBUG: Releasing lock: " + conciseInfoDO.getName() + " completed");
                }
            } catch (Exception e) {
                getLogger().logException(e);
            }
        }
    }
    
    /**
     * Lists export definitions for the current _user's information map, passing an empty string as
     * the second argument. A null result becomes an empty list; a listing failure is logged and
     * rethrown.
     */
    public void updateExportDefinitions(UtilityExecutor executor, final String bcName, final List<?> locks) throws RemoteException, ApplicationException {
        getLogger().logMessage(getResource("Utilities.UpdateExportPaths.available.txt"));
        List<ExportDefinitionConciseInfoDO> exportDefns = null;
        ExportManagerInterface exportManager = ExportManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
        try {
            exportDefns = exportManager.getAllExportDefinitionConciseInfoList(_sid, "", _user.getBusinessContext().getInformationMapUrl());
            if (null == exportDefns)
                exportDefns = new ArrayList<ExportDefinitionConciseInfoDO>(0);
        } catch (Exception e) {
            getLogger().logException(e);
            throw new ApplicationException(e);
        }

        getLogger().logMessage(getResource("Utilities.UpdateExportPaths.found.fmt.txt", Integer.valueOf(exportDefns.size())));
        // Only definitions whose output type is in _outputTypes are processed; for example, 7 of
        // 10 logs "7/10".
        List<ExportDefinitionConciseInfoDO> pathExportDefns = filterExportPath(exportDefns);
        if (pathExportDefns.size() < exportDefns.size()) {
            getLogger().logMessage(getResource("Utilities.UpdateExportPaths.update.exptype.fmt.txt",
                    pathExportDefns.size() + "/" + exportDefns.size()));
        }

        if (!pathExportDefns.isEmpty()) {
            try {
                // Locks on the candidates are released before loading. A failure here is logged
                // and the updates are still submitted.
                List<CIConciseInfoDO> checkConcises = new ArrayList<CIConciseInfoDO>(pathExportDefns);
                unlockObjects(executor, checkConcises, bcName, locks);
            } catch (Exception e) {
                getLogger().logException(e);
            }
            // Sorting fixes the submission order; with more than one thread, completion order and
            // numbering can still differ.
            Collections.sort(pathExportDefns, new ConciseInfoComparator());
            try {
                
                for (ExportDefinitionConciseInfoDO concise : pathExportDefns) {
                    ExportPathsRunnable r = new ExportPathsRunnable(concise, bcName);
                    executor.execute(r);
                }
                
            } finally {
                // Blocks until the pool reports done and the result queue is empty, logging each
                // message as it arrives.
                handleResults();
            }
        }
    }

    /**
     * Runs on a worker thread: it switches the borrowed context to bcName, loads the full
     * definition, rewrites its path, and saves it only when the path changed and test mode is off.
     */
    public void updateExportDefinition(ExecutionContext context, ExportDefinitionConciseInfoDO conciseInfoDO, String bcName) throws RemoteException, ApplicationException {
        changeBusinessContext(context, bcName);
        if (isDebug()) {
            getLogger().logMessage("   DEBUG: Loading export definition: " + conciseInfoDO.getName());
        }
        if (!_needsPostUnlock)
            _needsPostUnlock = true;
        ExportDefinitionDO eddo = null;
        try {
            eddo = context.getExportMgr().getExportDefinition(context.getSID(), conciseInfoDO.getId(), false);
            // Counted even when the loaded definition is null, so a context counts as touched as
            // soon as one load call returns.
            if (_updatedBCs.get(bcName) != null)
                _updatedBCs.get(bcName).incrementAndGet();
            if (null != eddo) {
                if (isDebug()) {
                    List<BusinessContextConciseInfoDO> contextsFromDefinition = eddo.getBusinessContexts();
                    boolean usedInBC = false;
                    // The labeled block lets the search stop at the first business context with a
                    // matching name; the definition is logged only when none matches.
                    search:
                        if (null !=contextsFromDefinition) {
                            for (BusinessContextConciseInfoDO bcDO : contextsFromDefinition) {
                                if (bcName.equals(bcDO.getName())) {
                                    usedInBC = true;
                                    break search;
                                }
                            }
                        }
                        if (!usedInBC)
                            getLogger().logMessage("   DEBUG: Old BC setting: " + bcName + " - " + contextsFromDefinition);
                }
                // isDef is true and isComm is false, so the debug line reads "export definition".
                // updatePath checks the output type again on the full object.
                boolean updated = updatePath(eddo, bcName, eddo.getName(), false, null, true);
                if (updated && !_test) {
                    context.getExportMgr().SaveExportDefinition(context.getSID(), eddo);
                }
                if (isDebug()) {
                    getLogger().logMessage("   DEBUG: Completed export definition: " + eddo.getName());
                }
            } else {
                if (isDebug()) {
                    getLogger().logMessage("   DEBUG: Export definition " + conciseInfoDO.getName() + " (" + conciseInfoDO.getId() + ") could not be loaded with read-write");
                }
            }
        } catch (Exception e) {
            getLogger().logException(e);
        } finally {
            //release the lock on the Export Definition.
            if (null != eddo) {
                // Released whenever the definition was loaded, including in test mode and when
                // nothing changed.
                context.getExportMgr().releaseExportDefinition(context.getSID(), eddo.getId());
            }
        }
    }
    
    /**
     * The communication definitions are not filtered here; each embedded export's output type is
     * checked per definition in updateCommDefinition.
     */
    public void updateCommDefinitions(UtilityExecutor executor, String bcName, final List<?> locks) throws RemoteException, ApplicationException {
        MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);
        List<CommunicationDefinitionConciseInfoDO> commDefs = maConfig.getCommunicationDefinitionsConciseInfo(_sid);
        if (null == commDefs)
            commDefs = new ArrayList<CommunicationDefinitionConciseInfoDO>();

        getLogger().logMessage(getResource("Utilities.UpdateExportPaths.comms.fmt.txt", Integer.valueOf(commDefs.size())));
        if (!commDefs.isEmpty()) {
            try {
                List<CIConciseInfoDO> checkConcises = new ArrayList<CIConciseInfoDO>(commDefs);
                unlockObjects(executor, checkConcises, bcName, locks);
            } catch (Exception e) {
                getLogger().logException(e);
            }
            Collections.sort(commDefs, new ConciseInfoComparator());
            try {
                
                for (CommunicationDefinitionConciseInfoDO cdcido : commDefs) {
                    ExportPathsRunnable r = new ExportPathsRunnable(cdcido, bcName);
                    executor.execute(r);
                }
                
            } finally {
                handleResults();
            }
        }
    }
    
    /**
     * The id is read before the load, so the finally block releases the definition even when the
     * load throws.
     */
    public void updateCommDefinition(ExecutionContext context, 
            CommunicationDefinitionConciseInfoDO conciseInfoDO, String bcName) throws RemoteException, ApplicationException {
        
        String id = null;
        
        id = conciseInfoDO.getId();
        
        if (!_needsPostUnlock)
            _needsPostUnlock = true;
        changeBusinessContext(context, bcName);        
        if (isDebug()) {
            getLogger().logMessage("   DEBUG: Loading communication definition: " + conciseInfoDO.getName());
        }
        try {
            CommunicationDefinitionDO cddo = context.getConfigMgr().loadCommunicationDefinition(context.getSID(), id, false);
            if (_updatedBCs.get(bcName) != null)
                _updatedBCs.get(bcName).incrementAndGet();
            if (cddo != null) {
                int count = 0;
                boolean updated = false;
                final List<ExportDO> expDOList = cddo.getExportData();
                if (expDOList != null) {
                    for (ExportDO expDO : expDOList) {
                        if (expDO != null && expDO.getExportDefinitionDO() != null) {
                            if (_outputTypes.contains(expDO.getExportDefinitionDO().getOutputType())) {
                                // updatePath is called before the OR so that it runs for every
                                // listed export, even after an earlier one has already set
                                // updated.
                                updated = updatePath(expDO.getExportDefinitionDO(), bcName, cddo.getName(), true, null, true) || updated;
                                count++;
                            }
                        }
                    }
                    // A save happens only when the export list is non-null and at least one path
                    // changed, and never in test mode.
                    if (updated && !_test) {
                        context.getConfigMgr().saveCommunicationDefinition(context.getSID(), cddo);
                    }
                }
                // Debug summary of listed exports out of all entries; for example, two listed
                // among five entries logs "2/5".
                final int size = expDOList != null ? expDOList.size() : 0;
                if (isDebug())
                    getLogger().logMessage("   DEBUG: Completed " + count + "/" + size + " exports in communication definition: " + cddo.getName());
            } else {
                if (isDebug()) {
                    getLogger().logMessage("   DEBUG: Communication definition " + conciseInfoDO.getName() + " (" + conciseInfoDO.getId() + ") could not be loaded with read-write");
                }
            }
        } catch (Exception e) {
            getLogger().logException(e);
        } finally {
            try {
                if (null != id)
                    context.getConfigMgr().releaseCommunicationDefinition(context.getSID(), id);
            } catch (Exception e) {
                getLogger().logException(e);
            }
        }
    }

    /**
     * Lists the campaigns of the current context, drops those with flow type ibFlow, then releases
     * matching locks and submits one task per remaining campaign in sorted order.
     */
    public void updateCampaigns(UtilityExecutor executor, String bcName, final List<?> locks) throws RemoteException, ApplicationException {
        CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
        List<CampaignConciseInfoDO> camps = campMgr.getCampaignsConciseInfo(_sid, _user.getBusinessContext());
        if (null == camps)
            camps = new ArrayList<CampaignConciseInfoDO>(0);
        getLogger().logMessage(getResource("Utilities.UpdateExportPaths.campaigns.found.fmt.txt", Integer.valueOf(camps.size())));

        List<CampaignConciseInfoDO> useCamps = filterSelectionCampaigns(camps);
        if (useCamps.size() < camps.size()) {
            getLogger().logMessage(getResource("Utilities.UpdateExportPaths.campaigns.update.fmt.txt", useCamps.size() + "/" + camps.size()));
        }
        
        if (!useCamps.isEmpty()) {
            try {
                List<CIConciseInfoDO> checkConcises = new ArrayList<CIConciseInfoDO>(useCamps);
                unlockObjects(executor, checkConcises, bcName, locks);
            } catch (Exception e) {
                getLogger().logException(e);
            }
            Collections.sort(useCamps, new ConciseInfoComparator());
            
            try {
                
                for (CampaignConciseInfoDO campcido : useCamps) {
                    ExportPathsRunnable r = new ExportPathsRunnable(campcido, bcName);
                    executor.execute(r);
                }
                
            } finally {
                handleResults();
            }
        }
    }

    /**
     * Rewrites paths in a campaign's export nodes and communication nodes. It calls updateNode
     * only for nodes that changed and saves the campaign once at the end, if anything changed. The
     * campaign is closed in the finally block whenever it loaded.
     */
    public void updateCampaign(ExecutionContext context, CampaignConciseInfoDO conciseInfoDO, String bcName) throws RemoteException, ApplicationException {
        CampaignInterface camp = null;
        try {
            if (!_needsPostUnlock)
                _needsPostUnlock = true;
            changeBusinessContext(context, bcName);
            if (isDebug()) {
                getLogger().logMessage("   DEBUG: Loading campaign: " + conciseInfoDO.getName());
            }
            camp = context.getCampMgr().loadCampaign(context.getSID(), conciseInfoDO.getId(), conciseInfoDO.getFolderDO(), false);
            if (_updatedBCs.get(bcName) != null)
                _updatedBCs.get(bcName).incrementAndGet();
            if (camp != null) {
                int count = 0;
                int total = 0;
                boolean updated = false;
                List<?> exportNodes;
                
                if (isDebug())
                    getLogger().logMessage("   DEBUG: Getting export nodes for campaign: " + camp.getCampaignName());
                exportNodes = camp.getFlow().getNodeList(15);
                if (exportNodes != null && (!exportNodes.isEmpty())) {
                    for (final Iterator<?> it = exportNodes.iterator(); it.hasNext(); ) {
                        boolean nodeUpdated = false;
                        // The cast assumes every element returned for this node kind is an
                        // ExportNodeDataDO.
                        final ExportNodeDataDO endDO = (ExportNodeDataDO)it.next();
                        if (endDO != null && endDO.getExportDOList() != null) {
                            for (ExportDO expDO : endDO.getExportDOList()) {
                                if (expDO != null && expDO.getExportDefinitionDO() != null) {
                                    if (_outputTypes.contains(expDO.getExportDefinitionDO().getOutputType())) {
                                        final boolean currUpd = updatePath(expDO.getExportDefinitionDO(), bcName, endDO.getNodeName(), false, camp.getCampaignName(), false);
                                        // Two flags are kept: nodeUpdated decides whether this
                                        // node is written back to the flow, and updated decides
                                        // whether the campaign is saved.
                                        nodeUpdated = currUpd || nodeUpdated;
                                        updated = currUpd || updated;
                                        count++;
                                    }
                                }
                                // total counts every export entry, including null ones and
                                // unlisted types, while count counts only the listed types; a node
                                // with three exports, two of them listed, adds 2 and 3.
                                total++;
                            }
                        }
                        if (nodeUpdated)
                            camp.getFlow().updateNode(endDO);
                    }
                } else
                    if (isDebug())
                        getLogger().logMessage("   DEBUG: Export nodes not found in campaign: " + camp.getCampaignName());

                if (isDebug())
                    getLogger().logMessage("   DEBUG: Getting communication nodes for campaign: " + camp.getCampaignName());
                // Communication nodes carry their own communication definition, whose exports are
                // handled like the export nodes above, with isComm true.
                final List<CommunicationDO> commDOs = camp.getAllCommunications();
                if (commDOs != null && (!commDOs.isEmpty())) {
                    for (CommunicationDO commDO : commDOs) {
                        boolean nodeUpdated = false;
                        if (commDO != null && commDO.getCommunicationDefinition() != null &&
                                commDO.getCommunicationDefinition().getExportData() != null) {
                            for (ExportDO expDO : commDO.getCommunicationDefinition().getExportData()) {
                                if (expDO != null && expDO.getExportDefinitionDO() != null) {
                                    if (_outputTypes.contains(expDO.getExportDefinitionDO().getOutputType())) {
                                        final boolean currUpd = updatePath(expDO.getExportDefinitionDO(), bcName, commDO.getName(), true, camp.getCampaignName(), false);
                                        nodeUpdated = currUpd || nodeUpdated;
                                        updated = currUpd || updated;
                                        count++;
                                    }
                                }
                                total++;
                            }
                        }
                        if (nodeUpdated)
                            camp.getFlow().updateNode(commDO);
                    }
                } else
                    if (isDebug())
                        getLogger().logMessage("   DEBUG: Communication nodes not found in campaign: " + camp.getCampaignName());
                // One save covers all node updates of the campaign and is skipped in test mode.
                if (updated && !_test)
                    camp.saveCampaign();
                if (isDebug())
                    getLogger().logMessage("   DEBUG: Completed " + count + "/" + total + " exports in campaign: " + camp.getCampaignName());
            } else {
                if (isDebug())
                    getLogger().logMessage("   DEBUG: Campaign " + conciseInfoDO.getName() + " ("
                        + conciseInfoDO.getId() + ") could not be loaded with read-write");
            }
        } catch (Exception e) {
            getLogger().logException(e);
        } finally {
            try {
                if (null != camp)
                    camp.closeCampaign();
            } catch (Exception e) {
                getLogger().logException(e);
            }
        }
    }
    
    /**
     * Returns a new list of the non-null definitions whose output type is listed. A null input
     * gives an empty list.
     */
    private List<ExportDefinitionConciseInfoDO> filterExportPath(final List<ExportDefinitionConciseInfoDO> exportDefns) {
        List<ExportDefinitionConciseInfoDO> edciDOList = new ArrayList<ExportDefinitionConciseInfoDO>();
        if (null == exportDefns)
            return edciDOList;

        for (ExportDefinitionConciseInfoDO edciDO : exportDefns) {
            if (null != edciDO && _outputTypes.contains(edciDO.getOutputType())) {
                edciDOList.add(edciDO);
            }
        }
        
        return edciDOList;
    }
    
    /**
     * Keeps every non-null campaign whose flow type is not ibFlow; a null flow type is kept.
     */
    private List<CampaignConciseInfoDO> filterSelectionCampaigns(final List<CampaignConciseInfoDO> campConciseDOList) {
        List<CampaignConciseInfoDO> cciDOList = new ArrayList<CampaignConciseInfoDO>();
        if (null == campConciseDOList)
            return cciDOList;
        
        for (CampaignConciseInfoDO cciDO : campConciseDOList) {
            if (null != cciDO && !"ibFlow".equals(cciDO.getFlowType()))
                cciDOList.add(cciDO);
        }
        
        return cciDOList;
    }
    
    /**
     * Maps each candidate to the first lock that getObjectLocked matches, in candidate order.
     * Empty or null inputs give an empty list.
     */
    private List<LockedObjectConciseInfoDO> filterObjectsLocked(final List<CIConciseInfoDO> conciseDOList, final String bcName, final List<?> locks) {
        List<LockedObjectConciseInfoDO> lociDOList = new ArrayList<LockedObjectConciseInfoDO>();
        if (conciseDOList == null || conciseDOList.isEmpty() || locks == null || locks.isEmpty())
            return lociDOList;

        for (CIConciseInfoDO cciDO : conciseDOList) {
            final LockedObjectConciseInfoDO objectLocked = getObjectLocked(cciDO, bcName, locks);
            if (null != objectLocked) {
                lociDOList.add(objectLocked);
            }
        }
        
        return lociDOList;
    }
    
    /**
     * A lock matches on equal ids first. Failing that, name, business context and folder must all
     * match, and the folder test succeeds only for the three known concise types, so any other
     * type can match by id only.
     */
    private LockedObjectConciseInfoDO getObjectLocked(final CIConciseInfoDO cciDO,
            final String bcName, final List<?> locks) {
        LockedObjectConciseInfoDO foundLocked = null;
        if (cciDO == null || locks == null || locks.isEmpty())
            return foundLocked;

        for (Object lockObj : locks) {
            if (null == lockObj || !(lockObj instanceof LockedObjectConciseInfoDO))
                continue;
            
            final LockedObjectConciseInfoDO lociDO = (LockedObjectConciseInfoDO) lockObj;

            // try matching ids first
            if (cciDO.getId() != null && cciDO.getId().equals(lociDO.getId())) {
                foundLocked = lociDO;
                break;
                
            // try matching concise name, folder, and business context
            } else {
                final boolean namesMatch = cciDO.getName() != null &&
                        cciDO.getName().equals(lociDO.getName());
                final boolean bcsMatch = bcName != null &&
                        bcName.equals(lociDO.getBusinessContext());
                boolean foldersMatch = false;
                if (cciDO instanceof ExportDefinitionConciseInfoDO)
                    foldersMatch = lociDO.getFolderDO() != null &&
                            lociDO.getFolderDO().equals(((ExportDefinitionConciseInfoDO) cciDO).getFolder());
                else if (cciDO instanceof CampaignConciseInfoDO)
                    foldersMatch = lociDO.getFolderDO() != null &&
                            lociDO.getFolderDO().equals(((CampaignConciseInfoDO) cciDO).getFolderDO());
                else if (cciDO instanceof CommunicationDefinitionConciseInfoDO)
                    foldersMatch = lociDO.getFolderDO() != null &&
                            lociDO.getFolderDO().equals(((CommunicationDefinitionConciseInfoDO) cciDO).getFolder());
                if (namesMatch && bcsMatch && foldersMatch) {
                    foundLocked = lociDO;
                    break;
                }
            }
        }
        return foundLocked;
    }
    
    /**
     * Lists locks through the main connection's security manager. A failure is logged and gives an
     * empty list, so callers never receive null.
     */
    private List<?> getAllLockedObjects() {
        getLogger().logMessage(getResource("Utilities.UpdateExportPaths.unlock.retrieve.txt"));
        final com.ralnoro.analytics.crm.util.StopWatch watch = new com.ralnoro.analytics.crm.util.StopWatch();
        watch.start();
        List<?> locks = null;
        try {
            locks = _conn.getSecurityManager().getLocks(_sid);
        } catch (final Exception e) {
            getLogger().logException(e);
        }
        if (null == locks)
            locks = new ArrayList<Object>();
        watch.stop();
        getLogger().logMessage(getResource("Utilities.elapsedTime.fmt.txt", watch.toString()));
        watch.reset();
        getLogger().logMessage(getResource("Utilities.UpdateExportPaths.unlock.found.fmt.txt", Integer.valueOf(locks.size())));
        return locks;
    }
    
    /**
     * Returns true only if the path was actually changed on eddo. Unlisted output types and null
     * paths return false at once. Without root matching, only the old path itself, with or without
     * one trailing separator, is replaced. With root matching, child paths are rewritten as well.
     */
    private boolean updatePath(ExportDefinitionDO eddo, final String bcName, String objName,
            final boolean isComm, final String campName, final boolean isDef) {
        boolean updated = false;
        if (!_outputTypes.contains(eddo.getOutputType()) || null == eddo.getPath()) {
            return updated;
        }

        String path = eddo.getPath();
        if (null == path)
            path = "";

        // The trailing separator of the old path decides which branch applies; oldSep keeps that
        // exact character so it can be reused after the new path.
        boolean oldHasEndSep = _oldFilePath.endsWith("/") || _oldFilePath.endsWith("\\");
        String oldSep = oldHasEndSep ? _oldFilePath.substring(_oldFilePath.length() - 1) : "";
        boolean newHasEndSep = _newFilePath.endsWith("/") || _newFilePath.endsWith("\\");
        String newPath;
        
        if (_matchRootPath) {
            if (oldHasEndSep) {
                // The old path ends in a separator here, so the separator is part of the prefix;
                // for example, old /data/out/, new /mnt/new and path /data/out/q1 give
                // /mnt/new/q1.
                if (path.startsWith(_oldFilePath)) {
                    newPath = newHasEndSep ? _newFilePath : _newFilePath + oldSep;
                    path = newPath + path.substring(_oldFilePath.length());
                    updated = true;
                }
            } else {
                // Requiring a separator after the old path stops /data/outbox from matching old
                // /data/out; with new /mnt/new, path /data/out/q1/x becomes /mnt/new/q1/x.
                if (path.startsWith(_oldFilePath + "/")) {
                    newPath = newHasEndSep ? _newFilePath : _newFilePath + "/";
                    path = newPath + path.substring(_oldFilePath.length() + 1);
                    updated = true;
                }
                // Backslash form of the same rule; for example, old C:\exp, new D:\out and path
                // C:\exp\q1 give D:\out\q1.
                if (path.startsWith(_oldFilePath + "\\")) {
                    newPath = newHasEndSep ? _newFilePath : _newFilePath + "\\";
                    path = newPath + path.substring(_oldFilePath.length() + 1);
                    updated = true;
                }
                // A path equal to the old root, with no child part, is replaced by the new path as
                // given.
                if (!updated && path.equals(_oldFilePath)) {
                    path = _newFilePath;
                    updated = true;
                }
            }
        } else {
            // Exact match without root matching; for example, old /data/out and path /data/out
            // give the new path unchanged.
            if (path.equals(_oldFilePath)) {
                path = _newFilePath;
                updated = true;
            } else if (oldHasEndSep && path.equals(_oldFilePath.substring(0, _oldFilePath.length() - 1))) {
                path = newHasEndSep ? _newFilePath.substring(0, _newFilePath.length() - 1) : _newFilePath;
                updated = true;
            } else if (!oldHasEndSep) {
                // Old /data/out and path /data/out/ give the new path plus a forward slash; new
                // /mnt/new becomes /mnt/new/.
                if (path.equals(_oldFilePath + "/")) {
                    path = newHasEndSep ? _newFilePath : _newFilePath + "/";
                    updated = true;
                }
                if (path.equals(_oldFilePath + "\\")) {
                    path = newHasEndSep ? _newFilePath : _newFilePath + "\\";
                    updated = true;
                }
            }
        }
        // The stored path is captured before setPath so the debug line can show old and new
        // values.
        final String oldPath = eddo.getPath();
        final StringBuilder sb = new StringBuilder();
        // A result equal to the stored path counts as not updated, so callers neither save nor
        // mark the node.
        if (updated && !path.equals(eddo.getPath())) {
            if (isDebug()) sb.append("   DEBUG: Updating export: ");
            eddo.setPath(path);
        } else {
            if (isDebug()) sb.append("   DEBUG: Skip updating export: ");
            updated = false;
        }
        if (isDebug()) {
            sb.append(getDebugLogString(objName, isComm, campName, bcName, isDef, oldPath, path, updated));
            getLogger().logMessage(sb);
        }
        return updated;
    }
    
    /**
     * Builds the debug suffix; for example, objName Q1, isDef true, isComm false, no campaign, old
     * /a and new /b give " - export definition: Q1 - old path: /a - new path: /b - matched: true".
     */
    private String getDebugLogString(final String objName, final boolean isComm,
            final String campName, final String bcName, final boolean isDef,
            final String oPath, final String nPath, final boolean matched) {
        final StringBuilder sb = new StringBuilder();
        if (null != objName) {
            if (isComm)
                sb.append(" - communication");
            else
                sb.append(" - export");
            if (isDef)
                sb.append(" definition");
            sb.append(": ").append(objName);
        }
        if (null != campName)
            sb.append(" - campaign: ").append(campName);
        if (null != oPath)
            sb.append(" - old path: ").append(oPath);
        if (null != nPath)
            sb.append(" - new path: ").append(nPath);
        sb.append(" - matched: ").append(matched);
        return sb.toString();
    }
    
    /**
     * Polls the executor once a second until it reports done. An interruption is ignored and the
     * loop continues; a null executor returns at once.
     */
    private void waitForCompletion(final UtilityExecutor executor) {
        while (null != executor && !executor.isDone()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
    }
    
    /**
     * Logs each finished task's output on the calling thread until takeNextFinishedLog returns
     * null. A named message of a known type is prefixed with its type's next number, for example
     * "3: /Folder/Camp" for the third campaign finished in the current context.
     */
    public void handleResults() {
        ExecutionMessage msg = null;
        
        while ((msg = takeNextFinishedLog()) != null) {
            // Messages without a name, such as those from tasks that failed before setName, or
            // without a known type, are not numbered, but their log text and exception are still
            // written.
            if (null != msg.getName() && this._seqNumbers.get(msg.getType()) != null)
                getLogger().logMessage(this._seqNumbers.get(msg.getType()).incrementAndGet() + ": " + msg.getName());
            if (null != msg && null != msg.getLogMessage() && msg.getLogMessage().length() > 0) {
                getLogger().logRawMessage(msg.getLogMessage());
            }
            if (null != msg.getLogException()) {
                getLogger().logException(msg.getLogException());
            }
        }
    }
    
    /**
     * The remote checks and pool setup run only when option parsing returns a GetOpt; every null
     * return has already set _dontdoit, so execute stops before any login.
     */
    @Override
    protected void parseArgs(final String[] args) {
        final GetOpt optArgs = parseArgsImpl(args);

        if (null == optArgs) return;
        
        // isSupported logs in separately to check the configuration interface, role and license;
        // initializeExecutors runs only if all three pass.
        if ( isSupported() ) {
            initializeExecutors();
        }
    }

    private GetOpt parseArgsImpl(final String[] args) {
        // Every option is registered before parsing. The five flag options at the end take no
        // parameter and have no help text.
        final GetOpt optArgs = new GetOpt(getResource("Utilities.UpdateExportPaths.description.txt"), false);
        
        optArgs.buildOption(Arguments.HELP).setHelp(getResource("Utilities.help.help.txt"));
        optArgs.buildOption(Arguments.USERACTION).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
                .setHelp(getResource("Utilities.help.useraction.fmt.txt", OP_NAME));
        optArgs.buildOption(Arguments.USERID).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
                .setHelp(getResource("Utilities.help.metadatauserid.txt"));
        optArgs.buildOption(Arguments.PASSWORD).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).needsEncoding()
                .setHelp(getResource("Utilities.help.metadatapassword.txt"));
        optArgs.buildOption(Arguments.METASERVER).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
                .setHelp(getResource("Utilities.help.metadataserver.txt"));
        optArgs.buildOption(Arguments.METAPORT).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
                .setHelp(getResource("Utilities.help.metadataport.fmt.txt", String.valueOf(_metaPort)));
        optArgs.buildOption(Arguments.METADOMAIN).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
                .setHelp(getResource("Utilities.help.metadomain.txt"));
        optArgs.buildOption(Arguments.OLDPATH).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
                .setHelp(getResource("Utilities.UpdateExportPaths.oldpath.txt"));
        optArgs.buildOption(Arguments.NEWPATH).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
                .setHelp(getResource("Utilities.UpdateExportPaths.newpath.txt"));
        optArgs.buildOption(Arguments.MATCHROOTPATH)
                .setHelp(getResource("Utilities.UpdateExportPaths.match.root.path.txt"));
        optArgs.buildOption(Arguments.VALIDATEPATH)
                .setHelp(getResource("Utilities.UpdateExportPaths.validate.path.txt"));
        optArgs.buildOption(Arguments.LOGFILE).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
                .setHelp(getResource("Utilities.help.logfile.txt"));
        optArgs.buildOption(Arguments.THREADS).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
                .setHelp(getResource("Utilities.help.threads.fmt.txt", Integer.valueOf(_numThreads)));
        optArgs.buildOption(Arguments.OSCCOUNT).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
                .setHelp(getResource("Utilities.help.osccount.txt"));
        optArgs.buildOption(Arguments.BCLIST).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
                .setHelp(getResource("Utilities.help.bclist.txt"));
        optArgs.buildOption(Arguments.DEBUG).setHelp(getResource("Utilities.help.debug.txt"));
        optArgs.buildOption(Arguments.NOEXPORTDEFS);
        optArgs.buildOption(Arguments.NOCOMMDEFS);
        optArgs.buildOption(Arguments.NOCAMPAIGNS);
        optArgs.buildOption(Arguments.UNLOCKALL);
        optArgs.buildOption(Arguments.TEST);

        optArgs.parseArgsExitOnFail(args);
        
        while (optArgs.hasMoreOptions()) {
            final GetOpt.Argument arg = optArgs.getNextOption();

            if (arg instanceof GetOpt.EnumArgument) {
                final GetOpt.EnumArgument enumArg = (GetOpt.EnumArgument)arg;
                final Arguments a = (Arguments)enumArg.getEnumeration();

                switch (a) {
                    case HELP :
                        optArgs.printHelp(null);
                        this._dontdoit = true;
                        this._helpOnly = true;
                        break;
                    case USERID :
                        _userid = enumArg.getParameter();
                        break;
                    case PASSWORD :
                        this._password = enumArg.getParameter();
                        break;
                    case DEBUG :
                        // Each occurrence toggles the flag, so giving the debug option twice turns
                        // debugging off.
                        this._debug = !this._debug;
                        break;
                    case METAPORT :
                        try {
                            // An unparsable port becomes -1, which the checks below report as an
                            // invalid port.
                            this._metaPort = Integer.valueOf(enumArg.getParameter());
                        } catch (NumberFormatException e) {
                            logError(e.getLocalizedMessage());
                            this._metaPort = -1;
                        }
                        break;
                    case METASERVER :
                        this._metaServer = enumArg.getParameter();
                        break;
                    case METADOMAIN :
                        this._metaDomain = enumArg.getParameter();
                        break;
                    case LOGFILE :
                        this._logFileName = enumArg.getParameter();
                        break;
                    case THREADS :
                        try {
                            _numThreads = Integer.parseInt(enumArg.getParameter());
                        } catch (NumberFormatException e) {
                            logError(e.getLocalizedMessage());
                            _numThreads = -1;
                        }
                        break;
                    case OSCCOUNT :
                        try {
                            this._oscLimit = Integer.parseInt(enumArg.getParameter());
                        } catch (final NumberFormatException e) {
                            this._oscLimit = DEFAULT_OBJECTLIMIT;
                            getLogger().logException(e);
                        }
                        // Zero or negative counts fall back to the default; for example, a count
                        // of 0 becomes Integer.MAX_VALUE and the new value is logged.
                        if (this._oscLimit <= 0) {
                            this._oscLimit = DEFAULT_OBJECTLIMIT;
                            getLogger().logMessage(getResource("Utilities.Migration.OscLimitValue.fmt.txt",
                                    Integer.valueOf(this._oscLimit)));
                        }
                        break;
                    case BCLIST :
                        // Splits on runs of commas and trims each name; for example,
                        // "Sales,,Marketing " gives Sales and Marketing. A missing parameter
                        // leaves a single one-space entry, so the list is not empty and only a
                        // context with that exact name passes the filter.
                        final Pattern splitter = Pattern.compile(",+");
                        final String bcList = enumArg.getParameter();
                        if (null == bcList) {
                            this._bcArray = new String[] { " " };
                            break;
                        }
                        this._bcArray = splitter.split(bcList);
                        for (int bcIx = 0; bcIx < this._bcArray.length; bcIx++) {
                            this._bcArray[bcIx] = this._bcArray[bcIx].trim();
                        }
                        break;
                    case OLDPATH :
                        _oldFilePath = enumArg.getParameter();
                        break;
                    case NEWPATH :
                        _newFilePath = enumArg.getParameter();
                        break;
                    case MATCHROOTPATH :
                        _matchRootPath = true;
                        break;
                    case VALIDATEPATH :
                        _validatePath = true;
                        break;
                    case UNLOCKALL :
                        _unlockAll = true;
                        break;
                    case NOEXPORTDEFS :
                        _exportDefs = false;
                        break;
                    case NOCOMMDEFS :
                        _commDefs = false;
                        break;
                    case NOCAMPAIGNS :
                        _campaigns = false;
                        break;
                    case TEST :
                        _test = true;
                        break;
                    default: break;
                }
            }
        }

        // The main thread's logger becomes file-backed from here on. A null file name is reported
        // as STDOUT in the debug summary.
        _logger.set(new UtilityLog(this._logFileName));

        // Messages logged on this thread before the file log existed, such as number-format
        // errors, were held in its buffer and are written now.
        if (_logBuffer.get().length() > 0) {
            getLogger().logMessage("\n" + _logBuffer.get());
            _logBuffer.get().setLength(0);
        }

        // Help or an earlier abort returns before validation, so no missing-argument errors are
        // printed.
        if (this._dontdoit || this._helpOnly)
            return null;
       
        if (isDebug()) {
            final String lineSeparator = System.getProperty("line.separator");
            final StringBuilder paramsBuilder = new StringBuilder();
            paramsBuilder.append("   DEBUG: Using parameters: ");
            paramsBuilder.append(lineSeparator).append("   ===========================");
            paramsBuilder
                .append(lineSeparator)
                .append( "   Metadata server:           " )
                .append( this._metaServer );
            paramsBuilder
                .append(lineSeparator)
                .append( "   Metadata port:             " )
                .append( this._metaPort );
            paramsBuilder
                .append(lineSeparator)
                .append( "   User id:                   " )
                .append( this._userid );
            // The password is always shown as a fixed mask.
            paramsBuilder
                .append(lineSeparator)
                .append( "   Password:                  " )
                .append( "********" );
            paramsBuilder
                .append(lineSeparator)
                .append( "   Domain:                    " )
                .append( this._metaDomain );
            paramsBuilder
                .append(lineSeparator)
                .append( "   Old path:                  " )
                .append( this._oldFilePath );
            paramsBuilder
                .append(lineSeparator)
                .append( "   New path:                  " )
                .append( this._newFilePath );
            paramsBuilder
                .append(lineSeparator)
                .append( "   Match prefix:              " )
                .append( this._matchRootPath );
            paramsBuilder
                .append(lineSeparator)
                .append( "   Validate new path:         " )
                .append( this._validatePath );
            paramsBuilder
                .append(lineSeparator)
                .append( "   Threads count:             " )
                .append( this._numThreads );
            paramsBuilder
                .append(lineSeparator)
                .append( "   Logfile:                   " )
                .append( null == this._logFileName ? "STDOUT" : this._logFileName );
            paramsBuilder
                .append(lineSeparator)
                .append( "   Reconneciton limit:        " )
                .append( this._oscLimit );
            paramsBuilder
                .append(lineSeparator)
                .append( "   BC list:                   ");
            if ( this._bcArray != null) {
                for (int i = 0; i < this._bcArray.length; i++) {
                    if (i > 0)
                        paramsBuilder.append(lineSeparator).append("                              ");
                    paramsBuilder.append(this._bcArray[i]);
                }
            } else {
                paramsBuilder.append("-");
            }
            if (_unlockAll) {
                paramsBuilder
                    .append(lineSeparator)
                    .append( "   Unlock all:                " )
                    .append( this._unlockAll );
            }
            if (!_exportDefs) {
                paramsBuilder
                    .append(lineSeparator)
                    .append( "   Export Definitions:        " )
                    .append( this._exportDefs );
            }
            if (!_commDefs) {
                paramsBuilder
                    .append(lineSeparator)
                    .append( "   Communication Definitions: " )
                    .append( this._commDefs );
            }
            if (!_campaigns) {
                paramsBuilder
                    .append(lineSeparator)
                    .append( "   Campaigns:                 " )
                    .append( this._campaigns );
            }
            if (_test) {
                paramsBuilder
                    .append(lineSeparator)
                    .append( "   Test mode:                 " )
                    .append( this._test );
            }
            paramsBuilder.append(lineSeparator).append("   ===========================");
            getLogger().logMessage(paramsBuilder.toString());
        }
        // All missing or invalid values are collected and reported in one error before help is
        // printed. The user id is checked only for null, while the paths must also be non-blank.
        final List<Arguments> missingArgs = new ArrayList<Arguments>();
        if (null == this._metaServer || this._metaServer.trim().length() == 0) {
            missingArgs.add(Arguments.METASERVER);
            this._dontdoit = true;
        }
        if (this._metaPort.intValue() <= 0) {
            missingArgs.add(Arguments.METAPORT);
            this._dontdoit = true;
        }
        if (this._numThreads <= 0) {
            missingArgs.add(Arguments.THREADS);
            this._dontdoit = true;
        }
        if (null == _userid) {
            missingArgs.add(Arguments.USERID);
            this._dontdoit = true;
        }
        if (null == this._oldFilePath || this._oldFilePath.trim().length() == 0) {
            missingArgs.add(Arguments.OLDPATH);
            this._dontdoit = true;
        }
        if (null == this._newFilePath || this._newFilePath.trim().length() == 0) {
            missingArgs.add(Arguments.NEWPATH);
            this._dontdoit = true;
        }
        if (!missingArgs.isEmpty()) {
            getLogger().logError( getResource("Utilities.help.required.missing.invalid.fmt.txt",
                      missingArgs.toString() ));
            optArgs.printHelp( null );
            return null;
        }

        getLogger().logMessage(getResource("Utilities.UpdateExportPaths.use.oldpath.fmt.txt", "(" + this._oldFilePath + ")"));
        getLogger().logMessage(getResource("Utilities.UpdateExportPaths.use.newpath.fmt.txt", "(" + this._newFilePath + ")"));
        
        // One trailing separator is ignored on each side before comparing, so /data/out/ against
        // /data/out, or /a/ against /a\, counts as the same path and aborts the run.
        if (!this._dontdoit) {
            // check to be sure the old and new paths are different.
            String oldpath = this._oldFilePath;
            String newpath = this._newFilePath;
            if (oldpath.endsWith("/") || oldpath.endsWith("\\"))
                oldpath = oldpath.substring(0, oldpath.length() - 1);
            if (newpath.endsWith("/") || newpath.endsWith("\\"))
                newpath = newpath.substring(0, newpath.length() - 1);
            if (oldpath.equals(newpath)) {
                getLogger().logError(getResource("Utilities.UpdateExportPaths.same.oldpath.newpath.txt"));
                optArgs.printHelp(null);
                this._dontdoit = true;
                return null;
            }
        }

        return optArgs;
    }

    /**
     * Checks in order that the configuration interface exists, that the user has the usage role or
     * group, and that the license check passes. Only the first failure is reported, on stdout and
     * in the log, and each failure sets _dontdoit. A credentials failure gives the login message,
     * and any other exception is logged.
     */
    private boolean isSupported() {
        boolean isSupported = true;

        try {
            ExecutionContext executionContext
                    = loginAndGetExecutionContext(_userid, _password, _metaDomain);
            CIJavaSession ciJavaSession = executionContext.getCIJavaSession();
            MAConfigInterface maConfigInterface = ciJavaSession.getRemoteInterface(MAConfigInterface.class);

            if (null == maConfigInterface)
            {
                System.out.println( getResource( "Utilities.UpdateExportPaths.notsupported.fmt.txt", OP_NAME ) );
                getLogger().logMessage(getResource( "Utilities.UpdateExportPaths.notsupported.fmt.txt", OP_NAME ));
                this._dontdoit = true;
                isSupported = false;
            }

            final UserContextInterface uci = executionContext.getDirectUserContext();

            // Check the user is a CI user
            final boolean isCIUser = uci.isInRole("Customer Intelligence: Usage") 
                    || uci.isInGroup("Customer Intelligence: Usage");

            if ( isSupported && (!isCIUser) )
            {
                System.out.println( getResource( "Utilities.Migration.user.missing.group.or.role.fmt.txt",
                          this._userid ) );
                getLogger().logMessage(getResource( "Utilities.Migration.user.missing.group.or.role.fmt.txt",
                          this._userid ));
                this._dontdoit = true;
                isSupported = false;
            }

            // Check the license
            boolean validLicense = maConfigInterface.setInitCheck(executionContext.getSID());
            if ( isSupported && (!validLicense) )
            {
                System.out.println(getResource("Utilities.UpdateExportPaths.invalid.license.txt"));
                getLogger().logMessage(getResource("Utilities.UpdateExportPaths.invalid.license.txt"));
                this._dontdoit = true;
                isSupported = false;
            }
        }
        catch (BadCredentialsException bce)
        {
            getLogger().logMessage(getResource("Utilities.Migration.login.failed.fmt.txt", this._userid ));
            System.out.println(getResource("Utilities.Migration.login.failed.fmt.txt", this._userid ));
            this._dontdoit = true;
            isSupported = false;
        }
        catch (Exception e) {
            getLogger().logError(_helper.getResource("Utilities.exception.txt"));
            getLogger().logException(e);
            this._dontdoit = true;
            isSupported = false;
        }

        return isSupported;
    }

    /**
     * Bootstraps the service factory with the credentials, stores it on ExecutionContext, sets the
     * client type on the thread, and connects a context taken from a separate manager that is not
     * _contextManager.
     */
    private ExecutionContext loginAndGetExecutionContext(final String userID,
            final String password, final String domain) throws RemoteException, ApplicationException {
            final CIServiceFactoryBootstrap bootstrap =
                CIServiceFactoryBootstrap .bootstrap ( userID, password, domain );

            ExecutionContext.setCIServiceFactoryBootstrap( bootstrap );

            UniqueClientTypeHolder.set(UniqueJavaClientID.CI_MIGRATION_DRIVER);

            final ExecutionContextManager executionContextManager = new ExecutionContextManager(Integer.MAX_VALUE,
                    12, userID, password, domain, false);
            final ExecutionContext executionContext = executionContextManager.getExecutionContext(true,
                    getLogger());

            executionContext.connect();
            executionContext.ensureBootstrappedThisThread();

            return executionContext;
        }
    
    /**
     * With no list given, every business context is included. Otherwise the name must equal one
     * entry exactly, with case counting, and a null or empty name is excluded.
     */
    private boolean isBCIncluded(final String bcName) {
        if (null == this._bcArray || this._bcArray.length == 0)
            return true;

        if (bcName != null && bcName.length() > 0) {
            for (final String bcToMigrate : this._bcArray) {
                if (bcName.equals(bcToMigrate))
                    return true;
            }
        }
        return false;
    }
    
    /**
     * The pool and the context manager must exist before initializeServices, which borrows
     * _mainContext from the manager. Checked exceptions are wrapped so they escape parseArgs
     * unchecked.
     */
    private void initializeExecutors() {
        if (this._helpOnly)
            return;
        try {
            this._executorService = buildUtilityExecutor();
            this._contextManager = buildExecutionContextManager();
            getLogger().logMessage(_helper.getResource("Utilities.Connection.inprogress.txt"));
            initializeServices(this._userid, this._password, this._metaDomain);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Waits up to one second per poll for the next message, looping while the pool is busy or
     * messages remain. Returns null only once the executor reports done and the queue is empty. An
     * interruption is logged and the loop continues.
     */
    private ExecutionMessage takeNextFinishedLog() {
        while (!_executorService.isDone() || !_executionResults.isEmpty()) {
            try {
                final ExecutionMessage msg = _executionResults.poll(1, TimeUnit.SECONDS);
                if (null == msg) continue;

                return msg;
            } catch (InterruptedException e) {
                getLogger().logException(e);
            }
        }

        return null;
    }

    private UtilityExecutor buildUtilityExecutor() {
        final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
        // Core and maximum size are both the thread count, with an unbounded FIFO work queue, so
        // every submitted task is queued even when all threads are busy.
        return new UtilityExecutor(this._numThreads, this._numThreads, 0L, TimeUnit.SECONDS, workQueue);
    }
    
    private ExecutionContextManager buildExecutionContextManager() {
        // Pooled contexts are bounded by _oscLimit and use the same credentials and domain as the
        // login.
        return new ExecutionContextManager(this._oscLimit, 12,
                this._userid, this._password, this._metaDomain, true);
    }
    
    /**
     * Result of one worker task: the type key picks the numbering counter, the name is the
     * object's folder path, the log message is the task's trimmed buffer text, and the exception
     * is whatever escaped the task.
     */
    private class ExecutionMessage {
        
        private Exception logException;
        private String logMessage;
        private String name;
        private String type;
        
        public ExecutionMessage() {
        }
        public Exception getLogException() {
            return logException;
        }
        public void setLogException(Exception logException) {
            this.logException = logException;
        }
        public String getLogMessage() {
            return logMessage;
        }
        public void setLogMessage(String logMessage) {
            this.logMessage = logMessage;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getType() {
            return type;
        }
        public void setType(String type) {
            this.type = type;
        }
        
    }

    
    /**
     * Returns the calling thread's logger: file-backed on the main thread after parseArgsImpl, and
     * buffer-backed on any other thread.
     */
    public UtilityLog getLogger() {
        return this._logger.get();
    }
    
    /**
     * Decodes bytes written one at a time into a StringBuilder using the default charset,
     * replacing malformed or unmappable input.
     */
    public static class StringBuilderOutputStream extends OutputStream {
        final StringBuilder builder;
        private final CharsetDecoder decoder = Charset.defaultCharset().newDecoder()
                .onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
        private final ByteBuffer pendingBytes = ByteBuffer.allocate(8);
        private final CharBuffer decodedChars = CharBuffer.allocate(8);
        
        StringBuilderOutputStream(StringBuilder builder) {
            this.builder = builder;
        }
        
        @Override
        public void write(int b) throws IOException {
            // Bytes are decoded with the default charset, which the log handler writes in; an
            // incomplete sequence is held until its remaining bytes arrive.
            pendingBytes.put((byte) b);
            // The bytes of an incomplete sequence stay in pendingBytes after compact. If the
            // default charset is UTF-8, the first byte of é decodes to nothing and the second
            // completes the character.
            pendingBytes.flip();
            decoder.decode(pendingBytes, decodedChars, false);
            pendingBytes.compact();
            decodedChars.flip();
            // Only the characters decoded by this call are appended; clear then resets the
            // eight-character buffer for the next byte.
            this.builder.append(decodedChars);
            decodedChars.clear();
        }
        
        @Override
        public String toString() {
            return builder.toString();
        }
    }

    /**
     * Joins a folder's full path and an object name with forward slashes, turning double and then
     * single backslashes in the folder path into slashes; for example, \\Shared\Exports and Q1
     * give /Shared/Exports/Q1. A null name becomes empty, and a null folder returns the name
     * alone.
     */
    private static String toAbsolutePath(final FolderDO folderDO, String objectName) {
        if (null == objectName) objectName = "";
        if (null == folderDO) return objectName;

        // Replace double and single backslashes in the folder path with forward slashes.
        return folderDO.getFullPathName().replaceAll("\\\\\\\\", "/").replaceAll("\\\\", "/") + "/" + objectName;
    }

    private boolean isDebug() {
        return this._debug;
    }

    /**
     * Borrows the main execution context, binds its user context to this thread, and builds _conn
     * from the metadata server, port, user id, password, domain and debug flag. Exceptions other
     * than ApplicationException are wrapped in one.
     */
    private void initializeServices(String username, String password, String domain) throws ApplicationException {
        UserContextInterface mainSCI = null;
        try {
            this._mainContext = _contextManager.getExecutionContext(true, getLogger());
            mainSCI = _mainContext.getDirectUserContext();
            ThreadLocalUserContextProvider.setUserContext(mainSCI);
            this._conn = new Connection(this._metaServer, this._metaPort.toString(), this._userid, this._password, 
                    this._metaDomain, this._debug);
        } catch (ApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new ApplicationException(e);
        }
    }
    
    private void keepSessionsAlive() {
        // The first touch runs ten seconds after scheduling and then every sixty seconds on the
        // timer's thread.
        this._keepAliveTimer.schedule(new TouchSessions(), 10000L, 60000L);
    }

    /**
     * Touches the session of _conn's user context so it stays active while long batches run; a
     * failure is logged and the timer keeps running.
     */
    private class TouchSessions extends TimerTask {

        // Taken on the thread that schedules the task, so failures reach that thread's log.
        private final UtilityLog _log = getLogger();

        @Override
        public void run() {
            try {
                if (null != _conn && null != _conn.getUserContext() &&
                        null != _conn.getUserContext().getSessionContext()) {
                    _conn.getUserContext().getSessionContext().touch();
                }
            } catch (final Exception e) {
                _log.logException(e);
            }
        }

    }
    
    /**
     * Orders concise objects case-insensitively, by folder path plus name when both are campaigns
     * or both are export definitions with folders, and by name alone otherwise. Null objects and
     * null names sort after the rest; for example, /A/z comes before /B/a.
     */
    private class ConciseInfoComparator implements Comparator<CIConciseInfoDO> {

        @Override
        public int compare(CIConciseInfoDO o1, CIConciseInfoDO o2) {
            if (null != o1 && null != o2) {
                if (null != o1.getName() && null != o2.getName()) {
                    String n1 = o1.getName();
                    String n2 = o2.getName();
                    FolderDO f1 = null;
                    FolderDO f2 = null;
                    
                    if (o1 instanceof CampaignConciseInfoDO
                            && o2 instanceof CampaignConciseInfoDO) {
                        f1 = ((CampaignConciseInfoDO)o1).getFolderDO();
                        f2 = ((CampaignConciseInfoDO)o2).getFolderDO();
                    }
                    else if (o1 instanceof ExportDefinitionConciseInfoDO
                            && o2 instanceof ExportDefinitionConciseInfoDO) {
                        f1 = ((ExportDefinitionConciseInfoDO)o1).getFolder();
                        f2 = ((ExportDefinitionConciseInfoDO)o2).getFolder();
                    }
                    
                    if (null != f1 && null != f2) {
                        n1 = toAbsolutePath(f1, n1);
                        n2 = toAbsolutePath(f2, n2);
                    }
                    
                    return n1.compareToIgnoreCase(n2);
                } else if (null == o1.getName() && null == o2.getName()) {
                    return 0;
                }
                return null == o1.getName() ? 1 : -1;
            }
            else if (null == o1 && null == o2) {
                return 0;
            }
            return null == o1 ? 1 : -1;
        }
        
    }

}
