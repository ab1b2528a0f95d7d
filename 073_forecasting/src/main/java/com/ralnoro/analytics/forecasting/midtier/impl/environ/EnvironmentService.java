/*
 * Manages forecasting working environments for a request's session. It looks up environment
 * descriptions from metadata, switches the session between environments, and creates, updates,
 * renames, unregisters, purges and deletes them. Switching reuses the session's server connection
 * when the new environment is on the same host; otherwise it opens and validates a new one. It
 * then runs the environment's optional startup script and library assignments, while closing runs
 * the optional shutdown script before any connection is destroyed. Create, update, purge, delete,
 * rename and unregister hold a hierarchical lock on the environment name and an audit event,
 * committed as failed in a finally block unless already committed as successful. The session holds
 * the shared state (environment, server, project and processors) these methods read and reset.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.environ;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingLicenseException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingVersionException;
import com.ralnoro.analytics.forecasting.client.api.LogicalWorkspaceServerDescription;
import com.ralnoro.analytics.forecasting.client.api.ProjectStatus;
import com.ralnoro.analytics.forecasting.client.api.locks.ForecastingLockException;
import com.ralnoro.analytics.forecasting.client.impl.EnvironmentContext;
import com.ralnoro.analytics.forecasting.client.impl.EnvironmentLayout;
import com.ralnoro.analytics.forecasting.client.impl.SasComment;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditAction;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditContext;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditEntity;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditEntryNames;
import com.ralnoro.analytics.forecasting.midtier.impl.library.LibraryDescription;
import com.ralnoro.analytics.forecasting.midtier.impl.library.LibraryManager;
import com.ralnoro.analytics.forecasting.midtier.impl.metadata.BrowseMetadataUtility;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.forecasting.midtier.impl.server.ServerContext;
import com.ralnoro.analytics.forecasting.midtier.impl.server.validate.ValidationReport;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The EnvironmentService class is used to perform actions specific to a working
 * environment, such as opening and closing it, creating, renaming and deleting it,
 * etc. This can be thought of as a representation for the working environment
 * connection.
 */
public class EnvironmentService extends MidtierService
{
   /**
    * Shared by all instances; timing and progress messages are built only when the matching log
    * level is enabled, to avoid string work otherwise.
    */
   private static Logger logger = Logger.getLogger(EnvironmentService.class);

   public EnvironmentService(MidtierContext midtier)
   {
      super(midtier);
   }

   // INFO ABOUT ALL ENVIRONMENTS

   /**
    * Gets the environment description descriptions for a specific environment
    * or the current environment
    */
   public EnvironmentDescription getEnvironmentDescription(MidtierRequestContext request, String name, boolean trusted)
   {
      // A null name means the session's current environment; with no current environment there is
      // nothing to describe, so null is returned rather than an error.
      if (name == null)
      {
         if (request.session.environment == null) return null;
         name = request.session.environment.name;
      }
      try
      {
         long start = System.currentTimeMillis();
         // The trusted flag selects which metadata interface the session hands out, so the same
         // lookup serves both user-visible and trusted checks (createEnvironment uses the trusted
         // one to test for an existing name).
         EnvironmentDescription ed = BrowseMetadataUtility.getEnvironmentDescription(request.session.getMetadataServerInterface(trusted), name, false);
         // Elapsed milliseconds are divided by 1000.0 to log seconds as a decimal, e.g. 1250 ms is
         // logged as 1.25 seconds.
         if (logger.isDebugEnabled() && ed != null) logger.debug("Description for environment " + ed.getName() + " fetched in " + ((System.currentTimeMillis() - start)/1000.0) + " seconds");
         return ed;
      }
      catch (ServiceException ex)
      {
         // Checked metadata and remote failures are rethrown unchecked, so callers see an
         // IllegalStateException carrying the original cause instead of a declared exception.
         throw new IllegalStateException(ex);
      }
      catch (RemoteException ex)
      {
         throw new IllegalStateException(ex);
      }
   }

