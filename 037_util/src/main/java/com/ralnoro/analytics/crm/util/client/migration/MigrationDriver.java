package com.ralnoro.analytics.crm.util.client.migration;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.bctx.client.MAVeryConciseInfoDO;
import com.ralnoro.analytics.crm.client.BaseDO;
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

        StringBuilderOutputStream(final StringBuilder argBuilder) {
            this.builder = argBuilder;
        }

        @Override
        public void write(final int b) throws IOException {
            // Each written byte becomes one char with the same numeric value; no charset decoding
            // takes place, so a two-byte UTF-8 character appends two separate chars.
            this.builder.append((char) b);
        }

        @Override
        public String toString() {
            return this.builder.toString();
        }
    }

    public static final int DEFAULT_OBJECTLIMIT = Integer.MAX_VALUE;

    /**
     * Sentinel that submitRunnables returns when no further phase remains; the first phase passed
     * in is 0.
     */
    private final static int SUBMIT_COMPLETE = -1;

    private final static String INDENT_STR = "   "; //$NON-NLS-1$

    private enum TestObject {
        RESPONSEMAP,
    }
    /**
     * Enum keys in a TreeMap are kept in declaration order.
     */
    private final Map<TestObject, Object> _testObjectStorage = new TreeMap<TestObject, Object>();

    private final String DAV_BACKUP_FOLDER = "/BC_BACKUP"; //$NON-NLS-1$
    private final String DAV_MIGRATION_FOLDER = "/Migration"; //$NON-NLS-1$
    private final String DAV_MIGRATION_SAVESTATE = "Saved State"; //$NON-NLS-1$

    // range of phases in which migration handlers run
    private final static int MINIMUM_PHASE = 1;
    private final static int MAXIMUM_PHASE = 2;

    private String _metaServer = null;
    private String _metaPort = null;
    private String _metaDomain = "DefaultAuth"; //$NON-NLS-1$
    private int _oscLimit = Integer.MAX_VALUE;
    private int _numThreads = 1;
    private boolean _dontdoit = false;
    private boolean _helpOnly = false;
    private boolean _debugTiming = false;
    private boolean _needsAppServerConnection = true;

    private String _logFileName = null;

    private MigrationStatus savedMigrationStatus = new MigrationStatus();
    private String _superUserId = null;
    private String _superUserPassword = null;
    private String _roleFile = null;

    private MigrationService migrationService = null;
    private AsyncCommunicationService asyncCommService = null;

    private static final String CI_CONTACT_HISTORY = "CIContactHistory"; //$NON-NLS-1$
    private static final String CI_CONFIRM_TREATMENT = "CIConfirmTreatment"; //$NON-NLS-1$
    private static final String CI_RESPONSE_HISTORY = "CIResponseHistory"; //$NON-NLS-1$

    /**
     * Static, so every MigrationDriver instance in the JVM shares this one list.
     */
    private static final List<RoleInformation> importedRoleSettings = new ArrayList<RoleInformation>();

    private static final String SIX_THREE = "6.3"; //$NON-NLS-1$
    private static final String SIX_FOUR = "6.4"; //$NON-NLS-1$
    private static final String SIX_FIVE = "6.5"; //$NON-NLS-1$
    private static final String SIX_SIX = "6.6"; //$NON-NLS-1$
    private static final String[] SUPPORTED_PREV_RELEASES = {"6.3", "6.4", "6.5"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    private String _previousRelease = "6.5"; //$NON-NLS-1$
    private String _currentRelease = "6.6"; //$NON-NLS-1$

    // each thread collects its log output in its own buffer
    private final ThreadLocal<StringBuilder> _logBuffer = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder();
        }
    };

    private ThreadLocal<UtilityLog> _logger = new ThreadLocal<UtilityLog>() {
        @Override
        protected UtilityLog initialValue() {
            // initialValue runs on the thread calling get(), so each thread's logger writes into
            // that same thread's buffer and never into another's.
            return new UtilityLog(new StringBuilderOutputStream(_logBuffer.get()));
        }
    };

    private Connection _conn = null;
    private SID _sid;
    private BusinessContextInterface _bcMgr;
    private MAConfigInterface _maConfig;
    private String[] _bcArray = null;
    private String _oldFilePathList = ""; //$NON-NLS-1$
    private String _newFilePathList = ""; //$NON-NLS-1$
    private InboundAssetsInterface _inboundAssets = null;
    private boolean _test = false;

    private ExecutionContext mainContext = null;
    private UtilityExecutor executorService;
    private ExecutionContextManager contextManager;
    private final BlockingQueue<ExecutionItem> executionResults = new LinkedBlockingQueue<ExecutionItem>();
    /**
     * One core thread, one maximum thread and an unbounded queue, so status saves run one at a
     * time in submission order and a submission is never rejected for lack of room.
     */
    private final UtilityExecutor backgroundExecutor = new UtilityExecutor(1, 1, 0L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    private UtilityExecutor superUserExecutor;
    private ExecutionContextManager superUserContextManager;

    private List<BaseMigrationHandler> _handlers = new ArrayList<BaseMigrationHandler>();
    private List<BaseMigrationHandler> _systemWideHandlers = new ArrayList<BaseMigrationHandler>();
    private List<PerBCMigrationHandler> _perBCHandlers = new ArrayList<PerBCMigrationHandler>();

    /**
     * Daemon timer, so it does not keep the JVM alive after the main thread ends.
     */
    private final Timer keepAliveTimer = new Timer(true);
    private boolean needsPostUnlock = true;

    private static final String identityXmlSelect = "<xmlselect search=\"*[AccessControlEntries/AccessControlEntry/Objects/ApplicationAction[@ActionIdentifier=:'MA']]\"/>"; //$NON-NLS-1$
    private static final String identityXmlTemplate = "<Templates><IdentityGroup Name=\"\" PublicType=\"\"><AccessControlEntries/></IdentityGroup><AccessControlEntry Name=\"\"><Objects/></AccessControlEntry><ApplicationAction Name=\"\" ActionIdentifier=\"\"/></Templates>"; //$NON-NLS-1$
    private static final String CACHED_IDENTITY_INTERFACE = "sas.ci.migration.identity.interface"; //$NON-NLS-1$

    private static Map<String, String> capabilityByActionIdentifier;

    static {
        // Runs once at class load, before any instance can use the CI services.
        ThreadLocalUserContextProvider.initCIServices();
        // ConcurrentHashMap accepts neither null keys nor null values.
        capabilityByActionIdentifier = new ConcurrentHashMap<String, String>();
    }

    public enum Status {
        OK,
        FAILED,
        ALREADY_MIGRATED
    }

    private enum Arguments {
        ENVIRONMENT, CAMPAIGNGROUPS, TREATMENTS, CAMPAIGNS,
        DIAGRAMS, CAMPDEFS, CAMPGROUPDEFS, EXPORTDEFS, REPLYDEFS,
        IDENTIFIERS, IBGLOBALVARS, IBEVENTS, PROCESSES, CUSTOMDETAILTAGS, CUSTOMDETAILGROUPS, SEEDS,
        COMMDEFS, CUSTOMNODEDEFS, DEFAULTNODEDEFS, CHANNELDEFS,
        RESPONSEDEFS, BUSINESSCONTEXTS, REPORTS, DELETERESOURCES, CAPABILITIES, ROLEFILE, HELP,
        METASERVER, METAPORT, METADOMAIN, LOGFILE, TEST, FORCE, THREADS, PREVIOUSRELEASE,
        OSCCOUNT, BCLIST, BUILDCHECK, PHASE1, PHASE2, DONTDOIT, UNLOCKALL, USERID, PASSWORD, TIMING, OLDPATHS, NEWPATHS,
        SUPERUSERID, SUPERUSERPASSWORD, DEBUG, MIGRATION
    }

    /**
     * Plain int counters without synchronization. handleResults and processMigrationResults update
     * them on the calling thread only.
     */
    public static class StatusCounter {
        private int countMigrated = 0;
        private int countPrevious = 0;
        private int countFailed = 0;

        public void handleStatus(final Status s) {
            switch (s) {
                case OK:
                    countMigrated++;
                    break;
                case ALREADY_MIGRATED:
                    countPrevious++;
                    break;
                case FAILED:
                    countFailed++;
                    break;
                default:
                    break;
            }
        }

        public void reset() {
            countFailed = 0;
            countPrevious = 0;
            countMigrated = 0;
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

    // saves the migration status on the background thread when it has changed
    protected void saveMigrationStatus(final ExecutionContext context, final boolean fetchData)
            throws RemoteException, ApplicationException {
        // Refresh the response surrogate keys first, so needsToBeSaved sees the current values.
        if (fetchData) {
            savedMigrationStatus.setResponseSurrogateKeys(context.getConfigMgr()
                    .getMigrationResponseSurrogateKeys(context.getSID()));
        }

        if (savedMigrationStatus.needsToBeSaved()) {
            backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (isDebug()) {
                            getLogger().logMessage("   DEBUG: Save status on thread [" //$NON-NLS-1$
                                    + Thread.currentThread().getName() + "]"); //$NON-NLS-1$
                        }

                        // The pooled background thread keeps state between tasks, so the service
                        // context is cleared and the user context is set from a fresh execution
                        // context before saving.
                        ServiceContext.clear();

                        final ExecutionContext context = contextManager.getExecutionContext(true, getLogger());
                        if (context != null) {
                            final UserContextInterface ucit = context.getDirectUserContext();
                            ThreadLocalUserContextProvider.setUserContext(ucit);
                        }

                        updateSavedMigrationStatus(context, false);
                    } catch (final ApplicationException e) {
                        // Checked exceptions surface on the background thread as RuntimeException;
                        // the caller of saveMigrationStatus does not see them.
                        throw new RuntimeException(e);
                    } catch (final RemoteException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
    }

    public abstract class BaseMigrationHandler implements Comparable<BaseMigrationHandler> {

        protected final StatusCounter s = new StatusCounter();

        private boolean enabled = false;

        private boolean force = false;

        private int handlerPriority = 0;

        protected Map<String,String> existingItemMap = new TreeMap<String,String>();
        protected Map<String,FolderDO> existingFolderMap = new TreeMap<String,FolderDO>();

        /**
         * Shared with permission runnables on the super user executor thread, so a concurrent map
         * is used; its keys are metadata ids.
         */
        private Map<String, List<AuthorizationInfoInterface>> savedPermissions = new ConcurrentHashMap<String, List<AuthorizationInfoInterface>>();

        public boolean isPhase(final int phase) {
            // By default a handler takes part only in phase 1 (MINIMUM_PHASE); override to run in
            // phase 2.
            return MINIMUM_PHASE == phase; // default is minimum phase
        }

        public boolean needsAppServerConnection() {
            return true;
        }

        public void handleArgument(final String argument) {
            // Each call flips the flag, so a trigger argument given twice leaves the handler
            // disabled.
            toggleEnabled();
        } // default toggles the enabled flag

        public void toggleEnabled() {
            enabled = !enabled;
        }

        public void setEnabled(final boolean b) {
            enabled = b;
        }

        public void toggleForce() {
            force = !force;
        }

        public void setForce(final boolean b) {
            force = b;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isForce() {
            return force;
        }

        public void setPriority(final int priority) {
            handlerPriority = priority;
        }

        public int getPriority() {
            return handlerPriority;
        }

        public abstract String getFinishResource();

        @Override
        public int compareTo(final BaseMigrationHandler o) {
            if (null == o) {
                // A null argument makes this handler sort before it.
                return -1;
            }

            // Lower priority values sort first.
            return getPriority() - o.getPriority();
        }

        public void run() throws RemoteException, ApplicationException, InterruptedException {

            if (!isEnabled()) {
                return;
            }

            final StopWatch watch = new StopWatch();
            watch.start();

            int phase = 0;

            try {

                // Loop until the handler returns SUBMIT_COMPLETE; each call receives the phase it
                // returned last time, starting from 0, so the handler decides how many rounds it
                // needs.
                do {
                    try {
                        phase = submitRunnables(executorService, phase);
                    } finally {
                        handleResults();
                    }
                } while (phase != SUBMIT_COMPLETE);
            } finally {

                try {
                    // Waits for queued permission changes on the super user executor before the
                    // totals are logged, polling every 100 ms; this wait has no timeout.
                    while (null != superUserExecutor && !superUserExecutor.isDone()) {
                        Thread.sleep(100);
                    }
                } finally {
                    // The finish message and elapsed time are logged even after an exception, and
                    // the counts include everything drained so far.
                    if (null != getFinishResource()) {
                        getLogger()
                                .logMessage(
                                        getResource(getFinishResource(), s.getCountMigrated(),
                                                s.getCountFailed(), s.getCountPrevious()));
                    }

                    watch.stop();
                    getLogger().logMessage(
                            getResource("Utilities.elapsedTime.fmt.txt", watch.toString())); //$NON-NLS-1$
                }
            }

        }

        public abstract Arguments getTriggerArgument();

        public String getTriggerArgumentString() {
            // Returns "UNKNOWN" when the handler has no trigger argument.
            if (null == getTriggerArgument()) {
                return "UNKNOWN"; //$NON-NLS-1$
            }

            return getTriggerArgument().name();
        }

        public String getMetadataType() {
            // Metadata type used for the id search and for permission changes; handlers for other
            // object types override it.
            return "Group"; //$NON-NLS-1$
        }

        public abstract int submitRunnables(UtilityExecutor executor, int phase)
                throws RemoteException, ApplicationException;

        public abstract void migrate(ExecutionContext context, ExecutionItem item)
                throws RemoteException, ApplicationException;

        public void handleResults() {
            ExecutionItem item = null;

            // Drains until takeNextFinishedItem returns null; an uncaught exception overrides the
            // item's own status with FAILED before it is counted.
            while ((item = takeNextFinishedItem()) != null) {
                logListItem(s, item.getFullObjectName());

                item.logSelf();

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
            } catch (final RemoteException e) {
                // Wraps RemoteException so callers only deal with ApplicationException.
                throw new ApplicationException(e);
            }
        }

        protected void verifyMetadataPermissions(final ExecutionContext context, final Object o)
                throws ApplicationException {

            String id = null;

            // When o matches neither type, or its id is null, no check is made.
            if (o instanceof MAVeryConciseInfoDO) {
                id = ((MAVeryConciseInfoDO) o).getId();
            }

            if (o instanceof LockedObjectConciseInfoDO) {
                id = ((LockedObjectConciseInfoDO) o).getId();
            }

            if (null == id) {
                return;
            }

            verifyMetadataPermissions(context, id);
        }

        protected void verifyMetadataPermissions(final ExecutionContext context, final String UUID)
                throws ApplicationException {

            // Without a super user executor no permission check or grant is made.
            if (null == superUserExecutor) {
                return;
            }

            // Sets the thread's user context so the search and the authorization check run as that
            // user.
            if (context != null) {
                final UserContextInterface ucit = context.getDirectUserContext();
                ThreadLocalUserContextProvider.setUserContext(ucit);
            }

            final List<MetadataInterface> objects = nonNullList(new IdSearch(getMetadataType(), UUID)
                    .execute(true));

            if (objects.isEmpty()) { // not found
                return;
            }

            try {

                // Only the first matching object is checked. The grant runs on the super user
                // executor, and awaitRelease blocks this thread until that runnable releases it.
                if (!objects.get(0).isAuthorized("WriteMetadata")) { //$NON-NLS-1$

                    String userid = null;
                    if (context != null) {
                        final UserContextInterface ucit = context.getDirectUserContext();
                        if (ucit != null) {
                            userid = ucit.getName();
                        }
                    }
                    // Falls back to the connection's user when the context has no user name.
                    if (userid == null) {
                        userid = getUserId();
                    }

                    final AddRemovePermissionsRunnable r = new AddRemovePermissionsRunnable(userid,
                            getMetadataType(), UUID, true, savedPermissions);

                    superUserExecutor.execute(r);
                    r.awaitRelease();
                }

            } catch (final Exception e) {

                throw new ApplicationException(e);
            }
        }

        protected void resetMetadataPermissions(final ExecutionContext context, final Object concise)
                throws ApplicationException {
            // Only MAVeryConciseInfoDO ids are reset; any other object, including null, is
            // ignored.
            if (null != concise && concise instanceof MAVeryConciseInfoDO) {
                resetMetadataPermissions(context, ((MAVeryConciseInfoDO) concise).getId());
                return;
            }
        }

        protected void resetMetadataPermissions(final ExecutionContext context, final String UUID)
                throws ApplicationException {
            // Only ids with an entry in savedPermissions are reset, so an id that
            // verifyMetadataPermissions never changed is left alone.
            if (null == superUserExecutor || !savedPermissions.containsKey(UUID)) {
                return;
            }

            try {

                String userid = null;
                if (context != null) {
                    final UserContextInterface ucit = context.getDirectUserContext();
                    if (ucit != null) {
                        userid = ucit.getName();
                    }
                }
                if (userid == null) {
                    userid = getUserId();
                }

                final AddRemovePermissionsRunnable r = new AddRemovePermissionsRunnable(userid,
                        getMetadataType(), UUID, false, savedPermissions);
                superUserExecutor.execute(r);
                r.awaitRelease();

            } catch (final Exception e) {
                throw new ApplicationException(e);
            }
        }

        public void processRetrievedResults(
                final RetrievalResult<? extends BaseDO> retrievedInfo,
                final String resource) throws ApplicationException {
            // Problems are logged indented before the count of retrieved objects.
            if (ProblemReport.hasProblems(retrievedInfo.getProblemReport())) {
                logProblemReport(retrievedInfo.getProblemReport(), true);
            }

            getLogger()
                    .logMessage(
                            getResource(resource, retrievedInfo.getRetrievedObjects().size()));
        }

        /**
         * Logs information about each migration result and counts its status.
         *
         * @param migrationResults migrationResults
         * @param defName
         * @param contextName the name of the business context that has an object being migrated. Or
         *        null, if the current object being migrated is not related to a business context.
         */
        public void processMigrationResults(final List<MigrationResult> migrationResults,
                final String defName, final String contextName) {
            final String entityName = getResource(defName);

            if (contextName == null) {
                getLogger()
                        .logMessage(
                                getResource("Utilities.Migration.individualResultsNoBC.fmt.txt", //$NON-NLS-1$
                                        entityName));
            } else {
                getLogger()
                        .logMessage(
                                getResource("Utilities.Migration.individualResultsWithBC.fmt.txt", //$NON-NLS-1$
                                        entityName, contextName));
            }

            int counter = 0;
            for (final MigrationResult migrationResult : migrationResults) {
                // Items are numbered from 1 in the log.
                counter = counter + 1;
                final Status migrationStatus = logMigrationResult(counter, migrationResult);
                s.handleStatus(migrationStatus);
            }
        }

        protected Status logMigrationResult(final int counter, final MigrationResult mr) {
            Status result = Status.OK;
            String name = mr.getOldName();

            boolean newObject = false;
            boolean obsoleteObject = false;

            // A null or empty old name marks a new object, which is reported under its new name. A
            // null or empty new name marks an obsolete object.
            if (mr.getOldName() == null || mr.getOldName().length() == 0) {
                name = mr.getNewName();
                newObject = true;
            }

            if (mr.getNewName() == null || mr.getNewName().length() == 0) {
                obsoleteObject = true;
            }

            getLogger().logMessage(
                    getResource("Utilities.itemSpecifier.fmt.txt", counter, name)); //$NON-NLS-1$

            if (mr.isSuccess()) {
                // A preexisting result counts as ALREADY_MIGRATED unless forced. For example,
                // preexisting with force gives OK, and without force gives ALREADY_MIGRATED.
                if (mr.isPreexisting() && !mr.isForce()) {
                    getLogger()
                            .logMessage(
                                    getResource(
                                            "Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", name)); //$NON-NLS-1$
                    result = Status.ALREADY_MIGRATED;
                }
                if (newObject) {
                    getLogger().logMessage(
                            getResource("Utilities.Migration.newObject.fmt.txt", name)); //$NON-NLS-1$
                }
                if (obsoleteObject) {
                    getLogger()
                            .logMessage(
                                    getResource("Utilities.Migration.obsoleteObject.fmt.txt", name)); //$NON-NLS-1$
                    // An obsolete object counts as ALREADY_MIGRATED even when it is not
                    // preexisting.
                    result = Status.ALREADY_MIGRATED;
                }
                // Both names are non-null here, because the new and obsolete cases are excluded
                // first; a rename is logged only when they differ.
                if (!newObject && !obsoleteObject && !mr.getNewName().equals(mr.getOldName())) {
                    getLogger()
                            .logMessage(
                                    getResource("Utilities.Migration.oldNameToNewName.fmt.txt", //$NON-NLS-1$
                                            mr.getOldName(), mr.getNewName()));
                }
            } else {
                result = Status.FAILED;
                getLogger()
                        .logMessage(
                                getResource("Utilities.Migration.migrationFailed.fmt.txt", name)); //$NON-NLS-1$
            }
            // The problem report is logged for successful and failed results alike.
            if (ProblemReport.hasProblems(mr.getProblemReport())) {
                logProblemReport(mr.getProblemReport(), true);
            }

            return result;
        }

        protected void logProblemReport(final ProblemReport pr, final boolean addTab) {
            if (ProblemReport.hasProblems(pr)) {
                final List<String> messages = ErrorCodeHelper.getErrorMessage(pr);
                // A null message list is skipped; with addTab set, each message is prefixed with a
                // tab.
                if (messages != null) {
                    for (final String message : messages) {
                        if (addTab) {
                            getLogger().logMessage("\t" + message); //$NON-NLS-1$
                        } else {
                            getLogger().logMessage(message);
                        }
                    }
                }
            }
        }
    }

}
