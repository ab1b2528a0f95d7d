package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToActivityMethodVariableMapType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * This class generates the node used to invoke the arbitration process.
 */
public class ProcessArbitration implements CodeGenerator {
	/**
	 * The number of treatment-related arguments that are always passed to the arbitration process.
	 */
	private static final int REQUIRED_TREATMENT_VAR_COUNT = 4;

	/** 
	 * System properties starting with this string are used to specify arbitration process call options.
	 */
	public static final String OPTION_PREFIX = "com.ralnoro.analytics.crm.rtdm.arbitration";

	/**
	 * The name of the table variable that stores the ordered list of treatments.
	 */
	public static final String TREATMENTS_ORDER_VARIABLE = "_TREATMENTS_ORDER";

	private static final Logger log = Logger.getLogger(ProcessArbitration.class);
	private final ObjectFactory factory = new ObjectFactory();
	private final ProcessDO process;
	private final IBFlow flow;
	private final String nodeId;
	/**
	 * The maximum number of actions the arbitration method will return.
	 */
	private final int maximumCount;
	private final String nodeName;


	/**
	 * This is the process variable used to store the ordered list of treatments.
	 */
	private static ProcessVariable treatmentOrderVariable = new ProcessVariable(TREATMENTS_ORDER_VARIABLE, "", 5);

	/**
	 * A negative maximumCount is written to the generated code as a missing value (".") rather
	 * than as a number.
	 */
	public ProcessArbitration(ProcessDO process, int maximumCount, IBFlow flow, String nodeId, String nodeName) {
		this.process = process;
		this.flow = flow;
		this.nodeId = nodeId;
		this.maximumCount = maximumCount;
		this.nodeName = nodeName;
	}

	@Override
	public List<ProcessVariable> createCode(StringBuilder code) throws ApplicationException {
		RunTimeHelper helper = new RunTimeHelper();
		List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();

		// Generate process variables for the "additional" input variables. The first four variables are
		// treatment-related and never user-defined.
		for (IBVariableDO variable : additionalInputVariables()) {
			try {
				// Uses the same offset and nodeId as createActivityMethodCallNode, so the name
				// assigned here is the one mapped into the call node.
				String processVariableName = helper.getPVForIBVar(REQUIRED_TREATMENT_VAR_COUNT, variable, nodeId);
				String expressionValue = helper.expressionFromIBVariable(variable, flow);
				code.append(processVariableName).append(" = ").append(expressionValue).append(";\n");

				ProcessVariable processVariable = new ProcessVariable(variable, processVariableName);
				processVariables.add(processVariable);
			} catch (ApplicationException e) {
				throw e;
			}
		}

		// Generate the maximum treatments variable that is passed to the arbitration process.
		ProcessVariable maximumTreatments = new ProcessVariable("_MAXIMUM_TREATMENTS", "Maximum Treatments", 0);
		processVariables.add(maximumTreatments);

		// Set the maximum treatments variable; a negative count is written as a missing value.
		String maximumCountValue = (maximumCount < 0) ? "." : maximumCount + "";
		code.append(maximumTreatments).append(" = ").append(maximumCountValue).append(";\n");

		// Its name matches the caller of the output mapping in createActivityMethodCallNode.
		ProcessVariable outTreatments = new ProcessVariable(TREATMENTS_ORDER_VARIABLE, "", 5);
		processVariables.add(outTreatments);

		return processVariables;
	}

	/**
	 * Rows are reduced before columns. The row filter and the list join refer to the NAME, TAG,
	 * DYNAMIC_FLAG, LIST_ID and XREF_LIST_ID columns, and a later column reduction may remove
	 * them.
	 */
	public static void trimArbitrationTables(ProcessDO process, StringBuilder code) {
		// The guard avoids building the message when debug logging is off.
		if (log.isDebugEnabled()) log.debug("Process: " + process.getPhysicalActivityName());

		reduceArbitrationTableRows(process,code);
		reduceArbitrationTableCols(process,code);
	}

	public static ProcessVariable getTreatmentOrderVariable() {
		return treatmentOrderVariable;
	}

	/**
	 * Joins trimmed entries, wrapping each in prefix and suffix. For example, {" A", "B "} with "
	 * OR ", "T.NAME EQ '" and "'" gives "T.NAME EQ 'A' OR T.NAME EQ 'B'". A null prefix or suffix
	 * is skipped. An empty array gives "".
	 */
	private static String createColumnList(String[] list, String separator, String prefix, String suffix) {
		StringBuilder columnList = new StringBuilder();
		for (String entry : list) {
			if (columnList.length() > 0) {
				columnList.append(separator);
			}
			if (prefix != null) columnList.append(prefix);
			columnList.append(entry.trim());
			if (suffix != null) columnList.append(suffix);
		}
		return columnList.toString();
	}

