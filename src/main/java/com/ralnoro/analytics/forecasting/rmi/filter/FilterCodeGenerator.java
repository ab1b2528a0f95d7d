package com.ralnoro.analytics.forecasting.rmi.filter;

import com.ralnoro.analytics.forecasting.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.HierarchyLevel;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.filter.WhereClauseElement;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.rmi.project.ForecastingProjectRmi;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import com.ralnoro.analytics.forecasting.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.rmi.dataspec.DataSpecificationRmi;
import java.util.ArrayList;
import java.util.SortedMap;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.rmi.HierarchyLevelRmi;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.overrides.OverrideConstants;

/**
 * Writes the SAS code that builds, sorts and pages the results of a server-side filter: the client
 * API's generator (client.impl.filter) over this API's project, filters and hierarchy levels.
 */
public class FilterCodeGenerator {

    protected static final int REMOVE_SORT_CODE = 102;
    protected static final int CLEANUP_CODE = 104;
    protected static final int KEEP_ONLY_BY_NAME_LEVELID_VARS_IN_SORTED_CODE = 105;

    // libref under which the datasets of the current filter live
    public static final String CURRENT_FILTER_LIBNAME = "_curfilt";

    // tables in _curfilt libname
    protected static final String BASE_VIEW_NAME = "base";
    public static final String SORTED_DATASET_NAME = "sorted";
    public static final String PAGE_DATASET_NAME = "page";

    protected static final String OVRDUNITS_DATASET_PREFIX = "ovrdunits";

    public static final String LEVEL_IDENTIFIER_COLUMN = "_levelnby_";
    private static final String SORT_ORDER_COLUMN = "_sortorder_";
    private static final String CONDITION_MATCHED_VAR = "_and_";
    private static final String INDEX_MATCH_FOUND_VAR = "_matchfound_";

    private ServerSideFilterRmi filter;

    private static final boolean ARE_DATASETS_EXPECTED_TO_HAVE_ABSENT_SERIES = false;
    private static final boolean FORCE_LEVEL_WISE_DATA_PREPARATION = false;
    
    protected static final boolean KEEP_BASE_SORT_VARS_IN_SORTED_UNTIL_FIRST_PAGE_IS_SERVED = false;

  /**
   * Map of type to source dataset name.
   */
  private static final Map SRC_DATASET;

    // indexes into the keep/rename/condition array built per variable type
    private static final int KEEP_SET = 0;
    private static final int RENAME_SET = 1;
    private static final int CONDITION_STRING = 2;
    
    protected static final String INTEGER_FORMAT = "BEST.";

    private static final int MAX_KEEP_USER_VARS_PER_LINE = 10;
    private static final int MAX_RENAME_USER_VARS_PER_LINE = 5;
    private static final String keepIndent = "\n              ";
    private static final String renameIndent = "\n                  ";

    static{
        SRC_DATASET = new TreeMap();
        SRC_DATASET.put(new Integer(1005), "");
        SRC_DATASET.put(new Integer(1006), "outstat");
        SRC_DATASET.put(new Integer(1007), "recstat");
        SRC_DATASET.put(new Integer(1008), "outstat");
        SRC_DATASET.put(new Integer(1009), "outstat");
        SRC_DATASET.put(new Integer(1010), "recstat");
        SRC_DATASET.put(new Integer(1011), "recstat");
        SRC_DATASET.put(new Integer(1013), "datasum");
        SRC_DATASET.put(new Integer(1015), "datasum");
        SRC_DATASET.put(new Integer(1016), "datasum");
        SRC_DATASET.put(new Integer(1012), "outmodelinfo");
        SRC_DATASET.put(new Integer(1003), "outovrd");
        SRC_DATASET.put(new Integer(1004), "units_notes");
        SRC_DATASET.put(new Integer(1014), "outstatselect");
    }

    
    /**
     * The libname statement always comes first. A codeType not handled below yields only that
     * statement. Any failure, including from the project, surfaces as HierarchyFilterException.
     */
    protected static String getCode(int codeType, ServerSideFilterRmi filter, ForecastingProjectRmi projectRmi)
     throws HierarchyFilterException{
    	try{
        StringBuffer code = new StringBuffer();
        
        code.append(getFilterLibnameStatement(filter, projectRmi));
        
        if(codeType == REMOVE_SORT_CODE){
            // delete the sort
            code.append("proc datasets nolist nowarn library=").append(FilterCodeGenerator.CURRENT_FILTER_LIBNAME).append(";\n");
            code.append("  delete ").append(FilterCodeGenerator.SORTED_DATASET_NAME).append(";\n");
            code.append("quit;\n");
        }
        else if(codeType == KEEP_ONLY_BY_NAME_LEVELID_VARS_IN_SORTED_CODE){
            // drop all variables other than the by, name and level identifier variables from sorted
            Set varsToDrop = getNonByNameBaseAndSortVariables(filter);
            // With nothing to drop, no proc sql is written. An empty drop list would be invalid
            // SQL, and the first next() needs at least one element.
            if(varsToDrop.size() > 0){
                code.append("proc sql;\n");
                code.append("  alter table ").append(FilterCodeGenerator.CURRENT_FILTER_LIBNAME).append(".").append(FilterCodeGenerator.SORTED_DATASET_NAME).append("\n");
                code.append("    drop ");
                Iterator iter = varsToDrop.iterator();
                code.append(((FilterVariable)iter.next()).toString());
                while(iter.hasNext()){
                    code.append(", ").append(((FilterVariable)iter.next()).toString());
                }
                code.append(";\n");
                code.append("quit;\n");
            }
        }
        else if(codeType == CLEANUP_CODE){
            code.append("proc datasets nolist nowarn library=").append(CURRENT_FILTER_LIBNAME).append(";\n");
            code.append("  delete ");
            // sorted survives cleanup when the filter persists sorted results.
            if(!filter.isPersistSortedResults()){
                code.append(SORTED_DATASET_NAME).append(" ");
            }
            
            ForecastingHierarchy hierarchy = (projectRmi.openDataSpecification()).getHierarchy();
            HierarchyLevel[] levels = hierarchy.getHierarchyLevels();
            if(levels != null){
                for(int ilevel = 0; ilevel < levels.length; ilevel++){
                    // Only accessible levels have an override units dataset to delete. Its name is
                    // the prefix plus the level libname, so libname "lvl2" gives "ovrdunitslvl2".
                    if(!levels[ilevel].isAccessible()) continue;
                    code.append(OVRDUNITS_DATASET_PREFIX).append(levels[ilevel].getLibName()).append(" ");
                }
            }
            // page is always listed last, so the delete statement is never empty.
            code.append(PAGE_DATASET_NAME).append(";\n");
            code.append("quit;\n");
        }

        return code.toString();
    	}
    	catch(Exception e){
    		throw new HierarchyFilterException(e);
    	}
    }
    
    private static Set getBaseViewVariables(ServerSideFilterRmi filter, ForecastingProjectRmi projectRmi, HierarchyLevel[] levels)
     throws HierarchyFilterException{
    	try{
            ByVariable[] lowestLevelByvars = null;
            int largestNby = -1;
            // This picks the level with the most by variables; a tie keeps the earlier level. A
            // level with no by variables counts as 0. With an empty array, lowestLevelByvars stays
            // null and no by variables enter the base view.
            for(int i = 0; i < levels.length; i++){
                ByVariable[] byvars = levels[i].getByVariables();
                int nby;
                if(byvars == null){
                    nby = 0;
                }
                else{
                    nby = byvars.length;
                }
                if(largestNby < nby){
                    largestNby = nby;
                    lowestLevelByvars = byvars;
                }
            }
    		
            List elements = filter.getWhereClauseElements();
            Set baseVars = new HashSet();
            
            // base view variables: lowest-level by variables, _NAME_ when needed,
            // and the where clause variables that are not by variables
            
            if(lowestLevelByvars != null){
                for(int i = 0; i < lowestLevelByvars.length; i++){
                    baseVars.add(FilterVariable.toString(1000, lowestLevelByvars[i].getSystemName().trim().toUpperCase()));
                }
            }
                    
            boolean nameNeededInBaseView = isNameNeeded(projectRmi);
            if(nameNeededInBaseView){
            	// add _name_
            	baseVars.add(FilterVariable.toString(1001, "_NAME_"));
            }
            if(elements != null && elements.size() > 0){
            	for(int i = 0; i < elements.size(); i++){
            		WhereClauseElement elem = ((WhereClauseElement)elements.get(i));
            		int type = elem.getVariable().getType();
            		// Types 1000 and 1002 are left out; the by variables enter only through the
            		// lowest level above.
            		if(type == 1002 || type == 1000) continue;
            		
            		baseVars.add(elem.getVariable().toString());
            	}
            }

            return baseVars;
            
    	}
    	catch(Exception e){
    		throw new HierarchyFilterException(e);
    	}
    }

