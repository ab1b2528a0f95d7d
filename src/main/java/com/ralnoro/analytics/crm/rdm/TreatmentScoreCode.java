/*
 * Splices a self-learner's generated DS2 package into a runnable scoring program, or builds a
 * fixed stub package. getCode cuts the supplied code at "overwrite=yes;" and "endpackage;",
 * inserts a logger declaration, and then appends trace helpers, a getScores method and an execute
 * method before the package end. The private builders each turn one part of the process definition
 * (data items, identifiers, custom detail tags, input variables) into a comma-led DS2 parameter or
 * argument fragment. The fragments are built separately for declarations and for call sites but
 * walk the same lists in the same order, so they line up by position.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.cm.client.SelfLearnerCustomDetailTagInfoDO;
import com.ralnoro.analytics.crm.cm.client.SelfLearnerDataItemInfoDO;
import com.ralnoro.analytics.crm.cm.client.SelfLearnerIdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.List;

/**
 * Generates executable code for a particular self-learner
 */
public final class TreatmentScoreCode {

	/** Application logging */
	private transient Log _log = null;

	/**
	 * Get the code for a particular self-learner process.
	 * 
	 * @param generatedCode
	 *            The generated SAS code for the self-learner process.
	 * @param process
	 *            The self-learner process.
	 * @param sid
	 *            The SID.
	 * @return The generated program.
	 * @throws Exception
	 *             If there was an error generating the program.
	 */
	public StringBuilder getCode(
		final String generatedCode,
		final ProcessDO process,
		final SID sid) throws Exception {
		// The split needs "endpackage;" and "overwrite=yes;" in the input. Everything from
		// "endpackage;" to the end is re-appended last, so whatever follows the package end, such
		// as a run statement, is kept.
		int endIndex = generatedCode.indexOf("endpackage;");
		String endPackageCode = generatedCode.substring(endIndex);
		String codeBeforeEndPackage = generatedCode.substring(0, endIndex);
		// Adding 14, the length of "overwrite=yes;", moves the cut to just past that token. For
		// example, with the token at offset 30 the header is characters 0 to 43 and the body
		// starts at 44.
		int endProcDS2Statement = generatedCode.indexOf("overwrite=yes;") + 14;
		String procDS2Statement = codeBeforeEndPackage.substring(0,
			endProcDS2Statement);
		String codeAfterProcDS2Statement = generatedCode.substring(
			endProcDS2Statement, endIndex);
		StringBuilder code = new StringBuilder();
		code.append(procDS2Statement);
		code.append("\n");
		// The logger is declared straight after the package header and before the existing body,
		// so it sits at package scope for the helper methods appended below.
		code.append("dcl package logger m_logger('App.CI.SelfLearner');\n");
		code.append(codeAfterProcDS2Statement);
		code.append("   method isTraceEnabled() returns int;\n");
		code.append("      return m_logger.islevelactive(2);\n");
		code.append("   end;\n");
		code.append("\n");
		code.append("   method trace(varchar(32767) msg);\n");
		code.append("      m_logger.log(2, msg);\n");
		code.append("   end;\n");
		code.append("\n");
		// The fragments below start with ", ", so they extend the two fixed table parameters. With
		// includeDataType true they produce typed parameters such as ", char(n) name".
		code.append("   method getScores(package tap_table treatments, package tap_table treatmentsCustom");
		code.append(getDataItems(sid, process, true));
		code.append(getIdentifiers(process, true));
		code.append(");\n");
		code.append("      dcl int i j treatment_id xref_treatment_id;\n");
		code.append("      dcl bigint treatment_sk;\n");
		code.append("      dcl double score max_score;\n");
		code.append("      dcl char(64) tag_name;\n");
		// Declares one local per custom detail tag; getTreatmentScores assigns these locals and
		// passes them to getScore.
		code.append(getTags(process, true));
		code.append(getTreatmentScores(sid, process));
		code.append("   end;\n");
		code.append("\n");
		code.append("   method execute(package tap_table treatments, package tap_table treatmentsCustom");
		// The execute parameters come from the process input variable list, not the self-learner
		// data items. They reach getScores by position, so the two lists must match in count and
		// order.
		code.append(getDataItemsForExecuteMethod(process, true));
		code.append(getIdentifiers(process, true));
		code.append(", in_out package tap_table scores)");
		code.append(";\n");
		code.append(logDataItemsForExecuteMethod(process));
		code.append(logIdentifiersForExecuteMethod(process));
		code.append("      if (isTraceEnabled()) then trace('Entered execute method');\n");
		// The score column is added before getScores runs because getScores writes each row with
		// setFloat('TREATMENT_SCORE', ...).
		code.append("      treatments.add_column('TREATMENT_SCORE', 'FLOAT');\n");
		code.append("      if (isTraceEnabled()) then trace('Calling getScores() method');\n");
		code.append("      getScores(treatments, treatmentsCustom");
		code.append(getDataItemsForExecuteMethod(process, false));
		code.append(getIdentifiers(process, false));
		code.append(");\n");
		// Assigning treatments to the in_out scores parameter returns the scored table to the
		// caller.
		code.append("      scores = treatments;\n");
		code.append("   end;\n");
		code.append(endPackageCode);
		return code;
	}

