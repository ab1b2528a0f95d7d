package com.ralnoro.analytics.forecasting.midtier.impl.environ;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingLicenseException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingVersionException;
import com.ralnoro.analytics.forecasting.client.api.LibraryDescription;
import com.ralnoro.analytics.forecasting.client.api.LicenseLevel;
import com.ralnoro.analytics.forecasting.client.api.LogicalWorkspaceServerDescription;
import com.ralnoro.analytics.forecasting.client.api.ProjectStatus;
import com.ralnoro.analytics.forecasting.client.api.Version;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationDescription;
import com.ralnoro.analytics.forecasting.client.api.locks.ForecastingLockException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.client.impl.EnvironmentContext;
import com.ralnoro.analytics.forecasting.client.impl.EnvironmentLayout;
import com.ralnoro.analytics.forecasting.client.impl.SasComment;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditAction;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditContext;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditEntity;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditEntryNames;
import com.ralnoro.analytics.forecasting.midtier.impl.library.EagerLibraryHelper;
import com.ralnoro.analytics.forecasting.midtier.impl.library.LibraryManager;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.forecasting.midtier.impl.server.ServerContext;
import com.ralnoro.analytics.forecasting.midtier.impl.server.validate.ValidationReport;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemUtility;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * <p> EnvironmentService encapsulates the API layer for manipulating the configuration of
 * the project working environment (see {@link EnvironmentContext}).  This includes maintaining
 * the status of the project components (see {@link ProjectContext} and {@link DataSpecificationContext}), manipulating the
 * {@link EnvironmentDescription} entries in the environment registry (see {@link EnvironmentRegistry}),
 * and managing the automatically and manually configured library assignments (see {@link LibraryManager}).
 * </p>
 *
 */
public class EnvironmentService extends MidtierService {
	
	private static Logger logger = Logger.getLogger(EnvironmentService.class);

	public EnvironmentService(MidtierContext midtier) { super(midtier); }

	/**
	 * Retrieve the descriptions of the {@link EnvironmentDescription} entries in the environment registry.
	 * If name is not null, the registry entry for the associated environment is returned if it is visible,
	 * or null if the environment is not in the registry or it is not visible.  If the name is null, the
	 * description of the working environment is returned, or null if there is no current working environment.
	 * @param trusted if true, use the trusted connection for the request
	 * @return description of the working environment, or null if there is no current working environment.
	 */
	public EnvironmentDescription getEnvironmentDescription(MidtierRequestContext request, String name, boolean trusted) {
		// A null name refers to the current working environment.
		if(name == null) {
			if(request.session.environment == null) { return null; }
			name = request.session.environment.name;
		}
		return request.session.environmentRegistry.describe(name,trusted,null);
	}
	
	/**
	 * Retrieve the descriptions of the {@link EnvironmentDescription} entries in the environment registry.
	 * @param trusted if true, use the trusted connection for the request
	 * @return array of descriptions containing a description for each environment in the registry
	 */
	public EnvironmentDescription[] getEnvironmentDescriptions(MidtierRequestContext request, boolean trusted) {
		return request.session.environmentRegistry.describeAll(trusted,null);
	}
	
