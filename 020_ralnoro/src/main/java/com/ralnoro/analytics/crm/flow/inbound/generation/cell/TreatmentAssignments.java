/*
 * Generates script text that copies treatment columns from the _TREATMENTS table into the reply
 * variables a reply node actually uses. The constructor loads the node's flow and referenced
 * variables once. createCode asks replyContainsVariable about each scalar/array name pair, records
 * a ProcessVariable for each matched pair and appends the extraction code for it. Calling
 * createProcessVariablesOnly before createCode suppresses every appended line, so only the
 * variable list is produced. If loading the reply data fails, no pair matches and only the outer
 * IF/END wrapper is written.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.ReplyNode;
import com.ralnoro.analytics.crm.flow.inbound.VariableReferencesCollector;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.report.client.VariableReferenceDO;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class generates the code assigning the treatment reply variables
 * referenced by a reply node.
 */
public class TreatmentAssignments implements CodeGenerator {

	private static Logger log = Logger.getLogger(TreatmentAssignments.class);

	/**
	 * Results string should be delimited with the string literal passed in as
	 * delimiter.
	 */
	final private String delimiter;

	/**
	 * Referenced variables of the node; set to null after a failed load, which makes
	 * replyContainsVariable return false for every name.
	 */
	private List<?> replyVars = null;
	private IBFlow ibflow;
	private ReplyNode reply;
	/**
	 * Checked in createCode and in both extract methods; once set, no text reaches the builder and
	 * only the returned list remains.
	 */
	private boolean createProcessVariablesOnly = false;

	/**
	 * Both lookups share one try, so an ApplicationException from either leaves replyVars and
	 * ibflow null while reply stays assigned.
	 */
	public TreatmentAssignments(String delimiter, ReplyNode reply) {
		this.delimiter = delimiter;
		try {
			this.reply = reply;
			ibflow = reply.getIBFlow();
			replyVars = reply.getReferencedVariablesInNode();
		} catch (ApplicationException e) {
			log.debug("Error attempting to use reply variables", e);
			replyVars = null;
			ibflow = null;
		}
	}

	/**
	 * Returns this for chaining; it only has an effect if called before createCode.
	 */
	public TreatmentAssignments createProcessVariablesOnly() {
		createProcessVariablesOnly = true;

		return this;
	}

	/**
	 * Returns true when some referenced variable supplies variableName. Entries that are not
	 * IBVariableDO are skipped, as are values that are null, constant, global or event. Calculated
	 * variables match through the package variables referenced in the reply node's data; the rest
	 * match when the expression RunTimeHelper builds for the given type and array flag equals the
	 * name exactly.
	 */
	private boolean replyContainsVariable(String variableName, int type, boolean isArray) {
		RunTimeHelper helper = new RunTimeHelper();

		if (replyVars != null && ibflow != null) {
			for (Object replyVar : replyVars) {
				if (replyVar instanceof IBVariableDO) {
					try {
						IBVariableDO var = (IBVariableDO) replyVar;
						IBVariableValueDO value = var.getValue();
						// Constant, global and event variables are not checked for references
						if (value == null || value.isConstant() || value.isGlobalVar() || value.isEventVar()) {
							continue;
						}

						// The collector is rebuilt for every calculated variable, yet its result
						// depends only on the reply node, not on the variable being checked.
						if (value.isCalculatedVariable()) {
							// In case of calculated variable, fetch all the package variables referenced in the node
							// and check whether the current variable is one of them.
							VariableReferencesCollector variableReferencesCollector = new VariableReferencesCollector(
									ibflow.getFlowDO(), ibflow.getEvent(), "package");
							List<BaseDO> nodes = new LinkedList<BaseDO>();
							nodes.add(reply.getNodeDataDO());
							List<VariableReferenceDO> refs = variableReferencesCollector.getFlowVariableReferences(nodes);
							if (refs != null) {
								for (VariableReferenceDO ref : refs) {
									if (isSpecifiedPackageVariableReferenced(ref.getVarInfoId(), variableName)) {
										return true;
									}
								}
							}
						} else {
							// type and isArray come from the caller, so the scalar and array
							// probes for one pair can produce different expressions for the same
							// value.
							String referenceValue = helper.expressionFromIBVariableValue(value, type, isArray, ibflow);

							if (variableName.equals(referenceValue)) {
								return true;
							}
						}
					} catch (ApplicationException e) {
						log.debug("Problem with this variable.", e);
						// A variable that cannot be resolved counts as a match, so the assignment
						// code is generated rather than dropped.
						return true;
					}
				}
			}
		}

		return false;
	}

