package com.ralnoro.analytics.crm.flow.inbound;

import com.google.common.base.Strings;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.IBNodeID;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.MetadataVariableHelper;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentEligibilityDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentScoreDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentTargetDeliveryTimeDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAssetProvider;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CalculatedVariableAssignment;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentCustomAssignments;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentTagAssignments;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.EventIdentityVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.TodaysDateTimeVariable;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.models.SimpleAnnotatedValue;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FaultPathDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableToProcessVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.xml.bind.JAXBException;

/**
 * <p>
 * Title: IBNode
 * </p>
 * 
 * <p>
 * Description: superclass for an inbound flow node.
 * </p>
 * 
 */
public abstract class IBNode extends CINode {

	private RunTimeNodeLinkage _linkage;

	/** new runtime node name */
	protected RuntimeNodeNamer nodeNamer = null;
	
	private boolean _validated = false; 

	/**
	 * main IBNode constructor.
	 * 
	 * @param nodeType int - The node type.
	 * @param ibFlow IBFlow
	 * @param nodeID String - The node ID.
	 * @exception ApplicationException
	 */	
	public IBNode(int nodeType, IBFlow ibFlow, String nodeID) throws ApplicationException {
		super(nodeType, ibFlow, nodeID);
		setIBFlow(ibFlow);
		// setInitialNodeState can be overridden and runs inside the constructor, so an override
		// runs before subclass fields are initialized.
		setInitialNodeState();
	}

	/**
	 * Set the location.
	 * 
	 * @param x int - The x coordinate.
	 * @param y int - The y coordinate.
	 * @exception ApplicationException
	 * 
	 */
	public void setLocation(int x, int y) throws ApplicationException {
		// The coordinates are kept the same on both NodeDataDO and NodeDO.
		getNodeDataDO().setX(x);
		getNodeDO().setX(x);
		getNodeDataDO().setY(y);
		getNodeDO().setY(y);
	}
	
	/**
	 * Get the actual node type.
	 * 
	 * @return int The node's type.
	 */
	public int getType() {
		return getNodeType();
	}
	
	public String getName() throws ApplicationException {
		return getNodeName();
	}
	
	/**
	 * Refresh the NodeDataDO data for this inbound node.
	 * 
	 * @param nodeData NodeDataDO - The node data.
	 * 
	 * @exception ApplicationException
	 */
	public NodeDataDO refreshNodeData(NodeDataDO nodeData) throws ApplicationException {
		return super.refreshNodeData(nodeData, getCIFlow().getUserName(), false);
	}
	
	/**
	 * Refresh and return the NodeDataVO.
	 * 
	 * @param nodeData
	 * @return
	 * @throws ApplicationException
	 */
	public NodeDataVO refreshNodeData(NodeDataVO nodeData, String refreshType)
		throws ApplicationException {
		return super.refreshNodeData(
				nodeData, refreshType, getCIFlow().getUserName());
	}
	
	public void setName(String name) throws ApplicationException {
		 setNodeName(name);
	}
	
	/**
	 * Add the runtime nodes that represent this node to the real-time flow.
	 * 
	 * @param flow FlowDefinition - The current flow definition.
	 * @return List - The list of FlowNodeType objects.
	 * @exception ApplicationException
	 */
	public List addRunTime(FlowDefinition flow, ObjectFactory factory)
		throws ApplicationException {
		return null; 
	}
	
	/**
	 * Add the attributes common to all IBNodes.
	 * 
	 * @param nodeAttrs NodeAttributeList - The node attribute list
	 * @param forDiagram boolean - flag indicating the request is for display on the diagram.
	 * @return NodeAttributeList - The node attribute list.
	 * @exception ApplicationException
	 */
	@Override
	public NodeAttributeList addStandardAttributes(NodeAttributeList nodeAttrs, boolean forDiagram) throws ApplicationException {
		NodeDataDO nodeData = getNodeDataDO();
		if (nodeData != null){
			// The description row is added only when node data exists.
			nodeAttrs.add(FlowResources.getResource("IBNode.Description.txt"), nodeData.getNodeDescription());
		}
		return nodeAttrs;
	}
	
	/**
	 * Add the common live count attributes
	 * 
	 * @param nodeAttrs NodeAttributeList
	 * @param forDiagram boolean - flag indicating the request is for display on the diagram
	 *                   (suppresses the attributes if false)
	 * @return NodeAttributeList
	 * @throws ApplicationException
	 */
	protected NodeAttributeList addLiveCountsAttributes(
			NodeAttributeList nodeAttrs, boolean forDiagram)
			throws ApplicationException {

		if (forDiagram) {
			NodeDO nodeDO = getNodeDO();
			if (nodeDO != null) {
				long liveCount = nodeDO.getLiveCount();
				long liveSinceLastClearCount = nodeDO.getLiveSinceLastClearCount();

				// -1 marks a count with no value and is shown as an empty string. Nothing is added
				// unless forDiagram is true and a NodeDO exists.
				if (liveCount == -1){
					nodeAttrs.add(FlowResources.getResource("IBNode.LiveCount.txt"), "", 0);
				} else {
					nodeAttrs.add(FlowResources.getResource("IBNode.LiveCount.txt"), liveCount, 0);
				}
				if (liveSinceLastClearCount == -1){
					nodeAttrs.add(FlowResources.getResource("IBNode.LiveSinceLastClearCount.txt"), "", 0);
				} else {
					nodeAttrs.add(FlowResources.getResource("IBNode.LiveSinceLastClearCount.txt"), liveSinceLastClearCount, 0);
				}
			}
		}
		return nodeAttrs;
	}		

	/**
	 * Add the common live and dropped count attributes
	 * 
	 * @param nodeAttrs NodeAttributeList
	 * @param forDiagram boolean - flag indicating the request is for display on the diagram
	 *                   (suppresses the attributes if false)
	 * @return NodeAttributeList
	 * @throws ApplicationException
	 */
	protected NodeAttributeList addLiveAndDroppedCountsAttributes(
			NodeAttributeList nodeAttrs, boolean forDiagram)
			throws ApplicationException {

		if (forDiagram) {
			NodeDO nodeDO = getNodeDO();
			if (nodeDO != null) {
				long liveCount = nodeDO.getLiveCount();
				long liveDroppedCount = nodeDO.getLiveDroppedCount();
				long liveSinceLastClearCount = nodeDO.getLiveSinceLastClearCount();
				long liveSinceLastClearDroppedCount = nodeDO.getLiveSinceLastClearDroppedCount();

				// The same -1 rule applies to all four counts.
				if (liveCount == -1){
					nodeAttrs.add(FlowResources.getResource("IBNode.LiveCount.txt"), "", 0);
				} else {
					nodeAttrs.add(FlowResources.getResource("IBNode.LiveCount.txt"), liveCount, 0);
				}
				if (liveDroppedCount == -1){
					nodeAttrs.add(FlowResources.getResource("IBNode.LiveDroppedCount.txt"), "", 0);
				} else {
					nodeAttrs.add(FlowResources.getResource("IBNode.LiveDroppedCount.txt"), liveDroppedCount, 0);
				}
				if (liveSinceLastClearCount == -1){
					nodeAttrs.add(FlowResources.getResource("IBNode.LiveSinceLastClearCount.txt"), "", 0);
				} else {
					nodeAttrs.add(FlowResources.getResource("IBNode.LiveSinceLastClearCount.txt"), liveSinceLastClearCount, 0);
				}
				if (liveSinceLastClearDroppedCount == -1){
					nodeAttrs.add(FlowResources.getResource("IBNode.LiveSinceLastClearDroppedCount.txt"), "", 0);
				} else {
					nodeAttrs.add(FlowResources.getResource("IBNode.LiveSinceLastClearDroppedCount.txt"), liveSinceLastClearDroppedCount, 0);
				}
			}
		}
		return nodeAttrs;
	}		

	/**
	 * Set the current IBFlow in order to correctly access the IBFlow.
	 * 
	 * @param ciFlow IBFlow
	 */
	protected void setIBFlow(IBFlow ciFlow) {
		super.setCIFlow(ciFlow);
	}

