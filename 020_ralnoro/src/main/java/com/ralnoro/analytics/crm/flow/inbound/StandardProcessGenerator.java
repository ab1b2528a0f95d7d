package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToActivityMethodVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.VariableDefinitionType;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that generates runtime nodes for a standard process.
 * 
 */
class StandardProcessGenerator implements ProcessRuntimeGeneratorInterface {

	protected ProcessDO process = null;
	protected ObjectFactory factory = new ObjectFactory();
	protected RunTimeHelper runtimeHelper = new RunTimeHelper();
	protected IBFlow flow = null;
	/**
	 * Stays null until runtimeNodes runs, so processVariables() returns null before that.
	 */
	protected List<VariableDefinitionType> processVariables = null;
	protected String nodeId = null;
	protected boolean implicitCall = false;

	public StandardProcessGenerator(ProcessDO process, String nodeId, IBFlow flow, boolean implicitCall) {
		this.process = process;
		this.flow = flow;
		this.nodeId = nodeId;
		this.implicitCall = implicitCall;
	}

	/*
	 * Creates a runtime node for assigning flow-level variables (i.e., CIFlowVariables)
	 * to process-level variables (i.e., DS2DefinedVariables)
	 */
	private AssignmentNodeType createInputAssignmentsNode() throws ApplicationException {

		AssignmentNodeType inputAssignments = factory.createAssignmentNodeType();
		List<IBVariableDO> inputVariables = process.getInputVariableList();

		// Only variables that need an intermediate variable get an assignment. The rest are
		// inlined in the call node.
		for (IBVariableDO variable : inputVariables) {
			// Add assignment only if a new intermediate process-level DS2DefinedVariable is needed instead of using it inline:
			if (VarHelper.needsIntermediateMappingVariable(variable)) {
				// Source type and name must match those in createActivityMethodCallNode, or the
				// call reads a variable that was never assigned. Implicit calls key on the process
				// name, explicit ones on the node id.
				int sourceType = implicitCall ? 11 : 4;
				String sourceName = implicitCall ? process.getName() : nodeId;

				String processVariableName = runtimeHelper.getPVForIBVar(sourceType, variable, sourceName);
				AssignmentNodeEntryType assign = factory.createAssignmentNodeEntryType();
				assign.setProcessVariableName(processVariableName);

				String expressionValue = runtimeHelper.expressionFromIBVariable(variable, flow);
				assign.setExpr(expressionValue);

				// Add assignment to list:
				inputAssignments.getAssignments().add(assign);

				// Add new process-level variable:
				processVariables.add(createProcessVariable(factory, processVariableName, variable.getName(), variable.getDescription(), runtimeHelper.createDataType(variable.getType()), variable.isArray()));
			}
		}

		return inputAssignments;
	}

	/*
	 * Creates a runtime node for calling a process within the specified activity.
	 */
	private ActivityMethodCallNodeType createActivityMethodCallNode() throws ApplicationException {

		ActivityMethodCallNodeType activityNode = factory.createActivityMethodCallNodeType();
		activityNode.setActivityName(activityName());
		activityNode.setActivityMethodName(activityMethodName());

		// Prepare and assign input/output parameters to the process:

		List<IBVariableDO> inputVariables = process.getInputVariableList();
		for (IBVariableDO variable : inputVariables) {
			int sourceType = implicitCall ? 11 : 4;
			String sourceName = implicitCall ? process.getName() : nodeId;

			// Use the intermediate process-level variable if one is needed; otherwise use the
			// "literal value" or expression directly as input to the process

			String processVariable = VarHelper.needsIntermediateMappingVariable(variable) ?
					runtimeHelper.getPVForIBVar(sourceType, variable, sourceName) :
					runtimeHelper.expressionFromIBVariable(variable, flow);
			// This writes the chosen name back onto the process's own input variable object.
			variable.setProcessVariableName(processVariable);

			ProcessVariableToActivityMethodVariableMapType mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
			mapVariable.setCaller(processVariable);
			mapVariable.setCallee(variable.getPhysicalName());
			activityNode.getInputParameterMappings().add(mapVariable);
		}

		List<IBVariableDO> outputVariables = process.getOutputVariableList();
		for (IBVariableDO variable : outputVariables) {
			// Output variables use their own source types, still keyed on the process name when
			// implicit and the node id otherwise.
			int sourceType = implicitCall ? 12 : 9;
			String sourceName = implicitCall ? process.getName() : nodeId;
			String processVariableName = runtimeHelper.getPVForIBVar(sourceType, variable, sourceName);
			variable.setProcessVariableName(processVariableName);

			ProcessVariableToActivityMethodVariableMapType mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
			mapVariable.setCaller(processVariableName);
			mapVariable.setCallee(variable.getPhysicalName());
			activityNode.getOutputParameterMappings().add(mapVariable);

			// Add new process-level variable:
			processVariables.add(createProcessVariable(factory, processVariableName, variable.getName(), variable.getDescription(), runtimeHelper.createDataType(variable.getType()), variable.isArray()));
		}

		return activityNode;
	}

	/*
	 * For purposes of runtime, the activity name to call
	 */
	protected String activityName() {
		return process.getPhysicalActivityName();
	}

	/*
	 * For purposes of runtime, the activity method name to call
	 */
	protected String activityMethodName() {
		// A null or blank method name falls back to the process's physical name.
		if (process.getPhysicalActivityMethodName() == null || process.getPhysicalActivityMethodName().trim().length() == 0) {
			return process.getPhysicalName();
		}
		return process.getPhysicalActivityMethodName();
	}

	/*
	 * Returns nodes for assigning flow-level variables and calling a process
	 */
	@Override
	public List<ForwardingNodeType> runtimeNodes() throws ApplicationException {
		List<ForwardingNodeType> nodes = new ArrayList<ForwardingNodeType>();

		// Reset on every call so repeated generation does not pile up variables. It must precede
		// both builders because they append to it.
		this.processVariables = new ArrayList<VariableDefinitionType>();

		// The assignment node goes first, ahead of the call that reads its variables. The call
		// node is added through a raw List cast.
		nodes.add(createInputAssignmentsNode());
		((List) nodes).add(createActivityMethodCallNode());

		return nodes;
	}

	@Override
	public List<VariableDefinitionType> processVariables()
			throws ApplicationException {
		return this.processVariables;
	}

	/*
	 * HELPER METHODS
	 */
	VariableDefinitionType createProcessVariable(ObjectFactory factory, String name, String displayName, String description, DataTypes type, boolean isArray) {
		VariableDefinitionType variable = factory.createVariableDefinitionType();
		variable.setName(name);
		variable.setType(type);
		variable.setDisplayName(displayName);
		variable.setDescription(description);
		variable.setArray(isArray);
		return variable;
	}
}
