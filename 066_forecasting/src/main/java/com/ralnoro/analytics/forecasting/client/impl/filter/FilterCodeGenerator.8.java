package com.ralnoro.analytics.forecasting.client.impl.filter;

import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.client.api.filter.WhereClauseElement;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConstants;
import com.ralnoro.analytics.forecasting.client.impl.HierarchyLevelImpl;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Builds SAS code for a filter's sorted result view and its override datasets, and computes the
 * column order of the filter's result table. All members are static.
 */
public class FilterCodeGenerator
{
    /**
     * Prepares the code for the creation of the filter's final resorted result view.
     *
     * @param filter
     *           The filter object representing the filter for which
     *           the resort code is being generated.
     * @param projectRmi
     *           The stub of the object representing the forecasting server
     *           session.  Cannot be null.
     * @return The code for the creation of the filter's final resorted result view.
     *         It can be an empty string.
     * @throws HierarchyFilterException
     */
    protected static String getPrepareResortedResultsCode(
        ServerSideFilterImpl filter, ForecastingProjectImpl projectRmi)
        throws HierarchyFilterException
    {
        try
        {
            List elements = filter.getWhereClauseElements();

            StringBuffer  code = new StringBuffer();

            HierarchyLevel[] levels =
                getLevelsToProcess(getElementsByType(elements), projectRmi);
            // Returning here also keeps levels[levels.length - 1] in the keep list below in range.
            if (levels.length == 0)
            { // No levels to process; no need to prepare the sorted view.
              return code.toString();
            }

            code.append(getFilterLibnameStatement(filter, projectRmi));

            // Called before getSortByStatement reads filter.getSystemSortVariables() below.
            setSystemSortOrderForFilter(filter, projectRmi, levels);

            Map sortVarsToAdd = getNonByNameSortVarsByType(filter);

            StringBuffer postSortCode = new StringBuffer();
            // The single-level join reads and writes this dataset in place. The multi-level branch
            // joins into work.tosort_concat and repoints sourceData there, so the final sort
            // writes to _curfilt.sorted either way.
            String sourceData = "_curfilt.sorted";

            boolean           anyVarsToAdd = ((sortVarsToAdd != null) &&
                                              (sortVarsToAdd.size() > 0));

            boolean nameNeeded = isNameNeeded(projectRmi);
            
            if (anyVarsToAdd)
            {
                // Remove invalid vars from the map; the join code sets them to missing.
                Set invalidVars =
                    removeInvalidVarsFromMap(sortVarsToAdd, projectRmi);
                
                // Built once and passed to every join, whether single, combined or per piece.
                StringBuffer statementsToSetInvalidVarsToMissing =
                    getCodeToSetVarsMissing(invalidVars, null, projectRmi, "  ");

                // Formed after the removal, so removed variables never appear in a keep set, and
                // types whose lists became empty are already gone from the map.
                Map keepSetByType = formKeepSetByType(sortVarsToAdd);
                
                if (levels.length == 1)
                { // Single-level sort
                    code.append(
                        getJoinCode(levels,
                            sourceData, sourceData, "", keepSetByType,
                            statementsToSetInvalidVarsToMissing, null,
                            projectRmi, filter));
                }
                else
                { 
                    String tempLibname = "work";
                    String joinDest = tempLibname + ".tosort_concat";
                    
                    boolean prepareLevelWiseDatasets =
                        isSplitRequired(levels, nameNeeded);

                    if (prepareLevelWiseDatasets)
                    { // Split the source into level-wise pieces, join each piece separately
                      // and concatenate the pieces afterwards.
                        String splitDatasetPrefix = tempLibname + ".tosort_";
                        appendCodeToSplitSourceByLevels(code, sourceData, levels,
                            splitDatasetPrefix, false);
                        
                        // One condition store is shared by all level pieces rather than built per
                        // level.
                        SOFVarConditionStore sofVarConditionStore =
                            new SOFVarConditionStore(
                                keepSetByType, null, projectRmi);

                        // The same keepSetByType is used for all level pieces,
                        // so the pieces get the same added variables.
                        for (int ilevel=0; ilevel<levels.length; ilevel++)
                        {
                            String datasetToAddColumnsTo =
                                splitDatasetPrefix +
                                    levels[ilevel].getLibName();
                            
                            code.append(
                                 getJoinCode(levels[ilevel],
                                     -1, datasetToAddColumnsTo,
                                     datasetToAddColumnsTo, "", false, false, false,
                                     keepSetByType, null, sofVarConditionStore,
                                     statementsToSetInvalidVarsToMissing,
                                     projectRmi));
                        }

                        // Pieces are concatenated in level order before the sort.
                        code.append("data ").append(joinDest).append(";\n");
                        code.append("  set");
                        for (int ilevel=0; ilevel<levels.length; ilevel++)
                        {
                            code.append(" ").append(
                                 splitDatasetPrefix +
                                    levels[ilevel].getLibName());
                        }
                        code.append(";\n");
                        code.append("run;\n");
                    }
                    else
                    {
                        code.append(
                             getJoinCode(levels, joinDest,
                                 sourceData, "", keepSetByType,
                                 statementsToSetInvalidVarsToMissing, null,
                                 projectRmi, filter));
                    }
                    
                    // These deletions are appended after the proc sort, because the sort still
                    // reads work.tosort_concat. The per-level pieces are deleted only when the
                    // split created them.
                    postSortCode.append("proc datasets nolist nowarn library=")
                        .append(tempLibname).append(";\n");
                    postSortCode.append("  delete tosort_concat");
                    if (prepareLevelWiseDatasets)
                    {
                        for (int ilevel=0; ilevel<levels.length; ilevel++)
                        {
                            postSortCode.append(" ").append (
                                "tosort_" + levels[ilevel].getLibName());
                        }
                    }
                    postSortCode.append(";\n");
                    postSortCode.append("quit;\n");
                    sourceData = joinDest;
                }
            }
            
            code.append("proc sort data=").append(sourceData);
            code.append(" out=").append("_curfilt").append(".").append(
                "sorted");
            // Keeps the by names of the last level plus _levelnby_.
            code.append("(keep=").append(formByNameList(levels[levels.length-1], nameNeeded));
            code.append(" ").append("_levelnby_");
            code.append(");\n");
            code.append("  ").append(getSortByStatement(filter)).append(";\n");
            code.append("run;\n");

            code.append(postSortCode);
    
            return code.toString();
        }
        catch (Exception e)
        {
            // Any failure, unchecked ones included, is wrapped in a HierarchyFilterException.
            throw new HierarchyFilterException(e);
        }
    }

