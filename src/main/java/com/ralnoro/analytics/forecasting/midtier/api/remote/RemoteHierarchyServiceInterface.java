/*
 * Declares session-scoped remote hierarchy queries: filters for unit keys against BY variables,
 * descriptive statistics for a named data set, and per-level unit key maps. It also declares
 * creation of a hierarchy structure from names.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

import java.util.ArrayList;

public interface RemoteHierarchyServiceInterface {
    HierarchyFilter[] getUnitKeyFilters(String sessionId, String[] unitKeys, ByVariable[] byVariables) throws CheckedExceptionWrapper;

    DescriptiveStatistics getDescriptiveStatistics(String sessionId, String dataSetName) throws CheckedExceptionWrapper;

    /**
     * Both the unitKeys argument and the result are raw ArrayList, so element types are unchecked.
     * The levels are passed as an int array.
     */
    ArrayList getUnitKeyMSLMaps(String sessionId, int[] levels, ArrayList unitKeys) throws CheckedExceptionWrapper;

    void createHierarchyStructure(String sessionId, String[] names) throws CheckedExceptionWrapper;
}
