package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.custdata.client.MetadataGenerateDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.SeedDO;
import com.ralnoro.analytics.crm.export.client.SeedLineVariableDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ClusterNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ReportNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseNodeResultsDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseResultsDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.analytics.crm.util.AutoInitMap;
import com.ralnoro.analytics.crm.util.CIMAPOTemplateInterface;
import com.ralnoro.analytics.crm.util.CIMAPOTemplateMethod;
import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.analytics.crm.util.LoopFinder;
import com.ralnoro.analytics.crm.util.ThreadLocalUserContextProvider;
import com.ralnoro.analytics.crm.util.UtilityExecutor;
import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.bctx.BusinessContextConciseVO;
import com.ralnoro.ci.services.common.bctx.BusinessContextService;
import com.ralnoro.ci.services.common.bctx.BusinessContextServiceImpl;
import com.ralnoro.ci.services.common.persistence.PersisterFactory;
import com.ralnoro.ci.services.common.persistence.entity.BusinessContextRecord;
import com.ralnoro.ci.services.common.persistence.persisters.BusinessContextPersister;
import com.ralnoro.ci.services.common.persistence.search.OmrSearch;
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
import com.ralnoro.metadata.PrimaryType;
import com.ralnoro.metadata.Root;
import com.ralnoro.metadata.Tree;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.InformationServiceInitObject;
import com.ralnoro.services.information.InformationServiceInitializer;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.OMRGroup;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.services.util.XMLUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

/*
 Standalone utility that reports invalid or suspect Marketing Automation
 content stored in the metadata server and in WebDAV.  A valid SAS user
 name and password is required.
 */
public class ContentCheck implements MAUtility {
	
	// command line arguments
	private String _metaserver = null;
	private String _userid = null;
	private String _password = null;
	private String _type = null;
	private String _dotfile = null;
	private String _rolefile = null;
	private String _domain = "DefaultAuth";
	/**
	 * Default metadata server port; parseArgs rejects values below 1.
	 */
	private Integer _metaport = 8561;
	/**
	 * These flags are toggled by their options; DAV checking starts on.
	 */
	private boolean _debugOMR = false;
	private boolean _dumpid = false;
	private boolean _davcheck = true;
	private boolean _forceUnknownBC = false;
	private LoopFinder _loopFinder = null;
	private int _numthreads = 4;

	/**
	 * -1 means business contexts are out of scope for this run. 0 or more means they are checked
	 * and counted, which enables the information map check.
	 */
	private final AtomicInteger _numBusinessContexts = new AtomicInteger(-1);

	/**
	 * False when a type filter leaves out seed lists; see parseArgs.
	 */
	private boolean _checkingSeedLists = true;
	/**
	 * Flow id to the ids of the flows it links to, filled by diagram and campaign visitors when a
	 * dot file is requested. Guarded by its own lock.
	 */
	private Map<String, List<String>> _linkDirection = new HashMap<String, List<String>>();
	/**
	 * Flow id to the path of the object holding it. Guarded by its own lock.
	 */
	private Map<String, String> _linkNameMapping = new HashMap<String, String>();
	/**
	 * Information map URLs used by business contexts, normalised by sanitizeInformationMapURL.
	 */
	private Set<String> _informationMapURLs = Collections.synchronizedSet(new HashSet<String>());
	private List<RoleInformation> _roleInformation = new ArrayList<RoleInformation>();

	// References to the FoundationServices Repositories
	protected RepositoryInterface _davRepos = null;
	protected RepositoryInterface _omrRepos = null;

	// logger
	private UtilityLog _logger = null;

	// executor service to run all the threads
	private UtilityExecutor utilityExecutor = null;

	// OMI connection
	private IOMI connection = null;

	private final String _lineSeparator = System.getProperty("line.separator");

	// This is the resource bundle for obtaining the usage
	protected static final ResourceHelper _helper = new ResourceHelper("com.ralnoro.analytics.crm.util.client.UtilResources");

	/*
	 * These are the internal variables used
	 */

	private final File tempFile;

	/**
	 * Public types handled without the MA content interface: business context records are checked
	 * as groups, and broadcasts are only listed as skipped.
	 */
	private static final String CI_BCRECORD = "CIBusinessContextRecord";
	private static final String CI_BROADCAST = "CIBroadcast";

	private Connection c = null;

	// The MdObjectStore
	private MdObjectStore store = null; 

	// Remote Services UserContext
	private UserContextInterface user = null;

	/**
	 * Created in execute before any worker task runs.
	 */
	private ProcessingStatistics stats = null;

	// a Map of Business Context names to the types of
	// object and a List of names of each object by type
	private BCIDToTypeMap objectsInBCName = new BCIDToTypeMap();

	// a map of the path in OMR to the business context name (if it exists)
	private Map<String, String> pathBCNameMap = new TreeMap<String, String>();

	// A map of public types to visitor factories.  To avoid redundant entries,
	// all key values MUST be uppercase
	private Map<String, VisitorFactory> visitorFactories = new HashMap<String, VisitorFactory>();

	// a Map of response codes used by a response to their
	// defining objects
	private final Map<String, String> responseCodeMap = new TreeMap<String, String>();

	// a Map of the seed lists by their identifiers
	private final Map<String, SeedListDO> seedLists = new ConcurrentHashMap<String, SeedListDO>();

	// visitor factory used for public types without a specific factory
	private final VisitorFactory defaultVisitorFactory = new DefaultVisitorFactory();

	// The list of problems that get spooled to a temporary file
	private final IssueOutputQueue foundIssues;

	// public types excluded from the metadata search
	private static final String NOT_EQUALS_PUBLIC_TYPE =
			"@PublicType ne 'CICellNode'"
            + " and @PublicType ne 'CICommunicationNode'"
			+ " and @PublicType ne 'CISurrogateKey'"
			+ " and @PublicType ne 'CIEnvironmentData'"
            + " and @PublicType ne 'CIDocument'";

	/**
	 * The spool file must exist before the issue queue that writes to it; it is deleted when the
	 * JVM exits.
	 */
	ContentCheck() throws IOException {
		tempFile = File.createTempFile("SAS", "ContentCheck");
		tempFile.deleteOnExit();
		foundIssues = new IssueOutputQueueImpl(tempFile);
	}

	static {
		// Runs once per class load, before any worker task loads a business context record.
		PersisterFactory.register(BusinessContextRecord.class, BusinessContextPersister.class);
		ThreadLocalUserContextProvider.initCIServices();
	}

	// main
	@Override
	public int execute(final String[] args) {

		parseArgs(args);
		initFactories();

		// Watch the execution performance:
		StopWatch sw = new StopWatch();
		sw.start();

		try {
			utilityExecutor = new UtilityExecutor(
				this._numthreads,
				this._numthreads,
				0L,
				TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>());

			// Get the Connection instance setup
			c = new Connection(this._metaserver, this._metaport.toString(), this._userid, this._password, this._domain, this._debugOMR);
			// Setup order matters: first the OMI connection, then local platform services, then a
			// user of those services, then the repositories for that user, then the object store
			// used by the searches.
			connection = c.makeOMRConnection();
			// setup the local platform services
			c.setupPlatformServicesLocal();

			// acquire the user reference
			user = c.newUser();

			// Get the repositories
			setupRepos(user);

			// create a new MDObjectStore
			store = MdObjectFactory.createObjectStore();

			// Get the repositories
			List<CMetadata> repoObjects = MetadataUtil.getRepositories();

			// a List of the repositories
			List<RepoData> repositories;

			// Get the foundation repository
			MetadataUtil.getFoundationRepository();

			StringBuilder xmlSelect = new StringBuilder(1024);
			repositories = new ArrayList<RepoData>(repoObjects.size());
			for(CMetadata metaRepo : repoObjects) {
				repositories.add(new RepoData(metaRepo));
			}

			Map<String, List<String>> identities = new HashMap<String, List<String>>();

			// process each repository in turn
			stats = new ProcessingStatistics();

			for (RepoData repo : repositories) {
				logMessage("Checking the " + repo.getName() + " repository...");

				logMessage("Searching for IdentityGroups...");
				List<CMetadata> targetObjects;
				// Identities are merged across repositories; an identity found in several
				// repositories keeps the list from the last one.
				identities.putAll(getIdentitiesWithMARoles(connection, store, repo.getFQID()));

				// xmlSelect is reused for each repository and must be cleared first.
				xmlSelect.setLength(0);

				// select the CI objects of the requested public types
				if (null != _type) {
					xmlSelect.append("<xmlselect search=\"*[@PublicType='")
						.append(_type).append("'");
				} else {
					// Without a type filter every CI public type is selected, less the internal
					// types excluded below.
					xmlSelect.append("<xmlselect search=\"*[@PublicType=:'CI'");
				}

				xmlSelect.append(" and ").append(NOT_EQUALS_PUBLIC_TYPE).append("]\"/>");
				xmlSelect.append("<templates><root name=\"\" publictype=\"\"><parenttree><tree/></parenttree></root></templates>");
				targetObjects = MetadataUtil.getMetadataObjectsSubset(connection, store, repo.getFQID(), "Root", 404, xmlSelect.toString(), false);

				// if there were none, then get the next repository
				if ((null == targetObjects) || (targetObjects.isEmpty())) {
					logMessage("  No matching CI Objects in this repository.");
					continue;
				}

				// The comparator puts business contexts first, then seed lists, diagrams and
				// campaigns, then all other types by name. Types run one after another and every
				// chunk is awaited. So all business context visitors have filled
				// _informationMapURLs before metadata generation definitions are checked.
				// Likewise, all seed lists are in seedLists before communications in diagrams and
				// campaigns are compared against them. A different order makes both checks report
				// issues that do not exist.
				Map<String, List<String>> objByType = new TreeMap<String, List<String>>(new TypeComparator());

				long countProcessed = 0;

				// this method runs on a single thread,
				// so we do not require a synchronized operation
				logMessage("Sorting objects by business context...");

				// group the object ids by public type and record the
				// campaign-like objects by business context name
				for (CMetadata metaObject : targetObjects) {
					// Null entries are skipped and not counted.
					if (null == metaObject) {
						continue;
					}
					countProcessed++;
					// Output is limited to one line a second, so calling this for every object is
					// cheap.
					stats.displayStatusUpdate(countProcessed + "/" + targetObjects.size(), false);

					String publicType = null;
					if (metaObject instanceof PrimaryType) {
						PrimaryType pt = (PrimaryType) metaObject;
						publicType = pt.getPublicType();

						// skip the internal types unless they were explicitly requested
						if (
							(
							  (null == _type)
							  ||
							  (!_type.equals(publicType))
							)
							&&
							(
							  ("CICellNode".equals(publicType))
							  ||
							  ("CICommunicationNode".equals(publicType))
							  ||
							  ("CISurrogateKey".equals(publicType))
							  ||
							  ("CIEnvironmentData".equals(publicType))
							  ||
							  ("CIDocument".equals(publicType))
							  ||
							  ("CICalculatedItem".equals(publicType))
							  ||
							  ("CIFolder".equals(publicType))
							)
						) {
							// After parseArgs, _type holds the joined select fragment. When
							// several types were requested, the equality test above never matches,
							// so these internal types are skipped even if named. A single
							// requested type is let through.
							continue;
						}
					}

					// determine the full path name of the object
					String pathName = getFullPathName((Root)metaObject);

					// An object without a public type is logged and kept out of objByType, so its
					// content is never checked and it matches none of the counted types below.
					if (null == publicType) {
						logError("Problem while processing " + pathName + ": Unable to determine public type.");
						publicType = "";
					} else {
						List<String> list = objByType.get(publicType);
						if (null == list) {
							list = new ArrayList<String>();
							objByType.put(publicType, list);
						}
						list.add(metaObject.getId());
					}

					// campaigns, diagrams, treatments and campaign groups are
					// counted per business context
					if (
						("CICampaign".equalsIgnoreCase(publicType))
						|| ("CICampaign_Selection".equalsIgnoreCase(publicType))
						|| ("CICampaign_Decision".equalsIgnoreCase(publicType))
						|| ("CIDiagram".equalsIgnoreCase(publicType))
						|| ("CITreatment".equalsIgnoreCase(publicType))
						|| ("CICampaignGroup".equalsIgnoreCase(publicType))
					) {
						// now add the path to the list of Objects in the current business context
						String bcName = getBCNameForPath(pathName);
						// These maps create a missing entry on get, so no null checks are needed.
						Map<String, List<String>> nameToList = objectsInBCName.get(bcName);
						List<String> list = nameToList.get(publicType);
						list.add(pathName);
					}
				}

				// allow the garbage collection
				targetObjects = null;
				// Without DAV checking or a loop finder, only the counts per business context are
				// reported and no content is read. A dot file always turns DAV checking on in
				// parseArgs.
				if (!_davcheck && null == _loopFinder) continue;

				// now process all the objects by type (outer loop)
				for (Map.Entry<String, List<String>> entry : objByType.entrySet()) {
					final String publicType = entry.getKey();
					List<String> metadataIDs = entry.getValue();
					final int total = metadataIDs.size();

					logMessage("  Processing " + total + " " + publicType + " objects");
					// The throttle is reset so the first progress line for this type prints at
					// once.
					stats.resetTimeOutput();

					// start multithreaded pipeline to process this data
					AtomicLong processedItems = new AtomicLong(0);
					// Ids are handed out in chunks of 500, and each chunk is split into tasks of 5
					// ids. For 1203 ids the chunks hold 500, 500 and 203 ids, giving 100, 100 and
					// 41 tasks; the last task holds 3 ids. Awaiting each chunk before queueing the
					// next keeps at most 100 tasks queued.
					int outerStep = 500;
					int innerStep = 5;

					// chunk the list of these by outerStep and wait for each chunk
					// to be finished before starting the next one
					for (int i = 0; i < total; i += outerStep) {
						int highValue = (i + outerStep) >= total ? total : i + outerStep;
						// These subList views share the list stored in objByType, which must not
						// be modified while this chunk's tasks run.
						final List<String> subValues = metadataIDs.subList(i, highValue);

						// hand the chunk to the executor in pieces of innerStep ids
						for (int j = 0; j < subValues.size(); j += innerStep) {
							int innerHigh = (j + innerStep) >= subValues.size() ? subValues.size() : j + innerStep;
							final List<String> eventValues = subValues.subList(j, innerHigh);

							ProcessMetadataIDs event = new ProcessMetadataIDs(eventValues, repo, publicType, processedItems, total, CorePlatformServices.getUserService());
							utilityExecutor.execute(event);
						}

						// while the utilityExecutor is busy waiting for all the items to finish, produce status update messages
						while(!utilityExecutor.isDone()) {
							// update the status information at this time:
							stats.displayStatusUpdate(Long.toString(processedItems.get()) + "/" + Long.toString(total), false);
							// The main thread only reports progress here, every 100 ms.
							// displayStatusUpdate further limits output to one line a second. The
							// next chunk, or the next type, starts only when the executor reports
							// all queued tasks done.
							Thread.sleep(100);
						}
					}
				}
			}
			// ENDLOOP(repositories)

			// if the loop finder mechanism is available,
			// analyze the collected data
			if (null != _loopFinder) {
				logMessage("Pushing data into the loopFinder...");
				// Sized at twice the entry count so the map does not rehash at the default load
				// factor.
				Map<String, Long> mappings = new HashMap<String, Long>(2*_linkNameMapping.size());
				for (Map.Entry<String, String> entry : _linkNameMapping.entrySet())
				{
					// Every flow seen in a diagram or campaign is registered, labelled with its
					// path, before any edge is added.
					mappings.put(entry.getKey(), _loopFinder.addIdentifier(entry.getKey(), entry.getValue(), true));
				}

				for (Map.Entry<String, List<String>> entry : _linkDirection.entrySet())
				{
					Long source = mappings.get(entry.getKey());

					for(String targetId : entry.getValue())
					{
						Long dest = mappings.get(targetId);
						if (null == dest) {
							// A link target never seen as a flow is registered once under an
							// Unknown label and reused for later edges.
							dest = _loopFinder.addIdentifier(targetId, "Unknown: " + targetId, true);
							mappings.put(targetId, dest);
						}
						_loopFinder.addMapping(source, dest);
					}
				}

				logMessage("Calculating Link Paths...");
				// The steps must run in this order: find loops, prune, then write the dot file.
				_loopFinder.findLoops();

				logMessage("Pruning the tree...");
				_loopFinder.pruneSelection();

				logMessage("Creating DOT file...");
				_loopFinder.logDot();
			}

			// record a mapping between BC name and Issues found in that name
			BCToIssuesMap issuesMap = new BCToIssuesMap();

			// close the buffer and open it for reading
			foundIssues.close();

			// create our reader
			IssueInputQueueImpl inputQueue = new IssueInputQueueImpl(tempFile);
			// Reading starts only after the spool has been closed just above, which finishes the
			// compressed stream. A spool read before closing can end early and silently drop
			// issues. Every worker task has finished by now, because each chunk was awaited, so
			// nothing is added after the close.
			IssueHelper helper = new IssueHelper() {
				@Override
				public String getBCNameForPath(String path) throws ApplicationException {
					return ContentCheck.this.getBCNameForPath(path);
				}

				@Override
				public void logException(String message, Exception e) {
					ContentCheck.this.logException(message, e);
				}
			};

			// poll returns null at the end of the spool and after any read error, which ends the
			// loop.
			while(true) {
				Issue i = inputQueue.poll();
				if (null == i) break;
				// Each issue's business context is worked out again from its path, the same way
				// objects were grouped, so issues land with their objects.
				Queue<Issue> queue = issuesMap.get(i.getBCName(helper));
				queue.add(i);
			}

			// now output all the problems
			StringBuilder outputBuilder = new StringBuilder(512);
			IssueLogger logger = new IssueLogger();
			// Only business contexts holding counted campaign-like objects are printed here;
			// issues of other contexts follow in the next loop.
			for(Map.Entry<String, TypeToNamesMap> entry : objectsInBCName.entrySet())
			{
				boolean dumpNames = false;
				outputBuilder.setLength(0);
				outputBuilder.append(_lineSeparator)
					.append("Objects in Business Context [");
				// This key is what getBCNameForPath returns for a path under no business context.
				// Those objects are printed as UNKNOWN, with their paths listed.
				if ("".equals(entry.getKey())) {
					dumpNames = true;
					outputBuilder.append("UNKNOWN");
				} else {
					outputBuilder.append(entry.getKey());
				}
				outputBuilder.append(']')
					.append(_lineSeparator);
				// Iterate through the types found in this BC to produce
				// the summary information
				for(Map.Entry<String, List<String>> typeToNames : entry.getValue().entrySet())
				{
					outputBuilder
						.append("   Number of ")
						.append(typeToNames.getKey())
						.append(": ")
						.append(typeToNames.getValue().size())
						.append(_lineSeparator);
				}
				logMessage(outputBuilder.toString());

				if (dumpNames) {
					logMessage("Dumping types and paths of objects without business contexts:");
					for(Map.Entry<String, List<String>> typeToNames : entry.getValue().entrySet())
					{
						String type = typeToNames.getKey();
						List<String> values = new ArrayList<String>(typeToNames.getValue());
						Collections.sort(values);
						for (String name : values) {
							logMessage("   " + name + " (" + type + ")");
						}
					}
				}

				// get creates an empty queue when the context has no issues.
				Queue<Issue> queue = issuesMap.get(entry.getKey());
				ArrayList<Issue>issues = new ArrayList<Issue>(queue.size());
				while(!queue.isEmpty()) {
					issues.add(queue.poll());
				}
				// IssueLogger needs this order (type, then path, then message) to write each
				// type's header once.
				Collections.sort(issues);
				for(Issue i : issues)
				{
					logger.logIssue(i);
				}
				// Removed so the closing loop only prints issues whose context had no counted
				// objects.
				issuesMap.remove(entry.getKey());
				// Flushed and reset per context so each context's issues start with their own
				// headers.
				logger.flush();
				logger.reset();
			}

			// output any problems not yet dealt with
			for(Map.Entry<String, Queue<Issue>> entry : issuesMap.entrySet())
			{
				Queue<Issue> queue = issuesMap.get(entry.getKey());
				ArrayList<Issue>issues = new ArrayList<Issue>(queue.size());
				while(!queue.isEmpty()) {
					issues.add(queue.poll());
				}
				Collections.sort(issues);
				for(Issue i : issues)
				{
					logger.logIssue(i);
				}
			}
			// Issues of all remaining contexts go out as one run, with no reset between contexts.
			logger.flush();
			logger.reset();

			// Processing totals are only printed when content was read.
			if (_davcheck || null != _loopFinder) {
				outputBuilder.setLength(0);
				outputBuilder.append(_lineSeparator)
					.append("Processed ")
					.append(stats.getTotalProcessed())
					.append(" objects.")
					.append(_lineSeparator)
					.append("Processed ")
					.append(stats.getTotalCorrupt())
					.append(" corrupted objects.")
					.append(_lineSeparator);
				if (_davcheck) {
					outputBuilder
						.append("Processed ")
						.append(stats.getTotalNoDAV())
						.append(" objects with missing DAV content.")
						.append(_lineSeparator);
					outputBuilder
						.append("Processed ")
						.append(stats.getTotalWrongVersion())
						.append(" objects with the wrong version.");
				} else {
					outputBuilder.append("DAV content was not checked during this execution.");
				}
				outputBuilder.append(_lineSeparator);
						
				outputBuilder
					.append("Processed ")
					.append(stats.getTotalSkipped())
					.append(" objects and skipped.")
					.append(_lineSeparator);
						
				outputBuilder
					.append("Processed " + stats.getNumberSelectionCampaigns() + " Selection Campaigns")
					.append(_lineSeparator)
					.append("Processed " + stats.getNumberSelectionDiagrams() + " Selection Diagrams")
					.append(_lineSeparator)
					.append("There will be " + stats.getTotalNumberMigratedSelectionCampaigns() + " Selection Campaigns after migration")
					.append(_lineSeparator)
					.append(_lineSeparator)
					.append("Processed " + stats.getNumberDecisionCampaigns() + " Decision Campaigns")
					.append(_lineSeparator)
					.append("Processed " + stats.getNumberDecisionDiagrams() + " Decision Diagrams")
					.append(_lineSeparator)
					.append("There will be " + stats.getTotalNumberMigratedDecisionCampaigns() + " Decision Campaigns after migration")
					.append(_lineSeparator);

				logMessage(outputBuilder.toString());
			}

			// The heading is printed only when at least one identity has MA capabilities.
			boolean first = true;
			StringBuilder builder = new StringBuilder(1024);
			for (Map.Entry<String, List<String>> entry : identities.entrySet()) {
				builder.setLength(0);
				if (first) {
					logMessage("Roles which have MA Capabilities:");
					first = false;
				}
				builder.append(entry.getKey());
				for (String accessControl : entry.getValue()) {
					builder.append("\n        ")
						.append(accessControl);
				}
				builder.append('\n');
				logMessage(builder.toString());
			}

		}
		catch(Exception e) {
			// Any failure ends the run with -1, and the finally block still releases the store and
			// the server connections.
			logException(null, e);
			return -1;
		} finally {
			// cleanup any remaining resources
			if (null != store) {
				try {
					store.dispose();
				} catch (Exception e) {
					logException(null, e);
				}
			}

			// Each cleanup step catches its own exception, so one failure does not skip the
			// others.
			if (null != c) {
				try {
					c.terminatePlatformServices();
				} catch (Exception e) {
					logException(null, e);
				}
				try {
					c.closeOMRConnection();
				} catch (Exception e) {
					logException(null, e);
				}
			}
		}

		// Elapsed time is only logged for a run that did not fail.
		sw.stop();
		logMessage("Elapsed time: " + sw.toString());

		return 0;
	}

