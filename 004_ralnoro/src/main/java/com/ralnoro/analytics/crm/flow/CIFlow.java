package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowFixupStatusDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.SequenceCache;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.ma.ejb.SequenceGenerator;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.objects.CampaignBundle;
import com.ralnoro.analytics.crm.persistencemanagers.FlowPersistenceManager;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.MAUserPermissions;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.services.session.SessionContextInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.time.StopWatch;

/**
 * This base class for flow diagrams registers itself as a listener for its own events once the
 * diagram exists.
 */
public abstract class CIFlow implements CIFlowInterface, FlowEventListener {
	
	public enum CreateType { NORMAL, COPYANDPASTE }
	
	private static final long serialVersionUID = 1L;
	private static final int XJITTER = 30;
	private static final int YJITTER = 30;

	private transient Log         _log = null;
	
	private Campaign _campaign;
	
	private FlowDO _flowDO;
	private SID _sid;

	private Boolean _flowModified = false; // flow has been modified
	private Boolean _openedReadOnly = false; // flow is opened as ReadOnly
	
	private transient Map 			_nodeGroupMap = new HashMap(23); // map for groups
	private transient HashMap<String, CINode> _nodeReferenceMap;
	private transient HashMap<String, CINode> _nameReferenceMap;
	private transient DefaultNodeNameGenerator	_defaultNodeNameGenerator = null;
	private transient AudienceControlGroupNameGenerator	_audienceControlGroupNameGenerator = null;
	private transient TableFactory				_tableFactory;
	@SuppressWarnings("unused")
	private final Boolean							_isTableGeneratorOnly = false;
	private transient CINode _headNode; // head node of the flow
	private String _headNodeID; // id of the head node of the flow
	
	private transient FlowValidator			_flowValidator; // flow validator object
	private transient CINodeFactory		_ciNodeFactory = null; // factory object
	private transient Map			_noteMap = new HashMap(23); // map for notes
	private transient String			_initialFlowID;
	
	private FlowEventManager 		_flowEventManager = null; //  event manager for the flow
	private transient FlowUIMessageProxy _flowMessageProxy = null;
	private NotificationHelper _notificationHelper = null;
	private final Map<String, Object> _notificationSavedStatus = new TreeMap<String, Object>();
	
	private boolean 		_needsSavePostLoad = false;
	
	
	private List<DeletedNodeDataDO> _deletedNodeDataDOList = null;
	private List<DeletedPackageDO> _deletedPackageDOList = null;
	private SequenceCache _sequenceCache = null;
	
	public String getInitialFlowID() {
		return _initialFlowID;
	}

	public void setInitialFlowID(String initialFlowID) {
		_initialFlowID = initialFlowID;
	}

	/**
	 * This is true only while the id still matches the one recorded when the flow was created. A
	 * null id always gives false.
	 */
	protected Boolean isInitialFlow() {
		return (getId() != null && getId().equals(getInitialFlowID()));
	}

	public FlowValidator getFlowValidator() {
		return _flowValidator;
	}

	public void setFlowValidator(FlowValidator flowValidator) {
		this._flowValidator = flowValidator;
	}
	
	public void setNeedsSavePostLoad(boolean val){
		this._needsSavePostLoad = val;
	}
	
	public boolean isNeedsSavePostLoad(){
		return this._needsSavePostLoad;
	}


	// create a new, unsaved flow
	protected CIFlow(SID sid) throws ApplicationException {
		
		commonFlowSetup(sid, false);
		doCreateDiagram(sid);
		
		if (getLog().isDebugEnabled()) {
			StringBuilder stb = new StringBuilder();
			stb.append("created flow (");
			stb.append(getFlowName());
			stb.append("): ");
			stb.append(getId());
			getLog().debug(stb);
		}
		
		dumpNodeNames();

		
		// The initial id can be recorded only here, after doCreateDiagram has produced the flow.
		setInitialFlowID(getFlowID());
		// Register with this flow's events.
		register(this);
	}

