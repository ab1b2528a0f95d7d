package com.ralnoro.analytics.forecasting.project;

import com.ralnoro.analytics.forecasting.ForecastingProjectStageListener;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.SASLog;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationInvalidException;
import com.ralnoro.analytics.forecasting.events.EventRepository;
import com.ralnoro.analytics.forecasting.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.overrides.OverrideConflicts;
import com.ralnoro.analytics.forecasting.overrides.OverrideStatus;

import java.util.List;
import java.util.Map;
import java.util.SortedSet;

/**
 * ForecastingProject representation.
 */
public interface ForecastingProject {
	
	/**
	 * Name of the ModelsRepository that will contain models that are edited in the context of this project.
	 */
	public static final String PROJECT_MODEL_EDITABLE_REPOSITORY_NAME = "_project.ProjectModRep";

	/**
	 * Name of the ModelsRepository that will contain a combination of all models available to this project.
	 */
	public static final String PROJECT_MODEL_COMBINED_REPOSITORY_NAME = "_project.ProjectModCombRep";
	/**
	 * Fully qualified system default ModelsRepository.
	 */
	public static final String DEFAULT_MODEL_REPOSITORY_NAME = "Sashelp.Hpfdflt";

	/**
	 * Name of the default ModelSelectionList.
	 */
	public static final String DEFAULT_MODEL_SELECTION_LIST_NAME = "Best";
	
	/**
	 * Project content format version this code works with; getVersion() and
	 * ProjectDescription.getVersion() report the version a project was last written with.
	 */
	public static final String CURRENT_VERSION = "3.1";
	/*
	 * Constants for tasks that destroy and recreate the project structure
	 */
	public static final int CREATE_PROJECT_DO_NOT_IMPORT_DATA = 100;
	/**
	 * The last digit names the task: 0 create, 1 destructive diagnose, 2 non-destructive diagnose,
	 * 3 select, 4 fit, 5 update, 6 forecast.
	 */
	public static final int DIAGNOSE_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA = 101;
	public static final int DIAGNOSE_NON_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA = 102;
	public static final int SELECT_MODELS_DO_NOT_IMPORT_DATA = 103;
	public static final int FIT_MODELS_DO_NOT_IMPORT_DATA = 104;
	public static final int UPDATE_MODELS_DO_NOT_IMPORT_DATA = 105;
	public static final int FORECAST_MODELS_DO_NOT_IMPORT_DATA = 106;
	/**
	 * Each import code is its do-not-import code plus 10, with the same last digit (fit: 104
	 * becomes 114), so both blocks must stay aligned.
	 */
	public static final int CREATE_PROJECT_IMPORT_DATA = 110;
	public static final int DIAGNOSE_DESTRUCTIVE_PROJECT_IMPORT_DATA = 111;
	public static final int DIAGNOSE_NON_DESTRUCTIVE_PROJECT_IMPORT_DATA = 112;
	public static final int SELECT_MODELS_IMPORT_DATA = 113;
	public static final int FIT_MODELS_IMPORT_DATA = 114;
	public static final int UPDATE_MODELS_IMPORT_DATA = 115;
	public static final int FORECAST_MODELS_IMPORT_DATA = 116;
	/*
	 * Constants for reconciliation
	 */
	public static final int RECONCILE_FORECASTS_DO_NOT_IMPORT_DATA = 120;
	/**
	 * Reconciliation codes exist only as do-not-import variants; 122 and 123 are not assigned
	 * here.
	 */
	public static final int RECONCILE_FORECASTS_AND_OVERRIDES_DO_NOT_IMPORT_DATA = 121;
	public static final int RECONCILE_OVERRIDES_DO_NOT_IMPORT_DATA = 124;
	
	/**
	 * Returned by getTaskToRunAtCurrentStage when no task is left for the stage; it must not equal
	 * any task code above.
	 */
	public static final int NULL_TASK_CODE = 125;
	
	/**
	 * String task names, separate from the numeric codes; one reconcile name covers all three
	 * reconcile codes.
	 */
	public static final String PREPARE_DATA_TASK_NAME = "PREPARE_DATA";
	public static final String DIAGNOSE_DESTRUCTIVE_TASK_NAME = "DIAGNOSE_DESTRUCTIVE";
	public static final String DIAGNOSE_NON_DESTRUCTIVE_TASK_NAME = "DIAGNOSE_NON_DESTRUCTIVE";
	public static final String SELECTMODELS_TASK_NAME = "SELECT_MODELS";
	public static final String FIT_MODELS_TASK_NAME = "FIT_MODELS";
	public static final String UPDATE_MODELS_TASK_NAME = "UPDATE_MODELS";
	public static final String FORECAST_TASK_NAME = "FORECAST";
	public static final String RECONCILE_TASK_NAME = "RECONCILE";
	
