/*
 * Exposes campaign operations to a client session, each wrapped as a callable or runnable and
 * handed to inherited async helpers that return an AsyncProxyTokenVO token. Creating and loading a
 * campaign registers the campaign in getCampaignMap, its flow in getFlowMap and DRQ entries under
 * both ids, then attaches a CampaignCleanup built from those maps. Deleting a campaign removes
 * them again. Hierarchy methods fetch concise campaign, node or report data, convert each entry
 * through createVOfromDO or a toXxxVO method and file it in a PathTrie by folder path. Deployment
 * methods check an RDM capability, call the campaign manager bean and return its problem report
 * with a refreshed deployable list.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.CampaignDefinitionHelper;
import com.ralnoro.analytics.crm.cm.client.CampPrefsVO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseVO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDOHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseVO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerProxy;
import com.ralnoro.analytics.crm.cm.client.CampaignStateMachine;
import com.ralnoro.analytics.crm.cm.client.DeployableObjectsVO;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.cm.client.StatusVO;
import com.ralnoro.analytics.crm.cm.ejb.util.CallableAdapter;
import com.ralnoro.analytics.crm.cm.ejb.util.RunnableAdapter;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.ejb.ProxyContext;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CICopyPasteClipboard;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.LinkTargetVO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkTargetVO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionCache;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.PathTrie;
import com.ralnoro.ci.services.common.deployment.DeployableObjectVO;
import com.ralnoro.ci.services.common.deployment.DeploymentEnvironmentVO;
import com.ralnoro.ci.services.common.deployment.ESPDSBridgeVO;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.session.UniqueClientIDHolder;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

/**
 * Session-level state is not held in fields here: the campaign, flow and DRQ maps, the SID, the
 * user and the logs are all reached through inherited getters.
 */
public class CampaignManagerProxyImpl extends BaseProxyImpl implements CampaignManagerProxy {

	
	/////////////////////////////////
	//	  Init Campaign Methods
	/////////////////////////////////	
    /**
     * Creates a new campaign with the specified definition and stores
     * it in the campaignMap, as well as its flow (indexed by its id)
     * into the flowMap.
     *
     * @return campaign ID
     */
	public AsyncProxyTokenVO createCampaign(final CampaignDefinitionConciseVO definition, 
						final CampPrefsVO campPrefs) throws CIException {
        // The callable's result is the new campaign id; callComplete runs as a separate hook on
        // the same adapter.
        return runCallableAsync("createCampaign", new CallableAdapter<String>() { 
            public String call() throws Exception { 
            	
                String campId = null;
                MAUser user = getMAUser();
                SID sid=getSID();
                // load the definition from the DB
                MAConfigInterface ma = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
                // The definition is always reloaded by id from the store, so only definition.id
                // from the client VO is used; the reloaded definition then goes through
                // migrateCampDef before its type is read.
                CampaignDefinitionDO def = ma.loadCampaignDefinition(sid, 
                        definition.id, true);
                // check if campaign needs migrating
                def = CampaignDefinitionHelper.migrateCampDef(ma, def, sid);
                
                // Check for the campaign type specific plugin capability
                if("selectionCampaign".equals(def.getCampaignType())){
                	// Only the three known campaign types are checked; any other type passes with
                	// no capability assertion. Selection campaigns check an MA capability, while
                	// the two decision types check RDM capabilities.
                	CapabilityHelper.assertMACapability(null, "MAUseSelectionCampaignPlugin", getLog(getSID()), sid);
                      
                }else if("decisionCampaign".equals(def.getCampaignType())){
                	CapabilityHelper.assertRDMCapability(null, "MAUseDecisionCampaignPlugin", getLog(getSID()), sid);
                      
                }else if("decisionTreatmentCampaign".equals(def.getCampaignType())){
                	CapabilityHelper.assertRDMCapability(null, "MAUseDecisionTreatmentCampaignPlugin", getLog(getSID()), sid);
                }
               

                // create the Campaign DO
                CampaignManagerInterface cm = getCampaignManagerInterface(user);
                // The manager bean builds the campaign from the migrated definition; the id it
                // assigns is the key used for every map entry below.
                CampaignInterface camp = cm.createCampaign(sid, def);
                campId = camp.getCampRefData().getId();
                // The campaign map entry is keyed by campaign id and the flow map entry by flow
                // id, so later lookups by either id reach the same loaded campaign.
                getCampaignMap().put(campId, camp);

                FlowInterface flow = camp.getFlow();
                String flowId = flow.getId();                    
                getFlowMap().put(flowId, flow);                    
                // initDRQMap is called with the campaign id before duplicateDRQMap pairs it with
                // the flow id; deleteCampaign later removes the flow id key, and loadCampaign's
                // failure handler removes the campaign id key.
                initDRQMap(campId);
                duplicateDRQMap(campId, flowId);
                
                // The cleanup object receives both ids and references to all three maps, so it
                // works on the same session maps that this method just filled.
                CampaignCleanup cleanup = new CampaignCleanup(flowId, campId, getLogWithSid(),
                        getDRQMap(),
                        getFlowMap(),
                        getCampaignMap()); 

                camp.setCampaignCleanupRunnable(cleanup);
                // Recording the current client id as the one allowed to close lets loadCampaign
                // tell whether a later open comes from a different client.
                camp.setSessionAllowedToClose(UniqueClientIDHolder.get());

                if (null != flow.getFlowDOBrief()) {
                    FlowDO brief = flow.getFlowDOBrief();
                    // campPrefs is changed in place: a blank or all-whitespace direction is
                    // replaced by "RIGHT" before being copied to the brief flow.
                    if (MAUtil.isStringAllBlank(campPrefs.diagramLayoutDirection)) {
                        campPrefs.diagramLayoutDirection = "RIGHT";
                    }
                    brief.setLayoutDirection(campPrefs.diagramLayoutDirection);


                    // The brief FlowDO, now carrying the layout direction, is installed as the
                    // flow's FlowDO; with no brief the flow is left as created and the preferences
                    // are ignored.
                    flow.setFlowDO(brief);
                }	
                
                return campId; 
            } 
            // Fires a paste-state event that is true only when the session has a clipboard holding
            // at least one node entry; any failure is logged as a warning and never reaches the
            // caller.
            public void callComplete(Object arg) {
                try{
                	MASessionInterface session = MASessionHelper.getMASession(getSID());
                	CICopyPasteClipboard clipboard = (CICopyPasteClipboard) session.getAttribute("Clipboard");
                	// nonNullList keeps a null entry list from throwing, so a clipboard with no
                	// list counts as empty and the event carries false.
                	WebAppContext.getTaskManagerBean().firePasteStateUpdateEvent(getSID(), 
                			(null != clipboard && MAUtil.nonNullList(clipboard.getCINodeClipboardEntryList()).size() > 0));
                } catch (Exception e) {
                    getLog(getSID()).warn("Error trying to set paste status:", e);
                }
            }
        }); 
    } 