	/**
	 * Close the working environment, if there is one.  After this operation, there is no working environment.
	 * @param closeServerConnection if true, close the server connection afterwards.
	 */
	public void close(MidtierRequestContext request, boolean closeServerConnection) {
		// Closing when there is no working environment does nothing, including leaving the server
		// connection open.
		if(request.session.environment == null) { return; }
		assertProject(request,false); // assert the current project is closed
		if(logger.isInfoEnabled()) { logger.info("Closing working environment \"" + request.session.environment.name + "\""); }
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.ENVIRONMENT,request.session.environment.name,AuditAction.CLOSE);
		// The audit records whether the server session is kept, which is the inverse of
		// closeServerConnection.
		auditCtx.details.put(AuditEntryNames.REUSE_SESSION,!closeServerConnection);
		try {
			// The audit is marked successful only if closing and the optional server destroy both
			// succeed. The finally block records the failure otherwise.
			closeEnvironment(request,true,true);
			if(closeServerConnection) { request.session.server.destroy(); }
			auditCtx.commit(true);
		} 
		finally {
			if(!auditCtx.committed()) { auditCtx.commit(false); }
		}
		// The server reference is dropped only when it was destroyed, so setWorkingEnvironment can
		// reuse a kept connection. Session fields are cleared only after a successful close.
		if(closeServerConnection) { request.session.server = null; }
		request.session.environment = null;
		request.session.projectRegistry = null;
		request.session.dataSpecificationRegistry = null;
		request.session.project = null;
		request.session.dataSpecification = null;
		request.session.filterProcessor = null;
		request.session.overrideProcessor = null;
	}

	/**
	 * Retrieve the code found in the shutdown.sas file for the current working environment.
	 * @return code text
	 */
	public String loadShutdownCode(MidtierRequestContext request) { return loadAutoexecScript(request,"shutdown.sas"); }

	/**
	 * Retrieve the code found in the startup.sas file for the current working environment.
	 * @return code text
	 */
	public String loadStartupCode(MidtierRequestContext request) { return loadAutoexecScript(request,"startup.sas"); }

	/**
	 * Set the working environment to the one referenced by name.  If there is an existing working environment, the
	 * environment is closed.  The server connection is re-used if the new environment is hosted on the same server,
	 * otherwise a new connection is established and the existing one is closed.
	 * @param name name defining the environment to be made the working environment.
	 * @return true if successful, false otherwise -- on false, the working environment (if any) should be unchanged
	 * @throws ForecastingVersionException - if there is a version incompatibility between the client and midtier or the remote workspace server
	 * @throws ForecastingLicenseException - if there is a failure while validating required licenses
	 */
	public boolean setWorkingEnvironment(MidtierRequestContext request, String name) throws ForecastingVersionException, ForecastingLicenseException {
		// qualify the request -- the current project must be closed, and the requested environment must be visible and valid
		assertProject(request,false);
		if(logger.isInfoEnabled()) { logger.info("Setting the working environment to \"" + name + "\""); }
		// if the requested environment is a no-op, we will abort -- the decision to reconnect or
		// force a full shutdown/restart must be made by some external entity such as the MVA Client
		if(request.session.environment != null && name.equalsIgnoreCase(request.session.environment.name)) { 
			logger.info("Requested environment is already the current environment -- aborting");
			return true;
		}
		// verify that the environment is viable
		EnvironmentDescription ed = getEnvironmentDescription(request,name,false);
		if(ed == null) { throw new IllegalArgumentException("Environment " + name + " does not exist or is not visible to the user"); }
		// close the current environment and any project that might be attached -- the new environment is not ready to open
		// until we establish the correct server
		if(request.session.server == null || (!request.session.server.description.isLocal() && !request.session.server.description.name.equalsIgnoreCase(ed.getHostName()))) {
			// establish a new server connection.  This is necessary because:
			// 1) there is no current server connection, or
			// 2) the requested environment has an associated server hostname and that hostname does not match
			//	 the subject of the current connection.
			if(logger.isInfoEnabled()) { logger.info("Establishing a new connection to server \"" + ed.getHostName() + "\""); }
			ServerContext sc = null;
			AuditContext auditCtx = request.startAuditEvent(AuditEntity.ENVIRONMENT,ed.getName(),AuditAction.OPEN);
			try {
				sc = connect(request,ed.getHostName());
				// A null ServerContext means no identity exists for the host's authentication
				// domain. Returning before close() leaves the current environment open.
				if(sc == null) { 
					if(logger.isInfoEnabled()) { logger.info("Aborting connection to \"" + ed.getHostName() + "\" -- no valid credentials"); }
					return false; 
				}
				// verify that the server meets our configuration requirements -- this incorporates
				// required version matches and license requirements
				ValidationReport report = midtier.serverValidator.validateServer(sc);
				// License failures are checked before version failures, and only the first
				// exception of each kind is thrown. The new connection is destroyed first so it is
				// not left open.
				if(report.licenseFailures > 0) {
					sc.destroy();
					throw report.generateLicenseExceptions()[0];
				}
				if(report.versionFailures > 0) {
					sc.destroy();
					throw report.generateVersionExceptions()[0];
				}
				// in desktop mode, check the installed products -- even if we do not abort on the absence of
				// the desktop license, we might still have to configure the project based upon the
				// product installations that we do detect
				if(midtier.desktopMode) {
					HashMap<String,String> checks = new HashMap<String,String>();
					checks.put("prodnum100","forecaststdw");
					checks.put("prodnum441","forecaststdo");
					checks.put("prodnum442","forecastmva");
					Map<String,Integer> setinits = midtier.serverValidator.checkSetInits(sc,checks);
					// checkSetInits must return an entry for both "forecastmva" and
					// "forecaststdw"; a missing key unboxes null and throws NullPointerException.
					// A sum of zero means neither Workbench product is installed.
					if((setinits.get("forecastmva") + setinits.get("forecaststdw")) == 0) {
						// abort if we do not have the required Workbench license; this is a requirement for
						// the MVA Client
						throw new ForecastingLicenseException("forecaststdw");
					}
					if(midtier.licenseLevel == null) {
						// set the license level for this client session based upon the absence of Enterprise
						// product (e.g. Forecast Server)
						midtier.licenseLevel = (setinits.get("forecaststdo") == 1) ? LicenseLevel.FULL : LicenseLevel.LIMITED;
						if(logger.isInfoEnabled()) { logger.info("Resolved license level: " + midtier.licenseLevel); }
					}
				}
				auditCtx.commit(true);
			}
			finally {
				if(!auditCtx.committed()) { auditCtx.commit(false); }
			}
			// The old environment is closed only after the new connection has been obtained and
			// validated. On an early false return or an exception, the current working environment
			// stays as it was. close(request,true) destroys the old server and sets session.server
			// to null, so the new server must be assigned after it, not before. A server left
			// without an environment, which close skips, is destroyed here.
			close(request,true);
			if(request.session.server != null) { request.session.server.destroy(); }
			// The desktop license exception above leaves sc unassigned here, so session.server is
			// untouched on that path as well.
			request.session.server = sc;
		}
		else {
			if(logger.isInfoEnabled()) { logger.info("Re-using existing connection to server \"" + name + "\""); }
			// Reusing the server still records a successful OPEN audit event before the old
			// environment is closed.
			request.startAuditEvent(AuditEntity.ENVIRONMENT,ed.getName(),AuditAction.OPEN).commit(true);
			close(request,false);
		}
		// scrap the existing environment context and create one for the new environment
		request.session.environment = new EnvironmentContext(ed.getName(),ed.getContentPath());
		if(midtier.desktopMode) {
			request.session.dataSpecificationRegistry = new LocalDirectoryDataSpecificationRegistry(new File(EnvironmentLayout.getDataSpecificationRegistryLocation(ed.getContentPath())),ed);
			request.session.projectRegistry = new LocalDirectoryProjectRegistry(new File(EnvironmentLayout.getProjectRegistryLocation(ed.getContentPath())),ed);
		}
		else {
			request.session.dataSpecificationRegistry = new MetadataDataSpecificationRegistry(request.session.userJPSContext.manager,request.session.trustedJPSContext.manager,ed);
			request.session.projectRegistry = new MetadataProjectRegistry(request.session.userJPSContext.manager,request.session.trustedJPSContext.manager,ed);
		}
		// execute startup scripts and manage libraries
		openEnvironment(request,true,true);
		// Project-level state is cleared last, so the new environment always starts with no open
		// project or data specification.
		request.session.project = null;
		request.session.dataSpecification = null;
		request.session.filterProcessor = null;
		request.session.overrideProcessor = null;
		return true;
	}
	
	private String loadAutoexecScript(MidtierRequestContext request, String file) {
		assertEnvironment(request,true);
		String path = EnvironmentLayout.getConfigurationBaseLocation(request.session.environment.path);
		// A missing script yields an empty string. submitScript then sends only the label comment.
		if(midtier.services.file.pathExists(request,path,file)) {
			// the script exists, read it and return it
			return MVAFileSystemUtility.getTextContents(request.session.server.fileHandler,PathUtility.extendPath(path,file,null,false),MVAFileResourceType.FILESYSTEM,"utf-8",null);
		}
		else { 
			return ""; 
		}
	}
	
	private void storeAutoexecScript(MidtierRequestContext request, String file, String code) {
		String path = EnvironmentLayout.getConfigurationBaseLocation(request.session.environment.path);
		// mkdirs ensures the configuration directory exists before the script is written into it.
		request.session.server.fileHandler.mkdirs(path);
		MVAFileSystemUtility.putTextContents(request.session.server.fileHandler,PathUtility.extendPath(path,file,null,false),MVAFileResourceType.FILESYSTEM,code,"utf-8");
	}
	
	private void submitScript(MidtierRequestContext request, String label, String code) {
		// When autoexec is disabled, the script is skipped but still logged. openEnvironment still
		// loads the shutdown code.
		if(!midtier.options.enableEnvironmentAutoexec) {
			logger.info("Environment script bypassed by configuration: " + label);
			return;
		}
		if(logger.isInfoEnabled()) { logger.info("Executing script: " + label); }
		StringBuilder sb = new StringBuilder();
		// The label is prefixed as a major comment so the submitted code can be identified in the
		// server log.
		sb.append(SasComment.getMajor(label));
		sb.append(code);
		midtier.services.code.submitCode(request,sb.toString(),true,false);
	}
	
	private ServerContext connect(MidtierRequestContext request, String name) {
		try {
			// A busy status is posted while connecting. The finally block always posts the cleared
			// status, including when null is returned or an exception is thrown.
			midtier.services.change.post(request,new ProjectStatus("",5,2));
			LogicalWorkspaceServerDescription desc = null;
			// Without a user JPS context, the server is always described as the local instance.
			if(request.session.userJPSContext == null) {
				desc = LogicalWorkspaceServerDescription.newLocalInstance();
			}
			else {
				desc = request.session.userJPSContext.manager.getLogicalWorkspaceServerDescription(name);
			}
			WorkspaceServiceInterface workspace = null;
			try {
				// tolerate the case where no connector is found for the authentication domain
				workspace = midtier.createWorkspaceConnection(name);
			}
			catch(MissingIdentityForDomainException ex) {
				// tolerate the attempt and return a null result in this event
				return null;
			}
			ServerContext sc = new ServerContext(desc,workspace);
			return sc;
		}
		finally {
			midtier.services.change.post(request,new ProjectStatus("",0));
		}
	}

	/**
	 * Validate that a proposed set of environment settings are not in conflict with a set of settings defined by a pre-existing entity in the environment context.
	 * @param path full path to the content (files) on the server
	 * @param hostName name of the server host
	 * @return true if the settings are ok (there is no existing entry with the same host name and content path), false otherwise
	 */
	public boolean validateEnvironmentSettings(MidtierRequestContext request, String path, String hostName) {
		if(midtier.desktopMode) { 
			// In desktop mode, only registered environments with no host name can conflict.
			hostName = null; // desktop mode neutralizes the hostname attribute of the environment
		}
		// The path is canonicalized before comparison. Paths are compared ignoring case, while
		// host names must match exactly. An empty registry always validates.
		path = PathUtility.toCanonicalPath(path,null,false,true);
		EnvironmentDescription[] eds = getEnvironmentDescriptions(request,true);
		for (EnvironmentDescription ed : eds) {
			if((hostName == null ? ed.getHostName() == null : hostName.equals(ed.getHostName())) && path.equalsIgnoreCase(ed.getContentPath())) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Register a new environment in the environment registry.
	 * @param name name of the environment -- if an environment of the same name already exists, the request is aborted
	 * @param desc description of the environment, may be empty or null
	 * @param path full path to the content (files) on the server
	 * @param hostName name of the server host, may be empty or null (in which case the host is the local server)
	 * @param reportsPath full path to the reports directory on the server associated with the environment, may be empty or null
	 */
	public void createEnvironment(MidtierRequestContext request, String name, String desc, String path, String hostName, String reportsPath) throws ForecastingLockException {
		// Existing names are rejected before the lock is taken. The trusted connection is used so
		// that environments hidden from the user are also found.
		if(getEnvironmentDescription(request,name,true) != null) { throw new IllegalArgumentException("Environment " + name + " already exists."); }
		// Desktop environments never record a host name or a reports path.
		if(this.midtier.desktopMode) { hostName = null; reportsPath = null; }
		// acquire a lock on the environment -- actual updates to the environment registry
		// are managed by the update() method
		HierarchalLock l = lockEnvironment(request, name); 
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.ENVIRONMENT,name,AuditAction.CREATE);
		auditCtx.details.put(AuditEntryNames.DESCRIPTION,desc);
		auditCtx.details.put(AuditEntryNames.PATH,path);
		// Only non-null host and reports paths are written to the audit details.
		if(hostName != null) { auditCtx.details.put(AuditEntryNames.HOST_NAME,hostName); }
		if(reportsPath != null) { auditCtx.details.put(AuditEntryNames.REPORTS_PATH,reportsPath); }
		try {
			request.session.environmentRegistry.update(name, desc, path, hostName, reportsPath, Version.getReleaseVersion(),false);
			auditCtx.commit(true);
		}
		finally {
			if(!auditCtx.committed()) { auditCtx.commit(false); }
			// The lock is released after the audit outcome has been committed, whether or not the
			// update succeeded.
			releaseLock(l);
		}
	}
	
	/**
	 * Construct the environment skeleton in the content location identified by the path property.
	 * If files or directories currently exist in that location, they will be deleted.
	 * @throws IllegalStateException if any part of the initialization fails.  The implementation
	 * will abort on the first failure
	 */
	public void initializeWorkingEnvironment(MidtierRequestContext request) throws ForecastingLockException {
		assertProject(request,false); // can not let the user reinitialize a using context
		assertEnvironment(request, true); 
		EnvironmentContext env = request.session.environment;
		HierarchalLock l = lockEnvironment(request,env.name); // this will deny access to the environment until it is fully initialized
		try {
			// clear the directory tree if any content already exists in the environment's file system structure
			MVAFileSystemUtility.deleteDirectoryTree(request.session.server.fileHandler,env.path); 
			request.session.server.fileHandler.mkdirs(env.path);
			// recreate the subdirectories required to house the various types of environment content
			// the directory tree will determine the repository contents during registry refresh, so
			// these directories must exist
			try {
				request.session.server.fileHandler.mkdir(PathUtility.extendPath(env.path,"Projects",null,true));
				request.session.server.fileHandler.mkdir(PathUtility.extendPath(env.path,"DataSpecifications",null,true));
				request.session.server.fileHandler.mkdir(PathUtility.extendPath(env.path,"Config",null,true));
				request.session.server.fileHandler.mkdir(PathUtility.extendPath(env.path,"Libraries",null,true));
			}
			catch(Throwable t) {
				// it is possible that some of the lower-level file system support implementations will throw -- we need to catch anything
				// and allow the operation to fail as gracefully as possible, but the end result has to be some form of exception back to the client.
				throw new IllegalStateException("Failed to create environment skeleton at " + env.path + ".",t);
			}
		}
		finally {
			releaseLock(l);
		}
	}
	
	/** 
	 * Manage the editable properties of an existing environment -- at the moment, this is the description and the reports path.
	 */
	public void setEnvironmentProperties(MidtierRequestContext request, String name, String desc, String reportsPath) throws ForecastingLockException {
		HierarchalLock l = lockEnvironment(request, name);
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.ENVIRONMENT,name,AuditAction.UPDATE);
		auditCtx.details.put(AuditEntryNames.DESCRIPTION,desc);
		auditCtx.details.put(AuditEntryNames.REPORTS_PATH,reportsPath);
		try {
			// The reports path is trimmed before storing. A null or blank value is recorded as
			// reports being disabled, while the audit keeps the untrimmed value given by the
			// caller.
			if(reportsPath != null) { reportsPath = reportsPath.trim(); }
			auditCtx.details.put(AuditEntryNames.DISABLE_REPORTS,reportsPath == null || reportsPath.length() == 0);
			request.session.environmentRegistry.update(name,desc,null,null,reportsPath, null,true);
			auditCtx.commit(true);
		}
		finally {
			if(!auditCtx.committed()) { auditCtx.commit(false); }
			releaseLock(l);
		}	}
	
	public void deleteEnvironmentWorkFile(MidtierRequestContext request, String filename) {
		assertEnvironment(request,true);
		// Only names that stay under the environment's work directory are accepted, so the delete
		// cannot reach outside it.
		if(!isRelativeToBase(filename)) { throw new IllegalArgumentException("Invalid work file name: " + filename); }
		String fullpath = PathUtility.extendPath(EnvironmentLayout.getWorkBaseLocation(request.session.environment.path),filename,null,false);
		request.session.server.fileHandler.delete(fullpath);
	}

	private static boolean isRelativeToBase(String filename) {
		// Null or empty names are never treated as relative.
		if(filename == null || filename.length() == 0) { return false; }
		// Names starting with "/" or "\" are rejected. So is any name whose second character is
		// ':', as in "C:x".
		if(filename.startsWith("/") || filename.startsWith("\\") || (filename.length() > 1 && filename.charAt(1) == ':')) { return false; }
		// Each path segment is checked after trimming, so "a/../b" and "a/ .. /b" are both
		// rejected, while "a/b.txt" passes. Both slash styles split segments.
		for(String segment : filename.split("[/\\\\]")) {
			if("..".equals(segment.trim())) { return false; }
		}
		return true;
	}

	/**
	 * Delete all unreferenced environment content from the environment.
	 * Unreferenced content is project or data specification content in the 
	 * content directory which has no corresponding entry in the associated registry.
	 * This operation is intended to be used by administrators to purge the 
	 * environment of abandoned content.
	 */
	public void purgeUnregisteredContent(MidtierRequestContext request) throws ForecastingLockException {
		assertEnvironment(request, true);
		HierarchalLock l = lockEnvironment(request, request.session.environment.name); // lock the environment -- prevent MVA Clients from opening within environment
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.ENVIRONMENT,request.session.environment.name,AuditAction.PURGE);
		try {
			String[] projects = midtier.services.project.getUnregisteredProjects(request);
			// The counts and indexed names of unregistered items are recorded before any deletion
			// is attempted.
			auditCtx.details.put(AuditEntryNames.PROJECT_COUNT, projects.length);
			String[] dataspecs = midtier.services.dataSpecification.getUnregisteredDataSpecifications(request);
			auditCtx.details.put(AuditEntryNames.DATA_SPECIFICATION_COUNT, dataspecs.length);
			// project paths come first, followed by data specification paths
			String[] paths = new String[projects.length+dataspecs.length];
			for(int i = 0; i < projects.length; ++i) {
				paths[i] = EnvironmentLayout.getDefaultProjectLocation(request.session.environment.path,projects[i]);
				auditCtx.details.put(AuditEntryNames.PROJECT_INDEX_PREFIX + i, projects[i]);
			}
			for(int i = 0; i < dataspecs.length; ++i) {
				paths[projects.length+i] = EnvironmentLayout.getDefaultDataSpecificationLocation(request.session.environment.path,dataspecs[i]);
				auditCtx.details.put(AuditEntryNames.DATA_SPECIFICATION_INDEX_PREFIX + i, dataspecs[i]);
			}
			for(int i = 0; i < paths.length; ++i) {
				// paths holds the projects first and then the data specifications, so a negative
				// dsIndex selects a project. For example, with 2 projects and 3 data
				// specifications, paths has 5 entries, and i=3 gives dsIndex 1, which is
				// dataspecs[1].
				int dsIndex = i - projects.length;
				AuditContext auditCtx2 = request.startAuditEvent(
						dsIndex < 0 ? AuditEntity.PROJECT : AuditEntity.DATA_SPECIFICATION,
						AuditContext.formatEntityName(request.session.environment.name, dsIndex < 0 ? projects[i] : dataspecs[dsIndex]),
						AuditAction.DESTROY);
				auditCtx2.details.put(AuditEntryNames.REGISTERED,false);
				// A failed delete is logged and recorded as a failed DESTROY event for that item
				// only. The loop continues, and the outer PURGE event is still committed as
				// successful.
				try {
					MVAFileSystemUtility.deleteDirectoryTree(request.session.server.fileHandler,paths[i]);
					auditCtx2.commit(true);
				}
				catch(Exception e) {
					logger.warn("Failed to delete directory: " + paths[i],e);
				}
				finally {
					if(!auditCtx2.committed()) { auditCtx2.commit(false); }
				}
			}
			auditCtx.commit(true);
		}
		finally {
			if(!auditCtx.committed()) { auditCtx.commit(false); }
			releaseLock(l);
		}
	}

	/**
	 * Delete all of the files under the current environment's content path and then remove the environment
	 * from the registry.  After this operation, there is no working environment.
	 */
	public void deleteWorkingEnvironment(MidtierRequestContext request) throws ForecastingLockException {
		assertProject(request,false); // can not let the user delete a using context
		assertEnvironment(request, true);
		EnvironmentContext env = request.session.environment;
		HierarchalLock l = lockEnvironment(request,env.name); // this will deny access to the environment until it is deleted
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.ENVIRONMENT,request.session.environment.name,AuditAction.DESTROY);
		try {
			// clear the directory tree if any content already exists in the environment's file system structure
			try {
				MVAFileSystemUtility.deleteDirectoryTree(request.session.server.fileHandler,request.session.environment.path);
			}
			catch(Exception e) {
				logger.warn("Can not delete environment directory",e);
			}
			request.session.environmentRegistry.delete(env.name);
			auditCtx.commit(true);
		}
		finally {
			if(!auditCtx.committed()) { auditCtx.commit(false); }
			releaseLock(l);
		}
		// The working environment is cleared only after the registry delete and the audit commit
		// succeed. If the lock or the delete throws, it remains set.
		request.session.environment = null;
	}

	/** 
	 * Update the name of an existing environment.  If the updated name will match the name of an existing
	 * environment, the operation will fail.
	 */
	public void renameEnvironment(MidtierRequestContext request, String name, String newName) throws ForecastingLockException {
		assertProject(request,false);
		// acquire locks for both the current environment name and the new environment name
		HierarchalLock l1 = lockEnvironment(request,newName);
		HierarchalLock l2;
		try {
			l2 = lockEnvironment(request,name);
		} catch (ForecastingLockException ex) {
			releaseLock(l1);
			throw ex;
		}
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.ENVIRONMENT,name,AuditAction.RENAME);
		auditCtx.details.put(AuditEntryNames.NEW_NAME,newName);
		try {
			request.session.environmentRegistry.rename(name,newName);
			auditCtx.commit(true);
			// The check runs after the registry rename has succeeded. The session context is
			// rebuilt with the new name but keeps the same content path.
			if(request.session.isCurrentEnvironment(name)) {
				// after the renaming action, we must reconstruct the environment context to reference the
				// new name so that any subsequent updates to the registry can be applied to the environment
				request.session.environment = new EnvironmentContext(newName,request.session.environment.path);
				// refresh the project and data specification registries so that their current view of the environment
				// is consistent with the new name
				EnvironmentDescription ed = request.session.environmentRegistry.describe(newName,false,null);
				request.session.projectRegistry.refreshEnvironment(ed);
				request.session.dataSpecificationRegistry.refreshEnvironment(ed);
			}
		}
		finally {
			if(!auditCtx.committed()) { auditCtx.commit(false); }
			releaseLock(l2);
			releaseLock(l1);
		}
	}
	
	/**
	 * Remove the current environment from the registry of available environments.  In desktop mode, all projects
	 * and data specifications are also removed from their registries.  Once this action is completed, there is no
	 * working environment.
	 */
	public void unregisterWorkingEnvironment(MidtierRequestContext request) throws ForecastingLockException {
		assertProject(request,false);
		assertEnvironment(request, true);
		EnvironmentContext env = request.session.environment;
		HierarchalLock l = lockEnvironment(request,env.name); // this will deny access to the environment until it is unregistered
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.ENVIRONMENT,env.name,AuditAction.UNREGISTER);
		try {
			// In desktop mode, only the project and data specification registry entries are
			// removed, not their files. They are removed before the environment entry itself.
			if(this.midtier.desktopMode) {
				ProjectDescription[] pds = midtier.services.project.getProjectDescriptions(request, true);
				for(ProjectDescription pd : pds) { request.session.projectRegistry.delete(pd.getName()); }
				DataSpecificationDescription[] dsds = midtier.services.dataSpecification.getDataSpecificationDescriptions(request, true);
				for(DataSpecificationDescription dsd : dsds) { request.session.dataSpecificationRegistry.delete(dsd.getName()); }
			}
			request.session.environmentRegistry.delete(env.name);
			auditCtx.commit(true);
		}
		finally {
			if(!auditCtx.committed()) { auditCtx.commit(false); }
			releaseLock(l);
		}
		// The working environment is cleared only after the registry delete succeeds.
		request.session.environment = null;
	}

	/**
	 * Return the set of locks currently held on a specific environment in the environment registry.
	 * @param name environment name, or null if the current working environment (if available) is to be used the reference environment
	 * @return a Map that maps the name of the entity (e.g. a project) to the associated lock
	 */
	public Map<String,HierarchalLock> getEnvironmentLocks(MidtierRequestContext request, String name) {
		if(name == null) {
			assertEnvironment(request, true);
			name = request.session.environment.name;
		}
		Set<HierarchalLock> set = midtier.lockManager.getEnvironmentLocks(name);
		Map<String,HierarchalLock> map = new HashMap<String,HierarchalLock>();
		for(HierarchalLock lock : set) {
			// A lock whose location has fewer than 2 elements is keyed "*". Otherwise it is keyed
			// by location[1]. Locks sharing the same location[1] overwrite each other, and which
			// one survives depends on the set's iteration order.
			map.put(lock.location.length < 2 ? "*" : lock.location[1],lock);
		}
		return map;
	}

	/**
	 * Store the results of the query on the server of the current working environment.
	 * @param query user-defined WHERE clause to be included on the report request
	 * @param applyFormats if true, apply the default formats to the result set
	 * @return the result returned by the server
	 */
	public String storeQueryResults(MidtierRequestContext request, String query, boolean applyFormats) {
		assertEnvironment(request, true);
		return request.session.server.storeQueryResults(query, applyFormats);
	}

	/**
	 * Updates the environment shutdown script.
	 * @param code the raw SAS code, with line terminators.
	 */
	public void storeShutdownCode(MidtierRequestContext request, String code) throws ForecastingLockException {
		assertEnvironment(request, true);
		HierarchalLock l = lockEnvironment(request,request.session.environment.name); // lock the environment -- no other updates to the environment will be allowed
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.ENVIRONMENT,request.session.environment.name,AuditAction.UPDATE);
		auditCtx.details.put(AuditEntryNames.ACTION,"storeShutdownCode");
		try {
			// The stored script is not executed here. It takes effect the next time the
			// environment is opened or its scripts are refreshed.
			storeAutoexecScript(request,"shutdown.sas",code);
			auditCtx.commit(true);
		}
		finally {
			if(!auditCtx.committed()) { auditCtx.commit(false); }
			releaseLock(l);
		}
	}

	/**
	 * Updates the environment startup script.
	 * @param code the raw SAS code, with line terminators.
	 */
	public void storeStartupCode(MidtierRequestContext request, String code) throws ForecastingLockException {
		assertEnvironment(request, true);
		HierarchalLock l = lockEnvironment(request,request.session.environment.name); // lock the environment -- no other updates to the environment will be allowed
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.ENVIRONMENT,request.session.environment.name,AuditAction.UPDATE);
		auditCtx.details.put(AuditEntryNames.ACTION,"storeStartupCode");
		try {
			// As with the shutdown script, the new startup code runs only at the next open or
			// script refresh.
			storeAutoexecScript(request,"startup.sas",code);
			auditCtx.commit(true);
		}
		finally {
			if(!auditCtx.committed()) { auditCtx.commit(false); }
			releaseLock(l);
		}
	}
	
	/**
	 * Re-execute the startup and shutdown scripts for the current environment.  Any existing library assignments are
	 * dropped and re-declared.
	 * @param refreshLibraries true if libraries should be refreshed, false otherwise
	 * @param refreshScripts true if the startup/shutdown scripts should be run again, false otherwise
	 */
	public void refreshEnvironment(MidtierRequestContext request, boolean refreshLibraries, boolean refreshScripts) {
		assertEnvironment(request, true);
		assertProject(request,false);
		// Close and open use the same flags, so whatever is torn down is also rebuilt.
		closeEnvironment(request,refreshLibraries,refreshScripts);
		openEnvironment(request,refreshLibraries,refreshScripts);
	}
	
	private void openEnvironment(MidtierRequestContext request, boolean doLibraries, boolean doScripts) {
		if(doScripts) { 
			submitScript(request,"startup.sas",loadStartupCode(request)); 
			// The shutdown code is captured when the environment opens. closeEnvironment runs this
			// copy, so a shutdown.sas saved later by storeShutdownCode only takes effect after the
			// next open or script refresh.
			request.session.shutdownCode = loadShutdownCode(request);
		}
		if(doLibraries) {
			request.session.libraryManager = new LibraryManager(request,
					this.midtier.options.enableManualMetadataLibraries, 
					this.midtier.options.enableAutomaticEnvironmentLibraries,
					this.midtier.options.enableConfiguredEnvironmentLibraries);
			// This comment header is submitted ahead of the eager library definitions so they can
			// be identified in the log.
			request.session.server.codeHandler.submit(SasComment.getMajor("Eager library assignments for environment " + request.session.environment.name));
			for(LibraryDescription ld : request.session.libraryManager.getLibraries(null)) {
				// Only EAGER libraries are defined when the environment opens.
				if(ld.assignment == LibraryDescription.AssignmentPolicy.EAGER) { request.session.libraryManager.defineLibrary(request,ld); }
			}
		}
	}
	
	private void closeEnvironment(MidtierRequestContext request, boolean doLibraries, boolean doScripts) {
		if(doLibraries) {
			// ensure that all library assignments are cleared
			for(LibraryDescription ld : request.session.libraryManager.getLibraries(null)) { request.session.libraryManager.clearLibrary(request,ld); }
		}
		if(doScripts) { submitScript(request,"shutdown.sas",request.session.shutdownCode); }
	}

	/**
	 * Update an environment-level library assignment.
	 * @param name current assignment name
	 * @param newName new assignment name, or null if the name is unchanged
	 * @param path path
	 * @param readonly true if the library assignment should be marked as read-only
	 * @throws ForecastingLockException if the environment can not be locked
	 */
	public void updateEnvironmentLibrary(MidtierRequestContext request, String name, String newName, String path, Boolean readonly) throws ForecastingLockException {
		assertEnvironment(request, true);
		assertProject(request,false);
		HierarchalLock l = lockEnvironment(request,request.session.environment.name); // lock the environment -- prevent MVA or other client sessions from opening
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.ENVIRONMENT,request.session.environment.name,AuditAction.UPDATE);
		auditCtx.details.put(AuditEntryNames.ACTION,"updateEnvironmentLibrary");
		// A rename is audited as an old/new value pair; otherwise only the name is recorded.
		auditCtx.details.put(AuditEntryNames.LIBRARY,newName == null ? name : new AuditContext.ModifiedValue(name,newName));
		try {
			request.session.libraryManager.updateEnvironmentLibrary(request,name, newName, path, readonly);
			auditCtx.commit(true);
		}
		finally {
			if(!auditCtx.committed()) { auditCtx.commit(false); }
			releaseLock(l);
		}
	}

	/**
	 * Create a new environment-level library assignment.
	 * @param name assignment name
	 * @param path path
	 * @param readonly true if the library assignment should be marked as read-only
	 * @throws ForecastingLockException if the environment can not be locked
	 */
	public void createEnvironmentLibrary(MidtierRequestContext request, String name, String path, boolean readonly) throws ForecastingLockException {
		assertEnvironment(request, true);
		assertProject(request,false);
		HierarchalLock l = lockEnvironment(request,request.session.environment.name); // lock the environment -- prevent MVA or other client sessions from opening
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.ENVIRONMENT,request.session.environment.name,AuditAction.UPDATE);
		auditCtx.details.put(AuditEntryNames.ACTION,"createEnvironmentLibrary");
		auditCtx.details.put(AuditEntryNames.LIBRARY,name);
		// The path is added to the audit only when one is given.
		if(path != null) {
			auditCtx.details.put(AuditEntryNames.PATH,path);
		}
		try {
			request.session.libraryManager.createEnvironmentLibrary(request,name,path,readonly);
			auditCtx.commit(true);
		}
		finally {
			if(!auditCtx.committed()) { auditCtx.commit(false); }
			releaseLock(l);
		}
	}
	
	/**
	 * Delete an environment-level library assignment.
	 * 
	 * @param name assignment name
	 * @throws ForecastingLockException if the environment can not be locked
	 */
	public void deleteEnvironmentLibrary(MidtierRequestContext request, String name) throws ForecastingLockException {
		assertEnvironment(request, true);
		assertProject(request,false);
		HierarchalLock l = lockEnvironment(request,request.session.environment.name); // lock the environment -- prevent MVA or other client sessions from opening
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.ENVIRONMENT,request.session.environment.name,AuditAction.UPDATE);
		auditCtx.details.put(AuditEntryNames.ACTION,"deleteEnvironmentLibrary");
		auditCtx.details.put(AuditEntryNames.LIBRARY,name);
		try {
			request.session.libraryManager.deleteEnvironmentLibrary(request,name);
			auditCtx.commit(true);
		}
		finally {
			if(!auditCtx.committed()) { auditCtx.commit(false); }
			releaseLock(l);
		}
	}


	/**
	 * Stores the list of eagerly assigned library names using the EagerLibraryHelper.
	 * @see EagerLibraryHelper#storeEagerLibraryNames(MidtierRequestContext, Set)
	 * 
	 * @param names the set of libraries to always eagerly assign.
	 * @throws ForecastingLockException if not able to lock the environment
	 */
	public void storeEagerLibraryNames(MidtierRequestContext request, Set<String> names) throws ForecastingLockException {
		assertEnvironment(request, true);
		assertProject(request,false);
		HierarchalLock l = lockEnvironment(request,request.session.environment.name); // lock the environment -- prevent MVA or other client sessions from opening
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.ENVIRONMENT,request.session.environment.name,AuditAction.UPDATE);
		auditCtx.details.put(AuditEntryNames.ACTION,"storeEagerLibraryNames");
		try {
			// The environment lock is held while the eager library names are written, so no other
			// client session can open the environment meanwhile.
			EagerLibraryHelper.storeEagerLibraryNames(request,names);
			auditCtx.commit(true);
		}
		finally {
			if(!auditCtx.committed()) { auditCtx.commit(false); }
			releaseLock(l);
		}
	}
	
	/**
	 * Loads the list of eagerly assigned libraries using the EagerLibraryHelper.
	 * @see EagerLibraryHelper#loadEagerLibraryNames(MidtierRequestContext)
	 * 
	 * @return libnames that should always be eagerly assigned
	 */
	public Set<String> loadEagerLibraryNames(MidtierRequestContext request) {
		assertEnvironment(request, true);
		return EagerLibraryHelper.loadEagerLibraryNames(request);
	}
}
