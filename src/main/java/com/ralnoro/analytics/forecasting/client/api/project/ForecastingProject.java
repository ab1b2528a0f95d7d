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
import java.util.Properties;
import java.util.SortedSet;

/**
 * The main container object for all elements of a forecasting
 * model. Includes filters, events, selection lists as well
 * as dataSpecification.
 */
public interface ForecastingProject {

    /**
     * Both project repository names start with "_project." and differ only in the member part. The
     * getters that return them give null while the project uses the default repository.
     */
    public static final String PROJECT_MODEL_EDITABLE_REPOSITORY_NAME = "_project.ProjectModRep";
    public static final String PROJECT_MODEL_COMBINED_REPOSITORY_NAME = "_project.ProjectModCombRep";
    /**
     * The same repository appears as "SASHELP.HPFDFLT" in ProjectPreferences, differing only in
     * letter case. String equality between the two sources therefore fails unless case is ignored.
     */
    public static final String DEFAULT_MODEL_REPOSITORY_NAME = "Sashelp.Hpfdflt";
    public static final String DEFAULT_MODEL_SELECTION_LIST_NAME = "Best";

    /*
     * Task codes
     */
    public static final int CREATE_PROJECT_DO_NOT_IMPORT_DATA = 100;
    /**
     * Destructive and non-destructive diagnosis are one step with two codes: 101 and 102, or 111
     * and 112 when data is imported.
     */
    public static final int DIAGNOSE_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA = 101;
    public static final int DIAGNOSE_NON_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA = 102;
    public static final int SELECT_MODELS_DO_NOT_IMPORT_DATA = 103;
    public static final int FIT_MODELS_DO_NOT_IMPORT_DATA = 104;
    public static final int UPDATE_MODELS_DO_NOT_IMPORT_DATA = 105;
    public static final int FORECAST_MODELS_DO_NOT_IMPORT_DATA = 106;
    /**
     * Each importing code is its non-importing code plus 10, so 100..106 map to 110..116.
     * CREATE_PROJECT_IMPORT_DATA (110) also equals IMPORT_DATA_MIN.
     */
    public static final int CREATE_PROJECT_IMPORT_DATA = 110;
    public static final int DIAGNOSE_DESTRUCTIVE_PROJECT_IMPORT_DATA = 111;
    public static final int DIAGNOSE_NON_DESTRUCTIVE_PROJECT_IMPORT_DATA = 112;
    public static final int SELECT_MODELS_IMPORT_DATA = 113;
    public static final int FIT_MODELS_IMPORT_DATA = 114;
    public static final int UPDATE_MODELS_IMPORT_DATA = 115;
    public static final int FORECAST_MODELS_IMPORT_DATA = 116;
    /**
     * A task code imports data exactly when it lies in IMPORT_DATA_MIN..IMPORT_DATA_MAX
     * (110..119). Codes 117..119 are free and would count as importing if added.
     */
    public static final int IMPORT_DATA_MIN = 110;
    public static final int IMPORT_DATA_MAX = 119;
    /**
     * Reconcile codes start at 120, above IMPORT_DATA_MAX, so none of them import data. 122 and
     * 123 are unassigned.
     */
    public static final int RECONCILE_FORECASTS_DO_NOT_IMPORT_DATA = 120;
    public static final int RECONCILE_FORECASTS_AND_OVERRIDES_DO_NOT_IMPORT_DATA = 121;
    public static final int RECONCILE_OVERRIDES_DO_NOT_IMPORT_DATA = 124;
    /**
     * NULL_TASK_CODE (125) sits above every real code and outside the import range, so a range
     * test never treats it as importing.
     */
    public static final int NULL_TASK_CODE = 125;

