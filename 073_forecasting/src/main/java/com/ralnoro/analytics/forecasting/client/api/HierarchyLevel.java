package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.AuxiliaryVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;

/**
 * This interface represents a level in a forecasting hierarchy 
 * that was created using a ForecastingProject created with HPF data on it. 
 */
public interface HierarchyLevel {

	 /**
     * Library prefix value used to construct temporary level model repository names
     */
	 public static final String TEMPORARY_LEVEL_MODEL_REPOSITORY_NAME_PREFIX = "TemLevModRep";
	 
	 /**
     * Library suffix value used to construct permanent level model repository names
     */
	 public static final String PERMAMENT_LEVEL_MODEL_REPOSITORY_NAME_SUFFIX = "LevModRep";
	 
	 /**
	  * Library suffix value used to construct automatic level model repository names
	  */
	 public static final String AUTOMATIC_LEVEL_MODEL_REPOSITORY_NAME_SUFFIX = "AutoLevModRep";
	 
	/**
	 * The name of the library containing the data sets associated with this hierarchy and the library where this level stores its selected models
	 */
	public String getLibName() throws HierarchyLevelException;
	
	/**
	 * The base name of the data sets associated with this hierarchy and the prefix for the name of this level's selected model table   
	 */
	public String getBaseName() throws HierarchyLevelException;
	
	/**
	 * The ForecastingHierarchy that created this level
	 */
	public ForecastingHierarchy getCreator() throws HierarchyLevelException;
	
	/**
	 * The ForecastingProject associated with the data set that was used as the basis for this level
	 */
	public ForecastingProject getProject() throws HierarchyLevelException;
	
	/**
	 * The BY variables at this level 
	 */
	public ByVariable[] getByVariables() throws HierarchyLevelException;

	/**
	 * The dependent variables (DVs) at this level of the hierarchy
	 */
	public DependentVariable[] getDependentVariables() throws HierarchyLevelException;

	/**
	 * The Input variables (IVs) at this level
	 */
	public InputVariable[] getInputVariables() throws HierarchyLevelException;
	
	/**
	 * The adjustment variables (AVs) at this level
	 */
	public AdjustmentVariable[] getAdjustmentVariables() throws HierarchyLevelException;
	
	/**
	 * The auxiliary variables at this level
	 */
	public AuxiliaryVariable[] getAuxiliaryVariables() throws HierarchyLevelException;

	/**
	 * The forecastable units available at this level 
	 */
	public ForecastableUnit[] getForecastableUnits() throws HierarchyLevelException;
	
	/** 
	 * Returns the automatic level's selected models repository. Returns null for a non-leaf level.
	 */
	public ModelsRepository getAutomaticModelRepository() throws HierarchyLevelException;
	
	/**
	 * Returns the fully qualified name of this level's automatic selected models repository. 
	 * It is of the form parent libname.hierarchy suffix`level. Returns null for a non-leaf level.
	 */
	public String getAutomaticModelRepositoryName();
	
	/** 
	 * Returns the level permanent selected models repository. Returns null for a non-leaf level.
	 */
	public ModelsRepository getPermamentLevelModelsRepository() throws HierarchyLevelException;

	/**
	 * Returns the fully qualified name of this level's permanent selected models repository. Returns null for a non-leaf level.
	 */
	public String getPermamentLevelModelsRepositoryName() throws HierarchyLevelException;
	
	/** 
	 * Returns the temporary level selected models repository. Returns null for a non-leaf level.
	 */
	public ModelsRepository getTemporaryLevelModelsRepository() throws HierarchyLevelException;

	/**
	 * Returns the fully qualified name of this level's temporal selected models repository. 
	 * The name is of the form parent libname.TemLevModRep`level. Returns null for a non-leaf level.
	 */
	public String getTemporaryLevelModelsRepositoryName() throws HierarchyLevelException;
	
	/*
	 * Return the unique names of all the forecastable units at this level
	 */
	public String[] getUniqueNamesOfUnits() throws HierarchyLevelException;
	
	/*
	 * Whether this is the top level of the hierarchy
	 */
	public boolean isTopLevel();
	
	/*
	 * Whether this is the leaf level of the hierarchy
	 */
	public boolean isLeafLevel();
	
