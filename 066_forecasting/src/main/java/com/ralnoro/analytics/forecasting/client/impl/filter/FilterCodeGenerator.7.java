package com.ralnoro.analytics.forecasting.client.impl.filter;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FilterCodeGenerator {

	/**
	 * Builds data step code that sets a one-character Y/N note flag. Keyed lookups are used when
	 * indexed and not first; otherwise the table is added to a set/merge list. Assignments go to
	 * the caller's assignStatements buffer.
	 */
	private static StringBuffer getCodeToJoinNoteVariable(HierarchyLevel level, boolean isIndexed,
			StringBuffer assignStatements, boolean nameNeededInBaseView, String keyName,
			boolean addLengthStatement, int nDatasets, String levelInVar,
			boolean isAndConditionSpecified, StringBuffer inAndCondition, String byNameCondition)
			throws HierarchyLevelException {

		StringBuffer code = new StringBuffer();
		String varname = FilterVariable.toString(1004, "_NOTE_");
		String dropCondition;
		// _NAME_ is dropped unless the base view needs it.
		if (nameNeededInBaseView) {
			dropCondition = "";
		} else {
			dropCondition = "drop=_NAME_";
		}

		// nDatasets is zero for the first table and also numbers its in= variable: 2 gives "_in2".
		boolean firstDataset = nDatasets == 0;
		// setup merged dataset
		if (isIndexed && !firstDataset) {
			if (addLengthStatement) {
				code.append("\n    length ").append(varname).append(" $1;");
			}
			code.append("\n    set ").append(level.getLibName()).append(".units_notes");
			if (dropCondition.length() > 0) {
				code.append("(").append(dropCondition).append(")");
			}
			code.append("\n       key=").append(keyName).append(";\n");
			// 'Y' only when the key lookup succeeded and the note is not blank.
			code.append("\n    if _IORC_ eq %sysrc(_SOK) AND lengthn(left(note)) > 0 then");
			code.append("\n      ").append(varname).append(" = 'Y';");
			code.append("\n    else do;");
			code.append("\n      ").append(varname).append(" = 'N';");
			if (isAndConditionSpecified) {
				if (inAndCondition != null) {
					// In the keyed branch a '|' is recorded instead of an in= name, and units
					// without a note jump straight to _next.
					inAndCondition.append('|');
				}
				code.append("\n      go to _next;");
			}
			code.append("\n    end;\n");
		} else { // append the note variable to existing dataset
			String inOption = null;
			boolean useLevelInVar = false;
			// The level in= variable is only taken for the first dataset. Later tables get their
			// own _inN name.
			if (levelInVar != null && firstDataset) {
				inOption = levelInVar;
				useLevelInVar = true;
			} else {
				inOption = "_in" + Integer.toString(nDatasets);
			}

			// Only the unkeyed branch joins in= names, giving for example "_in1 AND _in2". The
			// level in= variable is never added.
			if (!isIndexed && isAndConditionSpecified && inAndCondition != null && !useLevelInVar) {
				if (inAndCondition.length() > 0) {
					inAndCondition.append(" AND ");
				}
				inAndCondition.append(inOption);
			}

			// The "set" keyword and its semicolon are emitted only when this is the first dataset
			// of a keyed step with no level in= variable. Otherwise only the dataset name is
			// written, continuing a statement opened elsewhere.
			boolean addSetStatement = firstDataset && isIndexed && levelInVar == null;
			if (addSetStatement) {
				code.append("\n    set ");
			} else {
				code.append("\n        ");
			}
			boolean isByNameConditionSpecified = (byNameCondition != null && byNameCondition.length() > 0);
			code.append(level.getLibName()).append(".units_notes");
			code.append("(in=").append(inOption);
			if (isAndConditionSpecified || isByNameConditionSpecified) {
				code.append(" where=(");
				if (isAndConditionSpecified) {
					// With an AND condition the where clause keeps only non-blank notes, so in=
					// alone means a note exists. Without it, the length test moves into the if
					// below.
					code.append("lengthn(left(note)) > 0");
				}
				if (isByNameConditionSpecified) {
					if (isAndConditionSpecified) {
						code.append(" AND ");
					}
					code.append(byNameCondition);
				}
				code.append(")");
			}
			if (dropCondition.length() > 0) {
				code.append(" ").append(dropCondition);
			}
			code.append(")");
			if (addSetStatement) {
				code.append(";\n");
			} else {
				code.append("\n");
			}

			if (addLengthStatement) {
				assignStatements.append("\n    length ").append(varname).append(" $1;");
			}

			// When the level's own in= variable is used, every row comes from this table, so the
			// flag is always 'Y'.
			if (useLevelInVar) {
				assignStatements.append("\n      ").append(varname).append(" = 'Y';\n");
			} else {
				assignStatements.append("\n    if ").append(inOption);
				if (!isAndConditionSpecified) {
					assignStatements.append(" & (lengthn(left(note)) > 0)");
				}
				assignStatements.append(" then");
				assignStatements.append("\n      ").append(varname).append(" = 'Y';");
				assignStatements.append("\n    else");
				assignStatements.append("\n      ").append(varname).append(" = 'N';\n");
			}
		}
		return code;
	}

	/**
	 * Reads the note table at the top of the step, first counting its rows so an empty or missing
	 * table yields 'N'.
	 */
	private static StringBuffer getCodeToJoinNoteVariableAtTop(HierarchyLevel level,
			boolean nameNeededInBaseView) throws HierarchyLevelException {

		StringBuffer code = new StringBuffer();
		String varname = FilterVariable.toString(1004, "_NOTE_");

		code.append("\n    note_dsid = open('").append(level.getLibName()).append(".units_notes")
				.append("');");
		code.append("\n    if note_dsid ne 0 then do;");
		code.append("\n      note_nobs = attrn(note_dsid,'NLOBS');");
		code.append("\n      note_dsid = close(note_dsid);");
		code.append("\n    end;");
		code.append("\n    else do;");
		code.append("\n      note_nobs = 0;");
		code.append("\n    end;");

		// When the table is empty or could not be opened, the set statement never executes,
		// because a set that reads past the end stops the data step.
		code.append("\n    if note_nobs = 0 then");
		code.append("\n      ").append(varname).append(" = 'N';");
		code.append("\n    else do;");
		code.append("\n      set ").append(level.getLibName()).append(".units_notes");
		if (!nameNeededInBaseView) {
			code.append("(drop=_NAME_)");
		}
		code.append(";");
		code.append("\n      if lengthn(left(note)) > 0 then");
		code.append("\n        ").append(varname).append(" = 'Y';");
		code.append("\n      else");
		code.append("\n        ").append(varname).append(" = 'N';");
		code.append("\n    end;");
		// The helper variables must not reach the output table.
		code.append("\n    drop note_nobs note_dsid;\n");

		return code;
	}

	/**
	 * Same layout as the note join, but any matching row in the override table counts as an
	 * override, regardless of content.
	 */
	private static StringBuffer getCodeToJoinOverrideVariable(HierarchyLevel level,
			boolean isIndexed, StringBuffer assignStatements, String keyName,
			boolean addLengthStatement, int nDatasets, String levelInVar,
			boolean isAndConditionSpecified, StringBuffer inAndCondition, String byNameCondition)
			throws HierarchyLevelException {

		StringBuffer code = new StringBuffer();
		String varname = FilterVariable.toString(1003, "_OVERRIDE_");

		boolean firstDataset = nDatasets == 0;
		// setup merged dataset
		if (isIndexed && !firstDataset) {
			if (addLengthStatement) {
				code.append("\n    length ").append(varname).append(" $1;");
			}

			code.append("\n    set ").append("_curfilt").append(".")
					.append("ovrdunits").append(level.getLibName());
			code.append("\n       key=").append(keyName).append(";\n");
			code.append("\n    if _IORC_ eq %sysrc(_SOK) then");
			code.append("\n      ").append(varname).append(" = 'Y';");
			code.append("\n    else do;");
			code.append("\n      ").append(varname).append(" = 'N';");
			if (isAndConditionSpecified) {
				if (inAndCondition != null) {
					inAndCondition.append('|');
				}
				code.append("\n      go to _next;");
			}
			code.append("\n    end;\n");
		} else { // append the override variable to existing dataset
			String inOption = null;
			boolean useLevelInVar = false;
			if (levelInVar != null && firstDataset) {
				inOption = levelInVar;
				useLevelInVar = true;
			} else {
				inOption = "_in" + Integer.toString(nDatasets);
			}

			if (!isIndexed && isAndConditionSpecified && inAndCondition != null && !useLevelInVar) {
				if (inAndCondition.length() > 0) {
					inAndCondition.append(" AND ");
				}
				inAndCondition.append(inOption);
			}

			boolean addSetStatement = firstDataset && isIndexed && levelInVar == null;
			if (addSetStatement) {
				code.append("\n    set ");
			} else {
				code.append("\n        ");
			}
			code.append("_curfilt").append(".").append("ovrdunits")
					.append(level.getLibName());
			code.append("(in=").append(inOption);
			if (byNameCondition != null && byNameCondition.length() > 0) {
				code.append(" where=(").append(byNameCondition).append(")");
			}
			code.append(")");

			if (addSetStatement) {
				code.append(";");
			}
			code.append("\n");

			if (addLengthStatement) {
				assignStatements.append("\n    length ").append(varname).append(" $1;");
			}

			if (useLevelInVar) {
				assignStatements.append("\n      ").append(varname).append(" = 'Y';\n");
			} else {
				assignStatements.append("\n    if ").append(inOption).append(" then");
				assignStatements.append("\n      ").append(varname).append(" = 'Y';");
				assignStatements.append("\n    else");
				assignStatements.append("\n      ").append(varname).append(" = 'N';\n");
			}
		}
		return code;
	}

	/**
	 * Only the row count is checked: any row gives 'Y'. The table itself is never read.
	 */
	private static StringBuffer getCodeToJoinOverrideVariableAtTop(HierarchyLevel level)
			throws HierarchyLevelException {

		StringBuffer code = new StringBuffer();
		String varname = FilterVariable.toString(1003, "_OVERRIDE_");

		code.append("\n    ovrd_dsid = open('").append("_curfilt").append(".")
				.append("ovrdunits").append(level.getLibName()).append("');");
		code.append("\n    if ovrd_dsid ne 0 then do;");
		code.append("\n      ovrd_nobs = attrn(ovrd_dsid,'NLOBS');");
		code.append("\n      ovrd_dsid = close(ovrd_dsid);");
		code.append("\n    end;");
		code.append("\n    else do;");
		code.append("\n      ovrd_nobs = 0;");
		code.append("\n    end;");

		code.append("\n    if ovrd_nobs = 0 then");
		code.append("\n      ").append(varname).append(" = 'N';");
		code.append("\n    else");
		code.append("\n      ").append(varname).append(" = 'Y';");
		code.append("\n    drop ovrd_nobs ovrd_dsid;\n");

		return code;
	}

	private static StringBuffer getCodeToJoinSOFdataset(HierarchyLevel level, String dataset,
			boolean isThisFitRegion, Map outstatVars, Map recstatVars, String outstatCondition,
			String recstatCondition, StringBuffer inAndCondition, Set dropVars, boolean isIndexed,
			StringBuffer assignStatements, String byNames, String keyName, int nDatasets,
			String levelInVar, String byNameCondition, boolean doesDatasetHaveOneObsPerSeries)
			throws HierarchyLevelException {

		boolean firstDataset = nDatasets == 0;
		// _REGION_ is always kept because every read filters on it.
		StringBuffer keep = new StringBuffer("_REGION_");
		StringBuffer rename = new StringBuffer();
		new StringBuffer();
		int iKeep = 0;

		boolean addOutCondition = false;
		if (outstatCondition != null && outstatCondition.length() > 0) {
			addOutCondition = true;
		}
		boolean addReconCondition = false;
		String modifiedRecstatCondition = null;
		// Recon statistics are read from this dataset only when the level names no reconciliation
		// dataset.
		if (recstatVars != null && level.getReconciliationDataSetName() == null) {
			if (recstatCondition != null && recstatCondition.length() > 0) {
				addReconCondition = true;
				modifiedRecstatCondition = new String(recstatCondition);
			}

			Iterator iter = recstatVars.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry vartypes = (Map.Entry) iter.next();
				String recvar = (String) vartypes.getKey();
				Integer[] recTypes = (Integer[]) ((Set) vartypes.getValue()).toArray(new Integer[0]);
				// If there are statistics and reconciliation statistics both use the same
				// variable, then read in the statistics variables as reconciliation variables and
				// assign them to the statistics variables
				Set outTypeSet = (Set) outstatVars.get(recvar);
				// A variable that is both a statistic and a recon statistic is read once under its
				// statistic name. The recon names are then assigned from it, so the recon
				// condition is rewritten to the statistic name.
				if (outTypeSet != null) {
					// Only the first type of the statistic set names the variable read from the
					// table.
					Integer outType = ((Integer[]) outTypeSet.toArray(new Integer[0]))[0];
					String renamedOutvar = FilterVariable.toString(outType.intValue(), recvar);
					for (int i = 0; i < recTypes.length; i++) {
						String renamedRecvar = FilterVariable.toString(recTypes[i].intValue(),
								recvar);
						assignStatements.append("    ").append(renamedRecvar).append(" = ")
								.append(renamedOutvar).append(";\n");

						if (addReconCondition) { // change the recon var to its statistics var
							// The pattern matches the recon name only at the start or after
							// whitespace, and it swallows that whitespace, so the replacement
							// re-adds one space. For example, with recon name "a" and statistic
							// name "b", "x>0 AND a>1" becomes "x>0 AND b>1". \Q..\E makes the name
							// match literally.
							modifiedRecstatCondition = modifiedRecstatCondition.replaceAll(
									"(?:^|\\s)\\Q" + renamedRecvar + "\\E", " " + renamedOutvar);
						}
					}
				} else {
					// The first type names the renamed variable, and every further type is
					// assigned a copy of it.
					String renamedVar = FilterVariable.toString(recTypes[0].intValue(), recvar);

					// iKeep is shared with the statistics loop below, so the line wrapping
					// continues across both lists. Keep breaks before every 10th name and rename
					// before every 5th pair, so the 11th name starts a new keep line.
					if (iKeep != 0) {
						if ((iKeep % 10) == 0) {
							keep.append("\n              ");
						}
						if ((iKeep % 5) == 0) {
							rename.append("\n                  ");
						}
					}

					keep.append(" ").append(recvar);
					rename.append(" ").append(recvar).append("=").append(renamedVar);
					iKeep++;

					for (int i = 1; i < recTypes.length; i++) {
						assignStatements.append("    ")
								.append(FilterVariable.toString(recTypes[i].intValue(), recvar))
								.append(" = ").append(renamedVar).append(";\n");
					}
				}
			}
		}

		Iterator iter = outstatVars.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry vartypes = (Map.Entry) iter.next();
			String var = (String) vartypes.getKey();
			Integer[] types = (Integer[]) ((Set) vartypes.getValue()).toArray(new Integer[0]);
			String renamedVar = FilterVariable.toString(types[0].intValue(), var);

			if (iKeep != 0) {
				if ((iKeep % 10) == 0) {
					keep.append("\n              ");
				}
				if ((iKeep % 5) == 0) {
					rename.append("\n                  ");
				}
			}

			keep.append(" ").append(var);
			rename.append(" ").append(var).append("=").append(renamedVar);
			iKeep++;

			for (int i = 1; i < types.length; i++) {
				assignStatements.append("    ")
						.append(FilterVariable.toString(types[i].intValue(), var)).append(" = ")
						.append(renamedVar).append(";\n");
			}
		}

		boolean isAndConditionSpecified = addOutCondition || addReconCondition;
		StringBuffer code = new StringBuffer();
		// setup merged dataset
		if (isIndexed && !firstDataset) {
			// In the keyed branch a '|' goes into inAndCondition instead of an in= name. Rows
			// failing the condition jump to _next, so the generated step must define that label.
			if (isAndConditionSpecified && inAndCondition != null) {
				inAndCondition.append('|');
			}

			// With one observation per series a single keyed read is enough, and the condition is
			// negated to skip failing series.
			if (doesDatasetHaveOneObsPerSeries) {
				code.append("\n    set ").append(level.getLibName()).append(".").append(dataset);
				code.append("\n         (keep=").append(byNames).append(" ").append(keep);
				code.append("\n          rename=(").append(rename).append("))");
				code.append("\n       key=").append(keyName).append(";\n");

				if (isAndConditionSpecified) {
					code.append("\n    if NOT(");
					if (addOutCondition) {
						code.append(outstatCondition);
					}
					if (addReconCondition) {
						if (addOutCondition) {
							code.append("\n        AND ").append(modifiedRecstatCondition);
						} else {
							code.append(modifiedRecstatCondition);
						}
					}
					code.append(") then");
					code.append("\n      go to _next;");
				}

			} else {
				if (isAndConditionSpecified) {
					// _and_ is added to dropVars so it stays out of the output.
					dropVars.add("_and_");
					code.append("\n    ").append("_and_").append(" = 0;");
				}
				// This loop reads keyed rows until the lookup fails or a row with the wanted
				// _REGION_ turns up. _and_ stays 0 if no such row exists or the condition fails,
				// and then the series is skipped.
				code.append("\n    do while(1);");
				code.append("\n      set ").append(level.getLibName()).append(".").append(dataset);
				code.append("\n         (keep=").append(byNames).append(" ").append(keep);
				code.append("\n          rename=(").append(rename).append("))");
				code.append("\n         key=").append(keyName).append(";\n");
				code.append("\n      if _IORC_ ne %sysrc(_SOK) then leave;");
				code.append("\n      if (").append("_REGION_").append("=");
				if (isThisFitRegion) {
					code.append("'FIT'");
				} else {
					code.append("'FORECAST'");
				}
				code.append(") then do;");
				if (isAndConditionSpecified) {
					code.append("\n        if (");
					if (addOutCondition) {
						code.append(outstatCondition);
					}
					if (addReconCondition) {
						if (addOutCondition) {
							code.append("\n            AND ").append(modifiedRecstatCondition);
						} else {
							code.append(modifiedRecstatCondition);
						}
					}
					code.append(") then");
					code.append("\n          ").append("_and_").append(" = 1;");
				}
				code.append("\n        leave;");
				code.append("\n      end;");
				code.append("\n    end;");

				if (isAndConditionSpecified) {
					code.append("\n    if ").append("_and_")
							.append(" = 0 then go to _next;");
				}
			}

			code.append("\n");
		} else {
			String inOption = null;
			boolean useLevelInVar = false;
			if (levelInVar != null && firstDataset) {
				inOption = levelInVar;
				useLevelInVar = true;
			} else {
				inOption = "_in" + Integer.toString(nDatasets);
			}

			if (!isIndexed && isAndConditionSpecified && inAndCondition != null && !useLevelInVar) {
				if (inAndCondition.length() > 0) {
					inAndCondition.append(" AND ");
				}
				inAndCondition.append(inOption);
			}

			boolean addSetStatement = firstDataset && isIndexed && levelInVar == null;
			if (addSetStatement) {
				if (isAndConditionSpecified) {
					code.append("\n  set ");
				} else {
					code.append("\n    set ");
				}
			} else {
				code.append("\n        ");
			}
			code.append(level.getLibName()).append(".").append(dataset).append("(in=")
					.append(inOption);
			code.append("\n           keep=").append(byNames).append(" ").append(keep);
			code.append("\n           rename=(").append(rename).append(")");
			// The region test always comes first, then the by-name, statistics and recon
			// conditions, each joined with AND.
			code.append("\n           where=(").append("_REGION_").append(" = ");
			if (isThisFitRegion) {
				code.append("'FIT'");
			} else {
				code.append("'FORECAST'");
			}

			if (byNameCondition != null && byNameCondition.length() > 0) {
				code.append("\n                  AND ").append(byNameCondition);
			}
			if (addOutCondition) {
				code.append("\n                  AND ").append(outstatCondition);
			}
			if (addReconCondition) {
				code.append("\n                  AND ").append(modifiedRecstatCondition);
			}
			code.append("))");
			if (addSetStatement) {
				code.append(";");
			}
			code.append("\n");
		}
		return code;
	}

	/**
	 * Convert a set of FilterVariables into a map of variable type to List of variables that have
	 * that type.
	 * 
	 * @param vars Set of filter variables
	 * @return keyed on the variable type. Each key points to a List of variables that have the
	 *         corresponding type.
	 */
	private static Map getVariablesByType(Set vars) {
		// Duplicates stay in each list, and an empty set gives an empty map.
		Map bytype = new HashMap();

		Iterator iter = vars.iterator();
		while (iter.hasNext()) {
			FilterVariable var = (FilterVariable) iter.next();
			Integer typekey = new Integer(var.getType());
			List varList = (List) bytype.get(typekey);
			if (varList == null) {
				varList = new ArrayList();
				bytype.put(typekey, varList);
			}
			varList.add(var);
		}
		return bytype;
	}

	/**
	 * Collapses each type's variables to their distinct names, so a name appearing twice is kept
	 * once.
	 */
	private static Map formKeepSetByType(Map variablesByType) {
		Map outmap = new HashMap();

		Iterator iter = variablesByType.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry keyval = (Map.Entry) iter.next();
			Integer typekey = (Integer) keyval.getKey();
			Set uniqueKeep = new HashSet();
			List variables = (List) keyval.getValue();
			Iterator varIter = variables.iterator();
			while (varIter.hasNext()) {
				FilterVariable var = (FilterVariable) varIter.next();
				uniqueKeep.add(var.getName());
			}
			outmap.put(typekey, uniqueKeep);
		}
		return outmap;
	}
}
