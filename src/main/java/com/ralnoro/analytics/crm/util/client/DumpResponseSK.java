/*
 * Collects response definitions and their surrogate keys from a CRM server and passes the merged
 * result to ResponseSKToXML for output. Argument parsing logs in once to check support, then
 * builds a fixed-size worker pool, a pool of execution contexts and the app server connection.
 * execute then gathers responses in phases: the global response list, the saved migration state,
 * and, for each business context, its communication definitions, reply definitions and campaigns.
 * Each task fills the shared _responseMap and posts its per-thread log through a queue. The main
 * thread drains that queue in handleResults and waits for the pool between phases.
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
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.ExecutionContextManager;
import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.analytics.crm.util.ThreadLocalUserContextProvider;
import com.ralnoro.analytics.crm.util.UtilityExecutor;
import com.ralnoro.analytics.crm.util.client.migration.MigrationStatus;
import com.ralnoro.analytics.crm.util.client.migration.ResponseSKToXML;
import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.persistence.repository.FolderUtil;
import com.ralnoro.ci.services.common.persistence.serialization.SerialUtil;
import com.ralnoro.ci.services.common.services.CIJavaSession;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;
import com.ralnoro.ci.services.common.session.UniqueClientTypeHolder;
import com.ralnoro.ci.services.common.session.UniqueJavaClientID;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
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
import java.util.regex.Pattern;

import org.springframework.security.authentication.BadCredentialsException;

/**
 * Run it through the String[] constructor or by calling execute on a default-constructed instance.
 * Both parse the arguments first, so the option fields below are set by parseArgs before any
 * server call is made.
 */
public class DumpResponseSK extends Utilities implements MAUtility {

    /** Default object reconnection limit */
    public static final int DEFAULT_OBJECTLIMIT = Integer.MAX_VALUE;

    /** Metadata location of the "Migration" folder */
    private static final String DAV_MIGRATION_FOLDER = "/Migration";

    /** Metadata name of the SK and Response map */
    private static final String DAV_MIGRATION_SAVESTATE = "Saved State";

    /** Seq number type - campaign */
    private static final String CAMPAIGN = "CAMPAIGN";

    /** Seq number type - communication definitions */
    private static final String COMMUNICATION = "COMMUNICATION";

    /** Seq number type - reply definitions */
    private static final String REPLY = "REPLY";

    /** Operation name identifier */
    private static final String OP_NAME = "DumpResponseSK";

    static {
        // Runs once when the class loads, before any constructor or execute call reaches
        // ThreadLocalUserContextProvider.
        ThreadLocalUserContextProvider.initCIServices();
    }

    /**
     * Arguments specific to this utility.
     * 
     */
    private enum Arguments {
        /** Display help */
        HELP,
        /** What operation to perform */
        USERACTION,
        /** Metadata server host */
        METASERVER,
        /** Metadata server port */
        METAPORT,
        /** User id metadata domain */
        METADOMAIN,
        /** User id for metadata server access */
        USERID,
        /** Password for metadata server access */
        PASSWORD,
        /** Log file */
        LOGFILE,
        /** Number of threads to run */
        THREADS,
        /* Object read limit */
        OSCCOUNT,
        /** Dump responseSK file */
        RESPONSESKFILE,
        /** Allow duplicate codes */
        ALLOWDUPCODES,
        /**
         * Clears _migratedDefs, so execute skips reading responses from the saved migration state.
         */
        NOMIGRATED,
        /**
         * Clears _responseDefs, so execute skips the global response list from the MA
         * configuration.
         */
        NORESPONSEDEFS,
        /**
         * Clears _commAndReplyDefs, so mapBCResponses skips communication and reply definitions in
         * every business context.
         */
        NOCOMMANDREPLYDEFS,
        /**
         * Clears _campaigns, so mapBCResponses skips loading campaigns.
         */
        NOCAMPAIGNS,
        /**  List of business context to process*/
        BCLIST,
        /** Debug flag */
        DEBUG
    }

    /**
     * BC list
     */
    private String[] _bcArray = null;

    /**
     * Command line options
     */

    private String _metaServer = null;

    /**
     * Metadata port. parseArgsImpl sets it to -1 when METAPORT is not a number, and validation
     * then reports any value of zero or less as a missing METAPORT. Its starting value is also
     * shown as the default in the METAPORT help text.
     */
    private Integer _metaPort = 8561;

    /**
     * Domain used by both the support-check login and the context manager that workers borrow
     * from.
     */
    private String _metaDomain = "DefaultAuth";

    /**
     * Limit handed to the ExecutionContextManager built in buildExecutionContextManager. OSCCOUNT
     * values that are not numbers, or are zero or less, fall back to Integer.MAX_VALUE.
     */
    private int _oscLimit = DEFAULT_OBJECTLIMIT;

    /**
     * Worker count. buildUtilityExecutor passes it for both pool size arguments, and it also
     * appears as the default in the THREADS help text.
     */
    private int _numThreads = 1;

    /**
     * Set when help was requested, a required argument is missing or the support check fails.
     * execute then returns 1 without connecting, unless _helpOnly is also set.
     */
    private boolean _dontdoit = false;

    /**
     * Set only by HELP, together with _dontdoit. execute tests it first, so a help request returns
     * 0.
     */
    private boolean _helpOnly = false;

    /**
     * With ALLOWDUPCODES, responses in _responseMap are keyed by surrogate key instead of code, so
     * two responses sharing a code are both kept. filterDuplicates also stops treating a repeated
     * code as a duplicate.
     */
    private boolean _duplicateCodes = false;

    /**
     * Cleared by NOMIGRATED. While set, execute still reads migrated responses only when
     * _currentRelease is not blank.
     */
    private boolean _migratedDefs = true;

    /**
     * Cleared by NORESPONSEDEFS. While set, execute maps the global response list before anything
     * else.
     */
    private boolean _responseDefs = true;

    /**
     * Cleared by NOCOMMANDREPLYDEFS. This one switch covers both communication and reply
     * definitions.
     */
    private boolean _commAndReplyDefs = true;

    /**
     * Cleared by NOCAMPAIGNS. While set, campaigns are the last batch mapped in each business
     * context.
     */
    private boolean _campaigns = true;

    /**
     * Command line options end
     */

    /** Log file */
    private String _logFileName = null;

    /** Output file name */
    private String _responseSKFileName = null;

    /** The current CRM version number */
    private String _currentRelease = BaseDO.getLatestVersionNumber();

    /** Connection information */
    private Connection _conn = null;

    /**
     * Session id of the app server user. It is captured once in execute right after connecting and
     * reused for the MA configuration and campaign calls in every business context.
     */
    private SID _sid;

    /** Workhorse modules */
    /** The main execution context */
    private ExecutionContext _mainContext = null;

    /**
     * One pool runs the tasks of every phase. takeNextFinishedLog and waitForCompletion both poll
     * its isDone state, so handleResults returns only once this pool reports it is done.
     */
    private UtilityExecutor _executorService;

    /**
     * Pool of execution contexts built in initializeExecutors. Each task borrows one and returns
     * it in its finally block, and execute disposes all of them during cleanup.
     */
    private ExecutionContextManager _contextManager;

    /** The container for completed log messages */
    private final BlockingQueue<ExecutionMessage> _executionResults = new LinkedBlockingQueue<ExecutionMessage>();

    /** Map of the unique responses */
    private Map<String, ResponseListItemDO> _responseMap = Collections.synchronizedMap(new HashMap<String, ResponseListItemDO>());

    /** Map of the sequence numbers */
    private Map<String, AtomicInteger> _seqNumbers = new HashMap<String, AtomicInteger>();

    /** Timer to keep the sessions alive */
    private final Timer _keepAliveTimer = new Timer(true);

