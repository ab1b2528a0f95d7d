/*
 * Implements an inbound decision flow: a node diagram built on CIFlow that also holds a standard
 * reply, test cases, batch test jobs and a batch process, and that validates, generates, tests and
 * deploys a runtime FlowDefinition. The readiness checks in isDiagramReady feed both validateFlow
 * and deployFlow; each then generates the runtime flow through InboundRDMFlow and checks it with
 * FlowValidator. Testing keeps the generated flow in _runtimeFlow from startTesting until
 * finishTesting. Test, batch, live and remote counts are written onto NodeDOs, the standard reply
 * and the flow's error reply count, with -1 meaning unknown. Variable lookups use the _varMap
 * cache, which every fire overload clears, and the per-thread prependName must be set around test
 * generation.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.flow.DefaultNodeNameGenerator;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.IBFlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationEventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.BatchProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestBatchJobDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.rdm.BatchSimulationStatusUpdateInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.VersionDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.client.ExternalTestCasesDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseResultsDO;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.analytics.ph.common.jaxb.SimulationStatusType;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.DataTableInterface;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Locale;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.custdata.ejb.PromptLoaderHelper;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.DiscreteValueDO;
import com.ralnoro.analytics.crm.custdata.client.DiscreteVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.AssignmentNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.CrossTableNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.FlowValidator;
import com.ralnoro.analytics.crm.flow.inbound.generation.InboundRDMFlow;
import com.ralnoro.analytics.crm.flow.inbound.generation.RDMFlowGenerator;
import org.apache.commons.lang.time.StopWatch;
import com.ralnoro.analytics.crm.cm.Publisher;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignStateMachine;
import com.ralnoro.analytics.crm.cm.client.CampaignStatusEnum;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.FlowDeployer;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMMonitor;
import com.ralnoro.analytics.crm.rdm.RDMMonitorFactory;
import com.ralnoro.analytics.crm.relationship.CIDecisionRelatableObjectFactory;
import com.ralnoro.analytics.crm.relationship.CIRTDMFlowRelatableObject;
import com.ralnoro.analytics.crm.relationship.CIRelatableObject;
import com.ralnoro.analytics.crm.relationship.client.CIRelatableObjectID;
import com.ralnoro.analytics.crm.security.ejb.RemoteSessionHelper;
import com.ralnoro.analytics.crm.util.SerialClone;
import com.ralnoro.rtdm.designserver.DesignServer;
import com.ralnoro.rtdm.designserver.DesignServerException;
import com.ralnoro.analytics.ph.common.jaxb.FlowSummaryType;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.CodingException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.flow.client.CellLineItem;
import com.ralnoro.analytics.crm.flow.client.NoteDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.notification.client.NotificationContext;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.util.Migrate51To52Helpers;
import com.ralnoro.analytics.crm.util.client.VariableUtil;
import com.ralnoro.analytics.crm.cm.client.ChampionChallengerConfigDO;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowEventHelper;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternFilterDO;
import java.util.EnumSet;
import java.util.ListIterator;
import com.ralnoro.analytics.crm.cm.client.AudienceControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.flow.CINodeFactory;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAssetProvider;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.analytics.crm.util.client.VariableMigration;
import java.util.Collections;
import java.util.TreeMap;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.CITreatmentCampaignSet;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DeletedReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.ci.services.common.util.DateUtil;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;
import java.io.Serializable;
import org.apache.commons.lang.StringUtils;
import com.ralnoro.analytics.crm.cm.client.DecisionCellSummaryVO;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.VariableModifierDO;
import java.util.LinkedList;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.cm.client.VersionHistoryDO;
import com.ralnoro.analytics.crm.flow.inbound.client.BatchDeploymentDO;
import com.ralnoro.analytics.crm.relationship.CIDecisionProcessRelatableObject;
import com.ralnoro.analytics.crm.relationship.CIRelationshipHelper;
import com.ralnoro.analytics.crm.relationship.CITreatmentCampaignSetRelatableObject;
import com.ralnoro.analytics.crm.relationship.CITreatmentRelatableObject;
import com.ralnoro.ci.services.common.config.ConfigurationService;

public class IBFlow extends CIFlow implements NestedTestFlow, IBFlowInterface, BatchSimulationStatusUpdateInterface {

	private static final long serialVersionUID = 2L;
	/**
	 * Standard reply of this flow. The first getStandardReply call builds it with new
	 * communication and cell surrogate keys, reloadSetup takes it over from the loaded flow data,
	 * and postSave nulls the flow data's reference again after saving.
	 */
	private StandardReplyDO _standardReply;
	/**
	 * Batch process settings, moved here from the flow data by reloadSetup; setBatchProcess marks
	 * the flow modified whenever it is replaced.
	 */
	private BatchProcessDO _batchProcess;
	/**
	 * Test cases of the flow. It is null until getTestCases or updateTestCases creates the list,
	 * and every later getTestCases call re-checks the entries against the start node's current
	 * event or input variables.
	 */
	private List<TestCaseDO> _testCases;
	/**
	 * Batch test jobs. statusUpdate finds entries here by job id and writes their run status,
	 * record counts, run user and run date.
	 */
	private List<TestBatchJobDO> _batchJobs;
	/**
	 * Cache of VarInfoDOs keyed by buildMappingId, filled only from unfiltered data pattern
	 * requests. Null means nothing is cached yet, and clearVarInfoDOCache sets it back to null
	 * whenever links, nodes or variables change.
	 */
	private Map<String, VarInfoDO> _varMap = null;
	/**
	 * Context node ids whose data patterns are already merged into _varMap. getVarInfo reloads
	 * patterns only for a context that is not in this list, then answers from the shared cache.
	 */
	private List<String> _contextsInCache = new ArrayList<>();
	/**
	 * Set true only after a runtime flow was generated and validated without problems, or after
	 * startTesting published the campaign. validateFlow does no work while it is set, and
	 * setFlowModified(true) clears it.
	 */
	private boolean _isValidated = false;
	/**
	 * Runtime flow generated for validation or testing. startTesting reuses it when present
	 * instead of generating again, and finishTesting sets it back to null.
	 */
	private FlowDefinition _runtimeFlow = null;
	/**
	 * Lets startTesting skip regeneration while the flow is unchanged. It is raised at the start
	 * of each regeneration and lowered by finishTesting, so the next test run after that starts
	 * over.
	 */
	private boolean _haveAlreadyDoneRDMRunTimeGeneration = false;
	/**
	 * References to this flow and every nested flow gathered by startTesting. It is always read
	 * through getFlowReferences, which maps service flow names with switchFlows.
	 */
	private Set<FlowReference> _flowReferences = null;
	/**
	 * Clone of the reply last handled by refreshStandardReply. It gives the next refresh the
	 * previous definition and reply code to compare against; setStandardReply clears it.
	 */
	private StandardReplyDO _prevStandardReplyDO = null;
    /**
     * Guard so migrateFlow runs its migrations at most once per instance, even when more than one
     * load path calls it.
     */
    private boolean _alreadyRunMigration = false;
	/**
	 * Raised by diagram edits and reply changes. getTestCases clears stored test results while it
	 * is set, and resetTestCaseResults lowers it again.
	 */
	private boolean _resetTestCaseResults = false;
	/**
	 * Start node input variables as they were at load or at the last save.
	 * sendStartNodeChangeNotification compares the current list against this one before the next
	 * save.
	 */
	private List<IBVariableDO> _savedStartNodeInputVariables = null;
	/**
	 * Number of batch jobs of the current simulation that have not yet reported completion.
	 * runTestBatchJob sets it to the job count, and statusUpdate counts it down to zero.
	 */
	private Integer _runningBatchJobCount;
    /**
     * The event used to perform the arbitration during testing.
     */
    private ArbitrationEventDataDO _arbitrationEventForTesting = null;
	/**
	 * Being final and null, this makes getDecisionServicesApplicationName build the application
	 * name from ConfigurationService on each call.
	 */
	private final String _decisionServicesVersion = null;
	/**
	 * Maps data grid identifiers to physical column names. It is null until the first
	 * addDataGridIdentifierToPhysicalColumnNameMap call creates it.
	 */
	private Map<String, String> _dataGridIdentiferToPhysicalColumnNameMap = null;
	/**
	 * Per-thread prefix, an underscore plus the flow id, set around runtime generation for
	 * validation and testing and removed in finally blocks. While it is non-empty,
	 * createArbitrationEvent stores the new event as the test event instead of on the start node.
	 */
	public static ThreadLocal<String> prependName = new ThreadLocal<>();


	 /**
     * Initialize internal representation of a Flow that derives from a CIFlow superclass
     * 
     * @param sid               the session identifier (sid) of the current SAS session.
     *
     * @pre sid     != null
     */
    public IBFlow(SID sid) throws ApplicationException {
        // The superclass must run first so getFlowDOBrief has flow data for commonIBFlowInit to
        // stamp with the inbound type and the next configured flow name.
        super(sid);
		commonIBFlowInit(sid);
    }

    /**
     * Builds the flow from its flowDO and nodes, refreshing the live counts when a
     * simulation is active.
     */
	@SuppressWarnings("rawtypes")
	public IBFlow(SID sid, String flowID, FlowDO flowDO, List nodes, Boolean readOnly, Campaign campaign) throws ApplicationException {
		// Loads the diagram from the given flow data and nodes. Unlike the constructors that start
		// a new flow, this path keeps the stored name and does not call commonIBFlowInit.
		super(sid, flowID, flowDO, nodes, readOnly, campaign);
		// The inbound type is stamped again after the superclass has built the diagram from
		// flowDO.
		getFlowDOBrief().setFlowType("ibFlow");
		// Snapshot of the start node inputs as loaded, so that saving a flow marked for deployment
		// can tell whether its input variables changed.
		if(getStartNode() != null && getStartNode().getNodeDataDO() != null) {
			_savedStartNodeInputVariables = ((StartNodeDataDO)getStartNode().getNodeDataDO()).getInputVariables();
		}

		//Updating Live counts if a simulation is active
		try{
			// getLiveCountsState asks the monitor for the state of the runtime flow: 0 not
			// activated, 1 activated, 2 activated but its nodes no longer match the diagram.
			int active = getLiveCountsState(sid);
			// Every state is stored on the campaign, but counts are fetched only for state 1.
			getCampaignDO().setActivationState(active);
			// With a stored clear date two passes run: the first fills only the since-last-clear
			// fields from a monitor bound to that date, and the second fills only the live fields.
			// Without a date, one synced pass fills both sets.
			if(active == 1) {
				//check last clear date
				if(getCampaignDO().getLastClearLiveCountsDate() != null) {
					// clear last times
					refreshLiveCountsWithClear(sid, true, false);
					// refresh regardless
					refreshLiveCountsWithClear(sid, false, false);
				}
				else {//get livecounts synchronously
					refreshAllLiveCountsSynced(sid);
				}
			}
		}catch(ApplicationException aex) {
			// Monitor failures are logged and the load carries on, so the flow still opens, only
			// without live counts.
			getLog().warn("Unable to get live counts from the monitor service on campaign load. Live counts will not be available.");
		}
	}

     /** 
	 * Migrate a Flow from legacy database representation.
     *
     * @param sid               the session identifier (sid) of the current SAS session.
     * @param flowID            the string identifier of the Flow
     * @param folder            the folder in which the flow resides
	 * @param readOnly			whether the diagram can be modified after
	 * 						    migration
     *
     * @pre sid     != null
	 * @pre flowID  != null
	 * @pre folder  != null
     */
    public IBFlow(SID sid, String flowID, FolderDO folder, Boolean readOnly) throws ApplicationException {
        super(sid, flowID, folder, readOnly);
		// Stamped before migrateFlow. That method runs the calculated-variable, filter node and
		// package migrations and then the superclass migration.
		getFlowDOBrief().setFlowType("ibFlow");
		migrateFlow();
	}	

	/**
	 * Constructor used when creating a New Campaign.
	 * @param sid			session identifier of the current SAS session
	 * @param campaign      the campaign for which we are creating the flow
	 */
	public IBFlow(SID sid, Campaign campaign) throws ApplicationException {
		super(sid);
		commonIBFlowInit(sid);
		// flowDOCampaignSetup does nothing for a null campaign. setCampaign then links the
		// campaign object to this flow.
		flowDOCampaignSetup(campaign);
		setCampaign(campaign);
	}
	
	/**
	 * Constructor used when creating a flow for a campaign definition.
	 * @param sid			session identifier of the current SAS session
	 * @param definition    the campaign definition of the new flow
	 */
	public IBFlow(SID sid, CampaignDefinitionDO definition) throws ApplicationException {
		super(sid);
		
		commonIBFlowInit(sid);

		// A flow made for a campaign definition gets a creation date, an empty creator and the
		// needToPersist flag on its flow data.
		Date now = new Date();
		FlowDO flowDO = getFlowDOBrief();
		flowDO.setCreationDate(now);
		flowDO.setCreator("");
		flowDO.setNeedToPersist(true);
		
		// The node factory and the default name generator must be installed before the head node
		// is built. Type 1004 is the head node type, the same type doCreateDiagram builds under
		// the name ROOT.
		IBNodeFactory ibNodeFactory = new IBNodeFactory();
		setIBNodeFactory( ibNodeFactory );
		setDefaultNodeNameGenerator(new DefaultNodeNameGenerator(this));
		setHeadNode(ibNodeFactory.createIBNode(1004, this));
		// The head node joins the node list like any other node. isDiagramReady skips it by id and
		// getLiveCountsState skips it by type.
		addNode(getHeadNode());

		// The definition is stored on the flow's campaign data; no Campaign object is linked by
		// this constructor.
		getCampaignDO().setDefinition(definition);
	}
	
	/**
     * Create the diagram from the campaign identified by campID.
     *
     * @param sid               the session identifier (sid) of the current SAS session.
     * @param flowID            the string identifier of the Flow
     * @param folder            the folder in which the flow resides
	 * @param readOnly			whether the diagram can be modified
	 * @param campID            the identifier of the campaign
     *
     * @pre sid     != null
	 * @pre flowID  != null
	 * @pre folder  != null
     */
    public IBFlow(SID sid, String flowID, FolderDO folder, Boolean readOnly, String campID) throws ApplicationException 
    {
        super(sid);
		commonIBFlowInit(sid);
		doCreateDiagramFromCampaign(sid, flowID, folder, readOnly, null, null, campID);
	}

	
	/*
	 * Per-thread set of generated flow names.
	 */
	private static ThreadLocal<Set<String>> generatedFlowNames = new ThreadLocal<Set<String>>(){
		@Override
		protected Set<String> initialValue()
		{
			// A LinkedHashSet keeps names in the order they were added. startTesting removes the
			// thread's set after collecting flow references, so each test run on a thread starts
			// with an empty set.
			return new LinkedHashSet<String>();
		}
	};
	
	/**
	 * @return the flow names generated on the current thread.
	 */
	public static Set<String> getGeneratedFlowNames(){
		return generatedFlowNames.get();
	}
	
	/**
	 * Stamps the inbound flow type and a fresh name from the config bean's flow name sequence. The
	 * constructors that start a new flow call it, while the loading constructors keep the stored
	 * name.
	 */
	public void commonIBFlowInit(SID sid) throws ApplicationException { 
		MAConfigBean maConfig = WebAppContext.getMAConfigBean();
		
		FlowDO flowDO = getFlowDOBrief();
		flowDO.setFlowType("ibFlow");
		flowDO.setName(maConfig.getNextFlowName(sid));
	}
	
	/**
	 * Returns the start node's event, or null when the diagram has no start node or its start node
	 * has no event yet.
	 */
	@Override
	public EventDataDO getEvent() throws ApplicationException {
		EventDataDO rval = null;
		StartNode startNode = getStartNode();
		if(startNode != null)
			rval = startNode.getEventDO();
		return rval;
	}
	
    /**
     * Creates the standard reply on first use, giving it new communication and cell keys. Each
     * call then fills in a blank cell code when auto-generation is on, a missing package key and a
     * missing event reply, and resynchronises the event reply with the start node's event before
     * returning it.
     */
    @Override
    public StandardReplyDO getStandardReply() throws ApplicationException {
		MAConfigBean config = WebAppContext.getMAConfigBean();
		
        if (_standardReply == null) {
			_standardReply = new StandardReplyDO();
			
			Long surrogateKeyNbr = config.getNextSK(FlowConst.SKCOMMUNICATION, getSID());			
			_standardReply.setSurrogateKeyNbr(surrogateKeyNbr);
			
			// A brand-new reply gets a package key here only if it already carries a package; a
			// package attached later is keyed by the repair step further down.
			if(_standardReply.getPackageDO() != null) {
				Long newSK = config.getNextSK(FlowConst.SKPACKAGE, getSID());			
				_standardReply.setPackageSurrogateKey(newSK);
				
				// Runs right after the package key is assigned, so the package's occurrences are
				// updated against the new key.
				AudienceDoSkHelper.updatePackageOccurrenceSKs(getSID(), _standardReply.getPackageDO());
			}
			
			Long cellSK = config.getNextSK(FlowConst.SKCELL, getSID());
			_standardReply.setCellSK(cellSK);
			//If we have been configured for auto generate cell code then make one
			if(MASessionHelper.getMASession(getSID()).getBusinessContext().isAutoGenerateCellCodes()) {
             // Cell codes are generated only when the session's business context asks for
             // automatic cell codes.
             _standardReply.setCellCode(config.getNextCellCode(getSID()));
            }			
        }else {
			//In case we did not have the cell code set before
        	if ((_standardReply.getCellCode() == null || _standardReply.getCellCode().trim().isEmpty())
                    && MASessionHelper.getMASession(getSID()).getBusinessContext().isAutoGenerateCellCodes()){
                // An existing reply gets a cell code only when its code is null or blank after
                // trimming, so a code the user entered is never replaced here.
                _standardReply.setCellCode(config.getNextCellCode(getSID()));
            }
        }
		
		//make sure the package SK is set
		if(_standardReply.getPackageDO() != null && _standardReply.getPackageSurrogateKey() == null) {
			Long newSK = config.getNextSK(FlowConst.SKPACKAGE, getSID());			
			_standardReply.setPackageSurrogateKey(newSK);

			AudienceDoSkHelper.updatePackageOccurrenceSKs(getSID(), _standardReply.getPackageDO());
		}
			
		//make sure it has an eventReply graph
        if (_standardReply.getEventReply() == null) {
           // The event reply must exist before updateEventReply can change it; a null argument
           // would leave the reply without one.
           _standardReply.setEventReply(new EventReplyDO());
        }
        updateEventReply(_standardReply.getEventReply());

        return _standardReply;
    }

    @Override
    public StandardReplyDO getStandardReplyCopy(String flowId, String campaignId, FolderDO folder) throws ApplicationException {
        // The copy is built by StandardReplyCopy for the target flow, campaign and folder, from
        // this flow's reply.
        return (new StandardReplyCopy(this, flowId, campaignId, folder)).getStandardReply();
    }

    @Override
    public void setStandardReply(StandardReplyDO reply) throws ApplicationException {
        // Replacing the reply drops the clone kept for refreshStandardReply, marks the flow
        // modified (which also clears the validated flag) and flags stored test results for reset.
        _standardReply = reply;
        setPrevStandardReplyDO(null);
        setFlowModified(true);
        setResetTestCaseResults(true);
        // Keeps the deleted-node list in step: a reply without a definition is recorded as
        // deleted, and one with a definition is taken off the list.
        updateStandardReplyDeletedNode(reply);
    }
	
	/**
	 * Brings a reply edited in the UI up to date with its definition and returns it. It compares
	 * against the clone from the previous refresh, or against the current standard reply on the
	 * first call, and stores a new clone for the next call.
	 */
	@Override
	public StandardReplyDO refreshStandardReply(StandardReplyDO reply) throws ApplicationException {
		
		// Without a reply there is nothing to compare, so the snapshot is dropped and the current
		// standard reply is returned.
		if ( reply == null ) {
			// not possible to do anything with reply code
			setPrevStandardReplyDO(null);
			return getStandardReply();
		}
		
		StandardReplyDO oldReply = getPrevStandardReplyDO();
		String prevReplyCode = null;
		
		// Only a previous refresh provides a previous reply code; on the first refresh
		// prevReplyCode stays null, so a blank generated code cannot be restored then.
		if (oldReply == null) {
			oldReply = getStandardReply();
		} else {
			prevReplyCode = oldReply.getReplyCode();
		}
			
		
		ReplyDefinitionDO oldReplyDefinition = oldReply.getDefinition();
		ReplyDefinitionDO newReplyDefinition = reply.getDefinition();
		
		
        // FlowUtility.updateReply reconciles the reply with the old and new definitions before the
        // code handling below.
        FlowUtility.updateReply(newReplyDefinition, oldReplyDefinition, reply, getSID(), isFlowCampaign().booleanValue());
        
        // If we have a definition then update reply code
        String subjectId = "sAsSubjectNotDefined";
        // Subject sentinel for the contact history lookup, used when the reply has no definition
        // or its definition has no subject.
        if(newReplyDefinition != null) {
        	
        	SubjectDO subjectDO = newReplyDefinition.getSubject();
        	if(subjectDO != null) {
        		subjectId = subjectDO.getId();
        	}
        		
            // A definition assigned for the first time gets a package code when the business
            // context generates package codes, creating an empty package first if the reply has
            // none.
            if ( oldReplyDefinition == null ) {
            	PackageDO packageDO = reply.getPackageDO();
                MAConfigBean config = WebAppContext.getMAConfigBean();
                BusinessContextDO bcDO = getMASession().getBusinessContext();
                if( bcDO != null && bcDO.isAutoGeneratePackageCodes() ) {
                    if (packageDO == null) {
                        packageDO = new PackageDO();
                        reply.setPackageDO(packageDO);
                    }
                    packageDO.setPackageCode(config.getNextPackageCode(getSID()));
                }
			}
			
			else if ( !newReplyDefinition.equals( oldReplyDefinition ) ) {
			
				// Handle case when code was changed from autogen to manual.
				if (oldReplyDefinition.isCodeAutoGenerated() && !newReplyDefinition.isCodeAutoGenerated()) {
					// Switching from generated to manual codes clears the generated code, so the
					// user must enter one.
					reply.setReplyCode(null);
				}

				// Handle case when code was changed from manual to autogen
				if (!oldReplyDefinition.isCodeAutoGenerated() && newReplyDefinition.isCodeAutoGenerated()) {
					// Switching from manual to generated codes replaces the user's code with a
					// newly generated one.
					reply.setReplyCode(FlowUtility.generateReplyCode(getSID(), reply));
				}
				
				// When both definitions generate codes, a blank code is refilled from the previous
				// refresh: a previous code R100 and an incoming blank code give R100 again.
				if (oldReplyDefinition.isCodeAutoGenerated() && newReplyDefinition.isCodeAutoGenerated() ) {
					if ((reply.getReplyCode() == null || reply.getReplyCode().isEmpty())
						&& prevReplyCode != null) {
						// preserve the previous reply code
						reply.setReplyCode(prevReplyCode);
					}
				}
			}
		}
        else {
            // Without a definition the reply is emptied: it gets a fresh event reply synchronised
            // with the current event, and blank name, description, cell code and reply code.
            reply.setEventReply(new EventReplyDO());
            updateEventReply(reply.getEventReply());
            reply.setName("");
            reply.setDescription("");
            reply.setCellCode("");
            reply.setReplyCode("");
        }
        //Set Contact History Mapped flags
        setContactHistory(reply, subjectId);
        
        // clone reply for reference
		try {
			// The clone becomes the comparison point for the next refresh; a reply that cannot be
			// cloned fails the whole refresh.
			setPrevStandardReplyDO((StandardReplyDO)reply.clone());
			return reply;
		} catch (CloneNotSupportedException e) {
			throw new ApplicationException("Standard reply node unclonable:", e);
		} 
    }

    @Override
    public BatchProcessDO getBatchProcess() throws ApplicationException {
		return _batchProcess;
	}

	@Override
	public void setBatchProcess(BatchProcessDO batchProcess) throws ApplicationException {
		// Any new batch process marks the flow modified, which also clears the validated flag.
		_batchProcess = batchProcess;
		setFlowModified(true);

	}
	
	/**
	 * Sets both contact history flags of the reply to the same value: false for decision treatment
	 * campaigns, otherwise whether inbound contact history is mapped for the subject. A null reply
	 * is ignored.
	 */
	private void setContactHistory(StandardReplyDO reply, String subjectId) throws ApplicationException {
		if(reply == null){
			return;
		}
		boolean isContactHistoryMapped = false;
		boolean isTreatmentCampaign = this.getDecisionCampaignType().equals("decisionTreatmentCampaign") ? true : false;
		
		//If we are a treatment campaign then the Contact History flags stay false
		if(!isTreatmentCampaign){
			//check if we have a package that should update contact history
			isContactHistoryMapped = ContactHistoryHelper.isInboundContactHistoryMapped( getSID(), subjectId );
		}
		reply.setContactHistoryMapped(isContactHistoryMapped);
		//set update flag	
		reply.setUpdateContactHistory(isContactHistoryMapped);
	
	}

    /**
     * Allows any link at this level; no pair of nodes is rejected.
     */
    @Override
    public Boolean isLinkValid(CINode fromNode, CINode toNode)
        throws ApplicationException 
    {
        return true;
    }

    /**
     * Saves the flow after deployment, through the campaign when there is one.
     */
    public void saveFlowFollowingDeployment()
                                       throws ApplicationException {
                                                   
		// Unlike saveFlow, this path does not reset the deployment status, so the
		// marked-for-deployment state set by deployFlow is what gets stored.
		Campaign campaign = getCampaign();
		
		//Synchronize up any references
		updateInboundReferences();
		
		// A flow that belongs to a campaign is saved through the campaign's automatic save;
		// without a campaign the superclass save is used.
		if (campaign != null) {
			campaign.doAutomaticSave();
		}
		else {
			super.saveFlow();
		}
	}

	/**
	 * Used when all batch jobs have finished. The flow must belong to a campaign; otherwise an
	 * error is logged and thrown.
	 */
	public void saveCampaignSkipPublish() throws ApplicationException {
		if(getCampaign() != null) {
			getCampaign().saveCampaign(true, true);
		}
		else {
			StringBuffer errMess=new StringBuffer();
			errMess.append("Attempt to save open campaign from within Flow, cannot locate campaign.");
			getLog().error(errMess);			
			throw new ApplicationException(errMess);
		}
	}
	
	/**
	 * An ordinary save unmarks the deployment first, which also deletes the start node's
	 * arbitration event for decision treatment campaigns, then refreshes the treatment campaign
	 * set references before the superclass writes the flow.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public List saveFlow() throws ApplicationException {
		
		//If we are saving then we need to reset our deployment status
		resetDeploymentStatus();
		
		//Synchronize up any references
		updateInboundReferences();
				
		return super.saveFlow();
		
	}
	
	@Override
	public void saveFlow(String flowId) throws ApplicationException {
		
		//If we are saving then we need to reset our deployment status
		resetDeploymentStatus();
		
		//Synchronize up any references
		updateInboundReferences();
		
		super.saveFlow(flowId);
	}
	
	/**
	 * This overload refreshes references but, unlike the other saveFlow overloads, leaves the
	 * deployment status as it is.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public List saveFlow(String flowId, String newName, FolderDO folder)
			throws ApplicationException {
		
		//Synchronize up any references
		updateInboundReferences();
		
		return super.saveFlow(flowId, newName, folder);
	}

	/**
	 * Save As starts the copy with no deployment, no test case results and no batch simulation
	 * results, then refreshes the references before the superclass copies the flow.
	 */
	@Override
	public void saveFlowAs() throws ApplicationException {
		
		//If we are saving then we need to reset our deployment status
		resetDeploymentStatus();
		//Resest Test Case Results
		resetTestCaseResults();
		resetBatchSimulationResults();
		//Synchronize up any references
		updateInboundReferences();
		
		super.saveFlowAs();
		
		
	}

	@Override
	public void saveFlowAs(String flowId) throws ApplicationException {
		//If we are saving then we need to reset our deployment status
		resetDeploymentStatus();
		//Resest Test Case Results
		resetTestCaseResults();
		resetBatchSimulationResults();
		//Synchronize up any references
		updateInboundReferences();
		
		super.saveFlowAs(flowId);
		
	}

	/**
	 * Delegates with retainCodes false, so codes follow the superclass's default handling for
	 * copies.
	 */
	@Override
	public void saveFlowAs(String flowId, String newName, FolderDO folder)
	        throws ApplicationException {
	    saveFlowAs(flowId, newName, folder, false);
	}

	/**
	 * Same sequence as the other Save As overloads, passing retainCodes on to the superclass.
	 */
	@Override
	public void saveFlowAs(String flowId, String newName, FolderDO folder, Boolean retainCodes)
			throws ApplicationException {
		//If we are saving then we need to reset our deployment status
		resetDeploymentStatus();
		//Resest Test Case Results
		resetTestCaseResults();
		resetBatchSimulationResults();
		//Synchronize up any references
		updateInboundReferences();

		super.saveFlowAs(flowId, newName, folder, retainCodes);
	}
	
    /**
     * Get a complete nodeDataDO from the node referenced by the parameter.
     *
     * @param   nodeData                details for the identified node
     *
     * @return                          Full details for the identified node.
     * @pre nodeData != null
     * @post        return != null
     */
    @Override
    public NodeDataDO refreshNodeData(NodeDataDO nodeData, Boolean updateCounts)
        throws ApplicationException
    {
        //Get the proper node
        IBNode ibNode = getIBNodeReference(nodeData.getNodeId());
        // Only the node types listed below can rebuild their own data from the values passed in;
        // the node's refreshNodeData returns the revised data.
        if(ibNode != null) {
            int nodeType = ibNode.getNodeType();
            switch (nodeType) {
            case 51:
            case 52:
            case 53:
            case 54:
			case 55:
			case 58:
            case 59:
            case 60:
			case 61:
            case 64:
            case 65:
            case 66:
            case 67:
            case 100: 
                NodeDataDO revNodeDataDO = ibNode.refreshNodeData(nodeData);
                return revNodeDataDO;
            
            // Any other type is reported to the user as an unexpected node type instead of being
            // ignored.
            default:
                StringBuffer errMsg = new StringBuffer();
				errMsg.append("Unexpected Node Type in Flow.refreshNodeData: ").append(Integer.toString(nodeType));
                getLog().error(errMsg.toString());
                throw SystemCheck.createUserException(getSID(), errMsg);
            }
        }
        //Should not happen but if it does throw an error
        else {
            // An id that matches no node is reported the same way.
            StringBuffer errMsg = new StringBuffer();
			errMsg.append("Nonexistent Node: ").append(nodeData.getNodeId());
            getLog().error(errMsg.toString());
            throw SystemCheck.createUserException(getSID(), errMsg);
        }
    }//refreshNodeData()
	
    /**
     * Refresh the node data associated with the node ID of the given node data.
     * @param nodeData the node data; only its ID is used to find the node.
     * @param refreshType the kind of refresh to perform
     * @return NodeDataVO - the refreshed node data.
     * @throws ApplicationException 
     */
	@Override
    public NodeDataVO refreshNodeData(NodeDataVO nodeData, String refreshType) throws ApplicationException {
		//Get the proper node
        IBNode ibNode = getIBNodeReference(nodeData.id);
        // Only branch (54) and cross table (62) nodes support this view-object refresh;
        // refreshType is passed to the node unchanged.
        if(ibNode != null) {
            int nodeType = ibNode.getNodeType();
            switch (nodeType) {
            case 54:
            case 62:
                NodeDataVO revNodeDataDO = ibNode.refreshNodeData(nodeData, refreshType);
                return revNodeDataDO;
            
            default:
                StringBuffer errMsg = new StringBuffer();
				errMsg.append("Unexpected Node Type in Flow.refreshNodeData: ").append(Integer.toString(nodeType));
                getLog().error(errMsg.toString());
                throw SystemCheck.createUserException(getSID(), errMsg);
            }
        }//if ibNode!=null
        //Should not happen but if it does throw an error
        else {
            StringBuffer errMsg = new StringBuffer();
			errMsg.append("Nonexistent Node: ").append(nodeData.id);
            getLog().error(errMsg.toString());
            throw SystemCheck.createUserException(getSID(), errMsg);
        }
	}
	
	/**
	 * Runs IBFlowValidator.validateAndRepair over this flow's data and diagram and returns the
	 * resulting report.
	 */
	public ProblemReport attemptFlowResurrection(ProblemReport problemReport) throws ApplicationException {
		IBFlowValidator fv = new IBFlowValidator(getLog());
		return fv.validateAndRepair(getFlowDOBrief(), this, problemReport);
	}
	
	/**
	 * Keeps an event reply in step with the start node's event. When the names differ, or the
	 * start node reports its event changed since the last save, the reply takes the event name and
	 * a new copy of the event's reply variables with matching current values carried over.
	 */
	public void updateEventReply(EventReplyDO eventReply) throws ApplicationException {
		EventDataDO event = getEvent();
		StartNode startNode = getStartNode();
		
		if (event != null && eventReply !=null) {
			if (!event.getName().equals(eventReply.getEventName()) ||
				(startNode != null && startNode.isEventChangedSinceSave())) 
			{
                eventReply.setEventName(event.getName());
                // updateVariableAssignments deep-copies the event's variables and, for names the
                // comparator reports unchanged, copies value and where-clause operator from the
                // current variable with the same physical name, ignoring case.
                List<IBVariableDO> replyVars = updateVariableAssignments(event.getReplyVars(), eventReply.getReplyVars(), false);
                eventReply.setReplyVars(replyVars);

				// the standard reply may also reference this event
				if(_standardReply != null) {					
					// The standard reply's event reply is renamed too, but only when its name
					// differs, and it receives a plain deep copy of the event's reply variables
					// without the old values.
					EventReplyDO eventStandardReply = _standardReply.getEventReply();
					if(eventStandardReply != null && 
							!event.getName().equals(eventStandardReply.getEventName()))
					{
						eventStandardReply.setEventName(event.getName());
						eventStandardReply.setReplyVars(BaseDO.deepCopy(event.getReplyVars()));
					}
				}
			}
		}else {
			eventReply = new EventReplyDO();
		}
	}
	
	/**
	 * Resynchronises every reply node and the standard reply with the current event; decision
	 * treatment campaigns are left untouched.
	 */
	public void updateAllEventRepliesWithCurrentEvent() throws ApplicationException {
		// Don't update events for treatment campaigns. 
		boolean isDecisionTreatmentCampaign = "decisionTreatmentCampaign".equals(getDecisionCampaignType());
		if ( isDecisionTreatmentCampaign ) {
			return;
		}

        @SuppressWarnings("rawtypes")
		List nodes = super.getNodeReferenceList();
        for (Iterator it = nodes.iterator(); it.hasNext(); ) {
            IBNode node = (IBNode) it.next();
            // Type 52 is the reply node type. Each reply node gets an event reply if it has none,
            // is synchronised and is told its display text changed.
            if (node.getType() == 52) {
                ReplyNodeDataDO nodeData = (ReplyNodeDataDO) node.getNodeDataDO();
                if (nodeData.getEventReply() == null) {
                    nodeData.setEventReply(new EventReplyDO());
                }

                updateEventReply(nodeData.getEventReply());
                node.signalNodeTextChanged();
            }
        }
        // The standard reply comes last; getStandardReply creates it if the flow has none yet.
        updateEventReply(getStandardReply().getEventReply());
	}

	/**
	 * Recomputes the state of each reply node from its own data.
	 */
	public void updateAllReplyNodeStates() throws ApplicationException {
        @SuppressWarnings("rawtypes")
		List nodes = super.getNodeReferenceList();
        for (Iterator it = nodes.iterator(); it.hasNext(); ) {
            IBNode node = (IBNode) it.next();
            if (node.getType() == 52) {
                node.setNodeState(node.updateNodeState());
            }
        }		
	}
	
	/**
	 * Recomputes the state of every node in the reference list.
	 */
	public void updateAllNodeStates() throws ApplicationException {	
        @SuppressWarnings("rawtypes")
		List nodes = super.getNodeReferenceList();
        for (Iterator it = nodes.iterator(); it.hasNext(); ) {
            IBNode node = (IBNode) it.next();
            node.setNodeState(node.updateNodeState());
        }		
	}

	/**
	 * Drops the event reply of every reply node; updateAllEventRepliesWithCurrentEvent creates
	 * fresh ones on its next run.
	 */
	public void resetReplyEvents() throws ApplicationException {
        @SuppressWarnings("rawtypes")
		List nodes = super.getNodeReferenceList();
        for (Iterator it = nodes.iterator(); it.hasNext(); ) {
            IBNode node = (IBNode) it.next();
            if (node.getType() == 52) {
                ReplyNodeDataDO nodeData = (ReplyNodeDataDO) node.getNodeDataDO();
                nodeData.setEventReply(null);
                node.signalNodeTextChanged();
            }
        }
	
	}
	
	/**
	 * Finds the start node, type 51, by scanning every node. The scan does not stop at a match, so
	 * with several start nodes the last one in list order is returned; isDiagramReady reports that
	 * case. A null node list is an error, not an empty result.
	 */
	public StartNode getStartNode() throws ApplicationException {	
		StartNode rval = null;
		@SuppressWarnings("rawtypes")
		Collection values = super.getNodeReferenceList();
		
		if(values == null) {
			StringBuffer errMess=new StringBuffer();
			errMess.append("getStartNode called on Diagram ");
			errMess.append(getName());
			errMess.append(" but diagram has no nodes (even root node) yet");
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
		
		for ( Iterator it=values.iterator(); it.hasNext() ; ) {
			IBNode node = (IBNode)it.next();			
			if(node.getType() == 51) {
				rval = (StartNode)node;
				
			}
		}
		return rval;
	}


public VersionDO getDeployedVersion()
	throws ApplicationException {
	return getFlowDOBrief().getDeployedVersion();
}

/**
 * Builds a blank test case with a random id. Its variables are deep copies taken from the flow, so
 * editing the test case does not change the flow's definitions.
 */
@Override
public TestCaseDO createTestCase() throws ApplicationException {
	TestCaseDO newTestCase = new TestCaseDO(new UUID().getUUID());

	// Decision treatment campaigns take request variables from the start node inputs; when a
	// treatment universe exists, the expected reply is a treatment name and treatment code pair
	// labelled in the caller's locale.
	if(getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
		newTestCase.setRequestVars(BaseDO.deepCopy(getStartNodeInputVariables()));

		// Add treatment-specific reply variables.
		if(getCampaignDO().getTreatmentUniverse() != null &&
			getCampaignDO().getTreatmentUniverse().size() > 0) {
			List<IBVariableDO> treatmentVars = new ArrayList<IBVariableDO>();

			Locale locale = LocaleHolder.get();
			ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources",locale );

			IBVariableDO treatmentName = new IBVariableDO(resource.getResource("tree.folderItem.treatmentName.txt"),"", 
				6);		
			IBVariableDO treatmentCode = new IBVariableDO(resource.getResource("tree.folderItem.treatmentCode.txt"),"", 
				6);		
			// These test var info ids tie the variables to treatment attributes; checkTestCase
			// later drops reply variables whose id no longer resolves, and updateTestCases
			// relabels them.
			treatmentName.setTestVarInfoId("package.treatmentName");
			treatmentCode.setTestVarInfoId("package.treatmentCode");
			treatmentVars.add(treatmentName);
			treatmentVars.add(treatmentCode);
			newTestCase.setReplyVars(treatmentVars);
		}
	} else {
		// Other campaigns copy request variables and required reply variables from the event;
		// without an event the test case has no variables.
		EventDataDO event = getEvent();
		
		if (event != null) {
			newTestCase.setRequestVars(BaseDO.deepCopy(event.getRequestVars()));
			newTestCase.setReplyVars(BaseDO.deepCopy(event.getRequiredReplyVars()));
		}
	}
		
	// The decision campaign type is recorded as the test case's flow type.
	newTestCase.setFlowType(getDecisionCampaignType());

	return newTestCase;
}


/**
 * The first call only creates the list. Later calls clear stored results when an edit raised the
 * reset flag, then checkTestCases reconciles each case with the start node's variables. The field
 * itself is returned, so callers see later changes.
 */
@Override
public List getTestCases() 
throws ApplicationException {
if (_testCases == null) {
	_testCases = new ArrayList<TestCaseDO>();
} else {
	if (isResetTestCaseResults()) {
		resetTestCaseResults();
	}
	checkTestCases();
}
return _testCases;
}

@Override
public List<TestBatchJobDO> getTestBatchJobs() 
throws ApplicationException {
// Creates the list on first use and returns the field itself.
if (_batchJobs == null) {
	_batchJobs = new ArrayList<TestBatchJobDO>();
}
return _batchJobs;
}

/**
 * Loads another flow read-only, through its campaign when campaignId is given, otherwise by
 * flowId, and returns its calculated variables with node ids replaced by node names; a node id
 * that no longer resolves becomes null. With neither id, an empty list is returned.
 */
@Override
public List<CalculatedItemDO> getExternalCalcVars(String flowId, String campaignId) 
    throws ApplicationException {
	IBFlow ibFlow = null;
	if (campaignId != null) {
		Campaign camp = new Campaign(getSID(), campaignId, null, true, false);
		ibFlow = camp.getIBFlow();
	} else {
		if (flowId != null) {
			ibFlow = new IBFlow(getSID(), flowId, null, Boolean.valueOf(true));
		}
	}
	
	if (ibFlow != null && ibFlow.getCalculatedItemDefinitionList() != null) {
		List<CalculatedItemDO> calcVars = ibFlow.getCalculatedItemDefinitionList();
		for (CalculatedItemDO calcVar : calcVars) {
			IBNode ibNode = ibFlow.getNodeLocal(calcVar.getNodeId());
			if (ibNode != null && ibNode.getNodeDO() != null) {
				calcVar.setNodeId(ibNode.getNodeDO().getNodeName());
			} else {
				calcVar.setNodeId(null);
			}
		}
		return calcVars;
	} else {
		return new ArrayList<CalculatedItemDO>();
	}

}

/**
 * The three external test case methods each build a new ExternalTestCases helper for this flow and
 * delegate to it.
 */
@Override
public List getExternalTestCases(String flowId, String campaignId, FolderDO folder)  
	throws ApplicationException {
	ExternalTestCases externalTestCases = new ExternalTestCases(getSID(), this, getLog());
	return externalTestCases.getExternalTestCases(flowId, campaignId, folder);
}

@Override
public ExternalTestCasesDO getExternalTestCasesFromTable(String flowId, String libName, String tableName)
	throws ApplicationException {
	ExternalTestCases externalTestCases = new ExternalTestCases(getSID(), this, getLog());
	return externalTestCases.getExternalTestCasesFromTable(flowId, libName, tableName);
}

@Override
public List fixupSelectedTestCases(List selectedCases) 
	throws ApplicationException {
	ExternalTestCases externalTestCases = new ExternalTestCases(getSID(), this, getLog());
	return externalTestCases.fixupSelectedTestCases(selectedCases, this);
}

/**
 * Replaces the test cases with the given ones, reusing the list object when one exists. Only
 * TestCaseDO entries are taken, and decision treatment reply variables are relabelled first. A
 * null or empty input leaves the list empty, or null when none existed.
 */
@Override
public void updateTestCases(List testCases)
throws ApplicationException {
if (_testCases != null) {
	_testCases.clear();
}
if (testCases != null) {
	Iterator<TestCaseDO> iter = testCases.iterator();
	while (iter.hasNext()) {
		Object obj = iter.next();
		if (obj instanceof TestCaseDO) {
			if (_testCases == null) {
				_testCases = new ArrayList<TestCaseDO>();
			}
			
			// Bring decision campaign test case variables into the current format.
			obj = reformatDecisionCampaignTestCaseVariables((TestCaseDO) obj);
			
			_testCases.add((TestCaseDO) obj);
		}
	}
}
}

/**
 * Replaces the batch jobs with the given ones, reusing the existing list object; a new list is
 * only created when there is at least one job.
 */
@Override
public void updateTestBatchJobs(List<TestBatchJobDO> testBatchJobs)
throws ApplicationException {
if (_batchJobs != null) {
	_batchJobs.clear();
}
if (testBatchJobs != null) {
	for (TestBatchJobDO batchJob : testBatchJobs) {
		if (_batchJobs == null) {
			_batchJobs = new ArrayList<TestBatchJobDO>();
		}
		_batchJobs.add(batchJob);
	}
}
}

/**
 * Runs one test case against the runtime flow and its nested flows, stores the results on the case
 * and adds the reported node counts to the diagram. The FlowContext spans the whole run and is
 * ended even on failure.
 */
@Override
public TestCaseDO runTestCase(TestCaseDO testCase) 
throws ApplicationException {
try {
	FlowContext.begin();
	// startTesting ensures the runtime flow and flow references exist, regenerating them after a
	// change; a report with problems stops the run before anything executes.
	ProblemReport problemReport = startTesting(getSID());
					
	// Decision treatment tests must give a value for every required input variable; the problem
	// joins the startTesting report.
	if (getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
			List<IBVariableDO> inputVars = testCase.getRequestVars();
			boolean requiredInputVarHasValue = VarHelper.isRequiredVariablesHaveValues(inputVars, getLog());
			if (!requiredInputVarHasValue) {
				getLog().error("A required input variable does not have a value");
				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REQUIRED_INPUT_VARIABLE_NO_VALUE, null /* arg1 */, null /*arg2*/), problemReport);
			}
	}

	if (ProblemReport.hasProblems(problemReport)) {
		throw new UserException(problemReport);
	}

	// For the runner, nodeMap maps each visible node name to a map of process variable names to
	// variable names, and nodesToGetAudienceInfo maps names of reply, staged treatment and
	// CHandRHNode nodes to their types.
	Map nodeMap = new HashMap();
	List nodes = getNodeReferenceList();
	Map<String, Integer> nodesToGetAudienceInfo = new HashMap<String, Integer>();

	Iterator it = nodes.iterator();
	while(it.hasNext()) {
		IBNode node = (IBNode)it.next();
        boolean isHiddenNode = node.isHiddenNode();
        
        // Hidden nodes contribute neither variables nor audience info
        if(!isHiddenNode){
            List variables = node.getNodeVariables();
            if (null != variables) {
                Iterator it2 = variables.iterator();
                Map varNameMap = new HashMap();
                while (it2.hasNext()) {
                    Object var = it2.next();
                    if (var instanceof IBVariableDO) {
                        IBVariableDO ibVariableDO = (IBVariableDO)var;
                        varNameMap.put(ibVariableDO.getProcessVariableName(), ibVariableDO.getName());
                    }
                }
                nodeMap.put(node.getName(), varNameMap);
            }
            
            // Nodes that report audience info
            if (node instanceof ReplyNode ||
                node instanceof AddStagedTreatmentsNode ||
                node instanceof RemoveStagedTreatmentsNode ||
                node instanceof CHandRHNode) {
                nodesToGetAudienceInfo.put(node.getName(), node.getType());
            }
        }
	}

	// The main runtime flow comes first, followed by the distinct referenced flows.
	List<FlowDefinition> flows = getRunTimeFlows();
	
	try {
		// Flow path relative to the root data folder
		String flowName = getName();	
		String flowPath = null;
		FolderDO folder = getFlowDOBrief().getFolder();
		BusinessContextDO bcDO = getMASession().getBusinessContext();
		if ( folder != null && bcDO != null ) {
			FolderDO rootDataFolder = bcDO.getRootDataFolder();
			// The flow path is made relative to the root data folder; it stays null when the flow
			// has no folder or the session has no business context.
			flowPath = FolderDO.chopPrefix( rootDataFolder.getFullPathName(), folder.getFullPathName() );
		}
		
		Map<String, Long> countMap = new HashMap<String, Long>();
        // Treatment surrogate keys are mapped to their contact rules for the runner.
        Map<Long, List<ContactRuleDO>> treatmentToContactRulesMap = new HashMap<Long, List<ContactRuleDO>>();
        if (getCampaign().getTreatmentUniverse() != null) {
	        for (TreatmentDO treatment : getCampaign().getTreatmentUniverse()) {
	            treatmentToContactRulesMap.put(treatment.getSurrogateKeyNbr(), treatment.getContactRules());
	        }
        }
        
        // The runner fills countMap with per-node counts for this case.
        TestCaseResultsDO testCaseResultsDO = RDMDesignTimeFactory.getInstance().runTest(getSID(), flows, testCase, nodeMap, countMap, flowPath, flowName, nodesToGetAudienceInfo, treatmentToContactRulesMap);
		// Results go onto the test case; incrementNodeCounts then adds each reported count plus
		// one to the node totals, and dropped counts are recalculated.
		testCase.setResults(testCaseResultsDO);
		// Save node counts
		incrementNodeCounts(countMap);
		// Calculate dropped counts
		calculateDroppedCounts();
		
		// The campaign's last run date records that a test ran.
		getCampaign().setLastRunDate(new Date());
	} catch (UserException ue) {
		throw ue;
	} catch (ApplicationException ae) {
		throw ae;
	} catch (Exception e) {
		// Unexpected failures are logged at debug level only and surface as a generic test error,
		// while user and application errors pass through unchanged.
		getLog().debug("Caught exception while running a test: ", new Object[] {e});
		throw new UserException(ErrorCode.RDM_TEST_ERROR);
	}
	
	// The run is stamped with the session user's display name and the current time.
	MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
	testCase.setLastRunBy(user.getDisplayableUserName());
	testCase.setLastRunDate(new Date());
} finally {
	FlowContext.end();
}
return testCase;	
}