    /*
     * Task names
     */
    public static final String PREPARE_DATA_TASK_NAME = "PREPARE_DATA";
    /**
     * There is one name per kind of task, with no import/no-import split. The numeric task codes
     * above carry that split.
     */
    public static final String DIAGNOSE_DESTRUCTIVE_TASK_NAME = "DIAGNOSE_DESTRUCTIVE";
    public static final String DIAGNOSE_NON_DESTRUCTIVE_TASK_NAME = "DIAGNOSE_NON_DESTRUCTIVE";
    public static final String SELECTMODELS_TASK_NAME = "SELECT_MODELS";
    public static final String FIT_MODELS_TASK_NAME = "FIT_MODELS";
    public static final String UPDATE_MODELS_TASK_NAME = "UPDATE_MODELS";
    public static final String FORECAST_TASK_NAME = "FORECAST";
    public static final String RECONCILE_TASK_NAME = "RECONCILE";

    /*
     * Project stages
     */
    public static final int DATA_UNPREPARRED_STAGE = 0;
    /**
     * Stages 0..8 rise with progress, and numeric comparisons between them rely on that order.
     */
    public static final int DATA_PREPARRED_STAGE = 1;
    public static final int DIAGNOSED_STAGE = 2;
    public static final int MODELS_SELECTED_STAGE = 3;
    public static final int MODELS_FITTED_STAGE = 4;
    /**
     * MODELS_UPDATED_STAGE is 41, not between 4 and 5. A plain numeric comparison places it above
     * FINAL_STAGE (8), as if it came after reconciliation.
     */
    public static final int MODELS_UPDATED_STAGE = 41;
    public static final int FORECASTED_STAGE = 5;
    public static final int RECONCILLED_STAGE = 6;
    public static final int UNRECONCILED_NODES_STAGE = 7;
    /**
     * FINAL_STAGE and RECONCILED_OVERRIDES_STAGE are both 8. They are the same value, so a switch
     * cannot hold separate cases for them.
     */
    public static final int RECONCILED_OVERRIDES_STAGE = 8;
    public static final int FINAL_STAGE = 8;

    /**
     * Returns the name by which this project is known in the running BI system.
     * 
     * This is also the name of the SAS library to which an open project is assigned and to which it
     * writes within the SAS server.
     */
    public String getSystemName();


    /**
     * Returns the note or comment for this project. Generally, anything typed in by the
     * user is saved here.
     */
    public String getNote();


    /**
     * Set the note or comment for this project.
     * @param note The new note or comment
     * @throws ForecastingProjectException
     */
    public void setNote(String note) throws ForecastingProjectException;

    /**
     * The <code>stage</code> represents the number of stages that the project has run through.
     * 
     * @return Integer greater than or equals to 0.
     */
    public int getStage();

    /**
     * Returns the greatest stage that this project can reach given its current settings, 
     * such as intermittent demand. 
     * 
     * Furthermore, this stage is:
     * subject change at any time because of changes in underlying data, 
     * configuration, model repositories, etc. 
     * Note that RECONCILIATION is only performed for projects in hierarchy.
     * 
     * @throws ForecastingProjectException thrown when settings cannot be read.
     */
    public int getExpectedFinalStage() throws ForecastingProjectException;

    
    /**
     * Indicates the next task to run following the project's current stage. 
     * This information is used to determine if the last stage was completed. 
     * Models or filters changed are not included in this determination.
     * 
     * @param firstDiagnosticOnly Whether the first diagnostic is often enough.
     * @return the task that needs to be run next
     * @throws ForecastingProjectException
     */
    public int getTaskToRunAtCurrentStage(boolean firstDiagnosticOnly) throws ForecastingProjectException;
    
    
    /**
     * Returns the location within the file system at which this object is persisted.
     */
    public String getPersistenceLocation();

    /**
     * @return the DataSpecificaiton. This will never be null
     */
    public DataSpecification openDataSpecification();

    /**
     * Counterpart of openDataSpecification: writes the given specification back to the project.
     * Failures surface as DataSpecificationException, not ForecastingProjectException.
     */
    public void saveDataSpecification(DataSpecification ds) throws DataSpecificationException;


    /**
     * Returns the preferences for this project
     *
     */
    public ProjectPreferences openProjectPreferences() throws ForecastingProjectException;
    