	/**
	 * Updates the per-level notes that are contained in the level's notes data set maintained by the forecasting application
	 */
	public void updateNotes() throws HierarchyLevelException;
	
	/**
	 * Updates the per-level forecastable unit preferences that are contained in the level's unit prefs data set maintained by the forecasting application
	 */
	public void updateUnitPreferences() throws HierarchyLevelException;
	
	/**
	 * Prepares the data at this level of the hierarchy, via a PREPARE statement, immediately. This is compatible with and mirrors "Prepare Data" task within SAS Forecast Studio.
	 */
	public void prepareData() throws HierarchyLevelException;
	
	/**
	 * Gets the PREPARE statement for this level of the hierarchy. This is compatible with and mirrors the "Prepare Data" task within SAS Forecast Studio.
	 */
	public String getPrepareDataStatement() throws HierarchyLevelException;
	
	/**
     * Gets the reconciliation statement for the top level of the hierarchy. 
     * This is compatible with and mirrors the "Forecast Reconciliation" task within SAS Forecast Studio.
     */
	public String getReconciliationStatement();
	
	/**
     * Gets the full name of the reconciliation data set for the top level of the hierarchy. Returns empty string for a non-top level.
     */
	public String getReconciliationDataSetName();

    /**
     * Incremental diagnoses version of this level method; 
     * @param fullDiagnosis parameter signals if this is full or shallow diagnose. User outputs will not be properly appended, when shallow-diagnose invoked 
     * without previous full-diagnose.
     */
    public void diagnose(boolean fullDiagnosis) throws HierarchyLevelException; 
	
    /**
     * Gets the DIAGNOSE statement for this level of the hierarchy. This is compatible with and mirrors the "Diagnose Variables" task within SAS Forecast Studio.
     * @param fullDiagnosis parameter signals if this is full or shallow diagnose. User outputs will not be properly appended, when shallow-diagnose invoked 
     * without previous full-diagnose.
     * @param ignoreErrors allows to stop PROC on first error, or show all the log messages verbose
     */
    public String getDiagnoseStatement(boolean fullDiagnosis, boolean ignoreErrors) throws HierarchyLevelException;
	
    /**
     * Automatically selects models for forecastable unit. This is compatible with and mirrors the "Automatic Model Selection" task within SAS Forecast Studio.
     */
	public void selectModels() throws HierarchyLevelException;
	
	/**
	 * Gets the sequence of SELECT statements used to automatically select models for forecastable units at this level of the hierarchy. 
	 * Each PROC HPFENGINE statement contains no more than the number of BY groups returned by the getMaximumBYGroups method of ProjectSettings. 
	 * This is compatible with and mirrors the "Automatic Model Selection" task within SAS Forecast Studio.
	 */
	public String getSelectModelsStatement() throws HierarchyLevelException;
	
	/**
	 * Fits models for forecastable units at this level of the hierarchy using models from this level's automatic or permanent selected models repositories. 
	 * This is compatible with and mirrors the "Fit All Models" and "Fit from Repository" tasks within SAS Forecast Studio
	 */
	public void fitModels() throws HierarchyLevelException;
	
	/**
	 * Gets the sequence of FORECAST statements that are used to fit models using the models from this level's automatic or permanent selected models repositories. 
	 * Each PROC HPFENGINE statement contains no more than the number of BY groups returned by the getMaximumBYGroups method of ProjectSettings. 
	 * This is compatible with and mirrors the "Fit All Models" and "Fit from Repository" tasks within SAS Forecast Studio.
	 */
	public String getFitModelsStatement() throws HierarchyLevelException;
	
	/**
	 * Forecasts forecastable units at this level of the hierarchy. This is compatible with and mirrors the "Scenario Analysis" task within SAS Forecast Studio.
	 */
	public void forecast() throws HierarchyLevelException;
	
	/**
     * Gets the FORECAST statements used for forecasted forecastable units at this level of the hierarchy. This is compatible with and mirrors the "Scenario Analysis" 
     * task within SAS Forecast Studio.
     */
	public String getForecastStatement() throws HierarchyLevelException;
	
	/**
     * Runs the full data preparation, model selection, model fitting and forecasting for a given forecast level.
     */
	public void runAllDataAndForecastingSteps() throws HierarchyLevelException;
	
