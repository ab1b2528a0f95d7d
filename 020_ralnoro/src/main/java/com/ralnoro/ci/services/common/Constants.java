package com.ralnoro.ci.services.common;

/**
 * Constants of the common services.
 */
public class Constants
{
    /**
     * The folders searched for a stored process, in order: the given path.
     * 
     * @param defaultPath the folder the caller names
     * @return the folders to search
     */
    public static String[] getStoredProcessPaths(String defaultPath)
    {
        return new String[] { defaultPath };
    }
}
