package com.ralnoro.analytics.ets.tsx.datamining.similarity;

/**
 * This object provides the name and description of a similarity analysis.
 * 
 *
 */
public interface SimilarityDescriptor {

    /**
     * Returns the name of the similarity analysis.
     * 
     * @return the name
     */
    String getName() throws SimilarityException;

    /**
     * Returns the description of the similarity analysis.
     * 
     * @return the description
     */
    String getDescription() throws SimilarityException;
}
