/*
 * Plain bean for the saved name, description and variable names of a reduction, filled only
 * through its setters because it has no constructor that copies from a reduction.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.reduction;

/**
 * What is saved of a reduction: its name, description and variables.
 */
public class ReductionImplPersistenceBean
{
    /**
     * The fields are protected, so subclasses can read and set them directly without the
     * accessors.
     */
    protected String name;
    protected String description;
    protected String[] vars;

    public ReductionImplPersistenceBean()
    {
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String[] getVars()
    {
        return vars;
    }

    public void setVars(String[] vars)
    {
        this.vars = vars;
    }
}