/**
 * Runs several test cases in one call of the runner. It behaves like runTestCase, except that
 * every case is checked for required inputs first and results are assigned back by position.
 */
@Override
public List<TestCaseDO> runTestCases(List<TestCaseDO> testCases) 
throws ApplicationException {
try {
	FlowContext.begin();
	ProblemReport problemReport = startTesting(getSID());	
	// The problem report keeps accumulating across cases, so the first case with a missing
	// required input stops the whole run before any test executes.
	for (TestCaseDO testCase : testCases) {
		if (getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
			List<IBVariableDO> inputVars = testCase.getRequestVars();
			boolean requiredInputVarHasValue = VarHelper.isRequiredVariablesHaveValues(inputVars, getLog());
			if (!requiredInputVarHasValue) {
				getLog().error("A required input variable does not have a value");
				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REQUIRED_INPUT_VARIABLE_NO_VALUE, null /* arg1 */, null /*arg2*/), problemReport);
			}
		}
	
		if (ProblemReport.hasProblems(problemReport)) {
			throw new UserException(problemReport);
		}
	}

	Map nodeMap = new HashMap();
	List nodes = getNodeReferenceList();
	Map<String, Integer> nodesToGetAudienceInfo = new HashMap<String, Integer>();

	Iterator it = nodes.iterator();
	while(it.hasNext()) {
		IBNode node = (IBNode)it.next();
        boolean isHiddenNode = node.isHiddenNode();
        
        // Hidden nodes contribute neither variables nor audience info
        if(!isHiddenNode){
            List variables = node.getNodeVariables();
            if (null != variables) {
                Iterator it2 = variables.iterator();
                Map varNameMap = new HashMap();
                while (it2.hasNext()) {
                    Object var = it2.next();
                    if (var instanceof IBVariableDO) {
                        IBVariableDO ibVariableDO = (IBVariableDO)var;
                        varNameMap.put(ibVariableDO.getProcessVariableName(), ibVariableDO.getName());
                    }
                }
                nodeMap.put(node.getName(), varNameMap);
            }
            
            // Nodes that report audience info
            if (node instanceof ReplyNode ||
                node instanceof AddStagedTreatmentsNode ||
                node instanceof RemoveStagedTreatmentsNode ||
                node instanceof CHandRHNode) {
                nodesToGetAudienceInfo.put(node.getName(), node.getType());
            }
        }
	}

	List<FlowDefinition> flows = getRunTimeFlows();
	
	try {
		// Flow path relative to the root data folder
		String flowName = getName();	
		String flowPath = null;
		FolderDO folder = getFlowDOBrief().getFolder();
		BusinessContextDO bcDO = getMASession().getBusinessContext();
		if ( folder != null && bcDO != null ) {
			FolderDO rootDataFolder = bcDO.getRootDataFolder();
			flowPath = FolderDO.chopPrefix( rootDataFolder.getFullPathName(), folder.getFullPathName() );
		}
		
		Map<String, Long> countMap = new HashMap<String, Long>();
        Map<Long, List<ContactRuleDO>> treatmentToContactRulesMap = new HashMap<Long, List<ContactRuleDO>>();
        if (getCampaign().getTreatmentUniverse() != null) {
	        for (TreatmentDO treatment : getCampaign().getTreatmentUniverse()) {
	            treatmentToContactRulesMap.put(treatment.getSurrogateKeyNbr(), treatment.getContactRules());
	        }
        }
        
        // runTests must return one result per test case in the same order, because the i-th result
        // is stored on the i-th case.
        List<TestCaseResultsDO> testCaseResultsDOs = RDMDesignTimeFactory.getInstance().runTests(getSID(), flows, testCases, nodeMap, countMap, flowPath, flowName, nodesToGetAudienceInfo, treatmentToContactRulesMap);
        int i = 0;
        for (TestCaseDO testCase : testCases) {
			testCase.setResults(testCaseResultsDOs.get(i++));
			MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
			testCase.setLastRunBy(user.getDisplayableUserName());
			testCase.setLastRunDate(new Date());
        }
		// Save node counts
		incrementNodeCounts(countMap);
		// Calculate dropped counts
		calculateDroppedCounts();
		
		getCampaign().setLastRunDate(new Date());
	} catch (UserException ue) {
		throw ue;
	} catch (ApplicationException ae) {
		throw ae;
	} catch (Exception e) {
		getLog().debug("Caught exception while running a test: ", new Object[] {e});
		throw new UserException(ErrorCode.RDM_TEST_ERROR);
	} 
} finally {
	FlowContext.end();
}
return testCases;	
}

/**
 * Starts batch simulations for the given jobs. They finish asynchronously, each reporting through
 * statusUpdate, which releases the session counter and execution key after the last job completes.
 */
@Override
public void runTestBatchJob(List batchJobs)
throws ApplicationException {
try {
	FlowContext.begin();
	
	ProblemReport problemReport = startTesting(getSID());
	
	if (ProblemReport.hasProblems(problemReport)) {
		throw new UserException(problemReport);
	}
	
	List<FlowDefinition> flows = getRunTimeFlows();
	
	try {
		// The running count must equal the number of jobs before any job starts, since
		// statusUpdate counts it down as jobs complete.
		_runningBatchJobCount = Integer.valueOf(batchJobs.size());
		// The session counter is incremented only when there are jobs to run.
		// statusUpdate and the error path below decrement it.
		if (batchJobs.size() > 0) {
			// Count the running simulation in the session; the counter is
			// released again once all batch jobs have finished
			MASessionHelper.incrementCounter(getSID());
			
			// The campaign's execution key is set as a session attribute while the simulation
			// runs; the error path below and the last completed job remove it.
			String executionKey = getCampaign().getCampaignExecutionKey();
			MASessionHelper.getMASession(getSID()).setAttribute(executionKey, true);
			
			// Mark all nodes as running a batch simulation
			updateNodeStatesForBatchSimulation(1);
		}		
		Iterator it = batchJobs.iterator();
	
		while (it.hasNext()) {
			TestBatchJobDO batchJob = (TestBatchJobDO) it.next();
	    
			// Each job writes to its own output table, created through BatchTableFactory from the
			// job's library, table name and overwrite flag, the flow's event and the session user.
			BatchTableFactory batchTableFactory = new BatchTableFactory();

			MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
			DataTableInterface dti = batchTableFactory.createTableForOutput(
					batchJob.getOutputLibName(), 
					batchJob.getOutputTableName(), 
					batchJob.getOverwriteFlag(), 
					getEvent(), 
					user);
	    
			String outputPhysTableName;
			try {
				// The runner receives the physical table name; remote and service failures are
				// wrapped as application errors.
				outputPhysTableName = MAUtil.getPhysicalTableName(dti);
			} catch (RemoteException e) {
				throw new ApplicationException(e);
			} catch (ServiceException e) {
				throw new ApplicationException(e);
			}
	    
			String eventPhysName = getEvent().getPhysicalName();
	
			// The flow passes itself as the callback, so statusUpdate receives the progress and
			// count deltas of this job.
			RDMDesignTimeFactory.getInstance().runTestBatchJob(getSID(), eventPhysName, flows, batchJob, outputPhysTableName, this);
		}
	} catch (ApplicationException ae) {
		// On failure every node leaves the batch simulation state for 100, the execution key is
		// removed and the session counter released before rethrowing.
		updateNodeStatesForBatchSimulation(100);
		
		String executionKey = getCampaign().getCampaignExecutionKey();
		MASessionHelper.getMASession(getSID()).removeAttribute(executionKey);
		
		MASessionHelper.decrementCounter(getSID());
		getLog().debug("Caught exception while running a test batch job: ", new Object[] {ae});
		throw ae;
	}
} finally {
	FlowContext.end();
}
}

/**
 * Callback for batch simulation progress. Count deltas are added first, then the job with the
 * given id gets its status: 0 not loaded, 1 initialising, 2 in progress, 3 complete, 4 fatal error
 * or no status information. Errors are printed and swallowed, since the callback declares no
 * exceptions.
 */
@Override
public void statusUpdate(String batchJobId, SimulationStatusType statusInfo, Map<String, Long> countDeltaMap)  {
try {
	// Update counts
	updateNodeCounts(countDeltaMap);

	// Update batch job status
	Iterator it = getTestBatchJobs().iterator();
	while (it.hasNext()) {
		TestBatchJobDO batchJob = (TestBatchJobDO)it.next();
		if (batchJob.getId().equals(batchJobId)) {
			MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
			batchJob.setLastRunBy(user.getDisplayableUserName());
			batchJob.setLastRunDate(new Date());
			boolean completed = false;
			// A null status means the job ended without information and is recorded like a fatal
			// error.
			if (statusInfo == null) {
				completed = true;
				batchJob.setLastRunStatus(4);
			} else {
				// Records in are the runner's total transactions, and records out its completed
				// transactions.
				batchJob.setLastRunTotalRecordsIn(statusInfo.getTotalTransactions());
				batchJob.setLastRunTotalRecordsOut(statusInfo.getCompletedTransactions());
				
				switch (statusInfo.getState()) {
				case INITIALIZING:
					batchJob.setLastRunStatus(1);
					break;
				case NOT_LOADED:
					batchJob.setLastRunStatus(0);
					break;
				case IN_PROGRESS:
					batchJob.setLastRunStatus(2);
					break;
				case FATAL_ERROR:
					completed = true;
					batchJob.setLastRunStatus(4);
					break;
				case COMPLETE:
					completed = true;
					batchJob.setLastRunStatus(3);
					break;
				default:
					break;
				}
			}
			WebAppContext.getTaskManagerBean().fireCampaignEvent(getMASession().getSessionId(), 202, getCampaignID());
			
			// Each completed job counts down the running jobs. When the last completes, node
			// states return to 100, the campaign is saved without publishing, the execution key is
			// removed, a campaign flagged as closing is closed and its flow bean state released,
			// and the session counter is decremented.
			if (completed) {
				getCampaign().setLastRunDate(new Date());
				_runningBatchJobCount--;
				if (_runningBatchJobCount == 0) {

					// All batch jobs are complete
					updateNodeStatesForBatchSimulation(100);

					saveCampaignSkipPublish();
					
					String executionKey = getCampaign().getCampaignExecutionKey();
					MASessionHelper.getMASession(getSID()).removeAttribute(executionKey);

					// The closing campaign is closed only after its last job, using a flow
					// reference built from the flow id, name and folder.
					if (getCampaign().getCampaignClosing()) {
						String folderName = null;
						FlowDO flowDO = this.getFlowDOBrief();
						if (flowDO != null) {
							FolderDO folderDO = flowDO.getFolderDO();
							if (folderDO != null) {
								folderName = folderDO.toString();
							}							
						}
						CIReferenceDO ciReferenceDO = new
							CIReferenceDO(getId(),	getName(), folderName);
						FlowStateID flowStateID = new FlowStateID(ciReferenceDO, getSID());
						MAConfigBean config = WebAppContext.getMAConfigBean();
						getCampaign().closeCampaign();
						config.releaseFlowBeanState(flowStateID);
					}
										
					MASessionHelper.decrementCounter(getSID());
					
				}
			
			WebAppContext.getTaskManagerBean().fireCampaignEvent(getMASession().getSessionId(), 203, getCampaignID());
			}
			// Only the first job with the id is updated.
			break;
		}
	}
	
	// The campaign's last run date is refreshed on every update, not only on completion.
	getCampaign().setLastRunDate(new Date());
	
} catch (ApplicationException ae) {
	ae.printStackTrace();
}
}

public IBRootNode getIBHeadNode(){
    return (IBRootNode)super.getHeadNode();
}

/**
 * Null-safe: null when no head node has been set yet.
 */
