package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.rdm.RDMTestHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The Class VariableComparator compares a persisted list of
 * variables to an up to date list of variables. This shows if the list has been
 * modified (this can be the persisted list of variables from a flow which is
 * used to 'subflow' another flow). If added to and removed from the list, its
 * actually be a different list.
 * 
 */
public class VariableComparator {
	
	
    /** Flag to indicate that the variable is unchanged in a list of variables. */    
    private static final String VARIABLE_UNCHANGED = "unchanged";
    
    /** Flag to indicate that the variable is added to a list of variables. */    
    private static final String VARIABLE_ADDED = "add";

    /** Flag to indicate that the variable is modified in a list of variables. */
    private static final String VARIABLE_MODIFIED = "modify";

    /** Flag to indicate that the variable is deleted in a list of variables. */
    private static final String VARIABLE_DELETED = "delete";

    /**
     * Maps each variable name to one of the status flags above. It is filled once by compare and
     * only read afterwards.
     */
    private Map<String, String> _variables = null;

    /**
     * Compares two different list of flow variables and identifies all the
     * differences.
     * 
     * @param persistedVariables
     *            the list of previous variables
     * @param currentVariables
     *            the list of current variables.
     */
    public VariableComparator(List<IBVariableDO> persistedVariables, List<IBVariableDO> currentVariables) {
        // The map must exist before compare runs, because compare writes every status through
        // getVariableMap.
        initializeMap();
        
        // types are compared for strict equality
        compare(persistedVariables, currentVariables, false);
    }
    
    /** 
     * 
     * @param persistedVariables
     *            the list of previous variables
     * @param currentVariables
     *            the list of current variables.
     * @param allowCompatibleType - true to compare variable types for compatibility instead of equality
     */
    public VariableComparator(List<IBVariableDO> persistedVariables, List<IBVariableDO> currentVariables, boolean allowCompatibleType) {
        initializeMap();
        
        compare(persistedVariables, currentVariables, allowCompatibleType);
    }

    /**
     * Checks if the variable name was unchanged between the list of persisted
     * variables and the list of current variables.
     * 
     * @param name
     *            the name of the persisited variable to check.
     * @return true, if it was unchanged
     */
    public boolean isUnchanged(String name) {
        // A name that neither list contained has no entry, so this and the other single-name
        // checks return false for it.
        String status = (String) getVariableMap().get(name);
        if (status == null) {
            return false;
        }
        return VARIABLE_UNCHANGED.equals(status);
    }

    /**
     * Checks if the variable was modified in comparison to the current list.
     * 
     * @param name
     *            the name of the previous variable.
     * @return true, if the variable was modified
     */
    public boolean isModified(String name) {
        String status = (String) getVariableMap().get(name);
        if (status == null) {
            return false;
        }
        return VARIABLE_MODIFIED.equals(status);
    }

    /**
     * Checks if the variable is new (hadn't been noticed before).
     * 
     * @param name
     *            the name the variable to check
     * @return true, if the variable is new
     */
    public boolean isNew(String name) {
        String status = (String) getVariableMap().get(name);
        if (status == null) {
            return false;
        }
        return VARIABLE_ADDED.equals(status);
    }

