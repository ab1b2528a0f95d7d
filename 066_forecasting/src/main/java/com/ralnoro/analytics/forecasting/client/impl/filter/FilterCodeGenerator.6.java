package com.ralnoro.analytics.forecasting.client.impl.filter;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.impl.HierarchyLevelImpl;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectImpl;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FilterCodeGenerator
{

    /**
     * Builds the data step code that joins one statistics type's dataset for a level. Every kept
     * variable is renamed with FilterVariable.toString for the type. Any extra drop variables are
     * added to dropVars, and and-condition bookkeeping is added to inAndCondition when it is
     * given.
     */
    private static StringBuffer getCodeToJoinGenericVariables(HierarchyLevel level, boolean isIndexed, Integer typekey,
            Map keepSetByType, Map conditionsByType, StringBuffer inAndCondition, String byNames,
            String keyName, Set dropVars, int nDatasets,
            String levelInVar, StringBuffer bynameConditions,
            ForecastingProjectImpl projectRmi,
            ServerSideFilterImpl filter)
            throws HierarchyFilterException, HierarchyLevelException,
            ForecastingProjectException
    {

        // The join loop in getJoinCode starts nDatasets at 1, so from there this is never the
        // first dataset.
        boolean firstDataset = (nDatasets == 0);
        StringBuffer sourceData = new StringBuffer();
        StringBuffer typeSpecificConditionToAdd = new StringBuffer();
        StringBuffer typeSpecificDropVars = new StringBuffer();
        StringBuffer typeSpecificKeepVars = new StringBuffer();
        StringBuffer typeSpecificRenames = new StringBuffer();

        getTypeLevelSpecificData(
                typekey,
                level.getReconciliationDataSetName() == null, projectRmi, sourceData,
                typeSpecificConditionToAdd, typeSpecificDropVars, typeSpecificKeepVars, typeSpecificRenames,
                filter);

        //Build keep and rename statements for this dataset:
        StringBuffer keep = new StringBuffer();
        StringBuffer rename = new StringBuffer();
        // keepSetByType must hold a Set of variable names for typekey, or the loop below throws.
        // getJoinCode checks containsKey before calling.
        Set keepvars = (Set) keepSetByType.get(typekey);
        String varName;
        String renamedVar;

        int iKeep = 0;
        for (Iterator iter = keepvars.iterator(); iter.hasNext();)
        {
            varName = (String) iter.next();
            renamedVar = FilterVariable.toString(typekey.intValue(), varName);

            // Wrap the generated lines: the keep list breaks every 10 names and the rename list
            // every 5 pairs. For example, 12 variables break the keep list once, before the 11th,
            // and the rename list twice, before the 6th and 11th.
            if (iKeep != 0)
            {
                if (iKeep % 10 == 0)
                    keep.append("\n              ");
                if (iKeep % 5 == 0)
                    rename.append("\n                  ");
            }

            keep.append(" ").append(varName);
            rename.append(" ").append(varName).append("=").append(renamedVar);

            iKeep++;
        }

        //add any type-specific keep variables:
        if (!keepvars.contains(typeSpecificKeepVars))
            keep.append(" ").append(typeSpecificKeepVars);
        // Type-specific renames are appended even when empty, which only adds a space.
        rename.append(" ").append(typeSpecificRenames);

        //add any type-specific drop variables:
        if (typeSpecificDropVars.length() > 0)
            dropVars.add(typeSpecificDropVars.toString().trim());

        boolean isAndConditionSpecified = false;
        boolean isTypeSpecificConditionAdded = false; //indicates when type specific lev/by condition added

        // The type-specific condition goes into the WHERE clause or the keyed-read loop in every
        // case except one: type 1013, when the name is needed in the base view, and this is not a
        // first dataset that has no 1001 conditions. In that case it is emitted as a statement
        // around the keyed read instead.
        if ((typeSpecificConditionToAdd.length() > 0) &&
                (typekey.intValue() != 1013 ||
                !isNameNeeded(projectRmi) ||
                (firstDataset
                && (conditionsByType == null
                || !conditionsByType.containsKey(new Integer(1001)))
                )))
            isTypeSpecificConditionAdded = true;

        StringBuffer conditionsToAdd = new StringBuffer();

        if (conditionsByType != null)
        {
            String conditions = (String) conditionsByType.get(typekey);
            if (conditions != null && conditions.length() > 0)
            {
                conditionsToAdd.append(conditions);
                isAndConditionSpecified = true;

            }
        }

        StringBuffer code = new StringBuffer();

        // Datasets after the first that have an index are joined by a KEY= lookup. All other
        // datasets become an option-list reference for a SET statement.
        if (isIndexed && !firstDataset)
        {
            // Keyed reads carry no in= variable, so a '|' marker is recorded in its place.
            if (isAndConditionSpecified && inAndCondition != null)
                inAndCondition.append('|');

            if (!isTypeSpecificConditionAdded)
            {
                boolean addInputCondition = false;

                if (filter != null && filter.getNonDependantVariable() != null &&
                        typekey.intValue() == 1013 &&
                        typeSpecificConditionToAdd.length() > 0)
                    addInputCondition = true;

                if (addInputCondition)
                {
                    // The keyed SET below overwrites _NAME_. Its value is saved first so the
                    // type-specific text, emitted here as a statement, can run before the read,
                    // and _NAME_ can be put back afterwards.
                    code.append("\n    _tmpdep=_NAME_;");
                    code.append("\n    ").append(typeSpecificConditionToAdd).append(";");
                }

                code.append("\n    set ").append(level.getLibName()).append(".").append(sourceData);
                code.append("\n         (keep=").append(byNames).append(" ").append(keep);
                code.append("\n          rename=(").append(rename).append("))");
                code.append("\n       key=").append(keyName).append(";\n");

                // Put back the _NAME_ value saved before the keyed read.
                if (addInputCondition)
                    code.append("\n    _NAME_=_tmpdep;");

                if (isAndConditionSpecified)
                {
                    code.append("\n    if NOT(");
                    code.append(conditionsToAdd).append(") then");
                    code.append("\n      go to _next;");
                }

            }
            else
            {
                //Put the keyed read in a 'do while(1);' loop until a matching row is found:
                if (isAndConditionSpecified)
                {
                    // _and_ is a scratch flag, dropped from the output and reset for every row
                    // before the loop.
                    dropVars.add("_and_");
                    code.append("\n    ").append("_and_").
                            append(" = 0;");
                }

                // Each pass reads the next row for the same key. The loop stops at the first row
                // that meets the type-specific condition, or when the keyed read fails.
                code.append("\n    do while(1);");
                code.append("\n      set ").append(level.getLibName()).append(".").append(sourceData);
                code.append("\n          (keep=").append(byNames).append(" ").append(keep);
                code.append("\n           rename=(").append(rename).append("))");
                code.append("\n         key=").append(keyName).append(";\n");
                code.append("\n      if _IORC_ ne %sysrc(_SOK) then leave;");
                code.append("\n      if (").append(typeSpecificConditionToAdd).append(") then do;");
                if (isAndConditionSpecified)
                {
                    code.append("\n        if (").append(conditionsToAdd).append(") then");
                    code.append("\n          ").append("_and_").append(" = 1;");
                }

                code.append("\n        leave;");
                code.append("\n      end;");
                code.append("\n    end;");

                if (isAndConditionSpecified)
                {
                    // This branch is also taken when no row matched at all, because _and_ keeps
                    // its initial 0.
                    code.append("\n    if ").append("_and_").append(" = 0 then go to _next;");
                }

            }
            code.append("\n");

        }
        else
        {
            String inOption = null;
            boolean useLevelInVar = false;

            // The caller's levelInVar names the in= variable only for the first dataset. Every
            // other dataset gets _in<n>, for example _in3 when nDatasets is 3.
            if (levelInVar != null && firstDataset)
            {
                inOption = levelInVar;
                useLevelInVar = true;
            }
            else
            {
                inOption = "_in" + Integer.toString(nDatasets);
            }

            // Collect the in= variables of non-indexed datasets that carry and-conditions as "_in1
            // AND _in2 ...", so the caller can require a row from each one.
            if (!isIndexed && isAndConditionSpecified && inAndCondition != null && !useLevelInVar)
            {
                if (inAndCondition.length() > 0)
                    inAndCondition.append(" AND ");
                inAndCondition.append(inOption);
            }

            // Conditions are combined in this order: type-specific, then the and-conditions, then
            // the BY-name conditions. For example, "x>0" with "y=1" becomes "x>0 AND y=1". The
            // insert at the type-specific length relies on conditionsToAdd holding only the
            // and-conditions at this point.
            if (isTypeSpecificConditionAdded)
            {
                conditionsToAdd.insert(0, typeSpecificConditionToAdd);
                if (isAndConditionSpecified)
                    conditionsToAdd.insert(typeSpecificConditionToAdd.length(), " AND ");
            }

            if (bynameConditions != null && bynameConditions.length() > 0)
            {
                if (conditionsToAdd.length() > 0)
                    conditionsToAdd.append(" AND ");
                conditionsToAdd.append(bynameConditions);
            }

            // This path is reached with isIndexed only for the first dataset. Only then do this
            // method's output carry the SET keyword and the closing ';'. Otherwise the caller
            // wraps the dataset reference in "set" ... ";".
            boolean addSetStatement = firstDataset && isIndexed && levelInVar == null;

            //Add beginning of SET statement:
            if (addSetStatement)
            {
                if (isAndConditionSpecified)
                {
                    code.append("\n  set ");
                }
                else
                {
                    code.append("\n    set ");
                }
            }
            else
            {
                //no SET keyword needed here, only indent:
                code.append("\n        ");
            }

            code.append(level.getLibName()).append(".").append(sourceData).
                    append("(in=").append(inOption);

            //add keep and rename options
            code.append("\n           keep=").append(byNames).append(" ").append(keep);
            code.append("\n           rename=(").append(rename).append(")"); //close out rename

            //add where option if we have any:
            if (conditionsToAdd.length() > 0)
                code.append("\n           where=(").append(conditionsToAdd).append(")");
            code.append(")"); //close out set option list

            if (addSetStatement)
                code.append(";");

            code.append("\n");
        }

        return code;
    }

    /**
     * Builds the inverse index from each variable to the set of types that use it. A variable seen
     * for the first time gets a new set. Adding the same type twice leaves the set unchanged.
     */
    private static void updateSOFtypesByVar(Integer typekey, Set varsToAdd, Map typesByVar)
    {
        Set types;
        String var;
        for (Iterator iter = varsToAdd.iterator(); iter.hasNext();)
        {
            var = (String) iter.next();
            types = (Set) typesByVar.get(var);
            if (types == null)
            {
                types = new HashSet();
                typesByVar.put(var, types);
            }
            types.add(typekey);

        }
    }


    /**
     * Returns the data step code that joins the Fit and For datasets
     * for the given levels.
     */
    private static String getJoinCode(
            HierarchyLevel[] levels, String destinationDataset, String sourceDataset,
            String inSourceOptions, Map keepSetByType, StringBuffer statementsToSetInvalidVarsToMissing,
            Map fittedVarsToFormat,
            ForecastingProjectImpl projectRmi,
            ServerSideFilterImpl filter)
            throws HierarchyFilterException
    {

        try
        {
            Integer[] nonSofOvrdNoteTypesToProcess = {new Integer(1013),
            new Integer(1012),
            new Integer(1014)};

            //Collect the SOF variables of the outstat and recstat datasets:
            SOFVarConditionStore sofVarConditionStore =
                    new SOFVarConditionStore(keepSetByType, null, projectRmi);

            // Index 0 covers levels that have a reconciliation data set name and index 1 covers
            // levels without one, the same irecon mapping the level loops use. An entry is true
            // only when both the Fit and the For variables of outstat or recstat are wanted. In
            // that case the first step joins only Fit, because of the if/else if, and a second
            // data step joins For.
            boolean addStepToGetForecastSOF[] = new boolean[]{
                ((sofVarConditionStore.outstatFor[0] && sofVarConditionStore.outstatFit[0]) ||
                (sofVarConditionStore.recstatFor[0] && sofVarConditionStore.recstatFit[0])),
                ((sofVarConditionStore.outstatFor[1] && sofVarConditionStore.outstatFit[1]) ||
                (sofVarConditionStore.recstatFor[1] && sofVarConditionStore.recstatFit[1]))
            };

            // The check is on whether the project's back setting is 0. It is passed to every SOF
            // join.
            boolean isBackZero = FilterVariable.getBackValue(
                    projectRmi.openProjectPreferences().getProcedureSettings()) == 0;

            //compute variables that are not formatted in the first data step as they are
            //joined in from the forecast SOF datasets in the second data step.
            Set varsNotToFormatInFirstDataStep = new HashSet();

            if (fittedVarsToFormat != null && fittedVarsToFormat.size() > 0)
            {
                // These For variables are joined only in the second data step. Formatting them in
                // the first step would act on columns that do not exist yet, so they are excluded
                // here and formatted after the second join.
                for (int irecon = 0; irecon < 2; irecon++)
                {
                    if (addStepToGetForecastSOF[irecon])
                    {
                        Iterator iter;

                        if (sofVarConditionStore.outstatForVars[irecon] != null)
                        {
                            iter = sofVarConditionStore.outstatForVars[irecon].entrySet().iterator();
                            while (iter.hasNext())
                            {
                                Map.Entry varTypes = (Map.Entry) iter.next();
                                String var = (String) varTypes.getKey();
                                Set types = (Set) varTypes.getValue();

                                for (Iterator iter1 = types.iterator(); iter1.hasNext();)
                                {
                                    Integer type = (Integer) iter1.next();
                                    varsNotToFormatInFirstDataStep.add(new FilterVariable(type.intValue(), var));
                                }
                            }
                        }
                        if (sofVarConditionStore.recstatForVars[irecon] != null)
                        {
                            iter = sofVarConditionStore.recstatForVars[irecon].entrySet().iterator();
                            while (iter.hasNext())
                            {
                                Map.Entry varTypes = (Map.Entry) iter.next();
                                String var = (String) varTypes.getKey();
                                Set types = (Set) varTypes.getValue();

                                for (Iterator iter1 = types.iterator(); iter1.hasNext();)
                                {
                                    Integer type = (Integer) iter1.next();
                                    varsNotToFormatInFirstDataStep.add(new FilterVariable(type.intValue(), var));
                                }
                            }
                        }
                    }
                }
            }

            boolean nameNeededInBaseView = isNameNeeded(projectRmi);

            StringBuffer datastepContents = new StringBuffer();
            Set dropVars = new HashSet();
            HierarchyLevel level;
            ByVariable[] byvars;
            boolean addOverrideColumn = false;
            boolean addNoteColumn = false;
            // The first dataset is the main source, so every join here gets numbered in= names
            // such as _in1 and _in2. The counter is shared by all levels, so these names stay
            // unique within the step.
            int nDatasets = 1; //start at one here as 0 marks the first dataset

            // Levels are walked from last to first. The first one visited gets "if" and the rest
            // get "else if", so each row runs at most one level block. That block is chosen by the
            // number of BY variables. If two levels have the same count, only the higher-indexed
            // level's block can match.
            for (int ilevel = (levels.length - 1); ilevel >= 0; ilevel--)
            {

                level = levels[ilevel];
                int irecon;
                if (level.getReconciliationDataSetName() == null)
                    irecon = 1;
                else
                    irecon = 0;


                byvars = level.getByVariables();
                int nbyvars = 0;
                if (byvars != null)
                    nbyvars = byvars.length;

                String byNames = formByNameList(level, nameNeededInBaseView);
                // Every level must be a HierarchyLevelImpl, or the cast fails. A blank index name
                // means the level is joined without KEY= lookups.
                String keyName = ((HierarchyLevelImpl) level).getIndexName("WHATEVER");
                boolean isIndexed = keyName.trim().length() > 0;
                StringBuffer assignStatements = new StringBuffer();

                //Add the HEADER for the if/else if block:
                if (ilevel == (levels.length - 1))
                    datastepContents.append("\n  if ");
                else
                    datastepContents.append("\n  else if ");
                datastepContents.append("_levelnby_").append(" = ").append(nbyvars).
                        append(" then do;\n");


                //Add in the joined outstat variables if necessary for this level:
                if (sofVarConditionStore.outstatFit[irecon])
                {

                    // For non-indexed levels the helper returns only a dataset reference, so the
                    // SET keyword and the ';' are written around it here.
                    if (!isIndexed)
                        datastepContents.append("\n    set ");

                    datastepContents.append(
                            getCodeToJoinSOFdataset(level, "outstat", true,
                            sofVarConditionStore.outstatFitVars[irecon],
                            sofVarConditionStore.recstatFitVars[irecon], null, null,
                            null, dropVars, isIndexed, assignStatements, byNames,
                            keyName, nDatasets, null, null,
                            isBackZero));

                    nDatasets++;

                    if (!isIndexed)
                        datastepContents.append("\n    ;");

                    //add _REGION_ as a drop variable:
                    dropVars.add("_REGION_");

                }
                else if (sofVarConditionStore.outstatFor[irecon])
                {

                    if (!isIndexed)
                        datastepContents.append("\n    set ");

                    datastepContents.append(
                            getCodeToJoinSOFdataset(level, "outstat", false,
                            sofVarConditionStore.outstatForVars[irecon],
                            sofVarConditionStore.recstatForVars[irecon], null, null,
                            null, dropVars, isIndexed, assignStatements, byNames,
                            keyName, nDatasets, null, null,
                            isBackZero));

                    nDatasets++;

                    if (!isIndexed)
                        datastepContents.append("\n    ;");

                    //add _REGION_ as a drop variable:
                    dropVars.add("_REGION_");

                }

                //Add in the reconciled statistics variables if necessary for this level of the project
                if (sofVarConditionStore.recstatFit[irecon])
                {

                    if (!isIndexed)
                        datastepContents.append("\n    set ");

                    datastepContents.append(
                            getCodeToJoinSOFdataset(level, "recstat", true,
                            sofVarConditionStore.recstatFitVars[irecon],
                            null, null, null, null,
                            dropVars, isIndexed, assignStatements, byNames,
                            keyName, nDatasets, null, null,
                            isBackZero));

                    nDatasets++;

                    if (!isIndexed)
                        datastepContents.append("\n    ;");

                    //add _REGION_ as a drop variable:
                    dropVars.add("_REGION_");

                }
                else if (sofVarConditionStore.recstatFor[irecon])
                {

                    if (!isIndexed)
                        datastepContents.append("\n    set ");

                    datastepContents.append(
                            getCodeToJoinSOFdataset(level, "recstat", false,
                            sofVarConditionStore.recstatForVars[irecon],
                            null, null, null, null,
                            dropVars, isIndexed, assignStatements, byNames, keyName, nDatasets, null, null,
                            isBackZero));
                    nDatasets++;

                    if (!isIndexed)
                        datastepContents.append("\n    ;");

                    //add _REGION_ as a drop variable:
                    dropVars.add("_REGION_");

                }


                //appending code to merge in the override variable:
                if (keepSetByType.containsKey(new Integer(1003)))
                {
                    //->need to add an appropriate length statement to the main datastep at top

                    addOverrideColumn = true;
                    if (isIndexed)
                    {
                        datastepContents.append(
                                getCodeToJoinOverrideVariable(level, isIndexed, assignStatements, keyName,
                                false, nDatasets, null, false, null, null));
                    }
                    else
                    {
                        datastepContents.append(getCodeToJoinOverrideVariableAtTop(level));
                    }

                    nDatasets++;
                }

                //appending code to merge in the note variable:
                if (keepSetByType.containsKey(new Integer(1004)))
                {

                    //->need to add an appropriate length statement to the main datastep at top:
                    addNoteColumn = true;

                    if (isIndexed)
                    {
                        datastepContents.append(
                                getCodeToJoinNoteVariable(level, isIndexed,
                                assignStatements, nameNeededInBaseView, keyName, false, nDatasets,
                                null, false, null, null));
                        // The note column is dropped only for indexed joins.
                        dropVars.add("note");
                    }
                    else
                    {
                        datastepContents.append(getCodeToJoinNoteVariableAtTop(level, nameNeededInBaseView));
                    }

                    nDatasets++;

                }

                //appending code to merge in other non-hpf statistics variables:
                for (int itype = 0; itype < nonSofOvrdNoteTypesToProcess.length; itype++)
                {
                    Integer typekey = nonSofOvrdNoteTypesToProcess[itype];
                    if (keepSetByType.containsKey(typekey))
                    {

                        if (!isIndexed)
                            datastepContents.append("\n    set ");

                        datastepContents.append(
                                getCodeToJoinGenericVariables(level, isIndexed, typekey, keepSetByType,
                                null, null,
                                byNames,
                                keyName,
                                dropVars,
                                nDatasets,
                                null, null,
                                projectRmi,
                                filter));
                        nDatasets++;

                        if (!isIndexed)
                            datastepContents.append("\n    ;");
                    }
                }

                if (assignStatements.length() > 0)
                    datastepContents.append("\n").append(assignStatements);

                datastepContents.append("\n  end;\n");
            }


            //form the first datastep to create the new dataset:
            StringBuffer code = new StringBuffer();
            code.append("data ").append(destinationDataset);

            //drop the variables collected over all the levels:
            if (dropVars.size() > 0)
            {
                code.append(" (drop=");
                for (Iterator iter = dropVars.iterator(); iter.hasNext();)
                {
                    code.append(" ").append(iter.next().toString());
                }
                code.append(")");
            }
            code.append(";\n");

            code.append("  set ").append(sourceDataset);
            //add opening input dataset options if necessary:
            if (inSourceOptions.length() > 0)
                code.append("(").append(inSourceOptions).append(")");
            code.append(";\n");

            //add length statement for override variable and note variable if necessary:
            if (addOverrideColumn)
                code.append("  length ").append(FilterVariable.toString(1003, "_OVERRIDE_")).
                        append(" $1;\n");
            if (addNoteColumn)
                code.append("  length ").append(FilterVariable.toString(1004, "_NOTE_")).
                        append(" $1;\n");

            code.append(datastepContents);

            //append the code to set invalid variables to missing
            if (statementsToSetInvalidVarsToMissing != null)
                code.append(statementsToSetInvalidVarsToMissing);

            if (fittedVarsToFormat != null)
            {
                appendCodeToFormatNumericColumns(code, fittedVarsToFormat, keepSetByType, varsNotToFormatInFirstDataStep, "  ", projectRmi);
            }

            //reset _ERROR_:
            code.append("\n  _ERROR_ = 0;");

            code.append("\nrun;\n");

            //A second data step merges in the forecast SOF data of the levels that need it
            if (addStepToGetForecastSOF[0] || addStepToGetForecastSOF[1])
            {

                // Reuse the buffers for the second step. Its drop list always contains _REGION_,
                // so the "(drop=" written below is never empty.
                datastepContents.delete(0, datastepContents.length());
                dropVars.clear();
                dropVars.add("_REGION_");

                nDatasets = 1;

                for (int ilevel = (levels.length - 1); ilevel >= 0; ilevel--)
                {

                    level = levels[ilevel];
                    int irecon;
                    if (level.getReconciliationDataSetName() == null)
                        irecon = 1;
                    else
                        irecon = 0;

                    if (addStepToGetForecastSOF[irecon])
                    {

                        byvars = level.getByVariables();
                        int nbyvars = 0;
                        if (byvars != null)
                            nbyvars = byvars.length;

                        String byNames = formByNameList(level, nameNeededInBaseView);
                        String keyName = ((HierarchyLevelImpl) level).getIndexName("WHATEVER");
                        boolean isIndexed = keyName.trim().length() > 0;
                        StringBuffer assignStatements = new StringBuffer();

                        //Add the HEADER for the if block:
                        datastepContents.append("\n  if ").
                                append("_levelnby_").append(" = ").append(nbyvars).append(" then do;\n");

                        //Add in the outstat forecast variables if necessary:
                        if (sofVarConditionStore.outstatFor[irecon])
                        {

                            if (!isIndexed)
                                datastepContents.append("\n    set ");

                            datastepContents.append(
                                    getCodeToJoinSOFdataset(level, "outstat",
                                    false, sofVarConditionStore.outstatForVars[irecon],
                                    sofVarConditionStore.recstatForVars[irecon], null,
                                    null, null, dropVars,
                                    isIndexed, assignStatements, byNames, keyName, nDatasets,
                                    null, null,
                                    isBackZero));

                            if (!isIndexed)
                                datastepContents.append("\n    ;");
                        }

                        //Add in the reconciled forecast variables if necessary
                        if (sofVarConditionStore.recstatFor[irecon])
                        {

                            if (!isIndexed)
                                datastepContents.append("\n    set ");

                            datastepContents.append(
                                    getCodeToJoinSOFdataset(level, "recstat",
                                    false, sofVarConditionStore.recstatForVars[irecon], null, null, null, null,
                                    dropVars, isIndexed, assignStatements, byNames,
                                    keyName, nDatasets, null, null,
                                    isBackZero));

                            if (!isIndexed)
                                datastepContents.append("\n    ;");

                        }

                        if (assignStatements.length() > 0)
                            datastepContents.append("\n").append(assignStatements);

                        datastepContents.append("\n  end;");
                    }
                }
                // The second step reads and rewrites destinationDataset, replacing the first
                // step's output with the forecast columns merged in.
                code.append("data ").append(destinationDataset);

                code.append(" (drop=");
                for (Iterator iter = dropVars.iterator(); iter.hasNext();)
                {
                    code.append(" ").append(iter.next().toString());
                }
                code.append(");\n");
                code.append("  set ").append(destinationDataset).
                        append(";\n");

                code.append(datastepContents);

                // Format only the variables that were held back from the first step. They are
                // passed in as the keep set, and nothing is excluded.
                if (fittedVarsToFormat != null)
                    appendCodeToFormatNumericColumns(code, fittedVarsToFormat,
                            formKeepSetByType(getVariablesByType(varsNotToFormatInFirstDataStep)), null, "  ", projectRmi);

                //reset _ERROR_:
                code.append("\n  _ERROR_ = 0;");

                code.append("\nrun;\n");

            }

            return code.toString();
        }
        catch (Exception e)
        {
            // Any failure, including a runtime exception such as a failed cast, reaches the caller
            // as a HierarchyFilterException.
            throw new HierarchyFilterException(e);
        }
    }


}
