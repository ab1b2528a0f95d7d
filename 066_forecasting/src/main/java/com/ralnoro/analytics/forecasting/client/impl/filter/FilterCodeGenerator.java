package com.ralnoro.analytics.forecasting.client.impl.filter;

import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.client.api.filter.WhereClauseElement;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectImpl;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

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

    private ServerSideFilterImpl filter;

    private static final boolean ARE_DATASETS_EXPECTED_TO_HAVE_ABSENT_SERIES = false;
    private static final boolean FORCE_LEVEL_WISE_DATA_PREPARATION = false;
    
    protected static final boolean KEEP_BASE_SORT_VARS_IN_SORTED_UNTIL_FIRST_PAGE_IS_SERVED = false;

    // source dataset name by filter variable type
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
    protected static String getCode(int codeType, ServerSideFilterImpl filter, ForecastingProjectImpl projectRmi)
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
    
    private static Set getBaseViewVariables(ServerSideFilterImpl filter, ForecastingProjectImpl projectRmi, HierarchyLevel[] levels)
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

    private static boolean isNameNeeded(ForecastingProjectImpl projectRmi){
        // _NAME_ is needed only when there is more than one dependent variable.
        return (projectRmi.openDataSpecification().getDependentVariables().length > 1);
    }
    
    private static FilterVariable[] getPerformanceSOFvariables(ForecastingProjectImpl projectRmi)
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
    
    protected static void setSystemSortOrderForFilter(ServerSideFilterImpl filter, ForecastingProjectImpl projectRmi, HierarchyLevel[] levels)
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
   
    protected static String getPrepareBaseAndSortedCode(ServerSideFilterImpl filter, ForecastingProjectImpl projectRmi)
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

    private static Map getNonByNameSortVarsByType(ServerSideFilterImpl filter)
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

    
    
}
