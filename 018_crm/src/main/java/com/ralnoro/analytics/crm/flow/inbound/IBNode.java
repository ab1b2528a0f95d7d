/*
 * Base class for nodes in an inbound flow. It keeps a node's design-time data, position and state
 * in step, validates the node and, recursively, the nodes after it, and remaps variable and node
 * IDs when nodes are copied or imported. When a subclass also implements
 * RunTimeGenerationInterface, contributeToRunTime writes the node's run-time form into a JAXB
 * FlowDefinition. That form is a chain of implicit process-call nodes, then the subclass's main
 * node, then global-variable-to-process-variable mappings. Helpers also build assignment entries
 * for metadata, calculated-item and treatment variables, either in the caller's list or in the
 * flow's default assignments node. A RuntimeNodeNamer made per generation run supplies the names
 * of generated nodes.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.IBNodeID;
import com.ralnoro.analytics.crm.cm.MetadataVariableHelper;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentCustomAssignments;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentTagAssignments;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.rtdm.designserver.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeEntryType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeType;
import com.ralnoro.rtdm.designserver.jaxb.CodeNodeType;
import com.ralnoro.rtdm.designserver.jaxb.FaultPathDefinitionType;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.FlowNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ForwardingNodeType;
import com.ralnoro.rtdm.designserver.jaxb.GV2PVMapType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.TransitionType;
import com.ralnoro.rtdm.designserver.jaxb.VariableDefinitionType;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

/**
 * Several methods cast this to NodeVariablesInterface, and contributeToRunTime also casts to
 * RunTimeGenerationInterface. A subclass that lacks the first interface gets a ClassCastException
 * from those methods.
 */
abstract public class IBNode extends CINode {
	// This defines the nextAvailableRunTimeNodeName()
	private RuntimeNodeNamer nodeNamer = null;
	private RunTimeNodeLinkage _linkage;
	/**
	 * Set to true by validate(). validateNodeAndDescendants reads it to skip nodes already checked
	 * in the same pass. Only setValidated sets it back to false.
	 */
	private boolean _validated = false;
	
	
	
	public IBNode(int nodeType, IBFlow iBFlow, String nodeID)
			throws ApplicationException {
		super(nodeType, iBFlow, nodeID);
		// Registers the flow with CINode through setCIFlow, so getIBFlow works from here on.
		this.setIBFlow(iBFlow);
		// This is called from the constructor, so an override in a subclass runs before that
		// subclass's own field initialisers.
		setInitialNodeState();
	}	

	/**
	 * The coordinates are stored on both the NodeDataDO and the NodeDO, and both must move
	 * together.
	 */
	public void setLocation(int x, int y) throws ApplicationException {
		this.getNodeDataDO().setX(x);
		this.getNodeDO().setX(x);
		this.getNodeDataDO().setY(y);
		this.getNodeDO().setY(y);
	}

	public int getType() {
		return getNodeType();
	}

	public String getName() throws ApplicationException {
		return this.getNodeName();
	}

	/**
	 * Supplies the flow's user name and a false flag to the CINode refresh, so callers need only
	 * pass the data object.
	 */
	public NodeDataDO refreshNodeData(NodeDataDO ndd) throws ApplicationException {
		return super.refreshNodeData(ndd, getCIFlow().getUserName(), false);
	}
	
	public void setName(String nodeName) throws ApplicationException {
		this.setNodeName(nodeName);
	}

	public List addRunTime(
			com.ralnoro.rtdm.designserver.jaxb.FlowDefinition rtFlow,
			com.ralnoro.rtdm.designserver.jaxb.ObjectFactory factory)
			throws ApplicationException {
		return null;
	}

	/**
	 * The description row is added only when the node has a NodeDataDO. The same list is returned,
	 * so calls can be chained.
	 */
	public NodeAttributeList addStandardAttributes(NodeAttributeList nal) throws ApplicationException {
		NodeDataDO ndd = this.getNodeDataDO();
		if (ndd != null) {
			String description = ndd.getNodeDescription();
			nal.add(FlowResources.getResource("IBNode.Description.txt"), description);
		}
		return nal;
	}

	protected void setIBFlow( IBFlow iBFlow ) {
		super.setCIFlow( iBFlow );
	}

	/**
	 * When the owning flow isn't an IBFlow, the flow name is logged and the same text is thrown as
	 * an ApplicationException; null is never returned.
	 */
	public IBFlow getIBFlow() throws ApplicationException {
		if ( super.getCIFlow() instanceof IBFlow ) {
			return ((IBFlow)this.getCIFlow());
		} else {
			StringBuffer errMess = new StringBuffer();
			errMess.append("Requested IBFlow on a Flow that isn't an IBFlow in Flow ");
			errMess.append( this.getCIFlow().getFlowName() );
			getLog().error( errMess );
			throw new ApplicationException( errMess.toString() );
		}
	}
	
	public void updateNodeDataDO(String username, NodeDataDO newNodeData) throws ApplicationException {		
		// First, refresh the data structure.
		setNodeDataDO( newNodeData );
		
		Date now = new Date();
		this.setDateModified(now);
		setNodeCode( newNodeData.getNodeCode() );
		setNodeDescription( newNodeData.getNodeDescription() );
		setName( newNodeData.getNodeName() );
		setNodeTags( newNodeData.getNodeTags() );
		setSubjectID( newNodeData.getSubjectID() );
		//now location...
		setLocation( newNodeData.getX(), newNodeData.getY() );
		//calculate the new node state...which may have changed if the node requires variables.
		setNodeState( this.updateNodeState() );
		
		// Drops any refreshed NodeDataDO stored earlier, since it was built before the data just
		// applied.
		this.setRefreshedNodeDataDO( null );

		signalNodeTextChanged();
	}
	
	public IBNode getOnlyInputNode() throws ApplicationException {
		return (IBNode)super.getOnlyInputCINode();
	}
	
	public com.ralnoro.analytics.crm.error.client.ProblemReport validateNodeIsExecutable(com.ralnoro.analytics.crm.flow.client.NodeDataDO node, boolean async, boolean logExceptions, com.ralnoro.analytics.crm.error.client.ProblemReport problemReport) throws ApplicationException {
		problemReport = super.validateNodeIsExecutable(node, async, logExceptions, problemReport);
		return problemReport;
	}
	