    /**
     * The filters of this API name no non-dependent (input or auxiliary) variable to filter on.
     */
    private static String getNonDependantVariable(ServerSideFilterRmi filter) {
        return null;
    }

    private static boolean isNameNeeded(ForecastingProjectRmi projectRmi){
        // _NAME_ is needed only when there is more than one dependent variable.
        return (projectRmi.openDataSpecification().getDependentVariables().length > 1);
    }
    
    private static FilterVariable[] getPerformanceSOFvariables(ForecastingProjectRmi projectRmi)
     throws HierarchyFilterException{
    	try{
            FilterVariable[] perfSOFvars = new FilterVariable[2];
    	    
    	    ProcedureSettings settings = projectRmi.openProjectPreferences().getProcedureSettings();
            if (settings == null) {
                throw new IllegalArgumentException("No settings defined for project");
            }
            ProcedureSetting projectSOF = settings.getProcedureSetting("CriterionOption");
            if (projectSOF == null) {
                throw new IllegalArgumentException("Selection criterion setting is undefined for project");
            }
            // The same project selection criterion value is used for both type 1006 and type 1007,
            // which draw on outstat and recstat in SRC_DATASET.
            perfSOFvars[0] = new FilterVariable(1006, projectSOF.getValueAsString());
            perfSOFvars[1] = new FilterVariable(1007, projectSOF.getValueAsString());
            return perfSOFvars;
        }
        catch(Exception e){
            throw new HierarchyFilterException(e);
        }
    }
    
    protected static void setSystemSortOrderForFilter(ServerSideFilterRmi filter, ForecastingProjectRmi projectRmi, HierarchyLevel[] levels)
     throws HierarchyFilterException{
    	try{
            // Callers may pass null, in which case levels are derived from the where clause
            // elements.
            if(levels == null){
                levels = getLevelsToProcess(getElementsByType(filter.getWhereClauseElements()), projectRmi);
            }
            
            ByVariable[] byvars = (projectRmi.openDataSpecification()).getByVariables();

            // sort order: user sort variables first, then the default performance SOFs if requested,
            // then the by variables of the base view, then _NAME_
            Set baseVars = getBaseViewVariables(filter, projectRmi, levels);
            
            Map sortvars = filter.getUserSortVariables();
            Map systemSortVars = new HashMap();
            // The counter only advances when a variable is added, so the stored orders are always
            // contiguous from 1. The sign alone marks descending.
            int systemSortOrder = 1;
           
            // User sort variables are used only when the filter judges them valid for the project;
            // otherwise ordering starts with the defaults.
            if(sortvars != null && sortvars.size() > 0 && filter.isSortVariablesValid(projectRmi)){
                FilterVariable[] byposition = new FilterVariable[sortvars.size()];
                boolean isDescending[] = new boolean[sortvars.size()];
                
                // a negative order value means descending
                Iterator iter = sortvars.entrySet().iterator();
                while(iter.hasNext()){
                    Map.Entry keyvalue = (Map.Entry)iter.next();
                    FilterVariable var = (FilterVariable)keyvalue.getKey();
                    int order = ((Integer)keyvalue.getValue()).intValue();
                    // Sort order values are 1-based positions whose sign gives the direction. For
                    // example, -2 lands at index 1 and is descending. The values must cover 1..n
                    // with no gaps or repeats: a larger value overflows byposition, and a gap
                    // leaves a null slot that fails at the type check below.
                    int orderindex = (Math.abs(order) - 1);
                    byposition[orderindex] = var;
                    if(order > 0){
                        isDescending[orderindex] = false;
                    }
                    else{
                        isDescending[orderindex] = true;
                    }
                }

                for(int orderindex = 0; orderindex < byposition.length; orderindex++){
                    // A type 1002 entry expands into every project by variable that is in the base
                    // view. Each one takes the next order number and the direction of that entry.
                    if(byposition[orderindex].getType() == 1002){
                        if(byvars == null) continue;
                        for(int i = 0; i < byvars.length; i++){
                            FilterVariable var = new FilterVariable(1000, byvars[i].getSystemName().trim().toUpperCase());
                            // baseVars holds strings, so membership is tested on var.toString().
                            // By variables outside the lowest level are skipped. A variable
                            // already placed keeps its first position.
                            if(!baseVars.contains(var.toString()) || systemSortVars.containsKey(var)) continue;

                            if(isDescending[orderindex]){
                                systemSortVars.put(var, new Integer(-systemSortOrder));
                            }
                            else{
                                systemSortVars.put(var, new Integer(systemSortOrder));
                            }
                            systemSortOrder++;
                        }
                    }
                    else{
                        FilterVariable var = byposition[orderindex];
                        // A variable listed twice keeps its first position and direction; later
                        // repeats are dropped.
                        if(systemSortVars.containsKey(var)) continue;
                        
                        if(isDescending[orderindex]){
                            systemSortVars.put(var, new Integer(-systemSortOrder));
                        }
                        else{
                            systemSortVars.put(var, new Integer(systemSortOrder));
                        }
                        systemSortOrder++;
                    }
                }
            }
            
            if(filter.isAddDefaultSOFAndDisplayColumnsToResults()){
                FilterVariable[] perfSOFvars = getPerformanceSOFvariables(projectRmi);
                for(int i = 0; i < perfSOFvars.length; i++){
                    if(systemSortVars.containsKey(perfSOFvars[i]) || !perfSOFvars[i].isValid(projectRmi)) continue;
                    
                    // The default performance SOF variables are always ascending. They follow the
                    // user sort variables and are skipped if invalid for the project.
                    systemSortVars.put(perfSOFvars[i], new Integer(systemSortOrder));
                    systemSortOrder++;
                }    
            }
            
            if(byvars != null){
                for(int i = 0; i < byvars.length; i++){
                    FilterVariable var = new FilterVariable(1000, byvars[i].getSystemName().trim().toUpperCase());
                    if(!baseVars.contains(var.toString()) || systemSortVars.containsKey(var)) continue;

                    // The remaining base-view by variables are appended ascending, in data
                    // specification order, after any placed by the user.
                    systemSortVars.put(var, new Integer(systemSortOrder));
                    systemSortOrder++;
                }
            }
            
            FilterVariable var = new FilterVariable(1001, "_NAME_");
            // _NAME_ sorts last, and only when the base view carries it.
            if(baseVars.contains(var.toString()) && !systemSortVars.containsKey(var)){
            	systemSortVars.put(var, new Integer(systemSortOrder));
            	systemSortOrder++;
            }
            
            // Nothing qualified, so the first where clause variable becomes the only sort key.
            // With no where clause either, the filter cannot be sorted and an exception is raised.
            if(systemSortVars.size() == 0){
            	// fall back to the first where clause variable
            	List elements = filter.getWhereClauseElements();
            	if(elements == null || elements.size() <= 0){
            		throw new HierarchyFilterException(new IllegalArgumentException("An empty where clause filter '"+filter.getName()+"' cannot have addDefaultSOFAndDisplayColumnsToResults flag set to true"));
            	}
                var = ((WhereClauseElement)elements.get(0)).getVariable();
            	systemSortVars.put(var, new Integer(systemSortOrder));
            	systemSortOrder++;
            }
            
            filter.setSystemSortVariables(systemSortVars);
        }
        catch(HierarchyFilterException e){
            throw e;
        }
        catch(Exception e){
            throw new HierarchyFilterException(e);
        }
    }

        
    /**
     * A data step that stops at once creates sorted with no observations, so later steps find the
     * dataset even when no level qualifies.
     */
    private static void appendCodeToCreateEmptySortedDataset(StringBuffer code){
        code.append("data ").append(CURRENT_FILTER_LIBNAME).append(".").append(SORTED_DATASET_NAME);
        code.append(";\n  stop;\nrun;\n");
    }
   
