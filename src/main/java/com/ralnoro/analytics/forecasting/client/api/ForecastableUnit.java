/*
 * Declares the operations of one node in a forecasting tree: moving to its parent, children and
 * root, and reaching the ForecastingHierarchy that owns it. It also covers the node's model
 * repositories, model selection list, fitted models, overrides, statistics and notes. The
 * diagnose, model-selection, fitting and forecasting steps each have a companion method that
 * returns the statement as text. Units produce ODS output as XML or HTML bytes and manage named
 * scenario and goal-seeking analyses. The two constants hold ODS statements that open and close
 * the output destinations.
 */
package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DecompType;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.SeriesTransformations;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeSeries;
import com.ralnoro.analytics.forecasting.client.api.gs.GoalSeekingAnalysis;
import com.ralnoro.analytics.forecasting.client.api.gs.GoalSeekingAnalysisException;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.models.ModelComponentList;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysis;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

import java.util.ArrayList;
import java.util.Map;

public interface ForecastableUnit {
  /**
   * Excludes dataset output, closes the listing destination and opens tagsets.odsapp, writing to
   * the GRAPHXML and DATAXML file references with its style taken from the ODSSTYLE macro
   * variable. It then turns graphics on with the GRAPHDEF image format. The macro reference stays
   * literal in this Java string, so ODSSTYLE must be defined when the text is submitted.
   */
  public static final String ODS_INIT_STATEMENTS = "ods exclude variable dataset;\n" +
      "ods listing close;\n" +
      "ods tagsets.odsapp file = GRAPHXML data = DATAXML style=&ODSSTYLE;\n" +
      "ods graphics on / imagefmt = GRAPHDEF;\n";
  
  /**
   * Starts with a newline and run; so that, appended after generated statements, it ends their
   * step before the odsapp destination is closed, graphics are turned off and every ODS
   * destination is closed.
   */
  public static final String ODS_END_STATEMENTS = "\nrun;\n" +
      "ods tagsets.odsapp close;\n" +
      "ods graphics off;\n" +
      "ods _all_ close;\n";
  

  /**
   * Each of the three repositories (automatic, permanent, temporary) has a getter for its object
   * and one for its name, and all six may fail with ForecastableUnitException.
   */
  public abstract ModelsRepository getAutomaticUnitModelRepository()
      throws ForecastableUnitException;


  public abstract String getAutomaticUnitModelRepositoryName() throws ForecastableUnitException;


  public abstract ModelsRepository getPermamentUnitModelRepository()
      throws ForecastableUnitException;


  public abstract String getPermamentUnitModelRepositoryName() throws ForecastableUnitException;


  public abstract ModelsRepository getTemporaryUnitModelRepository()
      throws ForecastableUnitException;


  public abstract String getTemporaryUnitModelRepositoryName() throws ForecastableUnitException;


  /**
   * getParent, getChildren and getRoot walk the unit tree, while getCreator returns the owning
   * hierarchy; none of these tree accessors declares an exception.
   */
  public abstract ForecastableUnit getParent();


  public abstract ArrayList<ForecastableUnit> getChildren();


  public abstract ForecastingHierarchy getCreator();


  public abstract ForecastableUnit getRoot();


  public abstract String getLibName();


  public abstract String getBaseName() throws ForecastableUnitException;


  public abstract String getSASWhereStatement(boolean option);


  public abstract void setCreator(ForecastingHierarchy hierarchy) throws ForecastingHierarchyException;


  /**
   * There are two ways to open the selection list, with and without a create flag, and two ways to
   * save it, with and without an extra boolean; all of these, and delete, may fail with
   * ForecastableUnitException.
   */
  public abstract ModelSelectionList openModelSelectionList() throws ForecastableUnitException;


  public abstract ModelSelectionList openModelSelectionList(boolean create)
      throws ForecastableUnitException;


  public abstract void saveModelSelectionList(ModelSelectionList selectionList)
      throws ForecastableUnitException;


