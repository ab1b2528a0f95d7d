package com.ralnoro.analytics.forecasting.client.api.project;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationInvalidException;
import com.ralnoro.analytics.forecasting.client.api.events.EventRepository;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflicts;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideStatus;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;

import java.util.List;
import java.util.Map;
import java.util.SortedSet;

/**
 * A SAS Forecast Server Processes project that contains user and state
 * information. Concrete implementations have methods for handling forecasts.
 * One of the methods behaves differently depending on the stage of the
 * forecasting process. An initial project has a stage of the value
 * {@link #DATA_UNPREPARRED_STAGE}. Once the method is run, the stage is
 * advanced to the value {@link #DATA_PREPARRED_STAGE}. Next it will advance to
 * the stage of {@link #DIAGNOSED_STAGE} and so on.
 */
public interface ForecastingProject {

	/**
	 * Name of a repository for literals that is editable on a per project basis.
	 */
	public static final String PROJECT_MODEL_EDITABLE_REPOSITORY_NAME = "_project.ProjectModRep";
    
    /**
     * Name of the repository containing model definitions for all forecasted models in a project.
     */
    public static final String PROJECT_MODEL_COMBINED_REPOSITORY_NAME = "_project.ProjectModCombRep";
    
	/**
	 * Name of the default model repository that is a component of every project.
	 * 
	 * @see ProjectPreferences
	 */
	public static final String DEFAULT_MODEL_REPOSITORY_NAME = "Sashelp.Hpfdflt";

	/**
	 * Name of the default model selection list.
	 */
	public static final String DEFAULT_MODEL_SELECTION_LIST_NAME = "Best";

	/**
	 * Kept as text. String comparison does not order versions numerically: "4.10" compares below
	 * "4.9".
	 */
	public static final String CURRENT_VERSION = "4.1";

	/**
	 * Task codes for generated code that does not include data import.
	 */
	public static final int CREATE_PROJECT_DO_NOT_IMPORT_DATA = 100;
	/**
	 * Each import variant further down is its counterpart here plus 10, e.g. 101 pairs with 111
	 * and 106 with 116.
	 */
	public static final int DIAGNOSE_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA = 101;
	public static final int DIAGNOSE_NON_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA = 102;
	public static final int SELECT_MODELS_DO_NOT_IMPORT_DATA = 103;
	public static final int FIT_MODELS_DO_NOT_IMPORT_DATA = 104;
	public static final int UPDATE_MODELS_DO_NOT_IMPORT_DATA = 105;
	public static final int FORECAST_MODELS_DO_NOT_IMPORT_DATA = 106;

	/**
	 * Task codes for generated code that includes data import.
	 */
	public static final int CREATE_PROJECT_IMPORT_DATA = 110;
	public static final int DIAGNOSE_DESTRUCTIVE_PROJECT_IMPORT_DATA = 111;
	public static final int DIAGNOSE_NON_DESTRUCTIVE_PROJECT_IMPORT_DATA = 112;
	public static final int SELECT_MODELS_IMPORT_DATA = 113;
	public static final int FIT_MODELS_IMPORT_DATA = 114;
	public static final int UPDATE_MODELS_IMPORT_DATA = 115;
	public static final int FORECAST_MODELS_IMPORT_DATA = 116;
    /**
     * The reconcile codes have no import variants, and 122 and 123 are unused, so the plus-10
     * pairing does not extend to them.
     */
    public static final int RECONCILE_FORECASTS_DO_NOT_IMPORT_DATA = 120;
    public static final int RECONCILE_FORECASTS_AND_OVERRIDES_DO_NOT_IMPORT_DATA = 121;
    public static final int RECONCILE_OVERRIDES_DO_NOT_IMPORT_DATA = 124;

	/**
	 * 125 is above the highest task code (124) and equals none of them, so it can stand for "no
	 * task" without colliding with a real code.
	 */
	public static final int NULL_TASK_CODE = 125;
	
