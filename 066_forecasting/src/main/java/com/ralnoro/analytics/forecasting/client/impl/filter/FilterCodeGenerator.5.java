package com.ralnoro.analytics.forecasting.client.impl.filter;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.impl.HierarchyLevelImpl;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectImpl;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FilterCodeGenerator
{

    /**
     * Builds SAS data step code that joins each level's datasets into destinationDataset and
     * applies the given conditions. A second step is appended when forecast statistics must be
     * added to fit statistics.
     */
    private static String getJoinCodeWithConditions(final  HierarchyLevel[] levels, final String destinationDataset,
                                                    Map keepSetByType, Map conditionsByType,
                                                    final StringBuffer statementsToSetInvalidVarsToMissing,
                                                    final ForecastingProjectImpl projectRmi, final ServerSideFilterImpl filter) throws HierarchyFilterException
    {
        try
        {
            final SOFVarConditionStore sofVarConditionStore = new SOFVarConditionStore(keepSetByType, conditionsByType, projectRmi);
            // Index 0 is for levels with a reconciliation dataset name, index 1 for levels without
            // one. An entry is true only when both fit and forecast statistics are requested from
            // outstat or from recstat. That calls for a second data step, which joins the forecast
            // rows into the destination dataset.
            final boolean addStepToGetForecastSOF[] = new boolean[] {
                    (sofVarConditionStore.outstatFor[0] && sofVarConditionStore.outstatFit[0]) || (sofVarConditionStore.recstatFor[0] && sofVarConditionStore.recstatFit[0]),
                    (sofVarConditionStore.outstatFor[1] && sofVarConditionStore.outstatFit[1]) || (sofVarConditionStore.recstatFor[1] && sofVarConditionStore.recstatFit[1])
            };
            // isBackZero is only passed through to each SOF join.
            final boolean isBackZero = FilterVariable.getBackValue(projectRmi.openProjectPreferences().getProcedureSettings()) == 0;
            boolean isNextLabelRequired = false;
            final StringBuffer bynameConditions = new StringBuffer();
            // BY conditions (key 1000) and the name condition (key 1001) are joined with " AND ",
            // and null or empty parts are skipped. For example, "a" and "b" give "a AND b", while
            // "" and "b" give "b".
            if (conditionsByType != null)
            {
                // Combine the BY and name conditions.
                String byConditions = (String) conditionsByType.get(new Integer(1000));
                if (byConditions != null && byConditions.length() > 0)
                {
                    bynameConditions.append(byConditions);
                }
                String nameCondition = (String) conditionsByType.get(new Integer(1001));
                if (nameCondition != null && nameCondition.length() > 0)
                {
                    if (bynameConditions.length() > 0)
                    {
                        bynameConditions.append(" AND ");
                    }
                    bynameConditions.append(nameCondition);
                }
            }

            final Integer ovrdTypekey = new Integer(1003);
            final Integer noteTypekey = new Integer(1004);
            final boolean isOvrdConditionPresent = (conditionsByType != null && conditionsByType.containsKey(ovrdTypekey));
            final boolean isNoteConditionPresent = (conditionsByType != null && conditionsByType.containsKey(noteTypekey));
            final String ovrdVarname = FilterVariable.toString(ovrdTypekey.intValue(), "_OVERRIDE_");
            final String noteVarname = FilterVariable.toString(noteTypekey.intValue(), "_NOTE_");
            // A type that has a condition is joined early, as a filter. A type that is only kept
            // is joined after the SOF datasets with no condition, so the two flags are never both
            // true. keepSetByType is dereferenced without a null check, whereas conditionsByType
            // may be null.
            final boolean isOvrdVarPresent = (!isOvrdConditionPresent && keepSetByType.containsKey(ovrdTypekey));
            final boolean isNoteVarPresent = (!isNoteConditionPresent && keepSetByType.containsKey(noteTypekey));

            final Integer nonSofOvrdNoteTypesToProcess[] = new Integer[]
                    {
                            new Integer(1012),
                            new Integer(1013),
                            new Integer(1014)
                    };
            final boolean isNonSofOvrdNoteConditionPresent[] = new boolean[nonSofOvrdNoteTypesToProcess.length];
            final boolean isNonSofOvrdNoteVarPresent[] = new boolean[nonSofOvrdNoteTypesToProcess.length];

            // Types 1012 to 1014 follow the same rule as override and note: a condition makes them
            // a filtering join, otherwise a keep entry makes them a plain join.
            for (int i = 0; i < nonSofOvrdNoteTypesToProcess.length; i++)
            {
                if (conditionsByType != null && conditionsByType.containsKey(nonSofOvrdNoteTypesToProcess[i]))
                {
                    isNonSofOvrdNoteConditionPresent[i] = true;
                    isNonSofOvrdNoteVarPresent[i] = false;
                }
                else
                {
                    isNonSofOvrdNoteConditionPresent[i] = false;
                    if (keepSetByType.containsKey(nonSofOvrdNoteTypesToProcess[i]))
                    {
                        isNonSofOvrdNoteVarPresent[i] = true;
                    }
                    else
                    {
                        isNonSofOvrdNoteVarPresent[i] = false;
                    }
                }
            }

            final StringBuffer setStatementDatasets = new StringBuffer();
            final StringBuffer datastepContents = new StringBuffer();
            final Set dropVars = new HashSet();
            final boolean nameNeededInBaseView = isNameNeeded(projectRmi);

            // Levels are walked from last to first so the last level opens the chain with "if" and
            // every earlier level adds an "else if". Each block tests that level's own
            // _in<libname> flag, so exactly one level block runs for each observation read.
            for (int ilevel = (levels.length - 1); ilevel >= 0; ilevel--)
            {
                final HierarchyLevel level = levels[ilevel];
                final String byNames = formByNameList(level, nameNeededInBaseView);
                // A level with no reconciliation dataset name is treated as the reconciliation
                // level and uses slot 1 of the condition store.
                final boolean isReconLevel = (level.getReconciliationDataSetName() == null);
                final int sofVarConditionStoreIndex = (isReconLevel ? 1 : 0);
                final Map outstatFitVars = sofVarConditionStore.outstatFitVars[sofVarConditionStoreIndex];
                final Map outstatForVars = sofVarConditionStore.outstatForVars[sofVarConditionStoreIndex];
                final Map recstatFitVars = sofVarConditionStore.recstatFitVars[sofVarConditionStoreIndex];
                final Map recstatForVars = sofVarConditionStore.recstatForVars[sofVarConditionStoreIndex];
                final String outstatFitCondition = sofVarConditionStore.outstatFitCondition[sofVarConditionStoreIndex];
                final String outstatForCondition = sofVarConditionStore.outstatForCondition[sofVarConditionStoreIndex];
                final String recstatFitCondition = sofVarConditionStore.recstatFitCondition[sofVarConditionStoreIndex];
                final String recstatForCondition = sofVarConditionStore.recstatForCondition[sofVarConditionStoreIndex];
                final boolean outstatFit = sofVarConditionStore.outstatFit[sofVarConditionStoreIndex];
                final boolean outstatFor = sofVarConditionStore.outstatFor[sofVarConditionStoreIndex];
                final boolean recstatFit = sofVarConditionStore.recstatFit[sofVarConditionStoreIndex];
                final boolean recstatFor = sofVarConditionStore.recstatFor[sofVarConditionStoreIndex];
                // The level must be a HierarchyLevelImpl, or the cast fails and is rethrown as
                // HierarchyFilterException. An index name that is blank after trimming selects the
                // non-indexed join path.
                final String keyName = ((HierarchyLevelImpl) level).getIndexName("WHATEVER");
                final boolean isIndexed = (keyName.trim().length() > 0);

                int nDatasets = 0;
                final StringBuffer inAndCondition = new StringBuffer();
                final StringBuffer assignStatements = new StringBuffer();
                final String levelInVar = "_in" + level.getLibName();

                // The OVERRIDE and NOTE datasets are read before all of the others.
                if (ilevel < (levels.length - 1))
                    datastepContents.append("\n  else if ");
                else
                    datastepContents.append("\n  if ");
                datastepContents.append(levelInVar).append(" then do;\n");

                // The first dataset joined for a level goes into the shared top set statement
                // instead of the level's do block. The top set statement therefore lists one
                // dataset per level, and later joins for that level are emitted inside its block.
                // nDatasets restarts at 0 for every level.
                if (isOvrdConditionPresent)
                {
                    if (nDatasets == 0)
                        setStatementDatasets.append(getCodeToJoinOverrideVariable(level, isIndexed, assignStatements, keyName, false, nDatasets,
                                levelInVar, true, inAndCondition, bynameConditions.toString()));
                    else if (isIndexed)
                        datastepContents.append(getCodeToJoinOverrideVariable(level, isIndexed, assignStatements, keyName, false, nDatasets,
                                levelInVar, true, inAndCondition, bynameConditions.toString()));
                    else
                    {
                        datastepContents.append(getCodeToJoinOverrideVariableAtTop(level));
                        final String inVar = "_in" + Integer.toString(nDatasets);
                        // A non-indexed override join gets its in-flag from the override value:
                        // 'Y' sets _inN to 1, anything else sets it to 0. _inN is then ANDed into
                        // the level's output condition.
                        datastepContents.append("\n    if ").append(ovrdVarname).append(" = 'Y' then ").append(inVar).append(" = 1;");
                        datastepContents.append("\n    else ").append(inVar).append(" = 0;\n");
                        if (inAndCondition.length() > 0)
                            inAndCondition.append(" AND ");
                        inAndCondition.append(inVar);
                    }
                    nDatasets++;
                }

                if (isNoteConditionPresent)
                {
                    if (nDatasets == 0)
                    {
                        setStatementDatasets.append(getCodeToJoinNoteVariable(level, isIndexed, assignStatements, nameNeededInBaseView, keyName,
                                false, nDatasets, levelInVar, true, inAndCondition, bynameConditions.toString()));
                    }
                    else if (isIndexed)
                        datastepContents.append(getCodeToJoinNoteVariable(level, isIndexed, assignStatements, nameNeededInBaseView, keyName, false,
                                nDatasets, levelInVar, true, inAndCondition, bynameConditions.toString()));
                    else
                    {
                        datastepContents.append(getCodeToJoinNoteVariableAtTop(level, nameNeededInBaseView));
                        final String inVar = "_in" + Integer.toString(nDatasets);
                        // A note flag of 'Y' sets _inN to 1, anything else to 0. This branch runs
                        // only when an override join already took the first position.
                        datastepContents.append("\n    if ").append(noteVarname).append(" = 'Y' then ").append(inVar).append(" = 1;");
                        datastepContents.append("\n    else ").append(inVar).append(" = 0;\n");
                        if (inAndCondition.length() > 0)
                            inAndCondition.append(" AND ");
                        inAndCondition.append(inVar);
                    }
                    nDatasets++;
                    // The joined note column is dropped from the output.
                    dropVars.add("note");
                }

                // Conditioned generic types are joined before the SOF datasets, so their in-flags
                // filter rows together with the SOF conditions.
                for (int itype = 0; itype < nonSofOvrdNoteTypesToProcess.length; itype++)
                {
                    if (isNonSofOvrdNoteConditionPresent[itype])
                    {
                        final Integer typekey = nonSofOvrdNoteTypesToProcess[itype];
                        final StringBuffer joincode = getCodeToJoinGenericVariables(level, isIndexed, typekey, keepSetByType,
                                conditionsByType, inAndCondition, byNames, keyName, dropVars,
                                nDatasets, levelInVar, bynameConditions, projectRmi, filter);
                        if (nDatasets == 0)
                        {
                            setStatementDatasets.append(joincode);
                        }
                        else
                        {
                            if (!isIndexed)
                                datastepContents.append("\n    set ");
                            datastepContents.append(joincode);
                            if (!isIndexed)
                                datastepContents.append("\n    ;");
                        }
                        nDatasets++;
                    }
                }

                // Join slots in order: 0 is outstat driven by a condition, 1 is recstat driven by
                // a condition, 2 is outstat without one, and 3 is recstat without one. Slots 2 and
                // 3 are used only if slots 0 and 1 were not, so each dataset is joined at most
                // once per level and filtering joins come first. Fit takes precedence over
                // forecast here; when both are requested, forecast rows are handled by the second
                // step.
                final boolean sofJoinOrder[] = new boolean[] {false, false, false, false};
                for (int isof = 0; isof < sofJoinOrder.length; isof++)
                {
                    Map outVars = null;
                    Map recVars = null;
                    String outCond = null;
                    String recCond = null;
                    String dataset = null;
                    boolean isFitRegion = true;

                    switch (isof)
                    {
                        case 0:
                            dataset = "outstat";
                            if (outstatFit)
                            {
                                // On a reconciliation level, a recstat condition alone also
                                // triggers the outstat join, and the recstat variables and
                                // condition are passed along with it.
                                if (outstatFitCondition != null
                                        || (isReconLevel && recstatFitCondition != null))
                                {
                                    sofJoinOrder[0] = true;
                                    outVars = outstatFitVars;
                                    recVars = recstatFitVars;
                                    outCond = outstatFitCondition;
                                    recCond = recstatFitCondition;
                                }
                            }
                            else if (outstatFor)
                            {
                                if (outstatForCondition != null
                                        || (isReconLevel && recstatForCondition != null))
                                {
                                    sofJoinOrder[0] = true;
                                    outVars = outstatForVars;
                                    recVars = recstatForVars;
                                    outCond = outstatForCondition;
                                    recCond = recstatForCondition;
                                    isFitRegion = false;
                                }
                            }
                            break;
                        case 1:
                            dataset = "recstat";
                            if (recstatFit)
                            {
                                if (recstatFitCondition != null)
                                {
                                    sofJoinOrder[1] = true;
                                    outVars = recstatFitVars;
                                    outCond = recstatFitCondition;
                                }
                            }
                            else if (recstatFor)
                            {
                                if (recstatForCondition != null)
                                {
                                    sofJoinOrder[1] = true;
                                    outVars = recstatForVars;
                                    outCond = recstatForCondition;
                                    isFitRegion = false;
                                }
                            }
                            break;
                        case 2:
                            dataset = "outstat";
                            if (!sofJoinOrder[0])
                            {
                                if (outstatFit)
                                {
                                    sofJoinOrder[2] = true;
                                    outVars = outstatFitVars;
                                    recVars = recstatFitVars;
                                }
                                else if (outstatFor)
                                {
                                    sofJoinOrder[2] = true;
                                    outVars = outstatForVars;
                                    recVars = recstatForVars;
                                    isFitRegion = false;
                                }
                            }
                            break;
                        case 3:
                            dataset = "recstat";
                            if (!sofJoinOrder[1])
                            {
                                if (recstatFit)
                                {
                                    sofJoinOrder[3] = true;
                                    outVars = recstatFitVars;
                                }
                                else if (recstatFor)
                                {
                                    sofJoinOrder[3] = true;
                                    outVars = recstatForVars;
                                    isFitRegion = false;
                                }
                            }
                            break;
                    }

                    if (sofJoinOrder[isof])
                    {
                        final StringBuffer sofJoinCode = getCodeToJoinSOFdataset(level, dataset, isFitRegion, outVars, recVars, outCond,
                                recCond, inAndCondition, dropVars, isIndexed, assignStatements, byNames, keyName, nDatasets, levelInVar, bynameConditions.toString(), isBackZero);
                        if (nDatasets == 0)
                        {
                            setStatementDatasets.append(sofJoinCode);
                        }
                        else if (isIndexed)
                        {
                            datastepContents.append(sofJoinCode);
                        }
                        else
                        {
                            datastepContents.append("\n    set ").append(sofJoinCode);
                            datastepContents.append("\n    ;");
                        }
                        nDatasets++;
                        dropVars.add("_REGION_");
                    }
                }

                // Each level needs at least one dataset in the top set statement, or its in= flag
                // and do block would never be reached. Any exception thrown here is wrapped by the
                // catch below.
                if (nDatasets == 0)
                {
                    throw new HierarchyFilterException(new IllegalStateException("An SOF dataset should have been joined at this point"));
                }

                // Kept-only generic types are joined with no condition and no in-condition, so
                // they add columns without filtering rows. nDatasets is at least 1 by now, so they
                // never enter the top set statement.
                for (int itype = 0; itype < nonSofOvrdNoteTypesToProcess.length; itype++)
                {
                    if (isNonSofOvrdNoteVarPresent[itype])
                    {
                        final Integer typekey = nonSofOvrdNoteTypesToProcess[itype];
                        final StringBuffer joincode = getCodeToJoinGenericVariables(level, isIndexed, typekey, keepSetByType,
                                null, null, byNames, keyName, dropVars,
                                nDatasets, levelInVar, bynameConditions, projectRmi, filter);
                        if (!isIndexed)
                            datastepContents.append("\n    set ");
                        datastepContents.append(joincode);
                        if (!isIndexed)
                            datastepContents.append("\n    ;");
                        nDatasets++;
                    }
                }

                // Kept-only override and note columns are joined last. Indexed levels use a keyed
                // join; other levels read them at the top of the block.
                if (isOvrdVarPresent)
                {
                    if (isIndexed)
                        datastepContents.append(getCodeToJoinOverrideVariable(level, isIndexed, assignStatements, keyName,
                                false, nDatasets, null, false, null, bynameConditions.toString()));
                    else
                    {
                        datastepContents.append(getCodeToJoinOverrideVariableAtTop(level));
                    }
                    nDatasets++;
                }
                if (isNoteVarPresent)
                {
                    if (isIndexed)
                        datastepContents.append(getCodeToJoinNoteVariable(level, isIndexed, assignStatements, nameNeededInBaseView, keyName,
                                false, nDatasets, null, false, null, bynameConditions.toString()));
                    else
                    {
                        datastepContents.append(getCodeToJoinNoteVariableAtTop(level, nameNeededInBaseView));
                    }
                    nDatasets++;
                    dropVars.add("note");
                }

                if (assignStatements.length() > 0)
                {
                    datastepContents.append("\n").append(assignStatements);
                }
                // The same invalid-variable statements are repeated inside every level's block.
                if (statementsToSetInvalidVarsToMissing != null)
                {
                    datastepContents.append("\n").append(statementsToSetInvalidVarsToMissing);
                }

                // _levelnby_ stores the level's BY-variable count, or 0 when there are none; for
                // example, a level with 2 BY variables writes "_levelnby_ = 2;". The second step
                // chooses each level's block only by this value, so there levels are told apart
                // only by their BY-variable counts.
                int levelIdentifierColumnValue = 0;
                final ByVariable[] byvars = level.getByVariables();
                if (byvars != null)
                {
                    levelIdentifierColumnValue = byvars.length;
                }
                datastepContents.append("    ").append("_levelnby_").append(" = ").append(levelIdentifierColumnValue).append(";");

                datastepContents.append("\n    ");

                // Non-indexed joins guard the output with the ANDed _inN flags. Indexed joins get
                // no guard here; they need the _next label emitted once before the end of the
                // step. The flag is shared across all levels and both steps.
                if (inAndCondition.length() > 0)
                {
                    if (isIndexed)
                    {
                        isNextLabelRequired = true;
                    }
                    else
                    {
                        datastepContents.append("if ").append(inAndCondition).append(" then ");
                    }
                }

                datastepContents.append("output;\n");
                datastepContents.append("  end;\n");
            }

            // The drop list comes from a HashSet, so the order of the names in the generated code
            // is unspecified.
            final StringBuffer code = new StringBuffer();
            code.append("data ").append(destinationDataset);
            if (dropVars.size() > 0)
            {
                code.append(" (drop=");
                final Iterator iter = dropVars.iterator();
                while (iter.hasNext())
                {
                    code.append((String) iter.next()).append(" ");
                }
                code.append(")");
            }
            code.append(";\n");
            code.append("  set   ").append(setStatementDatasets);
            code.append("  ;\n");

            // Supply the _NAME_ value from the first dependent variable
            if (filter != null && filter.getNonDependantVariable() != null)
            {
                final DependentVariable[] depvars = projectRmi.openDataSpecification().getDependentVariables();
                code.append("  _NAME_='").append(depvars[0].getSystemName().trim()).append("';\n");
            }
            // The one-character flag columns get an explicit length whenever they are either
            // filtered on or kept.
            if (isOvrdConditionPresent || isOvrdVarPresent)
            {
                code.append("\n  length ").append(FilterVariable.toString(1003, "_OVERRIDE_")).append(" $1;");
            }
            if (isNoteConditionPresent || isNoteVarPresent)
            {
                code.append("\n  length ").append(FilterVariable.toString(1004, "_NOTE_")).append(" $1;");
            }
            code.append(datastepContents);

            if (isNextLabelRequired)
            {
                code.append("\n  _next:");
            }
            // Reset _ERROR_ at the end of each iteration of the data step.
            code.append("\n  _ERROR_ = 0;");
            code.append("\nrun;\n");

            // The second step reads the destination dataset back and adds forecast-region SOF
            // variables for the level kinds flagged above. The buffers are reused, and _REGION_ is
            // always dropped, so this step always has a drop list.
            if (addStepToGetForecastSOF[0] || addStepToGetForecastSOF[1])
            {
                datastepContents.delete(0, datastepContents.length());
                dropVars.clear();
                dropVars.add("_REGION_");

                for (int ilevel = (levels.length - 1); ilevel >= 0; ilevel--)
                {
                    final HierarchyLevel level = levels[ilevel];
                    final String byNames = formByNameList(level, nameNeededInBaseView);
                    final boolean isReconLevel = (level.getReconciliationDataSetName() == null);
                    final int sofVarConditionStoreIndex = (isReconLevel ? 1 : 0);

                    if (addStepToGetForecastSOF[sofVarConditionStoreIndex])
                    {
                        final Map outstatForVars = sofVarConditionStore.outstatForVars[sofVarConditionStoreIndex];
                        final Map recstatForVars = sofVarConditionStore.recstatForVars[sofVarConditionStoreIndex];
                        final String outstatForCondition = sofVarConditionStore.outstatForCondition[sofVarConditionStoreIndex];
                        final String recstatForCondition = sofVarConditionStore.recstatForCondition[sofVarConditionStoreIndex];
                        final boolean outstatFor = sofVarConditionStore.outstatFor[sofVarConditionStoreIndex];
                        final boolean recstatFor = sofVarConditionStore.recstatFor[sofVarConditionStoreIndex];
                        final String keyName = ((HierarchyLevelImpl) level).getIndexName("WHATEVER");
                        final boolean isIndexed = (keyName.trim().length() > 0);

                        // Every SOF join in this step goes inside a level block, never into a set
                        // statement shared with other levels.
                        int nDatasets = 1; // the destination dataset is already read by the set statement
                        final StringBuffer inAndCondition = new StringBuffer();
                        final StringBuffer assignStatements = new StringBuffer();

                        int levelIdentifierColumnValue = 0;
                        final ByVariable[] byvars = level.getByVariables();
                        if (byvars != null)
                        {
                            levelIdentifierColumnValue = byvars.length;
                        }

                        if (ilevel < (levels.length - 1))
                            datastepContents.append("\n  else if ");
                        else
                            datastepContents.append("\n  if ");
                        // Levels are recognised here by the count written to _levelnby_ in the
                        // first step, because the per-level in= flags no longer exist.
                        datastepContents.append("_levelnby_").append(" = ").append(levelIdentifierColumnValue).append(" then do;\n");

                        final boolean sofJoinOrder[] = new boolean[] {false, false, false, false};
                        for (int isof = 0; isof < sofJoinOrder.length; isof++)
                        {
                            Map outVars = null;
                            Map recVars = null;
                            String outCond = null;
                            String recCond = null;
                            String dataset = null;

                            switch (isof)
                            {
                                case 0:
                                    dataset = "outstat";
                                    if (outstatFor)
                                    {
                                        if (outstatForCondition != null
                                                || (isReconLevel && recstatForCondition != null))
                                        {
                                            sofJoinOrder[0] = true;
                                            outVars = outstatForVars;
                                            recVars = recstatForVars;
                                            outCond = outstatForCondition;
                                            recCond = recstatForCondition;
                                        }
                                    }
                                    break;
                                case 1:
                                    dataset = "recstat";
                                    if (recstatFor)
                                    {
                                        if (recstatForCondition != null)
                                        {
                                            sofJoinOrder[1] = true;
                                            outVars = recstatForVars;
                                            outCond = recstatForCondition;
                                        }
                                    }
                                    break;
                                case 2:
                                    dataset = "outstat";
                                    if (!sofJoinOrder[0])
                                    {
                                        if (outstatFor)
                                        {
                                            sofJoinOrder[2] = true;
                                            outVars = outstatForVars;
                                            recVars = recstatForVars;
                                        }
                                    }
                                    break;
                                case 3:
                                    dataset = "recstat";
                                    if (!sofJoinOrder[1])
                                    {
                                        if (recstatFor)
                                        {
                                            sofJoinOrder[3] = true;
                                            outVars = recstatForVars;
                                        }
                                    }
                                    break;
                            }

                            if (sofJoinOrder[isof])
                            {
                                // No level in-variable is passed, since this step reads only the
                                // destination dataset.
                                final StringBuffer sofJoinCode = getCodeToJoinSOFdataset(level, dataset, true, outVars, recVars, outCond,
                                        recCond, inAndCondition, dropVars, isIndexed, assignStatements, byNames, keyName, nDatasets, null, bynameConditions.toString(), isBackZero);

                                if (!isIndexed)
                                    datastepContents.append("\n    set ");
                                datastepContents.append(sofJoinCode);
                                if (!isIndexed)
                                    datastepContents.append("\n    ;");

                                nDatasets++;
                            }
                        }

                        if (assignStatements.length() > 0)
                        {
                            datastepContents.append("\n").append(assignStatements);
                        }
                        datastepContents.append("\n    ");

                        if (inAndCondition.length() > 0)
                        {
                            if (isIndexed)
                            {
                                isNextLabelRequired = true;
                            }
                            else
                            {
                                datastepContents.append("if ").append(inAndCondition).append(" then ");
                            }
                        }

                        datastepContents.append("output;\n");
                        datastepContents.append("  end;\n");
                    }
                }

                code.append("data ").append(destinationDataset);
                code.append(" (drop=");
                final Iterator iter = dropVars.iterator();
                while (iter.hasNext())
                {
                    code.append((String) iter.next()).append(" ");
                }
                code.append(");\n");
                code.append("  set ").append(destinationDataset).append(";\n");
                code.append(datastepContents);

                if (isNextLabelRequired)
                {
                    code.append("\n  _next:");
                }
                code.append("\n  _ERROR_ = 0;");
                code.append("\nrun;\n");
            }

            return code.toString();
        }
        catch (Exception e)
        {
            // Any exception raised while the code is built is rethrown as
            // HierarchyFilterException.
            throw new HierarchyFilterException(e);
        }

    }

}
