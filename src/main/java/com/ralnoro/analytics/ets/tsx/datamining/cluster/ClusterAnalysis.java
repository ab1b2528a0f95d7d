package com.ralnoro.analytics.ets.tsx.datamining.cluster;

import com.ralnoro.analytics.ets.tsx.analysis.SingleSeriesAnalysis;
import com.ralnoro.analytics.ets.tsx.code.cluster.ClusterOptionsCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.distance.DistanceOptionsCodeGenerator;
import com.ralnoro.analytics.ets.tsx.datamining.similarity.Similarity;
import com.ralnoro.analytics.ets.tsx.hierarchy.Unit;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelection;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;

/**
 * This interface represents a single cluster analysis object
 *
 */
public interface ClusterAnalysis extends UpdatableElement {

    /**
     * Returns the name of the cluster analysis
     *
     * @return the name of the cluster analysis
     * @throws ClusterException
     */
    String getName() throws ClusterException;

    /**
     * Sets the analysis variable for the cluster analysis
     *
     * @param analysisVariable
     * @throws ClusterException
     */
    void setAnalysisVariable(String analysisVariable) throws ClusterException;

    /**
     * Returns the analysis variable for the cluster analysis
     *
     * @return the analysis variable
     */
    String getAnalysisVariable() throws ClusterException;

    /**
     * Sets the units to include in the cluster analysis
     *
     * @param units
     * @throws ClusterException
     */
    void setUnits(Unit[] units) throws ClusterException;

    /**
     * Sets the unit selection for cluster analysis
     *
     * @param unitSelection
     * @throws ClusterException
     */
    void setUnitSelection(UnitSelection unitSelection) throws ClusterException;

    /**
     * Sets reduction of the analysis by decomposition into the given components using the given
     * mode. cumulative and tolerance are boxed Integers, so callers may pass null for either.
     */
    void setReductionByDecomposition(SingleSeriesAnalysis.DECOMP_COMPONENT_ODS[] components,
            SingleSeriesAnalysis.DECOMP_MODE_ODS mode, Integer cumulative, Integer tolerance) throws ClusterException;

    /**
     * Sets the similarity to use for cluster analysis
     *
     * @param similarity
     * @throws ClusterException
     */
    void setSimilarity(Similarity similarity) throws ClusterException;

    /**
     * Sets the distance method to use for cluster analysis
     *
     * @param distanceMethod
     * @throws ClusterException
     */
    void setDistanceMethod(DistanceOptionsCodeGenerator.DistanceMethod distanceMethod) throws ClusterException;

    /**
     * Returns the distance method used for cluster analysis
     *
     * @return the distance method
     */
    DistanceOptionsCodeGenerator.DistanceMethod getDistanceMethod() throws ClusterException;

    /**
     * Sets the cluster method to use for cluster analysis
     *
     * @param clusterMethod
     * @throws ClusterException
     */
    void setClusterMethod(ClusterOptionsCodeGenerator.ClusterMethod clusterMethod) throws ClusterException;

    /**
     * Returns the cluster method used for cluster analysis
     *
     * @return the cluster method
     */
    ClusterOptionsCodeGenerator.ClusterMethod getClusterMethod() throws ClusterException;

    /**
     * Sets the plots to draw for cluster analysis
     *
     * @param clusterPlots
     * @throws ClusterException
     */
    void setClusterPlots(ClusterOptionsCodeGenerator.Plot[] clusterPlots) throws ClusterException;

    /**
     * Returns the plots to draw for cluster analysis
     *
     * @return the plots to draw
     */
    ClusterOptionsCodeGenerator.Plot[] getClusterPlots() throws ClusterException;

    /**
     * Runs the cluster analysis with the settings made through the setters above. Failures are
     * reported as ClusterException.
     */
    void run() throws ClusterException;

    /**
     * Returns the results of this analysis as a ClusterResult, which gives access to the resulting
     * cluster units.
     */
    ClusterResult getResult() throws ClusterException;

    /**
     * Saves this cluster analysis. Failures are reported as ClusterException.
     */
    void save() throws ClusterException;

    /**
     * Returns code for this analysis. The header flag is passed by the caller; the manager's
     * getCode takes the same flag.
     */
    String getCode(boolean header) throws ClusterException;
}
