package com.ralnoro.analytics.crm.flow.inbound;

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
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An inbound flow built on CIFlow; every constructor marks the flow type as "ibFlow". It also
 * holds the standard reply, the batch process and the test data.
 */
public class IBFlow extends CIFlow implements NestedTestFlow, IBFlowInterface, BatchSimulationStatusUpdateInterface {

	private static final long serialVersionUID = 2L;
	private StandardReplyDO _standardReply;
	private BatchProcessDO _batchProcess;
	private List<TestCaseDO> _testCases;
	private List<TestBatchJobDO> _batchJobs;
	private Map<String, VarInfoDO> _varMap = null;
	private List<String> _contextsInCache = new ArrayList<>();
	private boolean _isValidated = false;
	private FlowDefinition _runtimeFlow = null;
	private boolean _haveAlreadyDoneRDMRunTimeGeneration = false;
	private Set<FlowReference> _flowReferences = null;
	private StandardReplyDO _prevStandardReplyDO = null;
    private boolean _alreadyRunMigration = false;
	private boolean _resetTestCaseResults = false;
	private List<IBVariableDO> _savedStartNodeInputVariables = null;
	private Integer _runningBatchJobCount;
    /**
     * The event used to perform the arbitration during testing.
     */
    private ArbitrationEventDataDO _arbitrationEventForTesting = null;
	private final String _decisionServicesVersion = null;
	private Map<String, String> _dataGridIdentiferToPhysicalColumnNameMap = null;
	public static ThreadLocal<String> prependName = new ThreadLocal<>();


	 /**
     * Initialize internal representation of a Flow that derives from a CIFlow superclass
     * 
     * @param sid               the session identifier (sid) of the current SAS session.
     *
     * @pre sid     != null
     */
    public IBFlow(SID sid) throws ApplicationException {
        super(sid);
		commonIBFlowInit(sid);
    }