    /**
     * Tells whether the multi-level join needs the source split into one dataset per level.
     */
    private static boolean isSplitRequired(HierarchyLevel[] levels, boolean isNameNeeded)
        throws HierarchyLevelException
    {
        boolean isSplitRequired = false;

        // A single level never needs a split. Otherwise, one unindexed level that has by variables
        // (or the name) is enough; the loop does not stop early, but the result is the same.
        if (levels.length > 1)
        {
            for (int ilevel=0; ilevel<levels.length; ilevel++)
            {
                // A split is required when a level has by variables but no index.
                String keyName =
                    ((HierarchyLevelImpl)levels[ilevel]).getIndexName("WHATEVER");
                // A blank index name counts as no index; a null name would throw
                // NullPointerException at trim.
                boolean isIndexed = (keyName.trim().length() > 0);

                ByVariable[] byvars = levels[ilevel].getByVariables();
                int nby = 0;
                if (byvars != null)
                {
                    nby = byvars.length;
                }
                if (isNameNeeded)
                {
                    // The name variable counts as one more by variable. So a level with no by
                    // variables still needs an index to avoid the split when the name is needed.
                    ++nby;
                }
                
                if ((nby > 0) && (!isIndexed))
                {
                    isSplitRequired = true;
                }
            }
        }
        return isSplitRequired;
    }
 
