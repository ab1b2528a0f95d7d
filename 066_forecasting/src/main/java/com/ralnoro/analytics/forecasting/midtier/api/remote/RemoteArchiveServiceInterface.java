/*
 * Declares the remote contract for archives: creating, extracting, deleting, listing, describing
 * and restoring them, and checking or removing an archive marker on a project. Every method takes
 * a session id first and reports failure through CheckedExceptionWrapper, so callers handle one
 * checked type. The listing and lookup calls also take a refresh flag.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.archive.ArchiveDescription;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

public interface RemoteArchiveServiceInterface {
    /**
     * Returns a long rather than a status, and takes an includeData flag and a location along with
     * the project and archive names.
     */
    long createArchive(String sessionId, String projectName, String archiveName, String description, boolean includeData, String location) throws CheckedExceptionWrapper;

    void extractArchive(String sessionId, String archiveName, String targetName, boolean overwrite) throws CheckedExceptionWrapper;

    boolean deleteArchive(String sessionId, String projectName, String archiveName, String location) throws CheckedExceptionWrapper;

    ArchiveDescription[] getProjectArchives(String sessionId, String projectName, boolean refresh) throws CheckedExceptionWrapper;

    ArchiveDescription[] getArchives(String sessionId, String location, boolean refresh) throws CheckedExceptionWrapper;

    ArchiveDescription getArchive(String sessionId, String archiveName, boolean refresh) throws CheckedExceptionWrapper;

    void restoreArchive(String sessionId, String archiveName, String projectName) throws CheckedExceptionWrapper;

    boolean hasArchiveMarker(String sessionId, String projectName) throws CheckedExceptionWrapper;

    void removeArchiveMarker(String sessionId, String projectName) throws CheckedExceptionWrapper;
}