    /** Buffers to hold log messages */
    private final ThreadLocal<StringBuilder> _logBuffer = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            // A thread's first call creates its own empty builder. Pool threads keep that builder
            // across tasks, which is why each task clears it before it starts logging.
            return new StringBuilder();
        }
    };

    /**
     * Each thread gets a logger that writes into that thread's _logBuffer, so a worker's output
     * can be handed whole to the main thread. parseArgsImpl replaces only the main thread's logger
     * with one writing the log file; the timer, disposal and worker threads keep logging into
     * their buffers.
     */
    private ThreadLocal<UtilityLog> _logger = new ThreadLocal<UtilityLog>() {
        @Override
        protected UtilityLog initialValue() {
            return new UtilityLog(new StringBuilderOutputStream(_logBuffer.get()));
        }
    };

    /**
     * Default constructor
     */
    public DumpResponseSK() {
        // Leaves every field at its default; nothing is parsed or connected until execute is
        // called.
        super();
    }

    /**
     * Constructor that will perform the main job of the utility
     * 
     * @param args
     * @throws ApplicationException any errors encountered during the execution of the utility
     */
    public DumpResponseSK(String[] args) throws ApplicationException {
        // The whole utility runs inside this constructor and the int code returned by execute is
        // dropped. A caller that needs the code uses the default constructor and calls execute
        // directly.
        execute(args);
    }

    /**
     * Parses the arguments and runs the command requested by the user.
     * 
     * @param args the command line arguments
     */
    @Override
    public int execute(String[] args) {
        // parseArgs also logs in, checks support and builds the pools, so the two flags tested
        // below already reflect any failure in those steps. A RuntimeException from that setup
        // leaves this method before the try block is entered.
        parseArgs(args);
        if (_helpOnly)
            return 0;
        if (_dontdoit)
            return 1;

        // Result container for the sequence numbers
        _seqNumbers.put(CAMPAIGN, new AtomicInteger());
        // The counters are created once here and reset for each business context. handleResults
        // numbers finished items per type with them, so they must exist before any task is
        // submitted.
        _seqNumbers.put(COMMUNICATION, new AtomicInteger());
        _seqNumbers.put(REPLY, new AtomicInteger());

        com.ralnoro.analytics.crm.util.StopWatch totalTimeWatch = new com.ralnoro.analytics.crm.util.StopWatch();
        totalTimeWatch.start();

        try {
            // Connect and set the user context of the main thread
            _user = _conn.makeAppServerConnection(_userid, _password, 12);
            getLogger().logMessage(_helper.getResource("Utilities.Connection.ok.txt"));

            // From here on, _user is the app server session returned by the connection. Its
            // session id is kept in _sid for later MA configuration and campaign calls.
            BusinessContextInterface bcMgr = BusinessContextFactory.getInstance().getBusinessInterfaceImpl(_user);
            _sid = _user.getSessionId();

            // The main thread needs a user context in ThreadLocalUserContextProvider before making
            // server calls. The branches take it, in order of preference, from the context built
            // by initializeServices, from a freshly borrowed pooled context, or from a manual
            // login on the connection.
            if (!ThreadLocalUserContextProvider.containsUser()) {
                UserContextInterface uci = null;
                if (_mainContext != null) {
                    // did this before
                    uci = _mainContext.getDirectUserContext();
                    _mainContext.restoreCookies();
                } else if (_contextManager != null) {
                    if (isDebug()) {
                        // Note: _logger is ThreadLocal
                        getLogger().logMessage("   DEBUG: Get user on thread [" + Thread.currentThread().getName() + "]");
                    }

                    // if contextManager is present use it to get user
                    // this ensures that we will get the same reference to authenticationDomain as the pool
                    _mainContext = _contextManager.getExecutionContext(true, getLogger());
                    uci = _mainContext.getDirectUserContext();

                } else {
                    // manual login
                    uci = _conn.newUser();
                    // Manual login also attaches a session context to the new user, which is what
                    // TouchSessions touches to keep the session alive.
                    uci.setSessionContext(_conn.newSession(uci)); // enable session touch
                }

                ThreadLocalUserContextProvider.setUserContext(uci);

                // Starts the keep-alive timer. It is scheduled only on this branch.
                keepSessionsAlive();
            }

            getLogger().logMessage(getResource("Utilities.DumpResponseSK.startresponses.txt"));
            com.ralnoro.analytics.crm.util.StopWatch phaseWatch = new com.ralnoro.analytics.crm.util.StopWatch();
            phaseWatch.start();
            // The finally waits for the pool even if mapping threw, so no task from these two
            // phases is still writing _responseMap when the business context phase starts.
            try {
                if (_responseDefs) {
                    mapResponseDefs(_executorService);
                } else {
                    getLogger().logMessage(getResource("Utilities.DumpResponseSK.skip.available.txt"));
                }
                if (_migratedDefs) {
                    // Migrated responses are read only when a release number is known, because
                    // getDAVMigrationFolder derives the folder name from it.
                    if ((_currentRelease != null) && !_currentRelease.trim().equals(""))
                        mapMigratedResponses(_executorService);
                } else {
                    getLogger().logMessage(getResource("Utilities.DumpResponseSK.skip.migrated.txt"));
                }
            } finally {
                waitForCompletion(_executorService);

                phaseWatch.stop();
                getLogger().logMessage(getResource("Utilities.elapsedTime.fmt.txt", phaseWatch.toString()));
                phaseWatch.reset();
            }

            // Get BCs
            getLogger().logMessage(getResource("Utilities.BCFetch.txt"));
            phaseWatch.start();
            // The business context list is fetched with the connection's session id.
            List<BusinessContextConciseInfoDO> bcList = bcMgr.getAllConcise(_conn.getSID());
            phaseWatch.stop();
            getLogger().logMessage(getResource("Utilities.elapsedTime.fmt.txt", phaseWatch.toString()));
            phaseWatch.reset();

            if ((bcList == null) || (bcList.isEmpty())) {
                getLogger().logMessage(getResource("Utilities.help.notfound.bc.txt"));
            } else {
                getLogger().logMessage(getResource("Utilities.help.startbc.fmt.txt", bcList.size()));
                phaseWatch.start();
                // Run each BC in the database
                Collections.sort(bcList, new ConciseInfoComparator());
                // Sorting gives a stable processing order. The label built below reads like "Sales
                // (3/10)": 10 is the list size including any null entries, and 3 counts only the
                // non-null entries reached so far. Counters are reset before each context, so item
                // numbering in the log starts again at 1.
                StringBuilder bcBuilder = new StringBuilder(96);
                int i = 0;
                for (BusinessContextConciseInfoDO bcDO : bcList) {

                    // Nothing to do
                    if (null == bcDO)
                        continue;
                    // Reset seq numbers for the bc
                    _seqNumbers.get(CAMPAIGN).set(0);
                    _seqNumbers.get(COMMUNICATION).set(0);
                    _seqNumbers.get(REPLY).set(0);

                    String bcName = bcDO.getName();

                    bcBuilder.setLength(0);
                    bcBuilder.append(bcName).append(" (").append(++i).append('/').append(bcList.size()).append(')');

                    if (isBCIncluded(bcName)) {
                        getLogger().logMessage(getResource("Utilities.BCSwitch.fmt.txt", bcBuilder.toString()));
                        try {
                            // Switching replaces _user with the session of the named business
                            // context, which mapBCResponses then uses to reach the MA
                            // configuration and the campaign manager. A failed switch skips this
                            // context, and its exception is logged only in debug mode.
                            _user = _conn.getSecurityManager().switchBusinessContextByName(_conn.getSID(), bcName);
                        } catch (Exception e) {
                            if (isDebug())
                                getLogger().logException(e);
                            continue;
                        }
                        // Waiting in finally keeps the next context's switch from happening while
                        // this context's tasks still hold their borrowed contexts.
                        try {
                            mapBCResponses(_executorService, bcName);
                        } finally {
                            waitForCompletion(_executorService);
                        }

                        if (isDebug())
                            getLogger().logMessage(getResource("Utilities.elapsedTime.fmt.txt", phaseWatch.splitToString()));
                    } else {
                        getLogger().logMessage(getResource("Utilities.help.skipbc.fmt.txt", bcBuilder.toString()));
                    }
                }
                phaseWatch.stop();
                phaseWatch.reset();
            }

            // Create the xml file for the dump
            ResponseSKToXML rskToXml = new ResponseSKToXML(args);
            // The writer receives the merged map, the live connection and the duplicate-code flag.
            // It is executed even when nothing was collected, in which case the map is empty.
            rskToXml.setResponseSKMap(_responseMap);
            rskToXml.setConnection(_conn);
            rskToXml.setAllowDupCodes(_duplicateCodes);
            rskToXml.execute();

        } catch (Exception e) {
            getLogger().logError(_helper.getResource("Utilities.exception.txt"));
            getLogger().logException(e);
            // Any failure after setup ends the run with 1, and the finally block below still
            // closes connections and disposes contexts.
            return 1;

        } finally {
            // Cleanup runs after both success and failure. The app server session is closed only
            // while the connection reports it is connected, and each step catches its own
            // exception so that one failure does not skip the rest.
            if (_conn != null) {
                if (_conn.isConnected()) {
                    try {
                        _conn.closeAppServerConnection(_user);
                    } catch (Exception e) {
                        getLogger().logException(e);
                    }
                }

                if (null != _conn.getUserContext()) {
                    try {
                        _conn.getUserContext().destroy();
                    } catch (Exception e) {
                        getLogger().logException(e);
                    }
                }
            }

            // Run contexts disposal in separate threads.
            Runnable cmDispose = new Runnable() {
                @Override
                public void run() {
                    if (null != _contextManager) {
                        try {
                            _contextManager.disposeContexts();
                        } catch (Exception e) {
                            getLogger().logException(e);
                        }
                    }
                }
            };

            Runnable disposeMainContext = new Runnable() {
                @Override
                public void run() {
                    if (null != _mainContext) {
                        _mainContext.disconnect();
                    }
                }
            };

            // runRunnables runs these one after another on new threads. On those threads getLogger
            // returns a fresh buffer-backed logger, so their exceptions are not written to the log
            // file.
            runRunnables(cmDispose, disposeMainContext);

            // logout of JavaCISession
            if (null != _mainContext && null != _mainContext.getCIJavaSession()) {
                try {
                    // The remote session is logged out after the main context has been
                    // disconnected by the runnable above.
                    _mainContext.getCIJavaSession().logoutRemoteSession();
                } catch (Exception e) {
                    getLogger().logException(e);
                }
            }

            // Total elapsed time is written just before the logger is disposed, making it the last
            // message of the run.
            getLogger().logMessage(totalTimeWatch.toString());
            if (getLogger() != null)
                getLogger().dispose();
        }
        return 0;
    }

    /**
     * Runs each runnable in its own thread and waits for it to finish.
     * 
     * @param runnables the runnables to run
     */
    private void runRunnables(Runnable... runnables) {
        // Each thread is joined before the next one is created, so the runnables never overlap. An
        // interruption while joining is logged, and the loop moves on to the next runnable.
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
     * Changes the business context for the given execution context
     * 
     * @param context execution context
     * @param bcName business context
     * @throws ApplicationException if the business context cannot be changed
     */
    protected void changeBusinessContext(ExecutionContext context, String bcName) throws ApplicationException {
        // An ApplicationException passes through unchanged and any other exception is wrapped in
        // one, so callers handle a single exception type.
        try {
            context.switchBusinessContextByName(bcName);
        } catch (Exception e) {
            if (e instanceof ApplicationException)
                throw (ApplicationException) e;
            throw new ApplicationException(e);
        }
    }

    /**
     * Resolve responsesk's for migration
     * 
     * @param executor
     */
    public void mapMigratedResponses(UtilityExecutor executor) {

        List<ResponseListItemDO> rliDOs;
        Map<String, ResponseListItemDO> responseSKs = null;

        // A failure while locating or deserializing the saved state is logged and leaves
        // responseSKs null. The method then reports zero responses and submits no task.
        try {
            // now retrieve the map
            FolderInterface rootFolder = FolderUtil.getAppFolder();
            // The name is the application root folder name followed by the release-dependent
            // folder. For example, a root named App with release 6.4 gives App/Migration_6.4. An
            // unsupported release throws here, and the catch below logs it.
            String migrationFolderName = rootFolder.getName() + getDAVMigrationFolder();
            getLogger().logMessage(getResource("Utilities.DumpResponseSK.migrated.folder.fmt.txt", migrationFolderName));

            FolderInterface migrationDav = FolderUtil.getFolder(migrationFolderName);
            if (migrationDav != null) {
                MetadataInterface item = migrationDav.getItem(DAV_MIGRATION_SAVESTATE);
                // The saved state has to be a content item. Its bytes are deserialized into a
                // MigrationStatus, whose surrogate key map supplies the responses.
                if ((item == null) || (!(item instanceof ContentInterface))) {
                    getLogger().logError(getResource("Utilities.Migration.responsesk.metadata.invalid.txt"));
                } else {
                    MigrationStatus status = (MigrationStatus) SerialUtil.deserialize(((ContentInterface) item).getContentAsBytes());
                    responseSKs = status.getResponseSurrogateKeys();
                }
            } else {
                getLogger().logError(getResource("Utilities.Migration.responsesk.folder.invalid.txt"));
            }
        } catch (Exception e) {
            getLogger().logException(e);
        }

        // respSize also covers the failure case, where no map was read.
        int respSize = responseSKs != null ? responseSKs.size() : 0;
        getLogger().logMessage(getResource("Utilities.DumpResponseSK.found.fmt.txt", respSize));

        if (responseSKs != null && responseSKs.values() != null) {
            try {
                // All migrated responses go into a single task, so this phase runs on one worker
                // whatever the thread count. handleResults then blocks until that task has posted
                // its result.
                rliDOs = new ArrayList<ResponseListItemDO>(responseSKs.values());
                ResponseDefsRunnable r = new ResponseDefsRunnable(rliDOs);
                executor.execute(r);
            } finally {
                handleResults();
            }
        }
    }

    /**
     * Resolve responsesk's for response definition(s)
     * 
     * @param executor
     */
    public void mapResponseDefs(UtilityExecutor executor) throws RemoteException, ApplicationException {

        List<ResponseListItemDO> rliDOs;

        // Get all available response definitions
        getLogger().logMessage(getResource("Utilities.DumpResponseSK.available.txt"));

        // The list is read through the current _user session, and a null list is treated as empty.
        MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);
        rliDOs = maConfig.getResponseList(_sid);
        rliDOs = rliDOs == null ? new ArrayList<ResponseListItemDO>() : rliDOs;

        getLogger().logMessage(getResource("Utilities.DumpResponseSK.found.fmt.txt", rliDOs.size()));
        // The count is logged a second time, as kept/total, only when filtering removed entries;
        // for example 40/42.
        List<ResponseListItemDO> rliDOsFiltered = filterDuplicates(rliDOs);
        if (rliDOsFiltered.size() < rliDOs.size()) {
            getLogger().logMessage(getResource("Utilities.DumpResponseSK.found.fmt.txt", rliDOsFiltered.size() + "/" + rliDOs.size()));
        }

        if (!rliDOsFiltered.isEmpty()) {
            try {
                // The filtered list goes to one task, which still drops entries with an empty code
                // or a zero key before merging into _responseMap.
                ResponseDefsRunnable r = new ResponseDefsRunnable(rliDOsFiltered);
                executor.execute(r);
            } finally {
                handleResults();
            }
        }
    }

    /**
     * filtered codes
     * 
     * @param rliDOs
     * @return
     */
    private List<ResponseListItemDO> filterDuplicates(List<ResponseListItemDO> rliDOs) {
        // Keeps, in input order, each entry whose code and surrogate key did not appear in an
        // earlier kept entry. Rejected entries are only counted and, in debug mode, listed. For
        // [(A,1),(B,1),(A,2)] without ALLOWDUPCODES, (B,1) is a duplicate key, (A,2) is a
        // duplicate code, and only (A,1) is returned.
        List<ResponseListItemDO> rliDOsDupC = new ArrayList<ResponseListItemDO>();
        List<ResponseListItemDO> rliDOsDupS = new ArrayList<ResponseListItemDO>();

        List<ResponseListItemDO> rliDOsNullC = new ArrayList<ResponseListItemDO>();
        List<ResponseListItemDO> rliDOsNullS = new ArrayList<ResponseListItemDO>();
        List<ResponseListItemDO> rliDOsUse = new ArrayList<ResponseListItemDO>();

        // Only kept entries add their code and key to these lists, so a rejected entry never
        // causes later entries to be rejected. A null code or key is added like any other value,
        // and ArrayList.contains finds null, so a second entry with a null key counts as a
        // duplicate key.
        List<String> codes = new ArrayList<String>();
        List<Long> sks = new ArrayList<Long>();
        for (ResponseListItemDO rliDO : rliDOs) {
            if (rliDO != null) {
                boolean foundCode = false;
                boolean foundSK = false;
                boolean nullCode = false;
                boolean nullSK = false;
                // Check for duplicates
                if (!_duplicateCodes) {
                    // With ALLOWDUPCODES this code test is skipped, so only the surrogate key
                    // decides whether an entry is a duplicate.
                    if (codes.contains(rliDO.getCode())) {
                        foundCode = true;
                    }
                }
                if (rliDO.getCode() == null) {
                    nullCode = true;
                }

                if (sks.contains(rliDO.getSurrogateKeyNbr())) {
                    foundSK = true;
                }
                if (rliDO.getSurrogateKeyNbr() == null) {
                    nullSK = true;
                }

                // A null code or key does not reject an entry on its own. Nulls are tallied
                // separately below, whether the entry was kept or rejected.
                if (!foundCode && !foundSK) {
                    codes.add(rliDO.getCode());
                    sks.add(rliDO.getSurrogateKeyNbr());
                    rliDOsUse.add(rliDO);

                } else {
                    if (foundCode) {
                        rliDOsDupC.add(rliDO);
                    }

                    if (foundSK) {
                        rliDOsDupS.add(rliDO);
                    }
                }
                if (nullCode) {
                    rliDOsNullC.add(rliDO);
                }
                if (nullSK) {
                    rliDOsNullS.add(rliDO);
                }
            } else {
                if (isDebug()) {
                    getLogger().logMessage("   DEBUG: Null response definition");
                }
            }
        }
        // Each kind of rejection is reported after the loop as a count, with per-entry code:key
        // lines only in debug mode.
        if (!rliDOsDupC.isEmpty()) {
            getLogger().logMessage(getResource("Utilities.DumpResponseSK.found.duplicate.code.fmt.txt", rliDOsDupC.size()));
            if (isDebug()) {
                for (ResponseListItemDO rliDO : rliDOsDupC) {
                    getLogger().logMessage("   DEBUG: Duplicate code: " + rliDO.getCode() + ":" + rliDO.getSurrogateKeyNbr());
                }
            }
        }
        if (!rliDOsDupS.isEmpty()) {
            getLogger().logMessage(getResource("Utilities.DumpResponseSK.found.duplicate.sk.fmt.txt", rliDOsDupS.size()));
            if (isDebug()) {
                for (ResponseListItemDO rliDO : rliDOsDupS) {
                    getLogger().logMessage("   DEBUG: Duplicate SK: " + rliDO.getCode() + ":" + rliDO.getSurrogateKeyNbr());
                }
            }
        }
        if (!rliDOsNullC.isEmpty()) {
            getLogger().logMessage(getResource("Utilities.DumpResponseSK.found.null.code.fmt.txt", rliDOsNullC.size()));
            if (isDebug()) {
                for (ResponseListItemDO rliDO : rliDOsNullC) {
                    getLogger().logMessage("   DEBUG: Null code: " + rliDO.getCode() + ":" + rliDO.getSurrogateKeyNbr());
                }
            }
        }
        if (!rliDOsNullS.isEmpty()) {
            getLogger().logMessage(getResource("Utilities.DumpResponseSK.found.null.code.fmt.txt", rliDOsNullS.size()));
            if (isDebug()) {
                for (ResponseListItemDO rliDO : rliDOsNullS) {
                    getLogger().logMessage("   DEBUG: Null SK: " + rliDO.getCode() + ":" + rliDO.getSurrogateKeyNbr());
                }
            }
        }

        return rliDOsUse;
    }

    /**
     * Resolve responsesk's for a single business context
     * 
     * @param executor the executor running the work
     * @param bcName the business context name
     */
    public void mapBCResponses(UtilityExecutor executor, String bcName) throws RemoteException, ApplicationException {
        // Three batches run in turn for the current business context: communication definitions,
        // reply definitions, then campaigns. Each batch is read, sorted, submitted in full and
        // drained by handleResults before the next batch is read, so its log lines stay grouped
        // under its count.
        MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);
        // Get the communication definitions

        if (_commAndReplyDefs) {
            List<CommunicationDefinitionConciseInfoDO> commDefs = maConfig.getCommunicationDefinitionsConciseInfo(_sid);

            // Guard against nulls
            commDefs = commDefs == null ? new ArrayList<CommunicationDefinitionConciseInfoDO>() : commDefs;
            getLogger().logMessage(getResource("Utilities.DumpResponseSK.commdef.fmt.txt", commDefs.size()));

            if (!commDefs.isEmpty()) {
                // Sorting fixes the submission order by folder path and name. With more than one
                // thread, items can still finish in a different order, and handleResults numbers
                // them in the order they finish.
                Collections.sort(commDefs, new ConciseInfoComparator());

                try {
                    for (CommunicationDefinitionConciseInfoDO cdcido : commDefs) {
                        // Each definition becomes its own task carrying the context name, because
                        // the worker's borrowed context has to be switched to this business
                        // context before anything is loaded.
                        BCResponseDefsRunnable r = new BCResponseDefsRunnable(cdcido, bcName);
                        executor.execute(r);
                    }
                } finally {
                    handleResults();
                }
            }

            // Get the reply definitions

            List<ReplyDefinitionConciseInfoDO> replyDefs = maConfig.getReplyDefinitionConciseInfo(_sid);
            replyDefs = replyDefs == null ? new ArrayList<ReplyDefinitionConciseInfoDO>() : replyDefs;
            getLogger().logMessage(getResource("Utilities.DumpResponseSK.replydef.fmt.txt", replyDefs.size()));

            if (!replyDefs.isEmpty()) {
                Collections.sort(replyDefs, new ConciseInfoComparator());
                try {
                    for (ReplyDefinitionConciseInfoDO rdcido : replyDefs) {
                        BCResponseDefsRunnable r = new BCResponseDefsRunnable(rdcido, bcName);
                        executor.execute(r);
                    }
                } finally {
                    handleResults();
                }
            }
        } else {
            getLogger().logMessage(getResource("Utilities.DumpResponseSK.skip.commreply.txt"));
        }

        // Get the campaigns
        if (_campaigns) {
            CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
            // Campaigns are listed for the business context of the current _user, which execute
            // switched just before calling this method.
            List<CampaignConciseInfoDO> camps = campMgr.getCampaignsConciseInfo(_sid, _user.getBusinessContext());
            if (null == camps)
                camps = new ArrayList<CampaignConciseInfoDO>(0);

            getLogger().logMessage(getResource("Utilities.DumpResponseSK.campaigns.fmt.txt", camps.size()));

            if (!camps.isEmpty()) {
                Collections.sort(camps, new ConciseInfoComparator());
                try {
                    for (CampaignConciseInfoDO campcido : camps) {
                        BCResponseDefsRunnable r = new BCResponseDefsRunnable(campcido, bcName);
                        executor.execute(r);
                    }
                } finally {
                    handleResults();
                }
            }
        } else {
            getLogger().logMessage(getResource("Utilities.DumpResponseSK.skip.campaign.txt"));
        }
    }

    /**
     * Loads one campaign on the worker's context after switching that context to bcName, then
     * merges the responses of its reply nodes or communications into _responseMap. An ibFlow
     * campaign is read through its reply nodes and any other campaign through its communications.
     * Per-node maps are combined with putAll, so when two nodes share a surrogate key the later
     * node's entry wins. A loaded campaign is closed in finally.
     */
    public void mapCampaignResponses(ExecutionContext context, CampaignConciseInfoDO conciseInfoDO, String bcName) throws ApplicationException, RemoteException {
        CampaignInterface camp = null;
        try {
            changeBusinessContext(context, bcName);
            if (isDebug()) {
                getLogger().logMessage("   DEBUG: Loading campaign: " + conciseInfoDO.getName());
            }
            camp = context.getCampMgr().loadCampaign(context.getSID(), conciseInfoDO.getId(), conciseInfoDO.getFolderDO(), true);
            if (camp != null) {
                Map<Long, ResponseListItemDO> responseMap = new HashMap<Long, ResponseListItemDO>();
                if (camp.getFlow() != null && "ibFlow".equals(camp.getFlow().getFlowType())) {
                    if (isDebug()) {
                        getLogger().logMessage("   DEBUG: Getting reply nodes for campaign: " + camp.getCampaignName());
                    }
                    // 52 is the reply node type
                    List<?> replyNodes = camp.getFlow().getNodeList(52);
                    if (replyNodes != null && !replyNodes.isEmpty()) {
                        for (Iterator<?> it = replyNodes.iterator(); it.hasNext();) {
                            // Each node is cast to ReplyNodeDataDO. A null node contributes no
                            // responses, because processResponseDefsList returns an empty map for
                            // a null list.
                            ReplyNodeDataDO rndDO = (ReplyNodeDataDO) it.next();
                            List<ResponseListItemDO> rliDOs = rndDO != null ? rndDO.getResponseList() : null;
                            String replyName = rndDO != null ? rndDO.getNodeName() : null;

                            responseMap.putAll(processResponseDefsList(rliDOs, replyName, camp.getCampaignName(), bcName, false, false));
                        }
                    } else {
                        if (isDebug()) {
                            getLogger().logMessage("   DEBUG: Reply nodes not found in campaign: " + camp.getCampaignName());
                        }
                    }
                } else {
                    if (isDebug()) {
                        getLogger().logMessage("   DEBUG: Getting communication nodes for campaign: " + camp.getCampaignName());
                    }

                    List<CommunicationDO> commDOs = camp.getAllCommunications();
                    if (commDOs != null && !commDOs.isEmpty()) {
                        for (CommunicationDO commDO : commDOs) {
                            List<ResponseListItemDO> rliDOs = commDO != null ? commDO.getResponseList() : null;
                            String commName = commDO != null ? commDO.getName() : null;
                            responseMap.putAll(processResponseDefsList(rliDOs, commName, camp.getCampaignName(), bcName, true, false));
                        }
                    } else {
                        if (isDebug()) {
                            getLogger().logMessage("   DEBUG: Communication nodes not found in campaign: " + camp.getCampaignName());
                        }
                    }
                }
                // The combined map is merged once per campaign under the shared map's lock, rather
                // than once per node.
                updateResponseListMap(responseMap);
                if (isDebug()) {
                    getLogger().logMessage("   DEBUG: Completed " + responseMap.size() + " response definitions in campaign: " + camp.getCampaignName());
                }
            } else {
                if (isDebug()) {
                    getLogger().logMessage("   DEBUG: Campaign " + conciseInfoDO.getName() + " (" + conciseInfoDO.getId() + ") could not be loaded with read-only");
                }
            }
        } finally {
            try {
                if (camp != null) {
                    camp.closeCampaign();
                }
            } catch (Exception e) {
                getLogger().logException(e);
            }
        }
    }

    /**
     * The id is read before the business context switch, so the finally block can release the
     * definition even when the switch or the load fails. Release is skipped only when the id
     * itself is null. The definition name serves as both the definition and the campaign label in
     * debug lines.
     */
    public void mapCommDefResponses(ExecutionContext context, CommunicationDefinitionConciseInfoDO conciseInfoDO, String bcName) throws ApplicationException, RemoteException {
        String id = null;

        try {
            id = conciseInfoDO.getId();
            changeBusinessContext(context, bcName);

            if (isDebug()) {
                getLogger().logMessage("   DEBUG: Loading communication definition: " + conciseInfoDO.getName());
            }
            CommunicationDefinitionDO cddo = context.getConfigMgr().loadCommunicationDefinition(context.getSID(), id, true);
            if (cddo != null) {
                List<ResponseListItemDO> rliDOs = cddo.getResponseList();
                Map<Long, ResponseListItemDO> responseMap = processResponseDefsList(rliDOs, cddo.getName(), cddo.getName(), bcName, true, true);
                updateResponseListMap(responseMap);
                if (isDebug()) {
                    getLogger().logMessage("   DEBUG: Completed " + responseMap.size() + " response definitions in communication definition: " + cddo.getName());
                }
            } else {
                if (isDebug()) {
                    getLogger().logMessage("   DEBUG: Communication definition " + conciseInfoDO.getName() + " (" + conciseInfoDO.getId() + ") could not be loaded with read-only");
                }
            }
        } finally {
            try {
                if (id != null) {
                    context.getConfigMgr().releaseCommunicationDefinition(context.getSID(), id);
                }
            } catch (Exception e) {
                getLogger().logException(e);
            }
        }
    }

    /**
     * Mirrors mapCommDefResponses for reply definitions. The id is taken first so that the release
     * in finally also covers a failed switch or load, and debug lines label the entries as a reply
     * definition.
     */
    public void mapReplyDefResponses(ExecutionContext context, ReplyDefinitionConciseInfoDO conciseInfoDO, String bcName) throws ApplicationException, RemoteException {
        String id = null;

        try {
            id = conciseInfoDO.getId();
            changeBusinessContext(context, bcName);

            if (isDebug()) {
                getLogger().logMessage("   DEBUG: Loading reply definition: " + conciseInfoDO.getName());
            }
            ReplyDefinitionDO rddo = context.getConfigMgr().loadReplyDefinition(context.getSID(), id, true);
            if (rddo != null) {
                List<ResponseListItemDO> rliDOs = rddo.getResponseList();
                Map<Long, ResponseListItemDO> responseMap = processResponseDefsList(rliDOs, rddo.getName(), rddo.getName(), bcName, false, true);
                updateResponseListMap(responseMap);
                if (isDebug()) {
                    getLogger().logMessage("   DEBUG: Completed " + responseMap.size() + " response definitions in reply definition: " + rddo.getName());
                }
            } else {
                if (isDebug()) {
                    getLogger().logMessage("   DEBUG: Reply definition " + conciseInfoDO.getName() + " (" + conciseInfoDO.getId() + ") could not be loaded with read-only");
                }
            }
        } finally {
            try {
                if (id != null) {
                    context.getConfigMgr().releaseReplyDefinition(context.getSID(), id);
                }
            } catch (Exception e) {
                getLogger().logException(e);
            }
        }
    }

    /**
     * Determine if the business context is included in the list. This determination is by an exact
     * name match.
     * 
     * @param bcName business context to test
     * @return true if the business context matches an entry in the list, false otherwise.
     */
    private boolean isBCIncluded(String bcName) {
        // Without BCLIST, every business context is processed. Otherwise a null or empty name
        // never matches, and matching is exact and case-sensitive: with BCLIST Sales,Retail, a
        // context named sales is skipped.
        if (_bcArray == null || _bcArray.length == 0)
            return true;

        if (bcName != null && bcName.length() > 0) {
            for (String bcToMigrate : _bcArray) {
                if (bcName.equals(bcToMigrate)) {
                    return true;
                }
            }
        }
        return false;
    }

    // copy response map in batches
    private void updateResponseListMap(Map<Long, ResponseListItemDO> responseMap) {
        // Merges one task's map into _responseMap, keeping the first entry stored under each key.
        // Without ALLOWDUPCODES the key is the response code, so (A,5) followed by (A,7) leaves
        // only (A,5) under A. With it, the key is the surrogate key as text, so both entries are
        // stored, under 5 and 7.
        if (responseMap != null && !responseMap.isEmpty()) {
            // The containsKey check and the put have to happen under one lock. The synchronized
            // map only guards single calls, so two workers could otherwise both see a key as
            // absent and both store under it.
            synchronized (_responseMap) {
                for (Iterator<Long> it = responseMap.keySet().iterator(); it.hasNext();) {
                    Long sk = it.next();
                    ResponseListItemDO rliDO = responseMap.get(sk);
                    if (_duplicateCodes) {
                        if (!_responseMap.containsKey(sk.toString())) {
                            _responseMap.put(sk.toString(), rliDO);
                        }
                    } else {
                        // Every map passed here comes from processResponseDefsList, which drops
                        // null and empty codes, so a code used as a key is never null.
                        String code = rliDO.getCode();
                        // If a response with the same code exists then
                        // don't add the object.
                        if (!_responseMap.containsKey(code)) {
                            _responseMap.put(code, rliDO);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a map from surrogate key to response for one source, keeping the first entry per key.
     * Null entries are dropped. Entries with a null or empty code go to the invalid-code list, and
     * entries with a null or zero key to the invalid-key list. The code test runs first, so an
     * entry bad in both counts only as an invalid code. Invalid lists are logged only in debug
     * mode, and a null or empty list yields an empty map.
     */
    private Map<Long, ResponseListItemDO> processResponseDefsList(List<ResponseListItemDO> rliDOs, String commReplyName, String campName, String bcName, boolean isCommReply, boolean isDef) {
        List<ResponseListItemDO> invalidSKs = new ArrayList<ResponseListItemDO>();
        List<ResponseListItemDO> invalidCodes = new ArrayList<ResponseListItemDO>();
        Map<Long, ResponseListItemDO> responseMap = new HashMap<Long, ResponseListItemDO>();

        if (isDebug()) {
            int respSize = rliDOs != null ? rliDOs.size() : 0;
            StringBuffer sb = new StringBuffer();
            sb.append("   DEBUG: Mapping ").append(respSize).append(" response definitions");

            sb.append(getDebugLogString(commReplyName, campName, bcName, isCommReply, isDef));
            getLogger().logMessage(sb);
        }

        if (rliDOs != null && !rliDOs.isEmpty()) {
            for (ResponseListItemDO rliDO : rliDOs) {
                if (rliDO != null) {
                    if (rliDO.getCode() == null || rliDO.getCode().equals("")) {
                        invalidCodes.add(rliDO);
                    } else if (rliDO.getSurrogateKeyNbr() == null || rliDO.getSurrogateKeyNbr().longValue() == 0) {
                        // invalid SK's
                        invalidSKs.add(rliDO);
                    } else {
                        if (!responseMap.containsKey(rliDO.getSurrogateKeyNbr())) {
                            responseMap.put(rliDO.getSurrogateKeyNbr(), rliDO);
                        }
                    }
                }
            }
        }

        if (!invalidSKs.isEmpty()) {
            if (isDebug()) {
                logInvalidResponses("SKs", invalidSKs, commReplyName, campName, bcName, isCommReply, isDef);
            }
        }
        if (!invalidCodes.isEmpty()) {
            if (isDebug()) {
                logInvalidResponses("codes", invalidCodes, commReplyName, campName, bcName, isCommReply, isDef);
            }
        }
        return responseMap;
    }

    /**
     * Lists each distinct response name once after the header; for example, names [X, Y, X] give "
     * - X, Y". It writes at error level, although callers reach it only in debug mode.
     */
    private void logInvalidResponses(String comp, List<ResponseListItemDO> rliDOs, String commReplyName, String campName, String bcName, boolean isCommReply, boolean isDef) {
        StringBuffer sb = new StringBuffer();
        sb.append("   DEBUG: Response definitions with invalid ").append(comp);
        sb.append(getDebugLogString(commReplyName, campName, bcName, isCommReply, isDef));

        List<String> respNames = new ArrayList<String>();
        for (ResponseListItemDO rliDO : rliDOs) {
            if (!respNames.contains(rliDO.getName())) {
                if (respNames.isEmpty())
                    sb.append(" - ");
                else
                    sb.append(", ");

                respNames.add(rliDO.getName());
                sb.append(rliDO.getName());
            }
        }
        getLogger().logError(sb);
    }

    /**
     * Builds the label for debug lines. isCommReply picks communication or reply, isDef adds
     * definition, and a null name omits that part. For (Welcome, Spring, any, true, false) the
     * result is " - communication: Welcome - campaign: Spring". bcName is not part of the label.
     */
    private String getDebugLogString(String commReplyName, String campName, String bcName, boolean isCommReply, boolean isDef) {
        StringBuffer sb = new StringBuffer();
        if (commReplyName != null) {
            if (isCommReply) {
                sb.append(" - communication");
            } else {
                sb.append(" - reply");
            }
            if (isDef) {
                sb.append(" definition");
            }
            sb.append(": ").append(commReplyName);
        }
        if (campName != null) {
            sb.append(" - campaign: ").append(campName);
        }

        return sb.toString();
    }

    /**
     * Waits for all threads to finish
     */
    private void waitForCompletion(UtilityExecutor executor) {
        // Polls once per second until the executor reports done. An interrupt is ignored and
        // polling continues, and a null executor returns at once.
        while (executor != null && !executor.isDone()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ie) {
            }
        }
    }

    /**
     * Gets the appropriate DAV folder based on release number
     * 
     * @return a String indicating the DAV migration folder.
     */
    private String getDAVMigrationFolder() {

        // A blank release, or exactly 6.1 or 6.3, uses the plain folder. Any other release
        // starting with 6. is added as a suffix, so 6.4 gives /Migration_6.4. Anything else, such
        // as 7.0, throws IllegalArgumentException, which mapMigratedResponses catches and logs.
        if ((_currentRelease == null) || (_currentRelease.trim().length() == 0) || _currentRelease.equals("6.1") || _currentRelease.equals("6.3")) {
            return DAV_MIGRATION_FOLDER;
        } else if (_currentRelease.trim().startsWith("6.")) {
            return DAV_MIGRATION_FOLDER + '_' + _currentRelease;
        } else {
            throw new IllegalArgumentException("Current release value is not suported: " + _currentRelease);
        }
    }

    /**
     * Takes the "finished" log messages as they complete and writes them out with their sequence numbers.
     */
    public void handleResults() {
        // Drains finished task messages until takeNextFinishedLog returns null, which happens only
        // once the executor is done and the queue is empty, so callers block here until their
        // submitted tasks have ended. For each message, the task's buffered text is copied raw
        // into this thread's log and any exception is logged.
        ExecutionMessage msg = null;
        while ((msg = takeNextFinishedLog()) != null) {
            // A message with a name and a known type gets that type's next number; the third
            // finished campaign logs, for example, 3: /Campaigns/Spring. Messages from
            // ResponseDefsRunnable carry neither field, and a failed definition task carries no
            // name, so these get no number.
            if (msg.getName() != null && _seqNumbers.get(msg.getType()) != null) {
                getLogger().logMessage(_seqNumbers.get(msg.getType()).incrementAndGet() + ": " + msg.getName());
            }
            if (null != msg && msg.getLogMessage() != null && msg.getLogMessage().length() > 0) {
                getLogger().logRawMessage(msg.getLogMessage());
            }
            if (null != msg.getLogException()) {
                getLogger().logException(msg.getLogException());
            }
        }
    }

    /**
     * Parse the arguments that were passed into the utility
     * 
     * @param args String array of the arguments passed into the utility
     */
    @Override
    protected void parseArgs(String[] args) {
        // A null result means help was shown or arguments were missing. The support check, which
        // logs in, runs only for complete arguments, and the pools and connection are built only
        // when that check passes.
        GetOpt optArgs = parseArgsImpl(args);
        if (optArgs == null)
            return;
        if (isSupported()) {
            // Initialize all executors and fetchers
            initializeExecutors();
        }
    }

    private GetOpt parseArgsImpl(String[] args) {

        // Declares every option, reads the parsed values into fields, swaps the main thread's
        // logger for the log file logger, and then validates the required values. It returns null
        // for help or for missing arguments, with _dontdoit set in both cases.
        GetOpt optArgs = new GetOpt(getResource("Utilities.DumpResponseSK.description.txt"), false);

        // define all options
        optArgs.buildOption(Arguments.HELP).setHelp(getResource("Utilities.help.help.txt"));
        optArgs.buildOption(Arguments.USERACTION).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getResource("Utilities.help.useraction.fmt.txt", OP_NAME));
        optArgs.buildOption(Arguments.USERID).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getResource("Utilities.help.metadatauserid.txt"));
        optArgs.buildOption(Arguments.PASSWORD).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).needsEncoding().setHelp(getResource("Utilities.help.metadatapassword.txt"));
        optArgs.buildOption(Arguments.METASERVER).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getResource("Utilities.help.metadataserver.txt"));
        optArgs.buildOption(Arguments.METAPORT).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getResource("Utilities.help.metadataport.fmt.txt", String.valueOf(_metaPort)));
        optArgs.buildOption(Arguments.METADOMAIN).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getResource("Utilities.help.metadomain.txt"));
        optArgs.buildOption(Arguments.RESPONSESKFILE).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getResource("Utilities.help.responseskfile.txt"));
        optArgs.buildOption(Arguments.LOGFILE).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getResource("Utilities.help.logfile.txt"));
        optArgs.buildOption(Arguments.THREADS).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getResource("Utilities.help.threads.fmt.txt", _numThreads));
        optArgs.buildOption(Arguments.OSCCOUNT).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
        optArgs.buildOption(Arguments.BCLIST).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
        optArgs.buildOption(Arguments.ALLOWDUPCODES);
        optArgs.buildOption(Arguments.NOMIGRATED);
        optArgs.buildOption(Arguments.NORESPONSEDEFS);
        optArgs.buildOption(Arguments.NOCOMMANDREPLYDEFS);
        optArgs.buildOption(Arguments.NOCAMPAIGNS);
        optArgs.buildOption(Arguments.DEBUG).setHelp(getResource("Utilities.help.debug.txt"));

        // Parse and exit if we need to
        optArgs.parseArgsExitOnFail(args);

        // These two flags only decide whether the debug parameter dump shows the reconnection
        // limit and the business context list.
        boolean osccountSet = false; //used for debugging purposes only
        boolean bcListSet = false; //used for debugging purposes only

        while (optArgs.hasMoreOptions()) {
            GetOpt.Argument arg = optArgs.getNextOption();

            // Only options declared through the Arguments enum are handled; any other argument
            // kind is skipped.
            if (!(arg instanceof GetOpt.EnumArgument))
                continue;

            GetOpt.EnumArgument enumArg = (GetOpt.EnumArgument) arg;

            Arguments argument = (Arguments) enumArg.getEnumeration();
            switch (argument) {
            case HELP:
                // Print the help and stop processing
                optArgs.printHelp(null);
                // The loop still reads the remaining options, but validation is skipped and
                // execute returns 0 without connecting.
                _dontdoit = true;
                _helpOnly = true;
                continue;
            case USERID:
                // Set the metadata user id
                _userid = enumArg.getParameter();
                continue;
            case PASSWORD:
                // Set the metadata password
                _password = enumArg.getParameter();
                continue;
            case DEBUG:
                // DEBUG toggles the flag rather than setting it, so giving it twice turns debug
                // output off again.
                _debug = !_debug;
                continue;
            case METAPORT:
                // Set the metadata server port
                try {
                    // A non-numeric port becomes -1, which validation below reports as a missing
                    // METAPORT.
                    _metaPort = Integer.valueOf(enumArg.getParameter());
                } catch (NumberFormatException e) {
                    logError(e.getLocalizedMessage());
                    _metaPort = -1;
                }
                continue;
            case METASERVER:
                // Set the metadata server host
                _metaServer = enumArg.getParameter();
                continue;
            case METADOMAIN:
                // Set the metadata server domain
                _metaDomain = enumArg.getParameter();
                continue;
            case LOGFILE:
                // Set the log file (file that writes out the summary of things done).
                _logFileName = enumArg.getParameter();
                continue;
            case THREADS:
                // Set the number of worker threads
                _numThreads = Integer.parseInt(enumArg.getParameter());
                continue;
            case OSCCOUNT:
                osccountSet = true;
                try {
                    // Both abc and -5 end up as Integer.MAX_VALUE. abc logs the parse error, and
                    // -5 logs the adjusted limit.
                    _oscLimit = Integer.parseInt(enumArg.getParameter());
                } catch (NumberFormatException e) {
                    _oscLimit = DEFAULT_OBJECTLIMIT;
                    getLogger().logError(e.getLocalizedMessage());
                }
                if (_oscLimit <= 0) {
                    _oscLimit = DEFAULT_OBJECTLIMIT;
                    getLogger().logMessage(getResource("Utilities.Migration.OscLimitValue.fmt.txt", _oscLimit));
                }
                continue;
            case RESPONSESKFILE:
                // Set the responseSK file 
                _responseSKFileName = enumArg.getParameter();
                continue;
            case ALLOWDUPCODES:
                _duplicateCodes = true;
                continue;
            case BCLIST:
                bcListSet = true;
                // A run of commas counts as one separator and each name is trimmed, so "Sales,,
                // Retail " gives [Sales, Retail]. A leading comma leaves an empty first entry,
                // which matches nothing because isBCIncluded rejects empty names.
                Pattern splitter = Pattern.compile(",+");
                String bcList = enumArg.getParameter();
                if (null == bcList) {
                    // With no parameter, the list holds a single space. Only a context whose name
                    // is exactly that space would then be included.
                    _bcArray = new String[] {
                        " "
                    };
                } else {
                    _bcArray = splitter.split(bcList);
                    for (int bcIx = 0; bcIx < _bcArray.length; bcIx++) {
                        _bcArray[bcIx] = _bcArray[bcIx].trim();
                    }
                }
                continue;
            case NOMIGRATED:
                _migratedDefs = false;
                continue;
            case NORESPONSEDEFS:
                _responseDefs = false;
                continue;
            case NOCOMMANDREPLYDEFS:
                _commAndReplyDefs = false;
                continue;
            case NOCAMPAIGNS:
                _campaigns = false;
                continue;
            default:
                continue;
            }

        }
        // Replace the logger with one that writes the logfile.
        _logger.set(new UtilityLog(_logFileName));
        // Output logged before this point, such as option parsing errors, sat in the main thread's
        // buffer. It is copied into the new log once and the buffer is cleared, so it is not
        // repeated later.
        if (_logBuffer.get().length() > 0) {
            getLogger().logMessage("\n" + _logBuffer.get());
            _logBuffer.get().setLength(0);
        }

        if (!_dontdoit && !_helpOnly) {
            if (isDebug()) {
                String lineSeparator = System.getProperty("line.separator");
                StringBuilder builder = new StringBuilder();
                builder.append("   DEBUG: Using parameters: ");
                builder.append(lineSeparator).append("   =========================");
                builder.append(lineSeparator).append("   Metadata server:         ").append(_metaServer);
                builder.append(lineSeparator).append("   Metadata port:           ").append(_metaPort);
                builder.append(lineSeparator).append("   User id:                 ").append(_userid);
                // The password value is masked in the parameter dump.
                builder.append(lineSeparator).append("   Password:                ").append("********");
                builder.append(lineSeparator).append("   Domain:                  ").append(_metaDomain);
                builder.append(lineSeparator).append("   Response SK file:        ").append(_responseSKFileName);
                builder.append(lineSeparator).append("   Threads count:           ").append(_numThreads);
                builder.append(lineSeparator).append("   Logfile:                 ").append((null == _logFileName) ? "STDOUT" : _logFileName);
                // For limited number of parameters, we want to print them if they were set and not the default
                if (osccountSet)
                    builder.append(lineSeparator).append("   Reconneciton limit:      ").append(_oscLimit);
                if (_duplicateCodes)
                    builder.append(lineSeparator).append("   Duplicate codes:         ").append(_duplicateCodes);
                if (bcListSet) {
                    builder.append(lineSeparator).append("   BC list:                 ");
                    for (int i = 0; i < _bcArray.length; i++) {
                        if (i > 0)
                            builder.append(lineSeparator).append("                            ");
                        builder.append(_bcArray[i]);
                    }
                }
                // The four feature switches appear in the dump only when they have been turned
                // off.
                if (!_migratedDefs)
                    builder.append(lineSeparator).append("   Migrated responses:      ").append(_migratedDefs);
                if (!_responseDefs)
                    builder.append(lineSeparator).append("   Response definitions:    ").append(_responseDefs);
                if (!_commAndReplyDefs)
                    builder.append(lineSeparator).append("   Communication and Reply: ").append(_commAndReplyDefs);
                if (!_campaigns)
                    builder.append(lineSeparator).append("   Campaigns:               ").append(_campaigns);

                builder.append(lineSeparator).append("   =========================");
                getLogger().logMessage(builder.toString());
            }

            // Make sure we have all the mandatory parms
            List<Arguments> missingArgs = new ArrayList<Arguments>();
            // If the metadata server is empty, we assume it was not set
            if (null == _metaServer || _metaServer.trim().length() == 0) {
                missingArgs.add(Arguments.METASERVER);
                _dontdoit = true;
            }
            // A non-positive metadata port is invalid
            if (_metaPort <= 0) {
                missingArgs.add(Arguments.METAPORT);
                _dontdoit = true;
            }
            // If the user id is null, the we expect to fail it
            if (_userid == null) {
                missingArgs.add(Arguments.USERID);
                _dontdoit = true;
            }

            // If the dump response skfile was not supplied
            if (null == _responseSKFileName || _responseSKFileName.trim().length() == 0) {
                missingArgs.add(Arguments.RESPONSESKFILE);
                _dontdoit = true;
            }

            // All problems are collected before reporting, so one message names every missing or
            // invalid argument, for example [METASERVER, RESPONSESKFILE], followed by the help
            // text.
            if (!missingArgs.isEmpty()) {
                getLogger().logError(getResource("Utilities.help.required.missing.invalid.fmt.txt", missingArgs.toString()));
                optArgs.printHelp(null);
                return null;
            }

            return optArgs;
        } else {
            return null;
        }
    }

    /**
     * Extracts the license information and retrieves the initialization flag. On failure, this method writes to the
     * output log the reason for the failure. The calling method is required to abort the utility if the return value is
     * false.
     * 
     * @return boolean indicating if the system is supported or not. True indicates it is supported, false that it is not.
     */
    private boolean isSupported() {
        // The three checks report in order, and each prints only while the earlier ones passed, so
        // at most one reason is printed and logged. Every failure, including exceptions, also sets
        // _dontdoit.
        boolean isSupported = true;
        ExecutionContext executionContext = null;
        try {
            // This login is made only for the check. Its context is disconnected in finally
            // whatever the outcome, and the pools used later are built separately afterwards.
            executionContext = loginAndGetExecutionContext(_userid, _password, _metaDomain);
            CIJavaSession ciJavaSession = executionContext.getCIJavaSession();
            MAConfigInterface maConfigInterface = ciJavaSession.getRemoteInterface(MAConfigInterface.class);
            if (maConfigInterface == null) {
                System.out.println((getResource("Utilities.DumpResponseSK.notsupported.fmt.txt", OP_NAME)));
                getLogger().logMessage((getResource("Utilities.DumpResponseSK.notsupported.fmt.txt", OP_NAME)));
                _dontdoit = true;
                isSupported = false;
            }

            // Validate the user belongs to the CI role or group

            UserContextInterface uci = executionContext.getDirectUserContext();
            // Membership in either the role or the group with that name is enough.
            boolean isCIUser = uci.isInRole("Customer Intelligence: Usage") || uci.isInGroup("Customer Intelligence: Usage");
            if (isSupported && !isCIUser) {
                System.out.println(getResource("Utilities.Migration.user.missing.group.or.role.fmt.txt", _userid));
                getLogger().logMessage(getResource("Utilities.Migration.user.missing.group.or.role.fmt.txt", _userid));
                _dontdoit = true;
                isSupported = false;
            }

            // Validate the user has the correct license information
            boolean validLicense = maConfigInterface != null && maConfigInterface.setInitCheck(executionContext.getSID());
            if (isSupported && !validLicense) {
                System.out.println(getResource("Utilities.DumpResponseSK.invalid.license.txt"));
                getLogger().logMessage(getResource("Utilities.DumpResponseSK.invalid.license.txt"));
                _dontdoit = true;
                isSupported = false;
            }
        } catch (BadCredentialsException bce) {
            // Rejected credentials get their own login-failed message, on stdout and in the log,
            // instead of the generic exception text.
            getLogger().logMessage(getResource("Utilities.Migration.login.failed.fmt.txt", _userid));
            System.out.println(getResource("Utilities.Migration.login.failed.fmt.txt", _userid));
            _dontdoit = true;
            isSupported = false;
        } catch (Exception e) {
            getLogger().logError(_helper.getResource("Utilities.exception.txt"));
            getLogger().logException(e);
            _dontdoit = true;
            isSupported = false;
        } finally {
            if (null != executionContext)
                executionContext.disconnect();
        }

        return isSupported;
    }

    /**
     * Logs in and returns a connected execution context.
     * 
     * @param userID
     * @param password
     * @param domain
     * @return ExecutionContext
     * @throws ApplicationException
     * @throws RemoteException
     */

    private ExecutionContext loginAndGetExecutionContext(String userID, String password, String domain) throws RemoteException, ApplicationException {
        // The bootstrap is handed to a static setter on ExecutionContext, and the client type is
        // set, before this one-off manager is created. The context is connected and bootstrapped
        // for the calling thread before it is returned.
        CIServiceFactoryBootstrap bootstrap = CIServiceFactoryBootstrap.bootstrap(userID, password, domain);
        ExecutionContext.setCIServiceFactoryBootstrap(bootstrap);
        UniqueClientTypeHolder.set(UniqueJavaClientID.CI_MIGRATION_DRIVER);
        ExecutionContextManager executionContextManager = new ExecutionContextManager(Integer.MAX_VALUE, 12, userID, password, domain, false);

        ExecutionContext executionContext = executionContextManager.getExecutionContext(true, getLogger());
        executionContext.connect();
        executionContext.ensureBootstrappedThisThread();
        return executionContext;
    }

    /**
     * Initialize all needed executors.
     */
    private void initializeExecutors() {
        // The order matters: the pool and the context manager have to exist before
        // initializeServices borrows the main context from the manager. Checked exceptions are
        // rethrown as RuntimeException, which leaves execute before its try block.
        if (_helpOnly)
            return;
        try {
            this._executorService = buildUtilityExecutor();
            this._contextManager = buildExecutionContextManager();
            getLogger().logMessage(_helper.getResource("Utilities.Connection.inprogress.txt"));
            initializeServices(_userid, _password, _metaDomain);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Takes the next finished log message, polling until one is available. The only way this function will return
     * without an ExecutionMessage is if the executor service is done and no results are left.
     * 
     * @return the completed LogMessage or null if none are left.
     */
    private ExecutionMessage takeNextFinishedLog() {
        // Keeps looping while work may still arrive. The one-second poll lets it recheck isDone,
        // and after the pool finishes it keeps returning queued messages until the queue is empty.
        // An interrupt is logged and polling resumes.
        while (!_executorService.isDone() || !_executionResults.isEmpty()) {
            try {
                ExecutionMessage msg = _executionResults.poll(1, TimeUnit.SECONDS);
                if (null == msg)
                    continue;
                return msg;
            } catch (InterruptedException e) {
                getLogger().logException(e);
            }
        }
        // return null, this is the signal that the work has been completed.
        return null;
    }

    /**
     * Build the utility executor
     * 
     * @return a new UtilityExecutor.
     */
    private UtilityExecutor buildUtilityExecutor() {
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
        // The same count is passed for both pool sizes, with an idle time of zero, and the work
        // queue has no capacity bound.
        return new UtilityExecutor(_numThreads, _numThreads, 0L, TimeUnit.SECONDS, workQueue);
    }

    /**
     * Builds the ExecutionContextManager.
     * 
     * @return a new ExecutionContextManager.
     */
    private ExecutionContextManager buildExecutionContextManager() {
        // Contexts for the workers and for the main thread come from this manager. It is built
        // with the OSCCOUNT limit and the same credentials and domain as the support check.
        return new ExecutionContextManager(_oscLimit, 12, _userid, _password, _metaDomain, true);
    }

    /**
     * The result of the store execution message
     */
    private class ExecutionMessage {
        /**
         * A task fills these fields on its worker thread and adds the message to _executionResults
         * once, in its finally block. The main thread reads them only after taking the message
         * from that queue in handleResults.
         */
        private Exception logException;

        private String logMessage;

        /**
         * Path of the processed item, built by toAbsolutePath. A null value marks a message that
         * gets no sequence number.
         */
        private String name;

        /**
         * Key into _seqNumbers: CAMPAIGN, COMMUNICATION or REPLY. It stays null when the item type
         * was not recognised or the task failed before setting it.
         */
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
     * Gets the _logger.
     * 
     * @return _logger to return
     */
    public UtilityLog getLogger() {
        // Returns the calling thread's logger, so the same call writes to the log file on the main
        // thread and into the task buffer on a worker.
        return _logger.get();
    }

    /**
     * Maps the surrogate keys of a list of response definitions.
     * 
     */
    private class ResponseDefsRunnable implements Runnable {
        /** The ResponceSK Response Definition */
        private List<ResponseListItemDO> _rliDOs = null;

        public ResponseDefsRunnable(List<ResponseListItemDO> rliDOs) {
            _rliDOs = rliDOs;
        }

        @Override
        public void run() {
            // Runs on a worker. It clears the thread's buffer, borrows a pooled context and makes
            // that context's user current for this thread, then maps the list into _responseMap.
            // In finally it returns the context and posts the buffered log with any exception, so
            // a failed task still reports and handleResults can finish.
            com.ralnoro.analytics.crm.util.StopWatch watch = new com.ralnoro.analytics.crm.util.StopWatch();
            watch.start();
            // restart the buffer
            _logBuffer.get().setLength(0);
            ExecutionContext context = null;
            ExecutionMessage execMsg = new ExecutionMessage();
            try {
                if (isDebug()) {
                    int hashCode = null == AuthenticationClientHolder.get() ? -1 : AuthenticationClientHolder.get().hashCode();
                    getLogger().logMessage("   DEBUG: on thread [" + Thread.currentThread().getName() + "] with AuthClient: " + Integer.toHexString(hashCode).toUpperCase());
                }

                // clear client context to ensure that we can maintain BC across the calls
                ServiceContext.clear();

                // Get the staticly managed context to speed up the process                
                context = _contextManager.getExecutionContext(true, getLogger());

                // this is needed to ensure that BC will be preserved
                if (context != null) {
                    // The marker set here is cleared in the inner finally, before the outer
                    // finally returns the context to the manager.
                    context.setBusinessFactoryParentContext();
                    UserContextInterface ucit = context.getDirectUserContext();
                    ThreadLocalUserContextProvider.setUserContext(ucit);
                }

                try {
                    Map<Long, ResponseListItemDO> responseMap = processResponseDefsList(_rliDOs, null, null, null, false, false);
                    updateResponseListMap(responseMap);
                } finally {
                    if (null != context)
                        context.clearBusinessFactoryParentContext();
                }
            } catch (Exception e) {
                execMsg.setLogException(e);
            } finally {
                // recycle context
                if (_contextManager != null && context != null)
                    _contextManager.returnExecutionContext(context);

                if (isDebug()) {
                    watch.stop();
                    getLogger().logMessage("   DEBUG: " + getResource("Utilities.elapsedTime.fmt.txt", watch.toString()));
                }
                // Strip trailing line terminators before handing the log over
                final StringBuilder b = _logBuffer.get();
                blockTrailingLineSeps(b);
                execMsg.setLogMessage(b.toString());
                _executionResults.add(execMsg);
            }
        }
    }

    /**
     * Maps the surrogate keys of the responses used by a campaign, communication or reply definition.
     * 
     */
    private class BCResponseDefsRunnable implements Runnable {
        /** The Campaign, Communication or Reply Definition */
        private CIConciseInfoDO _conciseInfoDO = null;

        /** BC Name set */
        private String _bcName;

        public BCResponseDefsRunnable(CIConciseInfoDO conciseInfoDO, String bcName) {
            _conciseInfoDO = conciseInfoDO;
            _bcName = bcName;
        }

        @Override
        public void run() {
            // Follows the same borrow, map, return and report sequence as ResponseDefsRunnable,
            // but for one campaign, communication definition or reply definition, chosen by its
            // runtime type. Type and name are set only after mapping succeeds, so a failed item is
            // reported through its exception without a number. An unknown type is logged as an
            // error, and its message carries a path but no type.
            com.ralnoro.analytics.crm.util.StopWatch watch = new com.ralnoro.analytics.crm.util.StopWatch();
            watch.start();

            // restart the buffer
            _logBuffer.get().setLength(0);
            ExecutionContext context = null;
            ExecutionMessage execMsg = new ExecutionMessage();
            try {
                if (isDebug()) {
                    int hashCode = null == AuthenticationClientHolder.get() ? -1 : AuthenticationClientHolder.get().hashCode();
                    getLogger().logMessage("   DEBUG: on thread [" + Thread.currentThread().getName() + "] with AuthClient: " + Integer.toHexString(hashCode).toUpperCase());
                }

                // clear client context to ensure that we can maintain BC across the calls
                ServiceContext.clear();

                // Get the staticly managed context to speed up the process                
                context = _contextManager.getExecutionContext(true, getLogger());

                // this is needed to ensure that BC will be preserved
                if (context != null) {
                    context.setBusinessFactoryParentContext();
                    UserContextInterface ucit = context.getDirectUserContext();
                    ThreadLocalUserContextProvider.setUserContext(ucit);
                }

                try {
                    FolderDO folder = null;
                    if (_conciseInfoDO instanceof CampaignConciseInfoDO) {
                        mapCampaignResponses(context, (CampaignConciseInfoDO) _conciseInfoDO, _bcName);
                        folder = ((CampaignConciseInfoDO) _conciseInfoDO).getFolderDO();
                        execMsg.setType(CAMPAIGN);
                    } else if (_conciseInfoDO instanceof CommunicationDefinitionConciseInfoDO) {
                        mapCommDefResponses(context, (CommunicationDefinitionConciseInfoDO) _conciseInfoDO, _bcName);
                        folder = ((CommunicationDefinitionConciseInfoDO) _conciseInfoDO).getFolder();
                        execMsg.setType(COMMUNICATION);
                    } else if (_conciseInfoDO instanceof ReplyDefinitionConciseInfoDO) {
                        // Reply definitions
                        mapReplyDefResponses(context, (ReplyDefinitionConciseInfoDO) _conciseInfoDO, _bcName);
                        folder = ((ReplyDefinitionConciseInfoDO) _conciseInfoDO).getFolder();
                        execMsg.setType(REPLY);
                    } else {
                        getLogger().logError(getResource("Utilities.help.unknown.type.fmt.txt", _conciseInfoDO));
                    }

                    // For example, a definition Welcome in a folder whose full path is \Defs\Email
                    // is named /Defs/Email/Welcome.
                    execMsg.setName(toAbsolutePath(folder, _conciseInfoDO.getName()));
                } finally {
                    if (null != context)
                        context.clearBusinessFactoryParentContext();
                }
            } catch (Exception e) {
                execMsg.setLogException(e);
            } finally {
                // recycle context
                if (_contextManager != null && context != null)
                    _contextManager.returnExecutionContext(context);

                if (isDebug()) {
                    watch.stop();
                    getLogger().logMessage("   DEBUG: " + getResource("Utilities.elapsedTime.fmt.txt", watch.toString()));
                }
                // Strip trailing line terminators before handing the log over
                final StringBuilder b = _logBuffer.get();
                blockTrailingLineSeps(b);
                execMsg.setLogMessage(b.toString());
                _executionResults.add(execMsg);
            }
        }

    }

    /**
     * remove trailing line terminators from the given string
     * 
     * @param b
     */
    private void blockTrailingLineSeps(StringBuilder b) {
        // Removes any mix of CR and LF from the end, so done followed by CR LF LF becomes done. A
        // builder holding only line breaks ends up empty.
        while (b.length() > 0) {
            char c = b.charAt(b.length() - 1);
            // Remove \r and \n - this is cheaper than opening up new char array
            if (c == '\r' || c == '\n')
                b.setLength(b.length() - 1);
            else
                break;
        }
    }

    /**
     * Output stream that appends every written byte as a character to a StringBuilder.
     * 
     * WARNING: This is not System.out.
     * 
     */
    public static class StringBuilderOutputStream extends OutputStream {
        final StringBuilder builder;
        /**
         * Bad or unmappable bytes become replacement characters instead of raising a decoding
         * exception.
         */
        private final CharsetDecoder decoder = Charset.defaultCharset().newDecoder()
                .onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
        /**
         * Holds the bytes of a character whose sequence is not complete yet. The decoder leaves
         * them unread, and compact moves them to the front for the next write.
         */
        private final ByteBuffer pendingBytes = ByteBuffer.allocate(8);
        private final CharBuffer decodedChars = CharBuffer.allocate(8);

        /**
         * The stream writes straight into the given builder; the _logger initializer passes in the
         * calling thread's _logBuffer.
         */
        StringBuilderOutputStream(StringBuilder builder) {
            this.builder = builder;
        }

        /**
         * 
         * @see java.io.OutputStream#write(int)
         */
        @Override
        public void write(int b) throws IOException {
            // Bytes are decoded with the default charset, which the log handler writes in; an
            // incomplete sequence is held until its remaining bytes arrive.
            pendingBytes.put((byte) b);
            pendingBytes.flip();
            // With a two-byte character such as é in UTF-8, the first write decodes nothing and
            // keeps one pending byte. The second write decodes both bytes and appends the single
            // character.
            decoder.decode(pendingBytes, decodedChars, false);
            pendingBytes.compact();
            // Flip exposes the characters just decoded for the append, and clear readies the
            // buffer for the next byte.
            decodedChars.flip();
            builder.append(decodedChars);
            decodedChars.clear();
        }

        /**
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            return builder.toString();
        }
    }

    /**
     * Constructs an absolute path by combining the full path name (which should be absolute) of the given folder DO and the
     * given object name.
     * 
     * @param folderDO possibly the folder containing the object.
     * @param objectName possibly null name of the object.
     * @return a non null string containing a path to an object.
     */
    private static String toAbsolutePath(FolderDO folderDO, String objectName) {
        // A null name becomes empty, and a null folder returns just the name. Otherwise each
        // doubled and then each single backslash becomes a slash, so folder \Campaigns\Q1 with
        // name Spring gives /Campaigns/Q1/Spring.
        if (null == objectName)
            objectName = "";

        if (null == folderDO)
            return objectName;

        return folderDO.getFullPathName().replaceAll("\\\\\\\\", "/").replaceAll("\\\\", "/") + "/" + objectName;
    }

    private boolean isDebug() {
        return _debug;
    }

    /**
     * Prepare application to run
     * 
     * @param username
     * @param password
     * @param domain
     * @throws ApplicationException
     */
    private void initializeServices(String username, String password, String domain) throws ApplicationException {
        // Borrows the main thread's context from the pool manager and installs its user as this
        // thread's user context, then creates the app server Connection from the command-line
        // fields. execute relies on both _mainContext and _conn being set here.
        try {
            // connect and create user context for the main thread
            _mainContext = _contextManager.getExecutionContext(true, getLogger());
            UserContextInterface mainSCI = _mainContext.getDirectUserContext();
            ThreadLocalUserContextProvider.setUserContext(mainSCI);

            _conn = new Connection(_metaServer, _metaPort.toString(), _userid, _password, _metaDomain, _debug);
        } catch (ApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new ApplicationException(e);
        }
    }

    private void keepSessionsAlive() {
        // The first touch comes after 10 seconds and then one every 60 seconds, on the timer's
        // daemon thread, which does not keep the JVM running on its own.
        _keepAliveTimer.schedule(new TouchSessions(), 10000L, 60000L);
    }

    /**
     * touch the session of the main connection
     * 
     */
    private class TouchSessions extends TimerTask {

        public TouchSessions() {
        }

        /**
         * @see java.util.TimerTask#run()
         */
        @Override
        public void run() {
            // Each link in the chain is null-checked, so a missing connection, user context or
            // session context just skips the touch. Exceptions are caught, which keeps the Timer
            // thread alive for later runs; they are logged into the timer thread's buffer.
            try {
                if (null != _conn && null != _conn.getUserContext() && null != _conn.getUserContext().getSessionContext())
                    _conn.getUserContext().getSessionContext().touch();

            } catch (Exception e) {
                getLogger().logException(e);
            }
        }

    }

    /**
     * fixed comparator to compare the concise info objects
     * 
     */
    private class ConciseInfoComparator implements Comparator<CIConciseInfoDO> {
        /**
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        @Override
        public int compare(CIConciseInfoDO o1, CIConciseInfoDO o2) {
            // Orders by name, ignoring case, with the full folder path as a prefix when both items
            // are the same kind and both have a folder. Null items sort last, and so do null
            // names. For example, campaign zeta in /A and campaign Alpha in /B compare as /A/zeta
            // against /B/Alpha, so zeta comes first.
            if (null != o1 && null != o2)
                if (o1.getName() != null && o2.getName() != null) {
                    String n1 = o1.getName();
                    String n2 = o2.getName();
                    FolderDO f1 = null;
                    FolderDO f2 = null;

                    // if both concise infos are of the same type we can include the folder
                    // otherwise we are comparing just names
                    if (o1 instanceof CampaignConciseInfoDO && o2 instanceof CampaignConciseInfoDO) {
                        f1 = ((CampaignConciseInfoDO) o1).getFolderDO();
                        f2 = ((CampaignConciseInfoDO) o2).getFolderDO();
                    } else if (o1 instanceof CommunicationDefinitionConciseInfoDO && o2 instanceof CommunicationDefinitionConciseInfoDO) {
                        f1 = ((CommunicationDefinitionConciseInfoDO) o1).getFolder();
                        f2 = ((CommunicationDefinitionConciseInfoDO) o2).getFolder();
                    } else if (o1 instanceof ReplyDefinitionConciseInfoDO && o2 instanceof ReplyDefinitionConciseInfoDO) {
                        f1 = ((ReplyDefinitionConciseInfoDO) o1).getFolder();
                        f2 = ((ReplyDefinitionConciseInfoDO) o2).getFolder();
                    }
                    if (f1 != null && f2 != null) {
                        n1 = toAbsolutePath(f1, n1);
                        n2 = toAbsolutePath(f2, n2);
                    }
                    return n1.compareToIgnoreCase(n2);
                } else {
                    // NULL is larger
                    if (o1.getName() == null && o2.getName() == null) {
                        return 0;
                    } else {
                        return null == o1.getName() ? 1 : -1;
                    }
                }
            else {
                // Null is larger
                if (null == o1 && null == o2)
                    return 0;
                else
                    return null == o1 ? 1 : -1;
            }
        }
    }
}
