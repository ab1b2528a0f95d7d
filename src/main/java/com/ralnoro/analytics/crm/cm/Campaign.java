package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.ApprovalHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChampionChallengerConfigDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.UsersAndGroupsHelper;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.IOAuthorizationManager;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.objects.CampaignBundle;
import com.ralnoro.analytics.crm.persistencemanagers.FlowPersistenceManager;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.svcs.attachments.client.Attachment;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;
import com.ralnoro.analytics.crm.cm.client.CheckListHelper;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowScheduleHelper;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.TreatmentPersistenceManager;
import java.io.Serializable;
import org.apache.commons.lang.StringUtils;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.flow.MANode;
import com.ralnoro.analytics.crm.schedule.ScheduleHelper;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.OccurrenceIdentifierDO;
import com.ralnoro.analytics.crm.schedule.ejb.SchedulerBean;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.ci.services.common.util.StringUtil;
import java.util.HashSet;
import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper;
import com.ralnoro.analytics.crm.cm.client.ImportDetailsDO;
import com.ralnoro.analytics.crm.error.client.PublicationException;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.ma.client.SequenceCache;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.report.ejb.MAReportManagerBean;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.analytics.crm.cm.client.CampaignStateMachine;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerBean;
import com.ralnoro.analytics.crm.notification.ejb.MAAlertsHelper;
import com.ralnoro.analytics.crm.persistencemanagers.UserPreferencesCache;
import com.ralnoro.analytics.crm.prefs.client.ObjectRefDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.flow.ExportCccInfo;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.analytics.crm.cm.client.ApprovalStepDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.security.client.MAUserPermissions;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.flow.TreatmentProblemReportBundle;
import com.ralnoro.analytics.crm.flow.inbound.ReplyNode;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleActionRecordDO;
import com.ralnoro.analytics.crm.util.Migrate51To52Helpers;
import java.rmi.RemoteException;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentUpdateDO;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.AddStagedTreatmentsNode;
import com.ralnoro.analytics.crm.flow.inbound.DataPatternHelper;
import com.ralnoro.analytics.crm.flow.inbound.RemoveStagedTreatmentsNode;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.ChannelConstraintsDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResultDO;
import com.ralnoro.analytics.crm.cm.client.OptimizedCellDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceBean;
import com.ralnoro.analytics.crm.cm.ejb.OptimizationHelper;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupPersistenceManager;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.cm.client.VersionHistoryDO;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import java.util.Collections;
import com.ralnoro.analytics.crm.client.CICampaignID;
import com.ralnoro.analytics.crm.client.MACampaignID;
import com.ralnoro.analytics.crm.cm.client.CampaignBriefDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationOccurrenceListVO;
import com.ralnoro.analytics.crm.cm.client.PublishConst;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.flow.OccurrenceDeletionPostProcessor;
import com.ralnoro.analytics.crm.flow.TaskSequenceAndPrecedenceList;
import com.ralnoro.analytics.crm.flow.client.CampaignExecutionHistoryDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeTypes;
import com.ralnoro.analytics.crm.flow.client.VarRefDOComparator;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;
import java.util.TreeSet;
import java.util.Vector;
import com.ralnoro.analytics.crm.cm.client.ExecuteCampaignVO;
import com.ralnoro.analytics.crm.cm.client.ExecuteOccurrenceVO;
import com.ralnoro.analytics.crm.cm.client.ExecuteTaskVO;
import com.ralnoro.analytics.crm.schedule.client.SchedulerFactory;
import com.ralnoro.analytics.crm.schedule.client.SchedulerInterface;
import com.ralnoro.ci.services.common.scheduling.ScheduleChartModelVO;
import com.ralnoro.ci.services.common.scheduling.ScheduleChartTaskVO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.CampaignScheduleVO;
import com.ralnoro.analytics.crm.flow.client.ScheduleDateDO;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.flow.MigrateResponseHelper;
import com.ralnoro.analytics.crm.flow.client.ExecutionHistoryDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CreateDocumentDO;
import com.ralnoro.analytics.crm.flow.client.CommOccurDO;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.ma.client.FolderHelper;
import com.ralnoro.analytics.crm.util.client.PromptValuesStripWrapper;
import com.ralnoro.ci.services.common.services.SessionService;
import com.ralnoro.ci.services.common.services.SessionServiceFactory;
import com.ralnoro.ci.services.common.util.ContextHolder;
import edu.umd.cs.findbugs.annotations.NonNull;
import java.util.Comparator;
import java.util.TreeMap;

/**
 * Campaign state is split between the CampaignDO data object and the CIFlow diagram, and most
 * initialization steps below need both to be set before they run.
 */
public class Campaign  implements CampaignInterface
{
	

	private static final long serialVersionUID = 3L;
	private static final int MIN_TO_SHOW_SCHEDULE_PROGRESS_BAR = 5;
	private transient Log _log = null;

	CampaignDO _campaignDO = null;
	private CIFlow _flow;
	private MASessionInterface _maSession;
	OptimizeSummaryDO _optimizeSummary = null;  
	CampaignOptimizeSummaryDO _campaignOptSumDO = null;
	private ProblemReport _problemReport = null;
	private volatile boolean _openAsReadOnly;
	private List _scheduleFlowIdsForDeletion;
	private final Date loadDate = new Date();
	private String _executeSingleCommID = null;
	private boolean shouldUpdateMRU = true;
	/**
	 * Transient, so pending attachments are not written when this object is serialized.
	 */
	private transient List<Attachment> _temporaryAttachments = new ArrayList<Attachment>();
	/**
	 * A single permit, so only one thread at a time can hold the shared cleanup section. The false
	 * argument makes acquisition order non-fair.
	 */
	private Semaphore _sharedCleanupSemaphore = new Semaphore(1, false);
	private volatile boolean _campaignClosing = false;
	private SID _userSessionSID = null;
	private MASessionInterface _userSessionInterface = null;
	private volatile ApplicationException _backgroundException = null;
	private ScheduleDO _scheduleManagerScheduleDO = null;
	
	private volatile Runnable _campaignCleanupRunnable = null;
	private volatile String _uniqueClientID = null;
	private volatile boolean _clientModified = false;
	private volatile boolean _loadingNestedTreatmentCampaign = false;
	private Set<String> _traversedNodes = null;
	@Deprecated
	public Campaign( SID sid, String flowID, FolderDO folder,
			boolean readOnly ) throws ApplicationException
	{
		// This constructor always fails: the campaign definition is required, so it only logs and
		// throws a CodingException.
		StringBuffer errMess = new StringBuffer();

		errMess.append(	"Tried to create a campaign without specifying a CampaignDefinitionDO, flowID ");
		errMess.append(	flowID);
		setMASession(MASessionHelper.getMASession(sid));
		getLog().error(	errMess);
		throw new CodingException(errMess.toString());
	}


	@Deprecated
	public Campaign(SID sid) throws ApplicationException
	{
		StringBuffer errMess = new StringBuffer();
		errMess.append(	"Tried to create campaign without campaign definition");

		// The session is set before the throw so that getLog() and the caller's error handling
		// have the owner context. The constructor still always throws.
		setMASession(MASessionHelper.getMASession(sid));
		getLog().error(	errMess);
		throw new ApplicationException(errMess.toString());
	}
	
	public Campaign( SID sid, CampaignDefinitionDO definition) throws ApplicationException {
		this(definition, sid, Boolean.FALSE);
	}

	public Campaign( CampaignDefinitionDO campaignDefinitionDO , SID sid,
			Boolean readOnly ) throws ApplicationException
	{
		this(campaignDefinitionDO, sid, readOnly, false, false); 
	}
			
	public Campaign( CampaignDefinitionDO campaignDefinitionDO , SID sid,
			Boolean readOnly, boolean standaloneDiagram, boolean isDiagramMigrationInProgress ) throws ApplicationException
	{
		ProblemReport problemReport = null;
		// The flow stays null until initializeCampaign builds one, so anything reading it during
		// validation sees no flow.
		setFlow(null);
		
		// Save off the owner info; validation logs through it
		setMASession(MASessionHelper.getMASession(sid));

		validateCampaignCreation(campaignDefinitionDO, sid);
		
		String id = new UUID().getUUID();

		CampaignDO campaignData = new CampaignDO(id);
		
		// Inbound flows start without dates
		if ("ibFlow".equals(campaignDefinitionDO.getFlowType())){
			campaignData.setStartDate( null );
			campaignData.setEndDate( null );
		}

		int clientType = _maSession.getMAUser().getClientType();
	    // Client types 5 and 9 leave version history unmigrated. Every other client type marks it
	    // as migrated.
	    if (5 == clientType || 9 == clientType){
	    	  // version history stays unmigrated for these client types
    	}else
    	{
    		campaignData.setVersionHistoryMigrated(true);
    	}
    	
		campaignData.setDefinition(campaignDefinitionDO);
		campaignData.setFlowType(campaignDefinitionDO.getFlowType());
		campaignData.setOptimizationMethod("priority_optimization_without_scenario");
		campaignData.setSchedule( new ScheduleDO( "manual" ));        
		
		BusinessContextDO bcDO = getMASession().getBusinessContext();
		String bcId = (bcDO==null) ? null : bcDO.getId();
        campaignData.setBusinessContextId(bcId);
        
        // Now clone the "default" controlGroupConfigDO to this campaign
        ControlGroupConfigDO bcControlGroupConfig = bcDO.getDefaultControlGroupConfigDO(); 
        ControlGroupConfigDO campControlGroupConfig;
        if ( bcControlGroupConfig == null ){
        	campControlGroupConfig = new ControlGroupConfigDO();  
        }
        else {
        	// The business context defaults are cloned so this campaign holds its own instance,
        	// and editing the brief does not change the shared default.
        	campControlGroupConfig = (ControlGroupConfigDO)bcControlGroupConfig.clone();  
        }
    	campaignDefinitionDO.getBriefData().setControlGroupConfigDO(campControlGroupConfig); 
        
        // Now clone the "default" championChallengerConfigDO to this campaign
        ChampionChallengerConfigDO bcChampionChallengerConfig = bcDO.getDefaultChampionChallengerConfigDO(); 
        ChampionChallengerConfigDO campChampionChallengerConfig;
        if ( bcChampionChallengerConfig == null ){
        	campChampionChallengerConfig = new ChampionChallengerConfigDO();  
        }
        else {
        	campChampionChallengerConfig = (ChampionChallengerConfigDO)bcChampionChallengerConfig.clone();
        }
        campaignDefinitionDO.getBriefData().setChampionChallengerConfigDO(campChampionChallengerConfig); 
        
        // Inbound flows carry the decision campaign type
        if ( campaignData.getFlowType().equals( "ibFlow") ) {
        	campaignData.setDecisionCampaignType(campaignDefinitionDO.getDecisionCampaignType());
        }

        // A null bundle with newFlag true takes the new-campaign path in initializeCampaign, which
        // assigns the surrogate key, name, code and default schedule.
        problemReport = initializeCampaign( campaignData, sid, null, true, readOnly.booleanValue(), standaloneDiagram, isDiagramMigrationInProgress, problemReport );                
        
        // Grant default edit perms to creator and grant edit roles to
        // roles and users determined from the campaign definition
        List accessInfo = campaignDefinitionDO.getAccessControls();
        if  (( accessInfo != null ) && ( accessInfo.size() > 0 )) {
        	// Captured before the merge below. It records whether the creator was already listed
        	// in the definition's access controls.
        	UserAndGroupDO userPerms = null;
        	for ( UserAndGroupDO ugdo : (List<UserAndGroupDO> )accessInfo) {
        		if ( ugdo.getName().equals( getUserName() )) {
        			userPerms = ugdo;
        			break;
        		}
        	}
        	java.util.List currentList = getUserRoles();
        	UsersAndGroupsHelper.mergeUserRoles(accessInfo, currentList, false);

        	if (getUserRoles() != null) {
        		for (Iterator iterator= getUserRoles().iterator(); iterator.hasNext();)
        		{
        			UserAndGroupDO ugdo = (UserAndGroupDO) iterator.next();
        			
        			String name = ugdo.getName();
        			if (getUserName().equals(name)) {
        				if (getCampRefData().getApprovalStep() != null ) {
        					// The creator is given edit on the approval step only when the
        					// definition did not list them and they qualify as an approver through
        					// an edit-enabled user or group entry.
        					if ( userPerms == null && shouldUserHaveApproval(getCampRefData().getApprovalStep().getApprovalUsers(), getUserName())) {
        						List<UserAndGroupDO> approvalUsers = getCampRefData().getApprovalStep( ).getApprovalUsers( );
        						for ( Iterator iterator1 = approvalUsers.iterator( ); iterator1.hasNext( ); ) {
        							UserAndGroupDO defUgdo = (UserAndGroupDO) iterator1.next( );
        							if ( defUgdo.getName( ).equals( getUserName( ) ) ) {
        								defUgdo.setEdit( true );
        								break;
        							}
        						}
        					}
        				}
        				
        				ugdo.setEdit(true);
        				break;
        			}
        		}
        	}
        }

        updateTableMapping();

		if ( getLog().isDebugEnabled() ) dumpAllSKs();
	}

	/**
	 * Returns false for a null list. A user qualifies if they are named directly with edit, or if
	 * they are a member of an edit-enabled group, including through nested groups. For example,
	 * group A (edit) with members [B, u1] and group B with members [u2] qualifies u1 and u2. Group
	 * B's own edit flag is not consulted when it is reached through A.
	 */
	private boolean shouldUserHaveApproval( List<UserAndGroupDO> perms, String user) {
		List<String> allApprovers = new ArrayList<String>();
		Map<String, UserAndGroupDO> allGroups = new HashMap<String, UserAndGroupDO>();
		if (perms == null) {
			return false;
		}
		for (UserAndGroupDO ugdo : perms) {
			if (ugdo.isAGroup()) {
				// The map is filled in a first pass so that a nested group can be resolved no
				// matter where it appears in the list.
				allGroups.put(ugdo.getName(), ugdo);
			}
		}
		
		for (UserAndGroupDO ugdo : perms) {
			if (ugdo.isAGroup()) {
				if (ugdo.getEdit()) {
					if (ugdo.getMembers() != null) {
						List<String> members = getAllMembers(ugdo, allGroups);
						allApprovers.addAll(members);
					}
				}
			}  else {
				if (ugdo.getEdit()) {
					allApprovers.add(ugdo.getName());
				}
			}
		}
		if (allApprovers.contains(user)) {
			return true;
		}
		
		return false;
	}

	/**
	 * Collects the members of a group, expanding nested groups recursively.
	 */
	private List<String> getAllMembers(UserAndGroupDO group, Map<String, UserAndGroupDO> allGroups) {
		List<String> members = new ArrayList<String>();
		for (String member : (List<String>) group.getMembers()) {
			UserAndGroupDO memberGroup = allGroups.get(member);
			if (memberGroup != null) {
				members.addAll(getAllMembers(memberGroup, allGroups));
			} else {
				members.add(member);
			}
		}
		return members;
	}


	public ProblemReport initializeCampaign( CampaignDO campaignData,
			SID sid, CampaignBundle campaignBundle, boolean newFlag,
			boolean readOnly, boolean standaloneDiagram, boolean isDiagramMigrationInProgress,
			ProblemReport problemReport ) throws ApplicationException
	{
		return initializeCampaign(campaignData, sid, campaignBundle, newFlag, readOnly, standaloneDiagram, isDiagramMigrationInProgress, false, problemReport);
	}

	public ProblemReport initializeCampaign( CampaignDO campaignData,
			SID sid, CampaignBundle campaignBundle, boolean newFlag,
			boolean readOnly, boolean standaloneDiagram, boolean isDiagramMigrationInProgress, boolean executing, 
			ProblemReport problemReport ) throws ApplicationException
	{
		// This must come first: the steps below read back the campaign data through the getters on
		// this object.
		setCampaignDO( campaignData );
		if ( getLog().isDebugEnabled( ))
		{
			String msg = "setCampaignData to " + campaignData;
			getLog().debug(msg );
		}
		setStandaloneDiagram( false );
		
		CIFlow flow = null;
		if (campaignData.getOptimizationMethod() == null){
			campaignData.setOptimizationMethod("analytical_optimization");
		}

		MAConfigBean config = WebAppContext.getMAConfigBean();
		// The approval lock-out is skipped while executing or during migration, so those paths can
		// open approved campaigns normally.
		if ( !executing && campaignData.getApprovalStep() != null &&  campaignData.isApproved( ) && !config.isMigrationInProgress( getSID( ) ) ) {
			BusinessContextDO bcDO = getMASession().getBusinessContext();
			if (bcDO.getApprovedCampaignsReadOnly()){

				PersistenceSessionDO persistence=MASessionHelper.getMASession( sid ).getPersistenceSessionDO();
				IOAuthorizationManager authorizationManager = new IOAuthorizationManager( persistence );
				List userGroups = authorizationManager.getGroupsForUser( getUserName() );


				// Users who can approve keep edit access and only get a warning. Everyone else is
				// switched to read-only below.
				if ( ApprovalHelper.canUserApprove( campaignData.getApprovalStep(), getMAUser().getUserName(), userGroups )) {
					// report this error up to the user
					problemReport = ProblemReport.addProblem( new MAProblem( "userException", ErrorCode.CAMPAIGN_APPROVED,null,null), problemReport );
				} else {
					problemReport = ProblemReport.addProblem( new MAProblem( "userException", ErrorCode.CAMPAIGN_APPROVED_OPEN_READ_ONLY,null,null), problemReport );

					// mark the diagram (flowDO) and definition read-only
					if ( campaignBundle.getFlowDO() != null ) campaignBundle.getFlowDO().setReadOnly( true );
					if (  campaignBundle.getCampRefDataDO() != null ) campaignBundle.getCampRefDataDO().setReadOnly( true );
					// This local readOnly is the value passed into the flow constructors below, so
					// it must be set before the flow is built.
					readOnly = true;
					// release the campaign write lock
					PersistenceSessionDO psDO = getMASession().getPersistenceSessionDO(); 
					FlowPersistenceManager persistor = new FlowPersistenceManager( psDO );           
					// A read-only session does not need the write lock, so the lock is freed here
					// for other users.
					persistor.releaseObject( getId() );
					if ( getLog().isDebugEnabled( ) ) {
						getLog().debug("Freed lock for " + getName());
					}
				}

			} else {
				problemReport = ProblemReport.addProblem( new MAProblem( "userException", ErrorCode.CAMPAIGN_APPROVED,null,null), problemReport );
			}
		}
		
		// Convert any out-of-band prompt selections to PromptValues 
		if (campaignData.getTreatmentUniverse() != null && campaignData.getTreatmentUniverse().size() > 0){
			Locale locale = MAUtil.getLocale(sid);
			for ( TreatmentDO treatment : campaignData.getTreatmentUniverse()){
				// Conversion runs only when prompt values are missing. The custom detail list is
				// then cleared, so a treatment is converted only once.
				if (treatment.getPromptValues() == null && treatment.getCustomDetailList() != null){
					PromptValuesInterface pvi = PromptHelper.toPromptValues(WebAppContext.getMAConfigBean(), sid, treatment.getCustomDetailList(), true, locale);
					treatment.setPromptValues(pvi);
					treatment.setCustomDetailList(null);
				}
			}
		}

		// Only "maFlow" builds an outbound MAFlow. Any other flow type is treated as inbound.
		if (campaignData.getFlowType().equals("maFlow")) { // MA campaign type
			if ( newFlag ) {
				UserAndGroupDO sccUser = new UserAndGroupDO(getUserName(), getUserDisplayName(), true, true, false, false, null);
				List<UserAndGroupDO> ugList = new ArrayList<UserAndGroupDO>();
				ugList.add(sccUser); 
				flow = new MAFlow( sid, this); 
			} else {
				flow = new MAFlow( sid, campaignData.getId(), campaignBundle
						.getFlowDO(), campaignBundle.getNodes(), readOnly, this );
			}
			// The flow is set before syncing group data because the sync works through this
			// campaign's flow.
			setFlow( flow );
			problemReport = syncParentGroupDataOutbound(problemReport, isDiagramMigrationInProgress);
		} else { // Inbound campaign type
			if ( newFlag ) {
				flow = new IBFlow( sid, this); 
			} else {
				flow = new IBFlow( sid, campaignData.getId(), campaignBundle.getFlowDO(), campaignBundle.getNodes(), readOnly, this );
			}
			setFlow( flow );
			syncParentGroupDataInbound();
			updateCampaignStartAndEndDates();
		}
		
		if ( campaignBundle == null ) 
		{
			// The surrogate key is assigned first because the generated campaign name and code are
			// both derived from it.
			campaignData.setSurrogateKeyNbr(config.getNextSK(FlowConst.SKCAMPAIGN, sid));
			String campName;
			if ( standaloneDiagram ) {
				campName = config.getNextFlowName( sid );
				setName(campName);
			} else {
				campName = config.getNextCampaignName( sid, campaignData.getSurrogateKeyNbr());
				setName(campName);
			}
			campaignData.setOwner( getUserName() );
			campaignData.setModifiedUser( getUserDisplayName() );

			// Initialize the schedule and occurrence list
			ScheduleDO campSchedule = CampaignHelper.createDefaultSchedule();
			
			campaignData.setScheduleAndOccurrences(campSchedule, "__0");

			ApprovalHelper.copyApprovalUsersToCampaign(campaignData.getDefinition( ), campaignData);
            ApprovalHelper.allowEditForApprovalUsers( campaignData, getUserRoles( )) ;
			
			campaignData.setHasDiagram( true );
			
			// Whether a new campaign will autogenerate a code may come from the BC setting
			if (isCodeSettingFromBC()) {
				boolean isAutoGenerate = getMASession().getBusinessContext().isAutoGenerateCampaignCodes();
				boolean editable = getMASession().getBusinessContext().isUserCanEditCampaignCodes();
				setCampaignCodeAutogenerated(isAutoGenerate);
				setCampaignCodeEditable(editable);
			}
			if(isCampaignCodeAutogenerated(campaignData)){
				String campCode = config.getNextCampaignCode(sid, campaignData.getSurrogateKeyNbr());
				campaignData.setCode(campCode);
			}
			
			if (campaignData.getDefinition().isOptimizationGroup()) {
				BusinessContextDO bcDO = MASessionHelper.getMASession( sid ).getBusinessContext();
				List<String> bcScoreCols = bcDO.getOptimizationScoreNames();
				// A business context with no score names gives an empty list rather than null.
				if (bcScoreCols == null) {
					bcScoreCols = new ArrayList<String>();
				}
				campaignData.setCurrentScoreColumnNames(bcScoreCols);
				
				// analytical optimization only when MO is installed
				if (config.isMOInstalled(sid)) {
					campaignData.setOptimizationMethod("analytical_optimization");
				} else {
					campaignData.setOptimizationMethod("priority_optimization_without_scenario");
				}
			} 

			// Defaults filled in for a new campaign are not user edits, so the modified flag is
			// cleared.
			setModified( false );
		}
		else 
		{
		
			// null check for campaigns loaded without a schedule
			if ( campaignData.getSchedule() == null )
			{
				campaignData.setSchedule( CampaignHelper.createDefaultSchedule() );
			}

			else if ( campaignData.getSchedule().getScheduleType() == null )
			{
				// A missing schedule type is inferred from whether the campaign-level schedule is
				// in use.
				if ( campaignData.isCampaignScheduleUsed() )
				{
					campaignData.setScheduleType( "campaign" );
				}
				else
				{
					campaignData.setScheduleType( "comm" );
				}
			}
			
			if (campaignData.getDefinition().isOptimizationGroup()) {
				BusinessContextDO bcDO =  MASessionHelper.getMASession( sid ).getBusinessContext();
				List<String> newScoreCols = bcDO.getOptimizationScoreNames();
				// When the business context has no score names, the stored columns are left
				// unchanged.
				if (newScoreCols != null) {
					List<String> oldScoreCols = campaignData.getCurrentScoreColumnNames();
					campaignData.setCurrentScoreColumnNames(newScoreCols);
					// may need to transform scores if the score vars have been renamed/replaced
					List<Integer> scoreNameTransform = OptimizeSummaryDO.computeScoreTransformVector(newScoreCols, oldScoreCols);
					if (scoreNameTransform != null) {
						CampaignOptimizeSummaryDO campOptSumDO = getOptimizeSummary();
						campOptSumDO.transformScores(scoreNameTransform);
						setOptimizeSummaryForced(campOptSumDO);
					}
				}

			}
			// Treatment-level optimization requires group membership.
			//      Switch methods if this is not the case for this campaign.
			if (!campaignData.isMemberOfGroup() && "analytical_treatment_optimization".equals(campaignData.getOptimizationMethod())){
				campaignData.setOptimizationMethod("analytical_optimization");
				CampaignOptimizeSummaryDO campOptSumDO = getOptimizeSummary();
				for ( CommOptimizeSummaryDO commOptSumDO: campOptSumDO.getCommunicationList()){
					commOptSumDO.setUnitUsage(1.0);
				}
				setOptimizeSummaryForced(campOptSumDO);
			}

		}
		
		if ( flow == null ) 
		{
			StringBuffer errMess = new StringBuffer();

			errMess.append(	"Unable to create default Flow during Campaign creation");
			getLog().error( errMess );
			throw new ApplicationException(errMess.toString());
		}
		
		setFlow( flow );
		
		// Set the flow name from the campaign data
		flow.setName( campaignData.getName() );

		setCleanupMemberTablesOnExit( true );
		
		refreshScoreVariables();
		
		initVersionHistory( false );

		if ( getLog().isDebugEnabled() )
		{
			StringBuffer stb = new StringBuffer();
			stb.append("created campaign(");
			stb.append( getId() );
			stb.append(	"): ");
			stb.append( campaignData.getName() );
			getLog().debug( stb);
		}
		
		// The flow may mark itself as changed during load. Saving happens here, before
		// notifications and checklist events are processed.
		if ( flow.isNeedsSavePostLoad( ) ) 
		{
			saveCampaign();
		}
		// Load any pre-configured notifications
		getCIFlow().loadConfiguredNotifications();
		// Check for non-passing checklist items and update status accordingly
		getCIFlow().updateChecklistStatusAndPendEvents();
		ensureSchedulesHaveOffsets( );
		
		return problemReport;
	}

	/**
	 * Re-creates an existing campaign
	 * 
	 * @param sid SID
	 * @param campId allows setting the campaign ID.
	 * @param folder allows supplying a FolderDO
	 * @param readOnly allows opening in readonly mode
	 * @param cleanupTablesOnExit optionally cleans up created tables on exit, if true
	 * @throws ApplicationException
	 */
	public Campaign( SID sid, String campId, FolderDO folder, boolean readOnly, boolean cleanupTablesOnExit  ) 
												throws ApplicationException{
		this(sid, campId, folder, readOnly, false, cleanupTablesOnExit, false );
	}

    /**
     * Constructor.  Loads the campaign with the given ID and initializes it.  A diagram that has
     * no campaign data yet is migrated to a campaign.
     *
     * @param sid      - The SID used to get the MASession.
     * @param campId   - The ID of the campaign to be opened.
     * @param folder   - The FolderDO in which this campaign is in.
     * @param readOnly - Whether or not the object should be opened as read only.
     * @throws ApplicationException
     */
    public Campaign(SID sid, String campId, FolderDO folder,
                    boolean readOnly, boolean executing,
                    boolean cleanupTablesOnExit, boolean loadingNestedTreatmentCampaign)
            throws ApplicationException {

        setMASession(MASessionHelper.getMASession(sid));

        // need to do this after the MASession is set
        PersistenceSessionDO psDO = _maSession.getPersistenceSessionDO();

        CampaignPersistenceManager persistor = new CampaignPersistenceManager(psDO);

        _openAsReadOnly = readOnly;
        _loadingNestedTreatmentCampaign = loadingNestedTreatmentCampaign;
        if (folder == null) {
            folder = new FolderDO("");
        }

        // The bundle is loaded read-only or for editing according to readOnly. A null bundle
        // leaves this object without campaign data and only logs at debug level.
        CampaignBundle cb = (CampaignBundle) persistor.loadObjectByID(campId, readOnly);

        try {

            if (getLog().isDebugEnabled()) {
                StringBuffer buf = new StringBuffer();
                buf.append("construct Campaign ").append(campId);
                getLog().debug(buf.toString());
            }
            if (null != cb) {

                ProblemReport problemReport = null;

                CampaignDO campaignData = cb.getCampRefDataDO();

                //IF A: CampaignDO is null BUT the CampaignBundle contains a FlowDO,
                //we are opening a diagram that must be migrated to a campaign.
                boolean diagramMigrationInProgress = false;
                String originalName = null;
                if (campaignData == null) {
                    if (cb.getFlowDO() != null) {
                        // A migration open does not update the MRU list.
                        setShouldUpdateMRU(false);
                        diagramMigrationInProgress = true;
                        FlowDO flowDO = cb.getFlowDO();
                        campaignData = new CampaignDO(campId);
                        // The new DO is registered immediately so getters used later in this
                        // constructor, such as getCampaignDO(), see it.
                        setCampaignDO(campaignData);
                        campaignData.setMigratedDiagram(true);
                        originalName = flowDO.getName();
                        // The name may be changed to a valid, unique one. originalName keeps the
                        // diagram's name for the migration warning and the log message, and the
                        // flow is renamed below so both names agree.
                        campaignData.setName(validateAndFixMigratedCampaignName(flowDO.getName(), flowDO.getFolderDO()));
                        if (!flowDO.getName().equals(campaignData.getName())) {
                            flowDO.setName(campaignData.getName());
                        }
                        campaignData.setDefinition(createDefaultDefinition(sid, flowDO.getFlowType()));
                        campaignData.setBusinessContextId(flowDO.getBusinessContextId());
                        campaignData.setSaved(true);
                        campaignData.setDescription(flowDO.getDescription());
                        campaignData.setFolder(flowDO.getFolder());
                        campaignData.setOwner(flowDO.getOwner());
                        campaignData.setRepositoryID(flowDO.getRepositoryID());
                        campaignData.setFlowType(flowDO.getFlowType());
                        campaignData.setDecisionCampaignType("selectionCampaign");
                        if (flowDO.getSchedule() != null) {
                            campaignData.setSchedule(flowDO.getSchedule());
                            campaignData.setScheduleUUID(flowDO.getScheduleUUID());
                            // The flow's scheduled job is carried over and recorded as submitted
                            // by the current user at the current time.
                            campaignData.setScheduleFlowId(flowDO.getScheduleFlowId(), getMAUser().getDisplayableUserName(), "flowSubmitted", new Date());
                        } else {
                            // A diagram without a schedule gets the default campaign schedule.
                            campaignData.setSchedule(CampaignHelper.createDefaultSchedule());
                        }
                    }
                } else {
                    //IF B: The CampaignDO exists, we are opening a regular campaign that exists in
                    //the Campaign Manager system, so verify that it belongs to the business context.
                    //If it doesn't, throw an exception.
                    if (getMASession().getBusinessContext() == null) {
                        LoggingService.getInstance().getLog(Campaign.class.getName()).warn("Campaign(): Business Context is null -- for session: " + getMASession().getSessionId());
                        // The campaign DO is set before throwing so that the catch block's
                        // freeResources() can release the loaded campaign, because it only
                        // releases when getCampaignDO() is not null.
                        setCampaignDO(campaignData);
                        throw new UserException(ErrorCode.SESSION_MISSING);
                    }

                    // A session context with a null id skips this check. StringUtils.equals is
                    // null-safe, so a campaign with a null business context id is rejected
                    // whenever the session's id is not null.
                    if (getMASession().getBusinessContext().getId() != null && !(StringUtils.equals(getMASession().getBusinessContext().getId(), campaignData.getBusinessContextId()))) {
                        // As above, the DO is set first so the failed open still releases the
                        // campaign object through freeResources().
                        setCampaignDO(campaignData);
                        throw new UserException(ErrorCode.CANNOT_OPEN_IN_CURRENT_BC, new String[]{campaignData.getName()});
                    }
                }

                // START: Common initialization
                problemReport = initializeCampaign(campaignData, sid, cb, false, readOnly, false,
                        diagramMigrationInProgress, executing, problemReport);
                // STOP: Common initialization

                if (diagramMigrationInProgress) {
                    // A migrated diagram has been opened.
                    // Therefore we set the necessary commands here.
                    MAConfigBean maConfig = WebAppContext.getMAConfigBean();
                    // The surrogate key must exist before the campaign code is requested, because
                    // the code is derived from getSurrogateKeyNbr().
                    generateNewSurrogateKey();
                    String campCode = maConfig.getNextCampaignCode(sid, campaignData.getSurrogateKeyNbr());
                    campaignData.setCode(campCode);
                    // The migrated campaign and its flow are flagged as modified so that the
                    // migration is written on the next save.
                    setModified(true);
                    getCampaignDO().setDateModified(new Date());
                    getCampaignDO().setModifiedUser(getUserDisplayName());
                    getCIFlow().setFlowModified(true);
                    VersionEntryDO entry = getCampaignDO().getCurrentVersionEntry();
                    // If no version entry exists yet, a fresh history is created so the entry can
                    // be tagged as a migration.
                    if (entry == null) {
                        initVersionHistory(true);
                        entry = getCampaignDO().getCurrentVersionEntry();
                    }
                    entry.setActionId("migration");
                    entry.setCreatedBy(getUserDisplayName());

                    Serializable[] args = {originalName};
                    problemReport = ProblemReport.addProblem(
                            new MAProblem("validationWarning", ErrorCode.MIGRATED_DIAGRAM, null, null, args),
                            problemReport);

                    //If this is an Interaction Campaign that was just migrated,
                    //insert cells where necessary and set up the reply tracking defaults.
                    if (isFlowIB()) {

                        // WARNING: this must be done before replies
                        campaignData.setDecisionCampaignType("decisionCampaign");
                        // Cells may be added to the problem report here, so the returned report
                        // replaces the current one.
                        problemReport = insertCellsIfNecessary(problemReport);

                        IBFlow myFlow = getIBFlow();
                        if (myFlow != null) {
                            // set the default standard reply's tracking mode
                            StandardReplyDO standardReplyDO = myFlow.getStandardReply();
                            if (standardReplyDO != null) {
                                // For the standard reply, presented treatments are tracked on the
                                // reply itself, while contact history is not updated. The
                                // definition's own tracking flag is turned off.
                                standardReplyDO.setTrackingPresentedTreatments(true);
                                standardReplyDO.setUpdateContactHistory(false);
                                ReplyDefinitionDO standardReplyDefinitionDO = standardReplyDO.getDefinition();

                                if (standardReplyDefinitionDO != null) {
                                    standardReplyDefinitionDO.setTrackingPresentedTreatments(false);

                                    List contactHistoryVariables = null;
                                    List subjectVariables = null;
                                    contactHistoryVariables = FlowUtility.inboundContactHistoryVariables(sid);
                                    SubjectDO subject = standardReplyDefinitionDO.getSubject();

                                    if (subject != null) {
                                        // Subject variables are looked up by the definition's
                                        // subject. A definition without a subject gets an empty
                                        // list rather than null.
                                        subjectVariables = FlowUtility.inboundSubjectVariables(sid, subject.getId());
                                    } else {
                                        // the definition does not have a subject so set to empty list
                                        subjectVariables = new ArrayList();
                                    }

                                    standardReplyDO.setContactHistoryVariables(contactHistoryVariables);
                                    standardReplyDO.setSubjectVariables(subjectVariables);
                                }
                            }

                            // set the tracking mode for reply nodes.  All reply nodes will default to Yes
                            List<NodeDataDO> replyNodeList = myFlow.getNodeList(52);
                            if (replyNodeList != null) {
                                ReplyNodeDataDO replyNodeDO;
                                ReplyDefinitionDO replyDefinitionDO;
                                for (NodeDataDO nodeDataDO : replyNodeList) {
                                    // The cast relies on every node in this list being a
                                    // ReplyNodeDataDO. Anything else throws ClassCastException,
                                    // which reaches the RuntimeException handler below.
                                    replyNodeDO = (ReplyNodeDataDO) nodeDataDO;
                                    replyDefinitionDO = replyNodeDO.getDefinition();
                                    // Tracking is enabled on every reply node, even one without a
                                    // definition. Variables are set only when a definition exists.
                                    replyNodeDO.setTrackingPresentedTreatmentsEnabled(true);

                                    if (replyDefinitionDO != null) {
                                        replyDefinitionDO.setTrackingPresentedTreatments(false);
                                        List contactHistoryVariables = null;
                                        List subjectVariables = null;
                                        contactHistoryVariables = FlowUtility.inboundContactHistoryVariables(sid);
                                        SubjectDO subject = replyDefinitionDO.getSubject();
                                        if (subject != null) {
                                            subjectVariables = FlowUtility.inboundSubjectVariables(sid, subject.getId());
                                        } else {
                                            // the definition does not have a subject so set to empty list
                                            subjectVariables = new ArrayList();
                                        }
                                        replyNodeDO.setContactHistoryVariables(contactHistoryVariables);
                                        replyNodeDO.setSubjectVariables(subjectVariables);
                                    }
                                }
                            }
                        }
                    }

                    // Migration is logged at warn level so it stays visible when debug logging is
                    // off.
                    if (getLog().isWarnEnabled()) {
                        StringBuilder stb = new StringBuilder();
                        stb.append("Migrated diagram ");
                        stb.append(originalName);
                        stb.append(" to campaign ");
                        stb.append(getName());
                        getLog().warn(stb);
                    }

                }//END: diagramMigrationInProgress


                setCleanupMemberTablesOnExit(cleanupTablesOnExit);
                // Problems from migrateCampaign are merged with those collected above. The
                // combined report is stored on the flow below.
                problemReport = ProblemReport.addAll(migrateCampaign(getCIFlow().getFlowDO().getWarningErrorMessage()), problemReport);


                // if the data is optimized, then we need to dereference the member
                // table of each communication
                if (isOptimizedData()) {
                    List<CommunicationDO> commDOList = getAllCommunications();

                    if (commDOList != null) {
                        for (CommunicationDO commDO : commDOList) {
                            commDO.setMemberTableDO(null);
                        }
                    }
                }

                if (getCIFlow() != null) {
                    getCIFlow().setWarningErrorMessage(problemReport);
                }

            } else {
                getLog().debug("CampaignBundle is null. " + campId);
            }
            if (getLog().isDebugEnabled()) {
                dumpAllSKs();
            }
        }
        //We need to make sure sure resources are freed before we rethrow an exception to the caller
        catch (ApplicationException aex) {
            // Cleanup runs only for ApplicationException and RuntimeException, and the original
            // exception is rethrown unchanged.
            if (!readOnly) {  //do not free resources for a read only campaign
                freeResources();
            }
            throw aex;
        } catch (RuntimeException rex) {
            if (!readOnly) { //do not free resources for a read only campaign
                freeResources();
            }
            throw rex;
        }

    }

    //Closes the flow and releases the campaign object held by the persistence manager.
    private void freeResources() {
        //free resources
        try {
            PersistenceSessionDO psDO = _maSession.getPersistenceSessionDO();
            // The delegating SID from the flow context is set on the persistence session before
            // the persistence manager is built from it.
            psDO.setDelegatingSID(FlowContext.getDelegatingSID());
            CampaignPersistenceManager persistor = new CampaignPersistenceManager(psDO);
            if (getCIFlow() != null) {
                getCIFlow().closeFlow();
            }
            if (getCampaignDO() != null) {
                if (getLog().isDebugEnabled()) {
                    getLog().debug("Setting CampaignDO to null to free resources, Id=" + getId());
                }
                // A read-only campaign DO is only dropped from this object. It is not released
                // through the persistence manager.
                if (!getCampaignDO().isReadOnly()) {
                    persistor.releaseObject(getCampaignDO().getId());
                }
                setCampaignDO(null);
            }
        } catch (Exception e) {
            getLog().error("Problem freeing resources", e);
        }

    }

    /**
     * Called only when this object is about to be saved.
     *
     * @throws ApplicationException
     */

    public void updateUniqueValues() throws ApplicationException {

        // All four fixup flags are read before the flow's own updateUniqueValues() runs below.
        boolean updateNodeIDs = getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsNodeIDFixup();
        boolean clearSchedule = getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsScheduleFixup();

        boolean needsCodes = getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsCodeFixup();
        boolean needsSK = getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsSKFixup();


        // A new surrogate key also needs new keys for the standard replies.
        if (needsSK) {
            generateNewSurrogateKey();
            generateNewStandardReplySKs();
        }

        if (needsCodes)
            generateNewStandardReplyCodes();

        //Let the flow handle the NodeIDs
        getCIFlow().updateUniqueValues();

        CampaignDO campaignData = getCampaignDO();


        // if node IDs have been updated, the campaign must get a new UUID
        if (updateNodeIDs) {
            // A campaign with renumbered nodes gets a new UUID, and the flow's campaign id is
            // updated to keep the two linked.
            campaignData.setId(new UUID().getUUID());
            FlowDO fdo = getCIFlow().getFlowDOBrief();
            fdo.setCampaignId(campaignData.getId());
        }

        // A schedule fixup resets the campaign to a new, unvalidated state. This covers the owner,
        // schedule and execution history, version history, publish and run dates, messages and the
        // check list.
        if (clearSchedule) {
            // if this campaign has previously passed validation, then the campaignDO needs to be changed
            // so that they know they are editing a not-ready campaign
            campaignData.setOptimizeStatus("optimizeNotReady");
            campaignData.setOptimizationReadOnly(false);

            // treat this like a new campaign for the purposes of lock ownership,
            // execution history, schedules and version history
            campaignData.setOwner(getUserName());
            if (getMAUser() != null) {
                campaignData.setModifiedUser(getMAUser().getDisplayableUserName());
            }
            campaignData.setCurrentScheduleManagerScheduleDO(null);
            campaignData.resetScheduleActionHistory();

            // if the approval process is used, then the campaign's approval users must
            // equal those of the CampaignDefinitionDO
            if (campaignData.isApprovalProcessUsed()) {
                ApprovalHelper.copyApprovalUsersToCampaign(campaignData.getDefinition(), campaignData);
                ApprovalHelper.allowEditForApprovalUsers(campaignData, getUserRoles());
            }

            resetCampaignScheduleActionHistory();
            resetCampaignExecutionHistory();

            // The adjusted schedule may be a different object, so the result is stored back on the
            // campaign.
            ScheduleDO adjustedCampSchedule = FlowScheduleHelper.adjustScheduleForSaveAs(campaignData.getSchedule());
            campaignData.setSchedule(adjustedCampSchedule);

            // if TERMINATING, the current execution dates also need to be populated.
            if (adjustedCampSchedule.isTerminating()) {
                // Only terminating schedules get a precomputed list of execution dates.
                adjustedCampSchedule.setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(adjustedCampSchedule));
            }

            List<CommunicationDO> commDOList = getAllCommunications();
            if (commDOList != null) {
                for (CommunicationDO commDO : commDOList) {
                    commDO.resetScheduleActionHistory();

                    // a CommunicationDO may have a null schedule when it should have the campaign's schedule
                    if (campaignData.isCampaignScheduleUsed() && commDO.getSchedule() == null) {
                        try {
                            // By this point the campaign schedule has already been adjusted and
                            // stored. The clone is taken from the adjusted copy, so the
                            // communication never shares the campaign's instance. The clone is
                            // adjusted again below.
                            commDO.setSchedule((ScheduleDO) campaignData.getSchedule().clone());
                        } catch (CloneNotSupportedException cne) {
                            // A clone failure aborts the whole update as an ApplicationException.
                            throw new ApplicationException("Exception cloning ScheduleDO: ", cne);
                        }
                    }

                    ScheduleDO adjustedCommSchedule = FlowScheduleHelper.adjustScheduleForSaveAs(commDO.getSchedule());
                    commDO.setSchedule(adjustedCommSchedule);

                    // if TERMINATING, the current execution dates also need to be populated.
                    if (adjustedCommSchedule.isTerminating()) {
                        commDO.setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(adjustedCommSchedule));
                    }

                }
            }

            // Create a fresh version history
            initVersionHistory(true);
            campaignData.setPublishDate(null);
            campaignData.setLastRunDate(null);
            campaignData.resetCampaignMessages();

            // Old-version treatments from the source campaign are dropped.
            campaignData.setOldVersionTreatments(null);

            // reset the check list info to its default status
            CheckListHelper.reconstructCheckListInfoDefaultStatus(campaignData);
        }

    }

    /**
     * Delegates to the current MAFlow to get the campaign count.
     *
     * @return The Num Campaigns for the current MA Flow
     * @throws ApplicationException
     */
    public long getCampaignCount() throws ApplicationException {
        // Unlike notifyCampaignBriefChanged(), which does nothing for other flow types, this logs
        // an error and throws when the flow is not an MAFlow.
        if (!getCIFlow().isMAFlow()) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("getCampaignCount() called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }
        return getMAFlow().getCampaignCount();
    }

    /**
     * Delegates to the current MAFlow to notify that the Campaign Brief changed.
     *
     * @throws ApplicationException
     */
    public void notifyCampaignBriefChanged() throws ApplicationException {
        if (getCIFlow().isMAFlow()) {
            getMAFlow().notifyCampaignBriefChanged();
        }
    }

    @Override
    public CampaignDO getCampRefData() throws ApplicationException {
        return getCampaignDO();
    }

    /**
     * Iterates through all TreatmentDO elements in the currentTreatments argument and
     * and compares them to the corresponding treatment info in the database. If the version number
     * corresponding to the database treatment is greater, then the treatments
     * are out of sync.
     *
     * @param currentTreatments List of TreatmentDO from the new campaign
     * @return Boolean indicating whether or not the treatments in the given
     *         list are out of sync
     * @throws ApplicationException
     */
    public Boolean areTreatmentsOutOfSync(List currentTreatments) throws ApplicationException {
        BusinessContextDO context = getMASession().getBusinessContext();
        // With an external treatment list, treatments are never reported out of sync, whatever the
        // list holds.
        if (context.getUseExternalTreatmentList()) {
            return Boolean.FALSE;
        }

        // A null or empty list returns FALSE without creating a persistence manager.
        if (currentTreatments != null && currentTreatments.size() > 0) {
            PersistenceSessionDO psDO = _maSession.getPersistenceSessionDO();
            TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psDO);
            TreatmentDO curTreatmentDO = null;

            // iterate through all of the current treatment DO's
            Iterator iter = currentTreatments.iterator();
            while (iter.hasNext()) {
                curTreatmentDO = (TreatmentDO) iter.next();
                TreatmentConciseInfoDO concise = getTreatmentConciseMatchIdAndFolderPath(curTreatmentDO);
                if (concise == null) {
                    //Allow deemed treatments to get in sync
                    if (curTreatmentDO.getIgnoreChangesUpToVersion() != 0) {
                        return Boolean.TRUE;
                    }
                    continue;
                }
                // out of sync if the database version is newer and the changes are not ignored
                // up to that version
                if (concise.getRealVersion() > curTreatmentDO.getRealVersion() &&
                        (curTreatmentDO.getIgnoreChangesUpToVersion() == -1 || concise.getRealVersion() > curTreatmentDO.getIgnoreChangesUpToVersion())) {

                    return Boolean.TRUE;
                }
            }
        }
        return Boolean.FALSE;
    }
	/**
	 * Copies reference data from the incoming DO onto the bean. It also renames the flow,
	 * regenerates surrogate keys on a version change and tells the nodes about treatments that
	 * were added, changed or removed.
	 */
	@Override
	public void updateCampRefData(CampaignDO campRefDataDO) throws ApplicationException
	{
		CampaignDO mdo =  getCampaignDO();

		if (getLog().isDebugEnabled())
		{
			StringBuffer stb = new StringBuffer(80);
			stb.append("campBean: updating campaign (");
			stb.append(mdo.getId());
			stb.append("): ");
			stb.append(mdo.getName());
			getLog().debug(stb);
		}

		// Update the name which is a flow DO property
		FlowDO fdo = getCIFlow().getFlowDOBrief();
		if (fdo != null)
		{
			// The old bean name is compared here, before it is overwritten below. If the name copy
			// moved above this check, the names would always match and the flow would never be
			// renamed.
			if (!mdo.getName().equals(campRefDataDO.getName()))
			{
				fdo.setName(campRefDataDO.getName());
			}
			mdo.setHasDiagram(true);
			mdo.setHasAudience(campRefDataDO.getHasAudience());
			mdo.setHasCellRefs(campRefDataDO.getHasCellRefs());
			mdo.setHasCells(campRefDataDO.getHasCells());
			mdo.setHasCommunications(campRefDataDO.getHasCommunications());

			notifyCampaignBriefChanged();
		}
		else
		{
			// Without a flow, clear all references to flows
			mdo.setHasDiagram(false);
			mdo.setHasAudience(false);
			mdo.setHasCellRefs(false);
			mdo.setHasCells(false);
			mdo.setHasCommunications(false);
		}

		mdo.setSchedule(campRefDataDO.getSchedule());
		mdo.setDefinition(campRefDataDO.getDefinition());
		mdo.setName(campRefDataDO.getName());
		mdo.setDescription(campRefDataDO.getDescription());
		mdo.setCode(campRefDataDO.getCode());
		mdo.setFolder(campRefDataDO.getFolder());
		mdo.setReadOnly(campRefDataDO.isReadOnly());
		mdo.setShared(campRefDataDO.isShared());
		mdo.setOwner(campRefDataDO.getOwner());
		mdo.setFolder(campRefDataDO.getFolder());
		mdo.setOptimizeStatus(campRefDataDO.getOptimizeStatus());
		mdo.setMinNumOffers(campRefDataDO.getMinNumOffers());
		mdo.setMaxNumOffers(campRefDataDO.getMaxNumOffers());
		mdo.setMinBudget(campRefDataDO.getMinBudget());
		mdo.setMaxBudget(campRefDataDO.getMaxBudget());
		mdo.setApprovalStep(campRefDataDO.getApprovalStep());
		mdo.setSaved(campRefDataDO.isSaved());
		mdo.setOldVersionTreatments(campRefDataDO.getOldVersionTreatments());
		mdo.setImage(campRefDataDO.getImage());
		// Recomputes executability only after the schedule, definition and ownership fields above
		// are on the bean.
		if (getCIFlow() instanceof MAFlow)
		{
			MAFlow maFlow = (MAFlow)getCIFlow();
			List<MACommunicationNode> commNodes = maFlow.getAllCommunicationReferences();
			if (commNodes != null) {
				for (MACommunicationNode commNode : commNodes){
					commNode.updateExecutability();
				}
			}
		}
		mdo.setImportDetails(campRefDataDO.getImportDetails());
		mdo.setSuppressPublishOnSave(campRefDataDO.isSuppressPublishOnSave());
		mdo.setProcessingEndDate(campRefDataDO.getProcessingEndDate());
		mdo.setProcessingStartDate(campRefDataDO.getProcessingStartDate());

		// If the version number from the update parameter differs from the bean
		// version number, regenerate all surrogate keys.
		if (isNewVersionNumber(campRefDataDO, mdo))
		{
			if (getCIFlow() != null)
			{
				if (getLog().isDebugEnabled())
				{
					getLog().debug("SKs BEFORE generating new ones");
					dumpAllSKs();
				}
				getCIFlow().generateNewlSurrogateKeys();
				generateNewStandardReplySKs();

				if (getLog().isDebugEnabled())
				{
					getLog().debug("SKs AFTER generating new ones");
					dumpAllSKs();
				}

				// New version: take over its published state
				mdo.setThisVersionPublished(campRefDataDO.isThisVersionPublished());
			}
		}

		if ((getIBFlow()!=null) && (campRefDataDO.getCurrentReportingVersionNumber() > mdo.getCurrentReportingVersionNumber()) ){
			//If the reporting version has increased, need to reset the markedForDeployment flag
			//on the flow.
			getIBFlow().resetMarkedForDeploymentVersion();
			// This changes the caller's version history, not the bean's. It must stay before the
			// copy below so that the zeroed marked-for-deployment version reaches the bean.
			campRefDataDO.getVersionHistory().setMarkedForDeploymentVersion(0);
		}

		// Update version details
		mdo.setVersionHistory(campRefDataDO.getVersionHistory());
		mdo.setAutomaticLayoutNeeded(campRefDataDO.getAutomaticLayoutNeeded());

		getCIFlow().setDescription(campRefDataDO.getDescription());

		//Compare the old and the new treatment lists and tell the nodes that reference
		//removed, changed or added treatments about the change.
		Set<String> changedNodeIds = new HashSet<String>();
		// The finally block re-enables node changed events, signals the collected nodes and ends
		// the FlowContext even if the comparison throws. isFlowIB() is read again there, so it
		// must return the same value both times or begin and end fall out of step.
		try
		{
			if (isFlowIB())
			{
				//Suppress node changed events while comparing; the changed nodes are signalled afterwards
				FlowContext.begin();
				FlowContext.setNodeChangedEventSuppressed(true);
			}

			// The old list is read from the bean before the bean takes the new list at the end of
			// this method. Moving that copy earlier would make every treatment look unchanged.
			List oldTreatmentDOList = mdo.getTreatmentUniverse();
			List newTreatmentDOList = campRefDataDO.getTreatmentUniverse();
			TreatmentDO oldTreatmentDO, newTreatmentDO;
			// A treatment counts as changed only when its real version increased. An equal or
			// lower version is ignored. If both lists are null, no node is told anything.
			if (oldTreatmentDOList != null)
			{
				Iterator oldTreatmentIter = oldTreatmentDOList.iterator();
				while (oldTreatmentIter.hasNext())
				{
					oldTreatmentDO = (TreatmentDO)oldTreatmentIter.next();
					newTreatmentDO = getTreatmentFromList(oldTreatmentDO.getId(), newTreatmentDOList);
					if (newTreatmentDO == null)
					{
						//It's been removed
						handleTreatmentChangeInNodes(null, oldTreatmentDO, changedNodeIds);
					}
					else if (newTreatmentDO.getRealVersion() > oldTreatmentDO.getRealVersion())
					{
						//It's changed
						handleTreatmentChangeInNodes(newTreatmentDO, oldTreatmentDO, changedNodeIds);
					}
				}
				if (newTreatmentDOList != null)
				{
					//Now do the reverse - look for treatments added in the newTreatmentDOList
					Iterator newTreatmentIter = newTreatmentDOList.iterator();
					while (newTreatmentIter.hasNext())
					{
						newTreatmentDO = (TreatmentDO)newTreatmentIter.next();
						oldTreatmentDO = getTreatmentFromList(newTreatmentDO.getId(), oldTreatmentDOList);
						if (oldTreatmentDO == null)
						{
							//It's new
							handleTreatmentChangeInNodes(newTreatmentDO, null, changedNodeIds);
						}
					}
				}
			}
			else if (newTreatmentDOList != null)
			{
				//All have been added
				Iterator newTreatmentIter = newTreatmentDOList.iterator();
				while (newTreatmentIter.hasNext())
				{
					newTreatmentDO = (TreatmentDO)newTreatmentIter.next();
					handleTreatmentChangeInNodes(newTreatmentDO, null, changedNodeIds);
				}
			}
		}
		finally
		{
			if (isFlowIB())
			{
				FlowContext.setNodeChangedEventSuppressed(false);
				for (String changedNodeId: changedNodeIds)
				{
					// Empty IDs and nodes that can no longer be found are skipped.
					if (!StringUtil.isEmpty(changedNodeId))
					{
					  CINode changedNode = getNodeReference(changedNodeId);
					  if (changedNode!=null)
					      changedNode.signalNodeTextChanged();
					}
				}
				FlowContext.end();
			}
			changedNodeIds.clear();
		}
		//END TreatmentChangeInNodes

		//Update the treatment Universe on the bean to be the same as the campRefDataDO
		mdo.setTreatmentUniverse(campRefDataDO.getTreatmentUniverse());
		getCIFlow().setFlowModified(true);
	}

    public void updateCommunicationSchedule(String commId, ScheduleDO schedule) throws ApplicationException
    {
        if (!getCIFlow().isMAFlow() ) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("updateCommunicationSchedule(String commId, ScheduleDO schedule) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());
            getLog().error(errMess);
        	throw new ApplicationException(errMess.toString());
        }
        getMAFlow().updateCommunicationSchedule(commId,schedule);

    }

    public void updateCommunications(List commList) throws ApplicationException
    {
        if (!getCIFlow().isMAFlow() ) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("updateCommunications(List commList) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());
            getLog().error(errMess);
        	throw new ApplicationException(errMess.toString());
        }
        getMAFlow().updateCommunications(commList);

    }

    @Override
    public CommunicationDO getCommunication(String commId) throws ApplicationException
    {
        if (!getCIFlow().isMAFlow() ) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("getCommunication(String commId) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());
            getLog().error(errMess);
        	throw new ApplicationException(errMess.toString());
        }
        return getMAFlow().getCommunication(commId);

    }

    /**
     * Calls executeCommunication(String commId, Boolean async, Boolean failDeoptimized)
     * with failDeoptimized set to true.
     */
    @Override
    public void executeCommunication(String commId, Boolean async) throws ApplicationException
    {
    	// With only two arguments, deoptimized schedule conflicts fail the execution by default.
    	executeCommunication(commId,async,Boolean.valueOf(true));
    }

    public void executeCommunication(String commId, Boolean async, Boolean failDeoptimized) throws ApplicationException
    {
    	//Start with no traversed nodes
    	clearTraversedNodes();

    	CommunicationDO commData = getCommunication(commId);
    	//Display Name of the record being executed.
    	String name = commId;
    	// If the communication is not found, the capability check and its messages use the raw ID.
    	if ( commData != null ){
    		name = commData.getName();
    	}

    	try {
    		CapabilityHelper.assertMACapability( name,"MAExecuteCampaign", getLog(), getSID());
    	} catch (ApplicationException ae){
     		MAProblem maProblem = new MAProblem(getId(), getName(), null, null, ae);
     		// Builds a single-problem report so the UserException carries the failed capability.
     		ProblemReport pr = null;
    		pr = ProblemReport.addProblem(maProblem, pr);
    		if (getLog().isWarnEnabled())
    		{
    			StringBuffer errMess = new StringBuffer();
    			errMess.append("executeCommunication called on campaign ");
    			errMess.append(getCampaignName());
    			errMess.append(" but user ");
    			errMess.append(getMAUser().getDisplayableUserName());
    			errMess.append(" does not have permission to execute this campaign.");

    			getLog().warn(errMess);
    		}
    		throw new UserException ( pr );
    	}

        if (!getCIFlow().isMAFlow() ) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("executeCommunication(String commId, boolean async) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }

        //Check the campaign has no potential schedule conflicts (using current schedules)
        ProblemReport pr = validatePotentialScheduleConflicts(failDeoptimized, null);
    	if (ProblemReport.hasProblems(pr))
    	{
    		StringBuilder warnMess = new StringBuilder();
    		warnMess.append("Unable to execute campaign ");
    		warnMess.append(getName());
    		warnMess.append(" because it failed scheduling validation");
    		warnMess.append(pr.getProblemsText());
    		getLog().warn(warnMess);
    		throw new UserException ( pr );
    	}

    	//Check whether all cells connected to the communication node to be executed have
    	//a cell code.

    	MACommunicationNode commNode = (MACommunicationNode) getMAFlow().getMANodeReference(commData.getNodeId());

    	//For each cell connected to this communication node (node types 10, 11 and 18)
    	if (commNode.getInputNodeIDList()!= null){
        	for (String id : commNode.getInputNodeIDList()){
        		MANode inputNode = getMAFlow().getMANodeReference(id);
        		int nodeType = inputNode.getNodeType();
        		if (nodeType == 10
        			||  nodeType == 11
        			||  nodeType == 18) {
        			// Adds to pr instead of stopping at the first failing cell.
        			pr = inputNode.validateNodeIsExecutable(inputNode.getNodeDataDO(),async.booleanValue(), true, pr);
        		}
        	}
        	if (ProblemReport.hasProblems(pr))
        	{
        		StringBuilder warnMess = new StringBuilder();
        		warnMess.append("Unable to execute comm node ");
        		warnMess.append(getName());
        		warnMess.append(" because one of its input marketing cells does not have a cell code");
        		warnMess.append(pr.getProblemsText());
        		getLog().warn(warnMess);
        		throw new UserException ( pr );
        	}
    	}


    	//Unless nodes are already executing, check the export staging of the
    	//communication, then publish and execute it.
    	if (!isExecutionInProgress() )
		{
    	  // pr has no problems here, because any earlier problem has already thrown.
    	  pr = commNode.validateExportStaging(pr);
		  if (ProblemReport.hasProblems(pr))
		  {
			  throw new UserException ( pr );
		  }

		  //Force publishing of everything.
		  List occurrenceDetails = new ArrayList();
		  // No occurrence sequence number is given, unlike the occurrence variant below, which
		  // passes occurSeqNo.
		  OccurrenceIdentifierDO identifier = new OccurrenceIdentifierDO(commId, (Integer) null);
		  occurrenceDetails.add(identifier);
		  // Publishing comes before execution so the published data matches what runs. If
		  // publishing or execution throws, the publish-done flag is not reset.
		  publishForExecution(occurrenceDetails);
          getMAFlow().flowExecuteCommunication(commId, async);
          createCampaignDocumentAfterExecution();
          // The flag is reset both after execution and when the call is rejected because nodes are
          // executing.
          getCampaignDO().setExecutionPublishDone(false);

		}
    	else
    	{
		  getCampaignDO().setExecutionPublishDone(false);
		  StringBuffer errMess = new StringBuffer();
		  errMess.append("In campaign ");
		  errMess.append(getName());
		  errMess.append(", user ");
		  errMess.append(getUserDisplayName());
		  errMess.append(" tried to execute communication while some nodes were being executed");
		  getLog().warn(errMess);
		  throw new UserException ( ErrorCode.EXEC_CAMP_COMM_NODES_EXECUTING );

    	}

    }

    /**
     * Same flow as the variant above, but for a single occurrence. Schedule conflicts are checked
     * with failDeoptimized false, and neither the input cells nor the export staging are
     * validated.
     */
    public void executeCommunication(String commId, Integer occurSeqNo, Boolean async) throws ApplicationException
    {
    	//Start with no traversed nodes
    	clearTraversedNodes();

    	CommunicationDO commData = getCommunication(commId);
    	//Display Name of the record being executed.
    	String name = commId;
    	if ( commData != null ){
    		name = commData.getName();
    	}

    	try {
    		CapabilityHelper.assertMACapability( name,"MAExecuteCampaign", getLog(), getSID());
    	} catch (ApplicationException ae){
     		MAProblem maProblem = new MAProblem(getId(), getName(), null, null, ae);
     		ProblemReport pr = null;
    		pr = ProblemReport.addProblem(maProblem, pr);
    		if (getLog().isWarnEnabled())
    		{
    			StringBuffer errMess = new StringBuffer();
    			errMess.append("executeCommunication called on campaign ");
    			errMess.append(getCampaignName());
    			errMess.append(" but user ");
    			errMess.append(getMAUser().getDisplayableUserName());
    			errMess.append(" does not have permission to execute this campaign.");

    			getLog().warn(errMess);
    		}
    		throw new UserException ( pr );
    	}

        if (!getCIFlow().isMAFlow() ) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("executeCommunication(String commId, int occurSeqNo, boolean async) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }

        //Check the campaign has no potential schedule conflicts (using current schedules)
        ProblemReport pr = validatePotentialScheduleConflicts(false, null);
    	if (ProblemReport.hasProblems(pr))
    	{
    		StringBuilder warnMess = new StringBuilder();
    		warnMess.append("Communications in campaign ");
    		warnMess.append(getName());
    		warnMess.append(" failed scheduling validation");
    		warnMess.append(pr.getProblemsText());
    		getLog().warn(warnMess);
    		throw new UserException(pr);
    	}

    	//Unless nodes are already executing, publish and execute the communication occurrence.
    	if (!isExecutionInProgress() )
		{
    	  //Force publishing of everything.
		  List occurrenceDetails = new ArrayList();
		  OccurrenceIdentifierDO identifier = new OccurrenceIdentifierDO(commId, occurSeqNo);
		  occurrenceDetails.add(identifier);
		  publishForExecution(occurrenceDetails);
          getMAFlow().flowExecuteCommunication(commId, occurSeqNo, async.booleanValue());
          createCampaignDocumentAfterExecution();
          getCampaignDO().setExecutionPublishDone(false);

		}
    	else
    	{
		  getCampaignDO().setExecutionPublishDone(false);
		  StringBuffer errMess = new StringBuffer();
		  errMess.append("In campaign ");
		  errMess.append(getName());
		  errMess.append(", user ");
		  errMess.append(getUserDisplayName());
		  errMess.append(" tried to execute campaign while some nodes were being executed");
		  getLog().warn(errMess);
		  throw new UserException (ErrorCode.EXEC_CAMP_COMM_NODES_EXECUTING);

    	}

    }

    /**
     * The modify check runs before the deployment capability check. The capability is checked
     * against the campaign name.
     */
    public void deployCampaign() throws ApplicationException
    {
    	//First check can modify campaign
    	assertCanModify();

    	try {
    		CapabilityHelper.requireCapability( getName(), "MAMarkForDeployment", getLog(), getSID());
    	} catch (ApplicationException ae){
    		MAProblem maProblem = new MAProblem(getId(), getName(), null, null, ae);
    		ProblemReport pr = null;
    		pr = ProblemReport.addProblem(maProblem, pr);
    		if (getLog().isWarnEnabled())
    		{
    			StringBuffer errMess = new StringBuffer();
    			errMess.append("deployCampaign called on campaign ");
    			errMess.append(getCampaignName());
    			errMess.append(" but user ");
    			errMess.append(getMAUser().getDisplayableUserName());
    			errMess.append(" does not have permission to mark this campaign for deployment.");

    			getLog().warn(errMess);
    		}
    		throw new UserException ( pr );
    	}
    	doDeployCampaign();
    }

    /**
     * Deploys the campaign. The old schedule flows are removed only after validation passes, so a
     * failed validation leaves them in place.
     */
    private void doDeployCampaign() throws ApplicationException
    {
    	if (!getCIFlow().isMAFlow() ) {
    		StringBuffer errMess = new StringBuffer();
    		errMess.append("deployCampaign() called on a campaign whose Flow is NOT an MAFlow, campaign name ");
    		errMess.append(getName());
    		getLog().error(errMess);
    		throw new ApplicationException(errMess.toString());
    	}

    	//Check the campaign can be deployed (comm exports, cells and links are executable)
    	ProblemReport validatonPr = validateCommsExportsExecutable(null);
    	validatonPr = getMAFlow().validateCellAndLinkExecutable(validatonPr, null);
    	if ( ProblemReport.hasProblems(validatonPr)){
    		throw new UserException(validatonPr);
    	}

    	if (getLog().isDebugEnabled())
    	{
    		StringBuffer stb = new StringBuffer();
    		stb.append("campBean: deploying campaign (");
    		stb.append(getId());
    		stb.append("): ");
    		stb.append(getName());
    		getLog().debug(stb);
    	}

    	//First remove any existing Schedule flows associated with this campaign in DB
    	removeScheduleFlowsForCampaignAndComms();

    	//update any new campaign level scheduling and UUID
    	new Scheduler();
    	CampaignDO campaignData = getCampaignDO();

    	//Set up the schedule UUID if not present
    	if (campaignData.getScheduleUUID() == null || campaignData.getScheduleUUID().length() == 0) {
    		campaignData.setScheduleUUID(new UUID().getUUID());
    	}
    	String campID = getId();
    	String uuID = campaignData.getScheduleUUID();
    	String userID = getMAUser().getUserId();
    	//Set up tempSchedParams for use during publishing
    	campaignData.setTempScheduleMD5Sum(ScheduleHelper.generateScheduleGUID(userID, campID, uuID));

    	if (getLog().isDebugEnabled()){
    		getLog().debug("temp params on camp create side");
    		logScheduleParams(userID, campID, uuID, campaignData.getTempScheduleMD5Sum(), getLog());
    	}

    	String scheduleFlowId = Scheduler.createScheduleFlowForCampaign(getSID(), campaignData);
    	// A null ID means no schedule flow was created. The campaign is then not saved and the
    	// published-on-save flag is left as it was.
    	if (scheduleFlowId != null)
    	{
    		//Record the schedule flow ID, only if one was created.
    		campaignData.setScheduleFlowId(scheduleFlowId, getUserDisplayName(), "flowSubmitted", new Date());

    		//Set the ScheduleManagerScheduleDO for the schedule being saved for the campaign
    		SchedulerBean schedulerBean = WebAppContext.getSchedulerBean();
    		ScheduleDO scheduleManagerScheduleDO = schedulerBean.getFlowSchedule(getSID(), scheduleFlowId);
    		if (scheduleManagerScheduleDO!=null)
    		{
    			// The schedule manager DO is filled from the campaign's current schedule. It is
    			// stored below even when it is null.
    			scheduleManagerScheduleDO.updateScheduleManagerDOFromOldScheduleDO( getSchedule());
    		}
    		campaignData.setSubmittedScheduleManagerScheduleDO(scheduleManagerScheduleDO);

    		//Reset this flag and save the campaign.
    		campaignData.setPublishedOnSave(false);
    		getCIFlow().addPendingNotification("Schedule", "SendToAdmin");
    		saveCampaign(Boolean.valueOf(true));
    	}
    }


    public void deployCommunication(String commId) throws ApplicationException
    {
    	//First check can modify campaign
    	assertCanModify();
    	// getCommunication throws for a non-MAFlow flow, so that check happens before the
    	// capability check.
    	CommunicationDO commData = getCommunication(commId);
    	//Display Name of the record being executed.
    	String name = commId;
    	if ( commData != null ){
    		name = commData.getName();
    	}

    	try {
    		CapabilityHelper.requireCapability( name, "MAMarkForDeployment", getLog(), getSID());
    	} catch (ApplicationException ae){
    		MAProblem maProblem = new MAProblem(getId(), getName(), null, null, ae);
    		ProblemReport pr = null;
    		pr = ProblemReport.addProblem(maProblem, pr);
    		if (getLog().isWarnEnabled())
    		{
    			StringBuffer errMess = new StringBuffer();
    			errMess.append("deployCommunication called on campaign ");
    			errMess.append(getCampaignName());
    			errMess.append(" but user ");
    			errMess.append(getMAUser().getDisplayableUserName());
    			errMess.append(" does not have permission to mark this campaign for deployment.");

    			getLog().warn(errMess);
    		}
    		throw new UserException ( pr );
    	}

    	doDeployCommunication(commId);
    }

    /**
     * Deploy a single communication in the campaign.
     * 
     * @param commId
     *            the id of the communication to be deployed
     * @throws ApplicationException
     */
    private void doDeployCommunication(String commId)
        throws ApplicationException
    {
        CommunicationDO commData = getCommunication(commId);
        String name = commId;
        if ( commData != null )
        {
            name = commData.getName();
        }

        // Single-communication deployment needs an MAFlow; other flow types fail here before any
        // export check or schedule change.
        if (!getCIFlow().isMAFlow())
        {
            StringBuffer errMess = new StringBuffer();
            errMess.append(
                    "deployCommunication(String commId) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }
        if (getLog().isDebugEnabled())
        {
            getLog().debug("campBean: deploying communication " + commId +
                    " for campaign (" + getCampaignDO().getId() + "): " +
                    getCampaignDO().getName());
        }

        // collect the export issues of the communication
        ProblemReport pr = getMAFlow().getCommunicationExportIssues(commId);
        // check for any links and cells missing the executable flag
        pr = getMAFlow().validateCellAndLinkExecutable(pr,
                commId);
        // remove any executable flag errors specific to an ancestor cell or link
        pr = CampaignHelper.filterOutAncestorCommNotExecuted(pr);
        // Any problem left after filtering aborts the deployment before any schedule flow is
        // removed, so failed validation leaves the existing schedules in place.
        if (ProblemReport.hasProblems(pr))
        {
            throw new UserException(pr);
        }

        // Everything looks OK. Proceed with single comm deployment
        CampaignDO campaignData = getCampaignDO();

        //if hasn't schedule uuid generate one
        if (campaignData.getScheduleUUID().length() == 0)
        {
            // The schedule UUID is generated only when empty and is reused on later deployments as
            // input to the schedule GUID.
            campaignData.setScheduleUUID(new UUID().getUUID());
        }
        // generate the guid for the comm's schedule flow
        String campID = getId();
        String uuID = campaignData.getScheduleUUID();
        String userID = getMAUser().getUserId();
        // Derived from the user id, campaign id and schedule UUID.
        campaignData.setTempScheduleMD5Sum(ScheduleHelper.generateScheduleGUID(
                userID, campID, uuID));

        // DEBUG: logging the generated GUID and constituent parameters
        if (getLog().isDebugEnabled())
        {
            getLog().debug("temp params on comm create side");
            logScheduleParams(userID, campID, uuID, campaignData
                    .getTempScheduleMD5Sum(), getLog());
        }

        // remove any old schedule flows for the campaign
        removeScheduleFlowForCampaign();

        // remove any old schedule flows for this communication
        removeScheduleFlowForCommunication(commData);

        // Old campaign and communication schedule flows are removed before this one is created. A
        // null id means no flow was created; then nothing is recorded and the campaign is not
        // saved.
        String scheduleFlowId = Scheduler.createScheduleFlowForCommunication(
                getSID(), campaignData, commData);
        if (scheduleFlowId != null)
        {
            commData.setScheduleFlowId(scheduleFlowId, this
                    .getUserDisplayName(), "flowSubmitted",
                    new Date());
            // from the scheduleFlowId, get the scheduler schedule
            SchedulerBean schedulerBean = WebAppContext.getSchedulerBean();
            com.ralnoro.analytics.crm.schedule.client.ScheduleDO scheduleManagerScheduleDO = schedulerBean
                    .getFlowSchedule(getSID(), scheduleFlowId);
            // copy the settings of the campaign's schedule over to the scheduler schedule
            if (scheduleManagerScheduleDO != null)
            {
                // With no scheduler schedule for the flow, the communication gets a null scheduler
                // schedule.
                scheduleManagerScheduleDO
                        .updateScheduleManagerDOFromOldScheduleDO(getSchedule());
            }

            commData
                    .setSubmittedScheduleManagerScheduleDO(scheduleManagerScheduleDO);

            // do not publish the whole flow on this save
            getCampaignDO().setPublishedOnSave(false);
            getCIFlow().addPendingNotification("Schedule",
                    "SendToAdmin", commData);
            // Saved as an automatic save: the end date is not recalculated and inbound testing is
            // not finished.
            this.saveCampaign(Boolean.TRUE);
        }
    }

    /**
     * Null until the first add or clear.
     */
    public List getScheduleFlowIdsForDeletion()
    {
        return _scheduleFlowIdsForDeletion;
    }

    public void addScheduleFlowForDeletion(String id)
    {
        if (_scheduleFlowIdsForDeletion == null)
        {
            _scheduleFlowIdsForDeletion = new ArrayList();
        }
        _scheduleFlowIdsForDeletion.add(id);
    }

    public void clearScheduleFlowsForDeletion()
    {
        // Replaces the list rather than emptying it, so a list returned earlier by the getter
        // keeps its entries.
        _scheduleFlowIdsForDeletion = new ArrayList();
    }

    // campaign save
    /**
     * Saves the campaign.
     */
    @Override
    public void saveCampaign()
        throws ApplicationException
    {
        saveCampaign(Boolean.FALSE);
    }

    /**
     * Saves the campaign as an automatic save.
     */
    public void doAutomaticSave()
        throws ApplicationException
    {
        saveCampaign(Boolean.TRUE);
    }

    /**
     * @throws ApplicationException
     */
    public void saveCampaign(Boolean automaticSave)
        throws ApplicationException
    {

        // calculate End Date for the schedule before proceeding
        if (!automaticSave.booleanValue())
        {
            // The end date is recalculated only on manual saves.
            calcEndDate();
        }
        saveCampaign(automaticSave, false);
    } // saveCampaign

    /**
     * Sets the end date of the schedule, taken from the schedule if it is
     * terminating.
     */
    private void calcEndDate()
    {
        ScheduleDO scheduleDO = this.getSchedule();
        Date endDate = null;
        // A non-terminating schedule gets a null end date; a null schedule is left untouched.
        if (scheduleDO != null && scheduleDO.isTerminating())
        {
            endDate = scheduleDO.getEndDateFromSchedule();
        }
        if (scheduleDO != null)
        {
            scheduleDO.setEndDate(endDate);
        }
    }

    /**
     * @throws ApplicationException
     */
    public void saveCampaign(Boolean automaticSave, boolean skipPublish)
        throws ApplicationException
    {

        StopWatch myWatch = startTimer();

        // This runs outside the try, so a refusal here propagates as is and the modified flag is
        // neither captured nor restored.
        this.assertCanModify();
        // Captured so that any failure below can put the flag back.
        boolean wasModifiedBeforeSave = this.isModified();
        try
        {
            // A publication failure skips finishTesting and orphaned table deletion. It is
            // rethrown at once and handled by the outer catch, so the modified flag is restored as
            // for any other failure.
            PublicationException pe = null;
            try
            {
                doSaveCampaign(null, null, null, automaticSave.booleanValue(),
                        skipPublish);

                // we finish testing here, unless we're just doing an autosave
                IBFlow ibFlow = this.getIBFlow();
                // Inbound testing is finished only on a manual save of a flow that was modified
                // before the save.
                if (!automaticSave.booleanValue() && (ibFlow != null) &&
                        wasModifiedBeforeSave)
                {
                    ibFlow.finishTesting(this.getSID());
                }
            }
            catch (PublicationException ae)
            {
                if (getLog().isDebugEnabled())
                {
                    getLog().debug(
                            "There was a problem publishing " + this.getName() +
                                    ", continuing the save.");
                }
                pe = ae;
            }

            // if there WAS a publication error, we throw it now
            if (pe != null)
            {
                throw pe;
            }

            // only perform the orphaned table deletion if campaign is for MA AND if property setting is empty/false
            if (null != getMAFlow() &&
                    !ControlProperties
                            .anyPropertySet(new String[] {
                                    "sas.ci.temptable.earlydelete.disable",
                                    "sas.ci.temptable.earlydelete.disable.ui" }))
            {
                // Orphaned tables are deleted only for MA flows when neither disable property is
                // set.
                getMAFlow().deleteOrphanedTables(automaticSave
                        .booleanValue());
            }
        }
        catch (Exception e)
        {
            // the save failed, so restore the modified state
            this.setModified(wasModifiedBeforeSave);
            // Every exception, including one from table deletion, restores the flag and is
            // rethrown; non-application exceptions are wrapped in ApplicationException.
            StringBuffer errMess = new StringBuffer();
            errMess.append("Campaign ");
            errMess.append(this.getName());
            errMess
                    .append(" generated an exception while being saved, restoring 'modified' state");
            getLog().warn(errMess, e);
            if (e instanceof ApplicationException)
            {
                throw (ApplicationException) e;
            }
            else
            {
                throw new ApplicationException(e);
            }
        }
        finally
        {
            // Timing is logged on failure too.
            stopTimer(myWatch, "Total time to save campaign: ", true);
        }
    }

    /**
     * Saves the campaign with the given id.
     * 
     * @param campId
     *            The Campaign ID for this flow.
     * @see Campaign#saveCampaign()
     */
    @Override
    public void saveCampaign(String campId)
        throws ApplicationException
    {
        StopWatch myWatch = startTimer();

        this.assertCanModify();
        boolean wasModifiedBeforeSave = this.isModified();
        try
        {
            PublicationException pe = null;
            try
            {
                // This path does not recalculate the end date, finish inbound testing or delete
                // orphaned tables.
                doSaveCampaign(campId, null, null, false);
            }
            catch (PublicationException ae)
            {
                pe = ae;
                if (getLog().isDebugEnabled())
                {
                    getLog().debug(
                            "There was a problem publishing " + this.getName() +
                                    ", continuing the save.");
                }
            }

            // if there WAS a publication error, we throw it now
            if (pe != null)
            {
                throw pe;
            }
        }
        catch (Exception e)
        {
            // the save failed, so restore the modified state
            this.setModified(wasModifiedBeforeSave);
            StringBuffer errMess = new StringBuffer();
            errMess.append("Campaign ");
            errMess.append(this.getName());
            errMess
                    .append(" generated an exception while being saved, restoring 'modified' state");
            getLog().warn(errMess, e);
            if (e instanceof ApplicationException)
            {
                throw (ApplicationException) e;
            }
            else
            {
                throw new ApplicationException(e);
            }
        }
        finally
        {
            stopTimer(myWatch, "Total time to save campaign with id " +
                    campId + ": ", true);
        }
    }

    /**
     * Save the campaign as a new campaign.
     * 
     * @param newName
     *            The name to be used for the campaign.
     * @param folder
     *            A FolderDO describing the folder to be used.
     * @throws ApplicationException
     * @see Campaign#saveCampaign()
     */
    public void saveCampaignAs(String newName, FolderDO folder)
        throws ApplicationException
    {
        StopWatch myWatch = startTimer();

        if (getLog().isDebugEnabled())
        {
            getLog().debug("SKs BEFORE saveAs:");
            dumpAllSKs();
        }
        // Unlike saveCampaign, this overload does not call assertCanModify.
        boolean wasModifiedBeforeSave = this.isModified();
        try
        {
            PublicationException pe = null;
            try
            {
                // Nodes get their new keys in prepareForSaveAs before the save writes them; a
                // publication failure is raised only after both have run.
                this.prepareForSaveAs();
                doSaveCampaign(null, newName, folder, false);
            }
            catch (PublicationException ae)
            {
                pe = ae;
                if (getLog().isDebugEnabled())
                {
                    getLog().debug(
                            "There was a problem publishing " + newName +
                                    ", continuing the save.");
                }
            }
            if (getLog().isDebugEnabled())
            {
                getLog().debug("SKs AFTER saveAs:");
                dumpAllSKs();
            }

            SequenceCache sc = getCIFlow().getSequenceCache();

            sc.logNeededNumbers();
            sc.logFetchedNumbers();
            sc.logNumRequested();

            // Here the cache logs and timing are skipped when prepare or save throws anything
            // other than a PublicationException.
            stopTimer(myWatch,
                    "Total time to save campaign as " + newName + ": ",
                    true);
            // if there WAS a publication error, we throw it now
            if (pe != null)
            {
                throw pe;
            }
        }
        catch (Exception e)
        {
            // the save failed, so restore the modified state
            this.setModified(wasModifiedBeforeSave);
            StringBuffer errMess = new StringBuffer();
            errMess.append("Campaign ");
            errMess.append(this.getName());
            errMess
                    .append(" generated an exception while being saved, restoring 'modified' state");
            getLog().warn(errMess, e);
            if (e instanceof ApplicationException)
            {
                throw (ApplicationException) e;
            }
            else
            {
                throw new ApplicationException(e);
            }
        }
    }

    /**
     * Save the campaign as a new campaign with the given id.
     * 
     * @param campId
     *            The Campaign ID for this campaign.
     * @param newName
     *            The name to be used for the campaign.
     * @param folder
     *            A FolderDO describing the folder to be used.
     * @throws ApplicationException
     * @see Campaign#saveCampaign()
     */
    public void saveCampaignAs(String campId, String newName,
            FolderDO folder)
        throws ApplicationException
    {
        saveCampaignAs(campId, newName, folder, Boolean.FALSE);
    }

    /**
     * Save the campaign as a new campaign with the given id.
     * 
     * @param campId
     *            The Campaign ID for this campaign.
     * @param newName
     *            The name to be used for the campaign.
     * @param folder
     *            A FolderDO describing the folder to be used.
     * @param retainCodes
     *            TRUE/FALSE flag used to keep or reset the codes.
     * @throws ApplicationException
     * @see Campaign#saveCampaign()
     */
    @Override
    public void saveCampaignAs(String campId, String newName,
            FolderDO folder, Boolean retainCodes)
        throws ApplicationException
    {
        StopWatch myWatch = startTimer();

        if (getLog().isDebugEnabled())
        {
            getLog().debug("SKs BEFORE saveAs:");
            dumpAllSKs();
        }
        boolean wasModifiedBeforeSave = this.isModified();
        try
        {
            PublicationException pe = null;
            try
            {
                // A null retainCodes fails on unboxing; the NullPointerException is wrapped in
                // ApplicationException below. Fixup is turned off before prepareForSaveAs runs.
                if (retainCodes)
                {
                    // turn off needCodeFixup because we're retaining the codes
                    this.getCIFlow().getFlowDOBrief().getFixupStatus()
                            .setNeedsCodeFixup(false);
                }

                this.prepareForSaveAs();
                doSaveCampaign(campId, newName, folder, false);
            }
            catch (PublicationException ae)
            {
                pe = ae;
                if (getLog().isDebugEnabled())
                {
                    getLog().debug(
                            "There was a problem publishing " + newName +
                                    ", continuing the save.");
                }
            }
            if (getLog().isDebugEnabled())
            {
                getLog().debug("SKs AFTER saveAs:");
                dumpAllSKs();
            }
            // if there WAS a publication error, we throw it now
            if (pe != null)
            {
                throw pe;
            }
        }
        catch (Exception e)
        {
            // the save failed, so restore the modified state
            this.setModified(wasModifiedBeforeSave);
            StringBuffer errMess = new StringBuffer();
            errMess.append("Campaign ");
            errMess.append(this.getName());
            errMess
                    .append(" generated an exception while being saved, restoring 'modified' state");
            getLog().warn(errMess, e);
            if (e instanceof ApplicationException)
            {
                throw (ApplicationException) e;
            }
            else
            {
                throw new ApplicationException(e);
            }
        }
        finally
        {
            // Unlike the two-argument overload, the cache logs and timing run even on failure.
            SequenceCache sc = getCIFlow().getSequenceCache();

            sc.logNeededNumbers();
            sc.logFetchedNumbers();
            sc.logNumRequested();

            stopTimer(myWatch, "Total time to save campaign " + campId +
                    " as " + newName + ": ", true);
        }

    }

    /**
     * Goes through all the nodes in this Campaign's flow, letting them prepare
     * themselves for being saved as a new campaign and needing new unique keys.
     */
    public void prepareForSaveAs()
        throws ApplicationException
    {

        // reset the Campaign Status and Deployment Status
        this.resetCampaignStatus();
        // reset all test case results
        resetTestCaseResults();
        // reset the marked for deployment version.
        resetMarkedForDeploymentVersion();
        resetBatchSimulationResults();
        // null out all the parent group info
        clearParentGroupInfo();

        finishTesting();
        // reset optimization data
        resetOptimizationData();

        // reset importDetails
        this.setImportDetails(null);

        // The arbitration event is cleared only for RDM flows.
        if (this.getCampaignDO().isFlowRDM())
        {
            this.getIBFlow().clearArbitrationEvent(false);
        }

        // let the Campaign Flow prepare itself for a saveAs operation
        SequenceCache sc = getCIFlow().getSequenceCache();

        // Reset the cache first, then register one campaign SK plus whatever each node asks for in
        // its own prepareForSaveAs; all numbers are fetched in one call only after every node has
        // registered.
        sc.reset();
        sc.addNeededNumbers(FlowConst.SKCAMPAIGN, 1); // save a new SK

        // Nodes are visited in depth order. A null list skips node preparation, but the campaign
        // SK is still fetched.
        List<CINode> nodes = getCIFlow().getDepthSortedNodeReferences();
        if (null != nodes)
        {
            for (CINode n : nodes)
            {
                n.prepareForSaveAs();
            }
        }
        sc.fetchNeededNumbers();

        sc.logNeededNumbers();
        sc.logFetchedNumbers();
    }

    /**
     * Removes any parent group information from the CDO/FlowDO.
     */
    private void clearParentGroupInfo()
    {
        // The campaign DO loses its owner group even when the flow DO cannot be loaded; that load
        // failure is swallowed.
        CampaignGroupHelper.setOwnerGroupInfo(getCampaignDO(), null);
        FlowDO flowDO = null;
        try
        {
            flowDO = getCIFlow().getFlowDO();
        }
        catch (ApplicationException e)
        {
            // continue without the flow
            flowDO = null;
        }
        if (flowDO != null)
        {
            CampaignGroupHelper.setOwnerGroupInfo(flowDO, null);
        }
    }

    /**
     * reset Optimization data
     */
    private void resetOptimizationData()
        throws ApplicationException
    {

        CampaignDO theCampaignDO = getCampaignDO();
        if (null != theCampaignDO)
        {

            theCampaignDO
                    .setOptimizeStatus("optimizeNotReady");

            theCampaignDO.setMemberOfOptimizeGroup(false);

            theCampaignDO.setOptimizationReadOnly(false);

            // Treatment optimization falls back to analytical, and each communication's unit usage
            // is reset to 1.0 before the summary is stored through the forced setter.
            if ("analytical_treatment_optimization"
                    .equals(theCampaignDO.getOptimizationMethod()))
            {
                theCampaignDO
                        .setOptimizationMethod("analytical_optimization");
                CampaignOptimizeSummaryDO theCampOptSumDO = this
                        .getOptimizeSummary();

                for (CommOptimizeSummaryDO theCommOptSumDO : theCampOptSumDO
                        .getCommunicationList())
                {
                    theCommOptSumDO.setUnitUsage(1.0);
                }
                this.setOptimizeSummaryForced(theCampOptSumDO);
            }

            MAFlow theMAFlow = null;
            try
            {
                // Failures from here on are logged, not thrown; the campaign-level fields above
                // stay reset.
                theMAFlow = getMAFlow();
                if (null == theMAFlow)
                {
                    return;
                }
                List<MACommunicationNode> commRefs = theMAFlow.getAllCommunicationReferences();

                for (MACommunicationNode commRef : commRefs)
                {
                    List<AudienceDO> audDOs = commRef.getAudienceList();
                    if (null == audDOs)
                    {
                        continue;
                    }

                    for (AudienceDO audDO : audDOs)
                    {
                        // Optimized results are cleared. For A/B-tested audiences the split total
                        // is reset to the audience total, and each line item gets an actual count
                        // of -1 and no member table.
                        audDO.setOptimizedCount(null);
                        audDO.setOptimizedTable(null);

                        if (audDO.isAbTestEnabled())
                        {
                            TestSplitNodeDataDO tsnd = audDO
                                    .getTestSplitNodeDataDO();
                            tsnd.setTotalCount(audDO.getTotalCount());
                            for (TestSplitNodeLineItemDO lineItem : tsnd.getLineItemList())
                            {
                                lineItem.setActualCount(-1L);
                                lineItem.setMemberTableDO(null);
                            }
                        }
                    }
                }
            }
            catch (ApplicationException ae)
            {
                // if there is an exception getting MAFlow, just continue.
                getLog().warn("resetOptimizationData(): exception occurred: ",
                        ae);
            }
        }
    }

    /**
     * <strong>Description</strong> <em>Helper Method</em> to reset the
     * campaign status and Flow deployment status
     * 
     */
    public void resetCampaignStatus()
        throws ApplicationException
    {
        // Only RDM flows are reset: not marked for deployment, no deployment type, activation
        // state 0.
        if (getCampaignDO().isFlowRDM())
        {
            this.setDeploymentStatus("notMarkedForDeployment");
            this.getCampaignDO().setDeploymentType(null);
            this.getCampaignDO()
                    .setActivationState(0);
        }
    }

    /**
     * This method will return the value of CampaignStatus on the CDO.
     * 
     * @return - campaignStatus for the campaign.
     */
    public String getCampaignStatus()
        throws ApplicationException
    {
        String rValue = null;

        CampaignDO campaignDO = getCampaignDO();
        if (campaignDO != null)
        {
            rValue = campaignDO.getCampaignStatus();
        }
        return rValue;
    }

    /**
     * This method will set the value of the Campaign Status String.
     * 
     * @param campaignStatus
     *            the campaign status
     */
    public void setCampaignStatus(String campaignStatus)
        throws ApplicationException
    {
        CampaignDO campaignDO = getCampaignDO();
        if (campaignDO != null)
        {
            campaignDO.setCampaignStatus(campaignStatus);
        }
    }

    /**
     * This method will set the ImportDetailsDO object on the CampaignDO.
     * 
     * @param importDetails
     *            the import details
     */
    public void setImportDetails(ImportDetailsDO importDetails)
        throws ApplicationException
    {
        CampaignDO campaignDO = getCampaignDO();
        if (campaignDO != null)
        {
            campaignDO.setImportDetails(importDetails);
        }
    }

    public void setDeploymentStatus(String deploymentStatus)
        throws ApplicationException
    {
        // With no brief flow DO, the status is not set and no error is raised.
        FlowDO d = getCIFlow().getFlowDOBrief();
        if (d != null)
        {
            d.setDeploymentStatus(deploymentStatus);
        }
    }

    /**
     * This method will return whether the flow is modified.
     * 
     * @return - true is campaign is modified.
     */
    public Boolean isCampaignModified()
        throws ApplicationException
    {
        return getCIFlow().isFlowModified();
    }

    /**
     * Get the viewInPortal value of the current user's UserAndGroupDO entry.
     * 
     * @return the viewInPortal value, false if the user has no entry.
     */

    public Boolean getDisplayInPortal()
        throws ApplicationException
    {
        String userName = getUserName();
        List userRoles = this.getUserRoles();
        for (int i = 0; i < userRoles.size(); i++)
        {
            UserAndGroupDO userAndGroupDO = (UserAndGroupDO) userRoles.get(i);
            String name = userAndGroupDO.getName();

            // Matching is by exact, case-sensitive name; the first match wins.
            if (name.equals(userName))
            {
                return userAndGroupDO.getViewInPortal();
            }
        }
        // False when the current user has no entry.
        return false;
    }

    /**
     * Set the viewInPortal value of the current user's UserAndGroupDO entry.
     * 
     * @param bool
     *            the viewInPortal value.
     */

    public void setDisplayInPortal(Boolean bool)
        throws ApplicationException
    {
        String userName = getUserName();
        List userRoles = this.getUserRoles();
        for (int i = 0; i < userRoles.size(); i++)
        {
            UserAndGroupDO userAndGroupDO = (UserAndGroupDO) userRoles.get(i);
            String name = userAndGroupDO.getName();

            if (name.equals(userName))
            {
                userAndGroupDO.setViewInPortal(bool);
                break;
            }
        }

        // The list is written back even when no entry matched.
        this.setUserRoles(userRoles);

    }

    private static boolean[] bigBooleanArrayToLittlebooleanArray(Boolean[] bigB)
    {
        boolean[] littleB = new boolean[bigB.length];

        if (bigB != null)
        {
            for (int i = 0; i < bigB.length; i++)
            {
                littleB[i] = bigB[i].booleanValue();
            }
        }

        return littleB;
    }

    /**
     * Closes the campaign's flow and releases its resources.
     */
    @Override
    public void closeCampaign()
        throws ApplicationException
    {
        // Temporary attachments are rolled back under three lookup ids: the flow's campaign id,
        // the flow id and "temporary-" plus the campaign id. Consolidated OMR documents for the
        // flow's campaign id are then deleted.
        try
        {
            // remove any attachments with a temporary campaignId
            deleteTemporaryAttachments(getCIFlow().getCampaignID());
            deleteTemporaryAttachments(getCIFlow().getId());
            deleteTemporaryAttachments(getTemporaryAttachmentId());
            deleteTemporaryOmrDocs(getCIFlow().getCampaignID());

            if (getCIFlow() != null)
            {
                getCIFlow().closeFlow();
                // The flow reference is dropped after closing.
                setFlow(null);
            }

            freeResources();
        }
        finally
        {
            if (null != _campaignCleanupRunnable)
            {
                // Runs even when a cleanup step above throws.
                _campaignCleanupRunnable.run();
            }
        }
    }

    @Override
    public void setCampaignCleanupRunnable(Runnable r)
        throws ApplicationException
    {
        // Only one runnable is kept; a later call replaces the earlier one.
        _campaignCleanupRunnable = r;
    }

    public void addTemporaryAttachment(Attachment a)
    {
        _temporaryAttachments.add(a);
    }

    private void deleteTemporaryAttachments(String lookupID)
    {
        getLog().debug("rolling back attachments for " + lookupID);
        // Rollback is by lookup id through a new delegate, not through _temporaryAttachments.
        new AttachmentDelegate().rollback(lookupID);
    }

    private void commitTemporaryAttachments(String lookupID)
    {
        getLog().debug("committing attachments for " + lookupID);
        new AttachmentDelegate().commit(lookupID);
    }

    public String getTemporaryAttachmentId()
        throws ApplicationException
    {
        // For example, campaign id "123" gives "temporary-123".
        return "temporary-" + getId();
    }

    /**
     * <p>
     * Retrieves all of the MA reports and deletes the consolidated ones whose
     * target matches the given id.
     * </p>
     * 
     * @param docID
     *            - the FlowID of the OMR document under evaluation
     * @exception ApplicationException
     */
    public void deleteTemporaryOmrDocs(String docID)
        throws ApplicationException
    {
        // A null id does nothing.
        if (null == docID)
        {
            return;
        }

        // Every Throwable, including Errors, is logged and swallowed, so this cleanup never fails
        // its caller.
        try
        {
            MAReportManagerBean reportMgr = WebAppContext
                    .getMAReportManagerBean();
            SID sid = getSID();
            StopWatch timer = startTimer();
            List<MAReportDO> rptDOs = reportMgr.getReports(sid);
            // A null report list ends the method after a warning, without the timing log.
            if (rptDOs == null)
            {
                getLog().warn(
                        "deleteTemporaryOmrDocs(): MAReportDO list is null");
                return;
            }
            stopTimer(timer, "deleteTemporaryOmrDocs(): Time to retrieve " +
                    rptDOs.size() + " MAReports from Content Server: ", true);
            int nullTargetCounter = 0;
            int nullReportCounter = 0;
            timer = startTimer();
            for (MAReportDO rptDO : rptDOs)
            {
                // null entries are counted and reported once after the loop
                if (rptDO == null)
                {
                    nullReportCounter++;
                    continue;
                }

                CIReferenceDO targetRef = rptDO.getTarget();
                if (targetRef == null)
                {
                    nullTargetCounter++;
                    continue;
                }

                // delete matching reports of type 'consolidated'
                if (docID.equals(targetRef.getId()) &&
                        "consolidated".equals(rptDO
                                .getReportType()))
                {
                    reportMgr.deleteReport(getSID(), rptDO);
                }
            }

            stopTimer(timer,
                    "deleteTemporaryOmrDocs(): Time to process MAReports: ",
                    true);
            if (nullTargetCounter > 0)
            {
                getLog().warn(
                        "deleteTemporaryOmrDocs(): There are " +
                                nullTargetCounter +
                                " MAReportDOs that do not reference back to a campaign. These may be old documents that should be backed-up and removed.");
            }
            if (nullReportCounter > 0)
            {
                getLog().warn(
                        "deleteTemporaryOmrDocs(): There are " +
                                nullReportCounter +
                                " null MAReportDOs coming from the SAS Content Server. These may need cleaning up.");
            }
        }
        catch (Throwable t)
        {
            // method is a catch-all for cleanup so just gobble exceptions
            getLog().error("deleteTemporaryOmrDocs(): Ignoring exception: ", t);
        }
    }

    // Campaign has no checklist, so this must not be called.
    public void updateCheckListItemStatus(String itemId, String status)
        throws ApplicationException
    {
        // Always throws.
        throw new CodingException("Unexpected Code Path");
    }

    public Boolean isPublishAvailable()
        throws ApplicationException
    {
        BusinessContextDO context = this.getMASession().getBusinessContext();
        return context.isPublishAvailable();
    }

    @Override
    public void publish()
        throws ApplicationException
    {
        publish(Boolean.FALSE);
    }

    public void publish(String library)
        throws ApplicationException
    {
        // The reporting library stays set on the campaign DO after publishing.
        getCampaignDO().setReportingLibrary(library);
        publish(Boolean.FALSE);
    }

    /**
     * Performs a clean publish.
     * 
     * @throws ApplicationException
     */
    public void publishClean()
        throws ApplicationException
    {
        // set the necessary fields
        getCampaignDO().setPublishAll(true);
        // The publish flags are set on the campaign DO before the permission check, so they stay
        // set when the UserException below is thrown.
        getCampaignDO().setPublishOnly(true);
        getCampaignDO().setForceCleanPublish(true);
        if (!allowDiagramPublish())
        {
            ProblemReport pr = null;
            pr = ProblemReport
                    .addProblem(
                            new MAProblem(
                                    "validationWarning",
                                    ErrorCode.PUBLISH_WITHOUT_COMMS_DISABLED,
                                    this.getId(), this.getName()), pr);
            throw new UserException(pr);
        }
        else
        {
            // The clean publish goes through an automatic save, so the end date is not
            // recalculated and inbound testing is not finished.
            this.doAutomaticSave();
        }
    }

  /**
   * A non-incremental call is a full publish. It sets publishAll, adds a version-history entry,
   * posts a success or failure message to the campaign and then does a follow-up save. The
   * argument is unboxed, so it must not be null.
   */
  public void publish(Boolean incremental) throws ApplicationException {
    getCampaignDO().setPublishAll(!incremental.booleanValue());
    getCampaignDO().setPublishOnly(true);
    getCampaignDO().setForceCleanPublish(false);
    getCampaignDO().setSuppressPublishOnSave(false);
    // The refusal is raised before any save, so nothing is written when an MA diagram has no
    // communication nodes and its rules forbid publishing without them.
    if (!allowDiagramPublish()) {
      ProblemReport pr = null;
      pr = ProblemReport.addProblem(new MAProblem("validationWarning", ErrorCode.PUBLISH_WITHOUT_COMMS_DISABLED, getId(), getName()), pr);
      throw new UserException(pr);
    }
    if (!incremental.booleanValue()) {
      CampaignStateMachine.getInstance();
      // The entry is added to the version history before the save, so it is already in the
      // campaign data when the automatic save runs.
      CampaignStateMachine.appendPublishEntry(getMAUser().getDisplayableUserName(), getCampaignDO().getVersionHistory());
    }
    try {
      doAutomaticSave();
    } catch (ApplicationException ae) {
      // Incremental failures are rethrown untouched. Only a full publish reports them to the
      // campaign.
      if (!incremental.booleanValue()) {
        ProblemReport problems = ae.getProblemReport();
        if (problems == null)
          problems = new ProblemReport();
        // This makes sure the posted message always carries at least one problem. It is built from
        // the error code and arguments when there is one, otherwise from the exception message.
        if (!problems.hasProblems()) {
          MAProblem mp = null;
          if (ae.getErrorCode() != null) {
            mp = new MAProblem("appException", ae.getErrorCode(), null, null, ae.getErrorArguments());
          } else {
            mp = new MAProblem("appException", ae.getMessage());
          }
          problems = ProblemReport.addProblem(mp, problems);
        }
        CampaignDOCoreHelper.newCampaignMessage(getSID(),
                                                getCampaignDO(),
                                                "ManualPublishFailed",
                                                getMAUser().getDisplayableUserName(),
                                                problems);
        // Failures of this follow-up save are swallowed so the original exception is the one the
        // caller sees.
        try {
          // try to save any changes we made
          saveCampaign(Boolean.valueOf(true), true);
        } catch (Exception ex) {
          // ignore exceptions from this emergency save
        }
      }
      throw ae;
    }
    if (!incremental.booleanValue()) {
      CampaignDOCoreHelper.newCampaignMessage(getSID(),
                                              getCampaignDO(),
                                              "ManualPublishSucceeded",
                                              getMAUser().getDisplayableUserName(),
                                              null);
      // As on the failure path, a failed follow-up save does not turn a successful publish into an
      // error.
      try {
        // try to save any changes we made
        saveCampaign(Boolean.valueOf(true), true);
      } catch (Exception ex) {
        // ignore exceptions from this emergency save
      }
    }
  }

  /**
   * Only the first element of the list is used. A null or empty list means no forced occurrence,
   * and the communication then counts as executable.
   */
  public void publishForExecution(List forceOccurrenceDetails) throws ApplicationException {
    CampaignDO campaignDO = getCampaignDO();
    campaignDO.isCurrentVersionFullPublished();
    campaignDO.isCurrentVersionPublished();
    OccurrenceIdentifierDO occurrenceIdentifer = null;
    // A communication counts as executable unless the forced occurrence names one that is not
    boolean commIsExecutable = true;
    if(forceOccurrenceDetails != null && forceOccurrenceDetails.size() > 0) {
      occurrenceIdentifer = (OccurrenceIdentifierDO) forceOccurrenceDetails.get(0);
      if(occurrenceIdentifer != null && occurrenceIdentifer.getCommunicationId() != null) {
        CommunicationDO commDO = getCommunication(occurrenceIdentifer.getCommunicationId());
        commIsExecutable = commDO.isExecutable();
      }
    }
    
    // A real publish save happens only while the execution publish is not yet done and the forced
    // communication is executable. Otherwise the campaign is just marked as execution-published.
    boolean forcePublishForExecution = (!campaignDO.isExecutionPublishDone() && commIsExecutable);
    if (forcePublishForExecution) {
      campaignDO.setPublishAll(false);
      campaignDO.setExecutionPublishDone(true);
      campaignDO.setPublishOnly(false);
      campaignDO.setPublishForExecution(true);
      campaignDO.setForceOccurrenceDetails(occurrenceIdentifer);
      // do a regular save
      try {
        saveCampaign();
      } catch (ApplicationException ae) {
        // Alerts and the instant notification go out only for MA flows. The exception is rethrown
        // in every case.
        if (getMAFlow() != null) {
          MAAlertsHelper.sendAlertNotification(getSID(),getUserName(), getCampaignName(), "ExecutionAction", "FailedResults");
          getMAFlow().sendInstantNotification("Execution", "Failure", ae.getMessage(), ae);
        }
        throw ae;
      }
      // The flag is cleared only after a successful save, because autoPublishToModel reads it
      // during that save.
      campaignDO.setPublishForExecution(false);
    }
    else {
      campaignDO.setExecutionPublished(true);
    }
  }

  /**
   * This returns false only for an MA flow whose rules forbid publishing without communications
   * and which has no communication nodes. When there is no CI flow, the rules are null and
   * publishing is allowed.
   */
  private boolean allowDiagramPublish() throws ApplicationException {
    boolean diagramPublish = true;

    if (isFlowMA()) {
      FlowDO rules = getCIFlow() == null ? null : getCIFlow().getFlowDOBrief();
      if (rules != null && rules.isDoNotPublishWhenNoComms() && !isCampaignHasCommNodes()) {
        diagramPublish = false;
        if (getLog().isDebugEnabled()) {
          StringBuilder sb = new StringBuilder();
          sb.append("Publish is disabled on campaign ");
          sb.append(getCampaignName());
          sb.append(" because it does not have communications and is set to not publish without communications");
          getLog().debug(sb);
        }
      }
    }
    return diagramPublish;
  }

  // Publishes the campaign to the reporting model when the publish flags ask for it
  boolean autoPublishToModel() throws ApplicationException {
    return autoPublishToModel(false);
  }

  /**
   * With testOnly, the publish status is archived at the start and restored at the end. The
   * containing group is not published, and publishedOnSave and requiresCampaignPublish are left
   * alone. The method returns whether the publisher wrote data, and false when no publish ran.
   */
  boolean autoPublishToModel(boolean testOnly) throws ApplicationException {
    boolean writesData = false;
    if (testOnly) {
      archivePublishStatusValues();
    }
    boolean doPublish = false;
    CampaignDO campaignData = getCampaignDO();
    BusinessContextDO context = getMASession().getBusinessContext();
    boolean publishOnly = campaignData.isPublishOnly();
    // Publish-on-save needs the business-context option, a campaign that is already published, and
    // no suppression for this save.
    boolean publishOnSave = context.isPublishOnCampaignSave() && campaignData.isCurrentVersionPublished() && !campaignData.isSuppressPublishOnSave();
    campaignData.setSuppressPublishOnSave(false);  // only relevant once
    boolean publishForExecution = campaignData.isPublishForExecution();
    // The campaign's own reporting library overrides the context one. An empty string counts as
    // not set.
    String reportingLibRef = campaignData.getReportingLibrary() == null ? context.getReportingLibref() : campaignData.getReportingLibrary();
    boolean reportingLibRefSet = reportingLibRef != null && reportingLibRef.length() > 0;
    // The flags are cleared before throwing so the next save does not repeat the failed explicit
    // publish.
    if (publishOnly && !reportingLibRefSet) {
      campaignData.clearPublishFlags();
      throw new PublicationException(ErrorCode.PUBLISH_NOT_SET, true);
    }
    campaignData.setForcePublishAll(campaignData.getPublishAll());
    campaignData.getPublishedObjects().setCampaignId(campaignData.getId());
    campaignData.setPublishedOnSave(false);  // assume not published now - will set to true at successful end of this method
    boolean checkForUnpublishedChanges = true;
    boolean forcePublishDeletedCommOrReply = false;
    boolean forcePublishDeletedPackage = false;
    boolean forceIncrementalPublish = campaignData.isForceIncrementalPublish();
    campaignData.setForceIncrementalPublish(false);
    if (reportingLibRefSet) {
      doPublish = publishOnly || publishOnSave || publishForExecution || forceIncrementalPublish;
      // When no flag asks for a publish, an already-published campaign still republishes if a
      // communication, reply or package was deleted.
      if (!doPublish && campaignData.isCurrentVersionPublished()) {
        forcePublishDeletedCommOrReply = isForcePublishDeletedCommOrReply();
        forcePublishDeletedPackage = isForcePublishDeletedPackage();
        doPublish = forcePublishDeletedCommOrReply || forcePublishDeletedPackage;
      }
    }
    if (doPublish && allowDiagramPublish()) {
      // A publish was attempted, so requiresCampaignPublish is not raised below.
      checkForUnpublishedChanges = false;
      // The first publish of a campaign is always a full one.
      if (!campaignData.isCurrentVersionPublished()) {  // publishing for the first time
        campaignData.setForcePublishAll(true);
      }

      try {
        SID sid = getCIFlow().getSID();

        boolean flowIsValidated = false;
        boolean flowResetTestCaseResults = false;
        
        // The publisher may change these inbound-flow values. They are put back only if
        // publishCampaign returns normally.
        if (getIBFlow() != null) {
          // remember these values so they can be restored after publishing
          flowIsValidated = getIBFlow().isValidated();
          flowResetTestCaseResults = getIBFlow().isResetTestCaseResults();
        }
        boolean publishContainingGroup = !testOnly;
        Publisher publisher = new Publisher(sid, this, null, publishContainingGroup);
        publisher.setTestPublish(testOnly);
        if (!testOnly) {
          publisher.setForceCommOrReplyDeletionPublish(forcePublishDeletedCommOrReply);
          publisher.setForcePackageDeletionPublish(forcePublishDeletedPackage);
        }

        writesData = publisher.publishCampaign(false);
        if (getIBFlow() != null) {
          // restore values that publishing may have changed
          getIBFlow().setIsValidated(flowIsValidated);
          getIBFlow().setResetTestCaseResults(flowResetTestCaseResults);
        }
        
        if (!testOnly) {
          if (publisher.isPublishedCampaignUptoDate()) {
            campaignData.setPublishedOnSave(true);
          }
        }

      } catch (ApplicationException ae) {
        // pass publishing failures on to the caller
        throw ae;
      } finally {
        // The publish flags are cleared on every path, including failure.
        campaignData.clearPublishFlags();
      }
    }
    campaignData.clearPublishFlags();
    // This only ever sets the flag, and only for real saves that did not publish. It is never
    // cleared here.
    if (checkForUnpublishedChanges && !campaignData.requiresCampaignPublish() && hasUnpublishedChanges() && !testOnly) {
      campaignData.setRequiresCampaignPublish(true);
    }
    if (testOnly) {
      recoverPublishStateFromArchive();
    }
    return writesData;
  }

  // Sets the flag that tells clients whether the object has attachments.
  private void updateAttachmentFlag(long objectType, String objectId, CampaignDO ddo) {
    boolean attachmentsPresent = false;
    List<Attachment> list = new AttachmentDelegate().findAttachments(objectType, objectId);
    if (list != null && list.size() > 0) {
      attachmentsPresent = true;
    }
    ddo.setAttachments(attachmentsPresent);
  }

  private void doSaveCampaign(String campId, String newName, FolderDO folder, boolean automaticSave) throws PublicationException, ApplicationException {
    doSaveCampaign(campId, newName, folder, automaticSave, false);
  }

  /**
   * A non-blank campId means an existing campaign is overwritten and deleted first. A non-null
   * newName means save-as. skipPublish bypasses the automatic publish.
   */
  private void doSaveCampaign(String campId, String newName, FolderDO folder, boolean automaticSave, boolean skipPublish) throws PublicationException, ApplicationException {
    StopWatch myWatch = startTimer();
    PersistenceSessionDO psDO = getMASession().getPersistenceSessionDO();
    psDO.setDelegatingSID(FlowContext.getDelegatingSID());
    CampaignPersistenceManager persistor = new CampaignPersistenceManager(psDO);
    CampaignDO campaignData = getCampaignDO();
    boolean publishOnly = campaignData.getPublishOnly();
    boolean publishForExecution = campaignData.getPublishForExecution();
    if (getLog().isDebugEnabled()) {
      StringBuffer stb = new StringBuffer(120);
      stb.append("campBean: saving campaign ");
      if (publishOnly)
        stb.append("(publish only) ");
      if (publishForExecution)
        stb.append("(publish for execution) ");
      stb.append("(");
      stb.append(campaignData.getId());
      stb.append("): ");
      stb.append(campaignData.getName());
      stb.append(", campId=");
      stb.append(campId);
      stb.append(", newName=");
      stb.append(newName);
      stb.append(", folder=");
      stb.append(folder != null ? folder.getFullPathName() : null);
      getLog().debug(stb);
    }

    // The name checked is the new name for save-as, and the current name otherwise.
    if (newName != null) {
      getCIFlow().validateCampaignOrDiagramNotInUse(campId, newName);
    }
    else {
      getCIFlow().validateCampaignOrDiagramNotInUse(campId, campaignData.getName());
    }

    // An inbound campaign in a treatment campaign set cannot be overwritten. If the lookup fails,
    // the error is logged, the count stays 0 and the save goes on.
    if ("ibFlow".equals(getFlowType())) {
      if (campId != null && campId.trim().length() > 0) {
        int treatmentCampaignSetAssociationCount = 0;
        try {
          treatmentCampaignSetAssociationCount = persistor.getTreatmentCampaignSetsAssocWithCampCount(campId);
        } catch (ApplicationException e) {
          getLog().error("Error checking TreatmentCampaignSet Associations when deleting Campaign.", e);
        }
        if (treatmentCampaignSetAssociationCount != 0) {
        	getLog().debug("In doSaveCampaign: Can't overwrite old Campaign because it is a member of a Treatment Campaign Set");
          throw new UserException(ErrorCode.DELETE_TREATMENT_CAMPAIGN_SET_MEMBER);
        }
      }
    }

    // An MA flow that uses approval but is not approved has its scheduled flows removed.
    if ("maFlow".equals(getFlowType()) && newName == null && campaignData.isApprovalProcessUsed() && !campaignData.isApproved()) {
      removeScheduleFlowsForCampaignAndComms();
    }

    CampaignDefinitionDO campDefn = campaignData.getDefinition();
    // The optimizable flag follows the definition, and false when there is none. The hidden flag
    // is pushed down to the definition.
    if (campDefn != null) {
      campaignData.setOptimizable(campDefn.isOptimizationCampaign());
      campDefn.setHidden(campaignData.getHidden());
    }
    else {
      campaignData.setOptimizable(false);
    }

    // If "save as", set appropriate properties.
    if (newName != null) {
      // Save as creates a new copy; update the owner permissions for the current user.
      getCIFlow().updateOwnerPermissions(getUserRoles(), _maSession.getMAUser().getUserName(), getCIFlow().getFlowDOBrief().getOwner());

      // Clear the table cache so the new flow ID is looked up again.
      if (getMAFlow() != null) {
        getMAFlow().resetTableCache();
      }

      // Release both campaign and flow objects locked as read only.
      persistor.releaseObject(campaignData.getId());
      persistor.releaseObject(getCIFlow().getFlowDOBrief().getId());

      // Clear out the readonly flag.
      campaignData.setReadOnly(false);
      // Clear the repository ID, because the
      // old one will not work any longer.
      campaignData.setRepositoryID(null);
      // The copy becomes editable for the current user.
      _openAsReadOnly = false;
      // New owner will be the new editor.
      campaignData.setUserUIRole("editor");
      // New name and folder come from the parameter list.
      // Apply them.
      setName(newName);
      if (folder != null)
        campaignData.setFolder(folder);

      // We do the same for the chart object and we
      // clear the read-only property.
      FlowDO flowData = getCIFlow().getFlowDOBrief();
      flowData.setReadOnly(false);
      flowData.setRepositoryID(null);

      updateUniqueValues();

      // When we clone a campaign, the hidden flags
      // are reset.
      campaignData.setHidden(false);
      flowData.setHidden(false);

      // When we clone a chart, the fixup status is reset.
      getCIFlow().getFlowDOBrief().getFixupStatus().resetToDefaults();
      splitTimer(myWatch, "Time to prepare for save as: ");
    }
    // Otherwise, if the campaign scheduler has
    // flows to delete, then we delete them now.
    else {
      // Queued schedule-flow deletions run only on plain saves. Save-as leaves them queued.
      List<String> scheduleFlowIDs = getScheduleFlowIdsForDeletion();
      if (scheduleFlowIDs != null && !scheduleFlowIDs.isEmpty()) {
        Scheduler.deleteScheduledFlows(_maSession.getSessionId(), getScheduleFlowIdsForDeletion());
        clearScheduleFlowsForDeletion();
      }
    }

    // If an existing campaign is being overwritten, delete it before saving.
    if (campId != null && campId.trim().length() > 0) {
      CampaignManagerBean campMgr = WebAppContext.getCampaignManagerBean();
      campMgr.deleteCampaign(getSID(), campId, folder);
      getLog().debug("doSaveCampaign(): Deleted old version of Campaign (" + getName() + ") in order to overwrite it with a new version");
      splitTimer(myWatch, "Time to delete previous version of campaign: ");
    }

    // Update the response list items
    updateResponseListItems();

    // MA campaigns recompute their dates and total count. Inbound campaigns copy the campaign
    // dates into their schedule.
    if ("maFlow".equals(getFlowType())) {
      updateCampaignStartAndEndDates();
      long campaignCount = getCampaignCount();
      campaignData.setTotalCount(campaignCount);
    }
    else if ("ibFlow".equals(getFlowType())) {
      ScheduleDO scheduleDO = getSchedule();
      if (scheduleDO != null) {
        scheduleDO.setStartDate(getStartDate());
        scheduleDO.setEndDate(getEndDate());
      }
    }

    // Prepare the flow for saving.
    getCIFlow().preSave(automaticSave);

    // Sync the flow with the campaign.
    FlowDO flowData = getCIFlow().getFlowDOBrief();
    if (null != flowData) {
      flowData.setFolderDO(campaignData.getFolder());
      flowData.setUserRoles(getUserRoles());
      flowData.setCampaignId(campaignData.getId());
    }

    // Adjust the modified date on the campaign.
    // If this is a publish only, the modified date
    // should not change.
    if (!publishOnly) {
      campaignData.setDateModified(new Date());
      campaignData.setLastSavedDate(new Date());
    }
    campaignData.setDateModifiedCorrect(true);
    campaignData.setModifiedUser(getCIFlow().getUserDisplayName());
    updateCommExecutability();
    // Campaign was saved (even if publish failed)
    campaignData.setSaved(true);
    // Determine if this campaign has attachments, which will be used to display a "paperclip" icon instead of a "flag" in the tree.
    updateAttachmentFlag(170000L, campaignData.getId(), campaignData);
    boolean abortSave = false;
    splitTimer(myWatch, "Campaign preparation finished in ");
    try {
      // Auto-publish to model?
      MAConfigBean config = WebAppContext.getMAConfigBean();
      // There is no automatic publish during migration or when skipPublish is set.
      if (!config.isMigrationInProgress(getSID()) && !skipPublish) {
        if (getCIFlow().isRDMFlow()) {
          // The RDM flow keeps its reset-test-case flag across the publish. It is not put back if
          // the publish throws.
          boolean resetTestCaseResults = ((IBFlow) getCIFlow()).isResetTestCaseResults();
          autoPublishToModel();
          ((IBFlow) getCIFlow()).setResetTestCaseResults(resetTestCaseResults);
        }
        else {
          autoPublishToModel();
        }
      }
    } catch (PublicationException pe) {
      // A publication failure may abort the save; the error is passed on to the user.
      abortSave = pe.getAbortSave();
      ErrorCode errorCode = pe.getErrorCode();
      if (errorCode != null) {
        throw new UserException(errorCode, pe.getMessage(), pe);
      }
      throw pe;
    } finally {
      // this code saves the model's publish state which was put together if the publish succeeded
      campaignData.clearPublishFlags();
      if (!abortSave) {
        boolean isSaveAs = newName != null;
        detectSKChangeToSave(campaignData, isSaveAs);
        campaignData.setThisVersionPublished(campaignData.isCurrentVersionPublished());
        splitTimer(myWatch, "Campaign (not the diagram) saved in ");

        // Now save the updated flow information again.
        List nodeDOs = getCIFlow().getListOfFlowDOsToSave();
        // The first entry is the FlowDO, which goes into the bundle separately.
        nodeDOs.remove(0); // do not try saving the FlowDO itself
        // Update hidden flag so that it is synchronized with the campaign.
        flowData.setHidden(campaignData.getHidden());
        // Save the FlowDO objects to the repository

        CampaignBundle bundle = new CampaignBundle(campaignData, campaignData.getId(), campaignData.getDefinition(), flowData, nodeDOs);
        persistor.saveObject(bundle, campaignData.getId(), campaignData.getName(), campaignData.getDescription());

        splitTimer(myWatch, "Diagram saved in ");
        getCIFlow().setFlowModified(false);
      }
    }
    getCIFlow().postSave();
    if (newName == null) {
      // An ID did not change. Temporary attachments are committed
      // with the ID of the flow, except for client type 5.
      int clientType = _maSession.getMAUser().getClientType();
      // Temporary attachments are committed only on plain saves.
      if (5 != clientType) {
        commitTemporaryAttachments(getCIFlow().getId());
      }
    }

    // Add to the user's recently used objects.
    BusinessContextDO bcDO = getMASession().getBusinessContext();
    ObjectRefDO objRef = new ObjectRefDO(bcDO.getName(), campaignData.getId(), campaignData.getName(), campaignData.getFolder(), "campaign");
    UserPreferencesCache.getInstance().addObject(psDO.getMAUser(), objRef);
  }

  private void updateCampaignStartAndEndDates() throws ApplicationException {
    updateCampaignStartAndEndDates(getCampaignDO());
  }

  /**
   * Worked example: comm A starts on day 10 with no recurrence, and comm B starts on day 5 and
   * recurs until day 30. That gives start 5 and end 30. Any comm with indefinite recurrence makes
   * the end null and stops the scan.
   */
  private void updateCampaignStartAndEndDates(CampaignDO campaignData) throws ApplicationException {
    // Adjusts the campaign start and end dates using the campaign
    // schedule or all communication schedules.
    Date campStartDate = null;
    Date campEndDate = null;
    boolean isAtLeastOneComm = false;
    if (campaignData.isFlowMA()) {
      if (campaignData.isCommScheduleUsed()) {
        List<CommunicationDO> commDataList = getAllCommunications();
        if (commDataList != null) {
          for (CommunicationDO commData : commDataList) {
            isAtLeastOneComm = true;  //we have at least one communication therefore have a schedule
            ScheduleDO commSchedule = commData.getSchedule();
            Date commStartDate = commSchedule.getStartDate();
            Date commEndDate = commSchedule.getEndDateFromSchedule();
            // If campaign start date is null set start and end to the first communication start date
            // before continuing
            if (campStartDate == null) {
              campStartDate = commStartDate;
              campEndDate = commStartDate;
            }
            // If this comm is scheduled to start before the current start date, use that date
            if (campStartDate.compareTo(commStartDate) > 0) {
              campStartDate = commStartDate;
            }
            // If the comm does not recur then make the most distant date the end date
            if ("none".equals(commSchedule.getRecurrenceType())) {
              // A non-recurring comm offers its start date as a candidate end date.
              if (campEndDate.compareTo(commStartDate) < 0) {
                campEndDate = commStartDate;
              }
            }
            // Determine if this comm recurs indefinitely
            else if ("indef".equals(commSchedule.getRecurrencePeriodType())) {
              // A communication has indefinite recurrence,
              // so set the campaign end date to null.
              campEndDate = null;
              break;
            }
            else if (campEndDate != null) {
              if (campEndDate.compareTo(commEndDate) < 0) {
                campEndDate = commEndDate;
              }
            }
          }
          // If the comm schedule is in use but the list is empty, the scheduler is treated as
          // manual and both dates are null.
          if (isAtLeastOneComm) { //we have at least one comm with a schedule so update dates
            //update the campaign start and end dates.
            campaignData.setStartDate(campStartDate);
            campaignData.setEndDate(campEndDate);
          }
          else { //we don't have at least one comm with a schedule so mark the campaign scheduler as manual
            if (campaignData.getSchedule() == null) {
              campaignData.setSchedule(new ScheduleDO());
            }
            else {
              campaignData.getSchedule().setScheduleType("manual");
            }

            campaignData.setStartDate(null);
            campaignData.setEndDate(null);
          }
        }
      }
      else if (campaignData.isCampaignScheduleUsed()) {
        // A missing campaign schedule is replaced by an empty one, and the dates are read from it.
        if (campaignData.getSchedule() == null) {
          campaignData.setSchedule(new ScheduleDO());
          campStartDate = null;
          campEndDate = null;
        }
        campStartDate = campaignData.getSchedule().getStartDate();
        campEndDate = campaignData.getSchedule().getEndDate();

      }
      else {
        campStartDate = null;
        campEndDate = null;
      }
      campaignData.setStartDate(campStartDate);
      campaignData.setEndDate(campEndDate);
    }
    else {
      // Non-MA campaigns take their dates straight from their schedule, which must be present.
      ScheduleDO campSchedule = campaignData.getSchedule();
      campStartDate = campSchedule.getStartDate();
      campEndDate = campSchedule.getEndDate();
      campaignData.setStartDate(campStartDate);
      campaignData.setEndDate(campEndDate);
    }
  }

  @Override
  public void assertCanModify() throws UserException {
    // Campaign and diagram have both been read. If one is
    // read-only, modification is refused.
    // Mind the session state flag.

    if (_openAsReadOnly || isReadOnly()) {
      getLog().error("In Campaign:assertCanModify. User tried to save readonly campaign with id = " + getId());
      throw new UserException(ErrorCode.READ_ONLY_VIOLATION);
    }
  }

  /**
   * The campaign and its diagram always carry the same name.
   */
  public void setName(String campName) throws ApplicationException {
    getCampaignDO().setName(campName);
    // Apply the same name, treating the diagram as a subordinate
    // to the campaign.
    getCIFlow().getFlowDOBrief().setName(campName);
  }

  /**
  * Return this campaign's session ID.
  * @return the session ID
  */
  public SID getSID() {
    return _maSession.getSessionId();
  }

    /**
     * This method generates the export document(s) for a campaign execution
     * @param maTasks the maTasks
     * @param cccInfo the ccc data
     * @exception ApplicationException
     */
    public void exportCampaign( TaskSequence maTasks, List exportDOList,
                                ExportCccInfo cccInfo,
                                List exportCccIdMap)
                                throws ApplicationException
    {
        // Traversal state is cleared first so marks from an earlier traversal do not carry into
        // this export.
        clearTraversedNodes();
        if (getMAFlow() != null)
        {
            getMAFlow().exportCampaign(maTasks, exportDOList, cccInfo, exportCccIdMap);
        } else
        {
            // The same message text goes to the error log and into the thrown exception.
            StringBuffer stb = new StringBuffer(80);
            stb.append("exportCampaign() called on campaign ");
            stb.append(getName());
            stb.append(" which has no MAFlow");
            getLog().error(stb);
            throw SystemCheck.createUserException(getSID(), stb);
        }
    }// End exportCampaign

    /**
     * Created lazily and keyed by the SID and runtime class name; because the field is transient
     * it is null again after deserialization and gets recreated here.
     */
    private Log getLog() {
        if (this._log == null) {

            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            this._log = ls.getLog(getSID(), className);
        }
        return (this._log);
    }

    private com.ralnoro.analytics.crm.util.StopWatch startTimer() {
        com.ralnoro.analytics.crm.util.StopWatch watch =
                        new com.ralnoro.analytics.crm.util.StopWatch();
        watch.reset();
        watch.start();
        return watch;
    }

    /**
     * infoLevel picks info or debug logging; the elapsed time is appended directly to the title.
     */
    private void stopTimer( com.ralnoro.analytics.crm.util.StopWatch watch,
                            String title, boolean infoLevel) {
         watch.stop();
         if (infoLevel) {
             getLog().info(title + watch.toString());
         }
         else {
             getLog().debug(title + watch.toString());
         }
    }

    /**
     * Logs the split time at debug level without stopping the watch.
     */
    private void splitTimer( com.ralnoro.analytics.crm.util.StopWatch watch,
                             String title) {
        watch.split();
        getLog().debug(title + watch.splitToString());
    }
    
    /**
     * This method is used to update the data concerning an Optimization execution back into Community
     * @param sid the SID for which to identify the database connection
     * @param moResultMap the data from the optimization execution
     * @exception ApplicationException
     */
    public void updateOptimizationData(SID sid, OptimizationResponseMap moResultMap)
                                       throws ApplicationException {
        if (getMAFlow() != null) {
            getMAFlow().updateOptimizationData(sid, moResultMap);
        }
        else {
            StringBuffer stb = new StringBuffer(80);
            stb.append("updateOptimizationData called on campaign ");
            stb.append(getName());
            stb.append(" which has no MAFlow");
            getLog().error(stb);
            throw SystemCheck.createUserException(sid, stb);
        }
    }// End updateOptimizationData

    
    /**
     * This method retrieves the matching smf subject from the MAFlow
     * @return SubjectID or null
     * @exception ApplicationException
     */
    public String getCommunicationSubjectID() throws ApplicationException {
        // reach into the MAFlow
        if (getMAFlow() != null) {
            return getMAFlow().getCommunicationSubjectID();
        }
        return null;
    }// End getCommunicationSubjectID

    
    @Override
    public void executeCommunicationList(List commNodeIDList, Boolean markDirtyFirst) throws ApplicationException {
         // Defaults failDeoptimized to true.
         executeCommunicationList(commNodeIDList, markDirtyFirst, Boolean.valueOf(true));
    }
    /**
     * This method executes a list of communications that are
     * assumed to be children of a node of a Flow.
     * @param commNodeIDList the communication IDs
     * @param markDirtyFirst do we mark the nodes directtly above
     * these communications
     * @param failDeoptimized do we fail this communication if it is not optimized
     * @exception ApplicationException
     */
    public void executeCommunicationList(List commNodeIDList, Boolean markDirtyFirst, Boolean failDeoptimized)
                                         throws ApplicationException {
        com.ralnoro.analytics.crm.util.StopWatch myWatch = startTimer();
        // Traversal state is cleared first so marks from an earlier traversal do not carry into
        // this run.
        clearTraversedNodes();

        // Permission is checked only for the first ID in the list, by its communication name, or
        // by the ID itself when no communication matches. A null or empty list skips the check but
        // still goes through schedule validation.
        if (commNodeIDList != null && commNodeIDList.size() > 0) {
            String commId = (String) commNodeIDList.get(0);
            CommunicationDO commData = this.getCommunication(commId);
            String name = commId;
            if (commData != null)
                name = commData.getName();

            // Do we have permission to execute this campaign?
            try {
                CapabilityHelper.assertMACapability(name, "MAExecuteCampaign", getLog(), getSID());
            }
            catch(ApplicationException ae) {
                // addProblem is given a null report and its result is used as the new report.
                MAProblem maProblem = new MAProblem(getId(), getName(), null, null, ae);
                ProblemReport pr = null;
                pr = ProblemReport.addProblem(maProblem, pr);
                if (getLog().isWarnEnabled() ) {
                    StringBuffer errMess = new StringBuffer();
                    errMess.append("executeCommunicationList called on campaign ");
                    errMess.append(getCampaignName());
                    errMess.append(" but user ");
                    errMess.append(getMAUser().getDisplayableUserName()) ;
                    errMess.append(" does not have permission to execute this campaign.");
                    getLog().warn(errMess);
                }
                throw new UserException(pr);
            }
        }

        // do we have problems with locked schedules along this trail
        ProblemReport pr = validatePotentialScheduleConflicts(failDeoptimized, null);
        if (ProblemReport.hasProblems(pr)) {
            StringBuilder warnMess = new StringBuilder();
            warnMess.append("Communications in campaign ");
            warnMess.append(this.getName());
            warnMess.append(" cannot be executed because it failed scheduling validation");
            warnMess.append(pr.getProblemsText());
            getLog().warn(warnMess);
            throw new UserException(pr);
        }

        // unless the whole campaign is already executing, we may go ahead
        if (!isExecutionInProgress() ) {
            if (getMAFlow() != null) {
                // A fresh run context is created for each call.
                com.ralnoro.analytics.crm.flow.NodeRunContext runContext = new com.ralnoro.analytics.crm.flow.NodeRunContext();
                getMAFlow().executeTerminalNodeList(commNodeIDList,
                                                    true,
                                                    markDirtyFirst,
                                                    null,
                                                    null,
                                                    true,
                                                    commNodeIDList,
                                                    runContext,
                                                    false,
                                                    commNodeIDList);
            }

            // Mark for execution publishing and save
            _campaignDO.setPublishForExecution(true);
            saveCampaign();
            createCampaignDocumentAfterExecution();
            // The execution publish flag is reset only after the post-execution document has been
            // created.
            this.getCampaignDO().setExecutionPublishDone(false);
            this.stopTimer(myWatch, "Executed list of communications and saved campaign in ", true);
        }
        else {
            this.getCampaignDO().setExecutionPublishDone(false);
            StringBuffer errMess = new StringBuffer();
            errMess.append("In campaign ");
            errMess.append(getName());
            errMess.append(", user ");
            errMess.append(getUserDisplayName());
            errMess.append(" tried to execute list of communications while some nodes were being executed");
            getLog().warn(errMess);
            throw new UserException(ErrorCode.EXEC_CAMP_COMM_NODES_EXECUTING);
        }
    }

    @Override
    public void executeCampaign() throws ApplicationException
    {
        // Defaults failDeoptimized to true.
        executeCampaign(true);
    }//End executeCampaign

    /**
     * This method executes the whole campaign from the start of the Flow.
     * @exception ApplicationException
     */
    public void executeCampaign(boolean failDeoptimized) throws ApplicationException
    {
        try
        {
            if (getMAFlow() == null) {
                StringBuffer stb = new StringBuffer();
                stb.append("Tried to execute a campaign that does not have an attached Flow: ");
                stb.append(this.getName());
                getLog().error(stb);
                throw new ApplicationException(stb);
            }
            // Traversal state is cleared before validation walks the Flow.
            clearTraversedNodes();

            // retrieve current status and version history length, see whether they have changed later
            // do we have problems with locked schedules along this trail
            ProblemReport pr = validatePotentialScheduleConflicts(failDeoptimized, null);
            if (ProblemReport.hasProblems(pr)) {
                this.getCampaignDO().setExecutionPublishDone(false);
                StringBuilder warnMess = new StringBuilder();
                warnMess.append("Communications in campaign ");
                warnMess.append(this.getName());
                warnMess.append(" cannot be executed because it failed scheduling validation");
                warnMess.append(pr.getProblemsText());
                getLog().warn(warnMess);
                throw new UserException(pr);
            }
            // detect if there are Opt elements in the Flow that are not yet executed
            if (isInOptimizationGroup(true)) {
                ProblemReport optPr = getFirstLevelCommOptimizationProblems();
                if (ProblemReport.hasProblems(optPr) ) {
                    StringBuilder warnMess = new StringBuilder();
                    warnMess.append("Communications in campaign ");
                    warnMess.append(this.getName());
                    warnMess.append(" cannot be executed because it failed optimization execution validation");
                    warnMess.append(optPr.getProblemsText());
                    getLog().warn(warnMess);
                    throw new UserException(optPr);
                }
            }

            // Status and history size are captured before the Flow runs so the values after
            // execution can be compared against them.
            String initialStatus = this.getCampaignDO().getCampaignStatus();
            int initialHistorySize = this.getCampaignDO().getVersionHistorySize();
         
            getMAFlow().flowExecuteCampaign();
            this.getCampaignDO().setExecutionPublishDone(false);

            String finalStatus = this.getCampaignDO().getCampaignStatus();
            int currentHistorySize = this.getCampaignDO().getVersionHistorySize();
            boolean toBeUpdated = false;
            // A growth of exactly one history entry alone does not count as a change; two or more
            // new entries, or a different non-null final status, force a save. For example, a
            // history size going from 4 to 5 with the same status saves nothing, while 4 to 6
            // does.
            if (currentHistorySize > (initialHistorySize +1)) {
                toBeUpdated = true;
            }
            else {
                if ( finalStatus != null && !finalStatus.equals(initialStatus)) {
                     toBeUpdated = true;
                }
            }
            if ( toBeUpdated) {
                 int publishState = this.getCampaignDO().getPublishState();
                 // Only a publish state of 0 is raised to 1; any other state is kept as it is
                 // before saving.
                 if (publishState == 0) {
                     this.getCampaignDO().setPublishState(1);
                 }
                 saveCampaign();
            }
            this.getCampaignDO().setExecutionPublishDone(false);
            createCampaignDocumentAfterExecution();
        }
        catch ( ApplicationException ae)
        {
            // Any ApplicationException from the try block, including the missing-Flow case, ends
            // up here. The report is made non-empty so the campaign message below always carries
            // at least one problem, built from the error code and its arguments when present,
            // otherwise from the message text.
            ProblemReport problems = ae.getProblemReport();
            if ( problems == null) {
                problems = new ProblemReport();
            }
            if ( !problems.hasProblems()) {
                MAProblem mp = null;
                if (ae.getErrorCode() != null ) {
                     mp = new MAProblem("appException", ae.getErrorCode(), null, null, ae.getErrorArguments());
                } else {
                     mp = new MAProblem("appException", ae.getMessage());
                }
                problems = ProblemReport.addProblem(mp, problems);
            }
            CampaignDO cdo = this.getCampaignDO();
            if ( cdo != null) {
                cdo.setExecutionPublishDone(false);
                MAUser maUser = this.getMAUser();
                // The name falls back from the displayable name to the login name when the
                // displayable name is null or empty, and stays "unknown" when there is no user.
                String userName = "unknown";
                if ( maUser != null) {
                    userName = maUser.getDisplayableUserName();
                    if ( userName == null || userName.length()<1 ) {
                        userName = maUser.getUserName();
                    }
                }
                // The failure is recorded on the campaign as a "ValidationFailed" message and
                // saved, so it persists even though execution is aborted.
                CampaignDOCoreHelper.newCampaignMessage(getUserSessionSID(), cdo, "ValidationFailed", userName, problems);
                try {
                     saveCampaign(Boolean.valueOf(true), true);
                } catch (Exception e) {
                    // ignored, the original exception is rethrown below
                }
            }
            // The same exception object is rethrown, so callers see the original error code and
            // problem report.
            throw ae;
        }
    }//End executeCampaign


    /**
     * This method returns all the CommunicationDOs below the Flow node
     * including those which have not been saved to the database.
     * @return all communications in the tree as a List
     * @exception ApplicationException
     */
    @Override
    public List<CommunicationDO> getAllCommunications() throws ApplicationException
    {
        // Returns null, not an empty list, when there is no MAFlow.
        if (getMAFlow() != null) {
            return getMAFlow().getAllCommunications();
        }
        return null;

    }//End getAllCommunications

    /**
     * This method returns all the MACommunicationNodes in the Flow
     * @return a list of MACommunicationNodes
     * @exception ApplicationException
     */
    public List<MACommunicationNode> getAllCommunicationReferences() throws ApplicationException
    {
        // Returns null when there is no CI flow.
        if (getCIFlow() == null) {
            return null;
        }
        return getCIFlow().getAllCommunicationReferences();

    }// End getAllCommunicationReferences()
    
    /**
     * This method returns all the IBRepliesNodes in the Flow
     * @return a list of IBRepliesNodes
     * @exception ApplicationException
     */
    
    public List getAllReplyNodeReferences() throws ApplicationException {
        // Returns null when there is no IB flow.
        if (getIBFlow() != null) {
            return getIBFlow().getAllReplyReferences();
        }
        return null;
    }// End getAllReplyNodeReferences()
    
    /**
     * This method returns all the IBAddStageNodes in the Flow
     * @return a list of IBAddStageNodes
     * @exception ApplicationException
     */
    
    public List getAllAddStagedTreatmentsNodes() throws ApplicationException {
        // Returns null when there is no IB flow.
        if (getIBFlow() != null) {
            return getIBFlow().getAllAddStagedTreatmentsNodes();
        }
        return null;
    }// End getAllAddStagedTreatmentsNodes()

    /**
     * This method serializes the campaign for a Scheduled execution
     * @exception ApplicationException
     */
    @Override
    public void scheduleCampaign() throws ApplicationException {
        // The modify check runs before the capability checks, and both the schedule and execute
        // capabilities are required.
        assertCanModify();
        try {
            CapabilityHelper.requireCapability(getName(), "MAScheduleCampaign",
                                               getLog(), getSID());
            CapabilityHelper.requireCapability(getName(), "MAExecuteCampaign",
                                                                  getLog(), getSID());
        }
        catch(ApplicationException ae) {
            MAProblem maProblem = new MAProblem(getId(), null, null, null, ae);
            ProblemReport pr = null;
            pr = ProblemReport.addProblem(maProblem, pr);
            if (getLog().isWarnEnabled() ) {
                StringBuffer errMess = new StringBuffer();
                errMess.append("scheduleCampaign called on campaign ");
                errMess.append(getCampaignName());
                errMess.append(" but user ");
                errMess.append(getMAUser().getDisplayableUserName()) ;
                errMess.append(" does not have permission to schedule this campaign.");
                getLog().warn(errMess);
            }
            throw new UserException(pr);
        }
        // gather up any export issues in the Flow
        ProblemReport validatonPr = validateCommsExportsExecutable(null);
        validatonPr = getMAFlow().validateCellAndLinkExecutable(validatonPr, null);
        validatonPr = CampaignHelper.filterOutAncestorCommNotExecuted(validatonPr);
        if (ProblemReport.hasProblems(validatonPr)) {
            throw new UserException(validatonPr);
        }
        if (this.getLog().isDebugEnabled() ) {
            this.getLog().debug("campBean: scheduling campaign ("
                                + this.getCampaignDO().getId()
                                + "): "
                                +  this.getCampaignDO().getName());
        }

        // Existing schedule flows for the campaign and its communications are removed first, so a
        // campaign has only the flow created below.
        removeScheduleFlowsForCampaignAndComms();
        new Scheduler();
        CampaignDO campaignData = this.getCampaignDO();
        // The schedule UUID is generated once, when null or empty, and then reused, so
        // rescheduling keeps the same UUID and therefore the same GUID inputs.
        if ( campaignData.getScheduleUUID() == null ||
                campaignData.getScheduleUUID().length() == 0 ) {
            campaignData.setScheduleUUID(new UUID().getUUID());
        }
        String campID    =  getId();
        String uuID      =  campaignData.getScheduleUUID();
        String userID    =  this.getMAUser().getUserId();
        // The temporary checksum is derived from the user, campaign and schedule UUID, so a
        // different user scheduling the same campaign produces a different value.
        campaignData.setTempScheduleMD5Sum(
                ScheduleHelper.generateScheduleGUID(userID
                                                   ,campID
                                                   ,uuID));
        if (getLog().isDebugEnabled() ) {
            getLog().debug("temp params on camp sch side");
            logScheduleParams(userID, campID, uuID, campaignData.getTempScheduleMD5Sum(), getLog());
        }
        String scheduleFlowId = Scheduler.createScheduleFlowForCampaignAndSubmit(this.getSID(), campaignData);
        // When no schedule flow ID comes back, the method returns quietly: no status change, no
        // save and no error.
        if (scheduleFlowId != null) {
            campaignData.setScheduleFlowId(scheduleFlowId, getUserDisplayName(), "flowSubmitted", new Date());
            //Add the ScheduleManagerScheduleDO
            SchedulerBean schedulerBean = WebAppContext.getSchedulerBean();
            com.ralnoro.analytics.crm.schedule.client.ScheduleDO scheduleManagerScheduleDO = schedulerBean.getFlowSchedule(this.getSID(), scheduleFlowId);
            if(scheduleManagerScheduleDO!=null)
            {
            	 scheduleManagerScheduleDO.updateScheduleManagerDOFromOldScheduleDO(getSchedule());
            }
            campaignData.setSubmittedScheduleManagerScheduleDO(scheduleManagerScheduleDO);
            this.getCampaignDO().setPublishedOnSave(false);
            getCIFlow().addPendingNotification("Schedule", "SendToSoftware");
            // need to set campaign status
            setCampaignScheduled(); // this methods sends a Task Manager Event
            // The campaign is saved before the submission check. If the flow was not submitted,
            // only the schedule flow is deleted, and the caller gets
            // SCHEDULE_SUBMIT_SCHEDULER_FAILED.
            this.saveCampaign(Boolean.valueOf(true));
            // if the flow did not submit for any reason, roll back and throw error
            if (!Scheduler.scheduleFlowSubmitted(this.getSID(), scheduleFlowId)) {
                java.util.List <String> flowToRemove = new java.util.ArrayList <String>(1);
                flowToRemove.add(scheduleFlowId);
                Scheduler.deleteScheduledFlows(this.getSID(), flowToRemove);
                String [] args = new String[1];
                args[0] = getCampaignName();
                MAProblem maProblem = new MAProblem("userException",
                        ErrorCode.SCHEDULE_SUBMIT_SCHEDULER_FAILED,
                        getId(), getName(), args);
                ProblemReport pr = null;
                pr = ProblemReport.addProblem(maProblem, pr);
                throw new UserException(pr);
            }
        }// End if flowID != null
    }//End scheduleCampaign


    @Override
    public void setCampaignScheduled()
                                      throws ApplicationException {
        CampaignDO cdo = getCampaignDO();
        if (cdo != null) {
            String statusId = cdo.getCurrentCampaignStatus();
            // Already being in status "3_2" makes this a no-op, so repeated scheduling adds no
            // duplicate history entry and fires no second event.
            if (!"3_2".equals(statusId)) {
                cdo.appendHistoryEntry(getMAUser().getDisplayableUserName(),
                        "3_2",
                        "send_to_scheduler");
                WebAppContext.getTaskManagerBean().fireCampaignEvent(this.getSID(), 201, cdo.getId());
            }
        }
    }

    @Override
    public void setCampaignScheduleRemoved()
                                      throws ApplicationException {
        CampaignDO cdo = getCampaignDO();
        if (cdo != null) {
            String statusId = cdo.getCurrentCampaignStatus();
            // Only status "3_2" or "3_3" moves to "1_3"; any other status, including null, is left
            // untouched and no event is fired.
            if (statusId != null && ("3_2".equals(statusId)
                    || "3_3".equals(statusId))) {
                cdo.appendHistoryEntry(getMAUser().getDisplayableUserName(),
                        "1_3",
                        "pulled_from_scheduler");
                WebAppContext.getTaskManagerBean().fireCampaignEvent(this.getSID(), 201, cdo.getId());
            }
        }
    }

    
    /**
     * This method serializes this Campaign (and all internal Cells) for a Scheduled execution
     * @param commId the ID of the communication to schedule
     * @exception ApplicationException
     */
    @Override
    public void scheduleCommunication(String commId) throws ApplicationException {
        ProblemReport pr = null;
        pr = doScheduleCommunication(commId, pr);
        // On any problem the schedule flow recorded on the communication is deleted before the
        // UserException is thrown.
        if (pr.hasProblems()) {
            // roll back the schedule flow and throw error
            CommunicationDO commDO = getCommunication(commId);
            String scheduleFlowId = commDO.getScheduleFlowId();
            java.util.List <String> flowToRemove = new java.util.ArrayList <String>(1);
            flowToRemove.add(scheduleFlowId);
            Scheduler.deleteScheduledFlows(this.getSID(), flowToRemove);
            throw new UserException(pr);
        }
    }// End scheduleCommunication


    /**
     * This method serializes this Communication (and all internal Cells) for a Scheduled execution
     * @param commId the ID of the communication to schedule
     * @exception ApplicationException
     */
    public ProblemReport doScheduleCommunication(String commId, ProblemReport pr) throws ApplicationException {

        // Do we have permission to execute the scope of this campaign?
        CommunicationDO commData = this.getCommunication(commId);
        // When no communication matches commId, the capability checks are skipped.
        if (commData != null) {
            try {
                CapabilityHelper.requireCapability(commData.getName(), "MAScheduleCampaign", getLog(), getSID());
                CapabilityHelper.requireCapability(commData.getName(), "MAExecuteCampaign", getLog(), getSID());
            }
            catch(ApplicationException ae) {
                MAProblem maProblem = new MAProblem(getId(), getName(), null, null, ae);
                pr = ProblemReport.addProblem(maProblem, pr);
                if (getLog().isWarnEnabled() ) {
                    StringBuffer errMess = new StringBuffer();
                    errMess.append("scheduleCommunication called on campaign ");
                    errMess.append(getCampaignName());
                    errMess.append(" but user ");
                    errMess.append(getMAUser().getDisplayableUserName()) ;
                    errMess.append(" does not have permission to schedule this campaign.");
                    getLog().warn(errMess);
                }
                // A permission failure is returned in the report rather than thrown, so the caller
                // decides on rollback.
                return pr;
            }
        }
        // gather up any export issues in the Flow
        ProblemReport temp = getMAFlow().getCommunicationExportIssues(commId);
        temp = getMAFlow().validateCellAndLinkExecutable(temp, commId);
        pr = ProblemReport.addAll(temp, pr);
        pr = CampaignHelper.filterOutAncestorCommNotExecuted(pr);
        // Returning here leaves every earlier schedule flow of the communication in place, since
        // removal happens only after validation.
        if (ProblemReport.hasProblems(pr)) {
            return pr;
        }

        CampaignDO campaignData = this.getCampaignDO();
        if ( campaignData.getScheduleUUID() == null ||
                campaignData.getScheduleUUID().length() == 0 ) {
            campaignData.setScheduleUUID(new UUID().getUUID());
        }
        String campID    =  getId();
        String uuID      =  campaignData.getScheduleUUID();
        String userID    =  this.getMAUser().getUserId();

        campaignData.setTempScheduleMD5Sum(
                ScheduleHelper.generateScheduleGUID(userID
                                                   ,campID
                                                   ,uuID));
        if (getLog().isDebugEnabled() ) {
            getLog().debug("temp params on comm sch side");
            logScheduleParams(userID, campID, uuID, campaignData.getTempScheduleMD5Sum(), getLog());
        }

        // remove any earlier schedule flow of the communication
        removeScheduleFlowForCommunication(commData);
        String scheduleFlowId= Scheduler.createScheduleFlowForCommunicationAndSubmit(this.getSID(), campaignData, commData);
        // The flow ID is stored even when it is null, which overwrites any earlier ID on the
        // communication.
        commData.setScheduleFlowId(scheduleFlowId, getUserDisplayName(), "flowSubmitted", new Date());
        if (scheduleFlowId != null ) {
            // if the flow did not submit for any reason, report the error
            if (!Scheduler.scheduleFlowSubmitted(this.getSID(), scheduleFlowId)) {
                String [] args = new String[1];
                args[0] = commData.getName();
                MAProblem maProblem = new MAProblem("userException",
                        ErrorCode.SCHEDULE_SUBMIT_SCHEDULER_FAILED,
                        getId(), getName(), args);
                // At this point the incoming report has no problems, so starting a new report
                // loses none.
                pr = ProblemReport.addProblem(maProblem, null);
                return pr;
            }
            SchedulerBean schedulerBean = WebAppContext.getSchedulerBean();
            commData.setSubmittedScheduleManagerScheduleDO(schedulerBean.getFlowSchedule(this.getSID(), scheduleFlowId));
//          Add the ScheduleManagerScheduleDO
            com.ralnoro.analytics.crm.schedule.client.ScheduleDO scheduleManagerScheduleDO = schedulerBean.getFlowSchedule(this.getSID(), scheduleFlowId);
            if(scheduleManagerScheduleDO!=null)
            {
                scheduleManagerScheduleDO.updateScheduleManagerDOFromOldScheduleDO(getSchedule());
        }
            commData.setSubmittedScheduleManagerScheduleDO(scheduleManagerScheduleDO);
            this.getCampaignDO().setPublishedOnSave(false);
            getCIFlow().addPendingNotification("Schedule",
                                               "SendToSoftware",
                                               commData);
            // need to set campaign status
            setCampaignScheduled(); // this piece sends a Task manager notification
            this.saveCampaign(Boolean.valueOf(true));
        }

        return pr;
    }// End doScheduleCommunication

    
    /**
     * The same schedule is set on the campaign and on every communication, including unsaved ones;
     * without an MAFlow only the campaign receives it. Nothing happens when there is no
     * CampaignDO.
     */
    public void setCampaignAndCommunicationSchedule(ScheduleDO schedule) throws ApplicationException {
        if (getCampaignDO() != null) {
            getCampaignDO().setSchedule(schedule);
            List commList = getAllCommunications();
            if (commList != null) {
                Iterator iter = commList.iterator();
                while (iter.hasNext()) {
                    CommunicationDO comm = (CommunicationDO)iter.next();
                    comm.setScheduleAndOccurrences(schedule);
                }
            }
        }
    }

    /**
     * This method validates the CampaignDefinitionDO and SID used to create a campaign.
     * @param campaignDefinitionDO the definition
     * @param sid the security context
     * @throws ApplicationException
     */
    private void validateCampaignCreation(CampaignDefinitionDO campaignDefinitionDO, SID sid) throws ApplicationException {

        // A null definition or SID is rejected before the flow type is read.
        if (campaignDefinitionDO == null || sid == null) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Null CampaignDefinitionDO or SID passed into campaign creation");
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }
        if (campaignDefinitionDO.getFlowType() == null) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Null FlowType passed into campaign creation");
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }
        // The flow type must equal "maFlow" or "ibFlow" exactly; the comparison is case-sensitive.
        if (  !(campaignDefinitionDO.getFlowType().equals("maFlow")
        || campaignDefinitionDO.getFlowType().equals("ibFlow"))) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Invalid FlowType passed into campaign creation: ");
            errMess.append(campaignDefinitionDO.getFlowType());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }

    }//End validateCampaignCreation

    /**
     * This method returns the CampaignDO for the current Campaign
     * @return the CampaignDO
     */
    public CampaignDO getCampaignDO()
    {
        return _campaignDO;

    }//End getCampaignDO

    /**
     * This method is used to set the CampaignDO for this Campaign
     * @param campaignDO The campaignDO to set
     */
    public void setCampaignDO(CampaignDO campaignDO) throws ApplicationException
    {
        // The new campaign's folder is copied to the flow brief before assignment. A null
        // campaignDO still replaces the current one but leaves the brief's folder unchanged.
        if (getCIFlow() != null && getCIFlow().getFlowDOBrief() != null && campaignDO != null) {
            getCIFlow().getFlowDOBrief().setFolderDO(campaignDO.getFolder());
        }
        _campaignDO = campaignDO;

    }//End setCampaignDO

    /**
     * This method returns the Code (AlphaID) for the current Campaign (from the CampaignDO)
     * @return the Code
     */
    public String getCode()
    {
        if (getCampaignDO() != null)
        {
            return getCampaignDO().getCode();
        }
        return null;
    }//End getCode

    /**
     * This method returns the persistence layer count for this Campaign
     * @return the count
     */
    public long getCount()
    {
        if (getCampaignDO() != null)
        {
            return getCampaignDO().getCount();
        }
        // Returns -1 when there is no CampaignDO.
        return -1;
    }//End getCount

    /**
     * This method returns the creation date for this Campaign as recorded in the persistence layer
     * @return the creation date
     */
    public Date getDateCreated()
    {
        if (getCampaignDO() != null)
        {
            return getCampaignDO().getDateCreated();
        }
        return null;
    }//End getDateCreated

    /**
     * This method returns the modification date for this Campaign as recorded in the persistence layer
     * @return the modification date
     */
    public Date getDateModified()
    {
        if (getCampaignDO() != null)
        {
            return getCampaignDO().getDateModified();
        }
        return null;
    }//End getDateModified

    /**
     * This method returns the Campaign's definition data
     * @return the definition data
     */
    public CampaignDefinitionDO getDefinition()
    {
        if (getCampaignDO() != null)
        {
            return getCampaignDO().getDefinition();
        }
        return null;
    }

	/**
	 * Get the campaign description.
	 *
	 * @return the description.
	 */
	public String getDescription() {
		if (getCampaignDO() != null)
			return getCampaignDO().getDescription();

		return null;
	}

	public Date getEndDate() {
		if (getCampaignDO() != null)
			return getCampaignDO().getEndDate();

		return null;
	}

	public Date getStartDate() {
		if (getCampaignDO() != null)
			return getCampaignDO().getStartDate();

		return null;
	}

	public FolderDO getFolder() throws ApplicationException {
		// Null when there is no flow or the flow has no brief. The folder is read from the flow,
		// not from the campaign DO.
		if ((getCIFlow() == null) || (getCIFlow().getFlowDOBrief() == null))
			return null;

		return getCIFlow().getFlowDOBrief().getFolderDO();
	}

	/**
	 * If true, the campaign has an audience.
	 */
	public boolean getHasAudience() {
		if (getCampaignDO() != null)
			return getCampaignDO().getHasAudience();

		return false;
	}

	/**
	 * If true, the campaign has cell references.
	 */
	public boolean getHasCellRefs() {
		if (getCampaignDO() != null)
			return getCampaignDO().getHasCellRefs();

		return false;
	}

	/**
	 * If true, the campaign has one or more cells.
	 */
	public boolean getHasCells() {
		if (getCampaignDO() != null)
			return getCampaignDO().getHasCells();

		return false;
	}

	/**
	 * If true, the campaign has a Communication node.
	 *
	 * @return the hasCommunications flag.
	 */
	public boolean getHasCommunications() {
		if (getCampaignDO() != null)
			return getCampaignDO().getHasCommunications();

		return false;
	}

	/**
	 * If true, the campaign has a diagram.
	 *
	 * @return the hasDiagram flag.
	 */
	public boolean getHasDiagram() {
		if (getCampaignDO() != null)
			return getCampaignDO().getHasDiagram();

		return false;
	}

	public String getId() {
		if (getCampaignDO() != null)
			return getCampaignDO().getId();

		return null;
	}

	/**
	 * @return if the campaign is read only.
	 */
	public boolean getIsReadOnly() {
		if (getCampaignDO() == null)
			return false;

		return getCampaignDO().getIsReadOnly();
	}

	@Override
	public String getScheduleType() {
		if (getCampaignDO() == null)
			return null;

		return getCampaignDO().getScheduleType();
	}

	public Date getLastRunDate() {
		if (getCampaignDO() == null)
			return null;

		return getCampaignDO().getLastRunDate();

	}

	/**
	 * Return the object the campaign is locked by, if any.
	 *
	 * @return Object the object this campaign is locked by.
	 */
	public Object getLockedBy() {
		if (getCampaignDO() == null)
			return null;

		return getCampaignDO().getLockedBy();
	}

	/**
	 * -1.0 marks that there is no campaign DO, which keeps it distinct from a real budget of 0.
	 */
	public double getMaxBudget() {
		if (getCampaignDO() == null)
			return -1.0;

		return getCampaignDO().getMaxBudget();
	}

	/**
	 * -1 marks that there is no campaign DO.
	 */
	public int getMaxNumOffers() {
		if (getCampaignDO() != null)
			return getCampaignDO().getMaxNumOffers();

		return -1;
	}

	public double getMinBudget() {
		if (getCampaignDO() != null)
			return getCampaignDO().getMinBudget();

		return -1.0;
	}

	public int getMinNumOffers() {
		if (getCampaignDO() != null)
			return getCampaignDO().getMinNumOffers();

		return -1;
	}

	public String getOptimizationMethod() {
		if (getCampaignDO() != null)
			return getCampaignDO().getOptimizationMethod();

		return null;
	}

	/**
	 * Get the name of the user who last modified this campaign.
	 *
	 * @return User name.
	 */
	public String getModifiedUser() {
		if (getCampaignDO() != null)
			return getCampaignDO().getModifiedUser();
		else
			return null;
	}

	/**
	 * Get the campaign name from the CI Flow, or from the CampaignDO if there
	 * is no flow.
	 *
	 * @return the campaign name
	 */
	public String getName() throws ApplicationException {
		// The flow name takes precedence, so a campaign with a flow reports the flow's name even
		// when the DO holds a different one.
		if (getCIFlow() != null)
			return getCIFlow().getFlowName();

		if (getCampaignDO() != null)
			return getCampaignDO().getName();

		return null;
	}

	/**
	 * Check if any subcomponents need to be persisted.
	 *
	 * @return the needToPersist flag
	 */
	public Boolean getNeedToPersist() {
		// Returns null rather than false when there is no DO, so callers can tell "unknown" apart
		// from "nothing to persist".
		if (getCampaignDO() != null)
			return getCampaignDO().getNeedToPersist();

		return null;
	}

	public String getOptimizeStatus() {
		if (getCampaignDO() != null)
			return getCampaignDO().getOptimizeStatus();

		return null;
	}

	@Override
	public void setOptimizeSummary(CampaignOptimizeSummaryDO optSummary) throws ApplicationException {

		// Campaigns in a campaign optimization group refuse these settings with a CodingException
		// rather than ignoring them. _campaignDO must be set here, unlike in the delegating
		// accessors, which tolerate null.
		if (_campaignDO.isOptimizationReadOnly()) {
			String msg = "Cannot change optimization summary information on a campaign that is contained in a campaign optimization group.";

			getLog().error(msg);
			throw new CodingException(msg);
		} else
			setOptimizeSummaryForced(optSummary);

	}

	/**
	 * Copies the summary onto the campaign without the optimization-group check. It is reached
	 * only from setOptimizeSummary after that check. Requires _campaignDO and optSummary to be
	 * non-null.
	 */
	private void setOptimizeSummaryForced(CampaignOptimizeSummaryDO optSummary) throws ApplicationException {

		_campaignDO.setMinBudget(optSummary.getMinBudget());
		_campaignDO.setMaxBudget(optSummary.getMaxBudget());

		_campaignDO.setMinNumOffers(optSummary.getMinNumOffers());
		_campaignDO.setMaxNumOffers(optSummary.getMaxNumOffers());

		_campaignDO.setMaxNumContacts(optSummary.getMaxNumContacts());

		_campaignDO.setOptimizationMethod(optSummary.getOptimizationMethod());

		if (optSummary.getCommunicationList() != null) {
			// loop to check each communication
			for (Iterator iter = optSummary.getCommunicationList().iterator(); iter.hasNext();) {
				CommOptimizeSummaryDO commOptSum = (CommOptimizeSummaryDO) iter.next();
				// A communication ID with no matching node is logged and skipped, so one stale ID
				// does not stop the rest of the summary from being applied.
				MACommunicationNode comm = (MACommunicationNode) getNodeReference(commOptSum.getCommunicationId());
				if (comm != null) {
					MAFlow maFlow = getMAFlow();
					Set<VarRefDO> before = null;
					Set<VarRefDO> after = null;
					if (null != maFlow) {
						// Snapshot the calculated-item references before the merge, because
						// mergeOptimizeSummary can change them and updateCalcItemReferences needs
						// both the old and the new sets. Moving this after the merge would make
						// before and after identical.
						before = maFlow.getCalcItemReferences(comm);
					}
					comm.mergeOptimizeSummary(commOptSum);
					if (null != maFlow) {
						after = maFlow.getCalcItemReferences(comm);
						maFlow.updateCalcItemReferences(comm.getCINodeID(), before, after);
					}
				} else {
					String msg = "No comm node found with ID: " + commOptSum.getCommunicationId();
					getLog().warn(msg);
				}
			}
		}
		// Marks the flow modified even when the communication list is null or empty, since the
		// campaign-level budget, offer, contact and method fields were overwritten above.
		setModified(true);
	}

	/**
	 * Get the optimization summary object for this campaign.
	 *
	 * @return the optimization summary object.
	 * @throws ApplicationException
	 */
	@Override
	public CampaignOptimizeSummaryDO getOptimizeSummary() throws ApplicationException {
		// Builds a new summary on each call from the campaign DO and the MA flow. Requires
		// _campaignDO and an MA flow, because getMAFlow() returns null for an IB flow or a missing
		// flow.
		CampaignOptimizeSummaryDO optSum = new CampaignOptimizeSummaryDO();

		optSum.setCampaignId(_campaignDO.getId());

		optSum.setCampaignName(_campaignDO.getName());
		optSum.setCampaignCode(_campaignDO.getCode());

		optSum.setOwner(_campaignDO.getOwner());
		optSum.setFolder(_campaignDO.getFolder());

		optSum.setFlowType(_campaignDO.getFlowType());
		optSum.setScheduleInfo(getCampaignDO().getSchedule());

		optSum.setMinBudget(_campaignDO.getMinBudget());
		optSum.setMaxBudget(_campaignDO.getMaxBudget());

		optSum.setMinNumOffers(_campaignDO.getMinNumOffers());
		optSum.setMaxNumOffers(_campaignDO.getMaxNumOffers());
		optSum.setMaxNumContacts(_campaignDO.getMaxNumContacts());

		optSum.setOptimizationMethod(_campaignDO.getOptimizationMethod());

		// Only an enabled notification for the Optimization / OptimizeNow event is attached to the
		// summary.
		optSum.setOptimizeNowNotification(NotificationHelper.findEnabledNotification(getMAFlow().getAllNotifications(), "Optimization", "OptimizeNow"));

		if (getMAFlow().getAllCommunicationReferences() != null) {
			// loop to check each communication
			for (MACommunicationNode comm : getMAFlow().getAllCommunicationReferences()) {
				CommOptimizeSummaryDO commOptSumDO = comm.getOptimizeSummary();
				if (getLog().isDebugEnabled())
					getLog().debug(" getOptimizeSummary() - COMM[" + commOptSumDO.getCommunicationCode() + "] - " + commOptSumDO);

				List<CellOptimizeSummaryDO> cellOptSumDOs = commOptSumDO.getCellList();
				// loop to check its cells
				for (CellOptimizeSummaryDO cellOptSum : cellOptSumDOs) {
					// set the cell's last run date...
					CINode ciNode = getNodeReference(cellOptSum.getCellId());
					// A cell whose node is not found keeps whatever last-run date the summary
					// already carried.
					if (ciNode != null) {
						cellOptSum.setLastRunOn(ciNode.getLastRunOn());
					}

					// finally, let's copy the group-related cell properties
					if (_campaignOptSumDO != null) {
						CellOptimizeSummaryDO cgCellOptSum = _campaignOptSumDO.getCell(comm.getNodeID(), cellOptSum.getCellId());
						if (cgCellOptSum != null) {
							// The group's initial count is taken only for cells that have a member
							// table. Other cells keep their own count.
							if (cellOptSum.getMemberTable() != null) {
								cellOptSum.setInitialCount(cgCellOptSum.getInitialCount());
							}

							cellOptSum.setMandatoryForOptimization(cgCellOptSum.getMandatoryForOptimization());
							cellOptSum.setMandatoryOptExcludeConstraints(cgCellOptSum.getMandatoryOptExcludeConstraints());
							cellOptSum.setMandatoryOptExcludeContactPolicy(cgCellOptSum.getMandatoryOptExcludeContactPolicy());
							cellOptSum.setOptimizationPriority(cgCellOptSum.getOptimizationPriority());

							// Copy group AB Test list cell counts
							List<CellOptimizeSummaryDO> cgAbTestCells = cgCellOptSum.getAbTestCellSummaryList();
							// AB test cells are matched by cell ID. Group entries with no matching
							// cell under this communication are skipped.
							if ((cgAbTestCells != null) && (!cgAbTestCells.isEmpty())) {
								for (CellOptimizeSummaryDO cgAbTestCell : cgAbTestCells) {
									CellOptimizeSummaryDO commAbTestCell = cellOptSum.getAbTestCellOptimizeSummaryDO(cgAbTestCell.getCellId());
									if (commAbTestCell != null) {
										commAbTestCell.setInitialCount(cgAbTestCell.getInitialCount());
									}
								}
							}

							// get the treatment list of the group one
							cellOptSum.setTreatmentList(cgCellOptSum.getTreatmentList());
							if (getLog().isDebugEnabled()) {
								getLog().debug(" getOptimizeSummary() cell name=" + cellOptSum.getCellName() + ", code=" + cellOptSum.getCellCode() + ", treatment optimization settings = " + cellOptSum.getTreatmentList());
							}

						}
					} else {
						// Cells with no audience keep the settings already in the communication's
						// own summary.
						AudienceDO aud = comm.getNodeHelper().getAudienceDO(cellOptSum.getCellId());
						if (aud != null) {
							PackageDO pkg = aud.getPackageDO();
							cellOptSum.setMandatoryForOptimization(pkg.getMandatoryForOptimization());
							cellOptSum.setMandatoryOptExcludeConstraints(pkg.getMandatoryOptExcludeConstraints());
							cellOptSum.setMandatoryOptExcludeContactPolicy(pkg.getMandatoryOptExcludeContactPolicy());
							cellOptSum.setOptimizationPriority(pkg.getOptimizationPriority());
						}
					}

				}

				optSum.addCommunication(commOptSumDO);
			}
		}

		return optSum;
	}

	/**
	 * Get the name of the owner
	 *
	 * @return the campaign owner.
	 */
	public String getOwner() {
		if (getCampaignDO() != null)
			return getCampaignDO().getOwner();

		return null;
	}

	@Override
	public ScheduleDO getSchedule() {
		if (getCampaignDO() != null)
			return getCampaignDO().getSchedule();

		return null;
	}

	/**
	 * Return the scheduled flow ID.
	 *
	 * @return String the scheduled flow ID.
	 */
	public String getScheduleFlowId() {
		if (getCampaignDO() != null)
			return getCampaignDO().getScheduleFlowId();

		return null;
	}

	/**
	 * @return The campaign's scheduled or actual start date
	 */
	public Date getScheduledStartDate() {
		// Reads the same DO field as getStartDate.
		if (getCampaignDO() != null)
			return getCampaignDO().getStartDate();

		return null;
	}

	/**
	 * @return The status name
	 */
	public String getStatusName() {
		if (getCampaignDO() != null)
			return getCampaignDO().getStatusName();

		return null;
	}

	/**
	 * -1 means there is no campaign DO, not an empty campaign.
	 */
	public long getTotalCount() {
		if (getCampaignDO() != null)
			return getCampaignDO().getTotalCount();

		return -1;
	}

	public boolean isApprovalProcessUsed() {
		if (getCampaignDO() != null)
			return getCampaignDO().isApprovalProcessUsed();

		return false;
	}

	public boolean isApproved() {
		if (getCampaignDO() != null)
			return getCampaignDO().isApproved();

		return false;
	}

	public boolean isPreviousTo(String version) {
		if (getCampaignDO() != null)
			return getCampaignDO().isPreviousTo(version);

		return false;
	}

	public boolean isReadOnly() {
		if (getCampaignDO() != null)
			return getCampaignDO().isReadOnly();

		return false;
	}

	public boolean isReadyForOptimization() {
		if (getCampaignDO() != null)
			return getCampaignDO().isReadyForOptimization();

		return false;
	}

	public boolean isSaved() {
		if (getCampaignDO() != null)
			return getCampaignDO().isSaved();

		return false;
	}

	public boolean isShared() {
		if (getCampaignDO() != null)
			return getCampaignDO().isShared();

		return false;
	}

	public String lockedBy() {
		if (getCampaignDO() != null)
			return getCampaignDO().lockedBy();
		else
			return null;
	}

	public void setApprovalStep(ApprovalStepDO step) {
		if (getCampaignDO() != null)
			getCampaignDO().setApprovalStep(step);
	}

	/**
	 * Set the campaign code for this campaign.
	 *
	 * @param code
	 *            the campaign code
	 */
	public void setCode(String code) {
		if (getCampaignDO() != null)
			getCampaignDO().setCode(code);
	}

	public void setDateCreated(Date createDate) {
		if (getCampaignDO() != null)
			getCampaignDO().setDateCreated(createDate);
	}

	public void setDateModified(Date modDate) {
		if (getCampaignDO() != null)
			getCampaignDO().setDateModified(modDate);
	}

	public void setDefinition(CampaignDefinitionDO def) {
		if (getCampaignDO() != null)
			getCampaignDO().setDefinition(def);
	}

	public void setDescription(String desc) {
		if (getCampaignDO() != null)
			getCampaignDO().setDescription(desc);
	}

	public void setEndDate(Date endDate) {
		if (getCampaignDO() != null)
			getCampaignDO().setEndDate(endDate);
	}

	public void setFolder(FolderDO folderDO) throws ApplicationException {
		if (getCampaignDO() != null)
			getCampaignDO().setFolder(folderDO);
		// The DO was updated above, before this check, so when the exception below is thrown the
		// DO already holds the new folder. A null folder on a campaign without a flow is accepted
		// silently.
		if ((getCIFlow() != null) && (getCIFlow().getFlowDOBrief() != null))
			getCIFlow().getFlowDOBrief().setFolderDO(folderDO);
		else if (folderDO != null) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("Attempt to set FolderDO of a campaign that has no FlowDO, campaign ");
			errMess.append(getName());
			errMess.append(", ID ");
			errMess.append(getId());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());

		}
	}

	public void setHasAudience(boolean flag) {
		if (getCampaignDO() != null)
			getCampaignDO().setHasAudience(flag);
	}

	public void setHasCellRefs(boolean flag) {
		if (getCampaignDO() != null) {
			getCampaignDO().setHasCellRefs(flag);
		}
	}

	public void setHasCells(boolean flag) {
		if (getCampaignDO() != null) {
			getCampaignDO().setHasCells(flag);
		}
	}

	public void setHasCommunications(boolean flag) {
		if (getCampaignDO() != null) {
			getCampaignDO().setHasCommunications(flag);
		}
	}

	public void setHasDiagram(boolean flag) {
		if (getCampaignDO() != null) {
			getCampaignDO().setHasDiagram(flag);
		}
	}

	public void setId(String id) {
		if (getCampaignDO() != null) {
			getCampaignDO().setId(id);
		}
	}

	/**
	 * Set the isReadOnly flag.
	 *
	 * @param readOnly
	 *            the isReadOnly flag
	 */
	public void setIsReadOnly(boolean readOnly) {
		if (getCampaignDO() != null) {
			getCampaignDO().setIsReadOnly(readOnly);
		}
	}

	/**
	 * Set the schedule type.
	 *
	 * @param scheduleType
	 *            the schedule type
	 */
	public void setScheduleType(String scheduleType) {
		if (getCampaignDO() != null) {
			getCampaignDO().setScheduleType(scheduleType);
		}
	}

	public void setIsShared(boolean flag) {
		if (getCampaignDO() != null) {
			getCampaignDO().setIsShared(flag);
		}
	}

	/**
	 * Set the last run date for the campaign.
	 *
	 * @param lastRunDate
	 *            Date last run date for the campaign
	 */
	public void setLastRunDate(Date lastRunDate) {
		if (getCampaignDO() != null) {
			getCampaignDO().setLastRunDate(lastRunDate);
		}
	}

	/**
	 * Set the object the campaign is locked by.
	 *
	 * @param user
	 *            Object the object that this campaign is locked by.
	 */
	public void setLockedBy(Object user) {
		if (getCampaignDO() != null) {
			getCampaignDO().setLockedBy(user);
		}
	}

	public void setMaxBudget(double maxBudget) {
		if (getCampaignDO() != null) {
			getCampaignDO().setMaxBudget(maxBudget);
		}
	}

	public void setMaxNumOffers(int maxNumOffers) {
		if (getCampaignDO() != null) {
			getCampaignDO().setMaxNumOffers(maxNumOffers);
		}
	}

	public void setMinBudget(double minBudget) {
		if (getCampaignDO() != null) {
			getCampaignDO().setMinBudget(minBudget);
		}
	}

	public void setMinNumOffers(int minNumOffers) {
		if (getCampaignDO() != null) {
			getCampaignDO().setMinNumOffers(minNumOffers);
		}
	}

	public void setOptimizationMethod(String optMethod) {
		if (getCampaignDO() != null) {
			getCampaignDO().setOptimizationMethod(optMethod);
		}
	}

	public void setMaxNumContacts(int maxNumContacts) {
		if (getCampaignDO() != null) {
			getCampaignDO().setMaxNumContacts(maxNumContacts);
		}
	}

	/**
	 * Set the name of the person making the change.
	 *
	 * @param user
	 *            User name of the user who made the change.
	 */
	public void setModifiedUser(String user) {
		if (getCampaignDO() != null)
			getCampaignDO().setModifiedUser(user);
	}

	public void setOccurences(List occurences) {
		if (getCampaignDO() != null)
			getCampaignDO().setOccurences(occurences);
	}

	public void setOptimizeStatus(String status) {
		if (getCampaignDO() != null)
			getCampaignDO().setOptimizeStatus(status);
	}

	/**
	 * Set the owner.
	 *
	 * @param owner
	 *            the campaign owner.
	 */
	public void setOwner(String owner) {
		if (getCampaignDO() != null) {
			getCampaignDO().setOwner(owner);
		}
	}

	@Override
	public void setReadOnly(Boolean readOnly) {
		if (getCampaignDO() != null) {
			getCampaignDO().setReadOnly(readOnly);
		}
		// This is recorded even when there is no campaign DO. The Boolean is unboxed here, so
		// readOnly must not be null.
		_openAsReadOnly = readOnly;
	}

	/**
	 * Set the isSaved flag.
	 *
	 * @param saved
	 *            the saved flag.
	 */
	public void setSaved(boolean saved) {
		if (getCampaignDO() != null) {
			getCampaignDO().setSaved(saved);

		}
	}

	public void setSchedule(ScheduleDO schedule) {
		if (getCampaignDO() != null) {
			getCampaignDO().setSchedule(schedule);
		}
	}

	/**
	 * Set the schedule and occurrences
	 *
	 * @param schedule
	 *            ScheduleDO the Schedule DO object
	 * @param campStatusId
	 *            the id of the campaign status
	 * @throws ApplicationException
	 */
	public void setScheduleAndOccurrences(ScheduleDO schedule, String campStatusId) throws ApplicationException {
		if (getCampaignDO() != null) {
			getCampaignDO().setScheduleAndOccurrences(schedule, campStatusId);
		}
	}

	public void setShared(boolean flag) {
		if (getCampaignDO() != null) {
			getCampaignDO().setShared(flag);

		}
	}

	public void setStartDate(Date startDate) {
		if (getCampaignDO() != null) {
			getCampaignDO().setStartDate(startDate);
		}
	}

	public void setTotalCount(long count) {
		if (getCampaignDO() != null) {
			getCampaignDO().setTotalCount(count);
		}
	}

	/**
	 * If true, the campaign is a Standalone Diagram.
	 *
	 * @return the standaloneDiagram flag.
	 */
	public boolean isStandaloneDiagram() {
		if (getCampaignDO() != null)
			return getCampaignDO().isStandaloneDiagram();

		return false;
	}

	/**
	 * If true, the campaign is a Standalone Diagram.
	 */
	public void setStandaloneDiagram(boolean standaloneDiagram) {
		if (getCampaignDO() != null) {

			getCampaignDO().setStandaloneDiagram(standaloneDiagram);
		}
	}

	/**
	 * If false, the campaign is not in a modified state (has not been modified
	 * since it was opened or previously saved) or the campaign is not in a
	 * current session (has not been opened)
	 *
	 * @return boolean true if the campaign has been modified and exists in this
	 *         session. otherwise false.
	 */
	public boolean isModified() {
		// A campaign with no flow counts as unmodified.
		if (getCIFlow() != null)
			return getCIFlow().isModified();

		return false;
	}

	/**
	 * Set the Modified flag on the CI Flow, if there is one.
	 *
	 * @param modified
	 *            boolean true if the modified flag of the campaign should be
	 *            set.
	 */
	public void setModified(boolean modified) throws ApplicationException {
		// Does nothing without a flow, so changes to a campaign that has only a DO are not tracked
		// here.
		if (getCIFlow() != null) {
			getCIFlow().setFlowModified(modified);
		}
	}

	/**
	 * Get the CI Flow object.
	 *
	 * @return the CIFlow or null if not yet set
	 */
	public CIFlow getCIFlow() {
		return _flow;
	}

	/**
	 * Get the MA FlowObject, or null if it is not an MA Flow
	 *
	 * @return the MA Flow
	 */
	public MAFlow getMAFlow() {
		// instanceof is false for a null flow, so this returns null when no flow is set.
		if (isFlowMA())
			return (MAFlow) _flow;
		else
			return null;
	}

	/**
	 * Get the IB Flow object, or null if it is not an IB Flow
	 *
	 * @return the IB Flow
	 */
	public IBFlow getIBFlow() {
		if (isFlowIB())
			return (IBFlow) _flow;
		else
			return null;
	}

	/**
	 * Set whether we need to clean up Member Tables on exit. Only applies to
	 * MA flows.
	 *
	 * @param flag
	 *            boolean true if it will need to delete member tables on exit.
	 */
	public void setCleanupMemberTablesOnExit(boolean flag) {
		if (isFlowMA()) {
			getMAFlow().setCleanupMemberTablesOnExit(flag);
		}

	}

	/**
	 * Indicates whether the campaign should have its member tables deleted
	 * when closed. Always false if the flow is not an MA flow.
	 *
	 * @return boolean true if the campaign's member tables should be deleted.
	 */
	public boolean isCleanupMemberTablesOnExit() {
		// isFlowMA already implies a non-null MA flow. Both checks give false for null flows and
		// IB flows.
		if ((getMAFlow() != null) && (isFlowMA())) {
			return getMAFlow().isCleanupMemberTablesOnExit();
		} else
			return false;

	}

	/**
	 * Is the flow an MA Flow.
	 *
	 * @return boolean true if the flow is MA or false if its not or is null..
	 */
	private boolean isFlowMA() {
		return _flow instanceof MAFlow;
	}

	/**
	 * Is the flow an IB Flow.
	 *
	 * @return boolean true if the flow is IB or false if its not or is null..
	 */
	private boolean isFlowIB() {
		return _flow instanceof IBFlow;
	}

	public MASessionInterface getMASession() {
		return _maSession;
	}

	public void setMASession(MASessionInterface session) {
		_maSession = session;
	}

	/**
	 * @return the current MA User
	 */
	public MAUser getMAUser() {
		// Requires an MA session, because unlike getSessionId this does not check for null.
		return getMASession().getMAUser();
	}

	/**
	 * @return the current MA User name
	 */
	public String getUserName() {
		return getMAUser().getUserName();
	}

	/**
	 * Returns a displayable user name.
	 * 
	 * @return a formatted user name.
	 */
	public String getUserDisplayName() {
		return getMAUser().getDisplayableUserName();
	}

	public MAUserPermissions getMAUserPermissions() {
		return getMASession().getMAUserPermissions();
	}

	/**
	 * @return the Session Context
	 */
	public SessionContextInterface getSessionContext() {
		return getMASession().getSessionContext();
	}

	/**
	 * Get the Session Id
	 * 
	 * @return the Session ID
	 */
	public SID getSessionId() {
		// This is the only session accessor that tolerates a missing session.
		if (getMASession() == null) {
			return null;
		}
		return getMASession().getSessionId();
	}

	/**
	 * Does nothing when the campaign has no schedule flow id. The scheduled flow is deleted before
	 * the action is recorded and the campaign is saved, so if the delete throws, nothing is
	 * recorded or saved.
	 */
	private void removeScheduleFlowForCampaign() throws ApplicationException {
		List<String> scheduleFlowIds = new ArrayList<String>();
		CampaignDO campData = getCampaignDO();
		if (campData.getScheduleFlowId() != null && campData.getScheduleFlowId().length() > 0) {
				scheduleFlowIds.add(campData.getScheduleFlowId());
		}
		if (scheduleFlowIds.size() > 0) {
			Scheduler.deleteScheduledFlows(getSessionId(),scheduleFlowIds);
			campData.addScheduleAction(new ScheduleActionRecordDO(
							getUserDisplayName(),"flowDeleted",new Date(), scheduleFlowIds.get(0)));
			// Called before saveCampaign so the save includes the removed schedule state.
			setCampaignScheduleRemoved();
			saveCampaign(true);
		}
	}

	/**
	 * Here the action is recorded on the communication before the delete. If deleteScheduledFlows
	 * throws, that record stays in memory but is not saved.
	 */
	private void removeScheduleFlowForCommunication(CommunicationDO comm) throws ApplicationException {
		List<String> scheduleFlowIds = new ArrayList<String>();
		String scheduleFlowId = comm.getScheduleFlowId();
		if (scheduleFlowId != null && scheduleFlowId.length() > 0) {
				scheduleFlowIds.add(scheduleFlowId);
				comm.addScheduleAction(new ScheduleActionRecordDO(
                getUserDisplayName(),"flowDeleted",new Date(), scheduleFlowId));
		}
		if (scheduleFlowIds.size() > 0) {
			Scheduler.deleteScheduledFlows(getSessionId(),scheduleFlowIds);
			saveCampaign(true);
		}
	}

	/**
	 * Gathers the campaign id and every communication id into a single delete call followed by one
	 * save. An empty or null communication list leaves only the campaign id, and with no ids at
	 * all nothing is deleted or saved.
	 */
	private void removeScheduleFlowsForCampaignAndComms() throws ApplicationException {
		List<String> scheduleFlowIds = new ArrayList<String>();
		CampaignDO campData = getCampaignDO();
		if (campData.getScheduleFlowId() != null && campData.getScheduleFlowId().length() > 0) {
				scheduleFlowIds.add(campData.getScheduleFlowId());
				campData.addScheduleAction(new ScheduleActionRecordDO(
								getUserDisplayName(),"flowDeleted",new Date(), scheduleFlowIds.get(0)));
		}
		List<CommunicationDO> comms = getAllCommunications();
		if (comms != null) {
			for (CommunicationDO commData : comms) {
				String scheduleFlowId = commData.getScheduleFlowId();
				if (scheduleFlowId != null && scheduleFlowId.length() > 0) {
						scheduleFlowIds.add(scheduleFlowId);
						commData.addScheduleAction(new ScheduleActionRecordDO(
										getUserDisplayName(),"flowDeleted",new Date(), scheduleFlowId));
				}
			}
		}
		if (scheduleFlowIds.size() > 0) {
			Scheduler.deleteScheduledFlows(getSessionId(),scheduleFlowIds);
			saveCampaign(true);
		}
	}
	

	/**
	 * Does nothing when there is no CI flow. Otherwise the given roles are merged by the config
	 * bean and the result replaces the flow's roles.
	 */
	public void mergeAndSetUserRoles(List userRoles) throws ApplicationException {
		if (getCIFlow() != null) {
			MAConfigBean config = WebAppContext.getMAConfigBean();
			List merged = config.mergeUserRoles(getSessionId(), userRoles);
			setUserRoles(merged);
		}
	}

	/**
	 * Get the list of user roles for the flow.
	 * @return List of userRoles. If not found, returns null.
	 * @throws ApplicationException
	 */
	@Override
	public List getUserRoles() throws ApplicationException {
		// Stays null when there is no CI flow. A flow without its brief FlowDO is treated as an
		// error rather than as having no roles.
		List rv = null;
		
		CIFlow ciFlow = this.getCIFlow();
		if (ciFlow != null) {
			if (ciFlow.getFlowDOBrief() == null) {
				StringBuffer errMess = new StringBuffer();
				errMess.append("Unable to find FlowDO for Campaign/Diagram");
				this.getLog().error(errMess);
				throw new ApplicationException(errMess.toString());
			}
			rv = ciFlow.getUserRoles();
		}
		
		return rv;
	}

	/**
	 * Set the list of user roles for the flow; called by mergeAndSetUserRoles.
	 * @param userRoles
	 * @throws ApplicationException
	 */
	@Override
	public void setUserRoles(List userRoles) throws ApplicationException {
		CIFlow ciFlow = this.getCIFlow();
		if (ciFlow != null) {
			ciFlow.setUserRoles(userRoles);

		}
	}
	

	public String getUserRole() throws ApplicationException {
		// The UI role is resolved from the flow's roles and the session user's name.
		return getCampaignDO().getUserUIRole(getUserRoles(), _maSession.getMAUser().getUserName());
	}

	/**
	 * This method sets the default flow name.
	 * @param name is the default name for campaign flow.
	 * @throws ApplicationException
	 */
	protected void setFlowName(String name) throws ApplicationException {
		CIFlow flow = this.getCIFlow();
		// Unlike most accessors here, a missing flow is an error rather than a no-op.
		if (flow == null) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("Attempt to set default flow name but unable to find flow");
			this.getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
		flow.setName(name);
	}
   
	/**
	 * Get parent CI node for the given child node.
	 * Run the search through the parent class
	 * @param nodeID is the Id from the child node_ID.
	 * @return - Node DO containing the node_ID or null if NOT found
	 * @throws ApplicationException 
	 */
	public CINode getCINodeReference(String nodeID) throws ApplicationException {
		
		if (this.getCIFlow() == null) return null;
		
		return this.getCIFlow().getNodeReference(nodeID);
	}

	/**
	 * Get parent MANode for the specified NodeID.
	 * @param nodeID
	 * @return
	 * @throws ApplicationException 
	 */
	public MANode getMANodeReference(String nodeID) throws ApplicationException {
		if (this.getMAFlow() == null) return null;
		
		return this.getMAFlow().getMANodeReference(nodeID);
	}

	/**
	 * Get parent CI node for the given child node.
	 * @param nodeID is the Id from the child node_ID.
	 * @return - Node DO containing the node_ID or null if NOT found
	 * @throws ApplicationException 
	 */
	public CINode getNodeReference(String nodeID) throws ApplicationException {
		if (this.getCIFlow() == null) return null;
		  
		return this.getCIFlow().getNodeReference(nodeID);
	}

	/**
	 * Gets List of InputTables
	 * Looks for table names which are not output from nodes and returns them
	 * @return
	 * @throws ApplicationException 
	 */
	public List getOrphanedTables() throws ApplicationException {
		if (this.getCIFlow() == null) return null;
		
		return this.getCIFlow().getOrphanedTables();
	}

	public String getFlowType() throws ApplicationException {
		if (this.getCIFlow() != null)
			return this.getCIFlow().getFlowType();
		else 
			return null;
	}

	/**
	 * Set the flow that is associated with this campaign.
	 * @param flow the flow that is associated with this campaign.
	 */
	public void setFlow(CIFlow flow) {
		this._flow = flow;
	}

	/**
	 * Indicate whether variables are refreshed (i.e., their
	 * value is obtained from a SAS server) when flow cells
	 * are referenced from links.
	 *
	 * @return whether variables are refreshed when flow cells
	 * are referenced from links. If there is no MA flow, false is returned.
	 * @throws ApplicationException
	 */
	public boolean isCellsDynamicWhenRefdByLink() throws ApplicationException {
		// Defaults to false when there is no MA flow.
		boolean yesOrNo = false;
		
		if (this.getMAFlow() != null) {
			yesOrNo = this.getMAFlow().isCellsDynamicWhenRefdByLink();
		}
		
		return yesOrNo;
	}

	/**
	 * Indicate whether the communication referenced with an
	 * execute communication operation in an MA-interactive flow
	 * is copied or referenced from the flow cell it is based upon
	 *
	 * @return whether the communication is referenced from its
	 * source flow cell
	 */
	public boolean isCommDynamicForExecuteComm() throws ApplicationException {
		// Defaults to false when there is no MA flow.
		boolean yesOrNo = false;
		
		if (this.getMAFlow() != null) {
			yesOrNo = this.getMAFlow().isCommDynamicForExecuteComm();
		}
		
		return yesOrNo;
	}

	/**
	* Set whether variables should be refreshed from the server when
	* linked cells are referenced.
	* @param cellsDynamicWhenRefdByLink Whether to turn the setting on (i.e., refresh these on server).
	* @throws ApplicationException
	*/
	public void setCellsDynamicWhenRefdByLink(boolean cellsDynamicWhenRefdByLink) throws ApplicationException {
		// Silently ignored when there is no MA flow.
		if (this.getMAFlow() != null) {
			this.getMAFlow().setCellsDynamicWhenRefdByLink(cellsDynamicWhenRefdByLink);
		}
	}  
   
	/**
	 * Set whether the communication referenced with an execute
	 * communication operation is referenced from its source flow cell.
	 *
	 * @param commDynamicForExecuteComm Whether to refresh the referenced communication
	 * campaign flow cells
	 * @throws ApplicationException
	 */
	public void setCommDynamicForExecuteComm(boolean commDynamicForExecuteComm) throws ApplicationException {
		if (this.getMAFlow() != null) {
			this.getMAFlow().setCommDynamicForExecuteComm(commDynamicForExecuteComm);
		}
	}

	//  Resets a campaign - clears counts/tables of the MA flow

	public void resetCampaign()throws ApplicationException {
		// Only MA flows are reset. Any other campaign gets a warning and is left unchanged.
		if (this.getMAFlow() != null) {		
			if (getLog().isDebugEnabled()) {
				StringBuffer stb = new StringBuffer();
				stb.append("User requested clear counts/tables on campaign ");
				stb.append(this.getName());
				getLog().debug(stb);
			}
			this.getMAFlow().resetDiagram();
		}
		else
			if (getLog().isWarnEnabled()) {
			StringBuffer stb = new StringBuffer();
			stb.append("User requested clear counts/tables on a decision campaign, no action taken - Campaign ");
			stb.append(this.getName());
			getLog().warn(stb);
			}
	}

	public void resetReadOnlyCampaign()throws ApplicationException {
		// Same rule as resetCampaign, with no debug logging of the request.
		if (this.getMAFlow() != null) {
			this.getMAFlow().resetReadOnlyDiagram();
		}
		else
			if (getLog().isWarnEnabled()) {
			StringBuffer stb = new StringBuffer();
			stb.append("Internal request for clear counts/tables on a decision campaign, no action taken - Campaign ");
			stb.append(this.getName());
			getLog().warn(stb);
			}
	}
   
	public void validateReadyToOptimize() throws ApplicationException {
		// A Set is used so that the same message added from several communications, such as a
		// missing unit cost, is reported only once.
		Set errors = new HashSet();

		CampaignDO cdo = getCampaignDO();

		List comms = getAllCommunications();
		if ( (null == comms) || (comms.isEmpty()) ) {
			errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMO_NO_COMMUNICATIONS));
		}
		else {
			// Stops at the first communication without a definition, so at most one such message
			// is added however many are missing.
			for (int i = 0; i<comms.size(); i++) {
				CommunicationDO commDO = (CommunicationDO)comms.get(i);
				if (null == commDO.getCommunicationDefinition()) {
					errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMO_COMM_DEF_MISSING));
					break;
				}
			}

			//    Make sure unit cost and budget min/max values are set if one of min/max
			//  budgets have been set

			double maxbudget = cdo.getMaxBudget();
			double minbudget = cdo.getMinBudget();

			// The campaign-level budget check fires if either the min or max budget is positive.
			// Every communication then needs a unit cost greater than zero.
			if ( ((maxbudget > 0) || (minbudget > 0)) && (null != comms)) {
				for (int i = 0; i<comms.size(); i++) {
					CommunicationDO commDO = (CommunicationDO)comms.get(i);
					if (commDO.getUnitCost() <= 0) {
						errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMO_UNITCOST_MISSING));
						break;
					}
				}
			}

			/**
			 * Campaign code and all communication codes
			 * should not contain spaces.
			 */

			String campaignCode = cdo.getCode();

			// A campaign code must be non-null, non-empty and contain no space anywhere. For
			// example, "SPRING 01" is rejected.
			if ( (null == campaignCode) || (campaignCode.equals("")) || (campaignCode.startsWith(" ")) || (campaignCode.indexOf(" ") != -1)) {
				errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMO_INVALID_CAMPAIGN_CODE));

			}

			for (int i = 0; i<comms.size(); i++) {
				CommunicationDO commDO = (CommunicationDO)comms.get(i);

				String commCode = commDO.getCode();
				if ( (null == commCode) || (commCode.equals("")) || (commCode.startsWith(" ")) || (commCode.indexOf(" ") != -1)) {
					errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMO_INVALID_COMM_CODE));

				}

				//    Since it's possible to set budget min/max but not unit cost
				//  for some comms but not all, need to go through each comm
				//  if any of the min/max budgets have been set and unit cost not

				maxbudget = commDO.getMaxBudget();
				minbudget = commDO.getMinBudget();
				double unitcost = commDO.getUnitCost();

				// A communication with its own positive min or max budget needs a positive unit
				// cost, even when the campaign budgets are zero.
				if ((maxbudget > 0) || (minbudget > 0)) {
					if (unitcost <= 0) {
						errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMO_UNITCOST_MISSING));
					}
				}
			}
		}

		if (errors.size()>0) {
			Object[] errorMessagesO = errors.toArray();
			// The error always receives exactly five strings. With fewer distinct messages the
			// remaining slots are empty strings. With more than five, only five are passed on, and
			// which ones depends on the HashSet iteration order.
			String[] errorMessages = new String[5];
			for (int i=0; i<errorMessages.length; i++) {
				if (i<errorMessagesO.length) {
					errorMessages[i] = errorMessagesO[i].toString();
				} else {
					errorMessages[i] = "";
				}
			}

			throw new UserException(ErrorCode.MAMO_MULTIPLE_ERRORS,errorMessages);
		}
  }
  
	/**
	 * Migrate the campaign.
	 * 
	 * @param problemReport
	 * @throws ApplicationException
	 */
	private ProblemReport migrateCampaign(ProblemReport problemReport) throws ApplicationException {

		String ver = this.getCampaignDO().getVersionNumber();
		
		// Campaigns at 6.4, 6.5 or 6.6 skip every version-specific step. Flow migration and the
		// steps after it still run for them.
		if (!"6.4".equals(ver) && !"6.5".equals(ver) && !"6.6".equals(ver))
		{
			// Attempt to determine whether this is optimization data
			if (this.isOptimizedData()){
				doMigrateOptimizedCampaignTo6_3();
			}

			// These versions need no campaign-level step. Version 5.1 gets the 5.1-to-5.3
			// migration, and any other value ends in INVALID_VERSION.
			if( "6.3".equals( ver ) || "6.2".equals( ver ) || "6.1".equals( ver )  || "5.4".equals( ver ) || "5.3".equals( ver ) ){
				// no campaign-level migration needed for these versions
			}
			else {		
				 if("5.1".equals(ver)){
					 problemReport = doMigrate5_1CampaignTo5_3(problemReport);
				 } else {
					 if( "5.4".equals( ver ) || "5.3".equals( ver ) ){
						problemReport = doMigrate5_4CampaignTo6_1(problemReport);
					 }
					 else {
						// The version and campaign name are passed as message arguments, in that
						// order.
						Serializable[] args = { ver, this.getName() };
						getLog().error( "Invalid version number (" + ver + ") for campaign " + this.getName() );
						throw new UserException( ErrorCode.INVALID_VERSION, args );
					 }
				 }
			}
		}
		
     if(null!=getCIFlow()){
			  getCIFlow().migrateFlow();
		}

	  // This has to run before the version number is overwritten below. Once the version is set to
	  // the latest, this test would always be false and the decision-campaign step would never
	  // run.
	  if (!BaseDO.getLatestVersionNumber().equals(this.getCampaignDO().getVersionNumber())) {
		doMigrateDecisionCampaignTo6_3();
	  }

     //  Set all versions to current number

	  this.getCampaignDO().setVersionNumber(BaseDO.getLatestVersionNumber());

     //  migrate/remove scheduling info

     problemReport = migrateScheduleAndExecutionInfo(problemReport);

     doMigrateVersionHistory();
     
     //	Fix some data
	     
	  updateAudienceBCCodes();
	    
	  return problemReport;	    
 }  
     
	/**
	  * Migrate a campaign from version 5.1 to version 5.3.
	  * 
	  * @param problemReport
	  * @throws ApplicationException
	  */	
  private ProblemReport doMigrate5_1CampaignTo5_3(ProblemReport problemReport) throws ApplicationException {
    if(getLog().isDebugEnabled()) {
      StringBuffer stb = new StringBuffer( 80 );
      stb.append( "Campaign " );
      stb.append( this.getName() );
      stb.append( " being migrated from version 5.1 to 5.3." );
      getLog().debug( stb );
    }

    if(this.getCIFlow()!=null){
    	
    if(getLog().isDebugEnabled()) {
    StringBuffer stb = new StringBuffer( 80 );
    stb.append( "Campaign " );
    stb.append( this.getName() );
    stb.append( " treatments being migrated from version 5.1 to 5.3." );
    getLog().debug( stb );
    }
    	
    // The TreatmentInterface is built once and shared by every audience and treatment list
    // migrated below.
    try {
    	TreatmentInterface treatment = TreatmentFactory.getInstance().getBusinessInterfaceImpl(getCIFlow().getMAUser());
    
    //		Audiences
    
    if(isFlowMA()){
    
    	List comms = this.getAllCommunications();
    	if (comms != null) {
			Iterator iter = comms.iterator();
			while (iter.hasNext()) {
				CommunicationDO comm = (CommunicationDO)iter.next();
				problemReport = doMigrate5_1AudienceListTo5_2(treatment,comm.getAudienceList(), problemReport);
			}
    	}
    	
    } else {
    	
    	List replies = this.getAllReplyNodeReferences();
    	if (replies != null) {
			Iterator iter = replies.iterator();
			while (iter.hasNext()) {
				ReplyNode reply = (ReplyNode)iter.next();
				ReplyNodeDataDO nodeData = (ReplyNodeDataDO)reply.getNodeDataDO();
				problemReport = doMigrate5_1AudienceListTo5_2(treatment,nodeData.getAudienceList(), problemReport);
			}
    	}
    
		//			Similar structure within a standard reply
		
		StandardReplyDO standardReply = this.getIBFlow().getStandardReply();
		if (standardReply != null) {
			
			List treatments_5_1 = standardReply.getTreatmentList();
			
			TreatmentProblemReportBundle tprb = Migrate51To52Helpers.migrateTreatmentList(treatments_5_1,this.getCampaignDO(),this.getSID(),treatment,this.getLog(), this.getIBFlow(), problemReport);
					
			problemReport = tprb.getProblemReport();
			
			standardReply.setTreatmentList(tprb.getTreatmentList());
		}
			
    }
    
    } catch (RemoteException re) {
              StringBuffer errMess = new StringBuffer();
              errMess.append( "Remote exception trying to migrate treatments for campaign " );
              errMess.append( this.getName() );
              getLog().error(errMess.toString(),re);
              throw new ApplicationException( errMess.toString(), re);
    }

    // Reply variables are migrated for IB flows only, both on each reply node's event reply and on
    // the standard reply's event reply.
    if(isFlowIB()){
    	if(getLog().isDebugEnabled()){
    		StringBuffer stb = new StringBuffer( 80 );
    	    stb.append( "Campaign " );
    	    stb.append( this.getName() );
    	    stb.append( " reply variable values being migrated from version 5.1 to 5.3.");
    	    getLog().debug( stb );
    	}
    	
      List replies = this.getAllReplyNodeReferences();
      if (replies != null){
    	  Iterator iter = replies.iterator();
          while(iter.hasNext()){
        	  ReplyNode reply = (ReplyNode)iter.next();
              ReplyNodeDataDO nodeData = (ReplyNodeDataDO)reply.getNodeDataDO();
              problemReport = doMigrate5_1ReplyVariablesTo5_2(nodeData, problemReport);
          }
      }

      
      //  Event
      
      StandardReplyDO standardReply = this.getIBFlow().getStandardReply();
      if (standardReply != null){
    	  EventReplyDO event = standardReply.getEventReply();
    	  if (event != null) {
    		  problemReport = Migrate51To52Helpers.migrateVariableList(event.getReplyVars(), this.getCIFlow(), problemReport);
    	  }
      }
    }
    

    List commList = this.getAllCommunications();
		if ( commList != null ) {
 			if ( getLog().isDebugEnabled() ){
 			    StringBuffer stb = new StringBuffer( 80 );
 			    stb.append( "Migrating Marketing Optimization scores for Campaign " );
 			    stb.append( this.getName() );
 			    stb.append( " from version 5.1 to 5.3." );
 			    getLog().debug( stb );
 			}
  
 			Iterator iterator = commList.iterator();
  
 			// Optimization scores are migrated for every communication, whatever the flow type.
 			while( iterator.hasNext() ) {
 				CommunicationDO cdo = (CommunicationDO)iterator.next();
 				problemReport = CampaignDOCoreHelper.migrateOptimizationScores( cdo, this.getCIFlow(), problemReport );
 			}
		}
    
    }

    
    if ( getLog().isDebugEnabled() ) {
      StringBuffer stb = new StringBuffer();
      stb.append( "Migrated campaign " );
      stb.append( this.getName() );
      stb.append( " from 5.1 to 5.3" );
      getLog().debug( stb );
    }

    return problemReport;
  }

  /**
   * Handles migration of treatments in an audience list.
   * 
   * @param treatment
   * @param audienceList
   * @param problemReport
   * @throws ApplicationException 
   */
  private ProblemReport doMigrate5_1AudienceListTo5_2(TreatmentInterface treatment,List audienceList, ProblemReport problemReport) throws ApplicationException {
	// A null audience list leaves the problem report unchanged.
	if (audienceList != null) {
		Iterator audienceIter = audienceList.iterator();
		while (audienceIter.hasNext()) {
			AudienceDO audience = (AudienceDO)audienceIter.next();
			
			TreatmentProblemReportBundle tprb = Migrate51To52Helpers.migrateTreatmentList(audience.getTreatmentList(),this.getCampaignDO(),this.getSID(),treatment,this.getLog(), this.getCIFlow(), problemReport);
			
			audience.setTreatmentList(tprb.getTreatmentList());
			problemReport = tprb.getProblemReport();
		}
	}
	return problemReport;
  }

  /**
   * Handles migration of variables from reply nodes.
   * 
   * @param nodeData
   * @param problemReport
   * @throws ApplicationException 
   */
  private ProblemReport doMigrate5_1ReplyVariablesTo5_2(ReplyNodeDataDO nodeData, ProblemReport problemReport) throws ApplicationException {
	  
	  EventReplyDO event = nodeData.getEventReply();
	  if (event != null){
		  problemReport = Migrate51To52Helpers.migrateVariableList(event.getReplyVars(), this.getCIFlow(), problemReport);
	  }

	  return problemReport;
  }



  /**
   * Only logs; the problem report is returned unchanged.
   */
  private ProblemReport doMigrate5_4CampaignTo6_1(ProblemReport problemReport) throws ApplicationException {
	    if(getLog().isDebugEnabled()) {
	      StringBuffer stb = new StringBuffer( 80 );
	      stb.append( "Campaign " );
	      stb.append( this.getName() );
	      stb.append( " being migrated from version 5.x to 6.1." );
	      getLog().debug( stb );
	    }
	    return problemReport;
  }

  /**
   * IB flows have their start and end dates cleared. Other flow types are left as they are.
   */
  private void doMigrateDecisionCampaignTo6_3() throws ApplicationException {
	  if (this.isFlowIB()){
		  this.setStartDate(null);
		  this.setEndDate(null);
	  }
  }



  
	/**
	 * Determine whether the input campaignDO is a new version.
	 * 
	 * @param newCampaignDO - this is the updated campaignDO
	 * @param oldCampaignDO - this is the prior version of campaignDO
	 * @return true if new campaignDO is a new version
	 */
	private boolean isNewVersionNumber(CampaignDO newCampaignDO, CampaignDO oldCampaignDO) {
		// Returns false when the new DO or its version entries are missing. It returns true when
		// the old DO lacks entries or the two current version numbers differ.
		if (
				(newCampaignDO != null) &&
				(newCampaignDO.getVersionHistory() != null) &&
				(newCampaignDO.getVersionHistory().getVersionEntries() != null)
				) {
			
			if (
					(oldCampaignDO != null) &&
					(oldCampaignDO.getVersionHistory() != null) &&
					(oldCampaignDO.getVersionHistory().getVersionEntries() != null)
					) {
			
				int oldVersion = oldCampaignDO.getCurrentVersionNumber();
				int newVersion = newCampaignDO.getCurrentVersionNumber();
			
				if( oldVersion != newVersion ){
					return true;
				}
			} else {
				return true;
			}
		}
		
		return false;
		
	}

	/**
    * Returns the RICODEAUTOGENERATED flag.
    * @return boolean
    */
   public boolean isCampaignCodeAutogenerated(){
      return isCampaignCodeAutogenerated(getCampaignDO());
   }
   
   /**
    * Returns the RICODEAUTOGENERATED flag.
	* @param campaignDO 
	* @return boolean
    */
   private boolean isCampaignCodeAutogenerated(CampaignDO campaignDO) {
       // Any missing link from the DO to the brief data yields false.
       boolean result =false;
       if (  campaignDO != null
          && campaignDO.getDefinition () != null
          && campaignDO.getDefinition ().getBriefData () != null){
           result = campaignDO.getDefinition().getBriefData ().isCodeAutoGenerated ();
       }
      return result;

   }

 


    private void setCampaignCodeAutogenerated(boolean value) {
        if (  getCampaignDO() != null
           && getCampaignDO().getDefinition () != null
           && getCampaignDO().getDefinition ().getBriefData () != null){
            getCampaignDO().getDefinition().getBriefData ().setCodeAutoGenerated (value);
        }
    }
    
    private void setCampaignCodeEditable(boolean value) {
        if (  getCampaignDO() != null
           && getCampaignDO().getDefinition () != null
           && getCampaignDO().getDefinition ().getBriefData () != null){
            getCampaignDO().getDefinition().getBriefData ().setEditable (value);
        }
     }
        

   

   /** 
    * Returns the codeSettingFromBC flag of the campaign definition.
    */
   private boolean isCodeSettingFromBC(){
       boolean result = false;
       if (  getCampaignDO() != null 
          && getCampaignDO().getDefinition() != null){
           result = getCampaignDO().getDefinition().isCodeSettingFromBC();
       }
       return result;
   }

	
   private void updateTableMapping() throws ApplicationException{
    if(null != getCIFlow()){
    	
    	getCIFlow().updateTableMapping();
    	
    }
}
  

   /**
 * Init the version history
 * @param clearVersions 
 * @throws ApplicationException 
     */
  public void initVersionHistory(Boolean clearVersions) throws ApplicationException {
	 // Version history cannot be initialised without a CampaignDO, so this fails rather than
	 // silently skipping.
	 if (getCampaignDO() == null) {
	       StringBuffer errMess = new StringBuffer();
	       errMess.append("CampaignDO not set");
	       getLog().error(errMess);
	       throw new ApplicationException(errMess.toString());
     } else {
    	 getCampaignDO().initVersionHistory(clearVersions);
     }
  }
  
  private void resetTestCaseResults() throws ApplicationException{
   IBFlow ibFlow = getIBFlow();
   if ( ibFlow != null ) {
   	ibFlow.resetTestCaseResults();
   }
  }
  
  private void resetMarkedForDeploymentVersion() throws ApplicationException{
   IBFlow ibFlow = getIBFlow();
   if ( ibFlow != null ) {
   	ibFlow.resetMarkedForDeploymentVersion();
   }
  }
  
  private void resetBatchSimulationResults() throws ApplicationException{
	   IBFlow ibFlow = getIBFlow();
	   if ( ibFlow != null ) {
	   	ibFlow.resetBatchSimulationResults();
	   }
	  }       // the flow for this campaign

	/*
	 * instance members
	 */
	
	
	/**
	 * Returns the surrogate key for the current campaign.
	 * @return the surrogate key as a Long
	 * @throws ApplicationException if the surrogate key cannot be retrieved 
	 */	
	public Long getSurrogateKeyNbr() throws ApplicationException {
		Long sk = null;
		// Returns null when there is no CampaignDO. The setter likewise does nothing in that case.
		if ( getCampaignDO() != null ) {
			sk = getCampaignDO().getSurrogateKeyNbr();
		}
		return sk;
	}
	
	/**
	 * Set the surrogate key for the current campaign.
	 * @param sk the surrogate key as a Long
	 * @throws ApplicationException if the surrogate key cannot be set 	 
	 */
	public void setSurrogateKeyNbr( Long sk ) throws ApplicationException {
		if ( getCampaignDO() != null )
			getCampaignDO().setSurrogateKeyNbr( sk );
	}
	
	/*
	 * other methods
	 */
	
	/**
	 * Dumps all the surrogate keys for the campaign to the debug log.
	 * @throws ApplicationException 
	 *  
	 */
	public void dumpAllSKs() throws ApplicationException {
		
		// The debug check comes first so the key dump is built only when it will be logged.
		if ( getLog().isDebugEnabled() ) {
			if ( getCampaignDO() != null && getCIFlow() != null ) {
				CampaignDO campDO = getCampaignDO();
				StringBuilder stb = new StringBuilder( 1024 );
				stb.append( "Dumping surrogate keys for Campaign " );
				stb.append( getName() );
				stb.append( "\n     Campaign SK: " );
				stb.append( campDO.getSurrogateKeyNbr() );
				stb.append(", Campaign Code: ");
				stb.append(campDO.getCode() );

				getCIFlow().dumpFlowSKs( stb );
				
				getLog().debug( stb );
			}
		}
	}

	@Override
	public FlowInterface getFlow() throws ApplicationException {
		return (FlowInterface)_flow;
	}

	/**
	 * Replaces the current surrogate key for the current campaign with a newly-generated key.
	 * The new surrogate key is taken from the flow's sequence cache and then set
	 * for the current campaign.
	 * 
	 * @throws ApplicationException if the surrogate key cannot be generated and/or set
	 */
	protected void generateNewSurrogateKey() throws ApplicationException {
		if ( getCampaignDO() != null ) {
			WebAppContext.getMAConfigBean();

			Long oldSK = getCampaignDO().getSurrogateKeyNbr();

			// use the sequence cache for the next number
			long skNum = getCIFlow().getSequenceCache().getNextNumber( FlowConst.SKCAMPAIGN );
			
			// now set the new SK.
			setSurrogateKeyNbr( skNum );

			if ( getLog().isDebugEnabled() ) {
				StringBuffer stb = new StringBuffer( 120 );
				stb.append( "generated new surrogate key for campaign " );
				stb.append( getName() );
				stb.append( ", old SK was " );
				stb.append( oldSK );
				stb.append( ", new SK is " );
				stb.append( getSurrogateKeyNbr() );
				getLog().debug( stb );
			}
		}
	}
	
	/**
	 * Validates that the campaign can be exported by checking
	 * that it has any required fields (campaign description and code).
	 * @param logErrors 
	 * @throws ApplicationException if the validation fails
	 */
	public ProblemReport getCampaignExportIssues( boolean logErrors ) throws ApplicationException {
		
		// A null report means no problems were found. addProblem returns the report to keep using.
		ProblemReport pr = null;
		
		// Code and description problems are added only when logErrors is true. Required UDF
		// validation below runs either way.
		if ( (getCode() == null || getCode().length() == 0) && logErrors ) {
			if ( getLog().isDebugEnabled() ) {
				StringBuffer stb = new StringBuffer( 120 );
				stb.append( "campaign " );
				stb.append( getName() );
				stb.append( " is not executable because it does not have a campaign code" );	
				getLog().debug( stb );
			}
			pr = ProblemReport.addProblem(new MAProblem( "userException", ErrorCode.NO_CAMPAIGN_CODE, getId(), getName() ), pr );
		}

		// only complain about a missing description if there is no code either
		if ( (getDescription() == null || getDescription().length() == 0) && (getCode() == null || getCode().length() == 0) && logErrors ) {
			if ( getLog().isDebugEnabled() ) {
				StringBuffer stb = new StringBuffer( 120 );
				stb.append( "campaign " );
				stb.append( getName() );
				stb.append( " is not executable because it does not have a campaign description" );	
				getLog().debug( stb );
			}
			pr = ProblemReport.addProblem(new MAProblem( "userException", ErrorCode.EXPORT_NO_DESCRIPTION, null, null ), pr );
		}
		
		if ( getCampaignDO() != null ) {
			pr = CampaignDOCoreHelper.validateRequiredUDFs( getCampaignDO(), null, null, pr );
		}
		
		return pr;
	}

	private void generateNewStandardReplySKs() throws ApplicationException {
		IBFlow ibFlow = getIBFlow();
		if ( ibFlow == null ) return;
		
		StandardReplyDO reply = ibFlow.getStandardReply();
		if ( reply == null ) return;
		
		SID sid = getSID();
		Long oldSK = reply.getSurrogateKeyNbr();
		MAConfigBean config = WebAppContext.getMAConfigBean();
		
		// The reply gets new communication, package (when it has a package) and cell keys. It is
		// then written back to the flow.
		reply.setSurrogateKeyNbr( config.getNextSK( FlowConst.SKCOMMUNICATION, sid ) );
		Long sk = reply.getSurrogateKeyNbr();
		
		// package surrogate key
		if ( reply.getPackageDO() != null ) {
			Long packageSK = config.getNextSK( FlowConst.SKPACKAGE, getSID() );
			reply.setPackageSurrogateKey( packageSK );

			// The package occurrence keys are renewed as well, so they match the new package key.
			AudienceDoSkHelper.updatePackageOccurrenceSKs(sid, reply.getPackageDO());
		}
				
		Long oldCellSK = reply.getCellSK();
		Long cellSK = config.getNextSK( FlowConst.SKCELL, sid );
		reply.setCellSK( cellSK );
		
		ibFlow.setStandardReply(reply);
		
		if ( getLog().isDebugEnabled() ) {
			StringBuffer stb = new StringBuffer( 140 );
			stb.append( "generated new surrogate key for standard reply in campaign ");
			stb.append( getName() );
			stb.append( ", old SK was ");
			stb.append( oldSK );
			stb.append( ", new SK is ");
			stb.append( sk );
			stb.append( ", old cell SK was ");
			stb.append( oldCellSK );
			stb.append( ", new cell SK is ");
			stb.append( cellSK );
		}
		
	}

	private void generateNewStandardReplyCodes() throws ApplicationException {
		IBFlow ibFlow = getIBFlow();
		if ( ibFlow == null ) return;
		
		StandardReplyDO reply = ibFlow.getStandardReply();
		if ( reply == null ) return;
		
		BusinessContextDO context = getMASession().getBusinessContext();
		SID sid = getSID();
		MAConfigBean config = WebAppContext.getMAConfigBean();
		
		String oldReplyCode = reply.getReplyCode();
		// The reply code is derived from the reply's current surrogate key. Regenerate the SKs
		// before the codes, or the code stays tied to the old key.
		String newReplyCode = config.getNextReplyCode( sid, reply.getSurrogateKeyNbr() ); 
		reply.setReplyCode( newReplyCode );
		
		if ( getLog().isDebugEnabled() ) {
			StringBuffer stb = new StringBuffer( 140 );
			stb.append( "generated new reply code for standard reply in campaign ");
			stb.append( getName() );
			stb.append( ", old code was ");
			stb.append( oldReplyCode );
			stb.append( ", new code is ");
			stb.append( reply.getReplyCode() );

			getLog().debug( stb );
		}
		
		PackageDO pack = reply.getPackageDO();
		if ( pack != null ) {
			// This assigns the package a fresh key of its own, separate from any package key set
			// in generateNewStandardReplySKs.
			Long sk = config.getNextSK( FlowConst.SKPACKAGE, sid );
			pack.setSurrogateKeyNbr( sk );
			
			AudienceDoSkHelper.updatePackageOccurrenceSKs(sid, pack);
			
			// The package code is replaced only when the business context auto-generates package
			// codes. It is then copied onto the reply so both hold the same value.
			if ( context.isAutoGeneratePackageCodes() ) {
				String oldPackageCode = pack.getPackageCode();
				pack.setPackageCode( config.getNextPackageCode( sid ) );
				reply.setPackageCode( pack.getPackageCode() );
				
				if ( getLog().isDebugEnabled() ) {
					StringBuffer stb = new StringBuffer( 140 );
					stb.append( "generated new package code for standard reply in campaign ");
					stb.append( getName() );
					stb.append( ", old code was ");
					stb.append( oldPackageCode );
					stb.append( ", new code is ");
					stb.append( reply.getPackageCode() );

					getLog().debug( stb );
				}
			}
		}
		
		// Cell codes follow the same rule, governed by the context's own cell code setting.
		if ( context.isAutoGenerateCellCodes() ) {
			String oldCellCode = reply.getCellCode();
			reply.setCellCode( config.getNextCellCode( sid ) );
			
			if ( getLog().isDebugEnabled() ) {
				StringBuffer stb = new StringBuffer( 140 );
				stb.append( "generated new cell code for standard reply in campaign ");
				stb.append( getName() );
				stb.append( ", old code was ");
				stb.append( oldCellCode );
				stb.append( ", new code is ");
				stb.append( reply.getCellCode() );

				getLog().debug( stb );
			}
		}
		
	}

	/**
	 * Returns null when the campaign has no definition.
	 */
	protected List getCheckListItems() {
		if ( getDefinition() != null )
			return getDefinition().getCheckListItems();
		return null;
	}
	
	/**
	 * Returns null when the campaign has no flow.
	 */
	public ProblemReport getCampaignExportIssues() throws ApplicationException {
		if ( getCIFlow() != null )
			return getCIFlow().getCampaignExportIssues();
		return null;
	}
	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignInterface#getNodesAffectedByTreatments(java.util.List)
	 */
	@Override
	public List getNodesAffectedByTreatments( List deletedTreatmentList ) throws ApplicationException {
		List outList = new ArrayList();
		// Null input returns an empty list rather than null.
		if ( deletedTreatmentList == null ) return outList;
		
		
		List<CINode> nodeList;
		if ( getCIFlow().isMAFlow() ) {
			nodeList = (List<CINode>)(List)getMAFlow().getAllCommunicationReferences();
		} else {
			nodeList = getAllReplyNodeReferences();
			List<CINode> stagedCommunicationList = getAllAddStagedTreatmentsNodes(); 
			nodeList.addAll(stagedCommunicationList);
			
		}

		if ( nodeList == null ) return outList;
		
		HashMap missingTreatmentMap = new HashMap();
		
		for (CINode ciNode : nodeList) {
			List audienceDOList;
			String nodeName;
			
			// In a flow that is not an MA flow, any node that is neither a reply node nor a
			// remove-staged node is cast to AddStagedTreatmentsNode. For that node type the
			// staging audience list is read instead of the audience list.
			if(getCIFlow().isMAFlow()) {
				MACommunicationNode commNode = (MACommunicationNode)ciNode;
				audienceDOList = commNode.getAudienceList();
				nodeName = commNode.getNodeName();
			}
			else {
				//Reply
				if(ciNode instanceof ReplyNode) {
					ReplyNode replyNode = (ReplyNode)ciNode;
					audienceDOList = replyNode.getAudienceList();
					nodeName = replyNode.getNodeName();
				}
				// remove treatments
				else if(ciNode instanceof RemoveStagedTreatmentsNode){
					RemoveStagedTreatmentsNode rstNode = (RemoveStagedTreatmentsNode)ciNode;
					audienceDOList = rstNode.getAudienceList();
					nodeName = rstNode.getNodeName();
				}
				// add treatments
				else {
					AddStagedTreatmentsNode astNode = (AddStagedTreatmentsNode)ciNode;
					audienceDOList = astNode.getStagingAudienceList();
					nodeName = astNode.getNodeName();
				}
			}
				
			if ( audienceDOList == null ) continue;
			
			Iterator adoIter = audienceDOList.iterator();
			while ( adoIter.hasNext() ) {
				AudienceDO ado = (AudienceDO)adoIter.next();
				// build up a list of all treatments used... the effective treatment list
				// of course plus any removed treatments in staging nodes. 
				List allTreatments = new ArrayList();
				List treatmentList = ado.getTreatmentList();
				if ( treatmentList != null )
					allTreatments.addAll( treatmentList );
				
				// Removed treatments count only for MA communication nodes in staging mode.
				// Deleting a treatment such a node has removed still reports that node.
				if ( ciNode instanceof MACommunicationNode ) {
					if(((MACommunicationNode)ciNode).isStaging()) {
						List<TreatmentDO> remTreatmentList = ado.getRemovedTreatmentList();
						if ( remTreatmentList != null )
							allTreatments.addAll( remTreatmentList );
					}
					
				}
				
				Iterator treatmentIter = allTreatments.iterator();
				while ( treatmentIter.hasNext() ) {
					TreatmentDO treatmentDO = (TreatmentDO)treatmentIter.next();
					
					Iterator delTreatIter = deletedTreatmentList.iterator();
					while ( delTreatIter.hasNext() ) {
						TreatmentDO delTreatmentDO = (TreatmentDO)delTreatIter.next();
						// Deleted treatments are matched by id, not by instance. The map key is
						// the node's TreatmentDO, so grouping follows TreatmentDO's equals and
						// hashCode.
						if ( delTreatmentDO.getId().equals( treatmentDO.getId() )) {
							List nodeUsingMissingTreatmentList = (List)missingTreatmentMap.get( treatmentDO );
							if ( nodeUsingMissingTreatmentList == null ) {
								nodeUsingMissingTreatmentList = new ArrayList();
								missingTreatmentMap.put( treatmentDO, nodeUsingMissingTreatmentList );
							}
							// Each node name is listed at most once per treatment, even when
							// several audiences use it.
							if ( ! nodeUsingMissingTreatmentList.contains( nodeName ))
								nodeUsingMissingTreatmentList.add( nodeName );
						}
					}
				}
			}
		}

		// check the standard reply treatments, if necessary

		if ( getCIFlow().isRDMFlow() ) {
			StandardReplyDO standardReply = getCIFlow().getStandardReply();
			if ( standardReply != null && standardReply.getTreatmentList() != null ) {
				Iterator treatmentIter = standardReply.getTreatmentList().iterator();
				while ( treatmentIter.hasNext() ) {
					TreatmentDO treatmentDO = (TreatmentDO)treatmentIter.next();
					
					Iterator delTreatIter = deletedTreatmentList.iterator();
					while ( delTreatIter.hasNext() ) {
						TreatmentDO delTreatmentDO = (TreatmentDO)delTreatIter.next();
						if ( delTreatmentDO.getId().equals( treatmentDO.getId() )) {
							List nodeUsingMissingTreatmentList = (List)missingTreatmentMap.get( treatmentDO );
							if ( nodeUsingMissingTreatmentList == null ) {
								nodeUsingMissingTreatmentList = new ArrayList();
								missingTreatmentMap.put( treatmentDO, nodeUsingMissingTreatmentList );
							}
							if ( ! nodeUsingMissingTreatmentList.contains( standardReply.getName() ))
								nodeUsingMissingTreatmentList.add( standardReply.getName() );
						}
					}				
				}			
			}
		}
		
		// The result order follows HashMap iteration, not the order of the deleted list or the
		// nodes.
		Iterator treatmentIter = missingTreatmentMap.keySet().iterator();
		while ( treatmentIter.hasNext() ) {
			TreatmentDO treatmentDO = (TreatmentDO)treatmentIter.next();
			
			TreatmentUpdateDO treatmentUpdateDO = new TreatmentUpdateDO( treatmentDO );
			treatmentUpdateDO.setAffectedNodeNameList( (List)missingTreatmentMap.get( treatmentDO ));
			
			outList.add( treatmentUpdateDO );
		}
		
		return outList;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignInterface#getUpdatedTreatmentsFromBC(java.util.List)
	 */
	@Override
	public List getUpdatedTreatmentsFromBC( List currentTreatments ) throws ApplicationException {
		List outList = new ArrayList();
		BusinessContextDO context = getMASession().getBusinessContext();
		// return empty list if (1) no treatments or (2) no business context, or (3) external treatment list (independent of BC)
		if ( currentTreatments == null || currentTreatments.size() <= 0 || context == null || context.getUseExternalTreatmentList() )
			return outList;
		
		PersistenceSessionDO psDO = _maSession.getPersistenceSessionDO();
		new TreatmentPersistenceManager(psDO);

		List treatmentsInBC = null;
		TreatmentInterface treatmentBean = null;
		
		try {
			// The treatment bean is obtained once, before the loop. A RemoteException here or
			// during a load is logged and rethrown as an ApplicationException, which aborts the
			// whole comparison.
			treatmentBean = TreatmentFactory.getInstance().getBusinessInterfaceImpl( getCIFlow().getMAUser() );
		} catch ( RemoteException re ) {
			StringBuffer errMess = new StringBuffer();
			errMess.append( "Remote exception trying to retrieve BC treatment list for campaign " );
			errMess.append( this.getName() );
			getLog().error( errMess.toString(), re );
			throw new ApplicationException( errMess.toString(), re );				
		}
		
		Iterator iter = currentTreatments.iterator();
		while ( iter.hasNext() ) {
			TreatmentDO curTreatmentDO = (TreatmentDO)iter.next();
			
			// version check if there is a matching treatment in BC		
			TreatmentConciseInfoDO concise = this.getTreatmentConciseMatchIdAndFolderPath(curTreatmentDO);
			
			// deleted in bc. mark the current in memory treatment deleted and return it
			if ( concise == null ) {
				// A treatment missing from BC is flagged and returned as is. It is marked as
				// ignoring changes only when no ignore version was set, that is when the ignore
				// version is 0.
				curTreatmentDO.setDeletedInBC(true);
				if (curTreatmentDO.getIgnoreChangesUpToVersion() == 0){
					curTreatmentDO.setIgnoringChanges( true );									
				}
				outList.add( curTreatmentDO );
				continue;
			}
			
			TreatmentDO updatedTreatment;
			// only load treatment when there is new version
			if(concise.getRealVersion() > curTreatmentDO.getRealVersion()) {
				try {
					updatedTreatment = treatmentBean.loadTreatment( getSessionId(), concise.getId(), true );
				} catch ( RemoteException re ) {
					StringBuffer errMess = new StringBuffer();
					errMess.append( "Remote exception trying to retrieve BC treatment " );
					errMess.append( curTreatmentDO.getId() );
					getLog().error( errMess.toString(), re );
					throw new ApplicationException( errMess.toString(), re );				
				}
				// If the new version is exactly the one the user chose to ignore changes up to,
				// the reloaded copy is marked as ignoring changes.
				if(concise.getRealVersion() == curTreatmentDO.getIgnoreChangesUpToVersion()) {
					updatedTreatment.setIgnoringChanges( true );				
				}
				outList.add(updatedTreatment);
			}
		}
		
		
		return outList;
	}
	
	/**
	 * Returns the first treatment whose id matches, or null when the id or list is null or nothing
	 * matches.
	 */
	private TreatmentDO getTreatmentFromList( String treatmentId, List treatmentDOList ) {
		TreatmentDO treatmentDO = null;
		
		if ( treatmentId == null ) return treatmentDO;
		if ( treatmentDOList == null ) return treatmentDO;
		
		Iterator iter = treatmentDOList.iterator();
		while ( iter.hasNext() ) {
			TreatmentDO curTreatment = (TreatmentDO)iter.next();
			if ( treatmentId.equals( curTreatment.getId() )) {
				treatmentDO = curTreatment;
				break;
			}
		}
		
		return treatmentDO;
	}
	
	/**
	 * Passes the treatment change on to the campaign's flow, which handles it in its nodes.
	 * 
	 * @param newTreatmentDO
	 * @param origTreatmentDO
	 * @param changedNodeIds
	 * @throws ApplicationException
	 */
	private void handleTreatmentChangeInNodes( TreatmentDO newTreatmentDO, TreatmentDO origTreatmentDO, Set<String> changedNodeIds ) throws ApplicationException {
		this.getCIFlow().handleTreatmentChangeInNodes( newTreatmentDO, origTreatmentDO, changedNodeIds );
	}

	public List<TreatmentDO> getTreatmentUniverse() {
		if ( getCampaignDO() != null )
			return getCampaignDO().getTreatmentUniverse();
		return null;
	}


	/**
	 * Returns null when there is no definition, no custom detail pages, or no page with fields.
	 * Otherwise returns a map whose single "customDetails" entry holds the folder list.
	 */
	public Map getCustomDetailsForDataPicker() {
		Map customDetails = null;

		CampaignDefinitionDO campaignDefinition = getDefinition();
		
		if (campaignDefinition != null) {
			List fields = null;
			List<CustomDetailPageDO> cdPages = campaignDefinition.getCustomDetailPages();
			if ( cdPages != null ) {
				fields = getAllCustomDetails();
			}			
			
			if (fields != null) {
				if (customDetails == null) {
					customDetails = new HashMap();
				}
				customDetails.put("customDetails", fields);
			}
		}
		
		return customDetails;
	}
	
	/**
	 * Returns a list holding one map from category name to field list, or null when no page
	 * yielded any fields. Pages without values or fields are skipped.
	 */
	private List getAllCustomDetails() {
		List customDetails = null;

		CampaignDefinitionDO campaignDefinition = getDefinition();
	
		if ( campaignDefinition != null ) {
			List<CustomDetailPageDO> udfPages = campaignDefinition.getCustomDetailPages();
			
			// All page labels are gathered before any folder is built, so the collision check
			// below sees pages that come later too.
			List<String> udfPageNames = new ArrayList();
			if ( udfPages != null ) {
				for (CustomDetailPageDO udfPage: udfPages ) {
					udfPageNames.add( udfPage.getPageLabel() );
				}
			}
			
			Locale locale = null;
			ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources", locale);
			String campaignUserDefStepSuffix = resource.getResource("tree.folderName.campaignUserDefStepCustomDetailsSuffix.txt");
			
			Map udfPageFolders = null;
			if ( udfPages != null ) {
				for ( CustomDetailPageDO udfPage: udfPages ) {
					PromptValuesInterface pvi = udfPage.getValues();
					if(pvi != null) {
						List<FieldInfoDO> udfs = PromptHelper.getPromptBasedUserDefinedFields(pvi, null);
						if(udfs != null && !udfs.isEmpty()){
							List campaignVars = new ArrayList();
				     	    Iterator<FieldInfoDO> iter = udfs.iterator();
					     	while ( iter.hasNext() ) {
					     		FieldInfoDO udf = iter.next();
	
					     		// Types 10 and 11 are the only ones read as min/max pairs. Type 6
					     		// becomes a single link folder map. Every other field is added
					     		// unchanged.
					     		if (udf.getDataType() == 6) {
				                    Map customDetailsLinkFolder = DataPatternHelper.getLinkCustomDetailVars(udf);
				                    campaignVars.add(customDetailsLinkFolder);
								}else if (udf.getDataType() == 10 || udf.getDataType() == 11) {
									// range fields come as a minimum/maximum pair
									FieldInfoDO minimumValue = udf;
									// Range fields arrive as a minimum entry followed directly by
									// its maximum, so this second next() consumes the partner. A
									// range entry last in the list with no partner makes next()
									// throw.
									FieldInfoDO maximumValue = iter.next();
				                    Map customDetailsRangeFolder = DataPatternHelper.getRangeCustomDetailVars(minimumValue, maximumValue);
									campaignVars.add(customDetailsRangeFolder);
							
								}
					     		else {
									campaignVars.add(udf);
								}
					     	}
					     	if (udfPageFolders == null) {
								udfPageFolders = new HashMap();
							}
					     	String categoryName = null;
					     	// The category name gets the step suffix unless the label already ends
					     	// with a space plus that suffix. With suffix S, page "Offer" becomes
					     	// "Offer S" and page "Offer S" stays as is.
					     	if (udfPage.getPageLabel().endsWith(" " + campaignUserDefStepSuffix)) {
					     		categoryName = udfPage.getPageLabel();
					     	}else {
					     		categoryName = udfPage.getPageLabel() + " " + campaignUserDefStepSuffix;
					     	}
					     	// If the suffixed name is another page's own label, fall back to the
					     	// bare label. With pages "Offer" and "Offer S", page "Offer" stays
					     	// "Offer". Pages that still end up with the same category overwrite
					     	// each other in the map, and the last one wins.
					     	if (udfPageNames.contains(categoryName)) {
					     		categoryName = udfPage.getPageLabel();
					    	}
					     	
					     	udfPageFolders.put(categoryName, campaignVars);
						}
					}
				}
			}

			if (udfPageFolders != null) {
				if (customDetails == null) {
					customDetails = new ArrayList();
				}
				customDetails.add(udfPageFolders);
			}
		}
		 
		return customDetails;
	}
    
    private ProblemReport syncParentGroupDataOutbound (ProblemReport pr,
            boolean diagramMigrationInProgress) throws ApplicationException
    {
        WebAppContext.getCampaignGroupServiceBean();
        CampaignGroupDO cgDO = null;
        
        // check association
        PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID())
                      .getPersistenceSessionDO();
        CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);

        // A campaign with no group association goes straight to the non-member branch, where group
        // membership is looked up through the concise info.
        AssociationDO parentGrpAssoc = campPersistor.getCampGroupAssocWithCamp(getId());
        boolean isMemberOfGroup = false;

        if (parentGrpAssoc != null) {
            String campaignGroupId = parentGrpAssoc.getDefiningObjectId();
            String campaignGroupName = parentGrpAssoc.getDefiningObjectName();
            try {
                CampaignGroupPersistenceManager persistor = new
                        CampaignGroupPersistenceManager(psdo);
                cgDO = persistor.fastLoadCampaignGroup(getSID(), campaignGroupId);

                // check and maybe sync with group optimize summary
                OptimizeSummaryDO newOptSummary = cgDO.getOptimizationData();
                CampaignOptimizeSummaryDO campOptDO = newOptSummary.getCampaignSummaryDO(getId());
                if (campOptDO != null) {
                    // The last saved date falls back to the modification date when the campaign
                    // has never recorded a save.
                    Date campLastSavedDate =
                            (getCampaignDO().getLastSavedDate() == null?getDateModified()
                            :getCampaignDO().getLastSavedDate());
                    Date campMergedDate = campOptDO.getDateMergedToGroup();

                    // re-merge when the campaign was saved after its last merge into the group
                    if (campLastSavedDate != null && campMergedDate != null &&
                        campLastSavedDate.after(campMergedDate)) {
                        // create commOptDO and cellOptDO Map
                        Map<String, CommOptimizeSummaryDO> commOptDoMap =
                                new HashMap<String, CommOptimizeSummaryDO>();
                        // Cells are keyed by the combined communication and cell ID, so equal cell
                        // IDs under different communications do not overwrite each other. A
                        // repeated communication ID keeps only the last summary.
                        Map<String, CellOptimizeSummaryDO> cellOptDoMap =
                                new HashMap<String, CellOptimizeSummaryDO>();

                        // make sure the campaign summary has schedule info
                        if (campOptDO.getScheduleInfo() == null) {
                            // Schedule info is never left null on the summary before it is merged.
                            ScheduleOffsetDO schedOffsetDO = new ScheduleOffsetDO();
                            campOptDO.setScheduleInfo(schedOffsetDO);
                        }

                        List<CommOptimizeSummaryDO> commOptDoList = campOptDO.getCommunicationList();
                        Iterator<CommOptimizeSummaryDO> commOptDoListIter = commOptDoList.iterator();
                        while (commOptDoListIter.hasNext()) {
                            CommOptimizeSummaryDO commOptDO = commOptDoListIter.next();
                            String commId = commOptDO.getCommunicationId();
                            commOptDoMap.put(commId, commOptDO);
                            List<CellOptimizeSummaryDO> cellOptDoList = commOptDO.getCellList();
                            Iterator<CellOptimizeSummaryDO> cellOptDoListIter = cellOptDoList.iterator();
                            while (cellOptDoListIter.hasNext()) {
                                CellOptimizeSummaryDO cellOptDO = cellOptDoListIter.next();
                                String cellId = cellOptDO.getCellId();
                                cellOptDoMap.put(OptimizationHelper.getCommCellID(commId, cellId), cellOptDO);
                            }
                        }

                        // The merge input lists the campaign DO first, then the flow DO, then all
                        // communications, then the flow nodes returned for 99.
                        List<BaseDO> campaignData = new ArrayList<BaseDO>();
                        campaignData.add(getCampaignDO());
                        campaignData.add(getCIFlow().getFlowDO());
                        campaignData.addAll(getAllCommunications());
                        campaignData.addAll(getCIFlow().getNodeList(99));

                        campOptDO.setCampaignName(getName());
                        campOptDO.setCampaignCode(getCode());
                        campOptDO.setFolder(getCampaignDO().getFolder());
                        campOptDO.setOwner(getOwner());
                        campOptDO.setFlowType(getFlowType());
                        // The communication list is emptied before the merge. The existing
                        // summaries stay reachable only through the two maps built above, which
                        // are passed to the merge.
                        campOptDO.setCommunicationList(new ArrayList<CommOptimizeSummaryDO>());
                        MAConfigBean config = WebAppContext.getMAConfigBean();
                        List<ChannelDefinitionDO> allChannels = config.getAllChannelDefinitions(getSID());

                        List<MACommunicationNode> commNodeList = new ArrayList<MACommunicationNode>();

                        OptimizationHelper optHelper = new OptimizationHelper();
                        // merge data
                        optHelper.mergeOptimizeSummaryDataForCampaign(getSID(),
                                                                      campaignData,
                                                                      null,
                                                                      true,
                                                                      commOptDoMap,
                                                                      cellOptDoMap,
                                                                      newOptSummary,
                                                                      getId(),
                                                                      getCampaignCode(),
                                                                      cgDO.isUpgradeOfCalcItemsNeeded(),
                                                                      cgDO.isTreatmentOptimization(),
                                                                      allChannels);
                    }
                }

            }
            catch (ApplicationException e) {
                // When the group cannot be loaded, a problem naming the group is added and logged,
                // and the method returns. No owner, schedule or optimization sync happens in that
                // case.
                String campaignName = getName();
                String campaignId = getId();
                String args[] = { campaignGroupName };
                MAProblem prob = new MAProblem("userException",
                                               ErrorCode.MAMO_ASSOC_CAMPAIGN_GROUP_NOT_LOADED,
                                               campaignId, campaignName, args);
                pr = ProblemReport.addProblem(prob, pr);

                getLog().error(ErrorCodeHelper.getErrorMessage(prob.getErrorCode(), args));
                return pr;
            }

            // is this campaign actually a member of the campaign group?
            // even with an association defined the group may no longer list the campaign
            if (!cgDO.getMembers().contains(getId())) {
                String campaignName = getName();
                String campaignId = getId();
                String args[] = { campaignName, campaignGroupName};
                MAProblem prob = new MAProblem("userException",
                                               ErrorCode.MAMO_CAMPAIGN_LOST_MEMBERBERSHIP,
                                               campaignId, campaignName, args);
                pr = ProblemReport.addProblem(prob, pr);
                getLog().warn("In method syncParentGroupDataOutbound(), there is an Association indicating " +
                		  "that this campaign (" + campaignName + ") is a member of campaign group " + campaignGroupName 
                                + ", but the group does not have it as a member.");
                // remove optimization info from the campaign and pretend that the
                // association was not found
                clearOptimization();

                return pr;
            }

            isMemberOfGroup = true;
        }

        // Optimization is editable by default. Only the optimize-group member path and the
        // concise-info group path below set it read-only again.
        setOptimizationReadOnly(false);

        if (isMemberOfGroup) {

            // make sure owner group data is current
            CampaignGroupHelper.setOwnerGroupInfo(_campaignDO, cgDO);

            FlowDO flowDO = getCIFlow().getFlowDO();
            if (flowDO != null)
                CampaignGroupHelper.setOwnerGroupInfo(flowDO, cgDO);

            // check to see if schedules need to be updated
            String campId = getId();

            Date lastSchedSyncDate = getCampaignDO().getGroupScheduleSyncDate();
            Date campSchedOffsetModDate = cgDO.getOptimizationData().getScheduleOffsetModifiedDate(campId);
            Date groupSchedModDate = cgDO.getScheduleModifiedDate();

            // Schedules are re-synced when the campaign has never been synced, or when the group
            // schedule or this campaign's offset in the group changed after the last sync. If all
            // three dates are equal, no re-sync happens, because before() is strict.
            if (lastSchedSyncDate == null ||
                (groupSchedModDate != null && lastSchedSyncDate.before(groupSchedModDate)) ||
                (campSchedOffsetModDate != null && lastSchedSyncDate.before(campSchedOffsetModDate))) {

                  ScheduleDO groupSchedDO = cgDO.getSchedule();
                  ScheduleInfoInterface campScheduleInfo = cgDO.getCampaignScheduleInfo(campId);

                  // This defaults to the group schedule. An offset entry derives a new schedule
                  // from the group schedule, and a full ScheduleDO entry replaces it outright.
                  // With no campaign entry, the group schedule is applied with its own type, and
                  // no type mapping or date list is computed.
                  ScheduleDO newSchedDO  =  groupSchedDO;
                  if (campScheduleInfo !=null){
                       if (campScheduleInfo instanceof ScheduleOffsetDO){
                           ScheduleOffsetDO campSchedOffsetDO = (ScheduleOffsetDO) campScheduleInfo;
                           newSchedDO = new ScheduleDO(groupSchedDO,
                                                                           campSchedOffsetDO);
                       }
                       else if (campScheduleInfo instanceof ScheduleDO){
                           newSchedDO = (ScheduleDO)campScheduleInfo;
                       }
                               
                       // Only a "groupManual" group schedule maps to "manual". Every other group
                       // type, including null, makes the campaign schedule "campaign".
                       if ("groupManual".equals(groupSchedDO.getScheduleType()))
                       {
                           newSchedDO.setScheduleType("manual");
                       }
                       else
                       {
                           newSchedDO.setScheduleType("campaign");
                       }
                       
                       // The list of execution dates is filled in only for terminating schedules.
                       if (newSchedDO.isTerminating()){
                           newSchedDO.setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(newSchedDO));
                       }
                  }
                  
                  setCampaignAndCommunicationSchedule(newSchedDO);
                  // The sync date is stamped after the schedule is applied, so later calls skip
                  // this block until the group schedule or the campaign offset changes again.
                  getCampaignDO().setGroupScheduleSyncDate(new Date());
                   
                }

            // get optimize report
            OptimizeSummaryDO campaignGroupOptimization = cgDO.getOptimizationData();
            CampaignOptimizeSummaryDO campaignOptimization = findCampaignOptimization(
                campaignGroupOptimization.getCampaignList(), getId());
            // This keeps the group's summary for this campaign on the instance.
            _campaignOptSumDO = campaignOptimization;

            // The parent schedule flow, schedule UUID and submitted schedule are taken from the
            // group for every member, optimizing or not.
            _campaignDO.setParentScheduleFlowId(cgDO.getScheduleFlowId());
            _campaignDO.setScheduleUUID(cgDO.getScheduleUUID());
            _campaignDO.setSubmittedScheduleManagerScheduleDO(campaignOptimization.getSubmittedScheduleManagerScheduleDO());

            // check and maybe sync with group optimize summary
            if (_campaignDO.isMemberOfOptimizeGroup()) {
                // Campaigns in an optimize group get read-only optimization settings, because the
                // values below come from the group.
                setOptimizationReadOnly(true);

                // update optimization method
                campaignOptimization.setOptimizationMethod(
                    campaignGroupOptimization.getOptimizationMethod());

                mergeOptimizeSummary(campaignOptimization);

                List communicationNodeList = getMAFlow().getAllCommunicationReferences();

                // read all channels
                MAConfigBean config =    WebAppContext.getMAConfigBean();
                List<ChannelDefinitionDO> allChannels = config.getAllChannelDefinitions(getSID());

                // Only communication nodes with a matching summary in the group are updated. Other
                // nodes keep their current optimization and channel values.
                for (Iterator iterator = communicationNodeList.iterator(); iterator.hasNext(); ) {
                    MACommunicationNode communicationNode = (MACommunicationNode) iterator.next();
                    CommOptimizeSummaryDO communicationOptimization = findCommunicationOptimization(
                        campaignOptimization.getCommunicationList(), communicationNode.getNodeID());
                    if (communicationOptimization != null) {
                        communicationNode.mergeOptimizeSummary(communicationOptimization);
                        // set the channel code to the one configured at campaign group level,
                        // otherwise leave it unassigned
                       String channelCode = null;
                       // The channel code is kept only when the group has a channel constraint for
                       // it. An unknown or null code leaves the communication without a channel.
                       if(communicationOptimization.getChannelCode() !=null ){
                            ChannelConstraintsDO channelConstraintsDO = campaignGroupOptimization.getChannelConstraintByCode(communicationOptimization.getChannelCode());
                            if(channelConstraintsDO == null){
                                getLog().warn("In method syncParentGroupDataOutbound(), there is an unrecognizable Channel Code (" + communicationOptimization.getChannelCode() +
                                        ") in Comm node: " + communicationOptimization.getCommunicationName() + ", of Campaign: " + campaignOptimization.getCampaignName() + ".");
                            } else {
                                channelCode = channelConstraintsDO.getChannelCode();
                            }
                       }
                       //When channelCode is null,it would be unassigned for current Comm.
                       communicationNode.getCommunicationDO().setChannelCd(channelCode);
                       
                       // The channel label is set only when a definition matches the code.
                       // Otherwise the communication keeps its previous label.
                       ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels,channelCode);
                       if (cdDO != null) {
                           communicationNode.getCommunicationDO().setChannel(cdDO.getLabel());
                       }
                       communicationNode.getCommunicationDO().setIncludeAgentTable(campaignGroupOptimization.isIncludeAgentTable());
                       communicationNode.getCommunicationDO().setSelectedAgentIDColumn(campaignGroupOptimization.getSelectedAgentIDColumn());
                    }
                }

                Date campModDate = getDateModified();
                Date cgConsumeOptDate = cgDO.getScenarioRunDate();
                // Group results are imported only when the group scenario ran after the campaign's
                // last modification and the group reports this campaign as optimized. Results
                // older than the campaign's own edits are never applied.
                if (cgConsumeOptDate != null && campModDate != null && cgDO.isOptimized(getId()) &&
                        cgConsumeOptDate.after(campModDate)) {
                    
                    // import the optimization results from the campaign group
                    OptimizationResponseMap responseMap = populateOptimizationResults(campaignOptimization);
                    
                    getMAFlow().updateOptimizationData(getSID(), responseMap);
                    
                    _campaignDO.setOptimizeStatus("optimizeComplete");
                    
                    // A read-only campaign gets the imported results and status in memory, but
                    // they are not saved here.
                    if (!getIsReadOnly())
                        saveCampaign();
                }
                
                // This runs even after a successful import above, so the group's optimized flag
                // for this campaign decides the final status.
                if (!cgDO.isOptimized(getId())) {
                    _campaignDO.setOptimizeStatus("optimizeNotReady");
                    if (isOptimizedData())
                        unoptimizeComms();

                }

            }

        } else {

            CampaignConciseInfoDO cciDO = null;
            // During diagram migration the concise info is not loaded. cciDO stays null, so the
            // campaign falls through to clearOptimization.
            if (!diagramMigrationInProgress) {
                CampaignManagerBean campMgr = WebAppContext.getCampaignManagerBean();
                try {
                    cciDO = campMgr.loadCampaignConciseInfoDO(getSID(), getId(), true);
                }
                catch (UserException ue) {
                    // A campaign that does not exist yet is treated as having no group. Any other
                    // user error is rethrown.
                    if (!ue.getErrorCode().equals(ErrorCode.OBJECT_DOES_NOT_EXIST))
                        throw ue;
                }
            }
            
            String grpName = null;
            if (cciDO != null)
                grpName = cciDO.getParentGroupName();

            // A null or empty parent group name both count as not being a member of a group.
            if (grpName != null && !grpName.equals("")) {
                // still a member of a campaign group
                _campaignDO.setParentGroupName(grpName);
                _campaignDO.setParentGroupFolder(cciDO.getParentGroupFolder());
                // A group name found only through the concise info still marks the campaign as an
                // optimize-group member and makes optimization read-only.
                _campaignDO.setMemberOfOptimizeGroup(true);
                _campaignDO.setParentGroupId(cciDO.getId());
                
                FlowDO flow = getCIFlow().getFlowDO();
                flow.setParentGroupName(grpName);
                flow.setParentGroupFolder(cciDO.getParentGroupFolder());
                flow.setParentGroupId(cciDO.getId());

                setOptimizationReadOnly(true);
            }
            else {
                // not a member of a campaign group: remove group and optimize data
                clearOptimization();
            }

        }
        return pr;
    }
    
    /**
     * A parent group that no longer holds this campaign, or none at all, clears the group info and
     * makes optimization editable again. Only a completed optimization is downgraded and has its
     * communications marked dirty. Other statuses are left as they are.
     */
    private void clearOptimization() throws ApplicationException {
        clearParentGroupInfo();
        setOptimizationReadOnly(false);

        if (getOptimizeStatus().equals("optimizeComplete"))
        {
            setOptimizeStatus("optimizeNotReady");
            unoptimizeComms();
        }
    }
    
    /**
     * Every communication node is marked dirty, whatever its current optimization data. Nothing
     * else is changed here.
     */
    private void unoptimizeComms() throws ApplicationException {
        Iterator iter = getMAFlow().getAllCommunicationReferences().iterator();
        while (iter.hasNext())
        {
            MACommunicationNode comm = (MACommunicationNode) iter.next();
            comm.markDirty();
        }

    }
    
    /*
     * Builds the optimization response from the campaign's optimize summary:
     * communication counts, cell counts, holdouts and AB test cells.
     */
    private OptimizationResponseMap populateOptimizationResults(CampaignOptimizeSummaryDO campOptSumDO)
            throws ApplicationException {
        // An empty map is returned when the summary has no communication list.
        OptimizationResponseMap responseMap = new OptimizationResponseMap();

        String campCode = campOptSumDO.getCampaignCode();

        List<CommOptimizeSummaryDO> commOptSumList = campOptSumDO.getCommunicationList();
        if (commOptSumList == null) {
            return responseMap;
        }

        // Entries are stored under the campaign code and communication code. A communication with
        // a null cell list is still added, with an empty cell list.
        for (CommOptimizeSummaryDO commOptSumDO : commOptSumList) {
            String commCode = commOptSumDO.getCommunicationCode();
            OptimizationResultDO optResDO = new OptimizationResultDO();
            responseMap.put(campCode, commCode, optResDO);

            optResDO.setCampaignCode(campCode);
            optResDO.setCommunicationCode(commCode);
            optResDO.setCount(commOptSumDO.getOptimizedCount());
            optResDO.setCommPreOptimizedCount(commOptSumDO.getLatestInputDataCount());

            // Now set the cell values
            List<OptimizedCellDO> optCellDOs = new ArrayList<OptimizedCellDO>();
            optResDO.setCellList(optCellDOs);

            List<CellOptimizeSummaryDO> cellOptSumDOs =	commOptSumDO.getCellList();
            if (cellOptSumDOs == null)
                continue;

            for (CellOptimizeSummaryDO cellOptSumDO : cellOptSumDOs)
            {
                OptimizedCellDO cellOptDO = new OptimizedCellDO();
                optCellDOs.add(cellOptDO);

                cellOptDO.setCampaignCode(campCode);
                cellOptDO.setCommunicationCode(commCode);
                cellOptDO.setCellCode(cellOptSumDO.getCellCode());
                cellOptDO.setInitialCount(cellOptSumDO.getInitialCount());
                cellOptDO.setCount(cellOptSumDO.getOptimizedCount());
                cellOptDO.setMemberTable(cellOptSumDO.getMemberTable());

                // The holdout count, table and type are copied only when the cell has holdouts.
                // The holdout flag is always set.
                cellOptDO.setHoldout(cellOptSumDO.hasHoldouts());
                if(cellOptSumDO.hasHoldouts()){
                    cellOptDO.setHoldoutCount(cellOptSumDO.getHoldOutCount());
                    cellOptDO.setHoldoutMemberTable(cellOptSumDO.getHoldOutTableDO());
                    cellOptDO.setHoldoutType(cellOptSumDO.getHoldoutType());
                }


                // Check for AB tests
                List<CellOptimizeSummaryDO> abCellOptSumDOs = cellOptSumDO.getAbTestCellSummaryList();
                // The AB test list is set only when it has entries. AB cells carry counts and
                // member tables but no holdout data.
                if(abCellOptSumDOs != null && ! abCellOptSumDOs.isEmpty()){
                    List<OptimizedCellDO>abTestOptimizedCellList = new ArrayList<OptimizedCellDO>();
                    cellOptDO.setAbTestOptimizedCellList(abTestOptimizedCellList);
                    for (CellOptimizeSummaryDO abCellOptSummDO : abCellOptSumDOs) {
                        OptimizedCellDO abCellOptDO = new OptimizedCellDO();
                        abCellOptDO.setCampaignCode(campCode);
                        abCellOptDO.setCommunicationCode(commCode);
                        abCellOptDO.setCellCode(abCellOptSummDO.getCellCode());
                        abCellOptDO.setInitialCount(abCellOptSummDO.getInitialCount());
                        abCellOptDO.setCount(abCellOptSummDO.getOptimizedCount());
                        abCellOptDO.setMemberTable(abCellOptSummDO.getMemberTable());
                        abTestOptimizedCellList.add(abCellOptDO);
                    }

                    // The AB test dump is built whenever AB cells exist, whatever the log level.
                    // It reads each AB cell's member table name.
                    StringBuilder sb = new StringBuilder("populateOptimizationResults - found AB test optimization cells:");
                    for (CellOptimizeSummaryDO abOptSumDO : cellOptSumDO.getAbTestCellSummaryList()) {
                        sb.append("\n         ");
                        sb.append("........................................\n");
                        sb.append("\n         ");
                        sb.append("AB   [code|name|type] : [");
                        sb.append(abOptSumDO.getCellCode()).append("|");
                        sb.append(abOptSumDO.getCellName()).append("|");
                        sb.append(abOptSumDO.getAbCellType()).append("]");
                        sb.append("\n         ");
                        sb.append("     input count      : ").append(abOptSumDO.getInitialCount());
                        sb.append("\n         ");
                        sb.append(" optimized count      : ").append(abOptSumDO.getOptimizedCount());
                        sb.append("\n         ");
                        sb.append("    member table      : ").append(abOptSumDO.getMemberTable().getTableName());
                    }
                    getLog().debug(sb.toString());
                }
            }
        }

        return responseMap;
    }

    /**
     * The group is loaded read-only. If the load fails, the group is released before the exception
     * is rethrown.
     */
    private void syncParentGroupDataInbound() throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID())
                .getPersistenceSessionDO();
        CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
        AssociationDO parentGrpAssoc = campPersistor.getCampGroupAssocWithCamp(getId());
        // Any association counts as membership here. Unlike the outbound sync, the group's member
        // list is not checked.
        boolean isMemberOfGroup = parentGrpAssoc != null;
        setOptimizationReadOnly(false);
        if (isMemberOfGroup) {
            String campaignGroupId = parentGrpAssoc.getDefiningObjectId();
            CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
                CampaignGroupDO cgDO = null;
                // true sets the Campaign group to readonly
                boolean loadGroupReadOnly = true;
                try {
                    cgDO = cgsl.loadCampaignGroup(getSID(), campaignGroupId, null, loadGroupReadOnly);
                }
                catch (ApplicationException e) {
                    cgsl.releaseCampaignGroup(getSID(), campaignGroupId);
                    throw e;
                }
                CampaignGroupHelper.setOwnerGroupInfo(_campaignDO, cgDO);
                FlowDO flowDO = getCIFlow().getFlowDO();
                if (flowDO != null)
                    CampaignGroupHelper.setOwnerGroupInfo(flowDO, cgDO);

                // Only the owner info and the schedule UUID are taken from the group on this path.
                // Schedules and optimization data are left untouched.
                _campaignDO.setScheduleUUID(cgDO.getScheduleUUID());

                // a group loaded with a lock has to be released
                if (!loadGroupReadOnly)
                    cgsl.releaseCampaignGroup(getSID(), cgDO.getId());


        } else {
            clearParentGroupInfo();
        }
    }
    
    /**
     * This copies the group's budget, offer, contact, method and date bounds onto the campaign. A
     * null CampaignDO is only logged, and the values are still passed to the setters.
     */
    private void mergeOptimizeSummary(CampaignOptimizeSummaryDO campaignOptimization) {

        if (getCampaignDO() == null) {
            getLog().debug("CampaignDO is null in a campaign so optimization values from campaign group will be ignored.");
        }

        setMinBudget(campaignOptimization.getMinBudget());
        setMinNumOffers(campaignOptimization.getMinNumOffers());
        setMaxBudget(campaignOptimization.getMaxBudget());
        setMaxNumOffers(campaignOptimization.getMaxNumOffers());
        setOptimizationMethod(campaignOptimization.getOptimizationMethod());
        setMaxNumContacts(campaignOptimization.getMaxNumContacts());
        setLastOptimizationDate(campaignOptimization.getLastOptimizationDate());
    }


    /**
     * Finds the <code>CommOptimizeSummaryDO</code> for the given node ID.
     *
     * @param communicationOptimizationList summaries that may contain the ID
     * @param communicationNodeId The node ID
     * @return The found object, or null
     */
    private CommOptimizeSummaryDO findCommunicationOptimization(
            List communicationOptimizationList, String communicationNodeId) {

        // The first summary with a matching ID wins. An empty list, or no match, returns null and
        // logs at debug level.
        CommOptimizeSummaryDO result = null;
        Iterator iterator = communicationOptimizationList.iterator();
        CommOptimizeSummaryDO communicationOpt;

        while (iterator.hasNext()) {
            communicationOpt = (CommOptimizeSummaryDO) iterator.next();

            if (communicationOpt.getCommunicationId().equals(communicationNodeId)) {
                result = communicationOpt;
                break;
            }
        }

        if (result == null) {
            getLog().debug("There is no communication optimization summary for the node with id "
                    + communicationNodeId);
        }

        return result;
    }


    /**
     * Finds the <code>CampaignOptimizeSummaryDO</code> for the given campaign ID.
     *
     * @param campaignList summaries that may contain the ID
     * @param campaignId The campaign ID
     * @return The found object, or null
     */
    private CampaignOptimizeSummaryDO findCampaignOptimization(
            List campaignList, String campaignId) {

        // The first summary with a matching ID wins; an empty list, or no match, returns null
        // without logging.
        CampaignOptimizeSummaryDO result = null;
        Iterator iterator = campaignList.iterator();
        CampaignOptimizeSummaryDO campaignOpt;

        while (iterator.hasNext()) {
            campaignOpt = (CampaignOptimizeSummaryDO) iterator.next();

            if (campaignOpt.getCampaignId().equals(campaignId)) {
                result = campaignOpt;
                break;
            }
        }

        return result;
    }

    public void setOptimizationReadOnly(boolean readOnly) {
        getCampaignDO().setOptimizationReadOnly(readOnly);
    }

    /**
     * Not supported on this object; opening a campaign is handled in
     * FlowBean#initCampaign().
     *
     * @throws ApplicationException always
     */
    public FlowStateID initCampaign(SID sid, String campId, FolderDO folder,
                                    Boolean readOnly, Boolean loadDiagram,
                                    Boolean cleanupTablesOnExit, Boolean updateMRU) throws ApplicationException, RemoteException {
        String errMsg = "Campaign#initCampaign(SID sid, String campId, FolderDO folder, Boolean readOnly, Boolean loadDiagram, Boolean cleanupTablesOnExit) called, should have been handled in FlowBean#initCampaign().";

        // Every initCampaign overload logs the call and then throws; none of them changes this
        // object.
        getLog().error(errMsg);
        throw new ApplicationException(errMsg);
    }

    /**
     * Not supported on this object; opening a campaign is handled in
     * FlowBean#initCampaign().
     *
     * @throws ApplicationException always
     */
    public FlowStateID initCampaign(SID sid, String campId, FolderDO folder,
                                    Boolean readOnly, Boolean loadDiagram,
                                    Boolean updateMRU) throws ApplicationException, RemoteException {

        String errMsg = "Campaign#initCampaign(SID sid, String campId, FolderDO folder, Boolean readOnly, Boolean loadDiagram) called, should have been handled in FlowBean#initCampaign().";

        getLog().error(errMsg);
        throw new ApplicationException(errMsg);
    }


    /**
     * Not supported on this object; opening a campaign is handled in
     * FlowBean#initCampaign().
     *
     * @throws ApplicationException always
     */
    public FlowStateID initCampaign(SID sid, String campId, FolderDO folder,
                                    Boolean readOnly, Boolean loadDiagram,
                                    Boolean cleanupTablesOnExit, Boolean executing,
                                    Boolean updateMRU) throws ApplicationException, RemoteException {

        String errMsg = "Campaign#initCampaign(SID sid, String campId, FolderDO folder, Boolean readOnly, Boolean loadDiagram, Boolean cleanupTablesOnExit, Boolean executing) called, should have been handled in FlowBean#initCampaign().";

        getLog().error(errMsg);
        throw new ApplicationException(errMsg);
    }



    /**
     * Not supported on this object; initializing a campaign from a definition
     * is handled in FlowBean#initCampaign().
     *
     * @throws ApplicationException always
     */
    public FlowStateID initCampaign(SID sid, CampaignDefinitionDO definition)
            throws ApplicationException, RemoteException {
        String errMsg = "Campaign#initCampaign(SID sid, CampaignDefinitionDO definition) called, should have been handled in FlowBean#initCampaign().";

        getLog().error(errMsg);
        throw new ApplicationException(errMsg);
    }


    /**
     * Detects whether the campaign's surrogate key changed since it was last
     * saved, and then records the current key as the saved one.
     *
     * @param campaignData the campaign data to check
     * @param isSaveAs     whether the "save as" action occurs.
     * @return true if there is a change. Otherwise, false
     */
    private boolean detectSKChangeToSave(CampaignDO campaignData, boolean isSaveAs) {
        // On "save as" the result is always false, but the current key is still stored as saved.
        // For example, key 42 with saved key 41 returns true and stores 42; a null saved key
        // returns false; a null key returns false and changes nothing.
        boolean unSavedChange = false;

        if (campaignData != null) {
            Long sk = campaignData.getSurrogateKeyNbr();
            if (sk != null) {
                Long savedSk = campaignData.getSurrogateKeyNbrSaved();
                if (!isSaveAs) { //skip the "save as" case
                    if (savedSk != null) {
                        unSavedChange = !sk.equals(savedSk);
                    }
                }

                //now, save the current sk
                campaignData.setSurrogateKeyNbrSaved(new Long(sk.longValue()));
            }
        }

        return unSavedChange;
    }


	/**
	 * Validates that all communications of the flow have unused occurrences.
	 */
	public ProblemReport validateAllCommsHaveUnusedOccurrences() throws ApplicationException {
		return getMAFlow().validateAllCommsHaveUnusedOccurrences();
	}

    public Date getLoadDate() {
        return loadDate;
    }

    public CampaignDO changeCampaignStatus(CampaignDO campDO) throws ApplicationException {


        // The lock is released in the finally block, so a failed update or save does not leave the
        // campaign checked out. The modified date is copied afterwards so the returned DO carries
        // the date of the save.
        boolean locked = lockThisCampaignForEdit(campDO);
        if (locked) {
            try {
                updateCampRefData(campDO);
                saveCampaign();
            } finally {
                this.unlockThisCampaignForEdit(campDO);
            }
            campDO.setDateModified(getCampaignDO().getDateModified());
            return campDO;
        } else {
            UserException ue = new UserException(ErrorCode.FAILED_TO_LOCK_CAMPAIGN);
            throw ue;
        }
    }

    public boolean lockThisCampaignForEdit(CampaignDO campDO) throws ApplicationException {
        //refresh the DO
        CampaignManagerBean campMgr = WebAppContext.getCampaignManagerBean();
        // The stored campaign is reloaded so that a copy saved elsewhere after this one was loaded
        // blocks the lock. Equal modification dates still allow locking.
        CampaignDO newCampDO = campMgr.fastLoadCampaign(getSID(),
                campDO.getId(), campDO.getFolder());

        //only lock if current or greater version
        if (newCampDO.getDateModified().after(getCampaignDO().getDateModified())) {

            throw new UserException(ErrorCode.NEWER_CAMPAIGN_EXISTS);
        }

        boolean locked = false;
        try {
            PersistenceSessionDO psDO = _maSession.getPersistenceSessionDO();
            psDO.setDelegatingSID(FlowContext.getDelegatingSID());
            CampaignPersistenceManager persistor = new CampaignPersistenceManager(psDO);
            campDO.setReadOnly(false);
            locked = persistor.checkOutObject(campDO.getId());
            // The in-memory read-only flags on the campaign, its flow brief and this object are
            // cleared only after the checkout succeeds.
            if (locked) {
                _openAsReadOnly = false;
                this.getCampaignDO().setReadOnly(false);
                this.getCIFlow().getFlowDOBrief().setReadOnly(false);
            }
            return locked;
        } catch (ApplicationException aex) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("ApplicationException trying to lock campaign in Campaign.lockThisCampaignForEdit()");
            errMess.append(getName());
            getLog().error(errMess.toString(), aex);
            throw new ApplicationException(errMess.toString(), aex);
        }

    }

    public boolean unlockThisCampaignForEdit(CampaignDO campDO) throws ApplicationException {
        boolean unlocked = false;
        try {
            PersistenceSessionDO psDO = _maSession.getPersistenceSessionDO();
            psDO.setDelegatingSID(FlowContext.getDelegatingSID());
            CampaignPersistenceManager persistor = new CampaignPersistenceManager(psDO);
            campDO.setReadOnly(false);
            unlocked = persistor.releaseObject(campDO.getId());
            // The in-memory copies return to read-only only when the release succeeds; on false
            // they keep their current state.
            if (unlocked) {
                this.getCIFlow().getFlowDOBrief().setReadOnly(true);
                this.getCampaignDO().setReadOnly(true);
                _openAsReadOnly = true;
                campDO.setReadOnly(true);
            }
            return unlocked;
        } catch (ApplicationException aex) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("ApplicationException trying to unlock campaign in Campaign.unlockThisCampaignForEdit()");
            errMess.append(getName());
            getLog().error(errMess.toString(), aex);
            throw new ApplicationException(errMess.toString(), aex);
        }
    }


    /**
     * Shared helper method to detect whether there are any changes pending in
     * the campaign which would require a deep publish.
     *
     * @return true if any pending changes of the campaign and its flow model are
     *         detected.
     * @throws ApplicationException If the flow cannot be reached
     */

    private Boolean hasUnpublishedChanges() throws ApplicationException {
        // Checks run from the campaign itself outward, and each stage runs only while no change
        // has been found, so the flow is fetched only when the campaign needs no deep publish.
        boolean hasChanges = false;
        try {
            if (!hasChanges) {
                CampaignDO camp = this.getCampaignDO();
                hasChanges |= camp.requiresDeepPublish();
            }
            FlowInterface fi = null;
            boolean inbound = false;
            if (!hasChanges) {
                fi = this.getFlow();
                // Only a flow whose type is exactly "ibFlow" has its standard reply checked, and
                // the node types scanned below also depend on this.
                if (fi.getFlowType().equals("ibFlow")) {
                    inbound = true;

                }
            }
            if (!hasChanges && inbound) {
                StandardReplyDO reply = fi.getStandardReply();
                if (reply != null) {
                    hasChanges |= reply.requiresDeepPublish();
                }
            }


            if (!hasChanges) {

                // node types whose data is checked for pending deep-publish changes
                int[] nodeTypes = null;
                if (inbound) {
                    nodeTypes = new int[]{12, 52};
                } else {
                    nodeTypes = new int[]{101, 12};
                }
                for (int nodeType : nodeTypes) {
                    List nodes = fi.getNodeList(nodeType);
                    if (nodes != null) {
                        Iterator nodeIt = nodes.iterator();
                        while (nodeIt.hasNext()) {
                            Object next = nodeIt.next();
                            // Entries that are not NodeDataDO are skipped rather than cast, and a
                            // null node list for a type is passed over.
                            if (!(next instanceof NodeDataDO)) {
                                continue;
                            }
                            NodeDataDO nodeData = (NodeDataDO) next;
                            hasChanges |= nodeData.requiresDeepPublish();
                            if (hasChanges) {
                                break;
                            }
                        }

                        if (hasChanges) {
                            break;
                        }
                    }
                    if (hasChanges) {
                        break;
                    }
                }

            }
        } catch (RemoteException re) {
            throw new ApplicationException(re);
        }
        return hasChanges;

    }

    private boolean isExecutionInProgress() throws ApplicationException {
        // Reports false when there is no flow or the flow is not an MA flow.
        if (this.getCIFlow() != null && isFlowMA()) {
            return this.getMAFlow().isExecutionInProgress();
        }
        return false;
    }

    public boolean isOptimizedData() throws ApplicationException {
        // Reports false when there is no MA flow.
        return this.getMAFlow() != null && this.getMAFlow().isOptimizedData();
    }

    /**
     * Migrates the campaign status of the flow when none is set, refreshes the
     * status list of the campaign definition and marks the campaign as
     * execution-published when its current version ever was.
     *
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    private void doMigrateVersionHistory() throws ApplicationException {
        CampaignDO cdo = getCampaignDO();
        if (cdo == null) return;

        // The flow's campaign status is migrated only when the campaign has none yet; flows that
        // are neither MAFlow nor IBFlow are left as they are.
        String currentStatus = cdo.getCurrentCampaignStatus();
        if (currentStatus == null && _flow != null) {
            if (_flow instanceof MAFlow) {
                MAFlow maFlow = (MAFlow) _flow;
                maFlow.migrateCampaignStatus();
            } else if (_flow instanceof IBFlow) {
                IBFlow ibFlow = (IBFlow) _flow;
                ibFlow.migrateCampaignStatus();
            }
        }

        CampaignDefinitionDO definition = cdo.getDefinition();
        if (definition != null) {
            CampaignStateMachine.getInstance();
            definition.setStatusList(CampaignStateMachine.getAllCampStatuses(definition));
        }

        // Only ever raises the execution-published flag; a false value here never clears it.
        if (cdo.isCurrentVersionEverExecutionPublished()) {
            cdo.setExecutionPublished(true);
        }
    }


    /**
     * Migrates the version history of a campaign that has not been migrated
     * yet, deriving the execution-published state of the current version.
     *
     * @param problemReport the problem report if possible there being.
     * @return the given problem report.
     */
    private ProblemReport doMigrateVersionHistoryForCleanPublish(ProblemReport problemReport) throws ApplicationException {

        CampaignDO campaignDO = getCampaignDO();
        // Runs at most once per campaign, because the migrated flag is set at the end whatever the
        // outcome. A campaign with no version entries, or whose last entry is not a
        // VersionEntryDO, is still marked migrated and left otherwise unchanged.
        if (campaignDO != null && !campaignDO.isVersionHistoryMigrated()) {
            if (!campaignDO.isCurrentVersionExecutionPublished()) {
                if (getLog().isDebugEnabled()) {
                    StringBuffer stb = new StringBuffer(80);
                    stb.append("Version history for campaign ");
                    stb.append(getName());
                    stb.append(" being migrated to version ");
                    stb.append(BaseDO.getLatestVersionNumber());
                    getLog().debug(stb);
                }

                List versionEntries = null;
                VersionHistoryDO versionHistory = getCampaignDO().getVersionHistory();
                if (versionHistory != null) {
                    versionEntries = versionHistory.getVersionEntries();
                }

                if (versionEntries != null && versionEntries.size() > 0) {
                    Object lastObj = versionEntries.get(versionEntries.size() - 1);
                    if (lastObj instanceof VersionEntryDO) {
                        CIFlow flow = getCIFlow();

                        boolean executionPublished = false;
                        if (flow != null) {
                            // An inbound flow counts as execution-published only when its
                            // deployment status is exactly "MarkedForDeployment"; outbound flows
                            // are judged from communication occurrence dates instead.
                            boolean inbound = "ibFlow".equals(getFlowType());
                            if (inbound) {
                                boolean deployed = "MarkedForDeployment".equals(flow.getFlowDOBrief().getDeploymentStatus());
                                executionPublished = deployed;
                            } else {
                                List commList = getAllCommunications();
                                Date latestExecutionDate = null;
                                // The latest execution is the greatest occurrence date across all
                                // communications. For example, one communication with times 1000
                                // and 3000 and another with 2000 give 3000. Non-Date entries are
                                // dropped before sorting, so only a communication with no Dates
                                // adds nothing.
                                if (commList != null && commList.size() > 0) {
                                    for (Object obj : commList) {
                                        if (obj instanceof CommunicationDO) {
                                            CommunicationDO comm = (CommunicationDO) obj;
                                            List exportDatesUnchecked = comm.getAllExecutionAttemptsDateList();
                                            List<Date> exportDates = null;
                                            if (exportDatesUnchecked != null) {
                                                exportDates = new ArrayList<Date>();
                                                for (Object date : exportDatesUnchecked) {
                                                    if (date instanceof Date) {
                                                        exportDates.add((Date) date);
                                                    }
                                                }
                                            }
                                            if (exportDates != null && exportDates.size() > 0) {
                                                Collections.sort(exportDates);
                                                Date maxDateThisComm = exportDates.get(exportDates.size() - 1);
                                                if (maxDateThisComm != null) {
                                                    if (latestExecutionDate == null) {
                                                        latestExecutionDate = maxDateThisComm;
                                                    } else {
                                                        if (maxDateThisComm.getTime() > latestExecutionDate.getTime()) {
                                                            latestExecutionDate = maxDateThisComm;
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                                if (latestExecutionDate != null) {
                                    executionPublished = true;

                                    // With a single version entry, any execution counts as
                                    // published. With two or more, a last entry modified at 4000
                                    // after a latest execution at 3000 is treated as unpublished;
                                    // a last entry at 3000 or earlier stays published.
                                    if (versionEntries.size() > 1) {

                                        // a latest version modified after the latest execution has not been published
                                        VersionEntryDO currentVersion = (VersionEntryDO) versionEntries.get(versionEntries.size() - 1);
                                        Date versionDate = currentVersion.getDateModified();
                                        if (versionDate != null) {
                                            if (versionDate.getTime() > latestExecutionDate.getTime()) {
                                                executionPublished = false;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Only the last version entry is updated; earlier entries keep whatever
                        // state they already had.
                        VersionEntryDO currentVersion = (VersionEntryDO) versionEntries.get(versionEntries.size() - 1);
                        currentVersion.setExecutionPublished(executionPublished);

                        if (executionPublished) { //you can set execution-published from false to true, but not backward.
                            versionHistory.setExecutionPublished(executionPublished);
                        }

                    }
                }
            } else if (!campaignDO.isExecutionPublished() && campaignDO.isCurrentVersionExecutionPublished()) {
                campaignDO.setExecutionPublished(true);
            }

            campaignDO.setVersionHistoryMigrated(true);
        }
        return problemReport;
    }


    /*
     * Adds a dummy occurrence for the sequence if none exists yet. The sequence
     * requires a publish unless its publish state is 0 and the next sequence
     * is in state 2.
     */
    private boolean requiresPublish(OccurrenceIdentifierDO identifier) throws ApplicationException {
        boolean requiresPublish = false;
        // A null identifier or a null communication ID yields false without touching any
        // communication.
        if (identifier != null) {
            String id = identifier.getCommunicationId();
            int sequence = identifier.getSequence();
            if (id != null) {

                CommunicationDO comm = getCommunication(id);

                // A dummy occurrence is added only when the sequence has none yet, and the
                // audience package occurrence keys are then updated for that new sequence number.
                if (!comm.isAnyOccurrenceExists(new Integer(sequence))) {
                    MAConfigBean config = WebAppContext.getMAConfigBean();
                    OccurenceDO occurence = CommunicationDOCoreHelper.createOccurenceDO(config, _userSessionSID, sequence, "_32");
                    comm.addDummyOccurence(occurence);

                    if (comm.getAudienceList() != null) {
                        List<AudienceDO> adoList = comm.getAudienceList();
                        AudienceDoSkHelper audienceDOSKHelper = new AudienceDoSkHelper();
                        audienceDOSKHelper.updatePackageOccurrenceSKs(_userSessionSID, occurence.getSequenceNumber(), adoList, true);
                    }
                }

                // Publishing is skipped only when this sequence's state is 0 and the next
                // sequence's state is 2. For example, states 0 then 2 give false, while 0 then 1,
                // or any state other than 0 for this sequence, give true.
                int publishState = comm.getPublishState(sequence);
                requiresPublish = publishState != 0;

                if (!requiresPublish) {
                    // a following sequence in another state also requires a publish
                    int publishStateAbove = comm.getPublishState(sequence + 1);
                    if (publishStateAbove != 2) {
                        requiresPublish = true;
                    }
                }


            }

        }
        return requiresPublish;
    }

    private boolean isForcePublishDeletedPackage() throws ApplicationException {
        boolean forcePublishDeletedPackage = false;
        CampaignDO campaignData = this.getCampaignDO();
        // A clean publish never forces a publish for deleted packages; otherwise any deleted
        // package forces one. A flow that is neither MAFlow nor FlowInterface yields false.
        boolean isClean = PublisherBase.isCleanPublish(this, campaignData, null);
        if (!isClean) {
            List<DeletedPackageDO> deletedPackages = null;
            try {
                if (_flow instanceof MAFlow) {
                    deletedPackages = ((MAFlow) _flow).getDeletedPackageDOList();
                } else if (_flow instanceof FlowInterface) {
                    deletedPackages = ((FlowInterface) _flow).getDeletedPackageDOList();
                }
                forcePublishDeletedPackage = deletedPackages != null && deletedPackages.size() > 0;
            } catch (RemoteException re) {
                throw new ApplicationException(re);
            }

        }
        return forcePublishDeletedPackage;
    }

    private boolean isForcePublishDeletedCommOrReply() throws ApplicationException {
        boolean forcePublishDeletedCommOrReply = false;
        CampaignDO campaignData = this.getCampaignDO();
        boolean isClean = PublisherBase.isCleanPublish(this, campaignData, null);
        if (!isClean) {
            List<DeletedNodeDataDO> listDeleted = null;
            try {
                List list = null;
                if (_flow instanceof MAFlow) {
                    list = ((MAFlow) _flow).getDeletedNodeDataDOList();
                } else if (_flow instanceof FlowInterface) {
                    list = ((FlowInterface) _flow).getDeletedNodeDataDOList();
                }
                // The instanceof test also rejects a null list, and entries that are not
                // DeletedNodeDataDO are ignored.
                if (list instanceof List) {
                    listDeleted = new ArrayList<DeletedNodeDataDO>();
                    for (Object obj : list) {
                        if (obj instanceof DeletedNodeDataDO) {
                            listDeleted.add((DeletedNodeDataDO) obj);
                        }
                    }
                }
            } catch (RemoteException re) {
                throw new ApplicationException(re);
            }
            //any published deleted node forces a publish.
            if (listDeleted != null) {
                for (DeletedNodeDataDO deleted : listDeleted) {
                    if (deleted.isPublished()) {
                        forcePublishDeletedCommOrReply = true;
                    }
                }
            }
        }
        return forcePublishDeletedCommOrReply;
    }

    public void refreshScoreVariables() throws ApplicationException {
        // Does nothing when there are no communications; only nodes that are MACommunicationNode
        // have their score data updated.
        List<CommunicationDO> comms = getAllCommunications();
        if (null == comms) {
            return;
        }
        for (CommunicationDO ndo : comms) {
            MANode node = getMANodeReference(ndo.getNodeId());
            if (null != node && node instanceof MACommunicationNode) {
                MACommunicationNode commNode = (MACommunicationNode) node;
                commNode.updateReferencedScoreData();

            }
        }
    }

    public String getDefinitionID() {
        // Null when the campaign has no definition.
        String definitionID = null;
        if (getDefinition() != null) {
            definitionID = this.getDefinition().getId();
        }
        return definitionID;
    }

    @Override
    public int getTreatmentCampaignUsageCount()
            throws ApplicationException {


        // Each call opens a persistence manager on the session of this campaign's SID.
        PersistenceSessionDO psdo
                = MASessionHelper.getMASession(this.getSID()).getPersistenceSessionDO();
        CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
        return campPersistor.getTreatmentCampaignSetsAssocWithCampCount(this.getId());
    }

    @Override
    public List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignUsage()
            throws ApplicationException {

        PersistenceSessionDO psdo
                = MASessionHelper.getMASession(this.getSID()).getPersistenceSessionDO();
        CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
        return campPersistor.getTreatmentCampaignUsage(this.getId());
    }

    public CampaignGroupDO getCampaignGroupDO() throws ApplicationException {
        CampaignGroupDO campaignGroupDO = null;
        PersistenceSessionDO psdo
                = MASessionHelper.getMASession(this.getSID()).getPersistenceSessionDO();

        CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);

        AssociationDO parentGrpAssoc = campPersistor.getCampGroupAssocWithCamp(this.getId());
        // A campaign with no group association returns null rather than failing.
        if (parentGrpAssoc == null) {
            return null;
        }

        String campaignGroupId = parentGrpAssoc.getDefiningObjectId();
        String campaignGroupName = parentGrpAssoc.getDefiningObjectName();

        try {

            CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
            campaignGroupDO = persistor.fastLoadCampaignGroup(this.getSID(), campaignGroupId);

            return campaignGroupDO;

        } catch (ApplicationException e) {
            String campaignName = this.getName();
            String campaignId = this.getId();
            String[] args = new String[]{campaignGroupName};
            MAProblem prob = new MAProblem("userException", ErrorCode.MAMO_ASSOC_CAMPAIGN_GROUP_NOT_LOADED,
                    campaignId, campaignName, args);

            getLog().error(ErrorCodeHelper.getErrorMessage(prob.getErrorCode(), args));
            throw new ApplicationException(prob.getErrorCode(), e);
        }

    }


	/**
	 * Returns null while the campaign has no id; otherwise a new wrapper is built on every call.
	 */
	public CICampaignID getCICampaignID()
	{
		if (getId() == null)
		{
			return null;
		}
		else
		{
			return new CICampaignID(getId());
		}
	}

	/**
	 * Returns null while the campaign has no id; otherwise a new wrapper is built on every call.
	 */
	public MACampaignID getMACampaignID()
	{
		if (getId() == null)
		{
			return null;
		}
		else
		{
			return new MACampaignID(getId());
		}
	}


	/** The checks for a member of an optimization group, all of them run. */
	public ProblemReport validatePotentialScheduleConflicts(ProblemReport pr) throws ApplicationException
	{
		return validatePotentialScheduleConflicts(Boolean.TRUE, pr);
	}

	/**
	 * Checks run only for a member of an optimization group when failDeoptimizedCamps is true; a
	 * null flag counts as false. Problems are added to pr, which comes back unchanged (possibly
	 * null) when nothing applies.
	 */
	@Override
	public ProblemReport validatePotentialScheduleConflicts(Boolean failDeoptimizedCamps, ProblemReport pr) throws ApplicationException
	{
		ProblemReport prf = pr;
		CampaignGroupDO campaignGroupDO = this.getCampaignGroupDO();
		if(campaignGroupDO!=null && campaignGroupDO.isOptimizationGroup())
		{
			if(failDeoptimizedCamps!=null && failDeoptimizedCamps)
			{
				if(!com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper.isCampaignInLastOptimization(campaignGroupDO, getMACampaignID()))
				{
					if (getLog().isWarnEnabled())
					{
						StringBuilder stb = new StringBuilder();
						stb.append("Campaign ");
						stb.append(getName());
						stb.append(" cannot be executed because it was not included in the last optimization (was outside of the optimization horizon or added after optimization).");

						getLog().warn(stb);
					}

					// addProblem returns the report to keep using, so its result must be
					// reassigned to prf.
					prf = ProblemReport.addProblem(
						new MAProblem("userException", ErrorCode.MEMBER_CAMPAIGN_NOT_IN_LAST_OPTIMIZATION, this.getId(), this.getName()),
							prf);
				}

				campaignGroupDO.getSchedule();
				Date latestExecutionDate = com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper.getMostRecentOptimizationAcutalExecutionDate(campaignGroupDO);
				if(latestExecutionDate == null)
				{
					prf = ProblemReport.addProblem(
						new MAProblem("userException", ErrorCode.MAMO_GROUP_OPTIMIZED_BEFORE_EXECUTE, this.getId(), this.getName()),
						prf);
					// With no recorded optimization execution date, the already-executed check is
					// skipped and only this problem is reported.
					return prf;
				}

				if(isCampaignExecutedSinceLastOptimization(getLastOptimizationDate()))
				{
					if (getLog().isWarnEnabled())
					{
						StringBuilder stb = new StringBuilder();
						stb.append("Campaign ");
						stb.append(getName());
						stb.append(" cannot be executed because it has already been executed since it was optimized.");

						getLog().warn(stb);
					}

					String[] args = new String[1];
					args[0] = getName();
					prf = ProblemReport.addProblem(
						new MAProblem("userException", ErrorCode.OPT_CAMPAIGN_ALREADY_EXECUTED, this.getId(), this.getName(), args),
						prf);
				}
			}
		}

		return prf;
	}


	/**
	 * True only when the last execution has status "_10" and its export date is strictly after
	 * optimizationDate; a null date, missing history or equal timestamps give false.
	 */
	private boolean isCampaignExecutedSinceLastOptimization(Date optimizationDate)
	{
		boolean executed = false;
		if(optimizationDate != null)
		{
			CampaignExecutionHistoryDO campExeHistoryDO = this.getCampaignDO().getCampaignExecutionHistoryDO();
			if(campExeHistoryDO != null)
			{
				if(campExeHistoryDO.getExportDate() != null)
				{// only an execution with status complete (_10) counts
					if("_10".equals(campExeHistoryDO.getStatusId()))
					{
						if(campExeHistoryDO.getExportDate().after(optimizationDate))
						{
							executed = true;
						}
					}
				}
			}
		}

		return executed;
	}

	@Override
	public ProblemReport validateReferencedScores(CampaignOptimizeSummaryDO proposedSummaryDO) throws ApplicationException, RemoteException
	{
		// Returns null both when proposedSummaryDO is null and when every referenced score exists.
		Set<VarRefDO> missingScores = findMissingScores(getSessionId(), proposedSummaryDO);
		ProblemReport pr = null;
		if (null != missingScores && !missingScores.isEmpty())
		{
			String[] args = { VarRefDO.makeDisplayString(missingScores) };
			MAProblem problem = new MAProblem("userException", ErrorCode.MAMO_REFERENCED_SCORES_MISSING, getId(), getName(), args);
			pr = ProblemReport.addProblem(problem, pr);
		}

		return pr;
	}

	/**
	 * Checks if the given CampaignOptimizeSummaryDO has the varInfoIds not present in the database
	 *
	 * @param sid session id
	 * @param summaryDO payload
	 * @return set of missing scores, null if summaryDO is null, otherwise can be 0-size
	 * @throws ApplicationException
	 */
	private Set<VarRefDO> findMissingScores(SID sid, CampaignOptimizeSummaryDO summaryDO)
        	throws ApplicationException
	{
		if (null == summaryDO)
		{
			return null;
		}

		Set<VarRefDO> varRefs = fetchScores(sid, summaryDO);
		// Kept in a TreeSet ordered by VarRefDOComparator so the display string lists missing
		// scores in a stable order.
		Set<VarRefDO> missingScores = new TreeSet<VarRefDO>(new VarRefDOComparator());

        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

		// getVarInfo throws an exception when the varInfoId is not present in db
		if (!varRefs.isEmpty())
		{
			for (VarRefDO ref : varRefs)
			{
				// Any exception from getVarInfo, not only an absent id, counts the score as
				// missing.
				try
				{
					dpml.getVarInfo(sid, ref.getVarInfoId());
				}
				catch (Exception e)
				{
					missingScores.add(ref);
				}
			}
		}

		return missingScores;
	}

	/**
	 * Finds all varInfoIds from the given CampaignOptimizeSummaryDO
	 *
	 * @param sid session id
	 * @param summaryDO payload
	 * @return Set<VarRefDO> never null, can be 0-size
	 */
	private Set<VarRefDO> fetchScores(SID sid, CampaignOptimizeSummaryDO summaryDO)
	{
		// Scores are deduplicated by varInfoId rather than by VarRefDO equality; the first
		// reference seen for an id is the one kept. Null communications, cell lists, score lists,
		// scores and ids are skipped.
		Set<VarRefDO> varRefs = new HashSet<VarRefDO>();

		if (null != summaryDO)
		{
			List<CommOptimizeSummaryDO> communications = summaryDO.getCommunicationList();
			if (null != communications)
			{
				Set<String> usedVarIDSet = new HashSet<String>();
				for (CommOptimizeSummaryDO comm : communications)
				{
					if (null == comm)
					{
						continue;
					}
					List<CellOptimizeSummaryDO> cellList = comm.getCellList();
					if (null == cellList)
					{
						continue;
					}
					for (CellOptimizeSummaryDO cell : cellList)
					{
						List<VarRefDO> scores = cell.getScores();
						if (null == scores)
						{
							continue;
						}
						for (VarRefDO sc : scores)
						{
							// skip scores whose varInfoId has already been collected
							if ((null != sc) && (null != sc.getVarInfoId()) && (!usedVarIDSet.contains(sc.getVarInfoId())))
							{
								String varInfoID = sc.getVarInfoId();
								usedVarIDSet.add(varInfoID);
								varRefs.add(sc);
							}
						}
					}
				}
			}
		}
		return varRefs;
	}
	
	@Override
	public void applyDefaultToExistingControlGroups(ControlGroupConfigDO defaultConfig) throws ApplicationException
       {
		getCIFlow().applyDefaultToExistingControlGroups(defaultConfig);
       }
	
	@Override
	public void applyDefaultToExistingChampionChallengers(ChampionChallengerConfigDO defaultConfig) throws ApplicationException
    {
		getCIFlow().applyDefaultToExistingChampionChallengers(defaultConfig);
    }	
	
	/**
	 * -1 stands for "no campaign data loaded", not for a real version number.
	 */
	public int getCurrentReportingVersionNumber() throws ApplicationException
	{
		if (this.getCampaignDO() == null)
		{
			return -1;
		}
		else
		{
			return this.getCampaignDO().getCurrentReportingVersionNumber();
		}
	}

    /**
     * @return the executeSingleCommID
     */
    public String getExecuteSingleCommID()
    {
        return _executeSingleCommID;
    }

    /**
     * @param executeSingleCommID the executeSingleCommID to set
     */
    public void setExecuteSingleCommID(String executeSingleCommID)
    {
        _executeSingleCommID = executeSingleCommID;
    }

    @Override
    public Boolean saveWillTriggerPublish() throws ApplicationException
    {
        Boolean saveWillTriggerPublish = false;
        try
        {
            // The begin/end pair brackets the publish check, and node-changed events are
            // suppressed while it runs; end is in finally so the context is closed even when
            // autoPublishToModel throws.
            com.ralnoro.analytics.crm.flow.ejb.FlowContext.begin();
            com.ralnoro.analytics.crm.flow.ejb.FlowContext.setNodeChangedEventSuppressed(true);
            saveWillTriggerPublish = this.autoPublishToModel(true);
        }
        finally
        {
            com.ralnoro.analytics.crm.flow.ejb.FlowContext.end();
        }
        return saveWillTriggerPublish;
    }

    /**
     * Reads _flow directly, so the list is empty when no flow is loaded; null nodes are dropped.
     */
    private List<NodeDataDO> getPublishableNodes() throws ApplicationException
    {
        List<NodeDataDO> nodes = new ArrayList<NodeDataDO>();
        for (int nodeType : com.ralnoro.analytics.crm.cm.client.PublishConst.PUBLISHABLE_NODE_TYPES)
        {
            if (_flow != null)
            {
                List<NodeDataDO> theseNodes = this._flow.getNodeList(nodeType);
                for (NodeDataDO thisNode : theseNodes)
                {
                    if (thisNode != null)
                    {
                        nodes.add(thisNode);
                    }
                }
            }
        }
        return nodes;
    }

    /**
     * Archiving marks the campaign and IB flow as changed, so the modified, validated and
     * reset-test-case flags are captured first and restored afterwards; they must be read before
     * the archive calls.
     */
    private void archivePublishStatusValues() throws ApplicationException
    {
        boolean campaignModified = this.isCampaignModified();
        boolean flowIsValidated = false;
        boolean flowResetTestCaseResults = false;
        if (this.getIBFlow() != null)
        {
            flowIsValidated = this.getIBFlow().isValidated();
            flowResetTestCaseResults = this.getIBFlow().isResetTestCaseResults();
        }
        _campaignDO.archivePublishState();
        List<NodeDataDO> nodesToUpdate = this.getPublishableNodes();
        for (NodeDataDO thisNode : nodesToUpdate)
        {
            thisNode.archivePublishState();
        }
        if (this.getIBFlow() != null)
        {
            if (this.getIBFlow().getStandardReply() != null)
            {
                this.getIBFlow().getStandardReply().archivePublishState();
            }
        }
        this.setModified(campaignModified);
        if (this.getIBFlow() != null)
        {
            this.getIBFlow().setIsValidated(flowIsValidated);
            this.getIBFlow().setResetTestCaseResults(flowResetTestCaseResults);
        }
    }

    /**
     * Same flag capture and restore as archivePublishStatusValues, needed here as well because
     * updateNode sets the modified flag.
     */
    private void recoverPublishStateFromArchive() throws ApplicationException
    {
        boolean campaignModified = this.isCampaignModified();
        boolean flowIsValidated = false;
        boolean flowResetTestCaseResults = false;
        if (this.getIBFlow() != null)
        {
            flowIsValidated = this.getIBFlow().isValidated();
            flowResetTestCaseResults = this.getIBFlow().isResetTestCaseResults();
        }

        //roll back campaign status values
        _campaignDO.recoverPublishStateFromArchive();
        List<NodeDataDO> nodesToUpdate = this.getPublishableNodes();
        for (NodeDataDO thisNode : nodesToUpdate)
        {
            thisNode.recoverPublishStateFromArchive();
            this.getCIFlow().updateNode(thisNode);
            //this call will set the modified flag to true so we need to
            //set it back below
        }
        if (this.getIBFlow() != null)
        {
            if (this.getIBFlow().getStandardReply() != null)
            {
                this.getIBFlow().getStandardReply().recoverPublishStateFromArchive();
            }
        }
        this.setModified(campaignModified);
        if (this.getIBFlow() != null)
        {
            this.getIBFlow().setIsValidated(flowIsValidated);
            this.getIBFlow().setResetTestCaseResults(flowResetTestCaseResults);
        }
    }

    /**
     * An "ibFlow" flow type gets a decision definition; any other value, including null, gets a
     * selection definition.
     */
    protected CampaignDefinitionDO createDefaultDefinition(SID sid, String flowType) throws ApplicationException
	{
		MAConfigBean maConfig = WebAppContext.getMAConfigBean();
		CampaignDefinitionDO definition = maConfig.createCampaignDefinition(sid);
		definition.setStatusList(maConfig.getCampaignStatusList(sid, flowType));
		definition.setOwner(getUserName());

		definition.setName(FlowResources.getResource("MigratedCampaign.CampaignDefinitionDO.Name.txt"));

		definition.setFlowType(flowType);
		if ("ibFlow".equals(flowType))
		{
			definition.setDefinitionType("decisionCampaignDefinition");
		}
		else
		{
			definition.setDefinitionType("selectionCampaignDefinition");
		}

		// adding default checklist
        List checkList = new Vector();

        CampaignBriefDO brf = new CampaignBriefDO(); 		// properties item
        definition.setBriefData(brf);
        brf.setCodeAutoGenerated(true);
        brf.setEditable(true);
        definition.setCodeSettingFromBC(true);
        CheckListItemDO breif = new CheckListItemDO();
        breif.setItemType("properties");
        breif.setLabel(FlowResources.getResource("MigratedCampaign.Checklist.Properties.txt"));
        // The checklist positions 1.0, 2.0 and 3.0 give the order properties, diagram, schedule.
        breif.setPosition(1.0);
        breif.setUserDefinedFields(new java.util.ArrayList());
        checkList.add(breif);

        CheckListItemDO diagram = new CheckListItemDO();		// diagram item
        diagram.setItemType("diagram");
        diagram.setLabel(FlowResources.getResource("MigratedCampaign.Checklist.Diagram.txt"));
        diagram.setPosition(2.0);
        diagram.setUserDefinedFields(new java.util.ArrayList());
        checkList.add(diagram);

        CheckListItemDO schedule = new CheckListItemDO();
        schedule.setItemType("sched");
        schedule.setLabel(FlowResources.getResource("MigratedCampaign.Checklist.Schedule.txt"));
        schedule.setPosition(3.0);
        schedule.setUserDefinedFields(new java.util.ArrayList());
        checkList.add(schedule);

        definition.setCheckListItems(checkList);

        // A failure to load approvers does not stop creation; the definition is returned without
        // them.
        try
        {
        	definition.setApprovers( maConfig.getUsersAndGroups(sid) );
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }

		return definition;

	}

    /**
     * @param flowName
     * @param folderDO
     * @return the flow name, or a generated name if a campaign with that name already exists in the folder
     * @throws ApplicationException
     */
    private String validateAndFixMigratedCampaignName(String flowName, FolderDO folderDO) throws ApplicationException
    {
        String newName = null;
        CampaignManagerBean campaignMgr = WebAppContext.getCampaignManagerBean();
        
        if(campaignMgr == null)
        {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Unable to acquire a local interface to");
            errMess.append("campaign manager bean in FlowUtility ");
            throw new ApplicationException(errMess);
        }
        
        try
        {
            CampaignConciseInfoDO ciDO =
                campaignMgr.getCampaignConciseInfoFromCampaignNameAndFolder(this.getSID(), folderDO, flowName);
            
            if(ciDO != null)
            {
                List<CampaignConciseInfoDO> campList = campaignMgr.getCampaignsConciseInfo(this.getSID(), folderDO, "CannedFilter1");
                List<String> nameList = new ArrayList<String>(campList.size());
                if(campList != null)
                {
                    for(CampaignConciseInfoDO cciDO : campList)
                    {
                        nameList.add(cciDO.getName());
                    }
                }
                
                CINameValidatorImpl ciNameValidator =
                    new CINameValidatorImpl(nameList);
                
                newName = ciNameValidator.generateNewNameInFolder(flowName);
            }
            else
            {
                newName = flowName;
            }
        }
        catch(java.rmi.RemoteException re)
        {
            // Remote failures reach the caller as ApplicationException.
            throw new ApplicationException("remote exception trying to obtain CampaignManagerBean ",re);
        }
        return newName;
    }

	/**
	 * @return the shouldUpdateMRU
	 */
	public boolean isShouldUpdateMRU()
	{
	    return shouldUpdateMRU;
	}

	/**
	 * @param shouldUpdateMRU the shouldUpdateMRU to set
	 */
	public void setShouldUpdateMRU(boolean shouldUpdateMRU)
	{
	    this.shouldUpdateMRU = shouldUpdateMRU;
	}



	/**
	 * A null id list returns the report untouched; otherwise each reply node's migration receives
	 * and returns the report in turn, so problems accumulate across nodes.
	 */
	public ProblemReport insertCellsIfNecessary(ProblemReport problemReport) throws ApplicationException
	{
		// migrate every reply node of the diagram
		List<Integer> nodeTypeList = new ArrayList<Integer>();
		nodeTypeList.add((Integer)com.ralnoro.analytics.crm.flow.client.NodeTypes.REPLY_KEY);
		List<String> nodeIDList = getCIFlow().getNodesOfType(nodeTypeList);
		if(nodeIDList == null)
		{
			return problemReport;
		}
		else
		{
			for(String nodeID : nodeIDList)
			{
				// The ids come from a REPLY_KEY query, which is why each reference is cast to
				// ReplyNode.
				ReplyNode replyNode = (ReplyNode)getIBFlow().getIBNodeReference(nodeID);
				problemReport =	replyNode.diagramToCampaignMigration(problemReport);
			}
			return problemReport;
		}
	}

	/**
	 * Does nothing when no campaign data is loaded, so the value is silently dropped.
	 */
	public void setMostRecentExecutionTime(Long millis) throws ApplicationException {
          if ( this.getCampaignDO() != null )
            this.getCampaignDO().setMostRecentExecutionTime(millis);
     }

     public Long getMostRecentExecutionTime() throws ApplicationException {
     	if ( this.getCampaignDO() != null ) {
     		return this.getCampaignDO().getMostRecentExecutionTime();

     	} else {
     		return null;
     	}
     }

	@Override
	public void updateCountsOnCommunication(String commId)
		throws ApplicationException
	{
		// A null commId is ignored, and nothing runs when there is no MA flow.
		if (commId == null)
		{
			return;
		}

		if(getMAFlow()!=null)
		{
			getMAFlow().runNode(commId);
		}
	}


    public Date getScheduleStartDate()
    {
        if (this.getSchedule() == null) return null;
        return this.getSchedule().getStartDate();
    }
    
    public Date getScheduledEndDate()
    {
    	if (this.getSchedule() == null) return null;
        return this.getSchedule().getEndDate();
    }
    public Boolean isExecutionInPast()
    {
    	// Without a schedule this answers FALSE rather than null, unlike the date getters around
    	// it.
    	if (this.getSchedule() == null) return Boolean.FALSE;
    	return getSchedule().isExecutionInPast();
    }
    public Date getExecutionDate()
    {
      if (this.getSchedule() == null) return null;
      return getSchedule().getExecutionDate();
    }

    @Override
    public String getCampaignName()
    {
        if (getCampaignDO() == null)
        {
            return null;
        }
        else
        {
            return getCampaignDO().getName();
        }
    }

    @Override
    public String getCampaignId()
    {
        if (getCampaignDO() == null)
        {
            return null;
        }
        else
        {
            return getCampaignDO().getId();
        }
    }
    
    @Override
    public String getCampaignCode()
    {
    	if (getCampaignDO() == null)
        {
            return null;
        }
        else
        {
            return getCampaignDO().getCode();
        }
    }
    
    public String getCurrentCampaignStatusId() throws ApplicationException
    {
    	return getCampaignDO().getCurrentCampaignStatusId();
    }

    public String getCampaignStatusName() throws ApplicationException
    {
    	if (getCampaignDO() == null)
        {
            return null;
        }
        else
        {
            return getCampaignDO().getCampaignStatusName();
        }
    }

    public ControlGroupConfigDO getControlGroupConfigDefaults()
    {
        if (getCampaignDO() == null)
        {
            return null;
        }
        else
        {
            return getCampaignDO().getControlGroupConfigDO();
        }
    }
    
    // returns the given problem report; failures are thrown as exceptions
	@Override
	public ProblemReport deleteCampaignOccurrenceList(List<CommunicationOccurrenceListVO> commOccurVOList, ProblemReport problemReport) 
		throws ApplicationException
	{
		if(commOccurVOList == null)
		{
			StringBuilder errMess = new StringBuilder();
			errMess.append("Null communication occurrence list ");
			errMess.append("passed to deleteCampaignOccurrenceList in Campaign ");
			errMess.append(getCampaignName());
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}

		// All deletion tasks of this call go into one flow task sequence named after the campaign;
		// OccurrenceDeletionPostProcessor is attached for the MA flow.
		TaskSequenceAndPrecedenceList deleteTSandP = new TaskSequenceAndPrecedenceList(
			getSID(),
			TaskType.TASK_TYPE_FLOW,
			"delOccurs" + getCampaignName(),
			new OccurrenceDeletionPostProcessor(getSID(), getMAFlow(), getLog()));
		CINode ciNode = null;
		MACommunicationNode commNode = null;
		for (com.ralnoro.analytics.crm.cm.client.CommunicationOccurrenceListVO commOccurVO : commOccurVOList)
		{
			// Every entry is checked while tasks are only being collected, and the tasks run after
			// the loop, so one malformed entry aborts the whole call before any occurrence is
			// deleted.
			if(commOccurVO.communicationID == null)
			{
				StringBuilder errMess = new StringBuilder();
				errMess.append("malformed CommunicationOccurrenceListVO ");
				errMess.append("passed to deleteCampaignOccurrenceList in Campaign ");
				errMess.append(getCampaignName());
				getLog().error(errMess);
				throw new ApplicationException(errMess);
			}

			// Entries with a null occurrenceNbr are skipped without error; only entries with a
			// number add deletion tasks.
			if(commOccurVO.occurrenceNbr != null)
			{//get communication node
				ciNode = getNodeReference(commOccurVO.communicationID);
				if(ciNode == null)
				{
					StringBuilder errMess = new StringBuilder();
					errMess.append("Unable to locate communication ");
					errMess.append(commOccurVO.communicationID);
					errMess.append(" in Campaign ");
					errMess.append(getCampaignName());
					getLog().error(errMess);
					throw new ApplicationException(errMess);
				}
		
				if(!(ciNode instanceof MACommunicationNode))
				{
					StringBuilder errMess = new StringBuilder();
					errMess.append("Attempt to delete occurrence on a ");
					errMess.append("non-communication node. Node ");
					errMess.append(ciNode.getNodeName());
					getLog().error(errMess);
					throw new ApplicationException(errMess);
				}

				commNode = (MACommunicationNode)ciNode;
				// All communications add their tasks to the one shared sequence, which then runs
				// once for the whole list.
				deleteTSandP = commNode.deleteOccurrenceList(
					commOccurVO.occurrenceNbr, deleteTSandP);
			}
		}

		if(!deleteTSandP.getTaskSequence().isEmpty())
		{//there are tasks to be executed
			try
			{
				deleteTSandP.getTaskSequence().execute();
			}
			catch(Throwable e)
			{
				getLog().error("Error deleting published occurence or contact history", e);
				// A non-ApplicationException failure is not rethrown; it is recorded here so the
				// problem check below turns it into a UserException.
				deleteTSandP.getTaskSequence().addProblem(new MAProblem(null, null, null, null, e));
				if(e instanceof ApplicationException)
				{
					throw (ApplicationException)e;
				}
			}
		}

		if(ProblemReport.hasProblems(deleteTSandP.getTaskSequence().getProblemReport()))
		{
			throw new UserException(deleteTSandP.getTaskSequence().getProblemReport());
		}
		else
		{
			// The campaign is saved only when every deletion task finished without problems.
			saveCampaign(Boolean.valueOf(true));
		}

		return problemReport;
	}
	
    @Override
    public boolean isCommunicationExecutable(String commID) throws ApplicationException
    {
        // A flow that has not been loaded, or an unknown commID, answers false instead of
        // throwing.
        if(getCIFlow() == null)
        {//flow has not been loaded
            return false;
        }
        
        CINode ciNode = getCIFlow().getNodeReference(commID);
        if(ciNode == null)
        {
            return false;
        }
        else
        {
            return ((MACommunicationNode)ciNode).isExecutable();
        }
    }

	/**
	 * Return whether this campaign uses the campaign schedule
	 */
	@Override
	public boolean isCampaignScheduleUsed() throws ApplicationException
	{
		if (this.getCampaignDO() == null)
		{
			return false;
		}
		else
		{
			// Only a schedule type of exactly "campaign" counts; no campaign data also gives
			// false.
			return "campaign".equals(this.getCampaignDO().getScheduleType());
		}
	}

	@Override
	public boolean isBackgroundExecutionInProgress()
	{
		return this.getBackgroundExecutionInProgress();
	}

	/**
	 * Get the semaphore to control synchronization with background cleanup
	 */
	public Semaphore getSharedCleanupSemaphore()
	{
	  return this._sharedCleanupSemaphore;
	}

  public void setSharedCleanupSemaphore(Semaphore sharedCleanupSemaphore) {

    this._sharedCleanupSemaphore = sharedCleanupSemaphore;
  }
  public Boolean getCampaignClosing() {

    return (_campaignClosing);
  }


  /**
   * Returns false when no CampaignDO is available, rather than failing.
   */
  @Override
  public boolean isCommScheduleUsed() throws ApplicationException {

    if (getCampaignDO() == null) {
      return (false);
    }

    return (getCampaignDO().isCommScheduleUsed());
  }

  @Override
  public boolean isManualScheduleUsed() throws ApplicationException {

    if (getCampaignDO() == null) {
      return (false);
    }

    return (getCampaignDO().isManualScheduleUsed());
  }

  @Override
  public void setCampaignClosing(Boolean campaignClosing) throws ApplicationException {

    this._campaignClosing = (campaignClosing);
  }



  public SID getUserSessionSID() {
    return _userSessionSID;
  }

  public void setUserSessionSID(SID userSessionSID) {

    this._userSessionSID = userSessionSID;
  }
  public MASessionInterface getUserSessionInterface() {
    return _userSessionInterface;
  }

  public void setUserSessionInterface(MASessionInterface userSessionInterface) {

    this._userSessionInterface = userSessionInterface;
  }
  public ApplicationException getBackgroundException() {
    return _backgroundException;
  }

  public void setBackgroundException(ApplicationException backgroundException) {

    this._backgroundException = backgroundException;
  }

  // a session attribute keyed by this campaign's id marks a running background execution
  public Boolean getBackgroundExecutionInProgress() {

    return (null != getMASession()
        .getAttribute("Object Execution Prefix." +
            getId()));
  }

  public void resetCampaignScheduleActionHistory() {
    getCampaignDO().resetScheduleActionHistory();
  }

  @Override
  public void removeSchedules(List<String> commIds) throws ApplicationException {

    int failures = 0;

    // A null or empty list means the campaign-level schedule, not each communication's schedule.
    if (commIds == null || commIds.isEmpty()) {

      removeScheduleFlowForCampaign();

    } else {
      List<String> flowIDList = new ArrayList(commIds.size());
      for (String commID: commIds) {
        CommunicationDO commDO = getCommunication(commID);
        // An unknown ID aborts the call before any flow is deleted or the campaign is saved.
        if (commDO == null) {
          StringBuilder errMess = new StringBuilder();
          errMess.append("Cannot find communication with ID "); errMess.append(commID);
          errMess.append("in campaign"); errMess.append(getCampaignName());
          errMess.append(" in CampaignProxyImpl#removeSchedules");
          getLog().error(errMess);
          throw new ApplicationException(errMess.toString());
        }
        String flowID = validateRemoveScheduleFromScheduler(commDO.getSchedule(), getCampaignName(), commDO.getName() );
        // Communications that cannot be removed are skipped and counted, so the rest are still
        // deleted.
        if (flowID == null) {
          // validate method wrote a log entry
          failures++;
          continue;
        }
        flowIDList.add(flowID);
        // This action is persisted only by the saveCampaign call below, together with the
        // scheduler deletion.
        commDO.addScheduleAction(new ScheduleActionRecordDO(getUserDisplayName(), "flowDeleted", new Date(), flowID));
      }

      if (flowIDList != null && flowIDList.size() > 0 ) {
        Scheduler.deleteScheduledFlows(getSID(), flowIDList);
        setCampaignScheduleRemoved();
        saveCampaign(true);
      }
      // The failure is reported only after the removable schedules have been deleted and saved. A
      // caller catching this exception should not assume nothing changed.
      if (failures > 0) {
        StringBuilder errMess = new StringBuilder();
        errMess.append(failures); errMess.append(" schedules were unable to be removed for campaign ");
        errMess.append(getCampaignName());
        String[] args = new String[1];
        args[0] = Integer.toString(failures);
        throw new UserException(ErrorCode.UNABLE_REMOVE_SOME_SCHED, args);
      }
    }
  }

  /**
   * Does nothing for a null or empty list. Otherwise the flows are deleted, the campaign schedule
   * is marked removed, and the campaign is saved.
   */
  public void backOutSubmittedSchedules(List<String> flowIDList) throws ApplicationException {

    if (flowIDList != null && flowIDList.size() > 0 ) {
      Scheduler.deleteScheduledFlows(getSID(), flowIDList);
      setCampaignScheduleRemoved();
      saveCampaign(true);
    }
  }

  /**
   * Returns null, after logging, when there is no schedule, the schedule was never sent to the
   * scheduler, or the latest action has no flow ID. The caller counts each null as one failure.
   */
  private String validateRemoveScheduleFromScheduler(ScheduleDO scheduleDO, String campaignName, String commName) {

    if (scheduleDO == null) {

      StringBuilder errMess = new StringBuilder();
      errMess.append("Attempt to remove campaign schedule from campaign ");
      errMess.append(campaignName);
      if (commName != null) {
        errMess.append(", communication "); errMess.append(commName);
      }
      errMess.append(", but it does not have a ScheduleDO");
      getLog().error(errMess);
      return null;
    }

    if (scheduleDO.getScheduleActionList() == null || scheduleDO.getScheduleActionList().isEmpty()) {

      StringBuilder errMess = new StringBuilder();
      errMess.append("Attempt to cancel schedule of campaign ");
      errMess.append(campaignName);
      if (commName != null) {
        errMess.append(", communication "); errMess.append(commName);
      }
      errMess.append(", but this campaign has never been sent to the scheduler");
      getLog().warn(errMess.toString());
      return null;
    }

    String flowID = scheduleDO.getCurrentSchedulerFlowID();
    if (flowID == null) {
      StringBuilder errMess = new StringBuilder();
      errMess.append("Attempt to cancel schedule of campaign ");
      errMess.append(campaignName);
      if (commName != null) {
        errMess.append(", communication "); errMess.append(commName);
      }
      errMess.append(", but the most recent scheduler action does not have a scheduler flowID");
      getLog().warn(errMess.toString());
      return null;
    }

    return flowID;
  }

  /* If sendAdmin = true, the schedules are deployed for the administrator
   * If sendAdmin = false, the schedules are submitted to the scheduler
   */
  @Override
  public void sendSchedules(List<String> commIds, Boolean sendAdmin)
    throws ApplicationException {

  /* capability check */
    String capability = "MAScheduleCampaign";
    // sendAdmin is unboxed here, so callers must pass a non-null value. The capability is checked
    // before any validation, so a user without it gets no report of schedule problems.
    if (sendAdmin) {
      capability = "MAScheduleCampaignToAdmin";
    }
    CapabilityHelper.assertMACapability(getCampaignName(), capability, getLog(),
        getSID());


    ProblemReport pr = validateSchedulesSubmitable(commIds, null);

    MAFlow flow = getMAFlow();
    if (flow != null && flow.isDiagramEmpty()) {
      MAProblem maProblem = new MAProblem("userException", ErrorCode.DIAGRAM_EMPTY,
          getId(), getName());
      pr = ProblemReport.addProblem(maProblem, pr);
    }

    if (ProblemReport.hasProblems(pr)) {
      throw new UserException(pr);
    }

    List<String> submittedFlowIDs = new ArrayList(); // if a problem is found, rollback the scheduler entries that got into it, and issue an error message

    if (commIds !=  null) {

      // Admin deployment is not tracked for rollback. Only flows submitted to the scheduler are
      // collected and backed out if a later communication fails.
      for (String commId : commIds) {
        if (sendAdmin) {
          scheduleDeployCommunication(commId);
        } else {
          // The loop stops at the first communication that reports a problem. Its flow ID is still
          // collected first if one was set, so it is backed out with the earlier ones.
          pr = doScheduleCommunication(commId, pr);
          CommunicationDO commDO = getCommunication(commId);
          if (commDO.getScheduleFlowId() != null) {
            submittedFlowIDs.add(commDO.getScheduleFlowId());
          }
          if (ProblemReport.hasProblems(pr)) {
            break;
          }
        }
      }

      if (ProblemReport.hasProblems(pr)) {
        backOutSubmittedSchedules(submittedFlowIDs);
        throw new UserException(pr);
      }
    } else { // campaign as a whole (no comms)
      if (sendAdmin) {
        scheduleDeployCampaign();
      } else {
        scheduleCampaign();
        if (getScheduleFlowId() != null) {
          submittedFlowIDs.add(getScheduleFlowId());
        }
      }
    }
  }

  @Override
  public ExecuteCampaignVO getActualAndPlannedExecutions(String campId, Date centerPoint, String intervalType, String boundaryType)
      throws ApplicationException {

    List<ScheduleChartTaskVO> executeTaskVOList = null;
    String calculatedIntervalType = null;

    if (campId == null) {
      throw new ApplicationException(
          "Null campaign ID in CampaignProxyImpl#getExecuteTasks()");
    }

    ExecuteCampaignVO executeCampaignVO = new ExecuteCampaignVO();
    CampaignDO campDO = this.getCampaignDO();
    // With no interval type, the most frequent one is computed, and the caller's boundaryType is
    // replaced by the one matching it.
    if (intervalType == null) {
      calculatedIntervalType = FlowScheduleHelper.computeMostFrequentIntervalType(this);
      boundaryType = FlowScheduleHelper.getBoundaryType(calculatedIntervalType);

    } else {
      calculatedIntervalType = intervalType.toString();
    }

    Date intervalStartDate = FlowScheduleHelper.getStartDate(centerPoint, calculatedIntervalType, boundaryType);
    Date intervalEndDate = FlowScheduleHelper.getEndDate(centerPoint, calculatedIntervalType, boundaryType);


    SchedulerInterface scheduler;
    try {
     scheduler =  SchedulerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
  	} catch (RemoteException e) {
  		StringBuilder errMess = new StringBuilder();
  		errMess.append("Exception trying to get Scheduler trying to build schedule ExecuteCampaignVO for campaign ");
  		errMess.append(": "); errMess.append(e.getMessage());
  		getLog().error(errMess);
  		throw new ApplicationException(errMess.toString(), e);
  	}

  	executeTaskVOList = new ArrayList();
    ExecuteTaskVO campExeTaskVO;
  	// The campaign task is always the first chart task, and the communication tasks follow. Each
  	// communication task is built with the campaign task's schedule status.
  	campExeTaskVO = FlowScheduleHelper.buildCampaignExecuteTaskVO(campDO, intervalStartDate, intervalEndDate, isCampaignHasCommNodes(), scheduler, getSID());
  	((List) executeTaskVOList).add(campExeTaskVO);

  	// add the tasks of the communications
  	List<ScheduleChartTaskVO> commExecuteTaskVOList = FlowScheduleHelper.buildCommExecuteTaskVO(this.getAllCommunications(), campDO, centerPoint, calculatedIntervalType, boundaryType, intervalStartDate, intervalEndDate, scheduler, campExeTaskVO.scheduleStatus, getSID());
    if (commExecuteTaskVOList != null) {
    	executeTaskVOList.addAll(commExecuteTaskVOList);
    }

    executeCampaignVO.CampaignName = getCampaignName();
    executeCampaignVO.campaignId = getCampaignId();
    executeCampaignVO.scheduleChartModelVO = new ScheduleChartModelVO();
    // The non-short-circuit | queries both capabilities. The flag is true if the user holds either
    // one.
    executeCampaignVO.scheduleChartModelVO.hasSchedulePermissions = getMAUser().allowAction("MAScheduleCampaign") | getMAUser().allowAction("MAScheduleCampaignToAdmin");
    executeCampaignVO.scheduleChartModelVO.showSummaryChart = new Boolean(true);
    executeCampaignVO.scheduleChartModelVO.chartTasks = executeTaskVOList;

    return (executeCampaignVO);
  }

  @Override
  public List<ExecuteOccurrenceVO> getExecutionHistory(Date startDate,
                                                       Date endDate,
                                                       Integer maxNum) throws ApplicationException {

    List<ExecuteOccurrenceVO> campaignExecutionOccurrenceVOList = null;

    getCampaignDO();


    if (this.getAllCommunications() != null) {
      for (CommunicationDO commNodeDO : this.getAllCommunications()) {
        List<ExecuteOccurrenceVO> executionOccurrenceVOList =
          commNodeDO.getExecutionHistoryList(startDate, endDate, maxNum);

        if (executionOccurrenceVOList != null) {
          executionOccurrenceVOList =
              FlowScheduleHelper.addCommDetailsToExecuteOccurrenceVOList(executionOccurrenceVOList,
                                                         commNodeDO,
                                                         getCampaignId());

          if (campaignExecutionOccurrenceVOList == null) {
            // The first non-null list is used as the result itself, and later lists are appended
            // to it.
            campaignExecutionOccurrenceVOList = executionOccurrenceVOList;
          } else {
            campaignExecutionOccurrenceVOList.addAll(executionOccurrenceVOList);
          }
        }

      }

    }
    return (campaignExecutionOccurrenceVOList);

  }

  /**
   * Wraps one occurrence of one communication in a single-element request and reuses the list
   * deletion path.
   */
  @Override
  public void deleteExecutionOccurrence(String commId, int occurrenceNumber)
  throws ApplicationException {

    ProblemReport problemReport = null;
    CommunicationOccurrenceListVO coVO = new CommunicationOccurrenceListVO();
    List<CommunicationOccurrenceListVO> commOccurVOList = new ArrayList<CommunicationOccurrenceListVO>();
    coVO.communicationID = commId;

    List<Integer> commIDList = new ArrayList(1);
    commIDList.add(Integer.valueOf(occurrenceNumber));
    coVO.occurrenceNbr = commIDList;
    commOccurVOList.add(coVO);


    deleteExecutionOccurrenceList(commOccurVOList);
  }

  /**
   * Problems from the deletion are gathered into one report and thrown together as a
   * UserException.
   */
  public void deleteExecutionOccurrenceList(List<CommunicationOccurrenceListVO> commOccurVOList)
      throws ApplicationException {

    ProblemReport problemReport = null;
    problemReport = deleteCampaignOccurrenceList(commOccurVOList, problemReport);
    if (ProblemReport.hasProblems(problemReport)) {
      throw new UserException(problemReport);
    }
    return;
  }
	// Get schedules of campaign and all communications within campaign.
	@Override
	public List<CampaignScheduleVO> getSchedules() throws ApplicationException
	{
		// Returns the campaign's schedule first, then one entry per communication node, and the
		// communication entries only for "maFlow" flows. updateSchedules relies on this order
		// because it treats the first element as the campaign.
		getLog().info("getSchedules(): Retrieving schedules for campaign: " +  getName());
		SchedulerBean scheduler = WebAppContext.getSchedulerBean();
		ArrayList<CampaignScheduleVO> result = new ArrayList<CampaignScheduleVO>();
		
		ScheduleDO scheduleDO = getSchedule(); 
		
		CampaignScheduleVO campVO = new CampaignScheduleVO();
		campVO.scheduleType = getScheduleType();
		campVO.name = getCampaignName();
		campVO.campaignId = getCampaignId();
		campVO.scheduleVO = scheduleDO.toVO();
		// The entry's id carries the owning object's id: the campaign id here, and the
		// communication id for each communication. updateSchedules finds the nodes by this id.
		campVO.scheduleVO.id = getId();
		campVO.isCampaignScheduleUsed = isCampaignScheduleUsed();   //Used later when updating comm schedule data
		if (scheduleDO.getExecutionOffset() != null)
		{
			campVO.executionOffset = scheduleDO.getExecutionOffset().toVO();
		}
		ScheduleDO currentScheduleManagerScheduleDO = null;
		// Starts as in sync. It only turns false when Schedule Manager returns a schedule that
		// differs from the submitted one, or returns nothing for an existing flow.
		campVO.isScheduleInSync = true;
		// First fill in the campaign schedule info
		StopWatch scmStopWatch = startTimer();
		if (getCampaignDO().getScheduleFlowId() != null)
		{
			//check that the flow actually EXISTS, it may have been deleted directly in SchedMgr without updating the campaign
			if (scheduler.scheduleFlowExists(getSID(), getCampaignDO().getScheduleFlowId()))
			{
				currentScheduleManagerScheduleDO = scheduler.getFlowSchedule(getSID(), getCampaignDO().getScheduleFlowId());
				//This is the current schedule in the SchedMgr; take the properties of our stored schedule over it
				if (currentScheduleManagerScheduleDO != null)
				{
						// This must run before isSameSchedule, so the comparison only picks up
						// what differs in Schedule Manager.
						currentScheduleManagerScheduleDO.updateScheduleManagerDOFromOldScheduleDO(getSchedule());
						campVO.isScheduleInSync = currentScheduleManagerScheduleDO.isSameSchedule(getCampaignDO().getSubmittedScheduleManagerScheduleDO());
						if (!campVO.isScheduleInSync)
						{
							if (currentScheduleManagerScheduleDO.isTerminating())
							{
								//Remember, we want the node to show the REAL future Dates of execution as set in ScheduleManager,
								// for comparison with what we THINK has been submitted
								currentScheduleManagerScheduleDO.setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(currentScheduleManagerScheduleDO));
							}
							//need to update n1 and n2 from ScheduleManager for display on SCM side
							campVO.syncScheduleVO = currentScheduleManagerScheduleDO.toVO();
							campVO.syncOccurrences = currentScheduleManagerScheduleDO.getNumberScheduledOccurrences();
							campVO.syncNextScheduledDate = FlowScheduleHelper.getNextScheduledExecutionDate(new Date(), currentScheduleManagerScheduleDO);
							campVO.syncOccurrencesLeft = currentScheduleManagerScheduleDO.getRemainingScheduledOccurrences(new Date());
							// Kept on the campaign only when out of sync; an in-sync check leaves
							// any earlier value in place.
							getCampaignDO().setCurrentScheduleManagerScheduleDO(currentScheduleManagerScheduleDO);
						}
				}
				else
				{
						// the schedule could not be retrieved from SchedMgr, so mark the schedules as OUT OF SYNC
						campVO.isScheduleInSync = false;	//NOT in sync
						campVO.syncScheduleVO = null;
						// -1 marks the occurrence counts as unknown rather than zero.
						campVO.syncOccurrences = -1;
						campVO.syncNextScheduledDate = null;
						campVO.syncOccurrencesLeft = -1;
				}
			}
			else
			{ // scheduleFlowID in DB but no such flow in SchedMgr
	    	if (getLog().isInfoEnabled())
	    	{
	    		StringBuilder stb = new StringBuilder();
	    		stb.append("In Campaign ");
	        	stb.append(getCampaignName());
	    		stb.append(", our data shows that a campaign schedule has been sent to the Schedule Manager but it has no record of it, probably removed in schedule manager");
	        	stb.append("Resetting schedule to unsubmitted");
	        	getLog().info(stb);
	    	}
	    	// Clearing the flow id makes the next call take the no-schedule branch. The campaign
	    	// is reported as in sync because nothing is submitted any more.
	    	getCampaignDO().setScheduleFlowId(null, "Unknown", "flowDeleted", new Date());
			campVO.syncScheduleVO = null;
			campVO.syncOccurrences = -1;
			campVO.syncNextScheduledDate = null;
			campVO.syncOccurrencesLeft = -1;
			campVO.isScheduleInSync = true;
			}
		}
		else
		{
			// do nothing, there is no campaign Schedule, NOT OUT OF SYNC
			campVO.isScheduleInSync = true;
		}
		// The flow id is read after the possible reset above, so it can log null for a flow that
		// was just found missing.
		stopTimer(scmStopWatch,
				"Checking ScheduleManager for campaign schedule (ScheduleFlowId=" + getCampaignDO().getScheduleFlowId() + ") took: "
				, false);
		result.add(campVO);
		// Only support campaign scheduling for MA Flows...
		if (getCIFlow().getFlowType().equals("maFlow"))
		{
			ProgressReporter progRpt = new ProgressReporter(getSID(), "ProgressObjectCampaign", getId(), 902);
			//A metadata store is needed to read the communication schedules
			PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO(); 
			OMIRepositoryInterface repository = (OMIRepositoryInterface)psdo.getFoundationRepository();
			
			FolderInterface configFolder = OMRFolderUtil.getMAConfigFolder(psdo.getServerInterface());
			// One metadata store serves every communication lookup in the loop. The finally block
			// disposes it, including when a RemoteException is thrown.
			MdObjectStore store = null;
			boolean doReportProgress = false;
			try
	    	{
				Root root = (Root) configFolder.getRepositoryEntity();
				store = root.getObjectStore().getFactory().createObjectStore();
				String repositoryId = repository.getDefaultRepositoryId();
				StopWatch commTimer = new StopWatch();
				// Now do the communication schedules
	    		List<NodeDataDO> commNodes = getCIFlow().getNodeList(101);
	    		// With no communication nodes the loop never runs. Keeping 100 here avoids
	    		// dividing by zero.
	    		int perCommProgressPercent = 100;
	    		if (commNodes.size() > 0)
	    		{
	    			// Floor means the increments can fall short of 100. For example, 3
	    			// communications give 33 each, reaching 99. The finally block sends the final
	    			// 100.
	    			perCommProgressPercent = (int)Math.floor(100.0/commNodes.size());
	    		}
	    		int curProgressPercent = 0;
	    		for (NodeDataDO nddo : commNodes)
	    		{
	    	    	CommunicationDO communicationDO = (CommunicationDO) nddo;
	    	    	
	    	    	// Reuses the campaign's variable; the campaign entry has already been built
	    	    	// from it.
	    	    	scheduleDO = communicationDO.getSchedule();
	    	    	// A communication without a schedule gets an empty one
	    	    	if (scheduleDO == null)
	    	    	{
	    	    		scheduleDO = new ScheduleDO();
	    	    	}
	    			CampaignScheduleVO commVO = new CampaignScheduleVO();
	    			commVO.name = communicationDO.getName();
	    			commVO.scheduleVO = scheduleDO.toVO();
					if (scheduleDO.getExecutionOffset() != null)
					{
						commVO.executionOffset = scheduleDO.getExecutionOffset().toVO();
					}
	    			commVO.isScheduleInSync = true;
					commVO.lastScheduleSyncDate = new Date();
	    			commVO.scheduleVO.id = communicationDO.getId();
	    			ScheduleDO commScheduleManagerScheduleDO = null;
					if (communicationDO.getScheduleFlowId() != null)
					{
						if (scheduler.scheduleFlowExists(getSID(), communicationDO.getScheduleFlowId()))
						{
							// Report progress only when there are many communications to check
				    	    if (commNodes.size() >= 5)
							{
								// Once set, this stays on for the rest of the loop. Communications
								// checked before it was set were not reported.
								doReportProgress = true;
							}
							commTimer.start();
							// This overload reuses the shared store and repository id rather than
							// opening its own.
							commScheduleManagerScheduleDO = scheduler.getFlowSchedule(getSID(), communicationDO.getScheduleFlowId(), store, repositoryId);
							commTimer.stop();
							if (commScheduleManagerScheduleDO != null)
							{
				    			//take the properties of our stored schedule over the one retrieved from schedMgr
								commScheduleManagerScheduleDO.updateScheduleManagerDOFromOldScheduleDO(communicationDO.getSchedule());
				    			commVO.isScheduleInSync = commScheduleManagerScheduleDO.isSameSchedule(communicationDO.getSubmittedScheduleManagerScheduleDO());
				    			if (!commVO.isScheduleInSync)
								{
				    				commVO.syncScheduleVO = commScheduleManagerScheduleDO.toVO();
				    				commVO.syncOccurrences = commScheduleManagerScheduleDO.getNumberScheduledOccurrences();
				    				commVO.syncNextScheduledDate = FlowScheduleHelper.getNextScheduledExecutionDate(new Date(), commScheduleManagerScheduleDO);
				    				commVO.syncOccurrencesLeft = commScheduleManagerScheduleDO.getRemainingScheduledOccurrences(new Date());
				    				communicationDO.setCurrentScheduleManagerScheduleDO(commScheduleManagerScheduleDO);
								}
							}
						}
						else
						{  // schedule FlowId stored, but no such flow in SchedMgr
							// Unlike the campaign, the communication keeps its flow id and is only
							// marked "flowDeleted".
							commVO.isScheduleInSync = true;  // it is in "sync" from SCM's point of view
							commVO.lastScheduleSyncDate = new Date();
			    	    	//mark the flow as deleted
			    	    	communicationDO.setScheduleFlowId(communicationDO.getScheduleFlowId(), "Unknown", "flowDeleted", new Date());
						}
					}
					else if (campVO.isCampaignScheduleUsed)
					{
						//The campaign schedule is being used on this communication so it should STILL show as in sync
	    	    		commVO.isScheduleInSync = campVO.isScheduleInSync;
	        			// A communication without its own flow follows the campaign schedule, so
	        			// it copies the campaign's sync state.
	        			commVO.lastScheduleSyncDate = campVO.lastScheduleSyncDate;
	        			commVO.isCampaignScheduleUsed = campVO.isCampaignScheduleUsed;
	        			if (campVO.syncScheduleVO != null)
	        			{
		    				commVO.syncNextScheduledDate = campVO.syncNextScheduledDate;
		    				commVO.syncOccurrences = campVO.syncOccurrences;
		    				commVO.syncOccurrencesLeft = campVO.syncOccurrencesLeft;
		    				commVO.syncScheduleVO = campVO.syncScheduleVO;
	        			}
	    	    	}
					result.add(commVO);
					getLog().info("getSchedules(): Completed getting schedule status (" + commTimer.toString() + ") for " +
					"schedFlowID=" + communicationDO.getScheduleFlowId() + " (comm: " + communicationDO.getName() +
					") and isScheduleInSync=" + commVO.isScheduleInSync);
					// The percentage accumulates even while reporting is off, so later reports
					// show overall progress.
					curProgressPercent += perCommProgressPercent;
					if (doReportProgress)
					{
						progRpt.sendProgressMessage(null, null, null, curProgressPercent);
					}
	    		}
	    	}
	    	catch (RemoteException | com.ralnoro.services.ServiceException | com.ralnoro.metadata.remote.MdException e)
	    	{
	    		StringBuilder errMess = new StringBuilder();
	    		errMess.append("RemotException trying to get communication schedules:");
	    		errMess.append(e.getMessage());
	    		getLog().error(errMess.toString());
	    		// Failures to reach the metadata store are wrapped here; other exceptions propagate
	    		// unchanged, and the finally block still runs.
	    		throw new ApplicationException(e);
	    	}
	    	finally
	    	{
				if (store != null)
				{
					try
					{
						store.dispose();
					}
					catch (Exception e1)
					{
						getLog().error("Problem while disposing metadata store", e1);
					}
				}
				// Set even when the loop failed, because it sits in the finally block.
				getCampaignDO().setLastScheduleSyncDate(new Date());
				if (doReportProgress)
				{
					progRpt.sendProgressMessage(null, null, null, 100);
				}
	    	}
		}
		return result;
	}

	/**
	 * Precondition: the first element is the campaign and the rest are communications matched by
	 * scheduleVO.id. The campaign's scheduleType is applied to every entry. An empty list changes
	 * nothing.
	 */
	@Override
	public void updateSchedules(List<CampaignScheduleVO> schedules)
			throws ApplicationException
	{
		// Filled only for "maFlow" flows. For any other flow type every communication entry is
		// skipped.
		HashMap<String, CommunicationDO> nodeMap = new HashMap<String, CommunicationDO>();
		boolean isCampaignSchedule = true;
		if (getCIFlow().getFlowType().equals("maFlow"))
		{
    		List<NodeDataDO> commNodes = getCIFlow().getNodeList(101);
    		for (NodeDataDO nddo : commNodes)
    		{
    	    	CommunicationDO communicationDO = (CommunicationDO) nddo;
    	    	String id = communicationDO.getId();
    	    	nodeMap.put(id, communicationDO);
    		}
		}
		String scheduleType = null;
		CommunicationDO commDO = null;
		for (CampaignScheduleVO campScheduleVO : schedules)
		{
			ScheduleDO schedule = null;
			if (isCampaignSchedule)
			{
				// The campaign is always first in the list
				scheduleType = campScheduleVO.scheduleType;
				schedule = getCampaignDO().getSchedule();
				if (schedule == null)
				{
					schedule = new ScheduleDO();
					getCampaignDO().setSchedule(schedule);
				}
			}
			else
			{
				// remove() means a second entry with the same id finds nothing and is skipped.
				commDO = nodeMap.remove(campScheduleVO.scheduleVO.id);
				if (commDO == null)
				{
					// Can't find node.. must have been deleted
					continue;
				}
				schedule = commDO.getSchedule();
				if (schedule == null)
				{
					schedule = new ScheduleDO();
					commDO.setSchedule(schedule);
				}
			}
			// A scratch schedule built from the VO is compared with the stored one. The stored
			// schedule is only rewritten when they differ, so an unchanged schedule keeps its
			// dates.
			ScheduleDO newSchedule = new ScheduleDO();
			newSchedule.updateFromVO(campScheduleVO.scheduleVO, campScheduleVO.executionOffset);
			//DO NOT CHANGE THE DATES IF THE SCHEDULE HASN'T CHANGED!
	    	newSchedule.setDateScheduleLastModifiedInCampaign(new java.util.Date());
			newSchedule.setScheduleType(scheduleType);
			if (!newSchedule.equals(schedule))  // The schedule IS DIFFERENT FROM THE STORED ONE
			{
				schedule.updateFromVO(campScheduleVO.scheduleVO, campScheduleVO.executionOffset);
				schedule.setScheduleType(scheduleType);
		    	if (!schedule.isTerminating())
		    	{
			    	// A non-terminating schedule has no end date.
			    	schedule.setEndDate(null);
		    	}
		    	try
		    	{
	        		if (isCampaignSchedule)
	        		{
	        	    	schedule.setScheduleType(scheduleType);
	        			if (schedule.isTerminating())
	        			{
	    					// The last generated execution date becomes the campaign end date. An
	    					// empty or null list leaves the end date as it was.
	    					List<ScheduleDateDO> scheduledExeDates = FlowScheduleHelper.getScheduledExecutionsDateList(newSchedule);
	    					getCampaignDO().setCurrentScheduleDates(scheduledExeDates);
	    					if (scheduledExeDates != null && !scheduledExeDates.isEmpty())
	    					{
	    			        	ScheduleDateDO endSchedDateDO = scheduledExeDates.get(scheduledExeDates.size() -1);
	    			        	getCampaignDO().setEndDate(endSchedDateDO.getScheduledDate());
	    					}
	        			}
	        			else
	        			{
	    					getCampaignDO().setCurrentScheduleDates(null);
	    					getCampaignDO().setEndDate(null);
	        			}
	        		}
	        		else
	        		{
		    	    	if (schedule.isTerminating())
		    	    	{
		    	    		// The communication's own schedule drives its dates only when
		    	    		// isCommScheduleUsed. Otherwise the campaign schedule does.
		    	    		if (schedule.isCommScheduleUsed())
		    	    		{
									commDO.setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(newSchedule));
		    	    		}
		    	    		else
		    	    		{
									commDO.setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(getSchedule()));
		    	    		}
								if (commDO.getCurrentScheduleDates() != null && !commDO.getCurrentScheduleDates().isEmpty() && commDO.getSchedule() != null)
								{
									List<ScheduleDateDO> scheduledExeDates = commDO.getCurrentScheduleDates();
						        	commDO.getSchedule().setEndDate(scheduledExeDates.get(scheduledExeDates.size() -1).getScheduledDate());
								}
		    	    	}
		    	    	else
		    	    	{
							commDO.setCurrentScheduleDates(null);
							if (commDO.getSchedule() != null)
							{
								commDO.getSchedule().setEndDate(null);
							}
		    	    	}
	        		}
		    	}
		    	catch (ApplicationException ae)
		    	{
		    		getLog().error("Exception trying to generate list of scheduled executions", ae);
		    		if (ae instanceof UserException)
		    		{
						throw (UserException)ae;
		    		}
					throw ae;
		    	}
			}
			
			schedule.setScheduleType(scheduleType);
			// Every element after the first is handled as a communication.
			isCampaignSchedule = false;
			//now also manage the Campaign Start and End dates
			updateCampaignStartAndEndDates();
		}
	}

	/**
	 * Adds every failed check to the report instead of stopping at the first one. Returns pr
	 * unchanged when there is no campaign data object.
	 */
	private ProblemReport validateSchedulesSubmitable(List<String> commIDList, ProblemReport pr) throws ApplicationException
	{
		if (getCampaignDO() == null)
		{
			return pr;
		}
		if (getCampaignDO().getCode() == null || getCampaignDO().getCode().length() == 0)
		{
			MAProblem problem = new MAProblem("userException",
					ErrorCode.SCHEDULE_NO_CAMP_CODE,
			getId(),
			getName());
			pr = ProblemReport.addProblem(problem, pr);
			if (getLog().isWarnEnabled())
			{
		    	StringBuilder stb = new StringBuilder();
				stb.append("Rejecting attempt to submit schedule because campaign ");
				stb.append(getCampaignName());
				stb.append(" has no campaign code");
				getLog().warn(stb);
			}
		}
		// The constant comes first, so a null schedule type does not throw.
		if ("manual".equals(getCampaignDO().getScheduleType()))
		{
			MAProblem problem = new MAProblem("userException",
					ErrorCode.SCHEDULE_CAMP_MANUAL,
			getId(),
			getName());
			pr = ProblemReport.addProblem(problem, pr);
	    	StringBuilder stb = new StringBuilder();
			if (getLog().isWarnEnabled())
			{
				stb.append("Rejecting attempt to submit schedule because campaign ");
				stb.append(getCampaignName());
				stb.append(" is set to manual schedule");
				getLog().warn(stb);
			}

		}
		if (getCampaignDO().isCampaignScheduleUsed() && getCampaignDO().getScheduledStartDate() == null)
		{
			MAProblem problem = new MAProblem("userException",
					ErrorCode.SCHEDULE_CAMP_NO_START,
			getId(),
			getName());
			pr = ProblemReport.addProblem(problem, pr);
	    	StringBuilder stb = new StringBuilder();
			if (getLog().isWarnEnabled())
			{
				stb.append("Rejecting attempt to submit schedule because campaign ");
				stb.append(getCampaignName());
				stb.append(" has no start date in its schedule");
				getLog().warn(stb);
			}
		}
		// A start date is rejected when it is earlier than the current time at the moment of the
		// check.
		if (getCampaignDO().isCampaignScheduleUsed() && getCampaignDO().getScheduledStartDate() != null
				&& getCampaignDO().getScheduledStartDate().before(new Date()))
		{
			Serializable[] args =
			{
					TextFormatter.getLocalizedDateWithTimezone(getCampaignDO().getScheduledStartDate())
			};
			MAProblem problem = new MAProblem("userException",
					ErrorCode.SCHEDULE_CAMP_EARLY_START,
			getId(),
			getName(),
			args);
			pr = ProblemReport.addProblem(problem, pr);
	    	StringBuilder stb = new StringBuilder();
			if (getLog().isWarnEnabled())
			{
				stb.append("Rejecting attempt to submit schedule because campaign ");
				stb.append(getCampaignName());
				stb.append(" has a start date in the past in its schedule");
			}
			getLog().warn(stb);
		}
		if (commIDList != null)
		{
			for (String commID : commIDList)
	    	{
	    		// An id with no matching node is reported, and the remaining checks for it are
	    		// skipped because they need the node.
	    		NodeDataDO nddo = getCIFlow().getNodeData(commID);
	    		if (nddo == null)
	    		{
	    			String[] args =
	    			{
	    				commID
	    			};
	    			MAProblem problem = new MAProblem("userException",
	    					ErrorCode.SCHEDULE_NO_COMM_NODE,
	    			getId(),
	    			getName(),
	    			args);
	    			pr = ProblemReport.addProblem(problem, pr);
					if (getLog().isWarnEnabled())
					{
				    	StringBuilder stb = new StringBuilder();
						stb.append("Rejecting attempt to submit schedule because in campaign ");
						stb.append(getCampaignName());
						stb.append(" we are unable to find a node with UUID ");
						stb.append(commID);
						getLog().warn(stb);
					}
					continue;
	    		}
	    		CommunicationDO commDO = (CommunicationDO) nddo;
	    		// A missing code is reported, but the start-date checks below still run for this
	    		// communication.
	    		if (commDO.getCode() == null  || commDO.getCode().isEmpty())
	    		{
	    			String[] args =
	    			{
	    				nddo.getNodeName()
	    			};
	    			MAProblem problem = new MAProblem("userException",
	    					ErrorCode.SCHEDULE_NO_COMM_CODE,
	    			getId(),
	    			getName(),
	    			args);
	    			pr = ProblemReport.addProblem(problem, pr);
					if (getLog().isWarnEnabled())
					{
				    	StringBuilder stb = new StringBuilder();
						stb.append("Rejecting attempt to submit schedule because communication ");
						stb.append(commDO.getName());
						stb.append(" in campaign ");
						stb.append(getCampaignName());
						stb.append(" has no campaign code");
						getLog().warn(stb);
					}
	    		}
	 
	    		if (commDO.getSchedule().isCommScheduleUsed() && commDO.getStartDate() == null)
	    		{
	    			String[] args =
	    			{
	    				nddo.getNodeName()
	    			};
	    			MAProblem problem = new MAProblem("userException",
	    					ErrorCode.SCHEDULE_COMM_NO_START,
	    			getId(),
	    			getName(),
	    			args);
	    			pr = ProblemReport.addProblem(problem, pr);
					
			    	StringBuilder stb = new StringBuilder();
					if (getLog().isWarnEnabled())
					{
						stb.append("Rejecting attempt to submit schedule because communication ");
						stb.append(commDO.getName());
						stb.append(" in campaign ");
						stb.append(getCampaignName());
						stb.append(" has no start date in its schedule");
						getLog().warn(stb);
					}
	    		}
	    		
	    		if (commDO.getSchedule().isCommScheduleUsed() && commDO.getStartDate() != null
	    				&& commDO.getStartDate().before(new Date()))
	    		{
					String[] args =
							{
									nddo.getNodeName(),
									TextFormatter.getLocalizedDateWithTimezone(commDO.getSchedule().getStartDate())
							};
					MAProblem problem = new MAProblem("userException",
							ErrorCode.SCHEDULE_COMM_EARLY_START,
					getId(),
					getName(),
					args);
					pr = ProblemReport.addProblem(problem, pr);
			    	StringBuilder stb = new StringBuilder();
					if (getLog().isWarnEnabled())
					{
						stb.append("Rejecting attempt to submit schedule because communication ");
						stb.append(commDO.getName());
						stb.append(" in campaign ");
						stb.append(getCampaignName());
						stb.append(" has a start date in the past in its schedule");
					}
					getLog().warn(stb);

	    		}
	    	}
		}
		return pr;
	}

    /**
     * Resolves surrogate keys for every response list in the campaign: communications first, then
     * reply nodes, then the inbound standard reply. One map spans all three, so a code gets the
     * same key everywhere. If the config bean or the system response list can't be read, nothing
     * is changed.
     */
    private void updateResponseListItems() {
        boolean isMigration = false;
        MAConfigBean config = null;
        List sysResponses = null;
        try {
            config = WebAppContext.getMAConfigBean();
            // The migration flag is read once here and applies to every item.
            isMigration = config.isMigrationInProgress(getSID());
            sysResponses = config.getResponseList(getSID());
        } catch (ApplicationException ae) {
            getLog().error("Error getting MA reference.", ae);
            return;
        }

        Map<String, Long> responseSks = new HashMap<String, Long>();
        try {         
            List<CommunicationDO> comdos = getAllCommunications();
            if (comdos != null) {
                for (CommunicationDO comdo : comdos) {
                    List<ResponseListItemDO> rlidos = comdo.getResponseList();
                    updateResponseSKs(rlidos, responseSks, sysResponses, isMigration, config);
                }
            }
        } catch (ApplicationException ae) {
            // A failure stops the remaining communications, but reply nodes and the standard reply
            // are still processed.
            getLog().error("Error updating response SK for communication node.", ae);
        }
        try {
            List repldos = getAllReplyNodeReferences();
            if (repldos != null) {
                Iterator it = repldos.iterator();
                while (it.hasNext()) {
                    ReplyNode repln = (ReplyNode)it.next();
                    if (repln != null && repln.getNodeDataDO() != null) {
                        List rlidos = ((ReplyNodeDataDO)repln.getNodeDataDO()).getResponseList();
                        updateResponseSKs(rlidos, responseSks, sysResponses, isMigration, config);
                    }
                }
            }
            IBFlow curFlow = getIBFlow();
            if (curFlow != null) {
                StandardReplyDO srDO = curFlow.getStandardReply();
                if (srDO != null && srDO.getDefinition() != null) {
                    List rlidos = srDO.getDefinition().getResponseList();
                    updateResponseSKs(rlidos, responseSks, sysResponses, isMigration, config);
                }
            }
        } catch (ApplicationException ae) {
            getLog().error("Error updating response SK for reply node.", ae);
        }
    }

    /**
     * Gives each response list item a surrogate key, with one key per response code across all
     * lists that share the same map. An item already holding a key of zero or more keeps it and
     * registers it for its code. Otherwise the key comes from the map, then from the system
     * response list, then from migration or a new sequence value. A null list is ignored.
     */
    private void updateResponseSKs(List rlidos, Map<String, Long> responseSks,
               List sysResponses, boolean isMigration, MAConfigBean config)
            throws ApplicationException {

        if (rlidos != null) {
            Iterator iter = rlidos.iterator();   
            while (iter.hasNext()) { 
                ResponseListItemDO rlido = (ResponseListItemDO)iter.next();               
                // A null or negative key counts as unassigned, while zero is a valid key.
                if (rlido.getSurrogateKeyNbr() != null && rlido.getSurrogateKeyNbr() >= 0) {
                    // A preset key replaces any key already mapped for this code, so only items
                    // handled after this one pick it up.
                    responseSks.put(rlido.getCode(), rlido.getSurrogateKeyNbr());
                } else {
                    Long rsk = responseSks.get(rlido.getCode());
                    if (rsk == null ) {
                        //try to get the response list value from system table, if any.
                        if (sysResponses != null) {
                            Iterator sysIter = sysResponses.iterator();
                            while (sysIter.hasNext()) {                            
                                ResponseListItemDO sysResp = (ResponseListItemDO)sysIter.next();
                                if (sysResp != null && sysResp.getCode() != null && 
                                    sysResp.getCode().equals(rlido.getCode())) {
                                    rsk = sysResp.getSurrogateKeyNbr();
                                    break;
                                }
                            }
                        }
                        if (rsk == null) {
                            // During migration the key comes from the migration helper. Otherwise
                            // a new value is drawn from the response SK sequence for this session.
                            rsk = (isMigration) ? MigrateResponseHelper.getSKForResponse(getSID(), rlido)
                                      //need to generate a new SK
                                      : config.getNextSK(FlowConst.SKRESPONSE, getSID()).longValue();
                        }
                        // Caching the resolved key makes later items with the same code reuse it
                        // instead of drawing another sequence value, so duplicates across
                        // communications and reply nodes agree.
                        responseSks.put(rlido.getCode(), rsk);
                    }
                    rlido.setSurrogateKeyNbr(rsk);
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.cm.client.CampaignInterface#validateAudienceList(boolean)
     */
    @Override
    public List<Object> validateAudienceList(boolean retainCodes)
        throws ApplicationException {
        // Returns null when retainCodes is false, when there are no nodes, or when every package
        // code is valid. Otherwise it returns one localized message per invalid code, naming the
        // code and the node. Marketing automation flows check communication nodes, and other flows
        // check reply nodes.
        List<Object> validationErrors = null;
        CIFlow flow = getCIFlow();
        Locale locale = LocaleHolder.getLocale();
        ResourceHelper resource = new ResourceHelper(
            "com.ralnoro.analytics.crm.cm.client.CmResources", locale);

        if (retainCodes) {
            List nodeList;

            if (flow.isMAFlow()) {
                nodeList = getMAFlow().getAllCommunicationReferences();
            } else {
                // Inbound
                nodeList = getAllReplyNodeReferences();
            }

            if (nodeList == null) {
                return null;
            }

            Iterator nodeIter = nodeList.iterator();

            while (nodeIter.hasNext()) {
                CINode node = (CINode) nodeIter.next();
                List<AudienceDO> audienceDOList;

                if (getCIFlow().isMAFlow()) {
                    MACommunicationNode commNode = (MACommunicationNode) node;

                    // Staging communication nodes are not validated.
                    if (commNode.isStaging()) {
                        continue;
                    }

                    audienceDOList = commNode.getAudienceList();
                } else {
                    ReplyNode replyNode = (ReplyNode) node;
                    audienceDOList = replyNode.getAudienceList();
                }

                if (audienceDOList == null) {
                    continue;
                }

                for (AudienceDO ado : audienceDOList) { // iterate thru each
                                                        // audience
                    if (!NodeDataVO.isCodeValid(ado.getPackageCode())) {
                        if (validationErrors == null) {
                            validationErrors = new ArrayList<Object>();
                        }

                        validationErrors.add(resource.getResource(
                                "validation.invalidPackageCode.fmt.txt",
                                new Object[] {ado.getPackageCode(), ado.getNodeName() }));
                    }
                }
            }
        }

        return validationErrors;
    }

    private boolean isCampaignHasCommNodes()
        throws ApplicationException {
        return (getAllCommunications() != null && getAllCommunications().size() > 0);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.cm.client.CampaignInterface#getCampaignExecutionKey()
     */
    @Override
    public String getCampaignExecutionKey()
        throws ApplicationException {
        // An id of "42" gives "Object Execution Prefix.42".
        return "Object Execution Prefix." + getId();
    }

    public ScheduleDO getScheduleManagerScheduleDO() {
        return _scheduleManagerScheduleDO;
    }

    public void setScheduleManagerScheduleDO(
        ScheduleDO scheduleManagerScheduleDO) {
        this._scheduleManagerScheduleDO = scheduleManagerScheduleDO;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.cm.client.CampaignInterface#syncSchedule(java.lang.String, java.lang.String)
     */
    @Override
    public void syncSchedule(String campId, String commId)
        throws ApplicationException {
        // campId is only checked for null; its value is not used further.
        if (campId == null) {
            StringBuilder errMess = new StringBuilder();
            errMess.append("Campaign#syncSchedule called with null campId");
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        CampaignDO campDO = getCampaignDO();

        // With campaign-level scheduling commId is ignored and may be null. Otherwise it must name
        // an existing communication.
        if (campDO.isCampaignScheduleUsed()) {
            ScheduleDO currentScheduleManagerScheduleDO;

            try {
                // Working on a clone leaves the stored current Schedule Manager schedule untouched
                // until the updated copy is assigned below.
                ScheduleDO campSmSchedule = campDO.getCurrentScheduleManagerScheduleDO();
                currentScheduleManagerScheduleDO = (campSmSchedule == null) ? null
                                                                            : (ScheduleDO) campSmSchedule.clone();
            } catch (CloneNotSupportedException e) {
                throw new ApplicationException("Exception trying to clone ScheduleDO",
                                               e);
            }

            if (currentScheduleManagerScheduleDO == null) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("In campaign ");
                errMess.append(campDO.getName());
                errMess.append(" sync Schedule called but no Schedule Manager schedule exists");
                getLog().error(errMess);
                throw new ApplicationException(errMess);
            }

            // Values from the existing schedule are carried into the copy before the execution
            // offset is reset to a new empty offset.
            currentScheduleManagerScheduleDO.updateScheduleManagerDOFromOldScheduleDO(campDO.getSchedule());
            currentScheduleManagerScheduleDO.setExecutionOffset(new ScheduleOffsetDO());

            // The same instance becomes both the working schedule and the submitted schedule, so a
            // later change to one shows in the other.
            campDO.setSchedule(currentScheduleManagerScheduleDO);
            campDO.setSubmittedScheduleManagerScheduleDO(currentScheduleManagerScheduleDO);

            // Execution dates are listed only for a terminating schedule. A non-terminating one
            // gets no date list here.
            if (currentScheduleManagerScheduleDO.isTerminating()) {
                campDO.getSchedule()
                      .setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(
                        currentScheduleManagerScheduleDO));
            }
        } else {
            if (commId == null) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("Campaign#syncSchedule called with null commId in campaign ");
                errMess.append(getCampaignName());
                errMess.append(
                    " which uses communication level scheduling");
                getLog().error(errMess);
                throw new ApplicationException(errMess);
            }

            CommunicationDO commDO = getCommunication(commId);

            if (commDO == null) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("In campaign ");
                errMess.append(campDO.getName());
                errMess.append(" unable to find communication ");
                errMess.append(commId);
                getLog().error(errMess);
                throw new ApplicationException(errMess);
            }

            ScheduleDO currentScheduleManagerScheduleDO;

            try {
                ScheduleDO commSmSchedule = commDO.getCurrentScheduleManagerScheduleDO();
                currentScheduleManagerScheduleDO = (commSmSchedule == null) ? null
                                                                            : (ScheduleDO) commSmSchedule.clone();
            } catch (CloneNotSupportedException e) {
                throw new ApplicationException("Exception trying to clone Coommunication node ScheduleDO",
                                               e);
            }

            if (currentScheduleManagerScheduleDO == null) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("In campaign ");
                errMess.append(campDO.getName());
                errMess.append(", Communication Node ");
                errMess.append(commDO.getName());
                errMess.append(" sync Schedule called but no Schedule Manager schedule exists");
                getLog().error(errMess);
                throw new ApplicationException(errMess);
            }

            currentScheduleManagerScheduleDO.updateScheduleManagerDOFromOldScheduleDO(commDO.getSchedule());
            currentScheduleManagerScheduleDO.setExecutionOffset(new ScheduleOffsetDO());

            commDO.setSchedule(currentScheduleManagerScheduleDO);
            commDO.setSubmittedScheduleManagerScheduleDO(currentScheduleManagerScheduleDO);

            if (currentScheduleManagerScheduleDO.isTerminating()) {
                commDO.getSchedule()
                      .setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(
                        currentScheduleManagerScheduleDO));
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.cm.client.CampaignInterface#scheduleDeployCampaign()
     */
    @Override
    public void scheduleDeployCampaign()
        throws ApplicationException {
        // Modify rights come first, then both capabilities are required. A missing capability
        // becomes a UserException carrying a ProblemReport, and nothing is deployed.
        assertCanModify();

        try {
            CapabilityHelper.requireCapability(getName(),
                "MAScheduleCampaignToAdmin", getLog(), getSID());
            CapabilityHelper.requireCapability(getName(),
                "MAExecuteCampaign", getLog(), getSID());
        } catch (ApplicationException ae) {
            MAProblem maProblem = new MAProblem(getId(), null, null, null, ae);
            ProblemReport pr = null;
            pr = ProblemReport.addProblem(maProblem, pr);

            if (getLog().isWarnEnabled()) {
                StringBuffer errMess = new StringBuffer();
                errMess.append("scheduleDeployCampaign called on campaign ");
                errMess.append(getCampaignName());
                errMess.append(" but user ");
                errMess.append(getMAUser().getDisplayableUserName());
                errMess.append(
                    " does not have permission to send campaign schedule to administratrator.");
                getLog().warn(errMess);
            }

            throw new UserException(pr);
        }

        doDeployCampaign();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.cm.client.CampaignInterface#scheduleDeployCommunication(java.lang.String)
     */
    @Override
    public void scheduleDeployCommunication(String commId)
        throws ApplicationException {
        assertCanModify();

        // If commId matches no communication, the capability check runs with a null name and
        // deployment is still attempted with commId.
        CommunicationDO commData = getCommunication(commId);
        String name = null;

        if (commData != null) {
            name = commData.getName();
        }

        try {
            CapabilityHelper.requireCapability(name,
                "MAScheduleCampaignToAdmin", getLog(), getSID());
            CapabilityHelper.requireCapability(name,
                "MAExecuteCampaign", getLog(), getSID());
        } catch (ApplicationException ae) {
            MAProblem maProblem = new MAProblem(getId(), getName(), null, null,
                    ae);
            ProblemReport pr = null;
            pr = ProblemReport.addProblem(maProblem, pr);

            if (getLog().isWarnEnabled()) {
                StringBuffer errMess = new StringBuffer();
                errMess.append(
                    "scheduleDeployCommunication called on campaign ");
                errMess.append(getCampaignName());
                errMess.append(" but user ");
                errMess.append(getMAUser().getDisplayableUserName());
                errMess.append(" does not have permission to schedule this campaign.");
                getLog().warn(errMess);
            }

            throw new UserException(pr);
        }

        doDeployCommunication(commId);
    }

    public boolean isGroupScheduleUsed()
        throws ApplicationException {
        // With no campaign data, group scheduling counts as in use.
        if (getCampaignDO() == null) {
            return true;
        }

        return getCampaignDO().isGroupScheduleUsed();
    }

    /**
     * A missing execution offset is replaced by a new ScheduleOffsetDO, logged as a 0-hour offset.
     * Every communication node's schedule is expected to be non-null here.
     */
    private void ensureSchedulesHaveOffsets()
        throws ApplicationException {
        // Make sure the schedule has an offset.
        ScheduleDO campSchedule = getSchedule();

        if ((campSchedule != null) && (campSchedule.getExecutionOffset() == null)) {
            if (getLog().isDebugEnabled()) {
                StringBuilder stb = new StringBuilder();
                stb.append(
                    "Adding new execution offset of 0 hours to campaign schedule for campaign ");
                stb.append(getName());
                getLog().debug(stb);
            }

            campSchedule.setExecutionOffset(new ScheduleOffsetDO());
        }

        List<MACommunicationNode> commNodeList = getAllCommunicationReferences();

        if (commNodeList == null) {
            return;
        }

        for (MACommunicationNode commNode : commNodeList) {
            ScheduleDO scheduleDO = commNode.getScheduleDO();

            if (scheduleDO.getExecutionOffset() == null) {
                if (getLog().isDebugEnabled()) {
                    StringBuilder stb = new StringBuilder();
                    stb.append(
                        "Adding new execution offset of 0 hours to communication schedule for comm ");
                    stb.append(commNode.getNodeName());
                    stb.append(" in campaign ");
                    stb.append(getName());
                    getLog().debug(stb);
                }

                scheduleDO.setExecutionOffset(new ScheduleOffsetDO());
            }
        }
    }

    /**
     * Supplies a default schedule, an empty action list and empty execution histories where they
     * are missing. It then copies occurrences with status id "_11" or "_30" into each
     * communication's execution history. Problems from migrating future occurrences are added to
     * pr and the loop goes on.
     */
    private ProblemReport migrateScheduleAndExecutionInfo(ProblemReport pr)
        throws ApplicationException {
        if (getSchedule() == null) {
            setSchedule(CampaignHelper.createDefaultSchedule());
        } else if (getSchedule().getScheduleActionList() == null) {
            getSchedule().setScheduleActionList(new ArrayList<>());
        }

        if (getCampaignDO().getCampaignExecutionHistoryDO() == null) {
            getCampaignDO()
                .setCampaignExecutionHistoryDO(new CampaignExecutionHistoryDO());
        }

        List<MACommunicationNode> commNodeList = getAllCommunicationReferences();

        if (commNodeList == null) {
            return pr;
        }

        for (MACommunicationNode commNode : commNodeList) {
            CommunicationDO commDO = commNode.getCommunicationDO();

            // Checks the node's schedule but sets the default on its communication DO.
            if (commNode.getScheduleDO() == null) {
                commDO.setSchedule(CampaignHelper.createDefaultSchedule());
            }

            if (commDO.getExecutionHistoryDO() == null) {
                commDO.setExecutionHistoryDO(new ExecutionHistoryDO());
            }

            List<OccurenceDO> odoList = commNode.getCommunicationDO()
                                                .getOccurences();
            ExecutionHistoryDO commExeHistoryDO = commDO.getExecutionHistoryDO();
            int highestOccurNbr = 0;

            // This occurence migration only have to be done once.
            if ((odoList != null) && (odoList.size() > 0) &&
                    ((commExeHistoryDO.getExecutionRecordList() == null) ||
                     (commExeHistoryDO.getExecutionRecordList().size() == 0))) {
                List<OccurenceDO> exeHistOdoList = commExeHistoryDO.getExecutionRecordList();

                for (OccurenceDO odo : odoList) {
                    if ("_11".equals(odo.getStatusId()) ||
                            "_30".equals(odo.getStatusId())) {
                        if (exeHistOdoList == null) {
                            exeHistOdoList = new ArrayList<OccurenceDO>();
                            commExeHistoryDO.setExecutionRecordList(exeHistOdoList);
                        }

                        exeHistOdoList.add(odo);

                        if (odo.getSequenceNumber() > highestOccurNbr) {
                            highestOccurNbr = odo.getSequenceNumber();
                        }
                    }
                }

                // Occurrences with sequence numbers 1 ("_11"), 2 ("_30") and 3 (any other status)
                // put 1 and 2 in the history and set both numbers to 2. With no match, both become
                // 0.
                commExeHistoryDO.setHighestUsedOccurrenceNumber(highestOccurNbr);
                commExeHistoryDO.setMostRecentExecutionNumber(new Integer(
                        highestOccurNbr));

                try {
                    MAConfigBean config = WebAppContext.getMAConfigBean();
                    CommunicationDOCoreHelper.migrateFutureOccurrences(commDO,
                        config, getSID());
                } catch (ApplicationException ae) {
                    getLog().error("Error checking migration state", ae);

                    MAProblem mp = null;

                    // Keeps the error code and its arguments when present, else falls back to the
                    // exception message.
                    if (ae.getErrorCode() != null) {
                        mp = new MAProblem("appException", ae.getErrorCode(),
                                null, null, ae.getErrorArguments());
                    } else {
                        mp = new MAProblem("appException", ae.getMessage());
                    }

                    ProblemReport.addProblem(mp, pr);
                }
            }
        }

        return pr;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.cm.client.CampaignInterface#getCampaignExecutionHistoryDO()
     */
    @Override
    public CampaignExecutionHistoryDO getCampaignExecutionHistoryDO() {
        // Null when there is no campaign data.
        if (getCampaignDO() == null) {
            return null;
        }

        return getCampaignDO().getCampaignExecutionHistoryDO();
    }


    private Date getLastOptimizationDate() {
        if (getCampaignDO() == null) {
            return null;
        }

        return getCampaignDO().getLastOptimizedDate();
    }

    /**
     * Silently does nothing when there is no campaign data.
     */
    private void setLastOptimizationDate(Date optDate) {
        if (getCampaignDO() != null) {
            getCampaignDO().setLastOptimizedDate(optDate);
        }
    }

    public void resetCampaignExecutionHistory() {
        if (getCampaignDO() != null) {
            getCampaignDO().resetCampaignExecutionHistory();
        }
    }

    /**
     * Look for oversubscribed communication level execution paths.  An oversubscribed execution path is
     * one where an edge node appears in the edge of multiple communication nodes.
     *
     * @exception ApplicationException on error
     * @return null for no issues, or a ProblemReport with one or more problems
     */
    public ProblemReport getFirstLevelCommOptimizationProblems() throws ApplicationException {
        ProblemReport pr = null;
        List<MACommunicationNode> firstLevelCommunications = getTopLevelCommunications(); // Throws ApplicationException
        // With no top-level communications there is nothing to oversubscribe, so null means no
        // problems.
        if (firstLevelCommunications.isEmpty()) {
            return null;
        } // performance shortcut

        // Cache the answers to pull out of the loop
        Set<String> upstreamOfCommNodeIDs = new HashSet<String>(); // Node ids that are upstream of a communication node
        Set<String> commNodeIDs = new HashSet<String>(); // Node ids that are communication nodes
        Map<String, List<MACommunicationNode>> refinementMap = new HashMap<String, List<MACommunicationNode>>(); // Node ID →list of refinement-linked comm nodes
        // A Set, so a node reached both as a refinement and as an execution node is tested only
        // once.
        Set<String> nodesToTest = new HashSet<String>(); // Nodes to test for oversubscription = selected refinement node IDs + non-communication execution node IDs

        // Walk the graph once from all of the top-level comms
        for (MACommunicationNode commNode : firstLevelCommunications) {
            if (null == commNode) { continue; }

            // Save commNode
            commNodeIDs.add(commNode.getNodeID());

            // Add inputTree
            commNode.addToInputNodeTree(upstreamOfCommNodeIDs);

            // Handle refinement nodes linked to this comm node
            List<InputNodeDescriptorDO> nodeDescriptors = MAUtil.nonNullList(commNode.getRefinementNodeList());
            for (InputNodeDescriptorDO indDO : nodeDescriptors) {
                for (Iterator iterator = MAUtil.nonNullList(indDO.getRefinementNodeList()).iterator(); iterator.hasNext();) {
                    RefinementNodeDO refinementDO = (RefinementNodeDO) iterator.next();
                    // Only selected refinements that carry a node ID take part in the check.
                    if (null == refinementDO || !refinementDO.isSelected() || null == refinementDO.getNodeID()) { continue; }
                    // Add to list of nodes to test
                    String nodeID = refinementDO.getNodeID();
                    nodesToTest.add(nodeID);
                    // Also add to a lookup table from refinement node ID →list of comm nodes that it is linked to
                    List<MACommunicationNode> refComms = refinementMap.get(nodeID);
                    if (null == refComms) {
                        refComms = new ArrayList<MACommunicationNode>();
                        refinementMap.put(nodeID, refComms);
                    }
                    refComms.add(commNode);
                }
            }
        }

        // Add in the non-communication direct execution nodes
        nodesToTest.addAll(getNonCommExecutionNodeIDs()); // Throws ApplicationException

        // Keyed by node name in a TreeMap, so the warnings below come out in natural String order
        // of names, and a later node with the same name replaces the earlier entry.
        Map<String, Set<String>> nonRefinementProblems = new TreeMap<String, Set<String>>(); // Node → list of oversubscribed intersections
        // Keyed by communication name, so comm nodes with equal names share one problem list, and
        // the report groups problems by name in natural String order.
        Map<String, List<RefinementTreeProblem>> refinementProblems = new TreeMap<String, List<RefinementTreeProblem>>(); // commNode → ordered list of RefinementTreeProblems

        // Find all intersecting edges that are connected to these problem nodes
        // that are connected to more than one communication node
        for (String nid : nodesToTest) {
            CINode node = getNodeReference(nid); // Throws ApplicationException
            if (null == node) { continue; }

            // An empty result means the node feeds at most one communication path, so it is not
            // reported.
            Set<String> edgeNodes = node.findIntersectingUpstreamEdgeNodes(commNodeIDs, upstreamOfCommNodeIDs);

            if (!edgeNodes.isEmpty()) {
                // If the current node is a refinement node, record a problem for each linked communication node
                List<MACommunicationNode> myRefinementComms = refinementMap.get(nid);
                if (null != myRefinementComms) {
                    // For each comm node that is linked to this refinement node, create an error
                    for (MACommunicationNode commNode : myRefinementComms) {
                        List<RefinementTreeProblem> refProblems = refinementProblems.get(commNode.getNodeName()); // Keyed by communication name
                        if (null == refProblems) {
                            refProblems = new ArrayList<RefinementTreeProblem>();
                            refinementProblems.put(commNode.getNodeName(), refProblems);
                        }
                        // The same edgeNodes set is shared by every problem created for this node.
                        refProblems.add(new RefinementTreeProblem(commNode, node, edgeNodes));
                    }
                }
                // Not a refinement node in the problems
                else {
                    // A node is treated as a refinement node whenever it has an entry in
                    // refinementMap, so a node that is both a selected refinement and a
                    // non-communication execution node is reported only as a refinement problem.
                    nonRefinementProblems.put(node.getNodeName(), edgeNodes);
                }
            }
        }

        /*
         * Create the problem report
         */

        // First, add all of the refinement problems to the problem report
        // ordered by communication name
        for (Map.Entry<String, List<RefinementTreeProblem>> entry : refinementProblems.entrySet()) {
            String communicationName = entry.getKey();
            for (RefinementTreeProblem rtp : MAUtil.nonNullList(entry.getValue())) {
                String nodeName = rtp.getNode().getNodeName();
                String sharedNodeNames = buildSortedNodeNames(rtp.getEdgeNodes());
                MAProblem problem = new MAProblem(
                        "userException",
                        ErrorCode.OPTIMIZATION_EXECUTE_INVALID_REFINEMENT_SHAREDPATH,
                        null,
                        null,
                        new String[] {communicationName, nodeName, sharedNodeNames}
                        );
                pr = ProblemReport.addProblem(problem, pr);
            }
        }

        // Next, log a warning for each non-refinement problem
        // ordered by participating node name
        for (Map.Entry<String, Set<String>> entry : nonRefinementProblems.entrySet()) {
            String nodeName = entry.getKey();
            String problemNodeNames = buildSortedNodeNames(MAUtil.nonNullSet(entry.getValue()));
            String errMessage = ErrorCodeHelper.getErrorMessage(
                    ErrorCode.OPTIMIZATION_EXECUTE_INVALID_SHAREDPATH,
                    new String[] { nodeName, problemNodeNames});
            getLog().warn(errMessage);
        }

        // pr is still null unless at least one refinement problem was found.
        return pr;
    }

    @NonNull List<MACommunicationNode> getTopLevelCommunications() throws ApplicationException {
        // A null ID list is treated as empty, so the result is never null.
        List<String> commIDs = MAUtil.nonNullList(getMAFlow().getTopLevelCommunicationIDList()); // Throws ApplicationException
        List<MACommunicationNode> comms = new ArrayList<MACommunicationNode>(commIDs.size());
        for (String id : commIDs) { comms.add((MACommunicationNode) getMANodeReference(id)); } // Throws ApplicationException
        return comms;
    }

    @NonNull List<String> getNonCommExecutionNodeIDs() throws ApplicationException {
        List<String> nodeIDs = MAUtil.nonNullList(getMAFlow().getCampaignExecutionNodeList(true)); // Throws ApplicationException
        List<String> rv = new ArrayList<String>(nodeIDs.size());
        for (String s : nodeIDs) {
            MANode node = getMANodeReference(s); // Throws ApplicationException
            // Unresolved nodes and communication nodes are left out; only other execution nodes
            // are returned.
            if ((null != node) && !(node instanceof MACommunicationNode)) {
                rv.add(s);
            }
        }
        return rv;
    }

    /**
     * Build a sorted list of CINode names from the set of node IDs.
     *
     * @param nodeIDs set of node IDs to look up names for
     * @return the node names sorted by name, one indented name per line
     * @throws ApplicationException on error loading nodes
     */
    private @NonNull String buildSortedNodeNames(@NonNull Set<String> nodeIDs) throws ApplicationException {
        StringBuilder sb = new StringBuilder();
        List<String> nodeNames = new ArrayList<String>(nodeIDs.size());
        for (String id : nodeIDs) {
            CINode node = getNodeReference(id); // Throws ApplicationException
            // IDs that do not resolve to a node are dropped, so an empty or unresolved set yields
            // an empty string.
            if (null == node) { continue; }
            nodeNames.add(node.getNodeName());
        }
        // Sorted with the current locale, unlike the TreeMap keys in the caller.
        Collections.sort(nodeNames, new StringLocaleComparator());

        // Generate the list of shared path nodes for message display
        for (String name : nodeNames) {
            // Each name is indented three spaces and ends with a newline; for names B and A the
            // result is "   A\n   B\n".
            sb.append("   ").append(name).append("\n");
        }
        return sb.toString();
    }

    /**
     * A tuple to define a problem with a refinement link.
     */
    private static class RefinementTreeProblem {
        private final MACommunicationNode commNode;
        private final CINode node;
        private final Set<String> edgeNodes;

        /**
         * @param commNode communication node that is linked to a refinement node
         * @param node refinement node that is in the input tree of the comm node and is oversubscribed
         * @param edgeNodes list of edge nodes that are oversubscribed for the refinement node
         */
        RefinementTreeProblem(@NonNull MACommunicationNode commNode, @NonNull CINode node, @NonNull Set<String> edgeNodes) {
            this.commNode = commNode;
            this.node = node;
            this.edgeNodes = edgeNodes;
        }

        /**
         * @return communication node that is linked to a refinement node
         */
        public MACommunicationNode getCommNode() { return commNode; }

        /**
         * @return refinement node that is in the input tree of the comm node and is oversubscribed
         */
        public CINode getNode() { return node; }

        /**
         * @return set of edge nodes that are oversubscribed for the refinement node
         */
        public Set<String> getEdgeNodes() { return edgeNodes; }

    }

    /**
     * Compare on the name of the refinement node
     */
    private static class RefinementTreeComparator implements Comparator<RefinementTreeProblem> {

        /**
         * The locale is read once, when the comparator is created, falling back to the JVM default
         * when none is held.
         */
        private final Locale l = LocaleHolder.getLocale() == null ? Locale.getDefault() : LocaleHolder.getLocale();

        RefinementTreeComparator() {}

        @Override
        public int compare(RefinementTreeProblem o1, RefinementTreeProblem o2) {
            // Null problems sort after non-null ones; two nulls compare equal.
            if (o1 != null && o2 != null) {
                return BaseDO.compareStrings(o1.node.getNodeName(), o2.node.getNodeName(), l);
            } else {
                if (o1 == null && o2 == null) {
                    return 0;
                } else {
                    return o1 == null ? 1 : -1;
                }
            }
        }
    }

    /**
     * Compare Strings using the current locale
     */
    private static class StringLocaleComparator implements Comparator<String> {

        /**
         * The locale is read once, when the comparator is created, falling back to the JVM default
         * when none is held.
         */
        private final Locale l = LocaleHolder.getLocale() == null ? Locale.getDefault() : LocaleHolder.getLocale();

        StringLocaleComparator() {}

        @Override
        public int compare(String o1, String o2) {
            return BaseDO.compareStrings(o1, o2, l);
        }
    }

    /**
     * The labels do not follow the argument order: Param1 is schedUUID, Param2 id, Param3 userID
     * and Param4 genUUID.
     */
    private static void logScheduleParams(String userID, String id, String schedUUID, String genUUID, Log log){
        StringBuilder stb = new StringBuilder();
        stb.append("temp params for camp sub: Param1:");
        stb.append(schedUUID);
        stb.append(",Param2:");
        stb.append(id);
        stb.append(",Param3:");
        stb.append(userID);
        stb.append(",Param4:");
        stb.append(genUUID);
        log.debug(stb);
    }

    /**
     * This routine exists to migrate campaigns from previous releases to the current (associate
     * BC code of the session with each audience list) when they are opened in the current session BC.
     */
    private void updateAudienceBCCodes() throws ApplicationException {
        // A campaign with no communications has nothing to migrate.
        if (getAllCommunications() == null) {return;}
        int sessionBCCode = getMASession().getBusinessContext().getCode();

        for (CommunicationDO commDO : getAllCommunications()) {
            if (commDO.getAudienceList() != null) {
                for (AudienceDO ado : commDO.getAudienceList()) {
                    // Every audience whose business context differs from the session's is
                    // overwritten with the session code, whatever its old value.
                    if (!(ado.getBusinessContextID().longValue() == (long) sessionBCCode)) {
                        // The message is built only when debug logging is enabled, to avoid the
                        // string work otherwise.
                        if (getLog().isDebugEnabled()) {
                            StringBuilder stb = new StringBuilder();
                            stb.append("migrating campaign ");
                            stb.append(getName());
                            stb.append(" and converting business context ID in an AudienceDO from previous release value of ");
                            stb.append(ado.getBusinessContextID());
                            stb.append(" to 6.1 value of ");
                            stb.append(sessionBCCode);
                            getLog().debug(stb);
                        }
                        ado.setBusinessContextID(new Long(sessionBCCode));
                    }
                }
            }
        }
    }

    private void finishTesting() throws ApplicationException {
        // Only RDM flows have a testing state to finish.
        if (getCampaignDO().isFlowRDM()) {
            getIBFlow().finishTesting(getSID());
        }
    }

    /**
     * Update the executability state of every communication node.
     * @throws ApplicationException
     */
    private void updateCommExecutability() throws ApplicationException {
        List<MACommunicationNode> commNodeList = getAllCommunicationReferences();
        // A null communication list is a no-op.
        if (commNodeList != null) {
            for (MACommunicationNode commNode : commNodeList) {
                commNode.updateExecutability();
            }
        }
    }

    /**
     * Delete published occurrences and contact history for the communications
     * recorded as successfully executed in the campaign execution history.
     * @param  pr Input Problem report
     * @return Problem report
     * @throws ApplicationException on error
     */
    @Override
    public ProblemReport deleteCampaignExecutionOccurrences(ProblemReport pr) throws ApplicationException {
        CampaignExecutionHistoryDO historyDO = getCampaignExecutionHistoryDO();
        // A missing history or success list leaves the incoming report unchanged.
        if (historyDO == null) {return pr;}
        List<CommOccurDO> successfulCommNodeList = historyDO.getSuccessfulCommunicationOccurrences();
        if (successfulCommNodeList == null) {return pr;}

        for (CommOccurDO commOccurDO : successfulCommNodeList) {
            MACommunicationNode commNode = (MACommunicationNode) getNodeReference(commOccurDO.getCommunicationID());
            if (commNode == null) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("Unable to find comm node with ID ");
                errMess.append(commOccurDO.getCommunicationID());
                errMess.append(" and name ");
                errMess.append(commOccurDO.getCommunicationName());
                errMess.append(" when deleting successful communication occurrences from campaign group interface");
                // Throwing here stops the loop, so occurrences of communications handled before
                // this one stay deleted.
                throw new ApplicationException(errMess);
            }
            CommunicationDO commDO = commNode.getCommunicationDO();
            ExecutionHistoryDO commHistoryDO = commDO.getExecutionHistoryDO();
            // Holds only the single occurrence matched to this execution record.
            List<Integer> occurrenceIDList = new ArrayList<Integer>(1);
            Integer occurNbr = commDO.getOccurrenceNumberForExecutionRecord(commOccurDO.getExecutionNumber());
            // Without an occurrence number for this execution the communication is skipped
            // entirely and nothing is marked.
            if (occurNbr != null) {
                occurrenceIDList.add(occurNbr);
                // The execution is marked deleted whenever an occurrence number is found, even
                // when the communication has no mapped contact history and no tasks are run.
                historyDO.markExecutionDeleted(getUserDisplayName());
                if (commDO.isContactHistoryMapped()) {
                    TaskSequenceAndPrecedenceList deleteTSandP = new TaskSequenceAndPrecedenceList (
                            getSID(),
                            TaskType.TASK_TYPE_FLOW,
                            "delOccurs" + getCampaignName(),
                            new OccurrenceDeletionPostProcessor(
                                    getSID(),
                                    getMAFlow(),
                                    getLog()));
                    deleteTSandP = commNode.deleteOccurrenceList(occurrenceIDList, deleteTSandP);
                    // The precedence list is cleared, so only the task sequence below is run for
                    // the deletion.
                    deleteTSandP.setPrecedenceList(null);
                    if (!deleteTSandP.getTaskSequence().isEmpty()) {
                        try {
                            deleteTSandP.getTaskSequence().execute();
                        } catch (Throwable e) {
                            getLog().error("Error deleting published occurence or contact history", e);
                            deleteTSandP.getTaskSequence().addProblem(new MAProblem(null, null, null, null, e));
                            if (e instanceof ApplicationException) {
                                throw (ApplicationException) e;
                            }
                        }
                    }
                    if (ProblemReport.hasProblems(deleteTSandP.getTaskSequence().getProblemReport())) {
                        pr = ProblemReport.addAll(deleteTSandP.getTaskSequence().getProblemReport(), pr);
                    }
                }
            }
        }
        return pr;
    }

    public void setCampaignExecutionHistoryDO(CampaignExecutionHistoryDO campaignExecutionHistoryDO) {
        // Without a campaign DO the history is silently dropped.
        if (getCampaignDO() == null) {return;}
        getCampaignDO().setCampaignExecutionHistoryDO(campaignExecutionHistoryDO);
    }

    /**
     * Mark the session identified by the key as the only one allowed to close the campaign.
     *
     * @param key String value unique to a particular session.
     */
    @Override
    public void setSessionAllowedToClose(String key) throws ApplicationException {
        _uniqueClientID = key;
    }

    /**
     * Query whether the particular session is allowed to close the campaign.
     *
     * @param key String value unique to a particular session.
     * @return true if no session is marked or the key matches the marked session
     */
    @Override
    public boolean isSessionAllowedToClose(String key) throws ApplicationException {
        // With no session marked, every key may close; once a key is marked, only an equal key
        // may, and a null key never matches.
        return null == _uniqueClientID ? true : _uniqueClientID.equals(key);
    }

    /**
     * If another client session for this campaign is still responsive, raise a user exception;
     * otherwise notify that client that the campaign is closed in this session.
     * @throws ApplicationException
     */
    @Override
    public void signalClosingToActiveSession() throws ApplicationException {
        // With no marked session nothing is checked or sent.
        if (null != _uniqueClientID) {
            SessionService ss = new SessionServiceFactory(ContextHolder.getContext(), true).getServiceInstance();

            // A responsive marked client blocks this close with a user exception; the marked key
            // is kept either way.
            if (ss.isClientResponsive(SID.toString(getSID()), _uniqueClientID)) {
                throw new UserException(ErrorCode.ALREADY_OPEN_LIVE_SESSION, new Serializable [] { getName() });
            } else {
                // The other client is not responsive, so send it the closed event
                WebAppContext.getTaskManagerBean().fireObjectClosedInSessionEvent(getSID(), getId(), _uniqueClientID);
            }
        }
    }

    public void cancelAllNodeRefresh()  throws ApplicationException, RemoteException {

        // Every node in the flow is asked to cancel; a null node list means there is nothing to
        // cancel.
        for (CINode node : MAUtil.nonNullList(getCIFlow().getNodeReferenceList())) {
            node.cancelUpdateNode();
        }
    }

    /**
     * @return Returns the clientModified.
     */
    @Override
    public boolean isClientModified() {
        return _clientModified;
    }

    /**
     * @param modified The clientModified to set.
     */
    @Override
    public void setClientModified(boolean modified) {
        _clientModified = modified;
    }

    public boolean isLoadingNestedTreatmentCampaign() {
        return _loadingNestedTreatmentCampaign;
    }

    public void setLoadingNestedTreatmentCampaign(boolean loadingNestedTreatmentCampaign) {
        this._loadingNestedTreatmentCampaign = loadingNestedTreatmentCampaign;
    }

    protected void createCampaignDocumentAfterExecution() throws ApplicationException {
        // Nothing is generated unless the campaign asks for a document on execution.
        if (getCampaignDO().isDocumentOnExecute()) {
            getLog().debug(getCampaignDO().getName() + " generating campaign document for execution");

            CreateDocumentDO createDocumentDO = getCampaignDO().getCreateDocumentDO();
            if (createDocumentDO == null) {
                getLog().debug(getCampaignDO().getName() + " using default campaign document settings");
                // This default is used only for the document built here and is not stored back on
                // the campaign.
                createDocumentDO = new CreateDocumentDO(getCampaignDO().getName(), getCIFlow().isMAFlow());
            }

            ArrayList<Integer> nodeTypes = new ArrayList<Integer>();

            nodeTypes.add(Integer.valueOf(10));
            nodeTypes.add(Integer.valueOf(56));

            List<String> cellIds = getCIFlow().getNodesOfType(nodeTypes);
            ReportOptionsDO reportOptionsDO = ReportOptionsDO.createReportOptionsDO(createDocumentDO , getCIFlow().isMAFlow(), null, cellIds);

            getCIFlow().createReportAsAttachment(reportOptionsDO, true);

            getLog().debug(getCampaignDO().getName() + " committing campaign document for execution");
            // Commit runs after the report is attached, so the new document is persisted with the
            // campaign.
            new AttachmentDelegate().commit(getCampaignId());
        }
    }

    private CampaignDefinitionDO getCampaignDefinitionDO() {
        if (getCampaignDO() == null) {return null;}
        return getCampaignDO().getDefinition();
    }

    /**
     * Strip leading and trailing whitespace from string prompt values of the custom detail pages.
     *
     * @throws ApplicationException
     */
    private ProblemReport doMigrateCustomDetailsTo6_3(ProblemReport pr) throws ApplicationException {
        if (getCampaignDefinitionDO() != null && getCampaignDefinitionDO().getCustomDetailPages() != null) {
            PromptValuesStripWrapper promptValuesStripWrapper;
            for (CustomDetailPageDO customDetailPageDO : (List<CustomDetailPageDO>) getCampaignDefinitionDO().getCustomDetailPages()) {

                promptValuesStripWrapper = PromptHelper.stripStringValuesInLists(customDetailPageDO.getValues());
                // The campaign is marked modified only when stripping changed a value, so
                // unchanged campaigns are not flagged.
                if (promptValuesStripWrapper.isModifiedValues()) {
                    customDetailPageDO.setValues(promptValuesStripWrapper.getPromptValues());
                    setModified(true);
                }
            }
        }
        // The report is returned as received; this step adds no problems.
        return pr;
    }

    /**
     * "Un-optimize" the communications of an already-optimized campaign.
     * @throws ApplicationException
     */
    private void doMigrateOptimizedCampaignTo6_3() throws ApplicationException {
        unoptimizeComms();
    }

    /**
     * Collect the execution issues of all communications and export nodes into the problem report.
     * @throws ApplicationException
     */
    private ProblemReport validateCommsExportsExecutable(ProblemReport pr) throws ApplicationException {
        // Issues from every communication and every export node are accumulated, so all execution
        // problems are reported together rather than stopping at the first.
        if (getMAFlow().getAllCommunicationIDs() != null) {
            for (String commId : getMAFlow().getAllCommunicationIDs()) {
                pr = ProblemReport.addAll(getMAFlow().getCommunicationExportIssues(commId), pr);
            }
        }
        List<NodeDataDO> exportNodeDOs = getMAFlow().getNodeList(15);
        if (exportNodeDOs != null) {
            for (NodeDataDO exportNodeDO : exportNodeDOs) {
                pr = ProblemReport.addAll(getMAFlow().getExportExecutionIssues(exportNodeDO.getNodeId()), pr);
            }
        }
        return pr;
    }

    /**
     * Determine whether the campaign belongs to an optimization campaign group.
     * @throws ApplicationException
     */
    public boolean isInOptimizationGroup(boolean verifyOptimized) throws ApplicationException {
        boolean isOptimize = false;
        CampaignDO campaignDO = getCampRefData();
        // Returns false when there is no reference data, no parent group, or no concise info for
        // the group.
        if (campaignDO != null) {
            String groupId = campaignDO.getParentGroupId();
            campaignDO.getParentGroupFolder();
            if (groupId != null) {
                SID sid = getSessionId();
                CampaignGroupDO group = null;
                CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
                CampaignGroupConciseInfoDO concise = cgsl.getCampaignGroupConciseInfo(sid, groupId);
                if (concise != null && concise.isOptimizationGroup()) {
                    isOptimize = true;
                    concise.getLightsOutOptimizationStatus();
                    concise.getOptimizeStatus();
                }
            }
        }
        return isOptimize;
    }

    /**
     * Verify that a concise treatment obtained from a treatment with a matching ID is
     * in the same folder path as the specified treatment.
     *
     * @return concise info DO or null if not suitable as a match
     * @throws ApplicationException
     */
    private TreatmentConciseInfoDO getTreatmentConciseMatchIdAndFolderPath(TreatmentDO treatmentToMatch) throws ApplicationException {
        TreatmentConciseInfoDO concise = null;
        // Returns null for a null treatment, when the stored concise record is not a
        // TreatmentConciseInfoDO, or when the folder paths differ.
        if (treatmentToMatch != null) {
            String toMatchFolderPath = FolderHelper.getNonNullFolderPath(treatmentToMatch);
            PersistenceSessionDO psDO = _maSession.getPersistenceSessionDO();
            TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psDO);
            BaseDO baseDO = persistor.getConciseByID(treatmentToMatch.getId());
            if (baseDO instanceof TreatmentConciseInfoDO) {
                TreatmentConciseInfoDO thisConcise = (TreatmentConciseInfoDO) baseDO;
                String thisConciseFolderPath = FolderHelper.getNonNullFolderPath(thisConcise);
                // A matching ID alone is not enough; the stored treatment must also sit in the
                // same folder path.
                if (toMatchFolderPath.equals(thisConciseFolderPath)) {
                    concise = thisConcise;
                }
            }
        }
        return concise;
    }

    public ProblemReport getProblemReport() {
        return _problemReport;
    }

    public void setProblemReport(ProblemReport problemReport) {
        _problemReport = problemReport;
    }

    /**
     * Clear the campaign-level traversed node set.
     */
    private void clearTraversedNodes() {
        _traversedNodes = null;
    }

    /**
     * Initialize the traversedNodes set if it is null.
     *
     * When called with a null traversedNodes set, the campaign-level traversedNodes set is used
     * and it is created if it does not already exist.
     *
     * @param traversedNodes the set of visited nodes
     * @return the given set, or the campaign-level set if the given set is null
     * @throws ApplicationException on error accessing the flow
     */
    public Set<String> initIfNullForRepairInvalidVarInfoIDsRecursive(Set<String> traversedNodes) throws ApplicationException {
        // A caller-supplied set is returned as is; only a null argument falls back to the
        // campaign-level set.
        if (traversedNodes == null) {
            // The campaign-level set is built once and reused by every later call until
            // clearTraversedNodes resets it, so nodes marked in one pass stay visited in later
            // passes.
            if (_traversedNodes == null) {
                CINode headNode = getCIFlow().getHeadNode();
                if (headNode != null) {
                    // The set is seeded from the head node rather than starting empty.
                    _traversedNodes = headNode.getInitTraversedNodes();
                } else {
                    // no head node: start with an empty set
                    _traversedNodes = new HashSet<String>(4);
                }
            }
            traversedNodes = _traversedNodes;
        }
        return traversedNodes;
    }

    /** Sets the status of the communication's occurrences. */
    public void updateCommunicationStatus(String commId, List commStatus) throws ApplicationException {
        getCIFlow().updateCommunicationStatus(commId, commStatus);
    }

    /**
     * Updates the contact history of the communication for each occurrence in the list (only the
     * status when updateStatusOnly is set) and runs the updates.
     */
    public void updateContactHistory(String commId, List occurrences, Boolean updateStatusOnly) throws ApplicationException {
        CINode ciNode = getNodeReference(commId);
        if (!(ciNode instanceof MACommunicationNode)) {
            String errMsg = "Attempt to update contact history on a node that is not a communication: " + commId;
            getLog().error(errMsg);
            throw new CodingException(errMsg);
        }
        MACommunicationNode commNode = (MACommunicationNode) ciNode;
        String actionCode = Boolean.TRUE.equals(updateStatusOnly) ? "USTA" : "UPOP";
        TaskSequence taskSeq = new TaskSequence(getSID(), TaskType.TASK_TYPE_FLOW);
        for (Object obj : occurrences) {
            OccurenceDO occurrence = (OccurenceDO) obj;
            Integer occurrenceNbr = Integer.valueOf(occurrence.getSequenceNumber());
            MAQueryInterface query = commNode.updateContactHistory(commId, commNode.getNodeName(),
                    commNode.getCommunicationDO().getExecutionNumberForOccurrenceNumnber(occurrenceNbr),
                    occurrenceNbr, actionCode, "OLUPDATE", null);
            if (query != null) {
                taskSeq.add(query);
            }
        }
        if (!taskSeq.isEmpty()) {
            taskSeq.execute();
        }
    }

    /** Executes the campaign; its flow has one form of campaign execution. */
    public void executeCampaignAsync() throws ApplicationException {
        executeCampaign();
    }

    public void executeCommunicationAsync(String commId) throws ApplicationException {
        executeCommunication(commId, Boolean.TRUE);
    }

    public void executeCommunicationAsync(String commId, Integer id) throws ApplicationException {
        executeCommunication(commId, id, Boolean.TRUE);
    }

    /**
     * IS_EXECUTABLE_FLAG: at least one occurrence can be executed (of an occurrence: it can be
     * exported); WAS_EXECUTED_FLAG: at least one occurrence was executed (of an occurrence: it was
     * exported). Asked of the campaign, a flag holds when it holds for one of its communications.
     */
    public Boolean getFlagValue(Integer flagId) throws ApplicationException {
        boolean value = false;
        if (getAllCommunications() != null) {
            for (CommunicationDO comm : getAllCommunications()) {
                value |= getFlagValue(flagId, comm.getNodeId()).booleanValue();
            }
        }
        return Boolean.valueOf(value);
    }

    public Boolean getFlagValue(Integer flagId, Integer occurSeqNo) throws ApplicationException {
        return getFlagValue(flagId);
    }

    public Boolean getFlagValue(Integer flagId, String commId) throws ApplicationException {
        CommunicationDO comm = getCommunication(commId);
        switch (flagId.intValue()) {
        case IS_EXECUTABLE_FLAG:
            return Boolean.valueOf(comm.isAtLeastOneOccurrenceExecutable());
        case WAS_EXECUTED_FLAG:
            return Boolean.valueOf(comm.isAtLeastOneOccurrenceExecuted());
        default:
            throw new CodingException("unknown flag: " + flagId);
        }
    }

    public Boolean getFlagValue(Integer flagId, String commId, Integer occurSeqNo) throws ApplicationException {
        OccurenceDO occurrence = getCommunication(commId).getOccurence(occurSeqNo);
        if (occurrence == null) {
            return Boolean.FALSE;
        }
        switch (flagId.intValue()) {
        case IS_EXECUTABLE_FLAG:
            return Boolean.valueOf(occurrence.isExportable());
        case WAS_EXECUTED_FLAG:
            return Boolean.valueOf(occurrence.isExported());
        default:
            throw new CodingException("unknown flag: " + flagId);
        }
    }

    public Boolean[] getFlagValues(Integer[] flagIds) throws ApplicationException {
        Boolean[] values = new Boolean[flagIds.length];
        for (int i = 0; i < flagIds.length; i++) {
            values[i] = getFlagValue(flagIds[i]);
        }
        return values;
    }

    public Boolean[] getFlagValues(Integer[] flagIds, Integer occurSeqNo) throws ApplicationException {
        return getFlagValues(flagIds);
    }

    public Boolean[] getFlagValues(Integer[] flagIds, String commId) throws ApplicationException {
        Boolean[] values = new Boolean[flagIds.length];
        for (int i = 0; i < flagIds.length; i++) {
            values[i] = getFlagValue(flagIds[i], commId);
        }
        return values;
    }

    public Boolean[] getFlagValues(Integer[] flagIds, String commId, Integer occurSeqNo) throws ApplicationException {
        Boolean[] values = new Boolean[flagIds.length];
        for (int i = 0; i < flagIds.length; i++) {
            values[i] = getFlagValue(flagIds[i], commId, occurSeqNo);
        }
        return values;
    }

    /**
     * A communication with one occurrence can always run again; one with several has an unused
     * occurrence while one of them is not exported.
     */
    public boolean validateCommHasUnusedOccurrence(String commId) throws ApplicationException {
        CommunicationDO comm = getCommunication(commId);
        if (comm == null) {
            String errMsg = "Unable to find requested comm node (" + commId + ") in campaign " + getCampaignName();
            getLog().error(errMsg);
            throw new ApplicationException(errMsg);
        }
        if (comm.getOccurences() == null || comm.getOccurences().size() <= 1) {
            return true;
        }
        for (OccurenceDO occurrence : comm.getOccurences()) {
            if (!occurrence.isExported()) {
                return true;
            }
        }
        return false;
    }
}
