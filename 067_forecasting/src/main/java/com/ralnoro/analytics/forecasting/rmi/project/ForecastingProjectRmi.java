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
import com.ralnoro.analytics.forecasting.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.options.ProcedureSettings;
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

/**
 * Client-side project that caches values read once from a RemoteForecastingProjectRmi. Changes go
 * to that delegate together with remoteSession, and the cache is updated as well. isSaved and
 * isMetadataSaved record whether the next save() still has work to do.
 */
public class ForecastingProjectRmi implements ForecastingProject, Serializable {
    protected static Logger logger = Logger
            .getLogger(ForecastingProjectRmi.class.getName());

    private ForecastingSessionRmi forecastingSession;
    private RemoteSession remoteSession;
    private RemoteForecastingProjectRmi delegate;
    private String note;
    private String startSASCode;
    private String exitSASCode;
    private String persistenceLocation;
    private String owningUserID;
    private DataSpecificationRmi dataSpecification;
    private ArrayList listOfEventNames = new ArrayList();
    private String systemName;
    private ProjectPreferences projectPreferences;
    private ModelsRepository projectModelsEditableRepository;
    private ModelsRepository projectModelsCombinedRepository;
    private long lastProjectModelsRepository;
    private ModelsRepository defaultModelsRepository;
    private ModelSelectionList defaultModelSelectionList;
    private long customChecked;

    private String customModelsRepositoryName;
    private ModelsRepository customModelsRepository;
    private String lastTaskName;
    private long lastTaskTime;
    private boolean readOnly;
    private boolean archive;
    private ProcedureSettings procSettings;
    private EventRepository eventRepository;
    private long lastPreferenceUpdated;
    private transient Vector projectStageListeners;
    private transient ForecastingProjectMissingTasks missingProjectTasks = new ForecastingProjectMissingTasks(
            this);
    public static final int PREPARE_DATA_MISSING_TASK = 1001;
    public static final int INDEX_DATA_DATASUM_MISSING_TASK = 1002;
    public static final int INDEX_EST_MISSING_TASK = 1003;
    public static final int INDEX_UNITS_NOTES_MISSING_TASK = 1004;
    public static final String STAGE_PROBLEM_MESSAGE = "Wrong Stage";

    public static final String INTERNAL_DATASET_NAME = "DATA";

    private ArrayList listOfFilters;
    private FilterProcessor filterProcessor = null;
    private int stage = 0;
    private SortedMap numberOfUnitsAtStage = new TreeMap();
    public static final String PROJECT_STAGE_DATASET_NAME = "stage";
    public static final String PROJECT_STAGE_VARIABLE_NAME = "status";
    private String version;
    private boolean publicAccessEnabled;
    private int isUnitCheckoutRecommended = 0;
    private boolean isSaved = false;
    private boolean isMetadataSaved = false;
    private boolean destructiveDiagnoseFlag = true;
    private boolean destructiveDiagnoseSticky = false;
    private boolean backResetToMinNobs = false;
    private int minNobs = -1;

    private static final boolean VALIDATE_AND_RESET_BACK_OPTION_ENABLED = true;

    public ForecastingProjectRmi(ForecastingSessionRmi forecastingSession,
            RemoteForecastingProjectRmi remoteForecastingProjectRmi) {
        // setForecastingSession also clears isSaved, so a project built this way always needs a
        // full save.
        this(forecastingSession.getRemoteSession(), remoteForecastingProjectRmi);
        setForecastingSession(forecastingSession);
    }