	/**
	 * Name of the task that will prepare the project's data.
	 */
	public static final String PREPARE_DATA_TASK_NAME = "PREPARE_DATA";

	/**
	 * Name of the task that will diagnose using hierarchical models.
	 */
	public static final String DIAGNOSE_DESTRUCTIVE_TASK_NAME = "DIAGNOSE_DESTRUCTIVE";

	/**
	 * Name of the non-destructive diagnose task.
	 */
	public static final String DIAGNOSE_NON_DESTRUCTIVE_TASK_NAME = "DIAGNOSE_NON_DESTRUCTIVE";

	/**
	 * Name of the task that selects the forecasting models.
	 */
	public static final String SELECTMODELS_TASK_NAME = "SELECT_MODELS";

	/**
	 * Name of the task that fits candidate models to the project's historical
	 * data.
	 */
	public static final String FIT_MODELS_TASK_NAME = "FIT_MODELS";

	/**
	 * Name of the task that updates model parameters.
	 */
	public static final String UPDATE_MODELS_TASK_NAME = "UPDATE_MODELS";

	/**
	 * Name of the task that generates forecasts.
	 */
	public static final String FORECAST_TASK_NAME = "FORECAST";

	/**
	 * Name of the task that performs hierarchical forecasting reconciliation.
	 */
	public static final String RECONCILE_TASK_NAME = "RECONCILE";

	/**
	 * Stages are numbered in run order from 0, except MODELS_UPDATED_STAGE, whose value breaks
	 * that sequence.
	 */
	public static final int DATA_UNPREPARRED_STAGE = 0;
	public static final int DATA_PREPARRED_STAGE = 1;
	public static final int DIAGNOSED_STAGE = 2;
	public static final int MODELS_SELECTED_STAGE = 3;
	public static final int MODELS_FITTED_STAGE = 4;
    /**
     * 41 is not between 4 and 5. A numeric test such as stage >= FORECASTED_STAGE is true for an
     * updated project, and 41 also exceeds FINAL_STAGE (8).
     */
    public static final int MODELS_UPDATED_STAGE = 41;
	public static final int FORECASTED_STAGE = 5;
	public static final int RECONCILLED_STAGE = 6;
	public static final int UNRECONCILED_NODES_STAGE = 7;
    /**
     * Same value as FINAL_STAGE, so a stage of 8 cannot tell overrides reconciled apart from
     * final.
     */
    public static final int RECONCILED_OVERRIDES_STAGE = 8;

	/**
	 * FINAL_STAGE indicates a project is fully set up, diagnosed, selected,
	 * fitted, forecasted, and reconciled.
	 */
	public static final int FINAL_STAGE = 8;

	/**
	 * Project name.
	 * 
	 * @return the full project name (me.myproject).
	 */
	public String getSystemName();

	/**
	 * ID of the user who owns the project.
	 * 
	 * @return The ID associated with the owner of the project.
	 */
	public String getOwningUserID();

	/**
	 * Get a note (an alphanumeric text with information) about this project.
	 * This information can be used for whatever is desired, and is not used in
	 * the forecasting process.
	 * 
	 * @return the note
	 */
	public String getNote();

	/**
	 * Sets an optional note (an alphanumeric text with information) about this
	 * project. This information can be used for whatever is desired, and is not
	 * used in the forecasting process.
	 * 
	 * @param note
	 * @throws ForecastingProjectException
	 */
	public void setNote(String note) throws ForecastingProjectException;

	/**
	 * Get the current stage of a project.
	 * 
	 * @return the project's stage.
	 */
	public int getStage();

	/**
	 * Get the stage the project is expected to reach once all tasks have been
	 * run. It may not be the current stage.
	 * 
	 * @return the expected final stage
	 */
	public int getExpectedFinalStage() throws ForecastingProjectException;

	/**
	 * Get the task that would get executed at the current stage.
	 * 
	 * @param destructive
	 *            indicates whether the diagnostic would be of the destructive
	 *            type
	 * @return a code indicating the next task.
	 * @see #run(int)
	 * @throws ForecastingProjectException
	 */
	public int getTaskToRunAtCurrentStage(boolean destructive)
			throws ForecastingProjectException;

