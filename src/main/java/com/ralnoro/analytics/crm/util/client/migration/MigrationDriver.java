/*
 * Command-line driver that migrates campaign, definition, response and business-context objects
 * from a previous release to the current one by running a list of migration handlers. The
 * constructor parses options, logs in, loads the persisted migration status, then runs the enabled
 * system-wide handlers once and the enabled per-business-context handlers once for each selected
 * business context, both in priority order. Each handler lists its objects and queues one
 * MigrationRunnable per object on a shared pool; the handler's thread drains the finished
 * ExecutionItems from a queue to log and count them. A super-user pool grants and restores
 * permissions, and a finally block unlocks objects and disposes every session.
 */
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
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.ci.services.common.util.ThreadUtil;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import com.ralnoro.analytics.crm.client.SharableDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import java.util.Iterator;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.report.client.MAReportManagerFactory;
import com.ralnoro.analytics.crm.report.client.MAReportManagerInterface;
import java.util.HashMap;
import java.util.LinkedHashMap;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MABusinessContextIO;
import com.ralnoro.ci.services.common.bctx.BusinessContextConciseVO;
import com.ralnoro.ci.services.common.bctx.BusinessContextService;
import com.ralnoro.ci.services.common.bctx.BusinessContextServiceImpl;
import com.ralnoro.ci.services.common.environment.EnvironmentDataService;
import com.ralnoro.ci.services.common.environment.EnvironmentDataServiceImpl;
import com.ralnoro.ci.services.common.permissions.IdentityMap;
import com.ralnoro.ci.services.common.persistence.entity.EnvironmentRecord;
import com.ralnoro.ci.services.common.persistence.repository.FolderUtil;
import com.ralnoro.ci.services.common.persistence.search.OmrSearch;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.Folder;
import com.ralnoro.services.information.metadata.FolderInterface;
import edu.umd.cs.findbugs.annotations.NonNull;
import java.util.Deque;
import java.util.LinkedList;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.notification.client.NotificationVO;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.ci.services.common.bctx.CINotificationEventVO;
import com.ralnoro.ci.services.common.bctx.CINotificationVO;
import com.ralnoro.ci.services.common.permissions.Permission;
import com.ralnoro.ci.services.common.permissions.PermissionSet;
import com.ralnoro.ci.services.common.persistence.entity.BusinessContextRecord;
import com.ralnoro.ci.services.common.persistence.serialization.SerialUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.services.information.metadata.AuthorizationUtil;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PermissionInfoInterface;
import java.io.Serializable;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.ci.services.common.persistence.repository.OmrUtil;
import com.ralnoro.services.information.metadata.Application;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import java.util.TreeSet;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.ci.services.common.util.JarUtil;
import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelCode;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import java.lang.reflect.Field;
import java.util.MissingResourceException;
import com.ralnoro.ci.services.common.persistence.serialization.SerialContent;
import com.ralnoro.ci.services.common.session.UniqueClientTypeHolder;
import com.ralnoro.ci.services.common.session.UniqueJavaClientID;
import com.ralnoro.ci.services.common.util.ReflectionUtil;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.metadata.OMRRole;
import com.ralnoro.services.user.UserInitializationException;
import java.io.Closeable;
import java.util.Collection;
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
 * The fields _debug, _user, _userid, _password and _helper and the methods getResource, logMessage
 * and parseArgs used below are not declared in this class and are inherited.
 * MigrationResourceConst's public string fields are the resource keys that sanityCheckResources
 * checks at start-up.
 */
public class MigrationDriver extends Utilities implements MigrationResourceConst {

    /**
     * Collects bytes written through an OutputStream as decoded text in a caller-supplied
     * StringBuilder. Each worker thread's UtilityLog is built over one of these, so that thread's
     * log messages end up in its _logBuffer rather than in the log file, and toString returns the
     * text gathered so far.
     */
    public static class StringBuilderOutputStream extends OutputStream {
        final StringBuilder builder;
        /**
         * Malformed or unmappable input is replaced rather than raised, so write never fails
         * because of bad bytes; the replacement text is whatever the decoder supplies.
         */
        private final CharsetDecoder decoder = Charset.defaultCharset().newDecoder()
                .onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
        /**
         * Only an incomplete byte sequence is ever left here after compact, because every complete
         * character is decoded on the write that finishes it; the buffer therefore holds at most
         * the start of one character.
         */
        private final ByteBuffer pendingBytes = ByteBuffer.allocate(8);
        private final CharBuffer decodedChars = CharBuffer.allocate(8);

        StringBuilderOutputStream(StringBuilder builder) {
            this.builder = builder;
        }

        @Override
        public void write(int b) throws IOException {
            // Bytes are decoded with the default charset, which the log handler writes in; an
            // incomplete sequence is held until its remaining bytes arrive, so a UTF-8 "é"
            // (0xC3 0xA9) is appended as one char.
            pendingBytes.put((byte) b);
            pendingBytes.flip();
            // Passing false for end of input tells the decoder that more bytes may follow, so an
            // incomplete tail stays in pendingBytes instead of being turned into a replacement
            // character.
            decoder.decode(pendingBytes, decodedChars, false);
            pendingBytes.compact();
            // flip exposes only the characters just decoded, which are appended; clear then
            // empties the char buffer so the next write starts from position zero.
            decodedChars.flip();
            builder.append(decodedChars);
            decodedChars.clear();
        }

        @Override
        public String toString() {
            return this.builder.toString();
        }
    }

    /**
     * Starting value of _oscLimit, which is the first argument to both ExecutionContextManagers
     * built in parseArgs. The -osccount option overrides it and parseArgs falls back to 100 when
     * the value is not a number or is zero or negative.
     */
    public final static int DEFAULT_OBJECTLIMIT = 100;

    /**
     * Value that ends the loop in BaseMigrationHandler.run. The handlers return the literal -1,
     * which equals it; any other return value is passed back to submitRunnables as the next phase,
     * which only MigrationCleanupHandler uses.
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
    /**
     * The domain is passed to the service bootstrap, to both execution context managers and to the
     * Connection, so one value governs every login this driver makes.
     */
    private String _metaDomain = "DefaultAuth"; // default

    private int _oscLimit = DEFAULT_OBJECTLIMIT;
    /**
     * Sizes the worker pool and the super-user pool; both are built in parseArgs from whatever
     * value the options have left here at that point.
     */
    private int _numThreads = 1;
    /**
     * When set, the constructor returns right after parsing and the resource check; -help,
     * -dontdoit and every validation error in parseArgs set it.
     */
    private boolean _dontdoit = false;
    private boolean _debugTiming = false;
    /**
     * Decides whether the constructor logs in to the app server and whether
     * updateSavedMigrationStatus pushes surrogate keys to it. It starts true, and a response
     * surrogate key file forces it to true in parseArgs.
     */
    private boolean _needsAppServerConnection = true;

    private String _logFileName = null;
    /**
     * A non-null file name keeps the constructor running even when no handler is enabled, and also
     * forces the app server connection.
     */
    private String _responseSKFileName = null;

    // this is the accumulated migration status that will get saved
    private MigrationStatus savedMigrationStatus = new MigrationStatus();

    /**
     * Set by ResponseDefinitionHandler.toggleEnabled; when true the constructor ends its main work
     * by handing the collected response surrogate keys to ResponseSKToXML.
     */
    private boolean _dumpResponseXML = false;
    /**
     * If left null by the options, initializeServices fills these from the bootstrap environment.
     * Without both values, buildSuperUserExecutor and buildSuperUserContextManager return null and
     * every permission fixup is skipped.
     */
    private String _superUserId = null;
    private String _superUserPassword = null;

    /**
     * Path of the XML role file that parseArgs reads with CapabilityXMLHandler into
     * importedRoleSettings for the capability handler.
     */
    private String _roleFile = null;

    /**
     * Both remote services come from the main context's session in initializeServices;
     * ExternalMigrationHandler uses them to start a server-side method and read its messages.
     */
    private MigrationService migrationService = null;
    private AsyncCommunicationService asyncCommService = null;

    private static final String CI_CONTACT_HISTORY = "CIContactHistory";
    private static final String CI_CONFIRM_TREATMENT = "CIConfirmTreatment";
    private static final String CI_RESPONSE_HISTORY = "CIResponseHistory";

    /**
     * Static, so it is shared by every instance; parseArgs appends the parsed roles and
     * UpdateCapabilitiesRunnable reads them on a super-user thread.
     */
    private final static List<RoleInformation> importedRoleSettings = new ArrayList<RoleInformation>();

    private final String CI_UTILITIES_SPRING_CONFIG = "spring-config/ci-migration-client-config.xml";