	/**
	 * Stage values returned by getStage(); apart from MODELS_UPDATED_STAGE they rise by one per
	 * step, from 0 to FINAL_STAGE.
	 */
	public static final int DATA_UNPREPARRED_STAGE = 0;
	public static final int DATA_PREPARRED_STAGE = 1;
	public static final int DIAGNOSED_STAGE = 2;
	public static final int MODELS_SELECTED_STAGE = 3;
	public static final int MODELS_FITTED_STAGE  = 4;
	/**
	 * 41 is numerically larger than every other stage, FINAL_STAGE included, so a less-than or
	 * greater-than check places it after 8, not between 4 and 5.
	 */
	public static final int MODELS_UPDATED_STAGE = 41;
	public static final int FORECASTED_STAGE = 5;
	public static final int RECONCILLED_STAGE = 6;
	public static final int UNRECONCILED_NODES_STAGE = 7;
	public static final int RECONCILED_OVERRIDES_STAGE = 8;
	/**
	 * Alias for the last stage; code that asks whether a project is finished can refer to this
	 * rather than to 8.
	 */
	public static final int FINAL_STAGE = RECONCILED_OVERRIDES_STAGE;

	/**
	 * Returns the system name for this forecasting project data itself.
	 * @return
	 */
	String getSystemName();

	/**
	 * Returns the identifier of the user owning his forecasting project.
	 * @return
	 */
	String getOwningUserID();

	/**
	 * Returns the alphanumeric project note.
	 * @return
	 */
	String getNote();

	/**
	 * Sets the alphanumeric project note.
	 */
	void setNote(String note) throws ForecastingProjectException;

	/**
	 * Returns the representation of the current stage of the project.
	 *
	 * @return
	 */
	int getStage();
	
	/**
	 * Returns the representation of the expected final stage of the project.
	 * 
	 * @return
	 * @throws com.ralnoro.analytics.forecasting.project.ForecastingProjectException
	 */
	public int getExpectedFinalStage() throws ForecastingProjectException;
	
	/**
	 * Returns code child indicating a task to be run at the current project stage, or NULL_TASK_CODE if all tasks already executed for the current stage.
	 * 
	 * @return
	 * @throws com.ralnoro.analytics.forecasting.project.ForecastingProjectException
	 */
	public int getTaskToRunAtCurrentStage(boolean importData) throws ForecastingProjectException;
	
	/**
	 * Returns persistence location of this project.
	 *
	 * @return
	 */
	String getPersistenceLocation();

	/**
	 * Returns the DataSpecification that describes the history data to be used by this project.
	 * @return the DataSpecification that describes the history data
	 */
    DataSpecification openDataSpecification();

	/**
	 * Saves DataSpecification.
	 *
	 * @throws com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException
	 */
    void saveDataSpecification(DataSpecification dataSpec)
	    throws DataSpecificationException;

	/**
	 * Returns the ProjectPreferences that holds this project's specifications of the procedure settings and other options.
	 * @return the settings
	 * @throws ForecastingProjectException if the settings cannot be loaded for whatever reason.
	 */
    ProjectPreferences openProjectPreferences() throws ForecastingProjectException;

	/**
	 * Saves this project's preferences.
	 * @param settings the settings to save
	 * @throws ForecastingProjectException
	 */
    void saveProjectPreferences(ProjectPreferences settings) throws ForecastingProjectException;

    void saveProjectPreferences(ProjectPreferences settings, boolean forceProjectTimeUpdate) throws ForecastingProjectException;
    /**
	 * Returns time when the project mod info object was last persisted.
     * @return modification time in milliseconds since January 1, 1970 UTC.
     */
    long getLastProjectPreferencesUpdated();


	/**
	 * Returns library declarations statements.
	 * @return
	 */
	String getLibrariesDeclarationStatement() throws ForecastingProjectException;

	/**
	 * Saves the project in its current state to the persistence location.
	 *
	 * @throws com.ralnoro.analytics.forecasting.project.ForecastingProjectException
	 */
    void save() throws ForecastingProjectException;

