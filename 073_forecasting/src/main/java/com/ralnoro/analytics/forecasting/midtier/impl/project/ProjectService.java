/*
 * Manages the lifecycle of forecasting projects in the current environment: creating, opening,
 * closing, copying, renaming, registering, unregistering and deleting them, and persisting their
 * state, preferences, scripts and batch code. Project data lives in three places kept in step
 * here: a state bean under the project directory, a metadata registration updated through the
 * session's JPS managers, and a one-row SAS table holding the stage for batch code. Every mutating
 * operation follows the same order: check preconditions, take the project's HierarchalLock, start
 * an audit event, do the work, commit the audit as successful, and in finally commit it as failed
 * if needed and release the lock. Create and open are the exception: on success the lock moves
 * into session.project and stays held until closeCurrentProject releases it and clears
 * session.project.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.project;

import com.ralnoro.analytics.forecasting.client.api.DuplicateArchiveException;
import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.ProjectStatus;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.locks.ForecastingLockException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectActionHelper;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.client.impl.EnvironmentLayout;
import com.ralnoro.analytics.forecasting.client.impl.SasComment;
import com.ralnoro.analytics.forecasting.client.impl.options.ProcedureSettingFactory;
import com.ralnoro.analytics.forecasting.client.impl.project.ProjectContext;
import com.ralnoro.analytics.forecasting.client.impl.project.ProjectLayout;
import com.ralnoro.analytics.forecasting.client.impl.project.ProjectState;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditAction;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditContext;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditEntity;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditEntryNames;
import com.ralnoro.analytics.forecasting.midtier.impl.metadata.BrowseMetadataUtility;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileInfo;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.forecasting.util.StreamUtility;
import com.ralnoro.services.ServiceException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Holds no instance fields of its own; every public method works through the request's session
 * (environment, open project, server handlers, JPS contexts) and the midtier services given to the
 * superclass.
 */
