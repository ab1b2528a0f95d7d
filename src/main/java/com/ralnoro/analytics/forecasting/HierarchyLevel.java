package com.ralnoro.analytics.forecasting;

import com.ralnoro.analytics.forecasting.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.dataspec.AuxiliaryVariable;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;

/** This is the common interface to hierarchy objects.
 */
public interface HierarchyLevel {
  
  // Suffixes to be used for generating auto level model repository names
	 public final static String AUTOMATIC_LEVEL_MODEL_REPOSITORY_NAME_SUFFIX="AutoLevModRep";
	 /**
	  * Unlike the other two constants, this one is a prefix for temporary level model repository
	  * names, not a suffix.
	  */
	 public final static String TEMPORARY_LEVEL_MODEL_REPOSITORY_NAME_PREFIX="TemLevModRep";
	 /**
	  * The PERMAMENT spelling matches the permanent repository getters below, so any rename has to
	  * cover them together.
	  */
	 public final static String PERMAMENT_LEVEL_MODEL_REPOSITORY_NAME_SUFFIX="LevModRep";

  /** Returns the base library name. This name is used to derive the names of 
   * permanent models repositories and other library-based stuff. The string
   * that is returned is guaranteed to be a valid SAS Name (as per the {@link com.ralnoro.analytics.forecasting.SASName}). */
  public abstract String getLibName() throws HierarchyLevelException;
  
  /** Returns the base name for permanent objects. This name is used to derive the names of 
   * hierarchy levels, forecasting projects and other objects created by this level or an object
   * deriving from this level. The string
   * that is returned is guaranteed to be a valid SAS Name (as per the {@link com.ralnoro.analytics.forecasting.SASName}). */
  public abstract String getBaseName() throws HierarchyLevelException;

  /** Returns the creator object for this hierarchy level. */
  public abstract ForecastingHierarchy getCreator() throws HierarchyLevelException;

  /** Returns the parent project object for this hierarchy level. */
  public abstract ForecastingProject getProject() throws HierarchyLevelException;

  /**
   * The variable getters return this level's variables by role. Each one declares
   * HierarchyLevelException for when the level cannot be read.
   */
  public abstract ByVariable[] getByVariables() throws HierarchyLevelException;

  public abstract DependentVariable[] getDependentVariables() throws HierarchyLevelException;

  public abstract InputVariable[] getInputVariables() throws HierarchyLevelException;

  public abstract AdjustmentVariable[] getAdjustmentVariables() throws HierarchyLevelException;

  public abstract AuxiliaryVariable[] getAuxiliaryVariables() throws HierarchyLevelException;

  /**
   * Returns the subordinate forecastable units.
   *
   * @throws HierarchyLevelException
   */
  public abstract ForecastableUnit[] getForecastableUnits() throws HierarchyLevelException;


  /** Returns the automatic level models repository associated with this level. Note, any level
   * has at most one (1) automatic level models repository. The automatic level model repository
   * is used to allow this level's child to access this level's models repository.
   * Setting the models repository lock state will have an effect on the access users
   * have to manipulate the contents of this models repository.
   * If this hierarchy level has an automatic level models repository, it will
   * be returned; if it does not, it will be created and saved in this hierarchy
   * level's library. Setting the models repository lock state will have an effect on
   * the access to this automatic level models repository.
   */
  public abstract ModelsRepository getAutomaticModelRepository() throws HierarchyLevelException;

  /**
   * Unlike the other repository name getters, this one declares no checked exception, so
   * implementations must produce the name without throwing one.
   */
  public abstract String getAutomaticModelRepositoryName();

  /**
   * Returns the permanent level models repository associated with this level, if it exists.
   */
  public abstract ModelsRepository getPermamentLevelModelsRepository() throws HierarchyLevelException;

  /**
   * Companion to getPermamentLevelModelsRepository; it returns the repository's name, not the
   * repository object.
   */
  public abstract String getPermamentLevelModelsRepositoryName() throws HierarchyLevelException;

  /**
   * Returns the temporary level models repository associated with this level, if it exists.
   */
  public abstract ModelsRepository getTemporaryLevelModelsRepository() throws HierarchyLevelException;

  /**
   * Companion to getTemporaryLevelModelsRepository; it returns the repository's name, not the
   * repository object.
   */
  public abstract String getTemporaryLevelModelsRepositoryName() throws HierarchyLevelException;

  /** Returns the unique names of the forecastable units.
   *  Calling this method may generate a SAS code submission.*/
  public abstract String[] getUniqueNamesOfUnits() throws HierarchyLevelException;

  /** Returns true if this is the top level of the hierarchy,
   * false otherwise. */
  public abstract boolean isTopLevel();

  /**
   * Counterpart of isTopLevel for the bottom of the hierarchy. Like isTopLevel, it declares no
   * exception.
   */
  public abstract boolean isLeafLevel();

  /** Updates the notes that are attached to the forecastable units. */
  public abstract void updateNotes() throws HierarchyLevelException;

   /** Updates execution preferences for units in this level.
    * Attributes HOLDOUT, FSPRANGE, IDMPMAXSTEPS, MODELREPOSITORY
    * and MINOBS are updated.
    */
  public abstract void updateUnitPreferences() throws HierarchyLevelException;

