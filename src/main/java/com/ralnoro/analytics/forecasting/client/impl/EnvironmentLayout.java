package com.ralnoro.analytics.forecasting.client.impl;

import com.ralnoro.analytics.timeseries.commons.PathUtility;

/**
 * Representation of layout of environment as defined by ForecastingService
 *
 */
public abstract class EnvironmentLayout {
	/**
	 * The default start up script
	 */
	public static final String FILE_STARTUP_SCRIPT = "startup.sas";

	/**
	 * The default shutdown script
	 */
	public static final String FILE_SHUTDOWN_SCRIPT = "shutdown.sas";

	/**
	 * The name of the autolibs file that contains list of autolibs currently available
	 * in the environment
	 */
	public static final String FILE_AUTOLIBS_LIST = "autolibs.config";

	/**
	 * The relative path to base location of archives root directory
	 */
	public static final String DIR_ARCHIVES = "Archives";
	
	/**
	 * The relative path of the environment directory that is follows the project directory naming convention  
	 */
	public static final String DIR_PROJECTS = "Projects";
	
	/**
	 * The relative path of the environment directory that data specifications are located  
	 */
	public static final String DIR_DATA_SPECIFICATIONS = "DataSpecifications";

	
	/**
	 * The working directory
	 */
	public static final String DIR_WORK = "Work";

	/**
	 * The configuration directory
	 */
	public static final String DIR_CONFIG = "Config";
	
	/**
	 * The libraries (saved library) directory
	 */
	public static final String DIR_LIBRARIES = "Libraries";

	/**
	 * The directory that holds registry content
	 */	
	public static final String DIR_REGISTRY = "Registry";

	/**
	 * Returns the location for the project registry
	 * 
	 * @param baseLocation baseLocation
	 * @return the project registry location
	 */
	public static String getProjectRegistryLocation(String baseLocation) {
		// The extension is built as Registry then Projects before resolving against the base, so
		// the project registry sits inside the shared Registry directory, not inside Projects.
		return getExtensionLocation(baseLocation, PathUtility.extendPath(DIR_REGISTRY, DIR_PROJECTS, null, true));
	}
	
	/**
	* Returns the location for the data specification registry
	* 
	* @param baseLocation baseLocation
	* @return the data specification registry location
	*/
   public static String getDataSpecificationRegistryLocation(String baseLocation) {
	   // Shares the Registry parent with the project registry; only the last segment differs.
	   return getExtensionLocation(baseLocation, PathUtility.extendPath(DIR_REGISTRY, DIR_DATA_SPECIFICATIONS, null, true));
   }

	/**
	 * Constructs path by extending the base location, or the canonical path of the
	 * extension alone when no base location is given
	 * @param baseLocation base location to be extended
	 * @param extension extension of the base location
	 * @return extended location
	 */
	private static String getExtensionLocation(String baseLocation, String extension) {
		// Without a base location the relative extension is made canonical on its own, so every
		// getter here also accepts a null base; otherwise the extension is appended to the base.
		return (baseLocation == null) ? PathUtility.toCanonicalPath(extension, null, true, true) :
				PathUtility.extendPath(baseLocation, extension, null, true);
	}		
	
			
	/**
	 * Constructs path to base archives location
	 * @param baseLocation baseLocation
	 * @see EnvironmentLayout#DIR_ARCHIVES
	 * @return archives base location
	 */
	public static String getArchivesBaseLocation(String baseLocation) {
		// The base getters differ only in the directory constant, so renaming a constant moves
		// that area for every caller.
		return getExtensionLocation(baseLocation, DIR_ARCHIVES);
	}
	
	/**
	 * Constructs path to base project location
	 * @param baseLocation baseLocation
	 * @return project base location
	 */
	public static String getProjectsBaseLocation(String baseLocation) {
		return getExtensionLocation(baseLocation, DIR_PROJECTS);
	}
	
	
	/**
	 * Constructs path to base work location
	 * @param baseLocation baseLocation
	 * @return work base location
	 */

	public static String getWorkBaseLocation(String baseLocation) {
		return getExtensionLocation(baseLocation, DIR_WORK);
	}
	
	/**
	 * Constructs path to base configuration location
	 * @param baseLocation baseLocation
	 * @return work configuration location
	 */

	public static String getConfigurationBaseLocation(String baseLocation) {
		return getExtensionLocation(baseLocation, DIR_CONFIG);
	}
	
	/**
	 * Constructs path to base libraries location
	 * @param baseLocation baseLocation
	 * @return work libraries location
	 */
	public static String getLibrariesBaseLocation(String baseLocation) {
		return getExtensionLocation(baseLocation, DIR_LIBRARIES);
	}

	/**
	 * Constructs path to base data specifications location
	 * @param baseLocation baseLocation
	 * @return data specifications location
	 */
	public static String getDataSpecificationsBaseLocation(String baseLocation) {
		return getExtensionLocation(baseLocation, DIR_DATA_SPECIFICATIONS);
	}
	
	/**
	 * Constructs path to project archives based on full path of archives (uses directory naming convention) 
	 * @param projectName (name of artifact)
	 * @return path for project archives
	 */
	public static String getDefaultProjectArchiveLocation(String baseLocation, String projectName) {
		// A project's archive is Archives joined with the project name, resolved like the other
		// locations, so a null base still works.
		return getExtensionLocation(baseLocation, PathUtility.extendPath(EnvironmentLayout.DIR_ARCHIVES, projectName, null, true));
	}
	
	/**
	 * Constructs path for given file (filename only) for a given archive
	 * @param baseLocation baseLocation
	 * @param archiveName (name of archive)
	 * @param fileName (filename)
	 * @return path of the file in the archive
	 */	
	public static String getDefaultProjectArchiveFilePath(String baseLocation, String archiveName, String fileName) {
		// The archive directory is resolved first, including the null-base case, and the file name
		// is then appended as the last segment.
		return PathUtility.extendPath(getDefaultProjectArchiveLocation(baseLocation, archiveName),fileName, null, false);
	}
	
	/**
	 * Returns the default project location based on project name
	 * @param baseLocation baseLocation
	 * @param projectName name of the project
	 * @return the default project location
	 */	
	public static String getDefaultProjectLocation(String baseLocation, String projectName) {
		// Uses the same convention as archives: Projects joined with the project name.
		return getExtensionLocation(baseLocation, PathUtility.extendPath(DIR_PROJECTS, projectName, null, true));
	}

	/**
	 * Returns the default location for the DataSpecification context
	 * based on data specification name
	 * @param baseLocation baseLocation
	 * @param dataSpecificationName name of the data specification
	 * @return the default data specification location
	 */	
    public static String getDefaultDataSpecificationLocation(String baseLocation, String dataSpecificationName) {
        return getExtensionLocation(baseLocation, PathUtility.extendPath(DIR_DATA_SPECIFICATIONS, dataSpecificationName, null, true));
    }

    /**
     * Generates data specification name based on the current system time
     * and the name of the project.
     * 
     * @param projectName Name of the project the data specification is being
     *            created for.
     * @return A generated data specification name.
     */
    public static String generateDataSpecificationName(String projectName) {
        // The current time in milliseconds is appended in hex, e.g. project Sales at 255 ms gives
        // Sales_ff. Two calls in the same millisecond for one project give the same name, and a
        // null project gives a name starting with null_.
        String name = projectName + "_" + Long.toHexString(System.currentTimeMillis());
        return name;
    }

}