	/**
	 * Either skinny flag, global or per-process, replaces all three column lists with fixed ones
	 * and ignores the column properties. Otherwise each list is read on its own, and a list left
	 * null leaves that table's columns unchanged.
	 */
	private static void reduceArbitrationTableCols(ProcessDO process, StringBuilder code) {
		final String USE_SKINNY_TABLES = OPTION_PREFIX + ".skinnyTables";
		final String PROCESS_USE_SKINNY_TABLES = OPTION_PREFIX + "." + process.getPhysicalActivityName() + ".skinnyTables";
		final String COLUMNS = OPTION_PREFIX + ".columns";
		final String UDF_COLUMNS = OPTION_PREFIX + ".udf_columns";
		final String LIST_UDF_COLUMNS = OPTION_PREFIX + ".udf_list_columns";
		final String PROCESS_COLUMNS = OPTION_PREFIX + "." + process.getPhysicalActivityName() + ".columns";
		final String PROCESS_UDF_COLUMNS = OPTION_PREFIX + "." + process.getPhysicalActivityName() + ".udf_columns";
		final String PROCESS_LIST_UDF_COLUMNS = OPTION_PREFIX + "." + process.getPhysicalActivityName() + ".udf_list_columns";

		String[] columns = null, udf_columns = null, udf_list_columns = null;
		// check options to see if table content should be reduced
		if (Boolean.getBoolean(USE_SKINNY_TABLES) || Boolean.getBoolean(PROCESS_USE_SKINNY_TABLES)) {
			log.debug("Using skinny treatment tables.");
			// hard-coded values
			columns = TreatmentTableVariable.SKINNY_TREATMENT_COLUMNS;
			udf_columns = TreatmentCustomTableVariables.SKINNY_CUSTOM_TABLE_COLS;
			udf_list_columns = TreatmentCustomTableVariables.SKINNY_CUSTOM_TABLE_LIST_COLS;
		} else {
			String sysProp = PROCESS_COLUMNS;
			String columnList = System.getProperty(sysProp);
			// An unset or blank per-process property falls back to the global one. The per-process
			// value wins whenever it is non-blank.
			if (columnList == null || columnList.trim().length() == 0) {
				sysProp = COLUMNS;
				columnList = System.getProperty(sysProp);
			}
			if (columnList != null && columnList.trim().length() > 0) {
				if (log.isDebugEnabled()) log.debug("Arbitration property " + sysProp + " contains " + columnList);
				// Entries are trimmed later in createColumnList, so "A, B" and "A,B" select the
				// same columns. Trailing empty entries are dropped by String.split.
				columns = columnList.split(Pattern.quote(","));
			}
			sysProp = PROCESS_UDF_COLUMNS;
			columnList = System.getProperty(sysProp);
			if (columnList == null || columnList.trim().length() == 0) {
				sysProp = UDF_COLUMNS;
				columnList = System.getProperty(sysProp);
			}
			if (columnList != null && columnList.trim().length() > 0) {
				if (log.isDebugEnabled()) log.debug("Arbitration property " + sysProp + " contains " + columnList);
				udf_columns = columnList.split(Pattern.quote(","));
			}
			sysProp = PROCESS_LIST_UDF_COLUMNS;
			columnList = System.getProperty(sysProp);
			if (columnList == null || columnList.trim().length() == 0) {
				sysProp = LIST_UDF_COLUMNS;
				columnList = System.getProperty(sysProp);
			}
			if (columnList != null && columnList.trim().length() > 0) {
				if (log.isDebugEnabled()) log.debug("Arbitration property " + sysProp + " contains " + columnList);
				udf_list_columns = columnList.split(Pattern.quote(","));
			}
		}
		
		if (columns != null) {
			code.append("_ARBITRATED_TREATMENTS_SKINNY")
				.append(" = TableSelect(").append("_ARBITRATED_TREATMENTS_SKINNY")
				.append(", '").append(createColumnList(columns, "; ", null, null)).append("', 'true');\n");
		}

		if (udf_columns != null) {
			code.append("_ARBITRATED_TREATMENTS_CUSTOM_UDFS_SKINNY")
				.append(" = TableSelect(").append("_ARBITRATED_TREATMENTS_CUSTOM_UDFS_SKINNY")
				.append(", '").append(createColumnList(udf_columns, "; ", null, null)).append("', 'true');\n");
		}

		if (udf_list_columns != null) {
			code.append("_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS_SKINNY")
				.append(" = TableSelect(").append("_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS_SKINNY")
				.append(", '").append(createColumnList(udf_list_columns, "; ", null, null)).append("', 'true');\n");
		}
	}
	