   /**
    * Gets the environment description descriptions for all defined environments
    */
   public EnvironmentDescription[] getEnvironmentDescriptions(MidtierRequestContext request, boolean trusted)
   {
      try
      {
         long start = System.currentTimeMillis();
         Collection<EnvironmentDescription> environments =
            BrowseMetadataUtility.getEnvironmentDescriptions(request.session.getMetadataServerInterface(trusted), false);
         // The zero-length array only supplies the element type; toArray allocates an array sized
         // to the collection, so an empty collection yields an empty array, not null.
         EnvironmentDescription[] ed = environments.toArray(new EnvironmentDescription[0]);
         if (logger.isDebugEnabled()) logger.debug("Descriptions for all environments fetched in " + ((System.currentTimeMillis() - start)/1000.0) + " seconds");
         return ed;
      }
      catch (ServiceException ex)
      {
         throw new IllegalStateException(ex);
      }
      catch (RemoteException ex)
      {
         throw new IllegalStateException(ex);
      }
   }

   // SPECIFICS ABOUT THE CURRENT ENVIRONMENT

   /**
    * Close the current working environment
    * @param closeServerConnection Whether to close the server connection
    */
   public void close(MidtierRequestContext request, boolean closeServerConnection)
   {
      // With no open environment there is nothing to close, so the shutdown script, audit event
      // and server teardown are all skipped; setWorkingEnvironment relies on this when a server
      // exists without an environment.
      if (request.session.environment == null) return;

      assertProject(request, false);
      if (logger.isInfoEnabled()) logger.info("Closing working environment \"" + request.session.environment.name + "\"");
      AuditContext auditCtx = request.startAuditEvent
               (AuditEntity.ENVIRONMENT, request.session.environment.name, AuditAction.CLOSE);
      // REUSE_SESSION is recorded as the inverse of the flag, so keeping the connection open is
      // audited as true.
      auditCtx.details.put(AuditEntryNames.REUSE_SESSION, ! closeServerConnection);
      try
      {
         if (! closeServerConnection)
         {
            //clear all libnames so that they can be reassigned to a different environment if requested
            Collection<LibraryDescription> libs = request.session.libraryManager.getEnvironmentLibraries();
            StringBuilder sb = new StringBuilder();
            // Builds one clear statement per environment library followed by a run statement; for
            // libraries A and B the submitted text is "libname A clear;\nlibname B
            // clear;\nrun;\n". An empty library list submits just the run statement.
            for (LibraryDescription ld : libs) sb.append("libname " + ld.name + " clear;\n");
            sb.append("run;\n");
            request.session.codeManager.submitSASCode(request, sb.toString(), true, true);
         }
         // The shutdown script runs before the server is destroyed so it still has a live
         // connection, and before session.environment is cleared because the script path is
         // derived from it.
         executeAutoexecScript(request, "shutdown.sas");
         if (closeServerConnection) request.session.server.destroy();
         
         auditCtx.commit(true);
      }
      finally
      {
         // Reached with an uncommitted event only when something above threw, so the close is
         // audited as failed and the exception still propagates.
         if (! auditCtx.committed()) auditCtx.commit(false);
      }
      // These resets run only after the try block completes normally; if closing throws, the
      // session keeps its environment, server and project fields unchanged.
      if (closeServerConnection) request.session.server = null;
      request.session.environment = null;
      request.session.project = null;
      request.session.dataSpecification = null;
      request.session.filterProcessor = null;
      request.session.overrideProcessor = null;
   }

