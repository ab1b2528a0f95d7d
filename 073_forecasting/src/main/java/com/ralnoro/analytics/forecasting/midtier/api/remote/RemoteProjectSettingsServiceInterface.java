package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

/**
 * Every operation addresses the stored settings by a SAS library reference, which the
 * documentation says is used to build a LIBNAME statement. Failures reach the caller only as
 * CheckedExceptionWrapper. loadProjectPreferences may return null when nothing is defined, so
 * callers must handle a missing result.
 */
public interface RemoteProjectSettingsServiceInterface {

    /**
     * Returns preferences of the specified component or <code>null</code> if component
     * settings are not defined.
     * 
     * @param libraryReference SAS library reference that will be used to create LIBNAME statement
     * @param preferencesFile path to the file where component preferences are stored
     * @return loaded preferences
     */
    ProjectPreferences loadProjectPreferences(String libraryReference, String preferencesFile) throws CheckedExceptionWrapper;

    /**
     * Saves preferences of the specified component.
     * 
     * @param libraryReference SAS library reference that will be used to create LIBNAME statement
     * @param preferencesFile path to the file where component preferences are stored
     * @param preferences preferences to be stored
     */
    void saveProjectPreferences(String libraryReference, String preferencesFile, ProjectPreferences preferences)
            throws CheckedExceptionWrapper;

    /**
     * Creates the structure for storing data related to components.
     */
    void createPreferencesStructure(String libraryReference, ByVariable[] byVariables, boolean createEvents, boolean createValidationWindow,
            boolean createFilter, int seasonalityInfluence) throws CheckedExceptionWrapper;

    /**
     * Saves forecasting (procedure) settings to the project data.
     * 
     * @param libraryReference library reference to store on SAS server
     * @param preferencesFile file name in which forecasting settings are stored
     * @param procedureSettings procedure settings to be stored in the project data
     */
    void saveProjectProcedureSettings(String libraryReference, String preferencesFile, ProcedureSettings procedureSettings)
            throws CheckedExceptionWrapper;

    /**
     * Loads saved forecasting (procedure) settings for the specified project settings file.
     * 
     * @param libraryReference library reference to store on SAS server
     * @param preferencesFile file name in which forecasting settings are stored
     * @return procedure settings loaded from the project data
     */
    ProcedureSettings loadProjectProcedureSettings(String libraryReference, String preferencesFile) throws CheckedExceptionWrapper;

    /**
     * Stores the librariesDeclaration text under the given library reference and library name.
     */
    void saveLibraryDeclarations(String libraryReference, String libraryName, String librariesDeclaration) throws CheckedExceptionWrapper;

    /**
     * Counterpart of saveLibraryDeclarations. Pass the same library reference and library name to
     * read back the text stored there.
     */
    String loadLibraryDeclarations(String libraryReference, String libraryName) throws CheckedExceptionWrapper;

}