	/**
	 * Emptying the custom detail tables takes precedence: when either emptyUdfTables flag is set,
	 * the dynamicDetails, variables and tags options are not read.
	 */
	private static void reduceArbitrationTableRows(ProcessDO process, StringBuilder code) {
		final String USE_EMPTY_DETAILS = OPTION_PREFIX + ".emptyUdfTables";
		final String PROCESS_USE_EMPTY_DETAILS = OPTION_PREFIX + "." + process.getPhysicalActivityName() + ".emptyUdfTables";
		final String DYNAMIC_CUSTOM_DETAILS = OPTION_PREFIX + ".dynamicDetails";
		final String PROCESS_DYNAMIC_CUSTOM_DETAILS = OPTION_PREFIX + "." + process.getPhysicalActivityName() + ".dynamicDetails";
		// check options to see if table content should be reduced

		if (Boolean.getBoolean(USE_EMPTY_DETAILS) || Boolean.getBoolean(PROCESS_USE_EMPTY_DETAILS)) {
			log.debug("Empty custom detail tables.");
			code.append("TableDelete(").append("_ARBITRATED_TREATMENTS_CUSTOM_UDFS_SKINNY").append(", 'true');\n");
			code.append("TableDelete(").append("_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS_SKINNY").append(", 'true');\n");
		} else {
			StringBuilder customDetailsKeep = new StringBuilder();
			// Conditions from dynamicDetails, variables and tags are joined with OR, so a row is
			// kept if it matches any of them.
			if (Boolean.getBoolean(DYNAMIC_CUSTOM_DETAILS) || Boolean.getBoolean(PROCESS_DYNAMIC_CUSTOM_DETAILS)) {
				// keep all dynamic custom details in the pool
				log.debug("Fetching dynamic custom details for arbitration process.");
				customDetailsKeep.append("_ARBITRATED_TREATMENTS_CUSTOM_UDFS_SKINNY")
					.append(".").append("DYNAMIC_FLAG")
					.append(" EQ true");
			}
			
			// custom variables and list variables require the same filtering, and one system property list is
			// used to control this filter

			// this is the system property that points to the list of variables to use for custom UDFs
			String sysProp = OPTION_PREFIX + "." + process.getPhysicalActivityName() + ".variables";
			String variableList = System.getProperty(sysProp);
			// Same lookup as for columns: the per-process value is used unless it is blank.
			if (variableList == null || variableList.trim().length() == 0) {
				sysProp = OPTION_PREFIX + ".variables";
				variableList = System.getProperty(sysProp);
			}

			if (variableList != null && variableList.trim().length() > 0) {
				if (log.isDebugEnabled()) log.debug("Arbitration property " + sysProp + " contains " + variableList);
				String[] vars = variableList.split(Pattern.quote(","));
				// " OR " is added only after an earlier condition, so the clause never starts with
				// OR.
				if (customDetailsKeep.length() > 0) customDetailsKeep.append(" OR ");
				// For example, variables "A, B" give "..._SKINNY.NAME EQ 'A' OR ..._SKINNY.NAME EQ
				// 'B'".
				customDetailsKeep.append(createColumnList(vars, " OR ", "_ARBITRATED_TREATMENTS_CUSTOM_UDFS_SKINNY" + "." + "NAME" + " EQ '", "'"));
			}

			// now add tags into where clause to filter custom details by tag name
			// no direct filtering of list-based custom details by tag name

			// this is the system property that points to the list of tags to use for custom UDFs
			sysProp =  OPTION_PREFIX + "." + process.getPhysicalActivityName() + ".tags";
			variableList = System.getProperty(sysProp);
			if (variableList == null || variableList.trim().length() == 0) {
				sysProp = OPTION_PREFIX + ".tags";
				variableList = System.getProperty(sysProp);
			}

			// Tags apply only to the UDF table. The list table is narrowed by the join below, not
			// by tag.
			if (variableList != null && variableList.trim().length() > 0) {
				if (log.isDebugEnabled()) log.debug("Arbitration property " + sysProp + " contains " + variableList);
				String[] vars = variableList.split(Pattern.quote(","));
				// append tag conditions to the where clause, adding " OR " if needed
				if (customDetailsKeep.length() > 0) customDetailsKeep.append(" OR ");				
				customDetailsKeep.append(createColumnList(vars, " OR ", "_ARBITRATED_TREATMENTS_CUSTOM_UDFS_SKINNY" + "." + "TAG" + " EQ '", "'"));				
			}

			// after checking all rules, select the rows to keep using the where clause
			if (customDetailsKeep.length() > 0) {
				if (log.isDebugEnabled()) log.debug("Generated the following WHERE clause: "+ customDetailsKeep.toString());				
				// keep only the custom details that match the where clause
				code.append("_ARBITRATED_TREATMENTS_CUSTOM_UDFS_SKINNY")
					.append(" = TableSelect(").append("_ARBITRATED_TREATMENTS_CUSTOM_UDFS_SKINNY").append(", \"*\", \"")
					.append(customDetailsKeep.toString()).append("\");\n");
				// fetch only the list entries that correspond to custom details that were kept
				code.append("_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS_SKINNY")
					.append(" = TableInnerJoin(").append("_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS_SKINNY").append(",")
					.append("_ARBITRATED_TREATMENTS_CUSTOM_UDFS_SKINNY").append(", ")
					.append("'").append(createColumnList(TreatmentCustomTableVariables.CUSTOM_TABLE_LIST_COLS, 
							"; ", "_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS_SKINNY" + ".", null)).append("', ")
					.append("'").append("_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS_SKINNY").append(".").append(
							"LIST_ID").append(" EQ ")
					.append("_ARBITRATED_TREATMENTS_CUSTOM_UDFS_SKINNY").append(".").append(
							"XREF_LIST_ID").append("'")
					.append(");\n");
			}
		}
	}

