/*
 * Holds the name and description of a similarity descriptor as plain get/set properties, so the
 * pair can be stored apart from the descriptor.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.datamining.similarity;

import com.ralnoro.analytics.ets.tsx.datamining.similarity.SimilarityDescriptor;
import com.ralnoro.analytics.ets.tsx.datamining.similarity.SimilarityException;

/**
 * What is saved of a similarity descriptor.
 */
public class SimilarityDescriptorPersistenceBean
{
    private String name;
    private String description;

    /**
     * Leaves both fields null until the setters are called.
     */
    public SimilarityDescriptorPersistenceBean()
    {
    }

    /**
     * Copies the two values once; later changes to the descriptor do not reach this bean.
     */
    public SimilarityDescriptorPersistenceBean(SimilarityDescriptor descriptor) throws SimilarityException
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