    protected static String getPrepareBaseAndSortedCode(ServerSideFilterRmi filter, ForecastingProjectRmi projectRmi)
     throws HierarchyFilterException{
    	try{
            Map elementsByType = getElementsByType(filter.getWhereClauseElements());
            HierarchyLevel[] levels = getLevelsToProcess(elementsByType, projectRmi);
            // No level to process: only an empty sorted is produced, and the system sort order is
            // left as it was.
            if(levels.length == 0){
                StringBuffer code = new StringBuffer();
                code.append(getFilterLibnameStatement(filter, projectRmi));
                appendCodeToCreateEmptySortedDataset(code);
                return code.toString();
            }
            
            // This must run before getNonByNameSortVarsByType, which throws if the system sort
            // variables are undefined.
            setSystemSortOrderForFilter(filter, projectRmi, levels);
            
            Map nonByNameSortVarsByType = getNonByNameSortVarsByType(filter);
            
            // Variables found invalid for the project are removed here and later set to missing in
            // the generated steps instead of being read.
            Set invalidVars = removeInvalidVarsFromMap(nonByNameSortVarsByType, projectRmi);
            
            Map keepRenameVarsAndConditionsByType = formKeepRenameVarsAndConditionByType(elementsByType, nonByNameSortVarsByType);
            Map keepSetByType = new HashMap();
            Map conditionsByType = new HashMap();
            
            Iterator iter = keepRenameVarsAndConditionsByType.entrySet().iterator();
            while(iter.hasNext()){
                Map.Entry keyval = (Map.Entry)iter.next();
                Integer typekey= (Integer)keyval.getKey();
                Object[] varsconds = (Object[])keyval.getValue();
                keepSetByType.put(typekey, varsconds[KEEP_SET]);
                // Types that come only from sort variables carry a null condition and get no
                // entry. Where clause types always get a condition string, which may be empty.
                if(varsconds[CONDITION_STRING] != null){
                    conditionsByType.put(typekey, varsconds[CONDITION_STRING]);
                }
            }

            String sortSourceDatasetName = "tosort_concat";
            String sortSourceDataset = CURRENT_FILTER_LIBNAME + "." + sortSourceDatasetName;

            boolean isNameNeeded = isNameNeeded(projectRmi);
           
            // Per-level views are built and concatenated when the levels must be split.
            // FORCE_LEVEL_WISE_DATA_PREPARATION only widens this choice.
            boolean prepareLevelWiseDatasets = (isSplitRequired(levels, isNameNeeded) || FORCE_LEVEL_WISE_DATA_PREPARATION);
            
            StringBuffer levelbaseviews = new StringBuffer(); // only used when preparing level-wise datasets
            StringBuffer datasetsToDelete = new StringBuffer();

            StringBuffer code = new StringBuffer();

            if(prepareLevelWiseDatasets){
                SOFVarConditionStore sofVarConditionStore = new SOFVarConditionStore(keepSetByType, conditionsByType, projectRmi);
                
                // The indent matches how deeply these statements sit in the generated per-level
                // code. The single-pass branch uses a deeper indent.
                StringBuffer statementsToSetInvalidVarsToMissing= getCodeToSetVarsMissing(invalidVars, null, projectRmi, "  ");
                
                for(int ilevel = 0; ilevel < levels.length; ilevel++){
                    HierarchyLevel level = levels[ilevel];
                    // The level identifier is the level's by variable count, e.g. 3 by variables
                    // give 3. A level with no by variables gives 0.
                    int levelIdentifierColumnValue = 0;
                    ByVariable[] byvars = level.getByVariables();
                    if(byvars != null){
                        levelIdentifierColumnValue = byvars.length;
                    }

                    String levelbaseviewName = "base_"+level.getLibName();
                    String levelbaseview = CURRENT_FILTER_LIBNAME + "." + levelbaseviewName;
                    
                    code.append(getJoinCode(level,
                                            levelIdentifierColumnValue,
                                            levelbaseview,
                                            null, null,
                                            false,
                                            false,
                                            false, 
                                            keepSetByType,
                                            conditionsByType,
                                            sofVarConditionStore,
                                            statementsToSetInvalidVarsToMissing,
                                            projectRmi));
                    
                    levelbaseviews.append(" ").append(levelbaseview);
                    // Each per-level view name is collected so the same views are deleted before
                    // and after sorting.
                    datasetsToDelete.append(levelbaseviewName).append(" ");
                }
            }
            else{
                 StringBuffer statementsToSetInvalidVarsToMissing= getCodeToSetVarsMissing(invalidVars, null, projectRmi, "    ");
                 
                 code.append(getJoinCodeWithConditions(levels,
                                                      sortSourceDataset,
                                                      keepSetByType,
                                                      conditionsByType,
                                                      statementsToSetInvalidVarsToMissing, projectRmi, filter));
            }

            StringBuffer finalCode = new StringBuffer();
            finalCode.append(getFilterLibnameStatement(filter, projectRmi));
            // Leftover intermediate datasets from an earlier run are deleted before they are
            // rebuilt.
            finalCode.append("proc datasets nolist nowarn library=").append(CURRENT_FILTER_LIBNAME).append(";\n");
            finalCode.append("  delete ").append(sortSourceDatasetName).append(" ").append(datasetsToDelete).append(";\n");
            finalCode.append("quit;\n\n");            

            finalCode.append(code);
            // In the single-pass branch the join code writes the sort source itself. Only the
            // level-wise branch needs this concatenation.
            if(prepareLevelWiseDatasets){
                // concatenate the per-level views into the sort source
                finalCode.append("data ").append(sortSourceDataset).append(";\n");
                finalCode.append("  set").append(levelbaseviews).append(";\n");
                finalCode.append("run;\n");
            }
            
            
            finalCode.append("proc sort data=").append(sortSourceDataset).append(" out=").append(CURRENT_FILTER_LIBNAME).append(".").append(SORTED_DATASET_NAME);
            // sorted keeps only the by and name list of the last level passed, plus the level
            // identifier. Every other column is dropped.
            finalCode.append("(keep=").append(formByNameList(levels[(levels.length - 1)], isNameNeeded));
            finalCode.append(" ").append(LEVEL_IDENTIFIER_COLUMN);
            finalCode.append(")");
            finalCode.append(";\n");
            
            finalCode.append("  ").append(getSortByStatement(filter)).append(";\n");
            finalCode.append("run;\n");
            
            // remove the intermediate datasets
            finalCode.append("proc datasets nolist nowarn library=").append(CURRENT_FILTER_LIBNAME).append(";\n");
            finalCode.append("  delete ").append(sortSourceDatasetName).append(" ").append(datasetsToDelete).append(";\n");
            finalCode.append("quit;\n\n");  

            return finalCode.toString();
    	}
    	catch(Exception e){
    		throw new HierarchyFilterException(e);
    	}
    }

    private static Map getNonByNameSortVarsByType(ServerSideFilterRmi filter)
     throws HierarchyFilterException{
        Map sortVars = filter.getSystemSortVariables();                    

        // setSystemSortOrderForFilter must have run first.
        if(sortVars ==null){
            throw new HierarchyFilterException(new IllegalStateException("Filter "+filter.getName()+" is not in expected state; its system sort order is undefined."));
        }
        Set nonByNameSortVars = new HashSet();
        
        Iterator iter = sortVars.keySet().iterator();
        while(iter.hasNext()){
            FilterVariable fvar = (FilterVariable)iter.next();
            // By variables (1000) and _NAME_ (1001) already come with the base view, so only other
            // sort variables need to be pulled from their source datasets.
            if(fvar.getType() == 1000 || fvar.getType() == 1001) continue;
            
            nonByNameSortVars.add(fvar);
        }
        
        return getVariablesByType(nonByNameSortVars);
    }

