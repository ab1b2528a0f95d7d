/*
 * Runs the report operations of a forecasting session against the reports folder of the session's
 * environment. Four sample operations share one shape: return at once for a local server, assert
 * an environment, resolve the reports root through the trusted JPS context, lock the environment
 * by name, call SamplesManager, and release the lock in finally. Two read operations build
 * ReportDescription objects, either for one stored process found by relative path through the
 * user's JPS context, or for the whole tree as V1 descriptions from BrowseMetadataUtility merged
 * with V2 ones from ReportUtility. RemoteException and ServiceException are rethrown as
 * IllegalStateException throughout.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.reports;

import com.ralnoro.analytics.forecasting.client.api.locks.ForecastingLockException;
import com.ralnoro.analytics.forecasting.client.api.reports.FullReportDescription;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportDescription;
import com.ralnoro.analytics.forecasting.metadata.ForecastingEnvironmentInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.metadata.BrowseMetadataUtility;
import com.ralnoro.analytics.forecasting.midtier.impl.reports.samples.SamplesManager;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.commons.jps.MetadataUtility;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Its only field is the static comparator, so each method reads everything it needs from the
 * session of the MidtierRequestContext passed in.
 */
public class ReportService extends MidtierService {

    /**
     * Orders descriptions by path with String.compareTo, which is case-sensitive and compares
     * UTF-16 code units, so "Zeta/a" sorts before "alpha/b" because 'Z' (90) precedes 'a' (97).
     */
    private static final Comparator<ReportDescription> REPORT_PATH_COMPARATOR = new Comparator<ReportDescription>() {

        @Override
        public int compare(ReportDescription o1, ReportDescription o2) {
            return o1.getPath().compareTo(o2.getPath());
        }
    };

    /**
     * @param midtier
     */
    public ReportService(MidtierContext midtier) {
        super(midtier);
    }

    /**
     * Deploys the sample reports into the environment's reports folder on its content host,
     * passing overwrite straight to SamplesManager.deploy. Unlike the other sample operations it
     * looks the environment up itself, because it needs the content host as well as the root, and
     * both must be non-null before the lock is taken.
     */
    public void deploySampleReports(MidtierRequestContext request, boolean overwrite) throws ForecastingLockException {

        //## STP sample reports are invalid against LOCAL contexts
        if (request.session.server.description.isLocal()) {
            // A local server gets a silent return rather than an error, so the caller cannot tell
            // it apart from a completed deploy.
            return;
        }

        //## assert that we have an environment selected
        assertEnvironment(request, true);

        LogicalServerInterface server;
        FolderInterface root;
        try {
            // Looked up through the session's trusted JPS context, the same one
            // getReportsRootFolder uses; getFullReportDescription uses the user context instead.
            ForecastingEnvironmentInterface environment =
                    request.session.trustedJPSContext.manager.getEnvironment(request.session.environment.name);
            // assertEnvironment above does not guarantee this lookup succeeds, since the name can
            // still match no environment, so null is checked here.
            if (environment == null)
                throw new IllegalStateException("No environment has been selected for this session");

            server = environment.getContentHost();
            root = environment.getReportsFolder();

        } catch (RemoteException ex) {
            // Both checked failures become IllegalStateException, so the method only has to
            // declare ForecastingLockException.
            throw new IllegalStateException(ex);
        } catch (ServiceException ex) {
            throw new IllegalStateException(ex);
        }

        if (server == null)
            throw new IllegalStateException("Failed to retrieve server binding for environment");

        if (root == null)
            throw new IllegalStateException("The current environment has no reports root");

        //## lock the environment
        HierarchalLock lock = lockEnvironment(request, request.session.environment.name);

        // The lock is acquired before this try, so a ForecastingLockException from lockEnvironment
        // leaves nothing to release; once acquired, finally releases it on success and on every
        // exception.
        try {
            SamplesManager.deploy(server, root, null, overwrite, true);

        } catch (RemoteException ex) {
            throw new IllegalStateException(ex);
        } catch (ServiceException ex) {
            throw new IllegalStateException(ex);
        } finally {
            //## release the lock
            releaseLock(lock);

        }
    }

    /**
     * Removes the deployed samples from the reports root, handing pruneFolders unchanged to
     * SamplesManager.remove.
     */
    public void removeSampleReports(MidtierRequestContext request, boolean pruneFolders) throws ForecastingLockException {

        //## STP sample reports are invalid against LOCAL contexts
        if (request.session.server.description.isLocal()) {
            return;
        }

        //## assert that we have an environment selected
        assertEnvironment(request, true);

        // With required set, a missing root throws here, before any lock is taken.
        FolderInterface root = getReportsRootFolder(request, true);
        HierarchalLock lock = lockEnvironment(request, request.session.environment.name);

        try {
            SamplesManager.remove(root, pruneFolders);

        } catch (RemoteException ex) {
            throw new IllegalStateException(ex);
        } catch (ServiceException ex) {
            throw new IllegalStateException(ex);
        } finally {
            releaseLock(lock);
        }
    }

    /**
     * Same lock-and-release sequence as removeSampleReports, running SamplesManager.prune over the
     * reports root.
     */
    public void pruneReportsTree(MidtierRequestContext request) throws ForecastingLockException {

        //## STP sample reports are invalid against LOCAL contexts
        if (request.session.server.description.isLocal()) {
            return;
        }

        //## assert that we have an environment selected
        assertEnvironment(request, true);

        FolderInterface root = getReportsRootFolder(request, true);
        HierarchalLock lock = lockEnvironment(request, request.session.environment.name);

        try {
            SamplesManager.prune(root);

        } catch (RemoteException ex) {
            throw new IllegalStateException(ex);
        } catch (ServiceException ex) {
            throw new IllegalStateException(ex);
        } finally {
            releaseLock(lock);
        }
    }