	// load a new flow from the datastore
	public CIFlow(SID sid, String flowID, FlowDO flowDO, List nodes, Boolean readOnly, Campaign campaign) throws ApplicationException {
		commonFlowSetup(sid, readOnly);
		// Loaded flows never record an initial flow id, so isInitialFlow() stays false for them.
		commonClassInit(sid, flowID, flowDO, nodes, null, readOnly, campaign);
	}
	
	// load a new, empty, standalone flow from the datastore
	public CIFlow(SID sid, String flowID, FolderDO folder, Boolean readOnly) throws ApplicationException {
		// The setup must come first, because getMASession() falls back to the SID when there is no
		// campaign.
		commonFlowSetup(sid, readOnly);
		// Create an empty FlowDO
		FlowDO flowDO = new FlowDO();
		// Get current BusinessContext
		BusinessContextDO bcDO = getMASession().getBusinessContext();
		// With no business context the id stays null.
		String bcId = (bcDO == null) ? null : bcDO.getId();
		flowDO.setBusinessContextId(bcId);
		// Set this DO to indicate that the data is for a standalone diagram
		flowDO.setStandaloneDiagram(true);
		// A standalone diagram has no nodes and no campaign.
		commonClassInit(sid, flowID, flowDO, null, folder, readOnly, null);
	}
	
	private void commonClassInit(SID sid, String flowID, FlowDO flowDO, List nodes, FolderDO folder, Boolean readOnly, Campaign campaign) throws ApplicationException {

		// FlowContext is only cleared and ended when begin() returned a non-negative value, so a
		// failed begin leaves the context untouched.
		int v = -1;
		try{
		
			v = FlowContext.begin();
			// Node loading gets a sequence cache built for this SID, and the finally block removes
			// it again.
			FlowContext.setSequenceCache(SequenceGenerator.createSequenceCache(sid));
			
		_flowDO = flowDO;
		// suppress node changed events for this client type while the data is loaded
		MAUser mauser = getMAUser();
		// Node changed events are suppressed only for client type 12, and only while the diagram
		// is loaded from the datastore.
		if(null != mauser && mauser.getClientType() == 12){
			FlowContext.setNodeChangedEventSuppressed(true);
		}
		
		if (null != campaign) {
			// The campaign and the flow are linked both ways before the diagram loads, so later
			// getters read through the campaign instead of the local flags.
			setCampaign(campaign);
			campaign.setFlow(this);
		}
		
		doCreateDiagramFromDatastore(sid, flowID, folder, readOnly, flowDO, nodes, true);

        dumpNodeNames();
        
		register(this);
		}finally{
	    	if(v>=0){
	    		FlowContext.setSequenceCache(null);
	    		FlowContext.end();
	    	}
	    }
	}
	
	protected void setOpenedReadOnly(Boolean openedReadOnly) {
		_openedReadOnly = openedReadOnly;
	}
	public Campaign getCampaign() {
		return _campaign;
	}
	public void setCampaign(Campaign campaign) {
		_campaign = campaign;
	}



	public String getCampaignID() {
		if (getCampaign() != null) {
			return getCampaign().getId();
		} 
		return null;
	}
	
	/**
	 * Without a campaign the flag set when the flow was opened decides.
	 */
	public Boolean getIsCampaignReadOnly() {
		if (getCampaign() != null) {
			return _campaign.getIsReadOnly();
		} 
		return isOpenedReadOnly();
	}
	
	public String getModifiedUser() {
		if (getCampaign() != null) {
			return _campaign.getModifiedUser();
		} 
		return null;
	}

	public String getCampaignOwner() {
		
		if (getCampaign() != null) {
			return _campaign.getOwner();
		}
		return null;
	}

	public Boolean isApprovalProcessUsed() {
		if (getCampaign() != null) {
			return _campaign.isApprovalProcessUsed();
		}
		return false;
	}
	
	public Boolean isCampaignApproved() {
		if (getCampaign() != null) {
			return _campaign.isApproved();
		}
		return false;
	}
	
	public Boolean isCampaignModified() throws ApplicationException {
		if (getCampaign() != null) {
			// Without a campaign this returns false even if the flow itself was modified.
			return (getCampaign().isCampaignModified() || isFlowModified());
		} 
		return false;
	}

	
	public Boolean isModified() {
		return _flowModified;
	}


