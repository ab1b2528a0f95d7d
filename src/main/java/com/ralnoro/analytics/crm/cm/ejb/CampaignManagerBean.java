/*
 * Serves as the campaign service behind its interface, turning session-scoped requests into work
 * on campaigns, lists, optimization, extracts and decision-engine deployments. Campaigns are
 * opened as flow sessions in the shared flow bean through one central loader, and the resulting
 * FlowLocalDelegate must be closed by the caller, so every method here that opens one closes it in
 * a finally block. Lighter reads skip the flow bean and go straight to the persistence managers
 * built from the session's PersistenceSessionDO, migrating old data in place before returning it.
 * Deployment, activation and validation walk a tree of deployable objects, collect MAProblem
 * entries into a ProblemReport, and talk to either the local engine or a remote one reached
 * through a RemoteSessionHelper that is always cleaned up. The bean keeps no state between calls
 * apart from its serial version.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.ejb.BusinessContextBean;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.FilterHelper;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.CampaignDefinitionHelper;
import com.ralnoro.analytics.crm.cm.Publisher;
import com.ralnoro.analytics.crm.cm.client.OptimizeConfigDO;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupLockingResultDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.CalculatedItemMigrationHelper;
import com.ralnoro.analytics.crm.custdata.datapattern.LibraryHelper;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.MASTPGenericResultData;
import com.ralnoro.analytics.crm.custdata.ejb.RemotePublishStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.client.ExtractDefinitionDO;
import com.ralnoro.analytics.crm.export.ejb.ExportManagerBean;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.FlowLocalDelegate;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.MarketingCellNode;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowBean;
import com.ralnoro.analytics.crm.flow.inbound.InputVariablesReportData;
import com.ralnoro.analytics.crm.integration.IntegrationUtil;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.LockedObject;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CellNodePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CommunicationNodePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.FlowPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.UserPreferencesCache;
import com.ralnoro.analytics.crm.rdm.ESPDSBridgeREST;
import com.ralnoro.analytics.crm.rdm.RDMAdminREST;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.relationship.CIDecisionRelatableObjectFactory;
import com.ralnoro.analytics.crm.relationship.CIRelatableObject;
import com.ralnoro.analytics.crm.relationship.client.CIRelatableObjectID;
import com.ralnoro.analytics.crm.report.ejb.MAReportManagerBean;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.ScheduleActionRecordDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SessionListItemDO;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.security.ejb.RemoteSessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;
import com.ralnoro.analytics.crm.util.client.HtmlIconPathMigrator;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.config.ConfigurationService;
import com.ralnoro.ci.services.common.deployment.DeployableObjectVO;
import com.ralnoro.ci.services.common.deployment.ESPDSBridgeVO;
import com.ralnoro.ci.services.common.services.SessionService;
import com.ralnoro.ci.services.common.services.SessionServiceFactory;
import com.ralnoro.ci.services.common.util.ClusterUtil;
import com.ralnoro.ci.services.common.util.ContextHolder;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.rtdm.designserver.DesignServer;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Bean implementation class for Enterprise Bean: CampaignManager
 */
public class CampaignManagerBean extends LogAwareBean implements CampaignManagerInterface {

	private static final long serialVersionUID = 2L;

	/**
	 * Constructor.
	 */
	public CampaignManagerBean() {
	}

	/**
	 * Checks the definition, then has the flow bean create the campaign's flow session and returns
	 * a new delegate bound to it, which the caller must close. A shared definition first has its
	 * access controls filtered by business context. For an approval campaign with a non-null
	 * approver list, at least one approver must have edit set; otherwise NO_APPROVERS_IN_BC is
	 * thrown with the definition name. A null approver list skips the approver check.
	 */
	@Override
	public CampaignInterface createCampaign(SID sid, CampaignDefinitionDO definition) throws ApplicationException {
		
		// if shared campaign then ensure access controls are valid for non-admin users
		if (definition.isShared()) CampaignDefinitionHelper.filterAccessControlsByBC(definition, sid);
		
		// Need to verify that there is an approver for an approval campaign
		if (definition.isApprovalCampaign() && definition.getApprovers() != null) {
			boolean foundApprover=false;
			List<UserAndGroupDO> approvers = definition.getApprovers();
			// Every entry is scanned without stopping early; any single entry with edit set is
			// enough. Example: approvers A (edit false) and B (edit true) pass, while an empty
			// list fails.
			for (UserAndGroupDO ugdo : approvers) {
				if (ugdo.getEdit()) {
					foundApprover=true;
				}
			}
			if (!foundApprover) {
				throw new UserException(ErrorCode.NO_APPROVERS_IN_BC, new Serializable[]{definition.getName()});
			}
		}
		
		FlowBean flow = WebAppContext.getFlowBean();
		// Whoever is calling this method is responsible for hiding the name of all campaigns
		// that a) are not in the current BC and b) are not set to Shared access. Do that by 
		// calling CampaignDefinitionHelper.filterAccessControlsByBC(definition, sid);
		FlowStateID flowState = flow.initCampaign(sid, definition);
		// The delegate carries the state ID returned by initCampaign, which links it to the
		// session created just above.
		FlowLocalDelegate flowDelegate = new FlowLocalDelegate(flow);
		flowDelegate.setFlowSessionStateID(flowState);
		return flowDelegate;
	}

	/**
	 * Interface entry point; it always asks for the most-recently-used list to be updated.
	 */
	@Override
	public CampaignInterface loadCampaign(SID sid, String campaignId, FolderDO folder, boolean readOnly) throws ApplicationException {
		return loadCampaign(sid, campaignId, folder, readOnly, true);
	}
	
	/**
	 * Opens with the flow bound to the delegate, with the diagram, with table cleanup on exit and
	 * outside execution mode; only readOnly and updateMRU come from the caller.
	 */
	public FlowLocalDelegate loadCampaign(SID sid, String campaignId, FolderDO folder, boolean readOnly, boolean updateMRU) throws ApplicationException {
		return loadCampaign(true, sid, campaignId, folder, readOnly, true, true, false, updateMRU);
	}
	
	/**
	 * Opens editable in execution mode with the diagram, never touching the most-recently-used
	 * list; only cleanupTablesOnExit comes from the caller.
	 */
	@Override
	public CampaignInterface loadCampaignForExecution(SID sid, String campaignId, FolderDO folder, boolean cleanupTablesOnExit) throws RemoteException, ApplicationException{
		return loadCampaign(true, sid, campaignId, folder, false, true, cleanupTablesOnExit, true, false);
	}
	
	/**
	 * Central loader behind every method here that opens a campaign. It gates on viewability, has
	 * the flow bean open the campaign with all flags as given, binds the resulting state to the
	 * delegate only when withFlow is true, and then migrates the campaign definition in place.
	 * Example: loadCampaignWithoutFlow passes withFlow false, so the flow bean still opens the
	 * campaign but the returned delegate never receives the state ID.
	 */
	public FlowLocalDelegate loadCampaign(boolean withFlow, SID sid, String campaignId, FolderDO folder, boolean readOnly, boolean loadDiagram, boolean cleanupTablesOnExit, boolean executing, boolean updateMRU) throws ApplicationException {
		
		// Need to see if the campaign is viewable to be able to load it
		if (!isCampaignViewable(sid, campaignId)) {
			// A campaign that is not viewable gets the same error as a missing one, and the
			// message carries the localized default campaign name rather than the real name.
			String defName = CmResources.getResource("Campaign.defaultName.txt");
			Serializable[] args = new Serializable[] { defName };
			throw new UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
		}
		
		FlowBean flow = WebAppContext.getFlowBean();
		FlowLocalDelegate flowDelegate = new FlowLocalDelegate(flow);
		// Whoever is calling this method is responsible for hiding the name of all campaigns
		// that a) are not in the current BC and b) are not set to Shared access. Do that by 
		// calling CampaignDefinitionHelper.filterAccessControlsByBC(definition, sid);
		try {
            // The primitive flags are boxed with Boolean.valueOf before being handed to the flow
            // bean.
            FlowStateID flowState = flow.initCampaign(sid, campaignId, folder, Boolean.valueOf(readOnly), Boolean.valueOf(loadDiagram), Boolean.valueOf(cleanupTablesOnExit), Boolean.valueOf(executing), Boolean.valueOf(updateMRU));
            if (withFlow) flowDelegate.setFlowSessionStateID(flowState);
        } catch (Exception e) {
            // Any exception while opening is logged with its stack trace and passed to the EJB
            // exception handler together with a localized message.
            getLog(sid).error("Error loading campaign.", e);
            String errMsg = CmResources.getResource("errorLoadingCampaign.txt");
            SystemCheck.handleExceptionForEJB(sid, errMsg, e);
        }
        
		MAConfigBean config = WebAppContext.getMAConfigBean();
		
		// migrate the def if required 
		CampaignDO cd = flowDelegate.getCampRefData();
		// Migration runs only when the delegate returns reference data; a null CampaignDO skips
		// every step below.
		if (cd != null){
			CampaignDefinitionDO def = cd.getDefinition();
			// A definition not in the new format goes through migratePre61CampDef first; only when
			// the result now reports the new format and is a selection campaign are its export
			// line items also migrated, and only if the delegate has an MA flow.
			if ((def != null) && (!def.isNewFormat())) {
				def = CampaignDefinitionHelper.migratePre61CampDef(config, def, sid);
                if (def.isNewFormat() && def.isSelectionCampaign()) {            
                    MAFlow maFlow = flowDelegate.getMAFlow();
                    if (maFlow!= null){ 
                        CampaignDefinitionHelper.migrateExportLineItems(maFlow, config, def, sid);
                    }
                }
            }
            // migrateCampDef runs for every non-null CampaignDO and receives whatever def now
            // holds: the original definition, the migrated one, or null when the campaign had
            // none.
            CampaignDefinitionHelper.migrateCampDef(flowDelegate, config, def, sid);
		}
		
		return flowDelegate;
	}
	
	/**
	 * Finds the cell node's concise record by ID and returns the campaign ID stored on it. A
	 * missing record or one without a campaign ID raises REQUESTED_OBJECT_DOES_NOT_EXIST with the
	 * default campaign name as argument.
	 */
	public String getCampaignIdFromCellId(SID sid, String cellId) throws ApplicationException{
		try{
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CellNodePersistenceManager cellPersistor = new CellNodePersistenceManager(psdo);
			// Casting through Object lets the persistor's result be cast to NodeConciseInfoDO
			// whatever type the persistor declares.
			NodeConciseInfoDO nodeConcise = (NodeConciseInfoDO) (Object) cellPersistor.getConciseByID(cellId);
			if(nodeConcise == null || nodeConcise.getCampaignId() == null){
				String defName = CmResources.getResource("Campaign.defaultName.txt");
				Serializable[] args = new Serializable[] { defName };
				throw new UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
			}
			else{
				return nodeConcise.getCampaignId();
			}
		}
		catch (ApplicationException e) {
			throw e;
		}	
	}
	
	/**
	 * Lists the folder with filter criteria "campaign" and returns the first entry whose name
	 * equals campaignName exactly and case-sensitively, or null when nothing matches or the list
	 * is null. Because that listing also appends flows converted to campaign concise objects, a
	 * flow with the given name can be returned as well.
	 */
	@Override
	public CampaignConciseInfoDO getCampaignConciseInfoFromCampaignNameAndFolder(SID sid, FolderDO folder, String campaignName) throws java.rmi.RemoteException, ApplicationException {
		List campaigns = getCampaignsConciseInfo(sid, folder, "campaign");
		if (campaigns != null){
			for (Iterator i = campaigns.iterator(); i.hasNext();){
				CampaignConciseInfoDO campaign  = (CampaignConciseInfoDO) i.next();
				if (campaignName.equals(campaign.getName())){
					return campaign;
				}
				
			}
		}
		return null;
	}
	
	@Override
	public boolean isCampaignEditable(SID sid, String campId) throws ApplicationException {
		// Editability is decided entirely by the campaign persistor for this session's persistence
		// session.
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
		return campPersistor.isEditable(campId);
	}
	
	/**
	 * Viewability is the gate used by the central loader and by deleteCampaign; the persistor
	 * decides it for the session's persistence session.
	 */
	public boolean isCampaignViewable(SID sid, String campId) throws ApplicationException {
	    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
		return campPersistor.isViewable(campId);
	}
	
