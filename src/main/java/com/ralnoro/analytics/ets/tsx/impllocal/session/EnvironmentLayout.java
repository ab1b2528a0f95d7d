/*
 * Builds file system locations for the standard subdirectories of an environment and names its
 * startup, shutdown and library list files. Each getter appends a fixed relative path to an
 * optional base directory through PathUtility. The class is abstract and has only static members,
 * so it is used without instances.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.session;

import com.ralnoro.analytics.timeseries.commons.PathUtility;

/**
 * Convenience class to capture file system environment layouts.
 *
 */
public abstract class EnvironmentLayout {
    public static final String FILE_STARTUP_SCRIPT = "startup.sas";
    public static final String FILE_SHUTDOWN_SCRIPT = "shutdown.sas";
    public static final String FILE_AUTOLIBS_LIST = "autolibs.config";
    
    public static final String DIR_PROJECTS = "Projects";
    public static final String DIR_WORK = "Work";
    public static final String DIR_CONFIG = "Config";
    public static final String DIR_LIBRARIES = "Libraries";
    public static final String DIR_REGISTRY = "Registry";
    
    
    /**
     * With a null base, only the extension is made canonical, so the result stays relative;
     * otherwise the extension is appended to the base, for example base "/env" with "Work" gives
     * the Work folder under "/env".
     */
    private static String getExtensionLocation (String base, String extension) {
        return base == null ?
                PathUtility.toCanonicalPath(extension, null, true, true) :
                    PathUtility.extendPath(base, extension, null, true);
    }
    
    
    /**
     * The registry sits two levels down, so it joins Registry and Projects first and then places
     * that path under the base.
     */
    public static String getProjectRegistryLocation (String base) {
        return getExtensionLocation(base,
                PathUtility.extendPath(DIR_REGISTRY, DIR_PROJECTS, null, true));
    }
    
    
    public static String getProjectsBaseLocation (String base) {
        return getExtensionLocation(base, DIR_PROJECTS);
    }
    
    
    public static String getWorkBaseLocation (String base) {
        return getExtensionLocation(base, DIR_WORK);
    }
    
    
    public static String getConfigurationBaseLocation (String base) {
        return getExtensionLocation(base, DIR_CONFIG);
    }
    
    
    public static String getLibrariesBaseLocation (String base) {
        return getExtensionLocation(base, DIR_LIBRARIES);
    }
    
    
    /**
     * The project name is nested under the Projects folder, so base "/env" with name "demo" gives
     * the demo folder inside "/env/Projects".
     */
    public static String getDefaultProjectLocation (String base, String name) {
        return getExtensionLocation(base,
                PathUtility.extendPath(DIR_PROJECTS, name, null, true));
    }
}