    /**
     * Builds the flow from its flowDO and nodes, refreshing the live counts when a
     * simulation is active.
     */
	@SuppressWarnings("rawtypes")
	public IBFlow(SID sid, String flowID, FlowDO flowDO, List nodes, Boolean readOnly, Campaign campaign) throws ApplicationException {
		super(sid, flowID, flowDO, nodes, readOnly, campaign);
		// The flow type is forced after the superclass has loaded the flow.
		getFlowDOBrief().setFlowType("ibFlow");
		if(getStartNode() != null && getStartNode().getNodeDataDO() != null) {
			// The start node's input variables are kept as they were at load time.
			_savedStartNodeInputVariables = ((StartNodeDataDO)getStartNode().getNodeDataDO()).getInputVariables();
		}

		//Updating Live counts if a simulation is active
		try{
			// A failure to get live counts only logs a warning, and the flow still loads. An
			// activation state of 1 means a simulation is active.
			int active = getLiveCountsState(sid);
			getCampaignDO().setActivationState(active);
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
		getFlowDOBrief().setFlowType("ibFlow");
		// The flow type is set before migration runs.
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

		Date now = new Date();
		FlowDO flowDO = getFlowDOBrief();
		flowDO.setCreationDate(now);
		flowDO.setCreator("");
		// The new flow is marked for persistence, and its creator is left empty.
		flowDO.setNeedToPersist(true);
		
		IBNodeFactory ibNodeFactory = new IBNodeFactory();
		setIBNodeFactory( ibNodeFactory );
		setDefaultNodeNameGenerator(new DefaultNodeNameGenerator(this));
		setHeadNode(ibNodeFactory.createIBNode(1004, this));
		// The head node is added to the node list so that node scans see it.
		addNode(getHeadNode());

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
			// Insertion order is kept and duplicate names are stored once, separately for each
			// thread.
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
	 * Every call draws the next flow name from configuration and replaces the current name.
	 */
	public void commonIBFlowInit(SID sid) throws ApplicationException { 
		MAConfigBean maConfig = WebAppContext.getMAConfigBean();
		
		FlowDO flowDO = getFlowDOBrief();
		flowDO.setFlowType("ibFlow");
		flowDO.setName(maConfig.getNextFlowName(sid));
	}
	
	@Override
	public EventDataDO getEvent() throws ApplicationException {
		EventDataDO rval = null;
		// Null when the flow has no start node.
		StartNode startNode = getStartNode();
		if(startNode != null)
			rval = startNode.getEventDO();
		return rval;
	}
	
    @Override
    public StandardReplyDO getStandardReply() throws ApplicationException {
		MAConfigBean config = WebAppContext.getMAConfigBean();
		
        // First access creates the reply and draws new communication and cell surrogate keys.
        // Later calls reuse it and draw no keys here.
        if (_standardReply == null) {
			_standardReply = new StandardReplyDO();
			
			Long surrogateKeyNbr = config.getNextSK(FlowConst.SKCOMMUNICATION, getSID());			
			_standardReply.setSurrogateKeyNbr(surrogateKeyNbr);
			
			if(_standardReply.getPackageDO() != null) {
				Long newSK = config.getNextSK(FlowConst.SKPACKAGE, getSID());			
				_standardReply.setPackageSurrogateKey(newSK);
				
				AudienceDoSkHelper.updatePackageOccurrenceSKs(getSID(), _standardReply.getPackageDO());
			}
			
			Long cellSK = config.getNextSK(FlowConst.SKCELL, getSID());
			_standardReply.setCellSK(cellSK);
			//If we have been configured for auto generate cell code then make one
			if(MASessionHelper.getMASession(getSID()).getBusinessContext().isAutoGenerateCellCodes()) {
             _standardReply.setCellCode(config.getNextCellCode(getSID()));
            }			
        }else {
			//In case we did not have the cell code set before
        	if ((_standardReply.getCellCode() == null || _standardReply.getCellCode().trim().isEmpty())
                    && MASessionHelper.getMASession(getSID()).getBusinessContext().isAutoGenerateCellCodes()){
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
           _standardReply.setEventReply(new EventReplyDO());
        }
        updateEventReply(_standardReply.getEventReply());

        return _standardReply;
    }

    @Override
    public StandardReplyDO getStandardReplyCopy(String flowId, String campaignId, FolderDO folder) throws ApplicationException {
        return (new StandardReplyCopy(this, flowId, campaignId, folder)).getStandardReply();
    }

    @Override
    public void setStandardReply(StandardReplyDO reply) throws ApplicationException {
        _standardReply = reply;
        // Dropping the snapshot makes the next refreshStandardReply compare against this reply and
        // prevents an older reply code from being restored.
        setPrevStandardReplyDO(null);
        setFlowModified(true);
        setResetTestCaseResults(true);
        updateStandardReplyDeletedNode(reply);
    }
	
	@Override
	public StandardReplyDO refreshStandardReply(StandardReplyDO reply) throws ApplicationException {
		
		// There is nothing to compare against, so the snapshot is dropped and the current standard
		// reply is returned, created on demand.
		if ( reply == null ) {
			// not possible to do anything with reply code
			setPrevStandardReplyDO(null);
			return getStandardReply();
		}
		
		// The baseline is the snapshot from the previous refresh when there is one, otherwise the
		// current standard reply. A previous reply code is only taken from a snapshot, so after
		// setStandardReply or on a first refresh there is no code to restore.
		StandardReplyDO oldReply = getPrevStandardReplyDO();
		String prevReplyCode = null;
		
		if (oldReply == null) {
			oldReply = getStandardReply();
		} else {
			prevReplyCode = (String) oldReply.getReplyCode();
		}
			
		
		ReplyDefinitionDO oldReplyDefinition = (ReplyDefinitionDO)oldReply.getDefinition();
		ReplyDefinitionDO newReplyDefinition = (ReplyDefinitionDO)reply.getDefinition();
		
		
        FlowUtility.updateReply(newReplyDefinition, oldReplyDefinition, reply, getSID(), isFlowCampaign().booleanValue());
        
        // If we have a definition then update reply code
        String subjectId = "sAsSubjectNotDefined";
        if(newReplyDefinition != null) {
        	
        	SubjectDO subjectDO = (SubjectDO)newReplyDefinition.getSubject();
        	if(subjectDO != null) {
        		subjectId = subjectDO.getId();
        	}
        		
            // This is the first definition on the reply. A package code is only drawn when the
            // business context auto-generates package codes, and a package is created if the reply
            // has none.
            if ( oldReplyDefinition == null ) {
            	PackageDO packageDO = (PackageDO)reply.getPackageDO();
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
					reply.setReplyCode(null);
				}

				// Handle case when code was changed from manual to autogen
				if (!oldReplyDefinition.isCodeAutoGenerated() && newReplyDefinition.isCodeAutoGenerated()) {
					reply.setReplyCode(FlowUtility.generateReplyCode(getSID(), reply));
				}
				
				// Both definitions auto-generate codes, so an empty reply code is refilled from
				// the previous snapshot and the code survives the refresh.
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
            // Without a definition the reply is blanked, but a fresh event reply is still synced
            // to the start node event.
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
			// The clone becomes the baseline for the next refresh. If the reply cannot be cloned,
			// the refresh fails with an ApplicationException and the earlier snapshot is kept.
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
		_batchProcess = batchProcess;
		setFlowModified(true);

	}
	
	private void setContactHistory(StandardReplyDO reply, String subjectId) throws ApplicationException {
		if(reply == null){
			return;
		}
		boolean isContactHistoryMapped = false;
		// Treatment campaigns keep both contact history flags false. The update flag always
		// mirrors the mapped flag.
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

    @Override
    public Boolean isLinkValid(CINode fromNode, CINode toNode)
        throws ApplicationException 
    {
        // Every link is accepted, whatever the two nodes are.
        return true;
    }

    /**
     * Saves the flow after deployment, through the campaign when there is one.
     */
    public void saveFlowFollowingDeployment()
                                       throws ApplicationException {
                                                   
		// Unlike saveFlow, deployment status is not reset here, so the state just deployed is
		// kept. References are updated before either save path runs.
		Campaign campaign = getCampaign();
		
		//Synchronize up any references
		updateInboundReferences();
		
		if (campaign != null) {
			campaign.doAutomaticSave();
		}
		else {
			super.saveFlow();
		}
	}

	public void saveCampaignSkipPublish() throws ApplicationException {
		// An open campaign is required; without one the error is logged and thrown.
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
	
	@SuppressWarnings("rawtypes")
	@Override
	public List saveFlow(String flowId, String newName, FolderDO folder)
			throws ApplicationException {
		
		//Synchronize up any references
		updateInboundReferences();
		
		// This variant only synchronizes references; deployment status and test results are left
		// as they are.
		return super.saveFlow(flowId, newName, folder);
	}

	@Override
	public void saveFlowAs() throws ApplicationException {
		
		//If we are saving then we need to reset our deployment status
		resetDeploymentStatus();
		//Resest Test Case Results
		resetTestCaseResults();
		// A copy starts without test case or batch simulation results, and its deployment status
		// is reset before the save.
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

	@Override
	public void saveFlowAs(String flowId, String newName, FolderDO folder)
	        throws ApplicationException {
	    // Codes are not retained by default.
	    saveFlowAs(flowId, newName, folder, false);
	}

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
        if(ibNode != null) {
            int nodeType = ibNode.getNodeType();
            switch (nodeType) {
            // Only these node types can be refreshed from a NodeDataDO. Any other type, or an ID
            // with no node, is logged and raised as a user exception.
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
            
            default:
                StringBuffer errMsg = new StringBuffer();
				errMsg.append("Unexpected Node Type in Flow.refreshNodeData: ").append(Integer.toString(nodeType));
                getLog().error(errMsg.toString());
                throw SystemCheck.createUserException(getSID(), errMsg);
            }
        }
        //Should not happen but if it does throw an error
        else {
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
        if(ibNode != null) {
            int nodeType = ibNode.getNodeType();
            switch (nodeType) {
            // The NodeDataVO form supports only types 54 and 62. The nodeData argument is used
            // only for its id.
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
	
	public ProblemReport attemptFlowResurrection(ProblemReport problemReport) throws ApplicationException {
		IBFlowValidator fv = new IBFlowValidator(getLog());
		// Validation and repair are delegated to IBFlowValidator with the given problem report,
		// and its result is returned.
		return fv.validateAndRepair(getFlowDOBrief(), this, problemReport);
	}
	
	public void updateEventReply(EventReplyDO eventReply) throws ApplicationException {
		EventDataDO event = getEvent();
		StartNode startNode = getStartNode();
		
		if (event != null && eventReply !=null) {
			// Resync when the event was renamed or the start node reports an event change since
			// the last save. An unchanged event leaves the reply untouched.
			if (!event.getName().equals(eventReply.getEventName()) ||
				(startNode != null && startNode.isEventChangedSinceSave())) 
			{
                eventReply.setEventName(event.getName());
                List<IBVariableDO> replyVars = updateVariableAssignments(event.getReplyVars(), eventReply.getReplyVars(), false);
                eventReply.setReplyVars(replyVars);

				// the standard reply may also reference this event
				if(_standardReply != null) {					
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
	
	public void updateAllEventRepliesWithCurrentEvent() throws ApplicationException {
		// Don't update events for treatment campaigns. 
		boolean isDecisionTreatmentCampaign = "decisionTreatmentCampaign".equals(getDecisionCampaignType());
		// Treatment campaigns keep their reply events unchanged.
		if ( isDecisionTreatmentCampaign ) {
			return;
		}

        @SuppressWarnings("rawtypes")
		List nodes = super.getNodeReferenceList();
        for (Iterator it = nodes.iterator(); it.hasNext(); ) {
            IBNode node = (IBNode) it.next();
            if (node.getType() == 52) {
                ReplyNodeDataDO nodeData = (ReplyNodeDataDO) node.getNodeDataDO();
                // Type 52 nodes carry ReplyNodeDataDO. Those without an event reply get an empty
                // one before syncing, and the text change signal lets the node text follow the
                // event.
                if (nodeData.getEventReply() == null) {
                    nodeData.setEventReply(new EventReplyDO());
                }

                updateEventReply(nodeData.getEventReply());
                node.signalNodeTextChanged();
            }
        }
        // The standard reply is synced last. getStandardReply may create it and draw surrogate
        // keys.
        updateEventReply(getStandardReply().getEventReply());
	}

	public void updateAllReplyNodeStates() throws ApplicationException {
        @SuppressWarnings("rawtypes")
		List nodes = super.getNodeReferenceList();
        for (Iterator it = nodes.iterator(); it.hasNext(); ) {
            IBNode node = (IBNode) it.next();
            if (node.getType() == 52) {
                // Each reply node's state is recomputed and stored on the node.
                node.setNodeState(node.updateNodeState());
            }
        }		
	}
	
	public void updateAllNodeStates() throws ApplicationException {	
        @SuppressWarnings("rawtypes")
		List nodes = super.getNodeReferenceList();
        for (Iterator it = nodes.iterator(); it.hasNext(); ) {
            IBNode node = (IBNode) it.next();
            node.setNodeState(node.updateNodeState());
        }		
	}

	public void resetReplyEvents() throws ApplicationException {
        @SuppressWarnings("rawtypes")
		List nodes = super.getNodeReferenceList();
        for (Iterator it = nodes.iterator(); it.hasNext(); ) {
            IBNode node = (IBNode) it.next();
            if (node.getType() == 52) {
                ReplyNodeDataDO nodeData = (ReplyNodeDataDO) node.getNodeDataDO();
                // The nodes are left without an event reply until
                // updateAllEventRepliesWithCurrentEvent recreates them.
                nodeData.setEventReply(null);
                node.signalNodeTextChanged();
            }
        }
	
	}
	
	public StartNode getStartNode() throws ApplicationException {	
		StartNode rval = null;
		@SuppressWarnings("rawtypes")
		Collection values = super.getNodeReferenceList();
		
		// A null node list means even the root node is missing, which is treated as an error
		// instead of returning null.
		if(values == null) {
			StringBuffer errMess=new StringBuffer();
			errMess.append("getStartNode called on Diagram ");
			errMess.append(getName());
			errMess.append(" but diagram has no nodes (even root node) yet");
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
		
		// The whole list is scanned and the last type 51 node wins; null is returned when there is
		// none. Every node must be an IBNode or the cast fails.
		for ( Iterator it=values.iterator(); it.hasNext() ; ) {
			IBNode node = (IBNode)it.next();			
			if(node.getType() == 51) {
				rval = (StartNode)node;
				
			}
		}
		return rval;
	}
}