	/**
	 * Get the persistence location for this project.
	 * 
	 * @return the persistence location of this project
	 */
	public String getPersistenceLocation();

	/**
	 * Opens the DataSpecification that is associated with a forecasting
	 * project.
	 * 
	 * @return the data specification associated with this project.
	 */
	public DataSpecification openDataSpecification();

	/**
	 * Saves the specified DataSpecification associated with a forecasting
	 * project.
	 * 
	 * @param dataSpecification
	 */
	public void saveDataSpecification(DataSpecification dataSpecification)
			throws DataSpecificationException;

	/**
	 * Opens project preferences. You must save project preferences by calling
	 * saveProjectPreferences.
	 * 
	 * @return project preferences associated with this project
	 */
	public ProjectPreferences openProjectPreferences()
			throws ForecastingProjectException;
	
    /**
     * Save project preferences. 
     * 
	 * @param preferences new project preferences associated with the
	 * project.
	 * 
	 * @see #openProjectPreferences()
	 * @see #getLastProjectPreferencesUpdated()
	 * @see ProjectPreferences
	 */
	public void saveProjectPreferences(ProjectPreferences preferences)
            throws ForecastingProjectException;
    
    /**
     * Save project preferences. 
     * 
     * @param preferences new project preferences associated with the
     * project.
     * 
     * @param updateLastProjectPreferencesUpdated Indicates whether to update the 
     * last project preferences update timestamp (see {@link #getLastProjectPreferencesUpdated()}).
     * 
     * @see #openProjectPreferences()
     * @see #getLastProjectPreferencesUpdated()
     * @see ProjectPreferences
     */
    public void saveProjectPreferences(ProjectPreferences preferences,
            boolean updateLastProjectPreferencesUpdated)
            throws ForecastingProjectException;
    
    /**
     * Return when user preferences were last updated.
     * 
     * @return time in ms.
     */
    public long getLastProjectPreferencesUpdated();

	/**
	 * Produces the statement as text. Failures surface as ForecastingProjectException.
	 */
	public String getLibrariesDeclarationStatement()
			throws ForecastingProjectException;

	/**
	 * Save a project.
	 * 
	 * @throws ForecastingProjectException
	 */
	public void save() throws ForecastingProjectException;

	/**
	 * Save a project and validate it or not.
	 * 
	 * @param validate
	 *            the data specification before saving if true.
	 * @throws ForecastingProjectException
	 *             if the project cannot be saved.
	 * @throws DataSpecificationInvalidException
	 *             if the data specification is not valid and the validate
	 *             option is true.
	 */
	public void save(boolean validate) throws ForecastingProjectException,
			DataSpecificationInvalidException;

	/**
	 * Import the model repository named sourceModelRepositoryName into the
	 * project.
	 * 
	 * @param sourceModelRepositoryName
	 *            the repository to be imported.
	 * @return the list of models.
	 * @throws ForecastingProjectException
	 */
	public String[] importModelRepository(String sourceModelRepositoryName)
			throws ForecastingProjectException;

	/**
	 * Exports the specified model repository.
	 * 
	 * @throws ForecastingProjectException
	 *             if an error occurred
	 * @return list of models definitions contained in the model repository.
	 */
	public String[] exportModelRepository(String sourceModelRepositoryName)
			throws ForecastingProjectException;

	/**
	 * Don't use.
	 */
	public ForecastingProject cloneProject();

	/**
	 * Get the SAS program that is run at startup.
	 * 
	 * @return a SAS code to be run before running the specified task.
	 * @throws ForecastingProjectException
	 *             if an error occurred
	 */
	public String getStartSASCode() throws ForecastingProjectException;

	/**
	 * Get the SAS program that is run at termination.
	 * 
	 * @return a SAS code to be run after running the specified task.
	 * @throws ForecastingProjectException
	 *             if an error occurred
	 */
	public String getExitSASCode() throws ForecastingProjectException;