	/**
	 * Saves the project in its current state to the persistence location.
	 * @param override if TRUE exception will be thrown when the data specifiaction cannot be validated for this project.
	 * @throws com.ralnoro.analytics.forecasting.project.ForecastingProjectException
	 */
    void save(boolean override) throws ForecastingProjectException, DataSpecificationInvalidException;

	/**
	 * Sets list of event names associated with this forecasting project.
	 *
	 * @param eventNames - array of event names
	 */
    void setEventNames(String[] eventNames) throws ForecastingProjectException;

	/**
	 * Returns an array of event names associated with this forecasting project.
	 *
	 * @return the array of event names
	 */
    String[] getEventNames() throws ForecastingProjectException;


	/**
	 * Adds the specified event name to the list of event names associated with this project.
	 * If the event name already exists, or if it is NULL or empty string, then the list remains unchanged.
	 * @param - eventName to add.
	 * @throws com.ralnoro.analytics.forecasting.project.ForecastingProjectException
	 */
	void addEventName(String eventName) throws ForecastingProjectException;

	/**
	 * Removes from from the project all references to an event with the specified name.
	 * @param eventName
	 * @throws com.ralnoro.analytics.forecasting.project.ForecastingProjectException
	 */
	void removeEventByName(String eventName) throws ForecastingProjectException;

    /**
     * Imports ModelsRepository from specified location and sets this repository as models repository for
     * this project.
     *
     * @param pathToModelRepUri location of the SAS7BDAT dataset that will be imported as ModelsRepository
     * for this project.
     * @return a two-element String array containing name of the library repository catalog is in, and the system
     * name of the created ModelsRepository
     */
	String[] importModelRepository(String pathToModelRepUri) throws ForecastingProjectException;

	/**
	 * Exports ModelsRepository associated with this project to specifed location and sets
	 * this repository as models repository for this project.
	 * @param pathToModelRepUri location of the SAS7BDAT dataset that will be imported as ModelsRepository
	 * for this project.
	 * @return a two-element String array containing name of the library repository catalog is in, and the system
	 * name of the created ModelsRepository
	 */
	String[] exportModelRepository(String pathToModelRepUri) throws ForecastingProjectException;


	/**
	 * Creates a copy of itself that can be resaved to the same local storage.
	 */
	ForecastingProject cloneProject();


	/**
	 * Gets SAS code to be run at project open
	 * @return
	 */
	String getStartSASCode();

	/**
	 * Sets SAS code to be run at project open
	 * @throws ForecastingProjectException if Illegal State error occurs.
	 */
	void setStartSASCode(String code) throws ForecastingProjectException;
	
	/**
	 * Gets SAS code to be run at project close
	 * @return
	 */
	String getExitSASCode();

	/**
	 * Sets SAS code to be run at project close
	 * @throws ForecastingProjectException if Illegal Starte error occrs.
	 */
	void setExitSASCode(String code) throws ForecastingProjectException;


	/**
	 * Executes a set of SAS statements and returns true if Log contains errors.
	 * @return true if errors encountered, false otherwise.
	 */
	boolean executeSASCode(String code) throws ForecastingProjectException;

	/**
	 * Retrieves the SASLog.
	 * @return
	 * @throws ForecastingProjectException
	 */
    SASLog getSASLog() throws ForecastingProjectException;

	/**
	 * Retrieves the SASOutput listing.
	 * @return
	 * @throws ForecastingProjectException
	 */
	SASLog getSASOutput() throws ForecastingProjectException;

	/**
	 * Retrieves text information about the result of execution of the last SAS code related to events.
     * Null is getting set each time the different SAS code is being submitted by subclasses of this project.
	 *
	 * @return execution summary information.
	 * @throws com.ralnoro.analytics.forecasting.project.ForecastingProjectException
	 */
	public String getExecutionSummary() throws ForecastingProjectException;

	/**
	 * Retrieves text information of the OutputInfo table for the last procedure run for this project, and the
     * status of the OutputData table's existance. If the outputData table was deleted, the text of "OutputData <table> is deleted"
     * is appended to the end. This information is updated in the "ProcedureResultsTable".
     * Null is getting set each time the different SAS code is being submitted by subclasses of this project.
	 *
	 * @return execution summary information.
	 * @throws com.ralnoro.analytics.forecasting.project.ForecastingProjectException
	 */
	public String getOutprocInfoSummary() throws ForecastingProjectException;

