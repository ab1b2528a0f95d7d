/*
 * Builds the two runtime forwarding nodes that invoke a process: an assignment node that fills
 * process variables from the process's input variables, then an activity method call node that
 * maps those process variables onto the activity's physical parameter names and maps its outputs
 * back into process variables. Both builders derive each process-variable name through
 * RunTimeHelper.getPVForIBVar with the same source type and source name, so the names in the call
 * node's input mappings match the names assigned just before. runtimeNodes must run before
 * processVariables(), because it creates the list that both builders append definitions to.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToActivityMethodVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.VariableDefinitionType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fields are protected and activityName/activityMethodName are overridable, so subclasses can
 * change which activity is called while reusing the node-building steps.
 */
class StandardProcessGenerator implements ProcessRuntimeGeneratorInterface {

	protected ProcessDO process = null;
	protected ObjectFactory factory = new ObjectFactory();
	protected RunTimeHelper runtimeHelper = new RunTimeHelper();
	protected IBFlow flow = null;
	/**
	 * Stays null until runtimeNodes creates it; the builders append to it, so calling them without
	 * that setup fails.
	 */
	protected List<VariableDefinitionType> processVariables = null;
	protected String nodeId = null;
	/**
	 * Selects the naming scheme for process variables: when true the process name is the source
	 * name, otherwise the node id.
	 */
	protected boolean implicitCall = false;

	/**
	 * Basic Constructor
	 * 
	 * @param process
	 * @param nodeId
	 * @param flow
	 * @param implicitCall (is this an implicit call)
	 */
	public StandardProcessGenerator(ProcessDO process, String nodeId, IBFlow flow, boolean implicitCall) {
		this.process = process;
		this.flow = flow;
		this.nodeId = nodeId;
		this.implicitCall = implicitCall;
	}

	/**
	 * Makes the input assignment node.
	 * @throws ApplicationException 
	 */
	private AssignmentNodeType createInputAssignmentsNode() throws ApplicationException {
		AssignmentNodeType inputAssignments = factory.createAssignmentNodeType();
		// The list is raw and each element is cast to IBVariableDO, so any other element type
		// raises ClassCastException.
		List inputVariables = process.getInputVariableList();			
		Iterator inputs = inputVariables.iterator();
		while (inputs.hasNext()) {
			IBVariableDO variable = (IBVariableDO)inputs.next();
			// The numeric source-type code depends only on implicitCall and must equal the code
			// used for inputs in createActivityMethodCallNode, or the call node would reference
			// names that were never assigned.
			int sourceType = implicitCall ? 
					11: 
						4;
			String sourceName = implicitCall ? 
					process.getName() :
						nodeId;
						String processVariableName = 
							runtimeHelper.getPVForIBVar(sourceType, variable, sourceName);
			// Stores the derived name on the caller's variable object, so the process's input
			// variable list is changed as a side effect.
			variable.setProcessVariableName(processVariableName);
			AssignmentNodeEntryType assign = factory.createAssignmentNodeEntryType();
			assign.setProcessVariableName(processVariableName);
			// Put in the value.....
			String expressionValue = runtimeHelper.expressionFromIBVariable(variable, flow);
			assign.setExpr(expressionValue);
			inputAssignments.getAssignments().add(assign);
			// add the PV to the list of things we will 
			// add into the process....
			processVariables.add(createProcessVariable(factory, processVariableName, runtimeHelper.createDataType(variable.getType()), variable.isArray()));			
		}

		return inputAssignments;
	}

	/**
	 * Makes the Activity Method Call node
	 * @throws ApplicationException 
	 */
	private ActivityMethodCallNodeType createActivityMethodCallNode() throws ApplicationException {

		// Make the activity Node
		ActivityMethodCallNodeType activityNode = factory.createActivityMethodCallNodeType();
		activityNode.setActivityName(activityName());
		activityNode.setActivityMethodName(activityMethodName());

		// Make the 
		// input parameters for the node
		Iterator inputs = process.getInputVariableList().iterator();
		while (inputs.hasNext()) {
			IBVariableDO variable = (IBVariableDO)inputs.next();
			int sourceType = implicitCall ? 
					11: 
						4;
			String sourceName = implicitCall ? 
					process.getName() :
						nodeId; 


					String processVariable = runtimeHelper.getPVForIBVar(sourceType, variable, sourceName);
					ProcessVariableToActivityMethodVariableMapType mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
					// Caller is the process-side variable and callee is the activity's physical
					// parameter name.
					mapVariable.setCaller(processVariable);
					mapVariable.setCallee((variable.getPhysicalName()));
					activityNode.getInputParameterMappings().add(mapVariable);
		}

		// Output parameters for the node
		Iterator outputs = process.getOutputVariableList().iterator();
		while (outputs.hasNext()) {
			IBVariableDO variable = (IBVariableDO)outputs.next();
			// Outputs use their own pair of source-type codes, again chosen only by implicitCall.
			int sourceType = implicitCall ? 
					12 : 
						9;
					String sourceName = implicitCall ? 
							process.getName() :
								nodeId; 

							String processVariableName = 
							runtimeHelper.getPVForIBVar(sourceType, variable, sourceName);
							variable.setProcessVariableName(processVariableName);
							ProcessVariableToActivityMethodVariableMapType mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
							mapVariable.setCaller(processVariableName);
							mapVariable.setCallee((variable.getPhysicalName()));
							activityNode.getOutputParameterMappings().add(mapVariable);
							// Output variables also get definitions, so processVariables() covers
							// both inputs and outputs.
							processVariables.add(createProcessVariable(factory, processVariableName, runtimeHelper.createDataType(variable.getType()), variable.isArray()));			
		}
		return activityNode;
	}

	/**
	 * Simple overridable method
	 * @return name of the activity
	 */
	protected String activityName() {
		return process.getPhysicalActivityName();
	}

	/**
	 * Simple overridable method
	 * @return name of the activity Method
	 */
	protected String activityMethodName() {
		// A null, empty or whitespace-only method name falls back to the process's physical name;
		// for example "  " trims to length 0 and triggers the fallback.
		if (process.getPhysicalActivityMethodName() == null || process.getPhysicalActivityMethodName().trim().length() == 0) {
			// there is no special activity method name, use the physical name
			return process.getPhysicalName();
		}
		return process.getPhysicalActivityMethodName();
	}


	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.inbound.ProcessRuntimeGeneratorInterface#runtimeNodes()
	 */
	public List<ForwardingNodeType> runtimeNodes() throws ApplicationException {
		List<ForwardingNodeType> nodes = new ArrayList<ForwardingNodeType>();
		// Recreated on each call so repeated calls do not accumulate definitions; the assignment
		// node is built and added before the call node, keeping that execution order.
		this.processVariables = new ArrayList<VariableDefinitionType>();
		nodes.add(createInputAssignmentsNode());
		nodes.add(createActivityMethodCallNode());
		return nodes;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.inbound.ProcessRuntimeGeneratorInterface#processVariables()
	 */

	public List<VariableDefinitionType> processVariables() throws ApplicationException {
		// Returns the list from the most recent runtimeNodes call, or null if it was never called.
		return processVariables;
	}

	/**
	 * simple routine to make a process variable
	 * 
	 * @param factory
	 * @param name
	 * @param type
	 * @param isArray
	 */
	VariableDefinitionType createProcessVariable(ObjectFactory factory, String name, DataTypes type, boolean isArray) {
		VariableDefinitionType variable = factory.createVariableDefinitionType();
		variable.setName(name);
		variable.setType(type);
		variable.setArray(isArray);
		return variable;
	}
}
