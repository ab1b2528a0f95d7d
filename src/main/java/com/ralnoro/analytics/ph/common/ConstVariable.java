/*
 * Wraps a Variable and passes each read to it when called, so the view shows later changes to the
 * variable.
 */
package com.ralnoro.analytics.ph.common;

import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

/**
 * Read-only view of a Variable: reads go to the variable, there are no writes.
 */
public class ConstVariable implements ConstVariableInterface
{
    private final Variable _var;

    public ConstVariable(Variable var)
    {
        // The variable must not be null, because every getter dereferences it.
        _var = var;
    }

    public String getName()
    {
        return _var.getName();
    }

    public DataTypes getType()
    {
        return _var.getType();
    }

    public boolean isArray()
    {
        return _var.isArray();
    }

    public boolean isMissing()
    {
        return _var.isMissing();
    }

    public Object getValue()
    {
        return _var.getValue();
    }

    @Override
    public String toString()
    {
        return _var.toString();
    }
}