	/**
	 * Folds the states of the input nodes, other than the head node, into one value, starting from
	 * 100. While the running value is 100 it takes the next ancestor's state. Once it is 101 it
	 * stays 101. Any other running value makes the next ancestor throw. With ancestors head,
	 * A(100) and B(101), the value goes 100, then 100, then 101, and 101 is returned.
	 */
	protected int getWorstAncestorState() throws ApplicationException {
		int ancestorsState = 100;
		boolean haveAncestors = false;
		Iterator iter = getInputNodeIDList().iterator();
		// The head node does not count as an ancestor
		String rootNodeID = getIBFlow().getHeadNodeID();
		while (iter.hasNext()) {
			String ancestorID = (String) iter.next();

			// Test to make sure we don't have the rootNodeID as an ancestor
			if (!ancestorID.equals(rootNodeID)) {
				// This is set even when the ancestor can't be looked up. A node whose only
				// non-head inputs are all missing therefore returns 100, not 101.
				haveAncestors = true;
				IBNode ibNode = getIBFlow().getIBNodeReference(ancestorID);
				// Ancestors that cannot be found are ignored.
				if (ibNode != null) {
					int ancestorNodeState = ibNode.getNodeDO().getNodeState();
					// The switch tests the running value, not the ancestor's own state, so the
					// state of each found ancestor decides what the next one does.
					switch (ancestorsState) {
					case 100:
						ancestorsState = ancestorNodeState;
						break;
					case 101:
						// No NOP required, just do nothing
						break;
					default:
						throw new ApplicationException(
								"Unknown node state in getWorstAncestorState():"
										+ Integer.toString(ancestorNodeState));
					}
				}
			}
		}
		// A node fed only by the head node, or with no inputs, counts as having no ancestors and
		// gets 101.
		if (!haveAncestors) {
			ancestorsState = 101;

		}
		return ancestorsState;
	}
	
	
	/**
	 * A null report from validateNodeIsExecutable means no problems. The result is 100 for a node
	 * without problems and 101 for one with problems.
	 */
	protected int updateNodeState() throws ApplicationException {
		// If there are problems then we're InActive
		if ( validateNodeIsExecutable(getNodeDataDO(), false, false, null) != null) {
			return 101;
		} else {
			return 100;
		}

	}	
	
	/**
	 * After removing the link, a node left with no inputs is linked back under the head node, on
	 * both sides. This keeps every node reachable from the head node.
	 */
	public void removeInputNode(String fromNodeID) throws ApplicationException {
		// NOTE: Nodes with a single input trying to delete a link will have
		//       the link removed but the head link is added.
		getInputNodeIDList().remove(fromNodeID);
		// Is the input node empty due to this removal?
		if (getInputNodeIDList().isEmpty()) {
			// add the head node. This forces every node to have the head node
			// as an ancestor.
			addInputNode(getIBFlow().getHeadNodeID());

			// Make sure that the head node knows about this node.
			getIBFlow().getHeadNode().addOutputNode(this.getNodeID());

		}
        // The state is not recomputed when the removed link was the head link, or when the
        // inherited _skipSetNodeState flag is set.
        if (!fromNodeID.equals(getIBFlow().getHeadNodeID()) && !this._skipSetNodeState) {
            // There is something besides head node now so just do a state update
        	this.setNodeState( this.updateNodeState() );
        }
	}
	
	/**
	 * Here is where the run-time generation gets done. Only run-time nodes
	 * (those implementing RunTimeGenerationInterface) contribute anything.
	 * 
	 * @param rtFlow
	 * @param factory
	 * @param globalIdentifers
	 * @throws ApplicationException
	 * @throws JAXBException
	 */
	public final void contributeToRunTime(FlowDefinition rtFlow, ObjectFactory factory, List globalIdentifers) throws ApplicationException, JAXBException {
		// Nodes that don't implement RunTimeGenerationInterface add nothing to the run-time flow.
		if (!isRuntimeInstance()){
			return;
		}						
		NodeVariablesInterface theNode = (NodeVariablesInterface) this;
		NodeVariables nodeVariables = new NodeVariables(theNode, this.getNodeID(), getIBFlow(), getSID());
		// A fresh namer for each run, so names drawn by the implicit calls and the main node all
		// come from one sequence for this node.
		this.nodeNamer = new RuntimeNodeNamer(getNodeID());
		RunTimeGenerationInterface thisNode = (RunTimeGenerationInterface)this;
		// The data patterns are refreshed before the variable lists are read, so later steps see
		// patterns for the current node data.
		refreshDataPatternsOnNode();
		List processesForImplicitCalls = nodeVariables.processNamesForImplicitCalls();					
		RuntimeNodeOptimizer optimizer = new RuntimeNodeOptimizer(getIBFlow(), getSID(), processesForImplicitCalls);				
		// The optimizer may drop processes from the list before any nodes are built; only the
		// returned list is used from here on.
		processesForImplicitCalls = optimizer.removeDuplicateImplicitCalls(this.getNodeID());
		ForwardingNodeType lastActivityCall = addImplicitProcessCalls(rtFlow, factory, processesForImplicitCalls);				
		// The implicit process calls are added before the main node. The last node of that chain
		// then gets a "true" transition to the main node's name.
		FlowNodeType mainNode = thisNode.doMainRunTimeCalls(rtFlow, factory);								
		// A node without a main node contributes nothing more.
		if (mainNode == null) {
			return;
		}						
		// Link the last implicit process call to the main node.
		if (lastActivityCall !=  null) {				
			getNodeHelper().createTransition(lastActivityCall, factory, "true", mainNode.getName());
		}				
		// The node's own global variable names are collected before the early return below. When
		// no global identifiers are passed, no mapping is written, even for these names.
		List globalVariableNames = nodeVariables.getGlobalVariablesForRunTime();

		if (globalIdentifers == null || globalIdentifers.isEmpty()){
			return;
		}					
		List globalIdentifiers = new ArrayList();
		// The passed list is narrowed to the identifiers that NodeVariables selects for this node.
		// Only their names are appended to the node's global variable names.
		List globalIdentifierConciseInfoDOs = nodeVariables.getGlobalIdentifiers(globalIdentifers);
		if (globalIdentifierConciseInfoDOs != null) {					
			Iterator iter = globalIdentifierConciseInfoDOs.iterator();
			while (iter.hasNext()) {
				IBGlobalVariableConciseInfoDO gvConcise = (IBGlobalVariableConciseInfoDO) iter.next();
				globalIdentifiers.add(gvConcise.getName());
			}
		}
		// Guards against a null list so the identifier names can still be appended.
		if (globalVariableNames == null) 
			globalVariableNames = new ArrayList(); 
		globalVariableNames.addAll(globalIdentifiers);
		
		if (globalVariableNames == null || globalVariableNames.isEmpty()){
			return;
		}				
		Iterator variableNames = globalVariableNames.iterator();
		while (variableNames.hasNext()) {
			String variableName = (String) variableNames.next();
			// Each name is matched against the full list of IBGlobalVariableConciseInfoDO passed
			// in, not against the narrowed identifier list.
			addGlobalVariableMapping(rtFlow, factory, globalIdentifers, variableName);
		}		
	}

