/*
 * Declares a remote override processor addressed by processorId, with create and destroy
 * bracketing it. No method takes a session id. The processor sets, reads and deletes overrides per
 * data set, level and unit key, and reports override conflicts, nodesum presence and
 * reconciliation failures. It also caches the time id and BY variable details. setOverrideLabelMap
 * takes no processorId, so it is not tied to one processor.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.Overrides;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflictPoint;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflictRoot;
import com.ralnoro.analytics.forecasting.client.api.overrides.ReconciliationFailurePoint;
import com.ralnoro.analytics.forecasting.client.impl.overrides.OverrideMap;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

import java.util.List;
import java.util.Map;

public interface RemoteOverrideProcessorServiceInterface {
    void create(String processorId) throws CheckedExceptionWrapper;

    void destroy(String processorId) throws CheckedExceptionWrapper;

    /**
     * Returns an OverrideMap. Levels are given here as a String array, while the other calls take
     * one int level. reconcile, lock and replace are separate flags, and lowerBound and upperBound
     * are doubles.
     */
    OverrideMap setOverrides(String processorId, String projectName, Overrides overrides, boolean reconcile, String[] levels, String dataSetName, boolean lock, boolean replace, double lowerBound, double upperBound) throws CheckedExceptionWrapper;

    Overrides getOverrides(String processorId, String dataSetName, int level, String unitKey, boolean locked) throws CheckedExceptionWrapper;

    /**
     * Deletes by data set, level, unit key and an int period.
     */
    void deleteOverrides(String processorId, String dataSetName, int level, String unitKey, int period) throws CheckedExceptionWrapper;

    boolean isOverridesConflictPresent(String processorId, String dataSetName, String unitKey, int level) throws CheckedExceptionWrapper;

    String[] retrieveOverrideConflictLevels(String processorId, String dataSetName, int level) throws CheckedExceptionWrapper;

    List<OverrideConflictRoot> getOverrideConflictRoots(String processorId, String dataSetName, int level) throws CheckedExceptionWrapper;

    List<OverrideConflictPoint> getLevelOverrides(String processorId, String dataSetName, int level) throws CheckedExceptionWrapper;

    /**
     * The cache calls store the time id name and the BY variable names, types and formats for a
     * data set on the processor.
     */
    void cacheTimeIdVarName(String processorId, String timeIdName) throws CheckedExceptionWrapper;

    void cacheByVarNamesTypesFormats(String processorId, String dataSetName, ByVariable[] byVariables) throws CheckedExceptionWrapper;

    boolean isNodesumPresent(String processorId, String dataSetName) throws CheckedExceptionWrapper;

    List<ReconciliationFailurePoint> retrieveReconFailures(String processorId, String dataSetName, int level) throws CheckedExceptionWrapper;

    /**
     * Checks across an array of data set names at one level, with an extra int count.
     */
    boolean isReconFailurePresent(String processorId, String[] dataSetNames, int level, int count) throws CheckedExceptionWrapper;

    boolean doesOverrideDatasetExist(String processorId, String dataSetName, int level) throws CheckedExceptionWrapper;

    /**
     * Takes a raw Map, so key and value types are unchecked.
     */
    void setOverrideLabelMap(Map labelMap) throws CheckedExceptionWrapper;
}