	/**
	 * Builds a self-contained package with no process input. getScore is called once before the
	 * loop, so every row receives the same random score.
	 */
	public StringBuilder getStubCode(
		final String packageName) {
		StringBuilder code = new StringBuilder();
		code.append("\n");
		code.append("package " + packageName + "/overwrite=yes;\n");
		code.append("   method getScore(in_out float score, int i);\n");
		code.append("      score = uniform(time());\n");
		code.append("   end;\n");
		code.append("\n");
		code.append("   method getScores(package tap_table treatments);\n");
		code.append("      dcl int i;\n");
		code.append("      dcl double score;\n");
		code.append("      getScore(score, i);\n");
		code.append("      do i = 1 to treatments.row_count();\n");
		code.append("         treatments.setFloat('TREATMENT_SCORE', i, score);\n");
		code.append("      end;\n");
		code.append("   end;\n");
		code.append("\n");
		code.append("   method execute(package tap_table treatments, in_out package tap_table scores);\n");
		code.append("\t    treatments.add_column('TREATMENT_SCORE', 'FLOAT');\n");
		code.append("\t    getScores(treatments);\n");
		code.append("\t    scores = treatments;\n");
		code.append("   end;\n");
		code.append("endpackage;\n");
		code.append("run;");
		return code;
	}

