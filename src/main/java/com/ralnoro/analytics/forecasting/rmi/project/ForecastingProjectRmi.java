/*
 * Client-side forecasting project that mirrors a remote project: the constructor copies its
 * metadata once, and most mutators send a change through the remote delegate before updating local
 * fields. Most of the class builds SAS program text from the data specification and its hierarchy
 * levels: library and catalog declarations, accumulation, model steps, reconciliation, and data
 * steps that record the project stage. getCode joins these pieces per task code, and run sends the
 * result to the server and then advances the stage through setStages. Cached preferences and
 * procedure settings are set to null to force a reload, and isSaved tells save() whether to resend
 * everything.
 */
package com.ralnoro.analytics.forecasting.rmi.project;
import com.ralnoro.analytics.forecasting.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.SASLog;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationInvalidException;
import com.ralnoro.analytics.forecasting.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.events.EventRepository;
import com.ralnoro.analytics.forecasting.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.overrides.OverrideProcessor;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.rmi.ForecastingSessionRmi;
import com.ralnoro.analytics.forecasting.rmi.dataspec.DataSpecificationRmi;
import com.ralnoro.analytics.forecasting.rmi.filter.FilterProcessorRmi;
import com.ralnoro.apps.session.RemoteSession;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.rmi.HierarchyLevelRmi;
import com.ralnoro.analytics.forecasting.util.ConversionUtility;
import com.ralnoro.analytics.forecasting.util.SasComment;
import com.ralnoro.analytics.forecasting.HierarchyLevel;
import com.ralnoro.analytics.forecasting.IntervalParsingException;
import com.ralnoro.analytics.forecasting.SASDate;
import com.ralnoro.analytics.forecasting.TimeIntervalException;
import com.ralnoro.analytics.forecasting.dataspec.TimeIdIntervalData;
import com.ralnoro.analytics.forecasting.overrides.OverrideConstants;
import com.ralnoro.analytics.forecasting.overrides.OverrideException;
import com.ralnoro.analytics.forecasting.rmi.overrides.OverrideProcessorRmi;
import com.ralnoro.analytics.forecasting.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.dataspec.AuxiliaryVariable;
import com.ralnoro.analytics.forecasting.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.overrides.OverrideConflicts;
import com.ralnoro.analytics.forecasting.overrides.OverrideStatus;
import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.analytics.forecasting.TimeIntervalUtility;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.rmi.ForecastingHierarchyRmi;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.SortedSet;
import com.ralnoro.analytics.forecasting.rmi.events.EventRepositoryRmi;
import com.ralnoro.analytics.forecasting.rmi.events.RemoteEventRepositoryRmi;
import com.ralnoro.analytics.forecasting.ForecastingProjectStageListener;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.hierarchy.filter.UnitKeyFilter;
import com.ralnoro.analytics.forecasting.client.api.options.IntegerSettingConstraint;
import com.ralnoro.analytics.forecasting.rmi.ForecastableUnitRmi;
import com.ralnoro.analytics.forecasting.rmi.storedprocess.StoredProcessHelper;
import java.util.Map;
import com.ralnoro.analytics.forecasting.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.OutprocinfoData;
import com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ForecastingProjectRmi implements ForecastingProject, Serializable {
    /**
     * Shared by every instance. Nearly every public method logs an entering message at FINER
     * level, so this trace of calls shows only when that level is enabled.
     */
    protected static Logger logger = Logger
            .getLogger(ForecastingProjectRmi.class.getName());

    /**
     * Set by the session-taking constructor or by setForecastingSession; the RemoteSession
     * constructor leaves it null. It is read wherever executed SAS code is recorded with addCode,
     * and by getEventRepository.
     */
    private ForecastingSessionRmi forecastingSession;
    /**
     * Passed as the first argument of every delegate call, so all remote work runs in this
     * session.
     */
    private RemoteSession remoteSession;
    /**
     * Remote counterpart that holds the project on the server. Many methods check it for null and
     * then change only local state. The constructor assigns it last, so the setter calls made
     * during construction stay local.
     */
    private RemoteForecastingProjectRmi delegate;
    /**
     * Local copies of project metadata, read from the delegate in the constructor. The setters
     * below change them together with the matching remote update.
     */
    private String note;
    private String startSASCode;
    private String exitSASCode;
    private String persistenceLocation;
    private String owningUserID;
    /**
     * Assigned by setDataSpecification and cast to the RMI type. Most code-building methods
     * dereference it, so they require a data specification to be set first.
     */
    private DataSpecificationRmi dataSpecification;
    /**
     * Local list of event names. setEventNames replaces it; addEventName and removeEventByName
     * edit it and then send the whole array to the delegate.
     */
    private ArrayList listOfEventNames = new ArrayList();
    private String systemName;
    /**
     * Cached preferences; null means openProjectPreferences fetches them again from the delegate.
     * setStages, when moving backwards, and run reset it so that later reads see the server's
     * values.
     */
    private ProjectPreferences projectPreferences;
    /**
     * The editable and combined repository caches share one refresh time in
     * lastProjectModelsRepository. When that time is older than lastPreferenceUpdated, both caches
     * count as stale.
     */
    private ModelsRepository projectModelsEditableRepository;
    private ModelsRepository projectModelsCombinedRepository;
    private long lastProjectModelsRepository;
    /**
     * Loaded once from Sashelp.Hpfdflt and never invalidated.
     */
    private ModelsRepository defaultModelsRepository;
    private ModelSelectionList defaultModelSelectionList;
    /**
     * Time of the last custom repository check, or -1 before any check.
     * refreshCustomModelsRepository checks again when this time is older than
     * lastPreferenceUpdated.
     */
    private long customChecked;

    /**
     * Null when the preferences name no usable custom repository; otherwise the name of the
     * repository cached in customModelsRepository.
     */
    private String customModelsRepositoryName;
    private ModelsRepository customModelsRepository;
    /**
     * Written at the end of run: the task code as text, and the elapsed milliseconds of that run.
     */
    private String lastTaskName;
    private long lastTaskTime;
    /**
     * Read once from the delegate in the constructor; no method here changes them.
     */
    private boolean readOnly;
    private boolean archive;
    /**
     * Cache of the project procedure settings. Null makes getProjectProcedureSettings reload them
     * and recompute the date defaults. getExitSASCode adds macro clearing code only while this is
     * set.
     */
    private ProcedureSettings procSettings;
    /**
     * Created on the first getEventRepository call and reused afterwards.
     */
    private EventRepository eventRepository;
    /**
     * Time of the last preferences save. It is compared with the repository refresh times to
     * decide when those caches are stale.
     */
    private long lastPreferenceUpdated;
    /**
     * Created on the first addProjectStageListener call. It is transient, so listeners are not
     * serialized with the project.
     */
    private transient Vector projectStageListeners;
    /**
     * Built with a reference back to this project; run asks it about missing tasks before doing
     * any other work.
     */
    private transient ForecastingProjectMissingTasks missingProjectTasks = new ForecastingProjectMissingTasks(
            this);
    /**
     * run checks isTaskMissing with the value 1001, which is PREPARE_DATA_MISSING_TASK, to decide
     * whether the back option must be validated afterwards.
     */
    public static final int PREPARE_DATA_MISSING_TASK = 1001;
    public static final int INDEX_DATA_DATASUM_MISSING_TASK = 1002;
    public static final int INDEX_EST_MISSING_TASK = 1003;
    public static final int INDEX_UNITS_NOTES_MISSING_TASK = 1004;
    public static final String STAGE_PROBLEM_MESSAGE = "Wrong Stage";

    public static final String INTERNAL_DATASET_NAME = "DATA";

    /**
     * Client-side filter definitions read in the constructor. getFilterProcessor can migrate them
     * into a filter processor and then sets this to null, after which getFilters returns an empty
     * array.
     */
    private ArrayList listOfFilters;
    /**
     * Created lazily by getFilterProcessor. setStages tells it which stages were passed so it can
     * mark filter results for recreation.
     */
    private FilterProcessor filterProcessor = null;
    /**
     * Local copy of the project stage. setStages writes the server first and then this field.
     * getStagePersistedOnServer instead reads the value stored by the generated stage data step.
     */
    private int stage = 0;
    /**
     * Maps a stage to the number of units at that stage. Keys are kept in ascending order, so
     * firstKey is the lowest stage. updateStageOfUnits replaces the map with one entry, and
     * setStageToLowestUnitStage moves single units between entries.
     */
    private SortedMap numberOfUnitsAtStage = new TreeMap();
    /**
     * getStageStatement writes the data set _project.stage with a status column, which matches
     * these two names.
     */
    public static final String PROJECT_STAGE_DATASET_NAME = "stage";
    public static final String PROJECT_STAGE_VARIABLE_NAME = "status";
    private String version;
    private boolean publicAccessEnabled;
    /**
     * 0 means not yet determined, 1 means not recommended and 2 means recommended.
     * isUnitCheckoutRecommended computes it once.
     */
    private int isUnitCheckoutRecommended = 0;
    /**
     * isSaved lets save() skip the full resave, and most mutators set it to false. isMetadataSaved
     * is cleared by the metadata setters, so save() calls updateMetadata even when isSaved is
     * true.
     */
    private boolean isSaved = false;
    private boolean isMetadataSaved = false;
    /**
     * The destructive diagnose mode used in task 100's code and by getTaskToRunAtCurrentStage.
     * setStages updates it. While the sticky flag holds at stage 1 or lower, later calls can only
     * switch the mode on.
     */
    private boolean destructiveDiagnoseFlag = true;
    private boolean destructiveDiagnoseSticky = false;
    /**
     * Set when validateAndResetBackOption lowers the back option value. isBackResetAsPerMinNOBS
     * reads it and clearBackResetAsPerMinNOBSflag clears it.
     */
    private boolean backResetToMinNobs = false;
    /**
     * Cached minimum number of observations from the server, or -1 before it is retrieved.
     */
    private int minNobs = -1;

    /**
     * Compile-time switch that lets saveProjectPreferences validate a changed BackOption.
     */
    private static final boolean VALIDATE_AND_RESET_BACK_OPTION_ENABLED = true;

    /**
     * Builds the object from the session's remote session and then stores the session, which also
     * clears isSaved.
     */
    public ForecastingProjectRmi(ForecastingSessionRmi forecastingSession,
            RemoteForecastingProjectRmi remoteForecastingProjectRmi) {
        this(forecastingSession.getRemoteSession(), remoteForecastingProjectRmi);
        setForecastingSession(forecastingSession);
    }

    /**
     * Copies the metadata from the remote project once. The setters here run while delegate is
     * still null, so they only update local fields and write nothing back. saveProjectPreferences
     * likewise skips its remote branch and simply stores the preferences. Any exception is logged
     * at SEVERE, and construction goes on with the fields read so far.
     */
    public ForecastingProjectRmi(RemoteSession remoteSession,
            RemoteForecastingProjectRmi remoteForecastingProjectRmi) {
        customChecked = -1L;
        customModelsRepositoryName = null;
        customModelsRepository = null;
        try {
            setEventNames(remoteForecastingProjectRmi.getEventNames(remoteSession));
            setExitSASCode(remoteForecastingProjectRmi.getExitSASCode(remoteSession));
            persistenceLocation = remoteForecastingProjectRmi.getPersistenceLocation(remoteSession);
            saveProjectPreferences(remoteForecastingProjectRmi.getProjectPreferences(remoteSession));
            setStartSASCode(remoteForecastingProjectRmi.getStartSASCode(remoteSession));
            listOfFilters = remoteForecastingProjectRmi.getHierarchyFilters(remoteSession);
            stage = remoteForecastingProjectRmi.getStage(remoteSession);
            readOnly = remoteForecastingProjectRmi.isReadOnly(remoteSession);
            archive = remoteForecastingProjectRmi.isArchive(remoteSession);
            systemName = remoteForecastingProjectRmi.getSystemName(remoteSession);
            publicAccessEnabled = remoteForecastingProjectRmi.isPublicAccessEnabled(remoteSession);
            note = remoteForecastingProjectRmi.getNote(remoteSession);
            version = remoteForecastingProjectRmi.getVersion(remoteSession);
            owningUserID = remoteForecastingProjectRmi.getOwningUserID(remoteSession);
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        // Assigned only after the reads above; this is what keeps the setter calls local.
        this.remoteSession = remoteSession;
        delegate = remoteForecastingProjectRmi;
    }

    public ForecastingSession getForecastingSession() {
        logger.finer("Entering: ForecastingProjectRmi.getForecastingSession();");
        return forecastingSession;
    }

    /**
     * Clearing isSaved makes the next save() send all code again.
     */
    public void setForecastingSession(ForecastingSessionRmi forecastingSession) {
        this.forecastingSession = forecastingSession;
        isSaved = false;
    }

    public String getPersistenceLocation() {
        logger.finer("Entering: ForecastingProjectRmi.getPersistenceLocation();");
        return persistenceLocation;
    }

    /**
     * Returns the stored specification without loading anything; it is null until
     * setDataSpecification has run.
     */
    public DataSpecification openDataSpecification() {
        logger.finer("Entering: ForecastingProjectRmi.openDataSpecification();");
        return dataSpecification;
    }

    /**
     * validate throws when the specification is invalid, and callers wrap that exception in their
     * own type. Requires setDataSpecification to have been called.
     */
    private void makeSureDataSpecificationIsValid() throws DataSpecificationException {
        DataSpecification ds = openDataSpecification();
        ds.validate(); // Throws exception if not valid
    }

    /**
     * Sends the server the setup code it needs to create the per-level directories. That code is
     * the library declarations with clearing, the creation of the permanent model catalogs and
     * their catname declarations, plus the BY variables and which of the top, BY and leaf levels
     * exist. A second call creates preference and note storage sized by the number of dependent
     * variables.
     */
    public void createDirectoryStructure() throws ForecastingProjectException,
            RemoteException, DataSpecificationException {
        StringBuffer sb = new StringBuffer();

        boolean clearDeclarations = true;
        sb.append(getLibrariesDeclarationStatementWithoutCatalogs(clearDeclarations));
        sb.append(getPermamentCatalogCreationStatment());
        sb.append(getPermamentCatalogDeclarationStatement());

        delegate.createByVariablesDirectoryStructure(remoteSession,
                dataSpecification.getByVariables(), sb.toString(),
                dataSpecification.hasTopLevel(), dataSpecification.hasByLevels(),
                dataSpecification.hasLeafLevel());
        delegate.createPreferencesAndNotesStructure(remoteSession,
                dataSpecification.getByVariables(), dataSpecification.hasTopLevel(),
                dataSpecification.hasByLevels(), dataSpecification.hasLeafLevel(),
                dataSpecification.getDependentVariables().length);
    }

    /**
     * Stores the specification and validates it. With a delegate, it then records the
     * specification's name in the server metadata and links the specification back to this
     * project. Directories are created only while the stage is below 1, so setting the
     * specification again on a project past that stage leaves its directories alone. Any remote or
     * directory failure clears the field and is rethrown as DataSpecificationException.
     */
    public void setDataSpecification(DataSpecification dataSpecification,
            boolean openingProject) throws DataSpecificationException {
        this.dataSpecification = (DataSpecificationRmi) dataSpecification;
        dataSpecification.validate(); // Throws exception if not valid
        if (delegate != null) {
            try {
                delegate.setDataSpecificationNameAndUpdateMetadata(remoteSession,
                        dataSpecification.getSystemName());
                isMetadataSaved = true;
                ((DataSpecificationRmi) dataSpecification)
                        .setCurrentProject(this);
                isSaved = false;
                if (getStage() < 1) {
                    createDirectoryStructure();
                }
            } catch (Exception e) {
                this.dataSpecification = null;
                throw new DataSpecificationException(e);
            }
        }
    }

    /**
     * After saving, procSettings is cleared and reloaded, so the date defaults in the procedure
     * settings follow the saved specification's time ID.
     */
    public void saveDataSpecification(DataSpecification dataSpecification)
            throws DataSpecificationException {
        logger.finer("Entering: ForecastingProjectRmi.saveDataSpecification(DataSpecification dataSpecification);");
        boolean openingProject = false;
        setDataSpecification(dataSpecification, openingProject);
        dataSpecification.save();
        procSettings = null;
        try {
            getProjectProcedureSettings();
        } catch (ForecastingProjectException e) {
            throw new DataSpecificationException(e);
        }
    }

    /**
     * Same as the two-argument form, with data specification validation switched on.
     */
    public void saveProjectPreferences(ProjectPreferences preferences)
            throws ForecastingProjectException {

        boolean includeDataSpecificationValidation = true;
        saveProjectPreferences(preferences, includeDataSpecificationValidation);
    }

    /**
     * Validates and stores new preferences, then rolls the project stage back to the earliest step
     * that the changed settings affect. Without a delegate, only the checks and the local
     * assignment run.
     */
    public void saveProjectPreferences(ProjectPreferences newProjectPreferences,
            boolean includeDataSpecificationValidation)
            throws ForecastingProjectException {
        logger.finer("Entering: ForecastingProjectRmi.saveProjectPreferences(ProjectPreferences preferences);");

        // With UseDiagnoseOption off, both a global model repository name and a selection list
        // name are required. These checks run before any remote call, so rejected preferences
        // change nothing.
        if ((newProjectPreferences.getProcedureSettings() != null)
                && !newProjectPreferences.getProcedureSettings()
                        .getProcedureSettingValueAsBoolean("UseDiagnoseOption")) {
            String gRN = newProjectPreferences.getModelRepositoryName();
            if ((gRN == null) || (gRN.length() <= 0)) {
                throw new ForecastingProjectException(new IllegalStateException(
                        "Diagnose mode is disabled but global model repository name is emtpy: "
                                + gRN));
            }
            String gMSLN = newProjectPreferences.getModelSelectionListName();
            if ((gMSLN == null) || (gMSLN.length() <= 0)) {
                throw new ForecastingProjectException(
                        new IllegalStateException(
                                "Diagnose mode is disabled but global model selection list name is emtpy: "
                                        + gMSLN));
            }
        }

        if (delegate != null) {
            try {
                if (includeDataSpecificationValidation) {
                    DataSpecification ds = this.openDataSpecification();
                    if (ds != null) {
                        ds.validate(); // Throws exception if not valid
                    }
                }
                // projectPreferences still holds the previous preferences here. If their procedure
                // settings were cleared they are loaded again, so procSettings refers to the old
                // settings while their disabled date defaults are refreshed below.
                if (projectPreferences.getProcedureSettings() == null) {
                    projectPreferences
                            .setProjectProcedureSettings(getProjectProcedureSettings());
                }
                procSettings = projectPreferences.getProcedureSettings();
                updateDependentProjectProcedureSettings();
                // Integer.MAX_VALUE is kept when the new preferences carry no procedure settings.
                // It falls to the default branch below, which rolls the stage back to 0; otherwise
                // the highest dirty procedure decides the rollback.
                int task = Integer.MAX_VALUE;
                boolean destructiveDiagnose = false;
                if (newProjectPreferences.getProcedureSettings() != null) {
                    task = newProjectPreferences.getProcedureSettings()
                            .getHighestDirtyProcedure();
                    ProcedureSetting backOption = newProjectPreferences.getProcedureSettings()
                            .getProcedureSetting("BackOption");
                    // A changed back option is checked against the cached minimum number of
                    // observations; the server is asked only if none is cached yet. The caller's
                    // preferences are changed in place and saved below.
                    if ((backOption != null) && backOption.isDirty()) {
                        if (VALIDATE_AND_RESET_BACK_OPTION_ENABLED) {
                            validateAndResetBackOption(newProjectPreferences, false);
                        }
                    }
                }
                String librariesDeclaration = null;
                // For a dirty procedure of -1, 4 or 5, the server gets an empty libraries
                // declaration. Any other value, including MAX_VALUE, sends the full declaration
                // from getLibrariesDeclarationStatement.
                if ((task != -1) && (task != 4) && (task != 5)) {
                    librariesDeclaration = getLibrariesDeclarationStatement();
                } else {
                    librariesDeclaration = "";
                }
                delegate.setProjectPreferences(remoteSession, newProjectPreferences,
                        librariesDeclaration);
                ProcedureSettings newProcedureSettings = newProjectPreferences.getProcedureSettings();
                // setProjectProcedureSettings runs the macro assignments only for dirty settings
                // and then clears the dirty marks. Clearing them earlier would leave the server's
                // macro variables unchanged.
                setProjectProcedureSettings(newProcedureSettings);
                if (newProjectPreferences.getProcedureSettings() != null) {
                    newProjectPreferences.getProcedureSettings().clearDirty();
                }
                int newStage = getStage();
                // Worked cases at stage 8: dirty procedure 1 gives stage 1, 2 gives 2, 3 gives 4,
                // 4 gives 5, and -1 keeps 8. Procedure 5 lowers a stage above 6 to 6, but only
                // when any override of type 0 exists. Any other value, including MAX_VALUE, gives
                // 0.
                switch (task) {
                case -1:
                    break;
                case 1:
                    newStage = Math.min(newStage, 1);
                    break;
                case 2:
                    newStage = Math.min(newStage, 2);
                    break;
                case 3:
                    newStage = Math.min(newStage, 4);
                    break;
                case 4:
                    newStage = Math.min(newStage, 5);
                    break;
                case 5:
                    if (newStage > 6) {
                        OverrideProcessor op = openDataSpecification()
                                .getHierarchy().getOverrideProcessor();
                        if (op.isAnyOverridePresent(0)) {
                            newStage = 6;
                        }
                    }

                    break;

                default:
                    newStage = Math.min(newStage, 0);
                }
                // Unit stages are updated only once the project is past stage 0. At stage 0 the
                // current destructive mode is passed on unchanged. Later, false is passed, which
                // setStages ignores only while the mode is sticky at stage 1 or lower.
                boolean updateUnitStages = false;
                if (getStage() > 0) {
                    updateUnitStages = true;
                } else {
                    destructiveDiagnose = this.destructiveDiagnoseFlag;
                }
                setStages(new int[] { newStage }, updateUnitStages,
                        destructiveDiagnose);
                setLastProjectPreferencesUpdated();
            } catch (RemoteException e) {
                throw new ForecastingProjectException(e);
            } catch (ForecastingHierarchyException e) {
                throw new ForecastingProjectException(e);
            } catch (DataSpecificationInvalidException e) {
                throw new ForecastingProjectException(e);
            }
        }
        // The new preferences replace the cached ones only after the remote work. procSettings is
        // then cleared, so the next read loads the saved settings.
        projectPreferences = newProjectPreferences;
        updateLastModifiedTime();
        procSettings = null;
    }

    /**
     * Full save without the batch-only check of BY values. An invalid specification surfaces as
     * ForecastingProjectException.
     */
    public void save() throws ForecastingProjectException {
        try {
            save(false);
        } catch (DataSpecificationInvalidException e) {
            throw new ForecastingProjectException(e);
        }
    }

    /**
     * Saves nothing before the specification has reached a nonzero stage. Metadata is pushed
     * whenever it is flagged unsaved, even when the rest is already saved; otherwise isSaved ends
     * the call early.
     */
    public void save(boolean createBatchCodeOnly) throws ForecastingProjectException,
            DataSpecificationInvalidException {
        try {
            DataSpecification dataspec = openDataSpecification();
            if ((dataspec == null) || (dataspec.getStage() == 0)) {
                return;
            }
            if (!isMetadataSaved) {
                delegate.updateMetadata(remoteSession);
                isMetadataSaved = true;
            }
            if (isSaved) {
                return;
            }
            // At project stage 0, the hierarchy is loaded with directory creation enabled.
            boolean createDirectoryStructure = false;
            if (getStage() == 0) {
                createDirectoryStructure = true;
            }
            ((DataSpecificationRmi) dataspec).getHierarchy(createDirectoryStructure);
            dataspec.save();
            // Only this path checks the BY variable values against the data.
            if (createBatchCodeOnly) {
                ((DataSpecificationRmi) dataspec).validateByVariableValues(dataspec
                        .getByVariables());
            }
            boolean batchMode = true;
            // Runs saveProjectPreferences again with the current preferences, so its validation,
            // settings push and stage handling happen before the code is generated.
            saveProjectPreferences(openProjectPreferences());
            if (filterProcessor != null) {
                ((FilterProcessorRmi) filterProcessor).saveFilters();
            }
            // The server stores the batch-mode code generated for each listed task code. Every
            // entry except 106 goes through LineWrapper, and the session's internal startup code
            // is sent last.
            delegate.save(remoteSession,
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
                    LineWrapper.wrapLines(getCode(124, batchMode)),
                    LineWrapper.wrapLines(forecastingSession.getInternalStartupSAScode()));
            // Running the stage data step makes the stage stored on the server match the local
            // stage.
            executeSASCode(getStageStatement(getStage()));
            isSaved = true;
        } catch (DataSpecificationInvalidException e1) {
            throw e1;
        } catch (Exception e) {
            throw new ForecastingProjectException("Project: " + getSystemName()
                    + " can not be saved.", 85, null, e);
        }
    }

    /**
     * Returns the delegate's result, or null when there is no delegate. The lowercase catalog
     * names used by the callers refer to the same members as the mixed-case names from the
     * repository name getters, because SAS names are not case sensitive.
     */
    private String[] copyModelRepository(String from, String to, String exclude)
            throws ForecastingProjectException {
        if (delegate != null) {
            try {
                return delegate.copyModelRepository(remoteSession, from, to, exclude);
            } catch (RemoteException e) {
                throw new ForecastingProjectException(e);
            }
        }
        return null;
    }

    /**
     * Copies the given repository into the project's editable repository, passing the combined
     * repository as the exclude argument.
     */
    public String[] importModelRepository(String from)
            throws ForecastingProjectException {
        return copyModelRepository(from,
                "_project.projectmodrep",
                "_project.projectmodcombrep");
    }

    /**
     * Copies the editable repository to the target, and passes the target as the exclude argument
     * too.
     */
    public String[] exportModelRepository(String to) throws ForecastingProjectException {
        return copyModelRepository("_project.projectmodrep",
                to, to);
    }

    /**
     * Returns null; no copy is made.
     */
    public ForecastingProject cloneProject() {
        logger.finer("Entering: ForecastingProjectRmi.cloneProject();");
        return null;
    }

    public String getSystemName() {
        logger.finer("Entering: ForecastingProjectRmi.getSystemName();");
        return systemName;
    }

    public String getOwningUserID() {
        return owningUserID;
    }

    public String getNote() {
        logger.finer("Entering: ForecastingProjectRmi.getNote();");
        return note;
    }

    /**
     * The local note changes only after the server accepts it. Clearing isMetadataSaved makes the
     * next save() push the metadata. Without a delegate, nothing changes.
     */
    public void setNote(String note) throws ForecastingProjectException {
        logger.finer("Entering: ForecastingProjectRmi.setNote(String note);");
        if (delegate != null) {
            try {
                delegate.setNote(remoteSession, note);
                this.note = note;
                isMetadataSaved = false;
            } catch (RemoteException e) {
                throw new ForecastingProjectException(e);
            }
        }
    }

    public String getStartSASCode() {
        logger.finer("Entering: ForecastingProjectRmi.getStartSASCode();");
        return startSASCode;
    }

    /**
     * Unlike setNote, the local value is updated even when there is no delegate.
     */
    public void setStartSASCode(String startSASCode)
            throws ForecastingProjectException {
        logger.finer("Entering: ForecastingProjectRmi.setStartSASCode(String startSASCode);");
        if (delegate != null) {
            try {
                delegate.setStartSASCode(remoteSession, startSASCode);
            } catch (RemoteException e) {
                throw new ForecastingProjectException(e);
            }
        }
        this.startSASCode = startSASCode;
        isSaved = false;
    }

    /**
     * Combines the stored exit code with statements that clear the procedure-setting macro
     * variables. The clearing part is present only while procSettings is cached, so it disappears
     * after any reset of that cache. With neither part set, the result is an empty string.
     */
    public String getExitSASCode() {
        logger.finer("Entering: ForecastingProjectRmi.getExitSASCode();");
        StringBuffer sb = new StringBuffer();
        if (exitSASCode != null) {
            sb.append(exitSASCode);
        }
        if (procSettings != null) {
            sb.append("\n");
            sb.append(getClearProjectProcedureSettingsStatement(procSettings));
        }
        return sb.toString();
    }

    public void setExitSASCode(String exitSASCode)
            throws ForecastingProjectException {
        logger.finer("Entering: ForecastingProjectRmi.setExitSASCode(String exitSASCode);");
        if (delegate != null) {
            try {
                delegate.setExitSASCode(remoteSession, exitSASCode);
            } catch (RemoteException e) {
                throw new ForecastingProjectException(e);
            }
        }
        this.exitSASCode = exitSASCode;
        isSaved = false;
    }

    /**
     * Returns the delegate's success flag, or false when there is no delegate.
     */
    public boolean executeSASCode(String code) throws ForecastingProjectException {
        logger.finer("Entering: ForecastingProjectRmi.executeSASCode(String code);");
        if (delegate != null) {
            try {
                return delegate.executeSASCode(remoteSession, code);
            } catch (RemoteException e) {
                throw new ForecastingProjectException(e);
            }
        }
        return false;
    }

    /**
     * Null when there is no delegate; getSASOutput below follows the same rule.
     */
    public SASLog getSASLog() throws ForecastingProjectException {
        logger.finer("Entering: ForecastingProjectRmi.getSASLog();");
        SASLog log = null;
        if (delegate != null) {
            try {
                log = delegate.getSASLog(remoteSession);
            } catch (RemoteException e) {
                throw new ForecastingProjectException(e);
            }
        }
        return log;
    }

    public SASLog getSASOutput() throws ForecastingProjectException {
        logger.finer("Entering: ForecastingProjectRmi.getSASOutput();");
        SASLog output = null;
        if (delegate != null) {
            try {
                output = delegate.getSASOutput(remoteSession);
            } catch (RemoteException e) {
                throw new ForecastingProjectException(e);
            }
        }
        return output;
    }

    /**
     * Asks the data specification, so one must be set.
     */
    public boolean isNewDataAvailable() throws ForecastingProjectException {
        logger.finer("Entering: ForecastingProjectRmi.isNewDataAvailable();");
        boolean isNewDataAvailable = false;
        try {
            isNewDataAvailable = openDataSpecification().isNewDataAvailable();
        } catch (DataSpecificationException e1) {
            throw new ForecastingProjectException(e1);
        }
        return isNewDataAvailable;
    }

    /**
     * Builds the ID statement for proc timeseries: id <name> interval=<interval> format=<format>
     * acc=<option> notsorted, followed by any extra options and a semicolon. The checks run from
     * the outside in. A missing TimeID, an empty interval name and an empty format each throw
     * error 301 with their own message.
     */
    private String getTimeIDPartOfStatement() throws ForecastingProjectException {
        StringBuffer timeIDpart = new StringBuffer();
        TimeID timeID = dataSpecification.getTimeID();
        if (timeID != null) {
            String timeIntervalName = timeID.getTimeIntervalName();
            if (!"".equals(timeIntervalName)) {
                timeIDpart.append("id ");
                timeIDpart.append(timeID.getSystemName().trim()).append(" ");
                timeIDpart.append("interval=").append(
                        timeIntervalName);
                String format = timeID.getFormat();
                if ((format != null) && (format.length() > 0)) {
                    timeIDpart.append(" format=")
                            .append(format);
                    int accConstant = timeID
                            .getDataVariablePreparationOptions().getAccumulationOption();
                    String accOption;
                    try {
                        accOption = DataVariablePreparationOptions
                                .getOptionAsString(accConstant);
                    } catch (DataSpecificationException e1) {
                        throw new ForecastingProjectException(e1);
                    }
                    timeIDpart.append(" acc=").append(accOption).append(" notsorted");
                    // The extra ID options are procedure options (0, 7) of the session's current
                    // project, read through the data specification rather than through this
                    // object. Any failure there is wrapped.
                    try {
                        ProcedureSettings settings = dataSpecification
                                .getForecastingSession().getCurrentProject()
                                .openProjectPreferences().getProcedureSettings();
                        if (settings != null) {
                            String s = settings.getProcedureOptions(0, 7);
                            if ((s != null) && (s.length() > 0)) {
                                timeIDpart.append(s);
                            }
                        }
                    } catch (Exception ex) {
                        throw new ForecastingProjectException(ex);
                    }
                    timeIDpart.append(";\n");
                    return timeIDpart.toString();
                }
                throw new ForecastingProjectException(
                        "Forecast can not be generated because time id format is missing",
                        301);
            }
            throw new ForecastingProjectException(
                    "Forecast can not be generated because time interval is missing",
                    301);
        }
        throw new ForecastingProjectException(
                "Forecast can not be generated because TimeID variable is missing",
                301);
    }

	/**
	 * Returns seasonality=<value> with a leading space, or an empty string when there is no
	 * TimeID, so it can be appended straight after other options.
	 */
	private String getSeasonalityPartOfStatement() throws ForecastingProjectException {
		StringBuffer sb = new StringBuffer();
		TimeID timeID = dataSpecification.getTimeID();
		if (timeID != null) sb.append(" seasonality=").append(timeID.getSeasonality());
		return sb.toString();
	}

	/**
	 * Only drops the cache; the next getProjectProcedureSettings call reloads the settings.
	 */
	public void resetProcedureSettings() {
		procSettings = null;
	}

	/**
	 * Loads the preferences once and makes sure both the default and the project procedure
	 * settings are attached. The fetched project settings are discarded so they are rebuilt
	 * locally with date defaults. The default settings are loaded with readProjectSettings false.
	 * procSettings is cleared before and after that load, so it is neither served from the project
	 * cache nor left in it.
	 */
	public ProjectPreferences openProjectPreferences() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.openProjectPreferences();");
		if (projectPreferences == null)
			try {
				projectPreferences = delegate.getProjectPreferences(remoteSession);
				projectPreferences.setProjectProcedureSettings(null);
			} catch (Exception e) {
				throw new ForecastingProjectException(e);
			}
		if (projectPreferences.getDefaultProcedureSettings() == null) {
			procSettings = null;
			projectPreferences.setDefaultProjectProcedureSettings(getProjectProcedureSettings(false));
			procSettings = null;
		}
		// getProjectProcedureSettings detaches the settings from projectPreferences while it loads
		// them, so they must be attached here after it returns.
		if (projectPreferences.getProcedureSettings() == null) {
			projectPreferences.setProjectProcedureSettings(getProjectProcedureSettings());
		}

		return projectPreferences;
	}

	/**
	 * Reloads when nothing is cached or when the preferences changed since the last repository
	 * load. The shared refresh time is updated below, so the combined cache is set to null here;
	 * the other getter then still reloads through its null check.
	 */
	public ModelsRepository getProjectModelsEditableRepository() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getProjectModelsEditableRepository();");
		if ((projectModelsEditableRepository == null)
				|| (lastProjectModelsRepository < lastPreferenceUpdated)) {
			if (lastProjectModelsRepository < lastPreferenceUpdated) {
				projectModelsCombinedRepository = null;
			}
			try {
				projectModelsEditableRepository =
					delegate.getProjectModelsEditableRepository(
						remoteSession,
						getProjectModelsEditableRepositoryName());
			} catch (RemoteException e) {
				throw new ForecastingProjectException(e);
			}
			lastProjectModelsRepository = System.currentTimeMillis();
		}

		return projectModelsEditableRepository;
	}

	/**
	 * Mirror of the editable repository getter; it nulls the editable cache for the same reason.
	 */
	public ModelsRepository getProjectModelsCombinedRepository() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getProjectModelsCombinedRepository();");
		if ((projectModelsCombinedRepository == null)
				|| (lastProjectModelsRepository < lastPreferenceUpdated)) {
			if (lastProjectModelsRepository < lastPreferenceUpdated) {
				projectModelsEditableRepository = null;
			}
			try {
				projectModelsCombinedRepository =
					delegate.getProjectModelsCombinedRepository(
						remoteSession,
						getProjectModelsCombinedRepositoryName());
			} catch (RemoteException e) {
				throw new ForecastingProjectException(e);
			}
			lastProjectModelsRepository = System.currentTimeMillis();
		}

		return projectModelsCombinedRepository;
	}

	/**
	 * Fetched once by its fixed name and then served from the cache.
	 */
	public ModelsRepository getDefaultModelsRepository() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getDefaultModelsRepository();");
		if (defaultModelsRepository == null) {
			try {
				defaultModelsRepository = delegate.getDefaultModelsRepository(remoteSession, "Sashelp.Hpfdflt");
			} catch (RemoteException e) {
				throw new ForecastingProjectException(e);
			}
		}
		return defaultModelsRepository;
	}

	/**
	 * The custom repository name comes from the preferences. It counts as absent when
	 * SelectionListOption is disabled, when it names Sashelp.Hpfdflt in any letter case, or when
	 * it is blank. The repository is fetched only when the resulting name differs from the cached
	 * one, compared by reference. An absent name clears the cache.
	 */
	private void refreshCustomModelsRepository() throws ForecastingProjectException {
		if ((customChecked < 0) || (customChecked < lastPreferenceUpdated)) {
			String name = null;
			ProjectPreferences preferences = openProjectPreferences();
			if (preferences != null) {
				name = ConversionUtility.nullFilter(preferences.getModelRepositoryName()).trim();
				if (!preferences.getProcedureSettings().getProcedureSetting("SelectionListOption").isEnabled()
					|| name.equalsIgnoreCase("SASHELP.HPFDFLT")
					|| (name.length() == 0)) {
					name = null;
				}
			}
			if (name != customModelsRepositoryName) {
				customModelsRepositoryName = name;
				if (name == null) {
					customModelsRepository = null;
				} else {
					try {
						customModelsRepository = delegate.getModelsRepository(remoteSession, name);
					} catch (RemoteException e) {
						throw new ForecastingProjectException(e);
					}
				}
			}
			// Recording the check time makes later calls skip this work until the preferences are
			// saved again.
			customChecked = System.currentTimeMillis();
		}
	}

	/**
	 * Both accessors refresh first, so the name and the repository they return come from the same
	 * check.
	 */
	public String getCustomModelsRepositoryName() throws ForecastingProjectException {
		refreshCustomModelsRepository();
		return customModelsRepositoryName;
	}

	public ModelsRepository getCustomModelsRepository() throws ForecastingProjectException {
		refreshCustomModelsRepository();
		return customModelsRepository;
	}

	public String getDefaultModelsRepositoryName() {
		logger.finer("Entering: ForecastingProjectRmi.getDefaultModelsRepositoryName();");
		return "Sashelp.Hpfdflt";
	}

	/**
	 * Cached after the first lookup of the list named Best in the default repository.
	 */
	public ModelSelectionList getDefaultModelSelectionList() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getDefaultModelSelectionList();");
		if (defaultModelSelectionList == null) {
			try {
				defaultModelSelectionList = getDefaultModelsRepository().getModelSelectionList("Best");
			} catch (ModelsRepositoryException e) {
				throw new ForecastingProjectException(e);
			}
		}
		return defaultModelSelectionList;
	}

	public String getDefaultModelSelectionListName() {
		logger.finer("Entering: ForecastingProjectRmi.getDefaultModelSelectionListName();");
		return "Best";
	}

	/**
	 * Builds optional statements for proc hpfselect. Procedure options (2, 6) become
	 * forecastoptions; options (2, 12) and the seasonality test become diagnose. Empty options and
	 * a disabled SeasonalityTestOption give diagnose seasontest=none. An enabled option gives
	 * seasontest=(siglevel=&<macro>), using that setting's macro variable. Exceptions are printed,
	 * and whatever was built so far is returned.
	 */
	private String getSelectForecastOptions() {
		StringBuffer sb = new StringBuffer();
		try {
			ProcedureSettings settings = openProjectPreferences().getProcedureSettings();
			if (settings != null) {
				String s = settings.getProcedureOptions(2, 6);
				if ((s != null) && (s.length() > 0)) {
					sb.append(" forecastoptions").append(s).append(";\n");
				}
				StringBuffer opt = new StringBuffer();
				s = settings.getProcedureOptions(2, 12);
				if ((s != null) && (s.length() > 0)) {
					opt.append(s);
				}
				ProcedureSetting setting = settings.getProcedureSetting("SeasonalityTestOption");
				if (setting != null) {
					opt.append(" seasontest=");
					if (setting.isEnabled()) {
						opt.append("(siglevel=&").append(setting.getMacroVariableName()).append(")");
					} else {
						opt.append("none");
					}
				}
				if (opt.length() > 0) {
					sb.append(" diagnose").append(opt).append(";\n");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Covers the project editable repository and the automatic repository of each existing level:
	 * top, each BY library, then leaf. For each one, proc hpfselect writes a selection list named
	 * to_remove and proc catalog then deletes that entry, so the catalog is initialised without
	 * keeping that list. The forecast options are repeated in every hpfselect step.
	 */
	private String getPermamentCatalogCreationStatment() throws ForecastingProjectException {
		String forecastoptions = getSelectForecastOptions();
		StringBuffer sb = new StringBuffer();
		// Create Permament Repositories
		// Initialize Project Model Repository
		sb.append(SasComment.getMinor("Initializing and emptying catalog entry for project model repository."));
		sb.append("proc hpfselect modelrepository=").append(getProjectModelsEditableRepositoryName()).append(" selectname=to_remove;\n");
		sb.append(" spec to_remove;\n");
		if ((forecastoptions != null) && (forecastoptions.length() > 0)) sb.append(forecastoptions);
		sb.append("run;\n");
		sb.append("proc catalog cat=").append(getProjectModelsEditableRepositoryName()).append(";\n");
		sb.append("delete to_remove.xml;\n");
		sb.append("run;\n");
		sb.append("quit;\n");
		if (hasTopLevel()) {
			// Initialize Top Level Model Repository
			sb.append(SasComment.getMinor("Initializing and emptying catalog entry for _top level model repository."));
			sb.append("proc hpfselect modelrepository=_top.").append("AutoLevModRep").append(" selectname=to_remove;\n");
			sb.append(" spec to_remove;\n");
			if ((forecastoptions != null) && (forecastoptions.length() > 0)) sb.append(forecastoptions);
			sb.append("run;\n");
			sb.append("proc catalog cat=_top.").append("AutoLevModRep").append(";\n");
			sb.append("delete to_remove.xml;\n");
			sb.append("run;\n");
			sb.append("quit;\n");
		}
		if (hasByLevels()) {
			// Initialize BY Level Model Repository
			ByVariable[] byVariables = dataSpecification.getByVariables();
			for (int i = 0; i < byVariables.length; i++) {
				sb.append(SasComment.getMinor("Initializing and emptying catalog entry for level model repository."));
				sb.append("proc hpfselect modelrepository=").append(byVariables[i].getLibName().trim()).append(".").append("AutoLevModRep").append(" selectname=to_remove;\n");
				sb.append(" spec to_remove;\n");
				if ((forecastoptions != null) && (forecastoptions.length() > 0)) sb.append(forecastoptions);
				sb.append("run;\n");
				sb.append("proc catalog cat=").append(byVariables[i].getLibName().trim()).append(".").append("AutoLevModRep").append(";\n");
				sb.append("delete to_remove.xml;\n");
				sb.append("run;\n");
				sb.append("quit;\n");
			}
		}

		if (hasLeafLevel()) {
			// Initialize Leaf Level Model Repository
			sb.append(SasComment.getMinor("Initializing and emptying catalog entry for _leaf level model repository."));
			sb.append("proc hpfselect modelrepository=_leaf.").append("AutoLevModRep").append(" selectname=to_remove;\n");
			sb.append(" spec to_remove;\n");
			if ((forecastoptions != null) && (forecastoptions.length() > 0)) sb.append(forecastoptions);
			sb.append("run;\n");
			sb.append("proc catalog cat=_leaf.").append("AutoLevModRep").append(";\n");
			sb.append("delete to_remove.xml;\n");
			sb.append("run;\n");
			sb.append("quit;\n");
		}
		return sb.toString();
	}

	/**
	 * Declares catalog concatenations. The combined repository searches the editable repository,
	 * then any custom repository, then the read-only default. Each level's LevModRep searches its
	 * own automatic repository before the combined one. With a custom repository mylib.cat, the
	 * first line reads catname _project.ProjectModCombRep ( _project.ProjectModRep mylib.cat
	 * sashelp.hpfdflt (ACCESS=READONLY) );.
	 */
	public String getPermamentCatalogDeclarationStatement() throws ForecastingProjectException {
		StringBuffer sb = new StringBuffer();
		// Declare permament repositories
		sb.append(SasComment.getMajor("DECLARING CATALOG ENTRIES FOR MODEL REPOSITORIES."));
		sb.append(SasComment.getMinor("Concatenate default hpf model repositry with the project."));
		sb.append("catname ").append(getProjectModelsCombinedRepositoryName()).append(" ( ").append(getProjectModelsEditableRepositoryName());
		String name = getCustomModelsRepositoryName();
		if (name != null) sb.append(" ").append(name).append(" ");
		sb.append(" sashelp.hpfdflt (ACCESS=READONLY)");
		sb.append(" );\n");
		if (hasTopLevel()) {
			sb.append("catname _top.").append("LevModRep").append("( _top.").append("AutoLevModRep").append(" ").append(getProjectModelsCombinedRepositoryName()).append(" );\n");
		}
		if (hasByLevels()) {
			ByVariable[] byVariables = dataSpecification.getByVariables();
			for (int i = 0; i < byVariables.length; i++) {
				sb.append("catname ");
				sb.append(byVariables[i].getLibName().trim());
				sb.append(".").append("LevModRep");
				sb.append(" ( ");
				sb.append(byVariables[i].getLibName().trim());
				sb.append(".").append("AutoLevModRep");
				sb.append(" ").append(getProjectModelsCombinedRepositoryName()).append(");\n");
			}
		}
		if (hasLeafLevel()) {
			sb.append("catname _leaf.").append("LevModRep").append("( _leaf.").append("AutoLevModRep").append(" ").append(getProjectModelsCombinedRepositoryName()).append(" );\n");
		}
		sb.append(SasComment.getMajor("DONE WITH CATALOG DECLARATIONS."));
		return sb.toString();
	}

	/**
	 * Creates WORK catalogs named TemLevModRep plus a suffix of _top, the BY library name or
	 * _leaf, using the same write-then-delete pattern. Each one is then placed in front of its
	 * level's LevModRep. The BY variables are read even when there are no BY levels, but they are
	 * used only inside the hasByLevels branches.
	 */
	private String getTemporaryCatalogCreationAndDeclarationStatement() throws ForecastingProjectException {
		String forecastoptions = getSelectForecastOptions();
		StringBuffer sb = new StringBuffer();
		// Create Temporary Repositories
		// Initialize Catalog Entries for Temporary Displays
		sb.append(SasComment.getMinor("Initializing and emptying catalog entry for temporary level model repository."));
		if (hasTopLevel()) {
			sb.append("proc hpfselect modelrepository=work.").append("TemLevModRep").append("_top").append(" selectname=to_remove;\n");
			sb.append(" spec to_remove;\n");
			if ((forecastoptions != null) && (forecastoptions.length() > 0)) sb.append(forecastoptions);
			sb.append("run;\n");
			sb.append("proc catalog cat=work.").append("TemLevModRep").append("_top").append(";\n");
			sb.append("delete to_remove.xml;\n");
			sb.append("run;\n").append("quit;\n");
		}
		ByVariable[] byVariables = dataSpecification.getByVariables();
		if (hasByLevels()) {
			for (int i = 0; i < byVariables.length; i++) {
				sb.append(SasComment.getMinor("Initializing and emptying catalog entry for level model repository."));
				sb.append("proc hpfselect modelrepository=work.").append("TemLevModRep").append(byVariables[i].getLibName().trim()).append(" selectname=to_remove;\n");
				sb.append(" spec to_remove;\n");
				if ((forecastoptions != null) && (forecastoptions.length() > 0)) sb.append(forecastoptions);
				sb.append("run;\n");
				sb.append("proc catalog cat=work.").append("TemLevModRep").append(byVariables[i].getLibName().trim()).append(";\n");
				sb.append("delete to_remove.xml;\n");
				sb.append("run;\n");
				sb.append("quit;\n");
			}
		}
		if (hasLeafLevel()) {
			// Initialize Leaf Level Model Repository
			sb.append(SasComment.getMinor("Initializing and emptying catalog entry for _leaf level model repository."));
			sb.append("proc hpfselect modelrepository=work.").append("TemLevModRep").append("_leaf").append(" selectname=to_remove;\n");
			sb.append(" spec to_remove;\n");
			if ((forecastoptions != null) && (forecastoptions.length() > 0)) sb.append(forecastoptions);
			sb.append("run;\n");
			sb.append("proc catalog cat=work.").append("TemLevModRep").append("_leaf").append(";\n");
			sb.append("delete to_remove.xml;\n");
			sb.append("run;\n");
			sb.append("quit;\n");
		}
		// Declare temporary mirror repositories
		sb.append(SasComment.getMajor("DECLARING CATALOG ENTRIES FOR MODEL REPOSITORIES."));
		sb.append(SasComment.getMinor("Concatenate temporary level model repositories with automatic level repositories."));
		if (hasTopLevel()) {
			sb.append("catname work.").append("TemLevModRep").append("_top").append("( work.").append("TemLevModRep").append("_top").append(" _top.").append("LevModRep").append(" );\n");
		}
		if (hasByLevels()) {
			for (int i = 0; i < byVariables.length; i++) {
				sb.append("catname work.").append("TemLevModRep").append(byVariables[i].getLibName().trim()).append("( work.").append("TemLevModRep").append(byVariables[i].getLibName().trim()).append(" ").append(byVariables[i].getLibName().trim()).append(".").append("LevModRep").append(" );\n");
			}
		}
		if (hasLeafLevel()) {
			sb.append("catname work.").append("TemLevModRep").append("_leaf").append("( work.").append("TemLevModRep").append("_leaf").append(" _leaf.").append("LevModRep").append(" );\n");
		}
		sb.append(SasComment.getMajor("DONE WITH TEMPORATY CATALOG CREATION AND DECLARATIONS."));
		return sb.toString();
	}

	/**
	 * Assembles the prepare-data program in this order: project library declarations (only at
	 * stage 0), macro assignments for all settings, optional creation of permanent catalogs,
	 * catalog declarations, temporary catalogs, restore of _project.DATA from the sorted copy,
	 * accumulation and aggregation, and a stage data step with status 1.
	 */
	public String getPrepareDataStatement(boolean batchMode, boolean createPermamentRepositories) throws ForecastingProjectException {
		try {
			makeSureDataSpecificationIsValid();
		} catch (DataSpecificationException e) {
			throw new ForecastingProjectException(e);
		}

		StringBuffer query = new StringBuffer();
		String librariesDeclarationWithoutCatalogs = getLibrariesDeclarationStatementWithoutCatalogs(true);

		if (stage == 0) {
// Project Libref
			query.append(librariesDeclarationWithoutCatalogs);
		}

// Preferences
//// Declarations
		String macros = getProjectProcedureSettingsStatement(openProjectPreferences().getProcedureSettings(), false);
		query.append(macros);
//// Permaments
		if (createPermamentRepositories) {
			String permamentCatalogCreationStatement = getPermamentCatalogCreationStatment();
			query.append(permamentCatalogCreationStatement);
		}
		String permamentCatalogDelarationStatement = getPermamentCatalogDeclarationStatement();
		query.append(permamentCatalogDelarationStatement);
//// Temporaries
		String temporaryCatalogCreationAndDeclarationStatement = getTemporaryCatalogCreationAndDeclarationStatement();
		query.append(temporaryCatalogCreationAndDeclarationStatement);
		try {
			// The server keeps only the declaration part, without catalog creation or data steps.
			// It receives the libraries declaration even when the stage is above 0 and that
			// declaration was left out of the returned text.
			delegate.updateLibrariesAndCatnamesDeclaration(remoteSession, macros
				+ librariesDeclarationWithoutCatalogs
				+ permamentCatalogDelarationStatement
				+ temporaryCatalogCreationAndDeclarationStatement);
		} catch (RemoteException e1) {
			throw new ForecastingProjectException("Can not update libraries declaration on the server",
				86,
				new String[] { "libraries.declaration" },
				e1);
		}

		// Data
		//// Restore _project.DATA from _dataSp.DATA_Sorted
		String sortStatement = "data _project.DATA;\n  set _dataSp.DATA_SORTED;\n run;\n";
		query.append(sortStatement);
		//// Accumulation
		String accumulationAggregationCode = getAccumulationAggregationCode(false);
		query.append(accumulationAggregationCode);
		String stageStatement = getStageStatement(1);
		query.append(stageStatement);

		return query.toString();
	}

	/**
	 * The order matters. The END macro reads _project.DATA, accumulation writes the last hierarchy
	 * level, and that level's data and datasum are indexed. Every other level is then built by its
	 * own prepare statement and indexed, and finally the back option is checked against the
	 * summaries. The hierarchy is fetched without creating directories, and level failures become
	 * error 192.
	 */
	protected String getAccumulationAggregationCode(boolean ignoreStages) throws ForecastingProjectException {
		StringBuffer code = new StringBuffer();
		String macro = getENDMacro("_project", "DATA");
		code.append(macro);
		String accumulationStatement = getAccumulationStatement();
		code.append(accumulationStatement);

		ForecastingHierarchy forecastingHierarchy = null;
		HierarchyLevelRmi[] hierarchyLevels = null;
		try {
			boolean createDirectoryStructure = false;
			forecastingHierarchy = dataSpecification.getHierarchy(createDirectoryStructure);
			hierarchyLevels = (HierarchyLevelRmi[]) forecastingHierarchy.getHierarchyLevels();
			code.append(getIndexDataStatementForAccSource(hierarchyLevels[hierarchyLevels.length - 1]));
			code.append(getIndexDatasetsStatements(hierarchyLevels, hierarchyLevels.length - 1, hierarchyLevels.length - 1, new String[] { "data", "datasum" }));
			for (int i = 0; i < hierarchyLevels.length - 1; i++) {
				code.append(hierarchyLevels[i].getPrepareDataStatement(ignoreStages));
			}
			// Index the aggregated data sets of the upper levels
			code.append(getIndexDatasetsStatements(hierarchyLevels, 0, hierarchyLevels.length - 2, new String[] { "data", "datasum" }));
			code.append(getBackOptionResetCode(hierarchyLevels, dataSpecification.getDependentVariables()));
		} catch (ForecastingException e) {
			throw new ForecastingProjectException("Cannot create code to aggregate data across the hiearchy",
				192,
				null,
				e);
		}
		return code.toString();
	}

	/**
	 * Builds SAS code that lowers the HPF_BACK macro variable when it is not below the smallest
	 * NOBS found for any dependent variable in any accessible level's DATASUM. A minimum of 12
	 * with HPF_BACK at 15 resets it to 11, and a minimum of 0 gives 0. The where clause starts
	 * from the first dependent variable, so at least one is required.
	 */
	private StringBuffer getBackOptionResetCode(HierarchyLevelRmi[] hierarchyLevels, DependentVariable[] dependentVariables) 
		throws ForecastingException {
		StringBuffer sb = new StringBuffer();
		try {
			StringBuffer whereDepStmt = new StringBuffer("where=(_NAME_=");
			whereDepStmt.append("'").append(dependentVariables[0].getSystemName()).append("'");
			for (int i=1; i<dependentVariables.length; i++) {
				whereDepStmt.append("\n                                     OR _NAME_='");
				whereDepStmt.append(dependentVariables[i].getSystemName()).append("'");
			}
			whereDepStmt.append(")");
			
			sb.append(SasComment.getMinor("Validate HPF_BACK setting and reset it to maximum allowable value, if necessary"));
	
			StringBuffer concatList = new StringBuffer();
			// Each accessible level writes its minimum to a one-level WORK data set named after
			// its library plus _minNobs. These are stacked, reduced to one overall minimum in
			// _project.minNobs, and deleted again afterwards.
			for (int i=0; i<hierarchyLevels.length; i++) {
				if (hierarchyLevels[i].isAccessible()) {
					String outDs = hierarchyLevels[i].getLibName() + "_minNobs";
					sb.append("proc means data=").append(hierarchyLevels[i].getLibName()).append(".DATASUM(").append(whereDepStmt).append(") noprint;\n");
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
			sb.append("  delete _minNobs").append(concatList).append(";\n");
			sb.append("quit;\n");
		} catch (ForecastingException e) {
			throw e;
		}

		
		return sb;
	}

  /**
   * Returns an empty buffer, so its call in getAccumulationAggregationCode adds no text.
   */
  private StringBuffer getIndexDataStatementForAccSource(HierarchyLevelRmi hierarchyLevelRmi) throws ForecastingException {
    StringBuffer sb = new StringBuffer();
    return sb;
  }

  /**
   * Adds index statements for every listed data set on each accessible level in the index range,
   * loading the hierarchy levels when none are passed. The range is clamped to the array: start -1
   * and end 10 over 4 levels visits levels 0 to 3, and a start above the end adds nothing.
   */
  protected StringBuffer getIndexDatasetsStatements(HierarchyLevel[] levels, int startIndex, int endIndex, String[] datasets) throws ForecastingException
  {
    StringBuffer sb = new StringBuffer();

    if (levels == null) {
      levels = openDataSpecification().getHierarchy().getHierarchyLevels();
    }

    if (levels != null) {
      for (int i = Math.max(startIndex, 0); i <= Math.min(endIndex, levels.length-1); i++) {
        if (levels[i].isAccessible()) {
          for (int j = 0; j < datasets.length; j++) {
            sb.append(((HierarchyLevelRmi) levels[i]).createIndexStatement(datasets[j]));
          }
        }
      }
    }

    return sb;
  }

  /**
   * Builds a DATA step that scans libname.dataSetName and sets HPF_START, HPF_END and
   * HPF_HORIZON_START as SAS date or datetime literals, each unless its matching _ENABLED macro
   * variable is on.
   */
  private String getENDMacro(String libname, String dataSetName)
          throws com.ralnoro.analytics.forecasting.project.ForecastingProjectException
  {
      StringBuffer sb = new StringBuffer();

      DataSpecification ds = openDataSpecification();
      TimeID timeID = ds.getTimeID();
      String timeIDSystemName = timeID.getSystemName();
      String intervalName = timeID.getTimeIntervalName();
      String dateFormatLong = "";
      String literalSuffix = "";
      TimeIdIntervalData tidinfo = timeID.getTidInfo();

      // Try to parse the interval; if that fails, fall back on the end date
      // or the time ID interval data to decide on datetime treatment
      boolean isDateTime = false;
      // Datetime handling comes from the parsed interval. If parsing fails it falls back to the
      // interval data or, without that, to the TimeID end date. It stays false when neither source
      // decides.
      try {
        isDateTime = timeID.getTimeInterval().isDateTime();
      } catch (IntervalParsingException e) {
        // Bad parse; check if can determine if datetime or not
        if (tidinfo == null) {
          double enddate = timeID.getEndDate();
          if (!Double.isNaN(enddate)) {
            isDateTime = SASDate.isDateTime(enddate);
          }
        }
        else {
          try {
            isDateTime = tidinfo.isDateTime();
          }
          catch (TimeIntervalException e1) {
            e1.printStackTrace();
          }
        }
      }

      // Datetimes use the datetime. format with a DT suffix; dates use date9. with a D suffix,
      // giving literals such as '01JAN2020'D.
      if(isDateTime)
      {
              literalSuffix = "'DT";
              dateFormatLong = "datetime.";
      }
      else
      {
              literalSuffix = "'D";
              dateFormatLong = "date9.";
      }
      
      sb.append(SasComment.getMinor("Update HPF_START, HPF_END and HPF_HORIZON_START macros variables"));
      sb.append("data _NULL_;\n");
      sb.append("set ").append(libname).append(".").append(dataSetName).append(" end=_eof;\n");

      // _firstdate and _lastdate start at extreme values, so the first row replaces them.
      // _leaddate tracks the latest row where at least one dependent variable is not missing.
      sb.append("retain _firstdate 1e99 _leaddate . _lastdate -1e99;\n");
      sb.append("if ").append(timeIDSystemName).append(" < _firstdate then _firstdate=").append(timeIDSystemName).append(";\n");
      sb.append("if ").append(timeIDSystemName).append(" > _lastdate  then _lastdate=").append(timeIDSystemName).append(";\n");
      sb.append("if nmiss(");
      DependentVariable[] deps = ds.getDependentVariables();
      for(int i = 0; i < deps.length ; i++)
      {
          if(i > 0)
          {
              sb.append(",");
              // Puts a line break after every 50th name in the generated nmiss argument list.
              if(i % 50 == 0)
                  sb.append("\n");
          }
          sb.append(deps[i].getSystemName());
      }
      // nmiss(...) < count holds when not all dependent values are missing. For monthly rows from
      // 15JAN2020 to 20MAR2021, with the last nonmissing value on 10FEB2021, HPF_START becomes
      // '01JAN2020'D, HPF_END '31MAR2021'D and HPF_HORIZON_START '01MAR2021'D.
      sb.append(") < ").append(deps.length);
      sb.append(" & (nmiss(_leaddate) | ").append(timeIDSystemName).append(" > _leaddate) then _leaddate=").append(timeIDSystemName).append(";\n");
      sb.append("if _EOF then do;\n");
      sb.append(" _firstdate = intnx(\"").append(intervalName).append("\", _firstdate, 0);\n");
      sb.append(" _text = \"'\" || left(putn(_firstdate, '").append(dateFormatLong).append("')) || \"").append(literalSuffix).append("\";\n");
      sb.append(" if &HPF_START_ENABLED = 0 then\n");
      sb.append("  CALL SYMPUT('HPF_START', _text);\n");
      sb.append(" _lastdate = intnx(\"").append(intervalName).append("\", _lastdate, 0, \"E\");\n");
      sb.append(" _text = \"'\" || left(putn(_lastdate, '").append(dateFormatLong).append("')) || \"").append(literalSuffix).append("\";\n");
      sb.append(" if &HPF_END_ENABLED = 0 then do;\n");
      sb.append("  CALL SYMPUT('HPF_END', _text);\n");
      sb.append("end;\n");
      // When HPF_END is enabled, the lead date is capped at it before stepping one interval ahead.
      // With no nonmissing row, the horizon starts one interval after the last date.
      sb.append(" if nmiss(_leaddate)=0 then do;\n");
      sb.append("  if &HPF_END_ENABLED = 1 then do;\n");
      sb.append("   _leaddate = min(_leaddate, &HPF_END);\n");
      sb.append("  end;\n");
      sb.append("  _leaddate = intnx(\"").append(intervalName).append("\", _leaddate, 1);\n");
      sb.append(" end;\n");
      sb.append(" else do;\n");
      sb.append("  _leaddate = intnx(\"").append(intervalName).append("\", _lastdate, 1);\n");
      sb.append(" end;\n");
      sb.append(" _text = \"'\" || left(putn(_leaddate, '").append(dateFormatLong).append("')) || \"").append(literalSuffix).append("\";\n");
      sb.append(" if &HPF_HORIZON_START_ENABLED = 0 then\n");
      sb.append("  CALL SYMPUT('HPF_HORIZON_START', _text);\n");
      sb.append("end;\n");
      sb.append("run;\n");
      // The %put lines write the resulting macro values to the SAS log.
      sb.append("%put NOTE: hpf_start=&hpf_start;\n");
      sb.append("%put NOTE: hpf_end=&hpf_end;\n");
      sb.append("%put NOTE: hpf_end_enabled=&hpf_end_enabled;\n");
      sb.append("%put NOTE: hpf_horizon_start=&hpf_horizon_start;\n");
      return sb.toString();
  }

  /**
   * Create code for performing reconciliation
   */
  public String getReconciliationStatements() throws ForecastingProjectException
  {
    // Deletes earlier reconciliation outputs in every accessible level. It then appends each
    // level's reconciliation statement in the hierarchy's reconciliation order, the FINALFOR
    // preparation, and a stage data step with status 6. Levels without a statement are skipped,
    // and any failure becomes a ForecastingProjectException.
    StringBuffer sb = new StringBuffer();

    try {
      HierarchyLevel[] levels = dataSpecification.getHierarchy().getHierarchyLevels();
      if (levels != null) {
        sb.append(SasComment.getMinor("Remove all reconciled values"));

        for (int i = 0; i < levels.length; i++) {
          if (levels[i].isAccessible())
          {
            sb.append("proc datasets nolist nowarn library=").append(levels[i].getLibName()).append(";\n");

            sb.append("  delete recfor recstat recsum finalfor ");
            sb.append("mrecfail").append(" ");
            sb.append(OverrideConstants.NODESUM_DATASET_NAME);
            sb.append(";\n");

            sb.append("run;\n");
          }
        }
        // One quit ends the whole series of proc datasets steps, each of which ends with run.
        sb.append("quit;\n");
      }

      levels = dataSpecification.getHierarchy().getReconciliationOrder();
      if (levels != null) {
        for (int i = 0; i < levels.length; i++) {
          String stmt = levels[i].getReconciliationStatement();
          if (stmt != null) {
            sb.append(stmt);
          }
        }
      }

      sb.append(getPrepareFinalforStatements());

    } catch (Exception ex) {
      throw new ForecastingProjectException(ex);
    }

    sb.append(getStageStatement(6));
    return sb.toString();
  }

  /**
   * Create code for preparing data for override reconciliation for all levels.
   */
  protected String getPrepareReconcileOverrideStatements(boolean isPrecededByFinalforCreation) throws ForecastingProjectException
  {
    // When DoNotAllowNegativeForecast is enabled, code that deletes negative overrides of type 0
    // comes first. Then each level adds its override merge code, which is empty for inaccessible
    // levels.
    StringBuffer sb = new StringBuffer();

    try {
      HierarchyLevel[] levels = dataSpecification.getHierarchy().getHierarchyLevels();
      if (levels != null) {
        ProcedureSettings settings = openProjectPreferences().getProcedureSettings();
        if (settings != null)
        {
            ProcedureSetting s = settings.getProcedureSetting("DoNotAllowNegativeForecast");
            if(s != null && s.isEnabled())
            {
                // do not allow negative forecasts flag is on, so delete any negative overrides
                OverrideProcessorRmi op = (OverrideProcessorRmi)this.openDataSpecification().getHierarchy().getOverrideProcessor();
               
                sb.append(op.getDeleteNegativeOverridesCode(0, levels));
            }
        }
        sb.append(SasComment.getMinor("Prepare data for final forecasts taking overrides, if any, into account"));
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
   * Create code for preparing data for override reconciliation for the given level.
   */
  protected String getPrepareReconcileOverrideStatement(HierarchyLevel level, String unitSubsettingClause, boolean isPrecededByFinalforCreation) throws ForecastingProjectException
  {
    // Returns an empty string for a null or inaccessible level.
    StringBuffer sb = new StringBuffer();

    try {
      if (level != null && level.isAccessible()) {
          sb.append(((HierarchyLevelRmi)level).getMergeOvrdCode(unitSubsettingClause, isPrecededByFinalforCreation));
      }
    } catch (Exception ex) {
      throw new ForecastingProjectException(ex);
    }

    return sb.toString();
  }

  /**
   * Create code for preparing FINALFOR dataset
   */
  protected String getPrepareFinalforStatements() throws ForecastingProjectException
  {
    // Calls getPrepareFinalforStatement for every level; inaccessible levels add nothing.
    StringBuffer sb = new StringBuffer();

    try {
      HierarchyLevel[] levels = dataSpecification.getHierarchy().getHierarchyLevels();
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
   * Create code for preparing FINALFOR dataset for the given level
   */
  public String getPrepareFinalforStatement(HierarchyLevel level) throws ForecastingProjectException
  {
    // Writes FINALFOR for an accessible level from its reconciliation data set, or from outfor
    // when it has none, limited to the horizon window. The window runs from the horizon start to
    // INTNX(interval, start, lead - 1 - back). With lead 12 and back 0 it ends 11 intervals after
    // the start (12 periods); with back 3 it ends 8 after. Predictions and limits are copied into
    // the before-override variables, the status is set to 0, and the data set is indexed.
    StringBuffer sb = new StringBuffer();

    try {
      if (level != null && level.isAccessible()) {
        String recfor = level.getReconciliationDataSetName();
        TimeID timeid = openDataSpecification().getTimeID();
        String idvar = timeid.getSystemName();

        ProcedureSettings settings = openProjectPreferences().getProcedureSettings();

        // Each of the three settings must exist; a missing one stops code generation with an
        // exception.
        ProcedureSetting ps = settings.getProcedureSetting("HorizonStartOption");
        if (ps == null) {
          throw new ForecastingProjectException("Unable to find horizon start setting", 193, null);
        }
        String horizonStartMacroVar = ps.getMacroVariableName();

        ps = settings.getProcedureSetting("LeadOption");
        if (ps == null) {
          throw new OverrideException("Unable to find setting for lead option");
        }
        String leadMacroVar = ps.getMacroVariableName();

        ps = settings.getProcedureSetting("BackOption");
        if (ps == null) {
          throw new OverrideException("Unable to find setting for back option");
        }
        String backMacroVar = ps.getMacroVariableName();

        sb.append("data ").append(level.getLibName()).append(".").append("finalfor");
        sb.append(";\n  set ").append(level.getLibName()).append(".");
        if (recfor == null) {
          sb.append("outfor");
        }
        else {
          sb.append(recfor);
        }

        sb.append("(where=(").append(idvar).append(" >= &").append(horizonStartMacroVar).append(" &\n      ").append(idvar).append(" <= INTNX('").append(openDataSpecification().getTimeID().getTimeIntervalName()).append("', ").append("&").append(horizonStartMacroVar).append(", ").append("(&").append(leadMacroVar).append(" - 1 - &").append(backMacroVar).append("))");
        sb.append("));\n");

        sb.append("\n  ").append(OverrideConstants.FINALFOR_PREBFOVR_VARNAME).append(" = predict;\n");
        sb.append("  label ").append(OverrideConstants.FINALFOR_PREBFOVR_VARNAME).append(" = \"Predicted Values Before Reconciling Overrides\";\n");
        sb.append("\n  ").append(OverrideConstants.FINALFOR_LOWBFOVR_VARNAME).append(" = lower;\n");
        sb.append("  label ").append(OverrideConstants.FINALFOR_LOWBFOVR_VARNAME).append(" = \"Lower Confidence Limits Before Reconciling Overrides\";");
        sb.append("\n  ").append(OverrideConstants.FINALFOR_UPPBFOVR_VARNAME).append(" = upper;\n");
        sb.append("  label ").append(OverrideConstants.FINALFOR_UPPBFOVR_VARNAME).append(" = \"Upper Confidence Limits Before Reconciling Overrides\";");
        sb.append("\n  ").append(OverrideConstants.FINALFOR_STDBFOVR_VARNAME).append(" = std;\n");
        sb.append("  label ").append(OverrideConstants.FINALFOR_STDBFOVR_VARNAME).append(" = \"Prediction Standard Errors Before Reconciling Overrides\";");
        sb.append("\n  _reconstatus_ = 0;\n");
        sb.append("  label _reconstatus_ = \"Override Reconciliation Status\";");
        sb.append("\nrun;\n");

        sb.append(((HierarchyLevelRmi)level).createIndexStatement("finalfor"));
      }
    } catch (Exception ex) {
      throw new ForecastingProjectException(ex);
    }

    return sb.toString();
  }

  /**
   * Indicates whether hierarchical reconciliation is necessary, i.e. the data
   * is used as a hierarchy and the reconcile option is enabled.
   */
  public boolean isHierarchicalReconciliationNeeded() throws ForecastingProjectException {
    // Data not used as a hierarchy never needs reconciliation, whatever ReconcileOption says.
    try
    {
      if (!dataSpecification.getDataSpecificationHierarchyOptions().getUseDataAsHierarchy())
        return false;
    } catch (DataSpecificationException e)
    {
      throw new  ForecastingProjectException(e);
    }

    ProjectPreferences projectPreferences = openProjectPreferences();

    // Check if need to reconcile forecasted values across levels
    ProcedureSettings settings = projectPreferences.getProcedureSettings();
    if (settings != null) {
      ProcedureSetting setting = settings.getProcedureSetting("ReconcileOption");
      if (setting != null && setting.isEnabled())
        return true;
    }

    return false;
  }

  /**
   * Executes the process of applying override values and reconciling the
   * forecasts at a specified hierarchy level.
   * @param level hierarchy level to reconcile
   * @param unitSubsettingClause subsetting clause to apply using the unit field
   */
  public void executeOverrideReconciliationForLevel(HierarchyLevel level, String unitSubsettingClause) throws ForecastingProjectException {

    // Requires stage 5 or higher. Above stage 6, the project drops to 6 without touching unit
    // stages, and the code ends with a status-8 stage data step. In that case the local stage is
    // set to 8 only after the code has run. At stage 5 or 6, the override filters are marked dirty
    // instead. The code runs directly through the delegate and is recorded in the session.
    int currentStage = getStage();

    // return without doing anything if not able to perform reconciliation
    if (currentStage < 5) {
      return;
    }

    StringBuffer sb = new StringBuffer();

    boolean isPrecededByFinalforCreation = false;

    String stmt = getPrepareReconcileOverrideStatement(level, unitSubsettingClause, isPrecededByFinalforCreation);
    if (stmt != null && stmt.length() > 0) {
      sb.append(stmt);
    }
    int[] preOvrdStage = { 6 };
    int[] postOvrdStage = { 8 };

    // If reconciliation has been performed, reduce stage back before
    // applying overrides and reconciling, then restore stage.
    boolean updateStage = false;
    if (currentStage > preOvrdStage[0]) {
      updateStage = true;
      setStages(preOvrdStage, false);
      sb.append(getStageStatement(postOvrdStage[0]));
    }
    else {
      // Mark override filters dirty so that the pre-reconciliation
      // forecast variables get created
      FilterProcessorRmi filterProcessorRmi =
          (FilterProcessorRmi)this.getFilterProcessor();
      if (filterProcessorRmi != null) {
        filterProcessorRmi.markOverrideFiltersDirty();
      }
    }

    try {
      delegate.executeSASCode(remoteSession, sb.toString());
      getForecastingSession().addCode(sb.toString());
    }
    catch (Exception ex) {
      throw new ForecastingProjectException(ex);
    }

    if (updateStage) {
      setStages(postOvrdStage, false);
    }
  }

  /**
   * Create code for applying override values and reconciling forecasts for all
   * levels.
   */
  protected String getReconcileOverrideStatements() throws ForecastingProjectException
  {
      // Generates code that expects reconciliation statements to come earlier in the same program.
      return this.getReconcileOverrideStatements(true);
  }

  private String getReconcileOverrideStatements(boolean precededByReconciliationStatements) throws ForecastingProjectException
  {
    // Uses the override processor's code for type 0 when it produces any. Otherwise it prepares
    // the final forecasts directly. That means a status-6 stage step first when no reconciliation
    // comes before, then the merge code, then a status-8 stage step.
    StringBuffer sb = new StringBuffer();

    try {
        ForecastingHierarchy hierarchy = openDataSpecification().getHierarchy();
        OverrideProcessor op = hierarchy.getOverrideProcessor();

        sb.append(op.getOverrideReconciliationCode(0, precededByReconciliationStatements));
        if ( sb.length() == 0 )
        {
            // No override reconciliation code; prepare the final forecasts directly
            if (!precededByReconciliationStatements)
            {
                sb.append(getStageStatement(6));
            }
            sb.append(getPrepareReconcileOverrideStatements(precededByReconciliationStatements));
            sb.append(getStageStatement(8));
        }

    } catch (ForecastingHierarchyException e)
    {
      throw new ForecastingProjectException(e);
    }

    return sb.toString();

  }

  /**
   * Returns the SAS code for removing observations of absent BY groups from
   * the datasets that are updated for the given task.
   */
  private String getRemoveAbsentBYgroupsStatement (int task_code, boolean postEngine)
  throws com.ralnoro.analytics.forecasting.project.ForecastingProjectException {

    // Chooses which data sets lose rows for BY groups that are no longer present. Before the
    // engine step the reference is DATA; after it, the reference is OUTSTAT. Task 113 before the
    // engine checks EST against DATA, and after it checks OUTOVRD, OUTMODELREJECT, UNITS_NOTES and
    // SCENARIO against OUTSTAT. Tasks 114 to 116 after the engine add EST, OUTSTATSELECT and
    // OUTMODELINFO, and before it OUTEST. Codes not listed produce no code.
    try {

      String referenceData = null;
      if ( postEngine) {
        referenceData = "OUTSTAT";
      }
      else {
        referenceData = "DATA";
      }
      ArrayList datasetsToAlwaysUpdatePostEngine = new ArrayList();
      datasetsToAlwaysUpdatePostEngine.add("OUTOVRD");
      datasetsToAlwaysUpdatePostEngine.add("OUTMODELREJECT");
      datasetsToAlwaysUpdatePostEngine.add("UNITS_NOTES");
      datasetsToAlwaysUpdatePostEngine.add("SCENARIO");

      ArrayList datasetsToUpdate = new ArrayList();
      switch ( task_code) {
      case 110:
        if (postEngine) {
          datasetsToUpdate.addAll(datasetsToAlwaysUpdatePostEngine);
        }
        break;
      case 111:
        if (postEngine) {
          datasetsToUpdate.addAll(datasetsToAlwaysUpdatePostEngine);
        }
        break;
      case 112:
      case 113:
        if (postEngine) {
          datasetsToUpdate.addAll(datasetsToAlwaysUpdatePostEngine);
        }
        else {
          datasetsToUpdate.add("EST");
        }
        break;
      case 114:
      case 115:
      case 116:
        if ( postEngine) {
          datasetsToUpdate.add("EST");
          datasetsToUpdate.add("OUTSTATSELECT") ;
          datasetsToUpdate.add("OUTMODELINFO");
          datasetsToUpdate.addAll(datasetsToAlwaysUpdatePostEngine);
        }
        else {
          datasetsToUpdate.add( "OUTEST");
        }
        break;
      }

      String[] datasetNames = (String[])datasetsToUpdate.toArray(new String[] {});

      StringBuffer sb = new StringBuffer();
      //for each dataset to update
      for ( int iDS=0; iDS<datasetNames.length; iDS++){

        // whether the data has exactly one obs per BY group
        boolean doesDataHaveOnlyOneObsPerBYgroup = false;
        // whether the data is indexed on the BY variables
        boolean isDataIndexedOnBY = true;
        // EST, OUTMODELINFO and UNITS_NOTES are treated as having one row per BY group. OUTOVRD,
        // OUTMODELREJECT and SCENARIO are treated as not indexed on the BY variables. Each
        // accessible level adds one statement per data set.
        if (datasetNames[iDS].equalsIgnoreCase("EST") || datasetNames[iDS].equalsIgnoreCase("OUTMODELINFO")
           || datasetNames[iDS].equalsIgnoreCase("UNITS_NOTES")) {
          doesDataHaveOnlyOneObsPerBYgroup = true;
        }

        if (datasetNames[iDS].equalsIgnoreCase("OUTOVRD") || datasetNames[iDS].equalsIgnoreCase("OUTMODELREJECT")
            || datasetNames[iDS].equalsIgnoreCase("SCENARIO")) {
          isDataIndexedOnBY = false;
        }

        HierarchyLevel[] levels = openDataSpecification().getHierarchy().getHierarchyLevels();
        for (int ilevel=0; ilevel<levels.length; ilevel++) {
          if (levels[ilevel].isAccessible()) {
            sb.append( ((HierarchyLevelRmi)levels[ilevel]).getRemoveAbsentBYgroupsStatement(datasetNames[iDS],
                       referenceData, doesDataHaveOnlyOneObsPerBYgroup, isDataIndexedOnBY));
          }

        }

      }

      return sb.toString();
    }
    catch(Exception e)
    {
        throw new com.ralnoro.analytics.forecasting.project.ForecastingProjectException(e);
    }
  }

    // ---------------------------------------------------------------------
    //	getAccumulationStatement
    // ---------------------------------------------------------------------
	protected String getAccumulationStatement() throws ForecastingProjectException {
		// Builds the proc timeseries code that accumulates _project.DATA into time intervals. Each
		// dependent, input, adjustment and auxiliary variable gets its own var statement with its
		// accumulation option and the shared var options. At least one dependent variable is
		// required; otherwise error 304 is thrown.
		try {
			makeSureDataSpecificationIsValid();
		} catch (DataSpecificationException e){
			throw new ForecastingProjectException(e);
		}
		String accumulatedDataset;
		StringBuffer sb = new StringBuffer();
		ByVariable[] byVariables = dataSpecification.getByVariables();
        String timeIDpartOfStatement = getTimeIDPartOfStatement();
        String seasonality = getSeasonalityPartOfStatement();
		DependentVariable[]  dependentVariables=dataSpecification.getDependentVariables();
        InputVariable[]  inputVariables=dataSpecification.getInputVariables();
		AdjustmentVariable[]  adjustmentVariables=dataSpecification.getAdjustmentVariables();
  		AuxiliaryVariable[]  auxiliaryVariables=dataSpecification.getAuxiliaryVariables();
		boolean useHierarchyFlag = true;
		try {
			useHierarchyFlag = openDataSpecification().getDataSpecificationHierarchyOptions().getUseDataAsHierarchy();
		} catch (DataSpecificationException e) {
			throw new ForecastingProjectException(e);
		}

		if (dependentVariables == null || dependentVariables.length < 1) {
			throw new ForecastingProjectException("Forecast can not be generated because dependent variable is missing",
					304);
		}
		
		// BY variables
		StringBuffer by_variables = new StringBuffer();
		// The BY statement lists the trimmed system names of all BY variables in order.
		if (byVariables != null && byVariables.length > 0 ) {
			
		     by_variables.append(" by ");
		     int nFmtByvars = 0;
			 for (int i=0; i < byVariables.length; i++)
				  by_variables.append(byVariables[i].getSystemName().trim()).append(" ");
			 if ( nFmtByvars > 0) by_variables.append(" NOTSORTED"); 
			 by_variables.append(";\n");
		} 
			
        // Build a var statement 

		// dependent variables
		StringBuffer dependent_variables = new StringBuffer();
		for (int i=0; i < dependentVariables.length; i++){
			int accConst = dependentVariables[i].getDataVariablePreparationOptions().getAccumulationOption();
			String accOption = null;
			try {
				accOption = DataVariablePreparationOptions.getOptionAsString(accConst);
			} catch (DataSpecificationException e) {
				throw new ForecastingProjectException(e);
			}
		    dependent_variables.append("var ").append(dependentVariables[i].getSystemName().trim())
		                       .append(" /acc=").append(accOption)
		                       .append(getVarOptions()).append(";\n");
		}
		// input variables
		StringBuffer input_variables = new StringBuffer();
		if (inputVariables != null && inputVariables.length > 0) {
			for (int i=0; i < inputVariables.length; i++){
				int accConst = inputVariables[i].getDataVariablePreparationOptions().getAccumulationOption();
				String accOption = null;
				try {
					accOption = DataVariablePreparationOptions.getOptionAsString(accConst);
				} catch (DataSpecificationException e) {
					throw new ForecastingProjectException(e);
				}
			    input_variables.append("var ").append(inputVariables[i].getSystemName().trim())
			                   .append(" /acc=").append(accOption)
			                .append(getVarOptions()).append(";\n");
			}
		}
		// adjustment variables
		StringBuffer adjustment_variables = new StringBuffer();
		if (adjustmentVariables != null && adjustmentVariables.length > 0) {
			for (int i=0; i < adjustmentVariables.length; i++){
				int accConst = adjustmentVariables[i].getDataVariablePreparationOptions().getAccumulationOption();
				String accOption = null;
				try {
					accOption = DataVariablePreparationOptions.getOptionAsString(accConst);
				} catch (DataSpecificationException e) {
					throw new ForecastingProjectException(e);
				}
			    adjustment_variables.append("var ").append(adjustmentVariables[i].getSystemName().trim())
			                       .append(" /acc=").append(accOption)
			                    .append(getVarOptions()).append(" ;\n");
			}
		}
			
		// auxiliary variables
			
		StringBuffer auxiliary_variables = new StringBuffer();
		if (auxiliaryVariables != null && auxiliaryVariables.length > 0) {
			for (int i=0; i < auxiliaryVariables.length; i++){
				int accConst = auxiliaryVariables[i].getDataVariablePreparationOptions().getAccumulationOption();
				String accOption = null;
				try {
					accOption = DataVariablePreparationOptions.getOptionAsString(accConst);
			     } catch (DataSpecificationException e) {
				    throw new ForecastingProjectException(e);
				}
				auxiliary_variables.append("var ").append(auxiliaryVariables[i].getSystemName().trim())
								   .append(" /acc=").append(accOption)
								   .append(getVarOptions()).append(" ;\n");
			}
		}
			
		
		accumulatedDataset=getSourceForLevelAccumulations(useHierarchyFlag);
			
		// With several dependent variables and hierarchy use, accumulation runs twice. The first
		// pass writes _leaf.DATA plus a trend data set with the sum renamed to _depend. The second
		// sums _depend over rows whose _name_ matches any dependent variable name, ignoring case,
		// into the source data set. Input, adjustment and auxiliary variables are then merged back
		// from _leaf.DATA.
		if((dependentVariables.length >1) && useHierarchyFlag) { // create a vector of depend vars for accumulation

			sb.append(SasComment.getMajor("ACCUMULATING DATA IN INTERVALS, CREATING ACCUMULATED DEPENDENT VARIABLE _depend."));
   			sb.append(SasComment.getMinor("accumulating data in intervals. using sum (_depend) as accumulated dependent variable."));
			// Accumulate to create a data vector when there are several dependent variables and the hierarchy is used
			sb.append("proc timeseries maxvarlength data=_project.DATA ");
			
			sb.append(" out=_leaf.DATA");
			sb.append(seasonality);

            sb.append(" outtrend=_leaf.outtrend(rename=sum=_depend drop=min max stddev mean N _season_)\n");
            sb.append( "  outsum=_leaf.datasum;\n");
			sb.append(timeIDpartOfStatement);
			sb.append(by_variables);
			sb.append(dependent_variables) ;
			sb.append(input_variables);
			sb.append(adjustment_variables);
	        sb.append(auxiliary_variables);
	        sb.append("run;\n");
			sb.append(SasComment.getMinor("creating one accumulated dependent variable _depend." )) 
	   		.append("proc timeseries maxvarlength data=_leaf.outtrend out=" ) .append(accumulatedDataset) 
	    	.append(seasonality).append(";\n") 
	    	.append(timeIDpartOfStatement );
	
	    	sb.append(by_variables);
	    	//_depend where clause
	    	if (dependentVariables != null && dependentVariables.length > 0){
		    	// The where clause starts with where, joins each further name with or, and ends
		    	// with a semicolon after the last name.
		    	for (int i=0; i < dependentVariables.length; i++){
		    		if (i==0) {
		    			sb.append("where ");
		    		}
		    		else {
		    			sb.append("   or ");
		    		}
		    		sb.append("upcase(trim(_name_)) = upcase(\"");
		    		sb.append(dependentVariables[i].getSystemName().trim()).append("\")");
		    		if (i+1 == dependentVariables.length){
												// last dep var
		    		sb.append(";"); 
		    		}
		    		sb.append("\n");
		    	}
	    	}
		    sb.append("var _depend;\n");
		    sb.append("run;\n");
			
		    sb.append(SasComment.getMinor("merge back input,adjustment and auxiliary variables.")); 
    
			sb.append("data " ).append(accumulatedDataset) .append(";\n") ;
			// add auxiliary, independent and adjustment vars
		    sb.append( "  merge ").append(accumulatedDataset).append( " _leaf.DATA(keep=");
			//input variables
		    if (inputVariables != null && inputVariables.length > 0) {
				for (int i=0; i < inputVariables.length; i++){
					sb.append(" ").append(inputVariables[i].getSystemName().trim()).append(" ");
				}
		    }
			// adjustment variables
		    if (adjustmentVariables != null && adjustmentVariables.length > 0) {
				for (int i=0; i < adjustmentVariables.length; i++){
					sb.append(" ").append(adjustmentVariables[i].getSystemName().trim()).append(" ");
				}
			}
			// auxiliary variables
		    if (auxiliaryVariables != null && auxiliaryVariables.length > 0) {
				for (int i=0; i < auxiliaryVariables.length; i++){
					sb.append(" ").append(auxiliaryVariables[i].getSystemName().trim()).append(" ");
				}
			}
			sb.append(");\n");
		    sb.append("run;\n");
		}
		else {
 			// Single pass. The summary data set goes to the same library as the output, found from
 			// the text before the first dot, so _leaf.DATA gives _leaf.datasum.
 			sb.append(SasComment.getMajor("ACCUMULATING DATA IN INTERVALS."));
			// Accumulate to create a one dependent variable time series
			sb.append( "proc timeseries maxvarlength data=_project.DATA ");
			sb.append( " out=").append(accumulatedDataset);
			int i=accumulatedDataset.indexOf('.');
			sb.append(" outsum=").append(accumulatedDataset.substring(0,i)).append(".datasum ");
			sb.append(seasonality);
			sb.append(";\n"); 
			
			sb.append(timeIDpartOfStatement);
			sb.append(by_variables);
			sb.append(dependent_variables) ;
			sb.append(input_variables);
			sb.append(adjustment_variables);
	        sb.append(auxiliary_variables);
		    sb.append("run;\n");
		}
	
		sb.append(SasComment.getMajor("DONE WITH ACCUMULATION OF DATA."));

		return sb.toString();
	
	}    
    // ---------------------------------------------------------------------
    //	getVarOptions
    // ---------------------------------------------------------------------   	
	protected String getVarOptions() throws ForecastingProjectException {	
		// Returns procedure options (0, 13) of the session's current project, or an empty string
		// when there are no procedure settings. Lookup failures are wrapped.
		String s = "";
	    try{
			DataSpecification dataSpecification = openDataSpecification();
			
			ProcedureSettings settings =
				dataSpecification.getForecastingSession().getCurrentProject().openProjectPreferences().getProcedureSettings();
			
			if(settings != null) {
				s = settings.getProcedureOptions(0, 13);
			}
	    }
		catch(Exception ex){
		  throw new ForecastingProjectException(ex);
		}		
		return s;
	}

	///////////////////////////////////////////////////////////////////////////////
	//																			//    
	// LIBRARIES (PROJECT AND ACCUMULATION)
	//																			//    
	///////////////////////////////////////////////////////////////////////////////

	public String getLibrariesDeclarationStatement() throws ForecastingProjectException {
		// Full declaration used as setup code. It contains macro assignments for all settings, the
		// data specification's libraries, the project and level libraries with clearing, the
		// permanent catalog declarations, and the creation and declaration of the temporary
		// catalogs.
		logger.finer("Entering: ForecastingProjectRmi.getLibrariesDeclarationStatement();");
		StringBuffer sb =new StringBuffer();

		// Add procedure settings.
		String macros = getProjectProcedureSettingsStatement(openProjectPreferences().getProcedureSettings(), false);
		sb.append(macros);
		// Add the data specification library declaration.
		String dsLibDeclaration = "";
		try {
			dsLibDeclaration = ((DataSpecificationRmi)openDataSpecification()).getLibrariesDeclarationStatement();
		} catch (DataSpecificationException e) {
			throw new ForecastingProjectException(e);
		}
		sb.append(dsLibDeclaration);
		// Add the table/directory library definitions.
		sb.append(getLibrariesDeclarationStatementWithoutCatalogs(true)); 
		// Add the catalog definitions.
		sb.append(getPermamentCatalogDeclarationStatement());
		sb.append(getTemporaryCatalogCreationAndDeclarationStatement());
		return sb.toString();
	}
   
	/**
	 * Declares only the _project library. HPF_LIBNAME_OPTIONS starts empty, and the hpf_setup
	 * macro sets it to ACCESS=READONLY only when HPF_READ_ONLY exists and equals 1. The library
	 * opens read-only only in that case.
	 */
	public String getProjectLibnameDeclarationStatement() {
		//
		// declare and allocate the project library
		//
		StringBuffer librariesDeclaration = new StringBuffer();
		librariesDeclaration.append("%macro hpf_setup;\n");
		librariesDeclaration.append(" %if %symexist(HPF_READ_ONLY) %then %do;\n");
		librariesDeclaration.append("  %if &HPF_READ_ONLY=1 %then %let HPF_LIBNAME_OPTIONS=ACCESS=READONLY;\n");
		librariesDeclaration.append(" %end;\n");
		librariesDeclaration.append("%mend;\n");

		librariesDeclaration.append("%let HPF_LIBNAME_OPTIONS=;\n");
		librariesDeclaration.append("%hpf_setup;\n");
		
		librariesDeclaration.append("%let HPF_PROJECTDIR = ").append(this.persistenceLocation).append(";\n");

		librariesDeclaration.append("libname _project clear;\n run;\n");
		librariesDeclaration.append("libname _project \"&HPF_PROJECTDIR\" &HPF_LIBNAME_OPTIONS;\n");
		return librariesDeclaration.toString();
	}

	/**
	 * Declares the project library and one library per level inside HPF_PROJECTDIR/hierarchy,
	 * followed by the data specification's library assignment. With clearDeclarations, all
	 * catnames are cleared first and each library is cleared before it is assigned. BY-level
	 * librefs use the library name, while their directory uses the BY variable's system name.
	 */
	private String getLibrariesDeclarationStatementWithoutCatalogs(boolean clearDeclarations) throws ForecastingProjectException {
    StringBuffer librariesDeclaration = new StringBuffer();
    librariesDeclaration.append(SasComment.getMajor("DECLARING LIBRARIES."));

    if (clearDeclarations) {
         librariesDeclaration.append(SasComment.getSimple("Includes clearing of catnames,libnames and filename"));
         librariesDeclaration.append("catname _all_ clear;\n run;\n");
    }
    
    //
    // declare and allocate the libraries on which this project lives
    //

	librariesDeclaration.append("%macro hpf_setup;\n");
	librariesDeclaration.append(" %if %symexist(HPF_READ_ONLY) %then %do;\n");
	librariesDeclaration.append("  %if &HPF_READ_ONLY=1 %then %let HPF_LIBNAME_OPTIONS=ACCESS=READONLY;\n");
	librariesDeclaration.append(" %end;\n");
	librariesDeclaration.append("%mend;\n");
	librariesDeclaration.append("%let HPF_LIBNAME_OPTIONS=;\n");
	librariesDeclaration.append("%hpf_setup;\n");

    librariesDeclaration.append("%let HPF_PROJECTDIR = ").append(this.persistenceLocation).append(";\n");

    if (clearDeclarations) {
    	librariesDeclaration.append("libname _project clear;\n run;\n");
    }

    librariesDeclaration.append("libname _project \"&HPF_PROJECTDIR\" &HPF_LIBNAME_OPTIONS;\n");
    
    if (clearDeclarations) {
    	librariesDeclaration.append("libname _dataSP clear;\n run;\n");
    }

    try {
    	librariesDeclaration.append(dataSpecification.getLibrariesDeclarationStatement());
    } catch (DataSpecificationException e1) {
		throw new ForecastingProjectException(e1);
	}

    // A persistence location of /srv/proj gives the leaf path &HPF_PROJECTDIR/hierarchy/leaf. A
    // location without a forward slash uses backslashes instead.
    String separator = getFileSeparator();

    if (hasTopLevel()) {
         if (clearDeclarations) {
              librariesDeclaration.append("libname _top clear;\n run;\n");
         }
         librariesDeclaration.append("libname _top \"&HPF_PROJECTDIR").append(separator).append("hierarchy").append(separator).append("top").append("\" &HPF_LIBNAME_OPTIONS;\n");
    }
    
    //
    // the by level libraries
    //
    if (hasByLevels()) {
         ByVariable[] byVariables = dataSpecification.getByVariables();
         for (int i=0; i<byVariables.length; i++) {
        	 
              // for each by variable, we load its library...
              if (clearDeclarations) {
                   librariesDeclaration.append("libname ").append(byVariables[i].getLibName().trim()).append(" clear;\n run;\n");
              }
              // the by variable libraries are stored inside the hierarchy subdirectory
              librariesDeclaration.append("libname ").append(byVariables[i].getLibName().trim()).append(" \"&HPF_PROJECTDIR").append(separator).append("hierarchy").append(separator).append(byVariables[i].getSystemName().trim()).append("\" &HPF_LIBNAME_OPTIONS;\n");
         }
    }
    
    //
    // the leaf level library
    //
    if (hasLeafLevel()) {
         if (clearDeclarations) {
              librariesDeclaration.append("libname _leaf clear;\n run;\n");
         }
         librariesDeclaration.append("libname _leaf \"&HPF_PROJECTDIR").append(separator).append("hierarchy").append(separator).append("leaf").append("\" &HPF_LIBNAME_OPTIONS;\n");
    }
    
	 // add the library assignment statement(s) of the data specification
	 try {
		 String stmt = dataSpecification.getLibraryAssignment();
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
	 * Return whether or not the <code>DataSpecification</code> 
	 * associated with this <code>ForecastingProject</code> has 
	 * a singleton top level.
	 * 
	 * @return <code>true</code> if there is a singleton top level
	 *   otherwise <code>false</code>
	 */
	protected boolean hasTopLevel() throws ForecastingProjectException  {
		// Requires a data specification; its exception is rethrown as ForecastingProjectException.
		// The BY and leaf checks below follow the same pattern.
		boolean hasTopLevel = false;
		try {
			hasTopLevel = dataSpecification.hasTopLevel();
		} catch (DataSpecificationException e) {
			throw new ForecastingProjectException(e);
		}
		return hasTopLevel;
	}
	
	/** 
	 * Return whether or not the <code>DataSpecification</code> 
	 * associated with this <code>ForecastingProject</code> has 
	 * one or more BY levels.
	 * 
	 * @return <code>true</code> if there are BY levels
	 *   otherwise <code>false</code>
	 */
	protected boolean hasByLevels() throws ForecastingProjectException  {
		boolean hasByLevels = false;
		try {
			hasByLevels = dataSpecification.hasByLevels();
		} catch (DataSpecificationException e) {
			throw new ForecastingProjectException(e);
		}

		return hasByLevels;
	}

	/** 
	 * Return whether or not the <code>DataSpecification</code> 
	 * associated with this <code>ForecastingProject</code> has 
	 * a leaf level.
	 * 
	 * @return <code>true</code> if there is a leaf level
	 *   otherwise <code>false</code>
	 */
	protected boolean hasLeafLevel() throws ForecastingProjectException {
		boolean hasLeafLevel = false;
		try {
			hasLeafLevel = dataSpecification.hasLeafLevel();
		} catch (DataSpecificationException e) {
			throw new ForecastingProjectException(e);
		}
		return hasLeafLevel;
	}

	/**
	 * Chooses / when the location contains any forward slash, and a backslash otherwise. C:\proj
	 * gives a backslash; /srv/proj gives a slash.
	 */
	public String getFileSeparator() {
		String separator = "\\";

		if (this.persistenceLocation.indexOf("/") >= 0 ) {
		  separator = "/";
		}
		return separator;
	}
	
	////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	//		DIAGNOSE
	////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	public String getDiagnoseStatement(boolean destructiveFlag, boolean batchVersion) throws ForecastingProjectException {
		// Validates the specification, collects each level's diagnose statement with the given
		// destructive flag, and ends with a status-2 stage data step.
		try {
			makeSureDataSpecificationIsValid();
		} catch (DataSpecificationException e){
			throw new ForecastingProjectException(e);
		}
		StringBuffer query = new StringBuffer();
		//
		// collect the statements of every hierarchy level
		//
		ForecastingHierarchy forecastingHierarchy = null; 
		HierarchyLevel[] hierarchyLevels = null;
		try {
			forecastingHierarchy = dataSpecification.getHierarchy();
			hierarchyLevels = forecastingHierarchy.getHierarchyLevels();
			for (int i = 0; i < hierarchyLevels.length; i++) {
				HierarchyLevelRmi hierarchyLevelRmi = (HierarchyLevelRmi)hierarchyLevels[i];
				query.append(hierarchyLevelRmi.getDiagnoseStatement(destructiveFlag, batchVersion));
			}
		} catch (ForecastingException e) {
			throw new ForecastingProjectException(e);
		}
		String stageStatement = getStageStatement(2);
		query.append(stageStatement);
		return query.toString();
	}

	////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	//		SELECT MODELS (ESTIMATION AND SELECTION) 
	////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////
	public String getSelectModelsStatement() throws ForecastingProjectException {
		// Same pattern for model selection, ending with a status-5 stage data step. The fit,
		// update and forecast builders below also end with status 5.
		try {
			makeSureDataSpecificationIsValid();
		} catch (DataSpecificationException e){
			throw new ForecastingProjectException(e);
		}		
		StringBuffer query = new StringBuffer();
		//
		// collect the statements of every hierarchy level
		//
		ForecastingHierarchy forecastingHierarchy = null; 
		HierarchyLevel[] hierarchyLevels = null;
		try {
			forecastingHierarchy = dataSpecification.getHierarchy();
			hierarchyLevels = forecastingHierarchy.getHierarchyLevels();
			for (int i = 0; i < hierarchyLevels.length; i++) {
				query.append(((HierarchyLevelRmi)hierarchyLevels[i]).getSelectModelsStatement());
			}
		} catch (ForecastingException e) {
			throw new ForecastingProjectException(e);
		}
		String stageStatement = getStageStatement(5);
		query.append(stageStatement);
		return query.toString();
	}
	////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	//		 FIT MODELS (ESTIMATION ONLY) 
	////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	public String getFitModelsStatement() throws ForecastingProjectException {
		try {
			makeSureDataSpecificationIsValid();
		} catch (DataSpecificationException e){
			throw new ForecastingProjectException(e);
		}		
		StringBuffer query = new StringBuffer();
		//
		// collect the statements of every hierarchy level
		//
		ForecastingHierarchy forecastingHierarchy = null; 
		HierarchyLevel[] hierarchyLevels = null;
		try {
			forecastingHierarchy = dataSpecification.getHierarchy();
			hierarchyLevels = forecastingHierarchy.getHierarchyLevels();
			for (int i = 0; i < hierarchyLevels.length; i++) {
				query.append(((HierarchyLevelRmi)hierarchyLevels[i]).getFitModelsStatement());
			}
		} catch (ForecastingException e) {
			throw new ForecastingProjectException(e);
		}
		String stageStatement = getStageStatement(5);
		query.append(stageStatement);
		return query.toString();
	}
	////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	//		UPDATE MODELS (INCREMENTAL ESTIMATION ONLY) 
	////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	public String getUpdateModelsStatement() throws ForecastingProjectException {
		try {
			makeSureDataSpecificationIsValid();
		} catch (DataSpecificationException e){
			throw new ForecastingProjectException(e);
		}		
		StringBuffer query = new StringBuffer();
		//
		// collect the statements of every hierarchy level
		//
		ForecastingHierarchy forecastingHierarchy = null; 
		HierarchyLevel[] hierarchyLevels = null;
		try {
			forecastingHierarchy = dataSpecification.getHierarchy();
			hierarchyLevels = forecastingHierarchy.getHierarchyLevels();
			for (int i = 0; i < hierarchyLevels.length; i++) {
				query.append(((HierarchyLevelRmi)hierarchyLevels[i]).getUpdateModelsStatement());
			}
		} catch (ForecastingException e) {
			throw new ForecastingProjectException(e);
		}
		String stageStatement = getStageStatement(5);
		query.append(stageStatement);
		return query.toString();
	}
	////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	//		FORECAST
	////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	public String getForecastStatement() throws ForecastingProjectException {
		// Unlike the other builders, it calls getForecastStatement through the HierarchyLevel
		// interface without a cast.
		try {
			makeSureDataSpecificationIsValid();
		} catch (DataSpecificationException e){
			throw new ForecastingProjectException(e);
		}		
		StringBuffer query = new StringBuffer();
		//
		// collect the statements of every hierarchy level
		//
		ForecastingHierarchy forecastingHierarchy = null; 
		HierarchyLevel[] hierarchyLevels = null;
		try {
			forecastingHierarchy = dataSpecification.getHierarchy();
			hierarchyLevels = forecastingHierarchy.getHierarchyLevels();
			for (int i = 0; i < hierarchyLevels.length; i++) {
				query.append( hierarchyLevels[i].getForecastStatement());
			}
		} catch (ForecastingException e) {
			throw new ForecastingProjectException(e);
		}
		String stageStatement = getStageStatement(5);
		query.append(stageStatement);
		return query.toString();
	}

	/**
	 * Obtain an <code>OverrideStatus</code> object
	 * that represents the statistical override status for this
	 * <code>ForecastingProject</code> object.
	 *
	 * @throws ForecastingProjectException if an error occurs
	 * @return an <code>OverrideStatus</code> object
	 */
	public OverrideStatus getStatisticalOverrideStatus() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getStatisticalOverrideStatus();");
		return getOverrideStatus(0);
	}
	
	/**
	 * Hierarchy failures become error 82; the conflict and failure lookups below do the same.
	 */
	private OverrideStatus getOverrideStatus(int type) throws ForecastingProjectException {
		try {			
			OverrideProcessor op = openDataSpecification().getHierarchy().getOverrideProcessor();
			return op.getOverrideStatus(type);
		} catch (ForecastingHierarchyException e) {
			throw new ForecastingProjectException("Unable to retrieve override conflicts", 
					82,null,e);
		}
	}
	
	/**
	 * Analyze this <code>ForecastingProject</code> object for
	 * statistical override conflicts.
	 *
	 * @throws ForecastingProjectException if an error occurs
	 * @return an <code>OverrideConflicts</code> object
	 */
	public OverrideConflicts getStatisticalOverrideConflicts() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getStatisticalOverrideConflicts();");
		return getOverrideConflicts(0);
	}

	private OverrideConflicts getOverrideConflicts(int type)
			throws ForecastingProjectException {
		try {
			OverrideProcessor op = this.openDataSpecification().getHierarchy()
					.getOverrideProcessor();
			return op.retrieveOverrideConflicts(type);
		} catch (ForecastingHierarchyException e) {
			throw new ForecastingProjectException(
					"Unable to retrieve override conflicts", 82, null, e);
		}
	}
	
	public SortedSet getStatisticalOverrideReconciliationFailures() throws ForecastingProjectException{
		logger.finer( "Entering: ForecastingProjectRmi.getStatisticalOverrideReconciliationFailures();");
		// 0 = statistical override type
		return getOverrideReconciliationFailures(0);
	}
	
	 private SortedSet getOverrideReconciliationFailures(int type) throws ForecastingProjectException{
		 try {
	            OverrideProcessor op = this.openDataSpecification().getHierarchy().getOverrideProcessor();
	            return op.retrieveOverrideReconciliationFailures(type);
	        } catch (ForecastingHierarchyException e) {
	            throw new ForecastingProjectException("Unable to retrieve override conflicts", 82, null, e);
	        }
	 }

	// ########
	// Stages
	// ########

	public String getStageStatement(int aproject_status) {
		// Produces a DATA step that rewrites _project.stage with a single status value.
		// getStagePersistedOnServer reads this same column, and save, run and the code builders
		// rely on the step to persist the stage.
		StringBuffer sb = new StringBuffer();
		String[] messages = {
			"Data step that will update stage of project if executed.",
			"The stage inside data set will be used when opening a project and will override stage set inside FS."
		};
		sb.append( SasComment.getMinor(messages) );
		sb.append( "data _project.").append( "stage" ).append(";\n" );
		sb.append( "  ").append( "status" ).append( "=" ).append( aproject_status ).append( ";\n" );
		sb.append( "run;\n" );
		return sb.toString();
	}
	

	public void addFilter(HierarchyFilter hierarchyFilter)
	    throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.addFilter(HierarchyFilter hierarchyFilter);");
		
		// Filter names must be unique. The list changes only when no filter with that name exists,
		// and a duplicate throws error 142. The whole list is then sent to the server.
		boolean result = !Arrays.asList(getFilterNames()).contains(hierarchyFilter.getName())
				&& listOfFilters.add(hierarchyFilter);

		if (!result) 
			throw new ForecastingProjectException("Filter: " + hierarchyFilter.getName() + " already exists.", 
					142, new String[]{hierarchyFilter.getName()});		
		
		try {
		delegate.setHierarchyFilters(remoteSession, listOfFilters);
		this.updateLastModifiedTime();
		} catch (RemoteException e) {
			throw new ForecastingProjectException(e);
		}
	}
	
	public void removeFilter(HierarchyFilter hierarchyFilter)
    	throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.removeFilter(HierarchyFilter hierarchyFilter);");

		// Removal uses the filter's equals, not its name. Removing an absent filter is an error.
		boolean result = listOfFilters.remove(hierarchyFilter);

		if (!result) 
			throw new ForecastingProjectException(new IllegalArgumentException("Filter: " + hierarchyFilter.getName() + " does not exists in project and can not be removed."));
			
		try {
		delegate.setHierarchyFilters(remoteSession, listOfFilters);
		} catch (RemoteException e) {
			throw new ForecastingProjectException(e);
		}
		this.updateLastModifiedTime();
 
	}
	
	public HierarchyFilter[] getFilters()
    	throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getFilters();");
		
		// Returns an empty array when the list was set to null, for example after filter
		// migration.
		if (listOfFilters == null)
			return new HierarchyFilter[0];
		
		return (HierarchyFilter[]) listOfFilters.toArray(new HierarchyFilter[0]);
		
	}
	
	public String[] getFilterNames()
    	throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getFilterNames();");
		
		ArrayList names = new ArrayList();

		if (listOfFilters != null) { 
			Iterator iter = listOfFilters.iterator();
		
			while (iter.hasNext()) {
			
				HierarchyFilter hierarchyFilter = (HierarchyFilter) iter.next();

				names.add(hierarchyFilter.getName());
			}
		}
		return (String[]) names.toArray(new String[0]);
	}
	
	public HierarchyFilter getFilter(String name)
    	throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getFilter(String name);");
		
		HierarchyFilter theFilter = null;
		
		// Returns the first filter whose name matches exactly; no match throws error 143.
		Iterator iter = listOfFilters.iterator();
		
		while (iter.hasNext()) {
			
			HierarchyFilter hierarchyFilter = (HierarchyFilter) iter.next();
			
			if ( hierarchyFilter.getName().equals(name)) {
				
				theFilter = hierarchyFilter;
				
				break;
			}
		}
		
		if (theFilter == null)
			throw new ForecastingProjectException("Filter with name: " + name + " does not exists in the project", 143, new String[]{name});
		
		return theFilter;
	}

	/**
	 * Fixed catalog names. importModelRepository and exportModelRepository refer to the same
	 * catalogs in lowercase.
	 */
	public String getProjectModelsEditableRepositoryName() {
		logger.finer("Entering: ForecastingProjectRmi.getProjectModelsEditableRepositoryName();");
		
		return "_project.ProjectModRep";
	}
	
	public String getProjectModelsCombinedRepositoryName() {
		logger.finer("Entering: ForecastingProjectRmi.getProjectModelsCombinedRepositoryName();");

		return "_project.ProjectModCombRep";
	}

		
	/**
	 * Method getStage.
	 * 
	 * @return int
	 */
	public int getStage() {
		// Returns the local copy, which setStages keeps in step. The value that stage data steps
		// write on the server is read by getStagePersistedOnServer.
		logger.finer("Entering: ForecastingProjectRmi.getStage();");
		return stage;
	}

	/**
	 * Method getStagePersistedOnServer.
	 * 
	 * @return int
	 */
	public int getStagePersistedOnServer() throws ForecastingProjectException{
		try {
			//must match the data set and column written by getStageStatement
			String stageQuery = "select status from _project.stage";
			return delegate.getPersistedStage(remoteSession, stageQuery);
		} catch (RemoteException e) {
			throw new ForecastingProjectException(e);
		}
	}

	/**
	 * Method getExpectedFinalStage.
	 * 
	 * @return int
	 */
	public int getExpectedFinalStage() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getExpectedFinalStage();");

		// Always 8, the same value that getFinalStageAdjustedForOverrideStatus checks for.
		return 8;
	}

	/**
	 * Method setStages.
	 * 
	 * @param stages
	 *            int[]
	 */
	public void setStages(int[] stages) throws ForecastingProjectException {
		// Updates unit stages and passes true as the destructive diagnose flag.
		setStages(stages, true, true);
	}
	
	public void setStages(int[] stages, boolean isUpdateUnitStageEnabled) throws ForecastingProjectException {
		setStages(stages, isUpdateUnitStageEnabled, true);
	}

	/**
	 * Method setStages.
	 * 
	 * @param stages
	 *            int[]
	 * @param isUpdateUnitStagesEnabled
	 *            boolean - If true the stage of the hierarchy units is updated too
	 */
	public void setStages(int[] stages, boolean isUpdateUnitStagesEnabled, boolean destructiveDiagnoseFlag) throws ForecastingProjectException {
		
		// The last element is the new stage; the whole array goes to the filter processor, the
		// unit update and the listeners. The server stage is written first, so a remote failure
		// leaves local state unchanged. Moving backwards clears the preference caches. The filter
		// processor receives the old stage, because this.stage is assigned only afterwards.
		if (stages == null)
			return;
		
		int last_stage = stages[stages.length - 1];
		
		try {
		delegate.setStage(remoteSession, last_stage);
		} catch (RemoteException e) {
			throw new ForecastingProjectException(e);
		}
		
		this.updateLastModifiedTime();
		
		if (last_stage < stage) {
			// preferences and proc settings are reloaded when the stage
			// is moved back to an earlier stage
			projectPreferences = null;
			procSettings = null;
		}
		
		try {
			if (filterProcessor != null)
				((FilterProcessorRmi) filterProcessor).setRecreateFilterResults(stages, stage);
		} catch (HierarchyFilterException e1) {
			throw new ForecastingProjectException(e1);
		}
		
		this.stage = last_stage;
		
		if (isUpdateUnitStagesEnabled)
			updateStageOfUnits(stages);
		
		fireProjectStagesUpdatedEvent(stages);					
				
		// setStages({1}, ..., false) while not sticky turns the mode off and makes it sticky. A
		// later call at stage 1 with true switches it on, and one with false leaves it as is.
		// Reaching stage 2 takes the passed flag and ends stickiness; getCode also ends it.
		if (this.stage <= 1) {
			if (!this.destructiveDiagnoseSticky) {
				//project level run on stage 1 or lower must always accept new destructive mode
				//and must keep it sticky until an upper stage run takes place
				this.destructiveDiagnoseFlag = destructiveDiagnoseFlag;
				this.destructiveDiagnoseSticky = true;
			} else {
				if (destructiveDiagnoseFlag) {
					this.destructiveDiagnoseFlag = destructiveDiagnoseFlag;
				}
			}
		} else {
			this.destructiveDiagnoseFlag = destructiveDiagnoseFlag;
			this.destructiveDiagnoseSticky = false;
		}	
	}

	/**
	 * Method updateStageOfUnits.
	 * 
	 * @param stages
	 *            int[]
	 * @throws ForecastingProjectException 
	 */
	private void updateStageOfUnits(int[] stages) throws ForecastingProjectException {
        // Only the final stage is kept. The map is replaced by one entry that maps that stage to
        // the number of units the hierarchy updated.
        try {
        	DataSpecificationRmi ds = (DataSpecificationRmi) openDataSpecification();
        	
        	// units only exist once the data has been uploaded
        	if (ds == null || ds.getStage() < 102)
        		return;
        		
            boolean createDirectoryStructure = false;
            ForecastingHierarchyRmi forecastingHierarchyRmi = (ForecastingHierarchyRmi) ds.getHierarchy(createDirectoryStructure);
            int numberOfUnits = forecastingHierarchyRmi.updateStageOfUnits(stages);
            
            numberOfUnitsAtStage.clear();
            numberOfUnitsAtStage.put( new Integer( stages[stages.length -1] ), new Integer(numberOfUnits) );
            
        } catch (ForecastingHierarchyException e) {
            throw new ForecastingProjectException(e);
        }
	}
	
	public void setStageToLowestUnitStage(int oldstage, int newstage,
			boolean isUpdateProjectStageEnabled) throws ForecastingProjectException{
		
		// Moves one unit's count from oldstage to newstage. {2=5, 5=3} with oldstage 2 and
		// newstage 5 becomes {2=4, 5=4}. A count of 1 is removed rather than set to 0. An empty
		// map is seeded with newstage mapped to 1.
		if (numberOfUnitsAtStage.size() > 0){
			if (oldstage != newstage){
				//get old stage key from map , reduce its value by one
				Integer stagekey = new Integer( oldstage );
				Integer numkey = (Integer) numberOfUnitsAtStage.get(stagekey);
				if ( numkey != null){
					if ( numkey.intValue() > 1) {
						numberOfUnitsAtStage.put( stagekey, new Integer( numkey.intValue() - 1 ) );
					} else {
						numberOfUnitsAtStage.remove(stagekey);
					}
				}
				//get new stage key from map , increase its value by one
				stagekey = new Integer( newstage );
				numkey = (Integer) numberOfUnitsAtStage.get(stagekey);
				if ( numkey != null){
					numberOfUnitsAtStage.put( stagekey, new Integer( numkey.intValue() + 1 ) );
				} else {
					numberOfUnitsAtStage.put( stagekey, new Integer( 1 ) );
				}
			}
		} else {
			//set newstage key with value one as first element in numberOfUnitsAtStage
			Integer stagekey = new Integer( newstage );
			numberOfUnitsAtStage.put(stagekey, new Integer(1) );
		}
		
		//ensure project stage is set to min stage given by numberOfUnitsAtStage
		if (isUpdateProjectStageEnabled) {
			//get min stage from numberOfUnitsAtStage , set it as project stage
			Integer stagekey = (Integer) numberOfUnitsAtStage.firstKey();
			// When the lowest unit stage differs from the project stage, the project moves there
			// without updating units; otherwise only the filter results are marked for recreation.
			// Unless hierarchical reconciliation is needed, the task for the resulting stage then
			// runs, for example 121 at stage 5.
			if(getStage() != stagekey.intValue() ){
				setStages( new int[]{stagekey.intValue()}, false );
			} else {
				//stage unchanged: still mark the filter results for recreation
				try {
					if (getFilterProcessor() != null)
						((FilterProcessorRmi) getFilterProcessor()).setRecreateFilterResults(new int[]{getStage()}, getStage());
				} catch (Exception e) {
					throw new ForecastingProjectException(e);
				}
			}

			if ( !isHierarchicalReconciliationNeeded() )
				run(getTaskToRunAtCurrentStage(false));
		}
		
		isSaved = false;
	}	

	/**
	 * Method isReadOnly.
	 * 
	 * @return boolean
	 */
	public boolean isReadOnly() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.isReadOnly();");
		return this.readOnly;
	}
	
	/**
	 * Method isArchive
	 * 
	 * @return boolean
	 */
	public boolean isArchive() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.isArchive();");
		return this.archive;
	}
	
	public void deleteOverrides()
			throws ForecastingProjectException {
		logger.finer( "Entering: ForecastingProjectRmi.deleteOverrides();");

        // Each public delete method passes its own mode to deleteHierarchyOverrides: 1 here, 2 for
        // overrides in the past, and 3 for all overrides.
        this.deleteHierarchyOverrides(1);
	}
	
	public void deleteOverridesInPast() throws ForecastingProjectException {
		logger.finer( "Entering: ForecastingProjectRmi.deleteOverridesInPast();");

        this.deleteHierarchyOverrides(2);
    }
	
	public void deleteAllOverrides() throws ForecastingProjectException {
		logger.finer( "Entering: ForecastingProjectRmi.deleteAllOverrides();");

		this.deleteHierarchyOverrides(3);
	}

	
	/**
	 * Without a data specification nothing happens. At stage 5 or higher, the reconciliation task
	 * runs again after deleting. A project at stage 6 or higher is first set back to 6, so that
	 * task is 124; at stage 5 it is 121. Hierarchy failures become error 185.
	 */
	private void deleteHierarchyOverrides(int mode) throws ForecastingProjectException {	
	    if (this.openDataSpecification() == null)
	        return;
	    
	    boolean runRecon = false;
	    
	    int currentStage = this.getStage();
		
		if (currentStage >= 5) {
		
			if (currentStage >= 6) {
				this.setStages(new int[] { 6 });
			}
			
			runRecon = true;
		}
		
		try {
			ForecastingHierarchy forecastingHierarchy = this.dataSpecification.getHierarchy();
		
			((ForecastingHierarchyRmi)forecastingHierarchy).deleteOverrides(mode);
		
		} catch (ForecastingHierarchyException e) {
	        throw new ForecastingProjectException("Cannot delete hierarchy overrides", 185, null, e); 
		}
		
		if (runRecon) {
		    this.run(this.getTaskToRunAtCurrentStage(false));
		}
		
		this.updateLastModifiedTime();		
	}
	
	// ##########
	// Event names
	// ##########
	
	public void setEventNames(String[] eventNames) throws ForecastingProjectException {

		// A null or empty array becomes an empty local list, while the array itself, possibly
		// null, is sent to the server. The local list is replaced only after the server has
		// accepted the names.
		logger.finer( "Entering: ForecastingProjectRmi.setEventNames(String[] eventNames);");

		ArrayList listOfEventNames; 
		
		if(eventNames == null || eventNames.length < 1) {
			
			listOfEventNames = new ArrayList();
		} else {
		
			listOfEventNames = new ArrayList(Arrays.asList(eventNames));
		}

		
		if (delegate != null) {
			try  {
				delegate.setEventNames(this.remoteSession, eventNames);
			} catch (RemoteException e) {
				throw new ForecastingProjectException(e);
			}
		}
		
		this.listOfEventNames = listOfEventNames;
		
		this.isSaved = false;
	}

	public String[] getEventNames() throws ForecastingProjectException {
		
		logger.finer( "Entering: ForecastingProjectRmi.getEventNames();");

		return (String[]) listOfEventNames.toArray(new String[0]);
	}
	
	public void addEventName(String eventName) throws ForecastingProjectException {
		
		logger.finer( "Entering: ForecastingProjectRmi.addEventName(String eventName);");

		// Duplicates are rejected with error 144. The name is added to the local list before the
		// server is updated. Without a delegate, only the local list changes.
		if (listOfEventNames.contains(eventName)) {
			
			throw new ForecastingProjectException("Project already contains event: " + eventName, 144, new String[] { eventName } );
		}
		
		listOfEventNames.add(eventName);
		
		if (delegate != null) {
			try {
				delegate.setEventNames(remoteSession, getEventNames());
			
				this.updateLastModifiedTime();
			} catch (RemoteException e) {
			throw new ForecastingProjectException(e);
		}

		}
	}
	
	public void removeEventByName(String eventName) throws ForecastingProjectException {
		
		logger.finer( "Entering: ForecastingProjectRmi.removeEventByName(String eventName);");

		// Names that are not in the list are rejected with error 144. The last-modified time is
		// updated even without a delegate; in that case the update only clears isSaved.
		if (!listOfEventNames.contains(eventName)) {
			
			throw new ForecastingProjectException("Project already contains event: " + eventName, 144, new String[] { eventName } );
		}
		
		listOfEventNames.remove(eventName);
		
		if (delegate != null) {
			try {
				delegate.setEventNames(remoteSession, getEventNames());
			} catch (RemoteException e) {
			throw new ForecastingProjectException(e);
		}
		}
		
		this.updateLastModifiedTime();		
	}
	
	// lastPreferenceUpdated
	
	public long getLastProjectPreferencesUpdated() {
		
		logger.finer( "Entering: ForecastingProjectRmi.getLastProjectPreferencesUpdated();");
		
		return lastPreferenceUpdated;
	}
	
	public void setLastProjectPreferencesUpdated() {
		
		// The new time makes the repository caches and the custom repository check stale, so they
		// reload on their next use.
		lastPreferenceUpdated = System.currentTimeMillis();

		this.isSaved = false;
	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.forecasting.project.ForecastingProject#getProjectProcedureSettings()
	 */
	public ProcedureSettings getProjectProcedureSettings()
			throws ForecastingProjectException {
		
		// Loads with readProjectSettings set to true.
		return getProjectProcedureSettings(true);
	}
	
	public ProcedureSettings getProjectProcedureSettings(boolean readProjectSettings)
	throws ForecastingProjectException {
		
	    
		// Returns the cache when present. Otherwise it loads the settings from the server, passing
		// readProjectSettings through, and fills date defaults from the time ID; disabled settings
		// take their default as their value. It then assigns the macro variables for all settings
		// on the server and detaches the settings from the cached preferences, so
		// openProjectPreferences attaches this object. Finally it clears the dirty marks. Any
		// failure is wrapped.
		if (procSettings == null) {
			try {
				
				procSettings = delegate.loadProjectProcedureSettings(this.remoteSession, readProjectSettings);

				/*
				 * Dates: the default values are taken from the project's time id dates.
				 * Whether they are datetimes comes from the tidinfo or, failing that,
				 * from the time interval.
				 */
				/*
				* Start date - initialize it to the time id start date
				*/
				ProcedureSetting ps = procSettings.getProcedureSetting( "StartOption" );
				
				// Set while StartOption is handled and reused for the EndOption conversion, so it
				// stays false when there is no StartOption or no start date.
				boolean isDateTime = false;
				
				if (ps != null) {
	
					if (this.dataSpecification != null) {
						TimeID timeID = this.dataSpecification.getTimeID();
						if (timeID != null) {
							double d = timeID.getStartDate();
	
							if (!Double.isNaN(d)) {
								
								Date startDate = null;
								TimeIdIntervalData tidinfo = timeID.getTidInfo();
								
								// The interval data decides datetime handling when present,
								// otherwise the parsed interval does. If that throws, both the
								// date and the datetime choice are inferred from the value itself.
								try {
									
									isDateTime = (tidinfo!= null) ? tidinfo.isDateTime() : timeID.getTimeInterval().isDateTime();
									
									startDate = isDateTime ? SASDate.fromSASDateTime(d): SASDate.fromSASDate(d);
									
								} catch ( TimeIntervalException tie ) {
									
									startDate = SASDate.fromSASDateOrDateTime(d);
									isDateTime = SASDate.isDateTime(d);
								}
	
								ps.setDefaultValue(startDate);
								ps.setDateAsDateTime(isDateTime ? com.ralnoro.analytics.timeseries.interval.DateTime.DATETIME : com.ralnoro.analytics.timeseries.interval.DateTime.DATE);
								boolean useDefault = true;
								ps.setUseDefaultIfNotEnabled(useDefault);
	
								if (!ps.isEnabled()) {
									ps.setValue(ps.getDefaultValue());
								}
							}
						}
					}
				}
	
				// NaN unless an end date is known. An enabled EndOption replaces it with the
				// user's value converted back to a SAS number, so the horizon default below can
				// take it into account.
				double endDate = Double.NaN;
				
				ps = procSettings.getProcedureSetting("EndOption");
				if (ps != null) {
	
					if (this.dataSpecification != null) {
						TimeID timeID = this.dataSpecification.getTimeID();
						if (timeID != null) {
							endDate = timeID.getEndDate();
	
							if (!Double.isNaN(endDate)) {
								
								Date endingDate = isDateTime ? SASDate.fromSASDateTime(endDate) : SASDate.fromSASDate(endDate);
								
								ps.setDefaultValue(endingDate);
		
								ps.setDateAsDateTime(com.ralnoro.analytics.timeseries.interval.DateTime.valueOf(this.dataSpecification.getTimeID()
										.getTimeInterval().getDateTime().name()));
								ps.setUseDefaultIfNotEnabled(true);
								if (!ps.isEnabled()) {
									ps.setValue(ps.getDefaultValue());
								}
							}
							if (ps.isEnabled()) {
								
								// 7 = datetime setting
								if (ps.getType() == 7) {
									endDate = SASDate.toSASDateTime((Date) ps.getValue());
								} else {
									endDate = SASDate.toSASDate((Date) ps.getValue(), true);
								}
							}
						}
					}
				}
	
				/* h=begin */
				ps = procSettings.getProcedureSetting("HorizonStartOption");
				// The default horizon start is the beginning of the interval after the last
				// dependent data date, or after the TimeID end when that date is unknown. It is
				// pulled back to the EndOption value when that is earlier. Monthly data ending
				// 31DEC2023 with the end option at 30JUN2023 gives 01JUL2023.
				if (ps != null) {
	
					if (this.dataSpecification != null) {
						TimeID timeID = this.dataSpecification.getTimeID();
	
						if (timeID != null) {
							double d = this.dataSpecification.getEndDateDependent();
							TimeID tid = this.dataSpecification.getTimeID();
							
							if (Double.isNaN(d)) {
								d = tid.getEndDate();
							}
	
							// the end from the procedure settings is earlier than the data end:
							// the horizon starts after the settings' end
							if (!Double.isNaN(endDate) && !Double.isNaN(d) && endDate < d) {
								d = endDate;
							}
	
							if (!Double.isNaN(d)) {
								TimeInterval ti = tid.getTimeInterval();
								double dflt	= dataSpecification.intnx(ti, d, 1, "B");
								ps.setDefaultValue(SASDate.fromSASDateOrDateTime(dflt));
								ps.setDateAsDateTime(com.ralnoro.analytics.timeseries.interval.DateTime.valueOf(ti.getDateTime().name()));
								boolean useDefault = true;
								ps.setUseDefaultIfNotEnabled(useDefault);
								if (!ps.isEnabled()) {
									ps.setValue(ps.getDefaultValue());
								}
							}
						}
					}
				}
	
				// dirtyOnly false assigns every setting's macro variable, not only the changed
				// ones.
				this.setProjectProcedureSettingMacroVariables(procSettings, false);
				
				if (this.projectPreferences != null) {
					
					this.projectPreferences.setProjectProcedureSettings(null);
				}
				
				procSettings.clearDirty();
			} catch (Exception ex) {
				
				throw new ForecastingProjectException(ex);
			}
		}
		
		return procSettings;
	}
	
	/**
	 * Extracts the dependent date values from the current dataSpecification and uses it to
	 * update the default values in Dependent ProcedureSettings
	 */
	private void updateDependentProjectProcedureSettings() {
		
	    // Only disabled StartOption and EndOption settings are refreshed from the time ID dates;
	    // enabled ones keep the user's value. Without cached settings nothing happens. Whether the
	    // value is a date or a datetime follows the time interval.
	    if (this.procSettings == null) {
		
	        return;
	    }
	    
		/*
		* Start date - dependent on data spec, update every time.
		*/
		ProcedureSetting ps = procSettings.getProcedureSetting("StartOption");
		if (ps != null) {
			if (!ps.isEnabled()) {

				if (this.dataSpecification != null) {

					TimeID timeID = this.dataSpecification.getTimeID();

					if (timeID != null) {

						double d = timeID.getStartDate();

						if (!Double.isNaN(d)) {
							ps.setDefaultValue(SASDate.fromSASDateOrDateTime(d));

							ps.setDateAsDateTime(com.ralnoro.analytics.timeseries.interval.DateTime.valueOf(this.dataSpecification.getTimeID()
									.getTimeInterval().getDateTime().name()));

							ps.setValue(ps.getDefaultValue());
						}
					}
				}
			}
		}

		ps = procSettings.getProcedureSetting("EndOption");
		
		if (ps != null) {
			if (!ps.isEnabled()) {

				if (this.dataSpecification != null) {

					TimeID timeID = this.dataSpecification.getTimeID();

					if (timeID != null) {

						double d = timeID.getEndDate();

						if (!Double.isNaN(d)) {
							ps.setDefaultValue(SASDate.fromSASDateOrDateTime(d));

							ps.setDateAsDateTime(com.ralnoro.analytics.timeseries.interval.DateTime.valueOf(this.dataSpecification.getTimeID()
									.getTimeInterval().getDateTime().name()));

							ps.setValue(ps.getDefaultValue());
						}
					}
				}
			}
		}
	}

    /**
     * Null settings are ignored. The server first receives the settings, then the changed
     * settings' macro assignments run. Only after both succeed are the dirty marks cleared and the
     * cache replaced.
     */
    public void setProjectProcedureSettings(ProcedureSettings settings) throws ForecastingProjectException {
        if (settings != null) {
            try {
                delegate.updateProjectProcedureSettings(remoteSession, settings);
                setProjectProcedureSettingMacroVariables(settings, true);
            } catch (Exception ex) {
                throw new ForecastingProjectException(ex);
            }
            settings.clearDirty();
            procSettings = settings;
            isSaved = false;
        }
    }

    protected void setProjectProcedureSettingMacroVariables(ProcedureSettings settings, boolean dirtyOnly) throws ForecastingProjectException {
        // Runs the generated assignments on the server and records them in the session. An empty
        // statement runs nothing, and failures become error 17.
        String stmt = getProjectProcedureSettingsStatement(settings, dirtyOnly);
        if (stmt != null && stmt.length() > 0) {
            try {
                delegate.executeSASCode(remoteSession, stmt);
                forecastingSession.addCode(stmt);
            } catch (Exception e) {
                throw new ForecastingProjectException("Unable to execute project settings", 17, null, e);
            }
        }
    }

    protected void setProjectProcedureSettingMacroVariable(ProcedureSetting setting) throws ForecastingProjectException {
        // Same as above for one setting, using ProcedureSettings' single-setting statement.
        String stmt = ProcedureSettings.getAssignMacroVariableStatement(setting);
        if (stmt != null && stmt.length() > 0) {
            try {
                delegate.executeSASCode(remoteSession, stmt);
                forecastingSession.addCode(stmt);
            } catch (Exception e) {
                throw new ForecastingProjectException("Unable to execute project settings", 17, null, e);
            }
        }
    }

    protected String getProjectProcedureSettingsStatement(ProcedureSettings settings, boolean dirtyOnly) {
        // Returns an empty string for null settings; the clearing variant below does the same.
        String s = "";
        if (settings != null) {
            s = settings.getAssignMacroVariablesStatement(dirtyOnly);
        }
        return s;
    }

    protected String getClearProjectProcedureSettingsStatement(ProcedureSettings settings) {
        String s = "";
        if (settings != null) {
            s = settings.getClearMacroVariablesStatement();
        }
        return s;
    }

    protected String getClearCatalogsAndFilenamesStatement() {
        // Ends batch programs by clearing every catname and libname, plus the xmlinfo and xmltree
        // filerefs.
        StringBuffer sb = new StringBuffer();
        sb.append(SasComment.getMinor("Removing catname,libname and filename declarations."))
                .append("catname _all_ clear;run;\n")
                .append("libname _all_ clear;run;\n")
                .append("filename xmlinfo clear;run;\n")
                .append("filename xmltree clear;run;\n");
        return sb.toString();
    }

    @Override
    public EventRepository getEventRepository() throws ForecastingProjectException {
        logger.finer("Entering: ForecastingProjectRmi.getEventRepository();");

        // Created once with the fixed name EventRepository and wrapped with this project's
        // session.
        if (eventRepository == null) {
            String name = "EventRepository";
            try {
                RemoteEventRepositoryRmi remoteEventRepositoryRmi = delegate.getEventRepository(remoteSession, name);
                eventRepository = new EventRepositoryRmi(forecastingSession, remoteEventRepositoryRmi, name);
            } catch (Exception e) {
                throw new ForecastingProjectException(e);
            }
        }

        return eventRepository;
    }

    @Override
    public String getExecutionSummary() throws ForecastingProjectException {
        logger.finer("Entering: ForecastingProjectRmi.getExecutionSummary();");
        // Always returns null.
        return null;
    }

    public String getLastTaskName() {
        logger.finer("Entering: ForecastingProjectRmi.getLastTaskName();");
        return lastTaskName;
    }

    public long getLastTaskExecutionTime() {
        logger.finer("Entering: ForecastingProjectRmi.getLastTaskExecutionTime();");
        return lastTaskTime;
    }

    public String getSourceForLevelAccumulations(boolean useHierarchyFlag) throws ForecastingProjectException {
        // Chooses the data set that level accumulation writes and the upper levels read. The
        // default is _leaf.DATA; with several dependent variables and hierarchy use it is
        // _leaf.onedepend. Without a leaf level it is the DATA set of the last BY variable's
        // library, so BY libraries _b1 and _b2 give _b2.DATA. With neither leaf nor BY levels it
        // throws RuntimeException.
        DependentVariable[] dependentVariables = openDataSpecification().getDependentVariables();
        String source = "_leaf.DATA";

        if (!hasLeafLevel()) {
            if (!hasByLevels()) {
                throw new RuntimeException("Can not find source for level accumulation - ERROR ");
            } else {
                ByVariable byVariables[] = openDataSpecification().getByVariables();
                int index = byVariables.length;
                source = byVariables[index - 1].getLibName();
                source = source + ".DATA";
            }
        } else if (dependentVariables.length > 1 && useHierarchyFlag) {
            source = "_leaf.onedepend";
        }
        return source;
    }

    public void updateLastModifiedTime() throws ForecastingProjectException {
        // Touches the server's modification time when there is a delegate, throwing error 85 on
        // failure, and always clears isSaved.
        logger.finer("Entering: ForecastingProjectRmi.updateLastModifiedTime();");

        if (delegate != null) {

            try {
                delegate.updateLastModifiedTime(remoteSession);
            } catch (Exception e) {
                throw new ForecastingProjectException("Unable to save project", 85, null, e);
            }
        }
        isSaved = false;
    }

    @Override
    public boolean isPublicAccessAllowed() throws ForecastingProjectException {
        return publicAccessEnabled;
    }

    @Override
    public void setPublicAccessAllowed(boolean allow) throws ForecastingProjectException {
        // The local flag changes only after the server accepts it, and the metadata is marked for
        // the next save.
        logger.finer("Entering: ForecastingProjectRmi.setPublicAccessAllowed(boolean allow);");
        try {
            delegate.setPublicAccessEnabled(remoteSession, allow);
            publicAccessEnabled = allow;
            isMetadataSaved = false;
        } catch (Exception ex) {
            throw new ForecastingProjectException(ex);
        }
    }

    @Override
    public String getCode(int project_code_type, boolean batchMode) throws ForecastingProjectException {
        // Returns the SAS program for a task code. 125 returns an empty string without validation,
        // and codes outside 100 to 125 are rejected. In batch mode, a documentation comment and
        // the library declarations come first and a clearing block comes last. Codes in range that
        // have no branch return only that comment, or nothing in interactive mode.
        logger.finer("Entering: ForecastingProjectRmi.getCode(int project_code_type, boolean batchMode);");
        if (project_code_type == 125) {
            return "";
        }
        try {
            makeSureDataSpecificationIsValid();
        } catch (DataSpecificationException e2) {
            throw new ForecastingProjectException(e2);
        }

        StringBuffer sb = new StringBuffer();
        // Supported project code types lie between 100 and 125
        if (project_code_type >= 100 && project_code_type <= 125) {
            if (batchMode) {
                ForecastingProjectDocs docs = new ForecastingProjectDocs(this);
                sb.append(docs.getComment(project_code_type));
            }

            try {
                // Task 100 includes the full prepare-data code in batch mode, or interactively
                // below stage 1. Interactively at stage 1 or above, it includes only the macro
                // assignments. Diagnose follows, then selection and both reconciliation steps.
                if (project_code_type == 100) {
                    boolean appendPrepareDataStatement = true;
                    if (batchMode) {

                        boolean clearDeclarations = true;
                        sb.append(getLibrariesDeclarationStatementWithoutCatalogs(clearDeclarations));
                        sb.append(getPermamentCatalogDeclarationStatement());
                    } else {

                        if (getStage() >= 1) {
                            appendPrepareDataStatement = false;
                        }
                    }
                    if (!appendPrepareDataStatement) {
                        boolean dirtyOnly = false;
                        sb.append(getProjectProcedureSettingsStatement(openProjectPreferences().getProcedureSettings(), dirtyOnly));
                    } else {
                        boolean createPermamentRepositories = false;
                        sb.append(getPrepareDataStatement(batchMode, createPermamentRepositories));
                    }
                    // destructiveDiagnoseFlag is read here, so the mode recorded by setStages
                    // decides whether task 100 diagnoses destructively.
                    sb.append(getDiagnoseStatement(destructiveDiagnoseFlag, batchMode));
                    sb.append(getSelectModelsStatement());
                    sb.append(getReconciliationStatements());
                    sb.append(getReconcileOverrideStatements());
                    if (batchMode) {
                        sb.append(getClearCatalogsAndFilenamesStatement());
                    }
                } else if (project_code_type == 101) {
                    boolean destructiveFlag = true;
                    if (batchMode) {

                        boolean clearDeclarations = true;
                        sb.append(getLibrariesDeclarationStatementWithoutCatalogs(clearDeclarations));
                        sb.append(getPermamentCatalogDeclarationStatement());
                    }
                    boolean dirtyOnly = false;
                    sb.append(getProjectProcedureSettingsStatement(openProjectPreferences().getProcedureSettings(), dirtyOnly));
                    sb.append(getDiagnoseStatement(destructiveFlag, batchMode));
                    sb.append(getSelectModelsStatement());
                    sb.append(getReconciliationStatements());
                    sb.append(getReconcileOverrideStatements());
                    if (batchMode) {
                        sb.append(getClearCatalogsAndFilenamesStatement());
                    }
                } else if (project_code_type == 102) {
                    boolean destructiveFlag = false;
                    if (batchMode) {

                        boolean clearDeclarations = true;
                        sb.append(getLibrariesDeclarationStatementWithoutCatalogs(clearDeclarations));
                        sb.append(getPermamentCatalogDeclarationStatement());
                    }
                    boolean dirtyOnly = false;
                    sb.append(getProjectProcedureSettingsStatement(openProjectPreferences().getProcedureSettings(), dirtyOnly));
                    sb.append(getDiagnoseStatement(destructiveFlag, batchMode));
                    sb.append(getSelectModelsStatement());
                    sb.append(getReconciliationStatements());
                    sb.append(getReconcileOverrideStatements());
                    if (batchMode) {
                        sb.append(getClearCatalogsAndFilenamesStatement());
                    }
                } else if (project_code_type == 103) {
                    if (batchMode) {

                        boolean clearDeclarations = true;
                        sb.append(getLibrariesDeclarationStatementWithoutCatalogs(clearDeclarations));
                        sb.append(getPermamentCatalogDeclarationStatement());
                    }
                    boolean dirtyOnly = false;
                    sb.append(getProjectProcedureSettingsStatement(openProjectPreferences().getProcedureSettings(), dirtyOnly));
                    sb.append(getSelectModelsStatement());
                    sb.append(getReconciliationStatements());
                    sb.append(getReconcileOverrideStatements());
                    if (batchMode) {
                        sb.append(getClearCatalogsAndFilenamesStatement());
                    }
                } else if (project_code_type == 104) {
                    if (batchMode) {

                        boolean clearDeclarations = true;
                        sb.append(getLibrariesDeclarationStatementWithoutCatalogs(clearDeclarations));
                        sb.append(getPermamentCatalogDeclarationStatement());
                    }
                    boolean dirtyOnly = false;
                    sb.append(getProjectProcedureSettingsStatement(openProjectPreferences().getProcedureSettings(), dirtyOnly));
                    sb.append(getFitModelsStatement());
                    sb.append(getReconciliationStatements());
                    sb.append(getReconcileOverrideStatements());
                    if (batchMode) {
                        sb.append(getClearCatalogsAndFilenamesStatement());
                    }
                } else if (project_code_type == 105) {
                    if (batchMode) {

                        boolean clearDeclarations = true;
                        sb.append(getLibrariesDeclarationStatementWithoutCatalogs(clearDeclarations));
                        sb.append(getPermamentCatalogDeclarationStatement());
                    }
                    boolean dirtyOnly = false;
                    sb.append(getProjectProcedureSettingsStatement(openProjectPreferences().getProcedureSettings(), dirtyOnly));
                    sb.append(getUpdateModelsStatement());
                    sb.append(getReconciliationStatements());
                    sb.append(getReconcileOverrideStatements());
                    if (batchMode) {
                        sb.append(getClearCatalogsAndFilenamesStatement());
                    }
                } else if (project_code_type == 106) {
                    if (batchMode) {

                        boolean clearDeclarations = true;
                        sb.append(getLibrariesDeclarationStatementWithoutCatalogs(clearDeclarations));
                        sb.append(getPermamentCatalogDeclarationStatement());
                    }
                    boolean dirtyOnly = false;
                    sb.append(getProjectProcedureSettingsStatement(openProjectPreferences().getProcedureSettings(), dirtyOnly));
                    sb.append(getForecastStatement());
                    sb.append(getReconciliationStatements());
                    sb.append(getReconcileOverrideStatements());
                    if (batchMode) {
                        sb.append(getClearCatalogsAndFilenamesStatement());
                    }
                } else if (project_code_type == 120) {
                    if (batchMode) {

                        boolean clearDeclarations = true;
                        sb.append(getLibrariesDeclarationStatementWithoutCatalogs(clearDeclarations));
                        sb.append(getPermamentCatalogDeclarationStatement());
                    }
                    boolean dirtyOnly = false;
                    sb.append(getProjectProcedureSettingsStatement(openProjectPreferences().getProcedureSettings(), dirtyOnly));
                    sb.append(getReconciliationStatements());
                    if (batchMode) {
                        sb.append(getClearCatalogsAndFilenamesStatement());
                    }
                } else if (project_code_type == 121) {
                    if (batchMode) {

                        boolean clearDeclarations = true;
                        sb.append(getLibrariesDeclarationStatementWithoutCatalogs(clearDeclarations));
                        sb.append(getPermamentCatalogDeclarationStatement());
                    }
                    boolean dirtyOnly = false;
                    sb.append(getProjectProcedureSettingsStatement(openProjectPreferences().getProcedureSettings(), dirtyOnly));
                    sb.append(getReconciliationStatements());
                    sb.append(getReconcileOverrideStatements());
                    if (batchMode) {
                        sb.append(getClearCatalogsAndFilenamesStatement());
                    }
                } else if (project_code_type == 124) {
                    if (batchMode) {

                        boolean clearDeclarations = true;
                        sb.append(getLibrariesDeclarationStatementWithoutCatalogs(clearDeclarations));
                        sb.append(getPermamentCatalogDeclarationStatement());
                    }
                    boolean dirtyOnly = false;
                    sb.append(getProjectProcedureSettingsStatement(openProjectPreferences().getProcedureSettings(), dirtyOnly));
                    boolean precededByReconciliationStatements = false;
                    sb.append(getReconcileOverrideStatements(precededByReconciliationStatements));
                    if (batchMode) {
                        sb.append(getClearCatalogsAndFilenamesStatement());
                    }
                } else if (project_code_type == 110) {
                    boolean destructiveFlag = true;
                    if (batchMode) {

                        boolean clearDeclarations = true;
                        sb.append(getLibrariesDeclarationStatementWithoutCatalogs(clearDeclarations));
                        sb.append(openDataSpecification().getBuildStatement());
                    }
                    boolean createPermamentRepositories = false;
                    sb.append(getPrepareDataStatement(batchMode, createPermamentRepositories));
                    sb.append(getDiagnoseStatement(destructiveFlag, batchMode));
                    sb.append(getSelectModelsStatement());
                    sb.append(getRemoveAbsentBYgroupsStatement(project_code_type, true));
                    sb.append(getReconciliationStatements());
                    sb.append(getReconcileOverrideStatements());
                    if (batchMode) {
                        sb.append(getClearCatalogsAndFilenamesStatement());
                    }
                } else if (project_code_type == 111) {
                    boolean destructiveFlag = true;
                    if (batchMode) {

                        boolean clearDeclarations = true;
                        sb.append(getLibrariesDeclarationStatementWithoutCatalogs(clearDeclarations));
                        sb.append(openDataSpecification().getBuildStatement());
                    }
                    boolean createPermamentRepositories = false;
                    sb.append(getPrepareDataStatement(batchMode, createPermamentRepositories));
                    sb.append(getDiagnoseStatement(destructiveFlag, batchMode));
                    sb.append(getSelectModelsStatement());
                    sb.append(getRemoveAbsentBYgroupsStatement(project_code_type, true));
                    sb.append(getReconciliationStatements());
                    sb.append(getReconcileOverrideStatements());
                    if (batchMode) {
                        sb.append(getClearCatalogsAndFilenamesStatement());
                    }
                } else if (project_code_type == 112) {
                    boolean destructiveFlag = false;
                    if (batchMode) {

                        boolean clearDeclarations = true;
                        sb.append(getLibrariesDeclarationStatementWithoutCatalogs(clearDeclarations));
                        sb.append(openDataSpecification().getBuildStatement());
                    }
                    boolean createPermamentRepositories = false;
                    sb.append(getPrepareDataStatement(batchMode, createPermamentRepositories));
                    sb.append(getRemoveAbsentBYgroupsStatement(project_code_type, false));
                    sb.append(getDiagnoseStatement(destructiveFlag, batchMode));
                    sb.append(getSelectModelsStatement());
                    sb.append(getRemoveAbsentBYgroupsStatement(project_code_type, true));
                    sb.append(getReconciliationStatements());
                    sb.append(getReconcileOverrideStatements());
                    if (batchMode) {
                        sb.append(getClearCatalogsAndFilenamesStatement());
                    }
                } else if (project_code_type == 113) {
                    if (batchMode) {

                        boolean clearDeclarations = true;
                        sb.append(getLibrariesDeclarationStatementWithoutCatalogs(clearDeclarations));
                        sb.append(openDataSpecification().getBuildStatement());
                    }
                    boolean createPermamentRepositories = false;
                    sb.append(getPrepareDataStatement(batchMode, createPermamentRepositories));
                    sb.append(getRemoveAbsentBYgroupsStatement(project_code_type, false));
                    sb.append(getSelectModelsStatement());
                    sb.append(getRemoveAbsentBYgroupsStatement(project_code_type, true));
                    sb.append(getReconciliationStatements());
                    sb.append(getReconcileOverrideStatements());
                    if (batchMode) {
                        sb.append(getClearCatalogsAndFilenamesStatement());
                    }
                } else if (project_code_type == 114) {
                    if (batchMode) {

                        boolean clearDeclarations = true;
                        sb.append(getLibrariesDeclarationStatementWithoutCatalogs(clearDeclarations));
                        sb.append(openDataSpecification().getBuildStatement());
                    }
                    boolean createPermamentRepositories = false;
                    sb.append(getPrepareDataStatement(batchMode, createPermamentRepositories));
                    sb.append(getRemoveAbsentBYgroupsStatement(project_code_type, false));
                    sb.append(getFitModelsStatement());
                    sb.append(getRemoveAbsentBYgroupsStatement(project_code_type, true));
                    sb.append(getReconciliationStatements());
                    sb.append(getReconcileOverrideStatements());
                    if (batchMode) {
                        sb.append(getClearCatalogsAndFilenamesStatement());
                    }
                } else if (project_code_type == 115) {
                    if (batchMode) {

                        boolean clearDeclarations = true;
                        sb.append(getLibrariesDeclarationStatementWithoutCatalogs(clearDeclarations));
                        sb.append(openDataSpecification().getBuildStatement());
                    }
                    boolean createPermamentRepositories = false;
                    sb.append(getPrepareDataStatement(batchMode, createPermamentRepositories));
                    sb.append(getRemoveAbsentBYgroupsStatement(project_code_type, false));
                    sb.append(getUpdateModelsStatement());
                    sb.append(getRemoveAbsentBYgroupsStatement(project_code_type, true));
                    sb.append(getReconciliationStatements());
                    sb.append(getReconcileOverrideStatements());
                    if (batchMode) {
                        sb.append(getClearCatalogsAndFilenamesStatement());
                    }
                } else if (project_code_type == 116) {
                    if (batchMode) {

                        boolean clearDeclarations = true;
                        sb.append(getLibrariesDeclarationStatementWithoutCatalogs(clearDeclarations));
                        sb.append(openDataSpecification().getBuildStatement());
                    }
                    boolean createPermamentRepositories = false;
                    sb.append(getPrepareDataStatement(batchMode, createPermamentRepositories));
                    sb.append(getRemoveAbsentBYgroupsStatement(project_code_type, false));
                    sb.append(getForecastStatement());
                    sb.append(getRemoveAbsentBYgroupsStatement(project_code_type, true));
                    sb.append(getReconciliationStatements());
                    sb.append(getReconcileOverrideStatements());
                    if (batchMode) {
                        sb.append(getClearCatalogsAndFilenamesStatement());
                    }
                }
            } catch (DataSpecificationException e) {
                throw new ForecastingProjectException(e);
            }
            // Stickiness ends after any handled code is generated, so the next setStages at stage
            // 1 or lower takes the passed mode again.
            destructiveDiagnoseSticky = false;
            return sb.toString();
        }
        throw new ForecastingProjectException(new IllegalArgumentException("Project code of type: " + project_code_type + " is not supported."));

    }

	/**
	 * Runs a task on the server and brings local state in line. The order is: missing tasks,
	 * specification rebuild, prerequisite checks, code generation, execution, stage update,
	 * logging, and back-option validation.
	 */
	public void run(int project_code_type)
	throws ForecastingProjectException 
	{
		logger.finer("Entering: ForecastingProjectRmi.run(int project_code_type);");

		boolean validateBackOption = false;	

		// If task 1001 is among the missing tasks, the back option is validated later.
		if( getMissingTasks().isAnyTaskMissing() )
		{
			if( getMissingTasks().isTaskMissing(1001) )
			{
				validateBackOption = true;
			}

			getMissingTasks().runMissingTasks(project_code_type, getStage());
		}

		// Task 125 runs only the missing tasks and the optional validation.
		if(project_code_type == 125) 
		{
			if( validateBackOption )
			{
				validateAndResetBackOption();		
			}

			return;
		}	 

		long start = System.currentTimeMillis();

		try 
		{
			DataSpecificationRmi dsRmi = (DataSpecificationRmi) openDataSpecification();

			// For tasks 110 to 116, the specification checks for new data and is invalidated
			// without touching the project stage, and the back option is validated afterwards.
			// Every task then builds and saves the specification.
			if(    (project_code_type == 110)  
			||	(project_code_type == 111)
			 	    || (project_code_type == 112)	 
			 	    || (project_code_type == 113)
			 	    || (project_code_type == 114)
			 	    || (project_code_type == 115)
			 	    || (project_code_type == 116) )
			{
			 	validateBackOption = true;

			 	dsRmi.isNewDataAvailable();

			 	boolean updateProjectStage = false;

			 	dsRmi.invalidate(updateProjectStage, false);
			}

			dsRmi.build();
			dsRmi.save();

		} 
		catch(DataSpecificationException dataSpecificationException)
		{
			throw new ForecastingProjectException(dataSpecificationException);
		}

		// A first run of task 100 also validates the back option.
		if(project_code_type == 100) 
		{
			if( getStage() < 1 )
			{
				validateBackOption = true;
			}
		}

		checkPrerequisitesForTask(project_code_type);

		// clear cached settings
		projectPreferences = null;
		procSettings = null;

		// The caches were just cleared, so getCode reads settings reloaded from the server.
		// Interactive mode leaves out the batch headers.
		boolean batchMode = false;

		String code = getCode(project_code_type, batchMode);

		try 
		{
			// Stage updates happen only after the server has run the code, so a remote failure
			// leaves the stage unchanged.
			delegate.run(remoteSession, code);
		} 
		catch (RemoteException e) 
		{
			throw new ForecastingProjectException(e);
		}

		try
		{
			updateProjectState(project_code_type);
		}
		catch(DataSpecificationException dataSpecificationException)
		{
			throw new ForecastingProjectException( "Can not save data specification.", 67, null,
					dataSpecificationException );
		}

		try
		{
			getForecastingSession().addCode(code);
		}
		catch(ForecastingSessionException sessionException)
		{
			throw new ForecastingProjectException(sessionException);
		}
		// lower the back option if it is not less than the number of observations

		if( validateBackOption )	
		{
			// The public validate call asks the server for the minimum number of observations,
			// which this run may have changed.
			validateAndResetBackOption();
		}

		// Checked-out units are released after every completed task. lastTaskName holds the code
		// as text, for example "110".
		cleanListOfCheckedOutUnits();

		long end = System.currentTimeMillis();
		lastTaskTime = end - start;

		lastTaskName = ("" + project_code_type);
	}

	public void validateAndResetBackOption()
	 	throws ForecastingProjectException 
	{
		validateAndResetBackOption(null, true);
	}

	/**
	 * Narrows the BackOption constraint to what the data allows, and lowers an enabled value that
	 * is not below the minimum number of observations. minNobs 10 with a constraint of 0 to 100
	 * gives 0 to 9, and a value of 12 becomes 9; minNobs 1 gives 0 to 0. A negative minNobs, or
	 * missing preferences, settings or BackOption, leaves everything unchanged.
	 */
	private void validateAndResetBackOption( ProjectPreferences prefs,
											boolean retrieveMinNobsFromServer)
	throws ForecastingProjectException
	{
			backResetToMinNobs = false;

			int minNobs = this.minNobs;

			if( minNobs < 0   ||   retrieveMinNobsFromServer == true )
			{
				try 
				{
					minNobs = delegate.retrieveMinNobs(remoteSession);

					this.minNobs = minNobs;

				} 
				catch (Exception e) 
				{
					throw new ForecastingProjectException(e);
				}
			}

			if( minNobs < 0 )
			{
				return;
			}

			boolean updateProjectPreferences = false;	

			if( prefs == null )
			{
				prefs = openProjectPreferences();
				updateProjectPreferences = true;
			}

			if(prefs == null)
			{
				return;
			}

			ProcedureSettings settings = prefs.getProcedureSettings();

			if(settings == null)
			{
				return;
			}

			ProcedureSetting backSetting = 
							settings.getProcedureSetting( "BackOption" );

			if(backSetting != null)
			{
				IntegerSettingConstraint cons = (IntegerSettingConstraint)backSetting.getConstraint();

				int maxBack = Math.min( Math.max(minNobs - 1, 0), 	cons.getMax() );

				int minBack = Math.max( Math.min(0, maxBack), 		cons.getMin() );

				backSetting.setConstraint(
						new IntegerSettingConstraint(minBack, maxBack, 1) );

				if( backSetting.isEnabled() == true )
				{
					Integer val = (Integer)backSetting.getValue();

					if( val.intValue() >= minNobs )
					{
						backSetting.setValue( new Integer(maxBack) );

						// With preferences supplied by the caller, only the value changes and the
						// caller saves it. Preferences loaded here are saved after the setting's
						// dirty mark is cleared, which keeps saveProjectPreferences from calling
						// this method again. Then only this setting's macro variable is
						// reassigned.
						if( updateProjectPreferences == true )
						{
							backSetting.clearDirty();

							saveProjectPreferences(prefs);

							setProjectProcedureSettingMacroVariable(backSetting);
						}

						backResetToMinNobs = true;
					}				
				}
			}
	}

	public void enableIndexSettingIfDisabled()
	 	throws ForecastingProjectException 
	{
		// Turns CreateIndexFiles on and saves the preferences only when the setting exists and is
		// off; otherwise nothing is saved.
		ProjectPreferences prefs = openProjectPreferences();

		if(prefs == null)
		{
			return;
		}

		ProcedureSettings settings = prefs.getProcedureSettings();

		if(settings == null)
		{
			return;
		}

		ProcedureSetting indexSetting = 
							settings.getProcedureSetting( "CreateIndexFiles" );

		if(indexSetting == null)
		{
			return;
		}

		if( indexSetting.isEnabled() == false )
		{
			indexSetting.setEnabled(true);

			saveProjectPreferences(prefs);
		}
	}

	/**
	 * Rejects a task when the project has not reached the stage it needs: 101 and 102 need 1; 103,
	 * 104, 106, 113, 114 and 116 need 2; 120 and 121 need 5; 124 needs 6; other codes need 0. Task
	 * 103 at stage 1 throws. Tasks 101, 102, 111 and 112 also need UseDiagnoseOption on, and the
	 * listed tasks revalidate the specification.
	 */
	private void checkPrerequisitesForTask(int project_code_type)
			throws ForecastingProjectException 
	{
		// check the project stage
		int expectedProjectStage = 0;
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
		}
		int currentStage = getStage();
		if (currentStage < expectedProjectStage)
			throw new ForecastingProjectException(new IllegalStateException(
				"The project stage ("+currentStage+") is less than the expected stage ("+expectedProjectStage+")"));

		switch (project_code_type) {
			case 101:
			case 102:
			case 111:
			case 112:

				try 
				{
					makeSureDataSpecificationIsValid();

				} 
				catch (DataSpecificationException dataSpecificationException) 
				{
					throw new ForecastingProjectException(dataSpecificationException);
				}

				ProjectPreferences projectPreferences = openProjectPreferences();
				boolean diagnoseMode = 
					projectPreferences.getProcedureSettings().getProcedureSettingValueAsBoolean("UseDiagnoseOption");

				if (diagnoseMode == false) 
				{
					throw new ForecastingProjectException(new IllegalStateException(
							"The models can not be diagnosed because the project is set not to use diagnose mode. "
						+ 	"Please change project preferences"));
				}

				break;

			case 103:
			case 113:

				try 
				{
					makeSureDataSpecificationIsValid();
				} 
				catch (DataSpecificationException dataSpecificationException) 
				{
					throw new ForecastingProjectException(dataSpecificationException);
				}

				break;

			case 104:
			case 114:
			{
				try 
				{
					makeSureDataSpecificationIsValid();
				} 
				catch (DataSpecificationException dataSpecificationException) 
				{
					throw new ForecastingProjectException(dataSpecificationException);
				}

				break;
			}				

			case 106:
			case 116:
				try 
				{
					makeSureDataSpecificationIsValid();
				} 
				catch (DataSpecificationException dataSpecificationException) 
				{
					throw new ForecastingProjectException(dataSpecificationException);
				}

				break;
		}
	}	

	/**
	 * Sets the sequence of stages a finished task passed through, ending at the final stage read
	 * from the server and adjusted for override problems. The intermediate stages reach the filter
	 * processor, the unit update and the listeners. Tasks 110 to 114 and 116 first save the
	 * specification and reload the hierarchy and preferences. Every call ends by refreshing the
	 * type-0 overrides in the hierarchy.
	 */
	private void updateProjectState(int project_code_type)
			throws ForecastingProjectException, DataSpecificationException {

		// Read before setStages, because the stage data step in the task's code has already
		// written the server value.
		int finalStage = getFinalStageAdjustedForOverrideStatus();

		if (project_code_type == 100) 
		{
			// if this is a new project
			if (getStage() < 1)
				setStages(new int[] { 1, 2, 3, 5, 6, finalStage } );
			// if this is a re-run with existing data
			else
				setStages(new int[] { 2, 3, 5, 6, finalStage } );
		}
		else
		if ((project_code_type == 101) 
			|| (project_code_type == 102)) 
		{
			setStages(new int[] { 2, 3, 5, 6, finalStage } );
		}
		else 
		if (project_code_type == 103)
		{
			setStages(new int[] { 3, 5, 6, finalStage } );
		}
		else 
		if (project_code_type == 104)
		{

			setStages(new int[] { 4, 5, 6, finalStage } );

		}
		else
		if (project_code_type == 106)
		{

			setStages(new int[] 
			{ 	5, 6, finalStage
			} );

		}
		else
		if ((project_code_type == 110)
			|| (project_code_type == 111)
			|| (project_code_type == 112)) 
		{
			// new data was imported: reload the hierarchy and settings
			dataSpecification.save();
			dataSpecification.resetHierarchy();
			projectPreferences = null;
			procSettings = null;

			setStages(new int[] { 1, 2, 3, 5, 6, finalStage } );
		}
		else
		if (project_code_type == 113) {

			dataSpecification.save();
			dataSpecification.resetHierarchy();
			projectPreferences = null;
			procSettings = null;

			setStages(new int[] { 1, 3, 5, 6, finalStage } );
		}
		else
		if (project_code_type == 114) {

			dataSpecification.save();
			dataSpecification.resetHierarchy();
			projectPreferences = null;
			procSettings = null;

			setStages( new int[] 
			{	1, 4, 5, 6, finalStage } );
		}
		else
		if (project_code_type == 116) {

			dataSpecification.save();
			dataSpecification.resetHierarchy();
			projectPreferences = null;
			procSettings = null;

			setStages( new int[] 
			{	1, 5, 6, finalStage } );
		}
		else 
		if( project_code_type == 120) 			
		{
			setStages(new int[] { 6 } );
		}
		else 
		if( project_code_type == 121) 
		{
			setStages(new int[] { 6, finalStage } );
		}
		else 
		if( project_code_type == 124) 
		{
			setStages( new int[] {finalStage} );
		}  

		try 
		{
			ForecastingHierarchy hier = openDataSpecification().getHierarchy();

			OverrideProcessorRmi ovrdproc =
					(OverrideProcessorRmi)hier.getOverrideProcessor();

			boolean unmaskForecastBackup = false;

			boolean unmaskOvrdForecastBackup = false;

			ovrdproc.updateHierarchyOverrides(0, unmaskForecastBackup, unmaskOvrdForecastBackup);
		} 
		catch (ForecastingHierarchyException e) 
		{
			throw new ForecastingProjectException(e);
		}

	}

	/**
	 * A persisted stage of 8 drops to 6 when any statistical override conflicts, and otherwise to
	 * 7 when one failed; conflicts are checked first. Other stages pass through unchanged.
	 */
	private int getFinalStageAdjustedForOverrideStatus() 
	throws ForecastingProjectException
	{
		int finalStage = getStagePersistedOnServer();

		if(finalStage == 8 )
		{
			// if overrides are conflicting or failed, step back to an earlier stage

			OverrideStatus ovrdStatus = getStatisticalOverrideStatus();

			if(ovrdStatus.isConflictPresent())
			{
				// one or more overrides is conflicting

				finalStage = 6;

			}
			else if(ovrdStatus.isFailurePresent())
			{
				// at least one override failed

				finalStage = 7;
			}
		}
		return finalStage;
	}

	/**
	 * Maps the current stage to the next task. 0 gives 100 or 110; 1 gives 101 or 111 in
	 * destructive mode, otherwise 102 or 112; 2 gives 103 or 113; 3 gives 104 or 114; 4 gives 106
	 * or 116. The second of each pair is chosen when isImportDataEnabled is true. 5 gives 121, 6
	 * gives 124, and any other stage gives 125.
	 */
	public int getTaskToRunAtCurrentStage(boolean isImportDataEnabled)
				throws ForecastingProjectException 
	{
		logger.finer("Entering: ForecastingProjectRmi.getTaskToRunAtCurrentStage(boolean isImportDataEnabled);");
		// check current stage and the isImportDataEnabled flag and decide what to run

		int task_code = 125;

		boolean destructiveFlag = destructiveDiagnoseFlag;

		switch (getStage())
		{			
			case 0:

				if (isImportDataEnabled)
					task_code = 110;
				else
					task_code = 100;
				break;

			case 1:

				if (isImportDataEnabled)
										  {
					if (destructiveFlag == true)
					{
						task_code = 111;
					}
					else
					{
						task_code = 112;
					}
				}
				else
                {
					if (destructiveFlag == true)
					{
						task_code = 101;
					}
					else
					{
						task_code = 102;
					}

                }
				break;

			case 2:

				if (isImportDataEnabled)
					task_code = 113;
				else
					task_code = 103;
				break;

			case 3:

				if (isImportDataEnabled)
					task_code = 114;
				else
					task_code = 104;
								break;

			case 4:

				if (isImportDataEnabled)
					task_code = 116;
				else
					task_code = 106;
				break;

			case 5:

                    task_code = 121;
				break;

			case 6:

				task_code = 124;

				break;
		}

		return task_code;
	}

	public void setLastLevelModified(String level) throws ForecastingProjectException 
	{
		logger.finer("Entering: ForecastingProjectRmi.setLastLevelModified(String level);");
		try
		{
			delegate.setLastLevelModified(remoteSession, level);

			this.isSaved = false;
		}
		catch (Exception ex) 
		{
			throw new ForecastingProjectException(ex);
		}
	}

	public String getLastLevelModified() throws ForecastingProjectException 
	{
		logger.finer("Entering: ForecastingProjectRmi.getLastLevelModified();");
		String lastLevel = null;
		try 
		{
			// Failures are rethrown, so null means only "none".
			lastLevel = delegate.getLastLevelModified(remoteSession);
		} 
		catch (Exception ex) 
		{
			throw new ForecastingProjectException(ex);
		}
		return lastLevel;
	}

	public Map getStoredProcessParameters() throws ForecastingProjectException 
	{
		logger.finer("Entering: ForecastingProjectRmi.getStoredProcessParameters();");
		Map params = null;

		// Parameter values come from StoredProcessHelper for this project; any failure is wrapped.
		try 
		{
			params =
				StoredProcessHelper.getParameterValues(
					this, null, null, true);

		} catch (Exception ex) 
		{
			throw new ForecastingProjectException(ex);
		}

		return params;
	}

	public String getVersion() 
	{
		logger.finer("Entering: ForecastingProjectRmi.getVersion();");
		return version;
	}
	/**
	 * Cleans up the list of checked out units on the server and marks the corresponding units
	 * of the hierarchy as not checked out.
	 *
	 * @return An array of one or more filters against the hierarchy, each of which specifies a unit that was checked
	 * out, or null if there were none.
	 *
	 * @throws ForecastingProjectException
	 */
	public HierarchyFilter[] cleanListOfCheckedOutUnits()
			throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.cleanListOfCheckedOutUnits();");
		// The server clears its list and returns the keys it held. Each key is trimmed and wrapped
		// in its own single-element filter, and the matching units are marked as not checked out
		// locally. Hierarchy lookup failures are only printed, while filter or remote failures
		// become error 17.
		HierarchyFilter[] filters = null;

		try {
			String[] unitKeys = delegate.cleanListOfCheckedOutUnits(this.remoteSession);

			if (unitKeys != null && unitKeys.length > 0) 
			{
				filters = new HierarchyFilter[unitKeys.length];
				for (int i = 0; i < unitKeys.length; i++) 
				{
					UnitKeyFilter ukf;
					try 
					{
						ukf = new UnitKeyFilter(unitKeys[i].trim());
						HierarchyFilter hfilter = new HierarchyFilter();

						hfilter.setName("Contains unitFilter with checked in units");
						hfilter.addHierarchyFilterElement(ukf);

						filters[i] = hfilter;

					} 
					catch (HierarchyFilterException filterException) 
					{
						throw new ForecastingProjectException(
							"Can not get checked_out_units.", 17, null, filterException);
					}
				}

				try 
				{
					ArrayList checkedOutUnits = this.openDataSpecification().getHierarchy().toList(filters);

					Iterator iter = checkedOutUnits.iterator();

					while (iter.hasNext()) 
					{
						ForecastableUnitRmi unit = (ForecastableUnitRmi) iter.next();

						unit.setCheckedOut(false);
					}
				} 
				catch (ForecastingHierarchyException hierarchyException) 
				{
					hierarchyException.printStackTrace();
				}
			}

		} 
		catch (RemoteException e) 
		{
			throw new ForecastingProjectException(
				"Can not remove checked_out_units data set.", 17, null, e);
		}

		return filters;

	}

	/**
	 * Queries the server for the keys of the checked out units and builds a filter for each of them.
	 * @return An array of one or more filters against the hierarchy, each of which specifies a unit that is checked
	 * out, or null if there are none.
	 *
	 * @throws ForecastingProjectException
	 */
	public HierarchyFilter[] getCheckedOutUnits()
			throws ForecastingProjectException
	{
		logger.finer("Entering: ForecastingProjectRmi.getCheckedOutUnits();");
		// Read-only counterpart. It builds the same kind of filter for each key the server still
		// lists, without changing any unit, and returns null when there are none.
		String[] unitKeys = null;
		HierarchyFilter[] hfilters = null;

		try
		{
			unitKeys = delegate.getCheckedOutUnits(remoteSession);
		} 
		catch (RemoteException e) 
		{
			throw new ForecastingProjectException("Can not get list of " +
					"unit keys from checked_out_units data set.",
					17, null, e);

		} 

		if (unitKeys != null) 
		{
			if (unitKeys.length > 0)
			{
				hfilters = new HierarchyFilter[unitKeys.length];
				for (int i = 0; i < unitKeys.length; i++) 
				{
					try 
					{
						UnitKeyFilter ukf = new UnitKeyFilter(unitKeys[i].trim());
						HierarchyFilter hfilter = new HierarchyFilter();
						hfilter.setName("Contains unitFilter with checked out units");
						hfilter.addHierarchyFilterElement(ukf);
						hfilters[i] = hfilter;
					} 
					catch (HierarchyFilterException filterException) 
					{
						throw new ForecastingProjectException(
							"Can not get checked_out_units.", 17, null, filterException);
					}
				}
			}
		}

		return hfilters;
	}

	/**
	 * Determine if unit checkout is recommended because of a large number of units on the hierarchy.
	 *  
	 * @return boolean, true if the hierarchy has more than 1000 units
	 */
    public boolean isUnitCheckoutRecommended() 
    {
		logger.finer("Entering: ForecastingProjectRmi.isUnitCheckoutRecommended();");
    	
    	// Computed once from the hierarchy's unit count: more than 1000 units gives 2, otherwise
    	// 1. If the hierarchy cannot be read, it stays 0 and is tried again on the next call. 1500
    	// units return true; 1000 units return false.
    	final int LIMIT = 1000;
    	
		if (isUnitCheckoutRecommended == 0) 
		{
			DataSpecification ds = openDataSpecification();
			
			if(ds != null) 
			{
				try 
				{
					ForecastingHierarchy fh = ds.getHierarchy();
					
					if(fh != null) 
					{
						
						ArrayList unitList = fh.toList();
						
						if(unitList != null) 
						{
							int size = unitList.size();
							
							if(size > LIMIT) 
							{
								isUnitCheckoutRecommended = 2;
							}
							else
							{
								isUnitCheckoutRecommended = 1;
							}
						}
					}
				} 
				catch (ForecastingException e) 
				{
					// leave the recommendation undetermined
				}
			}
		}
		
		boolean recommended = false;
		if(isUnitCheckoutRecommended == 2) 
		{
			recommended = true;
		}
		
		return recommended;
    }		
	public void addProjectStageListener( ForecastingProjectStageListener projectStageListener )
		throws ForecastingProjectException
	{
		logger.finer("Entering: ForecastingProjectRmi.addProjectStageListener(ForecastingProjectStageListener projectStageListener);");

		// Duplicates are ignored, and the vector is created on first use.
		if(projectStageListeners == null)
			projectStageListeners = new Vector();

		if(projectStageListeners.contains(projectStageListener) == false)
			projectStageListeners.add( projectStageListener );
	}

	public void removeProjectStageListener( ForecastingProjectStageListener projectStageListener )
		throws ForecastingProjectException
	{
		logger.finer("Entering: ForecastingProjectRmi.removeProjectStageListener(ForecastingProjectStageListener projectStageListener);");

		if(projectStageListeners != null)
			if(projectStageListeners.size() > 0)
				projectStageListeners.remove( projectStageListener );
	}

	protected void fireProjectStagesUpdatedEvent(int[] projectStages)
		throws ForecastingProjectException
	{
		// Notifies the listeners in order with the full stage array. Null entries are removed
		// through the iterator during the walk.
		if(projectStageListeners != null)
		{
			if(projectStageListeners.size() > 0)
			{
				Iterator iter = projectStageListeners.iterator();

				while(iter.hasNext()) 
				{
					ForecastingProjectStageListener listener = 
						(ForecastingProjectStageListener)iter.next();

					// null entries are dropped from the list

					if(listener != null)
						listener.stagesChanged(projectStages);
					else
						iter.remove();
			  }
		  }
	  }
	}

	public ForecastingProjectMissingTasks getMissingTasks() 
	{
		return missingProjectTasks;
	}

	/**
	 * This method returns the names of selection lists that use an event with a given name.
	 * @param eventName, the event name
	 * @return Array of selection list names
	 * @throws ForecastingProjectException
	 */
	public String[] getSelectionListNamesThatUseEventNamed(String eventName)
					throws ForecastingProjectException 
	{
		// Collects selection list names from the automatic repository of each accessible level; a
		// name found on several levels appears more than once. With no data specification or
		// hierarchy, the result is empty.
		logger.finer("Entering: ForecastingProjectRmi.getSelectionListNamesThatUseEventNamed(String eventName);");
		ArrayList mslNames = new ArrayList();
		
		DataSpecification ds = this.openDataSpecification();
		
        if (ds != null) 
        {
        	ForecastingHierarchy fh = null;
			try 
			{
				fh = ds.getHierarchy();
				
	        	if (fh != null) 
	        	{
	                HierarchyLevel[] hierarchyLevels = fh.getHierarchyLevels();
	           
	                for (int i = 0; i < hierarchyLevels.length; i++) 
	                {
	                    HierarchyLevel hl = hierarchyLevels[i];
	                    
	                    if (hl.isAccessible()) 
	                    {
	                        ModelsRepository mr = hl.getAutomaticModelRepository();
	                        
	                        String[] mslNamesAtLevel = mr.getSelectionListNamesThatUseEventNamed(eventName);
	                        
	                        for(int j = 0; j < mslNamesAtLevel.length; j++)
	                        {
	                        	mslNames.add(mslNamesAtLevel[j]);
	                        }
	                    }
	                }
	            }
			} 
			catch (ForecastingHierarchyException e) 
			{
				throw new ForecastingProjectException(e);
			}
        }
        
        return (String[]) mslNames.toArray(new String[0]);	
	}	

	/**
	 * This method returns the names of selection lists that use a model with a given name.
	 * @param modelName, the model name
	 * @return Array of selection list names
	 * @throws ForecastingProjectException
	 */
	public String[] getSelectionListNamesThatUseEditableModelNamed(String modelName)
					throws ForecastingProjectException 
	{

		// Passing null for units skips unit collection.
		String[] results = getSelectionListNamesAndUnitsThatUseModelNamed( modelName, null);
		
		return results;
	} 

	public String[] getSelectionListNamesAndUnitsThatUseModelNamed( 
			final String modelName, List units) throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getSelectionListNamesAndUnitsThatUseModelNamed(String modelName);");
		// Sends the server two queries per accessible level, one on outstatselect and one on
		// outmodelreject. Each selects the BY variables, _NAME_ and _SELECT_ where _MODEL_ equals
		// the name with single quotes doubled, for example select region,_NAME_,_SELECT_ from
		// _leaf.outstatselect where _MODEL_='O''Brien'.
		try {
			ArrayList queryList = new ArrayList();
			HierarchyLevel[] hierarchyLevels = openDataSpecification().getHierarchy().getHierarchyLevels();

			ByVariable byvars[]=null;
			for (int i=0; i<hierarchyLevels.length; i++) {
				HierarchyLevelRmi hl = (HierarchyLevelRmi)hierarchyLevels[i];
				if (hl.isAccessible()) {
					StringBuffer query = new StringBuffer("select ");
					byvars = hl.getByVariables();				
					if (byvars!=null) {
						for (int j=0; j<byvars.length; j++)
							query.append(byvars[j].getSystemName()).append(",");
					}
					query.append("_NAME_,_SELECT_ from ").append(hl.getLibName()).append(".outstatselect");
					query.append(" where _MODEL_='").append(modelName == null ? null : modelName.replace("'", "''")).append("'");
					String queryStr = query.toString();
					queryList.add(queryStr);
					queryStr = queryStr.replace("outstatselect", "outmodelreject");
					queryList.add(queryStr);
				}
			}			

			// Column types come from the BY variables of the last accessible level visited.
			int byTypes[]=null;			
			if (byvars!=null) {
				byTypes = new int[byvars.length];
				for (int i=0; i<byvars.length; i++)
					byTypes[i]=byvars[i].getType();
			}

			ArrayList unitKeyMSLmapList = delegate.retrieveUnitsAndMSLsThatUseModelNamed(remoteSession, byTypes, queryList);
			if (units!=null) units.clear();
			Iterator listiter = unitKeyMSLmapList.iterator();
			Set selectlistNameList = new HashSet();
			
			// Results are read back in the order the queries were built: two maps per accessible
			// level, each from unit key to selection list name. When units is given, it is cleared
			// and filled with the matching units. Names are deduplicated in a set.
			for (int i=0; i<hierarchyLevels.length; i++) {
				HierarchyLevelRmi hl = (HierarchyLevelRmi)hierarchyLevels[i];
				if (hl.isAccessible()) {
					// Two result maps per accessible level: outstatselect and outmodelreject
					for (int j=0; j<2; j++) {
						Map unitKeyMSLmap = (Map)listiter.next();
						Iterator mapiter = unitKeyMSLmap.entrySet().iterator();			
						while (mapiter.hasNext()) {
							Map.Entry keyval = (Map.Entry)mapiter.next();
							if (units!=null) {
								String unitKey = (String)keyval.getKey(); 
								units.add(hl.getForecastableUnit(unitKey));
							}
							String mslName = (String)keyval.getValue();
							selectlistNameList.add(mslName);
						}
					}
				}
			}

			return (String[])selectlistNameList.toArray(new String[0]);

		}
		catch (Exception e) {
			throw new ForecastingProjectException(e);
		}
	}

	/**
	 * Collects from each accessible level's automatic repository and keeps duplicates; the plural
	 * variant below works the same way.
	 */
	public String[] getSelectionListNamesThatUseModelNamed(String modelName) throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getSelectionListNamesThatUseModelNamed(String modelName);");
		ArrayList mslNames = new ArrayList();
		DataSpecification ds = openDataSpecification();
		if (ds!=null) {
			ForecastingHierarchy fh = null;
			try {
				fh = ds.getHierarchy();
				if (fh!=null) {
					HierarchyLevel[] hierarchyLevels = fh.getHierarchyLevels();
					for (int i=0; i<hierarchyLevels.length; i++) {
						HierarchyLevel hl = hierarchyLevels[i];
						if (hl.isAccessible()) {
							ModelsRepository mr = hl.getAutomaticModelRepository();
							String[] mslNamesAtLevel = mr.getSelectionListNamesThatUseModelNamed(modelName);	 
							for (int j=0; j<mslNamesAtLevel.length; j++)
								mslNames.add(mslNamesAtLevel[j]);
						}
					}
				}
			} catch (ForecastingHierarchyException e) {
				throw new ForecastingProjectException(e);
			}
		}

		return (String[])mslNames.toArray(new String[0]);
	}

	public String[] getSelectionListNamesThatUseModelsNamed(String[] modelNames) throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getSelectionListNamesThatUseModelsNamed(String[] modelNames);");
		ArrayList mslNames = new ArrayList();
		DataSpecification ds = openDataSpecification();
		if (ds!=null) {
			ForecastingHierarchy fh = null;
			try {
				fh = ds.getHierarchy();
				if (fh!=null) {
					HierarchyLevel[] hierarchyLevels = fh.getHierarchyLevels();
					for (int i=0; i<hierarchyLevels.length; i++) {
						HierarchyLevel hl = hierarchyLevels[i];
						if (hl.isAccessible()) {
							ModelsRepository mr = hl.getAutomaticModelRepository();
							String[] mslNamesAtLevel = mr.getSelectionListNamesThatUseModelsNamed(modelNames);	 
							for (int j=0; j<mslNamesAtLevel.length; j++)
								mslNames.add(mslNamesAtLevel[j]);
						}
					}
				}
			} catch (ForecastingHierarchyException e) {
				throw new ForecastingProjectException(e);
			}
		}

		return (String[])mslNames.toArray(new String[0]);
	}
	
	public FilterProcessor getFilterProcessor() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getFilterProcessor();");
		return getFilterProcessor(false); // Defaulting to false
	}

	/** 
	 * Returns a filter processor.
	 * 
	 * If the migrateClientSideFilter attribute is set to <code>true</code>, 
	 * and the FilterProcessor instance returned is client-side,
	 * the client-side filter definitions (if present) will be migrated to the server side.
	 * If the remote filter processor cannot be instantiated, this method returns a client-side
	 * filter processor. Otherwise, this method returns a remote filter processor.
	 */
	public FilterProcessor getFilterProcessor(boolean migrateClientSideFilters) throws ForecastingProjectException {
		// Asks the delegate for a remote filter processor. When it returns none, a local processor
		// is created. If migration is requested, the client-side definitions are moved into it and
		// then cleared both locally and on the server.
		if (filterProcessor==null) {
			try {
				RemoteFilterProcessorRmi remoteFilterProcessorRmi = delegate.getRemoteFilterProcessorInstance();
				if (remoteFilterProcessorRmi != null) {
					filterProcessor = new FilterProcessorRmi(this, remoteSession, remoteFilterProcessorRmi);
				} else {
					filterProcessor = new FilterProcessorRmi(this, remoteSession);
					if(listOfFilters!=null && migrateClientSideFilters) {
						FilterProcessorRmi filterProcessorRmi = (FilterProcessorRmi) filterProcessor;
						filterProcessorRmi.migrateClientSideFilterDefinitions(listOfFilters);
						listOfFilters = null;
						delegate.setHierarchyFilters(remoteSession, null);
						this.updateLastModifiedTime();
					}
				}
			} catch (Exception e) {
				throw new ForecastingProjectException(e);
			}
		}
		return filterProcessor;
	}
	
	/**
	 * Remote failures become error 4097.
	 */
	public RemoteFilterProcessorRmi createRemoteFilterProcessorRmi() throws ForecastingProjectException {
		RemoteFilterProcessorRmi remoteFilterProcessorRmi = null;
		try {
			remoteFilterProcessorRmi = delegate.createRemoteFilterProcessorRmi(remoteSession);
		} catch (RemoteException e) {
			throw new ForecastingProjectException("Cannot create remote delegate for filter processor.", 4097, null, e);
		}
		return remoteFilterProcessorRmi;
	}

	/**
	 * Concatenates, in level order, the text of every outprocinfo entry of kinds 1 and 2 for each
	 * accessible level. Missing data adds nothing, and a missing specification gives an empty
	 * string.
	 */
	public String getOutprocInfoSummary() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.getOutprocInfoSummary();");
		String info = "";

		try {    
			if (dataSpecification!=null) {
				ForecastingHierarchy hierarchy = dataSpecification.getHierarchy();
				if (hierarchy!=null) {
					HierarchyLevel[] levels = hierarchy.getHierarchyLevels();
					if (levels!=null) {
						for (int i=0; i<levels.length; i++) {
							if (levels[i].isAccessible()) {
								HierarchyLevel level = levels[i];
								StringBuffer sb = new StringBuffer();
								OutprocinfoData[] outprocinfoDatasD = level.getOutprocinfoData(1);
								if (outprocinfoDatasD!=null) {
									for(int j=0; j<outprocinfoDatasD.length; j++) 
										sb.append(outprocinfoDatasD[j].toString());
								}
								OutprocinfoData[] outprocinfoDatasE = level.getOutprocinfoData(2);
								if (outprocinfoDatasE!=null) {
									for(int j=0; j<outprocinfoDatasE.length; j++) 
										sb.append(outprocinfoDatasE[j].toString());
								}
								// The text of each accessible level is appended in level order.
								info += sb.toString();
							}
						}
					}
				}
			}
		} catch (ForecastingHierarchyException e) {
			throw new ForecastingProjectException("Can not retrieve outprocinfo data.",240);
		}

		return(info);
	}

	/**
	 * Runs the %HPF_removeChoose macro once for each selection list in the editable repository,
	 * using the default criterion and holdout values. Each accessible level then does the same for
	 * its own lists. A disabled holdout or holdout-percent option passes 0. The stage then falls
	 * back to 2, with unit stages updated.
	 */
	public void removeCHOOSEFromMSLs() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.removeCHOOSEFromMSLs();");

		try {
			String projectEditableModelRepositoryName = this.getProjectModelsEditableRepositoryName();
			StringBuffer sb1 = new StringBuffer();
			String selectionCriterion = "";
			String holdout = "";
			String holdoutPCT = "";

			try {        
				ProcedureSettings s = this.openProjectPreferences().getProcedureSettings();
				ProcedureSetting defaultCriterion = s.getProcedureSetting("CriterionOption");
				selectionCriterion = defaultCriterion.getDefaultValueAsString();
				ProcedureSetting defaultHoldout = s.getProcedureSetting("HoldoutOption");
				if (defaultHoldout.isEnabled()) 
					holdout = defaultHoldout.getDefaultValueAsString();
				else
					// Use default if the user has not done any specific holdout stuff
					holdout = "0"; 
				ProcedureSetting defaultHoldoutPCT = s.getProcedureSetting("HoldoutPercentOption");
				if (defaultHoldoutPCT.isEnabled()) 
					holdoutPCT = defaultHoldoutPCT.getDefaultValueAsString();
				else
					// Use default if the user has not done any specific holdout stuff
					holdoutPCT = "0"; 
			} catch (ForecastingProjectException e) {
				throw new HierarchyLevelException(e);
			}         

			sb1.append("%let repositoryName=").append(projectEditableModelRepositoryName).append(";\n");
			sb1.append("%let selectionCriterion=").append(selectionCriterion).append(";\n");

			StringBuffer sb2 = new StringBuffer();
			sb2.append("%let holdout=").append(holdout).append(";\n");
			sb2.append("%let holdoutPCT=").append(holdoutPCT).append(";\n");
			sb2.append("%HPF_removeChoose( &repositoryName, &mslName, &selectionCriterion, &holdout, &holdoutPCT);\n");
			sb2.append("run;\n");

			String[] mslNamesInProjectRepository = getProjectModelsEditableRepository().getModelSelectionListNames();
			for (int i=0; i<mslNamesInProjectRepository.length; i++) {
				// Each call assembles, in order, the repository and criterion, the list name, then
				// the holdout values and the macro call.
				StringBuffer sb = new StringBuffer();
				sb.append(sb1);
				sb.append("%let mslName=").append(mslNamesInProjectRepository[i]).append(";\n");
				sb.append(sb2);
				executeSASCode(sb.toString());            
			}

			ForecastingHierarchy forecastingHierarchy = dataSpecification.getHierarchy();
			HierarchyLevel[] hierarchyLevels = forecastingHierarchy.getHierarchyLevels();
			for (int i=0; i<hierarchyLevels.length; i++) {
				HierarchyLevelRmi hierarchyLevelRmi = (HierarchyLevelRmi)hierarchyLevels[i];
				if (hierarchyLevelRmi.isAccessible())
					hierarchyLevelRmi.removeCHOOSEFromMSLs();
			}

			try {
				this.getForecastingSession().addCode("");
			} catch (ForecastingSessionException e) {
				throw new ForecastingProjectException(e);
			}            
			
			boolean updateUnits = true;
			setStages(new int[] { 2 }, updateUnits);
			
		} catch (ForecastingHierarchyException e) {
			throw new ForecastingProjectException(e);
		}
	}
	
	/**
	 * Deletes the scenario analyses on every accessible level and returns all removed names in
	 * level order.
	 */
	public String[] deleteAllScenarioAnalyses() throws ForecastingProjectException {
		logger.finer("Entering: ForecastingProjectRmi.removeAllScenarioAnalyses();");
		ArrayList removedSA = new ArrayList();
		DataSpecification ds = openDataSpecification();
		if (ds!=null) {
			ForecastingHierarchy fh = null;
			try {
				fh = ds.getHierarchy();
				if (fh!=null) {
					HierarchyLevel[] hierarchyLevels = fh.getHierarchyLevels();
					for (int i=0; i<hierarchyLevels.length; i++) {
						HierarchyLevel hl = hierarchyLevels[i];
						if (hl.isAccessible()) {
							//return the list of names for removed SAs
							String[] removedAtLevel = hl.deleteAllScenarioAnalyses();
							removedSA.addAll(Arrays.asList(removedAtLevel));
						}
					}
				}
			} catch (ForecastingHierarchyException e) {
				throw new ForecastingProjectException(e);
			}
		}
		return (String[])removedSA.toArray(new String[0]);
	}

	public boolean resetSessionIfUserDefinedFormatsArePresent(final String userStartupCode) throws ForecastingProjectException {
		// Restarts the workspace session only when a variable with a user-defined format exists in
		// a closed project or in this specification. The restart code declares all libraries and
		// catalogs and then runs the caller's startup code. Returns whether a restart happened,
		// and false without a specification.
		boolean workspaceSessionRestarted = false;
		//if data specification wasn't read the restart is not needed
		if(dataSpecification == null) return workspaceSessionRestarted;
		ForecastingSessionRmi sessionRmi = (ForecastingSessionRmi)getForecastingSession();
		if (sessionRmi.isVarWithUserDefinedFormatPresentInClosedProject() || dataSpecification.isVarWithUserDefinedFormatsPresent()) {
			String additionalStartupCode = getLibrariesDeclarationStatement();
			if (userStartupCode!=null && userStartupCode.length()>0) {
				additionalStartupCode+=userStartupCode;
			}
			try {
				((ForecastingSessionRmi)getForecastingSession()).restartWorkspaceSession(additionalStartupCode);
				workspaceSessionRestarted = true;
			} catch (ForecastingSessionException e) {
				throw new ForecastingProjectException(e);
			} 
		}
		return workspaceSessionRestarted;
	}

	public boolean areAnyNotesPresent() throws ForecastingProjectException {
		try {
			HierarchyLevel[] levels = dataSpecification.getHierarchy().getHierarchyLevels();
			// The array is sized for all levels and filled from the front, so with 4 levels of
			// which 3 are accessible, the last entry is null.
			String[] libnames = new String[levels.length];
			int j=0;
			for(int i=0; i<levels.length;i++) {
				if (levels[i].isAccessible()) {
					libnames[j++]=levels[i].getLibName();
				}
			}
			return delegate.areAnyNotesPresent(remoteSession, libnames);

		}
		catch (Exception e) {
			throw new ForecastingProjectException(e);
		}
	}
	
	public void deleteAllNotes() throws ForecastingProjectException {
		// Clears the notes on all units of each accessible level; any failure is wrapped.
		try {
			HierarchyLevel[] levels = openDataSpecification().getHierarchy().getHierarchyLevels();
			for(int i=0; i<levels.length;i++) {
				if (levels[i].isAccessible()) {
					((HierarchyLevelRmi)levels[i]).clearNotesOnAllUnits();
				}
			}
		}
		catch (Exception e) {
			throw new ForecastingProjectException(e);
		}
	}
	
	/**
	 * True after validateAndResetBackOption lowered the back value, until the flag is cleared or
	 * the next validation starts.
	 */
	public boolean isBackResetAsPerMinNOBS() {
		return backResetToMinNobs;
	}
	
	public void clearBackResetAsPerMinNOBSflag() {
		backResetToMinNobs = false;
	}
}