    /**
     * Updates the project preferences. 
     * 
     * Updates the last updated timestamp for project preferences.
     *
     */
    public void saveProjectPreferences(ProjectPreferences newPrefs) throws ForecastingProjectException;
    
    /**
     * Updates the project preferences. 
     * @param updateTimestamp Whether to update the last project preference update timestamp property 
     * of this project. Callers should pass 'false' only when there is no possibility of 
     * a race-condition (for example when done automatically as part of a complex operation
     * which may be done by a single user only). To be safe it should always be true.
     */
    public void saveProjectPreferences(ProjectPreferences newPrefs, boolean updateTimestamp)
        throws ForecastingProjectException;
    
    /**
     * The Java implementation maintains a version property in the project
     * properties bundle. This attribute records the most recent saving of the
     * project preferences. It can be used for synchronization between multiple
     * UI components.
     * @return System.currentTimeMillis of last Save or 0 if project preferences
     * have not been saved
     */
    public long getLastProjectPreferencesUpdated();

    /**
     * The Forecast Server uses a dedicated SAS workspace server configured only 
     * with the libraries needed for that project. Accordingly, when in server mode, this produces 
     * a declaration statement including only the libraries for the project in their hierarchical 
     * order. In a workspace server, this is simply a LIBNAME statement that includes all libraries.
     * @return LIBNAME statement or null
     */
    public String getLibrariesDeclarationStatement() throws ForecastingProjectException;
    
    /**
     * Save Project to SAS. Changes made with methods like {@link #setNote(String)} 
     * and {@link #setStartSASCode(String)} are saved only by a call to this method.
     * 
     * @throws ForecastingProjectException
     */
    public void save() throws ForecastingProjectException;

    
    /**
     * Save Project to SAS. Changes made with methods like {@link #setNote(String)} 
     * and {@link #setStartSASCode(String)} are saved only by a call to this method.
     * @param validateDataSpec Whether to check the data specification before saving
     * @throws ForecastingProjectException
     * @throws DataSpecificationInvalidException if the data specification is invalid.
     */
    public void save(boolean validateDataSpec)
        throws ForecastingProjectException, DataSpecificationInvalidException;

    /**
     * Import the specified model repository from a SAS XML Library Engine 
     * format into this project
     * @param repositoryName the name of the model repository as would be mentioned in the
     * SDF, that is, without libref or path
     * @return a two-element array - the first element contains the repository information 
     * once imported, the second element contains a summary of any edits or overrides 
     * to the repository made. 
     * @throws ForecastingProjectException
    */
    public String[] importModelRepository(String repositoryName)
        throws ForecastingProjectException;

    /**
     * Export the specified model repository from a project into SAS XML Library Engine 
     * format
     * @param repositoryName the name of the model repository as would be appear 
     * in a selection list, that is, without libref or path
     * @return a two-element array - the first element contains the repository information 
     * once exported, the second element contains a summary of any edits or overrides 
     * made to the repository
     * @throws ForecastingProjectException
     */
    public String[] exportModelRepository(String repositoryName)
        throws ForecastingProjectException;
    
    /**
     * Export all settings from a project into the given Properties object
     * 
     * @return Properties object corresponding to this project's settings
     * @throws ForecastingProjectException
     */
    public Properties exportSettings() throws ForecastingProjectException;
    
    /**
     * Import all settings from a given Properties object into this project
     * 
     * @param settings Properties object containing settings as previously
     *      exported from a different project using #exportSettings()
     * @throws ForecastingProjectException
     */
    public void importSettings(Properties settings) throws ForecastingProjectException;

    /**
     * Copies the origin project in its entirety and returns
     * a new instance relating to the clone.
     * 
     */
    public ForecastingProject cloneProject();

    /**
     * Get the SAS code to be run at startup of project
     */
    public String getStartSASCode() throws ForecastingProjectException;

    /**
     * Get the SAS code to be run before closing a project.
     */
    public String getExitSASCode() throws ForecastingProjectException;