   /**
    * Sets the working environment
    * @param name Name of the new working environment
    * @return Whether the operation was successful
    * @throws ForecastingVersionException Version invalid on the specified grid host
    * @throws ForecastingLicenseException No valid license available on the specified grid host
    */
   public boolean setWorkingEnvironment
      (MidtierRequestContext request, String name) throws ForecastingVersionException, ForecastingLicenseException
   {
      assertProject(request, false);
      if (logger.isInfoEnabled()) logger.info("Setting the working environment to \"" + name + "\"");

      // The name comparison ignores case, so asking for the current environment under different
      // capitalisation returns true without reconnecting or rerunning scripts.
      if (request.session.environment != null &&
          name.equalsIgnoreCase(request.session.environment.name))
      {
         logger.info("Requested environment is already the current environment -- aborting");
         return true;
      }

      EnvironmentDescription ed = getEnvironmentDescription(request, name, false);
      if (ed == null) throw new IllegalArgumentException("Environment " + name + " does not exist or is not visible to the user");
      // A new connection is needed when there is no server or the current server's name differs,
      // ignoring case, from the environment's host; otherwise the existing connection is reused
      // and only the old environment is closed.
      if (request.session.server == null || ! request.session.server.description.name.equalsIgnoreCase(ed.getHostName()))
      {
         if (logger.isInfoEnabled()) logger.info("Establishing a new connection to server \"" + ed.getHostName() + "\"");
         ServerContext sc = null;
         AuditContext auditCtx = request.startAuditEvent
            (AuditEntity.ENVIRONMENT, ed.getName(), AuditAction.OPEN);
         try
         {
            sc = connect(request, ed.getHostName());
            if (sc == null)
            {
               if (logger.isInfoEnabled()) logger.info("Aborting connection to \"" + ed.getHostName() + "\" -- no valid credentials");
               // Returning here leaves the audit uncommitted, so the finally block records the
               // open as failed, and the session's previous environment and server stay untouched.
               return false;
            }
            ValidationReport report = midtier.serverValidator.validateServer(sc);
            if (report.versionFailures > 0)
            {
               // The rejected connection is destroyed before the first version exception is
               // thrown, since sc was never stored in the session and nothing else would release
               // it.
               sc.destroy();
               throw report.generateVersionExceptions()[0];
            }
            auditCtx.commit(true);
         }
         finally
         {
            if (! auditCtx.committed()) auditCtx.commit(false);
         }

         // The old environment is closed only after the new connection has validated. close sets
         // session.server to null, so the new context must be assigned after it. A server left
         // without an environment, which close skips, is destroyed here.
         close(request, true);
         if (request.session.server != null) request.session.server.destroy();
         request.session.server = sc;
      }
      else
      {
         if (logger.isInfoEnabled()) logger.info("Re-using existing connection to server \"" + ed.getHostName() + "\"");
         // Passing false keeps the connection and clears the old environment's libnames so the new
         // environment can reassign them.
         close(request, false);
      }

      // Set before the startup script and LibraryManager are created, because both derive their
      // paths from the session's current environment.
      request.session.environment = new EnvironmentContext(ed.getName(), ed.getContentPath());

      executeAutoexecScript(request, "startup.sas");

      request.session.libraryManager =
         new LibraryManager(request,
                             midtier.options.enableManualMetadataLibraries,
                             midtier.options.enableAutomaticEnvironmentLibraries,
                             midtier.options.enableConfiguredEnvironmentLibraries);

      String path = EnvironmentLayout.getConfigurationBaseLocation(request.session.environment.path);
      // autolibs.config is optional; when present a heading comment is submitted first, then each
      // whitespace-separated token is uppercased and defined as a library, e.g. "sales hist"
      // defines SALES and HIST.
      if (midtier.services.file.pathExists(request, path, "autolibs.config"))
      {
         if (logger.isInfoEnabled()) logger.info("Loading auto-assign library list autolibs.config at " + path);
         midtier.services.code.submitCode
               (request, 
                SasComment.getMajor("Automatic library assignments for environment " + name),
                true, false);
         String contents = midtier.services.file.getTextContents
               (request, PathUtility.extendPath(path, "autolibs.config", null, false), MVAFileResourceType.FILESYSTEM, null);
         for (String libname : contents.split("\\s+"))
         {
            libname = libname.toUpperCase();
            // Only libraries for which defineLibrary reports true are logged; other tokens are
            // passed over silently.
            if (request.session.libraryManager.defineLibrary(request, libname))
            {
               logger.info("Requested immediate assignment of library " + libname);
            }
         }
      }
      // Any project state belongs to the previous environment, so it is cleared after a successful
      // switch, matching what close resets.
      request.session.project = null;
      request.session.dataSpecification = null;
      request.session.filterProcessor = null;
      request.session.overrideProcessor = null;
      return true;
   }

   private void executeAutoexecScript(MidtierRequestContext request, String file)
   {
      // The global option turns off both startup and shutdown scripts, and a missing script file
      // is skipped without error.
      if (! midtier.options.enableEnvironmentAutoexec) return;

      String path = EnvironmentLayout.getConfigurationBaseLocation(request.session.environment.path);
      if (midtier.services.file.pathExists(request, path, file))
      {
         if (logger.isInfoEnabled()) logger.info("Executing script " + file + " at " + path);
         StringBuilder sb = new StringBuilder();
         // A heading comment naming the script is prepended so the submitted code can be told
         // apart from other submissions.
         sb.append(SasComment.getMajor(file));
         sb.append(midtier.services.file.getTextContents
               (request, PathUtility.extendPath(path, file, null, false), MVAFileResourceType.FILESYSTEM, null));
         midtier.services.code.submitCode(request, sb.toString(), true, false);
      }
   }

