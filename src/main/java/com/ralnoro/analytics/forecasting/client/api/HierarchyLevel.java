/*
 * Describes one level of a forecasting hierarchy. It gives access to the level's variables,
 * forecastable units, owning hierarchy and project, and to three model repositories: automatic,
 * permanent and temporary. Each processing step (prepare data, diagnose, select models, forecast,
 * run all) has one method that runs the step and one that returns the statement text. Further
 * methods return statistics, charts and tables as byte arrays, and remove scenario and
 * goal-seeking analyses.
 */
package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.AuxiliaryVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;

// One level in a forecasting hierarchy
public interface HierarchyLevel {
    /**
     * These three name affixes match the automatic, temporary and permanent repository getters
     * below; the temporary one is declared as a prefix, the other two as suffixes.
     */
    public static final String AUTOMATIC_LEVEL_MODEL_REPOSITORY_NAME_SUFFIX = "AutoLevModRep";
    public static final String TEMPORARY_LEVEL_MODEL_REPOSITORY_NAME_PREFIX = "TemLevModRep";
    public static final String PERMAMENT_LEVEL_MODEL_REPOSITORY_NAME_SUFFIX = "LevModRep";

    /**
     * The library name and base name of the level; both getters may throw HierarchyLevelException.
     */
    public String getLibName() throws HierarchyLevelException;

    public String getBaseName() throws HierarchyLevelException;

    // Returns the ForecastingHierarchy the level belongs to
    public ForecastingHierarchy getCreator() throws HierarchyLevelException;

    public ForecastingProject getProject() throws HierarchyLevelException;

    public ByVariable[] getByVariables() throws HierarchyLevelException;

    public DependentVariable[] getDependentVariables() throws HierarchyLevelException;

    public InputVariable[] getInputVariables() throws HierarchyLevelException;

    public AdjustmentVariable[] getAdjustmentVariables() throws HierarchyLevelException;

    public AuxiliaryVariable[] getAuxiliaryVariables() throws HierarchyLevelException;

    public ForecastableUnit[] getForecastableUnits() throws HierarchyLevelException;

    /**
     * Unlike the permanent and temporary name getters, getAutomaticModelRepositoryName declares no
     * checked exception.
     */
    public ModelsRepository getAutomaticModelRepository() throws HierarchyLevelException;

    public String getAutomaticModelRepositoryName();

    public ModelsRepository getPermamentLevelModelsRepository() throws HierarchyLevelException;

    public String getPermamentLevelModelsRepositoryName() throws HierarchyLevelException;

    public ModelsRepository getTemporaryLevelModelsRepository() throws HierarchyLevelException;

    public String getTemporaryLevelModelsRepositoryName() throws HierarchyLevelException;

    /**
     * Lists the unique names of the level's units; getForecastableUnit looks a unit up by one of
     * these names.
     */
    public String[] getUniqueNamesOfUnits() throws HierarchyLevelException;

    // Whether hierarchy level is top level
    public boolean isTopLevel();

    // Whether hierarchy level is leaf level
    public boolean isLeafLevel();

    public void updateNotes() throws HierarchyLevelException;

    public void updateUnitPreferences() throws HierarchyLevelException;

    /**
     * Each run method here has a matching getter that returns the statement text for the same
     * step, so callers can inspect that text or run the step.
     */
    public void prepareData() throws HierarchyLevelException;

    public String getPrepareDataStatement() throws HierarchyLevelException;

    public String getReconciliationStatement();

    public String getReconciliationDataSetName();

    /**
     * forceRun is passed to both the run method and the statement getter; the getter also takes
     * asAnEvent.
     */
    public void diagnose(boolean forceRun) throws HierarchyLevelException;

    public String getDiagnoseStatement(boolean forceRun, boolean asAnEvent) throws HierarchyLevelException;

    public void selectModels() throws HierarchyLevelException;

    public String getSelectModelsStatement() throws HierarchyLevelException;

    public void forecast() throws HierarchyLevelException;

    public String getForecastStatement() throws HierarchyLevelException;

    public void runAllDataAndForecastingSteps() throws HierarchyLevelException;

    /**
     * The flag is passed through only to the statement getter; runAllDataAndForecastingSteps
     * itself takes no arguments.
     */
    public String getRunAllDataAndForecastingStepsStatement(boolean unmarkDeletePrefixedFilesSection3) throws HierarchyLevelException;

    public boolean isAccessible() throws HierarchyLevelException;

    // Return the Forecastable Unit of this hierarchy level with a given name
    public ForecastableUnit getForecastableUnit(String uniqueName) throws HierarchyLevelException;

    // Return the Weighted Mean Absolute Percentage Error statistic
    public double getWMAPE() throws ForecastingHierarchyException;

    /**
     * The variable is picked by its integer position rather than by name.
     */
    public OutprocinfoData[] getOutprocinfoData(int variablePosition) throws HierarchyLevelException;

    /**
     * The chart, histogram, univariate and table methods all return a two-dimensional byte array,
     * and their String parameters are passed in as option text.
     */
    public byte[][] getModelPropertiesBarChart(boolean isHorizontal, boolean isFreeformArgs, final String variableName,
            final String sortByOptions, final String bardefOptions) throws HierarchyLevelException;

    public byte[][] getModelTypeBarChart(boolean isHorizontal, boolean isFreeformArgs, final String varName, final String orderOptions) throws HierarchyLevelException;

    public byte[][] getStatisticsHistogram(boolean printTable, String incomingVariableName,
            boolean includeTableInOADSgraphicsPage, String bodyOfStatement, String runGroupByVariableName) throws HierarchyLevelException;

    public byte[][] getStatisticsUnivariate(boolean printTable, String incomingVariableName,
            boolean includeTableInOADSgraphicsPage, final String histogramDefOptions, final String runBodyStatement, final String intermediateTableOptions,
            final String graphicsOptions, final String internalGroupByVariables, final String boxPlotDefOptions, final String qqPlotDefOptions, final String outputOptions)
            throws HierarchyLevelException;

    public byte[][] getOUTPROCINFOTableODS(boolean runStep) throws HierarchyLevelException;

    // Removes CHOOSE keyword from all MSLs associated with this level
    public void removeCHOOSEFromMSLs() throws HierarchyLevelException;

    // Cleanup
    public String[] deleteAllScenarioAnalyses() throws ForecastingProjectException;
    public String[] deleteAllGoalSeekingAnalyses() throws ForecastingProjectException;
}