    /**
     * Get the cached exit SAS code to be run before closing a project.
     * Returns null if SAS cache not present
     */
    public String getCachedExitSASCode() throws ForecastingProjectException;

    /**
     * Sets the SAS code to be run each time a project is opened.
     * @param code String of SAS code
     */
    public void setStartSASCode(String code) throws ForecastingProjectException;

    /**
     * Sets the SAS code to be run each time a project is closed.
     * @param code String of SAS code
     * @param persistToDisk Whether to save the project.
     */
    public void setExitSASCode(String code, boolean persistToDisk) throws ForecastingProjectException;

    /**
     * Runs user defined SAS code on the current WorkSpace server
     * @param sassCodeString String of user SAS Code to run
     * @return true to signal result success of SAS code
     */
    public boolean executeSASCode(String sassCodeString) throws ForecastingProjectException;

    /**
     * @return the SAS LOG of the last TimeSeries Forecasting procedure 
     * that ran on this object's workspace.
     */
    public OutputLineHolder getSASLog() throws ForecastingProjectException;
    
    /**
     * @return the SAS Output events generated by the last TimeSeries 
     * Forecasting procedure that ran on this object's workspace.
     */
    public OutputLineHolder getSASOutput() throws ForecastingProjectException;

    /**
     * Gets the execution summary from last procedure ran on this project.
     * @return String form of the execution summary.
     */
    public String getExecutionSummary() throws ForecastingProjectException;

    /**
     * Gets the outproc information summary from last procedure ran on this project.
     * The information contains number of levels(for exemple branches) and number of 
     * terminal nodes.
     * @return String form of the outproc information summary.
     */
    public String getOutprocInfoSummary() throws ForecastingProjectException;

    /**
     * Returns the name of the last SAS procedure that ran on this workspace
     */
    public String getLastTaskName();

    /**
     * @return The time in milliseconds it took to run the last SAS procedure that ran on this workspace
     */
    public long getLastTaskExecutionTime();
    
    /**
     * Has the dataset been updated since the last time this project was run?
     */
    public boolean isNewDataAvailable() throws ForecastingProjectException;

    /**
     * Returns the ForecastingSession instance with which this project is associated.
     */
    public ForecastingSession getForecastingSession();


    /**
     * Returns the read-write model repository associated with this project.
     * Models in this repository will be incorporated into projects on the next run of PREPARE_DATA.
     * If in using the default model repository, will return null.
     */
    public ModelsRepository getProjectModelsEditableRepository() throws ForecastingProjectException;


    /**
     * Get the name of the read-write model repository associated with thie project.
     * Models in this repository will be incorporated into models on the next run of PREPARE_DATA.
     * If using the default model repository, will return null.
     */
    public String getProjectModelsEditableRepositoryName();
    
    
    /**
     * Get the name of the combined model repository associated with thie project, which
     * combines the resources from the default repository and the edit repository.
     * If using the default model repository, will return null.
     */
    public String getProjectModelsCombinedRepositoryName();


    /**
     * Returns the read-only model repository associated with this project.
     * Models in this repository will be incorporated into models on the next run of PREPARE_DATA.
     * If using the default model repository, will return null.
     */
    public ModelsRepository getProjectModelsCombinedRepository() throws ForecastingProjectException;
    
    
    /**
     * Returns the model repository associated with this project
     */
    public ModelsRepository getDefaultModelsRepository()
        throws ForecastingProjectException;


    /**
     * Get the name of the custom models repository associated with this project.
     * @return fully qualified name
     */
    public String getCustomModelsRepositoryName() throws ForecastingProjectException;


    /**
     * Returns the custom model repository associated with this project. 
     * @return null if the model repository in use is not a custom repository.
     */
    public ModelsRepository getCustomModelsRepository() throws ForecastingProjectException;


    /**
     * Gets the model repository associated with this project.
     * @return fully qualified name, such as SASHELP.HPFDFLT
     */
    public String getDefaultModelsRepositoryName();

