/*
 * Carries the outcome of validating a calculated measure: whether its name is a valid SAS variable
 * name, three separate formula fault flags, and the names and types of the measures involved. Each
 * flag is set independently, and nothing here combines them into one verdict, so callers must test
 * each one they care about.
 */
package com.ralnoro.analytics.mo.model.measure;

/**
 * What validating a calculated measure gave: the formula's faults, whether the name is a valid variable name, and the measures it computes.
 */
public class ValidateMeasureResult implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * False by default, so a result whose name check was never recorded reads as an invalid name.
     */
    private boolean validSASVariableName;
    private boolean formulaContainsSyntaxErrors;
    private boolean formulaContainsCycle;
    /**
     * The spelling "Meausres" is part of the getter and setter names, so renaming it means
     * changing every caller as well.
     */
    private boolean formulaContainsUndefinedMeausresAndOrOperators;
    /**
     * Typed as Object, so the setters accept any value and callers must cast what the getters
     * return. measureNames and measureTypes are kept as separate values, and nothing here checks
     * that they correspond.
     */
    private Object measureNames;
    private Object measureTypes;

    /**
     * The three formula flags default to false, meaning no fault, while this flag defaults to
     * false, meaning invalid, so an unset result is not a passing one.
     */
    public boolean isValidSASVariableName ()
    {
        return validSASVariableName;
    }

    public void setValidSASVariableName (boolean validSASVariableName)
    {
        this.validSASVariableName = validSASVariableName;
    }

    public boolean isFormulaContainsSyntaxErrors ()
    {
        return formulaContainsSyntaxErrors;
    }

    public void setFormulaContainsSyntaxErrors (boolean formulaContainsSyntaxErrors)
    {
        this.formulaContainsSyntaxErrors = formulaContainsSyntaxErrors;
    }

    public boolean isFormulaContainsCycle ()
    {
        return formulaContainsCycle;
    }

    public void setFormulaContainsCycle (boolean formulaContainsCycle)
    {
        this.formulaContainsCycle = formulaContainsCycle;
    }

    public boolean isFormulaContainsUndefinedMeausresAndOrOperators ()
    {
        return formulaContainsUndefinedMeausresAndOrOperators;
    }

    public void setFormulaContainsUndefinedMeausresAndOrOperators (boolean formulaContainsUndefinedMeausresAndOrOperators)
    {
        this.formulaContainsUndefinedMeausresAndOrOperators = formulaContainsUndefinedMeausresAndOrOperators;
    }

    public Object getMeasureNames ()
    {
        return measureNames;
    }

    public void setMeasureNames (Object measureNames)
    {
        this.measureNames = measureNames;
    }

    public Object getMeasureTypes ()
    {
        return measureTypes;
    }

    public void setMeasureTypes (Object measureTypes)
    {
        this.measureTypes = measureTypes;
    }

}
