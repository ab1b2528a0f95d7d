package com.ralnoro.analytics.forecasting.client.impl.project;

import com.ralnoro.analytics.timeseries.commons.PathUtility;

/**
 * Simple structure class and FS path calculator for a project
 */
public abstract class ProjectLayout
{
	/**
	 * File and folder names relative to a project location.
	 */
	public static final String FILE_STARTUP_SCRIPT					= "startup.sas";
	public static final String FILE_SHUTDOWN_SCRIPT					= "shutdown.sas";
	public static final String FILE_SESSION_STARTUP_SCRIPT			= "SESSION_STARTUP.sas";
	public static final String FILE_LIBRARY_DECLARATIONS_SCRIPT		= "libraries_declaration.sas";
	public static final String FILE_PROCEDURE_SETTINGS_XML			= "ProjectProcedureSettings.xml";
	public static final String FILE_PROJECT_XML						= "Project.xml";
	public static final String FILE_PROJECT_PREFERENCES_XML			= "ProjectPreferences.xml";
	
	public static final String DIR_CONFIG							= "Config";
	public static final String DIR_PREFERENCES						= "preferences";
	public static final String DIR_HIERARCHY						= "hierarchy";
	public static final String DIR_FILTERS							= "filters";
	
	/**
	 * Builds the sub folder path for the config data
	 * @param base
	 * @return
	 */
	public static String getConfigurationLocation(String base)
	{
		// Each location extends the given base by one folder name, with the same extra arguments
		// for all four.
		return PathUtility.extendPath(base, DIR_CONFIG, null, true);
	}
	
	/**
	 * Builds the sub folder path for the preferences data
	 * @param base
	 * @return
	 */
	public static String getPreferencesLocation(String base)
	{
		return PathUtility.extendPath(base, DIR_PREFERENCES, null, true);
	}
	
	/**
	 * Builds the sub folder path for the hierarchy data
	 * @param base
	 * @return
	 */
	public static String getHierarchyLocation(String base)
	{
		return PathUtility.extendPath(base, DIR_HIERARCHY, null, true);
	}
	
	/**
	 * Builds the sub folder path for the filter data
	 * @param base
	 * @return
	 */
	public static String getFiltersLocation(String base)
	{
		return PathUtility.extendPath(base, DIR_FILTERS, null, true);
	}
	
}
