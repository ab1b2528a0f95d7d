/*
 * Models an inbound decision flow on top of CIFlow: a start node, reply nodes and other typed
 * nodes, plus a flow-level standard reply, test cases and a cache of variable metadata built from
 * data patterns. Edits such as node changes, link changes and reply updates clear the validated
 * flag and mark test results stale, and getTestCases and validate act on those flags later.
 * Testing runs as startTesting, then runTestCase, then finishTesting; these share _runtimeFlow,
 * _flowReferences and the _haveAlreadyDoneRDMRunTimeGeneration flag, so finishTesting must follow
 * to undeploy what startTesting deployed. For decision treatment campaigns, an arbitration event
 * and treatment set events are created and deleted around validation, testing and deployment. Most
 * save paths refresh treatment set references and reset the deployment mark before handing over to
 * the superclass.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.Publisher;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignBriefDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.flow.DefaultNodeNameGenerator;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowEventHelper;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowUIHelper;
import com.ralnoro.analytics.crm.flow.client.IBFlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.VersionDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationEventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternFilterDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DeletedReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseResultsDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.FlowDeployer;
import com.ralnoro.analytics.crm.flow.inbound.generation.FlowValidator;
import com.ralnoro.analytics.crm.flow.inbound.generation.InboundRDMFlow;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.flow.inbound.generation.RDMFlowGenerator;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.notification.client.NotificationContext;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.Migrate51To52Helpers;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.Handle;

import org.apache.commons.lang.StringUtils;

public class IBFlow extends CIFlow implements IBFlowInterface {

	private static final long serialVersionUID = 2L;
	/**
	 * Flow-level reply, built on first use by getStandardReply with new surrogate keys.
	 * reloadSetup takes it from the FlowDO and then clears the FlowDO copy, and postSave clears
	 * the FlowDO copy again, so between saves this field holds the live object.
	 */
	private StandardReplyDO _standardReply;
    /**
     * Holds TestCaseDO entries. It stays null until getTestCases or updateTestCases creates it,
     * and checkTestCases updates entries in place when the event or start node variables change.
     */
    private List _testCases;
	/**
	 * Variable metadata keyed by buildMappingId. setupDP fills it from data patterns and
	 * calculated item registration adds to it. Setting it to null forces a rebuild, and getVarInfo
	 * returns null for every ID while it is null.
	 */
	private Map<String, VarInfoDO> _varMap = null;
	/**
	 * Becomes true once validate has generated a runtime flow without problems.
	 * setFlowModified(true) clears it, so the next validate runs isDiagramReady again.
	 */
	private boolean _isValidated = false;
	/**
	 * The runtime flow definition last generated by validate or startTesting. It is deployed to
	 * the design server, supplies the arbitration event name for deleteArbitrationEvent, and is
	 * cleared by finishTesting.
	 */
	private FlowDefinition _runtimeFlow = null;
	/**
	 * startTesting sets this once a test runtime flow has been deployed and finishTesting clears
	 * it. While set, startTesting does nothing, and together with _isValidated it lets validate
	 * return at once.
	 */
	private boolean _haveAlreadyDoneRDMRunTimeGeneration = false;
	/**
	 * FlowReference list collected by startTesting for this flow and its nested flows.
	 * getRunTimeFlows and finishTesting read it.
	 */
	private List _flowReferences = null;
	/**
	 * Clone of the reply last passed to refreshStandardReply, used as the old reply on the next
	 * refresh. setStandardReply clears it, so the next refresh compares against the current
	 * standard reply.
	 */
	private StandardReplyDO _prevStandardReplyDO = null;
	/**
	 * Start node input variables as they were at construction or at the last postSave.
	 * sendStartNodeChangeNotification compares the current inputs against this baseline.
	 */
	private List<IBVariableDO> _savedStartNodeInputVariables = null;
	/**
	 * Raised by edits that make test results stale. getTestCases clears the results lazily when it
	 * sees the flag.
	 */
	private boolean _resetTestCaseResults = false;
	/**
	 * Guards migrateFlow, so calculated item IDs are migrated at most once per instance.
	 */
	private boolean _alreadyRunMigration = false;

	/**
	 * Creates an empty flow for the session. commonIBFlowInit sets the flow type and asks
	 * configuration for the next flow name.
	 */
	public IBFlow(SID sid) throws ApplicationException {
		super(sid);
		commonIBFlowInit(sid);
	}

    /**
     * Wraps flow data and nodes the caller has already loaded, and keeps the start node input
     * variables as the baseline for change notifications.
     */
    public IBFlow(SID sid, String flowID, FlowDO flowDO, List nodes,
            Boolean cleanupTablesOnExit, Campaign campaign) throws ApplicationException {
        super(sid, flowID, flowDO, nodes, cleanupTablesOnExit, campaign);
        this.getFlowDOBrief().setFlowType("ibFlow");
        // If the start node or its data is missing, no baseline is kept, and
        // sendStartNodeChangeNotification then returns without doing anything.
        if (getStartNode() != null && getStartNode().getNodeDataDO() != null) {
            _savedStartNodeInputVariables = ((StartNodeDataDO) getStartNode().getNodeDataDO()).getInputVariables();
        }
    }

    /**
     * Loads a stored flow by ID from a folder through the superclass, then migrates its calculated
     * items.
     */
    public IBFlow(SID sid, String flowID, FolderDO folder,
			Boolean cleanupTablesOnExit) throws ApplicationException {
		super(sid, flowID, folder, cleanupTablesOnExit);
		this.getFlowDOBrief().setFlowType("ibFlow");
		// Runs at most once per instance because of _alreadyRunMigration, and leaves _varMap null
		// so the cache is rebuilt with the migrated IDs.
		migrateFlow();
	}
	
	/**
	 * Creates a new flow for a campaign. flowDOCampaignSetup only calls the superclass setup when
	 * both the campaign and the flow data exist, and it runs before the campaign is attached.
	 */
	public IBFlow(SID sid, Campaign campaign) throws ApplicationException {
		super(sid);
		commonIBFlowInit(sid);
		flowDOCampaignSetup(campaign);
		setCampaign(campaign);
	}
	
	/**
	 * Builds a new flow from a campaign definition: it stamps creation data, installs the node
	 * factory and name generator, creates a head node and adds it to the node map, and stores the
	 * definition on the campaign data.
	 */
	public IBFlow(SID sid, CampaignDefinitionDO definition) throws ApplicationException {
		super(sid);
		commonIBFlowInit(sid);
        Date now = new Date();
        FlowDO flowDO = getFlowDOBrief();
        flowDO.setCreationDate(now);
        flowDO.setCreator("");
        flowDO.setNeedToPersist(true);
        IBNodeFactory ibNodeFactory = new IBNodeFactory();
        setIBNodeFactory(ibNodeFactory);
        setDefaultNodeNameGenerator(new DefaultNodeNameGenerator(this));
        // Type 1004 is the same type that doCreateDiagram casts to IBRootNode for the head node,
        // and the head node is added to the map right after it is created.
        setHeadNode(ibNodeFactory.createIBNode(1004, this));
        addNode(getHeadNode());
        getCampaignDO().setDefinition(definition);
    }

    public IBFlow(SID sid, String flowId, 
    		FolderDO folder, 
    		Boolean cleanupTablesOnExit,
    		String campID) throws ApplicationException {
    	super(sid);
    	commonIBFlowInit(sid);
    	doCreateDiagramFromCampaign(sid, flowId, folder, cleanupTablesOnExit, null, null, campID);
    }
    
	/**
	 * Sets the flow type to ibFlow and takes the next flow name for the session from MAConfig, so
	 * every flow built through here receives a configured name.
	 */
	public void commonIBFlowInit(SID sid) throws ApplicationException {
        MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
        FlowDO flowDO = getFlowDOBrief();
        flowDO.setFlowType("ibFlow");
        flowDO.setName( maConfig.getNextFlowName(sid) );		
	}
	
	@Override
	public EventDataDO getEvent() throws ApplicationException {
		EventDataDO rval = null;
		StartNode startNode = getStartNode();
		if (startNode != null) {
			rval = startNode.getEventDO();
		}
		return rval;
	}

	@Override
	public StandardReplyDO getStandardReply() throws ApplicationException {
		MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
        if (_standardReply == null) {
        	_standardReply = new StandardReplyDO();
            // A newly created reply gets a communication surrogate key and a cell key from the
            // MAConfig sequences, so each creation draws new numbers.
            Long surrogateKeyNbr = config.getNextSK(FlowConst.SKCOMMUNICATION, getSID());
            _standardReply.setSurrogateKeyNbr(surrogateKeyNbr);
            // The package may have been manually set for the standard reply.
            // If so it needs to be resynchronized with a new SK.
        	if (_standardReply.getPackageDO() != null){
                Long newSK = config.getNextSK(FlowConst.SKPACKAGE, getSID());
                _standardReply.setPackageSurrogateKey(newSK);
        	}
            Long cellSK = config.getNextSK(FlowConst.SKCELL, getSID());
            _standardReply.setCellSK(cellSK);
        }
        // A reply installed through setStandardReply can carry a package without a key; such a
        // package gets a package key the first time the reply is read here.
        if (_standardReply.getPackageDO() != null){
            if (_standardReply.getPackageSurrogateKey() == null){
                Long newSK = config.getNextSK(FlowConst.SKPACKAGE, getSID());
                _standardReply.setPackageSurrogateKey(newSK);
            }
    	}
        // Ensures updateEventReply always has an EventReplyDO to fill.
        if (_standardReply.getEventReply() == null) {
        	_standardReply.setEventReply(new EventReplyDO());
        }
        updateEventReply(_standardReply.getEventReply());
    	return _standardReply;
	}
	
	/**
	 * Replaces existing reply with input and will not attempt to match input reply with current event 
	 * @param reply ReplyDO to replace existing
	 */
	@Override
	public void setStandardReply(StandardReplyDO reply) throws ApplicationException {
		_standardReply = reply;
        // Clearing the stored previous copy makes the next refreshStandardReply use this reply as
        // its baseline.
        setPrevStandardReplyDO(null);
		// The override of setFlowModified also clears _isValidated. The reset flag makes the next
		// getTestCases clear earlier test results.
		setFlowModified(true);
        setResetTestCaseResults(true);
	}
	
	/**
	 * Updates reply from its reply definition and refreshes its codes and contact history settings
	 * @param reply ReplyDO to update
	 */
    @Override
    public StandardReplyDO refreshStandardReply(StandardReplyDO reply) throws ApplicationException {
    	// The baseline is the reply from the previous refresh; on the first refresh after
    	// setStandardReply, it is the current standard reply.
    	StandardReplyDO oldReply = getPrevStandardReplyDO();
    	if ( oldReply == null ) {
    		oldReply = getStandardReply();
    	}
		try {
			// The clone is taken before updateReply changes the input, so the next call compares
			// against the reply exactly as the caller passed it in.
			setPrevStandardReplyDO( (StandardReplyDO)reply.clone() );
		} catch (CloneNotSupportedException e) {
			throw new ApplicationException("Standard reply node unclonable:", e);
		}
        ReplyDefinitionDO oldReplyDefinition = oldReply.getDefinition();
        ReplyDefinitionDO newReplyDefinition = reply.getDefinition();
        //Function updates reply and package properties that are also in reply definition
        FlowUtility.updateReply(newReplyDefinition, oldReplyDefinition, reply, getSID(), isFlowCampaign());

        // If we have a reply definition, we need to get the CH attribute from it.
        String subjectId = "sAsSubjectNotDefined";
        // The subject ID stays sAsSubjectNotDefined when there is no definition or the definition
        // has no subject, and that value goes to the contact history check.
        if (newReplyDefinition != null) {
            SubjectDO subjectDO = newReplyDefinition.getSubject();
            if( subjectDO != null){
                subjectId = subjectDO.getId();
            }
            // A reply that had no definition before gets a new package code only when the business
            // context auto-generates package codes.
            if (oldReplyDefinition == null) {
                PackageDO packageDO=reply.getPackageDO();
                MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
                BusinessContextDO bcDO = getMASession().getBusinessContext();
                if (bcDO != null && bcDO.isAutoGeneratePackageCodes()) {
                    packageDO.setPackageCode(config.getNextPackageCode(getSID()));
                }
            } else {
                // When the definition changes, the reply code follows its auto-generation setting.
                // Switching from auto to manual clears the code for the user to enter, switching
                // from manual to auto generates one, and an unchanged setting keeps the existing
                // code.
                if (!newReplyDefinition.equals(oldReplyDefinition)) {
                    if (oldReplyDefinition.isCodeAutoGenerated() && !newReplyDefinition.isCodeAutoGenerated()) {
                        reply.setReplyCode(null);
                    }
                    if (!oldReplyDefinition.isCodeAutoGenerated() && newReplyDefinition.isCodeAutoGenerated()) {
                        reply.setReplyCode(FlowUtility.generateReplyCode(getSID(), reply));
                    }
                }
            }
        }
        // Contact history flags are recomputed on every refresh, even when the definition did not
        // change.
        setContactHistory(reply, subjectId);
        return reply;
    }

    /**
     * The contact history mapping for the subject sets both the mapped flag and the update flag,
     * so updating is switched on exactly when the mapping exists.
     */
    private void setContactHistory(StandardReplyDO reply, String subjectId) throws ApplicationException {
        if (reply == null) {
            return;
        }
        boolean isContactHistoryMapped = ContactHistoryHelper.isInboundContactHistoryMapped(getSID(), subjectId);
        reply.setContactHistoryMapped(isContactHistoryMapped);
        reply.setUpdateContactHistory(isContactHistoryMapped);
    }

	@Override
	public Boolean isLinkValid(CINode fromNode, CINode toNode) throws ApplicationException {
		// Accepts every pair of nodes; this flow places no restriction on links here.
		return true;
	}
	
    /**
     * Save and persist the flow. Does not reapply deployment status or campaign status. 
     */
	public void saveFlowFollowingDeployment() throws ApplicationException {
		Campaign campaign = getCampaign();
		updateInboundReferences();
		if (campaign != null) {
			// A flow with a campaign is saved through the campaign's automatic save. A standalone
			// flow goes straight to the superclass save and bypasses this class's saveFlow
			// override.
			campaign.doAutomaticSave();
		} else {
			super.saveFlow();	
		}
	}
	
    @Override
    public List saveFlow() throws ApplicationException {
    	// An ordinary save drops the deployment mark and the arbitration event, so a flow must be
    	// marked for deployment again after it is edited and saved.
    	resetDeploymentStatus();
    	updateInboundReferences();
    	return super.saveFlow();
    }
    
    @Override
    public void saveFlow(String flowId) throws ApplicationException {
    	resetDeploymentStatus();
    	updateInboundReferences();
    	super.saveFlow(flowId);
    }

    @Override
    public List saveFlow(String flowId, String newName, FolderDO folder) throws ApplicationException {
    	// Unlike the other save variants, this one keeps the deployment status but still calls
    	// deleteArbitrationEvent.
    	updateInboundReferences();
        deleteArbitrationEvent();
        return super.saveFlow(flowId, newName, folder);
    }
    
    @Override
    public void saveFlowAs() throws ApplicationException {
    	resetDeploymentStatus();
        // Save-as variants also clear test results, so the copy carries no earlier run dates,
        // users or results.
        resetTestCaseResults();
    	updateInboundReferences();
    	super.saveFlowAs();
    }
    
    @Override
    public void saveFlowAs(String flowId) throws ApplicationException {
    	resetDeploymentStatus();
        resetTestCaseResults();
    	updateInboundReferences();
    	super.saveFlowAs(flowId);
    }

    @Override
    public void saveFlowAs(String flowId, String newName, FolderDO folder) throws ApplicationException {
    	// Same as the four-argument form, with retainCodes set to false.
    	saveFlowAs(flowId, newName, folder, Boolean.FALSE);
    }
    
    @Override
    public void saveFlowAs(String flowId, String newName, FolderDO folder, Boolean retainCodes) throws ApplicationException {
    	resetDeploymentStatus();
        resetTestCaseResults();
    	updateInboundReferences();
    	super.saveFlowAs(flowId, newName, folder, retainCodes);
    }
    
	@Override
	public NodeDataDO refreshNodeData(NodeDataDO nodeData, Boolean updateCounts) throws ApplicationException {
		// Only the node types listed in the switch are refreshed by the node itself. Any other
		// type is logged and raised as a user exception.
		IBNode ibNode = getIBNodeReference(nodeData.getNodeId());
		if (ibNode != null) {
            int nodeType = ibNode.getNodeType();
            switch(nodeType){
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 60:
            case 61:
                NodeDataDO revNodeDataDO = ibNode.refreshNodeData(nodeData);
                return revNodeDataDO;
            default:
                StringBuffer errMsg = new StringBuffer();
                errMsg.append("Unexpected Node Type in Flow.refreshNodeData: ").append(Integer.toString(nodeType));
                getLog().error(errMsg.toString());
                throw SystemCheck.createUserException(getSID(), errMsg);
			}
		}
		// Reached only for an unknown node ID, because every branch of the switch either returns
		// or throws.
		StringBuffer errMsg = new StringBuffer();
		errMsg.append("Nonexistent Node: ").append(nodeData.getNodeId());
		getLog().error(errMsg.toString());
		throw SystemCheck.createUserException(getSID(), errMsg);
	}

    /** 
     * Validates the flow metadata and repairs what can be repaired.
     */
    public ProblemReport attemptFlowResurrection(ProblemReport problemReport) throws ApplicationException {
        // A new IBFlowValidator is built on each call with this flow's log, and its
        // validateAndRepair result is returned as is.
        IBFlowValidator fv = new IBFlowValidator(getLog());
        return fv.validateAndRepair(getFlowDOBrief(), this, problemReport);
    }

	public Handle getHandle() {
		return null;
	}
	
	/**
	 * updateEventReply sets the event variables in eventReply to match the Event referred to
	 * in event if the name in either the event or the start node has change.  Otherwise it is a NOP
 	 * @param eventReply The EventReplyDO that actually gets updated.
	 * @throws ApplicationException
	 */
	public void updateEventReply(EventReplyDO eventReply) 
	throws ApplicationException {
		// Reads the event from the start node. The work happens only when both the event and the
		// reply exist.
		EventDataDO event = getEvent();
		StartNode startNode = getStartNode();
		if (event != null && eventReply != null) {
			// The reply is rebuilt when its event name differs from the current event, or when the
			// start node reports an event change since the last save; otherwise existing values
			// stay.
			if (!event.getName().equals(eventReply.getEventName()) || 
					(startNode != null && startNode.isEventChangedSinceSave()) ) {
				eventReply.setEventName(event.getName());
				// updateVariableAssignments starts from a deep copy of the event's reply variables
				// and carries over only the values of variables the comparator reports as
				// unchanged. New or changed variables come in with the values they have on the
				// event.
				List<IBVariableDO> replyVars = updateVariableAssignments(event.getReplyVars(), eventReply.getReplyVars(), false);
				eventReply.setReplyVars(replyVars);
				// While a reply node is being updated, the standard reply is also checked. It only
				// gets a fresh deep copy of the event reply variables when its event name is
				// stale, and its old values are discarded.
				if (_standardReply != null) {
					EventReplyDO eventStandardReply = _standardReply.getEventReply();
					if (eventStandardReply != null) {
						if (!event.getName().equals(eventStandardReply.getEventName())) {
							eventStandardReply.setEventName(event.getName());
							eventStandardReply.setReplyVars(BaseDO.deepCopy(event.getReplyVars()));
						}
					}
				}
			}
		} else {
			eventReply = new EventReplyDO();
		}
	}
	
	/**
	 * Convenience method for external clients to update all reply nodes with the current event
	 * 
	 * @throws ApplicationException
	 */
	public void updateAllEventRepliesWithCurrentEvent() 
	throws ApplicationException {
		List nodes = super.getNodeReferenceList();
		Iterator it = nodes.iterator();
		while(it.hasNext()) {
			IBNode node = (IBNode)it.next();
			// Type 52 nodes carry ReplyNodeDataDO. A missing event reply is created first, so
			// updateEventReply has an object to fill.
			if (node.getType() == 52) {
				ReplyNodeDataDO nodeData = (ReplyNodeDataDO)node.getNodeDataDO();
				if (nodeData.getEventReply() == null) {
					nodeData.setEventReply(new EventReplyDO());
				}
				updateEventReply(nodeData.getEventReply());
				node.signalNodeTextChanged();
			}
		}
		
			// getStandardReply already calls updateEventReply on the standard reply, so that reply
			// is synced inside that call and again here.
			updateEventReply(getStandardReply().getEventReply());
	}
	
	/**
	 * Convenience method for external clients to update all reply node states with the current event
	 * 
	 * @throws ApplicationException
	 */
	public void updateAllReplyNodeStates() 
	throws ApplicationException {
		List nodes = super.getNodeReferenceList();
		Iterator it = nodes.iterator();
		while(it.hasNext()) {
			IBNode node = (IBNode)it.next();
			// Only type 52 nodes recompute their state here; updateAllNodeStates does the same for
			// every node, including the head node.
			if (node.getType() == 52) {
				node.setNodeState(node.updateNodeState());
			}
		}
	}
	/**
	 * Convenience method for external clients to update all node states with the current event
	 * 
	 * @throws ApplicationException
	 */
	public void updateAllNodeStates() 
	throws ApplicationException {
		List nodes = super.getNodeReferenceList();
		Iterator it = nodes.iterator();
		while(it.hasNext()) {
			IBNode node = (IBNode)it.next();
			// Every node, including the head node, recomputes its state. updateUniqueValues, by
			// contrast, skips type 1004.
			node.setNodeState(node.updateNodeState());
		}
	}
	
	/**
	 * Convenience method for external clients to reset the event reply variables for all active reply nodes
	 * 
	 * @throws ApplicationException
	 */
	public void resetReplyEvents() 
	throws ApplicationException {
		List nodes = super.getNodeReferenceList();
		Iterator it = nodes.iterator();
		while(it.hasNext()) {
			IBNode node = (IBNode)it.next();
			if (node.getType() == 52) {
				ReplyNodeDataDO nodeData = (ReplyNodeDataDO)node.getNodeDataDO();
				// A null event reply makes the next updateAllEventRepliesWithCurrentEvent build a
				// fresh one from the event, which drops the values entered before.
				nodeData.setEventReply(null);
				node.signalNodeTextChanged();
			}
		}
	}

	/**
	 * Scans every node and returns the last one of type 51. isDiagramReady reports a problem when
	 * there is more than one, so a ready diagram has exactly one.
	 */
	public StartNode getStartNode() throws ApplicationException {
		StartNode rval = null;
		Collection values = super.getNodeReferenceList();
		// A null node list means the diagram was never set up, which is treated as an error rather
		// than as an empty result.
		if (values == null) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("getStartNode called on Diagram ");
			errMess.append(getName() );
			errMess.append(" but diagram has no nodes (even root node) yet");
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
		Iterator it = values.iterator();
		while (it.hasNext()) {
			IBNode node = (IBNode)it.next();
			if (node.getType() == 51) {
				rval = (StartNode)node;
			}
		}
		return rval;
	} 
	  
	/**
	 * Convenience method for external clients to get the currently deployed version.
	 * 
	 * @return VersionDO The deployed version.
	 */
	public VersionDO getDeployedVersion() throws ApplicationException {
		return getFlowDOBrief().getDeployedVersion();
	}

	@Override
	public TestCaseDO createTestCase() throws ApplicationException {
		TestCaseDO newTestCase = new TestCaseDO(new UUID().getUUID());
		// If decision treatment campaign
		if (getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
			newTestCase.setRequestVars(BaseDO.deepCopy(getStartNodeInputVariables()));
            if ((getCampaignDO().getTreatmentUniverse() != null)
                    && (getCampaignDO().getTreatmentUniverse().size() > 0)) {
                List<IBVariableDO> treatmentVars = new ArrayList<IBVariableDO>();
                IBVariableDO treatmentName = new IBVariableDO(CustdataResources
                        .getResource("tree.folderItem.treatmentName.txt"), "", 6);
                IBVariableDO treatmentCode = new IBVariableDO(CustdataResources
                        .getResource("tree.folderItem.treatmentCode.txt"), "", 6);
                treatmentName.setTestVarInfoId("package.treatmentName");
                treatmentCode.setTestVarInfoId("package.treatmentCode");
                treatmentVars.add(treatmentName);
                treatmentVars.add(treatmentCode);
                newTestCase.setReplyVars(treatmentVars);
            }
		}
		else {
			// Other flows copy the event's request variables and required reply variables. Without
			// an event, the test case has no variables.
			EventDataDO event = getEvent();
			if (event != null) {
				newTestCase.setRequestVars(BaseDO.deepCopy(event.getRequestVars()));
				newTestCase.setReplyVars(BaseDO.deepCopy(event.getRequiredReplyVars()));
			}
		}
		// Records the campaign's decision type, or decisionCampaign when the flow has no campaign.
		newTestCase.setFlowType(getDecisionCampaignType());
		return newTestCase;
	}

    @Override
    public List getTestCases() throws ApplicationException {
    	// The first call only creates an empty list. Later calls first clear stale results if the
    	// reset flag is raised, then check each test case against the current event or start node.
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
    public void updateTestCases(List testCases) throws ApplicationException {
    	// Clears the existing list in place instead of replacing it, then adds only the TestCaseDO
    	// entries. A null input empties an existing list but does not create one.
    	if (_testCases != null) {
    		_testCases.clear();
    	}
    	if (testCases != null) {
    		Iterator iter = testCases.iterator();
    		while (iter.hasNext()) {
    			Object obj = iter.next();
    			if (obj instanceof TestCaseDO) {
    				if (_testCases == null) {
    					_testCases = new ArrayList<TestCaseDO>();
    				}
    				_testCases.add(obj);
    			}
    		}
    	}
    	// Any update counts as an edit, which also clears the validated flag.
    	setFlowModified(true);
    }

    @Override
    public TestCaseDO runTestCase(TestCaseDO testCase) throws ApplicationException {
        ProblemReport problemReport = startTesting(getSID());
        // After the first run, startTesting returns null, so this check only raises problems found
        // while collecting nested flow references on the first run.
        if (ProblemReport.hasProblems(problemReport)) {
			throw new UserException(problemReport);
        }

        // publish if enabled
        Boolean publishAvailable = isPublishAvailable();

        // After a publish, test results count as current and the flow counts as validated.
        if (publishAvailable)
        {
        	CampaignInterface campaign = getCampaign();
        	if (null != campaign)
        	{
        		SID sid=getSID();
        		Publisher publisher =
					new Publisher(sid, campaign, null, true);
				publisher.publishCampaign(false);
                setResetTestCaseResults(false);
			    setIsValidated(true);
        	}
        }
        
        // Maps each visible node name to a map from process variable name to variable name. For
        // example, a node named Check with one variable whose process name is pv1 and name is Age
        // adds the entry Check to {pv1: Age}. Hidden nodes and nodes without variables are left
        // out.
        Map nodeMap = new HashMap();
        List nodes = getNodeReferenceList();
        Iterator it = nodes.iterator();
        while (it.hasNext()) {
            IBNode node = (IBNode)it.next();
            boolean isHiddenNode = node.isHiddenNode();
            if (!isHiddenNode) {
                List variables = node.getNodeVariables();
                if (null != variables) {
                    Iterator it2 = variables.iterator();
                    Map varNameMap = new HashMap();
                    while (it2.hasNext()) {
                        IBVariableDO ibVariableDO = (IBVariableDO) it2.next();
                        varNameMap.put(ibVariableDO.getProcessVariableName(), ibVariableDO.getName());
                    }
                    nodeMap.put(node.getName(), varNameMap);
                }
            }
        }
        // The main runtime flow first, then one definition for each distinct nested flow name, as
        // built by getRunTimeFlows.
        List flows = getRunTimeFlows();
		MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
		String designServerLocation = config.getDesignServerConnectionString();
        try {
    		TestCaseResultsDO testCaseResultsDO = RDMDesignTimeFactory.getInstance(designServerLocation).runTest(getSID(), flows, testCase, nodeMap);
            testCase.setResults(testCaseResultsDO);
        } catch (UserException e) {
			// Rethrow UserExceptions
			throw e;
        } catch (ApplicationException e) {
			// Rethrow ApplicationExceptions
			throw e;
		} catch (Exception e) {
			// Any other failure is logged at debug level and replaced by a generic RDM_TEST_ERROR
			// user exception.
			getLog().debug("Caught exception while running a test: ", e);
			throw new UserException(ErrorCode.RDM_TEST_ERROR);
		}
        MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
        testCase.setLastRunBy(user.getUserName());
        testCase.setLastRunDate(new Date());
        return testCase;
    }
    
    public IBRootNode getIBHeadNode() { 
        return (IBRootNode) super.getHeadNode();
    }

    @Override
    public String getHeadNodeID() {
        // Returns null when no head node has been set yet.
        if (getHeadNode() == null) {
            return null;
        }
        return getHeadNode().getNodeID();
    }


	protected IBNode getIBNodeReference(String nodeID) throws ApplicationException {

        // Returns null for an unknown ID but throws when the ID names a node that is not an
        // IBNode, so a null result always means the node was not found.
        CINode ciNode = getNodeReference(nodeID);
		if (ciNode == null) {
			return null;
		}

		if (!(ciNode instanceof IBNode)) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("IBNode requested, but node type not IBNode");

			if (ciNode != null) {
				errMess.append(" on node ");
				errMess.append(ciNode.getNodeName());
			}

			errMess.append(" in Campaign/Diagram ");
			errMess.append(this.getFlowName());
            getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}

		return (IBNode)ciNode;
	}  

	public IBNode getIBNodeByName(String name) throws ApplicationException {
		// Same contract as getIBNodeReference, with the node looked up by name instead of by ID.
		CINode ciNode = getCINodeByName(name);
		if (ciNode == null) {
			return null;
		}

		if (!(ciNode instanceof IBNode)) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("IBNode requested, but node type not IBNode");

			if (ciNode != null) {
				errMess.append(" on node ");
				errMess.append(ciNode.getNodeName());
			}

			errMess.append(" in Campaign/Diagram ");
			errMess.append(this.getFlowName());
            getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}

		return (IBNode)ciNode;  
	}  

	public IBNode getIBNodeNotNull(String nodeID) throws ApplicationException {
		// Strict form: a missing node and a node that is not an IBNode are both errors, so the
		// result is never null.
		CINode node = getNodeReference(nodeID);
		if (node == null) {
			StringBuffer errMess = new StringBuffer(40);
			errMess.append("Can't find node ").append(nodeID);
            getLog().error(errMess.toString());
			throw new ApplicationException(errMess.toString());
		} else if (!(node instanceof IBNode)) {
			StringBuffer errMess = new StringBuffer(40);
			errMess.append("Requested reference to node ").append(node.getNodeName());
			errMess.append(" as an IBNode but it is not an IBNode");
            getLog().error(errMess.toString());
			throw new ApplicationException(errMess.toString());
		}
		return (IBNode)node;
	}
    
	/**
	 * Prepare the ibFlow for processing - creates the ibNode factory, the default
	 * node namer generator, and creates the head (root) ibNode before the
	 * parent class sets up the diagram.
	 */
	@Override
	public void doCreateDiagram(SID sid) throws ApplicationException {
        setIBNodeFactory(new IBNodeFactory());
        setDefaultNodeNameGenerator(new DefaultNodeNameGenerator(this));
        // The head node is created with type 1004, the name ROOT and no parent or data, and it has
        // to be set before the superclass builds the diagram.
        setHeadNode((IBRootNode) getIBNodeFactory().createIBNode(null, 1004, "ROOT", this, null, null));

        super.doCreateDiagram(sid);  
        
        // Built after the superclass setup, so it uses the flow data's last modification date as
        // it stands at that point.
        ScheduleDO campSchedule = FlowUIHelper.createDefaultDiagramSchedule(getFlowDOBrief().getLastModDate());
        getFlowDOBrief().setSchedule(campSchedule);
	}
	
	public void setIBNodeFactory(IBNodeFactory ibNodeFactory){
		// The IB factory is stored in the superclass slot, so getIBNodeFactory casts it back and
		// fails if a different factory type was installed.
		this.setCINodeFactory(ibNodeFactory);
	}
	
	public IBNodeFactory getIBNodeFactory(){
		return (IBNodeFactory)getCINodeFactory();
	}
	
	public IBNode getNodeLocal(String nodeID) throws ApplicationException {
		return (IBNode) super.getCINodeLocal(nodeID);  
	}  
	
	public IBNode getNodeByName(String nodeName) throws ApplicationException {
		return (IBNode) getCINodeByName(nodeName);  
	}
	
	@Override
	public void doCreateDiagramFromDatastore(SID sid,
			String flowID,
			FolderDO folder,
			Boolean cleanupTablesOnExit, 
			FlowDO flowDO, List nodes, Boolean fromCampaign) 
	throws ApplicationException, UserException {
		// The IB validator and node factory are installed before the superclass loads the stored
		// data, so that load runs with them in place.
		setFlowValidator(new IBFlowValidator(getLog()));
		IBNodeFactory nodeFactory = new IBNodeFactory();
		setCINodeFactory(nodeFactory);
		super.doCreateDiagramFromDatastore(sid, flowID, folder, 
				cleanupTablesOnExit, flowDO, nodes, fromCampaign);
	}  

	@Override
	protected void flowDOCampaignSetup(Campaign campaign) throws ApplicationException{

		// Does nothing when the campaign or the flow data is missing. Otherwise it forces the
		// ibFlow type before the superclass setup.
		if ((campaign == null) || (getFlowDOBrief() == null)){
		}
		else {
			getFlowDOBrief().setFlowType("ibFlow");
			super.flowDOCampaignSetup(campaign);
		}

		return;
		
	}

	/**
	 * Collects every readiness problem into one report instead of stopping at the first. It checks
	 * the campaign code, node structure, the start and reply nodes, node validation, implicit
	 * global variables, required custom fields and the standard reply. Returns null when nothing
	 * is wrong.
	 */
	public ProblemReport isDiagramReady() throws ApplicationException {
		ProblemReport problemReport = null;
		CampaignDO campaignDO = getCampaignDO();
		if (null != campaignDO) {
			// A campaign code that is null, empty or only whitespace is reported as invalid.
			if ((campaignDO.getCode() == null) || (campaignDO.getCode().trim().length() == 0)) {
				getLog().debug("The campaign does not have a code");
				problemReport = ProblemReport.addProblem(
						new MAProblem("userException", ErrorCode.INVALID_CAMPAIGN_CODE, null, null),
						problemReport);
			}
		}
		List<IBGlobalVariableConciseInfoDO> globalVariables = null;
        List<IBGlobalVariableConciseInfoDO> implicitGlobalVariables = null;
        int startNodeCount = 0;
        boolean validateStandardReply = false;
        int nodeCount = 0;
		List nodeList = getNodeReferenceList();
		if (nodeList != null) {
			// Global variables are fetched once and handed to each node, which reports the ones it
			// uses implicitly.
			globalVariables = getGlobalVariables();
		}
		if (nodeList != null) {
			Iterator iter = nodeList.listIterator();
			while (iter.hasNext()) {
				IBNode ibNode = (IBNode)iter.next();
				// The head node and hidden nodes are skipped in both the counts and the checks.
				if (( ibNode.getNodeID().equals(getHeadNodeID())) || (ibNode.isHiddenNode())) {
					continue;
				}
                nodeCount++;
                if (ibNode.getNodeType() == 51) {
                    startNodeCount++;
                } else {
                    // A node other than a start node for which getOnlyInputNode returns null is
                    // reported as an invalid initial node, with its name as the message argument.
                    if (ibNode.getOnlyInputNode() == null) {
                        String[] args = new String[1];
                        args[0] = ibNode.getName();
                        getLog().debug("The " + ibNode.getName() + " node cannot be an initial node: " + getFlowID());
                        problemReport = ProblemReport.addProblem(new MAProblem(
                                "userException", ErrorCode.INVALID_INITIAL_NODE, ibNode.getNodeID(), ibNode.getNodeName(), args), problemReport);
                    }
                }
                // Node types 53, 57 and 54 need the standard reply, so the standard reply checks
                // below run only when one of them is present.
                if ((ibNode.getNodeType() == 53) || (ibNode.getNodeType() == 57) || (ibNode.getNodeType() == 54)) {
                    validateStandardReply = true;
                }
                // Once startNodeCount passes one, this check adds the problem again on each later
                // iteration of the loop.
                if (startNodeCount > 1) {
                    getLog().debug("Only one start node is allowed for flow ID: " + getFlowID());
                    problemReport = ProblemReport.addProblem(new MAProblem(
                            "userException", ErrorCode.START_NODE_ONLY_ONE, null, null), problemReport); 	}
				// Data patterns are refreshed on each node before its implicit globals are
				// gathered. The list returned by getImplicitGlobalVariables builds up across the
				// nodes.
				ibNode.refreshDataPatternsOnNode();
                implicitGlobalVariables = ibNode.getImplicitGlobalVariables(globalVariables, implicitGlobalVariables);
			}
            // An empty diagram skips the start node, reply and node validation checks.
            if (nodeCount == 0 ) {
                getLog().debug("The diagram is empty for flow ID: " + getFlowID());
                problemReport = ProblemReport.addProblem(new MAProblem(
                        "userException", ErrorCode.DIAGRAM_EMPTY, null, null), problemReport); 	}
            else {
                IBNode startNode = getStartNode();
                if (startNode == null) {
                    getLog().debug("No start node found for flow ID: " + getFlowID());
                    problemReport = ProblemReport.addProblem(new MAProblem(
                            "userException", ErrorCode.NO_START_NODE, null, null), problemReport); 	}
                else {
                    // hasReply requires every terminal node to be of type 52.
                    if (!hasReply()) {
                        problemReport = ProblemReport.addProblem(new MAProblem(
                                "userException", ErrorCode.NO_REPLY_NODE, null, null), problemReport); 	
                    }
                    // Validated flags on all nodes are cleared before the start node validates
                    // itself and its descendants.
                    resetNodeValidated();
                    problemReport = ProblemReport.addAll(
                            startNode.validateNodeAndDescendants(),
                            problemReport);
                }
            }
		}
	else {
            getLog().debug("Node reference list empty for flow ID: " + getFlowID());
            problemReport = ProblemReport.addProblem(new MAProblem(
                  "userException", ErrorCode.NODE_REFERENCE_LIST_EMPTY, null, null), problemReport); 	
	}
    // Implicit globals are checked by name against the global variables the design server knows.
    if (implicitGlobalVariables != null && !implicitGlobalVariables.isEmpty()) {   
        problemReport = ProblemReport.addAll(
            validateGlobalVariablesExistInRDM(getSID(), implicitGlobalVariables),
            problemReport);
    }
    // Campaign flows also need values in the required user-defined fields of the brief and of
    // every checklist item, and each checklist item that fails is named in its own problem.
    if (isFlowCampaign()) {
        CampaignDefinitionDO campDefinition = getCampaignDefinition();
        CampaignBriefDO campaignBriefDO = campDefinition.getBriefData();
        List customFields = campaignBriefDO.getUserDefinedFields();
        if (!FlowUtility.isRequiredUDFsHaveValues(customFields)) {
            getLog().error("A required custom field for the campaign brief does not have a value"); 
            problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.CAMPAIGN_BRIEF_REQUIRED_VARIABLE_NO_VALUE, null, null), problemReport); 
        }
        List checkListItems = campDefinition.getCheckListItems();
        if (null != checkListItems) {
            Iterator iter = checkListItems.iterator();
            while (iter.hasNext()) {
                CheckListItemDO checkListItemDO = (CheckListItemDO)iter.next();
                customFields = checkListItemDO.getUserDefinedFields();
                if (!FlowUtility.isRequiredUDFsHaveValues(customFields)) {
                    String[] args = new String[1];
                    args[0] = checkListItemDO.getLabel();
                    getLog().error("A required custom field for the " + checkListItemDO.getLabel() + " campaign checklist item does not have a value");
                    problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.CAMPAIGN_CHECKLIST_REQUIRED_VARIABLE_NO_VALUE, null, null, args), problemReport); 
                }
            }
        }
    }
    if (validateStandardReply) {
            // getStandardReply creates a reply when none exists, so the real test is whether it
            // has a definition. Without one, a single STANDARD_REPLY_NOT_SETUP problem is added.
            boolean hasStandardReply = false;
            StandardReplyDO standardReplyDO = getStandardReply();
            if (standardReplyDO != null) {
                String[] args = new String[1];
                args[0] = standardReplyDO.getName();
                ReplyDefinitionDO standardReplyDefinition = standardReplyDO.getDefinition();
                if (standardReplyDefinition != null) {
                    hasStandardReply = true;
                    if ((standardReplyDO.getReplyCode() == null) || (standardReplyDO.getReplyCode().trim().length() == 0)) {
                        getLog().error("A reply code has not been entered for the standard reply", standardReplyDO.getName(), "standardReplyContext"); 
                        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_REPLY_CODE, "standardReplyContext", standardReplyDO.getName(), args), problemReport); 
                    }
                    if ((standardReplyDO.getCellCode() == null) || (standardReplyDO.getCellCode().trim().length() == 0)) {
                        getLog().error("A cell code has not been entered for the standard reply", standardReplyDO.getName(), "standardReplyContext"); 
                        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_CELL_CODE, "standardReplyContext", standardReplyDO.getName(), args), problemReport); 
                    }
                    // Only the first validateVariables call below loads data patterns; the flag is
                    // lowered after each call, so later calls reuse the cache that load built.
                    boolean loadDataPatternsFlag = true;
                    EventReplyDO eventReply = standardReplyDO.getEventReply();
                    if (null != eventReply) {
                        List eventReplyVars = eventReply.getReplyVars();
                        if (!VarHelper.isRequiredVariablesHaveValues(eventReplyVars, getLog())) {
                            getLog().debug("One or more of the standard reply required reply variables does not have a value"); 
                            problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.STANDARD_REPLY_REQUIRED_VARIABLE_NO_VALUE, "standardReplyContext", standardReplyDO.getName(), args), problemReport); 
                        }
                        ProblemReport validationProblems =
                            VarHelper.validateVariables(
                                new DataPatternContextDO(standardReplyDO),
                                eventReplyVars,
                                this,
                                getLog(), true, loadDataPatternsFlag, ErrorCode.REPLY_VARS_NOT_VALID);
                        problemReport = ProblemReport.addAll(validationProblems, problemReport);
                        loadDataPatternsFlag = false;
                    }
                    List customFields = standardReplyDefinition.getUserDefinedFields();
                    if (!FlowUtility.isRequiredUDFsHaveValues(customFields)) {
                        getLog().error("A required custom field for the standard reply does not have a value"); 
                        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REQUIRED_CUSTOM_DETAIL_NO_VALUE, "standardReplyContext", standardReplyDO.getName(), args), problemReport); 
                    }
                    if (isFlowCampaign()) {
                        // Checks for campaigns only: package code, contact history variables,
                        // dynamic treatment names and required treatment variables.
                        if ((standardReplyDO.getPackageCode() == null) || (standardReplyDO.getPackageCode().trim().length() == 0)) {
                            getLog().error("A package code has not been entered for the standard reply", standardReplyDO.getName(), "standardReplyContext"); 
                            problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_PACKAGE_CODE, "standardReplyContext", standardReplyDO.getName(), args), problemReport); 
                        }
                        List contactHistoryVars = standardReplyDO.getContactHistoryVariables();
                        // Contact history variables are checked only when updating is on, the list
                        // is not empty and the campaign is not a decision treatment campaign.
                        boolean updateContactHistory = standardReplyDO.isUpdateContactHistory() 
                            && (null != contactHistoryVars) && (!contactHistoryVars.isEmpty())
                            && !getDecisionCampaignType().equals("decisionTreatmentCampaign");
                        String nodeName = standardReplyDO.getName();
                        String nodeId = "standardReplyContext";
                        if(updateContactHistory){
                            if(!VarHelper.isRequiredVariablesHaveValues(contactHistoryVars, getLog())){
                                getLog().debug("One or more of the standard reply contact history required variables does not have a value");
                                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.CONTACT_HISTORY_REQUIRED_VARIABLE_NO_VALUE, "standardReplyContext", standardReplyDO.getName(), args), problemReport);
                            }
                            ProblemReport validationProblems =
                                VarHelper.validateVariables(
                                    new DataPatternContextDO(standardReplyDO),
                                    contactHistoryVars,
                                    this,
                                    getLog(), true, loadDataPatternsFlag, ErrorCode.REPLY_CH_VAR_VALUES_NOT_VALID);
                            problemReport = ProblemReport.addAll(validationProblems, problemReport);
                            loadDataPatternsFlag = false;
                        }
                        boolean reportingDynamicUDFs = false;
                        // Dynamic user-defined fields on treatments need the name check when a
                        // reporting libref is set, even if contact history updating is off.
                        if (TreatmentCellHelper.hasDynamicUDFs(standardReplyDO.getTreatmentList())) {
                            BusinessContextDO context = getMASession().getBusinessContext();
                            String reportingLibRef = context.getReportingLibref(); 
                            if (reportingLibRef != null && reportingLibRef.length() > 0) {
                                reportingDynamicUDFs = true;
                            }
                        }
                        if( updateContactHistory || reportingDynamicUDFs ){
                            // The configured treatment export delimiter is passed to the name
                            // check together with the cell code and treatments.
                            String treatmentSeparator = FlowUtility.getTreatmentExportDelimiterValue(getSID());
                            ProblemReport pr2 = VarHelper.checkValidDynamicUDFNameForContactHistory(nodeId, nodeName
                                , standardReplyDO.getCellCode(), standardReplyDO.getTreatmentList(), treatmentSeparator);
                            problemReport = ProblemReport.addAll(pr2, problemReport);
                        }
                        List<IBVariableDO> dynamicTreatmentVars = VarHelper.getDynamicTreatmentVariables(standardReplyDO.getTreatmentList()); 
                        ProblemReport validationProblems =
                            VarHelper.validateVariables(
                                new DataPatternContextDO(standardReplyDO),
                                dynamicTreatmentVars,
                                this,
                                getLog(), true, loadDataPatternsFlag, ErrorCode.DYNAMIC_TREATMENT_VARS_NOT_VALID);
                        problemReport = ProblemReport.addAll(validationProblems, problemReport);
                        loadDataPatternsFlag = false;
                        
                        ProblemReport requiredUdfProblems =
                            VarHelper.checkRequiredTreatmentVariables(nodeId, nodeName, standardReplyDO.getCellCode(), standardReplyDO.getTreatmentList());
                        if ( ProblemReport.hasProblems(requiredUdfProblems) ) {
                            getLog().debug("Standard reply required treatment variables are missing");
                            problemReport = ProblemReport.addAll(requiredUdfProblems, problemReport);
                        }
                    }
                }
            } // if (standardReplyDO != null)
            
            if (!hasStandardReply) {
                getLog().debug("A standard reply has not been specified");
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.STANDARD_REPLY_NOT_SETUP, null, null), problemReport); 
            }
        } // if (validateStandardReply)
    return problemReport;
	}
	
	@Override
	public List<DataPatternDO> getDataPatterns(SID sid, DataPatternContextDO context) throws ApplicationException {
        // Builds data patterns for the context and, as a side effect, rebuilds _varMap from them,
        // so every call replaces the cached variable metadata.
        StopWatch myWatch = startTimer();
        DataPatternFactory dataPatternFactory = new DataPatternFactory(sid, this, context, getLog());
        List<DataPatternDO> dataPatterns =  dataPatternFactory.createDataPatterns();
        setupDPList(dataPatterns);
        stopTimer(myWatch, "Total time to get inbound data patterns: ", true);
		return dataPatterns;
	}

    public Boolean hasReply() throws ApplicationException {
        // Returns true only when a terminal node list exists and every terminal node is of type
        // 52. An empty list gives true and a null list gives false; a terminal ID with no node is
        // an error.
        List terminalNodeIDList = getCompleteTerminalNodeIDList();
        if (terminalNodeIDList != null) {
            Iterator terminalNodeIterator = terminalNodeIDList.iterator();
            while (terminalNodeIterator.hasNext()) {
                String terminalNodeID = (String) terminalNodeIterator.next();
                IBNode terminalNode = getIBNodeReference(terminalNodeID);
                if (terminalNode == null) {
                    StringBuffer stb = new StringBuffer(80);
                    stb.append("Unable to find node ");
                    stb.append(terminalNodeID);
                    getLog().error(stb);
                    throw new ApplicationException(stb.toString());
                }
                if (terminalNode.getNodeType() != 52) {
                    getLog().debug("No reply node found after node ID: " + terminalNode.getNodeID());
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

	private void setupDPList(List dataPatterns) throws ApplicationException {
		// A null pattern list leaves _varMap untouched. Otherwise the cache is cleared, calculated
		// items are registered, and each pattern is walked.
		if ((dataPatterns != null)) {
			// Ensure the calculated data item cache is cleared
			_varMap = null;

			// Register the calculated items of this flow
			this.registerCalculatedItems();

			Iterator iter = dataPatterns.iterator();
			while (iter.hasNext()) {
				Object obj = iter.next();
				// Any element that is not a DataPatternDO stops the rebuild, and the entries added
				// so far remain in _varMap.
				if (!(obj instanceof DataPatternDO)) {
					throw new ApplicationException(
							"Invalid object type in the data pattern list.");
				}
				setupDP((DataPatternDO) obj);
			}
		}
	}

	/**
	 * Walks the pattern tree depth first: nested patterns recurse and every VarInfoDO leaf is
	 * stored under buildMappingId. A later leaf with the same key replaces an earlier one, and any
	 * other child type is an error.
	 */
	private void setupDP(DataPatternDO dataPatternDO) throws ApplicationException {
		VarInfoDO varInfoDO = null;
		if ((dataPatternDO == null) || (dataPatternDO.getChildren() == null)) {
			return;
		}

		Iterator it = dataPatternDO.getChildren().iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof DataPatternDO) {
				setupDP((DataPatternDO) obj);
			} else if (obj instanceof VarInfoDO) {
				varInfoDO = (VarInfoDO) obj;
				if (_varMap == null) {
					_varMap = new HashMap<String, VarInfoDO>();
				}
				_varMap.put(buildMappingId(varInfoDO), varInfoDO);
			} else {
				throw new ApplicationException("Invalid object type in the data pattern.");
			}
		}
	}

    /**
     * Optionally reloads data patterns, then looks up the ID as given. On a miss, it retries with
     * the part after the first dot when that part is a UUID. For example, prefix.U, where U is a
     * valid UUID, is tried first as prefix.U and then as U, which matches calculated items stored
     * by buildMappingId.
     */
    public VarInfoDO getVarInfo(SID sid, String varInfoId, DataPatternContextDO context, Boolean loadDataPatterns) throws ApplicationException {
        if (loadDataPatterns) {
            getDataPatterns(getSID(), context);
        }
        // Returns null when the cache has never been built, even for a valid ID.
        if (_varMap == null || (null == varInfoId)) {
            return null;
        }
        VarInfoDO varInfoDO = _varMap.get(varInfoId);
        int idx = varInfoId.indexOf('.');
        if (-1 < idx) {
            varInfoId = varInfoId.substring(idx+1); // skip the '.'
        }
        if ( null == varInfoDO && UUID.isAValidUUIDFormat(varInfoId)) {
            varInfoDO = _varMap.get(varInfoId);
        }
        return varInfoDO;
    }

    /**
     * Calculated items are keyed without the text up to and including the first dot; all other
     * items use their full ID. For example, a calculated item with ID a.b.c is keyed b.c.
     */
    public String buildMappingId(VarInfoDO varDO) {
        if ((null == varDO) || (null == varDO.getId())) {
            return null;
        }
        String itemID = varDO.getId();
        if (varDO.isCalculatedItem()) {
            int idx = itemID.indexOf('.');
            if (-1 < idx) {
                itemID = itemID.substring(idx+1);
            }
        }
        return itemID;
    }
    
    @Override
    public VarInfoDO getVarInfo(SID sid, String varInfoId, String nodeId) throws ApplicationException {
        VarInfoDO varInfo = getVarInfo(sid, varInfoId, new DataPatternContextDO(nodeId), Boolean.FALSE);
        if (varInfo == null) {
        	if (nodeId.equals("standardReplyContext")) {
                varInfo = getVarInfo(sid, varInfoId, new DataPatternContextDO(getStandardReply()), Boolean.TRUE);
        	} else {
        		// Any nodeId other than standardReplyContext must name an existing node here.
        		IBNode ibNode = getIBNodeReference(nodeId);
        		int nodeType = ibNode.getNodeType();
        		if ((nodeType == 58) || (nodeType == 100) || (nodeType == 52) ) {
                    varInfo = getVarInfo(sid, varInfoId, new DataPatternContextDO(ibNode.getNodeDataDO()), Boolean.TRUE);
        		} else {
                    varInfo = getVarInfo(sid, varInfoId, new DataPatternContextDO(nodeId), Boolean.TRUE);
        		}
        	}
    	} 
    	return varInfo;
    }
     
    @Override
    public VarDataDO getVarData(SID sid, String varInfoId, String subjectId, String nodeId) throws ApplicationException {
     	VarInfoDO varInfoDO = getVarInfo(sid, varInfoId, nodeId);
     	return VarHelper.getBooleanVarData(varInfoDO, false);
    }

     @Override
     public ProblemReport validate(SID sid) throws ApplicationException  {
            // Validates for testing only, with save and markReadyToDeploy both false, so nothing
            // is deployed.
            return validate(sid, Boolean.FALSE);
     }

	/**
	 * Runs the readiness checks unless the flow is already validated, then regenerates and checks
	 * the runtime flow, deploying it when save is true. Arbitration and treatment set events are
	 * created around generation and removed again unless saving.
	 */
	public ProblemReport validate(SID sid, Boolean save, Boolean markReadyToDeploy) throws ApplicationException {
		ProblemReport problemReport = null;
		// Returns at once only when the flow is validated and a test flow is already deployed; a
		// validated flow without a test deployment is still regenerated.
		if ( isValidated() && _haveAlreadyDoneRDMRunTimeGeneration) {
			return problemReport; // Already valid.
		}
		MASessionInterface session = MASessionHelper.getMASession(sid);
		try {
			// Custom detail tags and global variables are put on the session for the length of
			// validation and removed in the finally block, so code called during validation can
			// read them.
			List tags = DataPatternHelper.getCustomDetailTags(sid, getLog());	
			session.setAttribute("CustomDetailTags", tags);
	        InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
	        List globalVars = inboundAssets.getGlobalVariables(sid);
			session.setAttribute("GlobalVars", globalVars);
			// When already validated, the readiness checks are skipped, problemReport stays null
			// and generation goes ahead.
			if ( ! isValidated() ) {
				problemReport = isDiagramReady();
			}
			if (ProblemReport.noProblems(problemReport) ) {
                // Any previous arbitration event is deleted before a new one is created. For
                // testing, the name is prefixed with an underscore and the flow ID (an ID abc
                // gives _abc); for deployment, no prefix is used.
                deleteArbitrationEvent();
                String prependName = markReadyToDeploy ? null : "_" + getId();
                createArbitrationEvent(prependName);

                // Treatment set events are created in test mode unless the flow is being marked
                // for deployment.
                createTreatmentSetEvents(!markReadyToDeploy);
				MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
				String designServerLocation = config.getDesignServerConnectionString();
				RDMFlowGenerator generator = new InboundRDMFlow(this, getSID());
				// Marking for deployment generates the full flow; otherwise the testing variant is
				// generated with an empty name argument.
				_runtimeFlow = markReadyToDeploy ? generator.generate() : generator.generateForTesting("");
						
				FlowValidator validator = new FlowValidator(_runtimeFlow, designServerLocation, sid);
				ProblemReport validationProblems = validator.validate();
				// A failed generation check adds a DIAGRAM_GENERATION_FAILED problem ahead of the
				// validator's own problems and clears the validated flag.
				if (ProblemReport.hasProblems(validationProblems)) {
					problemReport = ProblemReport.addProblem(
							new MAProblem(null, null, null, null,
								new UserException(ErrorCode.DIAGRAM_GENERATION_FAILED)),
							problemReport);
					problemReport = ProblemReport.addAll(validationProblems, problemReport);
					setIsValidated(false);
				} else {
					if (save) {
						FlowDeployer deployer = new FlowDeployer(designServerLocation, getSID());
						deployer.deploy(_runtimeFlow);
					}
					setIsValidated(true);
				}
                // Without save, the events exist only while the flow is generated and checked, so
                // they are removed again in the same test or deployment mode used to create them.
                if (!save) {
                    deleteArbitrationEvent();
                    deleteTreatmentSetEvents(!markReadyToDeploy);
                }
			}
		} catch (RemoteException re){
			// A RemoteException from the session, asset or generation calls is logged and rethrown
			// as an ApplicationException.
			StringBuffer errMess = new StringBuffer();
			errMess.append("Remote exception trying to retrieve inbound data patterns for flowID: ");
			errMess.append(getId());
			getLog().error(errMess.toString(), re);
			throw new ApplicationException(errMess.toString(), re);
		} finally {
			session.removeAttribute("CustomDetailTags");
			session.removeAttribute("GlobalVars");
		}
		return problemReport;
	}
	
	public ProblemReport validate(SID sid, Boolean save) throws ApplicationException {
		return validate(sid, save, Boolean.FALSE);
	}

	@Override
	public ProblemReport markReadyToDeploy(SID sid) throws ApplicationException {
		CampaignDO campaignDO = getCampaignDO();
		// An unapproved campaign returns a single problem and skips validation.
		if (null != campaignDO && !campaignDO.isApproved()) {
			MAProblem maProblem = new MAProblem(null, null, null, null, new UserException(ErrorCode.CAMPAIGN_NOT_APPROVED_FOR_DEPLOYMENT));
			return ProblemReport.addProblem(maProblem, null);
		}
		// Validation runs with save false, so it deletes the events it created; they are created
		// again below after the status change.
		ProblemReport pr = validate(sid, Boolean.FALSE, Boolean.TRUE);
		if (ProblemReport.noProblems(pr)) {
			// publish if enabled
    		BusinessContextDO bcDO = getMASession().getBusinessContext();
    		Boolean available = bcDO.isPublishAvailable();
    		if (available)
    		{
    			CampaignInterface campaign = getCampaign();
    			if (null != campaign)
    			{
    				campaignDO.setPublishForExecution(true);
    				Publisher publisher =
    					new Publisher(sid, campaign, null, true);
    				publisher.publishCampaign(false);
                }
    		}
    		String currentCampaignStatus = null;
    		if (null != campaignDO) {
                currentCampaignStatus = campaignDO.getCampaignStatus();
    			// The previous status is kept so the catch block can restore it if the save fails.
    			// _16 is the value resetDeploymentStatus later changes back.
    			campaignDO.setCampaignStatus("_16");
    		}
			setFlowModified(true);
		    setDeploymentStatus("MarkedForDeployment");
            // Created with no name prefix, as is done for deployment.
            createArbitrationEvent(null);
            createTreatmentSetEvents(false);
            addPendingNotification("Deployment", "Mark");

	        // Restore the previous status if the save fails
	        try
	        {
	        	saveFlowFollowingDeployment();
	        }
	        catch(ApplicationException ae)
	        {
	        	if (null != campaignDO)
	        		campaignDO.setCampaignStatus(currentCampaignStatus);
	        	setDeploymentStatus("notMarkedForDeployment");
                // The deployment status was reset just before this call; otherwise
                // deleteArbitrationEvent would skip the remote delete while the flow is marked for
                // deployment.
                deleteArbitrationEvent();
	        	throw ae;
	        }
	        // _runtimeFlow was set by the validate call above, and deployment uses that generated
	        // flow.
	        if (null == _runtimeFlow) { 
	        	throw new ApplicationException("In IBFlow:markReadyToDeploy _markForDeploymentManager is unexpectedly null");
	        }
	   		MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
			String designServerLocation = config.getDesignServerConnectionString();
			FlowDeployer deployer = new FlowDeployer(designServerLocation, getSID());
			deployer.deploy(_runtimeFlow);
		}
		return pr;
	}
	
	@Override
	public ProblemReport startTesting(SID sid) throws ApplicationException {
		// Generates and deploys a test runtime flow once; until finishTesting clears the flag,
		// later calls return null at once.
		ProblemReport problemReport = null;
		if (!_haveAlreadyDoneRDMRunTimeGeneration) {
			// The flag is set before the remote steps run, so it stays set even if one of them
			// throws.
			_haveAlreadyDoneRDMRunTimeGeneration = true;
			List flowReferences = new ArrayList();
			MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
			String designServerLocation = config.getDesignServerConnectionString();
			String prependName = "_" + getId();
            createArbitrationEvent(prependName);
            createTreatmentSetEvents(true);
			RDMFlowGenerator generator = new InboundRDMFlow(this, sid);
			_runtimeFlow = generator.generateForTesting("");
			FlowValidator validator = new FlowValidator(_runtimeFlow, designServerLocation, sid);
			// The validation result is not used here.
			validator.validate();
			FlowDeployer deployer = new FlowDeployer(designServerLocation, sid);
			deployer.deploy(_runtimeFlow);

			// The first reference is this flow under its underscore-prefixed ID and version
			// number; nested flows add their own references recursively.
			FlowReference flowReference = new FlowReference(("_" + this.getId()), this.getVersionNumber());

			flowReferences.add(flowReference);
			problemReport = getFlowReferencesRecursively(flowReferences, prependName);
			setFlowReferences(flowReferences);
		}

		return problemReport;
	}
	
	@Override
	public void finishTesting(SID sid) throws ApplicationException {
        if (_haveAlreadyDoneRDMRunTimeGeneration) {
            if (_runtimeFlow != null) {
                List<String> flowNames = new ArrayList<String>();
                List<String> arbitrationEventNames = new ArrayList<String>();
        		MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
    			String designServerLocation = config.getDesignServerConnectionString();
                FlowDeployer deployer = new FlowDeployer(designServerLocation, sid);
                Iterator flows = getFlowReferences().iterator();
                while (flows.hasNext()) {
                    FlowReference reference = (FlowReference) flows.next();
                    // Names are deduplicated, because a nested flow may be referenced more than
                    // once.
                    if (!flowNames.contains(reference.getName())) {
                        flowNames.add(reference.getName());
                        if (reference.getRuntimeFlow() != null) {
                            // handle the flow specific event
                            String eventName = reference.getRuntimeFlow().getEventName();
                            if (eventName.startsWith("_AE_")) {
                                arbitrationEventNames.add(eventName);
                            }
                            // handle treatment set events
                            if (eventName.startsWith("_TS_")) {
                                arbitrationEventNames.add(eventName);
                            }
                        }                    
                    }
                }
                Iterator iter = flowNames.iterator();
                while (iter.hasNext()) {                	
                	String name = (String) iter.next();
                	// Runtime flow names carry a leading underscore, which is added when missing;
                	// for example, Flow1 becomes _Flow1.
                	if (!name.startsWith("_")){
                		name = "_" + name;
                	}
                	try {
		                getLog().info("Removing runtime flow [" + name + "] from the design server as testing has finished.");
		                deployer.undeploy(name);
                	} catch (Exception e) {
                		// The design server may return an error here, for example when there is
                		// an issue with data.  Log it and carry on rather than failing the
                		// user's session.
                		getLog().info("In IBFlow:finishTesting. RDM returned an error deleting the run time flow. Continuing the finishTesting method.");
                	}
                }
                iter = arbitrationEventNames.iterator();
                while (iter.hasNext()) {                	
                	String eventName = (String)iter.next();
                	ArbitrationEvent eventIO = new ArbitrationEvent();
                	getLog().info("Removing arbitration event [" + eventName + "] from the design server as testing has finished.");
                	eventIO.delete(getSID(), eventName);
                	
                }
            }
        }
        // Runs even when testing never started, so the arbitration and treatment set events are
        // cleared in every case.
        deleteArbitrationEvent();
        deleteTreatmentSetEvents(true);
        _runtimeFlow = null;
        _haveAlreadyDoneRDMRunTimeGeneration = false;
	}
	
	@Override
	public CalculatedItemDO getCalculatedItemDO(SID sid, VarInfoDO varInfoDO) throws ApplicationException {
		// A null VarInfoDO gives null; otherwise the lookup is by its ID.
		if (varInfoDO == null) {
			return null;
		}
		return getCalculatedItemDO(sid, varInfoDO.getId());
	}
	
    public CalculatedItemDO getCalculatedItemDO(SID sid, IBVariableValueDO value) throws ApplicationException {
        if (value == null) {
            return null;
        }
        return getCalculatedItemDO(sid, value.getVarInfoId());
    }
    
    /**
     * Linear search of the flow's calculated items by qualified ID. Returns null when the list is
     * missing or empty, the ID is null, or nothing matches.
     */
    private CalculatedItemDO getCalculatedItemDO(SID sid, String id) throws ApplicationException {
        List calcList = getFlowDOBrief().getCalculatedDataItemList();
        if (calcList != null && !calcList.isEmpty() && id != null) {
            Iterator i = calcList.iterator();
            while (i.hasNext()) {
                CalculatedItemDO calc = (CalculatedItemDO) i.next();
                if (id.equals(calc.getQualifiedId())) {
                    return calc;
                }
            }   
            return null;
        }
        return null;
    }


    public void doCreateDiagramFromCampaign(SID sid, String flowID, FolderDO folder,
            Boolean cleanupTablesOnExit, FlowDO flowDO, List nodes, String campID)
                throws ApplicationException, UserException {
        throw new ApplicationException("NOT IMPLEMENTED YET");
        
    }

    
    @Override
    public VarInfoDO createCalculatedDataItem(CalculatedItemDO calculatedItemDO) throws ApplicationException {
    	if (calculatedItemDO == null) {
    		String errMess = "Null input to createCalculatedDataItem";
    		getLog().error(errMess);
    		throw new CodingException(errMess);
    	}
    	boolean editCalcDataItem = false;
        List calcList = getFlowDOBrief().getCalculatedDataItemList();
        if (calcList == null) {
            calcList = new ArrayList();
            getFlowDOBrief().setCalculatedDataItemList(calcList);
        }
        // Items are matched by ID, and the edited item keeps the node of the item it replaces.
        if (calcList != null && calculatedItemDO.getId() != null) {
            Iterator i = calcList.iterator();
            while (i.hasNext()) {
                CalculatedItemDO cido = (CalculatedItemDO) i.next();
                if (cido.getId().equals(calculatedItemDO.getId())) {
                    i.remove();
                    editCalcDataItem = true; // getting item to edit it
                    calculatedItemDO.setNodeId(cido.getNodeId());
                }
            }
        } 
    	VarInfoDO vido = null;
    	DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
    	vido = dpml.createIBCalculatedItem(getMASession().getSessionId(), calculatedItemDO, getId());
		// The item takes the ID assigned by createIBCalculatedItem before it is appended to the
		// list.
		calculatedItemDO.setId(vido.getId());
	    calcList.add(calculatedItemDO);
    	// Looks up the item without reloading, only to find out whether the cache already knows
    	// it.
    	VarInfoDO varInfoDO = getVarInfo(getSID(), vido.getId(), new DataPatternContextDO(calculatedItemDO.getNodeId()), Boolean.FALSE);
        // On an edit, the cache entry is replaced by the new VarInfoDO under its mapping ID.
        if (varInfoDO != null && editCalcDataItem && _varMap != null) {
            // replace existing item in _varMap
            String id = buildMappingId(vido);
            _varMap.remove(id);
            _varMap.put(id, vido);
        }
        // When the item is missing, a null cache is first rebuilt from the data patterns for the
        // item's node, and then the item is put in directly.
        if (varInfoDO == null){
            if (_varMap == null) {
                // Uses this call to refresh the _varMap
                getDataPatterns(getSID(), new DataPatternContextDO(calculatedItemDO.getNodeId()));
            }
            // Adds VarInfo object to _varMap
            _varMap.put(buildMappingId(vido), vido);
        }
        if (editCalcDataItem) {
            // The same action string is handled in handleEvent, which updates the standard reply's
            // event variables.
            fire("calculated variable changed");
        }

	    return vido;
	} 
	
	/**
	 *  Return calculation items referenced from within the supplied List of nodes
	 * 
	 * @param nodeIds - the node in which to search for referenced calculated items
	 */
	public List<CalculatedItemDO> getCalculatedItemDOsForNodes(List<String>nodeIds) {
		// Joins the per-node results in the order given. Returns null, not an empty list, when the
		// input is empty or no node has items.
		if (nodeIds != null && !nodeIds.isEmpty()) {
			List<CalculatedItemDO> calculatedItems = null;
			Iterator<String> iter = nodeIds.iterator();
			while (iter.hasNext()) {
				String nodeId = iter.next();
				List<CalculatedItemDO> calculatedItemsForNode = getCalculatedItemDOsForNode(nodeId);
				if (calculatedItemsForNode != null && !calculatedItemsForNode.isEmpty()) {
					if (calculatedItems == null) {
						calculatedItems = new ArrayList<CalculatedItemDO>();
					}
					calculatedItems.addAll(calculatedItemsForNode);
				}
			}
			return calculatedItems;
		}
		return null;
	}
	
	/**
	 *  Return calculation items referenced from within the supplied node
	 * 
	 * @param nodeId - the node in which to search for referenced calculated items
	 */
	public List getCalculatedItemDOsForNode(String nodeId) {
		// Returns null for a null node ID or when nothing matches. Items with a null node ID are
		// logged and skipped. As a side effect, a missing item list is created on the flow data.
		List calculatedDataItems = null;
		
		if (nodeId == null) {
    		String errMess = "Null nodeId passed to IBFlow#getCalculatedItemDOsForNode";
    		getLog().warn(errMess);
    	} else {
    		List calcList = getFlowDOBrief().getCalculatedDataItemList();
            if (calcList == null) {
                calcList = new ArrayList();
                getFlowDOBrief().setCalculatedDataItemList(calcList);
            }
            Iterator i = calcList.iterator();
            while (i.hasNext()) {
                CalculatedItemDO cido = (CalculatedItemDO) i.next();
                if (cido.getNodeId() == null) {
            		String errMess = "CalculatedItemDO has null nodeId in IBFlow#getCalculatedItemDOsForNode";
            		getLog().warn(errMess);
                } else {
                    if (cido.getNodeId().equals(nodeId)) {
                        if (calculatedDataItems == null) {
                        	calculatedDataItems = new ArrayList();
                        }
                        calculatedDataItems.add(cido);
                    }
                }
            }	
    	}
        
		return calculatedDataItems;
	}
	
	/**
	 * Allows external entities to delete a calculated data item associated with this flow.
	 * 
	 * @param varInfoID The UUID used to uniquely identify the variable
	 */
	@Override
	public void deleteCalculatedDataItem(String varInfoID) throws ApplicationException {
    	if (varInfoID == null) {
    		throw new CodingException("Null input to deleteCalculatedDataItem");
    	}
    	// Reads the cache without reloading. The removal below uses varInfoID itself as the key,
    	// so it only drops an entry stored under exactly that key.
    	getVarInfo(getMASession().getSessionId(), varInfoID, null, Boolean.FALSE);
    	if (_varMap != null) {
    		_varMap.remove(varInfoID);
    	}
    	super.deleteCalculatedDataItem(varInfoID);
	}
	
	protected static IBFlow loadDiagramViaCampaign(SID sid, String campaignID, FolderDO flowFolder)
	throws ApplicationException {
        // Loads the campaign's flow through CIFlow and requires it to be an IBFlow; a missing flow
        // or any other flow type is an error.
        CIFlow flow = CIFlow.loadCIFlowViaCampaign(sid, campaignID, flowFolder);
        if (flow == null) {
            throw new ApplicationException("Unable to load campaign " + campaignID);
        }
        if (!(flow instanceof IBFlow)) {
            throw new ApplicationException("Attempt to load a campaign's flow as an IBFlow " +
                    "when its flow is an MAFlow.  Campaign " + campaignID);
        }
        return (IBFlow) flow;
	}
	
    /**
     * For ibCampaign, created and populate the calc items into the varMap 
     * 
     * @throws ApplicationException
     */
    @Override
    protected void registerCalculatedItems() throws ApplicationException {
       
        // Creates VarInfoDO objects in datastore
        DataPatternManagerLocal dpml =
            DataPatternManagerLocalFactory.getDataPatternManager();
        // Each calculated item on the flow data is created in the datastore, and items the cache
        // lacks are added under their mapping ID. setupDPList calls this right after clearing
        // _varMap, so in that case every item is added fresh.
        List calcDataItemList = getFlowDOBrief().getCalculatedDataItemList();
        if (null != calcDataItemList) {
	        Iterator it = calcDataItemList.iterator();
	        while (it.hasNext()) {
	            CalculatedItemDO calcDO = (CalculatedItemDO) it.next();
	            //Returns VarInfoDO
	            VarInfoDO vido =
	                dpml.createIBCalculatedItem(getSID(), calcDO, getId());
	        	VarInfoDO varInfoDO = getVarInfo(getSID(), vido.getId(), new DataPatternContextDO(calcDO.getNodeId()), Boolean.FALSE);
	        	if (varInfoDO == null){
	                if (_varMap == null) {
	                    _varMap = new HashMap<String, VarInfoDO>();
	                }
	                _varMap.put(buildMappingId(vido), vido);
	            }
	        }
        }
    }
    
	@Override
	public ProblemReport validateExpression(SID sid,
		CalculatedItemDO testDO) throws ApplicationException {
        // Resolves the variables the expression references, checks for a loop of calculated items
        // when the item already has an ID, then has the design server validate the expression with
        // those variables and the item type, and merges both reports.
        List availableVariables = getVarInfoDOsFromExpression(testDO.getExpression());
		MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
        ProblemReport validationProblems = null;
        if (testDO.hasId()) {
        	validationProblems = checkForCalcItemLoop(testDO, validationProblems);
        }
		validationProblems = ProblemReport.addAll(RDMDesignTimeFactory.getInstance(
			config.getDesignServerConnectionString()).validate(getSID(), testDO.getExpression(),
				availableVariables, testDO.getCalculatedItemType()), validationProblems);
        return validationProblems;
	}
	
	public Boolean isCalculatedDataItemsValid(String nodeId) throws ApplicationException {
		// Becomes false when any variable referenced by one of the node's calculated items cannot
		// be found. The break only ends the scan of that item's variables; later items are still
		// read but cannot set the result back to true.
		boolean isValid = true;
		List calcList = getCalculatedItemDOsForNode(nodeId);
		String expression = null;
		List variables = null;
		String varInfoID = null;
		VarInfoDO varInfoDO = null;
		if (calcList != null) {
			Iterator iter = calcList.iterator();
			while (iter.hasNext()) {
				CalculatedItemDO calculatedItemDO = (CalculatedItemDO) iter.next();
				expression = calculatedItemDO.getExpression();
				variables = getVarInfoIDsFromExpression(expression);
			if (variables != null) {
				Iterator varIter = variables.iterator();
                while (varIter.hasNext()) {
                	varInfoID = (String) varIter.next();
                	varInfoDO = getVarInfo(getSID(), varInfoID, nodeId);
                	if (varInfoDO == null) {
                		getLog().error("Unable to find VarInfoDO for variable id: " + varInfoID);
                		isValid = false;
                		break; 
                	}
                }
			}
            }
		}
		return isValid;
	}
	
    /**
     * Resolves the referenced IDs from the cache without reloading and stops at the first unknown
     * ID, so IDs A, B and C with B unknown give [A]. Returns null when nothing resolves.
     */
    public List getVarInfoDOsFromExpression(String expression) throws ApplicationException {
    	List varInfoDOs = null;    	
    	List varInfoIDs = getVarInfoIDsFromExpression(expression);
    	VarInfoDO varInfoDO = null;
    	if (varInfoIDs != null) {
	    	Iterator iter = varInfoIDs.iterator();
	    	while (iter.hasNext()) {
	    		String varInfoId = (String) iter.next();
	    		varInfoDO = getVarInfo(getSID(), varInfoId, null, Boolean.FALSE);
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

    /**
     * Extracts each <<...>> reference with a non-greedy match and strips the brackets. For
     * example, a <<x>> + <<y.z>> gives [x, y.z] instead of a single match across both; an
     * expression without references gives null.
     */
    public List getVarInfoIDsFromExpression(String expression) throws ApplicationException {
    	List varInfoIDs = null;    	
    	Pattern p = Pattern.compile("<<.*?>>");
        Matcher m = p.matcher(expression);
	    // Iterate through the variables in the expression to get the VarInfoIDs
        // For calculated data items these match the calculated data item IDs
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
	
	/**  Gets all reply nodes for the campaign
	 *
	 * @return list - of comm ids, null if no replies are found.
	 */
	public List getAllReplyIDs() throws ApplicationException {
       // Collects the node data IDs of all type 52 nodes in node list order, and returns null
       // instead of an empty list when there are none.
       if (getLog().isDebugEnabled()){
           StringBuffer stb = new StringBuffer(80);
            stb.append("campBean: retrieving all reply nodes for campaign (");
            stb.append(getCampaignID());
            stb.append("): ");
            stb.append(getCampaignName());
            getLog().debug(stb);
       }
		List allNodes=getNodeReferenceList();
		
		List comms = null;
		
        Iterator itr = allNodes.listIterator();
        while(itr.hasNext()){
			IBNode ibNode=(IBNode)itr.next();
            if (ibNode.getNodeType() == 52) {
				if(comms == null) {
					comms = new ArrayList();
				}
                comms.add(ibNode.getNodeDO().getId());
             }
        }
   return comms;
	}
	
	/**  Gets list of node references for all reply nodes for the campaign
	 *
	 *
	 * @return list - of IBNode references, if no replys are found and empty list is returned.
	 */
	@Override
	public List getAllReplyReferences() throws ApplicationException {
       if (getLog().isDebugEnabled()){
           StringBuffer stb = new StringBuffer();
            stb.append(" retrieving list of references to all reply nodes for campaign (");
            stb.append(getId());
            stb.append("): ");
            stb.append(getCampaignName());
          getLog().debug(stb);
       }
		
		// Turns each reply ID back into a node through getIBNodeReference. Unlike getAllReplyIDs,
		// this returns an empty list when there are no replies.
		List replyRefs=new ArrayList();
		List replyNodeIDList=getAllReplyIDs();
		if(replyNodeIDList != null && replyNodeIDList.size() > 0){
			Iterator itr= replyNodeIDList.listIterator();
			while (itr.hasNext()){
				String nodeID=(String) itr.next();
				IBNode ibNode = getIBNodeReference(nodeID);
				replyRefs.add(ibNode);
			}
		}
        return replyRefs;
	}

	public ProblemReport getFlowReferencesRecursively(List<FlowReference> flowReferences, String prependName) throws ApplicationException {	
		ProblemReport problemReport = null;
		List nodeIds;
		// Asks each node of type 55 or 56, cast to NestedTestFlow, to add its references to the
		// shared list. Stops at the first node that reports problems and returns that report;
		// returns null when there are no such nodes.
		List nodeTypes = Arrays.asList(new Integer[] { new Integer(55), new Integer(56)  } );
		nodeIds = getNodesOfType(nodeTypes);
		if ( nodeIds == null ) {
			return null;
		}
		for (int i = 0; i < nodeIds.size(); i++) {
			String nodeId = (String) nodeIds.get(i);
			CINode ciNode = getCINodeLocal(nodeId);
			NestedTestFlow nestedFlow = (NestedTestFlow) ciNode;
			problemReport = nestedFlow.getFlowReferencesRecursively(flowReferences, prependName);
			if (ProblemReport.hasProblems(problemReport)) {
				return problemReport;
			}
		}
		return problemReport;
	}
	
	@Override
	public String getDeploymentStatus() throws ApplicationException {
    	// Returns null when there is no flow data.
    	FlowDO flowDO = getFlowDOBrief();
    	if (flowDO != null) {
    		return flowDO.getDeploymentStatus();
    	} else {
    		return null;
    	}
	}

    public void setDeploymentStatus(String deploymentStatus) throws ApplicationException {
    	FlowDO flowDO = getFlowDOBrief();
    	if (flowDO != null) {
    		flowDO.setDeploymentStatus(deploymentStatus);
    	} 
     }
    
    public Boolean isValidated() {
    	return _isValidated;
    }

    public void setIsValidated(Boolean isValidated) {
    	_isValidated = isValidated;
    }

	@Override
	public void setFlowModified(Boolean mod) throws ApplicationException {
		// Any modification clears the validated state, while setting the flag to false leaves that
		// state as it is.
		if (mod) {
			setIsValidated(false);
		}
		super.setFlowModified(mod);
	}
	
    @Override
    public void updateUniqueValues() throws ApplicationException {
        boolean updateNodeIDs = getFlowDOBrief().getFixupStatus().isNeedsNodeIDFixup();
        super.updateUniqueValues();
        List allNodes = getNodeReferenceList();
        Map nodeIdMap = new HashMap();
        for (int i = 0; i < allNodes.size(); i++) {
            IBNode node = (IBNode) allNodes.get(i);
            String oldId = node.getNodeID();
            node.updateUniqueValues(updateNodeIDs);
            if (updateNodeIDs) {
                // Each node is removed under its old ID and added again under its new one, and the
                // old-to-new pair is recorded for the translations below.
                removeNodeFromMaps(oldId);
                addNode(node);
                nodeIdMap.put(oldId, node.getNodeID());
            }
        }
        if (updateNodeIDs) {
            // The flow also gets a new ID, and the message proxy follows it.
            setId(getUuidGenerator().getUUID());
            getMessageProxy().setFlowID(getId());
            List calcDataItemList = getFlowDOBrief().getCalculatedDataItemList();
    		if (calcDataItemList != null) {
                Iterator it = calcDataItemList.iterator();
                while (it.hasNext()) {
                    CalculatedItemDO calcDO = (CalculatedItemDO) it.next();
                    // Items tied to the standard reply keep standardReplyContext. All others take
                    // their node's new ID, or null when the old ID is not in the map.
                    if (!"standardReplyContext".equals(calcDO.getNodeId())) {
	                    // nodeIDMap contains the new id 
	                    String newID = (String) nodeIdMap.get(calcDO.getNodeId());
	                    calcDO.setNodeId(newID);
                    }
                }
    		}
		  
            for (int i = 0; i < allNodes.size(); i++) {
                IBNode node = (IBNode) allNodes.get(i);
                List ins = node.getInputNodeIDList();
                List outs;
                if (ins.size() > 0) {
                    for (int j = 0; j < ins.size(); j++) {
                        // Input and output ID lists are rewritten in place through the map; for
                        // example, an input list [n1] becomes [m1] when n1 was renumbered to m1.
                        ins.set(j, nodeIdMap.get(ins.get(j)));
                    }
                    node.setInputNodes(ins);        
                }
                outs = node.getOutputNodeIDList();
                if (outs.size() > 0) {
                    for (int j = 0; j < outs.size(); j++) {
                        outs.set(j, nodeIdMap.get(outs.get(j)));
                    }
                    node.setOutputNodes(outs);
                }
                int nodeType = node.getNodeType();
                switch(nodeType) {
                    case 52:
                        ReplyNode replyNode = (ReplyNode) node;
                        ReplyNodeDataDO replyNodeDataDO = (ReplyNodeDataDO) replyNode.getNodeDataDO();
                        List audienceList = replyNodeDataDO.getAudienceList();
                        if (audienceList != null) {
                            Iterator it = audienceList.iterator();
                            while (it.hasNext()) {
                                AudienceDO ado = (AudienceDO) it.next();
                                String upstreamNodeID = ado.getNodeID();
                                // Audiences on reply nodes point at upstream nodes by ID, so each
                                // one is moved to the new ID.
                                String newID = (String) nodeIdMap.get(upstreamNodeID);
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
                    case 54:
                    	BranchNode branchNode = (BranchNode) node;
                        SplitNodeDataDO snddo = (SplitNodeDataDO) branchNode.getNodeDataDO();
                        // A branch node's split-on node ID is translated both on the node and in
                        // the split-on SelectNodeDataDO, so the two stay equal.
                        String oldID = branchNode.getSplitOnNodeID();
                        if (oldID != null) {
                        	// nodeIDMap contains the new id 
                            String newID = (String) nodeIdMap.get(oldID);
                            branchNode.setSplitOnNodeID(newID);
                            SelectNodeDataDO splitOnNodeDataDO = (SelectNodeDataDO) snddo.getSplitOnNodeDataDO();
                            splitOnNodeDataDO.setNodeId(newID);
                        }
                        
                        List lineItems = snddo.getLineItems();
                        if (lineItems != null) {
                            Iterator li = lineItems.iterator();
                            while (li.hasNext()) {
                            	SplitNodeLineItemDO lido = (SplitNodeLineItemDO) li.next();
                            	String oldCellNodeID = lido.getCellId();
                                // nodeIDMap contains the new id                            	
                                String newCellNodeID = (String) nodeIdMap.get(oldCellNodeID);
                                if (newCellNodeID != null) { // Can be null, so we do not overwrite a Branch node
                                						     // ID when creating a new flow version
                                	lido.setCellId(newCellNodeID);
                                }
                            }
                        }
                    	break;
                    default:
                        break;
                }
            }
        }
        // Regenerate the standard reply codes when a code fixup is needed
        StandardReplyDO standardReplyDO = getStandardReply();
        // When isNeedsCodeFixup is set, the standard reply gets new codes: a reply code only when
        // its definition auto-generates codes, and cell and package codes only when the business
        // context auto-generates them. Any code not generated is set to null.
        if ((standardReplyDO != null) && getFlowDOBrief().getFixupStatus().isNeedsCodeFixup()) {
            BusinessContextDO bcDO = getMASession().getBusinessContext();
            MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
            String replyCode = null;
            String cellCode = null;
            String packageCode = null;
            ReplyDefinitionDO replyDefinition = standardReplyDO.getDefinition();
            if ((replyDefinition != null) && (replyDefinition.isCodeAutoGenerated())) {
                replyCode = maConfig.getNextReplyCode(getSID(), standardReplyDO.getSurrogateKeyNbr());
            }
            if (bcDO.isAutoGenerateCellCodes()) {
                cellCode = maConfig.getNextCellCode(getSID());
            }
            if (bcDO.isAutoGeneratePackageCodes()) {
                packageCode = maConfig.getNextPackageCode(getSID());
            }
            standardReplyDO.setReplyCode(replyCode); 
            standardReplyDO.setCellCode(cellCode); 
            standardReplyDO.setPackageCode(packageCode); 
        }
        if (updateNodeIDs) {
            updateNodeGroupMap(nodeIdMap);
        }
        List nodeList = getNodeReferenceList();
        // We had to make sure the nodes have new node IDs before going through
        // the code that updates any variables with those IDs.
        if (updateNodeIDs){
            Iterator i = nodeList.iterator();
            while (i.hasNext()) {
                IBNode ibNode = (IBNode)i.next();
                // The head node, type 1004, is left out of cross-node updates.
                if (ibNode.getNodeType() != 1004) {
                    ibNode.updateUniqueCrossNodeValues(nodeIdMap);
                }
            }
        }
        Iterator j = nodeList.iterator();
        while (j.hasNext()) {
            IBNode ibNode = (IBNode)j.next();
            // The head node is also left out of the state refresh.
            if (ibNode.getNodeType() != 1004) {
                ibNode.setNodeState(ibNode.updateNodeState());
            }
        }
    }

    /**
     * Clears each test case's run date, user and results, sets its returned type to reply, and
     * empties its reply variable values. The reset flag is lowered even when there are no test
     * cases.
     */
    public void resetTestCaseResults() throws ApplicationException {
        if (null != _testCases) {
    	    int testCasesSize = _testCases.size();
    	    for (int i = 0; i < testCasesSize; i++) {
    		    TestCaseDO testCaseDO = (TestCaseDO) _testCases.get(i);
                testCaseDO.setLastRunDate(null);
                testCaseDO.setLastRunBy(StringUtils.EMPTY);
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

    public void resetDeploymentStatus() throws ApplicationException {
        // The status is set before deleteArbitrationEvent runs, so the remote delete is no longer
        // skipped. A campaign at status _16, the value markReadyToDeploy sets, goes back to __0.
        setDeploymentStatus("notMarkedForDeployment");
        CampaignDO campaignDO = getCampaignDO();
        if ((null != campaignDO)
                && (campaignDO.getCampaignStatus().equals("_16"))) {
            campaignDO.setCampaignStatus("__0"); 
        }
        deleteArbitrationEvent();
    }
    
	@Override
	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
		
		// After a load, moves the standard reply and test cases from the flow data onto this
		// object, then migrates and reloads the standard reply and refreshes the physical names of
		// its event variables from the stored event.
		FlowDO flowDO = this.getFlowDOBrief();
		
		//Restore standardReply from datastore and/or transient data
		this.setStandardReply(flowDO.getStandardReply());
		
		//Restore test cases from datastore and/or transient data
        this.updateTestCases(flowDO.getTestCases());
		
		//Delete from the datastore data that does not need to be persistent
		flowDO.setStandardReply(null);
		flowDO.setTestCases(null);

        // setStandardReply and updateTestCases just marked the flow modified and results stale;
        // both flags are lowered here because loading is not an edit.
        this.setFlowModified(false);
        setResetTestCaseResults(false);

		//Reload the non-persistent standard reply
		StandardReplyDO standardReplyDO = this.getStandardReply();
		if (standardReplyDO != null) {
            // A version 5.1 reply has its event reply variables migrated before StandardReply
            // reloads its setup.
            if (standardReplyDO.getVersionNumber().equals("5.1")) {
                EventReplyDO event = standardReplyDO.getEventReply();
                if (event != null) {
                    problemReport = Migrate51To52Helpers.migrateVariableList(event.getReplyVars(), this, problemReport);
                }
            }
			StandardReply standardReply = new StandardReply(this);
			standardReply.reloadSetup(problemReport);
        }
		
		if(standardReplyDO.getDefinition() != null)
		{
            EventReplyDO currentEventReply = standardReplyDO.getEventReply();
            if (currentEventReply != null)
            {
                
                MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
                try 
                {
                    InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
                    
                    // The event is looked up by the name stored on the reply, and the reply's
                    // event reply is set again only when the physical names were updated.
                    EventDataDO persistedEvent = inboundAssets.loadEventByName(
                            getSID(), 
                            currentEventReply.getEventName(), 
                            true, true);
                    if (persistedEvent != null) 
                    {
                        boolean updated = FlowUtility.updatePhysicalNameFromPersistence(currentEventReply.getReplyVars(),
                                persistedEvent.getReplyVars());
                        
                        if(updated)
                            standardReplyDO.setEventReply(currentEventReply);
                    }
                    
                } 
                catch (RemoteException e) 
                {
                    throw new ApplicationException("Error loading event when reloading standard reply " + 
                            "flow data, event name: " + currentEventReply.getEventName());
                }
            }
		}
		return problemReport;
	} 

	@Override
	public void postSave() throws ApplicationException {
		// Must run before the baseline below is replaced, because it compares the current inputs
		// against the previous save.
		sendStartNodeChangeNotification();
		// Remember the start node input variables just saved so that later
		// change notifications compare against them.
		if (getStartNode() != null && getStartNode().getNodeDataDO() != null) {
		    _savedStartNodeInputVariables = ((StartNodeDataDO) getStartNode().getNodeDataDO()).getInputVariables();
		}
		
		super.postSave();
		
		FlowDO flowDO = this.getFlowDOBrief();

		//Delete from the datastore data that does not need to be persistent
		flowDO.setStandardReply(null);
		flowDO.setTestCases(null);
	}

    private void sendStartNodeChangeNotification() throws ApplicationException {
        // Queues a notification only when the flow is marked for deployment, a baseline exists,
        // the start node inputs differ from it, and the campaign is used by at least one treatment
        // campaign set.
        if (!(getDeploymentStatus().equals("MarkedForDeployment"))) {
            return;
        }
        if ((_savedStartNodeInputVariables != null) && (getStartNode() != null) && (getStartNode().getNodeDataDO() != null)) {
                boolean sendNotification = false;
                List<IBVariableDO> newStartNodeVarList = ((StartNodeDataDO) getStartNode().getNodeDataDO()).getInputVariables();
                // Start node is empty
                if (newStartNodeVarList == null) {
                    return;
                }
                //Compare number of input variables with saved input variables
                if (_savedStartNodeInputVariables.size() == newStartNodeVarList.size()) {
                    for (IBVariableDO ibVarDO : newStartNodeVarList) {
                        boolean ibVarFound = false;
                        for (IBVariableDO oldIBVarDO : _savedStartNodeInputVariables) {
                            if (oldIBVarDO.getName().equals(ibVarDO.getName())) {
                                //Compare data type
                                if (oldIBVarDO.getType() != ibVarDO.getType()) { 
                                    sendNotification = true;
                                }
                                //If Required changes from false to true
                                if (!oldIBVarDO.isRequired() && ibVarDO.isRequired()) {
                                    sendNotification = true;
                                }
                                ibVarFound = true;
                                break;
                            }
                        }
                        if (!ibVarFound) {
                            sendNotification = true;
                        }
                        if (sendNotification) {
                            break;
                        }
                    }
                } else {
                    sendNotification = true;
                }
                
                if ( sendNotification == false) {
                    return; // Done with processing, no notification needs to be send
                }
                
                //Check if referenced in any treatment sets
                PersistenceSessionDO psdo = MASessionHelper.getMASession(getSessionId()).getPersistenceSessionDO();
                CampaignPersistenceManager persistor = new CampaignPersistenceManager(psdo);
                // The treatment campaign set count is the last gate, so the persistence query runs
                // only after a change has been found.
                int tcsCount = persistor.getTreatmentCampaignSetsAssocWithCampCount(getCampaign().getId());
                if (tcsCount == 0) {
                    return;
                }
            
            String category = "StartNode";
            String type = "InputVariablesChanged";
            NotificationContext context = getDefaultNotificationContext();
            String customMessage = getNotificationHelper().getCustomMessage(category, type, context, this);
            getNotificationHelper().addPendingNotification(getFlowDOBrief().getConfiguredNotifications(), category, 
                type, customMessage, context);
        }
    }
    
    @Override
    public Boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException {
    	return false;
    }
	
	private void setFlowReferences(List flowReferences) {
		_flowReferences = flowReferences;
	}
	
	private List getFlowReferences() {
		return _flowReferences;
	}

    public void checkTestCases() throws ApplicationException {

         // Puts back each test case that checkTestCase changed. Since checkTestCase returns the
         // same instance it was given, the list keeps its objects and only their contents change.
         // A null list is replaced by an empty temporary one.
         List testCases = (_testCases == null) ? new ArrayList() : _testCases;

        
        int size = testCases.size();
        for (int i=0; i < size; i++) {
            TestCaseDO testcase = (TestCaseDO) testCases.get(i);
            TestCaseDO updatedTestCase = checkTestCase(testcase);
            if (null != updatedTestCase) {
                testCases.remove(i);
                testCases.add(i, updatedTestCase);
            }
        }

    }

    /**
     * Brings a test case in line with the current event or start node. Request variables are
     * added, replaced or removed to match, and reply variables that left the event are removed.
     * Any change clears the run data. Returns the test case when something changed, otherwise
     * null.
     */
    public TestCaseDO checkTestCase(TestCaseDO testCase) throws ApplicationException {
        TestCaseDO ret = null;

        List tcRequestVars = testCase.getRequestVars();
        List tcReplyVars = testCase.getReplyVars();
        if (tcReplyVars != null 
                && !BaseDO.getLatestVersionNumber().equals(TestCaseDO.getLatestVersionNumber())) {
            Iterator iter = tcReplyVars.iterator();
            while (iter.hasNext()) {
                IBVariableDO var = (IBVariableDO) iter.next();
                // Reply variables without an expected value are removed from the test case.
                if (var.getExpectedValue() == null) {
                    iter.remove();
                }
            } // while
        }
        
        boolean isDecisionTreatmentCampaign = getDecisionCampaignType().equals("decisionTreatmentCampaign"); 
        // For decision treatment campaigns, reply variables stay only while their test variable ID
        // still resolves among package data patterns for the campaign's treatments; only the first
        // lookup reloads the patterns.
        if( isDecisionTreatmentCampaign && tcReplyVars != null ){
            boolean loadDataPatterns = true;
            DataPatternContextDO dataPatternContext = new DataPatternContextDO(testCase);
            DataPatternFilterDO dataPatternFilter = new DataPatternFilterDO();
            dataPatternFilter.setFilter(EnumSet.of(DataPatternFilterDO.Filter.PACKAGE, DataPatternFilterDO.Filter.PACKAGE_CUSTOM_DETAILS, DataPatternFilterDO.Filter.PACKAGE_CUSTOM_DETAIL_TAGS));
            dataPatternContext.setSelectedTreatments(getCampaignDO().getTreatmentUniverse());
            dataPatternContext.setDataPatternFilter(dataPatternFilter);
            Iterator iter = tcReplyVars.iterator();
            while (iter.hasNext()) {
                IBVariableDO var = (IBVariableDO) iter.next();
                if (getVarInfo(getSID(), var.getTestVarInfoId(), dataPatternContext, Boolean.valueOf(loadDataPatterns)) == null) {
                    iter.remove();
                }
                loadDataPatterns = false;
            } // while for treatment vars
        } //if isDecisionTreatmentCampaign
        
        boolean bPositNoChanges = true;

		StartNode startNode = getStartNode();
		// With no start node, event or input variables, nothing is compared and null is returned,
		// even if reply variables were already removed above.
		if ( startNode == null ) {
			return null;
		}
        List requestVars = null;
        List replyVars = null;
		if( !isDecisionTreatmentCampaign ){
    		EventDataDO event = startNode.getEventDO();
    		if ( event == null ) { 
                return null;
            }
            // Deep copies, so the entries replaceVars moves into the test case are copies and not
            // the event's own objects.
            requestVars = BaseDO.deepCopy(event.getRequestVars());
            replyVars = BaseDO.deepCopy(event.getReplyVars());
        }
        else { // Decision treatment campaigns
    		List inputVariables = startNode.getInputVariables();
    		if ( inputVariables == null ) { 
                return null;
            }
            requestVars = BaseDO.deepCopy(inputVariables);
        }

		// Replacements and removals are done in separate passes so that
		// consecutive replacements and removals need no special handling.
		if ( replaceVars(requestVars, tcRequestVars) ) {
			bPositNoChanges = false;
		}
		if ( removeVars(requestVars, tcRequestVars) ) {
			bPositNoChanges = false;
		}
        // Reply variables are not compared for decision treatment campaigns; the treatment filter
        // above handles them.
        if (! isDecisionTreatmentCampaign) {
    		if ( removeVars(replyVars, tcReplyVars) ) {
    			bPositNoChanges = false;
    		}
        }
		if ( !bPositNoChanges ) {
			testCase.setLastRunDate(null);
	        testCase.setLastRunBy(StringUtils.EMPTY);
	        testCase.setResults(new TestCaseResultsDO());
			ret = testCase;
		}
		
		return ret;
	}
	/**
	 * For each event variable, matched by name: if it is missing from the test case, it is
	 * appended; if it is present but unequal, or equal with a different physical name, remove is
	 * called with the event variable and the event variable is inserted at the event's index.
	 * Returns true when anything was added or moved.
	 */
	private Boolean replaceVars(List eventList, List tcList) {
		Boolean bPositReplaceVars = false;
		if (null != eventList) {
			for (int i = 0; i < eventList.size(); i++) {
				IBVariableDO ibVariableDO = (IBVariableDO)eventList.get(i);
				String name = ibVariableDO.getName(); 
				IBVariableDO tcIBVariableDO = findIBVariableByName(name, tcList);
				if (null == tcIBVariableDO) {
                    tcList.add(ibVariableDO);
					bPositReplaceVars = true;
				} else if (tcIBVariableDO.equals(ibVariableDO)){
					if (!tcIBVariableDO.getPhysicalName().equals(ibVariableDO.getPhysicalName())) {
						tcList.remove(ibVariableDO);
						tcList.add(i, ibVariableDO);
						bPositReplaceVars = true;
					}
				}else {
					tcList.remove(ibVariableDO);
					tcList.add(i, ibVariableDO);
					bPositReplaceVars = true;
				}
			}
		}
		return bPositReplaceVars;
	}

	/**
	 * Removes each test case variable that has no event variable of the same name, or whose event
	 * variable is not equal to it. Returns true when any were removed and false for a null test
	 * list.
	 */
	private boolean removeVars(List eventList, List tcList) {
		Boolean bPositRemoveVars = false;
		if (null != tcList) {
			// Walk backwards since removing while walking forwards is rife with
			// errors.
			for (int i = tcList.size() - 1; i >= 0; i--) {
				IBVariableDO ibVariableDO = (IBVariableDO)tcList.get(i);
				String name = ibVariableDO.getName(); 
				IBVariableDO eventIBVariableDO = findIBVariableByName(name, eventList);
				if ((null == eventIBVariableDO) || (!eventIBVariableDO.equals(ibVariableDO))) {
					tcList.remove(i);
					bPositRemoveVars = true;
				}
			}
		}
		return bPositRemoveVars;
	}
	
	/**
	 * Returns the first exact, case-sensitive name match, or null for a null list or no match.
	 * updateVariableAssignments, by contrast, matches names ignoring case.
	 */
	private IBVariableDO findIBVariableByName(String name, List toSearch) {
		if (null != toSearch) {
			for (int i = 0; i < toSearch.size(); i++) {
				IBVariableDO ibVariableDO = (IBVariableDO)toSearch.get(i);
				String thisName = ibVariableDO.getName();
				if (thisName.equals(name)) {
					return ibVariableDO;
				}
			}
		}
		return null;
	}

	/**
	 *  Checks if the publish config element is turned on. If not on, throw an exception.
	 *  This preempts the flow being flagged for deployment. 
	 *   
	 */
	private void checkPublishAvailable() throws ApplicationException
	{
		BusinessContextDO bcDO = getMASession().getBusinessContext();
		Boolean available = bcDO.isPublishAvailable();

		if (!available)
		{
			throw new UserException(ErrorCode.PUBLISH_NOT_SET);
		}		
		return;
	}
	
    /**
     * Maps the name of each type 55 node to its subdiagram event. Nodes without data or an event
     * are left out, a later node with the same name overwrites an earlier entry, and null is
     * returned when none qualify.
     */
    public Map getSubdiagramEvents() throws ApplicationException {
        Map subdiagramEvents = null;
        List allNodes = getNodeReferenceList();
        if (allNodes != null) {
            Iterator nodeIterator = allNodes.iterator();
            while (nodeIterator.hasNext()) {
                IBNode ibNode = (IBNode) nodeIterator.next();
                if (ibNode.getNodeType() == 55) {
                    SubDiagramNodeDataDO nodeData = (SubDiagramNodeDataDO) ibNode.getNodeDataDO();
                    if (nodeData != null) {
                        EventDataDO subdiagramEvent = nodeData.getSubdiagramEvent();
                        if (subdiagramEvent != null) {
                            if (subdiagramEvents == null) {
                                subdiagramEvents = new HashMap();
                            }     
                            subdiagramEvents.put(ibNode.getName(), subdiagramEvent);
                        }
                    }
                }
            }
        }
        return subdiagramEvents;
    }

    /**
     * Adds the item to an existing cache only when its mapping ID is absent. It never replaces an
     * entry and does nothing while the cache is null.
     */
    public void updateVarInfo(VarInfoDO varInfoDO) throws ApplicationException {
        if (this._varMap != null && varInfoDO != null) {
            String uqID = buildMappingId(varInfoDO);
            if (_varMap.get(uqID) == null) {
                _varMap.put(uqID, varInfoDO);
            }
        }
    }
    
    protected void resetNodeValidated() {
        List nodeList = getNodeReferenceList();
        if (nodeList != null) {
            Iterator iter = nodeList.iterator();
            while (iter.hasNext()) {
                IBNode ibNode = (IBNode) iter.next();
                ibNode.setValidated(false);
            }
        }
    }

    /**
     * Removes the node's calculated items, and also any item whose node ID is null, whatever node
     * is passed.
     */
    private void deleteCalculatedItemsForNode(String nodeId) {
        List calcList = getFlowDOBrief().getCalculatedDataItemList();
        if (calcList != null) {
            Iterator iter = calcList.iterator();
            while (iter.hasNext()) {
                CalculatedItemDO cido = (CalculatedItemDO) iter.next();
                if (cido.getNodeId() == null) { // This is an error and should be fixed.
                	getLog().debug("Calculated variable " + cido.getName() + " has a null NodeId, removing calculating variable from flow");
                    iter.remove();
                } else {
	                if (cido.getNodeId().equals(nodeId)) {
	                	iter.remove();
	                }
                }
            }
        }
    }
    
    @Override
    public void handleTreatmentChangeInNodes(TreatmentDO newTreatmentDO, TreatmentDO origTreatmentDO) throws ApplicationException {
        // Check replies for removed or changed data needed to be removed
        if (this.getAllReplyReferences() != null) {
            Iterator replyIter = this.getAllReplyReferences().iterator();
            while (replyIter.hasNext()) {
                ReplyNode replyNode = (ReplyNode)replyIter.next();
                replyNode.handleTreatmentChangeInNodes(newTreatmentDO, origTreatmentDO);
	            if (newTreatmentDO != null && origTreatmentDO != null) { 
	            	this.fire(replyNode.getNodeID(), "treatment changed", newTreatmentDO, origTreatmentDO);
	            }
            }
        }
        
        // A null original treatment ends processing after the reply nodes, because the standard
        // reply is matched by the original treatment's ID.
        if (origTreatmentDO == null) {
        	return;
        }
        
        // Check standard reply for changes needing to be handled
        if (this.getStandardReply() != null && this.getStandardReply().getTreatmentList() != null) {
            ListIterator treatmentIter = this.getStandardReply().getTreatmentList().listIterator();
            while (treatmentIter.hasNext()) {
            	TreatmentDO targetTreatmentDO = (TreatmentDO) treatmentIter.next();
                if (origTreatmentDO.getId().equals(targetTreatmentDO.getId())) {
                	if (newTreatmentDO == null) {
                		treatmentIter.remove();
                	} else {
                		try
                		{
                			// A clone goes into the list, so the standard reply does not share the
                			// treatment object with the caller.
                			treatmentIter.set(newTreatmentDO.clone());
                		}
                        catch (CloneNotSupportedException e) 
                        {
                            getLog().error("Cloning of Treatment in IBFlow.removeOrUpdateTreatmentRef failed");
                            throw new ApplicationException(e);
                        }
                	}
                }
            }
            // The standard reply event fires whenever a new treatment is given, whether or not the
            // list held a match.
            if (newTreatmentDO != null) { 
            	this.fire("standardReplyContext", "treatment changed", newTreatmentDO, origTreatmentDO);
            }
        }
    }
    
    /**
     * A string is treated as a node ID and resolved to that node's UI data. Any other non-null
     * object goes straight to the cast at the end. A null argument, or an ID that does not name a
     * reply node, is logged and raised.
     */
    ReplyNodeDataDO getReplyNodeDataDO(Object reply) throws ApplicationException {
    	StringBuffer errMess = new StringBuffer();
    	if (reply == null) {
    		errMess.append("Parameter is null. Unhandled case.");
    	} else {
    		if (reply instanceof String) {
				CINode ciNode = getNodeReference((String)reply);
				if (ciNode != null) {
	                NodeDataDO nddo = ciNode.getNodeDataDOForUI();
	                if (nddo != null && nddo instanceof ReplyNodeDataDO) {
	                	reply = (ReplyNodeDataDO) nddo;
	                }
				}
				if (!(reply instanceof ReplyNodeDataDO)) {
	    			errMess.append(reply);
	    			errMess.append(" is not the id of a reply node.");
	    		}
    		}
    	}
    	if (errMess.length() > 0 ) {
    		getLog().error(errMess.toString());
    		throw new ApplicationException(errMess.toString());
    	}
    	return (ReplyNodeDataDO)reply;
    }

    public void handleEvent(FlowEvent event) throws ApplicationException {
        // Handles two actions. A treatment change updates the reply variables of either the
        // standard reply or the named type 52 node, and when anything changed it marks the flow
        // modified and test results stale. A calculated variable change is passed to
        // FlowEventHelper with the standard reply's event reply variables.
        boolean varsUpdated = false;
        if ( event.getAction().equals("treatment changed") ) {
            if (event.getNodeId().equals("standardReplyContext")) {
                StandardReplyDO standardReply = getStandardReply();
                if (standardReply != null) {
                    FlowEventHelper helper = new FlowEventHelper(this, null);
                    EventReplyDO standardReplyEvent = standardReply.getEventReply();
                    if (standardReplyEvent != null) {
                        varsUpdated = helper.handleTreatmentChangeEvent(event, standardReplyEvent.getReplyVars()); 
                    }
                }
            } else {
                CINode ciNode = getNodeReference(event.getNodeId());
                if (ciNode.getNodeType() == 52) {
                    ReplyNode replyNode = (ReplyNode) ciNode;
                    FlowEventHelper helper = new FlowEventHelper(this, ciNode);
                    varsUpdated = helper.handleTreatmentChangeEvent(event, replyNode.getReplyVariables()); 
                }
            }
            if (varsUpdated) {
                setFlowModified(true);
                setResetTestCaseResults(true);
            }
        }
        if ( event.getAction().equals("calculated variable changed") ) {
            StandardReplyDO standardReply = getStandardReply();
            EventReplyDO eventReply = standardReply.getEventReply();
            if (standardReply != null) {
                FlowEventHelper helper = new FlowEventHelper(this, null);
                helper.handleCalculatedVariableChangeEvent(event, eventReply.getReplyVars()); 
            }
        }
    }
    
	/**
	 * resetStandardReplyTreatmentAssignments sets all the treatment variable 
	 * properties for the treatment list in the StandardReplyDO to the unassigned value.
	 * 
     * @param standardReply
	 */
    public void resetStandardReplyTreatmentAssignments(StandardReplyDO standardReply)
    throws ApplicationException {
    	if (standardReply != null) {
			List treatments = standardReply.getTreatmentList();
			FlowUtility.resetTreatmentVariableAssignments(treatments);
		}
    }

    private List getRunTimeFlows() {
        // Puts the current runtime flow first, then one definition for each distinct reference
        // name, where the first reference seen for a name wins. The referenced definitions come
        // out in HashMap order, which is not fixed.
        List flowReferences = this.getFlowReferences();
        List<FlowDefinition> flowDefinitions = new ArrayList<FlowDefinition>();
        FlowDefinition currentFlow = _runtimeFlow;
        flowDefinitions.add(currentFlow);
        if (flowReferences == null || flowReferences.size() == 0) {
            return flowDefinitions;
        }
        Map<String, FlowDefinition> uniqueFlowDefinitions = new HashMap<String, FlowDefinition>();
        Iterator flows = flowReferences.iterator();
        while (flows.hasNext()) {
            FlowReference flow = (FlowReference) flows.next();
            if (uniqueFlowDefinitions.containsKey(flow.getName())) {
                continue;
            }
            uniqueFlowDefinitions.put(flow.getName(), flow.getRuntimeFlow());
        }
        flowDefinitions.addAll(uniqueFlowDefinitions.values());
        return flowDefinitions;
    }

	@Override
	public void loadConfiguredNotifications() throws ApplicationException {

        // Merges the business context defaults with the flow's configured notifications and stores
        // the result back. Campaign flows use the campaign decision filter and their checklist
        // items; other flows use the diagram decision filter and no checklist items.
        List notifications = getFlowDOBrief().getConfiguredNotifications();
        NotificationHelper.Filter filter = isFlowCampaign() ? 
                NotificationHelper.Filter.EVENTS_CAMPAIGN_DECISION : NotificationHelper.Filter.EVENTS_DIAGRAM_DECISION;
        List<CheckListItemDO> clItems  = isFlowCampaign() ?
                getCampaignDefinition().getCheckListItems() : null;
        notifications = NotificationHelper.mergeNotificationLists(getMASession().getBusinessContext().getNotificationDefault(),
                            notifications, clItems, filter); 
		getFlowDOBrief().setConfiguredNotifications(notifications);

	}

    @Override
    public void dumpFlowSKs(StringBuffer stb) throws ApplicationException{
        // Appends the standard reply's keys after the superclass dump.
        super.dumpFlowSKs(stb);   
        dumpStandardReplySKs(stb);
    }
    
    public void dumpStandardReplySKs(StringBuffer stb) throws ApplicationException {
        // Calling getStandardReply here may create the reply and draw new keys. Output is written
        // only when debug logging is on; for example, a reply R with SK 5 and no cell SK appends
        // Standard Reply R SK: 5, then a line saying it has no cell SK, then one line per
        // treatment.
        StandardReplyDO standardReplyDO = getStandardReply();
        
        if(getLog().isDebugEnabled() && standardReplyDO != null){
            stb.append("\n     Standard Reply ");
            stb.append(standardReplyDO.getName());

            Long sk = standardReplyDO.getSurrogateKeyNbr();
            if (sk == null){
                stb.append( " has no SK." );         
            }
            else {
                stb.append( " SK: " );         
                stb.append( sk );
            }
            Long cellSK = standardReplyDO.getCellSK();
            if (cellSK == null){
                stb.append( "\n and has no cell SK." );         
            }
            else {
                stb.append( "\n and has cell SK: " );         
                stb.append( cellSK );
            }
            List treatments = standardReplyDO.getTreatmentList();
            if (treatments != null){
                Iterator treatmentIter = treatments.iterator();
                while (treatmentIter.hasNext()){
                    TreatmentDO tdo = (TreatmentDO) treatmentIter.next();
                    stb.append( "\n              Treatment " );         
                    stb.append( tdo.getCode() );
                    stb.append( " SK: " );         
                    stb.append( tdo.getSurrogateKeyNbr() );               
                }
            }
        }
        
    }

	@Override
	protected void fixupAfterLoad() throws ApplicationException {
		// Every loaded flow starts unmarked for deployment, and a campaign at status _16 goes back
		// to __0.
		resetDeploymentStatus();
	}

	private StandardReplyDO getPrevStandardReplyDO() {
		return _prevStandardReplyDO;
	}

	private void setPrevStandardReplyDO(StandardReplyDO standardReplyDO) {
		_prevStandardReplyDO = standardReplyDO;
	}
	
    /**
     * Returns a List of IBGlobalVariableConciseInfoDO records.
     * The name, physicalName and identifier values are returned for each global variable.
     * @return List of IBGlobalVariableConciseInfoDO objects.
     * @throw ApplicationException
     */
	public List<IBGlobalVariableConciseInfoDO> getGlobalVariables() throws ApplicationException {
        // Fetches the global variables for the session user, and rethrows a RemoteException as an
        // ApplicationException.
        List globalVariables = null;
    	try {
            InboundAssetsInterface inboundAssets = 
                InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(getSID()));
            globalVariables = inboundAssets.getGlobalVariables(getSID());
        } catch (RemoteException e){
            StringBuffer errMess = new StringBuffer();
            errMess.append("Remote exception trying to retrieve global variables");
            getLog().error(errMess.toString(), e);
            throw new ApplicationException(errMess.toString(), e);
        }
        return globalVariables;
	} 
	
	private ProblemReport validateGlobalVariablesExistInRDM(SID sid, List<IBGlobalVariableConciseInfoDO> globalVariables) throws ApplicationException {
        // Compares the implicit globals, by name, with those the design server returns. Each
        // missing one adds a problem with its physical name and identifier name as arguments. If
        // the server returns null, a single NO_GLOBAL_VARS_EXIST_IN_RTDM problem is reported
        // instead.
        if (globalVariables == null) { return null; }
        ProblemReport problemReport = null;
        try {
            InboundAssetsInterface inboundAssets =
                InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(getSID()));
            List globalVariablesFromRDM = inboundAssets.getGlobalVariablesFromRDM(sid);
            if (globalVariablesFromRDM != null) {
                List RDMGlobalVariableNames = new ArrayList();
                Iterator RDMGlobalVariablesIter = globalVariablesFromRDM.iterator();
                while (RDMGlobalVariablesIter.hasNext()) {
                    IBVariableDO globalVariable = (IBVariableDO)RDMGlobalVariablesIter.next();
                    RDMGlobalVariableNames.add(globalVariable.getName());
                }
                Iterator CIGlobalVariablesIter = globalVariables.iterator();
                while (CIGlobalVariablesIter.hasNext()) {
                    IBGlobalVariableConciseInfoDO ciGlobalVariable = (IBGlobalVariableConciseInfoDO)CIGlobalVariablesIter.next();
                    if (!RDMGlobalVariableNames.contains(ciGlobalVariable.getName())) {
                        String args[] = new String[2];
                        args[0] = ciGlobalVariable.getPhysicalName();
                        IdentifierDO gvIdentifier = ciGlobalVariable.getIdentifier();
                        args[1] = gvIdentifier.getName();
                        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.IMPLICIT_GLOBAL_VAR_NOT_EXIST_IN_RTDM, null, null, args), problemReport); 
                    }
                }
            } else {
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_GLOBAL_VARS_EXIST_IN_RTDM, null, null), problemReport); 
            }
        } catch (RemoteException e){
            StringBuffer errMess = new StringBuffer();
            errMess.append("Remote exception trying to retrieve global variables from RDM Design Server");
            getLog().error(errMess.toString(), e);
            throw new ApplicationException(errMess.toString(), e);
        }
        return problemReport;
    }
    
    @Override
    public void migrateFlow() throws ApplicationException {
        if (_alreadyRunMigration) {
            getLog().debug("Skipping IBFlow migration.  Already ran it.");
            return;
        }
        _alreadyRunMigration = true;
        Map<String, String> mappedIDs = new HashMap<String, String>();
        List<CalculatedItemDO> calcDataItemList = getFlowDOBrief().getCalculatedDataItemList();
        if (calcDataItemList != null) {
            DataPatternManagerLocal dpml =
                DataPatternManagerLocalFactory.getDataPatternManager();
            for (CalculatedItemDO cItem : calcDataItemList) {
                if (null == cItem) { continue; }
                VarInfoDO newDO =
                    dpml.createIBCalculatedItem(getSID(), cItem, getId());
                if ((null != newDO) && !newDO.getId().equals(cItem.getQualifiedId())) {
                    getLog().debug("Need to migrate " + cItem.getQualifiedId() + " -> " + newDO.getId());
                    mappedIDs.put(cItem.getQualifiedId(), newDO.getId());
                    // Needs to be before we migrate the calculatedItem expressions
                    cItem.setId(newDO.getId());
                    if (null != _varMap) {
                        VarInfoDO varDO = _varMap.remove(cItem.getQualifiedId());
                        if (null != varDO) {
                            varDO.setId(newDO.getId());
                            _varMap.put(buildMappingId(newDO), varDO);
                        }
                    }
                }
            }
        }

        // Rewrite references to migrated calculated item IDs in the
        // calculated item expressions and in the nodes.
        if (!mappedIDs.isEmpty()) {
            // For example, mapping q1 to q2 turns <<q1>> * 2 into <<q2>> * 2. Keeping the brackets
            // in the search text stops q1 from matching inside <<q10>>.
            Map<String, String> expressionMap = new HashMap<String, String>(mappedIDs.size() * 2);
            for (Map.Entry<String,String> entry : mappedIDs.entrySet()) {
                expressionMap.put("<<" + entry.getKey() + ">>", "<<" + entry.getValue() + ">>");
            }
            for (CalculatedItemDO inlineItem : calcDataItemList) {
                if (null == inlineItem) { continue; }
                String expression = inlineItem.getExpression();
                if (expression != null) {
                    for (Map.Entry<String,String> entry : expressionMap.entrySet()) {
                        expression = expression.replace(entry.getKey(), entry.getValue());
                    }
                    inlineItem.setExpression(expression);
                }
            }
            expressionMap = null;
            List<CINode> nodes = getNodeReferenceList();
            // A StandardReply wrapper is added to the loop, so the standard reply's referenced IDs
            // are rewritten in the same way as the nodes'.
            nodes.add(new StandardReply(this));
            for (CINode ciNode : nodes) {
                if (null == ciNode) { continue; }
                ciNode.updateReferencedItemIDs(mappedIDs);
            }
        }
        super.migrateFlow();
        // The cache is dropped after the superclass migration, so later lookups rebuild it with
        // the new IDs.
        _varMap = null;
    }


    public List<IdentifierDO> getIdentifiersForRequestVariables() throws ApplicationException {
        // Returns an empty list, not null, when there is no start node.
        if (getStartNode() == null) {
            return Collections.<IdentifierDO>emptyList();
        }
    	return getStartNode().getIdentifiersForRequestVariables();
	}

    public String getDecisionCampaignType(){
        // A flow without a campaign counts as decisionCampaign, so the arbitration and
        // treatment-campaign-only steps skip it.
        CampaignDO campaign = getCampaignDO();
        if(campaign == null)
            return "decisionCampaign";
        return campaign.getDecisionCampaignType();
    }

    @Override
    public List<IBVariableDO> getStartNodeInputVariables() throws ApplicationException
    {
        List inputVariables = null;
        if ( getStartNode() == null ) {
            return null;
        }
        return (getStartNode()).getInputVariables();
    }

     
    private ArbitrationEventDataDO getArbitrationEvent() throws ApplicationException
    {
        if ( getStartNode() == null ) {
            return null;
        }
        return (getStartNode()).getArbitrationEvent();
    }
    
 
    private void setArbitrationEvent(ArbitrationEventDataDO arbitrationEvent) throws ApplicationException
    {
        if ( getStartNode() != null ) {
            (getStartNode()).setArbitrationEvent(arbitrationEvent);
        }
    }

    /**
     * Only for decision treatment campaigns. Deletes the event named by the current runtime flow
     * from the design server unless the flow is marked for deployment, in which case the deployed
     * event is kept. The start node's reference is cleared afterwards in either case.
     */
    public void deleteArbitrationEvent() throws ApplicationException {
        if (!getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
            return;
        }
        ArbitrationEvent arbitrationEvent = new ArbitrationEvent();
        String eventName = "";
        if (null != _runtimeFlow) {
            eventName = _runtimeFlow.getEventName();
        } 
        if (getDeploymentStatus().equals("MarkedForDeployment")) {
            eventName = "";
        } 
        try {
            if (eventName.length() > 0) {
                getLog().debug("Clearing out arbitration event [" + eventName + "]");
                arbitrationEvent.delete(getSID(), eventName);
            }  
        } catch (Exception e) {
            
            // Errors deleting are swallowed: the event may already have been
            // deleted, or the connection to RDM may be gone.  This is only a
            // best-effort cleanup.
            
        }
        
        clearArbitrationEvent();
    }    
    
    public void clearArbitrationEvent() throws ApplicationException
    {
        if (getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
            setArbitrationEvent(null);
        }
    }

    public void createArbitrationEvent(String prependName) throws ApplicationException
    {
        if (!getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
            return;
        }
        ArbitrationEvent arbitrationEvent = new ArbitrationEvent();
        ArbitrationEventDataDO event = arbitrationEvent.createAndSave(
        		getSID(), getCampaignDO(), getStartNodeInputVariables(), getBusinessContextDO().getName(), prependName);
        setArbitrationEvent(event);
        getLog().debug("Arbitration event [" + event.getPhysicalName() + "] has been created.");

    }
    
    public void createTreatmentSetEvents(boolean testing) throws ApplicationException {
        // For each audience on a type 52 node with an arbitration group selected, creates an event
        // for that treatment campaign set and its input variables, as a test event when testing is
        // true.
        List<IBNode> nodes = super.getNodeReferenceList();
        for (IBNode node : nodes) {
            if (node.getType() != 52) { continue; }
            ReplyNodeDataDO rnddo = (ReplyNodeDataDO)node.getNodeDataDO();
            List<AudienceDO> audiences = rnddo.getAudienceList();
            if (audiences == null) { continue; }
            for (AudienceDO audience : audiences) {
                if (!audience.isArbitrationGroupSelected() ) { continue; }
                ArbitrationGroupDO treatmentSet = audience.getArbitrationGroup();
                TreatmentCampaignSetEvent eventCreator = new TreatmentCampaignSetEvent(
                    treatmentSet.getTreatmentCampaignSetID(), treatmentSet.getInputVariables(), getSID());
                if (testing) {
                    eventCreator.createTestEvent();
                } else {
                    eventCreator.create();
                }
            }
        }
    }

    public void deleteTreatmentSetEvents(boolean testing) throws ApplicationException {
        // Walks the same audiences as createTreatmentSetEvents and passes the testing flag to
        // remove, so test and deployment events are removed in the mode they were created in.
        List<IBNode> nodes = super.getNodeReferenceList();
        for (IBNode node : nodes) {
            if (node.getType() != 52) { continue; }
            ReplyNodeDataDO rnddo = (ReplyNodeDataDO)node.getNodeDataDO();
            List<AudienceDO> audiences = rnddo.getAudienceList();
            if (audiences == null) { continue; }
            for (AudienceDO audience : audiences) {
                if (!audience.isArbitrationGroupSelected() ) { continue; }
                ArbitrationGroupDO treatmentSet = audience.getArbitrationGroup();
                TreatmentCampaignSetEvent eventCreator = new TreatmentCampaignSetEvent(
                    treatmentSet.getTreatmentCampaignSetID(), treatmentSet.getInputVariables(), getSID());
                eventCreator.remove(testing);
            }
        }
    }

    /**
     * Walks the nodes to pull out and save TCSIDs that this campaign uses.
     */
    private void updateInboundReferences() throws ApplicationException{
        // Collects treatment campaign set IDs from the audiences of every type 52 node, in node
        // order and with repeats kept, and stores them on the flow data (null when there are none)
        // before the indirect references are recorded.
        List campaignTreatmentSetsReferenced = null;
        List<IBNode> nodes = super.getNodeReferenceList();
        Iterator it = nodes.iterator();
        while (it.hasNext()) {
            IBNode node = (IBNode)it.next();
            if (node.getType() == 52) {
                ReplyNodeDataDO rnddo = (ReplyNodeDataDO)node.getNodeDataDO();
                List<AudienceDO> audienceList = rnddo.getAudienceList();
                campaignTreatmentSetsReferenced = getTreatmentCampaignSetIds(campaignTreatmentSetsReferenced, audienceList);
            }
        }
        getFlowDO().setCampaignTreatmentSetsReferenced(campaignTreatmentSetsReferenced);
        IndirectInboundReferences references = new IndirectInboundReferences(this, getSID());
        references.determineReferences();
        references.specifyReferencesOnFlowData(getFlowDO());
    }

    private List<String> getTreatmentCampaignSetIds(
        List campaignTreatmentSetsReferenced, List<AudienceDO> audienceList) {
        // Appends one ID per audience that has an arbitration group and creates the list on first
        // use. Unlike the event methods, audiences are not filtered by isArbitrationGroupSelected
        // here.
        if (audienceList == null) {
            return campaignTreatmentSetsReferenced;
        }
        Iterator iter = audienceList.iterator();
        while (iter.hasNext()) {
            AudienceDO audience = (AudienceDO) iter.next();
            ArbitrationGroupDO treatmentCampaignSet = audience.getArbitrationGroup();
            if (treatmentCampaignSet == null) { continue;}
            if (campaignTreatmentSetsReferenced == null) {
                campaignTreatmentSetsReferenced = new ArrayList<String>();
            } 
            campaignTreatmentSetsReferenced.add(treatmentCampaignSet.getTreatmentCampaignSetID());
        }
        return campaignTreatmentSetsReferenced;
    }

    public void addNodeToDeletedNodeDataDOList(ReplyNodeDataDO replyNodeDataDO) throws ApplicationException {
        // Wraps the reply data in a DeletedReplyNodeDataDO and appends it, creating the list on
        // first use; a null input is ignored.
        if (replyNodeDataDO == null) { return; }
        if (getDeletedNodeDataDOList() == null) {
            setDeletedNodeDataDOList(new ArrayList<>());
        }
        getDeletedNodeDataDOList().add(new DeletedReplyNodeDataDO(replyNodeDataDO));
    }

    private void dumpDataPatterns(List<DataPatternDO> dataPatterns) {
        // Debug dump of the pattern tree. Indentation grows by one per level, so top-level
        // categories log at level 1, their items and child categories at level 2, and so on.
        if (dataPatterns == null ){
            return;
        }
        getLog().debug("Dumping data patterns:");
        Iterator<DataPatternDO> iter = dataPatterns.iterator();
        while (iter.hasNext()) {
            DataPatternDO category = iter.next();
            dumpCategory(category, 0);
        }
    }

    private void dumpCategory(DataPatternDO category, int indentLevel) {
        indentLevel++;
        if (category == null) return;
        StringBuffer stb = new StringBuffer();
        stb.append("Category: " + category.getName());
        FlowUtility.logWithIndent(stb, getLog(), "    ", indentLevel);
        List<Object> children = category.getChildren();
        if (children != null) {
            Iterator<Object> iter = children.iterator();
            while (iter.hasNext()) {
                Object child = iter.next();
                if (child instanceof DataPatternDO) {
                    dumpCategory((DataPatternDO)child, indentLevel);
                }
                if (child instanceof VarInfoDO) {
                    dumpDataItem((VarInfoDO)child, indentLevel);
                }
            }
        }
    }

    private void dumpDataItem(VarInfoDO dataItem, int indentLevel) {
        indentLevel++;
        if (dataItem == null) return;
        StringBuffer stb = new StringBuffer();
        stb = new StringBuffer();
        stb.append("Data Item: " + dataItem.getName());
        FlowUtility.logWithIndent(stb, getLog(), "    ", indentLevel);
    }
    
    @Override
    public void addNodeLink(String fromNodeID, String toNodeID, boolean pasteOverride)
    throws ApplicationException {
        super.addNodeLink(fromNodeID, toNodeID, pasteOverride);
        // Link and node edits make test results stale; getTestCases clears them on its next call.
        setResetTestCaseResults(true);
    }
    
    @Override
    public NodeDO copyAndAddNode(NodeDataDO nodeData)
    throws ApplicationException {
        NodeDO nodeDO = super.copyAndAddNode(nodeData);
        setResetTestCaseResults(true);
        return nodeDO;
    }

    @Override
    protected NodeDO createAndAddNode(CINode ciNode)
    throws ApplicationException {
        NodeDO nodeDO = super.createAndAddNode(ciNode);
        setResetTestCaseResults(true);
        return nodeDO;
    }

    @Override
    public void removeNodeLink(String fromNodeID, String toNodeID) throws ApplicationException {
        super.removeNodeLink(fromNodeID, toNodeID);
        setResetTestCaseResults(true);
    }
    
    @Override
    public void updateNode(CINode ciNode, NodeDataDO nodeData) throws ApplicationException {
    	super.updateNode(ciNode, nodeData);
        setResetTestCaseResults(true);
    }

    private boolean isResetTestCaseResults() {
        return _resetTestCaseResults;
    }

    public void setResetTestCaseResults(boolean resetTestCaseResults) {
        _resetTestCaseResults = resetTestCaseResults;
    }

	public boolean isLinkTargetViewable(CINodeID ciNodeID) throws ApplicationException, RemoteException {
		return false;
	}
    
    /**
     * Error value is optional as the update values may not have them, but the rest of the values (variable) is 
     * @param persistedVariables The list of IB variable DO that can contribute to updated values of the variables
     * @param currentVariables The list of IB variable DO that is to be updated
     * @param updateErrorValue A Boolean switch for updating error value
     * @return List<IBVariableDO> Returns the list of IB variable DO after the update
     * 
     */
    public List<IBVariableDO> updateVariableAssignments(List<IBVariableDO> persistedVariables, 
                List<IBVariableDO> currentVariables, boolean updateErrorValue) {
        // The result is a deep copy of the persisted variables, so neither input list is changed.
        List<IBVariableDO> updatedVariables = BaseDO.deepCopy(persistedVariables);
        VariableComparator comparator = new VariableComparator(updatedVariables, currentVariables);
        Iterator updatedVarIter;
        Iterator currentVarIter;
        if (updatedVariables != null && currentVariables != null) {
            updatedVarIter = updatedVariables.iterator();
            while (updatedVarIter.hasNext()) {
                IBVariableDO updatedVariable = (IBVariableDO) updatedVarIter.next();
                // Only variables the comparator reports as unchanged take over the current value,
                // or the current error value when updateErrorValue is true. Names match ignoring
                // case, and if several current variables match, the last one wins.
                if (comparator.isUnchanged(updatedVariable.getName())) {
                    currentVarIter = currentVariables.iterator();
                    while (currentVarIter.hasNext()) {
                        IBVariableDO currentVariable = (IBVariableDO) currentVarIter.next();
                        if (currentVariable.getName().equalsIgnoreCase(updatedVariable.getName())) {
                            if (updateErrorValue) {
                                updatedVariable.setErrorValue(currentVariable.getErrorValue());
                            } else {
                                updatedVariable.setValue(currentVariable.getValue());
                            }
                        }
                    }
                             
                }
            }
        }
        
        return updatedVariables;
    }
    
    @Override
    public ProblemReport checkDeployAvailable(SID sid) throws ApplicationException {
        ProblemReport problemReport = null;
        // Reports one problem listing the distinct names of subdiagrams that still need
        // deployment, joined with a comma and a space. After deduplication, the order is that of a
        // HashSet, so [A, B, A] gives A and B in either order.
        List<String> subDiagramNames = getSubDiagramsNotDeployedRecursively();
        if (subDiagramNames != null) {
        	Set<String> dedup = new HashSet<String>(subDiagramNames);
        	subDiagramNames = new ArrayList<String>(dedup);
        }
        if (subDiagramNames != null) {
            String names = StringUtils.join(subDiagramNames.iterator(), ", ");
            Serializable[] args = {names};
            problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.DEPLOY_SUBDIAGRAMS_NEED_DEPLOYMENT, null, null, args), problemReport);
         }
       return problemReport;    	
    }

    /**
     * Gathers names from each type 55 node, which searches its own subdiagrams in turn. Returns
     * null when there are none, and names may repeat across nodes.
     */
    public List<String> getSubDiagramsNotDeployedRecursively() throws ApplicationException {	
        
        List<String> subDiagramNames = null;
        List nodeIds;
        List nodeTypes = Arrays.asList(new Integer[] { new Integer(55)} );
        nodeIds = getNodesOfType(nodeTypes);
        if (nodeIds == null) {
            return null;
        }
        for (int i = 0; i < nodeIds.size(); i++) {
            String nodeId = (String) nodeIds.get(i);
            SubDiagramNode subDiagramNode = (SubDiagramNode) getCINodeLocal(nodeId);
            List<String> subFlows = subDiagramNode.getSubDiagramsNotDeployedRecursively();
            if (subFlows != null) {
                if (subDiagramNames == null) {
                    subDiagramNames = new ArrayList<String>();
                }
                subDiagramNames.addAll(subFlows);
            }
        }
        return subDiagramNames;
    }
    
}
