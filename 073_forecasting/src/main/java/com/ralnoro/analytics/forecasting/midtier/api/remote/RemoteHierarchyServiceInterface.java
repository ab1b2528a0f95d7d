/*
 * Declares remote hierarchy calls keyed by a context name: building filters for a unit key and by
 * variables, reading statistics for a by value ID, mapping unit keys from start levels and
 * creating a structure from level names.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

import java.util.ArrayList;

public interface RemoteHierarchyServiceInterface
{
    public HierarchyFilter[] getUnitKeyFilters(
            String contextName,
            String[] unitKey,
            ByVariable[] datasetByVars)
             throws CheckedExceptionWrapper;

    public DescriptiveStatistics getDescriptiveStatistics(
            String contextName,
            String byValueID)
             throws CheckedExceptionWrapper;

    /**
     * Uses a raw ArrayList for both the input and the result, so the compiler does not check
     * element types.
     */
    public ArrayList getUnitKeyMSLMaps(
            String contextName,
            int[] startLevels,
            ArrayList unitKeysList)
             throws CheckedExceptionWrapper;

    public void createHierarchyStructure (String contextName, String[] levelNames) throws CheckedExceptionWrapper;
}
