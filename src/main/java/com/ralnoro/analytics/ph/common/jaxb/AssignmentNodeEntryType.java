package com.ralnoro.analytics.ph.common.jaxb;

/**
 * One assignment of an assignment node: the process variable and the expression of its value.
 */
public class AssignmentNodeEntryType
{
    protected java.lang.String processVariableName;
    protected java.lang.String expr;

    public java.lang.String getProcessVariableName()
    {
        return processVariableName;
    }

    public void setProcessVariableName(java.lang.String value)
    {
        this.processVariableName = value;
    }

    public java.lang.String getExpr()
    {
        return expr;
    }

    public void setExpr(java.lang.String value)
    {
        this.expr = value;
    }
}
