/*
 * Captures a reduction descriptor's name, description and variable names in a plain bean, built
 * either from a live descriptor or empty and then filled through its setters.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.reduction;

import com.ralnoro.analytics.ets.tsx.reduction.ReductionDescriptor;
import com.ralnoro.analytics.ets.tsx.reduction.ReductionException;

/**
 * What is saved of a reduction descriptor.
 */
public class ReductionDescriptorPersistenceBean
{
    private String name;
    private String description;
    private String[] varNames;

    public ReductionDescriptorPersistenceBean()
    {
    }

    /**
     * Any ReductionException from the descriptor's getters passes straight to the caller, so no
     * partly filled bean is ever returned.
     */
    public ReductionDescriptorPersistenceBean(ReductionDescriptor descriptor) throws ReductionException
    {
        name = descriptor.getName();
        description = descriptor.getDescription();
        // The array returned by the descriptor is kept as is, because this bean makes no copy of
        // it.
        varNames = descriptor.getVarNames();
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
        return varNames;
    }

    public void setVarNames(String[] varNames)
    {
        this.varNames = varNames;
    }
}