    /**
     * Opens without binding the flow state to the delegate, without the diagram, with cleanup on
     * exit, outside execution mode and without updating the most-recently-used list.
     */
    @Override
    public FlowLocalDelegate loadCampaignWithoutFlow(SID sid, String campaignId, FolderDO folder, boolean readOnly) throws ApplicationException {
    	return loadCampaign(false, sid, campaignId, folder, readOnly, false, true, false, false);
    }
    
	
	/**
	 * Reads the campaign's data objects straight from persistence instead of opening a flow
	 * session, checks the stored version, migrates definitions, communications and calculated
	 * items in place, and returns the list. The first element is treated as the CampaignDO and
	 * cast without a type check. ApplicationExceptions pass through unchanged; any other exception
	 * is logged and replaced by OBJECT_DOES_NOT_EXIST, so its cause reaches only the log.
	 */
	@Override
	public List fastLoadCampaignData(SID sid, String campaignId, FolderDO folder) throws ApplicationException {
	    try {
            try {
                StopWatch myWatch = startTimer();
                PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
                CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
                List DOs = campPersistor.loadCampaignDOs(campaignId);
                // A null result becomes an empty list, so callers always get a list and an empty
                // load skips the version check and every migration.
                if (DOs == null) {
                    DOs = new ArrayList();
                }
                // stopTimer is given false here, so the elapsed time is written at debug level
                // even though this branch is entered on info being enabled.
                if (getLog(sid).isInfoEnabled()) {
                    StringBuffer stb = new StringBuffer();
                    stb.append("Campaign ID:");
                    stb.append(campaignId);
                    stb.append(" loaded in ");
                    stopTimer(myWatch, sid, stb.toString(), false); 
                }
                
                if(DOs.size()>0){
                    CampaignDO campDO = (CampaignDO) DOs.get(0);
                    // a campaign of version 5.3 may be loaded when the latest version number is 5.4
                    boolean okToLoad = BaseDO.getLatestVersionNumber().equals(campDO.getVersionNumber());
                    // Version rule: the stored version must equal BaseDO's latest version, with
                    // one exception. Example: latest "5.4" and stored "5.3" are accepted; latest
                    // "5.4" and stored "5.2" raise FASTLOAD_VERSION_CHECK_FAILED with the campaign
                    // name, the stored version and the latest version.
                    if (!okToLoad && "5.4".equals(BaseDO.getLatestVersionNumber()) && "5.3".equals(campDO.getVersionNumber())) {
                        okToLoad = true;
                    } 
                    if (!okToLoad) {
                        throw new UserException(ErrorCode.FASTLOAD_VERSION_CHECK_FAILED, new Serializable[]{campDO.getName(), campDO.getVersionNumber(), BaseDO.getLatestVersionNumber()});
                    }
                    
                    MAConfigBean config = WebAppContext.getMAConfigBean();
                    if (campDO != null){
                        CampaignDefinitionDO def = campDO.getDefinition();
                        if (def != null) {
                            // The definition is migrated by passing the loaded object to
                            // migratePre61CampDef.
                            CampaignDefinitionHelper.migratePre61CampDef(config, def, sid);
                        }
                    }
                    
                    // convert the user defined fields of the communications to prompt values
                    migratePre61CommDOs(config, DOs, sid);
                    
                    // migrate calculated item definitions, if any.
                    List<CalculatedItemDO> calculatedItems = null;
                    // The scan keeps the calculated item list of a FlowDO and gathers every
                    // NodeDataDO; it stops at the first FlowDO whose list is null or empty, which
                    // leaves calculatedItems null or empty and so blocks the migration below. If
                    // more than one FlowDO is seen, the last list read wins.
                    List<NodeDataDO> nodeDatas = null;
                    for (Object o : DOs) {
                    	if (o instanceof FlowDO) {
                        	FlowDO test = (FlowDO) o;
                        	if (((calculatedItems = test.getCalculatedDataItemList()) == null) || calculatedItems.isEmpty()) {
                            	break;	// most likely case that no calc'd items to migrate, so just leave
                        	}
                    	} else if (o instanceof NodeDataDO) {
                    		if (null == nodeDatas) {
                    			nodeDatas = new ArrayList<NodeDataDO>();
                    		}
                  			nodeDatas.add((NodeDataDO) o);
                    	}
					}

                    // Migration needs a non-empty calculated item list and at least one NodeDataDO
                    // gathered before the scan ended; the helper then runs in NODEDATA_SCORES_ONLY
                    // mode over those node data objects.
                    if (null != calculatedItems && !calculatedItems.isEmpty() && null != nodeDatas ) {
                    	// we have calculated items to deal with.
                        CalculatedItemMigrationHelper helper = new CalculatedItemMigrationHelper(sid, getLog(), calculatedItems, CalculatedItemMigrationHelper.Type.NODEDATA_SCORES_ONLY, nodeDatas);
                        helper.migrateCalculatedItems();
                    }
                }
                
                return DOs;
            } catch (ApplicationException e) {
                throw e;
            } catch (Exception e) {
                getLog(sid).error("Error creating campaign.", e);
                throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
            }
        } catch (Throwable e) {
            throw e;
        }
	}

	
	/**
	 * For each CommunicationDO whose definition has no prompt values yet, converts its non-empty
	 * user-defined field list into prompt values using the session locale and stores them on that
	 * definition. Definitions that already have prompt values are left alone, so a second run
	 * changes nothing. Null or empty input and objects of other types are skipped.
	 */
	private void migratePre61CommDOs( MAConfigBean config, List DOs, SID sid){
		if (DOs==null || DOs.size()<1){
			return;
		}
		// The locale is read once for the whole list instead of once per communication.
		Locale locale = MAUtil.getLocale(sid);
		for(Object aDO : DOs){
			if (aDO instanceof CommunicationDO){
				CommunicationDO commDO = (CommunicationDO)aDO;
				CommunicationDefinitionDO commDef = commDO.getCommunicationDefinition();
				if (commDef != null){
					if (commDef.getPromptValues() == null){
						List udfs = commDef.getUserDefinedFields();
						if (udfs != null && udfs.size() !=0){
							PromptValues values = PromptHelper.toPromptValues(config, sid, udfs, false, locale);
							commDef.setPromptValues(values);
						}
					}
				}
			}
			
		}
	}
	
	/**
	 * Keeps every CampaignDO and each NodeDataDO whose node ID is in nodeIdList, dropping any
	 * other object, and keeps the original order. Example: [CampaignDO, NodeDataDO n1, NodeDataDO
	 * n2, FlowDO] with nodeIdList [n2] gives [CampaignDO, NodeDataDO n2]. Every loaded element
	 * must be a BaseDO for the cast to succeed, and nodeIdList must be non-null whenever a
	 * non-campaign object is present.
	 */
	public List fastLoadCampaignAndNodeData(SID sid, String campaignId, FolderDO folder, List nodeIdList) throws ApplicationException {
		List allDOs = fastLoadCampaignData(sid, campaignId, folder);
		List culledDOs = new ArrayList();
		for (Iterator i = allDOs.iterator(); i.hasNext();) {
			BaseDO baseDO = (BaseDO)i.next();
			if (baseDO instanceof CampaignDO) {
				culledDOs.add(baseDO);
			} else {
				for (Iterator j = nodeIdList.iterator(); j.hasNext();) {
					String nodeId = (String)j.next();
					if (baseDO instanceof NodeDataDO && ((NodeDataDO)baseDO).getNodeId().equals(nodeId)) {
						culledDOs.add(baseDO);
						// Stopping at the first matching ID keeps a node from being added twice
						// when nodeIdList repeats an ID.
						break;
					}	
				}
			}
		}
		return culledDOs;
	}
	
	/**
	 * Returns the first loaded object when it is a CampaignDO; an empty load or a first object of
	 * another type gives null.
	 */
	public CampaignDO fastLoadCampaign(SID sid, String campaignId, FolderDO folder) throws ApplicationException {
		List allDOs = fastLoadCampaignData(sid, campaignId, folder);
		if (allDOs.isEmpty()) {
			return null;
		}
		Object obj = allDOs.get(0);
		if (obj instanceof CampaignDO) {
			return (CampaignDO)obj;
		} 
		return null;
	}
	
    @Override
    public void deleteCampaign(SID sid, String campaignId, FolderDO folder) throws ApplicationException {
    	// The interface form always drops the campaign's tables.
    	deleteCampaign(sid, campaignId, folder, true);
    }
    
	/**
	 * Deletes a campaign in fixed order: guards, cleanup while the campaign is open, close,
	 * removal of the persisted object, then publication, cache and attachment cleanup. Guards
	 * throw before anything changes: not viewable, in a campaign group (checked by association and
	 * again by the concise record's parent group name), in a treatment campaign set, open for
	 * edit, or read-only. Cleanup failures for tables, schedules and integration notifications are
	 * collected in a ProblemReport and thrown as one UserException only after the object is gone.
	 */
	public void deleteCampaign(SID sid, String campaignId, FolderDO folder, boolean deleteTables) throws ApplicationException {
		StopWatch myWatch = startTimer();
		getLog(sid).debug("User Deleting campaign: " + campaignId);
		ProblemReport pr = null;
		CampaignDO campaignDeletionData = null;
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
		String flowId = null;
		
		// Viewability doubles as the existence check for the delete.
		if (! campPersistor.isViewable(campaignId)) {
			getLog(sid).debug("In deleteCampaign, Campaign no longer exists " + campaignId);
			throw new UserException(ErrorCode.CAMPAIGN_CANNOT_BE_DELETED_NO_LONGER_EXISTS);
		}
		
		// check for association with a CampaignGroup and throw exception if found 
		AssociationDO campaignAssociation = null;
		// A failure while checking group associations is only logged, and deletion goes on as if
		// there were no association.
		try {
			campaignAssociation = campPersistor.getCampGroupAssocWithCamp(campaignId);			
		} catch (ApplicationException e) {
			getLog(sid).error("Error checking Campaign Group Associations when deleting Campaign.", e);			
		}
		if (campaignAssociation != null) {
			String groupName = campaignAssociation.getDefiningObjectName();
			String campName = campaignAssociation.getReferencedObjectName();
			getLog(sid).debug( "In deleteCampaign: Can't delete Campaign \"" + campName + "\" because it is a member of a Campaign Group \"" + groupName + "\"" );
			Serializable[] args = new Serializable[] { campName, groupName };
			throw new com.ralnoro.analytics.crm.error.client.UserException(ErrorCode.DELETE_CAMPAIGN_GROUP_MEMBER, args);			
		}
		
		// double check again to see if concise information brings back a parent group name
	    CampaignConciseInfoDO cciDO = (CampaignConciseInfoDO) campPersistor.getConciseByID(campaignId);
	    // A null or empty parent group name on the concise record counts as no group membership.
	    if (cciDO != null) {
	        // look for the name of the group
	        String groupName = cciDO.getParentGroupName();
	        if (groupName != null && !groupName.equals("")) {
	            String campName = cciDO.getName();
	            getLog(sid).debug( "In deleteCampaign: Can't delete Campaign \"" + campName + "\" because it is a member of a Campaign Group \"" + groupName + "\"" );
	            Serializable[] args = new Serializable[] { campName, groupName };
	            throw new com.ralnoro.analytics.crm.error.client.UserException(ErrorCode.DELETE_CAMPAIGN_GROUP_MEMBER, args);            
	        }
	    }

	        // check for association with a TreatmentCampaignSet and throw exception if found
        int treatmentCampaignSetAssociationCount = 0;
        // A failed count is logged and leaves the count at zero, which lets deletion proceed.
        try {
          treatmentCampaignSetAssociationCount = campPersistor.getTreatmentCampaignSetsAssocWithCampCount(campaignId);
        } catch (ApplicationException e) {
            getLog(sid).error("Error checking TreatmentCampaignSet Associations when deleting Campaign.", e);          
        }
        
        if (treatmentCampaignSetAssociationCount != 0) {
            getLog(sid).debug( "In deleteCampaign: Can't delete Campaign because it is a member of a Treatment Campaign Set");
            throw new UserException(ErrorCode.DELETE_TREATMENT_CAMPAIGN_SET_MEMBER);
        }		
		
		// The user is read now because their displayable name is stamped on the deletion record
		// built later.
		MAUser user = MASessionHelper.getMASession(sid).getMAUser();
		
		// a campaign that is open for edit cannot be deleted
		if (campPersistor.isObjectOutForUpdate(campaignId)) {
			// The error carries the name of the current lock holder as its argument.
			StringBuffer errMess = new StringBuffer(40);
			errMess.append("In deleteCampaign, Campaign was open for edit.");
			getLog(sid).error(errMess);
			Serializable[] args = new Serializable[] { campPersistor.getLockedByForObject(campaignId) };
			throw new UserException(ErrorCode.CAMPAIGN_CANNOT_BE_DELETED, args);			
		}		
		
		
		// Publication of the deletion is on by default and is cleared only for an MA flow marked
		// not to publish without communications that has none.
		boolean diagramPublish = true;

		// camp is declared outside the try so the finally block can close whatever was opened,
		// whichever step fails. The campaign is opened editable and without updating the
		// most-recently-used list.
		FlowLocalDelegate camp = null;
		try {
			camp = loadCampaign(sid, campaignId, folder, false, false);
			// All cleanup below needs an opened flow; when there is none only a warning is logged,
			// and the persisted object is still deleted afterwards.
			if ((camp != null) && (camp.getCIFlow() != null)) {
				flowId = camp.getCIFlow().getId();
				CampaignDO campDO = camp.getCampRefData();
                if (campDO != null) {
				// A read-only campaign raises CAMPAIGN_PERMISSION_DENIED from inside the try, so
				// the campaign is still closed and nothing has been removed yet.
				if (campDO.isReadOnly()) {
					StringBuffer errMess = new StringBuffer(40);
					errMess.append("In deleteCampaign, Campaign was read-only ");
					errMess.append(campDO.getName());
					getLog(sid).error(errMess);
					throw new UserException(ErrorCode.CAMPAIGN_PERMISSION_DENIED);
				}
                } else { getLog(sid).warn("getCampRefData returned null"); }
				// remove any reports for the campaign
				try {
					// Report deletion failures are only logged and never added to the problem
					// report, so they do not make the final call fail.
					getLog(sid).debug("Deleting reports for campaign: " + campaignId);
					MAReportManagerBean reportMgr = WebAppContext.getMAReportManagerBean();
					
					// first delete any reports using the flow ID as the unique key				
					reportMgr.deleteReports(sid, camp.getId(), "flow");
					
					// then delete any reports using the campaign ID as the unique key
					reportMgr.deleteReports(sid, campaignId, "campaign");
				} catch (Exception e) {
					StringBuffer errMess = new StringBuffer(256);
					errMess.append("The following error occurred while trying to delete any");
					errMess.append(" reports that are associated with the campaign with ID ");
					errMess.append(campaignId);
					errMess.append(".  If such reports");
					errMess.append(" exist, they will have to be deleted manually with the");
					errMess.append(" Business Report Manager plugin in SMC.");

					getLog(sid).error(errMess, e);
				}

				// Tables are dropped only when deleteTables is true and the flow is an MAFlow; a
				// failure records UNABLE_DELETE_TABLES with the campaign's ID and name and
				// deletion continues.
				if (deleteTables) {
					getLog(sid).debug("Deleting tables for campaign: " + campaignId);
					CIFlow ciFlow = camp.getCIFlow();
					if(ciFlow instanceof MAFlow){
						try {
							camp.getMAFlow().deleteAllTables();
						} catch (Exception e) {
							pr = ProblemReport.addProblem(new MAProblem("appException", ErrorCode.UNABLE_DELETE_TABLES, camp.getCampaignId(), camp.getCampaignName()), pr);
						}
					}
				}

				// check whether the campaign deletion is to be published
				try {
	                // A RemoteException while reading the flag is logged and leaves publication
	                // enabled.
	                if ("maFlow".equals(camp.getFlowType())){
						FlowDO flowDO = (camp.getFlow() == null ? null : camp.getFlow().getFlowDOBrief());
			            if (flowDO != null && flowDO.isDoNotPublishWhenNoComms()) {
			                List<?> allComms = camp.getAllCommunications();
			                if (allComms == null || allComms.isEmpty()) {
			                    diagramPublish = false;
			                    if (getLog().isDebugEnabled()) {
			                      StringBuilder sb = new StringBuilder();
			                      sb.append("Publish is disabled on campaign ");
			                      sb.append(camp.getCampaignName());
			                      sb.append(" because it does not have communications and is set to not publish without communications");
			                      getLog().debug(sb);
			                    }
			                }
			            }
	                }
	                
	            } catch (RemoteException ae) {
	                getLog(sid).error("Error verifying diagram publish flag - continue", ae);    
	            }
				// Without reference data there is no schedule cleanup and no deletion record, so
				// nothing is published at the end.
				CampaignDO campaignData = camp.getCampRefData();
				if (campaignData == null) {
					getLog(sid).warn("GetCampRefData() returned null");
				}
				else {
					//handle removal of schedule flows
					try {
						// Schedule removal failures are logged and recorded as
						// UNABLE_DELETE_SCHEDULES, leaving the schedules to be removed by hand.
						removeScheduleFlowsForCampaignAndComms(sid, campaignData, camp.getAllCommunications());
					} catch(Exception e) {
						StringBuilder errMess = new StringBuilder();
						errMess.append("Exception thrown trying to remove submitted schedule for campaign ");
						errMess.append(camp.getCampaignName());
						errMess.append(" Continuing with campaign deletion, schedule must be deleted manually via Schedule Manager: ");
						getLog().error(errMess, e);
						pr = ProblemReport.addProblem(new MAProblem("appException", ErrorCode.UNABLE_DELETE_SCHEDULES, camp.getCampaignId(), camp.getCampaignName()), pr);
					}
					
					// Only a campaign published in some version gets a deletion record; it copies
					// identifying and descriptive fields from the loaded data and stamps the
					// current user and time as the modification.
					if (campaignData.isAnyVersionPublished()) {
						//send the deletion data for subscribers to deal with
						campaignDeletionData = new CampaignDO();
						
						campaignDeletionData.setSurrogateKeyNbr(campaignData.getSurrogateKeyNbr());
						campaignDeletionData.setModifiedUser(user.getDisplayableUserName());
						campaignDeletionData.setDateModified(new Date());
						
						campaignDeletionData.setCode(campaignData.getCode());
						campaignDeletionData.setDateCreated(campaignData.getDateCreated());
						campaignDeletionData.setDescription(campaignData.getDescription());
						campaignDeletionData.setEndDate(campaignData.getEndDate());
						campaignDeletionData.setFlowType(campaignData.getFlowType());
						campaignDeletionData.setFolder(campaignData.getFolder());
						campaignDeletionData.setId(campaignData.getId());
						campaignDeletionData.setLastRunDate(campaignData.getLastRunDate());
						campaignDeletionData.setMaxBudget(campaignData.getMaxBudget());
						campaignDeletionData.setMaxNumOffers(campaignData.getMaxNumOffers());
						campaignDeletionData.setMinBudget(campaignData.getMinBudget());
						campaignDeletionData.setMinNumOffers(campaignData.getMinNumOffers());
						campaignDeletionData.setName(campaignData.getName());
						campaignDeletionData.setOwner(campaignData.getOwner());
						campaignDeletionData.setStartDate(campaignData.getStartDate());
					}
				}
                
				// When the delegate has an IB flow, decision service assets are purged only if its
				// deployment status is exactly "MarkedForDeployment". Its relatable object is then
				// deleted under a domain chosen by type: "decisionTreatmentCampaign" maps to
				// "CICampaign_DecisionTreatment" and any other type to "CICampaign_Decision".
				// Exceptions here are not caught, so they end the deletion after the campaign is
				// closed.
				if (camp.getIBFlow() != null) {
					if (camp.getIBFlow().getDeploymentStatus().equals("MarkedForDeployment")){
						camp.getIBFlow().purgeDecisionServicesAssets();
					}
					String domainName = "decisionTreatmentCampaign".equals(camp.getIBFlow().getDecisionCampaignType()) ? 
						"CICampaign_DecisionTreatment" : 
							"CICampaign_Decision";
					CIRelatableObjectID roId = new CIRelatableObjectID(camp.getIBFlow().getCampaignID());
					CIRelatableObject ro = CIDecisionRelatableObjectFactory.getRelatableObjectFromDomainName(sid,roId, camp.getIBFlow().getCampaignName(), domainName);
					ro.delete();
				}
                
		        // The business context of the persistence session is passed with every deletion
		        // notification below.
		        BusinessContextDO bcDO = psdo.getBusinessContext();
				// notify CI 360 of the deletion of cells shared with it
				CIFlow ciFlow = camp.getCIFlow();
				// Only MA flows are scanned. A cell node notifies the external integration only
				// when the node's sharing flag and its node data's sharing flag are both set and
				// the data descriptor ID is non-empty. A failed notification is logged and
				// recorded under the exception's own error code, or WEBSERVICEINVOCATION_FAILED
				// when it has none, keyed by node ID and name.
				if(ciFlow instanceof MAFlow){
					List<CINode> allNodes = camp.getMAFlow().getNodeReferenceList();
					for(CINode ciNode : allNodes){
						if(ciNode instanceof MarketingCellNode){
							MarketingCellNode marketingCellNode = (MarketingCellNode)ciNode;
							if(marketingCellNode.isCellSharedWithCI360()){
								NodeDataDO nodeDataDO = ciNode.getNodeDataDO();
								boolean cellSharedWithCI360 = ((MarketingCellNodeDataDO)nodeDataDO).isCellSharedWithCI360();
								if(cellSharedWithCI360){
									String dataDescriptorId = ((MarketingCellNodeDataDO)nodeDataDO).getDataDescriptorId();
									if(null != dataDescriptorId && !dataDescriptorId.equals("")){
										try {
											IntegrationUtil.notifyDeletion(sid, dataDescriptorId, bcDO);	
										} catch (ApplicationException e) {
											StringBuilder errMess = new StringBuilder();
											String nodeName = nodeDataDO.getNodeName();
											String nodeId = nodeDataDO.getNodeId();
											errMess.append("SAS Customer Intelligence 360 was not updated with the status of node ");
											errMess.append(nodeName);
											errMess.append(" because the web service invocation failed. Check the log files for details.");
											errMess.append("Continuing with campaign deletion");
											getLog().error(errMess, e);
											pr = ProblemReport.addProblem(new MAProblem("appException", e.getErrorCode() == null? ErrorCode.WEBSERVICEINVOCATION_FAILED: e.getErrorCode(), nodeId, nodeName), pr);
										}
									}
								}
							}
						}
					}
				}
			} else {
				StringBuffer errMess = new StringBuffer(40);
				errMess.append("In deleteCampaign, Campaign not found, ID = ");
				errMess.append(campaignId);
				getLog(sid).warn(errMess);
			}
		} finally {
			// Closing uses the logging helper, so a close failure cannot replace an exception
			// already on its way out.
			if (camp != null) {
				closeCampaign(camp, sid);
			}
		}
		
		try {
			// The persisted object is deleted only after the campaign has been closed; if this
			// throws, publication, cache cleanup and attachment removal are all skipped.
			campPersistor.deleteObject(campaignId);
			// The message is written once at debug without a time and once through stopTimer at
			// info with the elapsed time appended.
			if (getLog(sid).isInfoEnabled()) {
                StringBuffer stb = new StringBuffer(40);
                stb.append("Campaign with ID ");
                stb.append(campaignId);
                stb.append(" deleted in "); 
                getLog(sid).debug(stb);
				stopTimer(myWatch, sid, stb.toString(), true); 
		   }
		} catch (ApplicationException ae) {			
			if (getLog(sid).isErrorEnabled()) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Problem deleting campaign with ID ");
				errMess.append(campaignId);
			}
			throw ae;
		}
		