    /**
     * Returns the default selection list associated with this project. 
     * @return the default selection list in the 
     * Models Repository associated with this project.
     */
    public ModelSelectionList getDefaultModelSelectionList()
        throws ForecastingProjectException;


    /**
     * Gets the name of the default model selection list associated with this project.
     */
    public String getDefaultModelSelectionListName();
    
    
    /**
     * Attach a filter to the serialized project in the workspace
     * @deprecated use a FilterProcessor
     * @param hf
     */
    @Deprecated
    public void addFilter(HierarchyFilter hf)
        throws ForecastingProjectException;

    /**
     * Remove a filter from the serialized project in the workspace
     * @deprecated use a FilterProcessor
     *
     * @param hf
     */
    @Deprecated
    public void removeFilter(HierarchyFilter hf)
        throws ForecastingProjectException;


    /**
     * Retrun a collection of the currently defined filters for this project
     * @deprecated use {@link #getFilterProcessor} 
     */
    @Deprecated
    public HierarchyFilter[] getFilters()
        throws ForecastingProjectException;

    /**
     * Retrun a collection of the currently defined filter names for this project
     * @deprecated use a FilterProcessor
     */
    @Deprecated
    public String[] getFilterNames()
        throws ForecastingProjectException;


    /**
     * Retrun the currently defined filter with the given name for this project
     * @deprecated use a FilterProcessor
     */
    @Deprecated
    public HierarchyFilter getFilter(String filterName)
        throws ForecastingProjectException;


    /**
     * Retrun a proxy allow access to the project filters
     */
    public FilterProcessor getFilterProcessor()
        throws ForecastingProjectException;


    /**
     * Delete Manual Overrides from the serialized project in the workspace
     */
    public void deleteOverrides() throws ForecastingProjectException;


    /**
     * Delete Manual Overrides in the past from the serialized project in the workspace.
     */
    public void deleteOverridesInPast() throws ForecastingProjectException;


    /**
     * Delete Manual Overrides AND Overrides Default VAriable Setting from the 
     * serialized project in the workspace
     */
    public void deleteAllOverrides() throws ForecastingProjectException;


    /**
     * Delete all notes
     */
    public void deleteAllNotes() throws ForecastingProjectException;

    
    /**
     * Do we have notes already using event ids ?
     */
    public boolean areAnyNotesPresent() throws ForecastingProjectException;


    /**
     * @return the EventRepository for this project or null
     * if an instance of ForecastingProject was accidentally
     * used to create but not re-open this project.
     */
    public EventRepository getEventRepository()
        throws ForecastingProjectException;


    /**
     * Update the project's last modified property to the current moment in time.
     */
    public void updateLastModifiedTime() throws ForecastingProjectException;


    /**
     * Simpified mangement of project access in instances
     * where promotion and content management are required.
     * @throws ForecastingProjectException
     */
    public boolean isPublicAccessAllowed() throws ForecastingProjectException;
    
    
    /**
     * Simpified mangement of project access in instances
     * where promotion and content managemnet are required
     */
    public void setPublicAccessAllowed(boolean anyone) throws ForecastingProjectException;


    /**
     * Returns the SAS code text for a task code from the constants above. Codes in
     * IMPORT_DATA_MIN..IMPORT_DATA_MAX are the variants that import data. The recursive flag is
     * part of the request.
     */
    public String getCode(int taskCode, boolean recursive) throws ForecastingProjectException;

    /**
     * Runs the task selected by a task code constant. Importing and non-importing variants differ
     * only in the code passed.
     */
    public void run(int taskCode) throws ForecastingProjectException;
    /**
     * Same as run(int), with an analysis name passed along with the task code.
     */
    public void run(int taskCode, String analysisName) throws ForecastingProjectException;

    
    /**
     * Sets the name of the deepest hierarchical level at which
     * the {@link #getStatisticalOverrideReconciliationFailures()} structure may currently
     * be constructed or interpreted correctly.
     */
    public void setLastLevelModified(String lastLevelModified) throws ForecastingProjectException;

    
    /**
     * Counterpart of setLastLevelModified. The level it returns bounds how far
     * getStatisticalOverrideReconciliationFailures can be interpreted.
     */
    public String getLastLevelModified() throws ForecastingProjectException;


