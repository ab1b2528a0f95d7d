package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.bctx.client.MAVeryConciseInfoDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.persistence.client.LockedObjectConciseInfoDO;
import com.ralnoro.analytics.crm.persistence.client.MigrationResult;
import com.ralnoro.analytics.crm.persistence.client.RetrievalResult;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.ExecutionContextManager;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.ThreadLocalUserContextProvider;
import com.ralnoro.analytics.crm.util.UtilityExecutor;
import com.ralnoro.analytics.crm.util.client.Connection;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.analytics.crm.util.client.UtilityLog;
import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.communication.AsyncCommunicationService;
import com.ralnoro.ci.services.common.migration.MigrationService;
import com.ralnoro.ci.services.common.persistence.search.IdSearch;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;
import com.ralnoro.services.information.metadata.AuthorizationInfoInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;
import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MigrationDriver extends Utilities implements MigrationResourceConst {

    public static class StringBuilderOutputStream extends OutputStream {
        final StringBuilder builder;

        StringBuilderOutputStream(StringBuilder builder) {
            this.builder = builder;
        }

        @Override
        public void write(int b) throws IOException {
            // Each byte becomes one char with no decoding, so only single-byte text survives as
            // written; a UTF-8 "é" (0xC3 0xA9) arrives as two separate chars.
            builder.append((char) b);
        }

        @Override
        public String toString() {
            return this.builder.toString();
        }
    }

    /**
     * Default for _oscLimit when no object count argument is given.
     */
    public final static int DEFAULT_OBJECTLIMIT = 100;

    /**
     * Sentinel that submitRunnables returns to end the run() loop; any other value is fed back as
     * the next start phase.
     */
    private static final int SUBMIT_COMPLETE = -1;

    private final static String INDENT_STR = "   ";
    private final String DAV_BACKUP_FOLDER = "/BC_BACKUP";
    private final String DAV_MIGRATION_FOLDER = "/Migration";
    private final String DAV_MIGRATION_SAVESTATE = "Saved State";

    private static final int MINIMUM_PHASE = 1;
    private static final int MAXIMUM_PHASE = 2;

    private String _metaServer = null;
    private String _metaPort = null;
    private String _metaDomain = "DefaultAuth"; // default

    private int _oscLimit = DEFAULT_OBJECTLIMIT;
    /**
     * One worker thread unless the thread count argument changes it.
     */
    private int _numThreads = 1;
    private boolean _dontdoit = false;
    private boolean _debugTiming = false;
    private boolean _needsAppServerConnection = true;

    private String _logFileName = null;
    private String _responseSKFileName = null;

    // this is the accumulated migration status that will get saved
    private MigrationStatus savedMigrationStatus = new MigrationStatus();

    private boolean _dumpResponseXML = false;
    private String _superUserId = null;
    private String _superUserPassword = null;

    private String _roleFile = null;

    private MigrationService migrationService = null;
    private AsyncCommunicationService asyncCommService = null;

    private static final String CI_CONTACT_HISTORY = "CIContactHistory";
    private static final String CI_CONFIRM_TREATMENT = "CIConfirmTreatment";
    private static final String CI_RESPONSE_HISTORY = "CIResponseHistory";

    private final static List<RoleInformation> importedRoleSettings = new ArrayList<RoleInformation>();

    private final String CI_UTILITIES_SPRING_CONFIG = "spring-config/ci-migration-client-config.xml";

    /**
     * One buffer per thread; whatever a thread logs stays in this buffer, not in any other
     * thread's.
     */
    private final ThreadLocal<StringBuilder> _logBuffer = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder();
        }
    };

    /**
     * Built lazily per thread from that same thread's _logBuffer, so each worker's logger writes
     * only into its own buffer and output from parallel threads never interleaves.
     */
    private ThreadLocal<UtilityLog> _logger = new ThreadLocal<UtilityLog>() {
        @Override
        protected UtilityLog initialValue() {
            return new UtilityLog(new StringBuilderOutputStream(_logBuffer.get()));
        }
    };

    private Connection _conn = null;

    private SID _sid;
    private BusinessContextInterface _bcMgr;
    private MAConfigInterface _maConfig;
    private String[] _bcArray = null;

    private String _oldFilePathList = "";
    private String _newFilePathList = "";
    private InboundAssetsInterface _inboundAssets = null;
    private String _previousRelease = "5.4";
    private boolean _test = false;

    private CIServiceFactoryBootstrap bootstrap = null;
    private ExecutionContext mainContext = null;

    //
    // our execution model
    //
    private UtilityExecutor executorService;
    private ExecutionContextManager contextManager;
    private final BlockingQueue<ExecutionItem> executionResults = new LinkedBlockingQueue<ExecutionItem>();
    /**
     * A single thread with an unbounded queue, so background saves run one at a time in submission
     * order and are never rejected for capacity.
     */
    private final UtilityExecutor backgroundExecutor = new UtilityExecutor(1, 1, 0, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    private UtilityExecutor superUserExecutor;
    private ExecutionContextManager superUserContextManager;

    private List<BaseMigrationHandler> _handlers = new ArrayList<BaseMigrationHandler>();
    private List<BaseMigrationHandler> _systemWideHandlers = new ArrayList<BaseMigrationHandler>();
    private List<PerBCMigrationHandler> _perBCHandlers = new ArrayList<PerBCMigrationHandler>();

    /**
     * A daemon timer thread, so it never keeps the JVM alive on its own.
     */
    private final Timer keepAliveTimer = new Timer(true);
    private boolean needsPostUnlock = true;

    private enum TestObject {
        RESPONSEMAP
    }

    /**
     * TreeMap on an enum key iterates in declaration order.
     */
    private final Map<TestObject, Object> _testObjectStorage = new TreeMap<TestObject, Object>();

    private static final String identityXmlSelect = "<xmlselect search=\"*[AccessControlEntries/AccessControlEntry/Objects/ApplicationAction[@ActionIdentifier=:'MA']]\"/>";
    private static final String identityXmlTemplate = "<Templates><IdentityGroup Name=\"\" PublicType=\"\"><AccessControlEntries/></IdentityGroup><AccessControlEntry Name=\"\"><Objects/></AccessControlEntry><ApplicationAction Name=\"\" ActionIdentifier=\"\"/></Templates>";
    private static final String CACHED_IDENTITY_INTERFACE = "sas.ci.migration.identity.interface";
    private static Map<String, String> capabilityByActionIdentifier;

    static {
        ThreadLocalUserContextProvider.initCIServices();
        // ConcurrentHashMap rejects null keys and values, so every action identifier and
        // capability stored here must be non-null.
        capabilityByActionIdentifier = new ConcurrentHashMap<String, String>();
    }

    public enum Status {
        OK, FAILED, ALREADY_MIGRATED
    }

    ;

    private enum Arguments {
        ENVIRONMENT, CAMPAIGNGROUPS, TREATMENTS, CAMPAIGNS,

        DIAGRAMS, CAMPDEFS, CAMPGROUPDEFS, EXPORTDEFS,

        REPLYDEFS, IDENTIFIERS, IBGLOBALVARS, IBEVENTS, PROCESSES, CUSTOMDETAILTAGS, CUSTOMDETAILGROUPS, SEEDS,

        COMMDEFS, CUSTOMNODEDEFS, DEFAULTNODEDEFS, CHANNELDEFS,

        RESPONSEDEFS,

        BUSINESSCONTEXTS, REPORTS, DELETERESOURCES, CAPABILITIES, ROLEFILE,

        HELP, METASERVER, METAPORT, METADOMAIN, LOGFILE, TEST, FORCE, THREADS, PREVIOUSRELEASE, OSCCOUNT, BCLIST,
        BUILDCHECK, PHASE1, PHASE2, DONTDOIT, UNLOCKALL, RESPONSESKFILE,USERID,PASSWORD,TIMING,
        OLDPATHS, NEWPATHS,
        SUPERUSERID, SUPERUSERPASSWORD,
        DEBUG, MIGRATION
    };

    public static class StatusCounter {

        private int countMigrated = 0;
        private int countPrevious = 0;
        private int countFailed = 0;

        /**
         * A null status makes the switch throw NullPointerException before any counter changes.
         */
        public void handleStatus(Status s) {
            switch (s) {

                case OK:
                    countMigrated += 1;
                    break;

                case ALREADY_MIGRATED:
                    countPrevious += 1;
                    break;

                case FAILED:
                    countFailed += 1;
                    break;

                default:
                    break;
            }

            return;
        }

        public void reset() {
            countFailed = countPrevious = countMigrated = 0;
            return;
        }

        public int getCountMigrated() {
            return countMigrated;
        }

        public int getCountPrevious() {
            return countPrevious;
        }

        public int getCountFailed() {
            return countFailed;
        }
    }

    /**
     * With fetchData the response surrogate keys are refreshed from the config manager first. The
     * save itself runs later on backgroundExecutor, so this returns before it is stored, and
     * failures there never reach this caller.
     */
    protected void saveMigrationStatus(ExecutionContext context, boolean fetchData) throws RemoteException,
            ApplicationException {
        if (fetchData) {
            savedMigrationStatus.setResponseSurrogateKeys(context.getConfigMgr().getMigrationResponseSurrogateKeys(
                    context.getSID()));
        }

        if (savedMigrationStatus.needsToBeSaved()) {
            // save in the background, using a fresh execution context
            backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The one background thread is reused for every save, so each save starts
                        // from a cleared ServiceContext and sets its own user context.
                        ServiceContext.clear();
                        ExecutionContext context = contextManager.getExecutionContext(true, getLogger());
                        if (context != null) {
                            UserContextInterface ucit = context.getDirectUserContext();
                            ThreadLocalUserContextProvider.setUserContext(ucit);
                        }
                        updateSavedMigrationStatus(context, false);
                    } catch (ApplicationException e) {
                        // Wrapped as unchecked because run() cannot throw checked exceptions; it
                        // surfaces on the background thread only.
                        throw new RuntimeException(e);
                    } catch (RemoteException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
    }

    //------------------------------------------------------------
    //------------------ BASE HANDLER CLASS ----------------------
    //------------------------------------------------------------
    public abstract class BaseMigrationHandler implements Comparable<BaseMigrationHandler> {

        protected final StatusCounter s = new StatusCounter();
        /**
         * Handlers start disabled and handleArgument toggles the flag, so naming the same trigger
         * argument twice leaves the handler disabled again.
         */
        private boolean enabled = false;
        private boolean force = false; // as opposed to 'update'
        private int handlerPriority = 0;

        /**
         * This map contains a list of all the objects for this BaseMigrationHander
         * that already existed on the system. The key is the object's name, and the
         * value is the objects ID.
         *
         */
        protected Map<String, String> existingItemMap = new TreeMap<String, String>();

        /**
         * This map contains a list of all the folders for this BaseMigrationHander
         * that already existed on the system. The key is the folder's name, and the
         * value is the folder.
         *
         */
        protected Map<String, FolderDO> existingFolderMap = new TreeMap<String, FolderDO>();

        /**
         * saved up permissions of objects that have been unlocked
         */
        private Map<String, List<AuthorizationInfoInterface>> savedPermissions = new ConcurrentHashMap<String, List<AuthorizationInfoInterface>>();

        /**
         * By default a handler runs only in phase 1; handlers meant for another phase between
         * MINIMUM_PHASE and MAXIMUM_PHASE override this.
         */
        public boolean isPhase(int phase) {
            return (1 == phase);
        }

        public boolean needsAppServerConnection() {
            return true;
        }

        public void handleArgument(String argument) {
            toggleEnabled();
        }

        public void toggleEnabled() {
            enabled = !enabled;
        }

        public void setEnabled(boolean b) {
            enabled = b;
        }

        public void toggleForce() {
            force = !force;
        }

        public void setForce(boolean b) {
            force = b;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isForce() {
            return force;
        }

        //
        // lower priority sorts first, default = 0
        //
        public void setPriority(int priority) {
            handlerPriority = priority;
        }

        public int getPriority() {
            return handlerPriority;
        }

        //
        // resource key of the summary message logged when the handler finishes
        //
        public abstract String getFinishResource();

        //
        // compare by priority
        //
        @Override
        public int compareTo(BaseMigrationHandler o) {
            // A null argument sorts after this handler.
            if (null == o) {
                return -1;
            }

            // Priorities 2 and 5 give -3, so the lower one sorts first; the difference is correct
            // only while it fits in an int.
            return this.getPriority() - o.getPriority();
        }

        public void run() throws RemoteException, ApplicationException, InterruptedException {

            if (!isEnabled()) {
                return;
            }

            StopWatch watch = new StopWatch();
            watch.start();

            int phase = 0;
            try {

                // submitRunnables is first called with phase 0, and each returned phase is passed
                // back in until it returns SUBMIT_COMPLETE; a handler that never returns -1 loops
                // forever.
                do {

                    try {

                        //
                        // this does the work required to
                        // submit 1 or more runnables
                        //
                        phase = submitRunnables(executorService, phase);

                    } finally {

                        //
                        // handle the migration results
                        //
                        // NOTE: we do this in a 'finally' so that if submitRunnables() throws,
                        // we still handle any results that came before.
                        //

                        handleResults();
                    }

                } while (SUBMIT_COMPLETE != phase);

            } finally {

                // don't quit this handler until the superuser executor
                // has finished its permission requests
                try {
                    // Polls every 100 ms until the superuser executor is done, so permission
                    // grants and restores queued by this handler finish before its summary is
                    // logged. An interrupt during the sleep propagates, but the finally below
                    // still logs.
                    while (null != superUserExecutor && !superUserExecutor.isDone()) {
                        Thread.sleep(100);
                    }
                } finally {
                    // ensures the 'counters' print even if this fails
                    if (null != getFinishResource()) {
                        // Arguments go in the order migrated, failed, previous; each finish
                        // resource must expect that order.
                        getLogger().logMessage(getResource(getFinishResource(), s.getCountMigrated(),
                                s.getCountFailed(), s.getCountPrevious()));
                    }

                    watch.stop();
                    getLogger().logMessage(getResource("Utilities.elapsedTime.fmt.txt", watch.toString()));
                }
            }

            return;
        }

        public abstract Arguments getTriggerArgument();

        public String getTriggerArgumentString() {
            // A handler without a trigger argument reports "UNKNOWN" instead of throwing.
            if (null == getTriggerArgument()) {
                return "UNKNOWN";
            }

            return getTriggerArgument().name();
        }

        /**
         * Used both as the IdSearch type and in permission runnables; handlers of other metadata
         * types must override it.
         */
        public String getMetadataType() {
            return "Group";
        }

        public abstract int submitRunnables(UtilityExecutor executor, int startPhase) throws RemoteException,
                ApplicationException;

        public abstract void migrate(ExecutionContext context, ExecutionItem executionItem)
                throws RemoteException, ApplicationException;

        public void handleResults() {

            ExecutionItem item = null;

            // Drains every finished item available before returning; each is logged and counted
            // once.
            while ((item = takeNextFinishedItem()) != null) {
                logListItem(s, item.getFullObjectName());
                item.logSelf();
                // An uncaught exception overrides whatever status the item reported, so it is
                // always counted as FAILED.
                if (null != item.getUncaughtException()) {
                    getLogger().logException(item.getUncaughtException());
                    item.setStatus(Status.FAILED);
                }
                s.handleStatus(item.getStatus());
            }

        }

        public void addExistingItem(String fullPathName, String id) {
            existingItemMap.put(fullPathName, id);
        }

        public String getExistingItem(String fullPathName) {
            return existingItemMap.get(fullPathName);
        }

        public void addExistingFolderItem(String name, FolderDO fdo) {
            existingFolderMap.put(name, fdo);
        }

        public FolderDO getExistingFolderItem(String name) {
            return existingFolderMap.get(name);
        }

        protected String getUserId() throws ApplicationException {
            try {
                return _conn.getUserContext().getName();
            } catch (RemoteException e) {
                throw new ApplicationException(e);
            }
        }

        /**
         * Check permissions on a metadata item. If lack appropriate permission, unlock
         * same (using superuser executor) and note that in the savedPermissions map.
         *
         * @param context The current context
         * @param o       something that will have an UUID
         */
        protected void verifyMetadataPermissions(ExecutionContext context, Object o) throws ApplicationException {

            String id = null;
            if (o instanceof MAVeryConciseInfoDO) {
                id = ((MAVeryConciseInfoDO) o).getId();
            }

            // When an object is both types, this id replaces the one above; objects of any other
            // type are skipped.
            if (o instanceof LockedObjectConciseInfoDO) {
                id = ((LockedObjectConciseInfoDO) o).getId();
            }

            if (null == id) {
                return;
            }

            verifyMetadataPermissions(context, id);

        }

        /**
         * Check permissions on a metadata item. If lack appropriate permission, unlock
         * same (using superuser executor) and note that in the savedPermissions map.
         *
         * @param context The current context
         * @param UUID    id of the metadata item
         */
        protected void verifyMetadataPermissions(ExecutionContext context, String UUID) throws ApplicationException {

            // no superuser executor, nothing to unlock with
            if (null == superUserExecutor) {
                return;
            }

            if (context != null) {
                UserContextInterface ucit = context.getDirectUserContext();
                ThreadLocalUserContextProvider.setUserContext(ucit);
            }

            // Only the first search result is checked for WriteMetadata; an id with no match
            // returns without unlocking anything.
            List<MetadataInterface> objects = nonNullList(new IdSearch(getMetadataType(), UUID).execute(true));
            if (objects.isEmpty()) {
                return;
            }

            
            try {
                boolean isAuthorizedToWrite = objects.get(0).isAuthorized(
                        "WriteMetadata");
                if (!isAuthorizedToWrite) {
                    // The user comes from the caller's context when it has one, otherwise from the
                    // connection's user.
                    String userid = null;
                    if (context != null) {
                        UserContextInterface ucit = context.getDirectUserContext();
                        if (ucit != null) {
                            userid = ucit.getName();
                        }
                    }

                    if (userid == null) {
                        userid = getUserId();
                    }

                    AddRemovePermissionsRunnable r = new AddRemovePermissionsRunnable(userid, getMetadataType(),
                            UUID, true, savedPermissions);
                    superUserExecutor.execute(r);
                    // Waits on the grant before continuing; the reset path below does not wait,
                    // and run() relies on the isDone() poll to let restores finish.
                    r.awaitRelease();
                }

            } catch (Exception e) {
                // Every failure is wrapped, including an ApplicationException from getUserId,
                // which ends up nested in a new one.
                throw new ApplicationException(e);
            }

            return;

        }

        protected void resetMetadataPermissions(Object concise) throws ApplicationException {

            if (null == concise) {
                return;
            }

            // Only MAVeryConciseInfoDO is reset; a LockedObjectConciseInfoDO accepted by verify is
            // ignored here and must be reset by its id.
            if (!(concise instanceof MAVeryConciseInfoDO)) {
                return;
            }

            resetMetadataPermissions(((MAVeryConciseInfoDO) concise).getId());
        }

        protected void resetMetadataPermissions(String UUID) throws ApplicationException {

            // nothing to restore without a superuser executor or saved permissions
            if (null == superUserExecutor || !savedPermissions.containsKey(UUID)) {
                return;
            }

            try {
                String userid = null;
                // Unlike verify, the user here is taken from a fresh superuser context, falling
                // back to the connection's user.
                if (MigrationDriver.this.superUserContextManager != null) {
                    ExecutionContext context = MigrationDriver.this.superUserContextManager.getExecutionContext(true,
                            getLogger());
                    if (context != null) {
                        UserContextInterface ucit = context.getDirectUserContext();
                        if (ucit != null) {
                            userid = ucit.getName();
                        }
                    }
                }

                if (userid == null) {
                    userid = getUserId();
                }
                AddRemovePermissionsRunnable r = new AddRemovePermissionsRunnable(userid, getMetadataType(), UUID,
                        false, savedPermissions);
                superUserExecutor.execute(r);

            } catch (Exception e) {
                throw new ApplicationException(e);
            }
        }

        //--------------------------------------------------------------------------
        // OBJECT_RETRIEVAL
        //--------------------------------------------------------------------------
        public void processRetrievedResults(RetrievalResult<? extends BaseDO> retrievedInfo, String resource)
                throws ApplicationException {
            if (ProblemReport.hasProblems(retrievedInfo.getProblemReport())) {
                logProblemReport(retrievedInfo.getProblemReport(), true);
            }

            // The count is logged even when problems were reported above.
            getLogger().logMessage(getResource(resource, retrievedInfo.getRetrievedObjects().size()));
        }

        //--------------------------------------------------------------------------
        // MIGRATION RESULTS
        //--------------------------------------------------------------------------
        public void processMigrationResults(List<MigrationResult> migrationResults, String defName,
                                               String contextName) {
            String entityName = getResource(defName);
            if (contextName == null) {
                getLogger().logMessage(getResource("Utilities.Migration.individualResultsNoBC.fmt.txt", entityName));
            } else {
                getLogger().logMessage(
                        getResource("Utilities.Migration.individualResultsWithBC.fmt.txt", entityName, contextName));
            }
            // Items are numbered from 1 in the log.
            int counter = 0;
            for (MigrationResult migrationResult : migrationResults) {
                counter++;
                Status migrationStatus = logMigrationResult(counter, migrationResult);
                s.handleStatus(migrationStatus);
            }
        }

        protected Status logMigrationResult(int counter, MigrationResult mr) {
            Status result = Status.OK;
            String name = mr.getOldName();
            boolean newObject = false;
            boolean obsoleteObject = false;
            // An empty old name marks a new object and the new name is reported; an empty new name
            // marks an obsolete one.
            if (mr.getOldName() == null || mr.getOldName().length() == 0) {
                name = mr.getNewName();
                newObject = true;
            }
            if (mr.getNewName() == null || mr.getNewName().length() == 0) {
                obsoleteObject = true;
            }
            getLogger().logMessage(getResource("Utilities.itemSpecifier.fmt.txt", counter, name));
            if (mr.isSuccess()) {
                // Preexisting objects count as already migrated unless the result was forced.
                if (mr.isPreexisting() && !mr.isForce()) {
                    getLogger().logMessage(
                            getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", name));
                    result = Status.ALREADY_MIGRATED;
                }
                if (newObject) {
                    getLogger().logMessage(getResource("Utilities.Migration.newObject.fmt.txt", name));
                }

                // Obsolete objects always count as already migrated, even when the check above did
                // not apply.
                if (obsoleteObject) {
                    getLogger().logMessage(getResource("Utilities.Migration.obsoleteObject.fmt.txt", name));
                    result = Status.ALREADY_MIGRATED;
                }

                // The rename is logged only when both names are present and differ; getNewName is
                // non-null here because obsoleteObject is false.
                if (!newObject && !obsoleteObject && !(mr.getNewName().equals(mr.getOldName()))) {
                    getLogger().logMessage(
                            getResource("Utilities.Migration.oldNameToNewName.fmt.txt", mr.getOldName(), mr
                                    .getNewName()));
                }
            } else {
                result = Status.FAILED;
                getLogger().logMessage(getResource("Utilities.Migration.migrationFailed.fmt.txt", name));
            }
            // Problems are logged for successes as well as failures.
            if (ProblemReport.hasProblems(mr.getProblemReport())) {
                logProblemReport(mr.getProblemReport(), true);
            }

            return result;
        }

        //--------------------------------------------------------------------------
        // PROBLEM REPORTS
        //--------------------------------------------------------------------------
        protected void logProblemReport(ProblemReport pr, boolean addTab) {
            if (ProblemReport.hasProblems(pr)) {
                // A null message list logs nothing.
                List<String> messages = ErrorCodeHelper.getErrorMessage(pr);
                if (messages != null) {
                    for (String message : messages) {
                        if (addTab) {
                            getLogger().logMessage("\t" + message);
                        } else {
                            getLogger().logMessage(message);
                        }
                    }
                }
            }
        }

    } // end class BaseMigrationHandler

}