	@Override
	public List<ProcessVariable> createCode(StringBuilder builder) {
		List<ProcessVariable> variables = new ArrayList<ProcessVariable>();

		if (!createProcessVariablesOnly) {
			// All extraction blocks sit inside this guard, and the single index declared next is
			// reused by every generated loop.
			builder.append("IF _TOTAL_TREATMENTS > 0 THEN DO;\n");
			builder.append("int index;\n");
		}

		if (replyContainsVariable("_REPLY_TREAT_NAME", 1, false)
				|| replyContainsVariable("_REPLY_TREAT_NAME_ARRAY", 6, true)) {

			ProcessVariable name = new ProcessVariable("_REPLY_TREAT_NAME", "", 1);
			ProcessVariable names = new ProcessVariable("_REPLY_TREAT_NAME_ARRAY", "",
					6);

			variables.add(name);
			variables.add(names);

			extractTreatmentCode(builder, name, names, "TREATMENT_NAME");
		}

		if (replyContainsVariable("_REPLY_TREAT_CODE", 1, false)
				|| replyContainsVariable("_REPLY_TREAT_CODE_ARRAY", 6, true)) {

			ProcessVariable code = new ProcessVariable("_REPLY_TREAT_CODE", "", 1);
			ProcessVariable codes = new ProcessVariable("_REPLY_TREAT_CODE_ARRAY", "",
					6);

			variables.add(code);
			variables.add(codes);

			extractTreatmentCode(builder, code, codes, "TREATMENT_CODE");
		}

		if (replyContainsVariable("_REPLY_TREAT_DESC", 1, false)
				|| replyContainsVariable("_REPLY_TREAT_DESC_ARRAY", 6, true)) {

			ProcessVariable description = new ProcessVariable("_REPLY_TREAT_DESC", "",
					1);
			ProcessVariable descriptions = new ProcessVariable("_REPLY_TREAT_DESC_ARRAY", "",
					6);

			variables.add(description);
			variables.add(descriptions);

			extractTreatmentCode(builder, description, descriptions, "TREATMENT_DESC");
		}

		if (replyContainsVariable("_REPLY_TREAT_ASSET_URL", 1, false)
				|| replyContainsVariable("_REPLY_TREAT_ASSET_URL_ARRAY", 6, true)) {

			ProcessVariable assetUrl = new ProcessVariable("_REPLY_TREAT_ASSET_URL", "",
					1);
			ProcessVariable assetsUrl = new ProcessVariable("_REPLY_TREAT_ASSET_URL_ARRAY", "",
					6);

			variables.add(assetUrl);
			variables.add(assetsUrl);

			extractTreatmentCode(builder, assetUrl, assetsUrl, "TREATMENT_REF_URL");
		}

		if (replyContainsVariable("_REPLY_TREAT_ASSET_TEXT", 1, false)
				|| replyContainsVariable("_REPLY_TREAT_ASSET_TEXT_ARRAY", 6,
						true)) {

			ProcessVariable assetText = new ProcessVariable("_REPLY_TREAT_ASSET_TEXT", "",
					1);
			ProcessVariable assetsText = new ProcessVariable("_REPLY_TREAT_ASSET_TEXT_ARRAY", "",
					6);

			variables.add(assetText);
			variables.add(assetsText);

			extractTreatmentCode(builder, assetText, assetsText, "TREATMENT_REF_TEXT");
		}

		// For dates, the scalar name is only probed. Just the array variable is created and
		// filled, with no joined string.
		if (replyContainsVariable("_REPLY_TREAT_STARTDATE", 4, false)
				|| replyContainsVariable("_REPLY_TREAT_STARTDATE_ARRAY", 8, true)) {

			ProcessVariable startDateArray = new ProcessVariable("_REPLY_TREAT_STARTDATE_ARRAY", "",
					8);
			variables.add(startDateArray);

			extractTreatmentCodeForNumericDataItem(builder, startDateArray, "TREATMENT_START_DTTM");
		}

		if (replyContainsVariable("_REPLY_TREAT_ENDDATE", 4, false)
				|| replyContainsVariable("_REPLY_TREAT_ENDDATE_ARRAY", 8, true)) {

			ProcessVariable endDateArray = new ProcessVariable("_REPLY_TREAT_ENDDATE_ARRAY", "",
					8);
			variables.add(endDateArray);

			extractTreatmentCodeForNumericDataItem(builder, endDateArray, "TREATMENT_END_DTTM");
		}

		// Closes the guard opened at the start, so the two appends must stay paired.
		if (!createProcessVariablesOnly) {
			builder.append("END;\n");
		}

		return variables;
	}

