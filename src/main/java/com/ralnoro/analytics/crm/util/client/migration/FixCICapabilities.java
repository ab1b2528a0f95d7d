package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.util.AutoInitMap;
import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.analytics.crm.util.UtilityExecutor;
import com.ralnoro.analytics.crm.util.client.Connection;
import com.ralnoro.analytics.crm.util.client.MAUtility;
import com.ralnoro.analytics.crm.util.client.StopWatch;
import com.ralnoro.analytics.crm.util.client.UtilityLog;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.AccessControlEntry;
import com.ralnoro.metadata.ApplicationAction;
import com.ralnoro.metadata.AssociationList;
import com.ralnoro.metadata.CMetadata;
import com.ralnoro.metadata.IdentityGroup;
import com.ralnoro.metadata.MdException;
import com.ralnoro.metadata.MdObjectFactory;
import com.ralnoro.metadata.MdObjectStore;
import com.ralnoro.metadata.MetadataUtil;
import com.ralnoro.metadata.Root;
import com.ralnoro.metadata.Tree;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.InformationServiceInitObject;
import com.ralnoro.services.information.InformationServiceInitializer;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.services.util.XMLUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fixes Roles which contain multiple Capabilities Assigned (poor grouping of permissions).
 * <p>
 * Searches every repository for Roles whose AccessControlEntries reference MA Capabilities. When an ACE
 * contains more than one Capability, only the first one is kept; the others are removed from the ACE and the
 * user is instructed to assign them manually in SAS Management Console.
 * </p>
 */
public class FixCICapabilities implements MAUtility {
    private String _metaserver = null;
    private String _userid = null;
    private String _password = null;
    private String _domain = "DefaultAuth";
    /**
     * Defaults used when options are not given. The port default also appears in the METAPORT help
     * text.
     */
    private Integer _metaport = 8561;
    private boolean _debugOMR = false;
    private boolean _printRoles = false;

    private List<RoleInformation> _roleInformation = new ArrayList<RoleInformation>();

    protected RepositoryInterface _omrRepos = null;

    private UtilityLog _logger = null;

    private UtilityExecutor utilityExecutor = null;

    private IOMI connection = null;

    private final String _lineSeparator = System.getProperty("line.separator");

    protected static final ResourceHelper _helper = new ResourceHelper(
            "com.ralnoro.analytics.crm.util.client.UtilResources");

    /**
     * Set to 1, 2 or 3 by parseArgs after invalid options.
     */
    private int _exitCode = 0;

    private boolean _helpOnly = false;

    /** A connection to the metadata server */
    private Connection metaConnection = null;

    private MdObjectStore store = null;

    /** The platform services user context */
    private UserContextInterface user = null;

    private ProcessingStatistics stats = null;

    /**
     * Create the utility.
     *
     * @throws IOException declared for callers of the utility
     */
    public FixCICapabilities() throws IOException {
        super();
    }

    @Override
    public int execute(String[] args) {
        parseArgs(args);
        // Returns early with 1, 2 or 3 for invalid options, or with 0 after printing help.
        if (_exitCode != 0 || _helpOnly) {
            return _exitCode;
        }

        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        try {
            // setup the MD connection
            metaConnection = new Connection(_metaserver, _metaport.toString(), _userid, _password, _domain,
                    _debugOMR);
            // setup JDO connection
            connection = metaConnection.makeOMRConnection();
            // Order matters: platform services must exist before newUser, and setupRepos needs
            // that user.
            metaConnection.setupPlatformServicesLocal();
            user = metaConnection.newUser();
            // setup the omr repository interface for fetching related records
            setupRepos(user);

            // object store used for the metadata queries
            store = MdObjectFactory.createObjectStore();
            List<CMetadata> repoObjects = MetadataUtil.getRepositories();
            MetadataUtil.getFoundationRepository();

            StringBuilder builder = new StringBuilder(1024);
            List<RepoData> repositories = new ArrayList<RepoData>(repoObjects.size());
            for (CMetadata metaRepo : repoObjects) {
                repositories.add(new RepoData(metaRepo));
            }
            Map<String, List<String>> identities = new HashMap<String, List<String>>();
            stats = new ProcessingStatistics();
            for (RepoData repo : repositories) {
                logMessage("Checking the " + repo.getName() + " repository...");
                logMessage("Searching for Roles...");
                // A later repository's entry for the same key replaces the earlier list. Keys
                // include the object id, so only the same object seen in two repositories
                // collides.
                identities.putAll(getIdentitiesWithMARoles(connection, store, repo.getFQID()));
            }

            // Printed only after every repository has been scanned. The header appears once, and
            // only when at least one identity has a kept action.
            if (_printRoles) {
                boolean first = true;
                builder = new StringBuilder(1024);
                for (Map.Entry<String, List<String>> entry : identities.entrySet()) {
                    builder.setLength(0);
                    if (first) {
                        logMessage("Roles which have MA Capabilities:");
                        first = false;
                    }
                    builder.append(entry.getKey());
                    for (String accessControl : entry.getValue()) {
                        builder.append("\n        ").append(accessControl);
                    }
                    builder.append('\n');
                    logMessage(builder.toString());
                }
            }
        } catch (Exception e) {
            // catch exceptions in the try block
            logException(null, e);
            // The finally block still releases the store and connection. Elapsed time is not
            // logged on this path.
            return -1;
        } finally {
            // always clean up resources
            if (null != store) {
                try {
                    store.dispose();
                } catch (Exception e) {
                    logException(null, e);
                }
            }
            if (null != metaConnection) {
                try {
                    // Platform services are terminated before the OMR connection is closed, the
                    // reverse of the setup order.
                    metaConnection.terminatePlatformServices();
                } catch (Exception e) {
                    logException(null, e);
                }
                try {
                    metaConnection.closeOMRConnection();
                } catch (Exception e) {
                    logException(null, e);
                }
            }
        }

        stopWatch.stop();

        logMessage("Elapsed time: " + stopWatch.toString());
        return 0;
    }

