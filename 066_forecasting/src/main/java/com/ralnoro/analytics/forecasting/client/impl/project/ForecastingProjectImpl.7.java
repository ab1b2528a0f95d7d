package com.ralnoro.analytics.forecasting.client.impl.project;

import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingAdjustmentsException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingAuxiliaryException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingInputsException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.UnitCountLimitException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.client.api.options.IntegerSettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideStatus;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingSessionImpl;
import com.ralnoro.analytics.forecasting.client.impl.MacroHelper;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationImpl;
import com.ralnoro.analytics.forecasting.client.impl.overrides.OverrideProcessorImpl;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteServiceArray;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class ForecastingProjectImpl implements ForecastingProject, Serializable {

    private ForecastingSessionImpl forecastingSession;
    private final RemoteServiceArray services;
    private DataSpecificationImpl dataSpecification;
    private ProjectPreferences projectPreferences;
    private String lastTaskName;
    private long lastTaskTime;
    private ProcedureSettings procSettings;
    /**
     * This field is transient and field initializers do not run on deserialization, so it is null
     * in a deserialized instance unless reassigned.
     */
    private transient ForecastingProjectMissingTasks missingProjectTasks = new ForecastingProjectMissingTasks(this);
    private ProjectState state;
    /**
     * 0 means not yet determined, 1 means not recommended and 2 means recommended.
     */
    private int isUnitCheckoutRecommended = 0;
    private boolean isSaved = false;
    private boolean destructiveDiagnoseFlag = true;

    private boolean backResetToMinNobs = false;
    /**
     * -1 means min(nobs) is unknown.
     */
    private int minNobs = -1;

    /**
     * Executes a forecasting task, as specified by the value of project_code_type.
     *
     * @param project_code_type int
     * @throws ForecastingProjectException
     */
    @Override
    public void run(int project_code_type) throws ForecastingProjectException {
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
        boolean validateBackOption = false;
        if (getMissingTasks().isAnyTaskMissing()) {
            // we will check for missing min(nobs) and then rerun with this validation
            if (getMissingTasks().isTaskMissing(1001)) {
                validateBackOption = true;
            }
            // Missing tasks run before anything else. Task 1001 being missing means min(nobs) may
            // have changed, so the back option is revalidated later.
            getMissingTasks().runMissingTasks(project_code_type, this.getStage());
        }
        // Code 125 only runs the missing tasks. It builds no data specification, submits no code
        // and records no task time.
        if (project_code_type == 125) {
            if (validateBackOption) {
                this.validateAndResetBackOption();

            }
            return;
        }
        // The timing starts after the missing tasks run, so lastTaskTime excludes them.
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
                    if ( unitLimit != null && newDataExists ) {
                        try {
                            ByVariable[] by = dataSpecification.getByVariables();
                            // Without BY variables the unit count is never queried, so the limit
                            // is not enforced for such data.
                            if (by.length > 0) {
                                String[] byNames = new String[by.length];
                                for (int i = 0; i<byNames.length; i++) {
                                    byNames[i] = by[i].getSystemName();
                                }
                                long actual = this.forecastingSession.getUnitCount(dataSpecification.getOriginalLibName(),dataSpecification.getOriginalDataSetName(),byNames,!dsRmi.getDataSpecificationHierarchyOptions().getUseDataAsHierarchy());
                                // The limit counts unit and variable combinations. Example: 400
                                // units times 3 dependent variables gives 1200, which exceeds a
                                // limit of 1000 and throws.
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
                // The data specification is invalidated before build() so that the build reflects
                // the imported data. Importing can change min(nobs), so the back option is
                // rechecked afterwards.
                dsRmi.invalidate(updateProjectStage, false);
                validateBackOption = true;
            }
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
        procSettings = null;
        boolean batchMode = false;
        String code = getCode(project_code_type, batchMode);
        try {
            // A null interruptID submits the code in a form that cannot be interrupted.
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
            // The state is updated only after the submission succeeds. A failed submission throws
            // first and leaves the stages untouched.
            updateProjectState(project_code_type);
        }
        catch (DataSpecificationException e2) {
            throw new ForecastingProjectException("Can not save data specification.", 67, null, e2);
        }
        try {
            // The code is added to the session only after the stages have been stored.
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

    private void validateAndResetBackOption(ProjectPreferences prefs, boolean retrieveMinNobsFromServer) throws ForecastingProjectException {
        // initialize back reset
        backResetToMinNobs = false;
        // retrieve minNobs
        if (minNobs < 0 || retrieveMinNobsFromServer) {
            try {
                Integer value = (Integer)(services.query.submitObjectQuery(forecastingSession.getSessionKey(), "select minNobs from _project.minnobs", DataType.INT));
                // A null result resets minNobs to unknown, and the method then returns without
                // touching the constraint.
                minNobs = value == null ? -1 : value.intValue();
            } catch (Exception exc) {
                // minNobs keeps its previous value
            }
        }
        // While min(nobs) is unknown, the back option keeps its current constraint and value.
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

                // A back value of min(nobs) or more is lowered to maxBack. With minNobs 12, a
                // value of 12 becomes 11, while a value of 11 is kept.
                if (val.intValue() >= this.minNobs) {

                    // reset the back value to the new maximum
                    backSetting.setValue(new Integer(maxBack));
                    // Preferences are saved here only when this method opened them itself. When
                    // the caller passes prefs in, the caller is left to save them and to update
                    // the macro variable.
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
        // The preferences are saved only when the setting actually changes. Missing preferences,
        // settings or the setting itself are a silent no-op.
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

        // Codes not listed in the switch need stage 0, so they always pass this check.
        if (currentStage < expectedProjectStage) {
            throw new ForecastingProjectException(new IllegalStateException("The project stage (" + currentStage + ") is less than the expected stage (" + expectedProjectStage + ")"));
        }
        // Make sure we have a valid data specification before running tasks that depend on it.
        switch (project_code_type) {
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
            // Diagnose tasks 101, 102, 111 and 112 are refused unless UseDiagnoseOption is on.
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
        int finalStage = getFinalStageAdjustedForOverrideStatus();
        if (project_code_type == 100) {
            // store stage 1 unless we are already past that stage
            if (getStage() < 1) {
                // Each task stores its own stage followed by every later stage it invalidates,
                // ending with the adjusted final stage.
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
            // Import tasks save the data specification, reset its hierarchy and drop cached
            // preferences before storing their stages.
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
        // Hierarchy overrides are updated after every task, including codes not listed above.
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
        // Only a persisted stage of 8 is adjusted. A conflict lowers it to 6 and takes precedence
        // over a failure, which lowers it to 7.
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
        int task_code = 125;
        boolean destructiveFlag = destructiveDiagnoseFlag;
        // Stages above 6 fall through to 125, which only runs missing tasks.
        // destructiveDiagnoseFlag chooses 101/111 over 102/112.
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
        try {
            // A null level is concatenated as the text null inside the quotes.
            services.code.submitCode(forecastingSession.getSessionKey(), "data _project.lastlvl;\nlibname=\"" + quotedLevel + "\";\nrun;\n", true);
            // The project is marked unsaved only after the code has been submitted.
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
            // Any query failure is swallowed, and null is returned as if no level had been stored.
            libname = services.query.submitStringQuery(forecastingSession.getSessionKey(), "select libname from _project.lastlvl", false);
        }
        catch (Exception ex) {
        }
        return libname;
    }

    @Override
    public Map getStoredProcessParameters() throws ForecastingProjectException {
        Map params = null;
        try {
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
                            // More than 1000 units recommends checkout, and exactly 1000 does not.
                            // The result is cached in the field, so the hierarchy is read only
                            // while it is still 0.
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
                        // Inaccessible levels are skipped. Names are collected level by level
                        // without removing duplicates.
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
        // An absent data specification or hierarchy yields an empty array, not null.
        return (String[])((String[]) mslNames.toArray(new String[0]));
    }

    @Override
    public String[] getSelectionListNamesThatUseEditableModelNamed(String modelName) throws ForecastingProjectException {
        return getSelectionListNamesAndUnitsThatUseModelNamed(modelName, null);
    }
}