	/**
	 * Adds the nodes for the implicit process calls, chained one after another.
	 * 
	 * @param rtFlow
	 * @param factory
	 * @param processesForImplicitCalls
	 * @return the last node of the chain, or null if there are no implicit calls
	 * @throws ApplicationException
	 * @throws JAXBException
	 */
		private ForwardingNodeType addImplicitProcessCalls(FlowDefinition rtFlow,
				ObjectFactory factory, List processesForImplicitCalls) throws ApplicationException, JAXBException {
			// Returns null when there is nothing to call. contributeToRunTime then adds no
			// transition in front of the main node.
			if (processesForImplicitCalls == null || processesForImplicitCalls.isEmpty()){
				return null;
			}				
			ForwardingNodeType lastActivityCall = null;
			boolean moreThanOneCall = false;
			Iterator processes = processesForImplicitCalls.iterator();
			while (processes.hasNext()) {
				// The name is drawn before the process is loaded, so the first node of each
				// process's block takes the next name in sequence. With processes P1 and P2, P1's
				// first node gets the first name. Later names go to P1's other nodes, then to P2's
				// first node.
				String nodeName = getNextAvailableRunTimeNodeName();
				String processName = (String) processes.next();
				ProcessDO process = getNodeHelper().loadProcessByName(processName, getSID());
				if (moreThanOneCall){
					// Links the last node of the previous process's block to the first node of
					// this one, using the name just drawn, before that block is built.
					getNodeHelper().createTransition(lastActivityCall, factory, "true", nodeName);
				}							
				ForwardingNodeType activity = createAndAddImplicitActivityCallNodes(nodeName, process, rtFlow, factory);
				// Don't set this to be true until AFTER if so that the first
				// call will not have a transition before it.
				moreThanOneCall = true;
				lastActivityCall = activity;				
			}						
			return lastActivityCall;
		}
	
	

	/**
	 * Each entry of globalVars must be an IBGlobalVariableConciseInfoDO. The one whose name equals
	 * variableName gets a process variable.
	 */
	private void addGlobalVariableMapping(FlowDefinition rtFlow, ObjectFactory factory, List globalVars, String variableName) throws ApplicationException, JAXBException {		
		RunTimeHelper helper = new RunTimeHelper();
		for (int i = 0; i < globalVars.size(); i++) {
			IBGlobalVariableConciseInfoDO globalVar = (IBGlobalVariableConciseInfoDO) globalVars.get(i);
			boolean isArray = false;
			// Array global variable types
			switch(globalVar.getGlobalVariableType()) {
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					isArray = true;
					break;
				}					
				if (globalVar.getName().equals(variableName)) {						 						
					String processVariable = helper.getPVForIBGlobalVariableConcise(globalVar);
					boolean addMapping = helper.createAndAddPVToFlow(	processVariable	, globalVar.getGlobalVariableType(), isArray, globalVar.getDescription(), rtFlow, factory);
					// The caller-to-callee mapping is written only when createAndAddPVToFlow
					// reports that it added the variable. A process variable that already exists
					// doesn't get a second mapping.
					if (addMapping) {
						GV2PVMapType mapping = factory.createGV2PVMapType();
						mapping.setCaller(globalVar.getPhysicalName());
						mapping.setCallee(processVariable);
						rtFlow.getGlobalVariableToProcessVariableMappings().add(mapping);
					}
					AssignmentNodeType defaultAssignments = helper.defaultAssignmentsNodeFromFlow(rtFlow, factory);
					// A global variable with an identifier gets an extra process variable. A
					// default assignment copying the main process variable into it is inserted at
					// index 0, so it precedes the entries already in the default assignments node.
					if ( globalVar.getIdentifier() != null ) {
						String identifierProcessVariable = helper.getPVForGlobalVariableIdentifier(globalVar);
						getNodeHelper().createAndAddPVToFlow(	identifierProcessVariable, globalVar.getGlobalVariableType(), globalVar.isArray(), globalVar.getDescription(), rtFlow, factory);									
						AssignmentNodeEntryType defaultAssign = factory.createAssignmentNodeEntryType();
						defaultAssign.setProcessVariableName(identifierProcessVariable);
						defaultAssign.setExpr(processVariable);
						defaultAssignments.getAssignments().add(0, defaultAssign);
					}											
				}
		}
	}