	/////////////////////////////////
	//	  Delete Campaign Methods
	/////////////////////////////////	
    /**
     * Deletes the specified campaign and removes its flow from memory.
     *
     * @param campId campaign id
     */ 
    public AsyncProxyTokenVO deleteCampaign(final String campId) throws CIException { 
        // The runnable returns no value, so the token reports completion or failure only.
        return runRunnableAsync("deleteCampaign", new RunnableAdapter() { 
            public void run() throws Exception { 
                
                // A campaign not open in this session is still deletable: the lookup falls back to
                // the store to find its folder.
                CampaignInterface camp = getCampaignMap().get(campId);
                String flowId =null;
                FolderDO folderDO =null;
                
                CampaignManagerInterface cm = getCampaignManagerInterface(getMAUser());
                SID sid=getSID();
                if (camp != null) {
	                flowId = camp.getFlow().getId();
	                folderDO =camp.getCampRefData().getFolder();
                } else {
                	// With an unknown id the concise lookup returns an empty list, and folderDO
                	// stays null when passed to deleteCampaign.
                	List ids = new ArrayList(1);
                	ids.add(campId);
                	List info = cm.getCampaignsConciseInfo(sid, ids);
                	if (!info.isEmpty()) {
                		folderDO = ((CampaignConciseInfoDO) info.get(0)).getFolderDO();
                	}
                }
                
                cm.deleteCampaign(sid, campId, folderDO);
                
                // Map cleanup happens only when the campaign was open here, since flowId is set
                // only on that path; otherwise nothing was registered, so nothing is removed.
                if (flowId!=null) {
	                getCampaignMap().remove(campId);                    
	                getFlowMap().remove(flowId);                    
	                getDRQMap().remove(flowId);
                }	
            } 
        }); 
    } 


	/////////////////////////////////
	//Get Concise Campaign Methods
	/////////////////////////////////	
    public AsyncProxyTokenVO getCampaignsConciseHierarchy(final String[] campTypes, 
    		final boolean includeHidden) throws CIException { 
        // Returns a folder model that merges every requested campaign type into one tree.
        return runCallableAsync("getCampaignsConciseHierarchy", new CallableAdapter<List<?>>() { 
            public List<?> call() throws Exception { 
            	
                MAUser user = getMAUser();
                SID sid=getSID();
                CampaignManagerInterface cm = getCampaignManagerInterface(user);
                // The folder passed to each lookup has an empty path; the same instance is reused
                // for every type.
                FolderDO folder = new FolderDO("");
                List<CampaignConciseInfoDO> camps = new ArrayList<CampaignConciseInfoDO>();
                
                // Each type's capability is asserted just before its campaigns are fetched, so a
                // failed check throws and stops the loop, and no hierarchy is returned even for
                // types already added. Types other than the three listed are fetched with no
                // check.
                for(int i=0; i<campTypes.length; i++){
                	if ("selectionCampaign".equals(campTypes[i])){
                		  CapabilityHelper.assertMACapability(null, "MAUseSelectionCampaignPlugin", getLog(getSID()), sid);
                	}else if("decisionCampaign".equals(campTypes[i])){
                		CapabilityHelper.assertRDMCapability(null, "MAUseDecisionCampaignPlugin", getLog(getSID()), sid);
                	}else if("decisionTreatmentCampaign".equals(campTypes[i])){
                		CapabilityHelper.assertRDMCapability(null, "MAUseDecisionTreatmentCampaignPlugin", getLog(getSID()), sid);
                	}
                	 // Unlike the other hierarchy methods, this one uses
                	 // getFilteredConciseInfoList, which takes includeHidden; the others always
                	 // pass false.
                	 camps.addAll(cm.getFilteredConciseInfoList(sid, folder,
                             "CannedFilter7", 
                             campTypes[i], includeHidden));
                }
                
              
                // for each campaign returned, create a VO and place under the appropriate
                // folder -- sorting is done automatically by the PathTrie data structure
                PathTrie root = new PathTrie(null);
                for (CampaignConciseInfoDO ccido : camps) {
                    CampaignConciseVO ccvo = createVOfromDO(user, ccido, ccido.isWriteAuthorized());
                    // A campaign with no folder is added under a null path, which PathTrie takes
                    // as its own argument.
                    String path = (ccvo.folder == null ? null : ccvo.folder.pathName);
                    root.add(path, ccvo);
                }
                return root.getFolderModel(LocaleHolder.getLocale());
            } 
        }); 
    }
    
    /**
     * Lists decision campaigns that the given flow may reference as sub-diagrams, leaving out the
     * flow itself.
     */
    public AsyncProxyTokenVO getSubDiagramHierarchy(final String flowId) throws CIException { 
        return runCallableAsync("getSubDiagramHierarchy", new CallableAdapter<List<?>>() { 
            public List<?> call() throws Exception { 
            	
                MAUser user = getMAUser();
                SID sid=getSID();
                CampaignManagerInterface cm = getCampaignManagerInterface(user);
                FolderDO folder = new FolderDO("");
                // Only decisionCampaign entries are fetched, and hidden ones are left out by the
                // false flag.
                List<CampaignConciseInfoDO> camps = cm.getCampaignsConciseInfo(sid, folder,
                             "CannedFilter7", 
                             "decisionCampaign", false);
                
                // The object returned for flowId is cast to CampaignInterface, so the flow must be
                // one registered by createCampaign or loadCampaign whose object also implements
                // CampaignInterface; otherwise the cast throws ClassCastException.
                FlowInterface flow = getFlow(flowId);
                CampaignDO campaign = ((CampaignInterface)flow).getCampRefData();
                // isRestricted must be final to be read inside the anonymous Predicate below.
                final boolean isRestricted = campaign.getDefinition().isRestrictedCampaign();
                
                // a restricted campaign may only reference restricted campaigns
                CollectionUtils.filter(camps, new Predicate() {
                	public boolean evaluate(Object o)  {
                		CampaignConciseInfoDO c = (CampaignConciseInfoDO) o; 
                		if (isRestricted) {
                			return c.isRestrictedCampaign(); 
                		}
                		return true;
                	}
                }  );
              

              
                // The event-name map is built lazily, so getEventPhysicalNameMap is called at most
                // once per request and not at all when every campaign is filtered out or is the
                // calling flow.
                Map <String, String> eventsNamesMap = null;
                // for each campaign returned, create a VO and place under the appropriate
                // folder -- sorting is done automatically by the PathTrie data structure
                PathTrie root = new PathTrie(null);
                for (CampaignConciseInfoDO ccido : camps) {
                	// getFlowId is dereferenced on every entry, so each concise record must carry
                	// a flow id.
                	if (!ccido.getFlowId().equals(flowId)) {
	                    CampaignConciseVO ccvo = createVOfromDO(user, ccido, ccido.isWriteAuthorized());
	                    if (eventsNamesMap == null) {
	                    	eventsNamesMap = getEventPhysicalNameMap();
	                    }
	        			if (ccvo != null) {
	        				// ccvo.eventName arrives as a physical name; when the map holds a
	        				// non-empty display name it replaces it, otherwise the physical name
	        				// is kept. Example: a physical name with no map entry, or an empty
	        				// one, stays as is.
	        				String eventName = eventsNamesMap.get(ccvo.eventName);
	        				if (!StringUtil.isEmpty(eventName)) {
	        					ccvo.eventName = eventName;
	        				}
	        			}
	                    String path = (ccvo.folder == null ? null : ccvo.folder.pathName);
	                    root.add(path, ccvo);
                	}
                }
                return root.getFolderModel(LocaleHolder.getLocale());
            } 
        }); 
    }