    /**
     * Reads every cached value from the remote project before delegate is assigned. Because
     * delegate is still null, the setters and saveProjectPreferences shown here skip their remote
     * calls, so loading never writes back. Any failure is only logged, and the fields after the
     * failing read keep their defaults.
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
            // While delegate is null this only checks the diagnose rule and stores the
            // preferences. Later saveProjectPreferences calls rely on projectPreferences being
            // non-null from here.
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
        // Assigned last on purpose, so the reads above are not forwarded to the remote project.
        this.remoteSession = remoteSession;
        delegate = remoteForecastingProjectRmi;
    }

    public ForecastingSession getForecastingSession() {
        logger.finer("Entering: ForecastingProjectRmi.getForecastingSession();");
        return forecastingSession;
    }

    public void setForecastingSession(ForecastingSessionRmi forecastingSession) {
        this.forecastingSession = forecastingSession;
        isSaved = false;
    }

    public String getPersistenceLocation() {
        logger.finer("Entering: ForecastingProjectRmi.getPersistenceLocation();");
        return persistenceLocation;
    }

    public DataSpecification openDataSpecification() {
        logger.finer("Entering: ForecastingProjectRmi.openDataSpecification();");
        return dataSpecification;
    }

    /**
     * Precondition: a data specification must have been set, otherwise ds is null.
     */
    private void makeSureDataSpecificationIsValid() throws DataSpecificationException {
        DataSpecification ds = openDataSpecification();
        ds.validate(); // Throws exception if not valid
    }

    /**
     * The catalog is created before it is declared, and all of it runs as one code string.
     * dataSpecification must be set. The by-variable directories and the preferences/notes
     * structure both depend on its levels and on the number of dependent variables.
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
     * If the remote update fails, the cached specification is dropped and the error is rethrown as
     * a DataSpecificationException. Directories are created only while the project is still below
     * stage 1.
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
     * The cached procedure settings are cleared before getProjectProcedureSettings runs. A
     * ForecastingProjectException from it is rethrown as a DataSpecificationException.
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

    public void saveProjectPreferences(ProjectPreferences preferences)
            throws ForecastingProjectException {

        boolean includeDataSpecificationValidation = true;
        saveProjectPreferences(preferences, includeDataSpecificationValidation);
    }

    public void saveProjectPreferences(ProjectPreferences newProjectPreferences,
            boolean includeDataSpecificationValidation)
            throws ForecastingProjectException {
        logger.finer("Entering: ForecastingProjectRmi.saveProjectPreferences(ProjectPreferences preferences);");

        // When UseDiagnoseOption is off, both the global model repository name and the model
        // selection list name must be non-empty. This is checked before any remote call, so
        // rejected preferences change nothing.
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
                // Reads the current preferences, not the new ones. projectPreferences must
                // therefore already be set, as the constructor does.
                if (projectPreferences.getProcedureSettings() == null) {
                    projectPreferences
                            .setProjectProcedureSettings(getProjectProcedureSettings());
                }
                procSettings = projectPreferences.getProcedureSettings();
                updateDependentProjectProcedureSettings();
                // With no new procedure settings, task stays at Integer.MAX_VALUE and reaches the
                // default case, which drops the stage to 0.
                int task = Integer.MAX_VALUE;
                boolean destructiveDiagnose = false;
                if (newProjectPreferences.getProcedureSettings() != null) {
                    task = newProjectPreferences.getProcedureSettings()
                            .getHighestDirtyProcedure();
                    ProcedureSetting backOption = newProjectPreferences.getProcedureSettings()
                            .getProcedureSetting("BackOption");
                    if ((backOption != null) && backOption.isDirty()) {
                        if (VALIDATE_AND_RESET_BACK_OPTION_ENABLED) {
                            validateAndResetBackOption(newProjectPreferences, false);
                        }
                    }
                }
                String librariesDeclaration = null;
                // Tasks -1, 4 and 5 send an empty libraries declaration. Every other task sends
                // the full statement.
                if ((task != -1) && (task != 4) && (task != 5)) {
                    librariesDeclaration = getLibrariesDeclarationStatement();
                } else {
                    librariesDeclaration = "";
                }
                delegate.setProjectPreferences(remoteSession, newProjectPreferences,
                        librariesDeclaration);
                ProcedureSettings newProcedureSettings = newProjectPreferences.getProcedureSettings();
                setProjectProcedureSettings(newProcedureSettings);
                if (newProjectPreferences.getProcedureSettings() != null) {
                    newProjectPreferences.getProcedureSettings().clearDirty();
                }
                int newStage = getStage();
                // The highest dirty procedure caps the project stage. Task 1 caps it at 1, 2 at 2,
                // 3 at 4 and 4 at 5. For example, stage 7 with task 3 becomes 4, while stage 2
                // with task 3 stays 2. Task -1 leaves the stage unchanged.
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
                    // Task 5 lowers the stage, to 6, only when it is above 6 and an override is
                    // present.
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
                // Unit stages are updated only when the project was already past stage 0. A
                // project at stage 0 passes destructiveDiagnoseFlag instead.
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
        // Replaced only after the remote update succeeds, so any failure above keeps the previous
        // preferences. Clearing procSettings means getExitSASCode omits the clear-settings
        // statement until the settings are cached again.
        projectPreferences = newProjectPreferences;
        updateLastModifiedTime();
        procSettings = null;
    }

    /**
     * Wraps DataSpecificationInvalidException so callers see only ForecastingProjectException.
     */
    public void save() throws ForecastingProjectException {
        try {
            save(false);
        } catch (DataSpecificationInvalidException e) {
            throw new ForecastingProjectException(e);
        }
    }