	static int lastProcessed = 0;
	/**
	 * Frees and rebuilds the user context, the repositories and the object store. A negative count
	 * always does the work. A zero count, a count equal to the last one that did the work, or a
	 * positive count that is not a multiple of 100 returns false and does nothing. For example,
	 * the calls 100, 100, 150, 200 return true, false, false, true. lastProcessed is static, so
	 * the repeat check is shared by all instances.
	 */
	public boolean conserveMemoryUsage(int numberProcessed) throws Exception {
		if (numberProcessed >= 0) {
			if (lastProcessed == numberProcessed) return false;
			else if (numberProcessed <= 0) return false;
			else if ((numberProcessed % 100) != 0) return false;
		}
		lastProcessed = numberProcessed;

		// the memory is freed when a negative count is passed in, or
		// when a new positive multiple of 100 objects has been processed

		if (null != user) {
			UserServiceInterface sui = CorePlatformServices.getUserService();
			sui.removeUser(user);
		}

		// The old user is released while its services still exist. The new user and the
		// repositories are obtained only after the services are set up again, and the store is
		// replaced last.
		c.terminatePlatformServices();
		c.setupPlatformServicesLocal();

		//force a new UserContext to be used for
		// next set of accesses to the resources
		user = c.newUser();

		// Get the repositories
		setupRepos(user);

		// dispose the objects used
		store.dispose();

		// create a new MDObjectStore for this
		// execution
		store = MdObjectFactory.createObjectStore();

		return true;
	}

	// A "local" cache to avoid having to
	// perform redundant calls to the server
 	private final Map<String, String> pathsByID = new ConcurrentHashMap<String, String>();

	// A "local" StringBuilder to avoid having to
	// allocate new buffers for every object
	// processed
	private final StringBuilder pathBuilder = new StringBuilder(1024);

	/**
	 * Counts tasks created and not yet finished; shared by all instances.
	 */
	private static final AtomicLong _outstandingMessages = new AtomicLong(0);

	private static final MAPOVisitorSpeedup<MAPOType> campaignVisitorMAPOType;
	private static final Map migrationMap = Collections.emptyMap();

	static {
		// Class names the campaign and diagram visitor handles itself; any other class maps to
		// UNKNOWN.
		campaignVisitorMAPOType = new MAPOVisitorSpeedup<MAPOType>(MAPOType.UNKNOWN) {
			{
				add(CommunicationDO.class, MAPOType.COMMUNICATION_NODE);
				add(CellNodeDataDO.class, MAPOType.CELL_NODE);
				add(CampaignDO.class, MAPOType.CAMPAIGNDO);
				add(FlowDO.class, MAPOType.FLOWDO);
				add(LinkNodeDataDO.class, MAPOType.LINK_NODE);
				add(ClusterNodeDataDO.class, MAPOType.CLUSTER_NODE);
				add(ReportNodeDataDO.class, MAPOType.REPORT_NODE);
				add(ReplyNodeDataDO.class, MAPOType.REPLY_NODE);
				add(ExportNodeDataDO.class, MAPOType.EXPORT_NODE);
			}
		};
 	}

	/**
	 * Synchronized because all worker threads share pathBuilder. Only the first parent tree is
	 * used. An object Camp1 in tree Marketing, whose parent tree is Shared Data, gives Shared
	 * Data/Marketing/Camp1. An object with no parent tree gives /Camp1.
	 */
	public synchronized String getFullPathName(Root ta) throws MdException {
		List<Tree> parentFolders = ta.getTrees();
		pathBuilder.setLength(0);
		if ((null != parentFolders) && (!parentFolders.isEmpty())) {
			Tree parent = parentFolders.get(0);
			getPathInto(pathBuilder, parent);
		}
		pathBuilder.append('/').append(ta.getName());
		return pathBuilder.toString();
	}
	