    /**
     * Get the event physical names and names.
     * @return key is the event physical name, value is the event name
     */
	private Map <String, String> getEventPhysicalNameMap() {
		// Never throws: any Throwable from the inbound asset lookup is logged, and whatever was
		// collected so far, possibly nothing, is returned.
		Map <String, String> eventsMap = new HashMap <String, String> ();
        try {
        	// nonNullList turns a null event list into an empty one, so the loop needs no null
        	// check on the list itself.
        	List <EventConciseDO> eventDOs = CollectionUtil.nonNullList(WebAppContext.getInboundAssets().getEvents(getSID()));
        	for (EventConciseDO eventDO : eventDOs) {
        		if (eventDO != null) {
        			// When two events share a physical name, HashMap.put keeps the later one's
        			// name.
        			eventsMap.put(eventDO.getPhysicalName(), eventDO.getName());
        			
        		}
        	}
        } catch (Throwable t) {
        	getLog(getSID()).warn("getEventNameLabelMap(): Could not get events mapping", t);
        }
        return eventsMap;
	}

        /**
         * Lists inbound decision targets that the given flow may link to as standard replies.
         */
        public AsyncProxyTokenVO getStandardReplyCampaignHierarchy(final String flowId)
                throws CIException {
            return runCallableAsync("getStandardReplyCampaignHierarchy",
                    new CallableAdapter<List<?>>() {
                public List<?> call() throws Exception {

                    MAUser user = getMAUser();
                    SID sid = getSID();
                    CampaignManagerInterface cm = getCampaignManagerInterface(user);
                    FolderDO folder = new FolderDO("");
                    
                    // get decision campaign and decision treatment campaign
                    List<CampaignConciseInfoDO> camps = cm.getCampaignsConciseInfo(sid, folder,
                            "CannedFilter7", "decisionCampaign", false);
                    // Both decision types go into one list, so the loops below see decision and
                    // decision treatment campaigns together.
                    camps.addAll(cm.getCampaignsConciseInfo(sid, folder,
                            "CannedFilter7", "decisionTreatmentCampaign", false));
    
                    // for each campaign returned, create a VO and place under the appropriate
                    // folder -- sorting is done automatically by the PathTrie data structure
                    PathTrie root = new PathTrie(null);
                    
                    // first need to know the type of the flow
                    boolean isDecisionTreatmentType = false;
                    // The calling flow's own type is found by scanning the same list for its flow
                    // id; if that id is absent, isDecisionTreatmentType stays false and the
                    // stricter filter applies.
                    for (CampaignConciseInfoDO ccido : camps) {
                        if (ccido.getFlowId().equals(flowId)) {
                           isDecisionTreatmentType = "decisionTreatmentCampaign".equals(ccido.getDecisionCampaignType());
                           break;
                        }
                    }
                    // Example: a decisionCampaign caller sees only ibFlow decisionCampaign
                    // targets, while a decisionTreatmentCampaign caller also sees ibFlow treatment
                    // targets. In both cases the caller's own flow is left out.
                    for (CampaignConciseInfoDO ccido : camps) {
                        // the flow type of the target must be ibFlow
                        if ("ibFlow".equals(ccido.getFlowType())
                                // second condition checks flow type specific conditions
                                && (isDecisionTreatmentType
                                        || !"decisionTreatmentCampaign".equals(ccido.getDecisionCampaignType()))
                                // skip the calling flow itself
                                && !ccido.getFlowId().equals(flowId)) {
                            CampaignConciseVO ccvo = createVOfromDO(user, ccido, ccido.isWriteAuthorized());
                            String path = (ccvo.folder == null ? null : ccvo.folder.pathName);
                            root.add(path, ccvo);
                        }
                    }
                    return root.getFolderModel(LocaleHolder.getLocale());
                }
            });
    }

    /**
     * Builds a hierarchy of the given campaign types, leaving out the flow whose id equals
     * excludeFlowId.
     */
    public AsyncProxyTokenVO getFilteredCampaignHierarchy(final Set<String> includeCampaignTypes, 
    		final String excludeFlowId) throws CIException {
        return runCallableAsync("getFilteredCampaignHierarchy", new CallableAdapter<List<?>>() {
            public List<?> call() throws Exception {

                MAUser user = getMAUser();
                SID sid = getSID();
                CampaignManagerInterface cm = getCampaignManagerInterface(user);
                FolderDO folder = new FolderDO("");

                List<CampaignConciseInfoDO> camps = new ArrayList<CampaignConciseInfoDO>();
                // No capability is asserted here, unlike getCampaignsConciseHierarchy; hidden
                // campaigns are always left out.
                for (String campType : includeCampaignTypes) {
                    camps.addAll(cm.getCampaignsConciseInfo(sid, folder,
                        "CannedFilter7", campType, false));
                }

                // for each campaign returned, create a VO and place under the appropriate
                // folder -- sorting is done automatically by the PathTrie data structure
                PathTrie root = new PathTrie(null);
                for (CampaignConciseInfoDO ccido : camps) {
                	// With a null excludeFlowId, equals returns false for every entry, so nothing
                	// is left out.
                	if (!ccido.getFlowId().equals(excludeFlowId)) {
	                    CampaignConciseVO ccvo = createVOfromDO(user, ccido, ccido.isWriteAuthorized());
	                    String path = (ccvo.folder == null ? null : ccvo.folder.pathName);
	                    root.add(path, ccvo);
                	}
                }
                return root.getFolderModel(LocaleHolder.getLocale());
            }
        });
    }

    /**
     * Wraps getDeployableCampaigns so the same list can also be produced synchronously after
     * deploy, undeploy, validate, activate and deactivate.
     */
    public AsyncProxyTokenVO getCampaignDeploymentHierarchy(final String busCtxId, 
                                final DeploymentEnvironmentVO deploymentEnvironment) throws CIException
    { 
        return runCallableAsync("getCampaignDeploymentHierarchy", new CallableAdapter<List<?>>() { 
            public List<?> call() throws Exception { 
                return getDeployableCampaigns(busCtxId, deploymentEnvironment);
            } 
        }); 
    }
    
    /**
     * Shared by the hierarchy call and by each deployment action, which call it again after the
     * action so the returned list shows the state afterward.
     */
    private List<DeployableObjectVO> getDeployableCampaigns(
        String busCtxId, DeploymentEnvironmentVO deploymentEnvironment)
        throws ApplicationException, RemoteException
    {
        MAUser user = getMAUser();
        SID sid=getSID();
        CampaignManagerInterface cm = getCampaignManagerInterface(user);

        String protocol = null;
        String remoteSystemName = null;
        String remotePort = null;
        String authDomain = null; 
        String remoteUserId = null;
        String remotePassword = null;
        boolean useInternalURLs = false;

        // A null environment is allowed: every connection value then stays null and
        // useInternalURLs stays false, and the manager bean gets those values.
        if (deploymentEnvironment != null)
        {
            protocol = deploymentEnvironment.protocol;
            remoteSystemName = deploymentEnvironment.id;
            remotePort = deploymentEnvironment.port;
            authDomain = deploymentEnvironment.authDomain; 
            remoteUserId = deploymentEnvironment.login;
            remotePassword = deploymentEnvironment.password;
            useInternalURLs = deploymentEnvironment.useInternalURLs;
        }

        // reportingLibref is not passed here; only the connection and login fields are forwarded.
        return cm.getDeployableCampaigns(sid, busCtxId, protocol, remoteSystemName,
            remotePort, authDomain, remoteUserId, remotePassword, useInternalURLs);
    }
    
