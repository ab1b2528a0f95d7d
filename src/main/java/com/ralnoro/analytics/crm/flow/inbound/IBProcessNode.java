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
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

/**
 * Represents a node that runs an Inbound Information Process (IBInfoProcess).
 * The runtime code generation for the process is delegated to a generator chosen for the
 * process type.  This class has enough knowledge to be able to display information about the process.
 */

public class IBProcessNode extends IBNode
	implements RunTimeGenerationInterface, FlowEventListener, IBNodeCopyPaste
{

	/**
	 * This is the snapshot of the process taken at the last reloadSetup. It is null before the
	 * first reload and after resetChangedProcess, and then every change check reports false.
	 */
	private ProcessComparator _processComparator;

	/**
	 * Constructor used to construct an IBProcessNode of the specified type.
	 * @param ibFlow IBFlow the node will be a part of.
	 * @param nodeID ID for the new node.
	 * @param nodeType type of node to construct.
	 * @throws ApplicationException
	 */
	public IBProcessNode(IBFlow ibFlow, String nodeID, int nodeType) throws ApplicationException
	{
		super(nodeType, ibFlow, nodeID);
		// The node data is set before registering, so any delivered event finds a
		// ProcessNodeDataDO to cast.
		setNodeDataDO(new ProcessNodeDataDO(getNodeID(), getNodeName()));
		// Registering with the flow routes flow events to handleEvent.
		getCIFlow().register(this);
	}

	/**
	 * Validates that a valid Process has been selected for the node.  If a process has been selected, delegates down
	 * to the process validator to validate the process definition to ensure that the process is valid.  Then
	 * delegates to the base class validation.
	 * @throws ApplicationException
	 */
	@Override
	public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData,
			boolean async, boolean logExceptions,
			ProblemReport problemReport, String flowName)
			throws ApplicationException
	{
		ProcessNodeDataDO pnddo = (ProcessNodeDataDO)getNodeDataDO();
		ProcessDO process = pnddo.getProcess();
		if (process == null)
		{
			String[] args = new String[1];
			args[0] = this.getNodeName();
			if (logExceptions)
			{
				getLog().error("No process has been selected for this node", this.getNodeName(), this.getNodeID());
			}
			if (problemReport == null)
			{
				problemReport = new ProblemReport();
			}
			// The message depends on the node type: 58 reports NO_IB_PROCESS, 59 reports
			// NO_MODEL_PROCESS, and any other type reports NO_RULES_GROUP.
			if (pnddo.getNodeType() == 58)
			{
				problemReport = ProblemReport.addProblem(new MAProblem(
					"userException", ErrorCode.NO_IB_PROCESS,
					this.getNodeID(),
					this.getNodeName(),
					args,
					flowName),
					problemReport);
			}
			else
			if (pnddo.getNodeType() == 59)
			{
				problemReport = ProblemReport.addProblem(new MAProblem(
					"userException", ErrorCode.NO_MODEL_PROCESS,
					this.getNodeID(),
					this.getNodeName(),
					args,
					flowName),
					problemReport);
			}
			else
			{
				problemReport = ProblemReport.addProblem(new MAProblem(
					"userException", ErrorCode.NO_RULES_GROUP,
					this.getNodeID(),
					this.getNodeName(),
					args,
					flowName),
					problemReport);
			}
		}

		// Only a selected process goes to the validator. The base-class checks at the end run
		// either way.
		if (process != null)
		{
			ProcessValidator processValidator =
				new ProcessValidator(getSID(), getIBFlow(), this,
					new DataPatternContextDO(pnddo), logExceptions);

			problemReport = processValidator.validate(process, problemReport, flowName);
		}

		// dataGrid validation: validation between process return data grid columns
		// and input identifier
		if (pnddo.getNodeType() == 58 &&
			process!=null && process.getProcessType()==2 &&
			process.getReturnDatagridFlag())
		{
			// This check runs only for node type 58 with process type 2 and the return-datagrid
			// flag set. Every identifier column is compared against every process output.
			IdentifierDO identifier = process.getDatagridIdentifier();
			if (identifier!=null)
			{
				List<DataGridStructureDO> identifierColumns = identifier.getDataGridColumns();
				List<IBVariableDO> processColumns = process.getOutputVariableList();
				if (identifierColumns!=null && processColumns!=null)
				{
					Iterator<DataGridStructureDO> identifierColumnsIt = identifierColumns.iterator();
					while (identifierColumnsIt.hasNext())
					{
						DataGridStructureDO identifierColumn = identifierColumnsIt.next();
						Iterator<IBVariableDO> processColumnsIt = processColumns.iterator();
						while (processColumnsIt.hasNext())
						{
							IBVariableDO processColumn = processColumnsIt.next();
							// column matching should be insensitive to the case
							if (identifierColumn.getColumnPhysicalName().equalsIgnoreCase(processColumn.getPhysicalName()))
							{
								// if column matching, check type matching, type should be exactly matching
								if (identifierColumn.getColumnType() != processColumn.getType())
								{
									String[] args = new String[3];
									args[0] = identifierColumn.getColumnName();
									args[1] = identifier.getName();
									args[2] = processColumn.getName();

									problemReport = ProblemReport.addProblem(
										new MAProblem("userException", ErrorCode.DATA_GRID_IDENTIFIER_COLUMN_TYPE_MISMATCH,
											this.getNodeID(),
											this.getNodeName(),
											args,
											flowName),
										problemReport);
								}
							}
						}
					}
				}
			}
		}

		// Base-class validation runs last and receives the problems gathered so far.
		problemReport = super.validateNodeIsExecutable(nodeData,
			async, logExceptions, problemReport, flowName);
		return problemReport;
	}

	public void setCustomNode(CustomNodeDefinitionDO nodeDef) throws ApplicationException
	{
		ProcessNodeDataDO nddo = (ProcessNodeDataDO)getNodeDataDO();
		nddo.setCustomNode(true);
		// The definition's process is taken as is. No validation or event firing happens here.
		nddo.setProcess(nodeDef.getProcess());
	}

	/*
	 * Returns a list of the (IBVariableDO) output variables from this node or null if no
	 * process is set or the process type has no outputs.
	 */
	@Override
	public List getNodeOutputVars() throws ApplicationException
	{
		ProcessNodeDataDO pnddo = (ProcessNodeDataDO)getNodeDataDO();
		ProcessDO process = pnddo.getProcess();
		// Process type 3 returns null here even though its outputs can carry values (see
		// updateNodeDataDO), so callers must handle null.
		if (process != null && process.getProcessType() != 3)
		{
			return process.getOutputVariableList();
		}

		return null;
	}

	/**
	 * Gets the list of attributes describing the node suitable for display to the user.
	 * @param forDiagram
	 * @return NodeAttributeList object that wraps the list of attributes describing the node.
	 * @throws ApplicationException
	 */
	@Override
	public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException
	{
	    NodeAttributeList nodeAttrs = new NodeAttributeList();
	    ProcessNodeDataDO nodeData = (ProcessNodeDataDO)getNodeDataDO();
	    ProcessDO process = nodeData.getProcess();
	    // Without a process, only the not-initialized entry is returned and the base-class
	    // attributes are skipped.
	    if (process != null)
	    {
	    	nodeAttrs = super.getNodeAttributeList(forDiagram);
	        nodeAttrs.add(FlowResources.getResource("IBProcessNode.Process.txt"),
	            process.getName());
	        nodeAttrs = super.addLiveCountsAttributes(nodeAttrs, forDiagram);
	        List<IBVariableDO> inputVariables = process.getInputVariableList();
	        if(inputVariables != null)
	        {
	            nodeAttrs.add(FlowResources.getResource("IBProcessNode.InputVariables.txt"), "", true);
	            Iterator<IBVariableDO> i = inputVariables.iterator();
	            while(i.hasNext())
	            {
	                IBVariableDO variable = i.next();
	                // Inputs go through this class's override, which adds value and required.
	                // Outputs below use the base version plus level, skip hidden variables, and
	                // omit value and required.
	                nodeAttrs = addVariableAttributes(nodeAttrs, variable);
	            }
	        }

	        List<IBVariableDO> outputVariables = process.getOutputVariableList();
	        if(outputVariables != null)
	        {
	            nodeAttrs.add(FlowResources.getResource("IBProcessNode.OutputVariables.txt"), "", true);
	            Iterator<IBVariableDO> i = outputVariables.iterator();
	            while(i.hasNext())
	            {
	                IBVariableDO variable = i.next();
	                if (!variable.isHideVariable())
	                {
	                    nodeAttrs = super.addVariableAttributes(nodeAttrs, variable);
	                    nodeAttrs.add(FlowResources.getResource("IBVariable.Level.txt"),
	                    	FlowUtility.convertValue("VariableLevel.", variable.getLevel()), 2);
	                }
	            }
	        }
	    }
	    else
	    {
	    	nodeAttrs.add(FlowResources.getResource("IBNode.NodeNotInitialized.txt"), "");
	    }
	    return nodeAttrs;
	}

	/**
	 * Add a set of attributes which describe an IBVariable assigned to the node.
	 * @param nodeAttrs NodeAttributeList to add the attributes to.
	 * @param variable IBVariableDO to describe.
	 * @return NodeAttributeList which now contains new attributes describing the IBVariable.
	 * @throws ApplicationException
	 */
	@Override
	public NodeAttributeList addVariableAttributes(NodeAttributeList nodeAttrs,
			IBVariableDO variable) throws ApplicationException
	{
    	nodeAttrs = super.addVariableAttributes(nodeAttrs, variable);
		nodeAttrs.add(FlowResources.getResource("IBVariable.Value.txt"), variable.getValue(), 2);
		nodeAttrs.add(FlowResources.getResource("IBVariable.Required.txt"), variable.isRequired(), 2);
		return nodeAttrs;
	}

	/*
	 * Returns a list of the variables included in the Node (inputs and outputs).
	 */
	@Override
	public List getNodeVariables() throws ApplicationException
	{
		// This is empty when no process is set and assumes that both lists are non-null.
		// getReferencedVariablesInNode is the variant that tolerates their absence. Inputs come
		// first, then outputs.
		List rval = new ArrayList();

		ProcessNodeDataDO nodeData = (ProcessNodeDataDO)getNodeDataDO();
		ProcessDO process = nodeData.getProcess();
		if (process == null)
			return rval;

		rval.addAll(process.getInputVariableList());
		rval.addAll(process.getOutputVariableList());
		return rval;
	}

	@Override
	public List getReferencedVariablesInNode() throws ApplicationException
	{
		ProcessNodeDataDO nodeData = (ProcessNodeDataDO)getNodeDataDO();
		ProcessDO process = nodeData.getProcess();

    	// This never returns null and is empty when no process is set. Update variables are not
    	// included.
    	List rval = new ArrayList();
		if(process != null)
		{
			List inputVariables = process.getInputVariableList();
			if(inputVariables != null)
			{
				rval.addAll(inputVariables);
			}
			List outputVariables = process.getOutputVariableList();
			if(outputVariables != null)
			{
				rval.addAll(outputVariables);
			}
		}
    	return rval;
	}

	/**
	 * Generates the runtime nodes for the process, adds them to the runtime flow and creates any
	 * assignment statements necessary to set the variable identifier values from the output variables.
	 */
	@Override
	public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory)
		throws ApplicationException, JAXBException
	{
		ProcessNodeDataDO nodeData = (ProcessNodeDataDO)getNodeDataDO();
		ProcessDO process = nodeData.getProcess();
		// The runtime node list is assumed non-empty, because get(0) is used below. Every element
		// must be a ForwardingNodeType, or the casts fail.
		ProcessRuntimeGeneratorInterface helper = ProcessRuntimeGenerator.generator(process,
																					this.getNodeID(),
																					this.getIBFlow(),
																					false);

		List runtimeNodes = helper.runtimeNodes();
		Iterator it = runtimeNodes.iterator();
		while (it.hasNext())
		{
			ForwardingNodeType node = (ForwardingNodeType)it.next();
			node.setName(getNextAvailableRunTimeNodeName());
			node.setDescription(this.getDescription());
			node.setDisplayName(this.getNodeName());
		}

		// link the runtime nodes together
		ForwardingNodeType firstNode = (ForwardingNodeType)runtimeNodes.get(0);
		// This chains the generated nodes in list order with unconditional ("true") transitions.
		// Three nodes give two transitions: n0 to n1 and n1 to n2.
		for (int i=1; i<runtimeNodes.size(); i++)
		{
			ForwardingNodeType secondNode = (ForwardingNodeType)runtimeNodes.get(i);
			TransitionType transition = factory.createTransitionType();
			transition.setDestinationNodeName(secondNode.getName());
			transition.setRule("true");
			transition.setName(getNodeHelper().getTransitionName(secondNode.getDisplayName()));
			firstNode.getTransitions().add(transition);
			firstNode = secondNode;
		}

		// add the nodes to the runtime flow
		it = runtimeNodes.iterator();
		while (it.hasNext())
		{
			// Only these three node types are added to the runtime flow. Any other
			// ForwardingNodeType is named and linked but not added.
			Object node = it.next();
			if (node instanceof ActivityMethodCallNodeType)
			{
				rtFlow.getActivityMethodCallNodes().add((ActivityMethodCallNodeType)node);
			}
			else if (node instanceof CodeNodeType)
			{
				rtFlow.getCodeNodes().add((CodeNodeType)node);
			}
			else if (node instanceof AssignmentNodeType)
			{
				rtFlow.getAssignmentNodes().add((AssignmentNodeType)node);
			}
		}

		// insert required variables before the first node
		// and identifier variables
		if (runtimeNodes.get(0) instanceof AssignmentNodeType)
		{
			// The required and identifier assignments are inserted at index 0, so they run before
			// the generator's own assignments. This happens only when the first generated node is
			// an assignment node.
			AssignmentNodeType inputAssignments = (AssignmentNodeType)runtimeNodes.get(0);
			inputAssignments.getAssignments().addAll(0, additionalRequiredAssignments(rtFlow, factory));
		}

		// process variables for input identifiers
		List inputVariables = process.getInputVariableList();
		if (inputVariables!=null && inputVariables.size()>0)
		{
			for (Object o : inputVariables)
			{
				IBVariableDO variable = (IBVariableDO)o;

				// this applies only to the variable with identifier without value
				if (variable.getValue()==null && variable.getIdentifier()!=null)
				{
					String identifierVariableName = getNodeHelper().getPVForIBVar(10, variable, null);
					ProcessVariable pvid = new ProcessVariable(variable, identifierVariableName);
					pvid.register(rtFlow, factory);
				}
			}
		}
		// process variables for update identifiers if the process type is Update
		int processType = process.getProcessType();
		if (processType == 3)
		{
			List updateVariables = process.getUpdateVariableList();
			if (updateVariables!=null && updateVariables.size()>0)
			{
				for (Object o : updateVariables)
				{
					IBVariableDO variable = (IBVariableDO)o;

					// this applies only to the variable with identifier without value
					if (variable.getValue()==null && variable.getIdentifier()!=null)
					{
						String identifierVariableName = getNodeHelper().getPVForIBVar(10, variable, null);
						ProcessVariable pvid = new ProcessVariable(variable, identifierVariableName);
						pvid.register(rtFlow, factory);
					}
				}
			}
		}

		// add output assignments
		ForwardingNodeType nodeToTransitionFrom = (ForwardingNodeType)runtimeNodes.get(runtimeNodes.size()-1);
		// An output assignment node is created only for process types other than 3 and 4, and only
		// when outputs exist. It is still created and linked even if no output has an identifier,
		// in which case it has no entries.
		if (processType != 4 && processType != 3)
		{
			List outputVariables = process.getOutputVariableList();
			if (outputVariables!=null && outputVariables.size()>0)
			{
				AssignmentNodeType outputAssignments = factory.createAssignmentNodeType();
				outputAssignments.setName(getNextAvailableRunTimeNodeName());
				outputAssignments.setDisplayName(this.getNodeName());
				outputAssignments.setDescription(this.getDescription());
				for (Iterator outputs=outputVariables.iterator(); outputs.hasNext(); )
				{
					IBVariableDO variable = (IBVariableDO)outputs.next();

					// this applies only to the variable with identifier
					// no value check is needed
					if (variable.getIdentifier()!=null)
					{
						String identifierVariableName = getNodeHelper().getPVForIBVar(10, variable, null);
						AssignmentNodeEntryType assign = factory.createAssignmentNodeEntryType();
						assign.setProcessVariableName(identifierVariableName);
						// Each entry copies this node's per-node process variable for the output
						// into the identifier's process variable.
						String processVariable = getNodeHelper().getPVForIBVar(9, variable, nodeData.getNodeId());
						assign.setExpr(processVariable);
						outputAssignments.getAssignments().add(assign);
						ProcessVariable pvid = new ProcessVariable(variable, identifierVariableName);
						pvid.register(rtFlow, factory);
					}
				}

				// add the transition from the last node in the information process to the assignment node
				rtFlow.getAssignmentNodes().add(outputAssignments);
				TransitionType transition = factory.createTransitionType();
				transition.setDestinationNodeName(outputAssignments.getName());
				transition.setRule("true");
				transition.setName(getNodeHelper().getTransitionName(outputAssignments.getDisplayName()));
				nodeToTransitionFrom.getTransitions().add(transition);

				// From here the flow's outgoing transition leaves from the assignment node instead
				// of the last generated node.
				nodeToTransitionFrom = outputAssignments; // we need to add the transition from this node
			}
		}

		// transition to the next node in the flow (may not be explicitly linked)
		List outputNodes = this.getOutputNodes();
		// Only the first output node gets a transition. An unlinked node ends the generated chain.
		if (outputNodes==null || outputNodes.size()==0)
		{
			// unlinked node!  No further action necessary
		}
		else
		{
			// we need to transition from nodeToTransitionFrom to this node
			List transitions = nodeToTransitionFrom.getTransitions();
			NodeDO nextNode = (NodeDO)outputNodes.get(0);
			TransitionType transition = factory.createTransitionType();
			transition.setDestinationNodeName(nextNode.getId());
			transition.setRule("true");
			transition.setName(getNodeHelper().getTransitionName(nextNode.getNodeName()));
			transitions.add(transition);
		}


		// register the process variables of the generator
		for (ProcessVariable variable : helper.processVariables())
		{
			// The generator's process variables are registered after all nodes and transitions are
			// in place.
			variable.register(rtFlow, factory);
		}

		// The first generated node is the entry point that the previous node in the flow
		// transitions to.
		return (FlowNodeType)runtimeNodes.get(0);

	}

	/**
	 * Validate that the node is properly configured with respect to the design of the flow
	 * it is a part of.  This includes not only that the node and its settings are valid, but
	 * also that the persisted state of the process is valid.
	 * @param flowName
	 */
	@Override
	public ProblemReport validate(String flowName) throws ApplicationException
	{
		// Base validation comes first. The persisted process state is checked only when a process
		// is set.
		ProblemReport problemReport = super.validate(flowName);
		String[] args = new String[1];
		args[0] = this.getNodeName();

		ProcessNodeDataDO pnddo = (ProcessNodeDataDO)getNodeDataDO();
		ProcessDO process = pnddo.getProcess();

		if (process!=null)
		{
			boolean logExceptions = true;
			ProcessValidator processValidator =
				new ProcessValidator(getSID(), getIBFlow(), this,
					new DataPatternContextDO(pnddo), logExceptions);

			problemReport = processValidator.checkPersistState(process, problemReport, flowName);
		}

		return problemReport;
	} // validate

	@Override
	public void handleEvent(FlowEvent event) throws ApplicationException
	{
		// Events this node fires itself, such as "process changed", are ignored here so they do
		// not loop back into this node.
		if(event.getNodeId() != null && event.getNodeId().equals(this.getNodeID()))
		{
			// event is from this node, do nothing
		}
		else
		{
			boolean updateNodeState = false;
			ProcessNodeDataDO nodeData = (ProcessNodeDataDO)getNodeDataDO();
			ProcessDO process = nodeData.getProcess();
			if (process!=null)
			{
				// The input list is copied so that appending the update variables does not alter
				// the process's own input list.
				List<IBVariableDO> inputVariableList = new ArrayList<IBVariableDO>(process.getInputVariableList());
				if (process.getProcessType()==3)
				{
					inputVariableList.addAll(process.getUpdateVariableList());
				}
				updateNodeState = getNodeHelper().handleVariableChangeEvent(event, inputVariableList);
			}
			// The calculated-variable check runs even when no process is set. The
			// non-short-circuit |= makes both handlers run every time, and either one reporting a
			// change triggers a state refresh.
			updateNodeState |= getNodeHelper().
				handleVariableChangeEventForCalcVars(event, getIBFlow().getCalculatedItemDOsForNode(this.getNodeID()));
			if(updateNodeState)
			{
				setNodeState(updateNodeState());
			}
		}
	}

	public void handleProcessChange() throws  ApplicationException, CloneNotSupportedException
	{
		// Nothing changes unless reloadSetup left a comparator that reports a difference since the
		// last save.
		if (isProcessChangedSinceSave() || isProcessUUIDChangedSinceSave() || isProcessLibnameChangedSinceSave() || isProcessTableNameChangedSinceSave() || isProcessDataGridMaxRowsChangedSinceSave())
		{
			ProcessNodeDataDO processNodeDataDO = (ProcessNodeDataDO)getNodeDataDO();
			ProcessDO currentProcess = processNodeDataDO.getProcess();

			// The comparator's copy is cloned so the process placed into the node is not shared
			// with the comparator.
			ProcessDO changedProcess = (ProcessDO)getChangedProcess().clone();
			if(isProcessChangedSinceSave())
			{
				getIBFlow().clearVarInfoDOCache();

				
				// Input assignments from the current process are carried over onto the new
				// process's input variables before it replaces the current one.
				List<IBVariableDO> inputVars = getIBFlow().updateVariableAssignments(changedProcess.getInputVariableList(), currentProcess.getInputVariableList(), false);
				changedProcess.setInputVariableList(inputVars);

				processNodeDataDO.setProcess(changedProcess);

				// notify listeners that the process of this node changed
				getIBFlow().fire(this.getNodeID(), "process changed", currentProcess, changedProcess);
			}
			else
			{
				// the process itself is unchanged; update the current process with the new UUID,
				// library and table name
				if (currentProcess!=null)
				 currentProcess.setId(changedProcess.getId());
				// In this branch only the id, library name and table name are copied. The rest of
				// the current process stays as it was.
				if (isProcessLibnameChangedSinceSave())
					currentProcess.setLibName(changedProcess.getLibName());
				if (isProcessTableNameChangedSinceSave())
					currentProcess.setTableName(changedProcess.getTableName());
			}
			if(isProcessDataGridMaxRowsChangedSinceSave()) {
				currentProcess.setDatagridMaxRows(changedProcess.getDatagridMaxRows());
			}
			// The data grid flag change is checked separately from the other change checks, and it
			// clears the variable info cache again after notifying listeners.
			if(isProcessDataGridFlagChangedSinceSave())
			{
				getIBFlow().fire(this.getNodeID(), "process return as data grid changed", currentProcess, changedProcess);
				getIBFlow().clearVarInfoDOCache();
			}

			refreshNodeData(processNodeDataDO);
			if (isProcessChangedSinceSave())
			{
				getIBFlow().setFlowModified(true);
				getIBFlow().setResetTestCaseResults(true);
				getIBFlow().clearVarInfoDOCache();

				// force a node state refresh here
				setNodeState(updateNodeState());
			}
			// Dropping the comparator makes every "changed since save" check return false until
			// the next reloadSetup.
			resetChangedProcess();
		}
		// A null data grid name is normalized to "". This step runs even when no change was
		// detected.
		if(this.getNodeDataDO() != null && ((ProcessNodeDataDO)this.getNodeDataDO()).getProcess() != null && ((ProcessNodeDataDO)this.getNodeDataDO()).getProcess().getDatagridName() == null)
		{
			((ProcessNodeDataDO)this.getNodeDataDO()).getProcess().setDatagridName("");
		}
	}


	/**
	 * Updates uniquely generated node ids to varInfoDOs that are related
	 *
	 * @param nodeIdMap
	 * @throws ApplicationException
	 */
	@Override
	public void updateUniqueCrossNodeValues(Map nodeIdMap) throws ApplicationException
	{
		updateVarInfoSourceNodeId(getReferencedVariablesInNode(), nodeIdMap);
	}

    /**
     * Update this node's variableInfo references, returns true iff a modification was made
     */
    @Override
    public boolean updateReferencedItemIDs(Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap) throws ApplicationException
    {
        // Both updates always run, and the result is true if either made a change.
        boolean ret = super.updateReferencedItemIDs(old2NewNodeIDMap, old2NewVarInfoIdMap);
        ret |= updateVarInfo(getIBFlow(), getReferencedVariablesInNode(),old2NewNodeIDMap, old2NewVarInfoIdMap);
        return ret;
    }

	@Override
	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException
	{
		// There are no node-specific sanity checks, so the report is returned unchanged.
		return problemReport;
	}

	/**
	 * Reload and revalidate any design time assets configured for use by this design time node.
	 * In addition, store a comparator which can be used to see what changed since the last time
	 * the assets were configured.
	 */
	@Override
	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException
	{
		problemReport = super.reloadSetup(problemReport);

		ProcessNodeDataDO pnddo = (ProcessNodeDataDO)getNodeDataDO();
		ProcessDO process = pnddo.getProcess();

		if (process!=null)
		{
			// migrate the resource type of the process where needed
			process = RDMDesignTimeHelper.migrateResourceType(process);

			ProcessValidator processValidator =
				new ProcessValidator(getSID(), getIBFlow(), this,
					new DataPatternContextDO(pnddo), true);

			problemReport = processValidator.reloadSetup(process, null, problemReport);

			// Keep the process design as of the last reload
			ProcessComparator processComparator = new ProcessComparator();
			processComparator.addProcess(process, processValidator);
			setProcessComparator(processComparator);
		}

		return problemReport;
	}

	public ProcessComparator getProcessComparator()
	{
	  return this._processComparator;
	}

	private void setProcessComparator(ProcessComparator processComparator)
	{
	  this._processComparator = processComparator;
	}

	public boolean isProcessChangedSinceSave() throws ApplicationException
	{
	  if (getProcessComparator()==null)
	  {
	    return false;
	  }

	  // The process name is null when no process is set.
	  return getProcessComparator().isProcessChanged(getProcessName());
	}

	public boolean isProcessUUIDChangedSinceSave() throws ApplicationException
	{
  	if (getProcessComparator()==null)
  	{
  		return false;
  	}

	  return getProcessComparator().isProcessUUIDOnlyChanged(getProcessName());
	}

  public boolean isProcessLibnameChangedSinceSave() throws ApplicationException
  {
    if (getProcessComparator()==null)
    {
      return false;
    }

    return getProcessComparator().isProcessLibnameChanged(getProcessName());
  }

  
  public boolean isProcessTableNameChangedSinceSave() throws ApplicationException
  {
    if (getProcessComparator()==null)
    {
      return false;
    }

    return getProcessComparator().isProcessTableNameChanged(getProcessName());
  }
  
	public boolean isProcessDataGridMaxRowsChangedSinceSave() throws ApplicationException
	{
		if(getProcessComparator() == null)
		{
			return false;
		}
		return getProcessComparator().isProcessDataGridMaxRowsChanged(getProcessName());
	}

	public boolean isProcessDataGridFlagChangedSinceSave() throws ApplicationException
	{
		if (getProcessComparator()==null)
		{
			return false;
		}

		return getProcessComparator().isProcessDataGridFlagChanged(getProcessName());
	}

	/**
	 * Returns a ProcessDO representing the changed Process referenced in the current
	 * node.  HOWEVER, the process returned by this API is NOT linked into the node.  Returns null if there
	 * is no comparator available.
	 * @throws ApplicationException
	 */
	public ProcessDO getChangedProcess() throws ApplicationException
	{
	  if (getProcessComparator()==null)
	  {
	    return null;
	  }

	  return getProcessComparator().getChangedProcess();
	}

	public void resetChangedProcess()
	{
	  this._processComparator = null;
	}

  /**
   * Return the name of the process in the node, or null if there is no process configured.
   */
  private String getProcessName() throws ApplicationException
  {
      ProcessNodeDataDO nodeData = (ProcessNodeDataDO)getNodeDataDO();
      ProcessDO process = nodeData.getProcess();

      if (process==null)
      {
          return null;
      }

      return process.getName();
  }

  @Override
  public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap, ProblemReport pr) throws ApplicationException
  {
    ProblemReport problems = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, old2NewVarInfoIdMap, pr);
    ProcessNodeDataDO pasteNodeDDO = (ProcessNodeDataDO) getNodeDataDO();
    ProcessNodeDataDO copyNodeDDO = (ProcessNodeDataDO) nodeDescriptor.getNodeDataDO();
    pasteNodeDDO.setCustomNode(copyNodeDDO.isCustomNode());

    String oldNodeName = copyNodeDDO.getNodeName();
    String newNodeName = pasteNodeDDO.getNodeName();

    if (copyNodeDDO.getProcess()!=null)
    {
        // A process of type 6 is not pasted into a restricted campaign. The method returns before
        // cloning the process or mapping any var info ids.
        if (copyNodeDDO.getProcess().getProcessType()==6 &&
            getCampaignDO().getDefinition().isRestrictedCampaign())
        {
            // the user should get a warning here
            getLog().warn("Pasting a web process into a restricted campaign, clearing the process");
            String[] args = { getNodeName() };
            addWarningMessage(new MAProblem("nonMAException", ErrorCode.PASTE_REMOVING_WEB_PROCESS,
                                            getNodeID(),
                                            getNodeName(),
                                            args));
            // if the process can't be pasted, it should not actually be saved when saving
            // the flow.
            setHiddenModificationFlag(true);

            return problems;
        }

        // create a deep copy of the process instead of an alias to the original process
        try
        {
            // The clone keeps later edits in the pasted node from altering the copied node's
            // process.
            pasteNodeDDO.setProcess((ProcessDO )copyNodeDDO.getProcess().clone());
        }
        catch( CloneNotSupportedException e )
        {
            throw new ApplicationException( "Clone not supported exception cloning ProcessDO in node" + getNodeName() , e );
        }
        // map the variable info ids of the copied node's output variables to the ids
        // of the pasted node's output variables
        if (copyNodeDDO.getProcess().getOutputVariableList()!=null)
        {
            Iterator<IBVariableDO> outputVarIt = copyNodeDDO.getProcess().getOutputVariableList().iterator();
            while (outputVarIt.hasNext())
            {
                IBVariableDO ibVar = outputVarIt.next();

                String suffix=null;
                // Var info ids are keyed as "<node name>.<variable>", except for copied node types
                // 58 and 100, whose keys put the process name straight before the variable with no
                // separator. For node "A" pasted as "B" with process "P" and variable "X", types
                // 58 and 100 map "A.PX" to "B.PX" and other types map "A.X" to "B.X".
                if (copyNodeDDO.getNodeType()!=58 && copyNodeDDO.getNodeType()!=100)
                {
                    suffix = "."+ibVar.getName();
                }
                else
                {
                    suffix = "."+copyNodeDDO.getProcess().getName()+ibVar.getName();
                }
                // A later variable producing the same key overwrites the earlier entry in the map.
                old2NewVarInfoIdMap.put(oldNodeName+suffix, newNodeName+suffix);
            }
        }
    }
    return problems;
  }


  @Override
  public NodeCopyDescription validateCopyable(List<CINodeID> copySetNodes)
  throws ApplicationException
  {
   NodeCopyDescription copydes = super.validateCopyable(copySetNodes);

   return copydes;
  }

  @Override
  public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard) throws ApplicationException
  {
    CINodeClipboardEntry nodeClipboardEntry = null;
    NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
    // A non-copyable node still gets an empty clipboard entry so its problems can be attached.
    if (nodeCopyDescription.isCopyable())
    {
      nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
    }
    else
    {
      nodeClipboardEntry = new CINodeClipboardEntry();
    }
    
    if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport()))
    {
      // The copy problems are merged into any the entry already holds.
      nodeClipboardEntry.setProblemReport(
          ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
    }

    return nodeClipboardEntry;
  }

  @Override
  public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException
  {
    ProcessNodeDataDO processNodeDataDO = (ProcessNodeDataDO) super.updateNodeDataDO(sid, nodeDataVO);
    ProcessNodeDataVO processNodeDataVO = (ProcessNodeDataVO) nodeDataVO;

    ProcessDO processDO = processNodeDataDO.getProcess();

    // The process is reloaded when the node has none yet or the user flagged a new selection. The
    // old input variables are captured first so matching values survive the reload.
    if (processDO == null || processNodeDataVO.userUpdatedProcessFlag)
    {
      // need to copy variables from previous configuration, if they match by name and type
      Map<String, IBVariableVO> oldVars = keepVariables(processNodeDataVO);
      // With no process id in the VO, the node ends up with no process.
      processDO = null;
      if (processNodeDataVO.process.id != null)
      {
        processDO = WebAppContext.getInboundAssets().loadProcess(getSID(), processNodeDataVO.process.id, true);
      }
      processNodeDataDO.setProcess(processDO);
      restoreVariableValues(sid, nodeDataVO.id, oldVars, processNodeDataDO);
    }
    // The flag is recorded even when no reload happened.
    processNodeDataDO.setUserUpdatedProcessFlag(processNodeDataVO.userUpdatedProcessFlag);
    if (processDO != null)
    {
      CIFlow ciFlow = getCIFlow();

      List<IBVariableDO> inputVariables = processDO.getInputVariableList();
      List<IBVariableVO> inputVariablesVO = processNodeDataVO.process.inputVariables;
      if (inputVariables != null && inputVariablesVO != null)
      {
        // Values from the VO are matched by position, not by name. An entry is applied only where
        // both lists have that index and the name and type agree there. For DO inputs [A, B] and
        // VO inputs [B, A], nothing is applied. These values override any restored in
        // restoreVariableValues above.
        for (int i = 0; i < inputVariables.size(); i++)
        {
          IBVariableDO inputVar = inputVariables.get(i);
          if (i < inputVariablesVO.size())
          {
            IBVariableVO inputVarVO = inputVariablesVO.get(i);
            if (inputVar.getName().equals(inputVarVO.name) && inputVar.getType() == inputVarVO.type)
            {
              inputVar.setValue(IBVariableHelper.getValue(ciFlow, sid, processNodeDataVO.id, inputVarVO.value));
              inputVar.setWhereClauseOp(inputVarVO.whereClauseOp);
            }
          }
        }
      }
      List<IBVariableDO> outputVariables = processDO.getOutputVariableList();
      List<IBVariableVO> outputVariablesVO = processNodeDataVO.process.outputVariables;
      if (outputVariables != null && outputVariablesVO != null)
      {
        for (int i = 0; i < outputVariables.size(); i++)
        {
          IBVariableDO outputVar = outputVariables.get(i);
          if (i < outputVariablesVO.size())
          {
            IBVariableVO outputVarVO = outputVariablesVO.get(i);
            if (outputVar.getName().equals(outputVarVO.name) && outputVar.getType() == outputVarVO.type)
            {
              // Output identifiers always come from the VO entry at the same position. Output
              // values are copied only for process type 3.
              outputVar.setIdentifier(InboundAssetsProxyImpl.convertIdentifierVO(outputVariablesVO.get(i).identifier));
              // update processes have output variables with values
              if (processNodeDataDO.getProcess().getProcessType() == 3)
              {
                outputVar.setValue(IBVariableHelper.getValue(ciFlow, sid, processNodeDataVO.id, outputVarVO.value));
              }
            }
          }
        }
      }
    }

    return processNodeDataDO;
  }

  /**
   * Check if this node is using a calculated data item with the given id
   * @throws ApplicationException 
   */
  @Override
  protected boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException
  {
    boolean used = false;
    List vars = getReferencedVariablesInNode();
    if (vars != null)
    {      
        // The loop stops at the first variable whose value is type 11 and refers to the given var
        // info id.
        for (Iterator it=vars.iterator(); it.hasNext() && !used; )
        {
            Object item = it.next();
            if (item instanceof IBVariableDO)
            {
                IBVariableValueDO value = ((IBVariableDO)item).getValue();
                if (value != null && value.getType() == 11)
                {
                    used = varInfoID.equals(value.getVarInfoId());
                }
            }
        }
    }
    return used;
  }

  /**
   * Update the node data DO in the node, this may mutate the node state 
   */
  @Override
  public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException
  {
      ProcessNodeDataDO oldNodeData = (ProcessNodeDataDO)getNodeDataDO();
      ProcessNodeDataDO newNodeData = (ProcessNodeDataDO) nodeData;
      
      // Both user-updated flags are cleared before the base update, so neither the old nor the new
      // data keeps a pending reload request.
      oldNodeData.setUserUpdatedProcessFlag(false);
      newNodeData.setUserUpdatedProcessFlag(false);
            
      super.updateNodeDataDO(userID, nodeData);
      
      ProcessDO oldProcess = oldNodeData.getProcess();
      ProcessDO newProcess = newNodeData.getProcess();
      
      if (oldProcess!=null && newProcess!=null)
      {
          // a change in the process physical name represents a change of the process within the node
          // there is an internal "process changed" event that will be fired whereby nodes
          // storing derived data can report
          if (!oldProcess.getPhysicalName().equals(newProcess.getPhysicalName()))
          {
              getCIFlow().fire(this.getNodeID(), "process changed", oldProcess, newProcess);              
          }
      }
  }

  /** Add any identifier assignments to be performed on the input data.
   */
  @Override
  public void addIdentifierAssignments(BaseDO nodeData) throws ApplicationException
  {
      // This uses the node data passed in, not this node's current data. Update variables are
      // included only for process type 3.
      ProcessNodeDataDO pnddo = (ProcessNodeDataDO)nodeData;
      ProcessDO process = pnddo.getProcess();
      if (process!=null)
      {
          List<IBVariableDO> inputVars = process.getInputVariableList();
          VarHelper.addIdentifierAssignments(this.getIBFlow(),
              this.getNodeID(), inputVars);
          
          int processType = process.getProcessType();
          if (processType == 3)
          {
              List<IBVariableDO> updateVars = process.getUpdateVariableList();
              VarHelper.addIdentifierAssignments(this.getIBFlow(),
                  this.getNodeID(), updateVars);
          } 
      }
  }
  
  /* Generate a map of variable name to variable VO
   */
  private Map<String, IBVariableVO> keepVariables(ProcessNodeDataVO currentNodeDataVO)
  {
      // This returns null when there is no VO, no process or no input list. With duplicate names,
      // the last variable wins.
      Map<String, IBVariableVO> keepVariables = null;
      if (currentNodeDataVO != null)
      {
          ProcessVO process = currentNodeDataVO.process;
          if (process != null)
          {
              List<IBVariableVO> inputVariables = process.inputVariables;
              if (inputVariables != null)
              {
                  keepVariables = new HashMap<String, IBVariableVO>();
                  for (IBVariableVO v : inputVariables)
                  {
                      keepVariables.put(v.name, v);
                  }
              }
          }
      }
      return keepVariables;      
  }
  
  /* Restore previous variable assignments based on variable names and types
   */
  private void restoreVariableValues(SID sid, String id, Map<String, IBVariableVO> keepVariables, ProcessNodeDataDO nodeData) throws ApplicationException
  {
      ProcessDO process = nodeData.getProcess();
      // With a null map or no process, nothing is restored. A value is restored only when both the
      // name and the type match.
      if (keepVariables != null && process != null)
      {
          List<IBVariableDO> inputVariables = process.getInputVariableList();
          if (inputVariables != null)
          {
              CIFlow ciFlow = getCIFlow();
              for (IBVariableDO v : inputVariables)
              {
                  if (keepVariables.containsKey(v.getName()))
                  {
                      IBVariableVO vVO = keepVariables.get(v.getName());
                      if (vVO.type == v.getType())
                      {
                          v.setValue(IBVariableHelper.getValue(ciFlow, sid, id, vVO.value));
                          v.setWhereClauseOp(vVO.whereClauseOp);
                      }
                  }
              }
          }
      }
  }
  
}
