package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.ApprovalHelper;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.ReplyNode;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.persistence.IOAuthorizationManager;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.objects.CampaignBundle;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.TreatmentPersistenceManager;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A campaign backed by a CampaignDO and a CIFlow, which is an MAFlow or an IBFlow depending on the
 * campaign's flow type.
 */
public class Campaign implements CampaignInterface {

  private static final long serialVersionUID = 3L;
  /**
   * Transient, so it is not serialized with the campaign.
   */
  private transient Log _log = null;

  private CIFlow _flow;
  
  private MASessionInterface _maSession;

  CampaignDO _campaignDO=null;
  OptimizeSummaryDO _optimizeSummary = null;
  CampaignOptimizeSummaryDO _campaignOptSumDO = null;

  private boolean _openAsReadOnly;

  private List _scheduleFlowIdsForDeletion; 

  /**
   * Set when the object is constructed.
   */
  private Date loadDate = new Date();

  /**
   * Always fails: a campaign cannot be created without a campaign definition.
   */
  public Campaign(SID sid) throws ApplicationException {
    StringBuffer errMess = new StringBuffer();
    errMess.append("Tried to create campaign without campaign definition");

    setMASession(MASessionHelper.getMASession(sid));
    getLog().error(errMess);
    throw new ApplicationException(errMess.toString());
  }

  public Campaign(SID sid,CampaignDefinitionDO definition) throws ApplicationException {
    this(definition, sid, Boolean.valueOf(false));
  }


  /**
   * Always fails: a campaign cannot be created without a CampaignDefinitionDO.
   */
  public Campaign(SID sid, String flowID, FolderDO folder, boolean readOnly) throws ApplicationException {

    StringBuffer errMess = new StringBuffer();
    errMess.append("Tried to create a campaign without specifying a CampaignDefinitionDO, flowID ");
    errMess.append(flowID);
    getLog().error(errMess);
    throw new CodingException(errMess.toString());
  }
  
  public Campaign(CampaignDefinitionDO campaignDefinitionDO, SID sid, Boolean readOnly) throws ApplicationException {
    this(campaignDefinitionDO, sid, readOnly, false);

  }

  /**
   * Creates a new campaign from the given definition; the flow type is taken from the definition.
   */
  public Campaign(CampaignDefinitionDO campaignDefinitionDO, SID sid, Boolean readOnly, boolean standaloneDiagram) throws ApplicationException {
    ProblemReport problemReport=null;
    setFlow(null);

    // The definition is validated before an id is generated or the session is looked up.
    validateCampaignCreation(campaignDefinitionDO, sid);

    String id = new UUID().getUUID();

    setMASession(MASessionHelper.getMASession(sid)); //MASession must be set before initializeCampaign()
    
    CampaignDO campaignData = new CampaignDO(id);
    int clientType = _maSession.getMAUser().getClientType();
    // Client types 5 and 9 start without migrated version history
    if ((5 != clientType) &&
        (9 != clientType)){
      campaignData.setVersionHistoryMigrated(true);
    }
    campaignData.setDefinition(campaignDefinitionDO); 
    campaignData.setFlowType(campaignDefinitionDO.getFlowType());
    
    campaignData.setOptimizationMethod("priority_optimization_without_scenario");

    BusinessContextDO bcDO  = getMASession().getBusinessContext();
    String  bcId=bcDO == null ? null : bcDO.getId();
    campaignData.setBusinessContextId(bcId); 

    problemReport=initializeCampaign (campaignData, sid, null, true, readOnly,standaloneDiagram, problemReport);

    // Only IB flows take the decision campaign type from the definition.
    if (isFlowIB()) {
      campaignData.setDecisionCampaignType(campaignDefinitionDO.getDecisionCampaignType());
    }

    updateTableMapping();

    if (getLog().isDebugEnabled()) {
      dumpAllSKs();
    }
  }//constructor