    /**
     * Returns the CampaignConciseVO for the specified campaign.
     *
     * @param campId campaign id
     */
    public AsyncProxyTokenVO getCampaignConcise(final String campId) throws CIException 
    { 
        // Returns a single concise VO with the editable flag from the manager bean rather than the
        // record's own write authorization.
        return runCallableAsync("getCampaignConcise", 
                                new CallableAdapter<CampaignConciseVO>() { 
            public CampaignConciseVO call() throws Exception { 
            
                MAUser user = getMAUser();
                SID sid=getSID();
                
                List<String> ids = new ArrayList<String>(1);
                ids.add(campId);
                                
                CampaignManagerInterface cm = getCampaignManagerInterface(user);
                // Only the first entry is used, so the lookup must return at least one record for
                // campId; an empty list makes get(0) throw IndexOutOfBoundsException.
                List list = cm.getCampaignsConciseInfo(sid, ids);
                CampaignConciseInfoDO ccido = (CampaignConciseInfoDO)list.get(0);
                // isCampaignEditable is asked with the record's id, which makes this call differ
                // from the hierarchy methods, which pass ccido.isWriteAuthorized().
                return createVOfromDO(user, ccido, cm.isCampaignEditable(sid, ccido.getId()));
                
            } 
        }); 
    }

    /**
     * Get the Campaign Manager interface.
     * 
     * @param user
     * @return CampaignManagerInterface
     * @throws RemoteException
     * @throws ApplicationException
     */
    private CampaignManagerInterface getCampaignManagerInterface(MAUser user)
        throws RemoteException, ApplicationException 
    {
		// The user argument is not used; every caller gets the same manager bean from
		// WebAppContext.
		return WebAppContext.getCampaignManagerBean();
	}
	

	/////////////////////////////////
	//Load Campaign
	/////////////////////////////////	
    /**
     * Loads the specified campaign and stores it in the campaignMap,
     * as well as its flow (indexed by its id) into the flowMap.
     * 
     * @param campId campaign id
     */
    @Override
	public AsyncProxyTokenVO loadCampaign(final String campId, final boolean readOnly) throws CIException
    {
    	// The public overload skips the selection-campaign capability check;
    	// loadCampaignOverrideLock also goes through here.
    	final boolean checkSelCampCapability = false; // required role-based capability to be checked
        return loadCampaign(campId, readOnly, checkSelCampCapability);
    }
    
    /**
     * Loads the specified campaign after checking the selection campaign capability.
     * 
     * @param campId
     * @param readOnly
     */
    public AsyncProxyTokenVO loadCampaignWithCapabilityCheck(final String campId, final boolean readOnly) throws CIException {
    	// Same load path as loadCampaign, but the MA selection-campaign capability is asserted
    	// first.
    	final boolean checkSelCampCapability = true; // required role-based capability to be checked
    	return loadCampaign(campId, readOnly, checkSelCampCapability);
    }
    
    /**
     * Core method that impl load campaign
     * @param campId
     * @param readOnly
     * @param checkSelCampCapability
     * @throws CIException
     */
    private AsyncProxyTokenVO loadCampaign(final String campId, final boolean readOnly, final boolean checkSelCampCapability) throws CIException {
    	
    	// A failed capability assertion is handed to handleException instead of being thrown from
    	// here directly.
    	try {
    		
    		if(checkSelCampCapability==true) {
    			CapabilityHelper.assertMACapability(null, "MAUseSelectionCampaignPlugin", getLog(getSID()), getSID());	
    		}
    	}catch(ApplicationException ae) {
    		handleException(ae);
    	}
    	
    	// The campaign counts as loading for execution only when the proxy context's executing
    	// flag equals this campId; that choice later picks loadCampaignForExecution and skips the
    	// session execution check.
    	final String flag = ProxyContext.getCampGrpExecutingFlag();
    	final boolean executing = (flag != null && campId.equals(flag));

        // An object can't be loaded if it's being executed
        
        initDRQMap(campId);
        
        try {
	        // Checks synchronously, before any work is queued, whether a copy already open in this
	        // session is running in the background; that case raises
	        // COULD_NOT_LOAD_OBJECT_EXECUTING through handleException.
	        final CampaignInterface camp = getCampaign(campId, false);
	        if (camp != null && camp.isBackgroundExecutionInProgress()) {
	            
	        	throw new UserException(ErrorCode.COULD_NOT_LOAD_OBJECT_EXECUTING);
	        }
        }catch(Exception e) {
        	handleException(e);
        }
        
        
        // The flag is an AtomicBoolean so the anonymous adapter can change it after capture; it
        // decides whether handleCaughtException removes the DRQ entry made by initDRQMap above.
        final AtomicBoolean shouldCleanUpDRQ = new AtomicBoolean(true);
        
        // Unlike the other methods this runs through runDRQ keyed by campId, and the callable's
        // ProblemReportVO, or null, is the load result.
        return runDRQ("loadCampaign", campId, null, new CallableAdapter<ProblemReportVO>() {
            public ProblemReportVO call() throws Exception {

                // Holding the session concurrency object makes the checks and map updates below
                // one step relative to other code locking the same object.
                synchronized (getSessionConcurrencyControlObject()) {

                    ProblemReportVO result = null;
                    // A normal open is refused while the session holds the execution attribute for
                    // this campaign; the DRQ entry is kept because it belongs to that run.
                    if (!executing) {
                        MASessionInterface session = MASessionCache.getInstance().getSession(getSID());
                        if (null != session.getAttribute("Object Execution Prefix." + campId)) {
                            shouldCleanUpDRQ.set(false);
                            throw new UserException(ErrorCode.COULD_NOT_LOAD_OBJECT_EXECUTING);
                        }
                    }

                    CampaignInterface ci = getCampaign(campId, false);
                    // When another client id owns the open copy, this call does not reload: it
                    // tells the active session to close, takes ownership for the current client
                    // and returns null, keeping the DRQ entry.
                    if (null != ci && !ci.isSessionAllowedToClose(UniqueClientIDHolder.get())) {
                        shouldCleanUpDRQ.set(false);

                        ci.signalClosingToActiveSession();
                        ci.setSessionAllowedToClose(UniqueClientIDHolder.get());
                        return null;
                    }

                    CampaignManagerBean cmb = WebAppContext.getCampaignManagerBean();
                    CampaignInterface cf = null;
                    // Execution loads take no readOnly flag; normal loads pass readOnly through to
                    // the bean.
                    if (executing) {
                        cf = cmb.loadCampaignForExecution(getSID(), campId, null, true);
                    } else {
                        cf = cmb.loadCampaign(getSID(), campId, null, readOnly, true);
                    }

                    FlowInterface flow = cf.getFlow();
                    String flowId = flow.getId();

                    // Registration mirrors createCampaign: campaign by id, flow by flow id, DRQ
                    // duplicated under the flow id, then a fresh cleanup and the current client
                    // set as owner.
                    getCampaignMap().put(campId, cf);
                    getFlowMap().put(flowId, flow);

                    duplicateDRQMap(campId, flowId);

                    CampaignCleanup cleanup = new CampaignCleanup(flowId, campId, getLogWithSid(),
                            getDRQMap(), getFlowMap(), getCampaignMap());

                    cf.setCampaignCleanupRunnable(cleanup);
                    cf.setSessionAllowedToClose(UniqueClientIDHolder.get());

                    // Warnings from loading the flow seed the problem report, and lock problems
                    // are added to it below.
                    ProblemReport pr = flow.getFlowDOBrief().getWarningErrorMessage();

                    CampaignDO campaignDO = cf.getCampRefData();
                    if (null != campaignDO) {
                        campaignDO.setOpenAsReadOnly(readOnly);

                        // A lock holder is reported only when lockedBy is non-null and not blank
                        // after String.valueOf.
                        String lockedBy = campaignDO.getLockedBy() == null ? null : String.valueOf(campaignDO.getLockedBy());
                        if (!MAUtil.isStringAllBlank(lockedBy)) {
                            // OBJECT_CURRENTLY_IN_USE is the default code and is kept when the
                            // holder's session cannot be inspected, since the catch below leaves
                            // ec as is.
                            ErrorCode ec = ErrorCode.OBJECT_CURRENTLY_IN_USE;
                            try {
                                // Order matters: an expired distributed session wins over the
                                // execution check, which is only reached when that session still
                                // exists.
                                if (MASessionHelper.getDistributedSession(campaignDO.getLockedBySID()) == null) {
                                    ec = ErrorCode.OBJECT_OPEN_EXPIRED_SESSION;
                                } else if (null != MASessionHelper.getMASession(campaignDO.getLockedBySID())
                                        .getAttribute("Object Execution Prefix." + campaignDO.getId())) {
                                    ec = ErrorCode.OBJECT_EXECUTIING_ANOTHER_SESSION;
                                }
                            } catch (Exception e) {
                                // couldn't get the session, the default ec will work
                            }

                            // Only the in-use message takes the campaign name as well as the lock
                            // holder; the expired-session and executing codes take just the
                            // holder.
                            if (ec.equals(ErrorCode.OBJECT_CURRENTLY_IN_USE)) {
                                pr = ProblemReport.addProblem(new MAProblem("userException", ec,
                                        null, null, new Serializable[] { campaignDO.getName(), lockedBy }), pr);
                            } else {
                                pr = ProblemReport.addProblem(new MAProblem("userException", ec,
                                        null, null, new Serializable[] { lockedBy }), pr);
                            }
                        }
                    }

                    // With no problems result stays null, so a clean load returns null just as the
                    // hand-off case above does.
                    if (ProblemReport.hasProblems(pr)) {
                        Locale locale = LocaleHolder.getLocale();
                        ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
                        result = pr.toProblemReportVO(locale, helper.getResource("campaign.loadProblems.txt"));
                        result.ignoreHeaderIfSingleProblem = true;
                        // ignoreHeaderIfSingleProblem is set so a single problem is not wrapped
                        // under the load-problems header; messageCode is fixed at 8 for this
                        // report.
                        result.messageCode = 8;
                    }

                    return result;
                }
            }
            // Runs when the callable throws; the finally block makes sure the inherited handling
            // always runs even if removing the DRQ entry fails.
            public void handleCaughtException(Object arg, Throwable throwable) throws Exception {
                try {
                    // Only the campaign id key is removed here; a flow id key set by
                    // duplicateDRQMap on an earlier step is not touched.
                    if (shouldCleanUpDRQ.get()) {
                        getDRQMap().remove(campId);
                    }
                } finally {
                    super.handleCaughtException(arg, throwable);
                }
            }
        	// Same paste-state update as createCampaign's callComplete, fired after a load
        	// completes; failures are only logged.
        	public void callComplete(Object arg) {
        		try{
        			MASessionInterface session = MASessionHelper.getMASession(getSID());
                	CICopyPasteClipboard clipboard = (CICopyPasteClipboard) session.getAttribute("Clipboard");
                	WebAppContext.getTaskManagerBean().firePasteStateUpdateEvent(getSID(), 
                			(null != clipboard && MAUtil.nonNullList(clipboard.getCINodeClipboardEntryList()).size() > 0));
                } catch (Exception e) {
                	getLog(getSID()).warn("Error trying to set paste status:", e);
                }
        		
            }
        }, null);
    }