    /**
     * Checks if any flow variable has changed contents or data type in the
     * list of persisted flow variables
     * 
     * @return true, if a variable changed data type or had new variables added,
     *         but not removed.
     */
    public boolean hasAnyVariablesBeenChanged() {
        // Returns true at the first modify or add status; delete entries alone give false and are
        // reported by hasAnyVariablesBeenDeleted.
        Map variableMap = getVariableMap();
        if (variableMap == null) {
            return false;
        }
        Iterator iter = variableMap.keySet().iterator();        
        while (iter.hasNext()) {
            String key  = (String) iter.next();        	
            String status = (String) variableMap.get(key);
            if (status != null) {
                if (VARIABLE_MODIFIED.equals(status)) {
                    return true;
                } else if (VARIABLE_ADDED.equals(status)) {
                	return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks if any flow variable has been identified as deleted from the list
     * of persisted flow variables
     * 
     * @return true, if a variable was removed from the persisted list.
     */
    public boolean hasAnyVariablesBeenDeleted() {
        Map variableMap = getVariableMap();
        if (variableMap == null) {
            return false;
        }
        Iterator iter = variableMap.keySet().iterator();
        while (iter.hasNext()) {
            String key  = (String) iter.next();
            String status = (String) variableMap.get(key);
            if (status != null) {
                if (VARIABLE_DELETED.equals(status)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks if the variable is deleted in comparison to the current list.
     * 
     * @param name
     *            the name of the previous variable.
     * @return true, if the variable was deleted.
     */
    public boolean isDeleted(String name) {
        String status = (String) getVariableMap().get(name);
        if (status == null) {
            return false;
        }
        return VARIABLE_DELETED.equals(status);
    }

    /**
     * Initialize map.
     */
    private void initializeMap() {
        _variables = new HashMap<String, String>();
    }

    

    /**
     * Compares the variables.
     * 
     * @param persistedVariables
     *            previous variables.
     * @param currentVariables
     *            current variables to compare to.
     * @param allowCompatibleType
     *            true to compare variable types for compatibility instead of equality
     */
    private void compare(List<IBVariableDO> persistedVariables, List<IBVariableDO> currentVariables, boolean allowCompatibleType) {

        RDMTestHelper testHelper = new RDMTestHelper();
        // A null persisted list skips this pass so nothing gets a status from it; a null current
        // list likewise skips the second pass.
        if (null != persistedVariables) {

            // Statuses are keyed by the persisted name even when the match was found by physical
            // name, so a renamed variable is recorded under its old name.
            for (int i = 0; i < persistedVariables.size(); i++) {
            	IBVariableDO persistedVariable = persistedVariables.get(i);
                String name = persistedVariable.getName();

                // The physical name is only a fallback after a null name lookup, so a name match
                // wins over another variable sharing the physical name.
                IBVariableDO currentVariable = testHelper.findVariableByName(name, currentVariables);

                // if it wasn't found by the variable name, look by the physical
                // variabel name instead
                if (null == currentVariable) {
                    currentVariable = testHelper.findVariableByPhysicalName(persistedVariable.getPhysicalName(), currentVariables);
                }

                if (null == currentVariable) {
                    // variable is missing, may have been deleted from flow
                    getVariableMap().put(name, VARIABLE_ADDED);
                }
                else {

                    // name is the same, need to check the data type
                    boolean isEqual = false;
                    // allowCompatibleType picks the looser type check; the two-argument
                    // constructor always passes false.
                    if ( allowCompatibleType ) 
                    	isEqual = FlowUtility.isVariableTypeCompatible(currentVariable, persistedVariable);
                    else
                    	isEqual = FlowUtility.isVariableTypeEqual(currentVariable, persistedVariable);
                    	
                    if (isEqual) {
                        // With matching types, only a physical name differing beyond letter case
                        // counts as modified; CUST_ID against cust_id stays unchanged.
                        if (!currentVariable.getPhysicalName().equalsIgnoreCase(persistedVariable.getPhysicalName())) {
                            getVariableMap().put(name, VARIABLE_MODIFIED);
                        }
                        else {
                            getVariableMap().put(name, VARIABLE_UNCHANGED);
                        }
                    }
                    else {

                        // A type mismatch marks the variable modified whatever its physical name.
                        getVariableMap().put(name, VARIABLE_MODIFIED);
                    }
                }
            }
        }

        // Any put in this pass replaces the status the first pass stored under the same name.
        if (null != currentVariables) {

            // another check needs to be made to see if any new variables were
            // added.
            // all the persisted variables in the var list 1 can be compared to
            // var list 2.

            for (int i = 0; i < currentVariables.size(); i++) {
            	IBVariableDO currentVariable = currentVariables.get(i);
                String name = currentVariable.getName();
                // Matches in the same order as the first pass: by name, then by physical name.
                IBVariableDO persistedVariable = testHelper.findVariableByName(name, persistedVariables);

                // if this can't be found locate by the physical name
                if (null == persistedVariable) {
                    persistedVariable = testHelper.findVariableByPhysicalName(currentVariable.getPhysicalName(), persistedVariables);
                }
                   
                boolean isEqual = false;
                if ( allowCompatibleType ) 
                	isEqual = FlowUtility.isVariableTypeCompatible(currentVariable, persistedVariable);
                else
                	isEqual = FlowUtility.isVariableTypeEqual(currentVariable, persistedVariable);
                
                // Only a missing match (delete) or a failed type check (modify) records a status
                // here; matching variables keep whatever the first pass stored.
                if (null == persistedVariable) {
                    getVariableMap().put(name, VARIABLE_DELETED);
                } else if (!isEqual) {
                    getVariableMap().put(name, VARIABLE_MODIFIED);
                }                
            }
        }
    }

    /**
     * Gets the map where the variable name is linked with its change
     * 
     * @return the variable map
     */
    private Map getVariableMap() {
        return _variables;
    }

}
