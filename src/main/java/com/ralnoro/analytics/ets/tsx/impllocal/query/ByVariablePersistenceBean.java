package com.ralnoro.analytics.ets.tsx.impllocal.query;

/**
 * What is saved of one by-variable value of a unit: the variable's name and the value.
 */
public class ByVariablePersistenceBean
{
    private String name;
    private Object value;

    public ByVariablePersistenceBean()
    {
    }

    public ByVariablePersistenceBean(String name, Object value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Object getValue()
    {
        return value;
    }

    public void setValue(Object value)
    {
        this.value = value;
    }
}