@Override
public String getHeadNodeID(){
    return (null == getHeadNode())?null:getHeadNode().getNodeID();
}

    /**
     * Returns a reference to the specified IBNode.
     * @param nodeID The id of the node to return.
     * @return IBNode The node specified by the nodeID parameter, or null if it is not found.
     */
    public IBNode getIBNodeReference(String nodeID)
            throws ApplicationException {
        CINode ciNode = getNodeReference(nodeID);
        if (ciNode == null)
            return null;
        // A node of another kind is an error and throws, unlike an unknown id, which returns null.
        if (!(ciNode instanceof IBNode)) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("IBNode requested, but node type not IBNode");
            if (ciNode != null) {
                errMess.append(" on node ");
                errMess.append(ciNode.getNodeName());
            }
            errMess.append(" in Campaign/Diagram ");
            errMess.append(getFlowName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }

        return (IBNode) ciNode;
    }

    /**
     * Name lookup with the same rules as getIBNodeReference: null for no match, an exception for a
     * node that is not an IBNode.
     */
    public IBNode getIBNodeByName(String name)
    throws ApplicationException {
        CINode ciNode = getCINodeByName(name);
        if (ciNode == null)
            return null;
        if (!(ciNode instanceof IBNode)) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("IBNode requested, but node type not IBNode");
            if (ciNode != null) {
                errMess.append(" on node ");
                errMess.append(ciNode.getNodeName());
            }
            errMess.append(" in Campaign/Diagram ");
            errMess.append(getFlowName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }

        return (IBNode) ciNode;   	
    }
    
    /**
     * Strict lookup: both a missing node and a node of another kind throw.
     */
    public IBNode getIBNodeNotNull(String nodeID) throws ApplicationException {
		CINode node = getNodeReference(nodeID);
		if (node == null) {
			StringBuffer errMess = new StringBuffer(40);
			errMess.append("Can't find node ").append(nodeID);
			getLog().error(errMess.toString());
			throw new ApplicationException(errMess.toString());
		} else if (!(node instanceof IBNode)) {
			StringBuffer errMess = new StringBuffer(40);
			errMess.append("Requested reference to node ").append(node.getNodeName()).append(" as an IBNode but it is not an IBNode");
			getLog().error(errMess.toString());
			throw new ApplicationException(errMess.toString());
		}
		return (IBNode) node;
	}
    
    /**
     * Installs the inbound node factory, name generator and a ROOT head node before the superclass
     * builds the diagram, then gives the flow the default campaign schedule.
     */
    public void doCreateDiagram(SID sid) throws ApplicationException {
        setIBNodeFactory(new IBNodeFactory());
        setDefaultNodeNameGenerator(new DefaultNodeNameGenerator(this));
        setHeadNode(getIBNodeFactory().createIBNode(1004,
                "ROOT",
                this, null, null));
        super.doCreateDiagram(sid);
        ScheduleDO campSchedule = CampaignHelper.createDefaultSchedule();
        getFlowDOBrief().setSchedule(campSchedule);
    }

	public void setIBNodeFactory(IBNodeFactory ibNodeFactory) {
		this.setCINodeFactory(ibNodeFactory);
	}

	public IBNodeFactory getIBNodeFactory() {
		return (IBNodeFactory) this.getCINodeFactory();		
	}

    /**
     * Returns a reference to the specified IBNode locally referenced in this part of the reference tree.
     * @param nodeID The ID of the requested node.
     * @return IBNode The node object.
     */
    public IBNode getNodeLocal(String nodeID)
            throws ApplicationException {
        return (IBNode) super.getCINodeLocal(nodeID);
    }


    /**
     * Return an IBNode using the node Name.
     * @param nodeName The name by which the node is referenced.
     * @return IBNode The node identified by the nodeName parameter.
     */
    public IBNode getNodeByName(String nodeName)
            throws ApplicationException {
        return (IBNode) getCINodeByName(nodeName);
    }

    /**
     * Create the diagram from the Flow data in the datastore.
     * @param sid The security ID of the current user
     * @param flowID The ID of the flow to load.
     * @param folder the folder of the flow.
     * @param readOnly whether the flow is opened read only.
     * @param flowDO the flow data.
     * @param nodes the nodes of the flow.
     * @param cleanupTablesOnExit whether tables are cleaned up on exit.
     * @throws UserException If a user error occurs.
     * @throws ApplicationException If a backend error occurs.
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

        // The inbound validator and node factory are installed before the superclass load, so the
        // stored nodes are built with IBNodeFactory.
        setFlowValidator(new IBFlowValidator(getLog()));
        IBNodeFactory nodeFactory = new IBNodeFactory();
        setCINodeFactory(nodeFactory);
        register(this);
        try {
            // The load runs inside a FlowContext that is ended even when the load fails.
            FlowContext.begin();
            super.doCreateDiagramFromDatastore(sid, flowID, folder, readOnly, flowDO, nodes, cleanupTablesOnExit);
        }
        finally {
            FlowContext.end();
        }

    }

    /**
     * Sets up the flowDO data from the campaign.
     * @param campaign        the campaign object
     * @throws ApplicationException
     */
    protected void flowDOCampaignSetup(Campaign campaign)
            throws ApplicationException {

        // Runs only when both a campaign and flow data exist; the inbound type is stamped before
        // the superclass copies the campaign data.
        if (campaign != null && getFlowDOBrief() != null) {
            getFlowDOBrief().setFlowType("ibFlow");
            super.flowDOCampaignSetup(campaign);
        }
    }

	/**
	 * Collects every readiness problem into one report instead of stopping at the first; callers
	 * test it with ProblemReport.noProblems, and flowName only labels the problems. The checks
	 * cover the campaign code, node placement, start and reply nodes, subdiagram events, implicit
	 * global variables, custom detail pages and, when a node needs it, the standard reply.
	 */
	public ProblemReport isDiagramReady(String flowName) throws ApplicationException {
        ProblemReport problemReport = null;
        CampaignDO campaignDO = this.getCampaignDO();
        if (null != campaignDO &&
           (campaignDO.getCode() == null || campaignDO.getCode().trim().length() == 0)) {
            getLog().debug("The campaign does not have a code");
            problemReport =
                ProblemReport.addProblem(new MAProblem("userException", ErrorCode.INVALID_CAMPAIGN_CODE, null, null, flowName),
                                         problemReport);
        }

        List<IBGlobalVariableConciseInfoDO> globalVariables = null;
        List<IBGlobalVariableConciseInfoDO> implicitGlobalVariables = null;
        int startNodeCount = 0;
        boolean validateStandardReply = false;
        int nodeCount = 0;
        Map<String, String> subDiagramEvents = null;
        List<String> sameSubDiagramEventNames = null;
        // Global variables are fetched once for the implicit global variable checks made per node.
        List nodeList = getNodeReferenceList();
        if (null != nodeList) {
            globalVariables = getGlobalVariables();
        }
        if (null != nodeList) {
            Iterator iter = nodeList.listIterator();
            while (iter.hasNext()) {
                IBNode ibNode = (IBNode) iter.next();
                // The head node and hidden nodes are skipped; they do not count as diagram
                // content.
                if (ibNode.getNodeID().equals(getHeadNodeID()) || ibNode.isHiddenNode()) {
                    continue;
                }
                nodeCount ++;
                // A start node (51) is counted; any other node whose getOnlyInputNode is null is
                // reported as an invalid initial node.
                if (ibNode.getNodeType() == 51) {
                    startNodeCount ++;
                }
                else if (ibNode.getOnlyInputNode() == null) {
                    String[] args = new String[1];
                    args[0] = ibNode.getName();
                    getLog().debug("The " + ibNode.getName() + " node cannot be an initial node: " + getFlowID());
                    problemReport =
                        ProblemReport.addProblem(new MAProblem("userException", ErrorCode.INVALID_INITIAL_NODE, ibNode.getNodeID(), ibNode.getNodeName(), args, flowName), problemReport);
                }
                // Nodes with a remainder cell never turn on the standard reply check. A type 57
                // node with a remainder cell must also have at least two outputs, so another path
                // exists besides the remainder.
                if (ibNode.hasRemainderCell()) {
                	if (!validateStandardReply) {
                		validateStandardReply = false;
                	}
                    if (ibNode.getNodeType() == 57 && ibNode.getOutputNodeIDList().size() < 2) {
                    	// not valid for a node of this type with a remainder cell and no other output path
                        String[] args = new String[1];
                        args[0] = ibNode.getName();
                        getLog().debug("The " + ibNode.getName() + " node only has a remainder output cell: " + getFlowID());
                        problemReport =
                            ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NODE_REMAINDER_NO_OUTPUT_CELL, ibNode.getNodeID(), ibNode.getNodeName(), args, flowName), problemReport);
                    }
                }
                else if (!validateStandardReply){ 
                	// Once any node requires the standard reply, the flag stays true for the rest
                	// of the scan.
                	validateStandardReply = ibNode.isStandardReplyRequired();
                }
                if (startNodeCount > 1) {
                    getLog().debug("Only one start node is allowed for flow ID: " + getFlowID());
                    problemReport =
                        ProblemReport.addProblem(new MAProblem("userException", ErrorCode.START_NODE_ONLY_ONE, null, null, flowName), problemReport);
                }            
                // Each node refreshes its data patterns and adds the implicit global variables it
                // uses to the running list.
                ibNode.refreshDataPatternsOnNode();
                implicitGlobalVariables = ibNode.getImplicitGlobalVariables(globalVariables, implicitGlobalVariables);
                // Subdiagram nodes (55) add their events, recursively through nested subdiagrams,
                // to one map that is checked for duplicates below.
                if (ibNode.getNodeType() == 55) {
                	SubDiagramNode subNode = (SubDiagramNode) ibNode;
                	subDiagramEvents = subNode.getFlowEventMapRecursively(subDiagramEvents);
                }
            }
            // A duplicate is an event name used by more than one subdiagram, or shared with this
            // flow's own event.
            sameSubDiagramEventNames = getSubDiagramsReferencingSameEvent(subDiagramEvents);
            if (null != sameSubDiagramEventNames) {
                String[] args = new String[1];
                args[0] = makeDisplayString(sameSubDiagramEventNames);
                getLog().debug("One or more of the subdiagram nodes reference the same event for flow ID: " + getFlowID());
                problemReport =
                    ProblemReport.addProblem(new MAProblem("userException", ErrorCode.SUBDIAGRAM_EVENTS_NOT_UNIQUE, null, null, args, flowName), problemReport);            	
            }
            // An empty diagram is reported; otherwise a start node is required, every path must
            // end in a reply node, and the start node validates itself and its descendants.
            if (nodeCount == 0) {
                getLog().debug("The diagram is empty for flow ID: " + getFlowID());
                problemReport =
                    ProblemReport.addProblem(new MAProblem("userException", ErrorCode.DIAGRAM_EMPTY, null, null, flowName), problemReport);
            }
            else {
                IBNode startNode = getStartNode();
                if (null == startNode) {
                    getLog().debug("No start node found for flow ID: " + getFlowID());
                    problemReport =
                        ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_START_NODE, null, null, flowName), problemReport);
                }
                else {
                	if (!hasReply()) { 
                		//make sure the flow has a reply
                		problemReport =
                            ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_REPLY_NODE, null, null, flowName), problemReport);
                	}
                    // Validated flags are reset first, so nodes checked in an earlier run are
                    // validated again.
                    resetNodeValidated();
                    problemReport = ProblemReport.addAll(startNode.validateNodeAndDescendants(flowName),problemReport);
                }
            }
        }
        else {
            getLog().debug("Node reference list empty for flow ID: " + getFlowID());
            problemReport =
                ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NODE_REFERENCE_LIST_EMPTY, null, null, flowName), problemReport);
        }
        
        // Implicit global variables must also exist among the persisted global variables.
        if (null != implicitGlobalVariables && !implicitGlobalVariables.isEmpty()) {
            problemReport = ProblemReport.addAll(validateGlobalVariablesExist(getSID(), implicitGlobalVariables), problemReport);
        }
        // Campaign flows with new-format definitions need values for required fields on their
        // custom detail pages.
        if (isFlowCampaign()) {
    		CampaignDefinitionDO campDefinition = getCampaignDefinition();
    		if (campDefinition.isNewFormat()) {
	    		List customDetailPageDOs = campDefinition.getCustomDetailPages();
	    		ProblemReport validationProblems = validateRequiredUDFsForCustomDetailPages(customDetailPageDOs, flowName);
	    		if (ProblemReport.hasProblems(validationProblems)) {
	    			problemReport = ProblemReport.addAll(validationProblems, problemReport);
	    		}
	    	}
        }
        // The standard reply counts only when it has a definition. It then needs reply and cell
        // codes, a surrogate key, values for required event reply variables and custom fields,
        // and, for campaign flows, package, contact history, subject and treatment variable
        // checks.
        if (validateStandardReply) {
        	boolean hasStandardReply = false;
	        StandardReplyDO standardReplyDO = getStandardReply();
	        if (null != standardReplyDO) {
	        	String[] args = new String[1];
	            args[0] = standardReplyDO.getName();
	            ReplyDefinitionDO standardReplyDefinition = standardReplyDO.getDefinition();
	            if (null != standardReplyDefinition) {
	            	hasStandardReply = true;
	                if (standardReplyDO.getReplyCode() == null ||
	                    standardReplyDO.getReplyCode().trim().length() == 0) {
	                    getLog().error("A reply code has not been entered for the standard reply", standardReplyDO.getName(), "standardReplyContext");
	                    problemReport =
	                        ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_REPLY_CODE, "standardReplyContext", standardReplyDO.getName(), args, flowName),
	                                                 problemReport);
	                }
	                if (standardReplyDO.getCellCode() == null ||
	                    standardReplyDO.getCellCode().trim().length() == 0) {
	                    getLog().error("A cell code has not been entered for the standard reply", standardReplyDO.getName(), "standardReplyContext");
	                    problemReport =
	                        ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_CELL_CODE, "standardReplyContext", standardReplyDO.getName(), args, flowName),
	                                                 problemReport);
	                }
	                if (standardReplyDO.getSurrogateKeyNbr() == null) {
	                    getLog().error("Standard reply does not have a surrogate key number", standardReplyDO.getName(), "standardReplyContext");
	                    problemReport =
	                        ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_SURROGATE_KEY_NUMBER, standardReplyDO.getName(), flowName),
	                                                 problemReport);
	                }
	                // Data patterns are loaded only by the first validateVariables call; the flag
	                // is lowered after each call so later calls reuse them.
	                boolean loadDataPatternsFlag = true;
	                EventReplyDO eventReply = standardReplyDO.getEventReply();
	                if (eventReply != null) {
		                List eventReplyVars = eventReply.getReplyVars();
		                if (!VarHelper.isRequiredVariablesHaveValues(eventReplyVars, getLog()))  {
	    	            getLog().debug("One or more of the standard reply required reply variables does not have a value");
	    	            problemReport =
	    	                ProblemReport.addProblem(new MAProblem("userException", ErrorCode.STANDARD_REPLY_REQUIRED_VARIABLE_NO_VALUE, "standardReplyContext", standardReplyDO.getName(), args, flowName),
                                 problemReport);
		                }
		                ProblemReport validationProblems = VarHelper.validateVariables(new DataPatternContextDO(standardReplyDO), eventReplyVars, this, getLog(), true, loadDataPatternsFlag, ErrorCode.REPLY_VARS_NOT_VALID, flowName); 
		                problemReport = ProblemReport.addAll(validationProblems, problemReport);
	                	loadDataPatternsFlag = false;
	                }
	                // Custom fields come from prompt values when the definition has them,
	                // otherwise from its user-defined fields.
	                List customFields = standardReplyDefinition.getPromptValues() != null ? PromptHelper.getPromptBasedUserDefinedFields(standardReplyDefinition.getPromptValues(), null) : standardReplyDefinition.getUserDefinedFields();
	                ProblemReport validationProblems = FlowUtility.isRequiredUDFsHaveValues(customFields, "standardReplyContext", standardReplyDO.getName(), flowName, ErrorCode.REQUIRED_CUSTOM_DETAIL_NO_VALUE, getLog());
	                if (ProblemReport.hasProblems(validationProblems)) {
	                	problemReport = ProblemReport.addAll(validationProblems, problemReport);
	                }
	                if (isFlowCampaign()) {
	                	CampaignDO campDO = getCampaignDO();
	                	// A package code is required only when the campaign has treatments
	                	// available.
	                	if (null != campDO && campDO.isTreatmentsAvailable()) {
	                		if (standardReplyDO.getPackageCode() == null || standardReplyDO.getPackageCode().trim().length() == 0) {
	        	                getLog().error("A package code has not been entered for the standard reply", standardReplyDO.getName(), "standardReplyContext");
	        	                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_PACKAGE_CODE, "standardReplyContext", standardReplyDO.getName(), args, flowName), problemReport);
	        	            }
	                	}
	                	List contactHistoryVars = standardReplyDO.getContactHistoryVariables();
	                	// Contact history is validated only when the reply updates it and has
	                	// contact history variables, and the campaign is neither a decision
	                	// treatment campaign nor restricted.
	                	boolean updateContactHistory = standardReplyDO.isUpdateContactHistory() && contactHistoryVars != null && !contactHistoryVars.isEmpty() && !getDecisionCampaignType().equals("decisionTreatmentCampaign") && !this.getCampaignDefinition().isRestrictedCampaign();
	    	            String nodeName = standardReplyDO.getName();
	    	            String nodeId = "standardReplyContext";
	    	            if (updateContactHistory) {
		    	            if (!VarHelper.isRequiredVariablesHaveValues(contactHistoryVars, getLog())) {
		    		            getLog().debug("One or more of the standard reply contact history required variables does not have a value");
		    		            problemReport =
		    		                ProblemReport.addProblem(new MAProblem("userException", ErrorCode.CONTACT_HISTORY_REQUIRED_VARIABLE_NO_VALUE, "standardReplyContext", standardReplyDO.getName(), args, flowName),
		                              problemReport);
		    	            }
	                		validationProblems = VarHelper.validateVariables(new DataPatternContextDO(standardReplyDO), contactHistoryVars, this, getLog(), true, loadDataPatternsFlag, ErrorCode.REPLY_CH_VAR_VALUES_NOT_VALID, flowName);
	                		problemReport = ProblemReport.addAll(validationProblems, problemReport);
	                		loadDataPatternsFlag = false;
	    	            	List subjectVars = standardReplyDO.getSubjectVariables();
		    	            if (!VarHelper.isRequiredVariablesHaveValues(subjectVars, getLog())) {
		    		            getLog().debug("One or more of the standard reply subject required variables does not have a value");
		    		            problemReport =
		    		                ProblemReport.addProblem(new MAProblem("userException", ErrorCode.SUBJECT_VARIABLE_NO_VALUE, "standardReplyContext", standardReplyDO.getName(), args, flowName),
		                              problemReport);
		    	            }		    	            
	                		validationProblems = VarHelper.validateVariables(new DataPatternContextDO(standardReplyDO), subjectVars, this, getLog(), true, loadDataPatternsFlag, ErrorCode.REPLY_SUBJECT_VAR_VALUES_NOT_VALID, flowName);
	                		problemReport = ProblemReport.addAll(validationProblems, problemReport);
	                		loadDataPatternsFlag = false;
	                	}
	                	// Dynamic UDF names are checked when contact history is updated, or when
	                	// treatments have dynamic UDFs and a reporting libref is configured.
	                	boolean reportingDynamicUDFs = false;
	                	if (TreatmentCellHelper.hasDynamicUDFs(standardReplyDO.getTreatmentList())) {
	                		BusinessContextDO context = this.getMASession().getBusinessContext();
	            			String reportingLibRef = context.getReportingLibref();
	            			if (reportingLibRef != null && reportingLibRef.length() > 0) {
	            				reportingDynamicUDFs = true;
	            			}
	                	}
	                	if (updateContactHistory || reportingDynamicUDFs) {
	                		ProblemReport pr2 = VarHelper.checkValidDynamicUDFNameForContactHistory(nodeId, nodeName, standardReplyDO.getCellCode(), standardReplyDO.getTreatmentList(), flowName);	                		
	    					problemReport = ProblemReport.addAll(pr2, problemReport);
	                	}
	                	// Dynamic treatment variables are validated for every campaign flow with a
	                	// defined standard reply, and required treatment variables must be
	                	// present.
	                	List<IBVariableDO> dynamicTreatmentVars = VarHelper.getDynamicTreatmentVariables(standardReplyDO.getTreatmentList());
	                	validationProblems = VarHelper.validateVariables(new DataPatternContextDO(standardReplyDO), dynamicTreatmentVars, this, getLog(), true, loadDataPatternsFlag, ErrorCode.DYNAMIC_TREATMENT_VARS_NOT_VALID, flowName);
	                	problemReport = ProblemReport.addAll(validationProblems, problemReport);
	                	loadDataPatternsFlag = false;
	                	ProblemReport requiredUdfProblems = VarHelper.checkRequiredTreatmentVariables(nodeId, nodeName, standardReplyDO.getCellCode(), standardReplyDO.getTreatmentList(), flowName);	                	
	                	if (ProblemReport.hasProblems(requiredUdfProblems)) {
	                		getLog().debug("Standard reply required treatment variables are missing");
	                		problemReport = ProblemReport.addAll(requiredUdfProblems, problemReport);
	                	}
	                }	                
	            }
	        }
	        // A flow that needs a standard reply but has none with a definition is reported.
	        if (!hasStandardReply) {
	            getLog().debug("A standard reply has not been specified");
	            problemReport =
	                ProblemReport.addProblem(new MAProblem("userException", ErrorCode.STANDARD_REPLY_NOT_SETUP, null, null, flowName), problemReport);
	        }
        }        
        return problemReport;
    }
	
	/**
	 * Reports one problem per required prompt field left null on any custom detail page, naming
	 * the field and the page label; null when none are found.
	 */
	private ProblemReport validateRequiredUDFsForCustomDetailPages(List customDetailPageDOs, String flowName) {				
		ProblemReport problems = null;
		if (customDetailPageDOs != null && customDetailPageDOs.size() > 0) {
			for (int i=0; i<customDetailPageDOs.size(); i++) {
				CustomDetailPageDO udfDO = (CustomDetailPageDO)customDetailPageDOs.get(i);
				PromptValues pvi = udfDO.getValues();
				if (pvi != null) {
					List list = PromptLoaderHelper.getRequiredFieldsWithNullValue(pvi);
					if (list != null && list.size() > 0) {
						Iterator iter = list.iterator();
						while (iter.hasNext()) {
							String[] args = new String[2];
				        	args[0] = (String)iter.next();
				        	args[1] = udfDO.getPageLabel();
				        	problems =
								ProblemReport.addProblem(new MAProblem("userException",ErrorCode.NULL_REQUIRED_UDF_PAGE, null, null, args, flowName), problems);
						}
					}
				}
			}
		}
		return problems;
	}

	/**
	 * Builds the data patterns visible from the context with DataPatternFactory. Unfiltered
	 * results are also merged into _varMap and the context is recorded, so getVarInfo can answer
	 * later lookups from the cache; filtered results are returned without caching.
	 */
	@Override
	public List<DataPatternDO> getDataPatterns(SID sid, DataPatternContextDO context)
			throws ApplicationException {
		StopWatch myWatch = new StopWatch();
		myWatch.start();
		DataPatternFactory dataPatternFactory = new DataPatternFactory(sid, this, context, getLog());
		List<DataPatternDO> dataPatterns = dataPatternFactory.createDataPatterns();

		if (context.getDataPatternFilter() == null) {
			if (_varMap == null)
				_varMap = new HashMap<String, VarInfoDO>();

			setupDPList(dataPatterns, _varMap);
			// Keep track of which contexts have been cached so that they do not have to be cached again.
			if (_contextsInCache == null)
				_contextsInCache = new ArrayList<String>();

			if (!_contextsInCache.contains(context.getContextNodeId()))
				_contextsInCache.add(context.getContextNodeId());
		}

		// The elapsed time is logged at debug level only.
		if (getLog().isDebugEnabled()) {
			getLog().debug("Total time to get inbound data patterns: " + myWatch);
		}
		return dataPatterns;
	}

	// check if there is an IBReply node on every possible path through the
	// flow.
	public Boolean hasReply() throws ApplicationException {
		// True only if every terminal node reported by getCompleteTerminalNodeIDList is a reply
		// node (52). False when the list is null or any terminal is another type, an error when a
		// terminal id has no node, and true for an empty list.
		List terminalNodeIDList = getCompleteTerminalNodeIDList();
		if (terminalNodeIDList != null) {
			Iterator terminalNodeIterator = terminalNodeIDList.iterator();
			while (terminalNodeIterator.hasNext()) {
				String terminalNodeID = (String) terminalNodeIterator.next();
				IBNode terminalNode = getIBNodeReference(terminalNodeID);
				if (terminalNode == null) {
					StringBuilder stb = new StringBuilder(80);
					stb.append("Unable to find node ");
					stb.append(terminalNodeID);
					getLog().error(stb);
					throw new ApplicationException(stb.toString());
				} else if (terminalNode.getNodeType() != 52) {
					getLog().debug("No reply node found after node ID: " + terminalNode.getNodeID());
					return false;
				}
			}
			return true;
		} else
			return false;

	}

	/*
	 * Method sets up the data pattern structure.
	 */

	private void setupDPList(List dataPatterns, Map<String, VarInfoDO> varInfoMap)
			throws ApplicationException {
		// Flattens each data pattern tree into the map; an entry that is not a DataPatternDO is an
		// error.
		if (dataPatterns != null) {
			Iterator iter = dataPatterns.iterator();
			while (iter.hasNext()) {
				Object obj = iter.next();
				if (obj instanceof DataPatternDO)
					setupDP((DataPatternDO) obj, varInfoMap);
				else
					throw new ApplicationException("Invalid object type in the data pattern list.");
			}
		}
	}

	/*
	 * Method sets up the data pattern structure.
	 */

	private void setupDP(DataPatternDO dataPatternDO, Map<String, VarInfoDO> varInfoMap)
			throws ApplicationException {
		// Recurses into child patterns and stores VarInfoDO leaves by id; a later leaf with the
		// same id replaces an earlier one, and any other child type is an error.
		if (dataPatternDO != null && dataPatternDO.getChildren() != null) {
			Iterator it = dataPatternDO.getChildren().iterator();
			while (it.hasNext()) {
				Object obj = it.next();
				if (obj instanceof DataPatternDO) {
					setupDP((DataPatternDO) obj, varInfoMap);
				} else if (obj instanceof VarInfoDO) {
					VarInfoDO varInfoDO = (VarInfoDO) obj;
					varInfoMap.put(buildMappingId(varInfoDO), varInfoDO);

				} else
					throw new ApplicationException("Invalid object type in the data pattern.");
			}
		}
	}

	// get matching VarInfoDO object.
	public VarInfoDO getVarInfo(String varInfoId, DataPatternContextDO context)
			throws ApplicationException {
		// Filtered contexts bypass the cache: the patterns are built afresh and searched through a
		// throwaway map.
		if (context.getDataPatternFilter() != null) {
			List<DataPatternDO> dataPatterns = this.getDataPatterns(this.getSID(), context);
			Map<String, VarInfoDO> tmpMap = new HashMap<String, VarInfoDO>();
			setupDPList(dataPatterns, tmpMap);
			return tmpMap.get(varInfoId);
		} else {

			// If cache has not been filled, then get the data patterns for the current context.
			if (_varMap == null)
				getDataPatterns(this.getSID(), context);
			// If the context is not in the cache, then get the patterns for this context.
			else if (_contextsInCache == null || !_contextsInCache.contains(context.getContextNodeId()))
				getDataPatterns(this.getSID(), context);

			// The cache holds variables from every context loaded so far, so getVarInfoFromCache
			// also checks that the variable is visible from this context.
			return getVarInfoFromCache(varInfoId, context);	
		}
	}
	
	public VarInfoDO getVarInfoFromCache (String varInfoId, DataPatternContextDO context )
			throws ApplicationException{
		// A cached variable is returned only if visible from the context: its source node is
		// guaranteed upstream of the context node, it has no source node, it belongs to the
		// standard reply context and the context is the standard reply, or it comes from the
		// context node itself.
		if (_varMap != null && null != varInfoId) {
			try {
				VarInfoDO varInfoDO = _varMap.get(varInfoId);
				if (varInfoDO == null)
					return null;
				List<String> upstreamNodes = DataPatternHelper.getGuaranteedInputNodes(this, context.getContextNodeId());
				// For the standard reply, visibility also includes the first node that triggers
				// the standard reply and that node's guaranteed inputs.
				if (context.getDataPatternContext() instanceof StandardReplyDO) {
					String nodeId = DataPatternHelper.getFirstNodeIdToTriggerStandardReply(this, this.getStartNode());
					if (nodeId != null) {
						if (upstreamNodes == null)
							upstreamNodes = new ArrayList<String>();
						upstreamNodes.add(nodeId);
						upstreamNodes.addAll(DataPatternHelper.getGuaranteedInputNodes(this, nodeId));
					}
				}
				if ((upstreamNodes != null && upstreamNodes.contains(varInfoDO.getSourceNodeId()))
						|| (varInfoDO.getSourceNodeId() == null)
						|| ((context.getDataPatternContext() instanceof StandardReplyDO) && (varInfoDO
								.getSourceNodeId().equals("standardReplyContext")))
						|| ((context.getContextNodeId() != null) && (context.getContextNodeId()
								.equals(varInfoDO.getSourceNodeId())))) {
					return varInfoDO;
				}
			} catch (Exception ignore) {
				// Any failure during the check is treated as not found.
				return null;
			}
		}
		return null;
	}

	/**
	 * The cache key is the variable's id; null when the variable or its id is null.
	 */
	public String buildMappingId(VarInfoDO varDO) {
		if (null != varDO && null != varDO.getId()) {
			String itemID = varDO.getId();
			return itemID;
		}
		return null;
	}

	// Builds the data pattern context for the node and looks the variable up in it
	public VarInfoDO getVarInfo(String varInfoId, String nodeId) throws ApplicationException {
		// Maps a node id or context sentinel to a data pattern context: the standard reply
		// context, the global and error assignment contexts (both built from the start node's
		// data), node data for types 58, 100 and 52, and the bare node id for every other node.
		if (nodeId == null)
			return null;
		DataPatternContextDO context;
		if (nodeId.equals("standardReplyContext")) {
			context = new DataPatternContextDO(getStandardReply());
		} else if (nodeId.equals("globalContext")) {
			context = new DataPatternContextDO(getStartNode().getNodeDataDO());
		} else if (nodeId.equals("errorAssignments")) {
			context = new DataPatternContextDO(getStartNode().getNodeDataDO());
		} else {
			IBNode ibNode = getIBNodeReference(nodeId);
			if (ibNode.getNodeType() == 58 || ibNode.getNodeType() == 100
					|| ibNode.getNodeType() == 52) {
				context = new DataPatternContextDO(ibNode.getNodeDataDO());
			} else {
				context = new DataPatternContextDO(nodeId);
			}
		}
		VarInfoDO varInfo = getVarInfo(varInfoId, context);
		if (varInfo == null) {
			varInfo = getVarInfo(varInfoId, context);
		}
		return varInfo;
	}

	@Override
	public VarInfoDO getVarInfo(SID sid, String varInfoId, String nodeId) throws ApplicationException {
		return getVarInfo(varInfoId, nodeId);
	}

	/*
	 * Returns the data of a boolean variable, or the possible values of an output variable
	 * of the variable's source node together with the missing value.
	 */
	public VarDataDO getVarData(String varInfoId, String subjectId, String nodeId)
			throws ApplicationException {

		// Returns value choices for a variable: Boolean variables get VarHelper's boolean data,
		// and a variable produced by a node gets the possible values of its matching output
		// variable with a missing entry added when absent. Null when nothing matches.
		VarInfoDO varInfoDO = getVarInfo(varInfoId, nodeId);
		if (varInfoDO == null) {
			return null;
		} else if ("Boolean".equals(varInfoDO.getSubType())) {
			return VarHelper.getBooleanVarData(varInfoDO, false);
		}
		else if (varInfoDO.getSourceNodeId() != null) {
			IBNode ibNode = (IBNode)getNodeReference(varInfoDO.getSourceNodeId());
			List<IBVariableDO> outputVars = ibNode.getNodeOutputVars(); 
			if (outputVars != null) {
				for (IBVariableDO outputVar : outputVars) {
					if ((varInfoDO.getName().equals(outputVar.getName())) && (outputVar.getPossibleValues() != null)) {
						DiscreteVarDataDO varData = new DiscreteVarDataDO();
						List<DiscreteValueDO> values = new ArrayList<DiscreteValueDO>();
						boolean missingValueFound = false;
						// For example, possible values [A, B] yield A, B, Missing, while [A, null]
						// yields A, Missing with no second missing entry.
						for (IBVariableValueDO possibleValue : outputVar.getPossibleValues()) {
							DiscreteValueDO value = new DiscreteValueDO();
							if (possibleValue != null) {
								value.setValue(possibleValue.getValue());
								value.setFormattedValue(possibleValue.getValue().toString());
							} else {
								// a null possible value stands for the missing value
								value.setValue(null);
								String formattedMISSING=CustdataResources.getResource("Missing.name.txt");
								value.setFormattedValue(formattedMISSING);
								missingValueFound=true;
							}
							values.add(value);
						}
						// Add the missing value if the list does not have it yet
						if (!missingValueFound) {
							DiscreteValueDO value = new DiscreteValueDO();
							value.setValue(null);
							String formattedMISSING=CustdataResources.getResource("Missing.name.txt");
							value.setFormattedValue(formattedMISSING);
							values.add(value);
						}
						varData.setValueList(values);
						return varData;
					}
				}				
			}
		}		
		return null;
	}

	@Override
	public VarDataDO getVarData(SID sid, String varInfoId, String subjectId, String nodeId)
			throws ApplicationException {
		return getVarData(varInfoId, subjectId, nodeId);
	}

	/**
	 * Runs validateFlow inside a FlowContext that is ended even when validation throws.
	 */
	@Override
	public ProblemReport validate(SID sid) throws ApplicationException {
		ProblemReport pr = null;
		try {
			FlowContext.begin();
			pr = validateFlow(sid);
		} finally {
			FlowContext.end();
		}
		return pr;
	}

	/**
	 * Full validation, skipped while the validated flag is set. Readiness problems are reported
	 * first, and only a ready flow is generated and checked by FlowValidator; identifier mismatch
	 * warnings are gathered either way.
	 */
	private ProblemReport validateFlow(SID sid) throws ApplicationException {
		ProblemReport problemReport = null;
		if (!isValidated()) {
			MASessionHelper.getMASession(sid);
			try {
				problemReport = isDiagramReady(null);
				if (ProblemReport.noProblems(problemReport)) {
					// Any test state is released first; since finishTesting leaves _runtimeFlow
					// null, the flow generated below is the one a later startTesting reuses.
					finishTesting(sid);
					try {
						// Set prepend name for this thread while the runtime flow is generated
						IBFlow.prependName.set("_" + getId());
						// Create an arbitration event in case it gets used
						createArbitrationEvent();
						try {
							// generate(true) uses the same flag startTesting passes, while
							// deployFlow passes false; the result stays in _runtimeFlow.
							RDMFlowGenerator generator = new InboundRDMFlow(this, getSID());
							_runtimeFlow = generator.generate(true);
							FlowValidator validator = new FlowValidator(_runtimeFlow, sid);
							ProblemReport validationProblems = validator.validate();
							if (ProblemReport.hasProblems(validationProblems)) {
								problemReport = ProblemReport.addProblem(new MAProblem(null, null, null, null, new UserException(
										ErrorCode.DIAGRAM_GENERATION_FAILED)), problemReport);
								problemReport = ProblemReport.addAll(validationProblems, problemReport);
								setIsValidated(false);
							} else
								setIsValidated(true);
						} catch (IllegalArgumentException e) {
							// A diagram that generation rejects with IllegalArgumentException is
							// reported as a generation failure.
							problemReport = ProblemReport.addProblem(new MAProblem(null, null, null, null, new UserException(
									ErrorCode.DIAGRAM_GENERATION_FAILED)), problemReport);
							setIsValidated(false);
						}
					} finally {
						// The prefix must be removed even when generation fails, or a later
						// createArbitrationEvent on this thread would store a test event.
						IBFlow.prependName.remove();
					}
					// remove the arbitration event
					deleteArbitrationEvent(true);
					// The test arbitration event and treatment set events created for validation
					// are deleted again.
					deleteTreatmentSetEvents();
				}
				// Identifier mismatch warnings are collected whether or not the diagram was ready.
				getIdentifierMismatchIssues(sid);
			} catch (RemoteException re) {
				// Remote failures from the identifier lookup are wrapped with the flow id.
				StringBuffer errMess = new StringBuffer();
				errMess.append("Remote exception trying to retrieve inbound data patterns for flowID: ");
				errMess.append(this.getId());
				getLog().error(errMess.toString(), re);
				throw new ApplicationException(errMess.toString(), re);
			}						
		}
		return problemReport;
	}
	
	/**
	 * Attaches an identifier mismatch warning to each node that uses an identifier whose type
	 * differs from the global identifier of the same name. Start (51), process (58), subdiagram
	 * (55), cross table (62) and assignment (67) nodes are examined.
	 */
	public void getIdentifierMismatchIssues(SID sid) throws ApplicationException, RemoteException {
		MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
		InboundAssetsInterface inboundAssets = 
				InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
		List<IdentifierDO> globalIdentifiers = inboundAssets.getIdentifiers(sid);				
		List<CINode> nodes = getDepthSortedNodeReferences(); 
		
		for (CINode node: nodes) {
			if (node.getNodeType() == 51) {
				StartNodeDataDO startNodeDataDO = (StartNodeDataDO)node.getNodeDataDO();
				EventDataDO eventDO = startNodeDataDO.getEvent();
				if (eventDO != null) {
					if (eventDO.getRequestVars() != null) {
						for (IBVariableDO requestVar : eventDO.getRequestVars()) {
							if (requestVar.getIdentifier() != null) {
								checkIdentifierMismatch(globalIdentifiers ,requestVar.getIdentifier(),node);
							}
						}
					}
					if (eventDO.getReplyVars() != null) {
						for (IBVariableDO replyVar : eventDO.getReplyVars()) {
							if (replyVar.getIdentifier() != null) {
								checkIdentifierMismatch(globalIdentifiers, replyVar.getIdentifier(),node);
							}
						}
					}
				}
				if (startNodeDataDO != null && startNodeDataDO.getInputVariables() != null) {
					for (IBVariableDO inputVar : startNodeDataDO.getInputVariables()) {
						if (inputVar.getIdentifier() != null) {
							checkIdentifierMismatch(globalIdentifiers, inputVar.getIdentifier(),node);
						}
					}
				}				
			}
			else if (node.getNodeType() == 58) {
				ProcessNodeDataDO processNodeDataDO = (ProcessNodeDataDO)node.getNodeDataDO();
				if (processNodeDataDO.getProcess() != null) {
					if (processNodeDataDO.getProcess().getInputVariableList() != null) {
						for (IBVariableDO inputVar : processNodeDataDO.getProcess().getInputVariableList()) {
							if (inputVar.getIdentifier() != null) {
								checkIdentifierMismatch(globalIdentifiers, inputVar.getIdentifier(),node);
							}
						}
					}
					
					// A process with a data grid identifier is checked on that identifier only,
					// and its output variables are skipped.
					if (processNodeDataDO.getProcess().getDatagridIdentifier() != null) {
						checkIdentifierMismatch(globalIdentifiers, processNodeDataDO.getProcess().getDatagridIdentifier(),node);
						continue;
					}
					else {
						if (processNodeDataDO.getProcess().getOutputVariableList() != null) {
							for (IBVariableDO outputVar : processNodeDataDO.getProcess().getOutputVariableList()) {
								if (outputVar.getIdentifier() != null) {
									checkIdentifierMismatch(globalIdentifiers, outputVar.getIdentifier(),node);
								}
							}
						}
					}				
				}				
			}				
			else if (node.getNodeType() == 55) {
				SubDiagramNodeDataDO subDiagramNodeDataDO = (SubDiagramNodeDataDO)node.getNodeDataDO();
				if (subDiagramNodeDataDO.getSubdiagramEvent() != null) {
					if (subDiagramNodeDataDO.getSubdiagramEvent().getRequestVars() != null) {
						for (IBVariableDO requestVar : subDiagramNodeDataDO.getSubdiagramEvent().getRequestVars()) {
							if (requestVar.getIdentifier() != null) {
								checkIdentifierMismatch(globalIdentifiers, requestVar.getIdentifier(),node);
							}
						}
					}
					if (subDiagramNodeDataDO.getSubdiagramEvent().getReplyVars() != null) {
						for (IBVariableDO replyVar : subDiagramNodeDataDO.getSubdiagramEvent().getReplyVars()) {
							if (replyVar.getIdentifier() != null) {
								checkIdentifierMismatch(globalIdentifiers, replyVar.getIdentifier(),node);
							}
						}
					}
				}
			}
			else if (node.getNodeType() == 62) {
				CrossTableNodeDataDO crossTableNodeDataDO = (CrossTableNodeDataDO)node.getNodeDataDO();
				if(crossTableNodeDataDO.getOutputVariable() != null && crossTableNodeDataDO.getOutputVariable().getIdentifier() != null){
					IdentifierDO identifier = crossTableNodeDataDO.getOutputVariable().getIdentifier();					
					checkIdentifierMismatch(globalIdentifiers, identifier, node);
				}
			}
			else if (node.getNodeType() == 67) {
				AssignmentNodeDataDO assignmentNodeDataDO = (AssignmentNodeDataDO)node.getNodeDataDO();
				if(assignmentNodeDataDO.getAssignments() != null){
					for (IBVariableDO assignment : assignmentNodeDataDO.getAssignments()) {
						if(assignment.getIdentifier() != null){
							IdentifierDO identifier = assignment.getIdentifier();
							checkIdentifierMismatch(globalIdentifiers, identifier, node);
						}
					}
				}
			}
		}		
	}

	/**
	 * Compares by name, then by type; the warning goes on the node's NodeDO, and nodes without one
	 * get no warning.
	 */
	private void checkIdentifierMismatch(List<IdentifierDO> globalIdentifiers, IdentifierDO identifier, CINode node) {
		for (IdentifierDO globalIdentifier : globalIdentifiers) {
			if (globalIdentifier.getName().equals(identifier.getName())) {
				if (globalIdentifier.getType() != identifier.getType() && node.getNodeDO() != null) {
					String[] args = new String[1];
					args[0] = identifier.getName(); 
					node.getNodeDO().addWarningMessage(new MAProblem("validationWarning", 
							ErrorCode.IDENTIFIER_MISMATCH, node.getNodeID(), node.getNodeName(), 
							args) );					
				}												
			}
		}
	}
	
	/**
	 * The flowName argument is not used; problems are labelled with this flow's own name.
	 */
	public ProblemReport validateSubFlow(SID sid, String flowName) throws ApplicationException {
		return isDiagramReady(this.getName());
	}
	/**
	 * Runs deployFlow inside a FlowContext that is ended even when deployment throws.
	 */
	@Override
	public ProblemReport markForDeployment(SID sid) throws ApplicationException {
		ProblemReport pr = null;
		try {
			FlowContext.begin();
			pr = deployFlow(sid);
		} finally {
			FlowContext.end();
		}
		return pr;
	}        
        
    /**
     * Generates, validates and deploys the runtime flow, marks the flow for deployment
     * and publishes the campaign when publishing is available.
     * 
     * @param sid
     * @return status A ProblemReport indicating issues found while preparing the flow.
     */
    private ProblemReport deployFlow(SID sid) throws ApplicationException
    {    	
        CampaignDO campaignDO = this.getCampaignDO();
        ProblemReport pr = null;
        FlowDefinition runtimeFlow = null;
        ArbitrationEventDataDO event = null;
        
        try
        {
            // Only a ready diagram is generated; a diagram with problems returns them with nothing
            // changed. For decision treatment campaigns, the start node's previous arbitration
            // event is deleted (kept on the server when the flow is already marked) and a new one
            // is created before generation.
            pr = this.isDiagramReady(null);
            if (ProblemReport.noProblems(pr))
            {
            	// if any old flows are still in the DESEngine - delete them
            	deleteArbitrationEvent(false);
            	
                // now create arbitration event
                event = createArbitrationEvent();
                
                try
                {
                    // generate(false) produces the form of the runtime flow that gets deployed;
                    // validation problems block deployment and are returned in the report.
                    RDMFlowGenerator generator = new InboundRDMFlow(this, getSID());
                    runtimeFlow = generator.generate(false);
                    FlowValidator validator = new FlowValidator(runtimeFlow, sid);
                    ProblemReport validationProblems = validator.validate();
                    if (ProblemReport.hasProblems(validationProblems))
                    {
                        pr = ProblemReport.addProblem(new MAProblem(null, null, null, null, 
                                new UserException(ErrorCode.DIAGRAM_GENERATION_FAILED)), pr);
                        pr = ProblemReport.addAll(validationProblems, pr);
                    }
                } catch (IllegalArgumentException e)
                {
                    pr = ProblemReport.addProblem(new MAProblem(null, null, null, null, 
                                    new UserException(ErrorCode.DIAGRAM_GENERATION_FAILED)), pr);
                    setIsValidated(false);
                }
                
                // check for identifier mismatches
                getIdentifierMismatchIssues(sid);
            }
            
        } catch (RemoteException re)
        {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Remote exception trying to retrieve inbound data patterns for flowID: "); 
            errMess.append(this.getId());
            getLog().error(errMess.toString(), re);
            throw new ApplicationException(errMess.toString(), re);
        }
        
        // Deployment continues only without problems: the runtime flow is cached, deployed through
        // FlowDeployer, and then the campaign and flow are marked.
        if (ProblemReport.noProblems(pr))
        {
            // determine whether or not to cache this flow - the cached map uses the eventName as a key
            if (runtimeFlow != null)
            {
                // for a decision treatment campaign cache a copy without event name under the AE_ key,
                // otherwise use the flow as generated
                FlowDefinition runtimeCopy = runtimeFlow;
                // Decision treatment campaigns cache a clone with no event name under the AE_ key,
                // leaving the deployed flow unchanged; other flows are cached under their event
                // name and the flow id.
                if (getDecisionCampaignType().equals("decisionTreatmentCampaign"))
                {
                    if (event != null)
                    {                 
                        // create the copy
                        runtimeCopy = SerialClone.clone(runtimeFlow);                      
                        runtimeCopy.setEventName(null);                             
                        StringBuilder lookupEvent = new StringBuilder();
                        lookupEvent.append("AE_");
                        cacheGeneratedFlow(lookupEvent.toString(), null, runtimeCopy);      
                    }
                }
                else
                {
                    cacheGeneratedFlow(runtimeCopy.getEventName(), getId(), runtimeCopy);    
                }
            }
            
            // A report without problems but with no generated flow is treated as an error.
            if (null == runtimeFlow)
            {
                throw new ApplicationException("In IBFlow:markForDeployment runtimeFlow is unexpectedly null");
            }
            // deploy the generated runtime flow
            FlowDeployer deployer = new FlowDeployer(getSID());            
            deployer.deploy(runtimeFlow);
        }
           
        if (ProblemReport.noProblems(pr))
        {
        	// save the previous status for the campaign
            String currentCampaignStatus = null;
            // The current status is kept so it can be restored if storing the flow fails, and so
            // the publisher receives it.
            if (campaignDO != null)
            {
                currentCampaignStatus = campaignDO.getCampaignStatus();
                String currentStatusId = campaignDO.getCurrentCampaignStatus();
                int prevSize = campaignDO.getVersionHistory().getNumberOfEntries();
                if (currentStatusId != null) 
                {
                    CampaignStateMachine.getInstance();
                    CampaignStatusEnum status = CampaignStateMachine.getStatusEnum(currentStatusId);
                    // Only a recognised status advances the version history's marked version and
                    // appends a 3_5 history entry; the campaign event fires only when the entry
                    // count actually grew.
                    if ( status != null ) 
                    {
                        // Save and increment the markedForDeploymentVersion for the 
                        // version history - ensure that the markedForDeploymentVersion
                        // is only set when the status is valid
                        campaignDO.getVersionHistory().setMarkedForDeploymentVersion(
                                                this.getMarkedForDeploymentVersion() + 1);
                        // add the deployment entry to the campaign history without storing
                        campaignDO.appendHistoryEntry(this.getUserDisplayName(), 
                                                "3_5",
                                                "mark_for_deployment");
                        
                        int currentSize = campaignDO.getVersionHistory().getNumberOfEntries();       
                        if (prevSize != currentSize)
                        {
                            WebAppContext.getTaskManagerBean().fireCampaignEvent(this.getSID(), 
                                            201, campaignDO.getId());
                        }
                    }
                }
            }
            // The flow is marked, its marked version raised by one (copied to the version history
            // as well), e.g. 2 becomes 3, and the deployed flow name stored.
            this.setDeploymentStatus("MarkedForDeployment");
            // Save and increment the markedForDeploymentVersion 
            this.setMarkedForDeploymentVersion(this.getMarkedForDeploymentVersion() + 1); 
            this.setDeployedDSFlowName(runtimeFlow.getName());
            campaignDO.setDeploymentType("engine");           
            
            // publish only if publishing is available
            BusinessContextDO bcDO = getMASession().getBusinessContext();
            // With publishing available, the campaign is published with the mark-deploy flags set,
            // and the flags are cleared again afterwards.
            Boolean available = bcDO.isPublishAvailable();
            if (available)
            {            	
            	CampaignInterface campaign = getCampaign();
            	
            	if (null != campaign)
            	{            	     
                    // establish campaign mark deploy publish          		
                    campaignDO.setPublishForExecution(true);
                    campaignDO.setPublishAll(true);
                    campaignDO.setForcePublishAll(true);
                    campaignDO.setMarkDeployPublish(true);
            		
            	    Publisher publisher = new Publisher(sid, campaign, null, true);
            	    publisher.setPreviousCampStatus(currentCampaignStatus);
		    publisher.publishCampaign(false);
                    
		    // clear campaign mark deploy publish settings          		
                    campaignDO.setPublishForExecution(false);
                    campaignDO.setPublishAll(false);
                    campaignDO.setForcePublishAll(false);
                    campaignDO.setMarkDeployPublish(false);
            	}
            }
            
            addPendingNotification("Deployment",
                                        "Mark");
            // The flow is stored as unmodified; saveFlowFollowingDeployment keeps the marked
            // status.
            this.setFlowModified(false);
            try
            {
                campaignDO.setLastDeployDate(new Date());
                saveFlowFollowingDeployment();
            }
            catch (ApplicationException e)
            {
                // Revert the campaign status and deployment status
                // if there was a problem storing the flow after generation
                if (campaignDO != null)
                {
                    // On a storage failure the campaign status and deployment status are rolled
                    // back; because the flow is no longer marked, deleteArbitrationEvent then
                    // really deletes the new event before the error is rethrown.
                    campaignDO.setCampaignStatus(currentCampaignStatus);
                }
                this.setDeploymentStatus("notMarkedForDeployment");
                deleteArbitrationEvent(false);
                throw e;
            }           

            
            if (null != runtimeFlow)
            {
                // Relate the runtime flow to the decision campaign
                CIRelatableObject rro = null;
                CIRelatableObject lro = null;
                // Records a D relationship from the campaign, in the treatment or the plain
                // decision domain, to the runtime flow.
                CIRelatableObjectID rroId = new CIRelatableObjectID(runtimeFlow.getName(), runtimeFlow.getName());
                rro = new CIRTDMFlowRelatableObject(sid, rroId, runtimeFlow.getDisplayName());
                boolean isTreatmentCampaign = "decisionTreatmentCampaign".equals(getDecisionCampaignType());
                String domainName = (isTreatmentCampaign ? "CICampaign_DecisionTreatment" : 
                														"CICampaign_Decision");
                CIRelatableObjectID lroId = new CIRelatableObjectID(getCampaignID());
                lro = CIDecisionRelatableObjectFactory.getRelatableObjectFromDomainName(sid, lroId, getCampaignName(), domainName);
                lro.setRelationshipType("D");
                lro.updateRelationship(rro);
            }
        }
        
        return pr;
    }

    /**
     * Calls upon the FlowGenerator method to create the runtime flow and return the full name of the RTDM run-time flow.
     * 
     * @param sid SID for RDM operations
     * @return String the full name of the generated RTDM runtime flow
     * @throws ApplicationException
     */
    @Override
    public String getDeployedDSFlowName(SID sid) throws ApplicationException
    {
        // Only derives the runtime flow id from InboundRDMFlow; nothing is generated or deployed.
        RDMFlowGenerator generator = new InboundRDMFlow(this, getSID());
        return ((InboundRDMFlow) generator).getRunTimeFlowId();        
    }
    
    /**
     * Refreshes the live node counts from an RDM flow.
     * 
     * @param sid SID for RDM operations
     * @param newClearLiveCountsDate java.util.Date (may be null)
     * @return Map (mapping node name to live count)
     * @throws ApplicationException
     */
    @Override
    public Map refreshLiveCounts(SID sid, Date newClearLiveCountsDate)
        throws ApplicationException
    {
        CampaignDO campaignDO = this.getCampaignDO();
        // A new clear date replaces the stored one and only since-last-clear counts are refreshed.
        // With a stored date both sets are refreshed in two passes and the second map is returned;
        // with no date one synced pass fills both.
        if (newClearLiveCountsDate != null) {
            // If date sent up is not null, ignore the date in the DO and add only "since last clear" counts
            campaignDO.setLastClearLiveCountsDate(newClearLiveCountsDate);
            return refreshLiveCountsWithClear(sid, true, false);
        }
        else if (campaignDO.getLastClearLiveCountsDate() != null) {
            // Refresh "since last clear" with DO date and live counts
            refreshLiveCountsWithClear(sid, true, false);
            return refreshLiveCountsWithClear(sid, false, false);
        }
        // Refresh all with no date
        return refreshAllLiveCountsSynced(sid);
    }
    
  
  /**
   * Refresh the remote node counts from an RDM flow
   * 
   * @param sid SID for RDM operations
   * @return Map containing the remote node counts
   * @throws ApplicationException
   */
  @Override
  public Map refreshRemoteCounts(SID sid, String protocol, String id, String port, String authDomain, String login, String password, boolean useInternalURLs) throws ApplicationException
  {        

      this.getCampaignDO();        
      // Remote counts are reset to -1 on every non-root node and on the standard reply before
      // connecting, so a failed refresh leaves no earlier remote counts showing.
      List nodes = this.getDepthSortedNodeReferences();
      if (nodes != null)
      {
          Iterator iter = nodes.iterator();
          while (iter.hasNext())
          {
              IBNode ibNode = (IBNode)iter.next();
              if (!(ibNode instanceof IBRootNode))
              {
                  NodeDO nodeDO = ibNode.getNodeDO();
                  nodeDO.setRemoteCount(-1L);
                  nodeDO.setRemoteDroppedCount(-1L);
              }
          }
          
          StandardReplyDO standardReply = getStandardReply();
          if (standardReply!=null)
          {
        	  standardReply.setRemoteCount(-1L);
          }
      }
      
      // initialize the nodeCounts
      Map<String, Long> nodeCounts = new HashMap<String, Long>();
      
      getLog().info("Attempting to retrieve remote node counts from " + id);
      String flowName = this.getName() + ":";
      
      // make the remote connection
      
      RemoteSessionHelper remoteHelper = new RemoteSessionHelper();
      // The remote session is cleaned up in finally, which restores this thread's context.
      try {
      remoteHelper.makeRemoteConnection(this.getSID(), protocol, id, port, authDomain, login, password, useInternalURLs);
      
      DesignServer designServer = remoteHelper.getDesignServer();
      
      // determine whether the runtime flow is activated on the connected server
      // by comparing all of the flows with its name
      RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
      List<FlowSummaryType> flowSummaries = dt.getFlowSummaries(getSID(), designServer);
      
      RDMMonitor monitor = null;
      monitor = RDMMonitorFactory.getInstance(sid, remoteHelper.getMonitorServiceURL());
      getLog().info("Using monitorURL " + remoteHelper.getMonitorServiceURL());
      
      String flowId = null;
      RDMFlowGenerator generator = new InboundRDMFlow(this, this.getSID());         
      String flowIdToFind = ((InboundRDMFlow)generator).getRunTimeFlowId();     
      
      boolean isActivated = false;
      boolean isFound = false;
      
      // The runtime flow is found by case-insensitive name among the server's flow summaries; a
      // match that is not activated, or no match at all, is a user error.
      for (FlowSummaryType flowSummary : flowSummaries)
      {
          flowId = flowSummary.getName();
          if (flowId.equalsIgnoreCase(flowIdToFind))
          {
              isActivated = flowSummary.isSetActivated();
              isFound = true;
              if (!isActivated)
              {
                  String[] args = {flowSummary.getName()};
                  throw new UserException(ErrorCode.RDM_REMOTE_FLOW_NOT_ACTIVATED, args);
              }
              
              flowId = flowSummary.getName();
              break;
          }
      }
      
      if (!isFound)
      {
          String[] args = {this.getName()};
          throw new UserException(ErrorCode.RDM_NO_REMOTE_FLOW, args);
      }
      
      try {
          
          FlowDefinition remoteFlow = designServer.getFlow(flowId);
          if (remoteFlow != null)
          {
              // Count keys are node names; the standard reply context and the error names map to
              // the standard reply and flow-level counts, and unknown keys are ignored.
              nodeCounts = monitor.getCountMap(this.getSID(), remoteFlow);
        
              Iterator<String> itr = nodeCounts.keySet().iterator();
              while (itr.hasNext())
              {
                  String nodeName = itr.next();
                  IBNode node = getIBNodeByName(nodeName);
                  long count = nodeCounts.get(nodeName);
                  if (node != null)
                  {
                      NodeDO nodeDO = node.getNodeDO();
                      if (nodeDO != null)
                      {
                          nodeDO.setRemoteCount(count);
                      }                    
                  }
                  else if ("standardReplyContext".equals(nodeName))
                  {
                	StandardReplyDO stdReply = getStandardReply();
                  	if (stdReply!=null)
                  	{
                  		stdReply.setRemoteCount(count);
                  	}
                      
                  }
                  else if ("error".equals(nodeName) || "errorReply".equals(nodeName))
                  {
                	FlowDO fl = this.getFlowDOBrief();
                	fl.setRemoteCount(count); 
                      
                  }
              }
              
              // Calculate dropped count for all nodes
              nodes = super.getNodeReferenceList();
              // Remote dropped counts are recalculated from the new counts for every node.
              Iterator it = nodes.iterator();
              Object nde;
              while (it.hasNext())
              {
                  nde = it.next();
                  if (nde instanceof IBNode)
                  {
                      ((IBNode)nde).calculateRemoteDroppedCount();
                  }    
              }
              
          }
          return nodeCounts;
      }
      catch (DesignServerException dsx)
      {
          throw new ApplicationException(dsx.getMessage());
      }
      } finally {
          remoteHelper.cleanup();
      }
 }
  
    /**
     * Refreshes both the live node counts and the "since last clear" counts from the run-time flow.
     * 
     * @param sid SID for RDM operations
     * @return Map (mapping node name to live count)
     * @throws ApplicationException
     */
    private Map refreshAllLiveCountsSynced(SID sid)
        throws ApplicationException
    {
    	// Passing false, true fills the live and since-last-clear fields together in one pass.
    	return refreshLiveCountsWithClear(sid, false, true);
    }
    
        
    /**
     * Refresh the live node counts from an RDM flow.
     * 
     * @param sid SID for RDM operations
     * @param setJustTheLastClearedCountField only update the "since last clear" counts
     * @param setBothLiveCountAndLastClearedFields also update the "since last clear" counts
     *        together with the live counts
     * @return Map (mapping node name to count)
     * @throws ApplicationException
     */
    private Map refreshLiveCountsWithClear(SID sid, boolean setJustTheLastClearedCountField, boolean setBothLiveCountAndLastClearedFields)
            throws ApplicationException
    {
        // Flag combinations: setJust true fills only since-last-clear fields and ignores the
        // second flag; false, false fills only live fields; false, true fills both with the same
        // counts.
        CampaignDO campaignDO = this.getCampaignDO();
        
        RDMMonitor monitor = null;
        // The since-last-clear pass uses a monitor bound to the stored clear date; the other
        // passes use the default monitor.
        if (setJustTheLastClearedCountField) {
            monitor = RDMMonitorFactory
                .getInstance(sid, campaignDO.getLastClearLiveCountsDate());
        }
        else {
            monitor = RDMMonitorFactory.getInstance(sid);
        }
        
        // The fields about to be refreshed are first reset to -1, so nodes missing from the count
        // map show unknown instead of earlier values.
        List nodes = this.getDepthSortedNodeReferences();
        if (nodes != null) {
            Iterator iter = nodes.iterator();
            while (iter.hasNext()) {
                IBNode ibNode = (IBNode) iter.next();
                if (!(ibNode instanceof IBRootNode)) {
                    NodeDO nodeDO = ibNode.getNodeDO();
                    if (!setJustTheLastClearedCountField) {
                        nodeDO.setLiveCount(-1L);
                        nodeDO.setLiveDroppedCount(-1L);
                        if (setBothLiveCountAndLastClearedFields) {
                            nodeDO.setLiveSinceLastClearCount(-1L);
                            nodeDO.setLiveSinceLastClearDroppedCount(-1L);
                        }
                    }
                    else {
                        nodeDO.setLiveSinceLastClearCount(-1L);
                        nodeDO.setLiveSinceLastClearDroppedCount(-1L);    
                    }
                }
            }
            
            StandardReplyDO standardReply = getStandardReply();
            if (standardReply!=null) {
                if (!setJustTheLastClearedCountField) {
                    standardReply.setLiveCount(-1L);
                    if (setBothLiveCountAndLastClearedFields) {
                        standardReply.setLiveSinceLastClearCount(-1L);  
                    }
                }
                else {
                    standardReply.setLiveSinceLastClearCount(-1L);
                }
            }       
        }
        
        // initialize the nodeCounts
        Map<String, Long> nodeCounts = new HashMap<String, Long>();     

        // Determine the name of the runtime flow
        RDMFlowGenerator generator = new InboundRDMFlow(this, getSID());    
        String flowName = ((InboundRDMFlow)generator).getRunTimeFlowId(); 
        
        // Determine if flow is activated on run server                
        if (monitor.isFlowActivated(getSID(), flowName)) 
        {
            // Retrieve runtime flow from Design Server via design time
            FlowDefinition runtimeFlow =
                RDMDesignTimeFactory.getInstance().getFlow(getSID(),
                                                           flowName);
            // When the design server has no copy, the in-memory runtime flow is used if its name
            // matches; otherwise counts cannot be mapped and the reset values remain.
            if (runtimeFlow==null && this._runtimeFlow!=null && this._runtimeFlow.getName().equals(flowName)) {
            	runtimeFlow = this._runtimeFlow;
            }
            if (runtimeFlow==null) {
                getLog().warn("Cannot find FlowDefinition "+ flowName +" from design server. Unable to get count map.");
            }
            else {
                // Count keys are node names, with the standard reply context and the two error
                // names handled separately; unmatched names are ignored.
                nodeCounts = monitor.getCountMap(getSID(), runtimeFlow);

                Iterator<String> itr = nodeCounts.keySet().iterator();
                while (itr.hasNext()) {
                    String nodeName = itr.next();
                    IBNode node = getIBNodeByName(nodeName);
                    long count = nodeCounts.get(nodeName);
                    if (node != null) {
                        NodeDO nodeDO = node.getNodeDO();
                        if (nodeDO != null) {
                            if (!setJustTheLastClearedCountField) {
                                nodeDO.setLiveCount(count);
                                if (setBothLiveCountAndLastClearedFields) {
                                    nodeDO.setLiveSinceLastClearCount(count);
                                }    
                            }
                            else {
                                nodeDO.setLiveSinceLastClearCount(count); 
                            }
                        }
                    } else if ("standardReplyContext".equals(nodeName)) {
                        StandardReplyDO stdReply = getStandardReply();
                        if (stdReply != null) {
                            if (!setJustTheLastClearedCountField) {
                                stdReply.setLiveCount(count);
                                if (setBothLiveCountAndLastClearedFields) {
                                    stdReply.setLiveSinceLastClearCount(count);
                                }
                            }
                            else {
                                stdReply.setLiveSinceLastClearCount(count);    
                            }
                        }
                    } else if ("error".equals(nodeName)
                               || "errorReply".equals(nodeName)) {
                        FlowDO fl = this.getFlowDOBrief();
                        if (!setJustTheLastClearedCountField) {
                            fl.setLiveCount(count);
                            if (setBothLiveCountAndLastClearedFields) {
                                fl.setLiveSinceLastClearCount(count);
                            }    
                        }
                        else{
                            fl.setLiveSinceLastClearCount(count);
                            
                        }
                    }
                }

                // Calculate dropped count for all nodes
                nodes = super.getNodeReferenceList();
                // Dropped counts are recomputed for exactly the fields refreshed above.
                Iterator it = nodes.iterator();
                Object nde;
                while (it.hasNext()) {
                    nde = it.next();
                    if (nde instanceof IBNode) {
                        if (!setJustTheLastClearedCountField) {
                            ((IBNode)nde).calculateLiveDroppedCount();  
                            if (setBothLiveCountAndLastClearedFields) {
                                ((IBNode)nde).calculateLiveSinceLastClearDroppedCount();  
                            }
                        }
                        else {
                            ((IBNode)nde).calculateLiveSinceLastClearDroppedCount();  
                        }    
                    }
                }
            }
        }
        return nodeCounts;
    }

    /**
     * Determines the live counts state of the flow.
     * <p>
     * The returned value is one of the following: <br/>
     * 0 the run-time flow is not activated <br/>
     * 1 the run-time flow is activated <br/>
     * 2 the run-time flow is activated but its nodes no longer match the diagram,
     * so a mark for deployment is needed to keep live counts active<br/>
     * 
     * @return int indicating the live counts state.
     */
    @Override
    public int getLiveCountsState(SID sid) throws ApplicationException
    {
        int state = 0;

        // Determine from the RDMMonitor which flow is deployed
        RDMMonitor monitor = RDMMonitorFactory.getInstance(sid);
        RDMFlowGenerator generator = new InboundRDMFlow(this, getSID());        
        String flowId = ((InboundRDMFlow) generator).getRunTimeFlowId();
        // Determine if the run-time flow is activated
        if (monitor.isFlowActivated(getSID(), flowId)) 
        {
            state = 1;
            // Get the last activated flow definition from the Design Server
            FlowDefinition runtimeFlow =
                    RDMDesignTimeFactory.getInstance().getFlow(getSID(), flowId);
            // If no flow definition can be found the state stays 1, since only activation is
            // known.
            if (runtimeFlow == null) {
            	if (this._runtimeFlow!=null && this._runtimeFlow.getName().equals(flowId)) {
            		runtimeFlow = this._runtimeFlow;
            	}
            	if (runtimeFlow==null) {
            		getLog().warn("Cannot get FlowDefinition "+ flowId +" from the design server. Unable to check if activated flow has changed.");
            	}
            }
            else {
                // check whether the diagram nodes differ from the activated flow
                List<String> diagramNodeIds = new ArrayList<String>();
                List nodes = super.getNodeReferenceList();
                Iterator it = nodes.iterator();
                Object obj;
                while (it.hasNext()) {
                    obj = it.next();
                    if (obj instanceof IBNode) 
                    {
                      IBNode nde = (IBNode) obj;
                      // The ids compared with the activated flow exclude the head node (1004) and
                      // hidden nodes.
                      if ((nde.getNodeType() != 1004) &&
                              (!nde.isHiddenNode()))
                      {
                        diagramNodeIds.add(nde.getNodeID());
                      }
                    }
                }
                
                if (!monitor.checkNodes(getSID(), runtimeFlow, diagramNodeIds)) {
                    state = 2;
                }    
            }
            
            
        }    

        return state;
    }


	/**
	 * Prepares testing: regenerates the runtime flow references on the first call or after a
	 * change, and publishes the campaign for execution when publishing is available. While the
	 * flow is unchanged and already prepared, nothing happens and null is returned. If problems
	 * are found, finishTesting cleans up before the report is returned.
	 */
	@Override
	public ProblemReport startTesting(SID sid) throws ApplicationException {
		ProblemReport problemReport = null;
		if (this.isFlowModified() || !_haveAlreadyDoneRDMRunTimeGeneration) {

			// The flag is raised before generation, so repeated calls do not regenerate while the
			// flow stays unmodified.
			_haveAlreadyDoneRDMRunTimeGeneration = true;
			Set<FlowReference> flowReferences = new LinkedHashSet<FlowReference>();

			try {
				// With the prefix set, createArbitrationEvent stores its event as the test event
				// rather than on the start node.
				prependName.set("_" + this.getId());

				createArbitrationEvent();
				// A runtime flow left by validateFlow is reused; a new one is generated only when
				// none exists, and its validation result is not used here.
				if (_runtimeFlow == null) {
					RDMFlowGenerator generator = new InboundRDMFlow(this, sid);
					_runtimeFlow = generator.generate(true);
					FlowValidator validator = new FlowValidator(_runtimeFlow, sid);
					validator.validate();

				}

				// This flow's own reference is added first, then nested flows and the standard
				// reply add theirs.
				FlowReference flowReference = new FlowReference(this.getId(), this.getVersionNumber());
				flowReference.setRunTimeFlow(_runtimeFlow);
				flowReferences.add(flowReference);
				cacheFlow(_runtimeFlow);
				try {
					problemReport = getFlowReferencesRecursively(flowReferences, this.getName());
				}
				finally {
					// The thread's generated name set is cleared and the references stored even
					// when collecting them fails.
					generatedFlowNames.remove();
					setFlowReferences(flowReferences);
				}

			}
			finally {
				prependName.remove();
			}

			// Publishing happens only when the flow changed, the campaign's combined state is
			// unpublished, or replies or staged treatment nodes need an execution publish.
			if (isPublishAvailable()) {

				boolean flowModified = isFlowModified();
				CampaignInterface campaign = getCampaign();

				if (null != campaign)
				{
					boolean execPublish = requireExecPublish(sid, campaign);

					if (this.isFlowModified() || !getCampaignDO().isCampaignCombinedStatePublished() || execPublish) {
						getCampaignDO().setPublishForExecution(true);
						Publisher publisher = new Publisher(sid, campaign, null, true);

						publisher.publishCampaign(false);
						getCampaignDO().setPublishForExecution(false);
						setResetTestCaseResults(false);
						setIsValidated(true);
					}
				}
				setFlowModified(flowModified); // restore the modified flag as it was before publishing for testing

			}
		}

		if (ProblemReport.hasProblems(problemReport))
			finishTesting(sid);
		return problemReport;
	}

	/**
	 * Ends testing: deletes every _AE_ or _TS_ event named by the runtime flows of the last test
	 * generation, then the test arbitration event and treatment set events, and clears the runtime
	 * flow so the next startTesting regenerates.
	 */
	@Override
	public void finishTesting(SID sid) throws ApplicationException {
		if (_haveAlreadyDoneRDMRunTimeGeneration && _runtimeFlow != null) {
			// collect the arbitration and treatment set events created for the referenced flows
			Set<String> arbitrationEventNames = new HashSet<String>();
			for (Object o : getFlowReferences()) {
				FlowReference reference = (FlowReference)o;
				if (reference.getRuntimeFlow() != null) {
					String eventName = reference.getRuntimeFlow().getEventName();
					if (eventName.startsWith("_AE_")) {
						arbitrationEventNames.add(eventName);
					}
					if (eventName.startsWith("_TS_")) {
						arbitrationEventNames.add(eventName);
					}

				}
			}
			for (String eventName : arbitrationEventNames) {
				ArbitrationEvent eventIO = new ArbitrationEvent();
				this.getLog().info("Removing arbitration event [" + eventName
						+ "] from the design server as testing has finished.");
				eventIO.delete(getSID(), eventName);
			}

		}
		deleteArbitrationEvent(true);
		deleteTreatmentSetEvents();

		_runtimeFlow = null;
		_haveAlreadyDoneRDMRunTimeGeneration = false;
	} // endfinishTesting()

	/**
	 * Get CalculatedItemDO associated with a given VarInfoDO.
	 * 
	 * @param varInfoDO
	 *            VarInfoDO objects which we are looking for CalculatedItemDO
	 *            associated with it.
	 * @return The found CalculatedItemDO
	 * @throws ApplicationException
	 */
	@SuppressWarnings("unchecked")
	public CalculatedItemDO getCalculatedItemDO(VarInfoDO varInfoDO) throws ApplicationException {
		if (varInfoDO == null) {
			return null;
		}

		return getCalculatedItemDO(varInfoDO.getId());
	}

	/**
	 * Get CalculatedItemDO associated with a given IBVariableValueDO.
	 * 
	 * @param value
	 *            IBVariableValueDO object which we are looking for
	 *            CalculatedItemDO associated with it.
	 * @return The found CalculatedItemDO
	 * @throws ApplicationException
	 */
	@SuppressWarnings("unchecked")
	public CalculatedItemDO getCalculatedItemDO(IBVariableValueDO value) throws ApplicationException {
		if (value == null) {
			return null;
		}

		return getCalculatedItemDO(value.getVarInfoId());
	}

	/**
	 * Looks up by qualified id; null for a null id, a missing or empty list, or no match.
	 */
	protected CalculatedItemDO getCalculatedItemDO(String id) throws ApplicationException {
		List calcList = getFlowDOBrief().getCalculatedDataItemList();

		if (calcList == null || calcList.isEmpty() || id == null) {
			return null;
		}

		for (Object o : calcList) {
			CalculatedItemDO calc = (CalculatedItemDO)o;

			if (id.equals(calc.getQualifiedId())) {
				return calc;
			}
		}

		return null;
	}
	/**
	 * @throws ApplicationException
	 */
	@Override
	public CalculatedItemDO getCalculatedItemDO(SID sid, VarInfoDO varInfoDO) throws ApplicationException  {
		return getCalculatedItemDO(varInfoDO);
	}

	// =========================================================================================================
	// Create helpers
	// =========================================================================================================
	/**
	 * Not implemented; always throws.
	 * 
	 * @param sid
	 *            the security identification
	 * @param flowID
	 *            flow id
	 * @param folder
	 * @param readOnly
	 * @param flowDO
	 * @param nodes
	 * @param campID
	 *            the campaign id
	 * 
	 * @throws ApplicationException
	 * @throws UserException
	 */
	public void doCreateDiagramFromCampaign(SID sid, String flowID, FolderDO folder, Boolean readOnly, FlowDO flowDO, List nodes, String campID) throws ApplicationException, UserException {
		throw new ApplicationException("NOT IMPLEMENTED YET");
	}

	// =========================================================================================================
	// Entity Bean Data Modification Methods
	// =========================================================================================================
	/**
	 * Create a new VarInfoDO (VarInfo) and add the corresponding CalculatedItemDO
	 * into the corresponding FlowDO's Calculated Item list.
	 * 
	 * @param calculatedItemDO
	 *            this is the calculated variable object that is used to create the
	 *            variable
	 * @return VarInfoDO
	 * @throws ApplicationException
	 */
	@Override
	public VarInfoDO createCalculatedDataItem(CalculatedItemDO calculatedItemDO) throws ApplicationException {
		// A null item is a coding error, not a user error.
		if (calculatedItemDO == null) {
			String errMess = "Null input to createCalculatedDataItem";

			getLog().error(errMess);
			throw new CodingException(errMess);
		}
		Map<String, String> mappedIDs = new HashMap<String, String>();
		List<CalculatedItemDO> calcList = getFlowDOBrief().getCalculatedDataItemList();

		// The list is created on the flow data when missing, so the new item has somewhere to go.
		if (calcList == null) {
			calcList = new ArrayList<CalculatedItemDO>();
			getFlowDOBrief()
					.setCalculatedDataItemList(calcList);
		}

		// An item with an id replaces the stored item with that id and takes over its node id,
		// recording a changed name as a reference mapping. An item without an id is new and must
		// not reuse an existing name.
		if (calculatedItemDO.getId() != null) {
			String calcVarVariablesPrefix = "calculatedDataItems";


			for (Iterator<CalculatedItemDO> i = calcList.iterator(); i.hasNext();) {
				CalculatedItemDO cido = i.next();

				if (cido.getId().equals(calculatedItemDO.getId())) {
					i.remove();
					// just in case assign node ID to cido before it is removed from the list
					calculatedItemDO.setNodeId(cido.getNodeId());
					// For example, renaming score to score2 records calculatedDataItems.score
					// mapping to calculatedDataItems.score2.
					if (!cido.getName().equals(calculatedItemDO.getName())) {
						// renamed: map the old reference id to the new one

						mappedIDs.put(calcVarVariablesPrefix + "." + cido.getName(), calcVarVariablesPrefix + "." + calculatedItemDO.getName());
					}
				}
			}

		}
		else {
			//check for dups
			for (CalculatedItemDO cido : calcList) {
				if (cido.getName().equals(calculatedItemDO.getName())) {
					String[] args = { cido.getName() };
					throw new UserException(ErrorCode.CALC_VAR_NAME_IN_USE, args);
				}
			}
		}

		VarInfoDO vido = null;

		// Look up the VarInfoDO for this calculated variable
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

		// DataPatternManagerBean supplies the VarInfoDO for the item; its id becomes the item's id
		// before the item is appended.
		vido = dpml.getVarInfoDOForIBCalculatedVariable(calculatedItemDO, getId());
		calculatedItemDO.setId(vido.getId());
		calcList.add(calculatedItemDO);

		// Add the mapping info
		if (_varMap != null) {
			// A filled cache gets the new variable at once; an empty cache picks it up with the
			// next data pattern request.
			String id = buildMappingId(vido);
			_varMap.put(id, vido);
		}

		// After a rename, every node and the standard reply update their references, and every
		// calculated expression has each <<old>> replaced, e.g. <<calculatedDataItems.score>> + 1
		// becomes <<calculatedDataItems.score2>> + 1.
		if (!mappedIDs.isEmpty()) {
			List<CINode> nodes = getNodeReferenceList();
			nodes.add(new StandardReply(this));

			for (CINode ciNode : nodes) {
				if (null == ciNode || !(ciNode instanceof IBNode)) {
					continue;
				}

				boolean hadUpdates = ((IBNode)ciNode).updateReferencedItemIDs(new HashMap<CINodeID, CINodeID>(),
						mappedIDs);
				if (hadUpdates) {
					ciNode.signalNodeTextChanged();
				}
			}

			for (CalculatedItemDO calcVar : getCalculatedItemDefinitionList()) {
				List<String> variablesReferenced = CalculatedItemDO.getReferencedIdsFromExpression(calcVar
						.getExpression());

				String newExpression = calcVar.getExpression();
				for (String varInfoId : variablesReferenced) {
					if (mappedIDs.containsKey(varInfoId)) {
						newExpression = newExpression.replace("<<"+varInfoId+">>", "<<"+mappedIDs.get(varInfoId)+">>");
					}
				}
				calcVar.setExpression(newExpression);
			}

		}

		return vido;
	}

	/**
	 * Exact, case-sensitive match against the names of the flow's calculated items.
	 */
	@Override
	public Boolean isDupCalcVarName(String calcVarName) throws ApplicationException {
		List<CalculatedItemDO> calcList = getFlowDOBrief().getCalculatedDataItemList();

		if (calcList != null) {
			for (CalculatedItemDO cido : calcList) {
				if (cido.getName().equals(calcVarName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Imported items lose their ids and are scoped to nodeId, so each is created as new; the fresh
	 * id map means references are rewired only among the imported items. The standard reply
	 * context has no node to warn or refresh.
	 */
	@Override
	public List<CalculatedItemDO> importCalculatedVariables(String nodeId, List<CalculatedItemDO> calcVars) throws ApplicationException{
		for(CalculatedItemDO calcVar:calcVars){
			calcVar.setNodeId(nodeId);
			calcVar.setId(null);
		}

		if (nodeId.equals("standardReplyContext")) {
			return createPastedCalcVars(calcVars, null, nodeId, new HashMap<String, String>());
		}
		IBNode node = (IBNode) getNodeReference(nodeId);
		
		List<CalculatedItemDO> importedCalcVars = createPastedCalcVars(calcVars, node.getNodeDO(), nodeId, new HashMap<String, String>());
		node.setNodeState(node.updateNodeState());
		return importedCalcVars;
	}
	// =========================================================================================================
	// Get Helpers
	// =========================================================================================================
	/**
	 * @param nodeIds
	 * @return calculated items scoped to any of the given nodes, or null if none
	 */
	public List<CalculatedItemDO> getCalculatedItemDOsForNodes(List<String> nodeIds) {
		// Union of the items scoped to each node; null when the ids are null or empty or no node
		// has items.
		if ((nodeIds == null) || nodeIds.isEmpty()) {
			return null;
		}

		List<CalculatedItemDO> calculatedItems = null;

		for (Iterator<String> iter = nodeIds.iterator(); iter.hasNext();) {
			String nodeId = iter.next();
			List<CalculatedItemDO> calculatedItemsForNode = getCalculatedItemDOsForNode(nodeId);

			if ((calculatedItemsForNode != null) && !calculatedItemsForNode.isEmpty()) {
				if (calculatedItems == null) {
					calculatedItems = new ArrayList<CalculatedItemDO>();
				}

				calculatedItems.addAll(calculatedItemsForNode);
			}
		}

		return calculatedItems;
	}

	/**
	 * Full list of calculated item DO objects scoped to the given node. Identifies
	 * items where the scoped nodeID of the CalculatedItemDO matches given nodeId.
	 * 
	 * The returned items are the ones held in the underlying FlowDO, not copies.
	 * 
	 * @param nodeId
	 *            Node id of the node for which the calculated item DOs are scoped
	 *            to
	 * @return List of referenced calculated item DOs
	 */
	public List getCalculatedItemDOsForNode(String nodeId) {
		return getCalculatedItemDOsForNode(nodeId, getFlowDOBrief());
	}
	
	/**
	 * Items whose node id equals nodeId; null when nodeId is null or nothing matches. A missing
	 * list is created on flowDO as a side effect.
	 */
	public static List<CalculatedItemDO> getCalculatedItemDOsForNode(String nodeId, FlowDO flowDO) {
		List<CalculatedItemDO> calculatedDataItems = null;

		if (nodeId == null) {
			return null;
		}

		List<CalculatedItemDO> calcList = flowDO.getCalculatedDataItemList();
		if (calcList == null) {
			calcList = new ArrayList<CalculatedItemDO>();
			flowDO
					.setCalculatedDataItemList(calcList);
		}

	
		for (Iterator i = calcList.iterator(); i.hasNext();) {
			CalculatedItemDO cido = (CalculatedItemDO)i.next();

			if ((cido.getNodeId() != null) && cido.getNodeId().equals(nodeId)) {
				if (calculatedDataItems == null) {
					calculatedDataItems = new ArrayList<CalculatedItemDO>();
				}

				calculatedDataItems.add(cido);
			}
		}

		return calculatedDataItems;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.crm.flow.CIFlow#deleteCalculatedDataItem(java.lang.String)
	 */
	@Override
	public void deleteCalculatedDataItem(String varInfoID) throws ApplicationException {
		// The cache entry is removed before the superclass deletion.
		if (varInfoID == null) {
			throw new CodingException("Null input to deleteCalculatedDataItem");
		}

		if (_varMap != null) {
			_varMap.remove(varInfoID);
		}

		super.deleteCalculatedDataItem(varInfoID);
	}
	// =========================================================================================================
	// Diagram Helpers
	// =========================================================================================================

	protected static IBFlow loadDiagramViaCampaign(SID sid, String campaignID, FolderDO flowFolder)
			throws ApplicationException {

		// Only inbound flows are returned; a campaign that cannot be loaded, or whose flow is
		// another kind, raises an error.
		CIFlow flow = CIFlow.loadCIFlowViaCampaign(sid, campaignID, flowFolder);
		IBFlow ibflow = null;
		if (flow == null) {
			throw new ApplicationException("Unable to load campaign " + campaignID);
		}
		else {
			if (flow instanceof IBFlow) {
				ibflow = (IBFlow)flow;
			}
			else {
				throw new ApplicationException(
						"Attempt to load a campaign's flow as an IBFlow when its flow is an MAFlow.  Campaign " + campaignID);
			}
		}
		return ibflow;
	}

	public static IBFlow loadFlowViaCampaign(SID sid, String campaignID, FolderDO flowFolder)
			throws ApplicationException {
		return loadDiagramViaCampaign(sid, campaignID, flowFolder);
	}

	@Override
	protected void registerCalculatedItems() throws ApplicationException {

	}
	/**
	 * Resolves the variables the expression references from the item's node, checks an existing
	 * item (one with an id) for cyclical references, then lets the design-time service validate
	 * the expression against those variables and the item type.
	 */
	@Override
	public ProblemReport validateExpression(SID sid, CalculatedItemDO testDO) throws ApplicationException {
		// Get variableDOs for the expression
		List availableVariables = getVarInfoDOsFromExpression(testDO.getExpression(), testDO.getNodeId());
		WebAppContext.getMAConfigBean();
		ProblemReport validationProblems = null;
		if (testDO.hasId()) // if hasId, it is an existing Calc var, so check it for cyclical references
		{
			validationProblems = checkForCalcItemLoop(testDO, validationProblems);
		}

		validationProblems = ProblemReport.addAll(RDMDesignTimeFactory.getInstance().validate(getSID(), testDO.getExpression(), availableVariables,
				testDO.getCalculatedItemType()), validationProblems);
		return validationProblems;
	}

	/**
	 * Resolves each <<id>> reference in the node's context. Resolution stops at the first id that
	 * cannot be found, so the result holds only the variables before it; null when the expression
	 * has no references.
	 */
	public List getVarInfoDOsFromExpression(String expression, String nodeId) throws ApplicationException {
		List varInfoDOs = null;
		List varInfoIDs = getVarInfoIDsFromExpression(expression);

		if (varInfoIDs != null) {
			for (Iterator iter = varInfoIDs.iterator(); iter.hasNext();) {
				String varInfoId = (String)iter.next();
				VarInfoDO varInfoDO = getVarInfo(getSID(), varInfoId, nodeId);

				if (varInfoDO == null) {
					getLog().error("Unable to find VarInfoDO for variable id: " + varInfoId);
					break;
				}

				if (varInfoDOs == null) {
					varInfoDOs = new ArrayList();
				}

				varInfoDOs.add(varInfoDO);
			}
		}

		return varInfoDOs;
	}

	public List getVarInfoIDsFromExpression(String expression) throws ApplicationException {
		List varInfoIDs = null;

		// Find variables with regular expression
		Pattern p = Pattern.compile("<<.*?>>");
		// The reluctant <<.*?>> pattern matches each reference separately: <<a.x>> + <<b>> gives
		// a.x and b, not one span from the first << to the last >>.
		Matcher m = p.matcher(expression);

		while (m.find()) {
			String varInfoId = m.group();

			varInfoId = varInfoId.replaceAll("^<<|>>$", "");
			if (varInfoIDs == null) {
				varInfoIDs = new ArrayList();
			}

			varInfoIDs.add(varInfoId);
		}

		return varInfoIDs;
	}
	/**
	 * fetch all reply node IDs for node
	 * 
	 * @return the reply node ids, or null if there are none
	 */
	@SuppressWarnings("unchecked")
	public List getAllReplyIDs() throws ApplicationException {
		if (getLog().isDebugEnabled()) {
			StringBuffer stb = new StringBuffer(80);

			stb.append("campBean: retrieving all reply nodes for campaign (");
			stb.append(getCampaignID());
			stb.append("): ");
			stb.append(getCampaignName());
			getLog().debug(stb);
		}

		// Collects the NodeDO id of each reply node (52); null, not an empty list, when there are
		// none.
		List allNodes = getNodeReferenceList();
		List comms = null;
		Iterator itr = allNodes.listIterator();

		while (itr.hasNext()) {
			IBNode ibNode = (IBNode)itr.next();

			if (ibNode.getNodeType() == 52) {
				if (comms == null) {
					comms = new ArrayList();
				}

				comms.add(ibNode.getNodeDO().getId());
			}
		}

		return comms;
	}

	/**
	 * fetch all reply node references for node
	 * 
	 * @return the reply node references
	 * @throws ApplicationException
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getAllReplyReferences() throws ApplicationException {
		if (getLog().isDebugEnabled()) {
			StringBuffer stb = new StringBuffer();

			stb.append(" retrieving list of references to all reply nodes for campaign (");
			stb.append(getId());
			stb.append("): ");
			stb.append(getCampaignName());
			getLog().debug(stb);
		}

		// Never null; each reply id is resolved back to its node.
		List replyRefs = new ArrayList();
		List replyNodeIDList = getAllReplyIDs();

		if ((replyNodeIDList != null) && (replyNodeIDList.size() > 0)) {
			Iterator itr = replyNodeIDList.listIterator();

			for (; itr.hasNext();) {
				String nodeID = (String)itr.next();
				IBNode ibNode = this.getIBNodeReference(nodeID);

				replyRefs.add(ibNode);
			}
		}

		return replyRefs;
	}

	/**
	 * Every node of type 65, cast to AddStagedTreatmentsNode; an empty list when there are none.
	 */
	@SuppressWarnings("unchecked")
	public List<AddStagedTreatmentsNode> getAllAddStagedTreatmentsNodes() throws ApplicationException {
		List allNodes = getNodeReferenceList();
		List<AddStagedTreatmentsNode> astList = new ArrayList<AddStagedTreatmentsNode>();

		for (CINode ciNode : (List<CINode>)allNodes) {
			if (ciNode.getNodeType() == 65) {
				astList.add((AddStagedTreatmentsNode)ciNode);
			}
		}

		return astList;
	}

	/**
	 * Collects references from nodes of types 55, 56, 52, 60 and 61 that are NestedTestFlows,
	 * stopping at the first node that reports problems; the standard reply adds its references
	 * only when none did. Null when there are no such nodes.
	 */
	@Override
	public ProblemReport getFlowReferencesRecursively(Set<FlowReference> flowReferences, String flowName)
			throws ApplicationException {
		ProblemReport problemReport = null;
		List nodeTypes = Arrays.asList(new Integer[] { new Integer(55),
				new Integer(56), new Integer(52), new Integer(60)
				, new Integer(61) });
		List nodeIds = getNodesOfType(nodeTypes);

		if (nodeIds == null) {
			return null;
		}

		for (int i = 0; i < nodeIds.size(); i++) {
			String nodeId = (String)nodeIds.get(i);
			CINode ciNode = getCINodeLocal(nodeId);

			if (ciNode instanceof NestedTestFlow) {
				NestedTestFlow nestedFlow = (NestedTestFlow)ciNode;

				problemReport = nestedFlow.getFlowReferencesRecursively(flowReferences, flowName);
				if (ProblemReport.hasProblems(problemReport)) {
					break;//no point continuing
				}
			}
		}
		//Now do the same for standard Reply
		if (ProblemReport.noProblems(problemReport)) {
			StandardReply standardReply = new StandardReply(this);
			standardReply.getFlowReferencesRecursively(flowReferences, flowName);
		}

		return problemReport;
	}

	@Override
	public String getDeploymentStatus() throws ApplicationException {
		FlowDO flowDO = this.getFlowDOBrief();
		if (flowDO != null) {
			return flowDO.getDeploymentStatus();
		}
		return null;
	}

	public void setDeploymentStatus(String deploymentStatus) throws ApplicationException {
		FlowDO flowDO = this.getFlowDOBrief();
		if (flowDO != null) {
			flowDO.setDeploymentStatus(deploymentStatus);
		}
	}

	/**
	 * Returns -1 when the flow has no flow data.
	 */
	public int getMarkedForDeploymentVersion() throws ApplicationException {
		FlowDO flowDO = this.getFlowDOBrief();
		if (flowDO != null) {
			return flowDO.getMarkedForDeploymentVersion();
		}
		return -1;
	}

	/**
	 * Also copies the version to the campaign's version history, so the two stay in step.
	 */
	public void setMarkedForDeploymentVersion(int markedForDeploymentVersion) throws ApplicationException {
		FlowDO flowDO = this.getFlowDOBrief();
		if (flowDO != null) {
			flowDO.setMarkedForDeploymentVersion(markedForDeploymentVersion);
			getCampaignDO().getVersionHistory().setMarkedForDeploymentVersion(markedForDeploymentVersion);
		}
	}

	public void setDeployedDSFlowName(String deployedDSFlowName) throws ApplicationException {
		FlowDO flowDO = this.getFlowDOBrief();
		if (flowDO != null) {
			flowDO.setDeployedDSFlowName(deployedDSFlowName);
		}
	}

	public Boolean isValidated() {
		return _isValidated;
	}

	public void setIsValidated(Boolean isValidated) {
		this._isValidated = isValidated;
	}
	/**
	 * Marking the flow modified invalidates any earlier validation; clearing the flag leaves the
	 * validated flag as it is.
	 */
	@Override
	public void setFlowModified(Boolean mod) throws  ApplicationException{		
		if(mod ) {
			setIsValidated(false);
			}		
		super.setFlowModified(mod);
	}




    /**
     * Gives a copied flow new identities. When the flow data asks for new node ids, every node,
     * the flow and every note get new ids, and all references are translated through one
     * old-to-new id map; when it asks for new codes, the standard reply's codes are regenerated.
     * Node states are then recomputed and the diagram marked dirty.
     */
    @Override
	public void updateUniqueValues() throws ApplicationException {
        // The node id flag is read before the superclass runs its own unique value update.
        boolean updateNodeIDs = getFlowDOBrief().getFixupStatus().isNeedsNodeIDFixup();
        super.updateUniqueValues();

        //update unique node ids, replace dictionary entries and update node refs
        List allNodes = getNodeReferenceList();
        Map<String,String> nodeIdMap = new HashMap<String,String>();
        for(int i=0;i<allNodes.size();i++) {
            IBNode node = (IBNode) allNodes.get(i);
            //now update the unique identifiers
            String oldId = node.getNodeID();
            // The old id is kept so the node can be re-keyed in the maps under its new id.
            node.updateUniqueValues(updateNodeIDs);
            if (updateNodeIDs) {
                this.removeNodeFromMaps(oldId);
                addNode(node);
                nodeIdMap.put(oldId, node.getNodeID());
            }
        }
        if (updateNodeIDs) {
            // The flow itself gets a new id, which is passed on to the message proxy.
            String newId = getUUID();
            setId(newId);
            getMessageProxy().setFlowID(getId());
          //Update calculated data map to use new nodeIds
          List calcDataItemList = getFlowDOBrief().getCalculatedDataItemList();
          if(calcDataItemList != null){
              Iterator it = calcDataItemList.iterator();
              while (it.hasNext()) {
                CalculatedItemDO calcDO = (CalculatedItemDO) it.next();
                // Items scoped to the standard reply keep their node id; others take the new id of
                // their node, or null if that id is not in the map.
                if ("standardReplyContext".equals(calcDO.getNodeId())) {
                    continue;
                }
                
              String newID = nodeIdMap.get(calcDO.getNodeId());
              calcDO.setNodeId(newID);
                
            }
        }
      //Update notes map to use new noteIds
        List<NoteDO> noteList = getAllNotes();
        if (noteList != null) {
	        // Notes get new ids too, recorded in the same map, so links to notes are translated
	        // together with node links.
	        for (NoteDO noteDO : noteList) {
	        	String oldNoteID = noteDO.getId();
	            noteDO.setId(getUUID());
	            removeNote(oldNoteID);
	            addNote(noteDO);
	            nodeIdMap.put(oldNoteID, noteDO.getId());
	        }
        }
        

            for (int i=0;i<allNodes.size();i++) {
                IBNode node = (IBNode) allNodes.get(i);
                //update input node references to use new unique id's
                List ins = node.getInputNodeIDList();
                // Input and output id lists are translated in place; an id missing from the map
                // becomes null.
                if (ins.size()>0) {
                    for (int j=0;j<ins.size();j++) {
                        ins.set(j,nodeIdMap.get(ins.get(j)));
                    }
                    node.setInputNodes(ins);
                }
                //and update output node references to use new unique id's
                List outs = node.getOutputNodeIDList();
                if (outs.size()>0) {
                    for (int j=0;j<outs.size();j++) {
                        outs.set(j,(String)nodeIdMap.get(outs.get(j)));
                    }
                    node.setOutputNodes(outs);
                }

                // Node kinds that keep ids of other nodes in their data translate them too: reply
                // (52), add staged (65) and remove staged (66) audiences, the branch node's
                // split-on node and cell ids (54), and test split targets (63). Branch cells and
                // test split targets keep their old id when no mapping exists.
                switch(node.getNodeType()) {
                    case 52: {
                        final ReplyNode replyNode = (ReplyNode) node;
                        final ReplyNodeDataDO replyNodeDataDO = (ReplyNodeDataDO) replyNode.getNodeDataDO();
                        final List audienceList = replyNodeDataDO.getAudienceList();
                        if (audienceList != null) {
                            for (final Iterator it = audienceList.iterator(); it.hasNext(); ) {
                                
                                final AudienceDO ado = (AudienceDO) it.next();
                                final String upstreamNodeID = ado.getNodeID();
                                final String newID = nodeIdMap.get(upstreamNodeID);
                                ado.setNodeID(newID);
                                if (getLog().isDebugEnabled()) {
                                    StringBuffer stb = new StringBuffer(80);
                                    stb.append("During SaveAs, translating AudienceDO node with old ID ");
                                    stb.append(upstreamNodeID);
                                    stb.append(" to new ID ");
                                    stb.append(newID);
                                    getLog().debug(stb);
                                }
                            }
                        }
                        
                        break;
                    }
                    case 65: {
                        final AddStagedTreatmentsNode astNode = (AddStagedTreatmentsNode) node;
                        final AddStagedTreatmentsNodeDataDO astNodeDataDO = (AddStagedTreatmentsNodeDataDO) astNode.getNodeDataDO();
                        final List audienceList = astNodeDataDO.getStagingAudienceList();
                        if (audienceList != null) {
                            for (final Iterator it = audienceList.iterator(); it.hasNext(); ) {
                                
                                final AudienceDO ado = (AudienceDO) it.next();
                                final String upstreamNodeID = ado.getNodeID();
                                final String newID = nodeIdMap.get(upstreamNodeID);
                                ado.setNodeID(newID);
                                if (getLog().isDebugEnabled()) {
                                    StringBuffer stb = new StringBuffer(80);
                                    stb.append("During SaveAs, translating AudienceDO node with old ID ");
                                    stb.append(upstreamNodeID);
                                    stb.append(" to new ID ");
                                    stb.append(newID);
                                    getLog().debug(stb);
                                }
                            }
                        }
                        
                        break;
                    }
                    case 66: {
                        final RemoveStagedTreatmentsNode rstNode = (RemoveStagedTreatmentsNode) node;
                        final RemoveStagedTreatmentsNodeDataDO rstNodeDataDO = (RemoveStagedTreatmentsNodeDataDO) rstNode.getNodeDataDO();
                        final List audienceList = rstNodeDataDO.getAudienceList();
                        if (audienceList != null) {
                            for (final Iterator it = audienceList.iterator(); it.hasNext(); ) {
                                
                                final AudienceDO ado = (AudienceDO) it.next();
                                final String upstreamNodeID = ado.getNodeID();
                                final String newID = nodeIdMap.get(upstreamNodeID);
                                ado.setNodeID(newID);
                                if (getLog().isDebugEnabled()) {
                                    StringBuffer stb = new StringBuffer(80);
                                    stb.append("During SaveAs, translating AudienceDO node with old ID ");
                                    stb.append(upstreamNodeID);
                                    stb.append(" to new ID ");
                                    stb.append(newID);
                                    getLog().debug(stb);
                                }
                            }
                        }
                        
                        break;
                    }
                    case 54: {
                        final BranchNode branchNode = (BranchNode) node;
                        final SplitNodeDataDO snddo = branchNode.getNodeDataDO();
                        final String oldID = branchNode.getSplitOnNodeID();
                        if (oldID != null) {
                            final String newID = nodeIdMap.get(oldID);
                            branchNode.setSplitOnNodeID(newID);
                            final SelectNodeDataDO splitOnNodeDataDO = (SelectNodeDataDO) snddo.getSplitOnNodeDataDO();
                            if (splitOnNodeDataDO != null) {
                                splitOnNodeDataDO.setNodeId(newID);
                            }
                        }
                        
                        final List lineItems = snddo.getLineItems();
                        if (lineItems != null) {
                            for (final Iterator li = lineItems.iterator(); li.hasNext(); ) {
                                final SplitNodeLineItemDO lido = (SplitNodeLineItemDO) li.next();
                                final String oldCellNodeID = lido.getCellId();
                                final String newCellNodeID = nodeIdMap.get(oldCellNodeID);
                                if (newCellNodeID != null) {
                                    lido.setCellId(newCellNodeID);
                                }
                            }
                        }
                        
                        
                        
                        break;
                    }
                    case 63: {
                    	IBTestSplitNode cgNode = (IBTestSplitNode)node;
                    	List<? extends CellLineItem> lineItems = cgNode.getNodeDataDO().getLineItemList();
                    	if (null!=lineItems) {
                    		for (CellLineItem li : lineItems) {
                    			String newID = nodeIdMap.get(li.getTargetNodeID());
                    			if (null!=newID) {
                    				li.setTargetNodeID(newID);
                    			}
                    		}
                    	}
                    	break;
                    }
                }
            }

        }
        // The reply code is regenerated only for definitions that generate codes, and cell and
        // package codes only when the business context generates them; any code not generated
        // becomes null, so no codes are carried over into the copy.
        StandardReplyDO standardReplyDO = getStandardReply();
        if (standardReplyDO!=null && getFlowDOBrief().getFixupStatus().isNeedsCodeFixup()) {
            BusinessContextDO bcDO = getMASession().getBusinessContext();
            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            String replyCode = null;
            String cellCode = null;
            String packageCode = null;

            ReplyDefinitionDO replyDefinition = standardReplyDO.getDefinition();
            if(replyDefinition != null && replyDefinition.isCodeAutoGenerated())
                    replyCode = maConfig.getNextReplyCode(getSID(),standardReplyDO.getSurrogateKeyNbr());
            if(bcDO.isAutoGenerateCellCodes())
                    cellCode = maConfig.getNextCellCode(getSID());
            if(bcDO.isAutoGeneratePackageCodes())
                    packageCode = maConfig.getNextPackageCode(getSID());
            standardReplyDO.setReplyCode(replyCode);
            standardReplyDO.setCellCode(cellCode);
            standardReplyDO.setPackageCode(packageCode);
        }

        // Node groups are re-keyed with the same id map.
        if (updateNodeIDs) {
            updateNodeGroupMap(nodeIdMap);
        }
        List nodeList = getNodeReferenceList();
        // A StandardReply wrapper joins the list, so the standard reply translates cross-node
        // values and recomputes its state like the nodes; the head node (1004) is skipped in both
        // loops.
        nodeList.add(new StandardReply(this));
        if (updateNodeIDs) {
            for (Iterator i = nodeList.iterator(); i.hasNext(); ) {
                final IBNode ibNode = (IBNode) i.next();
                if (ibNode.getNodeType() != 1004) {
                    ibNode.updateUniqueCrossNodeValues(nodeIdMap);
                }
            }
        }
        for(Iterator j = nodeList.iterator(); j.hasNext(); ){
            final IBNode ibNode = (IBNode) j.next();
            if(ibNode.getNodeType() != 1004){
                ibNode.setNodeState(ibNode.updateNodeState());
            }
        }


        // resetDiagram marks every node dirty and sets the standard and error reply counts to -1.
        resetDiagram();
   }

	/**
	 * Returns every test case to the not-run state: no run date or user, returned type reply,
	 * every reply variable value cleared and empty results. The reset flag is lowered afterwards.
	 */
	public void resetTestCaseResults() throws ApplicationException{
        if(null != _testCases){
            int testCasesSize = _testCases.size();
            for (int i = 0; i < testCasesSize; i++) {
                TestCaseDO testCaseDO = _testCases.get(i);
                testCaseDO.setLastRunDate(null);
                testCaseDO.setLastRunBy("");
                testCaseDO.setReturnedType("reply");
                List replyVars = testCaseDO.getReplyVars();
                int replyVarsSize = replyVars.size();
                for (int j = 0; j < replyVarsSize; j++) {
                    IBVariableDO ibVariableDO = (IBVariableDO)replyVars.get(j);
                    ibVariableDO.setValue(null);
                }
                testCaseDO.setResults(new TestCaseResultsDO());
            }
        }
        setResetTestCaseResults(false);
    }
    
	/**
	 * Returns every batch job to status 0, the value statusUpdate uses for not loaded, with zero
	 * record counts and no run user or date.
	 */
	public void resetBatchSimulationResults() throws ApplicationException{
        //set BatchJob status to unrun
        if(null != _batchJobs){
        	for (TestBatchJobDO batchJobDO : _batchJobs) {
        		batchJobDO.setLastRunStatus(0);
        		batchJobDO.setLastRunBy("");
        		batchJobDO.setLastRunDate((Date)null);
        		batchJobDO.setLastRunTotalRecordsIn(0L);
        		batchJobDO.setLastRunTotalRecordsOut(0L);
        	}
        }
    }

	/**
	 * preSave always sends the start node change and pending notifications. Automatic saves stop
	 * there and keep the deployment; a manual save also resets the deployment status.
	 */
	@Override
	public void preSave(boolean automaticSave) throws ApplicationException {
        sendStartNodeChangeNotification();
        sendPendingNotifications();
		if (automaticSave) {
			return;
		}
		resetDeploymentStatus();
        removeCachedFlow();
    }
	/**
	 * resets the deployment status back to new
	 * @throws ApplicationException 
	 */
	public void resetDeploymentStatus() throws ApplicationException{
		// Unmarks the flow and clears the campaign's deployment type. A campaign at status 3_5,
		// the id deployFlow passes with its mark_for_deployment entry, gets an unmark entry to 1_3
		// and a publish-all flag. The arbitration event is deleted last, once the flow is no
		// longer marked, so deleteArbitrationEvent does not skip it.
		setDeploymentStatus("notMarkedForDeployment");
		CampaignDO campaignDO = getCampaignDO();
		campaignDO.setDeploymentType(null);
		String currentStatusId = campaignDO.getCurrentCampaignStatus();
		if(currentStatusId != null && currentStatusId.equals("3_5")){
			campaignDO.appendHistoryEntry(getMAUser().getDisplayableUserName(),"1_3","unmark_for_deployment");
			campaignDO.setPublishAll(true);
		} 
		
		deleteArbitrationEvent(false);
	}
	/**
	 * resets the marked for deployment version back to default
	 * @throws ApplicationException 
	 */
	public void resetMarkedForDeploymentVersion() throws ApplicationException{
		setMarkedForDeploymentVersion(0);
	}


	//reloads the standard reply, test cases and batch jobs from the flow data
	@Override
	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException{
		// Moves the standard reply, test cases, batch jobs and batch process from the loaded flow
		// data into the fields and clears them on the flow data, then migrates the standard reply.
		// The flow ends up unmodified with no pending test result reset, although setStandardReply
		// raised both flags.
		FlowDO flowDO = getFlowDOBrief();
        setStandardReply(flowDO.getStandardReply());
        updateTestCases(flowDO.getTestCases());
        // Jobs still marked initialising (1) or in progress (2) are set back to 0, the not-loaded
        // status.
        for(TestBatchJobDO batchJob: flowDO.getTestBatchJobs()){
        	if(batchJob.getLastRunStatus()==1 || 
        			batchJob.getLastRunStatus()==2){
        		batchJob.setLastRunStatus(0);
        	}
        }
        //recompute a consistent marked for deployment version
        if(flowDO.getMarkedForDeploymentVersion()==0  && flowDO.getDeploymentStatus()!=null
        		&& flowDO.getDeploymentStatus().equals("MarkedForDeployment")){
        	// A marked flow with version 0 gets version 1 in both the flow data and the campaign
        	// history.
        	flowDO.setMarkedForDeploymentVersion(1);
        	//also update the campaign version history
			getCampaignDO().getVersionHistory().setMarkedForDeploymentVersion(1);
        }
        updateTestBatchJobs(flowDO.getTestBatchJobs());
        setBatchProcess(flowDO.getBatchProcess());
        flowDO.setStandardReply(null);
        flowDO.setTestCases(null);
        flowDO.setTestBatchJobs(null);
        flowDO.setBatchProcess(null);
        setFlowModified(Boolean.FALSE);
        setResetTestCaseResults(false);
    	//reload setup if it exists
        StandardReplyDO standardReplyDO = getStandardReply();
        if (standardReplyDO!=null) {
        	//if version number is 5.1 then migrate the event reply variables.
        	if (standardReplyDO.getVersionNumber().equals("5.1")){
        		EventReplyDO event =  standardReplyDO.getEventReply();
        		if(event != null){
        			problemReport = Migrate51To52Helpers.migrateVariableList(event.getReplyVars(),this, problemReport);
        		}
        	}
        	//treatment campaigns keep no contact history or subject variables
        	boolean isTreatmentCampaign = getDecisionCampaignType().equals("decisionTreatmentCampaign");
        	if(isTreatmentCampaign){
        		standardReplyDO.setUpdateContactHistory(false);
        		standardReplyDO.setContactHistoryMapped(false);
        		standardReplyDO.setContactHistoryVariables(null);
        		standardReplyDO.setSubjectVariables(null);
        	}
        	else{
        		//No subject variables yet: keep the two additional values as contact history
        		//variables and move the rest of the contact history variables to the subject variables.
        		List<IBVariableDO> subjectVariables = standardReplyDO.getSubjectVariables();
        		// For example, contact history [cust_id, additional value 1, additional value 2]
        		// becomes contact history [additional value 1, additional value 2] with subject
        		// variables [cust_id].
        		if (subjectVariables==null) {
        			List<IBVariableDO> newContactHistoryVariables = new ArrayList<IBVariableDO>();
        			List<IBVariableDO> oldContactHistoryVariables = standardReplyDO.getContactHistoryVariables();
        			IBVariableDO additionalValue1 = VariableUtil.getContactHistoryVariableAdditionalValue1(oldContactHistoryVariables);
        			if (additionalValue1!=null) {
        				oldContactHistoryVariables.remove(additionalValue1);
        				newContactHistoryVariables.add(additionalValue1);
        			}
        			IBVariableDO additionalValue2 = VariableUtil.getContactHistoryVariableAdditionalValue2(oldContactHistoryVariables);
        			if (additionalValue2!=null) {
        				oldContactHistoryVariables.remove(additionalValue2);
        				newContactHistoryVariables.add(additionalValue2);
        			}
        			standardReplyDO.setContactHistoryVariables(newContactHistoryVariables);
        			standardReplyDO.setSubjectVariables(oldContactHistoryVariables);
        		}
        	}
            StandardReply standardReply = new StandardReply(this);
            // A StandardReply wrapper then reloads its own setup with the same report.
            standardReply.reloadSetup(problemReport);
        }
        
        //if no standard reply we can't have an event reply
        EventReplyDO currentEventReply = null;
        if (standardReplyDO!=null) {
        	currentEventReply = standardReplyDO.getEventReply();
        }
        // The event reply is refreshed from the persisted event; when the start node no longer has
        // an event, the standard reply loses its event reply.
        if (currentEventReply != null) {
            MAUser user = MASessionHelper.getMASession(this.getSID()).getMAUser();
        	try {
        		EventDataDO currentEvent = getEvent();
	            if(currentEvent != null) {
	            	InboundAssetsInterface inboundAssets = com.ralnoro.analytics.crm.cm.client.
							InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
	                EventDataDO persistedEvent = inboundAssets.loadEvent(getSID(), currentEvent.getPhysicalName());
	                if (persistedEvent != null) {
	                	boolean updated = FlowUtility.updateVariablesFromPersistence(
	                			currentEventReply.getReplyVars(), persistedEvent.getReplyVars());
	                	if (updated) {
	                		standardReplyDO.setEventReply(currentEventReply);
	                	}
	                } 
	            } 
	            else{
	            	standardReplyDO.setEventReply(null);
	            }
        	}
        	catch(RemoteException re) {
        		throw new ApplicationException("Error loading event when reloading standard reply flow data, event name: " 
        				+ currentEventReply.getEventName());
        	}
        }
        return problemReport;
	}
	
    @Override
	public void postSave() throws ApplicationException {
    	// The saved start node inputs become the new baseline for change notifications.
    	if ((getStartNode()!=null) && (getStartNode().getNodeDataDO()!=null)) {
    		_savedStartNodeInputVariables = ((StartNodeDataDO)getStartNode().getNodeDataDO()).getInputVariables();
    		
    	}
    	super.postSave();
        FlowDO flowDO = getFlowDOBrief();
        // The setup objects are removed from the flow data again after the superclass save; the
        // fields stay the working copies.
        flowDO.setStandardReply(null);
        flowDO.setTestCases(null);
        flowDO.setTestBatchJobs(null);
        flowDO.setBatchProcess(null);
        // Lineage relationships are rebuilt after every save.
        this.saveCampaignLineageLinks();
        
    }

    /**
     *  If a deployed TC's start node input variables changed (count, names, data type, or a variable became required)
     *  we need to notify business users that the campaign needs to be unapproved.
     * @throws ApplicationException
     */
    private void sendStartNodeChangeNotification() throws ApplicationException {
        //Not a deployed campaign...
    	if (!this.getDeploymentStatus().equals("MarkedForDeployment")){
    		return;
    	}
		// Needs a baseline and a start node with data; a null current list sends nothing.
		if ((_savedStartNodeInputVariables!=null) && (this.getStartNode()!=null) && (this.getStartNode().getNodeDataDO()!=null)) {
    		boolean sendNotification = false;
    		List<IBVariableDO> newStartNodeVarList = ((StartNodeDataDO)this.getStartNode().getNodeDataDO()).getInputVariables();
    		if(newStartNodeVarList == null){
    			return;
    		}
    	    // A notification is due when the count differs, a name is not in the baseline, a type
    	    // changed, or a variable became required; e.g. baseline [a optional] against [a
    	    // required] notifies, while the reverse does not.
    	    if (_savedStartNodeInputVariables.size()==newStartNodeVarList.size()) {
    	    	for (IBVariableDO ibVarDO :newStartNodeVarList){
    	    		boolean ibVarFound = false;
    	    		for (IBVariableDO oldIBVarDO:_savedStartNodeInputVariables) {
    	    			if (oldIBVarDO.getName().equals(ibVarDO.getName())){
    	    				if (oldIBVarDO.getType()!=ibVarDO.getType()) {
    	    					sendNotification=true;
    	    				}
    	    				if((!oldIBVarDO.isRequired()) && ibVarDO.isRequired()){
    	    					sendNotification=true;
    	    				}
    	    				ibVarFound = true;
    	    				break;
    	    			}
    	    		}
    	    		if(!ibVarFound){
    		    		sendNotification=true;	
    	    		}
    	    		// If anything changed, there's no reason to continue processing more variables
    	    		if(sendNotification){
    	    			break;
    	    		}
    		    }
    	    } else {
    	    	sendNotification = true;
    	    }
    	    if (!sendNotification) {
      			return;
      		}
       		
    	    PersistenceSessionDO psdo = MASessionHelper.getMASession(getSessionId()).getPersistenceSessionDO();
    		CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);
    		// Only campaigns that belong to at least one treatment campaign set are notified.
    		int tcsCount = persistor.getTreatmentCampaignSetsAssocWithCampCount(this.getCampaign().getId());
    		if (tcsCount==0) {//don't send notifications if the tc is not in a tcs.
    			getLog().debug("No notifications will be sent because this teatment campaign does not belong to a treatment campaign set.");
    			return;
    		}
    		String category = "Deployment";
            String type = "InputVariablesChanged";
            NotificationContext context = getDefaultNotificationContext();
            // The message is built first, then queued with the flow's configured notifications.
            getNotificationHelper().getCustomMessage(category, type, context, this, null);
            //queue this as a pending notification
            getNotificationHelper().addPendingNotification(getFlowDOBrief().getConfiguredNotifications(), category, type, context);
            
    	}
    }

   /**
    * Asks each node and the standard reply in turn, stopping at the first that uses the item.
    */
   @Override
   public Boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException
   {
      boolean used = false;

      List nodes = getNodeReferenceList();
      nodes.add(new StandardReply(this));

      for (Iterator it = nodes.iterator(); it.hasNext() && !used;)
      {
         Object item = it.next();
         if (item instanceof IBNode)
         {
            IBNode node = (IBNode)item;
            used = node.isCalculatedDataItemInUse(varInfoID);
         }

      }

      return used;
   }

   private void setFlowReferences( Set<FlowReference> flowReferences )
   {
      _flowReferences = flowReferences;
   }

   /**
    * Each call returns a new set built by switchFlows from the stored references.
    */
   private Set<FlowReference> getFlowReferences() throws ApplicationException
   {
      return switchFlows(_flowReferences);
   }

   /**
    * Checks all test cases for variable name/type mismatches, nonmatching
    * or nonexistent start node inputs. test cases are cleared if these
    * values don't exist, or don't match.
    *
    */
   public void checkTestCases() throws ApplicationException
   {
      // A changed case is put back at its own index; a null list is treated as empty.
      List testCases = _testCases == null ? new ArrayList() : _testCases;
      int size = testCases.size();

      for (int i = 0; i < size; i++)
      {
         TestCaseDO testcase = (TestCaseDO)testCases.get(i);
         TestCaseDO updatedTestCase = checkTestCase(testcase);
         if (null != updatedTestCase)
         {
            testCases.remove(i);
            testCases.add(i, updatedTestCase);
         }
      }
   }

   /**
    * checks this Testcase for variable name/type mismatches, nonmatching or
    * nonexistent
    * start node reference field
    * inputs. test cases are cleared if these values don't exist, or don't
    * match.
    *
    * @param testCase the test case to check
    * @return the cleared test case if it changed, else null
    * @throws ApplicationException
    */
   public TestCaseDO checkTestCase(TestCaseDO testCase) throws ApplicationException
   {
      TestCaseDO ret = null;

      // if test case was imported from an older version,
      // remove variables with expected value null
      List tcRequestVars = testCase.getRequestVars();
      List tcReplyVars = testCase.getReplyVars();
      if (tcReplyVars != null && (!BaseDO.getLatestVersionNumber().equals(TestCaseDO.getLatestVersionNumber())))
      {
         Iterator iter = tcReplyVars.iterator();
         while (iter.hasNext())
         {
            IBVariableDO var = (IBVariableDO)iter.next();
            if (var.getExpectedValue() == null)
            {
               iter.remove();
            }
         }
      }
      //check the existence of the reply variables.
      if (getDecisionCampaignType().equals("decisionTreatmentCampaign") && tcReplyVars != null)
      {
         // For decision treatment campaigns each reply variable is resolved against the package
         // data patterns of the treatment universe, and variables that no longer exist are
         // removed.
         DataPatternContextDO dataPatternContext = new DataPatternContextDO(testCase);
         DataPatternFilterDO dataPatternFilter = new DataPatternFilterDO();
         dataPatternFilter.setFilter(EnumSet.of(DataPatternFilterDO.Filter.PACKAGE, DataPatternFilterDO.Filter.PACKAGE_CUSTOM_DETAILS,
            DataPatternFilterDO.Filter.PACKAGE_CUSTOM_DETAIL_TAGS));

         // The variable information we need on the input variables is embedded in the selected treatment universe, fetch them and update the data pattern context.
         dataPatternContext.setSelectedTreatments(getCampaignDO().getTreatmentUniverse());
         dataPatternContext.setDataPatternFilter(dataPatternFilter);
         Iterator iter = tcReplyVars.iterator();
         while (iter.hasNext())
         {
            IBVariableDO var = (IBVariableDO)iter.next();
            if (this.getVarInfo(var.getTestVarInfoId(), dataPatternContext) == null)
            {  // variable no longer exists
               iter.remove();
            }
         }
      }

      boolean bPositNoChanges = true;
      StartNode startNode = this.getStartNode();
      // Without a start node, an event (other campaigns) or start node inputs (decision treatment
      // campaigns), null is returned and the variable lists are not reconciled.
      if (startNode == null)
      {
         return null;
      }
      // The reference lists are deep copies, so variables added to the test case below do not
      // share objects with the event or start node.
      List requestVars = null;
      List replyVars = null;

      if (!getDecisionCampaignType().equals("decisionTreatmentCampaign"))
      {
         EventDataDO event = startNode.getEventDO();
         if (event == null)
         {
            return null;
         }
         // make a clone of the variables
         requestVars = BaseDO.deepCopy(event.getRequestVars());
         replyVars = BaseDO.deepCopy(event.getReplyVars());
      }
      else
      {
         List inputVariables = startNode.getInputVariables();
         if (inputVariables == null)
         {
            return null;
         }
         requestVars = BaseDO.deepCopy(inputVariables);
      }

      // first replace variables of different type with similarly named variables of different type
      if (replaceVars(requestVars, tcRequestVars, true))
      {
         bPositNoChanges = false;
      }
      if (replaceVars(replyVars, tcReplyVars, false))
      {
         bPositNoChanges = false;
      }

      // then remove variables that do not exist in the event
      if (removeVars(requestVars, tcRequestVars))
      {
         bPositNoChanges = false;
      }
      if (!getDecisionCampaignType().equals("decisionTreatmentCampaign") && removeVars(replyVars, tcReplyVars))
      {
         bPositNoChanges = false;
      }

      // Any change clears the run date, run user and results, and the changed case is returned; an
      // unchanged case gives null.
      if (!bPositNoChanges)
      {
         testCase.setLastRunDate(null);
         testCase.setLastRunBy("");
         testCase.setResults(new TestCaseResultsDO());
         ret = testCase;
      }
      return ret;
   }// end Testcase

   /**
    * replaces any names in the test cases that are not in the same format as the node variables
    * @param eventList event variables
    * @param tcList test case list
    * @param addVars true if variables should be added else false
    * @return if the test case has changes or not
    */
   private Boolean replaceVars(List eventList, List tcList, boolean addVars)
   {
      // Matches each reference variable in the test case by name, then by physical name. A match
      // of the same type takes the reference's name, physical name, identifier and required flag;
      // a match of another type is replaced at the reference's index; a missing variable is added
      // only when addVars is set.
      Boolean bPositReplaceVars = false;

      if (null != eventList)
      {
         for (int i = 0; i < eventList.size(); i++)
         {
            IBVariableDO ibVariableDO = (IBVariableDO)eventList.get(i);
            String name = ibVariableDO.getName();
            IBVariableDO tcIBVariableDO = FlowUtility.findIBVariableByName(name, tcList);
            if (null == tcIBVariableDO)
            {
               tcIBVariableDO = FlowUtility.findIBVariableByPhysicalName(ibVariableDO.getPhysicalName(), tcList);
            }

            if (null == tcIBVariableDO)
            {
               if (addVars)
               {
                  tcList.add(ibVariableDO);
                  bPositReplaceVars = true;
               }
            }
            else if (tcIBVariableDO.getType() == ibVariableDO.getType())
            {
               tcIBVariableDO.setName(ibVariableDO.getName());
               tcIBVariableDO.setPhysicalName(ibVariableDO.getPhysicalName());
               tcIBVariableDO.setIdentifier(ibVariableDO.getIdentifier());
               tcIBVariableDO.setRequired(ibVariableDO.isRequired());
            }
            else
            {
               tcList.remove(tcIBVariableDO);
               tcList.add(i, ibVariableDO);
               bPositReplaceVars = true;
            }
         }
      }

      return bPositReplaceVars;
   }

   /**
    * removes variables of different type and variables that do not exist in the event
    * @param eventList event variables
    * @param tcList test case list
    * @return true if variables were removed else false
    */
   private boolean removeVars(List eventList, List tcList)
   {
      Boolean bPositRemoveVars = false;
      if (null != tcList)
      {
         // Walks backwards so removing an entry does not shift the entries still to be checked;
         // variables absent from the reference list, or of a different type, are removed.
         for (int i = tcList.size() - 1; i >= 0; i--)
         {
            IBVariableDO ibVariableDO = (IBVariableDO)tcList.get(i);
            String name = ibVariableDO.getName();
            IBVariableDO eventIBVariableDO = FlowUtility.findIBVariableByName(name, eventList);
            if (null == eventIBVariableDO)
            {
               eventIBVariableDO = FlowUtility.findIBVariableByPhysicalName(ibVariableDO.getPhysicalName(), eventList);
            }

            // remove variable if it is not in the event
            // or if it is of a different type
            if (null == eventIBVariableDO || eventIBVariableDO.getType() != ibVariableDO.getType())
            {
               tcList.remove(i);
               bPositRemoveVars = true;
            }
         }
      }

      return bPositRemoveVars;
   }

   public Map getSubdiagramEvents() throws ApplicationException
   {
      // Maps each subdiagram node's name to its event; null when no subdiagram node has one.
      Map subdiagramEvents = null;

      List allNodes = getNodeReferenceList();
      if (allNodes != null)
      {
         Iterator nodeIterator = allNodes.iterator();
         while (nodeIterator.hasNext())
         {
            IBNode ibNode = (IBNode)nodeIterator.next();
            // 55: subdiagram node
            if (ibNode.getNodeType() == 55)
            {
               SubDiagramNodeDataDO nodeData = (SubDiagramNodeDataDO)ibNode.getNodeDataDO();
               if (nodeData != null)
               {
                  EventDataDO subdiagramEvent = nodeData.getSubdiagramEvent();
                  if (subdiagramEvent != null)
                  {
                     if (subdiagramEvents == null)
                     {
                        subdiagramEvents = new HashMap<String, EventDataDO>();
                     }

                     subdiagramEvents.put(ibNode.getName(), subdiagramEvent);
                  }
               }
            }
         }
      }

      return subdiagramEvents;
   }

   public void updateVarInfo(VarInfoDO varInfoDO) throws ApplicationException
   {
      // Adds the variable only when the cache is filled and has no entry for its id; existing
      // entries are kept.
      if (_varMap != null && varInfoDO != null)
      {
         String uqID = buildMappingId(varInfoDO);
         if (_varMap.get(uqID) == null)
         {
            _varMap.put(uqID, varInfoDO);
         }
      }
   }

   public void clearVarInfoDOCache()
   {
      // Dropping both the map and the context list makes every context reload on its next lookup.
      _varMap = null;
      if (_contextsInCache != null)
      {
         _contextsInCache.clear();
      }
   }

   protected void resetNodeValidated()
   {
      // Lets validateNodeAndDescendants visit every node again.
      List nodeList = getNodeReferenceList();
      if (nodeList != null)
      {
         for (Iterator iter = nodeList.iterator(); iter.hasNext();)
         {
            IBNode ibNode = (IBNode)iter.next();
            ibNode.setValidated(false);
         }
      }
   }

   /**
    * removes calculated items for this node id
    * @param nodeId node id
    */
   private void deleteCalculatedItemsForNode(String nodeId)
   {
      // Besides the node's own items, items with a null node id are removed too, each with a debug
      // message.
      List calcList = getFlowDOBrief().getCalculatedDataItemList();
      if (calcList != null)
      {
         Iterator iter = calcList.iterator();
         CalculatedItemDO cido = null;
         while (iter.hasNext())
         {
            cido = (CalculatedItemDO)iter.next();

            if (cido.getNodeId() == null)
            {
               getLog().debug("Calculated variable " + cido.getName() + " has a null NodeId, removing calculating variable from flow");
               iter.remove();
            }
            else if (cido.getNodeId().equals(nodeId))
            {
               iter.remove();
            }
         }
      }
   }

   /**
   *  This method handles the following -
   *  1) update treatment in all nodes (notified via the event delegate).
   *  2) update standard reply treatment list.
   *
   */
   @Override
   public void handleTreatmentChangeInNodes(TreatmentDO newTreatmentDO, TreatmentDO origTreatmentDO, Set<String> changedNodeIds) throws ApplicationException
   {
      // Every reply node and add staged treatments node handles the change and is recorded in
      // changedNodeIds; an event is fired only when both treatments are given.
      if (changedNodeIds == null)
      {
         changedNodeIds = new HashSet<String>();
      }

      // Let the reply node do change thier treatment
      if (getAllReplyReferences() != null)
      {
         for (Iterator replyIter = getAllReplyReferences().iterator(); replyIter.hasNext();)
         {
            ReplyNode replyNode = (ReplyNode)replyIter.next();
            replyNode.handleTreatmentChangeInNodes(newTreatmentDO, origTreatmentDO);
            changedNodeIds.add(replyNode.getNodeID());

            if (newTreatmentDO != null && origTreatmentDO != null)
            {
               fire(replyNode.getNodeID(), "treatment changed", newTreatmentDO, origTreatmentDO);
            }
         }
      }

      List<AddStagedTreatmentsNode> astNodes = getAllAddStagedTreatmentsNodes();
      if (astNodes != null)
      {
         for (AddStagedTreatmentsNode astNode : astNodes)
         {
            astNode.handleTreatmentChangeInNodes(newTreatmentDO, origTreatmentDO);
            changedNodeIds.add(astNode.getNodeID());

            if (newTreatmentDO != null && origTreatmentDO != null)
            {
               fire(astNode.getNodeID(), "treatment changed", newTreatmentDO, origTreatmentDO);
            }
         }
      }

      // now let the standard reply handle the treatment change.
      if (origTreatmentDO == null)
      {
         // Without origTreatmentDO there is nothing in the standard reply to match.
         return;
      }

      if (getStandardReply() != null && getStandardReply().getTreatmentList() != null)
      {
         ListIterator treatmentIter = getStandardReply().getTreatmentList().listIterator();
         while (treatmentIter.hasNext())
         {
            TreatmentDO targetTreatmentDO = (TreatmentDO)treatmentIter.next();
            // A matching treatment is removed when the new one is null; otherwise it is replaced
            // by a clone of the new one that keeps the old UDF values and copy number.
            if (origTreatmentDO.getId().equals(targetTreatmentDO.getId()))
            {
               if (newTreatmentDO == null)
               {
                  treatmentIter.remove();
               }
               else
               {
                  try
                  {
                     int saveCopyNumber = targetTreatmentDO.getCopyNumber();
                     TreatmentDO newTreatmentCopy = (TreatmentDO)newTreatmentDO.clone();
                     FlowUtility.applyExistingValuesToTreatmentUDFs(newTreatmentCopy, targetTreatmentDO);
                     newTreatmentCopy.setCopyNumber(saveCopyNumber);
                     treatmentIter.set(newTreatmentCopy);
                  }
                  catch (CloneNotSupportedException e)
                  {
                     getLog().error("Cloning of Treatment in IBFlow.removeOrUpdateTreatmentRef failed");
                     throw new ApplicationException(e);
                  }
               }
            }

         }
         if (newTreatmentDO != null)
         {
            fire("standardReplyContext", "treatment changed", newTreatmentDO, origTreatmentDO);
         }
      }
   }

   /**
    * Applies the default control group configuration settings to existing
    * control groups.
    */
   @Override
   public void applyDefaultToExistingControlGroups(ControlGroupConfigDO defaultConfig) throws ApplicationException
   {
      // Does nothing
   }

   /**
    * Applies the default champion challenger configuration settings to existing
    * champion challenger groups.
    */
   @Override
   public void applyDefaultToExistingChampionChallengers(ChampionChallengerConfigDO defaultConfig) throws ApplicationException
   {
      // Does nothing
   }

   /**
    * Returns the ReplyNodeDataDO from the given parameter. Throws an exception
    * if the parameter is null or the id of a node that isn't a reply node.
    *
    * @param reply A ReplyNodeDataDO or String node id
    * @return ReplyNodeDataDO The ReplyNodeDataDO
    * @throws ApplicationException if the given parameter isn't meaningful as a
    *       reply node
    */
   ReplyNodeDataDO getReplyNodeDataDO(Object reply) throws ApplicationException
   {
      // A ReplyNodeDataDO is returned as it is, and a node id is resolved through the node's UI
      // data; null, or an id that is not a reply node, throws.
      StringBuffer errMess = new StringBuffer();
      if (reply == null)
      {
         errMess.append("Parameter is null. Unhandled case.");
      }
      else
      {
         if (reply instanceof String)
         {
            CINode ciNode = getNodeReference((String)reply);
            if (ciNode != null)
            {
               NodeDataDO nddo = ciNode.getNodeDataDOForUI();
               if (nddo != null && nddo instanceof ReplyNodeDataDO)
               {
                  reply = (Object)nddo;
               }
            }
            if (!(reply instanceof ReplyNodeDataDO))
            {
               errMess.append(reply);
               errMess.append(" is not the id of a reply node.");
            }
         }
      }

      // If we found an error, log the error an throw an exception.
      if (errMess.length() > 0)
      {
         getLog().error(errMess.toString());
         throw new ApplicationException(errMess.toString());
      }
      return (ReplyNodeDataDO)reply;
   }

   @Override
   public void handleEvent(FlowEvent event) throws ApplicationException
   {
      // Treatment changes update the reply variables of the standard reply or of the reply node
      // named by the event; an actual update marks the flow modified and flags test results for
      // reset.
      if (event.getAction().equals("treatment changed"))
      {
         boolean varsUpdated = false;

         if (event.getNodeId().equals("standardReplyContext"))
         {
            StandardReplyDO standardReply = getStandardReply();
            if (standardReply != null)
            {
               FlowEventHelper helper = new FlowEventHelper(this, null);
               EventReplyDO standardReplyEvent = standardReply.getEventReply();
               if (standardReplyEvent != null)
               {
                  varsUpdated = helper.handleTreatmentChangeEvent(event, standardReplyEvent.getReplyVars());
               }
            }
         }
         else
         {
            CINode ciNode = getNodeReference(event.getNodeId());
            // 52: reply node
            if (ciNode.getNodeType() == 52)
            {
               ReplyNode replyNode = (ReplyNode)ciNode;
               FlowEventHelper helper = new FlowEventHelper(this, ciNode);
               varsUpdated = helper.handleTreatmentChangeEvent(event, replyNode.getReplyVariables());
            }
         }

         if (varsUpdated)
         {
            setFlowModified(true);
            setResetTestCaseResults(true);
         }
      }

      // Every event, whatever its action, is also passed to a StandardReply wrapper.
      StandardReply standardReply = new StandardReply(this);
      standardReply.handleEvent(event);
   }

   /**
    * Get the run time flow for this inbound flow, as well as the subflows
    * for any nested test flows
    * @return the list of flows
    */
   private List<FlowDefinition> getRunTimeFlows() throws ApplicationException
   {
      // With no references the list is empty, without even the main flow. Otherwise the main flow
      // comes first, then one flow per distinct reference name, skipping references to the main
      // flow and preferring a cached definition over the reference's own flow; HashMap order
      // applies after the first entry.
      Set<FlowReference> flowReferences = getFlowReferences();
      List<FlowDefinition> flowDefinitions = new ArrayList<>();
      if (flowReferences == null || flowReferences.size() == 0)
      {
         return flowDefinitions;
      }

      Map<String, FlowDefinition> uniqueFlowDefinitions = new HashMap<>();
      for (Iterator flows = flowReferences.iterator(); flows.hasNext();)
      {
         FlowReference flow = (FlowReference)flows.next();
         // skip duplicates
         if (flow.getRuntimeFlow() == _runtimeFlow || uniqueFlowDefinitions.containsKey(flow.getName()))
         {
            continue;
         }
         FlowDefinition flowDefinition = lookupCachedFlow(flow);
         if (flowDefinition != null)
         {
            uniqueFlowDefinitions.put(flow.getName(), flowDefinition);
         }
         else
         {
            uniqueFlowDefinitions.put(flow.getName(), flow.getRuntimeFlow());
         }
      }

      flowDefinitions.add(_runtimeFlow);
      flowDefinitions.addAll(uniqueFlowDefinitions.values());

      return flowDefinitions;
   }

	/**
     * Will replace staged and ws flow name references with DS2 flow name references
	 * @param flowReferences
	 * @return a new set holding the replaced flow references.
	 * @throws ApplicationException
	 */
	private Set<FlowReference> switchFlows(
			Set<FlowReference> flowReferences) throws ApplicationException {
		// Builds a new set in iteration order with service flow references swapped: the three
		// staged treatment flows for null-staging flows when the system property is true, and the
		// contact history, dynamic treatment and presented treatment service flows for flows named
		// by control properties or default names. A reference with no replacement is kept.
		Set<FlowReference> newFlowReferences = new LinkedHashSet<FlowReference>();
		// Boolean.getBoolean reads a JVM system property and is false when it is unset.
		Boolean enableNullStaging = Boolean.getBoolean("com.ralnoro.rtdm.staging.null.enabled");
		
		String chFlowName = ControlProperties.getProperty("com.ralnoro.crm.rtdm.chupdate_flow");
		String dtFlowName = ControlProperties.getProperty("com.ralnoro.crm.rtdm.dtupdate_flow");
		String ptFlowName = ControlProperties.getProperty("com.ralnoro.crm.rtdm.ptupdate_flow");
		String rhFlowName = ControlProperties.getProperty("com.ralnoro.crm.rtdm.rhupdate_flow");
		


		for (FlowReference flow : flowReferences) {
			FlowReference ds2Flow;
			if (enableNullStaging && "_SAS_ADD_STAGED_TREATMENTS_GIO_FLOW".equals(flow.getName())){
				flowReferences.remove("_SAS_ADD_STAGED_TREATMENTS_GIO_FLOW");
				ds2Flow = getDS2Flow("_SAS_ADD_STAGED_NULL_FLOW"); 
				if (ds2Flow != null) {
					newFlowReferences.add(ds2Flow);
				}
				else {
					// Keep the original flow when it cannot be replaced
					newFlowReferences.add(flow); 
				}
			}				
			else if (enableNullStaging && "_SAS_RETRIEVE_STAGED_TREATMENTS_GIO_FLOW".equals(flow.getName())) {
				flowReferences.remove("_SAS_RETRIEVE_STAGED_TREATMENTS_GIO_FLOW");
				ds2Flow = getDS2Flow("_SAS_RETRIEVE_STAGED_NULL_FLOW");
				if (ds2Flow != null) {
					newFlowReferences.add(ds2Flow);	
				}
				else {
					// Keep the original flow when it cannot be replaced
					newFlowReferences.add(flow); 
				}
			}
			else if (enableNullStaging && "_SAS_REMOVE_STAGED_TREATMENTS_GIO_FLOW".equals(flow.getName())) {
				flowReferences.remove("_SAS_REMOVE_STAGED_TREATMENTS_GIO_FLOW");
				ds2Flow = getDS2Flow("_SAS_REMOVE_STAGED_NULL_FLOW");
				if (ds2Flow != null) {
					newFlowReferences.add(ds2Flow);
				}
				else {
					// Keep the original flow when it cannot be replaced
					newFlowReferences.add(flow); 
				}
			}
			else if ("_SAS_CONTACT_HISTORY_WS_FLOW".equals(flow.getName())) {
				flowReferences.remove("_SAS_CONTACT_HISTORY_WS_FLOW");
				ds2Flow = getDS2Flow((chFlowName == null) ? "_SAS_CONTACT_HISTORY_DS2_FLOW" : chFlowName);
				if (ds2Flow != null) {
					newFlowReferences.add(ds2Flow);
				}
				else {
					// Keep the original flow when it cannot be replaced
					newFlowReferences.add(flow); 
				}
			}
			else if ("_SAS_DYNAMIC_TREATMENT_WS_FLOW".equals(flow.getName())) {
				flowReferences.remove("_SAS_DYNAMIC_TREATMENT_WS_FLOW");
				ds2Flow = getDS2Flow((dtFlowName == null) ? "_SAS_DYNAMIC_TREATMENT_DS2_FLOW" : dtFlowName);
				if (ds2Flow != null) {
					newFlowReferences.add(ds2Flow);	
				}
				else {
					// Keep the original flow when it cannot be replaced
					newFlowReferences.add(flow); 
				}
			}
			else if ("_SAS_PRESENTED_TREATMENT_WS_FLOW".equals(flow.getName())) {
				flowReferences.remove("_SAS_PRESENTED_TREATMENT_WS_FLOW");
				ds2Flow = getDS2Flow((ptFlowName == null) ? "_SAS_PRESENTED_TREATMENT_DS2_FLOW" : ptFlowName);
				if (ds2Flow != null) {
					newFlowReferences.add(ds2Flow);	
				}
				else {
					// Keep the original flow when it cannot be replaced
					newFlowReferences.add(flow); 
				}
			} 
			else if ("_SAS_RESPONSE_HISTORY_WS_FLOW".equals(flow.getName())) {
				// The response history flow is kept as it is when its control property is set, and
				// is replaced under the default name otherwise.
				if (rhFlowName != null) {
					newFlowReferences.add(flow);
				}
				else{
					flowReferences.remove("_SAS_RESPONSE_HISTORY_WS_FLOW");
					ds2Flow = getDS2Flow((rhFlowName == null) ? "_SAS_RESPONSE_HISTORY_DS2_FLOW" : rhFlowName);
					if (ds2Flow != null) {
						newFlowReferences.add(ds2Flow);	
					}
					else {
						// Keep the original flow when it cannot be replaced
						newFlowReferences.add(flow); 
					}
				}
			}
			else { // Has to be a regular flow reference
			   
				newFlowReferences.add(flow);
			}
		}
		
		return newFlowReferences;
	}
	
	/**
	 * For the given flow name we will gather up its flow reference.
	 * 
	 * @param name
	 *            name of the flow for which we will attempt to get access to
	 *            its FlowReference
	 * @return FlowReference as returned by the decision services asset provider.
	 * @throws ApplicationException
	 */
	private FlowReference getDS2Flow(String name) throws ApplicationException {
			// A null reference from the asset provider makes switchFlows keep the incoming
			// reference.
			DecisionServicesAssetProvider assetProvider = WebAppContext.getDecisionServicesAssetProvider();
			return assetProvider.getFlowReference(getSID(), name);
	}
	
	/**
	 * Existing configured notifications are merged with the business context defaults; a flow
	 * without any starts from the campaign init defaults, moved from the start node category to
	 * the deployment category. The filter picks decision treatment, decision or plain diagram
	 * events, and approval, optimisation and checklist settings come from the campaign definition.
	 */
	@Override
    public void loadConfiguredNotifications() throws ApplicationException {
		
		// Load the configured notifications. Use the campaign level defaults if there aren't
        // any configured already
        List notifications = getFlowDOBrief().getConfiguredNotifications();
        List bcNotificationDefaults = null;
        if ( notifications != null && !notifications.isEmpty() )
        {
            bcNotificationDefaults = new ArrayList( getMASession().getBusinessContext().getNotificationDefault() );
        }
        else
        {
            bcNotificationDefaults = new ArrayList( getMASession().getBusinessContext().getDefaultNotificationsForCampaignInit() );

            NotificationHelper.migrateStartNodeCategoryToDeploymentCategory( bcNotificationDefaults );
        }

        //
        // Apply filter to configured notifications and select correct subset, corresponding to campaign type
        //
        NotificationHelper.Filter filter = isFlowCampaign() ?
                                           ( getDecisionCampaignType().equals( "decisionTreatmentCampaign" ) ?
                                             NotificationHelper.Filter.EVENTS_CAMPAIGN_DECISION_TREATMENT :
                                             NotificationHelper.Filter.EVENTS_CAMPAIGN_DECISION ) :
                                           NotificationHelper.Filter.EVENTS_DIAGRAM_DECISION;

        List<CheckListItemDO> clItems = isFlowCampaign() ? getCampaignDefinition().getFilteredCheckListItems() : null;
        boolean approvalCampaign = isFlowCampaign() ? getCampaignDefinition().hasApprovalStep() : false;
        boolean optimizeCampaign = isFlowCampaign() ? getCampaignDefinition().isOptimizationGroup() : false;
        // Map start node category notifications onto the deployment category
        NotificationHelper.migrateStartNodeCategoryToDeploymentCategory( notifications );
        notifications = NotificationHelper.mergeNotificationLists( approvalCampaign,
                                                                   optimizeCampaign,
                                                                   bcNotificationDefaults,
                                                                   notifications,
                                                                   clItems,
                                                                   filter );
		
        getFlowDOBrief().setConfiguredNotifications( notifications );
	}
	
	/**
     * Dump the SKs for all of the diagram components
     *
     * @param stb buffer to hold the output
     */
    @Override
	public void dumpFlowSKs ( StringBuilder stb )  throws ApplicationException{

        super.dumpFlowSKs( stb );
        
        dumpStandardReplySKs(stb);

    }
	
	/**
	 * Dump the standard reply SKs for the debug info
	 * @param stb
	 * @throws ApplicationException
	 */
    public void dumpStandardReplySKs ( StringBuilder stb )  throws ApplicationException {
		 // Writes only when debug logging is on, though getStandardReply may still create and key
		 // a reply first.
		 StandardReplyDO standardReplyDO = getStandardReply();
	     if ( getLog().isDebugEnabled() && standardReplyDO != null) {
	    	 stb.append("\n     Standard Reply ");
	    	 stb.append( standardReplyDO.getName());
	         Long sk = standardReplyDO.getSurrogateKeyNbr();
	         if ( sk == null ) {
	             stb.append( " has no SK.");
	         } else {
	             stb.append( " SK: ");
	             stb.append( sk );
	         }
	         Long cellSK = standardReplyDO.getCellSK();
	         if ( cellSK == null ) {
	        	 stb.append( "\n and has no cell SK.");
	         } else {
	        	 stb.append( "\n and has cell SK: ");
	        	 stb.append( cellSK );
	         }
	         List treatments = standardReplyDO.getTreatmentList();
	         if (treatments != null) {
	        	 Iterator treatmentIter = treatments.iterator();
	        	 while (treatmentIter.hasNext()) {
	        		 TreatmentDO tdo = (TreatmentDO) treatmentIter.next();
	        		 if (tdo == null) {
	        			 continue;
	        		 }
	        		 stb.append("\n              Treatment ");
	        		 stb.append(tdo.getCode());
	        		 stb.append(" SK: ");
	        		 stb.append(tdo.getSurrogateKeyNbr());
	        	 }
	         }
	     }
    }
    
    
    
    /**
     * Loading resets the deployment status, with the same history entry and arbitration event
     * deletion as a manual save.
     */
    @Override
	protected void fixupAfterLoad() throws ApplicationException {

    	resetDeploymentStatus();
    	 
    }
	/**
	 * @return the _prevStandardReplyDO
	 */
	private StandardReplyDO getPrevStandardReplyDO() {
		return _prevStandardReplyDO;
	}

	/**
	 * @param standardReplyDO
	 */
	private void setPrevStandardReplyDO(StandardReplyDO standardReplyDO) {
        _prevStandardReplyDO = standardReplyDO;
    }

	/**
     * Retrieves the global variables known to the inbound assets business interface.
     * @return List of global variables which we can iterate to generate any implicit global variables.
     * @throws ApplicationException if the global variables cannot be retrieved
     */
    public List<IBGlobalVariableConciseInfoDO> getGlobalVariables() throws ApplicationException {
    	// Remote failures are logged and rethrown as application errors.
    	List globalVariables = null;
    	try {
			InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(getSID()));
			globalVariables = inboundAssets.getGlobalVariables(getSID());
		}
    	catch (RemoteException e) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("Remote exception trying to retrieve global variables");
			getLog().error(errMess.toString(), e);
			throw new ApplicationException(errMess.toString(), e); 
		}
    	
    	return globalVariables;
    }
    
    /**
     * Will go connect to the interface and look at whether this list of global variables exists.
     * @param sid
     * @param globalVariables
     * @return A report of the global variables that do not exist, or null if there are none or no list was given
     */
    private ProblemReport validateGlobalVariablesExist(SID sid, List<IBGlobalVariableConciseInfoDO> globalVariables) throws ApplicationException {
    	// Compares by name: each variable missing from the persisted globals adds a problem with
    	// its physical name and identifier name; no persisted list adds one problem. Null input
    	// gives null.
    	if(globalVariables == null) {
    		return null;
    	}
    	
    	ProblemReport problemReport = null;
    	try {
			InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(getSID()));
			List<IBGlobalVariableConciseInfoDO> persistedGlobalVariables = inboundAssets.getGlobalVariables(sid);
			if (persistedGlobalVariables != null) {
				List persistedGlobalVariableNames = new ArrayList();
				Iterator persistedGlobalVariablesIter = persistedGlobalVariables.iterator();
				while(persistedGlobalVariablesIter.hasNext()) {
					IBGlobalVariableConciseInfoDO concise = (IBGlobalVariableConciseInfoDO) persistedGlobalVariablesIter.next();
					persistedGlobalVariableNames.add(concise.getName());
				}
				
				Iterator globalVariablesIter = globalVariables.iterator();
				while(globalVariablesIter.hasNext()) {
					IBGlobalVariableConciseInfoDO globalVariable = (IBGlobalVariableConciseInfoDO) globalVariablesIter.next();
					if(!persistedGlobalVariableNames.contains(globalVariable.getName())) {
						problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.IMPLICIT_GLOBAL_VAR_NOT_EXIST_IN_RTDM, 
								null, null, new String[] {globalVariable.getPhysicalName(), globalVariable.getIdentifier().getName()}), problemReport);
					}
				}
			}
			else {
				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_GLOBAL_VARS_EXIST_IN_RTDM, null, 
						null), problemReport);
			}
			return problemReport;
		}
    	catch (RemoteException e) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("Remote exception trying to retrieve global variables from RDM Design Server");
			getLog().error(errMess.toString(), e);
			throw new ApplicationException(errMess.toString(), e); 
		}
    }
	/**
	 * Migrates a loaded flow once per instance: re-keys calculated variables whose derived id
	 * changed, rewrites references to them, migrates variable ids inside expressions, replaces
	 * filter nodes and, for a published campaign during a migration, migrates package keys. The
	 * superclass migration runs last.
	 */
	@Override
	public void migrateFlow() throws ApplicationException
	{
		if (_alreadyRunMigration) {
			getLog().debug("Skipping IBFlow migration.  Already ran it.");
			return; //safety catch to make sure migration only runs once
		} else {
			_alreadyRunMigration = true;
		}
		// Data pattern and calculated variable related migration.
		//
		//loop over calculated items
		//see if newer interpretation of them suggests they need to be migrated
		//if so, store both old and new names so we can replace references to them elsewhere
		Map<String,String> mappedIDs = new HashMap<String, String>(); //map of old calc var names to their new ids
		List<CalculatedItemDO> calcDataItemList = getFlowDOBrief().getCalculatedDataItemList();
		if (calcDataItemList != null) {
			DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
			for (CalculatedItemDO cItem : calcDataItemList) {
				if (null == cItem) continue;
				VarInfoDO newDO = dpml.getVarInfoDOForIBCalculatedVariable(cItem, this.getId());
				// An item whose derived id differs from its qualified id takes the new id, and the
				// pair is recorded.
				if ((null != newDO) && !newDO.getId().equals(cItem.getQualifiedId())) {
					getLog().debug("Need to migrate "+ cItem.getQualifiedId() + " -> "+ newDO.getId());
					mappedIDs.put(cItem.getQualifiedId(), newDO.getId());
					//let item know it will now have a new ID
					cItem.setId(newDO.getId());
				}
			}
		}
		
		//if some items have changed ids, then we need to fix other outside  references to their old names
		if (! mappedIDs.isEmpty())
		{
			//first, go through inline expression-defined calculated variable (if there are any) and update any references
			//to old names of variables that have been renamed as part of the migration
			Map<String, String> expressionMap = new HashMap<String, String>(mappedIDs.size() * 2);
			// References in expressions have the form <<id>>, so the map holds bracketed forms,
			// e.g. <<old.id>> mapping to <<new.id>>.
			for (Map.Entry<String, String> entry : mappedIDs.entrySet()) {
				expressionMap.put("<<"+entry.getKey()+">>", "<<"+entry.getValue()+">>");
			}
			for (CalculatedItemDO inlineItem : calcDataItemList) {
				if (null == inlineItem) continue; 
				String expression = inlineItem.getExpression();
				if (expression != null) {
					for (Map.Entry<String, String> entry : expressionMap.entrySet()) {
						expression = expression.replace(entry.getKey(), entry.getValue());
					}
					inlineItem.setExpression(expression);
				}
			}
			//release the map
			expressionMap = null;
			
			
			List<CINode> nodes = getNodeReferenceList();
			// The standard reply takes part through a StandardReply wrapper, so its references are
			// rewritten too.
			nodes.add(new StandardReply(this));
			for (CINode ciNode : nodes) {
				if ((null == ciNode) || !(ciNode instanceof IBNode)) continue;
				// Pass an empty map and the id map so the node code can rename things however it needs.
				((IBNode)ciNode).updateReferencedItemIDs(new HashMap<CINodeID, CINodeID>(), mappedIDs);				
			}
		}

		if (calcDataItemList != null) {
			for (CalculatedItemDO cItem : calcDataItemList) {
				String expression = cItem.getExpression();
				String modifiedExpression = expression;
                if (expression != null) {
                    // Each referenced id is passed through VariableMigration; Pattern.quote and
                    // Matcher.quoteReplacement make the replacement literal, so dots and other
                    // regex characters in ids match only themselves. Every occurrence of the id
                    // text is replaced.
                    Pattern p = Pattern.compile("<<.*?>>");
                    Matcher m = p.matcher(expression);
                    while (m.find())
                    {
                        String varInfoId = m.group();
                        //strip the surrounding << and >>
                        varInfoId = varInfoId.replaceAll("^<<|>>$", "");
                    	String migratedVarInfoId = VariableMigration.migrateVarInfoId(varInfoId);
                        String quotedVarInfoId = Pattern.quote(varInfoId);
                        modifiedExpression = modifiedExpression.replaceAll(quotedVarInfoId, Matcher.quoteReplacement(migratedVarInfoId));
                    }
                    cItem.setExpression(modifiedExpression);
                }
			}
		}
		// Replace filter nodes with multi-filter nodes
		migrateFilterNodes();		
		
		// Migrate Cell Packages if the migration is in progress and the campaign was previously published.
        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
        CampaignDO campDO = this.getCampaignDO();
		// Package key migration runs only while a migration is in progress and only for a campaign
		// that was published.
		if (maConfig.isMigrationInProgress(this.getSID()) && campDO != null && campDO.isPublished()) {
			migrateCellPackages();
		}
		super.migrateFlow();
	}

	/**
	 * Migrates the visible IBFilterNodes to IBMultiFilterNodes.
	 * @throws ApplicationException
	 */
	public void migrateFilterNodes() throws ApplicationException {
		// Replaces each visible IBFilterNode with an IBMultiFilterNode (57) built with the old
		// node's id and migrated data; the label and icon properties of type 57 are read once, for
		// the first node. A node that fails is logged and left as it was.
		List<CINode> nodes = getNodeReferenceList();
		if (null == nodes || nodes.isEmpty()){
			return;
		}

		List<IBFilterNode> filterNodes = new ArrayList<IBFilterNode>();
		for (CINode n:nodes){
			if (n instanceof IBFilterNode && !n.isHiddenNode()){
				filterNodes.add((IBFilterNode) n);
			}
		}

		Map<String, String> migrationProperties = null;
		for (IBFilterNode node : filterNodes) {
			if (null == migrationProperties)
			{
			    migrationProperties = new TreeMap<String,String>();
				MAConfigBean maConfig = WebAppContext.getMAConfigBean();
				NodeDefinitionConciseInfoDO ndo = maConfig.getNodeDefinitionConciseInfoDO(getSessionId(), 57);
				
				// Populate migration properties map
				migrationProperties.put("MigrateLabel",ndo.getLabel());
				migrationProperties.put("MigrateIconPath", ndo.getIconPath());
				migrationProperties.put("MigrateIconHtmlPath", ndo.getIconHtmlPath());
				migrationProperties.put("MigrateExcludeIconPath", ndo.getExcludeIconPath());
			}
			try {
				CINodeFactory factory = new CINodeFactory();
				IBMultiFilterNode newNode = (IBMultiFilterNode) factory.createCINode(57, this, node.getNodeID(), null, null);
				newNode.migrateFromOtherNodeDataDO(node,migrationProperties);
				
				//Replace the old node with the new node in the diagram node list
				replaceNode(newNode);
				setFlowModified(true);
			} catch (ApplicationException e) {
				getLog().error("Failure migrate MASelectNode", e);
				// Log the failure and continue with the remaining nodes.
			}
		}
	}

	/**
	 * Migrates the package SKs of the reply node audiences and the standard reply,
	 * logging the packages that were not updated.
	 * @throws ApplicationException
	 */
	private void migrateCellPackages() throws ApplicationException {
	    // The warning lists packages whose SK was not updated, for reply audiences, their control
	    // groups and the standard reply; the list stops growing about 1000 characters past the
	    // header and then ends with an ellipsis.
	    StringBuffer sb = new StringBuffer("Old package SK not set: ").append( this.getCampaignName() );
	    int initialSize = sb.length(); 
	    int maxSize = initialSize + 1000;
	    // check ReplyNodes
		List<CINode> nodes = super.getNodeReferenceList();
		for (CINode cin:nodes)
		{
			if (cin instanceof IBNode)
			{
				IBNode node = (IBNode)cin;
				if (node.getType() == 52 && node.getNodeDataDO() != null && node.getNodeDataDO() instanceof ReplyNodeDataDO)
				{
					ReplyNodeDataDO nodeData = (ReplyNodeDataDO)node.getNodeDataDO();
					List aus = nodeData.getAudienceList();
					if( aus != null )
					{
						Iterator it = aus.iterator();
						while( it.hasNext() )
						{
						    Object auo = it.next();
						    if( auo != null && auo instanceof AudienceDO )
						    {
						        AudienceDO audo = (AudienceDO)auo;
						        if (audo.getPackageDO() != null) {
						        	// setSurrogateKeyNbr54 reports whether it updated the key;
						        	// only failures are listed.
						        	boolean updated = audo.getPackageDO().setSurrogateKeyNbr54(1);
						        	if (!updated && sb.length() < maxSize ) {
						        		sb.append( "\nNode: " ).append( nodeData.getNodeName() );
						        		sb.append( " - AU package SK: " ).append( audo.getPackageDO().getSurrogateKeyNbr() );
						        	}
						        }
						        AudienceControlGroupDO aucg = audo.getAudienceControlGroupDO();
						        if( aucg != null && aucg.getPackageDO() != null ) {
						        	boolean updated = aucg.getPackageDO().setSurrogateKeyNbr54(1);
						        	if (!updated && sb.length() < maxSize ) {
						        		sb.append( "\nNode: " ).append( nodeData.getNodeName() );
						        		sb.append( " - AUCG package SK: " ).append( aucg.getPackageDO().getSurrogateKeyNbr() );
						        	}
						        }
						    }
						}
					}
				}				
			}
		}
		
		if (getStandardReply() != null && getStandardReply().getPackageDO() != null) {
			boolean updated = getStandardReply().getPackageDO().setSurrogateKeyNbr54(1);
		 	if (!updated && sb.length() < maxSize ) {
		 		sb.append( "\nNode: " ).append( getStandardReply().getName() );
		 		sb.append( " - SR package SK: " ).append( getStandardReply().getPackageDO().getSurrogateKeyNbr() );
		 	}
		}
		if (sb.length() > initialSize) {
			if (sb.length() >= maxSize ) {
				sb.append( "\n..." );
 		}
			getLog().warn(sb.toString()); 
		}
	}

	 /**
     * @return a list of identifiers for request variables.
     * @throws ApplicationException 
     */
    public List<IdentifierDO> getIdentifiersForRequestVariables() throws ApplicationException {
    	if (getStartNode() == null) {
    		return Collections.emptyList();
    	} else {
    		return getStartNode().getIdentifiersForRequestVariables();
    	}    	
    }

    /**
     * Without campaign data the flow counts as an ordinary decision campaign, so decision
     * treatment logic stays off.
     */
    public String getDecisionCampaignType() {
    	CampaignDO cDO = getCampaignDO();
    	if (null==cDO) {
    		return "decisionCampaign";
    	}
		return cDO.getDecisionCampaignType();
	}

	@Override
	public List<IBVariableDO> getStartNodeInputVariables() throws ApplicationException {
		if (getStartNode() == null) {
			return null;
		}
		return getStartNode().getInputVariables();
	}

	private void setArbitrationEvent(ArbitrationEventDataDO arbitrationEvent) throws ApplicationException {
		if( getStartNode() != null ) {
			getStartNode().setArbitrationEvent(arbitrationEvent);
		}
    }

	public ArbitrationEventDataDO getArbitrationEventForTesting() throws ApplicationException {
		return _arbitrationEventForTesting;
	}

	private void setArbitrationEventForTesting(ArbitrationEventDataDO arbitrationEvent) throws ApplicationException {
		_arbitrationEventForTesting = arbitrationEvent;
    }

	public static FlowDefinition copyFlowDefinition( FlowDefinition fd )
	{
		return null;
	}

	public void deleteArbitrationEvent() throws ApplicationException {
		deleteArbitrationEvent(false);
	}

	/**
	 * Deletes an arbitration event for decision treatment campaigns only: the test event when
	 * testing, otherwise the start node's event unless the flow is marked for deployment, when the
	 * deployed event is kept. Deletion failures are ignored, and the matching field is cleared
	 * even when the event was kept.
	 */
	public void deleteArbitrationEvent(boolean testing) throws ApplicationException {
		if (!getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
			return;
		}
		ArbitrationEvent arbitrationEvent = new ArbitrationEvent();
		String eventName = "";
		if (testing) {
			if (getArbitrationEventForTesting()!=null) {
				eventName = getArbitrationEventForTesting().getPhysicalName();
			}
		} else {
			if (getStartNode()!=null && getStartNode().getArbitrationEvent()!=null) {
				eventName = getStartNode().getArbitrationEvent().getPhysicalName();
			}
			if (this.getDeploymentStatus().equals("MarkedForDeployment")) {
				eventName = "";
			}
		}
		try {
			if (eventName.length() > 0) {
				getLog().debug("Clearing out arbitration event [" + eventName + "]");
				arbitrationEvent.delete(getSID(),eventName);
			}
		} catch (Exception e) {
			// Failures to delete the event are ignored; the event field is cleared regardless.
		}

		clearArbitrationEvent(testing);
	}

	public void clearArbitrationEvent(boolean testing) throws ApplicationException {
		if (getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
			if (testing) {
				setArbitrationEventForTesting(null);
			} else {
				setArbitrationEvent(null);
			}
       	}
	}

	/**
	 * Creates and saves an arbitration event for decision treatment campaigns from the campaign
	 * data, start node inputs, business context name and thread prefix; with a prefix it becomes
	 * the test event, otherwise the start node's event. Other campaigns get null.
	 */
	public ArbitrationEventDataDO createArbitrationEvent()  throws ApplicationException {
		if (!getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
			return null;
		}
		ArbitrationEvent arbitrationEvent = new ArbitrationEvent();
		ArbitrationEventDataDO event  = arbitrationEvent.createAndSave(getSID(),getCampaignDO(), getStartNodeInputVariables(),getBusinessContextDO().getName(), prependName.get());
		if (prependName.get()!=null && prependName.get().length() > 0) {
			setArbitrationEventForTesting(event);
		} else {
			setArbitrationEvent(event);
		}
		this.getLog().debug("Arbitration event ["+event.getPhysicalName()+"] has been created.");
		return event;
	}

	/*
	 * Returns true if the treatment campaign set is marked for deployment and all of its member flows are too.
	 */
	public boolean canUseDeployedTreatmentSet(String tcsId) throws  ApplicationException {
		CITreatmentCampaignSet treatmentSetIO = new CITreatmentCampaignSet();
		TreatmentCampaignSetDO tcsDO = treatmentSetIO.load(getSID(), tcsId, false, false);
		return canUseDeployedTreatmentSet(tcsDO, treatmentSetIO);
	}

	/*
	 * Returns true if the treatment campaign set is marked for deployment and all of its member flows are too.
	 */
	public boolean canUseDeployedTreatmentSet(TreatmentCampaignSetDO tcsDO, CITreatmentCampaignSet tcs) throws  ApplicationException {
		// False when the set is not marked, when the disabling system property is true, or when
		// any member flow has no status or is not marked for deployment.
		if (tcsDO.getMarkedForDeployment() && !Boolean.getBoolean("com.ralnoro.analytics.crm.rtdm.disableUsingDeployedFlowsDuringGeneration")) {
			List<FlowConciseInfoDO> flowConcises = tcs.getMemberCampaignFlows(getSID(), tcsDO);
			for (FlowConciseInfoDO flowConcise : flowConcises) {
				if (flowConcise.getDeploymentStatus()== null || flowConcise.getDeploymentStatus().equals("notMarkedForDeployment")) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	public void deleteTreatmentSetEvents() throws ApplicationException {
		// Removes the event of each treatment campaign set selected in a reply (52) or add staged
		// treatments (65) audience, once per physical event name.
		List nodes = super.getNodeReferenceList();
		List treatmentSets = new ArrayList();
		for (CINode ciNode : (List<CINode>)nodes) {
			IBNode node = (IBNode)ciNode;
			if (node.getType()==52 || node.getType()==65) {
		        List<AudienceDO> audiences = new ArrayList<AudienceDO>();
                if (node.getType()==52) {
	                ReplyNodeDataDO rnddo = (ReplyNodeDataDO)node.getNodeDataDO();
	                audiences = rnddo.getAudienceList();
                } else {
                	AddStagedTreatmentsNodeDataDO astNode = (AddStagedTreatmentsNodeDataDO)node.getNodeDataDO();
                	audiences = astNode.getStagingAudienceList();
                }
                if (audiences==null) {
                	continue;
                }
                for (AudienceDO audience : audiences) {
                	if (!audience.isArbitrationGroupSelected()) {
                		continue;
                	}
                	ArbitrationGroupDO treatmentSet = audience.getArbitrationGroup();
                	TreatmentCampaignSetEvent eventCreator = new TreatmentCampaignSetEvent(treatmentSet.getTreatmentCampaignSetName(),"",getBusinessContextDO().getName(),treatmentSet.getTreatmentCampaignSetID(), treatmentSet.getInputVariables(), getSID());
                	if (treatmentSets.contains(eventCreator.physicalEventName(true))) {
                		continue;
                	}
                	eventCreator.remove(true);
                	treatmentSets.add(eventCreator.physicalEventName(true));
                }
		    }
		}
	}

	private void updateInboundReferences() throws ApplicationException {
    	// Stores on the flow data the ids of treatment campaign sets selected in reply and add
    	// staged treatments audiences, duplicates included, or null when there are none;
    	// IndirectInboundReferences then adds the indirect references.
    	List campaignTreatmentSetsReferenced = null;
		List nodes = super.getNodeReferenceList();
		for (Iterator it=nodes.iterator(); it.hasNext();) {
			IBNode node = (IBNode)it.next();
		    if (node.getType()== 52) {
		        ReplyNodeDataDO rnddo = (ReplyNodeDataDO)node.getNodeDataDO();
		        List<AudienceDO> audienceList = rnddo.getAudienceList();
		        campaignTreatmentSetsReferenced = getTreatmentCampaignSetIds(campaignTreatmentSetsReferenced, audienceList);
		    }
		    if (node.getType()== 65) {
		        AddStagedTreatmentsNodeDataDO astNodeDataDO = (AddStagedTreatmentsNodeDataDO)node.getNodeDataDO();
		    	List<AudienceDO> audienceList = astNodeDataDO.getStagingAudienceList();
		        campaignTreatmentSetsReferenced = getTreatmentCampaignSetIds(campaignTreatmentSetsReferenced, audienceList);
		    }
		}
		getFlowDO().setCampaignTreatmentSetsReferenced(campaignTreatmentSetsReferenced);
		// And fill in the indirect references.
		IndirectInboundReferences references = new IndirectInboundReferences(this, getSID());
		references.determineReferences();
		references.specifyReferencesOnFlowData(getFlowDO());
	}


	private List<String> getTreatmentCampaignSetIds(List campaignTreatmentSetsReferenced, List<AudienceDO> audienceList) {
		// Appends the set ids of audiences with a selected arbitration group; the list is created
		// when the first id is found.
		if (audienceList==null) {
			return campaignTreatmentSetsReferenced;
		}
		for (Iterator iter=audienceList.iterator(); iter.hasNext();) {
		    AudienceDO audience = (AudienceDO)iter.next();
		    ArbitrationGroupDO treatmentCampaignSet = audience.getArbitrationGroup();
		    if (null==treatmentCampaignSet || !audience.isArbitrationGroupSelected()) {
		    	continue;
		    }
		    if (null == campaignTreatmentSetsReferenced) {
		        campaignTreatmentSetsReferenced = new ArrayList<String>();
		    }
		    campaignTreatmentSetsReferenced.add(treatmentCampaignSet.getTreatmentCampaignSetID());
		}
		return campaignTreatmentSetsReferenced;
	}

	public void addNodeToDeletedNodeDataDOList(ReplyNodeDataDO replyNodeDataDO) throws ApplicationException
	{
		// Records the reply once per surrogate key; when an entry with the same key exists,
		// nothing is added.
		if (replyNodeDataDO == null) {
			return;
		}

		if (getDeletedNodeDataDOList() == null) {
			setDeletedNodeDataDOList(new ArrayList<DeletedNodeDataDO>());
		}

		boolean foundNode = false;
		for (DeletedNodeDataDO dndDO : getDeletedNodeDataDOList()) {
			if (dndDO != null && dndDO.getSurrogateKey()!=null &&  dndDO.getSurrogateKey().equals(replyNodeDataDO.getSurrogateKeyNbr())) {
				foundNode = true;
				break;
			}
		}

		if (!foundNode) {
			getDeletedNodeDataDOList().add(new DeletedReplyNodeDataDO(replyNodeDataDO));
		}
	}

	public void removeNodeFromDeletedNodeDataDOList(ReplyNodeDataDO replyNodeDataDO) throws ApplicationException
	{
		// Removes the first entry with the reply's surrogate key; nothing happens when there is
		// none.
		if (replyNodeDataDO == null || getDeletedNodeDataDOList() == null) {
			return;
		}

		DeletedNodeDataDO currDndDO = null;
		for (DeletedNodeDataDO dndDO : getDeletedNodeDataDOList()) {
			if (dndDO != null && dndDO.getSurrogateKey()!=null && dndDO.getSurrogateKey().equals(replyNodeDataDO.getSurrogateKeyNbr())) {
				currDndDO = dndDO;
				break;
			}
		}
		if(currDndDO != null) {
			getDeletedNodeDataDOList().remove(currDndDO);
		}
    }

	/**
	 * Publisher derives a reply node from the standard reply; a reply without a definition counts
	 * as deleted until it has a definition again.
	 */
	public void updateStandardReplyDeletedNode(StandardReplyDO srDO) throws ApplicationException
	{
		ReplyNodeDataDO rndDO = Publisher.createReplyNodeFromStandardReply(srDO, getCampaignDO());

		if (rndDO == null) {
			return;
		}
		if (srDO.getDefinition() == null) {
			addNodeToDeletedNodeDataDOList(rndDO);
		} else {
			removeNodeFromDeletedNodeDataDOList(rndDO);
		}
	}

	/**
	 * Links change which nodes are upstream and so which variables are visible, hence the cache is
	 * cleared before linking; test results are flagged for reset.
	 */
	@Override
	public void addNodeLink(final String fromNodeID, final String toNodeID, boolean pasteOverride) throws ApplicationException
	{
		clearVarInfoDOCache();
		super.addNodeLink(fromNodeID, toNodeID, pasteOverride);
		setResetTestCaseResults(true);
	}

	@Override
	public void addNodeLinks(final String[] fromNodeIDs, final String toNodeID) throws ApplicationException
	{
		clearVarInfoDOCache();
		super.addNodeLinks(fromNodeIDs, toNodeID);
	}

	/**
	 * Copied, created, unlinked and updated nodes all flag stored test results for reset.
	 */
	@Override
	public NodeDO copyAndAddNode(final NodeDataDO nodeData) throws ApplicationException
	{
		NodeDO nodeDO = super.copyAndAddNode(nodeData);
		setResetTestCaseResults(true);
		return nodeDO;
	}

	@Override
	protected NodeDO createAndAddNode(final CINode ciNode, final CreateType type, final int x, final int y) throws ApplicationException
	{
		NodeDO nodeDO = super.createAndAddNode(ciNode, type, x, y);
		setResetTestCaseResults(true);
		return nodeDO;
	}

	@Override
	public void removeNodeLink(final String fromNodeID, final String toNodeID) throws ApplicationException
	{
		super.removeNodeLink(fromNodeID, toNodeID);
		setResetTestCaseResults(true);
	}

	@Override
	public void updateNode(final CINode ciNode, final NodeDataDO nodeData) throws ApplicationException
	{
		super.updateNode(ciNode, nodeData);
		setResetTestCaseResults(true);
	}

	public boolean isResetTestCaseResults()
	{
		return _resetTestCaseResults;
	}

	public void setResetTestCaseResults(boolean resetTestCaseResults)
	{
		_resetTestCaseResults = resetTestCaseResults;
	}

	/**
	 * Always returns false.
	 */
	@Override
	public boolean isLinkTargetViewable(final CINodeID ciNodeID) throws ApplicationException, RemoteException
	{
		return false;
	}

	/**
	 * Returns a deep copy of the persisted variables, taking value (or error value when
	 * updateErrorValue is set) and where-clause operator from current variables with the same
	 * physical name, ignoring case, for names the comparator reports unchanged. Null persisted
	 * variables give null; null current variables give the plain copy.
	 */
	public List<IBVariableDO> updateVariableAssignments(List<IBVariableDO> persistedVariables, List<IBVariableDO> currentVariables, boolean updateErrorValue) {
		List<IBVariableDO> updatedVariables = BaseDO.deepCopy(persistedVariables);
		VariableComparator comparator = new VariableComparator(updatedVariables, currentVariables);
		if (updatedVariables==null || currentVariables==null) {
			return updatedVariables;
		}
		for (Iterator<IBVariableDO> updatedVarIter = updatedVariables.iterator(); updatedVarIter.hasNext();) {
			IBVariableDO updatedVariable = updatedVarIter.next();
			if (comparator.isUnchanged(updatedVariable.getName())) {
				for (Iterator currentVarIter = currentVariables.iterator(); currentVarIter.hasNext();) {
					IBVariableDO currentVariable = (IBVariableDO)currentVarIter.next();
					if (currentVariable.getPhysicalName().equalsIgnoreCase(updatedVariable.getPhysicalName())) {
						if (updateErrorValue) {
							updatedVariable.setErrorValue(currentVariable.getErrorValue());
						} else {
							updatedVariable.setValue(currentVariable.getValue());
						}
						updatedVariable.setWhereClauseOp(currentVariable.getWhereClauseOp());
					}
				}
			}
		}
		return updatedVariables;
	}

	/**
	 * Checks run in order and the first hard failure throws: the mark-for-deployment capability,
	 * campaign approval, a processing end date not yet passed, and unexpired treatments.
	 * Subdiagrams that need deployment come back as a problem, while an undeployed treatment
	 * campaign set throws.
	 */
	@Override
	public ProblemReport checkDeployAvailable(SID sid) throws ApplicationException
	{
		try {
			CapabilityHelper.requireCapability(getName(), "MAMarkForDeployment",
					getLog(),getSID());
		} catch (ApplicationException ae) {
			MAProblem maProblem = new MAProblem(getId(), getName(), null, null, ae);
			ProblemReport pr = null;
			pr = ProblemReport.addProblem(maProblem , pr );
			if(getLog().isWarnEnabled()) {
				StringBuffer errMess = new StringBuffer();
				errMess.append("markForDeployment called on flow ");
				errMess.append(getCampaignName());
				errMess.append(" but user ");
				errMess.append(getMAUser().getDisplayableUserName());
				errMess.append(" does not have permission to mark this flow for deployment.");
				getLog().warn(errMess);
			}
			throw new UserException( pr );
		}

		CampaignDO campaignDO = getCampaignDO();
		if ( null != campaignDO ) {
			if ( !campaignDO.isApproved() ) {
				ProblemReport pr = null;
				MAProblem maProblem = new MAProblem(null, null, null, null, new UserException(ErrorCode.CAMPAIGN_NOT_APPROVED_FOR_DEPLOYMENT));
				pr = ProblemReport.addProblem(maProblem , pr );
				throw new UserException( pr );
			}

			Date now = new Date();
			Date endDate = null;
			LocalDateTimeDTO processingEndDate = campaignDO.getProcessingEndDate();
			if (processingEndDate != null) {
				// The processing end date is converted from its DTO; without one the date check is
				// skipped.
				endDate = (Date)DateUtil.convertLocalDateTimeDTOToDate(processingEndDate);
			}
			if (endDate != null && endDate.before(now) ) {
				ProblemReport pr = null;
				MAProblem maProblem = new MAProblem(null, null, null, null, new UserException(ErrorCode.DEPLOY_CAMPAIGN_END_DATE_PASSED));
				pr = ProblemReport.addProblem(maProblem , pr );
				throw new UserException( pr );
			}
		}


		// check the treatments
		ProblemReport treatmentProblems = validateTreatments();
		if (ProblemReport.hasProblems( treatmentProblems )) {
			throw new UserException( treatmentProblems );
		}

		ProblemReport problemReport = null;

	    try
	    {
			FlowContext.begin();

			// Names are deduplicated and joined with new lines for the message.
			List<String> subDiagramNames = getSubDiagramsNotDeployedRecursively();
			if ( subDiagramNames != null && subDiagramNames.size() > 0 ) {
				// Remove duplicates and join names with new line character.
				Set<String> dedup = new HashSet<String>( subDiagramNames );
				String names = StringUtils.join( dedup, "\n" );
				Serializable[] args = new Serializable[] { names };
				problemReport = ProblemReport.addProblem( new MAProblem( "userException", ErrorCode.DEPLOY_SUBDIAGRAMS_NEED_DEPLOYMENT, null, null, args ), problemReport );
			}

			ProblemReport tcsProblems = isTreatmentCampaignSetsDeployed();
			problemReport = ProblemReport.addAll( tcsProblems, problemReport );
	    }
	    finally
	    {
	    	FlowContext.end();
	    }

		return problemReport;
	}

	public List<String> getSubDiagramsNotDeployedRecursively() throws ApplicationException {
		List<String> subDiagramNames = null;
		// Collects, through every subdiagram node (55), the names of nested diagrams still needing
		// deployment; null when there are none.
		List nodeTypes = Arrays.asList ( new Integer[] { new Integer( 55 ) } );
		List nodeIds = getNodesOfType(nodeTypes);
		if ( nodeIds == null ) {
			return null;
		}

		for ( int i=0; i<nodeIds.size(); i++ ) {
			String nodeId = (String)nodeIds.get( i );
			SubDiagramNode subDiagramNode = (SubDiagramNode)getCINodeLocal(nodeId);
			List<String> subFlows = subDiagramNode.getSubDiagramsNotDeployedRecursively();
			if ( subFlows != null ) {
				if ( subDiagramNames == null ) {
					subDiagramNames = new ArrayList<String>();
				}
				subDiagramNames.addAll( subFlows );
			}
		}

		return subDiagramNames;
	}

	@Override
	public List getSubDiagramsRecursively() throws ApplicationException {
		List<SubDiagramNodeDataDO> subDiagrams = new ArrayList<SubDiagramNodeDataDO>();
		// Null when there are no subdiagram nodes; otherwise the nested subdiagram data, possibly
		// empty.
		List nodeTypes = Arrays.asList ( new Integer[] { new Integer( 55 ) } );
		List nodeIds = getNodesOfType(nodeTypes);
		if ( nodeIds == null ) {
			return null;
		}

		for ( int i=0; i<nodeIds.size(); i++ ) {
			String nodeId = (String)nodeIds.get( i );
			SubDiagramNode subDiagramNode = (SubDiagramNode)getCINodeLocal(nodeId);
			List<SubDiagramNodeDataDO> subFlows = subDiagramNode.getSubDiagramsRecursively();
			if ( subFlows != null ) {
				subDiagrams.addAll( subFlows );
			}
		}

		return subDiagrams;
	}

	private String makeDisplayString( List<String> names )
	{
		// Joins names with a comma and a space, e.g. [A, B] gives A, B; null stays null.
		if ( names == null )
			return null;

		StringBuilder stb = new StringBuilder();
		for ( Iterator iter=names.iterator(); iter.hasNext(); ) {
			String name = (String)iter.next();
			if ( stb.length() > 0 ) {
				stb.append( ", " );
			}
			stb.append( name );
		}
		return stb.toString();
	}
   /**
    * Reload test case values from the persisted event.
    */
   public void updateTestCasesFromPersistence()
      throws ApplicationException
   {
      // Updates the reply and request variables of every test case from the persisted copy of the
      // start node's event; nothing changes without an event or a persisted copy.
      List<TestCaseDO> testCases = getTestCases();
      if (testCases != null) {
         EventDataDO event = getEvent();
         if (event == null) return;

         MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
         try {
            InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
            EventDataDO persistedEvent = inboundAssets.loadEvent(getSID(), event.getPhysicalName());
            if (persistedEvent != null) {
               Iterator iter = testCases.iterator();
               while (iter.hasNext()) {
                  TestCaseDO testCase = (TestCaseDO)iter.next();
                  FlowUtility.updateTestCaseVariablesFromPersistence(testCase.getReplyVars(), persistedEvent.getReplyVars());
                  FlowUtility.updateTestCaseVariablesFromPersistence(testCase.getRequestVars(), persistedEvent.getRequestVars());
               }
            }
         }
         catch (RemoteException e) {
            throw new ApplicationException("Error loading event when reloading reply flow data, event name: " + event.getName());
         }
      }
   }   // end updateTestCasesFromPersistence()


   /**
    * Collect the flow event map from all subdiagram nodes of this flow, passing the map on to each of them.
    */
   public Map<String, String> getFlowEventMapRecursively(Map<String, String> flowEventMap)
      throws ApplicationException
   {
      // 55 is the subdiagram node type
      List nodeTypes = Arrays.asList(new Integer[] { new Integer(55) });
      // Without subdiagram nodes null is returned and the incoming map is dropped; otherwise each
      // subdiagram adds its events to the map passed along.
      List nodeIds = getNodesOfType(nodeTypes);
      if (nodeIds == null) return null;

      for (int i = 0; i < nodeIds.size(); i++) {
         String nodeId = (String)nodeIds.get(i);
         SubDiagramNode subDiagramNode = (SubDiagramNode)getCINodeLocal(nodeId);
         flowEventMap = subDiagramNode.getFlowEventMapRecursively(flowEventMap);
      }   // end for

      return flowEventMap;
   }   // end getFlowEventMapRecursively()


   private List<String> getSubDiagramsReferencingSameEvent(Map<String, String> flowEventMap)
      throws ApplicationException
   {
      // Reports event names seen more than once, seeded with this flow's own event; e.g. own event
      // E1 and subdiagram events E1, E2, E2 give E1 and E2. Null when no name repeats or the map
      // is null.
      if (flowEventMap == null) return null;
      List<String> eventNames = new ArrayList<String>();
      EventDataDO event = getEvent();
      if (event != null) {
          eventNames.add(event.getName());
      }
      List<String> sameEventNames = null;
      Iterator iter = flowEventMap.keySet().iterator();
      while(iter.hasNext()) {
          String key = (String)iter.next();
          String name = flowEventMap.get(key);
          if (eventNames==null) eventNames=new ArrayList<String>();
          if (eventNames.contains(name)) {
              if (sameEventNames==null) sameEventNames=new ArrayList<String>();
              sameEventNames.add(name);
          } else {
              eventNames.add(name);
          }
      }
      return sameEventNames;
   }   // end getSubDiagramsReferencingSameEvent()


   /**
    * Actually call the methods to create and persist new calculated variables.
    * The new expressions for the pasted vars will replace the ids of dependent vars with their new counterparts as
    * opposed to annotating them as subscribed vars.
    *
    * @param copiedCalcVars the calculated variables being pasted
    * @param newNodeDO node that receives a warning when a pasted variable is renamed, may be null
    * @param newNodeId id of the node the pasted variables belong to
    * @param old2NewVarInfoIdMap map of old varInfo ids to new varInfo ids, filled in by this method
    * @return the pasted calculated variables
    * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
    */
   public List<CalculatedItemDO> createPastedCalcVars(List<CalculatedItemDO> copiedCalcVars, NodeDO newNodeDO, String newNodeId, Map<String, String> old2NewVarInfoIdMap)
      throws ApplicationException
   {
      // collect all the current calculated variable names in the flow
      List<CalculatedItemDO> curCalcVars = getCalculatedItemDefinitionList();
      List<String> curCalcVarNames = new ArrayList<String>();
      String calcVarVariablesPrefix = "calculatedDataItems";
      if (curCalcVars != null) {
         for(CalculatedItemDO calcItemDO : curCalcVars) {
            curCalcVarNames.add(calcItemDO.getName());
         }
      }
      
      List<CalculatedItemDO> pastedCalcVars = new ArrayList<CalculatedItemDO>();
      if (copiedCalcVars != null) {
          for(CalculatedItemDO copiedCalcVar: copiedCalcVars) {
              // check if name exists, if it does, try to replace with a numbered version
              // i.e. myVar(1), myVar(2)...
              String origName = copiedCalcVar.getName();
              String newName = null;   // signals the need to overwrite the name of the pasted variable
              // A taken name is renumbered: myVar becomes myVar(1) or the next free number, and
              // myVar(2) falls back to myVar when that is free, otherwise to a free myVar(n).
              if (curCalcVarNames.contains(origName)) {
                  // calculated variable already exists with the same name, so try to find another
                  String prefix = null;
                  if (origName.matches(".*\\([0-9]+\\)")) {
                      prefix = origName.substring(0, origName.lastIndexOf("("));
                      if (!curCalcVarNames.contains(prefix)) {
                          newName = prefix;
                      }
                  }
                  else {
                      prefix = origName;
                  }

                  // while newName is null, try numbers beyond 0 until a unique number is found
                  int i = 1;
                  while(newName == null) {
                      String nameTry = prefix + "(" + i + ")";
                      if (!curCalcVarNames.contains(nameTry)) {
                          newName = nameTry;
                      }
                      i++;
                  }

                  // add a message to the nodeDO's warnings about the name change
                  if (newNodeDO != null) {
                     // The rename is reported as a warning on the receiving node, which also gets
                     // its hidden modification flag.
                     String[] args = new String[] {copiedCalcVar.getName(), newName};
                     newNodeDO.addWarningMessage(new MAProblem("nonMAException", ErrorCode.PASTE_CHANGING_NAME_OF_CALCULATED_VARIABLE, newNodeId, newNodeDO.getNodeName(), args));
                     newNodeDO.setHiddenModificationFlag(true);
                  }
              }
              else {
                  // no name change, keep the original name
                  newName = origName;
              }

              // create the calculated variable in the same way a new one would be created
              try {
                  // The clone loses its id, so createCalculatedDataItem creates it as a new item
                  // with the new name and node.
                  CalculatedItemDO pastedCalcVar = (CalculatedItemDO)copiedCalcVar.clone();
                  pastedCalcVar.setId(null);
                  pastedCalcVar.setName(newName);
                  pastedCalcVar.setNodeId(newNodeId);

                  VarInfoDO varInfoDO = createCalculatedDataItem(pastedCalcVar);

                  // add a map entry so we can map the old varInfo ids to the new varInfo ids for all the variables
                  // referenced
                  old2NewVarInfoIdMap.put(calcVarVariablesPrefix + "." + copiedCalcVar.getName(), varInfoDO.getId());
                  pastedCalcVars.add(pastedCalcVar);
              }
              catch(CloneNotSupportedException e) {
                  throw new ApplicationException("Clone not supported exception cloning CalculatedItemDO " + copiedCalcVar.getName(), e);
              }
          }
      }

      // We have created each pasted calc var, so we can now replace the references that are pointing to other calc vars
      // with pointers to the other newly pasted ones
      for (CalculatedItemDO pastedCalcVar : pastedCalcVars) {
            // Second pass: with every pasted item created, references to the copied items are
            // pointed at the new ids and each item is stored again; now having an id, it replaces
            // its first version.
            List<String> variablesReferenced = CalculatedItemDO.getReferencedIdsFromExpression(pastedCalcVar.getExpression());

            // find out if any of them match ids that have been changed by the paste
            String newExpression = pastedCalcVar.getExpression();
            for(String varInfoId: variablesReferenced) {
                if (old2NewVarInfoIdMap.containsKey(varInfoId)) {
                    newExpression=newExpression.replace("<<"+varInfoId+">>", "<<"+old2NewVarInfoIdMap.get(varInfoId)+">>");
                }
            }
            pastedCalcVar.setExpression(newExpression);
            createCalculatedDataItem(pastedCalcVar);   // persist the updated expression
        }

      // done
      return pastedCalcVars;
   }   // end createPastedCalcVars()


   @Override
   public void removeNode(String nodeID) throws ApplicationException {
      super.removeNode(nodeID);
      // When we remove a node, also delete the calculated items for that node
      this.deleteCalculatedItemsForNode(nodeID);
   }   // removeNode
   
   /**
    * Add the input list of {@link DeletedPackageDO}s to the current list of deleted packages.
    *
    * @param deletedPackages the list of DeletedPackageDO that will be added to the current list
    */
   @Override
   public void addPackagesToDeletedPackageDOList(List<DeletedPackageDO> deletedPackages)
      throws ApplicationException
   {
      // Entries that are null, already listed (by equals) or still new are skipped; the list is
      // created on first use.
      if (deletedPackages != null && deletedPackages.size() > 0) {
         List<DeletedPackageDO> allDeleted = getDeletedPackageDOList();
         if (allDeleted == null) {
            allDeleted = new ArrayList<DeletedPackageDO>();
            setDeletedPackageDOList(allDeleted);
         }

         // Don't add any "new" packages to the deleted package list since they haven't been published
         for(DeletedPackageDO deletedPackage : deletedPackages) {
            if (deletedPackage != null && !deletedPackage.isPackagePublishStateNew() && !allDeleted.contains(deletedPackage)) {
               allDeleted.add(deletedPackage);
            }
         }
      }
   }   // end addPackagesToDeletedPackageDOList()


   /**
    * Override the parent's fire method to clear the VarInfoDO cache.
    *
    * @param action change that happened to trigger the fire method
    */
   @Override
   public void fire(String action)
      throws ApplicationException
   {
      // Every fire overload here clears the VarInfoDO cache before the superclass dispatches the
      // event.
      clearVarInfoDOCache();
      super.fire(action);
   }   // end fire()


   @Override
   public void fire(String nodeId, String action)
      throws ApplicationException
   {
      clearVarInfoDOCache();
      super.fire(nodeId, action);
   }   // end fire()


   @Override
   public void fire(String nodeId, String action, EventDataDO oldEvent, EventDataDO newEvent)
      throws ApplicationException
   {
      clearVarInfoDOCache();
      super.fire(nodeId, action, oldEvent, newEvent);
   }   // end fire()


   /**
    * When change actions occur on the treatment, clear the cached VarInfoDOs before firing.
    */
   @Override
   public void fire(String nodeId, String action, TreatmentDO updatedTreatment, TreatmentDO originalTreatment)
      throws ApplicationException
   {
      clearVarInfoDOCache();
      super.fire(nodeId, action, updatedTreatment, originalTreatment);
   }   // end fire()


   @Override
   public void fire(String nodeId, String action, ProcessDO oldProcess, ProcessDO newProcess)
      throws ApplicationException
   {
      clearVarInfoDOCache();
      super.fire(nodeId, action, oldProcess, newProcess);
   }   // end fire()


   @Override
   public void fire(String nodeId, String action, String oldNodeName)
      throws ApplicationException
   {
      clearVarInfoDOCache();
      super.fire(nodeId, action, oldNodeName);
   }   // end fire()


   @Override
   public void fire(String nodeId, String action, List<IBVariableDO> oldOutputVars, List<IBVariableDO> newOutputVars)
      throws ApplicationException
   {
      clearVarInfoDOCache();
      super.fire(nodeId, action, oldOutputVars, newOutputVars);
   }   // end fire()


   @Override
   public void fire(String nodeId, String action, VariableModifierDO variableModifier)
      throws ApplicationException
   {
      clearVarInfoDOCache();
      super.fire(nodeId, action, variableModifier);
   }   // end fire()
   
   /**
    * Check to see if treatment campaign sets obtained from the reply nodes are deployed or not.
    * If not, throw {@link UserException} 
    * 
    * @return ProblemReport
    * @throws ApplicationException
    */
   private ProblemReport isTreatmentCampaignSetsDeployed()
      throws ApplicationException
   {
      ProblemReport problemReport = null;
      // Checks each treatment campaign set selected in a reply audience; names of sets not marked
      // for deployment are collected once each and thrown together, one per line. A set that fails
      // to load counts as deployed, and null is returned when all are deployed.
      List<ReplyNode> replyNodes = getAllReplyReferences();
      
      if (replyNodes != null) {
         List<String> treatmentCampaignSetsNotDeployed = null;
         for (ReplyNode replyNode: replyNodes) {
            List<AudienceDO> audienceList = replyNode.getAudienceList();
            if (audienceList != null) {
               for (AudienceDO audience: audienceList) {
                  if (audience.isArbitrationGroupSelected()) {
                     ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
                     arbitrationGroup.getTreatmentCampaignSetID();
                     TreatmentCampaignSet treatmentCampaignSet = new CITreatmentCampaignSet();
                  
                     try {
                        TreatmentCampaignSetDO set = treatmentCampaignSet.load(getSID(), arbitrationGroup.getTreatmentCampaignSetID(), true, false);
                        if (!set.getMarkedForDeployment()) {
                           if (treatmentCampaignSetsNotDeployed == null) { treatmentCampaignSetsNotDeployed = new ArrayList<String>(); }
                           if (!treatmentCampaignSetsNotDeployed.contains(set.getName())) treatmentCampaignSetsNotDeployed.add(set.getName());
                        }
                     } catch (Exception e) { /** Assume deployed */ }
                  
                  }
               }
            }
         }
         if (treatmentCampaignSetsNotDeployed != null) {
            String treatmentCampaignSets = StringUtils.join(treatmentCampaignSetsNotDeployed.iterator(), "\n");
            throw new UserException(ErrorCode.TREATMENT_CAMPAIGN_SETS_NOT_DEPLOYED, new String[] {treatmentCampaignSets});
         }   
      }
      
      return problemReport;
   }   // end isTreatmentCampaignSetsDeployed()
   
   /**
    * Fire a campaign definition change so the flow is recompiled with the migrated campaign category references.
    */
   public void migrateCampaignCategoryVarInfoIDReferences() 
      throws ApplicationException
   {

      // The cache is cleared and a campaign definition change fired inside a FlowContext; for
      // users of client type 12, node changed events are suppressed in that context.
      clearVarInfoDOCache();
      try {
         FlowContext.begin();
         // Suppress the node changed event for client type 12
         MAUser mauser = this.getMAUser();
         if (mauser != null && mauser.getClientType() == 12) {
           FlowContext.setNodeChangedEventSuppressed(true);
         }
         // Call fire to compile the flow since the campaign category mapping has changed
         fire("campaign definition changed");
      }
      finally {
         FlowContext.end();
      }

   }   // end migrateCampaignCategoryVarInfoIDReferences()

   /**
    * Returns subset of nodes in the flow that are decision cells (i.e. nodes with a Reply node downstream).
    * 
    * @return Subset of * @see com.ralnoro.analytics.crm.flow.CINode that are decision cells.
    * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
    */
   public List<CINode> getAllDecisionCellNodeRefList() throws ApplicationException{
      
      // prepare data structure for result set
	   List<CINode> result = new LinkedList<CINode>();
      
      // list all nodes in the flow
      List<CINode> allNodes = this.getNodeReferenceList();
      
      // check all nodes in the flow
      for (CINode ciNode : allNodes) {
         // A node is added once for every output that leads straight to a reply node, so a node
         // feeding two replies appears twice.
         if (ciNode != null && ciNode.getOutputNodeIDList() != null) {
           // check node downstream nodes
           for (String id : ciNode.getOutputNodeIDList()) {
             CINode downstreamNode = ciNode.getNodeReference(id);
             // check if a reply node is referenced by the node
             if (downstreamNode instanceof ReplyNode) {
                     // decision cell is upstream of the reply => add to result list
                     result.add(ciNode);
             }
           }       
         }
       }
      return result;   
   }
   
 
   
   
   /**
    * Generate Inbound Summary from a Flow
    */
   public List<DecisionCellSummaryVO> getResultsSummary() throws ApplicationException {

      List<DecisionCellSummaryVO> result = new ArrayList<DecisionCellSummaryVO>();

      // find all leaf decision cells
      // a leaf decision cell is the immediate upstream neighbor of a reply node.
     for (CINode ciNode : getAllDecisionCellNodeRefList()) {
             // check it has just one down stream node (to the reply node)             
             if (ciNode != null && ciNode.getOutputNodeIDList() != null && 
            		 ciNode.getOutputNodeIDList().size() == 1) {

              // check if the down stream is referencing Reply Node
              CINode downstreamNode = ciNode.getNodeReference( ciNode.getOutputNodeIDList().get(0) );
              // Only nodes whose single output is a reply node become summary rows.
              if (!(downstreamNode instanceof ReplyNode)) continue;

              ReplyNode reply = (ReplyNode)downstreamNode;

                      // decision cell is upstream of the reply => add to result list
                     NodeDataDO nodeDataDO = ciNode.getNodeDataDOForUI();
                     DecisionCellSummaryVO cellVO = new DecisionCellSummaryVO();                                          
                     cellVO.cellCode = nodeDataDO.getNodeCode();
                     cellVO.cellCount = nodeDataDO.getTotalCount();
                     cellVO.cellDescription = nodeDataDO.getNodeDescription();
                     cellVO.cellName = nodeDataDO.getNodeName();
                     // When the cell's subject is one of the two subject sentinels, the reply
                     // definition's subject is used.
                     if ("SASSubjectMatchesInput".equals(nodeDataDO.getSubjectID()) || "sAsSubjectNotDefined".equals(nodeDataDO.getSubjectID())) {
                    	 // use subjectID from the reply side
                    	 if (reply.getDefinition() != null && reply.getDefinition().getSubject() != null) {
                    		 cellVO.subjectId = reply.getDefinition().getSubject().getId();
                    	 }                     	 
                     } else {
                    	 cellVO.subjectId = nodeDataDO.getSubjectID();
                     }
                     ReplyNodeDataDO replyNodeDO = (ReplyNodeDataDO)reply.getNodeDataDO();     
                     cellVO.replyName = replyNodeDO.getNodeName();

                     cellVO.liveCount = ciNode.getNodeDO().getLiveCount();
                     // Add liveSinceLastClearCount (cached counter) and remoteCount (count query)
                     cellVO.liveSinceLastClearCount = ciNode.getNodeDO().getLiveSinceLastClearCount();
                     cellVO.remoteCount = ciNode.getNodeDO().getRemoteCount();

                     result.add(cellVO);
             }
     }        
     
     // handle standard reply
	   StandardReplyDO stdReply = this.getStandardReply();
	   // The standard reply gets a row only when it has a definition.
	   if (stdReply.getDefinition() != null) {
		     DecisionCellSummaryVO cellVO = new DecisionCellSummaryVO();
         cellVO.cellCode = stdReply.getCellCode();
         cellVO.cellCount = stdReply.getCount();
         cellVO.cellDescription = stdReply.getDescription();
         cellVO.cellName = FlowResources.getResource("StandardReply.defaultCellName.txt");
         if (stdReply.getDefinition() != null && stdReply.getDefinition().getSubject() != null) {
        	 cellVO.subjectId = stdReply.getDefinition().getSubject().getId();        	 
         }
         cellVO.replyName = stdReply.getName();
         cellVO.stdReplyFlag = true;
         // Add liveSinceLastClearCount (cached counter) and remoteCount (count query)
         cellVO.liveCount = stdReply.getLiveCount();
		     cellVO.liveSinceLastClearCount = stdReply.getLiveSinceLastClearCount();
		     cellVO.remoteCount = stdReply.getRemoteCount();
         result.add(cellVO);
	   }

	   // we need to handle the error/error-reply entry      
     {
       // The error entry is always added last, using the flow-level counts that the refresh
       // methods fill from the error and errorReply names.
       DecisionCellSummaryVO cellVO = new DecisionCellSummaryVO(); 
       cellVO.cellName = FlowResources.getResource("ResultsSummary.errorEntry.txt");
       cellVO.cellCount = this.getFlowDOBrief().getErrorReplyCount();
       // Add liveSinceLastClearCount (cached counter) and remoteCount (count query)
       cellVO.liveCount = this.getFlowDOBrief().getLiveCount();
       cellVO.liveSinceLastClearCount = this.getFlowDOBrief().getLiveSinceLastClearCount();
       cellVO.remoteCount = this.getFlowDOBrief().getRemoteCount();
       result.add(cellVO);
     }	   
	   
	   return result;
   }   // end getResultsSummary

   /**
    * Set the standard reply and error reply counts to -1, then mark all nodes dirty
    */
   @Override
   public void markAllNodesDirty()
         throws ApplicationException
   {
      // handle error reply and standard reply
      StandardReplyDO standardReply = getStandardReply();
      if (standardReply != null) {
         standardReply.setCount(-1L);
      }
      getFlowDOBrief().setErrorReplyCount(-1L);
      
      super.markAllNodesDirty();
   }   // end markAllNodesDirty

   /**
    * Sets the given state on every IBNode in the flow.
    *
    * @param nodeState The new status of all nodes in the flow
    */
   private void updateNodeStatesForBatchSimulation(int nodeState) {
      // A node that fails to take the state is reported and skipped, so the other nodes still
      // change.
      for(CINode ciNode : getNodeReferenceList()) {
         if (ciNode instanceof IBNode) {
            IBNode ibNode = (IBNode)ciNode;
            try {
               ibNode.setNodeState(nodeState);
            }
            catch(ApplicationException e) {
               e.printStackTrace();
            }
         }
      }
   }

   /**
    * Update the node counts with the given delta counts. Note that the node name should be used and NOT the event name.
    * The error reply is matched by the names "error" and "errorReply".
    *
    * @param countDeltaMap Map of node names to counts that need to be added to existing counts
    */
   private void updateNodeCounts(Map<String, Long> countDeltaMap) throws ApplicationException {

      // if there is nothing to update....
      if (countDeltaMap == null) {
         return;
      }

      // add the delta count to each node. If the initial count is -1, set the count to the delta count
      for(String nodeName : countDeltaMap.keySet()) {
         // A count of -1 means unset and is replaced by the delta; e.g. -1 with delta 5 gives 5,
         // and 10 with delta 5 gives 15. The same rule updates the NodeDO, the NodeDataDO and the
         // node's total.
         IBNode node = getIBNodeByName(nodeName);
         long count = countDeltaMap.get(nodeName);
         if (node != null) {
            NodeDO nodeDO = node.getNodeDO();
            if (nodeDO != null) {
               if (nodeDO.getCount() == -1) {
                  nodeDO.setCount(count);
               }
               else {
                  nodeDO.setCount(nodeDO.getCount() + count);
               }
            }
            NodeDataDO nodeDataDO = node.getNodeDataDO();
            if (nodeDataDO != null) {
               if (nodeDataDO.getTotalCount() == -1) {
                  nodeDataDO.setTotalCount(count);
               }
               else {
                  nodeDataDO.setTotalCount(nodeDataDO.getTotalCount() + count);
               }
            }
            // Call the updateTotalCounts to cause the UI to refresh.
            if (node.getTotalCount() == -1)
               node.updateTotalCounts(count);
            else
               node.updateTotalCounts(node.getTotalCount() + count);
         }
         else if ("standardReplyContext".equals(nodeName)) {
            StandardReplyDO stdReply = this.getStandardReply();
            if (stdReply != null) {
               if (stdReply.getCount() == -1) {
                  stdReply.setCount(count);
               }
               else {
                  stdReply.setCount(stdReply.getCount() + count);
               }
            }
         }
         // error reply
         else if ("error".equals(nodeName) || "errorReply".equals(nodeName)) {
            if (this.getFlowDOBrief().getErrorReplyCount() == -1) {
               this.getFlowDOBrief().setErrorReplyCount(count);
            }
            else {
               this.getFlowDOBrief().setErrorReplyCount( this.getFlowDOBrief().getErrorReplyCount() + count);
            }
         }
      }
      // calculate dropped counts for all decision cells
      calculateDroppedCounts();
   }
	
	/**
	 * Adds test run counts to the totals. Unset counts on nodes, the standard reply and the error
	 * reply become 0 first, then each reported count is added plus one, e.g. a reported 0 raises a
	 * node from 0 to 1. The standard reply is matched by the key standardReply here.
	 */
	private void incrementNodeCounts(Map<String,Long> countMap) throws ApplicationException{
		setCountsToZeroIfCountUnassignedAndNotInPath();
		
		for(Iterator<String> iter = countMap.keySet().iterator();iter.hasNext();){
			String nodeName = iter.next();
			IBNode node = getIBNodeByName(nodeName);
			long count =countMap.get(nodeName) + 1;
			if(node!=null){
				NodeDO nodeDO = node.getNodeDO();
				if(nodeDO!=null){
					if(nodeDO.getCount()==-1)
						nodeDO.setCount(count);
					else
						nodeDO.setCount(nodeDO.getCount() + count) ;
				}
				NodeDataDO nodeDataDO = node.getNodeDataDO();
				if(nodeDataDO!=null){
					if(nodeDataDO.getTotalCount()==-1)
						nodeDataDO.setTotalCount(count);
					else
						nodeDataDO.setTotalCount(nodeDataDO.getTotalCount() + count);
				}
				if(node.getTotalCount()==-1)
					node.updateTotalCounts(count);
				else
					node.updateTotalCounts(node.getTotalCount() + count);
			}
			else if("standardReply".equals(nodeName)){
				StandardReplyDO stdReply = getStandardReply();
				if(stdReply!=null){
					if(stdReply.getCount()==-1)
						stdReply.setCount(count);
					else
						stdReply.setCount(stdReply.getCount() + count);
				}
			}
			else if(("error".equals(nodeName)) || ("errorReply".equals(nodeName))){
				if (this.getFlowDOBrief().getErrorReplyCount() == -1)
					this.getFlowDOBrief().setErrorReplyCount(count);
				else
					this.getFlowDOBrief().setErrorReplyCount(this.getFlowDOBrief().getErrorReplyCount()
							+ count);  
			}
		}
	}
	
	/**
	 * Recomputes dropped counts on every node, then fires flow event 106 for the session.
	 */
	public void calculateDroppedCounts() throws ApplicationException
	{
		List nodes = super.getNodeReferenceList();
		Iterator it = nodes.iterator();
		while (it.hasNext()) 
		{
			Object nde = it.next();
			if (nde instanceof IBNode)
			{
				((IBNode)nde).calculateDroppedCount();
			}
		}
		WebAppContext.getTaskManagerBean().fireFlowEvent(getMASession().getSessionId(), 106, getId());
	}
	
	public void setCountsToZeroIfCountUnassignedAndNotInPath() throws ApplicationException {
		// Message caching is requested for the updates, and the reservation is flushed and reset
		// in finally even on failure.
		Object reservation = null;
			try{
				reservation = getMessageProxy().requestMessageCaching(false);
		           //set count to zero
		        List nodes  = getDepthSortedNodeReferences();
		        //for standard reply count and error reply count it will not be part of node ref.
				if(nodes!=null){
		            Iterator iter = nodes.iterator();
		            while (iter.hasNext()) {
		            	IBNode ibNode = (IBNode)iter.next();
		            	// Only unset (-1) counts become 0; counts that already have a value are
		            	// kept, and the head node is skipped.
		            	if (! (ibNode instanceof com.ralnoro.analytics.crm.flow.inbound.IBRootNode)) {
		            		if (ibNode.getTotalCount() == -1L){
		            			ibNode.updateTotalCounts(0l);
		            		}
		            		NodeDO nodeDO = ibNode.getNodeDO();
		            		if (nodeDO != null && nodeDO.getCount() == -1L){
		            			nodeDO.setCount(0l);
		            		}
		            		NodeDataDO nodeDataDO = ibNode.getNodeDataDO();
		            		if (nodeDataDO != null && nodeDataDO.getTotalCount() == -1L){
		            			nodeDataDO.setTotalCount(0l);
		            		}
		            	}
		            }
				}
	            StandardReplyDO standardReply = getStandardReply();
	            if (standardReply != null && standardReply.getCount() == -1) {
	            	standardReply.setCount(0l);
	            }  
	            if (this.getFlowDOBrief().getErrorReplyCount() == -1) {
	            	{
	            		this.getFlowDOBrief().setErrorReplyCount(0l);
	            	}
	            }
			}
			finally{
				getMessageProxy().flushAndResetMode(reservation);
			}
	}
	
	public String migrateCampaignStatus() throws ApplicationException {

	
		// Runs only during a migration; otherwise null is returned without changes.
		MAConfigBean maConfig = WebAppContext.getMAConfigBean();
		boolean isMigrationInProgress = maConfig.isMigrationInProgress(getSID() );
		// If this isn't a migration, just return - there doesn't need to be an error.
		if( !isMigrationInProgress) {		
			return null;
		}

		/*
		 *  Get the CampaignDO from the campaign
		 */
		String userName;
		Campaign campaign = getCampaign();
		CampaignDO cdo = campaign.getCampaignDO();
		userName = getMAUser().getDisplayableUserName();
		
		/*
		 * Clone the current version entry so that we can pull the information from that and
		 *   reset whether the campaign is full or execution published.
		 */
		VersionEntryDO veDO = cdo.getCurrentVersion();
		// A full clone of the current version entry is kept, because the history is cleared below.
		if( veDO != null) {
			veDO = (VersionEntryDO)veDO.fullClone();
		}
		
		/*
		 * If there is already a current status (which can be set during the copy operation),
		 *   return it; otherwise rebuild it from the version history
		 */
		String currentStatusId = cdo.getCurrentCampaignStatus();
		if ( currentStatusId != null ) {
			return currentStatusId;
		}
		
		// Clear the history table.
		VersionHistoryDO vh = cdo.getVersionHistory();
		vh.clearEntryTable();
		
		// Get the migration version to check for migrating from 5.4
		VersionEntryDO lastEntry = cdo.migrateApprovalHistory54();
		// The history is rebuilt from the 5.4 approval history when migrateApprovalHistory54
		// yields an entry, otherwise from one migration entry to status 1_3.
		if ( lastEntry == null ) {
			String newStatusId = "1_3";
			CampaignStateMachine.getInstance();
			lastEntry = CampaignStateMachine.appendMigrationEntry(userName, cdo.getVersionHistory(), currentStatusId, newStatusId);
		}
		
		// Using the version for which we are migrating, reset the publish values
		//   on the entry we are creating.
		if ( veDO != null ) {
			// The new entry takes the old version index only when it is positive, and the
			// published flags, publisher and publish date are copied to both the entry and the
			// history.
			int currentVersionIndex = veDO.getVersionIndex();
			if( currentVersionIndex > 0){
				lastEntry.setVersionIndex(currentVersionIndex);
			}
			if( veDO.isExecutionPublished() ) {
				lastEntry.setExecutionPublished(true);
				cdo.getVersionHistory().setExecutionPublished(true);
			}
			if(veDO.isFullPublished()) {
				lastEntry.setFullPublished(true);
				cdo.getVersionHistory().setFullPublished(true);
			}
			if(veDO.isPublished()) {
				lastEntry.setPublished(true);
				cdo.getVersionHistory().setPublished(true);
			}
			if( veDO.getPublishedBy() != null) {
				lastEntry.setPublishedBy(veDO.getPublishedBy());
				cdo.getVersionHistory().setPublishedBy(veDO.getPublishedBy());
			}
			if(veDO.getDatePublished() != null) {
				lastEntry.setDatePublished(veDO.getDatePublished());
				cdo.getVersionHistory().setDatePublished(veDO.getDatePublished());
			}
		}
		return lastEntry.getStatusId();
	}


	@Override
	public void resetDiagram() throws ApplicationException {
		markAllNodesDirty();
	}
	
	
	private TestCaseDO reformatDecisionCampaignTestCaseVariables(TestCaseDO testCaseDO) {
		// Nothing to do if not Decisions
		if( !"decisionTreatmentCampaign".equals(getDecisionCampaignType()) ) {
			// For decision treatment campaigns, reply variables whose test var info id names a
			// treatment attribute take that attribute's current label as name and description;
			// other variables keep theirs.
			return testCaseDO;
		}
		// nothing to do if not a test case
		if(testCaseDO == null ) {
			return testCaseDO;

		}
 		// nothing to do if no reply variables
		if ( testCaseDO.getReplyVars() == null ) {
			return testCaseDO;
		}
		List<IBVariableDO> replyVars = testCaseDO.getReplyVars();
		// Reformat the name of the assigned variables.
		for ( IBVariableDO replyVar : replyVars ) {
			String newValue = 
				reformatDecisionCampaignTestCaseVariables( replyVar.getTestVarInfoId() );
			if ( newValue != null ) {
				replyVar.setName(newValue);
				replyVar.setDescription(newValue);
			}
		}
		return testCaseDO;
	}
	
	private String reformatDecisionCampaignTestCaseVariables(String varInfoId) {
		// Labels come from the default resource locale, unlike createTestCase, which uses the
		// caller's locale; ids are compared ignoring case, and unknown ids give null.
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources");

		if ( "package.treatmentCode".equalsIgnoreCase(varInfoId)) {
			return resource.getResource("tree.folderItem.treatmentCode.txt");
		} else if ( "package.treatmentDescription".equalsIgnoreCase(varInfoId)) {
			return resource.getResource("tree.folderItem.treatmentDescription.txt");
		} else if ( "package.treatmentName".equalsIgnoreCase(varInfoId)) {
			return resource.getResource("tree.folderItem.treatmentName.txt");
		} else if ( "package.treatmentAsset".equalsIgnoreCase(varInfoId)) {
			return resource.getResource("tree.folderItem.treatmentAsset.txt");
		} else if ( "package.treatmentStartDate".equalsIgnoreCase(varInfoId)) {
			return resource.getResource("tree.folderItem.treatmentStartDate.txt");
		} else if ( "package.treatmentEndDate".equalsIgnoreCase(varInfoId)) {
			return resource.getResource("tree.folderItem.treatmentEndDate.txt");
		} else if ( "package.treatmentStaged".equalsIgnoreCase(varInfoId)) {
			return resource.getResource("tree.folderItem.treatmentStaged.txt");
		}else {
			return null;
		}
		
	}
	
	
	public void addIdentifierAssignments(BaseDO nodeData) throws ApplicationException {

		// Node data goes to its node, which adds its own assignments, and a standard reply is
		// handled here; other objects, and node data whose node is gone, are ignored.
		if(nodeData instanceof NodeDataDO){
			NodeDataDO ndo = (NodeDataDO)nodeData;
			IBNode ibNode = getIBNodeReference(ndo.getNodeId());
			if( ibNode != null) {
				ibNode.addIdentifierAssignments(ndo);					
			}
		}
		else if(nodeData instanceof StandardReplyDO){
			addStandardReplyIdentifierAssignments((StandardReplyDO)nodeData);
		}
	}
	
	@SuppressWarnings("unchecked")
	public List<IBVariableDO> removeDeletedIdentifiers(BaseDO nodeData) throws ApplicationException, RemoteException {
	    
	    // Initialize return value
	    List<IBVariableDO>  retVal = Collections.emptyList();
	    
	    
	    // Only start node data is checked: identifiers of input variables no longer among the
	    // global identifiers (by equals) are cleared in place and the input list itself is
	    // returned. Other data gives an empty list.
	    if(nodeData instanceof StartNodeDataDO){
            //Verify that the input variable identifier still exists
            StartNodeDataDO ndo = (StartNodeDataDO)nodeData;
            retVal= ndo.getInputVariables(); 
            if(null != retVal && !retVal.isEmpty()) {
                MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
                InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
                List<IdentifierDO> globalIdentifiers =  inboundAssets.getIdentifiers(user.getSessionId());
                if(null == globalIdentifiers) {
                    globalIdentifiers = Collections.emptyList();
                }
                for(IBVariableDO var:retVal) {
                    IdentifierDO identifier =var.getIdentifier();
                    if(null!= identifier && !globalIdentifiers.contains(identifier)) {
                        var.setIdentifier(null);

                    }
                }
            }
        }
        return retVal;
	}
	
	/**
	 * VarHelper adds the assignments in place, and the same list is returned.
	 */
	public List<IBVariableDO> addIdentifierAssignments(String nodeId, List<IBVariableDO> inputVariables) throws ApplicationException {
	    VarHelper.addIdentifierAssignments(this, nodeId, inputVariables);
	    
	    return inputVariables;
	}	

	private void addStandardReplyIdentifierAssignments(
			StandardReplyDO standardReply) throws ApplicationException {

		// Each event reply variable with an identifier but no value is bound to that identifier's
		// variable, looked up as identifiers.<id> in the standard reply context; variables that do
		// not resolve stay empty.
		EventReplyDO event = standardReply.getEventReply();
		if( event != null ) {
			List<IBVariableDO> variables = event.getReplyVars();
			if( variables != null ) {
				for ( IBVariableDO inputVar : variables) {
					if ( (inputVar.getValue() == null) 
							&& (inputVar.getIdentifier() != null) ) {
						IdentifierDO identifier = inputVar.getIdentifier();				
						String varInfoId = "identifiers."+identifier.getId();	
						VarInfoDO varInfoDO = getVarInfo(varInfoId, new DataPatternContextDO(_standardReply));
						if ( varInfoDO != null ) {
							IBVariableValueDO ibVariableValueDO = new IBVariableValueDO();
							ibVariableValueDO.setValue(varInfoDO);
							inputVar.setValue(ibVariableValueDO);
						}	
					} 
				}
			}
		}
	}
	

	public void updateStandardReplyPackage(StandardReplyDO srDO,
			String code) throws ApplicationException {

		// A package gets a new SK when it has none or when code differs from its package code. If
		// the reply was published, a full clone of the old package is first recorded as a deleted
		// package.
		PackageDO npkgDO = srDO.getPackageDO();
		// If there is a package that has no surrogate key yet
		//    or whose package code changed, create a new key and remove the old
		if ((npkgDO != null) && 
				((npkgDO.getSurrogateKeyNbr()==null) || 
						( ( code != null) && (!code.equals(npkgDO.getPackageCode())) ) ) ) {

			/*
			 *  If the standard reply has been published, then clone the old package
			 */
			PackageDO opkgDO = null;
			if( srDO.isPublished()) {
				if ( npkgDO != null ) {
					opkgDO = (PackageDO)npkgDO.fullClone();
				}
			}

			MAConfigBean config = WebAppContext.getMAConfigBean();
			Long newSK = config.getNextSK(FlowConst.SKPACKAGE, getSID());
			srDO.setPackageSurrogateKey(newSK);

			// Update the package occurrences
			AudienceDoSkHelper.updatePackageOccurrenceSKs(getSID(), srDO.getPackageDO());

			List<DeletedPackageDO> dltPlgs;
			if( opkgDO != null) {
				DeletedPackageDO  deletedPackage =  new DeletedPackageDO(opkgDO, 1);
				dltPlgs = new ArrayList<DeletedPackageDO>();
				dltPlgs.add(deletedPackage);
				addPackagesToDeletedPackageDOList(dltPlgs);
			}

		}
	}
	
	
	
    public Boolean batchDeploymentExists() throws ApplicationException,RemoteException{
	Boolean retVal;
	try{
	    // Builds the batch deployment descriptor from the configured repository and a folder path
	    // under the decision services application name, named after the deployed flow; unexpected
	    // failures become a user error.
	    BusinessContextDO bcDO = getMASession().getBusinessContext();
	    String repositoryName = bcDO.getRdmDecisionServicesRepository();
	    String folderPath  = "System/Applications/SAS Decision Services/"+getDecisionServicesApplicationName();
	    BatchDeploymentDO batchDeploymentDO = new BatchDeploymentDO(repositoryName,folderPath);
	    batchDeploymentDO.setSmartObjectName(getDeployedDSFlowName(getSID()));
	    retVal = RDMDesignTimeFactory.getInstance().batchDeploymentExists(getSID(),batchDeploymentDO);
	}
	catch(UserException e){
	    throw e;
	}
	catch(ApplicationException e){
	    throw e;
	}
	catch(Exception e){
	    getLog().debug("Caught exception while checking if batch deployment exists: ", new Object[]{e});   
	    throw new UserException(ErrorCode.RDM_CHECK_BATCH_DEPLOYMENT_EXISTS_ERROR);
	}
	return retVal;
    }
	
	public void cacheFlow(FlowDefinition runtime) throws ApplicationException {
	}
	
	@SuppressWarnings("unused")
	private void removeCachedFlow() throws ApplicationException {
	}
	
	@SuppressWarnings("unused")
	private String getCachedEventName() throws ApplicationException {
		return null;
	}
	
	public static void cacheGeneratedFlow(String eventName, String flowName, FlowDefinition flow) {
	}
	
	static FlowDefinition lookupCachedFlow(FlowReference reference) {
		String eventName = "";
		
		if(reference.getRuntimeFlow() != null) {
			eventName = reference.getRuntimeFlow().getEventName();
		}
		
		return lookupCachedFlow(eventName, reference.getName());
		
	}
	
	static FlowDefinition lookupCachedFlow(String eventName, String flowName) {
		return null;
	}
	
	public static void removeCachedFlow(String eventName, String flowName) {
	}
	
	private static String buildStorageKey(String eventName, String flowName) {
		StringBuilder storageKey =  new StringBuilder();
		
		if( eventName != null) {
			storageKey.append(eventName);
		}

		if( eventName != null && eventName.length() > 0 && flowName != null && flowName.length() > 0) {
			storageKey.append("_");
		}
		
		if( flowName  != null) {
			storageKey.append(flowName);
		}
		
		return storageKey.toString(); 
	}
	
	private List<ReplyNodeDataDO> getAllReplyDO() throws ApplicationException
	{
		// Data of every reply node (52) whose data is a ReplyNodeDataDO, in node list order.
		List<CINode> nodes = super.getNodeReferenceList();
		List<ReplyNodeDataDO> replyDOList = new ArrayList<ReplyNodeDataDO>();
		
		
		for (CINode cin : nodes) 
		{
			if ((cin instanceof IBNode))
			{
				IBNode node = (IBNode)cin;
				// 52 is the reply node type
				if ((node.getType() == 52) && (node.getNodeDataDO() != null) && (node.getNodeDataDO() instanceof ReplyNodeDataDO))
				{
					ReplyNodeDataDO nodeData = (ReplyNodeDataDO)node.getNodeDataDO();
					replyDOList.add(nodeData);
				}
			}
		}
		
		return replyDOList;
	}
	
	private List<AddStagedTreatmentsNodeDataDO> getAllAddStagedTreatmentsDO() throws ApplicationException
	{
		// Data of every add staged treatments node (65) whose data has the matching type, in node
		// list order.
		List<CINode> nodes = super.getNodeReferenceList();
		List<AddStagedTreatmentsNodeDataDO> astDOList = new ArrayList<AddStagedTreatmentsNodeDataDO>();
		
		for (CINode cin : nodes) 
		{
			if ((cin instanceof IBNode))
			{
				IBNode node = (IBNode)cin;
				// 65 is the add staged treatments node type
				if ((node.getType() == 65) && (node.getNodeDataDO() != null) && (node.getNodeDataDO() instanceof AddStagedTreatmentsNodeDataDO))
				{
					AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO)node.getNodeDataDO();
					astDOList.add(nodeData);
				}
			}
		}
		
		return astDOList;
	}

    public ReplyNodeDataDO getDownstreamReplyNode(String nodeID) throws ApplicationException
    {
        // Depth-first search along outputs in list order, returning the first reply node data
        // reached; null for an unknown id or when no path reaches a reply.
        CINode node =  getNodeReference(nodeID);
        
        if (node != null)
        {
            //If it is a reply node then it's the one so return it
            if (node instanceof ReplyNode)
            {
                return (ReplyNodeDataDO)node.getNodeDataDO();
            }
            else //Else we need to traverse downstream to find the reply node and return the first one we encounter
            {
                List<String> downstreamNodeIDs = node.getOutputNodeIDList();
                if (downstreamNodeIDs != null)
                {
                    for (String downstreamNodeID : downstreamNodeIDs)
                    {
                        ReplyNodeDataDO result = getDownstreamReplyNode(downstreamNodeID);
                        if (result != null)
                        {
                            return result;
                        }
                    }
                }
            }
        }
        
        return null;
    }
    
    public List<NodeDO> getUpstreamCellNodeDOs(String nodeID) throws ApplicationException
    {
        // Direct inputs that are cell nodes count, and add or remove staged treatments inputs
        // contribute their own upstream cells; other inputs are ignored. The NodeDOs are returned
        // in that order.
        CINode node =  getNodeReference(nodeID);
        
        //Make a list of the cell node IDs (along with any contained in an upstream staged treatment node)
        List<String> upstreamCellNodeIDs = new ArrayList<String>();
        List<String> inputNodeIDList = node.getInputNodeIDList();
        if (inputNodeIDList != null)
        {
            for (String inputNodeID : inputNodeIDList)
            {
                CINode inputNode = getNodeReference(inputNodeID);
                if(inputNode instanceof AddStagedTreatmentsNode)
                {
                    upstreamCellNodeIDs.addAll(((AddStagedTreatmentsNode)inputNode).getUpstreamCellNodeIDs());
                }
                else if(inputNode instanceof RemoveStagedTreatmentsNode)
                {
                    upstreamCellNodeIDs.addAll(((RemoveStagedTreatmentsNode)inputNode).getUpstreamCellNodeIDs());
                }
                else if ((inputNode instanceof IBCellNode))
                {
                    upstreamCellNodeIDs.add(inputNodeID);
                }
                
            }
        }
        //Create the list of upstream DO's for these input cell IDs
        List<NodeDO> upstreamCellNodes = new ArrayList<NodeDO>();
        for (String upstreamCellNodeID : upstreamCellNodeIDs)
        {
            CINode inputNode = getNodeReference(upstreamCellNodeID);
            upstreamCellNodes.add(inputNode.getNodeDO());
        }
        return upstreamCellNodes;
    }

	
	/**
	 * Check if there are any upstream add/remove stage nodes which use the Subject
	 * that is provided by any upstream Reply Node.
	 *
	 * @param nodeID the node whose upstream nodes are checked
	 * @return true if any upstream add/remove stage nodes use the Subject ID which is produced by an upstream Reply Node.
	 */
	public boolean hasUpstreamAddRemoveStageNodesUsingSubjectFromReply (String nodeID) throws ApplicationException {
		boolean value = false;

		// Follows inputs only through chains of add and remove staged treatments nodes, returning
		// true at the first whose subject is the matches-input sentinel; other node types end that
		// branch.
		CINode node = getNodeReference(nodeID);
		if (node == null) 
		    return false;
		
		List<String> inputNodeIDList = node.getInputNodeIDList();
		if (inputNodeIDList != null) {
			for (String inputNodeID:inputNodeIDList) {
				CINode inputNode = getNodeReference(inputNodeID);
				if (inputNode instanceof AddStagedTreatmentsNode) {
					if ("SASSubjectMatchesInput".equals(((AddStagedTreatmentsNode) inputNode).getSubjectID()))
						return true;
					value = hasUpstreamAddRemoveStageNodesUsingSubjectFromReply(((AddStagedTreatmentsNode) inputNode).getNodeID());
					if (value)
						return true;
				}
				else if (inputNode instanceof RemoveStagedTreatmentsNode) {
					if ("SASSubjectMatchesInput".equals(((RemoveStagedTreatmentsNode) inputNode).getSubjectID()))
						return true;
					value = hasUpstreamAddRemoveStageNodesUsingSubjectFromReply (((RemoveStagedTreatmentsNode) inputNode).getNodeID());
					if (value)
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * Validate that the treatments in Reply Nodes and in the Standard Reply have not ended.
	 *
	 * @return the problems found, or null if there are none
	 */
	private ProblemReport validateTreatments() throws ApplicationException {
		// Adds one problem per reply audience treatment and per standard reply treatment whose end
		// date is before now; treatments without an end date pass.
		ProblemReport problemReport = null;
		List<CINode> ciNodes = super.getNodeReferenceList();
		Date now = new Date();
		for (CINode ciNode : ciNodes) {
			IBNode node = (IBNode) ciNode;
			if (node.getType() == 52) {
				ReplyNodeDataDO rnddo = (ReplyNodeDataDO) node.getNodeDataDO();
				List<AudienceDO> audiences = rnddo.getAudienceList();
				if (audiences == null) {
					continue;
				}
				for (AudienceDO audience : audiences) {
					List<TreatmentDO> treatments = audience.getTreatmentList();
					if (treatments == null) {
						continue;
					}
					for (TreatmentDO treatment : treatments) {
						if (treatment.getEndDate() != null && treatment.getEndDate().before(now)) {
							String[] args = new String[1];
							args[0] = treatment.getName();
							problemReport = ProblemReport.addProblem(new MAProblem("userException",
									ErrorCode.DEPLOY_TREATMENT_END_DATE_PASSED, node.getNodeID(), node.getNodeName(),
									args), problemReport);
						}
					}
				}
			}
		}

		StandardReplyDO standardReply = getStandardReply();
		if (standardReply != null) {
			List<TreatmentDO> treatments = standardReply.getTreatmentList();
			if (treatments != null) {
				for (TreatmentDO treatment : treatments) {
					if (treatment.getEndDate() != null && treatment.getEndDate().before(now)) {
						String[] args = new String[1];
						args[0] = treatment.getName();
						problemReport = ProblemReport.addProblem(
								new MAProblem("userException",
										ErrorCode.DEPLOY_STANDARD_REPLY_TREATMENT_END_DATE_PASSED, "standardReplyContext",
										standardReply.getName(), args), problemReport);
					}
				}
			}
		}
		return problemReport;
	}

	private String getDecisionServicesApplicationName() {
		if (_decisionServicesVersion != null) {
			return _decisionServicesVersion;
		} else {
			ConfigurationService service = new ConfigurationService();
			String version = service.getDecisionServicesVersion();
			return "Decision Services " + version;
		}
	}

	private boolean requireExecPublish(SID sid, CampaignInterface cif) throws ApplicationException {
		boolean execPub = Publisher.requireExecPublish(getAllReplyDO(), getStandardReply(),
				getAllAddStagedTreatmentsDO());
		if (execPub) {
			return execPub;
		}

		if (cif != null) {
			Publisher pub = new Publisher(sid, cif, null, true);
			execPub = !pub.checkReplyNodesAddStagedTreatmentNodesDeepPublished(getAllReplyDO(), getStandardReply(),
					getAllAddStagedTreatmentsDO(), sid);
		}
		return execPub;
	}

	public void purgeDecisionServicesAssets() throws ApplicationException {
		// check to see if we're asked to use SASDSEngineRepository - then we don't need to actually remove anything!
		BusinessContextDO bcDO = MASessionHelper.getMASession(getSID()).getBusinessContext();
		if ("SASDSEngineRepository".equalsIgnoreCase(bcDO.getRdmDecisionServicesRepository())) {
			return;
		}

		if ("MarkedForDeployment".equals(getDeploymentStatus())) {
			if (getLog().isDebugEnabled()) {
				getLog().debug("Removing decision services assets for campaign [" + this.getFlowName() + "] from the design server.");
			}
			StopWatch myWatch = new StopWatch();
			myWatch.start();
			// Delete the deployed Flow
			FlowDefinition runtimeFlow = getRuntimeFlow();
			if (runtimeFlow != null) {
				FlowDeployer deployer = new FlowDeployer(getSID());
				if (getLog().isDebugEnabled()) {
					getLog().debug("Removing runtime flow [" + runtimeFlow.getName() + "] for campaign [" + this.getFlowName() + "] from the design server.");
				}
				deployer.undeploy(runtimeFlow.getName());
			}
			// Delete the Arbitration Events for Decision services
			if (getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
				List<String> eventNames = getArbitrationEvents();
				if (eventNames != null) {
					for (String eventName:eventNames) {
						ArbitrationEvent eventIO = new ArbitrationEvent();
						if (getLog().isDebugEnabled()) {
							getLog().debug("Removing arbitration event [" + eventName + "] for campaign [" + this.getFlowName() + "] from the design server.");
						}
						eventIO.delete(getSID(), eventName);
					}
				}
			}
			if (getLog().isDebugEnabled()) {
				getLog().debug("Decision services assets for campaign [" + this.getFlowName() + "] removed in: " + myWatch);
			}
		}
	}

	public List<String> listDecisionServicesAssets() throws ApplicationException {
		RDMDesignTimeFactory.getInstance();
		List<String> assets = new ArrayList<String>();
		FlowDefinition runtimeFlow = getRuntimeFlow();
		if (runtimeFlow != null) {
			assets.add(runtimeFlow.getName());
		}

		if (getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
			List<String> eventNames = getArbitrationEvents();
			if (eventNames != null) {
				assets.addAll(eventNames);
			}
		}
		return assets;
	}

	private FlowDefinition getRuntimeFlow() throws ApplicationException {
		// Get the ID for the runtime flow we are looking for
		RDMFlowGenerator generator = new InboundRDMFlow(this, getSID());
		String flowName = ((InboundRDMFlow) generator).getRunTimeFlowId();
		// Check to see if the flow exists.
		FlowDefinition runtimeFlow = RDMDesignTimeFactory.getInstance().getFlow(getSID(), flowName);
		return runtimeFlow;
	}

	private List<String> getArbitrationEvents() throws ApplicationException {
		List<String> assets = new ArrayList<String> ();
		String eventName = getStartNode().getArbitrationEvent().getPhysicalName();
		assets.add(eventName);
		return assets;
	}

	@Override
	public void updateInputVariableAssignments(VariableModifierDO variableModifier) throws ApplicationException {
		StartNode startNode = getStartNode();
		fire(startNode.getNodeID(), "input variable changed" , variableModifier);
	}
	
	public Map<String, String> getDataGridIdentiferToPhysicalColumnNameMap() {
		return _dataGridIdentiferToPhysicalColumnNameMap;
	}

	
	public void addDataGridIdentifierToPhysicalColumnNameMap(String key, String value) {
		if (_dataGridIdentiferToPhysicalColumnNameMap == null) {
			_dataGridIdentiferToPhysicalColumnNameMap = new HashMap<String,String>();
		}
		_dataGridIdentiferToPhysicalColumnNameMap.put(key, value);
	}

	public void saveCampaignLineageLinks() throws ApplicationException {
		try {
			boolean isTreatmentCampaign = "decisionTreatmentCampaign".equals(getDecisionCampaignType());
			String domainName = isTreatmentCampaign ? "CICampaign_DecisionTreatment" : "CICampaign_Decision";
			CIRelatableObjectID roId = new CIRelatableObjectID(getCampaignID());
			CIRelatableObject ro = CIDecisionRelatableObjectFactory.getRelatableObjectFromDomainName(getSID(), roId,
					getCampaignName(), domainName);
			ro.removeTORelationships();
			List<ReplyNode> replyNodes = getAllReplyReferences();
			TreatmentCampaignSet treatmentCampaignSet = new CITreatmentCampaignSet();
			if (replyNodes != null) {
				for (ReplyNode replyNode : replyNodes) {
					List<AudienceDO> audienceList = replyNode.getAudienceList();
					if (audienceList != null) {
						for (AudienceDO audience : audienceList) {
							if (audience.isArbitrationGroupSelected()) {
								ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
								arbitrationGroup.getTreatmentCampaignSetID();
								try {
									// The referenced treatment campaign set may no longer exist. Create relationship only if it exists.
									String setId = arbitrationGroup.getTreatmentCampaignSetID();
									TreatmentCampaignSetDO setDO = treatmentCampaignSet.load(getSID(), setId, true, false);
									CIRelatableObjectID troId = new CIRelatableObjectID(setId, setDO.getRepositoryID());
									CIRelatableObject sro = new CITreatmentCampaignSetRelatableObject(getSID(), troId,
											setDO.getName());
									sro.setRelationshipType("A");
									ro.updateRelationship(sro);
								}
								catch (UserException uex) {
									ErrorCode errCode = uex.getErrorCode();
									if (null != errCode) {
										if (errCode.equals(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST)) {
											continue;
										}
									}
									throw uex;
								}
							}
						}
					}
				}
			}
			// Add all treatments in the universe to the relationship
			List<TreatmentDO> treatments = getCampaignDO().getTreatmentUniverse();
			if (null != treatments && treatments.size() > 0) {
				List<CIRelatableObject> rroList = new ArrayList<CIRelatableObject>();
				for (TreatmentDO trmt : treatments) {
					CIRelatableObjectID troId = new CIRelatableObjectID(trmt.getId());
					CITreatmentRelatableObject obj = new CITreatmentRelatableObject(getSID(), troId,
							CIRelationshipHelper.constructTreatmentRelationshipLabel(trmt));
					rroList.add(obj);
				}
				ro.updateRelationships(rroList);
			}
			String type = "decisionTreatmentCampaign".equals(getDecisionCampaignType()) ? "CICampaign_DecisionTreatment" :
				"CICampaign_Decision";
			CIRelatableObjectID lroId = new CIRelatableObjectID(getCampaignID());
			CIRelatableObject lro = CIDecisionRelatableObjectFactory.getRelatableObjectFromDomainName(getSID(), lroId,
					getCampaignName(), type);
			List<CINode> ciNodes = super.getNodeReferenceList();
			for (CINode ciNode : ciNodes) {
				IBNode node = (IBNode) ciNode;
				if (ciNode instanceof IBProcessNode) {
					if (node.getNodeDataDO() instanceof ProcessNodeDataDO) {
						ProcessNodeDataDO pnddo = (ProcessNodeDataDO) node.getNodeDataDO();
						ProcessDO process = pnddo.getProcess();
						if (process != null) {
							CIRelatableObjectID proId = new CIRelatableObjectID(process.getId(), process.getRepositoryID());
							lro.updateRelationship(new CIDecisionProcessRelatableObject(getSID(), proId, process.getName()));
						}
					}
				}
				else if (ciNode instanceof IBCellNode) {
					AudienceDO audience = ((IBCellNode) ciNode).findLineageAudience();
					if (null != audience) {
						ProcessDO arbProcess = audience.getArbitrationProcess();
						ProcessDO slProcess = audience.getSelfLearnerProcess();
						if (null != arbProcess) {
							CIRelatableObjectID proId = new CIRelatableObjectID(arbProcess.getId(), arbProcess.getRepositoryID());
							lro.updateRelationship(new CIDecisionProcessRelatableObject(getSID(), proId, arbProcess.getName()));
						}
						if (null != slProcess) {
							CIRelatableObjectID proId = new CIRelatableObjectID(slProcess.getId(), slProcess.getRepositoryID());
							lro.updateRelationship(new CIDecisionProcessRelatableObject(getSID(), proId, slProcess.getName()));
						}
					}
				}
			}
		} catch (ApplicationException aex) {
			getLog().error("Caught exception while adding relationship links between campaign, treatments and treatment campaign sets ", aex);
		}
	}
	
	@Override
	public void prepareForDeletion(SID sid, Boolean deleteTables) throws ApplicationException {
		super.prepareForDeletion(sid, deleteTables);
		boolean isTreatmentCampaign = "decisionTreatmentCampaign".equals(getDecisionCampaignType());
		String domainName = isTreatmentCampaign ? "CICampaign_DecisionTreatment" : "CICampaign_Decision";
		CIRelatableObjectID roId = new CIRelatableObjectID(getCampaignID());
		CIRelatableObject ro = CIDecisionRelatableObjectFactory.getRelatableObjectFromDomainName(getSID(), roId, getCampaignName(),domainName);
		ro.delete();
	}}
