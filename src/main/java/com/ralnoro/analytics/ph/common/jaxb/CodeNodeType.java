package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A node that runs an expression of the expression language.
 */
public class CodeNodeType extends SchedulableNodeType
{
    protected java.lang.String expression;

    public java.lang.String getExpression()
    {
        return expression;
    }

    public void setExpression(java.lang.String value)
    {
        this.expression = value;
    }
}