  public abstract void deleteModelSelectionList() throws ForecastableUnitException;


  public abstract void saveModelSelectionList(ModelSelectionList selectionList, boolean option)
      throws ForecastableUnitException;


  public abstract UnitPreferences openUnitPreferences() throws ForecastableUnitException;


  public abstract FittedModelList getFittedModelList() throws ForecastableUnitException;


  public abstract String[] getExceptionNames();


  public abstract int getStatisticalOverrideCount() throws ForecastableUnitException;


  /**
   * getStatisticalOverrides and getAllStatisticalOverrides are separate calls that both return
   * Overrides, so callers choose which set they need, while getStatisticalOverrideCount returns
   * only an int.
   */
  public abstract Overrides getStatisticalOverrides() throws ForecastableUnitException;


  public abstract Overrides getAllStatisticalOverrides() throws ForecastableUnitException;


  public abstract void setStatisticalOverrides(Overrides overrides) throws ForecastableUnitException;


  public abstract void addStatisticalOverrides(Overrides overrides) throws ForecastableUnitException;


  /**
   * Overrides can be removed by an array of dates held as double values, by an Overrides object,
   * or all at once through the no-argument form.
   */
  public abstract void deleteStatisticalOverrides(double[] dates) throws ForecastableUnitException;


  public abstract void deleteStatisticalOverrides(Overrides overrides)
      throws ForecastableUnitException;


  public abstract void deleteStatisticalOverrides() throws ForecastableUnitException;


  public abstract int getSeasonality();


  public abstract void setSeasonality(int seasonality);


  public abstract String getFormattedName();


  public abstract void setName(String name);


  public abstract String getRawName();


  public abstract void setRawName(String rawName);


  public abstract String getDescription();


  public abstract void setDescription(String description);


  public abstract void setParent(ForecastableUnit parent);


  public abstract void addUnit(ForecastableUnit unit);


  public abstract FittedModel getBaselineFittedModel() throws ForecastableUnitException;


  /**
   * The unfiltered toList declares ForecastableUnitException, but the filtered form declares
   * HierarchyFilterException instead, so callers must catch different types.
   */
  public abstract ArrayList<ForecastableUnit> toList() throws ForecastableUnitException;


  public abstract ArrayList<ForecastableUnit> toList(HierarchyFilter filter)
      throws HierarchyFilterException;


  public abstract void setIsHidden(boolean hidden);


  public abstract boolean getIsHidden();


  public abstract TimeSeries getTimeSeries(String variableName) throws ForecastableUnitException;


  public abstract ByVariableValue[] getByVariableValues();


  public abstract void setByVariableValues(ByVariableValue[] values);


  public abstract String getDependentVariableName();


  public abstract DependentVariable getDependentVariable() throws ForecastableUnitException;


  /**
   * Unlike the other unit setters, this one declares ForecastingHierarchyException.
   */
  public abstract void setDependentVariableName(String name, boolean option)
      throws ForecastingHierarchyException;


  public abstract void setDescriptiveStatistics(DescriptiveStatistics statistics);


  public abstract DescriptiveStatistics getDescriptiveStatistics() throws ForecastableUnitException;


  public abstract StatisticsOfFit getStatisticsOfFit(int index) throws ForecastableUnitException;


  public abstract String getHierarchyUnitKey();


  /**
   * The ODS XML calls return byte[][], an array of byte arrays, whereas getODSHTML returns one
   * byte array.
   */
  public abstract byte[][] getODSXML(String request) throws ForecastableUnitException;


  public abstract byte[][] getODSXML(String request, String options) throws ForecastableUnitException;


  /**
   * Deprecated four-argument form; the five-argument form below adds a second
   * SeriesTransformations.
   */
  @Deprecated
  public abstract byte[][] getODSXML(String request, DecompType decompType, String interval,
      SeriesTransformations transformations) throws ForecastableUnitException;


