package com.ralnoro.analytics.ets.tsx.datamining.cluster;

/**
 * This interface provides the results of a cluster analysis
 *
 */
public interface ClusterResult {

    /**
     * Returns the total number of cluster units associated with this cluster analysis
     *
     * @return int number of cluster units
     */
    int getNumberOfClusterUnits() throws ClusterException;

    /**
     * Returns a list of the ClusterUnits.
     *
     * @return cluster units
     */
    ClusterUnit[] getClusterUnits() throws ClusterException;

    /**
     * Returns the specified ClusterUnit.
     *
     * @param idVal
     * @return a cluster unit
     */
    ClusterUnit getClusterUnit(String idVal) throws ClusterException;

}
