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
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.ImportDetailsDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.flow.inbound.IBProcessNode;
import com.ralnoro.analytics.crm.flow.inbound.IBRootNode;
import com.ralnoro.analytics.crm.flow.inbound.ReplyNode;
import com.ralnoro.analytics.crm.flow.inbound.StartNode;
import com.ralnoro.analytics.crm.flow.inbound.SubDiagramNode;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import java.rmi.RemoteException;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDOHelper;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.NodeTypes;
import com.ralnoro.analytics.crm.util.SystemCheck;
import java.util.Collection;
import java.util.ListIterator;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import java.util.Set;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.BranchNode;
import com.ralnoro.analytics.crm.persistencemanagers.UserPreferencesCache;
import com.ralnoro.analytics.crm.prefs.client.ObjectRefDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.datapattern.TaskDPVarProvider;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.NoteDO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.util.MAUtil;
import java.util.HashSet;
import com.ralnoro.analytics.crm.client.SubstVariableDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorResultsDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.flow.client.MATableStats;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFilterNode;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.test.FlowTest;
import com.ralnoro.analytics.crm.notification.client.NotificationContext;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.ejb.EJBUtil;
import com.ralnoro.analytics.crm.flow.inbound.CHandRHNode;
import com.ralnoro.analytics.crm.flow.inbound.IBCellNode;
import com.ralnoro.analytics.crm.flow.inbound.IBMultiFilterNode;
import com.ralnoro.analytics.crm.flow.inbound.IBNode;
import com.ralnoro.analytics.crm.flow.inbound.IBNodeFactory;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.report.ejb.MAReportManagerLocal;
import com.ralnoro.analytics.crm.report.ejb.MAReportManagerLocalHome;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import java.util.Collections;
import com.ralnoro.analytics.crm.client.CIID;
import com.ralnoro.analytics.crm.client.CINodeGroupID;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.flow.client.CopySet;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.PasteResults;
import com.ralnoro.analytics.crm.flow.client.ResponseNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CIFlowID;
import com.ralnoro.analytics.crm.flow.client.CIFlowType;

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

    /**
     * This only clears the frozen flag on the FlowDO. Nothing is saved here.
     */
    protected void unFreezeFlow()
    {
        getFlowDOBrief().setFrozen(false);
    }

    protected Boolean isFlowExecuting() throws ApplicationException
    {
        return getFlowDO().isExecuting();
    }

    protected Boolean isFlowExecutable() throws ApplicationException
    {
        return getFlowDO().isReadyForExecution();
    }

    protected Boolean isFlowFrozen()
    {
        return getFlowDOBrief().isFrozen();
    }

    protected Boolean isFlowLocked() throws ApplicationException
    {
        // Frozen is checked first. Because of the short circuit, getFlowDO() is not called for a
        // frozen flow.
        return isFlowFrozen() || isFlowExecuting();
    }

    public void freeResources()
    {
        // Each cleanup stage has its own catch, so a failure with linked flows does not stop the
        // flow itself from being freed. releaseFlowSessionReferences still runs unless getting the
        // session fails.
        try
        {
            PersistenceSessionDO psDO = getMASession().getPersistenceSessionDO();
            FlowPersistenceManager persistor = new FlowPersistenceManager(psDO);
            if (getFlowDOBrief() != null)
            {
                // clean up all linked flows if any
                try
                {
                    List linkedFlows = getLinkedFlowList();
                    if (linkedFlows != null)
                    {
                        Iterator iter = linkedFlows.iterator();
                        while (iter.hasNext())
                        {
                            // Each linked flow is removed from the session map under the key
                            // (initial flow ID, linked flow ID), then closed.
                            CIFlow flowLocal = (CIFlow) iter.next();
                            LinkedFlowMapKey key = new LinkedFlowMapKey(getInitialFlowID(), flowLocal.getId());
                            getMASession().removeLinkedFlow(key);
                            flowLocal.closeFlow();
                        }
                    }
                }
                catch (Exception e)
                {
                    getLog().error("Problem finding or freeing linked flows", e);
                }

                // clean up the flow
                try
                {
                    // only release the lock of a writable flow that is not part of a campaign
                    if (getCampaign() == null && !getFlowDOBrief().isReadOnly())
                    {
                        persistor.releaseObject(getFlowDOBrief().getId());
                        if (getLog().isDebugEnabled())
                        {
                            getLog().debug("Freed lock for " + getFlowDOBrief().getName());
                        }
                    }

                    // Once the FlowDO is null, a repeated freeResources call skips this block. If
                    // releaseObject throws, this line is skipped and the FlowDO stays set.
                    setFlowDO(null);
                }
                catch (Exception e)
                {
                    getLog().error("Problem freeing flow", e);
                }
            }

            releaseFlowSessionReferences();
        }
        catch (Exception e)
        {
            getLog().error("Problem freeing resources", e);
        }
    }

    public void doCreateDiagram(SID sid) throws ApplicationException
    {
        setOpenedReadOnly(false);
        // The head node must be in the node maps before postCreate and before anything looks up
        // the head.
        addNode(getHeadNode()); // create the Diagrams flowmaps so head may be found
        postCreate();
        FlowDO flowDO = getFlowDOBrief();
        flowDO.setOwner(getUserName());
        flowDO.setCreator(getUserName());
        flowDO.setCreationDate(new Date());
        // A newly created diagram starts out unmodified, even though owner, creator and date were
        // just set.
        setFlowModified(false);
    }

    /**
     * @param sid session id
     * @param flowID the flow id
     * @param folder folder
     * @param readOnly read only flag
     * @param flowDO flow data object
     * @param nodes a list of nodes
     * @param cleanupTablesOnExit cleanup tables when exit
     */
    public void doCreateDiagramFromDatastore(SID sid, String flowID, FolderDO folder, Boolean readOnly, FlowDO flowDO, List nodes,
            Boolean cleanupTablesOnExit) throws ApplicationException, UserException
    {
        ProblemReport problemReport = null;
        setOpenedReadOnly(readOnly);
        verifyValidVersion(); // ensure flow is current version

        createDummyDefaultNameGenerator();

        CampaignBundle cb = null;

        // Either the caller passes preloaded nodes together with their FlowDO, or the bundle is
        // loaded here by ID. In the second case the flowDO argument is ignored and the bundle's
        // FlowDO is used.
        if (null == nodes) // if not null the nodes have already been preloaded before this call
        {
            PersistenceSessionDO psDO = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            FlowPersistenceManager persistor = new FlowPersistenceManager(psDO);

            cb = (CampaignBundle) persistor.loadObjectByID(flowID, isOpenedReadOnly());

            // If no bundle is found, the method returns with nothing set up: no FlowDO assigned,
            // no nodes, no head node.
            if (null == cb)
            {
                return;
            }
            nodes = cb.getNodes(); // now set the nodes
        }

        if (null == cb)
        {
            _flowDO = flowDO;
        }
        else
        {
            _flowDO = cb.getFlowDO();
        }
        // This ID is the root of linked-flow lookups. freeResources and getNodeReference key
        // linked flows by it.
        setInitialFlowID(getFlowID());

        problemReport = reloadSetup(problemReport);

        // node factory needs some of the below set up, so DONT move it
        setHeadNodeID(getFlowDOBrief().getHeadNodeID());
        getFlowDOBrief().setHeadNodeID(null);
        if (null != nodes)
        {
            makeCINodesFromDOs(nodes, getFlowDOBrief(), this, getCINodeFactory(), isOpenedReadOnly(), getFlowValidator());
        }

        setHeadNode(findHeadNode()); // must be right after makeCINodesFromDOs

        setDefaultNodeNameGenerator(new DefaultNodeNameGenerator(this, getFlowDOBrief().getNodeNameCountList()));

        mergeAndSetUserRoles(getUserRoles());

        getFlowDOBrief().setNodeNameCountList(null);
        createNodeGroupMap();
        getFlowDOBrief().setNodeGroupList(null);

        // load the notes
        populateNoteMap();
        getFlowDOBrief().setNoteList(null);

        // The fixup flag is read before resetToDefaults clears it; the saved value decides whether
        // fixupAfterLoad runs at the end of the load.
        boolean needsFixup = getFlowDOBrief().getFixupStatus().isNeedsFixupOnLoad(); // remember for later use
        getFlowDOBrief().getFixupStatus().resetToDefaults();
        registerCalculatedItems();

        // load bean attributes of all nodes
        CINode ciNode = null;
        // First pass: a node whose bean attributes fail to load with an ApplicationException is
        // removed from the node reference list and reported, and loading goes on. Any other
        // exception ends the whole load.
        Iterator iter = getNodeReferenceList().iterator();
        while (iter.hasNext())
        {
            try
            {
                ciNode = (CINode) iter.next();
                if (ciNode.getNodeType() == 101)
                {
                    ((MACommunicationNode) ciNode).checkInitialContactHistoryState();
                }
                loadBeanAttributesFromDOs(ciNode);
            }
            catch (ApplicationException e)
            {
                // The iterator's remove keeps the loop valid while the node is dropped.
                iter.remove(); // drop the faulty node and continue with the others
                StringBuffer errMess = new StringBuffer();
                errMess.append("Problem loading node ");
                errMess.append(ciNode.getNodeName());
                errMess.append(" (");
                errMess.append(ciNode.getNodeID());
                errMess.append("), continuing with other nodes.");

                getFlowValidator().reportProblem(errMess.toString(), e);
            }
        }

        // set up tables
        if (this instanceof MAFlow)
        {
            // Tables are built only for MAFlow, and only after the node bean attributes are
            // loaded.
            getTableFactory().update();
            logDiagramTables(getTableFactory().getNodeTableList());
        }

        // do MACellNode reloadSetup calls first
        if (this instanceof MAFlow)
        {
            // Cell nodes get their reloadSetup here, before all other nodes. The loop below skips
            // MACellNode, so each node gets exactly one reloadSetup call. The problem report is
            // passed through and replaced by each call's result.
            List maCellNodeList = ((MAFlow) this).getAllMACellNodeRefList();
            if (maCellNodeList != null)
            {
                Iterator cellIter = maCellNodeList.iterator();
                while (cellIter.hasNext())
                {
                    MACellNode maCellNode = (MACellNode) cellIter.next();
                    problemReport = maCellNode.reloadSetup(problemReport);
                }
            }
        }

        iter = getNodeReferenceList().iterator();

        // Second pass: here any Exception drops the node. Later steps, such as validation and the
        // start-node update, see only the nodes that survived.
        while (iter.hasNext())
        {
            try
            {
                ciNode = (CINode) iter.next();

                if (!(ciNode instanceof MACellNode))
                {
                    problemReport = ciNode.reloadSetup(problemReport);
                }

                // check to see if Process has changed
                if (ciNode instanceof IBProcessNode)
                {
                    IBProcessNode ibProcessNode = (IBProcessNode) ciNode;
                    // A full process change fires an event, merges the variable assignments and
                    // replaces the process. A change of only the UUID, library or table name
                    // patches those fields onto the current process.
                    if (ibProcessNode.isProcessChangedSinceSave() || ibProcessNode.isProcessUUIDChangedSinceSave() || ibProcessNode.isProcessLibnameChangedSinceSave()
                            || ibProcessNode.isProcessTableNameChangedSinceSave())
                    {
                        if (this instanceof IBFlow)
                        {
                            IBFlow ibFlow = (IBFlow) this;

                            ProcessNodeDataDO processNodeDataDO = (ProcessNodeDataDO) ibProcessNode.getNodeDataDO();
                            ProcessDO currentProcess = processNodeDataDO.getProcess();
                            ProcessDO changedProcess = ibProcessNode.getChangedProcess();

                            if (ibProcessNode.isProcessChangedSinceSave())
                            {
                                fire(ibProcessNode.getNodeID(), "process changed", changedProcess);
                                List<IBVariableDO> inputVars = ibFlow.updateVariableAssignments(changedProcess.getInputVariableList(), currentProcess.getInputVariableList(), false);
                                changedProcess.setInputVariableList(inputVars);
                                processNodeDataDO.setProcess(changedProcess);
                            }
                            else
                            {
                                if (currentProcess != null)
                                {
                                    currentProcess.setId(changedProcess.getId());
                                }

                                // if library name or table name has changed, we make a small localized change to nodeData
                                if (ibProcessNode.isProcessLibnameChangedSinceSave())
                                {
                                    currentProcess.setLibName(changedProcess.getLibName());
                                }

                                if (ibProcessNode.isProcessTableNameChangedSinceSave())
                                {
                                    currentProcess.setTableName(changedProcess.getTableName());
                                }
                            }
                            // keep node data up-to-date
                            ibProcessNode.refreshNodeData(processNodeDataDO);

                            // Only a full process change marks the flow modified, resets test case
                            // results and updates node states. A UUID, library or table name
                            // change updates the node data silently.
                            if (ibProcessNode.isProcessChangedSinceSave())
                            {
                                ibFlow.setFlowModified(true);
                                ibFlow.setResetTestCaseResults(true);
                                ibFlow.updateAllNodeStates();
                            }
                        }
                        // The change flags are cleared even when this flow is not an IBFlow, so
                        // the same change is not handled again.
                        ibProcessNode.resetChangedProcess();
                    }
                }

                // check to see if arbitration changed
                if (ciNode instanceof ReplyNode)
                {
                    ReplyNode replyNode = (ReplyNode) ciNode;
                    // A changed arbitration process updates the processes and marks the flow
                    // modified. A changed UUID alone updates the UUIDs without marking it
                    // modified.
                    if (replyNode.hasAnyArbitrationProcessesChanged() || replyNode.hasAnyArbitrationProcessesUUIDsChanged())
                    {
                        if (replyNode.hasAnyArbitrationProcessesChanged())
                        {
                            replyNode.updateArbitrationProcesses();
                        }
                        else
                        {
                            replyNode.updateArbitrationProcessesUUID();
                        }
                        ReplyNodeDataDO replyNodeDataDO = (ReplyNodeDataDO) replyNode.getNodeDataDO();
                        // keep node data up-to-date
                        replyNode.refreshNodeData(replyNodeDataDO);

                        if (replyNode.hasAnyArbitrationProcessesChanged())
                        {
                            IBFlow ibFlow = (IBFlow) this;
                            ibFlow.setFlowModified(true);
                        }

                        replyNode.resetChangedProcess();
                    }
                }

                // check to see if subdiagram event changed
                if (ciNode instanceof SubDiagramNode)
                {
                    SubDiagramNode subDiagramNode = (SubDiagramNode) ciNode;
                    if (subDiagramNode.isSubDiagramEventChangedSinceSave() || subDiagramNode.isSubDiagramEventUUIDChangedSinceSave())
                    {
                        IBFlow ibFlow = (IBFlow) this;
                        SubDiagramNodeDataDO subDiagramNodeDataDO = (SubDiagramNodeDataDO) subDiagramNode.getNodeDataDO();
                        EventDataDO currentSubDiagramEvent = subDiagramNodeDataDO.getSubdiagramEvent();
                        EventDataDO changedSubDiagramEvent = subDiagramNode.getChangedSubDiagramEvent();

                        // A full event change replaces the event, with request variable
                        // assignments merged from the old one. A UUID-only change copies just the
                        // new ID onto the current event.
                        if (subDiagramNode.isSubDiagramEventChangedSinceSave())
                        {
                            List<IBVariableDO> requestVars = ibFlow.updateVariableAssignments(changedSubDiagramEvent.getRequestVars(), currentSubDiagramEvent.getRequestVars(), false);
                            changedSubDiagramEvent.setRequestVars(requestVars);
                            subDiagramNodeDataDO.setSubdiagramEvent(changedSubDiagramEvent);
                        }
                        else if (currentSubDiagramEvent != null)
                        {
                            currentSubDiagramEvent.setId(changedSubDiagramEvent.getId());
                        }

                        if (subDiagramNode.isSubDiagramEventChangedSinceSave())
                        {
                            subDiagramNode.refreshNodeData(subDiagramNodeDataDO);
                            ibFlow.setFlowModified(true);
                            getLog().warn("Subdiagram event " + changedSubDiagramEvent.getName() + " has changed since the last save.");
                        }
                    }

                    // This runs for every SubDiagramNode, changed or not.
                    subDiagramNode.resetChangedSubDiagramEvent();
                }

            }
            catch (Exception e)
            {
                iter.remove(); // drop the faulty node and continue with the others
                StringBuffer errMess = new StringBuffer();
                errMess.append("Problem loading node ");
                errMess.append(ciNode.getNodeName());
                errMess.append(" (");
                errMess.append(ciNode.getNodeID());
                errMess.append("), continuing with other nodes.");

                getFlowValidator().reportProblem(errMess.toString(), e);
            }
        }

        // migrate inbound flow to latest version, if needed
        if (this instanceof IBFlow)
        {
            ((IBFlow) this).migrateFlow();
        }

        // validate after all nodes are loaded
        problemReport = getFlowValidator().validateAndRepair(getFlowDOBrief(), this, problemReport);

        // if the event used by the start node has changed, update the event variables
        if (this instanceof IBFlow)
        {
            IBFlow ibFlow = (IBFlow) this;

            StartNode startNode = ibFlow.getStartNode();
            if (startNode != null)
            {
                if (startNode.isEventChangedSinceSave() || startNode.isEventUUIDChangedSinceSave())
                {
                    StartNodeDataDO data = (StartNodeDataDO) startNode.getNodeDataDO();
                    EventDataDO currentEvent = startNode.getEventDO();
                    EventDataDO changedEvent = startNode.getChangedEvent();

                    // reattach from database if necessary
                    if (startNode.isEventChangedSinceSave())
                    {
                        try
                        {
                            MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
                            // The event is looked up by its stored ID first, then by the current
                            // event's name. A RemoteException here ends the load as an
                            // ApplicationException.
                            EventDataDO event = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user).loadEvent(getSID(), data.getEventId(), true);
                            if (event == null)
                            {
                                event = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user).loadEventByName(getSID(), currentEvent.getName(), true, false);
                            }
                            fire(startNode.getNodeID(), "event changed", event);
                        }
                        catch (RemoteException e)
                        {
                            throw new ApplicationException("Error matching event with node data.", e);
                        }
                    }

                    // Reply variable assignments are carried over only when both the old and the
                    // new event exist.
                    if (changedEvent != null && currentEvent != null)
                    {
                        List<IBVariableDO> replyVars = ibFlow.updateVariableAssignments(changedEvent.getReplyVars(), currentEvent.getReplyVars(), true);
                        changedEvent.setReplyVars(replyVars);
                    }

                    // update the event reply mappings
                    data.setEvent(changedEvent);
                    // When the event has gone, the node data keeps a null event and a null event
                    // ID.
                    String eventId = (changedEvent == null) ? null : changedEvent.getId();
                    data.setEventId(eventId);

                    // refresh the node data in the start node and the ibFlow
                    startNode.refreshNodeData(data);
                    ibFlow.refreshNodeData(data);

                    // Only a full event change pushes the event into all replies, updates node
                    // states and marks the flow modified. A UUID-only change just refreshes the
                    // node data.
                    if (startNode.isEventChangedSinceSave())
                    {
                        ibFlow.updateAllEventRepliesWithCurrentEvent();
                        ibFlow.updateAllNodeStates();
                        ibFlow.setFlowModified(true);

                        getLog().warn("Event " + currentEvent.getName() + " used by node " + startNode.getNodeName() + " has changed or been deleted since the last save.");
                    }

                    startNode.resetChangedEvent();
                }
                ImportDetailsDO importDetails = _flowDO.getImportDetails();
                // An imported flow is validated once, on its first open after migration. Setting
                // the flag stops later loads of this FlowDO from repeating it.
                if (importDetails != null && importDetails.getDateImported() != null && !importDetails.isOpenedPostMigration())
                {
                    ProblemReport validationProblems = ibFlow.validate(getSID());
                    problemReport = ProblemReport.addAll(validationProblems, problemReport);

                    importDetails.setOpenedPostMigration(true);
                }
            }
        }

        if (needsFixup)
        {
            // fixupAfterLoad must not leave the flow looking modified, so the modified state from
            // before the fixup is put back if it changed.
            boolean wasModified = isFlowModified();

            fixupAfterLoad();

            if (wasModified != isModified())
            {
                setFlowModified(wasModified); // so reset initial value
            }
        }

        // Load problems are shown as a warning rather than thrown, so the flow still opens.
        if (ProblemReport.hasProblems(problemReport))
        {
            setWarningErrorMessage(problemReport);
            setNeedsSavePostLoad(Boolean.FALSE);
        }

        if (this instanceof MAFlow)
        {
            ((MAFlow) this).setCleanupMemberTablesOnExit(cleanupTablesOnExit);
        }
    }

    protected void postCreate() throws ApplicationException
    {
        getFlowDOBrief().setFolderDO(null);
        // A new diagram's role list starts with just the creating user. That list is then merged
        // with the configured roles for this session.
        UserAndGroupDO gu = new UserAndGroupDO(getUserName(), true, true, false, true, null);
        List ul = new ArrayList();
        ul.add(gu);

        mergeAndSetUserRoles(ul);
    }

    /**
     * Raise an exception if a flow saved by an incompatible version is attempted to be opened.
     *
     * @exception com.ralnoro.analytics.crm.error.client.CodingException
     *            the flow has no version number or there is no list of compatible versions
     */
    protected void verifyValidVersion() throws ApplicationException
    {
        // The version must equal one entry of the compatible list exactly. A missing version or
        // list is a coding error, while an unmatched version is a user error.
        String version = getFlowDOBrief().getVersionNumber();
        List currentVersions = BaseDO.getCompatibleVersions();
        if (version == null || currentVersions == null)
        {
            String errMess = "FlowDO has no version number or no list of compatible versions";
            getLog().error(errMess);
            throw new CodingException(errMess);
        }
        Iterator i = currentVersions.iterator();
        while (i.hasNext())
        {
            if (version.equals( (String) i.next()))
            {
                return; // found a matching version, get out of here
            }
        }
        // didn't find matching version, throw exception
        getLog().info("User attempted to open a diagram saved by a version " + version + " Marketing Automation");
        throw new UserException(ErrorCode.DOWNREV_MIDTIER);
    }

    /**
     * The merged list replaces the roles stored on the FlowDO. This needs a FlowDO, or
     * setUserRoles throws.
     */
    private void mergeAndSetUserRoles(List userRoles) throws ApplicationException
    {
        MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
        List merged = config.mergeUserRoles(getSessionId(), userRoles);
        setUserRoles(merged);
    }

    public List getUserRoles() throws ApplicationException
    {
        FlowDO flowDO = getFlowDOBrief();
        if (flowDO != null)
        {
            return flowDO.getUserRoles();
        }
        else
        {
            return null;
        }
    }

    public void setUserRoles(List userRoles) throws ApplicationException
    {
        if (getFlowDOBrief() != null)
        {
            getFlowDOBrief().setUserRoles(userRoles);
        }
        else
        {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Attempt to set user roles before diagram has a FlowDO, Campaign/Diagram ");
            errMess.append(getCampaignName());
            errMess.append(" / ");
            errMess.append(getFlowName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }
    }

    /**
     * The first MARootNode or IBRootNode in node list order becomes the head. A null list and a
     * list without a root both throw.
     */
    public void setHeadNode() throws ApplicationException
    {
        List nodeList = getNodeReferenceList();
        if (nodeList == null)
        {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Can't find a root node in flow: ");
            errMess.append(getCampaignName());
            errMess.append(", Node list is empty.");
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }

        // iterate thru the list to find the root node
        Iterator iter = nodeList.iterator();
        Boolean found = false;
        while (iter.hasNext())
        {
            CINode node = (CINode) iter.next();
            if (node instanceof MARootNode || node instanceof IBRootNode)
            {
                setHeadNode(node);
                found = true;
                break;
            }
        }
        if (!found)
        {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Can't find a root node in flow: ");
            errMess.append(getCampaignName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }
    }

    /**
     * A null ID gives null. This flow's own nodes are searched before linked flows.
     */
    public CINode getNodeReference(String nodeID) throws ApplicationException
    {
        if (nodeID == null)
        {
            return null;
        }

        CINode ciNode = getCINodeLocal(nodeID);
        if (ciNode != null)
        {
            return ciNode;
        }

        // not in this flow's node list, may be in linked flow
        return getNodeInLinkedFlows(nodeID, getInitialFlowID());
    }

    /**
     * Use this where a missing node is an error, not an expected outcome.
     */
    public CINode getNodeNotNull(String nodeID) throws ApplicationException
    {
        CINode node = getNodeReference(nodeID);
        if (node == null)
        {
            StringBuffer errMess = new StringBuffer(40);
            errMess.append("Can't find node ").append(nodeID);
            getLog().error(errMess.toString());
            throw new ApplicationException(errMess.toString());
        }
        return node;
    }

    public TableFactory getTableFactory()
    {
        return _tableFactory;
    }

    public CINode getCINodeLocal(String nodeID) throws ApplicationException
    {
        // A standalone table generator session keeps no node maps, so any node lookup or add
        // throws.
        if (isTableGeneratorOnly())
        {
            StringBuffer stb = new StringBuffer();
            stb.append("Attempt to retrieve a node reference from a flowsession that is a standalone table generator, node ID ");
            stb.append(nodeID);
            getLog().error(stb);
            throw new ApplicationException(stb.toString());
        }

        // if the node ID is a multi-node reference, strip off the offset
        String baseNodeID = CINode.getNodeIDBase(nodeID);

        // look up the node in the node map for this flow
        CINode node = (CINode) getNodeReferenceMap().get(baseNodeID);
        return node;
    }

    public CINode getCINodeByName(String nodeName) throws ApplicationException
    {
        if (isTableGeneratorOnly())
        {
            StringBuffer stb = new StringBuffer();
            stb.append("Attempt to retrieve a node reference from a flowsession that is a standalone table generator, node Name ");
            stb.append(nodeName);
            getLog().error(stb);
            throw new ApplicationException(stb.toString());
        }
        // Returns null when no node has this name.
        CINode node = (CINode) getNameReferenceMap().get(nodeName);
        return node;
    }

    public void addNode(CINode ciNode) throws ApplicationException
    {
        String nodeID = ciNode.getNodeID();
        String nodeName = ciNode.getNodeDO().getNodeName();

        if (isTableGeneratorOnly())
        {
            StringBuffer stb = new StringBuffer();
            stb.append("Attempt to add a node reference from a flowsession that is a standalone table generator, node Name ");
            stb.append(nodeName);
            getLog().error(stb);
            throw new ApplicationException(stb.toString());
        }
        // Both checks run before either put, so the ID map and the name map always hold the same
        // nodes. A duplicate ID is a coding error, while a duplicate name is reported to the user
        // as NODE_NAME_IN_USE.
        if (getNodeReferenceMap().containsKey(nodeID))
        {
            StringBuffer errMess = new StringBuffer(120);
            errMess.append("Attempt to add node to Flowmap that's already in it - ID ");
            errMess.append(nodeID);
            errMess.append(", Name ");
            errMess.append(nodeName);
            getLog().error(errMess.toString());
            throw new ApplicationException(errMess.toString());
        }
        if (getNameReferenceMap().containsKey(nodeName))
        {
            StringBuffer errMess = new StringBuffer(120);
            errMess.append("Attempt to add node to Flowmap with a name that is already in use - ID ");
            errMess.append(nodeID);
            errMess.append(", Name ");
            errMess.append(nodeName);
            getLog().error(errMess.toString());
            throw new UserException(ErrorCode.NODE_NAME_IN_USE);
        }
        getNodeReferenceMap().put(nodeID, ciNode);
        getNameReferenceMap().put(nodeName, ciNode);
    }



    public void removeNode(String nodeID) throws ApplicationException {
        if (getFlowDOBrief().isReadOnly()) {
            logAndThrowReadOnlyViolationException("User tried to remove node in readonly diagram");
        }

        Boolean allowDelete = Boolean.TRUE;
        CINode deadNode = getNodeReference(nodeID);
        if (deadNode != null) {
            remove(deadNode);
            
            if (deadNode instanceof MAResponseNode) {
                // The node is passed to remove() before the checks below, so it is gone from the
                // flow even when allowDelete ends up false and killMe() is skipped. A response
                // node is only killed when it is an initial node, and a type 10 or 56 node is not
                // killed when its single input is of type 16, 7 or 54.
                allowDelete = deadNode.isInitialNode();
            } else if (deadNode.getNodeType() == 10 
            		|| deadNode.getNodeType() == 56) {
                CINode upstreamNode = deadNode.getOnlyInputCINode();
                if (upstreamNode != null) {
                    if (upstreamNode.getNodeType() == 16
                        || upstreamNode.getNodeType() == 7
                        || upstreamNode.getNodeType() == 54) {
                        allowDelete = Boolean.FALSE;
                    }
                }
            }
            if (allowDelete) {
                setFlowModified(Boolean.TRUE);
                if (isRDMFlow()) {
                    ((IBFlow) this).setResetTestCaseResults(Boolean.TRUE);
                }
                if (isMAFlow()) {
                    // released before killMe() is called
                    ((MANode) deadNode).releaseOutputTable();
                }
                // Mode 1 is set only for the duration of killMe(). The finally block flushes and
                // resets the proxy even when killMe() throws, so later messages are not left in
                // mode 1.
                try {
                    getMessageProxy().setMode(1);
                    deadNode.killMe();
                } finally {
                    getMessageProxy().flushAndResetMode();
                }
            }
        }
    }



    public void removeNodeFromNameMap(String nodeName) throws ApplicationException {
        // Standalone table-generator sessions keep no name map, so this throws instead of touching
        // it. A null name is ignored.
        if (isTableGeneratorOnly()) {
            StringBuffer stb = new StringBuffer();
            stb.append("Attempt to retrieve a node reference from a flowsession that is a standalone table generator, node Name ");
            stb.append(nodeName);
            getLog().error(stb);
            throw new ApplicationException(stb.toString());
        }
        if (nodeName != null) {
            getNameReferenceMap().remove(nodeName);
        }
    }
    
    public void addNodeToNameMap(CINode ciNode) throws ApplicationException {
        if (ciNode == null) {
            StringBuffer stb = new StringBuffer();
            stb.append("Attempt to add a null node to the name map");
            getLog().error(stb);
            throw new ApplicationException(stb.toString());
        }
        if (isTableGeneratorOnly()) {
            StringBuffer stb = new StringBuffer();
            stb.append("Attempt to retrieve a node reference from a flowsession that is a standalone table generator, node Name ");
            stb.append(ciNode.getNodeName());
            getLog().error(stb);
            throw new ApplicationException(stb.toString());
        }
        String nodeName = ciNode.getNodeDO().getNodeName();
        // A duplicate name throws NODE_NAME_IN_USE and leaves the existing mapping unchanged. The
        // key comes from the NodeDO name, while the log message uses getNodeName().
        if (!getNameReferenceMap().containsKey(nodeName)) {
            getNameReferenceMap().put(nodeName, ciNode);
        } else {
            getLog().error("Attempt to add 2nd node with same name - " + nodeName);
            throw new UserException(ErrorCode.NODE_NAME_IN_USE);
        }
    }
    
    public List getNodeReferenceList() {
        if (getNodeReferenceMap() == null) {
            return null;
        }
        // A new list is returned, so changing it does not affect the map. The result is null when
        // the map has not been set.
        Collection c = getNodeReferenceMap().values();
        List nodeList = new ArrayList();
        nodeList.addAll(c);
        return nodeList;
    }

    public Boolean isElement(String nodeID) {
        // This returns false for a null ID or an unset map instead of throwing.
        if (getNodeReferenceMap() == null || nodeID == null) {
            return Boolean.FALSE;
        }
        return getNodeReferenceMap().containsKey(nodeID);
    }
    
    
    // --------------------------------------------------------------
    // private and protected access methods
    // --------------------------------------------------------------
    protected Boolean isTableGeneratorOnly() throws ApplicationException {
        return _isTableGeneratorOnly;
    }
    
    public String getUser() throws ApplicationException {
        return getMAUser().getUserName();
    }
    
    protected DefaultNodeNameGenerator getDefaultNodeNameGenerator() {
        return _defaultNodeNameGenerator;
    }
    protected void setDefaultNodeNameGenerator(DefaultNodeNameGenerator defaultNodeNameGenerator) {
        _defaultNodeNameGenerator = defaultNodeNameGenerator;
    }
    
    private HashMap getNameReferenceMap() {
        return _nameReferenceMap;
    }
    private void setNameReferenceMap(HashMap nameReferenceMap) {
        _nameReferenceMap = nameReferenceMap;
    }
    private HashMap getNodeReferenceMap() {
        return _nodeReferenceMap;
    }
    private void setNodeReferenceMap(HashMap nodeReferenceMap) {
        _nodeReferenceMap = nodeReferenceMap;
    }
    private void setTableFactory(TableFactory tableFactory) {
        _tableFactory = tableFactory;
    }
    
    // --------------------------------------------------------------
    // getter/setter methods for node groups
    // --------------------------------------------------------------
    public NodeGroupDO createNodeGroup(List nodeIDList) throws ApplicationException {
    	return createNodeGroup(nodeIDList,false);
    }
    
    private NodeGroupDO createNodeGroup(List nodeIDList,boolean isPaste) throws ApplicationException {
        //make sure each node id is removed from any existing group it might already be a member of
        if (nodeIDList != null) {
            // Each listed node is first taken out of any group it already belongs to, so grouping
            // through this method never leaves a node in two groups. A null list skips this and
            // creates a group with a null ID list.
            for (Iterator iter = nodeIDList.iterator(); iter.hasNext();) {
                String nodeID = (String)iter.next();
                removeNodeFromNodeGroupMaps(nodeID);        
            }
        }
        
        // The generator is used directly here rather than through getUUID(), so a missing
        // generator fails without the logged ApplicationException that getUUID() gives.
        NodeGroupDO group = new NodeGroupDO(getUuidGenerator().getUUID());
        if (!isPaste){
        	//create a default name that is unique within the diagram
        	String groupName;
        	long groupNumber;
        	// Group numbers are drawn until the formatted name clashes with no node and no other
        	// group. The new group's own ID is passed so the group does not conflict with itself.
        	do {
        		groupNumber = getFlowDO().getNextNodeGroupNbr();
        		groupName = FlowResources.getResource("flow.defaultGroupName.fmt", new Object[]{Long.toString(groupNumber)});
        	} while (!isNodeNameUnique(groupName, group.getId()));
         	group.setGroupName(groupName);
        }
        else{
        	//placeholder generic name for a paste operation
        	String groupName = FlowResources.getResource("flow.defaultGroupName.fmt",
        			new Object[] {Long.toString(9999999L)});
        	group.setGroupName(groupName);
        }
        group.setNodeIdList(nodeIDList);
        _nodeGroupMap.put(group.getId(), group);
        setFlowModified(Boolean.TRUE);
        return group;
    }



    public void removeNodeGroup(String groupID) throws ApplicationException {
    		// The flow is marked modified even if no group had this ID.
    		_nodeGroupMap.remove(groupID);
            setFlowModified(Boolean.TRUE);
    }



    public void updateNodeGroup(NodeGroupDO group) throws ApplicationException {
        _nodeGroupMap.put(group.getId(), group);
        setFlowModified(Boolean.TRUE);
    }



    public List getNodeGroups() throws ApplicationException {
        return new ArrayList(_nodeGroupMap.values());
    }



    public NodeGroupDO getNodeGroup(String groupID) throws ApplicationException {    
        return (NodeGroupDO)getNodeGroupMap().get(groupID);
    }
    
    protected Boolean isOpenedReadOnly() {
        // The campaign's read-only state takes precedence. Without a campaign, a true
        // _openedReadOnly wins, and otherwise the flow brief decides.
        if (getCampaign() != null) {
            return getCampaign().isReadOnly();
        } else {
        	if (_openedReadOnly.booleanValue() == Boolean.TRUE.booleanValue()) {
        		return _openedReadOnly;
        	} else {
        		return getFlowDOBrief().isReadOnly();
        	}
        }
    }
    
    public Map getNodeGroupMap() {
        return _nodeGroupMap;
    }



    public void setNodeGroupMap(Map newMap) {
        _nodeGroupMap = newMap;
    }
    
    

    public void createNodeGroupMap() throws ApplicationException {
        List<NodeGroupDO> nodeGroupList = getFlowDOBrief().getNodeGroupList();
        int listSize = 20;
        // The capacity is 20, or the group count plus 20 when there are more than 20 groups. For
        // example, 35 groups give a capacity of 55. If group IDs repeat, the later group replaces
        // the earlier one.
        if (nodeGroupList != null && listSize < nodeGroupList.size()) {
            listSize = nodeGroupList.size() + 20;
        }

        
        Map nodeGroupMap = new HashMap(listSize);
        if (nodeGroupList != null) {
            Iterator i = nodeGroupList.iterator();
            while (i.hasNext()) {
                NodeGroupDO ngDO = (NodeGroupDO)i.next();
                nodeGroupMap.put(ngDO.getId(), ngDO);
            }
        }
        // The whole map is replaced, which drops any groups held only in memory.
        setNodeGroupMap(nodeGroupMap);    
    }

    /**
     * Creates a DefaultNodeNameGenerator whose key values are all set to a
     * placeholder number.
     * 
     * @throws ApplicationException
     */
	protected void createDummyDefaultNameGenerator() throws ApplicationException {
		// A generator is built once only to obtain its key list. It is rebuilt from that list
		// after every value has been set to 9999.
		setDefaultNodeNameGenerator(new DefaultNodeNameGenerator(this));
		List keyList = getDefaultNodeNameGenerator().getKeyValueList();
		for (Iterator i = keyList.iterator(); i.hasNext();) {
			FlowKeyValuePair kvp = (FlowKeyValuePair) i.next();
			kvp.setValue(new Integer(9999));			
		}
		setDefaultNodeNameGenerator(new DefaultNodeNameGenerator(this, keyList));
	}

    protected void signalNodesDirty(CINode node) throws ApplicationException {
        // The all-node message is sent only when the node has downstream nodes.
        if (node.hasOutputNodes()) {
            getMessageProxy().sendAllNodeMessage(106);
        }
    }
    
    /** 
     * Returns list of nodes of the specified type;
     * 99 returns all marketing cell nodes in the diagram
     * 
     * @param nodeType type of node
     */
    public List getNodeReferenceList(int nodeType) throws ApplicationException {
        List nodes = new ArrayList();
        // This expects the node reference map to be set, since getNodeReferenceList() returns null
        // when it is not.
        List allNodes = getNodeReferenceList();
        for (Iterator i = allNodes.listIterator(); i.hasNext();) {
            CINode ciNode = (CINode) i.next();
            int node = ciNode.getNodeType();
            // With 99, the type comparison is replaced by the marketing-cell test.
            if (nodeType == 99) {
                if (MarketingCellNodeDataDOHelper.isMarketingCell(node)) {
                    nodes.add(ciNode);
                }
            } else if (node == nodeType) {
                nodes.add(ciNode);
            }
        }
        return nodes;
    }
    


    public Boolean isNodeNameUnique(String nodeName, String nodeID) throws ApplicationException {
        Boolean unique = Boolean.TRUE;
        CINode node = getCINodeByName(nodeName);
        if (node != null) {
            // With a null ID, any node holding the name counts as a clash. A match on the caller's
            // own ID means the name belongs to the object being renamed.
            if (nodeID == null) {
                unique = Boolean.FALSE;
            } else if (!nodeID.equals(node.getNodeID())) {
                unique = Boolean.FALSE;
            }
        }

        //also check if we have a group with the same name
        if (unique) {
            Iterator groupIter = getNodeGroups().iterator();
            while (groupIter.hasNext()) {
                NodeGroupDO nodeGroup = (NodeGroupDO) groupIter.next();
                if (nodeGroup.getGroupName().equals(nodeName)) {
                    //now we need to see if nodeID matches the id of the group, if so we can exit safely
                    if (nodeID == null) {
                        unique = Boolean.FALSE;
                    } else if (!nodeID.equals(nodeGroup.getId())) {
                        unique = Boolean.FALSE;
                    }
                    break;
                }
            }
        }
        
        return unique;
    }
    
    public CINode getHeadNode() {
        return _headNode;
    }



    public void setHeadNode(CINode node) throws ApplicationException {
        // Hard-coded restriction on which nodes we can assign as head, currently MARoot/IBRoot
        if (node == null || !(node instanceof MARootNode || node instanceof IBRootNode)) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Attempt to set the head node to null or a non-root node in diagram ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }
        _headNode = node;
    }   
    
    public String getHeadNodeID() {
    	String id = null;
    	// A live head node's ID takes precedence over the stored _headNodeID.
    	if (getHeadNode() != null) {
    		id = getHeadNode().getNodeID();
    	} else {
    		id = _headNodeID;
    	}
    	return id;
    }    
    protected void setHeadNodeID(String headNodeID) {
        _headNodeID = headNodeID;
    }
    
    protected UUID getUuidGenerator() {
        return _uuidGenerator;
    }
    
    
    //--------------------------------------------------------------
    //-- Interface Implementations 
    //--------------------------------------------------------------
    public String getUUID() throws ApplicationException {
        // This guards against use before the UUID generator is assigned.
        if (getUuidGenerator() == null) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("getUUID called before a UUID generator has been created");
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }
        return getUuidGenerator().getUUID();
    }
    
    public MemberTableDO getNewMemberTableDO() throws ApplicationException {
        MemberTableDO memberTableDO = new MemberTableDO(getTableFactory().generateTableName());
        return memberTableDO;
    }

    protected void registerCalculatedItems() throws ApplicationException {
    	if (this instanceof MAFlow) {
    		
    		DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
    		
			List calcDataItemList = getFlowDOBrief().getCalculatedDataItemList();
			if (calcDataItemList != null) {
	    		List varInfoDO = dpml.createCalculatedItems(getSID(),
	    				calcDataItemList, getId());
	    		Iterator vIter = varInfoDO.iterator();
	    		// Returned VarInfoDOs are matched to calculated items by position. Items beyond
	    		// the returned list are logged and keep their old ID. Extra returned entries are
	    		// ignored.
	    		for (ListIterator dIter = calcDataItemList.listIterator(); dIter.hasNext();) {
	    			CalculatedItemDO calcDO = (CalculatedItemDO) dIter.next();
	    			if (vIter.hasNext()) {
	    				VarInfoDO viDO = (VarInfoDO) vIter.next();
	    				calcDO.setId(viDO.getId());
	    			} else {
	    				getLog().error("Did not register Calculated Item: " + calcDO.getName());
	    			}
	    		}
			}
    	}
    }
    
    public CampaignDO getCampaignDO() {
        if (getCampaign() != null) {
            return getCampaign().getCampaignDO();
        }
        return null;
    }
    
    public CampaignDO getCampRefData() throws ApplicationException {
        return getCampaignDO();
    }

    public CampaignDO getCampaignDOBrief() throws ApplicationException {
        if (getCampaign() != null) {
            return getCampaign().getCampRefData();
        }
        return null;
    }
    
    public String getCampaignCode() {
        if (getCampaign() != null) {
            return getCampaign().getCode();
        }
        return null;
    }
    
    public CampaignDefinitionDO getCampaignDefinition() {
        if (getCampaign() != null) {
            return getCampaign().getDefinition();
        }
        return null;
    }


    public void releaseFlowSessionReferences() throws ApplicationException {
        // by clearing the reference from the name and node maps, we reduce our memory footprint,
        // by freeing up all session references to the CINodes in the flow.
        if (_nameReferenceMap != null) {
            _nameReferenceMap.clear();
        }
        if (_nodeReferenceMap != null) {
            _nodeReferenceMap.clear();
        }

        if (getImmediateLinkedFlows() != null)  {
            getImmediateLinkedFlows().clear();
        }
    }

    public List getNodeList(Integer nodeType) throws ApplicationException {
        List nodes = new ArrayList();
        List allNodes = getNodeReferenceList();
        for (Iterator i = allNodes.listIterator(); i.hasNext();) {
            CINode ciNode = (CINode) i.next();
            // A node is kept if its type equals nodeType exactly, or if nodeType is 99 and the
            // node is a marketing cell. NodeDataDOs are returned, not CINodes. A null nodeType
            // throws a NullPointerException.
            if (ciNode.getNodeType() != nodeType.intValue()
                && (nodeType.intValue() != 99 || !MarketingCellNodeDataDOHelper.isMarketingCell(ciNode.getNodeType()))) {
                // if not the type we are looking for, don't add to list
                continue;
            }

            nodes.add(ciNode.getNodeDataDO());
        }
        return nodes;
    }

    public String getNextDefaultNodeName(int nodeType) throws ApplicationException {
        MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
        String nodeDefID = null;
        NodeDefinitionDO ndo = maConfig.getNodeDefinition(getMASession().getSessionId(), nodeType);
        if (ndo != null) {
            nodeDefID = ndo.getId();
            // An unknown node type throws, because no definition ID is available to name it from.
            return getNextDefaultNodeName(nodeDefID);
        } else {
                StringBuffer errMsg = new StringBuffer(80);
                errMsg.append("Unknown Node Type: ").append(nodeType);
                throw new ApplicationException(errMsg.toString());
        }
    }

    public String getNextDefaultNodeName(String nodeDefID) throws ApplicationException {
        DefaultNodeNameGenerator nameGen = getDefaultNodeNameGenerator();
        if (nameGen == null) {
            String errMess = "FlowSession asked for default name but doesn't have a node name generator object";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        String nodeName = nameGen.getNextDefaultNodeName(nodeDefID);

        // The first name plus at most 1001 regenerations are tried. The check throws on the 1002nd
        // regeneration, and that name is discarded.
        int i = 0; //prevent infinite loop
        while (!isNodeNameUnique(nodeName, null)) {
            nodeName = nameGen.getNextDefaultNodeName(nodeDefID);
            if (i++ > 1000) {
                throw new ApplicationException("Infinite loop generating default node name");
            }
        }
        return nodeName;
    }

    public String makeNameUnique(String baseName, int nodeType) throws ApplicationException {
        DefaultNodeNameGenerator nameGen = getDefaultNodeNameGenerator();
        if (nameGen == null) {
            String errMess = "FlowSession asked for default name but doesn't have a node name generator object";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        return nameGen.makeNameUnique(baseName, nodeType);
    }


    /**
     * Unlike the two-argument form, this checks node names only and ignores group names.
     */
    public Boolean isNodeNameUnique(String nodeName) throws ApplicationException {
        return (getCINodeByName(nodeName) == null);
    }


    public String getDescription() {
        // This requires _flowDO to be set, unlike getName(), which returns null when it is not.
        return _flowDO.getDescription();
    }

    public void setDescription(String description) {
        _flowDO.setDescription(description);
    }

    public String getName() {
        if (_flowDO != null) {
            return _flowDO.getName();
        }
        else {
           return null; 
        }
    }    
    
    public List getOrphanedTables() throws ApplicationException {
        // Any failure is logged and null is returned, so callers must handle a null list.
        try {
            return getTableFactory().getPotentiallyOrphanedTables();      
        } catch (Exception e) {
            // the error is logged and processing continues
            
            StringBuffer errMess = new StringBuffer(120);
            errMess.append("<TblMsg> ");
            errMess.append("Problem retrieving list of orphaned tables for campaign/diagram ");

            CampaignDO campaignDO = getCampaignDO();
            if (campaignDO != null) {
                errMess.append(campaignDO.getName());
                errMess.append("/");
            }
            errMess.append(getFlowDOBrief().getName());
            errMess.append(", error: ");
            getLog().error(errMess, e);
            errMess.append("<TblMsg> ");
            getLog().error("Attempting to continue, some tables may be orphaned.");
            return null;
        }
    }
    
    public void notifyCampaignBriefChanged() throws ApplicationException {
        List nodeTypes = new ArrayList();
        nodeTypes.add(NodeTypes.COMMUNICATION_KEY);
        nodeTypes.add(NodeTypes.RESPONSE_KEY);
        // IDs are gathered first and each one is resolved again. Nodes that can no longer be
        // resolved are skipped.
        List nodesToNotify = getNodesOfType(nodeTypes);

        for (Iterator i = nodesToNotify.iterator(); i.hasNext();) {
            CINode ciNode = getNodeReference((String)i.next());
            if (ciNode != null) {
                ciNode.acceptBriefChanged();
            }
        }
    }

    protected List getNodesOfType(List nodeTypes) {
        List nodesOfSpecifiedTypes = new ArrayList();

        if (!nodeTypes.isEmpty()) {
            List nodesInDiagram = getNodeReferenceList();

            for (Iterator i = nodesInDiagram.iterator(); i.hasNext();) {
                CINode ciNode = (CINode) i.next();
                Integer nodeType = new Integer(ciNode.getNodeType());
                // The type is boxed before the lookup, so nodeTypes must hold Integer values for
                // any match. An empty list returns an empty list without scanning.
                if (nodeTypes.contains(nodeType)) {
                    nodesOfSpecifiedTypes.add(ciNode.getNodeID());
                }               
            }
        }
        
        return nodesOfSpecifiedTypes;
    }
    
	public NodeDataDO getNodeData(String nodeID) throws ApplicationException {
		NodeDataDO nddo = null;
		CINode ciNode = getNodeReference(nodeID);
		if (ciNode == null) {
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("Unable to find node ").append(nodeID);
			getLog().error(errMsg.toString());
			// An unknown node ID is reported as a user exception rather than returning null.
			throw SystemCheck.createUserException(getSID(), errMsg);
		}

		nddo = ciNode.getNodeDataDOForUI();

		return nddo;
	}
    
	public NodeDO getNode(String nodeID) throws ApplicationException {
		NodeDO ndo = null;
		if (nodeID != null) {
			CINode ciNode = getNodeReference(nodeID);
			if (ciNode != null) {
				ndo = ciNode.getNodeDOForUI();
				// In an MA flow every node is a MANode, so the count is taken from the node's
				// total.
				if (this instanceof MAFlow) {
					ndo.setCount(((MANode) ciNode).getTotalCount());
				}
				if (ciNode.getNodeDataDO() != null) {
					ndo.setSubjectID(ciNode.getNodeDataDO().getSubjectID());
				}
			} else {
				//this logging will only occur if log level is set DEBUG
				if (getLog().isDebugEnabled()) {
					getLog().debug(
							"returning dummy NodeDO for node " + nodeID);
				}
				//dummy NodeDO for a node that no longer exists
				ndo = new NodeDO();
				ndo.setCount(-1L);
				ndo.setId(nodeID);
				ndo.setNodeState(2);
				ndo.setNodeType(10);
				ndo.setNodeName("deleted");
				ndo.setX(0);
				ndo.setY(0);
			}
		}

		return ndo;
	}
    
    public NodeDataDO refreshNodeData(NodeDataDO nodeData) throws ApplicationException {
        return refreshNodeData(nodeData, true);
    }    
    
    public abstract NodeDataDO refreshNodeData(NodeDataDO nodeData, Boolean refreshFromDB) throws ApplicationException;
    
    public NodeDO setNodeLocation(String nodeId, Integer x, Integer y) throws ApplicationException {
        // The flow is marked modified even when the node is missing, and in that case null is
        // returned. Otherwise the node's own NodeDO is updated in place.
        setFlowModified(Boolean.TRUE);
        NodeDO nodeDO = null;
        CINode ciNode = getNodeReference(nodeId);
        if (ciNode != null) {
            nodeDO = ciNode.getNodeDO();  
        }
        
        if (nodeDO != null) {
            nodeDO.setX(x);
            nodeDO.setY(y);
        }
        return nodeDO;
    }
	
    /**
     * Linked flows are registered in the session under the initial flow id. Linking the same flow
     * twice under that id is rejected.
     */
    public void addLinkedFlow(CIFlow flow) throws ApplicationException {
    	if ( null == flow ) {
    		final StringBuffer errMess = new StringBuffer(120);
    		errMess.append("CIFlow#addLinkedFlow called with null CIFlow, linking Flow name = ");
    		errMess.append(getFlowName());
    		getLog().error(errMess);
    		throw new ApplicationException(errMess);
    	}
    	else if ( null != getMASession().getLinkedCIFlow(getInitialFlowID(), flow.getFlowID()) ) {
    		//log error, the flow has already been linked
    		final StringBuffer errMess = new StringBuffer(120);
    		errMess.append("CIFlow#addLinkedFlow called to add a link to a flow that has already been linked,");
    		errMess.append(" linked Flow name = ");
    		errMess.append(flow.getFlowName());
    		errMess.append(", linking Flow name = ");
    		errMess.append(getFlowName());
    		getLog().error(errMess);
    		throw new ApplicationException(errMess);
    	}
    	else {
	    	getMASession().addLinkedFlow(getInitialFlowID(), flow);
    	}
    }
    
    /**
     * Returns null without a session lookup when either id is null.
     */
    public CINode getNodeInLinkedFlows(String nodeID, String initialFlowID) throws ApplicationException {
    	 CINode ciNode=null;
    	if(nodeID!=null && initialFlowID!=null){
        	ciNode=getMASession().getNodeInLinkedFlows(nodeID,initialFlowID); 
         }
    	 return ciNode;
    }
		
    /**
     * Returns null, not an empty list, when there are no link nodes or none resolve. Only flows
     * already registered in the session under this flow's initial flow id are returned. Duplicates
     * are removed by equals.
     */
    public List getImmediateLinkedFlows() throws ApplicationException {
		List ciFlowRefList = null;
    	//get all of the link node references in the flow
    	List linkNodeRefList = getNodeReferenceList(11);
    	if ( null != linkNodeRefList ) {
    		Iterator linkNodeRefListIter = linkNodeRefList.iterator();
    		while ( linkNodeRefListIter.hasNext() ) {
    			// Every node in the type 11 reference list is expected to be an MALinkNode that
    			// carries LinkNodeDataDO.
    			final MALinkNode linkNode =  (MALinkNode) linkNodeRefListIter.next();
    			LinkNodeDataDO lnddo = (LinkNodeDataDO) linkNode.getNodeDataDO();
    			final String linkedFlowID = lnddo.getFlowId();
    			// A link node with no flow id set yet is skipped.
    			if ( null != linkedFlowID ) {
    				final CIFlow linkedFlowReference = getMASession().getLinkedCIFlow(getInitialFlowID(),linkedFlowID);
    				if (null != linkedFlowReference) {
    					if ( null == ciFlowRefList ) {
    						ciFlowRefList = new ArrayList();
    					}
    					if ( !ciFlowRefList.contains(linkedFlowReference) ) {
    						ciFlowRefList.add(linkedFlowReference);
    					}
    				}
    			}
    		}
    	}
    	return ciFlowRefList;
    }        
    
	/**
	 * Does nothing when the flow has no brief DO.
	 */
	public void setId(String flowID) throws ApplicationException {
		FlowDO flowDO = this.getFlowDOBrief();
		if(flowDO!=null){
			flowDO.setId(flowID);  
		}
		 
	}
    
    /**
     * This method will return a list of FlowDO objects for all flows linked,
     * directly or indirectly, to this flow.
     * @return list of linked flows
     * @throws ApplicationException
     */
    public List getLinkedFlows() throws ApplicationException {
    	List flowList = new ArrayList();
    	buildLinkedFlowIDList(flowList,this);    	
    	return flowList;
    }


       
    protected List getLinkedFlowList() throws ApplicationException {    	
    	//Subclasses may override this to supply a different linked flow list.
    	return getImmediateLinkedFlows();
 	  } 
    
    /**
     * Depth-first walk over linked flows. Each flow's brief DO is added once, matched by id, but
     * the walk continues into a flow even when it is already listed. The starting flow is added
     * only if some link leads back to it.
     */
    private void buildLinkedFlowIDList(List flowList, CIFlow ciFlow) throws ApplicationException {
    	if ( null != ciFlow.getLinkedFlowList() ) {
    		Iterator iter = ciFlow.getLinkedFlowList().iterator();
    		while ( iter.hasNext() ) {
    			CIFlow linkedFlow = (CIFlow) iter.next();
    			String linkedFlowId = linkedFlow.getId();
    			if ( ! listContainsFlow(flowList,linkedFlowId) ) {
    				flowList.add(linkedFlow.getFlowDOBrief());
    			}
    			buildLinkedFlowIDList(flowList,linkedFlow);
    		}
     	}
    }
    
    /**
     * Entries must be FlowDO. flowId is the receiver of equals, so a null id inside the list
     * simply does not match.
     */
    private Boolean listContainsFlow(List flowList, String flowId) {
    	Boolean rval = Boolean.FALSE;	    			
    	
		Iterator iter = flowList.iterator();
    	while ( iter.hasNext() ) {
    		String id = ((FlowDO) iter.next()).getId();
    		if ( flowId.equals(id) ) {
    			rval = Boolean.TRUE;
    			break;
    		}
    	}    	
    	return rval;
    	
    }
	  
    public void closeFlow() throws ApplicationException {
    	if ( getLog().isDebugEnabled()) {
    		final StringBuffer stb = new StringBuffer(80);
    		stb.append("Closing Flow ");
    		stb.append(getName()); // Could use getFlowID here
    		stb.append(", about to free resources");
    		getLog().debug(stb);
    	} 
    	
    	//get a reference to the initial flow id before flow resources are freed    	
    	final String initialFlowID = getInitialFlowID();
    	// Read before freeResources for the same reason as the initial flow id. The linked flows
    	// are released only when the initial flow is closed.
    	final boolean isInitialFlow = this.isInitialFlow();
    	
    	//first, free any memory references to nodes in the flow.
    	this.freeResources();
    	
    	if ( isInitialFlow ) {
    		//we need to free all resources on the linked flows,
    		//which have been added to the list of CIFlow references for the session.
    		removeLinkedFlowsFromSessionMap(initialFlowID);    		
    	}
    	
    }
    
    /**
     * Copy and Paste a flow node into this flow. A new node of the same node type is created
     * and the given node data is pasted into it.
     *
     * @param nodeData - Node data of source node.
     * @return the new node
     * @throws ApplicationException 
     */
    public NodeDO copyAndAddNode(NodeDataDO nodeData) throws ApplicationException{
        // The same read-only check runs again inside createAndAddNode. Checking here first stops
        // the flow from being marked modified in a read-only flow.
        if (getFlowDOBrief().isReadOnly()){
			logAndThrowReadOnlyViolationException("User tried to copy & add node in readonly diagram");

        }
        setFlowModified(Boolean.TRUE);
        
        //create node
        NodeDO nodeDO=createAndAddNode(nodeData.getNodeType());
        
        //fill contents
        CINode node=getCINodeLocal(nodeDO.getId());
        // The pasted data overwrites the data of the freshly created node, and only the node type
        // comes from nodeData. The result is getNodeDO, not the UI form returned by
        // createAndAddNode.
        node.pasteNodeDataDO(nodeData);
       
        return node.getNodeDO();
		
    }
    
    
    /**
     * create and add a node with given nodeType#
     * @param nodeType : new created node type
     * @return newly created node object
     * @throws ApplicationException
     */
    public NodeDO createAndAddNode(int nodeType) throws ApplicationException {
    	CINode ciNode = null;
    	CINodeFactory ciNodeFactory = new CINodeFactory();
    	
    	ciNode = ciNodeFactory.createCINode(nodeType, this);
    	
    	return createAndAddNode(ciNode);
    }
    
    
    /**
     * create and add a node from the given node definition
     * @param nodeDefId : node definition id
     * @return newly created node object
     * @throws ApplicationException
     */
    public NodeDO createAndAddNode(String nodeDefId) throws ApplicationException {
    	CINodeFactory ciNodeFactory = new CINodeFactory();
    	CINode ciNode = ciNodeFactory.createCINode(nodeDefId, this);
    	
    	NodeDO nodeDO = createAndAddNode(ciNode);
    	
    	// Output cells are generated here only for node type 100 in a flow of type "maFlow". The
    	// node must already be added, because its data is read back through the flow by node id.
    	if (ciNode.getNodeType() == 100 && "maFlow".equals(this.getFlowType()) ) {    		
    		getLog().debug("Checking to see if output cells need to be auto-generated for custom node :- "+ciNode.getNodeName());
    		// Check to see if we should be auto-generating the output cell for this CUSTOM Node
    		CodeNodeDataDO cnddo = (CodeNodeDataDO)this.getNodeData(ciNode.getNodeID());
    		if ((cnddo.getStoredProcDetail()!=null) && (cnddo.getStoredProcDetail().getNumberOfOutputCells()>0) ) {
    			getLog().debug("Auto-generating the output cells for custom node "+ciNode.getNodeName());
    			// Reapplies the node's own current data so that updateNodeDataDO runs its
    			// output-cell generation.
    			ciNode.updateNodeDataDO(getUser(), this.getNodeData(ciNode.getNodeID()));
    		} else if (cnddo.getStoredProcDetail()==null) {
    			getLog().debug("Not auto-generating output cells for custom node "+ciNode.getNodeName()+" because StoredProcDetailDO is null.");
    		} else {	
    			getLog().debug("Not auto-generating output cells for custom node "+ciNode.getNodeName()+" because SP("+cnddo.getStoredProcDetail().getName()+") doesn't support Auto-Cell generation.");
    		}
    	}
    	
    	return nodeDO;
    }
    
    /**
     * Adds the given node to this flow, linked from the head node. This method can be
     * overriden by the subclasses, if there is any subclass-specific behavior with respect
     * to adding a node.
     * @param ciNode
     * @return the node for the UI
     * @throws ApplicationException 
     */

    protected NodeDO createAndAddNode(CINode ciNode) throws ApplicationException {
    	//check if it is readonly diagram
        if (getFlowDOBrief().isReadOnly()){
        	logAndThrowReadOnlyViolationException("User tried to add new node in readonly diagram");
        }
        
        if(ciNode==null){
        	// A null node from the factory is treated as a deleted definition. The read-only check
        	// comes first, so a read-only flow reports that error instead.
        	logAndThrowDeletedDefinitionException("User tried to add a node with a deleted node definition");
        }
        
        setFlowModified(Boolean.TRUE);

        String nodeID = ciNode.getNodeID();
        // A new node always starts as a child of the head node. It is detached from the head once
        // it gets a real upstream link in addNodeLink or addNodeLinks.
        ciNode.addInputNode(getHeadNode().getNodeID());
        getHeadNode().addOutputNode(nodeID);
        addNode(ciNode);
		
		return ciNode.getNodeDOForUI();
    }
    
	/**
	 * update node data
	 * @param ciNode : node which is to be updated
	 * @param nodeData : new node data
	 * @throws ApplicationException 
	 */
	public void updateNode(CINode ciNode, NodeDataDO nodeData) throws ApplicationException {		
		if (getFlowDOBrief().isReadOnly()){
			logAndThrowReadOnlyViolationException("User tried to modify node in readonly diagram");
        }
		// switch the message proxy to manual caching unless it already is:
		final Boolean needsFlush = !getMessageProxy().isManualCaching();
		try {
			if (needsFlush){
				this.getMessageProxy().setMode(1);
			}
			setFlowModified(Boolean.TRUE);
			String nodeID = nodeData.getNodeId();
			if (ciNode == null){
				final StringBuffer errMsg = new StringBuffer();
				errMsg.append("Attempt to update NodeData for nonexistent node with ID: ")
					  .append(nodeID).append(" and node name: ").append(nodeData.getNodeName());
				getLog().error(errMsg.toString());
				throw new CodingException(errMsg.toString());
			} 
			else {
				String userID = getUser();
				ciNode.updateNodeDataDO(userID, nodeData);		
			}			
		} finally {
			if (needsFlush){
				this.getMessageProxy().flushAndResetMode();
			}
		}
	}

	public void addNodeLink(String fromNodeID, String toNodeID)	throws ApplicationException {		
		addNodeLink(fromNodeID,toNodeID,false);
	}
	
	public void addNodeLink(String fromNodeID, String toNodeID,boolean pasteOverride)
			throws ApplicationException {
		if (getFlowDOBrief().isReadOnly()){
			logAndThrowReadOnlyViolationException("User tried to add a link in readonly diagram");
		}
		setFlowModified(Boolean.TRUE);
		CINode upstreamNode = getNodeReference(fromNodeID);
		CINode downstreamNode = getNodeReference(toNodeID);
		if (upstreamNode==null || downstreamNode==null){
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("Attempt to link nonexistent node or nodes");
			getLog().error(errMsg);
			throw new ApplicationException(errMsg.toString());
		}
		else if (fromNodeID.equals(toNodeID)) {
			final StringBuffer errMess = new StringBuffer();
			errMess.append("User tried to link a node to itself");
			getLog().error(errMess);
			throw new UserException(ErrorCode.SELF_LINK);
		} 
		else {
			final StringBuffer nodeDetails = new StringBuffer(80);
			nodeDetails.append("upstream node name: ");
			nodeDetails.append(upstreamNode.getNodeName());
			nodeDetails.append(", upstream node id: ");
			nodeDetails.append(upstreamNode.getNodeID());
			nodeDetails.append(", downstream node name: ");
			nodeDetails.append(downstreamNode.getNodeName());
			nodeDetails.append(", downstream node id: ");
			nodeDetails.append(downstreamNode.getNodeID());
			// The loop check comes before the subject check, so a link that fails both reports
			// INVALID_LINK.
			if (isFlowLooping(fromNodeID, toNodeID)==true){
				nodeDetails.insert(0,"User tried to create a loop in a diagram - ");
				getLog().error(nodeDetails);
				throw new UserException(ErrorCode.INVALID_LINK);
			} 
			else if (!isLinkValid(upstreamNode,downstreamNode)) {
				nodeDetails.insert(0,"User tried to link nodes with nonmatching subjects - ");
				getLog().error(nodeDetails);
				throw new UserException(ErrorCode.NONMATCHING_SUBJECTS);
			}
			else {
				if (getLog().isDebugEnabled()) {
					nodeDetails.insert(0,"Adding node link - ");
					getLog().debug(nodeDetails);
				}
				upstreamNode.addOutputNode(downstreamNode.getNodeID());
				downstreamNode.addInputNode(upstreamNode.getNodeID());				
				
				//always remove first if the downstream node contains the start node
				//we only want to allow the start node to reside in the input list when it is the only node in this list.
				//so we will always remove the start node from the input list followed by an unlink of this 
				//downstream node from the start node
				if(downstreamNode.inputNodesContains(getHeadNode().getNodeID())){
					downstreamNode.removeInputNode(getHeadNode().getNodeID());
					getHeadNode().removeOutputNode(toNodeID);	
				}
			}
		}
	}
	
	/**
	 * Each upstream link is validated and added in turn. If a later id fails the loop or validity
	 * check, the outputs already added stay in place, and the downstream input list is not
	 * updated.
	 */
	public void addNodeLinks(String[] fromNodeIDs, String toNodeID) throws ApplicationException {
		if (getFlowDOBrief().isReadOnly()){
			logAndThrowReadOnlyViolationException("User tried to add a link in readonly diagram");
		}
		setFlowModified(Boolean.TRUE);

		final CINode downstreamNode = getNodeReference(toNodeID);
		if (downstreamNode==null)	{
			final StringBuffer errMsg = new StringBuffer();
			errMsg.append("Attempt to link nonexistent node or nodes");
			getLog().error(errMsg);
			throw new ApplicationException(errMsg.toString());
		} else {
			for (int i = 0; i < fromNodeIDs.length; i++) {
				if (fromNodeIDs[i]!=null && !toNodeID.equals(fromNodeIDs[i])) {
					CINode upstreamNode = getNodeReference(fromNodeIDs[i]);
					if (upstreamNode == null) {
						final StringBuffer errMsg = new StringBuffer();
						errMsg.append("Attempt to link nonexistent node or nodes");
						getLog().error(errMsg);
						throw new ApplicationException(errMsg.toString());
					}
					
					final StringBuffer nodeDetails = new StringBuffer(80);
					nodeDetails.append("upstream node name: ");
					nodeDetails.append(upstreamNode.getNodeName());
					nodeDetails.append(", upstream node id: ");
					nodeDetails.append(upstreamNode.getNodeID());
					nodeDetails.append(", downstream node name: ");
					nodeDetails.append(downstreamNode.getNodeName());
					nodeDetails.append(", downstream node id: ");
					nodeDetails.append(downstreamNode.getNodeID());
					if (isFlowLooping(fromNodeIDs[i], toNodeID)==true){
						nodeDetails.insert(0,"User tried to create a loop in a diagram - ");
						getLog().error(nodeDetails);
						throw new UserException(ErrorCode.INVALID_LINK);
					} 
					else if (!isLinkValid(upstreamNode,downstreamNode)) {
						nodeDetails.insert(0,"User tried to link nodes with nonmatching subjects - ");
						getLog().error(nodeDetails);
						throw new UserException(ErrorCode.NONMATCHING_SUBJECTS);
					}
					else {
						if (getLog().isDebugEnabled()) {
							nodeDetails.insert(0,"Adding node link - ");
							getLog().debug(nodeDetails);
						}
						upstreamNode.addOutputNode(downstreamNode.getNodeID());
					}
				}
			}
			// Inputs are added only after every upstream node has passed its checks. The head link
			// is dropped afterwards, so the node is never left with no inputs.
			downstreamNode.addInputNodes(fromNodeIDs);			
			//always remove first if the downstream node contains the start node
			//we only want to allow the start node to reside in the input list when it is the only node in this list.
			//so we will always remove the start node from the input list followed by an unlink of this 
			//downstream node from the start node
			if(downstreamNode.inputNodesContains(getHeadNode().getNodeID())){
				downstreamNode.removeInputNode(getHeadNode().getNodeID());
				getHeadNode().removeOutputNode(toNodeID);	
			}
		}
	}                                                      	
	
	/**
	 * Links that start at the head node are never checked for loops. The head node is the
	 * placeholder parent of every unlinked node, so any check would fail on it.
	 */
	private Boolean isFlowLooping(String fromNodeID, String toNodeID) throws ApplicationException {
		Boolean rval = Boolean.FALSE;
		//we won't check if we are adding the start node to a new node. There is an assumption here that we will
		//always add the start node to the parent of the first node. We will allow this one to slip through. 
		if(! getHeadNode().getNodeID().equals(fromNodeID)){		
			rval=isFlowLooping(fromNodeID, toNodeID,null);
		}
		return rval;
	}

	/**
	 * Walks upstream from fromNodeID through input links. Reaching toNodeID means toNode already
	 * feeds fromNode, so adding from->to would close a cycle. One set of visited ids is shared by
	 * the whole recursion, so each node is expanded at most once even where branches merge.
	 */
	private Boolean isFlowLooping(String fromNodeID, String toNodeID,Set<String> traversedNodes) throws ApplicationException {
		Boolean rval = Boolean.FALSE;		
		if(null != fromNodeID && null != toNodeID){
			CINode node=getNodeReference(fromNodeID);
			if(null == node) return rval;
			// The first call passes null; the set is created here and then handed down to every
			// recursive call.
			traversedNodes=node.initIfNull(traversedNodes);
			
			traversedNodes.add(fromNodeID);	
			//check rolling backwards
			List inputNodes=node.getInputNodeIDList();
			//if the number of input nodes is zero then we have hit the beginning of the flow, no looping is possible here.
			if(null == inputNodes || inputNodes.isEmpty())return rval;
			String nodeID=null; 
			for(int i=0;i<inputNodes.size();i++){
				nodeID=(String)inputNodes.get(i); 
				//we don't process if we have already traversed this node in our rolling back of the from nodes
				
				
				if(traversedNodes.contains(nodeID)) continue;
				//if the to node is one of the first input nodes we have looped around.
				if(toNodeID.equals(nodeID))return Boolean.TRUE;		
				//if the recursive call returns true then the fromNode is an output node of toNode and we have looping
				if(isFlowLooping(nodeID, toNodeID, traversedNodes)== Boolean.TRUE) return Boolean.TRUE;
			}				
		}
		return rval;
	}
	
	/**
	 * Default for the base class: every link is rejected here, so addNodeLink and addNodeLinks
	 * throw NONMATCHING_SUBJECTS unless a subclass overrides this.
	 */
	public Boolean isLinkValid(CINode fromNode,CINode toNode) throws ApplicationException{	
		return Boolean.FALSE;
	}
	
	public Boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException {
		Boolean rval = Boolean.FALSE;
		if (null != varInfoID) {			
			Iterator iter = getNodeReferenceList().iterator();
			while ( iter.hasNext() ) {
				CINode node = (CINode) iter.next();
				//select nodes only exist in MA flow
				if(! this.isMAFlow()) continue;
				if (node instanceof MASelectNode) {
					SelectNodeDataDO nodeData = (SelectNodeDataDO) node.getNodeDataDO();
					if ( nodeData!=null && varInfoID.equals(nodeData.getVarInfoId()) ) {
						rval = Boolean.TRUE;
						break;
					}
				}
			}			 		
		} else {
			// A null id is treated as a programming error, not as "not in use".
			throw new CodingException("null input to isCalculatedDataItemInUse()");
		}
		return rval;
	}
	
	  /**
	   * This method will remove the specified node link between the nodes.
	   * @param fromNodeID upstream node id
	   * @param toNodeID downstream node id
	   */
	  public void removeNodeLink(String fromNodeID, String toNodeID) throws ApplicationException {
		if (getFlowDOBrief().isReadOnly()){
			logAndThrowReadOnlyViolationException("User tried to remove link in readonly diagram");
        }

		// A null id or a self link falls through to the REMOVE_INVALID_LINK error below.
		if(null != fromNodeID && null != toNodeID && ! fromNodeID.equals(toNodeID)){	
			final Boolean needsManualFlush = ! getMessageProxy().isManualCaching();
            try {
            	if(needsManualFlush){
	            	// set msg proxy into manual caching mode so the removal of outdated msgs can
	            	// be handled correctly in functions called below (removeDeletedNodesFromGroup() etc.)
	            	getMessageProxy().setMode(1);
            	}
            		
            	setFlowModified(Boolean.TRUE);
           	
            	CINode upstreamNode = getNodeReference(fromNodeID);
            	CINode downstreamNode = getNodeReference(toNodeID);
            	// Ids that match no node pass the argument check and then fall through silently.
            	// The flow has already been marked modified and the finally block still restores
            	// caching.
            	if(null != upstreamNode && null != downstreamNode){
            		
            	// make sure we are not attempting to remove a link from a running node 
            	if ( isMAFlow() && (((MANode) upstreamNode).isExecuting() || ((MANode) downstreamNode).isExecuting()) ) {
            		throw new UserException(ErrorCode.REMOVE_LINK_RUNNING_NODE);
            	}
            	
            	// Make sure we're not trying to remove the link for a RESPONSE node:
            	if (downstreamNode instanceof MAResponseNode) {
            		throw new UserException(ErrorCode.DELETE_RESPONSE_NODE);
            	}
            	
            	//if we try to remove a output cell from an outbound node, IGNORE the request here and
            	//ask user to delete the whole flow if needed to be removed. 
            	if(
            		(
            			downstreamNode.getNodeType()==10
            			|| downstreamNode.getNodeType()==56 )
            		&& (
            			upstreamNode.getNodeType()==16
            			||upstreamNode.getNodeType()==7
            			||upstreamNode.getNodeType()==54
            			)
            		) {
            		throw new UserException(ErrorCode.REMOVE_OUTPUT_CELL);
            	}
        		
        		if ( getLog().isDebugEnabled() ) {
        			final StringBuffer stb = new StringBuffer(255);
        			stb.append("Removing node link - upstream node name: ");
        			stb.append(upstreamNode.getNodeName());
        			stb.append(", upstream node id: ");
        			stb.append(upstreamNode.getNodeID());
        			stb.append(", downstream node name: ");
        			stb.append(downstreamNode.getNodeName());
        			stb.append(", downstream node id: ");
        			stb.append(downstreamNode.getNodeID());
        			getLog().debug(stb);
        		}
        		
            	upstreamNode.removeOutputNode(downstreamNode.getNodeID());
    			downstreamNode.removeInputNode(upstreamNode.getNodeID());
    			
    			
    			
    			// Keeps the rule that a node with no other inputs hangs from the head node. This
    			// is the reverse of what addNodeLink does when it drops the head link.
    			if(downstreamNode.getInputNodeDOs().isEmpty()){    			
    				downstreamNode.addInputNode(getHeadNode().getNodeID());		
    			}
    			//check if this node's parent now has no output. If so the parent node need get update.
    			signalNodesDirty(downstreamNode);
    			
    			//in the case they were in a group
    			removeDeletedNodesFromGroup();
    			
				TaskManagerLocalFactory.getTaskManager().fireFlowEvent(getMASession().getSessionId(),106,this.getId());
            	}
            }
            finally {
            	if(needsManualFlush){
    				// turn off manual caching and flush the message queue
    				getMessageProxy().flushAndResetMode();
    			}
            }
            return;
		}
		final StringBuffer errMess = new StringBuffer();
		errMess.append("User tried to remove link between two nodes but one was null");
		getLog().error(errMess);
		throw new UserException(ErrorCode.REMOVE_INVALID_LINK);
	}
	  
	public void removeNodeLinks(String[] fromNodeIDs, String toNodeID) throws ApplicationException {
		if (getFlowDOBrief().isReadOnly()){
			logAndThrowReadOnlyViolationException("User tried to remove link in readonly diagram");
        }

		if(fromNodeIDs!=null && toNodeID!=null){	
			final Boolean needsManualFlush = ! getMessageProxy().isManualCaching();
            try {
            	if(needsManualFlush){
	            	// set msg proxy into manual caching mode so the removal of outdated msgs can
	            	// be handled correctly in functions called below (removeDeletedNodesFromGroup() etc.)
	            	getMessageProxy().setMode(1);
            	}
            		
            	setFlowModified(Boolean.TRUE);
           	
            	CINode downstreamNode = getNodeReference(toNodeID);
            	// An unknown downstream id returns quietly instead of throwing. The finally block
            	// still flushes if this call turned caching on.
            	if(downstreamNode==null){
            		return;
            	}
            	if (downstreamNode instanceof MAResponseNode) {
            		throw new UserException(ErrorCode.DELETE_RESPONSE_NODE);
            	}
            	
        		for (int i=0; i<fromNodeIDs.length; i++) {
        			if (fromNodeIDs[i]!=null && !toNodeID.equals(fromNodeIDs[i])) {
        				CINode upstreamNode = getNodeReference(fromNodeIDs[i]);
                    	if(upstreamNode == null)
                    		continue;
                    	// make sure we are not attempting to remove a link from a running node
        		    	if ( isMAFlow() && (((MANode) upstreamNode).isExecuting() || ((MANode) downstreamNode).isExecuting()) ) {
        		    		throw new UserException(ErrorCode.REMOVE_LINK_RUNNING_NODE);
        		    	}                    	
        		        
                    	//if we try to remove a output cell from an outbound node, IGNORE the request here and
                    	//ask user to delete the whole flow if needed to be removed. 
                    	if(
                    		(
                    			downstreamNode.getNodeType()==10
                    			|| downstreamNode.getNodeType()==56 )
                    		&& (
                    			upstreamNode.getNodeType()==16
                    			||upstreamNode.getNodeType()==7
                    			||upstreamNode.getNodeType()==54
                    			)
                    		) {
                    		throw new UserException(ErrorCode.REMOVE_OUTPUT_CELL);
                    	}
                		
                		if ( getLog().isDebugEnabled() ) {
                			final StringBuffer stb = new StringBuffer(255);
                			stb.append("Removing node link - upstream node name: ");
                			stb.append(upstreamNode.getNodeName());
                			stb.append(", upstream node id: ");
                			stb.append(upstreamNode.getNodeID());
                			stb.append(", downstream node name: ");
                			stb.append(downstreamNode.getNodeName());
                			stb.append(", downstream node id: ");
                			stb.append(downstreamNode.getNodeID());
                			getLog().debug(stb);
                		}
                		
                    	upstreamNode.removeOutputNode(downstreamNode.getNodeID());        				
        			}
        		}     
    			//remove links first then check if disconnected to start node
        		downstreamNode.removeInputNodes(fromNodeIDs);

    			if(downstreamNode.getInputNodeDOs().isEmpty()){    			
    				downstreamNode.addInputNode(getHeadNode().getNodeID());		
    			}
    			//check if this node's parent now has no output. If so the parent node need get update.
    			signalNodesDirty(downstreamNode);
    			
    			//in the case they were in a group
    			removeDeletedNodesFromGroup();
    			
				TaskManagerLocalFactory.getTaskManager().fireFlowEvent(getMASession().getSessionId(),106,this.getId());
            	
            }
            finally {
            	if(needsManualFlush){
    				// turn off manual caching and flush the message queue
    				getMessageProxy().flushAndResetMode();
    			}
            }
            return;
		}
		final StringBuffer errMess = new StringBuffer();
		errMess.append("User tried to remove link between two nodes but one was null");
		getLog().error(errMess);
		throw new UserException(ErrorCode.REMOVE_INVALID_LINK);
	}

    /**
     * Drop the ids of nodes that no longer exist in the flow from every node group.
     */
    private void removeDeletedNodesFromGroup() throws ApplicationException {
        // Every group is rewritten and updated, even when nothing was removed. Null entries and
        // ids that no longer resolve to a node are dropped, and a group left with no ids is kept.
        Map nodeGroups = getNodeGroupMap();
        Iterator nodeGroupIter = nodeGroups.entrySet().iterator();
        while (nodeGroupIter.hasNext()) {
            List newNodeIdList = new ArrayList();
            Map.Entry entry = (Map.Entry) nodeGroupIter.next();
            NodeGroupDO nodeGroupDO = (NodeGroupDO) entry.getValue();
            List nodesInGroup = nodeGroupDO.getNodeIdList();
            Iterator nodeIter = nodesInGroup.iterator();
            while (nodeIter.hasNext()) {
                Object node = nodeIter.next();
                if (node != null) {
                    String nodeId = node.toString();
                    CINode ciNode = getNodeReference(nodeId);
                    if (ciNode != null) {
                        newNodeIdList.add(nodeId);
                    }
                }
            }
            nodeGroupDO.setNodeIdList(newNodeIdList);
            updateNodeGroup(nodeGroupDO);
        }
    }

    /**
     * The diagram is empty when the head node has no output nodes.
     */
    public Boolean isDiagramEmpty() throws ApplicationException {
        // A missing head node or a null output list also count as empty.
        CINode rootNode = getHeadNode();
        if (rootNode == null) {
            return true;
        }
        List outputNodes = rootNode.getOutputNodeIDList();
        if (outputNodes == null) {
            return true;
        }
        return outputNodes.size() == 0;
    }

    /**
     * Returns null unless this is an MA flow and the id resolves to an MAExportBaseNode; an
     * unknown id also gives null.
     */
    public Map getUserDefinedFields(String nodeID) throws ApplicationException {
        CINode node = getNodeReference(nodeID);
        Map rval = null;
        if (isMAFlow() && node instanceof MAExportBaseNode) {
            MAExportBaseNode export = (MAExportBaseNode) node;
            rval = export.getUserDefinedFields();
        }
        return rval;
    }

    /**
     * Never creates anything at this level and always returns null.
     */
    public VarInfoDO createCalculatedDataItem(CalculatedItemDO calculatedItemDO) throws ApplicationException {
        return null;
    }

    /**
     * A null list is treated as a coding error, as is an id that matches no item. varInfoID must
     * not be null. Only the first item whose qualified id matches is removed.
     */
    public void deleteCalculatedDataItem(String varInfoID) throws ApplicationException {
        List calcDOList = getFlowDOBrief().getCalculatedDataItemList();
        if (calcDOList == null) {
            String errMess = "Attempt to delete calculated data item when list is empty.";
            getLog().error(errMess);
            throw new CodingException(errMess);
        }
        Iterator i = calcDOList.iterator();
        Boolean found = false;
        while (i.hasNext() && !found) {
            CalculatedItemDO calcDO = (CalculatedItemDO) i.next();
            if (varInfoID.equals(calcDO.getQualifiedId())) {
                i.remove();
                found = true;
            }
        }
        if (!found) {
            String errMess = "Unable to find calculated DO to delete it";
            getLog().error(errMess);
            throw new CodingException(errMess);
        }
    }

    /**
     * Removes every calculated item cached for this flow id in the current session, but only when
     * the flow has a DO.
     */
    protected void deleteCachedCalcItems() throws ApplicationException {
        FlowDO flowDO = getFlowDOBrief();
        if (flowDO != null) {
            if (getLog().isDebugEnabled()) {
                getLog().debug("Deleting calculated data items cache");
            }
            DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
            dpml.deleteAllCalculatedItems(getMASession().getSessionId(), getId());
        }
    }

    /**
     * Requires a head node. The whole structure is built from the head down by
     * FlowLinkedDOBuilder.
     */
    public LinkedNodeDO getRootNode() throws ApplicationException {
        return getLinkedNodeRecursive(getHeadNode().getNodeID());
    }

    private LinkedNodeDO getLinkedNodeRecursive(String nodeID) throws ApplicationException {
        FlowLinkedDOBuilder builder = new FlowLinkedDOBuilder();
        return builder.getLinkedNodeDO(nodeID, this);
    }

    /**
     * Only the head node's id is expanded recursively; any other node gets just its direct input
     * and output nodes. An id that resolves to no node raises a user exception.
     */
    public LinkedNodeDO getLinkedNode(String nodeID) throws ApplicationException {
        LinkedNodeDO ndo = null;
        if (nodeID.equals(getHeadNode().getNodeID())) {
            ndo = getRootNode();
        } else {
            CINode man = getNodeReference(nodeID);
            if (man == null) {
                StringBuffer errMsg = new StringBuffer();
                errMsg.append("No Node Data Object for node ").append(nodeID);
                getLog().error(errMsg.toString());
                throw SystemCheck.createUserException(getSID(), errMsg);
            }
            ndo = new LinkedNodeDO(man.getNodeDOForUI());
            ndo.setInputNodes(man.getInputNodeDOs());
            ndo.setOutputNodes(man.getOutputNodes());
            ndo.setSubjectID(man.getNodeDataDO().getSubjectID());
        }
        return ndo;
    }

    public void attemptFlowResurrection() throws ApplicationException {}

    /**
     * An unknown node id gives a new empty list rather than null.
     */
    public List getNodeAttributeList(String nodeID) throws ApplicationException {
        CINode ciNode = getNodeReference(nodeID);
        if (ciNode == null) {
            return new ArrayList();
        }
        return ciNode.getNodeAttributeList();
    }

    protected CINodeFactory getCINodeFactory() {
        return _ciNodeFactory;
    }

    protected void setCINodeFactory(CINodeFactory ciNodeFactory) {
        _ciNodeFactory = ciNodeFactory;
    }

    /**
     * Each table name is logged as its own debug line, and the buffer is emptied after each one,
     * so only the first line carries the header. For ["A","B"] the lines are "Tables attached to
     * this diagram:  A" and "  B". A non-null empty list logs nothing.
     */
    protected void logDiagramTables(List tableNames) throws ApplicationException {
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer();
            stb.append("Tables attached to this diagram:");
            if (tableNames == null) {
                stb.append(" None");
                getLog().debug(stb);
            } else {
                Iterator tableIt = tableNames.iterator();
                while (tableIt.hasNext()) {
                    stb.append("  ");
                    stb.append((String) tableIt.next());
                    getLog().debug(stb);
                    stb.setLength(0);
                }
            }
        }
    }

    protected void loadBeanAttributesFromDOs(CINode node) throws ApplicationException {}

    /**
     * Initialize the state shared by every way of creating or opening a flow.
     */
    private void commonFlowSetup(SID sid, Boolean readOnly) throws ApplicationException {
        // Every call replaces the node reference and name maps with empty ones, so nodes
        // registered before this call are no longer reachable from this flow.
        _uuidGenerator = new UUID();
        _flowModified = false;
        // An MA flow always starts with member table cleanup on exit turned off.
        if (this instanceof MAFlow) {
            ((MAFlow) this).setCleanupMemberTablesOnExit(false);
        }
        setSID(sid);
        setNodeReferenceMap(new HashMap());
        setNameReferenceMap(new HashMap());
        _flowDO = new FlowDO(getUUID());
        setOpenedReadOnly(readOnly);
        setTableFactory(new TableFactory(this));
    }

    /**
     * Control the structure for saving a flow and any nodes/node data. 
     * If a flowId is specified, the existing flow with that id is deleted before saving.
     * Returns the flow DO followed by the node DOs and node data DOs.
     */
    public List saveFlow(String flowId, String newName, FolderDO folder) throws ApplicationException {
        // The list to return at the end of the call
        List listToReturn = new ArrayList();
        StopWatch myWatch = startTimer();
        // Kept so the modified flag can be restored if the save fails; it is cleared at the start
        // of persistence.
        boolean wasModifiedBeforeSave = isModified();
        try {
            try {
                // Clear the deleted node data list before the save starts.
                setDeletedNodeDataDOList(null);
                FlowDO flowDO = getFlowDOBrief();
                validateCampaignOrDiagramNotInUse(flowId,flowDO.getName());
                prepareFlowForSave(flowDO);
                
                // pre-node-save notification
                if (getLog().isDebugEnabled()){
                    getLog().debug("Call pre-save prep method for each node");
                }
                // Runs before any DO is collected. Split nodes of type "percents" or "counts" drop
                // their attached select node, and branch nodes of type "percents" drop their
                // attached filter node. Each of these nodes must have a non-null split type.
                List nodeList = null;
                nodeList = getNodeReferenceList();
                if (nodeList != null) {
                    Iterator i = nodeList.iterator();
                    while(i.hasNext()) {
                        CINode ciNode = (CINode) i.next();
                        if (ciNode != null) {
                            ciNode.prepareNodeForSave();

                            // connections to the listen node in case of branch and split nodes should be deleted
                            if (ciNode instanceof MASplitNode) {
                                SplitNodeDataDO snddo = (SplitNodeDataDO) ciNode.getNodeDataDO();
                                if (snddo.getSplitType().equals("percents") || snddo.getSplitType().equals("counts")) {
                                    ((MASplitNode) ciNode).deleteAttachedSelectNodeQuietly();
                                }
                            }

                            if (ciNode instanceof BranchNode) {
                                SplitNodeDataDO snddo = (SplitNodeDataDO) ciNode.getNodeDataDO();
                                if (snddo.getSplitType().equals("percents")) {
                                    ((BranchNode) ciNode).deleteAttachedFilterNode(true);
                                }
                            }
                        }
                    }
                }

                
                getLog().debug("save node group and nodecount maps");
                
                // Store the node name counters on the flow
                flowDO.setNodeNameCountList(getDefaultNodeNameGenerator().getKeyValueList());
                
                if (getLog().isInfoEnabled()){
                    StringBuffer logMsg = new StringBuffer();
                    logMsg.append("Saving diagram ");
                    if (newName == null){
                        logMsg.append(flowDO.getName());
                    } else {
                        logMsg.append(newName);
                    }
                    logMsg.append(" in folder ");
                    if (folder == null){
                        logMsg.append(flowDO.getFolderDO().getName());
                    } else {
                        logMsg.append(folder.getName());
                    }
                    getLog().info(logMsg.toString());
                }
                
                splitTimer(myWatch,"Save preparation running time ");
                
                List userRoles = getUserRoles();
                
                if (getLog().isDebugEnabled()){
                    getLog().debug("The following users have read or edit access:");
                    Iterator iter = userRoles.iterator();
                    StringBuffer stb = new StringBuffer(80);
                    while  (iter.hasNext()){
                        UserAndGroupDO userAndGroupDO = (UserAndGroupDO) iter.next();
                        if (userAndGroupDO.hasRead() || userAndGroupDO.hasEdit()) {
                            stb.append("User: ");
                            stb.append(userAndGroupDO.getName());
                            stb.append(", read: ");
                            stb.append(userAndGroupDO.hasRead());
                            stb.append(", edit: ");
                            stb.append(userAndGroupDO.hasEdit());
                            getLog().debug(stb);
                            stb.setLength(0);
                        }
                    }
                }
                
                // persistence manager for the flow
                PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
                FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
                
                // Save-as: releases the object held under the current id, clears read-only,
                // renames the flow, moves it only if a folder is given, and grants edit to the
                // current user. Because read-only is cleared here, before the check below, a
                // save-as of a read-only diagram passes; a plain save of it throws.
                if (newName != null) {
                    // The graph is being saved under a new name.
                    if (isMAFlow()) {
                        ((MAFlow) this).resetTableCache();
                    }
                    persistor.releaseObject(flowDO.getId());
                    flowDO.setReadOnly(false);
                    flowDO.setName(newName);
                    if (folder != null) {
                        flowDO.setFolderDO(folder);
                    }
                    //set write priviledges to the current user.
                    UserAndGroupDO.setEditForUser(getUserRoles(), getUserName());
                }

                flowDO.setNodeGroupList(getNodeGroups());
                flowDO.setNoteList(getAllNotes());
                
                if (getFlowDOBrief().isReadOnly()) {
                    logAndThrowReadOnlyViolationException("User tried to save readonly diagram");
                }
                // Clear any warning message left on the flow
                if( null != flowDO ){
                    flowDO.setWarningErrorMessage(null);
                    this.setWarningErrorMessage(null);
                }
                FolderDO folderDO = flowDO.getFolderDO();
                // A flow must have a folder to be saved; this check comes after any folder set by
                // save-as.
                if (folderDO == null) {
                    String errMsg = "No FolderDO specified on the FlowDO.";
                    getLog().error(errMsg);
                    throw new CodingException(errMsg);
                }
                
                // update the last mod date and last mod user on the flow
                flowDO.setLastModDate(new Date());
                
                MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
                // During a migration only the modification date changes; the last-mod user keeps
                // its previous value.
                if (!config.isMigrationInProgress(getSID())) {
                    flowDO.setLastModUser(getUserName());
                }
                
                flowDO.setSaved(true);
                if (isMAFlow()){
                    flowDO.setCommTableList(((MAFlow)this).getCommTableList());
                    Date dateLastRun = mostRecentNodeDateLastRun(this);
                    flowDO.setLastRunDate(dateLastRun);
                } else {
                    // Any flow that is not an MA flow must be an IBFlow, or this cast fails.
                    IBFlow ibFlow = (IBFlow) this;
                    flowDO.setStandardReply(ibFlow.getStandardReply());
                    flowDO.setTestCases(ibFlow.getTestCases());
                }              
                // Cleared before persistence starts; the catch block puts the value from before
                // the save back.
                setFlowModified(false);
                try {
                    // PERSISTENCE STARTS HERE!
                    // The flow is about to be reposited -- prepare for it!
                    if (flowId != null) {
                        // We are 'rewriting' the flow, so delete it from the repository
                        if (getLog().isDebugEnabled()){
                            getLog().debug("Delete existing flow");
                        }
                        persistor.deleteObject(flowId);
                        UserPreferencesCache.getInstance().removeObject(flowId);
                    }

                    getMASession().getOMRRepositoryName(); 
                    
                    // Order of the returned list: the flow DO first, then for each node its
                    // NodeDO, followed by its NodeDataDO when it has one.
                    listToReturn.add(getFlowDOBrief());

                    // Add Node objects to list
                    List nodes = getNodeReferenceList();
                    Iterator i = nodes.iterator();
                    while (i.hasNext())  {
                        CINode node = (CINode) i.next();
                        node.getNodeID();
                        node.getNodeType();
                        NodeDO nodeDO = node.getNodeDO();
                        NodeDataDO nodeDataDO = node.getNodeDataDO();
                        
                        // Capture any relevant information that's within-memory-only
                        Boolean runRequested = false;
                        Boolean dirty = false;
                        if (node instanceof MANode) {
                            runRequested = ((MANode) node).isRunRequested();
                            dirty = ((MANode) node).isDirty();
                            nodeDO.setDirty(dirty);
                            nodeDO.setRunRequested(runRequested);
                        }
                        // Some modifications are done at the NodeDO level, and some to the NodeDataDO level.
                        // Therefore, we save them to both.
                        if (nodeDataDO != null && nodeDO != null) {
                            nodeDataDO.setX(nodeDO.getX());
                            nodeDataDO.setY(nodeDO.getY());
                            nodeDataDO.setNodeState(nodeDO.getNodeState());
                            nodeDataDO.setNodeTags(nodeDO.getNodeTags());
                        }
                        
                        if (nodeDataDO != null) {
                            nodeDataDO.setInputNodes(node.getInputNodeIDList());
                            nodeDataDO.setOutputNodes(node.getOutputNodeIDList());
                            nodeDataDO.setDateModified(new Date());
                        }
                        
                        // Every node is expected to have a NodeDO; a null one fails here.
                        nodeDO.setOutputNodes(node.getOutputNodeIDList());
                        
                        // Do any node specific transforms
                        saveBeanAttributesFromDOs(node, nodeDataDO);
                        
                        userRoles = getUserRoles();

                        // cache selected items
                        // store items (lineitems) temporarily, will restore later
                        List selectNodeLineItems = new ArrayList();
                        if (node instanceof MASelectNode){
                            SelectNodeDataDO snddo = (SelectNodeDataDO) node.getNodeDataDO();
                            selectNodeLineItems = snddo.getLineItems();
                            ((MASelectNode) node).setSelectedItemsCache();
                        }
                        
                        // A link node with no target flow id is saved without a cell id or
                        // description.
                        if (node instanceof MALinkNode) {
                            LinkNodeDataDO lnddo = (LinkNodeDataDO) node.getNodeDataDO();
                            // if link diagram is not set, clean cell id and description
                            if ( lnddo.getFlowId() == null ){
                                lnddo.setCellId(null);
                                lnddo.setNodeDescription(null);
                            }
                        }
                        // A subdiagram node with no event is saved without its subdiagram id, name
                        // or description.
                        if (node instanceof SubDiagramNode) {
                            SubDiagramNodeDataDO nodeData = (SubDiagramNodeDataDO) node.getNodeDataDO();
                            // if no subdiagram event is set, clear the subdiagram reference
                            if (nodeData.getSubdiagramEvent() == null) {
                                nodeData.setSubdiagramId(null);
                                nodeData.setSubdiagramName(null);
                                nodeData.setNodeDescription(null);
                            }
                        }
                        if (node instanceof MarketingCellNode) {
                            MarketingCellNodeDataDO cnddo = (MarketingCellNodeDataDO) node.getNodeDataDO();
                            if (cnddo.isCellAvailableForLinking() ) {
                                // simulate grid updating and recalculating cell id
                                node.getNodeDataDOForUI();
                            }
                        }
                        
                        // temporarily store splitOnDO - and delete it so the split node does not get saved with a node data object
                        NodeDataDO splitOnNodeDataDO = null;
                        if (node instanceof MASplitNode) {
                            SplitNodeDataDO snddo = (SplitNodeDataDO) node.getNodeDataDO();
                            if (snddo.getSplitType().equals("previousNode")) {
                                splitOnNodeDataDO = snddo.getSplitOnNodeDataDO();
                                snddo.setSplitOnNodeDataDO(null);
                            }
                            if (snddo.getSplitType().equals("percents") || snddo.getSplitType().equals("counts")) {
                                snddo.setSplitOnNodeDataDO(null);
                                snddo.setSplitOnNodeID(null);
                            }
                        }

                        if (node instanceof BranchNode) {
                            SplitNodeDataDO snddo = (SplitNodeDataDO) node.getNodeDataDO();
                            if (snddo.getSplitType().equals("percents")) {
                                snddo.setSplitOnNodeDataDO(null);
                                snddo.setSplitOnNodeID(null);
                            }
                        }

                        // Add the node DOs to the returned list
                        nodeDO.setDirty(dirty);
                        // The list holds the node's own DO objects, so whatever is set on them
                        // after this point, such as restored line items or split-on data, is also
                        // visible through the returned list.
                        listToReturn.add(nodeDO);
                        if (nodeDataDO != null) {
                            listToReturn.add(nodeDataDO);
                        }                       
                        // The repository entity key is cleared on every node during the save.
                        node.setReposEntityKey(null);
                        
                        // restore items (lineitems)
                        if (node instanceof MASelectNode && selectNodeLineItems != null
                                && !selectNodeLineItems.isEmpty()){
                            SelectNodeDataDO snddo = (SelectNodeDataDO) node.getNodeDataDO();
                            snddo.setLineItems(selectNodeLineItems);
                            snddo.setNeedToSaveLineItems(false);
                        }
                        
                        if (node instanceof MASplitNode) {
                            SplitNodeDataDO snddo = (SplitNodeDataDO) node.getNodeDataDO();
                            if (snddo.getSplitType().equals("previousNode")) {
                                snddo.setSplitOnNodeDataDO(splitOnNodeDataDO);
                            }
                        }

                        if (getLog().isDebugEnabled()) {
                            StringBuffer stb = new StringBuffer(100);
                            stb.append("PERSISTENCE : Node ");
                            stb.append(node.getNodeName());
                            stb.append(" (");
                            stb.append(node.getNodeID());
                            stb.append(") has been resaved.");
                            getLog().debug(stb);
                        }
                        
                        // After the DOs are collected they are marked as not needing persistence
                        // and reattached to the node.
                        nodeDO.setNeedToPersist(false);
                        node.setNodeDO(nodeDO);
                        
                        if (null != nodeDataDO) {
                            nodeDataDO.setNeedToPersist(false);
                            node.setNodeDataDO(nodeDataDO);
                        }
                    }

                    // must save the current tablefactory after updating to include any new tables
                    if (isMAFlow()){
                        getTableFactory().update();
                    }
                    
                    // Only non-campaign flows are recorded as the user's last used diagram, keyed
                    // by business context name, flow id, name and folder.
                    if (!flowDO.isCampaign()){
                        // set the diagram last used
                        BusinessContextDO bcDO = getMASession().getBusinessContext();
                        ObjectRefDO objRef = new ObjectRefDO(bcDO.getName(), flowDO.getId(), flowDO.getName(), flowDO.getFolder(), "diagram"); 
                        UserPreferencesCache.getInstance().addObject(psdo.getMAUser(), objRef);
                    }
                    return listToReturn;
                } catch (Throwable e) { 
                    throw e;
                }
            } catch (Exception e) {
                //Only care about previous modification if an exception occurred.
                this.setFlowModified(wasModifiedBeforeSave);
                StringBuffer errMess = new StringBuffer();
                errMess.append("Diagram ");
                errMess.append(getName());
                errMess.append(" generated an exception while being saved, restoring 'modified' state");
                getLog().warn(errMess, e);
                //If exception is already an ApplicationException
                if (e instanceof ApplicationException) {
                    throw (ApplicationException) e;
                } else {
                    //If exception is of any other type
                    throw new ApplicationException(e);
                }
            }
        } finally {
            stopTimer(myWatch,"Flow DOs save complete in ", true);
        }
    }
    
    /**
     * Only communication nodes are transformed here, and their NodeDataDO must be a
     * CommunicationDO.
     */
    protected void saveBeanAttributesFromDOs(CINode node, NodeDataDO nodeDataDO) throws ApplicationException {
        if (node instanceof MACommunicationNode) {            
            // communication node log specific attributes
            ((CommunicationDO)nodeDataDO).setStartedSessionUnplanned(((MACommunicationNode) node).didStartSessionUnplanned());
            ((CommunicationDO)nodeDataDO).setIDColVar(((MACommunicationNode) node).getIDColName());
        } else if (node instanceof MAExportNode) {
        } else if (node instanceof MASplitNode) {
        }

    }

    /**
     * Update a node on the diagram. This method is called from the application layer when it needs to notify 
     * the middle layer that some parameters of the node managed by nodeData need to be synced up in the 
     * backend (business logic)
     */
    public void updateNode(NodeDataDO nodeData) throws ApplicationException {
        // nodeData must not be null. An id that resolves to no node passes null on to the
        // two-argument updateNode.
        String nodeID = nodeData.getNodeId();
        CINode man = getNodeReference(nodeID);
        updateNode(man, nodeData);
    }

    /**Removes the node from both the node name map and the node reference map.
     * @param nodeID the ID of the node to be removed.
     */
    public void removeNodeFromMaps(String nodeID) throws ApplicationException {
        // remove from node name to node id map now too
        CINode ciNode = (CINode) getNodeReferenceMap().get(nodeID);
        // An unknown id is ignored. Otherwise the node is removed from the name map by its current
        // name, then from the reference map.
        if (ciNode != null) {
            String nodeName = ciNode.getNodeName();
            removeNodeFromNameMap(nodeName);
            getNodeReferenceMap().remove(nodeID);
        }
    }

    
    
	/**
     * Called when a node is being deleted to remove it from the node groups.  If a node group's node list
     * is reduced to less than two entries after removing the node that node group will also be removed from
     * the flow.
     * 
     * @param nodeID the node ID of the node to be removed from all node groups
     *                         
     * @throws ApplicationException
     */
    protected void removeNodeFromNodeGroupMaps(String nodeID) throws ApplicationException {

        // Nothing to do for an empty node ID or when the flow has no node groups.
        if (nodeID == null || nodeID.length() == 0 || this.getNodeGroupMap() == null || this.getNodeGroupMap().size() == 0) {
            return;
        }

        //iterate over a copy of the group IDs as removing a node group may modify the map
        Map<String,NodeGroupDO> nodeGroupMap = this.getNodeGroupMap();
        // Copy the keys first, because removeNodeGroup may remove entries from the map while this
        // loop is still walking it.
        Collection<String> nodeGroupIDs = new HashSet(nodeGroupMap.keySet());
        
        for (String nodeGroupID : nodeGroupIDs) {
            NodeGroupDO nodeGroupDO = nodeGroupMap.get(nodeGroupID);
            if (nodeGroupDO == null) {
                continue;
            }
            List groupNodeIdList = nodeGroupDO.getNodeIdList();
            if (groupNodeIdList != null) {
                // make it possible to remove elements from list structure while iterating
                Iterator nodeIdIter = groupNodeIdList.iterator();
                while (nodeIdIter.hasNext()) {
                    String groupNodeId = (String)nodeIdIter.next();
                    if (nodeID.equals(groupNodeId)) {
                        // Remove through the iterator; removing from the list directly during the
                        // walk would fail on the next call to next().
                        nodeIdIter.remove();

                        if (getLog().isDebugEnabled()) {
                            StringBuffer errMess = new StringBuffer(80);
                            errMess.append("Removed node with node ID ");
                            errMess.append(nodeID);
                            errMess.append(" from node group ");
                            errMess.append(nodeGroupDO.getGroupName());
                            getLog().debug(errMess);
                        }

                        // A group must keep at least two nodes. Removing one member from a
                        // two-node group therefore dissolves the whole group.
                        if (nodeGroupDO.getNodeIdList() == null || nodeGroupDO.getNodeIdList().size() < 2) {
                            removeNodeGroup(nodeGroupID);
                            if (getLog().isDebugEnabled()) {
                                StringBuffer errMess = new StringBuffer(80);
                                errMess.append("Removing node group ");
                                errMess.append(nodeGroupDO.getGroupName());
                                errMess.append(" because after removing a node from the group it contains less than 2 nodes");
                                getLog().debug(errMess);
                            }
                        }
                    }
                }

            }
        }
    }
    
    /**
     * Returns the first node in reference-list order that is either kind of root node, or null if
     * none is found.
     */
    private CINode findHeadNode() {
    	CINode headNode = null;
    	if (this.getNodeReferenceList() != null) {
    		Iterator nodeIter = this.getNodeReferenceList().iterator();
    		while (nodeIter.hasNext()) {
    			CINode node = (CINode)nodeIter.next();
    			if (node instanceof IBRootNode || node instanceof MARootNode) {
    				headNode = node;
    				break;
    			}
    		}
    	}
    	return headNode;
    }

    protected void flowDOCampaignSetup(Campaign campaign) throws ApplicationException {
        // Does nothing when there is no campaign or no brief FlowDO.
        if (campaign == null || getFlowDOBrief() == null) {
            return;
        }
        FlowDO fd = getFlowDOBrief();
        fd.setCampaignId(campaign.getId());
    }

    public void updateCampRefData (CampaignDO data) throws ApplicationException {
        if (this.getCampaign() != null) {
            this.getCampaign().updateCampRefData(data);
        }
    }
    
    public void updateCheckListItemStatus(String itemId, String status) 
    throws ApplicationException
    {
        assertCanModify();
        CampaignDO campaignData = this.getCampaignDO();
        CampaignDefinitionDO campDef = campaignData.getDefinition();
        if (campDef != null) {
            CheckListItemDO item = campDef.getCheckListItemById(itemId);
            // An unknown item ID is ignored, and the flow is then not marked modified.
            if (item != null) {
                item.setStatus(status);
                setFlowModified(true);
            }
        }
    }
    

    /**
     * Determines whether the flow is ReadOnly.  If it is then an ErrorCode.READ_ONLY_VIOLATION exception is
     * thrown.  Methods performing operations on a flows data which should not happen on a ReadOnly flow 
     * should call this method and if an exception is thrown that exception should be propagated up from the
     * method, preventing the operation from happening.
     * 
     * @throws UserException thrown with ErrorCode.READ_ONLY_VIOLATION if flow is ReadOnly
     *
     */
    protected void assertCanModify() throws UserException {
        if (this.isOpenedReadOnly()) {
            this.logAndThrowReadOnlyViolationException();
        }
    }

    public void closeCampaign() throws ApplicationException {
        
        //here we need to figure out if our campaign instance is the initial instance
        //save copies of our initial flow's ID and state before freeing resources
        String initialFlowID = this.getInitialFlowID();
        boolean isInitialFlow = this.isInitialFlow();
        this.freeResources();
        
        //now if this campaign is the initial instance we have to remove the entries from the session map
        if (isInitialFlow) {
            this.removeLinkedFlowsFromSessionMap(initialFlowID);
        }
    }

    /**
     * Gets the display in portal flag for the user identified in the
     * session context.
     * 
     * @return Boolean - The display in portal flag for the user represented
     *                   by the session this code is running in.
     * @throws ApplicationException
     */
    public Boolean getDisplayInPortal() throws ApplicationException {
        String userName = this.getUserName();
        List userRoles = this.getUserRoles();
        for (int i = 0; i < userRoles.size(); i++) {
            UserAndGroupDO userAndGroupDO = (UserAndGroupDO)userRoles.get(i);
            String name = userAndGroupDO.getName();
            if (name.equals(userName)) {
                return (userAndGroupDO.getViewInPortal());
            }
        }
        // A user with no entry in the role list is reported as not displaying in the portal.
        return false;    
    }
    /**
     * sets the display in portal flag for the user identified in the
     * session context.
     * @param bool - Boolean 
     * @throws ApplicationException
     */
    public void setDisplayInPortal(Boolean bool) throws ApplicationException {
        String userName = this.getUserName();
        List userRoles = this.getUserRoles();
        for (int i = 0; i < userRoles.size(); i++) {
            UserAndGroupDO userAndGroupDO = (UserAndGroupDO)userRoles.get(i);
            String name = userAndGroupDO.getName();
            if (name.equals(userName)) {
                userAndGroupDO.setViewInPortal(bool);  
                break;
            }
        }
        // The role list is written back even when no entry matched the user.
        this.setUserRoles(userRoles);
    }
    
    public String lockedBy() {
        if (this.getCampaign() != null) {
            return this.getCampaign().lockedBy();
        }
        return null;
    }

    /**
     * Gets the list of terminal node IDs for the all flow nodes that are in an executable
     * state.
     * 
     * @return List - listed of terminal node IDs that are in an executable state
     * @throws ApplicationException 
     */
    protected List getExecutableTerminalNodeIDList() throws ApplicationException {
        return getTerminalNodeIDList(true);
    }

    /**
     * Gets the list of terminal node IDs for all flow nodes.
     * 
     * @return List - listed of terminal node IDs for all nodes in the flow, regardless
     *                of whether the nodes are in an executable state.
     * @throws ApplicationException 
     */
    protected List getCompleteTerminalNodeIDList() throws ApplicationException {
        return getTerminalNodeIDList(false);
    }

    /**
     * Returns null when the flow has no node list, and an empty list when no node qualifies.
     * Hidden nodes and the two excluded node types are never reported. A terminal node is one with
     * no output nodes.
     */
    protected List getTerminalNodeIDList(Boolean executableOnly) throws ApplicationException {
        List allNodes = this.getNodeReferenceList();
        List terminalNodes = null;
        if (allNodes != null) {
            terminalNodes = new ArrayList();
            Iterator nodeIterator = allNodes.iterator();
            while (nodeIterator.hasNext()) {
                CINode ciNode = (CINode) nodeIterator.next();
                // exclude 'hidden' nodes
                if (ciNode.isHiddenNode() == false) {
                    if (ciNode.getNodeType() != 1002 && ciNode.getNodeType() != 1004) {
                        List children = ciNode.getOutputNodeIDList();
                        if (children == null || children.size() == 0) {
                            // With executableOnly false, every terminal node is included whatever
                            // its execution state.
                            if ( (executableOnly && ciNode.isExecutableOrExecuting()) || (executableOnly == false)) {
                                terminalNodes.add(ciNode.getNodeID());
                            }
                        }
                    }
                }
            }
        }
        return terminalNodes;
    }

    public Boolean isFlowCampaign() {
        return getCampaignDO() != null;
    }

    public void setReadOnly(Boolean readOnly) throws ApplicationException {
        if (getFlowDOBrief() != null) {
            getFlowDOBrief().setReadOnly(readOnly);
        }
        // The opened-read-only state is cleared whatever value is passed. Only the FlowDO flag
        // takes the argument.
        this.setOpenedReadOnly(false);
    }

    public void setFolder(FolderDO folderDO) throws ApplicationException {
        if (getFlowDOBrief() != null) {
            getFlowDOBrief().setFolderDO(folderDO);
        }
    }
    
    /**
     * Find the complete set of ancestor nodes on a directed flow
     *  between a source and target node.
     *  
     *  @param ndo - the source node
     *  @param paths - the complete set of paths
     *  @param ancestors - the set of ancestor nodes 
     *  @param targetNodeID - the ID of the target node
     *  @throws ApplicationException 
     */
    public void findPaths(NodeDO ndo, List paths, List ancestors, String targetNodeID) throws ApplicationException {
        //add the source node to the set of ancestors
        ancestors.add(ndo.getId());
        CINode node = this.getNodeReference(ndo.getId());
        List outputNodeIDList = node.getOutputNodeIDList(); 
        if (outputNodeIDList != null) {
            Iterator iter = outputNodeIDList.iterator();
            while (iter.hasNext()) {
                String nodeID = (String)iter.next();
                CINode outputNode = this.getNodeReference(nodeID);
                //matched the target node - store the path
                if (outputNode.getNodeID().equals(targetNodeID)) {
                    // The stored path runs from the source to the target's parent and does not
                    // include the target itself. It is safe to keep this list because every other
                    // branch recurses on its own copy, so this list is never extended again.
                    paths.add(ancestors);
                }
                else {
                    // Each child gets its own copy of the ancestors. Sibling branches then cannot
                    // add their nodes to each other's paths.
                    List ancestorsNew = new ArrayList();
                    ancestorsNew.addAll(ancestors);
                    findPaths(outputNode.getNodeDO(), paths, ancestorsNew, targetNodeID);
                }
            }
        }
    }
    
	/**
	 * Return the complete set of DataPatterns known by the inbound business events
	 * flow diagram.
	 * 
	 * @param context - context for the DataPattern
	 * @return List - the complete set of valid DataPatterns
	 * @throws ApplicationException
	 */
    public abstract List<DataPatternDO> getDataPatterns(SID sid, DataPatternContextDO context) throws ApplicationException;
    
	/**
	 * Gets the variable information for a variable of a data pattern.
	 * 
	 * @param sid
	 * @param dataPatternName
	 * @param varName
	 * @throws ApplicationException
	 */
	public abstract VarInfoDO getVarInfo(SID sid, String dataPatternName, String varName) throws ApplicationException;
	
	/**
	 * Returns a VarDataDO for a particular key value.
	 * 
	 * @param sid
	 * @param dataPatternName
	 * @param varName
	 * @param keyValue
	 * @throws ApplicationException
	 */
	public abstract VarDataDO getVarData(SID sid, String dataPatternName, String varName, String keyValue) throws ApplicationException;

    protected void dumpNodeNames() throws ApplicationException {
        if (getLog() == null || !getLog().isDebugEnabled()) {
            return;
        }

        // One debug line for the header, then one per node. The buffer is emptied after each line
        // so it can be reused.
        if (this.getNodeReferenceList() != null) {
            StringBuffer stb = new StringBuffer(120);
            stb.append("Node ID/Name Map for Campaign ");
            stb.append(this.getCampaignName());
            stb.append(" / Diagram ");
            stb.append(this.getName());
            stb.append(":");
            getLog().debug(stb);
            stb.setLength(0);
            Iterator iter = this.getNodeReferenceList().iterator();
            while (iter.hasNext()) {
                CINode ciNode = (CINode)iter.next();
                if (ciNode != null) {
                    stb.append("Node ");
                    stb.append(ciNode.getNodeID());
                    stb.append(" : ");
                    stb.append(ciNode.getNodeName());
                    getLog().debug(stb);
                    stb.setLength(0);
                }
            }
        }
    }

    public void migrateFlow() throws ApplicationException {            
        FlowDO fdo = this.getFlowDO();
        if (null != fdo) {
            // Only stamps the flow with the latest version number. Nothing else in the flow's
            // content is changed here.
            fdo.setVersionNumber(BaseDO.getLatestVersionNumber());      
        }
    }

	public abstract CalculatedItemDO getCalculatedItemDO(SID sid, VarInfoDO varInfo) throws ApplicationException;

    public MAReportDO createReport(ReportOptionsDO reportOptionsDO) throws ApplicationException {
        assertCanModify();

        MAReportDO rv = null;
        
        try {
            TaskDPVarProvider ctxt = new TaskDPVarProvider(this.getSessionId());
            // The report builder reads this context from the session. The finally block removes it
            // even if building throws, so the attribute never outlives this call.
            this.getMASession().setAttribute("SYNC_EXECUTION_CONTEXT", ctxt);
            rv = new ConsolidatedReportBuilder(this).createConsolidatedReport(reportOptionsDO);
        } finally {
            this.getMASession().removeAttribute("SYNC_EXECUTION_CONTEXT");
        }
        return rv;
    }
    
    public MAReportDO updateReport(ReportOptionsDO reportOptionsDO, MAReportDO report) throws ApplicationException {
        assertCanModify();
        return new ConsolidatedReportBuilder(this).updateConsolidatedReport(reportOptionsDO, report);
    }

    protected static CIFlow loadCIFlowViaCampaign(SID sid, String campaignID, FolderDO flowFolder)
            throws ApplicationException {
        CIFlow flow = null;
        Campaign campaign = new Campaign(sid, campaignID, flowFolder, true, true);
        if (campaign != null) {
            flow = campaign.getCIFlow();
        }
        return flow;
    }

    /**
     * Validates the expression of a calculated item.
     * 
     * @param sid
     * @param calculatedItem
     */
    public abstract ProblemReport validateExpression(SID sid, CalculatedItemDO calculatedItem)
    throws ApplicationException;

    /*  Builds a new node group map: each group gets a new ID and its node IDs are translated
     *  through nodeIdMap.
     */
    protected void updateNodeGroupMap(Map nodeIdMap) throws ApplicationException {
        // Each group gets a fresh ID, and its node IDs are translated through nodeIdMap. Old group
        // IDs do not survive into the new map.
        Map newNodeGroupMap = new HashMap(this.getNodeGroups().size());
        if (this.getNodeGroups() != null) {
            Iterator groupIterator = this.getNodeGroups().iterator();
            while (groupIterator.hasNext()) {
                NodeGroupDO ngdo = (NodeGroupDO)groupIterator.next();
                List oldGroupNodeList = ngdo.getNodeIdList();
                List newGroupNodeList = new ArrayList(oldGroupNodeList.size());
                if (oldGroupNodeList != null) {
                    Iterator nodeIterator = oldGroupNodeList.iterator();
                    while (nodeIterator.hasNext()) {
                        String oldNodeID = (String)nodeIterator.next();
                        String newNodeID = (String)nodeIdMap.get(oldNodeID);
                        // Every grouped node must have an entry in nodeIdMap. One missing mapping
                        // aborts the rebuild, and the map is not replaced.
                        if (newNodeID == null) {
                            throw new CodingException("Unable to find new ID for node in group list ");
                        }
                        newGroupNodeList.add(newNodeID);
                    }
                }
                //now reset the nodeIDList and complete the map
                ngdo.setId(this.getUUID());
                ngdo.setNodeIdList(newGroupNodeList);
                newNodeGroupMap.put(ngdo.getId(), ngdo);
            }
            this.setNodeGroupMap(newNodeGroupMap);
        }
    }

    /**
     * Generates new surrogate keys for the campaign and for every node of the flow.
     */
    public void generateNewlSurrogateKeys() throws ApplicationException {
        // The campaign key is regenerated first, then each node's keys. The campaign step does
        // nothing unless this is a campaign flow with a loaded campaign.
        this.generateNewCampaignSK();
        List nodeRefList = this.getNodeReferenceList();
        if (nodeRefList != null) {
            Iterator nodeIter = nodeRefList.iterator();
            while (nodeIter.hasNext()) {
                CINode ciNode = (CINode)nodeIter.next();
                ciNode.generateNewSurrogateKeys();
            }
        }

    }

    public List getAllCommunicationReferences() throws ApplicationException {
        // Default of null, meaning no references are collected at this level.
        return null;
    }

    public List getAllReplyReferences() throws ApplicationException {
        return null;
    }

    private void generateNewCampaignCode() throws ApplicationException {
        this.generateNewCampaignCode(this.getCampaignDO());
    }

    private void generateNewCampaignCode(CampaignDO campaignDO) throws ApplicationException {
        String code = null;
        if (campaignDO != null) {
            if (this.getCampaign().isCampaignCodeAutogenerated() == true && campaignDO != null
                    && campaignDO.getSurrogateKeyNbr() != null) {
                code = MAConfigLocalFactory.getMAConfig().getNextCampaignCode(this.getSID(),
                        campaignDO.getSurrogateKeyNbr());
            }
            campaignDO.setCode(code);
        }
    }

    /**
     *  For the specified FlowDO sets the flags indicating whether the contact history and/or response tables are mapped.
     *  
     *  @param flowDO the FlowDO
     */
    protected void updateTableMapping(FlowDO flowDO) throws ApplicationException {

        if (flowDO != null) {
            DataPatternManagerLocal dpml = MAUtil.getDataPatternManagerLocal();

            // The null second argument is passed through to both checks as is.
            flowDO.setContactHistoryMapped(new Boolean(dpml.isContactHistoryMapped(getSID(), null)));
            flowDO.setResponseTableMapped(new Boolean(dpml.isResponseTableExists(getSID(), null)));

            if (this.getLog().isDebugEnabled()) {
                StringBuffer stb = new StringBuffer(80);
                stb.append("Updating table existence flags in FlowDO for Flow ");
                stb.append(flowDO.getName());
                stb.append("', ContactHistoryMapped: ");
                stb.append(flowDO.isContactHistoryMapped());
                stb.append("', ResponseTableMapped: ");
                stb.append(flowDO.isResponseTableMapped());
                this.getLog().debug(stb);
            }
        }
    }

    /**
     *  Sets the flags for contact history or response table mapping in the FlowDO.
     */
    public void updateTableMapping() throws ApplicationException {
        updateTableMapping(this.getFlowDOBrief());
    }

    /**
     * Refreshes the checklist status, pends the resulting events and fixes up the node group
     * highwater mark.  The given problem report is returned unchanged.
     */
    public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {

        // The problem report is passed through unchanged, so callers get back the same object they
        // supplied.
        this.updateChecklistStatusAndPendEvents();
        this.fixupNodeGroupHighwaterMark();
        return problemReport;
    }

    /**
     * Run all the tasks that can only make sense when the flow has been saved.
     */
    public void postSave() throws ApplicationException {

        // Clear the post-load save flag first. Then the checklist update pends its events before
        // the pending notifications are sent.
        setNeedsSavePostLoad(false);
        this.updateChecklistStatusAndPendEvents();

        sendPendingNotifications();

    }

    public Boolean isPublishAvailable() throws ApplicationException {
        // Stays false when there is no user or the user has no business context.
        Boolean available = false;
        MAUser user = getMAUser();
        if (user != null) {
            BusinessContextDO context = user.getBusinessContext();
            if (context != null) {
                available = context.isPublishAvailable();
            }
        }
        return available;
    }

    protected void logAndThrowReadOnlyViolationException(String extraInfo) throws UserException {
        UserException ue = new UserException(ErrorCode.READ_ONLY_VIOLATION);
        StackTraceElement[] ste = ue.getStackTrace();
        String thisElementInfo = ste[0] == null ? null : ste[0].toString();
        // The exception is created in this method, so ste[0] is this method and ste[1] is its
        // caller. When entered through the no-argument overload, ste[1] is that overload rather
        // than the code that attempted the change.
        String callingElementInfo = ste[1] == null ? null : ste[1].toString();
        
        StringBuffer stb = new StringBuffer();
        stb.append("User tried to save id = ");
        stb.append(this.getId());
        stb.append(" in ");
        stb.append(thisElementInfo);
        stb.append(" called from ");
        stb.append(callingElementInfo);
        if (extraInfo != null) {
            stb.append(", extra info: ");
            stb.append(extraInfo);
        }
        if (this.getLog().isErrorEnabled()) {
            this.getLog().error(stb);
        }
        throw ue;
    }

    protected void logAndThrowReadOnlyViolationException() throws UserException {
        logAndThrowReadOnlyViolationException(null);
    }

    protected void logAndThrowDeletedDefinitionException(String extraInfo) throws UserException {
        UserException ue = new UserException(ErrorCode.DELETED_NODE_DEFINITION);
        StackTraceElement[] ste = ue.getStackTrace();
        String thisElementInfo = ste[0] == null ? null : ste[0].toString();
        String callingElementInfo = ste[1] == null ? null : ste[1].toString();

        this.getLog().error(
                              "User tried to add node with definition id = " + this.getId()
                                      + " in " + thisElementInfo
                                      + " called from " + callingElementInfo
                                        + (extraInfo != null && !extraInfo.equals("") ? ", extra info: " + extraInfo : ""));
        ue.printStackTrace();
        throw ue;
    }

    /** 
     * Removes input node descriptors whose nodes no longer exist in the flow.
     * 
     * @param inputNodeDOList
     * @throws ApplicationException
     */
    public void removeDeletedNodes(List inputNodeDOList) throws ApplicationException {
        // Entries are removed from the caller's list in place. Only descriptors whose node ID no
        // longer resolves to a node are removed.
        if (inputNodeDOList != null) {
            Iterator iter = inputNodeDOList.iterator();
            while (iter.hasNext()) {
                InputNodeDescriptorDO iNode = (InputNodeDescriptorDO)iter.next();
                CINode ciNode = this.getNodeReference(iNode.getNodeID());
                if (ciNode == null) {
                	if (this.getLog().isDebugEnabled()) {
                		StringBuffer stb = new StringBuffer(80);
						stb.append("Unable to find input node with ID ");
						stb.append(iNode.getNodeID());
						stb.append(" and name ");
						stb.append(iNode.getNodeName());
						stb.append(". Removing it from the input node list");
                		this.getLog().debug(stb);
                	}
                    iter.remove();
                }
            }
        }
    }

    protected void generateNewCampaignSK() throws ApplicationException {
        if (this.isFlowCampaign() && this.getCampaign() != null) {
            MAConfigLocal maConfig =
                MAConfigLocalFactory.getMAConfig();
            Long oldSK = null;
            oldSK = this.getCampaign().getSurrogateKeyNbr();
            // The old key is kept only so it can be logged beside the new one.
            this.getCampaign().setSurrogateKeyNbr(maConfig.getNextSK(FlowConst.SKCAMPAIGN, this.getSID()));
            if (this.getLog().isDebugEnabled()) {
                StringBuffer stb = new StringBuffer(120);
                stb.append("generated new surrogate key for campaign ");
                stb.append(this.getCampaign().getName());
                stb.append(", old SK was ");
                stb.append(oldSK);
                stb.append(", new SK is ");
                stb.append(this.getCampaign().getSurrogateKeyNbr());
                getLog().debug(stb);
            }
        }
    }

    public void dumpFlowSKs(StringBuffer stb) throws ApplicationException {
        // Writes nothing unless debug logging is on and the flow has nodes.
        if (!this.getLog().isDebugEnabled() || this.getNodeReferenceList() == null) {
            return;
        }

        Iterator nodeIter = this.getNodeReferenceList().iterator();
        while (nodeIter.hasNext()) {
            CINode ciNode = (CINode)nodeIter.next();
            if (ciNode != null) {
                ciNode.dumpSKs(stb);
            }
        }

    }

    public NoteDO createNote(Integer x, Integer y) throws ApplicationException {
        // Notes check the read-only flag on the brief FlowDO, not the opened-read-only state that
        // assertCanModify checks.
        if (this.getFlowDOBrief().isReadOnly()) {
            this.logAndThrowReadOnlyViolationException("User tried to create note in readonly diagram");
        }
        NoteDO note = new NoteDO(getUuidGenerator().getUUID());
        note.setX(x);
        note.setY(y);
        _noteMap.put(note.getId(), note);
        setFlowModified(true);
        return note;
    }

    public List getAllNotes() throws ApplicationException {
        // Returns a snapshot, so changes to the returned list do not affect the flow. The order
        // follows the hash map and is not insertion order.
        return new ArrayList(_noteMap.values());
    }

    public void removeNote(String noteId) throws ApplicationException {
        if (this.getFlowDOBrief().isReadOnly()) {
            this.logAndThrowReadOnlyViolationException("User tried to remove note in readonly diagram");
        }
        _noteMap.remove(noteId);
        setFlowModified(true);
    }

    public void updateNote(NoteDO note) throws ApplicationException {
        if (this.getFlowDOBrief().isReadOnly()) {
            this.logAndThrowReadOnlyViolationException("User tried to update note in readonly diagram");
        }
        // Replaces the stored note with the same ID. A note with an ID not yet known is added as a
        // new note.
        _noteMap.put(note.getId(), note);
        setFlowModified(true);
    }

    private void populateNoteMap() {
        // Clears the map first, so notes that exist only in memory are dropped when it is rebuilt.
        _noteMap.clear();
        List notes = this.getFlowDOBrief().getNoteList();
        if (notes != null) {
            Iterator iter = notes.iterator();
            while (iter.hasNext()) {
                NoteDO note = (NoteDO)iter.next();
                _noteMap.put(note.getId(), note);
            }
        }
    }

    public long getInputNodeCount(String nodeID) throws ApplicationException {
        // Default when no count is available. Subclasses that can count nodes override this.
        return -1L;
    }

    /**
     * Utility method to determine if the string is present in the
     * list of strings.
     * 
     * @param string - The string to look for in the list of strings.
     * @param list - list of strings to search.
     * @return Boolean
     * @throws ApplicationException
     */
    protected Boolean isStringInList(String string, List list) throws ApplicationException {
        // A null string or null list gives false rather than an error.
        if (list != null && string != null) {
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                Object o = iter.next();
                // Any element that is not a String, including null, is treated as a coding error.
                // Only elements before the first match are checked.
                if (o instanceof String) {
                    if (string.equals((String)o)) {
                        return true;
                    }
                }
                else {
                    StringBuffer errMess = new StringBuffer(120);
                    errMess.append("isStringInList called with list containing non-string element in Flow: ");
                    errMess.append(this.getName());
                    this.getLog().error(errMess);
                    throw new CodingException(errMess.toString());
                }
            }
        }
        return false;
    }

	// NODES
	public SelectNodeDataDO setFilterNodeVar(String nodeId, String varInfoId, String groupId)
			throws ApplicationException {

		// The read-only check runs before the flow is marked modified, so a rejected edit is
		// checked first.
		if (getFlowDOBrief().isReadOnly()) {
			String debugTxt =
					"User tried to change filter node variable in readonly diagram";
			logAndThrowReadOnlyViolationException(debugTxt);
		}

		setFlowModified(true);

		// Only these four node types accept a filter variable, tested in this order. A missing
		// node or any other node type falls through to the UserException below.
		CINode node = getNodeReference(nodeId);
		if (node != null) {
			if (node instanceof MASelectNode) {
				return ((MASelectNode) node).setFilterNodeVar(varInfoId, groupId);
			} else if (node instanceof MASplitNode) {
				return ((MASplitNode) node).setFilterNodeVar(varInfoId, groupId);
			} else if (node instanceof IBFilterNode) {
				return ((IBFilterNode) node).setFilterNodeVar(varInfoId, groupId);
			} else if (node instanceof BranchNode) {
				return ((BranchNode) node).setFilterNodeVar(varInfoId, groupId);
			}
		}
		// Reached both when the ID is unknown and when the node is of an unsupported type; the log
		// text does not tell the two apart.
		getLog().error("Unable to find setFilterNodeVar node ID: " + nodeId);
		throw new UserException(ErrorCode.INVALID_FILTER_NODE_VAR);
	}
		
	// LINKED FLOWS
	public CIFlow getLinkedFlow(String linkedFlowID) throws ApplicationException {
		// Linked flows are looked up under this flow's initial flow ID, not its own ID, so every
		// flow launched from the same initial flow shares one set of entries.
		return getMASession().getLinkedCIFlow(getInitialFlowID(), linkedFlowID);
	}

	public void removeLinkedFlow(LinkedFlowMapKey key) throws ApplicationException {
		getMASession().removeLinkedFlow(key);
	}

	/**
	 * Removes all linked flows for this flow stored in the session map.
	 * @param initialFlowID - ID of initial flow that launched 0 or more linked flows.
	 * @throws ApplicationException
	 */
	@Override
	public void removeLinkedFlowsFromSessionMap(String initialFlowID) throws ApplicationException {
		// Goes through MASessionHelper with this flow's SID and removes by the given initial flow
		// ID. Passing this flow's own ID clears nothing unless it is itself the initial flow.
		MASessionHelper.getMASession(getSID()).removeLinkedFlowsForInitialFlow(initialFlowID);
	}

	public FlowEventManager getFlowEventManager() {
		// Created lazily on first use and not synchronized. If setFlowEventManager later replaces
		// the manager, listeners registered on the old one no longer receive events fired through
		// this flow.
		if (_flowEventManager == null) {
			_flowEventManager = new FlowEventManager();
		}
		return _flowEventManager;
	}

	public void setFlowEventManager(FlowEventManager flowEventManager) {
		_flowEventManager = flowEventManager;
	}

	public void register(FlowEventListener listener) {
		getFlowEventManager().register(listener);
	}

	public void remove(FlowEventListener listener) {
		getFlowEventManager().remove(listener);
	}

	public void fire(String action) throws ApplicationException {
		getFlowEventManager().fire(action);
	}

	public void fire(String nodeId, String action) throws ApplicationException {
		getFlowEventManager().fire(nodeId, action);
	}

	public void fire(String nodeId, String action, EventDataDO event) throws ApplicationException {
		getFlowEventManager().fire(nodeId, action, event);
	}

	public void fire(
			String nodeId,
			String action,
			TreatmentDO updatedTreatment,
			TreatmentDO originalTreatment) throws ApplicationException {
		getFlowEventManager().fire(nodeId, action, updatedTreatment, originalTreatment);
	}
	
	public void fire(String nodeId, String action, ProcessDO process)
			throws ApplicationException {
		getFlowEventManager().fire(nodeId, action, process);
	}

	public abstract void handleTreatmentChangeInNodes(
			TreatmentDO updatedTreatment,
			TreatmentDO originalTreatment)
			throws ApplicationException;

	public ProblemReport validateNodeExecutable(String nodeID) throws ApplicationException {
		// A null ID is rejected up front so the error names this flow, instead of failing inside
		// the node lookup.
		if (nodeID == null) {
			StringBuffer errMess = new StringBuffer(80);
			errMess.append("Null nodeID passed to Flow#validateNodeExecutable(String nodeID) in Flow ");
			errMess.append(getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}

		CINode ciNode = getNodeReference(nodeID);
		if (ciNode == null) {
			StringBuffer errMess = new StringBuffer(80);
			errMess.append("Unable to find node ");
			errMess.append(nodeID);
			errMess.append(" in Flow#validateNodeExecutable(String nodeID) for Flow ");
			errMess.append(getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}

		// Validates against the node's current data object, not against data supplied by the
		// caller.
		return ciNode.validateNodeIsExecutable(ciNode.getNodeDataDO(), true, true, null);
	}

	public ProblemReport getCampaignExportIssues() throws ApplicationException {
		return getCampaign().getCampaignExportIssues(false);
	}

	/**
	 * Return the custom attributes of the campaign (if any)
	 * @return Map of custom attribute nodeId to name, or null if there is no campaign.
	 */
	public Map getCampaignCustomDetailsForDataPicker() {
		// A null result means the flow has no campaign, which is different from a campaign with no
		// custom details.
		if (getCampaign() != null) {
			return getCampaign().getCustomDetailsForDataPicker();
		}
		return null;
	}

	public TestCaseDO createTestCase() throws ApplicationException {
		throw new IllegalStateException("Tried to create test case on an outbound flow");
	}

	/**
	 * Returns an empty list rather than throwing, unlike the create, update and run test case
	 * defaults. Listing test cases is therefore safe on any flow.
	 */
	public List getTestCases() throws ApplicationException {
		return new ArrayList();		
	}

	public void updateTestCases(List testCases) throws ApplicationException {
		throw new IllegalStateException("Tried to update test cases on an outbound flow");
	}

	public TestCaseDO runTestCase(TestCaseDO testCase) throws ApplicationException {
		throw new IllegalStateException("Tried to run test case on an outbound flow");
	}
	
	public ProblemReport getCommunicationExportIssues(String nodeID) throws ApplicationException {
		return null;
	}

	/**
	 *
	 * @param statDO StatisticalCalculatorDO containing table stats to be calculated and other
	 *               info needed for the calculation
	 * @return StatisticalCalculatorResultsDO holding the calculated statistics
	 * @throws ApplicationException
	 */
	public StatisticalCalculatorResultsDO calculateStatistics(StatisticalCalculatorDO statDO)
			throws ApplicationException {
		throw new IllegalStateException("Tried to invoke statistical calculator on an inbound flow");
	}
	
	public String getDeploymentStatus() throws ApplicationException {
		throw new IllegalStateException("Tried to get deployment status on an outbound flow");
	}

	public void finishTesting(SID sid) throws ApplicationException {
		throw new IllegalStateException("Tried to finish test case on an outbound flow");
	}

	public ProblemReport startTesting(SID sid) throws ApplicationException {
		return null;
	}

	public ProblemReport markReadyToDeploy(SID sid) throws ApplicationException {
		return null;
	}
	
	public ProblemReport validate(SID sid) throws ApplicationException {
		return null;
	}

	public void resetDiagram() throws ApplicationException {
		throw new IllegalStateException("Tried to reset a diagram on an inbound flow");		
	}

	public void setCommDynamicForExecuteComm(Boolean commDynamicForExecuteComm)
			throws ApplicationException {
		throw new IllegalStateException("Tried to set communication dynamic execution flag on an inbound flow");
	}

	public Boolean isCellsDynamicWhenRefdByLink() throws ApplicationException {
		throw new IllegalStateException("Tried to get cell dynamic when referenced by link flag on an inbound flow");
	}

	public void setCellsDynamicWhenRefdByLink(Boolean cellsDynamicWhenRefdByLink)
			throws ApplicationException {
		throw new IllegalStateException("Tried to set cell dynamic when referenced by link flag on an inbound flow");
	}

	public Boolean isCommDynamicForExecuteComm() throws ApplicationException {		
		throw new IllegalStateException("Tried to get communication dynamic execution flag on an inbound flow");		
	}

	public String getCommunicationSubjectID() throws ApplicationException {		
		// Fixed marker string returned when a subclass does not override this; it is not a real
		// subject ID.
		return "sAsSubjectNotDefined";		
	}

	public void deleteAllTables() throws ApplicationException {
		throw new IllegalStateException("Tried to delete tables on an inbound flow");		
	}
	
	public void buildCampaignInputQueries(
			TaskSequence maTasks,
			List exportDOList,
			ExportCccInfo cccInfo,
			List exportCccIdMap) throws ApplicationException {
		throw new IllegalStateException("Tried to build campaign input queries on an inbound flow");
	}
	
	public void exportCampaign(
			TaskSequence maTasks,
			List exportDOList,
			ExportCccInfo cccInfo,
			List exportCccIdMap) throws ApplicationException {
		throw new IllegalStateException("Tried to export campaign on an inbound flow");		
	}

	public MemberTableDO getNodeTable(String nodeID) throws ApplicationException {
		return null;
	}

	public MemberTableDescriptor getNodeTableDescriptor(
			String userID,
			String nodeID,
			Boolean async,
			TaskSequence maTasks) throws ApplicationException {
		// Delegates to the MAFlow overload with the extra Boolean set to false. Non-MA flows get
		// null, not an exception.
		if ((isMAFlow())) {
			return ((MAFlow) this).getNodeTableDescriptor(userID, nodeID, async, maTasks, Boolean.valueOf(false));
		} else
			return null;
	}

	public void updateContactHistory(String commId, List occurrences, Boolean updateStatusOnly) throws ApplicationException {
		throw new IllegalStateException("Tried to update contact history for a communication on an inbound flow");
	}	
			
	public void updateCommunicationStatus(String commId, List occurrences) throws ApplicationException {
		throw new IllegalStateException("Tried to update communication status on an inbound flow");		
	}

	public void updateCommunicationSchedule(String commId, ScheduleDO schedule) throws ApplicationException {
		throw new IllegalStateException("Tried to update communication schedule on an inbound flow");
	}

	public void updateCommunications(List commList) throws ApplicationException {
		throw new IllegalStateException("Tried to update communications on an inbound flow");		
	}

	public boolean isCampaignExecutable() throws ApplicationException {
		if ((isMAFlow())) {
			// Reads flag 1 through getFlagValue(int), which forwards to the Integer overload.
			// MAFlow must override getFlagValue(Integer), or this call reaches the throwing
			// default. Non-MA flows always report false.
			return ((MAFlow) this).getFlagValue(1);
		} else {
			return false;
		}
	}

	public Boolean[] getFlagValues(Integer[] flags) throws ApplicationException {
		throw new IllegalStateException("Tried to get campaign flag values on an inbound flow");
	}
	
	/** Get flag values.
	 *  @deprecated Rather than using primitive int/boolean use Integer/Boolean objects, otherwise pass in null.
	 */
	@Deprecated
	public boolean[] getFlagValues(int[] flags) throws ApplicationException {
		// A null flags array passes through as null and yields a null result. A null element in
		// the returned Boolean[] throws NullPointerException during unboxing.
		return bigBooleanArrayToLittleBooleanArray(getFlagValues(intArrayToIntegerArray(flags)));
	}

	public Boolean[] getFlagValues(Integer[] flags, String commId) throws ApplicationException {
		throw new IllegalStateException("Tried to get communication flag values on an inbound flow");
	}

	/** Get flag values.
	 *  @deprecated Rather than using primitive int/boolean use Integer/Boolean objects, otherwise pass in null.
	 */
	@Deprecated
	public boolean[] getFlagValues(int[] flags, String commId) throws ApplicationException
	{
		return bigBooleanArrayToLittleBooleanArray(getFlagValues(intArrayToIntegerArray(flags), commId));
	}

	public Boolean[] getFlagValues(Integer[] flags, String commId, Integer occurSeqNo) throws ApplicationException {
		throw new IllegalStateException("Tried to get communication occurrence flag values on an inbound flow");
	}

	/** Get flag values.
	 *  @deprecated Rather than using primitive int/boolean use Integer/Boolean objects, otherwise pass in null.
	 */
	@Deprecated
	public boolean[] getFlagValues(int[] flags, String commId, int occurSeqNo) throws ApplicationException
	{
		return bigBooleanArrayToLittleBooleanArray(getFlagValues(intArrayToIntegerArray(flags), commId, new Integer(occurSeqNo)));
	}

	public Boolean[] getFlagValues(Integer[] flags, Integer occurSeqNo) throws ApplicationException {
		throw new IllegalStateException("Tried to get campaign occurrence flag values on an inbound flow");
	}

	/** Get flag values.
	 *  @deprecated Rather than using primitive int/boolean use Integer/Boolean objects, otherwise pass in null.
	 */
	@Deprecated
	public boolean[] getFlagValues(int[] flags, int occurSeqNo) throws ApplicationException
	{
		return bigBooleanArrayToLittleBooleanArray(getFlagValues(intArrayToIntegerArray(flags), new Integer(occurSeqNo)));
	}

	public Boolean getFlagValue(Integer flag) throws ApplicationException {
		throw new IllegalStateException("Tried to get campaign flag value on an inbound flow");
	}

	/** Get flag value.
	 */
	public boolean getFlagValue(int flag) throws ApplicationException
	{
		// Unboxes the result, so an override that returns null makes this throw
		// NullPointerException.
		return getFlagValue(new Integer(flag)).booleanValue();
	}

	public Boolean getFlagValue(Integer flag, String commId) throws ApplicationException {
		throw new IllegalStateException("Tried to get communication flag value on an inbound flow");
	}

	/** Get flag value.
	 *  @deprecated Rather than using primitive int/boolean use Integer/Boolean objects, otherwise pass in null.
	 */
	@Deprecated
	public boolean getFlagValue(int flag, String commId) throws ApplicationException
	{
		return getFlagValue(new Integer(flag), commId).booleanValue();
	}

	public Boolean getFlagValue(Integer flag, String commId, Integer occurSeqNo) throws ApplicationException {
		throw new IllegalStateException("Tried to get communication occurrence flag value on an inbound flow");
	}

	/** Get flag value.
	 *  @deprecated Rather than using primitive int/boolean use Integer/Boolean objects, otherwise pass in null.
	 */
	@Deprecated
	public boolean getFlagValue(int flag, String commId, int occurSeqNo) throws ApplicationException
	{
		return getFlagValue(new Integer(flag), commId, new Integer(occurSeqNo)).booleanValue();
	}

	public Boolean getFlagValue(Integer flag, Integer occurSeqNo) throws ApplicationException {
		throw new IllegalStateException("Tried to get campaign occurrence flag value on an inbound flow");
	}

	/** Get flag value.
	 *  @deprecated Rather than using primitive int/boolean use Integer/Boolean objects, otherwise pass in null.
	 */
	@Deprecated
	public boolean getFlagValue(int flag, int occurSeqNo) throws ApplicationException
	{
		return getFlagValue(new Integer(flag), new Integer(occurSeqNo)).booleanValue();
	}

	public StandardReplyDO refreshStandardReply(StandardReplyDO reply)
			throws ApplicationException {

		throw new IllegalStateException("Tried to refresh standard reply on an outbound flow");		
	}

	public void setStandardReply(StandardReplyDO reply)
			throws ApplicationException {
		throw new IllegalStateException("Tried to set standard reply on an outbound flow");
	}

	public StandardReplyDO getStandardReply() throws ApplicationException {
		throw new IllegalStateException("Tried to get standard reply on an outbound flow");
	}

	public EventDataDO getEvent() throws ApplicationException {
		throw new IllegalStateException("Tried to get RDM event on an outbound flow");
	}
	
	@Override
	public long getLinkedCellCount(String nodeId, Boolean forceCount)
			throws ApplicationException {
		// Returns -1 and never a real count. Counts are zero or more, so a negative value marks
		// "no count available".
		return -1;
	}

	// FLOW TEST
	private FlowTest flowTest = null;

	private FlowTest getFlowTest() throws ApplicationException {
		if (flowTest == null) {
			flowTest = new FlowTest(getSID(), getId(), getFlowType());
		}
		return flowTest;
	}

	public void updateOptimizationData(
			SID sid,
			OptimizationResponseMap moResultMap) throws ApplicationException {
		throw new IllegalStateException("Tried to update optimization data on an inbound flow");
	}

	public void updateOccurrenceStatus(String nodeID, List occurrenceList) throws ApplicationException {
		throw new IllegalStateException("Tried to update occurrence status on an inbound flow");		
	}

	public List sortNodeIDsForExecution( List communicationIDList )
		throws ApplicationException
	{
		throw new IllegalStateException("Tried to sort node IDs for execution on an inbound flow");
	}
		
	/**
	 * Save the data changes for a Link node
	 * @param linkNodeId
	 * @param newCell
	 * @return
	 * @throws ApplicationException
	 */
	public LinkNodeDataDO setLinkNodeCell(String linkNodeId, NodeConciseInfoDO newCell)
			throws ApplicationException {
		throw new IllegalStateException("Tried to set link node cell on an inbound flow");
	}

	public ReportLinkNodeDataDO setReportLinkNodeReportExport(String reportLinkNodeId, ReportExportConciseInfoDO newReport) throws ApplicationException {
		throw new IllegalStateException("Tried to set report link node report export on an inbound flow");
	}

	/**
	 * Sets the communication channel on an execute communication node
	 * @param nodeId
	 * @param newChannel
	 * @return
	 * @throws ApplicationException
	 */
	public CommunicationDO setCommDef(String nodeId, CommunicationDefinitionDO newChannel) throws ApplicationException {
		throw new IllegalStateException("Tried to set communication channel definition on an inbound flow");
	}

	public Boolean markNodesWithoutTablesAsDirty() throws ApplicationException {
		return Boolean.FALSE;
	}
	
	/**
	 * Null in gives null out. Each element is unboxed, so any null element throws
	 * NullPointerException.
	 */
	private static boolean[] bigBooleanArrayToLittleBooleanArray(Boolean[] bigB)
	{
		boolean[] littleB = null;
		if (bigB != null)
		{
			littleB = new boolean[bigB.length];
			for (int i=0; i < bigB.length; i++)
				littleB[i] = bigB[i].booleanValue();
		}
		return littleB;
	}

	/**
	 * Null in gives null out, so the boxed overloads receive null rather than an empty array.
	 */
	private static Integer[] intArrayToIntegerArray(int[] flags)
	{
		Integer[] oFlags = null;
		if (flags != null)
		{
			oFlags = new Integer[flags.length];
			for (int i=0; i < flags.length; i++)
				oFlags[i] = new Integer(flags[i]);
		}
		return oFlags;
	}

	public Boolean isNodeDirty(String nodeID) throws ApplicationException {
		throw new IllegalStateException("Tried to check if node is dirty on an inbound flow");
	}

	public void scheduleFlow() throws ApplicationException {
		throw new IllegalStateException("Tried to schedule an inbound flow");
	}

	public void runFlowSync() throws ApplicationException {
		throw new IllegalStateException("Tried to execute synchronously an inbound flow");
	}

	public void runNodeSync(String nodeID) throws ApplicationException {
		throw new IllegalStateException("Tried to execute a node synchronously on an inbound flow");
	}

	public void runNodesSync(List nodeIDs) throws ApplicationException {
		throw new IllegalStateException("Tried to execute a list of nodes synchronously on an inbound flow");
	}

	public void runNodes(List nodeIDs) throws ApplicationException {
		throw new IllegalStateException("Tried to execute a list of nodes asynchronously on an inbound flow");
	}

    public void runNode(String nodeID) throws ApplicationException {
        throw new IllegalStateException("Tried to execute a node asynchronously on an inbound flow");
    }

	public List getNodeTableList() throws ApplicationException {
    	// MA flows list their tables from the table factory. Other flows get a new empty list,
    	// never null.
    	if(isMAFlow()) {
    		return getTableFactory().getNodeTableList();
    	}
    	else
    		return new ArrayList<Object>();
	}
	
	public List<MATableStats> getNodeTableStats() throws ApplicationException
	{
		// Capacity 0 because this default always returns an empty list.
		return new ArrayList<MATableStats>(0);
	}

	public List getNodeExecutionAttributeList(String nodeID) throws ApplicationException {
		return new ArrayList();
	}

	public long getCampaignCount() throws ApplicationException {
		return -1 ;
	}

	public void deployFlow() throws ApplicationException {
		throw new IllegalStateException("Tried to create a schedule for an inbound flow");
	}
	
	/**
	 * Indicates if the flow is ready to be run.
	 * @return
	 */
	public Boolean isExecutable() throws ApplicationException {
		// Only MA flows can report as executable; every other flow is always FALSE.
		if ((isMAFlow())) {
			return isFlowExecutable();
		} else {
			return Boolean.FALSE;
		}
	}

	/**
	 * Indicates the type of flow this object represents.
	 * @return
	 */
	public String getFlowType() throws ApplicationException {
		// These two strings are the only values this returns, and they are keyed on isMAFlow
		// alone.
		if ((isMAFlow())) {
			return "maFlow";
		} else {
			return "ibFlow";
		}
	}

	private void setLastModifiedUser(String user) throws ApplicationException {
		
		if (getFlowDOBrief() != null)
		{
	    	// The last modified user is left unchanged while a migration is in progress.
			MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
			if (!config.isMigrationInProgress(getSID()))
			{
				getFlowDOBrief().setLastModUser(user);
			}
		}
	}
	
	private void setLastModifiedDate(Date date) throws ApplicationException {
		if (getFlowDOBrief() != null)
		{
			getFlowDOBrief().setLastModDate(date);
		}
	}

	public List getAllNotifications() throws ApplicationException 
	{
		// Assumes the flow brief is non-null, unlike the last-modified setters. When no
		// notifications are configured this returns null, not an empty list.
		List<NotificationDO> notifs = this.getFlowDOBrief().getConfiguredNotifications();
		
		if (null == notifs)
			return null;
		
		List<NotificationDO> cloneList;
		try {
			// Work on clones so the configured notifications themselves are not changed
			cloneList = new ArrayList<NotificationDO>(notifs.size());
			for(NotificationDO notif : notifs)
				cloneList.add(notif.clone());
		} catch (CloneNotSupportedException e) {
			// Notifications are expected to support clone, so a CloneNotSupportedException is
			// treated as a coding error rather than a user error.
			throw new CodingException(e);
		}
		// From here on only the clones are touched, so updating subject variables never alters the
		// configured notifications.
		notifs = cloneList;

		// Update the variable's displayed name so we can handle any Variable Name changes
		for(NotificationDO notif : notifs)
			updateTemporarySubjectVariables(notif);
		
		return notifs;
	}
	
	public void updateNotifications(List notifications) throws ApplicationException 
	{
		// Marks the flow modified so the new notification list is treated as a change to the flow.
		getFlowDOBrief().setConfiguredNotifications(notifications);
		setFlowModified(true);
	}
	
	/**
	 * Return a copy of the notification configuration for the given type, with its
	 * subject variables updated.
	 * @param type
	 * @return
	 */
	public NotificationDO getNotification(String type) throws ApplicationException 
	{
		// Returns the first notification whose type matches; later entries of the same type are
		// never returned. A null type throws NullPointerException once any notification is
		// configured. The result is null when no type matches or none are configured.
		List<NotificationDO> notifs = this.getFlowDOBrief().getConfiguredNotifications();
		
		if (null != notifs)
			for(NotificationDO ndo : notifs)
				if (type.equals(ndo.getType()))
				{
					try {
						NotificationDO rdo = ndo.clone();
						updateTemporarySubjectVariables(rdo);
						return rdo;
					}
					catch (CloneNotSupportedException e) { throw new CodingException(e); }
				}
		
		return null;
	}	

	// Update the variable's displayed name so we can handle any Variable Name changes
	private void updateTemporarySubjectVariables(NotificationDO ndo) throws ApplicationException
	{
		if (null == ndo.getEvents())
			return; 
		
		// One shared context is built and described once, then reused for every ordinary event.
		NotificationContext context = this.getDefaultNotificationContext();
		context.setDescriptionOnVariables();
		
		for(NotificationEventDO event : ndo.getEvents())
		{
			NotificationContext curContext = context;
			
			// Carry on the current context unless this is an item on the userdefined checkliststatuschange event.
			if ("Checkliststatuschange".equals(event.getNotificationName()) && "Userdefined".equals(event.getNotificationType()))
			{
				// A user-defined checklist item gets its own fresh context with %USERITEM% set to
				// the item's name. This keeps one item's name out of the shared context used by
				// the other events.
				curContext = this.getDefaultNotificationContext();
				SubstVariableDO val = new SubstVariableDO("%USERITEM%", event.getName());
				curContext.addSubjectVariable("%USERITEM%", val);
			}
			
			// Only a fresh context needs its descriptions set here, because the shared one was
			// already set before the loop.
			if (context != curContext)
				curContext.setDescriptionOnVariables();
			
			// Copy the name over to the event
			this.getNotificationHelper();
			curContext.setUserSubstitutionVariables(event);
		}
	}

	/**
	 * Synchronized so concurrent callers build only one proxy. The field is transient, so after
	 * deserialization it starts null and is rebuilt from the current SID and flow ID on first use.
	 */
	public synchronized FlowUIMessageProxy getMessageProxy()
		throws ApplicationException
	{
		if(null == _flowMessageProxy)
			_flowMessageProxy = new FlowUIMessageProxy(getSID(), getId());
		return _flowMessageProxy;
	}  

	/**
	Replaces the matching notification in the notification list
	of this flow, or adds it if it is not in the list yet.

	@param notification to be updated or added in the Flow flowDO	
	
	@throws ApplicationException
	*/
	public synchronized void updateNotification(NotificationDO notification) throws ApplicationException {
		// Adjust the reference to the notification list.
		List<NotificationDO> notifs = (List<NotificationDO>) getFlowDOBrief().getConfiguredNotifications();
		// contains and the loop below both use equals, so every equal entry is replaced, not only
		// the first.
		if (null != notifs && notifs.contains(notification)) {
			ListIterator<NotificationDO> iter = notifs.listIterator(); 
			while (iter.hasNext()) {
				NotificationDO ndo = iter.next();
				if (ndo.equals(notification)) {
					iter.set(notification);
				}			
			}
		} 
		else {
			if (null == notifs) {
				notifs = new ArrayList<NotificationDO> ();
			}
			notifs.add(notification);
		}
		// The list is set back because it may be a new list created above.
		getFlowDOBrief().setConfiguredNotifications(notifs);

		// Marks the flow as changed after the list is modified.
		setFlowModified(true);

	}
	
	/**
	Run before deleting the flow.  Deletes the reports and schedule flows
	associated with this flow and, if requested, its tables.

	@param sid 	security identifier for the user performing the action
	@param deleteTables	indicates if the tables of the flow shall be deleted
	*/
	public void prepareForDeletion(SID sid, Boolean deleteTables) throws ApplicationException {
		
		if (getLog().isDebugEnabled()) getLog().debug("Preparing Flow " + getFlowName() + " for deletion");

		FlowDO flowDO = getFlowDOBrief();
		//
		// Check if this is a read-only Flow.
		//
		if (isReadOnly()) throw new UserException(ErrorCode.READ_ONLY_VIOLATION);

		//
		// delete all reports that are associated with this flow
		//
		try {
			Object objRef = EJBUtil.getEJB(MAReportManagerLocalHome.class);
			MAReportManagerLocalHome reportMgrHome = (MAReportManagerLocalHome) objRef;
			MAReportManagerLocal reportMgr = reportMgrHome.create();
            reportMgr.deleteReports(sid, this.getFlowID(), "flow");

		} catch (Exception e) {
			getLog().error("The following error occurred while trying to delete any reports that are associated with this diagram.  If such reports exist, they will have to be deleted manually with the Business Report Manager plugin in SMC.", e);
		}
		//
		// Delete related schedule flows
		//
		if (null != getFlowDOBrief().getScheduleFlowId() && getFlowDOBrief().getScheduleFlowId().length() > 0) {
			List scheduleFlowIds = new ArrayList ();
			scheduleFlowIds.add (getFlowDOBrief().getScheduleFlowId());
			Scheduler scheduler = new Scheduler ();
			scheduler.deleteScheduledFlows (sid, scheduleFlowIds);				
		}

		//
		// Delete the tables associated with this flow
		//
		if (deleteTables) {
			if (flowDO.getFlowType().equals("maFlow")) {
				deleteAllTables();
			}
		}
			

	}
	
	public abstract void loadConfiguredNotifications() throws ApplicationException;
	
	/**
	Adds a pending notification for the given category and type,
	using the default context and message.

	@param category the category of notification
	@param type the type of notification within the category
	@see com.ralnoro.analytics.crm.notification.client.NotificationConstants
	@throws ApplicationException
	 */
	public void addPendingNotification(String category, String type)
			throws ApplicationException {
		
		// The message is built from the same context that goes on the notification, so both use
		// the same substitution values.
		NotificationContext context = getDefaultNotificationContext();
		
		String customMessage = getNotificationHelper().getCustomMessage(category, type, context, this);
		
		addPendingNotification(category, type, customMessage, context);
	}

	/**
	Adds a pending notification for the given category and type.
	This method should be used over the other addPendingNotification
	method if a custom or special message is to be used.  Nothing is
	added when notification is disabled in the business context.
	
	@param category the category of notification
	@param type the type of notification within the category
	@param customMessage placed on the notification
	@param context context information to fill in substitution parameters
	@see com.ralnoro.analytics.crm.notification.client.NotificationConstants
	@throws ApplicationException
	*/
	public synchronized void addPendingNotification (String category, String type, String customMessage, NotificationContext context) throws ApplicationException {
		// Unlike getDefaultNotificationContext, this assumes the session and its business context
		// are not null.
		if (getMASession().getBusinessContext().isNotificationEnabled() == false) {
			return;
		}			
		
		List<NotificationDO> notifs = (List<NotificationDO>) getFlowDOBrief().getConfiguredNotifications();

		getNotificationHelper().addPendingNotification(notifs, category, type, customMessage, context);
	}

	/**
	Sends the notification out now without putting it in a pending list.

	@param category the category of notification
	@param type the type of notification within the category
	@param customMsg placed on the notification; if null, the default message is used
	@throws ApplicationException
	*/
	synchronized void sendInstantNotification (String category, String type, String customMsg) throws ApplicationException {
		
		List<NotificationDO> notifs = (List<NotificationDO>) getFlowDOBrief().getConfiguredNotifications();
		NotificationContext context = getDefaultNotificationContext ();
		
		if (null == customMsg) {
			customMsg = getNotificationHelper().getCustomMessage(category, type, context, this);
		}
		else {
			// A caller's message is marked as execution details. Without one, the default message
			// is built from the context instead.
			context.addTemplateSubstVariable("MESSAGETYPE", NotificationResources.getResource("Notification.ExecutionDetails"));
		}
		
		getNotificationHelper().sendInstantNotification(notifs, category, type, customMsg, context);
	}

	/**
	Sends all the pending notifications.
	@throws ApplicationException
	*/
	synchronized void sendPendingNotifications () throws ApplicationException {
		
		getNotificationHelper().sendPendingNotifications();
	}

	/**
	 * Updates the saved checklist item status and campaign status of the
	 * campaign and pends the resulting notification events.
	 */
	public void updateChecklistStatusAndPendEvents() throws ApplicationException {
		
		CampaignDO campaignData = getCampaignDO();
		if (null != campaignData) {
			CampaignDefinitionDO campDef = campaignData.getDefinition();
			if (null != campDef) {
				// Nothing is pended when there is no campaign or no campaign definition.
				getNotificationHelper().updateChecklistStatusAndPendEvents(_notificationSavedStatus, campDef.getCheckListItems(), getFlowDOBrief().getConfiguredNotifications(), campaignData, getDefaultNotificationContext());
				
				// pend events for campaign status changes
				getNotificationHelper().updateCampaignStatusAndPendEvents(_notificationSavedStatus, getFlowDOBrief().getConfiguredNotifications(), campaignData, getDefaultNotificationContext());
			}
		}
	}


	/**
	 * Convert the supplied Data Object List into CINode(s) and add the
	 * resulting nodes into the supplied  CIFlow structure.
	 *
	 * @param DOs - A List containing valid NodeDO/NodeDataDO objects.
	 * @param flowDO - The flow data object, used when reporting problems.
	 * @param ciFlow - A CIFlow structure into which completed CINodes will be added.
	 * @param manf - CINodeFactory used to create the nodes.
	 * @param openAsReadOnly - Not used.
	 * @param flowValidator - Receives problems found while loading nodes; may be null.
	 *
	 * @throws ApplicationException
	 */
	private void makeCINodesFromDOs (List DOs, FlowDO flowDO, CIFlow ciFlow, CINodeFactory manf, boolean openAsReadOnly, FlowValidator flowValidator) throws ApplicationException {

		int				DOssize = DOs.size();
		Object			obj;
		NodeDO			nodeDO = null;
		NodeDataDO	nodeDataDO = null;

		int 					intNodeType = 0;
		String				nodeID = null;

		//
		//	***** Walk the List of DOs - make CINodes/NodeDataDOs from them and add them into the ciFlow.
		//
		for (int i = 0; i < DOssize; i++) {
			//
			//	***** Reset all of the node variables.
			//
			intNodeType = 0;
			nodeID = null;
			nodeDO = null;
			nodeDataDO = null;
			//
			//	***** create new node.
			//
			try {
				// Each NodeDO may be followed by one NodeDataDO that belongs to it. A null entry
				// is skipped, and an entry that is not a NodeDO fails this cast and is reported
				// like any other node failure.
				obj = DOs.get(i);
				if (null == obj)
					continue;
	
				nodeDO = (NodeDO)obj;
				//
				//	***** Look for the next object; if its a NodeDataDO then this node has data.
				//
				if (i+1 < DOssize) {
					obj = DOs.get(i+1);
					nodeDataDO = null;
					if(obj instanceof NodeDataDO) {
						nodeDataDO = (NodeDataDO)obj;
						//
						//	***** Incrementing the loop counter throws out the next object;
						//				since we've claimed it as our data.
						//
						i++;
					}
				}
				intNodeType = nodeDO.getNodeType();
				nodeID = nodeDO.getId();
	
				// These locals are never read. Each cast below still checks that the factory
				// returned the expected node class, and a mismatch becomes a reported
				// ClassCastException.
				MASelectNode maSelectNode = null;
				MACellNode maCellNode = null;
				MAClusterNode maClusterNode = null;
				MALogicNode maLogicNode = null;
				MASplitNode maSplitNode = null;
				MALimitNode maLimitNode = null;
				MALinkNode maLinkNode = null;
				MAResponseNode maResponseNode = null;
				MACodeNode maCodeNode = null;
				MAMapNode maMapNode = null;
				MAExportNode maExportNode = null;
				MAPrioritizeNode maPrioritizeNode = null;
				MAMultiSelectNode maMultiSelectNode = null;
				MAReportNode maReportNode = null;
				MARootNode maRootNode = null;
				MACommunicationNode maCommNode = null;
				MAReportLinkNode maReportLinkNode = null;
				
				StartNode startNode = null;
				ReplyNode replyNode = null;
				IBFilterNode ibFilterNode = null;
				BranchNode ibBranchNode = null;
				SubDiagramNode subDiagramNode = null;
				IBCellNode ibCellNode = null;
				IBProcessNode ibProcessNode = null;
				CHandRHNode chOrRhNode = null;
				IBRootNode ibRootNode = null;
				IBMultiFilterNode ibMultiFilterNode=null;
					
				switch (intNodeType) {

					case 2:		// cluster
						maClusterNode = (MAClusterNode)createOneMANode(manf, intNodeType, "CELL", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
						
					case 10:	// cell
						maCellNode = (MACellNode)createOneMANode(manf, intNodeType, "CELL", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
						
					case 56:	// inbound cell
						ibCellNode = (IBCellNode)createOneIBNode(manf, intNodeType, "CELL", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
						
					case 53:	// inbound filter
						ibFilterNode = (IBFilterNode)createOneIBNode(manf, intNodeType, "FILTER", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
		        
					case 57:	// inbound multi filter
						ibMultiFilterNode = (IBMultiFilterNode)createOneIBNode(manf, intNodeType, "MULTIFILTER", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
		          
					case 54:	// inbound branch
						ibBranchNode = (BranchNode)createOneIBNode(manf, intNodeType, "BRANCH", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
					        
					case 52:	// inbound reply
						replyNode = (ReplyNode)createOneIBNode(manf, intNodeType, "REPLY", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;

					case 51:	// inbound start
						startNode = (StartNode)createOneIBNode(manf, intNodeType, "START", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
	
					case 11:	// link
						maLinkNode = (MALinkNode)createOneMANode(manf, intNodeType, "LINK", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
					
					case 55:	// inbound sub diagram
						subDiagramNode = (SubDiagramNode)createOneIBNode(manf, intNodeType, "SUBDIAGRAM", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;

					case 14:	// map
						maMapNode = (MAMapNode)createOneMANode(manf, intNodeType, "MAP", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
	
					case 16:	// prioritize
						maPrioritizeNode = (MAPrioritizeNode)createOneMANode(manf, intNodeType, "PRIORITIZE", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
	
					case 12:	// response
						maResponseNode = (MAResponseNode)createOneMANode(manf, intNodeType, "RESPONSE", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;

					case 13:	// code
						maCodeNode = (MACodeNode)createOneMANode(manf, intNodeType, "CODE", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
	
					case 100:	// code or process, depending on the node factory
						// Type 100 means different nodes depending on the factory that loads the
						// flow.
						if (manf instanceof IBNodeFactory) {
							ibProcessNode = (IBProcessNode) createOneIBNode(manf, intNodeType, "PROCESS", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						}
						else if (manf instanceof MANodeFactory) {
							maCodeNode = (MACodeNode)createOneMANode(manf, intNodeType, "CODE", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						}
						else {
							getLog().error("In IOManager:loadFlow - UNKNOWN nodeFactory - " + manf.getClass().getName());
							throw new ApplicationException("In IOManager:loadFlow - UNKNOWN nodeFactory - " + manf.getClass().getName());
						}
						break;
						
					case 58:	// inbound process
					case 59:
						ibProcessNode = (IBProcessNode) createOneIBNode(manf, intNodeType, "PROCESS", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;

					case 60:	// inbound contact or response history update
					case 61:
						chOrRhNode = (CHandRHNode) createOneIBNode(manf, intNodeType, "UPDATECHORRH", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;

					case 7:		// split
						maSplitNode = (MASplitNode)createOneMANode(manf, intNodeType, "SPLIT", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
	
					case 201:	// report
						maReportNode = (MAReportNode)createOneMANode(manf, intNodeType, "REPORT", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
	
					case 4:		// logical
					case 5:
					case 6:
						maLogicNode = (MALogicNode)createOneMANode(manf, intNodeType, "LOGICAL", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
	
					case 8:		// limit
						maLimitNode = (MALimitNode)createOneMANode(manf, intNodeType, "LIMIT", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
	
					case 101:	// communication
						//Create the COMMUNICATION specific MANode.
						CommunicationDO communicationDO = (CommunicationDO)nodeDataDO;
						String strCode = communicationDO.getCode();
						maCommNode = (MACommunicationNode)createOneMANode(manf, intNodeType, "COMMUNICATION", ciFlow, nodeID, strCode, nodeDO, nodeDataDO);
						break;
							
					case 1:		// select
						maSelectNode = (MASelectNode)createOneMANode(manf, intNodeType, "SELECT", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
	
					case 1002:	// root
						// The root is always built without data, even if a NodeDataDO followed it
						// and was consumed above. createOneCINode reads no data fields for type
						// 1002.
						maRootNode = (MARootNode)createOneMANode(manf, intNodeType, "HEAD", ciFlow, nodeID, null, nodeDO, null);
						break;
	
					case 1004:	// inbound root
						ibRootNode = (IBRootNode)createOneIBNode(manf, intNodeType, "ROOT", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
							
					case 15:	// export
						maExportNode = (MAExportNode)createOneMANode(manf, intNodeType, "EXPORT", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
							
					case 17:	// multi select
						maMultiSelectNode = (MAMultiSelectNode)createOneMANode(manf, intNodeType, "MULTISELECT", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
					
					case 18:	// report link
						if(getLog().isDebugEnabled()) getLog().debug("REPORTLINK node loading");
						maReportLinkNode = (MAReportLinkNode)createOneMANode(manf, intNodeType, "REPORTLINK", ciFlow, nodeID, null, nodeDO, nodeDataDO);
						break;
							
					default:
						getLog().error("In IOManager:loadFlow - UNKNOWN nodeType = ?? (" + Integer.toString(intNodeType) + ")");
						throw new ApplicationException("In IOManager:loadFlow - UNKNOWN nodeType = ?? (" + Integer.toString(intNodeType) + ")");
				}
				//
				//	***** The node has been added to the CIFlow; now link it back to the flow.
				//
				CINode ciNode = null;
				// The node may be absent if the factory stored it under another ID. In that case
				// no back link is set.
				ciNode = ciFlow.getNodeReference(nodeID);
				if(null != ciNode)
					ciNode.setCIFlow(ciFlow);
				
			} catch (Exception e) {
				
				try {
					//
					// check if there is a validator to report the issue to
					// the user.
					//
					String insert1 = null;
					String insert2 = null;
					if(null != nodeDO)
						insert1 = nodeDO.getNodeName();
					if(null != flowDO)
						insert2 = flowDO.getId();
					
					StringBuilder builder = new StringBuilder (512);
					builder.append ("Problem loading node from transformation step ").append (insert1)	
					    .append (" for flow ").append (insert2)			
					    .append (", intNodeType=").append (intNodeType)
					    .append (", nodeID=").append (nodeID)
					    .append (", continuing with other nodes.");		
		
					if (null == flowValidator) {
						//
						// no validator to use, report the problem using
						// the standard logging means.
						//
						getLog ().error ("Flow validator null when trying to report problem.  Logging instead.");
						getLog ().error (builder.toString(), e);
					}
					else {
						//
						// the validator reports the problem; loading
						// continues with the other nodes.
						//
						flowValidator.reportProblem(builder.toString(), e);
					}

					
				} catch (Exception x) {
					//
					// if the validator fails to log the message, then we
					// need to report the error message.
					//
					getLog().error (x.getMessage());
					if (x instanceof ApplicationException) {
						throw (ApplicationException) x;
					}
					else {
						throw new ApplicationException ("Exception while reporting problem in node.", x);
					}
				}
			}
		}
	}

	private MANode createOneMANode(CINodeFactory manf, int intNodeType, String strNodeType, CIFlow ciFlow, String nodeID, String strCode, NodeDO nodeDO, NodeDataDO nodeDataDO) throws ApplicationException{
		
		// The cast fails if the factory returns a node of the other family.
		return (MANode)createOneCINode(manf, intNodeType, strNodeType, ciFlow, nodeID, strCode, nodeDO, nodeDataDO);
	}
	
	private IBNode createOneIBNode (CINodeFactory manf, int intNodeType, String strNodeType, CIFlow ciFlow, String nodeID, String strCode, NodeDO nodeDO, NodeDataDO nodeDataDO) throws ApplicationException{
		 return (IBNode) createOneCINode(manf, intNodeType, strNodeType, ciFlow, nodeID, strCode, nodeDO, nodeDataDO);
	}
	
	private CINode createOneCINode(CINodeFactory manf, int intNodeType, String strNodeType, CIFlow ciFlow, String nodeID, String strCode, NodeDO nodeDO, NodeDataDO nodeDataDO) throws ApplicationException {
		
		CINode ciNode = null;
		String nodeDefinitionID = null;
		//
		//	***** Create the node-specific structure.
		//
		if(null == strCode) {
			// The node definition ID is always null here.
			ciNode = manf.createCINode(null,intNodeType, ciFlow, nodeID, nodeDefinitionID);
		} else {
			ciNode = manf.createCINode(null,intNodeType, ciFlow, nodeID, nodeDefinitionID, strCode);
		}
		//
		//	****** Transfer the applicable values from the NodeDO to the CINode.
		//
		//	***** Set various field values in the CINode -- everybody inherits these.
		//
		ciNode.setNodeDO(nodeDO);
		ciNode.setNodeID(nodeDO.getId());
		//
		//	***** If there's a NodeDataDO then update its node type.
		//
		if(null != nodeDataDO) {
			// Push the nodeType value into the nodeDataDO.
			nodeDataDO.setNodeType(nodeDO.getNodeType());
		}
		//
		//	***** Set the NodeDataDO in the CINode.
		//
		ciNode.simpleSetNodeDataDO(nodeDataDO);
		//
		//	***** Set the node-specific attributes that are currently in the CINode/DO objects.
		//
		if(ciNode instanceof MANode) {
			//
			//	***** MANode fields first.
			//
			((MANode)ciNode).setRunRequested(nodeDO.getRunRequested());
			((MANode)ciNode).setDirty(nodeDO.getDirty());
			//
			if(intNodeType != 1002) {
				((MANode)ciNode).setTotalCount(nodeDataDO.getTotalCount());
				((MANode)ciNode).setDateLastRun(nodeDataDO.getLastRunOn());
				((MANode)ciNode).setMemberTableName(nodeDataDO.getMemberTable());
				ciNode.setInputNodes(nodeDataDO.getInputNodes());
			}
		} else if(ciNode instanceof IBNode){
			//
			//	***** IBNode fields first.
			//
			if(intNodeType != 1004) {
				ciNode.setInputNodes(nodeDataDO.getInputNodes());
			}
		} 
		//
		//	***** Fields for all nodes.
		//
		ciNode.setOutputNodes(nodeDO.getOutputNodes());
		//
		//	***** Add node to the flow.
		//
		ciFlow.addNode(ciNode);
		//
		//	***** And finally return item created.
		//
		return ciNode;
	}
	
	
	public Date mostRecentNodeDateLastRun (CIFlow ciFlow) throws ApplicationException {
		
		Date dateLastRun = null;
		Date tempDate = null;

		List nodes = ciFlow.getNodeReferenceList();
		MANode node;
		NodeDataDO nodeDataDO;
		Iterator i = nodes.iterator();
		while (i.hasNext()) {
			// Every node in the given flow must be an MANode, or the cast fails.
			node = (MANode) i.next();
			nodeDataDO = (NodeDataDO)node.getNodeDataDO();
			if(null != nodeDataDO) {
				tempDate = nodeDataDO.getLastRunOn();
			}
			// tempDate keeps its last value when a node has no data. Repeating an already seen
			// date cannot change the maximum. The result is null for an empty flow or when no node
			// has a run date.
			if (dateLastRun == null) {
				dateLastRun = tempDate;
			}
			else {
				if (tempDate != null) {
					if (dateLastRun.before(tempDate)) {
						dateLastRun = tempDate;
					}
				}
			}
		}			
		return dateLastRun;
	}

	/**
	 * This method returns the contextual information to be used
	 * with the notification framework.
	 * 
	 * @throws ApplicationException
	 */
	public NotificationContext getDefaultNotificationContext() throws ApplicationException {
		
		// The campaign's folder is used when there is a campaign, otherwise the flow's own folder.
		FolderDO myFolder = null == getCampaign() ? getFlowDOBrief().getFolderDO() : getCampaign().getFolder();
		// the session may have no businessContext.
		//
		MASessionInterface session = getMASession ();
		String bcName = null == session || null == session.getBusinessContext() ? null : session.getBusinessContext().getName();
		String userName = null == getMAUser() ? null : getMAUser().getUserName();
		// Without a campaign code the flow ID is used, so CAMPCODE is never left unset by this
		// method.
		String code = null == getCampaignCode() ? getFlowID() : getCampaignCode();
		
		NotificationContext rv = new NotificationContext (bcName, userName, getName(), myFolder);
		
		rv.addTemplateSubstVariable("TYPEDETAIL", getNotificationHelper().getTypeHeader(this));
		rv.addTemplateSubstVariable("CAMPCODE", code);

		return rv;
	}
	
	protected synchronized NotificationHelper getNotificationHelper () {
		
		// Created on first use with the SID current at that moment. Synchronized so concurrent
		// callers share a single helper.
		if (null == _notificationHelper) {
			
			_notificationHelper = new NotificationHelper (getSID());
		}		
		
		return _notificationHelper;		
	}	
	
	/**
	 * This method returns the nodes as a list sorted based on the depth
	 * of each node.  See the comparator class to see the algorithm that
	 * is used to figure out the depth of the node.
	 * 
	 * @return the sorted node list, or null if there are no node references
	 * @throws ApplicationException
	 */
	public List<CINode> getDepthSortedNodeReferences () throws ApplicationException {
		
		List<CINode> nodes = getNodeReferenceList ();
		if (null != nodes) {
			// The stop watch exists only when debug logging is on, so timing costs nothing
			// otherwise.
			StopWatch logWatch = getLog().isDebugEnabled() ? new StopWatch() : null;
			if (null != logWatch) {logWatch.start();}
			// Sorts the list returned by getNodeReferenceList in place and returns that same list.
			Collections.sort( nodes, new NodeDepthComparator (getSID(), getNodeReferenceMap()) );
			if (null != logWatch) {
				logWatch.stop();
				getLog().debug ("Time taken sorting " + nodes.size() + " nodes: " + logWatch.toString());
			}
		}
		return nodes;
	}
	
	/**
	 * returns the number of nodes in this flow.
	 * @return the node count
	 */
	public int getNodeCount () {
		// if the map is null, then return '0', otherwise
		// return the map size.
		//
		return null == _nodeReferenceMap ? 0 : _nodeReferenceMap.size();
	}

	/*****************************
	 * Calculated Item Processing*
	 *****************************/

	protected ProblemReport checkForCalcItemLoop( CalculatedItemDO testDO, ProblemReport pr )
	throws ApplicationException
	{
		if ( null != testDO && testDO.hasId() ) {
			List<String> loopTrace = itemExpressionContainsLoop( testDO );
			if ( null != loopTrace ) {           // we have a loop
				String currentItem = CustdataResources.getResource("imap.calcitem.current.txt");
				String buffer = "\n   ";         // separator for the error message lines
				StringBuilder args = new StringBuilder(2048);
				args.append( CustdataResources.getResource("imap.calcitem.loop.txt") );
				args.append( CustdataResources.getResource("imap.calcitem.uses.fmt.txt",
						new String[] { currentItem }) );
				// The message starts with the current item, lists each item in the chain, and ends
				// with the current item again to close the cycle.
				if ( ! loopTrace.isEmpty() ) {
					for ( String name : loopTrace ) {
						args.append( buffer );
						args.append( CustdataResources.getResource("imap.calcitem.uses.fmt.txt",
								new String[] { name }) );
					}
				}
				args.append( buffer );
				args.append( currentItem );
				MAProblem problem = new MAProblem("userException",ErrorCode.CALCITEM_INVALID,null,null,
						new String[] { args.toString() });
				pr = ProblemReport.addProblem(problem,pr);
			}
		}
		return pr;
	}

	/**
	 * Returns a list of names to describe the loop, or null if there is none.
	 */
	private List<String> itemExpressionContainsLoop( CalculatedItemDO testDO )
	throws ApplicationException
	{
		if ( testDO == null || ! testDO.hasId() )
			return null;
		List<CalculatedItemDO> testIDs = getReferencedCalculatedItems(testDO);
		if ( null == testIDs || testIDs.isEmpty() )
			return null;
		// The shared visited set lets each item be expanded only once per check, so cycles that do
		// not pass through testDO cannot make the recursion run forever.
		List<String> rv = itemExpressionContainsLoop( testDO, new HashSet<String>(), testIDs, 1 );
		// Names are appended as the recursion unwinds, innermost first, so reversing gives the
		// chain in order from testDO outward.
		if ( null != rv )
			Collections.reverse(rv);
		return rv;
	}

	/**
	 * @return list from which the loop can be reconstructed, or empty list or null
	 */
	private List<String> itemExpressionContainsLoop( CalculatedItemDO calcDO,
			Set<String> testedIds, List<CalculatedItemDO> testItems, int depth )
	throws ApplicationException
	{
		List<String> rv = null;
		for ( CalculatedItemDO itemDO : testItems ) {
			// A loop counts only when a chain leads back to calcDO itself; other cycles are cut
			// off by testedIds instead.
			if ( itemDO.isSameId(calcDO.getQualifiedId()) ) {
				// this item refers back to the item under test
				rv = new ArrayList<String>(depth);
				break;                         // loop found
			}
			// depth grows once per sibling examined, not per level, and only sizes the list above.
			++depth;
			if ( testedIds.contains(itemDO.getQualifiedId()) )
				continue;
			testedIds.add(itemDO.getQualifiedId());
			List<CalculatedItemDO> ids = getReferencedCalculatedItems(itemDO);
			rv = itemExpressionContainsLoop( calcDO, testedIds, ids, depth );
			// Stop at the first loop found; only one chain is reported.
			if ( null != rv ) {
				String[] args = { itemDO.getName(), itemDO.getQualifiedId() };
				rv.add( CustdataResources.getResource("imap.calcitem.name.fmt.txt",args) );
				break;
			}
		}
		return rv;
	}   // end private List<String> itemExpressionContainsLoop( ... )

	private List<CalculatedItemDO> getReferencedCalculatedItems( CalculatedItemDO calcDO )
	throws ApplicationException
	{
		List<String> referencedIDs = calcDO.getDirectlyReferencedIDs();
		List<CalculatedItemDO> rv = new ArrayList<CalculatedItemDO>();
		for ( String id : referencedIDs ) {
			VarInfoDO varDO = null;
			try {
				// A failed lookup is logged and the reference is then treated as not being a
				// calculated item, so the search goes on.
				varDO = getVarInfo( getSID(), id, calcDO.getNodeId() );
			} catch ( Exception e ) {
				getLog().error( e.getLocalizedMessage(), e );
			}
			if ( null == varDO || ! varDO.isCalculatedItem() )
				continue;
			CalculatedItemDO rDO = getCalculatedItemDO( getSID(), varDO );
			if ( null != rDO )
				rv.add(rDO);
		}
		return rv;
	}
	/**********************************
	 * end Calculated Item Processing *
	 **********************************/

	/**
	 * Performs such initialization as is possible only once the whole
	 * node network has been restored.
	 * @throws ApplicationException
	 */
	protected abstract void fixupAfterLoad()
	throws ApplicationException;

	/***********************************************
	 * Copy/Paste                                  *
	 ***********************************************/
	public int copySelectionList( CopySet copySet ) throws ApplicationException {
		List<CINodeID> completeCopySet = new ArrayList<CINodeID>();
		List<CINodeClipboardEntry> ciNodeClipboardEntryList = new ArrayList<CINodeClipboardEntry>();
		List<NodeGroupDO> nodeGroupDOList = new ArrayList<NodeGroupDO>();
		CICopyPasteClipboard clipboard = null;
		ProblemReport problemReport = new ProblemReport();
		if(copySet != null && copySet.getIDList() != null)
		{
			for(Iterator it = copySet.getIDList().iterator(); it.hasNext();)
			{
				Object obj = (Object)it.next();
				CIID ciid = (CIID)obj;
				String uuid = ciid.getUuid();
				if(obj instanceof CINodeGroupID)
				{
					try
					{
						NodeGroupDO nodeGroup = getNodeGroup(uuid);
						//Skip groups that have no node list.
						if(nodeGroup != null && nodeGroup.getNodeIdList() != null)
						{
							try
							{
								// The group is cloned, so the list holds copies rather than the
								// live group objects.
								NodeGroupDO groupClone = (NodeGroupDO)nodeGroup.clone();
								nodeGroupDOList.add(groupClone);
							}
							catch (CloneNotSupportedException e)
							{
								throw new CodingException(e);
							}
						}
					}
					catch (ApplicationException ae)
					{
						getLog().error("Application Exception in copySelectionList", ae.getCause());
						// A failing group is recorded in the report and the remaining IDs are
						// still processed.
						problemReport = ProblemReport.addProblem(new MAProblem("appException",ae.getMessage()), problemReport);
					}
				}
				else
				{
					completeCopySet.add((CINodeID)obj);
				}
			}
			for(Iterator it = completeCopySet.iterator(); it.hasNext();)
			{
				CINodeID nodeid = (CINodeID)it.next();
				NodeCopyDescription pr = null;
				try
				{
					CINode ciNode = getNodeReference(nodeid.getUuid());
					if(ciNode instanceof CINodeCopyPaste)
					{
						List<CINodeClipboardEntry> nodeClipEntryList =
							((CINodeCopyPaste)ciNode).createCopyPasteDescriptor(completeCopySet,ciNodeClipboardEntryList);
						if(nodeClipEntryList != null)
						{
							for(CINodeClipboardEntry clipboardEntry:nodeClipEntryList)
							{
								if(clipboardEntry.isValidToPaste())
								{
									// Only entries valid to paste are kept here, but the problems
									// of every entry are merged into the report.
									ciNodeClipboardEntryList.add(clipboardEntry);
								}
								else
								{
									getLog().warn(clipboardEntry.getProblemReport().getProblemsText());
								}
								try
								{
									ProblemReport.addAll(clipboardEntry.getProblemReport(),problemReport);
								}
								catch (ApplicationException e)
								{
									getLog().error("Failure to add ProblemReport", e.getCause());
								}
							}
						}
					}
					else
					{
						//Create an empty clipboard entry for this non-pastable node.
						CINodeClipboardEntry clipEntry = new CINodeClipboardEntry();
						// A node that cannot be copied still gets an entry with a problem report,
						// so the failure reaches the client.
						pr = new NodeCopyDescription(false,
								new MAProblem("nonMAException","Copy of this node is currently not supported"));
						clipEntry.setProblemReport(pr.getProblemReport());
						getLog().warn("Copy of Node: "+ciNode.getNodeName()+" with id: "+nodeid.getUuid()+" currently not supported");
						ciNodeClipboardEntryList.add(clipEntry);
						try
						{
							ProblemReport.addAll(clipEntry.getProblemReport(),problemReport);
						}
						catch (ApplicationException e)
						{
							getLog().error("Failure to add ProblemReport", e.getCause());
						}
					}
				}
				catch (ApplicationException ae)
				{
					//getNodeReference could have thrown an exception
					CINodeClipboardEntry clipEntry = new CINodeClipboardEntry();
					// When the node lookup fails, a failed entry is added in the same way, and the
					// loop moves on to the next node.
					pr = new NodeCopyDescription(false,
							new MAProblem("nonMAException",ae.getMessage()));
					clipEntry.setProblemReport(pr.getProblemReport());
					getLog().error("Failure to get Node Reference during copy operation", ae.getCause());
					ciNodeClipboardEntryList.add(clipEntry);
					try
					{
						ProblemReport.addAll(clipEntry.getProblemReport(),problemReport);
					}
					catch (ApplicationException e)
					{
						getLog().error("Failure to add ProblemReport", e.getCause());
					}
				}
			}

			// handle prioritize nodes as a special case
			// collect copied nodes
			Set<String> copiedNodeIdSet = new HashSet<String>();
			for(CINodeClipboardEntry nodeEntry:ciNodeClipboardEntryList)
			{
				copiedNodeIdSet.add(nodeEntry.getNodeID());
			}
			// identify prioritize output nodes to skip due to unselected input nodes
			Set<String> nodesToRemoveFromCopyList = new HashSet<String>();
			for(CINodeClipboardEntry nodeEntry:ciNodeClipboardEntryList)
			{
				if ( nodeEntry.getNodeType() == 16 )    // prioritize node
				{
					PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO)nodeEntry.getNodeDataDO();
					// Output nodes of a prioritize node whose inputs were not copied are dropped
					// from the clipboard below.
					Set<String> moreNodesToRemove = pnddo.getOutputNodesWithoutCopiedInputs(copiedNodeIdSet);
					nodesToRemoveFromCopyList.addAll(moreNodesToRemove);
				}
			}
			// copy nodes but leave out unselected nodes
			List<CINodeClipboardEntry> updatedCINodeClipboardEntryList = new ArrayList<CINodeClipboardEntry>();
			for(CINodeClipboardEntry nodeEntry:ciNodeClipboardEntryList)
			{
				if ( nodesToRemoveFromCopyList.contains(nodeEntry.getNodeID()) )
				{
					// leave this node out
				}
				else
				{
					updatedCINodeClipboardEntryList.add(nodeEntry);
				}
			}

			try
			{
				clipboard = new CICopyPasteClipboard( problemReport, updatedCINodeClipboardEntryList,
						getCIFlowID(), getCampaignDefinitionID(), getBusinessContextId(),
						nodeGroupDOList, 30, 30 );
				//Set the CICopyPasteClipboard objects to the session
				MASessionInterface session = getMASession();
				// Without a session the clipboard is not stored, but its valid-node count is still
				// returned.
				if(session != null)
				{
					session.setAttribute("Clipboard", clipboard);
				}
			}
			catch (ApplicationException ae)
			{
				getLog().error("Failure to get MASession object in copySelectionList", ae.getCause());
				// If building the clipboard fails, the method returns 0 and nothing is stored.
				clipboard = null;
			}
			//The clipboard may hold invalid entries as well, so only the number of
			//valid nodes in it is sent back to the client
			if(clipboard==null) return 0;
			else return clipboard.getNumberValidNodesInClipboard();
		}
		// A null copy set or ID list copies nothing.
		return 0;
	} 	//store node groups for each node; ClientKey/NodeGroupDO

	/**
	 * Pastes the session clipboard into this flow with the top-left visible copied node placed at
	 * the given corner. It returns null when there is no clipboard, and throws only for a business
	 * context or diagram type mismatch. Failures for single nodes or links are collected into the
	 * problem report and logged, so the caller gets a partial result instead of an exception.
	 */
	public PasteResults pasteCopyClipboard( int pasteCorner_X, int pasteCorner_Y )
	throws ApplicationException {
		this.getLog().debug("Ready to Paste Clipboard - entered pasteCopyClipboard()");
		StopWatch pasteWatch = startTimer();
		PasteResults pasteResult = new PasteResults( new ArrayList() );
		pasteResult.setNumberPasted( 0 );
		ProblemReport probRpt = new ProblemReport();
		List<CINodeID> banishedCellList = null;
		MASessionInterface session = getMASession();		
		CICopyPasteClipboard clipBoard = (CICopyPasteClipboard)session.getAttribute("Clipboard");
		if(clipBoard == null || clipBoard.getCINodeClipboardEntryList() == null){
			return null;
		}
		if(!getBusinessContextId().equals(clipBoard.getBcID())){
			UserException wrongBcEx = new UserException( ErrorCode.PASTE_WRONG_BUSINESS_CONTEXT);
			this.getLog().debug("pasteCopyClipboard(): " + wrongBcEx.getLocalErrorString());
			throw wrongBcEx;
		}
		// The selection flag and the treatment campaign flag must both match the source diagram.
		if(clipBoard.getCopiedFromFlowID().isSelection() != getCIFlowID().isSelection()){
			UserException wrongDiagTypeEx = new UserException( ErrorCode.PASTE_WRONG_DIAGRAM_TYPE);
			this.getLog().debug("pasteCopyClipboard(): " + wrongDiagTypeEx.getLocalErrorString());
			throw wrongDiagTypeEx;
		} else if(clipBoard.getCopiedFromFlowID().isTreatmentCampaign() != getCIFlowID().isTreatmentCampaign()) {
			UserException wrongDiagTypeEx = new UserException( ErrorCode.PASTE_WRONG_DIAGRAM_TYPE);
			this.getLog().debug("pasteCopyClipboard(): " + wrongDiagTypeEx.getLocalErrorString());
			throw wrongDiagTypeEx;
		}
		// Abandoned split cells are looked for only when pasting into another flow. Otherwise the
		// list stays null and isAbandonedCell gets null.
		if (!clipBoard.getCopiedFromFlowID().equals(getCIFlowID())) {
			banishedCellList = clipBoard.findAbandonedSplitCells();
		}		
		XYLocation xyLocation = clipBoard.getPasteLocation(getCIFlowID(), pasteCorner_X, pasteCorner_Y);		
		List<CINodeClipboardEntry> copiedNodeEntries = clipBoard.getCINodeClipboardEntryList();
		// sort copiedNodeEntries
		StopWatch myWatch = startTimer();
		CINodePasteSortBuffer sortBuffer = new CINodePasteSortBuffer(copiedNodeEntries);
		stopTimer(myWatch, "pasteCopyClipboard(): Completed precedence sort in: ", false);
		myWatch.reset();
		myWatch.start();
		// Only the sorted list is used from here on.
		copiedNodeEntries = null;
		List<CINodeClipboardEntry> orderedCopiedNodeEntries = sortBuffer.getOrderedNodeEntries();
		// An empty sort result gives an empty result with zero pasted, not null.
		if (orderedCopiedNodeEntries.isEmpty()) {
			return pasteResult;
		}
		splitTimer(pasteWatch, "Paste preparation running time ");
		//Compute the min x,y values of the copied entries
		int min_x = Integer.MAX_VALUE,  min_y = Integer.MAX_VALUE;
		// Hidden nodes neither set the origin nor contribute their problem reports.
		for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
			if (!nodeEntry.getNodeDO().isHiddenNode()) {
				min_x = Math.min(min_x, nodeEntry.getNodeDO().getX());
				min_y = Math.min(min_y, nodeEntry.getNodeDO().getY());
				ProblemReport.addAll(nodeEntry.getProblemReport(), probRpt);
			}
		}
		//compute offset values
		int xOffset = xyLocation.getX() - min_x;
		int yOffset = xyLocation.getY() - min_y;
		splitTimer(pasteWatch, "Paste pass 1 running time ");
		
		//Create the paste-side nodes
		Map<String, CINode> copy2pasteNodeMap = new HashMap<String, CINode>(); // keyed by copyNodeID
		Map<CINodeID, CINodeID> copy2pasteCINodeIdMap = new HashMap<CINodeID, CINodeID>(); // keyed by copyNodeID
		for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
			ProblemReport pr = canNodeBePasted(nodeEntry, clipBoard);// Check permissions and roles
			if (ProblemReport.isContainsNonIgnorableProblem(pr)) {
				pr = ProblemReport.addAll(pr, probRpt);
				continue;
			}
			if(nodeEntry.getNodeDataDO() instanceof ResponseNodeDataDO){
				continue; // creates and adds response node to its call node	
			}
			String copiedNodeId = nodeEntry.getNodeID();
			int nodeType = nodeEntry.getNodeDO().getNodeType();
			// A cell banished from a split is not pasted. Because every later pass skips it too,
			// it never gets an entry in either map.
			if ((!CINode.isNodePasteableToDiagram(nodeType) && getCIFlowID().isStandaloneDiagram())
					|| isAbandonedCell(nodeEntry, banishedCellList)) {
				continue;
			}
			try {
				// The placeholder name is made distinct per node by appending its id.
				CINode pasteNode = getCINodeFactory().createCINode( nodeType, this, "PaSteDNoDeY" );
				pasteNode.setNodeName( "PaSteDNoDeY" + pasteNode.getNodeID() );
				pasteNode.setWarningMessages(null);
				pasteNode.setHiddenModificationFlag(false);
				// The node is added to the flow before it is mapped. If creation or addition
				// throws, the node stays unmapped and every later pass skips it.
				createAndAddNode(pasteNode); // updates Flow for node addition
				copy2pasteNodeMap.put(copiedNodeId, pasteNode); // remember mapping for second pass 
				copy2pasteCINodeIdMap.put(new CINodeID(copiedNodeId), new CINodeID(pasteNode.getNodeID())); 
			} catch (ApplicationException ae) {
				this.getLog().warn("An error occurred while attempting to paste a copy of node \""+ nodeEntry.getNodeName()+ "\": " + ae.getLocalErrorString());
				ErrorCode errCode = ae.getErrorCode();
				if(ae.getErrorCode() == null){
					errCode = ErrorCode.PASTE_OF_NODE_FAILED;
				}
				MAProblem failedPaste = new MAProblem("userException", errCode, nodeEntry.getNodeID(),nodeEntry.getNodeName());
				probRpt = ProblemReport.addProblem( failedPaste, probRpt );
			}
		}
		splitTimer(pasteWatch, "Paste pass 2 running time ");
		// Pass 2 runs only after every node exists, so each node can remap its references to other
		// copied nodes through copy2pasteCINodeIdMap.
		for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
			// resolve node fields to pasted target node
			if (nodeEntry.getNodeDataDO() instanceof ResponseNodeDataDO || isAbandonedCell(nodeEntry, banishedCellList)) {
				continue; // creates and adds response node to its call node	
			}			
			CINode pasteNode = copy2pasteNodeMap.get(nodeEntry.getNodeID());
			if (pasteNode != null) {
				ProblemReport pr = canNodeBePasted(nodeEntry, clipBoard);// Check permissions and roles
				if (!ProblemReport.isContainsNonIgnorableProblem(pr)) {
					((CINodeCopyPaste)pasteNode).updateFromOldNodeDescriptor(nodeEntry, xOffset, yOffset, copy2pasteCINodeIdMap, probRpt);
				}
			}
		}
		splitTimer(pasteWatch, "Paste pass 3 running time ");
		// Marketing cells are refreshed after all fields are resolved in pass 2. Link nodes push
		// the update downstream instead of updating themselves.
		for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
			if(nodeEntry.getNodeDataDO() instanceof MarketingCellNodeDataDO){
				CINode pasteNode = copy2pasteNodeMap.get(nodeEntry.getNodeID());
				if (pasteNode != null) {
					if (pasteNode instanceof MALinkNode) {
						((MALinkNode)pasteNode).updateDownstreamNodes();
					} else {
						pasteNode.updateNodeDataDO(getUser(), pasteNode.getNodeDataDO()); //Update the Marketing Cell
					}
				}
			}
		}
		splitTimer(pasteWatch, "Paste pass 3.5 running time ");
		//Paste Nodes (Links/Edges)
		for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
			if (nodeEntry.getNodeDataDO() instanceof ResponseNodeDataDO ||  isAbandonedCell(nodeEntry, banishedCellList)) {
				continue; // creates and adds response node to its call node	
			}
			
			CINode pasteNode = copy2pasteNodeMap.get(nodeEntry.getNodeID());
			if (pasteNode != null) {
				ProblemReport pr = canNodeBePasted(nodeEntry, clipBoard);// Check permissions and roles
				if (!ProblemReport.isContainsNonIgnorableProblem(pr)) {
					List<String> copiedInputNodeIds = nodeEntry.getNodeDataDO().getInputNodes();
					if(copiedInputNodeIds != null){
						List<CINodeID> copiedInputCINodeIds = new ArrayList<CINodeID>();
						for( String copiedInputNodeId: copiedInputNodeIds ){
							copiedInputCINodeIds.add( new CINodeID(copiedInputNodeId) );
						}
						// One try covers all inputs of a node, so the first failing link stops the
						// remaining links of that node and records one problem.
						try{
							for( CINodeID copyInputCINodeId : copiedInputCINodeIds ){
								CINodeID pasteInputCINodeId = copy2pasteCINodeIdMap.get(copyInputCINodeId);
								if(pasteInputCINodeId != null){
									addNodeLink( pasteInputCINodeId.getUuid(), pasteNode.getNodeID(), true);
								}
							}
						} catch (ApplicationException ae) {
							this.getLog().warn("An error occurred while attempting to paste a copy of a link to \""+ nodeEntry.getNodeName()+ "\": " + ae.getLocalErrorString());
							ErrorCode errCode = ae.getErrorCode();
							if(ae.getErrorCode() == null){
								errCode = ErrorCode.PASTE_OF_LINK_FAILED;
							}
							MAProblem failedPaste = new MAProblem("userException", errCode, nodeEntry.getNodeID(),nodeEntry.getNodeName());
							probRpt = ProblemReport.addProblem( failedPaste, probRpt );
						}
					}
				}
			}
		}
		splitTimer(pasteWatch, "Paste pass 4 running time ");
		// Top level nodes are recomputed over the nodes that were actually pasted. A node whose
		// parent was left out can then become a root.
		CINodePasteSortBuffer pastedBuffer = sortBuffer.removeUnpastedNodes(banishedCellList, copy2pasteNodeMap);
		List<CINodeClipboardEntry> level0NodeEntries = null;
		if (pastedBuffer != null) {
			level0NodeEntries = pastedBuffer.getNodeEntriesAtLevel(0);
			if(level0NodeEntries != null){
				for (CINodeClipboardEntry topNodeEntry : level0NodeEntries) {
					CINodeID copySideTopNodeID = new CINodeID(topNodeEntry.getNodeID());
					CINodeID pasteSideTopNodeID = copy2pasteCINodeIdMap.get(copySideTopNodeID);
					if (pasteSideTopNodeID == null) {
						continue;
					}
					CINode ciNode = getNodeReference(pasteSideTopNodeID);
					if (ciNode instanceof MANode) {
						((MANode)ciNode).checkForLostSubject(true);
					}
				}
			}
		}
		int numberOfVisiblePastedNodes = 0;
		if (orderedCopiedNodeEntries != null) {
			for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
				if (nodeEntry.getNodeDataDO() instanceof ResponseNodeDataDO ||  isAbandonedCell(nodeEntry, banishedCellList)) {
					continue; // creates and adds response node to its call node	
				}
				// Same permission check as pass 1, so only nodes created there get
				// post-reconnection updates.
				ProblemReport pr = canNodeBePasted(nodeEntry, clipBoard);// Check permissions and roles
				if (ProblemReport.isContainsNonIgnorableProblem(pr)) {
					continue;
				}				
				CINode pasteNode = copy2pasteNodeMap.get(nodeEntry.getNodeID());
				if (pasteNode != null && pasteNode instanceof MASplitNode) {
					((MASplitNode)pasteNode).updateLineItemFieldsAfterPaste();
				} else if (pasteNode != null && pasteNode instanceof MAPrioritizeNode) {
					((MAPrioritizeNode)pasteNode).updateLineItemFieldsAfterPaste();
				} else if (pasteNode != null && pasteNode instanceof MALimitNode) {
					((MALimitNode)pasteNode).updatePastedLineItems();
				} else if (pasteNode != null && pasteNode instanceof PastePostReconnectionUpdate) {
					((PastePostReconnectionUpdate)pasteNode).pastePostReconnectionUpdate(nodeEntry, orderedCopiedNodeEntries, xOffset, yOffset,copy2pasteCINodeIdMap, clipBoard.getCampaignDefinitionID());
				}
			}
			splitTimer(pasteWatch, "Paste pass 4.5 running time ");
			for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
				if (isAbandonedCell(nodeEntry, banishedCellList)) {
					continue;
				}
				ProblemReport pr = canNodeBePasted(nodeEntry, clipBoard);// Check permissions and roles
				if (ProblemReport.isContainsNonIgnorableProblem(pr)) {
					continue;
				}
				CINode pasteNode = copy2pasteNodeMap.get(nodeEntry.getNodeID());
				if (pasteNode == null) {
					continue;
				}
				// The read-only state is computed after links and line items are final. Only
				// visible nodes count toward the number reported as pasted.
				pasteNode.setNodeState(pasteNode.updateNodeState()); // calculate node read-only state
				if (!pasteNode.isHiddenNode()) {
					numberOfVisiblePastedNodes++; // count regular pasted nodes
				}
			}
			splitTimer(pasteWatch, "Paste pass 5 running time ");

		}
		
		// Problems are logged only and never thrown; the partial paste stands.
		if (ProblemReport.hasProblems(probRpt)) {
			UserException ue = new UserException(probRpt); 
			this.getLog().debug("Problems occurred during the Copy and Paste operation: " + ue.getLocalErrorString());
		}
		
		// Build flattened structure for root-like nodes, which include hidden nodes
		List<LinkedNodeDO>resultLinkedNodeList = new ArrayList<LinkedNodeDO>(); 
		//Don't want to return any hidden nodes from copied level0NodeEntries
		List<CINodeClipboardEntry>topNodeEntries=filterListForHiddenNodes(level0NodeEntries);
		if(topNodeEntries != null){	
			for(CINodeClipboardEntry topNodeEntry:topNodeEntries){
				// check if node was pasted
				if (isAbandonedCell(topNodeEntry, banishedCellList)) {
					continue;
				}
				CINode topPasteCINode = copy2pasteNodeMap.get(topNodeEntry.getNodeID());
				if(topPasteCINode == null){
					continue;
				}
				getNodeReference(topPasteCINode.getNodeID()); // updates cache, if necessary		
				LinkedNodeDO linkedNode = getLinkedNodeRecursive(topPasteCINode.getNodeID());
				resultLinkedNodeList.add(linkedNode);
			}
		}
		pasteResult = new PasteResults(resultLinkedNodeList); // returned to client
		pasteResult.setNumberPasted(numberOfVisiblePastedNodes); 
		stopTimer(pasteWatch, "pasteCopyClipboard(): Completed pasting of sorted nodes in: ", false);
		//Paste Node Groups
		List<NodeGroupDO> pasteNodeGroupDOs = new ArrayList<NodeGroupDO>();
		List<NodeGroupDO> copiedNodeGroupDOs = clipBoard.getNodeGroupDOList();
		if (copiedNodeGroupDOs != null){
			for(NodeGroupDO copiedNodeGroupDO: copiedNodeGroupDOs)
			{
				List<String> copiedGrpNodeIdList = copiedNodeGroupDO.getNodeIdList();
				List<String> pasteNodeGrpIdList = new ArrayList<String>();
				for(String nodeIdInCopiedGrp: copiedGrpNodeIdList)
				{
					CINodeID pasteGrpCINodeId = copy2pasteCINodeIdMap.get(new CINodeID(nodeIdInCopiedGrp));
					if(pasteGrpCINodeId != null)
					{
						pasteNodeGrpIdList.add(pasteGrpCINodeId.getUuid());
						continue;
					}
					else{//may have case where group is copied with a response node, which is not in the paste map
						CINodeClipboardEntry clipEntry = sortBuffer.getValidClipboardEntry(nodeIdInCopiedGrp);
						if(clipEntry != null){
							NodeDataDO nodeDataDO = clipEntry.getNodeDataDO();
							if(nodeDataDO instanceof ResponseNodeDataDO){
								ResponseNodeDataDO pasteRespNodeDDO = findPasteResponseNode(nodeIdInCopiedGrp, sortBuffer, copy2pasteCINodeIdMap);
								if(pasteRespNodeDDO != null){
									pasteNodeGrpIdList.add(pasteRespNodeDDO.getNodeId());	
								}
							}							
						}
					}
				}
				// Group members are remapped by id. Response members are found through their
				// pasted communication node.
				if(pasteNodeGrpIdList.size() >= 2){//only create a pastedGroup if atleast 2 of the nodes of a copied group are pasted
					NodeGroupDO pasteNodeGroupDO = createNodeGroup(pasteNodeGrpIdList, true);
					String defaultPasteGroupName = pasteNodeGroupDO.getGroupName();
					pasteNodeGroupDO.setDescription(copiedNodeGroupDO.getDescription());
					pasteNodeGroupDO.setExpanded(copiedNodeGroupDO.isExpanded());
					// set group name to copy's group name, adding System suffix if required to ensure uniqueness
					String copyGrpName = copiedNodeGroupDO.getGroupName();
					String copyGroupBaseName = removeSuffix(copyGrpName);
					boolean groupNameUsed = false;
					// The check compares base names, so an existing "Leads (4)" blocks "Leads". It
					// is skipped when the copied base name equals the default name just generated.
					if(!copyGroupBaseName.equals(defaultPasteGroupName)){ // if same default group name used, don't bother checking to ensure unique
						for( Iterator i = _nodeGroupMap.keySet().iterator(); i.hasNext(); ) {
							String grpId 		= (String)i.next();
							NodeGroupDO grpDO 	= (NodeGroupDO)_nodeGroupMap.get(grpId);
							String aGroupBaseName = removeSuffix(grpDO.getGroupName());
							if(copyGroupBaseName.equals(aGroupBaseName)){
								groupNameUsed = true;
								break;
							}
						}
					}
					if(!groupNameUsed){
						pasteNodeGroupDO.setGroupName(copyGroupBaseName);
					} else {//add unique suffix to PasteGrpName
						// The suffix comes from the flow's group counter, for example "Leads (7)".
						long nextGroupNumber = getFlowDO().getNextNodeGroupNbr(); // generate unique system integer suffix;
						String uniqueSuffix = Long.toString(nextGroupNumber);
						pasteNodeGroupDO.setGroupName(copyGroupBaseName+" ("+uniqueSuffix+")");
					}				
					pasteNodeGroupDOs.add(pasteNodeGroupDO);
				}
			}
		}		
		pasteResult.setNodeGroupDOList(pasteNodeGroupDOs);
		// myWatch was restarted after the sort, so this covers everything after the sort, group
		// pasting included.
		stopTimer(myWatch, "pasteCopyClipboard(): Completed pasting of sorted nodes in: ", false);
		this.getLog().info("Paste completed");

		return pasteResult;
	}

	/**
	 * Remove the suffix created by the server to retrieve the base name of the node group
	 * @param groupNameWithSuffix
	 * @return the group name with the suffix removed
	 */
	private String removeSuffix(String groupNameWithSuffix) {
		// Strips a trailing numeric suffix together with one space before "(" when there is one.
		// For example, "Leads (12)" and "Leads(12)" give "Leads". Names like "A (x)" or "(3) B"
		// come back unchanged.
		int lparenLoc = groupNameWithSuffix.lastIndexOf("(");
		if(lparenLoc == -1)		{
			return groupNameWithSuffix;	// no suffix
		}
		int rparenLoc = groupNameWithSuffix.indexOf(")", lparenLoc);
		if(rparenLoc != groupNameWithSuffix.length() - 1) {
			return groupNameWithSuffix;  // suffix isn't last thing on string.  Must not be from the server.
		}
		String maybeNum = groupNameWithSuffix.substring(lparenLoc+1, rparenLoc);
		try {
			// Only the parse result matters. A non-integer or a value beyond the int range keeps
			// the name whole.
			Integer.valueOf(maybeNum);
		} catch (NumberFormatException ne) {
			return groupNameWithSuffix; // Characters in parenthesis are not a number.  
		}
		String baseName = groupNameWithSuffix.substring(0, lparenLoc);
		if (baseName.endsWith(" ")) {
			baseName = baseName.substring(0, baseName.length() - 1);
		}
		return baseName;
	}

	/**
	 * Response nodes are skipped in pass 1 and built by their communication node, so they have no
	 * entry in the id map. This finds the pasted twin by matching two things: the first input (the
	 * pasted communication node) and the response item code.
	 */
	private ResponseNodeDataDO findPasteResponseNode( String copyResponseNodeId, CINodePasteSortBuffer sortBuffer, Map<CINodeID, CINodeID> copy2pasteCINodeIdMap ) throws ApplicationException  {
		//We want to find the paste side response node that equivalent to the copy side response node
		// 1. Get list of all pasteside response nodes
		// 2. For all paste side nodes, eval if Rsp and Rsp->Comm == copy side Resp and copyside Rsp->Comm
		// if so, return the response node data.
		CINodeClipboardEntry clipEntry = sortBuffer.getValidClipboardEntry(copyResponseNodeId);
		// Callers pass only ids whose clipboard entry is non-null, because clipEntry is used here
		// without a check.
		NodeDataDO nodeDataDO = clipEntry.getNodeDataDO();
		if(!(nodeDataDO instanceof ResponseNodeDataDO)){
			return null;
		}
		ResponseNodeDataDO copyRespDataDO = (ResponseNodeDataDO)nodeDataDO;
		List<String> inputNodes = copyRespDataDO.getInputNodes();
		if(inputNodes == null || inputNodes.isEmpty()){
			return null;
		}
		CINodeClipboardEntry copyCommEntry = sortBuffer.getValidClipboardEntry(inputNodes.get(0));
		if(copyCommEntry == null){
			return null;
		}
		CINodeID pasteCommCINodeId = copy2pasteCINodeIdMap.get(new CINodeID(copyCommEntry.getNodeID()));
		if(pasteCommCINodeId == null){
			return null; // communication node was not pasted
		}
		// Only MAResponseNode instances in this list are considered.
		List<MANode> respNodes = getNodeReferenceList(12);
		for(MANode aRespNode: respNodes){
			if(!(aRespNode instanceof MAResponseNode)){
				continue;
			}
			MAResponseNode respNode = (MAResponseNode)aRespNode;
			List<String> respInputNodes = respNode.getInputNodeIDList();
			if(respInputNodes == null || respInputNodes.isEmpty()){
				continue;
			}
			if(respInputNodes.get(0).equals(pasteCommCINodeId.getUuid())){
				ResponseNodeDataDO respNDDO = (ResponseNodeDataDO)respNode.getNodeDataDO();
				String pasteRespCode = respNDDO.getResponseItem().getCode();
				String copyRespCode = copyRespDataDO.getResponseItem().getCode();
				// A communication node can own several response nodes, so the response code picks
				// out the one that matches.
				if(copyRespCode.equals(pasteRespCode)){
					return respNDDO;
				}
			}
		}
		return null;
	}

	/**
	 * Returns null or an empty list as the same instance. Otherwise it returns a new list without
	 * hidden nodes.
	 */
	private List<CINodeClipboardEntry> filterListForHiddenNodes(List<CINodeClipboardEntry> level0NodeEntries) {
		if(level0NodeEntries == null || level0NodeEntries.size() == 0){
			return level0NodeEntries;
		}
		List<CINodeClipboardEntry>filteredList=new ArrayList<CINodeClipboardEntry>(level0NodeEntries.size());
		for(CINodeClipboardEntry entry:level0NodeEntries){
			NodeDO nodeDO=entry.getNodeDO();
			if(!nodeDO.isHiddenNode()){//only return nodeDO if its not a HiddenNode
				filteredList.add(entry);			
			}
		}
		return filteredList;
	}

	
	/**
	 * Maps each old id to its new id and drops ids that have no mapping. Null or empty input is
	 * returned as the same instance.
	 */
	protected List<CINodeID> updateOldNodeList(List<CINodeID> nodesToBeUpdated, Map<CINodeID, CINodeID> old2NewNodeIDMap) throws ApplicationException {
		if( nodesToBeUpdated == null || nodesToBeUpdated.size() == 0 ){ return nodesToBeUpdated; }
		List updatedList = new ArrayList(nodesToBeUpdated.size());
		for( Iterator oldIt = nodesToBeUpdated.iterator(); oldIt.hasNext();){
			CINodeID oldNodeID = (CINodeID)oldIt.next();
			CINodeID newNodeID = updateCopiedNodeID( oldNodeID, old2NewNodeIDMap );
			if( newNodeID != null ){ updatedList.add( newNodeID ); }
		}
		return updatedList;
	}


    /*
     * Updates a node that is copied during a paste.  There are 3 situations:
     * 1.  The node is copied in the same flow and therefore a new node was created
     * to copy the old node.  old2NewNodeIDMap contains the old nodeID to the new
     * nodeID.  The new nodeID replaces the old nodeID and returned.
     * 2.  The node is copied from another flow and a new node has been created with
     * the same id.  The oldNodeID is the same as the nodeID in the node and will be
     * returned.
     * 3.  The link is external to the copied flows and the nodeID is not in the
     * copied list.  If the nodeID exists, it is returned.  If not, a null is
     * returned.
     *
     * @param oldNodeID  previous nodeid
     * @param old2NewNodeIDMap        list of the old and new nodes ids for the nodes
     * that were copied in this paste operation.
     * @return newNodeID if successful, null if node not found, same oldNodeID if cross flow copy
     * @throws ApplicationException
     */
    protected CINodeID updateCopiedNodeID(CINodeID oldNodeID, Map<CINodeID, CINodeID> old2NewNodeIDMap)
    throws ApplicationException
    {
        CINodeID newNodeID;

        // try a flow replication copy
        newNodeID = old2NewNodeIDMap.get(oldNodeID);
        // The map is checked first because in a same-flow copy the old ID also still exists in
        // this flow, so getNode would find it and return the stale ID instead of the new one.
        if (newNodeID != null)
        {
            return newNodeID;
        }

        // Could be flow copy or external flow link, cross flow.
        if (getNodeReference(oldNodeID) != null)
        {
            return oldNodeID;    // cross flow
        }

        // Null means the ID is neither remapped by this paste nor present in this flow.
        return null; // in this flow, but did not paste.  an external link to another flow.
    }

    public boolean isAutoGenerateCellCode() throws ApplicationException
    {
        return getBusinessContextDO().isAutoGenerateCellCodes();
    }
    public BusinessContextDO getBusinessContextDO() throws ApplicationException {
        return getMASession().getBusinessContext();
    }

    // update node name in the cache
    public void updateNameReferenceMapDuringPaste(String oldName, String newName, CINode ciNode)
    {
        // Remove runs before put so that when oldName equals newName the entry for ciNode
        // survives; the other order would delete it.
        getNameReferenceMap().remove(oldName);
        getNameReferenceMap().put(newName, ciNode);
    }

    // subclass can override. headNodeID is set here
    public void prepareFlowForSave(FlowDO flowDO) throws ApplicationException
    {
        flowDO.setHeadNodeID(getHeadNodeID());
    }

    public List<IBVariableDO> getStartNodeInputVariables() throws ApplicationException
    {
        // Null, not an empty list, signals that there are no input variables.
        return null; // none by default
    }

    // Get full flow ID for this CIFlow instance.
    // Distinguishes between diagram and campaign, selection and decision flows
    protected CIFlowID getCIFlowID() throws ApplicationException
    {
        // The type stays null for any flow type other than "maFlow" or "ibFlow", and the CIFlowID
        // is built with that null type.
        CIFlowType type = null;
        String ftype = getFlowType();
        if ("maFlow".equals(ftype))
        {
            if (isFlowCampaign())
            {
                type = CIFlowType.SELECTION_CAMPAIGN;
            } else
            {
                type = CIFlowType.SELECTION_DIAGRAM;
            }
        } else if ("ibFlow".equals(ftype))
        {
            if (isFlowCampaign())
            {
                // A flow reporting "ibFlow" must be an IBFlow instance, or this cast throws
                // ClassCastException.
                String cType = ((IBFlow) this).getDecisionCampaignType();
                if ("decisionCampaign".equals(cType))
                {
                    type = CIFlowType.DECISION_CAMPAIGN_NONTREATMENT;
                } else if ("decisionTreatmentCampaign".equals(cType))
                {
                    type = CIFlowType.DECISION_CAMPAIGN_TREATMENT;
                } else
                {
                    // Any other decision campaign type, including null, is rejected, and the
                    // message names the campaign.
                    StringBuilder stb = new StringBuilder();
                    stb.append("Unknown campaign type in campaign ")
                    .append(getName())
                    .append(": ")
                    .append(cType);
                    throw new ApplicationException(stb.toString());
                }
            } else
            {
                type = CIFlowType.DECISION_DIAGRAM;
            }
        }
        return new CIFlowID(getId(), type);
    }

    /*
     * check to make sure this node can be pasted into this flow
     *
     */
    public ProblemReport canNodeBePasted(
    		CINodeClipboardEntry nodeDescriptor,
    		CICopyPasteClipboard clipBoard
    		)
    		throws ApplicationException {

        ProblemReport pr = null;
        // An entry without a NodeDO gets a single "ignorableException" problem and no type checks,
        // so the caller still receives a non-null report.
        if (nodeDescriptor.getNodeDO() == null) {
           pr = ProblemReport.addProblem(new MAProblem("ignorableException", "Ignore me"), pr);
           return pr;
        }
		switch (nodeDescriptor.getNodeType()) {
    	case 11: // link node
    		// if this is a link to the flow we check to see if we are still in the flow.
    		if (getFlowID().equals(((LinkNodeDataDO)nodeDescriptor.getNodeDataDO()).getFlowId())) {
    			// A link node whose target flow is the flow being pasted into is reported with
    			// LINK_SAME_DIAGRAM.
    			Serializable [] args = new Serializable[1];
    			args[0] = nodeDescriptor.getNodeName();
    			pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.LINK_SAME_DIAGRAM, null, nodeDescriptor.getNodeName(), args), pr);

    		}
    		break;
    	case 101: // communication node
    		// if we are in a non-campaign flow, we cannot have any comm nodes.
    		if (!isFlowCampaign()) {
    			// Communication nodes can be pasted only into campaign flows.
    			Serializable [] args = new Serializable[1];
    			args[0] = nodeDescriptor.getNodeName();
    			pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PASTE_COMM_DIAGRAM, null, nodeDescriptor.getNodeName(), args), pr);
    		}
    		break;
    	default:
    		// do nothing as we do not care about the paste of these node types.
    	}
        // Null means the node can be pasted; only link and communication nodes can produce
        // problems here.
        return pr;
    }

    public List<DeletedNodeDataDO> getDeletedNodeDataDOList()
    {
        return _deletedNodeDataDOList;
    }

    public void setDeletedNodeDataDOList(List<DeletedNodeDataDO> deletedNodeDataDOList)
    {
        _deletedNodeDataDOList = deletedNodeDataDOList;
    }
    
    public boolean isRetainCodesDuringPaste() throws ApplicationException
    {
        // Without a business context, codes are not retained.
        if (getBusinessContextDO() == null)
            return false;
        return getBusinessContextDO().isRetainCodesDuringPaste();
    }
    
    public static boolean isAbandonedCell(CINodeClipboardEntry ciNodeClipboardEntry, List<CINodeID> abandonedCellList)
    {
        boolean isAbandonedCell = false;

        // Null input, or a node type other than 10, gives false; otherwise the node ID is matched
        // by a linear scan using CINodeID.equals.
        if (ciNodeClipboardEntry == null || abandonedCellList == null)
            return isAbandonedCell;

        // only cell nodes can be abandoned cells
        if (ciNodeClipboardEntry.getNodeType() != 10)
            return isAbandonedCell;

        CINodeID testCINodeID = new CINodeID(ciNodeClipboardEntry.getNodeID());

        for (CINodeID ciNodeID : abandonedCellList)
        {
            if (testCINodeID.equals(ciNodeID))
            {
                isAbandonedCell = true;
                break;
            }
        }


        return isAbandonedCell;

    }

    // Return a list of nodeIDs that this flow has hidden changes for.
    public List<CINodeID> getHiddenChangeNodeIDs()throws ApplicationException{
    	// Returns an empty list, never null, when there are no nodes or none has hidden changes.
    	List<CINodeID> hiddenChangeNodeIDList = new ArrayList();
        List<CINode> nodeReferenceList = getNodeReferenceList();
        if (nodeReferenceList != null)
        {
        	for(CINode ciNode: nodeReferenceList) {
        		if (ciNode.isHiddenModificationFlag()) {
        			hiddenChangeNodeIDList.add(ciNode.getCINodeID());
        		}
        	}

        }
        
    	return hiddenChangeNodeIDList;
    }


    /* Remove any warning messages that may exist for all nodes in the flow.
     * It will wipe out any warnings that have been received.
     *
     */
    public void clearNodeWarningMessages() throws ApplicationException
    {

        List<CINode> nodeReferenceList = getNodeReferenceList();
        if (nodeReferenceList != null)
        {
        	for(CINode ciNode: nodeReferenceList) {
        		ciNode.setWarningMessages(null);
        		ciNode.setHiddenModificationFlag(false);

        		// The flow is marked modified only if it has at least one node.
        		setFlowModified(true);
        	}

        }
   		// Event 106 is fired for this flow on every call, even when the flow has no nodes.
   		TaskManagerLocalFactory.getTaskManager().fireFlowEvent(getMASession().getSessionId(),
				     106, getId());

    }
    // Retrieve a ProblemReport with all of the node warning messages.
    public ProblemReport getAllNodeWarningMessages() throws ApplicationException{
    	// Always returns a report, which is empty when no node has warnings.
    	ProblemReport warnings = new ProblemReport();
        List<CINode> nodeReferenceList = getNodeReferenceList();
        if (nodeReferenceList != null)
        {
        	for(CINode ciNode: nodeReferenceList) {
        		 ProblemReport.addAll(ciNode.getWarningMessages(), warnings);
        	}

        }
    	return warnings;
    }

    public void clearWarningMessagesForNode(CINodeID ciNodeID) throws ApplicationException
    {
        CINode ciNode = getNodeReference(ciNodeID);
        if (ciNode != null)
        {
            ciNode.setWarningMessages(null);
            ciNode.setHiddenModificationFlag(false);
        }

        // Unlike clearNodeWarningMessages, this marks the flow modified even when no node matches
        // the ID.
        setFlowModified(true);
   }
   
   //
   //  Looks up a node by its CINodeID; returns null for a null ID
   //
    public CINode getNodeReference(CINodeID ciNodeID) throws ApplicationException
    {
        // A null ID gives null rather than a failed lookup.
        if (ciNodeID == null)
        {
            return null;
        }
        return getNodeReference(ciNodeID.getUuid());
    }

    /*
     * check and fixup node group HWM
     */
    private void fixupNodeGroupHighwaterMark() throws ApplicationException
    {
        // Repairs flows whose group counter is 0 although groups exist, so new default group names
        // do not reuse an existing number.
        FlowDO flowDO = getFlowDO();
        // if there are node groups and maxNodeGroupNbr is 0,
        // it needs to be updated from existing group names
        if (flowDO.getMaxNodeGroupNbr() == 0 && flowDO.getNodeGroupList() != null && flowDO.getNodeGroupList().size() > 0)
        {
            String defaultName = FlowResources.getResource("flow.defaultGroupName.fmt");
            // The prefix is the format text before its last "{"; with a format "Group {0}", the
            // group "Group 7" yields 7.
            int i = defaultName.lastIndexOf("{");
            defaultName = defaultName.substring(0, i);
            Iterator iter = flowDO.getNodeGroupList().iterator();
            while (iter.hasNext())
            {
                NodeGroupDO nodeGroupDO = (NodeGroupDO) iter.next();
                String name = nodeGroupDO.getGroupName();
                if (name.startsWith(defaultName))
                {
                    // A suffix that does not parse as an integer, such as "7a", is skipped and
                    // does not stop the scan.
                    String nbrStr = name.substring(defaultName.length());
                    try
                    {
                        Integer nbr = Integer.valueOf(nbrStr);
                        // The counter only rises, so it ends at the largest numeric suffix, or
                        // stays 0 if no name matches.
                        if (nbr.intValue() > flowDO.getMaxNodeGroupNbr())
                            flowDO.setMaxNodeGroupNbr(nbr.intValue());
                    } catch (NumberFormatException e)
                    {
                        // do nothing, just continue
                    }
                }
            }
        }
    }

    // Return null if this is not a campaign or campaignDef not set up
    public String getCampaignDefinitionID() throws ApplicationException
    {
        if (getCampaign() != null)
        {
            return  getCampaign().getDefinitionID();
        }
        return null;
    }

    /*
     * Compare campaignDefnID between CIFlow and the given ID.
     */
    protected boolean isCampDefIDSame(String campDefID) throws ApplicationException
    {
        // Two null IDs count as the same; a null and a non-null ID do not.
        String thisCampDefID = getCampaignDefinitionID();
        if (thisCampDefID == null)
            return campDefID == null;
        if (campDefID == null)
            return thisCampDefID == null;

        return thisCampDefID.equals(campDefID);
    }

    // List<CalculatedDataItemDO>
    public List getCalculatedItemDefinitionList() throws ApplicationException
    {
        FlowDO flowDO = getFlowDOBrief();
        // An empty list is returned as null, so callers see null both when the list is missing and
        // when it is empty.
        if (flowDO != null && flowDO.getCalculatedDataItemList() != null && flowDO.getCalculatedDataItemList().size() > 0)
        {
            return flowDO.getCalculatedDataItemList();
        }
        return null;     // if no calculated data item.
    }

    /**
     *  Checks whether deployment is available for this flow.
     *  Subclasses may override.
     *
     * @param	sid
     * @return  ProblemReport describing errors.
     *          Null represents no errors
     * @throws  ApplicationException
     */
    public ProblemReport checkDeployAvailable( SID sid) throws ApplicationException
    {
        // Null means no problems were found.
        return null;
    }}