	/**
	 * Return the list of input variables that can also be set with flow expressions.
	 * 
	 * <p>
	 * The first four variable parameters of an arbitration are treatment-related
	 * and never user-defined.
	 * 
	 * @return a list of user-defined input variables or an empty list
	 * if there are no such variables
	 */
	private List<IBVariableDO> additionalInputVariables() {
		// A process with four or fewer inputs has no additional variables. The returned sublist is
		// a view of the process's own list.
		List<IBVariableDO> inputVariables = process.getInputVariableList();
		if (inputVariables.size() <= REQUIRED_TREATMENT_VAR_COUNT) return Collections.emptyList();
		return inputVariables.subList(REQUIRED_TREATMENT_VAR_COUNT, inputVariables.size());
	}

	/**
	 * @return a new activity method call node to use for this activity
	 */
	public ActivityMethodCallNodeType createActivityMethodCallNode() {
		ActivityMethodCallNodeType activityNode = factory.createActivityMethodCallNodeType();
		activityNode.setActivityName(activityName());
		activityNode.setActivityMethodName(activityMethodName());
		activityNode.setDisplayName(this.nodeName);

		RunTimeHelper helper = new RunTimeHelper();

		// The four fixed treatment mappings are added first, ahead of the additional inputs.
		addTreatmentTableMappings(activityNode.getInputParameterMappings());

		for (IBVariableDO variable : additionalInputVariables()) {
			String processVariable = helper.getPVForIBVar(REQUIRED_TREATMENT_VAR_COUNT, variable, this.nodeId);
			ProcessVariableToActivityMethodVariableMapType mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
			mapVariable.setCaller(processVariable);
			mapVariable.setCallee(variable.getPhysicalName());
			activityNode.getInputParameterMappings().add(mapVariable);
		}

		// The first output variable is taken as the treatments output. An empty output list throws
		// IndexOutOfBoundsException.
		IBVariableDO treatmentsOutput = (IBVariableDO) process.getOutputVariableList().get(0);
		ProcessVariableToActivityMethodVariableMapType mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCaller(TREATMENTS_ORDER_VARIABLE);
		mapVariable.setCallee(treatmentsOutput.getPhysicalName());
		activityNode.getOutputParameterMappings().add(mapVariable);

		return activityNode;
	}

	private void addTreatmentTableMappings(List<ProcessVariableToActivityMethodVariableMapType> inputMappings) {
		ProcessVariableToActivityMethodVariableMapType mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCaller("_ARBITRATED_TREATMENTS_SKINNY");
		mapVariable.setCallee("Treatments");
		inputMappings.add(mapVariable);

		mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCaller("_ARBITRATED_TREATMENTS_CUSTOM_UDFS_SKINNY");
		mapVariable.setCallee("Treatments_Custom");
		inputMappings.add(mapVariable);

		mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCaller("_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS_SKINNY");
		mapVariable.setCallee("Treatments_Custom_List");
		inputMappings.add(mapVariable);

		mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		// Must match the "_MAXIMUM_TREATMENTS" variable declared in createCode.
		mapVariable.setCaller("_MAXIMUM_TREATMENTS");
		mapVariable.setCallee("Arbitration_Count");
		inputMappings.add(mapVariable);
	}

	private String activityName() {
		return process.getPhysicalActivityName();
	}

	/**
	 * Falls back to the physical name when the activity method name is null or blank.
	 */
	private String activityMethodName() {
		if (process.getPhysicalActivityMethodName() != null && process.getPhysicalActivityMethodName().trim().length() != 0)
			return process.getPhysicalActivityMethodName();
		else
			return process.getPhysicalName();
	}

}