  /**
   * Sets up the campaign data and builds its flow. With newFlag true an empty flow is built; with
   * false it is built from campaignBundle, which must then be non-null. Problems found are added
   * to problemReport, which is returned.
   */
  public ProblemReport initializeCampaign (CampaignDO campaignData, SID sid, CampaignBundle campaignBundle, boolean newFlag, boolean readOnly, boolean standaloneDiagram, ProblemReport problemReport) throws ApplicationException {
    setCampaignDO(campaignData);
    if (getLog().isDebugEnabled()) {
      String msg = "setCampaignData to " + campaignData;
      getLog().debug(msg);
    }
    // This flag is always cleared here. The standaloneDiagram argument only decides, further down,
    // whether a new campaign gets a flow name or a campaign name.
    setStandaloneDiagram(false);
  
    CIFlow flow = null;
    
    // New campaigns already carry a method from the constructor, so this default only reaches
    // loaded campaigns that were stored without one.
    if (campaignData.getOptimizationMethod() == null) {
      campaignData.setOptimizationMethod("analytical_optimization");
    }

    MAConfigLocal config = MAConfigLocalFactory.getMAConfig();

    // Any flow type other than "maFlow" is built as an IBFlow. When newFlag is false the bundle
    // must be non-null, because the flow is built from its flow DO and nodes.
    if (campaignData.getFlowType().equals("maFlow")) {
      if (newFlag) {
        UserAndGroupDO userAndGroup = new UserAndGroupDO(getUserName(), true, true, false, false, null);
        List userAndGroupList = new ArrayList();
        userAndGroupList.add(userAndGroup);
        
        flow = new MAFlow(sid, this);
      } else {
        flow = new MAFlow(sid, campaignData.getId(), campaignBundle.getFlowDO(), campaignBundle.getNodes(), Boolean.valueOf(readOnly), this);
      }
      setFlow(flow);

      problemReport = syncParentGroupDataOutbound(problemReport);
      
      // Apply special read only for campaign Ids in an approved state
      if ((campaignData.getApprovalStep() != null) && (campaignData.isApproved())
          && !config.isMigrationInProgress(getSID())){
         
        BusinessContextDO bcDO  = getMASession().getBusinessContext();
        if (bcDO.getApprovedCampaignsReadOnly()) {
          PersistenceSessionDO persistence= MASessionHelper.getMASession(sid).getPersistenceSessionDO();
          IOAuthorizationManager authorizationManager = new IOAuthorizationManager(persistence);
          List userGroups = authorizationManager.getGroupsForUser(getUserName());
           
          // Users who may approve the current step keep edit rights and only get a warning. Other
          // users also have the bundle's flow and campaign data set read-only before use.
          if (ApprovalHelper.canUserApprove(campaignData.getApprovalStep(),getUserName(), userGroups)) {
            problemReport = ProblemReport.addProblem(new MAProblem("userException",ErrorCode.CAMPAIGN_APPROVED, null, null), problemReport);
          } else {
            problemReport = ProblemReport.addProblem(new MAProblem("userException",ErrorCode.CAMPAIGN_APPROVED_OPEN_READ_ONLY, null, null), problemReport);
            if (campaignBundle.getFlowDO() != null) {
              campaignBundle.getFlowDO().setReadOnly(true);

            } 
            if (campaignBundle.getCampRefDataDO() !=null ){
              campaignBundle.getCampRefDataDO().setReadOnly(true);

            } 
         }
        } else {
          // Without the read-only business context setting, every user keeps edit rights and only
          // gets the warning.
          problemReport = ProblemReport.addProblem(new MAProblem("userException",ErrorCode.CAMPAIGN_APPROVED, null, null), problemReport);

        }
      }
    } else {
      if (newFlag) {
        flow = new IBFlow(sid, this);
      } else {        
        flow = new IBFlow(sid, campaignData.getId(), campaignBundle.getFlowDO(), campaignBundle.getNodes(), Boolean.valueOf(readOnly), this); 
      }
      setFlow(flow);  
      
      syncParentGroupDataInbound();
    }
 
    // A null bundle marks a new campaign, whatever newFlag says. The surrogate key is assigned
    // first because the generated campaign name and campaign code are both derived from it.
    if (campaignBundle == null) {
      campaignData.setSurrogateKeyNbr(config.getNextSK(FlowConst.SKCAMPAIGN, sid));
      
      if (standaloneDiagram) {
        String campName = config.getNextFlowName(sid);
        setName(campName);        
      } else {
        String campName = config.getNextCampaignName(sid, campaignData.getSurrogateKeyNbr());
        setName(campName); 
      }

      campaignData.setOwner(getUserName());
      campaignData.setModifiedUser(getUserName());
      ScheduleDO campSchedule = CampaignHelper.createDefaultSchedule(campaignData.getDateCreated());
      campaignData.setScheduleAndOccurrences(campSchedule, "__0");
      
      ApprovalHelper.copyApprovalUsersToCampaign(campaignData.getDefinition(), campaignData);
      ApprovalHelper.allowEditForApprovalUsers(campaignData, getUserRoles());
      
      campaignData.setHasDiagram(true);
      // Business context settings are applied before the autogenerate check below, so that check
      // sees them.
      if (isCodeSettingFromBC()) {
        setCampaignCodeAutogenerated(getMASession().getBusinessContext().isAutoGenerateCampaignCodes());
        setCampaignCodeEditable(getMASession().getBusinessContext().isUserCanEditCampaignCodes());  
      }
      
      if (isCampaignCodeAutogenerated(campaignData)) {
        String campCode = config.getNextCampaignCode(sid, campaignData.getSurrogateKeyNbr());
        campaignData.setCode(campCode);
      }

      // Cleared after the defaults above so that a new campaign does not start out as modified.
      setModified(false);
    }

    if (flow == null) {
      StringBuffer errMess = new StringBuffer();
      errMess.append("Unable to create default Flow during Campaign creation");
      getLog().error(errMess);
      throw new ApplicationException(errMess.toString());
    }

    setFlow(flow);
    // The flow takes the campaign name only at this point, after a new campaign has been named.
    flow.setName(campaignData.getName());
    setCleanupMemberTablesOnExit(true);

    refreshScoreVariables();

    initVersionHistory(Boolean.FALSE);

    if (getLog().isDebugEnabled()) {
      StringBuffer stb = new StringBuffer();
      stb.append("created campaign(");
      stb.append(getId());
      stb.append("): ");
      stb.append(campaignData.getName());
      getLog().debug(stb);
    }

    // A flow that needs saving after load is saved at once, before notifications and checklist
    // status are loaded.
    if (flow.isNeedsSavePostLoad()) {
      saveCampaign();
    }
    
    getCIFlow().loadConfiguredNotifications();
    
    getCIFlow().updateChecklistStatusAndPendEvents();
    
    return problemReport;
  }