   /**
    * Opens a workspace connection to the given server; returns null when
    * the user has no credentials for the server's domain.
    */
   private ServerContext connect(MidtierRequestContext request, String name)
   {
      try
      {
         // A status is posted before connecting and a second one in the finally block, so the
         // second is posted whether the connection succeeds, returns null or throws.
         midtier.services.change.post(request, new ProjectStatus("", 5, 2));
         
         LogicalWorkspaceServerDescription desc = request.session.userJPSContext.manager.
               getLogicalWorkspaceServerDescription(name);
         WorkspaceServiceInterface workspace = null;
         try
         {
            workspace = midtier.platformBridge.createWorkspaceConnection(name);
         }
         catch (MissingIdentityForDomainException ex)
         {
            // A missing identity for the host's domain is not an error here; null tells
            // setWorkingEnvironment to abandon the switch and return false.
            return null;
         }
         ServerContext sc = new ServerContext(desc, workspace);
         return sc;
      }
      finally
      {
         midtier.services.change.post(request, new ProjectStatus("", 0));
      }
   }

   // ACTIONS ON ANY ENVIRONMENT

   /**
    * Creates a new environment with the given name
    */
   public void createEnvironment
      (MidtierRequestContext request, String name, String desc, String path, String hostName, String reportsPath) throws ForecastingLockException
   {
      // The existence check uses the trusted metadata view, so a name that exists but is hidden
      // from the user still blocks creation. It runs before the lock is taken.
      if (getEnvironmentDescription(request, name, true) != null)
      {
         throw new IllegalArgumentException("Environment " + name + " already exists.");
      }
      
      // The lock is taken before the audit event so a lock failure throws without recording an
      // event; the finally block releases it after the audit is finalised.
      HierarchalLock l = lockEnvironment(request, name);
      AuditContext auditCtx = request.startAuditEvent(AuditEntity.ENVIRONMENT, name, AuditAction.CREATE);
      auditCtx.details.put(AuditEntryNames.DESCRIPTION, desc);
      auditCtx.details.put(AuditEntryNames.PATH, path);
      auditCtx.details.put(AuditEntryNames.HOST_NAME, hostName);
      auditCtx.details.put(AuditEntryNames.REPORTS_PATH, reportsPath);
      try
      {
         // The fixed string and the false flag are passed as given on every create, while
         // setEnvironmentProperties passes null and true for the same two arguments.
         request.session.trustedJPSContext.manager.updateEnvironment(name, desc, path, hostName, reportsPath, "4.1", false);
         auditCtx.commit(true);
      }
      finally
      {
         if (!auditCtx.committed()) auditCtx.commit(false);
         releaseLock(l);
      }
   }

   /**
    * Updates the description and reports path of the given environment; an empty
    * reports path disables reports and clears the reports folder
    */
   public void setEnvironmentProperties(MidtierRequestContext request, String name, String desc, String reportsPath) throws ForecastingLockException
   {
      HierarchalLock l = lockEnvironment(request, name);
      AuditContext auditCtx = request.startAuditEvent(AuditEntity.ENVIRONMENT, name, AuditAction.UPDATE);
      auditCtx.details.put(AuditEntryNames.DESCRIPTION, desc);
      auditCtx.details.put(AuditEntryNames.REPORTS_PATH, reportsPath);
      try
      {
         // A null reports path leaves reports as they are; a blank or whitespace-only path, e.g. "
         // ", disables them, passes null as the reports path and then clears the reports folder.
         boolean disableReports = reportsPath == null ? false : reportsPath.trim().length() == 0;
         auditCtx.details.put(AuditEntryNames.DISABLE_REPORTS, disableReports);
         request.session.trustedJPSContext.manager.updateEnvironment(name, desc, null, null, disableReports ? null : reportsPath, null, true);
         if (disableReports) request.session.trustedJPSContext.manager.clearReportsFolder(name);
         // The user's metadata view is refreshed after the trusted update so the session sees the
         // new description and reports path.
         request.session.userJPSContext.manager.refreshMetadata(name, null, null);
         auditCtx.commit(true);
      }
      finally
      {
         if (!auditCtx.committed()) auditCtx.commit(false);
         releaseLock(l);
      }
   }

