/*
 * Runs report operations for the session's forecasting environment: deploying, removing, tagging
 * and pruning stored processes under the environment's reports folder, and listing or describing
 * reports. Each tree-changing method follows the same order. It asserts the environment, resolves
 * the reports root, takes the environment's hierarchical lock, delegates to SamplesManager, and
 * releases the lock in a finally block. The two read methods take no lock and fetch reports
 * through the session's user context, while the root folder comes from the trusted context.
 * RemoteException and ServiceException are always rethrown wrapped in IllegalStateException; only
 * ForecastingLockException is declared.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.reports;

import com.ralnoro.analytics.forecasting.client.api.locks.ForecastingLockException;
import com.ralnoro.analytics.forecasting.client.api.reports.FullReportDescription;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportDescription;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;
import com.ralnoro.analytics.forecasting.metadata.ForecastingEnvironmentInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.metadata.BrowseMetadataUtility;
import com.ralnoro.analytics.forecasting.midtier.impl.reports.samples.SamplesManager;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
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
 * Services requests to deploy and access reports.
 */
public class ReportService extends MidtierService {

	/**
	 * Orders descriptions by String.compareTo on the path, which is case-sensitive by UTF-16 code
	 * unit, so "Zeta" sorts before "alpha"; a null path throws NullPointerException.
	 */
	private static final Comparator<ReportDescription> REPORT_PATH_COMPARATOR = new Comparator<ReportDescription>() {
		public int compare(ReportDescription o1, ReportDescription o2) {
			return o1.getPath().compareTo(o2.getPath());
		}
	};

	public ReportService(MidtierContext midtier) {
		super(midtier);
	}

	/**
	 * Deploys the sample reports in an environment. This convenience method uses a source code
	 * repository path based on the SAS install path. If a report with the same name is present, a
	 * parameter controls whether or not it will be overwritten.
	 * 
	 * @param request
	 * @param overwrite
	 * @throws ForecastingLockException
	 *             if the environment could not be locked
	 * @precondition request must have an associated environment
	 */
	public void deploySampleReports(MidtierRequestContext request, boolean overwrite) throws ForecastingLockException {

		// pre-conditions
		assertEnvironment(request, true);

		// Resolved inline rather than through getReportsRootFolder because deployment also needs
		// the environment's content host to bind each stored process to.
		LogicalServerInterface server;
		FolderInterface root;
		try {
			final ForecastingEnvironmentInterface environment = request.session.trustedJPSContext.manager
					.getEnvironment(request.session.environment.name);
			// Checked before any dereference so an environment name that no longer resolves gives
			// a readable message.
			if (environment == null) {
				throw new IllegalStateException("No environment has been selected for this session");
			}
			server = environment.getContentHost();
			root = environment.getReportsFolder();
		} catch (final RemoteException ex) {
			throw new IllegalStateException(ex);
		} catch (final ServiceException ex) {
			throw new IllegalStateException(ex);
		}
		if (server == null) {
			throw new IllegalStateException("Failed to retrieve server binding for environment");
		}
		if (root == null) {
			throw new IllegalStateException("The current environment has no reports root");
		}

		// The install path's last character picks the separator style: a trailing '/' appends
		// "sasstp/forecastmva" with '/', anything else appends "forecastmva\sasstp" with '\'. An
		// empty install path makes charAt throw StringIndexOutOfBoundsException.
		String installPath = this.midtier.services.information.getSASInstallationPath(request);
		final String path;
		if (installPath.charAt(installPath.length() - 1) == '/') {
			path = PathUtility.extendPath(installPath, "sasstp/forecastmva", Character.valueOf('/'), true);
		} else {
			path = PathUtility.extendPath(installPath, "forecastmva\\sasstp", Character.valueOf('\\'), true);
		}

		// Locking happens only after every lookup has succeeded, so a failed lookup has nothing to
		// release; the finally block frees the lock even when deploy throws.
		HierarchalLock l = this.lockEnvironment(request, request.session.environment.name);
		try {
			SamplesManager.deploy(server, root, PathUtility.clipOptionalSlash(path), overwrite);
		} catch (final RemoteException ex) {
			throw new IllegalStateException(ex);
		} catch (final ServiceException ex) {
			throw new IllegalStateException(ex);
		} finally {
			this.releaseLock(l);
		}
	}

	/**
	 * Deletes every stored process carrying the FS_SAMPLE keyword anywhere below the root; with
	 * pruneFolders set, subfolders left empty are deleted too, but the root itself is only
	 * updated.
	 */
	public void removeSampleReports(MidtierRequestContext request, boolean pruneFolders) throws ForecastingLockException {

		// pre-conditions
		assertEnvironment(request, true);

		// With required set to true, a missing reports folder throws before the lock is taken.
		FolderInterface root = this.getReportsRootFolder(request, true);

		HierarchalLock l = this.lockEnvironment(request, request.session.environment.name);
		try {
			SamplesManager.remove(root, pruneFolders);
		} catch (final RemoteException ex) {
			throw new IllegalStateException(ex);
		} catch (final ServiceException ex) {
			throw new IllegalStateException(ex);
		} finally {
			this.releaseLock(l);
		}
	}