	/////////////////////////////////
	//		Static Conversion Methods
	/////////////////////////////////
    /**
     * Create a Value Object based on a Data Object
     */
    public static CampaignConciseVO createVOfromDO(final MAUser user,CampaignConciseInfoDO ccido, 
                                                   boolean isEditable) {
        
        // Static and stateless: every field comes from the concise record, the user is used only
        // to relativize the folder path, and the state machine supplies status labels.
        CampaignConciseVO ccvo = new CampaignConciseVO();
        ccvo.id = ccido.getId();
        ccvo.lockedBy = ccido.getLockedBy();
        ccvo.name = ccido.getName();
        ccvo.description = ccido.getDescription();
        ccvo.dateModified = ccido.getDateModified();
        
        // maFlow campaigns keep the raw start and end dates, while every other flow type gets them
        // wrapped as LocalDateTimeDTO processing dates, so the other pair stays unset.
        if ("maFlow".equals(ccido.getFlowType())) {
        	ccvo.startDate = ccido.getStartDate();
        	ccvo.endDate = ccido.getEndDate();
        } else {
        	ccvo.processingStartDate = new LocalDateTimeDTO(ccido.getStartDate());
        	ccvo.processingEndDate = new LocalDateTimeDTO(ccido.getEndDate());
        }
        
        ccvo.lastRunDate = ccido.getLastRunDate();
        ccvo.publishDate = ccido.getPublishDate();
        ccvo.whoModified = ccido.getModifiedUser();
        ccvo.flowId = ccido.getFlowId();
        ccvo.flowType = ccido.getFlowType();
        ccvo.code = ccido.getCode();
        ccvo.owner = ccido.getOwner();
        
        // set the properties specific to the folder
        FolderDO folder = ccido.getFolderDO();
        // user is dereferenced only when the record has a folder, so a null user is accepted for
        // records without one.
        if(folder != null) {
            ccvo.folder = folder.toFolderVO(user.getBusinessContext().getRootDataFolderPath());
        }
        // A status id is shown through the state machine's display string; without one the raw
        // status fills both status and statusLabel, and that raw value is what the approval lookup
        // below receives.
        String statusId = ccido.getStatusId(); // get status id
        if (statusId != null) { 
            ccvo.status = statusId;
            ccvo.statusLabel = CampaignStateMachine.getInstance().getStatusDisplayString(statusId);
        }
        else {
            statusId = ccido.getStatus();
            ccvo.status = statusId;
            ccvo.statusLabel = statusId;
        }
        ccvo.iOwn = ccido.getIOwn();
        ccvo.iCanEdit = isEditable;
        ccvo.iCanApprove = ccido.getICanApprove();
        ccvo.approvalCampaign = ccido.getApprovalRequired();
        // Approval state is looked up only for campaigns that require approval and is otherwise
        // explicitly null.
        if (ccvo.approvalCampaign)
        	ccvo.approvalState = CampaignStateMachine.getInstance().getApprovalState(statusId);
        else
        	ccvo.approvalState = null;
        ccvo.optimizable = ccido.getOptimizable();
        if (ccido.getImage() != null) {
            ccvo.image = ccido.getImage().toVO();
        } else {
            ccvo.image = null;
        }
        // The client-facing campaign type is derived from the flow type together with the decision
        // campaign type, not read directly from the record.
        ccvo.campaignType = CampaignDOHelper.getCampaignType(ccido.getFlowType(), ccido.getDecisionCampaignType());
		ccvo.eventName = ccido.getEventName();
        ccvo.parentGroupId = ccido.getParentGroupId();
        ccvo.parentGroupName = ccido.getParentGroupName();
        FolderDO parentGroupFolderDO = ccido.getParentGroupFolder();
        // The parent group folder is converted with a different root argument from the main folder
        // above.
        if(parentGroupFolderDO != null) {
            ccvo.parentGroupFolder = ccido.getParentGroupFolder().
                                                    toFolderVO("");
        } else {
            ccvo.parentGroupFolder = null;
        }
        ccvo.restrictedCampaign = ccido.getRestrictedCampaign();
        ccvo.attachments = ccido.containsAttachments();
        ccvo.hidden = ccido.getHidden();

        return ccvo;
    }