	/**
	 * Set the SAS program that is run at startup.
	 * 
	 * @param script
	 *            SAS code to be run before running the specified task.
	 * @throws ForecastingProjectException
	 *             if an error occurred
	 */
	public void setStartSASCode(String script)
			throws ForecastingProjectException;

	/**
	 * Set the SAS program that is run at termination.
	 * 
	 * @param script
	 *            SAS code to be run after running the specified task.
	 * @param force
	 *            allows the save even though it may cause a failure
	 */
	public void setExitSASCode(String script, boolean force)
			throws ForecastingProjectException;

	/**
	 * Executes SAS code in the remote session.
	 * 
	 * @return the result of the execution.
	 */
	public boolean executeSASCode(String sasCode)
			throws ForecastingProjectException;

	/**
	 * Return SAS Log after running SAS code.
	 */
	public OutputLineHolder getSASLog() throws ForecastingProjectException;
	
    /**
     * Return SAS Output after running SAS code.
     */
    public OutputLineHolder getSASOutput() throws ForecastingProjectException;
    
	/**
	 * Returns execution summary produced from the last execution of a task.
	 * 
	 * @return the execution summary
	 */
	public String getExecutionSummary() throws ForecastingProjectException;

	/**
	 * Returns the outproc info summary.
	 * 
	 * @return the outproc info summary
	 */
	public String getOutprocInfoSummary() throws ForecastingProjectException;

	/**
	 * Returns the name of the task run last. 
	 * 
	 * @return the name of the task run last
	 */
	public String getLastTaskName();
	
	/**
	 * Returns last execution time for a task.
	 * 
	 * @return the last execution day and time
	 */
	public long getLastTaskExecutionTime();

	/**
	 * Indicates whether new data is available for the project.
	 * 
	 * @throws ForecastingProjectException
	 *             if an error occurred
	 * @return true if something has changed.
	 */
	public boolean isNewDataAvailable() throws ForecastingProjectException;

	/**
	 * Gets the session this project has been created in.
	 * 
	 * @return the forecasting session.
	 */
	public ForecastingSession getForecastingSession();

	/**
	 * Gets the project's editable model repository.
	 * 
	 * @return the model repository
	 * @throws ForecastingProjectException
	 *             if an error occurred
	 * @see #PROJECT_MODEL_EDITABLE_REPOSITORY_NAME
	 */
	public ModelsRepository getProjectModelsEditableRepository()
			throws ForecastingProjectException;
	
	/**
	 * Fetches the name of model repository that contains editable versions of models
	 * for literals in the project.
	 * 
	 * @return Name of the editable models repository.
	 */
	public String getProjectModelsEditableRepositoryName();
	
    /**
     * Fetches name of model repository that contains final model definitions for
     * literals in the project.
     * 
     * @return Name of the combined models repository.
     */
    public String getProjectModelsCombinedRepositoryName();
    
	/**
	 * Gets the current combined model repository.  
	 * 
	 * @return the combined models repository
	 * @throws ForecastingProjectException
	 *             if an error occurred
	 * @see #PROJECT_MODEL_COMBINED_REPOSITORY_NAME
	 */
	public ModelsRepository getProjectModelsCombinedRepository()
			throws ForecastingProjectException;
	
	/**
	 * Gets the current default model repository.
	 * 
	 * @return the model repository
	 * @throws ForecastingProjectException
	 *             if an error occurred
	 * @see #DEFAULT_MODEL_REPOSITORY_NAME
	 */
	public ModelsRepository getDefaultModelsRepository()
			throws ForecastingProjectException;

	/**
	 * Fetches the name of the custom model repository.
	 * 
	 * @return Name of the custom models repository.
	 * @throws ForecastingProjectException
	 */
	public String getCustomModelsRepositoryName()
			throws ForecastingProjectException;

	/**
	 * Gets the current custom model repository.
	 * 
	 * @return the model repository
	 * @throws ForecastingProjectException
	 *             if an error occurred
	 */
	public ModelsRepository getCustomModelsRepository()
			throws ForecastingProjectException;