    /**
     * Returns a map from type to Object[3] indexed by KEEP_SET, RENAME_SET and CONDITION_STRING.
     * Types with where clause elements come first. Sort-only types follow with a null condition.
     */
    private static Map formKeepRenameVarsAndConditionByType(Map elementsByType, Map nonBaseVarsToAddByType){
        Map outmap = new HashMap();
        
        // types of non-base variables already merged with the where clause elements
        Set nonBaseVarTypesInElements = new HashSet();
        
        // The basic elements from clause
        Iterator iter = elementsByType.entrySet().iterator();
        while(iter.hasNext()){
            Map.Entry keyval = (Map.Entry)iter.next();
            Integer typekey= (Integer)keyval.getKey();
                        
            StringBuffer sbCondition = new StringBuffer();
            Set uniqueKeep = new HashSet();
            Set uniqueRename = new HashSet();
    
            List elements = (List)keyval.getValue();
            
            Iterator elemIter = elements.iterator();
            while(elemIter.hasNext()){
                // Lists may hold where clause elements or bare filter variables. Only elements add
                // a condition; any other object is ignored.
                Object obj = elemIter.next();

                WhereClauseElement element = null;
                FilterVariable var = null;
                
                if(obj instanceof WhereClauseElement){
                    element = (WhereClauseElement)obj;
                    var = element.getVariable();
                }
                else if(obj instanceof FilterVariable){
                    var = (FilterVariable)obj;
                }
                else{
                    continue;
                }
                
                // Keep is deduplicated by name and rename by variable, so one name can be kept
                // once yet renamed under several variables.
                uniqueKeep.add(var.getName());
                uniqueRename.add(var);

                if(element != null){
                    // Conditions of one type are ANDed in list order, giving e.g. "A > 1 AND B <
                    // 2".
                    if(sbCondition.length() > 0){
                        sbCondition.append(" AND ");
                    }
                    sbCondition.append(element.toString());
                }
            }
            
            // add the non-base variables of this type
            if(nonBaseVarsToAddByType != null){
                List vars = (List)nonBaseVarsToAddByType.get(typekey);
                if(vars != null){
                    // Recording the type stops the second loop from adding its variables a second
                    // time.
                    nonBaseVarTypesInElements.add(typekey);
                    for(int i = 0; i < vars.size(); i++){
                        FilterVariable var = (FilterVariable)vars.get(i);
                        uniqueKeep.add(var.getName());
                        uniqueRename.add(var);
                    }
                }
            }

            Object[] varsconds = new Object[3];
            varsconds[KEEP_SET] = uniqueKeep; 
            varsconds[RENAME_SET] = uniqueRename; 
            varsconds[CONDITION_STRING] = sbCondition.toString(); 
            
            outmap.put(typekey, varsconds);
        }

        // the non-base variable types not present in the where clause
        if(nonBaseVarsToAddByType != null){
            Iterator iter1 = nonBaseVarsToAddByType.entrySet().iterator();
            while(iter1.hasNext()){
                Map.Entry keyval = (Map.Entry)iter1.next();
                Integer typekey= (Integer)keyval.getKey();
                
                if(nonBaseVarTypesInElements.contains(typekey)) continue;
                
                List vars = (List)keyval.getValue();
                // A type with no sort variables gets no entry at all.
                if(vars.size() == 0) continue;
                
                Set uniqueKeep = new HashSet();
                Set uniqueRename = new HashSet();
                                
                for(int i = 0; i < vars.size(); i++){
                    FilterVariable var = (FilterVariable)vars.get(i);
                    uniqueKeep.add(var.getName());
                    uniqueRename.add(var);
                }
                
                Object[] varsconds = new Object[3];
                varsconds[KEEP_SET] = uniqueKeep; 
                varsconds[RENAME_SET] = uniqueRename; 
                varsconds[CONDITION_STRING] = null; 

                outmap.put(typekey, varsconds);
            }
        }
        
        return outmap;
    }

  /**
   * Helper method that produces any type-specific code required. Retrieves
   * the dataset names needed as sources for each type.
   */
  private static void getTypeLevelSpecificData(Integer typekey, boolean isReconLevel,
                                               ForecastingProjectRmi projectRmi,
                                               StringBuffer sourceData,
                                               StringBuffer typeSpecificConditionToAdd,
                                               StringBuffer typeSpecificDropVars,
                                               StringBuffer typeSpecificKeepVars,
                                               StringBuffer typeSpecificRenames,
                                               ServerSideFilterRmi filter) throws HierarchyFilterException
  {
    try {
      boolean useDefaultSource = true;

      if ((typekey.intValue() >= 1005)
      &&  (typekey.intValue() <= 1011)) {
        typeSpecificKeepVars.append("_REGION_");     // always needed in final dataspec
        // For types 1005 to 1007 the region value follows back: 0 gives 'FIT', anything else gives
        // 'FORECAST'. Types 1008 and 1010 always use 'FIT', and 1009 and 1011 always use
        // 'FORECAST'.
        int back = FilterVariable.getBackValue(projectRmi.openProjectPreferences().getProcedureSettings());
        String regionRename;
        // Type 1005 never reads its own source entry. With hierarchical reconciliation it reads
        // the 1006 source on a reconciliation level and the 1007 source otherwise, but always
        // renames via 1007. Without reconciliation it uses the 1006 source and name.
        if (typekey.intValue() == 1005) {
          useDefaultSource = false;
          boolean isHierReconNeeded = projectRmi.isHierarchicalReconciliationNeeded();
          if (isHierReconNeeded) {
            if (isReconLevel) {
              sourceData.append((String)SRC_DATASET.get(new Integer(1006)));
            }
            else {
              sourceData.append((String)SRC_DATASET.get(new Integer(1007)));
            }
            regionRename = FilterVariable.toString(1007, "_REGION_");
          }
          else {
            sourceData.append((String)SRC_DATASET.get(new Integer(1006)));
            regionRename = FilterVariable.toString(1006, "_REGION_");
          }
          if (back == 0) {
            typeSpecificConditionToAdd.append(regionRename).append(" = 'FIT'");
          }
          else {
            typeSpecificConditionToAdd.append(regionRename).append(" = 'FORECAST'");
          }
        }
        else if (typekey.intValue() == 1006) {
          regionRename = FilterVariable.toString(1006, "_REGION_");
          if (back == 0) {
            typeSpecificConditionToAdd.append(regionRename).append(" = 'FIT'");
          }
          else {
            typeSpecificConditionToAdd.append(regionRename).append(" = 'FORECAST'");
          }
        }
        else if (typekey.intValue() == 1007) {
          regionRename = FilterVariable.toString(1007, "_REGION_");
          // On a reconciliation level, types 1007, 1010 and 1011 read the 1006, 1008 and 1009
          // sources instead of their own.
          if (isReconLevel) {
            sourceData.append((String)SRC_DATASET.get(new Integer(1006)));
            useDefaultSource = false;
          }
          if (back == 0) {
            typeSpecificConditionToAdd.append(regionRename).append(" = 'FIT'");
          }
          else {
            typeSpecificConditionToAdd.append(regionRename).append(" = 'FORECAST'");
          }
        }
        else if (typekey.intValue() == 1008) {
          regionRename = FilterVariable.toString(1008, "_REGION_");
          typeSpecificConditionToAdd.append(regionRename).append(" = 'FIT'");
        }
        else if (typekey.intValue() == 1009) {
          regionRename = FilterVariable.toString(1009, "_REGION_");
          typeSpecificConditionToAdd.append(regionRename).append(" = 'FORECAST'");
        }
        else if (typekey.intValue() == 1010) {
          regionRename = FilterVariable.toString(1010, "_REGION_");
          if (isReconLevel) {
            sourceData.append((String)SRC_DATASET.get(new Integer(1008)));
            useDefaultSource = false;
          }
          typeSpecificConditionToAdd.append(regionRename).append(" = 'FIT'");
        }
        else {
          regionRename = FilterVariable.toString(1011, "_REGION_");
          if (isReconLevel) {
            sourceData.append((String)SRC_DATASET.get(new Integer(1009)));
            useDefaultSource = false;
          }
          typeSpecificConditionToAdd.append(regionRename).append(" = 'FORECAST'");
        }
        // The renamed region column is copied back to _REGION_ and then dropped, so only _REGION_
        // remains in the final data.
        typeSpecificRenames.append("_REGION_ = ").append(regionRename);
        typeSpecificDropVars.append(regionRename);
      }
      else if (typekey.intValue() == 1013) {
        boolean nameNeededInBaseView = isNameNeeded(projectRmi);
        // When the base view lacks _NAME_, it is kept for the later sort and also listed for
        // dropping afterward.
        if (!nameNeededInBaseView) {
          typeSpecificKeepVars.append("_NAME_");     // sort needed later on
          typeSpecificDropVars.append("_NAME_");
        }
        // An explicit non-dependent variable takes precedence over the project's dependent
        // variables.
        if ((filter != null) && (getNonDependantVariable(filter) != null)) {
          typeSpecificConditionToAdd.append("_NAME_ = '" + getNonDependantVariable(filter).trim() + "'");
        }
        else {
          DependentVariable[] depvars = projectRmi.openDataSpecification().getDependentVariables();
          if ((depvars == null) || (depvars.length == 0)) {
             throw new HierarchyFilterException(new IllegalArgumentException("Supplied project has no dependent variables"));
          }
          if (depvars.length > 1) {
            typeSpecificConditionToAdd.append("_NAME_ in (");
            typeSpecificConditionToAdd.append("'" + depvars[0].getSystemName().trim() + "'");
            for (int i=1; i<depvars.length; i++) {
              // The line breaks before every fifth following name. With 12 names, the breaks fall
              // before the 6th and the 11th.
              if ((i % 5) == 0) {    // newline
                typeSpecificConditionToAdd.append(",\n                             ");
              }
              else {
                typeSpecificConditionToAdd.append(",");
              }
              typeSpecificConditionToAdd.append("'" + depvars[i].getSystemName().trim() + "'");
            }
            typeSpecificConditionToAdd.append(")");
          }
          else {
            typeSpecificConditionToAdd.append("_NAME_ = '" + depvars[0].getSystemName().trim() + "'");
          }
        }
      }
      else if (typekey.intValue() == 1014) {
        typeSpecificConditionToAdd.append("_SELECTED_ = 'YES'");
        typeSpecificKeepVars.append("_SELECTED_");
        typeSpecificDropVars.append("_SELECTED_");
      }
      // Types not redirected above, including 1013 and 1014, read the source registered for their
      // own type.
      if (useDefaultSource) {
        sourceData.append((String)SRC_DATASET.get(typekey));
      }
      return;
    }
    catch (Exception e) {
      // Every failure, including the missing-dependent-variable one raised above, leaves wrapped
      // in a HierarchyFilterException.
      throw new HierarchyFilterException(e);
    }
  }