	/**
	 * Retrieves name of the last task executed for this project.
     * Null is getting set each time the different SAS code is being submitted by subclasses of this project.
	 * @return name of the last task executed for this project.
	 */
	public String getLastTaskName();

	/**
	 * Retrieves execution time of the last task executed for this project.
     * Null is getting set each time the different SAS code is being submitted by subclasses of this project.
	 * @return execution time of the last task executed for this project.
	 */
	public long getLastTaskExecutionTime();

	/**
	 * This method compares most recent time when data has been imported and time when certain tasks
	 * have been completed.
	 * @return true if new data is available since most recent date when certein tasks have been completed
	 * @throws com.ralnoro.analytics.forecasting.project.ForecastingProjectException if meta data could not be retrieved.
	 */
    public boolean isNewDataAvailable() throws ForecastingProjectException;

    public ForecastingSession getForecastingSession();

	/**
	 * Returns models repository containing user-editable models that have been added to the containing project so far.
	 * There is one such repository per project, and every editable model will be saved in this repository.
	 * <p>
	 * This method will always return a repository -- if one already exists in the implicit session then it will be returned, and
	 * if it does not exist then it will be created.
	 *
	 * @return the user-editable repository for this project.
	 */
    public ModelsRepository getProjectModelsEditableRepository()
	    throws ForecastingProjectException;


    public String getProjectModelsEditableRepositoryName();

	public String getProjectModelsCombinedRepositoryName();

	public ModelsRepository getProjectModelsCombinedRepository()
		throws ForecastingProjectException;

    public ModelsRepository getDefaultModelsRepository()
	    throws ForecastingProjectException;

	public String getCustomModelsRepositoryName() throws ForecastingProjectException;

    public ModelsRepository getCustomModelsRepository()
	    throws ForecastingProjectException;

	public String getDefaultModelsRepositoryName();

    public ModelSelectionList getDefaultModelSelectionList()
	    throws ForecastingProjectException;

	public String getDefaultModelSelectionListName();

    public void addFilter(HierarchyFilter filter)
	    throws ForecastingProjectException;

    public void removeFilter(HierarchyFilter filter)
	    throws ForecastingProjectException;

    public HierarchyFilter[] getFilters() throws ForecastingProjectException;
    public String[] getFilterNames() throws ForecastingProjectException;
    public HierarchyFilter getFilter(String name) throws ForecastingProjectException;

	/**
	 * Returns FilterProcessor for this project.
	 * @return
	 * @throws ForecastingProjectException
	 */
    public FilterProcessor getFilterProcessor()
	    throws ForecastingProjectException;

    /**
     * Returns true if project has been set as read only, false otherwise.
     * @return
     * @throws ForecastingProjectException
     */
    public boolean isReadOnly() throws ForecastingProjectException;

    public boolean isArchive() throws ForecastingProjectException;


	/**
	 * Deletes all Statistical overrides that are associated with this project; both those in the future and the ones in the past
	 * @throws ForecastingProjectException
	 */
    public void deleteOverrides() throws ForecastingProjectException;


	/**
	 * Deletes all Statistical overrides that are associated with this project and that are associated with time stamps in the past
	 * @throws ForecastingProjectException
	 */
    public void deleteOverridesInPast() throws ForecastingProjectException;

	/**
	 * Deletes all statistical overrides that have ben defined in this project and clears their representation in memory.
	 * @throws ForecastingProjectException
	 */
	public void deleteAllOverrides() throws ForecastingProjectException;

	/**
	 * Deletes all notes that have been defined in this project and clears their representation in memory.
	 * @throws ForecastingProjectException
	 */
	public void deleteAllNotes() throws ForecastingProjectException;

	public boolean areAnyNotesPresent() throws ForecastingProjectException;

	public EventRepository getEventRepository() throws ForecastingProjectException;

	/**
	 * Updates project modification time to the current systeem time.
	 * @throws com.ralnoro.analytics.forecasting.project.ForecastingProjectException
	 */
	void updateLastModifiedTime() throws ForecastingProjectException;

	/**
	 * Returns true if this project allows other non-owning users to open it for editing, false otherwise.
	 * @return true if this project allows other non-owning users to open it for editing, false otherwise.
	 */
	public boolean isPublicAccessAllowed() throws ForecastingProjectException;

