package com.ralnoro.ci.services.common;

/**
 * Constants of the common services.
 */
public class Constants
{
    /** The product id of the CI studio application, as the system property sas.crm.studioProductId gives it (null when unset). */
    public static final String STUDIO_PROD_ID = System.getProperty("sas.crm.studioProductId");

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
