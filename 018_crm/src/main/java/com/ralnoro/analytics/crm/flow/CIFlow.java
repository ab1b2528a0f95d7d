package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowFixupStatusDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.objects.CampaignBundle;
import com.ralnoro.analytics.crm.persistencemanagers.FlowPersistenceManager;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.MAUserPermissions;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerLocalFactory;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@SuppressWarnings("unchecked")
public abstract class CIFlow 
                   implements CIFlowInterface, FlowEventListener
{
	private static final long serialVersionUID = 1L;
    
	/**@directed*/
	// Campaign which holds this flow, may be savable independently
	private Campaign _campaign;		
	private FlowDO _flowDO;
	public String getInitialFlowID() 
	{
		return _initialFlowID;
	}
	public void setInitialFlowID(String initialFlowID) 
	{
		this._initialFlowID = initialFlowID;
	}

	private transient Log _log = null;
	// Has the flow been modified by the user 
	private Boolean _flowModified = false;
	// Flag to set readonly state when NOT in old-production (no campaign)
	private Boolean _openedReadOnly = false;
	// this stores grouped nodes in a hashmap, with the key being the id of the group-node...
	private transient Map _nodeGroupMap = new HashMap(23);
	// this stores all nodes in a map, with the key being the id of the node...
	/**@supplierCardinality 1..* 
	 * @directed*/
	private transient HashMap _nodeReferenceMap;
	/**@supplierCardinality 1..*
	 *@directed*/
	// this stores all nodes names in a map, case insensitive
	private transient HashMap _nameReferenceMap;
	private transient DefaultNodeNameGenerator _defaultNodeNameGenerator = null;	
	/**@supplierCardinality 1 
	 * @directed*/
	private transient TableFactory _tableFactory;
	// when true, type is IB_TABLEGENERATORFLOW
	private Boolean _isTableGeneratorOnly = false;	
	/**@supplierCardinality 1 
	 * @directed*/
	private transient CINode _headNode;
	// Id of headnode (MABHeadNode), used when host diagram wants to know size
	private String _headNodeID;
	/**@supplierCardinality 1 
	 * @directed*/
	// Helper class to generate unique ids and codes
	private UUID _uuidGenerator;
	/**@supplierCardinality 1 
	 * @directed*/
	private transient FlowValidator _flowValidator;
	private static final int XJITTER = 30;
	private static final int YJITTER = 30;
	
	/**@supplierCardinality 1 
	 * @directed*/
	private transient CINodeFactory _ciNodeFactory = null;
	// Legacy checking of which notes belong to which nodes...
	private transient Map _noteMap = new HashMap(23);
	private transient String _initialFlowID;
	private FlowEventManager _flowEventManager = null;
	private transient FlowUIMessageProxy _flowMessageProxy = null;
	private NotificationHelper _notificationHelper = null;
	private  Map<String, Object> _notificationSavedStatus = new TreeMap<String, Object>();
	private boolean _needsSavePostLoad = false;
	private SID _sid;
	
	private List<DeletedNodeDataDO> _deletedNodeDataDOList = null;
	
	public FlowValidator getFlowValidator() {
		return _flowValidator;
	}
	
	public void setFlowValidator(FlowValidator flowValidator) {
		this._flowValidator = flowValidator;
	}

	public void setNeedsSavePostLoad(boolean val) {
		this._needsSavePostLoad = val;
	}

	public boolean isNeedsSavePostLoad() {
		return this._needsSavePostLoad;
	}	

	/**
	 * creates a completely new flow
	 * @param sid 
	 */
	protected CIFlow(SID sid) throws ApplicationException 
	{
		// Setup must run before the diagram is built, because building it relies on the SID and
		// the read-only state that setup records.
		commonFlowSetup(sid, false);
		doCreateDiagram(sid);
		if(getLog().isDebugEnabled())
		{
			StringBuffer stb = new StringBuffer();
			stb.append("created flow (");
			stb.append(getFlowName());
			stb.append("): ");
			stb.append(this.getId());
			getLog().debug(stb);
		}
		// for debug purposes
		dumpNodeNames();
		// used in computing cascading naming of newly saved diagrams.
		setInitialFlowID(getFlowID());
		// Registration is the last step, so the listener is only added once the diagram exists.
		register(this);
	}

	/**
	 * @param sid
	 * @param flowID
	 * @param flowDO
	 * @param nodes
	 * @param readOnly
	 * @param campaign optional, used for campaign-bound flow
	 * @throws ApplicationException
	 */
	public CIFlow(SID sid, String flowID, FlowDO flowDO, List nodes, Boolean readOnly, Campaign campaign) throws ApplicationException
	{
		commonFlowSetup(sid, readOnly);
		commonClassInit(sid, flowID, flowDO, nodes, null, readOnly, campaign);
	}
	
	// Entry point for a standalone diagram (no campaign)
	public CIFlow(SID sid, String flowID, FolderDO folder, Boolean readOnly) throws ApplicationException
	{
		commonFlowSetup(sid, readOnly);
		FlowDO flowDO = new FlowDO();
		BusinessContextDO bcDO = getMASession().getBusinessContext();
		// A session without a business context leaves the ID null rather than failing.
		String bcId = (bcDO == null) ? null : bcDO.getId();
		flowDO.setBusinessContextId(bcId);
		flowDO.setStandaloneDiagram(true);
		// No nodes passed in
		commonClassInit(sid, flowID, flowDO, null, folder, readOnly, null);
	}
	
	private void commonClassInit(SID sid, String flowID, FlowDO flowDO, List nodes, FolderDO folder, Boolean readOnly, Campaign campaign) throws ApplicationException
	{
		_flowDO = flowDO;
		// set a bi-directional association between flow campaign
		if(null != campaign)
		{
			// Only set when campaign is non-null, since
			// a standalone flow/diagram has no campaign
			setCampaign(campaign);
			campaign.setFlow(this);			
		}
		doCreateDiagramFromDatastore( sid, flowID, folder, readOnly, flowDO, nodes, true);

		// Dump Node names
		dumpNodeNames();
		// Register ourselves as one of the listeners
		register(this);
	}
	protected void setOpenedReadOnly(Boolean openedReadOnly)
	{
		this._openedReadOnly = openedReadOnly;
	}
	
	public Campaign getCampaign()
	{
		return _campaign;
	}
	
	public void setCampaign(Campaign campaign)
	{
		this._campaign = campaign;
	}
	
	public String getCampaignID()
	{
		if(getCampaign() != null)
		{
			return getCampaign().getId();
		}
		return null;
	}
	
	public Boolean getIsCampaignReadOnly()
	{
		if(getCampaign() != null)
		{
			return _campaign.getIsReadOnly();
		}
		// No campaign, return the opened-readonly flag
		return this.isOpenedReadOnly();
	}
	
	public String getModifiedUser()
	{
		if(getCampaign() != null)
		{
			return _campaign.getModifiedUser();
		}
		return null;
	}
	
	public String getCampaignOwner() 
	{
		if(getCampaign() != null)
		{
			return _campaign.getOwner();
		}
		return null;
	}

	public Boolean isApprovalProcessUsed() 
	{
		if(getCampaign() != null)
		{
			return _campaign.isApprovalProcessUsed();
		}
		return false;
	}

	public Boolean isCampaignApproved() 
	{
		if(getCampaign() != null)
		{
			return _campaign.isApproved();
		}
		return false;
	}

	
	public Boolean isCampaignModified() throws ApplicationException 
	{
		if(getCampaign() != null)
		{
			// True if either the campaign or the flow is modified. Without a campaign this is
			// always false, even when the flow itself is modified.
			return this.getCampaign().isCampaignModified() || this.isFlowModified();
		}
		return false;
	}

	public Boolean isModified() 
	{
		return _flowModified;
	}

	public Boolean isReadOnly() 
	{
		if(getCampaign() != null)
		{
			return _campaign.isReadOnly();
		}
		// No campaign, return the opened-readonly flag
		return isOpenedReadOnly(); 
	}
	
	public Boolean isSaved()
	{
		if(getCampaign() != null)
		{
			return _campaign.isSaved();
		}
		return false;
	}

	public Boolean isShared()
	{
		if(getCampaign() != null)
		{
			return _campaign.isShared();
		}
		return false;
	}

	public MASessionInterface getMASession() throws ApplicationException
	{
		if(getCampaign() != null)
		{
			return _campaign.getMASession();
		}
		// A standalone diagram has no campaign, so the session is looked up from this flow's SID.
		return MASessionHelper.getMASession(this.getSID());
	}

	public MAUser getMAUser() throws ApplicationException
	{
		if(getMASession() != null)
		{
			return getMASession().getMAUser();
		}
		return null;
	}

	public MAUserPermissions getMAUserPermissions() throws ApplicationException
	{
		if(getMASession() != null)
		{
			return getMASession().getMAUserPermissions();
		}
		return null;
	}

	public SessionContextInterface getSessionContext() throws ApplicationException
	{
		if(getMASession() != null)
		{
			return getMASession().getSessionContext();
		}
		return null;
	}
	
	public String getBusinessContextId() throws ApplicationException
	{
		if(getMASession() == null)
			return null;
		return getMASession().getBusinessContext().getId();
	}

	public SID getSessionId() throws ApplicationException
	{
		if(getMASession() != null)
		{
			return getMASession().getSessionId();
		}
		return null;
	}
	
	public String getId() 
	{
		if(getFlowDOBrief() != null)
		{
			return getFlowDOBrief().getId();
		}
		return null;
	}
	
	protected String getFlowID() throws ApplicationException 
	{
		return getId();
	}
	
	
	public FlowDO getFlowDO() throws ApplicationException
	{
		// Only take HUGE performance hit when caller asks.
		updateTableMapping(this._flowDO);
		return this._flowDO;
	}
	
	public void setFlowDO(FlowDO flowDO) throws ApplicationException
	{
		// A null DO, or the first DO assigned, does not mark the flow modified. Only replacing an
		// existing DO with a non-null one does.
		if( (getFlowDOBrief() != null) && (null != flowDO))
		{
			setFlowModified(Boolean.TRUE);
		}
		this._flowDO = flowDO;
	}
	
	public void setCampaignID(String campaignID) 
	{
		FlowDO flowDO = getFlowDOBrief();
		if(null != flowDO)
		{
			flowDO.setCampaignId(campaignID);
		}
	}
	
	protected Log getLog() 
	{
		
		// The log is transient, so it is created lazily and again after deserialization.
		if(this._log == null)
		{
			LoggingService ls = LoggingService.getInstance();
		    String className = this.getClass().getName();
		    this._log = ls.getLog(this.getSID(),className);
		}    
		return this._log;
	}
	
	protected void setLog(Log log) 
	{
		this._log = log;
	}
	
	public SID getSID()
	{
		return this._sid;
	}
	
	protected void setSID(SID sid)
	{
		this._sid = sid;
	}

	public String getOwner() throws ApplicationException
	{
		return getFlowDOBrief().getOwner();
	}
	
    public String getVersionNumber() throws ApplicationException 
    {
        return getFlowDOBrief().getVersionNumber();
    }
	
	/**
	 * Start a stopwatch for the purposes of timing things.
	 */
	protected StopWatch startTimer()
	{
		StopWatch watch = new StopWatch(); 
		// The watch is reset before starting, so any earlier timing state is discarded.
		watch.reset();
		watch.start();

		return watch;
	}
	
	protected void stopTimer(StopWatch watch, String title, Boolean infoLevel)
	{
		watch.stop();
		if(infoLevel)
		{
			getLog().info(title + watch.toString());
		}
		else
		{
			getLog().debug(title + watch.toString());
		}
	}
	
	protected void splitTimer(StopWatch watch, String title)
	{
		watch.split();
		getLog().debug(title + watch.splitToString());
	}
	

	public void setName(String campName) throws ApplicationException
	{
		getFlowDOBrief().setName(campName);
	} 
	
	/**
	 * Returns the DO objects of the flow to be saved.
	 * 
	 * @return A list of the objects to be persisted.
	 * 
     * @exception ApplicationException If unable to convert to persisted objects.
	 */
	public List getListOfFlowDOsToSave() throws ApplicationException
	{
		FlowDO fdo = getFlowDOBrief();

		// This only builds the DOs and does not persist them. A read-only diagram is rejected
		// before anything is built.
		if(fdo.isReadOnly())
		{
			logAndThrowReadOnlyViolationException("User tried to save readonly diagram");
		}			
		
		List DOs = saveFlow(null, null, null);

		return DOs;
	}
	
	public List saveFlow() throws ApplicationException
	{
		StopWatch myWatch = startTimer();

		// Clear the list of deleted node data before saving
		setDeletedNodeDataDOList( null );
		
		List DOs = null;
		// Captured so a failed save can put back the modified flag it had before.
		boolean wasModifiedBeforeSave = this.isModified();
		FlowDO flowDO = getFlowDOBrief();

		try 
		{
			// check readonly before saving diagram				
			if(flowDO.isReadOnly())
			{
				logAndThrowReadOnlyViolationException("User tried to save readonly diagram");
			}			
			
			DOs = saveFlow(null, null, null);

			// The list is copied before the first entry is dropped, so the caller still receives
			// the full list. The bundle gets flowDO separately and the remaining entries as node
			// DOs. An empty list makes remove(0) throw, and the catch below wraps that.
			List nodeDOs = new ArrayList();
			nodeDOs.addAll(DOs);
			nodeDOs.remove(0);
		
			PersistenceSessionDO psdo = MASessionHelper.getMASession(getSessionId()).getPersistenceSessionDO();
			FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
			CampaignBundle bundle = new CampaignBundle(null, flowDO.getId(), null, flowDO, nodeDOs);
			persistor.saveObject(bundle, flowDO.getId(), flowDO.getName(), flowDO.getDescription());
			postSave();
		}					
		catch (Exception e) 
		{
			// restore the modified state the flow had before it was saved
			setFlowModified(wasModifiedBeforeSave);
			StringBuffer errMess = new StringBuffer();
			errMess.append("Diagram ");
			errMess.append(getName());
			errMess.append(" generated an exception while being saved, restoring 'modified' state");
			getLog().warn(errMess, e);	
			if(e instanceof ApplicationException)
			{
				throw (ApplicationException) e;
			}
			throw new ApplicationException(e);
			}

		stopTimer(myWatch,"Total time to save diagram: ", true);
		return DOs;
	}
	
	public void saveFlow(String flowId) throws ApplicationException
	{
		StopWatch myWatch = startTimer();
		
		boolean wasModifiedBeforeSave = isModified();

		try
		{
			// Clear the list of deleted node data before saving
			setDeletedNodeDataDOList( null );		
			FlowDO flowDO = getFlowDOBrief();
			List nodeDOs = saveFlow(flowId, null, null);
			// Unlike saveFlow(), this drops the first entry from the returned list itself, not
			// from a copy.
			nodeDOs.remove(0);

			PersistenceSessionDO psdo = MASessionHelper.getMASession(getSessionId()).getPersistenceSessionDO();
			FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
			CampaignBundle bundle = new CampaignBundle(null, flowDO.getId(), null, flowDO, nodeDOs);
			persistor.saveObject(bundle, flowDO.getId(), flowDO.getName(), flowDO.getDescription());
			postSave();
		}
		catch (Exception e)
		{
			// restore the modified state the flow had before it was saved
			setFlowModified(wasModifiedBeforeSave);
			StringBuffer errMess = new StringBuffer();
			errMess.append("Diagram ");
			errMess.append(getName());
			errMess.append(" generated an exception while being saved, restoring 'modified' state");
			getLog().warn(errMess, e);	
			if(e instanceof ApplicationException)
			{
				throw (ApplicationException) e;
			}
			throw new ApplicationException(e);
		}
		
		stopTimer(myWatch,"Total time to save diagram: ", true);			
	}
	
	public void saveFlowAs() throws ApplicationException
	{
		// Only MAFlow has the name and folder saveFlow used below, hence the cast.
		if(!isMAFlow())
		{
			throw new ApplicationException("saveFlowAs not yet implemented for RDMFlows");
		}
		StopWatch myWatch = startTimer();
		
		boolean wasModifiedBeforeSave = isModified();

		try
		{
			// Clear the list of deleted node data before saving
			setDeletedNodeDataDOList( null );		

			FlowDO flowDO = getFlowDOBrief();
			List nodeDOs = ((MAFlow) this).saveFlow(null, getFlowDOBrief().getName(), getFlowDOBrief().getFolderDO());
			nodeDOs.remove(0);

			PersistenceSessionDO psdo = MASessionHelper.getMASession(getSessionId()).getPersistenceSessionDO();
			FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
			CampaignBundle bundle = new CampaignBundle(null, flowDO.getId(), null, flowDO, nodeDOs);
			persistor.saveObject(bundle, flowDO.getId(), flowDO.getName(), flowDO.getDescription());
			postSave();
		}
		catch (Exception e)
		{
			// restore the modified state the flow had before it was saved
			setFlowModified(wasModifiedBeforeSave);
			StringBuffer errMess = new StringBuffer();
			errMess.append("Diagram ");
			errMess.append(getName());
			errMess.append(" generated an exception while being saved, restoring 'modified' state");
			getLog().warn(errMess, e);	
			if (e instanceof ApplicationException)
			{
				throw (ApplicationException) e;
			}
			throw new ApplicationException(e);
		}
		
		stopTimer(myWatch,"Total time to save diagram: ", true);
	}

    public void saveFlowAs(String flowId) throws ApplicationException
    {
        saveFlowAs(flowId, getFlowDOBrief().getName(), getFlowDOBrief().getFolderDO());
    }
    
    public void saveFlowAs(String flowId, String newName, FolderDO folder) throws ApplicationException
	{
		saveFlowAs(flowId, newName, folder, Boolean.valueOf(false));
	}
	
	public void saveFlowAs(String flowId, String newName, FolderDO folder, Boolean retainCodes) throws ApplicationException
	{
		StopWatch myWatch = startTimer();
		boolean wasModifiedBeforeSave = isModified();

		try
		{
			// Clear the list of deleted node data before saving
			setDeletedNodeDataDOList( null );		

			// Set Owners to be editors for saveAs of flow
			updateOwnerPermissions(getUserRoles(), getUserName(), getOwner());
			
			// The table cache is reset before the flow is saved under its new identity.
			if(isMAFlow()) ((MAFlow) this).resetTableCache();
			
			FlowDO flowDO = getFlowDOBrief();

			// Release out the original

			PersistenceSessionDO psdo = MASessionHelper.getMASession(getSessionId()).getPersistenceSessionDO();
			FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
			// The original is released before the flow's fields are changed, so the old identity
			// stays consistent when it is released.
			persistor.releaseObject(flowDO.getId());
			// Must be able to save as writable from read only
			getFlowDOBrief().setReadOnly(false);
			getFlowDOBrief().setImportDetails(null);
			setOpenedReadOnly(false);
			setName(newName);
			// A null folder keeps the current folder.
			if( folder != null)
			{
				setFolder(folder);
			}
			setReadOnly(false);			

			FlowFixupStatusDO fixup = this.getFlowDOBrief().getFixupStatus();
			// Keep the existing codes when asked to retain them
			if(retainCodes)
			{
				fixup.setNeedsCodeFixup(false);
			}
			this.updateUniqueValues();
			// Resetting after the unique values are updated keeps the fixup flags from carrying
			// over into later saves.
			fixup.resetToDefaults();

			splitTimer(myWatch,"Time to prepare for save as: ");
			
			List nodeDOs = saveFlow(flowId, newName, folder);
			nodeDOs.remove(0);

			CampaignBundle bundle = new CampaignBundle(null, flowDO.getId(), null, flowDO, nodeDOs);
			persistor.saveObject(bundle, flowDO.getId(), flowDO.getName(), flowDO.getDescription());
			postSave();
		}
		catch (Exception e)
		{
			// restore the modified state the flow had before it was saved
			setFlowModified(wasModifiedBeforeSave);
			StringBuffer errMess = new StringBuffer();
			errMess.append("Diagram ");
			errMess.append(getName());
			errMess.append(" generated an exception while being saved, restoring 'modified' state");
			getLog().warn(errMess, e);	
			if (e instanceof ApplicationException)
			{
				throw (ApplicationException) e;
			}
			throw new ApplicationException(e);
		}
		
		stopTimer(myWatch,"Total time to save diagram: ", true);		

	}

	public void oldSaveFlowAs(String flowId, String newName, FolderDO folder) throws ApplicationException
	{
		// Without a campaign, only the owner permissions are updated and nothing is saved.
		if (!isMAFlow())
		{
			throw new ApplicationException("SaveFlowAs only implemented for MAFlows");
		}

		StopWatch myWatch = startTimer();
		// Set Owners to be editors for saveAs of flow
		updateOwnerPermissions(getUserRoles(), getUserName(), getFlowDOBrief().getOwner());
		Campaign campaign = getCampaign();
		if(campaign != null)
		{
			campaign.saveCampaignAs(campaign.getId(), newName, folder);
		}

		stopTimer(myWatch,"Time to save flow: ", true);
	}

	public FlowDO getFlowDOBrief()
	{
		return this._flowDO;
	}
	
	
	public String getUserName() throws ApplicationException
	{
		return getMAUser().getUserName(); 
	}
	
	public void updateOwnerPermissions(List userRoleList, String ownerName, String previousOwnerName) 
	throws ApplicationException
	{
		// Both names are required. A null name is treated as a coding error, logged, and thrown.
		if( (null == ownerName) || (null == previousOwnerName))
		{
			StringBuffer errMess = new StringBuffer();
			errMess.append("Null ownerName or previousOwnerName passed to updateOwnerPermissionList, Campaign ");
			errMess.append(getCampaignName());
			getLog().error(errMess);
			throw new CodingException(errMess.toString());
		}
	
		// Make the new owner of the campaign an 'editor'
		if(userRoleList != null)
		{
			for(Iterator iter =  userRoleList.iterator(); iter.hasNext();)
			{
				UserAndGroupDO ugdo = (UserAndGroupDO) iter.next();
				String name = ugdo.getName();
				// If the owner and the previous owner are the same name, the owner branch wins and
				// the entry stays locked as editor.
				if( ownerName.equals( name ))
				{
					ugdo.setIsInherited(false);
					ugdo.setEdit(true);
					ugdo.setRead(true);
					// You cant revoke the editor status
					// of this person because they are
					// the owner
					ugdo.setCanBeEdited(false);
				}
				else if( previousOwnerName.equals(name ) )
				{
					// The previous owner loses the owner lock but keeps whatever read and edit
					// rights the entry already had.
					ugdo.setCanBeEdited(true);
					ugdo.setIsInherited(false);
				}
			}
		}
		return;
	}
	
	public String getCampaignName() throws ApplicationException
	{
		if(getCampaign() != null)
		{
			return getCampaign().getName();
		}
		return null;
	}
	
	public String getFlowName() throws ApplicationException
	{
		if(getFlowDOBrief() != null)
		{
			return getFlowDOBrief().getName();
		}
		return null;
	}
	

	public void validateCampaignOrDiagramNotInUse(String id, String name) throws ApplicationException
	{
		MASessionInterface maSession = getMASession();
		MAUser user = maSession.getMAUser();
		// make sure we cant overwrite an update that is in use
		PersistenceSessionDO psdo = MASessionHelper.getMASession(getSessionId()).getPersistenceSessionDO();
		FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
		// Any object currently out for update, whoever holds it, blocks the overwrite with
		// CAMP_OR_DIAGRAM_IN_USE.
		if (persistor.isObjectOutForUpdate(id))
		{
			StringBuffer stb = new StringBuffer(120);
			stb.append("User ");
			stb.append(user);
			stb.append(" tried to overwrite campaign ");
			stb.append(name);
			stb.append(" which is currently open for update");
			getLog().warn(stb);
			throw new UserException(ErrorCode.CAMP_OR_DIAGRAM_IN_USE, new Serializable[] {name});
		}
	}

	public Boolean isMAFlow()
	{
		return this instanceof MAFlow;
	}

	public Boolean isRDMFlow()
	{
		return this instanceof IBFlow;
	}
	
	/**
	 * Regenerates the campaign code and fixes up the owner roles
	 * when the flow's fixup status asks for it.
	 */
	public void updateUniqueValues() throws ApplicationException
	{
		// Nothing is fixed up when a campaign DO is present but no flow DO is held.
		if(( (this.getCampaignDO() != null) && (this.getFlowDOBrief() == null)))
		{
			return;
		}
		// Each fixup runs independently, as the flow's fixup status flags request.
		if(getFlowDOBrief().getFixupStatus().isNeedsCodeFixup())
		{
			generateNewCampaignCode();			
		}
		if(getFlowDOBrief().getFixupStatus().isNeedsRoleFixup())
		{
			// Ensure that user logged in has permission
			// to edit his own diagram down the road
			List userRoles = getUserRoles();
			// The roles are edited first and then written back through setUserRoles. The owner
			// then becomes the current user.
			UserAndGroupDO.setEditForUser(userRoles, getUserName());
			setUserRoles(userRoles);
			getFlowDOBrief().setOwner( getUserName());
		}
	}

	public void setWarningErrorMessage(ProblemReport pr) throws ApplicationException 
	{
		if(getFlowDOBrief() != null)
		{
			getFlowDOBrief().setWarningErrorMessage(pr);
		}
	}

	public ProblemReport getWarningErrorMessage() 
	{
		ProblemReport pr = null;
		if(getFlowDOBrief() != null)
		{
			pr = getFlowDOBrief().getWarningErrorMessage();
		}
		return pr;
	}

	public Boolean isFlowModified() throws ApplicationException 
	{
		return _flowModified;
	}
	
	public void setFlowModified(Boolean mod) throws ApplicationException 
	{
		// The event fires only when the value changes, whichever direction it moves.
		if(mod != _flowModified)
		{
			try 
			{
				// 110: EVENT_FLOW_MODIFIED_CHANGED
				TaskManagerLocalFactory.getTaskManager().fireFlowEvent(getSID(), 110, getId());
			}
			catch (InfrastructureException e) 
			{
				getLog().error("Error while firing "
						+ "EVENT_FLOW_MODIFIED_CHANGED.", e);
			}
		}

		// The last-modified user and date are stamped only on the transition from unmodified to
		// modified. This works because the field is assigned after these checks.
		if(mod && ! _flowModified)
		{
			if(getCampaign() != null)
			{
				getCampaign().setModifiedUser(getUserName());
			}
			// Set the last modified user for the flow here
			setLastModifiedUser(getUserName());
			setLastModifiedDate(new Date());
		}
		_flowModified =  mod;
	}
	
	/**
	 * Lock the flow 
	 */
	protected void lockFlow()
	{
		// Locking only sets the executing flag on the flow DO. It needs a flow DO to be held.
		getFlowDOBrief().setExecuting(true);
	}
	
	/**
	 * Unlock the flow 
	 */
	protected void unlockFlow()
	{
		getFlowDOBrief().setExecuting(false);
	}
	
	/**
	 * Freeze the flow.
	 */
	protected void freezeFlow()
	{
		getFlowDOBrief().setFrozen(true);
	}
}
