package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.archive.ArchiveDescription;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

/**
 * This interface serves as a container for all archive and restore logic.
 * It allows the user to create or extract an archive as well as view the available
 * archives and their details. This interface will be responsible for managing all of
 * the archive/restore user actions.
 *
 */
public interface RemoteArchiveServiceInterface {

    /**
     * Takes both a project name and a log path. The result is a long, so holding it in an int
     * truncates values above 2^31 - 1.
     */
    public long createArchive(String contextName, String projectName, String archiveVersionName, String archiveVersionTag, boolean projectClosed, String logPath) throws CheckedExceptionWrapper;

    public void extractArchive(String contextName, String projectName, String logPath, boolean overwrite)throws CheckedExceptionWrapper;

    public boolean deleteArchive (String contextName, String projectName, String archiveVersionName, String pathName) throws CheckedExceptionWrapper;

    /**
     * Looks archives up by project name; getArchives below looks them up by archive path. Both
     * return arrays of ArchiveDescription.
     */
    public ArchiveDescription[] getProjectArchives(String contextName, String projectName, boolean checkLastModified)throws CheckedExceptionWrapper;

    public ArchiveDescription[] getArchives(String contextName, String archivePathName, boolean checkLastModified)throws CheckedExceptionWrapper;

    /**
     * Returns one description for a single zip file, unlike the two array-returning lookups above.
     */
    public ArchiveDescription getArchive(String contextName, String zipFile, boolean projectClosed)throws CheckedExceptionWrapper;

    public void restoreArchive(String contextName, String archivePathName, String projectName) throws CheckedExceptionWrapper;
    
    /**
     * Paired with removeArchiveMarker; both take only the context and project name.
     */
    boolean hasArchiveMarker(String contextName, String projectName) throws CheckedExceptionWrapper;

    void removeArchiveMarker(String contextName, String projectName) throws CheckedExceptionWrapper;
}
