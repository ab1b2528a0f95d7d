/*
 * Holds the saved name, description and variable names of a composite transformation descriptor as
 * a bean with getters and setters. It is filled either by copying from a descriptor or through its
 * setters after the empty constructor.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation;

/**
 * What is saved of a composite transformation descriptor.
 */
public class CompositeTransformationDescriptorPersistenceBean
{
    private String name;
    private String description;
    private String[] varNames;

    /**
     * Leaves all three fields null until the setters run.
     */
    public CompositeTransformationDescriptorPersistenceBean()
    {
    }

    public CompositeTransformationDescriptorPersistenceBean(CompositeTransformationDescriptorImpl descriptor)
    {
        this.name = descriptor.getName();
        this.description = descriptor.getDescription();
        // Stores the array reference that getVarNames returns; this class makes no copy.
        this.varNames = descriptor.getVarNames();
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

    public String[] getVarNames()
    {
        // Returns the stored array itself, so changes by a caller show in this bean.
        return varNames;
    }

    public void setVarNames(String[] varNames)
    {
        this.varNames = varNames;
    }
}