  /**
   * Helper method that forms code to be appended in by statement.
   */
  private static String formByNameList(HierarchyLevel level, boolean nameNeededInBaseView) throws HierarchyLevelException
  {
    StringBuffer sb = new StringBuffer();
    ByVariable[] bys = level.getByVariables();
    if (bys != null) {
      for (int i=0; i<bys.length; i++) {
        // Each name is followed by a space so _NAME_ can follow directly. By variables A and B
        // with _NAME_ give "A B _NAME_", and with neither the result is empty.
        sb.append(bys[i].getSystemName()).append(" ");
      }
    }
    if (nameNeededInBaseView) {
      sb.append("_NAME_");
    }
    return sb.toString();
  }

  /**
   * Selects levels needed to reconstruct the display region, based on the
   * by variable and level where clause elements.
   * <p>
   * Level criteria may use the >,<,>=,<=,= operators. If the level criteria
   * conflict, no levels are returned.
   *
   * @param elementsByType a map of where clause elements organized by
   *        variable type
   * @param projectRmi The handle to the project.
   * @return The levels to process.
   * @throws HierarchyFilterException Indicates a problem.
   */
  public static HierarchyLevel[] getLevelsToProcess(Map elementsByType, ForecastingProjectRmi projectRmi) throws HierarchyFilterException
  {
    try {
      List levelsToProcess = new ArrayList();

      DataSpecificationRmi dataspec = (DataSpecificationRmi)projectRmi.openDataSpecification();
      HierarchyLevel[] allLevels = dataspec.getHierarchy().getHierarchyLevels();
      ByVariable[] byvars = dataspec.getByVariables();
      int nbyvars = 0;
      if (byvars != null) {
        nbyvars = byvars.length;
      }

      // First compute the highest level that has to be processed to meet
      // the by variable conditions:
      ArrayList byElems = (ArrayList)elementsByType.get(new Integer(1000));
      int highestLevelToMeetByCondition = 0;
      if ((byElems != null) && (byElems.size() > 0)) {
        Set filterByvarNames = new HashSet();
        Iterator iter = byElems.iterator();
        while (iter.hasNext()) {
          WhereClauseElement elem = (WhereClauseElement)iter.next();
          filterByvarNames.add(elem.getVariable().getName().trim().toUpperCase());
        }
        String highestLevelWithByCondition = null;
        if (byvars != null) {
          // The loop keeps the last match in data specification order, so the deepest by variable
          // that has a condition decides the starting level.
          for (int i=0; i<byvars.length; i++) {
            if (filterByvarNames.contains(byvars[i].getSystemName().trim().toUpperCase())) {
              highestLevelWithByCondition = byvars[i].getLibName();
            }
          }
          // The search runs from the bottom. If no accessible level has that libname, or no by
          // variable matched, the start stays at 0.
          for (int i=allLevels.length-1; i>=0; i--) {
            if (allLevels[i].isAccessible() && (allLevels[i].getLibName().equalsIgnoreCase(highestLevelWithByCondition))) {
              highestLevelToMeetByCondition = i;
              break;
            }
          }
        }
      }

      // The values are cast to ArrayList, so the map must hold ArrayList values, as
      // getElementsByType builds them.
      ArrayList levelElems = (ArrayList)elementsByType.get(new Integer(1002));
      // Without level conditions, process all accessible levels from that level down:
      if ((levelElems == null) || (levelElems.size() == 0)) {
        // The result keeps allLevels order from the by-condition position down and skips
        // inaccessible levels.
        for (int i=highestLevelToMeetByCondition; i<allLevels.length; i++) {
          if (allLevels[i].isAccessible()) {
            levelsToProcess.add(allLevels[i]);
          }
        }
        return (HierarchyLevel[])levelsToProcess.toArray(new HierarchyLevel[0]);
      }

      // Index the levels: _TOP = 0, level 1 = 1, level 2 = 2, ..., _LEAF = nbyvars + 1.
      Map levelIndices = new HashMap();
      TreeMap index2Libname = new TreeMap();
      // Seeding from the by-condition position means a level condition that ends above that
      // position fails the check below and empties the result.
      int highestAllowedLevel = highestLevelToMeetByCondition;
      // Without a leaf level the deepest allowed index is nbyvars. With one it is nbyvars + 1.
      int lowestAllowedLevel = nbyvars;
      if (dataspec.hasTopLevel()) {
        Integer indexKey = new Integer(0);
        levelIndices.put("_TOP", indexKey);
        highestAllowedLevel = Math.max(indexKey.intValue(), highestAllowedLevel);
        index2Libname.put(indexKey, "_TOP");
      }
      if (dataspec.hasLeafLevel()) {
        Integer indexKey = new Integer(nbyvars + 1);
        levelIndices.put("_LEAF", indexKey);
        lowestAllowedLevel = indexKey.intValue();
        index2Libname.put(indexKey, "_LEAF");
      }
      if (byvars != null) {
        for (int i=0; i<byvars.length; i++) {
          Integer indexKey = new Integer(i + 1);     // first actual by variable is assigned as 1
          levelIndices.put(byvars[i].getSystemName().trim().toUpperCase(), indexKey);
          index2Libname.put(indexKey, byvars[i].getLibName().trim());
        }
      }
      // Indices grow toward the leaf, and the levels processed are the indices from highestLevel
      // to lowestLevel inclusive.
      int lowestLevel = lowestAllowedLevel;
      int highestLevel = highestAllowedLevel;
      Set equalityLevelIndices = new HashSet();
      Iterator iter = levelElems.iterator();
      while (iter.hasNext()) {
        WhereClauseElement elem = (WhereClauseElement)iter.next();
        String byvar = (String)elem.getValue();
        // Level values are matched by trimmed upper-case name against _TOP, _LEAF and the by
        // variable names. _TOP and _LEAF are known only when the data specification has them, and
        // any other value throws.
        Integer levelindexInt = (Integer)levelIndices.get(byvar.trim().toUpperCase());
        if (levelindexInt == null) {
          throw new HierarchyFilterException(new IllegalArgumentException("Value '" + byvar +
                                             "' of level element " + elem + " is invalid"));
        }
        int levelindex = levelindexInt.intValue();
        // Each condition can only narrow the range: ">= 2" keeps index 2 and deeper, "> 2" starts
        // at 3, "<= 2" stops at 2, and "< 2" stops at 1. Any other operator is ignored.
        if (elem.getOperator().trim().equalsIgnoreCase("=")) {
          // The same equality level given twice counts once. Two different equality levels make
          // the filter select nothing.
          equalityLevelIndices.add(levelindexInt);
        }
        else if (elem.getOperator().trim().equalsIgnoreCase(">=")) {
          if (highestLevel < levelindex) {
            highestLevel = levelindex;
          }
        }
        else if (elem.getOperator().trim().equalsIgnoreCase(">")) {
          if (highestLevel < levelindex + 1) {
            highestLevel = levelindex + 1;
          }
        }
        else if (elem.getOperator().trim().equalsIgnoreCase("<=")) {
          if (lowestLevel > levelindex) {
            lowestLevel = levelindex;
          }
        }
        else if (elem.getOperator().trim().equalsIgnoreCase("<")) {
          if (lowestLevel > levelindex - 1) {
            lowestLevel = levelindex - 1;
          }
        }
      }
      // Each of these checks returns the still-empty list, so a conflicting filter processes no
      // levels.
      if (equalityLevelIndices.size() > 1) {
        return (HierarchyLevel[])levelsToProcess.toArray(new HierarchyLevel[0]);  // conflict, no levels
      }
      if (lowestLevel < highestLevel) {
        return (HierarchyLevel[])levelsToProcess.toArray(new HierarchyLevel[0]);  // conflict, no levels
      }
      if (lowestLevel > lowestAllowedLevel) {
        return (HierarchyLevel[])levelsToProcess.toArray(new HierarchyLevel[0]);  // conflict, no levels
      }
      if (highestLevel < highestAllowedLevel) {
        return (HierarchyLevel[])levelsToProcess.toArray(new HierarchyLevel[0]);  // conflict, no levels
      }
      // An equality condition replaces the range built from the other operators without being
      // compared to it, so "= 3" together with "<= 1" still selects only index 3.
      if (equalityLevelIndices.size() == 1) {
        Integer equalityLevel = (Integer)equalityLevelIndices.iterator().next();
        lowestLevel = equalityLevel.intValue();
        highestLevel = equalityLevel.intValue();
      }

      // Select levels that are in range, based on libname:
      SortedMap allowedIndices = index2Libname.subMap(new Integer(highestLevel), new Integer(lowestLevel + 1));
      Iterator iter1 = allowedIndices.entrySet().iterator();
      while (iter1.hasNext()) {
        Map.Entry entry = (Map.Entry)iter1.next();
        String libname = (String)entry.getValue();
        // Every accessible level with this libname at or after the by-condition position is added,
        // in index order and then in allLevels order.
        for (int i=highestLevelToMeetByCondition; i<allLevels.length; i++) {
          if (allLevels[i].isAccessible() && (allLevels[i].getLibName().equalsIgnoreCase(libname))) {
            levelsToProcess.add(allLevels[i]);
          }
        }
      }
      return (HierarchyLevel[])levelsToProcess.toArray(new HierarchyLevel[0]);
    }
    catch (Exception e) {
      throw new HierarchyFilterException(e);
    }
  }

