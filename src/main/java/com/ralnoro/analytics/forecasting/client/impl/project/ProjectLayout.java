package com.ralnoro.analytics.forecasting.client.impl.project;

import com.ralnoro.analytics.timeseries.commons.PathUtility;

/**
 * Provides the layout of the project, which encapsulates the folder structure
 * within a project, along with names of particular files and folder names.
 */
public abstract class ProjectLayout {

	// Names of script and xml files used within a project
	public static final String FILE_STARTUP_SCRIPT = "startup.sas";
	public static final String FILE_SHUTDOWN_SCRIPT = "shutdown.sas";
	public static final String FILE_SESSION_STARTUP_SCRIPT = "SESSION_STARTUP.sas";
	public static final String FILE_LIBRARY_DECLARATIONS_SCRIPT = "libraries_declaration.sas";
	public static final String FILE_PROCEDURE_SETTINGS_XML = "ProjectProcedureSettings.xml";
	public static final String FILE_PROJECT_XML = "Project.xml";
	public static final String FILE_PROJECT_PREFERENCES_XML = "ProjectPreferences.xml";
	
	// Names of folders within a project
	public static final String DIR_CONFIG = "Config";
	/**
	 * Folder names are used exactly as written; "Config" is capitalized while the others are lower
	 * case. This matters on case-sensitive file systems.
	 */
	public static final String DIR_PREFERENCES = "preferences";
	public static final String DIR_HIERARCHY = "hierarchy";
	public static final String DIR_FILTERS = "filters";

	/**
	 * Return the location where the various configuration files are found.
	 * 
	 * @param base
	 *            the absolute path to the project within the library
	 * @return The location
	 */
	public static String getConfigurationLocation(String base) {
		// Each location extends the project base by one folder name, e.g. base plus "Config". The
		// four getters pass the same remaining arguments and differ only in that name.
		return PathUtility.extendPath(base, DIR_CONFIG, null, true);
	}

	/**
	 * Return the location where the various preference files are found.
	 * 
	 * @param base
	 *            the absolute path to the project within the library
	 * @return The location
	 */
	public static String getPreferencesLocation(String base) {
		return PathUtility.extendPath(base, DIR_PREFERENCES, null, true);
	}

	/**
	 * Return the location where the various hierarchy files are found.
	 * 
	 * @param base
	 *            the absolute path to the project within the library
	 * @return The location
	 */
	public static String getHierarchyLocation(String base) {
		return PathUtility.extendPath(base, DIR_HIERARCHY, null, true);
	}

	/**
	 * Return the location where filter data files are found.
	 * 
	 * @param base
	 *            the absolute path to the project within the library
	 * @return The location
	 */
	public static String getFiltersLocation(String base) {
		return PathUtility.extendPath(base, DIR_FILTERS, null, true);
	}
}
