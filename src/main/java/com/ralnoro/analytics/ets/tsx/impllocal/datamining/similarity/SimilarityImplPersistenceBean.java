/*
 * Holds only the name of a similarity analysis as a plain get/set property.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.datamining.similarity;

import com.ralnoro.analytics.ets.tsx.datamining.similarity.SimilarityException;

/**
 * What is saved of a similarity analysis.
 */
public class SimilarityImplPersistenceBean
{
    private String name;

    public SimilarityImplPersistenceBean()
    {
    }

    /**
     * Copies the name once at construction; later renames of the analysis do not reach this bean.
     */
    public SimilarityImplPersistenceBean(SimilarityImpl similarity) throws SimilarityException
    {
        this.name = similarity.getName();
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
