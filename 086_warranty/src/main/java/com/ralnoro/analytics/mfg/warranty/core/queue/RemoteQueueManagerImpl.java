package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.AnalyticsPlatformInfo;
import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.WarrantyJobService;
import com.ralnoro.analytics.mfg.warranty.core.dview.FetchAnalysisTypesCommand;
import com.ralnoro.analytics.mfg.warranty.core.dview.FetchDataSourceGroupCommand;
import com.ralnoro.analytics.mfg.warranty.core.ei.BatchRunSimulationManager;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.core.security.FetchUserAttributesCommand;
import com.ralnoro.analytics.mfg.warranty.core.util.LogFileInfoComparator;
import com.ralnoro.analytics.mfg.warranty.core.util.MiscUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.CacheTestResultsToCompare;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.MigratedAnalysisInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSourceGroup;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.LogFileInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.PeerWarrantyMidTierAppInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.ReportDataLineage;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.ResultsAndComments;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.UserAttributes;
import com.ralnoro.analytics.mfg.queue.jobmgmt.ExecutionQueue;
import com.ralnoro.analytics.mfg.queue.itr.NamedTaskResultList;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.stats.StatisticsJobManager;
import com.ralnoro.analytics.mfg.queue.jct.QueueJobControlTableSynchManager;
import com.ralnoro.analytics.mfg.queueapi.client.ExecutionQueueInfo;
import com.ralnoro.analytics.mfg.queueapi.client.JobRequestQueueCounts;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.StatisticsJobBase;
import com.ralnoro.analytics.mfg.queueapi.client.UserJobLogInfo;
import com.ralnoro.apps.netaid.DiscoveredApplicationInfo;
import com.ralnoro.apps.netaid.DiscoveryClient;
import com.ralnoro.apps.netaid.DiscoveryRequest;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.RemoteListenerHelper;
import com.ralnoro.net.ssl.SSLRMISocketFactories;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RemoteQueueManagerImpl extends UnicastRemoteObject implements
		RemoteQueueManagerInterface {
	private static final long serialVersionUID = 16448L;

	public static final String ITCPARAM_TEST_RESULT     = "DiagnosticTestResult";
	// -----------------------------------------------------------
	// LRMI listener helper for synch messages.
	// -----------------------------------------------------------
	private RemoteListenerHelper _listenerHelper = new RemoteListenerHelper();

	// Discovery timeout, repeat count and delay between repeats (milliseconds)
	private int _discoveryTimeout            = 3000;
	private int _discoveryRepeat             = 3;
	private int _discoveryRepeatDelay        = 500;
	
	/**
	 * A single checker is shared by all instances of this class in the JVM, so only its one status
	 * and result set exist.
	 */
	private static SelfDiagnosticChecker _diagnosticChecker 
		= new SelfDiagnosticChecker();

	// --------------------------------------------------------------
	//  Constructor for the queue manager class
	// --------------------------------------------------------------
	public RemoteQueueManagerImpl() throws RemoteException {
		// The port and both socket factories for exporting this object come from the SSL RMI
		// factory configuration for this class.
		super(SSLRMISocketFactories.getInstance().getPortForClass(0,
				RemoteQueueManagerImpl.class),
				SSLRMISocketFactories.getInstance()
						.getRMIClientSocketFactoryForClass(
								RemoteQueueManagerImpl.class),
				SSLRMISocketFactories.getInstance()
						.getRMIServerSocketFactoryForClass(
								RemoteQueueManagerImpl.class));
	}

	/**
	 * Only a non-null session is required, and the session is not kept. This constructor exports
	 * through the no-argument superclass constructor, so it uses an anonymous port and the default
	 * RMI socket factories.
	 */
	public RemoteQueueManagerImpl(SessionInfo si) throws RemoteException {
		if (si == null) {
			throw new IllegalArgumentException("null user session information");
		}
	}

	// -----------------------------------------------------------
	// Methods used to access and query the environment
	// -----------------------------------------------------------

	// --------------------------------------------------------
	// The following method allows the remote batch queue to
	// register objects which are being used to observe batch
	// queue LRMI notifications.
	// --------------------------------------------------------
	public void addRemoteListener(RemoteSession session) {
		_listenerHelper.addRemoteListener(session);
	}

	// --------------------------------------------------------
	// The following method allows the remote benchmark manager
	// to remove objects which are using to receive LRMI
	// notification of changes and need to be removed
	// --------------------------------------------------------
	public void deleteRemoteListener(RemoteSession session) {
		_listenerHelper.deleteRemoteListener(session);
	}

	// --------------------------------------------------------------
	// Method: close()
	// --------------------------------------------------------------
	// Nothing to release
	// --------------------------------------------------------------
	public synchronized void close() throws RemoteException {
	}

	// --------------------------------------------------------
	// The following method retrieves cache descriptors for all
	// cache members in the cache cluster running in this JRE
	// --------------------------------------------------------
	public List getCacheDescriptors() 
	throws RemoteException, WarrantyException {
			// Failures from the cache propagate unwrapped, unlike most methods here.
			List items = MetadataCache.instance().getCacheDescriptors();
			return items;
	}

	// --------------------------------------------------------
	// The following method retrieves the size of the log file
	// --------------------------------------------------------
	public long getLogFileSize() throws RemoteException, WarrantyException {
		try {
			return QueueUtil.getLogFileSize();
		} catch (Exception e) {
			throw new WarrantyException("Failed to retrieve log file size", e);
		}
	}
	// --------------------------------------------------------
	// The following method retrieves the log file sizes for
	// each top level directory, sorted by user name
	// --------------------------------------------------------
	public List getLogFileSizeForTopLevelDirectories(SessionInfo si) throws RemoteException, WarrantyException {
		List logSizesByDirectory = null;
		try {

			// Retrieve the user attributes to determine which
			// map to which directories
			List comments = new ArrayList();
			FetchUserAttributesCommand cmd = new FetchUserAttributesCommand(si, comments);
			Map userAttrs = (Map) cmd.execute();

			//TODO check for errors here
			
			// Retrieve list of log sizes by directory
			logSizesByDirectory = QueueUtil.getLogFileSizeForTopLevelDirectories();
			
			String systemUserName = null;
			Iterator attrIter;
			for (attrIter = userAttrs.values().iterator(); attrIter.hasNext(); /* */) {
				UserAttributes userAttrObj = (UserAttributes) attrIter.next();
				// Only the person name for the directory named 00000000 is kept. If several
				// attributes name that directory, the last one iterated wins. If none do, the name
				// stays null.
				if ( userAttrObj.getDirectoryName().equalsIgnoreCase("00000000") ) {
					systemUserName = userAttrObj.getPersonMetadataName();
				}
			}
			
			// Assign a user name to each directory
			for ( int i = 0; i < logSizesByDirectory.size(); i++ ) {
				UserJobLogInfo logInfo = (UserJobLogInfo) logSizesByDirectory.get(i);
				
				String dirName = logInfo.getUserDirectory(); 
				
				// A directory gets the person name of an attribute whose directory name matches
				// case-insensitively. When several match, the last one iterated wins.
				for (attrIter = userAttrs.values().iterator(); attrIter.hasNext(); /* */) {
					UserAttributes userAttrObj = (UserAttributes) attrIter.next();
					
					if ( userAttrObj.getDirectoryName().equalsIgnoreCase(dirName)) {
						logInfo.setUserName(userAttrObj.getPersonMetadataName());
					}
				}
				
				// Directories with no matching attribute fall back in a fixed order. The
				// directories 00000000, MetaMesg and temp take the name found above, which may be
				// null. The directory 11111111 takes a fixed resource label, and any other
				// directory takes the unknown-user label.
				if ( logInfo.getUserName() == null ) {
					if ( logInfo.getUserDirectory().equalsIgnoreCase("00000000") || 
					     logInfo.getUserDirectory().equalsIgnoreCase("MetaMesg") ||
					     logInfo.getUserDirectory().equalsIgnoreCase("temp"))  {
						logInfo.setUserName(systemUserName);
					} else if ( logInfo.getUserDirectory().equalsIgnoreCase("11111111")) {
						logInfo.setUserName(RB.getStringResource("logVolumeByUser.eiAutomated.txt"));
					} else {
						logInfo.setUserName(RB.getStringResource("logVolumeByUser.unknownUser.txt"));					
					}
				}
			}
			
			// Sort by user name
			Collections.sort(logSizesByDirectory, new Comparator() {				
				public int compare(Object arg1, Object arg2) {
					UserJobLogInfo li1 = (UserJobLogInfo) arg1;
					UserJobLogInfo li2 = (UserJobLogInfo) arg2;
					if (li1.getUserName() == null || li2.getUserName() == null) {
						return compareToSafely(li1.getUserName(), li2.getUserName());
					}
					return li1.getUserName().compareToIgnoreCase(li2.getUserName());
				}				
			});
						
		} catch (Exception e) {
			throw new WarrantyException("Failed to retrieve log file sizes by directory", e);
		}		
		return logSizesByDirectory;
	}
	
	// ---------------------------------------------------------------------
	// The following method retrieves the results of an performed unit test
	// ---------------------------------------------------------------------
	public CacheTestResultsToCompare getCacheUnitTestResultsToCompare(SessionInfo si, String retrievalCaseName, Map args) 
	throws RemoteException, WarrantyException {
		CacheTestResultsToCompare compareResults = null;
		
		// An empty case name is rejected before any metadata is fetched.
		if (QueueClientUtil.isEmpty(retrievalCaseName)) {
			throw new WarrantyException("Need non-empty retrievalCaseName");
		}
		
		// Retrieve the analysis type as a map keyed by the analysis name
		FetchAnalysisTypesCommand analTypeCmd;
		analTypeCmd = new FetchAnalysisTypesCommand(si, false);
		// The analysis types and the first data source group are fetched for every case name,
		// including cases that never use them. At least one group must exist, or get(0) throws
		// before the case is dispatched.
		Map analTypes = (Map) analTypeCmd.execute();
		
		// Retrieve data source group from session information
		FetchDataSourceGroupCommand dsgCmd;
		dsgCmd = new FetchDataSourceGroupCommand(si, MetadataCache.isCachingActive());
		List groups = (List) dsgCmd.execute();
		DataSourceGroup group = (DataSourceGroup) groups.get(0);				
		
		// Case names match case-insensitively. Only DataTypes and AvailableAnalysisObject read
		// args, under the keys DataSource, DataSelectionType and AnalysisId. The other cases do
		// not read args.
		if (retrievalCaseName.equalsIgnoreCase("AnalysisOptions")) {
			compareResults = CacheUnitTestDataRetriever.retrieveAnalysisOptions(si, analTypes, group);
		} else if (retrievalCaseName.equalsIgnoreCase("DataSourceGroups")) {
			compareResults = CacheUnitTestDataRetriever.retrieveDataSourceGroups(si, analTypes, group);
		} else if (retrievalCaseName.equalsIgnoreCase("DataSourcesForGroups")) {
			compareResults = CacheUnitTestDataRetriever.retrieveDataSourcesForGroups(si, analTypes, group);
		} else if (retrievalCaseName.equalsIgnoreCase("DataTypes")) {
			DataSource dataSource = (DataSource) args.get("DataSource");
			DataSelectionType dsType = (DataSelectionType) args.get("DataSelectionType");
			compareResults = CacheUnitTestDataRetriever.retrieveDataTypes(si, dataSource, dsType);
		} else if (retrievalCaseName.equalsIgnoreCase("AvailableAnalysisIds")) {
			compareResults = CacheUnitTestDataRetriever.retrieveProjectAnalysisIds(si);
		} else if (retrievalCaseName.equalsIgnoreCase("AvailableAnalysisObject")) {
			ID analId = (ID) args.get("AnalysisId");
			compareResults = CacheUnitTestDataRetriever.retrieveProjectAnalysisObject(si, analId);
		} else if (retrievalCaseName.equalsIgnoreCase("CompareSHAREJdbcToWspsJdbcSeparately")) {
			compareResults = CacheUnitTestDataRetriever.retrieveSHAREVersusWSPSJdbcTimingsSeparately(si);
		} else if (retrievalCaseName.equalsIgnoreCase("CompareSHAREJdbcToWspsJdbcTogether")) {
			compareResults = CacheUnitTestDataRetriever.retrieveSHAREVersusWSPSJdbcTimingsTogether(si);		
		} else {
			// An unrecognised case name is an error and is never treated as an empty result.
			throw new WarrantyException("Failed to receive known cache results test case name: [" + retrievalCaseName + "]");
		}
		return compareResults;
	}	
	
	// --------------------------------------------------------
	// The following method retrieves cache reset events for all
	// cache members in the cache cluster running in this JRE
	// --------------------------------------------------------
	public List getCacheResetEvents() 
	throws RemoteException, WarrantyException {
			List items = MetadataCache.instance().getCacheResetEvents();
			return items;
	}
	
	// ---------------------------------------------------------------------
	// The following method retrieves job summary log items
	// ---------------------------------------------------------------------
	public List getJobSummaryLogItems() throws RemoteException, WarrantyException {
		return WarrantyJobService.instance().readJobSummaryIndex();
	}

	// ---------------------------------------------------------------------
	// The following method retrieves current set of server connection errors
	// ---------------------------------------------------------------------
	public List getServerConnectionErrors() throws RemoteException {
		return ExecutionQueue.getServerConnectionErrors();
	}

	// ---------------------------------------------------------------------
	// The following method retrieves a list of the warranty application
	// servers discovered on the network
	// ---------------------------------------------------------------------
	public List getOtherMidTiersRunning(SessionInfo sessionInfo) throws RemoteException {
		List otherActiveMidTiers = accessOtherMidTiersAndExtractOperationalInformation(sessionInfo, null);		
		return otherActiveMidTiers;
	}
	
	// ---------------------------------------------------------------------
	// The following method retrieves the net mgr proc options list
	// ---------------------------------------------------------------------
	public List getProcOptionsListing(SessionInfo sessionInfo) throws RemoteException, WarrantyException {
		RunProcOptionsAndGetResultListCommand cmd;
		cmd = new RunProcOptionsAndGetResultListCommand(sessionInfo);
		return (List) cmd.execute();
	}
	
	// ---------------------------------------------------------------------
	// The following method retrieves the job density listing
	// ---------------------------------------------------------------------
	public List getJobDensityListing(SessionInfo sessionInfo, Date startDate) throws RemoteException, WarrantyException {
		FetchJobDensityDataCommand cmd = new FetchJobDensityDataCommand(sessionInfo, startDate);
		return (List) cmd.execute();
	}
	

	// ---------------------------------------------------------------------
	// The following method retrieves the job density detail listing
	// ---------------------------------------------------------------------
	public List getJobDensityDetailListing(SessionInfo sessionInfo, String targetDate, String analyisType, String timeSlot, int jobFilterType) throws RemoteException, WarrantyException {
		// The command takes the analysis type before the target date, which is the reverse of this
		// method's parameter order.
		FetchJobDensityDetailDataCommand cmd = new FetchJobDensityDetailDataCommand(sessionInfo, analyisType, targetDate, timeSlot, jobFilterType);
		return (List) cmd.execute();
	}
	
	private List accessOtherMidTiersAndExtractOperationalInformation(SessionInfo sessionInfo, List optionalBatchQueueSnapshotToReturn) throws RemoteException {
		List otherActiveMidTiers = new ArrayList();
		try {
			// Initialize the discovery request with the search key and
			// value and constraints
			DiscoveryRequest request = new DiscoveryRequest();
			request.setSearchKey("AnalyticsPlatform");
			request.setSearchValue("SASWarrantyAnalysis");
			
			// Instantiate the client and perform the discovery
			DiscoveryClient dc = new DiscoveryClient();
			DiscoveredApplicationInfo[] info = null;
				// Discovery waits 3000 ms per attempt and repeats 3 times, with 500 ms between
				// attempts, so one call can block for several seconds.
				info = dc.discover(request, _discoveryTimeout, _discoveryRepeat, _discoveryRepeatDelay);
			
			for (int i = 0; i < info.length; i++) {
	           String appName = info[i].getApplicationName();
	           String appHost = info[i].getHost();
	           String appHostAddress = info[i].getHostAddress();
	           int    appHostPort    = info[i].getHostPort();
	           
				// Only get information from my application
				if (appName.equalsIgnoreCase("SASWarrantyAnalysis")) {
					PeerWarrantyMidTierAppInfo appInfo = 
						new PeerWarrantyMidTierAppInfo(appHost, appHostAddress, appHostPort);
					otherActiveMidTiers.add(appInfo);
				}
			}
			
			// Query each mid tier; this mid tier's own entry is filled in directly
		    String midTierHostName = Configuration.MIDTIERSERVER_HOST_NAME.getValue();

		    for (int i = 0; i < otherActiveMidTiers.size(); i++) {
				PeerWarrantyMidTierAppInfo appInfo = (PeerWarrantyMidTierAppInfo) otherActiveMidTiers.get(i);
				
		    	String hostValue = appInfo.getHost() + ":" + appInfo.getPort(); 
		    		// The local mid tier is found by a case-insensitive match of the configured
		    		// host name as a whole name within "host:port". With MIDTIERSERVER_HOST_NAME
		    		// "host1", the entry "HOST1:8080" is filled in locally, while "host2:8080" is
		    		// queried remotely.
		    		if ( !isLocalHostValue(hostValue, midTierHostName) ) {
						// Log into this application as the OMR user and ask it for its server information
						WarrantyAnalysisApplication warrantyApp = null;
						try {
							warrantyApp = WarrantyAnalysisApplication.newInstance(
											AnalyticsPlatformInfo.OMR_USER.getValue(),
											AnalyticsPlatformInfo.OMR_PASSWORD.getValue(), 
											hostValue, 
											Locale.getDefault(),
											1);
							QueueManagerProxy proxy = warrantyApp.getQueueManager();
							// The optional snapshot list is handed to each peer, so a peer's jobs
							// can be collected together with this mid tier's.
							PeerWarrantyMidTierAppInfo remoteAppInfo = proxy.getBasicAppServerInfo(optionalBatchQueueSnapshotToReturn);
							appInfo.copy(remoteAppInfo);
						} catch (Exception e) {
							String failureReason = MiscUtil.getRootFailureReason(e);
							appInfo.setFailedLoginReason(failureReason);
						} finally {							
							// A close failure is only logged. The peer's information has already
							// been copied, and this process keeps running, so the error is not
							// rethrown.
							if (warrantyApp != null) {
								try {
									warrantyApp.close();
								} catch (Exception e) {
									// This is a keep-alive JRE process, so eat this error!		
									String message = MiscUtil.getRootFailureReason(e);
									if (getLog() != null) {
										getLog().println(message);
									}
								}
							}
						}	    		
		    		} else {
		    			// Access the parameters in my instance directly
		    			PeerWarrantyMidTierAppInfo remoteAppInfo = getBasicAppServerInfo(sessionInfo, null);
		    			appInfo.copy(remoteAppInfo);
		    		}
		    }
		    
			// Sort the application information by host name
			Collections.sort(otherActiveMidTiers, new Comparator() {
				public int compare(Object obj1, Object obj2) {
					PeerWarrantyMidTierAppInfo info1 = (PeerWarrantyMidTierAppInfo) obj1;
					PeerWarrantyMidTierAppInfo info2 = (PeerWarrantyMidTierAppInfo) obj2;
					
					return info1.getHost().compareToIgnoreCase(info2.getHost());				
				}
			});
						
		} catch (Exception e) {
			throw new RemoteException("Failed to get a list of the other active mid tiers", e);			
		}
		return otherActiveMidTiers;
	}

	// ---------------------------------------------------------------------
	// The following method lets the caller query application server
	// initialization parameters such as the batch queue run status which
	// are only available from the mid tier i.e. this server JRE
	// ---------------------------------------------------------------------
	public PeerWarrantyMidTierAppInfo getBasicAppServerInfo(SessionInfo sessionInfo, List optionalBatchQueueSnapshotToReturn) throws RemoteException {
		PeerWarrantyMidTierAppInfo appInfo = null;

		try {
			appInfo = new PeerWarrantyMidTierAppInfo();
			
		    // Get information on the job control table synch status
			int synchMinutes = Configuration.JOB_CONTROL_TABLE_SYNCH_INTERVAL_MINUTES.getNumericValue();
			// A synch interval of zero or less means the job control table synch is reported as
			// not running. The raw interval is still passed on.
			boolean isRunningSynch = synchMinutes > 0;
			
			appInfo.setIsRunningJCTSynch(isRunningSynch);
			appInfo.setJctSynchInterval(synchMinutes);

			int runningCount = 0;
			int submittedCount = 0;
			// This snapshot has already had the simulated overrides applied, so overridden jobs
			// are counted by their new run code. A LATER job turned NOW counts as neither running
			// nor waiting.
			List batchSnapshot = getBatchQueueSnapshot(sessionInfo, true);					
			
			// If the client asked to see these items, then send them along also
			if (optionalBatchQueueSnapshotToReturn != null) {
				// The snapshot is appended to the caller's list rather than replacing it, so that
				// list must accept additions.
				optionalBatchQueueSnapshotToReturn.addAll(batchSnapshot);
			}
			
			// Compute the running and submitted counts from the snapshot
			int cnt = batchSnapshot.size();
			// Only SUBMITTED and RUNNING are counted, case-insensitively, and every other run code
			// is ignored. For example, two RUNNING, one SUBMITTED and two FINISHED jobs give a
			// running count of 2 and a waiting count of 1.
			for (int jobStatIdx = 0; jobStatIdx < cnt; jobStatIdx++) {
				JobStatus jobStat = (JobStatus) batchSnapshot.get(jobStatIdx);
				
				String runCode = jobStat.getRunCode();				
				if ( runCode.equalsIgnoreCase("SUBMITTED") ) {
					submittedCount++;
				} else if (runCode.equalsIgnoreCase("RUNNING") ) {
					runningCount++;					
				}
			}
			appInfo.setCurrentBatchRunningCount(runningCount);
			appInfo.setCurrentBatchWaitingCount(submittedCount);
			
		} catch (Exception e) {
			throw new RemoteException("Failed to get batch queue snapshot", e);
		}
		return appInfo;
	}	

	// ---------------------------------------------------------------------
	// The following method retrieves the batch job queue snapshot
	// ---------------------------------------------------------------------
	public List getBatchQueueSnapshot(SessionInfo sessionInfo) throws RemoteException {
		// The public form always allows the peer mid tier lookup when configuration enables it.
		return getBatchQueueSnapshot(sessionInfo, false);
	}
	
	// ---------------------------------------------------------------------
	// The following method retrieves a job snapshot for the specified job.
	// ---------------------------------------------------------------------
	public JobStatus getJobSnapshot(SessionInfo sessionInfo, String jobId) 
	throws WarrantyException {
		JobStatus jobStat = null;
		try {
			jobStat = WarrantyJobService.instance().getJobSnapshot(jobId);
		} catch (Exception e) {
			throw new WarrantyException("Failed to get job snapshot", e);
		}
		return jobStat;
	}

	// ---------------------------------------------------------------------
	// The method private method retrieves the batch job queue snapshot 
	// optionally preventing it from accessing other mid tier boxes on the
	// network
	// ---------------------------------------------------------------------
	private List getBatchQueueSnapshot(SessionInfo sessionInfo, boolean suppressOtherTierCheck) throws RemoteException {
		List jobSnapshots = new ArrayList();
		try {
			WarrantyJobService.instance().getJobQueueSnapshot(jobSnapshots, sessionInfo.getUserUniqueName(), true);
			
			// See if job snapshots from other servers should also be returned
			boolean getBatchSnapshotsFromOtherMidTiers 
				= Configuration.RETRIEVE_JOB_SNAPSHOTS_FROM_RELATED_MID_TIERS_ON_NETWORK.getBooleanValue();
			// Peers are contacted only when the configuration flag is on and the caller has not
			// suppressed it.
			if (getBatchSnapshotsFromOtherMidTiers && ! suppressOtherTierCheck) {
				accessOtherMidTiersAndExtractOperationalInformation(sessionInfo, jobSnapshots);
			}
			
			// Overrides are applied after peer snapshots may have been added, so they cover every
			// entry in the list.
			updateJobSpecListForOverriddenRunCodes(jobSnapshots);
		} catch (Exception e) {
			throw new RemoteException("Failed to get batch queue snapshot", e);
		}
		return jobSnapshots;
	}
	
	// ---------------------------------------------------------------------
	// The following method retrieves the unified batch job queue snapshot
	// ---------------------------------------------------------------------
	public List getUnifiedBatchQueueSnapshot(SessionInfo sessionInfo) throws RemoteException {
		List jobSnapshots = new ArrayList();
		try {	
			GetUnifiedBatchQueueSnapshotCommand cmd;
			cmd = new GetUnifiedBatchQueueSnapshotCommand(sessionInfo);
			
			jobSnapshots = (List) cmd.execute();
						
			// Simulated run code overrides are applied here just as for the local batch snapshot.
			updateJobSpecListForOverriddenRunCodes(jobSnapshots);
		} catch (Exception e) {
			throw new RemoteException("Failed to get batch queue snapshot", e);
		}
		return jobSnapshots;
	}
	
	// ---------------------------------------------------------------------
	// The following method retrieves the job control table snapshot
	// ---------------------------------------------------------------------
	public List getJobControlTableSnapshot(SessionInfo sessionInfo) throws RemoteException {
		List jobSnapshots = new ArrayList();
		try {
			ReadJobControlTablesCommand cmd = 
				new ReadJobControlTablesCommand(sessionInfo, Configuration.PARMSL_SCHEMA.getValue());
			jobSnapshots = (List) cmd.execute();
						
			// The job control table rows receive the same simulated run code overrides as the
			// queue snapshots.
			updateJobSpecListForOverriddenRunCodes(jobSnapshots);
		} catch (Exception e) {
			throw new RemoteException("Failed to get job control table snapshot", e);
		}
		return jobSnapshots;
	}	
		
	// -----------------------------------------------------------------
	// The following method changes the run code of selected job spec
	// records if they have been pre-submitted or pre-reset
	// -----------------------------------------------------------------
	private void updateJobSpecListForOverriddenRunCodes(List jobSnapshots) throws WarrantyException {
		// Handle pre-submitted job id's
		List preSubmitIds = BatchRunSimulationManager.instance().getPreSubmittedJobIds(); 
		int snapShotIdx, preSubIdx;
		
		int snapCnt   = jobSnapshots.size();
		int preSubCnt = preSubmitIds.size();
		
		// If needed, synch up run code in job snapshot with simulated run code in preSubList
		for (snapShotIdx = 0; ((preSubCnt > 0) && snapShotIdx < snapCnt); snapShotIdx++) {
			JobSpec jobStat = (JobSpec) jobSnapshots.get(snapShotIdx);
			
			for (preSubIdx = 0; preSubIdx < preSubCnt; preSubIdx++) {
				String preSubJobId = (String) preSubmitIds.get(preSubIdx);
				// Job ids match case-insensitively. Only a LATER entry whose id is pre-submitted
				// becomes NOW. Entries with any other run code are left alone even when their id
				// is listed.
				if (jobStat.getJobId().equalsIgnoreCase(preSubJobId) 
						&& jobStat.getRunCode().equalsIgnoreCase("LATER")) {
					jobStat.setRunCode("NOW");
					jobStat.setIsRunCodeOverridden(true);
				}
			}
		}
		
		// Handle pre-reset job id's
		List preResetIds = BatchRunSimulationManager.instance().getPreResetJobIds(); 
		int snapCountForReset = jobSnapshots.size();
		int preResetCnt = preResetIds.size();
		
		// If needed, synch up run code in job snapshot with simulated run code in preResetList
		for (snapShotIdx = 0; ((preResetCnt > 0) && snapShotIdx < snapCountForReset); snapShotIdx++) {
			JobSpec jobStat = (JobSpec) jobSnapshots.get(snapShotIdx);
			
			for (preSubIdx = 0; preSubIdx < preResetCnt; preSubIdx++) {
				String preResetJobId = (String) preResetIds.get(preSubIdx);
				// Only FINISHED entries whose id is pre-reset become RESET and are flagged as
				// overridden.
				if (jobStat.getJobId().equalsIgnoreCase(preResetJobId) 
						&& jobStat.getRunCode().equalsIgnoreCase("FINISHED")) {
					jobStat.setRunCode("RESET");
					jobStat.setIsRunCodeOverridden(true);					
				}
			}
		}
	}
	
	// -------------------------------------------------------------------------------
	// The following method access the performance statistics for the job perform table
	// -------------------------------------------------------------------------------	
	public List getJobPerformTableStatistics(SessionInfo sessionInfo, boolean isBatch) throws RemoteException {
		List jobStatistics = new ArrayList();
		try {
			GetJobPerformTableStatisticsCommand cmd;
			cmd = new GetJobPerformTableStatisticsCommand(sessionInfo, isBatch);
			
			NamedTaskResultList commandResults = (NamedTaskResultList) cmd.execute();
			jobStatistics = commandResults.getValues(); 
			
		} catch (Exception e) {
			throw new RemoteException("Failed to get job control table snapshot", e);
		}
		return jobStatistics;
	}
	
	// ------------------------------------------------------------------
	// The following method feetches SAS reports currently referenced by
	// warranty analyses where auto update feature is set
	// ------------------------------------------------------------------
	public List getAutoUpdateReportListing(SessionInfo sessionInfo, String reportType) throws RemoteException {
		List reportSnapshot = new ArrayList();
		
		try {
			FetchAutoUpdateReportListingCommand cmd;
			cmd = new FetchAutoUpdateReportListingCommand(sessionInfo, reportType);
			
			reportSnapshot = (List) cmd.execute();
		} catch (Exception e) {
			throw new RemoteException("Failed to get job control table snapshot", e);
		}		
		return reportSnapshot;
	}
	
	// ------------------------------------------------------------------
	// The following method feetches SAS reports currently referenced by
	// the specified warranty analysis 
	// ------------------------------------------------------------------
	public List getReportAncestrySnapshot(SessionInfo sessionInfo, String reportType, String analysisType, String analysisId) throws RemoteException {
		List reportSnapshot = new ArrayList();
		
		try {
			FetchReportAncestrySnapshotCommand cmd;
			cmd = new FetchReportAncestrySnapshotCommand(sessionInfo, reportType, analysisType, analysisId);
			
			reportSnapshot = (List) cmd.execute();
		} catch (Exception e) {
			throw new RemoteException("Failed to get job control table snapshot", e);
		}		
		return reportSnapshot;
	}
	
	// ------------------------------------------------------------------
	// The following method fetches the report data lineage for the
	// specified warranty analysis and job
	// ------------------------------------------------------------------
	public ReportDataLineage getReportDataLineage(SessionInfo sessionInfo, String reportType, 
			String analysisType, String analysisId, String jobId) throws RemoteException {
		ReportDataLineage reportDataLineage = null;
		
		try {
			FetchReportDataLineageCommand cmd;
			cmd = new FetchReportDataLineageCommand(sessionInfo, reportType, analysisType, analysisId, jobId);
			
			reportDataLineage = (ReportDataLineage) cmd.execute();
		} catch (Exception e) {
			throw new RemoteException("Failed to get report data lineage", e);
		}		
		return reportDataLineage;
	}

	// -----------------------------------------------------------------
	// The following method tells the job daemon to release a job which
	// is in interactive mode for batch queueing
	// -----------------------------------------------------------------
	public void releaseJobControlTableItem(SessionInfo sessionInfo, 
			String subjectId, String subjectType, String jobName, String jobType) throws RemoteException {
		try {
			// Clear cache files for the analytical run
			clearCacheFilesForAnalyticalRun(subjectType, subjectId);
			
			// Release passes true and reset passes false on this same request.
			BatchRunSimulationManager.instance().requestJobControlTableRecordRunCodeChange(subjectId, jobName, jobType, true);	
		} catch ( Exception e ) {
			throw new RemoteException("Failed to release job control table record", e);	
		}
	}
	
	// ---------------------------------------------------------------------
	// The private method is called to delete analysis results for the 
	// specified subject when the user says this job should run now
	// ---------------------------------------------------------------------
	private void clearCacheFilesForAnalyticalRun(String subjectType, String subjectId) {
		try {
			// Automated subjects are recognised by their metadata name or by the literal EIAuto.
			// Threshold subjects use a different delete call with a fixed ID. Any other subject
			// type clears nothing.
			if ( subjectType.equalsIgnoreCase(EIType.AUTOMATED.getMetadataName()) ||
					subjectType.equalsIgnoreCase("EIAuto")) {
				MetadataCache.instance().deleteAnalysisResultsForRunGroup(EIType.AUTOMATED, new ID(subjectId));
			} else if ( subjectType.equalsIgnoreCase(EIType.ANALYTICAL.getMetadataName())) {
				MetadataCache.instance().deleteAnalysisResultsForRunGroup(EIType.ANALYTICAL, new ID(subjectId));
			} else if ( subjectType.equalsIgnoreCase(EIType.THRESHOLD.getMetadataName())) {
				MetadataCache.instance().deleteAnalysisResults(EIType.THRESHOLD, new ID("1"), new ID(subjectId));
			}			
		} catch (Exception e) {
			// Do nothing if this fails
		}
	}
	
	// -----------------------------------------------------------------
	// The following method tells the job daemon to reset a job which
	// has been finished so that it be run in a batch queue
	// -----------------------------------------------------------------
	public void resetJobControlTableItem(SessionInfo sessionInfo, 
			String subjectId, String subjectType, String jobName, String jobType) throws RemoteException {
		try {
			BatchRunSimulationManager.instance().requestJobControlTableRecordRunCodeChange(subjectId, jobName, jobType, false);	
		} catch ( Exception e ) {
			throw new RemoteException("Failed to release job control table record", e);	
		}
	}
	

	// -------------------------------------------------------------------------
	// The following method retrieves the interactive job queue snapshot
	// -------------------------------------------------------------------------
	public List getInteractiveQueueSnapshot(SessionInfo sessionInfo) throws RemoteException {
		List jobSnapshots = new ArrayList();
		
		try {
			WarrantyJobService.instance().getJobQueueSnapshot(jobSnapshots, sessionInfo.getUserUniqueName(), false);
		} catch (Exception e) {
			throw new RemoteException("Failed to get batch queue snapshot", e);
		}
		return jobSnapshots;
	}	
	

	// -------------------------------------------------------------------------
	// The following method gets the count of each category of job request
	// -------------------------------------------------------------------------
	public JobRequestQueueCounts getJobQueueCounts() throws RemoteException {
		JobRequestQueueCounts counts = null;
		
		try {
			counts = WarrantyJobService.instance().getJobQueueCounts();
		} catch (Exception e) {
			throw new RemoteException("Failed to get job queue counts", e);
		}
		return counts;
	}	
	

	// -------------------------------------------------------------------------
	// The following method gets the available tasks for each server type
	// -------------------------------------------------------------------------
	public List getAvailableTasksByServerType() throws RemoteException {
		List items = null;
		
		try {
			items = WarrantyJobService.instance().getAvailableTasksByServerType();
		} catch (Exception e) {
			throw new RemoteException("Failed to get available tasks by server type", e);
		}
		return items;
	}
	
	// -------------------------------------------------------------------------
	// The following method modifies query priorities in the batch queue
	// -------------------------------------------------------------------------	
	public void updatePriorities(SessionInfo sessionInfo, String[] jobIds,
			int[] priorities) throws RemoteException {
		try {
			WarrantyJobService.instance().updatePriorities(
					jobIds, priorities, sessionInfo.getUserUniqueName());
		} catch ( Exception e ) {
			throw new RemoteException("Failed to update batch queue job priority", e);
		}
	}

	// -------------------------------------------------------------------------
	// The following method removes active jobs registered with the batch queue
	// -------------------------------------------------------------------------
	public boolean cancelJobs(SessionInfo sessionInfo, String[] jobIds) throws RemoteException {
		boolean jobsRemoved;
		
		try {
			jobsRemoved = WarrantyJobService.instance().cancelJobs(jobIds, sessionInfo.getUserUniqueName());
		} catch ( Exception e ) {
			throw new RemoteException("Failed to cancel batch queue job", e);
		}
		return jobsRemoved;
	}

	// -------------------------------------------------------------------------
	// The following method removes finished jobs in the batch run queue history
	// for the specified user
	// -------------------------------------------------------------------------
	public void removeFinishedJobs(SessionInfo sessionInfo) throws RemoteException {
		try {
			String userId = sessionInfo.getUserUniqueName();
			WarrantyJobService.instance().removeFinishedJobs(userId);
		} catch ( Exception e ) {
			throw new RemoteException("Failed to cancel batch queue job", e);
		}
	}

	// -------------------------------------------------------------------
	// The following method retrieves the cumulative interactive
	// queueing statistics
	// -------------------------------------------------------------------
	public StatisticsJobBase getCumulativeInteractiveStatistics() throws RemoteException {
		StatisticsJobBase stats = null;
		
		try {
			StatisticsJobManager managerStats = WarrantyJobService.instance().getStatistics();
			stats = new StatisticsJobBase();	
			stats.addJobStats(managerStats.getCumulativeInteractiveStats(), false);
		} catch ( Exception e ) { 
			throw new RemoteException("Failed to retrieve interactive batch statistics", e);
		}
		return stats;
	}
	
	// ---------------------------------------------------------------------
	// The following method retrieves the interactive job queueing
	// statistics of the specified snapshot
	// ---------------------------------------------------------------------
	public StatisticsJobBase getSnapshotInteractiveStatistics(int windowIdx) throws RemoteException {
		StatisticsJobBase stats = null;
		
		try {
			StatisticsJobManager managerStats = WarrantyJobService.instance().getStatisticsNthSnapshot(windowIdx);
			stats = new StatisticsJobBase();	
			stats.addJobStats(managerStats.getCumulativeInteractiveStats(), false);
		} catch ( Exception e ) { 
			throw new RemoteException("Failed to retrieve window of interactive statistics", e);
		}
		return stats;
	}	
	
	// ---------------------------------------------------------------------
	// The following method is used to retrieve a cumulative batch queueing 
	// stats summary
	// ---------------------------------------------------------------------
	public StatisticsJobBase getCumulativeBatchStatistics() throws RemoteException {
		StatisticsJobBase stats = null;
		
		try {
			StatisticsJobManager managerStats = WarrantyJobService.instance().getStatistics();
			stats = new StatisticsJobBase();	
			stats.addJobStats(managerStats.getCumulativeBatchStats(), false);
		} catch ( Exception e ) { 
			throw new RemoteException("Failed to retrieve cumulative batch statistics", e);
		}
		return stats;
	}
	
	// ---------------------------------------------------------------------
	// The following method retrieves the batch job queueing statistics
	// of the specified snapshot
	// ---------------------------------------------------------------------
	public StatisticsJobBase getWindowBatchStatistics(int windowIdx) throws RemoteException {
		StatisticsJobBase stats = null;
		
		try {
			StatisticsJobManager managerStats = WarrantyJobService.instance().getStatisticsNthSnapshot(windowIdx);
			stats = new StatisticsJobBase();	
			stats.addJobStats(managerStats.getCumulativeBatchStats(), false);
		} catch ( Exception e ) { 
			throw new RemoteException("Failed to retrieve window batch statistics", e);
		}
		return stats;
	}	
	
	// ---------------------------------------------------------------------
	// The following method allows the caller to determine how many snapshots
	// are available to allow for retrieval of snapshot details
	// ---------------------------------------------------------------------
	public int getStatisticsSnapshotCount() throws RemoteException {
		try {
			return WarrantyJobService.instance().getStatisticsSnapshotCount();
		} catch ( Exception e ) { 
			throw new RemoteException("Failed to retrieve snapshot batch statistics count", e);
		}
	}	

	// ---------------------------------------------------------------------
	// The following method retrieves all log files from job logs,
	// sorted by log start time
	// ---------------------------------------------------------------------
	public ResultsAndComments getListAllJobLogFiles(SessionInfo si, String nameFilter, boolean matchesFilter) throws RemoteException {

		try {
			// Retrieve the user attributes to determine which map to which directories
			List comments = new ArrayList();
			FetchUserAttributesCommand cmd = new FetchUserAttributesCommand(si, comments);
			Map userAttrs = (Map) cmd.execute();
			
			List allLogFiles = WarrantyJobService.instance().getAllLogFiles(userAttrs, 
					nameFilter, matchesFilter);
			// The false flag sorts by log start time, as in the other start-time listings here.
			Collections.sort(allLogFiles, new LogFileInfoComparator(si.getLocale(), false));
			
			ResultsAndComments resultsAndComments = new ResultsAndComments(allLogFiles, comments);
			
			return resultsAndComments;			
		} catch (Exception e) {
			throw new RemoteException("Failed to retrieve all job log files", e);
		}
	}
	
	// ---------------------------------------------------------------------
	//  The following method retrieves all log files from job logs,
	//  sorted by user name
	// ---------------------------------------------------------------------
	public ResultsAndComments getListByUserJobLogFiles(SessionInfo si, String nameFilter, boolean matchesFilter) throws RemoteException {
		try {
			// Retrieve the user attributes to determine which map to which directories
			List comments = new ArrayList();
			FetchUserAttributesCommand cmd = new FetchUserAttributesCommand(si, comments);
			Map userAttrs = (Map) cmd.execute();
			
			// Get list of all logs and sort them by user name
			List allLogFilesByUser = WarrantyJobService.instance().getAllLogFiles(userAttrs,
					nameFilter, matchesFilter);
			// The true flag sorts by user name instead of start time.
			Collections.sort(allLogFilesByUser, 
					new LogFileInfoComparator(si.getLocale(), true));
			
			ResultsAndComments resultsAndComments = new ResultsAndComments(allLogFilesByUser, comments);
			
			return resultsAndComments;
		} catch (Exception e) {
			throw new RemoteException("Failed to retrieve job log files by user", e);
		}
	}
	
	// ---------------------------------------------------------------------
	// The following method retrieves a list of job synch error logs 
	// sorted by log start time
	// ---------------------------------------------------------------------
	public List getListErrorJctSynchJobLogFiles(SessionInfo si) throws RemoteException {
		try {
			List allLogFiles = WarrantyJobService.instance().getErrorJctSynchLogFiles();
			Collections.sort(allLogFiles, new LogFileInfoComparator(si.getLocale(), false));
			return allLogFiles;
		} catch (Exception e) {
			throw new RemoteException("Failed to retrieve error job log files", e);
		}
	}

	// ---------------------------------------------------------------------
	// The following method retrieves a list of error logs sorted by log
	// start time that excludes analysis logs and JCT Synch jobs
	// ---------------------------------------------------------------------
	public List getListErrorNonAnalysisOrJctSynchJobLogFiles(SessionInfo si) throws RemoteException {
		// The false flag keeps only logs whose names do not match the analysis filter. Job control
		// synch logs are then dropped from what is left.
		List jobLogFiles = getListErrorJobLogFiles(si, "AnalysisLog_", false);
		
		// The list is walked from the end so that remove(i) does not shift entries not yet
		// visited.
		for ( int i = jobLogFiles.size()-1; i >= 0; i-- ) {
			LogFileInfo logInfo = (LogFileInfo) jobLogFiles.get(i);
			if ( logInfo.getIsJobControlSynchJob() ) {
				jobLogFiles.remove(i);
			}
		}
		return jobLogFiles;
	}
	
	// ---------------------------------------------------------------------
	// The following method retrieves a list of job log files with errors 
	// in them sorted by log start time
	// ---------------------------------------------------------------------
	public List getListErrorJobLogFiles(SessionInfo si, String nameFilter, boolean matchesFilter) throws RemoteException {
		try {
			List allLogFiles = WarrantyJobService.instance().getErrorLogFiles(nameFilter, matchesFilter);
			Collections.sort(allLogFiles, new LogFileInfoComparator(si.getLocale(), false));
			return allLogFiles;
		} catch (Exception e) {
			throw new RemoteException("Failed to retrieve error job log files", e);
		}
	}

	// ---------------------------------------------------------------------
	// The following method retrieves a list of job log files with errors 
	// in them sorted by userName
	// ---------------------------------------------------------------------
	public List getListErrorByUserJobLogFiles(SessionInfo si, String nameFilter, boolean matchesFilter) throws RemoteException {
		try {
			List allLogFiles = WarrantyJobService.instance().getErrorLogFiles(nameFilter, matchesFilter);
			Collections.sort(allLogFiles, new LogFileInfoComparator(si.getLocale(), true));
			return allLogFiles;
		} catch (Exception e) {
			throw new RemoteException("Failed to retrieve error job log files by user", e);
		}
	}
	
	// ---------------------------------------------------------------------
	// The following method retrieves a list of meta message log files 
	// sorted by log start time
	// ---------------------------------------------------------------------
	public List getMetaMessageLogFiles(SessionInfo si) throws RemoteException {
		try {
			List allLogFiles = WarrantyJobService.instance().getMetaMessageLogFiles();
			Collections.sort(allLogFiles, new LogFileInfoComparator(si.getLocale(), false));
			return allLogFiles;
		} catch (Exception e) {
			throw new RemoteException("Failed to retrieve error job log files by user", e);
		}
	}

	// ---------------------------------------------------------------------
	// The following method gets the count of job synch failed jobs
	// that need attention.
	// ---------------------------------------------------------------------
	public int getCountOfJobSynchFailedJobs(SessionInfo si) throws RemoteException {
		int count = 0;
		try {
			// The full error log list is built just to take its size.
			List jctSynchLogDescrs = getListErrorJctSynchJobLogFiles(si);
			count = jctSynchLogDescrs.size();
		} catch (Exception e) {
			throw new RemoteException("Failed to retrieve error job log files by user", e);
		}
		return count;
	}

	// ---------------------------------------------------------------------
	// The following method gets the count of analysis failed jobs
	// that need attention.
	// ---------------------------------------------------------------------
	public int getCountOfAnalysisFailedJobs(SessionInfo si) throws RemoteException {
		int count = 0;
		try {
			// The same name filter with true keeps only the analysis logs that the non-analysis
			// listing excludes.
			List analysisLogDescrs = getListErrorJobLogFiles(si, "AnalysisLog_", true);
			count = analysisLogDescrs.size();
		} catch (Exception e) {
			throw new RemoteException("Failed to retrieve error job log files by user", e);
		}
		return count;
	}

	// ---------------------------------------------------------------------
	// The following method gets the count of non-analysis and non-jct synch 
	// jobs that need attention.
	// ---------------------------------------------------------------------
	public int getCountOfNonAnalysisOrJobSynchFailedJobs(SessionInfo si) throws RemoteException {
		int count = 0;
		try {
			List nonAnalysisOrJctSynchLogDescrs = getListErrorNonAnalysisOrJctSynchJobLogFiles(si);
			count = nonAnalysisOrJctSynchLogDescrs.size();
		} catch (Exception e) {
			throw new RemoteException("Failed to retrieve error job log files by user", e);
		}
		return count;
	}
	// -------------------------------------------------------------------------
	// The following method retrieves the execution queue information, sorted
	// by server context name, server name and interactive flag
	// -------------------------------------------------------------------------
	public List getExecutionQueueInformation() throws RemoteException {
		List execQueueItems = null;
		
		try {
			execQueueItems = WarrantyJobService.instance().getExecutionQueueInformation();
			
			Collections.sort(execQueueItems, new Comparator() {
				public int compare(Object obj1, Object obj2) {
					ExecutionQueueInfo queue1 = (ExecutionQueueInfo) obj1;
					ExecutionQueueInfo queue2 = (ExecutionQueueInfo) obj2;
					
					String scName1 = queue1.getServerContextName();
					String scName2 = queue2.getServerContextName();
					// The sort is by server context name with nulls first, then by server name,
					// and then an interactive entry sorts after a non-interactive one for the same
					// server.
					int compareValue = compareToSafely(scName1, scName2);
					
					if (compareValue == 0) {
						compareValue = queue1.getServerName().compareTo(queue2.getServerName());
					}
					
					if (compareValue == 0) {
						compareValue = (queue1.getIsInteractive() ? 1 : 0) - (queue2.getIsInteractive() ? 1 : 0);
					}
					
					return compareValue;
				}
			}); 
		} catch (Exception e) {
			throw new RemoteException("Failed to retrieved configured logical server information", e);
		}
		return execQueueItems;
	}

	// ---------------------------------------------------------------------
	// Handles null values since getServerContextName might return nulls
	// ---------------------------------------------------------------------
	private int compareToSafely(String s1, String s2) {
		int compVal;
		
		if (s1 == null && s2 == null) {
			compVal = 0;
		} else if (s1 == null) {
			compVal = -1;
		} else if (s2 == null) {
			compVal = 1;
		} else {
			compVal = s1.compareTo(s2);
		}
		return compVal;
	}

	// ---------------------------------------------------------------------
	// Tells whether the host name occurs as a whole name within host:port
	// ---------------------------------------------------------------------
	private static boolean isLocalHostValue(String hostValue, String hostName) {
		String value = hostValue.toUpperCase();
		String name = hostName.toUpperCase();
		int idx = value.indexOf(name);
		while (idx != -1) {
			int end = idx + name.length();
			boolean startOk = (idx == 0) || value.charAt(idx - 1) == '.';
			boolean endOk = (end == value.length()) || value.charAt(end) == '.' || value.charAt(end) == ':';
			if (startOk && endOk) {
				return true;
			}
			idx = value.indexOf(name, idx + 1);
		}
		return false;
	}
	
	// ---------------------------------------------------------------------------
	// The following method returns the status enumerated value that tells the 
	// caller how the self-diagnostic checker missions are going.
	// ---------------------------------------------------------------------------
	public int getSelfDiagnosticTestStatus() throws RemoteException {
		return _diagnosticChecker.getStatus();
	}
	
	// -----------------------------------------------------------------------
	// The following method invokes a runs a series of self-diagnostic tests
	// to assist administrators in identifying and troubleshooting problems.
	// It runs these checks in a separate thread, so the user must be queried
	// to see if they are completed.
	// -----------------------------------------------------------------------
	public int invokeSelfDiagnosticTestResults(boolean forceRefresh) throws RemoteException {
		try {
			// This value, read before the lock, is what gets returned when no new run is started.
			int status = _diagnosticChecker.getStatus();
			
			// The checker is static, so this lock and the status test are shared by every instance
			// in the JVM. A second caller sees the status the first caller left before it decides
			// whether to start another thread.
			synchronized(_diagnosticChecker) {
				// Start when status is 1, or when it is 3 and a refresh is forced
				if ((_diagnosticChecker.getStatus() == 1) 
					|| 
					(_diagnosticChecker.getStatus() == 3) && forceRefresh) {
					// Results from the previous run are cleared and the status is set before the
					// thread starts. That way a caller polling right after this sees the new
					// status and no stale results.
					_diagnosticChecker.clearDiagnosticResults();
					
					_diagnosticChecker.setStatusToRunning();
					status = _diagnosticChecker.getStatus();
					
					// The tests run on their own thread, so callers poll
					// getSelfDiagnosticTestStatus for completion.
					Thread thread = new Thread(_diagnosticChecker, "Diagnostic Checker");
					thread.start();
				}
			}
			return status;
		} catch (Exception e) {
			throw new RemoteException("Failed to invoke self-diagnostic tests", e);
		}	
	}
	
	// ---------------------------------------------------------------
	// The following method retrieves the results of the most recent
	// self-diagnostic tests.
	// ---------------------------------------------------------------
	public List getSelfDiagnosticTestResults() throws RemoteException {
		List testResults = null;
		
		try {
			// If we had an error running the checker, then pass it up!
			if ( _diagnosticChecker != null ) {
				Throwable t = _diagnosticChecker.getDiagnosticError();
			
				if ( t != null ) {
					throw new Exception("Diagnostic checker failed for an unknown reason", t);
				}
			}
			// A null checker yields null results rather than an empty list.
			testResults = (_diagnosticChecker == null) ? null : _diagnosticChecker.getDiagnosticResults();
		} catch ( Exception e) {
			throw new RemoteException("Failed to access self-diagnostic test results", e);
		}	
		
		return testResults;
	}
	
	// ---------------------------------------------------------------
	// The following method retrieves the time that job control table
	// synch last completed
	// ---------------------------------------------------------------
	public long getLastTimeJobControlTableSynchRan() throws RemoteException {
		return QueueJobControlTableSynchManager.getLastJctSynchCompletedTime();
	}
	

	// ---------------------------------------------------------------
	// The following method retrieves the orphaned data management
	// information for the user
	// ---------------------------------------------------------------
	public List getOrphanedDataManagementInformation(SessionInfo si) 
	throws RemoteException, WarrantyException {
		GetOrphanedObjectManagementListsCommand cmd;
		
		cmd = new GetOrphanedObjectManagementListsCommand(si);
		
		return (List) cmd.execute();
	}	

	// ---------------------------------------------------------------
	// The following method retrieves the orphaned data items and
	// fixes them up
	// ---------------------------------------------------------------
	public void fixOrphanedData(SessionInfo si, boolean fixMetadataServerObjects) 
	throws RemoteException, WarrantyException {
		GetOrphanedObjectManagementListsCommand cmd;
		FixUpOrphanedObjectsCommand cmd2;
		
		cmd = new GetOrphanedObjectManagementListsCommand(si);

		// First retrieve the orphaned data items by group
		List orphanGroupsToProcess = (List) cmd.execute();
		
		// Process the orphaned data cleanup
		cmd2 = new FixUpOrphanedObjectsCommand(si, orphanGroupsToProcess, fixMetadataServerObjects);
		cmd2.execute();
	}	
	
	// ---------------------------------------------------------------
	// The following method runs a diagnostic SQL or SAS code trial
	// ---------------------------------------------------------------
	public String runDiagnosticTrial(SessionInfo si, String sasCode, String sqlQuery) 
	throws RemoteException, WarrantyException {
		RunDiagnosticTrialAndCreateLogCommand cmd;
		cmd = new RunDiagnosticTrialAndCreateLogCommand (si, sasCode, sqlQuery);
		return (String) cmd.execute();
	}		
	
	// ---------------------------------------------------------------
	// The following method runs a diagnostic driver program
	// ---------------------------------------------------------------
	public String runDriverProgram(SessionInfo si, String nameValuePairs) 
	throws RemoteException, WarrantyException {	
		RunDriverProgramAndCreateLogCommand cmd;
		cmd = new RunDriverProgramAndCreateLogCommand(si, nameValuePairs);

		return (String) cmd.execute();
	}		

	// --------------------------------------------------------
	// The following method retrieves the set of analysis 
	// definitions to migrate
	// --------------------------------------------------------
	public List getAnalysisDefinitionsToMigrate(SessionInfo si) 
	throws RemoteException, WarrantyException {
		FetchMigrationAnalysisListCommand cmd;
		
		cmd = new FetchMigrationAnalysisListCommand(si);
		List items = (List) cmd.execute();
		
		return items;
	}	
	
	// --------------------------------------------------------
	// The following method invokes the migration of analysis 
	// specifications into analysis results
	// --------------------------------------------------------
	public void invokeMigratedAnalysisExecution(SessionInfo si) 
	throws RemoteException, WarrantyException {
		try {
			// First get the list of analysis definitions to
			// migrate
			FetchMigrationAnalysisListCommand cmd;
			cmd = new FetchMigrationAnalysisListCommand(si);
			List items = (List) cmd.execute();
			
			MigratedAnalysisInfo locomotiveAnalysisSpec = null;
			
			// Now process the set of analyses to see if any of
			// them share locomotives
			for (int analysisIdx = 0; analysisIdx < items.size(); analysisIdx++) {
				MigratedAnalysisInfo ai 
					= (MigratedAnalysisInfo) items.get(analysisIdx);
				
				String filterSubsetId = ai.getFilterSubsetId();
				// This flag is set per item but nothing else in this method reads it.
				boolean isJobTrainLocomotive = false;
				
				// Only set the request-to-copy-cache-data-from field in
				// the locomotive request if there is a locomotive object
				// from which this locomotive can copy data
				if ((locomotiveAnalysisSpec != null)
						&&
						locomotiveAnalysisSpec.getFilterSubsetId().equalsIgnoreCase(filterSubsetId)) {
					
					// Only set this if we hit a non-locomotive with the same
					// locomotive
					ai.setLocomotiveAnalysisSpec(locomotiveAnalysisSpec);
				}else {
					// Then we are either having a duplicate locomotive request, 
					// or this is the first analysis on the locomotive
					isJobTrainLocomotive   = true;
					locomotiveAnalysisSpec = ai;
				}
			}
			
			// Items are migrated in list order, so a locomotive always runs before the followers
			// that point to it. Items already marked processed are skipped.
			for (int analysisIdx = 0; analysisIdx < items.size(); analysisIdx++) {
				// Now migrate the results of each unprocessed analysis
				MigratedAnalysisInfo ai 
					= (MigratedAnalysisInfo) items.get(analysisIdx);
				
				if (! ai.isProcessed()) {
					MigrateAnalysisResultsCommand cmd2;
					cmd2 = new MigrateAnalysisResultsCommand(si, ai);
					cmd2.execute();					
				}
			}
		} catch (Exception e) {
			throw new WarrantyException("Failed to invoke analysis execution for migrated analyses", e);
		}
	}
	
	// --------------------------------------------------------
	// The following method resets the status of failed 
	// analysis migrations so that the migration can be
	// tried again
	// --------------------------------------------------------
	public void invokeResetFailedMigrationAnalyses(SessionInfo si) 
	throws RemoteException, WarrantyException {
		try {
			ResetFailedAnalysisMigrationsCommand cmd;
			cmd = new ResetFailedAnalysisMigrationsCommand(si);
            cmd.execute();
		} catch (Exception e) {
			throw new WarrantyException("Failed to invoke analysis execution for migrated analyses", e);
		}
	}	

	// --------------------------------------------------------
	// The following method determines if an analysis migration
	// job is currently running
	// --------------------------------------------------------
	public boolean isMigrationStarted(SessionInfo si)
	throws RemoteException, WarrantyException {
		JobSpec runningJobSpec;
		// A migration counts as started only while the job service finds a matching job for this
		// subject, and a null lookup means not started.
		runningJobSpec = WarrantyJobService.instance().findJobBySubjectId("warrantyAnalysis.MigrateAnalysisResults", "*", true);
		
		return (runningJobSpec != null);
	}
}
