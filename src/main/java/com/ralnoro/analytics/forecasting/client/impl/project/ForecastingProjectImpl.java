/*
 * Manages one forecasting project for a remote SAS session. It keeps the project's stage,
 * preferences, procedure settings and cached model repositories, and it builds SAS programs from
 * the data specification and its hierarchy levels, submitting them through the RemoteServiceArray
 * services. A task goes through run: missing-task catch-up, specification build,
 * checkPrerequisitesForTask, getCode, submission, updateProjectState and a back option check.
 * Stages move forward after tasks and are cut back by setStages when saved preferences touch an
 * earlier procedure. Generated code also writes the stage into _project.stage, and
 * getStagePersistedOnServer reads it back. Cached preferences and repositories reload when
 * lastPreferenceUpdated is newer than their own load time.
 */
package com.ralnoro.analytics.forecasting.client.impl.project;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationInvalidException;
import com.ralnoro.analytics.forecasting.client.api.events.EventRepository;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideProcessor;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingSessionImpl;
import com.ralnoro.analytics.forecasting.client.impl.codegen.LineWrapper;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationImpl;
import com.ralnoro.analytics.forecasting.client.impl.filter.FilterProcessorImpl;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteServiceArray;
import com.ralnoro.analytics.timeseries.commons.ResourceUtility;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.client.impl.HierarchyLevelImpl;
import com.ralnoro.analytics.forecasting.client.impl.SasComment;
import com.ralnoro.analytics.forecasting.client.impl.models.repository.ModelsRepositoryImpl;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConstants;
import com.ralnoro.analytics.forecasting.client.impl.overrides.OverrideProcessorImpl;
import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalMessage;
import com.ralnoro.analytics.forecasting.client.api.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.AuxiliaryVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflicts;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideStatus;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingHierarchyImpl;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.interval.Alignment;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.impl.SASDate;
import java.util.Date;
import java.util.Iterator;
import java.util.SortedSet;
import com.ralnoro.analytics.forecasting.client.impl.codegen.ForecastingProjectDocs;
import com.ralnoro.analytics.forecasting.client.impl.events.EventRepositoryImpl;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingAdjustmentsException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingAuxiliaryException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingInputsException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.UnitCountLimitException;
import com.ralnoro.analytics.forecasting.client.api.options.IntegerSettingConstraint;
import com.ralnoro.analytics.forecasting.client.impl.MacroHelper;
import java.util.Map;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.client.api.OutprocinfoData;
import com.ralnoro.analytics.forecasting.client.api.options.FloatSettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.options.StringSettingConstraint;
import com.ralnoro.analytics.timeseries.exception.ExceptionUtility;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class ForecastingProjectImpl implements ForecastingProject, Serializable
{

	private static final long serialVersionUID = 1L;
	protected static Logger logger = Logger.getLogger(ForecastingProjectImpl.class);
	/**
	 * Names of exportable options
	 */
	private static final String[] EXPORTABLE_SETTINGS =
		 {"MissingOption", "ZeroMissOption", "TrimMissOption", "BackOption", "UseARIMAXOption", "UseESMOption",
		"UseUCMOption", "UseNODIAGNOSEOption", "SelectionListOption", "DetectOutliersOption", "IntermittencyTestOption",
		"SeasonalityTestOption", "HoldoutOption", "HoldoutPercentOption", "MinObsTrendOption", "MinObsSeasonalOption",
		"MinObsNonMeanOption", "MaxNumOutlierOption", "MaxPctOutlierOption", "OutlierCutoffOption", "CriterionOption",
		"LeadOption", "AlphaOption", "DoNotAllowNegativeForecast", "ReconcileOption", "CreateIndexFiles", "TransformTransoptOption",
		"TransformTypeOption", "TransformBoxcoxOption", "ForceOverrideConflictResolution",
			"RestrictOverrideReconcileDirection", "UseCOMBINEOption", "CombineCriterion",
		"CombineEncompass", "CombineEncompassAlfa", "CombineHormisspercent", "CombineMisspercent", "CombineMissmode",
		"CombineMethod", "CombineStderr", "TESTINPUTOption","Refineparms", "RefineparmsSiglevelOption",
		"RefineparmsFactorOption", "EndzerosMaxNumOption","EndzerosMinObsOption","EndzerosMaxPctOption",};
	/**
	 * Pointer to the ForecastingSession "owning" this project
	 */
	private ForecastingSessionImpl forecastingSession;
	/**
	 * Connection to the midtier services implementation
	 */
	private final RemoteServiceArray services;
	/**
	 * Persistence location of this project
	 */
	private final String persistenceLocation;
	/**
	 * Set only through setDataSpecification, which casts to the implementation class and resets
	 * the field to null if the first remote save fails. The code generators below dereference it
	 * directly, so a specification must be set before any of them runs.
	 */
	private DataSpecificationImpl dataSpecification;
	/**
	 * System preferences for a project session.
	 */
	private ProjectPreferences projectPreferences;
	/**
	 * Editable copy of the specific model specification repository for this
	 * project.
	 */
	private ModelsRepository projectModelsEditableRepository;
	/**
	 * Combined model specification repository for this project.
	 */
	private ModelsRepository projectModelsCombinedRepository;
	/**
	 * Time of the last load of either project repository. Both repository getters compare it with
	 * lastPreferenceUpdated. Because they share this one stamp, whichever getter reloads first
	 * also drops the other's cached copy; otherwise the refreshed stamp would make that copy look
	 * current.
	 */
	private long lastProjectModelsRepository;
	/**
	 * Default model repository.
	 */
	private ModelsRepository defaultModelsRepository;
	/**
	 * Default model selection list.
	 */
	private ModelSelectionList defaultModelSelectionList;
	/**
	 * Time of the last custom repository check. The initial -1 makes refreshCustomModelsRepository
	 * read the preferences on its first call. After that it checks again only when
	 * lastPreferenceUpdated is newer.
	 */
	private long customChecked;
	/**
	 * Fully qualified name of custom Models Repository
	 */
	private String customModelsRepositoryName;
	/**
	 * Custom models repository.
	 */
	private ModelsRepository customModelsRepository;
	/**
	 * Task code of the last run, stored as text. Written at the very end of run(int, String), so a
	 * run that throws keeps the previous value.
	 */
	private String lastTaskName;
	/**
	 * Wall-clock duration of the last run in milliseconds. It covers everything from the
	 * specification build to the back option check, but not the missing-task catch-up.
	 */
	private long lastTaskTime;
	/**
	 * All of the procedure settings for the current project.
	 */
	private ProcedureSettings procSettings;
	/**
	 * Forecast Task-Level Event Definition repository for this project.
	 */
	private EventRepository eventRepository;
	/**
	 * Stamp written by setLastProjectPreferencesUpdated. The model repository caches and the
	 * custom repository check compare their own times against it to decide whether to reload.
	 */
	private long lastPreferenceUpdated;
	/**
	 * Contains refreshed counts of all of the Exception Missing Tasks indicated
	 * for this project.
	 */
	private transient ForecastingProjectMissingTasks missingProjectTasks = new ForecastingProjectMissingTasks(this);
	/**
	 * Identifiers of catch-up tasks. run(int, String) tests the literal 1001, which equals
	 * PREPARE_DATA_MISSING_TASK, to decide whether the back option must be checked again after
	 * missing tasks run.
	 */
	public static final int PREPARE_DATA_MISSING_TASK = 1001;
	public static final int INDEX_DATA_DATASUM_MISSING_TASK = 1002;
	public static final int INDEX_EST_MISSING_TASK = 1003;
	public static final int INDEX_UNITS_NOTES_MISSING_TASK = 1004;
	public static final String INTERNAL_DATASET_NAME = "DATA";
	/**
	 * Created on first use by getFilterProcessor. setStages and save only work with it once it
	 * exists, so a project that never asked for filters skips all filter bookkeeping.
	 */
	private FilterProcessor filterProcessor = null;
	/**
	 * Maps a stage to the number of units at that stage. Because it is a TreeMap, firstKey is the
	 * lowest stage, and setStageToLowestUnitStage copies that stage to the project.
	 * updateStageOfUnits replaces the contents with a single entry after each bulk update.
	 */
	private SortedMap numberOfUnitsAtStage = new TreeMap();
	/**
	 * Persistent project record: stage, system name, specification name, note, filter list, remote
	 * filter state, public access flag and version. services.project.save writes it.
	 */
	private ProjectState state;
	/**
	 * Once isUnitCheckoutRecommended stores 1 or 2 here, that method does not compute the answer
	 * again.
	 */
	private int isUnitCheckoutRecommended = 0;
	/**
	 * Set true at the end of a full save(boolean). It is cleared by mutators such as
	 * setForecastingSession, setLastProjectPreferencesUpdated, updateLastModifiedTime and
	 * setStageToLowestUnitStage. While it is true, save only rewrites metadata.
	 */
	private boolean isSaved = false;
	/**
	 * Tracks the state fields changed by setNote and setPublicAccessAllowed. When this is false,
	 * save writes the state record again even if isSaved is true.
	 */
	private boolean isMetadataSaved = false;
	/**
	 * Destructive diagnose flag. It is used for the diagnose code of task 100 and to choose
	 * between tasks 101/111 and 102/112 in getTaskToRunAtCurrentStage. setStages controls when it
	 * may change.
	 */
	private boolean destructiveDiagnoseFlag = true;
	/**
	 * Whether or not user explicitly set destructiveDiagnoseFlag
	 */
	private boolean destructiveDiagnoseSticky = false;
	/**
	 * Whether or not the back option needs to be reset to min(requested,
	 * actual).
	 */
	private boolean backResetToMinNobs = false;
	/**
	 * Minimum number of entries time series has.
	 */
	private int minNobs = -1;
	/**
	 * Switch for {@link #validateAndResetBackOption()}.
	 */
	private static final boolean VALIDATE_AND_RESET_BACK_OPTION_ENABLED = true;
	/**
	 * Package resource bundle that supplies the variable labels getPrepareFinalforStatement writes
	 * into finalfor.
	 */
	private static ResourceBundle rb = ResourceUtility.getPackageBundle(ForecastingProjectImpl.class.getPackage());

	/**
	 * Constructor to access an existing project using the servlet API.
	 * @param forecastingSession
	 * @param persistenceLocation The fully qualified location of the project
	 * .xml file.
	 * @throws ForecastingProjectException
	 */
	public ForecastingProjectImpl(
		 ForecastingSessionImpl forecastingSession,
		 String persistenceLocation,
		 ProjectState state)
		 throws ForecastingProjectException
	{
		// services is assigned first because the preferences load below needs it. The
		// forecastingSession field is not yet set at that point, so the parameter supplies the
		// session key.
		services = forecastingSession.getMidtierServices();
		// A location longer than 262 characters is rejected before any other field is set or any
		// remote call is made.
		if (persistenceLocation.length() > 262)
		{
			throw new ForecastingProjectException(
				 persistenceLocation + " exceeds maximum length of 262 characters",
				 219, new String[]{persistenceLocation});
		}
		this.persistenceLocation = persistenceLocation;

		this.state = state;
		// A check time of -1 and no custom repository make refreshCustomModelsRepository read the
		// preferences on first use.
		this.customChecked = -1;
		this.customModelsRepositoryName = null;
		this.customModelsRepository = null;
        
        // Load and validation failures are only logged, so construction still succeeds. If loading
        // failed, projectPreferences stays null and openProjectPreferences loads it later. If
        // loading worked but validation failed, the loaded preferences are kept.
        try {
	        projectPreferences = services.projectSettings.loadProjectPreferences(forecastingSession.getSessionKey(), persistenceLocation);
	        validateProjectPreferences(projectPreferences);
        } catch (Exception e) {
        	logger.error(e);
        }
		// Setting the session last also marks the project as not saved.
		setForecastingSession(forecastingSession);
	}

	public ForecastingSession getForecastingSession()
	{
		return forecastingSession;
	}

	public void setForecastingSession(ForecastingSessionImpl forecastingSession)
	{
		// Replacing the session clears isSaved, so the next save(boolean) does a full save instead
		// of the metadata-only shortcut.
		this.forecastingSession = forecastingSession;
		isSaved=false;
	}

	public String getPersistenceLocation()
	{
		return persistenceLocation;
	}

	/**
	 * Returns the cached implementation without loading anything. It is null until
	 * setDataSpecification succeeds.
	 */
	public com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification openDataSpecification()
	{
		return dataSpecification;
	}
	/**
	 * Throws whatever validate reports. Code generators call this first so that an invalid
	 * specification fails before any SAS text is built.
	 */
	private void makeSureDataSpecificationIsValid() throws DataSpecificationException
	{
		com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification ds = openDataSpecification();
		ds.validate();
	}

	/**
	 * Builds a new project's layout on the server. It generates library and permanent catalog
	 * code, asks the hierarchy service for one directory per level, submits the code, and then
	 * creates the settings and notes structures. Those structures are sized by the BY variables,
	 * the level flags and the number of dependent variables. setDataSpecification calls it while
	 * the project stage is below 1.
	 */
	public void createDirectoryStructure() throws ForecastingProjectException, DataSpecificationException
	{
		try
		{
			// Create the directory structure
			StringBuffer sb = new StringBuffer();
			// With clearing on, the generated code drops earlier catname and libname assignments
			// before making new ones.
			boolean clearDeclarations = true;
			sb.append(getLibrariesDeclarationStatementWithoutCatalogs(clearDeclarations));
			// Creation code comes before declaration code: the editable repository and each
			// level's AutoLevModRep are created empty first, then declared as concatenations.
			sb.append(getPermamentCatalogCreationStatment());
			sb.append(getPermamentCatalogDeclarationStatement());

			// Level names in the order leaf, top, then each BY variable's trimmed system name.
			// These are the directory names that getLibrariesDeclarationStatementWithoutCatalogs
			// later uses under hierarchy for the level libraries.
			ArrayList<String> levels = new ArrayList<String>();
			if (dataSpecification.hasLeafLevel())
				levels.add("leaf");
			if (dataSpecification.hasTopLevel())
				levels.add("top");

			if (dataSpecification.hasByLevels())
			{
				for (ByVariable var : dataSpecification.getByVariables())
				{
					levels.add(var.getSystemName().trim());
				}
			}

			// The directory request goes to the hierarchy service before the library and catalog
			// code is submitted.
			services.hierarchy.createHierarchyStructure(forecastingSession.getSessionKey(), levels.toArray(new String[]
			{
			}));

			// create libraries - permalibs
			services.code.submitCode(forecastingSession.getSessionKey(), sb.toString(), true);

			// The specification is read again after submission, and the same values go to both
			// structure builders so both see the same level layout.
			ByVariable[] byvars = dataSpecification.getByVariables();
			boolean hasTop = dataSpecification.hasTopLevel();
			boolean hasLeaf = dataSpecification.hasLeafLevel();
			boolean hasBy = dataSpecification.hasByLevels();
			int nDep = dataSpecification.getDependentVariables().length;

			// create project settings structure
			services.projectSettings.createPreferencesStructure(forecastingSession.getSessionKey(), byvars, hasTop, hasBy, hasLeaf, nDep);
			//create notes structure
			services.note.createNotesStructure(forecastingSession.getSessionKey(), byvars, hasTop, hasBy, hasLeaf, nDep);

		}
		catch (CheckedExceptionWrapper ex)
		{
			// Service failures surface as ForecastingProjectException. A
			// DataSpecificationException from the specification calls passes through unchanged.
			throw new ForecastingProjectException(ex);
		}
	}

	/**
	 * Stores and validates the specification. When a session exists, it then saves the project
	 * state, links the specification back to this project and, for a project still below stage 1,
	 * builds the directory structure. If any of those remote steps fails, both the field and the
	 * stored name are reset to null before the failure is rethrown as DataSpecificationException.
	 */
	public void setDataSpecification(com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification dataSpecification, boolean openingProject)
	 throws DataSpecificationException
	{

		this.dataSpecification = (DataSpecificationImpl) dataSpecification;
		// The name is recorded before validation, so the state written by services.project.save
		// below already carries it.
		this.state.dataSpecificationName = dataSpecification.getSystemName();
		dataSpecification.validate();

		if (forecastingSession != null)
		{
			try
			{
				// The true flag matches the metadata-only save in save(boolean); the full save
				// there passes false.
				services.project.save(forecastingSession.getSessionKey(), persistenceLocation, state,true);
				((DataSpecificationImpl) dataSpecification).setCurrentProject(this);
				isSaved=false;
				
				// Only a project still at stage 0 gets its directories, libraries and catalogs
				// created; a project at stage 1 or higher skips this.
				if (getStage() < 1)
				{
					createDirectoryStructure();
				}
			}
			catch (Exception e)
			{
				this.dataSpecification = null;
				this.state.dataSpecificationName = null;
				throw new DataSpecificationException(e);
			}
		}
	}

	/**
	 * Stores the specification through setDataSpecification and persists it. It then discards the
	 * cached procedure settings and loads them again, so the start, end and horizon defaults are
	 * computed from the new time ID.
	 */
	public void saveDataSpecification(com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification dataSpecification)
	 throws DataSpecificationException
	{
		this.setDataSpecification(dataSpecification, false);
		dataSpecification.save();

		procSettings = null;
		try
		{
			// Called for its side effects: the reload fills the date defaults and submits the
			// macro variables for every setting.
			this.getProjectProcedureSettings();
		}
		catch (ForecastingProjectException ex)
		{
			throw new DataSpecificationException(ex);
		}
	}

	/**
	 * Public entry point. It always revalidates the current data specification before saving.
	 */
	public void saveProjectPreferences(ProjectPreferences preferences) throws ForecastingProjectException
	{
		boolean includeDataSpecificationValidation = true;
		saveProjectPreferences(preferences, includeDataSpecificationValidation);
	}

	/**
	 * Checks that a global model repository and model selection list are named
	 * when diagnose mode is disabled.
	 */
	private void validateProjectPreferences(ProjectPreferences prefs) throws ForecastingProjectException
	{
		// The names are checked only when settings exist and diagnose is off; with diagnose on,
		// empty names are allowed. Example: UseDiagnoseOption false with an empty repository name
		// throws before saveProjectPreferences changes anything.
		if (prefs.getProcedureSettings() != null && 
			!prefs.getProcedureSettings().getProcedureSettingValueAsBoolean("UseDiagnoseOption")) {
			String gRN = prefs.getModelRepositoryName();
			if (gRN == null || gRN.length() <= 0) {
				throw new ForecastingProjectException(new IllegalStateException("Diagnose mode is disabled but global model repository name is empty: " + gRN));
			}
			String gMSLN = prefs.getModelSelectionListName();
			if (gMSLN == null || gMSLN.length() <= 0) {
				throw new ForecastingProjectException(new IllegalStateException("Diagnose mode is disabled but global model selection list name is empty: " + gMSLN));
			}
		}
	}

	/**
	 * Validates, saves and applies new preferences, then moves the project stage back to the
	 * earliest procedure the change affects. The highest dirty procedure in the new settings
	 * decides both whether library declarations are regenerated and the new stage. Without a
	 * session only the final steps run: the field is replaced, the project is touched and the
	 * settings cache is cleared. Clearing procSettings at the end makes the next read go through
	 * getProjectProcedureSettings again.
	 */
	public void saveProjectPreferences(ProjectPreferences newProjectPreferences, boolean includeDataSpecificationValidation)
	 throws ForecastingProjectException
	{
		
		validateProjectPreferences(newProjectPreferences);
		if (forecastingSession != null)
		{
			try
			{
				if (includeDataSpecificationValidation)
				{
					DataSpecification ds = openDataSpecification();
					if (ds != null)
						ds.validate();
				}

				// Loaded settings are attached to the current preferences first, so
				// updateDependentProjectProcedureSettings below has a cached procSettings to
				// adjust.
				if (this.projectPreferences.getProcedureSettings() == null)
				{
					this.projectPreferences.setProjectProcedureSettings(this.getProjectProcedureSettings());
				}
				procSettings= projectPreferences.getProcedureSettings();
				// Fills the defaults of disabled start and end settings in the current settings,
				// not the new ones.
				updateDependentProjectProcedureSettings();            
				
				// Integer.MAX_VALUE remains when the new preferences carry no settings. That value
				// falls to the default branch of the switch below and cuts the stage to 0.
				int task = Integer.MAX_VALUE;
				boolean destructiveDiagnose = false;
				if (newProjectPreferences.getProcedureSettings() != null)
				{
					task = newProjectPreferences.getProcedureSettings().getHighestDirtyProcedure();
					ProcedureSetting backOption = newProjectPreferences.getProcedureSettings().getProcedureSetting("BackOption" );
					// A changed back option is checked against the cached minNobs without a server
					// query. This may lower the value inside the new preferences before they are
					// saved.
					if (backOption != null && backOption.isDirty()) {
						validateAndResetBackOption(newProjectPreferences, false);
					}
				}

				// Tasks -1, 4 and 5 save and submit an empty declaration. Any other task
				// regenerates the full declaration from getLibrariesDeclarationStatement.
				String librariesDeclaration = null;
				if ((task == -1) || // nothing changed
				 (task == 4) || // something in event processor changed - does not affect if metadata are re-applied
				 (task == 5))   // ovverride update dependent upon future changes to upstream stages.  Will check and if needed, roll back 
				{
					librariesDeclaration = "";
				}
				else
				{
					librariesDeclaration = getLibrariesDeclarationStatement();
				}

            /**
             * Call the according process in the midtier service to save the
             * project preferences.
             */

				services.projectSettings.saveProjectPreferences(forecastingSession.getSessionKey(), persistenceLocation, newProjectPreferences);
            
				/**
				 * Next write the libnames code into the project directory.
				 */
				services.projectSettings.saveLibraryDeclarations(forecastingSession.getSessionKey(), persistenceLocation, librariesDeclaration);

				// The same text is submitted now, so the running session matches what was stored
				// on the server.
				services.code.submitCode(forecastingSession.getSessionKey(), librariesDeclaration, true);

				// update last saved settings
				ProcedureSettings newProcedureSettings = newProjectPreferences.getProcedureSettings();
				// Saves the settings to the server and submits macro assignments for dirty
				// settings only. The dirty flags must still be set at this point, which is why
				// clearing them comes afterwards.
				setProjectProcedureSettings(newProcedureSettings);
				// clear project proc settings dirty flags
				if (newProjectPreferences.getProcedureSettings() != null)
					newProjectPreferences.getProcedureSettings().clearDirty();
				
				//get current stage
				int newStage = getStage();
				
				//task->stage translation
				//-1->no changes
				//1->1
				//2->2
				//3->4
				//4->5
				//5->6 when overrides are present
				//default->0->project editable
				
				switch (task) {
					case -1:					
						break;
					case 1:
						// Example: a project at stage 5 with task 2 dirty drops to min(5, 2) = 2;
						// a project already at stage 1 stays at 1.
						newStage = Math.min(newStage, 1) ;
						break;
					case 2:
						newStage = Math.min(newStage, 2) ;
						break;
					case 3:
						newStage = Math.min(newStage, 4) ;
						break;
					case 4:
						newStage = Math.min(newStage, 5) ;
						break;
					case 5:
						// Task 5 lowers the stage only when it is above 6 and statistical
						// overrides exist; in every other case the stage is left unchanged.
						if (newStage > 6){
							OverrideProcessor op= openDataSpecification().getHierarchy().getOverrideProcessor();
							if (op.isAnyOverridePresent(0))
							newStage = 6;  
						}
						break;
					default:
						// Any other task value, including Integer.MAX_VALUE, returns the project
						// to stage 0.
						newStage = Math.min(newStage, 0) ;						
				}
				
				
				// Unit stages are updated only for a project past stage 0, and that project passes
				// a destructive flag of false. A stage-0 project passes its stored destructive
				// flag instead, so setStages keeps it.
				boolean updateUnitStages = false;
				if (getStage() > 0)
				{
					updateUnitStages = true;
				}
				else
				{
					destructiveDiagnose = this.destructiveDiagnoseFlag;
				}
				this.setStages(new int[]
				{ newStage }, updateUnitStages, destructiveDiagnose);
				// Updates lastPreferenceUpdated, so the model repository and custom repository
				// caches reload on their next access.
				setLastProjectPreferencesUpdated();
			}
			catch (CheckedExceptionWrapper e)
			{
				throw new ForecastingProjectException(e);
			}
			catch (ForecastingHierarchyException e)
			{
				throw new ForecastingProjectException(e);
			}
            catch (DataSpecificationInvalidException e)
			{
				throw new ForecastingProjectException(e);
			}
		}
		// These last steps run whether or not a session exists.
		projectPreferences = newProjectPreferences;
		updateLastModifiedTime();
		this.procSettings = null; // clear a copy of preferences
	}
 

	/**
	 * Full save with no BY-value validation. DataSpecificationInvalidException is rewrapped here
	 * because this signature declares only ForecastingProjectException.
	 */
	public void save() throws ForecastingProjectException
	{
		try
		{
			save(false);
		}
		catch (DataSpecificationInvalidException e)
		{
			throw new ForecastingProjectException(e);
		}
	}

	/**
	 * Saves in one of three ways. A project whose specification is missing or at stage 0 saves
	 * nothing. If only metadata changed since the last full save, only the state record is
	 * written. Otherwise a full save rewrites the specification, the preferences, the filters, one
	 * batch program per task code and the state record, then resubmits the stage statement.
	 * DataSpecificationInvalidException passes through; any other failure is wrapped with the
	 * project name.
	 */
	public void save(boolean createBatchCodeOnly) throws ForecastingProjectException, DataSpecificationInvalidException
	{
		try
		{
			DataSpecification dataspec = openDataSpecification();
			// project is uninitialized
			if (dataspec == null || dataspec.getStage() == 0)
			{
				return;
			}
			// Example: after a full save, setNote clears isMetadataSaved, so the next save writes
			// only the state record and returns.
			if (isSaved)
			{
				if (!isMetadataSaved)
				{
					services.project.save(forecastingSession.getSessionKey(), persistenceLocation, state,true);
					isMetadataSaved = true;
				}
				return;
			}
			// force dataspec save, in case the user made changes to dataspec
			// such as adding or removing dependent variables etc.
			boolean createDirectoryStructure = false;
			// A project at stage 0 asks for the hierarchy with directory creation enabled.
			if (getStage() == 0) {
				createDirectoryStructure = true;
			}

			// just-in-case as above
			((DataSpecificationImpl) dataspec).getHierarchy(createDirectoryStructure);
			dataspec.save();

			// validate the by variable values when only batch code is created
			if (createBatchCodeOnly)
			{
				((DataSpecificationImpl) dataspec).validateByVariableValues(dataspec.getByVariables());
			}

			boolean batchMode = true;
			
        		// Saving the current preferences again also resubmits macro variables and may
        		// adjust the stage according to the dirty settings.
        		saveProjectPreferences(this.openProjectPreferences());                
			
			// Filters are saved, and their remote state is copied into state, before
			// services.project.save below, so the stored record includes them.
			if (filterProcessor != null)
			{
				((FilterProcessorImpl)filterProcessor).saveFilters();
				state.remoteFilterProcessor = ((FilterProcessorImpl)filterProcessor).getState();
			}
			
			// One batch program per task code, each generated in batch mode so it carries its own
			// library, catalog and cleanup code. Every program except the one for 106 goes through
			// LineWrapper.
			services.project.saveBatchCode(forecastingSession.getSessionKey(), persistenceLocation,
			LineWrapper.wrapLines(getCode(100, batchMode)),
			LineWrapper.wrapLines(getCode(101, batchMode)),
			LineWrapper.wrapLines(getCode(102, batchMode)),
			LineWrapper.wrapLines(getCode(103, batchMode)),
			LineWrapper.wrapLines(getCode(104, batchMode)),
			LineWrapper.wrapLines(getCode(105, batchMode)),
			getCode(106, batchMode),
			LineWrapper.wrapLines(getCode(110, batchMode)),
			LineWrapper.wrapLines(getCode(111, batchMode)),
			LineWrapper.wrapLines(getCode(112, batchMode)),
			LineWrapper.wrapLines(getCode(113, batchMode)),
			LineWrapper.wrapLines(getCode(114, batchMode)),
			LineWrapper.wrapLines(getCode(115, batchMode)),
			LineWrapper.wrapLines(getCode(116, batchMode)),
			LineWrapper.wrapLines(getCode(120, batchMode)),
			LineWrapper.wrapLines(getCode(121, batchMode)),
			LineWrapper.wrapLines(getCode(124, batchMode)));

			// The stage statement is resubmitted so _project.stage on the server matches state;
			// getStagePersistedOnServer reads that data set.
			services.project.save(forecastingSession.getSessionKey(), persistenceLocation, state,false);
            executeSASCode(getStageStatement(getStage()));
            isSaved=true;
		}
		catch (DataSpecificationInvalidException e1)
		{
			throw e1;
		}
		catch (Exception e)
		{
			throw new ForecastingProjectException("Project: " + getSystemName() + " can not be saved.",
			85, null, e);
		}
	}

     

	/**
	 * Passes the three names straight to the model service and returns its result array. Service
	 * failures become ForecastingProjectException.
	 */
	private String[] copyModelRepository(String from, String to, String exclude)
	 throws ForecastingProjectException
	{
		try
		{
			return services.model.copyModelRepository(forecastingSession.getSessionKey(), from, to, exclude);
		}
		catch (CheckedExceptionWrapper e)
		{
			throw new ForecastingProjectException(e);
		}
	}

	/**
	 * Copies the given repository into the editable project repository, with the combined project
	 * repository passed as the exclude argument.
	 */
	public String[] importModelRepository(String from) throws ForecastingProjectException
	{
		return copyModelRepository(from, "_project.projectmodrep", "_project.projectmodcombrep");
	}

	/**
	 * Copies the editable project repository to the target, with the target itself passed as the
	 * exclude argument.
	 */
	public String[] exportModelRepository(String to) throws ForecastingProjectException
	{
		return copyModelRepository("_project.projectmodrep", to, to);
	}

	public com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject cloneProject()
	{
		return null;
	}

	public String getSystemName()
	{
		return this.state.systemName;
	}

	public String getNote()
	{
		return this.state.note;
	}

	/**
	 * Marks only the metadata as unsaved, so save writes the state record without regenerating the
	 * batch programs.
	 */
	public void setNote(String note) throws ForecastingProjectException
	{
		this.state.note = note;
		isMetadataSaved = false;
	}

	/**
	 * Startup and shutdown code is held by the project service for this session. These accessors
	 * only forward calls and wrap failures.
	 */
	public String getStartSASCode() throws ForecastingProjectException
	{
		try
		{
			return services.project.loadStartupCode(forecastingSession.getSessionKey());
		}
		catch (CheckedExceptionWrapper e)
		{
			throw new ForecastingProjectException(e);
		}
	}

	public String getExitSASCode() throws ForecastingProjectException
	{
		try
		{
			return services.project.loadShutdownCode(forecastingSession.getSessionKey());
		}
		catch (CheckedExceptionWrapper e)
		{
			throw new ForecastingProjectException(e);
		}
	}

	public String getCachedExitSASCode() throws ForecastingProjectException
	{
		try
		{
			return services.project.getCachedShutdownCode(forecastingSession.getSessionKey());
		}
		catch (CheckedExceptionWrapper e)
		{
			throw new ForecastingProjectException(e);
		}
	}

	public void setStartSASCode(String code) throws ForecastingProjectException
	{
		try
		{
			services.project.saveStartupCode(forecastingSession.getSessionKey(), code);
		}
		catch (CheckedExceptionWrapper e)
		{
			throw new ForecastingProjectException(e);
		}
	}

	/**
	 * applyImmediately is passed to the service unchanged.
	 */
	public void setExitSASCode(String code, boolean applyImmediately) throws ForecastingProjectException
	{
		try
		{
			services.project.saveShutdownCode(forecastingSession.getSessionKey(), code, applyImmediately);
		}
		catch (CheckedExceptionWrapper e)
		{
			throw new ForecastingProjectException(e);
		}
	}

	/**
	 * Submits the code and returns the service's boolean result. save uses it to push the stage
	 * statement, and removeCHOOSEFromMSLs uses it once per selection list.
	 */
	public boolean executeSASCode(String code) throws ForecastingProjectException
	{
		try
		{
			return services.code.submitCode(forecastingSession.getSessionKey(), code, true);
		}
		catch (CheckedExceptionWrapper e)
		{
			throw new ForecastingProjectException(e);
		}
	}

	/**
	 * Requests the log with true, whereas run passes false right after submitting a task.
	 */
	public OutputLineHolder getSASLog() throws ForecastingProjectException
	{
		try
		{
			return services.code.getLog(forecastingSession.getSessionKey(), true);
		}
		catch (CheckedExceptionWrapper e)
		{
			throw new ForecastingProjectException(e);
		}
	}

	public OutputLineHolder getSASOutput() throws ForecastingProjectException
	{
		try
		{
			return services.code.getOutput(forecastingSession.getSessionKey());
		}
		catch (CheckedExceptionWrapper e)
		{
			throw new ForecastingProjectException(e);
		}
	}

	/**
	 * Delegates to the specification and rethrows its failure as ForecastingProjectException.
	 */
	public boolean isNewDataAvailable() throws ForecastingProjectException
	{
		boolean isNewDataAvailable = false;
		try
		{
			isNewDataAvailable = openDataSpecification().isNewDataAvailable();
		}
		catch (DataSpecificationException e1)
		{
			throw new ForecastingProjectException(e1);
		}
		return isNewDataAvailable;
	}

	/**
	 * Builds the ID statement for PROC TIMESERIES. It contains the time ID name, its interval, its
	 * format, acc= followed by the text getOptionAsString returns for the accumulation constant,
	 * the word notsorted, and any extra ID options from the settings. Missing pieces are checked
	 * in a fixed order: no time ID, then an empty interval name, then a missing format. Each
	 * failure uses code 301 with its own message.
	 */
	private String getTimeIDPartOfStatement() throws ForecastingProjectException {
		StringBuffer timeIDpart = new StringBuffer();
		TimeID timeID = dataSpecification.getTimeID();
		if (timeID != null) {
			String timeIntervalName;
			try {
				timeIntervalName = timeID.getTimeIntervalName();
			} catch (TimeIntervalException e) {
				throw new ForecastingProjectException(e);
			}
			if (!"".equals(timeIntervalName)) {
				timeIDpart.append("id ");
				timeIDpart.append(timeID.getSystemName().trim()).append(" ");
				timeIDpart.append("interval=").append(timeIntervalName);
				String format = timeID.getFormat();
				if (format != null && format.length() > 0) {
					timeIDpart.append(" format=").append(format);
					int accConstant = timeID.getDataVariablePreparationOptions().getAccumulationOption();
					String accOption;
					try {
						accOption = DataVariablePreparationOptions.getOptionAsString(accConstant);
					} catch (DataSpecificationException e) {
						throw new ForecastingProjectException(e);
					}
					timeIDpart.append(" acc=").append(accOption).append(" notsorted");
					// Append the project's additional ID statement options, if any.
					try {
						// The extra options are read through the session's current project rather
						// than this object, so they come from whichever project the session has
						// open.
						ProcedureSettings settings = dataSpecification.getForecastingSession().getCurrentProject()
								.openProjectPreferences().getProcedureSettings();
						if (settings != null) {
							// The extra options are appended directly after notsorted, so a
							// non-empty result must begin with its own space.
							String options = settings.getProcedureOptions(0, 7);
							if (options != null && options.length() > 0) {
								timeIDpart.append(options);
							}
						}
					} catch (Exception ex) {
						throw new ForecastingProjectException(ex);
					}
					timeIDpart.append(";\n");
					return timeIDpart.toString();
				}
				throw new ForecastingProjectException("Forecast can not be generated because time id format is missing",
						301);
			}
			throw new ForecastingProjectException("Forecast can not be generated because time interval is missing", 301);
		}
		throw new ForecastingProjectException("Forecast can not be generated because TimeID variable is missing", 301);
	}

	/**
	 * Returns " seasonality=" plus the time ID's seasonality, or an empty string when there is no
	 * time ID. getAccumulationStatement pastes it into each PROC TIMESERIES statement.
	 */
	private String getSeasonalityPartOfStatement() throws ForecastingProjectException {
		StringBuffer seasonality = new StringBuffer();
		TimeID timeID = dataSpecification.getTimeID();
		if (timeID != null) {
			seasonality.append(" seasonality=").append(timeID.getSeasonality());
		}
		return seasonality.toString();
	}

	/**
	 * Forces the next getProjectProcedureSettings call to load from the server again.
	 */
	public void resetProcedureSettings() {
		procSettings = null;
	}

	/**
	 * Loads preferences lazily and makes sure procedure settings and default settings are
	 * attached. After a fresh load the loaded settings are set to null, so the settings come from
	 * getProjectProcedureSettings, which fills date defaults and submits macro variables. Default
	 * settings come from ProcedureSettings.getDefaultSettingsForScope with scope 1.
	 */
	@Override
	public ProjectPreferences openProjectPreferences() throws ForecastingProjectException {
		if (projectPreferences == null) {
			try {
				projectPreferences = services.projectSettings.loadProjectPreferences(forecastingSession.getSessionKey(),
						persistenceLocation);
				projectPreferences.setProjectProcedureSettings(null);
			} catch (Exception e) {
				throw new ForecastingProjectException(e);
			}
		}
		if (projectPreferences.getProcedureSettings() == null) {
			projectPreferences.setProjectProcedureSettings(getProjectProcedureSettings());
		}
		if (projectPreferences.getDefaultProcedureSettings() == null) {
			projectPreferences.setDefaultProjectProcedureSettings(ProcedureSettings.getDefaultSettingsForScope(1));
		}
		return projectPreferences;
	}

	@Override
	public ModelsRepository getProjectModelsEditableRepository() throws ForecastingProjectException {
		// Reloads when nothing is cached or when preferences changed after the last load. In the
		// second case the combined repository is also dropped, because the shared stamp set below
		// would otherwise hide that it is out of date.
		if (projectModelsEditableRepository == null || lastProjectModelsRepository < lastPreferenceUpdated) {
			if (lastProjectModelsRepository < lastPreferenceUpdated) {
				projectModelsCombinedRepository = null;
			}
			projectModelsEditableRepository = ModelsRepositoryImpl.getModelRepository(forecastingSession,
					getProjectModelsEditableRepositoryName());
			lastProjectModelsRepository = System.currentTimeMillis();
		}
		return projectModelsEditableRepository;
	}

	@Override
	public ModelsRepository getProjectModelsCombinedRepository() throws ForecastingProjectException {
		// Mirror of the editable getter: a stale stamp drops the editable copy so that both
		// repositories reload after a preferences change.
		if (projectModelsCombinedRepository == null || lastProjectModelsRepository < lastPreferenceUpdated) {
			if (lastProjectModelsRepository < lastPreferenceUpdated) {
				projectModelsEditableRepository = null;
			}
			projectModelsCombinedRepository = ModelsRepositoryImpl.getModelRepository(forecastingSession,
					getProjectModelsCombinedRepositoryName());
			lastProjectModelsRepository = System.currentTimeMillis();
		}
		return projectModelsCombinedRepository;
	}

	@Override
	public ModelsRepository getDefaultModelsRepository() throws ForecastingProjectException {
		// Loaded once and kept for the life of the object; preferences changes do not reload it.
		if (defaultModelsRepository == null) {
			defaultModelsRepository = ModelsRepositoryImpl.getModelRepository(forecastingSession, "Sashelp.Hpfdflt");
		}
		return defaultModelsRepository;
	}

	// Reloads the custom models repository when the preferences changed since
	// the last check.
	private void refreshCustomModelsRepository() throws ForecastingProjectException {
		// Example: customChecked starts at -1, so the first call reads preferences. A later call
		// checks again only if setLastProjectPreferencesUpdated ran after the previous check.
		if (customChecked < 0L || customChecked < lastPreferenceUpdated) {
			String name = null;
			ProjectPreferences preferences = openProjectPreferences();
			if (preferences != null) {
				// The name counts as no custom repository when the selection list option is
				// disabled, when it names the default repository in any letter case, or when it is
				// empty after trimming.
				name = ConversionUtility.nullFilter(preferences.getModelRepositoryName()).trim();
				if (!preferences.getProcedureSettings().getProcedureSetting("SelectionListOption").isEnabled()
						|| name.equalsIgnoreCase("SASHELP.HPFDFLT") || name.length() == 0) {
					name = null;
				}
			}
			if (name != customModelsRepositoryName) {
				customModelsRepositoryName = name;
				if (name == null) {
					customModelsRepository = null;
				} else {
					customModelsRepository = ModelsRepositoryImpl.getModelRepository(forecastingSession, name);
				}
			}
			// The check time is recorded even when nothing changed, so the next check waits for
			// another preferences update.
			customChecked = System.currentTimeMillis();
		}
	}

	@Override
	public String getCustomModelsRepositoryName() throws ForecastingProjectException {
		refreshCustomModelsRepository();
		return customModelsRepositoryName;
	}

	@Override
	public ModelsRepository getCustomModelsRepository() throws ForecastingProjectException {
		refreshCustomModelsRepository();
		return customModelsRepository;
	}

	@Override
	public String getDefaultModelsRepositoryName() {
		return "Sashelp.Hpfdflt";
	}

	@Override
	public ModelSelectionList getDefaultModelSelectionList() throws ForecastingProjectException {
		// Looks up the selection list named Best in the default repository once and caches it.
		if (defaultModelSelectionList == null) {
			try {
				defaultModelSelectionList = getDefaultModelsRepository().getModelSelectionList("Best");
			} catch (ModelsRepositoryException e) {
				throw new ForecastingProjectException(e);
			}
		}
		return defaultModelSelectionList;
	}

	@Override
	public String getDefaultModelSelectionListName() {
		return "Best";
	}

	private String getSelectForecastOptions() {
		StringBuffer options = new StringBuffer();
		try {
			ProcedureSettings settings = openProjectPreferences().getProcedureSettings();
			if (settings != null) {
				String value = settings.getProcedureOptions(2, 6);
				if (value != null && value.length() > 0) {
					options.append(" forecastoptions");
					options.append(value);
					options.append(";\n");
				}
				StringBuffer diagnose = new StringBuffer();
				value = settings.getProcedureOptions(2, 12);
				if (value != null && value.length() > 0) {
					diagnose.append(value);
				}
				ProcedureSetting setting = settings.getProcedureSetting("SeasonalityTestOption");
				if (setting != null) {
					diagnose.append(" seasontest=");
					if (setting.isEnabled()) {
						diagnose.append("(siglevel=&").append(setting.getMacroVariableName()).append(")");
					} else {
						diagnose.append("none");
					}
				}
				if (diagnose.length() > 0) {
					options.append(" diagnose");
					options.append(diagnose);
					options.append(";\n");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return options.toString();
	}

	/**
	 * Emits catname statements that concatenate repositories. The combined project catalog lists
	 * the editable project catalog, the custom repository when one is configured, and the default
	 * repository read-only. Each top, BY and leaf level then gets a LevModRep catalog that lists
	 * its AutoLevModRep before the combined project catalog. Example without a custom repository:
	 * catname _project.ProjectModCombRep ( _project.ProjectModRep sashelp.hpfdflt
	 * (ACCESS=READONLY) ); followed by one line each for the existing levels.
	 */
	public String getPermamentCatalogDeclarationStatement() throws ForecastingProjectException {
		StringBuffer decl = new StringBuffer();

		decl.append(SasComment.getMajor("DECLARING CATALOG ENTRIES FOR MODEL REPOSITORIES."));

		decl.append(SasComment.getMinor("Concatenate default hpf model repositry with the project."));
		decl.append("catname ").append(getProjectModelsCombinedRepositoryName()).append(" ( ")
				.append(getProjectModelsEditableRepositoryName());
		String customRepository = getCustomModelsRepositoryName();
		if (customRepository != null) {
			decl.append(" ").append(customRepository).append(" ");
		}
		decl.append(" sashelp.hpfdflt (ACCESS=READONLY)");
		decl.append(" );\n");

		// Each level repository is concatenated with the combined project
		// repository.
		if (hasTopLevel()) {
			decl.append("catname _top.").append("LevModRep").append("( _top.").append("AutoLevModRep")
					.append(" ").append(getProjectModelsCombinedRepositoryName()).append(" );\n");
		}
		if (hasByLevels()) {
			// BY levels use each BY variable's trimmed library name as the libref; those are the
			// same librefs getLibrariesDeclarationStatementWithoutCatalogs assigns.
			ByVariable[] byVariables = dataSpecification.getByVariables();
			for (int i = 0; i < byVariables.length; i++) {
				decl.append("catname ").append(byVariables[i].getLibName().trim()).append(".").append("LevModRep")
						.append(" ( ").append(byVariables[i].getLibName().trim()).append(".")
						.append("AutoLevModRep").append(" ")
						.append(getProjectModelsCombinedRepositoryName()).append(");\n");
			}
		}

		if (hasLeafLevel()) {
			decl.append("catname _leaf.").append("LevModRep").append("( _leaf.").append("AutoLevModRep")
					.append(" ").append(getProjectModelsCombinedRepositoryName()).append(" );\n");
		}

		decl.append(SasComment.getMajor("DONE WITH CATALOG DECLARATIONS."));
		return decl.toString();
	}

	/**
	 * Creates an empty work.TemLevModRep catalog per level, with _top, the trimmed BY library name
	 * or _leaf as suffix. It then redefines each one as a concatenation of itself followed by that
	 * level's LevModRep, so entries in the temporary catalog are listed before the level's
	 * permanent models.
	 */
	private String getTemporaryCatalogCreationAndDeclarationStatement() throws ForecastingProjectException {
		StringBuffer s = new StringBuffer();
		s.append(SasComment.getMinor("Initializing and emptying catalog entry for temporary level model repository."));

		if (hasTopLevel()) {
			// Each catalog is created by copying one entry out of sashelp.hpfdflt and then
			// deleting that entry, which leaves the catalog present but empty.
			// getPermamentCatalogCreationStatment uses the same pattern.
			s.append("proc catalog catalog=work.").append("TemLevModRep").append("_top").append(";\n")
					.append("copy in=sashelp.hpfdflt out=work.").append("TemLevModRep").append("_top")
					.append(";\n").append("select airline.xml;\n").append("run;\n").append("delete airline.xml;\n")
					.append("run;\n").append("quit;\n");
		}

		// The BY variables are read before the hasByLevels check and reused by the declaration
		// loop further down.
		ByVariable[] byVariables = dataSpecification.getByVariables();
		if (hasByLevels()) {
			for (int i = 0; i < byVariables.length; i++) {
				s.append(SasComment
						.getMinor("Initializing and emptying catalog entry for level model repository."));
				s.append("proc catalog catalog=work.").append("TemLevModRep")
						.append(byVariables[i].getLibName().trim()).append(";\n")
						.append("copy in=sashelp.hpfdflt out=work.").append("TemLevModRep")
						.append(byVariables[i].getLibName().trim()).append(";\n").append("select airline.xml;\n")
						.append("run;\n").append("delete airline.xml;\n").append("run;\n").append("quit;\n");
			}
		}

		if (hasLeafLevel()) {
			s.append(SasComment.getMinor("Initializing and emptying catalog entry for _leaf level model repository."));
			s.append("proc catalog catalog=work.").append("TemLevModRep").append("_leaf").append(";\n")
					.append("copy in=sashelp.hpfdflt out=work.").append("TemLevModRep").append("_leaf")
					.append(";\n").append("select airline.xml;\n").append("run;\n").append("delete airline.xml;\n")
					.append("run;\n").append("quit;\n");
		}

		s.append(SasComment.getMajor("DECLARING CATALOG ENTRIES FOR MODEL REPOSITORIES."));
		s.append(SasComment
				.getMinor("Concatenate temporary level model repositories with automatic level repositories."));
		if (hasTopLevel()) {
			s.append("catname work.").append("TemLevModRep").append("_top").append("( work.")
					.append("TemLevModRep").append("_top").append(" _top.").append("LevModRep")
					.append(" );\n");
		}
		if (hasByLevels()) {
			for (int i = 0; i < byVariables.length; i++) {
				s.append("catname work.").append("TemLevModRep").append(byVariables[i].getLibName().trim())
						.append("( work.").append("TemLevModRep").append(byVariables[i].getLibName().trim())
						.append(" ").append(byVariables[i].getLibName().trim()).append(".")
						.append("LevModRep").append(" );\n");
			}
		}
		if (hasLeafLevel()) {
			s.append("catname work.").append("TemLevModRep").append("_leaf").append("( work.")
					.append("TemLevModRep").append("_leaf").append(" _leaf.").append("LevModRep")
					.append(" );\n");
		}
		s.append(SasComment.getMajor("DONE WITH TEMPORARY CATALOG CREATION AND DECLARATIONS."));
		return s.toString();
	}

	/**
	 * Builds creation code for the permanent catalogs: the editable project repository, and
	 * AutoLevModRep under _top, under each BY library and under _leaf. Each is left empty.
	 * getPrepareDataStatement includes this only when createPermamentRepositories is true, and
	 * every call from getCode passes false; createDirectoryStructure uses it directly.
	 */
	private String getPermamentCatalogCreationStatment() throws ForecastingProjectException {
		StringBuffer statement = new StringBuffer();

		// Project model repository.
		statement.append(SasComment.getMinor("Initializing and emptying catalog entry for project model repository."));
		statement.append("proc catalog catalog=").append(getProjectModelsEditableRepositoryName()).append(";\n")
				.append("copy in=sashelp.hpfdflt out=").append(getProjectModelsEditableRepositoryName())
				.append(";\n").append("select airline.xml;\n").append("run;\n").append("delete airline.xml;\n")
				.append("run;\n").append("quit;\n");

		if (hasTopLevel()) {
			statement.append(SasComment
					.getMinor("Initializing and emptying catalog entry for _top level model repository."));
			statement.append("proc catalog catalog=_top.").append("AutoLevModRep").append(";\n")
					.append("copy in=sashelp.hpfdflt out=_top.").append("AutoLevModRep").append(";\n")
					.append("select airline.xml;\n").append("run;\n").append("delete airline.xml;\n")
					.append("run;\n").append("quit;\n");
		}

		// One model repository per BY level.
		if (hasByLevels()) {
			ByVariable[] byVariables = dataSpecification.getByVariables();
			for (int i = 0; i < byVariables.length; i++) {
				statement
						.append(SasComment.getMinor("Initializing and emptying catalog entry for level model repository."));
				statement.append("proc catalog catalog=").append(byVariables[i].getLibName().trim()).append(".")
						.append("AutoLevModRep").append(";\n").append("copy in=sashelp.hpfdflt out=")
						.append(byVariables[i].getLibName().trim()).append(".").append("AutoLevModRep")
						.append(";\n").append("select airline.xml;\n").append("run;\n")
						.append("delete airline.xml;\n").append("run;\n").append("quit;\n");
			}
		}

		// Create the model repository for the leaf.
		if (hasLeafLevel()) {
			statement
					.append(SasComment.getMinor("Initializing and emptying catalog entry for _leaf level model repository."));
			statement.append("proc catalog catalog=_leaf.").append("AutoLevModRep").append(";\n")
					.append("copy in=sashelp.hpfdflt out=_leaf.").append("AutoLevModRep").append(";\n")
					.append("select airline.xml;\n").append("run;\n").append("delete airline.xml;\n").append("run;\n")
					.append("quit;\n");
		}
		return statement.toString();
	}

	/**
	 * Produces the data preparation program, in this order: validation, library declarations at
	 * stage 0 only, macro assignments for all settings, optional permanent catalog creation,
	 * catalog declarations, temporary catalogs, a copy of the sorted input into _project.DATA,
	 * accumulation and aggregation, and a stage 1 statement. As a side effect it stores a
	 * declaration bundle on the server before returning.
	 */
	public String getPrepareDataStatement(boolean batchMode, boolean createPermamentRepositories)
			throws ForecastingProjectException {
		// 1. Checks to see if the current data specification matches our
		// data layout
		try {
			makeSureDataSpecificationIsValid();
		} catch (DataSpecificationException e) {
			throw new ForecastingProjectException(e);
		}

		StringBuffer s = new StringBuffer();

		// 2: Make sure that we always updated the libraries
		// declaration on the server
		// ** Do the libname statements only if we are at the first
		// stage.
		String librariesDeclarationWithoutCatalogs = getLibrariesDeclarationStatementWithoutCatalogs(true);
		// The library declarations are always computed, even though only stage 0 appends them
		// here, because the copy saved on the server below includes them.
		if (state.getStage() == 0) {
			s.append(librariesDeclarationWithoutCatalogs);
		}
		String projectProcedureSettingsStatement = getProjectProcedureSettingsStatement(
				openProjectPreferences().getProcedureSettings(), false);
		s.append(projectProcedureSettingsStatement);

		// Create permanent model repository catalog entries.
		if (createPermamentRepositories) {
			String permamentCatalogCreationStatement = getPermamentCatalogCreationStatment();
			s.append(permamentCatalogCreationStatement);
		}

		// Declare permanent model repository catalog entries.
		String permamentCatalogDelarationStatement = getPermamentCatalogDeclarationStatement();
		s.append(permamentCatalogDelarationStatement);

		// Create/Declare temporary model repository catalog entries.
		String temporaryCatalogCreationAndDeclarationStatement = getTemporaryCatalogCreationAndDeclarationStatement();
		s.append(temporaryCatalogCreationAndDeclarationStatement);

		// The saved text holds, in order, the macro assignments, the libraries, the permanent
		// catalog declarations and the temporary catalog code. It has no permanent catalog
		// creation and no data steps.
		try {
			services.projectSettings.saveLibraryDeclarations(forecastingSession.getSessionKey(),
					persistenceLocation, projectProcedureSettingsStatement + librariesDeclarationWithoutCatalogs
							+ permamentCatalogDelarationStatement
							+ temporaryCatalogCreationAndDeclarationStatement);
		} catch (CheckedExceptionWrapper e) {
			throw new ForecastingProjectException(
					"Can not update libraries declaration on the server", 86,
					new String[] { "libraries.declaration" }, e);
		}

		// Copy the sorted data into the project library.
		String sortStatement = "data _project.DATA;\n  set _dataSp.DATA_SORTED;\n run;\n";

		s.append(sortStatement);

		// Create statements to accumulate and aggregate data.
		String accumulationAggregationCode = getAccumulationAggregationCode(false);
		s.append(accumulationAggregationCode);

		// Exports stage statements
		String stageStatement = getStageStatement(1);
		s.append(stageStatement);

		return s.toString();
	}

	/**
	 * Chains the date macro update, accumulation into the lowest level, index creation,
	 * preparation of every higher level, and the back option check. Example with three levels: the
	 * level at index 2 gets data and datasum indexes right after accumulation, levels 0 and 1 are
	 * then prepared and indexed, and the back reset code runs last over all accessible levels.
	 * ignoreStages is passed to each level's preparation.
	 */
	protected String getAccumulationAggregationCode(boolean ignoreStages) throws ForecastingProjectException {
		StringBuffer code = new StringBuffer();
		// Declare END macro.
		code.append(getENDMacro("_project", "DATA"));

		// create accumulation statement.
		code.append(getAccumulationStatement());

		ForecastingHierarchy forecastingHierarchy = null;
		HierarchyLevelImpl[] hierarchyLevels  = null;
		try {
			boolean createDirectoryStructure = false;
			// Uses the existing hierarchy; directory creation is turned off here.
			forecastingHierarchy = dataSpecification.getHierarchy(createDirectoryStructure);
			hierarchyLevels = (HierarchyLevelImpl[])forecastingHierarchy.getHierarchyLevels(); 

			// Create INDEX data to create SORTED/ACCUMULATED data.
			// Data must be accumulated to lowest level of the hierarchy.
			code.append(getIndexDataStatementForAccSource(hierarchyLevels[hierarchyLevels.length-1]));

			code.append(getIndexDatasetsStatements(hierarchyLevels, hierarchyLevels.length - 1,
					hierarchyLevels.length - 1, new String[] { "data", "datasum" }));
			// Prepare the data of every level above the lowest one.
			for (int i = 0; i < hierarchyLevels.length - 1; i++) {
				code.append(hierarchyLevels[i].getPrepareDataStatement(ignoreStages));
			}

			code.append(getIndexDatasetsStatements(hierarchyLevels, 0, hierarchyLevels.length - 2,
					new String[] { "data", "datasum" }));

			// Comes last because it reads DATASUM from every accessible level, including the ones
			// prepared just above.
			code.append(getBackOptionResetCode(hierarchyLevels, dataSpecification.getDependentVariables()));
			
		} catch (ForecastingException e) {
			throw new ForecastingProjectException("Cannot create code to aggregate data across the hiearchy", 192,
					null, e);
		}

		return code.toString();
	}

	/**
	 * Returns SAS code that reverts the back option to the maximum allowable value
	 * when it is not smaller than the minimum number of observations.
	 * 
	 * @param hierarchyLevels
	 * @param dependentVariables
	 * @return the SAS code
	 * @throws ForecastingException
	 */
	private StringBuffer getBackOptionResetCode(HierarchyLevelImpl[] hierarchyLevels,
			DependentVariable[] dependentVariables) throws ForecastingException {

		// Example: dependents a and b give where=(_NAME_='a' OR _NAME_='b'). If the smallest NOBS
		// across levels is 12 and HPF_BACK is 15, the code sets HPF_BACK to 11; with a minimum of
		// 0 or 1 it sets 0. The first dependent is read without a length check, so at least one
		// dependent variable is required.
		StringBuffer sb = new StringBuffer();

		try {

			// create the where statement
			StringBuffer whereDepStmt = new StringBuffer("where=(_NAME_=");
			whereDepStmt.append("'").append(dependentVariables[0].getSystemName()).append("'");
			for (int i = 1; i < dependentVariables.length; i++) {
				whereDepStmt.append("\n" + //
						"                                     OR _NAME_='");
				whereDepStmt.append(dependentVariables[i].getSystemName()).append("'");
			}
			whereDepStmt.append(")");

			sb.append(
					SasComment.getMinor("Validate HPF_BACK setting and reset it to maximum allowable value, if necessary"));
			StringBuffer concatList = new StringBuffer();
			for (int i = 0; i < hierarchyLevels.length; i++) {
				// Only accessible levels contribute a per-level minimum. Their work data set names
				// are collected in concatList for the combining step and for the final cleanup.
				if (hierarchyLevels[i].isAccessible()) {
					// specify output dataset names
					String outDs = hierarchyLevels[i].getLibName() + "_minNobs";
					sb.append("proc means data=").append(hierarchyLevels[i].getLibName())//
							.append(".DATASUM(").append(whereDepStmt).append(") noprint;\n");
					sb.append("  var NOBS;\n");
					sb.append("  output out=").append(outDs).append(" min=minNobs;\n");
					sb.append("run;\n");
					concatList.append(" ").append(outDs);
				}
			}
			sb.append("data _minNobs;\n");
			sb.append("  set").append(concatList).append(";\n");
			sb.append("run;\n");

			sb.append("proc means data=_minNobs noprint;\n");
			sb.append("  var minNobs;\n");
			// The overall minimum is kept in _project.minNobs, which validateAndResetBackOption
			// later queries as _project.minnobs.
			sb.append("  output out=_project.minNobs min=minNobs;\n");
			sb.append("run;\n");

			sb.append("data _null_;\n");
			sb.append("  set _project.minNobs;\n");
			sb.append("  if (&HPF_BACK >= minNobs) then do;\n");
			sb.append("    maxBack = max((minNobs-1),0);\n");
			sb.append("    put 'WARNING: Reverting BACK option to ' maxBack;\n");
			sb.append("    call symput('HPF_BACK', put(maxBack,BEST.));\n");
			sb.append("  end;\n");
			sb.append("run;\n");

			sb.append("proc datasets nolist nowarn library=work;\n");
			// Deletes the combined work data set and the per-level ones; the permanent
			// _project.minNobs is kept.
			sb.append("  delete _minNobs").append(concatList).append(";\n");
			sb.append("quit;\n");

		} catch (ForecastingException e) {
			throw e;
		}

		return sb;
	}

	/**
	 * Returns the index statements for accumulated source datasets; currently none
	 * are produced.
	 * 
	 * @param hierarchyLevelRmi The hierarchy level object for which to return create
	 *                          index statements.
	 */
	private StringBuffer getIndexDataStatementForAccSource(HierarchyLevelImpl hierarchyLevelRmi)
			throws ForecastingException {

		StringBuffer sb = new StringBuffer();

		return sb;
	}

	/**
	 * Emits index statements for each named data set on accessible levels from startIndex to
	 * endIndex inclusive, with the range clamped to the array. Example: start -1 and end 10 over
	 * three levels visits levels 0, 1 and 2; start 2 and end 1 emits nothing. A null level array
	 * is replaced by the hierarchy's levels.
	 */
	protected StringBuffer getIndexDatasetsStatements(HierarchyLevel[] levels, int startIndex, int endIndex,
			String[] datasets) throws ForecastingException {

		StringBuffer sb = new StringBuffer();

		if (levels == null)
			levels = openDataSpecification().getHierarchy().getHierarchyLevels();

		if (levels != null) {

			// loop through all the hierarchy levels
			for (int i = java.lang.Math.max(startIndex, 0); i <= java.lang.Math.min(endIndex,
					(levels.length - 1)); i++) {

				if (levels[i].isAccessible()) {

					// loop through the associated data sets
					for (int j = 0; j < datasets.length; j++) {
						sb.append(((HierarchyLevelImpl) levels[i]).createIndexStatement(datasets[j]));

					}
				}
			}
		}
		return sb;
	}

	/**
	 * Returns SAS code that updates the HPF_START, HPF_END and HPF_HORIZON_START
	 * macro variables from the time ID values of the given dataset.
	 * 
	 * @param libname     Library in which the dataset resides
	 * @param dataSetName Name of the dataset from which the dates are read
	 * @return the SAS code
	 */
	private String getENDMacro(String libname, String dataSetName) throws ForecastingProjectException {

		StringBuffer sb = new StringBuffer();

		DataSpecification ds = openDataSpecification();
		TimeID timeID = ds.getTimeID();

		String timeIDSystemName = timeID.getSystemName();
		String intervalName;
		try {
			intervalName = timeID.getTimeIntervalName();
		} catch (TimeIntervalException e2) {
			throw new ForecastingProjectException(e2);
		}
		String dateFormatLong = "";
		String literalSuffix = "";
		DateTime dateTime = timeID.getDateTime();
		// DATETIME time IDs produce literals ending in 'DT and formatted with datetime.; DATE time
		// IDs use 'D with date9. Any other kind throws before any code is built.
		if (dateTime == DateTime.DATETIME) {
			literalSuffix = "'DT";
			dateFormatLong = "datetime.";
		} else if (dateTime == DateTime.DATE) {
			literalSuffix = "'D";
			dateFormatLong = "date9.";
		} else {
			throw new ForecastingProjectException(new TimeIntervalException(TimeIntervalMessage.DATE_TIME_UNKNOWN));
		}
		// find the first, last and lead dates
		sb.append(SasComment.getMinor("Update HPF_START, HPF_END and HPF_HORIZON_START macros variables"));
		// The data step keeps the smallest and largest time ID seen, and the latest time ID at
		// which at least one dependent is present. At end of file each is aligned with intnx and
		// written as a quoted literal. Each macro variable is set only when its *_ENABLED macro
		// variable is 0, so user-set values stay in place.
		sb.append("data _NULL_;\n");
		sb.append("set ").append(libname).append(".").append(dataSetName).append(" end=_eof;\n");

		sb.append("retain _firstdate 1e99 _leaddate . _lastdate -1e99;\n");
		sb.append("if ").append(timeIDSystemName).append(" < _firstdate then _firstdate=").append(timeIDSystemName)
				.append(";\n");
		sb.append("if ").append(timeIDSystemName).append(" > _lastdate  then _lastdate=").append(timeIDSystemName)
				.append(";\n");
		// Example with three dependents x, y and z: nmiss(x,y,z) < 3 is true when at least one of
		// them is present. A line break is inserted before the name at index 50, 100 and so on,
		// keeping long lists on short lines.
		sb.append("if nmiss(");
		DependentVariable[] deps = ds.getDependentVariables();
		for (int i = 0; i < deps.length; i++) {
			if (i > 0) {
				sb.append(",");
				if (i % 50 == 0) {
					sb.append("\n");
				}
			}
			sb.append(deps[i].getSystemName());
		}
		sb.append(") < ").append(deps.length);
		sb.append(" & (nmiss(_leaddate) | ").append(timeIDSystemName).append(" > _leaddate)")//
				.append(" then _leaddate=").append(timeIDSystemName).append(";\n");

		// at the end, set the macro variables that are not enabled
		sb.append("if _EOF then do;\n");

		sb.append(" _firstdate = intnx(\"").append(intervalName).append("\", _firstdate, 0);\n");
		sb.append(" _text = \"'\" || left(putn(_firstdate, '").append(dateFormatLong).append("'))");
		sb.append(" || \"").append(literalSuffix).append("\";\n");
		sb.append(" if &HPF_START_ENABLED = 0 then\n");
		sb.append("  CALL SYMPUT('HPF_START', _text);\n");

		sb.append(" _lastdate = intnx(\"").append(intervalName).append("\", _lastdate, 0, \"E\");\n");
		sb.append(" _text = \"'\" || left(putn(_lastdate, '").append(dateFormatLong).append("'))");
		sb.append(" || \"").append(literalSuffix).append("\";\n");
		sb.append(" if &HPF_END_ENABLED = 0 then do;\n");
		sb.append("  CALL SYMPUT('HPF_END', _text);\n");
		sb.append("end;\n");
		// When a lead date was found, it is capped at HPF_END if the end is user-enabled and then
		// moved one interval forward. With no such date, the horizon starts one interval after the
		// last date.
		sb.append(" if nmiss(_leaddate)=0 then do;\n");
		sb.append("  if &HPF_END_ENABLED = 1 then do;\n");
		sb.append("   _leaddate = min(_leaddate, &HPF_END);\n");
		sb.append("  end;\n");
		sb.append("  _leaddate = intnx(\"").append(intervalName).append("\", _leaddate, 1);\n");
		sb.append(" end;\n");
		sb.append(" else do;\n");
		sb.append("  _leaddate = intnx(\"").append(intervalName).append("\", _lastdate, 1);\n");
		sb.append(" end;\n");
		sb.append(" _text = \"'\" || left(putn(_leaddate, '").append(dateFormatLong).append("'))");
		sb.append(" || \"").append(literalSuffix).append("\";\n");
		sb.append(" if &HPF_HORIZON_START_ENABLED = 0 then\n");
		sb.append("  CALL SYMPUT('HPF_HORIZON_START', _text);\n");
		sb.append("end;\n");
		sb.append("run;\n");

		// The %put lines write the resulting values to the SAS log.
		sb.append("%put NOTE: hpf_start=&hpf_start;\n");
		sb.append("%put NOTE: hpf_end=&hpf_end;\n");
		sb.append("%put NOTE: hpf_end_enabled=&hpf_end_enabled;\n");
		sb.append("%put NOTE: hpf_horizon_start=&hpf_horizon_start;\n");

		return sb.toString();

	}

	/**
	 * Generates the reconciliation program. It deletes earlier reconciliation outputs on each
	 * accessible level, appends each level's reconciliation statement in the hierarchy's
	 * reconciliation order, prepares finalfor on every level and records stage 6. Any failure
	 * while building is wrapped, and the stage statement is added only when building succeeds.
	 */
	public String getReconciliationStatements() throws ForecastingProjectException {
		StringBuffer sb = new StringBuffer();
		try {

			// get the hierarchy levels
			HierarchyLevel[] levels = dataSpecification.getHierarchy().getHierarchyLevels();

			// Check to see if there is a hierarchy
			if (levels != null) {

				sb.append(SasComment.getMinor("Remove all reconciled values"));

				for (int i = 0; i < levels.length; i++) {
					if (levels[i].isAccessible()) {
						sb.append("proc datasets nolist nowarn library=").append(levels[i].getLibName()).append(";\n");
						sb.append("  delete recfor recstat recsum finalfor ");
						sb.append("mrecfail").append(" ");
						sb.append(OverrideConstants.NODESUM_DATASET_NAME);
						sb.append(";\n");
						sb.append("run;\n");
					}
				}

				sb.append("quit;\n");
			}

			// get all of the hierarchy levels that have reconciliation statements
			levels = dataSpecification.getHierarchy().getReconciliationOrder();

			if (levels != null) {
				for (int i = 0; i < levels.length; i++) {
					// A level without a reconciliation statement returns null and adds nothing.
					String stmt = levels[i].getReconciliationStatement();
					if (stmt != null)
						sb.append(stmt);
				}
			}
			sb.append(getPrepareFinalforStatements());
		} catch (Exception ex) {
			throw new ForecastingProjectException(ex);
		}

		// add stage statement
		sb.append(getStageStatement(6));

		return sb.toString();
	}

	/**
	 * First deletes negative overrides when DoNotAllowNegativeForecast is enabled, then merges
	 * overrides into each level's data with an empty unit subsetting clause, so all units are
	 * covered. The flag tells each level whether finalfor was created earlier in the same program.
	 */
	protected String getPrepareReconcileOverrideStatements(boolean isPrecededByFinalforCreation)
			throws ForecastingProjectException {
		StringBuffer sb = new StringBuffer();
		try {
			// get the hierarchy levels
			HierarchyLevel[] levels = dataSpecification.getHierarchy().getHierarchyLevels();

			// Check to see if there is a hierarchy
			if (levels != null) {
				// If the DoNotAllowNegative setting is on, remove all negative overrides.
				ProjectPreferences projectPrefs = this.openProjectPreferences();
				ProcedureSettings settings = projectPrefs.getProcedureSettings();
				if (settings != null) {
					ProcedureSetting s = settings.getProcedureSetting("DoNotAllowNegativeForecast");
					if ((s != null) && (s.isEnabled())) {
						DataSpecification ds = this.openDataSpecification();
						ForecastingHierarchy hierarchy = ds.getHierarchy();
						OverrideProcessorImpl op = (OverrideProcessorImpl) hierarchy.getOverrideProcessor();
						sb.append(op.getDeleteNegativeOverridesCode(0, levels));
					}
				}

				sb.append(SasComment
						.getMinor("Prepare data for final forecasts taking overrides, if any, into account"));

				// merge the overrides for each level
				for (int i = 0; i < levels.length; i++) {
					sb.append(getPrepareReconcileOverrideStatement(levels[i], "", isPrecededByFinalforCreation));
				}
			}
		} catch (Exception ex) {
			throw new ForecastingProjectException(ex);
		}

		return sb.toString();
	}

	/**
	 * Returns an empty string for a null or inaccessible level.
	 * executeOverrideReconciliationForLevel calls it with a clause that limits the units.
	 */
	protected String getPrepareReconcileOverrideStatement(HierarchyLevel level, String unitSubsettingClause,
			boolean isPrecededByFinalforCreation) throws ForecastingProjectException {
		StringBuffer sb = new StringBuffer();
		try {
			// Check to see if the level is accessible
			if ((level != null) && (level.isAccessible())) {
				sb.append(((HierarchyLevelImpl) level).getMergeOvrdCode(unitSubsettingClause,
						isPrecededByFinalforCreation));
			}
		} catch (Exception ex) {
			throw new ForecastingProjectException(ex);
		}

		return sb.toString();
	}

	/**
	 * Concatenates getPrepareFinalforStatement for every level; inaccessible levels add nothing.
	 */
	protected String getPrepareFinalforStatements() throws ForecastingProjectException {
		StringBuffer sb = new StringBuffer();
		try {
			// get the hierarchy levels
			HierarchyLevel[] levels = dataSpecification.getHierarchy().getHierarchyLevels();

			// Check to see if there is a hierarchy
			if (levels != null) {
				sb.append(SasComment.getMinor("Prepare data for final forecasts"));

				for (int i = 0; i < levels.length; i++) {
					sb.append(getPrepareFinalforStatement(levels[i]));
				}
			}
		} catch (Exception ex) {
			throw new ForecastingProjectException(ex);
		}

		return sb.toString();
	}

	/**
	 * Writes <lib>.finalfor from the level's reconciliation output, or from outfor when the level
	 * has none, keeping only the horizon rows. It copies predict, lower, upper and std into
	 * labeled before-override variables, sets _reconstatus_ to 0, and adds an index. The
	 * HorizonStartOption, LeadOption and BackOption settings must exist, or a specific error is
	 * thrown.
	 */
	public String getPrepareFinalforStatement(HierarchyLevel level) throws ForecastingProjectException {
		StringBuffer sb = new StringBuffer();
		try {
			if ((level != null) && (level.isAccessible())) {
				String recfor = level.getReconciliationDataSetName();
				TimeID timeid = openDataSpecification().getTimeID();
				String idvar = timeid.getSystemName();
				ProjectPreferences pp = openProjectPreferences();
				ProcedureSettings settings = pp.getProcedureSettings();
				ProcedureSetting ps = settings.getProcedureSetting("HorizonStartOption");
				if (ps == null) {
					throw new ForecastingProjectException("Unable to find horizon start setting", 193, null);
				}
				String horizonStartMacroVar = ps.getMacroVariableName();
				ps = settings.getProcedureSetting("LeadOption");
				if (ps == null) {
					throw new ForecastingProjectException("Unable to find setting for lead option", 37376, null);
				}
				String leadMacroVar = ps.getMacroVariableName();
				ps = settings.getProcedureSetting("BackOption");
				if (ps == null) {
					throw new ForecastingProjectException("Unable to find setting for back option", 37377, null);
				}
				String backMacroVar = ps.getMacroVariableName();
				sb.append("data ").append(level.getLibName()).append(".").append("finalfor");
				sb.append(";\n  set ").append(level.getLibName()).append(".");
				if (recfor == null) {
					sb.append("outfor");
				} else {
					sb.append(recfor);
				}
				// Keeps time IDs from the horizon start through INTNX(interval, start, lead - 1 -
				// back). Example: lead 12 and back 0 keep offsets 0 to 11, which is 12 periods;
				// with back 2 the last offset is 9, leaving 10 periods.
				sb.append("(where=(").append(idvar);
				sb.append(" >= ").append("&").append(horizonStartMacroVar);
				sb.append(" &\n      ").append(idvar);
				sb.append(" <= INTNX('").append(openDataSpecification().getTimeID().getTimeIntervalName())//
						.append("', ").append("&").append(horizonStartMacroVar);
				sb.append(", ").append("(&").append(leadMacroVar).append(" - 1 - &").append(backMacroVar).append("))");
				sb.append("));\n");

				// Label for predicted values
				String predictedValuesBeforeReconcilingOverrides = rb
						.getString("Predicted.Values.Before.Reconciling.Overrides.txt");

				sb.append("\n  ").append(OverrideConstants.FINALFOR_PREBFOVR_VARNAME).append(" = predict;\n");
				sb.append("  label ").append(OverrideConstants.FINALFOR_PREBFOVR_VARNAME);
				sb.append(" = \"").append(predictedValuesBeforeReconcilingOverrides).append("\";\n");

				// Label for lower confidence limits
				String lowerConfidenceLimitsBeforeReconcilingOverrides = rb
						.getString("Lower.Confidence.Limits.Before.Reconciling.Overrides.txt");
				sb.append("\n  ").append(OverrideConstants.FINALFOR_LOWBFOVR_VARNAME).append(" = lower;\n");
				sb.append("  label ").append(OverrideConstants.FINALFOR_LOWBFOVR_VARNAME);
				sb.append(" = \"").append(lowerConfidenceLimitsBeforeReconcilingOverrides).append("\";");
				String upperConfidenceLimitsBeforeReconcilingOverrides = rb
						.getString("Upper.Confidence.Limits.Before.Reconciling.Overrides.txt");
				sb.append("\n  ").append(OverrideConstants.FINALFOR_UPPBFOVR_VARNAME).append(" = upper;\n");
				sb.append("  label ").append(OverrideConstants.FINALFOR_UPPBFOVR_VARNAME);
				sb.append(" = \"").append(upperConfidenceLimitsBeforeReconcilingOverrides).append("\";");
				String predictionStandardErrorsBeforeReconcilingOverrides = rb
						.getString("Prediction.Standard.Errors.Before.Reconciling.Overrides.txt");
				sb.append("\n  ").append(OverrideConstants.FINALFOR_STDBFOVR_VARNAME).append(" = std;\n");
				sb.append("  label ").append(OverrideConstants.FINALFOR_STDBFOVR_VARNAME);
				sb.append(" = \"").append(predictionStandardErrorsBeforeReconcilingOverrides).append("\";");

				// Add reconciliation status variable to finalfor.
				String overrideReconciliationStatus = rb.getString("Override.Reconciliation.Status.txt");
				sb.append("\n  _reconstatus_ = 0;\n");
				sb.append("  label _reconstatus_ = \"").append(overrideReconciliationStatus).append("\";");

				sb.append("\nrun;\n");
				sb.append(((HierarchyLevelImpl) level).createIndexStatement("finalfor"));
			}
		} catch (Exception ex) {
			throw new ForecastingProjectException(ex);
		}

		return sb.toString();
	}

	// Returns true if the data is used as a hierarchy and the reconcile option is
	// enabled.
	public boolean isHierarchicalReconciliationNeeded() throws ForecastingProjectException {
		try {

			if (!dataSpecification.getDataSpecificationHierarchyOptions().getUseDataAsHierarchy())
				return false;

		} catch (DataSpecificationException e) {
			throw new ForecastingProjectException(e);
		}

		// Both conditions must hold: the data is used as a hierarchy and ReconcileOption is
		// enabled. A missing ReconcileOption setting counts as disabled. setStageToLowestUnitStage
		// reruns a task only when this returns false.
		ProjectPreferences projectPreferences = this.openProjectPreferences();
		ProcedureSettings settings = projectPreferences.getProcedureSettings();
		if (settings != null) {
			ProcedureSetting setting = settings.getProcedureSetting("ReconcileOption");
			if (setting != null) {
				if (setting.isEnabled()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Merges overrides again for one level. Below stage 5 it does nothing. Past stage 6, the
	 * project is first set back to 6 without updating unit stages, the submitted program ends with
	 * a stage 8 statement, and after a successful submission the project stage is set to 8. At
	 * stage 5 or 6 the stage is left alone, and only the filter processor's override filters are
	 * marked dirty.
	 */
	public void executeOverrideReconciliationForLevel(HierarchyLevel level, String unitSubsettingClause)
			throws ForecastingProjectException {
		// Stage before override reconciliation
		final int[] PREOVRD_STAGE = { 6 };

		// Stage after override reconciliation
		final int[] POSTOVRD_STAGE = { 8 };

		int currentStage = getStage();

		if (currentStage < 5)
			return;

		// Prepare override reconciliation statements
		StringBuffer sb = new StringBuffer();
		final boolean IS_PRECEDED_BY_FINALFOR_CREATION = false;
		String stmt = getPrepareReconcileOverrideStatement(level, unitSubsettingClause,
				IS_PRECEDED_BY_FINALFOR_CREATION);
		if ((stmt != null) && (stmt.length() > 0)) {
			sb.append(stmt);
		}

		// Move the stage back before override reconciliation while the code runs.
		boolean updateStage = false;
		if (currentStage > PREOVRD_STAGE[0]) {
			updateStage = true;

			// update preovrd stages
			setStages(PREOVRD_STAGE, false);

			// the submitted code sets the postovrd stage
			sb.append(getStageStatement(POSTOVRD_STAGE[0]));
		} else {
			FilterProcessorImpl filterProcessorRmi = (FilterProcessorImpl) this.getFilterProcessor();
			if (filterProcessorRmi != null) {
				filterProcessorRmi.markOverrideFiltersDirty();
			}
		}

		// If submission fails, a project that was past stage 6 stays at 6, because the final
		// setStages call is skipped.
		try {
			services.code.submitCode(forecastingSession.getSessionKey(), sb.toString(), true);
			getForecastingSession().addCode(sb.toString());

		} catch (Exception ex) {
			throw new ForecastingProjectException(ex);
		}

		if (updateStage) {
			setStages(POSTOVRD_STAGE, false);
		}
	}

	/**
	 * Returns the override reconciliation code.
	 * 
	 * @return The reconcileOverride code to run.
	 */
	protected String getReconcileOverrideStatements() throws ForecastingProjectException {
		return getReconcileOverrideStatements(true);
	}

	/**
	 * Uses the override processor's reconciliation code when it produces any. Otherwise it
	 * prepares final forecasts directly from the overrides and marks stage 8. When no
	 * reconciliation code comes before it, that fallback first writes a stage 6 statement. Task
	 * 124 calls this with false; every other task goes through the no-argument form with true.
	 */
	private String getReconcileOverrideStatements(boolean precededByReconciliationStatements)
			throws ForecastingProjectException {
		StringBuffer sb = new StringBuffer();
		try {
			ForecastingHierarchy hierarchy = openDataSpecification().getHierarchy();
			OverrideProcessor op = hierarchy.getOverrideProcessor();
			sb.append(op.getOverrideReconciliationCode(0, precededByReconciliationStatements));
			if (sb.length() == 0) {
				// No override reconciliation code: prepare the final forecasts with overrides
				// directly.
				if (!precededByReconciliationStatements) {
					sb.append(getStageStatement(6));
				}
				sb.append(getPrepareReconcileOverrideStatements(precededByReconciliationStatements));
				sb.append(getStageStatement(8));
			}
		} catch (ForecastingHierarchyException e) {
			throw new ForecastingProjectException(e);
		}
		return sb.toString();
	}

	/**
	 * <p>
	 * This method generates source that removes BY groups from datasets if 
	 * a BY variable in any dataset is no longer present in the 
	 * reference dataset
	 * 
	 * <p>
	 * If user deletes or adds a variable in a BY level in DataSpecification then a BY group in related datasets may become invalid.
	 * This stament ensures that all datasets of stage (task_code) that contain the variable will have the corresponding BY group removed.
	 *  
	 * @param task_code the stage statement whose resultant dataset source will be modifed
	 * @param postEngine whether the source is generated after the engine has run
	 * @return A string containing the source or an empty string if none generated 
	 * @throws ForecastingProjectException
	 */
	private String getRemoveAbsentBYgroupsStatement(int task_code, boolean postEngine)
		throws ForecastingProjectException {
		// Example: for task 114, the pre-engine pass checks OUTEST against DATA. The post-engine
		// pass checks EST, OUTSTATSELECT, OUTMODELINFO and the four always-updated data sets
		// against OUTSTAT. Tasks 110 and 111 add nothing before the engine, and codes outside 110
		// to 116 give an empty string.
		try {

			String referenceData = null; // the dataset that has all the datasets containing the correct BY variables 
			if (postEngine)
				referenceData = "OUTSTAT"; // for post engine, rely on OUTSTAT datatset (it has all the correct BY variables and consistent BY groups)
			else
				referenceData = "DATA"; // for pre-engine, rely on DATA dataset

			ArrayList datasetsToAlwaysUpdatePostEngine = new ArrayList();
			datasetsToAlwaysUpdatePostEngine.add("OUTOVRD");
			datasetsToAlwaysUpdatePostEngine.add("OUTMODELREJECT");
			datasetsToAlwaysUpdatePostEngine.add("UNITS_NOTES");
			datasetsToAlwaysUpdatePostEngine.add("SCENARIO");

			ArrayList datasetsToUpdate = new ArrayList();
			switch (task_code) {
				case 110 :
					if (postEngine) {
						datasetsToUpdate.addAll(datasetsToAlwaysUpdatePostEngine);
					}
					break;
				case 111 :
					if (postEngine) {
						datasetsToUpdate.addAll(datasetsToAlwaysUpdatePostEngine);
					}
					break;

				case 112 :
				case 113 :
					if (postEngine) {
						datasetsToUpdate.addAll(datasetsToAlwaysUpdatePostEngine);
					} else {
						datasetsToUpdate.add("EST"); // rely on EST for updating the pre-engine datasets
					}
					break;
					
				case 114 :
				case 115 :
				case 116 :
					if (postEngine) {
						datasetsToUpdate.add("EST"); // rely on EST for updating the post-engine datasets
						datasetsToUpdate.add("OUTSTATSELECT");
						datasetsToUpdate.add("OUTMODELINFO");
						datasetsToUpdate.addAll(datasetsToAlwaysUpdatePostEngine);
					} else {
						datasetsToUpdate.add("OUTEST"); // rely on OUTEST for updating the pre-engine datasets
					}
					break;

				default :
					break;
			}

			String[] datasetNames = (String[]) datasetsToUpdate.toArray(new String[0]);

			StringBuffer sb = new StringBuffer();

			// now that we have the source to generate and the dataset to reference, go through all the end-user datasets and generate
			for (int iDS = 0; iDS < datasetNames.length; iDS++) {
				// EST, OUTMODELINFO and UNITS_NOTES are treated as holding one row per BY group.
				// OUTOVRD, OUTMODELREJECT and SCENARIO are treated as not indexed on the BY
				// variables. Each level's generator receives these two flags.
				boolean doesDataHaveOnlyOneObsPerBYgroup = false;
				boolean isDataIndexedOnBY = true;

				if (datasetNames[iDS].equalsIgnoreCase("EST")
					|| datasetNames[iDS].equalsIgnoreCase("OUTMODELINFO")
					|| datasetNames[iDS].equalsIgnoreCase("UNITS_NOTES"))
					doesDataHaveOnlyOneObsPerBYgroup = true;

				if (datasetNames[iDS].equalsIgnoreCase("OUTOVRD")
					|| datasetNames[iDS].equalsIgnoreCase("OUTMODELREJECT")
					|| datasetNames[iDS].equalsIgnoreCase("SCENARIO"))
					isDataIndexedOnBY = false;

				// The levels are read again for each data set, and only accessible levels add
				// code.
				HierarchyLevel[] levels = openDataSpecification().getHierarchy().getHierarchyLevels();

				for (int ilevel = 0; ilevel < levels.length; ilevel++) {
					if (levels[ilevel].isAccessible()) {
						sb.append(
							((HierarchyLevelImpl) levels[ilevel]).getRemoveAbsentBYgroupsStatement(
								datasetNames[iDS],
								referenceData,
								doesDataHaveOnlyOneObsPerBYgroup,
								isDataIndexedOnBY));
					}
				}
			}

			return sb.toString();

		} catch (Exception e) {
			throw new ForecastingProjectException(e);
		}
	}

	/**
	 * Creates input data set by running a TIMESERIES procedure.
	 * Can only be called after all data specification preparation is done.
	 * 
	 * @return String program that will perform task.
	 */
	protected String getAccumulationStatement() throws ForecastingProjectException {
		// The generated code takes one of two shapes. With several dependents and hierarchy use, a
		// first PROC TIMESERIES accumulates every variable into _leaf.DATA and a trend data set
		// whose sum is renamed _depend. A second one accumulates the _depend rows of all
		// dependents into the source data set. A data step then merges inputs, adjustments and
		// auxiliaries back in. Otherwise a single PROC TIMESERIES writes the source data set with
		// a datasum beside it.
		try {
			makeSureDataSpecificationIsValid();
		}
		catch (DataSpecificationException e2) {
			throw new ForecastingProjectException(e2);
		}

		StringBuffer sb = new StringBuffer();

		ByVariable[] byVariables = dataSpecification.getByVariables();
		String timeIDpartOfStatement = getTimeIDPartOfStatement();
		String seasonality = getSeasonalityPartOfStatement();

		/* Open arrays of variables for each role for easy iteration down below */
		DependentVariable[] dependentVariables = dataSpecification.getDependentVariables();
		InputVariable[] inputVariables = dataSpecification.getInputVariables();
		AdjustmentVariable[] adjustmentVariables = dataSpecification.getAdjustmentVariables();
		AuxiliaryVariable[] auxiliaryVariables = dataSpecification.getAuxiliaryVariables();

		// set the default value but this will be overriden below
		boolean useHierarchyFlag = true;

		try {
			useHierarchyFlag =
				openDataSpecification().getDataSpecificationHierarchyOptions().getUseDataAsHierarchy();
		} catch (DataSpecificationException e1) {
			throw new ForecastingProjectException(e1);
		}

		// Fails with code 304 when there is no dependent variable, before any code is built.
		if ((dependentVariables == null) || (dependentVariables.length < 1)) {
			throw new ForecastingProjectException(
				"Forecast can not be generated because dependent variable is missing",
				304);
		}
		
		// The BY statement lists the trimmed system names, for example " by region product ;".
		StringBuffer by_variables = new StringBuffer();
		if (byVariables != null && byVariables.length > 0) { // Create BY variables list
			by_variables.append(" by ");

			int nFmtByvars = 0;
			for (int i = 0; i < byVariables.length; i++) {
				by_variables.append(byVariables[i].getSystemName().trim()).append(" ");
			}
			if (nFmtByvars > 0) {
				by_variables.append(" NOTSORTED");
			}
			by_variables.append(";\n");
		}

		// Each role gets one var statement per variable, with that variable's own accumulation
		// option followed by the shared options from getVarOptions.
		StringBuffer dependent_variables = new StringBuffer();
		for (int i = 0; i < dependentVariables.length; i++) {

			int accConst =
				dependentVariables[i].getDataVariablePreparationOptions().getAccumulationOption();
			String accOption = null;
			try {
				accOption = DataVariablePreparationOptions.getOptionAsString(accConst);
			} catch (DataSpecificationException e) {
				throw new ForecastingProjectException(e);
			}

			dependent_variables
				.append("var ")
				.append(dependentVariables[i].getSystemName().trim())
				.append(" /acc=")
				.append(accOption)
				.append(getVarOptions())
				.append(";\n");
		}

		StringBuffer input_variables = new StringBuffer();
		if (inputVariables != null && inputVariables.length > 0) { // if any inputs
			for (int i = 0; i < inputVariables.length; i++) { // for each input
				// get accumulation property of this input
				int accConst =
					inputVariables[i].getDataVariablePreparationOptions().getAccumulationOption();
				String accOption = null;
				try {
					accOption = DataVariablePreparationOptions.getOptionAsString(accConst);
				} catch (DataSpecificationException e) {
					throw new ForecastingProjectException(e);
				}

				// set the option to the value of the requested accumulation parameter
				input_variables
					.append("var ")
					.append(inputVariables[i].getSystemName().trim())
					.append(" /acc=")
					.append(accOption)
					.append(getVarOptions())
					.append(";\n");
			}
		}

		StringBuffer adjustment_variables = new StringBuffer();
		if (adjustmentVariables != null && adjustmentVariables.length > 0) { // for each adjustment

			for (int i = 0; i < adjustmentVariables.length; i++) {
				// get the required accumulation property
				int accConst =
					adjustmentVariables[i]
						.getDataVariablePreparationOptions()
						.getAccumulationOption();
				String accOption = null;
				try {
					accOption = DataVariablePreparationOptions.getOptionAsString(accConst);
				} catch (DataSpecificationException e) {
					throw new ForecastingProjectException(e);
				}

				// set the option to the required value of the requested accumulation parameter
				adjustment_variables
					.append("var ")
					.append(adjustmentVariables[i].getSystemName().trim())
					.append(" /acc=")
					.append(accOption)
					.append(getVarOptions())
					.append(" ;\n");
			}
		}

		StringBuffer auxiliary_variables = new StringBuffer();
		if (auxiliaryVariables != null && auxiliaryVariables.length > 0) { // if there are auxiliary variables

			for (int i = 0; i < auxiliaryVariables.length; i++) {
				// get the requested accumulation property
				int accConst =
					auxiliaryVariables[i]
						.getDataVariablePreparationOptions()
						.getAccumulationOption();
				String accOption = null;
				try {
					accOption = DataVariablePreparationOptions.getOptionAsString(accConst);
				} catch (DataSpecificationException e) {
					throw new ForecastingProjectException(e);
				}

				// set the option to the required value of the accumulation property
				auxiliary_variables
					.append("var ")
					.append(auxiliaryVariables[i].getSystemName().trim())
					.append(" /acc=")
					.append(accOption)
					.append(getVarOptions())
					.append(" ;\n");
			}
		}

		// Name of the data set that receives the accumulated data. It always contains a dot, which
		// the single-procedure branch below relies on when it splits off the library.
		String accumulatedDataset = getSourceForLevelAccumulations(useHierarchyFlag);

		// several dependent variables are accumulated into one sum (_depend)
		if ((dependentVariables.length > 1) && useHierarchyFlag) {
			sb.append(
				SasComment.getMajor(
					"ACCUMULATING DATA IN INTERVALS, CREATING ACCUMULATED DEPENDENT VARIABLE _depend."));
			sb.append(
				SasComment.getMinor(
					"accumulating data in intervals. using sum (_depend) as accumulated dependent variable."));
			sb.append("proc timeseries maxvarlength data=_project.DATA ");
			sb.append(" out=_leaf.DATA");
			sb.append(seasonality);
			sb.append(
				" outtrend=_leaf.outtrend(rename=sum=_depend drop=min max stddev mean N _season_)\n");
			sb.append("  outsum=_leaf.datasum;\n");

			sb.append(timeIDpartOfStatement);
			sb.append(by_variables);
			sb.append(dependent_variables);
			sb.append(input_variables);
			sb.append(adjustment_variables);
			sb.append(auxiliary_variables);
			sb.append("run;\n");
			
			/* Create one sum(_depend) for all dependVars */
			sb.append(
				SasComment.getMinor("creating one accumulated dependent variable _depend."))
				.append("proc timeseries maxvarlength data=_leaf.outtrend out=")
				.append(accumulatedDataset)
				.append(seasonality)
				.append(";\n")
				.append(timeIDpartOfStatement);
			sb.append(by_variables);

			// The where clause matches _name_ against each dependent without regard to case. With
			// sales and units it reads: where upcase(trim(_name_)) = upcase("sales") or
			// upcase(trim(_name_)) = upcase("units");
			if ((dependentVariables != null) && (dependentVariables.length > 0)) {
				// build query to accumulate all dependVars at once 
				for (int i = 0; i < dependentVariables.length; i++) { // for all dependent variables
					if (i == 0)
						sb.append("where ");
					else
						sb.append("   or ");
					sb.append("upcase(trim(_name_)) = upcase(\"");
					sb.append(dependentVariables[i].getSystemName().trim()).append("\")");
					if (i + 1 == dependentVariables.length)
						sb.append(";");
					sb.append("\n");
				}
			}

			sb.append("var _depend;\n");
			sb.append("run;\n");

			sb
				.append(
					SasComment.getMinor("merge back input,adjustment and auxiliary variables."));
			// From _leaf.DATA the merge takes only the input, adjustment and auxiliary variables.
			sb.append("data ").append(accumulatedDataset).append(";\n");
			sb.append("  merge ").append(accumulatedDataset).append(" _leaf.DATA(keep=");
			if (inputVariables != null && inputVariables.length > 0) {
				for (int i = 0; i < inputVariables.length; i++) {
					sb.append(" ").append(inputVariables[i].getSystemName().trim()).append(" ");
				}
			}
			if (adjustmentVariables != null && adjustmentVariables.length > 0) { // for each adjustment
				for (int i = 0; i < adjustmentVariables.length; i++) {
					sb
						.append(" ")
						.append(adjustmentVariables[i].getSystemName().trim())
						.append(" ");
				}
			}
			if (auxiliaryVariables != null && auxiliaryVariables.length > 0) { // if there are auxiliary variables
				for (int i = 0; i < auxiliaryVariables.length; i++) {
					sb
						.append(" ")
						.append(auxiliaryVariables[i].getSystemName().trim())
						.append(" ");
				}
			}
			sb.append(");\n");
			sb.append("run;\n");

		} else {

			sb.append(SasComment.getMajor("ACCUMULATING DATA IN INTERVALS."));
			sb.append("proc timeseries maxvarlength data=_project.DATA ");
			sb.append(" out=").append(accumulatedDataset);

			// Example: source _leaf.DATA gives outsum=_leaf.datasum, and source region.DATA gives
			// region.datasum.
			int i = accumulatedDataset.indexOf('.');
			sb
				.append(" outsum=")
				.append(accumulatedDataset.substring(0, i))
				.append(".datasum ");

			sb.append(seasonality);
			sb.append(";\n");
			sb.append(timeIDpartOfStatement);
			sb.append(by_variables);
			sb.append(dependent_variables);
			sb.append(input_variables);
			sb.append(adjustment_variables);
			sb.append(auxiliary_variables);
			sb.append("run;\n");
		}

		sb.append(SasComment.getMajor("DONE WITH ACCUMULATION OF DATA."));

		return sb.toString();
	}

	/**
	 * Returns the extra options appended to every var statement, read from the session's current
	 * project settings. It is empty when there are no settings.
	 */
	protected String getVarOptions() throws ForecastingProjectException{
		String s = "";
		try {
			DataSpecification dataSpecification = openDataSpecification();
			ProcedureSettings settings = dataSpecification.getForecastingSession().getCurrentProject().openProjectPreferences()
				.getProcedureSettings();
			if (settings != null) {
				s = settings.getProcedureOptions(0, 13);
			}
		} catch (Exception ex) {
			throw new ForecastingProjectException(ex);
		}
		return s;
	}
	

	/**
	 * Full declaration text used by saveProjectPreferences when a stage-affecting setting changed.
	 * It contains macro assignments for all settings, the specification's library statements, the
	 * project and level libraries with clearing, the permanent catalog declarations, and the
	 * temporary catalog setup.
	 */
	@Override
	public String getLibrariesDeclarationStatement() throws ForecastingProjectException {

		StringBuffer sb = new StringBuffer();

		String macros = getProjectProcedureSettingsStatement(openProjectPreferences().getProcedureSettings(), false);
		sb.append(macros);

		String dsLibDeclaration = "";
		try {
			dsLibDeclaration =
					(((DataSpecificationImpl) openDataSpecification()).getLibrariesDeclarationStatement());
		} catch (DataSpecificationException e) {
			throw new ForecastingProjectException(e);
		}
		sb.append(dsLibDeclaration);

		sb.append(getLibrariesDeclarationStatementWithoutCatalogs(true));
		sb.append(getPermamentCatalogDeclarationStatement());
		sb.append(getTemporaryCatalogCreationAndDeclarationStatement());

		return sb.toString();
	}

	/**
	 * Emits only the read-only setup macro and the _project library lines. These are the same
	 * lines getLibrariesDeclarationStatementWithoutCatalogs writes with clearing on, but without
	 * level or specification libraries.
	 */
	public String getProjectLibnameDeclarationStatement() {
		StringBuffer librariesDeclaration = new StringBuffer();
		librariesDeclaration.append("%macro hpf_setup;\n");
		librariesDeclaration.append(" %if %symexist(HPF_READ_ONLY) %then %do;\n");
		librariesDeclaration.append("  %if &HPF_READ_ONLY=1 %then %let HPF_LIBNAME_OPTIONS=ACCESS=READONLY;\n");
		librariesDeclaration.append(" %end;\n");
		librariesDeclaration.append("%mend;\n");
		librariesDeclaration.append("%let HPF_LIBNAME_OPTIONS=;\n");
		librariesDeclaration.append("%hpf_setup;\n");
		librariesDeclaration.append("%let HPF_PROJECTDIR = ").append(persistenceLocation).append(";\n");
		librariesDeclaration.append("libname _project clear;\n run;\n");
		librariesDeclaration.append("libname _project \"&HPF_PROJECTDIR\" &HPF_LIBNAME_OPTIONS;\n");

		return librariesDeclaration.toString();
	}

	/**
	 * This method generates source that declares SAS data libraries to be used by SAS procedures 
	 * that are executed during forecasting process. This includes both local libraries needed by this
	 * client and libraries declared on server.
	 * 
	 * The library assignment reported by the server for the data specification's library
	 * is also appended.
	 * 
	 * WARNING: This function does NOT include the standard catalog
	 * 
	 * @return string containing the source or empty string if nothing to generate
	 * @throws ForecastingProjectException
	 */
	private String getLibrariesDeclarationStatementWithoutCatalogs(boolean clearDeclarations)
		throws ForecastingProjectException {
		// Example: with HPF_READ_ONLY defined as 1 before this code runs, every libname gets
		// ACCESS=READONLY; when it is undefined or has any other value, HPF_LIBNAME_OPTIONS stays
		// empty. Level libraries point at subdirectories of HPF_PROJECTDIR: hierarchy, then top,
		// the BY system name, or leaf, joined with the separator that getFileSeparator picks.
		StringBuffer librariesDeclaration = new StringBuffer();
		librariesDeclaration.append(SasComment.getMajor("DECLARING LIBRARIES."));

		// With clearing on, all catalog concatenations and each library are cleared before being
		// assigned again, so assignments from an earlier run do not remain.
		if (clearDeclarations) {
			librariesDeclaration.append(SasComment.getSimple("Includes clearing of catnames,libnames and filename"));
			librariesDeclaration.append("catname _all_ clear;\n run;\n");
		}

		librariesDeclaration.append("%macro hpf_setup;\n");
		librariesDeclaration.append(" %if %symexist(HPF_READ_ONLY) %then %do;\n");
		librariesDeclaration
			.append("  %if &HPF_READ_ONLY=1 %then %let HPF_LIBNAME_OPTIONS=ACCESS=READONLY;\n");
		librariesDeclaration.append(" %end;\n");
		librariesDeclaration.append("%mend;\n");
		librariesDeclaration.append("%let HPF_LIBNAME_OPTIONS=;\n");
		librariesDeclaration.append("%hpf_setup;\n");

		librariesDeclaration.append("%let HPF_PROJECTDIR = ").append(persistenceLocation).append(";\n");
		if (clearDeclarations)
			librariesDeclaration.append("libname _project clear;\n run;\n");
		librariesDeclaration.append("libname _project \"&HPF_PROJECTDIR\" &HPF_LIBNAME_OPTIONS;\n");

		if (clearDeclarations)
			librariesDeclaration.append("libname _dataSP clear;\n run;\n");
		try {
			librariesDeclaration.append(dataSpecification.getLibrariesDeclarationStatement());
		} catch (DataSpecificationException e) {
			throw new ForecastingProjectException(e);
		}

		String separator = getFileSeparator();

		if (hasTopLevel()) {
			if (clearDeclarations)
				librariesDeclaration.append("libname _top clear;\n run;\n");
			librariesDeclaration
				.append("libname _top \"&HPF_PROJECTDIR")
				.append(separator)
				.append("hierarchy")
				.append(separator)
				.append("top")
				.append("\" &HPF_LIBNAME_OPTIONS;\n");
		}

		if (hasByLevels()) {
			ByVariable[] byVariables = dataSpecification.getByVariables();
			for (int i = 0; i < byVariables.length; i++) {
				if (clearDeclarations)
					librariesDeclaration
						.append("libname ")
						.append(byVariables[i].getLibName().trim())
						.append(" clear;\n run;\n");
				librariesDeclaration
					.append("libname ")
					.append(byVariables[i].getLibName().trim())
					.append(" \"&HPF_PROJECTDIR")
					.append(separator)
					.append("hierarchy")
					.append(separator)
					.append(byVariables[i].getSystemName().trim())
					.append("\" &HPF_LIBNAME_OPTIONS;\n");
			}
		}

		if (hasLeafLevel()) {
			if (clearDeclarations)
				librariesDeclaration.append("libname _leaf clear;\n run;\n");
			librariesDeclaration
				.append("libname _leaf \"&HPF_PROJECTDIR")
				.append(separator)
				.append("hierarchy")
				.append(separator)
				.append("leaf")
				.append("\" &HPF_LIBNAME_OPTIONS;\n");
		}

		// The server's assignment for the specification's library is appended last; a null result
		// adds nothing.
		try {
			String stmt = services.information.getLibraryAssignment(forecastingSession.getSessionKey(), dataSpecification.getLibraryName());
			if (stmt != null) {
				librariesDeclaration.append(stmt);
			}
		} catch (Exception ex) {
			throw new ForecastingProjectException(ex);
		}
		librariesDeclaration.append(SasComment.getMajor("DONE WITH LIBRARY DECLARATIONS."));

		return librariesDeclaration.toString();
	}

	/**
	 * These three helpers turn the specification's level checks into ForecastingProjectException.
	 * They need dataSpecification to be set.
	 */
	protected boolean hasTopLevel() throws ForecastingProjectException {
		boolean hasTopLevel = false;
		try {
			hasTopLevel = dataSpecification.hasTopLevel();
			return hasTopLevel;
		} catch (DataSpecificationException e) {
			throw new ForecastingProjectException(e);
		}
	}

	protected boolean hasByLevels() throws ForecastingProjectException {
		boolean hasByLevels = false;
		try {
			hasByLevels = dataSpecification.hasByLevels();
			return hasByLevels;
		} catch (DataSpecificationException e) {
			throw new ForecastingProjectException(e);
		}
	}

	protected boolean hasLeafLevel() throws ForecastingProjectException {
		boolean hasLeafLevel = false;
		try {
			hasLeafLevel = dataSpecification.hasLeafLevel();
			return hasLeafLevel;
		} catch (DataSpecificationException e) {
			throw new ForecastingProjectException(e);
		}
	}

	/**
	 * Returns directory separator character on the basis of the persistence location.
	 * If it contains "/" (persistenceLocation.indexOf("/") >=0), it returns "/", otherwise
	 * "\\".
	 * 
	 * @return A directory separator character.
	 */
	public String getFileSeparator() {
		final String separator;
		if (persistenceLocation.indexOf("/") >= 0) {
			separator = "/";
		} else {
			separator = "\\";
		}
		return separator;
	}

	/**
	 * Concatenates each level's diagnose code and appends a stage 2 statement; destructiveFlag and
	 * batchVersion go to every level unchanged. Tasks 101, 110 and 111 pass true, tasks 102 and
	 * 112 pass false, and task 100 passes the stored flag.
	 */
	public String getDiagnoseStatement(boolean destructiveFlag, boolean batchVersion)
		throws ForecastingProjectException {
		try {
			makeSureDataSpecificationIsValid();
		} catch (DataSpecificationException e2) {
			throw new ForecastingProjectException(e2);
		}

		StringBuffer query = new StringBuffer();
		ForecastingHierarchy forecastingHierarchy = null;
		HierarchyLevel[] hierarchyLevels = null;
		try {
			forecastingHierarchy = dataSpecification.getHierarchy();
			hierarchyLevels = forecastingHierarchy.getHierarchyLevels();

			for (int i = 0; i < hierarchyLevels.length; i++) {

				HierarchyLevelImpl hierarchyLevelRmi = (HierarchyLevelImpl) hierarchyLevels[i];
				query.append(hierarchyLevelRmi.getDiagnoseStatement(destructiveFlag, batchVersion));
			}
		} catch (ForecastingException e) {
			throw new ForecastingProjectException(e);
		}

		String stageStatement = getStageStatement(2);

		query.append(stageStatement);

		return query.toString();
	}
	
	/**
	 * Gets select models statement.
	 * @return select models statement
	 * @throws ForecastingProjectException Signals that a forecasting project exception has occurred.
	 */
	public String getSelectModelsStatement() throws ForecastingProjectException
	{ 
		// Same pattern as getDiagnoseStatement, but with each level's select code and a stage 5
		// statement.
		try
		{
			makeSureDataSpecificationIsValid();
		}
		catch (DataSpecificationException e2)
		{
			throw new ForecastingProjectException(e2);
		}
		StringBuffer query = new StringBuffer(); 

		ForecastingHierarchy forecastingHierarchy = null;
		HierarchyLevel[] hierarchyLevels = null;
		try
		{
			forecastingHierarchy = dataSpecification.getHierarchy();
			hierarchyLevels = forecastingHierarchy.getHierarchyLevels();
			for (int i = 0; i < hierarchyLevels.length; i++)
			{
				query.append(((HierarchyLevelImpl)hierarchyLevels[i]).getSelectModelsStatement());
			}
		}
		catch (ForecastingException e)
		{
			throw new ForecastingProjectException(e);
		}
		
		String stageStatement = getStageStatement(5);
		query.append(stageStatement);

		return query.toString();
	}
	
	/**
	 * Gets fit models statement.
	 * @return fit models statement
	 * @throws ForecastingProjectException Signals that a forecasting project exception has occurred.
	 */
	public String getFitModelsStatement() throws ForecastingProjectException
	{ 
		// Same pattern, using each level's fit code and ending with stage 5.
		try
		{
			makeSureDataSpecificationIsValid();
		}
		catch (DataSpecificationException e2)
		{
			throw new ForecastingProjectException(e2);
		}
		StringBuffer query = new StringBuffer(); 

		ForecastingHierarchy forecastingHierarchy = null;
		HierarchyLevel[] hierarchyLevels = null;
		try
		{
			forecastingHierarchy = dataSpecification.getHierarchy();
			hierarchyLevels = forecastingHierarchy.getHierarchyLevels();
			for (int i = 0; i < hierarchyLevels.length; i++)
			{
				query.append(((HierarchyLevelImpl)hierarchyLevels[i]).getFitModelsStatement());
			}
		}
		catch (ForecastingException e)
		{
			throw new ForecastingProjectException(e);
		}
		
		String stageStatement = getStageStatement(5);
		query.append(stageStatement);

		return query.toString();
	}
	
	/**
	 * Gets update models statement.
	 * @return update models statement
	 * @throws ForecastingProjectException Signals that a forecasting project exception has occurred.
	 */
	public String getUpdateModelsStatement() throws ForecastingProjectException
	{ 
		// Same pattern, using each level's update code and ending with stage 5.
		try
		{
			makeSureDataSpecificationIsValid();
		}
		catch (DataSpecificationException e2)
		{
			throw new ForecastingProjectException(e2);
		}
		StringBuffer query = new StringBuffer(); 

		ForecastingHierarchy forecastingHierarchy = null;
		HierarchyLevel[] hierarchyLevels = null;
		try
		{
			forecastingHierarchy = dataSpecification.getHierarchy();
			hierarchyLevels = forecastingHierarchy.getHierarchyLevels();
			for (int i = 0; i < hierarchyLevels.length; i++)
			{
				query.append(((HierarchyLevelImpl)hierarchyLevels[i]).getUpdateModelsStatement());
			}
		}
		catch (ForecastingException e)
		{
			throw new ForecastingProjectException(e);
		}
		
		String stageStatement = getStageStatement(5);
		query.append(stageStatement);

		return query.toString();
	}
	
	/**
	 * Gets forecast statement.
	 * @return forecast statement
	 * @throws ForecastingProjectException Signals that a forecasting project exception has occurred.
	 */
	public String getForecastStatement() throws ForecastingProjectException
	{ 
		// Same pattern, using each level's forecast code through the interface without a cast, and
		// ending with stage 5.
		try
		{
			makeSureDataSpecificationIsValid();
		}
		catch (DataSpecificationException e2)
		{
			throw new ForecastingProjectException(e2);
		}
		StringBuffer query = new StringBuffer(); 

		ForecastingHierarchy forecastingHierarchy = null;
		HierarchyLevel[] hierarchyLevels = null;
		try
		{
			forecastingHierarchy = dataSpecification.getHierarchy();
			hierarchyLevels = forecastingHierarchy.getHierarchyLevels();
			for (int i = 0; i < hierarchyLevels.length; i++)
			{
				query.append(hierarchyLevels[i].getForecastStatement());
			}
		}
		catch (ForecastingException e)
		{
			throw new ForecastingProjectException(e);
		}
		
		String stageStatement = getStageStatement(5);
		query.append(stageStatement);

		return query.toString();
	}
	

	/**
	* Get the status of the statistical overrides in the hierarchy.
	* @return the status of the statistical overrides in the hierarchy
	* @throws ForecastingProjectException if the override status cannot be retrieved.
	*/
	@Override
	public OverrideStatus getStatisticalOverrideStatus() throws ForecastingProjectException
	{
		// Type 0 is the value passed by all three public statistical override queries.
		return getOverrideStatus(0);
	}
	
	/**
	 * All three private helpers read from the hierarchy's override processor and report a
	 * hierarchy failure with the same message and code 82.
	 */
	private OverrideStatus getOverrideStatus(int type) throws ForecastingProjectException {
		try
		{
			ForecastingHierarchy hierarchy = openDataSpecification().getHierarchy();
			OverrideProcessor op = hierarchy.getOverrideProcessor();
			return op.getOverrideStatus(type);
		}
		catch (ForecastingHierarchyException e)
		{
			throw new ForecastingProjectException("Unable to retrieve override conflicts", 
					82, null, e);
		}
	}

	/**
	* Get statistical override conflicts in hierarchy.
	* @return statistical override conflicts in hierarchy
	* @throws ForecastingProjectException if the override conflicts cannot be retrieved.
	*/
	@Override
	public OverrideConflicts getStatisticalOverrideConflicts() throws ForecastingProjectException
	{
		return getOverrideConflicts(0);
	}
	
	private OverrideConflicts getOverrideConflicts(int type) throws ForecastingProjectException {
		try
		{
			ForecastingHierarchy hierarchy = openDataSpecification().getHierarchy();
			OverrideProcessor op= hierarchy.getOverrideProcessor();
			return op.retrieveOverrideConflicts(type);
		}
		catch (ForecastingHierarchyException e)
		{
			throw new ForecastingProjectException("Unable to retrieve override conflicts", 
					82, null, e);
		}
	}
	
	/**
	 * Get statistical override reconciliation failures.
	 * @return statistical override reconciliation failures
	 * @throws ForecastingProjectException if the reconciliation failures cannot be retrieved.
	 */
	@Override
	public SortedSet getStatisticalOverrideReconciliationFailures() throws ForecastingProjectException
	{
		return getOverrideReconciliationFailures(0);
	}
	
	private SortedSet getOverrideReconciliationFailures(int type)
			throws ForecastingProjectException {
		try
		{
			ForecastingHierarchy hierarchy = openDataSpecification().getHierarchy();
			OverrideProcessor op= hierarchy.getOverrideProcessor();
			return op.retrieveOverrideReconciliationFailures(type);
		}
		catch (ForecastingHierarchyException e)
		{
			throw new ForecastingProjectException("Unable to retrieve override conflicts", 
					82, null, e);
		}
	}
	
	/**
	 * Returns a data step that overwrites _project.stage with a single status value; nothing
	 * changes until the text is submitted. Example: getStageStatement(5) ends with data
	 * _project.stage; status=5; run;. getStagePersistedOnServer reads this value back.
	 */
	public String getStageStatement(int stage) 
	{
		StringBuffer sb = new StringBuffer();
		String[] messages = new String[2];
		messages[0] = "Data step that will update stage of project if executed.";
		messages[1] = "The stage inside data set will be used when opening a project and will override stage set inside FS.";
		sb.append(SasComment.getMinor(messages));
		sb.append("data ").append("_project").append(".").append("stage").append(";").append("\n");
		sb.append("  ").append("status").append("=").append(stage).append(";").append("\n");
		sb.append("run;").append("\n");
		return sb.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#addFilter(com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilter)
	 */
	@Override
	@Deprecated
	public void addFilter(HierarchyFilter hierarchyFilter)
			throws ForecastingProjectException {
		// A filter whose name is already used is rejected.
		boolean result = !Arrays.asList(getFilterNames()).contains(hierarchyFilter.getName())
				&& state.listOfFilters.add(hierarchyFilter);
		// result is false when the name already exists, in which case the list is not touched, or
		// when the list's add refuses the filter. Either case raises code 142.
		if (!result)
			throw new ForecastingProjectException("Filter: "+hierarchyFilter.getName() + " already exists.",
					142, new String[] {hierarchyFilter.getName()});
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#removeFilter(com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilter)
	 */
	@Override
	@Deprecated
	public void removeFilter(HierarchyFilter hierarchyFilter)
			throws ForecastingProjectException {
		// Removal relies on the list's equality test for filters. A filter that is not present
		// raises IllegalArgumentException wrapped in ForecastingProjectException.
		boolean result = state.listOfFilters.remove(hierarchyFilter);
		if (!result)
			throw new ForecastingProjectException(new IllegalArgumentException("Filter: "+hierarchyFilter.getName() + " does not exists in project and can not be removed."));			
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#getFilters()
	 */
	@Override
	@Deprecated
	public HierarchyFilter[] getFilters() throws ForecastingProjectException {
		// A null list, such as the one left after migration in getFilterProcessor(true), gives an
		// empty array.
		if (state.listOfFilters == null)
			return new HierarchyFilter[0];
		return state.listOfFilters.toArray(new HierarchyFilter[0]);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#getFilterNames()
	 */
	@Override
	@Deprecated
	public String[] getFilterNames() throws ForecastingProjectException
	{
		// Names are returned in list order; a null list gives an empty array.
		ArrayList names = new ArrayList();
		if (state.listOfFilters != null)
			for (Iterator elements = state.listOfFilters.iterator(); elements.hasNext();)
			{
				HierarchyFilter hierarchyFilter = (HierarchyFilter) elements.next();
				names.add(hierarchyFilter.getName());
			}
		return (String[])names.toArray(new String[0]);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#getFilter(java.lang.String)
	 */
	@Override
	@Deprecated
	public HierarchyFilter getFilter(String name)
			throws ForecastingProjectException {
		// Matches names case-sensitively and returns the first hit; no match raises code 143.
		HierarchyFilter theFilter = null;
		for (Iterator elements = state.listOfFilters.iterator(); elements.hasNext();)
		{
			HierarchyFilter hierarchyFilter = (HierarchyFilter) elements.next();
			if (hierarchyFilter.getName().equals(name))
			{
				theFilter = hierarchyFilter;
				break;
			}
		}
		if (theFilter == null)
			throw new ForecastingProjectException("Filter with name: " + name + " does not exists in the project", 
					143,new String[] {name});
		return theFilter;
	}
	
	@Override
	public String getProjectModelsEditableRepositoryName() {
		return "_project.ProjectModRep";
	}

	@Override
	public String getProjectModelsCombinedRepositoryName() {
		return "_project.ProjectModCombRep";
	}

	@Override
	public int getStage() {
		return state.getStage();
	}

	/**
	 * Reads status from _project.stage, the data set written by submitted stage statements. An
	 * empty result raises an error instead of returning a default.
	 */
	public int getStagePersistedOnServer() throws ForecastingProjectException
	{
		try {
			Integer value = (Integer) services.query.submitObjectQuery(forecastingSession.getSessionKey(),
					"select status from _project.stage",
					DataType.INT);
			if (value==null) {
				throw new ForecastingProjectException("Unexpected empty stage data set",
						36864,null);
			}
			return value.intValue();
		} catch (CheckedExceptionWrapper ex) {
			throw new ForecastingProjectException(ex);
		}
	}

	@Override
	public int getExpectedFinalStage() throws ForecastingProjectException
	{
		// Stage 8 is the value getFinalStageAdjustedForOverrideStatus lowers to 6 or 7 when
		// overrides conflict or fail.
		return 8;
	}

	/**
	 * Updates unit stages and passes a destructive diagnose flag of true.
	 */
	public void setStages(int[] stages) throws ForecastingProjectException
	{
		setStages(stages, true, true);
	}

	public void setStages(int[] stages, boolean isUpdateUnitStageEnabled) throws ForecastingProjectException
	{
		setStages(stages, isUpdateUnitStageEnabled, true);
	}

	/**
	 * Makes the last array element the project stage. A decrease drops cached preferences and
	 * settings so they reload. The filter processor, if one exists, is told the new stages and the
	 * old stage first. Unit stages receive the whole array when requested. A null array does
	 * nothing.
	 */
	public void setStages(int[] stages, boolean isUpdateUnitStagesEnabled, boolean destructiveDiagnoseFlag) throws ForecastingProjectException
	{
		if (stages!=null)
		{
			int last_stage=stages[stages.length-1];
			// cached preferences and settings are dropped when the stage decreases
			if (last_stage<state.getStage()){
				projectPreferences=null;
				procSettings=null;
			}
			try
			{
				if (filterProcessor!=null) {
					((FilterProcessorImpl)filterProcessor).setRecreateFilterResults(stages, state.getStage());
				}
			}
			catch (HierarchyFilterException e1)
			{
				throw new ForecastingProjectException(e1);
			}
			state.setStage(last_stage);
			if (isUpdateUnitStagesEnabled) {
				updateStageOfUnits(stages);
			}
			// At stage 0 or 1, the first call takes the given flag and becomes sticky; while
			// sticky, only true can overwrite it. Above stage 1 the flag is taken as given and
			// stickiness ends. Example: setStages({0}, false, false) stores false; a following
			// saveProjectPreferences at stage 0 passes false again and keeps it, while
			// setStages({1}) with its default true turns the flag back on. getCode ends
			// stickiness.
			if ( state.getStage() <= 1 ) {
				if ( !destructiveDiagnoseSticky ) {
					this.destructiveDiagnoseFlag = destructiveDiagnoseFlag;
					this.destructiveDiagnoseSticky = true;
				}
				else {
					if ( destructiveDiagnoseFlag ) {
						this.destructiveDiagnoseFlag = destructiveDiagnoseFlag;
					}
				}
			}
			else {
				this.destructiveDiagnoseFlag = destructiveDiagnoseFlag;
				this.destructiveDiagnoseSticky = false;
			}
		}
	}

	/**
	 * Runs only once the specification's own stage is at least 102. The hierarchy applies the
	 * stage array to its units and returns how many it updated, and the counts map is then reset
	 * to that one entry under the last stage.
	 */
	private void updateStageOfUnits(int[] stages) throws ForecastingProjectException
	{
		try {
			DataSpecificationImpl ds = (DataSpecificationImpl)openDataSpecification();
			if (ds!=null && ds.getStage()>=102){
				boolean createDirectoryStructure=false;
				ForecastingHierarchyImpl forecastingHierarchyRmi = (ForecastingHierarchyImpl)ds.getHierarchy(createDirectoryStructure);
				int numberOfUnits = forecastingHierarchyRmi.updateStageOfUnits(stages);
				numberOfUnitsAtStage.clear();
				numberOfUnitsAtStage.put(new Integer(stages[stages.length-1]), new Integer(numberOfUnits));
			}
		}
		catch (ForecastingHierarchyException e1) {
			throw new ForecastingProjectException(e1);
		}
	}
	
	/**
	 * Moves one unit from oldstage to newstage in the per-stage counts and, when asked, sets the
	 * project stage to the lowest stage any unit holds. Example: counts {5: 3} and a unit moving
	 * from 5 to 2 give {2: 1, 5: 2}; firstKey is 2, so the project goes to stage 2 without
	 * touching units. With empty counts only newstage is recorded, with count 1.
	 */
	public void setStageToLowestUnitStage(int oldstage, int newstage, boolean isUpdateProjectStageEnabled) throws ForecastingProjectException 
	{
		if (numberOfUnitsAtStage.size()>0) {
			if (oldstage!=newstage) {
				Integer stagekey = new Integer(oldstage);
				Integer numkey = (Integer)numberOfUnitsAtStage.get(stagekey);
				if (numkey!=null) {
					if (numkey.intValue()>1)
						numberOfUnitsAtStage.put(stagekey, new Integer(numkey.intValue()-1));
					else
						numberOfUnitsAtStage.remove(stagekey);
				}
				stagekey = new Integer(newstage);
				numkey = (Integer)numberOfUnitsAtStage.get(stagekey);
				if (numkey!=null)
					numberOfUnitsAtStage.put(stagekey, new Integer(numkey.intValue()+1));
				else
					numberOfUnitsAtStage.put(stagekey, new Integer(1));
			}
		}
		else {
			Integer stagekey = new Integer(newstage);
			numberOfUnitsAtStage.put(stagekey, new Integer(1));
		}
		if (isUpdateProjectStageEnabled) {
			Integer stagekey = (Integer)numberOfUnitsAtStage.firstKey();
			if (getStage()!=stagekey.intValue()) {
				setStages(new int[] {stagekey.intValue()}, false);
			}
			else { //project stage is at the lowest
				// When the project is already at the lowest stage, the filter processor is still
				// asked to recreate its results for that stage.
				try {
					if (getFilterProcessor()!=null) {
						((FilterProcessorImpl)getFilterProcessor()).setRecreateFilterResults(new int[]{getStage()}, getStage());
					}
				} catch (Exception e) {
					throw new ForecastingProjectException(e);
				}
			}
			
			// After the stage is adjusted, the task for the current stage runs at once, unless
			// hierarchical reconciliation is needed.
			if(!isHierarchicalReconciliationNeeded()) {
				run(getTaskToRunAtCurrentStage(false));
			}
		}
		isSaved=false;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#deleteOverrides()
	 */
	@Override
	public void deleteOverrides() throws ForecastingProjectException {
		deleteHierarchyOverrides(1);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#deleteOverridesInPast()
	 */
	@Override
	public void deleteOverridesInPast() throws ForecastingProjectException {
		deleteHierarchyOverrides(2);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#deleteAllOverrides()
	 */
	@Override
	public void deleteAllOverrides() throws ForecastingProjectException {
		deleteHierarchyOverrides(3);
	}
	
	/**
	 * Modes 1, 2 and 3 come from deleteOverrides, deleteOverridesInPast and deleteAllOverrides. At
	 * stage 6 or higher the project first drops to 6. At stage 5 or higher the task for the
	 * current stage runs again after the deletion. Below stage 5 only the deletion happens, and
	 * without a specification nothing happens.
	 */
	private void deleteHierarchyOverrides(int mode) throws ForecastingProjectException {
		if (openDataSpecification()==null) return;
		
		boolean runRecon = false; 
		int currentStage = getStage();
		if (currentStage>=5){
			if (currentStage>=6) {
				setStages(new int[] {6});
			}
			runRecon = true;
		}

		try {
			ForecastingHierarchy forecastingHierarchy = dataSpecification.getHierarchy();
			((ForecastingHierarchyImpl)forecastingHierarchy).deleteOverrides(mode);
		} 
		catch (ForecastingHierarchyException e) {
			throw new ForecastingProjectException("Cannot delete hierarchy overrides", 185,null,e);
		}
		
		if (runRecon) {
			run(getTaskToRunAtCurrentStage(false));
		}
		
		updateLastModifiedTime();
	}

	/**
	 * Returns the time stamp of the last update of this project's preferences.
	 * @return the time stamp of the last update of this project's preferences.
	 */
	@Override
	public long getLastProjectPreferencesUpdated() {
		return lastPreferenceUpdated;
	}

	/**
	 * Records the current time as the last update of this project's preferences
	 * and marks the project as not saved.
	 */
	public void setLastProjectPreferencesUpdated() {
		// The repository caches reload when this stamp is newer than their own load time.
		lastPreferenceUpdated = System.currentTimeMillis();
		isSaved = false;
	}
	
	/**
	 * Get the project level settings for the procedures, loading them if not yet loaded.
	 * @return the project level procedure settings
	 */
	public ProcedureSettings getProjectProcedureSettings() throws ForecastingProjectException
	{
		// Loads the settings from the server once and fills date defaults from the time ID.
		// StartOption gets the start date, EndOption the end date, and HorizonStartOption the date
		// one interval after the last data date. A disabled setting takes its default as its
		// value. All macro variables are then submitted, the preferences' attached settings are
		// cleared so openProjectPreferences attaches this object, and the dirty flags are cleared.
		if (procSettings == null)
		{
			try
			{
				procSettings = services.projectSettings.loadProjectProcedureSettings(forecastingSession.getSessionKey(), persistenceLocation);
				
				//special treatment for start date and end date
				ProcedureSetting ps = procSettings.getProcedureSetting("StartOption");
				// dateTime is set only by the start block and reused by the end block to choose
				// between date and datetime conversion, so the two blocks must stay in this order.
				DateTime dateTime = null;
				if (ps != null && dataSpecification != null) {
					TimeID timeID = dataSpecification.getTimeID();
					if (timeID != null){
						double d = timeID.getStartDate();
						if (!Double.isNaN(d)){
							Date startDate = null;
							dateTime = timeID.getDateTime();
							if (dateTime == DateTime.DATE) {
								dateTime = DateTime.DATE;
								startDate = SASDate.fromSASDate(d);
							}
							else if (dateTime == DateTime.DATETIME) {
								dateTime = DateTime.DATETIME;
								startDate = SASDate.fromSASDateTime(d);
							} else {
								throw new TimeIntervalException(TimeIntervalMessage.DATE_TIME_UNKNOWN);
							}
							ps.setDefaultValue(startDate);
							ps.setDateAsDateTime(dateTime);
							boolean useDefault = true;
							ps.setUseDefaultIfNotEnabled(useDefault);//set default if not enabled
							if (!ps.isEnabled()){
								ps.setValue(ps.getDefaultValue());
							}
						}
					}
				}
				
				// endDate ends up as the enabled EndOption value or, when EndOption is disabled,
				// the time ID end date. It caps the horizon start calculation below.
				double endDate = Double.NaN;
				ps = procSettings.getProcedureSetting("EndOption");
				if (ps!=null &&  dataSpecification!=null ) {
					TimeID timeID = dataSpecification.getTimeID();
					if ( timeID!=null ) {
						endDate = timeID.getEndDate();
						if( !Double.isNaN(endDate)) {
							Date endingDate = (dateTime==DateTime.DATETIME?
									SASDate.fromSASDateTime(endDate) : SASDate.fromSASDate(endDate));
							ps.setDefaultValue(endingDate);
							ps.setDateAsDateTime(dataSpecification.getTimeID().getTimeInterval().getDateTime());
							ps.setUseDefaultIfNotEnabled(true);//set default if not enabled
							if (!ps.isEnabled()){
								ps.setValue(ps.getDefaultValue());
							}
						}
						if (ps.isEnabled()) {
							if (ps.getType()==7) {
								endDate = SASDate.toSASDateTime((Date)ps.getValue());
							} else {
								endDate = SASDate.toSASDate((Date)ps.getValue(), true);
							}
						}
					}
				}

				ps = procSettings.getProcedureSetting("HorizonStartOption");
				if (ps!=null &&  dataSpecification!=null ) {
					TimeID timeID = dataSpecification.getTimeID();
					if ( timeID!=null ) {
						double d = dataSpecification.getEndDateDependent();
						TimeID tid = dataSpecification.getTimeID();
						if (Double.isNaN(d)){ 
							d = tid.getEndDate();
						}
						// Example: dependent data ending in period P with EndOption enabled at an
						// earlier E gives a horizon start one interval after E, aligned to the
						// interval start. Without that cap the horizon starts one interval after
						// P. With an interval of none, only the date kind is set and no default is
						// computed.
						if (!Double.isNaN(endDate) && !Double.isNaN(d) && endDate<d){
							d = endDate;
						}
						if (!Double.isNaN(d)) {
							TimeInterval ti = tid.getTimeInterval();
							if (!ti.isNone()) {
								double dflt = dataSpecification.intnx(ti, d, 1, Alignment.BEGINNING);
								ps.setDefaultValue(SASDate.fromSASDateOrDateTime(dflt));
							}
							ps.setDateAsDateTime(ti.getDateTime());
							boolean useDefault = true;
							ps.setUseDefaultIfNotEnabled(useDefault);//set default if not enabled
							if (!ps.isEnabled()){
								ps.setValue(ps.getDefaultValue());
							}
						}
					}
				}

				// dirtyOnly false submits every setting's macro variable, not only the changed
				// ones.
				setProjectProcedureSettingMacroVariables(procSettings, false);
				if (projectPreferences!=null) {
					projectPreferences.setProjectProcedureSettings(null);
				}
				procSettings.clearDirty();
			}
			catch (ForecastingException ex)
			{
				throw new ForecastingProjectException(ex);
			}
			catch (CheckedExceptionWrapper ex)
			{
				throw new ForecastingProjectException(ex);
			}
			catch (TimeIntervalException e){
				throw new ForecastingProjectException(e);
			}
		}
		return procSettings;
	}

	/**
	 * Fills the defaults of the disabled start and end options from the time ID of the data specification.
	 */
	private void updateDependentProjectProcedureSettings() 
	{
		// Only disabled settings change; start and end values the user enabled are left alone.
		// Nothing happens when no settings are cached.
		if (procSettings == null) 
		{
			return;
		}
		ProcedureSetting ps = procSettings.getProcedureSetting("StartOption");
		if (ps != null && !ps.isEnabled() && dataSpecification != null) 
		{
			TimeID timeID = dataSpecification.getTimeID();
			if (timeID != null) 
			{
				double d = timeID.getStartDate();
				if (!Double.isNaN(d)) 
				{
					ps.setDefaultValue(SASDate.fromSASDateOrDateTime(d));
					ps.setDateAsDateTime(dataSpecification.getTimeID().getTimeInterval().getDateTime());
					ps.setValue(ps.getDefaultValue());
				}
			}
		}
		ps = procSettings.getProcedureSetting("EndOption");
		if (ps != null && !ps.isEnabled() && dataSpecification != null) 
		{
			TimeID timeID = dataSpecification.getTimeID();
			if (timeID != null) 
			{
				double d = timeID.getEndDate();
				if (!Double.isNaN(d)) 
				{
					ps.setDefaultValue(SASDate.fromSASDateOrDateTime(d));
					ps.setDateAsDateTime(dataSpecification.getTimeID().getTimeInterval().getDateTime());
					ps.setValue(ps.getDefaultValue());
				}
			}
		}
	}
	
	/**
	 * Null is ignored. Saves to the server, submits assignments for dirty settings only, then
	 * clears the dirty flags and caches the object. The order matters: clearing first would leave
	 * nothing to submit. If either remote step fails, the cache and the dirty flags stay as they
	 * were.
	 */
	public void setProjectProcedureSettings(ProcedureSettings settings) throws ForecastingProjectException 
	{
		
		if (settings != null) 
		{
			try 
			{
				services.projectSettings.saveProjectProcedureSettings(
					this.forecastingSession.getSessionKey(), this.persistenceLocation, settings);
			
				setProjectProcedureSettingMacroVariables(settings, true);
			}
			catch (Exception ex) 
			{
				throw new ForecastingProjectException(ex);
			}
			
			settings.clearDirty();		
			this.procSettings = settings;

			
			isSaved = false;
		}
	}

	/**
	 * Builds assignments for all settings or only dirty ones, submits them, and adds the code to
	 * the session history. An empty statement submits nothing.
	 */
	protected void setProjectProcedureSettingMacroVariables(ProcedureSettings settings, boolean dirtyOnly) 
		throws ForecastingProjectException 
		{
		
		String stmt = getProjectProcedureSettingsStatement(settings, dirtyOnly); 

			
		if (stmt != null && stmt.length() > 0) 	
		{		
			try 
			{
				services.code.submitCode(this.forecastingSession.getSessionKey(), stmt, true);
				this.forecastingSession.addCode(stmt);
			}
			catch (Exception e) 
			{
				throw new ForecastingProjectException("Unable to execute project settings", 17, null, e);
			}
		}
	}

	/**
	 * Single-setting form, used after validateAndResetBackOption lowers the back value in the
	 * project's own preferences.
	 */
	protected void setProjectProcedureSettingMacroVariable(ProcedureSetting setting) 
	throws ForecastingProjectException {
		String stmt = ProcedureSettings.getAssignMacroVariableStatement(setting);
			
		if (stmt != null && stmt.length() > 0) 	
		{		
			try {
				services.code.submitCode(this.forecastingSession.getSessionKey(), stmt, true);
				this.forecastingSession.addCode(stmt);
				
			} catch (Exception e) {
				throw new ForecastingProjectException("Unable to execute project settings", 17, null, e);
			}
		}
	}
	
    /**
     * Null settings give an empty string, so callers can append the result without a check.
     */
    protected String getProjectProcedureSettingsStatement(ProcedureSettings settings, boolean dirtyOnly) {
	    String s = "";
	    
	    if (settings != null) {
	        s = settings.getAssignMacroVariablesStatement(dirtyOnly); 
	    }
	    return s;
	}

	public void clearProjectProcedureSettings() throws ForecastingProjectException 
	{
		try 
		{
			// Clearing code is submitted only when settings are cached.
			if (procSettings != null) 
			{
				services.code.submitCode(this.forecastingSession.getSessionKey(), 
					procSettings.getClearMacroVariablesStatement(), true);
			}
		}
		catch (CheckedExceptionWrapper e) 
		{
			throw new ForecastingProjectException(e);
		}
	}
	
	/**
	 * Appended at the end of each batch program to undo its catalog, library and file assignments.
	 * BY-level libraries are not cleared here.
	 */
	protected String getClearCatalogsAndFilenamesStatement()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(SasComment.getMinor("Removing catname,libname and filename declarations."));
		sb.append("catname _all_ clear;run;\n");
		sb.append("libname _top clear;run;\n");
		sb.append("libname _leaf clear;run;\n");
		sb.append("libname _project clear;run;\n");
		sb.append("libname _dataSp clear;run;\n");
		sb.append("filename xmlinfo clear;run;\n");
		sb.append("filename xmltree clear;run;\n");
		
		return sb.toString();
	}
	
    
	@Override
	public EventRepository getEventRepository() throws ForecastingProjectException {
		// Created once, on first request, from the session under the fixed name EventRepository.
		if (eventRepository == null)
			try {
				eventRepository = new EventRepositoryImpl(this.forecastingSession,
						 "EventRepository");
			} catch (Exception e) {
				throw new ForecastingProjectException(e);
			}
			return eventRepository;
			
	}

    
    
	/** @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#getExecutionSummary() */
	@Override
	public String getExecutionSummary() throws ForecastingProjectException 
	{
		return null;
	}

	/** @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#getLastTaskName() */
	@Override
	public String getLastTaskName() 
	{
		return this.lastTaskName;
	}
	

	/**
	 * @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#getLastTaskExecutionTime()*/
	 
	@Override
	public long getLastTaskExecutionTime() {
		return this.lastTaskTime;
	}
	
	/**
	 * Chooses where accumulated data goes: _leaf.DATA by default, _leaf.onedepend when a leaf
	 * exists and several dependents are used as a hierarchy, and the last BY variable's library
	 * followed by .DATA when there is no leaf. Without a leaf or BY levels it throws an unchecked
	 * exception. Example: BY libraries a and b and no leaf give b.DATA.
	 */
	public String getSourceForLevelAccumulations(boolean useHierarchyFlag) 
			throws ForecastingProjectException {

		 DependentVariable[] dependentVariables = this.openDataSpecification().getDependentVariables();
		
		  String source ="_leaf.DATA";
		  
		  if (!this.hasLeafLevel()) {
			  if (!this.hasByLevels() )
				 throw new RuntimeException("Can not find source for level accumulation - ERROR ");
	          ByVariable[] byVariables = this.openDataSpecification().getByVariables();
	          int index = byVariables.length ;
	          source = byVariables[index -1].getLibName();
	          source+= ".DATA";
	       }
		  
		  else if (dependentVariables.length > 1 && useHierarchyFlag) 
				 source = "_leaf.onedepend"; 
		
		return source;
	}
	/** @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#updateLastModifiedTime() */		
	@Override
	public void updateLastModifiedTime() throws ForecastingProjectException 
	{
		// Touches the project on the server by system name and marks it unsaved. Failures use code
		// 85, the same code save uses.
		try 
		{
			services.project.touch(this.forecastingSession.getSessionKey(), state.systemName);
		}
		catch (Exception e) 
		{
			throw new ForecastingProjectException("Unable to save project", 85, null, e);
		}
		
		isSaved = false;
	}
	
	/** @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#isPublicAccessAllowed() */
	@Override
	public boolean isPublicAccessAllowed() throws ForecastingProjectException 
	{
		return this.state.publicAccessEnabled;
	}

	/** @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#setPublicAccessAllowed(boolean) */
	@Override
	public void setPublicAccessAllowed(boolean allow) throws ForecastingProjectException 
	{
		try 
		{
			// Only the metadata is marked unsaved, so the next save writes just the state record.
			this.state.publicAccessEnabled = allow;
	
			isMetadataSaved = false;
		}
		catch (Exception ex) 
		{
			throw new ForecastingProjectException(ex);
		}
	}
	 
	/** @see com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject#getCode(int,boolean)*/
	@Override
	public String getCode(int project_code_type, boolean batchMode) 
		throws ForecastingProjectException 
	{
	    // Assembles the SAS program for a task code. Batch programs start with the documentation
	    // comment and declarations and end with cleanup; interactive ones rely on the session's
	    // existing assignments. Codes 110 to 116 also rebuild data from the specification and
	    // remove vanished BY groups. Code 125 returns an empty string before validation, and codes
	    // outside 100 to 125 are rejected.
	    if(project_code_type == 125) 
	        return "";
	    
		try {
			makeSureDataSpecificationIsValid();
		} catch (DataSpecificationException e2) {
			throw new ForecastingProjectException(e2);
		}
		
		
		StringBuffer sb = new StringBuffer();
				
		if(project_code_type >= 100 && project_code_type <= 125) 
		{
			
		    if (batchMode) 
				sb.append(new ForecastingProjectDocs(this).getComment(project_code_type));
		    
             
			try {
				

				if(project_code_type == 100) 
				{

					// Interactive task 100 only sets macro variables once the project is past
					// stage 0. Otherwise, and always in batch mode, it includes the full data
					// preparation. Its diagnose step uses the stored destructive flag.
					boolean app=true;
					
					if (batchMode) 	
					{
						sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
									    
						sb.append(this.getPermamentCatalogDeclarationStatement());						
						
					}
					else 
					{
						if(this.getStage() >= 1)
						    app=false;
						    								
					}
					
					if(!app)
						sb.append(this.getProjectProcedureSettingsStatement(this.openProjectPreferences().getProcedureSettings(), false));
					else							
						sb.append(this.getPrepareDataStatement(batchMode,false));	  

											    									
					sb.append(this.getDiagnoseStatement(destructiveDiagnoseFlag, batchMode));
					sb.append(this.getSelectModelsStatement());
					sb.append(this.getReconciliationStatements());
					
					sb.append(this.getReconcileOverrideStatements());
					
					if(batchMode) 
						sb.append(this.getClearCatalogsAndFilenamesStatement());
				}
			else if(project_code_type == 101) 
				{
															
					if (batchMode)
					{
					    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
						sb.append(this.getPermamentCatalogDeclarationStatement());
				        }
					
					sb.append(this.getProjectProcedureSettingsStatement(this.openProjectPreferences().getProcedureSettings(), false));
					
					// Task 101 forces destructive diagnose; task 102 below uses the
					// non-destructive form.
					sb.append(this.getDiagnoseStatement(true, batchMode));					
					sb.append(this.getSelectModelsStatement());
					sb.append(this.getReconciliationStatements());
					sb.append(this.getReconcileOverrideStatements());
					
					if(batchMode) 
						sb.append(this.getClearCatalogsAndFilenamesStatement());
				}									          					
			else if (project_code_type == 102)
			{
													
				if (batchMode) 
				{
				    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
					sb.append(this.getPermamentCatalogDeclarationStatement());
				}
								
				sb.append(this.getProjectProcedureSettingsStatement(this.openProjectPreferences().getProcedureSettings(), false));
											
				sb.append(this.getDiagnoseStatement(false, batchMode));	
				sb.append(this.getSelectModelsStatement());
				sb.append(this.getReconciliationStatements());
				sb.append(this.getReconcileOverrideStatements());
				
								
				if(batchMode) 
					sb.append(this.getClearCatalogsAndFilenamesStatement());
			}
			else if (project_code_type == 103)
			{
										
				if (batchMode) 
					{
				    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
					sb.append(this.getPermamentCatalogDeclarationStatement());
					}
										
				sb.append(this.getProjectProcedureSettingsStatement(this.openProjectPreferences().getProcedureSettings(), false));
				// Task 103 skips diagnose and goes straight to model selection.
				sb.append(this.getSelectModelsStatement());
				sb.append(this.getReconciliationStatements());
				sb.append(this.getReconcileOverrideStatements());								

				if(batchMode) 
					sb.append(this.getClearCatalogsAndFilenamesStatement());
				
			}
		    else if (project_code_type == 104)
			{
							
			    if (batchMode) 
				{
				    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
					sb.append(this.getPermamentCatalogDeclarationStatement());
				}
								 
				sb.append(this.getProjectProcedureSettingsStatement(this.openProjectPreferences().getProcedureSettings(), false));
										
				// Tasks 104, 105 and 106 fit, update and forecast models, respectively, and each
				// then reconciles and merges overrides.
				sb.append(this.getFitModelsStatement());
				sb.append(this.getReconciliationStatements());
				sb.append(this.getReconcileOverrideStatements());
								
				if(batchMode) 
					sb.append(this.getClearCatalogsAndFilenamesStatement());
							
			}
			else if (project_code_type == 105)
			{
							
				if (batchMode) 
				{
				    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
					sb.append(this.getPermamentCatalogDeclarationStatement());
					}
					
					sb.append(this.getProjectProcedureSettingsStatement(this.openProjectPreferences().getProcedureSettings(), false));								
					sb.append(this.getUpdateModelsStatement());
					sb.append(this.getReconciliationStatements());
					sb.append(this.getReconcileOverrideStatements());
					
					if(batchMode) 
						sb.append(this.getClearCatalogsAndFilenamesStatement());
				
			}
			else if (project_code_type == 106)
			{					
										
				if (batchMode) 
				{
					sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
					sb.append(this.getPermamentCatalogDeclarationStatement());
					}
					
				sb.append(this.getProjectProcedureSettingsStatement(this.openProjectPreferences().getProcedureSettings(), false));				
				sb.append(this.getForecastStatement());
				sb.append(this.getReconciliationStatements());
				sb.append(this.getReconcileOverrideStatements());
				
			if (batchMode) 				
				sb.append(this.getClearCatalogsAndFilenamesStatement());				
			}								
			else if (project_code_type == 120) 
			{
				if (batchMode) 
				{
				    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
					sb.append(this.getPermamentCatalogDeclarationStatement());
				}
					
				sb.append(this.getProjectProcedureSettingsStatement(this.openProjectPreferences().getProcedureSettings(), false));
				
			    // Task 120 stops after reconciliation; task 121 below adds the override merge.
			    sb.append(this.getReconciliationStatements());
				if (batchMode) 
				sb.append(this.getClearCatalogsAndFilenamesStatement());
								
			}
			else if (project_code_type == 121) 
			{
				if (batchMode) 
				{
				    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
					sb.append(this.getPermamentCatalogDeclarationStatement());
				}
					
				sb.append(this.getProjectProcedureSettingsStatement(this.openProjectPreferences().getProcedureSettings(), false));
				
			    sb.append(this.getReconciliationStatements());
			    sb.append(this.getReconcileOverrideStatements());
				if (batchMode) 
				sb.append(this.getClearCatalogsAndFilenamesStatement());
								
			}
			else if  (project_code_type == 124)
			{
									
			    if (batchMode) 
				{
				    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
					sb.append(this.getPermamentCatalogDeclarationStatement());
				}
					
				sb.append(this.getProjectProcedureSettingsStatement(this.openProjectPreferences().getProcedureSettings(), false));
						
				// Task 124 runs only the override step, so that step's fallback writes its own
				// stage 6 statement.
				boolean precededByReconciliationStatements = false; 
			    sb.append(this.getReconcileOverrideStatements(precededByReconciliationStatements));
											
				if (batchMode) 
					sb.append(this.getClearCatalogsAndFilenamesStatement());
								
			}
			
		// Codes 110 to 116 build the data from the data specification in batch mode.
				/*prepare+diagnose+select*/
		else if(project_code_type == 110)
				    {
					    if (batchMode) 
						{
						    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
						    // Batch forms of tasks 110 to 116 first rebuild the specification's
						    // data with its build statement.
						    sb.append(this.openDataSpecification().getBuildStatement());
						}
					    boolean createPermamentRepositories = false;
					sb.append(this.getPrepareDataStatement(batchMode, createPermamentRepositories));
					boolean destructiveFlag = true;
					sb.append(this.getDiagnoseStatement(destructiveFlag, batchMode));
					sb.append(this.getSelectModelsStatement());
					// Tasks 110 and 111 clean BY groups only after the engine step. Tasks 112 to
					// 116 also clean before it, comparing against DATA then and against OUTSTAT
					// afterwards.
					sb.append(this.getRemoveAbsentBYgroupsStatement(project_code_type,true));
					sb.append(this.getReconciliationStatements());
					sb.append(this.getReconcileOverrideStatements());
					if (batchMode)
					{
					    sb.append(this.getClearCatalogsAndFilenamesStatement());
					}
				    }
				/*prepare+diagnose+select*/
		else if(project_code_type == 111)
				    {
					    if (batchMode) 
						{
						    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
						    sb.append(this.openDataSpecification().getBuildStatement());
						}
					    boolean createPermamentRepositories = false;
					sb.append(this.getPrepareDataStatement(batchMode, createPermamentRepositories));
					 boolean destructiveFlag = true;
					sb.append(this.getDiagnoseStatement(destructiveFlag, batchMode));
					sb.append(this.getSelectModelsStatement());
					sb.append(this.getRemoveAbsentBYgroupsStatement(project_code_type,true));					
					sb.append(this.getReconciliationStatements());
					sb.append(this.getReconcileOverrideStatements());
                    if (batchMode)
                    {
                        sb.append(this.getClearCatalogsAndFilenamesStatement());
                    }
                   }
				    /*prepare+delete+diagnose+select*/
		else if(project_code_type == 112)
			{
					    if (batchMode) 
						{
						    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
						    sb.append(this.openDataSpecification().getBuildStatement());
						}
					
					boolean createPermamentRepositories = false;
					sb.append(this.getPrepareDataStatement(batchMode, createPermamentRepositories));
					sb.append(this.getRemoveAbsentBYgroupsStatement(project_code_type,false));
					boolean destructiveFlag = false;
					sb.append(this.getDiagnoseStatement(destructiveFlag, batchMode));
					sb.append(this.getSelectModelsStatement());
					sb.append(this.getRemoveAbsentBYgroupsStatement(project_code_type,true));
					sb.append(this.getReconciliationStatements());
					sb.append(this.getReconcileOverrideStatements());
					if (batchMode)
					{
					    sb.append(this.getClearCatalogsAndFilenamesStatement());
					}
				    }
				/*prepare+delete+select*/					    
		else if(project_code_type == 113)
		{
					    if (batchMode) 
						{
						    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
						    sb.append(this.openDataSpecification().getBuildStatement());
						}
					    boolean createPermamentRepositories = false;
						sb.append(this.getPrepareDataStatement(batchMode, createPermamentRepositories));
						sb.append(this.getRemoveAbsentBYgroupsStatement(project_code_type,false));						
						sb.append(this.getSelectModelsStatement());
					    sb.append(this.getRemoveAbsentBYgroupsStatement(project_code_type,true));
						sb.append(this.getReconciliationStatements());
						sb.append(this.getReconcileOverrideStatements());
						if (batchMode)
						{
						    sb.append(this.getClearCatalogsAndFilenamesStatement());
						}
					    }
				    
				/* prepare+fit+delete*/
		else if(project_code_type == 114)
		{
					    if (batchMode) 
						{
						    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
						    sb.append(this.openDataSpecification().getBuildStatement());
						}
					    boolean createPermamentRepositories = false;
						sb.append(this.getPrepareDataStatement(batchMode, createPermamentRepositories));
						sb.append(this.getRemoveAbsentBYgroupsStatement(project_code_type,false));
						sb.append(this.getFitModelsStatement());
					    sb.append(this.getRemoveAbsentBYgroupsStatement(project_code_type,true));
						sb.append(this.getReconciliationStatements());
						sb.append(this.getReconcileOverrideStatements());
						if (batchMode)
						{
						    sb.append(this.getClearCatalogsAndFilenamesStatement());
						}
					    }
				   /*Update*/
				    
		else if(project_code_type == 115)
		{
					    if (batchMode) 
						{
						    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
						    sb.append(this.openDataSpecification().getBuildStatement());
						}
					    boolean createPermamentRepositories = false;
						sb.append(this.getPrepareDataStatement(batchMode, createPermamentRepositories));
						sb.append(this.getRemoveAbsentBYgroupsStatement(project_code_type,false));
						sb.append(this.getUpdateModelsStatement());
					    sb.append(this.getRemoveAbsentBYgroupsStatement(project_code_type,true));
						sb.append(this.getReconciliationStatements());
						sb.append(this.getReconcileOverrideStatements());
						if (batchMode)
						{
						    sb.append(this.getClearCatalogsAndFilenamesStatement());
						}
					    }
				    
				    /*Forecast*/
				    
		else if(project_code_type == 116)
		{
					    if (batchMode) 
						{
						    sb.append(this.getLibrariesDeclarationStatementWithoutCatalogs(true));
						    sb.append(this.openDataSpecification().getBuildStatement());
						}
					    boolean createPermamentRepositories = false;
						sb.append(this.getPrepareDataStatement(batchMode, createPermamentRepositories));
					    sb.append(this.getRemoveAbsentBYgroupsStatement(project_code_type,false));
						sb.append(this.getForecastStatement());
						sb.append(this.getRemoveAbsentBYgroupsStatement(project_code_type,true));
						sb.append(this.getReconciliationStatements());
						sb.append(this.getReconcileOverrideStatements());
						if (batchMode)
						{
						    sb.append(this.getClearCatalogsAndFilenamesStatement());
						}
					    }		
			}
			catch (DataSpecificationException e) {
				throw new ForecastingProjectException(e);
			}
		    // Stickiness ends once code for a supported task has been produced, so the next stage
		    // change may overwrite the destructive flag.
		    this.destructiveDiagnoseSticky=false;		
			return sb.toString(); 
		}
		throw new ForecastingProjectException(new IllegalArgumentException("Project code of "
		    +"type: "+project_code_type+" is not supported."));
	}

    /**
     * Executes a forecasting task, as specified by the value of project_code_type.
     *
     * @param project_code_type int
     * @throws ForecastingProjectException
     */
    @Override
    public void run(int project_code_type) throws ForecastingProjectException {
        // Runs the task without an interrupt id, so the code is submitted without interrupt
        // support.
        run(project_code_type, null);
    }

    /**
     * Executes a forecasting task, as specified by the value of project_code_type.
     *
     * @param project_code_type int
     * @param interruptID id used to interrupt the task
     * @throws ForecastingProjectException
     */
    @Override
    public void run(int project_code_type, String interruptID) throws ForecastingProjectException {
        // Runs a task from start to finish. It catches up missing tasks, returns early for 125,
        // checks unit limits and invalidates the specification for import tasks, builds and saves
        // the specification, checks prerequisites, drops cached preferences, generates interactive
        // code and submits it. It then updates stages, records the code, checks the back option
        // again and records the timing. A failure stops the sequence where it occurs, so later
        // steps such as stage updates do not run.
        boolean validateBackOption = false;
        if (getMissingTasks().isAnyTaskMissing()) {
            // we will check for missing min(nobs) and then rerun with this validation
            if (getMissingTasks().isTaskMissing(1001)) {
                validateBackOption = true;
            }
            getMissingTasks().runMissingTasks(project_code_type, this.getStage());
        }
        if (project_code_type == 125) {
            if (validateBackOption) {
                this.validateAndResetBackOption();

            }
            return;
        }
        long start = System.currentTimeMillis();
        // Make sure data specification is built before running a project task
        try {
            DataSpecificationImpl dsRmi = (DataSpecificationImpl) this.openDataSpecification();
            if (project_code_type == 110 ||
                    project_code_type == 111 ||
                    project_code_type == 112 ||
                    project_code_type == 113 ||
                    project_code_type == 114 ||
                    project_code_type == 115 ||
                    project_code_type == 116) {
                // check the limit for maximum number of unit/variable combinations when new data is present
                try {
                    boolean newDataExists = dsRmi.isNewDataAvailable();
                    Long unitLimit = this.forecastingSession.getLicenseLevel().unitLimit;
                    // The limit applies only when the session's license level sets one, new data
                    // exists, and there are BY variables. Example: 400 units times 3 dependents is
                    // 1200, which exceeds a limit of 1000 and raises UnitCountLimitException,
                    // wrapped in ForecastingProjectException.
                    if ( unitLimit != null && newDataExists ) {
                        try {
                            ByVariable[] by = dataSpecification.getByVariables();
                            if (by.length > 0) {
                                String[] byNames = new String[by.length];
                                for (int i = 0; i<byNames.length; i++) {
                                    byNames[i] = by[i].getSystemName();
                                }
                                long actual = this.forecastingSession.getUnitCount(dataSpecification.getOriginalLibName(),dataSpecification.getOriginalDataSetName(),byNames,!dsRmi.getDataSpecificationHierarchyOptions().getUseDataAsHierarchy());
                                actual = actual * dsRmi.getDependentVariables().length;
                                if (actual > unitLimit) {
                                    throw new UnitCountLimitException(unitLimit,actual);
                                }
                            }
                        }
                        catch (Exception ex) {
                            throw new ForecastingProjectException(ex);
                        }
                    }
                }
                // if there are exceptions due to missing inputs for the data specification there is no problem to continue
                catch (DataSpecificationException e) {
                    if (e instanceof DataSpecificationMissingInputsException ||
                            e instanceof DataSpecificationMissingAuxiliaryException ||
                            e instanceof DataSpecificationMissingAdjustmentsException) {
                        // do nothing
                    } else {
                        throw e;
                    }
                }
                // if we import data we should invalidate the data specification
                boolean updateProjectStage = false;
                // Import tasks invalidate the specification without updating the project stage,
                // and they always check the back option afterwards.
                dsRmi.invalidate(updateProjectStage, false);
                validateBackOption = true;
            }
            // Every task, import or not, builds and saves the specification before any code is
            // generated.
            dsRmi.build();
            dsRmi.save();
        }
        catch (DataSpecificationException e3) {
            throw new ForecastingProjectException(e3);
        }
        if (project_code_type == 100 && getStage() < 1) {
            validateBackOption = true;
        }
        checkPrerequisitesForTask(project_code_type);
        // Clear the cached preferences and settings so they are read again
        projectPreferences = null;
        // With both caches empty, getCode reads preferences and settings again, which also
        // resubmits every setting's macro variable.
        procSettings = null;
        boolean batchMode = false;
        String code = getCode(project_code_type, batchMode);
        try {
            if (interruptID == null) {
                services.code.submitCode(forecastingSession.getSessionKey(), code, true);
            } else {
                services.code.submitInterruptibleCode(forecastingSession.getSessionKey(), code, true, true, interruptID);
            }
            services.code.getLog(forecastingSession.getSessionKey(), false);
        }
        catch (CheckedExceptionWrapper e) {
            throw new ForecastingProjectException(e);
        }
        try {
            // Stage updates happen only after the submission succeeded.
            updateProjectState(project_code_type);
        }
        catch (DataSpecificationException e2) {
            throw new ForecastingProjectException("Can not save data specification.", 67, null, e2);
        }
        try {
            getForecastingSession().addCode(code);
        }
        catch (ForecastingSessionException e1) {
            throw new ForecastingProjectException(e1);
        }
        // the back option after it is saved should be checked to avoid it is above min(nobs)-1
        if (validateBackOption) {
            this.validateAndResetBackOption();
        }
        long end = System.currentTimeMillis();
        this.lastTaskTime = (end - start);
        this.lastTaskName = "" + project_code_type;
    }

    /**
     * Retrieves min(nobs) from the server and, if it is available, limits the back option constraint to min(nobs)-1.
     * A back value at or above min(nobs) is reset to the new maximum.
     */
    public void validateAndResetBackOption() throws ForecastingProjectException {
        this.validateAndResetBackOption(null, true);
    }

    /**
     * Reads minNobs from _project.minnobs when none is cached or when asked. It then narrows the
     * BackOption constraint to [max(min(0, maxBack), consMin), min(max(minNobs - 1, 0), consMax)]
     * and lowers an enabled value that is at least minNobs. Example: minNobs 10 and constraint
     * 0..50 give 0..9, and a value of 12 becomes 9. Given preferences are changed in place;
     * otherwise the project's preferences are saved and the macro variable resubmitted. A null
     * query result sets minNobs to -1 and stops.
     */
    private void validateAndResetBackOption(ProjectPreferences prefs, boolean retrieveMinNobsFromServer) throws ForecastingProjectException {
        // initialize back reset
        backResetToMinNobs = false;
        // retrieve minNobs
        if (minNobs < 0 || retrieveMinNobsFromServer) {
            try {
                Integer value = (Integer)(services.query.submitObjectQuery(forecastingSession.getSessionKey(), "select minNobs from _project.minnobs", DataType.INT));
                minNobs = value == null ? -1 : value.intValue();
            } catch (Exception exc) {
                // minNobs keeps its previous value
            }
        }
        if (minNobs < 0) {
            return;
        }
        boolean updateProjectPreferences = false;
        if (prefs == null) {
            prefs = openProjectPreferences();
            updateProjectPreferences = true;
        }
        if (prefs == null) {
            return;
        }
        ProcedureSettings settings = prefs.getProcedureSettings();
        if (settings == null) {
            return;
        }
        ProcedureSetting backSetting = settings.getProcedureSetting("BackOption");
        if (backSetting != null) {
            // retrieve the constraint
            IntegerSettingConstraint cons = (IntegerSettingConstraint) backSetting.getConstraint();

            // determine new min, max that may have changed
            int maxBack = Math.min(Math.max( this.minNobs-1, 0), cons.getMax());
            int minBack = Math.max(Math.min(0, maxBack), cons.getMin());

            // redefine constraint
            backSetting.setConstraint(new IntegerSettingConstraint(minBack, maxBack, 1));

            // check if the setting is enabled
            if (backSetting.isEnabled()) {

                // check the value of the back setting option
                Integer val = (Integer) backSetting.getValue();

                if (val.intValue() >= this.minNobs) {

                    // reset the back value to the new maximum
                    backSetting.setValue(new Integer(maxBack));
                    if (updateProjectPreferences) {

                        // clear the dirty flag before saving
                        backSetting.clearDirty();

                        saveProjectPreferences(prefs);

                        // update the macro variable for the new setting value
                        this.setProjectProcedureSettingMacroVariable(backSetting);
                    }
                    // back option was reset
                    backResetToMinNobs = true;
                }
            }
        }
    }

    /**
     * Enables the index files setting in the project preferences if it is disabled.
     * @throws ForecastingProjectException
     */
    public void enableIndexSettingIfDisabled() throws ForecastingProjectException {
        // retrieve the project preferences
        ProjectPreferences prefs = openProjectPreferences();
        // Saving goes through saveProjectPreferences, so turning this setting on can lower the
        // project stage according to the procedure it belongs to.
        if (prefs == null) {
            return;
        }
        ProcedureSettings settings = prefs.getProcedureSettings();
        if (settings == null) {
            return;
        }
        ProcedureSetting indexSetting = settings.getProcedureSetting("CreateIndexFiles");
        if (indexSetting == null) {
            return;
        }
        if ( ! indexSetting.isEnabled()) {
                indexSetting.setEnabled(true);
                saveProjectPreferences(prefs);
        }
    }

    /**
     * Make sure the project has reached the stage appropriate to run the specified task.
     *
     * @param project_code_type int
     * @exception com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException
     */
    private void checkPrerequisitesForTask(int project_code_type) throws ForecastingProjectException {
        // Make sure the project has reached the appropriate stage to run the task.
        int expectedProjectStage = 0;
        // Example: task 113 needs stage 2, so a project at stage 1 gets an IllegalStateException
        // wrapped in ForecastingProjectException. Codes not listed, such as 100, 110 and 125, need
        // only stage 0.
        switch (project_code_type) {
        case 101:
        case 102:
            expectedProjectStage = 1;
            break;
        case 103:
            expectedProjectStage = 2;
            break;
        case 104:
            expectedProjectStage = 2;
            break;
        case 106:
            expectedProjectStage = 2;
            break;
        case 113:
            expectedProjectStage = 2;
            break;
        case 114:
            expectedProjectStage = 2;
            break;
        case 116:
            expectedProjectStage = 2;
            break;
        case 120:
        case 121:
            expectedProjectStage = 5;
            break;
        case 124:
            expectedProjectStage = 6;
            break;
        default:
            break;
        }
        // Compare expected stage to actual stage, throw exception if not sufficient
        int currentStage = getStage();

        if (currentStage < expectedProjectStage) {
            throw new ForecastingProjectException(new IllegalStateException("The project stage (" + currentStage + ") is less than the expected stage (" + expectedProjectStage + ")"));
        }
        // Make sure we have a valid data specification before running tasks that depend on it.
        switch (project_code_type) {
        // Diagnose tasks 101, 102, 111 and 112 also need UseDiagnoseOption turned on; the other
        // listed tasks only validate the specification again.
        case 101:
        case 102:
        case 111:
        case 112:
            try {
                makeSureDataSpecificationIsValid();
            }
            catch (DataSpecificationException e2) {
                throw new ForecastingProjectException(e2);
            }
            // Check project preferences to make sure user is running diagnostic mode.

            ProjectPreferences projectPreferences = openProjectPreferences();
            boolean diagnoseMode = projectPreferences.getProcedureSettings().getProcedureSettingValueAsBoolean("UseDiagnoseOption");
            if (!diagnoseMode) {
                throw new ForecastingProjectException(new IllegalStateException("The models can not be diagnosed because the project is set not to use diagnose mode. Please change project preferences"));
            }
            break;
        case 103:
        case 113:
            try {
                makeSureDataSpecificationIsValid();
            }
            catch (DataSpecificationException e2) {
                throw new ForecastingProjectException(e2);
            }
            break;
        case 104:
        case 114:
            try {
                makeSureDataSpecificationIsValid();
            }
            catch (DataSpecificationException e2) {
                throw new ForecastingProjectException(e2);
            }
            break;
        case 106:
        case 116:
            try {
                makeSureDataSpecificationIsValid();
            }
            catch (DataSpecificationException e2) {
                throw new ForecastingProjectException(e2);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Updates the state of the project after execution of the indicated task.
     *
     * @param project_code_type int
     * @throws com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException
     * @throws com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException
     */
    private void updateProjectState(int project_code_type) throws ForecastingProjectException, DataSpecificationException {
        // Chooses the stage array passed to setStages: unit stages receive every step, and the
        // project stage becomes the last one. finalStage is the stage the submitted program left
        // on the server, lowered for override problems.
        int finalStage = getFinalStageAdjustedForOverrideStatus();
        if (project_code_type == 100) {
            // store stage 1 unless we are already past that stage
            if (getStage() < 1) {
                // Example: task 100 on a new project whose server stage is 8 with no override
                // issues gives units 1, 2, 3, 5, 6 and 8, and the project ends at 8.
                setStages(new int[] { 1, 2, 3, 5, 6, finalStage });
            }
            else {
                setStages(new int[] { 2, 3, 5, 6, finalStage });
            }
        }
        else if (project_code_type == 101 || project_code_type == 102) {
            setStages(new int[] { 2, 3, 5, 6, finalStage });
        }
        else if (project_code_type == 103) {
            setStages(new int[] { 3, 5, 6, finalStage });
        }
        else if (project_code_type == 104) {
            setStages(new int[] { 4, 5, 6, finalStage });
        }
        else if (project_code_type == 106) {
            setStages(new int[] { 5, 6, finalStage });
        }
        else if (project_code_type == 110) {
            // Import tasks also save the specification, reset its hierarchy, and drop cached
            // preferences and settings before the stage update.
            dataSpecification.save();
            dataSpecification.resetHierarchy();
            this.projectPreferences = null;
            this.procSettings = null;
            setStages(new int[] { 1, 2, 3, 5, 6, finalStage });
        }
        else if (project_code_type == 111 || project_code_type == 112) {
            dataSpecification.save();
            dataSpecification.resetHierarchy();
            this.projectPreferences = null;
            this.procSettings = null;
            setStages(new int[] { 1, 2, 3, 5, 6, finalStage });
        }
        else if (project_code_type == 113) {
            dataSpecification.save();
            dataSpecification.resetHierarchy();
            this.projectPreferences = null;
            this.procSettings = null;
            setStages(new int[] { 1, 3, 5, 6, finalStage });
        }
        else if (project_code_type == 114) {
            dataSpecification.save();
            dataSpecification.resetHierarchy();
            this.projectPreferences = null;
            this.procSettings = null;
            setStages(new int[] { 1, 4, 5, 6, finalStage });
        }
        else if (project_code_type == 116) {
            dataSpecification.save();
            dataSpecification.resetHierarchy();
            this.projectPreferences = null;
            this.procSettings = null;
            setStages(new int[] { 1, 5, 6, finalStage });
        }
        else if (project_code_type == 120) {
            setStages(new int[] { 6 });
        }
        else if (project_code_type == 121) {
            setStages(new int[] { 6, finalStage });
        }
        else if (project_code_type == 124) {
            setStages(new int[] { finalStage });
        }
        // Afterwards the override processor updates the hierarchy's statistical overrides, type 0,
        // for whichever task ran.
        try {
            ForecastingHierarchy hier = this.openDataSpecification().getHierarchy();

            OverrideProcessorImpl ovrdproc = (OverrideProcessorImpl) hier.getOverrideProcessor();

            ovrdproc.updateHierarchyOverrides(0, false, false);
        }
        catch (ForecastingHierarchyException e) {
            throw new ForecastingProjectException(e);
        }
    }

    /*
     * Adjusts the final stage persisted on the server for the statistical override status
     */
    private int getFinalStageAdjustedForOverrideStatus() throws ForecastingProjectException {
        // Example: a server stage of 8 with override conflicts gives 6, and with only failures
        // gives 7. Any other server stage is returned unchanged.
        int finalStage = getStagePersistedOnServer();
        // lower the final stage when overrides have conflicts or failures
        if (finalStage == 8) {
            OverrideStatus ovrdStatus = getStatisticalOverrideStatus();
            if (ovrdStatus.isConflictPresent()) {
                finalStage = 6;
            } else if (ovrdStatus.isFailurePresent()) {
                finalStage = 7;
            }
        }
        return finalStage;
    }

    @Override
    public int getTaskToRunAtCurrentStage(boolean isImportDataEnabled) throws ForecastingProjectException {
        // Maps the project stage to the next task. Stage 0 gives 100, or 110 with import; stage 1
        // gives 101 or 102, or 111 or 112 with import, chosen by the stored destructive flag.
        // Stages 2, 3 and 4 give 103, 104 and 106, or 113, 114 and 116 with import. Stage 5 gives
        // 121 and stage 6 gives 124. Any other stage keeps 125, for which run only catches up
        // missing tasks.
        int task_code = 125;
        boolean destructiveFlag = destructiveDiagnoseFlag;
        switch (getStage()) {
        case 0 :
            if (isImportDataEnabled) {
                task_code = 110;
            } else {
                task_code = 100;
            }
            break;
        case 1 :
            if (isImportDataEnabled) {
                task_code = destructiveFlag ? 111 : 112;
            } else {
                task_code = destructiveFlag ? 101 : 102;
            }
            break;
        case 2 :
            if (isImportDataEnabled) {
                task_code = 113;
            } else {
                task_code = 103;
            }
            break;
        case 3 :
            if (isImportDataEnabled) {
                task_code = 114;
            } else {
                task_code = 104;
            }
            break;
        case 4 :
            if (isImportDataEnabled) {
                task_code = 116;
            } else {
                task_code = 106;
            }
            break;
        case 5 :
            task_code = 121;
            break;
        case 6 :
            task_code = 124;
            break;
        default : // keep the initial task code
        }
        return task_code;
    }

    @Override
    public void setLastLevelModified(String level) throws ForecastingProjectException {
        // double any quotes so the level stays inside the SAS string literal
        String quotedLevel = level == null ? null : level.replace("\"", "\"\"");
        // Overwrites _project.lastlvl with one row. A null level is written as the text null,
        // because that is how Java string concatenation renders null.
        try {
            services.code.submitCode(forecastingSession.getSessionKey(), "data _project.lastlvl;\nlibname=\"" + quotedLevel + "\";\nrun;\n", true);
            isSaved = false;
        }
        catch (Exception ex) {
            throw new ForecastingProjectException(ex);
        }
    }

    @Override
    public String getLastLevelModified() throws ForecastingProjectException {
        String libname = null;
        try {
            // Query failures are rethrown, so null means only that no level was stored.
            libname = services.query.submitStringQuery(forecastingSession.getSessionKey(), "select libname from _project.lastlvl", false);
        }
        catch (Exception ex) {
            throw new ForecastingProjectException(ex);
        }
        return libname;
    }

    @Override
    public Map getStoredProcessParameters() throws ForecastingProjectException {
        Map params = null;
        try {
            // Builds the parameter map through MacroHelper for this project and wraps any failure.
            params = MacroHelper.getParameterMap(this, null, null, true);
        }
        catch (Exception ex) {
            throw new ForecastingProjectException(ex);
        }
        return params;
    }

    /**
     * Returns the version of the project.
     * @return String
     */
    @Override
    public String getVersion() {
        return state.version;
    }

    @Override
    public boolean isUnitCheckoutRecommended() {
        // Example: a hierarchy list of 1500 entries stores 2 and returns true, while 800 entries
        // stores 1. Without a specification or hierarchy the value stays undetermined, the method
        // returns false, and the next call tries again.
        final int limit = 1000;
        // 0 = not determined yet, 1 = not recommended, 2 = recommended
        if (isUnitCheckoutRecommended == 0) {
            DataSpecification ds = openDataSpecification();
            if (ds != null) {
                try {
                    ForecastingHierarchy fh = ds.getHierarchy();
                    if (fh != null) {
                        ArrayList al = fh.toList();
                        if (al != null) {
                            int size = al.size();
                            if (size > limit) {
                                isUnitCheckoutRecommended = 2;
                            }
                            else {
                                isUnitCheckoutRecommended = 1;
                            }
                        }
                    }
                }
                // on failure the recommendation stays undetermined
                catch (ForecastingException e) {
                }
            }
        }
        boolean b = false;
        if (isUnitCheckoutRecommended == 2) {
            b = true;
        }
        return b;
    }

    public ForecastingProjectMissingTasks getMissingTasks() {
        return missingProjectTasks;
    }

    /**
     * Gets the array of strings that represent the names of selection lists that use the specified event.
     * @param eventName   String
     * @return String[]
     */
    @Override
    public String[] getSelectionListNamesThatUseEventNamed(String eventName) throws ForecastingProjectException {
        // Searches the permanent model repository of each accessible level. A name found on
        // several levels appears once per level.
        ArrayList mslNames = new ArrayList();
        DataSpecification ds = this.openDataSpecification();
        if (ds != null) {
            ForecastingHierarchy fh = null;
            try {
                fh = ds.getHierarchy();
                if (fh != null) {
                    HierarchyLevel[] hierarchyLevels = fh.getHierarchyLevels();
                    for (int i=0; i<hierarchyLevels.length; i++) {
                        // only accessible levels are searched
                        HierarchyLevel hl = hierarchyLevels[i];
                        if (hl.isAccessible()) {
                            ModelsRepository mr = hl.getPermamentLevelModelsRepository();
                            String[] mslNamesAtLevel = mr.getSelectionListNamesThatUseEventNamed(eventName);
                            for (int j=0; j<mslNamesAtLevel.length; j++) {
                                mslNames.add(mslNamesAtLevel[j]);
                            }
                        }
                    }
                }
            } catch (ForecastingHierarchyException e) {
                throw new ForecastingProjectException(e);
            }
        }
        return ((String[]) mslNames.toArray(new String[0]));
    }

    @Override
    public String[] getSelectionListNamesThatUseEditableModelNamed(String modelName) throws ForecastingProjectException {
        return getSelectionListNamesAndUnitsThatUseModelNamed(modelName, null);
    }

    // Lists all selection lists that contain a model name, and optionally fills
    // units with the forecastable units that use them.
    @Override
    public String[] getSelectionListNamesAndUnitsThatUseModelNamed(String modelName, List units) throws ForecastingProjectException {
        // Builds two queries per accessible level, one on outstatselect and one on outmodelreject.
        // Each selects the BY variables, _NAME_ and _SELECT_ for rows whose _MODEL_ equals the
        // name, and all queries go out in one service call. The returned maps come back in query
        // order, so the second loop walks the levels the same way and takes exactly two maps per
        // accessible level. Names are deduplicated in a set.
        try {
            ArrayList queryList = new ArrayList();
            HierarchyLevel[] hierarchyLevels = this.openDataSpecification().getHierarchy().getHierarchyLevels();
            ByVariable[] byvars = null;
            for (int i = 0; i < hierarchyLevels.length; i++) {
                HierarchyLevelImpl hl = (HierarchyLevelImpl) hierarchyLevels[i];
                if (hl.isAccessible()) {
                    StringBuffer query = new StringBuffer("select ");
                    byvars = hl.getByVariables();
                    if (byvars != null) {
                        for (int j = 0; j < byvars.length; j++) {
                            query.append(byvars[j].getSystemName()).append(",");
                        }
                    }
                    query.append("_NAME_,_SELECT_ from ").append(hl.getLibName()).append(".outstatselect");
                    // quotes in the model name are doubled to keep the literal intact
                    query.append(" where _MODEL_='").append(String.valueOf(modelName).replace("'", "''")).append("'");
                    String queryStr = query.toString();
                    queryList.add(queryStr);
                    // Example: select region,_NAME_,_SELECT_ from lib.outstatselect where
                    // _MODEL_='M1' is followed by the same query on lib.outmodelreject.
                    queryStr = queryStr.replace("outstatselect", "outmodelreject");
                    queryList.add(queryStr);
                }
            }
            // byTypes is built from the BY variables of the last accessible level processed above.
            int[] byTypes = null;
            if (byvars != null) {
                byTypes = new int[byvars.length];
                for (int i = 0; i < byvars.length; i++) {
                    byTypes[i] = byvars[i].getType();
                }
            }
            ArrayList unitKeyMSLmapList = this.services.hierarchy.getUnitKeyMSLMaps(this.forecastingSession.getSessionKey(), byTypes, queryList);
            // When units is given, it is cleared and then receives one forecastable unit per map
            // entry, so a unit found in both data sets is added twice.
            if (units != null) {
                units.clear();
            }
            Iterator listiter = unitKeyMSLmapList.iterator();
            Set mslNameList = new HashSet();
            for (int i = 0; i < hierarchyLevels.length; i++) {
                HierarchyLevelImpl hl = (HierarchyLevelImpl) hierarchyLevels[i];
                if (hl.isAccessible()) {
                    for(int j = 0; j < 2; j++) {
                        Map unitKeyMSLmap = (Map) listiter.next();
                        Iterator mapiter = unitKeyMSLmap.entrySet().iterator();
                        while(mapiter.hasNext()) {
                            Map.Entry keyval = (Map.Entry) mapiter.next();
                            if (units != null) {
                                String unitKey = (String) keyval.getKey();
                                units.add(hl.getForecastableUnit(unitKey));
                            }
                            String mslName = (String) keyval.getValue();
                            mslNameList.add(mslName);
                        }
                     }
                }
            }
            return (String[]) mslNameList.toArray(new String[0]);
        } catch (Exception e) {
            throw new ForecastingProjectException(e);
        }
    }

    @Override
    public String[] getSelectionListNamesThatUseModelNamed(String modelName) throws ForecastingProjectException {
        // Unlike the event search, this looks in each accessible level's automatic model
        // repository. Names found on several levels are kept once per level.
        ArrayList mslNames = new ArrayList();
        DataSpecification ds = this.openDataSpecification();
        if (ds != null) {
            ForecastingHierarchy fh = null;
            try {
                fh = ds.getHierarchy();
                if (fh != null) {
                    HierarchyLevel[] hierarchyLevels = fh.getHierarchyLevels();
                    for (int i = 0; i < hierarchyLevels.length; i++) {
                        HierarchyLevel hl = hierarchyLevels[i];
                        if (hl.isAccessible()) {
                            ModelsRepository mr = hl.getAutomaticModelRepository();
                            String[] mslNamesAtLevel = mr.getSelectionListNamesThatUseModelsNamed(new String[] {modelName});
                            for (int j=0; j < mslNamesAtLevel.length; j++) {
                                mslNames.add(mslNamesAtLevel[j]);
                            }
                        }
                    }
                }
            } catch (ForecastingHierarchyException e){
                throw new ForecastingProjectException(e);
            }
        }
        return (String[]) mslNames.toArray(new String[0]);
    }

    @Override
    public String[] getSelectionListNamesThatUseModelsNamed(String[] modelNames) throws ForecastingProjectException {
        // Plural form of the search above: the whole name array goes to each accessible level's
        // automatic repository, and duplicates are kept.
        ArrayList mslNames = new ArrayList();
        DataSpecification ds = this.openDataSpecification();
        if (ds != null) {
            ForecastingHierarchy fh = null;
            try {
                fh = ds.getHierarchy();
                if (fh != null) {
                    HierarchyLevel[] hierarchyLevels = fh.getHierarchyLevels();
                    for (int i = 0; i < hierarchyLevels.length; i++) {
                        HierarchyLevel hl = hierarchyLevels[i];
                        if (hl.isAccessible() ) {
                            ModelsRepository mr = hl.getAutomaticModelRepository();
                            String[] mslNamesAtLevel = mr.getSelectionListNamesThatUseModelsNamed(modelNames);
                            for (int j=0; j < mslNamesAtLevel.length; j++) {
                                mslNames.add(mslNamesAtLevel[j]);
                            }
                        }
                    }
                }
            } catch (ForecastingHierarchyException e){
                throw new ForecastingProjectException(e);
            }
        }
        return (String[]) mslNames.toArray(new String[0]);
    }

    @Override
    public FilterProcessor getFilterProcessor() throws ForecastingProjectException {
        return getFilterProcessor(false);
    }
    /* migrateClientSideFilters: convert client-side filters kept in the project state into filter definitions */
    public FilterProcessor getFilterProcessor(boolean migrateClientSideFilters) throws ForecastingProjectException {
        // Created once from the stored remote filter state. Migration of client-side filters
        // happens only at that first creation: it clears the old list from state and touches the
        // project. Asking for migration after the processor exists has no effect.
        if (this.filterProcessor == null) {
            try {
                this.filterProcessor = new FilterProcessorImpl(this, this.state.remoteFilterProcessor, this.persistenceLocation);                    //For in-place migration of old client-side filters to filter definitions:
                if (migrateClientSideFilters && this.state.listOfFilters != null) {
                    ((FilterProcessorImpl)this.filterProcessor).migrateClientSideFilterDefinitions(this.state.listOfFilters);
                    this.state.listOfFilters = null;
                    this.updateLastModifiedTime();                            //--[Mark the project as modified]--
                }
            } catch (Exception e) {
                throw new ForecastingProjectException(e);
            }
        }
        return this.filterProcessor;
    }

    @Override
    public String getOutprocInfoSummary() throws ForecastingProjectException
    {
        // Concatenates the text of outprocinfo data of kinds 1 and 2 from each accessible level.
        // Without a specification or hierarchy the result is empty. A hierarchy failure becomes
        // code 240 without its cause.
        String info = "";
        try
        {
            if (this.dataSpecification != null)
            {
                ForecastingHierarchy hierarchy = this.dataSpecification.getHierarchy();
                if (hierarchy != null)
                {
                    HierarchyLevel[] levels = hierarchy.getHierarchyLevels();
                    if (levels != null)
                    {
                        for (int i = 0; i < levels.length; i++)
                        {
                            if (levels[i].isAccessible() )
                            {
                                HierarchyLevel level = levels[i];
                                StringBuffer sb = new StringBuffer();
                                OutprocinfoData[] outprocinfoDatasD = level.getOutprocinfoData(1);
                                if (outprocinfoDatasD != null)
                                {
                                    for (int j = 0; j < outprocinfoDatasD.length; j++)
                                        sb.append(outprocinfoDatasD[j].toString());
                                }
                                OutprocinfoData[] outprocinfoDatasE = level.getOutprocinfoData(2);
                                if (outprocinfoDatasE != null)
                                {
                                    for (int j = 0; j < outprocinfoDatasE.length; j++)
                                        sb.append(outprocinfoDatasE[j].toString());
                                }
                                info += sb.toString();
                            }
                        }
                    }
                }
            }
            return info;
        }
        catch (ForecastingHierarchyException e) {
            throw new ForecastingProjectException("Can not retrieve outprocinfo data.", 240);
        }
    }

    @Override
    public void removeCHOOSEFromMSLs() throws ForecastingProjectException {
        // Runs %HPF_removeChoose once for each selection list in the editable project repository.
        // It passes the repository name, the list name, the criterion's default value, and the
        // default holdout and holdout percent, or 0 for either when it is disabled. Afterwards the
        // project drops to stage 2 with unit stages updated.
        try {
            String projectEditableModelRepositoryName = this.getProjectModelsEditableRepositoryName();
            StringBuffer sb1 = new StringBuffer();
            String selectionCriterion = "";
            String holdout = "";
            String holdoutPCT = "";
            try {
                ProcedureSettings settings = this.openProjectPreferences().getProcedureSettings();
                ProcedureSetting selectionCriterionSetting = settings.getProcedureSetting( "CriterionOption" );
                selectionCriterion = selectionCriterionSetting.getDefaultValueAsString();
                ProcedureSetting holdoutSetting = settings.getProcedureSetting( "HoldoutOption" );
                if ( holdoutSetting.isEnabled() ) {
                    holdout = holdoutSetting.getDefaultValueAsString();
                } else {
                    holdout = "0";
                }
                ProcedureSetting holdoutPCTSetting = settings.getProcedureSetting( "HoldoutPercentOption" );
                if ( holdoutPCTSetting.isEnabled() ) {
                    holdoutPCT = holdoutPCTSetting.getDefaultValueAsString();
                } else {
                    holdoutPCT = "0";
                }
            } catch (ForecastingProjectException e) {
                throw new HierarchyLevelException(e);
            }
            // The shared let statements are built once; only mslName changes between submissions.
            sb1.append("%let repositoryName=").append(projectEditableModelRepositoryName).append(";\n");
            sb1.append("%let selectionCriterion=").append(selectionCriterion).append(";\n");
            StringBuffer sb2 = new StringBuffer();
            sb2.append("%let holdout=").append(holdout).append(";\n");
            sb2.append("%let holdoutPCT=").append(holdoutPCT).append(";\n");
            sb2.append("%HPF_removeChoose( &repositoryName, &mslName, &selectionCriterion, &holdout, &holdoutPCT);\n");
            sb2.append("run;\n");
            String[] mslNamesInProjectRepository = this.getProjectModelsEditableRepository().getModelSelectionListNames();
            for (int i = 0; i < mslNamesInProjectRepository.length; i++) {
                StringBuffer sb = new StringBuffer();
                sb.append(sb1);
                sb.append("%let mslName=").append(mslNamesInProjectRepository[i]).append(";\n");
                sb.append(sb2);
                this.executeSASCode(sb.toString());
            }
            try {
                // Adds an empty entry to the session's code history.
                this.getForecastingSession().addCode("");
            } catch (ForecastingSessionException e) {
                throw new ForecastingProjectException(e);
            }
            boolean updateUnits = true;
            this.setStages(new int[] {2}, updateUnits);
        } catch (ForecastingHierarchyException e){
            throw new ForecastingProjectException(e);
        }
    }

    @Override
    public String[] deleteAllScenarioAnalyses() throws ForecastingProjectException {
        // Deletes scenario analyses on each accessible level and returns every removed name in
        // level order. Without a specification the array is empty.
        ArrayList removedSA = new ArrayList();
        DataSpecification ds = this.openDataSpecification();
        if (ds != null) {
            ForecastingHierarchy fh = null;
            try {
                fh = ds.getHierarchy();
                if (fh != null) {
                    HierarchyLevel[] hierarchyLevels = fh.getHierarchyLevels();
                    for (int i = 0; i < hierarchyLevels.length; i++) {
                        HierarchyLevel hl = hierarchyLevels[i];
                        if (hl.isAccessible()) {
                            String[] removedAtLevel = hl.deleteAllScenarioAnalyses();
                            removedSA.addAll(Arrays.asList(removedAtLevel));
                        }
                    }
                }
            } catch (ForecastingHierarchyException e){
                throw new ForecastingProjectException(e);
            }
        }
        return (String[]) removedSA.toArray(new String[0]);
    }

    @Override
    public String[] deleteAllGoalSeekingAnalyses() throws ForecastingProjectException {
        // Same walk as deleteAllScenarioAnalyses, for goal-seeking analyses.
        ArrayList removedSA = new ArrayList();
        DataSpecification ds = this.openDataSpecification();
        if (ds != null) {
            ForecastingHierarchy fh = null;
            try {
                fh = ds.getHierarchy();
                if (fh != null) {
                    HierarchyLevel[] hierarchyLevels = fh.getHierarchyLevels();
                    for (int i = 0; i < hierarchyLevels.length; i++) {
                        HierarchyLevel hl = hierarchyLevels[i];
                        if (hl.isAccessible()) {
                            String[] removedAtLevel = hl.deleteAllGoalSeekingAnalyses();
                            removedSA.addAll(Arrays.asList(removedAtLevel));
                        }
                    }
                }
            } catch (ForecastingHierarchyException e){
                throw new ForecastingProjectException(e);
            }
        }
        return (String[]) removedSA.toArray(new String[0]);
    }
        //-[ALL NOTES STUFF]----------------------------------------------------------------------------------------------------

    @Override
    public boolean areAnyNotesPresent() throws ForecastingProjectException {
        // The library names of accessible levels are packed at the front of an array sized for all
        // levels, and the notes service decides from those names.
        try {
            HierarchyLevel[] levels = this.dataSpecification.getHierarchy().getHierarchyLevels();
            String[] libnames = new String[levels.length];
            int j = 0;
            for(int i=0; i<levels.length; i++) {
                if (levels[i].isAccessible()) {
                  libnames[j++]=levels[i].getLibName();
                }
            }
            return this.services.note.notesExist(this.forecastingSession.getSessionKey(), libnames);
        } catch (Exception e) {
            throw new ForecastingProjectException(e);
        }
    }

    @Override
    public void deleteAllNotes() throws ForecastingProjectException {
        // Clears notes on all units of each accessible level; any failure is wrapped.
        try {
            HierarchyLevel[] levels = this.openDataSpecification().getHierarchy().getHierarchyLevels();
            for(int i=0; i<levels.length; i++) {
                if (levels[i].isAccessible()) {
                  ((HierarchyLevelImpl)levels[i]).clearNotesOnAllUnits();
                }
            }
        } catch (Exception e) {
            throw new ForecastingProjectException(e);
        }
    }

    /**
     * Reports whether the latest back option check lowered the value. Each check starts by
     * clearing this flag.
     */
    @Override
    public boolean isBackResetAsPerMinNOBS() {
        return this.backResetToMinNobs;
    }

    @Override
    public void clearBackResetAsPerMinNOBSflag() {
        this.backResetToMinNobs = false;
    }

    @Override
    public Properties exportSettings() throws ForecastingProjectException {
        // Writes format version 1 and, for each exportable setting, <name>.enabled as true or
        // false plus <name>.value from its internal string form when that is not null. Example: an
        // enabled HoldoutOption produces HoldoutOption.enabled=true and its value. A setting
        // missing from the current preferences makes the whole export fail.
        Properties options = new Properties();

        try {
            ProjectPreferences prefs = openProjectPreferences();
            ProcedureSettings settings = prefs.getProcedureSettings();

            // metadata
            options.setProperty("export.format.version", "1");

            // visit procedure settings
            for (String key : EXPORTABLE_SETTINGS) {
                ProcedureSetting ps = settings.getProcedureSetting(key);
                options.setProperty(key + ".enabled", ""+ps.isEnabled());

                String val = ps.getInternalValueAsString();
                if (val != null)
                    options.setProperty(key + ".value", val);
            }
        } catch(Exception ex) {
            throw (ForecastingProjectException)ExceptionUtility.wrap(ForecastingProjectException.class, ex);
        }

        return options;
    }

    @Override
    public void importSettings(Properties opts) throws ForecastingProjectException {
        // make our own copy of the input properties
        Properties options = new Properties();
        // Reads from a copy of the given properties.
        for (Object key : opts.keySet()) {
            options.setProperty((String)key, opts.getProperty((String)key));
        }

        // For each exportable setting, the enabled flag is parsed from <name>.enabled, where a
        // missing key reads as false. The trimmed <name>.value is checked against the setting's
        // constraint before it is set, and a missing value sets null; string values are
        // upper-cased first. A value outside its constraint, or a setting of another type, stops
        // the import before saving, but settings already processed stay changed in the cached
        // preferences.
        try {
            ProjectPreferences prefs = openProjectPreferences();
            ProcedureSettings settings = prefs.getProcedureSettings();

            // import procedure settings
            for (String settingKey : EXPORTABLE_SETTINGS) {
                // value = trim(string)
                String s = options.getProperty(settingKey + ".value");
                if (s != null)
                    s = s.trim();

                // enabled = parse_bool(string)
                Boolean b = Boolean.parseBoolean(options.getProperty(settingKey + ".enabled"));

                ProcedureSetting ps = settings.getProcedureSetting(settingKey);
                ps.setEnabled(b);

                // setting types: 1 boolean, 3 float, 4 integer, 5 and 6 string values
                switch (ps.getType()) {
                    case 1:
                        break;

                    case 3: {
                        if (s == null) { ps.setValue(null); break; }

                        float v = Float.parseFloat(s);
                        FloatSettingConstraint c = (FloatSettingConstraint)ps.getConstraint();
                        if (c != null && !c.validate(Float.valueOf(v)))
                            throw new IllegalArgumentException(ps.getName()+" ("+v+")");

                        ps.setValue(v);
                        break;
                    }

                    case 4: {
                        if (s == null) { ps.setValue(null); break; }

                        int v = Integer.parseInt(s);
                        IntegerSettingConstraint c = (IntegerSettingConstraint)ps.getConstraint();
                        if (c != null && !c.validate(Integer.valueOf(v)))
                            throw new IllegalArgumentException(ps.getName()+" ("+v+")");

                        ps.setValue(v);
                        break;
                    }

                    case 5:
                    case 6: {
                        if (s == null) { ps.setValue(null); break; }

                        s = s.toUpperCase();
                        StringSettingConstraint c = (StringSettingConstraint)ps.getConstraint();
                        if (c != null && !c.validate(s))
                            throw new IllegalArgumentException(ps.getName()+" ("+s+")");

                        ps.setValue(s);
                        break;
                    }

                    default:
                        throw new UnsupportedOperationException(
                            "getType()="+ps.getType());
                }
            }

            // special required settings:

            ProcedureSetting holdoutSetting = settings.getProcedureSetting("HoldoutOption");
            // Holdout and holdout percent are kept in step: either one being enabled turns the
            // other on.
            ProcedureSetting holdoutPctSetting = settings.getProcedureSetting("HoldoutPercentOption");
            if (holdoutSetting.isEnabled()) {
                holdoutPctSetting.setEnabled(true);
            } else if (holdoutPctSetting.isEnabled()) {
                holdoutSetting.setEnabled(true);
            }

            ProcedureSetting arima = settings.getProcedureSetting("UseARIMAXOption");
            ProcedureSetting esm = settings.getProcedureSetting("UseESMOption");
            ProcedureSetting ucm = settings.getProcedureSetting("UseUCMOption");
            // If no model family is enabled, NODIAGNOSE is turned on; if ARIMAX is off, the
            // Identify setting is disabled.
            if (!arima.isEnabled() && !esm.isEnabled() && !ucm.isEnabled()) {
                settings.getProcedureSetting("UseNODIAGNOSEOption").setEnabled(true);
            }

            if (!arima.isEnabled()) {
                settings.getProcedureSetting("Identify").setEnabled(false);
            }

            // Saving goes through saveProjectPreferences, so the imported changes are validated
            // and can lower the project stage.
            prefs.setProjectProcedureSettings(settings);
            saveProjectPreferences(prefs);

        } catch (Exception ex) {
            throw (ForecastingProjectException)ExceptionUtility.wrap(ForecastingProjectException.class, ex);
        }
    }
}
