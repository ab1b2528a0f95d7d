/*
 * Drives a command-line migration of stored objects from a supported previous release. The
 * constructor registers every handler with a rising priority, parses and checks the options, logs
 * in and checks role and license support. It then runs the enabled system-wide handlers once, and
 * the enabled per-business-context handlers once for each selected business context. Each
 * handler's submitRunnables lists its objects and queues one MigrationRunnable per object on
 * executorService; the worker borrows an ExecutionContext, calls the handler's migrate and puts an
 * ExecutionItem with its status and buffered log text onto executionResults. The handler thread
 * drains that queue in handleResults, counts each item and calls submitRunnables again while it
 * returns a further phase rather than -1. Work that needs administrator rights runs as a
 * SuperUserRunnable on superUserExecutor while the caller blocks on its semaphore, and a final
 * pass unlocks locked objects and closes connections and contexts.
 */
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
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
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
import com.ralnoro.analytics.crm.client.DOWithNameAndID;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.flow.client.AnnoUtils;
import com.ralnoro.ci.services.common.communication.AsyncKey;
import com.ralnoro.ci.services.common.communication.AsyncMessage;
import com.ralnoro.ci.services.common.communication.AsyncSessionTerminated;
import com.ralnoro.ci.services.common.migration.MigrationMethod;
import com.ralnoro.ci.services.common.migration.MigrationMode;
import com.ralnoro.ci.services.common.migration.MigrationModes;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.svcs.attachments.client.Attachment;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.ci.services.common.util.ThreadUtil;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import java.util.Iterator;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.notification.client.NotificationVO;
import com.ralnoro.analytics.crm.persistence.metadata.MABusinessContextIO;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.ci.services.common.bctx.BusinessContextConciseVO;
import com.ralnoro.ci.services.common.bctx.BusinessContextService;
import com.ralnoro.ci.services.common.bctx.BusinessContextServiceImpl;
import com.ralnoro.ci.services.common.bctx.CINotificationEventVO;
import com.ralnoro.ci.services.common.bctx.CINotificationVO;
import com.ralnoro.ci.services.common.environment.EnvironmentDataService;
import com.ralnoro.ci.services.common.environment.EnvironmentDataServiceImpl;
import com.ralnoro.ci.services.common.permissions.Permission;
import com.ralnoro.ci.services.common.permissions.PermissionSet;
import com.ralnoro.ci.services.common.persistence.entity.BusinessContextRecord;
import com.ralnoro.ci.services.common.persistence.entity.EnvironmentRecord;
import com.ralnoro.ci.services.common.persistence.repository.FolderUtil;
import com.ralnoro.ci.services.common.persistence.search.OmrSearch;
import com.ralnoro.ci.services.common.persistence.serialization.SerialUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.AuthorizationUtil;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.Folder;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PermissionInfoInterface;
import edu.umd.cs.findbugs.annotations.NonNull;
import java.io.Serializable;
import java.util.Deque;
import java.util.LinkedList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.ci.services.common.persistence.repository.OmrUtil;
import com.ralnoro.services.information.metadata.Application;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.analytics.crm.util.client.VersionHelper;
import com.ralnoro.ci.services.common.services.CIJavaSession;
import java.io.File;
import java.util.regex.Pattern;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.springframework.security.authentication.BadCredentialsException;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelCode;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;
import com.ralnoro.ci.services.common.session.UniqueClientTypeHolder;
import com.ralnoro.ci.services.common.session.UniqueJavaClientID;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.MissingResourceException;
import com.ralnoro.ci.services.common.persistence.serialization.SerialContent;
import com.ralnoro.ci.services.common.util.ReflectionUtil;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.metadata.OMRRole;
import com.ralnoro.services.user.UserInitializationException;
import java.util.Date;
import java.util.TimerTask;
import com.ralnoro.metadata.remote.AccessControlEntry;
import com.ralnoro.metadata.remote.ApplicationAction;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.IdentityGroup;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.OMRAccessControlEntry;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Constructing an instance performs the whole run; there is no separate start method. The handler
 * classes below are non-static inner classes, so they read the driver's shared fields directly:
 * _user, _sid, _test, the executors and the thread-local logger.
 */
public class MigrationDriver extends Utilities implements MigrationResourceConst {

    /**
     * Lets a UtilityLog write straight into a StringBuilder. Each thread's logger is built on that
     * thread's _logBuffer builder, so anything a worker logs while migrating one item collects in
     * that thread's own buffer. The builder passed in is kept as is, so toString and the log
     * buffer show the same text.
     */
    public static class StringBuilderOutputStream extends OutputStream {
        final StringBuilder builder;
        /**
         * REPLACE turns malformed or unmappable bytes into the replacement character instead of
         * throwing, so a bad byte never makes a log call fail.
         */
        private final CharsetDecoder decoder = Charset.defaultCharset().newDecoder()
                .onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
        /**
         * Bytes that are not yet a full character wait here; write adds one byte per call and the
         * compact step keeps any incomplete tail for the next call.
         */
        private final ByteBuffer pendingBytes = ByteBuffer.allocate(8);
        private final CharBuffer decodedChars = CharBuffer.allocate(8);

        StringBuilderOutputStream(final StringBuilder argBuilder) {
            this.builder = argBuilder;
        }

        @Override
        public void write(final int b) throws IOException {
            // Bytes are decoded with the default charset, which the log handler writes in; an
            // incomplete sequence is held until its remaining bytes arrive, so a UTF-8 "é"
            // (0xC3 0xA9) is appended as one char.
            pendingBytes.put((byte) b);
            pendingBytes.flip();
            // endOfInput is false, so the decoder consumes only complete sequences and leaves the
            // first byte of a split character in pendingBytes instead of replacing it.
            decoder.decode(pendingBytes, decodedChars, false);
            // compact moves the unconsumed bytes to the front and switches the buffer back to
            // writing, ready for the next byte.
            pendingBytes.compact();
            decodedChars.flip();
            // Appends only what was decoded by this call; clearing afterwards keeps decodedChars
            // empty between calls.
            this.builder.append(decodedChars);
            decodedChars.clear();
        }

        @Override
        public String toString() {
            return this.builder.toString();
        }
    }

    public static final int DEFAULT_OBJECTLIMIT = Integer.MAX_VALUE;

    /**
     * BaseMigrationHandler.run calls submitRunnables again until it returns this value. Most
     * handlers return it after one call; the cleanup handler first returns the ordinal of its next
     * CleanupState.
     */
    private final static int SUBMIT_COMPLETE = -1;

    private final static String INDENT_STR = "   "; //$NON-NLS-1$

    private enum TestObject {
        RESPONSEMAP,
    }
    /**
     * Only the response definition handler writes here, and only in test mode, storing its map of
     * response IDs under RESPONSEMAP. The TreeMap orders keys by enum ordinal.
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
    /**
     * Authentication domain passed to every login and ExecutionContextManager; METADOMAIN
     * overrides it.
     */
    private String _metaDomain = "DefaultAuth"; //$NON-NLS-1$
    /**
     * Limit given to both ExecutionContextManagers. OSCCOUNT sets it; an unparsable or
     * non-positive value falls back to Integer.MAX_VALUE.
     */
    private int _oscLimit = Integer.MAX_VALUE;
    /**
     * Core and maximum pool size of the worker and super-user executors; THREADS sets it.
     */
    private int _numThreads = 1;
    /**
     * Set by DONTDOIT, by HELP, or by any failed option check; the constructor then returns before
     * opening any connection.
     */
    private boolean _dontdoit = false;
    private boolean _helpOnly = false;
    /**
     * TIMING toggles this; when set, each runnable logs how long its item took.
     */
    private boolean _debugTiming = false;
    /**
     * When true, the constructor opens the app server connection and fills _user, _sid, _maConfig
     * and _bcMgr. When false, mapArgumentsToHandlers turns off the final unlock pass.
     */
    private boolean _needsAppServerConnection = true;

    private String _logFileName = null;

    /**
     * Starts as a fresh status; initializeSavedMigrationStatus replaces it with the copy stored in
     * the "Saved State" item when that copy is current. Background saves lock on this object.
     */
    private MigrationStatus savedMigrationStatus = new MigrationStatus();
    /**
     * Super-user credentials come from SUPERUSERID and SUPERUSERPASSWORD or, when absent, from the
     * bootstrap environment in initializeServices. Both must be non-null for the super-user
     * executor and context manager to exist.
     */
    private String _superUserId = null;
    private String _superUserPassword = null;
    /**
     * XML role file given by ROLEFILE; parseArgsImpl parses it into importedRoleSettings.
     */
    private String _roleFile = null;

    /**
     * Both services are fetched from mainContext's session in initializeServices;
     * ExternalMigrationHandler uses them to start remote migration methods and read their
     * messages.
     */
    private MigrationService migrationService = null;
    private AsyncCommunicationService asyncCommService = null;

    private static final String CI_CONTACT_HISTORY = "CIContactHistory"; //$NON-NLS-1$
    private static final String CI_CONFIRM_TREATMENT = "CIConfirmTreatment"; //$NON-NLS-1$
    private static final String CI_RESPONSE_HISTORY = "CIResponseHistory"; //$NON-NLS-1$

    /**
     * Static, so roles from the role file are shared by every instance. CapabilityXMLHandler fills
     * it and UpdateCapabilitiesRunnable reads it on a super-user thread.
     */
    private static final List<RoleInformation> importedRoleSettings = new ArrayList<RoleInformation>();

