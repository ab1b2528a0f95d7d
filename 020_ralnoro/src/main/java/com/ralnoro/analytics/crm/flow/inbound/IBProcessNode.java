package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.InboundAssetsProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.NodeCopyDescription;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridStructureDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessVO;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;
import com.ralnoro.analytics.ph.common.jaxb.VariableDefinitionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

public class IBProcessNode extends IBNode implements RunTimeGenerationInterface, FlowEventListener, IBNodeCopyPaste {
	private ProcessComparator _processComparator;
	/**
	 * The node data is set before registering, so handleEvent never runs without it. Registration
	 * delivers every flow event, including this node's own.
	 */
	public IBProcessNode(IBFlow ibFlow, String nodeID, int nodeType) throws ApplicationException {
		super(nodeType, ibFlow, nodeID);
		setNodeDataDO(new ProcessNodeDataDO(getNodeID(), getNodeName()));
		// register with the flow so that handleEvent is called for flow events
		getCIFlow().register(this);
	}
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport, String flowName) throws ApplicationException {
		ProcessNodeDataDO pnddo = (ProcessNodeDataDO)getNodeDataDO();
		ProcessDO process = pnddo.getProcess();
		
		// if the process is null then add error
		if (process == null) {
			String args[] = new String[1];
			args[0] = getNodeName();
			if (logExceptions) {
				getLog().error(
								"No process has been selected for this node",
								getNodeName(), getNodeID());
			}
			if (problemReport == null) {
				problemReport = new ProblemReport();
			}
			// The error depends on the node type: 58 gives NO_IB_PROCESS, 59 gives
			// NO_MODEL_PROCESS, and any other type gives NO_RULES_GROUP.
			if (pnddo.getNodeType() == 58)
				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_IB_PROCESS, getNodeID(), getNodeName(), args, flowName), problemReport);
			else if (pnddo.getNodeType() == 59)
				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_MODEL_PROCESS, getNodeID(), getNodeName(), args, flowName), problemReport);
			else		    				
				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NO_RULES_GROUP, getNodeID(), getNodeName(), args, flowName), problemReport);	
		} 
		// validate process
		else {
			ProcessValidator processValidator = new ProcessValidator(getSID(), getIBFlow(), this, new DataPatternContextDO(pnddo), logExceptions);
			problemReport = processValidator.validate(process, problemReport, flowName); 
		}		

		// If return data grid selected, check that the output variable types match the data grid identifier columns
		if ( (pnddo.getNodeType() == 58) && (process != null) && (process.getProcessType() == 2) && (process.getReturnDatagridFlag()) ) {
			
			IdentifierDO identifier = process.getDatagridIdentifier();
			 														
			if (identifier != null) {

				List<DataGridStructureDO> identifierColumns = identifier.getDataGridColumns();			 
				List<IBVariableDO> processColumns = process.getOutputVariableList();			 

				if ((identifierColumns != null) && (processColumns != null)) {

					// Every identifier column is compared with every output variable by physical
					// name, ignoring case. Each pair with equal names but different types adds its
					// own problem.
					for (DataGridStructureDO identifierColumn : identifierColumns) {
						for (IBVariableDO processColumn : processColumns) {

							if ( (identifierColumn.getColumnPhysicalName().equalsIgnoreCase(processColumn.getPhysicalName())) && ( identifierColumn.getColumnType() != processColumn.getType() ) ) {
								
								String idVarName = identifierColumn.getColumnName();     
								String idTableName = identifier.getName();
								String processVarName = processColumn.getName();
								
								String args[] = new String [3]; 
								args[0] = idVarName;
								args[1] = idTableName;
								args[2] = processVarName;
								problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.DATA_GRID_IDENTIFIER_COLUMN_TYPE_MISMATCH, getNodeID(), getNodeName(), args, flowName), problemReport);
							}
						}					 
					}
				}
			}
		}

		// The base checks run last, so their problems follow the process problems in the report.
		problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport, flowName);
		
		return problemReport;
	}
	public void setCustomNode(CustomNodeDefinitionDO nodeDef) throws ApplicationException{
		ProcessNodeDataDO nddo = (ProcessNodeDataDO)getNodeDataDO();
		nddo.setCustomNode(true);
	    nddo.setProcess(nodeDef.getProcess());
	}

	/**
	 * Returns null, not an empty list, when no process is selected.
	 */
	public List getNodeOutputVars() throws ApplicationException {
		ProcessNodeDataDO pnddo = (ProcessNodeDataDO)getNodeDataDO();
		ProcessDO process = pnddo.getProcess();
		if(process != null){
			return process.getOutputVariableList();
		}
		return null;
	}

	/**
	 * Return Node attributes. 
	 */
	public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException {
		// This list is replaced by the base list when a process is set. Without a process the
		// result holds only the "not initialized" entry.
		NodeAttributeList nodeAttrs = new NodeAttributeList();
		ProcessNodeDataDO nodeData = (ProcessNodeDataDO)getNodeDataDO();
		ProcessDO process = nodeData.getProcess();
		if (process != null) {
			nodeAttrs = super.getNodeAttributeList(forDiagram);
			nodeAttrs.add(FlowResources.getResource("IBProcessNode.Process.txt"), process.getName());
			
			nodeAttrs = super.addLiveCountsAttributes(nodeAttrs, forDiagram);
			
			List<IBVariableDO> inputVariables = process.getInputVariableList();
			if (inputVariables != null) {
				nodeAttrs.add(FlowResources.getResource("IBProcessNode.InputVariables.txt"), "", true);
				Iterator<IBVariableDO> i = inputVariables.iterator();
				while (i.hasNext()) {
					IBVariableDO variable = i.next();
					// This calls the override, so inputs also show value and required. Outputs
					// below use the base version and show level instead.
					nodeAttrs = addVariableAttributes(nodeAttrs, variable);
				}
			}
			List<IBVariableDO> outputVariables = process.getOutputVariableList();
			if (outputVariables != null) {
				nodeAttrs.add(FlowResources.getResource("IBProcessNode.OutputVariables.txt"), "", true);
				Iterator<IBVariableDO> i = outputVariables.iterator();
				while (i.hasNext()) {
					IBVariableDO variable = i.next();
					// Don't show if it is marked as hidden
					if (variable.isHideVariable()) continue;

					nodeAttrs = super.addVariableAttributes(nodeAttrs, variable);
					nodeAttrs.add(FlowResources.getResource("IBVariable.Level.txt"), 
							FlowUtility.convertValue("VariableLevel.", variable.getLevel()), 2);
				}
				
			}

		} else {
			nodeAttrs.add(FlowResources.getResource("IBNode.NodeNotInitialized.txt"), "") ;
		}
		return nodeAttrs;
	}
	
	/**
	 * Adds the variable attributes, followed by its value and required flag, to the node attribute list. 
	 * @param nodeAttrs
	 * @param variable
	 * @throws ApplicationException
	 */
	public NodeAttributeList addVariableAttributes(NodeAttributeList nodeAttrs, IBVariableDO variable) throws ApplicationException {
		nodeAttrs = super.addVariableAttributes(nodeAttrs, variable);
		nodeAttrs.add(FlowResources.getResource("IBVariable.Value.txt"), variable.getValue(), 2);
		nodeAttrs.add(FlowResources.getResource("IBVariable.Required.txt"), variable.isRequired(), 2);
		return nodeAttrs;
	}

	/**
	 * Return the variables that this node owns.
	 */
	public List getNodeVariables() throws ApplicationException {
		// Input variables come first, then output variables.
		List rval = new ArrayList();
		ProcessNodeDataDO nodeData = (ProcessNodeDataDO)getNodeDataDO();
		ProcessDO process = nodeData.getProcess();
		if (process != null) {
			rval.addAll(process.getInputVariableList());
			rval.addAll(process.getOutputVariableList());
		}
		return rval;
	}
	
	/**
	 * Get list of variables referenced within the node (the process input variables). Never returns null. 
	 */
	public List getReferencedVariablesInNode() throws ApplicationException {
		ProcessNodeDataDO nodeData = (ProcessNodeDataDO)getNodeDataDO();
		ProcessDO process = nodeData.getProcess();
		List rval = new ArrayList();
		if (process != null) {
			List inputVariables = process.getInputVariableList();
			if (inputVariables != null) {
				rval.addAll(inputVariables);
			}
		}
		return rval;
	}
	
	/**
	 * Renders this node as a chain of runtime nodes. Each one gets a fresh runtime name plus this
	 * node's description and display name. The first generated node is returned and is where
	 * incoming transitions land.
	 */
	public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException, JAXBException {
		// Create all of the rt nodes for the various parts of the process.
		ProcessNodeDataDO nodeData = (ProcessNodeDataDO)getNodeDataDO();
		ProcessDO process = nodeData.getProcess();
		ProcessRuntimeGeneratorInterface helper = ProcessRuntimeGenerator.generator(getSID(), process, getNodeID(), getIBFlow(), false);
		List runtimeNodes = helper.runtimeNodes();
		// Renumber all of the nodes
		Iterator it = runtimeNodes.iterator();
		while (it.hasNext()) {
			ForwardingNodeType node = (ForwardingNodeType) it.next();
			// Names must be assigned before the linking loop, because transitions record the
			// destination's name as it is at that moment.
			node.setName(getNextAvailableRunTimeNodeName());
			node.setDescription(getDescription());
			// Show the designer node name on the runtime node
			node.setDisplayName(getNodeName());
		}
		
		// Link the nodes together with a transition. If the first node is the process input assignment node, add
		// any additional assignments required.
		ForwardingNodeType firstNode = (ForwardingNodeType) runtimeNodes.get(0);
		// Chain the nodes in list order with unconditional transitions: A, B, C give A→B and B→C.
		// The last node is linked further below.
		for (int i = 1; i < runtimeNodes.size(); i++) {
			ForwardingNodeType secondNode = (ForwardingNodeType) runtimeNodes.get(i);
			TransitionType transition = factory.createTransitionType();
			transition.setDestinationNodeName(secondNode.getName());
			transition.setRule("true");
			transition.setName (getNodeHelper().getTransitionName(secondNode.getDisplayName()));
			firstNode.getTransitions().add(transition);
			firstNode = secondNode;
		}
		
		// Put the nodes in the correct lists in the flow.
		it = runtimeNodes.iterator();
		// Generated nodes of any other type are linked but not added to a node list of the flow.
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
		
		// Add identifier assignments, if needed, to the first assignment node.
		if (runtimeNodes.get(0) instanceof AssignmentNodeType) {
			AssignmentNodeType inputAssignments = (AssignmentNodeType) runtimeNodes.get(0);
			// Insert at index 0 so the identifier assignments come before the process input
			// assignments in the same node.
			inputAssignments.getAssignments().addAll(0, additionalRequiredAssignments(rtFlow, factory));
		}
		List inputVariables = process.getInputVariableList();
		if (inputVariables != null && inputVariables.size() > 0) {
			it = inputVariables.iterator();
			while (it.hasNext()) {
				IBVariableDO variable = (IBVariableDO) it.next();
				// An input with no explicit value but with an identifier is read from the
				// identifier's process variable, so that variable must exist in the flow.
				if (variable.getValue() == null && variable.getIdentifier() != null) {
					String identifierVariableName = getNodeHelper().getPVForIBVar( 10 , variable, null);
					getNodeHelper().createAndAddPVToFlow(variable, identifierVariableName, rtFlow, factory);
				}
			}
		}
		

		// create assignment node for output variables
		int processType = process.getProcessType();
		// The next-node transition leaves from this node. It becomes the output assignment node if
		// one is created below.
		ForwardingNodeType nodeToTransitionFrom = (ForwardingNodeType) runtimeNodes.get(runtimeNodes.size() - 1); // default, might be reassigned to output node in step below
		// Process types 4 and 3 never get an output assignment node.
		if (processType != 4 && processType != 3) {  
			List outputVariables = process.getOutputVariableList();
			if (outputVariables != null && outputVariables.size() > 0) {
				// The node is created and linked whenever there are output variables, even if none
				// has an identifier. In that case it holds no assignments.
				AssignmentNodeType outputAssignments = factory.createAssignmentNodeType();
				outputAssignments.setName(getNextAvailableRunTimeNodeName());
				// Set the display name so that the node name will be shown properly in design view
				outputAssignments.setDisplayName( getNodeName() );
				outputAssignments.setDescription(getDescription());
				Iterator outputs = outputVariables.iterator();
				while (outputs.hasNext()) {
					IBVariableDO variable = (IBVariableDO) outputs.next();
					if (variable.getIdentifier() != null) {  // only create assignments for identifiers
						String identifierVariableName = getNodeHelper().getPVForIBVar(
								10 , variable, null);
						AssignmentNodeEntryType assign = factory.createAssignmentNodeEntryType();
						assign.setProcessVariableName(identifierVariableName);
						String processVariable = getNodeHelper().getPVForIBVar(9, variable, nodeData.getNodeId());
						assign.setExpr(processVariable);
						outputAssignments.getAssignments().add(assign);
						getNodeHelper().createAndAddPVToFlow(variable, identifierVariableName, rtFlow, factory);
					}   // END if output is an identifier
				}
				rtFlow.getAssignmentNodes().add(outputAssignments);
				TransitionType transition = factory.createTransitionType();
				transition.setDestinationNodeName(outputAssignments.getName());
				transition.setRule("true");
				transition.setName(getNodeHelper().getTransitionName(outputAssignments.getDisplayName()));
				nodeToTransitionFrom.getTransitions().add(transition);
				nodeToTransitionFrom = outputAssignments;
			}
		}

		// Add a transition from the last node to the next node if it exists.
		List outputNodes = getOutputNodes();
		// Only the first output node gets a transition; any further output nodes are not linked
		// from here.
		if (outputNodes != null && outputNodes.size() != 0) {
			List transitions = nodeToTransitionFrom.getTransitions();
			NodeDO nextNode = (NodeDO) outputNodes.get(0);
			TransitionType transition = factory.createTransitionType();
			transition.setDestinationNodeName(nextNode.getId());
			transition.setRule("true");
			transition.setName(getNodeHelper().getTransitionName(nextNode.getNodeName()));
			transitions.add(transition);
		}

		
		/* 
		 *  Now, process scoped variables - render into the flow.
		 */
		Iterator<VariableDefinitionType> processScopedVars = helper.processVariables().iterator(); 
		// A process-scoped variable is added only if no variable of that name is defined yet, so
		// the first definition in the flow is kept.
		while (processScopedVars.hasNext()) {
			VariableDefinitionType var = processScopedVars.next();
			if (!getNodeHelper().isPVDefined(var.getName(), rtFlow)) {
				rtFlow.getProcessVariables().add(var);
			}
		}
		
		// Return the first node that was generated.
		return (FlowNodeType) runtimeNodes.get(0);
	}


	/**
	 * Validate the process node and check the persisted state of its process.
	 */
	public ProblemReport validate(String flowName) throws ApplicationException {
		ProblemReport problemReport  = super.validate(flowName);

		String[] args = new String[1];
		args[0] = getNodeName();
		
		ProcessNodeDataDO pnddo = (ProcessNodeDataDO) getNodeDataDO();
		ProcessDO process = pnddo.getProcess();
		if (process != null) {
			boolean logExceptions = true;
			ProcessValidator processValidator = new ProcessValidator(getSID(), getIBFlow(), this, new DataPatternContextDO(pnddo), logExceptions);
			problemReport = processValidator.checkPersistState(process, problemReport, flowName);
		}
		return problemReport;
	}
	
	public void handleEvent(FlowEvent event) throws ApplicationException {
	
		// Ignore events this node fired itself, such as the "process changed" event from
		// updateNodeDataDO.
		if (event.getNodeId() != null && event.getNodeId().equals(getNodeID())) {
			return;
		}
		
		ProcessNodeDataDO nodeData = (ProcessNodeDataDO)getNodeDataDO();
		ProcessDO process = nodeData.getProcess();
		
		if (process != null) {
			
		
			// Only "event changed" recomputes the node state; the other actions only adjust input
			// variable references. Unknown actions, and any event while no process is set, do
			// nothing.
			if (event.getAction().equals("event changed")) {
				getNodeHelper().handleEventChange(event,process.getInputVariableList());
				setNodeState(updateNodeState());
			} else if (event.getAction().equals("node changed")) {
				getNodeHelper().handleNodeChangeEvent(event,process.getInputVariableList());
			} else if (event.getAction().equals("process changed")) {
				getNodeHelper().handleProcessChangeEvent(event,process.getInputVariableList());
			} else if (event.getAction().equals("output variable changed")) {
				getNodeHelper().handleOutputVariableChangeEvent(event, process.getInputVariableList());
			} else if (event.getAction().equals("process return as data grid changed")) {
				getNodeHelper().deleteProcessVariableAssignments(event, process.getInputVariableList());
			} else if (event.getAction().equals("campaign definition changed")) {
			   getNodeHelper().handleCampaignDefinitionChangeEvent(event, process.getInputVariableList(), false);
			}
			
	}

	}
	public void updateUniqueCrossNodeValues(Map nodeIdMap) throws ApplicationException {
		// Remaps the source node id of the input variables only.
		updateVarInfoSourceNodeId(getReferencedVariablesInNode(), nodeIdMap);
	}
	
	public boolean updateReferencedItemIDs(Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap) throws ApplicationException {
		boolean ret = super.updateReferencedItemIDs(old2NewNodeIDMap, old2NewVarInfoIdMap);
		// The non-short-circuit |= runs both updates and reports true if either changed something.
		ret |= updateVarInfo(getIBFlow(), getReferencedVariablesInNode(), old2NewNodeIDMap, old2NewVarInfoIdMap);
		return ret;
	}
	
	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
		return problemReport;
	}
	
	
	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
		
		// perform common processing 
		problemReport = super.reloadSetup(problemReport);

		ProcessNodeDataDO pnddo = (ProcessNodeDataDO) getNodeDataDO();
		ProcessDO process = pnddo.getProcess();
		if (process != null) {
			
			// On reload setup, set make sure the resourceType has been migrated
			process = RDMDesignTimeHelper.migrateResourceType(process);
			
			// perform common processing
			ProcessValidator processValidator = new ProcessValidator(getSID(), getIBFlow(), this, new DataPatternContextDO(pnddo),true);
			problemReport = processValidator.reloadSetup(process, null, problemReport);
	
			// set up new processComparator when we reload setup
			ProcessComparator processComparator = new ProcessComparator();
			// A new comparator replaces any earlier one, so "changed since save" is measured from
			// the process as of this reload.
			processComparator.addProcess(process, processValidator);
			setProcessComparator(processComparator);
		}
		return problemReport;
	}	
	/**
	 * @return the process comparator, or null if none is set
	 */
	public ProcessComparator getProcessComparator() {
		return this._processComparator;
	}
	
	private void setProcessComparator(ProcessComparator processComparator) {
		this._processComparator = processComparator;
	}

	/**
	 * @return true if the process changed since the last save.
	 * @throws ApplicationException 
	 */
	public boolean isProcessChangedSinceSave() throws ApplicationException{
	    // Before reloadSetup, or after resetChangedProcess, this and the similar checks below
	    // return false. The process name passed on may be null.
	    boolean result = false;
		if (getProcessComparator() == null) {
			result = false;
		} else {
			result = getProcessComparator().isProcessChanged(getProcessName());
		}
		return result;
	}
	
	/**
	 * @return true if only the process UUID was changed since the last save.
	 */
	public boolean isProcessUUIDChangedSinceSave() throws ApplicationException {
	    boolean result = false;
		if (getProcessComparator() == null) {
			result = false;
		} else {
			result = getProcessComparator().isProcessUUIDOnlyChanged(getProcessName());
		}
		return result;
	}
	
	/**
	 * @return true if the process libname was changed since the last save.
	 */
	public boolean isProcessLibnameChangedSinceSave() throws ApplicationException {
	    boolean result = false;
		if (getProcessComparator() == null) {
			result = false;
		} else {
			result = getProcessComparator().isProcessLibnameChanged(getProcessName());
		}
		return result;
	}
	
	/**
	 * @return true if the process table name was changed since the last save.
	 */
	public boolean isProcessTableNameChangedSinceSave() throws ApplicationException {
	    boolean result = false;
		if (getProcessComparator() == null) {
			result = false;
		} else {
			result = getProcessComparator().isProcessTableNameChanged(getProcessName());
		}
		return result;
	}	

	/**
	 * @return true if the process setting for Max Data Grid Rows has changed since the last save.
	 */
	public boolean isProcessDataGridMaxRowsChangedSinceSave() throws ApplicationException {
	    boolean result = false;
		if (getProcessComparator() == null) {
			result = false;
		} else {
			result = getProcessComparator().isProcessDataGridMaxRowsChanged(getProcessName());
		}
		return result;
	}	

	/**
	 * @return true if the process setting for Return Data Grid indicator has changed since the last save.
	 */
	public boolean isProcessDataGridFlagChangedSinceSave() throws ApplicationException {
	    boolean result = false;
		if (getProcessComparator() == null) {
			result = false;
		} else {
			result = getProcessComparator().isProcessDataGridFlagChanged(getProcessName());
		}
		return result;
	}	

	
	/**
	 * @return processDO if the process changed since the last save.
	 * @throws ApplicationException 
	 */
	public ProcessDO getChangedProcess() throws ApplicationException{
		ProcessDO result = null;
		if (getProcessComparator() == null) {
			result = null;
		} else {
			result = getProcessComparator().getChangedProcess();
		}
		return result;
	}
	
	/**
	 * Clears the process comparator.
	 */
	public void resetChangedProcess() {
		// Until the next reloadSetup, the change checks return false and getChangedProcess returns
		// null.
		this._processComparator = null;
	}
	
	/**
	 * Looks into the process hidden in the NodeDataDO to return the process name. If the
	 * process is not set, null is returned.
	 * @throws ApplicationException 
	 */
	private String getProcessName() throws ApplicationException {
		String result = null;
		ProcessNodeDataDO nodeData = (ProcessNodeDataDO)getNodeDataDO();
		ProcessDO process = nodeData.getProcess();
		if (process == null) {
			result = null;
		} else {
			result = process.getName();
		}
		return result;
	}
	
	/**
	 * 
	 * @param nodeDescriptor
	 * @param xOffset
	 * @param yOffset
	 * @param old2NewNodeIDMap
	 * @param old2NewVarInfoIdMap
	 * @return problem report of problems in creating node.
	 * @throws ApplicationException
	 */
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, 
			Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap,
			ProblemReport pr) throws ApplicationException {
		
		// Run the base update first: newNodeName below is read from the pasted node data after it.
		ProblemReport problems = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, 
				old2NewNodeIDMap, old2NewVarInfoIdMap, pr);
		
		ProcessNodeDataDO pasteNodeDDO = (ProcessNodeDataDO) getNodeDataDO();
		ProcessNodeDataDO copyNodeDDO = (ProcessNodeDataDO) nodeDescriptor.getNodeDataDO();
		pasteNodeDDO.setCustomNode(copyNodeDDO.isCustomNode());

		String oldNodeName = copyNodeDDO.getNodeName();
		String newNodeName = pasteNodeDDO.getNodeName();
		if (copyNodeDDO.getProcess() != null) {
			// For a copied process of type 6 pasted into a restricted campaign, this returns
			// early. The pasted node gets no process and no var info mapping, only a warning and
			// the hidden modification flag.
			if (copyNodeDDO.getProcess().getProcessType() == 6 && getCampaignDO().getDefinition().isRestrictedCampaign()) {
				getLog().warn("Pasting a web process into a restricted campaign, clearing the process");
				String args[] = {getNodeName()};
				addWarningMessage( new MAProblem ("nonMAException", ErrorCode.PASTE_REMOVING_WEB_PROCESS, getNodeID(), getNodeName(), args));
				// If restricted campaign, don't paste in a web process
				setHiddenModificationFlag(true);
				return problems;
			}

			try {
				// The pasted node gets its own ProcessDO instance rather than the copied node's
				// object.
				pasteNodeDDO.setProcess((ProcessDO)copyNodeDDO.getProcess().clone());
			} catch (CloneNotSupportedException e) {
				throw new ApplicationException("Clone not supported exception cloning ProcessDO in node" + getNodeName(), e);
			}
			
			// Map the old output variable info ids to the new ones so that the var info in this node
			// will replace the variable info in the old node.
			if (copyNodeDDO.getProcess().getOutputVariableList() != null) {
				for (IBVariableDO ibVar : copyNodeDDO.getProcess().getOutputVariableList()) {
					String suffix;
					// The var info id suffix depends on the copied node's type. For types 58 and
					// 100 it is "." plus the process name plus the variable name, with no
					// separator between the two names. For example, old node "N1", new node "N2",
					// process "P" and variable "score" give "N1.Pscore" → "N2.Pscore". Any other
					// type gives "N1.score" → "N2.score".
					if (copyNodeDDO.getNodeType() != 58 && copyNodeDDO.getNodeType() != 100 ){
						suffix = "." + ibVar.getName();
					} else {
						suffix = "." + copyNodeDDO.getProcess().getName() + ibVar.getName();
					}
					// The entries go into the caller's map, so later remapping in the same paste
					// sees them.
					old2NewVarInfoIdMap.put(oldNodeName+suffix,newNodeName+suffix);
				}
			}
		}
		return problems;
	}

	/**
	 * Validates whether this node can be copied.
	 * @param copySetNodes
	 * @return copyDescription
	 * @throws ApplicationException
	 */
	public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes) throws ApplicationException {
		NodeCopyDescription copydes = super.validateCopyable(copySetNodes);
		return copydes;
	}

	public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard) throws ApplicationException {
		CINodeClipboardEntry nodeClipboardEntry = null;
		NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
		// A node that cannot be copied still gets an empty entry carrying the problems, so the
		// result is never null.
		if (nodeCopyDescription.isCopyable()) {
			nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
		} else {
			nodeClipboardEntry = new CINodeClipboardEntry(); 
		}
		// Copy validation problems come before the descriptor's own problems.
		if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())) {
			nodeClipboardEntry.setProblemReport(
					ProblemReport.addAll(nodeCopyDescription.getProblemReport(),
							nodeClipboardEntry.getProblemReport() ) );
		}
		return nodeClipboardEntry;
	}
	 /**
     * Update a process node from a nodeDataVO.
     * @param sid server connection identity object
     * @param nodeDataVO the nodeDataVO that contains the new values.
     * @return node data DO for a successful update of the node. 
     * @throws ApplicationException
     */
    public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException {
        ProcessNodeDataDO processNodeDataDO = (ProcessNodeDataDO)super.updateNodeDataDO(sid, nodeDataVO);

        ProcessNodeDataVO processNodeDataVO = (ProcessNodeDataVO)nodeDataVO;
        ProcessDO processDO = processNodeDataDO.getProcess();
        ProcessVO newProcessVO = processNodeDataVO.process;
        
        // update process if it is the first time
        if (processDO == null ||                                 // selected process the first time 
            processNodeDataVO.userUpdatedProcessFlag == true) {  // selecting process again
        
            // Capture the client's input variables before the process is replaced, so values the
            // user already entered survive a reselection.
            Map<String, IBVariableVO> oldVars = keepVariables(processNodeDataVO); // objects to store old variables
            processDO = null; // reset saved process object
            // A null process id leaves the node with no process at all.
            if (newProcessVO.id != null)
            	processDO = WebAppContext.getInboundAssets().loadProcess(getSID(), newProcessVO.id, true);
            ((ProcessNodeDataDO)processNodeDataDO).setProcess(processDO);
            restoreVariableValues(sid, nodeDataVO.id, oldVars, processNodeDataDO);
        }
        // Store the flag as received; the other updateNodeDataDO clears it again before its base
        // update.
        processNodeDataDO.setUserUpdatedProcessFlag(processNodeDataVO.userUpdatedProcessFlag);

        // process variable info merge
        if (processDO != null) {
	        CIFlow ciFlow = getCIFlow();

	        List<IBVariableDO> inputVariables = processDO.getInputVariableList();
			List<IBVariableVO> inputVariablesVO = processNodeDataVO.process.inputVariables;
			
			if (inputVariables != null && inputVariablesVO != null) {
			    // Input variables are paired with the VO list by position, not by name, and a
			    // value is copied only if name and type also match at that index. A reordered list
			    // such as DO [a, b] and VO [b, a] updates nothing. DO entries past the end of the
			    // VO list keep their loaded values.
			    for (int i = 0; i < inputVariables.size(); i++) {
			        IBVariableDO inputVar = inputVariables.get(i);
			        if (i < inputVariablesVO.size()) {
			            IBVariableVO inputVarVO = inputVariablesVO.get(i);
			            // compare for name and type only
				        if (inputVar.getName().equals(inputVarVO.name) && inputVar.getType() == inputVarVO.type) {
				            inputVar.setValue(IBVariableHelper.getValue(ciFlow, sid, processNodeDataVO.id, inputVarVO.value));
				        }			            
			        }
			    }
			}
			
			List<IBVariableDO> outputVariables = processDO.getOutputVariableList();
			List<IBVariableVO> outputVariablesVO = processNodeDataVO.process.outputVariables;
			
			if (outputVariables != null && outputVariablesVO != null) {
			    // Output variables use the same positional pairing as the inputs; a matching pair
			    // takes its identifier from the VO.
			    for (int i = 0; i < outputVariables.size(); i++) {
			        IBVariableDO outputVar = outputVariables.get(i);
			        if (i < outputVariablesVO.size()) {
			            IBVariableVO outputVarVO = outputVariablesVO.get(i);
			            // compare for name and type only
				        if (outputVar.getName().equals(outputVarVO.name) && outputVar.getType() == outputVarVO.type) {
					        // handle identifiers
					        outputVar.setIdentifier(InboundAssetsProxyImpl.convertIdentifierVO(outputVariablesVO.get(i).identifier));
				        }			            
			        }
			    }
			}
        }

        // done, return the nodeDataDO
        return processNodeDataDO;        
    }
    
	/**
	 * Test reference to these calculated data items. 
	 * @param varInfoID  Variable ID to look for.
	 * @return true if some part of this calculated data item is in use.
	 * @throws ApplicationException
	 */
    protected boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException {
    	boolean used = false;
    	// Only input variables are searched, since that is what getReferencedVariablesInNode
    	// returns.
    	List vars = getReferencedVariablesInNode();
    	if (vars != null) {
    		Iterator it = vars.iterator();
    		while (it.hasNext() && !used) {
    			Object item = it.next();
    			if (item instanceof IBVariableDO) {
    				IBVariableValueDO value = ((IBVariableDO) item).getValue();
    				// Only values of type 11 are compared with the id, and the search stops at the
    				// first match.
    				if (value != null && value.getType() == 11) {
    					used = varInfoID.equals(value.getVarInfoId());
    				}
    			}
    		}
    	}
    	return used;
    }
    
    /**
     * Update the nodeDataDO. If the physical name of the process changes, a process changed event is fired.
     * @param userID
     * @param nodeData
     * @throws ApplicationException
     */
    public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException {
    	ProcessNodeDataDO oldNodeData = (ProcessNodeDataDO) getNodeDataDO();
        ProcessNodeDataDO newNodeData = (ProcessNodeDataDO) nodeData;
        
        // reset user Updated Process flag before updating
        oldNodeData.setUserUpdatedProcessFlag(false);
        
    	super.updateNodeDataDO(userID, nodeData);
       
        // get existing process.
        ProcessDO oldProcess = oldNodeData.getProcess();
        ProcessDO newProcess = newNodeData.getProcess();
   
		// don't fire process changed event if the process hasn't changed
		if ((oldProcess != null) && (newProcess != null) && !oldProcess.getPhysicalName().equals(newProcess.getPhysicalName())) {
			// Fire only when both the old and new process exist and their physical names differ.
			// Choosing a first process or clearing it fires nothing.
			getCIFlow().fire(getNodeID(), "process changed", newProcess);
			getIBFlow().updateAllNodeStates();
		}
    }

    /**
     * Adds the identifier assignments for the input variables of the node's process.
     * 
     * @param nodeData server version of the nodeDataDO
     * @throws ApplicationException
     */

    public void addIdentifierAssignments(BaseDO nodeData) 
    throws ApplicationException {
    	
    	ProcessNodeDataDO pnddo = (ProcessNodeDataDO)nodeData;
    	ProcessDO process = pnddo.getProcess();
    	
    	if( process != null ){
    		List<IBVariableDO> inputVars = process.getInputVariableList();
    		// Does nothing when no process is selected.
    		VarHelper.addIdentifierAssignments( getIBFlow(), getNodeID(), inputVars );
    	}
    }
	
	/**
	 * Store old variables that might be changed. 
	 * @param currentNodeDataVO Contains old variables. May be <code>null</code>. 
	 * @return Hash map of old input variables by name, or <code>null</code> if there are none.
	 */
	private Map<String, IBVariableVO> keepVariables(ProcessNodeDataVO currentNodeDataVO) {
	    
	    // Returns null, not an empty map, when the VO, its process or its input list is missing.
	    // On duplicate names the later variable wins.
	    Map<String, IBVariableVO> keepVariables = null;  // no variables
	    
        if (currentNodeDataVO != null) {
            ProcessVO process = currentNodeDataVO.process;
            if (process != null) {
                List<IBVariableVO> inputVariables = process.inputVariables;
                if (inputVariables != null) {
                    keepVariables = new HashMap<String, IBVariableVO>();
                    for (IBVariableVO v: inputVariables) {
                        keepVariables.put(v.name, v);
                    }
                }
            }            
        }
        
        return keepVariables;
	}
	
	/**
	 * Loop over input variables, compare old values with new, make possible adjustments to new ones.
	 * @param sid server connection identity object
	 * @param id Node data id.
	 * @param keepVariables Hash map of input variables that must be kept (user can change the value).
	 * @param nodeData Node data holding the most recent process.
	 * @throws ApplicationException in case there were any problems in getting variable values. 
	 */
    private void restoreVariableValues(SID sid, String id, Map<String, IBVariableVO> keepVariables, ProcessNodeDataDO nodeData) throws ApplicationException {
        
        ProcessDO process = nodeData.getProcess();
        
        // Nothing is restored without saved variables or a loaded process. A variable that is new,
        // or whose type changed, keeps the value from the loaded process.
        if (keepVariables == null || process == null) return;
        
        List<IBVariableDO> inputVariables = process.getInputVariableList();
        
        if (inputVariables != null) {
            CIFlow ciFlow = getCIFlow();
            
            for (IBVariableDO v: inputVariables) {
                // compare if the variable is an old one
                if (keepVariables.containsKey(v.getName())) {
                    IBVariableVO vVO = keepVariables.get(v.getName());
                    if (vVO.type == v.getType()) {  // are data types equal
                        v.setValue(IBVariableHelper.getValue(ciFlow, sid, id, vVO.value));
                    }
                }
            }
        }

    }   
}