	/**
	 * Writes code that loads the whole column into the array, then joins its elements into the
	 * scalar. With delimiter "," and column values A, B, C, the scalar ends as "A,B,C".
	 */
	private void extractTreatmentCode(StringBuilder code, ProcessVariable scalarVariable,
			ProcessVariable arrayVariable, String column) {
		if (createProcessVariablesOnly) {
			return;
		}

		code.append(arrayVariable).append(" = TableColumnDataGet(").append("_TREATMENTS")
				.append(", '").append(column).append("');\n");
		// The scalar is emptied first so the loop's concatenation starts from nothing.
		code.append(scalarVariable).append(" = \"\";\n");
		code.append("DO index=LBOUND(").append(arrayVariable).append(") TO HBOUND(").append(arrayVariable)
				.append(");\n");
		// The delimiter is skipped only when index equals 1, so it lands between elements and
		// never in front of the first.
		code.append("IF (index NE 1) THEN ").append(scalarVariable).append(" = ").append(scalarVariable).append(" || \"")
				.append(delimiter).append("\";\n");
		code.append(scalarVariable).append(" = ").append(scalarVariable).append(" || ").append(arrayVariable)
				.append("[index];\n");
		code.append("END;\n");
	}

	/**
	 * Date columns are only fetched into the array; no scalar or delimiter is involved.
	 */
	private void extractTreatmentCodeForNumericDataItem(StringBuilder code,
			ProcessVariable arrayVariable, String column) {
		if (createProcessVariablesOnly) {
			return;
		}

		code.append(arrayVariable).append(" = TableColumnDataGet(").append("_TREATMENTS")
				.append(", '").append(column).append("');\n");
	}

	/**
	 * Maps a package varInfoId to the scalar and array names it supplies; for example
	 * "treatmentAsset" matches only the ASSET_TEXT pair. Any other id or name pairing returns
	 * false.
	 */
	private boolean isSpecifiedPackageVariableReferenced(String varInfoId, String treatmentVariable) {
		if ("treatmentName".equals(varInfoId)) {
			if ("_REPLY_TREAT_NAME".equals(treatmentVariable)
					|| "_REPLY_TREAT_NAME_ARRAY".equals(treatmentVariable)) {
				return true;
			}
		} else if ("treatmentCode".equals(varInfoId)) {
			if ("_REPLY_TREAT_CODE".equals(treatmentVariable)
					|| "_REPLY_TREAT_CODE_ARRAY".equals(treatmentVariable)) {
				return true;
			}
		} else if ("treatmentDescription".equals(varInfoId)) {
			if ("_REPLY_TREAT_DESC".equals(treatmentVariable)
					|| "_REPLY_TREAT_DESC_ARRAY".equals(treatmentVariable)) {
				return true;
			}
		} else if ("treatmentAsset".equals(varInfoId)) {
			if ("_REPLY_TREAT_ASSET_TEXT".equals(treatmentVariable)
					|| "_REPLY_TREAT_ASSET_TEXT_ARRAY".equals(treatmentVariable)) {
				return true;
			}
		} else if ("treatmentTrackingCode".equals(varInfoId)) {
			if ("_REPLY_TREAT_TRACKINGCODE".equals(treatmentVariable)
					|| "_REPLY_TREAT_TRACKINGCODE_ARRAY".equals(treatmentVariable)) {
				return true;
			}
		} else if ("treatmentStartDate".equals(varInfoId)) {
			if ("_REPLY_TREAT_STARTDATE".equals(treatmentVariable)
					|| "_REPLY_TREAT_STARTDATE_ARRAY".equals(treatmentVariable)) {
				return true;
			}
		} else if ("treatmentEndDate".equals(varInfoId)) {
			if ("_REPLY_TREAT_ENDDATE".equals(treatmentVariable)
					|| "_REPLY_TREAT_ENDDATE_ARRAY".equals(treatmentVariable)) {
				return true;
			}
		}

		return false;
	}
}
