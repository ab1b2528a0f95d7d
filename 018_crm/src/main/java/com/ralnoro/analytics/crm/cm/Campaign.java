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
import com.ralnoro.analytics.crm.error.client.PublicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.notification.client.NotificationContext;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.schedule.ScheduleHelper;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.OccurrenceIdentifierDO;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper;
import com.ralnoro.analytics.crm.cm.client.ImportDetailsDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.flow.ExportCccInfo;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.persistencemanagers.UserPreferencesCache;
import com.ralnoro.analytics.crm.prefs.client.ObjectRefDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.analytics.crm.cm.client.ApprovalEntryDO;
import com.ralnoro.analytics.crm.cm.client.ApprovalStepDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import java.util.Set;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.MANode;
import com.ralnoro.analytics.crm.flow.TreatmentProblemReportBundle;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.MAUserPermissions;
import com.ralnoro.analytics.crm.util.Migrate51To52Helpers;
import com.ralnoro.services.session.SessionContextInterface;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashSet;
import com.ralnoro.analytics.crm.cm.client.CampaignBriefDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentUpdateDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.DataPatternHelper;
import java.util.HashMap;
import java.util.Map;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResultDO;
import com.ralnoro.analytics.crm.cm.client.OptimizedCellDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceLocal;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceLocalFactory;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerLocal;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerLocalFactory;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;
import com.ralnoro.analytics.crm.client.CICampaignID;
import com.ralnoro.analytics.crm.client.MACampaignID;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.cm.client.VersionHistoryDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDOComparator;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import java.util.Collections;
import java.util.TreeSet;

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
    setMASession(MASessionHelper.getMASession(sid));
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

    setMASession(MASessionHelper.getMASession(sid)); //MASession must be set before initializeCampaign()

    // The definition is validated before an id is generated; the session is set first so that
    // validation can log.
    validateCampaignCreation(campaignDefinitionDO, sid);

    String id = new UUID().getUUID();
    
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

	/**
	 * Copies the editable fields of newCampaignDO onto the current campaign DO, regenerates
	 * surrogate keys on a new version, and reports treatment changes to the flow's nodes. Requires
	 * modify rights.
	 */
	public void updateCampRefData(CampaignDO newCampaignDO) throws ApplicationException {
		assertCanModify();
		CampaignDO oldCampaignDO = getCampaignDO();
		if (getLog().isDebugEnabled()) {
			StringBuffer stb = new StringBuffer(80);
			stb.append("campBean: updating campaign (");
			stb.append(oldCampaignDO.getId());
			stb.append("): ");
			stb.append(oldCampaignDO.getName());
			getLog().debug(stb);
		}

		// Without a flow brief all five content flags are cleared, whatever the new DO says. With
		// one, hasDiagram is forced true and the other four are copied.
		FlowDO fdo = getCIFlow().getFlowDOBrief();
		if(fdo != null){
			//Flow name need to be changed
			if(!oldCampaignDO.getName().equals(newCampaignDO.getName())){
				fdo.setName(newCampaignDO.getName());
			}
			oldCampaignDO.setHasDiagram(true);
			oldCampaignDO.setHasAudience(newCampaignDO.getHasAudience());
			oldCampaignDO.setHasCellRefs(newCampaignDO.getHasCellRefs());
			oldCampaignDO.setHasCells(newCampaignDO.getHasCells());
			oldCampaignDO.setHasCommunications(newCampaignDO.getHasCommunications());

			notifyCampaignBriefChanged();
		}else{
			oldCampaignDO.setHasDiagram(false);
			oldCampaignDO.setHasAudience(false);
			oldCampaignDO.setHasCellRefs(false);
			oldCampaignDO.setHasCells(false);
			oldCampaignDO.setHasCommunications(false);
		}

		updateCampaignStatus(newCampaignDO.getOccurences());
		oldCampaignDO.setIsScheduleUsed(newCampaignDO.getIsScheduleUsed());
		oldCampaignDO.setDefinition(newCampaignDO.getDefinition());
		oldCampaignDO.setName(newCampaignDO.getName());
		oldCampaignDO.setDescription(newCampaignDO.getDescription());
		oldCampaignDO.setCode(newCampaignDO.getCode());
		oldCampaignDO.setFolder(newCampaignDO.getFolder());
		oldCampaignDO.setReadOnly(newCampaignDO.isReadOnly());
		oldCampaignDO.setShared(newCampaignDO.isShared());
		oldCampaignDO.setOwner(newCampaignDO.getOwner());
		oldCampaignDO.setFolder(newCampaignDO.getFolder());
		oldCampaignDO.setOptimizeStatus(newCampaignDO.getOptimizeStatus());
		oldCampaignDO.setMinNumOffers(newCampaignDO.getMinNumOffers());
		oldCampaignDO.setMaxNumOffers(newCampaignDO.getMaxNumOffers());
		oldCampaignDO.setMinBudget(newCampaignDO.getMinBudget());
		oldCampaignDO.setMaxBudget(newCampaignDO.getMaxBudget());
		oldCampaignDO.setApprovalStep(newCampaignDO.getApprovalStep());
		// Update executability of communications
		if (getCIFlow() instanceof MAFlow) {
			MAFlow maFlow = (MAFlow) getCIFlow();
			List<MACommunicationNode> commNodes = maFlow.getAllCommunicationReferences();
			if (commNodes != null) {
				for (MACommunicationNode commNode : commNodes) {
					commNode.updateExecutability();
				}
			}
		}
		oldCampaignDO.setImportDetails(newCampaignDO.getImportDetails());
		oldCampaignDO.setSuppressPublishOnSave(newCampaignDO.isSuppressPublishOnSave());

		// checking for revision
		if (isNewVersionNumber(newCampaignDO, oldCampaignDO) && getCIFlow() != null) {

			if(getLog().isDebugEnabled()){
				getLog().debug("SKs BEFORE generating new ones");
				dumpAllSKs();
			}

			getCIFlow().generateNewlSurrogateKeys();
			generateNewStandardReplySKs();

			if(getLog().isDebugEnabled()){
				getLog().debug("SKs AFTER generating new ones");
				dumpAllSKs();
			}
		}
		oldCampaignDO.setVersionHistory(newCampaignDO.getVersionHistory());

		getCIFlow().setDescription(newCampaignDO.getDescription());

		// Adding check for new treatments
		// Retrieving old campaign treatments
		List oldTreatmentDOList = oldCampaignDO.getTreatmentUniverse();
		// Retrieving new campaign treatments
		List newTreatmentDOList = newCampaignDO.getTreatmentUniverse();

		// Treatment changes are matched by id. An old id missing from the new list is passed as
		// (null, old), a matching id with a higher real version as (new, old), and a new id
		// missing from the old list as (new, null). Equal or lower real versions are ignored.
		if(oldTreatmentDOList != null){
			// Checking old treatments against the new ones
			Iterator oldTreatmentIter = oldTreatmentDOList.iterator();
			while(oldTreatmentIter.hasNext()){
				TreatmentDO oldTreatmentDO = (TreatmentDO) oldTreatmentIter.next();
				TreatmentDO newTreatmentDO = getTreatmentFromList(oldTreatmentDO.getId(), newTreatmentDOList);
				if(newTreatmentDO == null){
					// old treatment no longer exists
					TreatmentDO treatmentDO = null;
					handleTreatmentChangeInNodes(treatmentDO, oldTreatmentDO);
				}else{
					// treatment version changed
					if(newTreatmentDO.getRealVersion() > oldTreatmentDO.getRealVersion() ){
						handleTreatmentChangeInNodes(newTreatmentDO, oldTreatmentDO);
					}
				}
			}

			// Looking for differences with old campaign
			if(newTreatmentDOList != null){
				Iterator newTreatmentIter = newTreatmentDOList.iterator();
				while(newTreatmentIter.hasNext()){
					TreatmentDO newTreatmentDO = (TreatmentDO) newTreatmentIter.next();
					TreatmentDO oldTreatmentDO = getTreatmentFromList(newTreatmentDO.getId(), oldTreatmentDOList);
					if(oldTreatmentDO == null){
						// new treatment added
						TreatmentDO treatmentDO = null;
						handleTreatmentChangeInNodes(newTreatmentDO, treatmentDO);
					}
				}
			}

		}else{
			// With no old universe, every treatment in the new list is reported as added. With
			// both lists null, nothing is reported.
			if(newTreatmentDOList != null){
				Iterator newTreatmentIter = newTreatmentDOList.iterator();
				while(newTreatmentIter.hasNext()){
					TreatmentDO newTreatmentDO = (TreatmentDO) newTreatmentIter.next();
					// new treatment added
					TreatmentDO treatmentDO = null;
					handleTreatmentChangeInNodes(newTreatmentDO, treatmentDO);
				}
			}

		}

		// The universe is replaced only after the comparison above, which reads the old list from
		// this same DO.
		oldCampaignDO.setTreatmentUniverse(newCampaignDO.getTreatmentUniverse());

		// The flow is marked modified on every call, even when nothing differed.
		getCIFlow().setFlowModified(true);

	}

	public void updateCommunicationSchedule(String commId, ScheduleDO schedule) throws ApplicationException {
		// Communication operations need an MAFlow. Any other flow is logged as an error and
		// rejected with an ApplicationException.
		if (!getCIFlow().isMAFlow()) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("updateCommunicationSchedule(String commId, ScheduleDO schedule) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
			errMess.append(getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		} else {
			getMAFlow().updateCommunicationSchedule(commId, schedule);
		}
	}

	public void updateCommunicationStatus(String commId, List occurrences) throws ApplicationException{
		if (!getCIFlow().isMAFlow()) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("updateCommunicationStatus(String commId, List occurrences) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
			errMess.append(getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		} else {
			getMAFlow().updateCommunicationStatus(commId, occurrences);
		}
	}

	public void updateContactHistory(String commId, List occurrences, Boolean updateStatusOnly) throws ApplicationException {
		if (!getCIFlow().isMAFlow()) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("updateContactHistory(String commId, List occurrences, boolean updateStatusOnly) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
			errMess.append(getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		} else {
			getMAFlow().updateContactHistory(commId, occurrences, updateStatusOnly);
		}
	}

	public void updateCommunications(List commList) throws ApplicationException {
	if (!getCIFlow().isMAFlow()) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("updateCommunications(List commList) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
			errMess.append(getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		} else {
			getMAFlow().updateCommunications(commList);
		}
	}

	public CommunicationDO getCommunication(String commId) throws ApplicationException {
		if (!getCIFlow().isMAFlow()) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("getCommunication(String commId) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
			errMess.append(getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		} else {
			return getMAFlow().getCommunication(commId);
		}
	}
	
	public void executeCommunication (String commId, Boolean async) throws ApplicationException {
		CommunicationDO commData = getCommunication(commId);
		String resourceName = commId;
		if (commData != null) {
			resourceName = commData.getName();
		}
		// The capability is checked against the communication's name, falling back to commId when
		// no communication is found. It runs before scheduling validation and the in-progress
		// check.
		CapabilityHelper.requireCapability(resourceName, "MAExecuteCampaign", getLog(), getSID());
		if (!getCIFlow().isMAFlow()) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("executeCommunication(String commId, boolean async) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
			errMess.append(getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		} else {
			// A scheduling conflict and an execution already in progress both end in a
			// UserException before anything is published.
			ProblemReport pr = validatePotentialScheduleConflicts(null);
			if (ProblemReport.hasProblems(pr)) {
				StringBuilder warnMess = new StringBuilder();
				warnMess.append("Unable to execute campaign ");
				warnMess.append(getName());
				warnMess.append(" because it failed scheduling validation");
				warnMess.append(pr.getProblemsText());
				getLog().warn(warnMess);
				throw new UserException(pr);
			}
			else {
				if (!isExecutionInProgress()) {
					// Publishing happens before the flow executes. Null names no particular
					// occurrence.
					publishForExecution(null);
					getMAFlow().flowExecuteCommunication(commId, async);
				}
				else {
					StringBuffer errMess = new StringBuffer();
					errMess.append("In campaign ");
					errMess.append(getName());
					errMess.append(", user ");
					errMess.append(getUserName());
					errMess.append(" tried to execute communication while some nodes were being executed");
					getLog().warn(errMess);
					throw new UserException(ErrorCode.EXEC_CAMP_COMM_NODES_EXECUTING);
				}
			}
		}
	}

	public void executeCommunication(String commId, Integer occurSeqNo, Boolean async) throws ApplicationException {
		CommunicationDO commData = getCommunication(commId);
		String resourceName = commId;
		if (commData != null) {
			resourceName = commData.getName();
		}
		CapabilityHelper.requireCapability(resourceName, "MAExecuteCampaign", getLog(), getSID());
		if (!getCIFlow().isMAFlow()) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("executeCommunication(String commId, int occurSeqNo, boolean async) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
			errMess.append(getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		} else {
			ProblemReport pr = validatePotentialScheduleConflicts(null);
			if (ProblemReport.hasProblems(pr)) {
				StringBuilder warnMess = new StringBuilder();
				warnMess.append("Communications in campaign ");
				warnMess.append(getName());
				warnMess.append(" failed scheduling validation");
				warnMess.append(pr.getProblemsText());
				getLog().warn(warnMess);
				throw new UserException(pr);
			}
			else {
				if (!isExecutionInProgress()) {
					// Unlike the overload without an occurrence, publishing gets a one-element
					// list naming this communication and occurrence sequence number.
					List occurrenceDetails = new ArrayList();
					OccurrenceIdentifierDO identifier = new OccurrenceIdentifierDO(commId, occurSeqNo);
					occurrenceDetails.add(identifier);
					publishForExecution(occurrenceDetails);					
					getMAFlow().flowExecuteCommunication(commId, occurSeqNo, async);
				}
				else {
					StringBuffer errMess = new StringBuffer();
					errMess.append("In campaign ");
					errMess.append(getName());
					errMess.append(", user ");
					errMess.append(getUserName());
					errMess.append(" tried to execute campaign while some nodes were being executed");
					getLog().warn(errMess);
					throw new UserException(ErrorCode.EXEC_CAMP_COMM_NODES_EXECUTING);
				}
			}
		}
	}

	
	public void deployCampaign() throws ApplicationException{

		if (!getCIFlow().isMAFlow()) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("deployCampaign() called on a campaign whose Flow is NOT an MAFlow, campaign name ");
			errMess.append(getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
		assertCanModify();
		CapabilityHelper.requireCapability(getName(), "MAMarkForDeployment", getLog(), getSID());
		
		// Export issues from every communication are merged before failing, so one UserException
		// reports them all. Nothing is removed or scheduled if any exist.
		List commIdList = getMAFlow().getAllCommunicationIDs();
		Iterator inputListIter = commIdList.iterator();
		ProblemReport pr = new ProblemReport();
		while (inputListIter.hasNext()) {
			String commId = (String)inputListIter.next();
			pr = ProblemReport.addAll(getMAFlow().getCommunicationExportIssues(commId), pr);
		}
		
		if(ProblemReport.hasProblems(pr)){
			throw new UserException(pr);
		}
		
		if(getLog().isDebugEnabled()){
			StringBuffer stb = new StringBuffer();
			stb.append("campBean: deploying campaign (");
			stb.append(getId());
			stb.append("): ");
			stb.append(getName());
			getLog().debug(stb);
		}
		// Existing schedule flows for the campaign and its communications are removed before a new
		// one is created. If creation then returns null, they stay removed and nothing is saved.
		removeScheduleFlowsForCampaignAndComms();

		Scheduler scheduler = new Scheduler();

		CampaignDO campaignData = getCampaignDO();
		// The schedule UUID is created on the first deploy and reused afterwards, so later deploys
		// pass the same UUID into the schedule GUID. getScheduleUUID must not return null; an
		// empty string means none has been set yet.
		if (campaignData.getScheduleUUID().length() == 0) {
			campaignData.setScheduleUUID(new UUID().getUUID());
		}
		campaignData.setTempScheduleMD5Sum(ScheduleHelper.generateScheduleGUID(getMAUser().getResolvedUserId(), getId(),campaignData.getScheduleUUID()));
		String scheduleFlowId = scheduler.createScheduleFlowForCampaign(getSID(), campaignData);
		// The schedule flow id, the pending admin notification and the save happen only when the
		// scheduler returns an id.
		if(scheduleFlowId != null){
			campaignData.setScheduleFlowId(scheduleFlowId);
			// Publish on save is switched off before saving so that this save does not republish.
			campaignData.setPublishedOnSave(false);
			getCIFlow().addPendingNotification("Schedule", "SendToAdmin");
			saveCampaign();
		}

		return;
	}


	/**
	 * Unlike deployCampaign, the modify and capability checks here come before the MAFlow check.
	 */
	public void deployCommunication(String commId) throws ApplicationException{
		assertCanModify();
		CommunicationDO commData = getCommunication(commId);
		String resourceName = commId;
		if (commData != null) {
			resourceName = commData.getName();
		}
		CapabilityHelper.requireCapability(resourceName, "MAMarkForDeployment", getLog(), getSID());		
		if (!getCIFlow().isMAFlow()) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("deployCommunication(String commId) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
			errMess.append(getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		} else {
			if (getLog().isDebugEnabled()) {
				getLog().debug("campBean: deploying communication " + commId + " for campaign (" + getCampaignDO().getId() + "): " + getCampaignDO().getName());
			}
			ProblemReport pr = getMAFlow().getCommunicationExportIssues(commId);
			if(ProblemReport.hasProblems(pr)){
				throw new UserException(pr);
			}
			
			CampaignDO campaignData = getCampaignDO();

			if (campaignData.getScheduleUUID().length() == 0) {
					campaignData.setScheduleUUID(new UUID().getUUID());
			}

			campaignData.setTempScheduleMD5Sum(ScheduleHelper.generateScheduleGUID(getMAUser().getResolvedUserId(), getId(),campaignData.getScheduleUUID()));

			Scheduler scheduler = new Scheduler();

			// Both the campaign-level schedule flow and this communication's own flow are removed
			// before the new one is created.
			removeScheduleFlowForCampaign();
			removeScheduleFlowForCommunication(commData);
			
			String scheduleFlowId = scheduler.createScheduleFlowForCommunication(getSID(), campaignData,commData);
			if (scheduleFlowId != null) {
				commData.setScheduleFlowId(scheduleFlowId);
                // Don't allow this save to re-publish.
                getCampaignDO().setPublishedOnSave(false);
                NotificationContext context = getCIFlow().getDefaultNotificationContext();
                String formattedValue = NotificationResources.getResource(NotificationResources.SCHEDULE_COMMUNICATION_MESSAGE, new Object[] {commData.getName()});
                context.addTemplateSubstVariable("APPMSG", formattedValue);
                getCIFlow().addPendingNotification("Schedule", "SendToAdmin", null, context);
				saveCampaign();
			}
			return;
		}
	}

    public List getScheduleFlowIdsForDeletion() {
        return _scheduleFlowIdsForDeletion;
    }

    /**
     * The list is created lazily, so the getter returns null until the first add. Clearing leaves
     * an empty list rather than null.
     */
    public void addScheduleFlowForDeletion(String id) {
        if (_scheduleFlowIdsForDeletion == null) {
            _scheduleFlowIdsForDeletion = new ArrayList();
        }
        _scheduleFlowIdsForDeletion.add(id);
    }

    public void clearScheduleFlowsForDeletion() {
    	_scheduleFlowIdsForDeletion = new ArrayList();
    }


	public void saveCampaign() throws ApplicationException {
	    saveCampaign(Boolean.valueOf(false));
	}

	/**
	 * Same as saveCampaign() except that the save is flagged as automatic.
	 */
	public void doAutomaticSave() throws ApplicationException{
		saveCampaign(Boolean.valueOf(true));
	}

	public void saveCampaign(Boolean automaticSave) throws ApplicationException {
		StopWatch myWatch = startTimer();
		assertCanModify();
		// Captured before saving so that any failure puts the modified flag back to this value,
		// discarding whatever the save changed it to.
		boolean wasModifiedBeforeSave = isModified();
		try {
			PublicationException pe = null;
			try{
				doSaveCampaign(null, null, null, automaticSave);
			}catch(PublicationException ae){
				if(getLog().isDebugEnabled()){
					getLog().debug("There was a problem publishing " + getName() + ", continuing the save.");
				}
				pe = ae;
			}
			// A publishing failure is held until the inner call returns and then rethrown, so it
			// still takes the outer path: the modified flag is restored and the exception reaches
			// the caller, wrapped only if it is not an ApplicationException.
			if (pe != null) {
				throw pe;
			}		
		} catch (Exception e) {
			setModified(wasModifiedBeforeSave); // Reset modified flag back to pre-save state
			StringBuffer errMess = new StringBuffer();
			errMess.append("Campaign ");
			errMess.append(getName());
			errMess.append(" generated an exception while being saved, restoring 'modified' state");
			getLog().warn(errMess, e);
			if (e instanceof ApplicationException) {
				throw (ApplicationException) e;
			}
			else {
				throw new ApplicationException(e);
			}
		}
		finally {
			// Runs in finally so the elapsed time is logged for failed saves as well.
			stopTimer(myWatch, "Total time to save campaign: ", true);
		}
	}

	
	/**
	 * Behaves like a manual saveCampaign(Boolean), but passes campId on to doSaveCampaign.
	 */
	public void saveCampaign(String campId) throws ApplicationException {
		StopWatch myWatch = startTimer();
		assertCanModify();
		boolean wasModifiedBeforeSave = isModified();
		try {
			PublicationException pe = null;
			try{
				doSaveCampaign(campId, null, null, false);
			}catch(PublicationException ae){
				pe = ae;
				if(getLog().isDebugEnabled()){
					getLog().debug("There was a problem publishing " + getName() + ", continuing the save.");
				}
			}
			if (pe != null) {
				throw pe;
			}

		} catch (Exception e) {
			setModified(wasModifiedBeforeSave); // Reset modified flag back to pre-save state
			StringBuffer errMess = new StringBuffer();
			errMess.append("Campaign ");
			errMess.append(getName());
			errMess.append(" generated an exception while being saved, restoring 'modified' state");
			getLog().warn(errMess, e);
			if (e instanceof ApplicationException) {
				throw (ApplicationException) e;
			}
			else {
				throw new ApplicationException(e);
			}
		}
		finally {
			stopTimer(myWatch, "Total time to save campaign with id " + campId + ": ", true);
		}
	}

    //////////////////////////////////////////////////////////////////////////////////////
    //
    //  COPY AND SAVE
    //
    //////////////////////////////////////////////////////////////////////////////////////

    /**
     ********************************************************************************************
     * Save an in-memory Campaign as a new Campaign. <p>
     *
     * @param  newName   The name to give the new Campaign. <p>
     * @param  folder    The Folder in which to save the new Campaign. <p>
     * <br>
     * @throws ApplicationException  if an error occurred while saving the campaign.
     ********************************************************************************************
     */
    public void saveCampaignAs(String newName, FolderDO folder)
            throws ApplicationException {

        // In this overload the timing is logged only on the path that reaches the post-save dump.
        // A failure skips the timing log, unlike the four-argument overload, which stops the timer
        // in finally.
        StopWatch myWatch = startTimer();

        // dump the SKs before the copy
        if (getLog().isDebugEnabled()) {
            getLog().debug("SKs BEFORE saveAs:");
            dumpAllSKs();
        }

        // Save off the modification state so it can be restored if the save fails.
        boolean wasModifiedBeforeSave = isModified();
        // A PublicationException is held instead of propagating at once, so the SK dump and timing
        // still run after doSaveCampaign. It is rethrown below, and because that rethrow is inside
        // the outer try, it also passes through the handler that restores the modified flag.
        PublicationException pe = null;

        try {

            try {

                // The resets run before doSaveCampaign so the new copy is stored without approval
                // history, status, group, optimization or import data. This overload passes no
                // campaign id.
                prepareForSaveAs();

                // if the publish fails, keep the exception to be thrown after the campaign is saved
                doSaveCampaign(null, newName, folder, false);
            } catch (PublicationException ae) {
                pe = ae;
                if (getLog().isDebugEnabled()) {
                    getLog().debug("There was a problem publishing " + newName +
                            ", continuing the save.");
                }
            }


            // dump the SKs after the copy
            if (getLog().isDebugEnabled()) {
                getLog().debug("SKs AFTER saveAs:");
                dumpAllSKs();
            }

            stopTimer(myWatch, "Total time to save campaign as " + newName +
                    ": ", true);

            if (pe != null) {
                throw pe;
            }
        } catch (Exception e) {
            // Every failure ends here, including the held publication failure. Only the modified
            // flag is put back; the resets made by prepareForSaveAs stay on the in-memory
            // campaign.
            setModified(wasModifiedBeforeSave);

            StringBuffer errMess = new StringBuffer();
            errMess.append("Campaign ");
            errMess.append(getName());
            errMess.append(" generated an exception while being saved, restoring 'modified' state");

            getLog().warn(errMess, e);

            // Application exceptions keep their own type. Anything else is wrapped, so callers
            // only ever see ApplicationException.
            if (e instanceof ApplicationException) {
                throw (ApplicationException) e;
            }
            throw new ApplicationException(e);
        }
    }


    /**
     ********************************************************************************************
     * Save an in-memory Campaign as a new Campaign. <p>
     *
     * @param  campId    The campaign id to give the new Campaign. <p>
     * @param  newName   The name to give the new Campaign. <p>
     * @param  folder    The Folder in which to save the new Campaign. <p>
     * <br>
     * @throws ApplicationException  if an error occurred while saving the campaign.
     ********************************************************************************************
     */
    public void saveCampaignAs(String campId, String newName, FolderDO folder)
            throws ApplicationException {

        // Codes are not retained, and the needs-code-fixup status is left as it is.
        saveCampaignAs(campId, newName, folder, Boolean.valueOf(false));
    }

    /**
     ********************************************************************************************
     * Save an in-memory Campaign as a new Campaign. <p>
     *
     * @param  campId    The campaign id to give the new Campaign. <p>
     * @param  newName   The name to give the new Campaign. <p>
     * @param  folder    The Folder in which to save the new Campaign. <p>
     * @param  retainCodes  Retain the original campaign's codes? (Boolean.True) or
     *  recompute the campaign's codes? (Boolean.False) <p>
     * <br>
     * @throws ApplicationException  if an error occurred while saving the campaign.
     ********************************************************************************************
     */
    public void saveCampaignAs(String campId, String newName, FolderDO folder,
                               Boolean retainCodes) throws ApplicationException {

        StopWatch myWatch = startTimer();

        // dump the SKs before the copy
        if (getLog().isDebugEnabled()) {
            getLog().debug("SKs BEFORE saveAs:");
            dumpAllSKs();
        }

        // Save off the modification state so it can be restored if the save fails.
        boolean wasModifiedBeforeSave = isModified();
        PublicationException pe = null;

        // retainCodes is unboxed inside this try, so a null value throws NullPointerException
        // here; it skips the PublicationException catch and reaches the outer handler, which
        // restores the modified flag and wraps it as ApplicationException.
        try {

            try {

                // if the user elected to retain the original campaign's codes
                if (retainCodes) {
                    // Clearing the needs-code-fixup flag before the save is what keeps the
                    // original codes. When retainCodes is false the flag is left as it is, not
                    // forced to true.
                    getCIFlow().getFlowDOBrief().getFixupStatus().
                            setNeedsCodeFixup(false);
                }

                prepareForSaveAs();

                // if the publish fails, keep the exception to be thrown after the campaign is saved
                doSaveCampaign(campId, newName, folder, false);
            } catch (PublicationException ae) {
                pe = ae;
                if (getLog().isDebugEnabled()) {
                    getLog().debug("There was a problem publishing " + newName +
                            ", continuing the save.");
                }
            }


            // dump the SKs after the copy
            if (getLog().isDebugEnabled()) {
                getLog().debug("SKs AFTER saveAs:");
                dumpAllSKs();
            }

            if (pe != null) {
                throw pe;
            }
        } catch (Exception e) {
            setModified(wasModifiedBeforeSave);

            StringBuffer errMess = new StringBuffer();
            errMess.append("Campaign ");
            errMess.append(getName());
            errMess.append(" generated an exception while being saved, restoring 'modified' state");

            getLog().warn(errMess, e);

            if (e instanceof ApplicationException) {
                throw (ApplicationException) e;
            }
            throw new ApplicationException(e);
        } finally {
            // This runs on failure too. A null campId prints as "null" in the message.
            stopTimer(myWatch,
                      "Total time to save campaign " + campId + " as " +
                      newName + ": ", true);
        }
    }


    /**
     ********************************************************************************************
     * We are about to save the current campaign with new parameters (eg copy and save)
     *   ... prepare by clearing out stuff
     ********************************************************************************************
     */
    public void prepareForSaveAs() throws ApplicationException {

        // reset campaign approval history
        resetApprovalHistory();

        // reset campaign status
        resetCampaignStatus();

        // Reset the test result.
        resetTestCaseResults();

        // reset the group assignment of the campaign
        clearParentGroupInfo();

        // reset the optimization status
        resetOptimizationData();

        // clear the import details
        setImportDetails(null);

        // clear RDM-specific information
        if (getCampaignDO().isFlowRDM()) {
            // Only RDM flows hold an arbitration event. resetCampaignStatus uses the same
            // isFlowRDM test.
            getIBFlow().clearArbitrationEvent();
        }

    }

    /**
     ********************************************************************************************
     * Clears the owner group information of the campaign and of its flow.
     ********************************************************************************************
     */
    private void clearParentGroupInfo() {
        // clear parent group info
        CampaignGroupHelper.setOwnerGroupInfo(getCampaignDO(), null);
        FlowDO flowDO = null;
        try {
            // A failure to load the FlowDO is swallowed. The campaign's own group info is already
            // cleared at this point; the flow's copy is cleared only when the FlowDO can be read.
            flowDO = getCIFlow().getFlowDO();
        } catch (ApplicationException e) {
            flowDO = null;
        }
        if (flowDO != null) {
            CampaignGroupHelper.setOwnerGroupInfo(flowDO, null);
        }
    }

    /**
     ********************************************************************************************
     * Clears optimization data from the current campaign.
     ********************************************************************************************
     */
    private void resetOptimizationData() {
        // With no CampaignDO nothing is reset. The status flags are reset before the flow is read,
        // so they are cleared even when there is no MAFlow or the flow lookup throws.
        CampaignDO campDO = getCampaignDO();
        if (campDO != null) {
            campDO.setOptimizeStatus("optimizeNotReady");
            campDO.setMemberOfOptimizeGroup(false);
            campDO.setOptimizationReadOnly(false);
            try {

                MAFlow flow = getMAFlow();
                if (flow == null) {
                    return;
                }

                // Remove existing total count and optimized table (only) from existing flow.
                List<MACommunicationNode> comms = flow.
                        getAllCommunicationReferences();
                List<AudienceDO> audDOs;
                for (MACommunicationNode comm : comms) {
                    audDOs = comm.getAudienceList();
                    if (audDOs == null) {
                        continue;
                    }
                    for (AudienceDO audDO : audDOs) {
                        // Only the optimized count and table are cleared; the rest of each
                        // audience stays as it is.
                        audDO.setOptimizedCount(null);
                        audDO.setOptimizedTable(null);
                    }
                }

            } catch (ApplicationException ae) {
                // Failures are logged and not rethrown, so prepareForSaveAs goes on to clear the
                // import details and RDM data.
                getLog().warn("resetOptimizationData(): exception occurred: ",
                              ae);
            }
        }

    }


    /**
     ********************************************************************************************
     * Resets campaign status values like, campaign status and deployment status.
     ********************************************************************************************
     */
    public void resetCampaignStatus() throws ApplicationException {
        // Only RDM flows are reset. For other flows the campaign status and deployment status keep
        // their values.
        if (getCampaignDO().isFlowRDM()) {
            // reset the campaign status of the campaign
            setCampaignStatus("__0");

            // set the deployment status of the campaign to notMarkedForDeployment
            setDeploymentStatus("notMarkedForDeployment");
        }
    }


    /**
     ********************************************************************************************
     * Resets approval history
     ********************************************************************************************
     */
    public void resetApprovalHistory() throws ApplicationException {

        // Reset the approval history.
        if (getApprovalStep() != null) {
            // The history is replaced with a new empty list. When there is no approval step,
            // nothing changes.
            getApprovalStep().setApprovalHistory(new ArrayList<>());
        }
    }


    /**
     ********************************************************************************************
     * Returns the campaign status of the campaign.
     ********************************************************************************************
     */
    public String getCampaignStatus() throws ApplicationException {
        // The result is null when the campaign has no CampaignDO.
        String campaignStatus = null;
        CampaignDO campaignDO = getCampaignDO();
        if (campaignDO != null) {
            campaignStatus = campaignDO.getCampaignStatus();
        }
        return campaignStatus;
    }

    /**
     ********************************************************************************************
     * Sets the campaign status of the campaign.
     ********************************************************************************************
     */
    public void setCampaignStatus(String campaignStatus)
            throws ApplicationException {
        // With no CampaignDO the call does nothing and gives no error.
        CampaignDO campaignDO = getCampaignDO();
        if (campaignDO != null) {
            campaignDO.setCampaignStatus(campaignStatus);
        }
    }

    /**
     ********************************************************************************************
     * Sets importDetails for the campaign.
     ********************************************************************************************
     */
    public void setImportDetails(ImportDetailsDO importDetails)
            throws ApplicationException {

        // Passing null clears the import details; with no CampaignDO the call does nothing.
        CampaignDO campaignDO = getCampaignDO();
        if (campaignDO != null) {
            campaignDO.setImportDetails(importDetails);
        }
    }

    /**
     ********************************************************************************************
     * Sets deploymentStatus of the campaign.
     ********************************************************************************************
     */
    public void setDeploymentStatus(String deploymentStatus)
            throws ApplicationException {

        // The deployment status lives on the flow's brief FlowDO, not on the CampaignDO. When
        // there is none, the call does nothing.
        FlowDO flowDO = getCIFlow().getFlowDOBrief();
        if (flowDO != null) {
            flowDO.setDeploymentStatus(deploymentStatus);
        }
    }


    /**
     ********************************************************************************************
     * Returns an indication of whether the flow is modified.
     ********************************************************************************************
     */
    public Boolean isCampaignModified() throws ApplicationException {

        // This reports the flow's modified state, which is separate from the isModified flag that
        // saveCampaignAs saves and restores.
        return getCIFlow().isFlowModified();
    }

    /**
     ********************************************************************************************
     * Returns whether the campaign is shown in the portal for the current user.
     ********************************************************************************************
     */
    public Boolean getDisplayInPortal() throws ApplicationException {
        // Check the campaign's user roles for our name.
        //  If present, then return the view-in-portal value
        //  for the user corresponding to us

        String userName = getUserName();

        // The first role entry whose name equals the current user name wins. If no entry matches,
        // including when the user name is null, the result is false. Each entry must have a
        // non-null name.
        List userRoles = getUserRoles();

        for (int i = 0; i < userRoles.size(); i++) {
            UserAndGroupDO userAndGroupDO = (UserAndGroupDO) userRoles.get(i);
            String name = userAndGroupDO.getName();
            if (name.equals(userName)) {
                return userAndGroupDO.getViewInPortal();
            }
        }

        return false;
    }

    /**
     ********************************************************************************************
     * Sets whether the campaign is shown in the portal for the current user.
     ********************************************************************************************
     */
    public void setDisplayInPortal(Boolean bool) throws
            ApplicationException {

        // Check the campaign's user roles for our name.
        //  If present, then set the view-in-portal value
        //  for the user corresponding to us

        String userName = getUserName();

        List userRoles = getUserRoles();

        for (int i = 0; i < userRoles.size(); i++) {
            UserAndGroupDO userAndGroupDO = (UserAndGroupDO) userRoles.get(i);
            String name = userAndGroupDO.getName();
            if (name.equals(userName)) {
                // Only the first matching entry is updated. The role list is written back even
                // when no entry matched.
                userAndGroupDO.setViewInPortal(bool);
                break;
            }
        }

        setUserRoles(userRoles);
    }


    /**
     ********************************************************************************************
     * Returns a Boolean flag value for the campaign.  <p>
     *
     * @param flag  The flag which is to be queried. <p>
     * @return Boolean : the flag value. <p>
     * @throws ApplicationException if the campaign's flow is not an MAFlow.
     ********************************************************************************************
     */
    public Boolean getFlagValue(Integer flag)
            throws ApplicationException {

        // Every flag query needs an MAFlow. The error is logged with the campaign name before it
        // is thrown.
        if (!getCIFlow().isMAFlow()) {

            StringBuffer errMess = new StringBuffer();
            errMess.append(
                    "getFlagValue(Integer flag) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());

            getLog().error(errMess);

            throw new ApplicationException(errMess.toString());
        }

        return getMAFlow().getFlagValue(flag);

    }

    /**
     ********************************************************************************************
     * Returns a flag value for the campaign.  <p>
     *
     * @param flag  The index of the flag which is to be queried. <p>
     * @return boolean : the flag value. <p>
     ********************************************************************************************
     */
    public boolean getFlagValue(int flag)
            throws ApplicationException {
        // The primitive overloads unbox the MAFlow result, so a null Boolean from it surfaces as a
        // NullPointerException.
        return getFlagValue(new Integer(flag)).booleanValue();
    }


    /**
     ********************************************************************************************
     * Returns a Boolean flag value for the specified Communication or Reply occurrence in the
     * campaign.  <p>
     *
     * @param flag  The flag which is to be queried. <BR>
     * @param occurSeqNo  The occurrence sequence no. of the Communication or Reply occurrence <BR>
     * @return Boolean : the flag value. <p>
     * @throws ApplicationException if the campaign's flow is not an MAFlow.
     ********************************************************************************************
     */
    public Boolean getFlagValue(Integer flag, Integer occurSeqNo)
            throws ApplicationException {

        if (!getCIFlow().isMAFlow()) {

            StringBuffer errMess = new StringBuffer();
            errMess.append(
                    "getFlagValue(Integer flag, occurSeqNo) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());

            getLog().error(errMess);

            throw new ApplicationException(errMess.toString());
        }

        return getMAFlow().getFlagValue(flag, occurSeqNo);
    }


    /**
     ********************************************************************************************
     * Returns a flag value for the specified Communication or Reply occurrence in the campaign.
     * <p>
     *
     * @param flag  The index of the flag which is to be queried. <BR>
     * @param occurSeqNo  The occurrence sequence no. of the Communication or Reply occurrence <BR>
     * @return boolean : the flag value. <p>
     ********************************************************************************************
     */
    public boolean getFlagValue(int flag, int occurSeqNo)
            throws ApplicationException {
        return getFlagValue(new Integer(flag), new Integer(occurSeqNo)).
                booleanValue();
    }


    /**
     ********************************************************************************************
     * Returns a Boolean flag value for the specified Communication identifier in the campaign.
     * <p>
     *
     * @param flag  The index of the flag which is to be queried. <BR>
     * @param commId  The specified communication identifier. <BR>
     * @return Boolean : the flag value. <p>
     * @throws ApplicationException if the campaign's flow is not an MAFlow.
     ********************************************************************************************
     */
    public Boolean getFlagValue(Integer flag, String commId)
            throws ApplicationException {

        if (!getCIFlow().isMAFlow()) {

            StringBuffer errMess = new StringBuffer();
            errMess.append(
                    "getFlagValue(Integer flag, String commId) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());

            getLog().error(errMess);

            throw new ApplicationException(errMess.toString());
        }

        return getMAFlow().getFlagValue(flag, commId);
    }


    /**
     ********************************************************************************************
     * Returns a flag value for the specified Communication identifier in the campaign. <p>
     *
     * @param flag  The index of the flag which is to be queried. <BR>
     * @param commId  The specified communication identifier. <BR>
     * @return boolean : the flag value. <p>
     ********************************************************************************************
     */
    public boolean getFlagValue(int flag, String commId)
            throws ApplicationException {
        return getFlagValue(new Integer(flag), commId).booleanValue();
    }


    /**
     ********************************************************************************************
     * Returns a Boolean flag value for the specified Communication or Reply occurrence in the
     * campaign. <p>
     *
     * @param flag  The index of the flag which is to be queried. <BR>
     * @param commId  The specified communication identifier. <BR>
     * @param occurSeqNo  The occurrence sequence No. of the Communication or Reply. <BR>
     * @throws ApplicationException if the campaign's flow is not an MAFlow.
     ********************************************************************************************
     */
    public Boolean getFlagValue(Integer flag, String commId,
                                Integer occurSeqNo) throws ApplicationException {

        if (!getCIFlow().isMAFlow()) {

            StringBuffer errMess = new StringBuffer();
            errMess.append(
                    "getFlagValue(Integer flag, String commId, int occurSeqNo) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());

            getLog().error(errMess);

            throw new ApplicationException(errMess.toString());
        }

        return getMAFlow().getFlagValue(flag, commId, occurSeqNo);
    }


    /**
     ********************************************************************************************
     * Returns a flag value for the specified Communication or Reply occurrence in the
     * campaign. <p>
     *
     * @param flag  The index of the flag which is to be queried. <BR>
     * @param commId  The specified communication identifier. <BR>
     * @param occurSeqNo  The occurrence sequence no. of the Communication or Reply occurrence <BR>
     ********************************************************************************************
     */
    public boolean getFlagValue(int flag, String commId, int occurSeqNo)
            throws ApplicationException {
        return getFlagValue(new Integer(flag), commId, new Integer(occurSeqNo)).
                booleanValue();
    }


    /**
     ********************************************************************************************
     * Returns a Boolean flag value for each of the specified entries in the flags array,
     * for the campaign object. <p>
     *
     * @param flags  An array of the indexes of the flags which are to be queried. <BR>
     * @return Boolean[] : an array of the flag values. <p>
     * @throws ApplicationException if the campaign's flow is not an MAFlow.
     ********************************************************************************************
     */
    public Boolean[] getFlagValues(Integer[] flags)
            throws ApplicationException {

        if (!getCIFlow().isMAFlow()) {

            StringBuffer errMess = new StringBuffer();
            errMess.append(
                    "getFlagValues(Integer[] flags) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());

            getLog().error(errMess);

            throw new ApplicationException(errMess.toString());
        }

        return getMAFlow().getFlagValues(flags);
    }


    /**
     ********************************************************************************************
     * Returns a flag value for each of the specified entries in the flags array,
     * for the campaign object. <p>
     *
     * @param flags  An array of the indexes of the flags which are to be queried. <BR>
     * @return boolean[] : an array of the flag values. <p>
     ********************************************************************************************
     */
    public boolean[] getFlagValues(int[] flags)
            throws ApplicationException {
        return bigBooleanArrayToLittlebooleanArray(getFlagValues(
                intArrayToIntegerArray(flags)));
    }


    /**
     ********************************************************************************************
     * Returns a Boolean flag value for each of the specified entries in the flags array,
     * for the specified Communication or Reply occurrence in the campaign.  <p>
     *
     * @param flags  An array of the indexes of the flags which are to be queried. <BR>
     * @param occurSeqNo  The occurrence sequence no. of the Communication or Reply occurrence <BR>
     * @return Boolean[] : an array of the flag values. <p>
     * @throws ApplicationException if the campaign's flow is not an MAFlow.
     ********************************************************************************************
     */
    public Boolean[] getFlagValues(Integer[] flags, Integer occurSeqNo)
            throws ApplicationException {

        if (!getCIFlow().isMAFlow()) {

            StringBuffer errMess = new StringBuffer();
            errMess.append(
                    "getFlagValues(Integer[] flags, Integer occurSeqNo) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());

            getLog().error(errMess);

            throw new ApplicationException(errMess.toString());
        }

        return getMAFlow().getFlagValues(flags, occurSeqNo);
    }


    /**
     ********************************************************************************************
     * Returns a flag value for each of the specified entries in the flags array,
     * for the specified Communication or Reply occurrence in the campaign.  <p>
     *
     * @param flags  An array of the indexes of the flags which are to be queried. <BR>
     * @param occurSeqNo  The occurrence sequence no. of the Communication or Reply occurrence <BR>
     * @return boolean[] : an array of the flag values. <p>
     ********************************************************************************************
     */
    public boolean[] getFlagValues(int[] flags, int occurSeqNo)
            throws ApplicationException {
        return bigBooleanArrayToLittlebooleanArray(getFlagValues(
                intArrayToIntegerArray(flags), new Integer(occurSeqNo)));
    }


    /**
     ********************************************************************************************
     * Returns a Boolean flag value for each of the specified entries in the flags array,
     * for the specified Communication in the campaign.  <p>
     *
     * @param flags  An array of the indexes of the flags which are to be queried. <BR>
     * @param commId  The specified communication identifier. <BR>
     * @return Boolean[] : an array of the flag values. <p>
     * @throws ApplicationException if the campaign's flow is not an MAFlow.
     ********************************************************************************************
     */
    public Boolean[] getFlagValues(Integer[] flags, String commId)
            throws ApplicationException {

        if (!getCIFlow().isMAFlow()) {

            StringBuffer errMess = new StringBuffer();
            errMess.append(
                    "getFlagValues(Integer[] flags, String commId) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());

            getLog().error(errMess);

            throw new ApplicationException(errMess.toString());
        }

        return getMAFlow().getFlagValues(flags, commId);
    }


    /**
     ********************************************************************************************
     * Returns a flag value for each of the specified entries in the flags array,
     * for the specified Communication in the campaign.  <p>
     *
     * @param flags  An array of the indexes of the flags which are to be queried. <BR>
     * @param commId  The specified communication identifier. <BR>
     * @return boolean[] : an array of the flag values. <p>
     ********************************************************************************************
     */
    public boolean[] getFlagValues(int[] flags, String commId)
            throws ApplicationException {
        return bigBooleanArrayToLittlebooleanArray(getFlagValues(
                intArrayToIntegerArray(flags), commId));
    }


    /**
     ********************************************************************************************
     * Returns a Boolean flag value for each of the specified entries in the flags array,
     * for the specified Communication or Reply occurrence in the campaign. <p>
     *
     * @param flags  An array of the indexes of the flags which are to be queried. <BR>
     * @param commId  The specified communication identifier. <BR>
     * @param occurSeqNo  The occurrence sequence no. of the Communication or Reply occurrence <BR>
     * @return Boolean[] : an array of the flag values. <p>
     * @throws ApplicationException if the campaign's flow is not an MAFlow.
     ********************************************************************************************
     */
    public Boolean[] getFlagValues(Integer[] flags, String commId,
                                   Integer occurSeqNo) throws ApplicationException {

        if (!getCIFlow().isMAFlow()) {

            StringBuffer errMess = new StringBuffer();
            errMess.append(
                    "getFlagValues(Integer[] flags, String commId, int occurSeqNo) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());

            getLog().error(errMess);

            throw new ApplicationException(errMess.toString());
        }

        return getMAFlow().getFlagValues(flags, commId, occurSeqNo);
    }


    /**
     ********************************************************************************************
     * Returns a flag value for each of the specified entries in the flags array,
     * for the specified Communication or Reply occurrence in the campaign. <p>
     *
     * @param flags  An array of the indexes of the flags which are to be queried. <BR>
     * @param commId  The specified communication identifier. <BR>
     * @param occurSeqNo  The occurrence sequence no. of the Communication or Reply occurrence <BR>
     * @return boolean[] : an array of the flag values. <p>
     ********************************************************************************************
     */
    public boolean[] getFlagValues(int[] flags, String commId, int occurSeqNo)
            throws ApplicationException {
        return bigBooleanArrayToLittlebooleanArray(getFlagValues(
                intArrayToIntegerArray(flags), commId, new Integer(occurSeqNo)));
    }


    /**
     ********************************************************************************************
     * Returns a Integer array equivalent of the given int array.  <br>
     *
     * @param flags  An array of the indexes of the flags which are to be converted. <p>
     * @return Integer[].
     ********************************************************************************************
     */
    private static Integer[] intArrayToIntegerArray(int[] flags) {

        // A null input gives a null output, which is passed on to the MAFlow unchanged. Example:
        // {3, 7} becomes {3, 7} boxed, with the order and length kept.
        Integer[] oFlags = null;

        if (flags != null) {
            oFlags = new Integer[flags.length];
            for (int i = 0; i < flags.length; i++) {
                oFlags[i] = new Integer(flags[i]);
            }
        }

        return oFlags;
    }


    /**
     ********************************************************************************************
     * Returns a boolean array equivalent of the given Boolean array.   <br>
     *
     * @param bigB  The Boolean array which is to be converted. <p>
     * @return boolean[].
     ********************************************************************************************
     */
    private static boolean[] bigBooleanArrayToLittlebooleanArray(
            Boolean[] bigB) {

        boolean[] littleB = new boolean[bigB.length];

        if (bigB != null) {
            // Example: {TRUE, FALSE} becomes {true, false}. Each element is unboxed in order.
            for (int i = 0; i < bigB.length; i++) {
                littleB[i] = bigB[i].booleanValue();
            }
        }

        return littleB;
    }

    /**
     ********************************************************************************************
     * Closes the campaign
     *
     * @throws ApplicationException if an error occurs while closing the campaign.
     ********************************************************************************************
     */
    public void closeCampaign() throws ApplicationException {

        // The flow is closed before its reference is dropped. Resources are freed whether or not a
        // flow was set.
        if (getCIFlow() != null) {
            getCIFlow().closeFlow();
            setFlow(null);
        }

        // Free the specified resources.
        freeResources();

    }

    /**
     ********************************************************************************************
     * Allows changing the status of a supplemental checklist item. <b>not supported</b>
     *
     * @throws ApplicationException  always, as this code path is not expected.
     ********************************************************************************************
     */
    public void updateCheckListItemStatus(String itemId, String status)
            throws ApplicationException {
        // This always throws, whatever the arguments.
        throw new CodingException("Unexpected Code Path");
    }

    /**
     ********************************************************************************************
     * @return true if publishing is possible in this environment. <p>
     *
     * @throws ApplicationException thrown if an error occurs while getting
     *  the Business Context. <p>
     ********************************************************************************************
     */
    public Boolean isPublishAvailable() throws ApplicationException {
        // Availability comes from the session's business context, not from the campaign.
        BusinessContextDO context =
                getMASession().getBusinessContext();
        return context.isPublishAvailable();
    }

    /**
     ********************************************************************************************
     * Publish the campaign
     *
     * @throws ApplicationException
     ********************************************************************************************
     */
    public void publish() throws ApplicationException {
        // Not incremental: publishAll becomes true, so everything is published.
        publish(Boolean.valueOf(false));
    }

    /**
     ********************************************************************************************
     * Republish the campaign, cleaning up any old stuff
     *
     * @throws ApplicationException
     ********************************************************************************************
     */
    public void publishClean() throws ApplicationException {
        // Setup options to publish everything.
        getCampaignDO().setPublishAll(true);
        // These options only take effect through the save that follows. Unlike publish(Boolean),
        // the suppress-publish-on-save flag is not cleared here.
        getCampaignDO().setPublishOnly(true);
        getCampaignDO().setForceCleanPublish(true);

        // Save the data with the publish options.
        doAutomaticSave();
    }

    /**
     ********************************************************************************************
     * Allows an in-memory editing session to be publish to the reporting libraries.
     *
     * @param incremental  Should the published information include only changed items.
     *
     * @throws ApplicationException  if an error occurred while publishing the campaign.
     ********************************************************************************************
     */
    public void publish(Boolean incremental)
            throws ApplicationException {
        // Setup options.
        getCampaignDO().setPublishAll(!incremental.booleanValue());
        // Example: incremental = TRUE gives publishAll = false, so only changed items are
        // published. A null argument throws when it is unboxed.
        getCampaignDO().setPublishOnly(true);
        getCampaignDO().setForceCleanPublish(false);
        // The suppress flag is cleared so this save is not stopped by an earlier suppression.
        getCampaignDO().setSuppressPublishOnSave(false);

        // Save the data with update.
        doAutomaticSave();
    }

    /**
     ********************************************************************************************
     * Special publish for execution - mark it at occurrence level
     *
     * @param  forceOccurrenceDetails  The identifier of the node to be published (FORCED).
     *                                 May be "null" to publish all changes.
     *
     * @throws ApplicationException if an error occurs while publishing the occurrence.
     ********************************************************************************************
     */
    public void publishForExecution(List forceOccurrenceDetails)
            throws ApplicationException {

        // Worked example: published = true, full = false, execution = false gives
        // forceCleanPublish = true. If either the full or the execution flag is true, it is false.
        // This value only decides whether to save; it is not set as the force-clean publish
        // option.
        CampaignDO campaignDO = getCampaignDO();

        // Analyze state of the current version
        boolean currentVersionFullPublished =
                campaignDO.isCurrentVersionFullPublished();
        boolean currentVersionPublished =
                campaignDO.isCurrentVersionPublished();
        boolean currentVersionExecutionPublished =
                campaignDO.isCurrentVersionExecutionPublished();
        // If execution and full publish flags are not set but the campaign is published
        // then do a clean publish now.
        boolean forceCleanPublish =
                currentVersionExecutionPublished == false &&
                currentVersionFullPublished == false &&
                currentVersionPublished == true;

        // Look for the forcePublish instance in the list
        OccurrenceIdentifierDO occurrenceIdentifer = null;
        // Only the first element is looked at. A null or empty list, or a first occurrence that
        // needs no publish, leaves the forced occurrence null.
        if (forceOccurrenceDetails != null &&
            forceOccurrenceDetails.size() > 0 &&
            requiresPublish((OccurrenceIdentifierDO) forceOccurrenceDetails.
                            get(0))) {
            occurrenceIdentifer =
                    (OccurrenceIdentifierDO) forceOccurrenceDetails.get(0);
        }

        // The save is skipped only when the campaign was already published on save, the flow is
        // unmodified, no occurrence is forced and no clean publish is needed.
        if (campaignDO.isPublishedOnSave() == false ||
            isCampaignModified() || occurrenceIdentifer != null ||
            forceCleanPublish) {
            // Setup options to publish for execution.
            campaignDO.setPublishAll(false);
            campaignDO.setPublishOnly(false);
            campaignDO.setPublishForExecution(true);
            // Passing null here also clears any forced occurrence left from an earlier call.
            campaignDO.setForceOccurrenceDetails(occurrenceIdentifer);

            // Save the data with the occurrence identifier details and the publish-for-execution flag set.
            saveCampaign();
        }
    }


    /**
     ********************************************************************************************
     * Auto-Publish the campaign to the model if necessary. Information is gathered from
     *  the CampaignDO flags and the business context before deciding whether to publish
     *  and what to publish.
     ********************************************************************************************
     */
    private void autoPublishToModel() throws ApplicationException {

        boolean doPublish = false;
        boolean checkForUnpublishedChanges = true;
        boolean forcePublishDeletedCommOrReply = false;

        CampaignDO campaignData = getCampaignDO();
        BusinessContextDO context = getMASession().getBusinessContext();

        boolean publishOnly = campaignData.isPublishOnly();
        // Publish on save needs all three: the business context enables it, the current version
        // was published before, and the suppress flag is not set. The suppress flag is cleared
        // right after it is read, so it affects one save only.
        boolean publishOnSave = context.isPublishOnCampaignSave() &&
                                campaignData.isCurrentVersionPublished() &&
                                !campaignData.isSuppressPublishOnSave();
        // clear the suppress flag
        campaignData.setSuppressPublishOnSave(false);
        boolean publishForExecution = campaignData.isPublishForExecution();

        String reportingLibRef = context.getReportingLibref();
        // An empty library reference counts as unset, the same as null.
        boolean reportingLibRefSet = (reportingLibRef != null) &&
                                     (reportingLibRef.length() > 0);

        // An explicit publish needs a reporting library.
        if (publishOnly) {

            // Only an explicit publish with no reporting library fails. Its flags are cleared
            // first, so a retry does not carry them over. Publish-on-save and
            // publish-for-execution without a library are skipped without an error.
            if (!reportingLibRefSet) {
                campaignData.clearPublishFlags();

                throw new PublicationException(ErrorCode.PUBLISH_NOT_SET, true);
            }
        }
        // forcePublishAll starts as a copy of publishAll. It can be raised to true below but is
        // never lowered.
        campaignData.setForcePublishAll(campaignData.getPublishAll());

        // Set the campaign identifier on the published objects.
        campaignData.getPublishedObjects().setCampaignId(campaignData.getId());

        // Reset flag
        campaignData.setPublishedOnSave(false);

        // The check for a deleted communication or reply runs only when a library is set and
        // nothing else has asked for a publish.
        if (reportingLibRefSet) {
            doPublish = publishOnly || publishOnSave || publishForExecution;

            if (!doPublish) {
                /*
                 * If doPublish still equals false, check whether a publish is required
                 * because a communication or reply node has been deleted.
                 */
                forcePublishDeletedCommOrReply = isForcePublishDeletedCommOrReply();
                doPublish = forcePublishDeletedCommOrReply;
            }
        }

        if (doPublish) {
            // Once a publish is attempted, the unpublished-changes check below is skipped.
            checkForUnpublishedChanges = false;
            if (!campaignData.isCurrentVersionPublished()) {
                // A version that was never published is always published in full, whatever
                // publishAll says.
                campaignData.setForcePublishAll(true);
            }

            try {

                SID sid =
                        getCIFlow().getSID();

                Publisher publisher = new Publisher(sid, this, null, true);
                publisher.setForceCommOrReplyDeletionPublish(
                        forcePublishDeletedCommOrReply);
                publisher.publishCampaign(false);

                // publishedOnSave was reset to false above, so it ends true only when the
                // publisher reports the published campaign up to date; a thrown exception leaves
                // it false.
                if (publisher.isPublishedCampaignUptoDate()) {
                    campaignData.setPublishedOnSave(true);
                }

            } catch (ApplicationException ae) {
                throw ae;
            } finally {
                // The flags are cleared even when the publisher throws, so a failed publish does
                // not leave publish options set for the next save.
                campaignData.clearPublishFlags();
            }
        }
        // clear the publish flags
        campaignData.clearPublishFlags();

        // This only sets requiresCampaignPublish to true. A value that is already true is never
        // cleared here.
        if (checkForUnpublishedChanges) {
            // flag that a publish is required if there are unpublished changes
            if (!campaignData.requiresCampaignPublish()) {
                if (hasUnpublishedChanges()) {
                    campaignData.setRequiresCampaignPublish(true);
                }
            }
        }
    }

  /**
   * Saves the campaign and its diagram as one bundle. With a non-null newName it is a save-as: the
   * copy gets new ids, loses its repository id and read-only state, and may move to the given
   * folder. A non-empty campId names the stored version, which is deleted before the new bundle is
   * written.
   */
  private void doSaveCampaign(String campId, String newName, FolderDO folder, boolean automaticSave)
          throws PublicationException, ApplicationException
  {
    StopWatch myWatch = startTimer();
    // setup DO manager stuff
    PersistenceSessionDO psDO = _maSession.getPersistenceSessionDO();
    CampaignPersistenceManager persistor = new CampaignPersistenceManager(psDO);

    // Update the CampaignDO if necessary (if it needs assistance from other objects)
    CampaignDO campaignData = getCampaignDO();
    boolean publishOnly = campaignData.getPublishOnly();
    boolean publishForExecution = campaignData.getPublishForExecution();

    if (this.getLog().isDebugEnabled())
    {
      StringBuffer stb = new StringBuffer(120);
      stb.append("campBean: saving campaign ");
      if (publishOnly)
      {
        stb.append("(publish only) ");
      }
      if (publishForExecution)
      {
        stb.append("(publish for execution) ");
      }
      stb.append("(");
      stb.append(campaignData.getId());
      stb.append("): ");
      stb.append(campaignData.getName());
      stb.append(", campId=");
      stb.append(campId);
      stb.append(", newName=");
      stb.append(newName);
      stb.append(", folder=");
      stb.append((folder != null ? folder.getFullPathName() : null));
      this.getLog().debug(stb);
    }

    // Scenarios: 1) saving existing, 2) saving with new name, 3) saving with new name to a new folder
    if (newName != null)
    {
      //scenarios 2 and 3
      getCIFlow().validateCampaignOrDiagramNotInUse(campId, newName);

    }
    else
    {
      //scenario 1
      getCIFlow().validateCampaignOrDiagramNotInUse(campId, campaignData.getName());
    }

    // Before we overwrite the old campaign, verify that this Campaign isn't a member of a Treatment Campaign Set
    if (campId != null && campId.trim().length() > 0)
    {
      // If the campaign Id is not empty or null, we're overwriting a Campaign. Get all the TreatmentCampaignSets associated with this campaign
      int treatmentCampaignSetAssociationCount = 0;
      // A failed lookup is only logged. The count then stays 0, so the save goes on as if no
      // Treatment Campaign Set used the campaign.
      try
      {
        treatmentCampaignSetAssociationCount = persistor.getTreatmentCampaignSetsAssocWithCampCount(campId);
      }
      catch (ApplicationException e)
      {
        getLog().error("Error checking TreatmentCampaignSet Associations when deleting Campaign.", e);
      }

      // This runs before anything is deleted or released, so a refused overwrite leaves both the
      // stored and the cached campaign untouched.
      if (treatmentCampaignSetAssociationCount != 0)
      {
        getLog().debug("In doSaveCampaign: Can't overwrite old Campaign because it is a member of a Treatment Campaign Set");
        throw new UserException(ErrorCode.DELETE_TREATMENT_CAMPAIGN_SET_MEMBER);
      }
    }

    // For MA flows awaiting approval, remove the schedule flows of the
    // campaign and its communications
    if ("maFlow".equals(getFlowType()) && campaignData.isApprovalProcessUsed() && !campaignData.isApproved())
    {
      removeScheduleFlowsForCampaignAndComms();
    }


    //sync campaign objectives, if present, with campaign DO prior to save
    CampaignDefinitionDO campDefn = campaignData.getDefinition();
    if (campDefn != null)
    {
      campaignData.setOptimizable((campDefn.isOptimizationCampaign()));
    }
    else
    {
      campaignData.setOptimizable(false);
    }

    // Rename the campaign (which will also set the _campaignDO name)
    if (newName != null)
    {
      // pass down the saved permissions
      getCIFlow().updateOwnerPermissions(getUserRoles(), _maSession.getMAUser().getUserName(), getCIFlow().getFlowDOBrief().getOwner());

      // Only campaigns with an MA flow have a table cache to reset.
      if (getMAFlow() != null)
      {
        getMAFlow().resetTableCache();
      }
      //Release the old campaign held in Cache
      persistor.releaseObject(campaignData.getId());
      // The flow brief is cached under its own id, so it is released separately from the campaign.
      persistor.releaseObject(getCIFlow().getFlowDOBrief().getId());
      campaignData.setReadOnly(false);
      campaignData.setRepositoryID(null);
      // Clearing this lets assertCanModify pass for the renamed copy, even when the source was
      // opened read-only.
      _openAsReadOnly = false;// allow re-saving...
      setName(newName);


      // update folder, if any
      if (folder != null)
      {
        campaignData.setFolder(folder);
      }

      FlowDO flowData = getCIFlow().getFlowDOBrief();
      flowData.setReadOnly(false);
      flowData.setRepositoryID(null);

      // re-generate UIDs...
      updateUniqueValues();

      // Runs after updateUniqueValues, so the copy starts with default fixup status under its new
      // ids.
      getCIFlow().getFlowDOBrief().getFixupStatus().resetToDefaults();

      splitTimer(myWatch, "Time to prepare for save as: ");

    }
    else if (this.getScheduleFlowIdsForDeletion() != null)
    {
      // delete the schedule flows queued for deletion
      Scheduler scheduler = new Scheduler();
      // Queued deletions are handled only on a plain save. A save-as leaves the queue as it is.
      scheduler.deleteScheduledFlows(_maSession.getSessionId(), this.getScheduleFlowIdsForDeletion());
      this.clearScheduleFlowsForDeletion();
    }


    // Delete old campaigns, if necessary
    if (campId != null && campId.trim().length() > 0)
    {

      // Deletes the stored version by the id passed in, not by the current DO id, which a save-as
      // has just regenerated.
      persistor.deleteObject(campId);

      // Also delete in preferences cache
      UserPreferencesCache.getInstance().removeObject(campId);

      splitTimer(myWatch, "Time to delete previous version of campaign: ");
    }

    // This has to run before the bundle is built, so the saved start and end dates match the
    // current communication schedules.
    updateCampaignStartAndEndDates();

    // update total counts for MA flow campaigns
    if ("maFlow".equals(getFlowType()))
    {
      long campaignCount = getCampaignCount();
      campaignData.setTotalCount(campaignCount);
    }

    //only reset deployment status on real save
    if (!automaticSave && "ibFlow".equals(getFlowType()))
    {
      getIBFlow().resetDeploymentStatus();
    }

    // The flow brief takes its folder, roles and campaign id from the campaign DO. After a save-as
    // these are the new folder and id.
    FlowDO flowData = getCIFlow().getFlowDOBrief();
    if (null != flowData)
    {
      flowData.setFolderDO(campaignData.getFolder());
      flowData.setUserRoles(getUserRoles());
      flowData.setCampaignId(campaignData.getId());
    }

    // If this isn't a publish only save then update the modification timestamp
    if (!publishOnly)
    {
      // A publish-only save keeps the previous modification time, but the modified user and saved
      // flag below are still updated.
      campaignData.setDateModified(new Date());
    }

    campaignData.setDateModifiedCorrect(true);
    campaignData.setModifiedUser(this.getCIFlow().getUserName());
    campaignData.setSaved(true);
    splitTimer(myWatch, "Campaign preparation finished in ");

    // Publish to the model before saving, unless a migration is in progress.

    boolean abortSave = false;
    // Publication runs before persistence. Saving then happens in the finally block, so it runs
    // whether publication succeeds or fails.
    try
    {
      MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
      if (!config.isMigrationInProgress(getSID()))
      {
        autoPublishToModel();
      }

    }
    catch (PublicationException pe)
    {
      // don't save anything if the save should be aborted due to failed publication
      abortSave = pe.getAbortSave();
      ErrorCode errorCode = pe.getErrorCode();
      if (errorCode != null)
      {
        // A publication error that carries an error code reaches the caller as a UserException.
        // Either way, the save below still happens unless getAbortSave() returned true.
        throw new UserException(errorCode, pe.getMessage(), pe);
      }
      else
      {
        throw pe;
      }
    }
    finally
    {
      // always clear the publish flags.
      campaignData.clearPublishFlags();

      // Only if this is not an aborted save, handle the SK (compile to
      // deployed format) updates and do the persistence & save operations
      if (!abortSave)
      {
        boolean isSaveAs = (newName != null);
        detectSKChangeToSave(campaignData, isSaveAs);

        // update the "ThisVersionPublished" flag in the campaign once publishing is done
        campaignData.setThisVersionPublished(campaignData.isCurrentVersionPublished());

        splitTimer(myWatch, "Campaign (not the diagram) saved in ");


        // Save the flow(s)
        List nodeDOs = getCIFlow().getListOfFlowDOsToSave();

        // remove the root flow from the list because it is passed to the bundle separately
        nodeDOs.remove(0);

        CampaignBundle bundle = new CampaignBundle(campaignData, // Campaign DO
                campaignData.getId(), // Root ID
                campaignData.getDefinition(), // Campaign Definition DO
                flowData, // Flow DO
                nodeDOs); // List of node DOs

        // The RootId is the same as the campaignData ID that is set
        // into the bundle object above.

        persistor.saveObject(bundle, campaignData.getId(), campaignData.getName(), campaignData.getDescription());

        splitTimer(myWatch, "Diagram saved in ");

        getCIFlow().setFlowModified(false);
      }
    }

    // postSave and the preference entry run only when no exception escaped the publish and save
    // steps above.
    getCIFlow().postSave();

    // Now add the preference for the user for the save as into the preferences table.
    BusinessContextDO bcDO = getMASession().getBusinessContext();
    ObjectRefDO objRef = new ObjectRefDO(bcDO.getName(), campaignData.getId(), campaignData.getName(), campaignData.getFolder(), "campaign");
    UserPreferencesCache.getInstance().addObject(psDO.getMAUser(), objRef);
  }

  /**
   * For MA flows the dates span the communications: the earliest start and the latest end.
   * Example: communication schedules of day 3 to day 9 and day 1 to day 5 give day 1 to day 9. If
   * no start or no end was found, including when there are no communications, the range falls back
   * to the creation date and its default end date.
   */
  private void updateCampaignStartAndEndDates()
          throws ApplicationException
  {
    CampaignDO campaignData = getCampaignDO();
    Date campStartDate = null;
    Date campEndDate = null;

    if (campaignData.isFlowMA())
    {//the start date will be the earliest start date of all comms and the end date will be the latest end date of all comms
      List commDataList = this.getAllCommunications();
      if (commDataList != null)
      {
        int len = commDataList.size();

        for (int i = 0; i < len; i++)
        {
          CommunicationDO commData = (CommunicationDO) commDataList.get(i);
          ScheduleDO commSchedule = commData.getSchedule();
          Date commStartDate = commSchedule.getStartDate();
          Date commEndDate = commSchedule.getEndDate();
          if (campStartDate == null)
          {
            campStartDate = commStartDate;
          }
          if (campEndDate == null)
          {
            campEndDate = commEndDate;
          }

          if (campStartDate.compareTo(commStartDate) > 0)
          {
            campStartDate = commStartDate;
          }
          if (campEndDate.compareTo(commEndDate) < 0)
          {
            campEndDate = commEndDate;
          }
        }
      }
    }
    else
    {
      ScheduleDO campSchedule = campaignData.getSchedule();
      campStartDate = campSchedule.getStartDate();
      campEndDate = campSchedule.getEndDate();
    }

    if (campStartDate != null && campEndDate != null)
    {
      campaignData.setStartDate(campStartDate);
      campaignData.setEndDate(campEndDate);
    }
    else
    {
      campaignData.setStartDate(campaignData.getDateCreated());
      campaignData.setEndDate(CampaignHelper.createDefaultEndDate(campaignData.getDateCreated()));
    }

  }

  /**
   * Copies only the status id from each source occurrence to the cached occurrence at the same
   * index. Both lists must have the same size and the same sequence number at every index, or a
   * CodingException is thrown before that entry is touched.
   */
  private void updateCampaignStatus(List srcOccurrences)
          throws ApplicationException
  {
    List destOccurrences = getCampaignDO().getOccurences();

    // Make sure the number of entries in each list is the same
    int nOccurs = srcOccurrences.size();
    if (nOccurs != destOccurrences.size())
    {
      throw new CodingException("number of occurrences different from cached size");
    }

    for (int i = 0; i < nOccurs; i++)
    {
      OccurenceDO srcOccur = (OccurenceDO) srcOccurrences.get(i);
      OccurenceDO destOccur = (OccurenceDO) destOccurrences.get(i);
      if (srcOccur.getSequenceNumber() != destOccur.getSequenceNumber())
      {
        throw new CodingException("Occurrence sequence numbers out of sync");
      }

      // A null status id is logged as an error but still passed along
      String newStatusId = srcOccur.getStatusId();
      if (newStatusId == null)
      {
        getLog().error("campBean: attempted to set status to null");
      }
      destOccur.setStatusId(newStatusId);
    }
  }

  /**
   * Fails if the campaign was opened read-only or the campaign itself reports read-only.
   */
  private void assertCanModify() throws UserException
  {
    // If the model has been made read only, this is an
    // error-condition that identifies the user attempted to save a read-only
    if (_openAsReadOnly || this.isReadOnly())
    {
      this.getLog().error("In Campaign:assertCanModify. User tried to save readonly campaign with id = " + this.getId());
      throw new UserException(ErrorCode.READ_ONLY_VIOLATION);
    }
  }

  /**
   * Keeps the campaign DO name and the flow brief name the same.
   */
  public void setName(String campName) throws ApplicationException
  {
    this.getCampaignDO().setName(campName);
    this.getCIFlow().getFlowDOBrief().setName(campName);
  }

  private SID getSID()
  {
    return _maSession.getSessionId();
  }

  public void exportCampaign(TaskSequence maTasks, List exportDOList, ExportCccInfo cccInfo, List exportCccIdMap)
          throws ApplicationException
  {
    if (getMAFlow() != null)
    {
      getMAFlow().exportCampaign(maTasks, exportDOList, cccInfo, exportCccIdMap);
    }
    else
    {
      StringBuffer stb = new StringBuffer(80);
      stb.append("exportCampaign() called on campaign ");
      stb.append(this.getName());
      stb.append(" which has no MAFlow");
      getLog().error(stb);
      throw SystemCheck.createUserException(getSID(), stb);
    }
  }

  /**
   * The log is created lazily. Because the field is transient, it is null again after
   * deserialization and gets rebuilt here.
   */
  private Log getLog()
  {
    if (_log == null)
    {
      LoggingService ls = LoggingService.getInstance();
      String className = this.getClass().getName();
      _log = ls.getLog(getSID(), className);
    }
    return _log;
  }

  private StopWatch startTimer()
  {
    StopWatch watch = new StopWatch();
    watch.reset();
    watch.start();
    return watch;
  }

  private void stopTimer(StopWatch watch, String title, boolean infoLevel)
  {
    watch.stop();
    if (infoLevel)
    {
      getLog().info(title + watch.toString());
    }
    else
    {
      getLog().debug(title + watch.toString());
    }
  }

  /**
   * Logs the time since start at debug level. The watch keeps running.
   */
  private void splitTimer(StopWatch watch, String title)
  {
    watch.split();
    getLog().debug(title + watch.splitToString());
  }

  /**
   * @see CampaignInterface#updateOptimizationData(SID, OptimizationResponseMap)
   */
  public void updateOptimizationData(SID sid, OptimizationResponseMap moResultMap) throws ApplicationException
  {
    if (getMAFlow() != null)
    {
      getMAFlow().updateOptimizationData(sid, moResultMap);
    }
    else
    {
      StringBuffer stb = new StringBuffer(80);
      stb.append("updateOptimizationData called on campaign ");
      stb.append(this.getName());
      stb.append(" which has no MAFlow");
      getLog().error(stb);
      throw SystemCheck.createUserException(sid, stb);
    }
  }

  public String getCommunicationSubjectID() throws ApplicationException
  {
    if (getMAFlow() != null)
    {
      String subjectID = getMAFlow().getCommunicationSubjectID();
      return subjectID;
    }
    return null;
  }

  public void executeCommunicationList(List commNodeIDList, Boolean markDirtyFirst) throws ApplicationException
  {
    StopWatch myWatch = startTimer();

    // Only the first communication in the list is checked for the execute capability. Its id is
    // used as the name when it is not found, and a null or empty list skips the check.
    if (commNodeIDList != null && commNodeIDList.size() > 0)
    {
      String commId = (String) commNodeIDList.get(0);
      CommunicationDO commData = getCommunication(commId);
      String name = commId;
      if (commData != null)
      {
        name = commData.getName();
      }
      CapabilityHelper.requireCapability(name, "MAExecuteCampaign", getLog(), getSID());
    }

    // Schedule conflicts block execution before the in-progress check and before any node runs.
    ProblemReport pr = validatePotentialScheduleConflicts(null);
    if (ProblemReport.hasProblems(pr))
    {
      StringBuilder warnMess = new StringBuilder();
      warnMess.append("Communications in campaign ");
      warnMess.append(this.getName());
      warnMess.append(" cannot be executed because it failed scheduling validation");
      warnMess.append(pr.getProblemsText());

      getLog().warn(warnMess);
      throw new UserException(pr);
    }


    // Even without an MA flow, the campaign is still marked for execution and saved.
    if (!isExecutionInProgress())
    {
      if (getMAFlow() != null)
      {
        // execute each of the communications in the list
        getMAFlow().executeTerminalNodeList(commNodeIDList, true, markDirtyFirst, null, null);
      }

      // Save the campaign now, so that the status gets updated in the
      // repository, and mark it as published for execution

      _campaignDO.setPublishForExecution(true);

      saveCampaign();

      stopTimer(myWatch, "Executed list of communications and saved campaign in ", true);
    }
    else
    {
      StringBuffer errMess = new StringBuffer();
      errMess.append("In campaign ");
      errMess.append(this.getName());
      errMess.append(", user ");
      errMess.append(this.getUserName());
      errMess.append(" tried to execute list of communications while some nodes were being executed");
      getLog().warn(errMess);
      throw new UserException(ErrorCode.EXEC_CAMP_COMM_NODES_EXECUTING);
    }
  }

  /**
   * Needs an MA flow. Conflicts are validated first, then the flow runs. The current occurrence is
   * updated only when every first-level communication succeeded. Nothing is saved here.
   */
  public void executeCampaign() throws ApplicationException
  {
    if (getMAFlow() != null)
    {
      ProblemReport pr = validatePotentialScheduleConflicts(null);
      if (ProblemReport.hasProblems(pr))
      {
        StringBuilder warnMess = new StringBuilder();
        warnMess.append("Communications in campaign ");
        warnMess.append(this.getName());
        warnMess.append(" cannot be executed because it failed scheduling validation");
        warnMess.append(pr.getProblemsText());

        getLog().warn(warnMess);
        throw new UserException(pr);
      }
      getMAFlow().flowExecuteCampaign();
      // mark the current occurrence as exported only when all first level communications succeeded
      if (getMAFlow().isAllFirstLevelCommsSucceeded())
      {
        OccurenceDO campOccur = getCampaignDO().getCurrentOccurrence();
        if (campOccur != null)
        {
          campOccur.setStatusId("_10");
          campOccur.setExported(true);
          campOccur.setExportDate(new Date());
        }
      }
    }
    else
    {
      StringBuffer stb = new StringBuffer();
      stb.append("Tried to execute a campaign that does not have an attached Flow: ");
      stb.append(this.getName());
      getLog().error(stb);
      throw new ApplicationException(stb);
    }
  }

  /**
   * Returns null, not an empty list, when there is no MA flow.
   */
  public java.util.List getAllCommunications() throws ApplicationException
  {
    if (getMAFlow() != null)
    {
      return getMAFlow().getAllCommunications();
    }

    return null;
  }

  public java.util.List getAllReplyNodeReferences() throws ApplicationException
  {
    if (getIBFlow() != null)
    {
      return getIBFlow().getAllReplyReferences();
    }

    return null;
  }

  /**
   * Nothing is removed or submitted until the read-only check, the capability check and the export
   * checks on all communications have passed. Problems from every communication are reported
   * together.
   */
  public void scheduleCampaign() throws ApplicationException
  {
    assertCanModify();
    CapabilityHelper.requireCapability(getName(), "MAScheduleCampaign", getLog(), getSID());

    List commIdList = getMAFlow().getAllCommunicationIDs();
    Iterator inputListIter = commIdList.iterator();
    ProblemReport pr = new ProblemReport();
    //First check all communications to see whether or not they will export
    while (inputListIter.hasNext())
    {
      String commId = (String) inputListIter.next();
      pr = ProblemReport.addAll(getMAFlow().getCommunicationExportIssues(commId), pr);
    }
    if (ProblemReport.hasProblems(pr))
    {
      throw new UserException(pr);
    }

    if (getLog().isDebugEnabled())
    {
      getLog().debug("campBean: scheduling campaign (" + getCampaignDO().getId() + "): " + getCampaignDO().getName());
    }

    // Existing campaign and communication schedule flows are removed before the new one is
    // submitted.
    removeScheduleFlowsForCampaignAndComms();

    Scheduler scheduler = new Scheduler();
    CampaignDO campaignData = getCampaignDO();
    // The schedule UUID is created once and reused. The MD5 sum is derived from the resolved user
    // id, the campaign id and that UUID.
    if (campaignData.getScheduleUUID().length() == 0)
    {
      campaignData.setScheduleUUID(new UUID().getUUID());
    }
    campaignData.setTempScheduleMD5Sum(
            ScheduleHelper.generateScheduleGUID(
            getMAUser().getResolvedUserId(),
            getId(),
            campaignData.getScheduleUUID()));
    String scheduleFlowId = scheduler.createScheduleFlowForCampaignAndSubmit(
            getSID(),
            campaignData);

    // The campaign is saved only when the scheduler returned a flow id. Otherwise the removed
    // schedule flows are not replaced.
    if (scheduleFlowId != null)
    {
      campaignData.setScheduleFlowId(scheduleFlowId);
      getCampaignDO().setPublishedOnSave(false);
      getCIFlow().addPendingNotification("Schedule", "SendToSoftware");
      saveCampaign(); //saving campaign to update the schedule flow id
    }


  }

  /**
   * Schedules a single communication. A communication that is not found skips the capability check
   * but still goes on to the export check.
   */
  public void scheduleCommunication(String commId) throws ApplicationException
  {
    CommunicationDO commData = getCommunication(commId);
    if (commData != null)
    {
      CapabilityHelper.requireCapability(commData.getName(), "MAScheduleCampaign", getLog(), getSID());
    }

    //First check the communication to see whether or not it will export
    ProblemReport pr = getMAFlow().getCommunicationExportIssues(commId);
    if (ProblemReport.hasProblems(pr))
    {
      throw new UserException(pr);
    }

    Scheduler scheduler = new Scheduler();
    CampaignDO campaignData = getCampaignDO();
    if (campaignData.getScheduleUUID().length() == 0)
    {
      campaignData.setScheduleUUID(new UUID().getUUID());
    }
    campaignData.setTempScheduleMD5Sum(
            ScheduleHelper.generateScheduleGUID(
            getMAUser().getResolvedUserId(),
            getId(),
            campaignData.getScheduleUUID()));

    // Both the campaign-level schedule flow and this communication's own flow are removed before
    // the new flow is submitted.
    removeScheduleFlowForCampaign();
    removeScheduleFlowForCommunication(commData);

    String scheduleFlowId = scheduler.createScheduleFlowForCommunicationAndSubmit(
            getSID(),
            campaignData,
            commData);

    if (scheduleFlowId != null)
    {
      commData.setScheduleFlowId(scheduleFlowId);
      getCampaignDO().setPublishedOnSave(false);
      NotificationContext context = getCIFlow().getDefaultNotificationContext();
      String formattedValue = NotificationResources.getResource(NotificationResources.SCHEDULE_COMMUNICATION_MESSAGE, new Object[]
      {
        commData.getName()
      });
      context.addTemplateSubstVariable("APPMSG", formattedValue);
      getCIFlow().addPendingNotification("Schedule", "SendToSoftware", null, context);
      saveCampaign(); //saving campaign to update the schedule flow id
    }


  }

  /**
   * @see com.ralnoro.analytics.crm.cm.client.CampaignInterface#setCampaignAndCommunicationSchedule(com.ralnoro.analytics.crm.schedule.client.ScheduleDO)
   */
  public void setCampaignAndCommunicationSchedule(ScheduleDO schedule) throws ApplicationException
  {
    if (getCampaignDO() != null)
    {
      getCampaignDO().setSchedule(schedule);
      //also apply the change to all comms
      List commList = getAllCommunications();
      if (commList != null)
      {
        Iterator iter = commList.iterator();
        while (iter.hasNext())
        {
          CommunicationDO comm = (CommunicationDO) iter.next();
          comm.setScheduleAndOccurrences(schedule);
        }
      }
    }
  }

    /***********************************************
     * CONSTRUCTOR AND HELPER METHODS.
     ***********************************************/

    /**
     * Performs data integrity checks before performing the create
     * @param campaignDefinitionDO
     * @param sid
     * @throws ApplicationException
     */
    private void validateCampaignCreation(CampaignDefinitionDO campaignDefinitionDO, SID sid) throws ApplicationException {

        // The message is logged before the throw, so the cause is recorded even if a caller
        // catches the exception.
        if ((campaignDefinitionDO == null) || (sid == null)) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Null CampaignDefinitionDO or SID passed into campaign creation");
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }

        String flowType = campaignDefinitionDO.getFlowType();

        // A missing flow type is reported separately from an unrecognised one. Only "maFlow" and
        // "ibFlow" are accepted, compared case-sensitively.
        if (null == flowType) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Null FlowType passed into campaign creation");
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        } else if (!campaignDefinitionDO.getFlowType().equals("maFlow")
            && !campaignDefinitionDO.getFlowType().equals("ibFlow")) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Invalid FlowType passed into campaign creation: ");
            errMess.append(campaignDefinitionDO.getFlowType());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }
    }

    /***********************************************
     * DEFINITION METHODS.
     ***********************************************/

    public CampaignDO getCampaignDO() {
        return _campaignDO;
    }

    /**
     * The new folder is pushed into the flow brief before the field is replaced, because getFolder
     * reads the flow brief, not the CampaignDO. Passing null replaces the CampaignDO but leaves
     * the flow's folder as it was.
     */
    public void setCampaignDO(CampaignDO campaignDO) throws ApplicationException {
        if (null != getCIFlow() && null != getCIFlow().getFlowDOBrief() && null != campaignDO) {
            getCIFlow().getFlowDOBrief().setFolderDO(campaignDO.getFolder());
        }
        _campaignDO = campaignDO;
    }

    /***********************************************
     * OTHER VISIBLE METHODS.
     ***********************************************/

    public java.util.Date getApprovalDate() {
        return getCampaignDO().getApprovalDate();
    }

    public ApprovalStepDO getApprovalStep() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getApprovalStep();
        } else {
            return null;
        }
    }

    public String getApprovalUser() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getApprovalUser();
        } else {
            return null;
        }
    }

    public String getCode() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getCode();
        } else {
            return null;
        }
    }

    /**
     * -1 means no CampaignDO is set. Callers must not treat it as a count.
     */
    public long getCount() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getCount();
        } else {
            return -1;
        }
    }

    public OccurenceDO getCurrentOccurrence() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getCurrentOccurrence();
        } else {
            return null;
        }
    }

    public java.util.Date getDateCreated() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getDateCreated();
        } else {
            return null;
        }
    }

    public java.util.Date getDateModified() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getDateModified();
        } else {
            return null;
        }
    }
    
    public CampaignDefinitionDO getDefinition() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getDefinition();
        } else {
            return null;
        }
    }

    public String getDescription() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getDescription();
        } else {
            return null;
        }
    }

    public java.util.Date getEndDate() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getEndDate();
        } else {
            return null;
        }
    }

    

    /**
     * Reads only the flow brief. It returns null when there is no flow or brief, even if the
     * CampaignDO has a folder.
     */
    public FolderDO getFolder() throws ApplicationException {
        if (null != getCIFlow() && null != getCIFlow().getFlowDOBrief()) {
            return getCIFlow().getFlowDOBrief().getFolderDO();
        } else {
            return null;
        }
    }

    public boolean getHasAudience() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getHasAudience();
        } else {
            return false;
        }
    }

    public boolean getHasCellRefs() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getHasCellRefs();
        } else {
            return false;
        }
    }

    public boolean getHasCells() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getHasCells();
        } else {
            return false;
        }
    }

    public boolean getHasCommunications() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getHasCommunications();
        } else {
            return false;
        }
    }

    public boolean getHasDiagram() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getHasDiagram();
        } else {
            return false;
        }
    }

    public String getId() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getId();
        } else {
            return null;
        }
    }

    public boolean getIsReadOnly() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getIsReadOnly();
        } else {
            return false;
        }
    }

    public boolean getIsScheduleUsed() {
        return getCampaignDO().getIsScheduleUsed();
    }

    public java.util.Date getLastRunDate() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getLastRunDate();
        } else {
            return null;
        }
    }

    public ApprovalEntryDO getLatestApprovalEntry() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getLatestApprovalEntry();
        } else {
            return null;
        }
    }

    public Object getLockedBy() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getLockedBy();
        } else {
            return null;
        }
    }

    /**
     * -1 means no CampaignDO is set, as in the other numeric getters here.
     */
    public double getMaxBudget() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getMaxBudget();
        } else {
            return -1;
        }
    }

    public int getMaxNumOffers() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getMaxNumOffers();
        } else {
            return -1;
        }
    }

    public double getMinBudget() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getMinBudget();
        } else {
            return -1;
        }
    }

    public int getMinNumOffers() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getMinNumOffers();
        } else {
            return -1;
        }
    }

    public String getOptimizationMethod() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getOptimizationMethod();
        } else {
            return null;
        }
    }

    public String getModifiedUser() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getModifiedUser();
        } else {
            return null;
        }
    }

    /**
     * The flow name wins over the name stored in the CampaignDO. getOptimizeSummary, by contrast,
     * reads the CampaignDO name directly.
     */
    public String getName() throws ApplicationException {
        if (null != getCIFlow()) {
            return getCIFlow().getFlowName();
        } else if (null != getCampaignDO()) {
            return getCampaignDO().getName();
        } else {
            return null;
        }
    }

    /**
     * Boxed, so null (no CampaignDO) stays distinct from false.
     */
    public Boolean getNeedToPersist() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getNeedToPersist();
        } else {
            return null;
        }
    }

    public List getOccurences() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getOccurences();
        } else {
            return null;
        }
    }

    public String getOptimizeStatus() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getOptimizeStatus();
        } else {
            return null;
        }
    }

    
    /**
     * The optimization-group check runs before any field is written, so a rejected call leaves the
     * campaign unchanged. Campaign-level constraints are copied first, then each listed
     * communication is merged into its node.
     */
    public void setOptimizeSummary(CampaignOptimizeSummaryDO optSummary) throws ApplicationException {
        if (_campaignDO.isOptimizationReadOnly()) {
          String msg = "Cannot change optimization summary information on a campaign that is contained in a campaign optimization group.";
          getLog().error(msg);
          throw new CodingException(msg);
        }
        _campaignDO.setMinBudget(optSummary.getMinBudget());
        _campaignDO.setMaxBudget(optSummary.getMaxBudget());
        _campaignDO.setMinNumOffers(optSummary.getMinNumOffers());
        _campaignDO.setMaxNumOffers(optSummary.getMaxNumOffers());
        _campaignDO.setOptimizationMethod(optSummary.getOptimizationMethod());

        // With a null communication list, only the campaign-level constraints and method change.
        if (optSummary.getCommunicationList() != null) {
          Iterator iter = optSummary.getCommunicationList().iterator();
          while (iter.hasNext()) {
            CommOptimizeSummaryDO commOptSum = (CommOptimizeSummaryDO)iter.next();
            // The node found for the ID must be an MACommunicationNode, or this cast throws
            // ClassCastException.
            MACommunicationNode comm = (MACommunicationNode)(getNodeReference(commOptSum.getCommunicationId()));
            if (comm != null) {
              MAFlow maFlow = getMAFlow();
              // References are read before and after the merge so the flow can update its
              // bookkeeping from the difference. Reading them after the merge only would lose the
              // old set. With no MAFlow, the merge still happens but no references are updated.
              Set<VarRefDO> before = null;
              Set<VarRefDO> after = null;
              if (null != maFlow) {
                before = maFlow.getCalcItemReferences(comm);
              }   
              comm.mergeOptimizeSummary(commOptSum);
              if (null != maFlow) {
                 after = maFlow.getCalcItemReferences(comm);
                 maFlow.updateCalcItemReferences(comm.getCINodeID(), before, after);
              }
            } else {
              // An unknown communication ID is only warned about. The remaining communications are
              // still merged.
              String msg = "No comm node found with ID: " + commOptSum.getCommunicationId();
              getLog().warn(msg);
            }
         }
      }
      // Reached whenever the read-only check passes, even if no communication matched.
      setModified(true);
    }


    /**
     * Builds a new summary on every call from the CampaignDO and the flow's communication nodes.
     * Per-cell settings come from _campaignOptSumDO when it is set, otherwise from each cell's
     * package.
     */
    public CampaignOptimizeSummaryDO getOptimizeSummary() throws ApplicationException {
        CampaignOptimizeSummaryDO optSum = new CampaignOptimizeSummaryDO();

        optSum.setCampaignId(_campaignDO.getId());
        optSum.setCampaignName(_campaignDO.getName());
        optSum.setCampaignCode(_campaignDO.getCode());
        optSum.setOwner(_campaignDO.getOwner());

        // Folder
        optSum.setFolder(_campaignDO.getFolder());

        // Flow Type
        optSum.setFlowType(_campaignDO.getFlowType());

        optSum.setScheduleFlowId(_campaignDO.getScheduleFlowId());

        // Constraints
        optSum.setMinBudget(_campaignDO.getMinBudget());
        optSum.setMaxBudget(_campaignDO.getMaxBudget());
        optSum.setMinNumOffers(_campaignDO.getMinNumOffers());
        optSum.setMaxNumOffers(_campaignDO.getMaxNumOffers());

        // Objective
        optSum.setOptimizationMethod(_campaignDO.getOptimizationMethod());

        // Contact offer objects
        Iterator iter = getMAFlow().getAllCommunicationReferences().iterator();
        while (iter.hasNext()) {
            MACommunicationNode comm = (MACommunicationNode)iter.next();

            CommOptimizeSummaryDO commOptSumDO = comm.getOptimizeSummary();
            List<CellOptimizeSummaryDO> cellOptSumDOs = commOptSumDO.getCellList();
            for (Iterator iter2 = cellOptSumDOs.iterator(); iter2.hasNext();) {
                CellOptimizeSummaryDO cellOptSum = (CellOptimizeSummaryDO)iter2.next();

                if (_campaignOptSumDO != null) {
                    CellOptimizeSummaryDO cgCellOptSum = _campaignOptSumDO.getCell(comm.getNodeID(),
                        cellOptSum.getCellId());
                    // When a group summary exists but has no entry for this node and cell, the
                    // cell keeps the values from the node's own summary. Packages are not
                    // consulted in that case.
                    if (cgCellOptSum != null) {
                        // The initial count is taken from the group only for cells that have a
                        // member table. Other cells keep their own count.
                        if (cellOptSum.getMemberTable() != null) {
                            cellOptSum.setInitialCount(cgCellOptSum.getInitialCount());
                        }
                        cellOptSum.setMandatoryForOptimization(cgCellOptSum.getMandatoryForOptimization());
                        cellOptSum.setMandatoryOptExcludeConstraints(cgCellOptSum.getMandatoryOptExcludeConstraints());
                        cellOptSum.setMandatoryOptExcludeContactPolicy(cgCellOptSum.getMandatoryOptExcludeContactPolicy());
                        cellOptSum.setOptimizationPriority(cgCellOptSum.getOptimizationPriority());
                    }
                } else {
                    // No group summary: take the optimization settings from the cell's package
                    AudienceDO aud = comm.getNodeHelper().getAudienceDO(cellOptSum.getCellId());
                    // A cell with no audience keeps the values from the node's own summary.
                    if (aud != null) {
                        PackageDO pkg = aud.getPackageDO();
                        cellOptSum.setMandatoryForOptimization(pkg.getMandatoryForOptimization());
                        cellOptSum.setMandatoryOptExcludeConstraints(pkg.getMandatoryOptExcludeConstraints());
                        cellOptSum.setMandatoryOptExcludeContactPolicy(pkg.getMandatoryOptExcludeContactPolicy());
                        cellOptSum.setOptimizationPriority(pkg.getOptimizationPriority());
                    }
                }
            }

            // Added after its cells have been adjusted. The cells are edited through the list
            // returned by getCellList.
            optSum.addCommunication(commOptSumDO);
        }

        return optSum;
    }

    public String getOwner() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getOwner();
        } else {
            return null;
        }
    }

    public ScheduleDO getSchedule() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getSchedule();
        } else {
            return null;
        }
    }

    public String getScheduleFlowId() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getScheduleFlowId();
        } else {
            return null;
        }
    }

    public java.util.Date getStartDate() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getStartDate();
        } else {
            return null;
        }
    }

    public String getStatusId() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getStatusId();
        } else {
            return null;
        }
    }

    public String getStatusName() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getStatusName();
        } else {
            return null;
        }
    }

    public long getTotalCount() {
        if (null != getCampaignDO()) {
            return getCampaignDO().getTotalCount();
        } else {
            return -1;
        }
    }

    public boolean isApprovalProcessUsed() {
        if (null != getCampaignDO()) {
            return getCampaignDO().isApprovalProcessUsed();
        } else {
            return false;
        }
    }

    public boolean isApproved() {
        if (null != getCampaignDO()) {
            return getCampaignDO().isApproved();
        } else {
            return false;
        }
    }

    /**
     * False when no CampaignDO is set, so a missing campaign never counts as older than the given
     * version.
     */
    public boolean isPreviousTo(String version) {
        if (null != getCampaignDO()) {
            return getCampaignDO().isPreviousTo(version);
        } else {
            return false;
        }
    }

    public boolean isReadOnly() {
        if (null != getCampaignDO()) {
            return getCampaignDO().isReadOnly();
        } else {
            return false;
        }
    }

    public boolean isReadyForOptimization() {
        if (null != getCampaignDO()) {
            return getCampaignDO().isReadyForOptimization();
        } else {
            return false;
        }
    }

    public boolean isSaved() {
        if (null != getCampaignDO()) {
            return getCampaignDO().isSaved();
        } else {
            return false;
        }
    }

    public boolean isShared() {
        if (null != getCampaignDO()) {
            return getCampaignDO().isShared();
        } else {
            return false;
        }
    }

    public String lockedBy() {
        if (null != getCampaignDO()) {
            return getCampaignDO().lockedBy();
        } else {
            return null;
        }
    }

    public void setApprovalStep(ApprovalStepDO step) {
        if (null != getCampaignDO()) {
            getCampaignDO().setApprovalStep(step);
        }
    }

    public void setCode(String code) {
        if (null != getCampaignDO()) {
            getCampaignDO().setCode(code);
        }
    }

    public void setDateCreated(java.util.Date createDate) {
        if (null != getCampaignDO()) {
            getCampaignDO().setDateCreated(createDate);
        }
    }

    public void setDateModified(java.util.Date modDate) {
        if (null != getCampaignDO()) {
            getCampaignDO().setDateModified(modDate);
        }
    }

    public void setDefinition(CampaignDefinitionDO def) {
        if (null != getCampaignDO()) {
            getCampaignDO().setDefinition(def);
        }
    }

    public void setDescription(String desc) {
        if (null != getCampaignDO()) {
            getCampaignDO().setDescription(desc);
        }
    }

    public void setEndDate(Date endDate) {
        if (null != getCampaignDO()) {
            getCampaignDO().setEndDate(endDate);
        }
    }

    

    /**
     * The CampaignDO is written before the flow check. It keeps the new folder even when this
     * method then throws.
     */
    public void setFolder(FolderDO folderDO) throws ApplicationException {
        if (null != getCampaignDO()) {
            getCampaignDO().setFolder(folderDO);
        }
        if (null != getCIFlow() && null != getCIFlow().getFlowDOBrief()) {
            getCIFlow().getFlowDOBrief().setFolderDO(folderDO);
        } else if (folderDO != null) {
            // getName can itself throw ApplicationException while this message is being built.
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
        if (null != getCampaignDO()) {
            getCampaignDO().setHasAudience(flag);
        }
    }

    public void setHasCellRefs(boolean flag) {
        if (null != getCampaignDO()) {
            getCampaignDO().setHasCellRefs(flag);
        }
    }

    public void setHasCells(boolean flag) {
        if (null != getCampaignDO()) {
            getCampaignDO().setHasCells(flag);
        }
    }

    public void setHasCommunications(boolean flag) {
        if (null != getCampaignDO()) {
            getCampaignDO().setHasCommunications(flag);
        }
    }

    public void setHasDiagram(boolean flag) {
        if (null != getCampaignDO()) {
            getCampaignDO().setHasDiagram(flag);
        }
    }

    public void setId(String id) {
        if (null != getCampaignDO()) {
            getCampaignDO().setId(id);
        }
    }

    public void setIsReadOnly(boolean readOnly) {
        if (null != getCampaignDO()) {
            getCampaignDO().setIsReadOnly(readOnly);
        }
    }

    public void setIsScheduleUsed(boolean flag) {
        if (null != getCampaignDO()) {
            getCampaignDO().setIsScheduleUsed(flag);
        }
    }

    public void setIsShared(boolean flag) {
        if (null != getCampaignDO()) {
            getCampaignDO().setIsShared(flag);
        }
    }

    public void setLastRunDate(java.util.Date lastRunDate) {
        if (null != getCampaignDO()) {
            getCampaignDO().setLastRunDate(lastRunDate);
        }
    }

    public void setLockedBy(Object user) {
        if (null != getCampaignDO()) {
            getCampaignDO().setLockedBy(user);
        }
    }

    public void setMaxBudget(double maxBudget) {
        if (null != getCampaignDO()) {
            getCampaignDO().setMaxBudget(maxBudget);
        }
    }

    public void setMaxNumOffers(int maxNumOffers) {
        if (null != getCampaignDO()) {
            getCampaignDO().setMaxNumOffers(maxNumOffers);
        }
    }

    public void setMinBudget(double minBudget) {
        if (null != getCampaignDO()) {
            getCampaignDO().setMinBudget(minBudget);
        }
    }

    public void setMinNumOffers(int minNumOffers) {
        if (null != getCampaignDO()) {
            getCampaignDO().setMinNumOffers(minNumOffers);
        }
    }

    public void setOptimizationMethod(String optMethod) {
        if (null != getCampaignDO()) {
            getCampaignDO().setOptimizationMethod(optMethod);
        }
    }

    public void setModifiedUser(String user) {
        if (null != getCampaignDO()) {
            getCampaignDO().setModifiedUser(user);
        }
    }

    public void setOccurences(List occurences) {
        if (null != getCampaignDO()) {
            getCampaignDO().setOccurences(occurences);
        }
    }

    public void setOptimizeStatus(String status) {
        if (null != getCampaignDO()) {
            getCampaignDO().setOptimizeStatus(status);
        }
    }

    public void setOwner(String owner) {
        if (null != getCampaignDO()) {
            getCampaignDO().setOwner(owner);
        }
    }

    public void setReadOnly(Boolean readOnly) {
        if (null != getCampaignDO()) {
            getCampaignDO().setReadOnly(readOnly);
        }
    }

    public void setSaved(boolean saved) {
        if (null != getCampaignDO()) {
            getCampaignDO().setSaved(saved);
        }
    }

    public void setSchedule(ScheduleDO schedule) {
        if (null != getCampaignDO()) {
            getCampaignDO().setSchedule(schedule);
        }
    }

    /**
     * Passes both arguments to the CampaignDO in one call. Nothing happens without a CampaignDO.
     */
    public void setScheduleAndOccurrences(ScheduleDO schedule, String campStatusId) {
        if (null != getCampaignDO()) {
            getCampaignDO().setScheduleAndOccurrences(schedule, campStatusId);
        }
    }

    public void setScheduleFlowId(String scheduleFlowId) {
        if (null != getCampaignDO()) {
            getCampaignDO().setScheduleFlowId(scheduleFlowId);
        }
    }

    public void setShared(boolean flag) {
        if (null != getCampaignDO()) {
            getCampaignDO().setShared(flag);
        }
    }

    public void setStartDate(Date startDate) {
        if (null != getCampaignDO()) {
            getCampaignDO().setStartDate(startDate);
        }
    }

    public void setTotalCount(long count) {
        if (null != getCampaignDO()) {
            getCampaignDO().setTotalCount(count);
        }
    }

    /**
     * False when no CampaignDO is set.
     */
    public boolean isStandaloneDiagram() {
        if (null != getCampaignDO()) {
            return getCampaignDO().isStandaloneDiagram();
        }
        else return false;
    }

    public void setStandaloneDiagram(boolean standaloneDiagram) {
        if (null != getCampaignDO()) {
            getCampaignDO().setStandaloneDiagram(standaloneDiagram);
        }
    }
	
	public boolean isModified() { 
	    // A campaign with no flow reports itself as unmodified.
	    if (getCIFlow() != null) {
	        return getCIFlow().isModified();
	    } else {
	        return false;
	    }
	}
	
	/** 
	 * Set or unset the flow modified flags. Does nothing if there is no flow.
	 * @param modified - if true, set the dirty flag.  If false, clear it.
	 * @throws ApplicationException if the flow cannot update its flags.
	 */
	public void setModified(boolean modified) throws ApplicationException {
	    if (getCIFlow() != null) {
	        getCIFlow().setFlowModified(modified);
	    }
	}
	
	public CIFlow getCIFlow(){
		return _flow;
	}
	
	/** 
	 * Get the flow object as a MAFlow.
	 * @return the flow already cast
	 */
	public MAFlow getMAFlow() {
		// Returns null when there is no flow or when the flow is not an MAFlow, so a null check on
		// the result also checks the flow type. The MA-only methods in this class rely on that.
		if(isFlowMA())
			return (MAFlow)_flow;
		else
			return null;
	}

	/** 
	 * Get the flow object as a IBFlow.
	 * @return the flow inbound flow already cast
	 */
	public IBFlow getIBFlow() {
		if(isFlowIB())
			return (IBFlow)_flow;
		else
			return null;
	}

	/**
	 * Set flag to indicate whether or not the member tables should be 
	 * removed at the end of diagram execution.
	 * @param flag - true if tables should be removed, false otherwise. 
	 */
	public void setCleanupMemberTablesOnExit(boolean flag) {
		// Does nothing unless the flow is an MAFlow.
		if(isFlowMA())
			getMAFlow().setCleanupMemberTablesOnExit(flag);
	}	
	
	/**
	 * Determines whether or not the member tables should be 
	 * removed at the end of diagram execution.
	 * @return true if tables should be removed, false otherwise
	 */
	public boolean isCleanupMemberTablesOnExit() {
		// Returns false for inbound flows and when there is no flow.
		if(getMAFlow() != null && isFlowMA())
			return getMAFlow().isCleanupMemberTablesOnExit();
		else
			return false;
	}	
	
	private boolean isFlowMA(){
		return (_flow instanceof MAFlow);
	}
	private boolean isFlowIB(){
		return (_flow instanceof IBFlow);
	}

	public MASessionInterface getMASession(){
		return this._maSession;
	}
	
	public void setMASession(MASessionInterface session){
		this._maSession = session;
	}
	
	/** 
	 * Used to get MAUser information
	 */
	public MAUser getMAUser(){
		// Requires setMASession to have been called first. With no session, these session getters
		// throw NullPointerException.
		return getMASession().getMAUser();
	}
	
    /** 
     * Used to get the users name
     */
    public String getUserName(){
        return getMAUser().getUserName();
    }
    
    /**
     * Used to get the users permissions
     * @return the permissions of the session's user
     */
	public MAUserPermissions getMAUserPermissions(){
		return getMASession().getMAUserPermissions();
	}
	
	/**
	 * Used to get session context information
	 */
	public SessionContextInterface getSessionContext(){
		return getMASession().getSessionContext();
	}
	
	/** 
	 * Get the current session's ID.
	 * @return the unique session ID 
	 */
	public SID getSessionId() {
		return getMASession().getSessionId();
	}

    /**
     * helper method to cancel/unschedule the current CampaignDO's
     * schedule flow
     */
    private void removeScheduleFlowForCampaign() 
        throws ApplicationException {
        // The id is blanked on the CampaignDO as soon as it is collected. The scheduler is created
        // and called only when there is an id to delete, and a null or empty id means nothing is
        // scheduled.
        List scheduleFlowIds = new ArrayList();
        CampaignDO campData = getCampaignDO();
        if (campData.getScheduleFlowId() != null && 
                campData.getScheduleFlowId().length() > 0) {
            scheduleFlowIds.add(campData.getScheduleFlowId());
            campData.setScheduleFlowId("");
        }
        if (scheduleFlowIds.size() > 0) {
            Scheduler scheduler = new Scheduler();
            scheduler.deleteScheduledFlows(getSessionId(), scheduleFlowIds);
        }
    }
    
    /**
     * helper method to cancel/unschedule the current CommunicationDO's
     * schedule flow
     */
    private void removeScheduleFlowForCommunication(CommunicationDO comm)
        throws ApplicationException {
        // This follows the same rule as the campaign: a null or empty id is skipped and no
        // scheduler call is made.
        List scheduleFlowIds = new ArrayList();
        if (comm.getScheduleFlowId() != null && 
                comm.getScheduleFlowId().length() > 0) {
            scheduleFlowIds.add(comm.getScheduleFlowId());
            comm.setScheduleFlowId("");
        }
        if (scheduleFlowIds.size() > 0) {
            Scheduler scheduler = new Scheduler();
            scheduler.deleteScheduledFlows(getSessionId(), scheduleFlowIds);
        }
    }
    
    /** 
     * helper method to delete/unschedule the CampaignDO and all
     * associated CommunicationDO
     */
    private void removeScheduleFlowsForCampaignAndComms() 
        throws ApplicationException {
        // Collects the schedule flow ids of the campaign and of every communication into one list,
        // so the scheduler is called once for all of them. Each id is blanked on its data object
        // as it is taken.
        List scheduleFlowIds = new ArrayList();
        CampaignDO campData = getCampaignDO();
        if (campData.getScheduleFlowId() != null && 
                campData.getScheduleFlowId().length() > 0) {
            scheduleFlowIds.add(campData.getScheduleFlowId());
            campData.setScheduleFlowId("");
        }
        List comms = getAllCommunications();
        if (comms != null) {
            Iterator iter = comms.iterator();
            while (iter.hasNext()) {
                CommunicationDO commData = (CommunicationDO)iter.next();            
                if (commData.getScheduleFlowId() != null && 
                        commData.getScheduleFlowId().length() > 0) {
                    scheduleFlowIds.add(commData.getScheduleFlowId());
                    commData.setScheduleFlowId("");
                }
            }    
        }
        if (scheduleFlowIds.size() > 0) {
            Scheduler scheduler = new Scheduler();
            scheduler.deleteScheduledFlows(getSessionId(), scheduleFlowIds);
        }
    }    

   
    /**
     * This merges a list of user roles with the user's user roles and
     * sets these back into the FlowDO.
     */
    public void mergeAndSetUserRoles(List userRoles) 
		throws ApplicationException {
        // Without a flow, nothing is merged or set and the configuration service is not called.
        if (getCIFlow() != null ) {
            MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
            List merged = 
                config.mergeUserRoles(getSessionId(), userRoles);
            setUserRoles(merged);
        }
    }
    
    /**
     * Method returns the userRoles as a list of strings.
     * @return List - List of string's representing the user roles.
     * @throws ApplicationException if the flow has no FlowDO
     */
    public List getUserRoles() throws ApplicationException {
        // Returns null when there is no flow. A flow whose brief FlowDO is missing is treated as
        // an error rather than an empty result.
        List rv = null;
        CIFlow ciFlow = getCIFlow();
        if(ciFlow != null){
            if(ciFlow.getFlowDOBrief() == null){
                StringBuffer errMess = new StringBuffer();
		        errMess.append("Unable to find FlowDO for Campaign/Diagram");
				getLog().error(errMess);
				throw new ApplicationException(errMess.toString());
            }
            rv = ciFlow.getUserRoles();
        }
        return rv;
    }
    
    /**
     * This will set a list of strings to the user roles for the FlowDO.
     * @param userRoles the user roles to set
     */
    public void setUserRoles(List userRoles) throws ApplicationException {
        CIFlow ciFlow = getCIFlow();
        if(ciFlow != null){
            ciFlow.setUserRoles(userRoles);
        }
    }
	
	protected void setFlowName(String name) throws ApplicationException{
		CIFlow flow = getCIFlow();
		// Unlike the other setters in this class, which do nothing without a flow, this one
		// throws.
		if(flow == null){
			StringBuffer errMess = new StringBuffer();
			errMess.append("Attempt to set default flow name but unable to find flow");
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		} 
		flow.setName(name);
	}
	
	/** 
	 * Get the reference to the CINode represented by the nodeID passed in.  
	 * Null is returned if the diagram is not currently open.
	 * @param nodeID - the ID of the node to retrieve
	 * @return the node object
	 */
	public CINode getCINodeReference(String nodeID) throws ApplicationException {
		if (getCIFlow() == null) {
			return null;
		} else {
			return getCIFlow().getNodeReference(nodeID);
		}
	}
	
	/** 
	 * Get the reference to the MANode represented by the nodeID passed in.  
	 * Null is returned if the diagram is not currently open.
	 * @param nodeID - the ID of the node to retrieve
	 * @return the MA node object
	 */
	public MANode getMANodeReference(String nodeID) throws ApplicationException {
		// Returns null for inbound flows as well, not only when the diagram is closed.
		if (getMAFlow() == null)
			return null;
		else
			return getMAFlow().getMANodeReference(nodeID);
	}
	

	/** 
	 * Get the reference to the node represented by the nodeID passed in
	 * from the diagram.
	 * Null is returned if the diagram is not currently open.
	 * @param nodeID - the ID of the node to retrieve
	 * @return the node object
	 */
	public CINode getNodeReference(String nodeID) 
		throws ApplicationException {
		if (getCIFlow() == null) {
			return null;
		} else {
			return getCIFlow().getNodeReference(nodeID);
		}
	}	

	/**
	 * Get the tables in the library that are not referenced by any of the
	 * nodes in the diagram.
	 * @return a list of tables or null
	 */
	public List getOrphanedTables() throws ApplicationException {
		if (getCIFlow() == null)
			return null;
		else
			return getCIFlow().getOrphanedTables();
	}
	
	/**
	 * Call this method to obtain the campaign's flow type.
	 * @return String - the flow type, or null if there is no flow
	 * @throws ApplicationException
	 */
	public String getFlowType() throws ApplicationException {
		if( getCIFlow() != null) 
				return getCIFlow().getFlowType();
		return null;
	}	
	
	public void setFlow(CIFlow flow){
		_flow = flow;
	}
	
	/**
	 * This flag reads as false when the flow is not an MAFlow, and the setters below ignore writes
	 * in that case.
	 */
	public boolean isCellsDynamicWhenRefdByLink() throws ApplicationException{
		if(getMAFlow()!= null)
			return getMAFlow().isCellsDynamicWhenRefdByLink();
		else
			return false;
	}
	
	public boolean isCommDynamicForExecuteComm() throws ApplicationException{
		if(getMAFlow()!= null)
			return getMAFlow().isCommDynamicForExecuteComm();
		else
			return false;
	}
	
	public void setCellsDynamicWhenRefdByLink(boolean cellsDynamicWhenRefdByLink) throws ApplicationException{
	    if(getMAFlow() != null)
	        getMAFlow().setCellsDynamicWhenRefdByLink(cellsDynamicWhenRefdByLink);
	}
	
	/**
	 * Sets the communication dynamic flag.  This is used to execute
	 * communications dynamically - nodes referenced by a communication
	 * in execution mode.
	 * @param commDynamicForExecuteComm
	 * @throws ApplicationException
	 */
	public void setCommDynamicForExecuteComm(boolean commDynamicForExecuteComm) throws ApplicationException{
	    if(getMAFlow() != null)
	        getMAFlow().setCommDynamicForExecuteComm(commDynamicForExecuteComm);
	}
	
    /**
     * Empty the contents of all the processes within the campaign diagram for reuse.
     * Campaigns without a marketing flow are left unchanged.
     * @throws ApplicationException
     */
	public void resetCampaign()	throws ApplicationException {
		// Only marketing flows are reset. Inbound flows and a campaign with no flow are left as
		// they are and are only logged at warn level.
		if(getMAFlow() != null){
			if (getLog().isDebugEnabled()){
			    StringBuffer stb = new StringBuffer();
			    stb.append("User requested clear counts/tables on campaign ");
			    stb.append(getName());
			    getLog().debug(stb);
			}
			getMAFlow().resetDiagram();
		}else if(getLog().isWarnEnabled()){
		    StringBuffer stb = new StringBuffer();
		    stb.append("User requested clear counts/tables on a decision campaign,"); 
		    stb.append(" no action taken - Campaign ");
		    stb.append(getName());
		    getLog().warn(stb);
		}
	}
	
	/**
	 * Checks a campaign before optimization and throws a single UserException with code
	 * MAMO_MULTIPLE_ERRORS that lists every rule that failed. A null or empty communication list
	 * gives only MAMO_NO_COMMUNICATIONS, because the code and budget rules run only when there is
	 * at least one communication.
	 */
	public void validateReadyToOptimize() throws ApplicationException {
	    // This is a set, so a message raised by several communications, such as the unit cost one,
	    // is reported only once.
	    Set errors = new HashSet();
	    CampaignDO cdo = getCampaignDO();
	    List comms = getAllCommunications();
	    if((null != comms) && !comms.isEmpty()) {
            for (int i = 0; i < comms.size(); i++) {
                CommunicationDO commDO = (CommunicationDO)comms.get(i);
                // Stops at the first communication without a definition, since one message covers
                // all of them.
                if(null == commDO.getCommunicationDefinition()) {
                    errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMO_COMM_DEF_MISSING));
                    break;
                }
            }
            double maxbudget = cdo.getMaxBudget();
            double minbudget = cdo.getMinBudget();
            // When the campaign has a positive maximum or minimum budget, every communication
            // needs a unit cost above zero. A campaign with 0 on both bounds skips this check.
            if ( ((maxbudget > 0) || (minbudget > 0)) &&
                   ( null != comms) ) {
                for (int i=0; i < comms.size(); i++) {
                    CommunicationDO commDO = (CommunicationDO)comms.get(i);
                    if(commDO.getUnitCost() <= 0) {
                        errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMO_UNITCOST_MISSING));
                        break;
                    }
                }
            }
	        String campaignCode = cdo.getCode();
	        // A campaign code is rejected when it is null, empty or holds a space anywhere. For
	        // example, "AB C" fails and "ABC" passes.
	        if(null == campaignCode || campaignCode.equals("") ||
	           campaignCode.startsWith(" ") || (campaignCode.indexOf(" ") != -1)) {
	            errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMO_INVALID_CAMPAIGN_CODE));
	        }
	       
	        for (int i=0; i < comms.size(); i++) {
	            CommunicationDO commDO = (CommunicationDO)comms.get(i);
	            String commCode = commDO.getCode();
    	        if(null == commCode || commCode.equals("") ||
    	                commCode.startsWith(" ") || (commCode.indexOf(" ") != -1)) {
    	                errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMO_INVALID_COMM_CODE));
    	        }
    	        // This is the same budget rule at communication level. A communication with its
    	        // own positive budget bound needs a positive unit cost, whatever the campaign
    	        // budget is.
    	        maxbudget = commDO.getMaxBudget();
                minbudget = commDO.getMinBudget();
                double unitcost = commDO.getUnitCost();
                if(((maxbudget > 0) || (minbudget > 0)) && unitcost <= 0) {
                   errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMO_UNITCOST_MISSING));
                }
    	    }
         }else {
             errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMO_NO_COMMUNICATIONS));
        }   
        
        // Only the first five messages go into the exception, and unused slots hold "". The set
        // drops duplicates and has no defined order, so which five are kept is not fixed. For
        // example, two distinct errors give {m1, m2, "", "", ""}, while seven give some five of
        // the seven.
        if(errors.size() > 0) {
            Object[] errorMessagesO = errors.toArray();
            String [] errorMessages = new String[5];
            for(int i=0;i < errorMessages.length; i++){
                if(i < errorMessagesO.length)
                    errorMessages[i] = errorMessagesO[i].toString();
                else
                    errorMessages[i] = "";
            }
            
            throw new UserException(ErrorCode.MAMO_MULTIPLE_ERRORS, errorMessages);
        }
	}

	/**
	 * Migrates the campaign to the latest version.
	 * @return a problem report describing problems migrating, or null
	 * @throws ApplicationException if the campaign's version number is not
	 * a handled migrateable version
	 */
	private ProblemReport migrateCampaign(ProblemReport problemReport) 
			throws ApplicationException {
		String ver = getCampaignDO().getVersionNumber();
		
		// Versions 5.3 and 5.4 go straight to the common steps, while 5.1 first gets its own
		// migration. Any other value, null included, throws INVALID_VERSION with the version and
		// campaign name as arguments, so 5.2 is not accepted here.
		if (("5.4".equals(ver)) || ("5.3".equals(ver))) {
			// These versions need no version specific migration step.
		} else if("5.1".equals(ver)) {
			problemReport = doMigrate5_1CampaignTo5_3(problemReport);
		} else {
			Serializable[] args = {ver, getName()};
			getLog().error("Invalid version number (" + ver + ") for campaign " + getName());
			throw new UserException(ErrorCode.INVALID_VERSION, args);
		}
		
		// The flow is migrated after the version-specific step. The version number is raised only
		// after both have returned, so if either throws, the campaign keeps its old version
		// number.
		if(null != getCIFlow())
		    getCIFlow().migrateFlow();
		
		// This is set before the version history step below, so that step sees the latest version
		// number.
		getCampaignDO().setVersionNumber(BaseDO.getLatestVersionNumber());
		
		//Migrate the version history entries for a clean publish.
		problemReport = doMigrateVersionHistoryForCleanPublish(problemReport);
		return problemReport;
	}

	/**
	 * Migrates the treatments, reply variables and optimization scores
	 * of a 5.1 campaign to 5.3.
	 * @param problemReport the report of problems so far
	 * @return the updated problem report
	 * @throws ApplicationException
	 */
	private ProblemReport doMigrate5_1CampaignTo5_3(ProblemReport problemReport) 
			throws ApplicationException {
		
			// Without a flow, only the debug messages run and the report is returned unchanged.
			if (getLog().isDebugEnabled()) {
				StringBuffer stb = new StringBuffer(80);
				stb.append("Campaign ");
				stb.append(getName()); 
				stb.append(" being migrated from version 5.1 to 5.3."); 
				getLog().debug(stb);
			}

			//Check for nulls 
			if(getCIFlow()!= null){

				if (getLog().isDebugEnabled()) {
					StringBuffer stb = new StringBuffer(80);
					stb.append("Campaign ");
					stb.append(getName()); 
					stb.append(" treatments being migrated from version 5.1 to 5.3."); 
					getLog().debug(stb);
				}

				try {
					// The treatment interface is obtained once and shared by every treatment list
					// migrated below. A RemoteException here or in the loops becomes an
					// ApplicationException that names the campaign.
					TreatmentInterface treatment = TreatmentFactory.getInstance().getBusinessInterfaceImpl(getCIFlow().getMAUser());
					// Marketing flows keep treatments on the audiences of each communication. Any
					// other flow is handled as inbound, through its reply nodes and its standard
					// reply.
					if (isFlowMA()) {
						List comms = getAllCommunications();
						if(comms != null){
							Iterator iter = comms.iterator();
							while (iter.hasNext()) { 
								CommunicationDO comm = (CommunicationDO) iter.next();
								problemReport = doMigrate5_1AudienceListTo5_2(treatment, comm.getAudienceList(), problemReport);
							} 
						}
					} else {
						//otherwise it is an inbound campaign.
						List replies = getAllReplyNodeReferences();
						if(null != replies) {
						    Iterator iter = replies.iterator();
							while (iter.hasNext()) {
								ReplyNode reply = (ReplyNode) iter.next();
								ReplyNodeDataDO nodeData = (ReplyNodeDataDO) reply.getNodeDataDO();
								problemReport = doMigrate5_1AudienceListTo5_2(treatment, nodeData.getAudienceList(), problemReport);
							} 
						}
						// The standard reply's treatment list is replaced with the migrated list
						// from the bundle, and the bundle's report is carried forward.
						StandardReplyDO standardReply = getIBFlow().getStandardReply();
						if (standardReply != null) {
						    List treatments_5_1 = standardReply.getTreatmentList();
						    TreatmentProblemReportBundle tprb =
						        Migrate51To52Helpers.migrateTreatmentList(treatments_5_1,
	    		                                                getCampaignDO(), 
	    		                                                getSID(),
	    		                                                treatment, 
	    		                                                getLog(),
	    		                                                getIBFlow(), 
	    		                                                problemReport);
						    problemReport = tprb.getProblemReport();
						    standardReply.setTreatmentList(tprb.getTreatmentList());
						}
					}
				} catch (RemoteException re) {
					StringBuffer errMess = new StringBuffer();
					errMess.append("Remote exception trying to migrate treatments for campaign ");
					errMess.append(getName());
					getLog().error(errMess.toString(), re);
					throw new ApplicationException(errMess.toString(), re);
				}	
				// Reply variable tags are migrated only for inbound flows, on each reply node's
				// event reply and on the standard reply's event reply. A missing event reply is
				// skipped.
				if (isFlowIB()) {
					if (getLog().isDebugEnabled()) {
						StringBuffer stb = new StringBuffer(80);
						stb.append("Campaign ");
						stb.append(getName()); 
						stb.append(" reply variable values being migrated from version 5.1 to 5.3."); 
						getLog().debug(stb);
					}
					List replies = getAllReplyNodeReferences();
					if(null != replies) {
                        Iterator iter = replies.iterator();
                        while (iter.hasNext()) {
                            ReplyNode reply = (ReplyNode) iter.next();
                            ReplyNodeDataDO nodeData = (ReplyNodeDataDO) reply.getNodeDataDO();
                            problemReport = doMigrate5_1ReplyVariablesTo5_2(nodeData, problemReport);
                        }
					}
					StandardReplyDO standardReply = getIBFlow().getStandardReply();
					if (standardReply != null) {
						EventReplyDO event = standardReply.getEventReply();
						if (event != null) {
                            problemReport = 
                                Migrate51To52Helpers.migrateVariableList(event.getReplyVars(),
                                                                  getCIFlow(),
                                                                  problemReport);
						}
					}
				}

				// Optimization scores are migrated for every communication, whatever the flow
				// type.
				List commList = getAllCommunications();

				if(null != commList){
				    if (getLog().isDebugEnabled()) {
				        StringBuffer stb = new StringBuffer(80);
				        stb.append("Migrating Marketing Optimization scores for Campaign ");
				        stb.append(getName());
				        stb.append(" from version 5.1 to 5.3.");
				        getLog().debug(stb);
				    }

				    Iterator iterator = commList.iterator();  
					while (iterator.hasNext()) { 		    
						CommunicationDO cdo = (CommunicationDO) iterator.next(); 
						problemReport = CampaignDOCoreHelper.migrateOptimizationScores(cdo, getCIFlow(), problemReport);
					}				    
					
				}
			}
			
			if (getLog().isDebugEnabled()) {
				StringBuffer stb = new StringBuffer();
				stb.append("Migrated campaign ");
				stb.append(getName());
				stb.append(" from 5.1 to 5.3");
				getLog().debug(stb);
			}
			
			return problemReport;
		}

	/**
	 * Migrates the treatment lists of the given audiences from 5.1.
	 * @param treatment the treatment business interface
	 * @param audienceList the audiences to migrate, may be null
	 * @param problemReport the report of problems so far
	 * @return the updated problem report
	 * @throws ApplicationException
	 */
	private ProblemReport doMigrate5_1AudienceListTo5_2(
			TreatmentInterface treatment,
			List audienceList, ProblemReport problemReport) 
			throws ApplicationException {
	
			// A null audience list returns the report unchanged. Each audience's treatment list is
			// replaced by the migrated one, and the report returned by each call is passed into
			// the next, so problems accumulate across audiences.
			if(audienceList!= null){
				Iterator audienceIter = audienceList.iterator();
				while (audienceIter.hasNext()) {
					AudienceDO audience = (AudienceDO) audienceIter.next();
                    TreatmentProblemReportBundle tprb =
                        Migrate51To52Helpers.migrateTreatmentList(audience.getTreatmentList(), 
                                                            getCampaignDO(), 
                                                            getSID(),
                                                            treatment, 
                                                            getLog(),
                                                            getCIFlow(), 
                                                            problemReport);
                    audience.setTreatmentList(tprb.getTreatmentList());
                    problemReport = tprb.getProblemReport();
				}
			}
			
			return problemReport;
		}

	
	/**
	 * Migrate the reply variables to compensate for the reply
	 * variable tags changing between 5.1 and 5.3. This will
	 * only act upon campaigns created in version 5.1. 
	 * @param nodeData	The node data object with the variables we 
	 * 					need to migrate
	 * @param problemReport	The report of problems we encountered
	 * while migrating.
	 * @returns The problem report we updated with information
	 */
	private ProblemReport doMigrate5_1ReplyVariablesTo5_2(ReplyNodeDataDO nodeData, 
			ProblemReport problemReport) throws ApplicationException {
		EventReplyDO event = nodeData.getEventReply();
		if (event!= null) {
            problemReport = 
                Migrate51To52Helpers.migrateVariableList(event.getReplyVars(),
                                                  getCIFlow(),
                                                  problemReport);
		}
		return problemReport;
	}
	
	/**
	 * This method compares the version histories of the two campaign objects.
	 * It returns true if the new object has version entries and the old
	 * object has none or a different number of them.
	 */
	private boolean isNewVersionNumber(CampaignDO newCampaignDO, CampaignDO oldCampaignDO) {
		// Only the number of version entries is compared, so two histories of the same size give
		// false even if their entries differ. A new object without entries always gives false, and
		// a new object with entries against an old one without them gives true.
		if(newCampaignDO == null || newCampaignDO.getVersionHistory() == null ||
        	   newCampaignDO.getVersionHistory().getVersionEntries() == null) {
			return false;
		}
		else {
			if(oldCampaignDO == null || oldCampaignDO.getVersionHistory() == null ||
			  oldCampaignDO.getVersionHistory().getVersionEntries() == null) {
				return true;
			}
			else {
				if(newCampaignDO.getVersionHistory().getVersionEntries().size() !=
					oldCampaignDO.getVersionHistory().getVersionEntries().size()) {
					return true;
				}
			}
		}
		
		return false;
	}
	
    /** 
     * Returns true if the campaign's code is autogenerated.
     * Returns false if the campaign's code is not autogenerated.
     * @return true if campaign code is autogenerated
     */
	public boolean isCampaignCodeAutogenerated() {
	    return isCampaignCodeAutogenerated(getCampaignDO());
	}
	
	private boolean isCampaignCodeAutogenerated(CampaignDO campaignDO) {
	    // Returns false when the campaign, its definition or its brief data is missing.
	    if (campaignDO == null || 
	           campaignDO.getDefinition() == null ||
	           campaignDO.getDefinition().getBriefData() == null)
	        return false;
	    else
			return campaignDO.getDefinition().getBriefData().isCodeAutoGenerated();
	}	
	
	private void setCampaignCodeAutogenerated(boolean value) {
		// Does nothing if the campaign, its definition or its brief data is missing. The editable
		// setter below follows the same rule.
		if (getCampaignDO() != null && 
			getCampaignDO().getDefinition() != null &&
			getCampaignDO().getDefinition().getBriefData() != null)
			getCampaignDO().getDefinition().getBriefData().setCodeAutoGenerated(value);
	}
	
	/**
	 * Set the campaign brief data "editable" field to the given value.
	 * @param value the value to set
	 */	
	private void setCampaignCodeEditable(boolean value) {
		if (getCampaignDO() != null && 
			getCampaignDO().getDefinition() != null &&
			getCampaignDO().getDefinition().getBriefData() != null)
			getCampaignDO().getDefinition().getBriefData().setEditable(value);
	}
	
	/**
	 * Tells whether the campaign definition takes its code setting from BC.
	 * @return the definition's code setting flag, or false if there is no definition
	 */
	private boolean isCodeSettingFromBC () {
		boolean result = false; 
		
		// Returns false when there is no campaign or no definition.
		if (getCampaignDO() != null &&
			getCampaignDO().getDefinition() != null)
			result = getCampaignDO().getDefinition().isCodeSettingFromBC();
			
		return result;
	}
	
	/** 
	 * Updates the default table mapping of the diagram
	 * @throws ApplicationException
	 */
    private void updateTableMapping() throws ApplicationException {
        if (getCIFlow() != null)
            getCIFlow().updateTableMapping();
    }

	/**
	 * Fails with an ApplicationException, after logging it, when no CampaignDO is set, rather than
	 * skipping quietly.
	 */
	public void initVersionHistory(Boolean clearVersions) throws ApplicationException
	{
		if(getCampaignDO()==null)
		{
			StringBuffer errMess = new StringBuffer();
			errMess.append("CampaignDO not set");
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
		getCampaignDO().initVersionHistory(clearVersions);
	}
	
	
	private void resetTestCaseResults() throws ApplicationException
	{
		IBFlow ibFlow = getIBFlow();
		if(ibFlow!=null)
		{
			ibFlow.resetTestCaseResults();
		}
	}
	
	/**
	 * Null when no CampaignDO is set. The setter below then does nothing.
	 */
	public Long getSurrogateKeyNbr() throws ApplicationException
	{
		Long sk = null;
		if (getCampaignDO() != null)
		{
			sk = getCampaignDO().getSurrogateKeyNbr();
		}

		return sk;
	}

	public void setSurrogateKeyNbr(Long sk) throws ApplicationException
	{
		if (getCampaignDO() != null)
		{
			getCampaignDO().setSurrogateKeyNbr(sk);
		}
	}

	public void dumpAllSKs() throws ApplicationException
	{
		// Returns before building the string, so nothing is done unless debug logging is on and
		// both the campaign data and the flow exist.
		if (!getLog().isDebugEnabled() ||
			 (getCampaignDO() == null) ||
			 (getCIFlow() == null))
		{
			return;
		}
		CampaignDO campDO = this.getCampaignDO();
		StringBuffer stb = new StringBuffer(1024);
		stb.append("Dumping surrogate keys for Campaign "); stb.append(this.getName());
		stb.append("\n     Campaign SK: "); stb.append(campDO.getSurrogateKeyNbr());
		stb.append(", Campaign Code: "); stb.append(campDO.getCode());
		getCIFlow().dumpFlowSKs(stb);
		getLog().debug(stb);
	}

	public FlowInterface getFlow() throws ApplicationException
	{
		return (FlowInterface)_flow;
	}

	protected void generateNewSurrogateKey() throws ApplicationException
	{
		if (this.getCampaignDO() != null)
		{
			MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
			// Read before replacement so the debug message can show both keys.
			Long oldSK = this.getCampaignDO().getSurrogateKeyNbr();
			this.setSurrogateKeyNbr(maConfig.getNextSK(FlowConst.SKCAMPAIGN, this.getSID()));
			if (this.getLog().isDebugEnabled() == true)
			{
				StringBuffer stb = new StringBuffer(120);
				stb.append("generated new surrogate key for campaign ");  stb.append(this.getName());
				stb.append(", old SK was "); stb.append(oldSK);
				stb.append(", new SK is ");  stb.append(this.getSurrogateKeyNbr());
				this.getLog().debug(stb);
			}
		}
	}

	public ProblemReport getCampaignExportIssues(boolean logErrors) throws ApplicationException
	{
		ProblemReport pr = null;
		if ((getCode() == null || getCode().length() == 0) && logErrors && getLog().isDebugEnabled())
		{
			StringBuffer stb = new StringBuffer(120);
			stb.append("campaign ");
			stb.append(this.getName());
			stb.append(" is not executable because it does not have a campaign code");
			this.getLog().debug(stb);
			pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_CAMPAIGN_CODE, null, null), pr); 
		}
		if ((this.getDescription() == null || this.getDescription().length() == 0) && 
				(getCode() == null || getCode().length() == 0) && logErrors && this.getLog().isDebugEnabled())
		{
			StringBuffer stb = new StringBuffer(120);
			stb.append("campaign ");
			stb.append(this.getName());
			stb.append(" is not executable because it does not have a campaign description");
			this.getLog().debug(stb);
			pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXPORT_NO_DESCRIPTION, null, null), pr); 		}
		// pr may still be null here. Each addProblem result is assigned back so problems build up
		// in one report, and a null return means none were found.
		if(this.getCampaignDO() != null)
		{
			pr = CampaignDOCoreHelper.validateRequiredUDFs(this.getCampaignDO(), null, null, pr);
		}
		return pr;
	}

	
	/**
	 * Gives the standard reply new communication, package and cell surrogate keys. A package key
	 * is drawn only when the reply has a package.
	 */
	private void generateNewStandardReplySKs() throws ApplicationException
	{
		IBFlow ibFlow = this.getIBFlow();
		if(ibFlow==null)
		{
			return;
		}
		StandardReplyDO reply = ibFlow.getStandardReply();
		if(reply!=null)
		{
			SID sid = getSID();
			Long oldSK = reply.getSurrogateKeyNbr();
			MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
			reply.setSurrogateKeyNbr(config.getNextSK(FlowConst.SKCOMMUNICATION, sid));
			Long sk = reply.getSurrogateKeyNbr();
			if(reply.getPackageDO()!=null)
			{
				Long packageSK = config.getNextSK(FlowConst.SKPACKAGE, this.getSID());
				reply.setPackageSurrogateKey(packageSK);
			}
			Long oldCellSK = reply.getCellSK();
			Long cellSK = config.getNextSK(FlowConst.SKCELL, sid);
			reply.setCellSK(cellSK);
			// The reply is set back on the flow so the new keys are stored there as well as on the
			// object fetched from it.
			ibFlow.setStandardReply(reply);
			if (this.getLog().isDebugEnabled())
			{
				StringBuffer stb = new StringBuffer(140);
				stb.append("generated new surrogate key for standard reply in campaign ");
				stb.append(this.getName());
				stb.append(", old SK was ");  stb.append(oldSK);
				stb.append(", new SK is ");  stb.append(sk);
				stb.append(", old cell SK was ");  stb.append(oldCellSK);
				stb.append(", new cell SK is ");  stb.append(cellSK);
				this.getLog().debug(stb);
			}
		}
	}

	/**
	 * The reply code is built from the reply's surrogate key as it stands at call time, so it
	 * follows any key given by generateNewStandardReplySKs only if that ran first.
	 */
	private void generateNewStandardReplyCodes() throws ApplicationException
	{
		IBFlow ibFlow = this.getIBFlow();
		if(ibFlow==null)
		{
			return;
		}
		StandardReplyDO reply = ibFlow.getStandardReply();
		if(reply!=null)
		{
			BusinessContextDO context = this.getMASession().getBusinessContext();
			SID sid = getSID();
			MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
			String oldReplyCode = reply.getReplyCode();
			String newReplyCode = config.getNextReplyCode(sid, reply.getSurrogateKeyNbr());
			reply.setReplyCode(newReplyCode);
			if (this.getLog().isDebugEnabled())
			{
				StringBuffer stb = new StringBuffer(140);
				stb.append("generated new reply code for standard reply in campaign ");
				stb.append(this.getName());
				stb.append(", old code was ");  stb.append(oldReplyCode);
				stb.append(", new code is ");  stb.append(reply.getReplyCode());
				this.getLog().debug(stb);
			}
			PackageDO pack = reply.getPackageDO();
			if(pack!=null)
			{
				Long sk = config.getNextSK(FlowConst.SKPACKAGE, sid);
				pack.setSurrogateKeyNbr(sk);
				// Package and cell codes are regenerated only when the business context turns on
				// auto-generation. Otherwise the existing codes are kept.
				if(context.isAutoGeneratePackageCodes())
				{
					String oldPackageCode = pack.getPackageCode();
					pack.setPackageCode(config.getNextPackageCode(sid));
					// Copied from the package after it is set so the reply and its package hold
					// the same code.
					reply.setPackageCode(pack.getPackageCode());
					if (this.getLog().isDebugEnabled())
					{
						StringBuffer stb = new StringBuffer(140);
						stb.append("generated new package code for standard reply in campaign ");
						stb.append(this.getName());
						stb.append(", old code was ");  stb.append(oldPackageCode);
						stb.append(", new code is ");  stb.append(reply.getPackageCode());
						this.getLog().debug(stb);
					}
				}
			}
			if(context.isAutoGenerateCellCodes())
			{
				String oldCellCode = reply.getCellCode();
				reply.setCellCode(config.getNextCellCode(sid));
				if (this.getLog().isDebugEnabled())
				{
					StringBuffer stb = new StringBuffer(140);
					stb.append("generated new cell code for standard reply in campaign ");
					stb.append(this.getName());
					stb.append(", old code was ");  stb.append(oldCellCode);
					stb.append(", new code is ");  stb.append(reply.getCellCode());
					this.getLog().debug(stb);
				}
			}
		}
	}

	protected List getCheckListItems()
	{
		if(getDefinition()!=null)
		{
			return getDefinition().getCheckListItems();
		}
		return null;
	}

	/**
	 * Null when there is no flow.
	 */
	public ProblemReport getCampaignExportIssues() throws ApplicationException
	{
		if(getCIFlow()!=null)
		{
			return getCIFlow().getCampaignExportIssues();
		}
		return null;
	}

	// Gets the nodes affected by deleted treatments; returns a List of TreatmentUpdateDO.
	public List getNodesAffectedByTreatments(List deletedTreatmentList) throws ApplicationException
	{
		List outList = new ArrayList();
		if(deletedTreatmentList==null) return outList;
		
		List nodeList;
		if(this.getCIFlow().isMAFlow())
		{
			nodeList = this.getMAFlow().getAllCommunicationReferences();
		}
		else
		{
			nodeList = this.getAllReplyNodeReferences();
		}
		if(nodeList==null) return outList;
		String nodeName;
		List audienceDOList;
		HashMap missingTreatmentMap = new HashMap();
		Iterator nodeIter = nodeList.iterator();
		while(nodeIter.hasNext())
		{
			// The flow type decides which node class the references hold, so this cast must match
			// the branch that built nodeList.
			if(this.getCIFlow().isMAFlow())
			{
				MACommunicationNode commNode = (MACommunicationNode)nodeIter.next();
				audienceDOList = commNode.getAudienceList();
				nodeName = commNode.getNodeName();
			}
			else
			{
				ReplyNode replyNode = (ReplyNode)nodeIter.next();
				audienceDOList = replyNode.getAudienceList();
				nodeName = replyNode.getNodeName();
			}
			if(audienceDOList==null)
			{
				continue;
			}
			Iterator adoIter = audienceDOList.iterator();
			while(adoIter.hasNext())
			{
				AudienceDO ado = (AudienceDO)adoIter.next();
				List treatmentList = ado.getTreatmentList();
				if(treatmentList==null)
				{
					continue;
				}
				Iterator treatmentIter = treatmentList.iterator();
				while(treatmentIter.hasNext())
				{
					TreatmentDO treatmentDO = (TreatmentDO)treatmentIter.next();
					Iterator delTreatIter = deletedTreatmentList.iterator();
					while(delTreatIter.hasNext())
					{
						TreatmentDO delTreatmentDO = (TreatmentDO)delTreatIter.next();
						if(delTreatmentDO.getId().equals(treatmentDO.getId()))
						{
							// The key is the TreatmentDO from the node's own list, matched to the
							// deleted one only by id, so how entries group depends on
							// TreatmentDO's equals and hashCode.
							List nodeUsingMissingTreatmentList = (List)missingTreatmentMap.get(treatmentDO);
							if(nodeUsingMissingTreatmentList==null)
							{
								nodeUsingMissingTreatmentList = new ArrayList();
								missingTreatmentMap.put(treatmentDO, nodeUsingMissingTreatmentList);
							}
							// A node with several audiences using the same treatment is listed
							// only once for that treatment.
							if(!nodeUsingMissingTreatmentList.contains(nodeName))
							{
								nodeUsingMissingTreatmentList.add(nodeName);
							}
						}
					}
				}
			}
		}
		// In an RDM flow the standard reply also holds treatments and is reported under its own
		// name, as if it were a node.
		if(this.getCIFlow().isRDMFlow())
		{
			StandardReplyDO standardReply = this.getCIFlow().getStandardReply();
			if(standardReply!=null && standardReply.getTreatmentList()!=null)
			{
				Iterator treatmentIter = standardReply.getTreatmentList().iterator();
				while(treatmentIter.hasNext())
				{
					TreatmentDO treatmentDO = (TreatmentDO)treatmentIter.next();
					Iterator delTreatIter = deletedTreatmentList.iterator();
					while(delTreatIter.hasNext())
					{
						TreatmentDO delTreatmentDO = (TreatmentDO)delTreatIter.next();
						if(delTreatmentDO.getId().equals(treatmentDO.getId()))
						{
							List nodeUsingMissingTreatmentList = (List)missingTreatmentMap.get(treatmentDO);
							if(nodeUsingMissingTreatmentList==null)
							{
								nodeUsingMissingTreatmentList = new ArrayList();
								missingTreatmentMap.put(treatmentDO, nodeUsingMissingTreatmentList);
							}
							if(!nodeUsingMissingTreatmentList.contains(standardReply.getName()))
							{
								nodeUsingMissingTreatmentList.add(standardReply.getName());
							}
						}
					}
				}
			}
		}

		// Output order follows HashMap iteration and is not stable from call to call.
		Iterator treatmentIter = missingTreatmentMap.keySet().iterator();
		while(treatmentIter.hasNext())
		{
			TreatmentDO treatmentDO = (TreatmentDO)treatmentIter.next();
			TreatmentUpdateDO treatmentUpdateDO = new TreatmentUpdateDO(treatmentDO);
			treatmentUpdateDO.setAffectedNodeNameList((List)missingTreatmentMap.get(treatmentDO));
			outList.add(treatmentUpdateDO);
		}
		return outList;
	}

	// Gets the treatments that were deleted or updated in the business context;
	// returns a List of TreatmentDO.
	public List getUpdatedTreatmentsFromBC(List currentTreatments) throws ApplicationException
	{
		List outList = new ArrayList();

		BusinessContextDO context = this.getMASession().getBusinessContext();
		if(currentTreatments==null || currentTreatments.size()<=0 || context==null || context.getUseExternalTreatmentList()) return outList;
		PersistenceSessionDO psDO = this._maSession.getPersistenceSessionDO();
		TreatmentPersistenceManager persistor = new TreatmentPersistenceManager(psDO);

		List treatmentsInBC = null;
		TreatmentInterface treatmentBean = null;
		try
		{
			// The bean is fetched once, before the loop. A RemoteException here or in any later
			// load aborts the whole call, with nothing partially returned.
			treatmentBean = TreatmentFactory.getInstance().getBusinessInterfaceImpl(this.getCIFlow().getMAUser());
		}
		catch(RemoteException re)
		{
			StringBuffer errMess = new StringBuffer();
			errMess.append("Remote exception trying to retrieve BC treatment list for campaign ");
			errMess.append(this.getName());
			this.getLog().error(errMess.toString(), re);
			throw new ApplicationException(errMess.toString(), re);
		}
		TreatmentDO curTreatmentDO;
		TreatmentConciseInfoDO concise;
		Iterator iter = currentTreatments.iterator();
		while(iter.hasNext())
		{
			curTreatmentDO = (TreatmentDO)iter.next();
			concise = (TreatmentConciseInfoDO) (Object) persistor.getConciseByID(curTreatmentDO.getId());
			// No concise record for the id is taken to mean the treatment was deleted from the
			// business context.
			if(concise==null)
			{
				curTreatmentDO.setDeletedInBC(true);
				// The deletion is flagged as ignored only when no change has been ignored yet
				// (ignore-up-to version 0).
				if (curTreatmentDO.getIgnoreChangesUpToVersion() == 0)
				{
					curTreatmentDO.setIgnoringChanges(true);
				}
				outList.add(curTreatmentDO);					
			}
			else
			{
				// Only a strictly newer business-context version counts as an update. Same or
				// older versions are left out of the result.
				if(concise.getRealVersion()>curTreatmentDO.getRealVersion())
				{
					TreatmentDO updatedTreatment;
					try
					{
						updatedTreatment = treatmentBean.loadTreatment(this.getSessionId(), concise.getId(), true);
					}
					catch(RemoteException re)
					{
						StringBuffer errMess = new StringBuffer();
						errMess.append("Remote exception trying to retrieve BC treatment ");
						errMess.append(curTreatmentDO.getId());
						this.getLog().error(errMess.toString(), re);
						throw new ApplicationException(errMess.toString(), re);
					}
					// signal this treatment is in an ignored result
					if (concise.getRealVersion() == curTreatmentDO.getIgnoreChangesUpToVersion())
					{
						updatedTreatment.setIgnoringChanges(true);
					}
					outList.add(updatedTreatment);					
				}
			}
		}
		return outList;
	}

	
	/**
	 * Returns the first list entry whose id matches, or null when there is no match or either
	 * argument is null.
	 */
	private TreatmentDO getTreatmentFromList(String treatmentId, List treatmentDOList)
	{
		TreatmentDO treatmentDO = null;
		if(treatmentId!=null && treatmentDOList!=null)
		{
			Iterator iter = treatmentDOList.iterator();
			TreatmentDO treatmentFromList;
			while(iter.hasNext())
			{
				treatmentFromList = (TreatmentDO)iter.next();
				if(treatmentId.equals(treatmentFromList.getId()))
				{
					treatmentDO = treatmentFromList;
					break;
				}
			}
		}
		return treatmentDO;
	}

	private void handleTreatmentChangeInNodes(TreatmentDO newTreatmentDO, TreatmentDO origTreatmentDO ) throws ApplicationException
	{
		this.getCIFlow().handleTreatmentChangeInNodes(newTreatmentDO, origTreatmentDO);
	}
	
	/**
	 * Null when no CampaignDO is set.
	 */
	public List<TreatmentDO> getTreatmentUniverse()
	{
		if (this.getCampaignDO() != null)
		{
			return this.getCampaignDO().getTreatmentUniverse();
		}
		return null;
	}

	/*
	 * Returns a map holding the Folder/Field list of all the CustomDetails data items 
	 * available to the Campaign, or null if there is no campaign definition or no
	 * custom details. The top level are campaign level UDFs and then campaign
	 * Checklist UDFs appear below that.
	 */
	public Map getCustomDetailsForDataPicker()
	{
		Map customDetails = null;
		CampaignDefinitionDO campaignDefinition = getDefinition();
		if(campaignDefinition!=null)
		{
			List fields = getAllCustomDetails();
			if(fields!=null)
			{
				if(customDetails==null)
				{
					customDetails = new HashMap();
				}
				// The map only ever holds this one key. It stays null when there are no fields, so
				// callers must handle null rather than an empty map.
				customDetails.put("customDetails", fields);
			}
		}
		return customDetails;
	}

	/*
	 * The list returned is the list of all campaign fields, followed by a map
	 * of sub folders for the checklist items, keyed by checklist item label.
	 */
	private List getAllCustomDetails()
	{
		List customDetails = null;
		CampaignDefinitionDO campaignDefinition = getDefinition();
		if(campaignDefinition!=null)
		{
			// first add the campaign brief UDFs to returned collection
			CampaignBriefDO campaignBrief = campaignDefinition.getBriefData();
			List briefCustomDetails = campaignBrief.getUserDefinedFields();
			if(briefCustomDetails!=null && !briefCustomDetails.isEmpty())
			{
				// Created only when the brief has fields, so a campaign with neither brief nor
				// checklist fields gives null.
				customDetails = new ArrayList();
				FieldInfoDO fieldInfoDO;
				Iterator iter = briefCustomDetails.iterator();
				while(iter.hasNext())
				{
					fieldInfoDO = (FieldInfoDO)iter.next();
					// data type 6 is a link field
					if(fieldInfoDO.getDataType()==6)
					{
						Map customDetailsLinkFolder = DataPatternHelper.getLinkCustomDetailVars(fieldInfoDO);
						customDetails.add(customDetailsLinkFolder);
					}
					else
					{
						customDetails.add(fieldInfoDO);
					}
				}
			}
			
			// now, add the checklist UDF data pieces for each checklist item to the
			// returned collection.
			Map campaignChecklistSubFolders = null;
			List checkListItems = campaignDefinition.getCheckListItems();
			if(checkListItems!=null)
			{
				Iterator checkListIter = checkListItems.iterator();
				while(checkListIter.hasNext())
				{
					CheckListItemDO checkListItem = (CheckListItemDO)checkListIter.next();
					List checklistCustomDetails = checkListItem.getUserDefinedFields();
					// Checklist items without fields get no folder. Items sharing a label
					// overwrite each other's folder.
					if(checklistCustomDetails!=null && !checklistCustomDetails.isEmpty())
					{
						List campaignVars = new ArrayList();
						Iterator udfIter = checklistCustomDetails.iterator();
						FieldInfoDO fieldInfoDO;
						while(udfIter.hasNext())
						{
							fieldInfoDO = (FieldInfoDO)udfIter.next();
							if(fieldInfoDO.getDataType()==6)
							{
								Map customDetailsLinkFolder = DataPatternHelper.getLinkCustomDetailVars(fieldInfoDO);
								campaignVars.add(customDetailsLinkFolder);
							}
							else
							{
								campaignVars.add(fieldInfoDO);
							}
						}

						if(campaignChecklistSubFolders==null)
						{
							campaignChecklistSubFolders = new HashMap();
						}
						campaignChecklistSubFolders.put(checkListItem.getLabel(), campaignVars);
					}
				}
			}

			if(campaignChecklistSubFolders!=null)
			{
				if(customDetails==null)
				{
					customDetails = new ArrayList();
				}
				// add the checklist folders to the collection
				customDetails.add(campaignChecklistSubFolders);
			}
		}
		return customDetails;
	}

	/**
	 * Ensure that the group data (from the parent campaign group) is outboud correctly and that the
	 * campaign is capable of interacting with the Campaign Manager optimizer. Verify with the Group 
	 * that the Campaign's data is correct.
	 * 
	 * @return a ProblemReport object that may contain any problems found while trying to outbound 
	 * campaign group data
	 */
	private ProblemReport syncParentGroupDataOutbound(ProblemReport problemRpt) 
	throws ApplicationException {

		CampaignGroupServiceLocal cgsl = CampaignGroupServiceLocalFactory.getCampaignGroupService(); 
		CampaignGroupDO cgDO = null;
		// With the group loaded read-only, the releaseCampaignGroup calls guarded by
		// !loadGroupReadOnly are not reached; they pair with a writable load.
		boolean loadGroupReadOnly = true;

		//find the parent campaign group, if it exists
		PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
        CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
		AssociationDO parentGrpAssoc = campPersistor.getCampGroupAssocWithCamp(getId());
		boolean isMemberOfGroup = false;
		if (parentGrpAssoc != null) {
			String campaignGroupId = parentGrpAssoc.getDefiningObjectId();
			String campaignGroupName = parentGrpAssoc.getDefiningObjectName();
			try {
				cgDO = cgsl.loadCampaignGroup(getSID(), campaignGroupId, null, loadGroupReadOnly, false);
			} catch (ApplicationException e) {
				String campaignName = getName();
				String campaignId = getId();
				String[] args = {campaignGroupName, campaignName};
				MAProblem prob = new MAProblem("userException", 
						ErrorCode.MAMO_ASSOC_CAMPAIGN_GROUP_NOT_LOADED,
						campaignId, 
						campaignName, 
						args);
				// Load failures are added to the report and logged rather than thrown; the sync
				// stops and no group data is copied.
				problemRpt = ProblemReport.addProblem(prob, problemRpt);
				// add error message to the system log
				getLog().error(ErrorCodeHelper.getErrorMessage(prob.getErrorCode(), args));
				if (!loadGroupReadOnly) {
					cgsl.releaseCampaignGroup(getSID(), campaignGroupId);
				}
				return problemRpt;
			}
			// The association and the group's member list can disagree; when the group no longer
			// lists this campaign, it is treated as a non-member. Optimization is cleared and the
			// method returns without copying any group data.
			if (!cgDO.getMembers().contains(getId())) {
				String campaignName = getName();
				String campaignId = getId();
				String[] args = {campaignName, campaignGroupName};
				MAProblem prob = new MAProblem("userException", 
						ErrorCode.MAMO_CAMPAIGN_LOST_MEMBERBERSHIP,
						campaignId, 
						campaignName, 
						args);
				problemRpt = ProblemReport.addProblem(prob, problemRpt);
				// add warning message to the system log
				getLog().warn("In method syncParentGroupDataOutbound(), there is an Association indicating that this campaign ("+
					campaignName + ") is a member of campaign group "+ campaignGroupName +
					", but the group does not have it as a member.");				
				clearOptimization();
				if (!loadGroupReadOnly) {
					cgsl.releaseCampaignGroup(getSID(), campaignGroupId);
				}
				return problemRpt;
			}
			isMemberOfGroup = true;	

		} 

		//make sure optimization data is not read only
		setOptimizationReadOnly(false);
		if (isMemberOfGroup) {	

			// Copy relevant optimization group data to the campaign
			CampaignGroupHelper.setOwnerGroupInfo(_campaignDO, cgDO);
			//copy relevant optimization group data to the flow
			FlowDO flowDO = getCIFlow().getFlowDO();
			if (flowDO != null)
				CampaignGroupHelper.setOwnerGroupInfo(flowDO, cgDO);

			// Copy the parent group schedule to the campaign if it was newer, or the parent has
			// changed, then change the lastScheduleSync date
			String campId = getId();
			// Example: last sync 10:00 and group schedule modified 11:00, so the schedule is
			// copied again and the sync date becomes now. Neither modified date being set after
			// 10:00 leaves the schedule alone. A null sync date always copies.
			Date lastSchedSyncDate = getCampaignDO().getGroupScheduleSyncDate();
			Date campSchedOffsetModDate = cgDO.getOptimizationData().getScheduleOffsetModifiedDate(campId);
			Date groupSchedModDate = cgDO.getScheduleModifiedDate();
			// Set the schedule to the campaign if this is the first time it has been 
			// sync'd with the group, or the group schedule or the campaign offset has been
			// changed since the last sync.
			if( (lastSchedSyncDate == null) ||
								((groupSchedModDate != null) && (lastSchedSyncDate.before(groupSchedModDate))) ||
								((campSchedOffsetModDate != null) && (lastSchedSyncDate.before(campSchedOffsetModDate)))) {
				// determine the proper schedule to use (offset or not)
                ScheduleDO groupSchedDO = cgDO.getSchedule();
                ScheduleInfoInterface campScheduleInfo = cgDO.getCampaignScheduleInfo(campId);
                // The group schedule is the default. An offset entry builds a schedule from the
                // group schedule plus that offset, a full ScheduleDO entry replaces it, and any
                // other entry type keeps the group schedule.
                ScheduleDO newSchedDO = groupSchedDO;
                if (campScheduleInfo != null) {
                    if (campScheduleInfo instanceof ScheduleOffsetDO) {
                        ScheduleOffsetDO campSchedOffsetDO = (ScheduleOffsetDO) campScheduleInfo;
                        newSchedDO = new ScheduleDO(groupSchedDO, campSchedOffsetDO);
                    } else if (campScheduleInfo instanceof ScheduleDO) {
                        newSchedDO = (ScheduleDO) campScheduleInfo;
                    }
                }
                // now set the new schedule
                setCampaignAndCommunicationSchedule(newSchedDO);
                // set sync date to current date
                getCampaignDO().setGroupScheduleSyncDate(new Date());
			}

			OptimizeSummaryDO campaignGroupOptimization = cgDO.getOptimizationData();

			//find the CampaignOptimizationSummaryDO for this campaign
			CampaignOptimizeSummaryDO campaignOptimization = findCampaignOptimization(campaignGroupOptimization.getCampaignList(), getId());
			// This relies on the group's campaign list holding an entry for this id, since the
			// result is used below without a null check.
			_campaignOptSumDO = campaignOptimization;

			//propagate the parent schedule
			_campaignDO.setScheduleFlowId(campaignOptimization.getScheduleFlowId());
			// The schedule flow id comes from this campaign's own summary entry; the parent flow
			// id and UUID come from the group.
			_campaignDO.setParentScheduleFlowId(cgDO.getScheduleFlowId());
			_campaignDO.setScheduleUUID(cgDO.getScheduleUUID());

			// Only members of an optimize group get read-only optimization data and the group's
			// values; other members keep editable data.
			if (_campaignDO.isMemberOfOptimizeGroup()) {
				//propagate read only status
				setOptimizationReadOnly(true);

				//Propagate the optimization method
				campaignOptimization.setOptimizationMethod(campaignGroupOptimization.getOptimizationMethod());

				//Propagate the global optimization data
				mergeOptimizeSummary(campaignOptimization);

				//propagate the communication data
				List communicationNodeList = getMAFlow().getAllCommunicationReferences();
				Iterator iterator = communicationNodeList.iterator();
				while ( iterator.hasNext() ) {                         // for each communication node in the campaign

					MACommunicationNode communicationNode = (MACommunicationNode)iterator.next();
					// Nodes with no matching summary entry are left unchanged.
					CommOptimizeSummaryDO communicationOptimization =  findCommunicationOptimization(campaignOptimization.getCommunicationList(), communicationNode.getNodeID());
					//propagate the found communication optimization
					if (communicationOptimization != null) {
						communicationNode.mergeOptimizeSummary(communicationOptimization);
					}
				}

				Date campModDate = getDateModified();
				// Results are pulled only when the scenario run date is strictly after the
				// campaign's modified date, and nothing is pulled if either date is missing.
				// Example: modified 09:00, scenario run 10:00, so results are applied and the
				// status becomes optimizeComplete.
				Date cgConsumeOptDate = cgDO.getScenarioRunDate();
				// if the optimization data has been used by the scenario more recently
				// than the campaign was modified
				if (cgConsumeOptDate != null && campModDate != null && cgConsumeOptDate.after(campModDate)	) {
					//optimization needs to be propagated to the campaign 
					OptimizationResponseMap responseMap = populateOptimizationResults(campaignOptimization);
					//update the optimization information in the flow
					getMAFlow().updateOptimizationData(getSID(), responseMap);

					//update the status to optimizeComplete
					_campaignDO.setOptimizeStatus("optimizeComplete");

					// save the campaign if it is not readonly
					if (! getIsReadOnly()) {
						// A read-only campaign keeps the pulled results in memory only.
						saveCampaign();
					}

				}

				//if the group does not mark this campaign as optimized, mark it as not ready
				if (!cgDO.isOptimized(getId()) ) {
					// The group's per-campaign flag has the final say. Even right after results
					// were pulled above, the status drops to optimizeNotReady if the group does
					// not mark this campaign as optimized. Communications are marked dirty only
					// when optimized data is present.
					_campaignDO.setOptimizeStatus("optimizeNotReady");
					if (isOptimizedData()){
						unoptimizeComms();
					}
				}

			} 
			
			//release the campaign group
			if (!loadGroupReadOnly) {
				cgsl.releaseCampaignGroup(getSID(), cgDO.getId());
			}

		} else {
			//this campaign is not a member of any parent campaign group
			CampaignManagerLocal campMgr = CampaignManagerLocalFactory.getCampaignManager();
			CampaignConciseInfoDO cciDO = null;	
			try {
				// Only OBJECT_DOES_NOT_EXIST is suppressed, which leaves cciDO null and is treated
				// as having no parent group; any other user error propagates.
				cciDO = campMgr.loadCampaignConciseInfoDO(getSID(), getId(), true);
			} catch (UserException ue) {
				//if object does not exist we will supress the exception
				if (! ue.getErrorCode().equals(ErrorCode.OBJECT_DOES_NOT_EXIST) )
					throw ue;
			}
			//check to see if we processed a CampaignConciseInfoDO
			String grpName = null;
			if (cciDO != null) 
				grpName = cciDO.getParentGroupName();

			// An empty group name counts the same as null: no parent group, so optimization is
			// cleared.
			if (grpName != null && !grpName.equals("") ) {

				//set the parent group info
				_campaignDO.setParentGroupName(grpName);
				_campaignDO.setParentGroupFolder(cciDO.getParentGroupFolder());
				_campaignDO.setMemberOfOptimizeGroup(true);
				_campaignDO.setParentGroupId(cciDO.getId());

				FlowDO flow = getCIFlow().getFlowDO();
				flow.setParentGroupName(grpName);
				flow.setParentGroupFolder(cciDO.getParentGroupFolder());
				flow.setParentGroupId(cciDO.getId());

				//the data is read only in this campaign
				setOptimizationReadOnly(true);
			}
			else {
				//clear all optimization information.
				clearOptimization();
			}
		}
		return problemRpt;
	}

	/**
	 * Clear the optimization data because the campaign is not a member of any parent group
	 */
    private void clearOptimization() throws ApplicationException {
        // Parent info is cleared first, then the data is made editable. Only optimizeComplete is
        // downgraded, and other statuses are kept. The status must be non-null.
        clearParentGroupInfo();

        setOptimizationReadOnly(false);

        if (getOptimizeStatus().equals("optimizeComplete")) {
            setOptimizeStatus("optimizeNotReady");
            //mark dirty the communication nodes
            unoptimizeComms();
        } 
    }

    /**
	 * This method iterates over all of the communication nodes in the campaign and marks them dirty
	 */
	private void unoptimizeComms() throws ApplicationException {
		
		Iterator iter = getMAFlow().getAllCommunicationReferences().iterator();
		
		while ( iter.hasNext() ) {
			MACommunicationNode comm = (MACommunicationNode)iter.next();
			comm.markDirty();
		}
	}

	/**
	 * Builds the optimization results for the communications and cells of the
	 * campaign from its optimization summary.
	 * 
	 * @param campOptSumDO information about the optimization of the campaign
	 * @return a OptimizationResponseMap with information about the optimized communications
	 */
	private OptimizationResponseMap populateOptimizationResults(CampaignOptimizeSummaryDO campOptSumDO) 
	throws ApplicationException {

		// Builds one result per communication, keyed by campaign code and communication code, each
		// carrying its cells. A null communication list gives an empty map.
		OptimizationResponseMap responseMap = new OptimizationResponseMap();

		String campCode = campOptSumDO.getCampaignCode();

		List<CommOptimizeSummaryDO> commOptSumList = campOptSumDO.getCommunicationList();
		if (commOptSumList == null)
			return responseMap;

		for (CommOptimizeSummaryDO commOptSumDO : commOptSumList ) {

			String commCode = commOptSumDO.getCommunicationCode();

			OptimizationResultDO optResDO = new OptimizationResultDO();
			responseMap.put(campCode, commCode, optResDO);
			optResDO.setCampaignCode(campCode);
			optResDO.setCommunicationCode(commCode);
			optResDO.setCount(commOptSumDO.getOptimizedCount());

			List<OptimizedCellDO> optCellDOs = new ArrayList<OptimizedCellDO>();
			// The cell list is attached before the null check, so a communication without cells
			// gets an empty list, not null.
			optResDO.setCellList(optCellDOs);

			List<CellOptimizeSummaryDO> cellOptSumDOs = commOptSumDO.getCellList();
			if (cellOptSumDOs == null)
				continue;

			for (CellOptimizeSummaryDO cellOptSumDO : cellOptSumDOs) {

				OptimizedCellDO cellOptDO = new OptimizedCellDO();
				optCellDOs.add(cellOptDO);
				cellOptDO.setCampaignCode(campCode);
				cellOptDO.setCommunicationCode(commCode);
				cellOptDO.setCellCode(cellOptSumDO.getCellCode());
				cellOptDO.setCount(cellOptSumDO.getOptimizedCount());
				cellOptDO.setMemberTable(cellOptSumDO.getMemberTable());
			}
		}
		return responseMap;
	}

	/**
	 * Propagate the parent campaign group data to this campaign
	 * @throws ApplicationException
	 */
	private void syncParentGroupDataInbound() throws ApplicationException {

		// determine if this campaign is a member of a campaign group
		PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
        CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
		AssociationDO parentGrpAssoc = campPersistor.getCampGroupAssocWithCamp(getId());
		// Unlike the outbound sync, membership here rests on the association alone. The group's
		// member list is not checked, and only owner info and the schedule UUID are copied.
		boolean isMemberOfGroup = parentGrpAssoc != null;

		//make sure optimization data is not read only
		setOptimizationReadOnly(false);
		
		if (isMemberOfGroup) {
			// load the parent campaign group
			String campaignGroupId = parentGrpAssoc.getDefiningObjectId();
			CampaignGroupServiceLocal cgsl = CampaignGroupServiceLocalFactory.getCampaignGroupService();
			CampaignGroupDO cgDO = null;
			boolean loadGroupReadOnly = true;
			try {
				cgDO = cgsl.loadCampaignGroup(getSID(), campaignGroupId, null, loadGroupReadOnly);
			} catch (ApplicationException e) {
				// On load failure the group is released before the error is rethrown; the error
				// propagates instead of going into a report.
				cgsl.releaseCampaignGroup(getSID(), campaignGroupId);
				throw e;
			}

			// Copy relevant optimization group data to the campaign
			CampaignGroupHelper.setOwnerGroupInfo(_campaignDO, cgDO);
			//copy relevant optimization group data to the flow
			FlowDO flowDO = getCIFlow().getFlowDO();
			if (flowDO != null)
				CampaignGroupHelper.setOwnerGroupInfo(flowDO, cgDO);
			
			//propagate the parent schedule
			_campaignDO.setScheduleUUID(cgDO.getScheduleUUID());

			//release the campaign group
			if (!loadGroupReadOnly) {
				cgsl.releaseCampaignGroup(getSID(), cgDO.getId());
			}

		} else {
			//this campaign is not a member of any parent campaign group
			clearParentGroupInfo();
		}
	}
	/**
	 * propagate the global optimization data for a campaign to this object
	 * 
	 * @param campaignOptimization
	 */
	private void mergeOptimizeSummary(CampaignOptimizeSummaryDO campaignOptimization) {
		if (getCampaignDO() == null) {
			getLog().debug("CampaignDO is null in a campaign so optimization values from campaign group will be ignored.");
		}
		//Need to update all optimization information on the campaign level that could be coming from the campaigngroup.
		setMinBudget(campaignOptimization.getMinBudget());
		setMinNumOffers(campaignOptimization.getMinNumOffers());
		setMaxBudget(campaignOptimization.getMaxBudget() );
		setMaxNumOffers(campaignOptimization.getMaxNumOffers());
		setOptimizationMethod(campaignOptimization.getOptimizationMethod());
	}

	/**
	 * This method finds the CommOptimizeSummaryDO in the list that corresponds to the communication
	 * node with the given communicationNodeId.  
	 * 
	 * @param communicationOptimizationList a list containing CommOptimizeSummaryDOs
	 * @param communicationNodeId the id of the communication node that we are looking for
	 * @return the communication optimization object with the given communicationNodeId, or null if not found.
	 */
	private CommOptimizeSummaryDO findCommunicationOptimization(List communicationOptimizationList, String communicationNodeId) {
		CommOptimizeSummaryDO result = null;
		Iterator iterator = communicationOptimizationList.iterator();
		while( iterator.hasNext() ) {
			CommOptimizeSummaryDO communicationOpt = (CommOptimizeSummaryDO) iterator.next();
			// Matched by communication id against the node id, and the first match wins. The list
			// must be non-null and every entry must have a non-null id. No match returns null and
			// logs at debug.
			if( communicationOpt.getCommunicationId().equals(communicationNodeId) ) {
				result = communicationOpt;
				break;
			}
		}

		if (result == null){
			getLog().debug("There is no communication optimization summary for the node with id "+communicationNodeId);
		}
		return result;
	}

	/**
	 * This method finds the CampaignOptimizeSummaryDO in the list that corresponds to the campaign with
	 * the given campaignId.  
	 * 
	 * @param campaignList a list containing CampaignOptimizeSummaryDOs
	 * @param campaignId the id of the campaign that we are looking for
	 * @return the campaign optimization object with the given campaignId, or null if not found.
	 */
	private CampaignOptimizeSummaryDO findCampaignOptimization(List campaignList, String campaignId) {
		CampaignOptimizeSummaryDO result = null;
		Iterator iterator = campaignList.iterator();
		while( iterator.hasNext() ) {
			CampaignOptimizeSummaryDO campaignOpt = (CampaignOptimizeSummaryDO) iterator.next();
			// The first entry whose campaign id matches wins, and no match returns null. The list
			// and every entry's id must be non-null.
			if( campaignOpt.getCampaignId().equals(campaignId) ) {
				result = campaignOpt;
				break;
			}
		}
		return result;
	}
	
	/**
	 * This method sets whether the optimization data in the CampaignDO is read only.
	 * 
	 * @param readOnly whether the optimization data is read only for this campaign.
	 */
	public void setOptimizationReadOnly(boolean readOnly) {
		// The read-only flag lives on the CampaignDO, so the CampaignDO must be set before this is
		// called.
		getCampaignDO().setOptimizationReadOnly(readOnly);
	}

	/**
	 * 
	 * Calls to this method should have been dealt with in
	 * FlowBean.<b>initCampaign</b>.
	 */
	public FlowStateID initCampaign(SID sid, String campId, FolderDO folder,
		Boolean readOnly, Boolean loadDiagram, Boolean cleanupTablesOnExit,
		Boolean updateMRU) 
	throws ApplicationException, RemoteException {
		
		// Every initCampaign overload in this class logs and throws; initialization has to go
		// through FlowBean.
		String errMsg = "Campaign#initCampaign(SID sid, String campId, FolderDO folder, "
				+ "Boolean readOnly, Boolean loadDiagram, Boolean cleanupTablesOnExit) "
				+ "called, should have been handled in FlowBean#initCampaign().";
		getLog().error(errMsg);
		throw new ApplicationException (errMsg);
	}
	
	/**
	 * 
	 * Calls to this method should have been dealt with in
	 * FlowBean.<b>initCampaign</b>.
	 */
	public FlowStateID initCampaign(SID sid, String campId, FolderDO folder,
		Boolean readOnly, Boolean loadDiagram, Boolean updateMRU) 
	throws ApplicationException, RemoteException {
		
		String errMsg = "Campaign#initCampaign(SID sid, String campId, FolderDO folder, "
				+ "Boolean readOnly, Boolean loadDiagram) called, should have been "
				+ "handled in FlowBean#initCampaign().";
		getLog().error(errMsg);
		throw new ApplicationException (errMsg);
	}

	/**
	 * 
	 * Calls to this method should have been dealt with in
	 * FlowBean.<b>initCampaign</b>.
	 * 
	 * @throws ApplicationException 
	 */
	public FlowStateID initCampaign(SID sid, String campId, FolderDO folder,
		Boolean readOnly, Boolean loadDiagram, Boolean cleanupTablesOnExit, Boolean executing,
		Boolean updateMRU) 
	throws ApplicationException, RemoteException {
		
		String errMsg = "Campaign#initCampaign(SID sid, String campId, FolderDO folder, "
				+ "Boolean readOnly, Boolean loadDiagram, Boolean cleanupTablesOnExit, "
				+ "Boolean executing) called, should have been "
				+ "handled in FlowBean#initCampaign().";
		getLog().error(errMsg);
		throw new ApplicationException (errMsg);
	}

	/**
	 * 
	 * Calls to this method should have been dealt with in
	 * FlowBean.<b>initCampaign</b>.
	 */
	public FlowStateID initCampaign(SID sid, CampaignDefinitionDO definition)
			throws ApplicationException, RemoteException {

		String errMsg = "Campaign#initCampaign(SID sid, CampaignDefinitionDO definition)"
				+ " called, should have been handled in FlowBean#initCampaign().";
		getLog().error(errMsg);
		throw new ApplicationException (errMsg);
	}
	
	/**
	 * Based on the currently saved version of the campaignData object, 
	 * determine whether getting ready to save the current campaignData 
	 * currentVersion would cause it to become out-of-sync from the prior 
	 * saved version with same surrogate key.  
	 * 
	 * Specifically, determine whether the surrogate key had a difference
	 * from the last save.
	 *
	 *@param campaignData the CampaignDO representing the current state of the 
	 *data before committing changes to the repository. 
	 *@param isSaveAs whether a save-as is being performed
	 *@return true if the surrogate key differs from the saved one and no save-as is performed
	 */
	private boolean detectSKChangeToSave(CampaignDO campaignData,
			boolean isSaveAs) 
	{
		// Records the current SK as the saved SK as a side effect. Example: SK 5, saved 4, no
		// save-as gives true, and saved becomes 5, so a second call returns false. Save-as or no
		// saved SK gives false but still updates the saved SK. A null SK or null campaignData
		// changes nothing and returns false.
		boolean unSavedChange = false;
		
		if (campaignData != null)
		{
			//does the check only if the current data has a SK
			Long sk = campaignData.getSurrogateKeyNbr();
			
			if (sk != null)
			{
				//performs the check against the currently saved version's SK
				Long savedSk = campaignData.getSurrogateKeyNbrSaved();

				//An unsaved change is defined as no saveAs was performed, but the saved version's 
				//SK differed from the current data's SK.
				if ((!isSaveAs) && (savedSk != null)) 
					unSavedChange = !(sk.equals(savedSk)); 
				
				//update the saved SK of the current campaignData
				campaignData.setSurrogateKeyNbrSaved(new Long(sk.longValue()));			
			}
		}
		
		return unSavedChange;
	}

	/**
	 * Validates that all communications of the flow have unused occurrences.
	 */
	public ProblemReport validateAllCommsHaveUnusedOccurrences() throws
	ApplicationException {

		//the Validator asks the Communication whether or not it has any occurrences that are not in a DataInterconnect node.
		//if no Communication has unused occurrences, then we know a Communication Rule exists where none is needed

		if (getMAFlow() == null) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("validateAllCommsHaveUnusedOccurrences() called on a Campaign with no MAFlow, Campaign ");
			errMess.append(getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}   

		return getMAFlow().validateAllCommsHaveUnusedOccurrences();
	}

	/**
	 * Validates that the communication with the given node id has an unused occurrence.
	 */
	public boolean validateCommHasUnusedOccurrence(String nodeID) throws
	ApplicationException{

		if (getMAFlow() == null) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("validateCommsHasUnusedOccurrence() called on a Campaign with no MAFlow, Campaign ");
			errMess.append(getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}   
		return getMAFlow().validateCommHasUnusedOccurrence(nodeID);
	}

    public Date getLoadDate() {
        return loadDate;
    }

    /**
     * Change the status (e.g., Archive, Unarchive) for the given campaign directly
     * in the repository.
     * @param campDO is the campaign with the status change applied to it
     * @return the campaign that was passed in, with the modified date updated
     * @exception throws ApplicationException
     */
    public CampaignDO changeCampaignStatus(CampaignDO campDO) throws ApplicationException {
        // Locking comes before any change. The unlock sits in finally, so the lock is released
        // even if the update or save throws. Failing to lock changes nothing and throws
        // FAILED_TO_LOCK_CAMPAIGN.
        boolean locked = lockThisCampaignForEdit(campDO);

        if (locked) {
            try {
                //apply the change to the in-memory campaign and save it
                updateCampRefData(campDO);
                saveCampaign();
            } finally {
                unlockThisCampaignForEdit(campDO);
            }
            
            // The modified date is read back after the save so the caller's object matches the
            // repository.
            campDO.setDateModified(getCampaignDO().getDateModified());
            return campDO;
        }

        // could not lock, so throw exception to the caller
        UserException ue = new UserException(ErrorCode.FAILED_TO_LOCK_CAMPAIGN);
        throw ue;
    }

   public boolean lockThisCampaignForEdit(CampaignDO campDO) throws ApplicationException {

      CampaignManagerLocal campMgr = CampaignManagerLocalFactory.getCampaignManager();
      CampaignDO newCampDO = campMgr.fastLoadCampaign(getSID(), campDO.getId(), campDO.getFolder());

      // A stored copy newer than the one held in memory stops the lock before checkout. The caller
      // must reload rather than lock over another user's changes.
      if (newCampDO.getDateModified().after(this.getCampaignDO().getDateModified())) {
         // campaign has been modified concurrently and needs to be reloaded
         throw new UserException(ErrorCode.NEWER_CAMPAIGN_EXISTS);
      }

      // assume the checkout failed
      boolean locked = false;

      try {
         PersistenceSessionDO psDO = _maSession.getPersistenceSessionDO();
         CampaignPersistenceManager persistor = new CampaignPersistenceManager(psDO);

         // reset read only to false so the object gets checked out
         campDO.setReadOnly(false);
         locked = persistor.checkOutObject(campDO.getId());
         // The session copies become editable only when the checkout succeeds; on a false result
         // they keep their read-only state.
         if (locked) {
            _openAsReadOnly = false;
            this.getCampaignDO().setReadOnly(false);
            this.getCIFlow().getFlowDOBrief().setReadOnly(false);
         }
      } catch (ApplicationException aex) {
         // The log entry and the rethrown exception carry the same message, with the original
         // exception as the cause.
         StringBuffer errMess = new StringBuffer();
         errMess.append("ApplicationException trying to lock campaign in Campaign.lockThisCampaignForEdit()");
         errMess.append(this.getName());
         this.getLog().error(errMess.toString(), aex);
         throw new ApplicationException(errMess.toString(), aex);
      }
      return locked;
   }

   public boolean unlockThisCampaignForEdit(CampaignDO campDO) throws ApplicationException {

      boolean unlocked = false;

      try {
         PersistenceSessionDO psDO = _maSession.getPersistenceSessionDO();
         CampaignPersistenceManager persistor = new CampaignPersistenceManager(psDO);

         // reset read only to false before releasing the object
         campDO.setReadOnly(false);
         unlocked = persistor.releaseObject(campDO.getId());
         // Everything returns to read-only only after the release succeeds, so a failed release
         // leaves the campaign editable.
         if (unlocked) {
            this.getCIFlow().getFlowDOBrief().setReadOnly(true);
            this.getCampaignDO().setReadOnly(true);
            _openAsReadOnly = true;
            campDO.setReadOnly(true);
         }
      } catch (ApplicationException aex) {
         StringBuffer errMess = new StringBuffer();
         errMess.append("ApplicationException trying to unlock campaign in Campaign.unlockThisCampaignForEdit()");
         errMess.append(this.getName());
         this.getLog().error(errMess.toString(), aex);
         throw new ApplicationException(errMess.toString(), aex);
      }
      return unlocked;
   }

   /**
    * Determines if there is any information in the campaign to be published. This method checks to see if the campaign itself
    * needs to be deep published; then, for inbound flows, it checks the standard reply, then it goes in node by node to see if
    * the flow needs to be published.
    * 
    * @return <code>true</code> if anything requires any kind of publication
    * @throws ApplicationException
    */
   private boolean hasUnpublishedChanges() throws ApplicationException {
      boolean hasChanges = false;
      try {
         // Each stage runs only while nothing has been found yet, so the cheapest checks come
         // first and the rest are skipped once one part needs publishing.
         if (!hasChanges) {
            CampaignDO camp = this.getCampaignDO();
            hasChanges |= camp.requiresDeepPublish();
         }

         FlowInterface fi = null;
         boolean inbound = false;
         // The flow is fetched only when the campaign itself needs no deep publish. The later
         // stages run under the same condition, so fi is set wherever they use it.
         if (!hasChanges) {
            fi = this.getFlow();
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
            // Inbound and other flows publish different node types, so each kind scans its own
            // pair of type codes.
            int[] nodeTypes;
            if (inbound) {
               nodeTypes = new int[] { 12, 52 };
            } else {
               nodeTypes = new int[] { 101, 12 };
            }

            for (int nodeType : nodeTypes) {
               List nodes = fi.getNodeList(nodeType);
               // A null node list means no nodes of that type, not an error.
               if (nodes == null) continue; // empty list. can continue on to the next node

               Iterator nodeIt = nodes.iterator();
               while (nodeIt.hasNext()) {
                  Object next = nodeIt.next();
                  if (!(next instanceof NodeDataDO)) continue; // next!

                  NodeDataDO nodeData = (NodeDataDO) next;
                  hasChanges |= nodeData.requiresDeepPublish();
                  // The first node that needs a deep publish ends both loops.
                  if (hasChanges) break;
               }
               if (hasChanges) break;

            }
         }

         return hasChanges;
      } catch (RemoteException re) {
         throw new ApplicationException(re);
      }
   }

   private boolean isExecutionInProgress() throws ApplicationException {
      // A campaign with no flow, or with a flow that is not MA, is never reported as executing.
      if (this.getCIFlow() != null && isFlowMA()) {
         return getMAFlow().isExecutionInProgress();
      } else {
         return false;
      }
   }

   public boolean isOptimizedData() throws ApplicationException {
      return (getMAFlow() != null && getMAFlow().isOptimizedData());
   }

   /**
    * The arguments are given in the opposite order to getUserDefinedField and are swapped in the
    * call.
    */
   public boolean isUDFDefined(String fieldName, String stepID) {
      return getUserDefinedField(stepID, fieldName) != null;
   }

   public FieldInfoDO getUserDefinedField(String stepID, String fieldName) {
      FieldInfoDO udf = null;
      // The result is null when fieldName is null or the campaign has no data or definition;
      // stepID is passed through as given, even when null.
      if ((fieldName != null) && (this.getCampaignDO() != null)
            && (this.getCampaignDO().getDefinition() != null)) {
         udf = this.getCampaignDO().getUserDefinedField(stepID, fieldName);
      }
      return udf;
   }

   /**
    * Compute the "execution published" value for the final version history entry
    * of a campaign whose version history has not been migrated yet, and mark the
    * version history as migrated. If that version history entry cannot be found,
    * only the migrated flag is set.
    */
   private ProblemReport doMigrateVersionHistoryForCleanPublish(ProblemReport problemReport)
         throws ApplicationException {
      CampaignDO campaignDO = getCampaignDO();
      if ((campaignDO != null) && !campaignDO.isVersionHistoryMigrated()) {
         // An entry already marked execution published is left as is; only the flag below changes.
         if (!campaignDO.isCurrentVersionExecutionPublished()) {
            if (this.getLog().isDebugEnabled()) {
               StringBuffer stb = new StringBuffer(80);
               stb.append("Version history for campaign ");
               stb.append(this.getName());
               stb.append(" being migrated to version ");
               stb.append(BaseDO.getLatestVersionNumber());
               this.getLog().debug(stb);
            }

            List versionEntries = null;
            VersionHistoryDO versionHistory = this.getCampaignDO().getVersionHistory();
            if (versionHistory != null) {
               versionEntries = versionHistory.getVersionEntries();
            }
            if (versionEntries != null && versionEntries.size() > 0) {
               Object verEnt = versionEntries.get(versionEntries.size() - 1);
               if (verEnt instanceof VersionEntryDO) {
                  CIFlow flow = this.getCIFlow();
                  boolean executionPublished = false;
                  if (flow != null) {
                     boolean inbound = "ibFlow".equals(this.getFlowType());
                     if (inbound) {
                        // Inbound flows have no export dates; only the deployment status decides.
                        boolean deployed = "MarkedForDeployment".equals(flow.getFlowDOBrief().getDeploymentStatus());
                        executionPublished = deployed;
                     } else {
                        List commList = this.getAllCommunications();
                        Date latestExecutionDate = null;
                        if (commList != null && commList.size() > 0) {
                           Iterator commIter = commList.iterator();
                           while (commIter.hasNext()) {
                              Object obj = commIter.next();
                              if (obj instanceof CommunicationDO) {
                                 CommunicationDO comm = (CommunicationDO) obj;
                                 //Get all execution history for this comm for all scenarios
                                 List<Date> exportDatesUnchecked;
                                 exportDatesUnchecked = comm.getExportDates();
                                 List<Date> exportDates = null;
                                 if (exportDatesUnchecked != null) {
                                    Iterator lIt = exportDatesUnchecked.iterator();
                                    exportDates = new ArrayList<Date>();
                                    while (lIt.hasNext()) {
                                       Object dateObj = lIt.next();
                                       if (dateObj instanceof Date) {
                                          exportDates.add((Date) dateObj);
                                       }
                                    }
                                 }
                                 if (exportDates != null && exportDates.size() > 0) {
                                    // Sorting puts the latest export last. Entries that are not
                                    // Dates were dropped above so the sort cannot fail on mixed
                                    // types.
                                    Collections.sort(exportDates);
                                    //Get the last executed date for this comm
                                    Date maxDateThisComm = exportDates.get(exportDates.size() - 1);
                                    if (maxDateThisComm != null) {
                                       //Set as the campaign level last execution if its the max for this campaign
                                       if (latestExecutionDate == null) {
                                          latestExecutionDate = maxDateThisComm;
                                       } else if (maxDateThisComm.getTime() > latestExecutionDate.getTime()) {
                                          latestExecutionDate = maxDateThisComm;
                                       }
                                    }
                                 }
                              }
                           }
                        }
                        // The outbound flow counts as execution published once any communication
                        // has an export date. With more than one version entry, the last entry
                        // must not be modified after that latest export. Example: last export at
                        // 10:00 and last entry modified at 11:00 gives false.
                        if (latestExecutionDate != null) {
                           executionPublished = true;
                           // With a single version entry there is no later check-in to compare, so
                           // any export marks it published.
                           if (versionEntries.size() > 1) { // make sure this really is the most current checkin
                              VersionEntryDO currentVersion = (VersionEntryDO) versionEntries.get(versionEntries.size() - 1);
                              Date versionDate = currentVersion.getDateModified();
                              if (versionDate != null && versionDate.getTime() > latestExecutionDate.getTime()) {
                                 executionPublished = false;
                              }
                           }
                        }
                     }
                  }
                  // This is the same last entry checked above; it receives the computed value,
                  // which stays false when there is no flow.
                  VersionEntryDO currentVersion = (VersionEntryDO) versionEntries.get(versionEntries.size() - 1);
                  currentVersion.setExecutionPublished(executionPublished);
               }
            }
         }
         // The migrated flag is set even when no last entry exists, or it is already execution
         // published, so this migration runs at most once per campaign.
         campaignDO.setVersionHistoryMigrated(true);
      }
      return problemReport;
   }

   private boolean requiresPublish(OccurrenceIdentifierDO identifier) throws ApplicationException {
      boolean requiresPublish = false;
      if (identifier != null) {
         String id = identifier.getCommunicationId();
         int sequence = identifier.getSequence();

         if (id != null) {
            CommunicationDO comm = getCommunication(id);

            // Publish state 0 on this sequence is the only state that can avoid a publish; any
            // other state requires one outright.
            int publishState = comm.getPublishState(sequence);
            requiresPublish = publishState != 0;

            // Even a successful state 0 still needs a publish unless the next sequence is in state
            // 2. Example: sequence 3 in state 0 and sequence 4 in state 2 gives false; sequence 4
            // in any other state gives true.
            if (!requiresPublish) {
               // the state is publish successful; still require a publish unless
               // the following sequence has its state reset (state 2)
               int publishStateAbove = comm.getPublishState(sequence + 1);
               if (publishStateAbove != 2) {
                  requiresPublish = true;
               }

            }
         }
      }
      return requiresPublish;
   }

   /**
    * Checks deleted nodes to see if they have ever been published. If this is not a clean publish and a deleted node was
    * published, return true; otherwise return false.
    */
   private boolean isForcePublishDeletedCommOrReply() throws ApplicationException {
      boolean forcePublishDeletedCommOrReply = false;

      CampaignDO campaignData = this.getCampaignDO();
      boolean isClean = PublisherBase.isCleanPublish(this, campaignData);

      // A clean publish never forces a publish for deleted nodes; only an incremental publish
      // does.
      if (!isClean) {
         List list;
         List<DeletedNodeDataDO> listDeleted = null;
         try {
            list = null;
            // MAFlow is tested first so its own deleted-node list is used before the generic flow
            // interface.
            if (_flow instanceof MAFlow) {
               list = ((MAFlow) _flow).getDeletedNodeDataDOList();
            } else if (_flow instanceof FlowInterface) {
               list = ((FlowInterface) _flow).getDeletedNodeDataDOList();
            }
            // This test also rejects a null list, which leaves listDeleted null and the result
            // false.
            if (list instanceof List<?>) {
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
         if (listDeleted != null) {
            // One published deleted node is enough; the loop does not stop early, but the result
            // cannot go back to false.
            for (DeletedNodeDataDO deleted : listDeleted) {
               if (deleted.isPublished()) {
                  forcePublishDeletedCommOrReply = true;
               }
            }
         }
      }
      return forcePublishDeletedCommOrReply;
   }

   /**
    * Refreshes the referenced score data for every communication node of the campaign.
    */
   public void refreshScoreVariables() throws ApplicationException {
      // get all comm nodes and loop through them.
      // call commNode.updateReferencedScoreData on each one - it will query for the
      // updated information for referenced scores.

      List<NodeDataDO> comms = getAllCommunications();

      // A campaign without communications has nothing to refresh.
      if (null == comms) {
         return;
      }

      for (NodeDataDO ndo : comms) {

         // look up the model node so the comm node for the current campaign can update its score data.
         MANode node = this.getMANodeReference(ndo.getNodeId());

         // Nodes that cannot be found, or are not communication nodes, are skipped.
         if (null != node && node instanceof MACommunicationNode) {
            MACommunicationNode commNode = (MACommunicationNode) node;

            commNode.updateReferencedScoreData();
         }
      }
   }

   public String getDefinitionID() {
      String definitionID = null;
      // The result is null when the campaign has no definition.
      if (this.getDefinition() != null) {
         definitionID = getDefinition().getId();
      }
      return definitionID;
   }

   /**
    * Get a count of all the treatmentCampaignSets associated with this campaign.
    */
   public int getTreatmentCampaignUsageCount() throws ApplicationException {
      // get a persistence session and create the campaign persistence manager.
      PersistenceSessionDO psdo = MASessionHelper.getMASession(this.getSID()).getPersistenceSessionDO();
      CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
      // call the methods to check the associated treatment campaign sets.
      return campPersistor.getTreatmentCampaignSetsAssocWithCampCount(this.getId());
   }

   /**
    * Get a List of TreatmentCampaignSetConciseInfoDO objects that contain basic information about all the treatmentCampaignSets
    * that are using this campaign.
    * 
    * @throws ApplicationException
    */
   public List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignUsage() throws ApplicationException {
      // get a persistence session and create the campaign persistence manager.
      PersistenceSessionDO psdo = MASessionHelper.getMASession(this.getSID()).getPersistenceSessionDO();
      CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
      return campPersistor.getTreatmentCampaignUsage(this.getId());
   }

   private CampaignGroupDO getCampaignGroupDO() throws ApplicationException {
      // Get the group for the campaign; null if the campaign is in no group
      CampaignGroupServiceLocal cgsl = CampaignGroupServiceLocalFactory.getCampaignGroupService();
      CampaignGroupDO campaignGroupDO = null;
      boolean loadGroupReadOnly = true;
      // get the campaign group association of the current campaign.
      PersistenceSessionDO psdo = MASessionHelper.getMASession(this.getSID()).getPersistenceSessionDO();
      CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
      AssociationDO parentGrpAssoc = campPersistor.getCampGroupAssocWithCamp(this.getId());
      boolean isMemberOfGroup = false;
      String campaignGroupId;
      String campaignGroupName;
      // No association means the campaign belongs to no group, and the result is null rather than
      // an error.
      if (parentGrpAssoc == null) {
         // the campaign is not associated with any campaign group.
         campaignGroupDO = null;
         return campaignGroupDO;
      }

      // if associated campaign group found...use a CampaignGroupServiceLocal to load the camp group.
      campaignGroupId = parentGrpAssoc.getDefiningObjectId();
      campaignGroupName = parentGrpAssoc.getDefiningObjectName();
      try {
         // The group is loaded read-only. A load failure is logged and rethrown with the
         // group-not-loaded code, keeping the original as the cause.
         campaignGroupDO = cgsl.loadCampaignGroup(getSID(), campaignGroupId, null, loadGroupReadOnly, false);
      } catch (ApplicationException e) {
         // Couldn't load group: log the message and throw an ApplicationException
         // with the MAMO_ASSOC_CAMPAIGN_GROUP_NOT_LOADED error code.
         String campaignName = this.getName();
         String campaignId = this.getId();
         // The message arguments are the group name first, then the campaign name.
         String[] args = { campaignGroupName,
               campaignName, };

         MAProblem prob = new MAProblem("userException", ErrorCode.MAMO_ASSOC_CAMPAIGN_GROUP_NOT_LOADED, campaignId, // associateObjectID
               campaignName, // associatedObjectName
               args);

         this.getLog().error(ErrorCodeHelper.getErrorMessage(prob.getErrorCode(), args));

         if (!loadGroupReadOnly) {
            // only check in the campaign group if we have it checked out
            cgsl.releaseCampaignGroup(this.getSID(), campaignGroupId);
         }

         throw new ApplicationException(prob.getErrorCode(), e);
      }

      return campaignGroupDO;
   }

   public CICampaignID getCICampaignID() {
      // Without an id no typed campaign id is built, and null is returned instead.
      if (getId() == null) {
         return null;
      }
      return new CICampaignID(getId());
   }

   public MACampaignID getMACampaignID() {
      if (getId() == null) {
         return null;
      }
      return new MACampaignID(getId());
   }

   /**
    * If the campaign is a member of an optimization campaign group, makes sure that:
    * 
    * 1. the campaign is part of the last optimization of the campaign group.
    * 
    * 2. the next scheduled optimization of the group, computed from the last actual
    * optimization, has not already come due without having been run.
    * 
    * If a validation fails, a problem is added to the given problem report, which is
    * then returned.
    * 
    * @param pr
    * @return problem report
    * @throws ApplicationException
    */
   public ProblemReport validatePotentialScheduleConflicts(ProblemReport pr) throws ApplicationException {
      // Only campaigns that are a member of an "optimization" campaign group are validated.
      CampaignGroupDO campaignGroupDO = this.getCampaignGroupDO();
      // Campaigns outside any group, or in a non-optimization group, return pr unchanged.
      if (campaignGroupDO != null && campaignGroupDO.isOptimizationGroup()) {
         // if the campaign is not in the most recent optimization then prevent execution
         if (!CampaignGroupHelper.isCampaignInLastOptimization(campaignGroupDO, this.getMACampaignID())) {
            if (this.getLog().isWarnEnabled()) {
               StringBuilder stb = new StringBuilder();
               stb.append("Campaign ");
               stb.append(this.getName());
               stb.append(" cannot be executed outside of the optimization horizon set for the campaign group");
               this.getLog().warn(stb);
            }
            // Both checks can add a problem to the same report; pr may start as null, and the
            // report returned by addProblem is kept.
            pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.CAMPAIGN_NOT_IN_HORIZON, this.getId(), this
                  .getName()), pr);
         }

         ScheduleDO groupScheduleDO = campaignGroupDO.getSchedule();
         Date latestExecutionDate = CampaignGroupHelper.getMostRecentOptimizationAcutalExecutionDate(campaignGroupDO);

         // if it has optimized and there is no rescheduled optimization then return
         if (latestExecutionDate != null && "none".equals(groupScheduleDO.getRecurrenceType())) {
            return pr;
         }

         // get next scheduled optimization based on most recent completed or "now"
         Date horizonStartDate;
         // A group that has never been optimized computes its next run from now.
         horizonStartDate = latestExecutionDate == null ? new Date() : latestExecutionDate;

         Date nextScheduledOptimization = CampaignGroupHelper.getNextExecutionDate(horizonStartDate, groupScheduleDO);

         // if the next scheduled optimization is not after now and the group was last
         // optimized before it, the optimization is out of date and execution is not permitted
         if (nextScheduledOptimization != null) {
            Date now = new Date();

            if (!nextScheduledOptimization.after(now)) {
               // The campaign is blocked only when a scheduled run has come due after the group's
               // last actual optimization. A group that was never optimized is never blocked by
               // this check.
               if (latestExecutionDate != null && latestExecutionDate.before(nextScheduledOptimization)) {
                  if (this.getLog().isWarnEnabled()) {
                     StringBuilder stb = new StringBuilder();
                     stb.append("Campaign ");
                     stb.append(this.getName());
                     stb
                           .append(" cannot be executed because the optimization of its campaign group is out of date");
                     this.getLog().warn(stb);
                  }
                  pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.CAMPAIGN_EXEC_OVERLAPS_OPTIMIZATION,
                        this.getId(), this.getName()), pr);
               }
            }
         }
      }

      return pr;
   }

   /**
    * Check for the referenced scores in the user's score library
    */
   public ProblemReport validateReferencedScores(CampaignOptimizeSummaryDO proposedSummaryDO)
         throws ApplicationException, RemoteException {

      // The session id serves as the SID for the score library lookups.
      Set<VarRefDO> missingScores = findMissingScores(this.getSessionId(), proposedSummaryDO);
      ProblemReport pr = null;
      // The result stays null when no scores are missing, so callers must accept a null report.
      if (null != missingScores && !missingScores.isEmpty()) {

         String[] args = { VarRefDO.makeDisplayString(missingScores), };

         MAProblem problem = new MAProblem("userException", ErrorCode.MAMO_REFERENCED_SCORES_MISSING, this.getId(), this
               .getName(), args);

         pr = ProblemReport.addProblem(problem, pr);
      }

      return pr;
   }

   private Set<VarRefDO> findMissingScores(SID sid, CampaignOptimizeSummaryDO summaryDO) throws ApplicationException {

      // A null summary returns null rather than an empty set; validateReferencedScores treats both
      // as nothing missing.
      if (null == summaryDO) {
         return null;
      }

      //1. Fetch referenced varInfos for campaign
      Set<VarRefDO> varRefs = fetchScores(sid, summaryDO);

      //2. Compare to referenced varInfos within score library
      Set<VarRefDO> missingScores = new TreeSet<VarRefDO>(new VarRefDOComparator());
      DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();

      if (!varRefs.isEmpty()) {
         for (VarRefDO ref : varRefs) {
            try {
               dpml.getVarInfo(sid, ref.getVarInfoId());
            } catch (Exception e) {
               missingScores.add(ref);
            }
         }
      }

      return missingScores;
   }

   /**
    * Fetch referenced score varInfo information for campaign
    */
   private Set<VarRefDO> fetchScores(SID sid, CampaignOptimizeSummaryDO summaryDO) {

      Set<VarRefDO> varRefs = new HashSet<VarRefDO>();

      if (null != summaryDO) {
         List<CommOptimizeSummaryDO> communications = summaryDO.getCommunicationList();

         if (null != communications) {
            Set<String> usedVarIDSet = new HashSet<String>();

            // Null communications, cell lists and score lists are skipped, so a partial summary
            // yields only the references it holds.
            for (CommOptimizeSummaryDO comm : communications) {

               if (null == comm) {
                  continue;
               }
               List<CellOptimizeSummaryDO> cellList = comm.getCellList();

               if (null == cellList) {
                  continue;
               }

               for (CellOptimizeSummaryDO cell : cellList) {
                  List<VarRefDO> scores = cell.getScores();

                  if (null == scores) {
                     continue;
                  }

                  for (VarRefDO sc : scores) {
                     // Scores are deduplicated by varInfo id and the first occurrence is kept;
                     // null scores and scores without an id are skipped.
                     if (null != sc && null != sc.getVarInfoId() && !usedVarIDSet.contains(sc.getVarInfoId())) {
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
   }}