	/**
	 * Gathers the assignments the caller must place in the node's own assignment node. Campaign
	 * and reply variables go first, then calculated items, then date/time entries. Metadata
	 * entries routed to the flow's default assignments node don't appear in the returned list.
	 */
	final List additionalRequiredAssignments( FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException, JAXBException {
		NodeVariablesInterface theNode = (NodeVariablesInterface) this;
		NodeVariables nodeVariables = new NodeVariables(theNode, getNodeID(), getIBFlow(), getSID());
		List assignments = new ArrayList();
		List varInfos = nodeVariables.campaignVariables();
		// When campaignVariables returns null, the reply variables are used alone. Otherwise they
		// are appended to the list returned by campaignVariables.
		if (varInfos == null) 
			varInfos = nodeVariables.replyVariables();
		else 
			varInfos.addAll(nodeVariables.replyVariables());
		addMetadataAssignmentsToFlow(varInfos, assignments, rtFlow, factory);
		addCalculatedItemAssignments(assignments, rtFlow, factory);
		addDateTimeAssignments(assignments, rtFlow, factory);
		return assignments;
	}
	
	/**
	 * Convenience overload that reads this node's calculated items through NodeVariables and
	 * delegates to the four-argument form.
	 */
	protected void addCalculatedItemAssignments(List assignments, FlowDefinition flow, ObjectFactory factory) throws ApplicationException, JAXBException {
		NodeVariablesInterface theNode = (NodeVariablesInterface) this;
		NodeVariables nodeVariables = new NodeVariables(theNode, this.getNodeID(), getIBFlow(), this.getSID());
		List calcItems = nodeVariables.calculatedItems();
		addCalculatedItemAssignments(calcItems, assignments, flow, factory);
	}
	
	/**
	 * For each calculated item, declares a non-array process variable whose type comes from
	 * flowTypeForCalcType and whose description is "Calculated Variable " plus the item name. It
	 * then appends an assignment of the item's expression, with variables substituted, to the
	 * caller's list. Null or empty input adds nothing.
	 */
	protected void addCalculatedItemAssignments(List calcItems, List assignments, FlowDefinition flow, ObjectFactory factory) throws ApplicationException, JAXBException {
		if (calcItems == null || calcItems.isEmpty())
			return;
		Iterator items = calcItems.iterator();
		while (items.hasNext()) {
			CalculatedItemDO item = (CalculatedItemDO) items.next();
			String processVariable = getNodeHelper().getPVForCalcVar(item);
			int type = flowTypeForCalcType( item.getCalculatedItemType() );
			getNodeHelper().createAndAddPVToFlow(processVariable, type, false,
					"Calculated Variable " + item.getName(), flow, factory);
			AssignmentNodeEntryType assignment = createCalculatedItemAssignmentEntry( processVariable, item.getExpression(), factory);
			assignments.add(assignment);
		}		
	}
	
	protected void refreshDataPatternsOnNode() throws ApplicationException {
		// The result of getDataPatterns is not used here, so any effect comes from the call itself
		// on the flow.
		getIBFlow().getDataPatterns(this.getSID(), new DataPatternContextDO(this.getNodeDataDO()));
	}

	
	/**
	 * @param varInfos - when this is for a reply node we let user's use the variableHelper.replyField() to get
	 * 		access to the value on the return.
	 * @param assignments
	 * @param flow
	 * @param factory
	 * @throws ApplicationException
	 * @throws JAXBException
	 */
	protected void addMetadataAssignmentsToFlow(List varInfos, List assignments, FlowDefinition flow, ObjectFactory factory) throws ApplicationException, JAXBException {
		// Null or empty input leaves both the caller's list and the flow unchanged.
		if (varInfos == null || varInfos.isEmpty())
			return;
		String expression = "";
		MetadataVariableHelper variableHelper = new MetadataVariableHelper(getCIFlow());
		Iterator it = varInfos.iterator();
		while (it.hasNext()) {
			VarInfoDO var = (VarInfoDO) it.next();
			String varInfoId = var.getId();
			String processVariable = getNodeHelper().getPVForVarInfo(var, null);
			// added is false when the process variable was already defined in the flow. That lets
			// campaign variables be assigned only once per flow.
			boolean added = getNodeHelper().createAndAddPVToFlow(processVariable, 
				flowTypeForVarInfoType(var), var.isArray(), var.getDescription(), flow, factory);
			// Campaign variables that already exist in the flow are not assigned again.
			if (VarHelper.isCampaignVariable(varInfoId, var.getSource()) && !added){
				continue;
			}
			expression = "";
			boolean addToDefaultAssignments = false; 
			// Ids where the first and last dot are at the same position take this branch. The part
			// after the dot is the field name, so "src.code" gives name "code".
			if (varInfoId.lastIndexOf('.') == varInfoId.indexOf('.')) {
				String name = varInfoId.split("\\.")[1];
				String value = "";
				if (VarHelper.isCampaignVariable(varInfoId, var.getSource())) {
					addToDefaultAssignments = true; 
					value = variableHelper.campaignField(name);
					expression = getNodeHelper().formatValueToString(value, true, null);
				} else if (name.equals("responseTrackingCode")) {
					// This field is not looked up. Its expression is the literal name
					// _RESPONSE_TRACKING_CODE, and it goes to the node's own assignments.
					expression = "_RESPONSE_TRACKING_CODE";
				} else {
					// Reply fields go to the node's own assignments, not the default ones.
					addToDefaultAssignments = false; 
					value = variableHelper.replyField(this, name);
					expression = getNodeHelper().formatValueToString(value, true, null);					
				}
			} else {
				// Ids with more than one dot are resolved from source, source name (the step) and
				// field name. The step value picks which helper call supplies the value.
				String source = var.getSource();
				String step = var.getSourceName();
				String field = var.getName();
				Object value = null;
				if(VarHelper.isCampaignVariable(varInfoId, source)) {
					// Only this comparison ignores case; the other step names must match exactly.
					if (step.equalsIgnoreCase("customDetails")) {
						value = variableHelper.briefStepUDFValue(field);
					}
					else if (step.equals("campaignTags")) {
						value = variableHelper.briefTagUDFValue(field);
					}
					// A link campaign step is recognised by its source name
					else if (step.equals("customDetailsLink")) {
						value = variableHelper.linkCampaignStepValue(var);
					}
					else if (step.equals("customDetailsLinkTags")) {
						value = variableHelper.linkBriefTagValue(var);
					}
					else {
						value = variableHelper.campaignStepUDFValue(step,field);
					}
					addToDefaultAssignments = true;
				} else if (VarHelper.isReplyVariable(varInfoId, source)) {
					//if there is a value for step and it equal 'replyTags' then it is a reply tag variable
					if (step != null && step.equals("replyTags")) {
						value = variableHelper.replyTagUDFValue(this, field);
					}
					// A link reply step is recognised by its source name
					else if (step != null && step.equals("customDetailsLink")) {
						value = variableHelper.linkReplyValue(this, var, false);
					}
					else if (step != null && step.equals("customDetailsLinkTags")) {
						value = variableHelper.linkReplyValue(this, var, true);
					}
					else {
						value = variableHelper.replyStepUDFValue(this, field);
					}
					addToDefaultAssignments = false;
				} 
	 			expression = getNodeHelper().formatValueToString(value, true, null);
			} 
			// An array variable whose expression has no brace is wrapped, so "a" becomes "{ a }".
			// An expression that already holds a '{' is kept as is.
			if (var.isArray() && expression.indexOf('{') == -1)
				expression = "{ " + expression + " }";
			AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();
			assignment.setProcessVariableName(processVariable);
			
			assignment.setExpr(expression);
			// Campaign values are the same wherever the flow runs, so they go to the flow-wide
			// default assignments node. Reply values go to the caller's list.
			if ( addToDefaultAssignments ) {
				AssignmentNodeType defaultAssignmentsNode = getNodeHelper().defaultAssignmentsNodeFromFlow(flow, factory);
				defaultAssignmentsNode.getAssignments().add(assignment);
			}
			else {
				assignments.add(assignment);
			}
		}		
	}

	protected List processNamesForImplicitCalls() throws ApplicationException {
		NodeVariablesInterface theNode = (NodeVariablesInterface) this;
		NodeVariables nodeVariables = new NodeVariables(theNode, getNodeID(), getIBFlow(), getSID());
		return nodeVariables.processNamesForImplicitCalls();
	}

	/**
	 * Delegates with the var info's type and subtype strings.
	 */
	protected static int flowTypeForVarInfoType(VarInfoDO varInfo) {
		return flowTypeForVarInfoType(varInfo.getType(), varInfo.getSubType());
	}
	
	/**
	 * Maps var info type names to the flow's numeric type codes. Numeric gives 2 for Boolean, 3
	 * for Double and 0 for any other subtype. Date gives 4, Char 1 and "Data Grid" 10, and any
	 * other type falls back to 1. varInfoType must not be null, and for Numeric the subtype must
	 * not be null either, or equals throws.
	 */
	public static int flowTypeForVarInfoType(String varInfoType, String varInfoSubType) {
		int type = 1;
		if (varInfoType.equals("Numeric")) {
			if (varInfoSubType.equals("Boolean")) {
				type = 2; 
			} else if (varInfoSubType.equals("Double")) {					
				type = 3;					
			} else {
				type = 0;
			}
		} else if (varInfoType.equals("Date")) {
			type = 4;
		} else if (varInfoType.equals("Char")) {
			type = 1;
		}
		else if (varInfoType.equals("Data Grid") ){
			type = 10;
		}
		return type;
	}

	/**
	 * Empty hook called last by additionalRequiredAssignments. Subclasses override it to append
	 * date/time entries.
	 */
	protected void addDateTimeAssignments(List assignments, FlowDefinition flow, ObjectFactory factory) throws ApplicationException, JAXBException {
		
	}
	
	
	/**
	 * Converts a calculated item type into the same code set that flowTypeForVarInfoType returns,
	 * since both feed createAndAddPVToFlow. 0 gives 1, 1 and 2 give 4, 3 and 4 give 3, 5 gives 2,
	 * and any other value gives 0.
	 */
	private int flowTypeForCalcType(int calcType) {
		int rval = 0;
		switch(calcType) {
			case 0:
				rval = 1;
				break;
			case 1:
			case 2:
				rval = 4;
				break;
			case 3:
			case 4:
				rval = 3;
				break;
			case 5:
				rval = 2;
				break;
		}
		return rval;
	}
	/**
	 * The expression is not checked here.
	 * @param variable - The variable we are assigning to
	 * @param item - The expression of the calculated item
	 * @return
	 * @throws ApplicationException 
	 * @throws JAXBException 
	 */
	private AssignmentNodeEntryType createCalculatedItemAssignmentEntry(String variable, String item, ObjectFactory factory) throws ApplicationException, JAXBException {
		// The var infos named in the expression are turned into a map to process variable names,
		// and the expression is rewritten with those names before it is stored.
		List availableVariables = getIBFlow().getVarInfoDOsFromExpression(item);
		Map varMap = RDMDesignTimeHelper.createVarInfoToProcessVarMap(factory, availableVariables);
		String expression = RDMDesignTimeHelper.substituteVariables(item, varMap);
		AssignmentNodeEntryType entry = factory.createAssignmentNodeEntryType();
		entry.setProcessVariableName(variable);
		entry.setExpr(expression);
		return entry;
	}

	private ForwardingNodeType createAndAddImplicitActivityCallNodes(String nodeName,ProcessDO process,
			FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException, JAXBException {
		ProcessVariableHelper.getHelper(process, getSID());
		// The generator builds the nodes for one process call on behalf of this node and flow. Its
		// node list is used in its given order, and each node must be a ForwardingNodeType.
		ProcessRuntimeGeneratorInterface generator = ProcessRuntimeGenerator.generator(getSID(), process, this.getNodeID(), getIBFlow(), true);
		List runtimeNodes = generator.runtimeNodes();
		boolean first = true;
		Iterator it = runtimeNodes.iterator();
		while (it.hasNext()) {
			ForwardingNodeType node = (ForwardingNodeType) it.next();
			// The first node takes the name the caller already linked to. Later nodes draw new
			// names, and all of them show this node's name as display name.
			node.setName((first ? nodeName : getNextAvailableRunTimeNodeName()));
			first = false;
			node.setDescription("Implicit Process Call");
			node.setDisplayName(getNodeName());
		}
		// The generator must return at least one node, or get(0) throws. Each node gets one "true"
		// transition to the next in list order, forming a straight chain.
		ForwardingNodeType firstNode = (ForwardingNodeType) runtimeNodes.get(0);
		for (int i = 1; i < runtimeNodes.size(); ++i) {
			ForwardingNodeType secondNode = (ForwardingNodeType) runtimeNodes.get(i);
			TransitionType transition = factory.createTransitionType();
			transition.setDestinationNodeName(secondNode.getName());
			transition.setRule("true");
			transition.setName(getNodeHelper().getTransitionName(secondNode.getDisplayName()));
			firstNode.getTransitions().add(transition);
			firstNode = secondNode;
		}
		it = generator.processVariables().iterator();
		while (it.hasNext()) {
			VariableDefinitionType var = (VariableDefinitionType) it.next();
			// Process variables the flow already defines are skipped, so several implicit calls
			// that share variables declare them once.
			if (getNodeHelper().isPVDefined(var.getName(), rtFlow)) {
				continue;
			}
			rtFlow.getProcessVariables().add(var);
		}
		// For an ErrorReply node the generated nodes go under the start node's first fault path. A
		// path named "faultPath" is created first when none exists.
		if (this instanceof ErrorReply) {
			// We'll add all the nodes under fault paths here 
			// We'll thus need to make sure our one fault
			// path exists!
			List<FaultPathDefinitionType> faultPaths = rtFlow.getStartNode().getFaultPaths();
			if (faultPaths == null || faultPaths.isEmpty()) {
				FaultPathDefinitionType faultPath = factory.createFaultPathDefinitionType();
				faultPath.setName("faultPath");
				rtFlow.getStartNode().getFaultPaths().add(faultPath);
				faultPaths = rtFlow.getStartNode().getFaultPaths();
			}
			FaultPathDefinitionType faultPath = faultPaths.get(0);
			it = runtimeNodes.iterator();
			while (it.hasNext()) {
				Object node = it.next();
				// Only activity method call, code and assignment nodes are placed; a node of any
				// other type is named and chained but not added.
				if (node instanceof ActivityMethodCallNodeType) {
					faultPath.getActivityMethodCallNodes().add((ActivityMethodCallNodeType) node);
				} else if (node instanceof CodeNodeType) {
					faultPath.getCodeNodes().add((CodeNodeType) node);
				} else if (node instanceof AssignmentNodeType) {
					faultPath.getAssignmentNodes().add((AssignmentNodeType) node);
				}				
			}			
		} else {
			// Add the nodes to the flow by their type.
			it = runtimeNodes.iterator();
			while (it.hasNext()) {
				Object node = it.next();
				if (node instanceof ActivityMethodCallNodeType) {
					rtFlow.getActivityMethodCallNodes().add((ActivityMethodCallNodeType) node);
				} else if (node instanceof CodeNodeType) {
					rtFlow.getCodeNodes().add((CodeNodeType) node);
				} else if (node instanceof AssignmentNodeType) {
					rtFlow.getAssignmentNodes().add((AssignmentNodeType) node);
				}				
			}
		}				
		// The last node of the chain is returned so the caller can link it to whatever follows.
		return (ForwardingNodeType) runtimeNodes.get(runtimeNodes.size() - 1);
	}
	
	public String getNextAvailableRunTimeNodeName() throws ApplicationException {
		return nodeNamer.nextAvailableRunTimeNodeName();
	}
	
	public RunTimeNodeLinkage getLinkage() {
		return _linkage;
	}
	
	void setLinkage(RunTimeNodeLinkage linkage) {
		_linkage = linkage;
	}
	
	
	/**
	 * Checked before contributeToRunTime casts this to RunTimeGenerationInterface, so the cast
	 * only happens on implementing nodes.
	 */
	private boolean isRuntimeInstance() {
		return (this instanceof RunTimeGenerationInterface);
	}

	
	public List getNodeOutputVars() throws ApplicationException {
		return null;
	}

	
	public List getNodeVariables() throws ApplicationException {
		return null;
	}

	public NodeAttributeList addVariableAttributes(NodeAttributeList nal, IBVariableDO var) throws ApplicationException {
		// The name row uses level 1 and the other rows level 2. A variable without an identifier
		// still gets an identifier row with an empty value, so the row layout stays the same.
		nal.add(FlowResources.getResource("IBVariable.Name.txt"), var.getName(), 1);		
		nal.add(FlowResources.getResource("IBVariable.Description.txt"), var.getDescription(), 2);
		IdentifierDO identifier = var.getIdentifier();				
		if (identifier != null)
			nal.add(FlowResources.getResource("IBVariable.Identifier.txt"), identifier.getName(), 2);							
		else 
			nal.add(FlowResources.getResource("IBVariable.Identifier.txt"), "", 2);
		String type = FlowUtility.getVariableType(var.getType());
		nal.add(FlowResources.getResource("IBVariable.Type.txt"), type, 2);
		return nal;
	}
	
	
	/**
	 * Validates this node and sets its state to 101 on problems or 100 otherwise, then recurses
	 * into each output node not yet validated. validate() marks this node before recursion, so a
	 * path leading back to it stops there. The reports of all visited nodes are merged into the
	 * result.
	 */
	public ProblemReport validateNodeAndDescendants()
		throws ApplicationException {
		
		ProblemReport problemReport = null;
		problemReport = validate();
		if ( ProblemReport.hasProblems(problemReport) ) {
			setNodeState(101);
		} else {
			setNodeState(100);
		}
		List outputNodes = getOutputNodeIDList();
		if ( outputNodes != null ) {
			Iterator iter = outputNodes.iterator();
			while ( iter.hasNext() ) {
				IBNode descendant = getIBFlow().getIBNodeReference( (String)iter.next() );
				if ( !descendant.isValidated() ) {
					problemReport =
						ProblemReport.addAll(descendant.validateNodeAndDescendants(), problemReport);
				}
			}
		}
		return problemReport;
	}
	
	public ProblemReport validate()
		throws ApplicationException {

		ProblemReport problemReport = null;
		String[] args = new String[1];
		args[0] = getNodeName();
		// A missing NodeDataDO is thrown as a UserException carrying the node name, not reported
		// as a problem.
		if ( null == getNodeDataDO() ) {
			getLog().debug("NodeDataDO for this node is null", getName(), getNodeID());
			throw new UserException(ErrorCode.NO_NODEDATA, args);
		}
		problemReport = 
			validateNodeIsExecutable(getNodeDataDO(), false, true, null);
		// The calculated data item check runs even when the executable check already found
		// problems, so both kinds can be reported together.
		if ( !getIBFlow().isCalculatedDataItemsValid(this.getNodeID()) ) {
			getLog().debug("One or more of the variables used in a calculated data item for this node are no longer valid", getName(), getNodeID());
			problemReport =
				ProblemReport.addProblem( new MAProblem("userException", 
					ErrorCode.CALC_DATA_ITEMS_VARS_NOT_VALID, 
					getNodeID(), getNodeName(), args), problemReport);			
		}
		// Marked only after both checks have run; the UserException path above leaves the flag
		// unchanged.
		setValidated(true);		
		return problemReport;
	}
	
	
	/**
	 * performs the validation on the specified list of IBVariableDO. cm and occurence use source check. event doesn't.
	 * 
	 * @return a problem report
	 */
	
	public ProblemReport validateVarInfoSource(List varList, ErrorCode errorCode) throws ApplicationException {
		// Returns null, meaning no problems, for a null list or when the flow has no event.
		ProblemReport problemReport = null;
		if ( varList == null ) {
			return problemReport;
		}
		EventDataDO event = getIBFlow().getEvent();
		if (event == null) { // should never really logically happen but still catch it
			return problemReport;
		}
		Iterator iter = varList.iterator();
		while (iter.hasNext()) {
			IBVariableDO var = (IBVariableDO)iter.next();
			IBVariableValueDO value = var.getValue();
			
			// Each variable whose value fails the source check adds one problem with the caller's
			// error code and the variable name as the argument.
			boolean rval = compareVarInfoSource(value, event.getName());
			if (!rval) {
				String[] args = new String[1]; 
				args[0] = var.getName();
				problemReport =
					ProblemReport.addProblem( new MAProblem("userException", 
						errorCode, getNodeID(), getNodeName(), args), problemReport);
			}

		}
		return problemReport;
	}
	
	/**
	 * Compares the varInfo value with the event name.
	 */
	
	protected boolean compareVarInfoSource(IBVariableValueDO value, String sourceName) {
		// Only a var info value whose source is "Request" is checked; it passes when its source
		// name equals the event name. With event "E1", a Request value sourced from "E2" gives
		// false. A non-var-info value, a non-Request source or a null value or name gives true.
		boolean rval = true;
		if ( (value != null) && sourceName != null && value.isVarInfo() && value
				.getVarInfoSource()
				.equals("Request")) {	
			if (!value.getVarInfoSourceName().equals(sourceName)) {				
				rval = false;
			}			
		}
		return rval;
	}	

	
	/**
	 * updates the "varInfoSourceNodeId" in the IBVariableValueDO with the new nodeIds due to import.
	 * Only values of the var-info type are updated.
	 * 
	 * @param vars - the variables used.
	 * @throws ApplicationException 
	 */
	
	protected void updateVarInfoSourceNodeId(List vars, Map nodeIdMap) throws ApplicationException {
		if (vars == null) 
			return;
		Iterator iter = vars.iterator();
		while (iter.hasNext()) {
			IBVariableDO var = (IBVariableDO)iter.next();
			IBVariableValueDO value = var.getValue();
			// Only values of type 11 are remapped; IDs absent from the map keep their old value.
			if (value != null && value.getType() == 11) {
				String oldID = value.getVarInfoSourceNodeId();
				String newID = (String)nodeIdMap.get(oldID);
				if (newID != null)
					value.setVarInfoSourceNodeId(newID);
			}			
		}		
	}
	
	/**
     * Updates the var-info item IDs of the variables' values from old to new
     * during a copy/paste/import operation. IDs not found in the map are left unchanged.
     * 
     * @param vars - list of variables
     * @param itemIDs - map of old->new var ids.
     * @throws ApplicationException
     */
	
	protected void updateVarInfoItemId( List<IBVariableDO> vars, Map<String, String> itemIDs ) throws ApplicationException
	{
		// A null or empty map means nothing to remap, so the list isn't walked at all.
		if( null == vars || null == itemIDs || itemIDs.isEmpty() )
		{
			return;
		}
		
    	
		Iterator<IBVariableDO> iter = vars.iterator();
		IBVariableDO var = null;
		
		while (iter.hasNext()) 
		{
			var = iter.next(); 
			
			// Null entries in the list are skipped rather than failing the remap.
			if( null == var )
			{
				continue;
			}
			
			IBVariableValueDO value = var.getValue();
			if (null != value && 11 == value.getType() )
			{
				String newID = itemIDs.get( value.getVarInfoId() );
				if( null != newID )
				{
					value.setVarInfoId( newID );
				}
			}
		}
	}

	protected void updateVarInfoSource(VarInfoDO varInfoDO, Map nodeIdMap) throws ApplicationException {
		// Only var infos whose source is "Node" hold a node ID to remap. A null var info is
		// ignored.
		if (varInfoDO == null || !varInfoDO.getSource().equals("Node"))
			return;
		String oldID = varInfoDO.getSourceNodeId();
		String newID = (String)nodeIdMap.get(oldID);
		if (newID != null)
			varInfoDO.setSourceNodeId(newID);		
	}

	protected boolean isValidated() {
		return _validated;
	}

	protected void setValidated(boolean validated) {
		_validated = validated;
	}

	protected int getPVTypeForDateOperator(String dateOperator) {
		// "whole" and "time" give type code 4, which flowTypeForVarInfoType also uses for Date;
		// every other operator gives 0.
		if (dateOperator.equals("whole") || dateOperator.equals("time"))
			return 4;
		else
			return 0;		
	}
	
	
	/**
	 * @param factory			 - The JAXBFactory used to create all the runtimeNode objects
	 * @param processVariable	 - The process variable to assign to
	 * @param arrayProcessVariable - The process array variable to use. This is prefixed with _ so you need
	 * 							   to pass that in as well. (e.g '_offer1')
	 * @param cellNode			 - The cell assignment node where the assignments should go.
	 * @param treatmentData		 - The list of treatment values.
	 * @throws JAXBException 
	 * @throws ApplicationException 
	 */
	protected void addTreatmentAssignment(ObjectFactory factory, String processVariable, String arrayProcessVariable, AssignmentNodeType cellNode, List treatmentData) throws JAXBException, ApplicationException {
		// Adds two entries to cellNode. The first joins the formatted treatment values into one
		// string expression for processVariable. The second assigns the whole list, formatted, to
		// arrayProcessVariable.
		AssignmentNodeEntryType entry = factory.createAssignmentNodeEntryType();
		entry.setProcessVariableName(processVariable);
		String expression = "";
		String treatmentSeparator = FlowUtility.getTreatmentExportDelimiterValue(this.getSID()); 
		if (treatmentData != null && !treatmentData.isEmpty()) {
			// A single value is formatted alone, with no separator.
			if (treatmentData.size() == 1) { 
				expression = getNodeHelper().formatValueToString(treatmentData.get(0), true, null);  
			}
			else {
				boolean firstTime = true;
				StringBuffer buf = new StringBuffer();				
				// With two or more values, each element must be a String. Values a and b with
				// separator "|" become fmt(a) || "|" || fmt(b).
				for (String val : (List<String>)treatmentData) {
					if (firstTime) {
						firstTime = false;
					} else { 
						buf.append(" || \"").append(treatmentSeparator).append("\" || ");
					}
					buf.append(getNodeHelper().formatValueToString(val, true, null));
				}
				expression = buf.toString(); 
			}
		}
		else {
			// A null or empty list sets the string variable to "."; the array entry below is still
			// written from the same null or empty list.
			expression = ".";
		}
		entry.setExpr(expression);
		cellNode.getAssignments().add(entry);
		entry = factory.createAssignmentNodeEntryType();
		entry.setProcessVariableName(arrayProcessVariable);
		entry.setExpr(getNodeHelper().formatValueToString(treatmentData, true, null));
		cellNode.getAssignments().add(entry);
	}

	/**
	 * Adds to implicitGlobalVariables each global identifier NodeVariables picks for this node
	 * that isn't already present by equals. The list is created only when something must be added.
	 * With null globalVariables the second argument is returned unchanged, possibly null.
	 */
	public List<IBGlobalVariableConciseInfoDO> getImplicitGlobalVariables(List<IBGlobalVariableConciseInfoDO> globalVariables, List<IBGlobalVariableConciseInfoDO> implicitGlobalVariables ) throws ApplicationException {
		if (globalVariables != null) {
			NodeVariablesInterface theNode = (NodeVariablesInterface) this;
			NodeVariables nodeVariables = new NodeVariables(theNode, this.getNodeID(), getIBFlow(), this.getSID());
			List<IBGlobalVariableConciseInfoDO> globalIdentifiers = nodeVariables.getGlobalIdentifiers(globalVariables);
	        if (globalIdentifiers != null) {
	        	if (implicitGlobalVariables == null) {
	                implicitGlobalVariables = new ArrayList<IBGlobalVariableConciseInfoDO>();
	            }
	            Iterator<IBGlobalVariableConciseInfoDO> iter = globalIdentifiers.iterator();
	            while (iter.hasNext()) {
	                IBGlobalVariableConciseInfoDO gvConcise = iter.next();
	                if (!implicitGlobalVariables.contains(gvConcise)) {
	                	implicitGlobalVariables.add(gvConcise);
	                }
	            }
	        }
		}
        return implicitGlobalVariables;

	}
	
	/**
	 * Overrides CINode.getCINodeID(). 
	 * 
	 * @see com.ralnoro.analytics.crm.flow.CINode#getCINodeID()
	 */
	public CINodeID getCINodeID() {
		// A new IBNodeID wrapper is built on each call rather than cached.
		return new IBNodeID(getNodeID());
	}

	/**
	 * Overrides CINode.convertStringNodeIDListToCINodeIDList()
	 * 
	 * @see com.ralnoro.analytics.crm.flow.CINode#convertStringNodeIDListToCINodeIDList(java.util.List)
	 */
	public List<CINodeID> convertStringNodeIDListToCINodeIDList(List<String> stringNodeIDList) {
		// Null input gives null. Otherwise each string becomes an IBNodeID in the same order, and
		// duplicates are kept.
		if (stringNodeIDList == null) {
			return null;
		}
		List<CINodeID> ibNodeIDList = new ArrayList<CINodeID>(stringNodeIDList.size());

		for (String stringNodeID : stringNodeIDList) {
			ibNodeIDList.add(new IBNodeID(stringNodeID));
		}

		return ibNodeIDList;
	}
	
	/**
	 * Overrides CINode.updateFromOldNodeDescriptor(). 
	 * 
	 * @see com.ralnoro.analytics.crm.flow.CINode#updateFromOldNodeDescriptor(com.ralnoro.analytics.crm.flow.CINodeClipboardEntry, int, int, java.util.Map, com.ralnoro.analytics.crm.error.client.ProblemReport)
	 */
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor,
												     int xOffset,
												     int yOffset,
												     Map<CINodeID, CINodeID> old2NewNodeIDMap,
												     ProblemReport pr)
		throws ApplicationException {
		
		// All remapping is done by CINode. Any value the super call returns is not used, and the
		// caller's report object is returned as it was passed.
		super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);
		
		return pr;
	}
	
