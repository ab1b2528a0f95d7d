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

/**
 * Client-side handle for one forecasting project stored at a persistence location. It holds the
 * data specification, preferences and procedure settings, and sends each change to the midtier
 * services. The isSaved and isMetadataSaved flags let save() skip work that has already been
 * written.
 */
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
	private long lastProjectModelsRepository;
	/**
	 * Default model repository.
	 */
	private ModelsRepository defaultModelsRepository;
	/**
	 * Default model selection list.
	 */
	private ModelSelectionList defaultModelSelectionList;
	private long customChecked;
	/**
	 * Fully qualified name of custom Models Repository
	 */
	private String customModelsRepositoryName;
	/**
	 * Custom models repository.
	 */
	private ModelsRepository customModelsRepository;
	private String lastTaskName;
	private long lastTaskTime;
	/**
	 * All of the procedure settings for the current project.
	 */
	private ProcedureSettings procSettings;
	/**
	 * Forecast Task-Level Event Definition repository for this project.
	 */
	private EventRepository eventRepository;
	private long lastPreferenceUpdated;
	/**
	 * Contains refreshed counts of all of the Exception Missing Tasks indicated
	 * for this project.
	 */
	private transient ForecastingProjectMissingTasks missingProjectTasks = new ForecastingProjectMissingTasks(this);
	public static final int PREPARE_DATA_MISSING_TASK = 1001;
	public static final int INDEX_DATA_DATASUM_MISSING_TASK = 1002;
	public static final int INDEX_EST_MISSING_TASK = 1003;
	public static final int INDEX_UNITS_NOTES_MISSING_TASK = 1004;
	public static final String INTERNAL_DATASET_NAME = "DATA";
	private FilterProcessor filterProcessor = null;
	private SortedMap numberOfUnitsAtStage = new TreeMap();
	private ProjectState state;
	private int isUnitCheckoutRecommended = 0;
	private boolean isSaved = false;
	private boolean isMetadataSaved = false;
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
		services = forecastingSession.getMidtierServices();
		// The length is checked before any field is assigned, so no instance ever holds a longer
		// location. For example, a 263-character path fails here with message code 219. A null
		// location fails with a NullPointerException.
		if (persistenceLocation.length() > 262)
		{
			throw new ForecastingProjectException(
				 persistenceLocation + " exceeds maximum length of 262 characters",
				 219, new String[]{persistenceLocation});
		}
		this.persistenceLocation = persistenceLocation;

		this.state = state;
		this.customChecked = -1;
		this.customModelsRepositoryName = null;
		this.customModelsRepository = null;
        
        // A failure to load or validate preferences is only logged. The constructor still
        // completes, and projectPreferences may be left null.
        try {
	        projectPreferences = services.projectSettings.loadProjectPreferences(forecastingSession.getSessionKey(), persistenceLocation);
	        validateProjectPreferences(projectPreferences);
        } catch (Exception e) {
        	logger.error(e);
        }
		// This also clears isSaved, so the first save() on a new instance writes everything.
		setForecastingSession(forecastingSession);
	}

	public ForecastingSession getForecastingSession()
	{
		return forecastingSession;
	}

	public void setForecastingSession(ForecastingSessionImpl forecastingSession)
	{
		this.forecastingSession = forecastingSession;
		// Switching sessions marks the project unsaved so the next save() does not take the
		// isSaved shortcut.
		isSaved=false;
	}

	public String getPersistenceLocation()
	{
		return persistenceLocation;
	}

	public com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification openDataSpecification()
	{
		return dataSpecification;
	}
	private void makeSureDataSpecificationIsValid() throws DataSpecificationException
	{
		com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification ds = openDataSpecification();
		ds.validate();
	}

	public void createDirectoryStructure() throws ForecastingProjectException, DataSpecificationException
	{
		try
		{
			// Create the directory structure
			StringBuffer sb = new StringBuffer();
			boolean clearDeclarations = true;
			sb.append(getLibrariesDeclarationStatementWithoutCatalogs(clearDeclarations));
			// The catalog is created before it is declared. Swapping these two appends would
			// declare a catalog that does not exist yet.
			sb.append(getPermamentCatalogCreationStatment());
			sb.append(getPermamentCatalogDeclarationStatement());

			// Level order is leaf, then top, then each BY variable in declaration order, with
			// names trimmed. This order is the order the hierarchy structure receives.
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

			// The hierarchy structure is created before the library code is submitted.
			services.hierarchy.createHierarchyStructure(forecastingSession.getSessionKey(), levels.toArray(new String[]
			{
			}));

			// create libraries - permalibs
			services.code.submitCode(forecastingSession.getSessionKey(), sb.toString(), true);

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
			throw new ForecastingProjectException(ex);
		}
	}

	public void setDataSpecification(com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification dataSpecification, boolean openingProject)
	 throws DataSpecificationException
	{

		// Both fields are assigned before validate(), and a validation failure leaves them set.
		// Only failures inside the try block below reset them, and they are reset to null, not to
		// their previous values.
		this.dataSpecification = (DataSpecificationImpl) dataSpecification;
		this.state.dataSpecificationName = dataSpecification.getSystemName();
		dataSpecification.validate();

		if (forecastingSession != null)
		{
			try
			{
				services.project.save(forecastingSession.getSessionKey(), persistenceLocation, state,true);
				((DataSpecificationImpl) dataSpecification).setCurrentProject(this);
				isSaved=false;
				
				// Directory structure is created only while the project is still at stage 0, that
				// is, on first assignment of a data specification.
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

	public void saveDataSpecification(com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification dataSpecification)
	 throws DataSpecificationException
	{
		this.setDataSpecification(dataSpecification, false);
		dataSpecification.save();

		// Clearing the cached settings makes getProjectProcedureSettings() rebuild them against
		// the newly saved specification.
		procSettings = null;
		try
		{
			this.getProjectProcedureSettings();
		}
		catch (ForecastingProjectException ex)
		{
			throw new DataSpecificationException(ex);
		}
	}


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
		// The check applies only when procedure settings exist and UseDiagnoseOption is false. In
		// that case both the repository name and the selection list name must be non-empty.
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

	public void saveProjectPreferences(ProjectPreferences newProjectPreferences, boolean includeDataSpecificationValidation)
	 throws ForecastingProjectException
	{
		
		// Validation runs first, even with no session, so rejected preferences never reach the
		// midtier and never replace projectPreferences.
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

				if (this.projectPreferences.getProcedureSettings() == null)
				{
					this.projectPreferences.setProjectProcedureSettings(this.getProjectProcedureSettings());
				}
				procSettings= projectPreferences.getProcedureSettings();
				updateDependentProjectProcedureSettings();            
				
				// The default applies when the new preferences carry no procedure settings.
				// Integer.MAX_VALUE falls to the switch default and drops the stage to 0.
				int task = Integer.MAX_VALUE;
				boolean destructiveDiagnose = false;
				if (newProjectPreferences.getProcedureSettings() != null)
				{
					task = newProjectPreferences.getProcedureSettings().getHighestDirtyProcedure();
					ProcedureSetting backOption = newProjectPreferences.getProcedureSettings().getProcedureSetting("BackOption" );
					// The back option is checked only when it was changed in this edit.
					if (backOption != null && backOption.isDirty()) {
						validateAndResetBackOption(newProjectPreferences, false);
					}
				}

				String librariesDeclaration = null;
				// For tasks -1, 4 and 5 an empty declaration string is saved and submitted instead
				// of regenerated library statements.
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

				services.code.submitCode(forecastingSession.getSessionKey(), librariesDeclaration, true);

				// update last saved settings
				ProcedureSettings newProcedureSettings = newProjectPreferences.getProcedureSettings();
				// Dirty flags are cleared only after getHighestDirtyProcedure() was read above. An
				// unchanged second save therefore reports -1 and keeps the stage.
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
						if (newStage > 6){
							OverrideProcessor op= openDataSpecification().getHierarchy().getOverrideProcessor();
							if (op.isAnyOverridePresent(0))
							newStage = 6;  
						}
						break;
					default:
						newStage = Math.min(newStage, 0) ;						
				}
				
				
				// The unit stages are updated only for a project already past stage 0. At stage 0
				// the user's destructiveDiagnoseFlag is passed instead.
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
		// Without a session the preferences are still replaced locally, but nothing is sent to the
		// midtier.
		projectPreferences = newProjectPreferences;
		updateLastModifiedTime();
		// The cached settings are dropped so the next read rebuilds them from the new preferences.
		this.procSettings = null; // clear a copy of preferences
	}
 

	public void save() throws ForecastingProjectException
	{
		try
		{
			// The invalid-specification exception is wrapped here because this overload does not
			// declare it.
			save(false);
		}
		catch (DataSpecificationInvalidException e)
		{
			throw new ForecastingProjectException(e);
		}
	}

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
			// When only metadata changed, for example through setNote, just the project state is
			// written. Everything else is skipped.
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
			// At stage 0 the hierarchy is fetched with directory creation enabled.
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
			
        		// This re-runs preferences validation, including data specification validation,
        		// and may lower the project stage before the batch code is generated.
        		saveProjectPreferences(this.openProjectPreferences());                
			
			// The filter state is copied into state before project.save below, so it is persisted
			// with the project.
			if (filterProcessor != null)
			{
				((FilterProcessorImpl)filterProcessor).saveFilters();
				state.remoteFilterProcessor = ((FilterProcessorImpl)filterProcessor).getState();
			}
			
			// Every code block except 106 is passed through LineWrapper.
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

			services.project.save(forecastingSession.getSessionKey(), persistenceLocation, state,false);
            executeSASCode(getStageStatement(getStage()));
            // The flag is set only after every step above succeeded. Any exception leaves it
            // false, so the next save() repeats the full write.
            isSaved=true;
		}
		catch (DataSpecificationInvalidException e1)
		{
			// This exception passes through unwrapped so callers of save(boolean) can tell an
			// invalid specification apart from other failures, which are wrapped with message code
			// 85.
			throw e1;
		}
		catch (Exception e)
		{
			throw new ForecastingProjectException("Project: " + getSystemName() + " can not be saved.",
			85, null, e);
		}
	}

     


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

	public String[] importModelRepository(String from) throws ForecastingProjectException
	{
		// Importing copies into the project repository while excluding the combined repository.
		return copyModelRepository(from, "_project.projectmodrep", "_project.projectmodcombrep");
	}

	public String[] exportModelRepository(String to) throws ForecastingProjectException
	{
		// Exporting excludes the destination itself from the copy.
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

	public void setNote(String note) throws ForecastingProjectException
	{
		this.state.note = note;
		// Marking metadata unsaved makes save() write the state even when isSaved is true.
		isMetadataSaved = false;
	}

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
	}