  /**
   * Groups the where clause elements by the type of their variable.
   *
   * @param elements A list of where clause elements that the filter applies; may be null.
   * @return Map of type (Integer) to the list of WhereClauseElements of that type.
   */
  public static Map getElementsByType(List elements)
  {
    Map bytype = new HashMap();
    if (elements == null) {
      return bytype;
    }
    Iterator iter = elements.iterator();
    while (iter.hasNext()) {
      WhereClauseElement element = (WhereClauseElement)iter.next();
      // Elements are grouped under their variable's type code and keep input order within each
      // list.
      Integer typekey = new Integer(element.getVariable().getType());

      List elemList = (List)bytype.get(typekey);
      if (elemList == null) {
        // The list must be an ArrayList, because getLevelsToProcess casts these lists to
        // ArrayList.
        elemList = new ArrayList();
        bytype.put(typekey, elemList);
      }
      elemList.add(element);
    }
    return bytype;
  }

  /**
   * Returns the libname statements that point _curfilt at the filter's folder.
   */
  protected static String getFilterLibnameStatement(ServerSideFilterRmi filter, ForecastingProjectRmi projectRmi)
  {
    String name = filter.getInternalName();
    StringBuffer stmt = new StringBuffer();
    String separator = projectRmi.getFileSeparator();
    // Clearing first lets the libref be pointed at another filter's folder. With separator "/" the
    // path is the persistence location, then /filters/, then the internal name.
    stmt.append("libname ").append("_curfilt").append(" clear;\n");
    stmt.append("libname ").append("_curfilt").append(" '");
    stmt.append(projectRmi.getPersistenceLocation()).append(separator).append("filters").append(separator)
        .append(name);
    // The options come from a macro variable that is resolved when the SAS code runs.
    stmt.append("' &HPF_LIBNAME_OPTIONS;\n");
    return stmt.toString();
  }

  /**
   * Generates the code that builds the _curfilt.page dataset from the given
   * range of observations of _curfilt.sorted, adding the display-only columns.
   */
  protected static String getPrepareFilterPageCode(ServerSideFilterRmi filter, Map finalDatasetVarOrder,
                                                   boolean sortBaseVarsPresentInSorted,
                                                   ForecastingProjectRmi projectRmi, double startObs,
                                                   double endObs, Map varsToFormat) throws HierarchyFilterException
  {
    StringBuffer code = new StringBuffer();
    code.append(getFilterLibnameStatement(filter, projectRmi));
    // The doubles print with a decimal part, so int() turns them into whole observation numbers:
    // 21.0 becomes 21.
    code.append("%let fltr_firstpageobs=%sysfunc(int(").append(startObs).append("));\n");
    code.append("%let fltr_lastpageobs=%sysfunc(int(").append(endObs).append("));\n");
    // This is a copy, so removing sort and name variables leaves the caller's map intact.
    Set genuineDisplayOnlyVars = new HashSet(finalDatasetVarOrder.keySet());
    if (sortBaseVarsPresentInSorted) {
      removeBaseAndSystemSortVars(filter, genuineDisplayOnlyVars);
    }
    else {
      removeByNameVars(genuineDisplayOnlyVars);
    }
    HierarchyLevel[] levels = getLevelsToProcess(getElementsByType(filter.getWhereClauseElements()), projectRmi);
    // With no levels or no display-only columns, the page is a plain copy of the observation
    // range.
    if ((levels.length != 0) && (genuineDisplayOnlyVars.size() != 0)) {
      try {
        Map varsByType = getVariablesByType(genuineDisplayOnlyVars);
        Set invalidVars = removeInvalidVarsFromMap(varsByType, projectRmi);
        StringBuffer statementsToSetInvalidVarsMissing = getCodeToSetVarsMissing(invalidVars, varsToFormat,
                                                                                 projectRmi, "  ");
        Map keepSetByType = formKeepSetByType(varsByType);
        String finalPageDatasetName = "_curfilt.page";
        String sourceDataset = "_curfilt.sorted";
        boolean prepareLevelWiseDatasets = isSplitRequired(levels, isNameNeeded(projectRmi));
        if (!prepareLevelWiseDatasets) {
          code.append(getJoinCode(levels, finalPageDatasetName, sourceDataset,
                                  "firstobs=&fltr_firstpageobs obs=&fltr_lastpageobs", keepSetByType,
                                  statementsToSetInvalidVarsMissing, varsToFormat, projectRmi, filter));
        }
        else {
          String splitDatasetPrefix = "work.page_";
          // The split reads only the page range and writes one work.page_ dataset per level
          // libname.
          appendCodeToSplitSourceByLevels(code,
                                          sourceDataset + "(firstobs=&fltr_firstpageobs obs=&fltr_lastpageobs)",
                                          levels, splitDatasetPrefix, true);
          SOFVarConditionStore sofVarConditionStore = new SOFVarConditionStore(keepSetByType, null, projectRmi);
          for (int ilevel=0; ilevel<levels.length; ilevel++) {
            String datasetToAddColumnsTo = splitDatasetPrefix + levels[ilevel].getLibName();
            // Each level dataset is read and rewritten under the same name with the extra columns.
            code.append(getJoinCode(levels[ilevel], -1, datasetToAddColumnsTo, datasetToAddColumnsTo, "",
                                    false, false, false, keepSetByType, null, sofVarConditionStore,
                                    statementsToSetInvalidVarsMissing, projectRmi));
          }
          // Concatenate the level datasets and restore the original order
          code.append("data work.page_concat;\n");
          code.append("  set");
          for (int ilevel=0; ilevel<levels.length; ilevel++) {
            code.append(" ").append(splitDatasetPrefix).append(levels[ilevel].getLibName());
          }
          code.append(";\n");
          // In the split path, formatting happens once here on the concatenated rows. The
          // single-join path passes varsToFormat to getJoinCode instead.
          if (varsToFormat != null) {
            appendCodeToFormatNumericColumns(code, varsToFormat, keepSetByType, null, "  ", projectRmi);
          }
          code.append("run;\n");
          // Every level dataset must carry _sortorder_ for this sort, and _sortorder_ is dropped
          // from _curfilt.page.
          code.append("proc sort data=work.page_concat out=").append(finalPageDatasetName).append("(drop=")
              .append("_sortorder_").append(");\n");
          code.append("  by ").append("_sortorder_").append(";\n");
          code.append("run;\n");
          code.append("proc datasets nolist nowarn library=work;\n");
          // These names must match splitDatasetPrefix without its work library, so changing the
          // prefix means changing this list.
          code.append(" delete page_concat");
          for (int ilevel=0; ilevel<levels.length; ilevel++) {
            code.append(" page_").append(levels[ilevel].getLibName());
          }
          code.append(";\n");
          code.append("quit;\n");
        }
      }
      catch (Exception e) {
        throw new HierarchyFilterException(e);
      }
      return code.toString();
    }
    code.append("data ").append("_curfilt").append(".").append("page").append(";\n");
    code.append("  set ").append("_curfilt").append(".").append("sorted")
        .append("(firstobs=&fltr_firstpageobs obs=&fltr_lastpageobs);\n");
    code.append("run;\n");
    return code.toString();
  }

