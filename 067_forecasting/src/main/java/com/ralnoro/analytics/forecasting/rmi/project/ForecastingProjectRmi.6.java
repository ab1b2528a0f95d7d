package com.ralnoro.analytics.forecasting.rmi.project;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.events.EventRepository;
import com.ralnoro.analytics.forecasting.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.rmi.ForecastingSessionRmi;
import com.ralnoro.analytics.forecasting.rmi.events.EventRepositoryRmi;
import com.ralnoro.analytics.forecasting.rmi.events.RemoteEventRepositoryRmi;
import com.ralnoro.analytics.forecasting.util.SasComment;
import com.ralnoro.apps.session.RemoteSession;

import java.io.Serializable;
import java.util.logging.Logger;

/**
 * A ForecastingProject whose work is done by a remote delegate, with every call carrying
 * remoteSession. The settings, public access flag and event repository are cached locally, and
 * they are updated only after the matching remote call succeeds.
 */
public class ForecastingProjectRmi implements ForecastingProject, Serializable {

    protected static Logger logger = Logger.getLogger(ForecastingProjectRmi.class.getName());

    private ForecastingSessionRmi forecastingSession;
    private RemoteSession remoteSession;
    private RemoteForecastingProjectRmi delegate;
    private String lastTaskName;
    private long lastTaskTime;
    private ProcedureSettings procSettings;
    private EventRepository eventRepository;
    private boolean publicAccessEnabled;
    private boolean isSaved = false;
    private boolean isMetadataSaved = false;
    private boolean destructiveDiagnoseFlag = true;
    private boolean destructiveDiagnoseSticky = false;

    /**
     * A null argument is ignored. The remote update runs first, then the macro variables for the
     * dirty settings. The dirty flags and the cached settings change only if both succeed, so a
     * failed call can be retried with the same changes.
     */
    public void setProjectProcedureSettings(ProcedureSettings settings) throws ForecastingProjectException {
        if (settings != null) {
            try {
                delegate.updateProjectProcedureSettings(remoteSession, settings);
                setProjectProcedureSettingMacroVariables(settings, true);
            } catch (Exception ex) {
                throw new ForecastingProjectException(ex);
            }
            // This must follow statement generation with dirtyOnly set to true. Clearing earlier
            // would produce an empty statement and send no macro variables.
            settings.clearDirty();
            procSettings = settings;
            isSaved = false;
        }
    }

    /**
     * A null or empty statement sends nothing to the server. Code is added to the session log only
     * after it has executed without an exception.
     */
    protected void setProjectProcedureSettingMacroVariables(ProcedureSettings settings, boolean dirtyOnly) throws ForecastingProjectException {
        String stmt = getProjectProcedureSettingsStatement(settings, dirtyOnly);
        if (stmt != null && stmt.length() > 0) {
            try {
                delegate.executeSASCode(remoteSession, stmt);
                forecastingSession.addCode(stmt);
            } catch (Exception e) {
                // Error code 17 is shared with the single-setting variant below.
                throw new ForecastingProjectException("Unable to execute project settings", 17, null, e);
            }
        }
    }