	/**
	 * Fetches the name of the default model repository.
	 * 
	 * @return Name of the default models repository.
	 */
	public String getDefaultModelsRepositoryName();

	/**
	 * Gets the current default model selection list.
	 * 
	 * @return the default model selection list
	 * @throws ForecastingProjectException
	 *             if an error occurred
	 * @see #DEFAULT_MODEL_SELECTION_LIST_NAME
	 */
	public ModelSelectionList getDefaultModelSelectionList()
			throws ForecastingProjectException;

	/**
	 * Fetches the name of the default model selection list.
	 * 
	 * @return Name of the default selection list.
	 */
	public String getDefaultModelSelectionListName();

	/**
	 * Adds the filter to the list of filters of the project.
	 * 
	 * @exception ForecastingProjectException
	 *                if the Hierarchy filter could not be set.
	 * 
	 * @deprecated use {@link #getFilterProcessor()}
	 */
	@Deprecated
	public void addFilter(HierarchyFilter filter)
			throws ForecastingProjectException;

	/**
	 * Allows to remove the designated hierarchy filter.
	 * 
	 * @exception ForecastingProjectException
	 *                if the Hierarchy filter could not be removed.
	 * @param filter
	 *            to delete
	 * 
	 * @deprecated use {@link #getFilterProcessor()}
	 */
	@Deprecated
	public void removeFilter(HierarchyFilter filter)
			throws ForecastingProjectException;

	/**
	 * Returns the filters used for a project.
	 * 
	 * @return a array containing filters for this project.
	 * @exception ForecastingProjectException
	 *                if the filters could not be retrieved.
	 * 
	 * @deprecated use {@link #getFilterProcessor()}
	 */
	@Deprecated
	public HierarchyFilter[] getFilters() throws ForecastingProjectException;

	/**
	 * Returns the names of the filters used for a project.
	 * 
	 * @return a array containing filter names for this project.
	 * @exception ForecastingProjectException
	 *                if the filters could not be retrieved.
	 * 
	 * @deprecated use {@link #getFilterProcessor()}
	 */
	@Deprecated
	public String[] getFilterNames() throws ForecastingProjectException;

	/**
	 * Returns the filter with the specified name that is used for this
	 * project.
	 * 
	 * @return a hierarchy filter with the designated name
	 * @exception ForecastingProjectException
	 *                if the filter could not be retrieved.
	 */
	@Deprecated
	public HierarchyFilter getFilter(String name)
			throws ForecastingProjectException;
	
    /**
     * Returns an object that can be used to create and manage project
     * filters.
     * 
     * @throws ForecastingProjectException an exception occurs
     */
    public FilterProcessor getFilterProcessor() throws ForecastingProjectException;

	/**
	 * Deletes the overrides.
	 * 
	 * @throws ForecastingProjectException
	 *             if the overrides cannot be deleted.
	 */
	public void deleteOverrides() throws ForecastingProjectException;
	
	/**
	 * Deletes the overrides in the past.
	 * 
	 * @throws ForecastingProjectException
	 *             if the overrides cannot be deleted.
	 */
	public void deleteOverridesInPast() throws ForecastingProjectException;
	
	/**
	 * Deletes all overrides.
	 *
	 * @throws ForecastingProjectException
	 *             if the overrides cannot be deleted.
	 */
	public void deleteAllOverrides() throws ForecastingProjectException;
	
	/**
	 * Deletes all notes in the project
	 *
	 * @throws ForecastingProjectException
	 *             if the notes cannot be deleted.
	 */
	public void deleteAllNotes() throws ForecastingProjectException;
	
	/**
	 * Determines whether there are notes present 
	 *
	 * @return boolean True if any notes present in the project
	 * @throws ForecastingProjectException
	 */
	public boolean areAnyNotesPresent() throws ForecastingProjectException;
	

    /**
     * Returns an object that can be used to create and manage EventRepository
     * for this project.
     * 
     * @throws ForecastingProjectException an exception occurs
     */
    public EventRepository getEventRepository() throws ForecastingProjectException;