    /**
     * Get the folder model of all cell nodes that can be link targets.
     */
    public AsyncProxyTokenVO getLinkNodeTargets() throws CIException {
        
        // Lists every cell node that can be a link target, filed by folder relative to the
        // business context's root data folder.
        return runCallableAsync("getLinkNodeTargets", 
                                new CallableAdapter<List<?>>() { 
                                    public List<?> call() throws Exception {
                                        List<NodeConciseInfoDO> infoDOs = 
                                            WebAppContext.getFlowManagerBean().getCellNodesConciseInfo(getSID());
                                        String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
                                        PathTrie root = new PathTrie(null);
                                        for(Iterator<NodeConciseInfoDO> iter = infoDOs.iterator(); iter.hasNext();) {
                                        	NodeConciseInfoDO nodeConcise = iter.next();
                                            // Each node converts itself, and its folder, if any,
                                            // gives the trie path; a null folder becomes a null
                                            // path.
                                            LinkTargetVO linkTargetVO = nodeConcise.toLinkTargetVO(rootFolderPath);
                                            String path = (linkTargetVO.folder == null ? null : linkTargetVO.folder.pathName);
                                            root.add(path, linkTargetVO);
                                        }
                                        return root.getFolderModel(LocaleHolder.getLocale());
                                    } 
                                }); 
    }
    /**
     * Get the folder model of all report exports that can be link targets.
     */
    public AsyncProxyTokenVO getReportLinkNodeTargets() throws CIException {
        
        // Lists report exports under the user's root data folder as link targets, using the
        // caller's locale both for conversion and for the folder model.
        return runCallableAsync("getReportLinkNodeTargets", 
                                new CallableAdapter<List<?>>() { 
                                    public List<?> call() throws Exception {
                                    	MAUser maUser = getMAUser();
                                        // The root data folder object bounds the search, while its
                                        // path string, read below, is used to relativize each
                                        // target's folder.
                                        List<ReportExportConciseInfoDO> infoDOs = 
                                            WebAppContext.getReportExport().getReportExportsConciseInfo(
                                            		getSID(), maUser.getBusinessContext().getRootDataFolder(), true);
                                        String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
                                        PathTrie root = new PathTrie(null);
                                        for(Iterator<ReportExportConciseInfoDO> iter = infoDOs.iterator(); iter.hasNext();) {
                                        	ReportExportConciseInfoDO nodeConcise = iter.next();
                                            ReportLinkTargetVO linkTargetVO = nodeConcise.toReportLinkTargetVO(
                                            		rootFolderPath, LocaleHolder.getLocale());
                                            String path = (linkTargetVO.folder == null ? null : linkTargetVO.folder.pathName);
                                            root.add(path, linkTargetVO);
                                        }
                                        return root.getFolderModel(LocaleHolder.getLocale());
                                    } 
                                }); 
    }
    
    /**
     * Checks, before a remote publish, whether schemas match for the given business context;
     * deploymentEnvironment must be non-null because its reportingLibref is read.
     */
    public AsyncProxyTokenVO verifyMatchingSchemasForRemotePublish(final String busCtxId, 
                                final DeploymentEnvironmentVO deploymentEnvironment) throws CIException
    { 
        return runCallableAsync("verifyMatchingSchemasForRemotePublish",
                                new CallableAdapter<ProblemReportVO>() { 
            public ProblemReportVO call() throws Exception {
            
                SID sid=getSID();
                
                // The check is made inside the callable, so a missing RDMDeployUndeployFlows
                // capability fails the async task rather than this call.
                CapabilityHelper.assertRDMCapability(null, "RDMDeployUndeployFlows",
                        getLog(getSID()), getSID());
                
                MAUser maUser = getMAUser();
                CampaignManagerInterface  cm = getCampaignManagerInterface(maUser);

                ProblemReport pr = cm.verifyMatchingSchemasForRemotePublish(sid,
                	busCtxId, deploymentEnvironment.reportingLibref);

                Locale locale = LocaleHolder.getLocale();
                ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
                
                // A null report means no mismatch and the task result is null.
                if (pr != null)
                {
                    ProblemReportVO prVO = pr.toProblemReportVO(locale, helper.getResource("campaign.deployProblems.txt"));
                    // Only the first problem's type decides the code: 32 when it is
                    // validationWarning, 4 for anything else, so a report must hold at least one
                    // problem.
                    prVO.messageCode = pr.getProblemList().get(0).getType().equals("validationWarning")
                    			? 32 
                    			: 4;
                    return prVO;
                }
                else return null;
            } 
        }); 
    }

    /**
     * Deploys the chosen objects and returns the problem report together with the refreshed
     * deployable list.
     */
    public AsyncProxyTokenVO deployCampaignObjects(final String busCtxId, 
                                     final DeploymentEnvironmentVO deploymentEnvironment,
                                     final List<DeployableObjectVO> objects) throws CIException { 
        return runCallableAsync("deployCampaignObjects", new CallableAdapter<DeployableObjectsVO>() { 
            public DeployableObjectsVO call() throws Exception {
                DeployableObjectsVO results = new DeployableObjectsVO();
                
                SID sid=getSID();
                
                // deploymentEnvironment is dereferenced directly below, so unlike activate,
                // deactivate and validate this method requires it to be non-null.
                CapabilityHelper.assertRDMCapability(null, "RDMDeployUndeployFlows",
                        getLog(getSID()), getSID());
                
                MAUser maUser = getMAUser();
                CampaignManagerInterface  cm = getCampaignManagerInterface(maUser);
                // Deploy is the only action that forwards reportingLibref along with the
                // connection fields.
                ProblemReport pr = 
                    cm.deployObjects(sid, objects,
                        busCtxId, deploymentEnvironment.protocol,
                        deploymentEnvironment.id, deploymentEnvironment.port,
                        deploymentEnvironment.authDomain, 
                        deploymentEnvironment.reportingLibref,
                        deploymentEnvironment.login, 
                        deploymentEnvironment.password, 
                        deploymentEnvironment.useInternalURLs);
                
                Locale locale = LocaleHolder.getLocale();
                ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
                if(pr != null) {
                    results.problemReport = pr.toProblemReportVO(locale, helper.getResource("campaign.deployProblems.txt"));
                } else {
                    results.problemReport = null;
                }
                // The list is fetched again after deploying, so the client sees each object's
                // state after the action even when problems were reported.
                results.objects = getDeployableCampaigns(busCtxId, deploymentEnvironment);
                return results;
            }
        }); 
    }