	/**
     * Gets the full sequence of PREPARE, FORECAST and SELECT statement for a given forecast level. Short version of that flow does not include PREPARE and DIAGNOSE steps
     * @param ignoreErrors allows to stop PROC on first error, or show all the log messages verbose
     */
	public String getRunAllDataAndForecastingStepsStatement(boolean ignoreErrors) throws HierarchyLevelException;

    /**
     * Checks whether this level is accessible. 
     */
	public boolean isAccessible() throws HierarchyLevelException;
	
    /**
     * Gets the ForecastableUnit object for the specified UniqueName. Returns null if the unit name is invalid. 
     */
	public ForecastableUnit getForecastableUnit(String uniqueName) throws HierarchyLevelException;

	/**
	 * Get OUTPROCINFO table for a specified OutProcInfoOUTTYPE type for each forecastable unit: "ALL" "FORECASTS" "MODELSTATS"
	 * Possible: "ACTUALS" "AVAILFORECASTs" "COMPONENTS" "DIAGNOSTICS" "ESTIMATES" "FORECASTS" "FORECASTSADJ" "FORECASTSTATS" "IEVENTS" "IOEVENTS" "LEADS" "MISSINGOBS" "MODELSTATS" "OEVENTS" "OUTEST" 
     * "OUTFORECAST" "OUTFORESTATS" "OUTSTAT" "RAWFORECASTS" "ZEROMSE"
	 */
	public OutprocinfoData[] getOutprocinfoData(int tableType) throws HierarchyLevelException;
	
	/**
	 * Gets a specified chart from the model statistics. This is compatible with and mirrors the "Model Properties" chart within SAS Forecast Studio.
	 * @param overlap true to overlap; false to separate.
	 * @param vertical 'vertical' or 'horizontal'
	 * @param legendLocation 'top' or 'bottom'
	 * @param filter Any applicable SAS where clause.	 
	 * @return bytes for the PNG/GIF/JPEG chart
	 */
	public byte[][] getModelPropertiesBarChart(boolean plotAll, boolean overlap, String vertical, String legendLocation, String filter) throws HierarchyLevelException;

	/**
	 * Gets a model type bar chart from the model statistics.
	 */
	public byte[][] getModelTypeBarChart(boolean overlap, boolean vertical, String legendLocation, String filter) throws HierarchyLevelException;
	
	/**
	 * Gets a specified histogram chart from the model statistics. 
	 * @param overlap true to overlap; false to separate.
	 * @param legendLocation 'top' or 'bottom'
	 * @param filter SAS where clause
	 * @return bytes for the PNG/GIF/JPEG chart
	 */
	public byte[][] getStatisticsHistogram(boolean sortError, String distObject, boolean overlap, String legendLocation, String filter) throws HierarchyLevelException;
	
	/**
	 * Gets a specified chart from the model statistics. 
	 */
	public byte[][] getStatisticsUnivariate(boolean percentUniqueValuesLimit, 
		String sortResults,
		boolean overlap, 
		String vertical, 
		String legendLocation, 
		String filter, 
		String plotMid, 
		String plotMean, 
		String plotStdLimit,
		String plotMissing,
		String plotExtreme) throws HierarchyLevelException;
	
	/**
	 * Exports the OUTPROCINFO table(s) as ODS output.
	 * @param showAll Gets all the BY group tables when true. Only gets a single BY group when false.
	 */
	public byte[][] getOUTPROCINFOTableODS(boolean showAll) throws HierarchyLevelException;
	
	/**
	 * Removes a statement that contains the CHOOSE option from every MSL at this level and all its subordinate levels.
	 * SAS Forecast Studio will no longer be able to re-generate the statement and HPFENGINE will no longer be run with the CHOOSE option for that statement on every FIT.
	 */
	public void removeCHOOSEFromMSLs() throws HierarchyLevelException;

	/**
	 * Deletes all the scenario analyses that are associated with that hierarchy level. 
	 * The forecastable unit's sub-folders with the various scenario console data sets are also deleted as are the scenario analysis rows in the Scenario Analysis table.
	 */
	public String[] deleteAllScenarioAnalyses() throws ForecastingProjectException;

}