	/**
	 * Emits the body of getScores in two passes. The first pass walks the treatments and consumes
	 * their custom-detail rows to score each treatment. The second pass replaces any missing or
	 * negative score with a random fallback.
	 */
	private String getTreatmentScores(
		final SID sid,
		final ProcessDO process) throws Exception {
		StringBuilder stb = new StringBuilder();
		stb.append("      /* Pass through the custom table exactly once */\n");
		// j is set once and never reset per treatment, so treatmentsCustom is read in a single
		// forward pass. This only works if its rows are grouped by XREF_TREATMENT_ID in the same
		// order as the treatments rows. Rows whose id does not match the current treatment are
		// never consumed, and the rows after them are not reached either.
		stb.append("      j = 1;\n");
		// -1 marks that no valid score has been seen, because valid scores are 0 or greater.
		stb.append("      max_score = -1;\n");
		stb.append("      if (isTraceEnabled()) then trace('Number of treatments: '||treatments.row_count());\n");
		stb.append("      do i = 1 to treatments.row_count();\n");
		stb.append("         score = .;\n");
		stb.append("         treatment_id = treatments.getString('TREATMENT_ID', i);\n");
		stb.append("         if (isTraceEnabled()) then trace('treatment_id = ' || treatment_id);\n");
		stb.append("         treatment_sk = treatments.getString('TREATMENT_SK', i);\n");
		stb.append("         if (isTraceEnabled()) then trace('treatment_sk = ' || treatment_sk);\n");
		stb.append("         /* Reset the tag variables to missing/empty on each new treatment */\n");
		List<SelfLearnerCustomDetailTagInfoDO> tags = process.getSelfLearnerDefinition().getSelfLearnerCustomDetailTags();
		if (tags != null) {
			stb.append("         if (isTraceEnabled()) then trace('Tags on self-learner definition are not null');\n");
			for (SelfLearnerCustomDetailTagInfoDO tag : tags) {
				// The tag variable name is "t_" plus the base-36 absolute hash of the
				// quote-doubled tag name. getTags builds it the same way, so declarations and uses
				// match. For example, a tag named "a" hashes to 97, which is "2p" in base 36,
				// giving t_2p.
				String tagNameHash = "t_" + Long.toString(Math.abs(tag.getCustomDetailTagName().replaceAll("'", "''").hashCode()), 36);
				stb.append("\t " + tagNameHash + " =.;\n");
			}
		}
		stb.append("         if (isTraceEnabled()) then trace('Number of custom details: '||treatmentsCustom.row_count());\n");
		// The guard stops getString reading past the last custom row. Once rows run out,
		// xref_treatment_id keeps its last value and the loop condition also checks j.
		stb.append("         if j le treatmentsCustom.row_count() then xref_treatment_id = treatmentsCustom.getString('XREF_TREATMENT_ID', j);\n");
		stb.append("         if (isTraceEnabled()) then trace('xref_treatment_id = ' || xref_treatment_id);\n");
		stb.append("         do while (xref_treatment_id eq treatment_id and j le treatmentsCustom.row_count());\n");
		stb.append("            tag_name = treatmentsCustom.getString('TAG', j);\n");
		stb.append("            if (isTraceEnabled()) then trace('tag_name = ' || tag_name);\n");
		stb.append("            /* Find them */\n");
		if (tags != null) {
			for (SelfLearnerCustomDetailTagInfoDO tag : tags) {
				String tagName = tag.getCustomDetailTagName().replaceAll("'", "''");
				String tagNameHash = "t_" + Long.toString(Math.abs(tagName.hashCode()), 36);
				// Type 2 tags take their value from the STRING_VALUE column; every other type
				// reads NUM_VALUE as a float.
				if (2 == tag.getType()) {
					// A single quote in the tag name was doubled above so that the DS2 string
					// literal stays well formed.
					stb.append("            if tag_name eq ").append("'").append(tagName).append("'").append(" then do;\n");
					stb.append("               ").append(tagNameHash).append(" = treatmentsCustom.getString('STRING_VALUE', j);\n");
					stb.append("               if (isTraceEnabled()) then trace('Retrieved value ' || treatmentsCustom.getString('STRING_VALUE', j) || ' for tag name ' || tag_name);\n");
					stb.append("            end;\n");
				} else {
					stb.append("            if tag_name eq ").append("'").append(tagName).append("'").append(" then do;\n");
					stb.append("               ").append(tagNameHash).append(" = treatmentsCustom.getFloat('NUM_VALUE', j);\n");
					stb.append("               if (isTraceEnabled()) then trace('Retrieved value ' || treatmentsCustom.getFloat('NUM_VALUE', j) || ' for tag name ' || tag_name);\n");
					stb.append("            end;\n");
				}
			}
		}
		stb.append("            j = j + 1;\n");
		stb.append("            if j le treatmentsCustom.row_count() then xref_treatment_id = treatmentsCustom.getString('XREF_TREATMENT_ID', j);\n");
		stb.append("         end;\n");
		stb.append("         /* Call the scoring routine once for this treatment */\n");
		stb.append("         if (isTraceEnabled()) then trace('About to call getScore() method for treatment sk ' || treatment_sk);\n");
		// The argument order here is treatment key, data items, tags, identifiers, then the score
		// output. getScore is expected to come from the supplied generated code, and its
		// parameters must follow this order.
		stb.append("         getScore(treatment_sk");
		stb.append(getDataItems(sid, process, false));
		stb.append(getTags(process, false));
		stb.append(getIdentifiers(process, false));
		stb.append(", score");
		stb.append(");\n");
		// Only scores that are present and non-negative can raise max_score. Any other value is
		// still written to the row and is repaired in the second pass.
		stb.append("         IF score NE . AND score GE 0 THEN DO;\n");
		stb.append("             IF score GT max_score THEN DO;\n");
		stb.append("                 max_score = score;\n");
		stb.append("                 if (isTraceEnabled()) then trace('score greater than max_score ' || max_score || ', max_score set to ' || max_score);\n");
		stb.append("             END;\n");
		stb.append("             if (isTraceEnabled()) then trace('Treatment sk ' || treatment_sk || ' assigned a score of ' || score);\n");
		stb.append("         END;\n");
		stb.append("         treatments.setFloat('TREATMENT_SCORE', i, score);\n");
		stb.append("      end;\n");
		stb.append("      do i = 1 to treatments.row_count();\n");
		stb.append("         treatment_sk = treatments.getString('TREATMENT_SK', i);\n");
		// The second pass reads back the value written in the first pass, after max_score is
		// final.
		stb.append("         score = treatments.getString('TREATMENT_SCORE', i);\n");
		stb.append("         IF score EQ . OR score LT 0 THEN DO;\n");
		// If no treatment got a valid score, each unscored row gets an independent uniform random
		// value.
		stb.append("             IF max_score EQ -1 THEN DO;\n");
		stb.append("                 score = uniform(time());\n");
		stb.append("                 if (isTraceEnabled()) then trace('Treatment sk ' || treatment_sk || ' was not scored, assigning a random score score value of ' || score);\n");
		stb.append("             END;\n");
		stb.append("             ELSE DO;\n");
		// Otherwise the fallback is scaled by the best real score. For example, max_score 0.5 and
		// a draw of 0.9 give 0.54, while max_score 0.9 and a draw of 0.95 give 1.026, which is
		// capped to 1.0.
		stb.append("                 score = max_score * 1.2 * uniform(time());\n");
		stb.append("                 /* Cap random score value at 1.0 */\n");
		stb.append("                 IF score GT 1.0 THEN score = 1.0;\n");
		stb.append("                 if (isTraceEnabled()) then trace('Treatment sk ' || treatment_sk || ' will use a max_score value of ' || max_score);\n");
		stb.append("                 if (isTraceEnabled()) then trace('Treatment sk ' || treatment_sk || ' was not scored, assigning a capped random score value of ' || score);\n");
		stb.append("             END;\n");
		stb.append("             treatments.setFloat('TREATMENT_SCORE', i, score);\n");
		stb.append("         END;\n");
		stb.append("      end;\n");
		return stb.toString();
	}