  /**
   * Fills the treatments-to-display list of each communication node (MA flow) or reply node (IB
   * flow). A missing list is seeded from the campaign's treatment universe. An existing list keeps
   * its order and gets every audience treatment whose id it lacks appended, so ids stay unique.
   */
  private void initCommNodeReplyNodeTreatmentToDisplayField() throws ApplicationException {
	  if (getCIFlow() instanceof MAFlow) {  
		  MAFlow maFlow = (MAFlow) getCIFlow();
		  List<MACommunicationNode> commNodes = maFlow.getAllCommunicationReferences();
		  if (commNodes == null) {
			  return;
		  }
		  for (MACommunicationNode commNode: commNodes) {
			  CommunicationDO commDO = (CommunicationDO) commNode.getNodeDataDO();
			  List treatmentsToDisplay = commDO.getTreatmentsToDisplay(); 
			  if (treatmentsToDisplay == null) {
				  treatmentsToDisplay = new ArrayList();
				  if (getCampaignDO().getTreatmentUniverse() != null) {
					  for (Iterator iter = getCampaignDO().getTreatmentUniverse().iterator(); iter.hasNext();) {
						  treatmentsToDisplay.add(iter.next());
					  }
				  }
				  commDO.setTreatmentsToDisplay(treatmentsToDisplay);
			  } else {
				  List<AudienceDO> audienceList = commDO.getAudienceList();
				  if (audienceList == null) {
					  // A node without audiences keeps its existing list unchanged.
					  continue;
				  }
				  for (AudienceDO audience:audienceList) {
					  List<TreatmentDO> treatmentList = audience.getTreatmentList();
					  if (treatmentList == null) {
						  continue;
					  }
					  for (TreatmentDO treatment: treatmentList) {
						  if (getTreatmentFromList(treatment.getId(), treatmentsToDisplay) == null) {
							  treatmentsToDisplay.add(treatment);
						  }
					  }
				  }
				  commDO.setTreatmentsToDisplay(treatmentsToDisplay);
			  }
		  }
	  } else if (getCIFlow() instanceof IBFlow) {
		  IBFlow ibFlow = (IBFlow) getCIFlow();
		  List<ReplyNode> replyNodes = ibFlow.getAllReplyReferences();
		  if (replyNodes == null) {
			  return;
		  }
		  for (ReplyNode replyNode: replyNodes) {
			  ReplyNodeDataDO replyNodeDO = (ReplyNodeDataDO) replyNode.getNodeDataDO();
			  List treatmentsToDisplay = replyNodeDO.getTreatmentsToDisplay(); 
			  if (treatmentsToDisplay == null) {
				  treatmentsToDisplay = new ArrayList();
				  if (getCampaignDO().getTreatmentUniverse() != null) {
					  for (Iterator iter = getCampaignDO().getTreatmentUniverse().iterator(); iter.hasNext();) {
						  treatmentsToDisplay.add(iter.next());
					  }
				  }
				  replyNodeDO.setTreatmentsToDisplay(treatmentsToDisplay);
			  } else {
				  List<AudienceDO> audienceList = replyNodeDO.getAudienceList();
				  if (audienceList == null) {
					  continue;
				  }
				  for (AudienceDO audience:audienceList) {
					  List<TreatmentDO> treatmentList = audience.getTreatmentList();
					  if (treatmentList == null) {
						  continue;
					  }
					  for (TreatmentDO treatment: treatmentList) {
						  if (getTreatmentFromList(treatment.getId(), treatmentsToDisplay) == null) {
							  treatmentsToDisplay.add(treatment);
						  }
					  }
				  }
				  replyNodeDO.setTreatmentsToDisplay(treatmentsToDisplay);
			  }
		  }
	  }	 
  }
  
