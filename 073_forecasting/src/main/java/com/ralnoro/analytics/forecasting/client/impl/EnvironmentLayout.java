/*
 * Builds resource locations for a forecasting environment by placing fixed directory names such as
 * Projects, Archives or Work under a base path, and makes timestamped data specification names.
 * Every location method goes through one private helper, so a null base is handled in one place;
 * per-project locations join the project name onto the fixed directory before that helper runs.
 */
package com.ralnoro.analytics.forecasting.client.impl;

import com.ralnoro.analytics.timeseries.commons.PathUtility;

/**
 * EnvironmentLayout provides all path location of data and project resources based on base path
 * It stores all file and directory static Strings that will be used in the client implementation.
 *
 */
public abstract class EnvironmentLayout {

    public static final String FILE_STARTUP_SCRIPT="startup.sas";
    public static final String FILE_SHUTDOWN_SCRIPT="shutdown.sas";
    public static final String FILE_AUTOLIBS_LIST="autolibs.config";

    public static final String DIR_ARCHIVES = "Archives";
    public static final String DIR_PROJECTS = "Projects";
    public static final String DIR_DATA_SPECIFICATIONS = "DataSpecifications";
    public static final String DIR_WORK = "Work";
    public static final String DIR_CONFIG= "Config";
    public static final String DIR_LIBRARIES= "Libraries";

    
    /**
     * With a null base, the extension alone is made canonical through PathUtility; otherwise it is
     * appended to base. Every public location method relies on this branch, so a null base yields
     * a path built only from the fixed directory name.
     */
    private static String getExtensionLocation(String base, String extension) {
        return base == null ? PathUtility.toCanonicalPath(extension, null, true, true) : 
            PathUtility.extendPath(base, extension, null, true);
    }

    public static String getArchivesBaseLocation(String base) {
        return getExtensionLocation(base, DIR_ARCHIVES);
    }
    
    public static String getProjectsBaseLocation(String base) {
        return getExtensionLocation(base, DIR_PROJECTS);
    }
    
    public static String getWorkBaseLocation(String base) {
        return getExtensionLocation(base, DIR_WORK);
    }
    
    public static String getConfigurationBaseLocation(String base) {
        return getExtensionLocation(base, DIR_CONFIG);
    }
            
    public static String getLibrariesBaseLocation(String base) {
        return getExtensionLocation(base, DIR_LIBRARIES);
    }

    public static String getDataSpecificationsBaseLocation(String base) {
        return getExtensionLocation(base, DIR_DATA_SPECIFICATIONS);
    }

    /**
     * The project name is first joined under Archives, and the combined relative path is then
     * placed under base, so base B and project P give B, then Archives, then P.
     */
    public static String getDefaultProjectArchiveLocation(String base, String project) {
        return getExtensionLocation(base, PathUtility.extendPath(DIR_ARCHIVES, project, null, true));
    }

    public static String getDefaultProjectArchiveFilePath(String base, String project, String file) {
        return PathUtility.extendPath(getDefaultProjectArchiveLocation(base, project), file, null, false);
    }
    
    public static String getDefaultProjectLocation(String base, String name) {
        return getExtensionLocation(base, PathUtility.extendPath(DIR_PROJECTS, name, null, true));
    }	
    
    public static String getDefaultDataSpecificationLocation(String base, String name  ) {
        return getExtensionLocation(base, PathUtility.extendPath(DIR_DATA_SPECIFICATIONS, name, null, true));
    }
    
    /**
     * Appends an underscore and the current epoch milliseconds in lowercase hex, so project Sales
     * at 255 ms gives Sales_ff. Two calls for the same project within one millisecond return the
     * same name.
     */
    public static String generateDataSpecificationName(String projectName){
        StringBuilder builder = new StringBuilder();
        builder.append(projectName);
        builder.append("_");
        String currentTimeStamp = Long.toHexString( System.currentTimeMillis() );
        builder.append(currentTimeStamp);
        return builder.toString();
    }
}