   /**
    * Delete a file from the work folder in the current environment.
    * @param filename Name of the file within the work folder.
    */
   public void deleteEnvironmentWorkFile(MidtierRequestContext request, String filename)
   {
      assertEnvironment(request, true);
      // The name is checked before any deletion so a relative name cannot climb out of the work
      // folder through a parent segment.
      if (! isWithinFolder(filename))
      {
         throw new IllegalArgumentException("File " + filename + " is not within the work folder");
      }
      request.session.server.workspaceHelper.deletePath
         (EnvironmentLayout.getWorkBaseLocation(request.session.environment.path), filename);
   }

   /**
    * Whether the given relative name stays within the folder it is resolved against.
    */
   private static boolean isWithinFolder(String filename)
   {
      if (filename == null) return false;
      // Splits on both forward and back slashes and rejects any segment that trims to "..", so
      // "a/../b" and "a\\ ..\\b" fail while "a/b" passes; null is also rejected.
      for (String segment : filename.split("[/\\\\]"))
      {
         if (segment.trim().equals("..")) return false;
      }
      return true;
   }

   /**
    * Get rid of all unregistered content within this environment, including
    * projects and data specifications.
    */
   public void purgeUnregisteredContent(MidtierRequestContext request) throws ForecastingLockException
   {
      assertEnvironment(request, true);
      HierarchalLock l = lockEnvironment(request, request.session.environment.name);
      AuditContext auditCtx = request.startAuditEvent
         (AuditEntity.ENVIRONMENT, request.session.environment.name, AuditAction.PURGE);
      try
      {
         String[] projects = midtier.services.project.getUnregisteredProjects(request);
         auditCtx.details.put(AuditEntryNames.PROJECT_COUNT, projects.length);
         String[] dataspecs = midtier.services.dataSpecification.getUnregisteredDataSpecifications(request);
         auditCtx.details.put(AuditEntryNames.DATA_SPECIFICATION_COUNT, dataspecs.length);
         
         // Projects fill the first projects.length slots and data specifications the rest, so one
         // loop can delete both kinds by index.
         String[] paths = new String[projects.length + dataspecs.length];
         for (int i = 0; i < projects.length; i++)
         {
            paths[i] = EnvironmentLayout.getDefaultProjectLocation(request.session.environment.path, projects[i]);
            auditCtx.details.put(AuditEntryNames.PROJECT_INDEX_PREFIX + i, projects[i]);
         }
   
         for (int i = 0; i < dataspecs.length; i++)
         {
            paths[projects.length + i] = EnvironmentLayout.getDefaultDataSpecificationLocation
               (request.session.environment.path, dataspecs[i]);
            auditCtx.details.put(AuditEntryNames.DATA_SPECIFICATION_INDEX_PREFIX + i, dataspecs[i]);
         }
         
         for (int i = 0; i < paths.length; i++)
         {
            // A negative dsIndex marks a project slot; with 2 projects and 3 data specifications,
            // i=3 gives dsIndex 1 and audits dataspecs[1].
            int dsIndex = i - projects.length;
            AuditContext auditCtx2 = request.startAuditEvent
               (dsIndex < 0 ? AuditEntity.PROJECT : AuditEntity.DATA_SPECIFICATION,
                AuditContext.formatEntityName(request.session.environment.name,
                                              dsIndex < 0 ? projects[i] : dataspecs[dsIndex]), 
                AuditAction.DESTROY);
            auditCtx2.details.put(AuditEntryNames.REGISTERED, false);
            try
            {
               request.session.server.workspaceHelper.deleteDirectory(paths[i]);
               auditCtx2.commit(true);
            }
            catch (Exception e)
            {
               // A failed deletion is logged and audited as failed for that item only; the loop
               // continues and the overall purge is still committed as successful.
               logger.warn("Failed to delete directory: " + paths[i], e);
            }
            finally
            {
               if (!auditCtx2.committed()) auditCtx2.commit(false);
            }
         }
         auditCtx.commit(true);
      }
      finally
      {
         if (!auditCtx.committed()) auditCtx.commit(false);
         releaseLock(l);
      }
   }