    /**
     * Emits a data step that splits sourceData into outDatasetPrefix plus each level's lib name.
     * When addSortOrderColumn is true, the input row number is kept in _sortorder_.
     */
    private static void appendCodeToSplitSourceByLevels(
         StringBuffer code, String sourceData,
         HierarchyLevel[] levels, String outDatasetPrefix,
         boolean addSortOrderColumn)
         throws HierarchyLevelException
    {
        // One data step writes every level piece. With prefix work.tosort_ and levels L1 (no by
        // variables) and L2 (one), it emits "data work.tosort_L1 work.tosort_L2; set src; if
        // (_levelnby_ = 0) then output work.tosort_L1; else if (_levelnby_ = 1) then output
        // work.tosort_L2; run;".
        code.append("data");
        for (int ilevel=0; ilevel<levels.length; ilevel++)
        {
            code.append(" ").append(
                 outDatasetPrefix + levels[ilevel].getLibName());
        }
        code.append(";\n");
        code.append("  set ").append(sourceData).append(";\n");
        if (addSortOrderColumn)
        {
            code.append("  ").append("_sortorder_").append(" = _N_;\n");
        }
        code.append("  ");
        // Rows are routed by _levelnby_ matching a level's count of by variables; the name
        // variable is not counted here. The else-if chain sends a row to the first level with that
        // count, and a row matching no level goes to no piece.
        for (int ilevel=0; ilevel<levels.length; ilevel++)
        {
            ByVariable[] levelbyvars = levels[ilevel].getByVariables();
            int nby = 0;
            if (levelbyvars != null)
            {
                nby = levelbyvars.length;
            }
            if (ilevel > 0)
            {
                code.append("  else ");
            }
            code.append("if (").append("_levelnby_")
                .append(" = ") .append(nby).append(") then\n");
            code.append("    output ")
                .append(outDatasetPrefix).append(levels[ilevel].getLibName()).append(";\n");
        }
        code.append("run;\n");
    }

    /**
     * Gets the SAS code representing the "by statement" for the
     * Sort code.
     * @param filter The filter object representing the filter for which
     *           the resort code is being generated.
     * @return The SAS code for sorting within groups.
     */
    private static Object getSortByStatement(ServerSideFilterImpl filter)
    {
        // Each value is a signed 1-based sort position. Its absolute value picks the slot, and a
        // negative sign means DESCENDING. The positions must cover 1..n exactly once. A zero or a
        // value above n throws ArrayIndexOutOfBoundsException. A gap leaves a null slot that fails
        // at toString below. A repeated position overwrites the earlier variable. For example,
        // {A=1, B=-2} yields "by  A DESCENDING B".
        Map sortvars = filter.getSystemSortVariables();
        FilterVariable[] byposition = new FilterVariable[sortvars.size()];
        boolean[] isDescending = new boolean[sortvars.size()];

        for (Iterator iter = sortvars.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry keyvalue = (Map.Entry)iter.next();
            FilterVariable var = (FilterVariable)keyvalue.getKey();
            int order = ((Integer)keyvalue.getValue()).intValue();
            int orderindex = Math.abs(order) - 1;
            byposition[orderindex] = var;
            if (order > 0)
            {
                isDescending[orderindex] = false;
            }
            else
            {
                isDescending[orderindex] = true;
            }
        }
        
        StringBuffer sortbystmt = new StringBuffer("by ");
        for (int orderindex=0; orderindex<byposition.length; orderindex++)
        {
            if (isDescending[orderindex])
            {
                sortbystmt.append(" DESCENDING");
            }
            sortbystmt.append(" ").append(byposition[orderindex].toString());
        }
        
        // Returned as Object; appending it to a StringBuffer uses its text.
        return sortbystmt;
    }                    

    /**
     * Checks whether the specified FilterVariable is numeric or character,
     * judging by the first of its acceptable values.
     *
     * @param fvar
     *           The FilterVariable object being checked.  Must be
     *           not null.
     * @param projectRmi
     *           The stub of the object representing the forecasting server
     *           session.  Cannot be null.
     * @throws HierarchyFilterException
     */
    protected static boolean isFilterVariableOfNumericType (
        FilterVariable fvar, ForecastingProjectImpl projectRmi)
        throws HierarchyFilterException
    {
        Set vals=null;
        // Type 1000 is the type given to by variables in getFinalDatasetVarOrder. It reads the
        // keys of the acceptable by-variable values map; other types read their acceptable value
        // set.
        if(fvar.getType()==1000)
        {
            vals =
                FilterVariable.getAcceptableByvarValues(fvar.getName(), projectRmi).keySet();
        }
        else
        {
            vals = FilterVariable.getAcceptableValues(fvar.getName(), fvar.getType(), projectRmi, false);
        }

        // Only the first acceptable value decides the type. An empty set throws
        // NoSuchElementException, and a null first value falls through to the
        // IllegalArgumentException below.
        Object firstVal = vals.iterator().next();
        if (firstVal instanceof Double || firstVal instanceof Integer)
        {            
            return true;
        }
        else if (firstVal instanceof String)
        {            
            // The marker string "_NUM_" means numeric only for types other than 1000, 1001 and
            // 1002; for those, any string means character.
            if(fvar.getType()!=1000 && 
               fvar.getType()!=1002 &&
               fvar.getType()!=1001 &&
               firstVal.equals("_NUM_"))
            {
                return true;
            }
            else
            {
                return false;        
            }
        }
        else
        {
            throw new IllegalArgumentException("Cannot determine data type for " + fvar);
        }
    }

