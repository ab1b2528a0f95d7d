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
		
		validateCampaignCreation(campaignDefinitionDO, sid);
		
		String id = new UUID().getUUID();
		
		// Save off the owner info
		setMASession(MASessionHelper.getMASession(sid));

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
		for (String member : group.getMembers()) {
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


}
