/*
 * Lists the batch tasks a project can run, each tied to the base name of a program file.
 * getFileName adds a suffix that picks either the variant that imports data or the one that does
 * not.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.project;

public enum ProjectBatchTask {
    CREATE("CREATE_PROJECT"),
    FIT_MODELS("FIT_MODELS"),
    SELECT_MODELS("SELECT_MODELS"),
    FORECAST_MODELS("FORECAST"),
    DIAGNOSE_DESTRUCTIVE("DIAGNOSE_DESTRUCTIVE"),
    DIAGNOSE_NON_DESTRUCTIVE("DIAGNOSE_NON_DESTRUCTIVE"),
    UPDATE_MODELS("UPDATE_MODELS"),
    RECONCILE_FORECASTS("RECONCILE_FORECASTS"),
    RECONCILE_OVERRIDES("RECONCILE_OVERRIDES"),
    RECONCILE_FORECASTS_AND_OVERRIDES("RECONCILE_FORECASTS_AND_OVERRIDES");

    public final String name;

    ProjectBatchTask(String name) { this.name = name; }

    private static String POSTFIX_IMPORT = "_IMPORT_DATA.sas";

    private static String POSTFIX_NO_IMPORT = "_DO_NOT_IMPORT_DATA.sas";

    /**
     * FORECAST_MODELS.getFileName(true) gives FORECAST_IMPORT_DATA.sas and
     * CREATE.getFileName(false) gives CREATE_PROJECT_DO_NOT_IMPORT_DATA.sas, so the base name can
     * differ from the constant's own name.
     */
    public String getFileName(boolean importData) {
        return name+(importData ? POSTFIX_IMPORT : POSTFIX_NO_IMPORT);
    }

}