    /**
     * Per-thread text buffer. While a worker runs one item, its log output collects here;
     * MigrationRunnable then copies the text into the item, so the draining thread prints the
     * output of parallel items as whole blocks rather than interleaved lines.
     */
    private final ThreadLocal<StringBuilder> _logBuffer = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder();
        }
    };

    /**
     * Each thread lazily gets a UtilityLog writing into its own buffer. parseArgs replaces the
     * main thread's logger with one for the log file, and SuperUserRunnable installs its creator's
     * logger on the super-user thread for the length of one run.
     */
    private ThreadLocal<UtilityLog> _logger = new ThreadLocal<UtilityLog>() {
        @Override
        protected UtilityLog initialValue() {
            return new UtilityLog(new StringBuilderOutputStream(_logBuffer.get()));
        }
    };

    /**
     * Built in initializeServices; the constructor uses it for the app server login, the lock
     * list, business context switches and the final cleanup, and TouchSessions keeps its session
     * alive.
     */
    private Connection _conn = null;

    private SID _sid;
    private BusinessContextInterface _bcMgr;
    private MAConfigInterface _maConfig;
    /**
     * Business context names from -bclist. Null means every business context is migrated;
     * isBCBeingMigrated compares names against it exactly.
     */
    private String[] _bcArray = null;

    /**
     * Old and new file path lists used when converting diagram annotations. parseArgs rejects
     * lists containing backslashes and lists that AnnoUtils reports as not matching.
     */
    private String _oldFilePathList = "";
    private String _newFilePathList = "";
    /**
     * Created on first use by lazyLoadInboundAssetsHelper from the _user current at that moment,
     * then reused by every inbound handler.
     */
    private InboundAssetsInterface _inboundAssets = null;
    /**
     * Release being migrated from. Its prefix picks the code path in the handlers: isPrevious5X
     * for "5." and isPrevious6X for "6."; parseArgs accepts only values starting with 5.3, 5.4 or
     * 6.1.
     */
    private String _previousRelease = "5.4";
    /**
     * Test mode: handlers still list and load objects and report statuses, but skip the saves,
     * deletes and shares that would change stored data.
     */
    private boolean _test = false;

    private CIServiceFactoryBootstrap bootstrap = null;
    /**
     * First execution context, opened in initializeServices. It supplies the remote services,
     * serves as the fallback user context in updateSavedMigrationStatus, and is disconnected and
     * logged out in the constructor's finally block.
     */
    private ExecutionContext mainContext = null;

    //
    // our execution model
    //
    private UtilityExecutor executorService;
    /**
     * Hands each MigrationRunnable its own ExecutionContext and takes it back when the item ends;
     * the constructor disposes all of its contexts at the end.
     */
    private ExecutionContextManager contextManager;
    /**
     * Finished items from the worker threads. Each handler's thread drains it through
     * takeNextFinishedItem; the queue is unbounded, so workers never block when adding.
     */
    private final BlockingQueue<ExecutionItem> executionResults = new LinkedBlockingQueue<ExecutionItem>();
    /**
     * A single thread, so background status saves run one at a time in the order queued;
     * takeNextFinishedItem waits for it to be done before reporting that no items remain.
     */
    private final UtilityExecutor backgroundExecutor = new UtilityExecutor(1, 1, 0, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    /**
     * Null unless super-user credentials exist. Permission grants, folder creation and the
     * capability update run on it.
     */
    private UtilityExecutor superUserExecutor;
    private ExecutionContextManager superUserContextManager;

    /**
     * _handlers holds every handler for option handling; the other two lists split them by whether
     * they run once or once per business context, and the constructor sorts those two by priority
     * before running them.
     */
    private List<BaseMigrationHandler> _handlers = new ArrayList<BaseMigrationHandler>();
    private List<BaseMigrationHandler> _systemWideHandlers = new ArrayList<BaseMigrationHandler>();
    private List<PerBCMigrationHandler> _perBCHandlers = new ArrayList<PerBCMigrationHandler>();

    /**
     * A daemon timer, so its keep-alive tasks do not keep the process running after the
     * constructor returns.
     */
    private final Timer keepAliveTimer = new Timer(true);
    /**
     * Decides whether the constructor's finally block unlocks all locked objects. -phase2 toggles
     * it off, and parseArgs clears it when no app server connection is needed.
     */
    private boolean needsPostUnlock = true;

    private enum TestObject {
        RESPONSEMAP
    }

    /**
     * Test-mode storage. ResponseDefinitionHandler stores an identity map of response ids under
     * RESPONSEMAP, and getMappedBCResponses reads it back instead of asking the server.
     */
    private final Map<TestObject, Object> _testObjectStorage = new TreeMap<TestObject, Object>();

    private static final String identityXmlSelect = "<xmlselect search=\"*[AccessControlEntries/AccessControlEntry/Objects/ApplicationAction[@ActionIdentifier=:'MA']]\"/>";
    private static final String identityXmlTemplate = "<Templates><IdentityGroup Name=\"\" PublicType=\"\"><AccessControlEntries/></IdentityGroup><AccessControlEntry Name=\"\"><Objects/></AccessControlEntry><ApplicationAction Name=\"\" ActionIdentifier=\"\"/></Templates>";
    /**
     * Holds the same text as the session attribute key the permission runnables use to cache the
     * identity they looked up for a user.
     */
    private static final String CACHED_IDENTITY_INTERFACE = "sas.ci.migration.identity.interface";
    /**
     * Cache from action identifier to display name, filled on the first lookup in
     * getCapabilityDisplayName and kept for the life of the class; a ConcurrentHashMap, so
     * super-user threads can read and fill it at the same time.
     */
    private static Map<String, String> capabilityByActionIdentifier;

    static {
        // Runs once when the class is loaded, so the services are set up before any instance is
        // constructed.
        ThreadLocalUserContextProvider.initCIServices();
        capabilityByActionIdentifier = new ConcurrentHashMap<String, String>();
    }

    /**
     * Outcome of one migrated item; StatusCounter tallies these per handler.
     */
    public enum Status {
        OK, FAILED, ALREADY_MIGRATED
    }

    ;

    /**
     * Options and handler triggers. parseArgs registers some constants as base options; a constant
     * acts as a trigger only when a handler returns it from getTriggerArgument, and those are
     * parsed from the remaining arguments.
     */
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

    /**
     * Counts of migrated, already migrated and failed items for one handler. The totals feed the
     * finish message and the item numbering in logListItem.
     */
    public static class StatusCounter {

        private int countMigrated = 0;
        private int countPrevious = 0;
        private int countFailed = 0;

        /**
         * Adds one to the counter for the given status; a null status would fail in the switch, so
         * callers always pass a value.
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

        /**
         * Called when a per-business-context handler moves to a new context, so each finish
         * message covers one context only.
         */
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
    

		public StatusCounter() {
		}
}

    /**
     * Called after each migrated campaign and response. With fetchData it first copies the
     * server's current response surrogate keys into savedMigrationStatus; if the status is then
     * marked as needing a save, the write is queued on backgroundExecutor so the worker thread
     * does not wait for it.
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
                        // The background thread is reused, so any service context left by an
                        // earlier task is cleared before a fresh user is bound.
                        ServiceContext.clear();
                        ExecutionContext context = contextManager.getExecutionContext(true, getLogger());
                        if (context != null) {
                            UserContextInterface ucit = context.getDirectUserContext();
                            ThreadLocalUserContextProvider.setUserContext(ucit);
                        }
                        // false picks the save branch of updateSavedMigrationStatus, which writes
                        // under a lock only while the status is still marked dirty; two queued
                        // saves therefore write once.
                        updateSavedMigrationStatus(context, false);
                    } catch (ApplicationException e) {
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

        /**
         * Outcome counter for this handler. Per-business-context handlers reset it when the
         * context changes, so every finish message reports one context.
         */
        protected final StatusCounter s = new StatusCounter();
        /**
         * Starts false. Trigger options and phase flags both toggle it, so naming a handler's
         * trigger and also passing a phase that includes it toggles it twice and leaves it off.
         */
        private boolean enabled = false;
        /**
         * Toggled by -force for phase 1 handlers; when set, objects already at the latest version
         * are migrated again and earlier copies are replaced.
         */
        private boolean force = false; // as opposed to 'update'
        /**
         * Sort key for the handler lists; populateDefaultMigrationHandlers assigns multiples of 10
         * and external methods bring their own.
         */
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
         * Every handler except MigrationCleanupHandler belongs to phase 1;
         * populateDefaultMigrationHandlers rejects any handler that answers true for both phases.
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
            // A null argument sorts after this handler. The result is the priority difference:
            // this at 70 against one at 30 gives 40, so the handler at 30 comes first.
            if (null == o) {
                return -1;
            }

            return this.getPriority() - o.getPriority();
        }

        /**
         * Skips when disabled. Otherwise it calls submitRunnables, drains the finished items after
         * each call, and passes the returned phase back in until SUBMIT_COMPLETE comes back.
         * MigrationCleanupHandler steps through its states this way; the other handlers return -1
         * on the first call.
         */
        public void run() throws RemoteException, ApplicationException, InterruptedException {

            if (!isEnabled()) {
                return;
            }

            StopWatch watch = new StopWatch();
            watch.start();

            int phase = 0;
            try {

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
                    // resetMetadataPermissions queues its restores without waiting, so this polls
                    // every 100 ms until the super-user pool reports done before the counters are
                    // printed.
                    while (null != superUserExecutor && !superUserExecutor.isDone()) {
                        Thread.sleep(100);
                    }
                } finally {
                    // ensures the 'counters' print even if this fails
                    if (null != getFinishResource()) {
                        // Arguments are passed in the order migrated, failed, previously migrated;
                        // the finish resource for each handler must expect them in that order.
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

        /**
         * ExternalMigrationHandler returns null from getTriggerArgument and overrides this method
         * to give its own identifier instead of UNKNOWN.
         */
        public String getTriggerArgumentString() {
            if (null == getTriggerArgument()) {
                return "UNKNOWN";
            }

            return getTriggerArgument().name();
        }

        /**
         * Metadata type that IdSearch uses when checking and granting permissions for this
         * handler's objects; the campaign and diagram handlers use TransformationActivity.
         */
        public String getMetadataType() {
            return "Group";
        }

        public abstract int submitRunnables(UtilityExecutor executor, int startPhase) throws RemoteException,
                ApplicationException;

        public abstract void migrate(ExecutionContext context, ExecutionItem executionItem)
                throws RemoteException, ApplicationException;

        /**
         * Drains until takeNextFinishedItem returns null, which happens only once the worker pool
         * is done and the queue is empty. Each item's number is printed before its status is
         * counted: after 2 migrated and 1 failed, the next item is printed as number 4.
         */
        public void handleResults() {

            ExecutionItem item = null;

            while ((item = takeNextFinishedItem()) != null) {
                logListItem(s, item.getFullObjectName());
                item.logSelf();
                // An exception that escaped migrate overrides whatever status the item had set, so
                // the item is counted as FAILED.
                if (null != item.getUncaughtException()) {
                    getLogger().logException(item.getUncaughtException());
                    item.setStatus(Status.FAILED);
                }
                s.handleStatus(item.getStatus());
            }

        }

        /**
         * Keys are normally toAbsolutePath results, so they must be built the same way as
         * ExecutionItem.getFullObjectName for the lookups in migrate to match;
         * BusinessContextHandler keys by UUID instead.
         */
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
         * Name of the main connection's user, used when no context user can be found; a
         * RemoteException is wrapped so callers only deal with ApplicationException.
         */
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

            // Only these two kinds of object carry an id this method reads; an object of both
            // kinds takes the second id, and any other object skips the permission check.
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

            // Binds the context's user to this thread before the search and the authorization
            // check below.
            if (context != null) {
                UserContextInterface ucit = context.getDirectUserContext();
                ThreadLocalUserContextProvider.setUserContext(ucit);
            }

            // Only the first match is checked; no match means nothing to unlock, and the item
            // migrates with its current permissions.
            List<MetadataInterface> objects = nonNullList(new IdSearch(getMetadataType(), UUID).execute(true));
            if (objects.isEmpty()) {
                return;
            }

            
            try {
                boolean isAuthorizedToWrite = objects.get(0).isAuthorized(
                        "WriteMetadata");
                if (!isAuthorizedToWrite) {
                    // The user to grant rights to is the worker context's user, falling back to
                    // the main connection's user.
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

                    // true makes the runnable store the object's current authorizations in
                    // savedPermissions before granting read and write metadata; awaitRelease
                    // blocks until the super-user thread has finished, so migrate starts only
                    // after the grant has run or failed and been logged.
                    AddRemovePermissionsRunnable r = new AddRemovePermissionsRunnable(userid, getMetadataType(),
                            UUID, true, savedPermissions);
                    superUserExecutor.execute(r);
                    r.awaitRelease();
                }

            } catch (Exception e) {
                // Every failure here, including a failed search, becomes an ApplicationException,
                // which MigrationRunnable stores as the item's uncaught exception.
                throw new ApplicationException(e);
            }

            return;

        }

        protected void resetMetadataPermissions(Object concise) throws ApplicationException {

            if (null == concise) {
                return;
            }

            // Restores only for MAVeryConciseInfoDO objects; any other object returns without
            // action.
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
                // The restore is credited to a super-user context's user when one can be had,
                // otherwise to the main connection's user.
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
                // false makes the runnable restore the stored authorizations. The restore is
                // queued without awaitRelease, which is why BaseMigrationHandler.run waits for the
                // super-user pool before it finishes.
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
            // Problems from the retrieval are logged indented before the count of retrieved
            // objects.
            if (ProblemReport.hasProblems(retrievedInfo.getProblemReport())) {
                logProblemReport(retrievedInfo.getProblemReport(), true);
            }

            getLogger().logMessage(getResource(resource, retrievedInfo.getRetrievedObjects().size()));
        }

        //--------------------------------------------------------------------------
        // MIGRATION RESULTS
        //--------------------------------------------------------------------------
        public void processMigrationResults(List<MigrationResult> migrationResults, String defName,
                                               String contextName) {
            // Used by handlers that migrate in one server call. Results are numbered from 1 in
            // list order, and each is counted through the status logMigrationResult returns.
            String entityName = getResource(defName);
            if (contextName == null) {
                getLogger().logMessage(getResource("Utilities.Migration.individualResultsNoBC.fmt.txt", entityName));
            } else {
                getLogger().logMessage(
                        getResource("Utilities.Migration.individualResultsWithBC.fmt.txt", entityName, contextName));
            }
            int counter = 0;
            for (MigrationResult migrationResult : migrationResults) {
                counter++;
                Status migrationStatus = logMigrationResult(counter, migrationResult);
                s.handleStatus(migrationStatus);
            }
        }

        /**
         * An empty old name marks a new object and an empty new name an obsolete one. Examples:
         * old A, new B, success gives OK and logs the rename; old empty, new B gives OK logged as
         * new; old A, new empty gives ALREADY_MIGRATED; success on a preexisting object without
         * force gives ALREADY_MIGRATED; any failure gives FAILED. Problems are logged in every
         * case.
         */
        protected Status logMigrationResult(int counter, MigrationResult mr) {
            Status result = Status.OK;
            String name = mr.getOldName();
            boolean newObject = false;
            boolean obsoleteObject = false;
            if (mr.getOldName() == null || mr.getOldName().length() == 0) {
                name = mr.getNewName();
                newObject = true;
            }
            if (mr.getNewName() == null || mr.getNewName().length() == 0) {
                obsoleteObject = true;
            }
            getLogger().logMessage(getResource("Utilities.itemSpecifier.fmt.txt", counter, name));
            if (mr.isSuccess()) {
                if (mr.isPreexisting() && !mr.isForce()) {
                    getLogger().logMessage(
                            getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", name));
                    result = Status.ALREADY_MIGRATED;
                }
                if (newObject) {
                    getLogger().logMessage(getResource("Utilities.Migration.newObject.fmt.txt", name));
                }

                if (obsoleteObject) {
                    getLogger().logMessage(getResource("Utilities.Migration.obsoleteObject.fmt.txt", name));
                    result = Status.ALREADY_MIGRATED;
                }

                // Reached only when both names are non-empty, so neither side of the equals call
                // is null.
                if (!newObject && !obsoleteObject && !(mr.getNewName().equals(mr.getOldName()))) {
                    getLogger().logMessage(
                            getResource("Utilities.Migration.oldNameToNewName.fmt.txt", mr.getOldName(), mr
                                    .getNewName()));
                }
            } else {
                result = Status.FAILED;
                getLogger().logMessage(getResource("Utilities.Migration.migrationFailed.fmt.txt", name));
            }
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

    
		/**
		 * Call the method to open the object, then call the method
		 * to save the object, and then call the method to close the
		 * object.
		 * @param migrator Performs the open, save and close steps
		 * @param context Your active session
		 * @param item The item to migrate
		 * @throws ApplicationException
		 * @throws RemoteException
		 */
		public void migrateOpenSaveClose( OpenSaveCloseMigrator migrator,
											 ExecutionContext context,
											 ExecutionItem item ) throws RemoteException, ApplicationException {

			if ( _debug ) {
				getLogger().logMessage( "   DEBUG: Using session " + SID.toString(context.getSID()) );
			}
			// The cast sits before the try, so an object that is not a DOWithNameAndID throws out
			// of this method and MigrationRunnable records it as the item's uncaught exception.
			DOWithNameAndID doWithNameAndID = (DOWithNameAndID)item.getObject();
			try {
				// Most migrators switch to the handler's business context here, so loadObject runs
				// in the right context.
				migrator.initialize();

				LockableDO lockableDO = migrator.loadObject( doWithNameAndID.getName(), doWithNameAndID.getId());

				// Unless forced, an object already at BaseDO's latest version is left untouched
				// and counted as already migrated; force saves it again.
				if (!isForce() && lockableDO.getVersionNumber().equals(BaseDO.getLatestVersionNumber())) {
					getLogger().logMessage( getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()) );
					item.setStatus(Status.ALREADY_MIGRATED);
				} else {
					try {
						// In test mode the item is still reported OK, without saving.
						if (!_test) {
							migrator.saveObject(lockableDO);
						}
						item.setStatus(Status.OK);
					} catch (Exception save) {
						// A save failure is logged with the item's full name and marks it FAILED,
						// but the close in the finally block still runs.
						getLogger().logError( getResource("Utilities.Migration.errorSavingObject.fmt.txt", item.getFullObjectName()) );
						getLogger().logException(save);
						item.setStatus(Status.FAILED);
					}
				}
			} catch (Exception e) {
				// Failures in initialize or loadObject land here and mark the item FAILED.
				getLogger().logException(e);
				item.setStatus(Status.FAILED);
			} finally {
				try {
					// The close always runs, even after a failed load, and a close failure
					// overrides an earlier OK with FAILED.
					migrator.closeObject( doWithNameAndID.getName(), doWithNameAndID.getId() );
				} catch (Exception closeE) {
					getLogger().logError( getResource("Utilities.Migration.unableCleanup.txt") );
					getLogger().logException(closeE);
					item.setStatus(Status.FAILED);
				}
			}
		}
} // end class BaseMigrationHandler





	/**
	 * Simple interface for doing common parts of a migrate:
	 * 	<ul>
	 * 		<li>initialize() - first
	 * 		<li>loadObject() - second
	 * 		<li>saveObject() - third
	 * 		<li>closeObject() - fourth/last
	 * 	</ul>
	 */
	public interface OpenSaveCloseMigrator {
		public abstract void initialize() throws ApplicationException, RemoteException;
		/**
		 * name and id come from the item's DOWithNameAndID; the object returned here is the one
		 * passed to saveObject.
		 */
		public abstract LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException;
		public abstract void saveObject(LockableDO toSave) throws ApplicationException, RemoteException;
		public abstract void closeObject(String name, String id) throws ApplicationException, RemoteException;
	}



	/**
	 * This runnable calls some migration code and saves
	 * the results - nothing spectacular
	 */
	private class MigrationRunnable implements Runnable {
		/**
		 * The handler whose verifyMetadataPermissions, migrate and resetMetadataPermissions this
		 * runnable calls for its single item.
		 */
		private final BaseMigrationHandler toRun;
		private final ExecutionItem item;

		public MigrationRunnable( FolderDO folder, String objectName, Object object, BaseMigrationHandler toRun ) {
			this.toRun = toRun;

			// The item, with its full name, is built on the submitting thread before the runnable
			// is queued.
			this.item = new ExecutionItem(folder, objectName, object);
		}


		@Override
		public void run() {
			StopWatch watch = new StopWatch();
			watch.start();

			// Clears this thread's buffer so the captured log holds only this item's output, not
			// leftovers from the previous item on the same thread.
			_logBuffer.get().setLength(0);
			try {
				if ( isDebug() ) {
					int hashCode = (null == AuthenticationClientHolder.get())? -1: AuthenticationClientHolder.get().hashCode();
					getLogger().logMessage( "   DEBUG: on thread ["+Thread.currentThread().getName()+"] with AuthClient: " + Integer.toHexString(hashCode).toUpperCase() );
				}
				/*
				 * Internal services seem to hold onto a user context. If we're in this
				 * thread, *always clear it*
				 */
				ServiceContext.clear();

				// Each runnable gets its own context
				ExecutionContext context = contextManager.getExecutionContext(true, getLogger());
				// Without a context the item still runs, but no business factory parent context or
				// thread user is set.
				if ( context != null ) {
					context.setBusinessFactoryParentContext();

					// Tell the thread about the user
					UserContextInterface ucit = context.getDirectUserContext();
					ThreadLocalUserContextProvider.setUserContext(ucit);
				}

				/*
				 * Should we even bother trying to fix the permissions?
				 */
				toRun.verifyMetadataPermissions(context, this.item.getObject());

				// The context is cleared and returned even when migrate throws; the exception then
				// reaches the outer catch.
				try {
					toRun.migrate(context, this.item);
				} finally {
					if ( null != context ) {
						context.clearBusinessFactoryParentContext();
					}
					contextManager.returnExecutionContext( context );
				}
			} catch (Exception e) {
				// Stored rather than logged here; handleResults logs it and counts the item as
				// FAILED.
				this.item.setUncaughtException(e);
			} finally {
				try {
					// Permissions are restored whether or not the migration succeeded; a restore
					// failure is only logged, and the item still gets queued.
					toRun.resetMetadataPermissions( this.item.getObject() );
				} catch ( Exception e ) {
					getLogger().logError("Exception resetting permissions:");
					getLogger().logException(e);
				} finally {
					/*
					 * We really should dump a few timers
					 */
					if ( _debugTiming ) {
						// With -timing, the item's elapsed time is added to its captured log.
						watch.stop();
						getLogger().logMessage(getResource("Utilities.Migration.migrateTimeTaken.fmt.txt", watch.toString()));
					}

					// Nuke any newlines
					StringBuilder b = _logBuffer.get();
					// For example "Saved\r\n" becomes "Saved"; only trailing line breaks are
					// removed, blank lines inside the text stay.
					while ( b.length() > 0  && (b.charAt(b.length()-1) == '\r' || b.charAt(b.length()-1) == '\n' )) {
						b.setLength(b.length()-1);
					}

					// Let's record the log results here
					this.item.setLogResults(b.toString());

					// Added last, after the log text is set, so the draining thread only sees
					// complete items.
					executionResults.add( this.item );
				}
			}
		}
	}



	/**
	 * This handler calls an externally defined migration method,
	 * with no context.
	 */
	private class ExternalMigrationHandler extends PerBCMigrationHandler {
		/**
		 * The server-side migration this handler starts; it supplies the option identifier, the
		 * priority and, in parseArgs, whether the handler joins the system-wide or the
		 * per-business-context list.
		 */
		private final MigrationMethod method;

		ExternalMigrationHandler( MigrationMethod method ) {
			this.method = method;
			// Priority comes from the method, so external handlers sort in among the built-in ones
			// instead of after them.
			this.setPriority(method.getPriority());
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
		public String getFinishResource() {
			return null;
		}

		@Override
		public int submitRunnables( UtilityExecutor executor, int phase ) throws RemoteException, ApplicationException {
			// The test and force flags are passed to the server as a mode, so the remote method
			// decides what they mean.
			MigrationMode mode = MigrationModes.create(_test, isForce());

			// Starts the method on the server and gets a key for its message stream.
			AsyncKey key = migrationService.execute(this.method, mode);
			boolean keepWorking = true;
			do {
				// Reads batches of messages until an AsyncSessionTerminated arrives. The batch is
				// finished before the loop stops, so messages listed after the terminator are
				// still logged.
				List<AsyncMessage> messages = nonNullList(asyncCommService.receiveMessage(key, 10));
				for ( AsyncMessage m : messages ) {
					if ( m instanceof AsyncSessionTerminated ) {
						/*
						 * All done!
						 */
						keepWorking = false;
						continue;
					}

					try {
						getLogger().logMessage(m.getMessage());
					} catch (Exception e) {
						getLogger().logException(e);
					}
				}
			} while (keepWorking);

			// Returns only after the remote run has ended, so run() then drains an empty result
			// queue and prints the elapsed time.
			return -1;
		}

		/**
		 * Never called, because no runnables are submitted; all work happens on the server.
		 */
		@Override
		public void migrate( ExecutionContext context, ExecutionItem item ) throws RemoteException, ApplicationException {

		}
	}



	/**
	 * This class is the base for migration methods that run in a context.
	 */
	private abstract class PerBCMigrationHandler extends BaseMigrationHandler {
		/**
		 * Current business context in which we're migrating
		 */
		private String currentBusinessContext = null;

		private PerBCMigrationHandler() {
			super();
		}


		/**
		 * Called by the constructor before each run for a business context. It resets the counters
		 * and forgets the previous context's existing items and folders, since those lookups hold
		 * per-context paths.
		 */
		public void setCurrentBusinessContext(String businessContext) {
			this.s.reset();
			this.currentBusinessContext = businessContext;

			existingItemMap.clear();
			existingFolderMap.clear();
		}


		public String getCurrentBusinessContext() {
			return this.currentBusinessContext;
		}


		/**
		 * Worker contexts are not bound to this handler's business context, so migrate calls this
		 * first. ApplicationExceptions pass through unchanged and any other exception is wrapped.
		 */
		protected void changeBusinessContext( ExecutionContext context ) throws ApplicationException {
			try {
				context.switchBusinessContextByName(this.getCurrentBusinessContext());
			} catch (Exception e) {
				if ( e instanceof ApplicationException ) {
					throw (ApplicationException)e;
				}

				throw new ApplicationException(e);
			}
		}



		/**
		 * Rewrites the flow's annotation XML, mapping file paths from the old list to the new one;
		 * a campaign without a flow is left alone. Only the in-memory flow changes, and the caller
		 * saves the campaign.
		 */
		protected void updateDiagramAnnotations( ExecutionContext context, CampaignInterface camp )
				throws RemoteException, ApplicationException {

			if ( camp.getFlow() != null ) {
				AnnoUtils annoUtils = new AnnoUtils() {
					// Missing image files are logged as errors and the conversion carries on.
					public void logFileNotFound(String filePath, String campaignName) {
						MigrationDriver.this.getLogger().logError(MigrationDriver.this.getResource("Utilities.Migration.campaignDiagramImageNotFound.fmt.txt", filePath, campaignName));
					}

					// Creates a stored attachment on the flow for each image attachment read from
					// the old annotations, copying its name, document type and contents.
					public List<Attachment> createRealAttachmentsFrom54Images(List<Attachment> emptyAttachments, String flowID)
							throws RemoteException, ApplicationException {

						List<Attachment> realAttachments = new ArrayList<Attachment>();
						for (Attachment emptyAttachment : emptyAttachments) {
							Attachment newAttachment = context.getConfigMgr().createAttachment(context.getSID(), 
									170023L, flowID, emptyAttachment.getName(), 
									emptyAttachment.getDocType(), emptyAttachment.getContentItem().getContents(), false);
							realAttachments.add(newAttachment);
						}
						return realAttachments;

					}
				};

				String annotationXml = camp.getFlow().getFlowDO().getAnnotationXmlForFlex();
				String newAnnotationXmlForFlex = annoUtils.convertAnnotationXml(false, annotationXml, camp.getFlow().getId(), camp.getCampaignName(), _oldFilePathList, _newFilePathList);
				camp.getFlow().setAnnotationXmlForFlex(newAnnotationXmlForFlex);
			}

		}
	}
	
	
	/**
	 * Started only with -debug; it loops sleeping one second at a time until interrupted.
	 */
	private static class DebugDumpRunnable implements Runnable { 
		public void run() {
			try {
				boolean dumpThreads = false;
				while (true) {
					Thread.sleep(1000);
					if (dumpThreads) {
						dumpThreads = false;
						ThreadUtil.logThreadDump(null);
					}
				}
			} catch (InterruptedException e) { }
		}
	}

	/**Constructor, args to be passed from the command line.
	 * 
	 * @param args
	 * @throws ApplicationException
	 */
	public MigrationDriver(String args[]) throws ApplicationException {
		// Handlers must exist before parseArgs, which registers one trigger option per handler.
		populateDefaultMigrationHandlers();
		parseArgs(args);
		// Checks that every MigrationResourceConst key resolves, printing any that do not; it
		// throws only when the interface has no fields at all.
		sanityCheckResources();
		if (_debug) {
			Thread t = new Thread(new DebugDumpRunnable());
			t.start();
		}
		// Help, -dontdoit or a validation error in parseArgs stops here, before any login.
		if (_dontdoit) {
			return;
		}
		
		StopWatch totalTimeWatch = new StopWatch();
		totalTimeWatch.start();

		// Collects the trigger of every handler the loops below visit, enabled or not; the finally
		// block reads it to decide on the post unlock.
		Set<Arguments> handlersRun = new HashSet<Arguments>();
		try {
			StopWatch watch2 = new StopWatch();
			watch2.reset();

			// Nothing to do unless a handler is enabled, the source is 6.x, or a response
			// surrogate key file was given.
			if (!isAnyEnabled(_handlers) && !isPrevious6X() && _responseSKFileName == null) {
				// No work to be done.
				getLogger().logError(_helper.getResource("Utilities.Migration.paramCheck.txt"));
				// System.exit does not return, so the process ends here with status 1.
				System.exit(1);
			}

			/*Setup a connection to the appserver */
			if (_needsAppServerConnection) {
				// Logs in to the app server and sets up the main user, config manager, business
				// context manager and session id that the handlers' submitRunnables use.
				_user = _conn.makeAppServerConnection(_userid, _password, 12);
				getLogger().logMessage(_helper.getResource("Utilities.Connection.ok.txt"));
				_maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);
				_bcMgr = BusinessContextFactory.getInstance().
						getBusinessInterfaceImpl(_user);
				_sid = _user.getSessionId();
			}
			
			// Loads the persisted status or creates it, and pushes its surrogate keys to the
			// server before any handler runs.
			initializeSavedMigrationStatus();

			// Order handlers.
			Collections.sort(_systemWideHandlers);
			// Sorting uses compareTo, so with the default priorities UnlockLockedObjects (10) runs
			// first among system-wide handlers and ReportHandler (260) last among per-context
			// handlers.
			Collections.sort(_perBCHandlers);
			
			if (isAnyEnabled(_systemWideHandlers)) {
				// Run Preswitch handlers.
				for (BaseMigrationHandler h : _systemWideHandlers) {
					// Recorded before run, so the trigger counts even when the handler is disabled
					// or throws.
					handlersRun.add(h.getTriggerArgument());
					ensureSASSessionAlive();
					h.run();
				}
			}
			

			// Per-context handlers run only when at least one of them is enabled, which also
			// avoids fetching the business context list for nothing.
			if (isAnyEnabled(_perBCHandlers)) {
				//Get list of business contexts. 
				ensureSASSessionAlive();
				watch2.start();
				getLogger().logMessage(getResource("Utilities.BCFetch.txt"));
				// Listed with the main connection's session, before any context switch.
				List<BusinessContextConciseInfoDO> bcList = _bcMgr.getAllConcise(_conn.getSID());
				watch2.stop();
				getLogger().logMessage(getResource("Utilities.elapsedTime.fmt.txt", watch2.toString()));
				watch2.reset();
				// No business contexts is logged as an error but does not abort; the finally block
				// still runs.
				if (bcList == null || bcList.isEmpty()) {
					getLogger().logError(_helper.getResource("Utilities.Migration.noBCs.txt"));
				}
				else {
					//Sort the BC list based upon its name 
					Collections.sort(bcList, new Comparator<BusinessContextConciseInfoDO>() {
						// Orders by name with nulls last, both for null entries and for null
						// names; for example East, null, West becomes East, West, null.
						public int compare(BusinessContextConciseInfoDO o1, BusinessContextConciseInfoDO o2) {
							if(null != o1 && null != o2){
								//order by name
								if(null != o1.getName() && null != o2.getName()){
									return o1.getName().compareTo(o2.getName());
								} else if(null == o1.getName() && null == o2.getName()) {
									return 0;
								} else {
									return (null == o1.getName()) ? 1 : -1;
								}
							} else if(null == o1 && null == o2){
								return 0;
							} else {
								return (null == o1) ? 1 : -1;
							}
						}
					});
					// Progress label such as "East (1/3)". The counter skips null entries while
					// the total counts them, so a list with one null ends at 2/3.
					StringBuilder bcBuilder = new StringBuilder(96);
					int i = 0;
					for (BusinessContextConciseInfoDO bcDO : bcList) {
						if (null == bcDO) { continue; }
						String bcName = bcDO.getName();
						bcBuilder.setLength(0);
						bcBuilder.append(bcName).append(" (").append(++i)
								 .append('/').append(bcList.size()).append(')');
						
						// Contexts not named in -bclist are logged as skipped; with no list every
						// context passes.
						if (isBCBeingMigrated(bcName)) { 
							getLogger().logMessage(getResource("Utilities.BCSwitch.fmt.txt", bcBuilder.toString()));
							try {
								// The switch replaces _user, which submitRunnables and
								// getDefinitionMigrationFolder read for this context.
								_user = _conn.getSecurityManager().switchBusinessContextByName(_conn.getSID(), bcName);
							}
							catch (Exception e) {
								//In case if the switch fails we will skip that business context.
								getLogger().logError(getResource("Utilities.Migration.userNotAMemberOfBC.fmt.txt",bcName));
								// A context the user cannot switch to is logged and skipped; the
								// remaining contexts still run.
								continue;
							}
							// The definitions folder must exist before handlers save copies into
							// it.
							createDefinitionFolder();
							for (PerBCMigrationHandler h : _perBCHandlers) {
								handlersRun.add(h.getTriggerArgument());
								// Sets the context before run, which also resets the handler's
								// counters and existing-item maps.
								h.setCurrentBusinessContext(bcName);
								h.run();
							}
						}
						else {
							getLogger().logMessage(getResource("Utilities.Migration.SkipBC.fmt.txt", 
									bcBuilder.toString()));
						}
					}
				}
			}
			
			// Enabled by ResponseDefinitionHandler; writes the surrogate keys gathered during the
			// run.
			if (_dumpResponseXML) {
				ResponseSKToXML rmtx = new ResponseSKToXML(args);
				rmtx.setResponseSKMap(savedMigrationStatus.getResponseSurrogateKeys());
				rmtx.setConnection(_conn);
				rmtx.execute();				
			}
			
		}  catch(Exception e) {
			// Logged here and rethrown wrapped, after the finally block below has unlocked and
			// disposed.
			getLogger().logError(_helper.getResource("Utilities.exception.txt"));
			getLogger().logException(e);
			throw new ApplicationException("Exception occurred during migration: ", e);
		} 
		finally {
			// Unlock all locked objects before we destroy the authentication context.
			if (needsPostUnlock && (handlersRun.size() > 1 || !handlersRun.contains(Arguments.UNLOCKALL))) {
				// Runs a fresh UnlockLockedObjects, enabled directly, unless post unlock is off or
				// the only trigger seen was UNLOCKALL; a failure is logged so the remaining
				// cleanup still runs.
				try{
					UnlockLockedObjects ulo = new UnlockLockedObjects();
					ulo.setEnabled(true);
					ulo.run();
				}
				catch (Exception e) {
					getLogger().logError(_helper.getResource("Utilities.exception.txt"));
					getLogger().logException(e);
				}
			}
			
			// Perform as much "safe" cleanup as possible ...
			if (_conn != null) {
				// Each cleanup step catches its own exception, so one failure does not stop the
				// rest.
				if(_conn.isConnected()) {
					try { if (_needsAppServerConnection) { _conn.closeAppServerConnection(_user); } } 
					catch(Exception e) { getLogger().logException(e);  }
				}
				if (null != _conn.getUserContext()) {
					try { _conn.getUserContext().destroy(); } 
					catch(Exception e) { getLogger().logException(e);  }
				}
			}

			// Disposal of the worker contexts, the super-user contexts and the main context, each
			// skipped when never created.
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
					if (null != mainContext) { mainContext.disconnect(); }
				}
			};
			// Run all those pesky disposes in different threads
			runRunnables(cmDispose, sucmDispose, disposeMainContext);

			// Logs out the main session after its context has been disconnected.
			if (null != mainContext && null != mainContext.getCIJavaSession()) {
				try { mainContext.getCIJavaSession().logoutRemoteSession(); } 
				catch(Exception e) { getLogger().logException(e); }
			}
			
			// Total run time is printed just before the log is disposed.
			getLogger().logMessage(totalTimeWatch.toString());
			if (getLogger() != null) { getLogger().dispose(); }
		}
	}
	
	/**
	 * Each runnable gets its own thread but is joined before the next starts, so the disposals run
	 * one after another; an interrupted join is logged and the loop moves on.
	 */
	private void runRunnables(Runnable ...runnables) {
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

	
	
	
	/**Environment handler.*/
	private class EnvironmentHandler extends BaseMigrationHandler {
		
		@Override public String getFinishResource() { return "Utilities.Migration.migrateEnvironmentOK.txt"; }

		@Override public Arguments getTriggerArgument() { return Arguments.ENVIRONMENT; }

		/**
		 * Does all work on the handler's thread through EnvironmentMigrator and queues no
		 * runnables, so migrate is never called; a failure is logged and rethrown, which ends the
		 * handler.
		 */
		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException,
				ApplicationException {
			MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.migrateEnvironment.txt"));
			EnvironmentMigrator env = new EnvironmentMigrator(_user, _conn, MigrationDriver.this.getLogger(), _previousRelease);
			try {
				env.startMigration();
			} catch (Exception e) {
				MigrationDriver.this.getLogger().logError(MigrationDriver.this.getResource("Utilities.Migration.migrateEnvironmentException.txt"));
				throw new ApplicationException(e);
			}
			return -1;
		}

		@Override public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException { }
	}

	
	/**Campaign group handler.*/
	private class CampaignGroupHandler extends PerBCMigrationHandler {
		
		@Override public String getFinishResource() { return "Utilities.Migration.migrateCampaignGroupsOK.fmt.txt"; }

		@Override public Arguments getTriggerArgument() { return Arguments.CAMPAIGNGROUPS; }

		/**
		 * Lists every campaign group of the current context with the main session and queues one
		 * runnable per group; a null list counts as empty.
		 */
		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException,
				ApplicationException {
			MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.migrateCampaignGroups.fmt.txt", 
												getCurrentBusinessContext()));
			
			CampaignGroupServiceInterface campGroupMgr = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
			List<CampaignGroupConciseInfoDO> campaignGroups = campGroupMgr.getAllCampaignGroupConcise(_sid);
			if (null == campaignGroups) { campaignGroups = new ArrayList<CampaignGroupConciseInfoDO>(0); }
			
			MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.total.fmt.txt", campaignGroups.size()));
			
			for (CampaignGroupConciseInfoDO concise : campaignGroups) {
				MigrationRunnable r = new MigrationRunnable(concise.getFolder(), concise.getName(), concise, this);
				executor.execute(r);
			}
			return -1;
		}
		
		/**
		 * Saves when forced or when the loaded group is below the latest version. The group is
		 * released in finally even after a failure, and a release failure marks the item FAILED.
		 */
		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) 
				throws RemoteException, ApplicationException 
		{
			if (MigrationDriver.this._debug) { MigrationDriver.this.getLogger().logMessage("   DEBUG: Using session " + SID.toString(context.getSID())); }

			CampaignGroupConciseInfoDO concise = (CampaignGroupConciseInfoDO)item.getObject();
			try{
				changeBusinessContext(context);
				CampaignGroupDO cgroup = 
					context.getCampaignGroupMgr().loadCampaignGroup(context.getSID(), concise.getId(), null, false);
				
				if (isForce() || !cgroup.getVersionNumber().equals(BaseDO.getLatestVersionNumber())) 
				{
					try{
						if (!MigrationDriver.this._test) {
							// A group with no code is reported before the save.
							if (null == cgroup.getCode() || cgroup.getCode().isEmpty()) {
								MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.codeAddedCampaignGroup.fmt.txt", cgroup.getName()));
							}
							context.getCampaignGroupMgr().saveCampaignGroup(context.getSID(), cgroup);
						}
						item.setStatus(Status.OK);
					}
					catch (Exception e) {
						MigrationDriver.this.getLogger().logError(MigrationDriver.this.getResource("Utilities.Migration.errorSavingCampaignGroup.fmt.txt", item.getFullObjectName()));
						MigrationDriver.this.getLogger().logException(e);
						item.setStatus(Status.FAILED);
					}
				}
				else {
					MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()));
					item.setStatus(Status.ALREADY_MIGRATED);
				}
			}
			catch (Exception e) {
				MigrationDriver.this.getLogger().logException(e);
				item.setStatus(Status.FAILED);
			} finally {
				try {
					context.getCampaignGroupMgr().releaseCampaignGroup(context.getSID(), concise.getId());
				} catch (Exception e) {
					MigrationDriver.this.getLogger().logError(MigrationDriver.this.getResource("Utilities.Migration.unableCleanup.txt"));
					MigrationDriver.this.getLogger().logException(e);
					item.setStatus(Status.FAILED);
				} 
			}
		}
	}

	
	/** Treatment Handler. */
	private class TreatmentHandler extends PerBCMigrationHandler {
		
		@Override public String getFinishResource() { return "Utilities.Migration.migrateTreatmentsOK.fmt.txt"; }

		@Override public Arguments getTriggerArgument() { return Arguments.TREATMENTS; }

		/**
		 * Lists all treatments with the main session and queues one runnable per treatment; a null
		 * list counts as empty.
		 */
		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException,
				ApplicationException 
		{
			MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.migrateTreatments.fmt.txt", 
					getCurrentBusinessContext()));
			
			TreatmentInterface treatmentMgr = TreatmentFactory.getInstance().getBusinessInterfaceImpl(_user);
			List<TreatmentConciseInfoDO> treatments = treatmentMgr.getAllTreatmentConcise(_sid, true);
			if (null == treatments) { treatments = new ArrayList<TreatmentConciseInfoDO>(0); }
			
			MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.total.fmt.txt", treatments.size()));
			
			for (TreatmentConciseInfoDO concise : treatments) {
				MigrationRunnable r = new MigrationRunnable(concise.getFolder(), concise.getName(), concise, this); 
				executor.execute(r);
			}
			return -1;
		}
		
		/**
		 * Only save failures are caught here. A failure to switch context or load leaves migrate
		 * as an exception, which MigrationRunnable records and handleResults counts as FAILED; the
		 * release in finally still runs.
		 */
		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) 
				throws RemoteException, ApplicationException 
		{
			if (MigrationDriver.this._debug) { MigrationDriver.this.getLogger().logMessage("   DEBUG: Using session " + SID.toString(context.getSID())); }
			TreatmentConciseInfoDO concise = (TreatmentConciseInfoDO) item.getObject();
			
			try {
				changeBusinessContext(context);
				TreatmentDO tmt = context.getTreatmentMgr().loadTreatment(context.getSID(), concise.getId(), false);
				if (isForce() || !tmt.getVersionNumber().equals(BaseDO.getLatestVersionNumber())) 
				{
					try {
						if (!MigrationDriver.this._test) {
							context.getTreatmentMgr().saveTreatment(context.getSID(), tmt);
						}
						item.setStatus(Status.OK);
					}
					catch (Exception e) {
						item.setStatus(Status.FAILED);
						MigrationDriver.this.getLogger().logError(MigrationDriver.this.getResource("Utilities.Migration.errorSavingTreatment.fmt.txt", 
								item.getFullObjectName()));
						MigrationDriver.this.getLogger().logException(e);
					}
				}
				else {
					MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()));
					item.setStatus(Status.ALREADY_MIGRATED);
				}
			}
			finally {
				try {
					context.getTreatmentMgr().releaseTreatment(context.getSID(), concise.getId());
				} catch (Exception e) {
					MigrationDriver.this.getLogger().logError(MigrationDriver.this.getResource("Utilities.Migration.unableCleanup.txt"));
					MigrationDriver.this.getLogger().logException(e);
				}
			}
		}
	}	
	
	private class CampaignHandler extends PerBCMigrationHandler
	{
		
		@Override
		public String getFinishResource() {	return "Utilities.Migration.migrateCampaignsOK.fmt.txt";	}
		
		@Override
		public Arguments getTriggerArgument() { return Arguments.CAMPAIGNS; }

		@Override
		public String getMetadataType() { return "TransformationActivity"; }
		
		/**
		 * The version is checked here from the concise info, so campaigns already at the latest
		 * version are counted as ALREADY_MIGRATED without queuing a runnable, unless -force is
		 * set.
		 */
		public int submitRunnables(final UtilityExecutor executor, final int phase) throws RemoteException, ApplicationException
		{
			getLogger().logMessage(getResource("Utilities.Migration.migrateCampaigns.fmt.txt", getCurrentBusinessContext()));			
			CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
			List<CampaignConciseInfoDO> camps = null;
			// A 6.x source uses its own listing call; both results are treated the same
			// afterwards.
			if (!isPrevious6X())
				camps = campMgr.getCampaignsConciseInfoForMigration(_sid);
			else
				camps = campMgr.getCampaignsConciseInfoForMigrationVersion6(_sid);
			
			if (null == camps)
				{ camps = new ArrayList<CampaignConciseInfoDO>(0); }
			
			getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", camps.size()));
			for(CampaignConciseInfoDO campcido : camps)
			{
				// Null entries in the list are skipped without being counted.
				if (null == campcido)
					continue;
				
				if (!isForce() && (BaseDO.getLatestVersionNumber()).equals(campcido.getVersionNumber()))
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
		 * Loads the campaign into the item's folder, converts diagram annotations unless the
		 * source is 6.x, logs flow warnings, saves outside test mode and refreshes the saved
		 * surrogate keys. Any failure is logged and marks the item FAILED.
		 */
		public void migrate(final ExecutionContext context, final ExecutionItem item)
		{
			CampaignInterface camp = null;
			try
			{					
				changeBusinessContext(context);
				CampaignConciseInfoDO concise = (CampaignConciseInfoDO) item.getObject();
				camp = context.getCampMgr().loadCampaign(context.getSID(), concise.getId(), item.getFolderDO(), false);
				
				// Annotation conversion applies only to 5.x sources, which carry the old file
				// paths.
				if (!isPrevious6X())
					updateDiagramAnnotations(context, camp);				
				
				// Logs migration problems with flow
				if (null != camp.getFlow())
					logFlowWarningMessages(camp.getFlow().getFlowDO());

				if (!_test) 
					camp.saveCampaign();
				
				// Refreshes the surrogate keys after each campaign and queues a background save if
				// the status is then marked dirty.
				saveMigrationStatus(context, true);
				item.setStatus(Status.OK);
			}
			catch(Exception e)
			{
				getLogger().logError(getResource("Utilities.Migration.errorSavingCampaign.fmt.txt", item.getFullObjectName()));
				getLogger().logException(e);
				item.setStatus(Status.FAILED);
				// The finally block still closes the campaign after this return; a close failure
				// then marks the item FAILED.
				return;
			}
			finally {
				try 
				{
					if (camp != null)
						camp.closeCampaign();
				}
				catch(Exception e)
				{
					getLogger().logError(MigrationDriver._helper.getResource("Utilities.Migration.unableCleanup.txt"));
					getLogger().logException(e);
					item.setStatus(Status.FAILED);
				}
			}			
		}
	}
	
	private class DiagramHandler extends PerBCMigrationHandler
	{

		@Override
		public String getFinishResource() {	return "Utilities.Migration.migrateDiagramsOK.fmt.txt";	}

		@Override
		public Arguments getTriggerArgument() { return Arguments.DIAGRAMS; }

		@Override
		public String getMetadataType() { return "TransformationActivity"; }

		/**
		 * Same version filter as campaigns: flows already at the latest version are counted
		 * without a runnable unless forced. A null list queues nothing and prints no total.
		 */
		@Override
		public int submitRunnables(final UtilityExecutor executor, final int phase) throws RemoteException, ApplicationException
		{
			getLogger().logMessage(getResource("Utilities.Migration.migrateDiagrams.fmt.txt", getCurrentBusinessContext()));
			FlowManagerInterface flowMgr = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
			List<FlowConciseInfoDO> flows = flowMgr.getFlowsConciseInfoForMigration(_sid);
			if (flows != null)
			{
				getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", flows.size()));
				for(FlowConciseInfoDO flowcido : flows)
				{
					String flowVersion = flowcido.getVersionNumber();
					if (!isForce() && (BaseDO.getLatestVersionNumber()).equals(flowVersion))
					{
						getLogger().logMessage(MigrationDriver._helper.getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", new String[] { flowcido.getName() }));
						s.handleStatus(Status.ALREADY_MIGRATED);
						continue;
					}

					MigrationRunnable r = new MigrationRunnable(flowcido.getFolderDO(), flowcido.getName(), flowcido, this);
					executor.execute(r);
				}
			}

			return -1;
		}

		/**
		 * Loads the campaign by the flow's id, converts its annotations and saves it; unlike the
		 * campaign handler it always converts annotations and does not refresh surrogate keys.
		 */
		@Override
		public void migrate(final ExecutionContext context, final ExecutionItem item) throws RemoteException, ApplicationException
		{
			CampaignInterface camp = null;
			FlowConciseInfoDO flowcido = (FlowConciseInfoDO) item.getObject();
			try
			{
				changeBusinessContext(context);
				camp = context.getCampMgr().loadCampaign(context.getSID(), flowcido.getId(), item.getFolderDO(), false);
				updateDiagramAnnotations(context, camp);

				// Logs migration problems with flow
				if (null != camp.getFlow())
					logFlowWarningMessages(camp.getFlow().getFlowDO());

				if (!_test)
					camp.saveCampaign();

				item.setStatus(Status.OK);
			}
			catch(Exception e)
			{
				getLogger().logError(getResource("Utilities.Migration.errorSavingDiagram.fmt.txt", flowcido.getName()));
				getLogger().logException(e);
				item.setStatus(Status.FAILED);
				return;
			}
			finally {
				// The close has no catch, so a close failure leaves migrate as an exception, which
				// MigrationRunnable records and handleResults counts as FAILED.
				if (camp != null)
					camp.closeCampaign();
			}
		}
	}
	
	private class CampaignDefinitionHandler extends PerBCMigrationHandler
	{

		@Override
		public String getFinishResource() {	return "Utilities.Migration.migrateCampaignDefnsOK.fmt.txt";	}

		@Override
		public Arguments getTriggerArgument() { return Arguments.CAMPDEFS; }
		
		/**
		 * For a 5.x source, the definitions to migrate and the ones that already exist are listed
		 * separately and every copy goes to the definitions folder; a 6.x source is migrated in
		 * place in its own folder.
		 */
		@Override
		public int submitRunnables(final UtilityExecutor executor, final int phase) throws RemoteException,
				ApplicationException {
			getLogger().logMessage(getResource("Utilities.Migration.migrateCampDefns.txt"));
			
			MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);
			List<CampaignDefinitionConciseInfoDO> campDefns = null;
			if (!isPrevious6X())
			{
				campDefns = maConfig.getCampaignDefinitionsConciseInfo(_sid, null, true);
				if (null == campDefns)
					return -1;
				
				// Every runnable below gets this folder, so its full name is the definitions
				// folder path plus the definition name.
				FolderDO destinationFolder = getDefinitionMigrationFolder();
				
				// Record the campaign definitions that already exist so that they are not migrated again
				final List<CampaignDefinitionConciseInfoDO> existingDefs = maConfig.getCampaignDefinitionsConciseInfo(_sid, null, false);
				if (null != existingDefs)
					for(final CampaignDefinitionConciseInfoDO concise : existingDefs)
					{
						// Existing definitions without a folder are keyed under the destination
						// folder, the same path the runnables use; "Offer" already in the
						// definitions folder therefore matches the runnable for "Offer".
						FolderDO fdo = concise.getFolder() == null ? destinationFolder : concise.getFolder();
						addExistingItem(toAbsolutePath(fdo, concise.getName()), concise.getId());
					}
				
				// Submit all of the per campaign definition work to the executor		
				getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", campDefns.size()));
				for(CampaignDefinitionConciseInfoDO conciseDO : campDefns)
				{
					MigrationRunnable r = new MigrationRunnable(destinationFolder, conciseDO.getName(), conciseDO, this);
					executor.execute(r);
				}
			}
			else
			{
				// The 6.x listing has no null check; the list is assumed to be present.
				campDefns = maConfig.getCampaignDefinitionsConciseInfo(_sid, null);
				
				// Submit all of the per campaign definition work to the executor		
				getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", campDefns.size()));
				for(CampaignDefinitionConciseInfoDO conciseDO : campDefns)
				{
					MigrationRunnable r = new MigrationRunnable(conciseDO.getFolder(), conciseDO.getName(), conciseDO, this);
					executor.execute(r);
				}
			}
			
			return -1;
		}		

		/**
		 * id tracks what must be released in finally: it starts as the source definition, sharing
		 * clears it, and saveAs replaces it with the new copy's id.
		 */
		public void migrate(final ExecutionContext context, final ExecutionItem item) throws RemoteException, ApplicationException
		{
			CampaignDefinitionConciseInfoDO conciseDO = (CampaignDefinitionConciseInfoDO) item.getObject();
			getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));
			
			if (!isPrevious6X()) {
				// Interacts with campaign definitions filtering out definitions that have
				// already been migrated
				String id = conciseDO.getId();
				
				try
				{
					changeBusinessContext(context);
					String existingId = getExistingItem(item.getFullObjectName());
					// Migrates when forced or when no definition with this full name exists yet.
					if (isForce() || null == existingId)
					{
						CampaignDefinitionDO cddo = context.getConfigMgr().loadCampaignDefinition(context.getSID(), id, true);
						// A forced run deletes the earlier copy first, so the new copy does not
						// sit next to it.
						if (null != existingId && !_test)
							context.getConfigMgr().deleteCampaignDefinition(context.getSID(), existingId);

						if (!_test)
						{
							// Once a definition has been saved, the business context and uuid it was saved
							// with are kept in the migration status under the definition name, so later
							// occurrences share that definition instead of saving a new one
							if (savedMigrationStatus.containsSharedDefinition(getClass(), conciseDO.getName()))
							{
								// Example: "Offer" is first saved while handling context East with
								// uuid U; when West is handled, this branch shares U from East
								// into West's folder instead of saving a second copy. Contexts run
								// in name order, so East saves and West shares.
								SharedDefinitionInfo sharedInfo = savedMigrationStatus.getSharedDefinitionInfo(getClass(), conciseDO.getName());
								ArrayList<SharableDefinitionVO> list = new ArrayList<SharableDefinitionVO>();
								SharableDefinitionVO vo = new SharableDefinitionVO();
								vo.objectType = "campaignDefinition";
								vo.id = sharedInfo.uuid;
								vo.name = conciseDO.getName();
								list.add(vo);
															
								context.getConfigMgr().shareDefinitions(context.getSID(), list, sharedInfo.bcName, item.getFolderDO());
								id = null;
							}
							else {
								// The copy is saved into the item's folder path; its uuid and the
								// current context are recorded so later contexts share it.
								CampaignDefinitionDO newDO = context.getConfigMgr().saveCampaignDefinitionAs(context.getSID(), cddo, item.getFolderDO().getFullPathName(), false);
								SharedDefinitionInfo newSharedInfo = new SharedDefinitionInfo();
								newSharedInfo.bcName = getCurrentBusinessContext();
								newSharedInfo.uuid = newDO.getId();
								savedMigrationStatus.putSharedDefinitionInfo(getClass(), conciseDO.getName(), newSharedInfo);
								if (null != newDO)
									id = newDO.getId();
							}
						}							
						item.setStatus(Status.OK);
					}
					else {
						// Already migrated, record the existing definition in the migration status
						SharedDefinitionInfo newSharedInfo = new SharedDefinitionInfo();
						// Existing definitions are recorded for sharing too, so later contexts
						// share the copy a previous run made.
						newSharedInfo.bcName = getCurrentBusinessContext();
						newSharedInfo.uuid = existingId;
						savedMigrationStatus.putSharedDefinitionInfo(getClass(), conciseDO.getName(), newSharedInfo);
						
						getLogger().logMessage(getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()));
						item.setStatus(Status.ALREADY_MIGRATED);
					}
				}
				catch(Exception e)
				{
					getLogger().logException(e);
					item.setStatus(Status.FAILED);
					return;
				}			
				finally {
					// A release failure marks the item FAILED even after a successful save.
					if (id != null)
					{
						try {
							context.getConfigMgr().releaseCampaignDefinition(context.getSID(), id);						
						}
						catch(Exception e)
						{
							item.setStatus(Status.FAILED);
							getLogger().logError(getResource("Utilities.Migration.releaseException.fmt.txt", e.getMessage()));
						}
					}
				}
			}
			else {
				// A 6.x source is opened, saved and closed in place through migrateOpenSaveClose.
				final MAConfigInterface maConfig = context.getConfigMgr();				
				OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator() {
						public void closeObject(final String fullPathName, final String id) throws ApplicationException, RemoteException {
							maConfig.releaseCampaignDefinition(context.getSID(), id);
						}

						public LockableDO loadObject(final String fullPathName, final String id) throws ApplicationException, RemoteException 
						{
							return maConfig.loadCampaignDefinition(context.getSID(), id, false);
						}

						public void saveObject(final LockableDO lockableDO) throws ApplicationException, RemoteException 
						{
							maConfig.saveCampaignDefinition(context.getSID(), (CampaignDefinitionDO) lockableDO);
						}

						public void initialize() throws ApplicationException,RemoteException {
							changeBusinessContext(context);
						} };

				migrateOpenSaveClose(migrator, context, item);
			}
		}		
	}


    private class CampaignGroupDefinitionHandler extends PerBCMigrationHandler
    {
        public String getFinishResource()
        {
            return "Utilities.Migration.migrateCampaignGroupDefnsOK.fmt.txt";
        }


        public Arguments getTriggerArgument()
        {
            return Arguments.CAMPGROUPDEFS;
        }


        /**
         * Source definitions are listed only for a 5.x source; existing definitions are always
         * listed, and for a 6.x source they are the objects migrated in place. Any listing failure
         * is logged and thrown.
         */
        public int submitRunnables( final UtilityExecutor executor,
                final int phase )
            throws RemoteException, ApplicationException
        {
            getLogger().logMessage( getResource( "Utilities.Migration.migrateCampGroupDefns.txt" ) );
            CampaignGroupServiceInterface campGroupMgr = null;
            List campaignGroups = null;
            List existingDefs = null;
            try
            {
            campGroupMgr = CampaignGroupServiceFactory.getInstance().
                getBusinessInterfaceImpl( _user );
            if ( !isPrevious6X() )
            {
                campaignGroups = nonNullList( campGroupMgr.
                        getAllCampaignGroupDefinitionConcise( _sid, true ) );
            }

            if (campaignGroups == null)
            {
                campaignGroups = new ArrayList(0);
            }
            
            // The existing definitions are loaded in all cases
            existingDefs = campGroupMgr.getAllCampaignGroupDefinitionConcise( _sid, false );
            // Null listings are replaced by empty lists so the loops below need no checks.
            if (existingDefs == null)
            {
                existingDefs = new ArrayList(0);
            }
            }
            catch ( Exception e )
            {
            	getLogger().logError(getResource( "Utilities.Migration.retrieveListException.txt") );
            	getLogger().logException(e);
            	throw new ApplicationException( getResource( "Utilities.Migration.retrieveListException.txt"),e );
            }
        
            // Computed outside the try, from the current _user's root data folder.
            FolderDO destinationFolder = getDefinitionMigrationFolder();
            
            
            if ( !isPrevious6X() )
            {
                getLogger().logMessage( getResource(
                        "Utilities.Migration.total.fmt.txt",
                        Integer.valueOf( campaignGroups.size() ) ) );


                // Record the existing definitions so that already migrated objects can be detected
                for ( Iterator iter = existingDefs.iterator() ; iter.hasNext() ; )
                {
                    CampaignGroupDefinitionConciseInfoDO concise = (CampaignGroupDefinitionConciseInfoDO)iter.next();
                    // Keyed exactly like the runnables' full names, so the existing-item lookup in
                    // migrate matches.
                    FolderDO fdo = ( concise.getFolder() == null ) ? destinationFolder : concise.getFolder();

                    addExistingItem( toAbsolutePath( fdo, concise.getName() ),
                            concise.getId() );
                }
                
                for ( Iterator iter = campaignGroups.iterator() ; iter.hasNext() ; )
                {
                    CampaignGroupDefinitionConciseInfoDO concise = (CampaignGroupDefinitionConciseInfoDO)iter.next();
                    MigrationRunnable r = new MigrationRunnable( destinationFolder,
                            concise.getName(), concise, this );
                    executor.execute( r );
                }
            }
            else
            {
                getLogger().logMessage( getResource(
                        "Utilities.Migration.total.fmt.txt", Integer.valueOf( existingDefs.size() ) ) );

                for ( Iterator iter = existingDefs.iterator() ; iter.hasNext() ; )
                {
                    CampaignGroupDefinitionConciseInfoDO concise = (CampaignGroupDefinitionConciseInfoDO)iter.next();
                    // In the 6.x branch a definition without a folder is migrated as if it lived
                    // in the definitions folder.
                    FolderDO fdo = ( concise.getFolder() == null ) ? destinationFolder : concise.getFolder();

                    MigrationRunnable r = new MigrationRunnable( fdo,
                            concise.getName(), concise, this );
                    executor.execute( r );
                }
                
            }

            // Use default value
            return -1;
        }


        public void migrate( final ExecutionContext context, final ExecutionItem item )
            throws RemoteException, ApplicationException
        {
            getLogger().logMessage( getResource(
                    "Utilities.Migration.migrateObject.fmt.txt",
                    item.getFullObjectName() ) );

            if ( !isPrevious6X() )
            {
                CampaignGroupDefinitionConciseInfoDO conciseDO = (CampaignGroupDefinitionConciseInfoDO)item.getObject();
                String id = conciseDO.getId();

                try
                {
                    changeBusinessContext( context );
                    // Looked up by full name after the context switch; force ignores a match and
                    // replaces it.
                    String existingId = getExistingItem( item.getFullObjectName() );

                    if ( isForce() || ( null == existingId ) )
                    {
                        // Load the 6.x definition
                        CampaignGroupDefinitionDO cddo = context.
                                getCampaignGroupMgr().loadCampaignGroupDefinition( context.getSID(), id, false );

                        // Forced runs delete the copy an earlier run made before saving the new
                        // one.
                        if ( null != existingId && !_test )
                        {
                            // Delete the previously migrated definition
                            context.getCampaignGroupMgr().deleteCampaignGroupDefinition( context.getSID(), existingId );
                        }

                        if ( !_test )
                        {
                            // Share a definition already migrated for another business context, otherwise save a new copy
                            if ( savedMigrationStatus.containsSharedDefinition( getClass(),
                                conciseDO.getName() ) )
                            {
                            	SharedDefinitionInfo sharedInfo = savedMigrationStatus.getSharedDefinitionInfo( getClass(),
                                conciseDO.getName() );
                            	ArrayList<SharableDefinitionVO> list = new ArrayList<SharableDefinitionVO>();
                            	SharableDefinitionVO vo = new SharableDefinitionVO();
                            	vo.objectType = "campaignGroupDefinition";
                            	vo.id = sharedInfo.uuid;
                            	vo.name = conciseDO.getName();
                            	list.add(vo);
                            	context.getConfigMgr().shareDefinitions( context.getSID(), list,
                                sharedInfo.bcName, item.getFolderDO() );

                                // we have already handled the "release" of this definition - nowhere else to release it
                                id = null;
                            }
                            else
                            {
                            	// The new copy goes into the item's folder path; its uuid is then
                            	// recorded for sharing by later contexts.
                            	CampaignGroupDefinitionDO newDO = context.getConfigMgr().saveCampaignGroupDefinitionAs(context.getSID(),null,
                            			cddo,item.getFolderDO().getFullPathName());

                                // Record the new definition so that other business contexts can share it
                            	SharedDefinitionInfo newSharedInfo = new SharedDefinitionInfo();
                                newSharedInfo.bcName = getCurrentBusinessContext();
                                newSharedInfo.uuid = newDO.getId();
                            	savedMigrationStatus.putSharedDefinitionInfo( getClass(),conciseDO.getName(), newSharedInfo );


                                // The returned definition MUST be closed
                                if ( null != newDO )
                                {
                                	id = newDO.getId();
                                }
                             
                               
                            }
                        }
                        item.setStatus( Status.OK );
                    }
                    else
                    {
                        // Save "found" id into list of shared names.
                    	SharedDefinitionInfo newSharedInfo = new SharedDefinitionInfo();
                        // Definitions found from an earlier run are recorded for sharing as well.
                        newSharedInfo.bcName = getCurrentBusinessContext();
                        newSharedInfo.uuid = existingId;
                    	savedMigrationStatus.putSharedDefinitionInfo( getClass(),conciseDO.getName(), newSharedInfo );
                        getLogger().logMessage( getResource( "Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName() ) );
                        item.setStatus( Status.ALREADY_MIGRATED );
                    }
                }
                catch ( Exception e )
                {
                    getLogger().logException( e );
                    item.setStatus( Status.FAILED );
                }
                finally
                {
                    // Only the id still held is released; after sharing there is none.
                    if ( id != null )
                    {
                        try
                        {
                            context.getCampaignGroupMgr().releaseCampaignGroupDefinition( context.getSID(), id );
                        }
                        catch ( Exception e )
                        {
                            item.setStatus( Status.FAILED );
                            getLogger().logError( getResource( "Utilities.Migration.releaseException.fmt.txt", e.getMessage() ) );
                        }
                    }
                }
            }

			else
			{

				// A 6.x source takes the open, save and close path in place.
				final CampaignGroupServiceInterface campGroupMgr = context.getCampaignGroupMgr();
				OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
				{
					@Override
					public void initialize () throws ApplicationException, RemoteException
					{
						changeBusinessContext( context );							
					}

					@Override
					public LockableDO loadObject (final String name, final String id)
						throws ApplicationException, RemoteException
					{
						return campGroupMgr.loadCampaignGroupDefinition( context.getSID(), id, false );
					}


					@Override
					public void saveObject (final LockableDO lockableDO)
						throws ApplicationException, RemoteException
					{
						campGroupMgr.saveCampaignGroupDefinition( context.getSID(), (CampaignGroupDefinitionDO) lockableDO );						
					}


					@Override
					public void closeObject (final String name, final String id)
						throws ApplicationException, RemoteException
					{
						campGroupMgr.releaseCampaignGroupDefinition( context.getSID(), id );
						
					}
					
				};

				migrateOpenSaveClose( migrator, context, item );
			}
        }
    }


    private class ExportDefinitionHandler extends PerBCMigrationHandler
    {
        public String getFinishResource()
        {
            return "Utilities.Migration.migrationExportDefnsOK.fmt.txt";
        }


        public Arguments getTriggerArgument()
        {
            return Arguments.EXPORTDEFS;
        }


        /**
         * For a 5.x source, definitions are listed from the previous release and copied into the
         * definitions folder; for a 6.x source the existing definitions are migrated in place.
         * Both listings use the current context's information map URL.
         */
        public int submitRunnables( final UtilityExecutor executor,
                final int phase )
            throws RemoteException, ApplicationException
        {
            getLogger().logMessage( getResource( "Utilities.Migration.migrateExportDefns.txt" ) );


            // Computed before listing, from the current _user's root data folder.
            final FolderDO destinationFolder = getDefinitionMigrationFolder();
            List exportDefns = null;
            List existingDefs = null;
            ExportManagerInterface exportManager = ExportManagerFactory.getInstance().getBusinessInterfaceImpl( _user );
            try
            {
                if ( !isPrevious6X() )
                {
                    exportDefns = exportManager.getAllExportDefinitionConciseInfoList(
                    		_sid, "",
                    		_user.getBusinessContext().getInformationMapUrl(), true );
                }
                
                if (null == exportDefns)
                {
                	exportDefns = new ArrayList(0);
                }
                
                // The existing definitions are loaded in all cases
                existingDefs = exportManager.getAllExportDefinitionConciseInfoList(
                		_sid, "",
                		_user.getBusinessContext().getInformationMapUrl(), false );
                if (null == existingDefs)
                {
                	existingDefs = new ArrayList(0);
                }
                
            }
            catch ( Exception e )
            {
            	getLogger().logError(getResource( "Utilities.Migration.retrieveListException.txt") );
            	getLogger().logException(e);
            	// Any listing failure is logged and thrown, which ends the handler for this
            	// context.
            	throw new ApplicationException(e );
            }
        
            if ( !isPrevious6X() )
            {
                getLogger().logMessage( getResource(
                        "Utilities.Migration.total.fmt.txt",
                        Integer.valueOf( exportDefns.size() ) ) );


                // Record the existing definitions so that already migrated objects can be detected
                for ( Iterator iter = existingDefs.iterator() ; iter.hasNext() ; )
                {
                    ExportDefinitionConciseInfoDO concise = (ExportDefinitionConciseInfoDO)iter.next();
                    // Existing definitions without a folder are keyed under the destination
                    // folder, matching the runnables' paths.
                    FolderDO fdo = ( concise.getFolder() == null ) ? destinationFolder : concise.getFolder();

                    addExistingItem( toAbsolutePath( fdo, concise.getName() ),
                            concise.getId() );
                }

                for ( Iterator iter = exportDefns.iterator() ; iter.hasNext() ; )
                {
                    ExportDefinitionConciseInfoDO concise = (ExportDefinitionConciseInfoDO)iter.next();
                    MigrationRunnable r = new MigrationRunnable( destinationFolder, concise.getName(),concise, this );
                    executor.execute( r );
                }
            }
            else
            {
                getLogger().logMessage( getResource(
                        "Utilities.Migration.total.fmt.txt", Integer.valueOf( existingDefs.size() ) ) );

                for ( Iterator iter = existingDefs.iterator() ; iter.hasNext() ; )
                {
                    ExportDefinitionConciseInfoDO concise = (ExportDefinitionConciseInfoDO)iter.next();
                    FolderDO fdo = ( concise.getFolder() == null ) ? destinationFolder : concise.getFolder();

                    MigrationRunnable r = new MigrationRunnable( fdo, concise.getName(),concise, this );
                    executor.execute( r );
                }
            }
            // Use default value
            return -1;
        }


        /**
         * The 5.x branch has no try, so a failure to switch context, load or save leaves migrate
         * as an exception, recorded by MigrationRunnable and counted as FAILED.
         */
        public void migrate( final ExecutionContext context, final ExecutionItem item )
            throws RemoteException, ApplicationException
        {
            getLogger().logMessage( getResource( "Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName() ) );

            if ( !isPrevious6X() )
            {
            	changeBusinessContext( context );
            	
                final ExportDefinitionConciseInfoDO concise = (ExportDefinitionConciseInfoDO)item.getObject();
                
            	// Looked up by the item's full name; force ignores a match.
            	String existingId = getExistingItem( item.getFullObjectName() );

                if ( isForce() || ( null == existingId ) )
                {
                    // Load the 6.x definition
                    ExportDefinitionDO eddo = context.
                            getExportMgr().getExportDefinitionForMigration( context.getSID(), concise.getId(), true );


                    // ONLY save the information if it is for the current BC
                    // Exports may have more than one entry in their definition
                    // So check the entries, and see if it contains the current BC.
                    List contextsFromDefinition = eddo.getBusinessContexts();
                    // Example: a definition listing contexts East and West is saved while handling
                    // those two only; in any other context the item is still marked OK without
                    // saving.
                    boolean usedInBC = false;
                    if ( contextsFromDefinition != null )
                    {
	                    for ( Iterator iter = contextsFromDefinition.iterator() ; iter.hasNext() ; )
	                    {
	                        BusinessContextConciseInfoDO bcDO = (BusinessContextConciseInfoDO)iter.next();
	
	                        // Just names.
	                        if ( getCurrentBusinessContext().equals( bcDO.getName() ) )
	                        {
	                            usedInBC = true;
	                            break;
	                        }
	                    }

	                    // The earlier copy is deleted only in a context the definition belongs to,
	                    // so a copy made for another context stays.
	                    if ( null != existingId && usedInBC && !_test )
	                    {
	                        // Delete the previously migrated definition
	                        context.getExportMgr().deleteExportDefinition( context.getSID(), existingId );
	                    }

	                    if ( !_test && usedInBC )
	                    {
	                    	// The saved copy is released right away by its new id.
	                    	ExportDefinitionDO newDef = context.getExportMgr().saveExportDefinitionAs(context.getSID(), eddo, item.getFolderDO().getFullPathName());
	
	                            context.getExportMgr().releaseExportDefinition( context.getSID(),
	                                newDef.getId() );
	                    }
                    }
                    if ( _debug && !usedInBC )
                    {
                        getLogger().logMessage( "   DEBUG: Export Definition not associated with the BC - " + getCurrentBusinessContext() );
                    }
                    // Reported OK even when the definition does not belong to this context and
                    // nothing was saved.
                    item.setStatus( Status.OK );
                }
                else
                {
                    getLogger().logMessage( getResource( "Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName() ) );
                    item.setStatus( Status.ALREADY_MIGRATED );
                }
            }
			else
			{

				// A 6.x source is opened, saved and closed in place.
				final ExportManagerInterface exportManager = context.getExportMgr();
				OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
				{
					@Override
					public void initialize () throws ApplicationException, RemoteException
					{
						changeBusinessContext( context );							
					}

					@Override
					public LockableDO loadObject (final String name, final String id)
						throws ApplicationException, RemoteException
					{
						return exportManager.getExportDefinition( context.getSID(), id,
								false );
					}


					@Override
					public void saveObject (final LockableDO lockableDO)
						throws ApplicationException, RemoteException
					{
						exportManager.SaveExportDefinition( context.getSID(), (ExportDefinitionDO) lockableDO );
						
					}


					@Override
					public void closeObject (final String name, final String id)
						throws ApplicationException, RemoteException
					{
						exportManager.releaseExportDefinition( context.getSID(), id );
						
					}
					
				};

				migrateOpenSaveClose( migrator, context, item );
			}
        }
    }
  private class InboundGlobalVariableHandler extends PerBCMigrationHandler {

    @Override
    public String getFinishResource() {
      return "Utilities.Migration.migrateIBGlobalVarsOK.fmt.txt";
    }

    @Override
    public Arguments getTriggerArgument() {
      return Arguments.IBGLOBALVARS;
    }

    /**
     * Works only for a 5.x source; for 6.x nothing is queued and the handler finishes with zero
     * counts.
     */
    @Override
    public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
      if (!isPrevious6X()) {
        // Obtain the list of global variable concise DOs from the system folder.
        getLogger().logMessage(getResource("Utilities.Migration.migrateIBGlobalVars.txt"));
        List<IBGlobalVariableConciseInfoDO> ibGlobalVariableConciseInfoDOList = null;

        // load System Inbound Assets Helper Class
        if (!lazyLoadInboundAssetsHelper()) {
          getLogger().logError("Exception Acquiring Inbound Assets helper class, unable to migrate IBGlobalVariables");
          return -1;
        }
        // A failure to list is logged and ends the handler for this context without throwing.
        try {
          ibGlobalVariableConciseInfoDOList = _inboundAssets.getGlobalVariablesFromSystemFolder(_sid);
        } catch (Exception e) {
          getLogger().logError("Exception IBGlobalVariableDO List, unable to migrate IBGlobalVariables");
          getLogger().logException(e);
          return -1;
        }
        if (null != ibGlobalVariableConciseInfoDOList) {

          getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", ibGlobalVariableConciseInfoDOList.size()));

          for (IBGlobalVariableConciseInfoDO conciseDO : ibGlobalVariableConciseInfoDOList) {
            // A null folder makes the item's full name just the variable's name.
            MigrationRunnable r = new MigrationRunnable(null, conciseDO.getName(), conciseDO, this);
            executor.execute(r);
          }
        }
      }
      return -1;
    }

    // Loads the global variable and saves it again unless it is already at the latest version.
    @Override
    public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
      // The context switch and the load are outside any try, so their failures are recorded by
      // MigrationRunnable and counted as FAILED.
      changeBusinessContext(context);
      getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));
      IBGlobalVariableConciseInfoDO conciseDO = (IBGlobalVariableConciseInfoDO) item.getObject();
      IBGlobalVariableDO ibGlobalVariableDO = context.getInboundAssetsMgr().loadGlobalVariableFromCIPersistence(context.getSID(), conciseDO.getId(), true);
      if (ibGlobalVariableDO != null) {

        // Unless forced, a variable already at the latest version is counted as already migrated.
        if (!isForce() && BaseDO.getLatestVersionNumber().equals(ibGlobalVariableDO.getVersionNumber())) {
          getLogger().logMessage(getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()));
          item.setStatus(Status.ALREADY_MIGRATED);
        } else {
          try {
            // In test mode no status is set here, so the item keeps ExecutionItem's default of
            // FAILED.
            if (!_test) {
              context.getInboundAssetsMgr().saveGlobalVariable(context.getSID(), ibGlobalVariableDO);
              item.setStatus(Status.OK);
            }
          } catch (Exception e) {
            getLogger().logException(e);
            item.setStatus(Status.FAILED);
          }
        }
      }
    }
  }

  private class InboundEventHandler extends PerBCMigrationHandler {
    @Override
    public String getFinishResource() {
      return "Utilities.Migration.migrateEventsOK.fmt.txt";
    }

    @Override
    public Arguments getTriggerArgument() {
      return Arguments.IBEVENTS;
    }

    /**
     * Works only for a 5.x source; events are listed from the system folder and each is queued
     * with its own folder.
     */
    @Override
    public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
      if (!isPrevious6X()) {
        // Obtain the list of event concise DOs from the system folder.

        getLogger().logMessage(getResource("Utilities.Migration.migrateEvents.txt"));
        List<EventConciseDO> eventConciseDOList = null;

        // load System Inbound Assets Helper Class
        if (!lazyLoadInboundAssetsHelper()) {
          getLogger().logError("Exception Acquiring Inbound Assets helper class, unable to migrate EventDOs");
          return -1;
        }

        try {
          // Repeats the outer 6.x check; inside this branch it is always true.
          if (!isPrevious6X()) {
            eventConciseDOList = _inboundAssets.getEventsFromSystemFolder(_sid);
          }
        } catch (Exception e) {
          getLogger().logError("Exception Loading EventConciseDO List, unable to migrate EventDOs");
          getLogger().logException(e);
          return -1;
        }
        if (eventConciseDOList != null) {

          getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", eventConciseDOList.size()));
          for (EventConciseDO eventConciseDO : eventConciseDOList) {
            MigrationRunnable r = new MigrationRunnable(eventConciseDO.getFolder(), eventConciseDO.getName(), eventConciseDO, this);
            executor.execute(r);
          }
        }
      }

      return -1;
    }

    // Loads the event and saves it again unless it is already at the latest version.
    @Override
    public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
      // The context switch is outside the try, so its failure is recorded by MigrationRunnable and
      // counted as FAILED.
      changeBusinessContext(context);
      EventConciseDO eventConciseDO = (EventConciseDO) item.getObject();
      getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));
      EventDataDO eventDataDO = null;
      try {
        // load event from CIP
        eventDataDO = context.getInboundAssetsMgr().loadEventFromCIPersistence(context.getSID(), eventConciseDO.getId(), true);
      } catch (Exception e) {
        // A load failure is logged through the static Utilities logger and marks the item FAILED;
        // the save below is then skipped.
        Utilities.logError("Exception loading EventDO " + eventConciseDO.getName() + ", skipping to next EventDO");
        Utilities.logException(e);
        item.setStatus(Status.FAILED);
        eventDataDO = null;
      }
      // Save the migrated event DO
      if (eventDataDO != null) {
        // Unless forced, an event already at the latest version is counted as already migrated; in
        // test mode the other events keep the default FAILED status.
        if (!isForce() && BaseDO.getLatestVersionNumber().equals(eventDataDO.getVersionNumber())) {
          getLogger().logMessage(getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", eventConciseDO.getName()));
          item.setStatus(Status.ALREADY_MIGRATED);
        } else if (!_test) {
          try {
            context.getInboundAssetsMgr().saveEvent(context.getSID(), eventDataDO, true);
            item.setStatus(Status.OK);

          } catch (Exception e) {
            getLogger().logError("Exception saving migrated EventDO " + eventConciseDO.getName() + ", skipping to next EventDO");
            getLogger().logException(e);
            item.setStatus(Status.FAILED);
          }
        }

      }
    }
  }

  private class InboundIdentifierHandler extends BaseMigrationHandler {
    @Override
    public String getFinishResource() {
      return "Utilities.Migration.migrateIdentifiersOK.fmt.txt";
    }

    @Override
    public Arguments getTriggerArgument() {
      return Arguments.IDENTIFIERS;
    }

    /**
     * Synchronized so only one thread at a time fetches and logs the previous release's
     * identifiers.
     */
    protected synchronized List<IdentifierDO> getOldIdentifiers() throws ApplicationException {

      getLogger().logMessage(getResource("Utilities.Migration.retrievingIdentifiers.txt"));
      RetrievalResult<IdentifierDO> retrievedInfo = _inboundAssets.getIdentifiersFromPreviousRelease(_sid);
      processRetrievedResults(retrievedInfo, "Utilities.Migration.retrievedIdentifiers.fmt.txt");
      List<IdentifierDO> allIdentifiers = retrievedInfo.getRetrievedObjects();
      return allIdentifiers;
    }

    /**
     * A 5.x source is migrated in one server call whose results are logged afterwards; a 6.x
     * source gets one open, save and close runnable per identifier.
     */
    @Override
    public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
      getLogger().logMessage(getResource("Utilities.Migration.migrateIdentifiers.fmt.txt"));
      // load system inbound assets helper class
      if (!lazyLoadInboundAssetsHelper()) {
        getLogger().logError("Exception Acquiring Inbound Assets helper class, unable to migrate identifiers");
        return -1;
      }
      if (!isPrevious6X()) {
        getLogger().logMessage(getResource("Utilities.noLogsUntilMigrationCompletes.txt"));
        List<IdentifierDO> oldIdentifiers = getOldIdentifiers();
        // The server migrates every identifier in one call, honoring test and force, and returns
        // one result per identifier.
        List<MigrationResult> migrationResults = _inboundAssets.migrateIdentifiers(_sid, oldIdentifiers, _test, isForce());
        processMigrationResults(migrationResults, "Utilities.Migration.identifiers.txt", null);
      } else {
        // A 6.x source is listed with the current identifiers call; a null list counts as empty.
        List<IdentifierDO> identifiers = nonNullList(_inboundAssets.getIdentifiers(_sid));
        getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", identifiers.size()));
        for (IdentifierDO identifier : identifiers) {
          MigrationRunnable r = new MigrationRunnable(identifier.getFolder(), identifier.getName(), identifier, this);
          executor.execute(r);
        }
      }

      return -1;
    }

    @Override
    public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
      // Only 6.x items reach here with work to do; the 5.x path queues no runnables.
      if (isPrevious6X()) {
        final InboundAssetsInterface inboundAssetsInterface = context.getInboundAssetsMgr();
        OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator() {

          @Override
          public void initialize() {
          }

          @Override
          public LockableDO loadObject(String id, String name) throws ApplicationException, RemoteException {
            return inboundAssetsInterface.loadIdentifier(context.getSID(), name, true);
          }

          @Override
          public void saveObject(LockableDO lockableDO) throws ApplicationException, RemoteException {
            inboundAssetsInterface.saveIdentifier(context.getSID(), (IdentifierDO) lockableDO);
          }

          @Override
          public void closeObject(String name, String id) throws ApplicationException, RemoteException {
            inboundAssetsInterface.releaseIdentifier(context.getSID(), name);
          }
        };

        migrateOpenSaveClose(migrator, context, item);
      }
    }
  }

  private class ReplyDefinitionHandler extends PerBCMigrationHandler {
    /**
     * Maps old response ids to new ones; rebuilt each time runnables are submitted and read by
     * worker threads through updateResponses.
     */
    private Map<String, String> mappedResponses = null;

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

      // For a 5.x source the reply definitions are copied into the definitions folder with their
      // responses remapped; a 6.x source is migrated in place.
      if (!isPrevious6X()) {
        // Migrate the reply definitions into the definition migration folder
        FolderDO destinationFolder = getDefinitionMigrationFolder();

        // We obtain an inBound Messages mapping
        mappedResponses = getMappedBCResponses();

        // We first obtain the entire list of reply Definitions from all System instances
        // Note: This should return a ReplyDefinitionConciseInfoDO list object
        try {
          // A listing failure is logged through the static Utilities logger and thrown, ending the
          // handler for this context.
          replyDefinitionList = maConfig.getReplyDefinitionsConciseInfo(_sid, true);
        } catch (Exception e) {
          Utilities.logError("Exception retrieving reply definitions");
          Utilities.logException(e);
          throw new ApplicationException(e);
        }
        // Nothing to migrate ends the handler without printing a total.
        if (null == replyDefinitionList || replyDefinitionList.isEmpty()) {
          return -1;
        }

        getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", replyDefinitionList.size()));

        /** We collect a list of the ids and full names of reply definitions that already exist */
        List<ReplyDefinitionConciseInfoDO> existingItems = maConfig.getReplyDefinitionsConciseInfo(_sid, false);
        if (null != existingItems) {
          for (ReplyDefinitionConciseInfoDO conciseDO : existingItems) {
            // Existing definitions without a folder are keyed under the definitions folder,
            // matching the runnables' paths.
            FolderDO fdo = (null == conciseDO.getFolder() ? getDefinitionMigrationFolder() : conciseDO.getFolder());
            addExistingItem(toAbsolutePath(fdo, conciseDO.getName()), conciseDO.getId());
          }
        }

        /** For each reply definition, we kick off 1 runnable that migrates the reply definition. */
        for (ReplyDefinitionConciseInfoDO conciseDO : replyDefinitionList) {
          MigrationRunnable r = new MigrationRunnable(destinationFolder, conciseDO.getName(), conciseDO, this);
          executor.execute(r);
        }
      } else {
        // The 6.x listing has no null check; the list is assumed to be present.
        replyDefinitionList = maConfig.getReplyDefinitionConciseInfo(_sid);

        getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", replyDefinitionList.size()));

        for (ReplyDefinitionConciseInfoDO conciseDO : replyDefinitionList) {
          MigrationRunnable r = new MigrationRunnable(conciseDO.getFolder(), conciseDO.getName(), conciseDO, this);
          executor.execute(r);
        }
      }

      return -1; // No phases after this one
    }

    /**
     * The 5.x branch has no try, so a failure to switch, load or save leaves migrate as an
     * exception, recorded by MigrationRunnable and counted as FAILED.
     */
    @Override
    public void migrate(final ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
      if (!isPrevious6X()) {
        changeBusinessContext(context);
        ReplyDefinitionConciseInfoDO replyCido = (ReplyDefinitionConciseInfoDO) item.getObject();

        // loads the whole reply definition
        getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));
        ReplyDefinitionDO replyDO = context.getConfigMgr().loadReplyDefinition(context.getSID(), replyCido.getId(), true);
        String oldId = getExistingItem(item.getFullObjectName());
        // Unless forced, an existing copy at the same full name means already migrated.
        if (!isForce() && null != oldId) {
          getLogger().logMessage(getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()));
          item.setStatus(Status.ALREADY_MIGRATED);
        } else {
          // A failure deleting the earlier copy is logged and the new copy is still saved.
          if (null != oldId) {
            getLogger().logMessage(getResource("Utilities.Migration.deleteObject.fmt.txt", item.getFullObjectName()));
            if (!_test) {
              try {
                context.getConfigMgr().deleteReplyDefinition(context.getSID(), oldId);
              } catch (Exception e) {
                getLogger().logException(e);
              }
            }
          }
          // Responses are remapped to their migrated ids before saving; unknown responses are
          // dropped and logged by updateResponses.
          replyDO.setResponseList(updateResponses(context, replyDO.getResponseList(), mappedResponses));
          // save the reply definition under the item's object path and release it

          if (!_test) {
            // Saved under the item's folder path string and released by its new id right away.
            ReplyDefinitionDO newDO = context.getConfigMgr().saveReplyDefinitionAs(context.getSID(), replyDO, item.getObjectPath());
            context.getConfigMgr().releaseReplyDefinition(context.getSID(), newDO.getId());
          }
          item.setStatus(Status.OK);
        }
      } else {
        final MAConfigInterface maConfig = context.getConfigMgr();
        MigrationDriver.OpenSaveCloseMigrator migrator = new MigrationDriver.OpenSaveCloseMigrator() {

          @Override
          public void initialize() throws ApplicationException, RemoteException {
            changeBusinessContext(context);
          }

          @Override
          public LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException {
            return maConfig.loadReplyDefinition(context.getSID(), id, false);
          }

          @Override
          public void saveObject(LockableDO lockableDO) throws ApplicationException, RemoteException {
            maConfig.saveReplyDefinition(context.getSID(), (ReplyDefinitionDO) lockableDO);
          }

          @Override
          public void closeObject(String name, String id) throws ApplicationException, RemoteException {
            maConfig.releaseReplyDefinition(context.getSID(), id);
          }
        };

        migrateOpenSaveClose(migrator, context, item);
      }
    }
  }

   private class InboundProcessHandler extends PerBCMigrationHandler
   {
      private InboundProcessHandler()
      {
         super();
      }

      public String getFinishResource()
      {
         return "Utilities.Migration.migrateProcessesOK.fmt.txt";
      }

      public Arguments getTriggerArgument()
      {
         return Arguments.PROCESSES;
      }

      /**
       * Fails softly: without the inbound helper, or when listing fails, the handler logs and ends
       * for this context without throwing.
       */
      public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException
      {
         getLogger().logMessage(getResource("Utilities.Migration.migrateProcesses.txt"));
         if (!lazyLoadInboundAssetsHelper())
         {
            getLogger().logError("Exception Acquiring Inbound Assets helper class, unable to migrate ProcessDOs");
            return -1;
         }

         // Before 6.x the processes still to migrate and the ones already migrated are loaded separately.
         if (!isPrevious6X())
         {
            List<ProcessConciseDO> processesToMigrate = null;
            List<ProcessConciseDO> processesAlreadyMigrated = null;
            try
            {
               // Processes still to migrate and ones already migrated come from two calls that
               // differ only in the boolean.
               processesToMigrate = _inboundAssets.getProcesses(_sid, true);
               processesAlreadyMigrated = _inboundAssets.getProcesses(_sid, false);
            }
            catch (Exception e)
            {
               getLogger().logError("Exception Loading ProcessConciseDO List, unable to migrate ProcessDOs");
               getLogger().logException(e);
               return -1;
            }
            // Nothing to migrate ends the handler without printing a total.
            if (null == processesToMigrate || processesToMigrate.isEmpty())
               return -1;
            getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", processesToMigrate.size()));
            if (null != processesAlreadyMigrated)
            {
               for (ProcessConciseDO conciseDO : processesAlreadyMigrated)
               {
                  // Each already-migrated process is keyed by full path and its folder remembered
                  // by name, so the copy of a process goes back into the folder its earlier copy
                  // used.
                  FolderDO fdo = (conciseDO.getFolder() == null) ? getDefinitionMigrationFolder() : conciseDO.getFolder();
                  addExistingItem(toAbsolutePath(fdo, conciseDO.getName()), conciseDO.getId());
                  addExistingFolderItem(conciseDO.getName(), fdo);
               }
            }
            for (ProcessConciseDO conciseDO : processesToMigrate)
            {
               // Processes named CIConfirmTreatment, CIContactHistory or CIResponseHistory, in any
               // case, are never queued and not counted.
               if (!"CIConfirmTreatment".equalsIgnoreCase(conciseDO.getName()) &&
                     !"CIContactHistory".equalsIgnoreCase(conciseDO.getName()) &&
                     !"CIResponseHistory".equalsIgnoreCase(conciseDO.getName()))
               {
                  // get the existing folder of the MA def with the same name. If doesn't exist in the same folder
                  // then migrate to the Definition Migration folder.
                  FolderDO destinationFolder = getExistingFolderItem(conciseDO.getName()) == null ? getDefinitionMigrationFolder() : getExistingFolderItem(conciseDO
                        .getName());
                  // Destination is the folder of an existing process with the same name, otherwise
                  // the definitions folder.
                  MigrationRunnable r = new MigrationRunnable(destinationFolder, conciseDO.getName(), conciseDO, this);
                  executor.execute(r);
               }
            }
         }
         else
         { // previous release is 6.x
            // The 6.x listing has no null check; the same three names are excluded there too.
            List<ProcessConciseDO> existingDefs = _inboundAssets.getProcesses(_sid);
            getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", existingDefs.size()));
            for (ProcessConciseDO conciseDO : existingDefs)
            {
               if (!"CIConfirmTreatment".equalsIgnoreCase(conciseDO.getName()) &&
                     !"CIContactHistory".equalsIgnoreCase(conciseDO.getName()) &&
                     !"CIResponseHistory".equalsIgnoreCase(conciseDO.getName()))
               {
                  MigrationRunnable r = new MigrationRunnable(conciseDO.getFolder(), conciseDO.getName(), conciseDO, this);
                  executor.execute(r);
               }
            }
         }
         return -1;
      }

      public void migrate(final ExecutionContext context, final ExecutionItem item) throws RemoteException, ApplicationException
      {
         ProcessConciseDO processConciseDO = (ProcessConciseDO) item.getObject();
         getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));
         if (!isPrevious6X())
         {
            changeBusinessContext(context);
            ProcessDO processDO = null;
            try
            {
               // A load failure is logged and marks the item FAILED before any existing-copy
               // check.
               processDO = context.getInboundAssetsMgr().loadProcess(context.getSID(), processConciseDO.getId(), true);
            }
            catch (Exception e)
            {
               getLogger().logException(e);
               item.setStatus(Status.FAILED);
               return;
            }
            // Looked up by full path; unless forced, a match means already migrated.
            String oldId = getExistingItem(item.getFullObjectName());
            if (!isForce() && null != oldId)
            {
               getLogger().logMessage(getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()));
               item.setStatus(Status.ALREADY_MIGRATED);
            }
            else
            {
               // ----------------------------------------------
               // Exists Definition but we are forcing a replacement
               // ----------------------------------------------
               if (null != oldId)
               {
                  getLogger().logMessage(getResource("Utilities.Migration.deleteObject.fmt.txt", item.getFullObjectName()));
                  if (!_test)
                  {
                     try
                     {
                        // Deletes only the earlier copy's persisted form; a failure is logged and
                        // the new copy is still saved.
                        context.getInboundAssetsMgr().deleteProcessFromCIPersistenceOnly(context.getSID(), oldId);
                     }
                     catch (Exception e)
                     {
                        getLogger().logException(e);
                     }
                  }
               }

               // A process belonging to two or more business contexts, say East and West, is
               // flagged before saving; one with a single context is not.
               if (processDO.getBusinessContexts() != null && processDO.getBusinessContexts().size() > 1)
                  processDO.setMigratedTo61WithMultipleBCs(true);

               // Now we save the object, release lock and set item status.
               try
               {
                  if (!_test)
                  {
                     // The copy is saved in the item's destination folder and then released by
                     // its new id. A null result leaves nothing to release.
                     ProcessDO newProcess = context.getInboundAssetsMgr().saveModelProcessAs(context.getSID(), processDO, item.getFolderDO());
                     if (newProcess != null)
                     {
                        context.getInboundAssetsMgr().releaseProcess(context.getSID(), newProcess.getId());
                     }
                  }
                  item.setStatus(Status.OK);
               }
               catch (Exception e)
               {
                  getLogger().logException(e);
                  item.setStatus(Status.FAILED);
               }
            }
         }
         else
         {
            // ---------------------------------
            // previous release is 6.x : open, save and close in place
            // ---------------------------------
            final InboundAssetsInterface inboundAssetsInterface = context.getInboundAssetsMgr();
            OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
            {
               public void initialize() throws ApplicationException, RemoteException
               {
                  changeBusinessContext(context);
               }

               public LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException
               {
                  return inboundAssetsInterface.loadProcess(context.getSID(), id, false);
               }

               public void saveObject(LockableDO lockableDO) throws ApplicationException, RemoteException
               {
                  // A publish failure is only logged, and the save below still runs.
                  try
                  {
                     inboundAssetsInterface.putAndPublishActivity(context.getSID(), (ProcessDO) lockableDO);
                  }
                  catch (Exception ex)
                  {
                     getLogger().logException(ex);
                  }

                  inboundAssetsInterface.saveProcess(context.getSID(), (ProcessDO) lockableDO, false);
               }

               public void closeObject(String name, String id) throws ApplicationException, RemoteException
               {
                  inboundAssetsInterface.releaseProcess(context.getSID(), id);
               }
            };
            migrateOpenSaveClose(migrator, context, item);
         }
      }
   }

   private class CustomDetailTagHandler extends BaseMigrationHandler
   {
      private CustomDetailTagHandler()
      {
         super();
      }

      /**
       * Synchronized so only one thread at a time fetches and logs the previous release's tags.
       */
      protected synchronized List<FieldInfoTagDO> getOldTags() throws RemoteException, ApplicationException
      {
         getLogger().logMessage(getResource("Utilities.Migration.retrievingCustomDetailTags.txt"));
         FieldInfoTagInterface fieldInfoTagMgr = FieldInfoTagFactory.getInstance().getBusinessInterfaceImpl(_user);
         RetrievalResult<FieldInfoTagDO> retrievedInfo = fieldInfoTagMgr.getFieldInfoTagsFromPreviousRelease(_sid);
         processRetrievedResults(retrievedInfo, "Utilities.Migration.retrievedCustomDetailTags.fmt.txt");
         return retrievedInfo.getRetrievedObjects();
      }

      public String getFinishResource()
      {
         return "Utilities.Migration.migrateCustomDetailTagsOK.fmt.txt";
      }

      public Arguments getTriggerArgument()
      {
         return Arguments.CUSTOMDETAILTAGS;
      }

      /**
       * A 5.x source is migrated in one server call with results logged afterwards; any other
       * source gets one open, save and close runnable per tag.
       */
      public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException
      {
         getLogger().logMessage(getResource("Utilities.Migration.migrateCustomDetailTags.txt"));
         FieldInfoTagInterface fieldInfoTagMgr = FieldInfoTagFactory.getInstance().getBusinessInterfaceImpl(_user);

         if ( isPrevious5X())
         {
            getLogger().logMessage(getResource("Utilities.noLogsUntilMigrationCompletes.txt"));
            List<FieldInfoTagDO> oldTags = getOldTags();
            List<MigrationResult> migrationResults = fieldInfoTagMgr.migrateFieldInfoTags(_sid, oldTags, _test, isForce());
            processMigrationResults(migrationResults, "Utilities.Migration.customDetailTags.txt", null);
         }
         else
         {
            List<FieldInfoTagDO> tags = nonNullList(fieldInfoTagMgr.getAllFieldInfoTags(_sid));
            getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", tags.size()));
            for (FieldInfoTagDO tag : tags)
            {
               MigrationRunnable r = new MigrationRunnable(tag.getFolder(), tag.getName(), tag, this);
               executor.execute(r);
            }
         }
         return -1;
      }

      public void migrate(final ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException
      {
         // For a 5.x source all work was done in submitRunnables, so there is nothing to do per
         // item.
         if (isPrevious5X())
            return;

         final FieldInfoTagInterface fieldInfoTagMgr = context.getFieldInfoTagMgr();
         MigrationDriver.OpenSaveCloseMigrator migrator = new MigrationDriver.OpenSaveCloseMigrator()
         {
            // Tags are not switched into a business context; the handler is system-wide.
            public void initialize()
            {
            }

            public LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException
            {
               return fieldInfoTagMgr.loadFieldInfoTag(context.getSID(), id, false);
            }

            public void saveObject(LockableDO lockableDO) throws ApplicationException, RemoteException
            {
               fieldInfoTagMgr.saveFieldInfoTag(context.getSID(), (FieldInfoTagDO) lockableDO);
            }

            public void closeObject(String name, String id) throws ApplicationException, RemoteException
            {
               fieldInfoTagMgr.releaseFieldInfoTag(context.getSID(), id);
            }

         };
         migrateOpenSaveClose(migrator, context, item);
      }

   }

   private class CustomDetailGroupHandler extends PerBCMigrationHandler
   {
      private CustomDetailGroupHandler()
      {
         super();
      }

      public String getFinishResource()
      {
         return "Utilities.Migration.migrateCustomDetailGroupsOK.fmt.txt";
      }

      public Arguments getTriggerArgument()
      {
         return Arguments.CUSTOMDETAILGROUPS;
      }

      public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException
      {
         getLogger().logMessage(getResource("Utilities.Migration.customDetailGroups.txt"));
         FieldInfoGroupInterface fieldInfoGroupMgr = FieldInfoGroupFactory.getInstance().getBusinessInterfaceImpl(_user);
         // Existing groups are listed first in both branches; for a non-5.x source they are the
         // objects migrated in place.
         List<FieldInfoGroupConciseInfoDO> existingDefs = nonNullList(fieldInfoGroupMgr.getAllFieldInfoGroupConcise(_sid, false));
         if (isPrevious5X())
         {
            List<FieldInfoGroupConciseInfoDO> fieldInfoGroupConciseDOList = null;
            FolderDO destinationFolder = getDefinitionMigrationFolder();

            for (FieldInfoGroupConciseInfoDO concise : existingDefs)
            {
               // Existing groups without a folder are keyed under the destination folder, matching
               // the runnables' paths.
               FolderDO fdo = (concise.getFolder() == null) ? destinationFolder : concise.getFolder();
               addExistingItem(toAbsolutePath(fdo, concise.getName()), concise.getId());
            }

            // get all custom detail groups from the previous release
            fieldInfoGroupConciseDOList = nonNullList(fieldInfoGroupMgr.getAllFieldInfoGroupConcise(_sid, true));

            getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", fieldInfoGroupConciseDOList.size()));

            for (FieldInfoGroupConciseInfoDO conciseDO : fieldInfoGroupConciseDOList)
            {
               // Every 5.x group is copied into the definitions folder, so its full name is that
               // folder's path plus the group name.
               MigrationRunnable r = new MigrationRunnable(destinationFolder, conciseDO.getName(), conciseDO, this);
               executor.execute(r);
            }
         }
         else
         {
            getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", existingDefs.size()));
            for (FieldInfoGroupConciseInfoDO conciseDO : existingDefs)
            {
               MigrationRunnable r = new MigrationRunnable(conciseDO.getFolder(), conciseDO.getName(), conciseDO, this);
               executor.execute(r);
            }
         }
         return -1;
      }

      public void migrate(final ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException
      {
         if (isPrevious5X())
         {
            FieldInfoGroupConciseInfoDO conciseDO = (FieldInfoGroupConciseInfoDO) item.getObject();
            String id = conciseDO.getId();

            try
            {
               changeBusinessContext(context);
               getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));
               String existingId = getExistingItem(item.getFullObjectName());

               // Already migrated groups are still recorded for sharing, so later contexts share
               // the copy found here.
               if (!isForce() && null != existingId)
               {
                  // Migration of shared definitions across business contexts successful, but already exist: add to set
                  SharedDefinitionInfo newSharedInfo = new SharedDefinitionInfo();
                  newSharedInfo.bcName = getCurrentBusinessContext();
                  newSharedInfo.uuid = existingId;
                  savedMigrationStatus.putSharedDefinitionInfo(getClass(), conciseDO.getName(), newSharedInfo);

                  // log success and return
                  getLogger().logMessage(getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()));
                  item.setStatus(Status.ALREADY_MIGRATED);
               }
               else
               {
                  // The source is loaded only when a copy will be made.
                  FieldInfoGroupDO cddo = context.getFieldInfoGroupMgr().loadFieldInfo(context.getSID(), id, false);

                  // Exists Definition but we are forcing a replacement
                  if (null != existingId && !_test)
                     context.getFieldInfoGroupMgr().deleteFieldInfoGroup(context.getSID(), existingId);

                  if (!_test)
                  {
                     // Groups with the same name share the copy made in the first context that
                     // saved one.
                     if (savedMigrationStatus.containsSharedDefinition(getClass(), conciseDO.getName()))
                     {
                        // A definition with the same name was already migrated in another BC.
                        // Get the information from the successful migration.
                        SharedDefinitionInfo sharedInfo = savedMigrationStatus.getSharedDefinitionInfo(getClass(), conciseDO.getName());

                        // Create the sharable def request and share this def
                        ArrayList<SharableDefinitionVO> list = new ArrayList<SharableDefinitionVO>();
                        SharableDefinitionVO vo = new SharableDefinitionVO();
                        vo.objectType = "fieldInfoGroup";
                        vo.id = sharedInfo.uuid;
                        vo.name = conciseDO.getName();
                        list.add(vo);

                        // Share the original definition from the other BC
                        context.getConfigMgr().shareDefinitions(context.getSID(), list, sharedInfo.bcName, item.getFolderDO());
                        id = null; // Nothing to release after sharing
                     }
                     else
                     {
                        // Saved under the item's folder path string; the new copy's uuid is
                        // recorded for sharing and held for release.
                        FieldInfoGroupDO newDO = context.getFieldInfoGroupMgr().saveFieldInfoGroupAs(context.getSID(), cddo, item.getObjectPath(), false);

                        // Migration successful - add the information required to share definitions to a set, for later migrations
                        SharedDefinitionInfo newSharedInfo = new SharedDefinitionInfo();
                        newSharedInfo.bcName = getCurrentBusinessContext();
                        newSharedInfo.uuid = newDO.getId();
                        savedMigrationStatus.putSharedDefinitionInfo(getClass(), conciseDO.getName(), newSharedInfo);

                        if (null != newDO)
                           id = newDO.getId();
                     }
                  }
                  item.setStatus(Status.OK);
               }
            }
            catch (Exception e)
            {
               getLogger().logException(e);
               item.setStatus(Status.FAILED);
            }
            finally
            {
               // Only the id still held is released; after sharing there is none.
               if (id != null)
               {
                  try
                  {
                     context.getFieldInfoGroupMgr().releaseFieldInfoGroup(context.getSID(), id);
                  }
                  catch (Exception e)
                  {
                     item.setStatus(Status.FAILED);
                     getLogger().logError(getResource("Utilities.Migration.releaseException.fmt.txt", e.getMessage()));
                  }
               }
            }
         }
         else
         {
            final FieldInfoGroupInterface fieldInfoGroupMgr = context.getFieldInfoGroupMgr();
            // Sources that are not 5.x are opened, saved and closed in place.
            OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
            {
               public void initialize() throws ApplicationException, RemoteException
               {
                  changeBusinessContext(context);
               }

               public LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException
               {
                  return fieldInfoGroupMgr.loadFieldInfo(context.getSID(), id, false);
               }

               public void saveObject(LockableDO lockableDO) throws ApplicationException, RemoteException
               {
                  fieldInfoGroupMgr.saveFieldInfoGroup(context.getSID(), (FieldInfoGroupDO) lockableDO);
               }

               public void closeObject(String name, String id) throws ApplicationException, RemoteException
               {
                  fieldInfoGroupMgr.releaseFieldInfoGroup(context.getSID(), id);
               }
            };
            migrateOpenSaveClose(migrator, context, item);
         }
      }

   }

	private class SeedListHandler extends PerBCMigrationHandler
	{
		private SeedListHandler()
		{
			super();
		}

		@Override
		public String getFinishResource()
		{
			return "Utilities.Migration.migrateSeedsOK.fmt.txt"; 
		}

		@Override
		public Arguments getTriggerArgument()
		{
			return Arguments.SEEDS;
		}
		
		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException
		{
			getLogger().logMessage(getResource("Utilities.Migration.migrateSeeds.txt"));
			ExportManagerInterface exportManager = ExportManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
			// Existing seed lists are listed first in both branches; for a non-5.x source they are
			// the objects migrated in place.
			List<SeedListConciseInfoDO> existingConcises = nonNullList(exportManager.getAllSeedLists(_sid));
			if (isPrevious5X())
			{
				List<SeedListConciseInfoDO> seedConcises = nonNullList(exportManager.getAllSeedListsFromPreviousRelease(_sid));
				getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", seedConcises.size()));
				// Computed from the current _user's root data folder and used for every 5.x copy.
				FolderDO destinationFolder = getDefinitionMigrationFolder();
				// record the existing seed lists so duplicates are not saved
				for (SeedListConciseInfoDO concise : existingConcises)
				{
					FolderDO fdo = concise.getFolder() == null ? getDefinitionMigrationFolder() : concise.getFolder();
					addExistingItem(toAbsolutePath(fdo, concise.getName()), concise.getId());
				}
				for (SeedListConciseInfoDO seedConcise : seedConcises)
				{
					// Each 5.x seed list is queued under the definitions folder, matching the keys
					// of existing lists.
					MigrationRunnable r = new MigrationRunnable(destinationFolder, seedConcise.getName(), seedConcise, this);
					executor.execute(r);
				}
			}
			else
			{
				for (SeedListConciseInfoDO seedConcise : existingConcises)
				{
					MigrationRunnable r = new MigrationRunnable(seedConcise.getFolder(), seedConcise.getName(), seedConcise, this);
					executor.execute(r);
				}
			}
			return -1;
		}

		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException
		{
			if (isPrevious5X())
			{
				ExportManagerInterface exportManager = context.getExportMgr();
				SeedListConciseInfoDO concise = (SeedListConciseInfoDO) item.getObject();
				try
				{
					changeBusinessContext(context);
					String existingId = getExistingItem(item.getFullObjectName());
					// Unless forced, an existing copy at the same full path means already
					// migrated.
					if (!isForce() && null != existingId)
					{
						getLogger().logMessage(
							getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()));
						item.setStatus(Status.ALREADY_MIGRATED);
					}
					else
					{
						// Loads the previous release's seed list and builds a new one for the
						// worker context's business context id in the definitions folder.
						SeedListDO oldSeedListDO = exportManager.loadSeedListFromPreviousRelease(context.getSID(), concise.getId(), true);
						String bcId = context.getUser().getBusinessContext().getId();
						SeedListDO newSeedListDO = exportManager.createSeedList(oldSeedListDO, bcId, getDefinitionMigrationFolder());
						if (null != existingId)
						{
							getLogger().logMessage(getResource("Utilities.Migration.deleteObject.fmt.txt",
								item.getFullObjectName()));
							if (!_test)
							{
								try
								{
									exportManager.deleteSeedList(context.getSID(), existingId);
								}
								catch (Exception e)
								{
									getLogger().logException(e);
								}
							}
						}
						// The new list is saved and released by its id; the delete above already
						// removed any earlier copy when forced.
						if (!_test)
						{
							exportManager.saveSeedList(context.getSID(), newSeedListDO);
							exportManager.releaseSeedList(context.getSID(), newSeedListDO.getId());
						}
						item.setStatus(Status.OK);
					}
				}
				catch (Exception e)
				{
					getLogger().logException(e);
					item.setStatus(Status.FAILED);
				}
			}
			else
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
					public LockableDO loadObject(String fullObjectName, String id) throws ApplicationException, RemoteException
					{
						return exportManager.loadSeedList(context.getSID(), id, false);
					}
					
					@Override
					public void saveObject(LockableDO lockableDO) throws ApplicationException, RemoteException
					{
						// Example: with root folder "/BC/East", a seed list in "/Shared/Seeds"
						// does not contain the root path, so it is moved to the root folder and
						// given the context's information map URL before saving.
						SeedListDO seedListDO = (SeedListDO) lockableDO;
						BusinessContextDO bcDO = context.getUser().getBusinessContext();
						String bcRootFolder = bcDO.getRootDataFolderPath();
						String currentFullPath = seedListDO.getFolder().getFullPathName();
						// a seed list outside the business context's root folder is moved into it
						if (!currentFullPath.contains(bcRootFolder))
						{
							String msg = getResource("Utilities.missingpath.fmt.txt", currentFullPath);
							getLogger().logMessage(msg);
							FolderDO newFolderDO = FolderDO.toFolderDO(bcRootFolder, bcRootFolder);
							String newInfoMapUrl = bcDO.getInformationMapUrl();
							seedListDO.setFolder(newFolderDO);
							seedListDO.setInfoMapUrl(newInfoMapUrl);
						}
						exportManager.saveSeedList(context.getSID(), (SeedListDO) lockableDO);
					}
					
					@Override
					public void closeObject(String fullObjectName, String id) throws ApplicationException, RemoteException
					{
						exportManager.releaseSeedList(context.getSID(), id);
					}
				};
				migrateOpenSaveClose(migrator, context, item);
			}
		}
	}

	private class CommunicationDefinitionHandler extends PerBCMigrationHandler
	{
		private Map<String,String> mappedResponses = null;

		private CommunicationDefinitionHandler()
		{
			super();
		}

		@Override
		public String getFinishResource()
		{
			return "Utilities.Migration.migrateCommDefnsOK.fmt.txt"; 
		}

		@Override
		public Arguments getTriggerArgument()
		{
			return Arguments.COMMDEFS;
		}
		
		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException
		{
			getLogger().logMessage(getResource("Utilities.Migration.migrateCommDefns.txt"));
			List<CommunicationDefinitionConciseInfoDO> commDefns = null;
			List<CommunicationDefinitionConciseInfoDO> existingDefns = null;
			try
			{
				// The source definitions are listed only for a 5.x source; the existing
				// definitions always are, and for 6.x they are the ones migrated in place.
				if (!isPrevious6X())
				{
					commDefns = _maConfig.getCommunicationDefinitionsConciseInfo(_sid, true);
				}
				if (commDefns == null)
					commDefns = new ArrayList<CommunicationDefinitionConciseInfoDO>(0);
				existingDefns = _maConfig.getCommunicationDefinitionsConciseInfo(_sid, false);
				if (existingDefns == null)
					existingDefns = new ArrayList<CommunicationDefinitionConciseInfoDO>(0);
			}
			catch (Exception e)
			{
				getLogger().logError(getResource("Utilities.Migration.retrieveListException.txt"));
				getLogger().logException(e);
				throw new ApplicationException(getResource("Utilities.Migration.retrieveListException.txt"), e);
			}
			FolderDO destinationFolder = getDefinitionMigrationFolder(); 
			// Refreshed each time runnables are submitted, so definitions migrated in this context
			// see responses migrated earlier.
			mappedResponses = getMappedBCResponses();
			if (!isPrevious6X())
			{
				getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", commDefns.size()));
				//
				// from the list of existing communication definitions, record their paths
				// so we don't save duplicates
				//
				for (CommunicationDefinitionConciseInfoDO concise : existingDefns)
				{
					// Existing definitions without a folder are keyed under the destination
					// folder, matching the runnables' paths.
					FolderDO fdo = concise.getFolder() == null ? destinationFolder : concise.getFolder();
					addExistingItem(toAbsolutePath(fdo, concise.getName()), concise.getId());
				}
				for (CommunicationDefinitionConciseInfoDO concise : commDefns)
				{
					MigrationRunnable r = new MigrationRunnable(destinationFolder, concise.getName(), concise, this);
					executor.execute(r);
				}
			}
			else
			{
				getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", existingDefns.size()));
				for (CommunicationDefinitionConciseInfoDO concise : existingDefns)
				{
					// A 6.x definition without a folder is migrated as if it lived in the
					// definitions folder.
					FolderDO fdo = concise.getFolder() == null ? destinationFolder : concise.getFolder();
					MigrationRunnable r = new MigrationRunnable(fdo, concise.getName(), concise, this);
					executor.execute(r);
				}
			}
			return -1;
		}

		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException
		{
			getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));
			if (!isPrevious6X())
			{
				CommunicationDefinitionConciseInfoDO conciseDO = (CommunicationDefinitionConciseInfoDO) item.getObject();
				String id = conciseDO.getId();
				try
				{
					changeBusinessContext(context);
					String existingId = getExistingItem(item.getFullObjectName());
					// Loaded before the existing-copy check, so it is loaded even when it will be
					// reported as already migrated.
					CommunicationDefinitionDO cddo = context.getConfigMgr().loadCommunicationDefinition(context.getSID(), id, true);
					if (isForce() || null == existingId)
					{
						// Responses are remapped only when a copy is made; unknown ones are
						// dropped and logged.
						cddo.setResponseList(updateResponses(context, cddo.getResponseList(), mappedResponses));
						if (null != existingId)
						{
							getLogger().logMessage(getResource("Utilities.Migration.deleteObject.fmt.txt",
								item.getFullObjectName()));
							if (!_test)
							{
								try
								{
									context.getConfigMgr().deleteCommunicationDefinition(context.getSID(), existingId);
								}
								catch (Exception e)
								{
									getLogger().logException(e);
								}
							}
						}
						if (!_test)
						{
							if (savedMigrationStatus.containsSharedDefinition(getClass(), conciseDO.getName()))
							{
								SharedDefinitionInfo sharedInfo = savedMigrationStatus.getSharedDefinitionInfo(getClass(), conciseDO.getName());
								ArrayList<SharableDefinitionVO> list = new ArrayList<SharableDefinitionVO>();
								SharableDefinitionVO vo = new SharableDefinitionVO();
								vo.objectType = "communicationDefinition";
								vo.id = sharedInfo.uuid;
								vo.name = conciseDO.getName();
								list.add(vo);
								context.getConfigMgr().shareDefinitions(context.getSID(), list, sharedInfo.bcName, item.getFolderDO());
								id = null;
							}
							else
							{ // standard path
								CommunicationDefinitionDO newDO = context.getConfigMgr().saveCommunicationDefinitionAs(context.getSID(), cddo,
									item.getFolderDO().getFullPathName());
								// Definitions whose data is exported are never recorded for
								// sharing, so each context saves its own copy of them.
								if (!cddo.isDataExported())
								{
									SharedDefinitionInfo newSharedInfo = new SharedDefinitionInfo();
									newSharedInfo.bcName = getCurrentBusinessContext();
									newSharedInfo.uuid = newDO.getId();
									savedMigrationStatus.putSharedDefinitionInfo(getClass(), conciseDO.getName(), newSharedInfo);
								}
								if (null != newDO)
									id = newDO.getId();
							}
						}
						item.setStatus(Status.OK);
					}
					else
					{
						// Existing copies are recorded for sharing under the same rule about
						// exported data.
						if (!cddo.isDataExported())
						{
							SharedDefinitionInfo newSharedInfo = new SharedDefinitionInfo();
							newSharedInfo.bcName = getCurrentBusinessContext();
							newSharedInfo.uuid = existingId;
							savedMigrationStatus.putSharedDefinitionInfo(getClass(), conciseDO.getName(), newSharedInfo);
						}
						getLogger().logMessage(
							getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()));
						item.setStatus(Status.ALREADY_MIGRATED);
					}
				}
				catch (Exception e)
				{
					getLogger().logException(e);
					item.setStatus(Status.FAILED);
				}
				finally
				{
					// Releases the source or the new copy, whichever id is still held; after
					// sharing there is none.
					if (id != null)
					{
						try
						{
							context.getConfigMgr().releaseCommunicationDefinition(context.getSID(), id);
						}
						catch (Exception e)
						{
							item.setStatus(Status.FAILED);
							getLogger().logError(getResource("Utilities.Migration.releaseException.fmt.txt", e.getMessage()));
						}
					}
				}
			}
			else
			{
				final MAConfigInterface maConfig = context.getConfigMgr();
				OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
				{
					@Override
					public void initialize() throws ApplicationException, RemoteException
					{
						changeBusinessContext(context);
					}
					
					@Override
					public LockableDO loadObject(String fullObjectName, String id) throws ApplicationException, RemoteException
					{
						return maConfig.loadCommunicationDefinition(context.getSID(), id, false);
					}
					
					@Override
					public void saveObject(LockableDO lockableDO) throws ApplicationException, RemoteException
					{
						maConfig.saveCommunicationDefinition(context.getSID(), (CommunicationDefinitionDO) lockableDO);
					}
					
					@Override
					public void closeObject(String fullObjectName, String id) throws ApplicationException, RemoteException
					{
						maConfig.releaseCommunicationDefinition(context.getSID(), id);
					}
				};
				migrateOpenSaveClose(migrator, context, item);
			}
		}
	}
	
	private class ReportHandler extends PerBCMigrationHandler
	{
		private ReportHandler()
		{
			super();
		}

		@Override
		public String getFinishResource()
		{
			return "Utilities.Migration.migrateReportsOK.fmt.txt"; 
		}

		@Override
		public Arguments getTriggerArgument()
		{
			return Arguments.REPORTS;
		}
		
		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException
		{
			getLogger().logMessage(getResource("Utilities.Migration.migrateReports.txt"));
			// Only a 5.x source has reports to remap; any other release ends the handler here.
			if (!isPrevious5X())
			{ // only previous 5X has to be remapped
				return -1;
			}
			getLogger().logMessage(getResource("Utilities.noLogsUntilMigrationCompletes.txt"));
			// load all the reports
			LinkedHashMap<String,List<MAReportDO>> targetIdToReports = new LinkedHashMap<String,List<MAReportDO>>();
			// Reports by id, so results returned under a report id can be turned back into
			// readable text.
			HashMap<String,MAReportDO> reportIdToReport = new HashMap<String,MAReportDO>();
			MAReportManagerInterface mgrIf = MAReportManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
			List<MAReportDO> allReports = mgrIf.getReports(_sid);
			if (null == allReports)
			{
				allReports = new ArrayList<MAReportDO>(0);
			}
			for (MAReportDO report : allReports)
			{
				reportIdToReport.put(report.getId(), report);
				// Reports with no target or a target without an id are never migrated or counted.
				if (report.getTarget() != null && report.getTarget().getId() != null )
				{
					String targetId = report.getTarget().getId();
					List<MAReportDO> campaignReports = targetIdToReports.get(targetId);
					if (null == campaignReports)
					{
						campaignReports = new ArrayList<MAReportDO>();
						targetIdToReports.put(targetId, campaignReports);
					}
					campaignReports.add(report);
				}
			}
			// load all campaigns (we only need id and flow id)
			CampaignManagerInterface campMgrIf = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
			// Only campaigns of the current context are used, so targets resolve against this
			// context's campaigns.
			List<CampaignConciseInfoDO> campaigns = campMgrIf.getCampaignsConciseInfo(_sid, _user.getBusinessContext());
			
			HashSet<String> campaignIds = new HashSet<String>(); // for quick lookup of campaignIds
			HashMap<String,String> flowIdToCampaignId = new HashMap<String,String>(); // for finding flowIds to campaign ids
			for (CampaignConciseInfoDO campaignConcise : campaigns)
			{
				campaignIds.add(campaignConcise.getId());
				flowIdToCampaignId.put(campaignConcise.getFlowId(), campaignConcise.getId());
			}
			// now target id is campaign id or flow id or not present
			Set<String> targetIds = targetIdToReports.keySet();
			List<MigrationResult> allResults = new ArrayList<MigrationResult>();
			for (String targetId : targetIds)
			{
				String campaignId = null;
				// Example: a target id that is a campaign id is used as is; target F1 with a
				// campaign C1 whose flow id is F1 resolves to C1; any other target gets an empty
				// campaign id.
				if (campaignIds.contains(targetId)) // best case, reports are pointing a valid campaign id
                {
                    campaignId = targetId;
                }
                else if (flowIdToCampaignId.get(targetId) != null) // fall-back, maybe they are pointing to a flow id
                {
                    campaignId = flowIdToCampaignId.get(targetId);
                }
				else
				{
					campaignId = "";
				}
				// One server call per target, in the order targets were first seen, since the map
				// is a LinkedHashMap.
				List<MigrationResult> results = mgrIf.migrateReportsForCampaign(_sid, targetIdToReports.get(targetId), campaignId, _test,
					isForce());
				allResults.addAll(results);
			}
			
			// update the reports
			for (MigrationResult result : allResults)
			{
				// The server reports each result under the report id; both names are replaced by a
				// line built from the report's name, date and target, so the log shows that text
				// and no rename.
				String reportId = result.getOldName();
				MAReportDO oldReport = reportIdToReport.get(reportId);
				String newText = getResource("Utilities.Migration.reportInfo.fmt.txt", oldReport.getName(),
					oldReport.getDateGenerated(), oldReport.getTarget().getName());
				result.setOldName(newText);
				result.setNewName(newText);
			}
			processMigrationResults(allResults, "Utilities.Migration.reports.txt", getCurrentBusinessContext());
			return -1;
		}

		/**
		 * All work happens in submitRunnables, so this is never called.
		 */
		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException
		{
		}
		
	}

   /**
    * Migration handler for custom node definitions, per business context.
    */
   private class CustomNodeDefinitionHandler extends PerBCMigrationHandler
   {
      /**
       * Custom node definitions of the previous release, keyed by business context name.
       */
      protected HashMap<String, List<CustomNodeDefinitionDO>> customNodesHashMap;

      private CustomNodeDefinitionHandler()
      {
         super();
      }

      /**
       * Retrieve (once) the custom node definitions of all business contexts and return those of the
       * current business context.
       * 
       * @return custom node definitions of the current business context, never null
       * @throws ApplicationException
       */
      protected synchronized List<CustomNodeDefinitionDO> getCustomNodesForBC()
            throws ApplicationException
      {
         // Fetched once per handler for all business contexts and grouped by context name; later
         // calls reuse the map. Synchronized so only one thread fills it.
         if (customNodesHashMap == null)
         {
            MigrationDriver.this.getLogger().logMessage(
                  MigrationDriver.this.getResource( "Utilities.Migration.retrievingCustomNodeDefinitions.txt" ) );
            customNodesHashMap = new HashMap<>();
            RetrievalResult<CustomNodeDefinitionDO> retrievedInfo =
                  MigrationDriver.this._maConfig.getCustomNodeDefsForAllBCsFromPreviousRelease( MigrationDriver.this._sid );
            processRetrievedResults( retrievedInfo, "Utilities.Migration.retrievedCustomNodeDefinitions.fmt.txt" );
            for (CustomNodeDefinitionDO customNode : retrievedInfo.getRetrievedObjects())
            {
               String businessContext = customNode.getBusinessContext();
               List<CustomNodeDefinitionDO> customNodesForBC = customNodesHashMap.get( businessContext );
               if (customNodesForBC == null)
               {
                  customNodesForBC = new ArrayList<>();
                  customNodesHashMap.put( businessContext, customNodesForBC );
               }
               customNodesForBC.add( customNode );
            }
         }
         // The current context is read from _user, which the constructor switches before each
         // handler run.
         String businessContextName = MigrationDriver.this._user.getBusinessContext().getName();
         List<CustomNodeDefinitionDO> result = customNodesHashMap.get( businessContextName );
         // A context with no custom nodes gets an empty list, stored so later calls return the
         // same list.
         if (result == null)
         {
            result = new ArrayList<>();
            customNodesHashMap.put( businessContextName, result );
         }
         return result;
      }

      @Override
      public String getFinishResource()
      {
         return "Utilities.Migration.migrateCustomNodeDefsOK.fmt.txt";
      }

      @Override
      public Arguments getTriggerArgument()
      {
         return Arguments.CUSTOMNODEDEFS;
      }

      @Override
      public int submitRunnables( UtilityExecutor executor, int phase )
            throws RemoteException, ApplicationException
      {
         MigrationDriver.this.getLogger().logMessage(
               MigrationDriver.this.getResource( "Utilities.Migration.migrateCustomNodeDefinitions.txt" ) );
         // A 5.x source is migrated in one server call per context; other sources get one open,
         // save and close runnable per node definition.
         if (MigrationDriver.this.isPrevious5X())
         {
            MigrationDriver.this.getLogger().logMessage(
                  MigrationDriver.this.getResource( "Utilities.noLogsUntilMigrationCompletes.txt" ) );
            List<CustomNodeDefinitionDO> customNodesForBC = getCustomNodesForBC();
            List<MigrationResult> migrationResults =
                  MigrationDriver.this._maConfig.migrateCustomNodeDefinitions( MigrationDriver.this._sid,
                        customNodesForBC, MigrationDriver.this._test, isForce() );
            processMigrationResults( migrationResults, "Utilities.Migration.customNodeDefinitions.txt",
                  getCurrentBusinessContext() );
         }
         else
         {
            List<NodeDefinitionConciseInfoDO> nodeDefs =
                  MigrationDriver.nonNullList( MigrationDriver.this._maConfig.getAllNodeDefinitions(
                        MigrationDriver.this._sid, null, true, false, true, false ) );
            MigrationDriver.this.getLogger().logMessage(
                  MigrationDriver.this.getResource( "Utilities.Migration.total.fmt.txt",
                        Integer.valueOf( nodeDefs.size() ) ) );
            for (NodeDefinitionConciseInfoDO concise : nodeDefs)
            {
               MigrationRunnable r = new MigrationRunnable( concise.getFolder(), concise.getName(), concise, this );
               executor.execute( r );
            }
         }
         return -1;
      }

      @Override
      public void migrate( ExecutionContext context, ExecutionItem item )
            throws RemoteException, ApplicationException
      {
         // For a 5.x source the work was done in submitRunnables.
         if (MigrationDriver.this.isPrevious5X())
         {
            return;
         }
         MAConfigInterface maConfigFromContext = context.getConfigMgr();
         OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
         {
            @Override
            public void initialize()
                  throws ApplicationException, RemoteException
            {
               CustomNodeDefinitionHandler.this.changeBusinessContext( context );
            }

            @Override
            public LockableDO loadObject( String name, String id )
                  throws ApplicationException, RemoteException
            {
               return maConfigFromContext.getNodeDefinition( context.getSID(), id, false, false );
            }

            @Override
            public void saveObject( LockableDO lockableDO )
                  throws ApplicationException, RemoteException
            {
               maConfigFromContext.updateNodeDefinition( context.getSID(), (NodeDefinitionDO) lockableDO );
            }

            @Override
            public void closeObject( String name, String id )
                  throws ApplicationException, RemoteException
            {
               maConfigFromContext.releaseNodeDefinition( context.getSID(), id );
            }
         };
         migrateOpenSaveClose( migrator, context, item );
      }
   }

   /**
    * Migration handler for default node definitions.
    */
   private class DefaultNodeDefinitionHandler extends BaseMigrationHandler
   {
      private DefaultNodeDefinitionHandler()
      {
         super();
      }

      @Override
      public String getFinishResource()
      {
         return "Utilities.Migration.migrateDefaultNodeDefsOK.fmt.txt";
      }

      @Override
      public Arguments getTriggerArgument()
      {
         return Arguments.DEFAULTNODEDEFS;
      }

      /**
       * A 5.x source is migrated in one server call with results logged afterwards; other sources
       * get one open, save and close runnable per node definition.
       */
      @Override
      public int submitRunnables( UtilityExecutor executor, int phase )
            throws RemoteException, ApplicationException
      {
         MigrationDriver.this.getLogger().logMessage(
               MigrationDriver.this.getResource( "Utilities.Migration.migrateDefaultNodeDefinitions.txt" ) );
         if (MigrationDriver.this.isPrevious5X())
         {
            MigrationDriver.this.getLogger().logMessage(
                  MigrationDriver.this.getResource( "Utilities.noLogsUntilMigrationCompletes.txt" ) );
            List<MigrationResult> migrationResults =
                  MigrationDriver.this._maConfig.migrateDefaultNodeDefinitions( MigrationDriver.this._sid,
                        MigrationDriver.this._test, isForce() );
            processMigrationResults( migrationResults, "Utilities.Migration.defaultNodeDefinitions.txt", null );
         }
         else
         {
            List<NodeDefinitionConciseInfoDO> nodeDefs =
                  MigrationDriver.nonNullList( MigrationDriver.this._maConfig.getAllNodeDefinitions(
                        MigrationDriver.this._sid, null, true, true, false, false ) );
            MigrationDriver.this.getLogger().logMessage(
                  MigrationDriver.this.getResource( "Utilities.Migration.total.fmt.txt",
                        Integer.valueOf( nodeDefs.size() ) ) );
            for (NodeDefinitionConciseInfoDO concise : nodeDefs)
            {
               MigrationRunnable r = new MigrationRunnable( concise.getFolder(), concise.getName(), concise, this );
               executor.execute( r );
            }
         }
         return -1;
      }

      @Override
      public void migrate( ExecutionContext context, ExecutionItem item )
            throws RemoteException, ApplicationException
      {
         if (MigrationDriver.this.isPrevious5X())
         {
            return;
         }
         MAConfigInterface maConfigFromContext = context.getConfigMgr();
         OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
         {
            // No context switch; default node definitions are handled system-wide.
            @Override
            public void initialize()
                  throws ApplicationException, RemoteException
            {
            }

            @Override
            public LockableDO loadObject( String name, String id )
                  throws ApplicationException, RemoteException
            {
               return maConfigFromContext.getNodeDefinition( context.getSID(), id, false, false );
            }

            @Override
            public void saveObject( LockableDO lockableDO )
                  throws ApplicationException, RemoteException
            {
               maConfigFromContext.updateNodeDefinition( context.getSID(), (NodeDefinitionDO) lockableDO );
            }

            @Override
            public void closeObject( String name, String id )
                  throws ApplicationException, RemoteException
            {
               maConfigFromContext.releaseNodeDefinition( context.getSID(), id );
            }
         };
         migrateOpenSaveClose( migrator, context, item );
      }
   }

   /**
    * Migration handler for channel definitions.
    */
   private class ChannelDefinitionHandler extends BaseMigrationHandler
   {
      private ChannelDefinitionHandler()
      {
         super();
      }

      @Override
      public String getFinishResource()
      {
         return "Utilities.Migration.migrateChannelDefsOK.fmt.txt";
      }

      @Override
      public Arguments getTriggerArgument()
      {
         return Arguments.CHANNELDEFS;
      }

      @Override
      public int submitRunnables( UtilityExecutor executor, int phase )
            throws RemoteException, ApplicationException
      {
         MigrationDriver.this.getLogger().logMessage(
               MigrationDriver.this.getResource( "Utilities.Migration.migrateChannelDefinitions.txt" ) );
         // A 5.x source is migrated in one server call; other sources get one open, save and close
         // runnable per channel definition.
         if (MigrationDriver.this.isPrevious5X())
         {
            MigrationDriver.this.getLogger().logMessage(
                  MigrationDriver.this.getResource( "Utilities.noLogsUntilMigrationCompletes.txt" ) );
            List<MigrationResult> migrationResults =
                  MigrationDriver.this._maConfig.migrateChannelDefinitions( MigrationDriver.this._sid,
                        MigrationDriver.this._test, isForce() );
            processMigrationResults( migrationResults, "Utilities.Migration.channelDefinitions.txt", null );
         }
         else
         {
            List<ChannelDefinitionDO> channelDefs =
                  MigrationDriver.nonNullList( MigrationDriver.this._maConfig.getAllChannelDefinitions(
                        MigrationDriver.this._sid ) );
            MigrationDriver.this.getLogger().logMessage(
                  MigrationDriver.this.getResource( "Utilities.Migration.total.fmt.txt",
                        Integer.valueOf( channelDefs.size() ) ) );
            for (ChannelDefinitionDO channelDef : channelDefs)
            {
               MigrationRunnable r =
                     new MigrationRunnable( channelDef.getFolder(), channelDef.getName(), channelDef, this );
               executor.execute( r );
            }
         }
         return -1;
      }

      @Override
      public void migrate( ExecutionContext context, ExecutionItem item )
            throws RemoteException, ApplicationException
      {
         if (MigrationDriver.this.isPrevious5X())
         {
            return;
         }
         MAConfigInterface maConfigFromContext = context.getConfigMgr();
         OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
         {
            @Override
            public void initialize()
                  throws ApplicationException, RemoteException
            {
            }

            @Override
            public LockableDO loadObject( String name, String id )
                  throws ApplicationException, RemoteException
            {
               // Channel definitions are loaded by name, not by id.
               return maConfigFromContext.getChannelDefinition( context.getSID(), name );
            }

            @Override
            public void saveObject( LockableDO lockableDO )
                  throws ApplicationException, RemoteException
            {
               maConfigFromContext.updateChannelDefinition( context.getSID(), (ChannelDefinitionDO) lockableDO );
            }

            // Channel definitions are not locked by loading, so there is nothing to release.
            @Override
            public void closeObject( String name, String id )
                  throws ApplicationException, RemoteException
            {
            }
         };
         migrateOpenSaveClose( migrator, context, item );
      }
   }

   /**
    * Handler which updates capabilities using the super user executor.
    */
   private class CapabilityHandler extends BaseMigrationHandler
   {
      private CapabilityHandler()
      {
         super();
      }

      @Override
      public String getFinishResource()
      {
         return "Utilities.Migration.capabilitiesOK.fmt.txt";
      }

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

      @Override
      public int submitRunnables( UtilityExecutor executor, int phase )
            throws RemoteException, ApplicationException
      {
         try
         {
            // Without a super-user pool the update is skipped and logged, and the handler finishes
            // with zero counts.
            if (null == MigrationDriver.this.superUserExecutor)
            {
               MigrationDriver.this.getLogger().logMessage(
                     MigrationDriver.this.getResource( "Utilities.Migration.capabilitiesSkipped.txt" ) );
            }
            else
            {
               MigrationDriver.this.getLogger().logMessage(
                     MigrationDriver.this.getResource( "Utilities.Migration.capabilitiesStart.txt" ) );
               // The handler's counter is handed over, so roles with no matching group are counted
               // as FAILED.
               UpdateCapabilitiesRunnable ucr = new UpdateCapabilitiesRunnable( s );
               MigrationDriver.this.superUserExecutor.execute( ucr );
               // wait for the super user run to finish before logging its output
               ucr.awaitRelease();
               MigrationDriver.this.getLogger().logMessage( ucr.getLog() );
            }
            return -1;
         }
         catch (Exception e)
         {
            throw new ApplicationException( e );
         }
      }

      @Override
      public void migrate( ExecutionContext context, ExecutionItem item )
            throws RemoteException, ApplicationException
      {
      }
   }

   /**
    * Migration handler for BC migration.
    */
   private class BusinessContextHandler extends BaseMigrationHandler
   {
      private class SortedMetadata implements Comparable<SortedMetadata>
      {
         /**
          * The name is read once at construction, so sorting does not call the folder again.
          */
         private final String name;
         private final Folder f;

         /**
          * Construct the sorted entry.
          * 
          * @param f folder to sort
          */
         SortedMetadata( Folder f )
               throws RemoteException
         {
            this.name = f.getName();
            this.f = f;
         }

         /*(non-Javadoc)
          * @see java.lang.Comparable#compareTo(java.lang.Object)
          */
         @Override
         public int compareTo( SortedMetadata o )
         {
            // Compares with BaseDO.compareStrings, which also receives null when the other entry
            // is null.
            return BaseDO.compareStrings( this.name, null == o ? null : o.name );
         }
      }

      /**
       * Helper class which tracks the UUID of a business context and of its backup.
       */
      private class BCMigrationData
      {
         /**
          * UUID of the old business context; the runnable carries this object and migrate uses it
          * to find both the record and its backup.
          */
         private final String uuid;

         public BCMigrationData( String uuid )
               throws ApplicationException
         {
            this.uuid = uuid;
         }

         /**
          * Access the original item's UUID.
          * 
          * @return UUID.
          */
         public String getUUID()
         {
            return uuid;
         }

         /**
          * Access the backup item's UUID.
          * 
          * @return UUID.
          */
         public String getBackupUUID()
         {
            // Example: uuid "abc" gives backup id "BKUP_abc", which fetchBCObject searches for
            // when the original is gone.
            return "BKUP_" + uuid;
         }
      }

      /**
       * Set in submitRunnables and read by every migrate call, so runnables must not run before it
       * is set.
       */
      private String backupFolderName = null;

      /**
       * Names of the items already present in the backup folder.
       */
      private final Set<String> existingBackupNames = new HashSet<String>();

      /**
       * Optimization score column names. Null until retrieved, then kept for reuse.
       */
      private List<String> optimizationScores = null;

      /**
       * Identity map created when the runnables are submitted.
       */
      private IdentityMap im = null;

      /**
       * Create the handler.
       */
      private BusinessContextHandler()
      {
         super();
      }

      /*
       * (non-Javadoc)
       * @see com.ralnoro.analytics.crm.util.client.migration.MigrationDriver.BaseMigrationHandler#getFinishResource()
       */
      @Override
      public String getFinishResource()
      {
         return "Utilities.Migration.migrateBCOK.fmt.txt";
      }

      /*(non-Javadoc)
       * @see com.ralnoro.analytics.crm.util.client.migration.MigrationDriver.BaseMigrationHandler#
       * getTriggerArgument()
       */
      @Override
      public Arguments getTriggerArgument()
      {
         return Arguments.BUSINESSCONTEXTS;
      }

      /*(non-Javadoc)
       * @see com.ralnoro.analytics.crm.util.client.migration.MigrationDriver.BaseMigrationHandler#
       * needsAppServerConnection()
       */
      @Override
      public boolean needsAppServerConnection()
      {
         return false;
      }

      /*(non-Javadoc)
       * @see com.ralnoro.analytics.crm.util.client.migration.MigrationDriver.BaseMigrationHandler#
       * submitRunnables(com.ralnoro.analytics.crm.util.UtilityExecutor, int)
       */
      @Override
      public int submitRunnables( UtilityExecutor executor, int phase )
            throws RemoteException, ApplicationException
      {
         MigrationDriver.this.getLogger().logMessage( MigrationDriver.this.getResource( "Utilities.Migration.BC.txt" ) );

         try
         {
            // A construction failure is rethrown with its message before any folder work starts.
            this.im = new IdentityMap();
         }
         catch (Exception e)
         {
            throw new ApplicationException( e.getMessage(), e );
         }

         BusinessContextService bcService = new BusinessContextServiceImpl();
         try
         {
            FolderInterface rootFolder = FolderUtil.getAppFolder();
            // The backup folder sits under the application folder and is created when missing.
            backupFolderName = rootFolder.getName() + "/BC_BACKUP";
            FolderInterface backupDav = FolderUtil.getFolder( backupFolderName );
            if (null == backupDav)
            {
               backupDav = FolderUtil.createFolder( backupFolderName );
            }
            // Names of content items already in the backup folder are recorded.
            for (Object ob : backupDav.getChildren())
            {
               if (ob instanceof ContentInterface)
               {
                  ContentInterface ci = (ContentInterface) ob;
                  existingBackupNames.add( ci.getName() );
               }
            }

            // Record the business contexts which already exist.
            List<BusinessContextConciseVO> existingItems = bcService.loadAllConcise();
            if (null != existingItems)
            {
               for (BusinessContextConciseVO eItem : existingItems)
               {
                  // Business contexts already converted are keyed by their id on both sides, so
                  // migrate can test a UUID directly.
                  addExistingItem( eItem.getId(), eItem.getId() );
               }
            }

            // Old business contexts are found as Group metadata of type CIBusinessContext.
            OmrSearch searchOld = new OmrSearch( "Group", "CIBusinessContext" );
            List<MetadataInterface> oldBcMetadata = searchOld.execute( true );
            if (null != oldBcMetadata)
            {
               for (MetadataInterface mi : oldBcMetadata)
               {
                  String name = mi.getName();
                  // The -bclist filter applies here too, by name.
                  if (MigrationDriver.this.isBCBeingMigrated( name ))
                  {
                     if (mi instanceof MABusinessContextIO)
                     {
                        try
                        {
                           MABusinessContextIO bcio = (MABusinessContextIO) mi;
                           String uuid = bcio.getId();

                           BCMigrationData migrationData = new BCMigrationData( uuid );
                           // No folder is given, so the item's full name is the context name.
                           MigrationRunnable r = new MigrationRunnable( null, name, migrationData, this );

                           executor.execute( r );
                        }
                        catch (Exception e)
                        {
                           // A failure building one runnable is counted and logged, and the
                           // remaining contexts are still queued.
                           s.handleStatus( MigrationDriver.Status.FAILED );
                           MigrationDriver.this.getLogger().logException( e );
                        }
                     }
                  }
               }
            }
         }
         catch (RemoteException e)
         {
            // RemoteException is passed on unchanged; any other exception is wrapped in an
            // ApplicationException.
            throw e;
         }
         catch (Exception e)
         {
            throw new ApplicationException( e );
         }

         return -1;
      }

      /**
       * Fetch the business context object based on its UUID or the backup UUID.
       * 
       * @param mData
       * @return BC Record.
       */
      private MABusinessContextIO fetchBCObject( BCMigrationData mData )
      {
         // Falls back to the backup id when the original record is no longer found.
         List<MABusinessContextIO> bcObjects =
               new IdSearch( "Group", "CIBusinessContext", mData.getUUID() ).execute( true );
         if (null == bcObjects || bcObjects.isEmpty())
         {
            // fall back to the backup copy
            bcObjects = new IdSearch( "Group", "CIBusinessContext", mData.getBackupUUID() ).execute( true );
         }

         MABusinessContextIO bcio = bcObjects.get( 0 );

         return bcio;
      }

      /**
       * Retrieve the optimization rule scores. Do this only once per process.
       * 
       * @param context
       */
      private void retrieveOptimizationScores( ExecutionContext context )
      {
         // Binds the context's user to this thread on every call, then reads the score column
         // names from the environment record only on the first call; a missing record or property
         // gives an empty list. Failures are logged, leaving the previous value.
         try
         {
            UserContextInterface uci = context.getDirectUserContext();
            // Ensure the thread local has the correct user context.
            ThreadLocalUserContextProvider.setUserContext( uci );

            if (optimizationScores == null)
            {
               EnvironmentDataServiceImpl eService = new EnvironmentDataServiceImpl();
               EnvironmentRecord eRecord = eService.loadEnvironmentData();
               if (eRecord != null && eRecord.getEnvironmentProperties() != null)
               {
                  Map<String, Object> envVars = eRecord.getEnvironmentProperties();
                  @SuppressWarnings("unchecked")
                  List<String> scoreCols = (List<String>) envVars.get( "MA_scoreColumnNames" );
                  if (scoreCols != null)
                  {
                     optimizationScores = scoreCols;
                  }
                  else
                  {
                     optimizationScores = new ArrayList<String>();
                  }
               }
               else
               {
                  optimizationScores = new ArrayList<String>();
               }
            }
         }
         catch (Exception e)
         {
            // just log
            MigrationDriver.this.getLogger().logException( e );
         }
      }

      /**
       * Detach the calculated items folder of a business context from its parent and update the public
       * type of the folders below it.
       * 
       * @param uuid BC uuid.
       */
      private void fixupCalculatedItemsFolder( String uuid )
            throws Exception
      {
         // The folder is found by name "Calculated Items-" plus the context uuid and tree type
         // CICategory; only the first match is handled.
         String name = "Calculated Items-" + uuid;
         List<Folder> folderList =
               new OmrSearch( "Tree" ).equals( "name", name )
                     .equals( "treetype", "CICategory" ).execute();
         if (null != folderList && !folderList.isEmpty())
         {
            Folder f = folderList.get( 0 );
            if (MigrationDriver.this.isDebug())
            {
               MigrationDriver.this.getLogger().logMessage( "   DEBUG(SU): Checking sanity of " + f.getName() );
            }

            // A folder with a parent is detached by clearing its parent tree.
            if (null != f.getParent())
            {
               Tree tree =
                     f.getRepositoryEntity() instanceof Tree ? (Tree) f.getRepositoryEntity() : null;
               if (null != tree)
               {
                  if (MigrationDriver.this.isDebug())
                  {
                     MigrationDriver.this.getLogger().logMessage( "   DEBUG(SU): Removing parent of " + f.getPath() );
                  }

                  tree.setParentTree( null );
                  tree.updateMetadataAll();
               }
            }

            // A fresh visited set per call, so each fixup walks its own tree.
            recurseSetPublicType( f, new HashSet<String>() );
         }
         else
         {
            MigrationDriver.this.getLogger().logMessage( "   DEBUG(SU): no calculated item folder for " + uuid );
         }
      }

      private void recurseSetPublicType( MetadataInterface mi, @NonNull Set<String> traversedItems )
            throws ServiceException, RemoteException, MdException
      {
         // Non-folder items are ignored. Each folder is visited once, keyed by its repository id,
         // so a repeated child cannot cause endless recursion.
         if (mi instanceof Folder)
         {
            if (traversedItems.contains( mi.getReposId() ))
            {
               return;
            }
            traversedItems.add( mi.getReposId() );

            Folder f = (Folder) mi;
            Tree type =
                  mi.getRepositoryEntity() instanceof Tree ? (Tree) mi.getRepositoryEntity() : null;
            if (null != type)
            {
               // Force rewrites the public type even on folders already marked CIFolder.
               if (isForce() || !"CIFolder".equals( type.getPublicType() ))
               {
                  if (MigrationDriver.this.isDebug())
                  {
                     MigrationDriver.this.getLogger().logMessage( "   DEBUG: Update public type on " + buildPath( f ) );
                  }

                  type.setPublicType( "CIFolder" );
                  type.updateMetadataAll();
               }
            }

            // Children are visited in name order, depth first; non-folder children are dropped
            // before sorting.
            List<MetadataInterface> childrenMI = MigrationDriver.nonNullList( ( (Folder) mi ).getChildren() );
            List<SortedMetadata> children = new ArrayList<>( childrenMI.size() );
            for (MetadataInterface child : childrenMI)
            {
               SortedMetadata sm = createSortedMetadata( child );
               if (null != sm)
               {
                  children.add( sm );
               }
            }
            Collections.sort( children );

            for (SortedMetadata child : children)
            {
               recurseSetPublicType( child.f, traversedItems );
            }
         }
      }

      /**
       * Build the slash separated path of the metadata item.
       * 
       * @param mi Meta Data Interface
       * @return Path of the item
       * @throws RemoteException
       * @throws ServiceException
       */
      private String buildPath( MetadataInterface mi )
            throws RemoteException, ServiceException
      {
         // Example: folder C under B under A yields "A/B/C", because buildPath pushes C, B, A onto
         // the front and the loop reads from the front.
         StringBuilder builder = new StringBuilder( 256 );
         Deque<String> queue = new LinkedList<>();

         buildPath( mi, queue );

         while (!queue.isEmpty())
         {
            if (builder.length() > 0)
            {
               builder.append( '/' );
            }
            builder.append( queue.pollFirst() );
         }

         return builder.toString();
      }

   
        
        private void buildPath(MetadataInterface mi, Deque<String> queue) throws RemoteException, ServiceException {
            
            if (null == mi) {
                return;
            }
            
            // Each name goes to the front, so the root ends up first; recursion stops at a null
            // parent.
            queue.push(mi.getName());
            buildPath(((FolderInterface) mi).getParent(), queue);
            
        }

        
        /**
         * Only folders can be sorted and visited; other items give null and are skipped by the
         * caller.
         */
        private SortedMetadata createSortedMetadata(MetadataInterface mi) throws RemoteException {
            if (mi instanceof Folder) {
                return new SortedMetadata((Folder)mi);
            }
            return null;
        }
        
        
        @Override
        public void migrate(ExecutionContext context, 
                ExecutionItem item) throws RemoteException, ApplicationException {

            // The worker's user is bound before any service call, since the service reads the user
            // from the thread.
            BusinessContextService bcService = new BusinessContextServiceImpl();
            UserContextInterface uci = context.getDirectUserContext();
            ThreadLocalUserContextProvider.setUserContext(uci);      
            
            try {
                
                MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.migrateObject.fmt.txt", item.getObjectName()));
                BCMigrationData mData = (BCMigrationData) item.getObject();
                FolderInterface backupDav = FolderUtil.getFolder(backupFolderName);
                String uuid = mData.getUUID();

                // The backup for this context, if one was written earlier, is stored under the
                // context's uuid.
                MetadataInterface mi = backupDav.getItem(uuid);

                if (null != uuid) {

                    // The runnable's latch is released once its run ends, even when the super
                    // user context cannot be opened, so this thread resumes only after the fixup
                    // has ended, succeeded, thrown or been skipped.
                    Semaphore wait = new Semaphore(0);
                    final AtomicReference<Exception> thrown = new AtomicReference<>(null);

                    if (MigrationDriver.this.isDebug()) {
                        MigrationDriver.this.getLogger().logMessage("   DEBUG: checking Calculated Items folder for " + uuid);
                    }
                    
                    // run the fixup as super user and wait for it to finish
                    SuperUserRunnable r = new SuperUserRunnable() {

                        @Override
                        public void run(ExecutionContext context) {
                            try {
                                fixupCalculatedItemsFolder(uuid);
                            } catch (Exception e) {
                                thrown.set(e);
                            } finally {
                                wait.release();
                            }
                        }

                    };

                    // Without a super user executor the fixup is skipped, as the runnable does
                    // when no super user is set up.
                    if (null != MigrationDriver.this.superUserExecutor) {
                        MigrationDriver.this.superUserExecutor.execute(r);
                        r.awaitRelease();
                    }

                    // A failure on the super-user thread is rethrown here, so the item fails and
                    // nothing is converted.
                    if (null != thrown.get()) {
                        throw thrown.get();

                    }
                }

                ContentInterface oldContent = mi instanceof ContentInterface ? (ContentInterface)mi : null;
                // Unless forced, a context whose record already exists is counted as already
                // migrated and the conversion below is skipped because originalContent stays null.
                boolean thisItemMigrated = !isForce() && getExistingItem(mData.getUUID()) != null;
                List<AuthorizationInfoInterface> auths = null;

                Serializable originalContent = null;

                // pass 1: backup
                if (thisItemMigrated) {

                    MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getObjectName()));
                    item.setStatus(Status.ALREADY_MIGRATED);

                } else if (null == oldContent) {

                    // No backup yet: the record's current authorizations and content are read, and
                    // outside test mode the content is saved as the backup.
                    MABusinessContextIO bcio = fetchBCObject(mData);

                    AuthorizationUtil au = new AuthorizationUtil(bcio, false);
                    auths = au.getAuthorizationsAll();

                    originalContent = (Serializable) SerialUtil.deserialize(bcio.getContent());

                    if (!MigrationDriver.this._test) {

                        bcio.setBackupExtensionId();
                        FolderUtil.saveToFolder(backupDav, mData.getUUID(), originalContent);

                    }
                    MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.BC.backup.created.txt"));

                } else {
                 
                    // A backup exists: the content is read from it rather than from the record, so
                    // a rerun converts the original data again.
                    MABusinessContextIO bcio = fetchBCObject(mData);

                    AuthorizationUtil au = new AuthorizationUtil(bcio, false);
                    auths = au.getAuthorizationsAll();

                    byte[] byteContent = oldContent.getContentAsBytes();
                    originalContent = (Serializable) SerialUtil.deserialize(byteContent);

                    MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.BC.backup.exists.txt"));

                }

                // pass 2: convert
                if (null != originalContent) {

                    // Make an object of our old bc structure
                    MAPO originalMAPO =
                            (MAPO)originalContent;

                    // Convert to transitional DO for ease of modification
                    BusinessContextDO transitionalDO = (BusinessContextDO)originalMAPO.toDO( new HashMap<>());
                    
                    // Score names are read once and then copied onto every converted context.
                    retrieveOptimizationScores(context);
                    transitionalDO.setOptimizationScoreNames(optimizationScores);

                    List<NotificationDO> notifs = transitionalDO.getNotificationDefault();

                    if (notifs != null) {
                        // Notification labels come from the notification bundle in the current
                        // locale, keyed by "<type>.txt".
                        ResourceHelper resource = new ResourceHelper(NotificationResources.BUNDLE_NAME, LocaleHolder.getLocale());
                        List<CINotificationVO> notifVOS = new ArrayList<>();
                        for(NotificationDO notif: notifs) {
                            CINotificationVO notificationVO = new CINotificationVO();
                            notificationVO.label = resource.getResource(notif.getType() + ".txt");
                            notificationVO.type = notif.getType();
                            notificationVO.children = new ArrayList<>();
                            List<NotificationEventDO> events = notif.getEvents();
                            if (events != null) {
                                for (NotificationEventDO eventDO : events) {
                                    String type = eventDO.getNotificationType();
                                    // a Brief event becomes a Properties and a Budget event
                                    if (type.equals("Brief")) {
                                        NotificationEventDO PropEventDO = eventDO.clone();
                                        PropEventDO.setNotificationType("Properties");
                                        CINotificationEventVO eventVO = PropEventDO.toCINotificationEventVO();
                                        notificationVO.children.add(eventVO);

                                        NotificationEventDO budgetEventDO = eventDO.clone();
                                        budgetEventDO.setNotificationType("Budget");
                                        eventVO = budgetEventDO.toCINotificationEventVO();
                                        notificationVO.children.add(eventVO);

                                    } else {
                                        CINotificationEventVO eventVO = eventDO.toCINotificationEventVO();
                                        notificationVO.children.add(eventVO);
                                    }
                                }
                            }
                            notifVOS.add(notificationVO);
                        }
                        transitionalDO.setNotifications(notifVOS);
                    }
                        
                    // Built from the converted object and typed as CI before it is merged.
                    BusinessContextRecord bcr = MigrationDriver.this.createFromDavImage(new MAPO(transitionalDO));  
                    bcr.setBcType("CI"); 

                    if (!MigrationDriver.this._test) {

                        // A forced run deletes the existing record first, so merge writes a new
                        // one.
                        if (isForce() && getExistingItem(mData.getUUID()) != null) {
                            bcService.delete(mData.getUUID());
                        }

                        bcService.merge(bcr);

                        // look up the newly merged object
                        OmrSearch search = new IdSearch("Group", "CIBusinessContextRecord", mData.getUUID());
                        // The merged record is looked up again by the same uuid, now as type
                        // CIBusinessContextRecord, so permissions can be set on it.
                        List<MetadataInterface> newObjects = search.execute(true);

                        // should not happen after a successful merge
                        if (newObjects.size() == 0) {
                            throw new NullPointerException("newObjects.size() == 0");
                        }

                        MetadataInterface newBC = newObjects.get(0);

                        // Old authorizations are copied onto the new record, one PermissionSet per
                        // identity.
                        if (null != auths) {

                            AuthorizationUtil newUtil = new AuthorizationUtil(newBC, false);

                            for (AuthorizationInfoInterface oldIdentPerm : auths) {

                                // Entries without identity info or whose identity info is not
                                // direct are skipped.
                                if (null == oldIdentPerm.getIdentityInfo() || 
                                        null == oldIdentPerm.getIdentityInfo() ||
                                        !oldIdentPerm.getIdentityInfo().isDirect()) {
                                    continue;
                                }

                                boolean hasRead = false;
                                boolean hasWrite = false;
                                boolean hasReadMetadata = false;
                                boolean hasWriteMetadata = false;

                                List<PermissionInfoInterface> perms = MigrationDriver.nonNullList(oldIdentPerm.getPermissionInfoList());

                                for (PermissionInfoInterface p : perms) {

                                    // Order matters here: a ReadMetadata entry sets Read and
                                    // ReadMetadata together, a WriteMetadata entry sets Write and
                                    // WriteMetadata together, and a later entry overwrites an
                                    // earlier one. For example, ReadMetadata GRANT plus
                                    // WriteMetadata DENY gives ReadMetadata, DenyWriteMetadata,
                                    // Read and DenyWrite.
                                    if ("ReadMetadata".equalsIgnoreCase(p.getPermission())) {

                                        hasRead = hasReadMetadata = 
                                            PermissionInfoInterface.PermissionType.GRANT.equals(p.getPermissionType());

                                    } else if ("WriteMetadata".equalsIgnoreCase(p.getPermission())) {

                                        hasWrite = hasWriteMetadata = PermissionInfoInterface.PermissionType.GRANT.equals(p.getPermissionType());

                                    }

                                }

                                IdentityInterface ii = oldIdentPerm.getIdentityInfo().getIdentity();
                                boolean isGroup = ii instanceof IdentityGroupInterface;

                                // Groups and users are told apart from the identity's type.
                                PermissionSet pSet = new PermissionSet(ii.getName(),ii.getDisplayName(), isGroup);

                                Permission.Type readMetadata = hasReadMetadata ? Permission.Type.ReadMetadata : Permission.Type.DenyReadMetadata;
                                Permission.Type writeMetadata = hasWriteMetadata ? Permission.Type.WriteMetadata : Permission.Type.DenyWriteMetadata;
                                Permission.Type read = hasRead ? Permission.Type.Read : Permission.Type.DenyRead;
                                Permission.Type write = hasWrite ? Permission.Type.Write : Permission.Type.DenyWrite;

                                // Every copied identity receives all four types explicitly, each
                                // either granted or denied.
                                pSet.addPermissions(new Permission.Type[]{readMetadata, writeMetadata, read, write});

                                newUtil.setAuthorizations(ii, pSet.asPermissionInfos());

                            } 

                            // One commit writes every identity's permissions together.
                            newUtil.commit();

                        }
                        
                        // The record is unlocked after its permissions are written.
                        bcService.unlock(mData.getUUID());
                    }
                    
                    if (!MigrationDriver.this._test) {
                        BusinessContextRecord testBCR = bcService.load(mData.getUUID(), true);
                    }
                    
                    // In test mode this is reached without writing anything, and the item is still
                    // reported OK.
                    item.setStatus(Status.OK);

                }

            } catch (ApplicationException e) {
                throw e;
           } catch (Exception e) {
                throw new ApplicationException(e);
            }
            
        }
}

    /**
     * Cleanup steps in the order they run; getState picks one from the phase number and whether
     * the last round deleted anything.
     */
    enum CleanupState {
        DELETE_CI_OBJECTS, 
        DELETE_LEAF_FOLDERS, 
        CLEANUP_APPLICATION_FOLDERS, 
        LOG_REMAINING_FOLDERS
    }
    
    private class MigrationCleanupHandler extends BaseMigrationHandler {

        /**
         * Folders whose processing message was already printed, so repeated rounds print each
         * once.
         */
        private final Set<String> foldersAlreadyLogged = new HashSet<>();
        /**
         * Set by migrate on each successful delete and cleared at the start of each round;
         * getState reads it to repeat a step.
         */
        private final AtomicBoolean deletedAnything = new AtomicBoolean(false);

        /**
         * Identifiers, folder paths and category paths already queued for deletion, so no round
         * queues the same item twice.
         */
        private final Set<String> attemptedDeleteItems = new HashSet<>();

        /**
         * Missing folders already reported, so each is reported once.
         */
        private final Set<String> loggedMissing = new HashSet<>();

        private final String APPACTIONS_FOLDERNAME = "ApplicationActions";
        private final String CLASSIDENTIFIER = "emacore";

        /**
         * When set, the only root searched; otherwise the four default application paths are used.
         */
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

        @Override
        public void handleArgument(String argument) {
            super.handleArgument(argument);

            // A non-empty argument becomes the search root; an empty or missing one restores the
            // defaults.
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

        private boolean hasResourceRoot() {
            return null != oldResourceRoot;
        }

        private List<String> getResourceRoot() {

            return hasResourceRoot() ? Arrays.asList(oldResourceRoot) : Arrays.asList(
                    "/System/Applications/SAS Customer Intelligence/Business Contexts",
                    "/System/Applications/SAS Customer Intelligence/Configuration",
                    "/System/Applications/SAS Customer Intelligence/Environment",
                    "/System/Applications/SAS Customer Intelligence/Customer Intelligence 5.4"
            );

        }

        /**
         * The only handler in phase 2, so -phase2 toggles it alone.
         */
        @Override
        public boolean isPhase(int phase) {
            return 2 == phase;
        }

        // a state is repeated in the next phase while it still deleted something
        private CleanupState getState(int phase) {

            // Example: phase 0 deletes CI objects and returns 1; at phase 1 objects are deleted
            // again if the last round deleted any, otherwise leaf folders are deleted and 2 is
            // returned; the same rule moves phase 2 to application folders and phase 3 to logging
            // what remains.
            return ((phase == 0) || (phase == 1 && deletedAnything.get())) 
                    ? CleanupState.DELETE_CI_OBJECTS :
                    ((phase == 1) || (phase == 2 && deletedAnything.get())) ? 
                            CleanupState.DELETE_LEAF_FOLDERS : 
                            ((phase == 2) || (phase == 3 && deletedAnything.get())) ? 
                                    CleanupState.CLEANUP_APPLICATION_FOLDERS 
                                    : CleanupState.LOG_REMAINING_FOLDERS;

        }

        /**
         * Reported once per folder across all rounds.
         */
        private void logMissingFolder( String folderName ) {

            if (!loggedMissing.contains(folderName)) {
                MigrationDriver.this.getLogger().logError(MigrationDriver.this.getResource("Utilities.Migration.deleteFolderNotFound.fmt.txt", folderName));
                loggedMissing.add(folderName);
            }
        }

    


		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
			// Depth-first work list of folder paths, refilled from the roots every round.
			LinkedList<String> folders = new LinkedList<>();
			if (0 == phase) {
				getLogger().logMessage(getResource("Utiliites.Migration.deleteStart.txt"));
			}
			folders.addAll(getResourceRoot());
			try {
				// Exceptions from any state are wrapped with their message, which ends the
				// handler.
				CleanupState state = getState(phase);
				switch (state) {
					case DELETE_CI_OBJECTS:
						// Cleared before queuing, so only deletions from this round can repeat it.
						deletedAnything.set(false);
						while (!folders.isEmpty()) {
							String currentFolder = sanitizePath(folders.poll());
							// false asks OmrUtil not to create the folder; a missing root or child
							// is reported and skipped.
							FolderInterface fi = OmrUtil.getFolder(currentFolder, false);
							if (null == fi) {
								logMissingFolder(currentFolder);
								continue;
							}
							logFolder(currentFolder);
							// Refreshed so deletions from earlier rounds are reflected in the
							// children list.
							fi.refresh();
							List<? extends PublicObjectInterface> children = MigrationDriver.nonNullList(fi.getChildren());
							TreeSet<String> orderedChildren = new TreeSet<>();
							for (PublicObjectInterface poi : children) {
								if (poi instanceof FolderInterface) {
									orderedChildren.add(((FolderInterface) poi).getPath());
									continue;

								}
								TypeDescriptorInterface td = poi.getTypeDescriptor();
								String identifier = poi.getIdentifier();
								// Each object is queued at most once for the life of the handler,
								// even when a delete failed.
								if (attemptedDeleteItems.contains(identifier)) {
									continue;
								}
								attemptedDeleteItems.add(identifier);
								// Example: "/A/B" becomes "\A\B" for the item's FolderDO.
								FolderDO folder = new FolderDO(currentFolder.replaceAll("/", "\\\\"));
								// A child without a type descriptor is queued with a null type.
								DeleteIdentifier o = new DeleteIdentifier(null == td ? null : td.getMetadataType(), identifier);
								MigrationRunnable r = new MigrationRunnable(folder, poi.getName(), o, this);
								executor.execute(r);
							}
							// Child folders go to the front in sorted order, so /R/A and its whole
							// subtree are visited before /R/B.
							folders.addAll(0, orderedChildren);

						}
						// Returned even when nothing was deleted; getState then moves on.
						return 1;
					case DELETE_LEAF_FOLDERS:
						// The start message prints only on entry from the previous step, not on
						// repeats.
						if (!deletedAnything.get()) {
							logMessage(getResource("Utilities.Migration.deleteFolderStart.txt"));
						}
						deletedAnything.set(false);
						while (!folders.isEmpty()) {
							String currentFolder = sanitizePath(folders.poll());
							logFolder(currentFolder);
							FolderInterface fi = OmrUtil.getFolder(currentFolder, false);
							if (null == fi) {
								// A folder deleted in an earlier round is not reported as missing.
								if (!attemptedDeleteItems.contains(currentFolder)) {
									logMissingFolder(currentFolder);
								}
								continue;
							}
							fi.refresh();
							List<? extends PublicObjectInterface> children = MigrationDriver.nonNullList(fi.getChildren());
							// Only empty folders are deleted, so a chain /A/B/C is removed over
							// three rounds, C first, then B, then A, plus a fourth round that
							// deletes nothing.
							if (children.isEmpty()) {
								String identifier = fi.getIdentifier();
								if (attemptedDeleteItems.contains(currentFolder)) {
									continue;
								}
								attemptedDeleteItems.add(currentFolder);
								// With a super-user pool, the user first receives rights on the
								// folder and its parent, and the delete waits until the grant has
								// run.
								if (null != superUserExecutor) {
									// Add permissions allowing this user to delete it.
									// Super user has to be logged in for this to succeed
									String userid = null;
									if (superUserContextManager != null) {
										ExecutionContext context = superUserContextManager.getExecutionContext(true, getLogger());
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
									AddFolderPermissionsRunnable perm = new AddFolderPermissionsRunnable(userid, fi.getIdentifier());
									superUserExecutor.execute(perm);
									perm.awaitRelease();
								}
								FolderDO folder = new FolderDO(currentFolder.replaceAll("/", "\\\\"));
								DeleteIdentifier o = new DeleteIdentifier(fi.getTypeDescriptor().getMetadataType(), identifier);
								// Folders are queued with an empty name, so the item's full name
								// is the folder path.
								MigrationRunnable r = new MigrationRunnable(folder, "", o, this);
								executor.execute(r);
								continue;
							}
							TreeSet<String> orderedChildren = new TreeSet<>();
							for (PublicObjectInterface poi : children) {
								if (poi instanceof FolderInterface) {
									orderedChildren.add(((FolderInterface) poi).getPath());
								}
							}
							folders.addAll(0, orderedChildren);

						}
						return 2;
					case CLEANUP_APPLICATION_FOLDERS:
						if (!deletedAnything.get()) {
							logMessage(getResource("Utilities.Migration.deleteEmptyCapabilityFolderStart.txt"));
						}
						deletedAnything.set(false);

						// Application folders are found through software components whose class
						// identifier is "emacore", and only their trees named
						// "ApplicationActions".
						List<Application> applications = new OmrSearch("SoftwareComponent").equals("ClassIdentifier", "emacore").execute();
						for (Application application : nonNullList(applications)) {
							List<MetadataInterface> softwareTrees = MigrationDriver.nonNullList(application.getSoftwareTrees());
							for (MetadataInterface fi : softwareTrees) {
								if ("ApplicationActions".equals(fi.getName())) {
									if(fi instanceof Folder) {
										LinkedList<FolderInterface> categories = new LinkedList<>();
										categories.add((FolderInterface) fi);
										while (!categories.isEmpty()) {
											FolderInterface currentFolder = categories.poll();
											// Category paths serve both as the duplicate key and
											// as the item's folder name.
											String folderName = getCategoryPath("ApplicationActions",currentFolder);
											currentFolder.refresh();
											List<? extends PublicObjectInterface> children = MigrationDriver.nonNullList(currentFolder.getChildren());
											if (children.isEmpty()) {
												String identifier = currentFolder.getIdentifier();
												// Each category path is queued once for the life of
												// the handler.
												if (attemptedDeleteItems.contains(folderName)) {
													continue;
												}
												attemptedDeleteItems.add(folderName);
												if (null != superUserExecutor) {
													// Add permissions allowing this user to delete it.
													// Super user has to be logged in for this to succeed
													String userid = null;
													if (superUserContextManager != null) {
														ExecutionContext context = superUserContextManager.getExecutionContext(true, getLogger());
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
													AddFolderPermissionsRunnable perm = new AddFolderPermissionsRunnable(userid, currentFolder.getIdentifier());
													superUserExecutor.execute(perm);
													perm.awaitRelease();
												}
												FolderDO folder = new FolderDO(folderName.replaceAll("/", "\\\\"));
												//the type descriptor may be null, so check it before reading the metadata type
												String metadataType = null == currentFolder.getTypeDescriptor() ? null : currentFolder.getTypeDescriptor().getMetadataType();
												DeleteIdentifier o = new DeleteIdentifier( metadataType, identifier);
												MigrationRunnable r = new MigrationRunnable(folder, "", o, this);
												executor.execute(r);
												continue;
											}
											TreeMap<String, FolderInterface> orderedChildren = new TreeMap<>();
											for (PublicObjectInterface poi : children) {
												if(poi instanceof FolderInterface)
												{
													FolderInterface cfi = (FolderInterface) poi;
													orderedChildren.put(getCategoryPath("ApplicationActions",cfi),cfi);
												}
											}
											// Non-empty categories push their child categories to
											// the front, sorted by path, for a depth-first walk.
											categories.addAll(0, orderedChildren.values());
										}
									}
								}
							}
						}
						// Returned even when nothing was deleted; getState then moves on to
						// logging.
						return 3;

					case LOG_REMAINING_FOLDERS:
						// Walks every remaining folder and reports those that still hold items.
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
							List<? extends PublicObjectInterface> children = MigrationDriver.nonNullList(fi.getChildren());
							boolean hasFolderChildren = false;
							boolean hasAnyChildren = false;
							TreeSet<String> orderedChildren = new TreeSet<>();
							for (PublicObjectInterface poi : children) {
								hasAnyChildren = true;
								if (poi instanceof FolderInterface) {
									orderedChildren.add(((FolderInterface) poi).getPath());
									hasFolderChildren = true;
								}
							}
							folders.addAll(0, orderedChildren);
							// A folder holding only non-folder items is reported as skipped; one
							// with child folders is not, because its children are visited instead.
							if (!hasFolderChildren && hasAnyChildren) {
								//log folder
								getLogger().logMessage(getResource("Utilities.Migration.deletFolderSkipped.fmt.txt", currentFolder));
								s.handleStatus(Status.ALREADY_MIGRATED); //don't throw an exception just log it.
							}
						}
						// After the break the method returns -1, which ends the handler.
						break;
					default:
						return -1;
				}
				return -1;
			} catch (Exception e) {
				throw new ApplicationException(e.getMessage(), e);
			}

		}

		/**
		 * Example: category X whose parent is the ApplicationActions tree with no parent gives
		 * "ApplicationActions/ApplicationActions/X".
		 */
		private String getCategoryPath(String application, FolderInterface fi) throws RemoteException, ServiceException {
			if(null == fi) {
				return application;
			} else {
				return getCategoryPath(application,fi.getParent()) + "/" + fi.getName();
			}
		}

		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
			try {
				DeleteIdentifier o = (DeleteIdentifier) item.getObject();
				// Connects the worker context and makes sure it has a user before searching.
				context.connect();
				Connection c = context.getConnection();
				if (null == c.getUserContext()) {
					c.newUser();
				}
				OmrSearch search = new OmrSearch(o.getType());
				// Looks up the target by its metadata type and id.
				List<MetadataInterface> items = search.equals("Id", o.getIdentifier()).execute();
				// A target that is already gone is reported and counted as FAILED.
				if (items.isEmpty()) {
					getLogger().logError(getResource("Utilities.Migration.deleteTargetNotFound.fmt.txt", item.getFullObjectName(), o.getIdentifier()));
					item.setStatus(Status.FAILED);
					return;
				}
				if (!_test) { //test only code
					// Only the first match is deleted.
					OmrUtil.delete(items.get(0));
				}
			} catch (Exception e) {
				throw new ApplicationException(e);
			}
			item.setStatus(Status.OK);
			// Set even in test mode, when nothing was deleted.
			deletedAnything.set(true);
		}

		/**
		 * Prints each folder's processing message once per run.
		 */
		private void logFolder(String folder) {
			if(null != folder && !foldersAlreadyLogged.contains(folder)) {
				foldersAlreadyLogged.add(folder);
				getLogger().logMessage(getResource("Utilities.Migration.deleteFolderProcessingChildren.fmt.txt",folder));
			}
		}

		/**
		 * Type and id of one object or folder queued for deletion.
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

		@Override
		public int submitRunnables(UtilityExecutor executor, int phase)
				throws RemoteException, ApplicationException {
			getLogger().logMessage(getResource("Utilities.Migration.migrateResponses.txt"));

			// Responses are copied into one fixed folder path, not into a business context folder.
			FolderDO destinationFolder = getResponseMigrationFolder();
			List<ResponseListItemDO> existingResponses = null;
			List<ResponseListItemDO> responses = null;
			try {
				// The source responses are listed only for a 5.x source; the existing ones always
				// are, and for 6.x they are migrated in place.
				if (!isPrevious6X()) {
					responses = _maConfig.getResponseList(_sid, true);
				}
				if (null == responses) {
					responses = new ArrayList<>();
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
			//add in the SAS supplied responses
			addOutOfBoxResponses(responses, existingResponses, destinationFolder);
			// Out-of-box responses were already added before this point, so the counts below
			// include them only if they came back in the listings.
			if (!isPrevious6X()) {
				getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", responses.size()));
				for (ResponseListItemDO response : existingResponses) {
					//use the response migration folder when the response has no folder
					FolderDO fdo = response.getFolder() == null ? getResponseMigrationFolder() : response.getFolder();
					// Existing responses without a folder are keyed under the response folder,
					// matching the runnables' paths.
					addExistingItem(toAbsolutePath(fdo, response.getName()), response.getId());
				}
				//test only code
				Map<String, String> testResponseMap = null;
				// In test mode an identity map of the listed ids is stored, so
				// getMappedBCResponses can resolve responses without saved copies.
				if (_test) {
					testResponseMap = new TreeMap<>();
					_testObjectStorage.put(TestObject.RESPONSEMAP, testResponseMap);
				}
				//end test only code
				for (ResponseListItemDO response : responses) {
					//test only code
					if (_test) {
						testResponseMap.put(response.getID(), response.getID());
					}
					//end test only code
					MigrationRunnable r = new MigrationRunnable(destinationFolder, response.getName(), response, this);
					executor.execute(r);
				}
			} else {
				getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", existingResponses.size()));
				Map<String, String> testResponseMap = null;
				if (_test) {
					testResponseMap = new TreeMap<>();
					_testObjectStorage.put(TestObject.RESPONSEMAP, testResponseMap);
				}
				// A 6.x source is migrated in place; responses without a folder are given the
				// response folder.
				for (ResponseListItemDO response : existingResponses) {
					//test only code
					if (_test) {
						testResponseMap.put(response.getID(), response.getID());
					}
					//end test only code
					//if the folder is null pass in the migration folder
					FolderDO fdo = response.getFolder() == null ? destinationFolder : response.getFolder();
					MigrationRunnable r = new MigrationRunnable(fdo, response.getName(), response, this);
					executor.execute(r);
				}
			}
			return -1;
		}

		@Override
		public void migrate(ExecutionContext context, ExecutionItem item)
				throws RemoteException, ApplicationException {
			getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));
			// Each 5.x response is loaded, checked, stamped with its old id and saved as a new
			// copy; a 6.x response is saved in place.
			if (!isPrevious6X()) {
				String newId = null;
				try {
					// Unless forced, an existing copy at the same full path means already
					// migrated.
					String existingId = getExistingItem(item.getFullObjectName());
					if (!isForce() && null != existingId) {
						getLogger().logMessage(getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()));
						item.setStatus(Status.ALREADY_MIGRATED);
					} else {
						ResponseListItemDO concise = (ResponseListItemDO) item.getObject();
						ResponseListItemDO rlido = context.getConfigMgr().loadResponse(context.getSID(), concise.getId(), true);
						// Empty channel codes are reported but do not stop the save.
						checkChannelCode(rlido);
						// The old id is written onto the copy, so getMappedBCResponses can later
						// map old id to new id.
						rlido.setOldID(rlido.getID());
						if (null != existingId) {
							getLogger().logMessage(getResource("Utilities.Migration.deleteObject.fmt.txt", item.getFullObjectName()));
							if (!_test) { //test only code
								try {
									context.getConfigMgr().deleteResponse(context.getSID(), existingId);
								} catch (Exception e) {
									//Ignore Errors when deleting.
									getLogger().logException(e);
								}
							}
						}
						if (!_test) {//test only code
							// The new copy's id is kept for the release in finally.
							ResponseListItemDO newResponse = context.getConfigMgr().saveResponseAs(context.getSID(), rlido, item.getFolderDO().getFullPathName(), true);
							newId = newResponse.getID();
							if (isDebug()) {
								getLogger().logMessage("\tDEBUG: Mapping " + rlido.getOldID() + "(" + newResponse.getOldID() + ") to " + newId);
							}
						}
						// Refreshes the surrogate keys after each response and queues a background
						// save if needed.
						saveMigrationStatus(context, true);
						item.setStatus(Status.OK);
					}
				} catch (Exception e) {
					getLogger().logException(e);
					item.setStatus(Status.FAILED);
				} finally {
					try {
						// Only a new copy is released; nothing is released after a failure before
						// saving.
						if (null != newId) {
							context.getConfigMgr().releaseResponse(context.getSID(), newId);
						}
					} catch (Exception re) {
						getLogger().logError(getResource("Utilities.Migration.releaseException.fmt.txt", re.getMessage()));
						getLogger().logException(re);
						item.setStatus(Status.FAILED);
					}
				}
			} else {
				MAConfigInterface maConfig = context.getConfigMgr();
				OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator() {

					@Override
					public void initialize() throws ApplicationException, RemoteException {
					}

					@Override
					public LockableDO loadObject(String folderName, String id) throws ApplicationException, RemoteException {
						// The old id is stamped here too, so the mapping holds for in-place saves.
						ResponseListItemDO rlido = maConfig.loadResponse(context.getSID(), id, false);
						checkChannelCode(rlido);
						rlido.setOldID(rlido.getID());
						return rlido;
					}

					@Override
					public void saveObject(LockableDO lockableDO) throws ApplicationException, RemoteException {
						ResponseListItemDO rlido = (ResponseListItemDO) lockableDO;
						maConfig.saveResponse(context.getSID(), rlido);
						if (isDebug()) {
							getLogger().logMessage("\tDEBUG: Mapping " + rlido.getOldID() + " to " + rlido.getID());
						}
						saveMigrationStatus(context, true);
					}

					@Override
					public void closeObject(String folderName, String id) throws ApplicationException, RemoteException {
						maConfig.releaseResponse(context.getSID(), id);
					}
				};

				migrateOpenSaveClose(migrator, context, item);
			}
		}

		@Override
		public void toggleEnabled() {
			super.toggleEnabled();
			// Enabling this handler for a non-6.x source also turns on the response surrogate key
			// export at the end of the run.
			_dumpResponseXML = isEnabled() && !isPrevious6X();
		}

	}

	/**
	 * Increments the priority and assigns it to the handler.
	 * 
	 * @param handler - Handler to assign the priority to.
	 * @param priority - AtomicInteger used to increment the priority for each handler.
	 * @return the handler that was passed in
	 */
	private <T extends BaseMigrationHandler> T setHandlerPriority(@NonNull final T handler, @NonNull final AtomicInteger priority) {
		// Increment the priority by 10 to allow space between the different priorities...
		priority.set(10 + priority.get());
		// With the shared counter starting at 0, the first handler gets 10, the second 20, and so
		// on, in the order of the calls below.
		handler.setPriority(priority.get());

		return handler;
	}
	
	/**
	 * Builds the default system-wide and per business context handlers in priority order.
	 */
	protected void populateDefaultMigrationHandlers() {
		// One counter for both lists, so system-wide handlers get 10 to 100 and per-context
		// handlers continue from 110 to 260.
		final AtomicInteger priority = new AtomicInteger(0);

		// UnlockLockedObjects is added first and so runs before every other system-wide handler.
		_systemWideHandlers.add(setHandlerPriority(new UnlockLockedObjects(), priority));
		_systemWideHandlers.add(setHandlerPriority(new EnvironmentHandler(), priority));
		
		_systemWideHandlers.add(setHandlerPriority(new CapabilityHandler(), priority));
		
		_systemWideHandlers.add(setHandlerPriority(new BusinessContextHandler(), priority));
		
		_systemWideHandlers.add(setHandlerPriority(new ChannelDefinitionHandler(), priority));
		_systemWideHandlers.add(setHandlerPriority(new DefaultNodeDefinitionHandler(), priority));
		_systemWideHandlers.add(setHandlerPriority(new ResponseDefinitionHandler(), priority));
		_systemWideHandlers.add(setHandlerPriority(new InboundIdentifierHandler(), priority));
		_systemWideHandlers.add(setHandlerPriority(new CustomDetailTagHandler(), priority));
		
		_systemWideHandlers.add(setHandlerPriority(new MigrationCleanupHandler(), priority));

		// Per-context handlers run for each context in this order, from SeedListHandler at 110 to
		// ReportHandler at 260.
		_perBCHandlers.add(setHandlerPriority(new SeedListHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new CampaignGroupDefinitionHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new CustomNodeDefinitionHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new InboundEventHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new InboundProcessHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new InboundGlobalVariableHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new ReplyDefinitionHandler(), priority));

		_perBCHandlers.add(setHandlerPriority(new CampaignDefinitionHandler(), priority));

		_perBCHandlers.add(setHandlerPriority(new CommunicationDefinitionHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new ExportDefinitionHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new CustomDetailGroupHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new TreatmentHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new CampaignHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new DiagramHandler(), priority));

		_perBCHandlers.add(setHandlerPriority(new CampaignGroupHandler(), priority));
		_perBCHandlers.add(setHandlerPriority(new ReportHandler(), priority));

		// The combined list is what parseArgs registers trigger options from and applies phase
		// flags to.
		_handlers.addAll(_systemWideHandlers);
		_handlers.addAll(_perBCHandlers);

		// Check that each handler takes part in at most one phase.
		for (final BaseMigrationHandler handler : _handlers) {
			boolean hasPhase = false;

			// Only phases 1 and 2 are tested.
			for (int i = 1; i <= 2; ++i) {
				if (handler.isPhase(i)) {
					if (hasPhase) {
						throw new IllegalStateException(
								"Participation in multiple phases is not allowed.  Error on class: " + handler.getClass().getSimpleName()); //$NON-NLS-1$
					}

					hasPhase = true;
				}
			}
		}
	}
	
	
	/**
	 * We have two different sets of command lines. The base command line, and
	 * the trigger arguments used to override the default list of migrations,
	 * including the migrations provided by the migration service.
	 */
	@Override
	protected void parseArgs(final String args[]) {
		final GetOpt optArgs = new GetOpt(this.getResource("Utilities.Migration.description.txt"), true); //$NON-NLS-1$
		
		optArgs.buildOption(Arguments.HELP).setHelp(getResource("Utilities.help.help.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.MIGRATION).setHelp(getResource("Utilities.help.triggerarg.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.BUILDCHECK).setHelp(getResource("Utilities.help.buildcheck.txt")); //$NON-NLS-1$

		// Login options require a parameter; the passwords are marked for encoding by GetOpt.
		optArgs.buildOption(Arguments.USERID).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(
				getResource("Utilities.help.userid.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.PASSWORD).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).needsEncoding().setHelp(
				getResource("Utilities.help.password.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.SUPERUSERID).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(
				getResource("Utilities.help.superuserid.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.SUPERUSERPASSWORD).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).needsEncoding().setHelp(
				getResource("Utilities.help.superuserpassword.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.METASERVER).takesParameter(GetOpt.ParamOptional.OPTIONAL).setHelp(
				getResource("Utilities.help.metaserver.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.METAPORT).takesParameter(GetOpt.ParamOptional.OPTIONAL).setHelp(
				getResource("Utilities.help.metaport.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.METADOMAIN).takesParameter(GetOpt.ParamOptional.OPTIONAL).setHelp(
				getResource("Utilities.help.metadomain.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.LOGFILE).takesParameter(GetOpt.ParamOptional.OPTIONAL).setHelp(
				getResource("Utilities.help.logfile.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.ROLEFILE).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
		optArgs.buildOption(Arguments.THREADS).takesParameter(GetOpt.ParamOptional.OPTIONAL).setHelp(
				getResource("Utilities.help.threads.fmt.txt", _numThreads)); //$NON-NLS-1$
		optArgs.buildOption(Arguments.OSCCOUNT).takesParameter(GetOpt.ParamOptional.OPTIONAL).setHelp(
				getResource("Utilities.help.osccount.fmt.txt", _oscLimit)); //$NON-NLS-1$
		optArgs.buildOption(Arguments.TIMING).setHelp(getResource("Utilities.help.timing.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.DEBUG).setHelp(getResource("Utilities.help.debug.txt")); //$NON-NLS-1$

		optArgs.buildOption(Arguments.PHASE1).setHelp(getResource("Utilities.help.phase1.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.PHASE2).setHelp(getResource("Utilities.help.phase2.txt")); //$NON-NLS-1$

		optArgs.buildOption(Arguments.TEST);
		optArgs.buildOption(Arguments.FORCE);

		optArgs.buildOption(Arguments.PREVIOUSRELEASE).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(
				getResource("Utilities.help.previousRelease.fmt.txt", _previousRelease)); //$NON-NLS-1$
		optArgs.buildOption(Arguments.BCLIST).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(
				getResource("Utilities.help.bclist.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.OLDPATHS).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(
				getResource("Utilities.help.oldfilepathlist.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.NEWPATHS).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(
				getResource("Utilities.help.newfilepathlist.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.RESPONSESKFILE).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(
				getResource("Utilities.help.responseskfile.txt")); //$NON-NLS-1$
		optArgs.buildOption(Arguments.DONTDOIT);

		// Invalid base options make GetOpt exit; anything it does not know is kept as extra
		// arguments for the trigger pass below.
		optArgs.parseArgsExitOnFail(args);

		// Phase and force flags are only collected here and applied after the handlers' triggers
		// are parsed.
		boolean passedPhase1 = false;
		boolean passedPhase2 = false;
		boolean passedForce = false;

		while (optArgs.hasMoreOptions()) {
			final GetOpt.Argument arg = optArgs.getNextOption();

			if (arg instanceof GetOpt.EnumArgument) {
				final GetOpt.EnumArgument enumArg = (GetOpt.EnumArgument) arg;
				final Arguments a = (Arguments) enumArg.getEnumeration();

				switch (a) {
					case HELP: {
						// Help prints and stops the run without logging in.
						optArgs.printHelp(null);
						_dontdoit = true;

						break;
					}

					case USERID: {
						_userid = enumArg.getParameter();
						break;
					}

					case PASSWORD: {
						_password = enumArg.getParameter();
						break;
					}

					case SUPERUSERID: {
						_superUserId = enumArg.getParameter();
						break;
					}

					case SUPERUSERPASSWORD: {
						_superUserPassword = enumArg.getParameter();
						break;
					}

					case DEBUG: {
						// Each -debug toggles debug mode, so two cancel out.
						_debug = !_debug;
						break;
					}

					case METAPORT: {
						_metaPort = enumArg.getParameter();
						break;
					}

					case METASERVER: {
						_metaServer = enumArg.getParameter();
						break;
					}

					case METADOMAIN: {
						_metaDomain = enumArg.getParameter();
						break;
					}

					case LOGFILE: {
						_logFileName = enumArg.getParameter();
						break;
					}

					case ROLEFILE: {
						_roleFile = enumArg.getParameter();
						break;
					}

					case RESPONSESKFILE: {
						_responseSKFileName = enumArg.getParameter();
						break;
					}

					case TEST: {
						_test = true;
						break;
					}

					case FORCE: {
						// Each -force toggles, so two cancel out.
						passedForce = !passedForce;
						break;
					}


					case THREADS: {
						_numThreads = Integer.parseInt(enumArg.getParameter()); // it validates parameter to be a number
						break;
					}

					case PREVIOUSRELEASE: {
						_previousRelease = enumArg.getParameter();
						break;
					}

					case OSCCOUNT: {
						try {
							// A value that is not a number, or that is zero or less, is replaced
							// by 100 and logged.
							_oscLimit = Integer.parseInt(enumArg.getParameter());
						} catch (final NumberFormatException e) {
							_oscLimit = 100;
							getLogger().logException(e);
							getLogger().logMessage(getResource("Utilities.Migration.OscLimitValue.fmt.txt", _oscLimit)); //$NON-NLS-1$
						}

						if (_oscLimit <= 0) {
							_oscLimit = 100;
							getLogger().logMessage(getResource("Utilities.Migration.OscLimitValue.fmt.txt", _oscLimit)); //$NON-NLS-1$
						}

						break;
					}

					case BCLIST: {
						// Splits on runs of commas and trims: "East,,West " gives East and West.
						final Pattern splitter = Pattern.compile(",+"); //$NON-NLS-1$
						final String bcList = enumArg.getParameter();

						// Null string array will cause handlers to process ALL business contexts.
						// Without a parameter the list holds a single blank entry, which matches no business context.
						if (null == bcList) {
							_bcArray = new String[] { " " };
						} else {
							_bcArray = splitter.split(bcList);
							for (int bcIx = 0; bcIx < _bcArray.length; bcIx++) {
								_bcArray[bcIx] = _bcArray[bcIx].trim();
							}
						}

						if (null != _bcArray) {
							for (final String bcName : _bcArray) {
								getLogger().logMessage(getResource("Utilities.Migration.BCListValue.fmt.txt", bcName)); //$NON-NLS-1$
							}
						}

						break;
					}
					case BUILDCHECK: {
						String buildValue = null;
						try {
							// Prints the build check result and exits with status 0, or exits with
							// 1 when no build version can be read.
							buildValue = JarUtil.getSASImplementationVersion(getClass());
						} catch (final IOException e) {
							getLogger().logException(e);
						}

						if (null == buildValue) {
							getLogger().logMessage(getResource("Utilities.Migration.buildCheck.invalid.txt")); //$NON-NLS-1$
							System.exit(1);
						}

						System.out.println(getResource("Utilities.Migration.buildCheck.txt")); //$NON-NLS-1$
						System.exit(0);
						break;
					}

					case PHASE1: {
						// Each -phase1 toggles the flag.
						passedPhase1 = !passedPhase1;
						break;
					}

					case PHASE2: {
						passedPhase2 = !passedPhase2;
						// -phase2 toggles both flags together, so one use turns post unlock off
						// and a second turns it back on.
						needsPostUnlock = !passedPhase2;
						break;
					}

					case DONTDOIT: {
						_dontdoit = true;
						break;
					}

					case TIMING: {
						_debugTiming = !_debugTiming;
						break;
					}

					case OLDPATHS: {
						_oldFilePathList = enumArg.getParameter();
						break;
					}

					case NEWPATHS: {
						_newFilePathList = enumArg.getParameter();
						break;
					}
					
					case DELETERESOURCES: {
						// Cleanup runs delete objects, so the final unlock is turned off.
						needsPostUnlock = false;
						break;
					}

					default: {
						// ignore
						break;
					}
				}
			}
		}

		// The main thread's logger now writes to the log file.
		_logger.set(new UtilityLog(_logFileName));
		// Messages logged before the log file was known were buffered; they are written to the
		// file here and the buffer cleared.
		if (_logBuffer.get().length() > 0) {
			getLogger().logMessage("\n" + _logBuffer.get()); //$NON-NLS-1$
			_logBuffer.get().setLength(0);
		}

		// Asking for both phases stops the run.
		if (countTrue(passedPhase1, passedPhase2) > 1) {
			getLogger().logError(getResource("Utilities.Migration.onePhaseAtATime.txt")); //$NON-NLS-1$
			_dontdoit = true;
		}

		// Allowed releases for the previous release migrations are provided here.
		// The version number used to specify the release is used as prefix
		// matching to allow for maintenance releases (e.g. 5.3 vs 5.3.1).
		if (null == _previousRelease) {
			getLogger().logError(getResource("Utilities.Migration.previousRelease.missing.txt")); //$NON-NLS-1$
			_dontdoit = true;
		} else if (!_previousRelease.startsWith("5.3") && //$NON-NLS-1$
				!_previousRelease.startsWith("5.4") && //$NON-NLS-1$
				!_previousRelease.startsWith("6.1")) { //$NON-NLS-1$
			getLogger().logError(getResource("Utilities.Migration.previousRelease.invalid.fmt.txt", _previousRelease)); //$NON-NLS-1$
			_dontdoit = true;
		}

		// Backslashes in either path list stop the run, and the message is also printed to the
		// console.
		if (_oldFilePathList.contains("\\")) { //$NON-NLS-1$
			final String msg = getResource("Utilities.Migration.oldFilePathListContainsBackslash.txt"); //$NON-NLS-1$
			getLogger().logError(msg);
			System.out.println(msg);
			_dontdoit = true;
		}
		if (_newFilePathList.contains("\\")) { //$NON-NLS-1$
			final String msg = getResource("Utilities.Migration.newFilePathListContainsBackslash.txt"); //$NON-NLS-1$
			getLogger().logError(msg);
			System.out.println(msg);
			_dontdoit = true;
		}

		// A null result means the two lists do not line up; listed paths are ones AnnoUtils could
		// not find.
		final List<String> invalidFilePaths = AnnoUtils.getInvalidFilePaths(_oldFilePathList, _newFilePathList);
		if (invalidFilePaths == null) {
			final String msg = getResource("Utilities.Migration.fileMappingDoesNotMatch.txt"); //$NON-NLS-1$
			getLogger().logError(msg);
			System.out.println(msg);
			_dontdoit = true;
		} else if (!invalidFilePaths.isEmpty()) {
			for (final String filePath : invalidFilePaths) {
				final String msg = getResource("Utilities.Migration.filepathInFileMappingNotFound.fmt.txt", filePath); //$NON-NLS-1$
				getLogger().logError(msg);
				System.out.println(msg);
			}
			_dontdoit = true;
		}

		// A missing or unreadable role file stops the run.
		if (null != _roleFile) {
			final File f = new File(_roleFile);
			if (f.exists()) {
				try {
					final SAXParserFactory parserFactory = SAXParserFactory.newInstance();
					// Do not resolve external entities or DTDs in the role file.
					parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
					parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
					parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
					final SAXParser parser = parserFactory.newSAXParser();
					final CapabilityXMLHandler capabilityXML = new CapabilityXMLHandler();
					parser.parse(f, capabilityXML);
					// Roles from the file are appended to the shared static list.
					importedRoleSettings.addAll(nonNullList(capabilityXML.getRoles()));
				} catch (final Exception e) {
					getLogger().logException(e);
					_dontdoit = true;
				}
			} else {
				getLogger().logError("The file does not exist: " + _roleFile); //$NON-NLS-1$
				_dontdoit = true;
			}
		}

		// The trigger parser is built from the base parser and registers one option per handler
		// trigger.
		final GetOpt triggerArgs = new GetOpt(optArgs, false);

		// Add these arguments to the list of valid arguments.
		// This is a way to temporarily turn on/off a given argument.
		final Map<Arguments, BaseMigrationHandler> defaultHandlerMap = new TreeMap<Arguments, BaseMigrationHandler>();
		// Maps each built-in trigger to its handler so the parsed triggers can toggle it.
		for (final BaseMigrationHandler handler : _handlers) {
			triggerArgs.buildOption(handler.getTriggerArgument()).takesParameter(GetOpt.ParamOptional.OPTIONAL);
			defaultHandlerMap.put(handler.getTriggerArgument(), handler);
		}

		try {

			// The context manager must exist before initializeServices, which takes the main
			// context from it.
			this.executorService = buildUtilityExecutor();
			this.contextManager = buildExecutionContextManager();
			getLogger().logMessage(_helper.getResource("Utilities.Connection.inprogress.txt")); //$NON-NLS-1$

			// May also fill in the super-user credentials from the bootstrap environment.
			initializeServices(_userid, _password, _metaDomain);

			// Built after initializeServices, so credentials taken from the environment count.
			superUserExecutor = buildSuperUserExecutor();
			superUserContextManager = buildSuperUserContextManager();

		} catch (RuntimeException e) {
			throw e;

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// Each server-side migration method becomes an extra trigger option and an
		// ExternalMigrationHandler.
		final List<MigrationMethod> methods = nonNullList(migrationService.getMigrationMethods());
		final ArrayList<ExternalMigrationHandler> externalHandlers = new ArrayList<ExternalMigrationHandler>(methods.size());

		for (final MigrationMethod m : methods) {
			final String help = m.getDescription();
			// The option number is the handler's index in externalHandlers, which is how a parsed
			// option finds its handler below.
			final GetOpt.OptionBuilder b = triggerArgs.buildOption(externalHandlers.size(), m.getArgumentIdentifier());

			if (!isStringAllBlank(help)) {
				b.setHelp(help);
			}

			final ExternalMigrationHandler handler = new ExternalMigrationHandler(m);
			externalHandlers.add(handler);

			_handlers.add(handler);

			// The method's type decides which list runs it; any other type runs in neither list.
			switch (m.getType()) {
				case SYSTEM: {
					_systemWideHandlers.add(handler);
					break;
				}

				case PER_BUSINESS_CONTEXT: {
					_perBCHandlers.add(handler);
					break;
				}

				default: {
					break;
				}
			}
		}

		//parse the extra arguments
		triggerArgs.parseArgsExitOnFail(optArgs.getExtraArgs().toArray(new String[optArgs.getExtraArgs().size()]));

		// Each trigger option toggles its handler, so naming one twice leaves it off.
		while (triggerArgs.hasMoreOptions()) {
			final GetOpt.Argument arg = triggerArgs.getNextOption();

			if (arg instanceof GetOpt.EnumArgument) {
				final GetOpt.EnumArgument enumArg = (GetOpt.EnumArgument) arg;
				final Arguments a = (Arguments) enumArg.getEnumeration();

				// Enum options map to built-in handlers; all other options are external methods
				// found by option number.
				defaultHandlerMap.get(a).toggleEnabled();
			} else {
				final ExternalMigrationHandler handler = externalHandlers.get(arg.getOptionNum());
				handler.toggleEnabled();
			}
		}

		// A phase toggles all the handlers that take part in it.
		if (passedPhase1) {
			// A phase toggles every handler in it, including any already toggled by its trigger.
			for (final BaseMigrationHandler handler : _handlers) {
				if (handler.isPhase(1)) {
					handler.toggleEnabled();
				}
			}
		}

		if (passedPhase2) {
			for (final BaseMigrationHandler handler : _handlers) {
				if (handler.isPhase(2)) {
					handler.toggleEnabled();
				}
			}
		}

		// Force only applies to the handlers of the first phase.
		if (passedForce) {
			for (final BaseMigrationHandler handler : _handlers) {
				if (handler.isPhase(1)) {
					handler.toggleForce();
				}
			}
		}

		// With -debug, every enabled handler is listed.
		for (final BaseMigrationHandler h : _handlers) {
			if (h.isEnabled() && isDebug()) {
				getLogger().logMessage("DEBUG Enabled: " + h.getTriggerArgumentString()); //$NON-NLS-1$
			}
		}

		// Handle hard coded combinations that must not occur
		if (passedPhase2) {
			_numThreads = 1;
		}

		// A response surrogate key file requires the app server.
		if (_responseSKFileName != null) {
			_needsAppServerConnection = true;
		}

		// Post unlock needs the app server, so without it the unlock is off.
		if (!_needsAppServerConnection) {
			//no need to attempt post unlocks without an App server connection
			needsPostUnlock = false;
		}

		if (isDebug()) {
			getLogger().logMessage("DEBUG: needsAppServerConnection is " + _needsAppServerConnection); //$NON-NLS-1$
			getLogger().logMessage("DEBUG: needsPostUnlock is " + needsPostUnlock); //$NON-NLS-1$
			getLogger().logMessage("DEBUG: dontdoit is " + _dontdoit); //$NON-NLS-1$
		}
	}
	
	private void parseExtraArguments() {
		new GetOpt(this.getResource("Utilities.Migration.description.txt"), false); //$NON-NLS-1$
	}

	
	/**
	 * The check that determine if the caller wants the handler and BC combo performed.
	 * If the _bcArray is null or zero length everything is kosher. If the BC is equal
	 * to the passed in BC name it's kosher too.
	 * 
	 * @param bcName - BC to check for approval.
	 * @return True if the handler and BC combo should be run.
	 */
	private boolean isBCBeingMigrated(final String bcName) {
		/* If there are no BCs passed into the BC array, accept ALL BCs */
		if ((_bcArray == null) || (_bcArray.length == 0)) {
			return true;
		}

		/* A null or empty BC name is never migrated when a BC list is given. */
		if ((bcName == null) || (bcName.length() <= 0)) {
			return false;
		}

		/* Check the list of BC names and see if any of them matches the one passed in. */
		for (final String bcToMigrate : _bcArray) {
			if (bcName.equals(bcToMigrate)) {
				return true;
			}
		}

		/* At this point the handler and BC combo is not valid. */
		return false;
	}
	
	/**
	 * Convenience method to load inbound assets helper object, as needed by the handlers.
	 * 
	 * @return true if the helper is available, false if it could not be acquired.
	 */
	private boolean lazyLoadInboundAssetsHelper() {
		// Created once from the current _user and reused; a failure is logged and reported as
		// false so the handler can stop softly.
		if (_inboundAssets == null) {
			try {
				_inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(_user);
			} catch (final Exception e) {
				getLogger().logError("Exception Acquiring Inbound Assets helper class");
				getLogger().logException(e);
				return false;
			}
		}
		return true;
	}

    private void sanityCheckResources() throws ApplicationException {
    	// No properties are ignored; the set exists so names can be excluded from the check.
    	String[] ignoredProperties = new String[0];
    	Set<String> ignoredPropSet = new HashSet<String>();
    	for (String s: ignoredProperties) {
    		ignoredPropSet.add(s);
    	}
    	int ignored = 0;
    	int good = 0;
    	int bad = 0;
    	StringBuilder badProperties = new StringBuilder();
    		badProperties.append('\n');
    	// Every public field of MigrationResourceConst is treated as a resource key.
    	Field[] fields = MigrationResourceConst.class.getFields();
		if (null == fields || fields.length == 0) {
    		throw new CodingException("NO FIELDS TO CHECK!");
    	}
    	for (Field field: fields) {
			 if (ignoredPropSet.contains(field.getName())) {
				 ignored++;
				 logMessage("Ignoring " + field.getName());
				 continue;
			 }
			 try {
				 // Read as a static field; a non-string value is counted as bad.
				 Object o = field.get(null); // Assuming static
				 if (!(o instanceof String)) {
					 throw new IllegalArgumentException("Wrong class type: " + o.getClass().getName());
				 }
				 // A key without a message throws MissingResourceException and is counted as bad.
				 _helper.getResource((String) o);
				 good++;
			 } catch (MissingResourceException e ) {
				 bad++;
				 StringBuilder tempStr = new StringBuilder(128);
				 try {
					 tempStr.append("Missing ").append(field.getName()).append('=').append(field.get(null)).append('\n');
				 } catch (IllegalArgumentException e1) {
					 e1.printStackTrace();
				 } catch (IllegalAccessException e1) {
					 e1.printStackTrace();
				 }
				 System.out.println(tempStr.toString());
				 badProperties.append(tempStr);
			 } catch (Exception e) {
				 bad++;
				 StringBuilder tempStr = new StringBuilder(128);
				 tempStr.append("Exception processing ").append(field.getName()).append(": ").append(e.getLocalizedMessage()).append('\n');
				 System.out.println(tempStr.toString());
				 e.printStackTrace();
				 badProperties.append(tempStr);
			 }

		 }

    	// Counts are printed only in test mode; missing keys are always printed.
    	if (_test) {
        	 System.out.println("Ignored " + ignored + " resources.");
        	 System.out.println("Processed " + bad + " bad resources.");
        	 System.out.println("Processed " + good + " good resources.");
    	}
    }

    private void logListItem(StatusCounter s, String name) {
    	logListItem(s.getCountMigrated(), s.getCountFailed(), s.getCountPrevious(), name);
    }

	/**
	 * Log item information for items that are migrated from multiple folders.
	 * @param countMigrated Number of items successfully migrated
	 * @param countFailed Number of items that failed to migrate
	 * @param countPrevious Number of items that had already been migrated
	 * @param name The folder name or global designation
	 */
	private void logListItem(int countMigrated, int countFailed, int countPrevious, String name) {
			// Item number is one more than the items counted so far, so numbering follows
			// completion order, not submission order.
			getLogger().logMessage(getResource("Utilities.itemSpecifier.fmt.txt",
	    			Integer.valueOf(1 + (countMigrated+countFailed+countPrevious)), name));
	} // END METHOD logListItem

	/**
	 * Handles migration of all LockedObjectConciseInfoDO objects
	 */
	private class UnlockLockedObjects extends BaseMigrationHandler {
		private UnlockLockedObjects() {
			super();
		}

		/**
		 * @return the resource key of the message logged when unlocking is done
		 */
		@Override
		public String getFinishResource() {
			return "Utilities.Migration.unlockDone.fmt.txt";
		}

		@Override
		public Arguments getTriggerArgument() {
			return Arguments.UNLOCKALL;
		}

		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
			// Unlock objects
			getLogger().logMessage(getResource("Utilities.Migration.unlockStart.txt"));
			try {
				// All locks visible to the main session, whichever handler made them.
				List locks = _conn.getSecurityManager().getLocks(_sid);
				MigrationRunnable r = null;
				if (null != locks && !locks.isEmpty()) {
					for (Object o: locks) {
						// Each LockedObjectConciseInfoDO gets a runnable; other entries are
						// counted as already migrated.
						if (o instanceof LockedObjectConciseInfoDO) {
							LockedObjectConciseInfoDO locido = (LockedObjectConciseInfoDO) o;
							r = new MigrationRunnable(locido.getFolderDO(), locido.getName(), locido, this);
							executor.execute(r);
							continue;
						}
						s.handleStatus(Status.ALREADY_MIGRATED);
					}
				}
			} catch (Exception e) {
				// A failure to list locks is logged but not thrown, so the run goes on.
				getLogger().logMessage(getResource("Utilities.Migration.unlockFailedGetList.txt"));
				getLogger().logException(e);
			}
			return -1;

		}

		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException,
				ApplicationException {
			LockedObjectConciseInfoDO locido = (LockedObjectConciseInfoDO) item.getObject();
			try {
				getLogger().logMessage(getResource("Utilities.Migraiton.unlockTry.fmt.txt", item.getFolderDO(), locido.getName()));
				// In test mode the lock is kept and the item is still reported OK.
				if (!_test) {
					context.getSecMgr().releaseLock(context.getSID(), locido);
				}
				item.setStatus(Status.OK);
			} catch (Exception e) {
				getLogger().logError(getResource("Utilities.Migration.errorUnlock.fmt.txt", item.getFolderDO(), locido.getName()));
				getLogger().logException(e);
				item.setStatus(Status.FAILED);
			}
		}

	}

	/**
	 * Outputs warning messages for a flow if any are found
	 * @param flowDO
	 */
	private void logFlowWarningMessages(FlowDO flowDO) {
		if (null == flowDO) {
			return;
		}
		// Flow warnings are logged indented; a flow without problems logs nothing.
		logProblems(flowDO.getWarningErrorMessage());
	}

	/**
	 * Outputs problem reports to the log
	 * @param pr
	 */
	private void logProblems(ProblemReport pr) {
		if (!ProblemReport.hasProblems(pr)) {
			return;
		}
		List<String> probMsgs = ErrorCodeHelper.getErrorMessage(pr, true);
		if (null == probMsgs || probMsgs.isEmpty()) {
			return;
		}
		for (String message: probMsgs) {
			getLogger().logMessage("   " + message);
		}
	}

	/**
	 * Makes sure that each string is a code on the response.
	 * A code will not be valid if it is empty.
	 * @param rlido The response to process
	 */
	void checkChannelCode(ResponseListItemDO rlido) {
		// Each channel code that is null or empty is reported as an error; the response is not
		// changed and migration continues.
		if (null == rlido) {
			return;
		}
		List rccs = rlido.getChannelCodeList();
		if (rccs != null) {
			for (Object obj: rccs) {
				if (obj instanceof ResponseChannelCode) {
					String code = ((ResponseChannelCode)obj).getCode();
					if (null == code || code.length() == 0) {
						Object[] args = new Object[] { code };
						String message = ErrorCodeHelper.getErrorMessage(ErrorCode.INVALID_CHANNEL_CODE, args);
						getLogger().logError(message);
					}
				}
			}
		}
	}



	/**
	 * Example: response R1 saved as R2 carries old id R1, giving R1 → R2; responses with no old id
	 * are left out. In test mode the identity map stored by ResponseDefinitionHandler is used
	 * instead, or an empty map if none was stored.
	 */
	private Map<String,String> getMappedBCResponses() throws RemoteException, ApplicationException {
		Map<String,String> mappedResponses = null;
		if (_test) {
			mappedResponses = (Map<String,String>)_testObjectStorage.get(TestObject.RESPONSEMAP);
			if (null == mappedResponses) {
				mappedResponses = new TreeMap<String, String>();
			}
		} else {
			mappedResponses = new TreeMap<String, String>();
			List<ResponseListItemDO> responses = _maConfig.getResponseList(_sid, false);
			if (null != responses) {
				for (ResponseListItemDO r: responses) {
					if (null != r.getOldID() && r.getOldID().length() > 0) {
						mappedResponses.put(r.getOldID(), r.getID());
					}
				}
			}
		}
		// With -debug, every mapping is logged.
		if (isDebug()) {
			StringBuilder builder = new StringBuilder(512);
			builder.append("DEBUG: Mapped Responses\n");
			for (Map.Entry<String,String> entry: mappedResponses.entrySet()) {
				builder.append("  ").append(entry.getKey()).append(" -> ").append(entry.getValue()).append('\n');
			}
			getLogger().logMessage(builder.toString());
		}
		return mappedResponses;
	}

	   /**
		 * Determine the correct migration folder for definition items based on the target BC.
		 * @return The determined folder.
		 * @throws ApplicationException
		 */
		private FolderDO getDefinitionMigrationFolder() throws ApplicationException {
			BusinessContextDO bcdo = _user.getBusinessContext();
	        FolderDO rootDataFolder = bcdo.getRootDataFolder();
	        String definitionFolderName = getResource("Utilities.Migration.Definitions.Folder.txt");
	        // The definitions folder is named by a resource and placed under the current context's
	        // root data folder, or under no parent when the context has none.
	        FolderDO destinationFolder = new FolderDO(definitionFolderName, null == rootDataFolder ? null : rootDataFolder.getFullPathName());
	        return destinationFolder;
	    }

		private FolderDO getResponseMigrationFolder() throws ApplicationException {
			// A fixed folder path, the same for every business context.
			FolderDO destinationFolder = new FolderDO("Products\\SAS Customer Intelligence");
			return destinationFolder;
		}

		/***
		 * Polls for completed executions
		 * @return The next finished item, or null if no more items have been or will be completed
		 */
		private ExecutionItem takeNextFinishedItem() {
			// Polls in one-second waits and returns the next finished item; it returns null only
			// once the worker pool reports done and the queue is empty.
			while (!executorService.isDone() || !executionResults.isEmpty()) {
				try {
					ExecutionItem item = executionResults.poll(1, TimeUnit.SECONDS);
					if (null == item) {
						continue;
					}
					return item;
				} catch (InterruptedException e) {
					getLogger().logException(e);
				}
			}
			// Background status saves must finish before a handler reports that no items remain.
			while(!backgroundExecutor.isDone()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					getLogger().logException(e);
				}
			}
			return null;
		}


		/**
		 * A fixed pool of _numThreads threads with an unbounded queue, so execute never blocks the
		 * submitting thread.
		 */
		UtilityExecutor buildUtilityExecutor() {
			BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
			return new UtilityExecutor(_numThreads, _numThreads, 0L, TimeUnit.SECONDS, workQueue);
		}
		UtilityExecutor buildSuperUserExecutor() {
			// Without both super-user values, no pool is built and permission fixups are skipped.
			if (null != _superUserId && null != _superUserPassword) {
				BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
				return new UtilityExecutor(_numThreads, _numThreads, 0L, TimeUnit.SECONDS, workQueue);
			}
			return null;
		}

		ExecutionContextManager buildExecutionContextManager() {
			return new ExecutionContextManager(_oscLimit, 12, _userid, _password, _metaDomain, _needsAppServerConnection);
		}
		ExecutionContextManager buildSuperUserContextManager() {
			if (null != _superUserId && null != _superUserPassword) {
				// Built like the main manager but with super-user credentials and false in place
				// of _needsAppServerConnection.
				return new ExecutionContextManager(_oscLimit, 12, _superUserId, _superUserPassword, _metaDomain, false);
			}
			return null;
		}

	private List<ResponseListItemDO> updateResponses(ExecutionContext context, List<ResponseListItemDO> incomingList, Map<String,String> mappedResponses) throws ApplicationException {
		// Example with mapping R1 → R2: R2 is kept as is; R1 is replaced by loading R2; R3,
		// unknown on both sides, is dropped and logged. Null entries are skipped.
		List<ResponseListItemDO> newResponses = new ArrayList<ResponseListItemDO>(null == incomingList ? 0 : incomingList.size());
		if (null == incomingList) {
			return newResponses;
		}
		try {
			for (ResponseListItemDO response: incomingList) {
				if (null == response) {
					continue;
				}
				if (mappedResponses.containsValue(response.getID())) {
					newResponses.add(response);
				} else if (mappedResponses.containsKey(response.getID())) {
					String newID = mappedResponses.get(response.getID());
					response = context.getConfigMgr().loadResponse(context.getSID(), newID, true);
					if (null == response) {
						// A mapped response that cannot be loaded stops the update.
						throw new IllegalStateException();
					}
					newResponses.add(response);
				} else {
					getLogger().logMessage(getResource("Utilities.Migration.responseDiscarded.fmt.txt",
							response.getName(), response.getID()));
				}
			}
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
		return newResponses;
	}


	private void addOutOfBoxResponses(List<ResponseListItemDO> oldFolderResponses
			, List<ResponseListItemDO> newFolderResponses
			, FolderDO destinationFolder) {

		// Old and new responses are checked together, so a code present on either side counts as
		// existing.
		List<ResponseListItemDO> existingResponses = new ArrayList<ResponseListItemDO>();
		if (oldFolderResponses != null) {
			existingResponses.addAll(oldFolderResponses);
		}
		if (newFolderResponses != null) {
			existingResponses.addAll(newFolderResponses);
		}
		List<ResponseCodeTemplate> addCodes = new ArrayList<ResponseCodeTemplate>();
		List<ResponseCodeTemplate> responseTempates = getOutOfBoxResponseTemplates();
		// Each template whose code is not found is added; the match is on code only, not name.
		for (ResponseCodeTemplate rct : responseTempates) {
			boolean foundCode = false;
			for (ResponseListItemDO rlido : existingResponses) {
				if (rlido != null && rct.getCode().equals(rlido.getCode())) {
					foundCode = true;
					getLogger().logMessage(getResource("Utilities.Migration.response.code.exists.fmt.txt",
							rlido.getCode(), rlido.getName()));
					break;
				}
			}
			if (!foundCode) {
				addCodes.add(rct);
			}
		}
		getLogger().logMessage(getResource("Utilities.Migration.response.codes.add.count.fmt.txt",
						Integer.valueOf(addCodes.size())));

		try {
			if (!_test) {
				for (ResponseCodeTemplate rct : addCodes) {
					ResponseListItemDO rlDO = new ResponseListItemDO();
					rlDO.setId(UUID.next());
					// A name already used by an existing response gets a numeric suffix.
					String name = getUniqueResponseName(rct.getName(), 0, existingResponses);
					rlDO.setName(name);
					rlDO.setCode(rct.getCode());
					rlDO.setDescription(rct.getDescription());
					rlDO.setChannelCodeList(new ArrayList<ResponseChannelCode>());
					String respID = null;
					try {

						// Saved as the main user into the response folder; the saved copy is
						// released in finally.
						ResponseListItemDO srlDO = _maConfig.saveResponseAs(_sid, rlDO, destinationFolder.getFullPathName(), true );
						if (srlDO != null) {
							respID = srlDO.getID();
							getLogger().logMessage(getResource("Utilities.Migration.response.code.added.fmt.txt",
									srlDO.getCode(), srlDO.getName()));
						}
					} catch (Exception e) {
						getLogger().logError(getResource("Utilities.Migration.errorSavingObject.fmt.txt", rlDO.getName()));
						// Rethrowing ends the loop, so templates after a failed one are not added;
						// the outer catch logs the failure.
						throw e;
					} finally {
						try {
							if (null != respID) {
								_maConfig.releaseResponse(_sid, respID);
							}
						} catch (Exception re) {
							getLogger().logError(getResource("Utilities.Migration.releaseException.fmt.txt", re.getMessage()));
							getLogger().logException(re);
						}
					}
				}
				// New responses change the surrogate keys, so the saved status is refreshed.
				if (!addCodes.isEmpty()) {
					savedMigrationStatus.setResponseSurrogateKeys(_maConfig.getMigrationResponseSurrogateKeys(_sid));
				}
			}
		} catch (Exception e) {
			getLogger().logError(getResource("Utilities.Migration.response.code.add.failed.txt"));
			getLogger().logException(e);
		}
	}

	/**
	 * Fifteen fixed codes; names and descriptions come from resources.
	 */
	private List<ResponseCodeTemplate> getOutOfBoxResponseTemplates() {
		List<ResponseCodeTemplate> codesList = new ArrayList<ResponseCodeTemplate>();
		codesList.add(new ResponseCodeTemplate("_EC",
				getResource("Utilities.Migration.response.code.ec.name.txt"),
				getResource("Utilities.Migration.response.code.ec.description.txt")));
		codesList.add(new ResponseCodeTemplate("_EO",
				getResource("Utilities.Migration.response.code.eo.name.txt"),
				getResource("Utilities.Migration.response.code.eo.description.txt")));
		codesList.add(new ResponseCodeTemplate("_ER",
				getResource("Utilities.Migration.response.code.er.name.txt"),
				getResource("Utilities.Migration.response.code.er.description.txt")));
		codesList.add(new ResponseCodeTemplate("_CM",
				getResource("Utilities.Migration.response.code.cm.name.txt"),
				getResource("Utilities.Migration.response.code.cm.description.txt")));
		codesList.add(new ResponseCodeTemplate("_LK",
				getResource("Utilities.Migration.response.code.lk.name.txt"),
				getResource("Utilities.Migration.response.code.lk.description.txt")));
		codesList.add(new ResponseCodeTemplate("_RP",
				getResource("Utilities.Migration.response.code.rp.name.txt"),
				getResource("Utilities.Migration.response.code.rp.description.txt")));
		codesList.add(new ResponseCodeTemplate("_RT",
				getResource("Utilities.Migration.response.code.rt.name.txt"),
				getResource("Utilities.Migration.response.code.rt.description.txt")));
		codesList.add(new ResponseCodeTemplate("_AP",
				getResource("Utilities.Migration.response.code.ap.name.txt"),
				getResource("Utilities.Migration.response.code.ap.description.txt")));
		codesList.add(new ResponseCodeTemplate("_PS",
				getResource("Utilities.Migration.response.code.ps.name.txt"),
				getResource("Utilities.Migration.response.code.ps.description.txt")));
		codesList.add(new ResponseCodeTemplate("_PU",
				getResource("Utilities.Migration.response.code.pu.name.txt"),
				getResource("Utilities.Migration.response.code.pu.description.txt")));
		codesList.add(new ResponseCodeTemplate("_PD",
				getResource("Utilities.Migration.response.code.pd.name.txt"),
				getResource("Utilities.Migration.response.code.pd.description.txt")));
		codesList.add(new ResponseCodeTemplate("_AC",
				getResource("Utilities.Migration.response.code.ac.name.txt"),
				getResource("Utilities.Migration.response.code.ac.description.txt")));
		codesList.add(new ResponseCodeTemplate("_CS",
				getResource("Utilities.Migration.response.code.cs.name.txt"),
				getResource("Utilities.Migration.response.code.cs.description.txt")));
		codesList.add(new ResponseCodeTemplate("_CU",
				getResource("Utilities.Migration.response.code.cu.name.txt"),
				getResource("Utilities.Migration.response.code.cu.description.txt")));
		codesList.add(new ResponseCodeTemplate("_CD",
				getResource("Utilities.Migration.response.code.cd.name.txt"),
				getResource("Utilities.Migration.response.code.cd.description.txt")));
		return codesList;
	}

	/**
	 * Example: "Reply" taken gives "Reply1"; if that is taken too, "Reply2". A null name or list
	 * returns the name unchanged.
	 */
	private String getUniqueResponseName(String currName, int ext, List<ResponseListItemDO> existingResponses) {
		if (currName == null || existingResponses == null ) {
			return currName;
		}
		String name = currName;
		if (ext > 0) {
			name = name + ext;
		}
		for (ResponseListItemDO rlido : existingResponses) {
			if (rlido != null && name.equals(rlido.getName())) {
				getLogger().logMessage(getResource("Utilities.Migration.response.name.exists.fmt.txt",
						rlido.getName(), rlido.getCode()));
				ext++;
				name = getUniqueResponseName(currName, ext, existingResponses);
				break;
			}
		}

		return name;
	}

	private class ResponseCodeTemplate {
		private String _code = null;
		private String _name = null;
		private String _description = null;

		public ResponseCodeTemplate(String code, String name, String desc) {
			_code = code;
			_name = name;
			_description = desc;
		}

		public String getCode() {
			return _code;
		}

		public String getName() {
			return _name;
		}

		public String getDescription() {
			return _description;
		}
	}

/**
 * Class encapsulating an execution item
 */
	private class ExecutionItem {
		final FolderDO objectPath;
		final String objectName;
		final String fullObjectName;
		final Object object;
		String logResults;
		/**
		 * Starts as FAILED, so a migrate that returns without setting a status counts as failed.
		 */
		Status status = Status.FAILED;
		Exception uncaughtException;

		ExecutionItem(FolderDO objectPath, String objectName, Object object) {
			this.objectPath = objectPath;
			this.objectName = objectName;
			// Computed once, so existing-item lookups use the same key as the one built when
			// listing.
			this.fullObjectName = toAbsolutePath(objectPath, objectName);
			this.object = object;
		}
		/**
		 * @return the object
		 */
		public Object getObject() {
			return object;
		}

		/**
		 * @return the string path of the object
		 */
		public String getObjectPath() {
			// Empty string when the item has no folder.
			return null == objectPath ? "" : objectPath.getFullPathName();
		}

		/**
		 * @return the Folder DO of the object
		 */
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
		 * @return the absolutely qualified object name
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
		 * Writes the collected log results, if any, to the current log
		 */
		public void logSelf() {
			// Written raw, since the captured text already has its own formatting.
			if (null != getLogResults() && getLogResults().length() > 0) {
				getLogger().logRawMessage(getLogResults());
			}
		}

		/**
		 * @param s the logResults to set
		 */
		public void setLogResults(String s) {
			this.logResults = s;
		}
		/**
		 * @return the status
		 */
		public Status getStatus() {
			return status;
		}
		/**
		 * @param s the status to set
		 */
		public void setStatus(Status s) {
			this.status = s;
		}
		/**
		 * @return the uncaughtException
		 */
		public Exception getUncaughtException() {
			return uncaughtException;
		}
		/**
		 * @param e the uncaughtException to set
		 */
		public void setUncaughtException(Exception e) {
			this.uncaughtException = e;
		}

	}

	/**
	 * Retrieve our log from our ThreadLocal storage.
	 * @return The current log
	 */
	public UtilityLog getLogger() {
		// Returns the calling thread's logger, so worker threads write into their item buffers and
		// the main thread into the log file.
		return _logger.get();
	}

	private class CreateDirectoryRunnable extends SuperUserRunnable {
		private final String rootName;
		private final String newDirName;

		public CreateDirectoryRunnable(String rootName, String newDirName) {
			// The root path is normalized to forward slashes with a leading slash.
			this.rootName = sanitizePath(rootName);
			this.newDirName = newDirName;
		}

		@Override
		public void run(ExecutionContext context) throws Exception {
			// Asks OmrUtil for the root plus name with the flag set to true, as the super user.
			OmrUtil.getFolder(rootName + "/" + newDirName, true);
		}

	}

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

	private void createDefinitionFolder() throws ApplicationException {
		try {
			String definitionFolderName = getResource("Utilities.Migration.Definitions.Folder.txt");
			// Without super-user contexts the folder is made through the config manager as the
			// current user; otherwise as the super user, waiting for it to finish. Both super-user
			// objects are built under the same credential check.
			if (null == superUserContextManager) {
				MAConfigInterface cfgMgr = MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);
				cfgMgr.createFolder(_sid, _user.getBusinessContext().getRootDataFolder(), new FolderDO(definitionFolderName));
			} else {
				CreateDirectoryRunnable r = new CreateDirectoryRunnable(_user.getBusinessContext().getRootDataFolderPath(), definitionFolderName);
				superUserExecutor.execute(r);
				r.awaitRelease();
			}
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}

	private boolean isDebug() {
		return _debug;
	}

	/**
	 * Example: "5.3.1" counts as 5.x; "6.1" counts as 6.x; the default "5.4" counts as 5.x.
	 */
	private boolean isPrevious5X() {
		return _previousRelease != null && _previousRelease.startsWith("5.");
	}

	private boolean isPrevious6X() {
		return _previousRelease != null && _previousRelease.startsWith("6.");
	}

	/**
	 * Example: folder "\Root\Defs" and name "Offer" give "/Root/Defs/Offer"; a null folder gives
	 * just the name, and a null name becomes empty.
	 */
	private static String toAbsolutePath(FolderDO folderDO, String objectName) {
		if (null == objectName) {
			objectName = "";
		}

		if (null == folderDO) {
			return objectName;
		}

		// Double backslashes are replaced first, then single ones, so each one becomes a single
		// slash.
		return folderDO.getFullPathName().replaceAll("\\\\\\\\", "/").replaceAll("\\\\", "/") + "/" + objectName;
	}

	/**
	 * A SerialContent must hold a BusinessContextRecord and is deserialized; any other object has
	 * its fields copied into a new record by reflection.
	 */
	private BusinessContextRecord createFromDavImage(Object bc) throws Exception {
		BusinessContextRecord bcr = null;

		if (bc != null) {
			if (bc instanceof SerialContent) {
				SerialContent sc = (SerialContent) bc;

				if (!BusinessContextRecord.class.getName().equals(sc.getJavaClass())) {
					throw new Exception("Type '" + sc.getJavaClass() + "' not supported");
				}

				bcr = (BusinessContextRecord) SerialUtil.deserialize(sc);
			} else {
				// special handling of dav objects
				bcr = new BusinessContextRecord();
				// Field names lose one leading underscore; the nested _properties map is flattened
				// the same way.
				Map<String, Object> props = ReflectionUtil.asMap(bc);

				for (Map.Entry<String, Object> me : props.entrySet()) {
					String pname = me.getKey();

					if (pname != null) {
						if (pname.equals("_properties")) {
							@SuppressWarnings("unchecked")
							Map<String, Object> mapoProps = (Map<String, Object>) me.getValue();

							for (Map.Entry<String, Object> mapome : mapoProps.entrySet()) {
								String pn = mapome.getKey();
								pn = pn.startsWith("_") ? pn.substring(1) : pn;

								bcr.setProperty(pn, mapome.getValue());
							}

							// name, desc and uid are also set from _name, _description and _id.
							bcr.setProperty("name", mapoProps.get("_name"));
							bcr.setProperty("desc", mapoProps.get("_description"));
							bcr.setProperty("uid", mapoProps.get("_id"));
						} else {
							pname = pname.startsWith("_") ? pname.substring(1) : pname;
							bcr.setProperty(pname, me.getValue());
						}
					}
				}

				if (bcr.getCreatedBy() == null) {
				}

				// A missing creation date is set to now.
				if (bcr.getCreatedDate() == null) {
					bcr.setCreatedDate(new Date(System.currentTimeMillis()));
				}
			}
		}

		return bcr;
	}

	private void initializeServices(String username, String password, String domain) throws ApplicationException {
		// The bootstrap is shared with every ExecutionContext built afterwards.
		bootstrap = CIServiceFactoryBootstrap.bootstrap(username, password, domain);
		ExecutionContext.setCIServiceFactoryBootstrap(bootstrap);
		UniqueClientTypeHolder.set(UniqueJavaClientID.CI_MIGRATION_DRIVER);

		// Super-user values not given on the command line come from the bootstrap environment.
		if (null == _superUserId) {
			_superUserId = bootstrap.getEnvironmentProperty(CIServiceFactoryBootstrap.SU_USERID);
		}
		if (null == _superUserPassword) {
			_superUserPassword = bootstrap.getEnvironmentProperty(CIServiceFactoryBootstrap.SU_PASSWORD);
		}

		try {
			// The main context is taken before anything else, since the remote services come from
			// its session.
			mainContext = contextManager.getExecutionContext(true, getLogger());
			UserContextInterface mainSCI = mainContext.getDirectUserContext();
			ThreadLocalUserContextProvider.setUserContext(mainSCI);

			migrationService = mainContext.getCIJavaSession().getRemoteInterface(MigrationService.class);
			asyncCommService = mainContext.getCIJavaSession().getRemoteInterface(AsyncCommunicationService.class);
			// The Connection is built last from the same credentials and metadata server settings.
			_conn = new Connection(_metaServer, _metaPort, _userid, _password, _metaDomain, _debug);
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Null entries are skipped and any Throwable from close is ignored, so every closeable is
	 * attempted.
	 */
	public static void closeQuietly(Closeable... closeables) {
		for (Closeable c : closeables) {
			if (c != null) {
				try {
					c.close();
				} catch (Throwable t) {
					// ignore exception
				}
			}
		}
	}

	/**
	 * true loads the stored status or creates it, and pushes surrogate keys to the server.
	 */
	private void initializeSavedMigrationStatus() throws ApplicationException {
		updateSavedMigrationStatus(null, true);
	}

	/**
	 * 
	 * @param context - optionally can specify the context being used, or leave at
	 *                null and the connection will be used
	 * @throws ApplicationException
	 */
	private void updateSavedMigrationStatus(ExecutionContext context, boolean isInitial) throws ApplicationException {
		// If needed, save off the migration status in the app folder.
		try {
			// Requires a connection, a user when the app server is needed, and a status object.
			if (null == _conn) {
				throw new CodingException("null connection");
			}

			// the surrogate keys need the App Server
			if (_needsAppServerConnection && null == _user) {
				throw new CodingException("null _user but  needs App Server Connection");
			}

			if (null == savedMigrationStatus) {
				throw new CodingException("null savedMigrationStatus");
			}

			// ensure the users are using the correct session
			if (!ThreadLocalUserContextProvider.containsUser()) {
				// A thread without a user borrows the main context's user, opening the main
				// context if needed, or creates a new user from the connection.
				UserContextInterface uci = null;
				if (mainContext != null) {
					uci = mainContext.getDirectUserContext();
					mainContext.restoreCookies();
				} else if (contextManager != null) {
					mainContext = contextManager.getExecutionContext(true, getLogger());
					uci = mainContext.getDirectUserContext();
				} else {
					uci = _conn.newUser();
					uci.setSessionContext(_conn.newSession(uci));
				}
				ThreadLocalUserContextProvider.setUserContext(uci);
				// Called each time a user is bound here, which schedules another keep-alive task.
				keepSessionsAlive();
			}

			// now save the state
			FolderInterface rootFolder = FolderUtil.getAppFolder();
			// The status is stored as "Saved State" in a Migration folder under the application
			// folder, created when missing.
			String migrationFolderName = rootFolder.getName() + "/Migration";
			FolderInterface migrationDav = FolderUtil.getFolder(migrationFolderName);

			if (null == migrationDav) {
				// create the migration folder
				migrationDav = FolderUtil.createFolder(migrationFolderName);
			}

			// The initial call either writes the fresh status or adopts the stored one.
			if (isInitial) {
				MetadataInterface mi = migrationDav.getItem("Saved State");
				if (null == mi) {
					// save the status
					FolderUtil.saveToFolder(migrationDav, "Saved State", savedMigrationStatus);
				} else {
					if (!(mi instanceof ContentInterface)) {
						throw new IllegalStateException();
					}
					MigrationStatus tempStatus = (MigrationStatus) SerialUtil.deserialize(((ContentInterface) mi).getContentAsBytes());
					// Stored data marked as old is overwritten by the fresh status instead of
					// being adopted.
					if (tempStatus.isOldMigrationData()) {
						// since the old Migration data is old data, overwrite it
						FolderUtil.saveToFolder(migrationDav, "Saved State", savedMigrationStatus);
					} else {
						// Adopting the stored status keeps shared definitions and surrogate keys
						// from earlier runs.
						savedMigrationStatus = tempStatus;
					}
				}

				if (_needsAppServerConnection) {
					// Uses the context's config manager and session when a context is given,
					// otherwise the main user's.
					MAConfigInterface maConfig = null != context ? context.getConfigMgr() : MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);
					SID sid = null != context ? context.getSID() : _user.getSessionId();

					// an empty list also clears the surrogates on the app server
					maConfig.setMigrationResponseSurrogateKeys(sid, savedMigrationStatus.getResponseSurrogateKeys());
				}
			} else {
				// The lock keeps a concurrent update from being lost between the dirty check and
				// the write.
				synchronized (savedMigrationStatus) {
					if (savedMigrationStatus.needsToBeSaved()) {
						// save the status
						FolderUtil.saveToFolder(migrationDav, "Saved State", savedMigrationStatus);
						savedMigrationStatus.clearNeedsToBeSaved();
					}
				}
			}
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Each call schedules another TouchSessions task on the daemon timer, first after 10000 ms and
	 * then every 60000 ms.
	 */
	private void keepSessionsAlive() {
		// touch the session periodically to keep the SAS session alive
		keepAliveTimer.schedule(new TouchSessions(), 10000, 60000);
	}

	private class TouchSessions extends TimerTask {

		@Override
		public void run() {
			try {
				// Touches the main connection's session when one exists; failures are logged and
				// the timer keeps running.
				if( null != _conn && null!= _conn.getUserContext() && null != _conn.getUserContext().getSessionContext()) {
					_conn.getUserContext().getSessionContext().touch();
				}
			} catch (Exception e) {
				getLogger().logException(e);
			}
		}

	}

	/**
	 * Counts true values; parseArgs uses it to reject more than one phase.
	 */
	private static int countTrue(boolean... values) {
		int count = 0;

		for (boolean b : values) {
			if (b) {
				++count;
			}
		}

		return count;
	}

	// Either returns the list that was passed in, or an empty list if it was null
	@NonNull
	private static <T> List<T> nonNullList(List<T> list) {
		// Returns a new mutable list for null, otherwise the same list, not a copy.
		if (null == list) {
			return new ArrayList<>();
		}

		return list;
	}

	// Check if a string is all blank.
	// Will also treat non strings as blank
	private static boolean isStringAllBlank(Object o) {
		// Only space separators count as blank: " " is blank, "\t" is not, and "" and any
		// non-string are blank.
		if (o instanceof String) {
			String s = (String) o;
			for (int i = 0; i < s.length();) {
				int codePoint = s.codePointAt(i);
				if (!Character.isSpaceChar(codePoint)) {
					return false;
				}

				i += Character.charCount(codePoint);
			}
		}

		return true;
	}

	private static String sanitizePath(String path) {
		if (null == path) {
			return null;
		}

		// just replace all backslashes with forward slashes
		path = path.replaceAll("\\\\", "/");

		// drop any blank pieces, such as those at the beginning or end
		String[] pieces = path.split("/");
		// Example: "\A\\B\" becomes "/A//B/" and splits into "", "A", "", "B", so the result is
		// "/A/B"; a single piece gives "/A", and all blanks give null.
		ArrayList<String> list = new ArrayList<>(pieces.length);

		for (String s : pieces) {
			if (!isStringAllBlank(s)) {
				list.add(s);
			}
		}

		if (list.size() == 0) {
			// just  had all blanks
			return null;
		}
		if (list.size() == 1) {
			// just one piece
			return "/" + list.get(0);
		}

		StringBuilder sb = new StringBuilder(path.length() + 1);
		sb.append('/');

		for (String s : list) {
			if (sb.length() > 1) {
				sb.append('/');
			}
			sb.append(s);
		}

		return sb.toString();
	}

	private void ensureSASSessionAlive() throws UserInitializationException, RemoteException, ServiceException {
	}

	private abstract class SuperUserRunnable implements Runnable {
		/**
		 * Released once per run, whether the work ran, failed or was skipped; awaitRelease takes
		 * that permit.
		 */
		final Semaphore latch = new Semaphore(0);

		final UtilityLog logger;

		SuperUserRunnable() {
			// Captures the creator's logger so the super-user thread logs to the same place.
			logger = _logger.get();
		}

		public void awaitRelease() {
			// Waits without reacting to interrupts.
			latch.acquireUninterruptibly();
		}

		@Override
		public void run() {
			try {
				// Without super-user contexts the work is skipped, but the latch is still released
				// so waiting callers go on.
				if (null == superUserContextManager) {
					// no super user, just release and return
					latch.release();
					return;
				}
				// Installed only for this run and removed in the outer finally.
				_logger.set(logger);

				boolean doDebug = isDebug();
				if (doDebug) {
					getLogger().logMessage("   DEBUG: superUser on thread [" + Thread.currentThread().getName() + "]");
				}

				ExecutionContext context = null;
				try {
					context = superUserContextManager.getExecutionContext(true, getLogger());
					// Connects before the user is bound, so the work runs with a live super-user
					// session.
					context.connect();

					// also be sure to associate the user context with the current thread
					UserContextInterface uci = context.getDirectUserContext();
					ThreadLocalUserContextProvider.setUserContext(uci);

					// now run the code with this context
					run(context);
				} catch (Exception e) {
					// Failures are only logged; callers that need them capture them inside
					// run(context), as BusinessContextHandler does.
					logException(e);
				} finally {
					// ensure we return the context no matter what
					try {
						// The context is returned before the latch is released, so a waiting
						// caller never sees it still borrowed.
						superUserContextManager.returnExecutionContext(context);
					} finally {
						latch.release();
					}
				}
			} finally {
				_logger.remove();
			}
		}

		/**
		 * Work to do with a connected super-user context already bound to the thread.
		 */
		public abstract void run(ExecutionContext context) throws Exception;
	}

	private class UpdateCapabilitiesRunnable extends SuperUserRunnable {
		/**
		 * Text collected for the caller, which logs it after awaitRelease.
		 */
		private final StringBuilder processLog = new StringBuilder();
		/**
		 * The capability handler's counter; roles with no matching group are counted as FAILED
		 * here.
		 */
		private final MigrationDriver.StatusCounter status;

		UpdateCapabilitiesRunnable(MigrationDriver.StatusCounter status) {
			this.status = status;
		}

		public final String getLog() {
			return processLog.toString();
		}

		@Override
		public void run(ExecutionContext context) throws Exception {
			// Roles are indexed by name and by display name; blank display names are not indexed.
			Map<String, RoleInformation> byName = new TreeMap<>();
			Map<String, RoleInformation> byDisplayName = new TreeMap<>();
			for (RoleInformation role : importedRoleSettings) {
				byName.put(role.getName(), role);
				if (!isStringAllBlank(role.getDisplayName())) {
					byDisplayName.put(role.getDisplayName(), role);
				}
			}

			// No imported roles means nothing to update.
			if (byName.isEmpty()) {
				// no roles to update
				return;
			}

			Filter f = new Filter();
			f.setType("IdentityGroup");
			// search for identity groups that have an application action for the application
			f.setExplicitSearchString("", "<xmlselect search=\"*["+"AccessControlEntries/AccessControlEntry/Objects/ApplicationAction"
					+ "[@ActionIdentifier=:'MA']]\"/>");
			f.removeProtocol("");
			f.setOMRTemplate("<Templates><IdentityGroup Name=\"\" PublicType=\"\"><AccessControlEntries/></IdentityGroup>"
					+ "<AccessControlEntry Name=\"\"><Objects/></AccessControlEntry>"
					+ "<ApplicationAction Name=\"\" ActionIdentifier=\"\"/></Templates>");
			f.setOMRFlags(404);

			List<MetadataInterface> existingGroups = nonNullList(com.ralnoro.ci.services.common.persistence.repository.OmrUtil.searchAll(f));
			if (!existingGroups.isEmpty()) {
				for (MetadataInterface rg : existingGroups) {
					// ensure this is a role
					if (!(rg instanceof OMRRole)) {
						continue;
					}

					// A role is matched by display name first, then by name; matched roles leave
					// both maps, so each is handled once.
					OMRRole omrRole = (OMRRole) rg;
					RoleInformation role = byDisplayName.get(omrRole.getDisplayName());
					if (null == role) {
						role = byName.get(omrRole.getName());
					}

					// if found, remove it from the maps as it is now handled
					if (null != role) {
						if (!isStringAllBlank(role.getDisplayName())) {
							byDisplayName.remove(role.getDisplayName());
						}
						byName.remove(role.getName());
					}

					// Groups with no matching role are passed null, which strips their MA
					// capabilities.
					migrateCapababilities(omrRole, role);
				}
			}

			// search again for the roles that the first search did not find
			if (!byName.isEmpty()) {
				// The second search covers roles the first did not find; groups without a matching
				// role are skipped here rather than stripped.
				Filter f2 = new Filter();
				f2.setType("IdentityGroup");
				f2.setOMRFlags(276);
				f2.setOMRTemplate("<Templates><IdentityGroup Name=\"\" PublicType=\"\"><AccessControlEntries/></IdentityGroup>"
						+ "<AccessControlEntry Name=\"\"><Objects/></AccessControlEntry>"
						+ "<ApplicationAction Name=\"\" ActionIdentifier=\"\"/></Templates>");

				List<MetadataInterface> remainingGroups = nonNullList(com.ralnoro.ci.services.common.persistence.repository.OmrUtil.searchAll(f2));
				for (MetadataInterface rg : remainingGroups) {
					// ensure this is a role
					if (!(rg instanceof OMRRole)) {
						continue;
					}

					OMRRole omrRole = (OMRRole) rg;
					RoleInformation role = byDisplayName.get(omrRole.getDisplayName());
					if (null == role) {
						role = byName.get(omrRole.getName());
						if (null == role) {
							// just move onto the next one. Do not need to process something that does
							// not exist
							continue;
						}
					}

					if (!isStringAllBlank(omrRole.getDisplayName())) {
						byDisplayName.remove(omrRole.getDisplayName());
					}
					byName.remove(omrRole.getName());

					migrateCapababilities(omrRole, role);
				}
			}

			if (!byName.isEmpty()) {
				// there were roles with no matching identity group
				for (RoleInformation role : byName.values()) {
					// Roles still unmatched are logged and counted as FAILED.
					processLog.append("\n").append(getResource("Utilities.Migration.capabilitiesDidNotExist.fmt.txt", getDisplayNameString(role)));
					status.handleStatus(Status.FAILED);
				}
			}
		}
	

		/**
		 * Migrates the capabilities of the given role.
		 * @param omrRole The role to update.
		 * @param ri The role's prior information, may be null.
		 * @throws Exception
		 */
		private void migrateCapababilities(OMRRole omrRole, RoleInformation ri) throws Exception {
			processLog.append("\n").append(getResource("Utilities.Migration.capabilitiesProcessing.fmt.txt", getDisplayNameString(omrRole)));
			boolean changed = false;
			// With imported capabilities the role is brought to the expected set; without them
			// every MA capability is removed.
			if (null != ri && !ri.getCapabilities().isEmpty()) {
				Map<String, String> capabilitiesCausedByOtherCapabilities = new HashMap<String, String>();
				List<CapabilityInformation> migratedCapabilities = new ArrayList<CapabilityInformation>();
				for (CapabilityInformation ci : ri.getCapabilities()) {
					/**
					 * If capability is 'MAScheduleCampaign', it will correspond
					 * to another capability, that was not necessarily allowed
					 * before.  We will add "MAScheduleCampaignToAdmin" also.
					 */
					if ("MAScheduleCampaign".equals(ci.getName())) {
						// MAScheduleCampaign keeps itself and adds MAScheduleCampaignToAdmin,
						// remembered as caused by it for the log.
						migratedCapabilities.add(ci);
						CapabilityInformation newCap = new CapabilityInformation("MAScheduleCampaignToAdmin", "");
						migratedCapabilities.add(newCap);
						capabilitiesCausedByOtherCapabilities.put(newCap.getName(), getCapabilityDisplayName(ci));
					}
					/**
					 * A new set of capabilities corresponding to the prior capability.
					 */
					else if ("MAUseProcessesPlugin".equals(ci.getName())) {
						// MAUseProcessesPlugin keeps itself and adds the data, sas and web process
						// plugin capabilities.
						List<CapabilityInformation> newCapabilities = new ArrayList<CapabilityInformation>(3);
						newCapabilities.add(new CapabilityInformation("MAUseDataProcessesPlugin", ""));
						newCapabilities.add(new CapabilityInformation("MAUseSasProcessesPlugin", ""));
						newCapabilities.add(new CapabilityInformation("MAUseWebProcessesPlugin", ""));
						for (CapabilityInformation newCap : newCapabilities) {
							capabilitiesCausedByOtherCapabilities.put(newCap.getName(), getCapabilityDisplayName(ci));
						}
						migratedCapabilities.addAll(newCapabilities);
						migratedCapabilities.add(ci);
					} else
						migratedCapabilities.add(ci);
				}  /* for (CapabilityInformation ci : ri.getCapabilities()) */
				// Eight plugin capabilities are added to every role that has imported
				// capabilities.
				migratedCapabilities.add(new CapabilityInformation("MAUseSelectionCampaignPlugin", ""));
				migratedCapabilities.add(new CapabilityInformation("MAUseCampaignGroupPlugin", ""));
				migratedCapabilities.add(new CapabilityInformation("MAUseDecisionCampaignPlugin", ""));
				migratedCapabilities.add(new CapabilityInformation("MAUseDecisionTreatmentCampaignPlugin", ""));
				migratedCapabilities.add(new CapabilityInformation("MAUseTreatmentCampaignSetPlugin", ""));
				migratedCapabilities.add(new CapabilityInformation("MAUseTreatmentPlugin", ""));
				migratedCapabilities.add(new CapabilityInformation("MAUseDecisionTreatmentCampaignDefinitionPlugin", ""));
				migratedCapabilities.add(new CapabilityInformation("MAUseBuiltInDiagramToolsPlugin", ""));

				/*
				 * To this point, we've created a set of the expected
				 * Capabilities.  This set includes the known defaults AND
				 * a set of Capabilities permissions mapped to other Capabilities.
				 * The following lines will retrieve the set of ACEs for the
				 * Role.  It will make sure that all expected Capabilities
				 * have AccessControlEntries.  Otherwise it will look up the
				 * existing ACEs for them.  Finally, it will add them to the Role.
				 */
				Set<String> expectedCapabilities = new TreeSet<String>();
				// Example: imported MAUseProcessesPlugin and MAX give MAUseProcessesPlugin, MAX,
				// the three process plugins and the eight always-added plugins.
				for (CapabilityInformation ci : migratedCapabilities)
					expectedCapabilities.add(ci.getName());

				Set<String> containedCapabilities = new HashSet<String>();
				List<AccessControlEntry> toRemoveGroup = new ArrayList<AccessControlEntry>();
				List<AccessControlEntryInterface> toAddGroup = new ArrayList<AccessControlEntryInterface>();
				IdentityGroup ig = (IdentityGroup)omrRole.getRepositoryEntity();
				AssociationList al = ig.getAccessControlEntries();
				for (Iterator<Object> iter=al.iterator(); iter.hasNext(); ) {
					Object o = iter.next();
					if (!(o instanceof AccessControlEntry)) continue;
					AccessControlEntry ace = (AccessControlEntry)o;
					AssociationList singleEntry = ace.getObjects();
					if (!singleEntry.isEmpty()) {
						for (Iterator<Object> ali=singleEntry.iterator(); ali.hasNext(); ) {
							Object io = ali.next();
							if (io instanceof ApplicationAction) {
								ApplicationAction aa = (ApplicationAction)io;
								// Only action identifiers starting with "MA" are managed; others
								// are left alone.
								if (isStringAllBlank(aa.getActionIdentifier()) || !aa.getActionIdentifier().startsWith("MA"))
									continue;
								String identifier = aa.getActionIdentifier();
								if (expectedCapabilities.contains(identifier))
									containedCapabilities.add(identifier);
								else {
									changed = true;
									// An unexpected capability's entry is removed from the group
									// once, and the role is later removed from that entry's
									// identities.
									if (!toRemoveGroup.contains(ace)) {
										iter.remove();
										toRemoveGroup.add(ace);
									}
									processLog.append("\n").append(getResource("Utilities.Migration.capabilityRemoved.fmt.txt", createDisplayName(aa.getActionIdentifier(), aa.getName())));
								}
							}
						}
					}
				} /* for AccessControlEntries in IdentityGroup */

				/*
				 * We removed all invalid capabilities,  Now we are going to
				 * go through the remaining set of expected capabilities,
				 * removing any we have an ACE for. What remains in
				 * expectedCapabilities are those that we must add.
				 */
				expectedCapabilities.removeAll(containedCapabilities);

				// Expected capabilities the role lacks are found by searching for entries that
				// carry the action.
				List<AccessControlEntry> entriesToAddToGroup = new ArrayList<AccessControlEntry>();
				if (!expectedCapabilities.isEmpty()) { // implies !containedCapabilities.containsAll(expectedCapabilities)
					for (String capIdentifier : expectedCapabilities) {
						StringBuilder xmlSelect = new StringBuilder(512);
						xmlSelect.append("<xmlselect search=\"*[Objects/ApplicationAction[");
						xmlSelect.append("@ActionIdentifier='").append(capIdentifier).append('\'');
						xmlSelect.append("]]\"/>");
						Filter aceFilter = new Filter();
						aceFilter.setType("AccessControlEntry");
						aceFilter.setExplicitSearchString("", xmlSelect.toString());
						aceFilter.removeProtocol("");
						aceFilter.setOMRFlags(384);
						List<MetadataInterface> aceList = nonNullList(OmrUtil.searchAll(aceFilter));
						// With -debug, a capability with neither an entry nor an action is noted
						// and skipped.
						if (aceList.isEmpty() && isDebug()) {
							Filter capabilityFilter = new Filter();
							capabilityFilter.setType("ApplicationAction");
							capabilityFilter.setExplicitSearchString("", "<xmlselect search=\"@ActionIdentifier='" + capIdentifier + "'\"/>");
							capabilityFilter.removeProtocol("");
							capabilityFilter.setOMRFlags(384);
							List<MetadataInterface> appAction = nonNullList(OmrUtil.searchAll(capabilityFilter));
							if (appAction.isEmpty() && isDebug()) {
								processLog.append("\n\tDEBUG: Unablet to find ApplicationAction for " + capIdentifier);
								continue;
							}
						}
						if (!aceList.isEmpty()) {
							changed = true;
							for (MetadataInterface mi : aceList) {
								Object o = mi.getRepositoryEntity();
								if (!(o instanceof AccessControlEntry)) continue;
								AccessControlEntry ace = (AccessControlEntry)o;
								AssociationList singleEntry = ace.getObjects();
								if (!singleEntry.isEmpty()) {
									// Only the first object of each entry is checked.
									Object ob = singleEntry.iterator().next();
									if (!(ob instanceof ApplicationAction)) continue;
									ApplicationAction aa = (ApplicationAction)ob;
									if (isStringAllBlank(aa.getActionIdentifier()) || !aa.getActionIdentifier().startsWith("MA"))
										continue;
									String actionIdentifier = aa.getActionIdentifier();

									/*
									 * There are a couple reasons for adding a Permission.  This
									 * block must determine which one occurred.
									 */
									String causeByDisplayName = capabilitiesCausedByOtherCapabilities.get(actionIdentifier);
									String currentActionDisplayName = createDisplayName(actionIdentifier, aa.getName());
									// The log says whether a capability was added because of
									// another one or as an always-added default.
									if (!isStringAllBlank(causeByDisplayName))
										processLog.append("\n").append(getResource("Utilities.Migration.capabilitiesIndividualAdded.fmt.txt", causeByDisplayName, currentActionDisplayName));
									else
										processLog.append("\n").append(getResource("Utilities.Migration.capabilitiesAlwaysAdded.fmt.txt", currentActionDisplayName));

									entriesToAddToGroup.add(ace);
									toAddGroup.add((AccessControlEntryInterface)mi);
								}
							}
						}
					}
				}

				// New entries are added to the group's list and the role to each entry's
				// identities.
				if (!entriesToAddToGroup.isEmpty()) {
					changed = true;
					AssociationList igAL = ig.getAccessControlEntries();
					igAL.addAll(entriesToAddToGroup);
					ig.setAccessControlEntries(igAL);
				}

				for (AccessControlEntry ace : toRemoveGroup) {
					changed = true;
					AssociationList identityList = ace.getIdentities();
					identityList.remove(omrRole.getRepositoryEntity());
					ace.setIdentities(identityList);
					ace.updateMetadataAll();
				}

				for (AccessControlEntryInterface ace : toAddGroup) {
					changed = true;
					ace.addIdentity(omrRole);
					ace.update();
				}

			/*
			 * The else block will double-check to remove all existing
			 * ApplicationActions for unprocessed roles
			 */
			} else {
				IdentityGroup ig = (IdentityGroup)omrRole.getRepositoryEntity();
				List<AccessControlEntry> toRemoveOmrRole = new ArrayList<AccessControlEntry>();
				AssociationList al = ig.getAccessControlEntries();
				// Without imported capabilities, every MA entry of the group is removed and the
				// role removed from it.
				for (Iterator<Object> iter=al.iterator(); iter.hasNext(); ) {
					Object o = iter.next();
					if (!(o instanceof AccessControlEntry)) continue;
					AccessControlEntry ace = (AccessControlEntry)o;
					AssociationList singleEntry = ace.getObjects();
					if (!singleEntry.isEmpty()) {
						Object ob = singleEntry.iterator().next();
						if (!(ob instanceof ApplicationAction)) continue;
						ApplicationAction aa = (ApplicationAction)ob;
						if (isStringAllBlank(aa.getActionIdentifier()) || !aa.getActionIdentifier().startsWith("MA"))
							continue;
						changed = true;
						iter.remove();
						toRemoveOmrRole.add(ace);
						processLog.append("\n").append(getResource("Utilities.Migration.capabilityRemoved.fmt.txt", createDisplayName(aa.getActionIdentifier(), aa.getName())));
					}
				} /* for AccessControlEntries in IdentityGroup */
				for (AccessControlEntry ace : toRemoveOmrRole) {
					List<MetadataInterface> metadataInterfaces = new OmrSearch("AccessControlEntry").equals("id", ace.getId()).execute();
					if (null != metadataInterfaces && !metadataInterfaces.isEmpty()) {
						for (MetadataInterface mi : metadataInterfaces) {
							if (mi instanceof OMRAccessControlEntry) {
								OMRAccessControlEntry omr = (OMRAccessControlEntry)mi;
								omr.removeIdentity(omrRole);
								mi.update();
							}
						}
					}
				}
				ig.updateMetadataAll();
			}

			// Saved only when something changed.
			if (changed) {
				((IdentityGroup)omrRole.getRepositoryEntity()).updateMetadataAll();
				omrRole.update();
			}
		}

		/**
		 * @return the display name of the capability.  Or the ActionIdentier if none is found.
		 */
		private String getCapabilityDisplayName(CapabilityInformation ci) {
			// Filled once with every MA action's display name; a failed search prints its trace
			// and leaves the cache empty for a later try.
			if (capabilityByActionIdentifier.isEmpty()) {
				Filter f = new Filter();
				f.setType("ApplicationAction");
				f.setExplicitSearchString("", "<xmlselect search=\"@ActionIdentifier=:'MA'\"/>");
				f.removeProtocol("");
				f.setOMRFlags(384);
				try {
					List<MetadataInterface> capabilities = nonNullList(OmrUtil.searchAll(f));
					for (MetadataInterface mi : capabilities) {
						if (!(mi.getRepositoryEntity() instanceof ApplicationAction))
							continue;
						ApplicationAction aa = (ApplicationAction)mi.getRepositoryEntity();
						capabilityByActionIdentifier.put(aa.getActionIdentifier(), aa.getName());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			String displayName = capabilityByActionIdentifier.get(ci.getName());
			return createDisplayName(ci.getName(), displayName);
		}

		private String createDisplayName(String name, String displayName) {
			// Example: display name "Use Treatment" and name "MAUseTreatmentPlugin" give "Use
			// Treatment (MAUseTreatmentPlugin)"; a blank display name gives just the name.
			return (isStringAllBlank(displayName)) ? name : (displayName + " (" + name + ')');
		}

		/** @return The "DisplayName (Name)" string. */
		private String getDisplayNameString(RoleInformation ri) {
			return createDisplayName(ri.getName(), ri.getDisplayName());
		}

		private String getDisplayNameString(MetadataInterface mi) throws ServiceException, RemoteException {
			if (null == mi) return "";
			if (mi instanceof OMRRole) {
				OMRRole role = (OMRRole)mi;
				return createDisplayName(role.getName(), role.getDisplayName());
			} else {
				return "";
			}
		}
}

	/**
	 * Information about a Capability role.  This class contains the identifier
	 * name and the displayName information.
	 */
	private static class CapabilityInformation implements Comparable<CapabilityInformation> {
		///////////////////////////////////////////////////////////////////////
		///////////////////////////////////////////////////////////////////////
		// Instance Variables
		private final String name;
		/**
		 * Names and display names read as empty strings when null.
		 */
		private final String displayName;

		///////////////////////////////////////////////////////////////////////
		///////////////////////////////////////////////////////////////////////
		// Constructors

		/** Create with the name and displayName. */
		CapabilityInformation(String name, String displayName) {
			this.name = name;
			this.displayName = displayName;
		}

		/////////////////////////////////////////////////////////////////////////
		/////////////////////////////////////////////////////////////////////////
		// Methods

		/** @return The name. */
		public String getName() { return (null == name) ? "" : name; }

		/** @return The display name */
		public String getDisplayName() { return (null == displayName) ? "" : displayName; }

		/**
		 * Equal when names compare equal; display names are ignored.
		 */
		@Override
		public boolean equals(Object o) {
			if (o instanceof CapabilityInformation)
				return (0 == compareTo((CapabilityInformation)o));
			return false;
		}

		@Override
		public int compareTo(CapabilityInformation o) {
			// A null argument sorts after this one; otherwise the names are compared with
			// BaseDO.compareStrings.
			if (o == null) return -1;
			return BaseDO.compareStrings(name, o.name);
		}
	}

	private class AddFolderPermissionsRunnable extends SuperUserRunnable {
		final String userid;
		final String entityKey;

		public AddFolderPermissionsRunnable(String userid, String entityKey) {
			this.userid = userid;
			this.entityKey = entityKey;
		}
		@Override public void run(ExecutionContext context) throws Exception {
			UserContextInterface uci = context.getDirectUserContext();
			ThreadLocalUserContextProvider.setUserContext(uci);
			// Only the first folder with this id is handled; none means nothing to grant.
			List<MetadataInterface> miList = nonNullList(new OmrSearch("Tree", "Folder").equals("id", entityKey).execute());
			if (!miList.isEmpty()) {
				MetadataInterface mi = miList.get(0);
				AuthorizationUtil au = new AuthorizationUtil(mi, false);
				// The user's identity is cached in the super-user session, so repeated grants
				// search once.
				IdentityInterface ii = (IdentityInterface)uci.getSessionContext().getAttribute("sas.ci.migration.identity.interface");
				if (null == ii) {
					List<IdentityInterface> iiList = nonNullList(new OmrSearch("Person", "User").contains("Name", userid).execute());
					if (!iiList.isEmpty())
						ii = iiList.get(0);
					if (null != ii)
						uci.getSessionContext().setAttribute("sas.ci.migration.identity.interface", ii);
					// No identity for the user throws, which SuperUserRunnable logs before
					// releasing the latch.
					if (null == ii)
						throw new IllegalStateException();
				}

				// Grants read and write metadata on the folder itself.
				PermissionSet pSet = new PermissionSet(ii.getName(), ii.getDisplayName(), false);
				pSet.addPermissions(new Permission.Type[]{Permission.Type.ReadMetadata, Permission.Type.WriteMetadata});
				au.setAuthorizations(ii, pSet.asPermissionInfos());
				au.commit();
				// The parent gets write, member write and read rights, so the folder can be
				// removed from it.
				MetadataInterface parent = ((FolderInterface) mi).getParent();
				if (null != parent) {
					AuthorizationUtil parentUtil = new AuthorizationUtil(parent, false);
					PermissionSet parentSet = new PermissionSet(ii.getName(), ii.getDisplayName(), false);
					parentSet.addPermissions(new Permission.Type[]{Permission.Type.WriteMetadata, Permission.Type.WriteMemberMetadata, Permission.Type.Read});
					parentUtil.setAuthorizations(ii, parentSet.asPermissionInfos());
					parentUtil.commit();
				}
			}
		}
	}

	/** Add or reset Permissions on a specific metadata entity. */
	private class AddRemovePermissionsRunnable extends SuperUserRunnable {
		final String userid;
		final String metadataType;
		final String uuid;
		final boolean addPermissions;
		final Map<String, List<AuthorizationInfoInterface>> sharedPermissions;

		/**
		 * Add the permissions.  If addPermissions is true, it will add the
		 * uuid to the list of AuthorizationUtil entries in sharedPermissions.
		 * Otherwise, it loop over the Authorization entries and reset
		 * the full set of Authorizations.  In the first case, sharedPermissions
		 * can be supplied, and it will be filled.
		 */
		public AddRemovePermissionsRunnable(String userid, String metadataType, String uuid, boolean addPermissions, @NonNull Map<String, List<AuthorizationInfoInterface>> sharedPermissions) {
			this.userid = userid;
			this.metadataType = metadataType;
			this.uuid = uuid;
			this.addPermissions = addPermissions;
			this.sharedPermissions = sharedPermissions;
		}
		@Override public void run(ExecutionContext context) throws Exception {
			UserContextInterface uci = context.getDirectUserContext();
			ThreadLocalUserContextProvider.setUserContext(uci);
			// Only the first match is handled; none means nothing to change.
			List<MetadataInterface> miList = nonNullList(new IdSearch(metadataType, uuid).execute(true));
			if (!miList.isEmpty()) {
				MetadataInterface mi = miList.get(0);
				AuthorizationUtil au = new AuthorizationUtil(mi, false);
				IdentityInterface ii = (IdentityInterface)uci.getSessionContext().getAttribute("sas.ci.migration.identity.interface");
				if (null == ii) {
					List<IdentityInterface> iiList = nonNullList(new OmrSearch("Person", "User").contains("Name", userid).execute());
					if (!iiList.isEmpty())
						ii = iiList.get(0);
					if (null != ii)
						uci.getSessionContext().setAttribute("sas.ci.migration.identity.interface", ii);
					if (null == ii)
						throw new IllegalStateException();
				}

				PermissionSet pSet = new PermissionSet(ii.getName(), ii.getDisplayName(), false);
				// Adding stores a copy of the current authorizations under the uuid, then grants
				// the user read and write metadata.
				if (addPermissions) {
					if (isDebug()) getLogger().logMessage("   DEBUG: addPermissions to " + mi.getName() + ", " + mi.getEntityKey());
					List<IdentityInterface> iList = new ArrayList<IdentityInterface>(0); // empty list
					List<AuthorizationInfoInterface> authorizations = nonNullList(au.getAuthorizations(iList, null));
					sharedPermissions.put(uuid, new ArrayList<AuthorizationInfoInterface>(authorizations));
					pSet.addPermissions(new Permission.Type[]{Permission.Type.ReadMetadata, Permission.Type.WriteMetadata});
					au.setAuthorizations(ii, pSet.asPermissionInfos());
				} else {
					// Restoring rewrites the user's two permissions and then puts back the stored
					// list when one exists.
					List<AuthorizationInfoInterface> aiiList = nonNullList(sharedPermissions.get(uuid));
					if (isDebug()) getLogger().logMessage("   DEBUG: reset permissions on " + mi.getName() + ", " + mi.getEntityKey() + " [oldcount: " + aiiList.size() + "]");
					pSet.addPermission(new Permission(Permission.Type.ReadMetadata, true));
					pSet.addPermission(new Permission(Permission.Type.WriteMetadata, true));
					au.setAuthorizations(ii, pSet.asPermissionInfos());

					if (!aiiList.isEmpty()) {
						au.setAuthorizations(aiiList);
					}
				}
				au.commit();
			}
		}
	}

  private class AddRemoveBCPermissionsRunnable extends SuperUserRunnable {

    /**
     * Business context record and user whose permissions are set or restored.
     */
    final String userid, uuid;
    final boolean addPermissions;
    final PermissionSet storedPermissions;

    public AddRemoveBCPermissionsRunnable(String userid, String bcid, boolean addPermissions, PermissionSet storedPermissions) {

      super();
      this.uuid = bcid;
      this.userid = userid;
      this.addPermissions = addPermissions;
      this.storedPermissions = storedPermissions;
    }

    @Override
    public void run(ExecutionContext context) throws Exception {

      UserContextInterface uci = context.getDirectUserContext();

      // Set the user context on this thread so the operations below run as that user.
      ThreadLocalUserContextProvider.setUserContext(uci);

      // The record is found as a CIBusinessContextRecord by uuid; only the first match is used.
      List<MetadataInterface> miList = nonNullList(new IdSearch("Group", "CIBusinessContextRecord", uuid).execute(true));

      if (!miList.isEmpty()) {

        MetadataInterface mi = miList.get(0);

        AuthorizationUtil au = new AuthorizationUtil(mi, false);

        // Use the identity cached in the session; otherwise look it up by user name and cache it.
        IdentityInterface ii = (IdentityInterface) uci.getSessionContext().getAttribute("sas.ci.migration.identity.interface");

        if (null == ii) {

          List<IdentityInterface> iiList = nonNullList(new OmrSearch("Person", "User").contains("Name", userid).execute());

          if (!iiList.isEmpty()) {

            ii = iiList.get(0);
          }

          if (null != ii) {

            uci.getSessionContext().setAttribute("sas.ci.migration.identity.interface", ii);
          }

          if (null == ii) {

            throw new IllegalStateException();
          }
        }

        // Adding grants four permissions; otherwise the stored set is written back when present.
        if (addPermissions) {

          PermissionSet pSet = new PermissionSet(ii.getName(), ii.getDisplayName(), false);

          if (isDebug()) {

            getLogger().logMessage("   DEBUG: addBCPermissions to " + mi.getName() + ", " + mi.getEntityKey());
          }

          pSet.addPermissions(new Permission.Type[] {

              Permission.Type.ReadMetadata,
              Permission.Type.WriteMetadata,
              Permission.Type.Read,
              Permission.Type.Write
          });

          au.setAuthorizations(ii, pSet.asPermissionInfos());
        }
        else if (null != storedPermissions) {

          au.setAuthorizations(ii, storedPermissions.asPermissionInfos());
        }

        // Committed even when neither branch set anything.
        au.commit();
      }
    }
  }

  /**
   * SAX handler that builds one RoleInformation per role element from its name and display name
   * attributes and the capability elements inside it.
   */
  private static class CapabilityXMLHandler extends DefaultHandler {

    /**
     * Roles in file order; getRoles returns this list, not a copy.
     */
    private final List<RoleInformation> roles = new ArrayList<RoleInformation>();

    private String roleName = null;
    private String roleDisplayName = null;

    /**
     * Capabilities of the role being read; replaced by a new list at each role start.
     */
    List<CapabilityInformation> capabilities = new ArrayList<CapabilityInformation>();

    enum TagName {

      ROLE, CAPABILITY, UNKNOWN;
    }

    enum AttributeName {

      NAME, DISPLAYNAME, UNKNOWN;
    }

    public List<RoleInformation> getRoles() {

      return roles;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

      // Tag and attribute names match in any case, e.g. Role or ROLE.
      switch (getTag(qName)) {

        case CAPABILITY:

          String name = null, displayName = null;

          for (int i = 0; i < attributes.getLength(); i++) {

            AttributeName an = getAttribute(attributes.getQName(i));
            String v = attributes.getValue(i);

            switch (an) {
              case NAME:
                name = v;
                break;
              case DISPLAYNAME:
                displayName = v;
                break;
              default:
                break; // nothing
            }
          }

          // A capability element adds one entry, with null for a missing attribute.
          capabilities.add(new CapabilityInformation(name, displayName));
          break;
        case ROLE:

          // A role start clears the previous role's values.
          roleName = null;
          roleDisplayName = null;
          capabilities = new ArrayList<CapabilityInformation>();

          for (int i = 0; i < attributes.getLength(); i++) {

            AttributeName an = getAttribute(attributes.getQName(i));
            String v = attributes.getValue(i);

            switch (an) {
              case NAME:
                roleName = v;
                break;
              case DISPLAYNAME:
                roleDisplayName = v;
                break;
              default:
                break; // nothing
            }
          }
          break;
        default:
          break; // nothing
      }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

      switch (getTag(qName)) {

        case ROLE:

          // The role is stored at its end tag, with the capabilities gathered since its start.
          RoleInformation ri = new RoleInformation(roleName, roleDisplayName, capabilities);
          roles.add(ri);
          break;
        default:
          break; // nothing
      }
    }

    private TagName getTag(String qName) {

      // Unknown tags are ignored.
      return (TagName.CAPABILITY.name().equalsIgnoreCase(qName)) ? TagName.CAPABILITY : (TagName.ROLE.name().equalsIgnoreCase(qName)) ? TagName.ROLE : TagName.UNKNOWN;
    }

    private AttributeName getAttribute(String qName) {

      return (AttributeName.NAME.name().equalsIgnoreCase(qName)) ? AttributeName.NAME : (AttributeName.DISPLAYNAME.name().equalsIgnoreCase(qName)) ? AttributeName.DISPLAYNAME : AttributeName.UNKNOWN;
    }
  }

  private static class RoleInformation implements Comparable<RoleInformation> {

    private final String name;
    private final String displayName;
    private final List<CapabilityInformation> capabilities;

    RoleInformation(String name, String displayName, List<CapabilityInformation> capabilities) {

      super();
      this.name = name;
      this.displayName = displayName;
      // Capabilities are sorted by name at construction.
      this.capabilities = nonNullList(capabilities);

      Collections.sort(this.capabilities);
    }

    public String getName() {

      return (null == name) ? "" : name;
    }

    public String getDisplayName() {

      return (null == displayName) ? "" : displayName;
    }

    public List<CapabilityInformation> getCapabilities() {

      return capabilities;
    }

    @Override
    public int compareTo(RoleInformation o) {

      if (o == null) {

        return -1;
      }

      // Compares by name, then by capability count, then pairwise by capability name.
      int rv = BaseDO.compareStrings(name, o.name);

      if (0 == rv) {

        rv = capabilities.size() - o.getCapabilities().size();

        if (0 == rv) {

          for (Iterator<CapabilityInformation> iter1 = capabilities.iterator(), iter2 = o.getCapabilities().iterator(); 0 == rv && iter1.hasNext();) {

            CapabilityInformation c1 = iter1.next(), c2 = iter2.next();

            if (null == c1 || null == c2) {

              if (c1 != c2) {

                rv = (null == c1) ? 1 : -1;
              }

              rv = 0;
            }
            else {

              rv = c1.compareTo(c2);
            }
          }
        }
      }

      return rv;
    }
  }}