    /**
     * This is a convenience method to remove invalid (disallowed) variables from
     * the specified map by containing variable lists.
     *
     * @param varMap The map where each key is an Integer, and values are Lists
     *               of FilterVariables.  Can be null.
     * @param projectRmi
     *           The stub of the object representing the forecasting server
     *           session.  Cannot be null.
     * @return the Set of FilterVariable objects that represent removed
     *         invalid variables.  If none, an empty Set is returned.
     */
    private static Set removeInvalidVarsFromMap(
        Map varMap, ForecastingProjectImpl projectRmi)
        throws HierarchyFilterException
    {
        Set allVars = new HashSet();

        if ((varMap == null) || (varMap.size() == 0))
        {
           // A null or empty map yields an empty set without looking up invalid variables.
           return allVars;
        }

        for (Iterator iter = varMap.values().iterator(); iter.hasNext(); )
        {
            allVars.addAll((List)iter.next());
        }

        Set invalidVars = ServerSideFilterImpl.getInvalidVariables(allVars, projectRmi, true);

        if (invalidVars.size() > 0)
        {
            // Keys are collected here and removed after the entry loop, because removing from
            // varMap while iterating its entry set can throw ConcurrentModificationException.
            Set keysToRemove = new HashSet();
            for (Iterator iter = varMap.entrySet().iterator(); iter.hasNext(); )
            {
               Map.Entry keyval = (Map.Entry)iter.next();
               Integer key = (Integer)keyval.getKey();
               List varlist = (List)keyval.getValue();
               // The lists are edited in place. They must support Iterator.remove, and the caller
               // sees the shortened lists.
               for (Iterator iter2 = varlist.iterator(); iter2.hasNext(); )
               {
                   if (invalidVars.contains(iter2.next()))
                   {
                       iter2.remove();
                   }
               }
               if (varlist.size() == 0)
               { // Remove from the map if the list is empty.
                   keysToRemove.add(key);
               }
            }

            for (Iterator iter3 = keysToRemove.iterator(); iter3.hasNext(); )
            {
                varMap.remove(iter3.next());
            }
        }

        return invalidVars;
    }

    /**
     * Removes the filter's system sort variables and Where clause variables
     * from the specified Set.
     *
     * @param filter
     *           The server side object representing the filter in the current
     *           session.
     * @param displayVars
     *           Set of FilterVariable objects that can include sort order
     *           variables or base variables, which is then updated by this
     *           method.  Cannot be null.
     * @throws HierarchyFilterException
     */
    private static void removeBaseAndSystemSortVars(
        ServerSideFilterImpl filter, Set displayVars)
        throws HierarchyFilterException
    {
        // An empty set returns at once, so an undefined system sort order is reported only when
        // there is something to remove.
        if (displayVars.size() > 0)
        {
            Map sortVars = filter.getSystemSortVariables();
            if (sortVars == null)
            {
                throw new HierarchyFilterException(
                    new IllegalStateException(
                        "Filter " + filter.getName() +
                            " is not in expected state; its system sort order is undefined."));
            }
            else
            {
                for (Iterator iter = sortVars.keySet().iterator(); iter.hasNext(); )
                {
                    FilterVariable fvar = (FilterVariable)iter.next();
                    if (displayVars.contains(fvar))
                    {
                        displayVars.remove(fvar);
                    }
                }
            }
    
            // Where clause variables are removed too, so only variables that are neither sorted
            // nor filtered on remain.
            ArrayList elements = filter.getWhereClauseElements();
            if (elements != null)
            {
                for (Iterator iter = elements.iterator(); iter.hasNext(); )
                {
                    WhereClauseElement elem = (WhereClauseElement) iter.next();
                    FilterVariable fvar = elem.getVariable();
                    if (displayVars.contains(fvar))
                    {
                        displayVars.remove(fvar);
                    }
                }
            }
        }
    }