	/**
	 * Updates the last modification time of the project to the current time.
	 */
	public void updateLastModifiedTime() throws ForecastingProjectException;

	/**
	 * Indicates whether this forecasting project is accessible to other users.
	 * 
	 * @return true if access is allowed.
	 */
	public boolean isPublicAccessAllowed() throws ForecastingProjectException;

	/**
	 * Sets whether it is allowed to access this forecasting project by other
	 * users.
	 * 
	 * @param allowed
	 *            true if access is allowed.
	 */
	public void setPublicAccessAllowed(boolean allowed)
			throws ForecastingProjectException;

	/**
	 * Returns the code that will be run for the specified task.
	 * 
	 * @param taskCode
	 *            the code of the task
	 * @param includeDataImport
	 *            indicates whether you want to get the code with all data import
	 *            statements.
	 * @return the generated code
	 */
	public String getCode(int taskCode, boolean includeDataImport)
			throws ForecastingProjectException;

	/**
	 * Executes the specified task.
	 * 
	 * @param taskCode
	 *            the code of the task
	 * @throws ForecastingProjectException
	 *             if an error occurred
	 */
	public void run(int taskCode) throws ForecastingProjectException;

    /**
     * Sets the last level modified in a project.
     * 
     * @param level fully qualified hierarchy level name
     * @throws ForecastingProjectException if an error occurs
     */
    public void setLastLevelModified(String level)
            throws ForecastingProjectException;

	/**
	 * Retrieves the last level modified for a project.
	 *
	 * @return the name of the last level modified
	 */
	public String getLastLevelModified() throws ForecastingProjectException;
	
	/**
	 * The three statistical-override queries return separate views: status, conflicts and
	 * reconciliation failures. Each may throw ForecastingProjectException.
	 */
	public OverrideStatus getStatisticalOverrideStatus()
			throws ForecastingProjectException;
	
	public OverrideConflicts getStatisticalOverrideConflicts() 
	        throws ForecastingProjectException;
	
	/**
	 * Raw SortedSet. The compiler does not check the element type, so callers must cast each
	 * element. Iteration follows the set's own ordering.
	 */
	public SortedSet getStatisticalOverrideReconciliationFailures()
        throws ForecastingProjectException;
	
	/**
	 * Raw Map. Key and value types are not checked at compile time.
	 */
	public Map getStoredProcessParameters() throws ForecastingProjectException;

    public boolean isUnitCheckoutRecommended() throws ForecastingProjectException;

    /**
     * Unlike most getters here, declares no checked exception. Compare with CURRENT_VERSION as
     * text.
     */
    public String getVersion();
    
    public String[] getSelectionListNamesThatUseEventNamed(String eventName) throws ForecastingProjectException;
    
    /**
     * listUnits is a raw List, so the compiler does not check what it holds.
     */
    public String[] getSelectionListNamesAndUnitsThatUseModelNamed(String modelName, List listUnits) throws ForecastingProjectException;
    
    public String[] getSelectionListNamesThatUseEditableModelNamed(String modelName) throws ForecastingProjectException;
    
    public String[] getSelectionListNamesThatUseModelNamed(String modelName) throws ForecastingProjectException;
    
    /**
     * Array form of the single-name lookup above. Takes several model names in one call.
     */
    public String[] getSelectionListNamesThatUseModelsNamed(String[] modelNames) throws ForecastingProjectException;

    public void removeCHOOSEFromMSLs() throws ForecastingProjectException;
    
    
    /**
     * Deletes all scenario analyses in the project.
     * Returns an array with the scenario analysis names
     */
    public String[] deleteAllScenarioAnalyses() throws ForecastingProjectException;
    
    /**
     * This interface declares only a read and a clear for this flag and no setter, so any setting
     * happens inside the implementation.
     */
    public boolean isBackResetAsPerMinNOBS();
    
    public void clearBackResetAsPerMinNOBSflag();

}