	/**
	 * Get the current IBFlow.
	 * 
	 * @return IBFlow
	 */
	public IBFlow getIBFlow() throws ApplicationException{
		// Throws, after logging the flow name, when the flow is a CIFlow of another kind.
		if (super.getCIFlow() instanceof IBFlow){
			return (IBFlow )getCIFlow();
		} else {
			StringBuffer errMess = new StringBuffer();
			errMess.append("Requested IBFlow on a Flow that isn't an IBFlow in Flow ");
			errMess.append(getCIFlow().getFlowName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
	}
	
	/**
	 * called by client code if node data has been updated.
	 * 
	 * @param userID String - The current user ID.
	 * @param nodeData NodeDataDO - The NodeDataDO.
	 * @exception ApplicationException
	 */
	@Override
	public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException {
		NodeDataDO oldDO = getNodeDataDO();
		// The comparison happens before setNodeDataDO replaces the old data. Only a meaningful
		// change clears the counts to -1 and resets the diagram.
		if (!nodeData.isLikeOldNodeDataDO(oldDO)){
			getLog().debug("User made meaningful changes in NodeDataDO, clearing all node counts", getNodeName(), getNodeID());
			updateTotalCounts(-1L);
			getIBFlow().resetDiagram();
		}
		setNodeDataDO(nodeData);

		Date now = new Date();
		setDateModified(now);

		setNodeCode(nodeData.getNodeCode());
		setNodeDescription(nodeData.getNodeDescription());

		setName(nodeData.getNodeName());
		//Get and save the node tags
		setNodeTags(nodeData.getNodeTags());

		setSubjectID(nodeData.getSubjectID());

		setLocation(nodeData.getX(), nodeData.getY());
		// The state is worked out again after all fields are copied, so validation sees the new
		// data.
		setNodeState(updateNodeState());
		
		// The refreshed copy is cleared so it is rebuilt from the new data.
		setRefreshedNodeDataDO(null);

		signalNodeTextChanged();
		
	}
	
    /**
     * Returns the only input node
     * @return IBNode node
     */
	public IBNode getOnlyInputNode() throws ApplicationException {
		return (IBNode)super.getOnlyInputCINode();
	}
	
	/**
	 * flow calls this to determine if a node is OK or not.
	 * 
	 * @param nodeData NodeDataDO - The NodeDataDO.
	 * @param async boolean - flag indicating asynchronous execution.
	 * @param logExceptions boolean - flag indicating the user should be made aware.
	 * @param problemReport ProblemReport - The incoming problem report.
	 * @param flowName String - The flow name.
	 * @return ProblemReport - The resulting problem report.
	 * @exception ApplicationException
	 */
	@Override
	public ProblemReport validateNodeIsExecutable(
		NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport, String flowName) throws ApplicationException {
		problemReport = super.validateNodeIsExecutable(nodeData, async,  logExceptions, problemReport, flowName);
		return problemReport;
	}

	/**
	 * get state of this node's worst ancestor.
	 * 
	 * @return The worst state of node ancestors.
	 * @exception ApplicationException
	 */
	@Override
	protected int getWorstAncestorState() throws ApplicationException {
		// Starts at 100. The head node is not counted as an ancestor, and with no other inputs the
		// result is 101.
		int ancestorsState = 100;
		boolean haveAncestors = false;

		Iterator iter = getInputNodeIDList().iterator();
		String rootNodeID = getIBFlow().getHeadNodeID();

		while (iter.hasNext()){
			String ancestorID = (String )iter.next();
			if (ancestorID.equals(rootNodeID)){
				continue;
			}
			haveAncestors = true;

			IBNode ibNode = getIBFlow().getIBNodeReference(ancestorID);
			// Input IDs that resolve to no node are skipped, but they still count as ancestors.
			if (ibNode != null){
				int ancestorNodeState = ibNode.getNodeDO().getNodeState();

				// While the running state is 1 or 100, the next ancestor's state replaces it. Once
				// it is 2 or 101 it is kept, and any other running state throws.
				switch (ancestorsState){
				case 1:
				case 100:
					// nothing worse seen yet, take the ancestor's state
					ancestorsState = ancestorNodeState;
				break;

				case 2:
				case 101:
					// keep the state already found
				break;
				
				default:
					throw new ApplicationException("Unknown node state in getWorstAncestorState():" +
						Integer.toString(ancestorNodeState));
				}
			}
		}
		if (!haveAncestors){
			ancestorsState = 101;
		}
		return ancestorsState;
	}

	/**
	 * Calculate the node's state.  A node whose state is 1 keeps it;
	 * otherwise the node is invalid if validation reports problems.
	 * 
	 * @return The new node state
	 * @exception ApplicationException
	 */
	@Override
	protected int updateNodeState() throws ApplicationException{
		int currentNodeState = getNodeDO().getNodeState();
		// A node in state 1 keeps that state without validation. Otherwise any problem report
		// gives 101 and none gives 100.
		if (currentNodeState == 1){  
			return currentNodeState;
		}
		
		if (validateNodeIsExecutable(getNodeDataDO(), false, false, null) != null){
			return 101;
		} else {
			return 100;
		}
	}
	
	
	/**
	 * This method is called to get a runtime definition of this node. This method should not
	 * be overriden. It adds the implicit process calls and the main runtime nodes of this node,
	 * then maps the global variables needed by THIS node to process variables.
	 */
	public final void contributeToRunTime(FlowDefinition rtFlow, ObjectFactory factory, List globalVariables)
		throws ApplicationException, javax.xml.bind.JAXBException {

		// Only nodes that implement RunTimeGenerationInterface produce runtime nodes. The casts
		// below also need this node to implement NodeVariablesInterface.
		if (!isRuntimeInstance()) {
			return;
		}

		NodeVariablesInterface theNode = (NodeVariablesInterface)this;
		NodeVariables nodeVariables = new NodeVariables(theNode, getNodeID(), getIBFlow(), getSID());
		// The namer is created here, before any runtime node is named.
		// getNextAvailableRunTimeNodeName depends on it.
		nodeNamer = new RuntimeNodeNamer(getNodeID());
		
		RunTimeGenerationInterface thisNode = (RunTimeGenerationInterface)this;

		// Data patterns are refreshed before the node variables are queried below.
		refreshDataPatternsOnNode();

		List processesForImplicitCalls = nodeVariables.processNamesForImplicitCalls();

		RuntimeNodeOptimizer optimizer = new RuntimeNodeOptimizer(getIBFlow(), getSID(), processesForImplicitCalls);
		
		// The trimmed list drives both the implicit call nodes and the identifier globals gathered
		// further down.
		processesForImplicitCalls = optimizer.removeDuplicateImplicitCalls(getNodeID());

		// Implicit calls come first. The last node they return is linked to the main node with a
		// true transition.
		ForwardingNodeType lastActivityCall = addImplicitProcessCalls(rtFlow, factory, processesForImplicitCalls);

		FlowNodeType mainNode = thisNode.doMainRunTimeCalls(rtFlow, factory);
		// Without a main node, nothing is linked to it and no global variables are mapped.
		if (mainNode == null) {
			return;
		}

		if (lastActivityCall != null) {
			getNodeHelper().createTransition(lastActivityCall, factory, "true", mainNode.getName());
		}

		List globalVariableNames = nodeVariables.getGlobalVariablesForRunTime();

		// Global mappings are made only when the flow supplies a non-empty list of global
		// variables.
		if(globalVariables != null && !globalVariables.isEmpty()) {
			List globalIdentifiers = new ArrayList();
			List globalIdentifierConciseInfoDOs = nodeVariables.getGlobalIdentifiers(globalVariables);
			
			// Identifier globals needed by implicit process inputs are merged in, and contains()
			// keeps each of them once.
			for(Object gv : (getImplicitProcessIdentifierGlobalVars(processesForImplicitCalls, globalVariables))) {
				if(!globalIdentifierConciseInfoDOs.contains(gv)) {
					globalIdentifierConciseInfoDOs.add(gv);
				}
			}
			
			if (globalIdentifierConciseInfoDOs != null){
				Iterator iter = globalIdentifierConciseInfoDOs.iterator();
				while (iter.hasNext()){
					IBGlobalVariableConciseInfoDO gvConcise = (IBGlobalVariableConciseInfoDO)iter.next();
					globalIdentifiers.add(gvConcise.getName());
				}
			}
			
			if(globalVariableNames == null)
				globalVariableNames = new ArrayList();
			
			// The names mapped are the node's own global variable names plus the names of the
			// identifier globals.
			globalVariableNames.addAll(globalIdentifiers);
			if(globalVariableNames == null || globalVariableNames.isEmpty())
				return;

			Iterator variableNames = globalVariableNames.iterator();
			while (variableNames.hasNext()) {
				String variableName = (String) variableNames.next();
				addGlobalVariableMapping(rtFlow, factory, globalVariables, variableName);
			}
		} 
	}
	
	private ForwardingNodeType addImplicitProcessCalls(FlowDefinition rtFlow, ObjectFactory factory, List processesForImplicitCalls) throws ApplicationException, JAXBException {
		if (processesForImplicitCalls == null || processesForImplicitCalls.isEmpty()) {
			return null;
		} else {
			ForwardingNodeType lastActivityCall = null;
			boolean moreThanOneCall = false;
			Iterator processes = processesForImplicitCalls.iterator();
			while (processes.hasNext()) {
				// The name is reserved before the nodes exist, so the previous call's last node
				// can point at it. createAndAddImplicitActivityCallNodes gives the first new node
				// this same name.
				String nodeName = getNextAvailableRunTimeNodeName();
				String processName = (String)processes.next();
				ProcessDO process = getNodeHelper().loadProcessByName(processName, getSID());
				// From the second process on, the previous process's last node is chained to this
				// one, so the calls run in list order.
				if (moreThanOneCall) getNodeHelper().createTransition(lastActivityCall, factory, "true", nodeName);
				ForwardingNodeType activity = createAndAddImplicitActivityCallNodes(nodeName, process, rtFlow, factory);
				moreThanOneCall = true;
				lastActivityCall = activity;
			}
			// Returns the last node of the last process. A null or empty list returns null.
			return lastActivityCall;
		}
	}
	
	private List<IBGlobalVariableConciseInfoDO> getImplicitProcessIdentifierGlobalVars(List<String> processesForImplicitCalls, List<IBGlobalVariableConciseInfoDO> globalVariables)
	throws ApplicationException {
		// A null or empty process list gives an empty list.
		List<IBGlobalVariableConciseInfoDO> ret = new ArrayList<IBGlobalVariableConciseInfoDO>();
		
		if(processesForImplicitCalls == null || processesForImplicitCalls.isEmpty()){
			
		} else {
			for(String processName : processesForImplicitCalls) {
				ProcessDO process = getNodeHelper().loadProcessByName(processName, getSID());
				if(process != null && process.getInputVariableList() != null) {
					for(IBVariableDO inputVar : process.getInputVariableList()) {
						if(inputVar.getIdentifier() != null) {
							String identifierName = inputVar.getIdentifier().getName();
							// A global matches when its identifier name equals the input's
							// identifier name. A global can be added more than once, and the
							// caller drops the repeats.
							for(Object o : globalVariables) {
								IBGlobalVariableConciseInfoDO gv = (IBGlobalVariableConciseInfoDO)o;
								if(gv.getIdentifier() != null && gv.getIdentifier().getName() != null && 
										gv.getIdentifier().getName().equals(identifierName)) {
									ret.add(gv);
								}
							}
						}
					}
				}
			}
		}
		
		return ret;
	}

	private void addGlobalVariableMapping(FlowDefinition rtFlow, ObjectFactory factory, List globalVars, String variableName) throws ApplicationException, JAXBException {
		RunTimeHelper helper = new RunTimeHelper();
		for (int i=0; i<globalVars.size(); i++) {
			IBGlobalVariableConciseInfoDO  globalVar = (IBGlobalVariableConciseInfoDO)globalVars.get(i);
			// Globals are matched on physical name, and every match is processed.
			// getPhysicalName() must be non-null.
			if (globalVar.getPhysicalName().equals(variableName)) {
				String processVariable = helper.getPVForIBGlobalVariableConcise(globalVar);
				ProcessVariable pv = new ProcessVariable(processVariable, globalVar.getName(), globalVar.getDescription(), globalVar.getGlobalVariableType());
				boolean addMapping = pv.register(rtFlow, factory);
				// The GV to PV mapping is added only when the process variable is newly
				// registered, so a repeated name adds no second mapping.
				if (addMapping) {
					GlobalVariableToProcessVariableMapType mapping = factory.createGlobalVariableToProcessVariableMapType();
					mapping.setCaller(globalVar.getPhysicalName());
					mapping.setCallee(processVariable);
					rtFlow.getGlobalVariableToProcessVariableMappings().add(mapping);
				}

				// Add it to default assignments
				AssignmentNodeType defaultAssignments = helper.defaultAssignmentsNodeFromFlow(rtFlow, factory);

				// Check for null Identifier
				if (globalVar.getIdentifier() != null) {
					String identifierProcessVariable = helper.getPVForGlobalVariableIdentifier(globalVar);
					ProcessVariable id = new ProcessVariable(identifierProcessVariable, globalVar.getName(), globalVar.getDescription(), globalVar.getGlobalVariableType());
					id.register(rtFlow, factory);
					AssignmentNodeEntryType defaultAssign = factory.createAssignmentNodeEntryType();
					defaultAssign.setProcessVariableName(identifierProcessVariable);
					defaultAssign.setExpr(processVariable);
					// Index 0 puts the identifier assignment ahead of every entry already in the
					// default assignments node. Its expression is the global's process variable
					// name.
					defaultAssignments.getAssignments().add(0, defaultAssign);
				}
			}
		}
	}

	/**
	 * Returns a list of assignments which do not appear as variables, but are
	 * required of our runtime file: campaign and reply metadata variables, data grid
	 * column identifiers, today's date time, event identity and calculated items.
	 */
	final List additionalRequiredAssignments(FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException, JAXBException {
		
		// A list of assignments
		NodeVariablesInterface theNode = (NodeVariablesInterface)this;
		NodeVariables nodeVariables = new NodeVariables(theNode, getNodeID(), getIBFlow(), getSID());
	
		List assignments = new ArrayList();
		
		// campaignVariables() may return null, and then the reply variables are used alone.
		// Otherwise the reply variables are appended to the campaign list.
		List varInfos = nodeVariables.campaignVariables();
		if (varInfos == null)
			varInfos = nodeVariables.replyVariables();
		else
			varInfos.addAll(nodeVariables.replyVariables());
		addMetadataAssignmentsToFlow(varInfos, assignments, rtFlow, factory);
		
		// The returned list keeps this order: metadata, grid identifiers, today's date time, event
		// identity, calculated items, then date-time calculations. Campaign-level metadata goes to
		// the flow's default assignments node instead.
		addDataGridColumnIdentifierAssignments(nodeVariables.datagridColumnIdentifierVariables(), assignments, rtFlow, factory);
		addTodaysDateTimeAssignment(assignments, rtFlow, factory);
		addRuntimeAssignment(assignments, rtFlow, factory);
		addCalculatedItemAssignments(assignments, rtFlow);
		addDateTimeAssignments(assignments, rtFlow, factory);
		
		return assignments;
	}
	
	/**
	 * Identifiers passed into grid variables for identifier generation are handled by including them as additional 
	 * variables on each runtime data grid node.  In order to do this these variables must be made available as columns
	 * on each node.  Here we map these columns directly to a variable and assignment entry in real time.
	 * 
	 * @param gridColumns
	 * @param assignments
	 * @param flow
	 * @param factory
	 * @throws ApplicationException
	 * @throws JAXBException
	 */
	protected void addDataGridColumnIdentifierAssignments(List<VarInfoDO> gridColumns, List assignments, FlowDefinition flow, ObjectFactory factory) throws ApplicationException, JAXBException {
		// gridColumns must be non-null. An empty list adds nothing.
		if(gridColumns.isEmpty()) {
			return;
		}
		
		for( VarInfoDO column : gridColumns) {
			String processVariable = getNodeHelper().getPVForVarInfo(column, null);
			getNodeHelper().createAndAddPVToFlow(processVariable, column.getName(), flowTypeForVarInfoType(column), column.isArray(), column.getDescription(), flow, factory);
			
			String gridProcessVariable = getNodeHelper().getGridPVForGridVariable(column);
			String col = column.getPhysicalName();
			AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();
			assignment.setProcessVariableName(processVariable);
			// For grid process variable G and column ID, the expression is TableColumnDataGet(G,
			// 'ID'); and the map entry below is G.ID.
			assignment.setExpr("TableColumnDataGet(" + gridProcessVariable + ", '" + col + "');");
			assignments.add(assignment);
			
			getIBFlow().addDataGridIdentifierToPhysicalColumnNameMap(processVariable, gridProcessVariable + "." + col);
		}
	}
	
	/**
	 * Check to see if there is a reference to todays date time.  If so register a process variable and an assignment.
	 * 
	 * @param assignments
	 * @param flow
	 * @param factory
	 */
	protected void addTodaysDateTimeAssignment(List assignments, FlowDefinition flow, ObjectFactory factory) throws ApplicationException, JAXBException {
		NodeVariablesInterface theNode = (NodeVariablesInterface)this;
		NodeVariables nodeVariables = new NodeVariables(theNode, getNodeID(), getIBFlow(), getSID());
		if(nodeVariables.hasTodaysDateTimeReference()) {
			getLog().debug("Today's Date Time variable found on node: " + getNodeName());
			TodaysDateTimeVariable.instance().register(flow, factory);
			
			AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();
			assignment.setProcessVariableName("_TODAYS_DATETIME");
			assignment.setExpr("getEventSimulationDate()");
			assignments.add(assignment);
		}
	}

	/**
	 * Alternative method for adding the todays date time variable, where the caller
	 * has already determined whether it is referenced.
	 * @param needsAssignment
	 * @param assignments
	 * @param flow
	 * @param factory
	 * @throws ApplicationException
	 * @throws JAXBException
	 */
	protected void addTodaysDateTimeAssignment(boolean needsAssignment, List assignments, FlowDefinition flow, ObjectFactory factory) throws ApplicationException, JAXBException {
		// Gives the same result as the overload above without building another NodeVariables. The
		// caller decides whether the assignment is needed.
		if (needsAssignment) {
			getLog().debug("Today's Date Time variable found on node: " + getNodeName());
			TodaysDateTimeVariable.instance().register(flow, factory);
			
			AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();
			assignment.setProcessVariableName("_TODAYS_DATETIME");
			assignment.setExpr("getEventSimulationDate()");
			assignments.add(assignment);		
		}
	}
	
	
	
	/**
	 * Check to see if there is a reference to the event identity variable.  If so register a process variable and an assignment.
	 * 
	 * @param assignments
	 * @param flow
	 * @param factory
	 */
	protected void addRuntimeAssignment(List assignments, FlowDefinition flow, ObjectFactory factory) throws ApplicationException, JAXBException {
		NodeVariablesInterface theNode = (NodeVariablesInterface)this;
		NodeVariables nodeVariables = new NodeVariables(theNode, getNodeID(), getIBFlow(), getSID());
		if(nodeVariables.hasEventIdentityReference()) {
			getLog().debug("Event identity variable found on node: " + getNodeName());
			EventIdentityVariable.instance().register(flow, factory);
			
			AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();
			assignment.setProcessVariableName("_EVENT_IDENTITY");
			assignment.setExpr("getEventIdentity()");
			assignments.add(assignment);
		}
	}
	
	/**
	 * Alternative method for adding the event identity variable, where the caller
	 * has already determined whether it is referenced.
	 *
	 * @param needsAssignment
	 * @param assignments
	 * @param flow
	 * @param factory
	 * @throws ApplicationException
	 * @throws JAXBException
	 */
	protected void addRuntimeAssignment(boolean needsAssignment, List assignments, FlowDefinition flow, ObjectFactory factory) throws ApplicationException, JAXBException {
		if (needsAssignment) {
			getLog().debug("Event identity variable found on node: " + getNodeName());
			EventIdentityVariable.instance().register(flow, factory);
			
			AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();
			assignment.setProcessVariableName("_EVENT_IDENTITY");
			assignment.setExpr("getEventIdentity()");
			assignments.add(assignment);
		}
	}
	
	/**
	 * This method adds code to assign calculated items. The calculated items
	 * register themselves underneath the FlowDefinition.
	 */
	protected void addCalculatedItemAssignments(List<AssignmentNodeEntryType> assignments, FlowDefinition flow) throws ApplicationException, JAXBException {
		// Get the calculated item variables
		NodeVariablesInterface theNode = (NodeVariablesInterface)this;
		NodeVariables nodeVariables = new NodeVariables(theNode, getNodeID(), getIBFlow(), getSID());
		CalculatedVariableAssignment.withFlowAndCalculatedItems(flow, nodeVariables.calculatedItems())
			.inboundFlow(getIBFlow()).nodeId(getNodeID()).insertAssignmentsOn(assignments);
	}

	/**
	 * Call to trigger match to variables. Call this before you
	 * search for them!
	 * 
	 * @throws ApplicationException
	 */
	protected void refreshDataPatternsOnNode() throws com.ralnoro.analytics.crm.error.client.ApplicationException {
		// This is called for its effect on the flow, and the returned patterns are discarded.
		getIBFlow().getDataPatterns(getSID(), new DataPatternContextDO(getNodeDataDO()));
	}
	
	/**
	 * Add all the metadata based assignments to the flow.  This handles both campaign and reply step based
	 * variables.  Campaign level variables go to the flow's default assignments, the others
	 * are added to the passed in assignments.
	 * 
	 * @param varInfos
	 * @param assignments
	 * @param flow
	 * @param factory
	 * @throws ApplicationException
	 * @throws JAXBException
	 */
	protected void addMetadataAssignmentsToFlow(List varInfos, List assignments, FlowDefinition flow, ObjectFactory factory) throws ApplicationException, JAXBException{
		if (varInfos == null || varInfos.isEmpty()){
			return;
		}

		String expression = "";           // The expression to the 'right' of the =
		MetadataVariableHelper variableHelper = new MetadataVariableHelper(getCIFlow());
		Iterator it = varInfos.iterator();
		while (it.hasNext()) {
			
			VarInfoDO variable = (VarInfoDO)it.next();
			String varInfoId= variable.getId();
			
			String processVariable = getNodeHelper().getPVForVarInfo(variable, null);
			int type = flowTypeForVarInfoType(variable);
			if(type == 1 && variable.isArray()) {
				// In this case it is actually an array of strings
				type = 6;
			}
			ProcessVariable pv = new ProcessVariable(processVariable, variable.getName(), variable.getDescription(), type);
			boolean added = pv.register(flow, factory);
			if (VarHelper.isCampaignVariable(varInfoId, variable.getSource()) && ! added){
				
				// Campaign variables can be referenced more than once, this only registers them once
				continue;
			}
	
			// Create the right hand side of the = sign
			expression = "";
			boolean addToDefaultAssignments = false;
			// Id with a single '.' separator
			if (varInfoId.lastIndexOf('.') == varInfoId.indexOf('.')) {
	
				// This branch is taken when the id has at most one dot. The id must contain one,
				// so x.code gives the name code.
				String name = varInfoId.split("\\.")[1];       // Get the variable name
				Object value = "";
				if (VarHelper.isCampaignVariable(varInfoId, variable.getSource())) {
					addToDefaultAssignments = true;
					value = variableHelper.campaignField(name);
					expression = getNodeHelper().formatValueToString(value, true,null);
				}
				else {
					// responseTrackingCode is assigned from the _RESPONSE_TRACKING_CODE process
					// variable instead of a reply field value.
					if (name.equals("responseTrackingCode")) {
						expression = "_RESPONSE_TRACKING_CODE";
					}
					else {
						addToDefaultAssignments = false;
						value = variableHelper.replyField(this, name);
						expression = getNodeHelper().formatValueToString(value, true,null);
					}	
				}
			}
			else {  // A VarInfo variable 
	
				String source = variable.getSource();
				String step = variable.getSourceName();
				String field = variable.getName();
				Object value = null; 
				if (VarHelper.isCampaignVariable(varInfoId, source)) {
					// step must be non-null for campaign VarInfos. The reply branch below checks
					// for null.
					if (step.equals("campaignTags")) {
						value = variableHelper.campTagUDFValue(field);
					}
					else if (step.equals("customDetailsLink")) {
						value = variableHelper.linkCampaignStepValue(variable);
					}
					else if (step.equals("customDetailsLinkTags")) {
						value = variableHelper.linkCampTagUDFValue(variable);
					}
					else if (step.equals("customDetailsRange")) {
						value = variableHelper.rangeCampaignStepValue(variable);
					}
					else {
						value = variableHelper.campaignStepUDFValue(step, field, null);
					}
					addToDefaultAssignments = true;
				}
				else if (VarHelper.isReplyVariable(varInfoId, source)) {
	
					if(step != null && step.equals("replyTags")) {
						value = variableHelper.replyTagUDFValue(this, field);
					}					
					else if(step != null && step.equals("customDetailsLink")) {
						value = variableHelper.linkReplyValue(this, variable, false);
					}
					else if(step != null && step.equals("customDetailsLinkTags")) {
						value = variableHelper.linkReplyValue(this, variable, true);
					}					
					else if(step != null && step.equals("customDetailsRange")) {
						value = variableHelper.rangeReplyUDFValue(this, variable);	
					}					
					else {
						value = variableHelper.replyStepUDFValue(this, field, null);
					}
	                addToDefaultAssignments = false;	
				}
				expression = getNodeHelper().formatValueToString(value, true,null);
			}
			// Arrays get braces only when the formatted value has none, so A becomes { A }.
			if (variable.isArray() && expression.indexOf('{') == -1) {
				expression = "{ " + expression + " }"; // If we need to wrap it in array brackets
			}
	
			AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();
			assignment.setProcessVariableName(processVariable);
			assignment.setExpr(expression);
			if (addToDefaultAssignments) {
				
				// Campaign level variables go to the flow's default assignments node
				AssignmentNodeType defaultAssignmentsNode = getNodeHelper().defaultAssignmentsNodeFromFlow(flow, factory);
				defaultAssignmentsNode.getAssignments().add(assignment);
			}
			else {
				assignments.add(assignment);
			}
		}
	}
	
	/**
	 * Convert VarInfo Data Type to ProcessVariable data type.  Note this is for mapping reply and
	 * campaign data items.
	 * 
	 * @param varInfo
	 * @return ProcessVariable type
	 */
	protected static int flowTypeForVarInfoType(VarInfoDO varInfo) {
		return flowTypeForVarInfoType(varInfo.getType(), varInfo.getSubType());
	}
	
	/**
	 * Convert type and subType to ProcessVariable data type.  Campaign and reply variables are
	 * mapped to the flow using the same mechanism that global variables are mapped.
	 * 
	 * @param varInfoType (data type - Char, Numeric, Date or Data Grid )
	 * @param varInfoSubType (data sub type - Boolean, Double, or others for Numeric)
	 * @return integer value which corresponds to a ProcessVariable type
	 */
	public static int flowTypeForVarInfoType(String varInfoType, String varInfoSubType) {
		// Unknown types fall back to 1, the same as Char. varInfoType must be non-null, and for
		// Numeric so must the subtype. For example, Numeric with Boolean gives 2, Numeric with
		// Integer gives 0, and Date gives 4.
		int type = 1;

		if(varInfoType.equals("Numeric")) {
			if(varInfoSubType.equals("Boolean")) {
				type = 2;
			} else if(varInfoSubType.equals("Double")) {
				type = 3;
			} else {
				type = 0;
			}
		} else if(varInfoType.equals("Date")) {
			type = 4;
		} else if(varInfoType.equals("Char")) {
			type = 1;
		} else if(varInfoType.equals("Data Grid")) {
			type = 10;
		}

		return type;
	}
	
	/**
	 * The process names for any implicit process calls we need to generate.  
	 * 
	 * @return a List of process names (Strings) to call
	 */
	protected List processNamesForImplicitCalls() throws ApplicationException {
		NodeVariablesInterface theNode = (NodeVariablesInterface)this;
		NodeVariables nodeVariables = new NodeVariables(theNode, getNodeID(), getIBFlow(), getSID());
		return nodeVariables.processNamesForImplicitCalls();
	}
	
	/**
	 * Create the process variables and assigments for date/time calculations.
	 * Does nothing by default.
	 * @param assignments
	 * @param flow
	 * @param factory
	 * @throws ApplicationException
	 * @throws JAXBException
	 */
	protected void addDateTimeAssignments(List assignments, FlowDefinition flow, ObjectFactory factory) throws ApplicationException, JAXBException {
	}
	
	/**
	 * create assignment entry for calculated item variables
	 * @param variable - the name of the process variable for the calculated item variable
	 * @param expression - the calculated item expression
	 * @param factory - runtime factory object
	 * @return AssignmentNodeEntryType object
	 * @throws ApplicationException
	 * @throws JAXBException
	 */
	private AssignmentNodeEntryType createCalculatedItemAssignmentEntry(String variable, String expression, ObjectFactory factory) throws ApplicationException, JAXBException {
		
		// expression is a calculated item calculation
		List availableVariables = getIBFlow().getVarInfoDOsFromExpression(expression, getNodeID());
		
		// create map of available variables and the process variables they map to
		Map varMap = RDMDesignTimeHelper.createVarInfoToProcessVarMap(
				factory,
				availableVariables);
		// substitute process variable names in expression
		String modifiedExpression = RDMDesignTimeHelper.substituteVariables(expression, varMap);			
		
		// Only the expression with process variable names substituted in is stored, never the
		// original expression.
		AssignmentNodeEntryType entry  = factory.createAssignmentNodeEntryType();
		entry.setProcessVariableName(variable);
		entry.setExpr(modifiedExpression);
		return entry;
	}
	
	
	/**
	 * Creates the runtime nodes for an implicit process call, links them in sequence
	 * and adds them to the flow (or to the start node's fault path for error reply nodes).
	 * 
	 * @param nodeName - name of the first runtime node
	 * @param process - the process to call
	 * @param rtFlow - the runtime flow
	 * @param factory - runtime factory object
	 * @return ForwardingNodeType - the last runtime node of the call
	 * @throws JAXBException
	 * @throws ApplicationException
	 */
	private ForwardingNodeType createAndAddImplicitActivityCallNodes(String nodeName, ProcessDO process, FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException, JAXBException {
		ProcessRuntimeGeneratorInterface helper = ProcessRuntimeGenerator.generator(process, getNodeID(), getIBFlow(), true);
		List runtimeNodes = helper.runtimeNodes();
		boolean first = true;
		Iterator it = runtimeNodes.iterator();
		while(it.hasNext()) {
			ForwardingNodeType node = (ForwardingNodeType)it.next();
			// The first node must take the reserved name, because the caller may already have a
			// transition pointing at it. Later nodes get fresh names.
			node.setName(first ? nodeName : getNextAvailableRunTimeNodeName());
			first = false;
			node.setDescription(FlowResources.getResource("ImplicitProcessCall.Description.txt"));
			// Every generated node shows this node's name.
			node.setDisplayName(getNodeName());
		}
		//
		// Link the nodes in sequence
		//
		ForwardingNodeType firstNode = (ForwardingNodeType)runtimeNodes.get(0);
		for(int i = 1; i < runtimeNodes.size(); i++) {
			ForwardingNodeType secondNode = (ForwardingNodeType)runtimeNodes.get(i);
			TransitionType transition = factory.createTransitionType();
			transition.setDestinationNodeName(secondNode.getName());
			transition.setRule("true");
			// Each node gets one true transition to the next, so the nodes run in list order.
			transition.setName(getNodeHelper().getTransitionName(secondNode.getDisplayName()));
			firstNode.getTransitions().add(transition);
			firstNode = secondNode;
		}
		//
		// Add the process variables that were found in the process
		//
		Iterator<ProcessVariable> variables  = helper.processVariables().iterator();
		while(variables.hasNext()) {
			ProcessVariable variable = variables.next();
			variable.register(rtFlow, factory);
		}
		
		// Error reply nodes put the nodes on the start node's first fault path,
		// creating one if there is none yet.
		if(this instanceof ErrorReply) {
			// ErrorReply nodes place the nodes on the start node's first fault path. A path named
			// faultPath is created when none exists.
			List<FaultPathDefinitionType> faultPaths = rtFlow.getStartNode().getFaultPaths();
			if(faultPaths == null || faultPaths.isEmpty()) {
				FaultPathDefinitionType faultPath = factory.createFaultPathDefinitionType();
				faultPath.setName("faultPath");
				rtFlow.getStartNode().getFaultPaths().add(faultPath);
				faultPaths = rtFlow.getStartNode().getFaultPaths();
			} 
			FaultPathDefinitionType faultPath = faultPaths.get(0);
			Iterator it1 = runtimeNodes.iterator();
			while(it1.hasNext()) {
				Object node = it1.next();
				// Only activity method call, code and assignment nodes are added. A node of any
				// other type is not placed.
				if(node instanceof ActivityMethodCallNodeType) {
					faultPath.getActivityMethodCallNodes().add((ActivityMethodCallNodeType)node); 
				} else if(node instanceof CodeNodeType) {
					faultPath.getCodeNodes().add((CodeNodeType)node);
				} else if(node instanceof AssignmentNodeType) {
					faultPath.getAssignmentNodes().add((AssignmentNodeType)node);
				}
			}
		} else {
			Iterator it1 = runtimeNodes.iterator();
			while(it1.hasNext()) {
				Object node = it1.next();
				if(node instanceof ActivityMethodCallNodeType) {
					rtFlow.getActivityMethodCallNodes().add((ActivityMethodCallNodeType)node);
				} else if(node instanceof CodeNodeType) {
					rtFlow.getCodeNodes().add((CodeNodeType)node);
				} else if(node instanceof AssignmentNodeType) {
					rtFlow.getAssignmentNodes().add((AssignmentNodeType)node);
				}
			}
		}
		// The last node is returned so the caller can chain the next call, or the main node, to
		// it.
		return (ForwardingNodeType)runtimeNodes.get(runtimeNodes.size() - 1);
	}
	

	/**
	 * return new run time unique node name for this node
	 */
	public String getNextAvailableRunTimeNodeName() throws ApplicationException {
		// nodeNamer stays null until contributeToRunTime has run for this node.
		return nodeNamer.nextAvailableRunTimeNodeName();
	}

	public RunTimeNodeLinkage getLinkage() {
		return _linkage;
	}
	
	void setLinkage(RunTimeNodeLinkage linkage) {
		_linkage = linkage;
	}
	
	private boolean isRuntimeInstance() {
		return (this instanceof RunTimeGenerationInterface);
	}
	/**
	 * return list of vars our output node refer to
	 */
	public List getNodeOutputVars() throws ApplicationException // subclass responsiblity
	{
		return null;
	}
	
	/**
	 * Add a collection of NodeAttributes to the node attribute list for the input variable.
	 * 
	 * @param nodeAttrs NodeAttributeList - The list of NodeAttributes to add to.
	 * @param variable IBVariableDO - The IBVariableDO to add attributes for.
	 * @return NodeAttributeList - The list of NodeAttributes with the added attributes.
	 * @exception ApplicationException
	 */
	public NodeAttributeList addVariableAttributes(NodeAttributeList nodeAttrs, IBVariableDO variable) throws ApplicationException {
	   	// name attribute
		nodeAttrs.add(FlowResources.getResource("IBVariable.Name.txt"), variable.getName(), 1);
				
		// description attribute
		nodeAttrs.add(FlowResources.getResource("IBVariable.Description.txt"), variable.getDescription(), 2);
		
		// identifier attribute
		IdentifierDO identifier = variable.getIdentifier();
		// A missing identifier still adds the row with an empty value, so every variable lists the
		// same attributes.
		if (identifier != null) {
			nodeAttrs.add(FlowResources.getResource("IBVariable.Identifier.txt"), identifier.getName(), 2);
		} else {
			nodeAttrs.add(FlowResources.getResource("IBVariable.Identifier.txt"), "", 2);
		}
		
		// type attribute
		String type = FlowUtility.getVariableType(variable.getType());
		nodeAttrs.add(FlowResources.getResource("IBVariable.Type.txt"), type, 2);
		return nodeAttrs;
	}
	
	/**
	 * <p>Recursively validates this node and its descendants.  Each valid node has its nodeState
	 * set to valid else invalid.</p>
	 * 
	 * @return Report of problems found in this node and all its descendants.  If
	 *    no problems found then null is returned.
	 */
	public ProblemReport validateNodeAndDescendants(String flowName) throws ApplicationException {
		ProblemReport problemReport = null;

	    // look for issues locally in this node
		problemReport = validate(flowName);
		// The state is set to 101 when the local report has problems and to 100 otherwise, before
		// the children are checked.
		if (ProblemReport.hasProblems(problemReport)) {
			setNodeState(101);
		} else {
			setNodeState(100);
		}

		// recursively validate the descendants
		List<String> outputNodes = getOutputNodeIDList();
		if (outputNodes != null) {
			Iterator<String> iter = outputNodes.iterator();
			while (iter.hasNext()) {
				// Every output ID must resolve to a node. Nodes already validated are skipped, so
				// shared descendants are not validated twice.
				IBNode descendant = getIBFlow().getIBNodeReference(
					iter.next());
				if (!descendant.isValidated()) {
					// The reports of all visited descendants are merged. Null means no problems
					// anywhere.
					problemReport = ProblemReport.addAll(
						descendant.validateNodeAndDescendants(flowName),
						problemReport);
				}
			}
		}
		return problemReport;
	}

	/**
	 * Validate the node.  Verify that the node data exists and
	 * that the node is executable, then mark the node validated.
	 * @param flowName 
	 */
	public ProblemReport validate(String flowName) throws ApplicationException {
		ProblemReport problemReport = null;
		
		String[] args = new String[1];
		args[0] = this.getNodeName();
		
		// Missing node data throws a UserException naming the node instead of adding to the
		// report.
		if (getNodeDataDO() == null) {
			getLog().debug("NodeDataDO for this node is null", getName(), getNodeID());
			throw new UserException(ErrorCode.NO_NODEDATA, args);
		}

		problemReport = validateNodeIsExecutable(getNodeDataDO(), false, true, null, flowName);	
		// The node is marked validated whether or not problems were found.
		setValidated(true);	
		return problemReport;
	}
	
	/**
	 * <p>Return the list of vars defined in this node.</p>
	 *    
	 * @return List of IBVariableDO.  Return null if the subclass does not
	 *    support this method.
	 */
	public List<IBVariableDO> getNodeVariables() throws ApplicationException {
		return null;
	}
	
	/**
	 * <p>Compare the varInfoSource and the varInfoSourceName to the passed in request node
	 * for this IBVariableValueDO.</p>
	 * 
	 * @param value
	 * @return boolean
	 */
	protected boolean compareVarInfoSource(IBVariableValueDO value, String sourceName) {
		boolean rval = true;
		// Returns false only for a Request VarInfo value whose source name differs from
		// sourceName. A null value or null sourceName gives true.
		if (value != null && sourceName != null) {
			//check if value is for request node, if so force the source name to match the node's name
			if(value.isVarInfo() && value.getVarInfoSource().equals("Request") && !value.getVarInfoSourceName().equals(sourceName)){
				rval = false;
			}
		}
		return rval;
	}
	
	/**
	 * <p>Using the passed in map of node identifiers, update the variables that 
	 * use the original node identifier to the new node identifier.</p>
	 * 
	 * @param vars    List of IBVariableDO
	 * @param nodeIdMap  Map key = old node identifier (String), value = new 
	 *                   node identifier
	 * @throws ApplicationException
	 */
	protected void updateVarInfoSourceNodeId(List vars, Map nodeIdMap) throws ApplicationException {
		if (vars != null) {
			Iterator iter = vars.iterator();
			while (iter.hasNext()) {
				IBVariableDO var = (IBVariableDO) iter.next();
				IBVariableValueDO value = var.getValue();
				if (value != null) {
					// Only type 11 values hold a source node ID that needs remapping.
					if (value.getType() == 11) {
						// get the old node identifier and update it with the new node identifier
						String oldID = value.getVarInfoSourceNodeId();
						String newID = (String)nodeIdMap.get(oldID);
						if (newID != null)
							value.setVarInfoSourceNodeId(newID);
					}
				}
			}
		}
	}
	
	/**
	 * <p>Using the passed in map of node identifiers, update the treatments that 
	 * use the original node identifier to the new node identifier.</p>
	 * 
	 * @param treatments    List of TreatmentDO
	 * @param nodeIdMap  Map key = old node identifier (String), value = new 
	 *                   node identifier
	 * @throws ApplicationException
	 */
	protected void updateTreatmentsVarInfoSourceNodeId(List<TreatmentDO> treatments, Map nodeIdMap) throws ApplicationException {
		if (treatments != null) {
			Iterator<TreatmentDO> treatmentIter = treatments.iterator();
			Locale locale = LocaleHolder.getLocale();
			while (treatmentIter.hasNext()) {
				TreatmentDO treatment = treatmentIter.next();
				
				if (treatment.getPromptValues() != null) {
					PromptValuesInterface pvi = treatment.getPromptValues();
					List<PromptDefinitionInterface> promptDefs = PromptUtil.getVisualOrderOfDefinitions(pvi, true);
					
					for(PromptDefinitionInterface promptDef: promptDefs) {
						
						// Descriptive text prompts are skipped. A prompt with no value raises
						// PromptValueNotFoundException, which is ignored below.
						if (PromptHelper.isDescriptiveText(promptDef)) continue;
						
						try {
							Object value  = pvi.getPossiblyAnnotatedPromptValue(promptDef);
							
							if(value instanceof SimpleAnnotatedValue) {
								SimpleAnnotatedValue aValue = (SimpleAnnotatedValue)value;
								if(aValue.isAnnotationValueAvailable("varInfoSourceNodeId")) {
									String oldVarInfoSourceNodeId = (String)aValue.getAnnotationValue("varInfoSourceNodeId");
									String newVarInfoSourceNodeId = (String)nodeIdMap.get(oldVarInfoSourceNodeId);
									// Node IDs with no mapping are left unchanged.
									if(newVarInfoSourceNodeId != null) {
										aValue.setAnnotationValue("varInfoSourceNodeId", newVarInfoSourceNodeId, locale);
									}
								}
							} 
							// else ignore it
							
						} catch(PromptValueNotFoundException pvnfe) {							
							// just ignore it
						}
					}	
				} 				
			} 
		}
	}
	
	/**
	 * <p>Using the passed in map of node identifiers and the map of VarInfo
	 * identifiers, update the variables that use the original identifiers to
	 * the new ones.</p>
	 * 
	 * <p>Handles IBVariableDO, IBVariableValueDO, VarInfoBriefDO and
	 * SimpleAnnotatedValue entries.</p>
	 * 
	 * @param vars      List of variables
	 * @param nodeIdMap  Map key = old node identifier, value = new 
	 *                   node identifier
	 * @param varInfoIdMap  Map key = old VarInfo identifier (String), value = new 
	 *                   VarInfo identifier
	 * @return boolean is var updated
	 * @throws ApplicationException
	 */
	protected static boolean updateVarInfo(IBFlow ibFlow, List vars, Map<CINodeID, CINodeID> nodeIdMap, Map<String, String> varInfoIdMap) throws ApplicationException {
		
		boolean ret = false;
	    // A null list returns false. Null entries and entries of other types are skipped.
	    if(null == vars) return ret;
	    
	    for(Object v:vars){
	 
	    	if( null == v)continue;
	    	if (v instanceof IBVariableDO) {
				IBVariableDO var = (IBVariableDO)v;
				IBVariableValueDO value = var.getValue();
				// The non-short-circuit | runs every update even after ret is already true. With
				// ||, the later values in the list would be left unmapped.
				ret = ret | updateVarValue(ibFlow, value, nodeIdMap, varInfoIdMap);
				IBVariableValueDO errorValue = var.getErrorValue();
				ret = ret | updateVarValue(ibFlow, errorValue, nodeIdMap, varInfoIdMap);
				
			}else if(v instanceof IBVariableValueDO){
				IBVariableValueDO value = (IBVariableValueDO)v;
				ret = ret | updateVarValue(ibFlow, value, nodeIdMap, varInfoIdMap);
			}else if(v instanceof VarInfoBriefDO){
				VarInfoBriefDO brief = (VarInfoBriefDO)v;
				ret = ret | updateVarValue(ibFlow, brief, nodeIdMap, varInfoIdMap);
			}else if(v instanceof SimpleAnnotatedValue){
				SimpleAnnotatedValue aValue = (SimpleAnnotatedValue) v;
				// A SimpleAnnotatedValue is updated only when its varInfoId is in varInfoIdMap.
				// Its source node ID is never remapped on its own.
				if(aValue.isAnnotationValueAvailable("varInfoId")) {
				
					String oldVarInfoId = (String)aValue.getAnnotationValue("varInfoId");
					if(varInfoIdMap.containsKey(oldVarInfoId)) {
						ret = ret | updateVarValue(ibFlow, aValue, nodeIdMap, varInfoIdMap);
					}
				}
			}	
	    }
	    return ret;
	}
	
	/**
	 * Get the string prefix for the calculated item variables that are
	 * present in the varInfoID field for calculated item variable ids.
	 * @return String
	 */
	protected static String getCalcVarVariablesPrefix() {
		return "calculatedDataItems";
	}
	
	/**
	 * <p>Get the old varInfoID prefix for the calculated item variables that are
	 * present in the varInfoID field for calculated item variable ids.</p>
	 * @return String
	 */
	protected static String getOldCalcVarVariablesPrefix() {
		return CustdataResources.getResource("tree.folderName.calculatedItems.txt");
	}

	/**
	 * Using the passed in map of node identifiers and the map of VarInfo
	 * identifiers, update the IBVariableValueDO that uses the original identifiers
	 * to the new ones.
	 * 
	 * @param value      
	 * @param nodeIdMap  Map key = old node identifier, value = new 
	 *                   node identifier
	 * @param varInfoIdMap  Map key = old VarInfo identifier (String), value = new 
	 *                   VarInfo identifier
	 * @return boolean is IBVariableValueDO updated
	 * @throws ApplicationException
	 */
	protected static boolean updateVarValue(IBFlow ibFlow, IBVariableValueDO value, Map<CINodeID, CINodeID> nodeIdMap, Map<String, String> varInfoIdMap) throws ApplicationException  {
		boolean ret = false;
		// Only values of type 11 carry a VarInfo reference. Any other type, or a null value,
		// returns false and stays unchanged.
		if (null != value && 11 == value.getType()) {
			// get the old node identifier, check if we have a matching new node identifier,
			// if so update this variable
			String oldID = value.getVarInfoSourceNodeId();
			// The map is keyed by CINodeID, so the stored string is wrapped before the lookup. The
			// ID is replaced only when a mapping with a UUID exists and ibFlow is given.
			CINodeID newCINodeID = nodeIdMap.get(new CINodeID(oldID));
			if ( newCINodeID != null &&  newCINodeID.getUuid() != null && ibFlow != null) { 
				ret = true;
				String newID = newCINodeID.getUuid();
				value.setVarInfoSourceNodeId(newID);
				
				// The source name follows the new node's name when that node is already in the
				// flow. Otherwise the old name stays.
				NodeDO sourceNode = ibFlow.getNode(newID);
				if(sourceNode != null ) {
					String newName = ibFlow.getNode(newID).getNodeName();
					value.setVarInfoSourceName(newName);
				}
			}
			
			// if varInfo has old id, update with new id
			String oldVarInfoId = value.getVarInfoId();
			String newVarInfoId = varInfoIdMap.get(oldVarInfoId);
			if (null != newVarInfoId){
				ret = true;
				value.setVarInfoId(newVarInfoId);
				// Moving from an events id to an inputVariables id turns a Request source into
				// StartNode and clears the source name.
				if(oldVarInfoId.startsWith("events") && newVarInfoId.startsWith("inputVariables") ) {
					if(value.getVarInfoSource().equals("Request")) {
						value.setVarInfoSource("StartNode");
					}
					value.setVarInfoSourceName("");
				}
				// The old id decides whether this is a calculated item. The lookup passes the
				// value, which already holds the new id.
				if(oldVarInfoId.startsWith(getCalcVarVariablesPrefix())) {
					CalculatedItemDO calcItemDO = ibFlow.getCalculatedItemDO(value);
					if(calcItemDO != null) {
						value.setVarInfoName(calcItemDO.getName());
					}	
				}
			}
			// Returns true when either the node ID or the VarInfo id changed.
			return ret;
		} else {
			return ret;
		}
	}
	
	
	/**
	 * Using the passed in map of node identifiers and the map of VarInfo
	 * identifiers, update the VarInfoBriefDO that uses the original identifiers to
	 * the new ones.
	 * 
	 * @param brief      
	 * @param nodeIdMap  Map key = old node identifier, value = new 
	 *                   node identifier
	 * @param varInfoIdMap  Map key = old VarInfo identifier (String), value = new 
	 *                   VarInfo identifier
	 * @return boolean is VarInfoBriefDO updated
	 * @throws ApplicationException
	 */
	protected static boolean updateVarValue(IBFlow ibFlow, VarInfoBriefDO brief, Map<CINodeID, CINodeID> nodeIdMap, Map<String, String> varInfoIdMap) throws ApplicationException  {
		boolean ret = false;
		
		// if varInfo has old id, update with new id
		String oldVarInfoId = brief.getId();
		String newVarInfoId = varInfoIdMap.get(oldVarInfoId);
		if (null != newVarInfoId){
			ret = true;
			brief.setId(newVarInfoId);
			
			// getSource() must be non-null here. A Request source becomes StartNode, and the
			// context name keeps its part after the first dot, so Request.amount becomes
			// StartNode.amount.
			if(brief.getSource().equals("Request")) {
				brief.setSource("StartNode");
				
				String nameWithSourceContext = brief.getNameWithSourceContext();
				if(nameWithSourceContext != null) {
					String[] tokens = nameWithSourceContext.split("\\.");
					brief.setNameWithSourceContext(brief.getSource() + "." + tokens[1]);
				} 				
				IBVariableValueVO sourceValue = brief.getSourceValue();
				if(sourceValue != null) {
					Locale locale = LocaleHolder.getLocale();
					ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.flow.inbound.client.IBResources", locale);
					// formattedValue must contain a dot. Only the part after the first dot goes
					// into the localized input-variable label.
					String[] tokens = sourceValue.formattedValue.split("\\.");
					sourceValue.formattedValue = resource.getResource("IBVariableValueDO.varLabel.inputVariable.fmt", new Object[] {tokens[1]});
					sourceValue.value = newVarInfoId;
				} 
			} else if(brief.getSource().equals("Node")) {
				// For Node sources the new node name is the first dot-separated part of the new
				// id. N2.score yields N2, so a context name of N1.score becomes N2.score.
				String[] tokens = newVarInfoId.split("\\.");
				String newNodeName = tokens[0];
					
				String nameWithSourceContext = brief.getNameWithSourceContext();
				if(nameWithSourceContext != null) {
					tokens = nameWithSourceContext.split("\\.");
					brief.setNameWithSourceContext(newNodeName + "." + tokens[1]);
				} 
								
				IBVariableValueVO sourceValue = brief.getSourceValue();
				if(sourceValue != null) {
					tokens = sourceValue.formattedValue.split("\\.");
					tokens[0] = newNodeName;
					sourceValue.formattedValue= newNodeName + "." + tokens[1];
					sourceValue.value = newVarInfoId;
				}
			}
							
			if(oldVarInfoId.startsWith(getCalcVarVariablesPrefix())) {
				// brief.getId() already holds the new id here, because setId ran above. The
				// calculated item's current name replaces the part after the dot.
				CalculatedItemDO calcItemDO = ibFlow.getCalculatedItemDO(brief.getId());
				if(calcItemDO != null) {
					brief.setName(calcItemDO.getName());
					
					String nameWithSourceContext = brief.getNameWithSourceContext();
					if(nameWithSourceContext != null) {
						String[] tokens = nameWithSourceContext.split("\\.");
						brief.setNameWithSourceContext(tokens[0]+"."+calcItemDO.getName());
					}
					
					
				}	
			}
		}
		return ret;
	}
	
	/**
	 * Using the passed in map of node identifiers and the map of VarInfo
	 * identifiers, update the SimpleAnnotatedValue that uses the original identifiers to
	 * the new ones.
	 * 
	 * @param sav      
	 * @param nodeIdMap  Map key = old node identifier, value = new 
	 *                   node identifier
	 * @param varInfoIdMap  Map key = old VarInfo identifier (String), value = new 
	 *                   VarInfo identifier
	 * @return boolean is SimpleAnnotatedValue updated
	 * @throws ApplicationException
	 */
	protected static boolean updateVarValue(IBFlow ibFlow, SimpleAnnotatedValue sav, Map<CINodeID, CINodeID> nodeIdMap, Map<String, String> varInfoIdMap) throws ApplicationException  {
		boolean ret = false;
		
		if(!sav.isAnnotationValueAvailable("varInfoId")) {
			// not an annotated value of interest
			return ret;
		}
		
		Locale locale = LocaleHolder.getLocale();
		
		if(sav.isAnnotationValueAvailable("varInfoSourceNodeId")) {
			// get the old node identifier, check if we have a matching new node identifier,
			// if so update it
			String oldID = (String)sav.getAnnotationValue("varInfoSourceNodeId");
			// As in the IBVariableValueDO overload, the node ID is replaced only when a mapping
			// with a UUID exists and ibFlow is given.
			CINodeID newCINodeID = nodeIdMap.get(new CINodeID(oldID));
			if ( newCINodeID != null &&  newCINodeID.getUuid() != null && ibFlow != null) { 
				ret = true;
				String newID = newCINodeID.getUuid();
				sav.setAnnotationValue("varInfoSourceNodeId", newID, locale);
				
				NodeDO sourceNode = ibFlow.getNode(newID);
				if(sourceNode != null ) {
					String newName = ibFlow.getNode(newID).getNodeName();
					sav.setAnnotationValue("varInfoSourceName", newName, locale);
				}
			}
		}
	
		
		// if varInfo has old id, update with new id
		String oldVarInfoId = (String)sav.getAnnotationValue("varInfoId");
		String newVarInfoId = varInfoIdMap.get(oldVarInfoId);
		if (null != newVarInfoId){
			ret = true;
			sav.setAnnotationValue("varInfoId", newVarInfoId, locale);
			if(oldVarInfoId.startsWith("events") && newVarInfoId.startsWith("inputVariables") ) {
				// varInfoSource must be present whenever an events id is remapped to an
				// inputVariables id.
				String oldVarInfoSource = (String) sav.getAnnotationValue("varInfoSource");
				if(oldVarInfoSource.equals("Request")) {
					sav.setAnnotationValue("varInfoSource", "StartNode", locale);		
				}
				sav.setAnnotationValue("varInfoSourceName", "", locale);
			}
					
			if(oldVarInfoId.startsWith(getCalcVarVariablesPrefix())) {
				CalculatedItemDO calcItemDO = ibFlow.getCalculatedItemDO(newVarInfoId);
				if(calcItemDO != null) {
					sav.setAnnotationValue("varInfoName", calcItemDO.getName(), locale);
				}	
			}
			
			// The formatted value is rebuilt last, from the annotations as they stand after the
			// updates above. It therefore reflects the new id, source, name and source name.
			String newVarInfoSource = (String) sav.getAnnotationValue("varInfoSource");
			String newVarInfoName = null;
			if(sav.isAnnotationValueAvailable("varInfoName")) {
				newVarInfoName = (String) sav.getAnnotationValue("varInfoName");
			}

			String newVarInfoSourceName = null;
			if(sav.isAnnotationValueAvailable("varInfoSourceName")) {
				newVarInfoSourceName = (String) sav.getAnnotationValue("varInfoSourceName");
			}
			
			String varInfoParentFolder = null;
			if(sav.isAnnotationValueAvailable("varInfoParentFolder")) {
				varInfoParentFolder = (String) sav.getAnnotationValue("varInfoParentFolder");
			}	
			
			String newVarInfoFormattedValue = IBVariableValueDO.getVarInfoNameWithSourceContext(newVarInfoName,
					newVarInfoSource, newVarInfoSourceName, varInfoParentFolder,	newVarInfoId);

			sav.setAnnotationValue("varInfoFormattedValue", newVarInfoFormattedValue, locale);
			
		}
	
		return ret;
	}
	
	
	
	/**
	 * <p>Using the passed in map of node identifiers, update the passed in
	 * VarInfoDO to the new node identifier.</p>
	 * 
	 * @param varInfoDO            VarInfoDO to be updated
	 * @param nodeIdMap  Map key = old node identifier (String), value = new 
	 *                   node identifier
	 * @throws ApplicationException
	 */
	protected void updateVarInfoSource(VarInfoDO varInfoDO, Map nodeIdMap) throws ApplicationException {
		if (varInfoDO != null) {
			// Only Node-sourced VarInfos reference a node. getSource() must be non-null, and IDs
			// with no mapping stay as they are.
			if (varInfoDO.getSource().equals("Node")) {
				// get the old node identifier, check if we have a matching new node identifier,
				// if so update the source node
				String oldID = varInfoDO.getSourceNodeId();
				String newID = (String)nodeIdMap.get(oldID);
				if (newID != null) {
					varInfoDO.setSourceNodeId(newID);
				}
			}
		}
	}
	
    /**
     * @return Returns the _validated.
     */
    protected boolean isValidated() {
        return _validated;
    }
    
    /**
     * @param validated The _validated to set.
     */
    protected void setValidated(boolean validated) {
        _validated = validated;
    }
    
    /**
     * Returns the process variable type for a date operator type. DateTime for
     * the whole and time ranges, numeric for the others.
     * 
     * @param dateOperator
     * @return
     */
	protected int getPVTypeForDateOperator(String dateOperator) {
		// 4 is the value flowTypeForVarInfoType uses for Date. Every other operator gets 0, the
		// value for a plain Numeric. dateOperator must be non-null.
		if (dateOperator.equals("whole") || dateOperator.equals("time")) {
			return 4;
		}
		return 0;
	}
	
	/**
	 * By default, if variables on the node are tied to an identifier, return that
	 * global variable
	 * 
	 * @param globalVariables
	 * @param implicitGlobalVariables
	 * @return List<IBGlobalVariableConciseInfoDO>
	 * 
	 * @throws ApplicationException
	 */
	public List<IBGlobalVariableConciseInfoDO> getImplicitGlobalVariables(List<IBGlobalVariableConciseInfoDO> globalVariables, List<IBGlobalVariableConciseInfoDO> implicitGlobalVariables) throws ApplicationException {
		if (globalVariables != null){

			NodeVariablesInterface theNode = (NodeVariablesInterface)this;
			NodeVariables nodeVariables = new NodeVariables(theNode, getNodeID(), getIBFlow(), getSID());
			List<IBGlobalVariableConciseInfoDO> globalIdentifiers = nodeVariables.getGlobalIdentifiers(globalVariables);
			if (globalIdentifiers != null){
				// The caller's list is appended to, not copied. It is created only when
				// identifiers are found, so null can still be returned.
				if (implicitGlobalVariables == null){
					implicitGlobalVariables = new ArrayList<IBGlobalVariableConciseInfoDO>();
				}
				Iterator<IBGlobalVariableConciseInfoDO> iter = globalIdentifiers.iterator();
				while (iter.hasNext()){
					IBGlobalVariableConciseInfoDO gvConcise = iter.next();
					// contains() keeps each identifier global once.
					if (!implicitGlobalVariables.contains(gvConcise)){
						implicitGlobalVariables.add(gvConcise);
					}
				}
			}
		}
		return implicitGlobalVariables;
	}
	
	@Override
	public CINodeID getCINodeID() {
		return new IBNodeID(this.getNodeID());
	}

	@Override
	public List<CINodeID> convertStringNodeIDListToCINodeIDList(
			List<String> stringNodeIDList) {
		// Null gives null. Order and size are kept.
		if(stringNodeIDList == null) return null;
		List<CINodeID> ibNodeIDList = new ArrayList<CINodeID>(stringNodeIDList.size());
		for(String stringNodeID : stringNodeIDList){
			ibNodeIDList.add(new IBNodeID(stringNodeID));
		}
		return ibNodeIDList;
	}
	
	/**
	 * API:
	 * Clipboard utility calls this method to add inbound additional data to the 
	 * clipboard
	 * 
	 * @param copySetNodes
	 * @param currentClipboard
	 * @return
	 * @throws ApplicationException
	 */
	@Override
	public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard) throws ApplicationException {
		CINodeClipboardEntry nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
		List<CalculatedItemDO> nodeCalcItemList = getIBFlow().getCalculatedItemDOsForNode(getNodeID());
		// The node's calculated items travel with the entry as additional data, so the paste can
		// recreate them.
		nodeClipboardEntry.setAdditionalNodeData(nodeCalcItemList);
		return nodeClipboardEntry;
	}
	
	/**
	 * API:
	 * Clipboard utility calls this method to reconstruct nodes from 
	 * other nodes' data
	 */
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap, ProblemReport pr ) throws ApplicationException {
		ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);
		// Calculated items are recreated only when the descriptor carries a List. Counts are
		// cleared afterwards in every case.
		if(nodeDescriptor.getAdditionalNodeData() instanceof List<?>){
			getIBFlow().createPastedCalcVars((List<CalculatedItemDO>)nodeDescriptor.getAdditionalNodeData(), getNodeDO(), getNodeID(), old2NewVarInfoIdMap);
		}
		clearNodeCount();
		return pr2;
	}
	
	/**
	 * This is invoked when a node is created and sets the
	 * initial node state.
	 * 
	 * @throws ApplicationException
	 */
	protected void setInitialNodeState() throws ApplicationException {
		// Initial setting for nodes - they need to be updated with a node data do
		// (or at least have been deemed 'valid')
		setNodeState(101);
	}

	/**
	 * Process all package variables and write their assignment code to a buffer.
	 * Tag variables and custom field variables are assigned separately.
	 * 
	 * @param code the buffer the assignment code is written to
	 * @param nodeVariables the variables of this node
	 * @return List of process variables created for the packages 
	 * @throws ApplicationException
	 */
	protected List<ProcessVariable> assignPackageVariables(StringBuilder code, NodeVariables nodeVariables) throws ApplicationException {
		List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
		List<VarInfoDO> packageTags = new ArrayList<VarInfoDO>();
		List<VarInfoDO> packageCustomFields = new ArrayList<VarInfoDO>();
		for (VarInfoDO variable: nodeVariables.packageVariables()) {
			// Tags and custom fields are split so each goes to its own generator. Tag code is
			// written to the buffer before custom field code.
			if (TreatmentCellHelper.variableIsTag(variable)) {
				packageTags.add(variable);
			} else {
				packageCustomFields.add(variable);
			}
		}
		
		if (!packageTags.isEmpty()) {
			CodeGenerator tagAssignments = new TreatmentTagAssignments(packageTags,
					FlowUtility.getTreatmentExportDelimiterValue(getSID(), null), FlowUtility.getListExportDelimiterValue(getSID()), nodeVariables.getIBNode());
			processVariables.addAll(tagAssignments.createCode(code));
		}
		
		if (!packageCustomFields.isEmpty()) {
			CodeGenerator fieldAssignments = new TreatmentCustomAssignments(packageCustomFields);
			processVariables.addAll(fieldAssignments.createCode(code));
		}
		
		return processVariables;
	}
	
	/**
	 * Checks whether the calculated item is being used in any node calculations
	 * @throws ApplicationException
	 */
	protected boolean isCalculatedDataItemInUse (String varInfoID) throws ApplicationException {
		return false;
	}
	
	
	
	
	/**
	 * Updates the item IDs this node references after a paste.
	 * Default implementation does nothing and returns false.
	 * 
	 * @param old2NewNodeIDMap
	 * @param old2NewVarInfoIdMap
	 * @return true if anything was updated
	 * @throws ApplicationException
	 */
	public boolean updateReferencedItemIDs(Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap ) throws ApplicationException {
		return false;
	}
	
	
	public ProblemReport pastePostReconnectionUpdate(CINodeClipboardEntry nodeEntry, List<CINodeClipboardEntry> nodeEntryList, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap, String campaignDefinitionID) throws ApplicationException {
		//update any references in the node to the pasted items
		updateReferencedItemIDs(old2NewNodeIDMap, old2NewVarInfoIdMap);
		// The result of updateReferencedItemIDs is not used, and this method always returns null.
		return null;
	}
	
	/**
	 * Returns true if this node has a remainder cell.
	 * Default implementation returns false
	 */
	public boolean hasRemainderCell() throws ApplicationException {
		return false;
	}
	
	public boolean isStandardReplyRequired() throws ApplicationException {
		// True only for node types 53, 57 and 54.
		if (getNodeType() == 53 ||
			getNodeType() == 57 ||
			getNodeType() == 54
			) {
			return true;
		}
		return false;
	}
	
    /**
     * Creates code in the process (old code field) to reference a random function.
     * <p/>
     * If <code>verifySeedingRefDO</code> is true and the {@link VarRefDO seedingRefDO} refers to an
     * existing variable, the generated code derives the value from that variable, falling back to
     * a uniform random number when it is missing.
     *
     * @param rtFlow                     flow in which to persist required process variables
     * @param factory                    factory to generate intermediate runtime model
     * @param seedingRefDO               reference that will be used to seed the random number
     * @param verifySeedingRefDO         flag indicating if the seeding reference should be used
     * @param randomProcessVariableName  the variable to populate with the generated number
     * @return the generated process/code directive to generate a random number
     * @throws ApplicationException for standard errors
     * @throws JAXBException        for RDM interop errors
     */
    protected String getRandomFunctionExpression(FlowDefinition rtFlow,
                                                 ObjectFactory factory,
                                                 VarRefDO seedingRefDO,
                                                 boolean verifySeedingRefDO,
                                                 String randomProcessVariableName) throws ApplicationException, JAXBException {
        // first build up any required assignments for program variables
        StringBuilder code = new StringBuilder();
        // Every required assignment is written as code before the random statement, in the order
        // additionalRequiredAssignments returns them. Entries that are not AssignmentNodeEntryType
        // are skipped.
        List additionalAssignments = additionalRequiredAssignments(rtFlow, factory);
        for (Object o : additionalAssignments) {
            if (!(o instanceof AssignmentNodeEntryType)) continue;
            AssignmentNodeEntryType assignment = (AssignmentNodeEntryType) o;
            createCodeAssignment(assignment, code);
        }

        // check for reference that can be used to seed the random number
        if (verifySeedingRefDO && seedingRefDO != null && !"runtime.missing".equals(seedingRefDO.getVarInfoId())) {
            // Seeding applies only when it is requested, a reference exists and its VarInfo id is
            // not runtime.missing. Otherwise the plain random statement is written.
            IBFlow ibFlow = getIBFlow();
            VarInfoDO vido = ibFlow.getVarInfo(seedingRefDO.getVarInfoId(), new DataPatternContextDO(getNodeID()));
            String processVariableName = getNodeHelper().getPVForVarInfo(vido, null);
            // A missing seed value falls back to UNIFORM() * 100, a random number in [0, 100), the
            // same as the unseeded branch.
            code.append("IF MISSING(").append(processVariableName).append(") THEN ")
                    .append(randomProcessVariableName).append(" = ").append("UNIFORM() * 100")
                    .append(";\n");
            // A present seed gives a repeatable value in [0, 100). For a seed of 3, ABS(3) * 811 =
            // 2433 and MODZ(2433, 100) = 33. A seed of -3 gives the same 33 because of ABS.
            code.append("ELSE " + randomProcessVariableName + " = MODZ(ABS(").append(processVariableName)
                    .append(") * 811, 100)")
                    .append(";\n");
        } else {
            // no usable seeding reference, so use a plain random number
            code.append(randomProcessVariableName).append(" = ").append("UNIFORM() * 100").append(";\n");
        }
        return code.toString();
    }
    
    private void createCodeAssignment(AssignmentNodeEntryType assign, StringBuilder code) {
        code.append(assign.getProcessVariableName()).append(" = ").append(assign.getExpr()).append(";\n");
    }
	
    public void setControlKey() throws ApplicationException {
        NodeDataDO nodeData = getNodeDataDO();
        Random random = new Random();
        // A new key is drawn on every call and may be any int, negative values included. The node
        // data must be non-null.
        nodeData.setControlKey(random.nextInt());
    }
    
	/**
	 * @param markChildren
	 * @param forExecution
	 * @param dirtyNodes Are nodes already marked dirty as part of a recursive marking
	 * @throws ApplicationException
	 */
	@Override
	public void markDirty(boolean markChildren, boolean forExecution, Set<String> dirtyNodes) throws ApplicationException{
		// Nodes already in dirtyNodes return at once, so a node reached by several paths is not
		// handled again.
		if(dirtyNodes.contains(getNodeID())){
			return;
		}
		super.markDirty(markChildren, forExecution, dirtyNodes);
		// Counts are cleared only after super.markDirty has run.
		clearNodeCount();
		
		// refreshedNodeDataDO is lazy, re-init after updates are done
		setRefreshedNodeDataDO(null);
		
		signalNodeTextChanged();
	}
	
	public void updateTotalCounts(long totalCount) throws ApplicationException{
		
		// -1 marks the count as cleared. Any other value also marks the node clean.
		if(totalCount!=-1){
			markClean();
		}
		
		setTotalCount(totalCount);
	}

	/**
	 * Resets the flow's diagram.
	 */
	@Override
	public void markDirty() throws ApplicationException {
		// Only the flow's diagram is reset. Counts and state are left untouched.
		getIBFlow().resetDiagram();
	}
	
	private void clearNodeCount() throws ApplicationException{
		NodeDO nodeDO = getNodeDO();
		NodeDataDO nodeDataDO = getNodeDataDO();

		if(nodeDO!=null){
			// -1 is written to both data objects and to the node's own total, so every copy reads
			// as cleared.
			nodeDO.setCount(-1);
			nodeDO.setDroppedCount(-1);
		}
		if(nodeDataDO!=null){
			nodeDataDO.setTotalCount(-1);
			nodeDataDO.setDroppedCount(-1);
		}

		setTotalCount(-1);
	}
	
	/**
	 * Resets the dropped count of the NodeDO and NodeDataDO to -1.
	 */
	public void calculateDroppedCount() throws ApplicationException {
		long droppedCount = -1;
		NodeDO nodeDO = getNodeDO();
		if(nodeDO!=null){
			nodeDO.setDroppedCount(droppedCount);
		}
		NodeDataDO nodeDataDO = getNodeDataDO();
		if(nodeDataDO!=null){
			nodeDataDO.setDroppedCount(droppedCount);
		}
	}
	
	/**
	 * Resets the live dropped count of the NodeDO to -1.
	 */
	public void calculateLiveDroppedCount() throws ApplicationException {
		long liveDroppedCount = -1;
		NodeDO nodeDO = getNodeDO();
		if(nodeDO!=null){
			nodeDO.setLiveDroppedCount(liveDroppedCount);
		}
	}
	
	/**
	 * Resets the remote dropped count of the NodeDO to -1.
	 */
	public void calculateLiveRemoteCount() throws ApplicationException {
		long remoteDropped = -1;
		NodeDO nodeDO = getNodeDO();
		if(nodeDO!=null){
			nodeDO.setRemoteDroppedCount(remoteDropped);
		}
	}
	
	/**
	 * Resets the remote dropped count of the NodeDO to -1.
	 */
	public void calculateRemoteDroppedCount() throws ApplicationException {
		long remoteDropped = -1;
		NodeDO nodeDO = getNodeDO();
		if(nodeDO!=null){
			nodeDO.setRemoteDroppedCount(remoteDropped);
		}
	}
	
	/**
	 * Resets the live since last clear dropped count of the NodeDO to -1.
	 */
	public void calculateLiveSinceLastClearDroppedCount() throws ApplicationException {
		long liveSLCDropped = -1;
		NodeDO nodeDO = getNodeDO();
		if(nodeDO!=null){
			nodeDO.setLiveSinceLastClearDroppedCount(liveSLCDropped);
		}
	}
	
	public void addIdentifierAssignments(BaseDO nodeData) throws ApplicationException{}


	/**
	 * Returns whether the flow's campaign definition is restricted.
	 * 
	 * @return
	 */
	protected boolean isRestrictedCampaign() throws ApplicationException {
		return getIBFlow().getCampaignDefinition().isRestrictedCampaign();
	}
	
	protected String getDefaultSubjectID() throws ApplicationException {
		DataPatternManagerBean	dpml = WebAppContext.getDataPatternManagerBean();
		// A default subject must exist for this session, since getId() is called on it directly.
		SubjectDO				subjectDO = dpml.getDefaultSubject( this.getSID() );
		
		String					subjectID = subjectDO.getId();
		
		return subjectID;
	}
	
	protected List<CINodeClipboardEntry> removeAndAddAutogeneratedCellsToBuffer(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard) throws ApplicationException {
		List<CINodeClipboardEntry> generatedNodeCopyDescriptionList = new ArrayList<CINodeClipboardEntry>();
		List<String> outputNodeIDList = getOutputNodeIDList();
		HashSet<String> outputCellIDs = new HashSet<String>();
		for(String outputNodeID : outputNodeIDList){
			outputCellIDs.add(outputNodeID);
		}
		//remove output cells that are already in the clipboard
		Iterator<CINodeClipboardEntry> clipboardIterator = currentClipboard.iterator();
		while(clipboardIterator.hasNext()){
			CINodeClipboardEntry clipboardEntry = clipboardIterator.next();
			if(outputCellIDs.contains(clipboardEntry.getNodeID())){
				clipboardIterator.remove();
			}
		}
		//create fresh copy descriptors for all autogenerated cells
		for(String outputNodeID : outputNodeIDList){
			CINode ciNode = getCIFlow().getNodeReference(outputNodeID);
			// Only type 56 nodes that are generated cells are copied. A type 56 node must be an
			// IBCellNode for the cast.
			if(ciNode!=null && 56 == ciNode.getNodeType() && ((IBCellNode)ciNode).isGeneratedCell()){
				CINodeClipboardEntry generatedNodeClipboardEntry = ciNode.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
				if(generatedNodeClipboardEntry!=null)
					generatedNodeCopyDescriptionList.add(generatedNodeClipboardEntry);
			}
		}
		
		return generatedNodeCopyDescriptionList;
	}
	
	/**
	 * @param nodeID node that changed state
	 * @param nodeState new state of node
	 */
    @Override
    public void propagateNodeStateChange(String nodeID, int nodeState) throws ApplicationException {
        try {
            // The context opened here is closed in the finally block, even when a node update
            // throws.
            FlowContext.begin();

            List<String> downstreamNodes = new ArrayList<String>();
            getDownstreamNodesForStatePropagation(downstreamNodes);
            Map<String, Boolean> nodeStateChangedMap = new HashMap<String, Boolean>();
            
            // Add all affected downstream nodes, with the state change flag initialized to false
            // put the upstream node that changed state with an initial state of true
            nodeStateChangedMap.put(getNodeID(), Boolean.TRUE);
            // This node is entered as changed (TRUE) and every downstream node as unchanged
            // (FALSE). A node that later flips to TRUE lets its own children react.
            for (String nodeId : downstreamNodes) {
				nodeStateChangedMap.put(nodeId, Boolean.FALSE);
			}
            
            // Nodes are handled in list order, and each sees only the changes already recorded in
            // the map. A child handled before its changed parent is therefore left as it is.
            for (String nodeId : downstreamNodes) {
                IBNode node = (IBNode) getCIFlow().getNodeReference(nodeId);
                if (node != null) {
                    node.acceptNodeStateChange(nodeId, nodeState, nodeStateChangedMap);
                }
            }
            
        } finally {
            FlowContext.end();
        }
    }

    /**
     * Update state of node if any of its parents changed state
     *
     * @param nodeID    node ID
     * @param nodeState new state
     */
    public void acceptNodeStateChange(String nodeID, int nodeState, Map<String, Boolean> nodeStateChangedMap) throws ApplicationException {
    	boolean anyUpstreamNodeChanged = false;

    	// go through all parent nodes to see if any changed state
    	for(String inputNodeId: getInputNodeIDList()) {
    		// Only parents that are in the map with TRUE count. Parents outside the propagation
    		// set are ignored.
    		Boolean upstreamNodeStateChanged = nodeStateChangedMap.get(inputNodeId);
    		if (upstreamNodeStateChanged != null && upstreamNodeStateChanged.booleanValue()) {
    			anyUpstreamNodeChanged = true;
    			break;
    		}
    	}

    	if(anyUpstreamNodeChanged) {

    		int oldState = getNodeState();
			int newState;

			// An incoming state of 101 is adopted as it is. Any other state makes the node work
			// out its own state again through updateNodeState.
			if (nodeState == 101) {
				newState = nodeState;
			} else {
				newState = updateNodeState();
			}

			// TRUE is recorded only on a real change, so propagation stops at nodes whose state
			// stays the same.
			if (oldState != newState) {
				nodeStateChangedMap.put(nodeID, true);
				setNodeStateFromPropagation(newState);
			}
		}
	}


	/**
	 * @param downstreamNodes
	 */
	private void getDownstreamNodesForStatePropagation(List<String> downstreamNodes) throws ApplicationException {
		getDownstreamNodesForStatePropagation(downstreamNodes, getInitialTraversedNodes(false));
	}
	
	/**
	 * @param downstreamNodes
	 * @param visitedNodes
	 * @throws ApplicationException
	 */
	private void getDownstreamNodesForStatePropagation(List<String> downstreamNodes, Set visitedNodes) throws ApplicationException {
		
		for (String downstreamNodeId: getOutputNodeIDList()) {
			if (visitedNodes.contains(downstreamNodeId)) {
				continue;
			}
			
		    IBNode downstreamNode = (IBNode) getCIFlow().getNodeReference(downstreamNodeId);
		    if (downstreamNode != null) {
		    	// Removing and then adding keeps each ID in the list once, and moves an ID reached
		    	// again to the end.
		    	downstreamNodes.remove(downstreamNodeId);
		    	downstreamNodes.add(downstreamNodeId);
			    downstreamNode.getDownstreamNodesForStatePropagation(downstreamNodes, visitedNodes);
			    // A node is marked visited only after its own descendants have been collected.
			    visitedNodes.add(downstreamNodeId);
		    }
		}
	}
	
	/**
	 * Sets the node state when it changes as a result of propagation
	 */
	public void setNodeStateFromPropagation(int newState) throws ApplicationException {

		// This acts only on a real change. The NodeDataDO copy is kept in step when present, and
		// the text-changed signal fires once per change.
		if (getNodeDO().getNodeState() != newState) {
		    getLog().debug("Node state updated - old value: "+getNodeDO().getNodeState()+", new value: "+newState, getNodeName(), getNodeID());
			getNodeDO().setNodeState(newState);
			if (getNodeDataDO() != null) {
				getNodeDataDO().setNodeState(newState);
			}
			// Trigger node text change
			signalNodeTextChanged();
		}
	}
	
	
	
	/**
	 * update the var info brief DO in the treatment's target delivery start and end times
	 * <p>
	 * This method is called when a variable is changed to handle the variable change, e.g. tag name change.
	 * </p>
	 * 
	 * @param event
	 * @param treatment
	 * @return requiresUpdateNodeState
	 * @throws ApplicationException
	 */
    protected boolean updateTreatmentPresentationDates(FlowEvent event, TreatmentDO treatment) throws ApplicationException {
    	boolean requiresUpdateNodeState = false;
        TreatmentTargetDeliveryTimeDO start = treatment.getTargetDeliveryStartTime();
        TreatmentTargetDeliveryTimeDO end =  treatment.getTargetDeliveryEndTime();
        VarInfoBriefDO brief;
        
        // Only VarInfo-based start and end times are updated. The |= below checks the end time
        // even when the start time already needs an update.
        if (start != null && start.getValue() != null && start.getValue() instanceof VarInfoBriefDO){
        	brief = (VarInfoBriefDO)start.getValue();
			requiresUpdateNodeState = updateVarInfoBriefDO(event, brief);
        }
        
        if (end != null && end.getValue() != null && end.getValue() instanceof VarInfoBriefDO){
        	brief = (VarInfoBriefDO)end.getValue();
			requiresUpdateNodeState |= updateVarInfoBriefDO(event, brief);
        }
        
        return requiresUpdateNodeState;
    }
	
	
	/**
	 * update the var info brief DO in treatment score
	 * <p>
	 * This method is called when a variable is changed to handle the variable change, e.g. tag name change.
	 * </p>
	 * 
	 * @param event
	 * @param treatment
	 * @return requiresUpdateNodeState
	 * @throws ApplicationException
	 */
    protected boolean updateTreatmentScoreAssignments(FlowEvent event, TreatmentDO treatment) throws ApplicationException {
    	
        if (!treatment.hasScore()){
        	return false;
        }
        
        TreatmentScoreDO score = treatment.getScore();
        // When hasScore() is true, the score's value must be a VarInfoBriefDO or null. A null
        // value returns false in updateVarInfoBriefDO.
        VarInfoBriefDO brief = (VarInfoBriefDO)score.getValue();
        
        return updateVarInfoBriefDO(event, brief);
    }


	/**
	 * update the var info brief DO in treatment eligibility
	 * <p>
	 * This method is called when a variable is changed to handle the variable change, e.g. tag name change.
	 * </p>
	 * 
	 * @param event
	 * @param treatment
	 * @return requiresUpdateNodeState
	 * @throws ApplicationException
	 */
    protected boolean updateTreatmentEligibilityAssignments(FlowEvent event, TreatmentDO treatment) throws ApplicationException {
    	
        if (!treatment.hasEligibility()){
        	return false;
        }
        
        TreatmentEligibilityDO eligibility = treatment.getEligibility();
        // When hasEligibility() is true, the value must be a VarInfoBriefDO or null. A null value
        // returns false.
        VarInfoBriefDO brief = (VarInfoBriefDO)eligibility.getValue();
        
        return updateVarInfoBriefDO(event, brief);
    }

    
    protected boolean updateVarInfoBriefDO(FlowEvent event, VarInfoBriefDO brief) throws ApplicationException {
		boolean requiresUpdateNodeState = false;
    	if (brief == null) {
    		return false;
    	}
    	
    	// A brief without an id has nothing to match, so no event handling happens.
    	if ( Strings.isNullOrEmpty( brief.getId() ) ) {
    		return false;
    	}
    	
		requiresUpdateNodeState = getNodeHelper().handleVariableChangeEvent(event, brief);
		
		return requiresUpdateNodeState;
    }

	
    
	/**
	 * update the var info brief DO of treatments referenced from various places
	 * <p>
	 * This method is called when a variable is changed to handle the variable change, e.g. tag name change.
	 * </p>
	 * 
	 * @param event
	 * @param treatments
	 * @return requiresUpdateNodeState
	 * @throws ApplicationException
	 */
    protected boolean updateTreatmentVariableAssignments(FlowEvent event, List<TreatmentDO> treatments) throws ApplicationException {
		boolean requiresUpdateNodeState = false;
        if (treatments != null) {
            Iterator treatmentIter = treatments.iterator();
            while (treatmentIter.hasNext()) {
                TreatmentDO treatment = (TreatmentDO) treatmentIter.next();
                if (treatment.getPromptValues() != null) {
                    getNodeHelper().handleChangeForTreatments(event, treatment.getPromptValues());
                }
                
                // |= runs every check on every treatment. The result is true if any of them
                // asks for a node state update.
                requiresUpdateNodeState |= updateTreatmentPresentationDates(event, treatment);
                requiresUpdateNodeState |= updateTreatmentScoreAssignments(event, treatment);
                requiresUpdateNodeState |= updateTreatmentEligibilityAssignments(event, treatment);
            }
        }
        return requiresUpdateNodeState;
    }

	/**
	 * during design time, ensures a reporting library reference is defined in the flow's business context
	 * 
	 * @param logExceptions boolean - flag indicating the user should be made aware.
	 * @return ProblemReport - null unless there's a problem
	 * @throws ApplicationException
	 */
	protected ProblemReport validateReportingLibRef(boolean logExceptions) throws ApplicationException{
		ProblemReport problemReport = null;
		String libRef = com.ralnoro.analytics.crm.security.ejb.MASessionHelper.getReportingLibRef(getIBFlow().getSID());
		// A null or empty library reference adds one problem that carries the business context
		// name. Logging happens only when logExceptions is set.
		if (libRef == null || libRef.isEmpty()) {
			BusinessContextDO bc = com.ralnoro.analytics.crm.security.ejb.MASessionHelper.getMASession(getSID()).getBusinessContext();
			String[] args = new String[1];
			args[0] = bc.getName();
	
			if (logExceptions) {
				getLog().error("The common data model library reference has not been set in the Business Context", getNodeName(), getNodeID());
			}
			problemReport = ProblemReport.addProblem( new MAProblem( "userException", ErrorCode.MISSING_STAGING_REPORTING_LIBREF, getNodeID(), getNodeName(), args, getFlowName() ),	problemReport );
		}
		return problemReport;
	}
	
	protected FlowReference getFlow(String name) throws ApplicationException {
		DecisionServicesAssetProvider assetProvider = WebAppContext.getDecisionServicesAssetProvider();
		return assetProvider.getFlowReference(getSID(), name);
	}
	
}