  public abstract byte[][] getODSXML(String request, DecompType decompType, String interval,
      SeriesTransformations transformations, SeriesTransformations secondTransformations)
      throws ForecastableUnitException;


  public abstract byte[] getODSHTML(String request, String options) throws ForecastableUnitException;


  public abstract HierarchyLevel getHierarchyLevel() throws HierarchyLevelException;


  public abstract void setNote(String note) throws ForecastableUnitException;


  public abstract String getNote() throws ForecastableUnitException;


  /**
   * diagnose, selectModel, fitModels and forecast each return a Forecast and are paired with a
   * get...Statement method that returns the matching statement as a String.
   */
  public abstract Forecast diagnose() throws ForecastableUnitException;


  public abstract boolean isDiagnoseNeeded() throws ForecastableUnitException;


  public abstract String getDiagnoseStatement() throws ForecastableUnitException;


  public abstract Forecast selectModel() throws ForecastableUnitException;


  public abstract String getSelectModelStatement() throws ForecastableUnitException;


  public abstract Forecast fitModels() throws ForecastableUnitException;


  public abstract String getFitModelsStatement() throws ForecastableUnitException;


  public abstract Forecast forecast() throws ForecastableUnitException;


  public abstract String getForecastStatement() throws ForecastableUnitException;


  public abstract boolean isAccessible() throws ForecastableUnitException;


  public abstract Map getStoredProcessParameters() throws ForecastableUnitException;


  /**
   * Scenario and goal-seeking analyses are each handled by name through list, open, create and
   * delete methods, and each family throws its own exception type.
   */
  public abstract String[] getScenarioAnalysisNames() throws ScenarioAnalysisException;


  public abstract ScenarioAnalysis openScenarioAnalysis(String name)
      throws ScenarioAnalysisException;


  public abstract ScenarioAnalysis createScenarioAnalysis(String name)
      throws ScenarioAnalysisException;


  public abstract void deleteScenarioAnalysis(String name) throws ScenarioAnalysisException;


  public abstract String[] getGoalSeekingAnalysisNames() throws GoalSeekingAnalysisException;


  public abstract GoalSeekingAnalysis openGoalSeekingAnalysis(String name)
      throws GoalSeekingAnalysisException;


  public abstract GoalSeekingAnalysis createGoalSeekingAnalysis(String name)
      throws GoalSeekingAnalysisException;


  public abstract void deleteGoalSeekingAnalysis(String name) throws GoalSeekingAnalysisException;


  public abstract ModelComponentList getModelComponentList() throws ForecastableUnitException;


  /**
   * The override lock status is a plain int, read and written without any declared exception.
   */
  public abstract int getOverrideLockStatus();


  public abstract void setOverrideLockStatus(int status);


  public abstract boolean isInactive() throws ForecastableUnitException;


  public abstract void setInactive(boolean inactive) throws ForecastableUnitException;


  /**
   * Returns the same ModelComponentList type as getModelComponentList, selected by the given name.
   */
  public abstract ModelComponentList getForecastImpact(String name)
      throws ForecastableUnitException;


  public abstract int getForecastStatus() throws ForecastableUnitException;


  /**
   * Takes the same request, options, decomposition, interval and two transformation arguments as
   * the five-argument getODSXML. It returns code text rather than bytes and declares only
   * TimeIntervalException.
   */
  public abstract String getSeriesODSCode(String request, String options, DecompType decompType,
      String interval, SeriesTransformations transformations,
      SeriesTransformations secondTransformations) throws TimeIntervalException;


  /**
   * Builds forecast code as a String from a ForecastType and the given input and output names.
   */
  public abstract String getSOAPForecastCode(ForecastType forecastType, String input, String output)
      throws ForecastableUnitException;


  /**
   * Returns diagnostics as an array of byte arrays and takes no arguments.
   */
  public abstract byte[][] getPRINTDiagnostics() throws ForecastableUnitException;
}
