package com.ralnoro.analytics.forecasting.client.impl.filter;

import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.impl.HierarchyLevelImpl;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectImpl;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FilterCodeGenerator {

    /**
     * Builds the SAS code that joins the filter sources for one hierarchy level onto the source
     * dataset and writes destinationDataset. There are two modes. When the level has an index,
     * each extra source is read with a key= lookup inside one data step. Without an index, sources
     * are sorted where needed and merged by the BY names. Optional sources are added in a fixed
     * order: override (key 1003), note (key 1004), the fit and forecast statistics sets, then keys
     * 1013, 1012 and 1014. keepSetByType must not be null; conditionsByType and
     * statementsToSetInvalidVarsToMissing may be null.
     */
    private static String getJoinCode(HierarchyLevel level,
                                      int levelIdentifierColumnValue, 
                                      String destinationDataset, 
                                      String sourceDataset,
                                      String inSourceOptions,
                                      boolean isSourceAview, 
                                      boolean sourceDataSorted,
                                      boolean dropNameFromSource,
                                      Map keepSetByType,
                                      Map conditionsByType,
                                      SOFVarConditionStore sofVarConditionStore,
                                      StringBuffer statementsToSetInvalidVarsToMissing,
                                      ForecastingProjectImpl projectRmi) throws HierarchyFilterException {
    	
    	//NOTE:
    	//levelIdentifierColumnValue could be -1 if we don't want to add the corresponding column
    	
        boolean addDatastepForSOFFilters;
        {
            try {
                StringBuffer code = new StringBuffer();
                boolean nameNeededInBaseView = isNameNeeded(projectRmi);
                String byNames = formByNameList(level, nameNeededInBaseView);
                // The level counts as indexed only when this returns a non-blank name. The same
                // name is later used as the key= of every indexed lookup.
                String keyName = ((HierarchyLevelImpl)level).getIndexName("WHATEVER");
                boolean isIndexed = keyName.trim().length() > 0;

                Integer[] nonSofOvrdNoteTypesToProcess = new Integer[] {
                        new Integer(1013),
                        new Integer(1012),
                        new Integer(1014)
                };
                // Each array in the condition store holds two slots. Slot 1 is used when the level
                // has no reconciliation data set name, otherwise slot 0.
                int sofVarConditionStoreIndex = (level.getReconciliationDataSetName() == null) ? 1 : 0;
                Map outstatFitVars = sofVarConditionStore.outstatFitVars[sofVarConditionStoreIndex];
                Map outstatForVars = sofVarConditionStore.outstatForVars[sofVarConditionStoreIndex];
                Map recstatFitVars = sofVarConditionStore.recstatFitVars[sofVarConditionStoreIndex];
                Map recstatForVars = sofVarConditionStore.recstatForVars[sofVarConditionStoreIndex];
                String outstatFitCondition = sofVarConditionStore.outstatFitCondition[sofVarConditionStoreIndex];
                String outstatForCondition = sofVarConditionStore.outstatForCondition[sofVarConditionStoreIndex];
                String recstatFitCondition = sofVarConditionStore.recstatFitCondition[sofVarConditionStoreIndex];
                String recstatForCondition = sofVarConditionStore.recstatForCondition[sofVarConditionStoreIndex];
                boolean outstatFit = sofVarConditionStore.outstatFit[sofVarConditionStoreIndex];
                boolean outstatFor = sofVarConditionStore.outstatFor[sofVarConditionStoreIndex];
                boolean recstatFit = sofVarConditionStore.recstatFit[sofVarConditionStoreIndex];
                boolean recstatFor = sofVarConditionStore.recstatFor[sofVarConditionStoreIndex];
                boolean isBackZero = (FilterVariable.getBackValue(projectRmi.openProjectPreferences().getProcedureSettings()) == 0);

                //by name conditions (if any) to be added where possible
                StringBuffer bynameConditions = new StringBuffer();
                // Keys 1000 and 1001 are combined with AND. For example, "a=1" and "b=2" give "a=1
                // AND b=2". The result is applied to the base source and to every non-indexed type
                // source below.
                if (conditionsByType != null) {
                    // by variable conditions
                    String byConditions = (String)conditionsByType.get(new Integer(1000));
                    if (byConditions != null && byConditions.length() > 0) {
                        bynameConditions.append(byConditions);
                    }
                    // _name_ value conditions
                    String nameCondition = (String)conditionsByType.get(new Integer(1001));
                    if (nameCondition != null && nameCondition.length() > 0) {
                        if (bynameConditions.length() > 0) {
                            bynameConditions.append(" AND ");
                        }
                        bynameConditions.append(nameCondition);
                    }
                }
                
                    String sourceToUse = sourceDataset;
                        int nDatasets = 0;
                        StringBuffer inAndCondition = new StringBuffer();
                        if (sourceToUse != null) {
                            if (!isIndexed) {
                                // The in= flag of the base source is part of the final subsetting
                                // IF only in the merge mode. In the indexed mode the base source
                                // has no in= flag.
                                inAndCondition.append("_in"+Integer.toString(nDatasets));
                                if (!sourceDataSorted && byNames.length() > 0) {
                                    // source must be prepared -> sorted and optionally with _name_ dropped
                                    code.append("proc sort data=").append(sourceDataset);
                                    boolean optionsAdded = false;
                                    if (inSourceOptions.length() > 0) {
                                        code.append("(").append(inSourceOptions);
                                        optionsAdded = true;
                                        // Options already applied in the sort must not be applied
                                        // again when the sorted output is read. For that reason
                                        // they are cleared here.
                                        inSourceOptions = "";
                                    }
                                    if (dropNameFromSource) {
                                        if (!optionsAdded) {
                                            code.append("(");
                                            optionsAdded = true;
                                        } else {
                                            code.append(" ");                                        
                                        }
                                        code.append("drop=_name_");
                                        // Cleared for the same reason: _name_ is already dropped
                                        // from the sorted output.
                                        dropNameFromSource = false;
                                    }
                                    if (optionsAdded) {
                                        code.append(")");
                                    }
                                    code.append(" out=").append(destinationDataset).append(";\n");
                                    code.append("  by ").append(byNames).append(";\n");
                                    code.append("run;\n");
                                    // From here on the base source is the sorted copy, written to
                                    // destinationDataset.
                                    sourceToUse = destinationDataset;
                                }
                            }
                            // The base source takes position 0 even when indexed, so joined
                            // sources are numbered from _in1 on.
                            nDatasets++;
                        }
                        
                        StringBuffer datastepContents = new StringBuffer();
                        Set dropVars = new HashSet();
                        StringBuffer assignStatements = new StringBuffer();
                        Integer ovrdTypekey = new Integer(1003);
                        boolean ovrdProcessed = false;
                        // Override and note sources that carry conditions are joined first, with
                        // their in= flags added to the AND condition. Those that are only kept are
                        // joined later, without a condition (see below).
                        if (conditionsByType != null && conditionsByType.containsKey(ovrdTypekey)) {
                            boolean isAndConditionSpecified = true;
                            datastepContents.append(getCodeToJoinOverrideVariable(level, isIndexed, assignStatements, keyName, true, nDatasets, null, isAndConditionSpecified, inAndCondition, bynameConditions.toString()));
                            nDatasets++;
                            ovrdProcessed = true;
                        }
                        Integer noteTypekey = new Integer(1004);
                        boolean noteProcessed = false;
                        if (conditionsByType != null && conditionsByType.containsKey(noteTypekey)) {
                            boolean isAndConditionSpecified = true;
                            datastepContents.append(getCodeToJoinNoteVariable(level, isIndexed, assignStatements, nameNeededInBaseView, keyName, true, nDatasets, null, isAndConditionSpecified, inAndCondition, bynameConditions.toString()));
                            nDatasets++;
                            dropVars.add("note");
                            noteProcessed = true;
                        }
                        addDatastepForSOFFilters = false;
                        if (outstatFit || recstatFit || outstatFor || recstatFor) {
                            dropVars.add("_REGION_");
                            if (outstatFit) {
                                // outstat fit
                                datastepContents.append(getCodeToJoinSOFdataset(level, "outstat", true, outstatFitVars, recstatFitVars, outstatFitCondition, recstatFitCondition, inAndCondition, dropVars, isIndexed, assignStatements, byNames, keyName, nDatasets, null, bynameConditions.toString(), isBackZero));
                                nDatasets++;
                            }
                            if (recstatFit) {
                                // recstat fit
                                datastepContents.append(getCodeToJoinSOFdataset(level, "recstat", true, recstatFitVars, null, recstatFitCondition, null, inAndCondition, dropVars, isIndexed, assignStatements, byNames, keyName, nDatasets, null, bynameConditions.toString(), isBackZero));
                                nDatasets++;
                            }
                            if (outstatFor) {
                                // When both the fit and forecast sets of the same kind are
                                // requested, both would join the same "outstat" source. The
                                // forecast join is therefore deferred to a second data step that
                                // reads destinationDataset.
                                if (outstatFit) {
                                    addDatastepForSOFFilters = true;
                                } else {
                                    datastepContents.append(getCodeToJoinSOFdataset(level, "outstat", false, outstatForVars, recstatForVars, outstatForCondition, recstatForCondition, inAndCondition, dropVars, isIndexed, assignStatements, byNames, keyName, nDatasets, null, bynameConditions.toString(), isBackZero));
                                    nDatasets++;
                                }
                            }
                            if (recstatFor) {
                                if (recstatFit) {
                                    addDatastepForSOFFilters = true;
                                } else {
                                    datastepContents.append(getCodeToJoinSOFdataset(level, "recstat", false, recstatForVars, null, recstatForCondition, null, inAndCondition, dropVars, isIndexed, assignStatements, byNames, keyName, nDatasets, null, bynameConditions.toString(), isBackZero));
                                    nDatasets++;
                                }
                            }
                        }
                        // Reached with zero datasets only when sourceDataset is null and nothing
                        // was joined above. The step would then have no input.
                        if (nDatasets == 0) {
                            throw new HierarchyFilterException(new IllegalStateException("An SOF dataset should have been joined at this point"));
                        }
                        
                        if (!ovrdProcessed && keepSetByType.containsKey(ovrdTypekey)) {
                            datastepContents.append(getCodeToJoinOverrideVariable(level, isIndexed, assignStatements, keyName, true, nDatasets, null, false, null, bynameConditions.toString()));
                            nDatasets++;
                        }
                        if (!noteProcessed && keepSetByType.containsKey(noteTypekey)) {
                            datastepContents.append(getCodeToJoinNoteVariable(level, isIndexed, assignStatements, nameNeededInBaseView, keyName, true, nDatasets, null, false, null, bynameConditions.toString()));
                            nDatasets++;
                            dropVars.add("note");
                        }
                        
                        Set tempDatasets = new HashSet();
                        // The array order fixes the in= numbering and the order of sources in the
                        // merge.
                        for (int itype = 0; itype < nonSofOvrdNoteTypesToProcess.length; itype++) {
                            Integer typekey = nonSofOvrdNoteTypesToProcess[itype];
                            if (keepSetByType.containsKey(typekey)) {
                                StringBuffer sourceData = new StringBuffer();
                                StringBuffer typeSpecificConditionToAdd = new StringBuffer();
                                StringBuffer typeSpecificDropVars = new StringBuffer();
                                StringBuffer typeSpecificKeepVars = new StringBuffer();
                                StringBuffer typeSpecificRenames = new StringBuffer();
                                getTypeLevelSpecificData(typekey, 
                                                         level.getReconciliationDataSetName() == null, 
                                                         projectRmi, 
                                                         sourceData, 
                                                         typeSpecificConditionToAdd, 
                                                         typeSpecificDropVars, 
                                                         typeSpecificKeepVars, 
                                                         typeSpecificRenames,
                                                         null);

                                StringBuffer keep = new StringBuffer();
                                StringBuffer rename = new StringBuffer();
                                StringBuffer conditionsToAdd = new StringBuffer();
                                Set keepvars = (Set)keepSetByType.get(typekey);                    
                                int nKeep = 0;
                                Iterator iter = keepvars.iterator();
                                while (iter.hasNext()) {
                                    String varName = (String)iter.next();
                                    // Each kept variable is renamed to the name
                                    // FilterVariable.toString gives for this type. The where=
                                    // conditions below are written against these names.
                                    String renamedVar = FilterVariable.toString(typekey.intValue(), varName);
                                    keep.append(" ").append(varName);
                                    rename.append(" ").append(varName).append("=").append(renamedVar);
                                    nKeep++;
                                }
                                if (!keepvars.contains(typeSpecificKeepVars)) {
                                    keep.append(" ").append(typeSpecificKeepVars);
                                }
                                rename.append(" ").append(typeSpecificRenames);
                                if (typeSpecificDropVars.length() > 0) {
                                    dropVars.add(typeSpecificDropVars.toString());
                                }

                                boolean isAndConditionSpecified = false;
                                if (conditionsByType != null){
                                    String conditions = (String)conditionsByType.get(typekey);
                                    if (conditions != null && conditions.length() > 0) {
                                        conditionsToAdd.append(conditions);
                                        isAndConditionSpecified = true;
                                    }
                                }
                                if (!isIndexed) {
                                    if (typeSpecificConditionToAdd.length() > 0) {
                                        // Type-specific conditions go first, with AND inserted
                                        // right after them. For example, type-specific "x>0" plus
                                        // user "y=1" gives "x>0 AND y=1". BY/_name_ conditions are
                                        // then appended with another AND.
                                        conditionsToAdd.insert(0, typeSpecificConditionToAdd);
                                        if (isAndConditionSpecified) {
                                            conditionsToAdd.insert(typeSpecificConditionToAdd.length(), " AND ");
                                        }
                                    }
                                    // by conditions for views (where clause)
                                    if (bynameConditions != null && bynameConditions.length() > 0) {
                                        if (conditionsToAdd.length() > 0) {
                                            conditionsToAdd.append(" AND ");
                                        }
                                        conditionsToAdd.append(bynameConditions);
                                    }
                                    
                                    StringBuffer sourceOptions = new StringBuffer();
                                    // The BY variables are always kept, or the merge by byNames
                                    // would fail.
                                    sourceOptions.append("\n           keep=").append(byNames).append(" ").append(keep);
                                    sourceOptions.append("\n           rename=(").append(rename).append(")");
                                    if (conditionsToAdd.length() > 0) {
                                        sourceOptions.append("\n           where=(").append(conditionsToAdd).append(")");
                                    }
                                    
                                    String tempMergeSource = null;  // null if direct merge OR name of dataset to merge
                                    // Only key 1013 with _name_ needed in the base view goes
                                    // through a temporary sorted work dataset. Its keep, rename
                                    // and where options are applied in that sort, so the merge
                                    // below reads it without options.
                                    if (typekey.intValue() == 1013) {
                                        // special case for views with variable _name_
                                        if (nameNeededInBaseView) {
                                            // must do by separately (since variable _name_ is ambiguous) -> use temporary sorted work dataset
                                            String tempOut = "_tmp_dsum_sorted";
                                            // Collected so that every temporary dataset is deleted
                                            // once all steps have been generated.
                                            tempDatasets.add(tempOut);
                                            tempMergeSource = "work."+tempOut;
                                            code.append("proc sort\n    data=").append(level.getLibName()).append(".").append(sourceData);
                                            code.append("(").append(sourceOptions).append(")");
                                            code.append("\n    out=work.").append(tempOut);
                                            code.append(";\n  by ").append(byNames);
                                            code.append(";\nrun;\n\n");
                                        }
                                    }
                                    
                                    String inOption = "_in"+Integer.toString(nDatasets);
                                    // Only sources with user conditions restrict the output rows.
                                    // Sources that are merely kept add columns but never drop
                                    // rows.
                                    if (isAndConditionSpecified) {
                                        if (inAndCondition.length() > 0) {
                                            inAndCondition.append(" AND ");
                                        }
                                        inAndCondition.append(inOption);
                                    }
                                    datastepContents.append("\n        ");
                                    if (tempMergeSource != null) {
                                        datastepContents.append(tempMergeSource).append("(in=").append(inOption).append(")");                                        
                                    } else {
                                        datastepContents.append(level.getLibName()).append(".").append(sourceData);
                                        datastepContents.append("(in="+inOption+" ").append(sourceOptions).append(")");
                                    }
                                    datastepContents.append("\n");
                                } else {
                                    
                                    // conditions: add them to the code only when necessary
                                    if (isAndConditionSpecified) {
                                        // In the indexed mode this content is never emitted as
                                        // code. It only makes inAndCondition non-empty, so that
                                        // the explicit output and the _next label are generated.
                                        inAndCondition.append('|');
                                        dropVars.add("_and_");
                                        datastepContents.append("\n    "). append("_and_"). append(" = 0;");
                                    }

                                    // The loop runs at most once per row. It stops on a failed key
                                    // lookup or, after one match, at the leave. It exists so that
                                    // a failed lookup can skip the rest of the lookup code.
                                    datastepContents.append("\n    do while(1);");
                                    datastepContents.append("\n      set ").append(level.getLibName()).append(".").append(sourceData)
                                                    .append("\n          (keep=").append(byNames).append(" ").append(keep)
                                                    .append("\n           rename=("+rename+"))");
                                    datastepContents.append("\n         key=").append(keyName).append(";\n");
                                    // A lookup that is not successful leaves _and_ at 0. The row
                                    // is then skipped when a condition is set.
                                    datastepContents.append("\n      if _IORC_ ne %sysrc(_SOK) then leave;");
                                    if (typeSpecificConditionToAdd.length() > 0) {
                                        datastepContents.append("\n      if (").append(typeSpecificConditionToAdd).append(") then do;");
                                    }
                                    if (isAndConditionSpecified) {
                                        datastepContents.append("\n      if (").append(conditionsToAdd).append(") then");
                                        datastepContents.append("\n        ").append("_and_").append(" = 1;");
                                    }
                                    datastepContents.append("\n      leave;");
                                    if (typeSpecificConditionToAdd.length() > 0) {
                                        datastepContents.append("\n      end;");
                                    }
                                    datastepContents.append("\n    end;");
                                    if (isAndConditionSpecified) {
                                        // Jumps past the output statement to the _next label
                                        // written after the step's body.
                                        datastepContents.append("\n    if ").append("_and_").append(" = 0 then go to _next;\n");
                                    }                                    
                                }
                                nDatasets++;
                            }
                        }
                        
                        // generates the datastep
                        code.append("data ").append(destinationDataset);
                        // dropVars is a HashSet, so the order of the drop list is not fixed.
                        // Duplicates such as "note" appear only once.
                        if (dropVars.size() > 0) {
                            code.append(" (drop=");
                            Iterator iter = dropVars.iterator();
                            while (iter.hasNext()) {
                                code.append(" ").append((String)iter.next());
                            }
                            code.append(")");
                        }
                        code.append(";\n");
                        
                        // In the indexed mode the extra sources are read by key= inside the step,
                        // so only the base source appears in the set statement. With a null
                        // sourceDataset there is no set statement here at all.
                        if (isIndexed) {
                            if (sourceToUse != null) {
                                code.append("    set ");
                                code.append(sourceToUse);
                                if (inSourceOptions.length() > 0 || bynameConditions != null && bynameConditions.length() > 0) {
                                    code.append("(");
                                    if (inSourceOptions.length() > 0) {
                                        code.append(inSourceOptions);
                                    }
                                    if (bynameConditions != null && bynameConditions.length() > 0) {
                                        code.append(" where=(").append(bynameConditions).append(")");
                                    }                                        
                                    code.append(")");                                        
                                }
                                code.append(";\n");
                            }
                        } else {
                            // A single input uses set. Several inputs use merge, and the BY
                            // statement is added only then.
                            if (nDatasets == 1) {
                                code.append("    set   ");
                            } else {
                                code.append("    merge ");
                            }
                            if (sourceToUse != null) {
                                code.append(sourceToUse).append("(in=_in0");
                                if (inSourceOptions.length() > 0) {
                                    code.append(" ").append(inSourceOptions);
                                }
                                if (dropNameFromSource) {
                                    code.append(" drop=_name_");
                                }
                                if (bynameConditions != null && bynameConditions.length() > 0) {
                                    code.append(" where=(").append(bynameConditions).append(")");
                                }                                        
                                code.append(")\n");                                        
                            }    
                        }
                        code.append(datastepContents);
                        
                        if (isIndexed) {
                            if (assignStatements.length() > 0) {
                                code.append("\n").append(assignStatements);
                            }
                            if (statementsToSetInvalidVarsToMissing != null) {
                                code.append(statementsToSetInvalidVarsToMissing);
                            }
                            // A negative value means no _levelnby_ column is written.
                            if (levelIdentifierColumnValue >= 0) {
                                code.append("\n    ").append("_levelnby_").append(" = ").append(levelIdentifierColumnValue).append(";");
                            }
                            // Must match the go to _next statements. Both are produced only when
                            // some condition was added to inAndCondition.
                            if (inAndCondition.length() > 0) {
                                code.append("\n    output;");
                                code.append("\n    _next:");
                            }
                            // Resets _ERROR_, which unsuccessful key= lookups set, for every row
                            // that reaches here.
                            code.append("\n    _ERROR_ = 0;");
                        } else {
                            // Closes the set or merge statement whose dataset list was appended
                            // from datastepContents.
                            code.append("        ;");
                            if (nDatasets > 1 && byNames.length() > 0) {
                                code.append("\n  by ").append(byNames).append(";\n");
                            }
                            if (assignStatements.length() > 0) {
                                code.append("\n").append(assignStatements);
                            }
                            if (levelIdentifierColumnValue >= 0) {
                                code.append("\n  ").append("_levelnby_").append(" = ").append(levelIdentifierColumnValue).append(";");
                            }
                            if (statementsToSetInvalidVarsToMissing != null) {
                                code.append(statementsToSetInvalidVarsToMissing);
                            }
                            if (inAndCondition.length() > 0) {
                                // Keeps only rows present in every source that carries a
                                // condition, for example "_in0 AND _in1 AND _in3".
                                code.append("\n  if ").append(inAndCondition).append(";");
                            }
                        }
                        code.append("\nrun;\n");
                        
                        // The second step starts from empty state. destinationDataset is its first
                        // input, so numbering restarts at 1. BY/_name_ conditions are passed as
                        // null because the first step already applied them.
                        if (addDatastepForSOFFilters) {                        
                            datastepContents.delete(0, datastepContents.length());
                            assignStatements.delete(0, assignStatements.length());
                            dropVars.clear();
                            // _REGION_ is added again because the set was cleared above.
                            dropVars.add("_REGION_");
                            nDatasets = 1;
                            inAndCondition.delete(0, inAndCondition.length());
                            if (outstatFor) {
                                datastepContents.append(getCodeToJoinSOFdataset(level, "outstat", false, outstatForVars, recstatForVars, outstatForCondition, recstatForCondition, inAndCondition, dropVars, isIndexed, assignStatements, byNames, keyName, nDatasets, null, null, isBackZero));
                                nDatasets++;
                            }
                            if (recstatFor) {
                                datastepContents.append(getCodeToJoinSOFdataset(level, "recstat", false, recstatForVars, null, recstatForCondition, null, inAndCondition, dropVars, isIndexed, assignStatements, byNames, keyName, nDatasets, null, null, isBackZero));
                                nDatasets++;
                            }
                            
                            code.append("data ").append(destinationDataset);
                            code.append("(drop=");
                            Iterator iter = dropVars.iterator();
                            while (iter.hasNext()) {
                                code.append(" ").append((String)iter.next());
                            }
                            code.append(");\n");

                            if (isIndexed) {
                                code.append("    set ").append(destinationDataset).append(";\n");
                            } else {
                                // _inpage limits the output to rows produced by the first step, so
                                // merged forecast rows cannot add new BY groups.
                                code.append("    merge ").append(destinationDataset).append("(in=_inpage)\n");
                            }
                            code.append(datastepContents);
                            
                            if (isIndexed) {
                                if (inAndCondition.length() > 0) {
                                    code.append("\n    output;");
                                    code.append("\n    _next:");
                                }
                                code.append("\n    _ERROR_ = 0;");
                            } else {
                                code.append("\n  ;");
                                if (byNames.length() > 0) {
                                    code.append("\n  by ").append(byNames).append(";");
                                }
                                if (assignStatements.length() > 0) {
                                    code.append("\n").append(assignStatements);
                                }
                                code.append("\n  if ").append("_inpage");
                                if (inAndCondition.length() > 0) {
                                    code.append(" AND ").append(inAndCondition);
                                }
                                code.append(";");
                            }
                            code.append("\nrun;\n");
                        }
                        
                        // Runs after all data steps, since the merge reads the temporary sorted
                        // datasets.
                        if (tempDatasets.size() > 0) {
                            code.append("\nproc datasets nolist nowarn library=work;\n");
                            code.append("  delete");
                            Iterator iter = tempDatasets.iterator();
                            while (iter.hasNext()) {
                                code.append(" ").append(iter.next());
                            }
                            code.append(";\nquit;\n");
                        }
                
                return code.toString();
            } catch (Exception e) {
                throw new HierarchyFilterException(e);
            }
        }
    }


}