    /**
     * Same flow as above, but for one setting.
     */
    protected void setProjectProcedureSettingMacroVariable(ProcedureSetting setting) throws ForecastingProjectException {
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

    /**
     * Returns an empty string when settings is null, and callers treat that as nothing to run.
     */
    protected String getProjectProcedureSettingsStatement(ProcedureSettings settings, boolean dirtyOnly) {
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

    /**
     * Each statement ends with run; so it executes immediately. Every catname and libname is
     * cleared, plus the two XML filerefs.
     */
    protected String getClearCatalogsAndFilenamesStatement() {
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

        // The repository is created on first use and then cached. If creation fails, the field
        // stays null and the next call tries again.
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

    /**
     * Resolution order: with a leaf level, use _leaf.DATA, or _leaf.onedepend when there are
     * several dependent variables and hierarchy use is requested. Without a leaf level, use the
     * library of the last BY variable, so a library L gives L.DATA. With neither, throw an
     * unchecked exception.
     */
    public String getSourceForLevelAccumulations(boolean useHierarchyFlag) throws ForecastingProjectException {
        DependentVariable[] dependentVariables = openDataSpecification().getDependentVariables();
        String source = "_leaf.DATA";

        if (!hasLeafLevel()) {
            if (!hasByLevels()) {
                throw new RuntimeException("Can not find source for level accumulation - ERROR ");
            } else {
                ByVariable byVariables[] = openDataSpecification().getByVariables();
                // This needs at least one BY variable. With three BY variables, index is 3 and
                // element 2 is read.
                int index = byVariables.length;
                source = byVariables[index - 1].getLibName();
                source = source + ".DATA";
            }
        } else if (dependentVariables.length > 1 && useHierarchyFlag) {
            source = "_leaf.onedepend";
        }
        return source;
    }

    /**
     * When there is no delegate, the remote call is skipped, but the project is still marked
     * unsaved.
     */
    public void updateLastModifiedTime() throws ForecastingProjectException {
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
            // The documentation comment comes first, and only in batch mode.
            if (batchMode) {
                ForecastingProjectDocs docs = new ForecastingProjectDocs(this);
                sb.append(docs.getComment(project_code_type));
            }

            try {
                if (project_code_type == 100) {
                    boolean appendPrepareDataStatement = true;
                    if (batchMode) {

                        boolean clearDeclarations = true;
                        sb.append(getLibrariesDeclarationStatementWithoutCatalogs(clearDeclarations));
                        sb.append(getPermamentCatalogDeclarationStatement());
                    } else {

                        // Outside batch mode, a project at stage 1 or later is taken to have its
                        // data prepared already. It then gets the full settings statement instead
                        // of the prepare data step. Batch code always prepares data, because it
                        // must run in a fresh session.
                        if (getStage() >= 1) {
                            appendPrepareDataStatement = false;
                        }
                    }
                    if (!appendPrepareDataStatement) {
                        // Generated code must stand on its own, so every setting is assigned, not
                        // only the ones changed since the last run.
                        boolean dirtyOnly = false;
                        sb.append(getProjectProcedureSettingsStatement(openProjectPreferences().getProcedureSettings(), dirtyOnly));
                    } else {
                        boolean createPermamentRepositories = false;
                        sb.append(getPrepareDataStatement(batchMode, createPermamentRepositories));
                    }
                    // Type 100 uses the instance flag destructiveDiagnoseFlag. Types 101 and 110
                    // fix it to true, and types 102 and 112 fix it to false.
                    sb.append(getDiagnoseStatement(destructiveDiagnoseFlag, batchMode));
                    sb.append(getSelectModelsStatement());
                    sb.append(getReconciliationStatements());
                    sb.append(getReconcileOverrideStatements());
                    if (batchMode) {
                        // Batch code ends by dropping its catalog, library and file declarations,
                        // so it leaves none of them behind in the session.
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
                    // Types 103 to 106 rerun settings and one modelling step (select, fit, update
                    // or forecast) without a diagnose step.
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
                    // Type 120 runs reconciliation without the override statements. Type 121 adds
                    // the overrides after it.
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
                    // Type 124 emits override reconciliation alone. The flag tells the statement
                    // builder that no reconciliation statements come before it.
                    boolean precededByReconciliationStatements = false;
                    sb.append(getReconcileOverrideStatements(precededByReconciliationStatements));
                    if (batchMode) {
                        sb.append(getClearCatalogsAndFilenamesStatement());
                    }
                } else if (project_code_type == 110) {
                    // The 11x types build the data specification in batch mode instead of
                    // declaring the permanent catalog, and they always run the prepare data step.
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
                    // Types 112 to 116 remove absent BY groups twice: with false before the
                    // modelling step and with true after it. Types 110 and 111 call it only once,
                    // with true, after model selection.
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
            // Reached for every type from 100 to 124, including values with no branch such as 107
            // or 122. Those produce only the documentation comment in batch mode, or an empty
            // string otherwise. The flag is not reset when an exception leaves this method.
            destructiveDiagnoseSticky = false;
            return sb.toString();
        }
        // Any type below 100 or above 125 ends here. The IllegalArgumentException is wrapped so
        // callers only need to handle ForecastingProjectException.
        throw new ForecastingProjectException(new IllegalArgumentException("Project code of type: " + project_code_type + " is not supported."));

    }

}