    /**
     * Count at the last reset by conserveMemoryUsage, shared by all instances.
     */
    static int lastProcessed = 0;

    /**
     * This method is used to perform extreme memory management. It is full of hacks and workarounds to make it possible for
     * this utility to complete.
     *
     * @param numberProcessed number of folders that have been processed; a negative value forces the reset
     *
     * @return true if the platform services, user and object store were recreated
     * @throws Exception if an error occurs while recreating the connection to the metadata server
     */
    public boolean conserveMemoryUsage(int numberProcessed) throws Exception {
        // Reset only every 100 processed items, unless a negative count forces it
        if (numberProcessed >= 0
                && (lastProcessed == numberProcessed || numberProcessed <= 0 || numberProcessed % 100 != 0)) {
            // Returns false for a count of 0, for a count that is not a multiple of 100 such as
            // 150, and for the count that caused the last reset, such as 200 reported twice. Any
            // negative count skips these tests and always resets.
            return false;
        }
        // The field is static, so every instance shares it. A forced reset stores the negative
        // count too, so a later 100 still resets.
        lastProcessed = numberProcessed;

        // The user is removed while the platform services are still running. The services are torn
        // down only after that.
        if (null != user) {
            UserServiceInterface ui = CorePlatformServices.getUserService();
            ui.removeUser(user);
        }
        // Shut down the platform services
        metaConnection.terminatePlatformServices();

        // Recreate the platform services
        metaConnection.setupPlatformServicesLocal();
        // Recreate the user and repository interface objects
        user = metaConnection.newUser();
        // setupRepos connects with the given user context, so it must run after newUser. Failures
        // inside it are swallowed and leave _omrRepos as it was.
        setupRepos(user);

        // We must re-create our object store in order for it to use the new connection information
        store.dispose();
        store = MdObjectFactory.createObjectStore();

        return true;
    }

    /**
     * Maps a tree id to its full folder path. Entries are never removed, so paths stay cached for
     * the life of the instance.
     */
    private final Map<String, String> pathsByID = new ConcurrentHashMap<String, String>();
    private final StringBuilder pathBuilder = new StringBuilder(1024);
    /**
     * The templates cover exactly what getIdentitiesWithMARoles reads: each group's ACEs, each
     * ACE's Objects, and each action's Name and ActionIdentifier.
     */
    private static final String identityXmlSelect = "<XMLSelect search=\"*[AccessControlEntries/AccessControlEntry/Objects/"
            + "ApplicationAction[@ActionIdentifier=:'MA']]\"/>" + "<Templates><IdentityGroup Name=\"\" PublicType=\"\"><AccessControlEntries/>"
            + "</IdentityGroup><AccessControlEntry Name=\"\"><Objects/></AccessControlEntry><ApplicationAction Name=\"\" ActionIdentifier=\"\"/>"
            + "</Templates>";

    /**
     * Synchronized because every call shares pathBuilder. Only the first parent tree is followed.
     * A root R in folder C under A/B yields "A/B/C/R". A root with no trees yields "/R", which is
     * the only case with a leading slash.
     */
    public synchronized String getFullPathName(Root root) throws MdException {
        List<Tree> parentFolders = root.getTrees();
        pathBuilder.setLength(0);
        if (null != parentFolders && !parentFolders.isEmpty()) {
            Tree parent = parentFolders.get(0);

            getPathInto(pathBuilder, parent);
        }
        pathBuilder.append('/').append(root.getName());
        return pathBuilder.toString();
    }