	protected void setInitialNodeState() throws ApplicationException {
		// New nodes start at 101, the state updateNodeState gives a node that has problems, until
		// a later update recomputes it.
		setNodeState(101);
	}

	/**
	 * Code generation for the package variables contained in @param nodeVariables.
	 * 
	 * @param code
	 * @param nodeVariables
	 * @return List<ProcessVariable> process level variables created
	 * @throws ApplicationException
	 */
	protected List<ProcessVariable> assignPackageVariables(StringBuilder code, NodeVariables nodeVariables)
			throws ApplicationException {
		List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
		List<VarInfoDO> packageTags = new ArrayList<VarInfoDO>();
		List<VarInfoDO> packageCustomFields = new ArrayList<VarInfoDO>();
		// Each package variable goes to exactly one group: tag variables or custom fields.
		for (VarInfoDO variable : nodeVariables.packageVariables()) {
			if (TreatmentCellHelper.variableIsTag(variable)) {
				packageTags.add(variable);
			}
			else {
				packageCustomFields.add(variable);
			}
		}
		// Tag code is written into code first, then custom field code. Each generator appends to
		// the same builder and returns the process variables it created. With no package
		// variables, code is untouched and an empty list is returned.
		if (!packageTags.isEmpty()) {
			final String treatmentSeparator = FlowUtility.getTreatmentExportDelimiterValue(getSID());
			final String listValueSeparator = FlowUtility.getListExportDelimiterValue(getSID());
			CodeGenerator tagAssignments = new TreatmentTagAssignments(packageTags, treatmentSeparator,
					listValueSeparator);
			processVariables.addAll(tagAssignments.createCode(code));
		}
		if (!packageCustomFields.isEmpty()) {
			CodeGenerator fieldAssignments = new TreatmentCustomAssignments(packageCustomFields);
			processVariables.addAll(fieldAssignments.createCode(code));
		}
		return processVariables;
	}

}
