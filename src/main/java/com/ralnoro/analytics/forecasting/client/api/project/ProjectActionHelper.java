/*
 * Maps each project action to one of two permission flags held by a ProjectDescription, so callers
 * ask about an action rather than a flag. Opening, running, updating the version, copying and
 * managing content all read isUseAllowed. Deleting, archiving, unregistering, renaming, moving and
 * managing access, metadata or archives all read isManagementAllowed. The methods are static and
 * keep no state, and a null description raises NullPointerException.
 */
package com.ralnoro.analytics.forecasting.client.api.project;

/**
 * Helper class that provides the project ACL relevant methods
 */
public abstract class ProjectActionHelper 
{

    /*
     * Methods dealing with use
     */

    public static boolean canOpen(ProjectDescription pd)
    {
        return pd.isUseAllowed();
    }

    public static boolean canRun(ProjectDescription pd)
    {
        return pd.isUseAllowed();
    }

    public static boolean canUpdateVersion(ProjectDescription pd)
    {
        return pd.isUseAllowed();
    }

    public static boolean canCopy(ProjectDescription pd)
    {
        return pd.isUseAllowed();
    }
    
    public static boolean canManageContent(ProjectDescription pd)
    {
        return pd.isUseAllowed();
    }
    
    /*
     * Methods dealing with Management
     */
    
    public static boolean canDelete(ProjectDescription pd)
    {
        // All management actions share one flag, so changing the flag an action reads here changes
        // it for every caller, including ProjectDescription's deprecated isDeleteAllowed.
        return pd.isManagementAllowed();
    }

    public static boolean canArchive(ProjectDescription pd)
    {
        return pd.isManagementAllowed();
    }
    
    public static boolean canUnregister(ProjectDescription pd)
    {
        return pd.isManagementAllowed();
    }
    
    public static boolean canRename(ProjectDescription pd)
    {
        return pd.isManagementAllowed();
    }
    
    public static boolean canMove(ProjectDescription pd)
    {
        return pd.isManagementAllowed();
    }
    
    public static boolean canManageAccess(ProjectDescription pd)
    {
        return pd.isManagementAllowed();
    }
    
    public static boolean canManageMetadata(ProjectDescription pd)
    {
        return pd.isManagementAllowed();
    }
    
    public static boolean canManageArchives(ProjectDescription pd)
    {
        return pd.isManagementAllowed();
    }

}
