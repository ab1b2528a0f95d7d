/*
 * Generates script that gives each referenced custom treatment variable its value by scanning the
 * _TREATMENTS_CUSTOM_UDFS rows for the one whose VAR_ID matches the variable's id. Array variables
 * follow that row's XREF_LIST_ID into _TREATMENTS_CUSTOM_UDF_LISTS and take one or many LIST_VALUE
 * entries. createCode drives the output; the helpers choose the id to compare, the value column
 * and the numeric flow type. Every block is wrapped in one DO/END that declares the loop locals
 * once, and the returned list names each variable the text assigns.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TreatmentCustomAssignments implements CodeGenerator {

	/**
	 * Iterated in order, each variable giving one lookup block; an empty list yields only the
	 * declarations and the wrapper.
	 */
	private final List<VarInfoDO> customVariables;
	private final RunTimeHelper runTimeHelper;

	/**
	 * Creates an object used to generate the code for the treatment custom
	 * variables.
	 * 
	 * @param customVariables
	 *            a list of custom variables referenced in the IB Flow.
	 */
	public TreatmentCustomAssignments(List<VarInfoDO> customVariables) {
		this.customVariables = customVariables;
		this.runTimeHelper = new RunTimeHelper();
	}

	/**
	 * Writes out the code for this custom assignment object.
	 * 
	 * @param code
	 *            the string buffer to which the code should be written.
	 * @return a list of process variables that will need to be created in order
	 *         to run the code generated, will not be <code>null</code>
	 */
	@Override
	public List<ProcessVariable> createCode(StringBuilder code) throws ApplicationException {
		RunTimeHelper helper = new RunTimeHelper();
		List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();

		try {
			code.append("/* Assign process variables for referenced Treatment Custom Fields */\n");
			code.append("DO;\n");
			code.append("Boolean moreTreatments; Boolean moreListValues;\n");
			code.append("String XRefId;\n");
			code.append("String VarInfoId;\n");
			code.append("String ListStringValue;\n");

			// The generated code iterates through each variable looking for the
			// treatment detail record with the defined VarInfoId. It retrieves
			// the column name with the data for that VarInfoId from the
			// variable's type and then sets the process variable to the value
			// returned in the treatment table.
			for (VarInfoDO variable : customVariables) {
				String processVariableName = helper.getPVForVarInfo(variable, null);
				String variableId = determineVariableId(variable);
				// The id is emitted as a literal through formatValue and is then compared with
				// each row's VAR_ID.
				code.append("VarInfoId = ").append(formatValue(variableId)).append(";\n");

				// Computed for every variable but read only in the non-array branch below.
				String column = columnNameForType(variable);

				code.append("TableRowFirst(").append("_TREATMENTS_CUSTOM_UDFS").append(");\n");
				code.append("moreTreatments = TableRowCount(").append("_TREATMENTS_CUSTOM_UDFS")
						.append(") GT 0;\n");
				// Assigned before the scan, so the variable keeps this value when no row's VAR_ID
				// matches.
				code.append(processVariableName).append(" = .;\n");
				code.append("DO WHILE (moreTreatments);\n");
				code.append("IF VarInfoId EQ TableRowColumnGet(").append("_TREATMENTS_CUSTOM_UDFS")
						.append(", '").append("VAR_ID").append("') THEN DO;\n");

				// Multi-value arrays are reset to {} and get one ArrayAdd per matching list row.
				// Single-value arrays take the first matching LIST_VALUE and also fill a companion
				// array named with an added "A", such as "XA" for "X".
				if (variable.isArray()) {
					if (variable.isAllowMultipleValues()) {
						code.append(processVariableName).append(" = {};\n");
					}
					code.append("TableRowFirst(").append("_TREATMENTS_CUSTOM_UDF_LISTS").append(");\n");
					code.append("XRefId = TableRowColumnGet(").append("_TREATMENTS_CUSTOM_UDFS").append(", '")
							.append("XREF_LIST_ID").append("');\n");
					code.append("moreListValues = TableRowCount(").append("_TREATMENTS_CUSTOM_UDF_LISTS")
							.append(") GT 0;\n");

					code.append("DO WHILE (moreListValues);\n");
					code.append("IF XRefId EQ TableRowColumnGet(").append("_TREATMENTS_CUSTOM_UDF_LISTS")
							.append(", '").append("LIST_ID").append("') THEN DO;\n");

					if (variable.isAllowMultipleValues()) {
						code.append("ListStringValue = TableRowColumnGet(").append("_TREATMENTS_CUSTOM_UDF_LISTS")
								.append(", '").append("LIST_VALUE").append("');\n");
						code.append("ArrayAdd(").append(processVariableName).append(", ListStringValue);\n");
					} else {
						code.append(processVariableName).append(" = TableRowColumnGet(")
								.append("_TREATMENTS_CUSTOM_UDF_LISTS").append(", '")
								.append("LIST_VALUE").append("');\n");

						String arrayVariableName = processVariableName + "A";
						code.append(arrayVariableName).append(" = { ").append(processVariableName).append(" };\n");
						// Ends the list scan at the first matching LIST_ID, so later matching
						// values are ignored.
						code.append("LEAVE;\n");

						ProcessVariable arrayVariable = new ProcessVariable(arrayVariableName, "",
								varTypeToFlowType(variable, true));
						processVariables.add(arrayVariable);
					}

					code.append("END;\n");
					code.append("moreListValues = TableRowNext(").append("_TREATMENTS_CUSTOM_UDF_LISTS")
							.append(");\n");
					code.append("END;\n");
				} else {
					code.append(processVariableName).append(" = ").append("TableRowColumnGet(")
							.append("_TREATMENTS_CUSTOM_UDFS").append(", '").append(column).append("');\n");
				}

				// Ends the row scan after the first matching VAR_ID row, so any later duplicate
				// rows are never read.
				code.append("LEAVE;\n");
				code.append("END;\n");
				code.append("moreTreatments = TableRowNext(").append("_TREATMENTS_CUSTOM_UDFS").append(");\n");
				code.append("END;\n");

				// The array flow type is used only for multi-value arrays; single-value arrays are
				// registered as a scalar plus the "A" array added above.
				ProcessVariable flowProcessVariable = new ProcessVariable(processVariableName, "",
						varTypeToFlowType(variable, variable.isArray() && variable.isAllowMultipleValues()));
				processVariables.add(flowProcessVariable);
			}
			code.append("END;\n");
			code.append("/* Finishing assigning process variables for referenced Treatment Custom Fields */\n");
		} catch (ApplicationException e) {
			// The generated code is incomplete, so the failure is passed on to the caller.
			throw e;
		}

		return processVariables;
	}

	/**
	 * For link URL and link text types, the id is cut to its first four dot-separated parts, so
	 * "a.b.c.d.e" becomes "a.b.c.d". Other ids pass through unchanged.
	 */
	private String determineVariableId(VarInfoDO variable) {
		String variableId = variable.getId();
		if ("customDetailLinkUrl".equals(variable.getCustomDetailLinkType())
				|| "customDetailLinkText".equals(variable.getCustomDetailLinkType())) {
			String[] varInfoIdParts = variable.getId().split("\\.");
			variableId = StringUtils.join(varInfoIdParts, ".", 0, 4);
		}

		return variableId;
	}

	/**
	 * The order of checks decides ties: link types come first, and Numeric with a Boolean subtype
	 * is tested before plain Numeric. Char arrays and any type not listed fall through to
	 * XREF_LIST_ID.
	 */
	private String columnNameForType(VarInfoDO var) {
		if (var.getCustomDetailLinkType() != null) {
			if (var.getCustomDetailLinkType().equals("customDetailLinkUrl")) {
				return "LINK_VALUE";
			}

			return "STRING_VALUE";
		} else if (var.getType().equals("Numeric") && "Boolean".equals(var.getSubType())) {
			return "BOOLEAN_VALUE";
		} else if (var.getType().equals("Numeric")) {
			return "NUM_VALUE";
		} else if (var.getType().equals("Char") && !var.isArray()) {
			return "STRING_VALUE";
		} else if (var.getType().equals("Date")) {
			return "DATE_VALUE";
		} else {
			return "XREF_LIST_ID";
		}
	}

	/**
	 * Returns the first number of each pair for scalars and the second for arrays; for example,
	 * Numeric with a Double subtype as an array gives 7. Any other type throws
	 * IllegalArgumentException, which the ApplicationException catch in createCode does not
	 * intercept.
	 */
	private int varTypeToFlowType(VarInfoDO var, boolean array) {
		String type = var.getType();
		String subType = var.getSubType();

		if (type.equals("Numeric")) {
			if ("Boolean".equals(subType)) {
				return array ? 9 : 2;
			} else if ("Double".equals(subType)) {
				return array ? 7 : 3;
			} else {
				return array ? 5 : 0;
			}
		} else if (type.equals("Date")) {
			return array ? 8 : 4;
		} else if (type.equals("Char")) {
			return array ? 6 : 1;
		} else {
			throw new IllegalArgumentException("Type not valid");
		}
	}

	/**
	 * Delegates to RunTimeHelper.formatValueToString so the id can be placed as a literal in the
	 * generated comparison.
	 */
	private String formatValue(String value) {
		return runTimeHelper.formatValueToString(value, true, null);
	}
}