    /**
     * Status and conflicts of statistical overrides are returned as separate objects. Both calls
     * may throw when project settings cannot be read.
     */
    public OverrideStatus getStatisticalOverrideStatus() throws ForecastingProjectException;


    public OverrideConflicts getStatisticalOverrideConflicts() throws ForecastingProjectException;


    /**
     * @return A sorted set set of all overrides that could not be
     * reconciled to the most detailed level now or might not be able to after
     * another {@link #run} command that considers events only - the
     * implication being that it might be worthwhile to try to retry
     * reconciliation with the <code>CLEAR</code> option checked.
     * Null if override reconciliation never attempted.
     */
    public SortedSet getStatisticalOverrideReconciliationFailures()
        throws ForecastingProjectException;


    /**
     * @return A map of key value pairs of the stored process parameters of this project.
     */
    public Map getStoredProcessParameters() throws ForecastingProjectException;


    /**
     * @return true if none of the existing set of output data of this project
     * used any unit transformations other than the default settings for such transformations.
     * It implies that max savings are possible on a checkpoint/checkout.
     */
    public boolean isUnitCheckoutRecommended() throws ForecastingProjectException;
    

    /**
     * For in-SAS use, returns the latest version of the forecasting product that ran on the
     * associated WorkSpace server.
     * For Java-only use, the highest version of the forecasting product that could be supported
     * with the JAR file in use.
     */
    public String getVersion();

    
    /**
     * Return the names of all selection lists
     * that use the model repository event
     * REGARDLESS of whether that event was 
     * actually used
     */
    public String[] getSelectionListNamesThatUseEventNamed(String event)
            throws ForecastingProjectException;

    /**
     * Return the names of all selection lists
     * that use the model in the given
     * combinations of units
     */
    public String[] getSelectionListNamesAndUnitsThatUseModelNamed(String name, List units)
            throws ForecastingProjectException;


    /**
     * Return names of all selection lists that use the edit model 
     * @param model model name
     * @return selection list names
     * @throws ForecastingProjectException
     */
    public String[] getSelectionListNamesThatUseEditableModelNamed(String model)
        throws ForecastingProjectException;


    /**
     * Single-name form of the lookup. Unlike getSelectionListNamesThatUseEditableModelNamed, it is
     * not limited to the editable repository.
     */
    public String[] getSelectionListNamesThatUseModelNamed(String name) 
        throws ForecastingProjectException;

    /**
     * Array form: looks up several model names in one call instead of one call per name.
     */
    public String[] getSelectionListNamesThatUseModelsNamed(String[] name) 
        throws ForecastingProjectException;


    /**
     * Tool method to remove choose statement from 
     * selection list models (ie in body of the conditional expression,
     * where its literal name (ie 'CHOOSE (...)') may not survive serialization.
     * 
     * @throws ForecastingProjectException
     */
    public void removeCHOOSEFromMSLs()
            throws ForecastingProjectException;


    /**
     * Removes every scenario analysis and reports the result as a String array rather than through
     * the return of individual deletes.
     */
    public String[] deleteAllScenarioAnalyses()
        throws ForecastingProjectException;


    /**
     * Same contract as deleteAllScenarioAnalyses, applied to goal-seeking analyses.
     */
    public String[] deleteAllGoalSeekingAnalyses()
        throws ForecastingProjectException;


    /**
     * Reads the back-reset flag tied to MIN NOBS. Unlike most methods here, it throws no checked
     * exception.
     */
    public boolean isBackResetAsPerMinNOBS();


    /**
     * Resets the flag read by isBackResetAsPerMinNOBS. Callers that have acted on the flag clear
     * it here.
     */
    public void clearBackResetAsPerMinNOBSflag();

}