  /**
   * Appends data step statements that replace each kept variable that has a
   * format by its formatted character value.
   */
  private static void appendCodeToFormatNumericColumns(StringBuffer code, Map varsToFormat, Map keepSetByType,
                                                       Set doNotUseVars, String indent,
                                                       ForecastingProjectRmi projectRmi) throws HierarchyFilterException
  {
    // Nothing is appended when varsToFormat is null or empty.
    if ((varsToFormat != null) && (varsToFormat.size() != 0)) {
      StringBuffer lengthStmt = new StringBuffer();
      StringBuffer assignStmts = new StringBuffer();
      StringBuffer dropStmt = new StringBuffer();
      StringBuffer renameStmt = new StringBuffer();
      int nFmtVars = 0;
      Iterator iter = keepSetByType.entrySet().iterator();
      while (iter.hasNext()) {
        Map.Entry keyVars = (Map.Entry)iter.next();
        int type = ((Integer)keyVars.getKey()).intValue();
        Set vars = (Set)keyVars.getValue();
        Iterator iter1 = vars.iterator();
        while (iter1.hasNext()) {
          String varName = (String)iter1.next();
          FilterVariable var = new FilterVariable(type, varName);
          // Lookups use a FilterVariable built from the type key and the name. Variables in
          // doNotUseVars are never formatted.
          if (varsToFormat.containsKey(var) && ((doNotUseVars == null) || !doNotUseVars.contains(var))) {
            String format = (String)varsToFormat.get(var);
            if (format != null) {
              // Lines wrap after every three variables, so seven variables give lines of 3, 3 and
              // 1.
              if (nFmtVars == 3) {    // three variables per line
                nFmtVars = 0;
                lengthStmt.append("\n").append(indent).append("      ");
                dropStmt.append("\n").append(indent).append("    ");
                renameStmt.append("\n").append(indent).append("      ");
              }
              String varString = var.toString();
              // Formatted values longer than 20 characters are cut to fit the $20 length.
              lengthStmt.append(" fmt_").append(varString).append(" $20");
              assignStmts.append(indent).append("fmt_").append(varString);
              // Each formatted variable becomes a character column under its original name: fmt_X
              // receives PUT(X, format), X is dropped, and fmt_X is renamed to X.
              assignStmts.append(" = PUT(").append(varString).append(",").append(format).append(");\n");
              dropStmt.append(" ").append(varString);
              renameStmt.append(" fmt_").append(varString).append("=").append(varString);
              nFmtVars++;
            }
          }
        }
      }
      code.append("\n");
      code.append(indent).append("length").append(lengthStmt).append(";\n");
      code.append(assignStmts);
      code.append(indent).append("drop").append(dropStmt).append(";\n");
      code.append(indent).append("rename").append(renameStmt).append(";\n");
      code.append("\n");
      return;
    }
  }

  /**
   * Returns data step statements that set each of the given variables to
   * missing.
   */
  private static StringBuffer getCodeToSetVarsMissing(Set invalidVars, Map varsToFormat,
                                                      ForecastingProjectRmi projectRmi,
                                                      String indentation) throws HierarchyFilterException
  {
    StringBuffer code = new StringBuffer();
    // Null or empty input yields an empty buffer.
    if ((invalidVars != null) && (invalidVars.size() != 0)) {
      Iterator iter = invalidVars.iterator();
      while (iter.hasNext()) {
        FilterVariable fvar = (FilterVariable)iter.next();
        String varName = fvar.toString();
        boolean putFormatted = false;
        if ((varsToFormat != null) && varsToFormat.containsKey(fvar)) {
          putFormatted = true;
          // A variable that will be formatted is declared character here, so its missing value is
          // the text '.'. A numeric X gives "length X $1;" and "X = '.';". Unformatted numerics
          // get a numeric missing and character variables get a blank.
          code.append(indentation).append("length ").append(varName).append(" $1;\n");
        }
        code.append(indentation).append(varName);
        boolean isNumeric = isFilterVariableOfNumericType(fvar, projectRmi);
        if (isNumeric) {
          if (putFormatted) {
            code.append(" = '.';\n");
          }
          else {
            code.append(" = .;\n");
          }
        }
        else {
          code.append(" = ' ';\n");
        }
      }
      return code;
    }
    return code;
  }

    /**
     * This static method removes the by-name variables (types 1000 and 1001) from the given set.
     */
    private static void removeByNameVars(Set vars) {
        // Removal goes through the iterator so the set can be changed while it is being walked.
        // The caller's set is changed in place.
        Iterator iter = vars.iterator();
        while (iter.hasNext()) {
            FilterVariable fvar = (FilterVariable) iter.next();
            if (fvar.getType() == 1000
                    || fvar.getType() == 1001) {
                iter.remove();
            }
        } // while
    } // removeByNameVars

    /**
     * This static method returns the non-by-name filter variables among the system sort variables
     * and the where clause elements of filter as a set.
     * @throws HierarchyFilterException if the system sort order of filter is undefined
     */
    private static Set getNonByNameBaseAndSortVariables(ServerSideFilterRmi filter) throws HierarchyFilterException {
        // Being a set, this holds a variable only once when it appears both as a sort variable and
        // in the where clause.
        Set outSet = new HashSet();
        // add system sort variables
        Map sortVars = filter.getSystemSortVariables();
        // A null sort map means the system sort order is undefined and is an error. An empty map
        // simply contributes no variables.
        if (sortVars == null)
            throw new HierarchyFilterException(
                    new IllegalStateException("Filter " + filter.getName() + " is not in expected state; its system sort order is undefined."));
        // Only the keys of the sort map are used, and its values are ignored.
        Iterator iter = sortVars.keySet().iterator();
        while (iter.hasNext()) {
            FilterVariable fvar = (FilterVariable) iter.next();
            if (fvar.getType() == 1000
                    || fvar.getType() == 1001) {
                ; // do not add
            } else {
                outSet.add(fvar);
            }
        } // while iter.hasnext loop

        // check the where clause elements
        ArrayList elements = filter.getWhereClauseElements();
        // A null list of where clause elements is allowed and adds nothing.
        if (elements != null) {
            Iterator iter1 = elements.iterator();
            while (iter1.hasNext()) {
                WhereClauseElement elem = (WhereClauseElement) iter1.next();
                FilterVariable fvar = elem.getVariable();
                if (fvar.getType() == 1000
                        || fvar.getType() == 1001) {
                    ; // do not add
                } else {
                    outSet.add(fvar);
                }
            } // while iter1.hasnext
        } // elements not null

        // The returned set is newly built here, so changing it does not touch the filter's own
        // collections.
        return outSet;
    } // getNonByNameBaseAndSortVariables

    /**
     *  This class stores the information we need about system-of-filter variables.
     */
    private static class SOFVarConditionStore {
        final private static int NONRECONLEVEL_INDEX = 0;
        final private static int RECONLEVEL_INDEX = 1;
        /**
         * Each array holds one map per level, indexed by NONRECONLEVEL_INDEX and RECONLEVEL_INDEX.
         */
        Map[] outstatFitVars = {new HashMap(), new HashMap()}; // one map per recon level
        Map[] outstatForVars = {new HashMap(), new HashMap()}; // one map per recon level
        Map[] recstatFitVars = {new HashMap(), new HashMap()}; // one map per recon level
        Map[] recstatForVars = {new HashMap(), new HashMap()}; // one map per recon level
        // the next 4 arrays keep track of conditions
        String[] outstatFitCondition = {null, null}; // Condition for outstat/fit vars, one per recon level
        String[] outstatForCondition = {null, null};
        String[] recstatFitCondition = {null, null};
        String[] recstatForCondition = {null, null};
        /**
         * These flags are true when some processed type reads its source data at that level for
         * fit or for. Index 0 is the non-recon level and index 1 is the recon level.
         */
        boolean[] outstatFit = {false, false};
        boolean[] outstatFor = {false, false};
        boolean[] recstatFit = {false, false};
        boolean[] recstatFor = {false, false};