	/**
	 * Builds the getScores parameters and the getScore arguments from the self-learner data items.
	 * It returns an empty string when the list is null or empty.
	 */
	private String getDataItems(
		final SID sid,
		final ProcessDO process,
		final boolean includeDataType) throws Exception {
		StringBuilder stb = new StringBuilder();
		Long varLength = RDMDesignTimeHelper.getVariableLength();
		List<SelfLearnerDataItemInfoDO> inputVariables = process.getSelfLearnerDefinition().getSelfLearnerDataItems();
		if (inputVariables != null && !inputVariables.isEmpty()) {
			// Collects the column names already produced in this call and passes them to the
			// helper each time, so every name is resolved with the earlier ones in view.
			List<String> columnNames = new ArrayList<String>();
			for (SelfLearnerDataItemInfoDO inputVar : inputVariables) {
				stb.append(", ");
				if (includeDataType) {
					String varType = RDMDesignTimeHelper.getDS2DataTypeFromDataItem(inputVar);
					stb.append(varType);
					// Only char types get a length suffix, taken from the shared variable length;
					// other types are written bare.
					if (varType.equals("char")) {
						stb.append("(").append(varLength.toString()).append(")");
					}
					stb.append(" ");
				}
				String columnName = RDMDesignTimeHelper.getSASColumnName(sid, inputVar, columnNames, getLog(sid));
				columnNames.add(columnName);
				stb.append(columnName);
			}
		}
		return stb.toString();
	}

	/**
	 * Identifiers are named through RDMTestHelper.hashIdentifierName in every fragment, which
	 * keeps the declarations, call arguments and trace lines consistent.
	 */
	private String getIdentifiers(
		final ProcessDO process,
		final boolean includeDataType) throws Exception {
		StringBuilder stb = new StringBuilder();
		Long varLength = RDMDesignTimeHelper.getVariableLength();
		List<SelfLearnerIdentifierDO> identifiers = process.getSelfLearnerDefinition().getSelfLearnerIdentifiers();
		if (identifiers != null && !identifiers.isEmpty()) {
			for (SelfLearnerIdentifierDO identifier : identifiers) {
				stb.append(", ");
				if (includeDataType) {
					String varType = RDMDesignTimeHelper.getDS2DataTypeFromIdentifier(identifier);
					stb.append(varType);
					if (varType.equals("char")) {
						stb.append("(").append(varLength.toString()).append(")");
					}
					stb.append(" ");
				}
				stb.append(RDMTestHelper.hashIdentifierName(identifier.getName()));
			}
		}
		return stb.toString();
	}

	/**
	 * Uses the process input variables under their physical names. It returns an empty string for
	 * a null list, and an empty list also yields nothing.
	 */
	private String getDataItemsForExecuteMethod(
		final ProcessDO process,
		final boolean includeDataType) throws Exception {
		StringBuilder stb = new StringBuilder();
		Long varLength = RDMDesignTimeHelper.getVariableLength();
		List<IBVariableDO> inputVariables = process.getInputVariableList();
		if (inputVariables != null) {
			for (IBVariableDO inputVar : inputVariables) {
				stb.append(", ");
				if (includeDataType) {
					String varType = RDMDesignTimeHelper.getDS2DataTypeFromVariable(inputVar);
					stb.append(varType);
					if (varType.equals("char")) {
						stb.append("(").append(varLength.toString()).append(")");
					}
					stb.append(" ");
				}
				stb.append(inputVar.getPhysicalName());
			}
		}
		return stb.toString();
	}