  // loadDiagram and executing are ignored.
  public Campaign(SID sid, String campId, FolderDO folder, boolean readOnly, boolean loadDiagram, boolean cleanupTablesOnExit, boolean executing) throws ApplicationException {
    this (sid, campId, folder, readOnly, cleanupTablesOnExit);
  }

  /**
   * Loads an existing campaign by its id.
   */
  public Campaign(SID sid, String campId, FolderDO folder, boolean readOnly, boolean cleanupTablesOnExit) throws ApplicationException {
    
    setMASession(MASessionHelper.getMASession(sid));//MASession should be set before initializeCampaign()
    
    PersistenceSessionDO psDO = _maSession.getPersistenceSessionDO();
    CampaignPersistenceManager persistor = new CampaignPersistenceManager(psDO);
    
    _openAsReadOnly = readOnly;
    if (folder == null) {
      folder = new FolderDO("");
    }
    CampaignBundle cb = (CampaignBundle) persistor.loadObjectByID(campId, readOnly);

    try {
      if (getLog().isDebugEnabled()) {
        StringBuffer buf = new StringBuffer();
        buf.append("construct Campaign ").append(campId);
        getLog().debug(buf.toString());
      }

      // An id with no stored bundle does not throw. The object is then left without campaign data
      // or a flow.
      if (null != cb) {
        ProblemReport problemReport=null;
        CampaignDO campaignData = cb.getCampRefDataDO();
        if (campaignData == null) {
          getLog().debug("CampaignData is null. " + campId);
        }
        problemReport=initializeCampaign(campaignData, sid, cb, false, readOnly, false, problemReport);
  
        // Overrides the true value set by initializeCampaign.
        setCleanupMemberTablesOnExit(cleanupTablesOnExit);
        
        // Migration problems are merged with those from initialization, and the treatments to
        // display are filled in, before the combined report is stored on the flow.
        problemReport = ProblemReport.addAll(migrateCampaign(getCIFlow().getFlowDO().getWarningErrorMessage()), problemReport);
        initCommNodeReplyNodeTreatmentToDisplayField();
        if (getCIFlow() != null) {
          getCIFlow().setWarningErrorMessage(problemReport);
        }
        
      } else {
        getLog().debug("CampaignBundle is null. " + campId);
      }

      if (getLog().isDebugEnabled()) {
        dumpAllSKs();
      }

    } catch (ApplicationException aex) {
      if ( !readOnly ) {
        freeResources();     
      }
      throw aex;
    } catch (RuntimeException rex) {
      if ( !readOnly ) {
        freeResources();
      }
      throw rex;
    }
    
    return;    
    
  } //constructor Campaign(SID, String, FolderDO, boolean, boolean)