public class ProjectService
         extends MidtierService
{
   private final static Logger logger           = Logger.getLogger(ProjectService.class);
   /**
    * Written to SESSION_STARTUP.sas by saveBatchCode; each batch script then %includes it, so the
    * %forsrvr macro runs before any task code when batch code executes outside this service.
    */
   private final static String SESSION_STARTUP  = SasComment.getMinor("Internal startup code")
                                                        + "%forsrvr();\n";

   public ProjectService(MidtierContext midtier)
   {
      super(midtier);
   }

   /**
    * Requires an open project. Loads the project's state bean, overlays the non-blank fields of
    * the metadata registration, reconciles the stage with the one saved for batch code, and
    * refuses to return a project that has not reached stage 5. The metadata lookup passes null
    * names, so getProjectDescription resolves the current environment and project.
    */
   public ProjectState loadState(MidtierRequestContext request)
   {
      assertProject(request, true);

      //
      //  Obtain the bean controlling the project state
      //

      ProjectState state = midtier.services.bean.loadProjectBean(request, request.session.project.path);

      //
      //  Now close the gap between the bean and metadata
      //

      ProjectDescription registration = getProjectDescription(request, null, null, false);

      // Public access is always taken from metadata; the string fields below replace the bean's
      // values only when the metadata value is non-blank.
      state.publicAccessEnabled = registration.isPublicAccessEnabled();

      // Trimming is only used to test for content; a non-blank description is stored untrimmed as
      // the note.
      String temp = ConversionUtility.nullFilter(registration.getDescription()).trim();
      if (temp.length() > 0)
      {
         state.note = registration.getDescription();
      }

      temp = ConversionUtility.nullFilter(registration.getVersion()).trim();
      // Unlike the note, the trimmed version is stored, e.g. " 4.1 " becomes "4.1"; a value
      // starting with "<" is not copied and the bean's version stays.
      if (temp.length() > 0 && !temp.startsWith("<"))
      {
         state.version = temp;
      }

      temp = ConversionUtility.nullFilter(registration.getOwningUser()).trim();
      if (temp.length() > 0)
      {
         state.owningUserID = temp;
      }

      temp = ConversionUtility.nullFilter(registration.getCreatedByUser()).trim();
      if (temp.length() > 0)
      {
         state.createdByUserID = temp;
      }

      if (registration.getDataSpecification() != null)
      {
         temp = ConversionUtility.nullFilter(registration.getDataSpecification().getName()).trim();
         if (temp.length() > 0)
         {
            state.dataSpecificationName = temp;
         }
      }

      //
      //  Lastly, the stage persisted for batch code may be more advanced than the stage in
      //  the bean file. Take the batch stage if only it reaches the forecasted stage.
      //

      int batchStage = loadStage(request, request.session.project.path);
      // The batch stage can only raise a stage that is below 5. Example: bean stage 3 and batch
      // stage 6 gives 6; bean stage 6 and batch stage 7 stays 6; bean stage 3 and batch stage 4
      // stays 3 and fails the check below.
      if (state.getStage() < 5 && batchStage >= 5)
      {
         state.setStage(batchStage);
      }

      if (state.getStage() < 5)
      {
         // Reached only when neither the bean nor the batch stage table reports stage 5 or more.
         throw new IllegalStateException("Can not open project because it was not yet forecasted. Wrong Stage: " + state.getStage());
      }

      //
      //  Version 1.2 projects at stage 6 or later are moved to stage 8.
      //

      if (state.version.equalsIgnoreCase("1.2") && state.getStage() >= 6)
      {
         // Runs after the stage-5 check, so a "1.2" project at stage 6 or 7 opens at stage 8 while
         // one at stage 5 keeps 5; the version compare ignores case.
         state.setStage(8);
      }

      return state;
   }

   /**
    * Never returns null: when the bean service finds no preferences at the location, a new default
    * ProjectPreferences is returned.
    */
   public ProjectPreferences loadProjectPreferences(MidtierRequestContext request, String persistenceLocation)
   {
      assertEnvironment(request, true);
      //
      //  Obtain the bean holding the project preferences
      //

      ProjectPreferences projectPreferences = midtier.services.bean.loadProjectPreferencesBean(request, persistenceLocation);

      return (projectPreferences == null) ? new ProjectPreferences() : projectPreferences;
   }

   /**
    * Any failure from the bean store is logged and rethrown as a ForecastingException with the
    * cause attached, so callers only see the checked type.
    */
   public void saveProjectPreferences(MidtierRequestContext request, String persistenceLocation, ProjectPreferences preferences)
            throws ForecastingException
   {
      assertEnvironment(request, true);

      try
      {
         midtier.services.bean.storeProjectPreferencesBean(request, persistenceLocation, preferences);
      }
      catch (Exception e)
      {
         logger.error(e);
         throw new ForecastingException("Unable to save project preferences", 146, null,
                  e);
      }
   }

   /**
    * Stamps the state as version 4.1, pushes the midtier-owned fields to the metadata
    * registration, then (when a location is given) writes the bean, writes the stage table for
    * batch code, and removes the project's archive marker. A null persistenceLocation makes this a
    * metadata-only update. Any failure leaves the audit event committed as unsuccessful by the
    * finally block.
    */
   public void save(MidtierRequestContext request, String persistenceLocation, ProjectState state) throws ForecastingException
   {
      assertEnvironment(request, true);

      AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT, AuditContext.formatEntityName(
               request.session.environment.name, state.systemName), AuditAction.SAVE);
      auditCtx.details.put(AuditEntryNames.PATH, persistenceLocation);

      try
      {
         //
         // Always persist as version 4.1
         //

         state.version = "4.1";

         //
         // Update the metadata with the fields that the midtier can set.
         //

         try
         {
            // Updates through the trusted context with the user's identity token. The two nulls
            // sit in the creator and owner slots that refreshRegistration fills from the bean, and
            // the final false matches refreshRegistration, while touch and setProjectOwner pass
            // true there.
            request.session.trustedJPSContext.manager.updateProject(request.session.user.identityToken,
                     request.session.environment.name, state.systemName, state.note, state.publicAccessEnabled, null, null,
                     state.version, state.dataSpecificationName, false);

            // After the trusted update, the user's own metadata view is refreshed for the project
            // and its data specification so later lookups through the user context see the new
            // values.
            request.session.userJPSContext.manager.refreshMetadata(request.session.environment.name, state.systemName,
                     state.dataSpecificationName);
         }
         catch (Exception se)
         {
            throw new ForecastingException("Unable to update metadata", 147, null, se);
         }

         // Metadata-only path: the audit is committed as successful and no bean, stage table or
         // archive marker is touched.
         if (persistenceLocation == null)
         {
            auditCtx.commit(true);
            return;
         }

         //
         //  Update the persisted state
         //

         try
         {
            // The bean is stored before the stage table, so the state already carries version 4.1
            // when written.
            midtier.services.bean.storeProjectBean(request, persistenceLocation, state);
         }
         catch (Exception e)
         {
            logger.error(e);
            throw new ForecastingException("Unable to save project", 85, null, e);
         }

         //
         //  Persist the stage in a manner accessible to batch code
         //

         saveStage(request, persistenceLocation, state.getStage());

         // Runs only after both the bean and the stage were written; a failure in either leaves
         // the archive marker in place.
         midtier.services.archive.removeArchiveMarker(request, state.systemName);

         auditCtx.commit(true);
      }
      finally
      {
         // Marks the audit as failed whenever any step above threw, since only the success paths
         // commit it with true.
         if (!auditCtx.committed())
         {
            auditCtx.commit(false);
         }
      }
   }

   /**
    * Writes SESSION_STARTUP.sas into the location, then one file per non-empty script, each
    * prefixed by an %include of that startup file. Seven tasks get both an import-data and a
    * non-import variant and three reconcile tasks get only the non-import one, giving the
    * seventeen script parameters. File names come from ProjectBatchTask.getFileName with the
    * import flag.
    */
   public void saveBatchCode(MidtierRequestContext request, String persistenceLocation,
            String CREATE_PROJECT_DO_NOT_IMPORT_DATA,
            String DIAGNOSE_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA,
            String DIAGNOSE_NON_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA,
            String SELECT_MODELS_DO_NOT_IMPORT_DATA, String FIT_MODELS_DO_NOT_IMPORT_DATA,
            String UPDATE_MODELS_DO_NOT_IMPORT_DATA, String FORECAST_MODELS_DO_NOT_IMPORT_DATA,
            String CREATE_PROJECT_IMPORT_DATA, String DIAGNOSE_DESTRUCTIVE_PROJECT_IMPORT_DATA,
            String DIAGNOSE_NON_DESTRUCTIVE_PROJECT_IMPORT_DATA,
            String SELECT_MODELS_IMPORT_DATA, String FIT_MODELS_IMPORT_DATA,
            String UPDATE_MODELS_IMPORT_DATA, String FORECAST_MODELS_IMPORT_DATA,
            String RECONCILE_FORECASTS_DO_NOT_IMPORT_DATA,
            String RECONCILE_FORECASTS_AND_OVERRIDES_DO_NOT_IMPORT_DATA,
            String RECONCILE_OVERRIDES_DO_NOT_IMPORT_DATA)
            throws ForecastingException
   {
      assertEnvironment(request, true);

      try
      {
         //
         //  Write the session startup code for submission when executed by batch code
         //

         request.session.server.contentHandler.putBinaryContents(
                  PathUtility.extendPath(persistenceLocation, "SESSION_STARTUP.sas", null, false),
                  MVAFileResourceType.FILESYSTEM, SESSION_STARTUP.getBytes());

         //
         //  Each batch task should first include the session startup script.
         //

         String sessionStartupInclude = "%include '"
                  + PathUtility.extendPath(persistenceLocation, "SESSION_STARTUP.sas", null, false)
                  + "';\n";

         //
         //  Persist the batch code. The boolean controls whether the code is
         //  for workflows where the serialized data is imported into WORK
         //  before execution.
         //

         writeBatchCode(request, persistenceLocation, ProjectBatchTask.CREATE, false, CREATE_PROJECT_DO_NOT_IMPORT_DATA, sessionStartupInclude);
         // Same task written again with the import flag set, so the import and non-import variants
         // land in separate files named by getFileName(true) and getFileName(false).
         writeBatchCode(request, persistenceLocation, ProjectBatchTask.CREATE, true, CREATE_PROJECT_IMPORT_DATA, sessionStartupInclude);
         writeBatchCode(request, persistenceLocation, ProjectBatchTask.DIAGNOSE_DESTRUCTIVE, false, DIAGNOSE_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA, sessionStartupInclude);
         writeBatchCode(request, persistenceLocation, ProjectBatchTask.DIAGNOSE_DESTRUCTIVE, true, DIAGNOSE_DESTRUCTIVE_PROJECT_IMPORT_DATA, sessionStartupInclude);
         writeBatchCode(request, persistenceLocation, ProjectBatchTask.DIAGNOSE_NON_DESTRUCTIVE, false, DIAGNOSE_NON_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA, sessionStartupInclude);
         writeBatchCode(request, persistenceLocation, ProjectBatchTask.DIAGNOSE_NON_DESTRUCTIVE, true, DIAGNOSE_NON_DESTRUCTIVE_PROJECT_IMPORT_DATA, sessionStartupInclude);
         writeBatchCode(request, persistenceLocation, ProjectBatchTask.SELECT_MODELS, false, SELECT_MODELS_DO_NOT_IMPORT_DATA, sessionStartupInclude);
         writeBatchCode(request, persistenceLocation, ProjectBatchTask.SELECT_MODELS, true, SELECT_MODELS_IMPORT_DATA, sessionStartupInclude);
         writeBatchCode(request, persistenceLocation, ProjectBatchTask.FIT_MODELS, false, FIT_MODELS_DO_NOT_IMPORT_DATA, sessionStartupInclude);
         writeBatchCode(request, persistenceLocation, ProjectBatchTask.FIT_MODELS, true, FIT_MODELS_IMPORT_DATA, sessionStartupInclude);
         writeBatchCode(request, persistenceLocation, ProjectBatchTask.UPDATE_MODELS, false, UPDATE_MODELS_DO_NOT_IMPORT_DATA, sessionStartupInclude);
         writeBatchCode(request, persistenceLocation, ProjectBatchTask.UPDATE_MODELS, true, UPDATE_MODELS_IMPORT_DATA, sessionStartupInclude);
         writeBatchCode(request, persistenceLocation, ProjectBatchTask.FORECAST_MODELS, false, FORECAST_MODELS_DO_NOT_IMPORT_DATA, sessionStartupInclude);
         writeBatchCode(request, persistenceLocation, ProjectBatchTask.FORECAST_MODELS, true, FORECAST_MODELS_IMPORT_DATA, sessionStartupInclude);
         // The three reconcile tasks are written only in their non-import form; there is no
         // import-data parameter for them.
         writeBatchCode(request, persistenceLocation, ProjectBatchTask.RECONCILE_FORECASTS, false, RECONCILE_FORECASTS_DO_NOT_IMPORT_DATA, sessionStartupInclude);
         writeBatchCode(request, persistenceLocation, ProjectBatchTask.RECONCILE_FORECASTS_AND_OVERRIDES, false, RECONCILE_FORECASTS_AND_OVERRIDES_DO_NOT_IMPORT_DATA, sessionStartupInclude);
         writeBatchCode(request, persistenceLocation, ProjectBatchTask.RECONCILE_OVERRIDES, false, RECONCILE_OVERRIDES_DO_NOT_IMPORT_DATA, sessionStartupInclude);
      }
      catch (Exception ex)
      {
        logger.error(ex);
        // Files already written before a failure stay on disk; the failure is logged and rethrown
        // with the same error code as the bean save failure in save.
        throw new ForecastingException("Unable to save project code", 85, null, ex);
      }
   }

   /**
    * Updates the project's registration with every value slot null and the final flag true,
    * recording an UPDATE audit with action "touch". openForecastingProject calls it on every open,
    * inside its own audit event.
    */
   public void touch(MidtierRequestContext request, String name) throws ForecastingException
   {
      assertEnvironment(request, true);

      AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT, AuditContext.formatEntityName(
               request.session.environment.name, name), AuditAction.UPDATE);
      auditCtx.details.put(AuditEntryNames.ACTION, "touch");
      try
      {
         request.session.trustedJPSContext.manager.updateProject(request.session.user.identityToken, request.session.environment.name,
                  name, null, null, null, null, null, null, true);
         auditCtx.commit(true);
      }
      catch (Exception se)
      {
         // A metadata failure is wrapped with the same code and message as the metadata failure in
         // save; the finally then marks the audit as failed.
         throw new ForecastingException("Unable to update metadata", 147, null, se);
      }
      finally
      {
         if (!auditCtx.committed())
         {
            auditCtx.commit(false);
         }
      }
   }

   /**
    * Reads libraries_declaration.sas directly at the persistence location, not in the
    * configuration location the startup and shutdown scripts use, and without the existence check
    * those scripts get.
    */
   public String loadLibraryDeclarations(MidtierRequestContext request, String persistenceLocation)
   {
      assertEnvironment(request, true);
      return request.session.server.contentHandler.getTextContents(PathUtility.extendPath(persistenceLocation, "libraries_declaration.sas", null, false),
               MVAFileResourceType.FILESYSTEM, null);
   }

   public void saveLibraryDeclarations(MidtierRequestContext request, String persistenceLocation, String code)
   {
      assertEnvironment(request, true);
      // The code is written as bytes in the JVM's default charset, matching how the other scripts
      // in this service are written.
      request.session.server.contentHandler.putBinaryContents(
               PathUtility.extendPath(persistenceLocation,
                        "libraries_declaration.sas", null, false), MVAFileResourceType.FILESYSTEM,
               code.getBytes());
   }

   /**
    * A null persistenceLocation falls back to the currently open project; a missing startup.sas
    * yields an empty string.
    */
   public String loadStartupCode(MidtierRequestContext request, String persistenceLocation)
   {
      //
      //  Allow external access to the startup code that is run when projects open
      //

      return loadConfigScriptCode(request, persistenceLocation,  "startup.sas");
   }

   /**
    * Creates the configuration directory if needed before writing startup.sas; a null location
    * targets the open project.
    */
   public void saveStartupCode(MidtierRequestContext request, String persistenceLocation, String code)
   {
      //
      //  Allow external access to the startup code that is run when projects open
      //

      saveConfigScriptCode(request, persistenceLocation, "startup.sas", code);
   }

   /**
    * Same lookup as loadStartupCode but for shutdown.sas, the script closeCurrentProject runs when
    * autoexec is enabled.
    */
   public String loadShutdownCode(MidtierRequestContext request, String persistenceLocation)
   {
      //
      //  Allow external access to the shutdown code that is run when projects close
      //

      return loadConfigScriptCode(request, persistenceLocation,  "shutdown.sas");
   }

   /**
    * Same write path as saveStartupCode but for shutdown.sas.
    */
   public void saveShutdownCode(MidtierRequestContext request, String persistenceLocation, String code)
   {
      //
      //  Allow external access to the shutdown code that is run when projects close
      //

      saveConfigScriptCode(request, persistenceLocation, "shutdown.sas", code);
   }

   /**
    * Shared by the startup and shutdown loaders. A null location requires an open project and uses
    * its path; the file is looked up in the configuration location derived by ProjectLayout, and
    * an absent file returns "" instead of reading.
    */
   private String loadConfigScriptCode(MidtierRequestContext request, String persistenceLocation, String file)
   {
      assertEnvironment(request, true);
      if (persistenceLocation == null)
      {
         assertProject(request, true);
         persistenceLocation = request.session.project.path;
      }

      //
      //  Project configuration scripts are kept in the project's configuration location.
      //  A missing script yields empty code.
      //

      String path = ProjectLayout.getConfigurationLocation(persistenceLocation);
      // The existence check is made against the configuration directory and bare file name, while
      // the read uses the joined path.
      if (!midtier.services.file.pathExists(request, path, file)) return "";
      return request.session.server.contentHandler.getTextContents(PathUtility.extendPath(path, file, null, false), MVAFileResourceType.FILESYSTEM, null);
   }

   /**
    * Shared by the startup and shutdown savers; the null-location fallback matches
    * loadConfigScriptCode so load and save always address the same file.
    */
   private void saveConfigScriptCode(MidtierRequestContext request, String persistenceLocation, String file, String code)
   {
      assertEnvironment(request, true);
      if (persistenceLocation == null)
      {
         assertProject(request, true);
         persistenceLocation = request.session.project.path;
      }

      String path = ProjectLayout.getConfigurationLocation(persistenceLocation);
      // Creating the configuration path first lets the save succeed for a project whose directory
      // skeleton lacks it.
      request.session.server.workspaceHelper.createPath(path);
      request.session.server.contentHandler.putBinaryContents(PathUtility.extendPath(path, file, null, false), MVAFileResourceType.FILESYSTEM, code.getBytes());
   }

   /**
    * Null settings are a no-op, checked before the environment assertion, so a null save succeeds
    * even without an environment. Otherwise the settings' XML is written to
    * ProjectProcedureSettings.xml in the preferences location.
    */
   public void saveProjectProcedureSettings(MidtierRequestContext request, String persistenceLocation, ProcedureSettings settings)
   {
      if (settings == null) return;
      
      assertEnvironment(request, true);
      request.session.server.contentHandler.putBinaryContents(
               PathUtility.extendPath(ProjectLayout.getPreferencesLocation(persistenceLocation),
                        "ProjectProcedureSettings.xml", null, false),
                        MVAFileResourceType.FILESYSTEM, settings.toXML().getBytes());
   }

   /**
    * Starts from the factory defaults for scope 1, overlays the values stored in
    * ProjectProcedureSettings.xml when that file exists, and returns them with dirty flags
    * cleared. A missing file or any read or parse error leaves the defaults and only logs a
    * warning.
    */
   public ProcedureSettings loadProjectProcedureSettings(MidtierRequestContext request, String persistenceLocation)
   {
      assertEnvironment(request, true);
      
      //
      //  The settings are loaded into local instances based on the default settings.
      //

      ProcedureSetting[] settings = ProcedureSettingFactory.getProcedureSettingsForScope(1);

      //
      //  Now try to retrieve the values
      //

      try
      {
         String trueBase = ProjectLayout.getPreferencesLocation(persistenceLocation);
         String path = PathUtility.extendPath(trueBase, "ProjectProcedureSettings.xml", null, false);
         if (midtier.services.file.pathExists(request, trueBase, "ProjectProcedureSettings.xml"))
         {
            // loadSettings receives the same array that is wrapped below, so the values it reads
            // reach the returned ProcedureSettings through those array elements.
            ProcedureSettings.loadSettings(settings, request.session.server.contentHandler.getBinaryContents(path, MVAFileResourceType.FILESYSTEM));
         }
      }
      catch (Exception ex)
      {
         //
         //  Just fail back to the factory configured defaults
         //

         logger.warn("Failed to load the procedure settings from " + persistenceLocation, ex);
      }

      ProcedureSettings ps = new ProcedureSettings(settings);

      //
      //  Reset the dirty bits
      //

      ps.clearDirty();

      return ps;
   }

   /**
    * Builds one SAS submission that creates an empty units_preferences table at each requested
    * level: _top, each BY variable's library, and _leaf. Every table gets _name_ and xml columns;
    * BY-level and leaf tables also get columns for the BY variables. The whole text is built first
    * and submitted once after the loop.
    */
   public void createPreferencesStructure(MidtierRequestContext request, ByVariable[] byVariables, boolean hasTopLevel,
            boolean hasByLevels, boolean hasLeafLevel, int nDependentVariables)
   {
      assertProject(request, true);

      StringBuffer totalStatement = new StringBuffer();
      StringBuffer attribStatement = new StringBuffer();

      StringBuffer commonStatement = new StringBuffer();
      // The common tail declares the two preference columns, and its delete statement drops every
      // row, so each data step leaves an empty table with just this structure.
      commonStatement.append("attrib _name_ length=$200 label=\"Dependent variable name\";\n");
      commonStatement.append("attrib xml length=$8192 label=\"preferences as xml\" ;\n");
      commonStatement.append("delete;\n");
      commonStatement.append("run;\n");

      try
      {
         if (hasTopLevel)
         {
            totalStatement.append("data _top.units_preferences ;\n");
            totalStatement.append(commonStatement);
         }
         // attribStatement accumulates across iterations, so BY level i carries attrib lines for
         // BY variables 0 through i. Example: BY variables region (character, length 20) then
         // store (numeric, length 8) give region's table "attrib region length=$20", store's table
         // both lines, and the leaf table both lines as well.
         if (byVariables.length > 0)
         {
            for (int i = 0; i < byVariables.length; i++)
            {
               ByVariable byVariable = byVariables[i];
               byVariable.getSystemName();
               if (hasByLevels)
               {
                  totalStatement.append("data ").append(byVariable.getLibName()).append(".units_preferences ;\n");
               }

               //
               //  Each level carries the attributes of all BY variables up to this one
               //

               attribStatement.append("attrib ").append(byVariable.getSystemName()).append(" length=");
               // Type 0 gets the "$" prefix that SAS uses for character lengths; any other type
               // gets a bare numeric length.
               if (byVariable.getType() == 0)
                  attribStatement.append("$");
               attribStatement.append(byVariable.getVariableLength());
               attribStatement.append(" ;\n");

               // With hasByLevels false no BY tables are written, but the attribs still accumulate
               // for the leaf table.
               if (hasByLevels)
               {
                  totalStatement.append(attribStatement);
                  totalStatement.append(commonStatement);
               }
            }
         }
         if (hasLeafLevel)
         {
            totalStatement.append("data _leaf.units_preferences ;\n");
            totalStatement.append(attribStatement);
            totalStatement.append(commonStatement);
         }

      }
      catch (Exception e)
      {
         logger.error(e);
         // Any failure while building the text is logged and rethrown unchecked; nothing has been
         // submitted at that point.
         throw new IllegalStateException("Can not create statment to intitialize data sets for units' preferences.", e);
      }

      midtier.services.code.submitCode(request, totalStatement.toString(), true, true);
   }

   /**
    * Copies a project by round-tripping through a temporary archive: create it from the source,
    * extract it under the new name, then delete it. The archive name is the project name plus
    * "_COPY_", the current time in milliseconds in hexadecimal, and ".far". A failure in create or
    * extract skips the delete step and the audit is marked failed.
    */
   public void copyProject(MidtierRequestContext request, String projectName, String newProjectName) throws ForecastingLockException
   {
      assertEnvironment(request, true);
      AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT, AuditContext.formatEntityName(
               request.session.environment.name, projectName), AuditAction.COPY);
      auditCtx.details.put(AuditEntryNames.NEW_NAME, newProjectName);
      try
      {
         String archiveName = projectName + "_COPY_" + Long.toHexString(System.currentTimeMillis()) + ".far";
         String archivePath = EnvironmentLayout.getDefaultProjectArchiveFilePath(
                  request.session.environment.path, projectName, archiveName);
         try
         {
            midtier.services.archive.createArchive(request, projectName, archiveName, "temporary archive", false, null);
         }
         catch (DuplicateArchiveException e)
         {
            // A duplicate archive name, possible only if the same clock value was used before,
            // becomes an unchecked exception.
            throw new IllegalStateException("Temporary archive collision", e);
         }

         try
         {
            // Extraction receives the full archive path from EnvironmentLayout, whereas creation
            // and deletion address the archive by project and archive name.
            midtier.services.archive.extractArchive(request, archivePath, newProjectName, true);
         }
         catch (ForecastingSessionException ex)
         {
            throw new IllegalStateException(ex);
         }
         try
         {
            midtier.services.archive.deleteArchive(request, projectName, archiveName, null);
         }
         catch (Exception e)
         {
            // Cleanup failure is treated as a failed copy, so the audit is committed as
            // unsuccessful even though the new project was already extracted.
            throw new IllegalStateException("Unable to delete temporary archive", e);
         }
         auditCtx.commit(true);
      }
      finally
      {
         if (!auditCtx.committed())
         {
            auditCtx.commit(false);
         }
      }
   }

   /**
    * Tears down the open project: destroys the filter and override processors, closes the data
    * specification, clears catalogs, internal libraries and XML filerefs in SAS, and runs the
    * shutdown script when project autoexec is enabled. Whatever fails, the finally releases the
    * project lock and clears session.project; failures are rethrown as IllegalStateException.
    */
   public void closeCurrentProject(MidtierRequestContext request)
   {
      //
      //  Do nothing if a project isn't open
      //

      if (request.session.project == null) return;

      //
      //  Emit project level audit information
      //

      assertEnvironment(request, true);
      AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT, AuditContext.formatEntityName(
               request.session.environment.name, request.session.project.name), AuditAction.CLOSE);

      try
      {
         //
         //  Reset the filter and override processors
         //

         if (request.session.filterProcessor != null) midtier.services.filterProcessor.destroy(request);
         // Each processor is destroyed only if the session holds one, so closing a project that
         // never created them is fine.
         if (request.session.overrideProcessor != null) midtier.services.overrideProcessor.destroy(request);

         //
         //  Close the data specification.
         //

         midtier.services.dataSpecification.close(request);

         //
         //  Now clear up the remaining traces of the project in SAS
         //

         midtier.services.code.submitCode(
                  request,
                  "catname _all_ clear;\n" +
                  "%HPF_clearinternallibraries();\n" +
                  "filename xmlinfo clear;\n" +
                  "filename xmltree clear;\n" +
                  "run;\n",
                  true, true);

         // The shutdown code comes from the ProjectContext built at open or create time, already
         // trimmed there, so edits to shutdown.sas after opening are not seen here.
         if (midtier.options.enableProjectAutoexec
                  && request.session.project.shutdownCode.length() > 0)
         {
            submitScriptCode(request, "Project shutdown code", request.session.project.shutdownCode);
         }

         auditCtx.commit(true);
      }
      catch (Exception e)
      {
         throw new IllegalStateException("Can not close project", e);
      }
      finally
      {
         //
         //  Reset the lock regardless of any failure
         //

         releaseLock(request.session.project.lock);

         // The lock was released from session.project above, before the project reference is
         // cleared at the end of this block.
         if (!auditCtx.committed())
         {
            auditCtx.commit(false);
         }

         // Cleared last and unconditionally, so after any call the session has no open project
         // even if closing failed.
         request.session.project = null;
      }
   }

   /**
    * Logs the full script at info level, then submits it prefixed with a minor SAS comment naming
    * it and followed by a newline so the script's last line is terminated.
    */
   private void submitScriptCode(MidtierRequestContext request, String comment, String code)
   {
      if (logger.isInfoEnabled())
      {
         logger.info("Executing \"" + comment + "\":\n" + code);
      }

      StringBuilder sb = new StringBuilder();
      sb.append(SasComment.getMinor(comment));
      sb.append(code);
      sb.append("\n");
      midtier.services.code.submitCode(request, sb.toString(), true, true);
   }

   /**
    * Refuses an existing name (trusted lookup, error code 310), locks the name, builds the
    * directory skeleton, saves the state to metadata and disk, stores trimmed startup and shutdown
    * scripts, optionally runs the startup script, and records the project as the session's open
    * project. On success the lock stays held by the new ProjectContext; on any failure the finally
    * releases it and marks the audit failed.
    */
   public void createProject(MidtierRequestContext request, String persistenceLocation, ProjectState state, String startupCode,
            String shutdownCode) throws ForecastingSessionException, ForecastingLockException, ForecastingException
   {
      assertEnvironment(request, true);

      //
      //  Are we trying to reuse an existing name?
      //

      if (getProjectDescription(request, null, state.systemName, true) != null)
      {
         ForecastingSessionException ex;
         ex = new ForecastingSessionException("Project with name: " + state.systemName + " already exists.",
                  128, new String[]
                  {
                     state.systemName
                  });
         ex.setCode(310);
         throw ex;
      }

      //
      //  HierarchalLock the project while it is created
      //

      HierarchalLock l = lockProject(request, state.systemName);

      //
      //  Emit project level audit information
      //

      AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT, AuditContext.formatEntityName(
               request.session.environment.name, state.systemName), AuditAction.CREATE);

      try
      {
         // The project directory is created first; the four subdirectories are then added beneath
         // it.
         request.session.server.workspaceHelper.createPath(persistenceLocation);

         try
         {
            request.session.server.workspaceHelper.extendPath(persistenceLocation, "hierarchy");
            request.session.server.workspaceHelper.extendPath(persistenceLocation, "preferences");
            request.session.server.workspaceHelper.extendPath(persistenceLocation, "filters");
            request.session.server.workspaceHelper.extendPath(persistenceLocation, "Config");
         }
         catch (Throwable t)
         {
            // Any failure creating a subdirectory, including Errors, is wrapped with the location
            // in the message.
            throw new IllegalStateException("Failed to create project skeleton at " + persistenceLocation + ".", t);
         }

         // Null scripts become "" so the length checks below and the ProjectContext never see
         // null.
         startupCode = (startupCode == null) ? "" : startupCode.trim();
         shutdownCode = (shutdownCode == null) ? "" : shutdownCode.trim();

         // Saved with the real location, so save writes metadata, the bean and the stage table
         // before the scripts are written.
         save(request, persistenceLocation, state);
         saveStartupCode(request, persistenceLocation, startupCode);
         saveShutdownCode(request, persistenceLocation, shutdownCode);

         //
         //  If a startup script was supplied and the environment warrants, execute the code
         //

         if (midtier.options.enableProjectAutoexec && startupCode.length() > 0)
         {
            // A ProjectStatus change is posted just before the startup script runs, the same
            // sequence openForecastingProject uses.
            midtier.services.change.post(request, new ProjectStatus(state.systemName, 1, 1));
            submitScriptCode(request, "Project startup code", startupCode);
         }

         //  Remember the project in the request context

         request.session.project = new ProjectContext(request.session.environment,
                  state.systemName, l, shutdownCode);

         // Committing here also stops the finally from releasing l, which now belongs to
         // session.project until closeCurrentProject runs.
         auditCtx.commit(true);
      }
      finally
      {
         if (!auditCtx.committed())
         {
            releaseLock(l);
            auditCtx.commit(false);
         }
      }
   }

   /**
    * Looks up the project through the user's (untrusted) metadata view, requires open privilege,
    * locks it, touches its registration, loads and optionally runs the startup script, and records
    * it as the session's open project with the lock held. If anything after locking fails, the
    * lock is released and the audit marked failed.
    */
   public void openForecastingProject(MidtierRequestContext request, String projectName) throws ForecastingLockException,
            ForecastingException
   {
      assertEnvironment(request, true);

      //
      //  Identify the specific location being opened and validate its existence.
      //

      ProjectDescription pd = getProjectDescription(request, null, projectName, false);
      if (pd == null)
      {
         throw new IllegalStateException("Unable to access project description.");
      }
      if (!ProjectActionHelper.canOpen(pd))
      {
         throw new IllegalStateException("User lacks open privilege for this project.");
      }

      //
      //  HierarchalLock the project; the lock is kept while the project is open.
      //

      HierarchalLock l = lockProject(request, projectName);

      //
      //  Emit project level audit information
      //

      AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT, AuditContext.formatEntityName(
               request.session.environment.name, projectName), AuditAction.OPEN);
      try
      {
         // touch starts its own UPDATE audit event nested in this OPEN event; a metadata failure
         // there aborts the open.
         touch(request, projectName);
         String persistenceLocation = EnvironmentLayout.getDefaultProjectLocation(request.session.environment.path,
                  projectName);

         String startupCode = loadStartupCode(request, persistenceLocation);
         // The loaders already return "" for a missing script; the null guard and trim give the
         // same normalisation createProject applies.
         startupCode = (startupCode == null) ? "" : startupCode.trim();
         String shutdownCode = loadShutdownCode(request, persistenceLocation);
         shutdownCode = (shutdownCode == null) ? "" : shutdownCode.trim();

         //
         // If a startup script was supplied, execute the code
         //

         if (midtier.options.enableProjectAutoexec && startupCode.length() > 0)
         {
            // Autoexec must be enabled and the trimmed startup script non-empty; the shutdown
            // script is only stored and runs at close.
            midtier.services.change.post(request, new ProjectStatus(projectName, 1, 1));
            submitScriptCode(request, "Project startup code", startupCode);
         }

         //
         //  Remember the project in the request context
         //

         request.session.project = new ProjectContext(request.session.environment,
                  projectName, l, shutdownCode);

         // On success the lock is kept in session.project, as in createProject.
         auditCtx.commit(true);
      }
      finally
      {
         if (!auditCtx.committed())
         {
            releaseLock(l);
            auditCtx.commit(false);
         }
      }
   }

   /**
    * Runs a registered project's import-data CREATE batch code followed by SAS cleanup of
    * catalogs, internal libraries and XML filerefs. Uses the content path from the metadata
    * registration, not the default layout location, and holds the project lock only for the
    * duration of the run.
    */
   public void runProjectCode(MidtierRequestContext request, String projectName) throws ForecastingLockException
   {
      assertEnvironment(request, true);

      //
      //  Ensure that the user can open this project.
      //

      ProjectDescription pd = getProjectDescription(request, null, projectName, false);
      if (pd == null)
      {
         // Here a missing description is an IllegalArgumentException, whereas opening and deleting
         // raise IllegalStateException for the same case.
         throw new IllegalArgumentException("Unable to access project description.");
      }
      if (!ProjectActionHelper.canOpen(pd))
      {
         throw new IllegalStateException("User lacks open privilege for this project.");
      }

      //
      //  Now, get the actual content path from the registration metadata.
      //

      String projectLocation = pd.getContentPath();

      //
      //  Temporarily lock the project while the code runs.
      //

      HierarchalLock l = lockProject(request, projectName);

      //
      //  Emit project level audit information
      //

      AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT, AuditContext.formatEntityName(
               request.session.environment.name, projectName), AuditAction.RUN);

      try
      {
         //
         //  Generate the code to execute
         //

         StringBuffer sb = new StringBuffer();
         // The batch file already starts with the %include of SESSION_STARTUP.sas that
         // saveBatchCode prepended, so the startup macro runs first.
         sb.append(readBatchCode(request, projectLocation, ProjectBatchTask.CREATE, true));
         sb.append("catname _all_ clear;\n run;\n");
         sb.append("%HPF_clearinternallibraries();\n run;\n");
         sb.append("filename xmlinfo clear;\n run;\n");
         sb.append("filename xmltree clear;\n run;\n");

         //
         //  Submit the code
         //

         midtier.services.code.submitCode(request, sb.toString(), true, true);

         auditCtx.commit(true);
      }
      finally
      {
         //
         //  Release the lock
         //

         if (!auditCtx.committed())
         {
            auditCtx.commit(false);
         }
         // Unlike open and create, the lock is released on success too, after the audit is
         // committed.
         releaseLock(l);
      }
   }

   /**
    * Changes a project's owner both in the state bean at the default project location and in the
    * metadata registration, under the project lock. The audit records the old and new owner as a
    * modified value.
    */
   public void setProjectOwner(MidtierRequestContext request, String name, String userName) throws ForecastingLockException
   {
      assertEnvironment(request, true);

      //
      //  Identify the location being modified
      //

      String path = EnvironmentLayout.getDefaultProjectLocation(request.session.environment.path, name);

      //
      //  HierarchalLock the project while the owner changes
      //

      HierarchalLock l = lockProject(request, name);

      //
      //  Emit project level audit information
      //

      AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT, AuditContext.formatEntityName(
               request.session.environment.name, name), AuditAction.UPDATE);
      auditCtx.details.put(AuditEntryNames.ACTION, "changeOwner");
      try
      {
         ProjectState bean = midtier.services.bean.loadProjectBean(request, path);

         // A missing bean aborts before anything is written; the finally still marks the audit
         // failed and releases the lock.
         if (bean == null)
         {
            throw new IllegalStateException("No persisted project definition found in " + path);
         }
         String oldOwner = bean.getOwningUserID();
         auditCtx.details.put(AuditEntryNames.OWNER, new AuditContext.ModifiedValue(oldOwner, userName));

         bean.setOwningUserID(userName);

         //
         //  Update the persisted bean
         //

         midtier.services.bean.storeProjectBean(request, path, bean);

         //
         //  Update the metadata registration
         //

         request.session.trustedJPSContext.manager.updateProject(request.session.user.identityToken,
                  request.session.environment.name, name, null, null, null, userName, null, null, true);

         auditCtx.commit(true);
      }
      finally
      {
         //
         //  Release the lock
         //

         if (!auditCtx.committed())
         {
            auditCtx.commit(false);
         }
         releaseLock(l);
      }
   }

   /**
    * Lists every registered project of an environment (the current one when null) through the
    * trusted or user metadata view, with each description annotated for ownership, permissions and
    * lock state. Metadata service and remote failures are rethrown unchecked.
    */
   public ProjectDescription[] getProjectDescriptions(MidtierRequestContext request, String environment, boolean trusted)
   {
      if (environment == null)
      {
         assertEnvironment(request, true);
         environment = request.session.environment.name;
      }

      //
      //  Get the project specific locks. The lock to detect universally locked
      //  projects is keyed by "*"
      //

      Map<String, HierarchalLock> lockMap = midtier.services.environment.getEnvironmentLocks(request, environment);
      // A lock under "*" marks the whole environment locked, so every project is reported locked
      // regardless of its own entry.
      boolean allLocked = lockMap.get("*") != null;

      //
      //  Now, obtain the list of projects in the metadata
      //

      try
      {
         long start = System.currentTimeMillis();
         EnvironmentDescription ed = BrowseMetadataUtility.getEnvironmentDescription(request.session.getMetadataServerInterface(trusted), environment, true);

         //
         //  Run through the projects and annotate with appropriate security attributes for the
         //  current user.
         //

         for (ProjectDescription pd : ed.getProjectMap().values())
         {
            extendProjectDescription(request, pd, (allLocked || lockMap.get(pd.getName()) != null));
         }

         ProjectDescription[] pd = ed.getProjectMap().values().toArray(new ProjectDescription[0]);
         // Elapsed milliseconds are divided by 1000.0 for the log, e.g. 2500 ms is logged as 2.5
         // seconds.
         if (logger.isDebugEnabled()) logger.debug("Descriptions for projects in " + ed.getName() + " fetched in " + ((System.currentTimeMillis() - start) / 1000.0) + " seconds");
         return pd;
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

   /**
    * Fetches one project's description, annotated like getProjectDescriptions. Null environment
    * means the current one; null project name means the open project, and returns null when none
    * is open. Callers use trusted true for existence checks and false where the user's own view
    * decides permissions.
    */
   public ProjectDescription getProjectDescription(MidtierRequestContext request, String environment, String projectName, boolean trusted)
   {
      if (environment == null)
      {
         assertEnvironment(request, true);
         environment = request.session.environment.name;
      }

      if (projectName == null)
      {
         //
         //  Assume the current project if one is not identified
         //

         if (request.session.project == null) return null;
         projectName = request.session.project.name;
      }

      //
      //  Get the project specific locks of the environment. The lock to detect
      //  universally locked projects is keyed by "*"
      //

      Map<String, HierarchalLock> lockMap = midtier.services.environment.getEnvironmentLocks(request, environment);
      // Locked when either the environment-wide "*" lock or this project's own lock is present.
      boolean locked = (lockMap.get("*") != null || lockMap.get(projectName) != null);

      //
      //  Now, obtain the project from the metadata
      //

      try
      {
         long start = System.currentTimeMillis();
         ProjectDescription pd = BrowseMetadataUtility.getProjectDescription(
                  request.session.getMetadataServerInterface(trusted), environment, projectName);

         //
         //  Annotate the project with appropriate security attributes for the
         //  current user.
         //

         pd = extendProjectDescription(request, pd, locked);
         // The null check matters because the metadata lookup may find no project;
         // extendProjectDescription passes the null through, and callers treat null as "does not
         // exist".
         if (logger.isDebugEnabled() && pd != null)
         {
            logger.debug("Description for project " + pd.getEnvironment().getName() + "::" + pd.getName() + " fetched in "
                     + ((System.currentTimeMillis() - start) / 1000.0) + " seconds");
         }
         return pd;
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

   /**
    * Derives the per-user flags from the session user. Example: a non-admin user who does not own
    * a project with public access enabled gets owned false, management false, use true. The
    * actions map must hold a Boolean for ADMINISTER_PRODUCT, since the value is cast and unboxed.
    */
   private ProjectDescription extendProjectDescription(MidtierRequestContext request, ProjectDescription pd, boolean locked)
   {
      if (pd == null)
      {
         return null;
      }
      //
      //  Annotate the project with appropriate security attributes for the
      //  current user.
      //

      pd.setOwned(request.session.user.identityToken.equalsIgnoreCase(pd.getOwningUser()));
      pd.setManagementAllowed(((Boolean) request.session.user.actions.get(UserAction.ADMINISTER_PRODUCT)).booleanValue() || pd.isOwned());
      // Set after management, so owners and administrators can always use the project, and others
      // only when public access is enabled.
      pd.setUseAllowed(pd.isManagementAllowed() || pd.isPublicAccessEnabled());
      pd.setLocked(locked);

      return pd;
   }

   /**
    * Removes only the metadata registration, leaving project files on disk so the project can
    * later show up in getUnregisteredProjects. When asked, the data specification named in the
    * description read before locking is also removed through the trusted manager.
    */
   public void unregisterProject(MidtierRequestContext request, String name, boolean unregisterDataSpec)
            throws ForecastingLockException
   {
      assertEnvironment(request, true);
      ProjectDescription pd = getProjectDescription(request, null, name, true);
      if (pd == null)
         throw new IllegalStateException("Unable to access project description.");

      //
      //  HierarchalLock the project while it is unregistered
      //

      HierarchalLock l = lockProject(request, name);

      //
      //  Emit project level audit information
      //

      AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT, AuditContext.formatEntityName(
               request.session.environment.name, name), AuditAction.UNREGISTER);
      try
      {
         request.session.trustedJPSContext.manager.deleteProject(request.session.environment.name, name);
         if (unregisterDataSpec)
         {
            if (pd.getDataSpecification() != null)
            {
               request.session.trustedJPSContext.manager.deleteDataSpecification(
                        request.session.environment.name, pd.getDataSpecification().getName());
            }
         }
         auditCtx.commit(true);
      }
      finally
      {
         if (!auditCtx.committed())
         {
            auditCtx.commit(false);
         }
         releaseLock(l);
      }
   }

   /**
    * Returns subdirectory names under the environment's projects base that have no registered
    * project of the same name, e.g. directories A, B, C with A and C registered gives B. A null
    * difference becomes an empty array.
    */
   public String[] getUnregisteredProjects(MidtierRequestContext request)
   {
      assertEnvironment(request, true);
      ProjectDescription[] projects = getProjectDescriptions(request,
               request.session.environment.name, true);
      Set<String> unique = ConversionUtility.getUnique(projects, ProjectDescription.NAME_XFORM, null, false);
      String[] results = ConversionUtility.findSetDifference(
               request.session.server.workspaceHelper.getSubDirectories(EnvironmentLayout.getProjectsBaseLocation(request.session.environment.path)), unique);
      return results == null ? new String[0] : results;
   }

   /**
    * Rejects names already registered, then under the project lock rebuilds the registration from
    * the state bean on disk via refreshRegistration.
    */
   public void registerProject(MidtierRequestContext request, String name) throws ForecastingLockException
   {
      assertEnvironment(request, true);

      if (getProjectDescription(request, request.session.environment.name, name, true) != null)
      {
         throw new IllegalArgumentException("Project " + name + " already exists.");
      }

      //
      //  HierarchalLock the project while it is registered
      //

      HierarchalLock l = lockProject(request, name);

      //
      //  Emit project level audit information
      //

      AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT, AuditContext.formatEntityName(
               request.session.environment.name, name), AuditAction.REGISTER);
      try
      {
         refreshRegistration(request, name);
         auditCtx.commit(true);
      }

      finally
      {
         if (!auditCtx.committed())
         {
            auditCtx.commit(false);
         }
         releaseLock(l);
      }
   }

   /**
    * Registers every unregistered project directory in the current environment under one
    * ENVIRONMENT audit event recording the count and each name by index. Each project also gets
    * its own REGISTER audit and lock through registerProject.
    */
   public void registerAllProjects(MidtierRequestContext request, boolean ignoreFailures)
   {
      //
      //  Registering all un-registered projects only affects the current environment.
      //

      assertEnvironment(request, true);

      AuditContext auditCtx = request.startAuditEvent(AuditEntity.ENVIRONMENT,
               request.session.environment.name, AuditAction.REGISTER_ALL);
      try
      {
         //
         //  Now, get the projects that aren't registered in metadata.
         //

         String[] projects = getUnregisteredProjects(request);
         auditCtx.details.put(AuditEntryNames.PROJECT_COUNT, projects.length);

         for (int i = 0; i < projects.length; i++)
         {
            //
            //  Index all the project names in the environment level audit event.
            //

            auditCtx.details.put(AuditEntryNames.PROJECT_INDEX_PREFIX + i, projects[i]);
            try
            {
               registerProject(request, projects[i]);
            }
            catch (Throwable t)
            {
               // With ignoreFailures false the first failure aborts the loop: earlier projects
               // stay registered, later ones are not tried, and the environment audit is marked
               // failed. Example: three projects and the second fails gives one registered
               // project.
               if (ignoreFailures == false) throw new IllegalStateException(t);
            }
         }
         auditCtx.commit(true);
      }

      finally
      {
         if (!auditCtx.committed())
         {
            auditCtx.commit(false);
         }
      }
   }

   /**
    * Renames a project's directory, internal file references and metadata registration. The old
    * name must exist (code 316) and the new one must not (code 310); both names are locked, the
    * new name first, so no one can take the target while the move runs.
    */
   public void renameProject(MidtierRequestContext request, String name, String newName) throws ForecastingSessionException,
            ForecastingLockException
   {
      assertEnvironment(request, true);

      //
      //  The target has to exist.
      //

      if (getProjectDescription(request, null, name, true) == null)
      {
         ForecastingSessionException ex;
         ex = new ForecastingSessionException("Project with name: " + name + " does not exist.",
                  213, new String[]
                  {
                     name
                  });
         ex.setCode(316);
         throw ex;
      }

      //
      //  Verify that we're not reusing an existing name
      //

      if (getProjectDescription(request, null, newName, true) != null)
      {
         ForecastingSessionException ex;
         ex = new ForecastingSessionException("Project with name: " + newName + " already exists.",
                  128, new String[]
                  {
                     newName
                  });
         ex.setCode(310);
         throw ex;
      }

      //
      //  HierarchalLock the new project name
      //

      HierarchalLock l1 = lockProject(request, newName);

      //
      //  HierarchalLock the current project name
      //

      HierarchalLock l2;
      try
      {
         l2 = lockProject(request, name);
      }
      catch (ForecastingLockException ex)
      {
         // Without this release a failed second lock would leave the new name locked with no
         // owner.
         releaseLock(l1);
         throw ex;
      }

      //
      //  Emit a project level audit event
      //

      AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT, AuditContext.formatEntityName(
               request.session.environment.name, name), AuditAction.RENAME);

      auditCtx.details.put(AuditEntryNames.NEW_NAME, newName);
      try
      {
         //
         //  First, any content within the project that is known to make reference to the
         //  project location must be updated.
         //

         String oldProjectDir = EnvironmentLayout.getDefaultProjectLocation(request.session.environment.path, name);
         List filesToChange = new ArrayList();
         for (MVAFileInfo info : request.session.server.workspaceHelper.getFileInfo(oldProjectDir, false, true, false, null))
         {
            if (info.name.endsWith(".sas") || info.name.endsWith("Project.xml"))
            {
               filesToChange.add(info.path);
            }
         }
         // References are rewritten in the old directory before it moves, and point to the new
         // directory location so they are right once the rename below happens.
         updateInternalReferences(request, name, newName, oldProjectDir, null, null, null);

         //
         //  Next, move the project content to the location of the new name
         //

         String newProjectDir = EnvironmentLayout.getDefaultProjectLocation(request.session.environment.path, newName);
         // The directory moves only after every file has been rewritten; the metadata rename
         // follows, so a failure in between leaves metadata under the old name.
         request.session.server.workspaceHelper.renamePath(oldProjectDir, newProjectDir, false);

         //
         //  Update the metadata registration
         //

         request.session.trustedJPSContext.manager.renameProject(request.session.environment.name, name, newName);

         auditCtx.commit(true);
      }
      finally
      {
         if (!auditCtx.committed())
         {
            auditCtx.commit(false);
         }
         // Locks are released in reverse order of acquisition, old name first.
         releaseLock(l2);
         releaseLock(l1);
      }
   }

   /**
    * Deletes a project after a user-view lookup confirms delete privilege: directory first, then
    * registration, then optionally its data specification and all its archives. The audit records
    * that the project was registered.
    */
   public void deleteProject(MidtierRequestContext request, String projectName, boolean deleteDataSpec, boolean deleteArchives)
            throws ForecastingLockException
   {
      assertEnvironment(request, true);

      ProjectDescription pd = getProjectDescription(request, null, projectName, false);
      if (pd == null)
      {
         throw new IllegalStateException("Unable to access project description.");
      }
      if (!ProjectActionHelper.canDelete(pd))
      {
         throw new IllegalStateException("User lacks delete privilege for this project.");
      }

      //
      //  HierarchalLock the project while it is destroyed
      //

      HierarchalLock l = lockProject(request, projectName);

      //
      //  Emit project level audit information
      //

      AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT, AuditContext.formatEntityName(
               request.session.environment.name, projectName), AuditAction.DESTROY);

      auditCtx.details.put(AuditEntryNames.REGISTERED, true);
      try
      {
         String path = EnvironmentLayout.getDefaultProjectLocation(request.session.environment.path, projectName);
         // Content goes before the registration, so a failure deleting the directory leaves the
         // project registered.
         request.session.server.workspaceHelper.deleteDirectory(path);

         //
         //  With backing content removed, remove the project from the repository.
         //

         request.session.trustedJPSContext.manager.deleteProject(request.session.environment.name, projectName);

         //
         //  The parameter indicates a desire to remove the data specification.
         //

         if (deleteDataSpec)
         {
            // Uses the data specification from the description read before locking, and deletes it
            // through the data specification service, unlike unregisterProject's direct manager
            // call.
            if (pd.getDataSpecification() != null)
            {
               midtier.services.dataSpecification.deleteDataSpecification(request, pd.getDataSpecification().getName());
            }
         }

         //
         //  The parameter indicates a desire to remove all archives.
         //

         if (deleteArchives)
         {
            // Archive deletion errors are swallowed so the project deletion still commits as
            // successful.
            try
            {
               midtier.services.archive.deleteArchives(request, projectName);
            }
            catch (Exception ex)
            {
               //
               //  Ignore
               //
            }
         }
         auditCtx.commit(true);
      }
      finally
      {
         //
         //  Release the lock
         //

         if (!auditCtx.committed())
         {
            auditCtx.commit(false);
         }
         releaseLock(l);
      }
   }

   /**
    * Rewrites .sas and Project.xml files under location, plus .sas and DataSpecification.xml files
    * under dsLocation when both data specification names are given, replacing references to the
    * old names and directories. Each file is copied line by line in UTF-8 to a ".tmp" sibling; the
    * copy replaces the original only when a line changed, otherwise it is deleted.
    */
   public void updateInternalReferences(MidtierRequestContext request, String oldName, String newName, String location, String oldDSName, String newDSName, String dsLocation)
   {
      assertEnvironment(request, true);
      String newProjectDir = EnvironmentLayout.getDefaultProjectLocation(request.session.environment.path, newName);

      // Determine if project references in the ProjectLocation and (if applicable) the DataSpecLocation
      // also require updating.
      boolean updateDSRefs = (oldDSName != null && newDSName != null) ? true : false;
      String newDSDir = null;
      // Data specification references are rewritten only when both old and new names are given;
      // dsLocation is scanned only then as well.
      if (updateDSRefs)
      {
         newDSDir = EnvironmentLayout.getDefaultDataSpecificationLocation(request.session.environment.path, newDSName);
      }
      List<String> filesToChange = new ArrayList<String>();
      for (MVAFileInfo info : request.session.server.workspaceHelper.getFileInfo(location, false, true, false, null))
      {
         if (info.name.endsWith(".sas") || info.name.endsWith("Project.xml"))
         {
            filesToChange.add(info.path);
         }
      }
      if (updateDSRefs && dsLocation != null)
      {
         for (MVAFileInfo info : request.session.server.workspaceHelper.getFileInfo(dsLocation, false, true, false, null))
         {
            if (info.name.endsWith(".sas") || info.name.endsWith("DataSpecification.xml"))
            {
               filesToChange.add(info.path);
            }
         }
      }
      // Files are handled one at a time; an I/O or encoding error stops the loop, leaving earlier
      // files already rewritten.
      for (String path : filesToChange)
      {
         String newLine;
         String newPath = path + ".tmp";
         boolean hasChanges = false;
         InputStream in = null;
         PrintWriter out = null;
         try
         {
            in = request.session.server.streamHandler.getInputStream(path, MVAFileResourceType.FILESYSTEM);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));

            out = new PrintWriter(new OutputStreamWriter(request.session.server.streamHandler.getOutputStream(newPath, MVAFileResourceType.FILESYSTEM), "utf-8"));

            while (true)
            {
               String line = reader.readLine();
               if (line == null)
                  break;
               newLine = null;

               // The data specification substitution runs first, so the project substitution sees
               // its result on the same line.
               if (updateDSRefs)
               {
                  newLine = updateSASLine(line, oldDSName, newDSName, newDSDir);

                  if (!line.equals(newLine))
                  {
                     hasChanges = true;
                     line = newLine;
                  }
               }

               newLine = updateSASLine(line, oldName, newName, newProjectDir);

               if (!line.equals(newLine))
               {
                  hasChanges = true;
                  line = newLine;
               }
               // println ends each line with the JVM's line separator, so a rewritten file uses
               // that separator throughout.
               out.println(line);
            }
            // Both streams are closed and nulled before the rename so the target file is complete
            // and the finally does not close them again.
            in.close();
            in = null;
            out.close();
            out = null;

            //
            //  Replace the original only when something changed
            //

            if (hasChanges == true)
            {
               // Moves the temporary copy onto the original path; clearing newPath stops the
               // finally from deleting it.
               request.session.server.workspaceHelper.renamePath(newPath, path, true);
               newPath = null;
            }
         }
         catch (UnsupportedEncodingException ex)
         {
            throw new IllegalStateException(ex);
         }
         catch (IOException ex)
         {
            throw new IllegalStateException(ex);
         }
         finally
         {
            StreamUtility.close(in);
            StreamUtility.close(out);
            // The temporary file remains set when nothing changed or a step failed, and is then
            // deleted; errors from that deletion are ignored.
            if (newPath != null)
               try
               {
                  request.session.server.workspaceHelper.deleteFile(newPath);
               }
               catch (Throwable t)
               {
                  // Best effort cleanup
               }
         }
      }
   }

   /**
    * Rewrites one line when it contains oldName; the %include check stands alone, while %let,
    * <string> and filename form one chain tested on the trimmed, slash-normalised text. Lines
    * without oldName that start with "libname" and end with ";" are trimmed and have backslashes
    * turned into slashes, which counts as a change and causes the file to be rewritten. An
    * indented libname line does not match, since that test uses the untrimmed line.
    */
   private String updateSASLine(String line, String oldName, String newName, String newDir)
   {
      String s;
      int pos;

      pos = line.indexOf(oldName);
      if (pos >= 0)
      {
         s = line.trim().replace('\\', '/');
         if (s.startsWith("%include "))
         {
            // replaceFirst treats oldName as a regular expression and newName as a replacement
            // string, and only the first occurrence changes.
            line = line.replaceFirst(oldName, newName);
         }
         if (s.startsWith("%let ") && s.endsWith("/;"))
         {
            int eq = line.indexOf('=');
            if (eq > 0)
            {
               s = s.substring(s.indexOf('=') + 1, s.length() - 2);
               // The value after '=' minus the trailing "/;" must end with "/" plus oldName.
               // Example: "%let dir=/e1/projects/Sales/;" with oldName Sales becomes "%let dir="
               // followed by newDir and ";", so the trailing slash is kept only if newDir has one.
               if (s.endsWith(oldName) && s.length() > oldName.length() && s.charAt(s.length() - oldName.length() - 1) == '/')
               {
                  line = line.substring(0, eq + 1) + newDir + ";";
               }
            }
         }
         else if (s.startsWith("<string>") && s.endsWith("</string>")) // Updating the data spec reference in the project config file
         {
            int str = line.indexOf("<string>");
            // The 8 and 9 are the lengths of "<string>" and "</string>". An exact match, e.g. "
            // <string>Sales</string>", becomes "  <string>" + newName + "</string>", keeping the
            // indentation.
            s = s.substring(8, s.length() - 9);
            if (s.equals(oldName))
            {
               line = line.substring(0, str + 8) + newName + "</string>";
            }
            else if (s.endsWith("/"))
            {
               s = s.substring(0, s.length() - 1);
               // A value ending in "/" is a directory; with the slash removed it must end with "/"
               // plus oldName to be replaced by newDir.
               if (s.endsWith(oldName) && s.length() > oldName.length() && s.charAt(s.length() - oldName.length() - 1) == '/')
               {
                  line = line.substring(0, str + 8) + newDir + "</string>";
               }
            }
         }
         else if (s.startsWith("filename") && s.endsWith(";"))
         {
            s = line.replace('\\', '/');
            pos = s.indexOf("'");
            if (pos >= 0)
            {
               int pos2 = s.indexOf("'", pos + 1);
               if (pos2 >= 0)
               {
                  // pos2 walks back from the closing quote to the last slash inside the quotes, so
                  // s is the quoted path's directory part. Example: "filename f
                  // 'C:/p/Sales/x.sas';" gives "filename f 'C:/p/Sales", and the line becomes
                  // "filename f '" + newDir + "x.sas';", since the slash before the file name is
                  // not kept.
                  while (pos2 > pos && s.charAt(pos2) != '/')
                  {
                     pos2--;
                  }
                  s = s.substring(0, pos2);
                  if (s.endsWith(oldName) && s.charAt(s.length() - oldName.length() - 1) == '/')
                  {
                     line = line.substring(0, pos + 1) + newDir + line.substring(pos2 + 1);
                  }
               }
            }
         }
      }
      else
      {
         if (line.startsWith("libname") && line.endsWith(";"))
            line = line.trim().replace('\\', '/');
      }
      return line;
   }

   /**
    * Rebuilds a project's metadata registration from the state bean at its default location,
    * refreshing its data specification's registration first when the bean names one. Unlike save,
    * the creator and owner are passed from the bean, and the bean's version is used as stored.
    */
   public void refreshRegistration(MidtierRequestContext request, String name)
   {
      assertEnvironment(request, true);
      String path = EnvironmentLayout.getDefaultProjectLocation(request.session.environment.path, name);
      ProjectState projectBean = midtier.services.bean.loadProjectBean(request, path);
      if (projectBean == null)
         throw new IllegalStateException("No persisted project definition found in " + path);
      if (projectBean.dataSpecificationName != null)
      {
         midtier.services.dataSpecification.refreshRegistration(request, projectBean.dataSpecificationName, projectBean.version);
      }

      request.session.trustedJPSContext.manager.updateProject(request.session.user.identityToken, request.session.environment.name, projectBean.systemName,
               projectBean.note, projectBean.publicAccessEnabled, projectBean.createdByUserID, projectBean.owningUserID, projectBean.version, projectBean.dataSpecificationName, false);
   }

   /**
    * Reads the task's batch file, named by getFileName with the import flag, directly under
    * basePath.
    */
   private String readBatchCode(MidtierRequestContext request, String basePath, ProjectBatchTask task, boolean importData)
   {
      return request.session.server.contentHandler.getTextContents(
               PathUtility.extendPath(basePath, task.getFileName(importData), null, false),
               MVAFileResourceType.FILESYSTEM, null);
   }

   /**
    * Null or empty contents write nothing, so a task with no code has no file. Otherwise the file
    * holds the include line followed by the contents, e.g. "%include '<startup path>';\n" then the
    * task code.
    */
   private void writeBatchCode(MidtierRequestContext request, String basePath, ProjectBatchTask task, boolean importData, String contents, String include)
   {
      //
      //  Don't create files if aren't needed.
      //

      if (contents == null || contents.length() <= 0) return;

      request.session.server.contentHandler.putBinaryContents(
               PathUtility.extendPath(basePath, task.getFileName(importData), null, false),
               MVAFileResourceType.FILESYSTEM, (include + contents).getBytes());
   }

   /**
    * Writes the stage for batch code as a one-row table "stage" with a status column in the
    * project directory. Example: value 6 submits "data _tmplib.stage; status = 6; run;". The
    * libref is assigned before and cleared in finally, even if the data step fails.
    */
   private void saveStage(MidtierRequestContext request, String path, int value)
   {
      StringBuffer statement = new StringBuffer();
      statement.append("data _tmplib.").append("stage").append("; ");
      statement.append("status").append(" = ").append(value).append("; ");
      statement.append("run;\n");

      //
      //  Allocate a library pointing to the project location for this operation
      //

      midtier.services.code.submitCode(request, "libname _tmplib \"" + path + "\";\nrun;\n", true, true);
      try
      {
         //
         //  Update the stage table
         //

         midtier.services.code.submitCode(request, statement.toString(), true, true);
      }
      finally
      {
         //
         //  Always clear the library so that future file system operations are unaffected.
         //

         midtier.services.code.submitCode(request, "libname _tmplib clear;\nrun;\n", true, true);
      }
   }

   /**
    * Reads the status back from the stage table written by saveStage, through the same _tmplib
    * libref, so the two must not run interleaved in one session. Exactly one value is expected,
    * fetched as a double and truncated to int, e.g. 5.0 gives 5; anything else throws, and the
    * libref is cleared either way.
    */
   public int loadStage(MidtierRequestContext request, String path)
   {
      assertEnvironment(request, true);

      StringBuffer query = new StringBuffer();
      query.append("select ").append("status").append(" from _tmplib.").append("stage");

      //
      //  Allocate a library pointing to the project location for this operation
      //

      midtier.services.code.submitCode(request, "libname _tmplib \"" + path + "\";\nrun;\n", true, true);
      try
      {
         //
         //  Get the value out of the table
         //

         Object[] results = request.session.midtier.services.query.submitArrayQuery(request, query.toString(), DataType.DOUBLE);
         if (results != null && results.length == 1)
         {
            return ((Double) results[0]).intValue();
         }
         throw new IllegalStateException("Invalid results returned from SQL query.");
      }
      finally
      {
         //
         //  Always clear the library so that future file system operations are unaffected.
         //

         midtier.services.code.submitCode(request, "libname _tmplib clear;\nrun;\n", true, true);
      }
   }
}