	public Boolean isReadOnly() {
		if (getCampaign() != null) {
			return _campaign.isReadOnly();
		} 
		return isOpenedReadOnly();	
	}

	
	public Boolean isSaved() {
		if (getCampaign() != null) {
			return _campaign.isSaved();
		}
		return false;
	}
	
	public Boolean isShared() {
		if (getCampaign() != null) {
			return _campaign.isShared();
		}
		return false;
	}
	
	public MASessionInterface getMASession() throws ApplicationException {
		if (getCampaign() != null) {
			return _campaign.getMASession();
		}
		return MASessionHelper.getMASession(getSID());
	}

	public MAUser getMAUser() throws ApplicationException {
		// Each getter asks for the session anew; it comes from the campaign when there is one,
		// otherwise from the SID.
		if (getMASession() != null) {
			return getMASession().getMAUser();
		}
		return null;
	}

	public MAUserPermissions getMAUserPermissions() throws ApplicationException {
		if (getMASession() != null) {
			return getMASession().getMAUserPermissions();
		}
		return null;
	}

	public SessionContextInterface getSessionContext() throws ApplicationException {
		if (getMASession() != null) {
			return getMASession().getSessionContext();
		}
		return null;
	}
	
	public String getBusinessContextId() throws ApplicationException{
		if (getMASession() == null) return null;
		return getMASession().getBusinessContext().getId();
	}
	
	public SID getSessionId() throws ApplicationException {
		if (getMASession() != null) {
			return getMASession().getSessionId();
		}
		return null;
	}

	public String getId() {
		if (getFlowDOBrief() != null) {
			return getFlowDOBrief().getId();
		}
		return null;
	}
	
	protected String getFlowID() throws ApplicationException {
		return getId();
	}

	public FlowDO getFlowDOForActions() throws ApplicationException {
		return getFlowDO();
	}
	
	public FlowDO getFlowDO() throws ApplicationException {
		// The table mapping is refreshed on every call. Use getFlowDOBrief() to read the DO
		// without that work.
		updateTableMapping(_flowDO);
		return _flowDO;
	}
	
	public void setFlowDO(FlowDO flowDO) throws ApplicationException {
		// The flow is marked modified only when an existing DO is replaced by a non-null one. The
		// first assignment and clearing do not mark it.
		if (getFlowDOBrief() != null && flowDO != null) setFlowModified(true);
		_flowDO = flowDO;
		
	}
	
	public void setCampaignID(String campaignID) {
		FlowDO flowDO = getFlowDOBrief();
		if (flowDO != null) flowDO.setCampaignId(campaignID);
	}