		// Publishing runs only after the object is gone and only when a deletion record exists and
		// the no-communications rule did not suppress it.
		if (campaignDeletionData != null && diagramPublish) {
			Publisher publisher = new Publisher(sid, campaignDeletionData, false);
			publisher.publishCampaignDeletion();
		}
		
		// The campaign ID is removed from the user preferences cache so no preference entry refers
		// to the deleted campaign.
		UserPreferencesCache.getInstance().removeObject(campaignId);
		
        // Delete attachments associated with the flowId
        if (flowId != null) {
            // Attachments are removed under the flow ID with the fixed numeric argument passed as
            // is, then committed; this step is skipped when no flow was opened.
            AttachmentDelegate ad = new AttachmentDelegate();
            ad.removeAttachments(170023L, flowId);
            ad.commit(flowId);
        }
		
		
		// Collected problems are thrown last, so a caller that gets this exception still has a
		// deleted campaign and only partial cleanup to deal with.
		if (ProblemReport.hasProblems(pr)) {
            throw new UserException(pr);
        }
	}
	
	
	/**
	 * Gathers the non-empty schedule flow IDs of the campaign and of each communication, records a
	 * "flowDeleted" schedule action on each owner with the current user and time, then deletes all
	 * gathered flows in one scheduler call. Example: campaign S1 and communications S2 and ""
	 * delete [S1, S2] and add actions to the campaign and the first communication only. Nothing
	 * reaches the scheduler when no IDs are found, and a null communication list is treated as
	 * empty.
	 */
	private void removeScheduleFlowsForCampaignAndComms(SID sid,  CampaignDO campData, List<CommunicationDO> comms) throws ApplicationException{
		List<String> scheduleFlowIds = new ArrayList<String>();
		String campScheduleFlowID = campData.getScheduleFlowId();
		if (campScheduleFlowID != null && campScheduleFlowID.length()>0) {
			scheduleFlowIds.add(campScheduleFlowID);
		}
		if (campScheduleFlowID != null && campScheduleFlowID.length()>0) {
			campData.addScheduleAction(new ScheduleActionRecordDO(MASessionHelper.getMASession(sid).getMAUser().getDisplayableUserName(), 
					  											  "flowDeleted", 
					  											  new Date(), 
					  											  campScheduleFlowID));
		}
		if (comms!=null) {
			for (CommunicationDO commData : comms) {
				String flowID = commData.getScheduleFlowId();
				if (flowID != null && flowID.length()>0) {
					scheduleFlowIds.add(flowID);
					commData.addScheduleAction(new ScheduleActionRecordDO(MASessionHelper.getMASession(sid).getMAUser().getDisplayableUserName(), 
																		  "flowDeleted", 
																			new Date(), 
																			flowID));
				}
			}
		}
		if (scheduleFlowIds.size()>0) {
			Scheduler.deleteScheduledFlows(sid, scheduleFlowIds);
		}
		
	}
	

	/**
	 * Opens the source read-only with a null folder, saves it under newName in the target folder
	 * and closes it in finally. A failed save is logged and wrapped in a new ApplicationException;
	 * a failed load propagates directly because it happens before the try.
	 */
	public void copyCampaign(SID sid, String campId, FolderDO folder, String newName) throws ApplicationException, java.rmi.RemoteException {
		StopWatch myWatch = startTimer();
		FlowLocalDelegate campaign = null;	
			campaign = loadCampaign(sid, campId, null, true, false);
			try {
				campaign.saveCampaignAs(newName, folder);

			} catch (ApplicationException e) {
				getLog(sid).error("Error copying campaign.", e);
				throw new ApplicationException(e);	
			} finally {
				closeCampaign(campaign, sid);
				if (getLog(sid).isDebugEnabled()) {
					StringBuffer stb = new StringBuffer();
					stb.append("Campaign copied to ");
					stb.append(newName);
					stb.append(" in ");
					stopTimer(myWatch, sid, stb.toString(), true); 
				}
		   }
	}
	
	/**
	 * Opens the campaign editable, sets the new name and saves; the campaign is closed even when
	 * saving fails, and the timing is logged only when debug is enabled.
	 */
	public void renameCampaign(SID sid, String campId, FolderDO folder, String newName) throws ApplicationException {
		StopWatch myWatch = startTimer();
		FlowLocalDelegate campaign = loadCampaign(sid, campId, folder, false, false);
		try {
			campaign.setCampaignName(newName);
			campaign.saveCampaign();
		} finally {
			closeCampaign(campaign, sid);
			if (getLog(sid).isDebugEnabled()) {
				StringBuffer stb = new StringBuffer();
				stb.append("Campaign renamed to ");
				stb.append(newName);
				stb.append(" in ");
				stopTimer(myWatch, sid, stb.toString(), true); 
			}
		}
	}
	
    /**
     * Lists every campaign of the given business context by passing both its ID and the object to
     * the persistor. On failure the handler's message names the context's root data folder path,
     * or "null" when the context has none.
     */
    public List getCampaignsConciseInfo(SID sid, BusinessContextDO bcDO) throws ApplicationException {
        List list = null;
        try {
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);
            // find all campaigns 
            list = persistor.getFilteredConciseInfoList(bcDO.getId(), null, null, bcDO);
        } catch (Exception e) {
            FolderDO rootDataFolder = bcDO.getRootDataFolder();
            String name = rootDataFolder == null ? "null" : rootDataFolder.getFullPathName();
            SystemCheck.handleExceptionForEJB(sid, "Error getting concise list of campaigns in folder " + name + ".", e);
        }
        return list;
    }
	
    /**
	 * Gets a list of Concise Objects for all Campaigns in the specified folder
	 * 
	 * @param rootDataFolder	-	The folder in which we will populate the list of concise objects
	 * @return	-	A list of campaign concise objects
	 */
	public List getCampaignsConciseInfo(SID sid, String businessContextId, FolderDO rootDataFolder) throws ApplicationException {
		// Starts as null, which is what the method returns when the lookup fails and the handler
		// does not throw.
		List list = null;
		try {
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);
			// find all campaigns 
			list = persistor.getFilteredConciseInfoList(businessContextId, rootDataFolder, null);
		} catch (Exception e) {
			String name = rootDataFolder == null ? "null" : rootDataFolder.getFullPathName();
			SystemCheck.handleExceptionForEJB(sid, "Error getting concise list of campaigns in folder " + name + ".", e);
		}
		return list;
	}

	@Override
	public List<CampaignConciseInfoDO> getCampaignsConciseInfo(SID sid, FolderDO folderDO, String filterCriteria) throws ApplicationException {
	    // The short form asks for any campaign type and includes hidden campaigns.
	    return getCampaignsConciseInfo(sid, folderDO, filterCriteria, null, true);
	}
	
    /**
     * Returns the current business context's campaigns in the folder with the folder's flows,
     * converted to campaign concise objects, appended after them. The campaign list from the
     * persistor is the one returned and grows in place. Timing is logged at info as route 1.
     */
    @Override
    public List<CampaignConciseInfoDO> getCampaignsConciseInfo(SID sid, FolderDO folderDO, String filterCriteria, String specificCampType, boolean includeHidden) throws ApplicationException {
		StopWatch myWatch = startTimer();
		
	    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CampaignPersistenceManager persistorCampaign = new CampaignPersistenceManager(psdo);
		String curBCId = MASessionHelper.getCurrentBusinessContextId(sid);
		List<CampaignConciseInfoDO> campaignList = persistorCampaign.getFilteredConciseInfoList(curBCId, folderDO, filterCriteria, specificCampType, includeHidden);
		
		// flows are also returned as campaigns
		List<CampaignConciseInfoDO> flowsAsCampaignsList = getFlowConciseInfoDOasCampaignConciseInfoDO(sid, folderDO, filterCriteria);
		if (flowsAsCampaignsList != null && !flowsAsCampaignsList.isEmpty()) campaignList.addAll(flowsAsCampaignsList);
		
		stopTimer(myWatch, sid, "Returned list of campaigns in folder (route 1) in ", true);
	    return campaignList;
	}

    /**
     * Same query as route 1 but without the flows; timing is logged at info as route 2.
     */
    @Override
    public List<CampaignConciseInfoDO> getFilteredConciseInfoList(SID sid, FolderDO folderDO, String filterCriteria, String specificCampType, boolean includeHidden) throws ApplicationException {
        StopWatch myWatch = startTimer();
        
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignPersistenceManager persistorCampaign = new CampaignPersistenceManager(psdo);
        String curBCId = MASessionHelper.getCurrentBusinessContextId(sid);
        List<CampaignConciseInfoDO> campaignList = persistorCampaign.getFilteredConciseInfoList(curBCId, folderDO, filterCriteria, specificCampType, includeHidden);
        stopTimer(myWatch, sid, "Returned list of campaigns in folder (route 2) in ", true);
        return campaignList;
    }
	
	/**
	 * Returns the flows in the given folder as campaign concise objects, or null if there are none.
	 */
	private List<CampaignConciseInfoDO> getFlowConciseInfoDOasCampaignConciseInfoDO(SID sid, FolderDO folderDO, String filterCriteria) throws ApplicationException {

		List<CampaignConciseInfoDO> campaignList = null;

	    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		String curBCId = MASessionHelper.getCurrentBusinessContextId(sid);
		FlowPersistenceManager persistorFlow = new FlowPersistenceManager(psdo);
		List<FlowConciseInfoDO> flowList = persistorFlow.getFilteredConciseInfoList(curBCId, folderDO, filterCriteria);
		
		if (flowList != null && !flowList.isEmpty()) {
			// The list is created only when flows exist, so callers receive null rather than an
			// empty list when nothing matches.
			if (campaignList == null) campaignList = new ArrayList<CampaignConciseInfoDO>(flowList.size());
			for (FlowConciseInfoDO flowConciseInfoDO : flowList) {
				CampaignConciseInfoDO campaignConciseInfoDO = new CampaignConciseInfoDO(flowConciseInfoDO);
				campaignList.add(campaignConciseInfoDO);
			}
		}
		
		return campaignList;
	}
	
	/**
	 * Gets a list of Concise Objects for all Campaigns in the specified folder
	 * 
	 * @param filter	-	The filter to be applied.
	 * @param folderDO	-	The folder in which we will populate the list of concise objects
	 * @return	-	A list of Concise objects
	 */
	public List getCampaignsConciseInfo(SID sid, FilterItemDO filter, FolderDO folderDO) throws ApplicationException {
	    
		// Picks the query from the filter. A null filter lists the folder in the current business
		// context; type "treatmentCampaigns" lists the context's treatment campaigns and ignores
		// the folder; code "custom" lists the folder and then filters in memory with FilterHelper;
		// any other code goes to the persistor as filter criteria. Example: a filter with type
		// "campaign" and code "x" queries the folder with criteria "x".
		StopWatch myWatch = startTimer();
	    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);
		String curBCId = MASessionHelper.getCurrentBusinessContextId(sid);

        List list;
        if (filter == null) {
            list = persistor.getFilteredConciseInfoList(curBCId, folderDO, null);
        } else {
            if (filter.getType().equals("treatmentCampaigns")) {
                list = persistor.getTreatmentCampaignConciseInfoList(curBCId);
            } else {
                if (filter.getCode().equals("custom")) {
                    list = persistor.getFilteredConciseInfoList(curBCId, folderDO, null);
                    list = FilterHelper.filterList(list, filter);                                                               // Filter the result
                } else {
                    list = persistor.getFilteredConciseInfoList(curBCId, folderDO, filter.getCode());
                }
            }
        }
		stopTimer(myWatch, sid, "Returned list of campaigns in folder (route 3) in ", true);
		return list;
	}
	
	/**
	 * Returns the persistor's migration list unchanged for the session's persistence session.
	 */
	public List getCampaignsConciseInfoForMigration(SID sid) throws ApplicationException {
	    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);
		List campaigns = persistor.getConciseInfoListForMigration();
		return campaigns;
	}	

	/**
	 * Returns the persistor's version 6 migration list unchanged.
	 */
	public List getCampaignsConciseInfoForMigrationVersion6(SID sid) throws ApplicationException {
	    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);
		List campaigns = persistor.getConciseInfoListForMigrationVersion6();
		return campaigns;
	}
	
	/**
	 * Retrieves a list of Concise Objects for the Campaigns with the given ids.
	 * @param campIds	-	The ids of the campaigns
	 * @return	-	A list of campaign concise objects
	 */
	@Override
	public List getCampaignsConciseInfo(SID sid, List campIds) throws ApplicationException {

		StopWatch myWatch = startTimer();
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);
		// The persistor resolves the given IDs directly, with no business context or folder
		// restriction applied here.
		List campaigns = persistor.getFilteredConciseInfoList(campIds);
		
		stopTimer(myWatch, sid, "Returned list of CampaignConciseInfoDOs based on supplied list ", true); 
		return campaigns;

	}

	/**
	 * 
	 * @return	A CampaignConciseInfoDO
	 */
	public CampaignConciseInfoDO loadCampaignConciseInfoDO (SID sid, String id, boolean getReadOnly) throws ApplicationException {
		StopWatch myWatch = startTimer();
		// Only the read-only form is supported; getReadOnly false always throws CodingException.
		if (getReadOnly) {
		    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);
			CampaignConciseInfoDO ccido = (CampaignConciseInfoDO) persistor.getConciseByID(id);
			stopTimer(myWatch, sid, "Loaded CampaignConciseInfoDO " + id, true); 
			return ccido;
		} else {
			throw new CodingException("MA44 Persistence does not currently support this method - please raise a DEFECT");
		}
	}
	/**
	 * 
	 * @param ccido
	 * @return A dummy response with value true
	 */
	public boolean saveCampaignConciseInfoDO(SID sid, CampaignConciseInfoDO ccido) throws ApplicationException {
		// Persists only the parent group ID, name and folder for the record's ID; no other field
		// of ccido is written. The method returns true whenever it completes, and failures surface
		// as exceptions.
		StopWatch myWatch = startTimer();
		    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		    CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);
			persistor.updateParentGroupInfo(ccido.getId(), ccido.getParentGroupId(), ccido.getParentGroupName(), ccido.getParentGroupFolder());
			stopTimer(myWatch, sid, "Saved CampaignConciseInfoDO " + ccido.getId(), true); 
			return true;
	}	

	
	@Override
	public List getCommunicationsConciseInfo(SID sid, FolderDO folder, String campaignId) throws ApplicationException {
		StopWatch myWatch = startTimer();
	    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CommunicationNodePersistenceManager persistor = new CommunicationNodePersistenceManager(psdo);
			// The single campaign ID is wrapped in a list because the persistor filters by a list
			// of campaign IDs.
			List<String> campIds = new ArrayList<String>();
			campIds.add(campaignId);
			List<CommunicationConciseInfoDO> list = persistor.getFilteredConciseInfoList(campIds);
		    
			StringBuffer stb = new StringBuffer();
			stb.append("Returned concise communication list for campaign ");
			stb.append(campaignId);
			stb.append(" in ");
			// stopTimer is given false, so the elapsed time goes to the debug log.
			stopTimer(myWatch, sid, stb.toString(), false);
			return list;
	}
	
	/**
	 * Gets a list of Concise Objects for all Communications
	 * @return	-	A list of Concise objects
	 */
	public List getCommunicationsConciseInfoList(SID sid) throws ApplicationException {
		// Loads every communication's concise record and updates the HTML icon paths of the list
		// in place before returning it; persistence errors are rewrapped as
		// InfrastructureException.
		try {
		    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CommunicationNodePersistenceManager persistor = new CommunicationNodePersistenceManager(psdo);
			List list = persistor.getConciseInfoList();
			HtmlIconPathMigrator.getInstance().updateObjListHtmlIcon(list);
			
			return list;
		} catch (ApplicationException ae) {
			throw new InfrastructureException(ae);
		}
	}

	
	public List getCommunicationsConciseInfo(SID sid, String filterCriteria) throws ApplicationException {
		// This form always throws CodingException, whatever the filter criteria.
		throw new CodingException("MA44 Persistence does not currently support this method - please raise a DEFECT");
	}
	
    /**
	 * Load just the campaign data for the specified campaign.
	 *
	 * @param	campId	The campaign uuid of the campaign that we would like to
	 * 					load data for
	 * @return	A CampaignDO containing the data for the campaign.
	 */
	public CampaignDO loadCampaignData(SID sid, String campId, FolderDO folder) throws ApplicationException {
		StopWatch myWatch = startTimer();
		// Opens read-only without binding the flow and returns the reference data; the campaign is
		// closed even if reading fails.
		FlowLocalDelegate campaign = loadCampaignWithoutFlow(sid, campId, folder, true);
		CampaignDO data = null;
		try {
			data = campaign.getCampRefData();
		} finally {
			closeCampaign(campaign, sid);
			if (getLog(sid).isDebugEnabled()) {
				StringBuffer stb = new StringBuffer();
				stb.append("Loaded campaign data for campaign ");
				stb.append(campId);
				stb.append(" in ");
				stopTimer(myWatch, sid, stb.toString(), false);
			}
		}
		return data;
	}
	
	/**
	 * Update just the campaign data for the specified campaign and save the campaign.
	 *
	 * @param	campId		The campaign uuid of the campaign that we would like to
	 * 						update data for
	 * @param	data		The updated data
	 */
	public void updateCampaignData(SID sid, String campId, FolderDO folder, CampaignDO data) throws ApplicationException {
		StopWatch myWatch = startTimer();
		// Opens editable, replaces the reference data with the given object and saves; the
		// campaign is closed in finally whatever happens.
		FlowLocalDelegate campaign = loadCampaign(sid, campId, folder, false, false);
		try {
			campaign.updateCampRefData(data);
			campaign.saveCampaign();

		} finally {
			closeCampaign(campaign, sid);
		    if (getLog(sid).isDebugEnabled()) {
			    StringBuffer stb = new StringBuffer();
			    stb.append("Updated campaign data for campaign ");
			    stb.append(campId);
			    stb.append(" in ");
				stopTimer(myWatch, sid, stb.toString(), false);
			}
		}
	}
	
	
	
	/**
	 * Load the data of one communication of the specified campaign.
	 *
	 * @param	campId	The campaign uuid of the campaign
	 * @param	commId	The communication uuid of the communication that we would like to
	 * 					load data for
	 * @return	The CommunicationDO from the campaign
	 * 
	 */
	@Override
	public CommunicationDO loadCommunicationData(SID sid, String campId, FolderDO folder, String commId) throws ApplicationException {
		StopWatch myWatch = startTimer();
		// Opens read-only and reads one communication by ID; the close in finally runs even if the
		// lookup throws.
		FlowLocalDelegate campaign = loadCampaign(sid, campId, folder, true, false);
		CommunicationDO data = null;
		try {
			data = campaign.getCommunication(commId);
		} finally {
			closeCampaign(campaign, sid);
		    if (getLog(sid).isDebugEnabled()) {
			    StringBuffer stb = new StringBuffer();
			    stb.append("Loaded communication data for campaign ");
			    stb.append(campId);
			    stb.append(" and communication ");
			    stb.append(commId);
			    stb.append(" in ");
				stopTimer(myWatch, sid, stb.toString(), false);
			}
		}
		return data;
	}
	
    public void updateCampaignViewInPortlet(SID sid, String campId, FolderDO folder, boolean portletFlag) throws ApplicationException {
		StopWatch myWatch = startTimer();
        // Opens editable, sets the portal display flag and saves; timing goes to the info log when
        // info is enabled.
        FlowLocalDelegate campaign = loadCampaign(sid, campId, folder, false, false);
        try {
            campaign.setDisplayInPortal(portletFlag);
            campaign.saveCampaign(); 
        } finally {
            closeCampaign(campaign, sid);
            if (getLog(sid).isInfoEnabled()) {
                StringBuffer stb = new StringBuffer();
                stb.append("Updated campaign view in portlet for campaign ");
                stb.append(campId);
                stb.append(" in ");
                stopTimer(myWatch, sid, stb.toString(), true);
            }
        }
    }

	
	// Methods delegating to OptimizationHelper:
	//
	// if a campaign group is being optimized then we want to lock it
	public void lockCampaignGroupAndMembers(SID sid, String campaignGroupId, boolean breakLocks, String breakLockReason) throws ApplicationException {
		// Each optimization call builds a fresh OptimizationHelper, so no helper state carries
		// from one call to the next.
		OptimizationHelper optHelper = new OptimizationHelper();
		optHelper.lockCampaignGroupAndMembers(sid, campaignGroupId, breakLocks, breakLockReason);
	}

	/**
	 * Lock all CampaignGroups, including their Campaigns, in list.
	 * 
	 * @param sid SessionId
	 * @param campaignGroupIds - a list of Strings
	 * @param breakLocks boolean value to allow overriding of locks - true is allowed
	 * @return CampaignGroupLockingResultDO
	 * 
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public CampaignGroupLockingResultDO lockCampaignGroupListAndMembers(SID sid, List campaignGroupIds, boolean breakLocks) throws RemoteException, ApplicationException {
		OptimizationHelper optHelper = new OptimizationHelper();
		// The locking result from the helper is returned unchanged.
		CampaignGroupLockingResultDO result = optHelper.lockCampaignGroupListAndMembers(sid, campaignGroupIds, breakLocks);
		return result;
	}
	
	/**
	 * Undo the locking of all campaigns in group, and unlock the group.
	 * 
	 * @param sid SessionId
	 * @param campaignGroupId - String
	 */
	public void unlockCampaignGroupAndMembers(SID sid, String campaignGroupId) throws ApplicationException {
		// Unlocks the single group and its members through a new helper.
		OptimizationHelper optHelper = new OptimizationHelper();
		optHelper.unlockCampaignGroupAndMembers(sid, campaignGroupId);
	}
	
	/**
	 * Unlock the campaigns in the given CampaignGroup list.
	 * 
	 * @param sid SessionId
	 * @param campaignGroupIds - a list of Strings
	 * @throws ApplicationException 
	 * @throws RemoteException 
	 */
	public void unlockCampaignGroupListAndMembers(SID sid, List campaignGroupIds) throws ApplicationException, RemoteException, ApplicationException {
		// Unlocks every group in the list and its members through a new helper.
		OptimizationHelper optHelper = new OptimizationHelper();
		optHelper.unlockCampaignGroupListAndMembers(sid, campaignGroupIds);
	}

	public OptimizeConfigDO getOptimizeConfig(SID sid) throws ApplicationException {
		// Optimization configuration is read from the MA config bean for this session.
		return WebAppContext.getMAConfigBean().getOptimizeConfig(sid);
	}

	public List getCampaignsReadyForOptimization(SID sid, String subjectId) throws ApplicationException {
		// Selection by subject is done entirely by the helper.
		return new OptimizationHelper().getCampaignsReadyForOptimization(sid, subjectId);
	}

	public void startLightsOutMoma(SID sid, String campaignGroupId, boolean breakLocks) throws ApplicationException {
		// breakLocks is passed through to the helper unchanged.
		new OptimizationHelper().startLightsOutMoma(sid, campaignGroupId, breakLocks);
	}

	public void endLightsOutMoma(SID sid, String campaignGroupId) throws ApplicationException {
		new OptimizationHelper().endLightsOutMoma(sid, campaignGroupId);
	}

	public void createOptimizationInputData(SID sid, String securityContextKey, String libref, String campaignGroupId, List customerAttributeIds,
					String libraryMetadataId, int horizonDays, int contactHistoryDays) throws ApplicationException {
		// This overload passes neither a refresh status nor a library statement.
		new OptimizationHelper().createOptimizationInputData(sid, securityContextKey, libref, campaignGroupId, customerAttributeIds, libraryMetadataId, horizonDays, contactHistoryDays);
	}

	public void createOptimizationInputData(SID sid, String securityContextKey, String libref, String campaignGroupId, List customerAttributeIds,
					String libraryMetadataId, int horizonDays, int contactHistoryDays, String refreshStatus, String libstmt) throws ApplicationException {
		// Same as the overload above with refreshStatus and libstmt also passed through.
		new OptimizationHelper().createOptimizationInputData(sid, securityContextKey, libref, campaignGroupId, customerAttributeIds, libraryMetadataId, horizonDays, contactHistoryDays, refreshStatus, libstmt);
	}

	public void refreshOptimizationInputData(SID sid, String securityContextKey, String libref, String campaignGroupId, List customerAttributeIds,
					String libraryMetadataId, int horizonDays, int contactHistoryDays) throws ApplicationException {
		// Refreshing uses the same arguments as creation and is done by the helper.
		new OptimizationHelper().refreshOptimizationInputData(sid, securityContextKey, libref, campaignGroupId, customerAttributeIds, libraryMetadataId, horizonDays, contactHistoryDays);
	}

	public void lightsOutRefreshOptimizationInputData(SID sid, String securityContextKey, String libref, String campaignGroupId, List customerAttributeIds,
					String libraryMetadataId, int horizonDays, int contactHistoryDays) throws ApplicationException {
		// The lights-out refresh takes the same arguments as a normal refresh.
		new OptimizationHelper().lightsOutRefreshOptimizationInputData(sid, securityContextKey, libref, campaignGroupId, customerAttributeIds, libraryMetadataId, horizonDays, contactHistoryDays);
	}

	/**
	 * Create the MA Optimization input data.
	 * 
	 * @param sid SessionId
	 * @param securityContextKey String 
	 * @param libref String 
	 * @param campaignGroupId String 
	 * @param customerAttributeIds List 
	 * @param libraryMetadataId String 
	 * @param horizonDays int 
	 * @param contactHistoryDays int 
	 * @param horizonStartDate Date 
	 * @param campsToOptimize List 
	 * @throws ApplicationException for all other issues
	 * @throws RemoteException for EJB issues
	 */
	public void createOptimizationInputData(SID sid, String securityContextKey, String libref, String campaignGroupId, List customerAttributeIds, 
					String libraryMetadataId, int horizonDays, int contactHistoryDays, Date horizonStartDate, List<String> campsToOptimize) throws RemoteException, ApplicationException  {
		OptimizationHelper optHelper = new OptimizationHelper();
		// This overload passes the horizon start date, the campaigns to optimize and a fixed true
		// as last argument.
		optHelper.createOptimizationInputData(sid, securityContextKey, libref, campaignGroupId, customerAttributeIds, libraryMetadataId, horizonDays, contactHistoryDays, horizonStartDate, campsToOptimize, true);
	}
	

	/**
	 * Process the results of a campaign group optimization run.
	 * 
	 * @param sid SessionId
	 * @param inputTable String 
	 * @param campaignGroupId String 
	 * @param communicationCount	int Number of comms per customer allowed			
	 * @throws ApplicationException
	 */
	public void consumeOptimization(SID sid, String inputTable, String campaignGroupId, int communicationCount) throws ApplicationException {
		OptimizationHelper optHelper = new OptimizationHelper();
		// Consumes a single group's results with the per-customer communication limit.
		optHelper.consumeOptimization(sid, inputTable, campaignGroupId, communicationCount);
	}
	
	/**
	 * Process the results of campaign groups optimized together.
	 *  
	 * @param sid SessionId
	 * @param libstmt String 
	 * @param inputTable String
	 * @param campaignGroupId String 
	 * @param communicationCount  int number of tcs/comms each customer can be selected for
	 * @param breakLocks boolean
	 * @throws ApplicationException
	 */
	public void consumeOptimization(SID sid, String libstmt, String inputTable, String campaignGroupId, int communicationCount, boolean breakLocks) throws ApplicationException {
		OptimizationHelper optHelper = new OptimizationHelper();
		// The libstmt form also passes breakLocks to the helper.
		optHelper.consumeOptimization(sid, libstmt, inputTable, campaignGroupId, communicationCount, breakLocks);
	}

	
	/**
	 * Utility method to close a campaign, logging and ignoring any errors.
	 * @param	sid The global user session id
	 * @param campaign - the campaign to close
	 */
	private void closeCampaign(FlowLocalDelegate campaign, SID sid) {
		// Accepts null. The name is read before closing so the log can identify the campaign, and
		// it stays null in the message when reading the name itself fails. Errors are logged and
		// swallowed so a close inside a finally block never replaces the exception already being
		// thrown.
		if (campaign != null) {
			String campaignName = null;
			try {
				campaignName = campaign.getCampaignName();
				campaign.closeCampaign();
			} catch (Exception e) {
				getLog(sid).error("problem closing campaign " + campaignName, e);
			}
		}
	}
	
	public List getSubjectVarsRefDO(SID sid, String subjectID) throws java.rmi.RemoteException, ApplicationException {
		// Wraps each VarInfoDO of the subject in a VarRefDO, keeping the order of the data pattern
		// manager's list.
		DataPatternManagerBean dpm = WebAppContext.getDataPatternManagerBean();
		List varRefDOs =  dpm.getSubjectVariableList(sid, subjectID);
		List varRefDOList = new ArrayList();
		Iterator i = varRefDOs.iterator();
		
		while (i.hasNext()) {
			VarInfoDO varInfoDO = (VarInfoDO) i.next();
			varRefDOList.add(new VarRefDO(varInfoDO));
		}
		
		return varRefDOList;
	}
	
	public NodeDefinitionDO getNodeDefinition(SID sid, String nodeDefId) throws ApplicationException {
		// Node definitions come from the MA config bean.
		MAConfigBean config = WebAppContext.getMAConfigBean();
		return config.getNodeDefinition(sid, nodeDefId);
	}
	
	public void exportCampaignList(SID sid, boolean async, List exportDOList, List cccList, List campaignIDList) throws ApplicationException {
	    ExportManagerBean eml = WebAppContext.getExportManagerBean();
		// Passes through to the export bean with a fixed true and three null trailing arguments.
		eml.exportCampaignList(sid, async, exportDOList, cccList, campaignIDList, true, null, null, null);
	}	
	
	public void exportCampaignList(SID sid, boolean async, List exportDOList, List campaignIDList) throws ApplicationException {
		// Builds a list holding one null per export object, so the export bean gets a cccList the
		// same size as exportDOList. Example: two export objects give [null, null]; a null
		// exportDOList gives an empty list.
		List dummyCccList = new ArrayList();
		if (exportDOList != null) {
			int needed = exportDOList.size();
			for (int i = 0; i < needed; i++) {
				dummyCccList.add(null);
			}
		}
		ExportManagerBean eml = WebAppContext.getExportManagerBean();
		eml.exportCampaignList(sid, async, exportDOList, dummyCccList, campaignIDList, true, null, null, null);
	}	
	
	/**
	 * Opens each campaign editable in turn and publishes it unless it is an MA flow marked not to
	 * publish without communications that has none, in which case a validationWarning
	 * PUBLISH_WITHOUT_COMMS_DISABLED is recorded instead. Collected warnings are thrown together
	 * after the whole list, while any other exception stops the loop at that campaign.
	 * RemoteExceptions are wrapped in ApplicationException.
	 */
	public void publishCampaignList (SID sid, boolean async, List campaignIDList) throws ApplicationException {
		try{
			ProblemReport pr  = null;
			Iterator campaignIDIt = campaignIDList.iterator();
			while(campaignIDIt.hasNext()){
				String campaignID = (String)campaignIDIt.next();
				CampaignInterface campaign = null;
				
				try{
					// The four-argument loader also updates the most-recently-used list for each
					// published campaign.
					campaign = loadCampaign(sid, campaignID, null, false);
					
		            boolean diagramPublish = true;
		            if (campaign != null) {
				        FlowDO flowDO = (campaign.getFlow() == null ? null : campaign.getFlow().getFlowDOBrief());
				        String flowType = campaign.getFlow() == null ? null : campaign.getFlow().getFlowType();
				        if ("maFlow".equals(flowType) && flowDO != null && flowDO.isDoNotPublishWhenNoComms()) {
				            List<CommunicationDO> allComms = campaign.getAllCommunications();
				            if (allComms == null || allComms.isEmpty()) {
				                diagramPublish = false;
				                pr = ProblemReport.addProblem(new MAProblem("validationWarning", ErrorCode.PUBLISH_WITHOUT_COMMS_DISABLED, campaign.getCampaignId(), campaign.getCampaignName()), pr);
				                if (getLog().isDebugEnabled()) {
			                      StringBuilder sb = new StringBuilder();
			                      sb.append("Publish is disabled on campaign ");
			                      sb.append(campaign.getCampaignName());
			                      sb.append(" because it does not have communications and is set to not publish without communications");
			                      getLog().debug(sb);
			                    }
				            }
				        }
		            }
		            if(diagramPublish){
		                Publisher publisher = new Publisher(sid, campaign, null, true);
				        publisher.publishCampaign(true);
		            }
				}
				finally{
					// This close calls the delegate directly rather than closeCampaign, so a close
					// failure propagates.
					if(campaign != null)
						campaign.closeCampaign();
				}
			}
			if (pr != null) {
                throw new UserException(pr);
            }
		}
		catch(RemoteException re){
			throw new com.ralnoro.analytics.crm.error.client.ApplicationException(re);
		}
	}
	
	/**
	 * Reads the extract definition by ID, resolves campaign IDs from its manual list or by running
	 * its campaign filter, and publishes them synchronously. An unknown definition raises
	 * ApplicationException and an empty campaign list raises NO_CAMPAIGNS_IN_LIST. A
	 * RemoteException from the export manager is wrapped as InfrastructureException.
	 */
	public void runCampaignPublish(SID sid, String reportDefinitionId) throws java.rmi.RemoteException, ApplicationException {
		StopWatch myWatch = startTimer();

		ExtractDefinitionDO publishDefinition = null;
		ExportManagerInterface exportManager = null;
		
		try {
			exportManager = ExportManagerFactory.getInstance().getBusinessInterfaceImpl(null);
			publishDefinition = exportManager.getExtractDefinition(sid, reportDefinitionId, false);
			if (publishDefinition == null) {
				StringBuffer errMess = new StringBuffer();
				errMess.append("Null publish(extract) definition on call to runCampaignReport");
				getLog(sid).error(errMess);
				throw new ApplicationException(errMess.toString());
			}
			
			List campaignList =  null;
			if (publishDefinition.isManualSelectionList()) {
				campaignList = publishDefinition.getManualSelectedIDList();
			}
			else {
				// The filter query uses a null folder, and each concise record is reduced to its
				// campaign ID.
				List conciseList = getCampaignsConciseInfo(sid, publishDefinition.getCampaignFilter(), (FolderDO) null);
				campaignList = new ArrayList();
				for (Object concise : conciseList) {
					campaignList.add(((CampaignConciseInfoDO) concise).getId());
				}
			}
			
			if(campaignList.size()==0){
				throw new com.ralnoro.analytics.crm.error.client.UserException(ErrorCode.NO_CAMPAIGNS_IN_LIST);
			}
			
	        publishCampaignList(sid, false, campaignList);
	        
		} catch(RemoteException re){
			throw new InfrastructureException("RemoteException from ExportManager", re);
		} finally {
			if (exportManager != null && publishDefinition != null) {
				try {
					// the publish definition is not saved
					boolean doSave = false;
					if (doSave) {
						exportManager.SaveExtractDefinition(sid, publishDefinition);
					}
				} catch(RemoteException e) {
					throw new InfrastructureException("RemoteException from ExportManager while saving report (extract) definition",e);
				}
			}
		}

		if (getLog(sid).isInfoEnabled()) {
            StringBuffer stb = new StringBuffer();
            stb.append("Ran campaign export to common model ");
            stb.append(reportDefinitionId);
            stb.append(" in ");
			stopTimer(myWatch, sid, stb.toString(), true);
		}
	}	
	
	
	/**
	 * Reads the extract definition, resolves its campaign list the same way as a publish run and
	 * exports all campaigns synchronously in a single ExportDO built from the definition. An
	 * unknown definition raises ApplicationException, and an empty campaign list raises
	 * NO_CAMPAIGNS_IN_LIST.
	 */
	public void runCampaignExtract(SID sid, String extractDefinitionId) throws ApplicationException {
		StopWatch myWatch = startTimer();

		ExtractDefinitionDO extractDefinition = null;
		ExportManagerInterface exportManager = null;
		
		try {
			exportManager = ExportManagerFactory.getInstance().getBusinessInterfaceImpl(null);
			extractDefinition = exportManager.getExtractDefinition(sid, extractDefinitionId, false);
			if (extractDefinition == null) {
				StringBuffer errMess = new StringBuffer();
				errMess.append("Null extract definition on call to runCampaignExtract");
				getLog(sid).error(errMess);
				throw new ApplicationException(errMess.toString());
			}
			
			List campaignList =  null;
			if (extractDefinition.isManualSelectionList()) {
				campaignList = extractDefinition.getManualSelectedIDList();
			}
			else {
				campaignList = getCampaignsConciseInfo(sid, extractDefinition.getCampaignFilter(), (FolderDO) null);
			}
			
			if(campaignList.size()==0){
				throw new com.ralnoro.analytics.crm.error.client.UserException(ErrorCode.NO_CAMPAIGNS_IN_LIST);
			}
			
			// the campaign list is put in one export
			ExportDO exportDO = new ExportDO();
			// The export takes its definition ID, destination name and append flag straight from
			// the extract definition.
			exportDO.setDefId(extractDefinition.getId());
			exportDO.setExportDefinitionDO(extractDefinition);
			exportDO.setDestinationName(extractDefinition.getDestinationName());
			exportDO.setAppendToFile(extractDefinition.isAppendToFile());
			List exportDOList = new ArrayList();
			exportDOList.add(exportDO);
			
	        exportCampaignList(sid, false, exportDOList, campaignList);
	        // The last-run date is set only after the export returned normally.
	        extractDefinition.setDateLastRun(new Date());
	        
		} catch(RemoteException re){
			throw new InfrastructureException("RemoteException from ExportManager", re);
		} finally {
			// The definition is saved in finally, so a failed run still saves it, without a new
			// last-run date; a RemoteException here replaces any exception already in flight.
			if (exportManager != null && extractDefinition != null) {
				try {
					exportManager.SaveExtractDefinition(sid, extractDefinition);
				} catch(RemoteException e) {
					throw new InfrastructureException("RemoteException from ExportManager while saving extract definition",e);
				}
			}
		}

		if (getLog(sid).isInfoEnabled()) {
            StringBuffer stb = new StringBuffer();
            stb.append("Ran campaign extract ");
            stb.append(extractDefinitionId);
            stb.append(" in ");
			stopTimer(myWatch, sid, stb.toString(), true);
		}
	}
		
	public boolean campaignExtractScheduled(SID sid, String extractDefinitionId) throws java.rmi.RemoteException, ApplicationException {
		ExportManagerInterface exportManager = null;
		exportManager = ExportManagerFactory.getInstance().getBusinessInterfaceImpl(null);
		// Looks up the extract definition and asks the scheduler whether its schedule flow has
		// been submitted.
		ExtractDefinitionDO extractDefinition = exportManager.getExtractDefinition(sid, extractDefinitionId, false);
		new Scheduler();
		return Scheduler.scheduleFlowSubmitted(sid, extractDefinition.getScheduleFlowId());
		
	}
	
	
	public String getCampaignCommunicationSubjectId(String campaignID, SID sid) throws ApplicationException {
		
		String subjectID = null;
		// Opens read-only without updating the most-recently-used list; a null delegate is logged
		// and raised as ApplicationException.
		FlowLocalDelegate campaign = loadCampaign(sid, campaignID, null, true, false);
		if (campaign == null) {
			StringBuffer stb = new StringBuffer(120);
			stb.append("Unable to load campaign ");
			stb.append(campaignID);
			getLog(sid).error(stb);
			throw new com.ralnoro.analytics.crm.error.client.ApplicationException(stb.toString());
		} 
		
		// use a try finally block to ensure the campaign is closed 
		try {			
			// A failure to read the subject ID is logged with the campaign name and rethrown, and
			// the campaign is closed in either case.
			subjectID = campaign.getCommunicationSubjectID();
		} catch (ApplicationException ae) {
			StringBuffer stb = new StringBuffer(120);
			stb.append("Unable to retrieve subjectID for communications in campaign ");
			stb.append(campaign.getCampaignName());
			getLog(sid).error(stb);
			throw ae;
		} finally {
			closeCampaign(campaign, sid);
		}

		return subjectID;
	}
	
	public List getCustomerAttributes(SID sid, String subjectId) throws java.rmi.RemoteException, ApplicationException {
		OptimizationHelper optHelper = new OptimizationHelper();
		// Customer attributes of the subject come from a new helper.
		return optHelper.getCustomerAttributes(sid, subjectId);
	}


	
	/**
	 * Gets the CustomerAttributes of the subject for a campaign group.
	 */
	public List getCustomerAttributes(SID sid, String subjectId, String campaignGroupId) throws java.rmi.RemoteException, ApplicationException {	    
		OptimizationHelper optHelper = new OptimizationHelper();
		// The group-aware form narrows the attributes to the given campaign group.
		return optHelper.getCustomerAttributes(sid, subjectId, campaignGroupId); 
	}

	/**
	 * Returns whether an optimization should check for priority ranking.
	 */
    public boolean isPriorityOptimization(SID sid, String campaignGroupId) throws java.rmi.RemoteException, ApplicationException {   
		OptimizationHelper optHelper = new OptimizationHelper();
		// The helper decides whether priority ranking applies to this group.
		return optHelper.isPriorityOptimization(sid, campaignGroupId); 
	}

	public SubjectDO getDefaultSubject(SID sid) throws java.rmi.RemoteException, ApplicationException {
		OptimizationHelper optHelper = new OptimizationHelper();
		// The default subject comes from a new helper.
		return optHelper.getDefaultSubject(sid);
	}

	public List getSubjects(SID sid) throws ApplicationException {
	    try {
	        
	        OptimizationHelper optHelper = new OptimizationHelper();
	        // Any exception goes to the EJB exception handler with a message naming the session,
	        // and null is returned afterwards.
	        List subjects = optHelper.getSubjects(sid);
	        return subjects;

	    } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting Subjects for session: " + sid, e);
	    }
	    return null;
	}

	
	public BusinessContextDO getSystemDefaultBusinessContext(SID sid) throws java.rmi.RemoteException, ApplicationException {
		OptimizationHelper optHelper = new OptimizationHelper();
		// The system default business context comes from a new helper.
		return optHelper.getSystemDefaultBusinessContext(sid);
	}

	public List deleteCampaignAndDiagramList(SID sid, List objects, boolean allOrNone) throws ApplicationException {
		List ret = null;
		try {
			StopWatch timer = startTimer();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);
			// Deletes the given objects in bulk, passing allOrNone through; the persistor's result
			// is returned, or null after a failure.
			ret = persistor.deleteObjects(objects, allOrNone);
			getLog(sid).debug("deleteObjects finished in " + timer.toString());
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error in deleteObjects.", e);
		}
		return ret;
	}

	
	/**
	 * Every timing starts a fresh StopWatch, so concurrent calls never share a timer.
	 */
	private StopWatch startTimer() {
		StopWatch watch = new StopWatch();
		watch.start();
		return watch;
	}

	
	/**
	 * Stops the watch and appends its text to the title, which is why callers end titles with "in
	 * "; infoLevel picks info or debug.
	 */
	private void stopTimer(StopWatch watch, SID sid, String title, boolean infoLevel) {
		watch.stop();
		if (infoLevel) {
			getLog(sid).info(title + watch.toString());
		} else {
			getLog(sid).debug(title + watch.toString());
		}
	}

	
	public void createInputVariablesReport(SID sid, ReportOptionsDO reportOptions) throws ApplicationException {
        // Builds the report over every campaign of the current business context, fast-loading data
        // only for flow type "ibFlow" and adding each to the report data. The report is generated
        // even when no campaign matches, but not when the campaign list is null.
        String bctxId = MASessionHelper.getCurrentBusinessContextId(sid);
        BusinessContextBean bcLocal = WebAppContext.getBusinessContextBean();
        BusinessContextDO bctx = bcLocal.getBusinessContext(sid, bctxId);
        List<CampaignConciseInfoDO> campaigns = getCampaignsConciseInfo(sid, bctx);

        if (campaigns != null) {
            InputVariablesReportData reportData = new InputVariablesReportData(bctx);
            for (Iterator<CampaignConciseInfoDO> iter = campaigns.iterator(); iter.hasNext();) {
                CampaignConciseInfoDO campaignConcise = iter.next();
                if ("ibFlow".equals(campaignConcise.getFlowType())) {
                    List<Object> campaignData = fastLoadCampaignData(sid, campaignConcise.getId(), null);

                    reportData.addReportData(sid, campaignData);
                }
            }
            reportData.generateReport(reportOptions, sid);
        }
    }
	
	
	public String getNewCampaignName(SID sid, String oldName, List<String> nameList) throws ApplicationException {
		String newName = oldName;
		// Builds a name unique among nameList from oldName; the first assignment is replaced here.
		newName = new CINameValidatorImpl(nameList).generateNewNameInFolder(oldName);
		
		return newName;
	}
	
	// methods for supporting "deploy to engine" type stuff.
	@Override
	public List<DeployableObjectVO> getDeployableCampaigns(SID sid, String bcID, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException {
		// Reads which flows are deployed on the engine, local when protocol is null and remote
		// otherwise, then queries the business context's deployable objects and rewrites folders
		// relative to its root data folder. Top-level objects are edited in place, while their two
		// child levels are replaced by copies. A UserException from the remote query is swallowed,
		// leaving the deployed-flows information null, and the remote connection is always cleaned
		// up.
		Map<String, Map<String, Object>> deployedFlowsInfo = null;
		Map<String, Integer> bridgesStatuses = null;
		if (protocol != null) {
			RemoteSessionHelper helper = new RemoteSessionHelper();
			try {
				helper.makeRemoteConnection(sid,protocol, remoteSystemName, remotePort, localAuthDomainForRemoteSystem, remoteUserId, remotePassword, useInternalURLs);
				DesignServer designServer = helper.getDesignServer();
				RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
				try {
					deployedFlowsInfo = dt.getDeployedFlowsInfo(sid, designServer);
				} catch (UserException e) {
					deployedFlowsInfo = null;
				}
			} finally {
				helper.cleanup();
			}
		} else {
			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
			DesignServer designServer = dt.getDesignServerForLocalEngine(sid);
			deployedFlowsInfo = dt.getDeployedFlowsInfo(sid, designServer);
		}
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        BusinessContextBean bcLocal = WebAppContext.getBusinessContextBean();
        BusinessContextDO bctx = bcLocal.getBusinessContext(sid, bcID);
        String rootFolderPath = bctx.getRootDataFolder().getFullPathName();
		Collection<DeployableObjectVO> parentCamps = MAOMRQueries.getDeployableObjectVOs(psdo.getServerInterface(), bcID, deployedFlowsInfo);
		for (DeployableObjectVO parentCamp : parentCamps) {
			// The context's root folder path is chopped from each folder by FolderDO.chopPrefix.
			parentCamp.folder = FolderDO.chopPrefix(rootFolderPath, parentCamp.folder);
			List<DeployableObjectVO> parentCampChildren = new ArrayList<DeployableObjectVO>();
			for (DeployableObjectVO tcs : parentCamp.children) {
				DeployableObjectVO newTCS = copyDeployableObjectVO(tcs, rootFolderPath);
				newTCS.children = new ArrayList<DeployableObjectVO>();
				for (DeployableObjectVO tc : tcs.children) {
					DeployableObjectVO newTC = copyDeployableObjectVO(tc, rootFolderPath);
					newTCS.children.add(newTC);					
				}
				parentCampChildren.add(newTCS);
			}
			parentCamp.children = parentCampChildren;
		}
		// The result is a new ArrayList built from the queried collection.
		return new ArrayList<DeployableObjectVO>(parentCamps);
	}

	/**
	 * Copies the listed fields one by one and chops the root folder prefix from the folder;
	 * children and any field not listed keep the new object's defaults, and the caller fills in
	 * children.
	 */
	private DeployableObjectVO copyDeployableObjectVO(DeployableObjectVO orig, String rootFolderPath) {
		DeployableObjectVO newObj = new DeployableObjectVO();
		newObj.id = orig.id;
		newObj.type = orig.type;
		newObj.name = orig.name;
		newObj.folder = FolderDO.chopPrefix(rootFolderPath, orig.folder);
		newObj.version = orig.version;
		newObj.deployedVersion = orig.deployedVersion;
		newObj.deploymentStatus = orig.deploymentStatus;
		newObj.dateModified = orig.dateModified;
		newObj.whoModified = orig.whoModified;
		newObj.markedForDeployment = orig.markedForDeployment;		
		newObj.dsPhysicalName = orig.dsPhysicalName;		
		newObj.eventName = orig.eventName;		
		newObj.activationStatus = orig.activationStatus;		
		newObj.surrogateKey = orig.surrogateKey;
		return newObj;		
	}
	
	@Override
	public ProblemReport deployObjects(SID sid, List<DeployableObjectVO> objectsToDeploy, String bctxId, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteReportingLibRef, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException {
		// Flattens the selection into up to three levels, then deploys the surviving flows to the
		// remote engine when protocol is set or to the local engine otherwise, merging every
		// step's problems. A top-level object whose tree holds any object not marked for
		// deployment is rejected with CANNOT_DEPLOY_WHEN_NOT_MARKED_FOR_DEPLOYMENT. On the remote
		// path, a non-empty remote reporting libref also runs remotePublish when the business
		// context has a reporting libref.
		ProblemReport pr = null;
		Map<String, String> flowNamesToObjectNameMap = new HashMap<String, String>();
		List<DeployableObjectVO> objectsToPublish = new ArrayList<DeployableObjectVO>();
		List<String> visitedObjects = new ArrayList<String>();
		for (DeployableObjectVO deployable : objectsToDeploy) {
			// IDs are marked visited before the canDeploy check, so a rejected object is not
			// picked up again through another parent, and an object listed twice is handled once.
			if (visitedObjects.contains(deployable.id)) continue;
			visitedObjects.add(deployable.id);
			if (!canDeploy(deployable)) {
				MAProblem problem = new MAProblem("userException", ErrorCode.CANNOT_DEPLOY_WHEN_NOT_MARKED_FOR_DEPLOYMENT, deployable.id, deployable.name); 
				pr = ProblemReport.addProblem(problem, pr);
				continue;					
			}
			// The map is keyed by physical flow name, so two objects with the same physical name
			// keep the later display name.
			flowNamesToObjectNameMap.put(deployable.dsPhysicalName, deployable.name);
			objectsToPublish.add(deployable);
			if (deployable.children != null) {
				for (DeployableObjectVO tcs : deployable.children) {
					if (visitedObjects.contains(tcs.id)) continue;
					flowNamesToObjectNameMap.put(tcs.dsPhysicalName, tcs.name);
					objectsToPublish.add(tcs);
					visitedObjects.add(tcs.id);
					if (tcs.children != null) {
						for (DeployableObjectVO tc : tcs.children) {
							if (visitedObjects.contains(tc.id)) continue;
							flowNamesToObjectNameMap.put(tc.dsPhysicalName, tc.name);
							objectsToPublish.add(tc);
							visitedObjects.add(tc.id);					
						}						
					}
				}
			}
		}
        BusinessContextBean bcLocal = WebAppContext.getBusinessContextBean();
        BusinessContextDO bctx = bcLocal.getBusinessContext(sid, bctxId);
		String designRepositoryName = bctx.getRdmDecisionServicesRepository();
		if (protocol != null) {
			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
			DesignServer localDesignServer = dt.getDesignServer(sid, designRepositoryName);		
			List<ManagedObjectType> candidatesForDeploymentToEngine = new ArrayList<ManagedObjectType>();
			// On the remote path the candidates are still chosen from the local design repository
			// and only deployed to the remote engine.
			ProblemReport pr2 = dt.getCandidatesForDeploymentToEngine(sid, flowNamesToObjectNameMap, localDesignServer, candidatesForDeploymentToEngine);
			pr = ProblemReport.addAll(pr2, pr);
								
			RemoteSessionHelper helper = new RemoteSessionHelper();
			try {
				RDMDesignTime dt2 = RDMDesignTimeFactory.getInstance();
				helper.makeRemoteConnection(sid,protocol, remoteSystemName, remotePort, localAuthDomainForRemoteSystem, remoteUserId, remotePassword, useInternalURLs);
				DesignServer designServerForRemoteEngine = helper.getDesignServer();
				Map<String, ManagedObjectType> currentEngineObjects = dt.getEngineManagedObjects(sid, designServerForRemoteEngine);					
				pr2 = dt2.deployObjectsToEngine(sid, candidatesForDeploymentToEngine, currentEngineObjects, designServerForRemoteEngine);		
				pr = ProblemReport.addAll(pr2, pr);
				
				//execute stored process to recreate reporting tables
				if (!StringUtil.isEmpty(remoteReportingLibRef)){
					// Without a local reporting libref the remote publish is skipped with a
					// warning, and no problem is recorded.
					String localReportingLibName = bctx.getReportingLibref();
					if (localReportingLibName != null && localReportingLibName.trim().length() > 0) {
						pr = remotePublish(sid, localReportingLibName, remoteReportingLibRef, objectsToPublish, pr);
					} else {
						getLog(sid).warn("No remote publish performed since selected BC does not have libref set.");
					}
				}
			} finally {
				// The remote connection is cleaned up whether deployment succeeded or threw.
				helper.cleanup();
			}
		} else {
			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
			DesignServer designServer = dt.getDesignServer(sid, designRepositoryName);	
			DesignServer designServerForEngine = dt.getDesignServerForLocalEngine(sid);
			List<ManagedObjectType> candidatesForDeploymentToEngine = new ArrayList<ManagedObjectType>();
			ProblemReport pr2 = dt.getCandidatesForDeploymentToEngine(sid, flowNamesToObjectNameMap, designServer, candidatesForDeploymentToEngine);
			pr = ProblemReport.addAll(pr2, pr);
			Map<String, ManagedObjectType> currentEngineObjects = dt.getEngineManagedObjects(sid, designServerForEngine);					
			pr2 = dt.deployObjectsToEngine(sid, candidatesForDeploymentToEngine, currentEngineObjects, designServerForEngine);		
			pr = ProblemReport.addAll(pr2, pr);
		}
		return pr;
	}
	
	
	@Override
	public ProblemReport verifyMatchingSchemasForRemotePublish(SID sid, String bctxId, String remoteReportingLibRef) throws ApplicationException, RemoteException {
		// Returns null when no check applies: a null remote libref, an empty local libref, or both
		// refs resolving to equal libraries. A missing local or remote library adds an
		// appException problem; differing schema names add a validationWarning. Example: local "A"
		// and remote "B" warn, both null pass, local null and remote "B" warn.
		ProblemReport pr = null;
        BusinessContextBean bcLocal = WebAppContext.getBusinessContextBean();
        BusinessContextDO bctx = bcLocal.getBusinessContext(sid, bctxId);
		if (remoteReportingLibRef != null) {
			String localReportingLibName = bctx.getReportingLibref();
			if (localReportingLibName != null && localReportingLibName.trim().length() > 0) {
				SASLibraryInterface localSasLibrary = LibraryHelper.getLib(sid, localReportingLibName);
				SASLibraryInterface remoteSasLibrary = LibraryHelper.getLibByRef(sid, remoteReportingLibRef);
				
				if (localSasLibrary == null) {
					pr = ProblemReport.addProblem(new MAProblem("appException", "Failure getting local reporting library."), pr);
					return pr;
				}
				if (remoteSasLibrary == null) {
					pr = ProblemReport.addProblem(new MAProblem("appException", "Failure getting remote reporting library."), pr);
					return pr;
				}
				if (remoteSasLibrary.equals(localSasLibrary)) {
					return pr;
				}

				MAConfigBean config = WebAppContext.getMAConfigBean();
				String localSchema = config.getLibSchemaName(localSasLibrary,sid);
				String remoteSchema = config.getLibSchemaName(remoteSasLibrary,sid);
				if (localSchema == null && remoteSchema!=null || (localSchema!=null && !localSchema.equals(remoteSchema))) {
					pr = ProblemReport.addProblem(new MAProblem("validationWarning", "Local schema and remote schema do not match."), pr);
					return pr;
				}
			}            
		}
		return pr;
	}

	
	/**
	 * Sorts the objects' surrogate keys by type, builds library statements for the local and
	 * remote reporting libraries, and runs the remote-publish stored process through an MA query.
	 * Equal libraries run nothing. Query errors and a failed result flag are added to the given
	 * report and returned, while failures building library statements become ApplicationException.
	 */
	private ProblemReport remotePublish(SID sid, String localReportingLibName, String remoteReportingLibRef, List<DeployableObjectVO> objectsToPublish, ProblemReport pr) throws ApplicationException {
		if (getLog().isDebugEnabled()) {
			StringBuffer stb = new StringBuffer();
			stb.append("remote publish called.");
			getLog().debug(stb);
		}
		
		DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();
		RemotePublishStoredProcessData rpSPData = new RemotePublishStoredProcessData(sid);
		List<String> campaignSKs = new ArrayList<String>();
		List<String> tcsSKs = new ArrayList<String>();
		// Type "treatmentCampaignSet" goes to the set list and every other type to the campaign
		// list; surrogate keys become decimal strings.
		for (DeployableObjectVO objectToPublish : objectsToPublish) {
			if (objectToPublish.type.equals("treatmentCampaignSet")) {
				tcsSKs.add(Long.toString(objectToPublish.surrogateKey));
			} else {
				campaignSKs.add(Long.toString(objectToPublish.surrogateKey));				
			}
		}
		rpSPData.setCampaignSKs(campaignSKs);
		rpSPData.setTreatmentCampaignSetSKs(tcsSKs);
		
		SASLibraryInterface localSasLibrary = LibraryHelper.getLib(sid, localReportingLibName);
		SASLibraryInterface remoteSasLibrary = LibraryHelper.getLibByRef(sid, remoteReportingLibRef);
		if (localSasLibrary == null) {
			pr = ProblemReport.addProblem(new MAProblem("appException", "Failure getting local reporting library."), pr);
			return pr;
		}
		if (remoteSasLibrary == null) {
			pr = ProblemReport.addProblem(new MAProblem("appException", "Failure getting remote reporting library."), pr);
			return pr;
		}
		if (remoteSasLibrary.equals(localSasLibrary)) {
			return pr;
		}

		try {
			rpSPData.setSrcLibStmt(localSasLibrary.generateLibref());
			rpSPData.setDestLibStmt(remoteSasLibrary.generateLibref());
		}catch (RemoteException e){
			throw new ApplicationException(e);	
		} catch(ServiceException e) {
			throw new ApplicationException(e);	
		}
		StoredProcessInterface spi = dpMgr.createStoredProcess(sid, rpSPData);
		MAQueryInterface maQuery = dpMgr.createMAQuery(sid);
		maQuery.setStoredProcess(spi);
		maQuery.execute();
		// A query problem is added as a wrapped exception; only a run with no problem has its
		// result flag checked, and a false flag adds "Activate failed".
		ApplicationException error = maQuery.getProblem();
		if (error != null) {
			getLog(sid).error("Error running remote publish stored process", error);
			pr = ProblemReport.addProblem(new MAProblem(null, null, null, null, error), pr);
		} else {
			StoredProcessData spd = (StoredProcessData)spi.getData();
			
			MASTPGenericResultData resultData = (MASTPGenericResultData)spd.getResultInstance();
			if (!resultData.getResultsOK()) {
				getLog(sid).error("Error running remote publish stored process");
				pr = ProblemReport.addProblem(new MAProblem("appException", "Activate failed"), pr);
			}			
		}

		
		return pr;
	}

	@Override
	public ProblemReport undeployObjects(SID sid, List<DeployableObjectVO> objectsToDeploy, String bctxId, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException {
		// Builds name and type maps keyed by physical flow name from the top-level objects only,
		// without walking their children, then undeploys from the remote or local engine and
		// returns that engine's problem report.
		ProblemReport pr = null;
		Map<String, String> flowNamesToObjectNameMap = new HashMap<String, String>();	
		Map<String, String> flowNamesToObjectTypeMap = new HashMap<String, String>();	
		for (DeployableObjectVO deployable : objectsToDeploy) {
			flowNamesToObjectNameMap.put(deployable.dsPhysicalName, deployable.name);		
			flowNamesToObjectTypeMap.put(deployable.dsPhysicalName, deployable.type);				
		}
		if (protocol != null) {
			RemoteSessionHelper helper = new RemoteSessionHelper();
			try {
				RDMDesignTime dt2 = RDMDesignTimeFactory.getInstance();
				helper.makeRemoteConnection(sid,protocol, remoteSystemName, remotePort, localAuthDomainForRemoteSystem, remoteUserId, remotePassword, useInternalURLs);
				DesignServer designServerForRemoteEngine = helper.getDesignServer();
				pr = dt2.undeployObjectsFromEngine(sid, flowNamesToObjectNameMap, flowNamesToObjectTypeMap, designServerForRemoteEngine);		
			} finally {
				helper.cleanup();
			}
		} else {
			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
			DesignServer designServerForEngine = dt.getDesignServerForLocalEngine(sid);			
			pr = dt.undeployObjectsFromEngine(sid, flowNamesToObjectNameMap, flowNamesToObjectTypeMap, designServerForEngine);
		}
		return  pr;
	}

	
	/**
	 * True only when the object and every descendant are marked for deployment. Example: a marked
	 * parent with one unmarked grandchild returns false, and a marked leaf returns true.
	 */
	private boolean canDeploy(DeployableObjectVO objectToDeploy) {
		if (!objectToDeploy.markedForDeployment) return false;
		if (objectToDeploy.children!=null) {
			for (DeployableObjectVO child : objectToDeploy.children) {				
				if (!canDeploy(child)) return false;
			}
		}
		return true;
	}

	@Override
	public ProblemReport activateFlows(SID sid, List<DeployableObjectVO> objectsToActivate, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException {
		// Walks up to three levels with ID deduplication. Decision campaigns whose espBridgeStatus
		// is not -1 are listed separately. Objects without a deployed version record
		// CANNOT_ACTIVATE_WHEN_NOT_DEPLOYED. A top-level object is sent whatever its
		// activationStatus, while children and grandchildren with activationStatus 1 are left out.
		ProblemReport pr = null;
		List<String> flowNames = new ArrayList<String>();
		List<String> visitedObjects = new ArrayList<String>();
		List<String> eventNames = new ArrayList<String>();
		List<String> espConnectedCampaignIds = new ArrayList<String>();
		for (DeployableObjectVO deployable : objectsToActivate) {
			if (visitedObjects.contains(deployable.id)) continue;
			visitedObjects.add(deployable.id);	
			if (deployable.espBridgeStatus != -1 && deployable.type.equals("decisionCampaign")) {
				espConnectedCampaignIds.add(deployable.id);
			}
			if (deployable.deployedVersion == null || deployable.deployedVersion.length() == 0) {
				MAProblem problem = new MAProblem("userException", ErrorCode.CANNOT_ACTIVATE_WHEN_NOT_DEPLOYED, deployable.id, deployable.name); 
				pr = ProblemReport.addProblem(problem, pr);
			} else {
				// Only top-level event names are tracked. Example: A and B both with event E1 send
				// A and reject B with CANNOT_ACTIVATE_TWO_FLOWS_WITH_THE_SAME_EVENT naming B's
				// physical name, and B's children are not visited.
				if (eventNames.contains(deployable.eventName)) {
					Serializable[] args = new Serializable[1];
					args[0] = deployable.dsPhysicalName;
					MAProblem problem = new MAProblem("userException", ErrorCode.CANNOT_ACTIVATE_TWO_FLOWS_WITH_THE_SAME_EVENT, null, null, args);
					pr = ProblemReport.addProblem(problem, pr);
				} else {
					flowNames.add(deployable.dsPhysicalName);
					eventNames.add(deployable.eventName);
					if (deployable.children != null) {
						for (DeployableObjectVO child : deployable.children) {
							if (visitedObjects.contains(child.id)) continue;
							visitedObjects.add(child.id);	
							if (child.deployedVersion == null || child.deployedVersion.length() == 0) {
								MAProblem problem = new MAProblem("userException", ErrorCode.CANNOT_ACTIVATE_WHEN_NOT_DEPLOYED, child.id, child.name); 
								pr = ProblemReport.addProblem(problem, pr);
							} else {
								if (child.activationStatus != 1) flowNames.add(child.dsPhysicalName);
								if (child.children != null) {
									for (DeployableObjectVO grandchild : child.children) {
										if (visitedObjects.contains(grandchild.id)) continue;
										visitedObjects.add(grandchild.id);	
										if (grandchild.deployedVersion == null || grandchild.deployedVersion.length() == 0) {
											MAProblem problem = new MAProblem("userException", ErrorCode.CANNOT_ACTIVATE_WHEN_NOT_DEPLOYED, grandchild.id, grandchild.name); 
											pr = ProblemReport.addProblem(problem, pr);
										} else {
											if (grandchild.activationStatus != 1) flowNames.add(grandchild.dsPhysicalName);											
										}
									}									
								}
							}
						}						
					}
				}
			}
		}
		// When nothing is left to send, the problems found so far are returned without contacting
		// any engine.
		if (flowNames.isEmpty()) return pr;
		
		ProblemReport pr2 = actDeactFlows(sid, espConnectedCampaignIds, flowNames, protocol, remoteSystemName, remotePort, localAuthDomainForRemoteSystem, remoteUserId, remotePassword, useInternalURLs, true);
		return ProblemReport.addAll(pr2, pr);
	}

	@Override
	public ProblemReport deactivateFlows(SID sid, List<DeployableObjectVO> objectsToDeactivate, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException {
		// Handles top-level objects only; an undeployed one reuses the
		// CANNOT_ACTIVATE_WHEN_NOT_DEPLOYED code, and objects with activationStatus 0 are not
		// sent.
		ProblemReport pr = null;
		List<String> flowNames = new ArrayList<String>();
		List<String> visitedObjects = new ArrayList<String>();
		List<String> espConnectedCampaignIds = new ArrayList<String>();
		for (DeployableObjectVO deployable : objectsToDeactivate) {
			if (visitedObjects.contains(deployable.id)) continue;
			visitedObjects.add(deployable.id);	
			if (deployable.espBridgeStatus != -1 && deployable.type.equals("decisionCampaign")) {
				espConnectedCampaignIds.add(deployable.id);
			}			
			if (deployable.deployedVersion == null || deployable.deployedVersion.length() == 0) {
				MAProblem problem = new MAProblem("userException", ErrorCode.CANNOT_ACTIVATE_WHEN_NOT_DEPLOYED, deployable.id, deployable.name); 
				pr = ProblemReport.addProblem(problem, pr);
			} else {
				if (deployable.activationStatus != 0) flowNames.add(deployable.dsPhysicalName);
			}
		}
		if (flowNames.isEmpty()) return pr;
		ProblemReport pr2 = actDeactFlows(sid, espConnectedCampaignIds, flowNames, protocol, remoteSystemName, remotePort, localAuthDomainForRemoteSystem, remoteUserId, remotePassword, useInternalURLs, false);
		return ProblemReport.addAll(pr2, pr);		
	}	
	

	/**
	 * Sends the flow names to the admin REST API with activate true or false. Remotely this goes
	 * through a connection opened and cleaned up for this call; locally the admin API URL is read
	 * from configuration.
	 */
	public ProblemReport actDeactFlows(SID sid, List<String> espConnectedCampaignIds, List<String> flowNames, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteUserId, String remotePassword, boolean useInternalURLs, boolean activate) throws ApplicationException {
		ProblemReport pr = null;
		if (protocol != null) {
			RemoteSessionHelper helper = new RemoteSessionHelper();
			try {
				helper.makeRemoteConnection(sid,protocol, remoteSystemName, remotePort, localAuthDomainForRemoteSystem, remoteUserId, remotePassword, useInternalURLs);
				RDMAdminREST admin = new RDMAdminREST(sid, helper);
				pr = admin.actDeactFlows(flowNames, activate);
			} finally {
				helper.cleanup();
			}
		} else {
			ConfigurationService service = new ConfigurationService();
			String urlPrefix = service.getDecisionServicesAdminApiURL();
			RDMAdminREST admin = new RDMAdminREST(sid, urlPrefix);
			pr = admin.actDeactFlows(flowNames, activate);
		}
		return pr;	
	}


	@Override
	public ProblemReport validateFlowsInEngine(SID sid, List<DeployableObjectVO> objectsToValidate, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException {
		// Selects flows as activateFlows does, then fetches and validates them as one batch on the
		// remote or local engine. Here the event-name check covers only top-level objects whose
		// activationStatus is not 1, and a rejected object's children are skipped. A top-level
		// object with status 1 is not validated itself, but its children still are.
		ProblemReport pr = null;
		List<String> flowNames = new ArrayList<String>();
		List<String> visitedObjects = new ArrayList<String>();
		List<String> eventNames = new ArrayList<String>();
		for (DeployableObjectVO deployable : objectsToValidate) {
			if (visitedObjects.contains(deployable.id)) continue;
			visitedObjects.add(deployable.id);	
			if (deployable.deployedVersion == null || deployable.deployedVersion.length() == 0) {
				MAProblem problem = new MAProblem("userException", ErrorCode.CANNOT_ACTIVATE_WHEN_NOT_DEPLOYED, deployable.id, deployable.name); 
				pr = ProblemReport.addProblem(problem, pr);
			} else {
				if (deployable.activationStatus != 1) {
					if (eventNames.contains(deployable.eventName)) {
						Serializable[] args = new Serializable[1];
						args[0] = deployable.dsPhysicalName;
						MAProblem problem = new MAProblem("userException", ErrorCode.CANNOT_ACTIVATE_TWO_FLOWS_WITH_THE_SAME_EVENT, null, null, args);
						pr = ProblemReport.addProblem(problem, pr);
						continue;
					} else {					
						flowNames.add(deployable.dsPhysicalName);
						eventNames.add(deployable.eventName);
					}
				}
				if (deployable.children != null) {
					for (DeployableObjectVO child : deployable.children) {
						if (visitedObjects.contains(child.id)) continue;
						visitedObjects.add(child.id);	
						if (child.deployedVersion == null || child.deployedVersion.length() == 0) {
							MAProblem problem = new MAProblem("userException", ErrorCode.CANNOT_ACTIVATE_WHEN_NOT_DEPLOYED, child.id, child.name); 
							pr = ProblemReport.addProblem(problem, pr);
						} else {
							if (child.activationStatus != 1) flowNames.add(child.dsPhysicalName);
							if (child.children != null) {
								for (DeployableObjectVO grandchild : child.children) {
									if (visitedObjects.contains(grandchild.id)) continue;
									visitedObjects.add(grandchild.id);	
									if (grandchild.deployedVersion == null || grandchild.deployedVersion.length() == 0) {
										MAProblem problem = new MAProblem("userException", ErrorCode.CANNOT_ACTIVATE_WHEN_NOT_DEPLOYED, grandchild.id, grandchild.name); 
										pr = ProblemReport.addProblem(problem, pr);
									} else {
										if (grandchild.activationStatus != 1) flowNames.add(grandchild.dsPhysicalName);											
									}
								}									
							}
						}
					}						
				}
			}
		}
		if (flowNames.isEmpty()) return pr;
		
		if (protocol != null) {
			RemoteSessionHelper helper = new RemoteSessionHelper();
			try {
				RDMDesignTime dt2 = RDMDesignTimeFactory.getInstance();
				helper.makeRemoteConnection(sid,protocol, remoteSystemName, remotePort, localAuthDomainForRemoteSystem, remoteUserId, remotePassword, useInternalURLs);
				DesignServer designServerForRemoteEngine = helper.getDesignServer();
				List<FlowDefinition> flowList = new ArrayList<FlowDefinition>();
				for (String flowName : flowNames) {
					// Remote flows are fetched from the remote design server; the local branch
					// uses the getFlow form without a server.
					flowList.add(dt2.getFlow(sid, flowName, designServerForRemoteEngine));
				}
				ProblemReport pr2 = dt2.validate(sid, designServerForRemoteEngine, flowList);		
				pr = ProblemReport.addAll(pr2, pr);
			} finally {
				helper.cleanup();
			}
		} else {
			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
			DesignServer designServer = dt.getDesignServerForLocalEngine(sid);	
			List<FlowDefinition> flowList = new ArrayList<FlowDefinition>();
			for (String flowName : flowNames) {
				flowList.add(dt.getFlow(sid, flowName));
			}					
			ProblemReport pr2 = dt.validate(sid, designServer, flowList);		
			pr = ProblemReport.addAll(pr2, pr);
		}
		return pr;
	}	

	@Override
	public void createCampaignESPBridge(SID sid, ESPDSBridgeVO bridge) throws ApplicationException {
		// The bridge REST client is built with a fixed URL prefix and sent the bridge object as
		// given.
		String urlPrefix = "http://ccs-host.example:8080/ccs";
		ESPDSBridgeREST bridgeAPI = new ESPDSBridgeREST(sid, urlPrefix);	
		bridgeAPI.createBridge(bridge);

	}

	@Override
	public void removeCampaignESPBridge(SID sid, String campaignId) throws ApplicationException {
		// Removal uses the same fixed prefix and goes by campaign ID.
		String urlPrefix = "http://ccs-host.example:8080/ccs";
		ESPDSBridgeREST bridgeAPI = new ESPDSBridgeREST(sid, urlPrefix);	
		bridgeAPI.removeBridge(campaignId);
	}

	@Override
	public ESPDSBridgeVO getCampaignESPBridge(SID sid, String campaignId) throws ApplicationException {
		// The bridge is looked up by campaign ID through the same fixed prefix.
		String urlPrefix = "http://ccs-host.example:8080/ccs";
		ESPDSBridgeREST bridgeAPI = new ESPDSBridgeREST(sid, urlPrefix);	
		return bridgeAPI.getBridge(campaignId);
	}

	
	/***
	 * Checks if the campaign lock is held by the same user in a different session 
	 * that is no longer responsive. If so, return true to allow user to override the lock.
	 * @param sid the session id
	 * @param campId the campaign id
	 * @return true if the lock held by the user in another session is stale, else false;
	 * @throws ApplicationException
	 */
	public boolean allowOverrideCampaignLock(SID sid, String campId) throws ApplicationException
	{
		// Checks run in order and the first that applies decides: no lock, a different or missing
		// lock user, the same session, the holding session found in the session cache with client
		// type 17, or the lock ID still in the lock state cache all give false. A lock without a
		// mid-tier ID also gives false. Otherwise the mid-tier that owns the lock is asked whether
		// the client is responsive, and true is returned only when it is not.
		try {
			MASessionInterface maSession = MASessionHelper.getMASession(sid);
			PersistenceSessionDO psDO = maSession.getPersistenceSessionDO();
			CampaignPersistenceManager persistor = new CampaignPersistenceManager(psDO);
			LockedObject lock = persistor.getLock(campId);
			// lock may have been freed !!
			if (lock != null) {
				MAUser maUser = maSession.getMAUser(); 
				getLog(sid).debug("allowOverrideCampaignLock(): MAUser has: userDisplayName=" + maUser.getUserDisplayName() + "; userLoginId=" + maUser.getUserId() + "; userName=" + maUser.getUserName()); 
				String userName = maUser.getDisplayableUserName();
				String lockedBy = lock.getUserName();		
				
				getLog(sid).debug("allowOverrideCampaignLock(): Comparing user=" + userName + " with lockedBy=" + lockedBy );
				
				// Users are compared by exact displayable name against the lock's user name.
				if (lockedBy == null || lockedBy.isEmpty() || !lockedBy.equals(userName))	return false;  //definitely lock held by a different user then
				
				
				// Without a session ID on the lock, sidHoldingLock stays null and both the
				// same-session check and the session cache scan are skipped.
				SID sidHoldingLock = (lock.getSessionId()==null ? null : new SID(lock.getSessionId()));
				if (sidHoldingLock != null 
					&& sidHoldingLock.equals(sid)) return false; //sid is the same then
					
				getLog(sid).debug("allowOverrideCampaignLock(): Campaign " + campId + " is locked by the same user (" + lockedBy + ") in a different session." );	
				
				Map<String, SessionListItemDO> cache=  MASessionHelper.getDistributedSessionCache();
				if (cache != null && !cache.isEmpty()){
					List<SessionListItemDO> items = new ArrayList<SessionListItemDO>(cache.values());
					SessionListItemDO session;
					if (sidHoldingLock!=null){
						for (Iterator iterator = items.iterator();iterator.hasNext();) {
							session = (SessionListItemDO)iterator.next();
							if (sidHoldingLock.equals(session.getSid()) && session.getClientType() == 17){
								//Designer core client is in the session cache and lock is not stale
								return false;
							}
						}
					}
				}	
				
				// If the lock id is still in the distributed lock state cache, the lock is still in use
				if (WebAppContext.getDistributedLockStateCache().containsKey(lock.getId())){
					return false;
				}
				
				// The session holding the lock was not found here; ask the mid-tier holding the lock whether its client is still responsive.
				if (lock.getMidTierId()!=null) {
					// The local session service answers when the lock's mid-tier ID equals this
					// cluster's ID; otherwise the remote mid-tier is queried.
					if (lock.getMidTierId().equals(ClusterUtil.getClusterID())) {
						//get session service of local mid-tier to determine if clientInfo sender is responsive 
						SessionService ss =  new SessionServiceFactory(ContextHolder.getContext(),true).getServiceInstance();
						if (ss.isClientResponsive(lock.getSessionId(), lock.getClientId())){
							//Not stale, do not allow user to override campaign lock
							return false;
						} else {
							//Stale, allow user to override campaign lock
							return true;
						}
					} else {
						//ask the remote mid-tier whether the clientInfo sender is responsive
						SessionService ss =  new SessionServiceFactory(ContextHolder.getContext(),true).getServiceInstance();
						if (ss.isRemoteClientResponsive(lock.getSessionId(), lock.getClientId(), lock.getMidTierId())){
							//Not stale, do not allow user to override campaign lock
							return false;
						} else {
							//Stale, allow user to override campaign lock
							return true;
						}
					}
				} else {
					// we don't know what is happening, return false
					return false;
				}
			} else {
				//lock is not held by anyone
				getLog(sid).debug("allowOverrideCampaignLock(): Campaign is not locked");
				return false;
			}
			
		} catch (ApplicationException ae) {
			throw ae;
		}
	}
}