    /**
     * Undeploys the chosen objects; like deploy it requires a non-null deploymentEnvironment and
     * returns the problem report plus a refreshed list.
     */
    public AsyncProxyTokenVO undeployCampaignObjects(final String busCtxId, 
                                       final DeploymentEnvironmentVO deploymentEnvironment, 
                                         final List<DeployableObjectVO> objects) throws CIException { 
        return runCallableAsync("undeployCampaignObjects", new CallableAdapter<DeployableObjectsVO>() { 
            public DeployableObjectsVO call() throws Exception {
                DeployableObjectsVO results = new DeployableObjectsVO();
                
                SID sid=getSID();
                
                CapabilityHelper.assertRDMCapability(null, "RDMDeployUndeployFlows",
                        getLog(getSID()), getSID());
                
                MAUser maUser = getMAUser();
                CampaignManagerInterface  cm = getCampaignManagerInterface(maUser);
                // Same connection fields as deploy but without reportingLibref.
                ProblemReport pr = 
                    cm.undeployObjects(sid, objects, busCtxId, deploymentEnvironment.protocol,
                           deploymentEnvironment.id, deploymentEnvironment.port, 
                           deploymentEnvironment.authDomain, 
                           deploymentEnvironment.login, deploymentEnvironment.password,
                           deploymentEnvironment.useInternalURLs);
                
                Locale locale = LocaleHolder.getLocale();
                ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
                if(pr != null) {
                    results.problemReport = pr.toProblemReportVO(locale, helper.getResource("campaign.undeployProblems.txt"));
                } else {
                    results.problemReport = null;
                }
                // Refreshing after the call keeps the client's list in step with the engine.
                results.objects = getDeployableCampaigns(busCtxId, deploymentEnvironment);
                return results;
            }
        }); 
    }
    
    /**
     * Validates flows in the engine; it asserts the activate/deactivate capability and reports
     * under the activate-problems header.
     */
    public AsyncProxyTokenVO validateCampaignObjects(final String busCtxId,
    		final DeploymentEnvironmentVO deploymentEnvironment, final List<DeployableObjectVO> objects) throws CIException {
		return runCallableAsync("validateCampaignObjects", new CallableAdapter<DeployableObjectsVO>() {
			public DeployableObjectsVO call() throws Exception {
				DeployableObjectsVO results = new DeployableObjectsVO();

				SID sid = getSID();

				CapabilityHelper.assertRDMCapability(null, "RDMActivateDeactivateFlows", getLog(getSID()), getSID());

				MAUser maUser = getMAUser();
				CampaignManagerInterface cm = getCampaignManagerInterface(maUser);

				String protocol = null;
				String remoteSystemName = null;
				String remotePort = null;
				String authDomain = null;
				String remoteUserId = null;
				String remotePassword = null;
				boolean useInternalURLs = false;

				// A null environment is accepted here, and the connection values then stay null,
				// matching getDeployableCampaigns.
				if (deploymentEnvironment != null) {
					protocol = deploymentEnvironment.protocol;
					remoteSystemName = deploymentEnvironment.id;
					remotePort = deploymentEnvironment.port;
					authDomain = deploymentEnvironment.authDomain;
					remoteUserId = deploymentEnvironment.login;
					remotePassword = deploymentEnvironment.password;
					useInternalURLs = deploymentEnvironment.useInternalURLs;
				}

				// busCtxId is not sent to validation; it is used only to refresh the deployable
				// list afterward.
				ProblemReport pr = cm.validateFlowsInEngine(sid, objects,
						protocol,
						remoteSystemName, remotePort, authDomain,
						remoteUserId, remotePassword, useInternalURLs);

				Locale locale = LocaleHolder.getLocale();
				ResourceHelper helper = new ResourceHelper(
						"com.ralnoro.analytics.crm.cm.client.CmResources", locale);

				if (pr != null) {
					results.problemReport = pr.toProblemReportVO(locale,
							helper.getResource("campaign.activateProblems.txt"));
				} else {
					results.problemReport = null;
				}
				results.objects = getDeployableCampaigns(busCtxId,
						deploymentEnvironment);
				return results;
			}
		});
	}

    /**
     * Activates flows with the same null-tolerant environment handling as validate and deactivate.
     */
    public AsyncProxyTokenVO activateCampaignObjects(final String busCtxId, 
                                       final DeploymentEnvironmentVO deploymentEnvironment, 
                                         final List<DeployableObjectVO> objects) throws CIException { 
        return runCallableAsync("activateCampaignObjects", new CallableAdapter<DeployableObjectsVO>() { 
            public DeployableObjectsVO call() throws Exception {
                DeployableObjectsVO results = new DeployableObjectsVO();
                
                SID sid=getSID();
                
                CapabilityHelper.assertRDMCapability(null, "RDMActivateDeactivateFlows",
                        getLog(getSID()), getSID());
                
                MAUser maUser = getMAUser();
                CampaignManagerInterface  cm = getCampaignManagerInterface(maUser);
                
                String protocol = null;
                String remoteSystemName = null;
                String remotePort = null;
                String authDomain = null; 
                String remoteUserId = null;
                String remotePassword = null;
                boolean useInternalURLs = false;

                if (deploymentEnvironment != null)
                {
                    protocol = deploymentEnvironment.protocol;
                    remoteSystemName = deploymentEnvironment.id;
                    remotePort = deploymentEnvironment.port;
                    authDomain = deploymentEnvironment.authDomain; 
                    remoteUserId = deploymentEnvironment.login;
                    remotePassword = deploymentEnvironment.password;
                    useInternalURLs = deploymentEnvironment.useInternalURLs;
                }
                
                // A null report from the bean leaves problemReport null on the result.
                ProblemReport pr = cm.activateFlows(sid, objects, protocol, 
                                   remoteSystemName, remotePort, authDomain, remoteUserId, 
                                   remotePassword, useInternalURLs);
                
                Locale locale = LocaleHolder.getLocale();
                ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
                if(pr != null) {
                    results.problemReport = pr.toProblemReportVO(locale, helper.getResource("campaign.activateProblems.txt"));
                } else {
                    results.problemReport = null;
                }
                // The refreshed list reflects activation state after the call.
                results.objects = getDeployableCampaigns(busCtxId, deploymentEnvironment);
                return results;
            }
        }); 
    }

