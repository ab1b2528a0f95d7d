package com.ralnoro.analytics.ets.tsx.datamining.similarity;

import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;

/**
 * This interface represents a similarity analysis manager object. It is responsible for handling
 * the saving and deleting of similarity analyses.
 * 
 *
 */
public interface SimilarityManager extends UpdatableElement {

    /**
     * Returns the project this similarity manager is managing.
     * 
     * @return the project
     */
    TSXProject getProject() throws SimilarityException;

    /**
     * Saves the managed similarity analyses.
     */
    void save() throws SimilarityException;

    /**
     * Determines whether the managed analyses have been saved.
     * 
     * @return true if saved; false if not
     */
    boolean isSaved() throws SimilarityException;

    /**
     * Closes this similarity manager.
     */
    void close() throws SimilarityException;

    /**
     * Returns an array of names of all the similarity analyses managed by this object.
     * 
     * @return the similarity analysis names
     * @throws SimilarityException
     */
    String[] getSimilarityNames() throws SimilarityException;

    /**
     * Creates a similarity analysis object.
     * 
     * @param name
     *            the name to associate with the analysis
     * @return the similarity analysis
     */
    Similarity createSimilarity(String name) throws SimilarityException;
    
    /**
     * Creates a similarity analysis object with specific hierachy level
     * 
     * @param name the name to associate with the analysis
     * @param level hierarchy level to specify the similarity at
     * @return the similarity analysis
     */
    Similarity createSimilarity(String name, HierarchyLevel level) throws SimilarityException;

    /**
     * Opens an existing similarity analysis.
     * 
     * @param name
     *            the name of the similarity analysis to open
     * @return an opened similarity object
     */
    Similarity openSimilarity(String name) throws SimilarityException;

    /**
     * Closes the specified similarity analysis.
     * 
     * @param name
     *            the name of the analysis to close
     */
    void closeSimilarity(String name) throws SimilarityException;

    /**
     * Deletes the specified similarity analysis.
     * 
     * @param name
     *            the name of the similarity analysis to delete
     */
    void deleteSimilarity(String name) throws SimilarityException;

    /**
     * Returns code for the managed analyses. This flag is named explicit, whereas
     * Similarity.getCode names its flag header.
     */
    String getCode(boolean explicit) throws SimilarityException;

}