    /**
     * Returns the code that creates the _curfilt.ovrdunits[level lib name]
     * datasets for all accessible levels, if the specified filter uses
     * _OVERRIDE_ in its Where clause (checked only when
     * <code>checkInBaseVariables</code> is true) or _OVERRIDE_ is one of the
     * specified additional variables.
     *
     * @param filter
     *           The filter object for which this method creates code.  Cannot be null.
     * @param projectRmi
     *           The stub of the object representing the forecasting server
     *           session.  Cannot be null.
     * @param varsToAdd
     *           The set of additional FilterVariable to add to the view with
     *           override data; can be null.
     * @param checkInBaseVariables
     *           Specifies whether the method needs to check filter's Where clause
     *           variables for an override variable.
     * @return SAS code creating the ovrdunits datasets, or an empty buffer if
     *         _OVERRIDE_ is not requested.
     * @throws HierarchyFilterException if any error occurs.
     */
    public static StringBuffer getCodeToGenerateOvrdunits(
        ServerSideFilterImpl filter, ForecastingProjectImpl projectRmi,
        Set varsToAdd, boolean checkInBaseVariables)
        throws HierarchyFilterException
    {
        StringBuffer code = new StringBuffer();

        boolean ovrdTypePresent = false;
        // The Where clause is searched only when checkInBaseVariables is true, and varsToAdd only
        // when that search found nothing.
        if (checkInBaseVariables)
        {
            ArrayList elements = filter.getWhereClauseElements();
            if (elements != null)
            {
                for (Iterator iter = elements.iterator(); iter.hasNext(); )
                {
                    WhereClauseElement elem = (WhereClauseElement)iter.next();
                    if (elem.getVariable().getType() == 1003)
                    {
                        ovrdTypePresent = true;
                        break;
                    }
                }
            }
        }
        if ((!ovrdTypePresent) && (varsToAdd != null))
        {
            // Matched through FilterVariable equality with a new instance of type 1003 named
            // _OVERRIDE_, the same pair getFinalDatasetVarOrder uses.
            if (varsToAdd.contains(new FilterVariable(1003, "_OVERRIDE_")))
            {
                ovrdTypePresent = true;
            }
        }

        if (ovrdTypePresent)
        {
            try
            {
               // The libname statement is emitted only when _OVERRIDE_ is requested; otherwise the
               // buffer stays empty.
               code.append(getFilterLibnameStatement(filter, projectRmi));
               
               ForecastingHierarchy hierarchy =
                   projectRmi.openDataSpecification().getHierarchy();
               HierarchyLevel[] levels = hierarchy.getHierarchyLevels();
               
               boolean nameNeededInBaseView = isNameNeeded(projectRmi);

               if (levels != null)
               {
                   for (int ilevel=0; ilevel<levels.length; ilevel++)
                   {
    	               HierarchyLevel level = levels[ilevel];
    	               
    	               // Inaccessible levels get no ovrdunits dataset.
    	               if (level.isAccessible())
	                   {    	               
		                   String byname =
		                       formByNameList(level, nameNeededInBaseView);

		                   String ovrdunitsDataset =
		                       "ovrdunits" + level.getLibName();

		                   // Each accessible level gets one of three datasets. With overrides
		                   // present, the distinct by groups come from the override dataset.
		                   // Without overrides, an empty dataset is written, keeping the level's
		                   // by columns when it has them.
		                   if(hierarchy.getOverrideProcessor().isAnyOverridePresent(
		                      0, level))
		                   {
		                       if (byname.length() > 0)
		                       {
		                           code.append("proc sort data=").append(
		                               level.getLibName()).append(".").append(
		                               OverrideConstants.getOverrideDatasetName(
		                                   0));
		                           code.append("(keep=").append(byname).append(")");
		                           code.append(" out=").append("_curfilt").append(
		                               ".").append(ovrdunitsDataset);
		                           // nodupkey keeps one row per by group, so each by group with an
		                           // override appears once.
		                           code.append(" nodupkey;\n");
		                           code.append("  by ").append(byname).append(";\n");
		                           code.append("run;\n");
		                       }
		                       else
		                       { // no by vars
		                           // A data step with no set and no stop writes one observation
		                           // with no variables; the stop branch below writes none.
		                           code.append("data ").append("_curfilt").append(".").append(
		                               ovrdunitsDataset);
		                           code.append(";\nrun;\n");
		                       }
		                   }
		                   else if (byname.length() > 0)
		                   { // an empty dataset with the by variables of the level
	                           code.append("data ").append("_curfilt").append(".").append(
	                               ovrdunitsDataset);
		                       code.append(";\n");
	                           // obs=0 copies the by columns and their attributes from the
	                           // OUTFOR_NAME dataset without any rows.
	                           code.append("  set ").append(level.getLibName()).append(
	                               ".").append(OverrideConstants.OUTFOR_NAME).append(
	                               "(obs=0");
	                           code.append(" keep=").append(byname).append(");\n");
	                           code.append("run;\n");
		                   }
		                   else
		                   { // an empty dataset without variables
		                       code.append("data ").append("_curfilt").append(".").append(
		                           ovrdunitsDataset);
		                       code.append(";\n  stop;\nrun;\n");
		                   }

		                   // The index statement is added for every accessible level, whichever of
		                   // the three datasets was written.
		                   code.append(
		                       ((HierarchyLevelImpl)level).createIndexStatement(
		                          "_curfilt", ovrdunitsDataset));
	                   }
                   } // End looping through levels
               }
            }
            catch (Exception e)
            {
               throw new HierarchyFilterException(e);
            }
        }
        return code;
    }