    /**
     * Precondition: builder holds nothing but the path being built, because each cache entry
     * stores the whole builder contents. For trees A > B > C this caches A as "A", B as "A/B" and
     * C as "A/B/C". A later child D of B reuses "A/B" and caches "A/B/D".
     */
    private void getPathInto(StringBuilder builder, Tree tree) throws MdException {
        if (null == tree) {
            return;
        }

        String path = pathsByID.get(tree.getId());
        if (null == path) {
            Tree parent = tree.getParentTree();
            if (null != parent) {
                getPathInto(builder, parent);
                builder.append('/');
            }
            builder.append(tree.getName());
            pathsByID.put(tree.getId(), builder.toString());
        } else {
            builder.append(path);
        }
    }

    /**
     * Arguments names for FixCICapabilities
     */
    enum Args {
        HELP, USERACTION, METASERVER, METAPORT, USERID, PASSWORD, DOMAIN, LOGFILE, DEBUG, PRINTROLES,
    };

    /**
     * Parses command line variables specific to FixCICapabilities utility
     *
     * @param args The command line arguments
     *
     */
    public void parseArgs(String[] args) {
        GetOpt opts = new GetOpt(getResource("Utilities.FixCICapabilities.description.txt"), false);

        opts.buildOption(Args.HELP).setHelp(getResource("Utilities.help.help.txt"));
        opts.buildOption(Args.USERACTION).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
                .setHelp(getResource("Utilities.help.useraction.fmt.txt", "migration.FixCICapabilities"));
        opts.buildOption(Args.METASERVER).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
                .setHelp(getResource("Utilities.help.metadataserver.txt"));
        opts.buildOption(Args.METAPORT).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
                .setHelp(getResource("Utilities.help.metadataport.fmt.txt", String.valueOf(_metaport)));
        opts.buildOption(Args.USERID).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
                .setHelp(getResource("Utilities.help.metadatauserid.txt"));
        opts.buildOption(Args.PASSWORD).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
                .setHelp(getResource("Utilities.help.metadatapassword.txt"));
        opts.buildOption(Args.DOMAIN).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
                .setHelp(getResource("Utilities.help.metadomain.txt"));
        opts.buildOption(Args.LOGFILE).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
                .setHelp(getResource("Utilities.help.logfile.txt"));
        opts.buildOption(Args.DEBUG).setHelp(getResource("Utilities.help.debug.txt"));
        opts.buildOption(Args.PRINTROLES).setHelp(getResource("Utilities.FixCICapabilities.printroles.txt"));
        opts.parseArgsExitOnFail(args);

        String logFile = null;
        String portError = null;

        while (opts.hasMoreOptions()) {
            GetOpt.EnumArgument arg = (GetOpt.EnumArgument) opts.getNextOption();
            final Args castEnum = (Args) arg.getCastEnumeration();

            switch (castEnum) {
            case HELP:
                opts.printHelp(null);
                _helpOnly = true;
                break;
            case METASERVER:
                _metaserver = arg.getParameter();
                break;
            case METAPORT:
                try {
                    // A non-numeric port becomes -1 so that the check after parsing rejects it
                    // with exit code 2.
                    _metaport = Integer.valueOf(arg.getParameter());
                } catch (NumberFormatException e) {
                    portError = e.getLocalizedMessage();
                    _metaport = -1;
                }
                break;
            case USERID:
                _userid = arg.getParameter();
                break;
            case PASSWORD:
                _password = arg.getParameter();
                break;
            case DOMAIN:
                _domain = arg.getParameter();
                break;
            case DEBUG:
                // Toggles rather than sets, so giving the flag twice turns it off again.
                _debugOMR = !_debugOMR;
                break;
            case PRINTROLES:
                // Same toggle behaviour as DEBUG.
                _printRoles = !_printRoles;
                break;
            case LOGFILE:
                logFile = arg.getParameter();
                break;
            default:
                break;
            }
        }

        // initialize logger
        _logger = new UtilityLog(logFile);
        if (null != portError) {
            logError(portError);
        }

        // With HELP the settings are neither echoed nor validated, and _exitCode stays 0.
        if (_helpOnly) {
            return;
        }

        // display command line options and verify
        StringBuilder builder = new StringBuilder(1024);
        // The password is masked. Every other setting is echoed as given, null values included.
        builder.append(_lineSeparator).append("metaserver: ").append(_metaserver).append(_lineSeparator)
                .append("metaport:   ").append(_metaport).append(_lineSeparator).append("userid:     ").append(_userid)
                .append(_lineSeparator).append("password:   ********").append(_lineSeparator)
                .append("domain:     ").append(_domain).append(_lineSeparator).append("logfile:    ")
                .append(null == logFile ? "STDOUT" : logFile);
        if (_printRoles) {
            builder.append(_lineSeparator).append("printroles: ").append(_printRoles);
        }
        logMessage(builder.toString());
        // Each failing check overwrites the exit code, so the last failure wins. A missing
        // metaserver and a missing userid together give 3.
        if (null == _metaserver || 0 == _metaserver.length()) {
            logError("metaserver must be specified.");
            _exitCode = 1;
        }
        if (_metaport <= 0) {
            logError("metaport must be >0.");
            _exitCode = 2;
        }
        if (_userid == null) {
            logError("userid must be specified.");
            _exitCode = 3;
        }
    }