  private void freeResources() {
    try {
      PersistenceSessionDO psDO = _maSession.getPersistenceSessionDO();
      CampaignPersistenceManager persistor = new CampaignPersistenceManager(psDO);

      if ( getCIFlow() != null ) {
        getCIFlow().closeFlow();
      }
      
      if ( getCampaignDO() != null ) {
        if (getLog().isDebugEnabled()) {
          getLog().debug("Setting CampaignDO to null to free resources, Id=" + getId());
        }
        // Release is requested only for a campaign copy that is not read-only.
        if (!getCampaignDO().isReadOnly()) {
          persistor.releaseObject(getCampaignDO().getId());
        }       
        setCampaignDO(null);
      }
    } catch (Exception e) {
      // Nothing to do - just making sure that we don't throw an Exception within
      // a catch block, which would hide the other (original) Exception.
      getLog().error("Problem freeing resources", e);
    }
  }

  /**
   * Regenerates surrogate keys, codes, ids and schedule data as requested by the
   * fixup status of the flow.
   */
  public void updateUniqueValues() throws ApplicationException {

    // All four fixup flags are read before any of the steps below runs.
    boolean updateNodeIDs = getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsNodeIDFixup();
    boolean clearSchedule = getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsScheduleFixup();
    boolean needsCodes    = getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsCodeFixup();
    boolean needsSK       = getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsSKFixup();
    
    // The campaign and standard reply surrogate keys and codes are regenerated before the flow
    // updates its own values.
    if (needsSK) {
      generateNewSurrogateKey();
      generateNewStandardReplySKs();
    }

    if (needsCodes) {
      generateNewStandardReplyCodes();
    }

    getCIFlow().updateUniqueValues();

    // Special handling for campaignDO
    CampaignDO campaignData = getCampaignDO();

    // The new campaign id is copied into the flow DO so that both refer to the same campaign.
    if ( updateNodeIDs ) {
       campaignData.setId(new UUID().getUUID());
       FlowDO fdo = getCIFlow().getFlowDOBrief();
       fdo.setCampaignId(campaignData.getId());
    }
    // Schedule fixup resets the campaign like a fresh copy: optimization status, owner, approval
    // users, schedule flow ids and schedules, version history and publish date.
    if ( clearSchedule ) {
      campaignData.setOptimizeStatus("optimizeNotReady");
      campaignData.setOptimizationReadOnly(false);
       campaignData.setOwner(getUserName());
       if (campaignData.isApprovalProcessUsed()) {
          ApprovalHelper.copyApprovalUsersToCampaign(campaignData.getDefinition(), campaignData);
          ApprovalHelper.allowEditForApprovalUsers(campaignData, getUserRoles());
       }
      campaignData.setScheduleFlowId(""); 
      campaignData.fixupSchedule();
      
      List comms = getAllCommunications();
      if ( comms != null ) {
        // Communications inherit the campaign schedule only when it is in use; otherwise they get
        // null.
        ScheduleDO campSchedule = campaignData.getIsScheduleUsed() ?  campaignData.getSchedule() : null;

        int nComms = comms.size();
        for (int i=0;i<nComms;i++) {
          CommunicationDO commData = (CommunicationDO) comms.get(i);
          commData.setScheduleFlowId("");
          commData.fixupSchedule(campSchedule);
        }
      }
      
      // clear out the campaign and communication history information
      initVersionHistory(Boolean.TRUE);
      
      //remove the publish date
      campaignData.setPublishDate(null);
    }
  }