    /**
     * Deactivates flows; shares the capability, environment handling and problem header with
     * activateCampaignObjects.
     */
    public AsyncProxyTokenVO deactivateCampaignObjects(final String busCtxId, 
                                       final DeploymentEnvironmentVO deploymentEnvironment, 
                                         final List<DeployableObjectVO> objects) throws CIException { 
        return runCallableAsync("deactivateCampaignObjects", new CallableAdapter<DeployableObjectsVO>() { 
            public DeployableObjectsVO call() throws Exception {
                DeployableObjectsVO results = new DeployableObjectsVO();
                
                SID sid=getSID();
                
                CapabilityHelper.assertRDMCapability(null, "RDMActivateDeactivateFlows",
                        getLog(getSID()), getSID());
                
                MAUser maUser = getMAUser();
                CampaignManagerInterface  cm = getCampaignManagerInterface(maUser);
                
                String protocol = null;
                String remoteSystemName = null;
                String remotePort = null;
                String authDomain = null; 
                String remoteUserId = null;
                String remotePassword = null;
                boolean useInternalURLs = false;

                if (deploymentEnvironment != null)
                {
                    protocol = deploymentEnvironment.protocol;
                    remoteSystemName = deploymentEnvironment.id;
                    remotePort = deploymentEnvironment.port;
                    authDomain = deploymentEnvironment.authDomain; 
                    remoteUserId = deploymentEnvironment.login;
                    remotePassword = deploymentEnvironment.password;
                    useInternalURLs = deploymentEnvironment.useInternalURLs;
                }
                
                // Apart from calling deactivateFlows instead of activateFlows, this body matches
                // activateCampaignObjects.
                ProblemReport pr = cm.deactivateFlows(sid, objects, protocol, 
                                   remoteSystemName, remotePort, authDomain, remoteUserId, 
                                   remotePassword, useInternalURLs);
                
                Locale locale = LocaleHolder.getLocale();
                ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
                if(pr != null) {
                    results.problemReport = pr.toProblemReportVO(locale, helper.getResource("campaign.activateProblems.txt"));
                } else {
                    results.problemReport = null;
                }
                results.objects = getDeployableCampaigns(busCtxId, deploymentEnvironment);
                return results;
            }
        }); 
    }
    /**
     * The bridge is typed as Object in the signature and cast inside the runnable, so any other
     * type fails the task with ClassCastException.
     */
    public AsyncProxyTokenVO createCampaignESPBridge(final Object bridge) throws CIException { 
        return runRunnableAsync("createCampaignESPBridge", new RunnableAdapter() { 
            public void run() throws Exception { 

                MAUser user = getMAUser();
                SID sid=getSID();
                CampaignManagerInterface cm = getCampaignManagerInterface(user);
                
                // No capability is asserted for bridge creation, removal or lookup; the manager
                // bean receives the session id and the value as given.
                cm.createCampaignESPBridge(sid, (com.ralnoro.ci.services.common.deployment.ESPDSBridgeVO) bridge);
            } 
        }); 
    }

    /**
     * Removes the bridge for the campaign; completion or failure is reported only through the
     * token.
     */
    public AsyncProxyTokenVO removeCampaignESPBridge(final String campaignId) throws CIException { 
        return runRunnableAsync("removeCampaignESPBridge", new RunnableAdapter() { 
            public void run() throws Exception { 

                MAUser user = getMAUser();
                SID sid=getSID();
                CampaignManagerInterface cm = getCampaignManagerInterface(user);
                
                cm.removeCampaignESPBridge(sid, campaignId);
            } 
        }); 
    }

    /**
     * Returns the bean's bridge for the campaign as the task result, which may be whatever the
     * bean returns when none exists.
     */
    public AsyncProxyTokenVO getCampaignESPBridge(final String campaignId) throws CIException { 
        return runCallableAsync("getCampaignESPBridge", new CallableAdapter<ESPDSBridgeVO>() { 
            public ESPDSBridgeVO call() throws Exception { 

                MAUser user = getMAUser();
                SID sid=getSID();
                CampaignManagerInterface cm = getCampaignManagerInterface(user);
                
                return cm.getCampaignESPBridge(sid,campaignId);
            } 
        }); 
    }
    
    /**
     * Runs synchronously, unlike the other operations, and returns status lists keyed by campaign
     * type.
     */
    public HashMap<String, List<StatusVO>> getAllCampStatuses() throws CIException {
        // MA Campaign statuses
        List<StatusDO> maStatuses = CampaignStateMachine.getInstance().getAllCampStatuses(true, false);
        ArrayList<StatusVO> maStatusList = new ArrayList<StatusVO>();
        StatusVO vo;
        
        
        // Each StatusDO becomes its VO in the state machine's order, so list order matches
        // getAllCampStatuses.
        for(Iterator<StatusDO> iter = maStatuses.iterator(); iter.hasNext();) {
            StatusDO status = iter.next();
            vo = status.toDataVO();
            maStatusList.add(vo);
        }
        
        // RDM Campaign statuses
        List<StatusDO> rdmStatuses = CampaignStateMachine.getInstance().getAllCampStatuses(false, true);
        ArrayList<StatusVO> rdmStatusList = new ArrayList<StatusVO>();
        
        // The second call's flags are swapped relative to the first, giving the list the locals
        // name RDM.
        for(Iterator<StatusDO> iter1 = rdmStatuses.iterator(); iter1.hasNext();) {
            StatusDO status = iter1.next();
            vo = status.toDataVO();
            rdmStatusList.add(vo);
        }
        
        // Put together the map
        HashMap <String, List<StatusVO>>statusMap = new HashMap <String, List<StatusVO>>(); 
        
        // The selection type gets the first list on its own.
        statusMap.put("selectionCampaign", maStatusList);
        statusMap.put("decisionCampaign", rdmStatusList);
        // Both decision types map to the same list instance, so changing one entry's list changes
        // the other's.
        statusMap.put("decisionTreatmentCampaign", rdmStatusList);
        
        return statusMap;
    }
    
    /**
     * Releases the current lock on the campaign, even if it is owned by another session,
     * and then loads the campaign.
     * 
     * @param campId
     * @throws CIException
     */
    public AsyncProxyTokenVO loadCampaignOverrideLock(String campId) throws CIException {
    	
    	// Lock release happens synchronously before the load is queued, so the lock stays released
    	// even if the later load fails.
    	try{
    		MASessionInterface maSession = MASessionHelper.getMASession(getSID());
    		PersistenceSessionDO psDO = maSession.getPersistenceSessionDO();
    		CampaignPersistenceManager persistor = new CampaignPersistenceManager(psDO);
    		// Uses a persistence manager over the current session's persistence data to release
    		// the lock regardless of which session holds it.
    		persistor.releaseObjectWithOverride(campId);
    		
    		getLog(getSID()).debug("loadCampaignOverrideLock(): Campaign lock was overriden for Campaign ID=" + campId);
    	}catch(ApplicationException ae){
    		// Only ApplicationException is wrapped as CIException; other runtime errors propagate
    		// unchanged.
    		throw new CIException(ae);
    	}

    	// Reopens for editing through the overload that skips the selection-campaign capability
    	// check.
    	return loadCampaign(campId, false);
    }


    /**
     * Determine if the current session is allowed to override the current lock on the campaign determined by Campaign ID passed in.
     * 
     * @param campId
     * @throws CIException
     */
    public boolean allowOverrideCampaignLock(String campId) throws CIException {

        // Any failure, not just a refusal, is reported as false so the client simply does not
        // offer the override.
        boolean allowOfferToOverrideLock;
        Log log = getLog(getSID());
        
        try{
        	CampaignManagerBean cmb = WebAppContext.getCampaignManagerBean();
        	// The decision is the manager bean's; this method only adds the current session id.
        	allowOfferToOverrideLock = cmb.allowOverrideCampaignLock(getSID(), campId);
        }
        catch (Throwable t){
        	// Throwable is caught, so errors as well as exceptions turn into false with a warning
        	// logged.
        	allowOfferToOverrideLock = false;
        	log.warn("allowOverrideCampaignLock() method has failed. User will need to unlock campaign manually.", t);
        }
    
        
    	// True only when the bean call succeeded and allowed the override.
    	return allowOfferToOverrideLock;
    }

}
