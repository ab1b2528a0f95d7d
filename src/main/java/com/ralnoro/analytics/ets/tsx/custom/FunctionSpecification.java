package com.ralnoro.analytics.ets.tsx.custom;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class specifies a function includes the function location, name, inputs and outputs
 * 
 *
 */
public class FunctionSpecification implements Serializable {

    private String functionRepoLibrary;
    private String functionRepoDataset;
    private String functionName;
    /**
     * Starts as an empty map, so the getter returns null only if null is passed to the setter.
     */
    private Map<String, String> functionInputVariableMap = new HashMap<String, String>();
    /**
     * Starts null: addOutputVariable fails with NullPointerException until
     * setFunctionOutputVariables has supplied a list.
     */
    private List<String> functionOutputVariables;
    /**
     * Changing this value stops previously serialized instances from deserializing.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Sets the function repository library
     * 
     * @param repoLibrary
     *            the function repository library to set
     */
    public void setFunctionRepoLibrary(String repoLibrary) {
        this.functionRepoLibrary = repoLibrary;
    }

    /**
     * 
     * @return the function repository library.
     */
    public String getFunctionRepoLibrary() {
        return functionRepoLibrary;
    }

    /**
     * Sets the function repository dataset
     * 
     * @param repoDataset
     *            the repository dataset to set
     */
    public void setFunctionRepoDataset(String repoDataset) {
        this.functionRepoDataset = repoDataset;
    }

    /**
     * 
     * @return the function repository dataset
     */
    public String getFunctionRepoDataset() {
        return functionRepoDataset;
    }

    /**
     * Sets the function name
     * 
     * @param functionName
     *            the function name to set
     */
    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    /**
     * 
     * @return the function name
     */
    public String getFunctionName() {
        return functionName;
    }

    /**
     * Sets the function input variable map
     * 
     * @param functionInputVariableMap
     *            the input variable map to set
     */
    public void setFunctionInputVariableMap(Map<String, String> functionInputVariableMap) {
        // Stores the caller's map itself, so later changes made through either reference are seen
        // by both.
        this.functionInputVariableMap = functionInputVariableMap;
    }

    /**
     * 
     * @return the function input variable map
     */
    public Map<String, String> getFunctionInputVariableMap() {
        return functionInputVariableMap;
    }

    /**
     * Sets the function names of output variables
     * 
     * @param functionOutputVariables
     *            the function names of output variables to set
     */
    public void setFunctionOutputVariables(List<String> functionOutputVariables) {
        // Stores the caller's list itself; addOutputVariable adds to that same list.
        this.functionOutputVariables = functionOutputVariables;
    }

    /**
     * 
     * @return the function names of output variables
     */
    public List<String> getFunctionOutputVariables() {
        return functionOutputVariables;
    }

    /**
     * Adds the function name of the output variablel to the function name of the output variables
     * 
     * @param outputVariable
     *            the function name of the output variable to add
     */
    public void addOutputVariable(String outputVariable) {
        // Needs a list set beforehand that supports add. Duplicates are kept as separate entries.
        functionOutputVariables.add(outputVariable);
    }
}