	/**
	 * Builds the folder path from the outermost tree down and caches each tree's path by id. The
	 * cached value is builder.toString(), which equals the tree's own path only because
	 * getFullPathName clears the shared builder before the top-level call. Cached paths are never
	 * refreshed during a run.
	 */
	private void getPathInto(StringBuilder builder, Tree tree) throws MdException {
		if (null == tree) return;
		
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

	enum Args {
		HELP,
		USERACTION,
		METASERVER,
		METAPORT,
		USERID,
		PASSWORD,
		DOMAIN,
		LOGFILE,
		TYPE,
		DEBUG,
		DOTFILE,
		DAV,
		ROLEFILE,
		THREADS,
		FORCE_UNKNOWN_BC,
		DUMPID;
	}

	/** gets the resource bundled content */
	public String getResource(String key) {
		return _helper.getResource(key);
	}

	/** gets the resource bundled content with calling String.format on it */
	public String getResource(String key, Object... args) {
		return _helper.getResource(key, args);
	}

	/**
	 * Reads and checks the options, then creates the logger. -help prints help and exits with 0;
	 * otherwise every validation error is listed before exiting with -1.
	 */
	public void parseArgs(String args[] ) {

		GetOpt opts = new GetOpt(getResource("Utilities.ContentCheck.description.txt"), false);
		opts.buildOption(Args.HELP).setHelp(getResource("Utilities.help.help.txt"));
		opts.buildOption(Args.USERACTION).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getResource("Utilities.help.useraction.fmt.txt","ContentCheck"));
		opts.buildOption(Args.METASERVER).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getResource("Utilities.help.metadataserver.txt"));
		opts.buildOption(Args.METAPORT).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getResource("Utilities.help.metadataport.fmt.txt", String.valueOf(_metaport)));
		opts.buildOption(Args.USERID).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getResource("Utilities.help.metadatauserid.txt"));
		opts.buildOption(Args.PASSWORD).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getResource("Utilities.help.metadatapassword.txt"));
		opts.buildOption(Args.DOMAIN).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getResource("Utilities.help.metadomain.txt"));
		opts.buildOption(Args.LOGFILE).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getResource("Utilities.help.logfile.txt"));
		opts.buildOption(Args.TYPE).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getResource("Utilities.ContentCheck.publicType.txt"));
		opts.buildOption(Args.DEBUG).setHelp(getResource("Utilities.help.debug.txt"));
		opts.buildOption(Args.ROLEFILE).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getResource("Utilities.ContentCheck.roleFile.txt"));
		opts.buildOption(Args.DOTFILE).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getResource("Utilities.ContentCheck.dotFile.txt"));
		opts.buildOption(Args.DAV).setHelp(getResource("Utilities.ContentCheck.verifyDAV.fmt.txt", _davcheck));
		opts.buildOption(Args.THREADS).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getResource("Utilities.ContentCheck.threads.fmt.txt", _numthreads));
		opts.buildOption(Args.DUMPID).setHelp(getResource("Utilities.ContentCheck.dumpid.txt"));
		opts.buildOption(Args.FORCE_UNKNOWN_BC);

		// parse the arguments
		opts.parseArgsExitOnFail(args);

		// Get the arguments and assign them as appropriate
		boolean helpOnly = false;
		String logFile = null;
		List<String> argErrors = new ArrayList<String>();
		// Flag options toggle the current value, so giving a flag twice cancels it. -dav turns DAV
		// checking off, since it starts on.
		while (opts.hasMoreOptions()) {
			GetOpt.EnumArgument arg = (GetOpt.EnumArgument) opts.getNextOption();
			Args castEnum = (Args)arg.getCastEnumeration();
			switch (castEnum) {
			case HELP:
				opts.printHelp(null);
				helpOnly = true;
				break;
			case THREADS:
				try {
					_numthreads = Integer.valueOf(arg.getParameter());
				}
				catch (NumberFormatException e) {
					argErrors.add("numthreads must be a number: " + e.getLocalizedMessage());
				}
				break;
			case METASERVER:
				_metaserver = arg.getParameter();
				break;
			case METAPORT:
				try {
					_metaport = Integer.valueOf(arg.getParameter());
				}
				catch (NumberFormatException e) {
					argErrors.add(e.getLocalizedMessage());
					// An unparsable port becomes -1 so the port check below rejects it.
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
			case TYPE:
				_type = arg.getParameter();
				break;
			case DEBUG:
				_debugOMR = !_debugOMR;
				break;
			case DUMPID:
				_dumpid = !_dumpid;
				break;
			case LOGFILE:
				logFile = arg.getParameter();
				break;
			case DAV:
				_davcheck = !_davcheck;
				break;
			case DOTFILE:
				_dotfile = arg.getParameter();
				break;
			case ROLEFILE:
				_rolefile = arg.getParameter();
				break;
			case FORCE_UNKNOWN_BC:
				_forceUnknownBC = !_forceUnknownBC;
				break;
			}
		}
		
		// Created only once the log file option is known; logMessage and logError need it.
		_logger = new UtilityLog(logFile);

		// go ahead and bail when just asking for help
		if (helpOnly) {
			// Help exits before validation, so it needs no server or user.
			System.exit(0);
			return;
		}

		StringBuilder builder16 = new StringBuilder(1024);
		builder16.append(_lineSeparator)
			.append("metaserver: ").append(_metaserver).append(_lineSeparator)
			.append("metaport:   ").append(_metaport).append(_lineSeparator)
			.append("userid:     ").append(_userid).append(_lineSeparator)
			.append("password:   ********").append(_lineSeparator)
			.append("domain:     ").append(_domain).append(_lineSeparator)
			.append("numthreads: ").append(_numthreads).append(_lineSeparator)
			.append("publictype: ").append(null == _type ? "ALL CI" : _type).append(_lineSeparator)
			.append("check DAV:  ").append(_davcheck).append(_lineSeparator)
			.append("logfile:    ").append(null == logFile ? "STDOUT" : logFile).append(_lineSeparator)
			.append("dotfile:    ").append(null == _dotfile ? "NONE" : _dotfile).append(_lineSeparator)
			.append("rolefile:   ").append(null == _rolefile ? "NONE" : _rolefile);
		if (_dumpid) builder16.append(_lineSeparator)
			.append("dumpid:     ").append(_dumpid);
		logMessage(builder16.toString());

		// Perform any validation
		boolean exit = false;
		for (String argError : argErrors) {
			logError(argError);
			exit = true;
		}
		// All checks run before exiting, so every problem is reported at once.
		if (null == _metaserver || _metaserver.length() == 0) {
			logError("metaserver must be specified.");
			exit = true;
		}

		if (_metaport.intValue() <= 0) {
			logError("metaport must be >0.");
			exit = true;
		}

		if (_userid == null) {
			logError("userid must be specified.");
			exit = true;
		}

		// A type filter turns off the seed list comparison unless CISeedList is among the types.
		// seedLists is only filled while seed lists themselves are visited, so comparing against
		// an empty map would report every communication seed as torn off.
		if (null != _type) {
			// we're only checking a very small subset of the objects
			// so skip checking all seed lists
			_checkingSeedLists = false;
			// Each comma-separated type must start with CI. The accepted types are rejoined for
			// the search: CICampaign,CIDiagram becomes CICampaign' or @PublicType='CIDiagram,
			// which execute wraps as @PublicType='CICampaign' or @PublicType='CIDiagram'.
			String[] types = _type.split(",");
			StringBuilder tBldr = new StringBuilder(types.length * 64);
			boolean logged = false;
			for (String t : types) {
				if (!t.startsWith("CI")) {
					if (!logged) {
						logError("This utility only supports the CI public types, for example: CICampaign");
						logged = true;
					}
					exit = true;
				} else {
					// Setting the count to 0 turns on the information map check for metadata
					// generation definitions. Without business contexts in the run the count stays
					// -1, because _informationMapURLs would stay empty and every definition would
					// be reported as unmatched.
					if ("CIBusinessContext".equalsIgnoreCase(t)) {
						// all requested BCs are checked
						_numBusinessContexts.set(0);
					} else if ("CISeedList".equalsIgnoreCase(t)) {
						_checkingSeedLists = true;
					}
					if (tBldr.length() > 0) tBldr.append("' or @PublicType='");
					tBldr.append(t);
				}
			}
			_type = tBldr.toString();
		} else {
			_numBusinessContexts.set(0);
		}

		// Link data is only gathered while content is visited, so a dot file forces the DAV check
		// on.
		if (null != _dotfile) {
			_loopFinder = new LoopFinder(_dotfile);
			_davcheck = true; // force the DAV check
		}

		if (exit) {
			opts.printHelp(null);
			System.exit(-1);
		}
	}

	/**
	 * Keys must be upper case because getVisitorFactory looks up the upper-cased public type. The
	 * three campaign types share one factory class.
	 */
	public void initFactories() {
		// ensure that the keys are uppercase!
		this.visitorFactories.put("CICampaign".toUpperCase(), new CampaignVisitorFactory());
		this.visitorFactories.put("CICampaign_Selection".toUpperCase(), new CampaignVisitorFactory());
		this.visitorFactories.put("CICampaign_Decision".toUpperCase(), new CampaignVisitorFactory());
		this.visitorFactories.put("CIDiagram".toUpperCase(), new DiagramVisitorFactory());

		this.visitorFactories.put("CIExportDefinition".toUpperCase(), new ExportDefinitionVisitorFactory());
		this.visitorFactories.put("CICommunicationDefinition".toUpperCase(), new CommunicationDefinitionVisitorFactory());

		this.visitorFactories.put("CIBusinessContext".toUpperCase(), new BusinessContextVisitorFactory());
		this.visitorFactories.put("CIMetadataGenerationDefinition".toUpperCase(), new MetadataGenerationDefinitionVisitorFactory());

		this.visitorFactories.put("CISeedList".toUpperCase(), new SeedVisitorFactory());

		this.visitorFactories.put("CIResponseDefinition".toUpperCase(), new ResponseDefinitionVisitorFactory());

		// Campaign group notices are only produced when the latest version is 5.3.
		if (isNeedReportMOMAUDF()) {
			this.visitorFactories.put("CICampaignGroup".toUpperCase(), new CampaignGroupVisitorFactory());
		}
	}

	/** logs a message to the console and to any open log file */
	private synchronized void logMessage( String message ) {
		this._logger.logMessage(message);
	}

	/** logs an error to the console and to any open log file */
	private synchronized void logError( String errorMessage ) {
		this._logger.logError(errorMessage);
	}

	/** logs an exception */
	private synchronized void logException(String message, Exception e) {
		// Synchronized on this instance together with logMessage and logError, so a message and
		// its stack trace from one worker are not interleaved with another's.
		if (null != message) logError(message);

		if (e instanceof UserException) {
			UserException ex = (UserException)e;
			ErrorCode ec = ex.getErrorCode();
			// A problem report is logged as its list of messages, with no stack trace.
			if (ec != null && ec.getKey() != null && ec.getKey().equals("problemReport"))
			{
				ProblemReport report = ex.getProblemReport();
				List problems = ErrorCodeHelper.getErrorMessage(report);
				  for (Iterator i = problems.iterator(); i.hasNext();) {
					  logError((String)i.next());
				  }
				  return;
			}

			logError(ErrorCodeHelper.getErrorMessage(ex));
		} else if (e instanceof ApplicationException) {
			Throwable cause = e.getCause();
			// An application exception whose cause message contains wrap[, in any case, is logged
			// as that message alone, without a stack trace.
			if (null != cause && null != cause.getMessage() && cause.getMessage().toLowerCase().indexOf("wrap[") > -1) {
				logMessage(cause.getMessage());
				return;
			}
		}
		// Every other exception gets its message and full stack trace, including a user exception
		// after its own error message.
		logError("Exception: "+e.getMessage());
		Writer destination = new StringWriter();
		PrintWriter wrapper = new PrintWriter(destination);
		e.printStackTrace(wrapper);
		this.logError(destination.toString());
	}

	/**
	 * Gets the repository information for this instance and sets the
	 * _davRepos and _omrRepos members
	 */
	protected void setupRepos(UserContextInterface userContext) {

		// Walks from the Remote Services component into its first tree named Core, then to the
		// Information Service component and its Foundation Service Initialization Data text, which
		// holds the repository definitions. Any failure leaves _davRepos and _omrRepos unchanged.
		try {
			// Search for the service
			com.ralnoro.services.information.MetadataServerInterface omiServer = getMetadataServer(userContext);
			List foundationServices = omiServer.search(new ServiceFilter("Remote Services"));

			// Construct a repo def
			String xml = null;
			com.ralnoro.services.information.metadata.Metadata service = (com.ralnoro.services.information.metadata.Metadata)foundationServices.get(0);
			SoftwareComponent sc = (SoftwareComponent) service.getRepositoryEntity();
			List<Tree> trees = sc.getSoftwareTrees();
			treeLoop: for(Tree tree : trees) {
				if (tree.getName().equals("Core")) {
					List<DeployedComponent> services = tree.getMembers();
					for(DeployedComponent comp : services) {
						if (comp.getName().equals("Information Service")) {
							List<Property> properties = comp.getProperties();
							for(Property prop : properties) {
								// this is the init data
								if(prop.getName().equals("Foundation Service Initialization Data")) {
									TextStore text = (TextStore)prop.getStoredConfiguration();
									xml = text.getStoredText();
									break;
								}
							}
							// Stops at the first Information Service component even when it lacks
							// the property.
							break treeLoop;
						}
					}
					// Only the first Core tree is examined.
					break;
				}
			}

			// connect to the repositories!!
			if(xml != null) {
				// Both repositories are connected as the given user, so they are replaced whenever
				// a new user is made.
				InformationServiceInitObject isio = InformationServiceInitializer.parse(XMLUtil.convertStringToDocument(xml));
				RepositoryDef rdef = isio.getReposDef("WebDAV");
				_davRepos = CorePlatformServices.getInformationService().connect(userContext, rdef);
				rdef = isio.getReposDef("Foundation");
				_omrRepos = CorePlatformServices.getInformationService().connect(userContext, rdef);
			}
		} catch (Exception e) {
			// the repositories stay unset when they cannot be reached
		}
	}

	/**
	 * Returns the first metadata server among the user's servers. Returns null when there is none
	 * or the lookup fails; the exception thrown inside is caught below and never reaches the
	 * caller.
	 */
	public MetadataServerInterface getMetadataServer(UserContextInterface user) throws ApplicationException, RemoteException
	{
		try
		{
			List servers = user.getServers();
			for (Iterator i = servers.iterator(); i.hasNext();)
			{
				com.ralnoro.services.information.ServerInterface server = (com.ralnoro.services.information.ServerInterface)i.next();
				if (server instanceof MetadataServerInterface)
				{
					MetadataServerInterface mdServer = (MetadataServerInterface)server;
					return mdServer;
				}
			}
			throw new ApplicationException("No Metadata Server Found");
		}
		catch (Exception e)
		{
			// no metadata server available
		}

		return null;
	}

	/**
	 * Selects SoftwareComponent objects by name and loads the trees, members, properties and
	 * stored text that setupRepos walks.
	 */
	private class ServiceFilter extends Filter implements FilterInterface {

		private static final long serialVersionUID = 1L;
		private static final int BUFFER_INIT = 128;

		private String _serviceName;

		public ServiceFilter( String serviceName ) {
			_serviceName = serviceName;
		}

		/** returns the OMR Template */
		public String getOMRTemplate() {

			StringBuffer gtemplate;

			// create the document for iterations
			gtemplate = new StringBuffer(BUFFER_INIT);
			gtemplate.append("<TEMPLATES>");

			// append everything in the templates section
			gtemplate.append("<SoftwareComponent><SoftwareTrees/></SoftwareComponent><Tree><Members/></Tree><ServiceComponent><Properties/></ServiceComponent><Property><StoredConfiguration/></Property><TextStore StoredText=\"\"/>");

			gtemplate.append("</TEMPLATES>");

			return(gtemplate.toString());
		}

		/** returns the OMR type */
		public String getOMRType()
		{
			return("SoftwareComponent");
		}

		/** returns the type */
		public String getType()
		{
			return(null);
		}


		@Override
		public String getXMLSelectString( )
		{
			String baseSelect = component2Select(_component);

			StringBuffer buffer = new StringBuffer(128);

			/******
			 *	If a service name is specified, the search selects
			 *	the component with that name
			 ********/

			if ( _serviceName != null || baseSelect.length() > 0)
			{
				buffer.append("<XMLSelect Search=\"");
				buffer.append("*");

				if(_serviceName != null)
				{
					buffer.append("[@Name='");
					buffer.append(XMLUtil.normalize(_serviceName));
					buffer.append('\'');
					buffer.append(']');
				}

				// For the name Remote Services, the result is an XMLSelect element searching
				// *[@Name='Remote Services'], if normalize leaves the name unchanged. With no name
				// and an empty base select, no select is produced.
				buffer.append(" \"/>\n");
			}

			/******
			 * return the String
			 ********/

			return(buffer.toString());
		}

	}

	/**
	 * Shared by all worker threads. The int totals change only inside synchronized methods, and
	 * the summary reads them after every task has finished.
	 */
	private class ProcessingStatistics {

		private int totalProcessed = 0;

		private int totalNoDAV = 0;

		private int totalCorrupt = 0;

		private int totalWrongVersion = 0;

		private int totalSkipped = 0;

		private final AtomicInteger numberSelectionCampaigns = new AtomicInteger(0);

		private final AtomicInteger numberSelectionDiagrams = new AtomicInteger(0);

		private final AtomicInteger numberDecisionCampaigns = new AtomicInteger(0);

		private final AtomicInteger numberDecisionDiagrams = new AtomicInteger(0);

		int prevLength = 0;

		private long lastTimeOutput = 0;

		private long startTime = System.currentTimeMillis();

		public synchronized void incrTotalProcessed() {
			totalProcessed++;
		}

		public synchronized void incrNoDAV() { totalNoDAV++; }

		public synchronized void incrTotalCorrupt() { totalCorrupt++; }

		public synchronized void incrWrongVersion() { totalWrongVersion++; }

		public synchronized void incrTotalSkipped() { totalSkipped++; }

		public synchronized int getTotalProcessed() {
			return totalProcessed;
		}

		public int getTotalNoDAV() { return totalNoDAV; }

		public int getTotalCorrupt() { return totalCorrupt; }

		public int getTotalWrongVersion() { return totalWrongVersion; }

		public int getTotalSkipped() { return totalSkipped; }

		/**
		 * Clearing the last output time lets the next status line print at once; workers call this
		 * after recording an issue.
		 */
		public void resetTimeOutput() { lastTimeOutput = 0l; }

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

		/**
		 * rather than force a new allocation of the string resources,
		 * we write the strings directly to a passed in StringBuilder
		 */
		public void writeMemString(StringBuilder target) {
			// Prints free heap over current heap size (totalMemory, not maxMemory) in whole MiB,
			// for example 120M/512M.
			Runtime runtime = Runtime.getRuntime();
			long free = runtime.freeMemory()/(1024*1024);
			long max = runtime.totalMemory()/(1024*1024);
			target.append(free).append("M/").append(max).append("M");
		}

		StringBuilder outputBuffer = new StringBuilder(80);

		/**
		 * Prints at most once a second. The line ends with a carriage return so the next status
		 * overwrites it on a console.
		 */
		public synchronized void displayStatusUpdate(String message, boolean calculateAverage) {
			long curTime = System.currentTimeMillis();
			if (curTime - lastTimeOutput < 1000) return; // make sure to limit the output by time
			lastTimeOutput = curTime;

			// ensure pseudo overwriting of the status message
			outputBuffer.setLength(0);
			int difference;
			if (null != message) {
				outputBuffer.append(message);
				outputBuffer.append(' ');
			}
			writeMemString(outputBuffer);
			if (calculateAverage) {
				// The rate uses whole elapsed seconds: 2500 objects after 7.9 s gives 2500 / 7 =
				// 357 per second. Under one second it shows 0.
				long perSecondRate = (curTime - startTime) < 1000 ? 0 : getTotalProcessed() / ((curTime - startTime) / 1000);
				outputBuffer.append(" AVG=").append(perSecondRate).append(" per second");
				// With the average on, a shorter line is padded with spaces to cover the end of
				// the previous one; without it, no padding is added.
				if (outputBuffer.length() < prevLength) {
					difference = prevLength - outputBuffer.length();
					prevLength = outputBuffer.length();
					for (int i = 0; i < difference; i++) {
						outputBuffer.append(' ');
					}
				} else { prevLength = outputBuffer.length(); }
			}
			outputBuffer.append('\r');
			System.out.print(outputBuffer);
			System.out.flush();
		}
	}

	/**
	 * Keeps only the name and FQID, so worker tasks hold no CMetadata object.
	 */
	class RepoData {

		private final String _name;

		private final String _fqid;

		RepoData(CMetadata repo) {
			_name = repo.getName();
			_fqid = repo.getFQID();
		}

		public String getName() {
			return _name;
		}

		public String getFQID() {
			return _fqid;
		}
	}

	/**
	 * Processes a small batch of metadata ids of one public type on a worker thread, recording
	 * issues and counts.
	 */
	class ProcessMetadataIDs implements Runnable {

		/** public type to process when searching on the list of ids in _targetids */
		private final String publicType;

		/** The list of metadata ids to process */
		private final List<String> _targetids;

		/** The repository holding the objects */
		private final RepoData _repo;

		/** The xml select result buffer so that it is not reallocated for every execution */
		private final StringBuilder _xmlSelect = new StringBuilder(1024);

		/** The amount which has been processed */
		private final AtomicLong _processedItems;

		/** Total items which need to be processed */
		private final long _totalItems;

        // used to create the user context of this thread
        private final UserServiceInterface ui;

		ProcessMetadataIDs(List<String> ids, RepoData repo, String iPublicType, AtomicLong processedItems, long totalItems, UserServiceInterface iUi) throws RemoteException,ServiceException  {
			_targetids = ids;
			_repo = repo;
			publicType = iPublicType;
			_processedItems = processedItems;
			_totalItems = totalItems;
			ui = iUi;
			// run decrements this in its finally block, so the count tracks tasks created and not
			// yet finished.
			_outstandingMessages.addAndGet(1L);
		}

		public void run() {
			UserContextInterface user = null;
			try {
				// Pool threads are reused, so context left by an earlier task is cleared before
				// this task's user is set.
				ServiceContext.clear();

				// Acquire a user interface and then a repository interface
				user = ui.newUser(ContentCheck.this._userid, ContentCheck.this._password, ContentCheck.this._domain);
				// Each task logs in with its own user context and registers it for this thread, so
				// the services below act as that user. The finally block destroys it even when the
				// task fails.
				ThreadLocalUserContextProvider.setUserContext(user);
				
				RepositoryInterface repoIntf = user.getRepository(_repo.getName());
				
				// select all of the ids in this chunk
				for(String id : _targetids) {
					// The select builder belongs to this task, and each task runs once, so it
					// starts empty. For ids A and B it ends as <xmlselect search="@id='A' or
					// @id='B'"/>.
					if (_xmlSelect.length() > 0) {
						_xmlSelect.append(" or ");
					} else {
						_xmlSelect.append("<xmlselect search=\"");
					}
					_xmlSelect.append("@id='").append(id).append('\'');
				}

				_xmlSelect.append("\"/>");
				List<CMetadata> targetObjects = MetadataUtil.getMetadataObjectsSubset(connection, store, _repo.getFQID(), "Root", 408, _xmlSelect.toString(), false);

				// nothing to process in this chunk
				if (null == targetObjects) return;
				String fullPath;

				// step through the whole list of objects in this chunk
				Iterator<CMetadata> metaIter = targetObjects.iterator();
				while(metaIter.hasNext()) {
					CMetadata current = metaIter.next();
					fullPath = getFullPathName((Root)current );
					// Counted before the repository search, so objects that search does not find
					// still advance the progress line. Only found objects count in the processed
					// total.
					_processedItems.addAndGet(1L);

					FilterInterface filter = new Filter("id", 0, current.getFQID());
					filter.setType(current.getCMetadataType());
					List objs = repoIntf.search(filter);
						if ((null == objs) || (objs.isEmpty())) continue;
						stats.incrTotalProcessed();

						if (objs.get(0) instanceof MASmartObjectIOInterface) {
							MASmartObjectIOInterface mi = (MASmartObjectIOInterface)objs.get(0);

							String objectId = null;
							try {
								// The object id is only fetched with -dumpid. It appears in the
								// text of corrupt, missing-content and skipped issues, but plays
								// no part in sorting or removing duplicates.
								objectId = _dumpid ? mi.getId() : null;
							} catch(Exception ex) {
								objectId = null;
							}

							// if the noteId is corrupted then count the discovered corrupt content
							if ((mi == null) || (!mi.isNoteIdSane())) {
								// A corrupt object is reported and its content is not read, so it
								// is never also counted as missing DAV content.
								foundIssues.add(Issues.corrupted(fullPath, objectId));
								stats.incrTotalCorrupt();
								stats.resetTimeOutput();
								continue;
							}

							boolean hasContent = false;
							try {
								if ("CINodeDefinition".equals(publicType)) {								
									String channelPath = "";
									if (fullPath.startsWith(channelPath)) {	
										hasContent = true;
									}
								}

								// check the DAV content of the object
								if (_davcheck && (!hasContent)) {
									StopWatch sw = new StopWatch();
									sw.start();

									VisitorFactory visitorFactory = getVisitorFactory(publicType);
									if (null == visitorFactory) {
										if (null != mi.getContent()) hasContent = true;
										sw.split();
										// Slow reads are logged: over 1 s for getContent here,
										// over 2 s for the visit below.
										if (sw.getSplitIncrementTime() > 1000) logMessage(fullPath + ": getContent() in " + sw.splitIncrementToString());
									} else {
										// Types with a visitor factory load and walk the full
										// content. The visitor is made per object, so its state
										// covers only this object.
										MAPO content = mi.loadMAPO();
										if (null != content) {
											if (!content.isContentNotFound()) {
												hasContent = true;
												sw.split();

												// we have content, therefore we must run through the visitor
												PersistedObjectVisitor visitor = visitorFactory.createVisitor(fullPath);

												visitStoredMAPOs(visitor, content);
												sw.split();
												if (sw.getSplitIncrementTime() > 2000) logMessage(fullPath + ": processed DOs in " + sw.splitIncrementToString());

												// check the versions of the persisted data
												Collection<String> rootVersions = visitor.getRootVersions();
												// Versions are the distinct non-blank _versionNumber
												// values of the stored DOs. Each of these counts the
												// object once as wrong-version: no version, more
												// than one (for example DOs at two different
												// versions), or a single version that is not the
												// latest.
												if (rootVersions.isEmpty())
												{
													stats.incrWrongVersion();
													foundIssues.add(Issues.unexpectedVersion(fullPath, "UNEXPECTED:no root versions."));
												} else if (rootVersions.size() > 1) {
													stats.incrWrongVersion();
													foundIssues.add(Issues.unexpectedVersion(fullPath, "More than one version found in DO List - " + visitor.getRootVersions()));
												} else if (!visitor.getRootVersions().contains(BaseDO.getLatestVersionNumber())) {
													// this object is not at the current version
													stats.incrWrongVersion();
													foundIssues.add(Issues.unexpectedVersion(fullPath, "Object is not a current version (" + BaseDO.getLatestVersionNumber() + "), it is at version " + visitor.getRootVersions().iterator().next()));
												}
											}
										}
									}
								}
							} catch (NullPointerException e) {
								// null pointer exceptions indicate a bad object
								// and are ignored here
							} catch (Exception e) {
								// Other exceptions are logged, and the object still goes through
								// the missing-content check.
								logException("  " + fullPath + ": An unexpected error occurred.", e);
							}

							// With DAV checking on, an object whose load threw before any content
							// was found, including by a NullPointerException, is reported as
							// missing DAV content.
							if (_davcheck && (!hasContent)) {
								// handle DAV error processing
								foundIssues.add(Issues.missingDAVContent(fullPath, objectId));
								stats.incrNoDAV();
								stats.resetTimeOutput();
							}
						} else if (CI_BCRECORD.equals(publicType)) {
							// A business context record is checked by loading it through the
							// business context service. If loading fails, it is reported as
							// missing DAV content, with the id UNKNOWN when even the concise load
							// failed.
							if (objs.get(0) instanceof OMRGroup) {
								OMRGroup group = (OMRGroup)objs.get(0);
								OmrSearch omrSearch = new OmrSearch("Group", "CIBusinessContextRecord");
								omrSearch.contains("Name", group.getName());

								// Only the first group found for this name is loaded; when none is
								// found, nothing is reported.
								List<MetadataInterface> mis = nonNullList(omrSearch.execute(true));
								if (!mis.isEmpty()) {									
									String bcid = "UNKNOWN";
									try {
										BusinessContextService bcService = new BusinessContextServiceImpl();
										BusinessContextConciseVO bcvo = bcService.loadOneConcise(mis.get(0));
										bcid = bcvo.getId();
										// loading the record verifies that the DAV content
										// exists and is usable
										BusinessContextRecord record = bcService.load(bcid, true);
									} catch (Exception e) {
										e.printStackTrace();
										foundIssues.add(Issues.missingDAVContent(fullPath, bcid));
									}
								}
							} else {
								// Business context record entries that are not groups are counted
								// as corrupt.
								foundIssues.add(Issues.corrupted(fullPath, null));
								stats.incrTotalCorrupt();
								stats.resetTimeOutput();
							}
						} else if (CI_BROADCAST.equals(publicType)) {
							// skipped items continue to be included in the problem log
							foundIssues.add(Issues.skipped(fullPath, null));
							stats.incrTotalSkipped();
							stats.resetTimeOutput();
						} else {
							// Any other object without the MA content interface is counted as
							// corrupt.
							foundIssues.add(Issues.corrupted(fullPath, null));
							stats.incrTotalCorrupt();
							stats.resetTimeOutput();
						}
				}
			} catch (Exception e) {
				// log the exception with a stack trace
				logException("Error in thread.", e);
			} finally {
				// ensure the outstanding message counter is decremented
				_outstandingMessages.decrementAndGet();
				// Releases this task's login even when the task failed.
				if (null != user)
					try {
						user.destroy();
					} catch (Exception e) {
						logException("Error cleaning up thread user: ", e);
					}
			}
		}; // end of run
	};

	private class BCToIssuesMap extends AutoInitMap<String, Queue<Issue>> {

		private static final long serialVersionUID = 1L;

		/** initialize the value with an empty queue of issues */
		@Override
		public Queue<Issue> initialValue() {
			return new LinkedList<Issue>();
		}

	};

	private class TypeToNamesMap extends AutoInitMap<String, List<String>> {

		private static final long serialVersionUID = 1L;

		/** initialize the value with an empty list of names */
		@Override
		public List<String> initialValue() {
			return new ArrayList<String>();
		}

	};

	private class BCIDToTypeMap extends AutoInitMap<String, TypeToNamesMap> {

		private static final long serialVersionUID = 1L;

		/** initialize the value an empty map of types to names of objects */
		@Override
		public TypeToNamesMap initialValue() {
			return new TypeToNamesMap();
		}
	};

	/**
	 * calculates the BCData information for path paths,
	 * if path is null this method returns null
	 * @param path The full pathname of the object
	 * @param pathMap a map which is filled with the business context paths
	 * @return the business context data, or null if none is present
	 */

	public BCData getBCForPath(String path, Map<String, String> pathMap) throws ApplicationException {

		// do not process null entries
		if (null == path) return null;
		// The leading separator is dropped and backslashes become slashes, so /A\B and A/B compare
		// equal. The path must not be empty.
		path = makeAbsolutePath(path);

		// allocate the value to use within this
		if (null == pathMap) pathMap = new HashMap<String, String>();

		// is the pathMap empty?
		if (pathMap.isEmpty()) {
			// yes, we have to populate it
			PersistenceSessionDO psdo;

			// Filling happens only while the map is empty; once it has entries they are reused for
			// every later path.
			psdo = createSessionForPath(path);

			// populate the business context information and
			// store it in the paths map
			populateBusinessContextDataPaths(psdo, pathMap);
		} // implicit else -- pathMap contained paths by name already

		BCData rv = new BCData();
		String bcName = null;

		// The first entry, in the map's iteration order, whose path equals or contains the object
		// path wins.
		for(Map.Entry<String, String> entry : pathMap.entrySet()) {
			String bcPath = makeAbsolutePath(entry.getKey());
			if (pathIsInTree(path, bcPath)) {
				// matched the business context, return it
				rv.absolutePath = bcPath;
				bcName = entry.getValue();
				break;
			}
		}

		// if there is no name, there is no BC
		if (null == bcName) {
			// A context named <Hidden> returns data with a null name, which getBCNameForPath
			// treats the same as no context.
			return null;
		} else if (!"<Hidden>".equals(bcName)) {
			rv.name = bcName;
		}

		return rv;
	}

	/**
	 * Gets the Business Context name for an object stored in a repository
	 * Use this method versus getBCForPath when no other objects are known
	 * @param path the full name of the path in the OMR
	 * @return the business context name, or the empty string if there is none
	 */
	public String getBCNameForPath(String path) throws ApplicationException {
		// Uses the shared pathBCNameMap, so later lookups reuse its entries.
		BCData bcForObject = getBCForPath(path, pathBCNameMap);
		String bcName = (null != bcForObject) && (null != bcForObject.name) ? bcForObject.name : "";
		return bcName;
	}

	/** removes a leading slash or backslash and converts backslashes to slashes */
	public static String makeAbsolutePath(String path) {
		// For \a\b the result is a/b. Only one leading separator is dropped, so //a gives /a.
		return ((path.charAt(0) == '\\') || (path.charAt(0) == '/') ? path.substring(1) : path).replace('\\', '/');
	}

	/** @see getAbsolutePathFor(String[] importTargetPath, int numElements) */
	public static String getAbsolutePathFor(String[] importTargetPath) {
		return getAbsolutePathFor(importTargetPath, -1);
	}

	/**
	 * @param importTargetPath the target path, from ImportTargetPath
	 * @param numElements limit the path such that the first n elements are
	 *                    used in the construction of the path
	 * @return the absolute path representation of the given path fragment
	 */
	public static String getAbsolutePathFor(String[] importTargetPath, int numElements) {
		// Null or empty input gives null. For {a, b, c} the result is a/b/c, and with numElements
		// 2 it is a/b; -1 means no limit.
		if ((null == importTargetPath) || (importTargetPath.length == 0)) return null;

		int i = 0;
		StringBuilder rv = new StringBuilder(1024);
		for(String segment : importTargetPath) {
			if (-1 != numElements && (i >= numElements)) break;
			i++;
			if (rv.length() > 0) rv.append('/');
			rv.append(segment);
		}

		return rv.toString();
	}

	/**
	 * Determines whether queryPath is present in rootPath, including
	 * the case where the queryPath and rootPath are the same item
	 * @param queryPath the path being investigated
	 * @param rootPath the root path that might contain the queryPath in
	 *                 its tree
	 * @return true if queryPath exists as in the branch starting at
	 *         rootPath, false otherwise.
	 */
	public static boolean pathIsInTree(String queryPath, String rootPath) {
		// A/B/C and A/B are both in A/B, but A/BC is not, because the character after the root
		// must be a slash.
		if ((null == queryPath) || (null == rootPath)) return false;
		// if the queryPath is the same String, then it is
		// part of the tree starting at rootPath
		if (queryPath.equals(rootPath)) return true;
		// if the length of queryPath <= rootPath then it is
		// not possible for the rootPath to be contained within it
		if (queryPath.length() <= rootPath.length()) return false;
		// if the rootPath is present AND it is followed by a / then
		// then queryPath exists somewhere in the tree starting at rootPath
		if (queryPath.startsWith(rootPath) && (queryPath.charAt(rootPath.length()) == '/')) return true;
		return false;
	}

	/**
	 * Returns the first repository, in server order, with a root folder whose name contains the
	 * path, or null when none does.
	 */
	public RepositoryInterface getRepositoryForPath(String absolutePath) throws ApplicationException {
		try {
			List<ServerInterface> servers = user.getServers();
			for(ServerInterface server : servers) {
				List<RepositoryInterface> repos = server.getRepositories(true);

				for(RepositoryInterface repo : repos) {
					List<FolderInterface> folders = repo.getRootFolders();
					for(FolderInterface folder : folders)
					{
						if (pathIsInTree(absolutePath, folder.getName())) return repo;
					}
				}
			}
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}

		return null;
	}

	/**
	 * Populates target with the business context paths mapped
	 * to their names.
	 */
	public void populateBusinessContextDataPaths(PersistenceSessionDO psdo, Map<String, String> target) throws ApplicationException {

		Map<String, String> paths = null;

		if (_forceUnknownBC) {
			target.put("Unknown BC", "_");
		} else if (null != paths) {
			target.putAll(paths);
		}
	}

	public static class BCData {
		public String absolutePath;
		public String name;
	}

	/**
	 * No persistence session is created for the path.
	 *
	 * @param absolutePath
	 * @return always null
	 * @throws ApplicationException
	 */
	public PersistenceSessionDO createSessionForPath(String absolutePath)
			throws ApplicationException {
        return null;
	}

	/**
	 * Maps exact class names to an enum so a visitor can switch on a stored object's class name
	 * without loading the class. Subclasses are not matched, and unknown names give the default
	 * passed to the constructor.
	 */
	private static class MAPOVisitorSpeedup<T extends Enum<?>> {

		private final Map<String, Enum<?>> matchesToEnum = new ConcurrentHashMap<String, Enum<?>>();

		private final T unknownEnum;

		public MAPOVisitorSpeedup(T unknownEnum) {
			this.unknownEnum = unknownEnum;
		}

		/** @param className the classname to use in the search */
		public T getEnum(String className) {
			Enum<?> value = matchesToEnum.get(className);
			return null == value ? unknownEnum : (T)value;
		}

		/** @param c a class of the type that we expect */
		public void add(Class c, T enumeration) {
			matchesToEnum.put(c.getName(), enumeration);
		}
	}

	private enum MAPOType {
		CELL_NODE,
		EXPORT_NODE,
		COMMUNICATION_NODE,
		LINK_NODE,
		CLUSTER_NODE,
		REPORT_NODE,
		REPLY_NODE,
		CAMPAIGNDO,
		FLOWDO,
		UNKNOWN;
	}

	/**
	 * Collects every stored seed list into seedLists by id for the later comparison in
	 * communication nodes. A seed list with an id already present replaces the earlier one. Seed
	 * lists are not passed on to the base visitor.
	 */
	private class SeedMAPOVisitor extends DefaultVisitor {

		private SeedMAPOVisitor() {
			super();
		}

		@Override
		public MAPO visitMAPO(MAPO target) throws ApplicationException {
			if (target.getClassName().endsWith(".SeedListDO")) {
				SeedListDO slDO = target.toDO(migrationMap, false);
				seedLists.put(slDO.getId(), slDO);
				return null;
			}
			return super.visitMAPO(target);
		}
	}

	/**
	 * Diagram form of the shared visitor; only the diagram flag differs from CampaignMAPOVisitor.
	 */
	private class DiagramMAPOVisitor implements PersistedObjectVisitor {

		/** The underlying visitor that is doing all of the work */
		private final PersistedObjectVisitor delegate;

		DiagramMAPOVisitor(String fullPath) {
			super();
			delegate = new SharedCampDiagramMAPOVisitor(fullPath, true);
		}

		@Override
		public com.ralnoro.analytics.crm.util.Log getLogger() {
			return delegate.getLogger();
		}

		@Override
		public MAPO visitMAPO(MAPO target) throws ApplicationException {
			return delegate.visitMAPO(target);
		}

		@Override
		public Collection<String> getRootVersions() {
			return delegate.getRootVersions();
		}

		@Override
		public void addRootVersion(String version) {
			delegate.addRootVersion(version);
		}

		@Override
		public void beginVisit(MAPO inputMAPO) {
			delegate.beginVisit(inputMAPO);
		}

		@Override
		public void endVisit(MAPO inputMAPO) {
			delegate.endVisit(inputMAPO);
		}
	};


	private class CampaignMAPOVisitor implements PersistedObjectVisitor {

		/** The underlying visitor that is doing all of the work */
		private final PersistedObjectVisitor delegate;

		CampaignMAPOVisitor(String fullPath) {
			super();
			delegate = new SharedCampDiagramMAPOVisitor(fullPath, false);
		}

		@Override
		public com.ralnoro.analytics.crm.util.Log getLogger() {
			return delegate.getLogger();
		}

		@Override
		public MAPO visitMAPO(MAPO target) throws ApplicationException {
			return delegate.visitMAPO(target);
		}

		@Override
		public Collection<String> getRootVersions() {
			return delegate.getRootVersions();
		}

		@Override
		public void addRootVersion(String version) {
			delegate.addRootVersion(version);
		}

		@Override
		public void beginVisit(MAPO inputMAPO) {
			delegate.beginVisit(inputMAPO);
		}

		@Override
		public void endVisit(MAPO inputMAPO) {
			delegate.endVisit(inputMAPO);
		}
	};

	/**
	 * Checks one campaign or diagram; a new instance is made per object, so the collected ids and
	 * names cover only that object. Results depend on visiting order: selection is true until the
	 * FlowDO is seen. Cell nodes visited before it are treated as selection cells and are not
	 * added to cellNodeIDs.
	 */
	private class SharedCampDiagramMAPOVisitor extends DefaultVisitor {

		/** The GUID of the campaign if/when it exists */
		private String guid;

		/** The flowid that represents the Diagrams flowid */
		private String flowid;

		/** The current path that is being viewed by this visitor to put problem logs */
		private final String fullPath;

		/** Used for any extended columns */
		private Map<String, UDFContainer> usedExtColumns = new HashMap<String, UDFContainer>();

		/** true if this is the selection campaign */
		private boolean selection = true;

		/** true if this is for a diagram */
		private final boolean diagram;

		/** performs most of the work for the export definition processing */
		private final ExportDOHelper exportHelper = new ExportDOHelper();

		/** The ids of the nodes feeding the communication nodes */
		private final Set<String> marketingCellNodeIDs = new HashSet<String>();

		/** The cell nodes that have very long names as a map of their ids to their names */
		private Map<String, String> cellNodesWithLongNames = new HashMap<String, String>();

		/**
		 * The reply node name maps to its input node ids; together with the decision diagram cell
		 * node ids these are compared in endVisit.
		 */
		private final Map<String, List<String>> replyNodesToInputIDs = new HashMap<String, List<String>>();
		private final Set<String> cellNodeIDs = new HashSet<String>();

		/** All of the nodes that the test case travels */
		private final Map<String, List<String>> travelledNodeNames = new HashMap<String, List<String>>();

		SharedCampDiagramMAPOVisitor(String fullPath, boolean diagram) {
			super();
			this.fullPath = fullPath;
			this.diagram = diagram;
		}

		@Override
		protected MAPO performMAPOClassSpecificActions(MAPO target) throws ApplicationException {
			// possible CampaignDO, CommunicationDO, CellNodeDataDO, FlowDO ExportNodeDataDO
			MAPOType type = campaignVisitorMAPOType.getEnum(target.getClassName());
			switch(type) {
				case CELL_NODE : {
					CellNodeDataDO cnddo = target.toDO(migrationMap, false);

					// check the cell code to ensure that it
					// has valid characters
					if (!isStringAllBlank(cnddo.getNodeCode())) {
						// Blank codes are not checked. A code holding any character other than
						// letters, digits, _, - or . is reported with its converted form; for
						// example, A B#1 becomes A_B_1.
						String convertedCode = cleanCellCode(cnddo.getNodeCode());
						if (!convertedCode.equals(cnddo.getNodeCode())) {
							foundIssues.add(Issues.convertedCellCode(fullPath, cnddo.getNodeName(), cnddo.getNodeCode(), convertedCode));
						}
					}

					// check the name of the node to ensure that it
					// does not need more than 60 bytes
					if (numBytesRequired(cnddo.getNodeName()) > 60) {
						// Long names are only noted here; endVisit reports those that feed a
						// communication node in a selection flow. Thirty characters above U+00FF
						// count 60 bytes and pass, while thirty-one count 62 and are noted.
						cellNodesWithLongNames.put(cnddo.getNodeId(), cnddo.getNodeName());
					}

					if (diagram && (!selection)) {
						cellNodeIDs.add(cnddo.getNodeId());
					}
					break;
				}

				case CAMPAIGNDO : {
					CampaignDO cdo = target.toDO(migrationMap, false);

					// The campaign id takes precedence over the flow id for guid.
					guid = cdo.getId();
					if ((null != cdo.getStatus()) && (cdo.getStatus().isUserDefinedStatus())) {
						foundIssues.add(Issues.customStatus(fullPath));
					}

					if (null != cdo.getDefinition()) {
						if (null != cdo.getDefinition().getBriefData()) {
							List<FieldInfoDO> customDetails = nonNullList(cdo.getDefinition().getBriefData().getUserDefinedFields());
							for(FieldInfoDO detail : customDetails)
							{
								validateUDF("Campaign UDF", detail);
							}
						}
						List<CheckListItemDO> checklistItems = nonNullList(cdo.getDefinition().getCheckListItems());
						for(CheckListItemDO cli : checklistItems) {
							if (null == cli) continue;
							List<FieldInfoDO> customDetails = nonNullList(cli.getUserDefinedFields());
							for(FieldInfoDO detail : customDetails)
							{
								validateUDF(detail.getDisplayLabel(), detail);
							}
						}
					}

					break;
				}

				case FLOWDO : {
					FlowDO fdo = target.toDO(migrationMap, false);
					flowid = fdo.getId();
					// Any flow type other than maFlow, in any case, marks the object as a decision
					// flow.
					selection = "maFlow".equalsIgnoreCase(fdo.getFlowType());
					if (null != _loopFinder) {
						// map the flow id to the path of this object
						synchronized(_linkNameMapping)
						{
							// Shared by all worker threads, hence the lock.
							_linkNameMapping.put(fdo.getId(), fullPath);
						}
					}

					if (null == guid) {
						guid = fdo.getId();
					}

					// get all of the diagram nodes travelled
					if (diagram && (!selection)) {
						List<TestCaseDO> testCases = nonNullList(fdo.getTestCases());
						for(TestCaseDO tc : testCases) {
							TestCaseResultsDO resultsDO = tc.getResults();
							if (null == resultsDO) continue;

							List<TestCaseNodeResultsDO> resultList = nonNullList(resultsDO.getExecutedNodePath());
							for(TestCaseNodeResultsDO r : resultList) {
								String nodeName = r.getNodeName();
								// nonNullList hands back a fresh list for a new node name, so the
								// list must be put back into the map.
								List<String> testCaseNames = nonNullList(travelledNodeNames.get(nodeName));
								testCaseNames.add(tc.getName());
								travelledNodeNames.put(nodeName, testCaseNames);
							}
						}
					}
					break;
				}

				case LINK_NODE : {
					if (null != _loopFinder) {
						LinkNodeDataDO lnddo = target.toDO(migrationMap, false);
						if (null != lnddo.getFlowId()) {
							synchronized(_linkDirection) {
								// Records a directed edge from the current flow to the linked
								// flow, once per target. flowid comes from the FlowDO, which must
								// be visited before the link nodes of the same object.
								List<String> mapping = _linkDirection.get(flowid);
								if (null == mapping) {
									mapping = new ArrayList<String>();
									_linkDirection.put(flowid, mapping);
								}
								if (!mapping.contains(lnddo.getFlowId())) {
									mapping.add(lnddo.getFlowId());
								}
							}
						}
					}
					break;
				}

				case CLUSTER_NODE :
					NodeDataDO nddo = target.toDO(migrationMap, false);
					foundIssues.add(Issues.hasClusterNode(fullPath, nddo.getNodeName() + "(" + nddo.getNodeId() + ")"));
					break;

				case REPORT_NODE :
					nddo = target.toDO(migrationMap, false);
					foundIssues.add(Issues.hasReportNode(fullPath, nddo.getNodeName() + "(" + nddo.getNodeId() + ")"));
					break;

				case COMMUNICATION_NODE : {
					CommunicationDO cdo = target.toDO(migrationMap, false);
					// Input ids of every communication node are collected for the long cell name
					// check in endVisit.
					List<String> castNodeIDs = nonNullList(cdo.getInputNodes());
					marketingCellNodeIDs.addAll(castNodeIDs);

					if ((_checkingSeedLists) && (cdo.getCommunicationDefinition() != null) && (cdo.getCommunicationDefinition().getSeeds() != null)) {
						// check to ensure that the seed ids are still valid
						List<SeedListDO> seeds = nonNullList(cdo.getCommunicationDefinition().getSeeds().getSeedLists());
						for(SeedListDO s : seeds) {
							if (null == s) continue;
							// seedLists was filled while seed lists were processed, before any
							// diagram or campaign. A seed list that is absent there, or differs
							// from the stored one, is reported.
							SeedListDO compareDO = seedLists.get(s.getId());
							if ((null == compareDO) || (!areSeedsEqual(s, compareDO))) {
								// this seed list is missing from the stored seed lists
								// or differs from it
								foundIssues.add(Issues.seedListCreatedInOMR(fullPath, cdo.getName(), s.getId(), s.getName()));
							}
						}
					}

					examineExportList(cdo.getNodeName(), cdo.getExportDOList());
					break;
				}

				case EXPORT_NODE: {
					ExportNodeDataDO enddo = target.toDO(migrationMap, false);
					examineExportList(enddo.getNodeName(), enddo.getExportDOList());
					break;
				}

				case REPLY_NODE: {
					ReplyNodeDataDO rnddo = target.toDO(migrationMap, false);
					List<String> castNodeIDs = nonNullList(rnddo.getInputNodes());
					replyNodesToInputIDs.put(rnddo.getNodeName(), castNodeIDs);
					break;
				}
				
				// Classes without specific handling go to the base template method. The default
				// branch can only be reached by an enum value added without a case.
				case UNKNOWN: return super.performMAPOClassSpecificActions(target);

				default: throw new RuntimeException("Unknown type: " + type);
			}
			return null;
		}

		private void examineExportList(String nodeName, List<ExportDO> exports) throws ApplicationException
		{
			exports = nonNullList(exports);
			if (exports.isEmpty()) return;

			// check each export DO for columns, we need to see if the Control Group flag is exported
			ControlGroupExportIssueCB callback = new ControlGroupExportIssueCB()
			{
				public void createControlGroupExportIssue(String outputName, String format)
				{
					foundIssues.add(Issues.controlGroupFlagExportedNode(fullPath, nodeName, outputName, format));
				}
			};

			for(ExportDO edo : exports)
			{
				exportHelper.examineExportDO(edo, callback);
			}
		}

		@Override
		public void endVisit(MAPO inputMAPO) {
			// Selection flows report long names only for cells that feed a communication node. For
			// each reply node a test case passed through, decision diagrams report every input
			// that is not a cell node of the diagram, once per such input.
			if (selection) {
				for(String cellId : marketingCellNodeIDs) {
					String name = cellNodesWithLongNames.get(cellId);
					if (null != name) {
						int numBytesRequired = numBytesRequired(name);
						foundIssues.add(Issues.marketingCellNameTooLong(fullPath, name, numBytesRequired));
					}
				}
			} else if (diagram) {
				// for each test case name, we need to ensure that the inputs are still in the
				// diagram
				for(Map.Entry<String, List<String>> e : replyNodesToInputIDs.entrySet()) {
					String replyName = e.getKey();

					List<String> testCaseNames = travelledNodeNames.get(replyName);
					if (null == testCaseNames) continue;

					List<String> inputNodeIDs = nonNullList(e.getValue());

					for(String inputID : inputNodeIDs) {
						if (!cellNodeIDs.contains(inputID)) {
							foundIssues.add(Issues.cellNotHighlightedUntilTestCaseRerun(fullPath, replyName, testCaseNames));
						}
					}
				}
			}

			if (selection) {
				if (diagram) {
					stats.addSelectionDiagram();
				} else {
					stats.addSelectionCampaign();
				}
			} else {
				if (diagram) {
					stats.addDecisionDiagram();
				} else {
					stats.addDecisionCampaign();
				}
			}

			super.endVisit(inputMAPO);
		}

		/**
		 * The UDF path is the given label plus the display label, for example Campaign UDF/Region.
		 */
		private void validateUDF(String path, FieldInfoDO fido) {
			if (null == fido) return; // safety valve, no NPE

			path = path + '/' + fido.getDisplayLabel();
			checkUDFColumn(path, fido);
			checkLinkUDF(path, fido);
		}

		private void checkUDFColumn(String path, FieldInfoDO fido) {
			if (isStringAllBlank(fido.getColumnName())) return;

			// Column names compare case-insensitively. The first UDF using a name keeps it, and
			// each later one is reported against it.
			String columnName = fido.getColumnName().toUpperCase();
			UDFContainer used = usedExtColumns.get(columnName);
			if (null != used) {
				String firstItem = used.getPath();
				String duplicateItem = path;

				foundIssues.add(Issues.duplicateUDFColumn(fullPath, firstItem, duplicateItem, columnName));
			} else {
				// add the mapping
				usedExtColumns.put(columnName, new UDFContainer(path, fido));
			}
		}

		// link UDFs (data type 6) must hold an http(s) URL or a UNC-style path
		private void checkLinkUDF(String path, FieldInfoDO fido) {
        	if (6 == fido.getDataType()) {
        		if (fido.getValue() instanceof LinkDO) {
        			LinkDO linkDO = ((LinkDO) fido.getValue());
         			if((!isStringAllBlank(linkDO.getLink()) && !isLinkSupported(linkDO.getLink()))) {
        				foundIssues.add(Issues.linkFileUDF(fullPath, path, linkDO.getLink()));
        			}
        		}
        	}
		}

		private boolean isLinkSupported(String path) {
			boolean isSupported = false;
			if (path == null || path.trim().equals("")) return isSupported;			
			boolean malformed = false;
			try {				
			   // --- first we'll do a URL compliance test
				if (!path.trim().startsWith("\\")) {
					URL u = new URL(path.trim());
					String prot = u.getProtocol().toLowerCase();
					if (prot != null) {
						if (prot.equals("http") || prot.equals("https")) {
							isSupported = true;
						}
					}
				 }
            }
			catch (MalformedURLException mue) { malformed = true; }
			// ---- URL check failed so, let's try an UNC path RegEx match 
			if (!isSupported && !malformed) {
				try {								
					String file_regex = "file:/{5}[^/].*"; // "file:" followed by five slashes and a non-slash
					String bslash_regex = "\\\\{2}[^\\\\].*"; // two backslashes followed by a non-backslash
					isSupported = (path.trim().matches(file_regex) || path.trim().matches(bslash_regex)) ? true : false;					
				}
				catch (Exception e) {isSupported = false;}
			}
			return isSupported;
		}

		/**
		 * Equal means the same id, the same number of seeds, and, pairing seeds in list order, the
		 * same variable id to value mapping. Seed order matters; variable order within a seed does
		 * not. A repeated variable id keeps its last value.
		 */
		private boolean areSeedsEqual(SeedListDO left, SeedListDO right) {
			if ((null == left) && (null == right)) return true;
			if (!areEqual(left.getId(), right.getId())) return false;
			List<SeedDO> leftFieldList = nonNullList(left.getFieldList());
			List<SeedDO> rightFieldList = nonNullList(right.getFieldList());
			if (leftFieldList.size() != rightFieldList.size()) return false;

			Map<String, String> leftFieldMap = new HashMap<String, String>();
			Map<String, String> rightFieldMap = new HashMap<String, String>();

			Iterator<SeedDO> leftFieldIterator = leftFieldList.iterator();
			Iterator<SeedDO> rightFieldIterator = rightFieldList.iterator();

			while(leftFieldIterator.hasNext() && rightFieldIterator.hasNext()) {
				leftFieldMap.clear();
				rightFieldMap.clear();

				SeedDO seed;

				seed = leftFieldIterator.next();
				List<SeedLineVariableDO> lines = nonNullList(seed.getSeedData());
				for(SeedLineVariableDO l : lines) leftFieldMap.put(l.getVarId(), l.getValue());

				seed = rightFieldIterator.next();
				lines = nonNullList(seed.getSeedData());
				for(SeedLineVariableDO l : lines) rightFieldMap.put(l.getVarId(), l.getValue());

				if (!(leftFieldMap.equals(rightFieldMap))) return false;
			}
			return true;
		}
	};

	private class ExportDOHelper {

		public ExportDOHelper() {
			super();
		}

		public void examineExportDO(ExportDO target, ControlGroupExportIssueCB callback) throws ApplicationException {
			if (null == target) return;
			// A null export is ignored, but a null callback throws.
			if (null == callback) throw new IllegalArgumentException("null callback");
			// check each export DO for columns, we need to see if the Control Group flag is exported
			List<ExportDefinitionLineItemDO> lineItems = nonNullList(target.getLineItems());
			for(ExportDefinitionLineItemDO li : lineItems)
			{
				examineExportLineItem(li, callback);
			}
		}

		public void examineExportLineItem(ExportDefinitionLineItemDO lineItem, ControlGroupExportIssueCB callback)
		{
			if ((null == lineItem) || (lineItem.getExportFieldKey() == null)) return;

			// The control group field is matched case-insensitively. A missing output name or
			// format is reported as empty.
			if ("controlGroup".equalsIgnoreCase(lineItem.getExportFieldKey().getFieldName()))
			{
				String outputName = null == lineItem.getOutputColumnName() ? "" : lineItem.getOutputColumnName();
				String format = null == lineItem.getFormat() ? "" : lineItem.getFormat();
				callback.createControlGroupExportIssue(outputName, format);
			}
		}
	};

	/**
	 * interface designed to deal with exports and allow custom reporting
	 */
	interface ControlGroupExportIssueCB {

		/** create a control group issue for the external file generation case */
		void createControlGroupExportIssue(String outputName, String format);
	}

	private class ExportDefinitionMAPOVisitor extends DefaultVisitor implements ControlGroupExportIssueCB {

		/** The current path that is being viewed by this visitor to put problem logs */
		private final String fullPath;

		/** performs most of the work for the export definition processing */
		private final ExportDOHelper exportHelper = new ExportDOHelper();

		ExportDefinitionMAPOVisitor(String fullPath) {
			super();
			this.fullPath = fullPath;
		}

		@Override
		protected MAPO performMAPOClassSpecificActions(MAPO target) throws ApplicationException {
            if (target.getClassName().endsWith(".ExportDefinitionDO")) {
				ExportDefinitionDO exportDefinitionDO = target.toDO(migrationMap, false);
				List<ExportDefinitionLineItemDO> lineItemList = nonNullList(exportDefinitionDO.getLineItems());

				for(ExportDefinitionLineItemDO lineItem : lineItemList)
				{
					exportHelper.examineExportLineItem(lineItem, this);
				}

				return null; // nothing to migrate
            }

            return super.performMAPOClassSpecificActions(target);
	    }

		public void createControlGroupExportIssue(String outputName, String format)
		{
			foundIssues.add(Issues.controlGroupFlagExportedDefinition(fullPath, outputName, format));
		}
	};

	private class CommunicationDefinitionMAPOVisitor extends DefaultVisitor implements ControlGroupExportIssueCB {

		/** The current path that is being viewed by this visitor to put problem logs */
		private final String fullPath;

		/** performs most of the work for the export definition processing */
		private final ExportDOHelper exportHelper = new ExportDOHelper();

		/** true once we've generated the unshareable export issue */
		boolean foundExport = false;

		CommunicationDefinitionMAPOVisitor(String fullPath) {
			super();
			this.fullPath = fullPath;
		}

		@Override
		protected MAPO performMAPOClassSpecificActions(MAPO target) throws ApplicationException {
            if (target.getClassName().endsWith(".ExportDO")) {
            	// The unshareable notice is given once per communication definition, however many
            	// exports it holds. Each export's control group columns are still checked.
            	if (!foundExport) {
            		foundExport = true;
    				foundIssues.add(Issues.unshareableHasExport(fullPath, "CICommunicationDefinition"));
            	}
            	ExportDO exportDO = target.toDO(migrationMap, false);
            	exportHelper.examineExportDO(exportDO, this);
                return null; // nothing to migrate
            }

            return super.performMAPOClassSpecificActions(target);
	    }

		public void createControlGroupExportIssue(String outputName, String format)
		{
			foundIssues.add(Issues.controlGroupFlagExportedDefinition(fullPath, outputName, format));
		}
	};

	/**
	 * collects the information map URLs used by the business contexts
	 */
	private class BusinessContextMAPOVisitor extends DefaultVisitor {

		private BusinessContextMAPOVisitor() {
			super();
		}

		@Override
		protected MAPO performMAPOClassSpecificActions(MAPO target) throws ApplicationException {
            if (target.getClassName().endsWith(".BusinessContextDO")) {
    			// record the information map URL used by the business context
    			Object property = target.getProperties().get("_informationMapUrl");
    			if (null != property) {
    				// Normalised with a lower-cased name and collapsed separators, so it can be
    				// compared as a string with the paths built by makeAbsoluteMapPath.
    				String url = (String)property;
    				url = sanitizeInformationMapURL(url);
    				_informationMapURLs.add(url);
    			}

                return null; // nothing to migrate
            }

            return super.performMAPOClassSpecificActions(target);
	    }

		@Override
		public void beginVisit(MAPO inputMAPO) {
			// Counts business contexts visited. The count starts at 0 when business contexts are
			// in scope and at -1 otherwise.
			_numBusinessContexts.incrementAndGet();
		}
	};

	private class ResponseDefinitionMAPOVisitor extends DefaultVisitor {

		/** The current path that is being viewed by this visitor to put problem logs */
		private final String fullPath;

		ResponseDefinitionMAPOVisitor(String fullPath) {
			super();
			this.fullPath = fullPath;
		}

		@Override
		protected MAPO performMAPOClassSpecificActions(MAPO target) throws ApplicationException {
            if (target.getClassName().endsWith(".ResponseListItemDO")) {
                ResponseListItemDO rlido = target.toDO(migrationMap, false);
                if (!isStringAllBlank(rlido.getCode())) {
                	synchronized (responseCodeMap) {
                	String originalObject = responseCodeMap.get(rlido.getCode());
                	// The first object seen with a code claims it, and later ones are reported
                	// against it. Codes compare case-sensitively, and which object comes first
                	// depends on processing order.
                	if (null == originalObject) {
                		responseCodeMap.put(rlido.getCode(), fullPath);
                	} else {
                		foundIssues.add(Issues.duplicateResponseCode(fullPath, originalObject, rlido.getCode()));
                	}
                	}
                }

                return null; // nothing to migrate
            }

            return super.performMAPOClassSpecificActions(target);
	    }
	};

	private class CampaignGroupMAPOVisitor extends DefaultVisitor {

		/** The current path that is being viewed by this visitor to put problem logs */
		private final String fullPath;

		CampaignGroupMAPOVisitor(String fullPath) {
			super();
			this.fullPath = fullPath;
		}

		@Override
		protected MAPO performMAPOClassSpecificActions(MAPO target) throws ApplicationException {
            if (target.getClassName().endsWith(".CheckListItemDO")) {
                CheckListItemDO clido = target.toDO(migrationMap, false);
                // "optimize" check list items get a notice to re-select their custom details
                if ("optimize".equalsIgnoreCase(clido.getItemType())) {
                	foundIssues.add(Issues.displayOptimizationGroupUDFNotice(fullPath));
                }

                return null; // nothing to migrate
            }

            return super.performMAPOClassSpecificActions(target);
	    }
	};

	/**
	 * Counts the stored objects of one item and prints the count to standard output after the
	 * visit.
	 */
	private class DiagnosticMAPOVisitor extends DefaultVisitor {

		/** The current path that is being viewed by this visitor to put problem logs */
		private final String fullPath;

		/** The number of objects that were processed */
		private long processedMAPOs = 0;

		DiagnosticMAPOVisitor(String fullPath) {
			super();
			this.fullPath = fullPath;
		}

		@Override
		protected MAPO performMAPOClassSpecificActions(MAPO target) throws ApplicationException {
			processedMAPOs++;
			return super.performMAPOClassSpecificActions(target);
		}

		@Override
		public void endVisit(MAPO inputMAPO) {
			super.endVisit(inputMAPO);
			System.out.println(fullPath + " - Number of MAPOs processed: " + processedMAPOs);
		}
	};

	private class MetadataGenerationDefinitionMAPOVisitor extends DefaultVisitor {

		/** The current path that is being viewed by this visitor to put problem logs */
		private final String fullPath;

		MetadataGenerationDefinitionMAPOVisitor(String fullPath) {
			super();
			this.fullPath = fullPath;
		}

		@Override
		protected MAPO performMAPOClassSpecificActions(MAPO target) throws ApplicationException {
            if (target.getClassName().endsWith(".MetadataGenerateDO")) {
                MetadataGenerateDO mgDO = target.toDO(migrationMap, false);
                String infoMapPath = makeAbsoluteMapPath(mgDO.getFolderName(), mgDO.getInfoMapName());
            	// _informationMapURLs was filled by the business context visitors, whose type is
            	// always processed before this one.
            	if (!_informationMapURLs.contains(infoMapPath)) {
            		foundIssues.add(Issues.metagenNoBusinessContextWithURL(fullPath, infoMapPath));
            	}

                return null; // nothing to migrate
            }

            return super.performMAPOClassSpecificActions(target);
	    }
	};

	private static class UDFContainer {

		private final String path;

		private final FieldInfoDO fieldInfoDO;

		UDFContainer(String path, FieldInfoDO fido) {
			this.path = path;
			this.fieldInfoDO = fido;
		}

		public String getPath() {
			return path;
		}

		public FieldInfoDO getFieldInfoDO() {
			return fieldInfoDO;
		}

		@Override
		public String toString() {
			return path + "=" + fieldInfoDO.getColumnName();
		}
	}

	/** visitor that records the root versions and otherwise does nothing */
	public class DefaultVisitor extends CIMAPOTemplateMethod implements PersistedObjectVisitor {

		/**
		 * A sorted set, so each distinct version is held once.
		 */
		private final Set<String> rootVersions = new TreeSet<String>();

		/** Gets a read-only collection of all of the rootVersions that were encountered */
		public Collection<String> getRootVersions() {
			return Collections.unmodifiableSet(rootVersions);
		}

		public void addRootVersion(String version) {
			// Blank and null versions are ignored, so an object with no version data has no root
			// versions.
			if (!isStringAllBlank(version)) rootVersions.add(version);
		}

		@Override
		public void beginVisit(MAPO inputMAPO) {
			// everything ok...do nothing
		}

		@Override
		public void endVisit(MAPO inputMAPO) {
			// everything ok...do nothing
		}
	}

	/**
	 * Interface used to collect data from each of the returned MAPOs
	 */
	private interface PersistedObjectVisitor extends CIMAPOTemplateInterface {

		/** Gets a read-only collection of all of the rootVersions that were encountered */
		Collection<String> getRootVersions();

		void addRootVersion(String version);

		/** allows the visitor to initialize any data and perform setup operations */
		void beginVisit(MAPO inputMAPO);

		/** allows the visitor to cleanup any remaining resources and reset the state for the next visitor */
		void endVisit(MAPO inputMAPO);
	}

	/**
	 * @return the visitor factory for the public type, or the default factory if there is none
	 */
	private VisitorFactory getVisitorFactory(String publicType) {
		// Never returns null: an unknown or null type gets the default factory.
		VisitorFactory rv = this.visitorFactories.get(String.valueOf(publicType).toUpperCase());
		return rv == null ? defaultVisitorFactory : rv;
	}

	/** visit all of the DOs in the inputMAPO */
	public static void visitStoredMAPOs(PersistedObjectVisitor visitor, MAPO inputMAPO) throws ApplicationException {
		// beginVisit and endVisit always come in pairs, even when a visit throws.
		visitor.beginVisit(inputMAPO);
		try {
			// the content may hold a list of DOs
			if (null != inputMAPO.getProperties().get("_doListToPersist")) {
				// With a stored DO list, each element is visited in order, and a different object
				// returned by the visitor replaces it in the list. The single-object form ignores
				// the return value.
				List<MAPO> DOs = (List<MAPO>)inputMAPO.getProperties().get("_doListToPersist");
				ListIterator<MAPO> mapoIter = DOs.listIterator();

				// for each found do in the list,
				while(mapoIter.hasNext()) {
					MAPO mapo = mapoIter.next();
					Map props = mapo.getProperties();
					String version = null == props ? null : (String)props.get("_versionNumber");
					visitor.addRootVersion(version);

					MAPO replMapo = visitor.visitMAPO(mapo);
					if (mapo != replMapo) mapoIter.set(replMapo);
				}
			} else {
				// otherwise this is a single object in the inputMAPO
				Map props = inputMAPO.getProperties();
				String version = null == props ? null : (String)props.get("_versionNumber");
				visitor.addRootVersion(version);

				visitor.visitMAPO(inputMAPO);
			}
		} finally {
			visitor.endVisit(inputMAPO);
		}
	}

	/**
	 * Used to create the visitors for each object
	 */
	private interface VisitorFactory {

		public PersistedObjectVisitor createVisitor(String fullPath);
	};

	public class SeedVisitorFactory implements VisitorFactory {

		public PersistedObjectVisitor createVisitor(String fullPath) {
			return new SeedMAPOVisitor();
		}
	};

	public class DiagramVisitorFactory implements VisitorFactory {

		public PersistedObjectVisitor createVisitor(String fullPath) {
			return new DiagramMAPOVisitor(fullPath);
		}
	};

	public class CampaignVisitorFactory implements VisitorFactory {

		public PersistedObjectVisitor createVisitor(String fullPath) {
			return new CampaignMAPOVisitor(fullPath);
		}
	};

	public class DefaultVisitorFactory implements VisitorFactory {

		public PersistedObjectVisitor createVisitor(String fullPath) {
			return new DefaultVisitor();
		}
	};

	public class CommunicationDefinitionVisitorFactory implements VisitorFactory {

		public PersistedObjectVisitor createVisitor(String fullPath) {
			return new CommunicationDefinitionMAPOVisitor(fullPath);
		}
	};

	public class ExportDefinitionVisitorFactory implements VisitorFactory {

		public PersistedObjectVisitor createVisitor(String fullPath) {
			return new ExportDefinitionMAPOVisitor(fullPath);
		}
	};

	public class MetadataGenerationDefinitionVisitorFactory implements VisitorFactory {

		public PersistedObjectVisitor createVisitor(String fullPath) {
			// the information map check is only done when business contexts are being checked
			return 0 <= _numBusinessContexts.get() ? new MetadataGenerationDefinitionMAPOVisitor(fullPath) : new DefaultVisitor();
		}
	};

	public class BusinessContextVisitorFactory implements VisitorFactory {

		public PersistedObjectVisitor createVisitor(String fullPath) {
			return new BusinessContextMAPOVisitor();
		}
	};

	public class ResponseDefinitionVisitorFactory implements VisitorFactory {

		public PersistedObjectVisitor createVisitor(String fullPath) {
			return new ResponseDefinitionMAPOVisitor(fullPath);
		}
	};

	public class CampaignGroupVisitorFactory implements VisitorFactory {

		public PersistedObjectVisitor createVisitor(String fullPath) {
			return new CampaignGroupMAPOVisitor(fullPath);
		}
	};

	public class DiagnosticVisitorFactory implements VisitorFactory {

		public PersistedObjectVisitor createVisitor(String fullPath) {
			return new DiagnosticMAPOVisitor(fullPath);
		}
	};

	private enum IssueType {
		UNEXPECTED_VERSION,
		HAS_CLUSTER_NODE,
		HAS_REPORT_NODE,
		CUSTOM_STATUS,
		CONVERTED_CELL_CODE,
		CELL_NODE_LONG_NAME,
		CELL_NOT_HIGHLIGHTED,
		SEED_CREATED_IN_OMR,
		DUPLICATE_UDFCOLUMN,
		LINK_FILE_UDF,
		EXPORTING_CONTROLGROUP_FORMAT,
		MOMA_UDF_NOTICE,
		RESPONSE_CODE_SHARED,
		METADATA_GENERATION_NO_BUSINESS_CONTEXT,
		UNSHAREABLE_EXPORT,
		MISSING_DAV_CONTENT,
		CORRUPTED_OBJECT,
		SKIPPED_OBJECT,
		NOT_SET;
	}

	/**
	 * Comparable for sorting before output, Serializable for spooling; see BaseIssue.
	 */
	private interface Issue extends Comparable<Issue>, Serializable {

		/** gets the type of issue encountered */
		IssueType getIssueType();

		/** gets the path that caused this problem */
		String getAffectedObject();

		/** gets the message logged with this problem */
		String getMessage();

		/** gets the BC name for this problem */
		String getBCName(IssueHelper helper);
	}

	/**
	 * Issues are spooled with Java serialization, so every issue object must serialize as a whole.
	 * BaseIssue is static and the factories in Issues are static methods, so the anonymous
	 * subclasses never hold a ContentCheck instance. At most they hold the captured objectId
	 * string.
	 */
	private static abstract class BaseIssue implements Issue, Comparable<Issue> {

		private static final long serialVersionUID = 1L;

		private final String objectPath;

		private final String message;

		BaseIssue(String affectedObject, String message) {
			this.message = message;
			objectPath = affectedObject;
		}

		/** returns the affected object path, or "/UNKNOWN" if there is none */
		public String getAffectedObject() {
			// /UNKNOWN is used only for display and sorting; getBCName uses the raw path.
			return null == objectPath ? "/UNKNOWN" : objectPath;
		}

		/** returns the message, or the empty string if there is none */
		public String getMessage() {
			return null == message ? "" : message;
		}

		@Override
		public String toString() {
			return getAffectedObject() + ": " +getMessage();
		}

		/**
		 * If the context cannot be found, the failure is logged and the issue falls back to the
		 * same key as objects without a context.
		 */
		public String getBCName(IssueHelper helper) {
			try {
				return helper.getBCNameForPath(objectPath);
			} catch (ApplicationException e) {
				helper.logException("Error getting BCName for " + objectPath, e);
			}
			return "";
		}

		/**
		 * Orders by issue type in enum order, then path, then message; object ids are not
		 * compared, and null sorts last.
		 */
		public int compareTo(Issue o2) {
			if (null == o2) return -1;
			int rv = getIssueType().compareTo(o2.getIssueType());
			if (0 == rv) rv = getAffectedObject().compareTo(o2.getAffectedObject());
			if (0 == rv) rv = getMessage().compareTo(o2.getMessage());

			return rv;
		}
	};

	private static class Issues {

		public static Issue unexpectedVersion(final String objectPath, final String message) {
			return new BaseIssue(objectPath, message) {

				private static final long serialVersionUID = 1L;

				public IssueType getIssueType() {
					return IssueType.UNEXPECTED_VERSION;
				}
			};
		}

		public static Issue hasClusterNode(final String objectPath, final String nodeName) {
			String message = "This object contains a Cluster node named '" +nodeName+ "'.  These nodes are deprecated.";
			return new BaseIssue(objectPath, message) {

				private static final long serialVersionUID = 1L;

				public IssueType getIssueType() {
					return IssueType.HAS_CLUSTER_NODE;
				}
			};
		}

		public static Issue hasReportNode(final String objectPath, final String nodeName) {
			String message = "This object contains a Report node named '" +nodeName+ "'.  It will be removed on upgrade to 6.X.";
			return new BaseIssue(objectPath, message) {

				private static final long serialVersionUID = 1L;

				public IssueType getIssueType() {
					return IssueType.HAS_REPORT_NODE;
				}
			};
		}

		/**
		 * The message is fixed; when an object id is present, toString shows it in parentheses
		 * after the message.
		 */
		public static Issue corrupted(final String objectPath, final String objectId) {
			String message = "This object is corrupt.";
			return new BaseIssue(objectPath, "This object is corrupt.") {

				private static final long serialVersionUID = 1L;

				public IssueType getIssueType() {
					return IssueType.CORRUPTED_OBJECT;
				}

				@Override
				public String toString() {
					return null != objectId ? super.toString() + "("+objectId+")" : super.toString();
				}
			};
		}

		public static Issue missingDAVContent(final String objectPath, final String objectId) {
			String message = "This object is missing DAV content.";
			return new BaseIssue(objectPath, "This object is missing DAV content.") {

				private static final long serialVersionUID = 1L;

				public IssueType getIssueType() {
					return IssueType.MISSING_DAV_CONTENT;
				}

				@Override
				public String toString() {
					return null != objectId ? super.toString() + "("+objectId+")" : super.toString();
				}
			};
		}

		public static Issue customStatus(final String objectPath) {
			String message = "This object has a custom status.  Custom status entries are not supported in 6.X.";
			return new BaseIssue(objectPath, "This object has a custom status.  Custom status entries are not supported in 6.X.") {

				private static final long serialVersionUID = 1L;

				public IssueType getIssueType() {
					return IssueType.CUSTOM_STATUS;
				}
			};
		}

		public static Issue duplicateUDFColumn(final String objectPath, final String firstItem, final String duplicateItem, final String columnName) {
			String message = "The EXT column named " + columnName + " is shared between UDF '" + firstItem + "' and UDF '" +duplicateItem + "'";
			return new BaseIssue(objectPath, message) {

				private static final long serialVersionUID = 1L;

				public IssueType getIssueType() {
					return IssueType.DUPLICATE_UDFCOLUMN;
				}
			};
		}

		public static Issue duplicateResponseCode(final String objectPath, final String firstItem, final String code) {
			String message = "This object shares the response code '" + code + "' with '" + firstItem + "'";
			return new BaseIssue(objectPath, message) {

				private static final long serialVersionUID = 1L;

				public IssueType getIssueType() {
					return IssueType.RESPONSE_CODE_SHARED;
				}
			};
		}

		public static Issue linkFileUDF(final String objectPath, final String itemPath, final String url) {
			String message = "Link name " + itemPath + " with URL (" + url + ") is not in expected format. See SAS Marketing Automation User's Guide for more details on UDF links.";
			return new BaseIssue(objectPath, message) {

				private static final long serialVersionUID = 1L;

				public IssueType getIssueType() {
					return IssueType.LINK_FILE_UDF;
				}
			};
		}

		public static Issue unshareableHasExport(final String objectPath, final String type) {
			String message = "This object of type '" + type + "' cannot be shared because it contains an Export Definition.";
			return new BaseIssue(objectPath, message) {

				private static final long serialVersionUID = 1L;

				public IssueType getIssueType() {
					return IssueType.UNSHAREABLE_EXPORT;
				}

				@Override
				public String toString() {
					return this.getAffectedObject();
				}
			};
		}

		public static Issue metagenNoBusinessContextWithURL(final String objectPath, final String path) {
			String message = "This metadata generation definition will not be migrated because there is no business context using the information map at: " + path;
			return new BaseIssue(objectPath, message) {

				private static final long serialVersionUID = 1L;

				public IssueType getIssueType() {
					return IssueType.METADATA_GENERATION_NO_BUSINESS_CONTEXT;
				}
			};
		}

		public static Issue convertedCellCode(final String objectPath, final String nodeName, final String cellCode, final String convertedCellCode) {
			String message = "The node " + nodeName + " cell code '" + cellCode + "' will be converted to '" + convertedCellCode + "'";
			return new BaseIssue(objectPath, message) {

				private static final long serialVersionUID = 1L;

				public IssueType getIssueType() {
					return IssueType.CONVERTED_CELL_CODE;
				}
			};
		}

		public static Issue marketingCellNameTooLong(final String objectPath, final String nodeName, final int numBytes) {
			String message = "The Marketing Cell '" + nodeName+ "' name is too long at " + numBytes + " bytes.  It will be truncated.";
			return new BaseIssue(objectPath, message) {

				private static final long serialVersionUID = 1L;

				public IssueType getIssueType() {
					return IssueType.CELL_NODE_LONG_NAME;
				}
			};
		}

		public static Issue cellNotHighlightedUntilTestCaseRerun(final String objectPath, final String replyName, final List<String> testCaseNames) {
			List<String> testCaseNames2 = nonNullList(testCaseNames);
			String message = "The Reply Node '" + replyName + "' for the test cases: " + testCaseNames2;
			return new BaseIssue(objectPath, message) {

				private static final long serialVersionUID = 1L;

				public IssueType getIssueType() {
					return IssueType.CELL_NOT_HIGHLIGHTED;
				}
			};
		}

		public static Issue seedListCreatedInOMR(final String objectPath, final String commName, final String seedId, final String seedName) {
			String message = "The communication '" + commName + "' uses torn off seed list " + seedName + "("+seedId+")";
			return new BaseIssue(objectPath, message) {

				private static final long serialVersionUID = 1L;

				public IssueType getIssueType() {
					return IssueType.SEED_CREATED_IN_OMR;
				}
			};
		}

		public static Issue controlGroupFlagExportedDefinition(final String objectPath, final String outputName, final String format) {
			String message = "The Cell Control Group Flag is exported as '" + outputName + "' with format '" +format+ "'";
			return new BaseIssue(objectPath, message) {

				private static final long serialVersionUID = 1L;

				public IssueType getIssueType() {
					return IssueType.EXPORTING_CONTROLGROUP_FORMAT;
				}
			};
		}

		public static Issue controlGroupFlagExportedNode(final String objectPath, final String nodeName, final String outputName, final String format) {
			String message = "The node '" +nodeName+ "' exports the Cell Control Group Flag as '" + outputName + "' with format '" +format+ "'";
			return new BaseIssue(objectPath, message) {

				private static final long serialVersionUID = 1L;

				public IssueType getIssueType() {
					return IssueType.EXPORTING_CONTROLGROUP_FORMAT;
				}
			};
		}

		public static Issue displayOptimizationGroupUDFNotice(final String objectPath) {
			String message = "";
			return new BaseIssue(objectPath, "") {

				private static final long serialVersionUID = 1L;

				public IssueType getIssueType() {
					return IssueType.MOMA_UDF_NOTICE;
				}

				@Override
				public String toString() {
					return this.getAffectedObject();
				}
			};
		}

		public static Issue skipped(final String objectPath, final String objectId) {
			String message = "This object was not checked.";
			return new BaseIssue(objectPath, "This object was not checked.") {

				private static final long serialVersionUID = 1L;

				public IssueType getIssueType() {
					return IssueType.SKIPPED_OBJECT;
				}

				@Override
				public String toString() {
					return null != objectId ? super.toString() + "("+objectId+")" : super.toString();
				}
			};
		}
	};

	private interface IssueHelper {

		String getBCNameForPath(String path) throws ApplicationException;

		void logException(String message, Exception e);
	};

	private class IssueLogger {

		private final StringBuilder builder = new StringBuilder();

		/** The last issue written out */
		private Issue lastIssue = null;

		/** The number of issues logged so far */
		private int numIssuesLogged = 0;

		/**
		 * Expects issues in Issue.compareTo order, grouped by type in enum order. A header is
		 * written whenever the type changes. Each type lying between two logged types gets its
		 * header and "No objects found.". For example, a cluster node issue followed by a
		 * converted cell code issue also prints empty sections for report nodes and custom status.
		 * Types before the first logged issue and after the last get no section.
		 */
		public void logIssue(Issue issue) {
			IssueType lastType = (null == lastIssue ? IssueType.NOT_SET : lastIssue.getIssueType());
			// Adjacent issues that compare equal are dropped. compareTo ignores the object id that
			// toString shows, so issues differing only in that id print once.
			if (issue.getIssueType() != lastType) {
				flush();

				// if there was a last type, see if we have to
				// backfill any empties
				if (IssueType.NOT_SET != lastType) {
					int max = issue.getIssueType().ordinal();
					IssueType[] issues = IssueType.values();
					for(int i = lastType.ordinal()+1; i < max; i++) {
						logHeader(issues[i]);
						logNoSuchObjects();
						flush();
					}
				}

				logHeader(issue.getIssueType());
			} else {
				// compare issue to last issue to see if we can skip it
				if (issue.compareTo(lastIssue) == 0) {
					// skip duplicate
					return;
				} else if (0 == numIssuesLogged) {
					// After a flush at 100 issues, the next issue of the same type is preceded by
					// a continuation marker instead of a header.
					builder.append("--- continuing ---");
				}
			}

			// we're writing out the item
			numIssuesLogged++;
			logBody(issue);
			lastIssue = issue;

			// push out the issue buffer once a certain
			// number of issues have been added
			if (numIssuesLogged >=	100) flush();
		}

		/**
		 * The batch count is reset only when something was actually written.
		 */
		public void flush() {
			if (builder.length() > 0) {
				numIssuesLogged = 0;
				logMessage(builder.toString());
				builder.setLength(0);
			}
		}

		/**
		 * Called between business contexts so each context starts with fresh headers. It also
		 * keeps the first issue of a context from being taken as a duplicate of the previous
		 * context's last one.
		 */
		public void reset() {
			lastIssue = null;
			numIssuesLogged = 0;
			builder.setLength(0);
		}

		/** logs the header for the issue type */
		private void logHeader(IssueType i) {
			switch(i) {
				case CORRUPTED_OBJECT : {
					builder.append("The following objects are corrupt and do not have content:");
					break;
				}

				case CUSTOM_STATUS : {
					builder.append("The following diagrams/campaigns use custom status values which will be dropped in 6.X:");
					break;
				}

				case DUPLICATE_UDFCOLUMN : {
					builder.append("The following custom details share external column names:");
					break;
				}

				case HAS_CLUSTER_NODE : {
					builder.append("The following diagrams/campaigns have cluster nodes which you will no longer be able to change in 6.X:");
					break;
				}

				case HAS_REPORT_NODE : {
					builder.append("The following diagrams/campaigns have report nodes which will be deleted in 6.X:");
					break;
				}

				case LINK_FILE_UDF : {
					builder.append("The following UDF link URLs are not in expected format:");
					break;
				}

				case METADATA_GENERATION_NO_BUSINESS_CONTEXT : {
					builder.append("The following information map metadata definitions will be deleted because they refer to information maps that are not used in any business contexts:");
					break;
				}

				case MISSING_DAV_CONTENT : {
					builder.append("The following objects are not marked corrupt but are missing DAV content:");
					break;
				}

				case UNEXPECTED_VERSION : {
					builder.append("The following items were never converted to your current version:");
					break;
				}

				case UNSHAREABLE_EXPORT : {
					builder.append("The following Communication Definitions are not shareable because they contain one or more Export Definitions:");
					break;
				}

				case RESPONSE_CODE_SHARED : {
					builder.append("The following responses have duplicate response codes:");
					break;
				}

				case CONVERTED_CELL_CODE: {
					builder.append("The following Cell Node codes will be converted:");
					break;
				}

				case CELL_NODE_LONG_NAME: {
					builder.append("The following Cell Node names are too long and will be truncated in the Common Data Model:");
					break;
				}

				case CELL_NOT_HIGHLIGHTED: {
					builder.append("The following Diagrams contain Cells which will not be highlighted until test cases are re-run:");
					break;
				}

				case SEED_CREATED_IN_OMR: {
					builder.append("The following torn off Campaign Seed Lists will be created in OMR:");
					break;
				}

				case EXPORTING_CONTROLGROUP_FORMAT: {
					builder.append("The following Control Group Flags will be converted from Character exports to Numeric exports:");
					break;
				}

				case MOMA_UDF_NOTICE: {
					builder.append("The following Optimization Campaign Groups will need to have any Custom Details re-selected in the campaign group Optimization Setting page:");
					break;
				}

				case SKIPPED_OBJECT: {
					builder.append("The following objects were not checked:");
					break;
				}

				default:
					logError("Unhandled enum " + i.name() + " passed to logHeader(IssueType)");
			}
		}

		private void logBody(Issue i) {
			builder.append("\n\t").append(i.toString());
		}

		private void logNoSuchObjects() {
			builder.append("\n\t").append("No objects found.");
		}
	};

	private interface IssueOutputQueue {

		void add(Issue issue);

		void close() throws IOException;
	}

	/**
	 * Spools issues to a gzip-compressed file of serialized objects, which IssueInputQueueImpl
	 * reads back in the same order. Closing goes through the object stream so the compressed
	 * stream is finished.
	 */
	private static class IssueOutputQueueImpl implements IssueOutputQueue {

		private final ObjectOutputStream os;

		private final Semaphore sem = new Semaphore(1);

		IssueOutputQueueImpl(File file) throws IOException {
			FileOutputStream fos;
			BufferedOutputStream bos;
			GZIPOutputStream gzos;

			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			gzos = new GZIPOutputStream(bos);
			os = new ObjectOutputStream(gzos);
		}

		/**
		 * Synchronized so serialized objects from different workers never interleave in the
		 * stream.
		 */
		public synchronized void add(Issue issue) {
			// NOTE THIS OPERATION IS BLOCKING FOR ALL WRITERS
			try {
				sem.acquireUninterruptibly();
				os.writeObject(issue);
			} catch (IOException e) {
				throw new RuntimeException("Error writing issue:", e);
			} finally {
				sem.drainPermits();
				sem.release();
			}
		}

		/** closes the output stream */
		public void close() throws IOException {
			os.close();
		}
	}

	private interface IssueInputQueue {

		Issue poll();

		void close() throws IOException;
	}

	private static class IssueInputQueueImpl implements IssueInputQueue {

		private final ObjectInputStream is;

		private boolean hadException = false;

		IssueInputQueueImpl(File file) throws IOException {
			FileInputStream fos;
			BufferedInputStream bos;
			GZIPInputStream gzos;

			fos = new FileInputStream(file);
			bos = new BufferedInputStream(fos);
			gzos = new GZIPInputStream(bos);
			is = new ObjectInputStream(gzos);
		}

		/**
		 * Any failure, including the normal end of the stream, closes the input and makes this and
		 * every later call return null.
		 */
		public Issue poll() {
			if (hadException) return null;
			try {
				return (Issue)is.readObject();
			} catch (Throwable t) {
				try {
					close();
				} catch (Throwable e) {
					// ignore
				}
				hadException = true;
			}
			return null;
		}

		/** closes the input stream */
		public void close() throws IOException {
			is.close();
		}
	}

	/** helper method to ensure that we always return a correctly sized list! */
	public static <T> List<T> nonNullList(List<T> list) {
		// A null list becomes a new empty list that is stored nowhere; anything added to it is
		// lost unless the caller keeps it.
		if (null == list) return new ArrayList<T>(0);
		return list;
	}

	/** returns false only if the Object is a String that contains a non-space character */
	public static boolean isStringAllBlank(Object o) {
		// Null and non-String values count as blank. Only Unicode space separators count as blank
		// characters, so a tab is not blank.
		if (o instanceof String) {
			String s = (String)o;
			int codePoint;
			for(int i = 0; i < s.length(); i+= Character.charCount(codePoint)) {
				codePoint = s.codePointAt(i);
				if (!Character.isSpaceChar(codePoint)) return false;
			}
		}
		return true;
	}

	/** returns the number of bytes the string needs, counting 1, 2 or 3 bytes per code point */
	public static int numBytesRequired(String s) {
		// Café counts 4, two CJK characters count 4, and one character beyond U+FFFF counts 3. A
		// string of only space characters counts 0.
		if (isStringAllBlank(s)) return 0;
		int codePoint;
		int cBytesUsed = 0;
		for(int i = 0; i < s.length(); i += Character.charCount(codePoint)) {
			codePoint = s.codePointAt(i);
			cBytesUsed += bytesUsedCP(codePoint);
		}
		return cBytesUsed;

	}

	/** returns the number of bytes counted for this code point */
	public static int bytesUsedCP(int codePoint) {
		if (codePoint > 0xFFFF) return 3; // 3 byte representation

		// if we're larger than 255, we need two
		// otherwise, we need 1
		return codePoint > 0xFF ? 2 : 1;
	}

	/**
	 * Null stays null. The map name is lower-cased and path parts have their separators collapsed
	 * before the absolute path is built.
	 */
	public static String sanitizeInformationMapURL(String url) {
		if (null == url) return url;
		PathUrl pathUrl = new PathUrl(url);
		pathUrl.setName(pathUrl.getName().toLowerCase());
		pathUrl.setPath(trimAndSanitizePath(pathUrl.getPath()));
		pathUrl.setRootTree(trimAndSanitizePath(pathUrl.getRootTree()));
		return trimAndSanitizePath(pathUrl.getAbsolutePath());
	}

	public static String makeAbsoluteMapPath(String folder, String name) {
		if (null == name) {
			if (null == folder) return null;
			return trimAndSanitizePath(folder) + "/";
		}
		// For folder /Shared Data//Maps/ and name Cust, the result is Shared
		// Data/Maps/cust(BriefInformationMap). With no name, the folder alone gets a trailing
		// slash.
		return trimAndSanitizePath(folder + "/" + name.toLowerCase() + "(BriefInformationMap)");
	}

	/** collapses runs of slashes and backslashes into single slashes and drops leading and trailing ones */
	private static String trimAndSanitizePath(String path) {
		// /a//b/ becomes a/b; backslashes count as slashes.
		if (null != path) {
			int slen = path.length();
			StringBuffer sb = new StringBuffer(slen);
			boolean inSlash = false;
			for (int i = 0; i < slen; i++) {
				char testChar = path.charAt(i);
				if (testChar != '/' && testChar != '\\') {
					if (inSlash) {
						inSlash = false;
						if (sb.length() > 0) sb.append('/');
					}
					sb.append(testChar);
				} else {
					inSlash = true;
				}
			}
			path = sb.toString();
		}
		return path;
	}

	/** replaces every invalid cell code character with an underscore */
	public static String cleanCellCode(String oldCellCode) {
		// Null and empty codes give null.
		if (oldCellCode == null || oldCellCode.length() == 0) return null;
		StringBuffer newCellCode = new StringBuffer(oldCellCode);
		int codePointCount = newCellCode.codePointCount(0, newCellCode.length());
		int codePointLoc = 0;
		for (int i = 0; i < codePointCount; i++) {
			int codePoint = newCellCode.codePointAt(codePointLoc);
			int codePointSize = Character.charCount(codePoint);
			if (!isValidCellCodeCharacter(codePoint)) {
				newCellCode.replace(codePointLoc, codePointLoc + codePointSize, "_");
				codePointSize = 1;
			}
			codePointLoc += codePointSize;
		}
		return newCellCode.toString();
	}

	/** letters, digits, '_', '-' and '.' are valid in cell codes */
	private static boolean isValidCellCodeCharacter(int codePoint) {
		if (Character.isISOControl(codePoint)) return false;
		// Letters and digits of any script are valid, for example é.
		if (Character.isLetterOrDigit(codePoint)) return true;
		if (Character.isSpaceChar(codePoint)) return false;
		char[] bar = Character.toChars(codePoint);
		Character ch = null;
		if (bar.length == 1) {
			ch = bar[0];
			if (ch.compareTo(Character.valueOf('_')) == 0 || ch.compareTo(Character.valueOf('-')) == 0
					|| ch.compareTo(Character.valueOf('.')) == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Orders the public types: business contexts, seed lists, diagrams
	 * and campaigns first, then all other types by name, null last.
	 */
	private static class TypeComparator implements Comparator<String> {

		/** A map of the public types to their sort values */
		private final Map<String, Integer> _typeToValue = new HashMap<String, Integer>();

		/** This value is assigned to null types */
		private static final int NULL_VALUE = 1000;

		/** Value used for unknown types - these items appear sooner than the ones with null values */
		private static final int DEFAULT_VALUE = 999;

		/**
		 * CIExportDefinition, CICampaign, CIBusinessContext, CISeedList and CIDiagram sort as
		 * CIBusinessContext, CISeedList, CIDiagram, CICampaign, CIExportDefinition. Types of equal
		 * weight, which means unknown types, sort by name.
		 */
		TypeComparator() {
			_typeToValue.put("CIBusinessContext", 0);
			_typeToValue.put("CISeedList", 1);
			_typeToValue.put("CIDiagram", 2);
			_typeToValue.put("CICampaign", 3);
		}

		public int compare(String o1, String o2) {
			// get the comparison value of the object
			int rv = getCompareValue(o1) - getCompareValue(o2);

			// Equal weight with a null first argument means both are null.
			if ((0 == rv) && (null != o1)) {
				return o1.compareTo(o2);
			}

			return rv;
		}

		private int getCompareValue(String value) {
			if (null == value) return NULL_VALUE;
			Integer rv = _typeToValue.get(value);
			return null == rv ? DEFAULT_VALUE : rv;
		}
	}

	/**
	 * performs an <code>equals</code> comparison on both non-null entries, returns true iff
	 * both values are null
	 */
	private static <T> boolean areEqual(Object o1, Object o2) {
		if (null != o1 && null != o2) {
			return o1.equals(o2);
		}
		return null == o1 && null == o2;
	}

	private static class IdentityMap extends AutoInitMap<String, List<String>>
	{
		private static final long serialVersionUID = 1L;

		/** initialize the value with an empty list of names */
		@Override
		public List<String> initialValue()
		{
			return new ArrayList<String>();
		}
	};

	/**
	 * Returns each identity group holding MA application actions, keyed by a display label, with
	 * those actions as text. Every group with access control entries is also added to
	 * _roleInformation, which accumulates over repositories. A role file is rewritten for each
	 * repository with all roles so far, so the last write covers every repository.
	 */
	private Map<String, List<String>> getIdentitiesWithMARoles(IOMI connection, MdObjectStore store, String repositoryId) throws Exception
	{
		//  build the xmlselect string for retrieving all identities with MA roles
		String identityxmlSelect =
				"<XMLSelect search=\"*[AccessControlEntries/AccessControlEntry/Objects/ApplicationAction[@ActionIdentifier=:'MA']]\"/>" +
				"<Templates><IdentityGroup Name=\"\" PublicType=\"\"><AccessControlEntries/></IdentityGroup>" +
				"<AccessControlEntry Name=\"\"><Objects/></AccessControlEntry>" +
				"<ApplicationAction Name=\"\" ActionIdentifier=\"\"/></Templates>";

        // get on this map creates a missing list, so actions are added without a check.
        Map<String, List<String>> rv = new IdentityMap();

		//  execute the query
		List<CMetadata> targetObjects  = nonNullList(MetadataUtil.getMetadataObjectsSubset(connection, store, repositoryId, "IdentityGroup", 404, identityxmlSelect, false));

		for (CMetadata cm : targetObjects)
		{

			// make sure it's the proper class
			if (!(cm instanceof IdentityGroup)) continue;

			// cast it for easy handling
			IdentityGroup ig = (IdentityGroup)cm;

			// check for null display name
			String displayName = isStringAllBlank(ig.getDisplayName()) ? ig.getName() : ig.getDisplayName() + " [" + ig.getName() + "]";
			// Labels look like Display [Name] (id), or Name (id) when the display name is blank.
			String identityName = displayName + " (" + cm.getId() + ")";

			// check for null capabilities (ACEs)
			AssociationList al = ig.getAccessControlEntries();
			if (null == al) continue;

			// build the capabilities information
	        List<CapabilityInformation> roleIdentifiers = new ArrayList<CapabilityInformation>();
			for (Iterator<Object> aceIter = al.iterator(); aceIter.hasNext();)
			{
				// make sure it's the right object type
				Object aceObj = aceIter.next();
				if (!(aceObj instanceof AccessControlEntry)) continue;

				// cast to an ACE
				AccessControlEntry ace = (AccessControlEntry)aceObj;

				// check for null object list
				AssociationList ol = ace.getObjects();
				if (null == ol) continue;

				// iterate over all ObjectList items in this ACE
		        for (Iterator<Object> appActionIter = ol.iterator(); appActionIter.hasNext();)
		        {
					// make sure the object is the right class
		        	Object aaObject = appActionIter.next();
		        	if (!(aaObject instanceof ApplicationAction)) continue;

					// cast to an Application Action for easier handling
		        	ApplicationAction aa = (ApplicationAction)aaObject;

					// check for empty action identifiers
		        	if (isStringAllBlank(aa.getActionIdentifier()))
					{
						continue;
		        	}
					// output the configuration data
					else if (aa.getActionIdentifier().startsWith("MA"))
					{
						// Only action identifiers beginning with MA are kept.
						CapabilityInformation ci = new CapabilityInformation(aa.getActionIdentifier(), aa.getName());
						roleIdentifiers.add(ci);

						StringBuilder actionState = new StringBuilder(512);
						actionState.append(aa.getName()).append(" (").append(aa.getActionIdentifier()).append(')');

						rv.get(identityName).add(actionState.toString());
					}
		        }
		    }

			// record the role and its capabilities
			_roleInformation.add(new RoleInformation(nonNullString(ig.getName()), nonNullString(ig.getDisplayName()), roleIdentifiers));
	    } // for CMetadata in DS

		//  if the roleFile option was used, write the roles to that file as XML
		if (null != _rolefile)
		{
			// open the output stream
			File f = new File(_rolefile);
			FileOutputStream fos = new FileOutputStream(f);
			BufferedOutputStream bos = new BufferedOutputStream(fos, 32768);

			XMLOutputFactory xof = XMLOutputFactory.newInstance();
			// Written with ASCII encoding and hand-made line breaks, indenting three spaces per
			// level.
			XMLStreamWriter sw = xof.createXMLStreamWriter(bos, "ASCII");

			// write the document information
			String endOfLine = "\n";
			sw.writeStartDocument("ASCII", "1.0");
			sw.writeCharacters(endOfLine);
			sw.writeStartElement("ROOT");

			for (RoleInformation role : _roleInformation)
			{
				sw.writeCharacters(endOfLine);
				sw.writeCharacters(indent(1));
				sw.writeStartElement("ROLE");
				sw.writeAttribute("name", nonNullString(role.getName()));
				sw.writeAttribute("displayName", nonNullString(role.getDisplayName()));

				for (CapabilityInformation capability : role.getCapabilities())
				{
					if (null == capability) continue;

					sw.writeCharacters(endOfLine);
					sw.writeCharacters(indent(2));
					sw.writeStartElement("CAPABILITY");
					sw.writeAttribute("displayName", nonNullString(capability.getDisplayName()));
					sw.writeAttribute("name", nonNullString(capability.getName()));
					sw.writeEndElement();
				}

				sw.writeCharacters(endOfLine);
				sw.writeCharacters(indent(1));
				sw.writeEndElement();
			}

			// close everything up
			sw.writeCharacters(endOfLine);
			sw.writeEndDocument();
			sw.writeCharacters(endOfLine);
			sw.close();
			// the stream writer does not close the underlying stream
			bos.close();
		}

        return rv;
	}

	private static String nonNullString(String s)
	{
		return null == s ? "" : s;
	}

	private static String indent(int level) {
		StringBuilder sb = new StringBuilder(32);
		while(level > 0) {
			level--;
			sb.append("   ");
		}
		return sb.toString();
	}

	private static boolean isNeedReportMOMAUDF() {
	    return "5.3".equals(BaseDO.getLatestVersionNumber());
	}

	private static String getDoYouBelieveInMagic() {
		return "This will take a while";
	}

	private static class CapabilityInformation implements Comparable<CapabilityInformation>
	{
		private final String name;
		private final String displayName;

		CapabilityInformation(String name, String displayName)
		{
			this.name = name;
			this.displayName = displayName;
		}

		/** the empty string if this name is null */
		public String getName()
		{
			return null == name ? "" : name;
		}

		/** @see #getName */
		public String getDisplayName()
		{
			return null == displayName ? "" : displayName;
		}

		/** compares in 'natural order' to another CI */
		public int compareTo(CapabilityInformation o)
		{
			if (o == null) return -1;
			int rv = BaseDO.compareStrings(name, o.name);
			if (0 == rv) rv = BaseDO.compareStrings(displayName, o.displayName);
			return rv;
		}
	};

	private static class RoleInformation implements Comparable<RoleInformation>
	{
		private final String name;
		private final String displayName;
		private final List<CapabilityInformation> capabilities;

		RoleInformation(String name, String displayName, List<CapabilityInformation> capabilities)
		{
			this.name = name;
			this.displayName = displayName;
			this.capabilities = nonNullList(capabilities);
			// Sorts the given list in place, so a non-null list passed in is reordered for the
			// caller too.
			Collections.sort(this.capabilities);
		}

		/** the empty string if this name is null */
		public String getName()
		{
			return null == name ? "" : name;
		}

		/** @see #getName */
		public String getDisplayName()
		{
			return null == displayName ? "" : displayName;
		}

		/** @return the capabilities list instance */
		public List<CapabilityInformation> getCapabilities()
		{
			return capabilities;
		}

		/** compares in 'natural order' to another role */
		public int compareTo(RoleInformation o)
		{
			if (o == null) return -1;
			int rv = BaseDO.compareStrings(name, o.name);
			if (0 == rv)
			{
				rv = BaseDO.compareStrings(displayName, o.displayName);
				if (0 == rv)
				{
					rv = capabilities.size() - o.getCapabilities().size();
					if (0 == rv)
					{
						Iterator<CapabilityInformation> iter1 = capabilities.iterator();
						Iterator<CapabilityInformation> iter2 = o.getCapabilities().iterator();

						while(0 == rv && iter1.hasNext())
						{
							CapabilityInformation c1 = iter1.next();
							CapabilityInformation c2 = iter2.next();

							if (c1 != null && c2 != null)
							{
								rv = c1.compareTo(c2);
								continue;
							}
							else if (c1 != c2)
							{
								rv = null == c1 ? 1 : -1;
							}
							rv = 0;
						};
					}
				}
			}
			return rv;
		}
	};

}