        /**
         * Only types present as keys in keepSetByType are processed. A null conditionsByType, or a
         * type with no entry in it, adds variables but no condition.
         */
        public SOFVarConditionStore(Map keepSetByType, Map conditionsByType, ForecastingProjectRmi projectRmi) throws ForecastingException {
            // system-of-filter variable types to process
            Integer[] sofTypesToProcess = {
                new Integer(1005),
                new Integer(1006),
                new Integer(1007),
                new Integer(1008),
                new Integer(1009),
                new Integer(1010),
                new Integer(1011)
            };

            // The order of this array fixes the order in which conditions for the same group and
            // level are joined.
            for (int isof = 0; isof < sofTypesToProcess.length; isof++) {
                Integer typekey = sofTypesToProcess[isof];
                if (keepSetByType.containsKey(typekey)) {
                    String conditions = null;
                    if (conditionsByType != null)
                        conditions = (String)conditionsByType.get(typekey);

                    // add type to the non-reconlevel and the reconlevel parts of the stat data.
                    for (int irecon = 0; irecon < 2; irecon++) {
                        // The buffers are created fresh for each type and level, because
                        // getTypeLevelSpecificData appends to them. Reusing them would let one
                        // type's source text or condition leak into the next one's FIT test.
                        StringBuffer typeSpecificSourceData = new StringBuffer();
                        StringBuffer typeSpecificConditionToAdd = new StringBuffer();
                        StringBuffer typeSpecificDropVars = new StringBuffer();
                        StringBuffer typeSpecificKeepVars = new StringBuffer();
                        StringBuffer typeSpecificRenames = new StringBuffer();
                        boolean isReconLevel = false;
                        if (irecon == NONRECONLEVEL_INDEX)
                            isReconLevel = false;
                        else if (irecon == RECONLEVEL_INDEX)
                            isReconLevel = true;

                        // get where clause, source data, and extra vars needed for current type at current recon level
                        getTypeLevelSpecificData(typekey, isReconLevel,projectRmi,
                                                 typeSpecificSourceData, typeSpecificConditionToAdd,
                                                 typeSpecificDropVars, typeSpecificKeepVars, typeSpecificRenames, null);

                        // determine whether type (at current recon level) adds variables to outstat or recstat
                        boolean isFit = typeSpecificConditionToAdd.indexOf("'FIT'") >= 0;
                            // The source data decides between the outstat and the recstat groups.
                            // Any source that does not mention outstat falls to the recstat branch
                            // below.
                            if (typeSpecificSourceData.indexOf("outstat") >= 0) {
                            if (isFit) {
                                outstatFit[irecon] = true;
                            } else { // FOR
                                outstatFor[irecon] = true;
                            }
                            // At the recon level, types 1007, 1010 and 1011, and 1005 only when
                            // the project needs hierarchical reconciliation, send their variables
                            // to the recstat maps even though their source data is outstat. Only
                            // the outstat flag set above is raised for them, so the flags follow
                            // the source data and the maps follow the destination.
                            if (isReconLevel && (typekey.intValue() == 1007 ||
                                                 typekey.intValue() == 1010 ||
                                                 typekey.intValue() == 1011 ||
                                                 (typekey.intValue() == 1005 && projectRmi.isHierarchicalReconciliationNeeded()))) {
                                if (isFit) {
                                    updateSOFtypesByVar(typekey, (Set)keepSetByType.get(typekey), recstatFitVars[irecon]);
                                    if (conditions != null) {
                                        // The first condition is stored as it is, so no leading
                                        // space appears. Later ones are joined with AND, so "a"
                                        // and then "b" give "a AND b".
                                        if (recstatFitCondition[irecon] == null)
                                            recstatFitCondition[irecon] = conditions;
                                        else
                                            recstatFitCondition[irecon] += (" AND " + conditions);
                                    }
                                } else {
                                    updateSOFtypesByVar(typekey, (Set)keepSetByType.get(typekey), recstatForVars[irecon]);
                                    if (conditions != null) {
                                        if (recstatForCondition[irecon] == null)
                                            recstatForCondition[irecon] = conditions;
                                        else
                                            recstatForCondition[irecon] += (" AND " + conditions);
                                }
                            }
                            } else {
                                if (isFit) {
                                    updateSOFtypesByVar(typekey, (Set)keepSetByType.get(typekey), outstatFitVars[irecon]);
                                    if (conditions != null) {
                                        if (outstatFitCondition[irecon] == null)
                                            outstatFitCondition[irecon] = conditions;
                                        else
                                            outstatFitCondition[irecon] += (" AND " + conditions);
                                    }
                                } else {
                                    updateSOFtypesByVar(typekey, (Set)keepSetByType.get(typekey), outstatForVars[irecon]);
                                    if (conditions != null) {
                                        if (outstatForCondition[irecon] == null)
                                            outstatForCondition[irecon] = conditions;
                                        else
                                            outstatForCondition[irecon] += (" AND " + conditions);
                                    }
                            }
                            }
                        } else {
                            // Sources other than outstat always raise the matching recstat flag,
                            // unlike the recon-level outstat branch above.
                            if (isFit) {
                                recstatFit[irecon] = true;
                                updateSOFtypesByVar(typekey, (Set)keepSetByType.get(typekey), recstatFitVars[irecon]);
                                if (conditions != null) {
                                    if (recstatFitCondition[irecon] == null)
                                        recstatFitCondition[irecon] = conditions;
                                    else
                                        recstatFitCondition[irecon] += (" AND " + conditions);
                                }
                            } else {
                                recstatFor[irecon] = true;
                                updateSOFtypesByVar(typekey, (Set)keepSetByType.get(typekey), recstatForVars[irecon]);
                                if (conditions != null) {
                                    if (recstatForCondition[irecon] == null)
                                            recstatForCondition[irecon] = conditions;
                                    else
                                            recstatForCondition[irecon] += (" AND " + conditions);
                                    }
                                }
                            }
                        } // for irecon
                } // if keepSetByType.contains
            } // for isof
        } // constructor
    } // SOFVarConditionStore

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
                                      ForecastingProjectRmi projectRmi) throws HierarchyFilterException {
    	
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
                String keyName = ((HierarchyLevelRmi)level).getIndexName("WHATEVER");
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

    /**
     * Builds SAS data step code that joins each level's datasets into destinationDataset and
     * applies the given conditions. A second step is appended when forecast statistics must be
     * added to fit statistics.
     */
    private static String getJoinCodeWithConditions(final  HierarchyLevel[] levels, final String destinationDataset,
                                                    Map keepSetByType, Map conditionsByType,
                                                    final StringBuffer statementsToSetInvalidVarsToMissing,
                                                    final ForecastingProjectRmi projectRmi, final ServerSideFilterRmi filter) throws HierarchyFilterException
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
                // The level must be a HierarchyLevelRmi, or the cast fails and is rethrown as
                // HierarchyFilterException. An index name that is blank after trimming selects the
                // non-indexed join path.
                final String keyName = ((HierarchyLevelRmi) level).getIndexName("WHATEVER");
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
            if (filter != null && getNonDependantVariable(filter) != null)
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
                        final String keyName = ((HierarchyLevelRmi) level).getIndexName("WHATEVER");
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
                                final StringBuffer sofJoinCode = getCodeToJoinSOFdataset(level, dataset, false, outVars, recVars, outCond,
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
            ForecastingProjectRmi projectRmi,
            ServerSideFilterRmi filter)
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

                if (filter != null && getNonDependantVariable(filter) != null &&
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
            ForecastingProjectRmi projectRmi,
            ServerSideFilterRmi filter)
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
                // Every level must be a HierarchyLevelRmi, or the cast fails. A blank index name
                // means the level is joined without KEY= lookups.
                String keyName = ((HierarchyLevelRmi) level).getIndexName("WHATEVER");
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
                        // The raw note column is dropped from the output.
                        dropVars.add("note");
                    }
                    else
                    {
                        datastepContents.append(getCodeToJoinNoteVariableAtTop(level, nameNeededInBaseView));
                        dropVars.add("note");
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
                        String keyName = ((HierarchyLevelRmi) level).getIndexName("WHATEVER");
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
                            nDatasets++;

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
                            nDatasets++;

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
        ServerSideFilterRmi filter, ForecastingProjectRmi projectRmi)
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
                    ((HierarchyLevelRmi)levels[ilevel]).getIndexName("WHATEVER");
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
    private static Object getSortByStatement(ServerSideFilterRmi filter)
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
        FilterVariable fvar, ForecastingProjectRmi projectRmi)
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
        Map varMap, ForecastingProjectRmi projectRmi)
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

        Set invalidVars = ServerSideFilterRmi.getInvalidVariables(allVars, projectRmi, true);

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
        ServerSideFilterRmi filter, Set displayVars)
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
        ServerSideFilterRmi filter, ForecastingProjectRmi projectRmi,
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
		                       ((HierarchyLevelRmi)level).createIndexStatement(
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
        ServerSideFilterRmi filter, ForecastingProjectRmi projectRmi,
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
