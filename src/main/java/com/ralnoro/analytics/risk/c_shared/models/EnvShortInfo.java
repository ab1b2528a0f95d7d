package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Description of an environment; the info returned is sufficient to construct a one-line description/summary of the environment.
 */
public interface EnvShortInfo{

    /**
     * Gets the full name of the environment.
     * @return the full name of the environment
     */
    public String getEnvFullName();

    /**
     * Gets the system/library name under which the environment and its locals are stored.
     * @return the system/library name under which the environment and its locals are stored
     */
    public String getLibraryName();

    /**
     * Gets the path of where the environment is within the repository.
     * @return the path of where the environment is within the repository
     */
    public String getPath();

    /**
     * Gets the description of the environment.
     * @return the description of the environment
     */
    public String getDescription();

    /**
     * Gets an indicator of whether the environment is a sample environment or not.
     * @return true if the environment is a sample environment; false otherwise
     */
    public boolean isSample();

    /**
     * Gets the userID of the user that owns this environment.
     * @return the userID of the user that owns this environment
     */
    public String getOwnerUserId();

    /**
     * Gets the date/time the environment was created in the OMR. Format is the value returned by java.util.Date.getTime()
     * @return the date/time the environment was created
     */
    public long getPublishDate();

    /**
     * Gets whether the environment is stored in the OMR.
     * @return true if the environment is in the OMR; false otherwise
     */
    public boolean inOMR();
}
