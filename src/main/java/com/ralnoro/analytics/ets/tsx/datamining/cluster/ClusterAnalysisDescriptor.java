package com.ralnoro.analytics.ets.tsx.datamining.cluster;

/**
 * This object provides the name and description of a cluster analysis
 *
 */
public interface ClusterAnalysisDescriptor {

    /**
     * Returns the name of the cluster analysis
     *
     * @return the name
     */
    String getName() throws ClusterException;

    /**
     * Returns the description of the cluster analysis
     *
     * @return the description
     */
    String getDescription() throws ClusterException;
}
