/*
 * Generates the script and activity node for calling an arbitration activity. The process's first
 * four input variables are the treatment tables, which are mapped by fixed names; any further
 * inputs are additional variables. createCode assigns each additional input, and the maximum
 * count, to a process variable and declares _TREATMENTS_ORDER. createActivityMethodCallNode maps
 * the same process variables to the activity's inputs and maps _TREATMENTS_ORDER to its first
 * output.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.rtdm.designserver.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.PV2AVMapType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProcessArbitration implements CodeGenerator {

	/**
	 * Number of leading process inputs that are the fixed treatment tables; only inputs after them
	 * count as additional. The same value is also passed as the first argument to getPVForIBVar.
	 */
	private static final int REQUIRED_TREATMENT_VAR_COUNT = 4;

	private final ObjectFactory factory = new ObjectFactory();
	private final ProcessDO process;
	private final IBFlow flow;
	private final String nodeId;
	/**
	 * A negative value is written to the script as '.', not as a number.
	 */
	private final int maximumCount;
	private final String nodeName;

	public ProcessArbitration(ProcessDO process, int maximumCount, IBFlow flow, String nodeId, String nodeName) {
		super();
		this.process = process;
		this.flow = flow;
		this.nodeId = nodeId;
		this.maximumCount = maximumCount;
		this.nodeName = nodeName;
	}

	public List<ProcessVariable> createCode(StringBuilder code) throws ApplicationException {
		RunTimeHelper helper = new RunTimeHelper();
		List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
		// The additional inputs are fetched here and again in createActivityMethodCallNode, so
		// both methods see the same variables in the same order.
		List<IBVariableDO> additionInputVars = additionalInputVariables();

		// expose the additional input variables as process variables
		for (IBVariableDO variable : additionInputVars) {
			// A variable whose name or expression cannot be built stops code generation, since the
			// activity node still maps it.
			try {
				// Uses the same arguments as the mapping loop in createActivityMethodCallNode, so
				// the name assigned here is the caller name mapped there.
				String processVariableName = helper.getPVForIBVar(REQUIRED_TREATMENT_VAR_COUNT, variable, nodeId);
				String expressionValue = helper.expressionFromIBVariable(variable, flow);
				code.append(processVariableName).append(" = ").append(expressionValue).append(";\n");
				ProcessVariable processVariable = new ProcessVariable(variable, processVariableName);
				processVariables.add(processVariable);
			} catch (ApplicationException e) {
				throw e;
			}
		}

		ProcessVariable maximumTreatments = new ProcessVariable("_MAXIMUM_TREATMENTS", "Maximum Treatments",
				0);
		processVariables.add(maximumTreatments);
		// For example, -1 becomes '.' and 3 becomes '3'.
		String maximumCountValue = maximumCount < 0 ? "." : maximumCount + "";
		code.append(maximumTreatments).append(" = ").append(maximumCountValue).append(";\n");

		// Declared without an assignment; it receives its value through the activity's output
		// mapping.
		ProcessVariable outTreatments = new ProcessVariable("_TREATMENTS_ORDER", "",
				5);
		processVariables.add(outTreatments);
		return processVariables;
	}

	/**
	 * Returns a subList view of the process's list from index 4 to its end, or an empty list when
	 * there are four or fewer inputs.
	 */
	private List<IBVariableDO> additionalInputVariables() {
		List<IBVariableDO> inputVariables = process.getInputVariableList();
		if (inputVariables.size() <= REQUIRED_TREATMENT_VAR_COUNT) {
			return Collections.emptyList();
		} else {
			return inputVariables.subList(REQUIRED_TREATMENT_VAR_COUNT, inputVariables.size());
		}
	}

	/**
	 * The input mappings follow the order of the activity's parameters: the four treatment table
	 * mappings first, then the additional variables in process order.
	 */
	public ActivityMethodCallNodeType createActivityMethodCallNode() {

		ActivityMethodCallNodeType activityNode = factory.createActivityMethodCallNodeType();
		activityNode.setActivityName(activityName());
		activityNode.setActivityMethodName(activityMethodName());

		activityNode.setDisplayName(nodeName);

		RunTimeHelper helper = new RunTimeHelper();

		// required treatment tables first
		addTreatmentTableMappings(activityNode.getInputParameterMappings());

		// additional input variables
		for (IBVariableDO variable : additionalInputVariables()) {
			// Same source type and name as createCode, so the caller name matches the variable
			// assigned in the generated script.
			int sourceType = REQUIRED_TREATMENT_VAR_COUNT;
			String sourceName = nodeId;
			String processVariable = helper.getPVForIBVar(sourceType, variable, sourceName);

			PV2AVMapType mapVariable = factory.createPV2AVMapType();
			mapVariable.setCaller(processVariable);
			mapVariable.setCallee(variable.getPhysicalName());
			activityNode.getInputParameterMappings().add(mapVariable);
		}

		// output treatments order
		IBVariableDO treatmentsOutput = (IBVariableDO) process.getOutputVariableList().get(0);
		PV2AVMapType mapVariable = factory.createPV2AVMapType();
		mapVariable.setCaller("_TREATMENTS_ORDER");
		mapVariable.setCallee(treatmentsOutput.getPhysicalName());
		activityNode.getOutputParameterMappings().add(mapVariable);

		return activityNode;
	}

	/**
	 * Maps the fixed process variables to the activity's parameter names, one mapping for each of
	 * the four required treatment inputs.
	 */
	private void addTreatmentTableMappings(List<PV2AVMapType> inputMappings) {
		PV2AVMapType mapVariable = factory.createPV2AVMapType();
		mapVariable.setCaller("_ARBITRATED_TREATMENTS");
		mapVariable.setCallee("Treatments");
		inputMappings.add(mapVariable);

		mapVariable = factory.createPV2AVMapType();
		mapVariable.setCaller("_ARBITRATED_TREATMENTS_CUSTOM_UDFS");
		mapVariable.setCallee("Treatments_Custom");
		inputMappings.add(mapVariable);

		mapVariable = factory.createPV2AVMapType();
		mapVariable.setCaller("_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS");
		mapVariable.setCallee("Treatments_Custom_List");
		inputMappings.add(mapVariable);

		mapVariable = factory.createPV2AVMapType();
		mapVariable.setCaller("_MAXIMUM_TREATMENTS");
		mapVariable.setCallee("Arbitration_Count");
		inputMappings.add(mapVariable);
	}

	private String activityName() {
		return process.getPhysicalActivityName();
	}

	/**
	 * Falls back to the process's physical name when no method name is set or the name is blank.
	 */
	private String activityMethodName() {
		if (process.getPhysicalActivityMethodName() == null
				|| process.getPhysicalActivityMethodName().trim().length() == 0) {
			return process.getPhysicalName();
		}
		return process.getPhysicalActivityMethodName();
	}
}
