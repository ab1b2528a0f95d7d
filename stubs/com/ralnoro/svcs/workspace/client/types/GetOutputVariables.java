/*
 * Both fields start unset: names null, standard-variable flag false.
 */
package com.ralnoro.svcs.workspace.client.types;

/** Stand-in for the platform's GetOutputVariables: a request for macro variable values. */
public class GetOutputVariables {
    private ArrayOfStringsType outputVariableNames;

    public ArrayOfStringsType getOutputVariableNames() { return outputVariableNames; }
    public void setOutputVariableNames(ArrayOfStringsType outputVariableNames) { this.outputVariableNames = outputVariableNames; }
    private boolean includeSASStandardVariables;
    public boolean isIncludeSASStandardVariables() { return includeSASStandardVariables; }
    public void setIncludeSASStandardVariables(boolean value) { includeSASStandardVariables = value; }
}