	/**
	 * Emits one trace line per input variable that prints its name and current value. The heading
	 * line is still emitted when the list is empty but not null.
	 */
	private String logDataItemsForExecuteMethod(
		final ProcessDO process) throws Exception {
		StringBuilder stb = new StringBuilder();
		List<IBVariableDO> inputVariables = process.getInputVariableList();
		if (inputVariables != null) {
			stb.append("      if (isTraceEnabled()) then trace('Data Item input variable values:');\n");
			for (IBVariableDO inputVar : inputVariables) {
				stb.append("      if (isTraceEnabled()) then trace('").append(
					inputVar.getPhysicalName()).append(": ' || ").append(
					inputVar.getPhysicalName()).append(");\n");
			}
		}
		return stb.toString();
	}

	/**
	 * Emits an identifier heading and one trace line per identifier, using the same hashed name
	 * the parameters use.
	 */
	private String logIdentifiersForExecuteMethod(
		final ProcessDO process) throws Exception {
		StringBuilder stb = new StringBuilder();
		List<SelfLearnerIdentifierDO> identifiers = process.getSelfLearnerDefinition().getSelfLearnerIdentifiers();
		if (identifiers != null && !identifiers.isEmpty()) {
			stb.append("      if (isTraceEnabled()) then trace('Identifier values:');\n");
			for (SelfLearnerIdentifierDO identifier : identifiers) {
				String hashedName = RDMTestHelper.hashIdentifierName(identifier.getName());
				stb.append("      if (isTraceEnabled()) then trace('").append(
					hashedName).append(": ' || ").append(hashedName).append(
					");\n");
			}
		}
		return stb.toString();
	}

	/**
	 * In declaring mode this emits a "dcl type name;" line for each tag. Otherwise it emits ",
	 * name" arguments for the getScore call. A leading space is written in both modes.
	 */
	private String getTags(
		final ProcessDO process,
		final boolean declaringTags) {
		StringBuilder stb = new StringBuilder();
		Long varLength = RDMDesignTimeHelper.getVariableLength();
		// Each tag is copied into an IBVariableDO, so the variable-based DS2 type lookup can be
		// reused.
		List<IBVariableDO> vars = new ArrayList<IBVariableDO>();
		List<SelfLearnerCustomDetailTagInfoDO> tags = process.getSelfLearnerDefinition().getSelfLearnerCustomDetailTags();
		if (tags != null) {
			for (SelfLearnerCustomDetailTagInfoDO tag : tags) {
				IBVariableDO var = new IBVariableDO();
				var.setPhysicalName(tag.getCustomDetailTagName().replaceAll("'", "''"));
				var.setName(tag.getCustomDetailTagName().replaceAll("'", "''"));
				var.setDescription(tag.getDescription());
				// Tag types are remapped to variable types: 2 to 1, 0 to 3, 3 to 2 and 1 to 4. Any
				// other tag type leaves the new variable's type at its default.
				if (tag.getType() == 2) {
					var.setType(1);
				} else if (tag.getType() == 0) {
					var.setType(3);
				} else if (tag.getType() == 3) {
					var.setType(2);
				} else if (tag.getType() == 1) {
					var.setType(4);
				}
				var.setLevel(tag.getLevel());
				vars.add(var);
			}
		}
		for (IBVariableDO var : vars) {
			String varType = RDMDesignTimeHelper.getDS2DataTypeFromVariable(var);
			if (declaringTags) {
				stb.append("      dcl ");
				stb.append(varType);
				if (varType.equals("char")) {
					stb.append("(").append(varLength.toString()).append(")");
				}
			}
			stb.append(" ");
			if (declaringTags) {
				// The hash is taken over the physical name, which is already quote-doubled, giving
				// the same result as the name computed in getTreatmentScores.
				stb.append("t_" + Long.toString(Math.abs(var.getPhysicalName().hashCode()), 36));
				stb.append(";\n");
			} else {
				stb.append(", ");
				stb.append("t_" + Long.toString(Math.abs(var.getPhysicalName().hashCode()), 36));
			}
		}
		return (stb.toString());
	}

	/**
	 * Get a SID's logger
	 * 
	 * @param sid
	 *            The sid
	 * @return Logger for the SID
	 */
	public Log getLog(
		final SID sid) {
		// The logger is created on first use and then cached, so later calls return the first
		// SID's logger whatever SID they pass.
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = getClass().getName();
			_log = ls.getLog(sid, className);
		}
		return (_log);
	}

	/**
	 * set the log
	 * 
	 * @param log
	 *            The log to set
	 */
	public void setLog(
		final Log log) {
		// Replaces the cached logger, which getLog then returns from then on.
		_log = log;
	}
}