   /**
    * Delete the current working environment, both its directory and its
    * metadata definition, and clear it from the session.
    */
   public void deleteWorkingEnvironment(MidtierRequestContext request) throws ForecastingLockException
   {
      assertProject(request, false);
      assertEnvironment(request, true);
      // The context is captured before deletion so its name is still available after the session
      // field is reset.
      EnvironmentContext env = request.session.environment;
      HierarchalLock l = lockEnvironment(request, env.name);
      AuditContext auditCtx = request.startAuditEvent
         (AuditEntity.ENVIRONMENT, request.session.environment.name, AuditAction.DESTROY);
      try
      {
         // Directory deletion failures are logged and not rethrown, so the metadata definition is
         // removed even if files remain.
         try
         {
            request.session.server.workspaceHelper.deleteDirectory(request.session.environment.path);
         }
         catch (Exception e)
         {
            logger.warn("Can not delete environment directory", e);
         }
         request.session.trustedJPSContext.manager.deleteEnvironment(env.name);
         auditCtx.commit(true);
      }
      finally
      {
         if (!auditCtx.committed()) auditCtx.commit(false);
         releaseLock(l);
      }
      // Cleared only after the metadata deletion succeeds; if it throws, the session still points
      // at the environment.
      request.session.environment = null;
   }

   /**
    * Renames the environment and locks both old and new name of the environment for the time of renaming
    */
   public void renameEnvironment(MidtierRequestContext request, String name, String newName) throws ForecastingLockException
   {
      assertProject(request, false);

      //acquire locks on both source and target names before taking any action
      HierarchalLock l1 = lockEnvironment(request, newName);
      HierarchalLock l2;
      try
      {
         l2 = lockEnvironment(request, name);
      }
      catch (ForecastingLockException ex)
      {
         releaseLock(l1);
         throw ex;
      }
      AuditContext auditCtx = request.startAuditEvent(AuditEntity.ENVIRONMENT, name, AuditAction.RENAME);
      auditCtx.details.put(AuditEntryNames.NEW_NAME, newName);
      try
      {
         request.session.trustedJPSContext.manager.renameEnvironment(name, newName);
         auditCtx.commit(true);
         // The session's context is replaced only when the renamed environment is the current one,
         // keeping its path and changing only the name.
         if (request.session.isCurrentEnvironment(name))
         {
            request.session.environment = new EnvironmentContext
                  (newName, request.session.environment.path);
         }
      }
      finally
      {
         if (!auditCtx.committed()) auditCtx.commit(false);
         // Locks are released in the reverse of the order they were taken.
         releaseLock(l2);
         releaseLock(l1);
      }
   }

   /**
    * Removes an environment definition from metadata server while leaving
    * the environment in the file system.
    */
   public void unregisterEnvironment(MidtierRequestContext request, String name) throws ForecastingLockException
   {
      // Whether this is the current environment is decided before locking, and the project check
      // applies only in that case, so unregistering another environment needs no project state.
      boolean isWorkingEnvironment = request.session.isCurrentEnvironment(name);
      if (isWorkingEnvironment) assertProject(request, false);
      HierarchalLock l = lockEnvironment(request, name);
      AuditContext auditCtx = request.startAuditEvent(AuditEntity.ENVIRONMENT, name, AuditAction.UNREGISTER);
      try
      {
         request.session.trustedJPSContext.manager.deleteEnvironment(name);
         auditCtx.commit(true);
         if (isWorkingEnvironment) request.session.environment = null;
      }
      finally
      {
         if (!auditCtx.committed()) auditCtx.commit(false);
         releaseLock(l);
      }
   }

   /**
    * Obtains all locks that have been applied to assets within the given environment
    * (or the current one if no name is given), and stores them in a map (where keys are
    * the second lock location element, or "*" for the environment itself, and values are locks).
    */
   public Map<String, HierarchalLock> getEnvironmentLocks(MidtierRequestContext request, String name)
   {
      if (name == null)
      {
         assertEnvironment(request, true);
         name = request.session.environment.name;
      }
      Set<HierarchalLock> set = midtier.lockManager.getEnvironmentLocks(name);
      Map<String, HierarchalLock> map = new HashMap<String, HierarchalLock>();
      // Keys are the second lock location element, or "*" when the location has fewer than two
      // elements; locks sharing a key overwrite each other, so only one per key remains in the
      // map.
      for (HierarchalLock lock : set) map.put(lock.location.length<2 ? "*" : lock.location[1], lock);
      return map;
   }

   /**
    * Stores the results of the given query on the current server
    */
   public String storeQueryResults(MidtierRequestContext request, String query, boolean applyFormats)
   {
      // Requires a current environment so the session's server connection exists before delegating
      // the query to it.
      assertEnvironment(request, true);
      return request.session.server.storeQueryResults(query, applyFormats);
   }
}