    private synchronized void logMessage(String message) {
        _logger.logMessage(message);
    }

    private synchronized void logError(String message) {
        _logger.logError(message);
    }

    /**
     * Gets a resource string from the UtilResources properties file
     *
     * @param key identifies which programmer defined String should be returned
     *
     * @return localized string
     */
    public String getResource(String key) {
        return _helper.getResource(key);
    }

    /**
     * Gets a parameterized string from the UtilResources properties file
     *
     * @param key identifies which programmer defined String should be returned
     * @param args parameters to be substitued in the language specific String
     *
     * @return a localized, parameterized string
     */
    public String getResource(String key, Object... args) {
        return _helper.getResource(key, args);
    }

    /**
     * Logs an exception to the logging mechanism
     *
     * @param message descriptive text
     * @param e the exception to print
     */
    private synchronized void logException(String message, Exception e) {
        if (null != message) {
            logError(message);
        }

        // Problem reports log each of their messages and return without a stack trace.
        if (e instanceof UserException) {
            UserException ex = (UserException) e;
            ErrorCode ec = ex.getErrorCode();

            if (ec != null && ec.getKey().equals("problemReport")) {
                // Handle problem report case
                ProblemReport report = ex.getProblemReport();
                List problems = ErrorCodeHelper.getErrorMessage(report);
                Iterator i = problems.iterator();
                while (i.hasNext()) {
                    logError((String) i.next());
                }
                return;
            }

            logError(ErrorCodeHelper.getErrorMessage(ex));
        } else if (e instanceof ApplicationException) {
            Throwable cause = ((ApplicationException) e).getCause();
            // A cause whose message contains "wrap[", in any letter case, is logged as an ordinary
            // message, also without a stack trace.
            if (null != cause && null != cause.getMessage()
                    && cause.getMessage().toLowerCase().indexOf("wrap[") > -1) {
                // Wrapped messages are logged as they are
                logMessage(cause.getMessage());
                return;
            }
        }

        // We don't just print the trace to stderr because we want it to go through
        // the logging mechanism.
        logError("Exception: " + e.getMessage());
        // The stack trace is captured as text so that it goes through the same logger.
        Writer destination = new StringWriter();
        PrintWriter wrapper = new PrintWriter(destination);
        e.printStackTrace(wrapper);
        logError(destination.toString());
    }

    /**
     * Sets up a connection to the OMR repository.
     *
     * @param userContext the context of the current user performing this migration
     */
    protected void setupRepos(UserContextInterface userContext) {
        // Any failure is swallowed and leaves _omrRepos at its previous value. It is assigned only
        // once the init data has been found and parsed.
        try {
            MetadataServerInterface omiServer = getMetadataServer(userContext);
            List foundationServices = omiServer.search(new ServiceFilter("Remote Services"));
            String xml = null;

            // An empty search result throws here and ends in the catch below.
            Metadata service = (Metadata) foundationServices.get(0);
            SoftwareComponent sc = (SoftwareComponent) service.getRepositoryEntity();
            List<Tree> trees = sc.getSoftwareTrees();

            // only the first "Core" tree and its first "Information Service" are examined
            loop: for (Tree tree : trees) {
                if (tree.getName().equals("Core")) {
                    List<DeployedComponent> services = tree.getMembers();
                    for (DeployedComponent comp : services) {
                        if (comp.getName().equals("Information Service")) {
                            List<Property> properties = comp.getProperties();
                            for (Property prop : properties) {
                                if (prop.getName().equals("Foundation Service Initialization Data")) {
                                    TextStore text = (TextStore) prop.getStoredConfiguration();

                                    xml = text.getStoredText();
                                    break;
                                }
                            }
                            // Stops after the first Information Service even when it has no init
                            // data property.
                            break loop;
                        }
                    }
                    // Stops after the first Core tree even when it holds no Information Service.
                    break;
                }
            }

            if (xml != null) {
                InformationServiceInitObject isio = InformationServiceInitializer.parse(XMLUtil
                        .convertStringToDocument(xml));
                RepositoryDef rdef = isio.getReposDef("WebDAV");
                rdef = isio.getReposDef("Foundation");
                _omrRepos = CorePlatformServices.getInformationService().connect(userContext, rdef);
            }
        } catch (Exception e) {
            // failures leave the OMR repository unset
        }
    }

