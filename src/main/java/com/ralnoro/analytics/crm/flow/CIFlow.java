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
import com.ralnoro.analytics.crm.cm.client.ImportDetailsDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBProcessNode;
import com.ralnoro.analytics.crm.flow.inbound.ReplyNode;
import com.ralnoro.analytics.crm.flow.inbound.StartNode;
import com.ralnoro.analytics.crm.flow.inbound.SubDiagramNode;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Date;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDOHelper;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.IBRootNode;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import java.util.Collection;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeTypes;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Set;
import java.util.TreeSet;
import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupVO;
import com.ralnoro.analytics.crm.flow.client.NodeLinkVO;
import com.ralnoro.analytics.crm.flow.client.NodeVO;
import com.ralnoro.analytics.crm.flow.client.NoteVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import java.util.LinkedList;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.BranchNode;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.persistencemanagers.UserPreferencesCache;
import com.ralnoro.analytics.crm.prefs.client.ObjectRefDO;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.DeletedMarketingCellNode;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.datapattern.TaskDPVarProvider;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeSelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.report.ConsolidatedReportBuilder;
import com.ralnoro.analytics.crm.integration.IntegrationUtil;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.nls.collator.SASCollator;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;
import java.util.Collections;
import java.util.Comparator;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorResultsDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.NoteDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFilterNode;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestBatchJobDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.VariableModifierDO;
import com.ralnoro.analytics.crm.client.SubstVariableDO;
import com.ralnoro.analytics.crm.cm.client.ChampionChallengerConfigDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationVO;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.MATableStats;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.BatchProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ExternalTestCasesDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.test.FlowTest;
import com.ralnoro.analytics.crm.notification.client.NotificationContext;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.report.ejb.MAReportManagerBean;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.flow.client.BaseExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ClusterNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LimitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LogicNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MapNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ReportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ResponseNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.AssignmentNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.CHandRHNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.CrossTableNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.util.TreeDepthComparator;
import com.ralnoro.analytics.crm.util.TreeNode;
import edu.umd.cs.findbugs.annotations.NonNull;
import com.ralnoro.analytics.crm.client.CIID;
import com.ralnoro.analytics.crm.client.CINodeGroupID;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.flow.client.CopySet;
import com.ralnoro.analytics.crm.flow.inbound.IBNode;
import com.ralnoro.analytics.crm.flow.client.PasteResults;
import com.ralnoro.analytics.crm.flow.inbound.IBCellNode;
import com.ralnoro.analytics.crm.flow.inbound.IBNodeCopyPaste;
import com.ralnoro.analytics.crm.flow.client.CIFlowID;
import com.ralnoro.analytics.crm.flow.client.CIFlowType;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.HistogramValueVO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.SortByVO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.util.client.ContentCheck;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

  public String getCampaignDescription() throws ApplicationException {
    if (getCampaign() != null) {
      return getCampaign().getDescription();
    } 
    return null;
  }

  public String getFlowName() throws ApplicationException {
    if (getFlowDOBrief() != null) {
      return getFlowDOBrief().getName();
    } 
    return null;
  }

  /*
  * Validate that the campaign or real time decision manager flow is not in use
  * 
  * @param id the id of the campaign or flow
  * @param name the name of the campaign or flow
  * @throws ApplicationException if an application exception has occured
  */ 
 public void validateCampaignOrDiagramNotInUse(String id, String name) 
   throws ApplicationException {
   
   MASessionInterface maSession = getMASession();
   MAUser user = maSession.getMAUser();
   PersistenceSessionDO psdo = MASessionHelper.getMASession(getSessionId()).getPersistenceSessionDO();
   FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);
   // The in-use check goes by id alone. The current user appears only in the log message, so a
   // flow held by this same user is also reported as in use.
   if (persistor.isObjectOutForUpdate(id)) {
     StringBuilder stb = new StringBuilder(120);
     stb.append("User ");
     stb.append(user);
     stb.append(" tried to overwrite campaign ");
     stb.append(name);
     stb.append(" which is currently open for update");
     getLog().warn(stb);
     throw new UserException(ErrorCode.CAMP_OR_DIAGRAM_IN_USE, new Serializable[] {name});
   }
 }

  public Boolean isMAFlow() {
    return this instanceof MAFlow;
  }

  public Boolean isRDMFlow() {
    return this instanceof IBFlow;
  }

    
  /**
   * Update the campaign or flow if it has unique key fields that need fixing up.
   * @throws ApplicationException if an application exception has occured
   */
  public void updateUniqueValues() throws ApplicationException {
      
    // Skip the updates when a campaign has no flow DO
    //
    if ((getCampaignDO() != null) && (getFlowDOBrief() == null)) {
      return;
    }
      
    // Generate a new campaign code if the fixup status requires it
    //
    if (getFlowDOBrief().getFixupStatus().isNeedsCodeFixup()) {
      generateNewCampaignCode();
    }

    // Give the current user edit rights and ownership if the fixup status requires it
    //
    if (getFlowDOBrief().getFixupStatus().isNeedsRoleFixup()) {
      // The role list is changed in place and then set back, so the current user gets edit rights
      // alongside any existing roles.
      List userRoles = getUserRoles();
      UserAndGroupDO.setEditForUser(userRoles, getUserName());
      setUserRoles(userRoles);

      MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
      // Ownership passes to the session's user whenever a role fixup is needed.
      getFlowDOBrief().setOwner(user.getUserName());
    }
  }

  /**
   * Sets the validation errors for the campaign
   * 
   * @param pr a problem report of the validation errors
   */
  public void setWarningErrorMessage(ProblemReport pr) throws ApplicationException {
    if (getFlowDOBrief() != null) {
      getFlowDOBrief().setWarningErrorMessage(pr);
    }
  }

  /**
   * Gets the warning error message for the campaign or flow
   * 
   * @return the warning error message
   */
  public ProblemReport getWarningErrorMessage() {
    ProblemReport pr = null;
    if (getFlowDOBrief() != null) {
      pr = getFlowDOBrief().getWarningErrorMessage();
    }
    return pr;
  }

  /**
   * Return an indicator of whether the flow was modified since the last save.
   * 
   * @return TRUE if the flow has changed since the last save, otherwise FALSE
   * @throws ApplicationException if an application exception has occured
   */
  public Boolean isFlowModified() throws ApplicationException {
    // This reports only the in-memory flag, which starts false and changes only through
    // setFlowModified.
    return _flowModified;
  }

 
  /**
   * Set the indicator of whether the flow is modified.
   * 
   * @param mod TRUE if the flow has changed since the last save, otherwise FALSE
   * @throws ApplicationException if an application exception has occured
   */
  public void setFlowModified(Boolean mod) throws ApplicationException {
   
    // An event is fired on every change of the flag, in either direction, unless the current
    // user's client type is 12.
    if (mod != _flowModified) {
        // Fire a flow event (110) unless the user's client type is 12
        MAUser mauser = getMAUser();
        if (mauser == null || mauser.getClientType() != 12) {
        	WebAppContext.getTaskManagerBean().fireFlowEvent(getSID(), 110, getId());
        }
    }
    
    // The user and date are stamped only when the flag goes from unmodified to modified. Repeated
    // true calls keep the first stamp taken since the flag was last false.
    if (mod && !_flowModified) {
      if (getCampaign() != null) {
        getCampaign().setModifiedUser(getUserDisplayName());
      }
      setLastModifiedUser(getUserDisplayName());
      setLastModifiedDate(new Date());
    }
    // The flag is stored last, because both checks above compare against the previous value.
    _flowModified = mod;
  }

  /**
   * Set the last modified user and date without affecting the modified flag.
   * 
   * @param userName the user who last modified the flow
   * @param dt the date the flow was last modified
   * @throws ApplicationException if an application exception has occured
   */
  public void setModifiedUserAndDate(String userName, Date dt) throws ApplicationException {
    // Unlike setFlowModified, this fires no event and leaves the modified flag as it is.
    if (getCampaign() != null) {
      getCampaign().setModifiedUser(userName);
    }
    setLastModifiedUser(userName);
    setLastModifiedDate(dt);
  }

 


  /**
   * Mark this diagram as running
   */
  protected void lockFlow() {
    getFlowDOBrief().setExecuting(true);
  }
  
  /**
   * Indicate that this diagram is no longer running
   */
  protected void unlockFlow() {
    getFlowDOBrief().setExecuting(false);
  }

  /**
   * Indicate whether this flow is currently executing
   * 
   * @return TRUE if this flow is currently executing
   * @throws ApplicationException if an application exception has occured
   */
  protected Boolean isFlowExecuting() throws ApplicationException {
    return getFlowDO().isExecuting();
  }

  /**
   * Indicate whether this flow is ready for execution
   * 
   * @return TRUE if this flow is available for execution
   * @throws ApplicationException if an application exception has occured
   */
  protected Boolean isFlowExecutable() throws ApplicationException {
    return getFlowDO().isReadyForExecution();
  }

  /**
   * Indicate whether this flow is locked
   * 
   * @return TRUE if this flow is locked
   * @throws ApplicationException if an application exception has occured
   */
  protected Boolean isFlowLocked() throws ApplicationException {
    // A flow counts as locked exactly when it is executing; there is no separate lock state.
    return isFlowExecuting();
  }
  
  /**
   * Free any resources held by this campaign or flow
   * 
   * @param keepStaticLinks a boolean whether or not to keep the static links to the campaign 
   * when freeing resources
   * @throws CodingException if a system error occurs
   */
  protected void freeResources(boolean keepStaticLinks) throws CodingException {
    // Passing false releases every linked flow without condition, using the full freeResources
    // below.
    if (!keepStaticLinks) {
      freeResources();
    } else {
      try {
        PersistenceSessionDO psDO = getMASession().getPersistenceSessionDO();        
        FlowPersistenceManager persistor = new FlowPersistenceManager(psDO);
        if (getFlowDOBrief() != null) {
          try {
          List linkedFlows = getLinkedFlowList();
            if (linkedFlows != null) {
                Iterator iter = linkedFlows.iterator();
                while (iter.hasNext()) {
                    CIFlow flowLocal = (CIFlow)iter.next();
                    boolean unload = true;
                    // A linked flow is unloaded when its in-memory copy is dynamic on link.
                    // Otherwise the persisted setting decides, so a flow stays loaded only if both
                    // say it is not dynamic.
                    boolean memoryIsCellsDynamicWhenRefdByLink = flowLocal.isCellsDynamicWhenRefdByLink();
                    if (!memoryIsCellsDynamicWhenRefdByLink) {
                        FlowDO flowDO = flowLocal.getFlowDOBrief();
                        boolean persistedIsCellsDynamicWhenRefdByLink = isFlowDynamicOnLink(flowDO);
                        unload = persistedIsCellsDynamicWhenRefdByLink;
                    }
                    if (unload) {
                        LinkedFlowMapKey key = new LinkedFlowMapKey(getInitialFlowID(), flowLocal.getId());
                        // The key is removed from the delegating session when one exists, and from
                        // this flow's own session otherwise.
                        MASessionInterface userSession = FlowContext.getDelegatingSession(getSID());
                        if (userSession != null) {
                            userSession.removeLinkedFlow(key);
                        } else {
                            getMASession().removeLinkedFlow(key);
                        }
                        // keepStaticLinks is passed on, so nested linked flows get the same
                        // selective unloading.
                        flowLocal.closeFlow(keepStaticLinks);                            
                    }
                  }
                }
        
          } catch (Exception e) {
            // One failure stops the rest of the linked flows from being freed, but lock release
            // and session cleanup below still run.
            getLog().error("Problem finding or freeing linked flows", e);
          }

          try {
              // Only flows without a campaign that were not opened read-only release their
              // persisted object.
              if ((getCampaign() == null) && !getFlowDOBrief().isReadOnly()) {
                persistor.releaseObject(getFlowDOBrief().getId());
                if (getLog().isDebugEnabled()) {
                  getLog().debug("Freed lock for " + getFlowDOBrief().getName());
                }
              }
              // The flow DO is cleared even when no release was attempted.
              setFlowDO(null);
            } catch (Exception e) {
              getLog().error("Problem freeing flow", e);
            }
        }
        releaseFlowSessionReferences();

      } catch (Exception e) {
        // Errors are logged and never rethrown, so freeing resources cannot fail the caller.
        getLog().error("Problem freeing resources", e);
      }
    }
  }

  /**
   * Free any resources held by this campaign or flow
   */
  public void freeResources() {
    try {
      PersistenceSessionDO psDO = getMASession().getPersistenceSessionDO();        
      FlowPersistenceManager persistor = new FlowPersistenceManager(psDO);

      // Without a flow DO, linked flows and the lock are skipped, but session references are still
      // released below.
      if (getFlowDOBrief() != null) {
        try {
          List linkedFlows = getLinkedFlowList();
          if (linkedFlows != null) {
              Iterator iter = linkedFlows.iterator();
              while (iter.hasNext()) {
                  CIFlow flowLocal = (CIFlow)iter.next();
                  LinkedFlowMapKey key = new LinkedFlowMapKey(getInitialFlowID(), flowLocal.getId());
                  MASessionInterface userSession = FlowContext.getDelegatingSession(getSID());
                  if (userSession != null) {
                      userSession.removeLinkedFlow(key);
                  } else {
                       getMASession().removeLinkedFlow(key);
                  }
                  flowLocal.closeFlow();
              }
          }
        
        } catch (Exception e) {
          getLog().error("Problem finding or freeing linked flows", e);
        }
          
        try {
          if ((getCampaign() == null) && !getFlowDOBrief().isReadOnly()) {
            persistor.releaseObject(getFlowDOBrief().getId());
            if (getLog().isDebugEnabled()) {
              getLog().debug("Freed lock for " + getFlowDOBrief().getName());
            }
          }
          setFlowDO(null);
        } catch (Exception e) {
          getLog().error("Problem freeing flow", e);
        }
      }
      releaseFlowSessionReferences();

    } catch (Exception e) {
      getLog().error("Problem freeing resources", e);
    }
  }



  /**
   * Create a brand new diagram and place a starting node in the diagram window
   * 
   * @param sid unique id of this session
   * @throws ApplicationException if an application exception has occured
   */
  public void doCreateDiagram(SID sid) throws ApplicationException {
    // A newly created diagram is always editable.
    setOpenedReadOnly(false);

    // The head node is added before postCreate, so subclass setup can rely on it being there.
    addNode(getHeadNode());
    postCreate();

    FlowDO flowDO = getFlowDOBrief();
    flowDO.setOwner(getUserName());
    flowDO.setCreator(getUserDisplayName());
    flowDO.setCreationDate(new Date());
    // A new diagram is marked migrated so that no fixups are applied on its first load.
    flowDO.getFixupStatus().markMigrationComplete();

    // The creation steps may mark the flow modified. This resets it, so a new diagram starts
    // unmodified.
    setFlowModified(false);
  }

  /**
   * Load an existing diagram from the datastore
   * 
   * @param sid unique id of this session
   * @param flowID the id of the flow to load
   * @param folder the folder the campaign or flow will be saved into
   * @param readOnly TRUE if this schedule should be open read only
   * @param flowDO the flow DO which will associate with this object. If null the flow DO will be loaded
   *  from the database with the full schedule
   * @param nodes the node DO list associated with this campaign. If null the campaign will be loaded from the
   *  database.
   * @param cleanupTablesOnExit TRUE if this campaign should cleanup its member tables upon exit
   *   (valid for Campaign Flows only)
   * @throws ApplicationException if an application exception has occured
   * @throws UserException if a user exception has occured 
   */
  public void doCreateDiagramFromDatastore(
      SID sid,
      String flowID,
      FolderDO folder,
      Boolean readOnly,
      FlowDO flowDO,
      List nodes,
      Boolean cleanupTablesOnExit)
      throws ApplicationException, UserException {
      
    ProblemReport problemReport = null;
    // The read-only flag must be set before loading, because loadObjectByID below is passed
    // isOpenedReadOnly().
    setOpenedReadOnly(readOnly);
    verifyValidVersion();
    createDummyDefaultNameGenerator();

    CampaignBundle cb = null;  
    //
    // If no nodes were passed in, load the flow DO and nodes from the datastore.
    // Return immediately if nothing could be loaded.
    //
    if (null == nodes) {  
      PersistenceSessionDO psDO = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      FlowPersistenceManager persistor = new FlowPersistenceManager(psDO);
      cb =(CampaignBundle)persistor.loadObjectByID(flowID, isOpenedReadOnly());
      if (null == cb) {
        // When nothing is found, the method returns without setting the flow DO, head node or any
        // nodes, and no error is raised.
        return;
      }
      nodes = cb.getNodes();
    }  
    
    // Set the flow DO from the CampaignBundle or the passed-in flow DO
    //
    if (null == cb) {
     // When the caller supplies the nodes, the flow DO comes only from the flowDO argument; the
     // datastore is not read at all.
     _flowDO = flowDO;
    }
    else {
      _flowDO = cb.getFlowDO();
    }
    // The initial flow id is the first half of every LinkedFlowMapKey built in freeResources, so
    // it has to be recorded before any linked flows are opened.
    setInitialFlowID(getFlowID());

    setHeadNodeID(getFlowDOBrief().getHeadNodeID());
    // The head node id is moved off the DO onto the flow. The node name counts, node groups and
    // notes below follow the same pattern: each DO list is cleared once its in-memory structure
    // has been built.
    getFlowDOBrief().setHeadNodeID(null);
    if (null != nodes) {
      makeCINodesFromDOs(nodes, getFlowDOBrief(), this, getCINodeFactory(), isOpenedReadOnly(), getFlowValidator());
    }
    problemReport = reloadSetup(problemReport);

    // Set the head node
    setHeadNode(findHeadNode());

    // Set the default nodeNameGenerator
    setDefaultNodeNameGenerator(new DefaultNodeNameGenerator(this, getFlowDOBrief().getNodeNameCountList())); 
    setAudienceControlGroupNameGenerator(new AudienceControlGroupNameGenerator(this));

    // Set modified user role
    mergeAndSetUserRoles(getUserRoles());
    getFlowDOBrief().setNodeNameCountList(null);

    // Create node group map
    createNodeGroupMap();
    getFlowDOBrief().setNodeGroupList(null);

    // Create note map
    populateNoteMap();
    getFlowDOBrief().setNoteList(null);
 
    // Register any calculated items
    boolean needsFixup = getFlowDOBrief().getFixupStatus().isNeedsFixupOnLoad();
    // needsFixup has to be captured first, because resetToDefaults clears the fixup status that
    // the fixup step near the end depends on.
    getFlowDOBrief().getFixupStatus().resetToDefaults();
    registerCalculatedItems();

    // After initialization is complete, load the bean attributes into the nodes cells
    CINode ciNode = null;
    // A node that fails to load is removed from the reference list and reported to the validator,
    // and loading continues, so the flow may open with fewer nodes than were stored.
    Iterator iter = getNodeReferenceList().iterator();

    while (iter.hasNext()) {
      try {
        ciNode = (CINode)iter.next();
        // Check the contact history state of communication nodes (type 101)
        if (ciNode.getNodeType() == 101) {
          ((MACommunicationNode)ciNode).checkInitialContactHistoryState();
        }
        loadBeanAttributesFromDOs(ciNode);
      } catch (ApplicationException e) {
          // Drop the node that failed to load and report it
          iter.remove();
          StringBuilder errMess = new StringBuilder();
          errMess.append("Problem loading node ");
          errMess.append(ciNode.getNodeName());
          errMess.append(" (");
          errMess.append(ciNode.getNodeID());
          errMess.append("), continuing with other nodes.");
          getFlowValidator().reportProblem(errMess.toString(), e);
      }
    }

    // Load table data structure
    if (this instanceof MAFlow) {
        getTableFactory().update();
        
        logDiagramTables(getTableFactory().getNodeTableList());
    } 
 
    // Complete the MA Cell Node reload setup
    if (this instanceof MAFlow) {
        // Cell nodes get their reloadSetup here, before the general pass, which skips them so that
        // none is set up twice.
        List maCellNodeList = ((MAFlow) this).getAllMACellNodeRefList();
        if (maCellNodeList != null) {
          Iterator cellIter = maCellNodeList.iterator();
          while (cellIter.hasNext()) {
            MACellNode maCellNode = (MACellNode) cellIter.next();
            problemReport = maCellNode.reloadSetup(problemReport);
          }
        }
    }
    // Complete node reload setup
    iter = getNodeReferenceList().iterator();
    while (iter.hasNext()) {
      try {
        ciNode = (CINode)iter.next();
        // Skip MA Cell nodes because they have already been handled
        if (!(ciNode instanceof MACellNode)) {
          problemReport = ciNode.reloadSetup(problemReport);
        }
        
        // In RTDM, handle process changes for process nodes
        if (ciNode instanceof IBProcessNode) {
          IBProcessNode ibProcessNode = (IBProcessNode)ciNode;
          ibProcessNode.handleProcessChange();
        }

        // In RTDM, if arbitration processes changed, update the ones in the reply node
        if (ciNode instanceof ReplyNode) {
          ReplyNode replyNode = (ReplyNode) ciNode;
          // A real arbitration process change rebuilds the special processes and marks the flow
          // modified. A change to the process UUIDs alone only updates the UUIDs and leaves the
          // modified flag untouched.
          if ((replyNode.hasAnyArbitrationProcessesChanged()) || 
              (replyNode.hasAnyArbitrationProcessesUUIDsChanged())) {
            if (replyNode.hasAnyArbitrationProcessesChanged()) {
              replyNode.updateSpecialProcesses(true);
            } else {
              replyNode.updateSpecialProcessesUUID(true);
            }
            ReplyNodeDataDO replyNodeDataDO = (ReplyNodeDataDO)replyNode.getNodeDataDO();
            replyNode.refreshNodeData(replyNodeDataDO);
            if (replyNode.hasAnyArbitrationProcessesChanged()) {
              IBFlow ibFlow = (IBFlow)this;
              ibFlow.setFlowModified(true);
            }
            // The changed-process state is reset after each block, so the self-learner checks
            // below see the state as it stands after the arbitration update.
            replyNode.resetChangedProcess();
          }
        
          // In RTDM, if self-learner processes changed, update the ones in the reply node
          if ((replyNode.hasAnySelfLearnerProcessesChanged()) || 
              (replyNode.hasAnySelfLearnerProcessesUUIDsChanged())) {
            if (replyNode.hasAnySelfLearnerProcessesChanged()) {
              replyNode.updateSpecialProcesses(false);
            } else {
              replyNode.updateSpecialProcessesUUID(false);
            }
            ReplyNodeDataDO replyNodeDataDO = (ReplyNodeDataDO)replyNode.getNodeDataDO();
            replyNode.refreshNodeData(replyNodeDataDO);
            if (replyNode.hasAnySelfLearnerProcessesChanged()) {
              IBFlow ibFlow = (IBFlow)this;
              ibFlow.setFlowModified(true);
            }
            replyNode.resetChangedProcess();
          }
        }

        // In RTDM, if an embedded subdiagram has events changed, update the mapped events
        if (ciNode instanceof SubDiagramNode) {
          SubDiagramNode subDiagramNode = (SubDiagramNode)ciNode;
          subDiagramNode.handleEventChange();
        }

      } catch (Exception e) {
        // Drop the node that failed to load and report it
        iter.remove();
        StringBuilder errMess = new StringBuilder();
        errMess.append("Problem loading node ");
        errMess.append(ciNode.getNodeName());
        errMess.append(" (");
        errMess.append(ciNode.getNodeID());
        errMess.append("), continuing with other nodes.");
        getFlowValidator().reportProblem(errMess.toString(), e);
      }
    }

    try {
      // A missing sequence cache throws a CodingException that aborts the load. A UserException
      // from fetching numbers is only merged into the problem report.
      if (null == FlowContext.getSequenceCache()) {
        throw new CodingException("FlowContext.getSequenceCache() must not be null");
      }
      FlowContext.getSequenceCache().fetchNeededNumbers();
    } catch (UserException e) {
      problemReport = ProblemReport.addAll(e.getProblemReport(), problemReport);
    }

    if (this instanceof IBFlow) {
      ((IBFlow)this).migrateFlow();
    }
    
    // Validate the diagram during open.
    problemReport = getFlowValidator().validateAndRepair(getFlowDOBrief(), this, problemReport);

    // For RTDM only, check if the event of the start node has changed since the last save.
    // If so, update the event and its replies in the start node and mark the diagram
    // as modified.
    if (this instanceof IBFlow) {
      IBFlow ibFlow = (IBFlow)this;
      StartNode startNode = ibFlow.getStartNode();
      if (startNode != null) {
        // check for change to event or its physical name
        if (startNode.isEventChangedSinceSave() || startNode.isEventPhysicalNameChangedSinceSave()) {
          StartNodeDataDO data = (StartNodeDataDO) startNode.getNodeDataDO();
          EventDataDO currentEvent = startNode.getEventDO();
          EventDataDO changedEvent = startNode.getChangedEvent();
          // Reply variable assignments are merged only when both the old and the changed event are
          // present.
          if ((changedEvent != null) && (currentEvent != null)) {
              List <IBVariableDO> replyVars = ibFlow.updateVariableAssignments(changedEvent.getReplyVars(), currentEvent.getReplyVars(), true);
              changedEvent.setReplyVars(replyVars);
          }
          if (changedEvent != null) {
            data.setEvent(changedEvent); // update start node data in memory
            String eventPhysicalName = changedEvent == null ? null : changedEvent.getPhysicalName();
            data.setEventPhysicalName(eventPhysicalName); // also save the changed physical name
            // refresh node data in memory
            startNode.refreshNodeData(data);
            ibFlow.refreshNodeData(data);
            // A change to the physical name alone updates the start node data. Only a change to
            // the event itself refreshes the replies, clears the variable info cache and marks the
            // flow modified.
            if (startNode.isEventChangedSinceSave()) {
              ibFlow.updateAllEventRepliesWithCurrentEvent(); // also update all event replies
              ibFlow.clearVarInfoDOCache(); // need to update all var infos, because of event change
              ibFlow.setFlowModified(true); // force diagram to be modified as well
              getLog().warn("Event " + currentEvent.getName() + " used by node " + startNode.getNodeName() + " has changed or been deleted since the last save.");
            }
          }
          if (startNode.isEventChangedSinceSave()) {
            try {
              // fire an event change with the event as currently stored
              MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
              // The stored event is loaded fresh and fired along with the event the start node
              // held, so listeners get both. A RemoteException here aborts the whole load as an
              // ApplicationException.
              EventDataDO event = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user).
                  loadEvent(getSID(), currentEvent.getPhysicalName());
              fire(startNode.getNodeID(), "event changed", currentEvent, event);
              if (this instanceof IBFlow) {
                  //after refreshing the replies we need to clear out the varInfoDOCache
                  ((IBFlow)this).clearVarInfoDOCache();
              }
            } catch (RemoteException e) {
              throw new ApplicationException("Error matching event with node data.", e);
            }
          }
          // The changed-event state is cleared whether or not a changed event was available, so
          // the same change is not handled again on this flow object.
          startNode.resetChangedEvent();
        }
            
        // For RTDM only, validate an imported diagram the first time it is opened after import,
        // unless it is being loaded from within a nested treatment campaign.
        ImportDetailsDO importDetails = _flowDO.getImportDetails();
        // Setting openedPostMigration makes this post-import validation run only on the first open
        // after an import.
        if (importDetails != null
            && importDetails.getDateImported() != null
            && !importDetails.isOpenedPostMigration()
            && (getCampaign() == null || !getCampaign().isLoadingNestedTreatmentCampaign())) {
          ProblemReport validationProblems = ibFlow.validate(getSID());
          problemReport = ProblemReport.addAll(validationProblems, problemReport);
          importDetails.setOpenedPostMigration(true);
        }
      }
    }

    // Now update the test cases with the up-to-date info from the persistence layer
    if (this instanceof IBFlow) {
        IBFlow ibFlow = (IBFlow)this;
        ibFlow.updateTestCasesFromPersistence();
    }
    
    problemReport = postLoadMigration(problemReport);

   // Run any fixups from the migration
    if (needsFixup) {
      // Fixups may change the modified state. If isModified() no longer matches the value read
      // before them, the flag is put back, so fixups on their own do not leave the flow marked
      // modified.
      boolean wasModified = isFlowModified();
      fixupAfterLoad();

      if (wasModified != isModified().booleanValue()) {
        setFlowModified(wasModified);
      }
    }

    // This ensures a default control group config exists
    if (getCampaignDO() != null &&
      ((getCampaignDO().getControlGroupConfigDO() == null) || 
       (getCampaignDO().getDefinition().getBriefData().getChampionChallengerConfigDO() 
           == null))) {
      problemReport = ControlGroupHelper.initializeCampaignControlGroupDefaultsForMigratedCampaign(
          getMASession().getBusinessContext(), getCampaignDO(), problemReport);
    }

    // If any problems were found then store them and ensure the flow is not saved after load
    if (ProblemReport.hasProblems(problemReport)) {
      setWarningErrorMessage(problemReport);
      setNeedsSavePostLoad(false);
    }
    
    if (this instanceof MAFlow){
      ((MAFlow)this).setCleanupMemberTablesOnExit(cleanupTablesOnExit);
    }
  }	//persistent attribute, _headNode may not be fully hydrated 
	
	


	protected void postCreate() throws ApplicationException
	{ 
		// A new flow starts with no folder.
		getFlowDOBrief().setFolderDO(null);
		// The creating user gets a role entry, which is then merged with the roles configured for
		// the session.
		UserAndGroupDO gu = new UserAndGroupDO(getUserName(), getUserDisplayName(), true,true,false,true, null);
		List ul = new ArrayList();
		ul.add(gu);
		mergeAndSetUserRoles(ul);
	} //end postCreate
	
	
	
	

	/**
	 * Verify that the version Number field in the FlowDO is a value that this Midtier can apply.  
	 * If not, throw a UserException.
	 * 
	 * This situation will occur if you read a Diagram saved by a midtier version this one does not know.
	 * @throws ApplicationException
	 */
	protected void verifyValidVersion() throws ApplicationException
	{
		String version = getFlowDOBrief().getVersionNumber();
		List currentVersions = BaseDO.getCompatibleVersions();
		if (version != null && currentVersions != null)
		{
			Iterator i = currentVersions.iterator();
			while (i.hasNext())
			{
				// The version must equal one of the compatible entries exactly; nothing is ordered
				// or compared by range.
				if (version.equals(i.next()))
				{
					return;//this is the normal return point
				}
			}
			//if we make it here, we got a version we don't know about
			getLog().info("User attempted to open a diagram saved by a version " + version + " Marketing Automation");
			// An unknown version is reported to the user, while a missing version or list is
			// treated as a coding error.
			throw new UserException(ErrorCode.DOWNREV_MIDTIER);//don't allow access
		}
		else
		{
			String errMess = "FlowDO has no version number or no list of compatible versions";
			getLog().error(errMess);
			throw new CodingException(errMess);
		}
	}//end verifyValidVersion

    /**
	 * Merges the passed-in role list with the configured roles for the session
	 * and sets the result on the FlowDO.
	 * 
	 * @param userRoles	  the roles to merge
	 * @throws ApplicationException
	 */
	private void mergeAndSetUserRoles(List userRoles) throws ApplicationException
	{
		MAConfigBean config = WebAppContext.getMAConfigBean();
		List merged = config.mergeUserRoles(getSessionId(), userRoles);
		setUserRoles(merged);
	}

	/**
	 * Returns list of UserAndGroupDO objects for this Diagram, or null if the diagram has no FlowDO.
	 */
	public List getUserRoles() throws ApplicationException 
	{
		FlowDO flowDO = getFlowDOBrief();
		if(flowDO != null)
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
		// Roles can only be stored on a FlowDO, so calling this before one exists is an error,
		// while getUserRoles just returns null.
		if(getFlowDOBrief() != null)
		{
			getFlowDOBrief().setUserRoles(userRoles);
		}
		else
		{
			StringBuilder errMess = new StringBuilder();
			errMess.append("Attempt to set user roles before diagram has a FlowDO, Campaign/Diagram ");
			errMess.append(getCampaignName());
			errMess.append(" / ");
			errMess.append(getFlowName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
	}

	
	/**
	 * Find a root node and set it.
	 * @throws ApplicationException
	 */
	public void setHeadNode() throws ApplicationException
	{
		List nodeList = getNodeReferenceList();
		// Only a null map gives this message; an empty map falls through to the not-found error
		// below.
		if(nodeList == null)
		{
			StringBuilder errMess = new StringBuilder();
			errMess.append("Can't find a root node in flow: ");
			errMess.append(getCampaignName());
			errMess.append(", Node list is empty.");
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
		Iterator iter = nodeList.iterator();

		Boolean found = false;
		while(iter.hasNext())
		{
			CINode node = (CINode) iter.next();
			// HashMap order decides which root is taken when a flow holds more than one.
			if(node instanceof MARootNode || node instanceof IBRootNode)
			{
				setHeadNode(node);
				found = true;
				break;
			}
		} //end iter
		if(!found)
		{
			StringBuilder errMess = new StringBuilder();
			errMess.append("Can't find a root node in flow: ");
			errMess.append(getCampaignName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
	} //end setHeadNode
	
    /**
     * Return the CINode object associated with the parameter node ID.
     * 
     * It looks in the local map first, and if it can't find it there, looks in the linked flows.
     * @throws ApplicationException 
     */
    public CINode getNodeReference(String nodeID) throws ApplicationException 
    {
    	if(nodeID == null) 
    	{
    		return null;
    	}

    	CINode ciNode = getCINodeLocal(nodeID);
   		if(ciNode != null)
   		{
   			return ciNode;
   		}
   		else
   		{
   			//not found in the local map.  Try to go out to the target linked flow
   			return getNodeInLinkedFlows(nodeID, getInitialFlowID());
   		}
    } //end getNodeReference
 
    /**
     * Like getNodeReference, but throws an ApplicationException if node not found
     * @throws ApplicationException 
     */
    public CINode getNodeNotNull(String nodeID) throws ApplicationException 
    {
    	// This is the same lookup as getNodeReference, including the linked flows, but it fails
    	// instead of returning null.
    	CINode node = getNodeReference(nodeID);
    	if (node == null)
    	{
    		StringBuilder errMess = new StringBuilder(40);
    		errMess.append("Can't find node ").append(nodeID);
    		getLog().error(errMess.toString());
    		throw new ApplicationException(errMess.toString());
    	}
    	return node;
    }
    

    /**
     * Return the base table name generator associated with this flow.  Used by nodes as they build their tables.
     */
    public TableFactory getTableFactory()
    {
    	return _tableFactory;
    }

// i18n-off 
    /**
     * Return the CINode object associated with the parameter node ID ONLY FROM THIS COLLECTION.
     * 
     * @param nodeID	the unique node ID
     * @return				the reference to the CIModel node
     * @throws ApplicationException
     */
    public CINode getCINodeLocal(String nodeID) throws ApplicationException 
    {
    	if(isTableGeneratorOnly())
    	{
    		StringBuilder stb = new StringBuilder();
    		stb.append("Attempt to retrieve a node reference from a flowsession that is a standalone table generator, node ID ");
    		stb.append(nodeID);
    		getLog().error(stb);
    		throw new ApplicationException(stb.toString());
    	}
		// The lookup uses the base form of the ID, so IDs that differ only in what getNodeIDBase
		// strips resolve to the same entry.
		String baseNodeID = CINode.getNodeIDBase(nodeID);
    	CINode node = getNodeReferenceMap().get(baseNodeID);
    	return node;
    } //end getCINodeLocal

    /**
     * Return the CINode object associated with the parameter node NAME ONLY FROM THIS COLLECTION.
     * 
     * @param nodeName	the node name
     * @return				the reference to the CIModel node
     * @throws ApplicationException
     */
    public CINode getCINodeByName(String nodeName) throws ApplicationException 
    {
    	if(isTableGeneratorOnly())
    	{
    		StringBuilder stb = new StringBuilder();
    		stb.append("Attempt to retrieve a node reference from a flowsession that is a standalone table generator, node Name ");
    		stb.append(nodeName);
    		getLog().error(stb);
    		throw new ApplicationException(stb.toString());
    	}
    	//note the trim on the node name, to avoid mismatches caused by leading or trailing blanks.
    	CINode node = getNameReferenceMap().get(nodeName.trim());
    	return node;
    } //end getCINodeByName
    
    

    /**
     * Add a node to the flowsession node collection.  If a node already exists in the collection
     * with this node ID or name, an exception will occur.
     * 
     * @param ciNode			the parameter CI Model node
     * @throws ApplicationException
     */
    public void addNode(CINode ciNode) throws ApplicationException 
    {
    	String nodeID = ciNode.getNodeID();
    	// The name is read before the table-generator guard, so a null node or NodeDO fails here
    	// rather than in the guard.
    	String nodeName = ciNode.getNodeDO().getNodeName();
    	if(isTableGeneratorOnly())
    	{
    		StringBuilder stb = new StringBuilder();
    		stb.append("Attempt to add a node reference from a flowsession that is a standalone table generator, node Name ");
    		stb.append(nodeName);
    		getLog().error(stb);
    		throw new ApplicationException(stb.toString());
    	}
    	// Both checks run before either map is written, so a rejected node leaves both maps
    	// unchanged. A duplicate ID is a coding error; a duplicate name is a user error.
    	if(getNodeReferenceMap().containsKey(nodeID))
    	{
    		StringBuilder errMess = new StringBuilder(120);
    		errMess.append("Attempt to add node to Flowmap that's already in it - ID ");
    		errMess.append(nodeID);
    		errMess.append(", Name ");
    		errMess.append(nodeName);
    		getLog().error(errMess.toString());
    		throw new ApplicationException(errMess.toString());
    	}
    	if(getNameReferenceMap().containsKey(nodeName))
    	{
    		StringBuilder errMess = new StringBuilder(120);
    	    errMess.append("Attempt to add node to Flowmap with a name that is already in use - ID ");
    	    errMess.append(nodeID);
    	    errMess.append(", Name ");
    	    errMess.append(nodeName);
    	    getLog().error(errMess.toString());
    	    throw new UserException(ErrorCode.NODE_NAME_IN_USE);
    	}
    	getNodeReferenceMap().put(nodeID, ciNode);
		getNameReferenceMap().put(nodeName, ciNode);
	} //end addNode

    /**
     * Get warnings associated with deleting a node on a diagram.  In this class, just aggregate the
     * warnings from the node itself.
     */
    protected ProblemReport getWarningsForRemovalOfNode(String nodeID, ProblemReport pr) throws ApplicationException
    {
    	CINode testNode = getNodeReference(nodeID);
    	if(testNode != null)
    	{
    		pr = testNode.getWarningsForRemovalOfNode(pr);
    	}
    	return pr;
    }

    
    /**
     * Delete a node from the collection.  If no node exists 
     * with this node ID, nothing is done.
     * 
     * @param nodeID	the unique node ID
     * @throws ApplicationException
     */
    public void removeNode(String nodeID) throws ApplicationException 
    {
		if(getFlowDOBrief().isReadOnly())
		{
			logAndThrowReadOnlyViolationException("User tried to remove node in readonly diagram");
		}
		Boolean allowDelete = true;//allow deletion unless otherwise specifically restricted
		CINode deadNode = getNodeReference(nodeID);

		if(deadNode != null)
		{
			remove(deadNode);

			// Response nodes are killed only when they are the initial node; otherwise the removal
			// stops after remove(deadNode).
			if(deadNode instanceof MAResponseNode)
			{
				allowDelete = deadNode.isInitialNode();
			}
			else if(deadNode.getNodeType() == 10 || deadNode.getNodeType() == 56)
			{
				//these node types can't be deleted when they sit directly downstream of node types 16, 7 or 54
				CINode upstreamNode = deadNode.getOnlyInputCINode();
				if(upstreamNode != null)
				{
					if(upstreamNode.getNodeType() == 16 || upstreamNode.getNodeType() == 7
							|| upstreamNode.getNodeType() == 54)
					{
						allowDelete = false;
					}
				}
			}

			if(allowDelete)
			{
				setFlowModified(true);
				// RDM flows clear their test case results whenever a node is removed.
				if (isRDMFlow())
				{
					((IBFlow)this).setResetTestCaseResults(true);
				}

				if (isMAFlow())
				{
					//release the node's output table before the node is killed
					((MANode)deadNode).releaseOutputTable();
				}
				// killMe runs with message caching on, and the finally block flushes and resets
				// the mode even if killMe throws. If requestMessageCaching itself throws,
				// reservation is still null when it is handed to flushAndResetMode.
				Object reservation = null;
				try
				{
					reservation = getMessageProxy().requestMessageCaching(false);
					deadNode.killMe();
				}
				finally
				{
					getMessageProxy().flushAndResetMode(reservation);
				}
			}//end allowDelete
		}//end deadNode non-null
    } //end removeNode


    /**
     * Remove a node name from the name map.  A null name is ignored.
     * 
     * @param nodeName	the node name
     * @throws ApplicationException
     */
    public void removeNodeFromNameMap(String nodeName) throws ApplicationException 
    {
    	if(isTableGeneratorOnly())
    	{
    		StringBuilder stb = new StringBuilder();
    		stb.append("Attempt to retrieve a node reference from a flowsession that is a standalone table generator, node Name ");
    		stb.append(nodeName);
    		getLog().error(stb);
    		throw new ApplicationException(stb.toString());
    	}
    	// Names are removed exactly as given, without the trim that getCINodeByName applies.
    	if(nodeName != null)
    	{
    		getNameReferenceMap().remove(nodeName);
    	}
    } //end removeNodeFromNameMap
    
    

    /**
     * Add a node to the "name map".  If a node already exists in the collection
     * with this name, an exception will occur.
     * 
     * @param ciNode	the parameter CI Model node
     * @throws ApplicationException
     */
    public void addNodeToNameMap(CINode ciNode) throws ApplicationException 
    {
    	if(ciNode == null)
    	{
    		StringBuilder stb = new StringBuilder();
    		stb.append("Attempt to add a null node to the name map");
    		getLog().error(stb);
    		throw new ApplicationException(stb.toString());
    	}
    	if(isTableGeneratorOnly())
    	{
    		StringBuilder stb = new StringBuilder();
    		stb.append("Attempt to retrieve a node reference from a flowsession that is a standalone table generator, node Name ");
    		stb.append(ciNode.getNodeName());
    		getLog().error(stb);
    		throw new ApplicationException(stb.toString());
    	}
    	// Only the name map is written here; the ID map is left as it is.
    	String nodeName = ciNode.getNodeDO().getNodeName();
		//this method doesn't check the uniqueness of the node ID

			if(!getNameReferenceMap().containsKey(nodeName))
			{
				getNameReferenceMap().put(nodeName, ciNode);
			}
			else
			{
				getLog().error("Attempt to add 2nd node with same name - " + nodeName);
				throw new UserException(ErrorCode.NODE_NAME_IN_USE);
			}
	} //end addNodeToNameMap

     /**
     * Return a copy list of all CIModel node references.  Safe to use on an iterator loop in which you delete nodes.
     * 
     * @return				the collection of node references
     */
    public List<CINode> getNodeReferenceList() 
    {
		if(getNodeReferenceMap() == null)
		{
			return null;
		}
		Collection<CINode> c = getNodeReferenceMap().values();
		List<CINode> nodeList = new ArrayList<CINode>();
		nodeList.addAll(c);
		return nodeList;
    } //end getNodeReferenceList

    /**
     * Return a boolean reflecting whether or not a node with a particular node ID is
     * in this graph.
     * 
     * @param nodeID		the unique node ID
     * @return				true if the node is in the collection, else false
     */
    public Boolean isElement(String nodeID) 
    {
    	if(getNodeReferenceMap() == null || nodeID == null)
    	{
    		return false;
    	}
    	else
    	{
    		// This checks the raw ID, not its base form as getCINodeLocal does.
    		return getNodeReferenceMap().containsKey(nodeID);
    	}
    } //end isElement
    
    protected Boolean isTableGeneratorOnly() throws ApplicationException 
    {
        return _isTableGeneratorOnly;
    }

	public String getUser() throws ApplicationException
	{
		return getMAUser().getUserName();
	}

	protected DefaultNodeNameGenerator getDefaultNodeNameGenerator()
	{
		return _defaultNodeNameGenerator;
	}
	protected void setDefaultNodeNameGenerator(DefaultNodeNameGenerator defaultNodeNameGenerator)
	{
		this._defaultNodeNameGenerator = defaultNodeNameGenerator;
	}

	public AudienceControlGroupNameGenerator getAudienceControlGroupNameGenerator()
	{
		return _audienceControlGroupNameGenerator;
	}
	protected void setAudienceControlGroupNameGenerator(AudienceControlGroupNameGenerator _audienceControlGroupNameGenerator)
	{
		this._audienceControlGroupNameGenerator = _audienceControlGroupNameGenerator;
	}

	private HashMap<String, CINode> getNameReferenceMap() {
		return _nameReferenceMap;
	}
	private void setNameReferenceMap(HashMap<String, CINode> nameReferenceMap) {
		this._nameReferenceMap = nameReferenceMap;
	}
	private HashMap<String, CINode> getNodeReferenceMap() {
		return _nodeReferenceMap;
	}
	private void setNodeReferenceMap(HashMap<String, CINode> nodeReferenceMap) {
		this._nodeReferenceMap = nodeReferenceMap;
	}
	private void setTableFactory(TableFactory tableFactory) {
		this._tableFactory = tableFactory;
	}

    /* @see com.ralnoro.analytics.crm.flow.client.CIFlowInterface#createNodeGroup(java.util.List)
    */
   public NodeGroupDO createNodeGroup(List nodeIDList) throws ApplicationException
   {
       return createNodeGroup(nodeIDList, false);
   }

   private NodeGroupDO createNodeGroup(List nodeIDList, boolean isPaste) throws ApplicationException
   {
      if (nodeIDList != null)
      {
         Iterator iter = nodeIDList.iterator();
         while (iter.hasNext())
         {
            String nodeID = (String) iter.next();
            //Make sure that these nodes aren't currently in another group.
            removeNodeFromNodeGroupMaps(nodeID);
         }
      }

      NodeGroupDO group = new NodeGroupDO(getUUID());
      if(!isPaste)
      {
          //Default the group name from the numbered group name format
          String groupName;
          // Each pass takes a new number from the FlowDO, so numbers rejected as already in use
          // are used up. The group's own ID is passed so that a match on this group is not counted
          // as a clash.
          do
          {
              long groupNumber = getFlowDO().getNextNodeGroupNbr();
              groupName = FlowResources.getResource("flow.defaultGroupName.fmt", new Object[]
              { Long.toString(groupNumber) });	
          }while(!isNodeNameUnique(groupName, group.getId()));//find a group name that isn't already used
          
          group.setGroupName(groupName);
      }
      else
      {
    	//pasted groups get a fixed placeholder number
          String groupName = FlowResources.getResource("flow.defaultGroupName.fmt", new Object[]
          { Long.toString(9999999L) });
    	  group.setGroupName(groupName);
      }
      group.setNodeIdList(nodeIDList);
      _nodeGroupMap.put(group.getId(), group);
      this.setFlowModified(true);
      return group;
   } //end 	createNodeGroup
   
   public void removeNodeGroup(String groupID) throws ApplicationException
   {
      _nodeGroupMap.remove(groupID);
      this.setFlowModified(true);
   }
   
   public void updateNodeGroup(NodeGroupDO group) throws ApplicationException
   {
      _nodeGroupMap.put(group.getId(), group);
      this.setFlowModified(true);
   }
   
   public List getNodeGroups() throws ApplicationException
   {
      return new ArrayList(_nodeGroupMap.values());
   }
   
   public NodeGroupDO getNodeGroup(String groupID) throws ApplicationException
   {
      return (NodeGroupDO) getNodeGroupMap().get(groupID);
   }

   /**
    * Whether the diagram is read only.  The Campaign decides if there is one;
    * otherwise the flag set when opened or the FlowDO does.
    * @return
    */
   protected Boolean isOpenedReadOnly()
   {
	   // The Campaign, when present, decides read-only on its own, and neither the flag nor the
	   // FlowDO is consulted.
	   if(getCampaign() != null)
	   {
		   //the Campaign is the definitive source.
		   return getCampaign().isReadOnly();
	   }
	   else
	   {
		   // A true flag forces read-only, but a false flag falls through to the FlowDO, so the
		   // flag can never override a read-only FlowDO.
		   if(_openedReadOnly)
		   {//set when opened
			   return _openedReadOnly;
		   }
		   else
		   {
			   return getFlowDOBrief().isReadOnly();
		   }
	   }
	   
   }//end isOpenedReadOnly
   
	public Map getNodeGroupMap() 
	{
		return _nodeGroupMap;
	}
	public void setNodeGroupMap(Map newMap) 
	{
		this._nodeGroupMap = newMap;
	}
	
	
    
	public void createNodeGroupMap() throws ApplicationException
	{
		List<NodeGroupDO> nodeGroupList = getFlowDOBrief().getNodeGroupList();
		// The capacity is 20, or the group count plus 20 when there are more than 20 groups; for
		// example, 30 groups give 50. A later group with the same ID replaces an earlier one.
		int listSize = 20;
		if(nodeGroupList != null && listSize < nodeGroupList.size())
		{
			listSize = nodeGroupList.size() + 20;
		}
		Map nodeGroupMap = new HashMap(listSize);
		if(nodeGroupList != null)
		{
			Iterator i = nodeGroupList.iterator();
			while(i.hasNext())
			{
				NodeGroupDO ngDO = (NodeGroupDO)i.next();
				nodeGroupMap.put(ngDO.getId(), ngDO);
			}
		}
		setNodeGroupMap(nodeGroupMap);
	} //end createNodeGroupMap
    
	/**
     * Creates a default node name generator with every key value set to 9999.
     */
	protected void createDummyDefaultNameGenerator() throws ApplicationException 
	{
		// The first generator is built only to obtain its key list. Each key is set to 9999, and
		// the generator is rebuilt from that list.
		setDefaultNodeNameGenerator(new DefaultNodeNameGenerator(this));
		List keyList = getDefaultNodeNameGenerator().getKeyValueList();
		Iterator i = keyList.iterator();
		while (i.hasNext())
		{
			FlowKeyValuePair kvp = (FlowKeyValuePair) i.next();
			kvp.setValue(new Integer(9999));

		}
		setDefaultNodeNameGenerator(new DefaultNodeNameGenerator(this, keyList));
	}
	
	
	/**
	 * Returns a list of nodes of the input type.  Type 99 selects every marketing cell node.
	 * 
	 * @param nodeType
	 * @return
	 * @throws ApplicationException
	 */
	public List getNodeReferenceList(int nodeType) throws ApplicationException 
	{
		List nodes = new ArrayList();
		List allNodes = getNodeReferenceList();
		Iterator i = allNodes.listIterator();
		while (i.hasNext()) 
		{
	    	CINode ciNode = (CINode) i.next();
	    	int node = ciNode.getNodeType();
	    	if (nodeType == 99)
	    	{
	    		if(MarketingCellNodeDataDOHelper.isMarketingCell(node))
	    		{
	    			nodes.add(ciNode);
	    		}
	    	} //end marketing cell
			else if (node == nodeType)
			{
				nodes.add(ciNode);
			}
		} //end loop on nodes
    	return nodes;
    }//end getNodeReferenceList
	
	public Boolean isNodeNameUnique(String nodeName, String nodeID) throws ApplicationException {
		// Renaming a node to its own current name counts as unique. With a null nodeID, any node
		// or group that has the name makes it not unique.
		Boolean unique = true;

		// If it's the same name as a different node, no bueno.
	      CINode node = this.getCINodeByName(nodeName);
	      if (node != null)
	      {
	        if (nodeID == null) unique = false;
	        else if (!nodeID.equals(node.getNodeID())) unique = false;
	        else unique = true;
	      }

	      // If it's the same name as a different group, no bueno.
	      if (unique)
	      {
	         Iterator iterator = this.getNodeGroups().iterator();
	         while (iterator.hasNext())
	         {
	            NodeGroupDO nodeGroup = (NodeGroupDO)iterator.next();
	            if (nodeGroup.getGroupName().equals(nodeName))
	            {
	               if (nodeID == null) unique = false;
	               else if (!nodeID.equals(nodeGroup.getId())) unique = false;
	               else unique = true;
	               // Only the first group with this name is examined.
	               break;
	            }
	         }
	      }

		//Return false if nodeName is not unique to all audience and control groups.
		if (!isNameUniqueToAudienceControlGroups(nodeName)){
			unique = false;
		}

		//Return false if nodeName is not unique to all comm test cell names.
		if (!isNameUniqueToCommABTestCells(nodeName))
		{
			unique = false;
		}

		return unique;
	}//end isNodeNameUnique	
//i18n-on 
	public CINode getHeadNode() 
	{
		return _headNode;
	}
	/**
	 * Set a root node as head.  Throws an ApplicationException if the node
	 * is null or not a root node.
	 * @param node
	 * @throws ApplicationException 
	 */
	public void setHeadNode(CINode node) throws ApplicationException 
	{
		// The instanceof test alone would reject null; the explicit null check only makes that
		// case plain.
		if(node == null || !(node instanceof MARootNode || node instanceof IBRootNode))
		{
			StringBuilder errMess = new StringBuilder();
			errMess.append("Attempt to set the head node to null or a non-root node in diagram ");
			errMess.append(getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
		this._headNode = node;
	}
	
	/**
	 * Get ID of the headnode on the diagram.
	 * 
	 * If head node isn't set, return the persisted head node ID.
	 */
	public String getHeadNodeID() 
	{
		String id = null;
		// A hydrated head node takes precedence over the persisted ID.
		if(getHeadNode() != null)
		{
			id = getHeadNode().getNodeID();
		}
		else
		{
			id = this._headNodeID;
		}
		return id;
	} //end getHeadNode
	
	protected void setHeadNodeID(String headNodeID) 
	{
		this._headNodeID = headNodeID;
	}
	/**
	 * Pass to UUID static get fn.
	 */
	public String getUUID() throws ApplicationException
	{
			return UUID.next();
	}
	/**
	 * Return a new MemberTableDO with a generated table name.
	 */
	public MemberTableDO getNewMemberTableDO() throws ApplicationException
	{
		// This needs the table factory to be set first.
		MemberTableDO memberTableDO = new MemberTableDO(getTableFactory().generateTableName());
		return memberTableDO;
	}

    /**
     *   Creates/registers the calculated items of the flow in the DataPattern
     *   and stores the returned ids on the calculated item DOs.
     */
    protected void registerCalculatedItems() throws ApplicationException {
    	// Only MA flows register calculated items; other flows return without touching the data
    	// pattern.
    	if (this instanceof MAFlow) {
	        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
	        List calcDataItemList = this.getFlowDOBrief().getCalculatedDataItemList();
	        this.getLog().debug("Checking data items in flow: " + CollectionUtil.hasEntries(calcDataItemList));
	        if (CollectionUtil.hasEntries(calcDataItemList)) {
	            List varInfoDO = dpml.createCalculatedItems(this.getSID(),calcDataItemList, this.getId());
	            ListIterator dIter = calcDataItemList.listIterator();
	            Iterator vIter = varInfoDO.iterator();
	            while (dIter.hasNext()) {
	                CalculatedItemDO calcDO = (CalculatedItemDO)dIter.next();
	                // Returned ids are matched to items by position: the first VarInfoDO id goes
	                // to the first calculated item, and so on. If three items are sent and two ids
	                // come back, the third item is logged as unregistered and keeps its previous
	                // id. Extra returned entries are ignored.
	                if (vIter.hasNext()) {
	                    VarInfoDO viDO = (VarInfoDO)vIter.next();
	                    calcDO.setId(viDO.getId());
	                } else {
	                    this.getLog().error("Did not register Calculated Item: " + calcDO.getName());
	                }
	            }
	        }
    	}
    }

    /**
     *   Returns the CampaignDO of the campaign containing this flow, or null if there is none.
     */
    public CampaignDO getCampaignDO() {
        if (this.getCampaign() != null) {
            return this.getCampaign().getCampaignDO();
        } else {
            return null;
        }
    }

    /**
    * This is part of interface CIFlowInterface.
    * see {@link com.ralnoro.analytics.crm.flow.client.CIFlowInterface#getCampRefData}.
    */
    public CampaignDO getCampRefData() throws ApplicationException {
        return this.getCampaignDO();
    }

    /**
     * Returns the brief campaign DO of the campaign containing this flow, or null if there is none.
     */
    public CampaignDO getCampaignDOBrief() throws ApplicationException {
        if (this.getCampaign() != null) {
            return this.getCampaign().getCampRefData();
        } else {
            return null;
        }
    }

    /**
     * Returns the campaign code associated with this flow.
     */
    public String getCampaignCode() {
        if (this.getCampaign() != null) {
            return this.getCampaign().getCode();
        }
        else {
            return null;
        }
    }

    /**
     * 
     * @return campaign definition for the campaign associated with this flow.
     */
    public CampaignDefinitionDO getCampaignDefinition() {
        if (this.getCampaign() != null) {
            return this.getCampaign().getDefinition();
        }
        else {
            return null;
        }
    }

    /**
     * Clears the node maps and the list of immediately linked flows.
     */
    public void releaseFlowSessionReferences() throws ApplicationException{
        if (_nameReferenceMap != null) {
            _nameReferenceMap.clear();
        }
        if ( _nodeReferenceMap != null) {
            _nodeReferenceMap.clear();
        }
        if (this.getImmediateLinkedFlows() != null) {
            // The linked flow list is cleared after both node maps.
            this.getImmediateLinkedFlows().clear();
        }
    }

    /**
     * return a List of nodes of the type specified; type 99 matches all marketing cell nodes
     *
     * @param nodeType  the node type to look for
     */
    public List<NodeDataDO> getNodeList(Integer nodeType) throws ApplicationException {

        List<NodeDataDO> nodes = new ArrayList<NodeDataDO>();

        List<CINode> allNodes = this.getNodeReferenceList();
        for (CINode ciNode : allNodes) {
            // nodeType must not be null because it is unboxed. The value 99 matches every
            // marketing cell type as well as any node whose own type is 99.
            if (ciNode.getNodeType() == nodeType.intValue() || (nodeType.intValue() == 99 && MarketingCellNodeDataDOHelper.isMarketingCell(ciNode.getNodeType()))) {
                nodes.add(ciNode.getNodeDataDO());
            }
        }

        return nodes;
    }

 
    /**
     * Get the valid of the next default name that can be used when adding a node to the flow.
     */
    public String getNextDefaultNodeName (int nodeType) throws ApplicationException {
        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
        String nodeDefID = null;
        NodeDefinitionConciseInfoDO ndo = maConfig.getNodeDefinitionConciseInfoDO(this.getMASession().getSessionId(), nodeType);
        // A node type without a concise definition is an error rather than a fallback name.
        if(ndo!=null){
        	nodeDefID = ndo.getId();
        	return this.getNextDefaultNodeName(nodeDefID);
        }else{
        	StringBuilder errMsg = new StringBuilder(80);
	    	errMsg.append("Unknown Node Type: ").append(nodeType);
			throw new ApplicationException(errMsg.toString());
        }
    }

    /**
     * Get the valid of the next default name that can be used when adding a node to the flow.
     * @param nodeDefID the node definition id
     */
    public String getNextDefaultNodeName (String nodeDefID) throws ApplicationException {

        // Generate the next name based on sequence
        DefaultNodeNameGenerator nameGen = this.getDefaultNodeNameGenerator();
        if (nameGen == null) {
            String errMess = "FlowSession asked for default name but doesn't have a node name generator object";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        // Build the list of existing nodes
        Set<String> assignedNames = null;
        List<CINode> nodes = this.getNodeReferenceList();
        if ( null != nodes) {
            // A TreeSet drops duplicate node names. The set stays null when the node list is null,
            // and null is what the generator receives.
            assignedNames = new TreeSet<String>();
            for (CINode node : nodes) {
                assignedNames.add(node.getNodeName());
            }
        }

        return nameGen.getNextDefaultNodeName(nodeDefID, assignedNames);
    }

    /**
     * Make the node name unique (within the flow) by adding something if necessary.
     */
    public String makeNameUnique(String baseName, int nodeType) throws ApplicationException {

        // Generate the next name based on sequence
        DefaultNodeNameGenerator nameGen = this.getDefaultNodeNameGenerator();
        if (nameGen == null) {
            String errMess = "FlowSession asked for default name but doesn't have a node name generator object";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        return nameGen.makeNameUnique(baseName, nodeType);
    }

    /**
     * Check for uniqueness among the nodes, the audience control groups and the AB test cells.
     */
    public Boolean isNodeNameUnique(String nodeName) throws ApplicationException{
        // Checks run in order: node names, then audience control group names, then AB test cell
        // names. The first clash returns false.
        if (this.getCINodeByName(nodeName) != null) {
            return false;
        }

        if (!this.isNameUniqueToAudienceControlGroups(nodeName)) {
            return false;
        }

        if (!this.isNameUniqueToCommABTestCells(nodeName)) {
            return false;
        }
        return true;
    }

    /* 
     * Check for uniqueness only within Audience control groups.
     */
    public boolean isNameUniqueToAudienceControlGroups(String nodeName){
        if (this.getAudienceControlGroupNameGenerator() == null) {
            // No generator means no control group exists yet, so nothing can clash.
            return true; // no ControlGroup included in the diagram yet
        }
        return this.getAudienceControlGroupNameGenerator().isNameUnique(nodeName);
    }

    /**
     * Check for uniqueness of node name within AB test comm+audience+cell names, used for direct name check.
     * @param nodeName to be tested.
     * @return true if unique
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    public boolean isNameUniqueToCommABTestCells(String nodeName) throws ApplicationException {
        return isNameUniqueToCommABTestCells(nodeName, null);
    }

    /**
     * Check for uniqueness of node name within AB test comm+audience+cell names, used for direct name check.
     * Cell names of the excluded test node are not compared.
     * @param nodeName to be tested.
     * @param abTestToExclude do not compare nodeName to any names it may have used within this testNode
     * @return true if unique
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    public boolean isNameUniqueToCommABTestCells(String nodeName, String abTestToExclude) throws ApplicationException {
        List<MACommunicationNode> commNodes = this.getAllCommunicationReferences();
        Set<String> abCellNames = new HashSet<String>();
        if (commNodes != null) {
            for (MACommunicationNode commNode : commNodes) {
                CommunicationDO commDO = commNode.getCommunicationDO();

                if (commNode.hasABTestOptimization(commNode.getCommunicationDO())) {
                    List<AudienceDO> audDOs = commDO.getAudienceList();

                    if (audDOs != null) {
                        for (AudienceDO audDO : audDOs) {
                            if (audDO.isAbTestEnabled()) {
                            	// A null abTestToExclude never equals a node id, so every enabled
                            	// AB test's cells are compared.
                            	if(!audDO.getTestSplitNodeDataDO().getNodeId().equals(abTestToExclude)){//just skip if this is something 'excluded'
                            		for ( TestSplitNodeLineItemDO tsnli : audDO.getTestSplitNodeDataDO().getLineItemList()) {
                            			abCellNames.add(tsnli.getCellName());
                            		}
                            	}
                            }
                        }
                    }
                }
            }
        }
        // Cell names from all communications share one set, so a name used by any AB test cell
        // makes nodeName non-unique.
        return !abCellNames.contains(nodeName);
    }

    /**
     * 
     * @return the short description of the flow
     *
     */
    public String getDescription() {
        return _flowDO.getDescription();
    }

    public void setDescription(String description) {
        _flowDO.setDescription(description);
    }

    public String getName() {
        if (_flowDO != null) {
            return _flowDO.getName();
        }
        return null;
    }

    /**
     * Gets the list of potentially orphaned tables from the table factory; returns null if it cannot be retrieved.
     */
    public List getOrphanedTables() throws ApplicationException {
        try {
            return this.getTableFactory().getPotentiallyOrphanedTables();
        } catch (Exception e) {

            StringBuilder errMess = new StringBuilder(120);
            errMess.append("<TblMsg> ");
            errMess.append("Problem retrieving list of orphaned tables for campaign/diagram ");
            CampaignDO campaignDO = this.getCampaignDO();
            // The campaign prefix is left out when the flow has no campaign.
            if (campaignDO != null) {
                errMess.append(campaignDO.getName());
                errMess.append("/");
            }
            errMess.append(this.getFlowDOBrief().getName());
            errMess.append(", error: ");
            getLog().error(errMess, e);
            errMess.append("<TblMsg> ");
            getLog().error("Attempting to continue, some tables may be orphaned.");
            return null;
        }
    }

    /**
     * Tell the communication and response nodes that the campaign's brief has changed.
     *
     */
    public void notifyCampaignBriefChanged() throws ApplicationException {
        List nodeTypes = new ArrayList();
        nodeTypes.add(NodeTypes.COMMUNICATION_KEY);
        nodeTypes.add(NodeTypes.RESPONSE_KEY);

        List<String> nodesToNotify = this.getNodesOfType(nodeTypes);
        for (Iterator i = nodesToNotify.iterator(); i.hasNext();) {
            String nodeID = (String)i.next();
            // Ids are resolved again; a node that no longer has a reference is skipped rather than
            // failing.
            CINode ciNode = this.getNodeReference(nodeID);
            if (ciNode != null) {
                ciNode.acceptBriefChanged();
            }
        }
    }

    /**
     * Get a list identifying nodes of the given types. The List of nodeTypes should contain instances of Integer.
     * @return a List of nodeIDs.
     */
    public List<String> getNodesOfType(List<Integer> nodeTypes) {
        List<String> nodesOfSpecifiedTypes = new ArrayList<String>();
        // An empty type list returns an empty result without scanning the diagram.
        if (!nodeTypes.isEmpty()) {
            List<CINode> nodesInDiagram = this.getNodeReferenceList();
            if (nodesInDiagram != null) {
                for (CINode ciNode : nodesInDiagram) {
                    Integer nodeType = new Integer(ciNode.getNodeType());
                    // contains uses Integer.equals, so nodeTypes must hold Integer values; a Long
                    // with the same value would not match.
                    if (nodeTypes.contains(nodeType)) {
                        nodesOfSpecifiedTypes.add(ciNode.getNodeID());
                    }
                }
            }
        }
        return nodesOfSpecifiedTypes;
    }

    /**
     * Returns the node data of the given node for the UI.
     *
     * @param nodeID  key of the node to get
     * @return NodeDataDO  derived from NodeDataDO and specific to the node type
     */
    public NodeDataDO getNodeData(String nodeID) throws ApplicationException {

        NodeDataDO nddo = null;
        CINode ciNode = this.getNodeReference(nodeID);
        if (ciNode == null) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Unable to find node ").append(nodeID);
            this.getLog().error(errMsg.toString());
            // A missing node is reported as a user exception, not a null return.
            throw SystemCheck.createUserException(this.getSID(), errMsg);
        }
        nddo = ciNode.getNodeDataDOForUI(); // return a subclass of NodeDataDO

        return nddo;
    }

    public NodeDO getNode(String nodeID) throws ApplicationException {

        NodeDO ndo = null;
        // A null id yields null.
        if (nodeID != null) {
            CINode ciNode = this.getNodeReference(nodeID);
            if (ciNode != null) {
                ndo = ciNode.getNodeDOForUI(); // return the DO
                // In an MA flow every node is assumed to be an MANode, so the cast supplies the
                // total count.
                if (this instanceof MAFlow) {
                  ndo.setCount(((MANode)ciNode).getTotalCount());
                }
                if (ciNode.getNodeDataDO() != null) {
                    ndo.setSubjectID(ciNode.getNodeDataDO().getSubjectID());
                }
            } else {
                if (this.getLog().isDebugEnabled()) {
                    this.getLog().debug("returning dummy NodeDO for node " + nodeID);
                }
                // placeholder for a node that no longer exists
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
        // The single-argument form always refreshes everything.
        return refreshNodeData(nodeData, Boolean.valueOf(true));
    }

    public abstract NodeDataDO refreshNodeData(NodeDataDO nodeData, Boolean refreshAll) throws ApplicationException;

    /**
     * Refreshes the node data as refreshNodeData does, without handing the refreshed data back.
     */
    public void refreshNodeDataAsync(NodeDataDO nodeData, Boolean refreshAll) throws ApplicationException {
        refreshNodeData(nodeData, refreshAll);
    }

    /**
     * Set new location for the given node.
     * @param nodeId Unique id of the node to be moved.
     * @param x New x-coordinate of the node.
     * @param y New y-coordinate of the node.
     * @return The nodeDO for the moved node.
     * @throws ApplicationException
     */
    public NodeDO setNodeLocation(String nodeId, Integer x, Integer y) throws ApplicationException {
        return this.setNodeLocation(this.getNodeReference(nodeId), x, y);
    }
    /**
     * @param ciNode Node object to be moved.
     * @param x New x-coordinate of the node.
     * @param y New y-coordinate of the node.
     * @return The nodeDO for the moved node.
     * @throws ApplicationException
     */
    private NodeDO setNodeLocation(CINode ciNode, Integer x, Integer y) throws ApplicationException {
        // A missing node returns null without marking the flow modified.
        if (null == ciNode) {
            return null;
        }
        // The flow is marked modified even when the node has no NodeDO to move.
        this.setFlowModified(true);
        NodeDO nodeDO = null;
        if (ciNode != null ) {
            nodeDO = ciNode.getNodeDO();
            if (nodeDO != null) {
                nodeDO.setX (x);
                nodeDO.setY (y);
            }
        }
        return nodeDO;
    }

    /**
     * Add a linked flow to the session's linked flows of the initial flow.
     * Fails if the flow is null or already linked.
     */
    public void addLinkedFlow(CIFlow flow) throws ApplicationException {
        // A null flow or a flow already linked under the same initial flow is an error, so each
        // linked flow is registered once per initial flow.
        if (flow == null) {
             StringBuilder errMess = new StringBuilder(120);
             errMess.append("CIFlow#addLinkedFlow called with null CIFlow, linking Flow name = ");
             errMess.append(this.getFlowName());
             this.getLog().error(errMess);
             throw new ApplicationException(errMess);
         }

        MASessionInterface userSession = FlowContext.getDelegatingSession(getSID());
        if (userSession.getLinkedCIFlow(this.getInitialFlowID(), flow.getFlowID()) != null) {
            StringBuilder errMess = new StringBuilder(120);
             errMess.append("CIFlow#addLinkedFlow called to add a link to a flow that has already been linked, linked Flow name = ");
             errMess.append(flow.getFlowName());
             errMess.append(", linking Flow name = ");
             errMess.append(this.getFlowName());
             this.getLog().error(errMess);
             throw new ApplicationException(errMess);
        }

        userSession.addLinkedFlow(this.getInitialFlowID(), flow);
    }

    /**
     * Get the node reference given its ID and the initial flow ID, looking in the flows linked to the initial flow.
     * Returns null if either id is null or the node can NOT be found.
     */
    public CINode getNodeInLinkedFlows(String nodeID, String initialFlowID) throws ApplicationException {
        CINode ciNode = null;
        // Both ids are required; either being null yields null without consulting the session.
        if (nodeID != null) {
            if (initialFlowID != null) {
                MASessionInterface userSession = FlowContext.getDelegatingSession(getSID());
                return userSession.getNodeInLinkedFlows(nodeID, initialFlowID);
            }
        }
        return ciNode;
    }

    /**
     * Returns the flows linked by the link nodes of this flow, without duplicates,
     * or null if there are none.
     */
    public List getImmediateLinkedFlows() throws ApplicationException {
        List ciFlowRefList = null;
        List linkNodeRefList = this.getNodeReferenceList(11);
        if (linkNodeRefList != null) {
            MASessionInterface userSession = FlowContext.getDelegatingSession(getSID());
            Iterator linkNodeRefListIter = linkNodeRefList.iterator();
            while (linkNodeRefListIter.hasNext()) {
                MALinkNode linkNode = (MALinkNode) linkNodeRefListIter.next();
                LinkNodeDataDO lnddo = (LinkNodeDataDO) linkNode.getNodeDataDO();
                String linkedFlowID = lnddo.getFlowId();
                if (linkedFlowID != null) {
                    // Linked flows are looked up in the session under the initial flow id, not
                    // this flow's id.
                    CIFlow linkedFlowReference = userSession.getLinkedCIFlow(this.getInitialFlowID(), linkedFlowID);
                    if (linkedFlowReference != null) {
                        if (ciFlowRefList == null) {
                            // The list is created lazily, so the method returns null rather than
                            // an empty list when no link node resolves to a flow.
                            ciFlowRefList = new ArrayList();
                        }
                        //this if statement gets rid of duplicates if same flow is linked twice
                        if (!ciFlowRefList.contains(linkedFlowReference)) {
                           ciFlowRefList.add(linkedFlowReference);
                        }
                    }
                }
            }
        }
        return ciFlowRefList;
    }

    /**
     * Sets the id of the flow's FlowDO.
     *
     * @param flowID  the id to set
     */
    public void setId ( String flowID) throws ApplicationException {

        FlowDO flowDO = this.getFlowDOBrief();
        if (flowDO != null) {
            flowDO.setId(flowID);
        }
    }

    /**
     * Returns the FlowDOs of all flows linked directly or indirectly to this flow.
     *
     * @return the list of linked flows
     */
    public List getLinkedFlows() throws ApplicationException {
        List flowList = new ArrayList();
        buildLinkedFlowIDList(flowList, this);
        return flowList;
    }

    /**
     * Get the list of immediate linked flows.
     *
     * @return The linked flow list.
     */
    protected List getLinkedFlowList() throws ApplicationException {
        return getImmediateLinkedFlows();
    }

    /**
     * Build a list of linked flowDOs.
     *
     * @param flowList  The list of all linked flows.
     * @param ciFlow    The CIFlow being examined for linked flows to add.
     */
    private void buildLinkedFlowIDList(List flowList, CIFlow ciFlow) throws ApplicationException {
        // Walks the link graph depth first. A flow is added only the first time its id is seen,
        // but its own links are still visited on every visit.
        if (ciFlow.getLinkedFlowList() != null) {
           Iterator iter = ciFlow.getLinkedFlowList().iterator();
           while (iter.hasNext()) {
              CIFlow linkedFlow = (CIFlow)iter.next();
              String linkedFlowId = linkedFlow.getId();
              if (!listContainsFlow(flowList, linkedFlowId)) {
                 // Add the flow
                 flowList.add(linkedFlow.getFlowDOBrief());
              }
              // Get the list from the linked flow
              buildLinkedFlowIDList(flowList, linkedFlow);
           }
        }
    }

    private Boolean listContainsFlow(List flowList, String flowId) {
        Boolean rval = false;
        FlowDO flowDO;
        String id;
        Iterator iter = flowList.iterator();
        while (iter.hasNext()) {
            flowDO = (FlowDO)iter.next();
            id = flowDO.getId();
            // flowId is the receiver, so it must not be null. Entries whose id is null simply
            // never match.
            if (flowId.equals(id)) {
                rval = true;
                break;
            }
        }
        return rval;
    }

    /**
     *   Closes the flow, optionally keeping the static links, and returns the names of the tables last deleted.
     */
    protected List<String> closeFlow ( boolean keepStaticLinks) throws ApplicationException {
        if (!keepStaticLinks) {
            // Without static links kept, the full close runs, including removal of linked flows
            // for the initial flow.
            closeFlow();
        } else {
            if (this.getLog().isDebugEnabled()) {
                StringBuilder stb = new StringBuilder(80);
                stb.append("Closing Flow ");
                stb.append(getName());
                stb.append(", but keeping static linked flows.");
                this.getLog().debug(stb);
            }
            // The initial flow id and flag are read before resources are freed, so they reflect
            // the flow as it was before release.
            String initialFlowID = getInitialFlowID();
            boolean isInitialFlow = isInitialFlow();
            this.freeResources(keepStaticLinks);
            // if this is initial flow, need to clear any linked flows from the session map
            if (isInitialFlow) {
                this.removeLinkedFlowsFromSessionMap(initialFlowID);
            }
        }
        List<String> deletedTables = new ArrayList<String>();
        // The table names are copied into a new list. The result is empty, never null, when the
        // factory reports nothing.
        List<String> deleted = this.getTableFactory().getLastDeletedTableNames();
        if (deleted != null) {
            deletedTables.addAll(deleted);
        }

        return deletedTables;
    }

    /*
     * Closes the flow: frees its resources and, for the initial flow, removes the linked flows from the session map.
     */
    public void closeFlow() throws ApplicationException {
        if (this.getLog().isDebugEnabled()) {
            StringBuilder stb = new StringBuilder(80);
            stb.append("Closing Flow ");
            stb.append(getName());
            stb.append(", about to free resources");
            this.getLog().debug(stb);
        }
        String initialFlowID = getInitialFlowID();
        boolean isInitialFlow = isInitialFlow();
        this.freeResources();
        // if this is initial flow, need to clear any linked flows from the session map
        if (isInitialFlow) {
            this.removeLinkedFlowsFromSessionMap(initialFlowID);
        }
    }


   /*
    * Creates a new node of the same type and pastes the given node data into it.
    */
    public NodeDO copyAndAddNode(NodeDataDO nodeData) throws ApplicationException {
        // A read-only diagram is rejected before the flow is marked modified or a node is created.
        if (getFlowDOBrief().isReadOnly()) {
            logAndThrowReadOnlyViolationException("User tried to copy & add node in readonly diagram");
        }

        setFlowModified(true);
        // The new node is created from the type alone, then the copied data is pasted into it. Its
        // id therefore comes from the new node, not from nodeData.
        NodeDO nodeDO = createAndAddNode(nodeData.getNodeType());

        // The node is looked up by the id just returned, so it must already be registered by
        // addNode.
        CINode node = this.getCINodeLocal(nodeDO.getId());
        node.pasteNodeDataDO(nodeData);

        return node.getNodeDO();
    }

    /**
     * Create and add a new node of the given type to the diagram.
     */
    public NodeDO createAndAddNode(int nodeType) throws ApplicationException {

        CINode ciNode = null;
        CINodeFactory ciNodeFactory = new CINodeFactory();
        ciNode = ciNodeFactory.createCINode(nodeType, this);

        // Nodes created by type start at 0,0 as a normal add.
        return createAndAddNode(ciNode, CreateType.NORMAL, 0, 0);
    }

    /**
     * Create and add the node specified by a nodeDefinition to the diagram.
     * @param nodeDefId
     */
    public NodeDO createAndAddNode(String nodeDefId) throws ApplicationException {
    	return createAndAddNode(nodeDefId, 0, 0);
    }

    /**
     * Create and add the node specified by a nodeDefinition to the diagram.
     * @param nodeDefId
     * @param x x loc of the node
     * @param y y loc of the node
     */
    public NodeDO createAndAddNode(String nodeDefId, int x, int y) throws ApplicationException {
    	CINodeFactory ciNodeFactory = new CINodeFactory();
        CINode ciNode = ciNodeFactory.createCINode(nodeDefId, this);
        NodeDO nodeDO = this.createAndAddNode(ciNode, CreateType.NORMAL, x, y);
        return nodeDO;
    }

    /**
     * Add the node (a CINode) to the diagram as a child of the head node, at the given location.
     */
    protected NodeDO createAndAddNode(CINode ciNode, CreateType type, int x, int y) throws ApplicationException {
        // Both guards run before any state changes, so a rejected add leaves the flow untouched.
        if (getFlowDOBrief().isReadOnly()) {
            logAndThrowReadOnlyViolationException("User tried to add new node in readonly diagram");
        }

        // A null node here comes from a factory that could not build the node definition.
        if (ciNode == null) {
            logAndThrowDeletedDefinitionException("User tried to add a node with a deleted node definition");
        }

        setFlowModified(true);
        // add it as a child node of the head node, establish the node linkages.
        String nodeID = ciNode.getNodeID();
        // The link is recorded on both ends: the new node lists the head node as input, and the
        // head node lists the new node as output.
        ciNode.addInputNode(getHeadNode().getNodeID());
        getHeadNode().addOutputNode(nodeID);
        // The node is linked before it is registered, and positioned after. Location is set
        // directly on the node object, so it does not depend on the lookup maps.
        addNode(ciNode);

        setNodeLocation(ciNode, Integer.valueOf(x), Integer.valueOf(y));
        // The create type tells the node whether this is a normal add or a copy and paste. It runs
        // last, so the node is already linked and positioned.
        ciNode.postCreateAndAddNode(type);

        return ciNode.getNodeDOForUI();
    }

    /**
     * Updates the given node's {@link NodeDataDO}.
     * 
     * @param ciNode the CINode that will be updated
     * @param nodeData the node data
     */
    public void updateNode(CINode ciNode, NodeDataDO nodeData) throws ApplicationException 
    {
        if ( getFlowDOBrief().isReadOnly() )
        {
	        logAndThrowReadOnlyViolationException("User tried to modify node in readonly diagram");
	    }
	    
        Object reservation = null;
        try
        {
            // Every requestMessageCaching is paired with flushAndResetMode in a finally block, so
            // the caching mode is restored even when a step throws. The reservation may still be
            // null if the request itself threw.
            reservation = getMessageProxy().requestMessageCaching(false);
            setFlowModified(true);
            String nodeID = nodeData.getNodeId();
            // The missing-node check is inside the try block, so the message cache is still
            // flushed when it throws.
            if ( null == ciNode)
            {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Attempt to update NodeData for nonexistent node with ID: ");
                errMsg.append(nodeID);
                errMsg.append(" and node name: ");
                errMsg.append(nodeData.getNodeName());
                getLog().error(errMsg.toString());
                throw new CodingException(errMsg.toString());
            }
            String userID = getUser();
            ciNode.updateNodeDataDO(userID, nodeData);
        }
        finally
        {
            getMessageProxy().flushAndResetMode(reservation);
        }
    }


    /**
     * Cancels an update of the given node's {@link NodeDataDO}.
     * 
     * @param nodeID the ID of the node that will be updated
     */
    public void cancelUpdateNode(String nodeID) throws ApplicationException 
    {
        CINode ciNode = getNodeReference(nodeID);
        // An unknown node ID is silently ignored.
        if (null != ciNode)
        {
            ciNode.cancelUpdateNode();
        }
    }

    /**
     * Adds a link between two nodes.
     * 
     * @param fromNodeID the ID of the upstream node in the link
     * @param toNodeID the ID of the downstream node in the link
     */
    public final void addNodeLink(String fromNodeID, String toNodeID)
            throws ApplicationException {
        addNodeLink(fromNodeID, toNodeID, false);
    }

    /**
     * Adds a link between two nodes.
     * 
     * @param fromNodeID ID of the upstream node in the link
     * @param toNodeID ID of the downstream node in the link
     * @param pasteOverride paste override flag
     */
    public void addNodeLink(String fromNodeID, String toNodeID,
            boolean pasteOverride) throws ApplicationException {
        if ( getFlowDOBrief().isReadOnly() )
        {
	        logAndThrowReadOnlyViolationException("User tried to add a link in readonly diagram");
	    }
	    
        setFlowModified(true);
        CINode upstreamNode = getNodeReference(fromNodeID);
        CINode downstreamNode = getNodeReference(toNodeID);
        // All validation happens before any node is changed, so a rejected link leaves both nodes
        // untouched. The order is existence, self link, loop, then subject match.
        if (upstreamNode == null || downstreamNode == null)
        {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Attempt to link nonexistent node or nodes");
            getLog().error(errMsg);
            throw new ApplicationException(errMsg.toString());
        }
        
        //determine if this operation is a self-link
        if (fromNodeID.equals(toNodeID)) {
            StringBuilder errMess = new StringBuilder();
            errMess.append("User tried to link a node to itself");
            getLog().error(errMess.toString());
            throw new UserException(ErrorCode.SELF_LINK);
        }
        
        StringBuilder nodeDetails = new StringBuilder(80);
        nodeDetails.append("upstream node name: ");
        nodeDetails.append(upstreamNode.getNodeName());
        nodeDetails.append(", upstream node id: ");
        nodeDetails.append(upstreamNode.getNodeID());
        nodeDetails.append(", downstream node name: ");
        nodeDetails.append(downstreamNode.getNodeName());
        nodeDetails.append(", downstream node id: ");
        nodeDetails.append(downstreamNode.getNodeID());
        
        if (isFlowLooping(fromNodeID, toNodeID)) {
            nodeDetails.insert(0, "User tried to create a loop in a diagram - ");
            getLog().error(nodeDetails);
            throw new UserException(ErrorCode.INVALID_LINK); 
        }
        
        if (!isLinkValid(upstreamNode, downstreamNode)) {
            nodeDetails.insert(0, "User tried to link nodes with nonmatching subjects - ");
            getLog().error(nodeDetails);
            throw new UserException(ErrorCode.NONMATCHING_SUBJECTS); 
        }
        
        if(getLog().isDebugEnabled()) {
            nodeDetails.insert(0, "Adding node link - ");
            getLog().debug(nodeDetails);
        }
        
        Object reservation = null;
        try
        {
            reservation = getMessageProxy().requestMessageCaching(false);
            upstreamNode.addOutputNode(downstreamNode.getNodeID());
            downstreamNode.addInputNode(upstreamNode.getNodeID());
            // Once a node has a real upstream link, its placeholder link from the head node is
            // dropped on both ends. removeNodeLink and removeNodeLinks add it back when a node's
            // last input is removed, so every node except the head keeps at least one input.
            if (downstreamNode.inputNodesContains(getHeadNode().getNodeID()))
            {
                downstreamNode.removeInputNode(getHeadNode().getNodeID());
                getHeadNode().removeOutputNode(toNodeID);
            }
        }
        finally
        {
            getMessageProxy().flushAndResetMode(reservation);
        }
    }


    /**
     * Add links between a set of nodes and a single node
     * @param fromNodeIDs Array of upstream node IDs
     * @param toNodeID ID of the downstream node
     */
    public void addNodeLinks(String[] fromNodeIDs, String toNodeID) throws ApplicationException {
        if ( getFlowDOBrief().isReadOnly() )
        {
	        logAndThrowReadOnlyViolationException("User tried to add a link in readonly diagram");
	    }
	    
	    // A null source array or target ID makes the call a no-op.
	    if (null == fromNodeIDs || null == toNodeID) {
	        return;
	    }
	    List<NodeLinkVO> addLinkList = new ArrayList<NodeLinkVO>(fromNodeIDs.length);
	    for (String fromID : fromNodeIDs) {
	        NodeLinkVO newVO = new NodeLinkVO();
	        newVO.linkFromId = fromID;
	        newVO.linkToId = toNodeID;
	        addLinkList.add(newVO);
	    }
	    // Delegating to addLinks means TOO_MANY_LINKS rejections are skipped and sequence numbers
	    // are fetched once for the batch.
	    addLinks(addLinkList);
    	
    	
    }

    /**
     * Given a list of objects which are to be removed;
     * collects the warnings for the removal of each node among them.
     * 
     * @param objects A list of objects
     * @return A ProblemReport with the warnings, or null if there are none.
     */
    public ProblemReport getWarningsForRemovalOfDiagramObjects(List<? extends BaseVO> objects)
        throws ApplicationException {
        ProblemReport pr = null;
        
        if ( getFlowDOBrief().isReadOnly() )
        {
	        logAndThrowReadOnlyViolationException("User tried to remove objects in read only diagram");
	    }

        // Only NodeVO entries produce warnings. The report is threaded through each call so
        // warnings from all nodes accumulate in one ProblemReport.
        for (BaseVO obj : objects) {
            if (obj instanceof NodeVO) {
                String id = ((NodeVO)obj).id;
                pr = getWarningsForRemovalOfNode(id, pr);
            }
        }
        return pr;
    }
    
    /**
     * Removes diagram objects in the order they are in the list.
     * Failures are collected; if no object has been removed yet when a
     * failure occurs, the collected failures are logged and a
     * {@link UserException} is thrown.
     *
     * @param objects list of objects to remove
     *
     * @exception ApplicationException if an unexpected error occurs. Log is written to.
     */
    public void removeDiagramObjects(List<? extends BaseVO> objects)
        throws ApplicationException {

        if ( getFlowDOBrief().isReadOnly() )
        {
	        logAndThrowReadOnlyViolationException("User tried to remove objects in read only diagram");
	    }
        
        Object reservation = null;
        try
        {
            reservation = getMessageProxy().requestMessageCaching(false);
            boolean oneObjectSucceeded = false;
            List<ApplicationException> linkFailures = new LinkedList<ApplicationException>();
            if (objects != null) {
                for (BaseVO obj : objects) {
                    try {
                        if (null == obj) {
                            continue;
                        }
                        if (obj instanceof NodeVO) {
                            removeNode(((NodeVO) obj).id);
                        }
                        else if (obj instanceof NoteVO) {
                            removeNote(((NoteVO) obj).id);
                        } else if (obj instanceof NodeLinkVO) {
                            NodeLinkVO link = (NodeLinkVO)obj;
                            removeNodeLink(link.linkFromId, link.linkToId);
                        } else if (obj instanceof NodeGroupVO) {
                            removeNodeGroup(((NodeGroupVO)obj).id);
                        } else {
                            // Unknown object types become a collected failure through the catch
                            // below instead of escaping directly.
                            throw new IllegalArgumentException(obj.getClass().getName());
                        }
                        oneObjectSucceeded = true;
                    } catch (Exception e) {
                        ApplicationException localLinkFailure = new ApplicationException(
                                "Failure removing "+obj.toString(), e);
                        linkFailures.add(localLinkFailure);
                        if (getLog().isDebugEnabled(9)) {
                            getLog().debug(9, "Failure removing single object: "+obj.toString(), localLinkFailure);
                        }
                    }
                    // This check runs after every object, not only at the end. A failure on the
                    // first non-null object therefore throws FLEX_MATCH_NONE_SELECTED_DELETED at
                    // once. After one success, later failures are only collected and never thrown.
                    // A null entry exits the iteration through continue and skips the check.
                    if (!oneObjectSucceeded) {
                        for (ApplicationException e:linkFailures) {
                            getLog().error(e);
                        }
                        throw new UserException(ErrorCode.FLEX_MATCH_NONE_SELECTED_DELETED);
                    }
                }
            }
        }
        finally
        {
            getMessageProxy().flushAndResetMode(reservation);
        }
    }

    /**
     * Removes a list of links and adds a list of links.
     *
     * @param removeLinks list of links to remove
     * @param addLinks list of links to add
     * @throws ApplicationException
     */
    public void redirectLinks(List<NodeLinkVO> removeLinks,
                              List<NodeLinkVO> addLinks)
        throws ApplicationException
    {
        if ( getFlowDOBrief().isReadOnly() )
        {
	        logAndThrowReadOnlyViolationException("User tried to redirect links in read only diagram");
	    }
	    
        Object reservation = null;
        SequenceCache sc = null;
        int v = -1;
        try
        {
            v = FlowContext.begin();
            // A sequence cache is created only when none is installed, so the outermost call owns
            // it. Only the owner, with sc non-null, calls fetchNeededNumbers; a nested addLinks
            // sees the existing cache and leaves sc null.
            if (null == FlowContext.getSequenceCache())
            {
                sc = SequenceGenerator.createSequenceCache(getSessionId());
                FlowContext.setSequenceCache(sc);
            }
            reservation = getMessageProxy().requestMessageCaching(false);

            removeDiagramObjects(removeLinks);
            try
            {
    	        addLinks(addLinks);
            }
            finally
            {
                // Runs even when adding links fails, so IDs reserved for links added before the
                // failure are still fetched.
                if (null != sc)
                {
                    sc.fetchNeededNumbers();
                }
            }
        }
        finally
        {
            // FlowContext.end is called only if begin returned, so a begin that throws is never
            // unbalanced by an end.
            if (v >= 0)
            {
                FlowContext.setSequenceCache(null);
                FlowContext.end();
            }
            getMessageProxy().flushAndResetMode(reservation);
        }

    }

    /**
     * Add a list of links, each link is modeled by a {@link NodeLinkVO}. Each item in
     * the list only needs {@link NodeLinkVO#linkFromId} and {@link NodeLinkVO#linkToId}
     * to be specified. Links rejected for having too many links are skipped.
     *
     * @param links list of links to add. list should contain {@link NodeLinkVO} items.
     * @exception ApplicationException if an error occurs relating to the diagram.
     */
    public void addLinks(List<NodeLinkVO> links) throws ApplicationException
    {
        if ( getFlowDOBrief().isReadOnly() )
        {
	        logAndThrowReadOnlyViolationException("User tried to add link in read only diagram");
        }
        Object reservation = null;
        SequenceCache sc = null;
        int v = -1;
        try
        {
            v = FlowContext.begin();
            // Same ownership rule as redirectLinks: only the call that installed the cache fetches
            // numbers and clears it.
            if (null == FlowContext.getSequenceCache()) {
                sc = SequenceGenerator.createSequenceCache(getSessionId());
                FlowContext.setSequenceCache(sc);
            }

            reservation = getMessageProxy().requestMessageCaching(false);

            try {
                for (NodeLinkVO link : links) {
                    try {
                        addNodeLink(link.linkFromId, link.linkToId);
                    } catch (UserException e) {
                        // TOO_MANY_LINKS rejections are skipped so the rest of the batch is still
                        // added. Any other UserException, such as a loop or self link, aborts the
                        // remaining links.
                        if ( !ErrorCode.TOO_MANY_LINKS.equals(e.getErrorCode()) ) {
                           throw e;
                        }
                    }
                }
            }
            finally {
                //try to obtain all new unique IDs
                if (null != sc) {
                   sc.fetchNeededNumbers();
                }
            }
        }
        finally {
            if (v >= 0) {
                FlowContext.setSequenceCache(null);
                FlowContext.end();
            }
            getMessageProxy().flushAndResetMode(reservation);
        }
    }
    
    /**
     * Checks whether the to node is reachable upstream from the from
     * node, i.e. whether adding the link would create a loop
     * @param fromNodeID
     * @param toNodeID
     * @return Boolean isLooping
     * @throws ApplicationException
     */
    private Boolean isFlowLooping(String fromNodeID, String toNodeID)
	        throws ApplicationException
	{
		//a link starting at the head node cannot create a loop
		if (!getHeadNode().getNodeID().equals(fromNodeID)) {
			return isFlowLooping(fromNodeID, toNodeID, null);
		} else return false;

	}
	
	/**
	 * Walks upstream from fromNodeID through input links. If toNodeID is reached, it already feeds
	 * fromNodeID, so the new link would close a cycle. For example, with links A->B->C, a new link
	 * C->A finds A upstream of C and is rejected.
	 */
	private Boolean isFlowLooping(String fromNodeID, String toNodeID,
            Set<String> traversedNodes) throws ApplicationException
    {
		if (null == fromNodeID || null == toNodeID) return false;
        CINode node = getNodeReference(fromNodeID);

        if(null == node) return false;

        traversedNodes = node.initIfNull(traversedNodes);
        // fromNodeID is marked visited before its inputs are scanned, so a cycle already in the
        // graph cannot recurse forever.
        traversedNodes.add(fromNodeID);
        List<String> inputNodes = node.getInputNodeIDList();
        if (null == inputNodes || inputNodes.isEmpty()) return false;
        for(String nodeID : inputNodes)
        {
            // The visited check comes before the target check, so a node reached twice through
            // diamond-shaped links is expanded only once.
            if (traversedNodes.contains(nodeID)) continue;//don't revisit nodes that we already have
            if (toNodeID.equals(nodeID)) {
            	return true;
            }
            if(isFlowLooping(nodeID, toNodeID, traversedNodes)) {
            	return true;
            }
        }
        return false;
    }

    /**
     * Checks to see if a link from one node ID to another ID is valid
     * in the implementing system.
     * 
     * @param fromNode the upstream node
     * @param toNode the downstream node
     * @return true if a link between the nodes would be a valid link in this diagram
	 * false if the link would be invalid
     */
    public Boolean isLinkValid(CINode fromNode, CINode toNode) 
    	throws ApplicationException 
    {
        // The base implementation rejects every pairing, so addNodeLink throws
        // NONMATCHING_SUBJECTS for every link unless a subclass overrides this.
        return Boolean.FALSE; 
    }

    @Override
    public Boolean isCalculatedDataItemInUse(String varInfoID)
            throws ApplicationException {
        Boolean rval = false;
        if (varInfoID == null) {
            // A null ID is a programming error, not a user error, hence CodingException.
            throw new CodingException("null input to isCalculatedDataItemInUse()");
        }
        Iterator iter = getNodeReferenceList().iterator();
        while (iter.hasNext()) {
            CINode node = (CINode) iter.next();
            // The flow type check sits inside the loop, so for a non-MA flow every node is skipped
            // and the result is always false.
            if (!isMAFlow()) {
                continue;
            }
            // only select nodes are checked
            if ( !(node instanceof MASelectNode) ) {
                continue;
            }
            SelectNodeDataDO nodeData = (SelectNodeDataDO) node.getNodeDataDO();
            if (nodeData != null) {
                // The scan stops at the first select node that uses the item.
                if (varInfoID.equals(nodeData.getVarInfoId())) {
                    rval = true;
                    break;
                }
            }
        }
        return rval;
    }

    @Override
    public VarInfoDO createCalculatedDataItem(CalculatedItemDO calculatedItemDO) throws ApplicationException {
        // The base class creates nothing and returns null.
        return null;
    }
    
    /**
     * Removes a link between two nodes from the diagram.
     * 
     * @param fromNodeID ID of the upstream node in the link
     * @param toNodeID ID of the downstream node in the link
     * @exception ApplicationException if an unexpected error occurs. log is written to
     */
    public void removeNodeLink(String fromNodeID, String toNodeID) throws ApplicationException
    {
        if ( getFlowDOBrief().isReadOnly() )
        {
	        logAndThrowReadOnlyViolationException("User tried to remove link in readonly diagram");
	    }
	    
        // Identical from and to IDs are rejected like nulls, because a self link can never exist.
        if(fromNodeID == null || toNodeID == null || fromNodeID.equals(toNodeID)) {
            StringBuilder errMess = new StringBuilder();
            errMess.append("User tried to remove link between two nodes but one was null");
            getLog().error(errMess.toString());
            throw new UserException(ErrorCode.REMOVE_INVALID_LINK);
        }

        Object reservation = null;
        try
        {
            reservation = getMessageProxy().requestMessageCaching(false);
            setFlowModified(true);
            CINode upstreamNode = getNodeReference(fromNodeID);
            CINode downstreamNode = getNodeReference(toNodeID);
    
            // Can only remove a link if both nodes exist
            if (upstreamNode != null && downstreamNode != null)
            {
                    // Do not allow deleting of link to a running node
                    if ( isMAFlow() && ( ( (MANode)upstreamNode ).isExecuting()
                                   || ( (MANode)downstreamNode ).isExecuting() ) ) {
                            throw new UserException(ErrorCode.REMOVE_LINK_RUNNING_NODE);
                    }
                    
                    if ( downstreamNode instanceof MAResponseNode ) {
                            throw new UserException(ErrorCode.DELETE_RESPONSE_NODE);
                    }

                    if ( (downstreamNode.getNodeType() == 10 || downstreamNode.getNodeType() == 56 )
                                    && (upstreamNode.getNodeType() == 16 || upstreamNode.getNodeType() == 7 
                                                    || upstreamNode.getNodeType() == 54)  ) {
                            throw new UserException(ErrorCode.REMOVE_OUTPUT_CELL);
                    }
    
                    if(getLog().isDebugEnabled()) {
                        StringBuilder stb = new StringBuilder(255);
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
                    //link the node to the head node
                    //if the node has no input nodes left
                    if (downstreamNode.getInputNodeDOs().isEmpty()) {
                        // Re-attaches an orphaned node to the head node, the counterpart of the
                        // head-link removal in addNodeLink. Without it the node would have no
                        // inputs at all.
                        downstreamNode.addInputNode(getHeadNode().getNodeID());
                    }
                    //loop through the node groups and remove deleted nodes.
                    removeDeletedNodesFromGroup();
            }
        }
        finally
        {
            getMessageProxy().flushAndResetMode(reservation);
        }        
    }
    
    /**
     * Removes links between a set of nodes and a node.
     * 
     * @param fromNodeIDs IDs of the upstream nodes in the link
     * @param toNodeID ID of the downstream node in the link
     * @exception ApplicationException if an unexpected error occurs. log is written to
     */    
    public void removeNodeLinks(String[] fromNodeIDs, String toNodeID) throws ApplicationException {
        if ( getFlowDOBrief().isReadOnly() )
        {
	        logAndThrowReadOnlyViolationException("User tried to remove link in readonly diagram");
	    }
        if (fromNodeIDs == null || toNodeID == null) {
            StringBuilder errMess = new StringBuilder();
            errMess.append("User tried to remove link between two nodes but one was null");
            getLog().error(errMess.toString());
            throw new UserException(ErrorCode.REMOVE_INVALID_LINK);
        }

        Object reservation = null;
        try
        {
            reservation = getMessageProxy().requestMessageCaching(false);
            setFlowModified(true);
            CINode downstreamNode = getNodeReference(toNodeID);
    
            // Can only remove a link if both nodes exist
            if (downstreamNode == null) return;
            if ( downstreamNode instanceof MAResponseNode ) {
                    throw new UserException(ErrorCode.DELETE_RESPONSE_NODE);
            }

            for (int i = 0; i < fromNodeIDs.length; i++) {
                // Null, self-referencing and unknown upstream IDs are skipped individually instead
                // of failing the batch.
                if (fromNodeIDs[i] == null || toNodeID.equals(fromNodeIDs[i])) {
                    continue;
                }
                CINode upstreamNode = getNodeReference(fromNodeIDs[i]);
                if (upstreamNode == null) {
                    continue;
                }

                // Do not allow deleting of link to a running node
                if ( isMAFlow() && ( ( (MANode)upstreamNode ).isExecuting()
                               || ( (MANode)downstreamNode ).isExecuting() ) ) {
                        throw new UserException(ErrorCode.REMOVE_LINK_RUNNING_NODE);
                }

                if ( (downstreamNode.getNodeType() == 10 || downstreamNode.getNodeType() == 56 )
                                && (upstreamNode.getNodeType() == 16 || upstreamNode.getNodeType() == 7 
                                                || upstreamNode.getNodeType() == 54)  ) {
                        throw new UserException(ErrorCode.REMOVE_OUTPUT_CELL);
                }

                if(getLog().isDebugEnabled()) {
                    StringBuilder stb = new StringBuilder(255);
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
            // The downstream side is cleared in one call with the whole array, including IDs
            // skipped above.
            downstreamNode.removeInputNodes(fromNodeIDs);
            
            //link the node to the head node
            //if the node has no input nodes left
            if (downstreamNode.getInputNodeDOs().isEmpty()) {
                downstreamNode.addInputNode(getHeadNode().getNodeID());
            }
            //loop through the node groups and remove deleted nodes.
            removeDeletedNodesFromGroup();
            } 
        finally
        {
            getMessageProxy().flushAndResetMode(reservation);
        }        
    }

    /**
     * Rebuilds each group's member list, keeping only IDs that still resolve to a node. Null
     * entries are dropped. Every group is written back through updateNodeGroup, even when nothing
     * changed.
     */
    private void removeDeletedNodesFromGroup() throws ApplicationException {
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
                if (node == null) {
                    continue;
                }
                // Group entries are treated as IDs through toString, so any non-null element type
                // is accepted.
                String nodeId = node.toString();
                CINode ciNode = getNodeReference(nodeId);
                if (ciNode != null) {
                    newNodeIdList.add(nodeId);
                }
            }
            nodeGroupDO.setNodeIdList(newNodeIdList);            
            updateNodeGroup(nodeGroupDO);
        }
    }

    /**
     * Determines whether the flow is empty.
     * 
     * @return true, if it is empty.  Otherwise, false.
     */
    public Boolean isDiagramEmpty() throws ApplicationException
    {
        // A flow with no head node, or whose head has no outputs, counts as empty. Nodes are hung
        // from the head until they get a real upstream link, so a non-empty flow always has a head
        // output.
        CINode rootNode = getHeadNode();
        if(rootNode == null) {
            return true;
        }
        List outputNodes = rootNode.getOutputNodeIDList();
        if(outputNodes == null) {
            return true;
        }
        return (outputNodes.size() == 0);
    }


    /** {@inheritDoc} */
    public Map getUserDefinedFields(String nodeID) throws ApplicationException {
        CINode node = getNodeReference(nodeID);
        Map rval = null;
        // Only export nodes in an MA flow carry user-defined fields. Every other case returns
        // null, not an empty map.
        if (isMAFlow() && node instanceof MAExportBaseNode) {
            MAExportBaseNode export = (MAExportBaseNode) node;
            rval = export.getUserDefinedFields();
        }
        return rval;
    }

    public List<CalculatedItemDO> importCalculatedVariables(String nodeId, List<CalculatedItemDO>calcVars) throws ApplicationException {
        // Always throws in this class; only a subclass that overrides it accepts calculated
        // variables.
        throw new IllegalStateException("Tried to import calculated variables into an outbound flow");
    }

	public void deleteCalculatedDataItem(String varInfoID)
		throws ApplicationException
	{
		List calcDOList = getFlowDOBrief().getCalculatedDataItemList();
		if( calcDOList == null )
		{
			String errMess = "Attempt to delete calculated data item when list is empty.";
			getLog().error(errMess);
			throw new CodingException(errMess);
		}

		Iterator i = calcDOList.iterator();
		Boolean found = false;
		// Stops at the first match, so only one item with a given qualified id is removed. An
		// empty list ends as "not found" and a null list fails earlier; both throw
		// CodingException.
		while( i.hasNext() && !found )
		{
			CalculatedItemDO calcDO = (CalculatedItemDO) i.next();
			if( varInfoID.equals(calcDO.getQualifiedId()) )
			{
				i.remove();
				found = true;
			}
		}

		if( !found )
		{
			String errMess = "Unable to find calculated DO to delete it";
			getLog().error(errMess);
			throw new CodingException(errMess);
		}
	}

	/**
	 * Deletes the cached calculated data items of this flow.
	 * 
	 * @throws ApplicationException
	 */
	protected void deleteCachedCalcItems() throws ApplicationException
	{
		FlowDO flowDO = getFlowDOBrief();
		// No-op when the flow has no DO yet.
		if( flowDO != null )
		{
			if( getLog().isDebugEnabled() )
			{
				getLog().debug("Deleting calculated data items cache");
			}

			DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
			dpml.deleteAllCalculatedItems(getMASession().getSessionId(), getId());
		}
	}

	public LinkedNodeDO getRootNode()
		throws ApplicationException
	{
		try
		{
			// begin and end are paired through finally so the context is closed even when building
			// the tree fails.
			FlowContext.begin();
			return getLinkedNodeRecursive(getHeadNode().getNodeID());
		}
		finally
		{
			FlowContext.end();
		}
	}

	private LinkedNodeDO getLinkedNodeRecursive(String nodeID)
		throws ApplicationException
	{
		FlowLinkedDOBuilder builder = new FlowLinkedDOBuilder();
		return builder.getLinkedNodeDO(nodeID, this);
	}

	public LinkedNodeDO getLinkedNode(String nodeID)
		throws ApplicationException
	{
		LinkedNodeDO ndo = null;
		// Special handling for head node
		if( false == nodeID.equals(getHeadNode().getNodeID()) )
		{
			CINode man = getNodeReference(nodeID);
			if( null != man )
			{
				ndo = new LinkedNodeDO(man.getNodeDOForUI());
				ndo.setInputNodes(man.getInputNodeDOs());
				List<? extends NodeDO> outputNodes = MAUtil.nonNullList(man.getOutputNodes());

				// Output details are only expanded when a generated node is among the outputs
				boolean needsDetails = false;
				for( NodeDO oNode : outputNodes )
				{
					if( oNode.isGeneratedNode() )
					{
						needsDetails = true;
						break;
					}
				}

				// Once any output is a generated node, every output is expanded by recursing
				// through getLinkedNode, not just the generated ones.
				if( needsDetails )
				{
					List<LinkedNodeDO> details = new ArrayList<LinkedNodeDO>(outputNodes.size());
					for( NodeDO oNode : outputNodes )
					{
						details.add(getLinkedNode(oNode.getId()));
					}
					outputNodes = details;
				}

				ndo.setOutputNodes(outputNodes);

				ndo.setSubjectID(man.getNodeDataDO().getSubjectID());
			}
			else
			{
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("No Node Data Object for node ").append(nodeID);
				getLog().error(errMsg.toString());
				throw SystemCheck.createUserException(getSID(), errMsg);
			}
		}
		else
		{
			ndo = getRootNode();
		}

		return ndo;
	}

	/**
	 * Does nothing by default.
	 */
	public void attemptFlowResurrection()
		throws ApplicationException
	{
	}

	public List getNodeAttributeList(String nodeID)
		throws ApplicationException
	{
		CINode ciNode = getNodeReference(nodeID);

		// An unknown node id yields an empty list instead of the error getLinkedNode raises.
		if( null == ciNode )
			return new ArrayList();

		return ciNode.getNodeAttributeList(false);
	}

	protected CINodeFactory getCINodeFactory()
	{
		return _ciNodeFactory;
	}

	protected void setCINodeFactory(CINodeFactory ciNodeFactory)
	{
		_ciNodeFactory = ciNodeFactory;
	}

	protected void logDiagramTables(List tableNames)
		throws ApplicationException
	{
		if( getLog().isDebugEnabled() )
		{
			StringBuilder stb = new StringBuilder();
			getName();
			stb.append("Tables attached to this diagram (").append(getName()).append("):");
			// A null list logs " None" after the header. An empty list logs nothing, since the
			// header only goes out with the first table name.
			if( tableNames == null )
			{
				stb.append(" None");
				getLog().debug(stb);
			}
			else
			{
				Iterator tableIt = tableNames.iterator();
				while( tableIt.hasNext() )
				{
					// Each table name is logged as its own debug line, and the buffer is cleared
					// after each one.
					stb.append("  ").append((String) tableIt.next());
					getLog().debug(stb);
					stb.setLength(0);
				}
			}
		}
	}

	protected void loadBeanAttributesFromDOs(CINode node)
		throws ApplicationException
	{
	}

	private void commonFlowSetup(SID sid, Boolean readOnly)
		throws ApplicationException
	{
		// Resets per-open state: modified flag, SID, empty node and name maps, a fresh FlowDO
		// keyed by this flow's UUID, the read-only flag and a new table factory.
		_flowModified = false;

		if( this instanceof MAFlow )
		{
			((MAFlow) this).setCleanupMemberTablesOnExit(false);
		}

		setSID(sid);
		setNodeReferenceMap(new HashMap<String, CINode>());
		setNameReferenceMap(new HashMap<String, CINode>());
		_flowDO = new FlowDO(getUUID());
		setOpenedReadOnly(readOnly);
		setTableFactory(new TableFactory(this));
	}

	public List saveFlow(String flowId, String newName, FolderDO folder)
		throws ApplicationException
	{
		StopWatch myWatch = startTimer();
		List listToReturn = new ArrayList();
		// Captured before any state changes so the catch block can restore it.
		boolean wasModifiedBeforeSave = isModified();
		try
		{
			removeNonMarketingCellsFromDeletedNodeDataDOList();
			setDeletedPackageDOList(null);
			FlowDO flowDO = getFlowDOBrief();
			validateCampaignOrDiagramNotInUse(flowId, flowDO.getName());
			prepareFlowForSave(flowDO);
			if( getLog().isDebugEnabled() )
				getLog().debug("Call pre-save prep method for each node");
			List nodeList = null;
			nodeList = getNodeReferenceList();
			if( nodeList != null )
			{
				Iterator i = nodeList.iterator();
				while( i.hasNext() )
				{
					CINode ciNode = (CINode) i.next();

					if( ciNode != null )
					{
						ciNode.prepareNodeForSave();
						// Delete the attached select node for percents and counts splits
						if( ciNode instanceof MASplitNode )
						{
							SplitNodeDataDO snddo = (SplitNodeDataDO) ciNode.getNodeDataDO();
							if( snddo.getSplitType().equals("percents") || snddo.getSplitType().equals("counts") )
							{
								((MASplitNode) ciNode).deleteAttachedSelectNodeQuietly();
							}
						}
					}
				}
			}
			getLog().debug("save node group and nodecount maps");
			flowDO.setNodeNameCountList(getDefaultNodeNameGenerator().getKeyValueList());

			if( getLog().isInfoEnabled() )
			{
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Saving diagram ");
				if( newName == null )
				{
					logMsg.append(flowDO.getName());
				}
				else
				{
					logMsg.append(newName);
				}
				logMsg.append(" in folder ");
				// Without a new folder the log names the folder already on the flow DO.
				if( folder == null )
				{
					logMsg.append(flowDO.getFolderDO().getName());
				}
				else
				{
					logMsg.append(folder.getName());
				}
				getLog().info(logMsg.toString());

			}
			splitTimer(myWatch, "Save preparation running time ");
			List userRoles = getUserRoles();
			if( getLog().isDebugEnabled() )
			{
				getLog().debug("The following users have read or edit access:");
				Iterator iter = userRoles.iterator();
				StringBuilder stb = new StringBuilder(80);
				while( iter.hasNext() )
				{
					UserAndGroupDO userAndGroupDO = (UserAndGroupDO) iter.next();
					if( userAndGroupDO.hasRead() || userAndGroupDO.hasEdit() )
					{
						stb.append("User: ").append(userAndGroupDO.getName()).append(", read: ").append(userAndGroupDO.hasRead()).append(", edit: ").append(userAndGroupDO.hasEdit());
						getLog().debug(stb);
						stb.setLength(0);

					}
				}
			}
			PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
			FlowPersistenceManager persistor = new FlowPersistenceManager(psdo);

			// A non-null newName means save-as. The stored object is released, read-only is
			// cleared and the current user gets edit rights. The folder is replaced only when one
			// is given.
			if( newName != null )
			{
				if( isMAFlow() )
				{
					((MAFlow) this).resetTableCache();
				}
				persistor.releaseObject(flowDO.getId());
				flowDO.setReadOnly(false);
				flowDO.setName(newName);
				if( folder != null )
				{
					flowDO.setFolderDO(folder);
				}

				UserAndGroupDO.setEditForUser(getUserRoles(), getUserName());
			}

			flowDO.setNodeGroupList(getNodeGroups());
			flowDO.setNoteList(getAllNotes());

			// This check runs after the save-as branch has cleared read-only, so only a plain save
			// of a read-only diagram is rejected.
			if( getFlowDOBrief().isReadOnly() )
			{
				logAndThrowReadOnlyViolationException("User tried to save readonly diagram");
			}
			if( null != flowDO )
			{
				flowDO.setWarningErrorMessage(null);
				setWarningErrorMessage(null);
			}
			FolderDO folderDO = flowDO.getFolderDO();
			if( folderDO == null )
			{
				String errMsg = "No FolderDO specified on the FlowDO.";
				getLog().error(errMsg);
				throw new CodingException(errMsg);
			}

			flowDO.setLastModDate(new Date());
			MAConfigBean config = WebAppContext.getMAConfigBean();

			// Record the last modifying user, except during a migration
			if( false == config.isMigrationInProgress(getSID()) )
			{
				flowDO.setLastModUser(getUserDisplayName());
			}

			flowDO.setSaved(true);

			if( isMAFlow() )
			{
				flowDO.setCommTableList(((MAFlow) this).getCommTableList());

				Date dateLastRun = mostRecentNodeDateLastRun(this);
				flowDO.setLastRunDate(dateLastRun);
			}
			else
			{
				IBFlow ibFlow = (IBFlow) this;
				flowDO.setStandardReply(ibFlow.getStandardReply());
				flowDO.setTestCases(ibFlow.getTestCases());
				flowDO.setTestBatchJobs(ibFlow.getTestBatchJobs());
				flowDO.setBatchProcess(ibFlow.getBatchProcess());
			}
			setFlowModified(false);

			// With a flowId, the existing persisted flow and its UI reference cache entry are
			// removed before the node DOs are collected.
			if( flowId != null )
			{
				if( getLog().isDebugEnabled() )
					getLog().debug("Delete existing flow");
				persistor.deleteObject(flowId);
				// Clear the UI object reference cache for the deleted flow
				UserPreferencesCache.getInstance().removeObject(flowId);
			}

			// The returned list starts with the flow DO, followed by each node's NodeDO and then
			// its NodeDataDO when one exists.
			listToReturn.add(getFlowDOBrief());

			List nodes = getNodeReferenceList();
			Iterator i = nodes.iterator();
			while( i.hasNext() )
			{
				CINode node = (CINode) i.next();
				node.getNodeID();

				node.getNodeType();

				NodeDO nodeDO = node.getNodeDO();

				NodeDataDO nodeDataDO = node.getNodeDataDO();
				Boolean runRequested = false;
				Boolean dirty = false;

				if( node instanceof MANode )
				{
					runRequested = ((MANode) node).isRunRequested();
					dirty = ((MANode) node).isDirty();
					nodeDO.setDirty(dirty);
					nodeDO.setRunRequested(runRequested);
				}
				// Sync nodeDO
				if( nodeDataDO != null && nodeDO != null )
				{
					nodeDataDO.setX(nodeDO.getX());
					nodeDataDO.setY(nodeDO.getY());
					nodeDataDO.setNodeState(nodeDO.getNodeState());
					nodeDataDO.setNodeTags(nodeDO.getNodeTags());
				}

				if( nodeDataDO != null )
				{
					nodeDataDO.setInputNodes(node.getInputNodeIDList());
					nodeDataDO.setOutputNodes(node.getOutputNodeIDList());
					nodeDataDO.setDateModified(new Date());
				}

				nodeDO.setOutputNodes(node.getOutputNodeIDList());

				saveBeanAttributesFromDOs(node, nodeDataDO);

				userRoles = getUserRoles();
				// Select node line items are captured here and set back on the node data after the
				// list is built. This only happens when the list is non-empty, and the node is
				// then marked as not needing its line items saved.
				List selectNodeLineItems = new ArrayList();
				if( node instanceof MASelectNode )
				{
					SelectNodeDataDO snddo = (SelectNodeDataDO) node.getNodeDataDO();
					selectNodeLineItems = snddo.getLineItems();
					((MASelectNode) node).setSelectedItemsCache();
				}

				if( node instanceof MALinkNode )
				{
					LinkNodeDataDO lnddo = (LinkNodeDataDO) node.getNodeDataDO();
					// A link node without a flow id is saved with no cell id or description.
					if( lnddo.getFlowId() == null )
					{
						// Link node without a flow: clear cell id and description
						lnddo.setCellId(null);
						lnddo.setNodeDescription(null);
					}
				}

				if( node instanceof SubDiagramNode )
				{
					SubDiagramNodeDataDO nodeData = (SubDiagramNodeDataDO) node.getNodeDataDO();
					// A subdiagram node without an event is saved with no subdiagram id, name or
					// description.
					if( nodeData.getSubdiagramEvent() == null )
					{
						nodeData.setSubdiagramId(null);
						nodeData.setSubdiagramName(null);
						nodeData.setNodeDescription(null);
					}

				}

				if( node instanceof MarketingCellNode )
				{
					MarketingCellNodeDataDO cnddo = (MarketingCellNodeDataDO) node.getNodeDataDO();
					if( cnddo.isCellAvailableForLinking() )
					{
						node.getNodeDataDOForUI();
					}

					// Handle unsharing of a marketing cell
					String newStatus = createRESTCallsForUnsharedMarketingCell(cnddo);
					// The sharing status is rewritten only when the cell data yields one.
					if( null != newStatus )
					{
						cnddo.setCI360CellSharingStatus(newStatus);
					}
				}

				// For previousNode splits the splitOnNodeDataDO is cleared before
				// the node data is collected and restored afterwards

				NodeDataDO splitOnNodeDataDO = null;

				if( node instanceof MASplitNode )
				{
					SplitNodeDataDO snddo = (SplitNodeDataDO) node.getNodeDataDO();
					//null out the splitOnNodeDataDO structure in previousNode split types
					if( snddo.getSplitType().equals("previousNode") )
					{
						// For previousNode splits the split-on node data is held in this local and
						// cleared before the node data is added to the returned list. It is put
						// back after the list is built.
						splitOnNodeDataDO = snddo.getSplitOnNodeDataDO(); //save it for restoration after save
						snddo.setSplitOnNodeDataDO(null);
					}
					// percents and counts splits have no split-on node
					if( snddo.getSplitType().equals("percents") || snddo.getSplitType().equals("counts") )
					{
						snddo.setSplitOnNodeDataDO(null);
						snddo.setSplitOnNodeID(null);
					}
				}

				if( node instanceof BranchNode )
				{
					SplitNodeDataDO snddo = (SplitNodeDataDO) node.getNodeDataDO();
					// percents splits have no split-on node
					if( snddo.getSplitType().equals("percents") )
					{
						snddo.setSplitOnNodeDataDO(null);
						snddo.setSplitOnNodeID(null);
					}
				}
				nodeDO.setDirty(dirty);
				listToReturn.add(nodeDO);

				if( nodeDataDO != null )
				{
					listToReturn.add(nodeDataDO);
				}

				// The repository entity key is cleared on every node after its DOs are added.
				node.setReposEntityKey(null);

				if( node instanceof MASelectNode )
				{
					if( selectNodeLineItems != null && !selectNodeLineItems.isEmpty() )
					{
						SelectNodeDataDO snddo = (SelectNodeDataDO) node.getNodeDataDO();
						snddo.setLineItems(selectNodeLineItems); // restore the line items for the select node
						snddo.setNeedToSaveLineItems(false);
					}
				}

				if( node instanceof MASplitNode )
				{
					SplitNodeDataDO snddo = (SplitNodeDataDO) node.getNodeDataDO();
					//restore the splitOnNodeDataDO value for the previousNode type split
					if( snddo.getSplitType().equals("previousNode") )
					{
						snddo.setSplitOnNodeDataDO(splitOnNodeDataDO);
					}

				}

				if( getLog().isDebugEnabled() )
				{
					StringBuilder stb = new StringBuilder(100);
					stb.append("PERSISTENCE : Node ").append(node.getNodeName()).append(" (").append(node.getNodeID()).append(") has been resaved.");
					getLog().debug(stb);
				}
				// Both DOs are flagged as persisted and set back on the node.
				nodeDO.setNeedToPersist(false);

				node.setNodeDO(nodeDO);

				if( null != nodeDataDO )
				{
					nodeDataDO.setNeedToPersist(false);
					node.setNodeDataDO(nodeDataDO);
				}

			}

			// The table factory is updated only for MA flows, after all nodes are handled.
			if( isMAFlow() )
			{
				getTableFactory().update();
			}

			// Update the UI object reference cache for diagrams
			if( !flowDO.isCampaign() )
			{
				BusinessContextDO bcDO = getMASession().getBusinessContext();
				ObjectRefDO objRef = new ObjectRefDO(bcDO.getName(), flowDO.getId(), flowDO.getName(), flowDO.getFolder(), "diagram");
				UserPreferencesCache.getInstance().addObject(psdo.getMAUser(), objRef);
			}

		}
		catch( Exception e )
		{
			// Any failure restores the modified flag captured before the save, because
			// setFlowModified(false) runs partway through and would otherwise hide unsaved
			// changes. Exceptions that are not ApplicationException are wrapped in one.
			setFlowModified(wasModifiedBeforeSave);
			StringBuilder errMess = new StringBuilder();
			errMess.append("Diagram ").append(getName()).append(" generated an exception while being saved, restoring 'modified' state");
			getLog().warn(errMess, e);
			if( e instanceof ApplicationException )
			{
				throw (ApplicationException) e;
			}
			throw new ApplicationException(e);
		}
		finally
		{
			stopTimer(myWatch, "Flow DOs save complete in ", true);
		}

		return listToReturn;
	}

	/**
	 * Marks a marketing cell that is no longer shared with CI360 as unshared
	 * and sends a notification when a data descriptor is attached.
	 * 
	 * @param mcnddo
	 * @return the resulting sharing status, or null when mcnddo is null
	 * @throws ApplicationException
	 */
	private String createRESTCallsForUnsharedMarketingCell(MarketingCellNodeDataDO mcnddo)
		throws ApplicationException
	{
		String ci360CellSharingStatus = null;
		if( null != mcnddo )
		{
			ci360CellSharingStatus = mcnddo.getCI360CellSharingStatus();
			boolean cellSharedWithCI360 = mcnddo.isCellSharedWithCI360();
			//check if it has been "unshared"
			if( ( false == cellSharedWithCI360 ) && ( ci360CellSharingStatus.equals("Shared") ) )
			{
				ci360CellSharingStatus = "Unshared";
				mcnddo.setCI360CellSharingStatus(ci360CellSharingStatus);
				String dataDescriptorId = mcnddo.getDataDescriptorId();
				//only notify if a data descriptor id is attached to the marketing cell node
				if( ( null != dataDescriptorId ) && ( false == dataDescriptorId.equals("") ) )
				{
					notifyNodeDeletionOrUnsharing(mcnddo);
				}
			}
		}
		return ci360CellSharingStatus;
	}

	/**
	 * For every deleted marketing cell that was shared with CI 360 and has a data descriptor ID,
	 * notifies CI 360 of the deletion.
	 */
	protected void createRESTCallsForDeletedMarketingCells() throws ApplicationException {
		List<DeletedNodeDataDO> deletedNodeDataDOList = getDeletedNodeDataDOList();
		if (null != deletedNodeDataDOList) {
			for (DeletedNodeDataDO deletedNodeDataDO : deletedNodeDataDOList) {
				if (null != deletedNodeDataDO && deletedNodeDataDO instanceof DeletedMarketingCellNode) {
					MarketingCellNodeDataDO deleted = ((DeletedMarketingCellNode) deletedNodeDataDO).getDeleted();
					boolean cellSharedWithCI360 = deleted.isCellSharedWithCI360();
					if (cellSharedWithCI360) {
						String dataDescriptorId = deleted.getDataDescriptorId();
						// Cells with a null or empty data descriptor ID are skipped and produce no
						// notification.
						if (null != dataDescriptorId && !dataDescriptorId.equals("")) {
							notifyNodeDeletionOrUnsharing(deleted);
						}
					}
				}
			}
		}
	}

	/**
	 * Notifies CI 360 that the node was deleted or unshared. A failed notification is logged and
	 * recorded as a problem report on the campaign instead of being thrown.
	 */
	private void notifyNodeDeletionOrUnsharing(MarketingCellNodeDataDO deleted) {
		String dataDescriptorId = deleted.getDataDescriptorId();
		if (null != dataDescriptorId && !dataDescriptorId.equals("")) {
			SID sid = getSID();
			Campaign campaign = getCampaign();
			// Any earlier problem report on the campaign is cleared before each notification. A
			// failure then sets a report that holds only this node's problem.
			campaign.setProblemReport(null);
			try {
				BusinessContextDO bcDO = getBusinessContextDO();
				IntegrationUtil.notifyDeletion(sid, dataDescriptorId, bcDO);
			} catch (ApplicationException e) {
				StringBuilder errMess = new StringBuilder();
				String nodeName = deleted.getNodeName();
				String nodeId = deleted.getNodeId();
				errMess.append("SAS Customer Intelligence 360 was not updated with the status of node ");
				errMess.append(nodeName);
				errMess.append(" because the web service invocation failed. Check the log files for details.");
				errMess.append("Continuing with campaign save");
				getLog().error(errMess, e);
				ProblemReport pr = null;
				pr = ProblemReport.addProblem(new MAProblem("appException", ErrorCode.WEBSERVICEINVOCATION_FAILED,
						nodeId, nodeName), pr);
				campaign = getCampaign();
				campaign.setProblemReport(pr);
			}
		}
	}

	/** Used to find Input Sources upstream from e.g. a split so we can show options in variable value column. */
	public List<SelectNodeSelectCriteriaVO> getUpstreamSelectNodeSelectCriteria(String splitNodeID) throws ApplicationException {
		StopWatch sw = new StopWatch();
		sw.start();
		List<SelectNodeSelectCriteriaVO> returnList = new ArrayList<SelectNodeSelectCriteriaVO>();
		
		// The subject ID of the starting node decides which criteria each select node returns; a
		// select node that gives null for that subject is left out.
		CINode node = getNodeReference(splitNodeID);
		String subjectId = node.getFlowConstrainedSubjectID();

		List allSelectNodes = getNodeReferenceList(17);
		
		for (Object o : allSelectNodes) {
			if (o instanceof CINode) {
				CINode nodeToTest = (CINode) o;
				SelectNodeSelectCriteriaVO curCriteria = nodeToTest.getSplitCriteria(subjectId);
			
				//Do not add anything when null
				if (null != curCriteria) {
					returnList.add(curCriteria);
				}
			}			
		}
		
		// Strength 0 is set only when the comparator is a SASCollator; any other comparator keeps
		// its default strength. The collator follows the current locale.
		SASStringComparator comparator = SASCollatorFactory.createCollator(LocaleHolder.getLocale());
		if ( comparator instanceof SASCollator ) {
			SASCollator collator = (SASCollator) comparator;
			collator.setStrength(0);
		}
		
		// The result is ordered by select node name using that locale collator, not by flow order.
		Collections.sort(returnList, new Comparator<SelectNodeSelectCriteriaVO>() {
			@Override
			public int compare(SelectNodeSelectCriteriaVO s1, SelectNodeSelectCriteriaVO s2) {
				return comparator.compare(s1.selectNodeName, s2.selectNodeName);
			}
		});
		
		// The stopwatch always runs, but its time is logged only when debug logging is on.
		if ( getLog().isDebugEnabled() ) {
			sw.stop();
			getLog().debug("Time to getUpstreamSelectNodeSelectCriteria(): " + sw.toString());
		}
		
		return returnList;
	}
	
	protected List<SelectCriteriaVO> convert(List<BaseVO> bvos) {
		List<SelectCriteriaVO> returnList = new ArrayList<SelectCriteriaVO>();
		// Elements that are not SelectCriteriaVO are dropped. The kept elements stay in their
		// original order.
		for (BaseVO bvo : bvos) {
			if (bvo instanceof SelectCriteriaVO) {
				returnList.add((SelectCriteriaVO) bvo);
			}
		}
		return returnList;
	}

	/**
	 * Returns true if every select criterion declares a data item ID and all of those IDs are the same.
	 * Returns false as soon as a criterion has no data item ID or one differs from the others.
	 */
	protected boolean allNodesReferenceSameDataItem(List<SelectCriteriaVO> voList) {
		String commonID = null;
		for (SelectCriteriaVO curCriterion : voList) {
			String curID = curCriterion.dataItem.id;
			// A criterion with no data item ID makes the result false at once. An empty list
			// returns true.
			if (curID == null) {
				return false;
			}
			if (commonID == null) {
				commonID = curID;
			} else if (!curID.equals(commonID) ) {
				return false;
			}
		}
		return true;
	}
	
	/*
	 * Use this method in subclass implementations to save bean format
	 * attributes.
	 */
	protected void saveBeanAttributesFromDOs(CINode node, NodeDataDO nodeDataDO) throws ApplicationException {
		// The data object is cast to CommunicationDO only for communication nodes; for these the
		// caller must pass a CommunicationDO.
		if (node instanceof MACommunicationNode) {
            ((CommunicationDO) nodeDataDO).setStartedSessionUnplanned(((MACommunicationNode) node).didStartSessionUnplanned());
            ((CommunicationDO) nodeDataDO).setIDColVar(((MACommunicationNode) node).getIDColName());
		} else if ((node instanceof MAExportNode) || (node instanceof MASplitNode)) {
        }
	}
	
	/*
	 * Looks up the node by the data's node ID and updates it with the given data.
	 */
	public void updateNode(NodeDataDO nodeData) throws ApplicationException {
		String nodeID = nodeData.getNodeId();
		CINode man = getNodeReference(nodeID);
		updateNode(man, nodeData);
	}
	
	public void removeNodeFromMaps(String nodeID) throws ApplicationException {
		// An unknown node ID is a no-op. The node's name is read from the stored node before the
		// node entry is removed, so the name mapping can still be found.
		CINode ciNode = getNodeReferenceMap().get(nodeID);
		if (ciNode != null) {
			String nodeName = ciNode.getNodeName();
			// remove the mapping for node name
			removeNodeFromNameMap(nodeName);
			// remove the entry for the node from our map of known nodes for this flow
			getNodeReferenceMap().remove(nodeID);
		}		
	}
	
	/**
	 * Loop over all the nodeGroups for this flow. For each group, find
	 * the node ID in the list of nodes in the group that matches the
	 * specified one. If we find a match - remove/delete it (the node ID)
	 * from the group, and call removeNodeGroup if the group only contains 
	 * less than two nodes after this removal.
	 * 
	 * @param nodeID - The ID of the node to be removed
	 * @throws ApplicationException
	 */
	protected void removeNodeFromNodeGroupMaps(String nodeID) throws ApplicationException{
        if ((nodeID == null) || (nodeID.length() == 0)) {
            return;
        }
        if ((getNodeGroupMap() == null) || (getNodeGroupMap().size() == 0)) {
            return;
        }
        Map<String,NodeGroupDO> nodeGroupMap = getNodeGroupMap();
        // Iterate over a copy of the group IDs, because removeNodeGroup below takes groups out of
        // nodeGroupMap while this loop is still running.
        Collection<String> nodeGroupIDs = new HashSet<String>(nodeGroupMap.keySet()); //used to avoid concurrent modification exceptions
         
        for (String nodeGroupID : nodeGroupIDs){
        	NodeGroupDO nodeGroupDO = nodeGroupMap.get(nodeGroupID);
        	if(nodeGroupDO == null){
        		continue;
        	}
        	List<String> groupNodeIdList = nodeGroupDO.getNodeIdList();
        	// loop over all Node IDs in the Node Group's nodeIdList
        	if(groupNodeIdList != null){
        	    for (Iterator<String> nodeIdIter = groupNodeIdList.iterator() ; nodeIdIter.hasNext() ; ) { 
                    String groupNodeId = nodeIdIter.next();
                        if (nodeID.equals(groupNodeId)) { //we found the node ID which matches remove it from the list
                            nodeIdIter.remove();
                        // log the removal
                        if (getLog().isDebugEnabled()) {
                        	StringBuilder errMess = new StringBuilder(80);
                        	errMess.append("Removed node with node ID ");
                        	errMess.append(nodeID);
                        	errMess.append(" from node group ");
                        	errMess.append(nodeGroupDO.getGroupName());
                            getLog().debug(errMess);
                        }
                        //then if after this removal the NodeGroup List contains less than 2 nodes, remove the Node Group
                        if (nodeGroupDO.getNodeIdList() == null || nodeGroupDO.getNodeIdList().size() < 2){ 
                        	//removes the node group from flow and the map
                            this.removeNodeGroup(nodeGroupID); 
                            // log the removal
                            if (getLog().isDebugEnabled()) {
                            	StringBuilder errMess = new StringBuilder(80);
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
	 * This method loops over all the nodes for this flow, and finds the 
	 * head node: the first node that is an MARootNode or an IBRootNode.
	 * 
	 * @return - The head node, or null if there is none
	 */
	private CINode findHeadNode(){
		/* Search through all the nodes in flow for the IBRootNode/MARootNode.
		   This is the top node in the flow. */
		CINode headNode = null;
		if ( getNodeReferenceList() != null ) {
			Iterator nodeIter = getNodeReferenceList().iterator();
			while ( nodeIter.hasNext() ) {
				CINode node = (CINode) nodeIter.next();
				// The first root node in list order wins. Null is returned when there is no node
				// list or no root node in it.
				if ( node instanceof IBRootNode || node instanceof MARootNode ) {
					headNode = node;
					break;
				}
			}
		}
		return headNode;
	}
	


	/**
	 * Sets the flow DO's campaignId to the ID of the given campaign.
	 * @param campaign : new campaign
	 * @throws ApplicationException
	 */
	protected void flowDOCampaignSetup(Campaign campaign) throws ApplicationException {
		if (campaign != null && getFlowDOBrief() != null) {
			FlowDO fd = getFlowDOBrief();
			fd.setCampaignId(campaign.getId());
		}
	}

	public void updateCampRefData(CampaignDO data)  throws ApplicationException {
		if (getCampaign() != null) {
			getCampaign().updateCampRefData(data);
		}
	}
	
	public void updateCheckListItemStatus(String itemId, String status) throws ApplicationException {
		CampaignDO campaignData = getCampaignDO();
		CampaignDefinitionDO campDef = campaignData.getDefinition();
		if (campDef != null) {
			CheckListItemDO item = campDef.getCheckListItemById(itemId);
			if (item != null) {
				item.setStatus(status);
				// The flow is marked modified only when a checklist item with this ID exists.
				setFlowModified(true);
				
			}
		}
	}

	/**
	 * Throws a read-only violation when the flow has been opened read-only.
	 * @throws UserException 
	 */
	protected void assertCanModify() throws UserException {
		if (isOpenedReadOnly()) {
			logAndThrowReadOnlyViolationException();
		}
	}
	
	/** Call to close a web campaign without saving the changes made to it. */
	public void closeCampaign() throws ApplicationException {
		// The initial flow ID and flag are read before freeResources, so the values used
		// afterwards are the ones from before the release.
		String initialFlowID = getInitialFlowID();
		boolean isInitialFlow = isInitialFlow();
		freeResources();
		// If this is the initial flow, need to remove all of the flows associated with this campaign from the session map.
		if (isInitialFlow) {
			removeLinkedFlowsFromSessionMap(initialFlowID);
		}
	}
	
	/**
	 * Returns a boolean that indicates whether or not the portal has view permission
	 * @return Boolean displayInPortal
	 * @throws ApplicationException
	 */
	public Boolean getDisplayInPortal() throws ApplicationException {
		String userName = getUserName();
		List userRoles = getUserRoles();
		for(int i = 0; i< userRoles.size(); i++) {
			UserAndGroupDO userAndGroupDO = (UserAndGroupDO)userRoles.get(i);
			String name = userAndGroupDO.getName();
			if(name.equals(userName)) {
				return userAndGroupDO.getViewInPortal();
			}
		}
		// A user who does not appear in the role list gets false.
		return false;
	}
	
	/**
	 * Sets a boolean that indicates whether or not the portal has view permission
	 * @param bool whether the portal has view permission
	 * @throws ApplicationException
	 */
	public void setDisplayInPortal(Boolean bool) throws ApplicationException {
		String userName = getUserName();
		List userRoles = getUserRoles();
		for(int i = 0; i< userRoles.size(); i++) {
			UserAndGroupDO userAndGroupDO = (UserAndGroupDO)userRoles.get(i);
			String name = userAndGroupDO.getName();
			if(name.equals(userName)) {
				userAndGroupDO.setViewInPortal(bool);
				break;
			}
		}
		// The role list is written back even when no entry matched the user name.
		setUserRoles(userRoles);
	}
	
	/**
	 * This returns the username of the user that has the campaign/flow locked
	 * only if the campaign/flow is locked.  If there is not campaign and or the
	 * campaign is not locked this will return null
	 */
	public String lockedBy(){
		if (getCampaign() != null){
			return getCampaign().lockedBy();
		}
		return null;
	}
	
	/**
	 * Builds a list of the IDs of nodes in a diagram which do not flow to anything else in the diagram
	 * and that are executable or executing.
	 * 
	 * @return ArrayList with node IDs
	 * @throws ApplicationException
	 */
	protected List getExecutableTerminalNodeIDList() throws ApplicationException {
		return getTerminalNodeIDList(true);
	}
	
	/**
	 * Returns a List of IDs of all terminal nodes (with no links), whether or not they can execute. 
	 * @return
	 * @throws ApplicationException
	 */
	protected List getCompleteTerminalNodeIDList() throws ApplicationException {
		return getTerminalNodeIDList(false);
	}

	protected List getTerminalNodeIDList(Boolean executableOnly) throws ApplicationException {
		List allNodes = getNodeReferenceList();
		List terminalNodes = null;
		// A null node list gives null, not an empty list. A flow with nodes but no terminal ones
		// gives an empty list.
		if (allNodes != null) {
			terminalNodes = new ArrayList();
			
			// Loop over all the nodes for this flow, and find all the nodes which don't have any node connected to their output
			Iterator nodeIterator = allNodes.iterator();
			while (nodeIterator.hasNext()) {
				
				CINode ciNode = (CINode) nodeIterator.next();
				
				// Hidden nodes and node types 1002 and 1004 are never reported.
				if (!ciNode.isHiddenNode() && ciNode.getNodeType() != 1002 && ciNode.getNodeType() != 1004) {
					if (ciNode.getOutputNodeIDList() == null || ciNode.getOutputNodeIDList().size() == 0) {
						// When executableOnly is false, every terminal node is listed, whether or
						// not it can execute.
						if (!executableOnly || ciNode.isExecutableOrExecuting()) {
							terminalNodes.add(ciNode.getNodeID());
						}
					}
				}

			}
		}

		return terminalNodes;
	}

	/**
	 * Builds a list of the IDs of all the visible nodes in the diagram, leaving out node types 1002 and 1004.
	 * 
	 * @return ArrayList with node IDs
	 * @throws ApplicationException
	 */
	protected List<String> getAllNodeIDList() throws ApplicationException {
		List<CINode> allNodes = getNodeReferenceList();
		List terminalNodes = null;
		// As with the terminal list, a null node list gives null instead of an empty list.
		if (allNodes != null) {
			terminalNodes = new ArrayList();
			
			Iterator<CINode> nodeIterator = allNodes.iterator();
			while (nodeIterator.hasNext()) {
				
				CINode ciNode = nodeIterator.next();
				
				if (!ciNode.isHiddenNode() && ciNode.getNodeType() != 1002 && ciNode.getNodeType() != 1004) {
					terminalNodes.add(ciNode.getNodeID());
				}

			}
		}

		return terminalNodes;
	}
	
	public Boolean isFlowCampaign(){
		return getCampaignDO() != null ? true : false;
	}
	
	public void setReadOnly(Boolean readOnly) throws ApplicationException{
		if (getFlowDOBrief()!=null) {
			getFlowDOBrief().setReadOnly(readOnly);
		}
		// The open-mode flag is updated even when there is no brief flow DO to carry the setting.
		setOpenedReadOnly(readOnly);
	}
	
	public void setFolder(FolderDO folderDO) throws ApplicationException{
		if (getFlowDOBrief() != null) {
			getFlowDOBrief().setFolderDO(folderDO);
		}
	}

	/**
	 * Collects into paths all the possible paths that lead from
	 * the specified node to the specified targetNode. 
	 * 
	 * This method calls itself recursively, so the ancestors argument value
	 * changes each time it gets called, however it is set to new ArrayList
	 * prior to the initial call.
	 * 
	 * @param ndo - The NodeDO to start finding paths from
	 * @param paths - Receives the paths to the targetNode. Each path is itself a List of node IDs.
	 * @param ancestors - List of nodes between the starting node and the target node
	 * @param targetNodeID - The node ID of the node we want to get to
	 * @throws ApplicationException
	 */		
	public void findPaths(NodeDO ndo, List paths, List ancestors, String targetNodeID) throws ApplicationException {
	      
		// The current node is added before its outputs are visited. A recorded path therefore runs
		// from the first node up to the node just before the target, and the target's own ID is
		// not in it.
		ancestors.add(ndo.getId());
		
		CINode node = getNodeReference(ndo.getId());
		List outputNodeIDList = node.getOutputNodeIDList();
		if (outputNodeIDList != null) {
			Iterator iter = outputNodeIDList.iterator();
			while (iter.hasNext()) {
				String nodeID = (String) iter.next();
				CINode outputNode = getNodeReference(nodeID);

				if (outputNode.getNodeID().equals(targetNodeID)) {
					// When the target is reached, this call's ancestors list is stored as a path.
					// Each branch below works on its own copy, so later branches never change a
					// stored path.
					paths.add(ancestors);
				} 
				else {
						// Each output gets a fresh copy of the path so far, so sibling branches do
						// not share entries.
						List ancestorsNew = new ArrayList();
						ancestorsNew.addAll(ancestors);
						findPaths(outputNode.getNodeDO(), paths, ancestorsNew, targetNodeID);
				}
	 		}
		}
	}
	
	public abstract List<DataPatternDO> getDataPatterns(SID sid, DataPatternContextDO context) throws ApplicationException;

	public abstract VarInfoDO getVarInfo(SID sid, String tableName, String varName) throws ApplicationException;
	
	public abstract VarDataDO getVarData(SID sid, String pathToDetermineTheVar, String localTableName,  String varName) throws ApplicationException;
	
	protected void dumpNodeNames() throws ApplicationException {
		if (getLog() != null && getLog().isDebugEnabled()) {
			if ( getNodeReferenceList() != null ) {
				StringBuilder stb = new StringBuilder(120);
				stb.append("Node ID/Name Map for Campaign ");
				stb.append(getCampaignName());
				stb.append(" / Diagram ");
				stb.append(getName());
				stb.append(":");
				getLog().debug(stb);
				// The same builder is emptied after each debug line, so one node is logged per
				// line.
				stb.setLength(0);

				Iterator iter = getNodeReferenceList().iterator();
				while ( iter.hasNext() ) {
					CINode ciNode = (CINode) iter.next();
					// Null entries in the node list are skipped.
					if ( ciNode != null ) {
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
	}
	
	/**
	 * use the defined latest version number for the logic version.
	 * @throws ApplicationException 
	 */
	public void migrateFlow() throws ApplicationException {
		FlowDO fdo = getFlowDO();
		if(null != fdo){
			// The flow is stamped with the latest version number without looking at its current
			// version.
			fdo.setVersionNumber(BaseDO.getLatestVersionNumber());
		}
	}

	public abstract CalculatedItemDO getCalculatedItemDO(SID sid, VarInfoDO varInfoTemplateDO) throws ApplicationException;
	
	public MAReportDO createReport(ReportOptionsDO reportOptionsDO) throws ApplicationException {
		// Read-only flows are rejected before any session state is touched.
		assertCanModify();
		MAReportDO rv = null;
		try {
			TaskDPVarProvider ctxt = new TaskDPVarProvider(getSessionId());
			// The execution context is placed on the session only while the report is being built.
			// The finally block removes it even when the build throws.
			getMASession().setAttribute("SYNC_EXECUTION_CONTEXT", ctxt);
			rv = new ConsolidatedReportBuilder(this).createConsolidatedReportInOMR(reportOptionsDO);
		} finally {
			getMASession().removeAttribute("SYNC_EXECUTION_CONTEXT");
		}
		return rv;
	}
	
	public String createReportAsAttachment(ReportOptionsDO reportOptionsDO, boolean attachToCampaign) throws ApplicationException {
		// The read-only check is needed only when the report is attached to the campaign. A
		// detached report can be created from a read-only flow.
		if (attachToCampaign) {
			assertCanModify();
		}
		try {
			TaskDPVarProvider ctxt = new TaskDPVarProvider(getSessionId());
			getMASession().setAttribute("SYNC_EXECUTION_CONTEXT", ctxt);
			return new ConsolidatedReportBuilder(this).createConsolidatedReportAsAttachment(reportOptionsDO, attachToCampaign);
		} finally {
			getMASession().removeAttribute("SYNC_EXECUTION_CONTEXT");
		}
	}
	
	/**
	 * See {@link ConsolidatedReportBuilder#updateConsolidatedReportInOMR}
	 */
	public MAReportDO updateReport(ReportOptionsDO reportOptionsDO, MAReportDO report) throws ApplicationException {
		// Updating a stored report counts as a change, so read-only flows are rejected.
		assertCanModify();
		return new ConsolidatedReportBuilder(this).updateConsolidatedReportInOMR(reportOptionsDO, report);
	}
	
	/**
	 * Loads the campaign with the given ID and returns its flow.
	 */
	protected static CIFlow loadCIFlowViaCampaign(SID sid, String campaignID, FolderDO flowFolder) throws ApplicationException {
		CIFlow flow = null;
		// The campaign is loaded with a folder, and its flow is taken from the loaded campaign.
		Campaign campaign = new Campaign(sid, campaignID, flowFolder, true, true);
		if (campaign != null) {
			flow = campaign.getCIFlow();
		}
		return flow;
	}

	public abstract ProblemReport validateExpression(SID sid, CalculatedItemDO cidDO) throws ApplicationException;


	public Boolean isDupCalcVarName(String calcVarName) throws ApplicationException {
		// This always throws in this class, whatever name is passed in.
		throw new IllegalStateException("Tried to check for a duplicate calculated variable name in an outbound flow");
	}
    // Takes a map of Old AB node ID -> New AB node ID
    protected void updateNodeGroupMap(Map nodeIdMap)  throws ApplicationException {
    	// Rebuilds the group map after node IDs change, using nodeIdMap from old node ID to new
    	// node ID. Each group keeps only the IDs it can translate. An untranslated ID that still
    	// resolves to a node throws CodingException. One that resolves to nothing, such as a note,
    	// is dropped with a warning. If there are no groups, the map is left as it is.
    	if(getNodeGroups() != null) {
	    	Map newNodeGroupMap = new HashMap(getNodeGroups().size());
	        Iterator groupIterator = getNodeGroups().iterator();
	    	while(groupIterator.hasNext()) {
	    		NodeGroupDO ngdo = (NodeGroupDO)groupIterator.next();
	    		List oldGroupNodeList = ngdo.getNodeIdList();
	    		// A group with a null ID list ends up with an empty list, not null.
	    		List newGroupNodeList = new ArrayList(oldGroupNodeList == null ? 0 : oldGroupNodeList.size());
	            if (oldGroupNodeList != null) {
	                Iterator nodeIterator = oldGroupNodeList.iterator();
	                while(nodeIterator.hasNext()) {
	                	String oldNodeID = (String)nodeIterator.next();
	                	String newNodeID = (String)nodeIdMap.get(oldNodeID);
	                	if (newNodeID != null) {
	                		newGroupNodeList.add(newNodeID);
	                	} else {
	                		CINode ciNode = getNodeReference(oldNodeID);
	    	                if (null != ciNode) {
	                            throw new CodingException("Unable to find new ID for node in group list ");
	    	                } else {
	                            getLog().warn("Save As with Notes in a group is currently not supported.");
	            	        }
	                	}
	                }
	            }
	            // Every group gets a fresh UUID, so the new map is keyed by the new group IDs. The
	            // group objects are changed in place, not copied.
	            ngdo.setId(getUUID());
	            ngdo.setNodeIdList(newGroupNodeList);
	            newNodeGroupMap.put(ngdo.getId(), ngdo);
	    	}
	    	// Replaces the whole map, so groups are keyed only by their new IDs.
	    	setNodeGroupMap(newNodeGroupMap);
    	}
    }

    public void  generateNewlSurrogateKeys()  throws ApplicationException {

    	// The campaign key is regenerated before any node keys. A null node list skips the node
    	// step.
    	generateNewCampaignSK();

        List nodeRefList = getNodeReferenceList();
        if (nodeRefList != null) {
            Iterator nodeIter = nodeRefList.iterator();
            while(nodeIter.hasNext()) {
                CINode ciNode = (CINode)nodeIter.next();
                ciNode.generateNewSurrogateKeys();
            }
        }
    }

    /**
     * Place holder. Returns null here.
     */
    public List<MACommunicationNode> getAllCommunicationReferences() throws ApplicationException {
        return null;
    }

    /**
     * Place holder. Returns null here.
     */
    public List getAllReplyReferences() throws ApplicationException {
        return null;
    }
    
    private void generateNewCampaignCode() throws ApplicationException {
       generateNewCampaignCode(getCampaignDO());
    }

    /**
     * Clears the code unless the campaign autogenerates codes and campaignDO already has a
     * surrogate key. A hand-entered code is therefore reset to null. The autogenerate flag comes
     * from getCampaign(), but the key comes from the argument. The key must be assigned first, for
     * example by generateNewCampaignSK.
     */
    private void generateNewCampaignCode(CampaignDO campaignDO) 
        throws ApplicationException {
        String code = null;
        if (campaignDO != null){
            if (getCampaign().isCampaignCodeAutogenerated()) {
                if (campaignDO != null && campaignDO.getSurrogateKeyNbr() != null) {
                    code = WebAppContext.getMAConfigBean().getNextCampaignCode(getSID(), campaignDO.getSurrogateKeyNbr());
                }
            }
            campaignDO.setCode(code);
        }
    }

    /*
    * Refreshes the contact history and response table mapping flags in the given flowDO.
    */
    protected void updateTableMapping(FlowDO flowDO) throws ApplicationException {
        // A null flowDO leaves nothing to update. Both flags are set from the data pattern
        // manager, with null passed as its second argument.
        if (flowDO != null) {
            // If we don't have a FlowDO, no point in getting table mapping info
            DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
            flowDO.setContactHistoryMapped(new Boolean(dpml.isContactHistoryMapped(getSID(), null)));
            flowDO.setResponseTableMapped(new Boolean(dpml.isResponseTableExists(getSID(), null)));
            if (getLog().isDebugEnabled()) {
                StringBuilder stb = new StringBuilder(80);
                stb.append("Updating table existence flags in FlowDO for Flow ");
                stb.append(flowDO.getName());
                stb.append("', ContactHistoryMapped: ");
                stb.append(flowDO.isContactHistoryMapped());
                stb.append("', ResponseTableMapped: ");
                stb.append(flowDO.isResponseTableMapped());
                getLog().debug(stb);
            }
        }
    }

    public void updateTableMapping() throws ApplicationException {
        updateTableMapping(getFlowDOBrief());
    }

    /**
     * Returns the given report unchanged. This method only refreshes checklist status and the node
     * group high-water mark.
     */
    public ProblemReport reloadSetup(ProblemReport problemReport) 
        throws ApplicationException {
        updateChecklistStatusAndPendEvents();
        fixupNodeGroupHighwaterMark();
        return problemReport;
    }

    public void preSave(boolean automaticSave) throws ApplicationException {

    }

    public void postSave() throws ApplicationException {
        // Clears the post-load save flag first. Then it updates checklist status and pends events,
        // and only after that sends pending notifications, so anything pended by the update goes
        // out in the same save.
        setNeedsSavePostLoad(false);
        updateChecklistStatusAndPendEvents();
        sendPendingNotifications();
    }

    /**
     * Check if publishing is available in the business context of the
     * current user.
     *
     * @return whether publishing is available; false if there is no user
     * or business context.
     */
    public Boolean isPublishAvailable() throws ApplicationException {
        // Defaults to false when there is no user or no business context.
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
        // Try to find out who called us to aid debugging
        StackTraceElement[] ste = ue.getStackTrace();
        // ste[0] is the frame that built the exception, which is this method, and ste[1] is its
        // caller. When entered through the no-argument overload, ste[1] is that overload, not the
        // code that hit the violation.
        String thisElementInfo = (ste[0]==null ? null : ste[0].toString());
        String callingElementInfo = (ste[1]==null ? null : ste[1].toString());
        StringBuilder stb = new StringBuilder();
        stb.append("User tried to save id = ");
        stb.append(getId());
        stb.append(" in ");
        stb.append(thisElementInfo);
        stb.append(" called from ");
        stb.append(callingElementInfo);
        if (extraInfo != null) {
            stb.append(", extra info: ");
            stb.append(extraInfo);
        }
        if (getLog().isErrorEnabled()) {
            getLog().error(stb);
        }
        // Always throws, so code after a call to this method only runs when the check that guards
        // the call passes.
        throw ue;
    }

    protected void logAndThrowReadOnlyViolationException() throws UserException {
        logAndThrowReadOnlyViolationException(null);
    }

    protected void logAndThrowDeletedDefinitionException(String extraInfo) throws UserException {
        UserException ue = new UserException(ErrorCode.DELETED_NODE_DEFINITION);
        // Try to find out who called us to aid debugging
        StackTraceElement[] ste = ue.getStackTrace();
        String thisElementInfo = (ste[0]==null ? null : ste[0].toString());
        String callingElementInfo = (ste[1]==null ? null : ste[1].toString());
        getLog().error("User tried to add node with definition id = " + this.getId() +
                       " in " + thisElementInfo + " called from " + callingElementInfo +
                       (extraInfo != null && !extraInfo.equals("") ? ", extra info: " + extraInfo : ""));
        ue.printStackTrace();
        throw ue;
    }

    /**
     * Changes the caller's list in place through Iterator.remove, so the list must support
     * removal. A null list is ignored.
     */
    public void removeDeletedNodes(List inputNodeDOList) throws ApplicationException {

        // Remove all entries in the inputNodeDOList whose node can no longer be found in this flow
        if (inputNodeDOList != null) {
            Iterator iter = inputNodeDOList.iterator();
            while(iter.hasNext()) {
                InputNodeDescriptorDO iNode = (InputNodeDescriptorDO)iter.next();
                CINode ciNode = getNodeReference(iNode.getNodeID());
                if (ciNode == null){
                    if (getLog().isDebugEnabled()) {
                        StringBuilder stb = new StringBuilder(80);
                        stb.append("Unable to find input node with ID ");
                        stb.append(iNode.getNodeID());
                        stb.append(" and name ");
                        stb.append(iNode.getNodeName());
                        stb.append(". Removing it from the input node list");
                        getLog().debug(stb);
                    }
                    iter.remove();
                }
            }
        }
    }

    protected void generateNewCampaignSK()  throws ApplicationException {
        // Only a campaign flow with a campaign gets a new key. The old key is kept just for the
        // debug message.
        if ( isFlowCampaign() && (getCampaign() != null) ) {
            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            Long oldSK = null;
            oldSK = getCampaign().getSurrogateKeyNbr();
            getCampaign().setSurrogateKeyNbr(maConfig.getNextSK(FlowConst.SKCAMPAIGN, getSID()));
            if (getLog().isDebugEnabled()) {
                StringBuilder stb = new StringBuilder(120);
                stb.append("generated new surrogate key for campaign ");
                stb.append(getCampaign().getName());
                stb.append(", old SK was ");
                stb.append(oldSK);
                stb.append(", new SK is ");
                stb.append(getCampaign().getSurrogateKeyNbr());
                getLog().debug(stb);
            }
        }
    }

    public void dumpFlowSKs(StringBuilder stb) throws ApplicationException {
        // Does nothing unless debug logging is on. Null entries in the node list are skipped.
        if (!getLog().isDebugEnabled() || getNodeReferenceList() == null) return;
        Iterator nodeIter = getNodeReferenceList().iterator();
        while(nodeIter.hasNext()) {
            CINode ciNode = (CINode)nodeIter.next();
            if (ciNode != null) {
                ciNode.dumpSKs(stb);
            }
        }
    }
    
    public NoteDO createNote(Integer x, Integer y) throws ApplicationException {
        // The read-only check throws before the note is created, so a read-only diagram is never
        // changed.
        if(getFlowDOBrief().isReadOnly()) {
            logAndThrowReadOnlyViolationException("User tried to create note in readonly diagram");
        }
        NoteDO note = new NoteDO(getUUID());
        note.setX(x);
        note.setY(y);
        _noteMap.put(note.getId(),note);
        this.setFlowModified(true);
        return note;
    }

    public List<NoteDO> getAllNotes() throws ApplicationException {
        // Returns a new list, so callers can change it without touching the map. The order follows
        // the HashMap and is not fixed.
        return new ArrayList<NoteDO>(_noteMap.values());
    }

    public void removeNote(String noteId) throws ApplicationException {
        // Removing an unknown ID still marks the flow modified.
        if(getFlowDOBrief().isReadOnly()) {
            logAndThrowReadOnlyViolationException("User tried to remove note in readonly diagram");
        }
        _noteMap.remove(noteId);
        this.setFlowModified(true);
    }

    protected void addNote(NoteDO noteDO) {
        if(noteDO == null || noteDO.getId() == null) return;
        // The first note added with an ID wins, and later ones with the same ID are ignored.
        // updateNote, by contrast, overwrites.
        if(_noteMap.get(noteDO.getId()) != null) return;
        _noteMap.put(noteDO.getId(), noteDO);
    }

    public void updateNote(NoteDO note) throws ApplicationException {
        // Replaces any note with the same ID and marks the flow modified.
        _noteMap.put(note.getId(), note);
        this.setFlowModified(true);
    }

    /**
     * Replaces the map contents with the notes in the flow brief. If two notes share an ID, the
     * later one in the list wins.
     */
    private void populateNoteMap() {
        _noteMap.clear();
        List notes = getFlowDOBrief().getNoteList();
        if (notes != null) {
            Iterator iter = notes.iterator();
            while(iter.hasNext()) {
                NoteDO note = (NoteDO)iter.next();
                _noteMap.put(note.getId(), note);
            }
        }
    }

    public Object getNote(String noteId) throws ApplicationException {
        return _noteMap.get(noteId);
    }

    public long getInputNodeCount(String nodeID) throws ApplicationException {
        // Place holder for implementation
        return -1;
    }

    /**
     * Returns false for a null list or null string. Elements are checked in order, so a non-String
     * element throws CodingException only if no match came before it.
     */
    protected Boolean isStringInList(String string, List list) throws ApplicationException {
        if (list == null || string == null) return false;
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            Object o = iter.next();
            if (o instanceof String) {
                if (string.equals((String)o)) {
                    return true;
                }
            } else {
                // Oops we were handed a list with a non-string element
                StringBuilder errMess = new StringBuilder(120);
                errMess.append("isStringInList called with list containing non-string element in Flow: ");
                errMess.append(getName());
                getLog().error(errMess);
                throw new CodingException(errMess.toString());
            }
        }
        return false;
    }
    
    /**
     * The flow is marked modified before the node lookup. The flag therefore stays set even when
     * the node is missing or of another type and UserException is thrown.
     */
    public SelectNodeDataDO setFilterNodeVar(String nodeId, String varInfoId, String subjectId) 
    throws ApplicationException {
        if (getFlowDOBrief().isReadOnly()) {
            logAndThrowReadOnlyViolationException("User tried to change filter node variable in readonly diagram");
        }        
        setFlowModified(true);
        CINode node = getNodeReference(nodeId);
        if(node!=null) {
            // Only these three node types take a filter variable. Any other type falls through to
            // the error below.
            if(node instanceof MASelectNode) {
                return ((MASelectNode)node).setFilterNodeVar(varInfoId, subjectId);
            }
            if(node instanceof MASplitNode) {
                return ((MASplitNode)node).setFilterNodeVar(varInfoId, subjectId);
            }
            if(node instanceof IBFilterNode) {
                return ((IBFilterNode)node).setFilterNodeVar(varInfoId, subjectId);
            }
        }
        getLog().error("Unable to find setFilterNodeVar node ID: " + nodeId);
        throw new UserException(ErrorCode.INVALID_FILTER_NODE_VAR);
    }
    
    public CIFlow getLinkedFlow(String linkedFlowID) throws ApplicationException {
        // Linked flows are looked up in the user's session under this flow's initial flow ID.
        MASessionInterface userSession = FlowContext.getDelegatingSession(getSID());
        return userSession.getLinkedCIFlow(getInitialFlowID(),linkedFlowID);
    }

    public void removeLinkedFlow(LinkedFlowMapKey key) throws ApplicationException {
        MASessionInterface userSession = FlowContext.getDelegatingSession(getSID());
        userSession.removeLinkedFlow(key);
    }

    public void removeLinkedFlowsFromSessionMap(String initialFlowID) throws ApplicationException  {
        MASessionHelper.getMASession(getSID()).removeLinkedFlowsForInitialFlow(initialFlowID);
    }

    public FlowEventManager getFlowEventManager() {
        // Created lazily on first use. A manager set through setFlowEventManager replaces it.
        if(_flowEventManager == null) {
            _flowEventManager = new FlowEventManager();
        }
        return _flowEventManager;
    }

    public void setFlowEventManager(FlowEventManager flowEventManager) {
        this._flowEventManager = flowEventManager;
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

    public void fire(String nodeId, String action, EventDataDO oldEvent, EventDataDO newEvent) throws ApplicationException {
        getFlowEventManager().fire(nodeId, action, oldEvent,newEvent);
    }

    public void fire(String nodeId, String action, String oldNodeName) throws ApplicationException {
        getFlowEventManager().fire(nodeId, action, oldNodeName);
    }

    /**
     * The event carries one output variable: the new one when one variable changed, none when
     * several did (a reference cannot be matched to one of them).
     */
    public void fire(String nodeId, String action, List<IBVariableDO> oldOutputVars, List<IBVariableDO> newOutputVars) throws ApplicationException {
        getFlowEventManager().fire(nodeId, action, newOutputVars != null && newOutputVars.size() == 1 ? newOutputVars.get(0) : null);
    }

    public void fire(String nodeId, String action, TreatmentDO updatedTreatment, TreatmentDO originalTreatment) throws ApplicationException {
        getFlowEventManager().fire(nodeId, action, updatedTreatment,originalTreatment);
    }

    public void fire(String nodeId, String action, ProcessDO oldProcess, ProcessDO newProcess) throws ApplicationException {
        // The event carries the new process; listeners read the old one from their own node data.
        getFlowEventManager().fire(nodeId, action, newProcess);
    }

    public void fire(String nodeId, String action, ReplyDefinitionDO replyDefinition) throws ApplicationException {
        getFlowEventManager().fire(nodeId, action, replyDefinition);
    }

    public void fire(String nodeId, String action, VariableModifierDO variableModifier) throws ApplicationException {
        // No listener reads the modifier, so the event goes out without it.
        getFlowEventManager().fire(nodeId, action);
    }
    public ProblemReport validateNodeExecutable(String nodeID) throws ApplicationException {
        // A null ID and an ID with no matching node both throw ApplicationException after logging.
        if (nodeID == null) {
            StringBuilder errMess = new StringBuilder(80);
            errMess.append("Null nodeID passed to Flow#validateNodeExecutable(String nodeID) in Flow ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }
        CINode ciNode = getNodeReference(nodeID);
        if (ciNode == null) {
            StringBuilder errMess = new StringBuilder(80);
            errMess.append("Unable to find node ");
            errMess.append(nodeID);
            errMess.append(" in Flow#validateNodeExecutable(String nodeID) for Flow ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }
        return ciNode.validateNodeIsExecutable(ciNode.getNodeDataDO(), true, true,null);
    }
    
    public ProblemReport getCampaignExportIssues() throws ApplicationException {
        return getCampaign().getCampaignExportIssues(false);
    }

    /**
     * Returns null when the flow has no campaign.
     */
    public Map getCampaignCustomDetailsForDataPicker() {
        if (getCampaign() != null) {
            return getCampaign().getCustomDetailsForDataPicker();
        } else {
            return null;
        }
    }


    /**
     * Place holder. Not supported on an outbound flow.
     */
    public TestCaseDO createTestCase() throws ApplicationException {
        throw new IllegalStateException("Tried to create test case on an outbound flow");
    }

    /**
     * Place holder. Returns an empty list here.
     */
    public List getTestCases() throws ApplicationException {
        // Returns a new empty list on each call.
        return new ArrayList<TestCaseDO>();
    }

    public List getTestBatchJobs() throws ApplicationException {
        return new ArrayList<TestBatchJobDO>();
    }


    /**
     * Place holder. Not supported on an outbound flow.
     * @param testCases
     */
    public void updateTestCases(List<TestCaseDO> testCases) throws ApplicationException {
        throw new IllegalStateException("Tried to update test cases on an outbound flow");
    }

    /**
     * Place holder. Not supported on an outbound flow.
     * @param testBatchJobs
     */
    public void updateTestBatchJobs(List<TestBatchJobDO> testBatchJobs) throws ApplicationException {
        throw new IllegalStateException("Tried to update batch test cases on an outbound flow");
    }

    /**
     * Place holder. Not supported on an outbound flow.
     */
    public TestCaseDO runTestCase(TestCaseDO testCase) throws ApplicationException {
        throw new IllegalStateException("Tried to run test case on an outbound flow");
    }

    /**
     * Place holder. Not supported on an outbound flow.
     * @param testCase
     */
    public List<TestCaseDO> runTestCases(List<TestCaseDO> testCase) throws ApplicationException {
        throw new IllegalStateException("Tried to run test cases on an outbound flow");
    }

    public void runTestBatchJob(List batchJobs) throws ApplicationException {
        throw new IllegalStateException("Tried to run test batch job on an outbound flow");
    }


    /**
     * Place holder. Returns null here.
     * @param nodeID
     */
    public ProblemReport getCommunicationExportIssues(String nodeID) throws ApplicationException {
        return null;
    }

    /**
     * Calculates the statistical values for the given calculator settings.
     * @param statDO
     */
    public StatisticalCalculatorResultsDO calculateStatistics(StatisticalCalculatorDO statDO) throws ApplicationException {
        // A new calculator is built for each call from the session ID and the given settings.
        StatisticalCalculator calc = new StatisticalCalculator(getSID(), statDO);
        return calc.getCalculatedStatisticalValues();
    }
    /**
     * Place holder. Not supported on an outbound flow.
     */
    public String getDeploymentStatus() throws ApplicationException {
        throw new IllegalStateException("Tried to get deployment status on an outbound flow");
    }

    /**
     * Place holder. Not supported on an outbound flow.
     */
    public void finishTesting(SID sid) throws ApplicationException {
        throw new IllegalStateException("Tried to finish test case on an outbound flow");
    }

    /**
     * Place holder. Returns null here.
     */
    public ProblemReport startTesting(SID sid) throws ApplicationException {
        return null;
    }


    /**
     * Place holder. Returns null here.
     */
     public ProblemReport markForDeployment(SID sid) throws ApplicationException {
        return null;
    }

    /**
     * The form of markForDeployment that the flow interfaces and the flow bean call.
     */
    public ProblemReport markReadyToDeploy(SID sid) throws ApplicationException {
        return markForDeployment(sid);
    }

    /**
     * Place holder. Returns null here.
     */
    public String getDeployedDSFlowName(SID sid) throws ApplicationException {
        return null;
    }

    public Map refreshLiveCounts(SID sid, Date newClearLiveCountsDate) throws ApplicationException {
        return null;
    }

    public Map refreshRemoteCounts(SID sid, String protocol, String id, String port, String authDomain, String login, String password, boolean useInternalURLs) throws ApplicationException {
        return null;
    }

    public int getLiveCountsState(SID sid) throws ApplicationException {
        // Returns 0 here.
        return 0;
    }
    
    public ProblemReport validate(SID sid) throws ApplicationException {
        return null;
    }

    public void resetDiagram() throws ApplicationException {
        // assertCanModify runs before any node is marked dirty.
        assertCanModify();
        markAllNodesDirty();
    }

	/**
	 * The dynamic execution and link-referenced flags exist only on interactive flows, so both
	 * getters and setters throw here.
	 */
	public void setCommDynamicForExecuteComm(Boolean commDynamicForExecuteComm) throws ApplicationException
	{
        // By default, we do not have this setting at the inbound level -- this is specific to interactive flows
        throw new IllegalStateException("Tried to set communication dynamic execution flag on an inbound flow");
	}	
	
    public Boolean isCellsDynamicWhenRefdByLink() throws ApplicationException {
        // By default, we do not have this setting at the inbound level -- this is specific to interactive flows
        throw new IllegalStateException("Tried to get cell dynamic when referenced by link flag on an inbound flow");
    }

    public void setCellsDynamicWhenRefdByLink(Boolean cellsDynamicWhenRefdByLink) throws ApplicationException {
        // By default, we do not have this setting at the inbound level -- this is specific to interactive flows
        throw new IllegalStateException("Tried to set cell dynamic when referenced by link flag on an inbound flow");
    }

    public Boolean isCommDynamicForExecuteComm() throws ApplicationException {
		// By default, we do not have this setting at the inbound level -- this is specific to interactive flows
		throw new IllegalStateException("Tried to get communication dynamic execution flag on an inbound flow");
	}

    /**
     * Returns a fixed marker instead of throwing, so callers always get a non-null subject id.
     */
    public String getCommunicationSubjectID() throws ApplicationException {
    	// By default, we do not have this setting at the inbound level -- this is specific to interactive flows
   	    return "sAsSubjectNotDefined";
    }

    public void deleteAllTables() throws ApplicationException {
        throw new IllegalStateException("Tried to delete tables on an inbound flow");
    }

    public void updateTables(List<String> tables) throws ApplicationException {
        throw new IllegalStateException("Tried to update tables on an inbound flow");
    }

    public void deleteTables(List<String> tables) throws ApplicationException {
        throw new IllegalStateException("Tried to delete tables on an inbound flow");
    }

    public void buildCampaignInputQueries(TaskSequence maTasks, List exportDOList, ExportCccInfo cccInfo, List exportCccIdMap) throws ApplicationException {
        throw new IllegalStateException("Tried to build campaign input queries on an inbound flow");
    }

    public void exportCampaign(TaskSequence maTasks, List exportDOList, ExportCccInfo cccInfo, List exportCccIdMap) throws ApplicationException
	{
        throw new IllegalStateException("Tried to export campaign on an inbound flow");
	}

    /**
     * null means the flow has no table for the node.
     */
    public MemberTableDO getNodeTable(String nodeID) throws ApplicationException {
        return null;
    }

    /**
     * null for any flow that is not an MA flow.
     */
    public MemberTableDescriptor getNodeTableDescriptor(String userID, String nodeID, Boolean async, TaskSequence maTasks) throws ApplicationException
	{
        if (isMAFlow()) {
            // Relies on isMAFlow() being true only for MAFlow instances; otherwise this cast
            // throws ClassCastException. The extra false argument selects the overload that takes
            // one more flag.
            return (((MAFlow)this).getNodeTableDescriptor(userID, nodeID, async, maTasks, false));
        }
        return (null);
	}

    public void updateCommunicationStatus(String commId, List occurrences) throws ApplicationException {
        throw new IllegalStateException("Tried to update communication status on an inbound flow");
    }

    public void updateContactHistory(String commId, List occurrences, Boolean updateStatusOnly) throws ApplicationException {
        throw new IllegalStateException("Tried to update contact history for a communication on an inbound flow");
    }

    public Boolean getFlagValue(Integer flag) throws ApplicationException {
        throw new IllegalStateException("Tried to get campaign flag value on an inbound flow");
    }

    public Boolean getFlagValue(Integer flag, Integer occurSeqNo) throws ApplicationException {
        throw new IllegalStateException("Tried to get campaign occurrence flag value on an inbound flow");
    }

    public Boolean getFlagValue(Integer flag, String commId) throws ApplicationException {
        throw new IllegalStateException("Tried to get communication flag value on an inbound flow");
    }

    public Boolean getFlagValue(Integer flag, String commId, Integer occurSeqNo) throws ApplicationException {
        throw new IllegalStateException("Tried to get communication occurrence flag value on an inbound flow");
    }

    public Boolean[] getFlagValues(Integer[] flags) throws ApplicationException {
        throw new IllegalStateException("Tried to get campaign flag values on an inbound flow");
    }

    public Boolean[] getFlagValues(Integer[] flags, Integer occurSeqNo) throws ApplicationException {
        throw new IllegalStateException("Tried to get campaign occurrence flag values on an inbound flow");
    }

    public Boolean[] getFlagValues(Integer[] flags, String commId) throws ApplicationException {
        throw new IllegalStateException("Tried to get communication flag values on an inbound flow");
    }

    public Boolean[] getFlagValues(Integer[] flags, String commId, Integer occurSeqNo) throws ApplicationException {
        throw new IllegalStateException("Tried to get communication occurrence flag values on an inbound flow");
    }

    public void updateCommunicationSchedule(String commId, ScheduleDO schedule) throws ApplicationException {
        throw new IllegalStateException("Tried to update communication schedule on an inbound flow");
    }

    public void updateCommunications(List commList) throws ApplicationException {
        throw new IllegalStateException("Tried to update communications on an inbound flow");
    }

    /**
     * Standard reply, batch process, test cases, subdiagrams and event data exist only on inbound
     * flows, so these defaults throw.
     */
    public StandardReplyDO refreshStandardReply(StandardReplyDO reply) throws ApplicationException {
        throw new IllegalStateException("Tried to refresh standard reply on an outbound flow");
    }

    public void setStandardReply(StandardReplyDO reply) throws ApplicationException
    {
		throw new IllegalStateException("Tried to set standard reply on an outbound flow");
    }

    public StandardReplyDO getStandardReply() throws ApplicationException
    {
		throw new IllegalStateException("Tried to get standard reply on an outbound flow");
    }

    public StandardReplyDO getStandardReplyCopy(String flowId, String campaignId, FolderDO folder) throws ApplicationException {
        throw new IllegalStateException("Tried to get standard reply on an outbound flow");
    }

    public BatchProcessDO getBatchProcess() throws ApplicationException
    {
		throw new IllegalStateException("Tried to get batch process on an outbound flow");
    }

    public void setBatchProcess(BatchProcessDO batchProcess) throws ApplicationException
	{
		throw new IllegalStateException("Tried to set batch process on an outbound flow");
    }

    public List getExternalCalcVars(String flowId, String campaignId) throws ApplicationException{
        throw new IllegalStateException("Tried to get list of test cases on an outbound flow");
    }

    public List getExternalTestCases(String flowId, String campaignId, FolderDO folder) throws ApplicationException{
        throw new IllegalStateException("Tried to get list of test cases on an outbound flow");
    }

    public ExternalTestCasesDO getExternalTestCasesFromTable(String flowId, String tableLibrary, String tableName) throws ApplicationException{
        throw new IllegalStateException("Tried to get list of test cases on an outbound flow");
    }

    public List getSubDiagramsRecursively() throws ApplicationException{
        throw new IllegalStateException("Tried to get list of subdiagrams on outbound flow");
    }

    public List fixupSelectedTestCases(List testCases)  throws ApplicationException {
        throw new IllegalStateException("Tried to get list of test cases on an outbound flow");
    }

    public EventDataDO getEvent() throws ApplicationException
    {
		throw new IllegalStateException("Tried to get RDM event on an outbound flow");
    }

    public long getLinkedCellCount(String nodeId, Boolean forceCount) throws ApplicationException {
        // -1 means no count is available for this flow.
        return -1L;
    }


    public void updateOptimizationData(SID sid, OptimizationResponseMap moResultMap) throws ApplicationException {
        throw new IllegalStateException("Tried to update optimization data on an inbound flow");
    }

    public void updateOccurrenceStatus(String nodeID, List occurrenceList) throws ApplicationException {
        throw new IllegalStateException("Tried to update occurrence status on an inbound flow");
    }

    public List sortNodeIDsForExecution(List communicationIDList) throws ApplicationException {
        throw new IllegalStateException("Tried to sort node IDs for execution on an inbound flow");
    }

    public LinkNodeDataDO setLinkNodeCell(String linkNodeId, NodeConciseInfoDO cellNode) throws ApplicationException {
        throw new IllegalStateException("Tried to set link node cell on an inbound flow");
    }

    public ReportLinkNodeDataDO setReportLinkNodeReportExport(String reportLinkNodeId, ReportExportConciseInfoDO reportExportConcise) throws ApplicationException {
        throw new IllegalStateException("Tried to set report link node report export on an inbound flow");
    }

    @Deprecated
    public CommunicationDO setCommDef(String nodeId, CommunicationDefinitionDO channelDef) throws ApplicationException
	{
		throw new IllegalStateException("Tried to set communication channel definition on an inbound flow");
	}

    public CommunicationVO setCommDef(String nodeId, CommunicationDefinitionDO channelDef, CommunicationDO communicationDO) throws ApplicationException {
        throw new IllegalStateException("Tried to set communication channel definition on an inbound flow");
    }

    public void scheduleFlow() throws ApplicationException
	{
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

    public void executeTerminalNodes(List nodeIDs) throws ApplicationException {
        throw new IllegalStateException("Tried to execute a node asynchronously on an inbound flow");
    }

    public Boolean markNodesWithoutTablesAsDirty() throws ApplicationException {
        // false means no node was marked.
        return false;
    }

    public abstract void handleTreatmentChangeInNodes(TreatmentDO oldTreatment, TreatmentDO newTreatment, Set<String> nodeIDs) throws ApplicationException;

    public Boolean isNodeDirty(String nodeID) throws ApplicationException {
        throw new IllegalStateException("Tried to check if node is dirty on an inbound flow");
    }

    public List getNodeTableList() throws ApplicationException {
        // Non-MA flows get a new empty list on each call, never null.
        if (isMAFlow()) {
            return (getTableFactory().getNodeTableList());
        }
        return (new ArrayList<MemberTableDO>());
    }

    /**
     * Always a new empty list here.
     */
    public List<MATableStats> getNodeTableStats() throws ApplicationException {
        // Return an empty list
        return (new ArrayList<MATableStats>(0));
    }

    public List getNodeExecutionAttributeList(String nodeID) throws ApplicationException {
        return (new ArrayList<>());
    }

    public long getCampaignCount() throws ApplicationException {
        // -1 means no count is available for this flow.
        return -1L;
    }

    public void deployFlow() throws ApplicationException
	{
		throw new IllegalStateException("Tried to create a schedule for an inbound flow");
	}

    public Boolean isExecutable() throws ApplicationException
    {
        // Only MA flows can be executable.
        if (isMAFlow()) {
            return (isFlowExecutable());
        }
        return (false);
    }
    
    public String getFlowType() throws ApplicationException {
    	if(this.isMAFlow()) {
    		// These strings are compared elsewhere, for example against "maFlow" in
    		// prepareForDeletion, and are passed to FlowTest, so they must stay in step.
    		return "maFlow";
    	} else {
    		return "ibFlow";
    	}
    }

    public abstract void applyDefaultToExistingControlGroups(ControlGroupConfigDO defaultConfig) throws ApplicationException;
    public abstract void applyDefaultToExistingChampionChallengers(ChampionChallengerConfigDO defaultConfig) throws ApplicationException;

    /**
     * A null brief is ignored. During migration the stored user is left unchanged.
     */
    private void setLastModifiedUser(String user) throws ApplicationException {
        if (getFlowDOBrief() != null) {
            MAConfigBean config = WebAppContext.getMAConfigBean();
            if (!config.isMigrationInProgress(getSID())) {
                // only update the last modify user when NOT in the middle of migration
                getFlowDOBrief().setLastModUser(user);
            }
        }
    }

    /**
     * A null brief is ignored.
     */
    private void setLastModifiedDate(Date date) throws ApplicationException {
        if (getFlowDOBrief() != null) {
            getFlowDOBrief().setLastModDate(date);
        }
    }

	/**
	 * The field is transient, so after deserialization it is null and a new proxy is built on the
	 * next call. Synchronized so concurrent first calls create only one proxy.
	 */
	public synchronized FlowUIMessageProxy getMessageProxy() throws ApplicationException {
		if (null == _flowMessageProxy) {
			_flowMessageProxy = new FlowUIMessageProxy(getSID(), getId());
		}
		return _flowMessageProxy;	
	}

	// Convert int array to Integer array; returns null for a null input
	private static Integer[] intArrayToIntegerArray(int[] flags) {
		Integer[] oFlags = null;

		if (flags != null) {
			oFlags = new Integer[flags.length];
			for (int i = 0; i < flags.length; i++) {
				oFlags[i] = new Integer(flags[i]);
			}
		}

		return (oFlags);

	}

	/**
	 * A null input gives null. A null element throws NullPointerException on unboxing.
	 */
	private static boolean[] bigBooleanArrayToLittleBooleanArray(Boolean[] bigB) {
		boolean[] littleB = null;
		if (bigB != null) {
			littleB = new boolean[bigB.length];
			for (int i=0; i < bigB.length; i++) {
				littleB[i] = bigB[i].booleanValue();
			}
		}
		return (littleB);
	}

	// Flow object for testing
	private FlowTest flowTest = null;

	// Lazy Load Only! get the flow test object
	private FlowTest getFlowTest() throws ApplicationException{
		if (flowTest == null){
			flowTest = new FlowTest(getSID(), getId(), getFlowType());
		}
		return flowTest;
	}

	/**
	 * Returns null, not an empty list, when nothing is configured. Callers get clones, so editing
	 * them, including the subject variable refresh below, leaves the stored notifications
	 * unchanged.
	 */
	public List getAllNotifications() throws ApplicationException {
        List<NotificationDO> notifs = getFlowDOBrief().getConfiguredNotifications();
        if (null == notifs) {
            return null;
        }
        List<NotificationDO> cloneList;

        try {
            cloneList = new ArrayList<NotificationDO>(notifs.size());
            // Clone, so that we do not inadvertently change the original by changing the copy.
            for (NotificationDO notif : notifs) {
                cloneList.add(notif.clone());
            }
        }
        catch (CloneNotSupportedException e) {
            // CloneNotSupportedException is turned into an unchecked CodingException, so callers
            // need not handle it.
            throw new CodingException(e);
        }
        notifs = cloneList;

        for (NotificationDO notif : notifs) {
            updateTemporarySubjectVariables(notif);
        }

        return notifs;
	}

    /**
     * Replaces the whole configured list with the argument and marks the flow modified.
     */
    public void updateNotifications(List notifications) throws ApplicationException {
        getFlowDOBrief().setConfiguredNotifications(notifications);
        setFlowModified(true);
    }

	/**
	 * Returns a refreshed clone of the first notification whose type matches, or null if none
	 * does. type must not be null.
	 */
	public NotificationDO getNotification(String type) throws ApplicationException {
		List<NotificationDO> notifs = getFlowDOBrief().getConfiguredNotifications();
        if (null != notifs) {
            for (NotificationDO ndo : notifs) {
                if (type.equals(ndo.getType())) {
                    try {
                        NotificationDO rdo = ndo.clone();
                        updateTemporarySubjectVariables(rdo);
                        return (rdo);
                    }
                    catch (CloneNotSupportedException e) {
                        // This should not happen
                        throw new CodingException(e);
                    }
                }
            }
        }
		return null;
	}

    // We have subject variables that are based on other variables. When we send
    // out notifications, the description needs to be the latest at the time of sending out the
    // notification. As this may change after the user configured the notifications, this
    // task will make sure that all temporary subject variables are updated for later use in
    // notifications.
	private void updateTemporarySubjectVariables(NotificationDO ndo) throws ApplicationException {
        // A notification with no events needs no variable refresh.
        if (null == ndo.getEvents()) {
            return;
        }

        NotificationContext context = getDefaultNotificationContext();
        context.setDescriptionOnVariables();

        for (NotificationEventDO event : ndo.getEvents()) {
            NotificationContext curContext = context;
            // Use the original context, except for checklist status changes. For each one, our
            //   substitution variable is unique, so need a fresh context.
            if ("Checkliststatuschange".equals(event.getNotificationName()) &&
                    "Userdefined".equals(event.getNotificationType())) {

                curContext = getDefaultNotificationContext();
                SubstVariableDO val = new SubstVariableDO("%USERITEM%", event.getName());
                curContext.addSubjectVariable("%USERITEM%", val);
            }

            // Initialize to make sure that all temporary subject variables (if any) have updated descriptions.
            if (context != curContext) {
                curContext.setDescriptionOnVariables();
            }
            getNotificationHelper();
            curContext.setUserSubstitutionVariables(event);
        }
    }


	/**
	 * Matching uses equals(), not type: every element equal to the argument is replaced in place,
	 * otherwise it is appended. A null list is created first. The list is written back and the
	 * flow is marked modified in both cases.
	 */
	public synchronized void updateNotification(NotificationDO notification) throws ApplicationException {
		List<NotificationDO> notifs = getFlowDOBrief().getConfiguredNotifications();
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
				notifs = new ArrayList<NotificationDO>();
			}
			notifs.add(notification);
        }
        getFlowDOBrief().setConfiguredNotifications(notifs);
        setFlowModified(true);
	}

	public abstract void loadConfiguredNotifications() throws ApplicationException;

	/**
	 * Steps run in order: reports, scheduled flows, then tables. A read-only flow throws before
	 * anything is deleted.
	 */
	public void prepareForDeletion(SID sid, Boolean deleteTables) throws ApplicationException {

        if (getLog().isDebugEnabled()) {
            getLog().debug("Preparing Flow " + getFlowName() + " for deletion");
        }

        FlowDO flowDO = getFlowDOBrief();

        // check the flow status and fail if flow status is readonly.
        if(!isReadOnly()){
            // Report cleanup failures are logged and swallowed so schedules and tables are still
            // removed; scheduler and table failures propagate instead.
            try {
                // Delete any reports that are associated with this diagram
                MAReportManagerBean reportMgr = WebAppContext.getMAReportManagerBean();
                reportMgr.deleteReports(sid, getFlowID(), "flow");
            }
            catch (Exception e) {
                getLog().error("The following error occurred while trying to delete any reports " +
                        "that are associated with this diagram.  If such reports exist, they will have to be deleted " +
                        "manually with the Business Report Manager plugin in SMC.", e);
            }

            // Remove any scheduled flows.
            if (getFlowDOBrief().getScheduleFlowId() != null && getFlowDOBrief().getScheduleFlowId().length() > 0) {
                List scheduleFlowIds = new ArrayList();
                scheduleFlowIds.add(getFlowDOBrief().getScheduleFlowId());
                Scheduler scheduler = new Scheduler();
                scheduler.deleteScheduledFlows(sid, scheduleFlowIds);
            }

            // Remove tables if needed (only MA flows).
            if (deleteTables && flowDO.getFlowType().equals("maFlow")) {
                deleteAllTables();
            }
	    } else {
            throw new UserException(ErrorCode.READ_ONLY_VIOLATION);
    	  }
	}

    /**
     * Delegates with no communication, so the schedule category falls back to the campaign
     * schedule.
     */
    public void addPendingNotification(String category, String type) throws ApplicationException {
        addPendingNotification(category, type, (CommunicationDO) null);
    }

    /**
     * Does nothing while the notification system is disabled. category must not be null.
     */
    public void addPendingNotification(String category, String type, CommunicationDO commDO) throws ApplicationException {
        boolean notificationsEnabled = getMASession().getBusinessContext().isNotificationSystemEnabled();
        if (notificationsEnabled) {
            NotificationContext context = getDefaultNotificationContext();
            // Category type of Schedule comes from the UI, and requires special processing
            // Other categories are handled using NotificationResources.
            if (category.equals("Schedule")) {
                // With no communication the campaign schedule is used and the target reads as the
                // entire campaign. Otherwise the communication's own schedule, name and node label
                // are used.
                if (commDO == null) {
                    getNotificationHelper().getScheduleInformation(getCampaign().getSchedule(), context);
                    final String msg = NotificationResources.getResource("Notification.target.entireCampaign");
                    context.addTemplateSubstVariable("TARGET", msg);
                }
                else {
                    getNotificationHelper().getScheduleInformation(commDO.getSchedule(), context);
                    String nodeLabel = DefaultNodeDefinitions.getClientLabelForDefaultNode(commDO.getNodeType(), "");
                    final String msg = NotificationResources.getResource("Notification.target.singleNode", new Object[]{commDO.getName(), nodeLabel});
                    context.addTemplateSubstVariable("TARGET", msg);
                }
            }
            // For every other case handled by resources,
            else {
                getNotificationHelper().getCustomMessage(category, type, context,this,null);
            }

            addPendingNotification(category, type, context);
        }
    }

    /**
     * Repeats the enabled check because callers may reach this overload directly with a prebuilt
     * context.
     */
    public synchronized void addPendingNotification(String category, String type, NotificationContext context) throws ApplicationException {
        boolean notificationsEnabled = getMASession().getBusinessContext().isNotificationSystemEnabled();
        if (notificationsEnabled) {
            List<NotificationDO> notifs = getFlowDOBrief().getConfiguredNotifications();
            getNotificationHelper().addPendingNotification(notifs, category, type, context);
        }
    }

    /**
     * Same as the five-argument form, with null as the last argument.
     */
    public synchronized void sendInstantNotification(String category, String type, String errorMsg, ApplicationException ae) throws ApplicationException {
        sendInstantNotification(category, type, errorMsg, ae, null);
    }

    /**
     * Method to send a notification for this flow through the notification helper.
     *
     * @param strNotificationCategory
     *            : Category of this notification.
     *
     * @param strNotificationDetail
     *            : Notification type.
     *
     * @param errorMessage
     *            : Error message to substitute into the notification
     *
     * @param ae
     *            : and application exception chain for the substitute variable (raw log text generally)
     *
     * @param campaignNodeIDs
     *            : List of the IDs for the nodes being executed; only used for execution notifications
     */
    public synchronized void sendInstantNotification(final String strNotificationCategory,
                                                     final String strNotificationDetail, final String errorMessage,
                                                     final ApplicationException ae,
                                                     final List<String> campaignNodeIDs) throws ApplicationException
    {
        // When notifications are disabled, nothing is built or sent.
        boolean notificationsEnabled = getMASession().getBusinessContext().isNotificationSystemEnabled();
        if (notificationsEnabled)
        {
            List<NotificationDO> notifs = getFlowDOBrief().getConfiguredNotifications();
            NotificationContext context = getDefaultNotificationContext();
            // With an error message, the custom error text is prepared. Without one, only the
            // MESSAGETYPE variable is set.
            if (errorMessage != null)
            {
                context.addTemplateSubstVariable("ERROR_MESSAGE", errorMessage);
                getNotificationHelper().getCustomMessage(strNotificationCategory, strNotificationDetail, context, this,
                                                         ae);
            }
            else
            {
                context.addTemplateSubstVariable("MESSAGETYPE",
                                                 NotificationResources.getResource("Notification.ExecutionDetails"));
            }
            // TARGET is set only for the "Execution" category with a non-null ID list. An empty
            // list means the whole campaign was run. A null category throws NullPointerException
            // here.
            if (strNotificationCategory.equals("Execution") && campaignNodeIDs != null)
            {
                String msg;
                switch (campaignNodeIDs.size())
                {
                case 0:
                    msg = NotificationResources.getResource("Notification.target.entireCampaign");
                    break;
                case 1:
                    CINode ciNode = getNodeReference(campaignNodeIDs.get(0));
                    NodeDO nodeDO = ciNode.getNodeDO();
                    // The label falls back to "" when the node type has no default label.
                    String nodeLabel =
                                       DefaultNodeDefinitions.getClientLabelForDefaultNode(nodeDO.getNodeType(), "");
                    msg = NotificationResources.getResource("Notification.target.singleNode",
                                                            new Object[]
                                                            { nodeDO.getNodeName(), nodeLabel });
                    break;
                default: // for all values greater than 1
                    msg = NotificationResources.getResource("Notification.target.multipleNodes",
                                                            new Object[]
                                                            { Integer.valueOf(campaignNodeIDs.size()) });
                    break;
                }
                context.addTemplateSubstVariable("TARGET", msg);
            }
            getNotificationHelper().sendInstantNotification(notifs, strNotificationCategory, strNotificationDetail,
                                                            context);
        }
    }

    /**
     * Method to send pending messages up at the end of every operation that works on a flow.
     */
    protected synchronized void sendPendingNotifications() throws ApplicationException
    {
        // flush existing pending notifications
        getNotificationHelper().sendPendingNotifications();
    }

    /**
     * This method updates the campaign status and all the checklist statuses, pending appropriate events with the
     * notification system
     */
    public void updateChecklistStatusAndPendEvents() throws ApplicationException
    {
        CampaignDO campaignData = getCampaignDO();
        // If there is no campaign or no campaign definition, nothing is updated or pended.
        if (null != campaignData)
        {
            CampaignDefinitionDO campDef = campaignData.getDefinition();
            if (null != campDef)
            {
                // The campaign status must be updated first. Its result is passed to the checklist
                // update, and both updates read and write the same saved-status map.
                boolean campaignStatusChanged =
                                                getNotificationHelper().updateCampaignStatusAndPendEvents(this._notificationSavedStatus,
                                                                                                          getFlowDOBrief().getConfiguredNotifications(),
                                                                                                          campaignData,
                                                                                                          getDefaultNotificationContext());

                // call notificationHelper to take care of checklist events
                List<CheckListItemDO> items = campDef.getFilteredCheckListItems();
                getNotificationHelper().updateChecklistStatusAndPendEvents(this._notificationSavedStatus, items,
                                                                           campDef.hasApprovalStep(),
                                                                           getFlowDOBrief().getConfiguredNotifications(),
                                                                           campaignData, getDefaultNotificationContext(),
                                                                           campaignStatusChanged);
            }
        }
    }

    /**
     * This is the static description of one node type: its numeric type, the data class its
     * NodeDataDO must have (null when any is accepted), and a label for logging.
     */
    private static class BaseNodeInformation
    {
        private final int nodeType;
        private final Class<? extends NodeDataDO> dataClass;
        private final String nodeID;

        BaseNodeInformation(final int nodeType, final Class<? extends NodeDataDO> dataClass, final String nodeID)
        {
            this.nodeType = nodeType;
            this.dataClass = dataClass;
            this.nodeID = nodeID;
        }

        public void assertCorrectClass(Object o)
        {
            if (null != dataClass)
            {
                dataClass.cast(o);
            }
        }

        public int getNodeType()
        {
            return nodeType;
        }

        /**
         * This returns the label given at construction, such as "CELL".
         */
        public String getNodeTextForLogging()
        {
            return nodeID;
        }

        public String getCode(Object o)
        {
            // Only types whose data class is CommunicationDO (type 101) yield a code. All other
            // types return null.
            if (CommunicationDO.class.equals(dataClass))
            {
                return ((CommunicationDO) o).getCode();
            }
            return null;
        }
    }

    /**
     * This wraps one loaded node so that it can be depth-sorted through TreeNode and renamed
     * before its CINode is created.
     */
    private class CreateNodeInformation implements Comparable<CreateNodeInformation>, TreeNode
    {
        @NonNull
        private final BaseNodeInformation baseNodeInformation;
        private final NodeDataDO nodeData;
        private final NodeDO nodeDO;

        public CreateNodeInformation(@NonNull final BaseNodeInformation baseInfo, final NodeDataDO nodeData,
                                     final NodeDO nodeDO)
        {
            this.baseNodeInformation = baseInfo;
            this.nodeData = nodeData;
            this.nodeDO = nodeDO;
        }

        @NonNull
        public BaseNodeInformation getBaseNodeInformation()
        {
            return this.baseNodeInformation;
        }

        public String getCode()
        {
            return this.baseNodeInformation.getCode(nodeData);
        }

        public String getNodeName()
        {
            // The NodeDO's name takes precedence. The NodeDataDO's name is used only when there is
            // no NodeDO.
            if (null == getNodeDO())
            {
                if (null == getNodeDataDO())
                {
                    return null;
                }
                else
                {
                    return getNodeDataDO().getNodeName();
                }
            }

            return getNodeDO().getNodeName();
        }

        public void setNodeName(final String name)
        {
            // Both objects are updated so that they keep the same name.
            if (null != getNodeDO())
            {
                getNodeDO().setNodeName(name);
            }
            if (null != getNodeDataDO())
            {
                getNodeDataDO().setNodeName(name);
            }
        }

        @Override
        public String getUniqueID()
        {
            // This never returns null. It returns "" when neither object or ID is present.
            if (null == nodeData && null == nodeDO)
            {
                return "";
            }

            String rv = null;
            if (null != nodeData)
            {
                rv = nodeData.getNodeId();
            }
            if (null == rv && null != nodeDO)
            {
                rv = nodeDO.getId();
            }

            return null == rv ? "" : rv;
        }

        @Override
        public List<String> getInputIDs()
        {
            List<String> rv = new ArrayList<>();
            if (null != nodeData)
            {
                List<String> target = nodeData.getInputNodes();
                if (null != target)
                {
                    rv.addAll(target);
                }

                // For export nodes, the selected refinement nodes count as inputs, so the depth
                // ordering treats them as sources of the export node.
                if ((Object) nodeData instanceof BaseExportNodeDataDO)
                {
                    target = ((BaseExportNodeDataDO) (Object) nodeData).getSelectedRefinementNodeIDList();
                    rv.addAll(target);
                }
            }
            return rv;
        }

        @Override
        public List<String> getOutputIDs()
        {
            List<String> rv = new ArrayList<>();
            if (null != nodeData)
            {
                List<String> target = nodeData.getOutputNodes();
                if (null != target)
                {
                    rv.addAll(target);
                }
            }
            // Outputs from the NodeDataDO and the NodeDO are concatenated, so the same ID can
            // appear twice.
            if (null != nodeDO)
            {
                List<String> target = nodeDO.getOutputNodes();
                if (null != target)
                {
                    rv.addAll(target);
                }
            }
            return rv;
        }

        public NodeDataDO getNodeDataDO()
        {
            return nodeData;
        }

        public NodeDO getNodeDO()
        {
            return nodeDO;
        }

        @Override
        public int compareTo(CreateNodeInformation o)
        {
            if (null == o)
            {
                return -1;
            }

            // Only the NodeDataDO name is compared. Two nodes without data compare as equal, and a
            // null argument orders this node first.
            if (null != this.nodeData && null != o.nodeData)
            {
                return MAUtil.compareStringsCS(this.nodeData.getNodeName(), o.nodeData.getNodeName());
            }

            if (null == this.nodeData && null == o.nodeData)
            {
                return 0;
            }

            if (null == this.nodeData)
            {
                return MAUtil.compareStringsCS(null, o.nodeData.getNodeName());
            }
            else
            {
                return MAUtil.compareStringsCS(this.nodeData.getNodeName(), null);
            }
        }
    }

    /**
     * Static object to hold information about how to instantiate a particular node type. To add a new node type, simply
     * define the node type, data class, and node text and add it here.
     */
    @SuppressWarnings("serial")
    private static final Map<Integer, BaseNodeInformation> NodeInformation = new TreeMap<Integer, BaseNodeInformation>()
    {
        {
            add(new BaseNodeInformation(1002, null, "MAHEAD"));
            add(new BaseNodeInformation(1004, null, "IBHEAD"));
            add(new BaseNodeInformation(19, TestSplitNodeDataDO.class, "TESTSPLIT"));
            add(new BaseNodeInformation(63, IBTestSplitNodeDataDO.class, "IBTESTSPLIT"));
            add(new BaseNodeInformation(101, CommunicationDO.class, "COMMUNICATION"));

            add(new BaseNodeInformation(10, CellNodeDataDO.class, "CELL"));
            add(new BaseNodeInformation(2, ClusterNodeDataDO.class, "CLUSTER"));
            add(new BaseNodeInformation(4, LogicNodeDataDO.class, "AND"));
            add(new BaseNodeInformation(5, LogicNodeDataDO.class, "OR"));
            add(new BaseNodeInformation(6, LogicNodeDataDO.class, "XOR"));
            add(new BaseNodeInformation(7, SplitNodeDataDO.class, "SPLIT"));
            add(new BaseNodeInformation(1, SelectNodeDataDO.class, "SELECT (deprecated)"));
            add(new BaseNodeInformation(13, CodeNodeDataDO.class, "CODE"));
            add(new BaseNodeInformation(201, ReportNodeDataDO.class, "REPORT"));
            add(new BaseNodeInformation(12, ResponseNodeDataDO.class, "RESPONSE"));
            add(new BaseNodeInformation(14, MapNodeDataDO.class, "MAP"));
            add(new BaseNodeInformation(11, LinkNodeDataDO.class, "LINK"));
            add(new BaseNodeInformation(18, ReportLinkNodeDataDO.class, "REPORTLINK"));
            add(new BaseNodeInformation(15, ExportNodeDataDO.class, "EXPORT"));
            add(new BaseNodeInformation(8, LimitNodeDataDO.class, "LIMIT"));
            add(new BaseNodeInformation(16, PrioritizeNodeDataDO.class, "PRIORITIZE"));
            add(new BaseNodeInformation(17, MultiSelectNodeDataDO.class, "SELECT (6.1)"));

            add(new BaseNodeInformation(51, StartNodeDataDO.class, "START"));
            add(new BaseNodeInformation(52, ReplyNodeDataDO.class, "REPLY"));
            add(new BaseNodeInformation(55, SubDiagramNodeDataDO.class, "SUBDIAGRAM"));
            add(new BaseNodeInformation(53, SelectNodeDataDO.class, "FILTER (deprecated)"));
            add(new BaseNodeInformation(56, CellNodeDataDO.class, "IBCELL"));
            add(new BaseNodeInformation(58, ProcessNodeDataDO.class, "PROCESS"));
            add(new BaseNodeInformation(59, ProcessNodeDataDO.class, "SCORE"));
            add(new BaseNodeInformation(64, ProcessNodeDataDO.class, "RULESGROUP"));
            add(new BaseNodeInformation(54, SplitNodeDataDO.class, "BRANCH"));
            add(new BaseNodeInformation(57, MultiSelectNodeDataDO.class, "FILTER (6.1)"));
            add(new BaseNodeInformation(100, null, "CUSTOM"));
            add(new BaseNodeInformation(60, CHandRHNodeDataDO.class, "UPDATECH"));
            add(new BaseNodeInformation(61, CHandRHNodeDataDO.class, "UPDATERH"));
            add(new BaseNodeInformation(62, CrossTableNodeDataDO.class, "CROSSTABLE"));
            add(new BaseNodeInformation(65, AddStagedTreatmentsNodeDataDO.class,
                                        "ADDSTAGEDTREATMENTS"));
            add(new BaseNodeInformation(66, RemoveStagedTreatmentsNodeDataDO.class,
                                        "REMOVESTAGEDTREATMENTS"));
            add(new BaseNodeInformation(67, AssignmentNodeDataDO.class, "ASSIGNMENT"));
        }

        private void add(BaseNodeInformation bni)
        {
            put(bni.getNodeType(), bni);
        }
    };

    /**
     * This method instantiates a set of CINodes based on the NodeDOs and NodeDataDOs from a flow DO.
     * <p>
     * Duplicate node names are renamed before the CINodes are created and attached to the flow.
     * <p>
     * <b>Note:</b> No copies of the <code>NodeDataDO</code>s passed in are made. As such, care should be taken to avoid
     * using the nodeList that was passed to this method again.
     *
     * @param nodeList
     *            {@link List} of NodeDO objects, each optionally followed by its NodeDataDO
     * @param flowDO
     *            the FlowDO whose nodes this is to be placed in
     * @param ciFlow
     *            the CIFlow in question
     * @param manf
     *            an instance of CINodeFactory to get nodes from.
     * @param openAsReadOnly
     *            is this flow view only?
     * @param flowValidator
     *            {@link FlowValidator} used to report problems with single nodes
     * @throws ApplicationException
     *             If the nodes couldn't be created for some reason
     */
    private void makeCINodesFromDOs(final List nodeList, final FlowDO flowDO, final CIFlow ciFlow,
                                    final CINodeFactory manf, final boolean openAsReadOnly,
                                    final FlowValidator flowValidator) throws ApplicationException
    {
        // The size is read once. The list must not change while the loop runs.
        int size = nodeList.size();
        StopWatch watch;

        watch = new StopWatch();
        watch.start();

        List<CreateNodeInformation> nodesToInstantiate = new ArrayList<>(size);

        for (int i = 0; i < size; i++)
        {
            int intNodeType = 0;
            String nodeID = null;
            NodeDO nodeDO = null;
            NodeDataDO nodeDataDO = null;

            try
            {
                Object obj = nodeList.get(i);
                // Null elements are skipped without any report.
                if (null != obj)
                {
                    // all objects should be NodeDOs, each optionally followed by a NodeDataDO; the cast is forced.
                    nodeDO = (NodeDO) obj;

                    // Each NodeDO may be followed by its NodeDataDO. When the next element is a
                    // NodeDataDO it is taken as this node's data and i is advanced so the loop
                    // doesn't visit it again. A NodeDO at the end of the list, or one followed by
                    // another NodeDO, gets null data.
                    if (i + 1 < size)
                    {
                        obj = nodeList.get(i + 1);
                        nodeDataDO = null;

                        // this next is optional, so avoid Class cast exceptions in here.
                        if (obj instanceof NodeDataDO)
                        {
                            nodeDataDO = (NodeDataDO) obj;
                            i++;
                        }
                    }

                    intNodeType = nodeDO.getNodeType();
                    nodeID = nodeDO.getId();

                    BaseNodeInformation ni = NodeInformation.get(intNodeType);

                    // This exception doesn't leave the method. The catch below reports it and the
                    // loop moves on, so a node of unknown type is dropped and the rest of the flow
                    // still loads.
                    if (null == ni)
                    {
                        String message = "In IOManager:loadFlow - UNKNOWN nodeType = ?? (" + intNodeType + ")";
                        getLog().error(message);
                        throw new ApplicationException(message);
                    }

                    // Class.cast throws ClassCastException when the data is of the wrong type for
                    // this node type. It accepts null, so a NodeDO without data passes. A null
                    // dataClass (types 1002, 1004 and 100) accepts any data.
                    ni.assertCorrectClass(nodeDataDO);

                    nodesToInstantiate.add(new CreateNodeInformation(ni, nodeDataDO, nodeDO));
                }
            }
            catch (Exception e)
            {
                // Only a failure while reporting stops the load. An ApplicationException is
                // rethrown as it is and anything else is wrapped. A failed node is otherwise never
                // added to nodesToInstantiate.
                try
                {
                    String insert1 = null;
                    String insert2 = null;

                    // When the NodeDO cast itself fails, nodeDO is still null, so both inserts
                    // stay null and are appended as the text "null".
                    if (null != nodeDO)
                    {
                        insert1 = nodeDO.getNodeName();
                    }

                    if (null != nodeDO)
                    {
                        insert2 = flowDO.getId();
                    }

                    StringBuilder builder = new StringBuilder(512);
                    builder.append("Problem loading node from transformation step ").append(insert1)
                           .append(" for flow ").append(insert2).append(", intNodeType=").append(intNodeType)
                           .append(", nodeID=").append(nodeID).append(", continuing with other nodes.");
                    if (null == flowValidator)
                    {
                        getLog().error("Flow validator null when trying to report problem.  Logging instead.");
                        getLog().error(builder.toString(), e);
                    }
                    else
                    {
                        flowValidator.reportProblem(builder.toString(), e);
                    }
                }
                catch (Exception e1)
                {
                    getLog().error(e1.getMessage());
                    if (e1 instanceof ApplicationException)
                    {
                        throw (ApplicationException) e1;
                    }
                    throw new ApplicationException("Exception while reporting problem in node.", e1);
                }
            }
        }

        // The stopwatch runs regardless, but split times are taken and logged only when debug
        // logging is on.
        if (getLog().isDebugEnabled())
        {
            watch.split();
            getLog().debug("Time creating nodesToInstantiate: " + watch.toSplitString());
        }

        // Output nodes may be listed before their source nodes, so sort by depth in the node graph before creating
        Collections.sort(nodesToInstantiate,
                         new TreeDepthComparator(nodesToInstantiate, TreeDepthComparator.HandleUnknown.UNKNOWN_LAST));

        if (getLog().isDebugEnabled())
        {
            watch.split();
            getLog().debug("Time sorting nodesToInstantiate: " + watch.toSplitString());
        }

        //
        // Prevent node name collisions: collect the nodes whose name is already used by another node, then rename
        // them as nodeName(1), nodeName(2), ...
        //
        List<CreateNodeInformation> nodesToFix = new ArrayList<>();
        // This is filled with every distinct original name before any renaming starts. A generated
        // name therefore never collides with a name that appears later in the list. For example,
        // if another node is already named "A(1)", a second "A" becomes "A(2)".
        Set<String> usedNodeNames = new HashSet<>();
        for (CreateNodeInformation ini : nodesToInstantiate)
        {
            BaseNodeInformation bni = ini.getBaseNodeInformation();

            // skip head nodes
            if (bni.getNodeType() == 1002)
            {
                continue;
            }

            // get the node name; make sure it's not null
            String nodeName = ini.getNodeName();
            if (null == nodeName)
            {
                continue;
            }

            // The sort has already run, so the first node in depth order keeps the shared name and
            // every later one is queued for renaming.
            if (usedNodeNames.contains(nodeName))
            {
                nodesToFix.add(ini);
            }
            else
            {
                usedNodeNames.add(nodeName);
            }
        }

        if (!nodesToFix.isEmpty())
        {
            Set<String> loggedNames = new HashSet<>();
            StringBuilder builder = new StringBuilder(128);

            for (CreateNodeInformation ini : nodesToFix)
            {
                String nodeName = ini.getNodeName();
                if (!loggedNames.contains(nodeName))
                {
                    loggedNames.add(nodeName);
                    getLog().warn("The node name " + nodeName
                                  + " is shared by multiple nodes.  Conflicting nodes will be renamed.");
                }

                builder.setLength(0);
                builder.append(nodeName).append('(');
                int resetLen = builder.length();

                int i = 1;

                // Worked example for three nodes named "A": the first keeps "A", the second
                // becomes "A(1)", and the third tries "A(1)", finds it taken, and becomes "A(2)".
                // The builder is cut back to "A(" before each try.
                while (usedNodeNames.contains(nodeName))
                {
                    // This throw is outside the per-node try block, so running out of suffixes
                    // fails the whole load instead of skipping one node.
                    if (i > 10000)
                    {
                        throw new ApplicationException("Unable to create a unique node name after 10000 tries.  Giving up.");
                    }
                    builder.setLength(resetLen);
                    builder.append(i).append(')');
                    nodeName = builder.toString();
                    i++;
                }
                usedNodeNames.add(nodeName);
                // The name is written into both the NodeDO and the NodeDataDO from the caller's
                // list. The list is changed in place.
                ini.setNodeName(nodeName);
            }
        }

        for (CreateNodeInformation ini : nodesToInstantiate)
        {
            BaseNodeInformation bni = ini.getBaseNodeInformation();

            // The unique ID prefers the NodeDataDO's ID, falls back to the NodeDO's ID, and is ""
            // when neither is set. The same ID is then used to look the new node up.
            createOneCINode(manf, bni.getNodeType(), bni.getNodeTextForLogging(), ciFlow, ini.getUniqueID(),
                            ini.getCode(), ini.getNodeDO(), ini.getNodeDataDO());

            // set the CIFlow in each node
            CINode ciNode = ciFlow.getNodeReference(ini.getUniqueID());
            // A node that createOneCINode did not register is left without its flow, with no error
            // raised.
            if (null != ciNode)
            {
                ciNode.setCIFlow(ciFlow);
            }
        }

        if (getLog().isDebugEnabled())
        {
            watch.split();
            getLog().debug("Time creating nodes: " + watch.toSplitString());
        }

        watch.stop();
    }

	/**
	 * Create one node of the given type from its NodeDO and NodeDataDO and
	 * add it to the given flow.
	 * 
	 * @return the created node
	 * @throws ApplicationException
	 */
	private CINode createOneCINode(CINodeFactory manf, int intNodeType,
			String strNodeType, CIFlow ciFlow, String nodeID, String strCode,
			NodeDO nodeDO, NodeDataDO nodeDataDO) throws ApplicationException {
		CINode ciNode = null;
		String nodeDefinitionID = null;
		// The overload is chosen by whether a code was given. nodeDefinitionID is always null
		// here.
		if (null == strCode) {
			ciNode = manf.createCINode(intNodeType, ciFlow, nodeID,
					nodeDefinitionID);
		} else {
			ciNode = manf.createCINode(intNodeType, ciFlow, nodeID,
					nodeDefinitionID, strCode);
		}
		ciNode.setNodeDO(nodeDO);
		ciNode.setNodeID(nodeDO.getId());

		if (nodeDataDO != null) {
			// Keeps the data object's type in step with the NodeDO before it is attached to the
			// node.
			nodeDataDO.setNodeType(nodeDO.getNodeType());
		}

		ciNode.simpleSetNodeDataDO(nodeDataDO);
		if (ciNode instanceof MANode) {
			((MANode) ciNode).setRunRequested(false);
			((MANode) ciNode).setDirty(nodeDO.getDirty());
			// Node type 1002 skips the run statistics and input nodes. Every other MANode type
			// reads them from nodeDataDO, so nodeDataDO must be non-null for those types.
			if (intNodeType != 1002) {
				((MANode) ciNode).setTotalCount(nodeDataDO.getTotalCount());
				((MANode) ciNode).setDroppedCount(nodeDataDO.getDroppedCount());
				((MANode) ciNode).setDateLastRun(nodeDataDO.getLastRunOn());
				((MANode) ciNode).setMemberTableName(nodeDataDO
						.getMemberTable());
				ciNode.setInputNodes(nodeDataDO.getInputNodes());
			}
		} else if (ciNode instanceof IBNode
				&& intNodeType != 1004) {
			ciNode.setInputNodes(nodeDataDO.getInputNodes());
		}
		ciNode.setOutputNodes(nodeDO.getOutputNodes());
		ciFlow.addNode(ciNode);
		return ciNode;
	}

	/**
	 * Returns the most recent last-run date among the nodes of the given flow.
	 */
	public Date mostRecentNodeDateLastRun(CIFlow ciFlow) throws ApplicationException {

		Date dateLastRun = null;
		Date tempDate = null;
		List nodes = ciFlow.getNodeReferenceList();
		Iterator i = nodes.iterator();
		while (i.hasNext()) {
			// Every node in the flow must be an MANode, or this cast throws ClassCastException.
			MANode node = (MANode) i.next();
			NodeDataDO nodeDataDO = node.getNodeDataDO();
			// When a node has no data object, tempDate keeps the value from the previous node.
			if (null != nodeDataDO) {
				tempDate = nodeDataDO.getLastRunOn();
			}
			// The first date seen is the starting point; later ones replace it only if they are
			// later. Example: day 3, no date, day 5 gives day 5. An empty flow, or one with no
			// dates, returns null.
			if (null == dateLastRun) {
				dateLastRun = tempDate;
			} else {
				if ((null != tempDate) && (dateLastRun.before(tempDate))) {
					dateLastRun = tempDate;
				}
			}
		}
		return dateLastRun;

	}

	/**
	 * Get the default notification context for this flow
	 * 
	 * @return the context
	 * @throws ApplicationException
	 */
	public NotificationContext getDefaultNotificationContext()
			throws ApplicationException {

		// Uses the campaign's folder when there is a campaign, otherwise the folder of the flow
		// brief.
		FolderDO myFolder = null == getCampaign() ? getFlowDOBrief()
				.getFolderDO() : getCampaign().getFolder();

		MASessionInterface session = getMASession();
		BusinessContextDO bcdo = null == session
				|| null == session.getBusinessContext() ? null : session
				.getBusinessContext();
		String userName = null == getMAUser() ? null : getMAUser()
				.getDisplayableUserName();
		// Falls back to the flow ID when there is no campaign code.
		String code = null == getCampaignCode() ? getFlowID()
				: getCampaignCode();

		// the name of the folder contains its full path
		String folderName = NotificationHelper.getFullPathFolderName(myFolder,
				bcdo);

		String campaignNameForSubject = getName();
        String singleCommExecutedMsg = null;
        // When a single communication is executed, the subject becomes "<flow
        // name>/<Notification.Communication resource> <communication name>". The loop stops at the
        // first communication whose ID matches.
        if (this.getCampaign() != null && this.getCampaign().getExecuteSingleCommID() != null && this.getCampaign().getAllCommunications() != null) {
            Iterator iterator = this.getCampaign().getAllCommunications().iterator();
            while (iterator.hasNext())
            {
                CommunicationDO communicationDO = (CommunicationDO) iterator.next();
                if (this.getCampaign().getExecuteSingleCommID().equals(communicationDO.getId()))
                {
                    singleCommExecutedMsg = this.getNotificationHelper().getSingleCommExecutedMsg(communicationDO.getName());
                    campaignNameForSubject = getName() + "/" + NotificationResources.getResource("Notification.Communication") + " " + communicationDO.getName();
                    break;
                }
            }
        }
        String url = NotificationHelper.getApplicationWebUrl();
		NotificationContext rv = new NotificationContext(null == bcdo ? null : bcdo.getName(), userName,
				getCampaignName(), myFolder);
		rv.addTemplateSubstVariable("FOLDER", folderName);
		
		SubstVariableDO val = new SubstVariableDO("%NAME%", campaignNameForSubject);
		rv.addSubjectVariable(val.getName(), val);

		rv.addTemplateSubstVariable("TYPEDETAIL",
				getNotificationHelper().getTypeHeader(this));
		rv.addTemplateSubstVariable("CAMPCODE", code);
		return rv;
	}

	/**
	 * Get the default notification helper
	 * 
	 * @return the notification helper
	 */
	synchronized protected NotificationHelper getNotificationHelper() {
		// Created once per instance and reused. Synchronized so concurrent callers share one
		// helper.
		if (null == _notificationHelper) {
			_notificationHelper = new NotificationHelper(getSID());
		}
		return _notificationHelper;
	}

	/**
	 * Return a List of CINodes sorted in depth order.
	 * 
	 * @return the sorted nodes
	 * @throws ApplicationException
	 */
	public List<CINode> getDepthSortedNodeReferences()
			throws ApplicationException {

		List<CINode> nodes = getNodeReferenceList();
		if (null != nodes) {
			// The stopwatch exists only when debug logging is on, so timing costs nothing
			// otherwise.
			StopWatch logWatch = getLog().isDebugEnabled() ? new StopWatch()
					: null;

			if (null != logWatch) {
				logWatch.start();
			}
			// Sorts the returned list in place with the depth comparator; callers get that same
			// list object back.
			Collections.sort(nodes, new NodeDepthComparator(getSID(), getNodeReferenceMap()));
			if (null != logWatch) {
				logWatch.stop();
				getLog().debug(
						"Time taken sorting " + nodes.size() + " nodes: "
								+ logWatch.toString());
			}
		}
		return nodes;
	}

	/**
	 * Returns the number of nodes in the Campaign
	 * 
	 * @return number of nodes
	 */

	public int getNodeCount() {
		// Reports 0 until the node map is built. Because the map is transient, it also reports 0
		// after deserialization.
		return (null == _nodeReferenceMap) ? 0 : _nodeReferenceMap.size();
	}

	/**
	 * Check for circular references in calculated items
	 * 
	 * @param testDO
	 *            that should be analyzed.
	 * @param pr
	 *            existing problem report
	 * @throws ApplicationException
	 */
	protected ProblemReport checkForCalcItemLoop(CalculatedItemDO testDO,
			ProblemReport pr) throws ApplicationException {
		if (null != testDO) {
			// Only items that have an ID are checked.
			if (testDO.hasId()) {
				List<String> loopTrace = itemExpressionContainsLoop(testDO);

				if (null != loopTrace) {
					String currentItem = CustdataResources
							.getResource("imap.calcitem.current.txt");
					// The message lists the loop text, then a "uses" line for the current item,
					// then one indented line per item on the loop path, and ends with the current
					// item again.
					String buffer = "\n   ";
					StringBuilder args = new StringBuilder(2048);
					args.append(CustdataResources
							.getResource("imap.calcitem.loop.txt"));
					args.append(CustdataResources.getResource(
							"imap.calcitem.uses.fmt.txt",
							new String[] { currentItem }));

					if (!loopTrace.isEmpty()) {
						for (String name : loopTrace) {
							args.append(buffer);
							String collaterals = CustdataResources
									.getResource("imap.calcitem.uses.fmt.txt",
											new String[] { name });
							args.append(collaterals);
						}
					}
					args.append(buffer);
					args.append(currentItem);

					MAProblem problem = new MAProblem(
							"userException",
							ErrorCode.CALCITEM_INVALID, null, null,
							new String[] { args.toString() });
					// addProblem may return a different report object, so callers must keep the
					// returned report.
					pr = ProblemReport.addProblem(problem, pr);
				}
			}
		}
		return pr;
	}

	/**
	 * Determine whether the expression of the given calculated item refers
	 * back to the item itself.
	 * 
	 * @param testDO
	 * @return the names of the calculated items forming the loop, or null if
	 *         there is no loop
	 */
	private List<String> itemExpressionContainsLoop(CalculatedItemDO testDO)
			throws ApplicationException {
		if (testDO != null && testDO.hasId()) {
			List<CalculatedItemDO> testIDs = getReferencedCalculatedItems(testDO);
			// An item that references no calculated items cannot loop.
			if (null != testIDs && !testIDs.isEmpty()) {

				List<String> rv = itemExpressionContainsLoop(testDO,
						new HashSet<String>(), testIDs, 1);
				if (null != rv) {
					// Names are appended as the recursion unwinds, innermost item first. Reversing
					// puts them in order from the tested item outward.
					Collections.reverse(rv);
				}
				return rv;

			}
		}
		return null;
	}

	/**
	 * Helper routine to test for loops
	 * 
	 * @param calcDO
	 * @param testedIds
	 * @param testItems
	 * @param depth
	 * @return the names of the calculated items forming the loop, or null
	 * @throws ApplicationException
	 */
	private List<String> itemExpressionContainsLoop(CalculatedItemDO calcDO,
			Set<String> testedIds, List<CalculatedItemDO> testItems, int depth)
			throws ApplicationException {
		List<String> rv = null;
		for (CalculatedItemDO itemDO : testItems) {
			if (itemDO.isSameId(calcDO.getQualifiedId())) {
				// The loop closes here. The list starts empty; depth only sizes it, and it is
				// bumped for each sibling as well as each level.
				rv = new ArrayList<String>(depth);
				break;
			}
			++depth;
			// testedIds is shared across the whole search, so each item is expanded at most once.
			// This also stops endless recursion on loops that do not pass through calcDO.
			if (testedIds.contains(itemDO.getQualifiedId())) {
				continue;
			}

			// record test id to avoid cycles
			testedIds.add(itemDO.getQualifiedId());
			// Recurse...
			List<CalculatedItemDO> ids = getReferencedCalculatedItems(itemDO);
			rv = itemExpressionContainsLoop(calcDO, testedIds, ids, depth);
			if (null != rv) {
				String[] args = new String[] { itemDO.getName(),
						itemDO.getQualifiedId() };
				String s = CustdataResources.getResource(
						"imap.calcitem.name.fmt.txt", args);
				rv.add(s);
				break;
			}
		}
		return rv;
	}

	/**
	 * Retrieve the list of calculated items referenced by the calcDO
	 * expressions.
	 * 
	 * @param calcDO
	 * @return list of calculated items
	 * @throws ApplicationException
	 */
	private List<CalculatedItemDO> getReferencedCalculatedItems(
			CalculatedItemDO calcDO) throws ApplicationException {
		List<String> referencedIDs = calcDO.getDirectlyReferencedIDs();

		List<CalculatedItemDO> rv = new ArrayList<CalculatedItemDO>();
		for (String id : referencedIDs) {

			VarInfoDO varDO = null;
			try {
				// A failed lookup is logged and the reference skipped. An unresolvable reference
				// therefore never contributes to a loop.
				varDO = getVarInfo(getSID(), id, calcDO.getNodeId());
			} catch (Exception e) {
				getLog().error(e.getLocalizedMessage(), e);
			}
			if (null == varDO) {
				continue;
			}
			// Only references that resolve to calculated items are followed; plain variables are
			// ignored.
			if (varDO.isCalculatedItem()) {
				CalculatedItemDO rDO = getCalculatedItemDO(getSID(), varDO);
				if (null != rDO) {
					rv.add(rDO);
				}
			}
		}
		return rv;
	}

	protected abstract void fixupAfterLoad() throws ApplicationException;

	/**
	 * Copy the selected nodes and node groups to the session clipboard.
	 * 
	 * @param copySet
	 * @return the number of valid nodes in the clipboard
	 * @throws ApplicationException
	 */
	public int copySelectionList(CopySet copySet) throws ApplicationException {
		List<CINodeID> completeCopySet = new ArrayList<CINodeID>();
		List<CINodeClipboardEntry> ciNodeClipboardEntryList = new LinkedList<CINodeClipboardEntry>();
		List<NodeGroupDO> nodeGroupDOList = new ArrayList<NodeGroupDO>();
		CICopyPasteClipboard clipboard = null;
		ProblemReport problemReport = new ProblemReport();
		// Starts true and is cleared by any selected node that is missing or whose type is not 2.
		boolean copyingClusterNode = true;

		if (null != copySet && null != copySet.getIDList()) {
			// First prepare the list of nodes
			for (Iterator it = copySet.getIDList().iterator(); it.hasNext();) {
				Object obj = it.next();
				CIID ciid = (CIID) obj;
				String uuid = ciid.getUuid();
				if (obj instanceof CINodeGroupID) {
					// Get the NodeGroup from uuid
					NodeGroupDO nodeGroup;
					try {
						nodeGroup = getNodeGroup(uuid);
						// Groups are cloned so the clipboard holds its own group objects. A group
						// lookup failure is recorded in the report and the copy carries on.
						if ((null != nodeGroup) && (null != nodeGroup.getNodeIdList())) {

							// We need a clean version of the group DO
							NodeGroupDO groupClone = null;
							try {
								groupClone = (NodeGroupDO) nodeGroup.clone();
								nodeGroupDOList.add(groupClone);
							} catch (CloneNotSupportedException e) {
								throw new CodingException(e);
								
							}
						}
					} catch (ApplicationException ae) {
						getLog().error(
								"Application Exception in copySelectionList",
								ae.getCause());
						problemReport = ProblemReport.addProblem(
								new MAProblem("appException", ae
								.getMessage()), problemReport);
					}
				} else {
					// Every ID that is not a group ID must be a CINodeID.
					completeCopySet.add((CINodeID) obj);
				}
			}

			for (Iterator it = completeCopySet.iterator(); it.hasNext();) {
				CINodeID nodeid = (CINodeID) it.next();
				NodeCopyDescription pr = null;

				try {
					CINode ciNode = getNodeReference(nodeid.getUuid());
					if (null == ciNode
							|| ciNode.getNodeType() != 2) {
						copyingClusterNode = false;
					}

					if (ciNode instanceof CINodeCopyPaste) {
						// The entries gathered so far are passed in along with the full set of
						// selected IDs.
						List<CINodeClipboardEntry> nodeClipEntryList = ((CINodeCopyPaste) ciNode)
								.createCopyPasteDescriptor(completeCopySet,
										ciNodeClipboardEntryList);

						if (nodeClipEntryList != null) {

							for (CINodeClipboardEntry clipboardEntry : nodeClipEntryList) {

								// Entries that are not valid to paste are left out, but their
								// problems are still merged into the overall report.
								if (clipboardEntry.isValidToPaste()) {
									  ciNodeClipboardEntryList.add(clipboardEntry);
								} else {
									getLog().warn(
											clipboardEntry.getProblemReport()
													.getProblemsText());
								}
					          
								try {
									ProblemReport.addAll(clipboardEntry
											.getProblemReport(), problemReport);
								} catch (ApplicationException e) {
									getLog().error(
											"Failure to add ProblemReport", e
													.getCause());
								}
							}

						}

					} else {
						// An unsupported or missing node still gets an entry carrying its problem,
						// so it shows up in the clipboard report.
						CINodeClipboardEntry clipEntry = new CINodeClipboardEntry();
						if (null != ciNode) {
							pr = new NodeCopyDescription(false, new MAProblem(
									"nonMAException", "Copy of this node is currently not supported"));
							getLog().warn("Copy of Node: "+ciNode.getNodeName()+" with id: "+nodeid.getUuid()+" currently not supported");
						} else {
							pr = new NodeCopyDescription(false, new MAProblem(
									"nonMAException", "Copy of Notes in a group is currently not supported"));
							getLog().warn("Copy of Notes in a group is currently not supported");
						}
						clipEntry.setProblemReport(pr.getProblemReport());
						ciNodeClipboardEntryList.add(clipEntry);
						try {
							ProblemReport.addAll(clipEntry.getProblemReport(),
									problemReport);
						} catch (ApplicationException e) {
							getLog().error("Failure to add ProblemReport",
									e.getCause());
						}
					}
				} catch (ApplicationException ae){
					// A node whose reference cannot be fetched is recorded the same way, and the
					// copy continues with the other nodes.
					CINodeClipboardEntry clipEntry = new CINodeClipboardEntry();
					pr = new NodeCopyDescription(false, new MAProblem(
							"nonMAException", ae.getMessage()));
					clipEntry.setProblemReport(pr.getProblemReport());
					getLog().error("Failure to get Node Reference during copy operation",
							ae.getCause());
					ciNodeClipboardEntryList.add(clipEntry);
					try {
						ProblemReport.addAll(clipEntry.getProblemReport(),
								problemReport);
					} catch (ApplicationException e) {
						getLog().error("Failure to add ProblemReport",
								e.getCause());
					}
				}
			}
			    // This filtering runs only after all entries exist, because it needs the full set
			    // of copied node IDs.
			    Set<String> copiedNodeIdSet = new HashSet<String>();
			    for(CINodeClipboardEntry nodeEntry: ciNodeClipboardEntryList){
			    	copiedNodeIdSet.add(nodeEntry.getNodeID());
			    }
			    
			    Set<String> nodesToRemoveFromCopyList = new HashSet<String>();
			    
				for(CINodeClipboardEntry nodeEntry: ciNodeClipboardEntryList){
					// Entries of type 16 must carry PrioritizeNodeDataDO, or this cast throws
					// ClassCastException.
					if(nodeEntry.getNodeType() == 16){
						//Output nodes of a copied Prioritize node must be copied only if the other inputs are also copied
						PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO) nodeEntry.getNodeDataDO();
						Set<String> moreNodesToRemove = pnddo.getOutputNodesWithoutCopiedInputs(copiedNodeIdSet);
						nodesToRemoveFromCopyList.addAll(moreNodesToRemove);
					}
				}
				
				List<CINodeClipboardEntry> updatedCINodeClipboardEntryList = new ArrayList<CINodeClipboardEntry>();
				
				for(CINodeClipboardEntry nodeEntry: ciNodeClipboardEntryList){
					if(nodesToRemoveFromCopyList.contains(nodeEntry.getNodeID())){
						continue;
					}
					updatedCINodeClipboardEntryList.add(nodeEntry);
				}
			
			try {
				clipboard = new CICopyPasteClipboard(problemReport,
						updatedCINodeClipboardEntryList, getCIFlowID(),
						getCampaignDefinitionID(),
						getBusinessContextId(), nodeGroupDOList,
						30,
						30);
				clipboard.setAutoGrouping(copySet.isAutoGrouping());

				MASessionInterface session = getMASession();
				// Without a session the clipboard is not stored and no paste event fires, but the
				// count is still returned.
				if (session != null) {
					// We save the clipboard to the session object
					session.setAttribute("Clipboard", clipboard);
					// Update the Paste status on any task pane clients
					WebAppContext.getTaskManagerBean()
							.firePasteStateUpdateEvent(getSID(), true);
				}
			} catch (ApplicationException ae) {
				getLog().error(
						"Failure to get MASession object in copySelectionList",
						ae.getCause());
				// Any failure while building or storing the clipboard makes the method return 0.
				clipboard = null;
			}
			if (clipboard == null) {
				return 0;
			} else {
				// This check runs after the clipboard has already been stored in the session and
				// the paste event fired.
				if (copyingClusterNode && copySet.getIDList().size() >= 1) {
					throw new UserException(
							ErrorCode.CANNOT_COPY_CLUSTER_NODE);
				} else {
					return clipboard.getNumberValidNodesInClipboard();
				}
			}

		}

		return 0;
	}
	
	
	/** 
	 * Paste the copied flow clipboard entries into this flow.
	 * @param pasteCorner_X standardized result location in the x (column) direction for upper-left-most pasted node.
	 * @param pasteCorner_Y standardized result location in the y (row) direction for upper-left-most pasted node.
	 * @return PasteResults object which contains: list of LinkedNodeDO instances; the number of visible nodes pasted;
	 *         the pasted node groups. Null when the clipboard is empty.
	 */
	public PasteResults pasteCopyClipboard(int pasteCorner_X, int pasteCorner_Y) throws ApplicationException {
		// Paste runs in passes over the same precedence-ordered entries: create nodes, copy data,
		// update cells, link, post-reconnection updates, state. Then come codes, result trees and
		// groups. Problems with single nodes or links are collected and logged, never thrown.
		getLog().debug("Ready to Paste Clipboard - entered pasteCopyClipboard()");
		StopWatch pasteWatch = startTimer();
		
		// setup the variable needed in this processing step
		PasteResults pasteResult = new PasteResults(new ArrayList());
		Object reservation = null;
		FlowContext.begin();
		SequenceCache sc = null;
		try {			
			FlowContext.setNodeChangedEventSuppressed(true);
		    sc = SequenceGenerator.createSequenceCache(getSessionId());
		    FlowContext.setSequenceCache(sc);
		    reservation = getMessageProxy().requestMessageCaching(false);
			pasteResult.setNumberPasted(0);
			ProblemReport probRpt = new ProblemReport();
			List<CINodeID> banishedCellList = null;
			MASessionInterface session = getMASession();
			CICopyPasteClipboard clipBoard = (CICopyPasteClipboard) session.getAttribute("Clipboard");
			if (clipBoard == null || clipBoard.getCINodeClipboardEntryList() == null) {
				// With no clipboard, this returns null and pastes nothing. The outer finally still
				// ends the FlowContext and flushes messages.
				return null;
			}
			// Pasting is only allowed within the clipboard's business context. A mismatch is
			// thrown to the caller rather than collected in the problem report.
			if (!getBusinessContextId().equals(clipBoard.getBcID())) {
				UserException wrongBcEx = new UserException(ErrorCode.PASTE_WRONG_BUSINESS_CONTEXT);
				getLog().debug("pasteCopyClipboard(): "+wrongBcEx.getLocalErrorString());
				throw wrongBcEx;
			}
			// Source and target must both be selection diagrams, or both not.
			if (clipBoard.getCopiedFromFlowID().isSelection() != getCIFlowID().isSelection()) {
				UserException wrongDiagTypeEx = new UserException(ErrorCode.PASTE_WRONG_DIAGRAM_TYPE);
				getLog().debug("pasteCopyClipboard(): "+wrongDiagTypeEx.getLocalErrorString());
				throw wrongDiagTypeEx;
			}
			// This decides whether control group numbers are reset in the third pass.
			boolean pastingToSameCampaign = clipBoard.getCopiedFromFlowID().equals(getCIFlowID());
			// abandoned split cells are left out of the paste
			banishedCellList = clipBoard.findAbandonedSplitCells();
			// campaigns in an optimize group also leave out abandoned test split cells
			if (isFlowCampaign() && getCampaignDO().isMemberOfOptimizeGroup()) {
				List moreBanishedCells = clipBoard.findAbandonedTestSplitCells();
				if (moreBanishedCells != null) {
					// The first list found is reused and extended in place with the extra
					// abandoned cells.
					if (banishedCellList == null) {
						banishedCellList = moreBanishedCells;
					} else {
						banishedCellList.addAll(moreBanishedCells);
					}
				}
			}
			if (getCIFlowID().isTreatmentCampaign()) {
				List moreBanishedCells = clipBoard.findAbandonedIBTestSplitCells();
				if (moreBanishedCells != null) {
					if (banishedCellList == null) {
						banishedCellList = moreBanishedCells;
					} else {
						banishedCellList.addAll(moreBanishedCells);
					}
				}
			}
			XYLocation xyLocation = clipBoard.getPasteLocation(getCIFlowID(), pasteCorner_X, pasteCorner_Y);
			
			// sort the copied clipboard entries into precedence order for pasting
			List<CINodeClipboardEntry> copiedNodeEntries = clipBoard.getCINodeClipboardEntryList(); 
			StopWatch myWatch = startTimer();
			CINodePasteSortBuffer sortBuffer = new CINodePasteSortBuffer(copiedNodeEntries);
			stopTimer(myWatch,"pasteCopyClipboard(): Completed precedence sort in: ", false);
			myWatch.reset();
			myWatch.start();
			copiedNodeEntries = null;  // the entries are now held by the sortBuffer
			List<CINodeClipboardEntry> orderedCopiedNodeEntries = sortBuffer.getOrderedNodeEntries();
			// With nothing to paste, this returns an empty result with zero pasted. The inner
			// finally is not reached, so no sequence numbers are fetched.
			if (orderedCopiedNodeEntries.isEmpty()) {
				return pasteResult;
			}
			splitTimer(pasteWatch, "Paste preparation running time ");
	
	
			// Do one pass through the visible copied nodes to:
			//  - determine the minimum x and maximum y coordinates
			//  - collect the problems recorded for the individual nodes
			int min_x = Integer.MAX_VALUE;
			int max_y = Integer.MIN_VALUE;
			for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
				if (nodeEntry.getNodeDO().isHiddenNode()) {
					continue;
				}
				min_x = Math.min(min_x,nodeEntry.getNodeDO().getX());
				max_y = Math.max(max_y,nodeEntry.getNodeDO().getY());
				// aggregating problems that occurred during copy job creation
				ProblemReport.addAll(nodeEntry.getProblemReport(), probRpt);
			}
			// The offsets move the smallest x and largest y of the visible copied nodes onto the
			// paste location. For example, a location of (100, 40) with min_x 20 and max_y 60
			// gives xOffset 80 and yOffset -20. Hidden nodes never affect the offsets.
			int xOffset = xyLocation.getX() - min_x;
			int yOffset = xyLocation.getY() - max_y;
			// Checkpoint
			splitTimer(pasteWatch, "Paste pass 1 cumulative running time ");
	
	
			//===================================================================
			// first pass of pasting - define the new Nodes
			//===================================================================
			// mappings from copied FlowChart objects to corresponding pasted objects
			Map<String,CINode> copy2pasteNodeMap = new HashMap<>();
			Map<CINodeID, CINodeID> copy2pasteCINodeIdMap = new HashMap<>();
			List<CINodeClipboardEntry> level0NodeEntries = null;
			int numberOfVisiblePastedNodes = 0;
	
			try {
				for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
					ProblemReport pr = canNodeBePasted(nodeEntry, clipBoard);
					// Nodes with non-ignorable problems get no paste node and therefore no map
					// entry.
					if (ProblemReport.isContainsNonIgnorableProblem(pr)) {
						pr = ProblemReport.addAll(pr, probRpt);
						continue;
					}
					// special case: response nodes are not pasteable
					if (nodeEntry.getNodeDataDO() instanceof ResponseNodeDataDO) {
						continue;
					}
	
					// paste nodes with valid clipBoard entries:
					//    keeping track of old and new node ID
					//    take care of various exceptions
					String copiedNodeId= nodeEntry.getNodeID();
					int nodeType = nodeEntry.getNodeDO().getNodeType();
					NodeDO node = nodeEntry.getNodeDO();
					// Java groups this as (not pasteable and standalone diagram) or abandoned
					// cell. A non-pasteable node is therefore still pasted into a diagram that is
					// not standalone, and an abandoned cell is never pasted.
					if (!CINode.isNodePasteableToDiagram(node) && (this.getCIFlowID().isStandaloneDiagram())||
						(isAbandonedCell(nodeEntry,banishedCellList))) { 
						// intentionally left blank: this node is not pasteable in this diagram
						// or it is an abandoned cell
					} else {
						try {
							// Each node starts with a fixed placeholder name plus its own node ID.
							// The copied node's properties are applied later through
							// updateFromOldNodeDescriptor.
							CINode pasteNode = getCINodeFactory().createCINode(nodeType, this, "PaSteDNoDeY");
							pasteNode.setNodeName("PaSteDNoDeY"+pasteNode.getNodeID());
							pasteNode.setWarningMessages(null); 
							pasteNode.setHiddenModificationFlag(false);
							// The node is created at 0,0; its position comes from the copied entry
							// and the offsets in the second pass.
							createAndAddNode(pasteNode, CreateType.COPYANDPASTE, 0, 0);
							
							// handy map
							copy2pasteNodeMap.put(copiedNodeId, pasteNode);
							copy2pasteCINodeIdMap.put(new CINodeID(copiedNodeId), new CINodeID(pasteNode.getNodeID()));
						} catch (ApplicationException ae) {
							getLog().warn("An error occurred while attempting to paste a copy of node \""+nodeEntry.getNodeName()+"\": " + ae.getLocalErrorString());
							ErrorCode errCode = ae.getErrorCode();
							if (ae.getErrorCode() == null) { 
								// fall back to a generic node paste failure
								errCode = ErrorCode.PASTE_OF_NODE_FAILED;
							}
							MAProblem failedPaste = new MAProblem("userException", errCode, 
									nodeEntry.getNodeID(), nodeEntry.getNodeName());
							probRpt = ProblemReport.addProblem(failedPaste, probRpt);
						}
					}
				} 
				// Checkpoint
				splitTimer(pasteWatch, "Paste pass 2 cumulative running time ");
	
	
				//===================================================================
				// Second pass of pasting - copy node data and related properties from the copied nodes
				//===================================================================
				// handy map: variable ID's in copy side keyed to variable ID in paste side
				Map<String,String> copy2PasteVarInfoIdMap = new HashMap<String,String>();
	
				for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
					if (nodeEntry.getNodeDataDO() instanceof ResponseNodeDataDO) {
						continue;
					} 
					if (isAbandonedCell(nodeEntry,banishedCellList)) {
						continue;
					}
					// Only nodes created in the first pass have an entry. The first pass finishes
					// before this one, so both ID maps are complete before any node resolves
					// references to other copied nodes.
					CINode pasteNode = copy2pasteNodeMap.get(nodeEntry.getNodeID());
					if (pasteNode == null) {
						continue;
					} 
					ProblemReport pr = canNodeBePasted(nodeEntry, clipBoard);
					if (ProblemReport.isContainsNonIgnorableProblem(pr)) {
						continue;
					}
	
					if (pasteNode instanceof MANodeCopyPaste) {
						((MANodeCopyPaste)pasteNode).updateFromOldNodeDescriptor(nodeEntry, xOffset, yOffset, 
								copy2pasteCINodeIdMap, probRpt);
					} else if (pasteNode instanceof IBNodeCopyPaste) {
						((IBNodeCopyPaste)pasteNode).updateFromOldNodeDescriptor(nodeEntry, xOffset, yOffset, 
								copy2pasteCINodeIdMap, copy2PasteVarInfoIdMap, probRpt);
					} 
				}
				// Checkpoint
				splitTimer(pasteWatch, "Paste pass 3 cumulative running time ");
	
	
				//===================================================================
				// third pass of pasting - alter defined NodeDataDO 
				//===================================================================
				for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
					if (nodeEntry.getNodeDataDO() instanceof MarketingCellNodeDataDO) {
						// Abandoned cells and nodes with non-ignorable problems never got a map
						// entry in the first pass, so this null check alone excludes them here.
						CINode pasteNode = copy2pasteNodeMap.get(nodeEntry.getNodeID());
						if (pasteNode == null) {
							continue;
						}
						if (pasteNode instanceof MALinkNode) {
							((MALinkNode)pasteNode).updateDownstreamNodes();
						} else {
							pasteNode.updateNodeDataDO(getUser(), pasteNode.getNodeDataDO());
						}
						// the control group number is reset when pasting into the same campaign
						//  or for actual marketing cell nodes
						if (!pastingToSameCampaign && !MarketingCellNodeCoreHelper.isActualMarketingCellNode(pasteNode)) {
							continue;
						} 
						((MarketingCellNodeDataDO)pasteNode.getNodeDataDO()).setCellControlGroupNumber(0);
					}
				}	
				// Checkpoint
				splitTimer(pasteWatch, "Paste pass 3.5 cumulative running time ");
				
				//===================================================================
				// fourth pass of pasting - resolve connections
				//===================================================================
	
				for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
					if (nodeEntry.getNodeDataDO() instanceof ResponseNodeDataDO) {
						continue;
					} 
					if (isAbandonedCell(nodeEntry,banishedCellList)) {
						continue;
					}
					CINode pasteNode = copy2pasteNodeMap.get(nodeEntry.getNodeID());
					if (pasteNode == null) {
						continue;
					} 
					ProblemReport pr = canNodeBePasted(nodeEntry, clipBoard);
					if (ProblemReport.isContainsNonIgnorableProblem(pr)) {
						continue;
					}
	
					// generated cells should already have links, so do not create links for them
					if (nodeEntry.isGeneratedNode() && ((pasteNode instanceof MACellNode) 
						|| (pasteNode instanceof IBCellNode))) {
						getLog().debug("links already exist for generated node " + nodeEntry.getNodeName());
						continue;
					}						
	
					// Inputs that were not pasted have no map entry and are dropped, so links from
					// nodes outside the pasted set are not recreated.
					List<String> copiedInputNodeIds = nodeEntry.getNodeDataDO().getInputNodes();
					if (copiedInputNodeIds == null) {
						continue;
					} else {
						List<CINodeID> copiedInputCINodeIds = new ArrayList<CINodeID>();
						for (String copiedInputNodeId : copiedInputNodeIds) {
							copiedInputCINodeIds.add(new CINodeID(copiedInputNodeId));
						}
						// The catch surrounds the whole link loop. The first failed link skips the
						// remaining input links of this node, while the other nodes still get
						// theirs.
						try {
							for (CINodeID copyInputCINodeId : copiedInputCINodeIds) {
								CINodeID pasteInputCINodeId = copy2pasteCINodeIdMap.get(copyInputCINodeId);
								if (pasteInputCINodeId != null) {
									addNodeLink(pasteInputCINodeId.getUuid(), pasteNode.getNodeID(),true);
									
								}
							}
						} catch (ApplicationException ae) {
							getLog().warn("An error occurred while attempting to paste a copy of a link to \""+nodeEntry.getNodeName()+"\": " + ae.getLocalErrorString());
							ErrorCode errCode = ae.getErrorCode();
							if (ae.getErrorCode() == null) {
								// fall back to a generic link paste failure
								errCode = ErrorCode.PASTE_OF_LINK_FAILED;
							}
							MAProblem failedPaste = new MAProblem("userException", errCode, 
									nodeEntry.getNodeID(), nodeEntry.getNodeName());
							probRpt = ProblemReport.addProblem(failedPaste, probRpt);
						}
					}
				}
				// Checkpoint
				splitTimer(pasteWatch, "Paste pass 4 cumulative running time ");
	
				// Level 0 entries are taken only from nodes that were actually pasted. Each pasted
				// top MANode is checked for a lost subject.
				CINodePasteSortBuffer pastedBuffer = sortBuffer.removeUnpastedNodes(banishedCellList,
						copy2pasteNodeMap);
				if (pastedBuffer != null) {
					level0NodeEntries = pastedBuffer.getNodeEntriesAtLevel(0);
					if (level0NodeEntries != null) {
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
	
				if (orderedCopiedNodeEntries != null) {
					for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
						if (nodeEntry.getNodeDataDO() instanceof ResponseNodeDataDO) {
							continue;
						}
						if (isAbandonedCell(nodeEntry,banishedCellList)) {
							continue;
						}
						ProblemReport pr = canNodeBePasted(nodeEntry, clipBoard);
						if (ProblemReport.isContainsNonIgnorableProblem(pr)) {
							continue;
						}
						CINode pasteNode = copy2pasteNodeMap.get(nodeEntry.getNodeID());
						// This runs after all links exist, so the update sees the reconnected
						// inputs. IB nodes also receive the variable ID map filled in the second
						// pass.
						if (pasteNode instanceof PastePostReconnectionUpdate) {
							((PastePostReconnectionUpdate)pasteNode).pastePostReconnectionUpdate(nodeEntry, orderedCopiedNodeEntries,
									xOffset, yOffset, copy2pasteCINodeIdMap, clipBoard.getCampaignDefinitionID());
						} else if (pasteNode instanceof IBNode) {
							((IBNode)pasteNode).pastePostReconnectionUpdate(nodeEntry, orderedCopiedNodeEntries,
									xOffset, yOffset, copy2pasteCINodeIdMap, copy2PasteVarInfoIdMap, clipBoard.getCampaignDefinitionID());
						}
					}
					// Checkpoint
					splitTimer(pasteWatch, "Paste pass 4.5 cumulative running time ");
	
					// Response nodes are not filtered here, but they never have a map entry, so
					// the null check below skips them.
					for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
						if (isAbandonedCell(nodeEntry,banishedCellList)) {
							continue;
							}
						ProblemReport pr = canNodeBePasted(nodeEntry, clipBoard);
						if (ProblemReport.isContainsNonIgnorableProblem(pr)) {
							continue;
						}
	
						CINode pasteNode = copy2pasteNodeMap.get(nodeEntry.getNodeID());
	
						if (pasteNode == null) {
							continue;
						} 
	
	
						// State is recomputed only after all links and post-reconnection updates
						// are in place.
						pasteNode.setNodeState(pasteNode.updateNodeState());
	
						// count the visible pasted nodes
						if (!pasteNode.isHiddenNode()) {
							// Only visible nodes count towards the number pasted reported to the
							// caller.
							++numberOfVisiblePastedNodes;
						}
					}
					// Checkpoint
					splitTimer(pasteWatch, "Paste pass 5 cumulative running time ");
				}
	
				// check for any problem conditions that occurred; they are logged, not thrown
				if (ProblemReport.hasProblems(probRpt)) {
					UserException ue = new UserException(probRpt);
					getLog().debug("Problems occurred during the Copy and Paste operation: "+ue.getLocalErrorString());
				}
			} finally {
				// This block runs even when a pass throws, so nodes created before the failure
				// still go through the sequence fetch, code retention and downstream updates.
				if (null != sc) {
					sc.fetchNeededNumbers();
					// if the business context asks for it, keep the original node codes
					BusinessContextDO bcDO = getMASession().getBusinessContext();
					if (bcDO != null && bcDO.isRetainCodesDuringPaste()) {
						
						// This runs after fetchNeededNumbers, so the original codes overwrite any
						// codes the fetch gave the pasted nodes.
						for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
							CINode pasteNode = copy2pasteNodeMap.get(nodeEntry.getNodeID());
							String origNodeCode = nodeEntry.getNodeDataDO().getNodeCode();
							if (pasteNode != null) {
								pasteNode.setNodeCode(origNodeCode);
							}
						}
	
					} 
					// Every pasted marketing cell refreshes its immediate downstream comm nodes. A
					// cell whose only input is a test split also updates that split's line items.
					for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
						CINode pasteNode = copy2pasteNodeMap.get(nodeEntry.getNodeID());
						if (pasteNode instanceof MarketingCellNode) {
							((MarketingCellNode)pasteNode).updateImmediateDownstreamCommNodes(false);
							if (pasteNode instanceof MANode) {
								MANode cell = (MANode) pasteNode;
								MANode inputNode = cell.getOnlyInputNode();
								if (inputNode != null && inputNode instanceof MATestSplitNode && pasteNode instanceof MACellNode) {
									MATestSplitNode splitNode = ((MATestSplitNode)inputNode);
									MACellNode cellNode = ((MACellNode)pasteNode);
									TestSplitNodeDataDO nodeData = splitNode.getNodeDataDO();
									splitNode.updateLineItemsFromOutputCells(nodeData, cellNode);
								}
							}
						}
					}
				}
			} // end of finally block
			// If removeUnpastedNodes returned null, level0NodeEntries is still null here.
			List<LinkedNodeDO> resultLinkedNodeList = new ArrayList<>();
			List<CINodeClipboardEntry> topNodeEntries = filterListForHiddenNodes(level0NodeEntries);
			if (topNodeEntries != null) {
				for (CINodeClipboardEntry topNodeEntry : topNodeEntries) {
					if (isAbandonedCell(topNodeEntry,banishedCellList)) {
						continue;
					}
					CINode topPasteCINode = copy2pasteNodeMap.get(topNodeEntry.getNodeID());
					if (topPasteCINode == null) {
						continue;
					}
					getNodeReference(topPasteCINode.getNodeID());
					// Each top node yields its whole downstream tree for the UI.
					LinkedNodeDO linkedNode = getLinkedNodeRecursive(topPasteCINode.getNodeID());//recursive call to assemble whole tree
					resultLinkedNodeList.add(linkedNode);
				}
			}
			
			// This replaces the result built at the start. Its node count and the group list set
			// below are what the caller receives.
			pasteResult = new PasteResults(resultLinkedNodeList);
			pasteResult.setNumberPasted(numberOfVisiblePastedNodes);
			splitTimer(pasteWatch, "pasteCopyClipboard(): LinkNodeDO creation for UI - cumulative running time ");
			
			//==================================================================================
			// all node groups relevant to the paste are processed generically into a list.
			// Processed means that the groups are created in the target flow.
			//==================================================================================
			List<NodeGroupDO> pasteNodeGroupDOs = new ArrayList<>();
			// The copied node group list in the clipboard is copied to paste side.
			List<NodeGroupDO> copiedNodeGroupDOs = clipBoard.getNodeGroupDOList();
			List<NodeGroupDO> autoNodeGroupDOs = new ArrayList<>();
			
			// For each copied generator node whose generated cells were not copied, when auto-grouping is set in the clipboard,
			// the node's output nodes are also grouped.
			for (CINodeClipboardEntry nodeEntry : orderedCopiedNodeEntries) {
				// For the listed node types, copied without their generated cells and with
				// auto-grouping set, an unnamed group of their output nodes is added. These are
				// still copy-side IDs and are mapped like any copied group below.
				if ((7 == nodeEntry.getNodeType() 
						|| 19 == nodeEntry.getNodeType()
						|| 54 == nodeEntry.getNodeType()
						|| 63 == nodeEntry.getNodeType())
					&& nodeEntry.getAdditionalNodeProperty("NoGeneratedCellsCopied") != null
					&& clipBoard.isAutoGrouping()) {
					List<String> copiedGenNodeIDs = nodeEntry.getNodeDataDO().getOutputNodes();
					// Construct a dummy NodeGroupDO without a name for these output nodes
					NodeGroupDO dummyNodeGroup = new NodeGroupDO();
					dummyNodeGroup.setNodeIdList(copiedGenNodeIDs);
					dummyNodeGroup.setGroupName("");
					dummyNodeGroup.setExpanded(false);
					autoNodeGroupDOs.add(dummyNodeGroup);
				}
			}
			
			List<NodeGroupDO> allNodeGroupDOs = new ArrayList<>(copiedNodeGroupDOs);
			allNodeGroupDOs.addAll(autoNodeGroupDOs);
			
			// iterate through all groups relevant to this paste and create a new group for the pasted items if appropriate
			for (NodeGroupDO copiedNodeGroupDO : allNodeGroupDOs) {
				List<String> copiedGrpNodeIdList = copiedNodeGroupDO.getNodeIdList();
				List<String> pasteNodeGrpIdList = new ArrayList<>();
				// For each node of this group that was pasted, 
				//   add the pasted node ID to the node IDs of the new group.
				for (String nodeIdInCopiedGrp : copiedGrpNodeIdList) {
					CINodeID pasteGrpCINodeId = copy2pasteCINodeIdMap.get(new CINodeID(nodeIdInCopiedGrp));
					if (pasteGrpCINodeId != null) {
						pasteNodeGrpIdList.add(pasteGrpCINodeId.getUuid());
						continue;
					}
					CINodeClipboardEntry clipEntry = sortBuffer.getValidClipboardEntry(nodeIdInCopiedGrp); 
					if (clipEntry != null) {
						NodeDataDO nodeDataDO = clipEntry.getNodeDataDO();
						// Response nodes were not pasted as nodes, so their paste-side counterpart
						// is looked up through the sort buffer and the ID map.
						if (nodeDataDO instanceof ResponseNodeDataDO) {
							ResponseNodeDataDO pasteRespNodeDDO = findPasteResponseNode(nodeIdInCopiedGrp,sortBuffer,copy2pasteCINodeIdMap);
							if (pasteRespNodeDDO != null) {
								pasteNodeGrpIdList.add(pasteRespNodeDDO.getNodeId());
							}
						}
					}
				}
				// A group is only recreated when at least two of its members exist on the paste
				// side.
				if (pasteNodeGrpIdList.size() >= 2) {
					// Create a new group. The second parm tells whether the copied group had a name.
					boolean isPaste = !"".equals(copiedNodeGroupDO.getGroupName());
	
					NodeGroupDO pasteNodeGroupDO = createNodeGroup(pasteNodeGrpIdList,isPaste);
	
					String defaultPasteGroupName = pasteNodeGroupDO.getGroupName();
					pasteNodeGroupDO.setDescription(copiedNodeGroupDO.getDescription());
					pasteNodeGroupDO.setExpanded(copiedNodeGroupDO.isExpanded());
					String copyGrpName = copiedNodeGroupDO.getGroupName();
					String copyGroupBaseName = removeSuffix(copyGrpName);
					if (isPaste == false) {
						copyGrpName = defaultPasteGroupName;
						copyGroupBaseName = removeSuffix(copyGrpName);
					}
	
					//-------------------------------------------------------------
					// determine if currently used base name is used in paste side 
					//  this is done in case of a repeated paste operation in same diagram
					//  the suffix is not re-applied unnecessarily.
					//-------------------------------------------------------------
					boolean groupNameUsed = false;
					// A base name equal to the default name skips the scan. The labeled break
					// leaves the block at the first existing group with the same base name.
					findUsedName: if (! copyGroupBaseName.equals(defaultPasteGroupName)) {
						for (Iterator i = _nodeGroupMap.keySet().iterator(); i.hasNext(); ) {
							String groupId = (String) i.next();
							NodeGroupDO grpDO = (NodeGroupDO) _nodeGroupMap.get(groupId); 
							String aGroupBaseName = removeSuffix(grpDO.getGroupName());
							if (copyGroupBaseName.equals(aGroupBaseName)) {
								groupNameUsed = true;
								break findUsedName;
							}
						}
					}
					// A base name that is already used or empty gets the next group number as a
					// suffix. For example, base "Offers" with next number 5 becomes "Offers (5)".
					if (groupNameUsed || "".equals(copyGroupBaseName)) {
						long nextGroupNumber = getFlowDO().getNextNodeGroupNbr();
						String uniqueSuffix = Long.toString(nextGroupNumber);
						pasteNodeGroupDO.setGroupName(copyGroupBaseName + " ("+uniqueSuffix+")");
					} else {
						pasteNodeGroupDO.setGroupName(copyGroupBaseName);
					}
					
					pasteNodeGroupDOs.add(pasteNodeGroupDO);
				} 
			} 
			pasteResult.setNodeGroupDOList(pasteNodeGroupDOs);
			// myWatch was restarted after the sort, so this covers everything from the first pass
			// to here.
			stopTimer(myWatch,"pasteCopyClipboard(): Completed pasting of sorted nodes in: ", false);
			getLog().info("Paste completed");
		} finally {
			// This always runs, including on early returns and exceptions. reservation is still
			// null if a failure happened before message caching was requested.
			FlowContext.end();
			getMessageProxy().flushAndResetMode(reservation);
		}
		return pasteResult;
	}//the list of DeletedPackageDO information about deleted packages in calculated item list

  /**
   * Return a name with any trailing ' (<999>)' removed (if there is one).
   */
  private String removeSuffix(String groupNameWithSuffix)
  {
    final int lparenLoc = groupNameWithSuffix.lastIndexOf("(");
    if (lparenLoc == -1)
      return groupNameWithSuffix;

    final int rparenLoc = groupNameWithSuffix.indexOf(")", lparenLoc);
    // The ")" must be the last character, so "A (3) b" is returned whole; with no ")" after "(",
    // indexOf gives -1, which never equals the last index.
    if (rparenLoc != groupNameWithSuffix.length() - 1)
      return groupNameWithSuffix;

    // The text between the parentheses must parse as an int, so a signed value such as " (-2)"
    // also counts as a suffix, while " (x)" or a digit string too large for an int leaves the name
    // unchanged.
    final String maybeNum = groupNameWithSuffix.substring(lparenLoc + 1, rparenLoc);
    try {
      Integer.valueOf(maybeNum);
    } catch (NumberFormatException ne) {
      return groupNameWithSuffix;
    }
    // The cut drops one space before "(" when there is one, so "Report (3)" and "Report(3)" both
    // become "Report".
    String baseName = groupNameWithSuffix.substring(0, lparenLoc); // copy before "("
    if (baseName.endsWith(" "))
      baseName = baseName.substring(0, baseName.length() - 1);
    return baseName;

  }

  /**
   * Find the real, new (ResponseNodeDataDO) pasted response node from true copy response node.
   */
  private ResponseNodeDataDO findPasteResponseNode(String copyResponseNodeId, CINodePasteSortBuffer sortBuffer,
      Map<CINodeID, CINodeID> copy2pasteCINodeIdMap) throws ApplicationException
  {
    CINodeClipboardEntry clipEntry = sortBuffer.getValidClipboardEntry(copyResponseNodeId);
    NodeDataDO nodeDataDO = clipEntry.getNodeDataDO();
    if (!(nodeDataDO instanceof ResponseNodeDataDO)) // validationError
      return null;
    ResponseNodeDataDO copyRespDataDO = (ResponseNodeDataDO)nodeDataDO;
    final List<String> inputNodes = copyRespDataDO.getInputNodes();
    if (inputNodes == null || inputNodes.isEmpty())
      return null;

    // The first input of a response node is taken as its communication node; other inputs are not
    // looked at.
    CINodeClipboardEntry copyCommEntry = sortBuffer.getValidClipboardEntry(inputNodes.get(0)); // [0] copyCommunicationUuid
    if (copyCommEntry == null) // validationError
      return null;

    // The pasted communication node is found through the copy-to-paste id map built for this
    // paste.
    CINodeID pasteCommCINodeId = copy2pasteCINodeIdMap.get(new CINodeID(copyCommEntry.getNodeID()));
    // response nodes of this flow
    List<MANode> respNodes = getNodeReferenceList(12);
    // A match needs two things: the candidate's first input is the pasted communication node, and
    // its response item code equals the copied node's code. The first such node in list order is
    // returned.
    for (MANode aRespNode : respNodes) {
      if (!(aRespNode instanceof MAResponseNode))
        continue;
      MAResponseNode respNode = (MAResponseNode)aRespNode;

      List<String> respInputNodes = respNode.getInputNodeIDList();
      if (respInputNodes == null || respInputNodes.isEmpty() || !respInputNodes.get(0).equals(pasteCommCINodeId.getUuid()))
        continue;

      // A respNode that inputs from pasteCommNode, the one that the true copy respNode inputs from:
      ResponseNodeDataDO respNDDO = (ResponseNodeDataDO)respNode.getNodeDataDO();
      String pasteRespCode = respNDDO.getResponseItem().getCode();
      String copyRespCode = copyRespDataDO.getResponseItem().getCode();
      if (!copyRespCode.equals(pasteRespCode))
        continue;

      // A respNode: input from pasteCommNode, copied-code == pasted-code
      return respNDDO;
    }
    return null;
  }

  /**
   * Filter out hidden nodes
   * 
   * @param level0NodeEntries list of level 0 node entries
   */
  private List<CINodeClipboardEntry> filterListForHiddenNodes(List<CINodeClipboardEntry> level0NodeEntries)
  {

    //cover null or empty list
    if ((level0NodeEntries == null) || (level0NodeEntries.size() == 0))
    {
      return level0NodeEntries;
    }

    //filter out hidden nodes
    List<CINodeClipboardEntry> filteredList = new ArrayList<CINodeClipboardEntry>(level0NodeEntries.size());
    // Entry order is kept; a null or empty input is returned as the same instance, any other input
    // as a new list.
    for (CINodeClipboardEntry entry : level0NodeEntries)
    {
      NodeDO nodeDO = entry.getNodeDO();
      if (!nodeDO.isHiddenNode())
      {
        filteredList.add(entry);
      }
      // else ignore hidden node
    }

    return filteredList;
  }

  /**
   * Update stored node ids based on the old->new node id map.
   * 
   * @param nodesToBeUpdated The node ids that need to be updated.
   * @param old2NewNodeIDMap a map containing old node ids mapped to new node ids
   * @return the list of updated node ids
   * @throws ApplicationException
   */
  protected List<CINodeID> updateOldNodeList(List<CINodeID> nodesToBeUpdated,
      Map<CINodeID, CINodeID> old2NewNodeIDMap) throws ApplicationException
  {

    // A null or empty input is returned as the same instance, not as a new list.
    if (null != nodesToBeUpdated && nodesToBeUpdated.size() != 0)
    {

      List<CINodeID> updatedList = new ArrayList<CINodeID>(nodesToBeUpdated.size());
      for (CINodeID oldNodeID : nodesToBeUpdated)
      {
        // An id that is neither in the map nor present in this flow is dropped, so the result can
        // be shorter than the input; order is kept.
        CINodeID newNodeID = updateCopiedNodeID(oldNodeID, old2NewNodeIDMap);
        if (newNodeID != null)
        {
          updatedList.add(newNodeID);
        }
      }
      return updatedList;
    }
    else
    {
      return nodesToBeUpdated;
    }
  }

  /**
   * Update stored node id based on the copied node id map. If id is not
   * presently found in the map assume it is part of the current flow and return
   * it as is.
   * 
   * @param old2NewNodeIDMap a map containing old node ids mapped to new node ids
   * @return the updated node id, else null if not found
   * @throws ApplicationException application exception
   */
  protected CINodeID updateCopiedNodeID(CINodeID oldNodeID,
      Map<CINodeID, CINodeID> old2NewNodeIDMap) throws ApplicationException
  {

    // The map wins over the current flow: a copied id always resolves to its pasted id, even if
    // the old node still exists here.
    CINodeID newNodeID = old2NewNodeIDMap.get(oldNodeID);
    if (newNodeID != null)
    {
      return newNodeID;
    }
    // else check if this id still exists - i.e. it was not copied

    if (getNodeReference(oldNodeID) != null)
    { // if it was not pasted we will get back the same id
      return oldNodeID;
    }
    return null;
  }

  /**
   * Auto generate cellcode
   */
  public boolean isAutoGenerateCellCode() throws ApplicationException
  {
    return getBusinessContextDO().isAutoGenerateCellCodes();
  }

  /**
   * Get the business context interface object
   * 
   * @return BusinessContextDO - business context data object
   */
  public BusinessContextDO getBusinessContextDO() 
      throws ApplicationException
  {
    return getMASession().getBusinessContext();
  }

  /**
   * Update Name Reference map with paste node
   * 
   * @param origCopyNodeName String - name of the copied node
   * @param pasteNodeName String - name of the new node
   * @param ciNode - the node to which the name is associated
   */
  public void updateNameReferenceMapDuringPaste(String origCopyNodeName,
      String pasteNodeName, CINode ciNode)
  {
    getNameReferenceMap().remove(origCopyNodeName);
    getNameReferenceMap().put(pasteNodeName, ciNode);
  }

  /**
   * Prepare the flow data object before saving.
   */
  @Override
  public void prepareFlowForSave(FlowDO flowDO) throws ApplicationException
  {
    flowDO.setHeadNodeID(getHeadNodeID());
  }

  /**
   * Get the list of input variables required by the CIFlow This needs to be
   * overridden by the specific implementation
   * 
   * @return List<IBVariableDO> List of input variables
   * @throws ApplicationException in case of error
   */
  @Override
  public List<IBVariableDO> getStartNodeInputVariables() throws ApplicationException
  {
    // CIFlow default returns nothing for other flow type.
    return null;
  }

  /**
   * Get the CIFlowID
   * 
   * @return the CIFlowID
   * @throws ApplicationException in case of ibFlow failure.
   */
  protected CIFlowID getCIFlowID() throws ApplicationException
  {
    CIFlowType ciFlowType = null;
    String flowType = getFlowType();
    // Determine the correct enumeration
    if ("maFlow".equals(flowType))
    {
      if (isFlowCampaign())
        ciFlowType = CIFlowType.SELECTION_CAMPAIGN;
      else
        ciFlowType = CIFlowType.SELECTION_DIAGRAM;
    }
    else if ("ibFlow".equals(flowType))
    {
      if (isFlowCampaign())
      {
        // This assumes a flow reporting type "ibFlow" is an IBFlow; otherwise the cast throws
        // ClassCastException.
        String campaignType = ((IBFlow)this).getDecisionCampaignType();
        if ("decisionCampaign".equals(campaignType))
        {
          ciFlowType = CIFlowType.DECISION_CAMPAIGN_NONTREATMENT;
        }
        else if ("decisionTreatmentCampaign".equals(campaignType))
        {
          ciFlowType = CIFlowType.DECISION_CAMPAIGN_TREATMENT;
        }
        else
        {
          StringBuilder stb = new StringBuilder();
          stb.append("Unknown campaign type in campaign ");
          stb.append(getName());
          stb.append(": ");
          stb.append(campaignType);
          throw new ApplicationException(stb.toString());
        }
      }
      else
      {//diagram

        ciFlowType = CIFlowType.DECISION_DIAGRAM;
      }
    }

    // For a flow type other than "maFlow" or "ibFlow" the type stays null and the id is built with
    // a null type.
    return new CIFlowID(getId(), ciFlowType);
  }

  /**
   * Given one node descriptor and return a MAProblem indicating error if the
   * node cannot be pasted to this flow. This will usually depend on, but not
   * limited to, the type of the node.
   * 
   * @param nodeDescriptor clipboard entry for node to be pasted
   * @param clipBoard clipboard instance
   * 
   * @return ProblemReport encapsulating any error that occurred.
   */
  public ProblemReport canNodeBePasted(CINodeClipboardEntry nodeDescriptor, CICopyPasteClipboard clipBoard)
      throws ApplicationException
  {

    // This stays null when no check fails; each failed check is chained onto it, so one node can
    // collect more than one problem.
    ProblemReport pr = null;

    //NodeDO is null, bizarre case - add necessary to avoid NPE
    if (nodeDescriptor.getNodeDO() == null)
    {
      // A clipboard entry without a NodeDO gets an ignorable problem instead of going on to the
      // type checks below.
      pr = ProblemReport.addProblem(new MAProblem("ignorableException", "Ignore me"), pr);
      return pr;
    }

    //check individual node type
    int nodeType = nodeDescriptor.getNodeType();
    switch (nodeType)
    {
      case 11:
      {
        //not to link to the same flow
        if (getFlowID().equals(((LinkNodeDataDO)nodeDescriptor.getNodeDataDO()).getFlowId()))
        {
          Serializable[] args = new Serializable[1];
          args[0] = nodeDescriptor.getNodeName();
          pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.LINK_SAME_DIAGRAM, 
              null, nodeDescriptor.getNodeName(), args), pr);
        }
        break;
      }
      case 19:
      { 
        //prohibit Test/Split node to be pasted into a diagram or a optimize campaign
        if (!isFlowCampaign())
        {
          Serializable[] args = new Serializable[1];
          args[0] = nodeDescriptor.getNodeName();
          pr = ProblemReport.addProblem(new MAProblem("userException", 
              ErrorCode.PASTE_TESTSPLIT_DIAGRAM, null,
              nodeDescriptor.getNodeName(), args), pr);
          // This break means the optimize-group check below is reached only for campaigns, so one
          // node of this type gets at most one problem here.
          break;
        }
        // This is a campaign, so check here if is member of Optimize Group.
        if (getCampaignDO().isMemberOfOptimizeGroup())
        {
          Serializable[] args = new Serializable[1];
          args[0] = nodeDescriptor.getNodeName();
          pr = ProblemReport.addProblem(new MAProblem("userException", 
              ErrorCode.PASTE_TESTSPLIT_OPTIMIZE_CAMP, null,
              nodeDescriptor.getNodeName(), args), pr);
        }
        break;
      }
      case 51:
      {
        CIFlowID copiedFromCIFlowID = clipBoard.getCopiedFromFlowID();
        // The source flow comes from the clipboard, not the entry: a node copied from a treatment
        // campaign is refused in any flow that is not one.
        if (copiedFromCIFlowID.isTreatmentCampaign() && !getCIFlowID().isTreatmentCampaign())
        {
          Serializable[] args = new Serializable[1];
          args[0] = nodeDescriptor.getNodeName();
          args[0] = nodeDescriptor.getNodeName();
          pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PASTE_TREATMENT_START, 
              null, nodeDescriptor.getNodeName(), args), pr);
        }
        break;      
      }
      case 60:
      {
        if (getCIFlowID().isTreatmentCampaign())
        {
          Serializable[] args = new Serializable[1];
          args[0] = nodeDescriptor.getNodeName();
          pr = ProblemReport.addProblem(new MAProblem("userException", 
              ErrorCode.PASTE_CONFIRM_CONTACT, null, nodeDescriptor.getNodeName(), args), pr);
        }
        break;
      }
      case 61:
      {
        if (getCIFlowID().isTreatmentCampaign())
        {
          Serializable[] args = new Serializable[1];
          args[0] = nodeDescriptor.getNodeName();
          pr = ProblemReport.addProblem(new MAProblem("userException", 
              ErrorCode.PASTE_UPDATE_RESPONSE_HISTORY, null,
              nodeDescriptor.getNodeName(), args), pr);
        }
        break;
      }
      case 63:
      {
        if (getCIFlowID().isTreatmentCampaign())
        {
          Serializable[] args = new Serializable[1];
          args[0] = nodeDescriptor.getNodeName();
          pr = ProblemReport.addProblem(new MAProblem("userException", 
              ErrorCode.PASTE_IBTESTSPLIT_TREATMENT_CAMP, null,
              nodeDescriptor.getNodeName(), args), pr);
        }
        break;
      }
      case 65:
      {
        // Both checks here run, so a node can get both the restricted and the treatment problem at
        // once.
        if (getCampaign().getDefinition().isRestrictedCampaign())
        {
          Serializable[] args = new Serializable[1];
          args[0] = nodeDescriptor.getNodeName();
          pr = ProblemReport.addProblem(new MAProblem("userException", 
              ErrorCode.PASTE_STAGE_RESTRICTED_CAMP,
              null, nodeDescriptor.getNodeName(), args), pr);
        }
        if (getCIFlowID().isTreatmentCampaign())
        {
          Serializable[] args = new Serializable[1];
          args[0] = nodeDescriptor.getNodeName();
          pr = ProblemReport.addProblem(new MAProblem("userException", 
              ErrorCode.PASTE_STAGE_TREATMENT_CAMP, null,
              nodeDescriptor.getNodeName(), args), pr);
        }
        break;
      }
      case 66:
      {
        if (getCampaign().getDefinition().isRestrictedCampaign())
        {
          Serializable[] args = new Serializable[1];
          args[0] = nodeDescriptor.getNodeName();
          pr = ProblemReport.addProblem(new MAProblem("userException", 
              ErrorCode.PASTE_REMOVE_STAGED_RESTRICTED_CAMP,
              null, nodeDescriptor.getNodeName(), args), pr);
        }         
        break;
      }
      case 101:
      {
        if (!isFlowCampaign())
        {
          Serializable[] args = new Serializable[1];
          args[0] = nodeDescriptor.getNodeName();
          pr = ProblemReport.addProblem(new MAProblem("userException", 
              ErrorCode.PASTE_COMM_DIAGRAM, null,
              nodeDescriptor.getNodeName(), args), pr);
        }
        break;
      }
      default:
        break;
    } // end switch node type

    
    return pr;
  }

  /**
   * get the deleted node data DO list
   * 
   * @return list of DeletedNodeDataDO
   */
  public List<DeletedNodeDataDO> getDeletedNodeDataDOList()
  {
    return _deletedNodeDataDOList;
  }

  /**
   * set the deleted node data DO list
   * 
   * @param deletedNodeDataDOList list of DeletedNodeDataDO
   */
  public void setDeletedNodeDataDOList(List<DeletedNodeDataDO> deletedNodeDataDOList)
  {
    _deletedNodeDataDOList = deletedNodeDataDOList;
  }

 /**
  * get the deleted package DO list
  *
  * @return list of DeletedPackageDO 
  */
 public List<DeletedPackageDO> getDeletedPackageDOList()
  {
    return _deletedPackageDOList;
 }
  
  
  /**
   * Remove non Marketing cells from the _deletedNodeDataDOList
   */
  public void removeNonMarketingCellsFromDeletedNodeDataDOList()
  {
    if (null != _deletedNodeDataDOList)
    {
      Iterator<DeletedNodeDataDO> iter = _deletedNodeDataDOList.iterator();
      while (iter.hasNext())
      {
        // Only DeletedMarketingCellNode entries survive, and the list is edited in place through
        // the iterator.
        if (!(iter.next() instanceof DeletedMarketingCellNode)) // remove anything not a deleted Marketing Cell
        {
          iter.remove();
        }
      }
      // An emptied list becomes null, so callers see null for "nothing deleted", never an empty
      // list.
      if (_deletedNodeDataDOList.size() == 0)
      { // Set to null if there is nothing to return.
        _deletedNodeDataDOList = null;
      }
    }
  }
  
  /**
   * Set the deleted package DO list.
   *
   * @param deletedPackageDOList list of DeletedPackageDO
   */
 public void setDeletedPackageDOList(List<DeletedPackageDO> deletedPackageDOList)
 {
    _deletedPackageDOList = deletedPackageDOList;
  }
 
 
  
  
  

  /**
   * Returns whether or not the retain-duplicate-actionCodes flag is 'on' for
   * this flow.
   * 
   * @return true if the retain-duplicate-actionCodes flag is to be stored.
   * @throws ApplicationException an application exception
   */
  public boolean isRetainCodesDuringPaste() throws ApplicationException
  {
    // In some cases the business context may be null.
    if (getBusinessContextDO() == null)
    {
      // With no business context, codes are not retained during paste.
      return false;
    }
    else
    {
      return getBusinessContextDO().isRetainCodesDuringPaste();
    }  
  }

  /**
   * Determine if this is an abandoned test cell.
   * @param ciNodeClipboardEntry testing for abandoned cell
   * @param abandonedCellList list of nodes identified as abandoned cells.
   * @return true if ciNodeClipboardEntry represents an abandoned cell.
   */
  public static boolean isAbandonedCell(CINodeClipboardEntry ciNodeClipboardEntry, List<CINodeID> abandonedCellList)
  {
    if (ciNodeClipboardEntry == null || abandonedCellList == null)
      return false;
    int nodeType = ciNodeClipboardEntry.getNodeType(); 
    // only cell node types can be abandoned cells
    if (nodeType != 10 && nodeType != 56)
       return false;
    CINodeID testCINodeID = new CINodeID(ciNodeClipboardEntry.getNodeID());
    for (CINodeID ciNodeID : abandonedCellList)
    {
      if (testCINodeID.equals(ciNodeID))
        return true;
    }
    return false;
  }

  /**
   * @return list of ids of modified nodes if hidden modification is switched on for that node
   * @throws ApplicationException in case of error
   */
  @Override
  public  List<CINodeID> getHiddenChangeNodeIDs()
      throws ApplicationException
  {
    // Never null: a flow with no nodes or no flagged nodes yields an empty list.
    List<CINodeID> hiddenChangeNodeIDList = new ArrayList<CINodeID>();

    List<CINode> nodeReferenceList = getNodeReferenceList();

    if (nodeReferenceList != null)
    {
      for (CINode ciNode : nodeReferenceList)
      {
        if (ciNode.isHiddenModificationFlag())
          hiddenChangeNodeIDList.add(ciNode.getCINodeID());
      }
    }
    return hiddenChangeNodeIDList;
  }
  
  /** clear all warnings of all nodes
   * @throws ApplicationException - on failure
   */
  public void clearNodeWarningMessages() throws ApplicationException
  {
      clearNodeWarningMessages(false);
  }

  /** clear hidden modification bit for all nodes
   * @param clearValidationWarningOnly - if clear all warnings (false), or only
   *            clear validation warnings (true)
   * @throws ApplicationException - on failure
   */
  public void clearNodeWarningMessages(boolean clearValidationWarningOnly) throws ApplicationException
  {
      List<CINode> nodeReferenceList = getNodeReferenceList();

      if (nodeReferenceList != null)
      {
         for (CINode ciNode : nodeReferenceList)
         {
            // The validation-only path drops just the "validationWarning" problems and leaves the
            // hidden flag and the flow's modified state alone.
            if (clearValidationWarningOnly)
            {
               if (ProblemReport.hasProblems(ciNode.getWarningMessages()))
               {
                  List<MAProblem> problemList = new ArrayList<MAProblem>();
                  for (MAProblem maProblem : ciNode.getWarningMessages().getProblemList())
                  {
                     if (!"validationWarning".equals(maProblem.getType()))
                     {
                        problemList.add(maProblem);
                     }
                  }
                  ciNode.getWarningMessages().setProblemList(problemList);
               }

            }
            else
            {
               // This only changes a node that has problems; then it also clears the hidden flag,
               // marks the flow modified and fires its own event 100.
               clearWarningMessagesForNode(ciNode.getCINodeID());
               // The hidden flag is cleared and the flow marked modified for every node on this
               // path, even one with no warnings.
               ciNode.setHiddenModificationFlag(false);
               setFlowModified(true);
            }
         }
      }
      // Event 106 is fired once per call, in both modes, even when the flow has no nodes.
      WebAppContext.getTaskManagerBean()
         .fireFlowEvent(getMASession().getSessionId(), 106,
            getId());

   }

  /** Get consolidated (combined) node warning messages
   * @return messages
   */
   public ProblemReport getAllNodeWarningMessages() throws ApplicationException
   {
      // Never null: with no nodes or no warnings the report is empty.
      ProblemReport warnings = new ProblemReport();
      List<CINode> nodeReferenceList = getNodeReferenceList();

      if (nodeReferenceList != null)
      {
         for (CINode ciNode : nodeReferenceList)
         {
            ProblemReport.addAll(ciNode.getWarningMessages(), warnings);
         }
      }
      return warnings;
   }

   /** Clear all the messages for the given nde
    * @param ciNodeID -the node to clear
    * @throws ApplicationException any application errors
    */
   public void clearWarningMessagesForNode(CINodeID ciNodeID) throws ApplicationException
   { 
     if (ciNodeID == null)
       return;

     CINode ciNode = getNodeReference(ciNodeID);

     // A node without problems is left untouched, and no event is fired for it.
     if (null != ciNode && ProblemReport.hasProblems(ciNode.getWarningMessages()))
     {
       ciNode.setWarningMessages(null);
       ciNode.setHiddenModificationFlag(false);
       setFlowModified(true);
       WebAppContext.getTaskManagerBean().fireFlowEvent(
           getMASession().getSessionId(),
           100,
           getFlowID(), 
           ciNodeID.getUuid());
     }
   }

  /**
   * Return the CINode for the given CNodeID
   * @param ciNodeID - the ciNodeID to look up
   * @return the CINode for this CINodeID, null if the id is not found or the id is null.
   */
  public CINode getNodeReference(CINodeID ciNodeID) throws ApplicationException
  {
    if (ciNodeID == null)
      return null;
    // Lookup by the id's uuid; a null id gives null instead of throwing.
    return getNodeReference(ciNodeID.getUuid());
  }


  /**
   * get group name and cleanup if node groups already exist when highwater mark is not set
   */
   private void fixupNodeGroupHighwaterMark() throws ApplicationException
   {
      FlowDO flowDO = getFlowDO();
      // This runs only when no high-water mark was stored (0) but groups exist, so a stored mark
      // is never lowered or recomputed.
      if (flowDO.getMaxNodeGroupNbr() == 0 && flowDO.getNodeGroupList() != null
         && flowDO.getNodeGroupList().size() > 0)
      {
         // get the default group name
         String defaultName = FlowResources.getResource("flow.defaultGroupName.fmt");
         // Everything before the last "{" in the format is the name prefix; with a format like
         // "Group {0}", a group named "Group 7" gives "7" and raises the mark to 7.
         int i = defaultName.lastIndexOf("{");
         defaultName = defaultName.substring(0, i);
         for (Iterator iter = flowDO.getNodeGroupList().iterator(); iter.hasNext();)
         {
            NodeGroupDO nodeGroupDO = (NodeGroupDO)iter.next();
            String name = nodeGroupDO.getGroupName();
            if (name.startsWith(defaultName))
            {
               String nbrStr = name.substring(defaultName.length());
               Integer nbr;
               try
               {
                  nbr = Integer.valueOf(nbrStr);
                  // A name whose tail is not an int leaves the mark unchanged, and only a larger
                  // value replaces it, so the mark ends as the largest numbered default name.
                  if (nbr > flowDO.getMaxNodeGroupNbr())
                  {
                     flowDO.setMaxNodeGroupNbr(nbr);
                  }
               }
               catch (NumberFormatException e)
               {
                  // at least we can ignore this
               }
               continue;
            }
         }
      }
   }
   
   /** get the campaign definition id for the flow
    * @return the campaign definition id (or null if not campaign)
    * @throws ApplicationException
    */
   public String getCampaignDefinitionID() throws ApplicationException
   {
     if (getCampaign() != null)
       return getCampaign().getDefinitionID();
     else
       return null;
   }
   
   /** check if the campaign definition ID passed in is the same as this flow's campaign definition id
    * @param campDefID the id to check 
    * @return true if they match
    * @throws ApplicationException
    */
   protected boolean isCampDefIDSame(String campDefID) throws ApplicationException
   {
     String thisCampDefID = getCampaignDefinitionID();
     // Both ids null counts as a match; only one null never does.
     if (thisCampDefID == null)
       return campDefID == null;
     if (campDefID == null)
       return thisCampDefID == null;
     return thisCampDefID.equals(campDefID);
   }

   /**
    * Get the calculated item definitions.
    * 
    * @return the calculated item definition list, or null if there is none
    * @throws ApplicationException
    */
   public List<CalculatedItemDO> getCalculatedItemDefinitionList()
       throws ApplicationException
   {
     List<CalculatedItemDO> cidefs = null;
     FlowDO flowDO = getFlowDOBrief();
     // A missing or empty list is reported as null, never as an empty list.
     if (flowDO != null && flowDO.getCalculatedDataItemList() != null
             && flowDO.getCalculatedDataItemList().size() > 0)
       cidefs = flowDO.getCalculatedDataItemList();      
     return cidefs;
   }
   
   /**
    * Returns null by default.
    */
   public ProblemReport checkDeployAvailable(SID sid) 
       throws ApplicationException
   {
     return null;
   }

	/**
	 * @return the NodeDataVO for the passed node data DO.
	 * @throws ApplicationException
	 */
	public NodeDataVO toNodeDataVO( SID sid, NodeDataDO nodeDataDO ) throws ApplicationException
	{
		NodeDataVO result = getNodeReference( nodeDataDO.getNodeId() ).toNodeDataVO( sid, nodeDataDO );
		List sortByDOs = nodeDataDO.getSortByList();
		// With no sort list on the DO, the VO keeps whatever sort list the node's own conversion
		// produced.
		if( sortByDOs != null )
			result.sortByList = getSortByVO( sortByDOs );
		return result;
	}

	public NodeDataDO updateNodeDataDO( SID sid, NodeDataVO nodeDataVO ) throws ApplicationException
	{
        // A null VO, a null id or an unknown node all return null, without an exception.
        if (null == nodeDataVO || null == nodeDataVO.id) return null;
		CINode node = getNodeReference( nodeDataVO.id );
	    if(null == node) return null;    
        return node.updateNodeDataDO( sid, nodeDataVO );
	}

    /**
     * @return warnings that may have been generated as a result of the params passed.
     * @throws ApplicationException
     */
    public ProblemReport getWarningsForUpdateNodeData( NodeDataDO nodeData ) throws ApplicationException
    {
        // Stays null when the node is unknown or reports no warnings. The node receives this null
        // report and may return a new one.
        ProblemReport pr = null;

        CINode node = getNodeReference( nodeData.getNodeId() );
        if( node != null )
            pr = node.getWarningsForUpdateNodeData( nodeData, pr );
        
        return pr;
    }

	/**
     * @return a list of SortByVOs from a list of SortByDOs. 
	 * @throws ApplicationException
	 */
	protected List<SortByVO> getSortByVO( List<SortByDO> sortBy ) throws ApplicationException
	{
		// The VO list keeps the order of the DOs, which is the sort precedence. Each data item is
		// looked up under this flow's SID.
		List<SortByVO> sortByVOList = new ArrayList<SortByVO>( sortBy.size() );

		DataPatternManager dpm = DataPatternManager.getInstance(); 

		SID sid = getSID();

		Iterator<SortByDO> iter = sortBy.iterator();
		while( iter.hasNext() )
		{
			SortByDO sortByDO = iter.next();
			SortByVO sortByVO = new SortByVO();

			sortByVO.dataItem = dpm.getVarInfoDO( sid, sortByDO.getVarRef().getVarInfoId() ).toVarInfoBriefVO();
			sortByVO.sortOrder = sortByDO.getSortOrder();

			sortByVOList.add( sortByVO );
		}

		return sortByVOList;
	}

	/**
	 * Goes through all of the cell nodes in this flow and switches to the new cell code pattern
	 */
	private ProblemReport fixupCellCodes( ProblemReport problemReport ) throws ApplicationException
	{
		// 99 is the cell node type
		List<CINode> cellNodeList = getNodeReferenceList( 99 );
		// A null list means the flow has no cell nodes, and the report is returned unchanged.
		if( cellNodeList == null )
			return problemReport;

		for( CINode ciNode : cellNodeList )
		{
			// Every node returned for the cell type is cast to MarketingCellNode, so any other
			// class under that type throws ClassCastException.
			MarketingCellNode mktNode = (MarketingCellNode) ciNode;
			MarketingCellNodeDataDO mktCellNodeDataDO = mktNode.getMarketingCellNodeDataDO();
			// Only marketing cells have their code converted and their downstream communication
			// nodes updated; plain cells are skipped.
			if( mktCellNodeDataDO.isMarketingCell() )
			{
				problemReport = migratePre6_1_CellCode( mktNode.getMarketingCellNodeDataDO(), problemReport );
				// Update downstream disposition link settings if this is a marketing
				// cell (not just a plain old cell).
				mktNode.updateImmediateDownstreamCommNodes(true);
			}
		}
		
		return problemReport;
	}

	/**
	 * Matches one or more underscores, hyphens, dots, ASCII letters or digits. "A-1.b_2" passes,
	 * while "A 1" and the empty string do not, so an empty code is also handed to cleanCellCode.
	 */
	private static Pattern VALID_CELL_CODE_CHARS = Pattern.compile( "[_\\-\\.a-zA-Z0-9]+" );

	/**
	 * Converts to the 6.1 version cell code
	 */
	private ProblemReport migratePre6_1_CellCode( MarketingCellNodeDataDO cellNodeDataDO, ProblemReport problemReport)
	    throws ApplicationException
	{
		String oldCellCode = cellNodeDataDO.getCode();
		// A node with no cell code has nothing to convert and adds no warning.
		if( oldCellCode == null )
			return problemReport;

		Matcher matcher = VALID_CELL_CODE_CHARS.matcher( oldCellCode );
		// matches() must cover the whole code, so one bad character anywhere sends it to cleaning.
		// A code that already passes is left alone and produces no warning.
		if( matcher.matches() )
			return problemReport;

		String newCellCode = ContentCheck.cleanCellCode( oldCellCode );

		if( getLog().isWarnEnabled() )
		{
			StringBuilder stb = new StringBuilder();

			stb.append( "Converted cell code of node " );
			stb.append( cellNodeDataDO.getNodeName() );
			stb.append( " in campaign/diagram " );
			stb.append( getFlowName() );
			stb.append( " from " );
			stb.append( oldCellCode );
			stb.append( " to " );
			stb.append( newCellCode );

			getLog().warn( stb );
		}

		// add a warning about the cell code having been converted
        String[] args = { oldCellCode, newCellCode };
        // The warning carries the old and new code as its arguments, and is recorded before
        // setCode replaces the old value.
        problemReport = ProblemReport.addProblem(
            new MAProblem(
                "userException",
                ErrorCode.WARNING_CONVERTED_CELL_CODE,
                ((NodeDataDO)cellNodeDataDO).getNodeId(),
                cellNodeDataDO.getNodeName(),
                args ),
            problemReport );

		// now we can switch to the cleaned-up version
		cellNodeDataDO.setCode( newCellCode );
		
		return problemReport;
	}

	/**
	 * Migrations that need to be applied when a campaign is loaded.
	 */
	private ProblemReport postLoadMigration( ProblemReport problemReport ) throws ApplicationException
	{
		// Each migration is gated by its own flag in the fixup status, so a flow that was already
		// migrated is left untouched.
		FlowFixupStatusDO fixupDO = getFlowDO().getFixupStatus();

		// Fixups for cell code with illegal characters
		if( fixupDO.isNeedsCellAudienceMigration() )
		{
			problemReport = fixupCellCodes( problemReport );
			// The flag is cleared only after the fixup returns, so the migration runs once per
			// load. If the fixup throws, the flag stays set and the next load tries again.
			fixupDO.setNeedsCellAudienceMigration( false );
		}

        return problemReport;
	}

	/**
	 * Just calls the default name generator's updateNodeNumberMap.
	 */
	public void updateNameNumberTable( int nodeType, String nodeName )throws ApplicationException
	{
		getDefaultNodeNameGenerator().updateNodeNumberMap( nodeType, nodeName );
	}

	public SelectCriteriaVO getSelectCriteriaMetadata( String nodeId, SelectCriteriaVO criteria ) throws ApplicationException
	{
	    CINode node = getNodeReference(nodeId);
	    // When the node is not found, the criteria are returned unchanged. createSelectCriteria
	    // returns null, and getHistogramMetadata returns an empty list instead.
	    if( null != node )
	        return node.getSelectCriteriaMetadata( criteria );
	    else
	        return criteria;
	}
	
	public SelectCriteriaVO createSelectCriteria( String nodeId, String dataItemId, String subjectId ) throws ApplicationException
	{
	    CINode node = getNodeReference(nodeId);
	    if( null != node )
	        return node.createSelectCriteria( dataItemId, subjectId );
	    else
	        return null;
	}
	
	public List<HistogramValueVO> getHistogramMetadata( String nodeId, SelectCriteriaVO criteria ) throws ApplicationException
	{
	    CINode node = getNodeReference(nodeId);
	    if( null != node )
	        return node.getHistogramMetadata( criteria );
	    else
	        return new ArrayList<HistogramValueVO>(); // return empty list
	}

    public SelectCriteriaVO runSelectCriteria( String nodeId, SelectCriteriaVO criteria ) throws ApplicationException, RemoteException
    {
        CINode node = getNodeReference(nodeId);
        if( null != node )
            return node.runSelectCriteria(criteria);
        else
            return criteria;
    }
    
	public abstract void addPackagesToDeletedPackageDOList( List<DeletedPackageDO> deletedPackageDOs ) throws ApplicationException;
	
    /**
     * @return the sequence cache that is connected to the sequence table for the user in this flow's session
      */
    public final synchronized SequenceCache getSequenceCache() throws ApplicationException 
    {
        // Created on first use from the SID current at that moment and kept for the life of this
        // flow. The method is synchronized, so concurrent callers share one cache.
        if (null == _sequenceCache) 
        {
            _sequenceCache = SequenceGenerator.createSequenceCache(getSID());
        }
        return _sequenceCache;    
    }
    
    /**
     * Replace the node in the hashmaps with the same node ID or the same node name. No checking is done,
     * it just replaces.
     */
    protected void replaceNode( CINode newNode ) throws ApplicationException 
    {
    	// Both maps are keyed from the new node. Entries stored under any other ID or name are not
    	// touched.
    	getNodeReferenceMap().put( newNode.getNodeID(), newNode );
    	getNameReferenceMap().put( newNode.getNodeName(), newNode );
    }
    
    public void setAnnotationXmlForFlex(java.lang.String xml) {
        getLog().debug("set annotation XML for campaign " + getFlowDOBrief().getName() + " " + xml);
        getFlowDOBrief().setAnnotationXmlForFlex(xml);
    }
    
    public String getAnnotationXmlForFlex() {
        String result = getFlowDOBrief().getAnnotationXmlForFlex();
        getLog().debug("get annotation XML for campaign " + getFlowDOBrief().getName() + " " + result);
        return result;
    }
   
    /**
     * Marks all nodes in the campaign, except the root node, as dirty.
     */
    public void markAllNodesDirty() throws ApplicationException
    {
        // The no-argument form always marks nodes with forExecution set to false.
        markAllNodesDirty(Boolean.FALSE);
    }

    /**
     * Marks all nodes in the campaign, except the root node, as dirty.
     */
    public void markAllNodesDirty(Boolean forExecution) throws ApplicationException
    {
        Object reservation = null;
        try
        {
            // Messages are cached while every node is marked, then flushed together. The finally
            // block flushes even if marking throws, and it may be handed a null reservation if the
            // request itself failed.
            reservation = getMessageProxy().requestMessageCaching( false );
            List nodes = getDepthSortedNodeReferences();
            if( nodes != null )
            {
                Iterator iter = nodes.iterator();
                while( iter.hasNext() )
                {
                    CINode ciNode = (CINode) iter.next();

                    // The root node is never marked. Nodes that are already dirty are skipped, so
                    // markDirty is not called twice on the same node.
                    if( !(ciNode instanceof MARootNode) && !ciNode.isDirty() )
                    {
                        // forExecution is unboxed here, so passing null throws
                        // NullPointerException once a node needs marking.
                        ciNode.markDirty(false, forExecution.booleanValue());
                    }
                }
            }
        }
        finally
        {
            getMessageProxy().flushAndResetMode( reservation );
        }
    }
    
    public List<NodeVO> autoLayoutOutputNodes( String nodeId ) throws ApplicationException
    {
        List<NodeVO> rv = new ArrayList<NodeVO>();
        
        Object reservation = null;
        try
        {
            // Layout changes are cached and flushed as one batch in the finally block, the same
            // way as in markAllNodesDirty.
            reservation = getMessageProxy().requestMessageCaching( false );
            
            CINode node = getNodeReference(nodeId);
            node.autoLayoutOutputNodes();
            // A null output list from the node becomes an empty result.
            List<NodeDO> nodeDOs = MAUtil.nonNullList( node.getOutputNodes() );
            for( NodeDO ndo : nodeDOs )
                rv.add(ndo.toNodeVO());
        }
        finally
        {
            getMessageProxy().flushAndResetMode( reservation );
        }
        return rv;
    }
    
    /**
     * @return the execution key for this flow. Can be overriden by subclass.
     * @throws ApplicationException
     */
    public String getCampaignExecutionKey( ) throws ApplicationException
    {
        // For campaign ID "C1" this gives "Object Execution Prefix.C1".
        return "Object Execution Prefix." + getCampaignID();
    }

    /**
     * @param nodeIDs a List of nodeIDS
     * @return a list of strings containing the names of the nodes some of which
     * names may be null.
     */
    public List<String> getNodeNames( List<String> nodeIDs  ) throws ApplicationException
    {
        // A null input gives an empty list. IDs with no matching node are skipped, so the result
        // can be shorter than the input and positions need not line up.
        List<String> result = new ArrayList<String>();
        if( nodeIDs != null )
        {
            for( String nodeID : nodeIDs )
            {
                NodeDO nodeDO = getNode( nodeID );
                if( nodeDO != null )
                    result.add( nodeDO.getNodeName() );
            }
        }
        return result;
    }

    /**
     * Updates the input variable assignments for all input nodes for
     * on the modified variable.
     * @param variableModifier
     * @throws ApplicationException
     */
    public void updateInputVariableAssignments( VariableModifierDO variableModifier )
        throws ApplicationException
    {
        // Always throws in this class.
        throw new IllegalStateException( "Tried to update input variable assignments on an outbound flow" );
    }
    /**
     * Updates the select/input nodes that use the given custom detail page.
     * @param customDetailPage
     * @return null in this class
     * @throws ApplicationException
     */
    public List<NodeDataDO> updateSelectNodesWithCustomDetailAndTagValues( String customDetailPage ) throws ApplicationException
    {
        // This class does no update and returns null.
        return null;
        // not implemented for outbound flows
    }
    /**
     * check if any select/input nodes use custom details
     * @param customDetailPage
     * @return true if any select/input nodes use custom details
     * @throws ApplicationException
     */
    public boolean checkHasSelectNodesUsingCustomDetails( String customDetailPage ) throws ApplicationException
    {
        // This class always reports false.
        return false;
        // not implemented for outbound flows
    }
    /**
     * Updates the select/input nodes that use the given campaign attribute.
     * @param attribId
     * @return null in this class
     * @throws ApplicationException
     */
    public List<NodeDataDO> updateSelectNodesWithCampaignAttributeValues( String attribId ) throws ApplicationException
    {
        return null;
        // not implemented for outbound flows
    }
    /**
     * check if any select/input nodes use campaign attributes
     * @param attribId
     * @return true if any select/input nodes use campaign attributes
     * @throws ApplicationException
     */
    public boolean checkHasSelectNodesUsingCampaignAttribute( String attribId ) throws ApplicationException
    {
        return false;
        // not implemented for outbound flows
    }
    
    /**
     * Set this campaign to scheduled state
     * @throws ApplicationException
     */
    public void setCampaignScheduled(FlowStateID newState) throws ApplicationException
    {
        // newState is not used here.
        getCampaign().setCampaignScheduled();
    }
    
    /**
     * Remove the schedule state
     * @throws ApplicationException
     */
    public void setCampaignScheduleRemoved(FlowStateID newState) throws ApplicationException
    {
        getCampaign().setCampaignScheduleRemoved();
    }
    
    /**
     * @param nodeData
     * @param refreshType
     * @param refreshID
     * @return null in this class
     * @throws ApplicationException
     */
    public NodeDataVO refreshNodeData( NodeDataVO nodeData, String refreshType, String refreshID ) throws ApplicationException
    {
        return null;
    }
    
    /**
     * @param flowDO
     * @return The link IsDynamic status
     * @throws ApplicationException
     */
    protected boolean isFlowDynamicOnLink( FlowDO flowDO )
        throws ApplicationException
    {
        // The result is false when flowDO is null, when it has no campaign ID, or when no concise
        // info is found. These cases are logged as errors, not thrown.
        boolean returnValue = false;
        String campId = null;
        String flowName = null;
        if( flowDO != null )
        {
            flowName = flowDO.getName();
            campId = flowDO.getCampaignId();
        }
        if( campId == null )
        {
            StringBuffer errMess = new StringBuffer();
            errMess.append("isFlowDynamicOnLink() for flow ");
            errMess.append(flowName);
            errMess.append(" campaign id not found");
            getLog().error(errMess);
        }
        else
        {
            FlowConciseInfoDO flowConciseInfoDO = null;
            SID sid = getSID();
            PersistenceSessionDO psdo =
                MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            // A new persistence manager is built on every call, from the session that belongs to
            // this flow's SID.
            CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);
            flowConciseInfoDO = persistor.getFlowConcise(campId);
            if( flowConciseInfoDO != null )
            {
                returnValue = flowConciseInfoDO.isCellsDynamicWhenRefdByLink();
            }
            else
            {
                StringBuffer errMess = new StringBuffer();
                errMess.append("isFlowDynamicOnLink() for flow ");
                errMess.append(flowName);
                errMess.append(" concise flow not found");
                getLog().error(errMess);
            }
        }
        return returnValue;
    }

    /*
     * True if need to run link node to get latest dataslot info.
    */    
    private Boolean _isRunLinkNodeLatest = null;
    public boolean isRunLinkNodeLatest()
    {
        if (_isRunLinkNodeLatest == null)
        {
            // The value is taken from the first MANode in list order and then cached. If there is
            // no MANode, the field stays null, the search repeats on every call, and the result is
            // false.
            List<CINode> allNodes = getNodeReferenceList();
            if (allNodes != null)
            {
                Iterator iterator = allNodes.iterator();
                while (iterator.hasNext())
                {
                    CINode node = (CINode)iterator.next();
                    if (node instanceof MANode)
                    {
                        MANode maNode = (MANode)node;
                        _isRunLinkNodeLatest = maNode.isRunLinkNodeLatest();
                        break;
                    }
                }
            }
        }
        if (_isRunLinkNodeLatest == null)
        {
            return false;
        }
        return _isRunLinkNodeLatest;
    }}