  /** Prepares the input data. */
  public abstract void prepareData() throws HierarchyLevelException;
  /**
   * Returns the data preparation SAS code submission, without submitting it to the server.
   * @throws HierarchyLevelException
   * @return SAS code that will get executed on the server
   *
   */
  public abstract String getPrepareDataStatement()throws HierarchyLevelException;

  /**
   * Returns the reconciliation SAS code submission, without submitting it to the server.
   * @return SAS code that will get executed on the server
   */
  public abstract String getReconciliationStatement();

  /**
   * Returns the name of the reconciliation data set
   */
  public abstract String getReconciliationDataSetName();

  /** Diagnoses the input data. */
  public abstract void diagnose(boolean onlyVisible) throws HierarchyLevelException;

  /**
   * Returns the diagnose data SAS code submission, without submitting it to the server.
   * @throws HierarchyLevelException
   * @return SAS code that will get executed on the server
   *
   */
  public abstract String getDiagnoseStatement(boolean onlyVisible, boolean plots) throws HierarchyLevelException;


  /** Selects models. */
  public abstract void selectModels() throws HierarchyLevelException;

  /**
   * Returns the model selection SAS code submission, without submitting it to the server.
   * @throws HierarchyLevelException
   * @return SAS code that will get executed on the server
   *
   */
  public abstract String getSelectModelsStatement()throws HierarchyLevelException;
  
  /** Fits models. */
  public abstract void fitModels() throws HierarchyLevelException;

  /**
   * Returns the model fitting SAS code submission, without submitting it to the server.
   * @throws HierarchyLevelException
   * @return SAS code that will get executed on the server
   *
   */
  public abstract String getFitModelsStatement()throws HierarchyLevelException;
  
  /** Forecasts. */
  public abstract void forecast() throws HierarchyLevelException;
  
  /**
   * Returns the forecasting SAS code submission, without submitting it to the server.
   * @throws HierarchyLevelException
   * @return SAS code that will get executed on the server
   *
   */
  public abstract String getForecastStatement()throws HierarchyLevelException;
  
  /** This runs a sequence of steps to prepare the data for the level, build
     *  models for all units in the level, and produce preliminary forecasts.
     *
     */
    public abstract void runAllDataAndForecastingSteps() throws HierarchyLevelException;

    /**
     * Returns the run data and forecasting code steps statement for this hierarchy level.
     * @return String containing the SAS code
     * @throws HierarchyLevelException
     */
    public abstract String getRunAllDataAndForecastingStepsStatement(boolean allUnits) throws HierarchyLevelException;
    
  /**
   * Returns if this hierarchy level can be accessed (from the {@link ForecastingHierarchy} vantage point).
   * @return true if this hierarchy level can be accessed (from the {@link ForecastingHierarchy} vantage point)
   * @throws HierarchyLevelException
   */
  public abstract boolean isAccessible()throws HierarchyLevelException;

  /**
  * This returns a forecastable unit for this level that matches the name passed as an argument.
  * The argument is supposed to be a unique name identifiying a forecastable unit.
  * @param uniqueName A string containing a valid unique name of the forecastable unit
  * @return The forecastable unit instance matching the name given as an input, or null if no match was found.
  * @throws HierarchyLevelException Thrown when errors occur.
  */
  public abstract ForecastableUnit getForecastableUnit(String uniqueName) throws HierarchyLevelException;
  

  /**
   * Returns OUTPROCINFO rows for this level, as selected by mode.
   */
  public abstract OutprocinfoData[] getOutprocinfoData(int mode) throws HierarchyLevelException;

   /**
    * The graph methods return byte[][] rather than a SAS code string, so there is no statement for
    * the caller to submit.
    */
   public abstract byte[][] getModelPropertiesBarChart(boolean pieChart, boolean sameScale,
           String xaxis, String modelLevModRepURI, String colorScheme)
            throws HierarchyLevelException;

	/**
	 * Same return form as getModelPropertiesBarChart, with grid display as an extra switch.
	 */
	public byte[][] getModelTypeBarChart(boolean showGrid, boolean pieChart, String xaxis, String modelLevModRepURI)
      throws HierarchyLevelException;

	/**
	 * Histogram of fit statistics; it takes the same colorScheme argument as the bar chart.
	 */
	public byte[][] getStatisticsHistogram(boolean graphTitle1, String histxaxis,
						boolean densityplt, String histLevModRepURI, String colorScheme)
            throws HierarchyLevelException;

  /**
   * Each attribute argument is a separate string, so callers pass one per plot element.
   */
  public byte[][] getStatisticsUnivariate(boolean graphTitle1, String univarxaxis,
						boolean boxplt, String fitStatTypes, String univarStatLevModRepURI,
						String providedPlot, String histAttrStr, String probPlotAttrStr,
						String fitAttrStr, String likeStatStr, String qqpp)
            throws HierarchyLevelException;

 /** Returns the contents of the
   * OUTPROCINFO table for the output model repository of this level. */
 public byte[][] getOUTPROCINFOTableODS(boolean showMissing) throws HierarchyLevelException;

 /**
  * Declares HierarchyLevelException, while deleteAllScenarioAnalyses below declares
  * ForecastingProjectException instead.
  */
 public void removeCHOOSEFromMSLs() throws HierarchyLevelException;

 /** Deletes all scenario analyses in this level. */
 public String[] deleteAllScenarioAnalyses()	throws ForecastingProjectException;
}
