package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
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
 * Builds the runtime nodes for one process call: an assignment node for input expressions that
 * need an intermediate process variable, followed by an activity method call node that maps inputs
 * and outputs. Process variables created along the way are collected for processVariables().
 */
class StandardProcessGenerator implements ProcessRuntimeGeneratorInterface {
	
	protected final ProcessDO process;

	protected final ObjectFactory factory = new ObjectFactory();
	protected final RunTimeHelper runtimeHelper = new RunTimeHelper();

	protected final IBFlow flow;
	
	/**
	 * Stays null until runtimeNodes() runs, and each run replaces it. The create methods add to
	 * it, so they must not run before this list exists.
	 */
	protected List<ProcessVariable> processVariables = null; 

	protected final String nodeId;

	protected final boolean implicitCall;

	public StandardProcessGenerator(ProcessDO process, String nodeId, IBFlow flow, boolean implicitCall) {
		this.process = process;
		this.flow = flow;
		this.nodeId = nodeId;
		this.implicitCall = implicitCall;
	}

	private AssignmentNodeType createInputAssignmentsNode() throws ApplicationException {
		AssignmentNodeType inputAssignments = factory.createAssignmentNodeType();

		List<IBVariableDO> inputVariables = process.getInputVariableList();

		for (IBVariableDO variable : inputVariables) {

			// Only create input assignments for expressions
			if (!VarHelper.needsIntermediateMappingVariable(variable)) {
				// Inputs without an intermediate variable get no assignment here.
				// createActivityMethodCallNode passes their expression directly as the caller.
				continue;
			}

			// Use the process variable this input variable is mapped to 
			// if one exists, otherwise create one.
			// Source type: implicit (11) or explicit (4) process input parameter
			int sourceType = (implicitCall ? 11 : 4);
			
			// If we are generating implicit calls we set the node name to the process
			// name as the node ID is not yet available
			String sourceName = implicitCall ? process.getName() : nodeId;
			
			// Uses the same source type and source name as createActivityMethodCallNode. The name
			// assigned here must be the one the call node maps as the caller.
			String processVariableName = runtimeHelper.getPVForIBVar(sourceType, variable, sourceName);	

			AssignmentNodeEntryType assign = factory.createAssignmentNodeEntryType();
			assign.setProcessVariableName(processVariableName);

			String expressionValue = runtimeHelper.expressionFromIBVariable(variable, flow);
			assign.setExpr(expressionValue);

			inputAssignments.getAssignments().add(assign);

			// Generate process variable for the assignment node
			ProcessVariable pv = new ProcessVariable(
					processVariableName,
					variable.getName(),
					variable.getDescription(),
					variable.getType());					
			processVariables.add(pv);			
		}
		return inputAssignments;
	}

	private ActivityMethodCallNodeType createActivityMethodCallNode() throws ApplicationException {
		ActivityMethodCallNodeType activityNode = factory.createActivityMethodCallNodeType();

		// Set activity name
		activityNode.setActivityName(activityName());

		// Set activity method name
		activityNode.setActivityMethodName(activityMethodName());

		List<IBVariableDO> inputVariables = process.getInputVariableList();

		for (IBVariableDO variable : inputVariables) {

			// Source type: implicit (11) or explicit (4) process input parameter
			int sourceType = (implicitCall ? 11 : 4);
			
			// If we are generating implicit calls we set the node name to the process
			// name as the node ID is not yet available
			String sourceName = implicitCall ? process.getName() : nodeId;
			
			
			final String processVariable;
			
			/*
			 * Use Expression directly if there is no mapping variable for the source argument
			 */
			if (VarHelper.needsIntermediateMappingVariable(variable)) {
				processVariable = runtimeHelper.getPVForIBVar(sourceType, variable, sourceName);
			} else {
				processVariable = runtimeHelper.expressionFromIBVariable(variable, flow);
			}
			// Writes the caller name back onto the input variable, whether it is a process
			// variable name or a raw expression.
			variable.setProcessVariableName(processVariable);

			ProcessVariableToActivityMethodVariableMapType mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
			mapVariable.setCaller(processVariable);
			mapVariable.setCallee(variable.getPhysicalName());
			
			activityNode.getInputParameterMappings().add(mapVariable);
		}

		List<IBVariableDO> outputVariables = process.getOutputVariableList();

		// Output variables always create process variable(s) 
		for (IBVariableDO variable : outputVariables) {

			// Source type: implicit (12) or explicit (9) process output parameter
			int sourceType = (implicitCall ? 12 : 9);
			
			// If we are generating implicit calls we set the node name to the process
			// name as the node ID is not yet available
			String sourceName = implicitCall ? process.getName() : nodeId;
			
			// Every output gets a process variable and an entry in processVariables, unlike
			// inputs.
			String processVariableName = runtimeHelper.getPVForIBVar(sourceType, variable, sourceName);
			
			variable.setProcessVariableName(processVariableName);

			ProcessVariableToActivityMethodVariableMapType mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
			mapVariable.setCaller(processVariableName);
			mapVariable.setCallee(variable.getPhysicalName());

			activityNode.getOutputParameterMappings().add(mapVariable);
			
			ProcessVariable pv = new ProcessVariable(
					processVariableName,
					variable.getName(),
					variable.getDescription(),
					variable.getType());

			processVariables.add(pv);			
		}

		return activityNode;		
	}	

	protected String activityName() {
		return process.getPhysicalActivityName();
	}

	protected String activityMethodName() {
		
		// If activity method name is not set, use the physical name as fallback.
		if (process.getPhysicalActivityMethodName() == null 
				|| process.getPhysicalActivityMethodName().trim().length() == 0) {
			return process.getPhysicalName();
		}
		
		return process.getPhysicalActivityMethodName();
	}

	public List<ForwardingNodeType> runtimeNodes() throws ApplicationException {
		List<ForwardingNodeType> nodes = new ArrayList<ForwardingNodeType>();
	
		// List of process variables for assignment node and process node
		processVariables = new ArrayList<ProcessVariable>();
		
		// Creates assignment node
		nodes.add(createInputAssignmentsNode());

		// Creates activity method call node
		((List) nodes).add(createActivityMethodCallNode());

		return nodes;
	}

	/**
	 * Returns null before runtimeNodes() has run. Otherwise it returns the list from the latest
	 * run.
	 */
	public List<ProcessVariable> processVariables() throws ApplicationException {
		return processVariables;
	}
	
	VariableDefinitionType createProcessVariable(
			ObjectFactory factory, 
			String name, 
			String displayName, 
			String description, 
			DataTypes type,
			boolean isArray) {
		VariableDefinitionType variable = factory.createVariableDefinitionType();
		variable.setName(name);
		variable.setType(type);
		variable.setDisplayName(displayName);
		variable.setDescription(description);
		variable.setArray(isArray);
		return variable;
	}
}