	// Returns the Log object for this Flow
	public Log getLog() {
		
		// The log is transient and created lazily, so it is recreated on first use after
		// deserialization.
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = getClass().getName();
			_log = ls.getLog(getSID(),className);
		}
		return _log;
	}

	protected void setLog(Log log) {
		_log = log;
	}
	
	public SID getSID() {
		return _sid;
	}

	protected void setSID(SID sid) {
		_sid = sid;
	}

	public String getOwner() throws ApplicationException {
		// This requires a flow DO to be set.
		return getFlowDOBrief().getOwner();
	}
	
	public String getVersionNumber() throws ApplicationException {
		return getFlowDOBrief().getVersionNumber();
	}
	
	protected StopWatch startTimer() {
		StopWatch watch = new StopWatch();
		watch.reset();
		watch.start();
		return watch;
	}
	
	protected void stopTimer(StopWatch watch, String title, Boolean infoLevel ){
		watch.stop();
		// infoLevel picks info over debug for the elapsed time.
		if (infoLevel) {getLog().info(title + watch.toString());
					} else {getLog().debug(title + watch.toString());}
	}
	
	protected void splitTimer(StopWatch watch, String title ){
		watch.split();
		// This logs the time since start without stopping the watch.
		getLog().debug(title + watch.toSplitString());
	}
 

	public void setName(String campName) throws ApplicationException{
        getFlowDOBrief().setName(campName);
	}


	public List getListOfFlowDOsToSave() throws ApplicationException {
		
		if (getFlowDOBrief().isReadOnly()) {
			logAndThrowReadOnlyViolationException("User tried to save readonly diagram");
		}
		// save the flow
		List DOs = saveFlow(null, null, null);
		return DOs;
	}


	public List saveFlow() throws ApplicationException {
		StopWatch myWatch = startTimer();
		setDeletedNodeDataDOList(null);
		setDeletedPackageDOList(null);
		
		// save modification state
		boolean wasModifiedBeforeSave = isModified();
		
		
		FlowDO flowDO = this.getFlowDOBrief();
		List DOs = null;
		try {
			if (flowDO.isReadOnly()) {
				// This throws before anything is built or persisted.
				logAndThrowReadOnlyViolationException("User tried to save readonly diagram");
			}
			
			// save the flow itself
			DOs = saveFlow(null, null, null);

			
			// The copy keeps the flow DO in the list returned to the caller, while only the nodes
			// go into the bundle.
			List nodeDOs = new ArrayList();
			nodeDOs.addAll(DOs);
			// remove the flow
			nodeDOs.remove(0);

			
			// get a p-session
			PersistenceSessionDO psdo = MASessionHelper.getMASession(getSessionId()).getPersistenceSessionDO();
			FlowPersistenceManager  persistor = new FlowPersistenceManager(psdo);
			
			// package up for persistence
			CampaignBundle bundle = new CampaignBundle(null,flowDO.getId(),null,flowDO,nodeDOs);
			
			// save the bundle
			persistor.saveObject(bundle, flowDO.getId(), flowDO.getName(), flowDO.getDescription());
			

			// postSave() runs only after the bundle was persisted.
			postSave();
			
			
			
		} catch (Exception e) {
			
		 // restore modification state
		  setFlowModified(wasModifiedBeforeSave);
	     
			StringBuilder errMess = new StringBuilder();
			errMess.append("Diagram ");
			errMess.append(getName());
			errMess.append(" generated an exception while being saved, restoring 'modified' state");
			getLog().warn(errMess,e);
			// ApplicationExceptions are rethrown unchanged, and any other exception is wrapped.
			if (e instanceof ApplicationException) {
				throw (ApplicationException) e;
			} else 
				throw new ApplicationException(e);
			
		} 
		// The timer is only stopped and logged on success.
		stopTimer(myWatch, "Total time to save diagram: ", true);
		return DOs;
	}
	
	public void saveFlow(String flowId) throws ApplicationException {
		StopWatch myWatch = startTimer();
		 // save modification state
		  boolean wasModifiedBeforeSave = isModified();
		  
		try {
			setDeletedNodeDataDOList(null);
			setDeletedPackageDOList(null);
			FlowDO flowDO = this.getFlowDOBrief();
			
			List nodeDOs = saveFlow(flowId, null, null);
			// Here the returned list itself loses its flow entry, since nothing is returned.
			nodeDOs.remove(0);
			
			
			// get a p-session
			PersistenceSessionDO psdo = MASessionHelper.getMASession(getSessionId()).getPersistenceSessionDO();
			FlowPersistenceManager  persistor = new FlowPersistenceManager(psdo);
			
			// package up for persistence
			CampaignBundle bundle = new CampaignBundle(null,flowDO.getId(),null,flowDO,nodeDOs);
			
			// save the bundle
			persistor.saveObject(bundle, flowDO.getId(), flowDO.getName(), flowDO.getDescription());
			

			postSave();
			
			
			
		} catch (Exception e) {
		  // restore modification state
		  setFlowModified(wasModifiedBeforeSave);
	      StringBuilder errMess = new StringBuilder();
	      errMess.append("Diagram ");
	      errMess.append(getName());
	      errMess.append(" generated an exception while being saved, restoring 'modified' state");
	      getLog().warn(errMess,e);
	      
	      if (e instanceof ApplicationException) {
	        throw (ApplicationException) e;
	      } else {
	        throw new ApplicationException(e);
	      }
		} 
		stopTimer(myWatch, "Total time to save diagram: ", true);
	}

	public void saveFlowAs() throws ApplicationException {
		// Only MAFlow supports this, because of the cast below.
		if (!isMAFlow()) { throw new ApplicationException("saveFlowAs not yet implemented for RDMFlows");}
		StopWatch myWatch = startTimer();
		
	       // save modification state
	      boolean wasModifiedBeforeSave = isModified();
		
		try {
			setDeletedNodeDataDOList(null);
			setDeletedPackageDOList(null);
			FlowDO flowDO = this.getFlowDOBrief();
			
			// The current name and folder are passed, so the flow is stored as a copy in the same
			// place.
			List nodeDOs = ((MAFlow)this).saveFlow(null, getFlowDOBrief().getName(), getFlowDOBrief().getFolderDO());
			nodeDOs.remove(0);
			
			
			// get a p-session
			PersistenceSessionDO psdo = MASessionHelper.getMASession(getSessionId()).getPersistenceSessionDO();
			FlowPersistenceManager  persistor = new FlowPersistenceManager(psdo);
			
			// package up for persistence
			CampaignBundle bundle = new CampaignBundle(null,flowDO.getId(),null,flowDO,nodeDOs);
			
			// save the bundle
			persistor.saveObject(bundle, flowDO.getId(), flowDO.getName(), flowDO.getDescription());
			

			postSave();
			
			
			
		} catch (Exception e) {
		  // restore modification state
		      setFlowModified(wasModifiedBeforeSave);
	      StringBuilder errMess = new StringBuilder();
	      errMess.append("Diagram ");
	      errMess.append(getName());
	      errMess.append(" generated an exception while being saved, restoring 'modified' state");
	      getLog().warn(errMess,e);
	      if (e instanceof ApplicationException) {
	        throw (ApplicationException) e;
	        } else {
				throw new ApplicationException(e);
			}
	        } 
		stopTimer(myWatch, "Total time to save diagram: ", true);
	}

	public void saveFlowAs(String flowId) throws ApplicationException {
		saveFlowAs( flowId, getFlowDOBrief().getName(), getFlowDOBrief().getFolderDO());
	}
		
	public void saveFlowAs(String flowId, String newName, FolderDO folder) throws ApplicationException {
		saveFlowAs( flowId,  newName,  folder, false);
	}
	
	/**
	 * Save Flow As
	 * 
	 * @param flowId
	 * @param newName
	 * @param folder
	 * @param retainCodes - should we retain or recreate codes
	 * @throws ApplicationException
	 */
	public void saveFlowAs(String flowId, String newName, FolderDO folder, Boolean retainCodes) throws ApplicationException {
	    // The modified flag is captured first so that a failed save restores it, whichever step
	    // threw.
	    StopWatch myWatch = startTimer();
	       // save modification state
	      boolean wasModifiedBeforeSave = isModified();
	      
	    try {
	      setDeletedNodeDataDOList(null);
	      setDeletedPackageDOList(null);
	      // update flow owner & ownereditable permissions
	      updateOwnerPermissions(getUserRoles(), getUserName(), getOwner());    

	      // reset tablecache for MAFlows
	      if(isMAFlow()) {
	        ((MAFlow)this).resetTableCache();
	      }
	      
	      FlowDO flowDO = this.getFlowDOBrief();
	      PersistenceSessionDO psdo = MASessionHelper.getMASession(getSessionId()).getPersistenceSessionDO();
	      FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
	      // The persisted object is released under the id the flow DO has before
	      // updateUniqueValues() runs. The bundle is then saved under the id it has afterwards.
	      persistor.releaseObject(flowDO.getId());
	      
	      // update flow properties      
	      getFlowDOBrief().setReadOnly(false);
	      getFlowDOBrief().setImportDetails(null);
	      setOpenedReadOnly(false);
	      setName(newName);
	      if (folder != null) {
	        setFolder(folder);
	      }
	      this.setReadOnly(false);
	      FlowFixupStatusDO fixup = this.getFlowDOBrief().getFixupStatus();
	      // With retainCodes false the fixup flag is left unchanged here, so codes may be
	      // recreated.
	      if (retainCodes) {
	        fixup.setNeedsCodeFixup(false);
	      }
	      updateUniqueValues();
	      fixup.resetToDefaults(); // done after updateUniqueValues()
	      splitTimer(myWatch, "Time to prepare for save as: ");
	      
	      // This runs after the flow was given its new name and folder and its fixup status was
	      // reset.
	      List nodeDOs = saveFlow(flowId, newName, folder);
	      nodeDOs.remove(0);
	      
	      // package up for persistence
	      CampaignBundle bundle = new CampaignBundle(null,flowDO.getId(),null,flowDO,nodeDOs);
	      
	      // save the bundle
	      persistor.saveObject(bundle, flowDO.getId(), flowDO.getName(), flowDO.getDescription());
	              
	      postSave();
	      
	      
	      
	    } catch (Exception e) {
	         // restore modification state
	      setFlowModified(wasModifiedBeforeSave);
	      StringBuilder errMess = new StringBuilder();
	      errMess.append("Diagram ");
	      errMess.append(getName());
	      errMess.append(" generated an exception while being saved, restoring 'modified' state");
	      getLog().warn(errMess,e);
	      if (e instanceof ApplicationException) {
	        throw (ApplicationException) e;
	      } else {
	        throw new ApplicationException(e);
	      }
	    } 
	    stopTimer(myWatch, "Total time to save diagram: ", true);        
	}
	

	/**
	 * Without a campaign only the permissions are updated.
	 */
	public void oldSaveFlowAs(String flowId, String newName, FolderDO folder) throws ApplicationException {
		
		if (!isMAFlow()) {	throw new ApplicationException("SaveFlowAs only implemented for MAFlows");	}
		
		StopWatch myWatch = startTimer();
		
		// update flow owner & ownereditable permissions
		updateOwnerPermissions(getUserRoles(), getUserName(), getFlowDOBrief().getOwner());
		Campaign campaign = getCampaign();
		if (campaign != null) {
			campaign.saveCampaignAs(campaign.getId(),newName, folder);
		} 
		stopTimer(myWatch, "Time to save flow: ",true);
	}
	
	public FlowDO getFlowDOBrief() {
		return _flowDO;
	}
	
	public String getUserName() throws ApplicationException  {
		return getMAUser().getUserName();
	}
	public String getUserDisplayName() throws ApplicationException  {
		return getMAUser().getDisplayableUserName();
	}

    /**
     * Null names throw a CodingException, and a null role list is a no-op. The new owner's entry
     * becomes explicit read and edit that cannot be changed. The previous owner's entry becomes
     * editable and explicit, and all other entries are left alone. When both names are equal, the
     * owner branch wins.
     */
    public void updateOwnerPermissions(List userRoleList, String ownerName, String previousOwnerName) throws ApplicationException {

		if (ownerName == null || previousOwnerName == null) {
			StringBuilder errMess = new StringBuilder();
			errMess.append("Null ownerName or previousOwnerName passed to updateOwnerPermissionList, Campaign ");
			errMess.append(getCampaignName());
			getLog().error(errMess);
			throw new CodingException(errMess.toString());
		}
		

		if (userRoleList != null) {
			Iterator iter = userRoleList.iterator();
		
			while (iter.hasNext()) {
				UserAndGroupDO ugdo = (UserAndGroupDO) iter.next();
				String name = ugdo.getName();
				// if the user owns this flow, assign owner edit rights that cannot be edited
				if (ownerName.equals(name)) {
					ugdo.setIsInherited(false);
					ugdo.setEdit(true);
					ugdo.setRead(true);
					ugdo.setCanBeEdited(false);
				} else {
					if (previousOwnerName.equals(name)) {
						ugdo.setCanBeEdited(true);
						ugdo.setIsInherited(false);
					}
				}
			}
		}
	}
	
	public String getCampaignName() throws ApplicationException  {
		if (getCampaign() != null) {
			return getCampaign().getName();
		} 
		return null;
	}	   


}
