package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.InboundAssets;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.NodeCopyDescription;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.client.AssignmentNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.AssignmentNodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

/**
 * This class represents a Assignment Node config object.
 */
public class IBAssignmentNode extends IBNode
							  implements RunTimeGenerationInterface,
									     FlowEventListener,
									     IBNodeCopyPaste {

	// Constructor.
	/**
	 * Constructs a new Assignment Node.
	 * @param ibFlow the Flow which this Assignment Node is a member of.
	 * @param nodeID a unique identifier for this node.
	 * @throws ApplicationException in anticipation of possible errors.
	 */
	public IBAssignmentNode(IBFlow ibFlow, String nodeID) throws ApplicationException {

		super(67, ibFlow, nodeID);

		// The data object is created after the base constructor, which supplies the node ID and
		// name. It must exist before the node registers for events, since handleEvent reads it.
		this.setNodeDataDO(new AssignmentNodeDataDO(this.getNodeID(), this.getNodeName()));

		// register with event manager
		getCIFlow().register(this);

	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.inbound.IBNode#validateNodeIsExecutable(com.ralnoro.analytics.crm.flow.client.NodeDataDO, boolean, boolean, com.ralnoro.analytics.crm.error.client.ProblemReport, java.lang.String)
	 */
	@Override
    public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport, String flowName) throws ApplicationException {		//	get node data object
		AssignmentNodeDataDO anddo = (AssignmentNodeDataDO)this.getNodeDataDO();

		List<IBVariableDO> assignmentVariableList = anddo.getAssignments();

		// With no assignment list, variable validation is skipped, but the base checks below still
		// run. Variable problems are merged only when there are some.
		if (null!=assignmentVariableList)
		{
			ProblemReport validationProblems = VarHelper.validateVariables(new DataPatternContextDO(anddo),
					   assignmentVariableList,
					   getIBFlow(),
					   getLog(),
					   true,
					   true,
					   ErrorCode.ASSIGNMENT_VAR_VALUES_NOT_VALID,
					   flowName);

			if (ProblemReport.hasProblems(validationProblems))
			{
				problemReport = ProblemReport.addAll(validationProblems, problemReport);
			}

		}

		problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport, flowName);

		return problemReport;
	}

	@Override
	public List getNodeOutputVars() throws ApplicationException {
		AssignmentNodeDataDO anddo = (AssignmentNodeDataDO)this.getNodeDataDO();
		// This returns the node's own assignment list, not a copy, and it may be null.
		return anddo.getAssignments();
	}

	@Override
	public NodeAttributeList getNodeAttributeList(boolean forDiagram)
			throws ApplicationException {
		NodeAttributeList nodeAttrs = new NodeAttributeList();
		AssignmentNodeDataDO nodeData = (AssignmentNodeDataDO)this.getNodeDataDO();

		// TODO Implement forDiagram
		List<IBVariableDO> outputVariables = nodeData.getAssignments();
		if (null!=outputVariables)
		{
			// The heading is added whenever the list exists, so an empty list shows the heading
			// with no rows.
			nodeAttrs.add(FlowResources.getResource("IBAssignmentNode.Variables.txt"), "", true);
			Iterator<IBVariableDO> i = outputVariables.iterator();
			while (i.hasNext())
			{
				IBVariableDO variable = i.next();

				nodeAttrs = this.addVariableAttributes(nodeAttrs, variable);

				nodeAttrs.add(FlowResources.getResource("IBVariable.Level.txt"), FlowUtility.convertValue("VariableLevel.", variable.getLevel()), 2);
			}
		}
		return nodeAttrs;
	}

	@Override
	public NodeAttributeList addVariableAttributes(NodeAttributeList nodeAttrs, IBVariableDO variable) throws ApplicationException {
		nodeAttrs = super.addVariableAttributes(nodeAttrs, variable);
		nodeAttrs.add(FlowResources.getResource("IBVariable.Value.txt"), variable.getValue(), 2);
		return nodeAttrs;
	}

	@Override
	public List getNodeVariables() throws ApplicationException
	{
		AssignmentNodeDataDO anddo = (AssignmentNodeDataDO)getNodeDataDO();

		// This always returns a new list, empty when there are no assignments. Callers can change
		// it without touching the node's data.
		List rval = new ArrayList();

		List variables = anddo.getAssignments();

		if (null!=variables)
		{
			rval.addAll(variables);
		}

		return rval;
	}

	@Override
	public List getReferencedVariablesInNode() throws ApplicationException
	{
		AssignmentNodeDataDO anddo = (AssignmentNodeDataDO)getNodeDataDO();

		List rval = new ArrayList();

		List variables = anddo.getAssignments();

		if (null!=variables)
		{
			rval.addAll(variables);
		}
		return rval;
	}

	// Implementation of RunTimeGenerationInterface.
	/**
	 * Writes this Assignment node to the supplied run time flow, together with
	 * its assignments, its transition and the process variables it declares.
	 * @param rtFlow the target run time flow which the node should be added to.
	 * @param factory a run time object creation class.
	 * @return the generated run time node.
	 */
	@Override
    public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory) throws
		ApplicationException, JAXBException {
		AssignmentNodeDataDO anddo = (AssignmentNodeDataDO)this.getNodeDataDO();

		AssignmentNodeType inputAssignments = factory.createAssignmentNodeType();
		inputAssignments.setName(getNextAvailableRunTimeNodeName());
		inputAssignments.setDescription(this.getDescription());
		inputAssignments.setDisplayName(this.getNodeName());

		List<IBVariableDO> assignmentVariables = anddo.getAssignments();

		// build the process variables and assignments for the assignment node
		List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();


		if (null != assignmentVariables)
		{
			for (IBVariableDO variable : assignmentVariables)
			{
				String sourceName = this.getNodeID();
				// The process variable name is derived from this node's ID as the source, so two
				// nodes assigning the same variable produce different names.
				String processVariableName = getNodeHelper().getPVForIBVar(20, variable, sourceName);
			
				AssignmentNodeEntryType assign = factory.createAssignmentNodeEntryType();

				assign.setProcessVariableName(processVariableName);

				String expressionValue = getNodeHelper().expressionFromIBVariable(variable, getIBFlow());

				assign.setExpr(expressionValue);

				inputAssignments.getAssignments().add(assign);

				ProcessVariable pv = new ProcessVariable (variable, processVariableName);
				processVariables.add(pv);

				// if this var defined an identifier, then we have to put it as an assignment also
				if (variable.getIdentifier() != null) 
				{
					// The identifier assignment must come after the variable's own assignment,
					// because its expression is the process variable assigned just above. This
					// name is built with no source node ID, unlike the one above.
					String identifierVariableName = getNodeHelper().getPVForIBVar(10, variable, null);			
					assign = factory.createAssignmentNodeEntryType();
					assign.setProcessVariableName (identifierVariableName);
					// the value of the identifier is the process variable we just created.
					assign.setExpr(processVariableName);

					inputAssignments.getAssignments().add(assign);

					// we have to declare this new process variable
					ProcessVariable pvid = new ProcessVariable (identifierVariableName, "", variable.getIdentifier().getType());
					processVariables.add(pvid);
				}
			}
		}

		rtFlow.getAssignmentNodes().add(inputAssignments);

		// The required assignments are inserted at index 0, so they come before every assignment
		// this node defines, including the identifier ones.
		inputAssignments.getAssignments().addAll(0,additionalRequiredAssignments(rtFlow, factory));

		List outputNodes = this.getOutputNodes();

		if (null != outputNodes && outputNodes.size() != 0) {

			List transitions = inputAssignments.getTransitions();
			// Only the first output node gets a transition. Its rule is the literal "true", so it
			// is unconditional, and any further output nodes are not wired.
			NodeDO nextNode = (NodeDO) outputNodes.get(0);
			TransitionType transition = factory.createTransitionType();
			transition.setDestinationNodeName(nextNode.getId());
			transition.setRule("true");
			transition.setName(getNodeHelper().getTransitionName(nextNode.getNodeName()));
			transitions.add(transition);
		}

		// declare the process variables that we created
		for (ProcessVariable variable : processVariables)
		{
			variable.register (rtFlow, factory);
		}

		return inputAssignments;
	}

	// Implementation of FlowEventListener
	/**
	 * Handle state change events from other nodes.
	 * @param event the state change event
	 * @throws ApplicationException any exception that the node would like to throw.
	 */
	@Override
	public void handleEvent(FlowEvent event) throws ApplicationException {
		// is this event the result of my state change?
		// if so, then simply ignore it
		if (event.getNodeId()!=null && event.getNodeId().equals(getNodeID()))
		{
			// ignore
			return;
		}

		boolean updateNodeState = false;

		AssignmentNodeDataDO anddo = (AssignmentNodeDataDO)getNodeDataDO();
		if (anddo.getAssignments()!=null){

			// The helper gets a copy, so it never works on the node's own assignment list.
			List<IBVariableDO> assignmentVariableList = new ArrayList<IBVariableDO>();
			assignmentVariableList.addAll(anddo.getAssignments());
			// handle variable change events
			updateNodeState = getNodeHelper().handleVariableChangeEvent(event, assignmentVariableList);
		}

		// so if one of my variable levels changed?
		updateNodeState |= getNodeHelper().handleVariableChangeEventForCalcVars(event, getIBFlow().getCalculatedItemDOsForNode(getNodeID()));

		// The state is recomputed only when the assignment check or the calculated item check
		// reported a change. The calculated item check runs even when the first one already found
		// one.
		if (updateNodeState){
			setNodeState(updateNodeState());
		}

	}

	/**
	 * Only the variables referenced by this node have their source node IDs remapped.
	 */
	@Override
	public void updateUniqueCrossNodeValues(Map nodeIdMap)
			throws ApplicationException {

		// update the list of output variables
		updateVarInfoSourceNodeId(
				this.getReferencedVariablesInNode(),
				nodeIdMap);
	}

	@Override
	public boolean updateReferencedItemIDs (Map<CINodeID,CINodeID> old2NewNodeIDMap,
			  								Map<String,String> old2NewVarInfoIdMap
			  								)
			  								throws ApplicationException {
		boolean ret = false;
		// The base update runs first. The result is true if either the base update or the variable
		// remapping changed something.
		ret = super.updateReferencedItemIDs(old2NewNodeIDMap, old2NewVarInfoIdMap);
		ret |= updateVarInfo(getIBFlow(),
			 				 getReferencedVariablesInNode(),
			 				 old2NewNodeIDMap,
			 				 old2NewVarInfoIdMap);

		return ret;
	}

	@Override
	public ProblemReport sanityCheck(ProblemReport problemReport)
			throws ApplicationException {
		// This check adds no problems and returns the report unchanged.
		return problemReport;
	}

	@Override
	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException
	{
		problemReport = super.reloadSetup(problemReport);

		AssignmentNodeDataDO anddo = (AssignmentNodeDataDO)this.getNodeDataDO();

		return problemReport;
	}



	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.inbound.IBNodeCopyPaste#updateFromOldNodeDescriptor(com.ralnoro.analytics.crm.flow.CINodeClipboardEntry, int, int, java.util.Map, java.util.Map, com.ralnoro.analytics.crm.error.client.ProblemReport)
	 */
	@Override
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor,
													 int xOffset,
													 int yOffset,
													 Map<CINodeID,CINodeID> old2NewNodeIDMap,
													 Map<String,String> old2NewVarInfoIdMap,
													 ProblemReport pr)
												throws ApplicationException  {

		ProblemReport problems = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, old2NewVarInfoIdMap, pr);

		// pasted node data.
		AssignmentNodeDataDO pasteNodeDDO = (AssignmentNodeDataDO)this.getNodeDataDO();

		//Copied node data.
		AssignmentNodeDataDO copyNodeDDO = (AssignmentNodeDataDO)nodeDescriptor.getNodeDataDO();

		// map the var info IDs of the copied node's variables
		// to the var info IDs of the pasted node's variables

		String oldNodeName = copyNodeDDO.getNodeName();
		String newNodeName = pasteNodeDDO.getNodeName();

		// assignment variables
		pasteNodeDDO.setAssignments(BaseDO.deepCopy(copyNodeDDO.getAssignments()));
		{
			// The pasted node holds a deep copy, so later edits to it do not reach the copied
			// node's variables. Each entry maps "node name.variable name" from old to new. For
			// example "Assign 1.score" maps to "Assign 2.score". The entries go into the caller's
			// map for later ID remapping.
			if (copyNodeDDO.getAssignments() != null) {
				for (IBVariableDO ibVar : copyNodeDDO.getAssignments()){
					String suffix = "." + ibVar.getName();
					old2NewVarInfoIdMap.put(oldNodeName + suffix, newNodeName + suffix);
				}
			}
		}

		return problems;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.inbound.IBNodeCopyPaste#validateCopyable(java.util.List)
	 */
	@Override
	public NodeCopyDescription validateCopyable(
			List<CINodeID> copySetNodes) throws ApplicationException {

		NodeCopyDescription copydes = super.validateCopyable(copySetNodes);

		return copydes;
	}

	@Override
	public CINodeClipboardEntry createSingleCopyPasteDescriptor(
    		List<CINodeID> copySetNodes,
    		List<CINodeClipboardEntry> currentClipboard)
    		throws ApplicationException
    {
		CINodeClipboardEntry nodeClipboardEntry = null;

    	// Check if this node is copyable.
    	NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);

    	if (nodeCopyDescription.isCopyable())
    	{
    		// do the default.
    		nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
    	}
    	else
    	{
    		// A node that cannot be copied still yields an empty entry rather than null, so its
    		// problems can travel with the clipboard.
    		nodeClipboardEntry = new CINodeClipboardEntry();
    	}

		if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport()))
		{
			nodeClipboardEntry.setProblemReport(
				ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
		}

    	return nodeClipboardEntry;
    }

	@Override
	public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException {

		AssignmentNodeDataDO oldNodeData = (AssignmentNodeDataDO)this.getNodeDataDO();
		AssignmentNodeDataDO newNodeData = (AssignmentNodeDataDO)nodeData;

		// update the properties of the base class
		super.updateNodeDataDO(userID, nodeData);

		// Check if important node config has changed.
		// If it has we need to fire an event.

		// Have the output variables changed?
		boolean outputVariablesChanged = false;

		List<IBVariableDO> oldVariables = oldNodeData.getAssignments();
		List<IBVariableDO> newVariables = newNodeData.getAssignments();

		// A different count counts as a change. Otherwise entries are compared by position, so
		// reordering the same variables also counts as a change. A null old entry is never
		// counted.
		// A missing list is taken as an empty one, so the event always carries lists.
		if (oldVariables == null)
		{
			oldVariables = new ArrayList<IBVariableDO>();
		}
		if (newVariables == null)
		{
			newVariables = new ArrayList<IBVariableDO>();
		}
		if (oldVariables.size() != newVariables.size())
		{
			outputVariablesChanged = true;
		}
		else
		{
			for (int i=0; i<oldVariables.size();i++)
			{
				IBVariableDO oldOutputVar = oldVariables.get(i);
				IBVariableDO newOutputVar = newVariables.get(i);

				if (oldOutputVar != null && !oldOutputVar.equals(newOutputVar))
				{
					outputVariablesChanged = true;
					break;
				}
			}
		}

		if (outputVariablesChanged)
		{
			// tell the world.
			getCIFlow().fire(
					this.getNodeID(),
					"output variable changed",
					oldVariables,
					newVariables);
		}
	}

	/*
	 * Make data objects out of client UI sent values
	 */
	@Override
	public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException
	{
		AssignmentNodeDataDO anddo = (AssignmentNodeDataDO)super.updateNodeDataDO(sid, nodeDataVO);
		AssignmentNodeDataVO andvo = (AssignmentNodeDataVO)nodeDataVO;

		CIFlow ciFlow = this.getCIFlow();

		List<IBVariableDO> assignmentVariables = anddo.getAssignments();
		List<IBVariableVO> assignmentVariablesVO = andvo.assignments;

		// The list is rebuilt only when both the data object and the client value hold a list. It
		// is cleared first, so the client's list and order replace the old contents entirely.
		if (assignmentVariables != null && assignmentVariablesVO != null) {

			// finally let's clear and rebuild the variable list
			assignmentVariables.clear();

			// each var in output
			for (IBVariableVO assignmentVarVO : assignmentVariablesVO) {

				IBVariableDO assignmentVar = new IBVariableDO();

				assignmentVar.setName(assignmentVarVO.name);
				assignmentVar.setDescription(assignmentVarVO.description);
				assignmentVar.setType(assignmentVarVO.type);
				assignmentVar.setLevel(assignmentVarVO.level);
				assignmentVar.setValue(IBVariableHelper.getValue(ciFlow, sid, andvo.id, assignmentVarVO.value));
				
				// if identifier is not null then it's a variable that defines an identifier
				if (assignmentVarVO.identifier != null) {
					IdentifierDO identDO = new IdentifierDO();
					// When the VO carries no identifier name, fall back to the physical name
					if (assignmentVarVO.identifier.name != null && !assignmentVarVO.identifier.name.trim().isEmpty()) {
						identDO.setName(assignmentVarVO.identifier.name);
					} else {
						identDO.setName(assignmentVarVO.physicalName);
					}
					identDO.setType(-1);
					assignmentVar.setIdentifier(identDO);
				}
				assignmentVariables.add(assignmentVar);
			}
			
			// save any new identifiers needed by these variables
			InboundAssets inboundAssets = WebAppContext.getInboundAssets();
			// Identifiers are saved once, after the whole list is rebuilt. Only those reported as
			// new are passed on.
			inboundAssets.saveIdentifiers(
					sid,
					inboundAssets.getNewIdentifiersNeeded(sid, assignmentVariables));

		}

		return anddo;
	}

	@Override
	protected boolean isCalculatedDataItemInUse(String varInfoID)
			throws ApplicationException {

		boolean used = false;

		List vars = this.getReferencedVariablesInNode();

		if (vars != null)
		{
			Iterator it = vars.iterator();

			// The scan stops at the first match. Items that are not variables, and values of any
			// other type code, are skipped.
			while (it.hasNext() && !used)
			{
				Object item = it.next();
				if (item instanceof IBVariableDO)
				{
					IBVariableValueDO value =
						((IBVariableDO)item).getValue();
					if (value != null && value.getType() == 11)
					{
						// Calculated datum
						used = varInfoID.equals(value.getVarInfoId());
					}
				}
				// there are other types in this list - ignore them
			}
		}

		return used;
	}

	/*
	 * Adds the identifier assignments for the variables on this node
	 * that define identifiers.
	 */
	@Override
	public void addIdentifierAssignments (BaseDO nodeData)
			throws ApplicationException {

		AssignmentNodeDataDO anddo = (AssignmentNodeDataDO)nodeData;

		List<IBVariableDO> assignmentVars = anddo.getAssignments();
		// This works on the node data passed in, which need not be this node's current data
		// object.
		VarHelper.addIdentifierAssignments (
				getIBFlow(),
				getNodeID(),
				assignmentVars);
		return;
	}
}
