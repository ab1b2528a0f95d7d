/*
 * Exposes the midtier's archive operations to remote callers, one method per operation. Each
 * method builds a MidtierRequestContext from the session key and hands the call, with its
 * arguments unchanged, to midtier.services.archive. Any Throwable is turned by processException
 * into the exception the method throws. The context is released in a finally block, so it is freed
 * on success and on failure alike. Every method here passes false as the first argument to
 * createRequestContext.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.client.api.archive.ArchiveDescription;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteArchiveServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

public class RemoteArchiveServiceAdapter extends RemoteServiceAdapter implements RemoteArchiveServiceInterface {

    private static final long serialVersionUID = 1;

    public RemoteArchiveServiceAdapter(MidtierContext midtier) throws CheckedExceptionWrapper {
        super(midtier);
    }

    /**
     * Lists the archives of the named project; loadManifest is forwarded, so the archive service
     * decides whether manifests are read.
     */
    public ArchiveDescription[] getProjectArchives(String sessionKey, String projectName, boolean loadManifest) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(false, sessionKey);
        try {
            return midtier.services.archive.getProjectArchives(request, projectName, loadManifest);
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
    }

    /**
     * Works like getProjectArchives, but the archives are located by a path instead of a project
     * name.
     */
    public ArchiveDescription[] getArchives(String sessionKey, String path, boolean loadManifest) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(false, sessionKey);
        try {
            return midtier.services.archive.getArchives(request, path, loadManifest);
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
    }

    /**
     * Returns the description of the single archive found at path, with loadManifest forwarded as
     * given.
     */
    public ArchiveDescription getArchive(String sessionKey, String path, boolean loadManifest) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(false, sessionKey);
        try {
            return midtier.services.archive.getArchive(request, path, loadManifest);
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
    }

    /**
     * Returns the long produced by the archive service; export and location are passed through
     * unchanged.
     */
    public long createArchive(String sessionKey, String projectName, String archiveName, String description, boolean export, String location) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(false, sessionKey);
        try {
            return midtier.services.archive.createArchive(request, projectName, archiveName, description, export, location);
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
     }

    /**
     * Returns the archive service's boolean result; an error inside the service reaches the caller
     * as the exception from processException instead of a false result.
     */
    public boolean deleteArchive(String sessionKey, String projectName, String archiveName, String location) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(false, sessionKey);
        try {
            return midtier.services.archive.deleteArchive(request, projectName, archiveName, location);
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
    }

    /**
     * overwriteAllowed is forwarded as given, so the archive service decides whether an existing
     * project may be replaced.
     */
    public void extractArchive(String sessionKey, String archivePath, String projectName, boolean overwriteAllowed) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(false, sessionKey);
        try {
            midtier.services.archive.extractArchive(request, archivePath, projectName, overwriteAllowed);
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
    }

    /**
     * Has no return value, so the caller learns of success only because no exception is thrown.
     */
    public void restoreArchive(String sessionKey, String projectName, String archiveName) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(false, sessionKey);
        try {
            midtier.services.archive.restoreArchive(request, projectName, archiveName);
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
    }

    /**
     * Returns the archive service's answer for the named project without changing it.
     */
    public boolean hasArchiveMarker(String sessionKey, String projectName) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(false, sessionKey);
        try {
            return midtier.services.archive.hasArchiveMarker(request, projectName);
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
    }

    /**
     * Delegates removal of the marker for projectName; failures surface through processException.
     */
    public void removeArchiveMarker(String sessionKey, String projectName) throws CheckedExceptionWrapper {
        MidtierRequestContext request = createRequestContext(false, sessionKey);
        try {
            midtier.services.archive.removeArchiveMarker(request, projectName);
        } catch (Throwable t) {
            throw processException(t);
        } finally {
            releaseRequestContext(request);
        }
    }
}