    private static final String SIX_THREE = "6.3"; //$NON-NLS-1$
    private static final String SIX_FOUR = "6.4"; //$NON-NLS-1$
    private static final String SIX_FIVE = "6.5"; //$NON-NLS-1$
    private static final String SIX_SIX = "6.6"; //$NON-NLS-1$
    /**
     * isPreviousValid matches by prefix, so "6.4.1" is accepted because it starts with "6.4".
     */
    private static final String[] SUPPORTED_PREV_RELEASES = {"6.3", "6.4", "6.5"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    /**
     * Used for the PREVIOUSRELEASE help text and passed to EnvironmentMigrator; PREVIOUSRELEASE
     * replaces it.
     */
    private String _previousRelease = "6.5"; //$NON-NLS-1$
    /**
     * Forms the suffix of the release-specific folder names, for example "/BC_BACKUP_6.6" and
     * "/Migration_6.6", and is the value reported as "same as current" when given as the previous
     * release.
     */
    private String _currentRelease = "6.6"; //$NON-NLS-1$

    // each thread collects its log output in its own buffer
    private final ThreadLocal<StringBuilder> _logBuffer = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder();
        }
    };

    /**
     * Each thread starts with a UtilityLog that writes into that thread's _logBuffer.
     * parseArgsImpl replaces the main thread's logger with a file logger, and SuperUserRunnable
     * puts its creator's logger on the pool thread for the length of one task.
     */
    private ThreadLocal<UtilityLog> _logger = new ThreadLocal<UtilityLog>() {
        @Override
        protected UtilityLog initialValue() {
            return new UtilityLog(new StringBuilderOutputStream(_logBuffer.get()));
        }
    };

    /**
     * Created in initializeServices. It carries the app server connection, the security manager
     * used for locks and BC switches, the user context, and the session that TouchSessions keeps
     * alive.
     */
    private Connection _conn = null;
    private SID _sid;
    private BusinessContextInterface _bcMgr;
    private MAConfigInterface _maConfig;
    /**
     * Null means every business context is migrated. BCLIST fills it with trimmed names, which
     * isBCBeingMigrated matches exactly.
     */
    private String[] _bcArray = null;
    /**
     * Comma-separated path lists from OLDPATHS and NEWPATHS. parseArgsImpl rejects backslashes and
     * mismatched lists, and updateDiagramAnnotations passes both lists to AnnoUtils to rewrite
     * image paths.
     */
    private String _oldFilePathList = ""; //$NON-NLS-1$
    private String _newFilePathList = ""; //$NON-NLS-1$
    /**
     * Created on first use by lazyLoadInboundAssetsHelper and reused afterwards.
     */
    private InboundAssetsInterface _inboundAssets = null;
    /**
     * TEST mode: handlers still load and check each object but skip saves, deletes, unlocks and
     * backup writes, and still report items as OK.
     */
    private boolean _test = false;

    /**
     * Context borrowed in initializeServices. It supplies the remote services and the user for
     * saved-status updates, and the constructor disconnects it and logs out its session at the
     * end.
     */
    private ExecutionContext mainContext = null;
    private UtilityExecutor executorService;
    private ExecutionContextManager contextManager;
    /**
     * Workers add each finished ExecutionItem here; takeNextFinishedItem removes them on the
     * handler thread.
     */
    private final BlockingQueue<ExecutionItem> executionResults = new LinkedBlockingQueue<ExecutionItem>();
    /**
     * A single thread, so status saves run one at a time in the order they are submitted;
     * takeNextFinishedItem waits for it to be done before a handler finishes.
     */
    private final UtilityExecutor backgroundExecutor = new UtilityExecutor(1, 1, 0L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    /**
     * Both stay null when no super-user credentials exist. Code that finds them null either skips
     * the privileged step or falls back to the normal executor.
     */
    private UtilityExecutor superUserExecutor;
    private ExecutionContextManager superUserContextManager;

    /**
     * _handlers holds every handler and is used for argument mapping and the phase and force
     * toggles. The two lists below decide when each handler runs: once, or once per business
     * context. External handlers join _handlers and, depending on their type, one of the two.
     */
    private List<BaseMigrationHandler> _handlers = new ArrayList<BaseMigrationHandler>();
    private List<BaseMigrationHandler> _systemWideHandlers = new ArrayList<BaseMigrationHandler>();
    private List<PerBCMigrationHandler> _perBCHandlers = new ArrayList<PerBCMigrationHandler>();

    /**
     * A daemon timer, so pending keep-alive tasks never keep the JVM running.
     */
    private final Timer keepAliveTimer = new Timer(true);
    /**
     * PHASE2, DELETERESOURCES or a run without an app server connection clears this, which skips
     * the final UnlockLockedObjects pass.
     */
    private boolean needsPostUnlock = true;

    private static final String identityXmlSelect = "<xmlselect search=\"*[AccessControlEntries/AccessControlEntry/Objects/ApplicationAction[@ActionIdentifier=:'MA']]\"/>"; //$NON-NLS-1$
    private static final String identityXmlTemplate = "<Templates><IdentityGroup Name=\"\" PublicType=\"\"><AccessControlEntries/></IdentityGroup><AccessControlEntry Name=\"\"><Objects/></AccessControlEntry><ApplicationAction Name=\"\" ActionIdentifier=\"\"/></Templates>"; //$NON-NLS-1$
    /**
     * The same literal is the session attribute under which the permission runnables cache the
     * user's IdentityInterface.
     */
    private static final String CACHED_IDENTITY_INTERFACE = "sas.ci.migration.identity.interface"; //$NON-NLS-1$

    /**
     * Action identifier to capability name, filled once by getCapabilityDisplayName on its first
     * call and shared by all instances.
     */
    private static Map<String, String> capabilityByActionIdentifier;

    static {
        // Runs once when the class loads, before any constructor code.
        ThreadLocalUserContextProvider.initCIServices();
        capabilityByActionIdentifier = new ConcurrentHashMap<String, String>();
    }

    /**
     * Outcome of one migrated object; StatusCounter turns these into the migrated, failed and
     * previous totals.
     */
    public enum Status {
        OK,
        FAILED,
        ALREADY_MIGRATED
    }

    /**
     * Option names. Those returned by a handler's getTriggerArgument select that handler; the rest
     * configure the driver. Enum order also fixes the order of the TreeMap in
     * mapArgumentsToHandlers.
     */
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
     * Per-handler tallies. PerBCMigrationHandler resets them for each business context, so the
     * finish message reports one business context at a time.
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
        // With fetchData, the server's current response surrogate keys are copied into the status
        // first, so the dirty check that follows sees them.
        if (fetchData) {
            savedMigrationStatus.setResponseSurrogateKeys(context.getConfigMgr()
                    .getMigrationResponseSurrogateKeys(context.getSID()));
        }

        // Nothing is queued unless the status reports unsaved changes; the save runs later on
        // backgroundExecutor, not on the calling worker thread.
        if (savedMigrationStatus.needsToBeSaved()) {
            backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (isDebug()) {
                            getLogger().logMessage("   DEBUG: Save status on thread [" //$NON-NLS-1$
                                    + Thread.currentThread().getName() + "]"); //$NON-NLS-1$
                        }

                        // Pool threads are reused, so any ServiceContext left from an earlier task
                        // is cleared before this one sets its own user.
                        ServiceContext.clear();

                        final ExecutionContext context = contextManager.getExecutionContext(true, getLogger());
                        if (context != null) {
                            final UserContextInterface ucit = context.getDirectUserContext();
                            ThreadLocalUserContextProvider.setUserContext(ucit);
                        }

                        // isInitial false takes the branch that writes the status under its lock
                        // and then clears its dirty flag.
                        updateSavedMigrationStatus(context, false);
                    } catch (final ApplicationException e) {
                        // Runnable.run cannot throw checked exceptions, so failures are rethrown
                        // unchecked and end the task on the background thread.
                        throw new RuntimeException(e);
                    } catch (final RemoteException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
    }

    /**
     * Lifecycle: options enable the handler, run() calls submitRunnables and handleResults in
     * turn, and workers call migrate once per queued item. Handlers sort by the priority that
     * populateDefaultMigrationHandlers gives them, and that order is the run order.
     */
    public abstract class BaseMigrationHandler implements Comparable<BaseMigrationHandler> {

        protected final StatusCounter s = new StatusCounter();

        private boolean enabled = false;

        private boolean force = false;

        private int handlerPriority = 0;

        /**
         * Caches of existing items and folders by name; PerBCMigrationHandler clears both when the
         * business context changes.
         */
        protected Map<String,String> existingItemMap = new TreeMap<String,String>();
        protected Map<String,FolderDO> existingFolderMap = new TreeMap<String,FolderDO>();

        /**
         * Original authorizations of each object whose permissions were raised, keyed by UUID.
         * AddRemovePermissionsRunnable stores the entry when granting and removes it when
         * restoring. Worker and super-user threads both touch the map, hence the concurrent map.
         */
        private Map<String, List<AuthorizationInfoInterface>> savedPermissions = new ConcurrentHashMap<String, List<AuthorizationInfoInterface>>();

        public boolean isPhase(final int phase) {
            return MINIMUM_PHASE == phase; // default is minimum phase
        }

        public boolean needsAppServerConnection() {
            return true;
        }

        public void handleArgument(final String argument) {
            toggleEnabled();
        } // default toggles the enabled flag

        /**
         * Toggling means an option named twice cancels itself. The PHASE1 and PHASE2 options also
         * toggle, so naming a phase-1 handler and passing PHASE1 leaves that handler disabled.
         */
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

        /**
         * Ascending priority; a null argument gives -1. Built-in priorities are small multiples of
         * 10, e.g. 20 - 10 = 10 puts the handler with 20 after the one with 10.
         */
        @Override
        public int compareTo(final BaseMigrationHandler o) {
            if (null == o) {
                return -1;
            }

            return getPriority() - o.getPriority();
        }

        /**
         * A disabled handler returns at once. Otherwise it submits and drains repeatedly until
         * submitRunnables returns SUBMIT_COMPLETE, waits for the super-user executor, then logs
         * its totals and elapsed time.
         */
        public void run() throws RemoteException, ApplicationException, InterruptedException {

            if (!isEnabled()) {
                return;
            }

            final StopWatch watch = new StopWatch();
            watch.start();

            // Phase 0 is the first call; the cleanup handler maps it to its first state.
            int phase = 0;

            try {

                do {
                    try {
                        phase = submitRunnables(executorService, phase);
                    } finally {
                        // In finally, so items already queued are still drained, logged and
                        // counted when submitRunnables throws.
                        handleResults();
                    }
                } while (phase != SUBMIT_COMPLETE);
            } finally {

                try {
                    // Super-user tasks, such as the cleanup deletions, are not waited on when
                    // queued, so the handler polls every 100 ms until that executor reports done
                    // before it logs its totals.
                    while (null != superUserExecutor && !superUserExecutor.isDone()) {
                        Thread.sleep(100);
                    }
                } finally {
                    // External handlers return null here and print no summary; the format receives
                    // migrated, failed and previous counts in that order.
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

        /**
         * Used in debug output. External handlers override it with their own argument identifier,
         * and a null trigger argument shows as "UNKNOWN".
         */
        public String getTriggerArgumentString() {
            if (null == getTriggerArgument()) {
                return "UNKNOWN"; //$NON-NLS-1$
            }

            return getTriggerArgument().name();
        }

        /**
         * Metadata type used by the IdSearch that checks and changes permissions; campaign and
         * diagram handlers use "TransformationActivity".
         */
        public String getMetadataType() {
            return "Group"; //$NON-NLS-1$
        }

        /**
         * Must list the objects, queue one runnable per object and return the next phase or
         * SUBMIT_COMPLETE.
         */
        public abstract int submitRunnables(UtilityExecutor executor, int phase)
                throws RemoteException, ApplicationException;

        /**
         * Runs on a worker thread for one item. The item's status starts as FAILED, so an
         * implementation that sets nothing counts as a failure.
         */
        public abstract void migrate(ExecutionContext context, ExecutionItem item)
                throws RemoteException, ApplicationException;

        /**
         * Numbers each item as one more than the items counted so far: after 2 OK and 1 FAILED the
         * next is item 4. It then writes the item's buffered log, and an uncaught exception
         * overrides its status with FAILED.
         */
        public void handleResults() {
            ExecutionItem item = null;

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

        /**
         * Fallback user name, taken from the main connection, for when the execution context has
         * no user.
         */
        protected String getUserId() throws ApplicationException {
            try {
                return _conn.getUserContext().getName();
            } catch (final RemoteException e) {
                throw new ApplicationException(e);
            }
        }

        /**
         * Only MAVeryConciseInfoDO and LockedObjectConciseInfoDO objects carry an ID here; for any
         * other object, or a null ID, the permission check is skipped.
         */
        protected void verifyMetadataPermissions(final ExecutionContext context, final Object o)
                throws ApplicationException {

            String id = null;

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

        /**
         * Without a super-user executor nothing is checked. Otherwise, when the current user lacks
         * WriteMetadata on the first object found, a super-user task saves the old authorizations
         * and grants ReadMetadata and WriteMetadata, and this thread waits for it.
         */
        protected void verifyMetadataPermissions(final ExecutionContext context, final String UUID)
                throws ApplicationException {

            if (null == superUserExecutor) {
                return;
            }

            if (context != null) {
                final UserContextInterface ucit = context.getDirectUserContext();
                ThreadLocalUserContextProvider.setUserContext(ucit);
            }

            // An object not found under this metadata type is left alone.
            final List<MetadataInterface> objects = nonNullList(new IdSearch(getMetadataType(), UUID)
                    .execute(true));

            if (objects.isEmpty()) { // not found
                return;
            }

            try {

                if (!objects.get(0).isAuthorized("WriteMetadata")) { //$NON-NLS-1$

                    // The user name comes from the worker's context; getUserId is the fallback
                    // when there is none.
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
                            getMetadataType(), UUID, true, savedPermissions);

                    superUserExecutor.execute(r);
                    // Blocks until the super-user task releases its latch; SuperUserRunnable
                    // releases it even when the grant fails, so a failure never hangs the worker.
                    r.awaitRelease();
                }

            } catch (final Exception e) {

                throw new ApplicationException(e);
            }
        }

        /**
         * Only MAVeryConciseInfoDO objects have their permissions restored here.
         */
        protected void resetMetadataPermissions(final ExecutionContext context, final Object concise)
                throws ApplicationException {
            if (null != concise && concise instanceof MAVeryConciseInfoDO) {
                resetMetadataPermissions(context, ((MAVeryConciseInfoDO) concise).getId());
                return;
            }
        }

        protected void resetMetadataPermissions(final ExecutionContext context, final String UUID)
                throws ApplicationException {
            // Runs only when a grant was recorded for this UUID, so objects whose permissions were
            // never raised cost nothing.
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

                // addPermissions false makes the super-user task reapply the saved authorizations
                // and drop the map entry.
                final AddRemovePermissionsRunnable r = new AddRemovePermissionsRunnable(userid,
                        getMetadataType(), UUID, false, savedPermissions);
                superUserExecutor.execute(r);
                r.awaitRelease();

            } catch (final Exception e) {
                throw new ApplicationException(e);
            }
        }

        /**
         * Logs any problems from a retrieval, one tab-indented line each, then the number of
         * retrieved objects.
         */
        public void processRetrievedResults(
                final RetrievalResult<? extends BaseDO> retrievedInfo,
                final String resource) throws ApplicationException {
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
            // The resource key is resolved first so the header names the entity type in the user's
            // language.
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

            // Numbers results from 1 in list order for the item lines.
            int counter = 0;
            for (final MigrationResult migrationResult : migrationResults) {
                counter = counter + 1;
                final Status migrationStatus = logMigrationResult(counter, migrationResult);
                s.handleStatus(migrationStatus);
            }
        }

        /**
         * Rules: failure gives FAILED; success on a preexisting object without force, or on an
         * object with no new name, gives ALREADY_MIGRATED; anything else gives OK. For example old
         * "A" and new "" is logged as obsolete and counted as previous.
         */
        protected Status logMigrationResult(final int counter, final MigrationResult mr) {
            Status result = Status.OK;
            String name = mr.getOldName();

            boolean newObject = false;
            boolean obsoleteObject = false;

            // A missing old name marks a newly created object, and the new name is the one logged.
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
                    result = Status.ALREADY_MIGRATED;
                }
                // A rename line is logged only when both names exist and differ, e.g. "Offer"
                // renamed to "Offer 2".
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
            if (ProblemReport.hasProblems(mr.getProblemReport())) {
                logProblemReport(mr.getProblemReport(), true);
            }

            return result;
        }

        /**
         * addTab indents each message with a tab so it sits under its item line.
         */
        protected void logProblemReport(final ProblemReport pr, final boolean addTab) {
            if (ProblemReport.hasProblems(pr)) {
                final List<String> messages = ErrorCodeHelper.getErrorMessage(pr);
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
    

		/**
		 * Shared open-save-close sequence. It runs initialize, loads the object and skips it when
		 * it is already at the latest version unless forced, then saves unless in test mode.
		 * closeObject always runs afterwards to release the lock, and a failed release marks the
		 * item FAILED even if the save worked.
		 */
		public void migrateOpenSaveClose(OpenSaveCloseMigrator migrator, ExecutionContext context, ExecutionItem item)
				throws RemoteException, ApplicationException {
			if (_debug) {
				getLogger().logMessage("   DEBUG: Using session " + SID.toString(context.getSID()));
			}
			// The cast runs before the try, so an object that is not a DOWithNameAndID throws
			// straight to MigrationRunnable, which records it as an uncaught exception, and
			// closeObject is not called.
			DOWithNameAndID doWithNameAndID = (DOWithNameAndID) item.getObject();
			try {
				migrator.initialize();
				LockableDO lockableDO = migrator.loadObject(doWithNameAndID.getName(), doWithNameAndID.getId());
				// An object already at BaseDO's latest version counts as previously migrated;
				// FORCE makes it save again anyway.
				if (!isForce() && lockableDO.getVersionNumber().equals(BaseDO.getLatestVersionNumber())) {
					getLogger().logMessage(getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt",
							item.getFullObjectName()));
					item.setStatus(Status.ALREADY_MIGRATED);
				} else {
					try {
						// in test mode nothing is saved
						if (!_test) {
							migrator.saveObject(lockableDO);
						}
						item.setStatus(Status.OK);
					} catch (Exception e) {
						getLogger().logError(getResource("Utilities.Migration.errorSavingObject.fmt.txt",
								item.getFullObjectName()));
						getLogger().logException(e);
						item.setStatus(Status.FAILED);
					}
				}
			} catch (Exception e) {
				getLogger().logException(e);
				item.setStatus(Status.FAILED);
			} finally {
				try {
					// Runs even when initialize or loadObject failed, so any lock taken during a
					// partial load is released.
					migrator.closeObject(doWithNameAndID.getName(), doWithNameAndID.getId());
				} catch (Exception e) {
					getLogger().logError(getResource("Utilities.Migration.unableCleanup.txt"));
					getLogger().logException(e);
					item.setStatus(Status.FAILED);
				}
			}
		}
}
	
	/**
	 * The four steps are called in this order by migrateOpenSaveClose, and closeObject runs in a
	 * finally. Name and ID come from the item's DOWithNameAndID, and some handlers use the name
	 * rather than the ID to load or release.
	 */
	public static interface OpenSaveCloseMigrator {
	    public void initialize() throws ApplicationException, RemoteException;
        public LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException;
        public void saveObject(LockableDO object) throws ApplicationException, RemoteException;
        public void closeObject(String name, String id) throws ApplicationException, RemoteException;    
	}
	
	/**
	 * Wraps a migration method reported by the remote MigrationService. The work runs on the
	 * server; this handler only starts it and copies its messages into the log.
	 */
	private class ExternalMigrationHandler extends PerBCMigrationHandler {
		
		private final MigrationMethod method;
		
		ExternalMigrationHandler(MigrationMethod method) {
			this.method = method;
			// The priority comes from the remote method, so sorting places it among the built-in
			// handlers by that value.
			setPriority(method.getPriority());
		}
		
		@Override
		public String getFinishResource() {
			return null;
		}

		@Override
		public Arguments getTriggerArgument() {
			return null;
		}

		@Override
		public String getTriggerArgumentString() {
			return method.getArgumentIdentifier();
		}

		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
			// Passes the test and force settings to the remote run so it behaves like the built-in
			// handlers.
			MigrationMode mode = MigrationModes.create(_test, isForce());
			AsyncKey key = migrationService.execute(method, mode);
			boolean keepWorking = true;
			do {
				// Reads messages for this run's key in batches, passing 10 to receiveMessage; it
				// blocks the handler thread until the session-terminated message arrives.
				List<AsyncMessage> messages = nonNullList(asyncCommService.receiveMessage(key, 10));
				for (AsyncMessage m : messages) {
					// Remaining messages in the same batch are still logged after the termination
					// message; the loop ends once the batch is done.
					if (m instanceof AsyncSessionTerminated) {
						keepWorking = false;
					} else {
						try {
							getLogger().logMessage(m.getMessage());
						} catch (Exception e) {
							getLogger().logException(e);
						}
					}
				}
			} while (keepWorking);
			// No runnables are queued, so handleResults drains nothing and the counters stay at
			// zero.
			return -1;
		}

		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
			// the work is done by the migration service in submitRunnables
		}
	}
	
	/**
	 * One queued object. The ExecutionItem is built when the runnable is created, so its name and
	 * path are fixed before any worker starts.
	 */
	private class MigrationRunnable implements Runnable {

		private final BaseMigrationHandler toRun;
		private final ExecutionItem item;
		
		public MigrationRunnable(FolderDO folder, String objectName, Object object, BaseMigrationHandler toRun) {
			this.toRun = toRun;
			this.item = new ExecutionItem(folder, objectName, object);
		}

		@Override
		public void run() {
			StopWatch watch = new StopWatch();
			watch.start();
			// Worker threads reuse their buffer; clearing it makes this item's log hold only this
			// item's output.
			_logBuffer.get().setLength(0);
            ExecutionContext context = null;
			try {
				if(isDebug()) {
					// -1 stands for "no authentication client" in the debug line.
					int hashCode = (null == AuthenticationClientHolder.get() ? -1 : AuthenticationClientHolder.get().hashCode());
					getLogger().logMessage("   DEBUG: on thread [" + Thread.currentThread().getName()
							+ "] with AuthClient: "
							+ Integer.toHexString(hashCode).toUpperCase()
							);
				}
				
				// Clears any ServiceContext left on this pool thread by an earlier item before the
				// new user is set.
				ServiceContext.clear();
				// The context may be null; migrate then gets null and any failure it causes is
				// recorded on the item.
				context = contextManager.getExecutionContext(true, getLogger());
				if(null != context) {
					context.setBusinessFactoryParentContext();
					UserContextInterface userContext = context.getDirectUserContext();
					ThreadLocalUserContextProvider.setUserContext(userContext);
				}
				// Permissions are raised before migrate so the load and save can write metadata,
				// and they are restored in the finally below.
				toRun.verifyMetadataPermissions(context, item.getObject());
                try {
				  toRun.migrate(context, item);
				} finally{
					if(null!=context) {
						context.clearBusinessFactoryParentContext();
					}
				}
			} catch(Exception e) {
				// Stored rather than logged here; handleResults logs it on the handler thread and
				// marks the item FAILED.
				item.setUncaughtException(e);
			} finally {
				try {
					// Always runs, even after a failure, so a temporary grant is undone.
					toRun.resetMetadataPermissions(context, item.getObject());
				} catch(Exception e) {
					getLogger().logError(getResource("Utilities.Migration.resetPermissions.txt"));
					getLogger().logException(e);
				} finally {
					if(null != contextManager && null != context) {
						// Returns the context to the pool so the next item can borrow it.
						contextManager.returnExecutionContext(context);
					}
					if(_debugTiming) {
						watch.stop();
						getLogger().logMessage(getResource("Utilities.Migration.migrateTimeTaken.fmt.txt", watch.toString()));
					}
					// strip trailing line breaks from the buffered log
					StringBuilder b = _logBuffer.get();
					// Trailing CR and LF are removed because logSelf writes the text as one raw
					// message: "done\r\n" becomes "done".
					while (true) {
						if (b.length() <= 0) break;
						char c = b.charAt(b.length() - 1);
						if ((c != '\r') && (c != '\n')) break;
						b.setLength(b.length() - 1);
					}
					item.setLogResults(b.toString());
					// Added last, so the handler thread never sees an item before its log text and
					// status are complete.
					executionResults.add(item);
				}
			}
		}
	}
	
	/**
	 * Runs once per business context. The constructor sets the current name before each run, and
	 * migrate calls changeBusinessContext so the borrowed pooled context switches to that name
	 * first.
	 */
	private abstract class PerBCMigrationHandler extends BaseMigrationHandler {

		private String currentBusinessContext = null;

		private PerBCMigrationHandler() {
			super();
		}
		
		/**
		 * Resets the counters and clears the name and folder caches, so totals and lookups never
		 * mix two business contexts.
		 */
		public void setCurrentBusinessContext(String businessContext) {
			s.reset();
			currentBusinessContext = businessContext;
			// reset the caches
			existingItemMap.clear();
			existingFolderMap.clear();			
		}

		public String getCurrentBusinessContext() {
			return currentBusinessContext;
		}
		
		/**
		 * ApplicationException passes through unchanged; any other failure is wrapped, so callers
		 * handle one exception type.
		 */
		protected void changeBusinessContext(ExecutionContext context) throws ApplicationException {
			try {
				context.switchBusinessContextByName(getCurrentBusinessContext());
			} catch (Exception e) {
				if (e instanceof ApplicationException) {
					throw (ApplicationException) e;
				}
				throw new ApplicationException(e);
			}
		}

		/**
		 * For campaigns with a flow, rewrites the annotation XML: image paths are mapped from
		 * _oldFilePathList to _newFilePathList and empty image attachments are recreated on the
		 * server.
		 */
		protected void updateDiagramAnnotations(ExecutionContext context, CampaignInterface camp)
				throws RemoteException, ApplicationException {
			if (camp.getFlow() != null) {
				AnnoUtils annoUtils = new AnnoUtils() {
					// Called by AnnoUtils for each image file it cannot find; the campaign
					// continues.
					public void logFileNotFound(String filePath, String campaignName) {
						getLogger().logError(getResource("Utilities.Migration.campaignDiagramImageNotFound.fmt.txt",
								filePath, campaignName));
					}

					// Creates one server attachment for each empty attachment, keeping name,
					// document type and contents, and returns them in the same order.
					public List<Attachment> createRealAttachmentsFrom54Images(List<Attachment> emptyAttachments,
							String flowID) throws RemoteException, ApplicationException {
						List<Attachment> realAttachments = new ArrayList<Attachment>();
						for (Attachment emptyAttachment : emptyAttachments) {
							Attachment newAttachment = context.getConfigMgr().createAttachment(context.getSID(),
									170023L, flowID, emptyAttachment.getName(),
									emptyAttachment.getDocType(), emptyAttachment.getContentItem().getContents(),
									false);
							realAttachments.add(newAttachment);
						}
						return realAttachments;
					}
				};
				String annotationXml = camp.getFlow().getFlowDO().getAnnotationXmlForFlex();
				String newAnnotationXmlForFlex = annoUtils.convertAnnotationXml(
						false, annotationXml, camp.getFlow().getId(), camp.getCampaignName(), 
						_oldFilePathList, _newFilePathList);
				camp.getFlow().setAnnotationXmlForFlex(newAnnotationXmlForFlex);
			}
		}
		
		/**
		 * Runs only for flows saved before 6.6 whose annotations are not yet migrated. It collects
		 * every node to compute the diagram extent, which AnnoUtils uses to rewrite the
		 * attachments in the annotation XML.
		 */
		protected void updateDiagramAnnotations66 (CampaignInterface camp)
				throws RemoteException, ApplicationException {
			
			if ( (camp!=null) && 
				 (camp.getFlow()!=null) && 
				 (camp.getFlow().getFlowDO()!=null) ) {
				if (camp.getFlow().getFlowDO().isPreviousTo("6.6") && !camp.getFlow().getFlowDO().isAnnotationsMigrated()) {
					List<Object> allNodes = new ArrayList<Object>();
					// Asks for node types 1 through 301 one at a time; a type that fails to load
					// is logged and left out of the extent rather than failing the campaign.
					for (int nodeType = 1; nodeType <= 301; nodeType++) {
						try {
							List<?> typeNodes = camp.getFlow().getNodeList(nodeType);
							if (CollectionUtil.hasEntries(typeNodes)) {
								allNodes.addAll(typeNodes);
							}
						} catch (Exception e) {
							getLogger().logError(getResource("Utilities.Migration.loadNodesWithTypeError.fmt.txt", nodeType, camp.getCampaignName()));
						}
					}
					// Keys are minX, maxX, minY and maxY; see getDiagramSize.
					Map<String, Integer> diagSize = getDiagramSize(allNodes);
					String xmlPre66 = camp.getFlow().getFlowDO().getAnnotationXmlForFlex();
					String migratedXml66 = AnnoUtils.migrateAtachmentsFor66(xmlPre66, diagSize);
					camp.getFlow().getFlowDO().setAnnotationXmlForFlex(migratedXml66);
				}
			}
		}
				
	}

    /**
     * System-wide step done synchronously in submitRunnables by EnvironmentMigrator. It queues no
     * items, so the finish message reports zero counts.
     */
    private class EnvironmentHandler extends BaseMigrationHandler {

        @Override
        public String getFinishResource() {
            return "Utilities.Migration.migrateEnvironmentOK.txt";
        }

        @Override
        public Arguments getTriggerArgument() {
            return Arguments.ENVIRONMENT;
        }

        @Override
        public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
            MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.migrateEnvironment.txt"));

            EnvironmentMigrator migrator = new EnvironmentMigrator(_user, _conn, MigrationDriver.this.getLogger(), _previousRelease);
            try {
                migrator.startMigration();
                // -1 ends the handler after this single call.
                return -1;
            } catch (Exception e) {
                MigrationDriver.this.getLogger().logError(MigrationDriver.this.getResource("Utilities.Migration.migrateEnvironmentException.txt"));
                // The resource message is logged first so the log names the step before the
                // wrapped exception is reported.
                throw new ApplicationException(e);
            }
        }

        @Override
        public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
        }
    }

    private class CampaignGroupHandler extends PerBCMigrationHandler  {

        @Override
        public String getFinishResource() {
            return "Utilities.Migration.migrateCampaignGroupsOK.fmt.txt";
        }

        @Override
        public Arguments getTriggerArgument() {
            return Arguments.CAMPAIGNGROUPS;
        }

        @Override
        public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
            MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.migrateCampaignGroups.fmt.txt", this.getCurrentBusinessContext()));
            // Uses _user and _sid, which the constructor has switched to the current business
            // context, so only that context's groups are listed.
            CampaignGroupServiceInterface campGroupMgr = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);

            List<CampaignGroupConciseInfoDO> campaignGroups = campGroupMgr.getAllCampaignGroupConcise(_sid);

            // A null list is treated as empty so the total and loop work.
            if (null == campaignGroups) {
                campaignGroups = new ArrayList<CampaignGroupConciseInfoDO>(0);
            }
            MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(campaignGroups.size())));

            for (CampaignGroupConciseInfoDO concise : campaignGroups) {
                MigrationRunnable r = new MigrationRunnable(concise.getFolder(), concise.getName(), concise, this);
                executor.execute(r);
            }
            return -1;
        }

        @Override
        public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
            if (_debug) {
                MigrationDriver.this.getLogger().logMessage("   DEBUG: Using session " + SID.toString(context.getSID()));
            }
            // Load, version check, save and release follow the same sequence as
            // migrateOpenSaveClose.
            CampaignGroupConciseInfoDO concise = (CampaignGroupConciseInfoDO) item.getObject();
            try {
                changeBusinessContext(context);
                CampaignGroupDO cgroup = context.getCampaignGroupMgr().loadCampaignGroup(context.getSID(), concise.getId(), null, false);

                if (!isForce() && cgroup.getVersionNumber().equals(BaseDO.getLatestVersionNumber())) {
                    MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()));
                    item.setStatus(Status.ALREADY_MIGRATED);
                } else {
                    try {
                        if (!_test) {
                            // A notice is logged when the group has no code before it is saved.
                            if ((cgroup.getCode() == null) || cgroup.getCode().isEmpty()) {
                                MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.codeAddedCampaignGroup.fmt.txt", cgroup.getName()));
                            }
                            context.getCampaignGroupMgr().saveCampaignGroup(context.getSID(), cgroup);
                        }
                        item.setStatus(Status.OK);
                    } catch (Exception e) {
                        MigrationDriver.this.getLogger().logError(MigrationDriver.this.getResource("Utilities.Migration.errorSavingCampaignGroup.fmt.txt", item.getFullObjectName()));
                        MigrationDriver.this.getLogger().logException(e);
                        item.setStatus(Status.FAILED);
                    }
                }
            } catch (Exception e1) {
                MigrationDriver.this.getLogger().logException(e1);
                item.setStatus(Status.FAILED);
            } finally {
                try {
                    // Release runs in finally even when the load failed; a failed release marks
                    // the item FAILED.
                    context.getCampaignGroupMgr().releaseCampaignGroup(context.getSID(), concise.getId());
                } catch (Exception e) {
                    MigrationDriver.this.getLogger().logError(MigrationDriver.this.getResource("Utilities.Migration.unableCleanup.txt"));
                    MigrationDriver.this.getLogger().logException(e);
                    item.setStatus(Status.FAILED);
                }
            }
        }
    }

    /**
     * Same load, check, save and release sequence as campaign groups. Failures before the save are
     * not caught here, so MigrationRunnable records them as uncaught exceptions, and a failed
     * release is only logged.
     */
    private class TreatmentHandler extends PerBCMigrationHandler {

        @Override
        public String getFinishResource() {
            return "Utilities.Migration.migrateTreatmentsOK.fmt.txt";
        }

        @Override
        public Arguments getTriggerArgument() {
            return Arguments.TREATMENTS;
        }

        @Override
        public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
            MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.migrateTreatments.fmt.txt", this.getCurrentBusinessContext()));
            TreatmentInterface treatmentMgr = TreatmentFactory.getInstance().getBusinessInterfaceImpl(_user);
            List<TreatmentConciseInfoDO> treatments = treatmentMgr.getAllTreatmentConcise(_sid, true);

            if (null == treatments) {
                treatments = new ArrayList<TreatmentConciseInfoDO>(0);
            }
            MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(treatments.size())));

            for (TreatmentConciseInfoDO concise : treatments) {
                MigrationRunnable r = new MigrationRunnable(concise.getFolder(), concise.getName(), concise, this);
                executor.execute(r);
            }

            return -1;
        }

        @Override
        public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
            if (_debug) {
                MigrationDriver.this.getLogger().logMessage("   DEBUG: Using session " + SID.toString(context.getSID()));
            }
            TreatmentConciseInfoDO concise = (TreatmentConciseInfoDO) item.getObject();
            try {
                changeBusinessContext(context);
                TreatmentDO tmt = context.getTreatmentMgr().loadTreatment(context.getSID(), concise.getId(), false);

                if (!isForce() && tmt.getVersionNumber().equals(BaseDO.getLatestVersionNumber())) {
                    MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()));
                    item.setStatus(Status.ALREADY_MIGRATED);
                } else {
                    try {
                        if (!_test) {
                            context.getTreatmentMgr().saveTreatment(context.getSID(), tmt);
                        }
                        item.setStatus(Status.OK);
                    } catch (Exception e) {
                        item.setStatus(Status.FAILED);
                        MigrationDriver.this.getLogger().logError(MigrationDriver.this.getResource("Utilities.Migration.errorSavingTreatment.fmt.txt", item.getFullObjectName()));
                        MigrationDriver.this.getLogger().logException(e);
                    }
                }
            } finally {
                try {
                    context.getTreatmentMgr().releaseTreatment(context.getSID(), concise.getId());
                } catch (Exception e) {
                    MigrationDriver.this.getLogger().logError(MigrationDriver.this.getResource("Utilities.Migration.unableCleanup.txt"));
                    MigrationDriver.this.getLogger().logException(e);
                }
            }
        }
    }

    /* Simple thread to dump thread status once per second when requested. */
    private static class DebugDumpRunnable implements Runnable {
        @Override
        public void run() {
            // Sleeps in one-second steps until the thread is interrupted.
            try {
                boolean dumpThreads = false;

                for (;;) {
                    Thread.sleep(1000);

                    if (dumpThreads) {
                        dumpThreads = false;
                        ThreadUtil.logThreadDump(null);
                    }
                }
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Computes the bounding box of the node positions. The box starts at 0,0, so it always
     * contains the origin: x values 5, -3 and 12 give minX -3 and maxX 12, while 5 and 10 give
     * minX 0 and maxX 10. Entries that are not NodeDataDO are ignored.
     */
    public static Map<String, Integer> getDiagramSize(List<?> nodes) {
        int maxX = 0, minX = 0, maxY = 0, minY = 0;

        if (CollectionUtil.hasEntries(nodes)) {
            for (Object bdo : nodes) {
                if (bdo != null && (bdo instanceof NodeDataDO)) {
                    NodeDataDO ndo = (NodeDataDO) bdo;

                    // else-if is enough because min starts at 0 and max at 0, so no single value
                    // has to update both.
                    if (ndo.getX() < minX) {
                        minX = ndo.getX();
                    } else if (ndo.getX() > maxX) {
                        maxX = ndo.getX();
                    }
                    if (ndo.getY() < minY) {
                        minY = ndo.getY();
                    } else if (ndo.getY() > maxY) {
                        maxY = ndo.getY();
                    }
                }
            }
        }

        Map<String, Integer> size = new HashMap<String, Integer>();
        size.put("minX", minX);
        size.put("maxX", maxX);
        size.put("minY", minY);
        size.put("maxY", maxY);

        return size;
    }

    /**
     * The whole migration runs here: handlers, options, resource check, connection and saved
     * status, system-wide handlers, then per-business-context handlers, with unlock and teardown
     * in finally.
     */
    public MigrationDriver(String args[]) throws ApplicationException {
        // Handlers are created first because option parsing maps trigger options onto this list.
        this.populateDefaultMigrationHandlers();
        this.parseArgs(args);

        if (_helpOnly) {
            return;
        }

        // check args
        this.sanityCheckResources();

        if (_debug) {
            new Thread(new DebugDumpRunnable()).start();
        }

        // Returns before the try, so none of the connection, unlock or disposal steps below run.
        if (_dontdoit) {
            return;
        }
        StopWatch totalTimeWatch = new StopWatch();
        totalTimeWatch.start();

        Set<Arguments> handlersRun = new HashSet<Arguments>();
        try {
            StopWatch watch2 = new StopWatch();
            watch2.reset();

            if (_needsAppServerConnection) {
                // Logs in to the app server with the parsed user and password; the session, config
                // manager and business context manager used by the handlers are taken from it.
                _user = _conn.makeAppServerConnection(_userid, _password, 12);
                getLogger().logMessage(_helper.getResource("Utilities.Connection.ok.txt"));

                _maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);
                _bcMgr = BusinessContextFactory.getInstance().getBusinessInterfaceImpl(_user);
                _sid = _user.getSessionId();
            }

            // Loads or creates the saved state before any handler runs and passes its surrogate
            // keys to the server configuration.
            this.initializeSavedMigrationStatus();

            // sort in case migration status added enabled handlers out of order
            Collections.sort(_systemWideHandlers);
            Collections.sort(_perBCHandlers);

            // Each handler's trigger is recorded whether it is enabled or not, since run returns
            // at once for disabled ones; the final unlock check relies on this set.
            if (isAnyEnabled(_systemWideHandlers)) {
                for (BaseMigrationHandler h : _systemWideHandlers) {
                    handlersRun.add(h.getTriggerArgument());
                    this.ensureSASSessionAlive();
                    h.run();
                }
            }
            if (isAnyEnabled(_perBCHandlers)) {

                // get list of business contexts
                this.ensureSASSessionAlive();
                watch2.start();
                getLogger().logMessage(this.getResource("Utilities.BCFetch.txt"));
                // Only the concise list is fetched; each name is then used to switch the session.
                List<BusinessContextConciseInfoDO> bcList = _bcMgr.getAllConcise(_conn.getSID());
                watch2.stop();
                getLogger().logMessage(this.getResource("Utilities.elapsedTime.fmt.txt", watch2.toString()));
                watch2.reset();

                if ((bcList == null) || bcList.isEmpty()) {
                    getLogger().logError(_helper.getResource("Utilities.Migration.noBCs.txt"));
                } else {
                    // sort BC
                    Collections.sort(bcList, new Comparator<BusinessContextConciseInfoDO>() {
                        @Override
                        public int compare(BusinessContextConciseInfoDO o1, BusinessContextConciseInfoDO o2) {
                            if ((null != o1) && (null != o2)) {
                                if ((o1.getName() != null) && (o2.getName() != null)) {
                                    return o1.getName().compareTo(o2.getName());
                                } else if ((o1.getName() == null) && (o2.getName() == null)) {
                                    return 0;
                                }
                                return (null == o1.getName()) ? 1 : -1;
                            } else {
                                if ((null == o1) && (null == o2)) {
                                    return 0;
                                }
                                return (null == o1) ? 1 : -1;
                            }
                        }
                    });

                    // Progress label such as "Sales (2/5)". The counter skips null entries but the
                    // total is the full list size.
                    StringBuilder bcBuilder = new StringBuilder(96);
                    int i = 0;
                    for (BusinessContextConciseInfoDO bcDO : bcList) {
                        if (null == bcDO) {
                            continue;
                        }

                        String bcName = bcDO.getName();

                        bcBuilder.setLength(0);
                        bcBuilder.append(bcName).append(" (").append(++i).append('/').append(bcList.size()).append(')');

                        if (isBCBeingMigrated(bcName)) {
                            getLogger().logMessage(this.getResource("Utilities.BCSwitch.fmt.txt", bcBuilder.toString()));

                            try {
                                // The switch replaces _user, which the per-BC handlers use to list
                                // objects. A user who is not a member is logged and that context
                                // is skipped.
                                _user = _conn.getSecurityManager().switchBusinessContextByName(_conn.getSID(), bcName);
                            } catch (Exception e) {
                                getLogger().logError(this.getResource("Utilities.Migration.userNotAMemberOfBC.fmt.txt", bcName));
                                continue;
                            }

                            // Ensures the definition folder exists in this context before handlers
                            // place definitions without a folder into it.
                            createDefinitionFolder();

                            for (PerBCMigrationHandler handler : _perBCHandlers) {
                                handlersRun.add(handler.getTriggerArgument());
                                // Set before run so counters and caches start fresh for this
                                // business context.
                                handler.setCurrentBusinessContext(bcName);
                                handler.run();
                            }
                        } else {
                            getLogger().logMessage(this.getResource("Utilities.Migration.SkipBC.fmt.txt", bcBuilder.toString()));

                        }
                    }
                }

            }

        } catch (Exception e) {
            getLogger().logError(_helper.getResource("Utilities.exception.txt"));
            getLogger().logException(e);
            // Wraps every failure, so the caller sees one exception type while the finally still
            // runs.
            throw new ApplicationException("Exception occurred during migration: ", e);
        } finally {
            // unless this one is disabled...
            if (needsPostUnlock && (handlersRun.size() > 1 || !handlersRun.contains(Arguments.UNLOCKALL))) {
                try {
                    // A fresh, directly enabled handler outside the handler lists; it uses the
                    // same executor and result queue.
                    UnlockLockedObjects ulo = new UnlockLockedObjects();
                    ulo.setEnabled(true);
                    ulo.run();
                } catch (Exception e) {
                    getLogger().logError(_helper.getResource("Utilities.exception.txt"));
                    getLogger().logException(e);
                }
            }

            // Closes the app server session first, then destroys the user context, logging but not
            // rethrowing failures so teardown continues.
            if (_conn != null) {
                if (_conn.isConnected()) {
                    // close java session
                    try {
                        if (_needsAppServerConnection) {
                             _conn.closeAppServerConnection(_user);
                        }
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

            Runnable cmDispose = new Runnable() {
                public void run() {
                    if (null != contextManager) {
                        try {
                            contextManager.disposeContexts();
                        } catch (Exception e) {
                            getLogger().logException(e);
                        }
                    }
                }
            };

            Runnable sucmDispose = new Runnable() {
                public void run() {
                    if (null != superUserContextManager) {
                        try {
                            superUserContextManager.disposeContexts();
                        } catch (Exception e) {
                            getLogger().logException(e);
                        }
                    }
                }
            };

            Runnable disposeMainContext = new Runnable() {
                public void run() {
                    if (null != mainContext) {
                        mainContext.disconnect();
                    }
                }
            };

            // Context managers and the main context are torn down in this order, each on its own
            // thread, one after another.
            runRunnables(cmDispose, sucmDispose, disposeMainContext);

            // Logs out the main context's remote session after its context manager is disposed.
            if ((null != this.mainContext) && (null != this.mainContext.getCIJavaSession())) {
                try {
                    this.mainContext.getCIJavaSession().logoutRemoteSession();
                } catch (Exception e) {
                    this.getLogger().logException(e);
                }
            }

            getLogger().logMessage(totalTimeWatch.toString());
            if (this.getLogger() != null) {
                // Disposed last, so every teardown failure above is still logged.
                this.getLogger().dispose();
            }

        }
    }

    /**
     * Starts each runnable on a new thread and joins it before starting the next, so they run in
     * order and none outlives this call.
     */
    private void runRunnables(Runnable... runnables) {
        for (Runnable r : runnables) {
            Thread t = new Thread(r);
            t.start();
            try {
                t.join();
            } catch (Exception e) {
                this.getLogger().logException(e);
            }

        }
    }
    
    // handler for campaigns and their embedded objects
    private class CampaignHandler extends PerBCMigrationHandler
    {
        @Override
        public String getFinishResource()
        {
            return "Utilities.Migration.migrateCampaignsOK.fmt.txt";
        }

        @Override
        public Arguments getTriggerArgument()
        {
            return Arguments.CAMPAIGNS;
        }

        @Override
        public String getMetadataType()
        {
            return "TransformationActivity";
        }
        
        /**
         * Lists campaigns with the migration query; objects already at the latest version are
         * counted as previous here without being queued. Each remaining campaign is loaded, has
         * its SDM outputs reset and its annotations updated, is saved, and then triggers a status
         * save.
         */
        @Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException
		{
			getLogger().logMessage(getResource("Utilities.Migration.migrateCampaigns.fmt.txt", getCurrentBusinessContext()));
		
            CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
            List<CampaignConciseInfoDO> camps = null;
            
            camps = campMgr.getCampaignsConciseInfoForMigrationVersion6(_sid);
            
            if (null == camps)
                camps = new ArrayList<CampaignConciseInfoDO>(0);
            
            getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(camps.size())));

            for (CampaignConciseInfoDO campcido : camps)
            {
                if (null == campcido)
                    continue;

                // Checked at submit time to avoid queuing work; FORCE queues every campaign.
                if (!isForce() && BaseDO.getLatestVersionNumber().equals(campcido.getVersionNumber()))
                {
                    getLogger().logMessage(getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", campcido.getName()));
                    s.handleStatus(Status.ALREADY_MIGRATED);
                    continue;
                }
                
                MigrationRunnable r = new MigrationRunnable(campcido.getFolderDO(), campcido.getName(), campcido, this);
                executor.execute(r);
            }
            
            return -1;
		}
        
        /**
         * The work method for migrating the campaign (or communication).
         * 
         * @param context
         * @param item
         */
        @Override
        public void migrate(ExecutionContext context, ExecutionItem item)
        {
            CampaignInterface camp = null;
            try 
            {
                // The pooled context may have served another business context, so it is switched
                // before loading.
                changeBusinessContext(context);

                CampaignConciseInfoDO concise = (CampaignConciseInfoDO) item.getObject();

                camp = context.getCampMgr().loadCampaign(context.getSID(), concise.getId(), item.getFolderDO(), false);
                // SDM output reset is skipped for inbound flows ("ibFlow"), but annotations are
                // still updated and the campaign still saved.
                if (camp != null && !"ibFlow".equals(concise.getFlowType())) {
                    if( isDebug() )
                    {
                        getLogger().logMessage("   DEBUG: Processing export nodes for campaign: " + camp.getCampaignName());
                    }
                    // Node type 15 entries are handled as ExportNodeDataDO.
                    List<?> exportNodes =  camp.getFlow().getNodeList(15);
                    if(exportNodes != null && !exportNodes.isEmpty())
                    {
                        int totalUpdated = 0;
                        for(Iterator<?> it = exportNodes.iterator(); it.hasNext(); )
                        {
                            int count = 0;
                            ExportNodeDataDO endDO  = (ExportNodeDataDO)it.next();
                            if(endDO != null)
                            {
                                // resetSDMOutput returns how many outputs it changed; only nodes
                                // with a non-zero count are written back into the flow.
                                count = ExportHelper.resetSDMOutput(endDO.getExportDOList());
                                totalUpdated += count;
                            }
                            if(count > 0)
                            {
                                camp.getFlow().updateNode(endDO);
                            }
                        }
                        if( isDebug() )
                        {
                            getLogger().logMessage("   DEBUG: Updated " + totalUpdated + "/" + exportNodes.size() + " SDM outputs in Export nodes in campaign: " + camp.getCampaignName());
                        }
                    } else {
                        if( isDebug() )
                        {
                            getLogger().logMessage("   DEBUG: Export nodes not found in campaign: " + camp.getCampaignName());
                        }
                    }
                    if( isDebug() )
                    {
                        getLogger().logMessage("   DEBUG: Processing communication nodes for campaign: " + camp.getCampaignName());
                    }
                    List<CommunicationDO> commDOs = camp.getAllCommunications();
                    if(commDOs != null && !commDOs.isEmpty())
                    {
                        int totalUpdated = 0;
                        for(CommunicationDO commDO : commDOs)
                        {
                            int count = 0;
                            if(commDO != null)
                            {
                                // Communications get the same treatment as export nodes: reset,
                                // then update the node only when something changed.
                                count = ExportHelper.resetSDMOutput(commDO.getExportDOList());
                                totalUpdated += count;
                            }
                            if(count > 0)
                            {
                                camp.getFlow().updateNode(commDO);
                            }
                        }
                        if( isDebug() )
                        {
                            getLogger().logMessage("   DEBUG: Updated " + totalUpdated + "/" + commDOs.size() + " SDM outputs in Communication nodes in campaign: " + camp.getCampaignName());
                        }
                    } else {
                        if( isDebug() )
                        {
                            getLogger().logMessage("   DEBUG: Communication nodes not found in campaign: " + camp.getCampaignName());
                        }
                    }
                }
                
                // update the diagram annotations
                updateDiagramAnnotations66(camp);

                // log any warning messages in the flow
                if (null != camp.getFlow())
                {
                    logFlowWarningMessages(camp.getFlow().getFlowDO());
                }

                if (!_test)
                {
                    camp.saveCampaign();
                }

                // After each saved campaign the current response surrogate keys are fetched, and
                // the status is saved in the background if they changed.
                saveMigrationStatus(context, true);
                item.setStatus(Status.OK);
            }
            catch  (Exception e)
            {
                getLogger().logError(getResource("Utilities.Migration.errorSavingCampaign.fmt.txt", item.getFullObjectName()));
                getLogger().logException(e);
                item.setStatus(Status.FAILED);
            }
            finally
            {
                try
                {
                    // Closing in finally releases the campaign even when loading or saving failed;
                    // a failed close marks the item FAILED.
                    if (camp != null) camp.closeCampaign();
                }
                catch (Exception e)
                {
                    getLogger().logError(_helper.getResource("Utilities.Migration.unableCleanup.txt"));
                    getLogger().logException(e);
                    item.setStatus(Status.FAILED);
                }
            }
        }
    }
    
    // handler for flows
    private class DiagramHandler extends PerBCMigrationHandler
    {
        @Override
        public String getFinishResource()
        {
            return "Utilities.Migration.migrateDiagramsOK.fmt.txt";
        }

        @Override
        public Arguments getTriggerArgument()
        {
            return Arguments.DIAGRAMS;
        }

        @Override
        public String getMetadataType()
        {
            return "TransformationActivity";
        }

        /**
         * Lists flows and queues those not at the latest version (all of them with FORCE). Each is
         * loaded as a campaign by its flow ID, both annotation conversions run, and it is saved.
         */
        @Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException
		{
			getLogger().logMessage(getResource("Utilities.Migration.migrateDiagrams.fmt.txt", getCurrentBusinessContext()));

            FlowManagerInterface flowMgr = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
            List<FlowConciseInfoDO> flows = flowMgr.getFlowsConciseInfoForMigration(_sid);

            if (flows != null)
            {
                getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(flows.size())));
                
                for (FlowConciseInfoDO flowcido : flows)
                {
                    String flowVersion = flowcido.getVersionNumber();

                    if (!isForce() && BaseDO.getLatestVersionNumber().equals(flowVersion))
                    {
                        getLogger().logMessage(_helper.getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", new String[]{flowcido.getName()}));
                        s.handleStatus(Status.ALREADY_MIGRATED);
                        continue;
                    }
                    
                    MigrationRunnable r = new MigrationRunnable(flowcido.getFolderDO(), flowcido.getName(), flowcido, this);
                    executor.execute(r);
                }
            }
            
            return -1;
		}
		
		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException
		{
	        CampaignInterface camp = null;
            FlowConciseInfoDO flowcido = (FlowConciseInfoDO) item.getObject();
		    
            try 
            {
                changeBusinessContext(context);
                camp = context.getCampMgr().loadCampaign(context.getSID(), flowcido.getId(), item.getFolderDO(), false);

                // The path-mapping conversion runs before the 6.6 conversion, so the 6.6 step sees
                // already-mapped image paths.
                updateDiagramAnnotations(context, camp);

                updateDiagramAnnotations66(camp);
                
                // log any warning messages in the flow
                if (null != camp.getFlow()) 
                {
                    logFlowWarningMessages(camp.getFlow().getFlowDO());
                }

                if (!_test)
                {
                    camp.saveCampaign();
                }
                
                item.setStatus(Status.OK);
            }
            catch  (Exception e)
            {
                getLogger().logError(getResource("Utilities.Migration.errorSavingDiagram.fmt.txt", flowcido.getName()));
                getLogger().logException(e);
                item.setStatus(Status.FAILED);
            }
            finally
            {
                // No catch here, so a failing close reaches MigrationRunnable as an uncaught
                // exception and marks the item FAILED.
                if (camp != null) camp.closeCampaign();
            }
		}
    }
    
    // handler for campaign definitions
    private class CampaignDefinitionHandler extends PerBCMigrationHandler
    {
        @Override
        public String getFinishResource()
        {
            return "Utilities.Migration.migrateCampaignDefnsOK.fmt.txt";
        }

        @Override
        public Arguments getTriggerArgument()
        {
            return Arguments.CAMPDEFS;
        }

        /**
         * Lists campaign definitions through the configuration manager bound to _user; each item
         * is migrated with the open-save-close sequence after switching business context.
         */
        @Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException
		{
			getLogger().logMessage(getResource("Utilities.Migration.migrateCampDefns.txt"));
            
            MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);
            List<CampaignDefinitionConciseInfoDO> campDefns = null;

            campDefns = maConfig.getCampaignDefinitionsConciseInfo(_sid, null);
            getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(campDefns.size())));

            for (CampaignDefinitionConciseInfoDO conciseDO : campDefns)
            {
                MigrationRunnable r = new MigrationRunnable(conciseDO.getFolder(), conciseDO.getName(), conciseDO, this);
                executor.execute(r);
            }
            
            return -1;
		}

        @Override
        public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException
        {
            getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));
            
            MAConfigInterface maConfig = context.getConfigMgr();
            
            OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
            {
                public void initialize() throws ApplicationException, RemoteException
                {
                    // Runs as the migrator's first step, so the load uses the current business
                    // context.
                    changeBusinessContext(context);
                }
                
                public LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException
                {
                    return maConfig.loadCampaignDefinition(context.getSID(), id, false);
                }
            
                public void saveObject(LockableDO lockableDO) throws ApplicationException, RemoteException
                {
                    maConfig.saveCampaignDefinition(context.getSID(), (CampaignDefinitionDO) lockableDO);
                }
            
                public void closeObject(String name, String id) throws ApplicationException, RemoteException
                {
                    // Releases the lock taken by the load, whether or not the save happened.
                    maConfig.releaseCampaignDefinition(context.getSID(), id);
                    
                }
            };
            
            migrateOpenSaveClose(migrator, context, item);
        }
    }
    
    private class CampaignGroupDefinitionHandler extends PerBCMigrationHandler
    {
        @Override
        public String getFinishResource()
        {
            return "Utilities.Migration.migrateCampaignGroupDefnsOK.fmt.txt";
        }

        @Override
        public Arguments getTriggerArgument()
        {
            return Arguments.CAMPGROUPDEFS;
        }

        /**
         * Lists the campaign group definitions of the current business context; definitions
         * without a folder are reported under the definition migration folder.
         */
        @Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException
		{
			getLogger().logMessage(getResource("Utilities.Migration.migrateCampGroupDefns.txt"));

            CampaignGroupServiceInterface campGroupMgr = null;
            List<CampaignGroupDefinitionConciseInfoDO> campaignGroups = null;
            List<CampaignGroupDefinitionConciseInfoDO> existingDefs = null;

            try
            {
                campGroupMgr = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
                if(campaignGroups == null)
                {
                    campaignGroups = new ArrayList<CampaignGroupDefinitionConciseInfoDO>(0);
                }

                // A failure here is logged and rethrown, ending this handler for the current
                // business context.
                existingDefs = campGroupMgr.getAllCampaignGroupDefinitionConcise(_sid, false);
                if(existingDefs == null)
                {
                    existingDefs = new ArrayList<CampaignGroupDefinitionConciseInfoDO>(0);
                }
            }
            catch (Exception e) 
            {
                getLogger().logError(getResource("Utilities.Migration.retrieveListException.txt"));
                getLogger().logException(e);
                throw new ApplicationException(getResource("Utilities.Migration.retrieveListException.txt"), e);
            }

            // definitions without a folder go to the definition migration folder
            FolderDO destinationFolder = getDefinitionMigrationFolder();
            getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(existingDefs.size())));

            for (CampaignGroupDefinitionConciseInfoDO concise : existingDefs)
            {
                // Only affects the name shown in the log; the object's stored folder is not
                // changed.
                FolderDO fdo = concise.getFolder() == null ? destinationFolder : concise.getFolder();
                MigrationRunnable r = new MigrationRunnable(fdo, concise.getName(), concise, this);
                executor.execute(r);
            }
            
            return -1;
		}
        
        @Override
        public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException
        {
            getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));

            CampaignGroupServiceInterface campGroupMgr = context.getCampaignGroupMgr();
            
            OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
            {
                public void initialize() throws ApplicationException, RemoteException
                {
                    changeBusinessContext(context);
                }
                
                public LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException
                {
                    return campGroupMgr.loadCampaignGroupDefinition(context.getSID(), id, false);
                }
            
                public void saveObject(LockableDO obj) throws ApplicationException, RemoteException
                {
                    campGroupMgr.saveCampaignGroupDefinition(context.getSID(), (CampaignGroupDefinitionDO) obj);
                }
            
                public void closeObject(String name, String id) throws ApplicationException, RemoteException
                {
                    campGroupMgr.releaseCampaignGroupDefinition(context.getSID(), id);
                    
                }
            };
            
            migrateOpenSaveClose(migrator, context, item);
        }
    }

	private class ExportDefinitionHandler extends PerBCMigrationHandler {

		private ExportDefinitionHandler() {
			super();
		}

		@Override
		public String getFinishResource() {
			return "Utilities.Migration.migrationExportDefnsOK.fmt.txt";
		}

		@Override
		public Arguments getTriggerArgument() {
			return Arguments.EXPORTDEFS;
		}

		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
			getLogger().logMessage(getResource("Utilities.Migration.migrateExportDefns.txt"));
			FolderDO destinationFolder = getDefinitionMigrationFolder();
			List<ExportDefinitionConciseInfoDO> exportDefns = null;
			List<ExportDefinitionConciseInfoDO> existingDefs = null;
			ExportManagerInterface exportManager = ExportManagerFactory.getInstance()
					.getBusinessInterfaceImpl(_user);
			try {
				if (null == exportDefns) {
					exportDefns = new ArrayList<ExportDefinitionConciseInfoDO>(0);
				}
				existingDefs = exportManager.getAllExportDefinitionConciseInfoList(_sid, "",
						_user.getBusinessContext().getInformationMapUrl(), false);
				if (null == existingDefs) {
					existingDefs = new ArrayList<ExportDefinitionConciseInfoDO>(0);
				}
			} catch (Exception e) {
				getLogger().logError(getResource("Utilities.Migration.retrieveListException.txt"));
				getLogger().logException(e);
				throw new ApplicationException(e);
			}
			getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(existingDefs.size())));
			for (ExportDefinitionConciseInfoDO concise : existingDefs) {
				FolderDO fdo = (null == concise.getFolder()) ? destinationFolder : concise.getFolder();
				MigrationRunnable r = new MigrationRunnable(fdo, concise.getName(), concise, this);
				executor.execute(r);
			}
			return -1;
		}

		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
			getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));
			ExportDefinitionDO eddo = null;
			try {
				changeBusinessContext(context);
				ExportDefinitionConciseInfoDO concise = (ExportDefinitionConciseInfoDO) item.getObject();
				// skip if this is already done (unless force is specified)
				if (!isForce() && concise.getVersionNumber().equals(BaseDO.getLatestVersionNumber())) {
					getLogger().logMessage(getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt",
							item.getFullObjectName()));
					item.setStatus(Status.ALREADY_MIGRATED);
					return;
				}
				// Loading locks the definition; eddo stays null if this fails, and the finally
				// then skips the release.
				eddo = context.getExportMgr().getExportDefinition(context.getSID(), concise.getId(), false);
				// replace SDM output (type 8) with no output type
				if (8 == eddo.getOutputType()) {
					eddo.setOutputType(-1);
					eddo.setPath(null);
					if (isDebug()) {
						getLogger().logMessage("   DEBUG: Updated SDM output in Export definition: "
								+ eddo.getName());
					}
				}
				if (!_test) {
					context.getExportMgr().SaveExportDefinition(context.getSID(), eddo);
				}
				item.setStatus(Status.OK);
			} catch (Exception e) {
				getLogger().logError(getResource("Utilities.Migration.errorSavingObject.fmt.txt", item.getFullObjectName()));
				getLogger().logException(e);
				item.setStatus(Status.FAILED);
			} finally {
				try {
					// release unconditionally
					if (null != eddo) {
						// Released only when a definition was loaded, whatever happened after.
						context.getExportMgr().releaseExportDefinition(context.getSID(), eddo.getId());
					}
				} catch (Exception e) { // log but continue
					getLogger().logError(_helper.getResource("Utilities.Migration.unableCleanup.txt"));
					getLogger().logException(e);
					item.setStatus(Status.FAILED);
				}
			}
		}
	}

	private class ReplyDefinitionHandler extends PerBCMigrationHandler {

		private ReplyDefinitionHandler() {
			super();
		}

		@Override
		public String getFinishResource() {
			return "Utilities.Migration.migrateReplyDefsOK.fmt.txt";
		}

		@Override
		public Arguments getTriggerArgument() {
			return Arguments.REPLYDEFS;
		}

		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
			getLogger().logMessage(getResource("Utilities.Migration.migrateReplyDefs.txt"));
			MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);
			List<ReplyDefinitionConciseInfoDO> replyDefinitionList = null;
			replyDefinitionList = maConfig.getReplyDefinitionConciseInfo(_sid);
			getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(replyDefinitionList.size())));
			for (ReplyDefinitionConciseInfoDO conciseDO : replyDefinitionList) {
				MigrationRunnable r = new MigrationRunnable(conciseDO.getFolder(), conciseDO.getName(), conciseDO, this);
				executor.execute(r);
			}
			return -1;
		}

		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
			final MAConfigInterface maConfig = context.getConfigMgr();
			OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator() {

				@Override
				public void initialize() throws ApplicationException, RemoteException {
					changeBusinessContext(context);
				}

				@Override
				public LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException {
					return maConfig.loadReplyDefinition(context.getSID(), id, false);
				}

				@Override
				public void saveObject(LockableDO replyDefO) throws ApplicationException, RemoteException {
					maConfig.saveReplyDefinition(context.getSID(), (ReplyDefinitionDO) replyDefO);
				}

				@Override
				public void closeObject(String name, String id) throws ApplicationException, RemoteException {
					maConfig.releaseReplyDefinition(context.getSID(), id);
				}
			};
			migrateOpenSaveClose(migrator, context, item);
		}
	}

	/**
	 * System-wide: identifiers are not tied to a business context, so initialize does nothing.
	 */
	private class InboundIdentifierHandler extends BaseMigrationHandler {

		private InboundIdentifierHandler() {
			super();
		}

		@Override
		public String getFinishResource() {
			return "Utilities.Migration.migrateIdentifiersOK.fmt.txt";
		}

		@Override
		public Arguments getTriggerArgument() {
			return Arguments.IDENTIFIERS;
		}

		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
			getLogger().logMessage(getResource("Utilities.Migration.migrateIdentifiers.txt"));
			// If the inbound assets helper cannot be created, the handler logs an error and queues
			// nothing.
			if (!lazyLoadInboundAssetsHelper()) {
				getLogger().logError(getResource("Utilities.Migration.errorMigrateIdentifiers.txt"));
				return -1;
			}
			List<IdentifierDO> identifiers = nonNullList(_inboundAssets.getIdentifiers(_sid));
			getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(identifiers.size())));
			for (IdentifierDO identifier : identifiers) {
				MigrationRunnable r = new MigrationRunnable(identifier.getFolder(), identifier.getName(), identifier,
						this);
				executor.execute(r);
			}
			return -1;
		}

		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
			final InboundAssetsInterface inboundAssetsInterface = context.getInboundAssetsMgr();
			OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator() {

				@Override
				public void initialize() {
				}

				@Override
				public LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException {
					return inboundAssetsInterface.loadIdentifier(context.getSID(), id, false);
				}

				@Override
				public void saveObject(LockableDO identifierO) throws ApplicationException, RemoteException {
					inboundAssetsInterface.saveIdentifier(context.getSID(), (IdentifierDO) identifierO);
				}

				@Override
				public void closeObject(String name, String id) throws ApplicationException, RemoteException {
					// Releases by object name, not ID, unlike the other migrators.
					inboundAssetsInterface.releaseIdentifier(context.getSID(), name);
				}
			};
			migrateOpenSaveClose(migrator, context, item);
		}
	}

    private class InboundProcessHandler extends PerBCMigrationHandler {

        private InboundProcessHandler() {
            super();
        }

        @Override
        public String getFinishResource() {
            return "Utilities.Migration.migrateProcessesOK.fmt.txt";
        }

        @Override
        public Arguments getTriggerArgument() {
            return Arguments.PROCESSES;
        }

        @Override
        public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
            getLogger().logMessage(getResource("Utilities.Migration.migrateProcesses.txt"));
            if (!lazyLoadInboundAssetsHelper()) {
                getLogger().logError(getResource("Utilities.Migration.errorMigrateProcesses.txt"));
                return -1;
            }
            List<ProcessConciseDO> existingDefs = _inboundAssets.getProcesses(_sid);
            getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(existingDefs.size())));
            for (ProcessConciseDO conciseDO : existingDefs) {
                // skip Confirm treatment, Contact History, Response History
                if (!"CIConfirmTreatment".equalsIgnoreCase(conciseDO.getName())
                        && !"CIContactHistory".equalsIgnoreCase(conciseDO.getName())
                        && !"CIResponseHistory".equalsIgnoreCase(conciseDO.getName())) {

                    MigrationRunnable r = new MigrationRunnable(conciseDO.getFolder(), conciseDO.getName(), conciseDO, this);
                    executor.execute(r);
                }
            }
            return -1;
        }

        @Override
        public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
            getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));
            final InboundAssetsInterface inboundAssetsInterface = context.getInboundAssetsMgr();
            OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator() {

                @Override
                public void initialize() throws ApplicationException, RemoteException {
                    changeBusinessContext(context);
                }

                @Override
                public LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException {
                    return inboundAssetsInterface.loadProcess(context.getSID(), id, false);
                }

                @Override
                public void saveObject(LockableDO processO) throws ApplicationException, RemoteException {
                	// Types 2, 3, 4 and 6 are saved unchanged; type 5 is changed to -1; any other
                	// type is republished first. Errors in this step are logged and the save below
                	// still runs, e.g. a type 1 whose publish fails is still saved.
                	try {
                        int processType = ((ProcessDO)processO).getProcessType();
                        if (processType != 2 &&
                                processType != 3 &&
                                processType != 4 &&
                                processType != 6) {
                            if (processType == 5) { // SDM type
                                ((ProcessDO)processO).setProcessType(-1);
                                if (isDebug()) {
                                    getLogger().logMessage("   DEBUG: Updated SDM type in inbound process: " + processO.getName());
                                }
                            } else {
                            	// otherwise put and publish the activity
                            	inboundAssetsInterface.putAndPublishActivity(context.getSID(), (ProcessDO)processO);
                            }
                        }
                        else if (isDebug()) {
                            getLogger().logMessage("   DEBUG: Inbound process type " + processType + " (" + ProcessDO.getProcessDescriptionFromType(processType) + ") does not need publish activity: " + processO.getName());
                        }
                	}
                	catch (Exception ex) {
                        getLogger().logException(ex);
                	}
                    // Saves with false and null for the two extra parameters.
                    inboundAssetsInterface.saveProcess(context.getSID(), (ProcessDO)processO, false, null);
                }

                @Override
                public void closeObject(String name, String id) throws ApplicationException, RemoteException {
                    inboundAssetsInterface.releaseProcess(context.getSID(), id);
                }
            };
            migrateOpenSaveClose(migrator, context, item);
        }
    }

	private class CustomDetailTagHandler extends BaseMigrationHandler {

		private CustomDetailTagHandler() {
			super();
		}

		@Override
		public String getFinishResource() {
			return "Utilities.Migration.migrateCustomDetailTagsOK.fmt.txt";
		}

		@Override
		public Arguments getTriggerArgument() {
			return Arguments.CUSTOMDETAILTAGS;
		}

		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
			getLogger().logMessage(getResource("Utilities.Migration.migrateCustomDetailTags.txt"));
			FieldInfoTagInterface fieldInfoTagMgr = FieldInfoTagFactory.getInstance().getBusinessInterfaceImpl(_user);
			List<FieldInfoTagDO> tags = nonNullList(fieldInfoTagMgr.getAllFieldInfoTags(_sid));
			getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(tags.size())));
			for (FieldInfoTagDO tag : tags) {
				MigrationRunnable r = new MigrationRunnable(tag.getFolder(), tag.getName(), tag, this);
				executor.execute(r);
			}
			return -1;
		}

		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
			final FieldInfoTagInterface fieldInfoTagMgr = context.getFieldInfoTagMgr();
			OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator() {
				@Override
				public void initialize() {
				}

				@Override
				public LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException {
					return fieldInfoTagMgr.loadFieldInfoTag(context.getSID(), id, false);
				}

				@Override
				public void saveObject(LockableDO tagO) throws ApplicationException, RemoteException {
					fieldInfoTagMgr.saveFieldInfoTag(context.getSID(), (FieldInfoTagDO) tagO);
				}

				@Override
				public void closeObject(String name, String id) throws ApplicationException, RemoteException {
					fieldInfoTagMgr.releaseFieldInfoTag(context.getSID(), id);
				}
			};
			migrateOpenSaveClose(migrator, context, item);
		}
	}
    
    /*
     * This handler class will manage the migration of custom detail groups
     */
    private class CustomDetailGroupHandler extends PerBCMigrationHandler
    {

        @Override
        public String getFinishResource() { return "Utilities.Migration.migrateCustomDetailGroupsOK.fmt.txt"; }

        @Override
        public Arguments getTriggerArgument() 
        {
            return Arguments.CUSTOMDETAILGROUPS;
        }

        /**
         * Lists custom detail groups of the current business context; each goes through the
         * open-save-close sequence after the switch.
         */
        @Override
        public int submitRunnables(UtilityExecutor executor, int highestMigrationPhase) throws RemoteException, ApplicationException 
        {
            getLogger().logMessage(getResource("Utilities.Migration.customDetailGroups.txt"));
            
            FieldInfoGroupInterface fieldInfoGroupMgr = FieldInfoGroupFactory.getInstance().getBusinessInterfaceImpl(_user);
            
            List<FieldInfoGroupConciseInfoDO> existingDefs = nonNullList(fieldInfoGroupMgr.getAllFieldInfoGroupConcise(_sid, false));
            
            getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(existingDefs.size())));
            
            for (FieldInfoGroupConciseInfoDO conciseDO : existingDefs)
            {
                MigrationRunnable r = new MigrationRunnable(conciseDO.getFolder(), conciseDO.getName(), conciseDO, this);
                executor.execute(r);
            }

            return -1;
        }
        
        @Override
        public void migrate(final ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException
        {
            final FieldInfoGroupInterface fieldInfoGroupMgr = context.getFieldInfoGroupMgr();
            
            OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
            {
                @Override
                public void initialize() throws ApplicationException, RemoteException 
                {
                    changeBusinessContext(context);
                }

                @Override
                public LockableDO loadObject(String objectName, String objectId) throws ApplicationException, RemoteException 
                {
                    // Loads through loadFieldInfo and saves as a FieldInfoGroupDO.
                    return fieldInfoGroupMgr.loadFieldInfo(context.getSID(), objectId, false);
                }

                @Override
                public void saveObject(LockableDO objectToSave) throws ApplicationException, RemoteException
                {
                    fieldInfoGroupMgr.saveFieldInfoGroup(context.getSID(), (FieldInfoGroupDO)objectToSave);
                }

                @Override
                public void closeObject(String objectName, String objectId) throws ApplicationException, RemoteException 
                {
                    fieldInfoGroupMgr.releaseFieldInfoGroup(context.getSID(), objectId);
                }
                
            };
            
            migrateOpenSaveClose(migrator, context, item);
        }
    }
    
    /*
     * This handler class will manage the migration of seed list
     */
    private class SeedListHandler extends PerBCMigrationHandler
    {

        @Override
        public String getFinishResource() { return "Utilities.Migration.migrateSeedsOK.fmt.txt"; }

        @Override
        public Arguments getTriggerArgument() {
            return Arguments.SEEDS;
        }

        /**
         * Lists seed lists of the current business context; unlike most handlers, no total line is
         * logged.
         */
        @Override
        public int submitRunnables(UtilityExecutor executor, int highestMigrationPhase) throws RemoteException, ApplicationException
        {
            getLogger().logMessage(getResource("Utilities.Migration.migrateSeeds.txt"));
            ExportManagerInterface exportManager = ExportManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
            List<SeedListConciseInfoDO> existingConcises = nonNullList(exportManager.getAllSeedLists(_sid));
            
            for (SeedListConciseInfoDO seedConcise : existingConcises)
            {
                MigrationRunnable r = new MigrationRunnable(seedConcise.getFolder(), seedConcise.getName(), seedConcise, this);
                executor.execute(r);
            }
            
            return -1;
        }
        
        @Override
        public void migrate(final ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException
        {
            final ExportManagerInterface exportManager = context.getExportMgr();
            
            OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
            {
                @Override
                public void initialize() throws ApplicationException, RemoteException 
                {
                    changeBusinessContext(context);
                }

                @Override
                public LockableDO loadObject(String objectName, String objectId) throws ApplicationException, RemoteException 
                {
                    return exportManager.loadSeedList(context.getSID(), objectId, false);
                }

                @Override
                public void saveObject(LockableDO objectToSave) throws ApplicationException, RemoteException 
                {
                    SeedListDO seedListDO = (SeedListDO)objectToSave;
                    BusinessContextDO bcDO = context.getUser().getBusinessContext();
                    // move seed lists that lie outside the business context's root data folder into it
                    String bcRootFolder = bcDO.getRootDataFolderPath();
                    String currentFullPath = seedListDO.getFolder().getFullPathName();              
                    if(!currentFullPath.contains(bcRootFolder))  
                    {
						String msg = getResource("Utilities.missingpath.fmt.txt", currentFullPath );
						getLogger().logMessage(msg);
						FolderDO newFolderDO = FolderDO.toFolderDO(bcRootFolder, bcRootFolder);
						// update the SeedListDO with new Folder
						String newInfoMapUrl = bcDO.getInformationMapUrl();
						seedListDO.setFolder(newFolderDO);
						seedListDO.setInfoMapUrl(newInfoMapUrl);
					}
                    exportManager.saveSeedList(context.getSID(), (SeedListDO)objectToSave);
                }

                @Override
                public void closeObject(String objectName, String objectId) throws ApplicationException, RemoteException
                {
                    exportManager.releaseSeedList(context.getSID(), objectId);
                }
            };
            
            migrateOpenSaveClose(migrator, context, item);
        }
    }

    /*
     * This handler class will manage the migration of Communication Definitions.
     */
    private class CommunicationDefinitionHandler extends PerBCMigrationHandler
    {
        @Override
        public String getFinishResource() { return "Utilities.Migration.migrateCommDefnsOK.fmt.txt"; }

        @Override
        public Arguments getTriggerArgument() 
        {
            return Arguments.COMMDEFS;
        }
        
        /**
         * Lists communication definitions of the current business context; the version check uses
         * the concise object, and the SDM outputs in the export data are reset before saving.
         */
        @Override
        public int submitRunnables(UtilityExecutor executor, int firstPhase) throws RemoteException, ApplicationException
        {
            getLogger().logMessage(getResource("Utilities.Migration.migrateCommDefns.txt"));

            List<CommunicationDefinitionConciseInfoDO> commDefns = null;
            List<CommunicationDefinitionConciseInfoDO> existingDefns = null;
            
            try
            {
                if (commDefns == null) commDefns = new ArrayList<CommunicationDefinitionConciseInfoDO>(0);
                existingDefns = _maConfig.getCommunicationDefinitionsConciseInfo(_sid, false);
                if (existingDefns == null) existingDefns = new ArrayList<CommunicationDefinitionConciseInfoDO>(0);
            }
            catch(Exception e)
            {
                getLogger().logError(getResource("Utilities.Migration.retrieveListException.txt"));
                getLogger().logException(e);
                throw new ApplicationException(getResource("Utilities.Migration.retrieveListException.txt"), e);
            }

            FolderDO destinationFolder = getDefinitionMigrationFolder();
        
            getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(existingDefns.size())));
            
            for (CommunicationDefinitionConciseInfoDO concise : existingDefns)
            {
                FolderDO fdo = (concise.getFolder() == null ? destinationFolder : concise.getFolder());  
                MigrationRunnable r = new MigrationRunnable(fdo, concise.getName(), concise, this);
                executor.execute(r);
            }
            
            return -1;
        }
        
        @Override
        public void migrate(final ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException 
        {
            getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));

            CommunicationDefinitionDO cddo = null;
            
            try
            {
                try
                {
                    changeBusinessContext(context);

                    //don't assume the item.getObject() is a CommunicationDefinitionDO
                    CommunicationDefinitionConciseInfoDO concise = (CommunicationDefinitionConciseInfoDO)item.getObject();

                    // Already-migrated definitions are never loaded, so they are never locked and
                    // need no release.
                    if (!isForce() && concise.getVersionNumber().equals(BaseDO.getLatestVersionNumber()))
                    {
                        getLogger().logMessage(getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()));
                        item.setStatus(Status.ALREADY_MIGRATED);
                    }
                    else
                    {                 
                        cddo = context.getConfigMgr().loadCommunicationDefinition(context.getSID(), concise.getId(), false);
                        
                        // Returns how many outputs were reset; the definition is saved even when
                        // the count is 0.
                        int count = ExportHelper.resetSDMOutput(cddo.getExportData());
                        
                        if (isDebug()) 
                        {
                        	getLogger().logMessage("   DEBUG: Updated " + count + " SDM outputs in Communication definition: " + cddo.getName());
                        }
                        
                        if (!_test)
                        {
                            context.getConfigMgr().saveCommunicationDefinition(context.getSID(), cddo);
                        }
                        item.setStatus(Status.OK);
                    }
                }
                catch (Exception e)
                {
                    getLogger().logError(getResource("Utilities.Migration.errorSavingObject.fmt.txt", item.getFullObjectName()));
                    getLogger().logException(e);
                    item.setStatus(Status.FAILED);
                }
            }
            finally
            {
                // release the definition if it was loaded
                try
                {
                	// Released only if the load succeeded, since cddo is still null otherwise.
                	if (cddo != null) context.getConfigMgr().releaseCommunicationDefinition(context.getSID(), cddo.getId());
                }
                catch (Exception e)
                {
                    getLogger().logError(_helper.getResource("Utilities.Migration.unableCleanup.txt"));
                    getLogger().logException(e);
                    item.setStatus(Status.FAILED);
                }
            }
        }
    }

    /*
     * This handler will manage the migration of custom node definitions
     */
    private class CustomNodeDefinitionHandler extends PerBCMigrationHandler
    {

        @Override
        public String getFinishResource() { return "Utilities.Migration.migrateCustomNodeDefsOK.fmt.txt"; }
        
        @Override
        public Arguments getTriggerArgument() {
            return Arguments.CUSTOMNODEDEFS;
        }

        /**
         * Per business context; uses the same node definition query as
         * DefaultNodeDefinitionHandler with different flag values.
         */
        @Override
        public int submitRunnables(UtilityExecutor executor, int firstPhase) throws RemoteException, ApplicationException 
        {
           getLogger().logMessage(getResource("Utilities.Migration.migrateCustomNodeDefinitions.txt"));

           List<NodeDefinitionConciseInfoDO> nodeDefs = nonNullList(_maConfig.getAllNodeDefinitions(_sid, null, true, false, true, false));
           
           getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(nodeDefs.size())));
           
           for (NodeDefinitionConciseInfoDO concise : nodeDefs)
           {
               MigrationRunnable r = new MigrationRunnable(concise.getFolder(), concise.getName(), concise, this);
               executor.execute(r);
           }
           
           return -1;
        }
        
        @Override
        public void migrate(final ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException 
        {
            final MAConfigInterface maConfigFromContext = context.getConfigMgr();
            
            OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
            {
                @Override
                public void initialize() throws ApplicationException, RemoteException 
                {
                    changeBusinessContext(context);
                }
                
                @Override
                public LockableDO loadObject(String objectName, String objectId) throws ApplicationException, RemoteException 
                {
                    // Node definitions are loaded and saved by ID through the context's
                    // configuration manager.
                    return maConfigFromContext.getNodeDefinition(context.getSID(), objectId, false, false);
                }
                
                @Override
                public void saveObject(LockableDO objectToSave) throws ApplicationException, RemoteException
                {
                    maConfigFromContext.updateNodeDefinition(context.getSID(), (NodeDefinitionDO)objectToSave);
                }
                
                @Override
                public void closeObject(String objectName, String objectId) throws ApplicationException, RemoteException
                {
                    maConfigFromContext.releaseNodeDefinition(context.getSID(), objectId); 
                }
            };
            
            migrateOpenSaveClose(migrator, context, item);
        }
    }

    /*
     * This handler will manage the migration of default node definitions
     */
    private class DefaultNodeDefinitionHandler extends BaseMigrationHandler
    {
        @Override
        public String getFinishResource() { return "Utilities.Migration.migrateDefaultNodeDefsOK.fmt.txt"; }

        @Override
        public Arguments getTriggerArgument() {
            return Arguments.DEFAULTNODEDEFS;
        }

        /**
         * System-wide variant of the node definition handler; the flag values in the query differ
         * from the custom one and no business context switch is made.
         */
        @Override
        public int submitRunnables(UtilityExecutor executor, int firstPhase) throws RemoteException, ApplicationException 
        {
           getLogger().logMessage(getResource("Utilities.Migration.migrateDefaultNodeDefinitions.txt"));
           List<NodeDefinitionConciseInfoDO> nodeDefs = nonNullList(_maConfig.getAllNodeDefinitions(_sid, null, true, true, false, false));
           
           getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(nodeDefs.size())));
           
           for (NodeDefinitionConciseInfoDO concise : nodeDefs)
           {
               MigrationRunnable r = new MigrationRunnable(concise.getFolder(), concise.getName(), concise, this);
               executor.execute(r);
           }
           
           return -1;
        }
        
        @Override
        public void migrate(final ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException 
        {
            final MAConfigInterface maConfigFromContext = context.getConfigMgr();
            
            OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
            {
                @Override
                public void initialize() throws ApplicationException, RemoteException 
                {
                    // no business context change needed
                }
                
                @Override
                public LockableDO loadObject(String objectName, String objectId) throws ApplicationException, RemoteException 
                {
                    return maConfigFromContext.getNodeDefinition(context.getSID(), objectId, false, false);
                }
                
                @Override
                public void saveObject(LockableDO objectToSave) throws ApplicationException, RemoteException
                {
                    maConfigFromContext.updateNodeDefinition(context.getSID(), (NodeDefinitionDO)objectToSave);
                }
                
                @Override
                public void closeObject(String objectName, String objectId) throws ApplicationException, RemoteException
                {
                    maConfigFromContext.releaseNodeDefinition(context.getSID(), objectId); 
                }
            };
            
            migrateOpenSaveClose(migrator, context, item);
        }
    }
    
    /*
     * This handler class will manage the migration of Channel Definitions
     */
    private class ChannelDefinitionHandler extends BaseMigrationHandler
    {

        @Override
        public String getFinishResource() { return "Utilities.Migration.migrateChannelDefsOK.fmt.txt"; }

        @Override
        public Arguments getTriggerArgument() 
        {
            return Arguments.CHANNELDEFS;
        }

        /**
         * System-wide; channel definitions are loaded by name and need no release.
         */
        @Override
        public int submitRunnables(UtilityExecutor executor, int highestMigrationPhase) throws RemoteException, ApplicationException 
        {
            getLogger().logMessage(getResource("Utilities.Migration.migrateChannelDefinitions.txt"));
            List<ChannelDefinitionDO> channelDefs = nonNullList(_maConfig.getAllChannelDefinitions(_sid));
            
            getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(channelDefs.size())));
            
            for (ChannelDefinitionDO channelDef : channelDefs)
            {
                MigrationRunnable r = new MigrationRunnable(channelDef.getFolder(), channelDef.getName(), channelDef, this);
                executor.execute(r);
            }
            
            return -1;
        }
        
        @Override
        public void migrate(final ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException 
        {
            final MAConfigInterface maConfigFromContext = context.getConfigMgr();
            
            OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
            {
                @Override
                public void initialize() throws ApplicationException, RemoteException 
                {
                    // no business context change needed
                }
                @Override
                public LockableDO loadObject(String objectName, String objectId) throws ApplicationException, RemoteException 
                {
                    // Looks the definition up by the item's name; the ID is not used.
                    return maConfigFromContext.getChannelDefinition(context.getSID(), objectName);
                }

                @Override
                public void saveObject(LockableDO objectToSave) throws ApplicationException, RemoteException 
                {
                    maConfigFromContext.updateChannelDefinition(context.getSID(), (ChannelDefinitionDO)objectToSave);
                }

                @Override
                public void closeObject(String objectName, String objectId) throws ApplicationException, RemoteException
                {
                    // nothing to release
                }
            };
            
            migrateOpenSaveClose(migrator, context, item);
        }
    }
    
    /*
     * This handler is responsible for updating capabilities
     */
    private class CapabilityHandler extends BaseMigrationHandler
    {
        @Override
        public String getFinishResource() { return "Utilities.Migration.capabilitiesOK.fmt.txt"; }

        @Override
        public Arguments getTriggerArgument() 
        {
            return Arguments.CAPABILITIES;
        }

        @Override
        public boolean needsAppServerConnection()
        {
            return false;
        }

        /**
         * Runs the role capability update as the super user and waits for it. Its counter s is
         * passed in so failures found there appear in this handler's totals, and its collected log
         * is written afterwards.
         */
        @Override
        public int submitRunnables(UtilityExecutor executor, int highestMigrationPhase) throws RemoteException, ApplicationException 
        {
            try
            {
                // without a super-user executor this step is skipped
                if (null == superUserExecutor)
                {
                    getLogger().logMessage(getResource("Utilities.Migration.capabilitiesSkipped.txt"));
                }
                else
                {
                    getLogger().logMessage(getResource("Utilities.Migration.capabilitiesStart.txt"));
                    
                    UpdateCapabilitiesRunnable ucr = new UpdateCapabilitiesRunnable(s);
                    superUserExecutor.execute(ucr);
                    // Blocks until the super-user task has finished, so getLog below sees its
                    // complete output.
                    ucr.awaitRelease();
                    getLogger().logMessage(ucr.getLog());
                }
            }
            catch (Exception e) 
            {
                throw new ApplicationException(e);
            }
            
            return -1; 
        }
        
        @Override
        public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException { /* do nothing */ }
    }
	
	private class BusinessContextHandler extends BaseMigrationHandler
	{
		/**
		 * Set by submitRunnables and read by migrate, so items must not run before submission
		 * finishes.
		 */
		private String backupFolderName = null;
		private final Set<String> existingBackupNames = new HashSet<String>();
		/**
		 * Loaded on first use from the environment property and then reused for every business
		 * context.
		 */
		private List<String> optimizationScores = null;
		
		private BusinessContextHandler()
		{
			super();
		}

		@Override
		public String getFinishResource()
		{
			return "Utilities.Migration.migrateBCOK.fmt.txt"; //$NON-NLS-1$
		}

		@Override
		public Arguments getTriggerArgument()
		{	
			return Arguments.BUSINESSCONTEXTS;
		}

		@Override
		public boolean needsAppServerConnection()
		{
			return false;
		}

		
		@Override
		public int submitRunnables(final UtilityExecutor executor,
				int phase) throws RemoteException, ApplicationException
		{
			// Builds the release-specific backup folder, records the IDs of business contexts
			// already converted, then queues one item per old business context group selected by
			// BCLIST.
			getLogger().logMessage(getResource("Utilities.Migration.BC.txt")); //$NON-NLS-1$
		
			final BusinessContextService bcService = new BusinessContextServiceImpl();
			
			try
			{
				
				FolderInterface rootFolder = FolderUtil.getAppFolder();
				// Backup folder name is the app folder's name plus "/BC_BACKUP_" and the current
				// release.
				backupFolderName = rootFolder.getName() + getDAVBackupFolder();
				FolderInterface backupDav = FolderUtil.getFolder(backupFolderName);
				
				if (null == backupDav)
				{
					backupDav = FolderUtil.createFolder(backupFolderName);
				}
				for (final Object ob : backupDav.getChildren())
				{
					if (ob instanceof ContentInterface)
					{
						final ContentInterface ci = (ContentInterface) ob;
						existingBackupNames.add(ci.getName());
					}
				}
		
				final List<BusinessContextConciseVO> existingItems = bcService.loadAllConcise();
				if (null != existingItems)
				{
					for (final BusinessContextConciseVO eItem : existingItems)
					{
						// Both key and value are the ID; migrate only checks whether the key is
						// present.
						addExistingItem(eItem.getId(), eItem.getId());
					}
				}
		
				final OmrSearch searchOld = new OmrSearch("Group", "CIBusinessContext"); //$NON-NLS-1$ //$NON-NLS-2$

				// Searches old business context groups; each MABusinessContextIO is queued with
				// its UUID, other types are only noted in debug output.
				final List<MetadataInterface> oldBcMetadata = searchOld.execute(true);
				if (null != oldBcMetadata)
				{
					for (final MetadataInterface mi : oldBcMetadata)
					{
						final String name = mi.getName();
						if (isBCBeingMigrated(name))
						{
							if (mi instanceof MABusinessContextIO)
							{
								try
								{
									final MABusinessContextIO bcio = (MABusinessContextIO) mi;
									final String uuid = bcio.getId();
									final BCMigrationData migrationData = new BCMigrationData(uuid);
									// No folder is given, so the item's full name is just the
									// business context name.
									final MigrationRunnable r = new MigrationRunnable(null /* no traversal */, name, 
											              migrationData, this);
									executor.execute(r);
								}
								catch (final Exception e)
								{
									s.handleStatus(Status.FAILED);
									getLogger().logException(e);
								}
							}
							else
							{
								if (isDebug())
								{
									getLogger().logMessage("   DEBUG: Metadata interface mismatch " + name + " (" + mi.getClass().getName() + ")");

								}
							}
						}
					}
				}
		
				return -1;
		
			}
			catch (final ApplicationException e)
			{
				throw e;
			}
			catch (final RemoteException e)
			{
				throw e;
			}
			catch (final Exception e)
			{
				throw new ApplicationException(e);
			}
		}

		/**
		 * Looks the object up by its UUID and then by "BKUP_" plus the UUID; when neither is
		 * found, get(0) throws and the item fails.
		 */
		private MABusinessContextIO fetchBCObject(final BCMigrationData mData)
		{
			// First look the object up by its UUID
			List<MABusinessContextIO> bcObjects = new IdSearch("Group", "CIBusinessContext", mData
					.getUUID()).execute(true); //$NON-NLS-1$ //$NON-NLS-2$

			if (null == bcObjects || bcObjects.isEmpty())
			{
				// Otherwise look for the backup object
				bcObjects = new IdSearch("Group", "CIBusinessContext", mData.getBackupUUID()).execute(true); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return bcObjects.get(0);
		}
		
		/**
		 * Sets this thread's user first, then loads the score column names once from the
		 * environment data. A missing record or property gives an empty list, and any error is
		 * logged and leaves the field unchanged.
		 */
		private void retrieveOptimizationScores(final ExecutionContext context)
		{
			try {
				final UserContextInterface uci = context.getDirectUserContext();
				ThreadLocalUserContextProvider.setUserContext(uci);
				if (optimizationScores == null ) {
					EnvironmentDataService eService = new EnvironmentDataServiceImpl();
					EnvironmentRecord eRecord = eService.loadEnvironmentData();
					if ((eRecord != null) && (eRecord.getEnvironmentProperties() != null)) {
						Map<String, Object> envVars = eRecord.getEnvironmentProperties();
						List <String> scoreCols = (List<String>) envVars.get("MA_scoreColumnNames"); 
						if (scoreCols != null) {
							optimizationScores = scoreCols;
						} else {
							optimizationScores = new ArrayList<String>();
						}
					} else {
						optimizationScores = new ArrayList<String>();
					}
				}
			}
			catch (final Exception e) {
				getLogger().logException(e);
			}
		}

		// Detaches the calculated items folder of the given business context from
		// its parent and sets the public type of it and its descendant folders.
		private void fixupCalculatedItemsFolder(final String uuid) throws Exception
		{
			// The folder name is "Calculated Items-" followed by the UUID; only the first matching
			// tree is fixed.
			final String name = "Calculated Items-" + uuid; //$NON-NLS-1$
			final List<Folder> folderList = new OmrSearch("Tree").equals("name", name).equals( //$NON-NLS-1$ //$NON-NLS-2$
							"treetype", "CICategory").execute(); //$NON-NLS-1$ //$NON-NLS-2$
			if (null != folderList && !folderList.isEmpty())
			{
				Folder f = folderList.get(0);
				if (isDebug())
				{
					getLogger().logMessage("   DEBUG(SU): Checking sanity of " + f.getName());
				}

				// Set the parent to null
				if (null != f.getParent())
				{
					final Tree tree = (f.getRepositoryEntity() instanceof Tree) ? (Tree) f
							.getRepositoryEntity() : null;
					if (null != tree)
					{
						if (isDebug())
						{
							getLogger().logMessage("   DEBUG(SU): Removing parent of " + f.getPath());
						}
						// Clearing the parent tree detaches the folder, and updateMetadataAll
						// writes the change.
						tree.setParentTree(null);
						tree.updateMetadataAll();
					}
				}
				
				recurseSetPublicType(f,new HashSet<String>());
			}
			else
			{
				getLogger()
						.logMessage("   DEBUG(SU): no calculated item folder for " + uuid); //$NON-NLS-1$
			}
		}
		
		// Sets the public type "CIFolder" on this folder and, recursively, on all
		// descendant folders, visiting each repository object only once.
		private void recurseSetPublicType(MetadataInterface mi, @NonNull Set<String> traversedItems) throws ServiceException, RemoteException, MdException
		{
			// Folders are visited once by repository ID, so a folder reachable by two paths is
			// updated once.
			if (mi instanceof Folder)
			{
				if (traversedItems.contains(mi.getReposId()))
				{
					return;
				}
				
				traversedItems.add(mi.getReposId());
				
				final Folder f = (Folder) mi;
				final Tree type = (mi.getRepositoryEntity() instanceof Tree) ? (Tree) mi
				.getRepositoryEntity() : null;
				
				// Fix the public type of this folder
				if (null != type && (isForce() || !"CIFolder".equals(type.getPublicType()))) //$NON-NLS-1$
				{
					if (isDebug())
					{
						getLogger().logMessage(
								"   DEBUG: Update public type on " + buildPath(f)); //$NON-NLS-1$
					}

					type.setPublicType("CIFolder"); //$NON-NLS-1$
					type.updateMetadataAll();
				}

				// Recurse through any children
				final List<MetadataInterface> childrenMI = nonNullList(((Folder) mi).getChildren());

				// Sort child folders by name
				final List<SortedMetadata> children = new ArrayList<SortedMetadata>(childrenMI.size());

				for (final MetadataInterface child : childrenMI)
				{
					final SortedMetadata sm = createSortedMetadata(child);
					if (null != sm)
					{
						children.add(sm);
					}
				}

				// Children are sorted by name so subfolders are visited in a fixed order;
				// non-folder children are dropped by createSortedMetadata.
				Collections.sort(children);
				
				for (final SortedMetadata child : children)
				{
					recurseSetPublicType(child.f,traversedItems);
				}
			}
		}
		
		/**
		 * Walks from the folder up to the root, pushing each name to the front: for C inside B
		 * inside A the deque holds A, B, C and the result is "A/B/C".
		 */
		private String buildPath(final MetadataInterface mi) throws RemoteException,
				ServiceException
		{
			final StringBuilder builder = new StringBuilder(256);
			final Deque<String> queue = new LinkedList<String>();
			buildPath(mi, queue);
			while (!queue.isEmpty())
			{
				if (builder.length() > 0)
				{
					builder.append('/');
				}
				builder.append(queue.pollFirst());
			}
			return builder.toString();
		}
		
		private void buildPath(final MetadataInterface mi, final Deque<String> queue)
				throws RemoteException, ServiceException
		{
			if (null == mi)
			{
				return;
			}
			queue.push(mi.getName());
			buildPath(mi.getParent(), queue);
		}
		
		private SortedMetadata createSortedMetadata(final MetadataInterface mi) throws RemoteException
		{
			if (mi instanceof Folder)
			{
				return new SortedMetadata((Folder) mi);
			}
			return null;
		}

		private class SortedMetadata implements Comparable<SortedMetadata>
		{
			private final String name;
			private final Folder f;

			SortedMetadata(final Folder f) throws RemoteException
			{
				this.name = f.getName();
				this.f = f;
			}

			@Override
			public int compareTo(final SortedMetadata o)
			{
				return BaseDO.compareStrings(name, null == o ? null : o.name);
			}
		}

		/**
		 * Converts one old business context into a new record. It fixes the calculated items
		 * folder as the super user and reads or creates the backup, then rebuilds notifications
		 * and merges the record. Finally it copies direct permissions and unlocks the record.
		 */
		@Override
		public void migrate(ExecutionContext context,
				ExecutionItem item) throws RemoteException,
				ApplicationException
		{
			final BusinessContextService bcService = new BusinessContextServiceImpl();
			
			final UserContextInterface uci = context.getDirectUserContext();
			ThreadLocalUserContextProvider.setUserContext(uci);

			try
			{
			
				getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getObjectName())); //$NON-NLS-1$
				final BCMigrationData mData = (BCMigrationData) item.getObject();
				
				FolderInterface backupDav = FolderUtil.getFolder(backupFolderName);
				
				final String uuid = mData.getUUID();
				// The backup item has the UUID as its name; it exists only if an earlier run got
				// as far as writing it.
				final MetadataInterface mi = backupDav.getItem(uuid);
				

				if (null != uuid)
				{
					// Hands the Calculated Items fixup to the super-user executor and blocks this
					// thread until the runnable's latch is released, which happens even when the
					// super user context cannot be opened. Without a super user executor the
					// fixup is skipped. Any exception is carried back through the
					// reference and rethrown here, so it fails this item.
					final Semaphore wait = new Semaphore(0);
					final AtomicReference<Exception> thrown = new AtomicReference<Exception>(null);
					if (isDebug())
					{
						getLogger().logMessage("   DEBUG: checking Calculated Items folder for " + uuid); //$NON-NLS-1$
					}
					SuperUserRunnable r = new SuperUserRunnable() {
						@Override
						public void run(ExecutionContext context)
						{
							try
							{
								fixupCalculatedItemsFolder(uuid);
							}
							catch (Exception e)
							{
								thrown.set(e);
							}
							finally
							{
								wait.release();
							}
						}
					};
					if (null != superUserExecutor)
					{
						superUserExecutor.execute(r);
						r.awaitRelease();
					}
					if (null != thrown.get())
					{
						throw thrown.get();
					}
				}

				final ContentInterface oldContent = (mi instanceof ContentInterface) ? (ContentInterface) mi
						: null;

				// Already converted unless FORCE is set; the IDs come from submitRunnables.
				final boolean thisItemMigrated = (!isForce() && getExistingItem(mData.getUUID()) != null);
				
				List<AuthorizationInfoInterface> auths = null;
				
				Serializable originalContent = null;
				
				if (thisItemMigrated)
				{
					// Nothing to do, item has already been migrated
					getLogger().logMessage(getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getObjectName())); //$NON-NLS-1$
					item.setStatus(Status.ALREADY_MIGRATED);
				}
				else
				{
					// First run for this context: its authorizations and content come from the old
					// object, and the content is saved as the backup unless in test mode.
					if (null == oldContent)
					{
						final MABusinessContextIO bcio = fetchBCObject(mData);
						
						final AuthorizationUtil au = new AuthorizationUtil(bcio, false); 
						auths = au.getAuthorizationsAll();

						originalContent = SerialUtil.deserialize(bcio.getContent());

						if (!_test)
						{
							bcio.setBackupExtensionId();
							FolderUtil.saveToFolder(backupDav, mData.getUUID(),
									originalContent);
						}
						getLogger().logMessage(getResource("Utilities.Migration.BC.backup.created.txt")); //$NON-NLS-1$
					}
					else
					{
						// A backup already exists, so its content is used, which keeps a rerun
						// from converting a partly changed object.
						final MABusinessContextIO bcio = fetchBCObject(mData);
						
						final AuthorizationUtil au = new AuthorizationUtil(bcio, false); 
						auths = au.getAuthorizationsAll();
						
						byte[] byteContent = oldContent.getContentAsBytes();
						originalContent = SerialUtil.deserialize(byteContent);
						getLogger().logMessage(getResource("Utilities.Migration.BC.backup.exists.txt")); //$NON-NLS-1$
					}
					
					// Without content the item keeps its default FAILED status and nothing is
					// written.
					if (null != originalContent)
					{
						MAPO originalMAPO = (MAPO) originalContent;
					
						BusinessContextDO transitionalDO = (BusinessContextDO) originalMAPO.toDO(new HashMap<>());
						retrieveOptimizationScores(context);
						transitionalDO.setOptimizationScoreNames(optimizationScores);
						// transform the notifications
						List<NotificationDO> notifs = transitionalDO.getNotificationDefault();
						// StartNode notifications are merged into Deployment before the
						// notifications are converted.
						migrateStartNodeCategoryToDeploymentCategory(notifs);
						if (notifs != null)
						{
							ResourceHelper resource = new ResourceHelper(
									NotificationResources.BUNDLE_NAME, LocaleHolder.getLocale());
							List<CINotificationVO> notifVOS = new ArrayList<CINotificationVO>();
							for (NotificationDO notif: notifs)
							{
								NotificationVO notificationVO = new NotificationVO();
								// Each label is the resource "<type>.txt" from the notification
								// bundle in the current locale.
								notificationVO.label = resource.getResource(notif.getType()+".txt");
								notificationVO.type = notif.getType();
								notificationVO.children = new ArrayList<>();
								List<NotificationEventDO> events = notif.getEvents();
								if (events != null)
								{
									for (NotificationEventDO eventDO: events)
									{
										String type = eventDO.getNotificationType();
										// Each "Brief" event is split into a Properties and a
										// Budget copy: three events with one Brief give four
										// children.
										if (type.equals("Brief"))
										{
											//Need to move each brief into two notifications
											NotificationEventDO PropEventDO = (NotificationEventDO) eventDO.clone();
											PropEventDO.setNotificationType("Properties");
											CINotificationEventVO eventVO = PropEventDO.toCINotificationEventVO();
											notificationVO.children.add(eventVO);

											NotificationEventDO budgetEventDO = (NotificationEventDO) eventDO.clone();
											budgetEventDO.setNotificationType("Budget");
											eventVO = budgetEventDO.toCINotificationEventVO();
											notificationVO.children.add(eventVO);
										}
										else
										{
											CINotificationEventVO eventVO = eventDO.toCINotificationEventVO();
											notificationVO.children.add(eventVO);
										}
									}
								}
								((List) notifVOS).add(notificationVO);
							}
							transitionalDO.setNotifications(notifVOS);
						}
						// Builds the new record from the converted object and marks it with type
						// "CI".
						final BusinessContextRecord bcr = createFromDavImage(new MAPO(transitionalDO));
						bcr.setBcType("CI"); //$NON-NLS-1$

						
						if (!_test)
						{
							// With FORCE, an existing record is deleted before the merge so the
							// new one replaces it.
							if (isForce() && getExistingItem(mData.getUUID()) != null)
							{
								bcService.delete(mData.getUUID());
							}
							bcService.merge(bcr);
							
							final OmrSearch search = new IdSearch("Group", "CIBusinessContextRecord", mData.getUUID()); //$NON-NLS-1$ //$NON-NLS-2$
							List<MetadataInterface> newObjects = search.execute(true);
							
							// Re-reads the merged record to set its permissions; finding nothing
							// throws so the item fails.
							if (newObjects.size() == 0)
							{
								throw new NullPointerException("newObjects.size() == 0"); //$NON-NLS-1$
							}
							
							final MetadataInterface newBC = newObjects.get(0);
							
							// set auths based on old object
							if (null != auths)
							{
								final AuthorizationUtil newUtil = new AuthorizationUtil(newBC, false); 
								for (final AuthorizationInfoInterface oldIdentPerm :  auths)
								{
									if (null != oldIdentPerm.getIdentityInfo() && null != oldIdentPerm.getIdentityInfo())
									{
										// Only direct authorizations are copied; inherited ones
										// are left to the new object's parents.
										if (oldIdentPerm.getIdentityInfo().isDirect())
										{
											boolean hasRead = false;
											boolean hasWrite = false;
											boolean hasReadMetadata = false;
											boolean hasWriteMetadata = false;
											List<PermissionInfoInterface> perms = nonNullList(oldIdentPerm.getPermissionInfoList());
											for (PermissionInfoInterface p : perms)
											{
												// Read follows ReadMetadata and write follows
												// WriteMetadata. A grant on ReadMetadata with no
												// WriteMetadata entry gives ReadMetadata, Read,
												// DenyWriteMetadata and DenyWrite.
												if ("ReadMetadata".equalsIgnoreCase(p.getPermission())) //$NON-NLS-1$
												{
													hasReadMetadata = PermissionInfoInterface.PermissionType.GRANT.equals(p.getPermissionType());
													hasRead = PermissionInfoInterface.PermissionType.GRANT.equals(p.getPermissionType());
												} else if ("WriteMetadata".equalsIgnoreCase(p.getPermission())) //$NON-NLS-1$
												{
													hasWriteMetadata = PermissionInfoInterface.PermissionType.GRANT.equals(p.getPermissionType());
													hasWrite = PermissionInfoInterface.PermissionType.GRANT.equals(p.getPermissionType());
												}
											}
											final IdentityInterface ii = oldIdentPerm.getIdentityInfo().getIdentity();
											final boolean isGroup = (ii instanceof IdentityGroupInterface);

											final PermissionSet pSet = new PermissionSet(ii.getName(), ii.getDisplayName(),
													isGroup);
											final Permission.Type readMetadata = (hasReadMetadata) ? Permission.Type.ReadMetadata : Permission.Type.DenyReadMetadata;
											final Permission.Type writeMetadata = (hasWriteMetadata) ? Permission.Type.WriteMetadata : Permission.Type.DenyWriteMetadata;
											final Permission.Type read = hasRead ? Permission.Type.Read : Permission.Type.DenyRead;
											final Permission.Type write = hasWrite ? Permission.Type.Write : Permission.Type.DenyWrite;

											pSet.addPermissions(new Permission.Type[] { readMetadata, writeMetadata, read, write });
											newUtil.setAuthorizations(ii, pSet.asPermissionInfos());
										}
									}
								}
								// All copied authorizations are committed together.
								newUtil.commit();
							}
							
							// Unlocked after the merge and permission changes, in the same
							// non-test branch.
							bcService.unlock(mData.getUUID());
						}
						item.setStatus(Status.OK);
					}
				}
			}
			catch (final ApplicationException e)
			{
				throw e;
			}
			catch (final Exception e)
			{
				throw new ApplicationException(e);
			}
				

		}
		/**
		 * Item payload; the backup UUID is the object UUID with "BKUP_" in front.
		 */
		private class BCMigrationData
		{
			private final String uuid;
			public BCMigrationData(final String uuid) throws ApplicationException
			{	
				this.uuid = uuid;		
			}
			public String getUUID() 
			{
				return uuid;
			}
			public String getBackupUUID()
			{
				return "BKUP_" + uuid; //$NON-NLS-1$
			}
		}
	}
	/**
	 * Every StartNode notification is removed from the list. When a Deployment notification
	 * exists, the events of the last StartNode seen move to the last Deployment seen, renamed
	 * "Deployment"; without one, those events are dropped with their notification.
	 */
	static private void migrateStartNodeCategoryToDeploymentCategory(List<NotificationDO> notifs)
	{
		NotificationDO deploymentNotif = null;
		NotificationDO startNodeNotif = null;
		if (notifs != null)
		{
			Iterator<NotificationDO> iter = notifs.iterator();
			while (iter.hasNext())
			{
				NotificationDO notif = iter.next();
				if ("Deployment".equals(notif.getType()))
				{
					deploymentNotif = notif;
				}
				if ("StartNode".equals(notif.getType()))
				{
					startNodeNotif = notif;
					iter.remove();
				}
			}
			if (deploymentNotif != null &&
					startNodeNotif != null)
			{
				// Move the start node events into the deployment notification
				if (startNodeNotif.getEvents() != null)
				{	
					for (NotificationEventDO notifEvent : startNodeNotif.getEvents())
					{
						notifEvent.setNotificationName("Deployment");
						deploymentNotif.addEvent(notifEvent);
					}
				}
			}
		}
	}
	/**
	 * Ordinals 0 to 3 are the phase numbers the cleanup handler returns to run, one state per
	 * submitRunnables call.
	 */
	enum CleanupState
	{
		DELETE_CI_OBJECTS,
		DELETE_LEAF_FOLDERS,
		CLEANUP_APPLICATION_FOLDERS,
		LOG_REMAINING_FOLDERS
	}
	/**
	 * Deletes the contents of the folder given with DELETERESOURCES in stages: objects, then empty
	 * folders, then empty capability category folders, and finally reports folders still holding
	 * objects. A stage repeats while its last pass deleted something.
	 */
	private class MigrationCleanupHandler extends BaseMigrationHandler
	{
		private final Set<String> foldersAlreadyLogged = new HashSet<String>();
		/**
		 * migrate sets it after each deletion; getState reads it to repeat a stage and each stage
		 * clears it when it starts.
		 */
		private final AtomicBoolean deletedAnything = new AtomicBoolean(false);
		/**
		 * Identifiers and paths already queued for deletion, so repeated passes do not queue them
		 * again and paths deleted earlier are not reported as missing.
		 */
		private final Set<String> attemptedDeleteItems = new HashSet<String>();
	

		/** Don't report the same missing folder multiple times **/
		private final Set<String> loggedMissing = new HashSet<>();
		
		/**
		 * Container folder for the Application Actions folder under the Application
		 * Object
		 */
		private final String APPACTIONS_FOLDERNAME = "ApplicationActions";		
		/**
		 * Capability name
		 */
		private final String CLASSIDENTIFIER = "emacore";
			
		private String oldResourceRoot = null;

		private MigrationCleanupHandler() {
			super();
		}

		@Override
		public String getFinishResource() {
			return "Utilities.Migration.deleteDone.fmt.txt";
		}

		@Override
		public Arguments getTriggerArgument() {
			return Arguments.DELETERESOURCES;
		}

		
		/**
		 * Toggles the handler like the default, and also keeps a non-empty argument as the folder
		 * to clean.
		 */
		@Override
		public void handleArgument(String argument) {
			super.handleArgument(argument);
			if (null != argument && !argument.isEmpty()) {
				oldResourceRoot = argument;
			} else {
				oldResourceRoot = null;
			}
		}

		@Override
		public boolean needsAppServerConnection() {
			return false;
		}

		/**
		 * One root folder, or an empty list when none was given.
		 */
		private List<String> getFolders() {
			return null != oldResourceRoot ? Arrays.asList(new String[] {oldResourceRoot}) : new ArrayList<>();
		}

		/**
		 * Phase 2 equals CLEANUP_APPLICATION_FOLDERS.ordinal(), so only the PHASE2 option toggles
		 * this handler.
		 */
		@Override
		public boolean isPhase(int phase) {
			return CleanupState.CLEANUP_APPLICATION_FOLDERS.ordinal()==phase;
		}

		/**
		 * Example: phase 0 gives DELETE_CI_OBJECTS, which returns 1; if that pass deleted
		 * anything, phase 1 repeats it, otherwise phase 1 moves to DELETE_LEAF_FOLDERS. Phase 3
		 * with nothing deleted gives LOG_REMAINING_FOLDERS.
		 */
		private CleanupState getState(int phase) {
			
			/**
			 * A state is repeated in the next phase
			 *  if it deleted anything.
			 */
			if (0 == phase || (1 == phase && deletedAnything.get())) {
				return CleanupState.DELETE_CI_OBJECTS;
			} 
			else if(1 == phase || (2 == phase && deletedAnything.get())) {
				return CleanupState.DELETE_LEAF_FOLDERS;
			}
			else if(2 == phase || (3 == phase && deletedAnything.get())) {
				return CleanupState.CLEANUP_APPLICATION_FOLDERS;
			}
			return CleanupState.LOG_REMAINING_FOLDERS;
		}

		private void logMissingFolder(String folderName) {

			if (!loggedMissing.contains(folderName)) {
				getLogger().logError(getResource("Utilities.Migration.deleteFolderNotFound.fmt.txt", folderName));
				loggedMissing.add(folderName);
			}
		}

		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) 
				throws RemoteException, ApplicationException {

			LinkedList<String> folders = new LinkedList<>();

			if (0 == phase) {
				getLogger().logMessage(getResource("Utiliites.Migration.deleteStart.txt"));
			}
			// Every call starts again from the root, so each pass walks the whole tree as it is
			// now.
			folders.addAll(getFolders());

			try {

				CleanupState state = getState(phase);
				switch (state) {


					case DELETE_CI_OBJECTS: {

						// Cleared before queuing, so after handleResults it shows whether this
						// pass deleted anything.
						deletedAnything.set(false);
						while (!folders.isEmpty()) {
							String unsanitizedPath = folders.poll();
							String currentFolder = sanitizePath(unsanitizedPath);

							FolderInterface fi = OmrUtil.getFolder(currentFolder, false);
							if (null == fi) {
								logMissingFolder(currentFolder);
								continue;
							}

							logFolder(currentFolder);
							// Refreshed so children deleted in an earlier pass no longer appear.
							fi.refresh();

							List<? extends PublicObjectInterface> children = nonNullList(fi.getChildren());
							/*
							 * TreeSet orders for us, since the OMR returns children in no defined order.
							 */
							TreeSet<String> orderedChildren = new TreeSet<>();
							for (PublicObjectInterface poi : children) {

								if (poi instanceof FolderInterface) {
									orderedChildren.add(((FolderInterface) poi).getPath());
									continue;
								}

								TypeDescriptorInterface td = poi.getTypeDescriptor();
								String identifier = poi.getIdentifier();
								
								if (attemptedDeleteItems.contains(identifier)) {
									continue;
								}
								attemptedDeleteItems.add(identifier);
								
								// Display path for the item, with backslashes; toAbsolutePath
								// turns them back into slashes.
								FolderDO folder = new FolderDO(currentFolder.replaceAll("/", "\\\\"));
								// The type is null when the child has no type descriptor.
								DeleteIdentifier o = new DeleteIdentifier(null == td ? null : td.getMetadataType(), identifier);
								
								// With a super user the deletion runs with its rights; its item
								// still goes to executionResults.
								if(null != superUserExecutor){
									MigrationCleanupRunnable r = new MigrationCleanupRunnable(folder,poi.getName(),o,this);
									superUserExecutor.execute(r);
								}
								else{
									MigrationRunnable r = new MigrationRunnable(folder,poi.getName(),o,this);
									executor.execute(r);
								}
							}
							// Sorted subfolders go in front of the remaining queue, so the walk is
							// depth-first: with /R/b and /R/a under /R, /R/a and its subfolders
							// come before /R/b.
							folders.addAll(0, orderedChildren);
						}
						return CleanupState.DELETE_LEAF_FOLDERS.ordinal();
					}

					// Deletes folders that are empty now and walks into those that are not; a
					// folder emptied in this pass is deleted when the state repeats.
					case DELETE_LEAF_FOLDERS: {
						if (!deletedAnything.get()) {
							Utilities.logMessage(getResource("Utilities.Migration.deleteFolderStart.txt"));
						}
						deletedAnything.set(false);

						while (!folders.isEmpty()) {

							String currentFolder = sanitizePath(folders.poll());
							logFolder(currentFolder);

							FolderInterface fi = OmrUtil.getFolder(currentFolder, false);
							
							if (null == fi) {
								if (!attemptedDeleteItems.contains(currentFolder)) {
									logMissingFolder(currentFolder);
								}
								continue;
							}

							fi.refresh();
							List<? extends PublicObjectInterface> children = nonNullList(fi.getChildren());

							if (children.isEmpty()) {

								String identifier = fi.getIdentifier();
								if(attemptedDeleteItems.contains(currentFolder)) { continue; }
								attemptedDeleteItems.add(currentFolder);
				
								// Before a super-user deletion, the user gets metadata rights on
								// the folder and its parent; the current context's user name is
								// used when one is available.
								if (null != superUserExecutor) {
									String userid = null;
									if(null != superUserContextManager) {
										if (isDebug()) {
											getLogger().logMessage("   DEBUG: Use superUser on thread [" + Thread.currentThread().getName() + "]");
										}
										ExecutionContext context = superUserContextManager.getExecutionContext(true, getLogger());
										if(null!= context) {
											UserContextInterface ucit = context.getDirectUserContext();
											if(null != ucit) {
												userid = ucit.getName();
											}
										}
									}
									if( null == userid) {					    	
										userid = getUserId();
									}	
									AddFolderPermissionsRunnable perm = new AddFolderPermissionsRunnable(userid, fi.getIdentifier());
									superUserExecutor.execute(perm);
									perm.awaitRelease();
								}
								
								FolderDO folder = new FolderDO(currentFolder.replaceAll("/", "\\\\"));
								DeleteIdentifier o = new DeleteIdentifier(fi.getTypeDescriptor().getMetadataType(), identifier);
								if(null != superUserExecutor){
									MigrationCleanupRunnable r = new MigrationCleanupRunnable(folder,"",o,this);
									superUserExecutor.execute(r);
								}
								else{
									MigrationRunnable r = new MigrationRunnable(folder,"",o,this);
									executor.execute(r);
								}

							} else {
								/*
								 * TreeSet orders for us, since the OMR returns children in no defined order.
								 */
								TreeSet<String> orderedChildren = new TreeSet<>();
								for (PublicObjectInterface poi : children) {
									if (poi instanceof FolderInterface) {
										orderedChildren.add(((FolderInterface) poi).getPath());
									}
								}
								folders.addAll(0, orderedChildren);
							}
						}
						return CleanupState.CLEANUP_APPLICATION_FOLDERS.ordinal();
					}
					
					// Walks the ApplicationActions trees of the software components whose
					// ClassIdentifier is "emacore" and deletes empty category folders, the top
					// ApplicationActions folder included when it is empty.
					case CLEANUP_APPLICATION_FOLDERS:{
						/*
						 * Clean up folders in the Application Object under the
						 * Application Objects default container.
						 */
						if (!deletedAnything.get()) {
							Utilities.logMessage(getResource("Utilities.Migration.deleteEmptyCapabilityFolderStart.txt"));
						}
						deletedAnything.set(false);
						
						List<Application> apps = new OmrSearch("SoftwareComponent").equals("ClassIdentifier", CLASSIDENTIFIER).execute();
						for (Application app : nonNullList(apps)) {
							List<MetadataInterface> stii = nonNullList(app.getSoftwareTrees());
							for (MetadataInterface fi : stii) {
								if (APPACTIONS_FOLDERNAME.equals(fi.getName()) && fi instanceof Folder) {
									/*
									 * Walk the category folders depth first and delete the empty ones.
									 */

									LinkedList<FolderInterface> categories = new LinkedList<>();
									categories.add((FolderInterface) fi);
									while (!categories.isEmpty()) {

										FolderInterface currentFolder = categories.poll();
										// The category path is the key recorded in
										// attemptedDeleteItems, so each folder is queued at most
										// once.
										String folderName = getCategoryPath(APPACTIONS_FOLDERNAME, currentFolder);

										currentFolder.refresh();
										List<? extends PublicObjectInterface> children = nonNullList(currentFolder.getChildren());

										if (children.isEmpty()) {

											String identifier = currentFolder.getIdentifier();
											if(attemptedDeleteItems.contains(folderName)) { continue; }
											attemptedDeleteItems.add(folderName);
											if (null != superUserExecutor) {
												String userid = null;
												if(null != superUserContextManager) {
													if (isDebug()) {
														getLogger().logMessage("   DEBUG: Use superUser on thread [" + Thread.currentThread().getName() + "]");
													}
													ExecutionContext context = superUserContextManager.getExecutionContext(true, getLogger());
													if(null!= context) {
														UserContextInterface ucit = context.getDirectUserContext();
														if(null != ucit) {
															userid = ucit.getName();
														}
													}
												}
												if( null == userid) {					    	
													userid = getUserId();
												}	
												AddFolderPermissionsRunnable perm = new AddFolderPermissionsRunnable(userid, currentFolder.getIdentifier());
												superUserExecutor.execute(perm);
												perm.awaitRelease();
											}
											FolderDO folder = new FolderDO(folderName.replaceAll("/", "\\\\"));
											String metadataType = null == currentFolder.getTypeDescriptor() ? null : currentFolder.getTypeDescriptor().getMetadataType();
											DeleteIdentifier o = new DeleteIdentifier(metadataType, identifier);
											if(null != superUserExecutor){
												MigrationCleanupRunnable r = new MigrationCleanupRunnable(folder,"",o,this);
												superUserExecutor.execute(r);
											}
											else{
												MigrationRunnable r = new MigrationRunnable(folder,"",o,this);
												executor.execute(r);
											}
										} else {

											/*
											 * TreeMap orders the child folders by category path, since the OMR returns
											 * children in no defined order.
											 */
											TreeMap<String, FolderInterface> orderedChildren = new TreeMap<>();
											for (PublicObjectInterface poi : children) {
												if (poi instanceof FolderInterface) {
													FolderInterface cfi = (FolderInterface) poi;
													orderedChildren.put(getCategoryPath(APPACTIONS_FOLDERNAME, cfi), cfi);
												}
											}
											// Subfolders sorted by category path go in front of
											// the queue, again giving a depth-first walk.
											categories.addAll(0, orderedChildren.values());
										}
									}

								}
							}
						}
						
						return CleanupState.LOG_REMAINING_FOLDERS.ordinal();
					}
					// Deletes nothing; walks what is left and reports folders that hold objects
					// but no subfolders, counting each as previous.
					case LOG_REMAINING_FOLDERS: {
						/*
						 * Here we are interested in informing the user about the folders left.
						 */
						while (!folders.isEmpty()) {

							String currentFolder = sanitizePath(folders.poll());
							logFolder(currentFolder);

							FolderInterface fi = OmrUtil.getFolder(currentFolder, false);
							
							if (null == fi) {
								if (!attemptedDeleteItems.contains(currentFolder)) {
									logMissingFolder(currentFolder);
								}
								continue;
							}

							fi.refresh();
							List<? extends PublicObjectInterface> children = nonNullList(fi.getChildren());

							// One flag says there are children of any kind, the other that there
							// are subfolders. Subfolders are walked further down.
							boolean hasFolderChildren = false;
							boolean hasAnyChildren = false;
							// TreeSet orders for us, since the OMR returns children in no defined order.
							TreeSet<String> orderedChildren = new TreeSet<>();
							for (PublicObjectInterface poi : children) {
								hasAnyChildren = true;
								if (poi instanceof FolderInterface) {
									orderedChildren.add(((FolderInterface) poi).getPath());
									hasFolderChildren = true;
								}
							}
							folders.addAll(0, orderedChildren);

							// A folder that holds objects but no subfolders is reported as skipped.
							if (!hasFolderChildren && hasAnyChildren) {
								// A folder with subfolders is not reported itself; its subfolders
								// are checked instead.
								getLogger().logMessage(getResource("Utilities.Migration.deletFolderSkipped.fmt.txt", currentFolder));
								s.handleStatus(Status.ALREADY_MIGRATED);
							}
						}
						break;
					}
				}

			} catch (Exception e) {
				throw new ApplicationException(e.getMessage(), e);
			}
			/* 
			 * The last state ends the cleanup; there is no further phase.
			 */
			return -1;
		}

		/**
		 * Builds the path of a category folder from its parent folders, starting with
		 * the given application name.
		 */
		private String getCategoryPath(String application, FolderInterface fi) throws RemoteException, ServiceException {
			// Joins the application name with every ancestor name from the top down, e.g.
			// "ApplicationActions/<top>/.../<folder>".
			if (null == fi) {
				return application;
			}
			return getCategoryPath(application, fi.getParent()) + "/" + fi.getName();
		}

		/**
		 * Finds the object by type and ID and deletes the first match unless in test mode. A
		 * missing target marks FAILED without setting the flag; other failures are wrapped and
		 * recorded as uncaught.
		 */
		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {

			try {
		    		DeleteIdentifier o = (DeleteIdentifier) item.getObject();
		    		context.connect();
		    		Connection c =  context.getConnection();
		    		if(null == c.getUserContext()) {
		    			// Gives the connection a user context when it has none before searching.
		    			c.newUser();
		    		}
			        	OmrSearch search = new OmrSearch(o.getType());
			        	List<MetadataInterface> items = search.equals("Id", o.getIdentifier()).execute();


			        	if(items.isEmpty()) {
			        		getLogger().logError(getResource("Utilities.Migration.deleteTargetNotFound.fmt.txt", item.getFullObjectName(), o.getIdentifier()));
			        		item.setStatus(Status.FAILED);
			        		return;
			        	}

				if (!_test) {
					OmrUtil.delete(items.get(0));
				}
				
			} catch (Exception e) {
				throw new ApplicationException(e);
			}

			/* getState uses this flag to choose the next state */
			item.setStatus(Status.OK);
			// Also set in test mode, so a test run can repeat a stage even though nothing was
			// deleted.
			deletedAnything.set(true);
		}

		private void logFolder(String folder) {

			if (null != folder && !foldersAlreadyLogged.contains(folder)) {
				foldersAlreadyLogged.add(folder);
				getLogger().logMessage(getResource("Utilities.Migration.deleteFolderProcessingChildren.fmt.txt", folder));
			}
		}
		/**
		 * Metadata type and identifier of one object to delete; the type may be null.
		 */
		private class DeleteIdentifier {
			private final String type;
			private final String identifier;

			public DeleteIdentifier(String type, String identifier) {
				this.type = type;
				this.identifier = identifier;
			}

			public String getType() {
				return type;
			}

			public String getIdentifier() {
				return identifier;
			}
		}
}



	/**
	 * Migrates response definitions by loading and saving each one, keeping its
	 * previous ID as the old ID.
	 */
	private class ResponseDefinitionHandler extends BaseMigrationHandler {

		private ResponseDefinitionHandler() {
			super();
		}

		@Override
		public String getFinishResource() {
			return "Utilities.Migration.migrateResponsesOK.fmt.txt";
		}

		
		@Override
		public Arguments getTriggerArgument() {
			return Arguments.RESPONSEDEFS;
		}

		/**
		 * System-wide; responses without a folder are reported under getResponseMigrationFolder.
		 * In test mode a map from each response ID to itself is kept in _testObjectStorage.
		 */
		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {

			getLogger().logMessage(getResource("Utilities.Migration.migrateResponses.txt"));
			FolderDO destinationFolder = getResponseMigrationFolder();

			List<ResponseListItemDO> existingResponses = null;
			List<ResponseListItemDO> responses = null;

			try {

				if (null == responses) {
					responses = new ArrayList<ResponseListItemDO>();
				}

				existingResponses = _maConfig.getResponseList(_sid, false);
				if (null == existingResponses) {
					existingResponses = new ArrayList<>();
				}

			} catch (Exception e) {
				getLogger().logError(getResource("Utilities.Migration.retrieveListException.txt"));
				getLogger().logException(e);
				throw new ApplicationException(e);
			}

			getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", existingResponses.size()));

			// The map is created and stored before the loop so it holds every listed response even
			// if queuing fails partway.
			Map<String, String> testResponseMap = null;
			if (_test) {
				testResponseMap = new TreeMap<>();
				_testObjectStorage.put(TestObject.RESPONSEMAP, testResponseMap);
			}

			for (ResponseListItemDO response : existingResponses) {
				if (_test) {
					testResponseMap.put(response.getID(), response.getID());
				}
				
				FolderDO fdo = null == response.getFolder() ? destinationFolder : response.getFolder();
				MigrationRunnable r = new MigrationRunnable(fdo, response.getName(), response, this);
				executor.execute(r);
			}
			return -1;
		}	

		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
			getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));
			
			MAConfigInterface maConfig = context.getConfigMgr();
			OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator() {
				
				@Override
				public void initialize() throws ApplicationException, RemoteException { }
				
				@Override
				public LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException {

					ResponseListItemDO rlido = maConfig.loadResponse(context.getSID(), id, false);
					
					// Channel codes are only checked and logged; an empty code does not stop the
					// save.
					checkChannelCode(rlido);
					
					rlido.setOldID(rlido.getID());  // Keep the current ID as the old ID before saving
					return rlido;
				}
				
				@Override
				public void saveObject(LockableDO lockableDO) throws ApplicationException, RemoteException {
					ResponseListItemDO rlido = (ResponseListItemDO) lockableDO;
					maConfig.saveResponse(context.getSID(), rlido);
					if (isDebug()) {
						getLogger().logMessage("\tDEBUG: Mapping " + rlido.getOldID() + " to " + rlido.getID());
					}
					// Each saved response may change the surrogate keys, so they are fetched and
					// saved in the background.
					saveMigrationStatus(context, true);
				}
				
				@Override
				public void closeObject(String name, String id) throws ApplicationException, RemoteException {
					maConfig.releaseResponse(context.getSID(), id);
				}
			};
			
			migrateOpenSaveClose(migrator, context, item);
		}

		@Override
		public void toggleEnabled() {
			super.toggleEnabled();
		}

	}

	/**
	 * Raises the priority counter by 10 and assigns the new value to the handler.
	 */
	private <T extends BaseMigrationHandler> T setHandlerPriority(@NonNull T handler,@NonNull AtomicInteger priority) {
		// Raises the counter by 10 and assigns the new value: the first call gives 10, the second
		// 20. The ten system-wide handlers get 10 to 100 and the thirteen per-BC handlers 110 to
		// 230.
		priority.set(10+priority.get());
		handler.setPriority(priority.get());
		return handler;
	}

	/**
	 * Populates the _handlers list in the preferred -- and correct -- order.
	 */
	protected void populateDefaultMigrationHandlers() {
		// These handlers are added in order with the earliest one here creating the earliest one on the active list
		// of handlers. That way, migration proceeds in order.
		AtomicInteger priority = new AtomicInteger(0);
		// Unlocking first releases locks left by earlier runs before any handler loads objects.
		_systemWideHandlers.add(setHandlerPriority(new UnlockLockedObjects(), priority));
		_systemWideHandlers.add(setHandlerPriority(new EnvironmentHandler(), priority));
		_systemWideHandlers.add(setHandlerPriority(new CapabilityHandler(), priority));
		_systemWideHandlers.add(setHandlerPriority(new BusinessContextHandler(), priority));

		// These handlers aren't tied to a business context.
		_systemWideHandlers.add(setHandlerPriority(new ChannelDefinitionHandler(), priority));
		_systemWideHandlers.add(setHandlerPriority(new DefaultNodeDefinitionHandler(), priority));
		_systemWideHandlers.add(setHandlerPriority(new ResponseDefinitionHandler(), priority));
		_systemWideHandlers.add(setHandlerPriority(new InboundIdentifierHandler(), priority));
		_systemWideHandlers.add(setHandlerPriority(new CustomDetailTagHandler(), priority));
		_systemWideHandlers.add(setHandlerPriority(new MigrationCleanupHandler(), priority));

		// Per B&C
		_perBCHandlers.add(setHandlerPriority(new SeedListHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new CampaignGroupDefinitionHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new CustomNodeDefinitionHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new InboundProcessHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new ReplyDefinitionHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new CampaignDefinitionHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new CommunicationDefinitionHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new ExportDefinitionHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new CustomDetailGroupHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new TreatmentHandler(), priority));

		_perBCHandlers.add(setHandlerPriority(new CampaignHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new DiagramHandler(), priority));
		// Campaign groups are registered last and so get the highest priority.
		_perBCHandlers.add(setHandlerPriority(new CampaignGroupHandler(), priority)); // Last

		_handlers.addAll(_systemWideHandlers);
		_handlers.addAll(_perBCHandlers);

		// Verify that the handlers are in phases correctly.
		for (BaseMigrationHandler handler : _handlers) {
			boolean hasPhase = false;
			for (int i = 1; i <= 2; i++) {
				if (handler.isPhase(i)) {
					if (hasPhase) {
						throw new IllegalStateException(
								"Participation in multiple phases is not allowed.  Error on class: "
										+ handler.getClass().getSimpleName());
					} else {
						hasPhase = true;
					}
				}
			}
		}
	}

	@Override
	protected void parseArgs(String[] args) {
		// Null means help only, nothing to do or a failed check; no login or handler mapping
		// happens then.
		GetOpt optArgs = parseArgsImpl(args);
		if (optArgs == null) {
			// help only or nothing to do, so just return
			return;
		}
		// Logs in to check support; handlers are mapped only when that check passes.
		if (checkForMigrationSupport()) {
			mapArgumentsToHandlers(optArgs);
		}
	}

	/**
	 * Parses the command line for valid options.
	 * 
	 * @param args
	 *            The arguments passed on the command line at the start of the program.
	 * @return The parsed command-line arguments, or {@code null} if only help was requested or the migration should
	 *         not be run.
	 */
	private GetOpt parseArgsImpl(String[] args) {
		// Defines the driver options, applies them, switches to the file logger, validates
		// release, paths and role file, and returns null when nothing should run.
		GetOpt optArgs = new GetOpt(getResource("Utilities.Migration.description.txt"), true);
		optArgs.buildOption(Arguments.HELP).setHelp(getResource("Utilities.help.help.txt"));
		optArgs.buildOption(Arguments.MIGRATION).setHelp(getResource("Utilities.help.triggerarg.txt"));
		optArgs.buildOption(Arguments.BUILDCHECK).setHelp(getResource("Utilities.help.buildcheck.txt"));
		optArgs.buildOption(Arguments.USERID).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
				.setHelp(getResource("Utilities.help.userid.txt"));
		optArgs.buildOption(Arguments.PASSWORD).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).needsEncoding()
				.setHelp(getResource("Utilities.help.password.txt"));
		optArgs.buildOption(Arguments.SUPERUSERID).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
				.setHelp(getResource("Utilities.help.superuserid.txt"));
		optArgs.buildOption(Arguments.SUPERUSERPASSWORD).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).needsEncoding()
				.setHelp(getResource("Utilities.help.superuserpassword.txt"));
		optArgs.buildOption(Arguments.METASERVER).takesParameter(GetOpt.ParamOptional.OPTIONAL)
				.setHelp(getResource("Utilities.help.metaserver.txt"));
		optArgs.buildOption(Arguments.METAPORT).takesParameter(GetOpt.ParamOptional.OPTIONAL)
				.setHelp(getResource("Utilities.help.metaport.txt"));
		optArgs.buildOption(Arguments.METADOMAIN).takesParameter(GetOpt.ParamOptional.OPTIONAL)
				.setHelp(getResource("Utilities.help.metadomain.txt"));
		optArgs.buildOption(Arguments.LOGFILE).takesParameter(GetOpt.ParamOptional.OPTIONAL)
				.setHelp(getResource("Utilities.help.logfile.txt"));
		optArgs.buildOption(Arguments.ROLEFILE).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
		optArgs.buildOption(Arguments.THREADS).takesParameter(GetOpt.ParamOptional.OPTIONAL)
				.setHelp(getResource("Utilities.help.threads.fmt.txt", _numThreads));
		optArgs.buildOption(Arguments.OSCCOUNT).takesParameter(GetOpt.ParamOptional.OPTIONAL)
				.setHelp(getResource("Utilities.help.osccount.txt"));
		optArgs.buildOption(Arguments.TIMING).setHelp(getResource("Utilities.help.timing.txt"));
		optArgs.buildOption(Arguments.DEBUG).setHelp(getResource("Utilities.help.debug.txt"));
		optArgs.buildOption(Arguments.PHASE1).setHelp(getResource("Utilities.help.phase1.txt"));
		optArgs.buildOption(Arguments.PHASE2).setHelp(getResource("Utilities.help.phase2.txt"));
		optArgs.buildOption(Arguments.TEST);
		optArgs.buildOption(Arguments.FORCE);
		optArgs.buildOption(Arguments.PREVIOUSRELEASE).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
				.setHelp(getResource("Utilities.help.previousRelease.fmt.txt", _previousRelease));
		optArgs.buildOption(Arguments.BCLIST).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
				.setHelp(getResource("Utilities.help.bclist.txt"));
		optArgs.buildOption(Arguments.OLDPATHS).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
				.setHelp(getResource("Utilities.help.oldfilepathlist.txt"));
		optArgs.buildOption(Arguments.NEWPATHS).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
				.setHelp(getResource("Utilities.help.newfilepathlist.txt"));
		optArgs.buildOption(Arguments.DONTDOIT);
		optArgs.parseArgsExitOnFail(args);

		boolean passedPhase1 = false;
		boolean passedPhase2 = false;
		boolean passedForce = false;
		// Trigger options are not defined here; they remain extra arguments for
		// mapArgumentsToHandlers.
		while (optArgs.hasMoreOptions()) {
			GetOpt.Argument arg = optArgs.getNextOption();
			if (arg instanceof GetOpt.EnumArgument) {
				GetOpt.EnumArgument enumArg = (GetOpt.EnumArgument) arg;
				Arguments a = (Arguments) enumArg.getEnumeration();
				switch (a) {
				case HELP:
					optArgs.printHelp(null);
					_dontdoit = true;
					_helpOnly = true;
					break;
				case USERID:
					_userid = enumArg.getParameter();
					break;
				case PASSWORD:
					_password = enumArg.getParameter();
					break;
				case SUPERUSERID:
					_superUserId = enumArg.getParameter();
					break;
				case SUPERUSERPASSWORD:
					_superUserPassword = enumArg.getParameter();
					break;
				case DEBUG:
					// DEBUG toggles, so naming it twice turns debugging off again.
					_debug = !_debug;
					break;
				case METAPORT:
					_metaPort = enumArg.getParameter();
					break;
				case METASERVER:
					_metaServer = enumArg.getParameter();
					break;
				case METADOMAIN:
					_metaDomain = enumArg.getParameter();
					break;
				case LOGFILE:
					_logFileName = enumArg.getParameter();
					break;
				case ROLEFILE:
					_roleFile = enumArg.getParameter();
					break;
				case TEST:
					_test = true;
					break;
				case FORCE:
					passedForce = !passedForce;
					break;
				case THREADS:
					_numThreads = Integer.parseInt(enumArg.getParameter());
					break;
				case PREVIOUSRELEASE:
					_previousRelease = enumArg.getParameter();
					break;
				case OSCCOUNT:
					// Examples: "abc" or "0" give Integer.MAX_VALUE with a logged note; "5" gives
					// 5.
					try {
						_oscLimit = Integer.parseInt(enumArg.getParameter());
					} catch (NumberFormatException e) {
						_oscLimit = Integer.MAX_VALUE;
						getLogger().logException(e);
						getLogger().logMessage(
								getResource("Utilities.Migration.OscLimitValue.fmt.txt", _oscLimit));
					}
					if (_oscLimit <= 0) {
						_oscLimit = Integer.MAX_VALUE;
						getLogger().logMessage(
								getResource("Utilities.Migration.OscLimitValue.fmt.txt", _oscLimit));
					}
					break;
				case BCLIST:
					// Splits on runs of commas and trims each name: "Sales,,  Marketing " gives
					// "Sales" and "Marketing". A leading comma yields an empty first name.
					final Pattern splitter = Pattern.compile(",+");
					String bcList = enumArg.getParameter();
					if (null == bcList) {
						_bcArray = new String[] { " " };
					} else {
						_bcArray = splitter.split(bcList);
						for (int bcIx = 0; bcIx < _bcArray.length; ++bcIx) {
							_bcArray[bcIx] = _bcArray[bcIx].trim();
						}
					}
					if (null != _bcArray) {
						for (String bcName : _bcArray) {
							getLogger().logMessage(
									getResource("Utilities.Migration.BCListValue.fmt.txt", bcName));
						}
					}
					break;
				// Prints the build version and exits with 0, or prints the invalid message and
				// exits with 1 when no version is found.
				case BUILDCHECK:
					String buildValue = null;

					try {
						buildValue = VersionHelper.getSASImplementationVersion(getClass());
					} catch (IOException e) {
						getLogger().logException(e);
					}

					if (null == buildValue) {
						getLogger().logMessage(getResource("Utilities.Migration.buildCheck.invalid.txt"));
						System.out.println(getResource("Utilities.Migration.buildCheck.invalid.txt"));
						System.exit(1);
					}
					System.out.println(getResource("Utilities.Migration.buildCheck.fmt.txt", buildValue));
					System.exit(0);
					break;
				case PHASE1:
					passedPhase1 = !passedPhase1;
					break;
				case PHASE2:
					passedPhase2 = !passedPhase2;
					// PHASE2 disables the final unlock; toggling it again enables it.
					needsPostUnlock = !passedPhase2;
					break;
				case DONTDOIT:
					_dontdoit = true;
					break;
				case TIMING:
					_debugTiming = !_debugTiming;
					break;
				case OLDPATHS:
					_oldFilePathList = enumArg.getParameter();
					break;
				case NEWPATHS:
					_newFilePathList = enumArg.getParameter();
					break;
				case DELETERESOURCES:
					// flags for post-processing (unlock) to NOT delete resources.
					needsPostUnlock = false;
					break;
				default:
					// Do nothing
				}
			}
		}

		// Directed logging started here. Prior information is stored in _logBuffer and will be written to the _logger
		// as part of the below command
		_logger.set(new UtilityLog(_logFileName));

		// Writes the messages buffered before the file logger existed into the new log, then
		// clears the buffer.
		if (_logBuffer.get().length() > 0) {
			getLogger().logMessage("\n" + _logBuffer.get());
			_logBuffer.get().setLength(0);
		}

		// PHASE1 and PHASE2 together stop the run.
		if (countTrue(passedPhase1, passedPhase2) > 1) {
			getLogger().logError(getResource("Utilities.Migration.onePhaseAtATime.txt"));
			_dontdoit = true;
		}

		// TODO: Break this out into its own method with a test
		if (null == _previousRelease) {
			getLogger().logError(getResource("Utilities.Migration.previousRelease.missing.txt"));
			_dontdoit = true;
		} else if (!isPreviousValid()) {
			// A previous release equal to the current one gets its own message, e.g. "6.6"; any
			// other unsupported value such as "6.2" gets the invalid message.
			if (_previousRelease.trim().equals(_currentRelease)) {
				getLogger().logError(getResource("Utilities.Migration.previousRelease.current.fmt.txt", _previousRelease));
				_dontdoit = true;
			} else {
				getLogger().logError(getResource("Utilities.Migration.previousRelease.invalid.fmt.txt", _previousRelease));
				_dontdoit = true;
			}
		}

		// Don't allow backslashes; use forward slashes only
		if (_oldFilePathList.contains("\\")) {
			String msg = getResource("Utilities.Migration.oldFilePathListContainsBackslash.txt");
			getLogger().logError(msg);
			System.out.println(msg);
			_dontdoit = true;
		}
		if (_newFilePathList.contains("\\")) {
			String msg = getResource("Utilities.Migration.newFilePathListContainsBackslash.txt");
			getLogger().logError(msg);
			System.out.println(msg);
			_dontdoit = true;
		}

		// now the logger has started, lets check that the old and new file mappings are valid!
		List<String> invalidFilePaths = AnnoUtils.getInvalidFilePaths(_oldFilePathList, _newFilePathList);
		// null means the two lists have different lengths; a non-empty list names each old path
		// that was not found, and every message also goes to standard output.
		if (invalidFilePaths == null) {
			// The special return value (null) means that the number of file paths was mismatched
			String msg = getResource("Utilities.Migration.fileMappingDoesNotMatch.txt");
			getLogger().logError(msg);
			System.out.println(msg);
			_dontdoit = true;
		} else if (!invalidFilePaths.isEmpty()) {
			for (String filePath : invalidFilePaths) {
				String msg = getResource("Utilities.Migration.filepathInFileMappingNotFound.fmt.txt", filePath);
				getLogger().logError(msg);
				System.out.println(msg);
				_dontdoit = true;
			}
		}

		if (null != _roleFile) {
			File f = new File(_roleFile);
			// A missing role file or a parse error stops the run; parsed roles are added to the
			// static list.
			if (f.exists()) {
				try {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					// Do not resolve external entities from the role file
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					SAXParser parser = factory.newSAXParser();
					CapabilityXMLHandler capabilityXML = new CapabilityXMLHandler();
					parser.parse(f, capabilityXML);
					importedRoleSettings.addAll(nonNullList(capabilityXML.getRoles()));
				} catch (Exception e) {
					getLogger().logException(e);
					_dontdoit = true;
				}
			} else {
				getLogger().logError(getResource("Utilities.Migration.capabilitiesMissingRolesFile.fmt.txt", _roleFile));
				_dontdoit = true;
			}
		}

		// Returning null tells parseArgs to skip the support check and handler mapping.
		if (_dontdoit || _helpOnly) {
			return null;
		}
		return optArgs;
	}

	/**
	 * Checks that migration is supported: the user can log on, is a member of the "Customer Intelligence: Usage" role
	 * or group, and a valid license is present.
	 * 
	 * @return {@code true} if the migration can proceed; {@code false} otherwise
	 */
	private boolean checkForMigrationSupport() {
		try {
			// This login also installs the service bootstrap that initializeServices reads later.
			ExecutionContext executionContext = loginAndGetExecutionContext(_userid, _password, _metaDomain);
			CIJavaSession ciJavaSession = executionContext.getCIJavaSession();
			MAConfigInterface maConfigInterface = (MAConfigInterface) ciJavaSession.getRemoteInterface(MAConfigInterface.class);
			if (maConfigInterface == null) {
				System.out.println(getResource("Utilities.Migration.no.migration.support.txt"));
				getLogger().logMessage(getResource("Utilities.Migration.no.migration.support.txt"));
				_dontdoit = true;
				return false;
			}
			boolean isCIUser;
			UserContextInterface uci = executionContext.getDirectUserContext();
			// The user must have the usage role or be in the group of that name.
			isCIUser = uci.isInRole("Customer Intelligence: Usage") || uci.isInGroup("Customer Intelligence: Usage");
			if (!isCIUser) {
				System.out.println(getResource("Utilities.Migration.user.missing.group.or.role.fmt.txt", _userid));
				getLogger().logMessage(
						getResource("Utilities.Migration.user.missing.group.or.role.fmt.txt", _userid));
				_dontdoit = true;
				return false;
			}
			// setInitCheck returning false is treated as a missing license.
			boolean validLicense = maConfigInterface.setInitCheck(executionContext.getSID());
			if (!validLicense) {
				System.out.println(getResource("Utilities.Migration.no.license.txt"));
				getLogger().logMessage(getResource("Utilities.Migration.no.license.txt"));
				_dontdoit = true;
				return false;
			}
			return true;
		} catch (BadCredentialsException bce) {
			getLogger().logMessage(getResource("Utilities.Migration.login.failed.fmt.txt", _userid));
			System.out.println(getResource("Utilities.Migration.login.failed.fmt.txt", _userid));
		} catch (Exception e) {
			getLogger().logError(_helper.getResource("Utilities.exception.txt" ));
			getLogger().logException(e);
		}
		// Every failure path, including bad credentials, stops the run.
		_dontdoit = true;
		return false;
	}

	private void mapArgumentsToHandlers(GetOpt optArgs) {
		/*
		 * Separate option set for the handler trigger arguments.
		 */
		GetOpt triggerArgs = new GetOpt(optArgs, false); 
		/*
		 * Built-in handlers keyed by their trigger argument. We use a TreeMap
		 * so that resulting arguments order deterministically.
		 */ 
		Map<Arguments, BaseMigrationHandler> defaultHandlerMap = new TreeMap<Arguments, BaseMigrationHandler>();
		// The map keyed by enum lets each parsed trigger option find its built-in handler.
		for (BaseMigrationHandler handler : _handlers) {
			triggerArgs.buildOption(handler.getTriggerArgument()).takesParameter(GetOpt.ParamOptional.OPTIONAL);
			defaultHandlerMap.put(handler.getTriggerArgument(), handler);
		}
		/*
		 * done registering the built-in handlers.. bail if we're only here to show help anyway.
		 * don't need to add the external handlers as we won't be doing any work.
		 */
		if (this._helpOnly) {
			return;
		}
		try {
			/*
			 * The services are initialized before processing arguments so that the available external
			 * migration options are known.
			 * 
			 * We initialize first the executor and execution context manager, then the services.
			 */
			this.executorService = buildUtilityExecutor();
			this.contextManager = buildExecutionContextManager();
			
			getLogger().logMessage(_helper.getResource("Utilities.Connection.inprogress.txt"));
			// Also fills missing super-user credentials from the bootstrap, so the super-user
			// builders below can see them.
			initializeServices(this._userid, this._password, this._metaDomain);
			
			/*
			 * super user executor and context, only built when super user credentials are set.
			 */
			this.superUserExecutor = buildSuperUserExecutor();
			this.superUserContextManager = buildSuperUserContextManager();
			
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		/*
		 * External migration methods map to no-args java options.
		 */
		List<MigrationMethod> methods = nonNullList(migrationService.getMigrationMethods());
		/*
		 * the external methods are added as options after the built-in ones, then the extra arguments are parsed again.
		 */
		ArrayList<ExternalMigrationHandler> externalHandlers = new ArrayList<ExternalMigrationHandler>(methods.size());
		// Each external option is numbered by its index in externalHandlers, so getOptionNum maps
		// a parsed option back to its handler.
		for (MigrationMethod m : methods) { 
			String help = m.getDescription();
			GetOpt.OptionBuilder b = triggerArgs.buildOption(externalHandlers.size(), m.getArgumentIdentifier());
			// Help text is set only when the description has non-space characters; null counts as
			// blank.
			if (!isStringAllBlank(help)) {
				b.setHelp(help);
			}
			ExternalMigrationHandler handler = new ExternalMigrationHandler(m);
			externalHandlers.add(handler);
			this._handlers.add(handler);
			// Other method types are kept in _handlers only, so the constructor never runs them.
			switch (m.getType()) {
			case SYSTEM:
				this._systemWideHandlers.add(handler);		
				break;
			case PER_BUSINESS_CONTEXT:
				this._perBCHandlers.add(handler);
				break;
			default:
				break;
			}
		}
		/*
		 * Toggle the handlers named in the extra arguments.
		 */
		triggerArgs.parseArgsExitOnFail(optArgs.getExtraArgs().toArray(new String[optArgs.getExtraArgs().size()]));
		for (; triggerArgs.hasMoreOptions();) {
			GetOpt.Argument arg = triggerArgs.getNextOption();
			BaseMigrationHandler handler;
			if (arg instanceof GetOpt.EnumArgument) {
				GetOpt.EnumArgument enumArg = (GetOpt.EnumArgument) arg;
				Arguments a = (Arguments) enumArg.getEnumeration();
				handler = defaultHandlerMap.get(a);
				// Each parsed trigger toggles its handler, so naming one twice disables it again.
				handler.toggleEnabled();
			} else {
				handler = externalHandlers.get(arg.getOptionNum());
				handler.toggleEnabled();
			}
		}

		// Phase and force flags are read again from the main options so the handler toggles below
		// follow the final values.
		boolean passedPhase1 = false;
		boolean passedPhase2 = false;
		boolean passedForce = false;	
		for (Iterator<GetOpt.Argument> argumentIterator = optArgs.iterator(); argumentIterator.hasNext();) {
			GetOpt.Argument arg = argumentIterator.next();
			if (arg instanceof GetOpt.EnumArgument) {
				GetOpt.EnumArgument enumArg = (GetOpt.EnumArgument) arg;
				Arguments a = (Arguments) enumArg.getEnumeration();	
				switch (a) {
				case FORCE:
					passedForce = !passedForce;
					break;
				case PHASE1:
					passedPhase1 = !passedPhase1;
					break;
				case PHASE2:
					passedPhase2 = !passedPhase2;
					this.needsPostUnlock = !passedPhase2;
					break;
				default:
					break;
				}// end enum switch
			}// end if enum
		} // end for loop

		// Every phase-1 handler is toggled: PHASE1 alone enables them all, while PHASE1 together
		// with a named phase-1 handler disables that handler.
		if (passedPhase1) {
			for (BaseMigrationHandler handler : _handlers) {
				if (handler.isPhase(1)) {
					handler.toggleEnabled();				
				}
			}
		}
		if (passedPhase2) {
			for (BaseMigrationHandler handler : _handlers) {
				if (handler.isPhase(2)) {
					handler.toggleEnabled();				
				}
			}
		}
		// Only phase-1 handlers are forced, so the phase-2 cleanup handler is never forced by
		// FORCE.
		if (passedForce) {
			for (BaseMigrationHandler handler : _handlers) {
				if (handler.isPhase(1)) {
					handler.toggleForce();			
				}
			}
		}
		for (BaseMigrationHandler h : _handlers) {
			if (h.isEnabled()) {
				if (isDebug()) {
					getLogger().logMessage("DEBUG Enabled: " + h.getTriggerArgumentString());
				}
			}
		}
		/*
		 * phase 2 runs single threaded.
		 */
		if (passedPhase2) {
			this._numThreads = 1;
		}
		/*
		 * without an app server connection there is no post unlock.
		 */
		if (!this._needsAppServerConnection) {
			needsPostUnlock = false;
		}

		if (this.isDebug()) {
			getLogger().logMessage("DEBUG: needsAppServerConnection is " + _needsAppServerConnection);
			getLogger().logMessage("DEBUG: needsPostUnlock is " + needsPostUnlock);
			getLogger().logMessage("DEBUG: dontdoit is " + _dontdoit);

		}
	}
	
	/**
	 * Uses the service factory bootstrap to log in and returns a connected execution context
	 * bootstrapped for the current thread.
	 * 
	 * @param userID
	 * @param password
	 * @param domain
	 * @return
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	private ExecutionContext loginAndGetExecutionContext(String userID, String password,
	        String domain) throws RemoteException, ApplicationException {
		
		// The bootstrap is stored statically on ExecutionContext, and the client type is set
		// before the first context is created.
		CIServiceFactoryBootstrap bootstrap = CIServiceFactoryBootstrap.bootstrap(userID, password, domain);
		ExecutionContext.setCIServiceFactoryBootstrap(bootstrap);
		UniqueClientTypeHolder.set(UniqueJavaClientID.CI_MIGRATION_DRIVER);

     	ExecutionContextManager executionContextManager = new ExecutionContextManager
     		(Integer.MAX_VALUE, 12, userID, password, domain, false);
	
     	ExecutionContext executionContext = executionContextManager.getExecutionContext(true, getLogger());
     	// Connects, then bootstraps this thread so remote calls made later on it are
     	// authenticated.
     	executionContext.connect();
     	executionContext.ensureBootstrappedThisThread();
		return executionContext;
	}
		
	/**
	 * With no list every name matches; otherwise the match is exact and case-sensitive, and null
	 * or empty names are never migrated.
	 */
	private boolean isBCBeingMigrated(String bcName) {
		if (this._bcArray == null || this._bcArray.length == 0) { // assume all
			return true;
		}
		if (bcName == null || bcName.length() <= 0) {
			return false;
		}

		for (String bcToMigrate : this._bcArray) {
			if (bcName.equals(bcToMigrate)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The helper is created on first use from whatever _user is at that moment and reused
	 * afterwards; a failure is logged and reported as false.
	 */
	private boolean lazyLoadInboundAssetsHelper() {
		if (this._inboundAssets == null) {
			try {
				this._inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(this._user);
			} catch (Exception e) {
				getLogger().logError("Exception Acquiring Inbound Assets helper class");
				getLogger().logException(e);
				return false;
			}
		}
		return true;
	}

	/**
	 * Resolves every public constant of MigrationResourceConst as a resource key. Missing keys and
	 * non-String values are printed and counted, and counts are printed only in test mode; only a
	 * class with no fields throws.
	 */
	private void sanityCheckResources() throws ApplicationException {
		String[] ignoredProperties = {
				
		};
		Set<String> ignoredPropSet = new HashSet<String>();
		for (String s : ignoredProperties) {
			ignoredPropSet.add(s);
		}
		int ignored = 0;
		int good = 0;
		int bad = 0;
		StringBuilder badProperties = new StringBuilder();
		badProperties.append('\n');
		Field[] fields = MigrationResourceConst.class.getFields();
		if (null == fields || fields.length == 0) {
			throw new CodingException("NO FIELDS TO CHECK!");
		}
		for (Field field : fields) {
			if (ignoredPropSet.contains(field.getName())) {
				ignored++;
				logMessage("Ignoring " + field.getName());
				continue;
			}
			try {
				Object o;
				// The constants are static, so the field is read with a null target.
				o = field.get(null);
				if (o instanceof String) {
					_helper.getResource((String) o);
				} else {
					throw new IllegalArgumentException("Wrong class type: " + o.getClass().getName());
				}
				good++;
			} catch (MissingResourceException e) {
				bad++;
				StringBuilder tempStr = new StringBuilder(128);
				try {
					tempStr.append("Missing ");
					tempStr.append(field.getName());
					tempStr.append('=');
					tempStr.append(field.get(null));
					tempStr.append('\n');
				} catch (IllegalArgumentException e2) {
					e2.printStackTrace();
				} catch (IllegalAccessException e2) {
					e2.printStackTrace();
				}

				System.out.println(tempStr.toString());
				badProperties.append(tempStr);
			} catch (Exception e) {
				bad++;
				StringBuilder tempStr = new StringBuilder(128);
				tempStr.append("Exception processing ");
				tempStr.append(field.getName());
				tempStr.append(": ");
				tempStr.append(e.getLocalizedMessage());
				tempStr.append('\n');
				System.out.println(tempStr.toString());
				e.printStackTrace();
				badProperties.append(tempStr);
			}
		}

		if (this._test) {
			System.out.println("Ignored " + ignored + " resources.");
			System.out.println("Processed " + bad + " bad resources.");
			System.out.println("Processed " + good + " good resources.");
		}
	}
	
	/**
	 * The item number is one more than all items counted so far, e.g. 3 migrated, 1 failed and 2
	 * previous give item 7.
	 */
	private void logListItem(StatusCounter s, String name) {
		logListItem(s.getCountMigrated(), s.getCountFailed(), s.getCountPrevious(), name);
	}
	
	private void logListItem(int countMigrated, int countFailed, int countPrevious, String name) {
		getLogger().logMessage(getResource("Utilities.itemSpecifier.fmt.txt", Integer.valueOf(1 + countMigrated + countFailed + countPrevious), name));
	}

	private class UnlockLockedObjects extends BaseMigrationHandler {
		private UnlockLockedObjects() {
			super();
		}

		@Override
		public String getFinishResource() {
			return "Utilities.Migration.unlockDone.fmt.txt";
		}

		@Override
		public Arguments getTriggerArgument() {
			return Arguments.UNLOCKALL;
		}

		/*
		 * Submits one runnable per locked object in the full locks list.
		 * 
		 * @param executor
		 */
		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
			
			MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.unlockStart.txt"));
			try {
				// Lists every lock the security manager reports for this session; a failure to
				// list is logged and nothing is queued.
				List locks = _conn.getSecurityManager().getLocks(_sid);
				if (null != locks && !locks.isEmpty()) {
					for (Object o : locks) {
						if (o instanceof LockedObjectConciseInfoDO) {
							LockedObjectConciseInfoDO locido = (LockedObjectConciseInfoDO) o;
							MigrationRunnable r = new MigrationRunnable(locido
									.getFolderDO(), locido.getName(), locido,
									this);
							executor.execute(r);
						} else {
							/*
							 * entries that are not locked objects are counted as already migrated.
							 */
							s.handleStatus(Status.ALREADY_MIGRATED);
						}
					}
				}
			} catch (Exception e) {
				MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.unlockFailedGetList.txt"));
				MigrationDriver.this.getLogger().logException(e);
			}
			return -1;
		}

		/*
		 * Releases the lock on the item's object unless in test mode.
		 */
		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {	
			LockedObjectConciseInfoDO locido = (LockedObjectConciseInfoDO) item
					.getObject();
			try {
				MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migraiton.unlockTry.fmt.txt", item.getFolderDO(), locido.getName()));
				if (!_test)
					context.getSecMgr().releaseLock(context.getSID(), locido);
				item.setStatus(Status.OK);
			}
			catch (Exception ex) {
				MigrationDriver.this.getLogger()
						.logError(MigrationDriver.this.getResource("Utilities.Migration.errorUnlock.fmt.txt", item.getFolderDO(), locido.getName()));
				MigrationDriver.this.getLogger().logException(ex);
				item.setStatus(Status.FAILED);
			}
		}
	}

	/**
	 * A flow without a FlowDO has nothing to report.
	 */
	private void logFlowWarningMessages(FlowDO flowDO) {
		if (null == flowDO) {
			return;
		}
		logProblems(flowDO.getWarningErrorMessage());
	}

	private void logProblems(ProblemReport pr) {
		if (!ProblemReport.hasProblems(pr)) {
			return;
		}
		// The messages of the warning report are written indented by three spaces.
		List<String> probMsgs = ErrorCodeHelper.getErrorMessage(pr, true);
		if (null != probMsgs && !probMsgs.isEmpty()) {
			for (String message : probMsgs) {
				getLogger().logMessage("   " + message);
			}
		}
	}

	/**
	 * Logs an invalid-code error for each channel code that is null or empty; nothing is changed
	 * on the response.
	 */
	void checkChannelCode(ResponseListItemDO rlido) {
		if (null == rlido) {
			return;
		}
		List<?> rccs = rlido.getChannelCodeList();
		if (rccs != null) {
			for (Object obj : rccs) {
				if (obj instanceof ResponseChannelCode) {
					String code = ((ResponseChannelCode) obj).getCode();
					if (code == null || code.length() == 0) {
						Object[] args = { code };
						String message = ErrorCodeHelper.getErrorMessage(ErrorCode.INVALID_CHANNEL_CODE, args);
						getLogger().logError(message);
					}
				}
			}
		}
	}

	/**
	 * The folder is named by a resource and sits under the current business context's root data
	 * folder; with no root folder its parent path is null.
	 */
	@SuppressWarnings("unused")
	private FolderDO getDefinitionMigrationFolder() throws ApplicationException {
		BusinessContextDO bcdo = _user.getBusinessContext();

		FolderDO rootDataFolder = bcdo.getRootDataFolder();

		String definitionFolderName = getResource("Utilities.Migration.Definitions.Folder.txt");
		FolderDO destinationFolder = new FolderDO(definitionFolderName, null == rootDataFolder ? null : rootDataFolder.getFullPathName());

		return destinationFolder;
	}

	@SuppressWarnings("unused")
	private FolderDO getResponseMigrationFolder() throws ApplicationException {
		FolderDO destinationFolder = new FolderDO("Products\\SAS Customer Intelligence");

		return destinationFolder;
	}
	
	/**
	 * Polls the result queue in one-second steps until the executor is done and the queue is
	 * empty. It then waits for pending status saves and returns null, which ends handleResults.
	 */
	private ExecutionItem takeNextFinishedItem() {
		while (!this.executorService.isDone() || !this.executionResults.isEmpty()) {
			try {
				// The timeout lets the loop recheck whether the executor is done instead of
				// blocking forever on an empty queue.
				ExecutionItem item = this.executionResults.poll(1, TimeUnit.SECONDS);
				if (null != item) {
					return item;
				}
			} catch (InterruptedException e) {
				getLogger().logException(e);
			}
		}
		/*
		 * wait for the background work to finish.
		 */
		while (!this.backgroundExecutor.isDone()) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				getLogger().logException(e);
			}	
		}

		return null;
	}
	
    /**
     * Fixed-size pool of _numThreads threads with an unbounded queue, so execute never blocks the
     * handler.
     */
    UtilityExecutor buildUtilityExecutor() {
    	BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
		return new UtilityExecutor(this._numThreads, this._numThreads, 0, TimeUnit.SECONDS, workQueue);
    }
    
    /**
     * Same size as the worker pool, but built only when both super-user credentials are set.
     */
    UtilityExecutor buildSuperUserExecutor() {
    	if (null != this._superUserId && null != this._superUserPassword) {
    		BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    		return new UtilityExecutor(this._numThreads, this._numThreads, 0, TimeUnit.SECONDS, workQueue);
    	} else {
    		return null;
    	}
    }

	ExecutionContextManager buildExecutionContextManager() {
		// Uses the session limit and the normal user; the last argument says whether contexts need
		// an app server connection.
		return new ExecutionContextManager(this._oscLimit, 12, this._userid, this._password, this._metaDomain, this._needsAppServerConnection);
	}
	
	ExecutionContextManager buildSuperUserContextManager() {
		if (null != this._superUserId && null != this._superUserPassword) {
			return new ExecutionContextManager(this._oscLimit, 12, this._superUserId, this._superUserPassword, this._metaDomain, false);
		} else {
			return null;
		}
	}
			
	/**
	 * Result of one object. The status starts as FAILED, so an item whose migrate ended without
	 * setting one counts as failed.
	 */
	private class ExecutionItem {
		final FolderDO objectPath;
		final String objectName;
		final String fullObjectName;
		final Object object;
		String logResults;
		Status status = Status.FAILED;
		Exception uncaughtException;
		
		/**
		 * @param objectPath
		 * @param objectName
		 */
		ExecutionItem(FolderDO objectPath, String objectName, Object object) {
			super();
			this.objectPath = objectPath;
			this.objectName = objectName;
			// Computed once with slashes, e.g. folder "Products\Campaigns" and name "Spring" give
			// "Products/Campaigns/Spring".
			this.fullObjectName = toAbsolutePath(objectPath, objectName);
			this.object = object;
		}

		/**
		 * @return the object associated with this execution item.
		 */
		public Object getObject() {
			return object;
		}

		/**
		 * @return the objectPath
		 */
		public String getObjectPath() {
			// Empty string when the item has no folder.
			return null == objectPath ? "" : objectPath.getFullPathName();
		}
		
		public FolderDO getFolderDO() {
			return objectPath;
		}
		
		/**
		 * @return the objectName
		 */
		public String getObjectName() {
			return objectName;
		}

		/**
		 * @return the objectPath and object name together
		 */
		public String getFullObjectName() {
			return fullObjectName;
		}

		/**
		 * @return the logResults
		 */
		public String getLogResults() {
			return logResults;
		}
		
		/**
		 * Written raw so the item's buffered lines are not prefixed again.
		 */
		public void logSelf() {
			if (null != getLogResults() && getLogResults().length() > 0) {
				getLogger().logRawMessage(getLogResults());
			}
		}

		/**
		 * @param logResults the logResults to set
		 */
		public void setLogResults(String logResults) {
			this.logResults = logResults;
		}

		/**
		 * @return the status
		 */
		public Status getStatus() {
			return status;
		}

		/**
		 * @param status the status to set
		 */
		public void setStatus(Status status) {
			this.status = status;
		}

		/**
		 * @return the uncaughtException
		 */
		public Exception getUncaughtException() {
			return uncaughtException;
		}

		/**
		 * @param uncaughtException the uncaughtException to set
		 */
		public void setUncaughtException(Exception uncaughtException) {
			this.uncaughtException = uncaughtException;
		}
	}
	
	public UtilityLog getLogger() {
		return _logger.get();
	}

	/**
	 * A null collection counts as none enabled.
	 */
	private static boolean isAnyEnabled(Collection<? extends BaseMigrationHandler> handlers) {
		if (null == handlers) {
			return false;
		}
		for (BaseMigrationHandler h : handlers) {
			if (h.isEnabled()) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Creates a folder below the given root folder as the super user.
	 */
	private class CreateDirectoryRunnable extends SuperUserRunnable
	{
		/**
		 * The root path is sanitized to a slash-separated path before the new folder name is
		 * appended.
		 */
		private final String rootName;
		private final String newDirName;

		public CreateDirectoryRunnable(String rootName, String newDirName)
		{
			this.rootName = sanitizePath(rootName);
			this.newDirName = newDirName;
		}

		/*
		 * (non-Javadoc)
		 * @see com.ralnoro.analytics.crm.util.client.migration.MigrationDriver.SuperUserRunnable#run(com.ralnoro.analytics.crm.util.
		 * ExecutionContext)
		 */
		@Override
		public void run(ExecutionContext context) throws Exception
		{
			// The second argument asks getFolder to create the folder when it is missing.
			OmrUtil.getFolder(rootName + "/" + newDirName, true);
		}
	}

	/**
	 * Without a super user, the configuration manager creates the folder under the root data
	 * folder; otherwise a super-user task does it and this thread waits.
	 */
	private void createDefinitionFolder() throws ApplicationException
	{
		try
		{
			// name of the folder holding the definitions
			String

			definitionFolderName = getResource("Utilities.Migration.Definitions.Folder.txt");
			if (null == superUserContextManager)
			{
				MAConfigInterface cfgMgr = MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);

				cfgMgr.createFolder(_sid, _user.getBusinessContext().getRootDataFolder(), new FolderDO(definitionFolderName));
			}
			else
			{
				CreateDirectoryRunnable r = new CreateDirectoryRunnable(_user.getBusinessContext().getRootDataFolderPath(),
				                                                        definitionFolderName);
				superUserExecutor.execute(r);
				r.awaitRelease();
			}
		}
		catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}
	}

	private boolean isDebug()
	{
		return _debug;
	}

	/**
	 * Prefix match against the supported releases, e.g. "6.5.2" is valid while "6.6" and "7.1" are
	 * not.
	 */
	private boolean isPreviousValid()
	{
		if (_previousRelease == null)
		{
			return false;
		}
		boolean isValid = false;
		for (int i = 0; i < SUPPORTED_PREV_RELEASES.length; i++)
		{
			if (_previousRelease.startsWith(SUPPORTED_PREV_RELEASES[i]))
			{
				isValid = true;
				break;
			}
		}
		return isValid;
	}

	/**
	 * Turns doubled and single backslashes into slashes: text "A\\B" and "A\B" both give "A/B". A
	 * null name becomes "", and a null folder returns the name alone.
	 */
	private static String toAbsolutePath(FolderDO folderDO, String objectName)
	{
		if (null == objectName)
		{
			objectName = "";
		}
		if (null == folderDO)
		{
			return objectName;
		}
		else
		{
			return folderDO.getFullPathName()
			               .replaceAll("\\\\\\\\", "/")
			               .replaceAll("\\\\", "/") + "/" + objectName;
		}
	}

	/**
	 * SerialContent must be a serialized BusinessContextRecord. Any other object is copied
	 * property by property with leading underscores dropped, e.g. "_bcType" becomes "bcType"; the
	 * "_properties" map is flattened and its _name, _description and _id are also set as name,
	 * desc and uid.
	 */
	private BusinessContextRecord createFromDavImage(Object bc) throws Exception
	{
		BusinessContextRecord bcr = null;
		if (bc != null)
		{
			if (bc instanceof SerialContent)
			{
				SerialContent sc = (SerialContent) bc;
				if (!BusinessContextRecord.class.getName()
				                                .equals(sc.getJavaClass()))
				{
					throw new Exception("Type '" + sc.getJavaClass() + "' not supported");
				}
				bcr = (BusinessContextRecord) SerialUtil.deserialize(sc);
			}
			else
			{
				bcr = new BusinessContextRecord();
				Map<String, Object> props = ReflectionUtil.asMap(bc);
				for (Map.Entry<String, Object> me : props.entrySet())
				{
					String pname = me.getKey();
					if (pname != null)
					{
						if (pname.equals("_properties"))
						{
							Map<String, Object> mapoProps = (Map) me.getValue();
							for (Map.Entry<String, Object> mapome : mapoProps.entrySet())
							{
								String pn = mapome.getKey();
								pn = pn.startsWith("_") ? pn.substring(1) : pn;
								bcr.setProperty(pn, mapome.getValue());
							}
							bcr.setProperty("name", mapoProps.get("_name"));
							bcr.setProperty("desc", mapoProps.get("_description"));
							bcr.setProperty("uid", mapoProps.get("_id"));
						}
						else
						{
							pname = pname.startsWith("_") ? pname.substring(1) : pname;
							bcr.setProperty(pname, me.getValue());
						}
					}
				}
				if (bcr.getCreatedBy() == null)
				{
				}
				if (bcr.getCreatedDate() == null)
				{
					// A record without a creation date gets the current time.
					bcr.setCreatedDate(new java.util.Date(System.currentTimeMillis()));
				}
			}
		}
		return bcr;
	}

	/**
	 * Fills missing super-user credentials from the bootstrap, borrows the main context and sets
	 * it as this thread's user, fetches the migration and message services, and creates the
	 * Connection.
	 */
	private void initializeServices(String username, String password, String domain) throws ApplicationException
	{
		CIServiceFactoryBootstrap bootstrap = ExecutionContext.getCIServiceFactoryBootstrap();
		if (null == _superUserId)
		{
			_superUserId = bootstrap.getEnvironmentProperty(CIServiceFactoryBootstrap.SU_USERID);
		}
		if (null == _superUserPassword)
		{
			_superUserPassword = bootstrap.getEnvironmentProperty(CIServiceFactoryBootstrap.SU_PASSWORD);
		}
		try
		{
			mainContext = contextManager.getExecutionContext(true, this.getLogger());

			UserContextInterface mainSCI = mainContext.getDirectUserContext();
			ThreadLocalUserContextProvider.setUserContext(mainSCI);

			migrationService = (MigrationService) mainContext.getCIJavaSession()
			                                                 .getRemoteInterface(MigrationService.class);
			asyncCommService = (AsyncCommunicationService) mainContext.getCIJavaSession()
			                                                          .getRemoteInterface(AsyncCommunicationService.class);

			_conn = new Connection(_metaServer, _metaPort, _userid, _password, _metaDomain, _debug);
		}
		catch (ApplicationException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new ApplicationException(e);
		}
	}

	private String getDAVBackupFolder()
	{
		// E.g. "/BC_BACKUP_6.6"; the handler prefixes the app folder name.
		return "/BC_BACKUP_" + _currentRelease;
	}

	private String getDAVMigrationFolder()
	{
		// E.g. "/Migration_6.6"; the folder that holds the "Saved State" item.
		return "/Migration_" + _currentRelease;
	}

	private void initializeSavedMigrationStatus() throws ApplicationException
	{
		// Initial load, with no context: the constructor's session is used.
		updateSavedMigrationStatus(null, true);
	}

	/**
	 * Checks its preconditions and gives this thread a user if it has none, which also starts the
	 * keep-alive task. It then ensures the migration folder exists. The initial call loads or
	 * creates the saved state; later calls write it when it has unsaved changes.
	 */
	private void updateSavedMigrationStatus(ExecutionContext context, boolean isInitial) throws ApplicationException
	{
		try
		{
			if (null == _conn)
			{
				throw new CodingException("null connection");
			}
			if (_needsAppServerConnection && null == _user)
			{
				throw new CodingException("null _user but  needs App Server Connection");
			}
			if (null == savedMigrationStatus)
			{
				throw new CodingException("null savedMigrationStatus");
			}
			if (!ThreadLocalUserContextProvider.containsUser())
			{
				UserContextInterface uci = null;
				// Prefers the main context, then a newly borrowed context, then a new user and
				// session on the connection.
				if (mainContext != null)
				{
					uci = mainContext.getDirectUserContext();
					mainContext.restoreCookies();
				}
				else if (contextManager != null)
				{
					if (isDebug())
					{
						getLogger().logMessage("   DEBUG: Save status get user on thread [" + Thread.currentThread()
						                                                                        .getName() + "]");
					}
					mainContext = contextManager.getExecutionContext(true, this.getLogger());
					uci = mainContext.getDirectUserContext();
				}
				else
				{
					uci = _conn.newUser();
					uci.setSessionContext(_conn.newSession(uci));
				}

				ThreadLocalUserContextProvider.setUserContext(uci);

				keepSessionsAlive();
			}
			// check to see if our folder exists
			FolderInterface
			                rootFolder =
			                FolderUtil.getAppFolder();
			String

			migrationFolderName = rootFolder.getName() + getDAVMigrationFolder();
			FolderInterface
			                migrationDav =
			                FolderUtil.getFolder(migrationFolderName);

			// migration folder does not exist so create it
			if (null == migrationDav)
			{
				migrationDav = FolderUtil.createFolder(migrationFolderName);
			}


			MetadataInterface
			                mi;

			// For the initial migration creation, retrieve persistent status and
			// create the DAV content
			if (isInitial)
			{
				// see if the content is already in the folder
				mi = migrationDav.getItem("Saved State");
				if (null == mi)
				{
					// create the content
					FolderUtil.saveToFolder(migrationDav, "Saved State", savedMigrationStatus);
				}
				else
				{
					if (mi instanceof ContentInterface)
					{
						MigrationStatus

						tempStatus;

						tempStatus = (MigrationStatus) SerialUtil.deserialize(((ContentInterface) mi).getContentAsBytes());

						// Stored data in the old format is overwritten with the current in-memory
						// status instead of being loaded.
						if (tempStatus.isOldMigrationData())
						{
							FolderUtil.saveToFolder(migrationDav, "Saved State", savedMigrationStatus);
						}
						else
						{
							savedMigrationStatus = tempStatus;
						}
					}
					else
					{
						// A "Saved State" item that is not content cannot be read, so the
						// migration stops.
						throw new IllegalStateException();
					}
				}

				if (_needsAppServerConnection)
				{
					// pass the ResponseSurrogateKeys of the persistent
					// migration data to the configuration
					MAConfigInterface
					                maConfig =
					                null != context ? context.getConfigMgr()
					                                : MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);
					SID

					sid = null != context ? context.getSID() : _user.getSessionId();
					// Hands the stored surrogate keys to the server configuration so responses
					// saved during this run can use them.
					maConfig.setMigrationResponseSurrogateKeys(sid, savedMigrationStatus.getResponseSurrogateKeys());
				}
			}
			else
			{
				synchronized (savedMigrationStatus)
				{
					// Saving and clearing the dirty flag happen under the status lock so they
					// cannot be split by another update.
					if (savedMigrationStatus.needsToBeSaved())
					{
						FolderUtil.saveToFolder(migrationDav, "Saved State", savedMigrationStatus);
						savedMigrationStatus.clearNeedsToBeSaved();
					}
				}
			}
		}
		catch (ApplicationException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new ApplicationException(e);
		}
	}

	private void keepSessionsAlive()
	{
		// First touch after 10 seconds, then every 60 seconds.
		keepAliveTimer.schedule(new TouchSessions(), 10000, 60000);
	}

	/**
	 * Touches the connection's session so it stays active during long runs. Errors are caught
	 * because an exception escaping a TimerTask would cancel the timer.
	 */
	private class TouchSessions extends TimerTask
	{
		@Override
		public void run()
		{
			try
			{
				if (null != _conn && null != _conn.getUserContext() && null != _conn.getUserContext()
				                                                                    .getSessionContext())
				{
					_conn.getUserContext()
					     .getSessionContext()
					     .touch();
				}
			}
			catch (Exception e)
			{
				getLogger().logException(e);
			}
		}
	}


	private static int countTrue(boolean... values)
	{
		int count = 0;
		for (boolean b : values)
		{
			if (b)
			{
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns the list itself, or a new empty list when it is null.
	 */
	@NonNull
	private static <T> List<T> nonNullList(List<T> list)
	{
		if (null == list)
		{
			return new ArrayList<T>();
		}
		return list;
	}

	/**
	 * Any non-String, null included, counts as blank. Character.isSpaceChar does not treat a tab
	 * as a space, so "\t" is not blank while "" and "  " are.
	 */
	private static boolean isStringAllBlank(Object o)
	{
		if (o instanceof String)
		{
			String s = (String) o;

			for (int codePoint, i = 0;
				 i < s.length();
				 i += Character.charCount(codePoint))
			{
				codePoint = s.codePointAt(i);
				if (!Character.isSpaceChar(codePoint))
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Turns backslashes into slashes, drops blank segments and returns a path with one leading
	 * slash and no trailing slash: text "\A\\B\" gives "/A/B". A path with no segments, such as
	 * "/", gives null.
	 */
	private static String sanitizePath(String path)
	{
		if (null == path)
		{
			return null;
		}
		path = path.replaceAll("\\\\", "/");
		String[] pieces = path.split("/");
		ArrayList<String> list = new ArrayList<String>(pieces.length);
		for (String s : pieces)
		{
			if (!isStringAllBlank(s))
			{
				list.add(s);
			}
		}
		if (list.size() == 0)
		{
			return null;
		}
		else if (list.size() == 1)
		{
			return "/" + list.get(0);
		}
		else
		{
			StringBuilder sb = new StringBuilder(path.length() + 1);
			sb.append('/');

			for (String s : list)
			{
				if (sb.length() > 1)
				{
					sb.append('/');
				}
				sb.append(s);
			}
			return sb.toString();
		}
	}

	private void ensureSASSessionAlive() throws UserInitializationException, RemoteException, ServiceException
	{
	}



	/**
	 * Runnable whose work runs as the super user; pass it to <code>superUserExecutor</code> and wait with
	 * {@link #awaitRelease()}.
	 */
	private abstract class SuperUserRunnable implements Runnable
	{
		/**
		 * Released exactly once per run, either at once when there is no super-user manager or in
		 * the finally after the work.
		 */
		final Semaphore latch = new Semaphore(0);
		/**
		 * The logger of the thread that created the task; run installs it on the pool thread so
		 * output goes where the caller logs.
		 */
		final UtilityLog logger;
		/**
		 * Passed to getExecutionContext when the super-user context is borrowed.
		 */
		boolean refresh = true;

		SuperUserRunnable()
		{
			this.logger = _logger.get();
		}

		/**
		 * Do not exit the method that logged until the latch is released.
		 */
		public void awaitRelease()
		{
			latch.acquireUninterruptibly();
		}

		@Override
		public void run()
		{
			try
			{
				// Without a super-user context manager the work is skipped and the waiting caller
				// is released at once.
				if (null == superUserContextManager)
				{
					// no super user available - nothing to run here
					latch.release();
					return;

				}

				_logger.set(logger);
				ExecutionContext superUserContext = null;

				if (isDebug())
				{
					getLogger().logMessage("   DEBUG: superUser on thread [" + Thread.currentThread()
					                                                         .getName() + "]");
				}

				try
				{
					// do the work with super user in control

					superUserContext = superUserContextManager.getExecutionContext(refresh, getLogger());

					// The super-user context is connected and set as this thread's user before the
					// subclass work runs.
					superUserContext.connect();

					// Update thread context to the super user
					UserContextInterface sci = superUserContext.getDirectUserContext();
					ThreadLocalUserContextProvider.setUserContext(sci);

					// Exceptions are logged here and not rethrown; a caller that needs to see
					// failure must carry it back itself, as the business context handler does.
					run(superUserContext);
				}
				catch (Exception e)
				{
					Utilities.logException(e);
				}
				finally
				{
					try
					{
						// do not allow ExecutionContext flow out of the thread
						superUserContextManager.returnExecutionContext(superUserContext);
					}
					finally
					{
						latch.release();
					}
				}
			}
			finally
			{
				// Removes the borrowed logger so the pool thread's next task starts with its own.
				_logger.remove();
			}
		}

		public abstract void run(ExecutionContext context) throws Exception;

	}

	/**
	 * Migrates the capabilities of the imported roles as the super user.
	 */
	private class UpdateCapabilitiesRunnable extends SuperUserRunnable
	{
		/**
		 * Collects the messages of the capability update; the capability handler writes them after
		 * waiting.
		 */
		private final StringBuilder processLog = new StringBuilder();
		private final StatusCounter status;

		UpdateCapabilitiesRunnable(StatusCounter status)
		{
			this.status = status;
		}

		public final String getLog()
		{
			return processLog.toString();
		}

		@Override
		public void run(ExecutionContext context) throws Exception
		{
			Map<String, RoleInformation>
			                byName =
			                new TreeMap<String, RoleInformation>();
			Map<String, RoleInformation>

			byDisplayName = new TreeMap<String, RoleInformation>();

			// Roles are indexed by name and, when one is set, by display name; a later role with
			// the same key replaces the earlier one.
			for (RoleInformation role : importedRoleSettings)
			{
				byName.put(role.getName(), role);
				if (!isStringAllBlank(role.getDisplayName()))
				{
					byDisplayName.put(role.getDisplayName(), role);
				}
			}

			// With no imported roles nothing is searched or changed.
			if (byName.isEmpty())
			{
				return;
			}

			Filter
			                f =
			                new Filter();
			f.setType("IdentityGroup");
			// only select those role groups that contain something having to do with MA.
			f.setExplicitSearchString("",
			                          "<xmlselect search=\"*[AccessControlEntries/AccessControlEntry/Objects/ApplicationAction[@ActionIdentifier=:'MA']]\"/>");
			f.removeProtocol("");
			f.setOMRTemplate("<Templates><IdentityGroup Name=\"\" PublicType=\"\"><AccessControlEntries/></IdentityGroup>"
			                 + "<AccessControlEntry Name=\"\"><Objects/></AccessControlEntry>"
			                 + "<ApplicationAction Name=\"\" ActionIdentifier=\"\"/>"
			                 + "</Templates>");

			f.setOMRFlags(128
			              | 4
			              | 256
			              | 16);

			List<MetadataInterface>
			                existingGroups =
			                nonNullList(OmrUtil.searchAll(f));

			if (!existingGroups.isEmpty())
			{
				for (MetadataInterface rg : existingGroups)
				{
					if (!(rg instanceof OMRRole))
					{
						continue;
					}
					OMRRole

					omrRole = (OMRRole) rg;
					RoleInformation
					                role =
					                byDisplayName.get(omrRole.getDisplayName());

					// The role is matched by display name first, then by name, and removed from
					// both maps so the second search does not find it again.
					if (null == role)
					{
						role = byName.get(omrRole.getName());
					}
					if (null != role)
					{
						if (!isStringAllBlank(role.getDisplayName()))
						{
							byDisplayName.remove(role.getDisplayName());
						}
						byName.remove(role.getName());
					}

					// Runs even when no role matched; migrateCapababilities then removes every MA
					// capability from the group.
					migrateCapababilities(omrRole, role);
				}
			}

			// look through all identity groups for the roles not found yet
			if (!byName.isEmpty())
			{
				f = new Filter();
				f.setType("IdentityGroup");
				f.setOMRFlags(256
				              | 4
				              | 16);
				f.setOMRTemplate("<Templates><IdentityGroup Name=\"\" PublicType=\"\"><AccessControlEntries/></IdentityGroup>"
				                 + "<AccessControlEntry Name=\"\"><Objects/></AccessControlEntry>"
				                 + "<ApplicationAction Name=\"\" ActionIdentifier=\"\"/>"
				                 + "</Templates>");

				List<MetadataInterface>
				                remainingGroups =
				                nonNullList(OmrUtil.searchAll(f));

				for (MetadataInterface rg : remainingGroups)
				{
					if (!(rg instanceof OMRRole))
					{
						continue;
					}
					OMRRole

					omrRole = (OMRRole) rg;
					RoleInformation
					                role =
					                byDisplayName.get(omrRole.getDisplayName());

					if (null == role)
					{
						role = byName.get(omrRole.getName());
						if (null == role)
						{
							continue;
						}
					}
					if (!isStringAllBlank(omrRole.getDisplayName()))
					{
						byDisplayName.remove(omrRole.getDisplayName());
					}
					byName.remove(omrRole.getName());
					migrateCapababilities(omrRole, role);
				}
			}

			// byName should now have those that were not found, since when we found one we removed the entry.
			// Report these, and continue.

			if (!byName.isEmpty())
			{
				// Roles still unmatched are logged as not found and counted as failed.
				for (RoleInformation role : byName.values())
				{
					processLog.append("\n")
					          .append(getResource("Utilities.Migration.capabilitiesDidNotExist.fmt.txt",
					                              getDisplayNameString(role)));
					status.handleStatus(Status.FAILED);
				}
			}
		}
	

		/**
		 * With a role definition, builds the expected capability set, removes entries for MA
		 * actions not in it and adds entries for expected ones the group lacks. Without one, it
		 * removes every MA capability from the group.
		 */
		private void migrateCapababilities(final OMRRole omrRole, final RoleInformation ri)
			throws Exception
		{
			processLog.append("\n").append(getResource(
				"Utilities.Migration.capabilitiesProcessing.fmt.txt",
				getDisplayNameString(omrRole)));
			boolean changed=false;
			if (null != ri && !ri.getCapabilities().isEmpty()) {
				//Migrate Capabilities
				//Capabilities
				//MAScheduleCampaign  added MAScheduleCampaign and MAScheduleCampaignToAdmin
				//MAUseProcessesPlugin added MAUseDataProcessesPlugin,MAUseSasProcessesPlugin and MAUseWebProcessesPlugin
				//New Capabilities MAUseSelectionCampaignPlugin
				//MAUseCampaignGroupPlugin
				//MAUseDecisionCampaignPlugin
				//MAUseDecisionTreatmentCampaignPlugin
				//MAUseTreatmentCampaignSetPlugin
				//MAUseTreatmentPlugin
				//MAUseDecisionTreatmentCampaignDefinitionPlugin
				//MAUseBuiltInDiagramToolsPlugin

				// capabilities that have been added to a role because of another
				// capability, mapped to the display name of that capability
				final Map<String,String> capabilitiesCausedByOtherCapabilities =
					new HashMap<>();

				final List<CapabilityInformation> migratedCapabilities = new ArrayList<>();
				for (final CapabilityInformation ci:ri.getCapabilities()) {
					// MAScheduleCampaign also brings MAScheduleCampaignToAdmin;
					// MAUseProcessesPlugin also brings the data, SAS-process and web process
					// plugin capabilities. The added names remember which capability caused them
					// for the log.
					if("MAScheduleCampaign".equals(ci.getName())) {
						migratedCapabilities.add(ci);
						final CapabilityInformation newCap =
							new CapabilityInformation("MAScheduleCampaignToAdmin","");
						migratedCapabilities.add(newCap);
						capabilitiesCausedByOtherCapabilities.put(newCap.getName(),
							getCapabilityDisplayName(ci));
					} else if("MAUseProcessesPlugin".equals(ci.getName())) {
						final List<CapabilityInformation> newCapabilities = new ArrayList<>(3);
						newCapabilities.add(new CapabilityInformation("MAUseDataProcessesPlugin",""));
						newCapabilities.add(new CapabilityInformation("MAUseSasProcessesPlugin",""));
						newCapabilities.add(new CapabilityInformation("MAUseWebProcessesPlugin",""));

						// each individual piece gets its own processLog entry
						for (CapabilityInformation aci:newCapabilities) {
							capabilitiesCausedByOtherCapabilities.put(aci.getName(),
								getCapabilityDisplayName(ci));
						}

						migratedCapabilities.addAll(newCapabilities);
						migratedCapabilities.add(ci);
					} else {
						migratedCapabilities.add(ci);
					}
				}

				// These eight capabilities are added for every role that has any capabilities.
				migratedCapabilities.add(
					new CapabilityInformation("MAUseSelectionCampaignPlugin",""));
				migratedCapabilities.add(
					new CapabilityInformation("MAUseCampaignGroupPlugin",""));
				migratedCapabilities.add(
					new CapabilityInformation("MAUseDecisionCampaignPlugin",""));
				migratedCapabilities.add(
					new CapabilityInformation("MAUseDecisionTreatmentCampaignPlugin",""));
				migratedCapabilities.add(
					new CapabilityInformation("MAUseTreatmentCampaignSetPlugin",""));
				migratedCapabilities.add(
					new CapabilityInformation("MAUseTreatmentPlugin",""));
				migratedCapabilities.add(
					new CapabilityInformation("MAUseDecisionTreatmentCampaignDefinitionPlugin",""));
				migratedCapabilities.add(
					new CapabilityInformation("MAUseBuiltInDiagramToolsPlugin",""));


				// Example: a role with MAScheduleCampaign and MAFoo whose group has
				// MAScheduleCampaign and MAOld expects MAScheduleCampaign,
				// MAScheduleCampaignToAdmin, MAFoo and the eight plugins; MAOld is removed and the
				// rest except MAScheduleCampaign are added.
				final Set<String> expectedCapabilities = new TreeSet<>();
				for (final CapabilityInformation ci:migratedCapabilities) {
					expectedCapabilities.add(ci.getName());
				}

				final Set<String> containedCapabilities = new HashSet<>();

				final List<AccessControlEntry> toRemoveGroup = new ArrayList<>();
				final List<AccessControlEntryInterface> toAddGroup = new ArrayList<>();
				final IdentityGroup ig = (IdentityGroup)omrRole.getRepositoryEntity();
				final AssociationList al = ig.getAccessControlEntries();

				final Iterator<Object> iter = al.iterator();
				while (iter.hasNext()) {
					final Object o = iter.next();
					if(!(o instanceof AccessControlEntry)) {
						continue;
					}
					final AccessControlEntry ace = (AccessControlEntry)o;
					final AssociationList singleEntry = ace.getObjects();
					if (!singleEntry.isEmpty()) {
						final Iterator<Object>ali = singleEntry.iterator();
						while (ali.hasNext()) {
							final Object io = ali.next();
							if(!(io instanceof ApplicationAction)) {
								continue;
							}
							final ApplicationAction aa = (ApplicationAction)io;
							// Only actions whose identifier starts with "MA" are considered;
							// others are left as they are.
							if (isStringAllBlank(aa.getActionIdentifier())||
								!aa.getActionIdentifier().startsWith("MA"))
							{
								continue;
							}
							final String identifier = aa.getActionIdentifier();
							if (expectedCapabilities.contains(identifier)) {
								containedCapabilities.add(identifier);
							} else {
								changed=true;
								// An entry is removed from the group once even if several of its
								// actions are unexpected.
								if (!toRemoveGroup.contains(ace)) {
									iter.remove();
									toRemoveGroup.add(ace);
								}
								processLog.append("\n").append(getResource(
									"Utilities.Migration.capabilityRemoved.fmt.txt",
									createDisplayName(aa.getActionIdentifier(),aa.getName())));
							}
						}
					}
				}
				// after we process through all capabilities assigned to the role,
				// expectedCapabilities should not contain any entries that the role
				// already had. We need to lookup and add what capabilities are left.
				expectedCapabilities.removeAll(containedCapabilities);

				final List<AccessControlEntry> entriesToAddToGroup = new ArrayList<>();
				if (!expectedCapabilities.isEmpty()) {
					for (final String capIdentifier:expectedCapabilities) {
						// Searches access control entries whose objects include the action with
						// this identifier.
						final StringBuilder xmlSelect = new StringBuilder(512);
						xmlSelect.append("<xmlselect search=\"*[Objects/ApplicationAction[");
						xmlSelect.append("@ActionIdentifier='").append(capIdentifier).append('\'');
						xmlSelect.append("]]\"/>");
						final Filter aceFilter = new Filter();
						aceFilter.setType("AccessControlEntry");
						aceFilter.setExplicitSearchString("",xmlSelect.toString());
						aceFilter.removeProtocol("");
						aceFilter.setOMRFlags(384);
						final List<MetadataInterface> aceList =
							nonNullList(OmrUtil.searchAll(aceFilter));
						// In debug mode only, a missing entry is checked further, and the
						// capability is skipped when its action does not exist either.
						if (aceList.isEmpty()&&isDebug()) {
							final Filter capabilityFilter = new Filter();
							capabilityFilter.setType("ApplicationAction");
							capabilityFilter.setExplicitSearchString("",
								"<xmlselect search=\"@ActionIdentifier='"+capIdentifier+"'\"/>");
							capabilityFilter.removeProtocol("");
							capabilityFilter.setOMRFlags(384);
							final List<MetadataInterface> appAction =
								nonNullList(OmrUtil.searchAll(capabilityFilter));
							if (appAction.isEmpty()&&isDebug()) {
								processLog.append("\n\tDEBUG: Unablet to find ApplicationAction for "+capIdentifier);
								continue;
							}
						}
						if (!aceList.isEmpty()) {
							changed=true;
							for (MetadataInterface mi:aceList) {
								final Object o = mi.getRepositoryEntity();
								if (o instanceof AccessControlEntry) {
									final AccessControlEntry ace = (AccessControlEntry)o;
									final AssociationList singleEntry = ace.getObjects();
									if (!singleEntry.isEmpty()) {
										// Only the first object of each entry is examined.
										final Object ob = singleEntry.iterator().next();
										if (ob instanceof ApplicationAction) {
											final ApplicationAction aa=(ApplicationAction)ob;
											if (!isStringAllBlank(aa.getActionIdentifier())&&
												aa.getActionIdentifier().startsWith("MA"))
											{
												final String actionIdentifier = aa.getActionIdentifier();
												final String causeByDisplayName =
													capabilitiesCausedByOtherCapabilities.get(actionIdentifier);
												final String currentActionDisplayName =
													createDisplayName(actionIdentifier, aa.getName());
												// Capabilities caused by another one log which
												// capability added them; the others log as always
												// added.
												if (!isStringAllBlank(causeByDisplayName)) {
													processLog.append("\n").append(getResource(
														"Utilities.Migration.capabilitiesIndividualAdded.fmt.txt",
														causeByDisplayName, currentActionDisplayName));
												} else {
													processLog.append("\n").append(getResource(
														"Utilities.Migration.capabilitiesAlwaysAdded.fmt.txt",
														currentActionDisplayName));
												}
												entriesToAddToGroup.add(ace);
												toAddGroup.add((AccessControlEntryInterface)mi);
											}
										}
									}
								}
							}
						}
					}
				}
				if (!entriesToAddToGroup.isEmpty()) {
					changed=true;
					// New entries are appended to the group's existing list.
					final AssociationList igAL = ig.getAccessControlEntries();
					igAL.addAll(entriesToAddToGroup);
					ig.setAccessControlEntries(igAL);
				}
				// The role is also removed from each removed entry's identities so the entry no
				// longer grants it.
				for (AccessControlEntry ace:toRemoveGroup) {
					changed=true;
					final AssociationList identityList = ace.getIdentities();
					identityList.remove(omrRole.getRepositoryEntity());
					ace.setIdentities(identityList);
					ace.updateMetadataAll();
				}
				// Each added entry gets the role as an identity and is updated.
				for (final AccessControlEntryInterface ace:toAddGroup) {
					changed=true;
					ace.addIdentity(omrRole);
					ace.update();
				}
			} else {
				final IdentityGroup ig = (IdentityGroup)omrRole.getRepositoryEntity();
				final List<AccessControlEntry> toRemoveOmrRole = new ArrayList<>();
				AssociationList  al = ig.getAccessControlEntries();
				Iterator<Object> iter = al.iterator();
				while (iter.hasNext()) {
					Object o = iter.next();
					if(!(o instanceof AccessControlEntry)) {
						continue;
					}
					AccessControlEntry ace = (AccessControlEntry)o;
					AssociationList singleEntry  = ace.getObjects();
					if (!singleEntry.isEmpty()) {
						// Here too only the first object of each entry is examined; entries with
						// an MA action there are removed.
						Object ob = singleEntry.iterator().next();
						if (!(ob instanceof ApplicationAction)) {
							continue;
						}
						ApplicationAction aa =(ApplicationAction)ob;
						if (isStringAllBlank(aa.getActionIdentifier())||
							!aa.getActionIdentifier().startsWith("MA"))
						{
							continue;
						}
						changed=true;
						iter.remove();
						toRemoveOmrRole.add(ace);
						processLog.append("\n").append(getResource(
							"Utilities.Migration.capabilityRemoved.fmt.txt",
							createDisplayName(aa.getActionIdentifier(), aa.getName())));
					}
				}
				for (AccessControlEntry ace:toRemoveOmrRole) {
					// Each removed entry is looked up by ID so the role can be taken out of its
					// identities.
					List<MetadataInterface> metadataInterfaces = new OmrSearch("AccessControlEntry")
						.equals("id",ace.getId())
						.execute();
					if (null ==metadataInterfaces || metadataInterfaces.isEmpty()) {
						continue;
					}
					for (final MetadataInterface mi:metadataInterfaces) {
						if (mi instanceof OMRAccessControlEntry) {
							final OMRAccessControlEntry omr = (OMRAccessControlEntry)mi;
							omr.removeIdentity(omrRole);
							mi.update();
						}
					}
				}
				ig.updateMetadataAll();
			}
			// The group and role are written only when something changed.
			if (changed) {
				((IdentityGroup)omrRole.getRepositoryEntity()).updateMetadataAll();
				omrRole.update();
			}
		}


		/**
		 * The first call loads every MA action's identifier and name into the static cache; a
		 * failed load is logged and the name alone is used.
		 */
		private String getCapabilityDisplayName(final CapabilityInformation ci) {
			if (capabilityByActionIdentifier.isEmpty()) {
				final Filter f = new Filter();
				f.setType("ApplicationAction");
				f.setExplicitSearchString("","<xmlselect search=\"@ActionIdentifier=:'MA'\"/>");
				f.removeProtocol("");
				f.setOMRFlags(384);
				try {
					final List<MetadataInterface> capabilities = nonNullList(OmrUtil.searchAll(f));
					for (final MetadataInterface mi:capabilities) {
						if (!(mi.getRepositoryEntity() instanceof ApplicationAction)) {
							continue;
						}
						final ApplicationAction aa = (ApplicationAction)mi.getRepositoryEntity();
						capabilityByActionIdentifier.put(aa.getActionIdentifier(), aa.getName());
					}
				} catch (final Exception e) {
					final String name = (ci==null)?"":ci.getName();
					final String dispName = (ci==null)?"":ci.getDisplayName();
					logError(getResource("Utilities.Migration.capabilitiesNameError.fmt.txt",
						name, dispName));
					logException(e);
				}
			}
			final String displayName = capabilityByActionIdentifier.get(ci.getName());
			return createDisplayName(ci.getName(), displayName);
		}

		/**
		 * ("MAFoo", "Foo Tool") gives "Foo Tool (MAFoo)"; a blank display name gives "MAFoo".
		 */
		private String createDisplayName(final String name, final String displayName) {
			return (isStringAllBlank(displayName))
				? name
				: displayName+" ("+name+")";
		}

		private String getDisplayNameString(final RoleInformation ri)
		{
			return createDisplayName(ri.getName(), ri.getDisplayName());
		}

		private String getDisplayNameString(final MetadataInterface mi)
			throws ServiceException, RemoteException
		{
			if (null == mi) {
				return "";
			} else if (mi instanceof OMRRole) {
				final OMRRole role = (OMRRole)mi;
				return createDisplayName(role.getName(), role.getDisplayName());
			}
			return "";
		}
}

	/***********************************************************************************
	 * AddRemovePermissionsRunnable allows for (temporary) assignment of permissions for a single
	 * named user on a single object when run under an admin context.
	 * Original permissions are pushed to a list to be retrieved when we need to "restore"
	 * to the starting state.
	 **********************************************************************************/
	private class AddRemovePermissionsRunnable extends SuperUserRunnable {
		/**
		 * Permissions are set for one user on one object found by metadata type and UUID.
		 */
		final String userid;
		final String metadataType;
		final String uuid;
		final boolean addPermissions;
		final Map<String, List<AuthorizationInfoInterface>> sharedPermissions;
		public AddRemovePermissionsRunnable(final String userid, final String metadataType,
			final String uuid, final boolean addPermissions,
			@NonNull final Map<String, List<AuthorizationInfoInterface>> sharedPermissions)
		{
			super();
			this.userid = userid;
			this.metadataType = metadataType;
			this.uuid = uuid;
			this.addPermissions = addPermissions;
			this.sharedPermissions = sharedPermissions;

			// refresh only when permissions are being added
			refresh = addPermissions;
		}

		@Override
		public void run(final ExecutionContext context) throws Exception {
			final UserContextInterface uci = context.getDirectUserContext();
			ThreadLocalUserContextProvider.setUserContext(uci);
			final List<MetadataInterface> miList = nonNullList(
				new IdSearch(metadataType, uuid).execute(true));
			if (!miList.isEmpty()) {
				final MetadataInterface mi = miList.get(0);
				final AuthorizationUtil au = new AuthorizationUtil(mi, false);
				// The user's identity is cached in the session under the migration attribute, so
				// the person search runs once per session; no identity throws, the exception is
				// logged and the caller is still released.
				IdentityInterface ii = (IdentityInterface)uci.getSessionContext()
					.getAttribute("sas.ci.migration.identity.interface");
				if (null == ii) {
					final List<IdentityInterface> iiList =
						nonNullList(new OmrSearch("Person","User")
							.contains("Name",userid).execute());
					if (!iiList.isEmpty()) {
						ii = iiList.get(0);
					}
					if (null != ii) {
						uci.getSessionContext()
							.setAttribute("sas.ci.migration.identity.interface", ii);
					}
					if (null == ii) {
						throw new IllegalStateException();
					}
				}
				final PermissionSet pSet =
					new PermissionSet(ii.getName(), ii.getDisplayName(), false);
				if (addPermissions) {
					if (isDebug()) {
						getLogger().logMessage("   DEBUG: addPermissions to "+
							mi.getName()+", "+mi.getEntityKey());
					}
					final List<IdentityInterface> iList = new ArrayList<>(0);
					final List<AuthorizationInfoInterface> authorizations =
						nonNullList(au.getAuthorizations(iList, null));
					// A copy of the current authorizations is stored under the UUID before the
					// grant, for the later restore.
					sharedPermissions.put(uuid, new ArrayList<>(authorizations));
					pSet.addPermissions(new Permission.Type[] {
						Permission.Type.ReadMetadata,
						Permission.Type.WriteMetadata,
					});
					au.setAuthorizations(ii, pSet.asPermissionInfos());
				} else {
					// Removing the entry means a second restore for the same UUID finds nothing to
					// reapply.
					final List<AuthorizationInfoInterface> aiiList =
						nonNullList(sharedPermissions.remove(uuid));
					if (isDebug()) {
						getLogger().logMessage("   DEBUG: reset permissions on "+
							mi.getName()+", "+mi.getEntityKey()+" [oldcount: "+
							aiiList.size()+"]");
					}
					// Sets ReadMetadata and WriteMetadata entries for the user with true, then
					// reapplies the saved authorizations if there are any.
					pSet.addPermission(new Permission(Permission.Type.ReadMetadata, true));
					pSet.addPermission(new Permission(Permission.Type.WriteMetadata, true));
					au.setAuthorizations(ii, pSet.asPermissionInfos());
					if (!aiiList.isEmpty()) {
						au.setAuthorizations(aiiList);
					}
				}
				// All changes to the object are committed together.
				au.commit();
			}
		}
	}

	/***********************************************************************************
	 * A runnable that grants a named user permissions on a folder and its parent
	 * when run under an admin context.
	 **********************************************************************************/
	private class AddFolderPermissionsRunnable extends SuperUserRunnable {
		/**
		 * Grants the user ReadMetadata and WriteMetadata on the folder, then WriteMetadata,
		 * WriteMemberMetadata and Read on its parent; each is committed separately.
		 */
		final String userid;
		final String entityKey;
		public AddFolderPermissionsRunnable(final String userid, final String entityKey) {
			super();
			this.userid = userid;
			this.entityKey = entityKey;
		}

		@Override
		public void run(final ExecutionContext context) throws Exception {
			final UserContextInterface uci = context.getDirectUserContext();
			ThreadLocalUserContextProvider.setUserContext(uci);
			// The folder is found by its ID; if it is not found nothing is changed.
			final List<MetadataInterface> miList = nonNullList(new OmrSearch("Tree","Folder")
				.equals("id", entityKey).execute());
			if (!miList.isEmpty()) {
				final MetadataInterface mi = miList.get(0);
				final AuthorizationUtil au = new AuthorizationUtil(mi, false);
				IdentityInterface ii = (IdentityInterface)uci.getSessionContext()
					.getAttribute("sas.ci.migration.identity.interface");
				if (null == ii) {
					final List<IdentityInterface> iiList =
						nonNullList(new OmrSearch("Person","User")
							.contains("Name",userid).execute());
					if (!iiList.isEmpty()) {
						ii = iiList.get(0);
					}
					if (null != ii) {
						uci.getSessionContext()
							.setAttribute("sas.ci.migration.identity.interface", ii);
					}
					if (null == ii) {
						throw new IllegalStateException();
					}
				}
				final PermissionSet pSet = new PermissionSet(ii.getName(), ii.getDisplayName(), false);
				pSet.addPermissions(new Permission.Type[] {
					Permission.Type.ReadMetadata,
					Permission.Type.WriteMetadata,
				});
				au.setAuthorizations(ii, pSet.asPermissionInfos());
				au.commit();

				final MetadataInterface parent = mi.getParent();
				if (null != parent) {
					final AuthorizationUtil parentUtil = new AuthorizationUtil(parent, false);
					final PermissionSet parentSet =
						new PermissionSet(ii.getName(), ii.getDisplayName(), false);
					parentSet.addPermissions(new Permission.Type[] {
						Permission.Type.WriteMetadata,
						Permission.Type.WriteMemberMetadata,
						Permission.Type.Read,
					});
					parentUtil.setAuthorizations(ii, parentSet.asPermissionInfos());
					parentUtil.commit();
				}
			}
		}
	}

	/**
	 * Capabilities compare by name only; equals uses the same comparison, so two entries with the
	 * same name are equal whatever their display names.
	 */
	private static class CapabilityInformation implements Comparable<CapabilityInformation> {
		private final String name;
		private final String displayName;

		CapabilityInformation(final String name, final String displayName) {
			this.name = name;
			this.displayName = displayName;
		}

		/**
		 * Null name and display name read as "".
		 */
		public String getName() {return (null==this.name)?"":this.name;}
		public String getDisplayName() {return (null==this.displayName)?"":this.displayName;}

		@Override
		public boolean equals(Object o) {
			if (o instanceof CapabilityInformation) {
				return (0 == compareTo((CapabilityInformation)o));
			}
			return false;
		}

		@Override
		public int compareTo(CapabilityInformation o) {
			if (o==null) return -1;
			return BaseDO.compareStrings(this.name, o.name);
		}
	}
	
	
	private class MigrationCleanupRunnable extends SuperUserRunnable {
		private final BaseMigrationHandler toRun;
		private final ExecutionItem item;
		
		/**
		 * The item is built at creation, like MigrationRunnable, with the cleanup target as its
		 * object.
		 */
		public MigrationCleanupRunnable(FolderDO folder, String namespace, Object id, BaseMigrationHandler theToRun) {
			this.toRun = theToRun;
			this.item = new ExecutionItem(folder,namespace,id);
		}
		
		/**
		 * Runs migrate under the super-user context, without the permission steps of
		 * MigrationRunnable. getLogger here returns the submitting thread's logger, which
		 * SuperUserRunnable installed, while _logBuffer is this pool thread's own.
		 */
		@Override
		public void run(ExecutionContext context) {
			StopWatch watch = new StopWatch();
			watch.start();
			_logBuffer.get().setLength(0);
			try {
				if(isDebug()) getLogger().logMessage("   DEBUG: on thread ["+Thread.currentThread().getName()+"]");
				toRun.migrate(context, item);
			}
			catch(Exception e) {
				item.setUncaughtException(e);
			}
			finally {
				if(_debugTiming) {
					watch.stop();
					getLogger().logMessage(getResource("Utilities.Migration.migrateTimeTaken.fmt.txt",watch.toString()));
				}
				
				// reverse strip trailing new line characters and set the results to be added back
				// to the original thread for output
				StringBuilder b = _logBuffer.get();
				// Trailing CR and LF are removed before the text is attached, as in
				// MigrationRunnable.
				while(b.length() > 0) {
					char c = b.charAt(b.length()-1);
					if(c != '\r' && c != '\n') break;
					b.setLength(b.length() -1);
				}
				item.setLogResults(b.toString());
				
				// Finished items join the same queue as normal items, so handleResults counts them
				// too.
				executionResults.add(item);
			}
		}
	}

	

	/**
	 * Reads the role file, for example <role name="R" displayName="Role R"><capability
	 * name="MAFoo"/></role>. A role start begins a new capability list, each capability start adds
	 * to it, and the role end stores the role.
	 */
	private static class CapabilityXMLHandler extends DefaultHandler {
		private final List<RoleInformation> roles = new ArrayList<MigrationDriver.RoleInformation>();
		private String roleName = null;
		private String roleDisplayName = null;
		List<CapabilityInformation> capabilities = new ArrayList<MigrationDriver.CapabilityInformation>();


		enum TagName {ROLE, CAPABILITY, UNKNOWN}
		enum AttributeName {NAME, DISPLAYNAME, UNKNOWN};
		
		public List<RoleInformation> getRoles() {return roles;}
		
		@Override
		public void startElement(String namespaceURI, String sName, String qName, Attributes attrs) throws SAXException {
			// Tag and attribute names are matched ignoring case; any other element is ignored.
			switch(getTag(qName)) {
				case CAPABILITY:
					// get attributes and add to list
					String name = null;
					String displayName = null;
					for(int i=0;i<attrs.getLength();++i) {
						AttributeName an = getAttribute(attrs.getQName(i));
						String v = attrs.getValue(i);
						switch(an) {
							case NAME:	name = v; break;
							case DISPLAYNAME: displayName = v; break;
							default: break;
						}
					}
					this.capabilities.add(new CapabilityInformation(name,displayName));
					break;
					
				case ROLE:
					// get attributes, reset other variables
					roleName = null;
					roleDisplayName = null;
					// A new list is started per role, so capabilities never carry over to the next
					// role.
					capabilities = new ArrayList<MigrationDriver.CapabilityInformation>();
					
					for(int i=0;i<attrs.getLength();++i) {
						AttributeName an = getAttribute(attrs.getQName(i));
						String v = attrs.getValue(i);
						switch(an) {
							case NAME:	roleName = v; break;
							case DISPLAYNAME: roleDisplayName = v; break;
							default: break;
						}
					}
					break;
					
				case UNKNOWN:
				default:
					// ignore
					break;
			}
		}
		
		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			switch(getTag(qName)) {
				case ROLE:
					RoleInformation ri = new RoleInformation(roleName, roleDisplayName, capabilities);
					roles.add(ri);
					break;
				case CAPABILITY:
				case UNKNOWN:
				default:
					// ignore
					break;
			}
		}	
		
		
		// misc helper functions
		private TagName getTag(String qName) {
			return TagName.CAPABILITY.name().equalsIgnoreCase(qName) ? TagName.CAPABILITY : (TagName.ROLE.name().equalsIgnoreCase(qName) ? TagName.ROLE : TagName.UNKNOWN);
		}
		
		private AttributeName getAttribute(String qName) {
			return AttributeName.NAME.name().equalsIgnoreCase(qName) ? AttributeName.NAME : (AttributeName.DISPLAYNAME.name().equalsIgnoreCase(qName) ? AttributeName.DISPLAYNAME : AttributeName.UNKNOWN);
		}
	}

	/**
	 * The capability list is sorted in place when the role is created.
	 */
	private static class RoleInformation implements Comparable<RoleInformation> {
		private final String name;
		private final String displayName;
		private final List<CapabilityInformation> capabilities;
		
		RoleInformation(String n, String d, List<CapabilityInformation> c) {
			name = n;
			displayName = d;
			capabilities = nonNullList(c);
			Collections.sort(capabilities);
		}
		
		/**
		 * Null name and display name read as "".
		 */
		public String getName() {return null == name ? "" : name;}
		public String getDisplayName() {return null == displayName ? "" : displayName;}
		public List<CapabilityInformation> getCapabilities() {return capabilities;}
		
		@Override
		public int compareTo(RoleInformation o) {
			// Orders by name, then by number of capabilities, then capability by capability.
			if(o == null) return -1;
			int rv = BaseDO.compareStrings(name, o.name);
			
			if(0 == rv) rv = capabilities.size() - o.getCapabilities().size();
			if(0 == rv) {
				Iterator<CapabilityInformation> iter1 = capabilities.iterator();
				Iterator<CapabilityInformation> iter2 = o.getCapabilities().iterator();
				while(0 == rv && iter1.hasNext()) {
					CapabilityInformation c1 = iter1.next();
					CapabilityInformation c2 = iter2.next();
					if(c1 != null && c2 != null) rv = c1.compareTo(c2); 
					else {
						if(c1 != c2) rv = null == c1 ? 1 : -1;
						rv = 0;
					}
				}
			}
			
			return rv;
		}
	}}