    /**
     * Gets the final in-table order of variables set by the filter.
     * @param filter The filter object representing the filter for which
     *           the resort code is being generated.
     * @param projectRmi
     *           The stub of the object representing the forecasting server
     *           session.
     * @param globalDisplayOnlyVars
     *           The Map of the FilterVariable objects that are "included
     *           for display" for every filter in the project, where the key
     *           in the map is a FilterVariable, and values are Integer objects
     *           representing the variable's order.  Can be null.
     * @return The Map of FilterVariable objects representing the final dataset
     *         variable order in the filter's results table, where the key is
     *         the FilterVariable, and the value is the Integer representing
     *         the order.  Can be an empty Map.
     * @throws HierarchyFilterException
     */
    protected static Map getFinalDatasetVarOrder(
        ServerSideFilterImpl filter, ForecastingProjectImpl projectRmi,
        Map globalDisplayOnlyVars)
        throws HierarchyFilterException
    {
        Map finalDatasetVarOrder = new HashMap();

        ArrayList elements = filter.getWhereClauseElements();
        Map sortVars = filter.getSystemSortVariables();
        if (sortVars == null)
        {
            throw new HierarchyFilterException(
                new IllegalStateException(
                    "Filter " + filter.getName() +
                        " is not in expected state; its system sort order is undefined."));
        }

        // Positions are handed out consecutively from 1 in this order: sorted by variables in
        // project order, _NAME_, selected performance SOF variables, _OVERRIDE_, _NOTE_, then the
        // remaining Where clause variables. With default columns on, sort-only, filter
        // display-only and project display-only variables follow. For example, a sorted by
        // variable REGION, a sorted _NAME_ and a Where clause variable X give REGION=1, _NAME_=2,
        // X=3.
        int finalOrder = 1;
        FilterVariable fvar;

        ByVariable[] byvars = projectRmi.openDataSpecification().getByVariables();
        if (byvars != null)
        {
            for (int i=0; i<byvars.length; i++)
            {
                // Trimmed and upper-cased so the name matches the keys of the sort variable map.
                fvar = new FilterVariable(1000,
                    byvars[i].getSystemName().trim().toUpperCase());
                if (sortVars.containsKey(fvar))
                {
                    finalDatasetVarOrder.put(fvar, new Integer(finalOrder++));
                }
            }
        }

        fvar = new FilterVariable(1001, "_NAME_");
        if (sortVars.containsKey(fvar))
        {
            finalDatasetVarOrder.put(fvar, new Integer(finalOrder++));
        }

        Map filterDisplayOnlyVars = filter.getDisplayOnlyVariables();
        boolean addFilterDisplayOnlyVars = false;
        // Filter display-only variables are ignored unless the filter reports them valid for this
        // project.
        if ((filterDisplayOnlyVars != null) && (filter.isDisplayOnlyVariablesValid(projectRmi)))
        {   
            addFilterDisplayOnlyVars = true;
        }

        if (filter.isAddDefaultSOFAndDisplayColumnsToResults())
        {
            FilterVariable[] sofVars =
                getPerformanceSOFvariables(projectRmi);

            for (int iperfsof = 0; iperfsof < sofVars.length; iperfsof++)
            {
                boolean add = false;

                if (sortVars.containsKey(sofVars[iperfsof]))
                {
                    add = true;
                }
                else if ((globalDisplayOnlyVars != null) &&
                         globalDisplayOnlyVars.containsKey(sofVars[iperfsof]))
                {
                    add = true;
                }
                else if (addFilterDisplayOnlyVars &&
                         filterDisplayOnlyVars.containsKey(sofVars[iperfsof]))
                {
                    add = true;
                }

                if (add)
                {
                    finalDatasetVarOrder.put(sofVars[iperfsof], new Integer(finalOrder++));
                }
            }
        }

        // Add _OVERRIDE_ and _NOTE_ when requested, then the remaining Where
        // clause variables, then sort-only and display-only variables in their order.

        FilterVariable ovrdVar =
            new FilterVariable(1003, "_OVERRIDE_");

        FilterVariable noteVar =
            new FilterVariable(1004, "_NOTE_");

        boolean addOvrdVar = false;
        boolean addNoteVar = false;
        List basevars2add = new ArrayList(); // Can contain only FilterVariables.

        if (elements != null)
        {
            for (Iterator iter = elements.iterator(); iter.hasNext(); )
            {
                WhereClauseElement elem = (WhereClauseElement)iter.next();
                fvar = elem.getVariable();
                if (fvar.equals(ovrdVar))
                {
                    addOvrdVar = true;
                }
                else if (fvar.equals(noteVar))
                {
                    addNoteVar = true;
                }
                else if ((fvar.getType() == 1002) ||
                         (fvar.getType() == 1015) ||
                         (fvar.getType() == 1016) ||
                         finalDatasetVarOrder.containsKey(fvar))
                {
                    // Types 1002, 1015 and 1016 never get a column from the Where clause, and
                    // variables already placed are not added twice.
                    continue;
                }
                else
                {
                    basevars2add.add(fvar);
                }
            }
        }

        // From the sort and display maps, _OVERRIDE_ and _NOTE_ are added only when default
        // columns are on; from the Where clause they are always added.
        if (filter.isAddDefaultSOFAndDisplayColumnsToResults())
        {
            if (! addOvrdVar)
            {
                if (sortVars.containsKey(ovrdVar))
                { // explicitly in the sort vars
                    addOvrdVar = true;
                }
            }
            if (! addNoteVar)
            {
                if (sortVars.containsKey(noteVar))
                { // explicitly in the sort vars
                    addNoteVar = true;
                }
            }
            if (addFilterDisplayOnlyVars)
            {
                if (! addOvrdVar)
                {
                    if (filterDisplayOnlyVars.containsKey(ovrdVar))
                    { // explicitly in the filter-level display variables
                        addOvrdVar = true;
                    }
                }
                if (! addNoteVar)
                {
                    if (filterDisplayOnlyVars.containsKey(noteVar))
                    { // explicitly in the filter-level display variables
                        addNoteVar = true;
                    }
                }
            }
            if (globalDisplayOnlyVars != null)
            {
                if (! addOvrdVar)
                {
                    if (globalDisplayOnlyVars.containsKey(ovrdVar))
                    { // explicitly in the project-level display variables
                        addOvrdVar = true;
                    }
                }
                if (! addNoteVar)
                {
                    if (globalDisplayOnlyVars.containsKey(noteVar))
                    { // explicitly in the project-level display variables
                        addNoteVar = true;
                    }
                }
            }
        }

        if (addOvrdVar)
        {
            if (! finalDatasetVarOrder.containsKey(ovrdVar))
            {
                finalDatasetVarOrder.put(ovrdVar, new Integer(finalOrder++));
            }
        }
        if (addNoteVar)
        {
            if (! finalDatasetVarOrder.containsKey(noteVar))
            {
                finalDatasetVarOrder.put(noteVar, new Integer(finalOrder++));
            }
        }

        // Where clause variables in the order as they are in the filter terms
        for (Iterator iter = basevars2add.iterator(); iter.hasNext(); )
        {
            fvar = (FilterVariable)iter.next();
            if (! finalDatasetVarOrder.containsKey(fvar))
            {
                finalDatasetVarOrder.put(fvar, new Integer(finalOrder++));
            }
        }

        if (filter.isAddDefaultSOFAndDisplayColumnsToResults())
        {
            Map sortOnlyVars =
                new TreeMap(); // key=Integer (abs(order from the sort variables map)),
                               // value=FilterVariable

            for (Iterator iter = sortVars.entrySet().iterator(); iter.hasNext(); )
            {
                Map.Entry varOrder = (Map.Entry)iter.next();

                fvar = (FilterVariable)varOrder.getKey();

                // Sort variables that are not display-only variables are added
                // after the other filter variables, in their sort order.
                if (! finalDatasetVarOrder.containsKey(fvar))
                {
                    if ((globalDisplayOnlyVars == null) ||
                        (! globalDisplayOnlyVars.containsKey(fvar)))
                     {
                        if ((! addFilterDisplayOnlyVars) ||
                            (! filterDisplayOnlyVars.containsKey(fvar)))
                        {
                            // The TreeMap orders sort-only variables by absolute sort position,
                            // and a repeated position keeps only the last variable. Sort variables
                            // that are also display-only are left for the display sections below.
                            Integer absorder =
                                new Integer (Math.abs(((Integer)varOrder.getValue()).intValue()));
                            sortOnlyVars.put(absorder, fvar);
                        }
                     }
                }
            }

            for (Iterator iter = sortOnlyVars.values().iterator(); iter.hasNext(); )
            {
                finalDatasetVarOrder.put(iter.next(), new Integer(finalOrder++));
            }

            if (addFilterDisplayOnlyVars)
            {
                // Add here the "Include for Display" vars
                // for a specific filter ...
                FilterVariable[] fdvarOrder =
                    new FilterVariable[filterDisplayOnlyVars.size()];

                for (Iterator iter = filterDisplayOnlyVars.entrySet().iterator();
                    iter.hasNext();)
                {
                    Map.Entry entry = (Map.Entry)iter.next();
                    fvar = (FilterVariable)entry.getKey();
                    Integer order = (Integer)entry.getValue();
                    if (! finalDatasetVarOrder.containsKey(fvar))
                    {
                        // Display orders must lie in 1..size of the map, or
                        // ArrayIndexOutOfBoundsException is thrown. Slots of variables already
                        // placed stay null and are skipped below, so the positions stay
                        // consecutive.
                        fdvarOrder[Math.abs(order.intValue()) - 1] = fvar;
                    }
                }
                for (int i=0; i<fdvarOrder.length; i++)
                {
                    if (fdvarOrder[i] != null)
                    {
                        finalDatasetVarOrder.put(fdvarOrder[i], new Integer(finalOrder++));
                    }
                }
            }

            if (globalDisplayOnlyVars != null)
            {
                // ... then, add the project-level "Include for Display" vars
                // for all filters
                FilterVariable[] gdvarOrder =
                    new FilterVariable[globalDisplayOnlyVars.size()];

                for (Iterator iter = globalDisplayOnlyVars.entrySet().iterator();
                    iter.hasNext();)
                {
                    Map.Entry entry = (Map.Entry)iter.next();
                    fvar = (FilterVariable)entry.getKey();
                    Integer order = (Integer)entry.getValue();
                    if (! finalDatasetVarOrder.containsKey(fvar))
                    {
                        gdvarOrder[Math.abs(order.intValue()) - 1] = fvar;
                    }
                }
                for (int i=0; i<gdvarOrder.length; i++)
                {
                    if (gdvarOrder[i] != null)
                    {
                        finalDatasetVarOrder.put(gdvarOrder[i], new Integer(finalOrder++));
                    }
                }
            }
        }

        return finalDatasetVarOrder;
    }

}