    /**
     * Does nothing without a data specification or while it is at stage 0. Metadata is pushed even
     * when the project is otherwise saved. isSaved becomes true only after every step succeeds, so
     * a failure leaves the next save() to retry in full. Other exceptions are wrapped with code
     * 85.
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
            boolean createDirectoryStructure = false;
            if (getStage() == 0) {
                createDirectoryStructure = true;
            }
            ((DataSpecificationRmi) dataspec).getHierarchy(createDirectoryStructure);
            dataspec.save();
            if (createBatchCodeOnly) {
                ((DataSpecificationRmi) dataspec).validateByVariableValues(dataspec
                        .getByVariables());
            }
            boolean batchMode = true;
            // Re-saves the current preferences, which can also reset project and unit stages
            // before the code is generated.
            saveProjectPreferences(openProjectPreferences());
            if (filterProcessor != null) {
                ((FilterProcessorRmi) filterProcessor).saveFilters();
            }
            // Every code block is generated in batch mode. The argument order must match
            // delegate.save, and code 106 is the only block passed without LineWrapper.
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
            // Runs only after the remote save succeeds, and records the current stage.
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
     * Returns null when there is no delegate.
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

    public String[] importModelRepository(String from)
            throws ForecastingProjectException {
        // Copies into _project.projectmodrep, with _project.projectmodcombrep passed as the
        // exclude argument.
        return copyModelRepository(from,
                "_project.projectmodrep",
                "_project.projectmodcombrep");
    }

    public String[] exportModelRepository(String to) throws ForecastingProjectException {
        // The target name is passed as both the destination and the exclude argument.
        return copyModelRepository("_project.projectmodrep",
                to, to);
    }

    /**
     * Always returns null.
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
     * The local note changes only after the remote call succeeds. Without a delegate it does not
     * change at all. Clearing isMetadataSaved makes the next save() call updateMetadata.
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
     * The local value is stored even without a delegate. A remote failure throws before the local
     * value changes. The same applies to setExitSASCode.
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
     * Never returns null, but an empty string when there is neither exit code nor cached settings.
     * When settings are cached, their clear statement follows on a new line.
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
     * Returns false when there is no delegate.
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
     * Builds the time ID clause of a procedure statement. Its shape is: id <name>
     * interval=<interval> format=<format> acc=<option> notsorted, then the project options, then
     * ";" and a newline. For example, name "date", interval "month" and format "date9." give "id
     * date interval=month format=date9. acc=<option> notsorted;".
     */
    private String getTimeIDPartOfStatement() throws ForecastingProjectException {
        StringBuffer timeIDpart = new StringBuffer();
        TimeID timeID = dataSpecification.getTimeID();
        // The checks run in order: missing time ID, then empty interval name, then missing or
        // empty format. Each throws with code 301.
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
                    try {
                        ProcedureSettings settings = dataSpecification
                                .getForecastingSession().getCurrentProject()
                                .openProjectPreferences().getProcedureSettings();
                        if (settings != null) {
                            // Project-level options are appended directly after "notsorted" with
                            // no added separator. They are read through the session's current
                            // project, which may differ from this one.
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

}