    /**
     * Return the first MetadataServer
     *
     * @param user the current user context
     *
     * @return metadata server instance, or null if none could be found.
     */
    public MetadataServerInterface getMetadataServer(UserContextInterface user) throws ApplicationException,
            RemoteException {
        // Both the not-found exception and any failure of getServers end in the catch, so callers
        // get null rather than an exception.
        try {
            List servers = user.getServers();
            Iterator i = servers.iterator();
            while (i.hasNext()) {
                ServerInterface server = (ServerInterface) i.next();
                if (server instanceof MetadataServerInterface) {
                    MetadataServerInterface mdServer = (MetadataServerInterface) server;

                    return mdServer;
                }
            }

            throw new ApplicationException("No Metadata Server Found");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Finds objects by Name. The template requests the software trees, members, properties and
     * stored text that setupRepos walks.
     */
    private class ServiceFilter extends Filter implements FilterInterface {

        private static final long serialVersionUID = 1L;

        private static final int BUFFER_INIT = 128;

        private String _serviceName;

        /**
         * The public constructor.
         *
         * @param serviceName the name of the service to look for.
         */
        public ServiceFilter(String serviceName) {
            super();

            _serviceName = serviceName;
        }

        /**
         * Return the OMR template filter.
         *
         * @return the value of the filter.
         */
        public String getOMRTemplate() {
            StringBuffer gtemplate = new StringBuffer(BUFFER_INIT);

            gtemplate.append("<TEMPLATES>");
            gtemplate.append("<SoftwareComponent>");
            gtemplate.append("<SoftwareTrees/>");
            gtemplate.append("</SoftwareComponent>");
            gtemplate.append("<Tree>");
            gtemplate.append("<Members/>");
            gtemplate.append("</Tree>");
            gtemplate.append("<ServiceComponent>");
            gtemplate.append("<Properties/>");
            gtemplate.append("</ServiceComponent>");
            gtemplate.append("<Property>");
            gtemplate.append("<StoredConfiguration/>");
            gtemplate.append("</Property>");
            gtemplate.append("<TextStore StoredText=\"\"/>");
            gtemplate.append("</TEMPLATES>");

            return gtemplate.toString();
        }

        public String getOMRType() {
            return "SoftwareComponent";
        }

        public String getType() {
            return null;
        }

        /**
         * Get the OMR XML filter.
         *
         * @return the XMLSelect which identifies the filter.
         */
        @Override
        public String getXMLSelectString() {
            // baseSelect only decides whether a select is written; its text is not added. With a
            // service name the result matches objects whose Name equals the normalized name. With
            // no name and a non-empty baseSelect it matches every object. With neither it is an
            // empty string.
            String baseSelect = component2Select(_component);
            StringBuffer buffer = new StringBuffer(BUFFER_INIT);
            String _id = _serviceName;

            if (_id != null || baseSelect.length() > 0) {
                // search for something
                buffer.append("<XMLSelect Search=\"*");

                if (_id != null) {
                    buffer.append("[@Name='");
                    buffer.append(XMLUtil.normalize(_id));
                    buffer.append('\'');
                    buffer.append(']');
                }

                buffer.append(" \"/>\n");
            }

            return buffer.toString();
        }
    }

    /**
     * Counters for a processing run. The int counters change only through synchronized methods;
     * the others are atomic.
     */
    private class ProcessingStatistics {
        private int totalProcessed = 0;
        private int totalNoDAV = 0;
        private int totalCorrupt = 0;
        private int totalWrongVersion = 0;

        private final AtomicInteger numberSelectionCampaigns = new AtomicInteger(0);
        private final AtomicInteger numberSelectionDiagrams = new AtomicInteger(0);
        private final AtomicInteger numberDecisionCampaigns = new AtomicInteger(0);
        private final AtomicInteger numberDecisionDiagrams = new AtomicInteger(0);

        int prevLength = 0;
        private long lastTimeOutput = 0;
        private long startTime = System.currentTimeMillis();

        public synchronized void incrTotalProcessed() {
            ++totalProcessed;
        }

        public synchronized void incrNoDAV() {
            ++totalNoDAV;
        }

        public synchronized void incrTotalCorrupt() {
            ++totalCorrupt;
        }

        public synchronized void incrWrongVersion() {
            ++totalWrongVersion;
        }

        /**
         * @return the totalProcessed
         */
        public synchronized int getTotalProcessed() {
            return totalProcessed;
        }

        /**
         * @return the totalNoDAV
         */
        public int getTotalNoDAV() {
            return totalNoDAV;
        }

        /**
         * @return the totalCorrupt
         */
        public int getTotalCorrupt() {
            return totalCorrupt;
        }

        /**
         * @return the totalWrongVersion
         */
        public int getTotalWrongVersion() {
            return totalWrongVersion;
        }

        /**
         * Clearing the timestamp lets the next displayStatusUpdate print at once.
         */
        public void resetTimeOutput() {
            lastTimeOutput = 0;
        }

        public int getNumberSelectionCampaigns() {
            return numberSelectionCampaigns.get();
        }

        public int getNumberSelectionDiagrams() {
            return numberSelectionDiagrams.get();
        }

        public int getTotalNumberMigratedSelectionCampaigns() {
            return getNumberSelectionCampaigns() + getNumberSelectionDiagrams();
        }

        public int getNumberDecisionCampaigns() {
            return numberDecisionCampaigns.get();
        }

        public int getNumberDecisionDiagrams() {
            return numberDecisionDiagrams.get();
        }

        public int getTotalNumberMigratedDecisionCampaigns() {
            return getNumberDecisionCampaigns() + getNumberDecisionDiagrams();
        }

        public void addSelectionCampaign() {
            numberSelectionCampaigns.incrementAndGet();
        }

        public void addSelectionDiagram() {
            numberSelectionDiagrams.incrementAndGet();
        }

        public void addDecisionCampaign() {
            numberDecisionCampaigns.incrementAndGet();
        }

        public void addDecisionDiagram() {
            numberDecisionDiagrams.incrementAndGet();
        }

        public void writeMemString(StringBuilder target) {
            Runtime runtime = Runtime.getRuntime();
            // Figures are in whole MiB, rounded down: 536870912 free bytes prints 512M. The second
            // figure is totalMemory, the heap currently allocated.
            long free = runtime.freeMemory() / (1024 * 1024);
            long max = runtime.totalMemory() / (1024 * 1024);
            target.append(free).append("M/").append(max).append("M");
        }

        StringBuilder outputBuffer = new StringBuilder(80);

        /**
         * Ignores any call made within one second of the last printed update. The line ends in a
         * carriage return so that each update overwrites the previous one on the console.
         */
        public synchronized void displayStatusUpdate(String message, boolean calculateAverage) {
            long curTime = System.currentTimeMillis();

            if (curTime - lastTimeOutput < 1000) {
                return;
            }
            lastTimeOutput = curTime;

            outputBuffer.setLength(0);
            if (null != message) {
                outputBuffer.append(message).append(' ');
            }
            writeMemString(outputBuffer);
            if (calculateAverage) {
                // The rate uses whole elapsed seconds and is 0 during the first second, which
                // avoids a divide by zero. For example, 2500 items after 2.9 s gives 2500 / 2 =
                // 1250.
                long perSecondRate =
                        curTime - startTime < 1000 ? 0 : getTotalProcessed() / ((curTime - startTime) / 1000);
                outputBuffer.append(" AVG=").append(perSecondRate).append(" per second");
                // Pads with spaces when the line is shorter than the last one so that no old
                // characters remain. A 35-character line after a 40-character one gets 5 spaces.
                // Padding applies only when the average is shown.
                if (outputBuffer.length() < prevLength) {
                    int difference = prevLength - outputBuffer.length();
                    prevLength = outputBuffer.length();
                    for (int i = 0; i < difference; ++i) {
                        outputBuffer.append(' ');
                    }
                } else {
                    prevLength = outputBuffer.length();
                }
            }
            outputBuffer.append('\r');
            System.out.print(outputBuffer);
            System.out.flush();
        }
    }

    /**
     * Holds the name and FQID, read once when the object is constructed.
     */
    class RepoData {
        private final String _name;
        private final String _fqid;

        RepoData(CMetadata repo) {
            _name = repo.getName();
            _fqid = repo.getFQID();
        }

        /**
         * @return the name
         */
        public String getName() {
            return _name;
        }

        /**
         * @return the FQID
         */
        public String getFQID() {
            return _fqid;
        }
    }

    /**
     * Utility method to simplify null checking. If the specified list is null, this simply returns an empty ArrayList.
     * Otherwise the specified list is unmodified and returned as the result.
     *
     * @param <T> Type of object stored in the list.
     * @param list List to be checked for null.
     *
     * @return If list is non-null, returns list. If list is null, returns new ArrayList of size zero.
     */
    public static <T> List<T> nonNullList(List<T> list) {
        // The list passed in is returned itself, so changes to the result reach the caller's list.
        if (null == list) {
            return new ArrayList<T>(0);
        }
        return list;
    }

    /**
     * Scans each character in the specified object to determine if the string is nothing but spaces. Returns false
     * only if o is a string containing a non-space character; otherwise, returns true.
     *
     * @param o Object to inspect.
     *
     * @return True if o is either null, not a string, an empty string or a string consisting of only space characters.
     * Returns false otherwise.
     */
    public static boolean isStringAllBlank(Object o) {
        if (o instanceof String) {
            String s = (String) o;
            // Walks by code point. Character.isSpaceChar accepts only Unicode space separators, so
            // a tab or newline counts as non-blank.
            for (int i = 0, codePoint; i < s.length(); i += Character.charCount(codePoint)) {
                codePoint = s.codePointAt(i);
                if (!Character.isSpaceChar(codePoint)) {
                    return false;
                }
            }
        }

        // If o is null, result will be true.
        // If o is not a string, scan for blanks will not be performed so result will be true.
        // If o is an empty string, loop wil be skipped so result will be true.
        // If o is a string and scan found non-blank, then result is false.
        // If o is a string and scan found only blanks, then result is true.
        return true;
    }

    /**
     * Calulate the minimum number of bytes required to store a specified string. If the string is blank, zero will be
     * returned (including for an empty sring). Otherwise each character in the string is considered for the minimum
     * number of bytes required to represent that character, with the results for each character being summed to
     * calculate the actual number of bytes required to store the provided string.
     *
     * @param s String to scan.
     *
     * @return Minimum size in bytes required to store the string in a UCS2 character set, or zero if the
     * <code>String</code> is null, empty, or blank.
     */
    public static int numBytesRequired(String s) {
        // A blank string returns 0 whatever its length, so three spaces give 0, not 3.
        if (isStringAllBlank(s)) {
            return 0;
        }

        int cBytesUsed = 0;
        // Counts per code point, so a surrogate pair counts as one character. "Ab€" gives 1 + 1 +
        // 2 = 4.
        for (int i = 0, codePoint; i < s.length(); i += Character.charCount(codePoint)) {
            codePoint = s.codePointAt(i);
            cBytesUsed += bytesUsedCP(codePoint);
        }
        return cBytesUsed;
    }

    /**
     * Gets the minimum number of bytes require to represent single Unicode code point in a UCS2 character set.
     *
     * @param codePoint Character identifying a specific Unicode code point.
     *
     * @return 1, 2, or 3 depending on number of bytes required to embed the specified Unicode code point.
     */
    public static int bytesUsedCP(int codePoint) {
        // Up to 255 takes 1 byte, 256 to 0xFFFF takes 2, and anything above takes 3.
        if (codePoint > '\uFFFF') {
            return 3;
        }
        if (codePoint > 255) {
            return 2;
        }
        return 1;
    }

    /**
     * Compares two objects for equality.
     *
     * @param o1 First object to compare.
     * @param o2 Second object to compare.
     *
     * @return True if objects are equal; false otherwise.
     */
    private static <T> boolean areEqual(Object o1, Object o2) {
        // Two nulls are equal. A null and a non-null never are.
        if (null == o1 || null == o2) {
            return null == o1 && null == o2;
        }
        return o1.equals(o2);
    }

    /**
     * Lists for new keys come from initialValue, each a new empty ArrayList. An identity appears
     * in the result only once one of its actions is kept.
     */
    private static class IdentityMap extends AutoInitMap<String, List<String>> {
        private static final long serialVersionUID = 1L;

        @Override
        public List<String> initialValue() {
            return new ArrayList<String>();
        }
    }

    /**
     * Changes metadata as it scans. In each ACE the first MA action stays, every later MA action
     * is removed, and the ACE is saved. An ACE holding MA1, X, MA2, MA3 keeps MA1 and X, and loses
     * MA2 and MA3, which are logged as actions #2 and #3. The returned map lists only kept
     * actions, keyed by display name plus object id.
     */
    private Map<String, List<String>> getIdentitiesWithMARoles(IOMI iomi, MdObjectStore store, String repositoryId)
            throws Exception {
        Map<String, List<String>> rv = new IdentityMap();
        List<CMetadata> targetObjects =
                nonNullList(MetadataUtil.getMetadataObjectsSubset(connection, store, repositoryId, "IdentityGroup",
                        404, identityXmlSelect, false));

        for (CMetadata cm : targetObjects) {
            if (!(cm instanceof IdentityGroup)) {
                continue;
            }

            IdentityGroup ig = (IdentityGroup) cm;
            // Display name "Sales" with name "S1" gives "Sales [S1]". A blank display name gives
            // just the name.
            String displayName =
                    isStringAllBlank(ig.getDisplayName()) ? ig.getName() : ig.getDisplayName() + " [" + ig.getName()
                            + "]";
            String identityName = displayName + " (" + cm.getId() + ")";
            AssociationList accessControlEntries = ig.getAccessControlEntries();
            if (null == accessControlEntries) {
                continue;
            }
            List<CapabilityInformation> roleIdentifiers = new ArrayList<CapabilityInformation>();
            Iterator<Object> aceIter = accessControlEntries.iterator();
            while (aceIter.hasNext()) {
                // Reset for each ACE so that only ACEs which lost an action are written back.
                boolean changed = false;
                Object aceObj = aceIter.next();
                if (!(aceObj instanceof AccessControlEntry)) {
                    continue;
                }
                AccessControlEntry ace = (AccessControlEntry) aceObj;
                AssociationList objects = ace.getObjects();
                if (null == objects) {
                    continue;
                }
                int num = 0;
                Iterator<Object> appActionIter = objects.iterator();
                while (appActionIter.hasNext()) {
                    Object aaObject = appActionIter.next();
                    if (!(aaObject instanceof ApplicationAction)) {
                        continue;
                    }
                    ApplicationAction applicationAction = (ApplicationAction) aaObject;
                    // Actions with a blank identifier, or one not starting with MA, are skipped
                    // before counting. They are never removed and do not shift the numbering.
                    if (isStringAllBlank(applicationAction.getActionIdentifier())
                            || !applicationAction.getActionIdentifier().startsWith("MA")) {
                        continue;
                    }

                    if (applicationAction.getActionIdentifier().startsWith("MA")) {
                        CapabilityInformation ci =
                                new CapabilityInformation(applicationAction.getActionIdentifier(),
                                        applicationAction.getName());
                        // Every MA action found is recorded here, including those removed below.
                        roleIdentifiers.add(ci);
                        StringBuilder actionState = new StringBuilder(512);
                        actionState.append(applicationAction.getName()).append(" (")
                                .append(applicationAction.getActionIdentifier()).append(')');
                        if (++num > 1) {
                            logMessage("\tFixing: ACE " + ace.getName() + " (" + ace.getId() + ")"
                                    + " because it contains more than one Capability.  Action #" + num + " is "
                                    + actionState.toString());
                            logMessage("\tYou must now manually assign this Capability in SAS Management Console"
                                    + " to fix the AccessControlEntries.");

                            changed = true;
                            // Removal only changes the in-memory association list.
                            // updateMetadataAll below writes it back.
                            appActionIter.remove();
                        } else {
                            // only the first capability of an ACE is kept
                            rv.get(identityName).add(actionState.toString());
                        }
                    }
                }
                if (changed) {
                    ace.updateMetadataAll();
                }
            }

            // A role is recorded even when none of its ACEs held an MA action, and the list grows
            // across all repositories.
            _roleInformation.add(new RoleInformation(ig.getName(), ig.getDisplayName(), roleIdentifiers));
        }
        return rv;
    }

    /**
     * Three spaces per level: indent(2) is six spaces. A zero or negative level gives an empty
     * string.
     */
    private static String indent(int level) {
        StringBuilder sb = new StringBuilder(32);
        while (level-- > 0) {
            sb.append("   ");
        }
        return sb.toString();
    }

    private static class CapabilityInformation implements Comparable<CapabilityInformation> {
        private final String name;
        private final String displayName;

        CapabilityInformation(String name, String displayName) {
            this.name = name;
            this.displayName = displayName;
        }

        /**
         * @return the name
         */
        public String getName() {
            // Null fields read as empty strings, but compareTo uses the raw fields.
            return null == name ? "" : name;
        }

        /**
         * @return the displayName
         */
        public String getDisplayName() {
            return null == displayName ? "" : displayName;
        }

        @Override
        public int compareTo(CapabilityInformation o) {
            // A null argument sorts after this object. Ties on name fall back to display name.
            if (o == null) {
                return -1;
            }

            int rv = BaseDO.compareStrings(name, o.name);
            if (0 == rv) {
                rv = BaseDO.compareStrings(displayName, o.displayName);
            }
            return rv;
        }
    }

    private static class RoleInformation implements Comparable<RoleInformation> {
        private final String name;
        private final String displayName;
        private final List<CapabilityInformation> capabilities;

        RoleInformation(String name, String displayName, List<CapabilityInformation> capabilities) {
            this.name = name;
            this.displayName = displayName;
            // Sorts the caller's list in place, so the list passed in is reordered. A null list
            // becomes a new empty list.
            this.capabilities = nonNullList(capabilities);
            Collections.sort(this.capabilities);
        }

        /**
         * @return the name
         */
        public String getName() {
            return null == name ? "" : name;
        }

        /**
         * @return the displayName
         */
        public String getDisplayName() {
            return null == displayName ? "" : displayName;
        }

        /**
         * @return the capabilities
         */
        public List<CapabilityInformation> getCapabilities() {
            return capabilities;
        }

        @Override
        public int compareTo(RoleInformation o) {
            if (o == null) {
                return -1;
            }
            int rv = BaseDO.compareStrings(name, o.name);

            if (0 == rv) {
                rv = BaseDO.compareStrings(displayName, o.displayName);
                if (0 == rv) {
                    // Fewer capabilities sort first: 2 against 5 gives -3.
                    rv = capabilities.size() - o.getCapabilities().size();
                    if (0 == rv) {
                        Iterator<CapabilityInformation> iter1 = capabilities.iterator();
                        Iterator<CapabilityInformation> iter2 = o.getCapabilities().iterator();
                        while (0 == rv && iter1.hasNext()) {
                            CapabilityInformation capability1 = iter1.next();
                            CapabilityInformation capability2 = iter2.next();
                            // A pair with a null element counts as equal, and comparison moves on
                            // to the next pair. Both lists have the same size here, so iter2
                            // cannot run out first.
                            if (capability1 == null || capability2 == null) {
                                rv = 0;
                                continue;
                            }
                            rv = capability1.compareTo(capability2);
                        }
                    }
                }
            }
            return rv;
        }
    }
}
