/*
 * Holds the name and description of a composite single series analysis descriptor as plain get/set
 * properties, so the pair can be stored apart from the descriptor.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.analysis;

import com.ralnoro.analytics.ets.tsx.analysis.AnalysisException;

/**
 * What is saved of a composite single series analysis descriptor.
 */
public class CompositeSingleSeriesAnalysisDescriptorPersistenceBean
{
    private String name;
    private String description;

    /**
     * Leaves both fields null until the setters are called.
     */
    public CompositeSingleSeriesAnalysisDescriptorPersistenceBean()
    {
    }

    /**
     * Copies the two values once; later changes to the descriptor do not reach this bean.
     */
    public CompositeSingleSeriesAnalysisDescriptorPersistenceBean(CompositeSingleSeriesAnalysisDescriptorImpl descriptor) throws AnalysisException
    {
        this.name = descriptor.getName();
        this.description = descriptor.getDescription();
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
}