    /**
     * Runs SamplesManager.search over the reports root under the environment lock; nothing is
     * returned to the caller.
     */
    public void searchReportsTree(MidtierRequestContext request) throws ForecastingLockException {

        //## STP sample reports are invalid against LOCAL contexts
        if (request.session.server.description.isLocal()) {
            return;
        }

        //## assert that we have an environment selected
        assertEnvironment(request, true);

        FolderInterface root = getReportsRootFolder(request, true);
        HierarchalLock lock = lockEnvironment(request, request.session.environment.name);
        try {
            SamplesManager.search(root);
        } catch (RemoteException ex) {
            throw new IllegalStateException(ex);
        } catch (ServiceException ex) {
            throw new IllegalStateException(ex);
        } finally {
            releaseLock(lock);
        }
    }

    /**
     * Returns a full report description file {@link FullReportDescription}
     * describing the specified report.
     * 
     * @param request
     * @param path
     */
    public FullReportDescription getFullReportDescription(MidtierRequestContext request, String path) {

        // A local server yields null rather than an empty description, so callers must check for
        // null.
        if (request.session.server.description.isLocal()) {
            return null;
        }

        try {
            // Resolves path relative to the environment's reports folder through the user's JPS
            // context, asking only for objects of type StoredProcess. This method does not call
            // assertEnvironment first.
            StoredProcessInterface smartObj =
                    (StoredProcessInterface) MetadataUtility.getObjectByRelativePath(
                            request.session.userJPSContext.manager.getEnvironment(request.session.environment.name)
                                    .getReportsFolder(), path, "StoredProcess");
            if (smartObj == null) {
                throw new IllegalStateException("Unable to find stored process " + path);
            }

            // toReportDescription yields null when the stored process belongs to another server or
            // usage version, or lacks the FS_REPORT keyword; here that case becomes an exception
            // rather than a null return.
            ReportDescription description =
                    ReportUtility.toReportDescription(smartObj, request.session.server.description);
            if (description == null) {
                throw new IllegalStateException("Could not get description for " + path);
            }

            // The caller's relative path replaces whatever path the description had, matching the
            // relative paths getReportDescriptions produces.
            description.setPath(path);

            // metapath is the full display path of the metadata object, not the relative one.
            String metapath = smartObj.getPathUrl().getDisplayPath();
            String codePath = null;
            String code = null;

            // Source held in metadata is returned as code with codePath left null; otherwise
            // codePath is the directory joined with the file name and code stays null, so only one
            // of the two is filled in.
            if (smartObj.getSourceCodeLocation() == StoredProcessInterface.SourceCodeLocation.METADATA) {
                code = smartObj.getSourceCode();

            } else {
                // The service object is created only to read the directory and file name, and is
                // destroyed in finally even when building the path throws.
                StoredProcess2Interface serviceObj = (StoredProcess2Interface) smartObj.newServiceObject();
                try {
                    codePath = PathUtility.extendPath(serviceObj.getDirectory(), serviceObj.getFileName(), null, false);
                } finally {
                    serviceObj.destroy();
                }
            }

            return new FullReportDescription(description, metapath, codePath, code);

        } catch (ServiceException ex) {
            throw new IllegalStateException(ex);
        } catch (RemoteException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Will get a list of descriptions of the current reports
     * 
     * @param request
     */
    public ReportDescription[] getReportDescriptions(MidtierRequestContext request) {

        // A local server yields an empty array, not null.
        if (request.session.server.description.isLocal()) {
            return new ReportDescription[0];
        }

        assertEnvironment(request, true);

        try {

            // The root is not required here, so a missing reports folder gives an empty array
            // instead of an exception.
            FolderInterface root = getReportsRootFolder(request, false);

            if (root == null)
                return new ReportDescription[0];

            // V1 descriptions come from the session's metadata server interface; V2 ones are then
            // appended to the same list using the user context's server, so the list can hold both
            // kinds.
            List<ReportDescription> list =
                    BrowseMetadataUtility.getV1ReportDescriptions(request.session.getMetadataServerInterface(false), root,
                            request.session.server.description.name);

            //## populate the list with any v2 objects found
            ReportUtility.getV2ReportDescriptions(request.session.userJPSContext.manager.server, root,
                    request.session.server.description, list);

            // Sorting after the merge interleaves V1 and V2 entries by path.
            Collections.sort(list, REPORT_PATH_COMPARATOR);
            return list.toArray(new ReportDescription[0]);

        } catch (RemoteException ex) {
            throw new IllegalStateException(ex);

        } catch (ServiceException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Will return the reports root folder for the current environment or throw
     * an exception if it is required but not available
     * 
     * @param request
     * @param required
     */
    private FolderInterface getReportsRootFolder(MidtierRequestContext request, boolean required) {

        // Returns null for a local server even when required is true; the public callers have
        // already returned for local servers before reaching this.
        if (request.session.server.description.isLocal()) {
            return null;
        }

        FolderInterface root;
        try {
            root =
                    request.session.trustedJPSContext.manager.getEnvironment(request.session.environment.name)
                            .getReportsFolder();
        } catch (RemoteException ex) {
            throw new IllegalStateException(ex);

        } catch (ServiceException ex) {
            throw new IllegalStateException(ex);
        }

        // Only a required lookup throws; otherwise null is returned and the caller decides what to
        // do.
        if (required && root == null)
            throw new IllegalStateException("The current environment has no reports root");

        return root;
    }
}