  /**
   * Only MA flows have a campaign count, and any other flow type throws.
   */
  public long getCampaignCount() throws ApplicationException {
    if (!getCIFlow().isMAFlow()) {
      StringBuffer errMess = new StringBuffer();
      errMess.append("getCampaignCount() called on a campaign whose Flow is NOT an MAFlow, campaign name ");
      errMess.append(getName());
      getLog().error(errMess);
      throw new ApplicationException(errMess.toString());
    }
    return getMAFlow().getCampaignCount();
  }

  public void notifyCampaignBriefChanged() throws ApplicationException {
    if (getCIFlow().isMAFlow()) {
      getMAFlow().notifyCampaignBriefChanged();
    }
  }

  public CampaignDO getCampRefData() throws ApplicationException {
    return getCampaignDO();
  }

  /**
   * Returns true if a stored treatment is newer than the campaign's copy and the change
   * is not ignored, or if a treatment with a set ignore version no longer exists.
   */
  public Boolean areTreatmentsOutOfSync(List currentTreatments) throws ApplicationException {
    BusinessContextDO context = getMASession().getBusinessContext();
    // With an external treatment list the check is skipped and the result is always false.
    if (context.getUseExternalTreatmentList()) {
      return Boolean.FALSE;
    }
    // A null or empty list is never out of sync.
    if (currentTreatments != null && currentTreatments.size() > 0) {
      PersistenceSessionDO psDO = _maSession.getPersistenceSessionDO();
      TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psDO);
      Iterator iter = currentTreatments.iterator();
      while (iter.hasNext()) {
        TreatmentDO curTreatmentDO = (TreatmentDO) iter.next();
        TreatmentConciseInfoDO concise = (TreatmentConciseInfoDO) persistor.getConciseByID(curTreatmentDO.getId());
        // A treatment that is no longer stored counts as out of sync unless its ignore version is
        // exactly 0, so -1 also returns true here.
        if (concise == null) {
          if (curTreatmentDO.getIgnoreChangesUpToVersion() != 0L) {
            return Boolean.TRUE;
          }
          continue;
        }
        // The campaign's copy is stale when the stored version is newer and either no ignore
        // version is set (-1) or the stored version is past it. Example: copy at 3 and stored at 5
        // gives true when changes are ignored up to 4, and false when they are ignored up to 5.
        if (concise.getRealVersion() > curTreatmentDO.getRealVersion()
            && (curTreatmentDO.getIgnoreChangesUpToVersion() == -1L
            || concise.getRealVersion() > curTreatmentDO.getIgnoreChangesUpToVersion())) {
          return Boolean.TRUE;
        }
      }
    }
    return Boolean.FALSE;
  }

}