	/**
	 * Deletes empty subfolders depth-first, so a folder whose only children were empty folders
	 * becomes empty and is removed in the same pass.
	 */
	public void pruneReportsTree(MidtierRequestContext request) throws ForecastingLockException {

		// pre-conditions
		assertEnvironment(request, true);

		FolderInterface root = this.getReportsRootFolder(request, true);

		HierarchalLock l = this.lockEnvironment(request, request.session.environment.name);
		try {
			SamplesManager.prune(root);
		} catch (final RemoteException ex) {
			throw new IllegalStateException(ex);
		} catch (final ServiceException ex) {
			throw new IllegalStateException(ex);
		} finally {
			this.releaseLock(l);
		}
	}

	/**
	 * Changes metadata despite its name: every stored process in the tree lacking the FS_REPORT
	 * keyword gets it added, which is why the environment lock is held.
	 */
	public void searchReportsTree(MidtierRequestContext request) throws ForecastingLockException {

		// pre-conditions
		assertEnvironment(request, true);

		FolderInterface root = this.getReportsRootFolder(request, true);

		HierarchalLock l = this.lockEnvironment(request, request.session.environment.name);
		try {
			SamplesManager.search(root);
		} catch (final RemoteException ex) {
			throw new IllegalStateException(ex);
		} catch (final ServiceException ex) {
			throw new IllegalStateException(ex);
		} finally {
			this.releaseLock(l);
		}
	}

	/**
	 * Retrieves a full report description, including stored process path and source code.
	 * 
	 * @param request
	 * @param path
	 * @return
	 */
	public FullReportDescription getFullReportDescription(MidtierRequestContext request, String path) {

		try {
			StoredProcessInterface smartObj = request.session.userJPSContext.manager.getReport(request.session.environment.name,
					path);
			if (smartObj == null) {
				throw new IllegalStateException("Unable to find stored process " + path);
			}
			// Returns null when the stored process is not usable with the session's server or
			// lacks the FS_REPORT keyword; both cases end here as IllegalStateException.
			ReportDescription description = ReportUtility.toReportDescription(smartObj,
					request.session.server.description);
			if (description == null) {
				throw new IllegalStateException("Could not get description for " + path);
			}
			// The requested path is stored on the description so that callers can pass it back to
			// this method.
			description.setPath(path);

			// retrieve stored process path and source code
			String metapath = smartObj.getPathUrl().getDisplayPath();
			String codePath = null;
			String code = null;
			// Exactly one source form is filled: metadata-held code leaves codePath null, while
			// file-based code leaves code null and reports the file's location instead.
			if (smartObj.getSourceCodeLocation() == StoredProcessInterface.SourceCodeLocation.METADATA) {
				code = smartObj.getSourceCode();
			} else {
				// The service object exists only to read the directory and file name, and it is
				// destroyed in finally even if building the path throws.
				StoredProcess2Interface serviceObj = (StoredProcess2Interface) smartObj.newServiceObject();
				try {
					codePath = PathUtility.extendPath(serviceObj.getDirectory(), serviceObj.getFileName(), null, false);
				} finally {
					serviceObj.destroy();
				}
			}

			// assemble and return
			return new FullReportDescription(description, metapath, codePath, code);

		} catch (ServiceException ex) {
			throw new IllegalStateException(ex);
		} catch (RemoteException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Retrieves a list of {@link ReportDescription report descriptions} for an environment. May be
	 * empty but will not be <code>null</code>.
	 * 
	 * @param request
	 * @return
	 * @precondition request must have an associated environment
	 */
	public ReportDescription[] getReportDescriptions(MidtierRequestContext request) {

		// pre-conditions
		this.assertEnvironment(request, true);

		// retrieve reports
		final ReportDescription[] descriptions;
		try {
			final FolderInterface root = this.getReportsRootFolder(request, false);
			// Unlike the tree operations, a missing reports folder yields an empty array here
			// because required is false.
			if (root == null) {
				return new ReportDescription[0];
			}
			// V1 descriptions come from the metadata server, then the same list is passed to
			// getV2ReportDescriptions, and the combined list is sorted by path before it becomes
			// the returned array.
			final List<ReportDescription> list = BrowseMetadataUtility.getV1ReportDescriptions(request.session
					.getMetadataServerInterface(false), root, request.session.server.description.name);
			request.session.userJPSContext.manager.getV2ReportDescriptions(root, request.session.server.description, list);

			// sort
			Collections.sort(list, ReportService.REPORT_PATH_COMPARATOR);

			descriptions = (ReportDescription[]) list.toArray(new ReportDescription[0]);

		} catch (final RemoteException ex) {
			throw new IllegalStateException(ex);
		} catch (final ServiceException ex) {
			throw new IllegalStateException(ex);
		}
		return descriptions;
	}

	/**
	 * Retrieves the reports folder for the environment
	 * 
	 * @param request
	 * @param required
	 * @return
	 */
	private FolderInterface getReportsRootFolder(final MidtierRequestContext request, boolean required) {

		// retrieve
		FolderInterface root;
		try {
			// The environment is looked up through the trusted context and its reports folder is
			// read directly from the result.
			root = request.session.trustedJPSContext.manager.getEnvironment(request.session.environment.name)
					.getReportsFolder();
		} catch (final RemoteException ex) {
			throw new IllegalStateException(ex);
		} catch (final ServiceException ex) {
			throw new IllegalStateException(ex);
		}

		// post-condition
		if (required && root == null) {
			// Only enforced when required is true; otherwise a null root is returned for the
			// caller to handle.
			throw new IllegalStateException("The current environment has no reports root");
		}

		return root;
	}
}
