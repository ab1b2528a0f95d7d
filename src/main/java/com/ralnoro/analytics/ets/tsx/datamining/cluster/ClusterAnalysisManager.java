package com.ralnoro.analytics.ets.tsx.datamining.cluster;

import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;

/**
 * This interface represents a cluster analysis manager object which handles saving and deleting
 * cluster analyses
 *
 */
public interface ClusterAnalysisManager extends UpdatableElement {

    /**
     * Returns the project this cluster analysis manager is managing
     *
     * @return the project
     */
    TSXProject getProject() throws ClusterException;

    /**
     * Creates a cluster analysis object
     *
     * @param name
     * @return the cluster analysis
     */
    ClusterAnalysis createClusterAnalysis(String name) throws ClusterException;

    /**
     * Returns the specified cluster analysis
     *
     * @param name
     * @return the cluster analysis
     */
    ClusterAnalysis getClusterAnalysis(String name) throws ClusterException;

    /**
     * Deletes the specified cluster analysis
     *
     * @param name
     */
    void deleteClusterAnalysis(String name) throws ClusterException;

    /**
     * Returns an array of names of all the cluster analyses managed by this object
     *
     * @return a String[] of names of cluster analyses
     */
    String[] getClusterAnalysisNames() throws ClusterException;

    /**
     * Saves the cluster analyses held by this manager.
     */
    void save() throws ClusterException;

    /**
     * Closes this manager.
     */
    void close() throws ClusterException;

    /**
     * Returns code for the managed analyses. The flag matches ClusterAnalysis.getCode.
     */
    String getCode(boolean header) throws ClusterException;
}