	/**
	 * If true then this project will be made public, allowing other non-owning users to open it for editing. If false then project will
	 * not be available for editing by non-owners.
	 */
	public void setPublicAccessAllowed(boolean makePublic) throws ForecastingProjectException;

	/**
	 * taskcode takes one of the task codes above, such as the value returned by
	 * getTaskToRunAtCurrentStage.
	 */
	public String getCode(int taskcode, boolean override) throws ForecastingProjectException;

	/**
	 * taskcode takes one of the task codes above; NULL_TASK_CODE marks that nothing remains to
	 * run.
	 */
	public void run(int taskcode) throws ForecastingProjectException;

	public void setLastLevelModified(String levelName) throws ForecastingProjectException;
	public String getLastLevelModified() throws ForecastingProjectException;

	/**
	 * Gets the status information from the stat override status table
	 * @return
	 * @throws ForecastingProjectException
	 */
	public OverrideStatus getStatisticalOverrideStatus() throws ForecastingProjectException;

	public OverrideConflicts getStatisticalOverrideConflicts() throws ForecastingProjectException;

	public SortedSet getStatisticalOverrideReconciliationFailures() throws ForecastingProjectException;

	public Map getStoredProcessParameters() throws ForecastingProjectException;

    public boolean isUnitCheckoutRecommended() throws ForecastingProjectException;
    public HierarchyFilter[] cleanListOfCheckedOutUnits() throws ForecastingProjectException;
    public HierarchyFilter[] getCheckedOutUnits() throws ForecastingProjectException;

	/**
	 * Version of the stored project content; compare with CURRENT_VERSION to see whether it
	 * matches this code.
	 */
	public String getVersion();

	/**
	 * Adds listeners for various project stage evemths.
	 * @param projectStageListener
	 */
	void addProjectStageListener(ForecastingProjectStageListener projectStageListener) throws ForecastingProjectException;

	void removeProjectStageListener(ForecastingProjectStageListener projectStageListener) throws ForecastingProjectException;


	/**
	 * Retrieves names of the selectin lists that are associated with an event with the name specified, for this project model selection list repository
	 * @param eventName
	 * @return
	 */
	public String[] getSelectionListNamesThatUseEventNamed(String eventName) throws ForecastingProjectException;


	/**
	 * This method will check MSL's and repositories and return the models used if they are used in these
	 * MSL's.
	 * @param modelName
	 * @param modelRepositoryNames
	 * @return
	 * @throws com.ralnoro.analytics.forecasting.project.ForecastingProjectException
	 */
	public String[] getSelectionListNamesAndUnitsThatUseModelNamed(String modelName, List modelRepositoryNames)
		throws ForecastingProjectException;

	/**
	 * Retrieves names of the selctin lists in this project that reference the model specified.
	 * @param modelName
	 * @return
	 */
	public String[] getSelectionListNamesThatUseEditableModelNamed(String modelName) throws ForecastingProjectException;


	/**
	 * Retrieves names of the selection lists in this project that reference the model specified.
	 * @param modelName
	 * @return
	 */
	public String[] getSelectionListNamesThatUseModelNamed(String modelName) throws ForecastingProjectException;

	/**
	 * Retrieves names of the selection lists in this project that reference any of the models specified.
	 * @param modelNames
	 * @return
	 */
	public String[] getSelectionListNamesThatUseModelsNamed(String[] modelNames) throws ForecastingProjectException;


	/**
	 * Returns true if BK-RS option is CHOOSE for some Selection Lists or some Selection Lists have no selected Model
	 * and project FILES folder has NOBS table.
	 *
	 * @return if Back Reset As Per Min NOBS option should be on
	 */
	public boolean isBackResetAsPerMinNOBS();

	/**
	 * Sets back-reset options to MINNOBS for all MSLs in this project (if any) and clears backResetAsPerMinNOBS flag.
	 */
	public void clearBackResetAsPerMinNOBSflag();

	/**
	 * Replaces all MSLS that contain the choose model to have the option for missings set to the first selected model.
	 * 
	 * @throws ForecastingProjectException if sthg goes wrong.
	 */
	public void removeCHOOSEFromMSLs() throws ForecastingProjectException;

	/**
	 * Deletes all scenario analyses associated with this project and clears their representation in memory.
	 * @throws ForecastingProjectException
	 */
	public String[] deleteAllScenarioAnalyses() throws ForecastingProjectException;

}
