/*
 * Declares remote calls on an override processor keyed by a work dataset name. create and destroy
 * take only that name, setOverrides and getOverrides write and read Overrides, and further calls
 * report conflicts, reconciliation failures and nodesum presence per hierarchy. The cache methods
 * and setOverrideLabelMap supply names, by variables and labels.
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

public interface RemoteOverrideProcessorServiceInterface
{
  void create(String workDatasetName) throws CheckedExceptionWrapper;
  void destroy(String workDatasetName) throws CheckedExceptionWrapper;

  /**
   * Takes an undoing flag and the newValue and priorValue doubles along with the unit key and
   * level name, and returns an OverrideMap.
   */
  OverrideMap setOverrides(String workDatasetName, String byVarsName, Overrides overrides, boolean resetBuffer, String[] unitKey, String levelName, boolean undoing, boolean includeAdjacentHistory, double newValue, double priorValue)  throws CheckedExceptionWrapper;
  Overrides getOverrides(String workDatasetName, String byVarsName, int indexAboveObs, String pointID, boolean includeAdjacentHistory) throws CheckedExceptionWrapper;

  /**
   * index and period are ints and userId is a String; by contrast getOverrides finds a point by
   * indexAboveObs and a pointID string.
   */
  void deleteOverrides(String workDatasetName, String byVarsName, int index, String userId, int period) throws CheckedExceptionWrapper;
  boolean isOverridesConflictPresent(String workDatasetName, String hierarchyName, String timeIDName, int start)  throws CheckedExceptionWrapper;
  String[] retrieveOverrideConflictLevels(String workDatasetName, String name, int selectedLevelNumber)  throws CheckedExceptionWrapper;
  /**
   * Unlike its neighbours, this takes a plain name first rather than a work dataset name.
   */
  List<OverrideConflictRoot> getOverrideConflictRoots(String name, String leaveOutPoint, int point)  throws CheckedExceptionWrapper;
  List<OverrideConflictPoint> getLevelOverrides(String workDatasetName, String hierarchyName, int levelIndex) throws CheckedExceptionWrapper;

  /**
   * Two cache setters take names and ByVariable metadata and return nothing.
   */
  void cacheTimeIdVarName(String workDatasetName, String timeIdVarName) throws CheckedExceptionWrapper;
  void cacheByVarNamesTypesFormats(String workDatasetName, String hierarchyName, ByVariable[] datasetByVariables) throws CheckedExceptionWrapper;
  public boolean isNodesumPresent(String workDatasetName, String hierarchyName) throws CheckedExceptionWrapper;


  public List<ReconciliationFailurePoint> retrieveReconFailures(String workDatasetName, String hierarchyName, int selectedHier) throws CheckedExceptionWrapper;
  public boolean isReconFailurePresent(String workDatasetName, String[] unitKey, int start, int levelNumber) throws CheckedExceptionWrapper;
  public boolean doesOverrideDatasetExist(String workDatasetName, String hierarchyName, int numLevels) throws CheckedExceptionWrapper;

  /**
   * Takes only a raw Map, with no name argument at all.
   */
  void setOverrideLabelMap(Map overrideLabelMap) throws CheckedExceptionWrapper;
}
