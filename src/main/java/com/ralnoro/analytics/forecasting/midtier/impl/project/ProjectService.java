/*
 * Manages forecasting projects for a midtier session: it stores project state, preferences,
 * procedure settings, batch scripts and startup or shutdown scripts under a project directory on
 * the server file system, and keeps project metadata in the session's project registry. Most
 * lifecycle operations (create, open, run, rename, delete, register, change owner) follow the same
 * pattern. They assert the environment, take a HierarchalLock on the project name, start an audit
 * event, do the work and commit the audit as successful, while a finally block records failure and
 * releases the lock. createProject and openForecastingProject install the session's current
 * ProjectContext, which keeps the lock, and closeCurrentProject releases that lock and clears it.
 * The project's stage is kept in a SAS data set reached through the temporary libref _tmplib.
 * Renames rewrite name and path references inside .sas and XML files through
 * updateInternalReferences and updateSASLine.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.project;

import com.ralnoro.analytics.forecasting.client.api.DuplicateArchiveException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.ProjectStatus;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.Version;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationDescription;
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
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditAction;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditContext;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditEntity;
import com.ralnoro.analytics.forecasting.midtier.impl.audit.AuditEntryNames;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.commons.Mapper;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.commons.StreamUtility;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileFilter;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileInfo;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Project operations built on the inherited midtier context, which provides the bean, file, code,
 * archive and data specification services, and on the inherited assert, lockProject and
 * releaseLock helpers.
 */
public class ProjectService extends MidtierService
{
	private static final Logger logger = Logger.getLogger(ProjectService.class);
	
	/**
	 * A SAS comment followed by a %forsrvr() macro call; saveBatchCode writes it to
	 * SESSION_STARTUP.sas, and every written batch script %includes that file first.
	 */
	private static final String SESSION_STARTUP = SasComment.getMinor("Internal startup code") + "%forsrvr();\n";

	
	public ProjectService(MidtierContext midtier)
	{
		super(midtier);
	}
	
	
	/**
	 * Builds the open project's state from its persisted bean, then overlays each registry field
	 * only when the registry value is non-blank, so blank registry entries never erase bean
	 * values. The stage is reconciled with the separately stored stage. For example, bean stage 3
	 * with stored stage 6 becomes 6, while bean stage 3 with stored stage 4 still throws. For
	 * version "1.2", any stage of 6 or more is raised to 8.
	 */
	public ProjectState loadState(MidtierRequestContext request)
	{
		assertProject(request, true);
		ProjectState state = this.midtier.services.bean.loadProjectBean(request, request.session.project.path);
		// A null name with trusted false resolves to the session's current project inside
		// getProjectDescription.
		ProjectDescription registration = getProjectDescription(request, null, false);
		state.publicAccessEnabled = registration.isPublicAccessEnabled();
		String temp = ConversionUtility.nullFilter(registration.getDescription()).trim();
		if (temp.length() > 0)
		{
			state.note = registration.getDescription();
		}
		temp = ConversionUtility.nullFilter(registration.getVersion()).trim();
		// Registry versions that begin with "<" are ignored, so the bean's own version is kept.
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
		if(registration.getDataSpecificationName()!=null)
		{
			temp = ConversionUtility.nullFilter(registration.getDataSpecificationName()).trim();
			if (temp.length() > 0)
			{
				state.dataSpecificationName = temp;
			}
		}
		// Reads the status value from the stage data set in the project directory, which saveStage
		// writes on every save with a location.
		int batchStage = loadStage(request, request.session.project.path);
		// The stored stage replaces the bean stage only when it lifts a value below 5 to 5 or
		// more; it never lowers a stage.
		if(state.getStage()<5 && batchStage >= 5)
		{
			state.setStage(batchStage);
		}
		if(state.getStage()<5)
		{
			throw new IllegalStateException("Can not open project because it was not yet forecasted. Wrong Stage: " + state.getStage());
		}
		if(state.version.equalsIgnoreCase("1.2"))
		{
			if(state.getStage()>=6)
				state.setStage(8);
		}
		return state;
	}
	
	/**
	 * Never returns null: a missing preferences bean yields a freshly constructed
	 * ProjectPreferences.
	 */
	public ProjectPreferences loadProjectPreferences(MidtierRequestContext request, String persistenceLocation)
	{
		assertEnvironment(request, true);
		ProjectPreferences projectPreferences = this.midtier.services.bean.loadProjectPreferencesBean(request, persistenceLocation);
		return (projectPreferences == null) ? new ProjectPreferences() : projectPreferences;
	}
	/**
	 * Any storage failure is logged and rethrown as a ForecastingException that keeps the original
	 * cause.
	 */
	public void saveProjectPreferences(MidtierRequestContext request, String persistenceLocation, ProjectPreferences preferences) throws ForecastingException
	{
		assertEnvironment(request, true);
		try
		{
			this.midtier.services.bean.storeProjectPreferencesBean(request, persistenceLocation, preferences);
		}
		catch (Exception e)
		{
			logger.error(e);
			throw new ForecastingException("Unable to save project preferences", 146, null, e);
		}
	}

	/**
	 * Saves in a fixed order: stamp the release version, update the registry, then (when a
	 * location is given) store the bean, write the stage and remove the archive marker. A failure
	 * at any step leaves the earlier steps in place, and the audit event is recorded as failed.
	 */
	public void save(MidtierRequestContext request, String persistenceLocation, ProjectState state) throws ForecastingException
	{
		assertEnvironment(request, true);
		// The audited entity name combines the environment name with the project's system name.
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT,
			AuditContext.formatEntityName(request.session.environment.name, state.systemName),
			AuditAction.SAVE);
		auditCtx.details.put(AuditEntryNames.PATH, persistenceLocation);
		try
		{
			// The version is overwritten before anything is written, so both the registry and the
			// bean record the running release rather than the version that was loaded.
			state.version = Version.getReleaseVersion();
			try
			{
				request.session.projectRegistry.update(request.session.user.identityToken,
					state.systemName, state.note,
					state.publicAccessEnabled,
					state.createdByUserID,
					state.owningUserID,
					state.version,
					state.dataSpecificationName, false);
			}
			catch (Exception se)
			{
				throw new ForecastingException("Unable to update metadata", 147, null, se);
			}
			// A null location makes this a registry-only update, and it is audited as a success
			// without touching files or the stage.
			if (persistenceLocation == null)
			{
				auditCtx.commit(true);
				return;
			}
			try
			{
				this.midtier.services.bean.storeProjectBean(request, persistenceLocation, state);
			}
			catch (Exception e)
			{
				logger.error(e);
				throw new ForecastingException("Unable to save project", 85, null, e);
			}
			
			// Written after the bean so that loadStage on the next loadState sees the same stage
			// that was saved.
			saveStage(request, persistenceLocation, state.getStage());
			this.midtier.services.archive.removeArchiveMarker(request, state.systemName);
			auditCtx.commit(true);
		}
		finally
		{
			// Reached after any exception from the steps above, and marks the audit event as
			// failed because it was never committed as successful.
			if (!auditCtx.committed())
			{
				auditCtx.commit(false);
			}
		}
	}
	
	/**
	 * Writes SESSION_STARTUP.sas and then one script file per task and import variant. Each null
	 * or empty argument is skipped, so no file is written for it. The three reconcile tasks are
	 * written only in their non-import form. Any failure, including a failed file write, is logged
	 * and rethrown as a ForecastingException.
	 */
	public void saveBatchCode(MidtierRequestContext request, String persistenceLocation,
		String CREATE_PROJECT_DO_NOT_IMPORT_DATA,
		String DIAGNOSE_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA,
		String DIAGNOSE_NON_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA,
		String SELECT_MODELS_DO_NOT_IMPORT_DATA,
		String FIT_MODELS_DO_NOT_IMPORT_DATA,
		String UPDATE_MODELS_DO_NOT_IMPORT_DATA,
		String FORECAST_MODELS_DO_NOT_IMPORT_DATA,
		String CREATE_PROJECT_IMPORT_DATA,
		String DIAGNOSE_DESTRUCTIVE_PROJECT_IMPORT_DATA,
		String DIAGNOSE_NON_DESTRUCTIVE_PROJECT_IMPORT_DATA,
		String SELECT_MODELS_IMPORT_DATA,
		String FIT_MODELS_IMPORT_DATA,
		String UPDATE_MODELS_IMPORT_DATA,
		String FORECAST_MODELS_IMPORT_DATA,
		String RECONCILE_FORECASTS_DO_NOT_IMPORT_DATA,
		String RECONCILE_FORECASTS_AND_OVERRIDES_DO_NOT_IMPORT_DATA,
		String RECONCILE_OVERRIDES_DO_NOT_IMPORT_DATA
		) throws ForecastingException
	{
		assertEnvironment(request, true);
		try
		{
			MVAFileSystemUtility.putBinaryContents(request.session.server.fileHandler,
				PathUtility.extendPath(persistenceLocation, "SESSION_STARTUP.sas", null, false),
				MVAFileResourceType.FILESYSTEM, SESSION_STARTUP.getBytes());
			
			// Each batch file begins with this %include of the absolute SESSION_STARTUP.sas path,
			// so the startup macro call runs before the task code.
			String sessionStartupInclude = "%include '"+PathUtility.extendPath(persistenceLocation, "SESSION_STARTUP.sas", null, false)+"';\n";
			
			// Each call picks the file name from the task and the import flag through
			// ProjectBatchTask.getFileName.
			writeBatchCode(request, persistenceLocation, ProjectBatchTask.CREATE, false, CREATE_PROJECT_DO_NOT_IMPORT_DATA, sessionStartupInclude);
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
			writeBatchCode(request, persistenceLocation, ProjectBatchTask.RECONCILE_FORECASTS, false, RECONCILE_FORECASTS_DO_NOT_IMPORT_DATA, sessionStartupInclude);
			writeBatchCode(request, persistenceLocation, ProjectBatchTask.RECONCILE_FORECASTS_AND_OVERRIDES, false, RECONCILE_FORECASTS_AND_OVERRIDES_DO_NOT_IMPORT_DATA, sessionStartupInclude);
			writeBatchCode(request, persistenceLocation, ProjectBatchTask.RECONCILE_OVERRIDES, false, RECONCILE_OVERRIDES_DO_NOT_IMPORT_DATA, sessionStartupInclude);
		}
		catch (Exception ex)
		{
			logger.error(ex);
			throw new ForecastingException("Unable to save project code", 85, null, ex);
		}
	}
	/**
	 * Refreshes the registry entry without changing any field: all value arguments are null and
	 * the final flag is true. A registry failure becomes a ForecastingException, and the finally
	 * block then records the audit as failed.
	 */
	public void touch(MidtierRequestContext request, String name) throws ForecastingException
	{
		assertEnvironment(request, true);
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT,
			AuditContext.formatEntityName(request.session.environment.name, name),
			AuditAction.UPDATE);
		auditCtx.details.put(AuditEntryNames.ACTION, "touch");
		try
		{
			request.session.projectRegistry.update(
				request.session.user.identityToken,
				name,
				null, null, null, null, null, null,
				true);
			auditCtx.commit(true);
		}
		catch (Exception se)
		{
			throw new ForecastingException("Unable to update metadata", 147, null, se);
		}
		finally
		{
			if(!auditCtx.committed())
				auditCtx.commit(false);
		}
	}
	
	/**
	 * Reads libraries_declaration.sas from the root of the given location rather than from the
	 * configuration folder used for startup and shutdown scripts.
	 */
	public String loadLibraryDeclarations(MidtierRequestContext request, String persistenceLocation)
	{
		assertEnvironment(request, true);
		return request.session.server.getBufferedTextContents(
			PathUtility.extendPath(persistenceLocation, "libraries_declaration.sas", null, false),
			MVAFileResourceType.FILESYSTEM, null);
	}
	
	/**
	 * The code is written as bytes in the platform default charset to the same file that
	 * loadLibraryDeclarations reads.
	 */
	public void saveLibraryDeclarations(MidtierRequestContext request, String persistenceLocation, String code)
	{
		assertEnvironment(request, true);
		MVAFileSystemUtility.putBinaryContents(request.session.server.fileHandler,
			PathUtility.extendPath(persistenceLocation, "libraries_declaration.sas", null, false),
			MVAFileResourceType.FILESYSTEM, code.getBytes());
	}
	
	public String loadStartupCode(MidtierRequestContext request, String persistenceLocation)
	{
		return loadConfigScriptCode(request, persistenceLocation, "startup.sas");
	}
	
	public void saveStartupCode(MidtierRequestContext request, String persistenceLocation, String code)
	{
		saveConfigScriptCode(request, persistenceLocation, "startup.sas", code);
	}

	public String loadShutdownCode(MidtierRequestContext request, String persistenceLocation)
	{
		return loadConfigScriptCode(request, persistenceLocation, "shutdown.sas");
	}
	
	public void saveShutdownCode(MidtierRequestContext request, String persistenceLocation, String code)
	{
		saveConfigScriptCode(request, persistenceLocation, "shutdown.sas", code);
	}

    /**
     * With a null location, it requires an open project and uses that project's path. A missing
     * script file yields an empty string rather than null, so callers can trim and test the length
     * directly.
     */
    private String loadConfigScriptCode(MidtierRequestContext request, String persistenceLocation, String file)
    {
        assertEnvironment(request, true);
        if (persistenceLocation == null)
        {
            assertProject(request, true);
            persistenceLocation = request.session.project.path;
        }
        final String path = ProjectLayout.getConfigurationLocation(persistenceLocation);
        if (!this.midtier.services.file.pathExists(request, path, file))
        {
            return "";
        }
        return request.session.server.getBufferedTextContents(
        	PathUtility.extendPath(path, file, null, false),
        	MVAFileResourceType.FILESYSTEM, null);
    }

    /**
     * Uses the same null-location fallback as loading. The configuration directory is created
     * first, so a save into a new project skeleton does not fail on a missing folder.
     */
    private void saveConfigScriptCode(MidtierRequestContext request, String persistenceLocation, String file, String code)
    {
        assertEnvironment(request, true);
        if (persistenceLocation == null)
        {
            assertProject(request, true);
            persistenceLocation = request.session.project.path;
        }
        final String path = ProjectLayout.getConfigurationLocation(persistenceLocation);
        request.session.server.fileHandler.mkdirs(path);
        MVAFileSystemUtility.putBinaryContents(request.session.server.fileHandler,
        	PathUtility.extendPath(path, file, null, false),
        	MVAFileResourceType.FILESYSTEM, code.getBytes());
    }
    
	/**
	 * A null settings object is ignored before the environment is checked, so nothing is written
	 * or asserted.
	 */
	public void saveProjectProcedureSettings(MidtierRequestContext request, String persistenceLocation, ProcedureSettings settings)
	{
		if(settings==null)
			return;
		assertEnvironment(request, true);
		MVAFileSystemUtility.putBinaryContents(request.session.server.fileHandler,
			PathUtility.extendPath(ProjectLayout.getPreferencesLocation(persistenceLocation), "ProjectProcedureSettings.xml", null, false),
			MVAFileResourceType.FILESYSTEM, settings.toXML().getBytes());
	}
	
	/**
	 * Starts from the factory defaults for scope 1 and overlays ProjectProcedureSettings.xml only
	 * when it exists. Read or parse failures are logged as warnings and the defaults are returned,
	 * so this method never fails on a corrupt file.
	 */
	public ProcedureSettings loadProjectProcedureSettings(MidtierRequestContext request, String persistenceLocation)
	{
		assertEnvironment(request, true);

		ProcedureSetting[] settings = ProcedureSettingFactory.getProcedureSettingsForScope(1);
		try
		{
			String trueBase = ProjectLayout.getPreferencesLocation(persistenceLocation);
			String path = PathUtility.extendPath(trueBase, "ProjectProcedureSettings.xml", null, false);
			if (this.midtier.services.file.pathExists(request, trueBase, "ProjectProcedureSettings.xml"))
			{
				ProcedureSettings.loadSettings(settings,
					request.session.server.getBufferedBinaryContents(path, MVAFileResourceType.FILESYSTEM));
			}
		}
		catch (Exception ex)
		{
			logger.warn("Failed to load the procedure settings from " + persistenceLocation, ex);
		}
		ProcedureSettings ps = new ProcedureSettings(settings);
		// Marks the freshly loaded settings as unmodified, so the defaults and loaded values are
		// not treated as pending changes.
		ps.clearDirty();
		return ps;
	}
	
	/**
	 * Builds one SAS program of DATA steps that create empty units_preferences data sets: one in
	 * _top, one per by-variable library when hasByLevels is set, and one in _leaf. The program is
	 * submitted in a single call.
	 */
	public void createPreferencesStructure(MidtierRequestContext request, ByVariable[] byVariables,
			boolean hasTopLevel, boolean hasByLevels, boolean hasLeafLevel, int nDependentVariables)
	{
		assertProject(request, true);
		StringBuffer totalStatement = new StringBuffer();
		StringBuffer attribStatement = new StringBuffer();
		StringBuffer commonStatement = new StringBuffer();
		// Shared trailer for every data step: a $200 _name_ column, a $8192 xml column, then
		// delete; run; so the data set gets its columns but no observations.
		commonStatement.append("attrib ").append("_name_").append(" length=$").append("200 ");
		commonStatement.append("label=\"Dependent variable name\";\n");
		commonStatement.append("attrib ").append("xml").append(" length=$").append("8192 ");
		commonStatement.append("label=\"preferences as xml\" ;\n");
		commonStatement.append("delete;\nrun;\n");

		try
		{
			if(hasTopLevel)
			{
				totalStatement.append("data ").append("_top.units_preferences ;\n");
				totalStatement.append(commonStatement);
			}
			if(byVariables.length > 0)
			{
				// attribStatement accumulates across iterations, so each by level gets the
				// attributes of all earlier by variables plus its own. For by variables A and B,
				// A's library gets attrib A, and B's library gets attrib A and attrib B.
				for (int i = 0; i < byVariables.length; i++)
				{
					ByVariable byVariable = byVariables[i];
					byVariable.getSystemName();
					if(hasByLevels)
						totalStatement.append("data ").append(byVariable.getLibName()).append(".units_preferences ;\n");
					attribStatement.append("attrib ").append(byVariable.getSystemName()).append(" length=");
					// Type 0 marks a character variable and gets a "$" length; any other type gets
					// a numeric length.
					if(byVariable.getType() == 0)
					{
						attribStatement.append("$");
					}
					attribStatement.append(byVariable.getVariableLength()).append(" ;\n");
					if(hasByLevels)
					{
						totalStatement.append(attribStatement);
						totalStatement.append(commonStatement);
					}
				}
			}
			// The leaf data set receives the attributes of every by variable accumulated above.
			if(hasLeafLevel)
			{
				totalStatement.append("data ").append("_leaf.units_preferences ;\n");
				totalStatement.append(attribStatement);
				totalStatement.append(commonStatement);
			}
		}
		catch (Exception e)
		{
			logger.error(e);
			throw new IllegalStateException("Can not create statment to intitialize data sets for units' preferences.", e);
		}

		this.midtier.services.code.submitCode(request, totalStatement.toString(), true, true);
	}

	/**
	 * Copies a project by archiving it under a temporary name, extracting that archive under the
	 * new name, and then deleting the temporary archive. The whole sequence is audited as one COPY
	 * event against the source project.
	 */
	public void copyProject(MidtierRequestContext request, String projectName, String newProjectName) throws ForecastingLockException
	{
		assertEnvironment(request, true);
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT,
			AuditContext.formatEntityName(request.session.environment.name, projectName),
			AuditAction.COPY);
		auditCtx.details.put(AuditEntryNames.NEW_NAME, newProjectName);
		try
		{
			/* generate a temporary archive name based on the current time */
			String archiveName = projectName + "_COPY_" + Long.toHexString(System.currentTimeMillis()) + ".far";
			// The archive path is derived independently from the environment layout for the same
			// archive name and is what the extraction reads.
			String archivePath = EnvironmentLayout.getDefaultProjectArchiveFilePath(request.session.environment.path, projectName, archiveName);
	
			try
			{
				this.midtier.services.archive.createArchive(request, projectName, archiveName, "temporary archive", false, null);
			}
			catch (DuplicateArchiveException e)
			{
				throw new IllegalStateException("Temporary archive collision", e);
			}
	
			try
			{
				this.midtier.services.archive.extractArchive(request, archivePath, newProjectName, true);
			}
			catch (ForecastingSessionException ex)
			{
				discardTemporaryArchive(request, projectName, archiveName);
				throw new IllegalStateException(ex);
			}
			catch (ForecastingLockException | RuntimeException ex)
			{
				discardTemporaryArchive(request, projectName, archiveName);
				throw ex;
			}
	
			try
			{
				// A failure here happens after the copy already exists, yet the method still
				// throws and the audit records failure.
				this.midtier.services.archive.deleteArchive(request, projectName, archiveName, null);
			}
			catch (Exception e)
			{
				throw new IllegalStateException("Unable to delete temporary archive", e);
			}
			auditCtx.commit(true);
		}
		finally
		{
			if(!auditCtx.committed())
				auditCtx.commit(false);
		}
	}

   	/**
   	 * Does nothing when no project is open. Otherwise it tears down the filter and override
   	 * processors if present, closes the data specification, clears SAS catalogs, internal
   	 * libraries and the xmlinfo and xmltree filerefs, and then runs the shutdown code when project
   	 * autoexec is enabled.
   	 */
   	public void closeCurrentProject(MidtierRequestContext request)
	{
		if (request.session.project == null)
		{
			return;
		}
		assertEnvironment(request, true);
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT,
			AuditContext.formatEntityName(request.session.environment.name, request.session.project.name),
			AuditAction.CLOSE);
		try
		{
			if (request.session.filterProcessor != null)
				this.midtier.services.filterProcessor.destroy(request);
			if (request.session.overrideProcessor != null)
				this.midtier.services.overrideProcessor.destroy(request);
			this.midtier.services.dataSpecification.close(request);
			
			this.midtier.services.code.submitCode(request,
				"catname _all_ clear;\n" +
				"%HPF_clearinternallibraries();\n" +
				"filename xmlinfo clear;\n" +
				"filename xmltree clear;\n" +
				"run;\n",
				true, true);
			
			// shutdownCode comes from the ProjectContext built when the project was created or
			// opened, and was trimmed there.
			if (this.midtier.options.enableProjectAutoexec && request.session.project.shutdownCode.length() > 0)
			{
				submitScriptCode(request, "Project shutdown code", request.session.project.shutdownCode); 
			}
			auditCtx.commit(true);
		}
		catch (Exception e)
		{
			// Any teardown failure is wrapped; the finally block below still runs.
			throw new IllegalStateException("Can not close project", e);
		}
		finally
		{
			// The project lock is always released and the session project always cleared, even
			// when teardown fails, so the session never keeps a half-closed project.
			releaseLock(request.session.project.lock);
			if(! auditCtx.committed())
				auditCtx.commit(false);
			request.session.project = null;
		}
	}
	
	/**
	 * Best-effort cleanup: a delete failure is only logged, so the caller's original exception is
	 * the one that propagates.
	 */
	private void discardTemporaryArchive(MidtierRequestContext request, String projectName, String archiveName)
	{
		try
		{
			this.midtier.services.archive.deleteArchive(request, projectName, archiveName, null);
		}
		catch (Exception e)
		{
			logger.warn("Unable to delete temporary archive " + archiveName, e);
		}
	}
	
	/**
	 * Logs the code at info level, prefixes it with a SAS comment naming its purpose, and appends
	 * a newline so the submitted text ends with a complete line.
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
		this.midtier.services.code.submitCode(request, sb.toString(), true, true);
	}
	
	/**
	 * Refuses to create a project whose name is already registered, then locks the name and
	 * creates the directory skeleton. It then saves the state (which also updates the registry and
	 * writes the stage), stores the startup and shutdown scripts, optionally runs the startup
	 * code, and installs the new ProjectContext.
	 */
	public void createProject(MidtierRequestContext request, String persistenceLocation, ProjectState state,
			String startupCode, String shutdownCode)
				throws ForecastingSessionException, ForecastingLockException, ForecastingException
	{
		assertEnvironment(request, true);
		if (getProjectDescription(request, state.systemName, true) != null)
		{
			ForecastingSessionException ex = new ForecastingSessionException("Project with name: " + state.systemName + " already exists.",
				128, new String[] {state.systemName});
			ex.setCode(310);
			throw ex;
		}
		// On success this lock is not released here; it passes to the session's ProjectContext and
		// is released by closeCurrentProject.
		HierarchalLock lock = lockProject(request, state.systemName);
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT,
			AuditContext.formatEntityName(request.session.environment.name, state.systemName),
			AuditAction.CREATE);
		try
		{
			request.session.server.fileHandler.mkdirs(persistenceLocation);
			try
			{
				request.session.server.fileHandler.mkdirs(persistenceLocation);
				// The hierarchy, preferences, filters and Config subfolders are created under the
				// project location. Any failure is reported with that location.
				request.session.server.fileHandler.mkdir(PathUtility.extendPath(persistenceLocation, "hierarchy", null, true));
				request.session.server.fileHandler.mkdir(PathUtility.extendPath(persistenceLocation, "preferences", null, true));
				request.session.server.fileHandler.mkdir(PathUtility.extendPath(persistenceLocation, "filters", null, true));
				request.session.server.fileHandler.mkdir(PathUtility.extendPath(persistenceLocation, "Config", null, true));
			}
			catch (Throwable t)
			{
				throw new IllegalStateException("Failed to create project skeleton at " + persistenceLocation + ".", t);
			}
			// save project description
			startupCode = (startupCode == null) ? "" : startupCode.trim();
			shutdownCode = (shutdownCode == null) ? "" : shutdownCode.trim();
			save(request, persistenceLocation, state);
			saveStartupCode(request, persistenceLocation, startupCode);
			saveShutdownCode(request, persistenceLocation, shutdownCode);
			if (this.midtier.options.enableProjectAutoexec && startupCode.length() > 0)
			{
				// A project status change is posted before the startup code is submitted.
				this.midtier.services.change.post(request, new ProjectStatus(state.systemName, 1, 1));
				submitScriptCode(request, "Project startup code", startupCode);
			}
			
			request.session.project = new ProjectContext(request.session.environment, state.systemName, lock, shutdownCode);

			auditCtx.commit(true);
		}
		finally
		{
			// The lock is released only on failure; after a successful commit it belongs to the
			// session's ProjectContext.
			if (! auditCtx.committed())
			{
				releaseLock(lock);
				auditCtx.commit(false);
			}
		}
	}
	
	/**
	 * Requires an existing description and open permission, locks the project and refreshes its
	 * registry entry. It then loads and optionally runs the startup code and installs the
	 * ProjectContext, which keeps the lock until closeCurrentProject.
	 */
	public void openForecastingProject(MidtierRequestContext request, String projectName) throws ForecastingLockException, ForecastingException
	{
		assertEnvironment(request, true);
		ProjectDescription pd = getProjectDescription(request, projectName, false);
		if (pd == null)
		{
			throw new IllegalStateException("Unable to access project description.");
		}
		if (!ProjectActionHelper.canOpen(pd))
		{
			throw new IllegalStateException("User lacks open privilege for this project.");
		}
		HierarchalLock lock = lockProject(request, projectName);
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT,
			AuditContext.formatEntityName(request.session.environment.name, projectName),
			AuditAction.OPEN);
		try
		{
			// update project description in the registry
			touch(request, projectName);
			// Scripts are read from the environment's default project location, not from the
			// registry content path that runProjectCode uses.
			String persistenceLocation = EnvironmentLayout.getDefaultProjectLocation(request.session.environment.path, projectName);
			String startupCode = loadStartupCode(request, persistenceLocation);
			startupCode = (startupCode == null) ? "" : startupCode.trim();
			String shutdownCode = loadShutdownCode(request, persistenceLocation);
			shutdownCode = (shutdownCode == null) ? "" : shutdownCode.trim();
			if (this.midtier.options.enableProjectAutoexec && startupCode.length() > 0)
			{
				this.midtier.services.change.post(request, new ProjectStatus(projectName, 1, 1));
				submitScriptCode(request, "Project startup code", startupCode);
			}
			
			request.session.project = new ProjectContext(request.session.environment, projectName, lock, shutdownCode);
			auditCtx.commit(true);
		}
		finally
		{
			if(!auditCtx.committed())
			{
				releaseLock(lock);
				auditCtx.commit(false);
			}
		}
	}	
	/**
	 * Runs the project's CREATE import-data batch script, read from the content path recorded in
	 * the registry, followed by clean-up statements. The lock is held only for this run and is
	 * released in every case.
	 */
	public void runProjectCode(MidtierRequestContext request, String projectName) throws ForecastingLockException
	{
		assertEnvironment(request, true);
		ProjectDescription pd = getProjectDescription(request, projectName, false);
		if (pd == null)
		{
			throw new IllegalArgumentException("Unable to access project description.");
		}
		if (!ProjectActionHelper.canOpen(pd))
		{
			throw new IllegalStateException("User lacks open privilege for this project.");
		}
		String projectLocation = pd.getContentPath();
		HierarchalLock lock = lockProject(request, projectName);
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT,
			AuditContext.formatEntityName(request.session.environment.name, projectName),
			AuditAction.RUN);
		try
		{
			StringBuffer sb = new StringBuffer();
			sb.append(readBatchCode(request, projectLocation, ProjectBatchTask.CREATE, true));
			sb.append("catname _all_ clear;\n run;\n");
			sb.append("%HPF_clearinternallibraries();\n run;\n");
			sb.append("filename xmlinfo clear;\n run;\n");
			sb.append("filename xmltree clear;\n run;\n");
			this.midtier.services.code.submitCode(request, sb.toString(), true, true);
			auditCtx.commit(true);
		}
		finally
		{
			if(! auditCtx.committed())
				auditCtx.commit(false);
			releaseLock(lock);
		}
	}
	
	/**
	 * Changes the owner in the persisted bean first and in the registry second, recording the old
	 * and new owner in the audit details. If the registry update fails, the bean already holds the
	 * new owner and the audit is marked failed.
	 */
	public void setProjectOwner(MidtierRequestContext request, String name, String userName) throws ForecastingLockException
	{
        assertEnvironment(request, true);
        String path = EnvironmentLayout.getDefaultProjectLocation(request.session.environment.path, name);
        HierarchalLock lock = lockProject(request, name);
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT,
			AuditContext.formatEntityName(request.session.environment.name, name),
			AuditAction.UPDATE);
		auditCtx.details.put(AuditEntryNames.ACTION, "changeOwner");
        try
		{
            // remember the old one
            ProjectState bean = this.midtier.services.bean.loadProjectBean(request, path);
            if (bean == null)
			{
                throw new IllegalStateException("No persisted project definition found in " + path);
            }
            String oldOwner = bean.getOwningUserID();
            auditCtx.details.put(AuditEntryNames.OWNER, new AuditContext.ModifiedValue(oldOwner, userName));

            // update the file system
            bean.setOwningUserID(userName);
            this.midtier.services.bean.storeProjectBean(request, path, bean);

            // update the registry
            request.session.projectRegistry.update(
					request.session.user.identityToken, 
					name,
					null, null, null, userName, null, null,
					true);
			auditCtx.commit(true);
		}
		finally
		{
			if(! auditCtx.committed())
				auditCtx.commit(false);
			releaseLock(lock);
		}
	}
	
	/**
	 * Describes every registered project and attaches its data specification description by a
	 * case-insensitive name match. Each description is then marked for ownership, permissions and
	 * lock state; a "*" lock entry marks all projects as locked.
	 */
	public ProjectDescription[] getProjectDescriptions(MidtierRequestContext request, boolean trusted)
	{
		assertEnvironment(request, true);
		Map<String, HierarchalLock> lockMap = this.midtier.services.environment.getEnvironmentLocks(request, request.session.environment.name);
		boolean allLocked = (lockMap.get("*") != null);
		// One cache map is shared by both describeAll calls.
		HashMap<String, Object> cache = new HashMap<String, Object>();
		ProjectDescription[] pds = request.session.projectRegistry.describeAll(trusted, cache);
		DataSpecificationDescription[] dsds = request.session.dataSpecificationRegistry.describeAll(trusted, cache);
		HashMap<String, DataSpecificationDescription> map = new HashMap<String, DataSpecificationDescription>();
		for(DataSpecificationDescription dsd : dsds)
		{
			// Keys are lower-cased for the case-insensitive join; names differing only in case
			// overwrite each other, and the later one wins.
			map.put(dsd.getName().toLowerCase(), dsd);
		}
		for(ProjectDescription pd : pds)
		{
			if(pd.getDataSpecificationName()!=null)
				pd.setDataSpecification(map.get(pd.getDataSpecificationName().toLowerCase()));
		}		
		for (ProjectDescription pd : pds)
		{
			extendProjectDescription(request, pd, allLocked || lockMap.get(pd.getName()) != null);
		}
		return pds;
	}

	/**
	 * A null name means the session's current project, or a null result when none is open. An
	 * unregistered name also returns null. The project counts as locked if either the whole
	 * environment ("*") or the project name holds a lock.
	 */
	public ProjectDescription getProjectDescription(MidtierRequestContext request, String projectName, boolean trusted)
	{
		assertEnvironment(request, true);
		if (projectName == null)
		{
			if(request.session.project == null) {
				return null;
			}
			projectName = request.session.project.name;
		}
		Map<String, HierarchalLock> lockMap = this.midtier.services.environment.getEnvironmentLocks(request, request.session.environment.name);
		boolean locked = (lockMap.get("*") != null || lockMap.get(projectName) != null);
		ProjectDescription pd = request.session.projectRegistry.describe(projectName, trusted, null);
		if (pd == null)
		{
			return null;
		}
		if(pd.getDataSpecificationName()!=null)
			pd.setDataSpecification(this.midtier.services.dataSpecification.getDataSpecificationDescription(request, pd.getDataSpecificationName(), trusted));
		pd = extendProjectDescription(request, pd, locked);
		return pd;
	}

	/**
	 * Derives per-user flags: owned when the user's identity token matches the owning user
	 * ignoring case, manageable for owners or holders of ADMINISTER_PRODUCT, and usable when
	 * manageable or public. For example, a public project viewed by a non-owner without the admin
	 * action is usable but not manageable.
	 */
	private ProjectDescription extendProjectDescription(MidtierRequestContext request, ProjectDescription pd, boolean locked)
	{
		if(pd==null)
			return null;
		pd.setOwned(request.session.user.identityToken.equalsIgnoreCase(pd.getOwningUser()));
        pd.setManagementAllowed(request.session.user.actions.get(UserAction.ADMINISTER_PRODUCT) || pd.isOwned());
        pd.setUseAllowed(pd.isManagementAllowed() || pd.isPublicAccessEnabled());
        pd.setLocked(locked);
        return pd;
	}

	/**
	 * Removes only the registry entry and, if requested, the data specification registry entry;
	 * the project files on disk are left in place.
	 */
	public void unregisterProject(MidtierRequestContext request, String name, boolean unregisterDataSpec) throws ForecastingLockException
	{
		assertEnvironment(request, true);
		ProjectDescription pd = getProjectDescription(request, name, true);
		if (pd == null)
		{
			throw new IllegalStateException("Unable to access project description.");
		}
		HierarchalLock lock = lockProject(request, name);
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT,
			AuditContext.formatEntityName(request.session.environment.name, name),
			AuditAction.UNREGISTER);
		try
		{
			request.session.projectRegistry.delete(name);
			if(unregisterDataSpec)
				if(pd.getDataSpecificationName()!=null)
					request.session.dataSpecificationRegistry.delete(pd.getDataSpecificationName());
			auditCtx.commit(true);
		}
		finally
		{
			if(! auditCtx.committed())
				auditCtx.commit(false);
			releaseLock(lock);
		}
	}
	
	/**
	 * Returns the sorted names of project directories that have no registry entry, comparing names
	 * ignoring case. For example, directories "Alpha" and "beta" with registered "ALPHA" yield
	 * ["beta"]. A listing failure that raises IllegalStateException yields an empty array.
	 */
	public String[] getUnregisteredProjects(MidtierRequestContext request)
	{
		assertEnvironment(request, true);
		String[] dirs = null;
		try
		{
			dirs = MVAFileSystemUtility.listFileNames(request.session.server.fileHandler,
				EnvironmentLayout.getProjectsBaseLocation(request.session.environment.path),
				MVAFileFilter.DIRECTORIES_ONLY);
		}
		catch (IllegalStateException ex)
		{
			return new String[0];
		}
		
		ProjectDescription[] projects = getProjectDescriptions(request, true);
		Set<String> unique = ConversionUtility.getUnique(projects,
			new Mapper<ProjectDescription, String>() {
				@Override
				public String map(ProjectDescription input) {return input.getName().toUpperCase();}},
			null, false);
		
		TreeSet<String> keep = new TreeSet<String>(); // sorted result
		for(String dir : dirs)
		{
			// The registry names are upper-cased by the mapper above, so the directory name is
			// upper-cased before the lookup; the original spelling is what gets returned.
			if(!unique.contains(dir.toUpperCase()))
			{
				keep.add(dir);
			}
		}
		return keep.toArray(new String[0]);
	}
	
	/**
	 * Registers a project directory that exists on disk but not in the registry, using the values
	 * stored in its persisted bean. An already registered name is rejected before any lock is
	 * taken.
	 */
	public void registerProject(MidtierRequestContext request, String name) throws ForecastingLockException
	{
		assertEnvironment(request, true);
		if (getProjectDescription(request, name, true) != null)
		{
			throw new IllegalArgumentException("Project " + name + " already exists.");
		}
		HierarchalLock lock = lockProject(request, name);
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT,
			AuditContext.formatEntityName(request.session.environment.name, name),
			AuditAction.REGISTER);
		try
		{
			refreshRegistration(request, name);
			auditCtx.commit(true);
		}
		finally
		{
			if(! auditCtx.committed())
				auditCtx.commit(false);
			releaseLock(lock);
		}
	}

	/**
	 * Registers every unregistered project directory. Each name is put into the audit details
	 * before its attempt, so a failing project still appears there. With ignoreFailures false, the
	 * first failure aborts the loop and the audit records failure.
	 */
	public void registerAllProjects(MidtierRequestContext request, boolean ignoreFailures)
	{
		assertEnvironment(request, true);
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.ENVIRONMENT,
			request.session.environment.name,
			AuditAction.REGISTER_ALL);
		try
		{
			String[] projects = getUnregisteredProjects(request);
			auditCtx.details.put(AuditEntryNames.PROJECT_COUNT, projects.length);
			for (int i = 0; i < projects.length; i++)
			{
				auditCtx.details.put(AuditEntryNames.PROJECT_INDEX_PREFIX + i, projects[i]);
				try
				{
					registerProject(request, projects[i]);
				}
				catch (Throwable t)
				{
					if (!ignoreFailures)
					{
						throw new IllegalStateException(t);
					}
				}
			}
			auditCtx.commit(true);
		}
		finally
		{
			if(! auditCtx.committed())
				auditCtx.commit(false);
		}
	}

	/**
	 * Checks that the old name exists and the new name does not, locks both names, rewrites the
	 * references in the old directory, renames the directory and then renames the registry entry.
	 * Both locks are released in every case once they are held.
	 */
	public void renameProject(MidtierRequestContext request, String name, String newName) throws ForecastingSessionException, ForecastingLockException
	{
		assertEnvironment(request, true);
		if (getProjectDescription(request, name, true) == null)
		{
			ForecastingSessionException ex = new ForecastingSessionException("Project with name: " + name + " does not exist.",
				213, new String[] {name});
			ex.setCode(316);
			throw ex;
		}
		if (getProjectDescription(request, newName, true) != null)
		{
			ForecastingSessionException ex = new ForecastingSessionException("Project with name: " + newName + " already exists.",
				128, new String[] {newName});
			ex.setCode(310);
			throw ex;
		}
		// The new name is locked first. If locking the old name then fails, the new lock is
		// released before rethrowing, so no lock is left behind.
		HierarchalLock newProjectLock = lockProject(request, newName);
		HierarchalLock oldProjectLock;
		try
		{
			oldProjectLock = lockProject(request, name);
		}
		catch (ForecastingLockException ex)
		{
			releaseLock(newProjectLock);
			throw ex;
		}
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT,
			AuditContext.formatEntityName(request.session.environment.name, name),
			AuditAction.RENAME);
		auditCtx.details.put(AuditEntryNames.NEW_NAME, newName);
		try
		{
			String oldProjectDir = EnvironmentLayout.getDefaultProjectLocation(request.session.environment.path, name);
			List filesToChange = new ArrayList();
			for (MVAFileInfo info : request.session.server.fileHandler.listFiles(oldProjectDir, MVAFileFilter.FILES_ONLY))
			{
				if (info.name.endsWith(".sas") || info.name.endsWith("Project.xml"))
				{
					filesToChange.add(info.path);
				}
			}
			// Files are rewritten while still in the old directory. The new directory path is
			// computed from newName inside updateInternalReferences, so the rewritten paths
			// already point to the location after the rename.
			updateInternalReferences(request, name, newName, oldProjectDir, null, null, null);
			String newProjectDir = EnvironmentLayout.getDefaultProjectLocation(request.session.environment.path, newName);
			request.session.server.fileHandler.rename(oldProjectDir, newProjectDir);
			request.session.projectRegistry.rename(name, newName);
			auditCtx.commit(true);
		}
		finally
		{
			if(! auditCtx.committed())
				auditCtx.commit(false);
			releaseLock(oldProjectLock);
			releaseLock(newProjectLock);
		}
	}
	
	/**
	 * Requires delete permission. It removes the project directory tree and the registry entry,
	 * then optionally the data specification and all archives of the project. An archive failure
	 * is reported after the files and registry entry are already gone.
	 */
	public void deleteProject(MidtierRequestContext request, String projectName, boolean deleteDataSpec, boolean deleteArchives) throws ForecastingLockException
	{
		assertEnvironment(request, true);
		ProjectDescription pd = getProjectDescription(request, projectName, false);
		if (pd == null)
		{
			throw new IllegalStateException("Unable to access project description.");
		}
		if (!ProjectActionHelper.canDelete(pd))
		{
			throw new IllegalStateException("User lacks delete privilege for this project.");
		}
		HierarchalLock lock = lockProject(request, projectName);
		AuditContext auditCtx = request.startAuditEvent(AuditEntity.PROJECT,
			AuditContext.formatEntityName(request.session.environment.name, projectName),
			AuditAction.DESTROY);
		// Records in the audit details that the deleted project was registered.
		auditCtx.details.put(AuditEntryNames.REGISTERED, true);
		try
		{
			String path = EnvironmentLayout.getDefaultProjectLocation(request.session.environment.path, projectName);
			MVAFileSystemUtility.deleteDirectoryTree(request.session.server.fileHandler, path);
			request.session.projectRegistry.delete(projectName);
			if(deleteDataSpec)
				if(pd.getDataSpecificationName()!=null)
					this.midtier.services.dataSpecification.deleteDataSpecification(request, pd.getDataSpecificationName());
			if(deleteArchives)
			try
			{
				this.midtier.services.archive.deleteArchives(request, projectName);
			}
			catch (Exception ex)
			{
				throw new IllegalStateException("Unable to delete project archives", ex);
			}
			auditCtx.commit(true);
		}
		finally
		{
			if(! auditCtx.committed())
				auditCtx.commit(false);
			releaseLock(lock);
		}
	}

	// clean up references in supporting files
	public void updateInternalReferences(MidtierRequestContext request, String oldName, String newName, String location, String oldDSName, String newDSName, String dsLocation)
	{
		assertEnvironment(request, true);
  		
		String newProjectDir = EnvironmentLayout.getDefaultProjectLocation(request.session.environment.path, newName);
		
		// Data specification references are rewritten only when both the old and the new data
		// specification names are non-null.
		boolean updateDSRefs = ((oldDSName!=null)&&(newDSName!=null));
		String newDSDir = null;
		
		if(updateDSRefs)
		newDSDir = EnvironmentLayout.getDefaultDataSpecificationLocation(request.session.environment.path, newDSName);
		
		List<String> filesToChange = new ArrayList<String>();
		for (MVAFileInfo info : request.session.server.fileHandler.listFiles(location, MVAFileFilter.FILES_ONLY))
		{
			if (info.name.endsWith(".sas") || info.name.endsWith("Project.xml"))
			{
				filesToChange.add(info.path);
			}
		}
		if(updateDSRefs&&(dsLocation!=null))
		for (MVAFileInfo info : request.session.server.fileHandler.listFiles(dsLocation, MVAFileFilter.FILES_ONLY))
		{
			if (info.name.endsWith(".sas") || info.name.endsWith("DataSpecification.xml"))
			{
				filesToChange.add(info.path);
			}
		}
		
		for(String path : filesToChange)
		{
			String newPath = path + ".tmp";
			boolean hasChanges = false;
			InputStream in = null;
			PrintWriter out = null;
			try
			{
				in = request.session.server.fileHandler.openInputStream(path, MVAFileResourceType.FILESYSTEM);
				// Files are read and written as UTF-8. println writes the platform line separator,
				// but the original file is replaced only when a line's content changed.
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
				out = new PrintWriter(new OutputStreamWriter(request.session.server.fileHandler.openOutputStream(newPath, MVAFileResourceType.FILESYSTEM, false), "utf-8"));
				while (true)
				{
					String line = reader.readLine();
					if (line == null)
					{
						break;
					}
					String newLine = null; // assume no changes
					
					if (updateDSRefs)
					{
						// The data specification name is replaced before the project name, and the
						// project pass sees the already updated line; files from dsLocation also
						// get the project pass.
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
	
					out.println(line);
				}
				// Both streams are closed before the swap so the .tmp output is fully flushed and
				// no handle is held on either file during delete and rename.
				in.close();
				in = null;
				out.close();
				out = null;
				if (hasChanges)
				{
					request.session.server.fileHandler.delete(path);
					request.session.server.fileHandler.rename(newPath, path);
					// Clearing newPath after a successful swap stops the finally block from
					// deleting the renamed file.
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
				if (newPath != null)
				{
					// Errors while removing the leftover .tmp file are swallowed so they cannot
					// replace the exception already propagating.
					try { request.session.server.fileHandler.delete(newPath); } catch (Throwable t) {}
				}
			}
		}					
	}

	/**
	 * Rewrites a single line only when it contains oldName, matching on a trimmed copy with
	 * backslashes turned into slashes. A %include line has its first oldName replaced. A "%let
	 * ...=.../oldName/;" line has its value replaced by newDir. A "<string>" line has an exact
	 * oldName replaced by newName, or a ".../oldName/" value by newDir. A filename line has the
	 * directory part of its first quoted path replaced. Lines without oldName change only when
	 * they are libname lines.
	 */
	private String updateSASLine(String line, String oldName, String newName, String newDir)
	{
		int pos = line.indexOf(oldName);
		if (pos >= 0)
		{
			String s = line.trim().replace('\\', '/');
			if (s.startsWith("%include "))
			{
				// replaceFirst interprets oldName as a regular expression and newName as a
				// replacement string.
				line = line.replaceFirst(oldName, newName);
			}
			if (s.startsWith("%let ") && s.endsWith("/;"))
			{
				int eq = line.indexOf('=');
				if (eq > 0)
				{
					// The value between '=' and the trailing "/;" is tested. For example, "%let
					// d=C:\p\Old/;" gives "C:/p/Old", which ends with "/Old", so the line becomes
					// "%let d=" followed by newDir and ";".
					s = s.substring(s.indexOf('=') + 1, s.length() - 2);
					// The character before the matched name must be '/', so a directory such as
					// "XOld" is not mistaken for "Old".
					if (s.endsWith(oldName) && s.length() > oldName.length() && s.charAt(s.length() - oldName.length() - 1) == '/')
					{
						line = line.substring(0, eq + 1) + newDir + ";";
					}
				}
			}
			else if (s.startsWith("<string>") && s.endsWith("</string>"))
			{
				int tagStart = line.indexOf("<string>");
				s = s.substring("<string>".length(), s.length() - "</string>".length());
				if (s.equals(oldName))
				{
					// The indentation before the tag is kept, but the line is rebuilt up to the
					// closing tag.
					line = line.substring(0, tagStart + "<string>".length()) + newName + "</string>";
				}
				else if (s.endsWith("/"))
				{
					s = s.substring(0, s.length() - 1);
					if (s.endsWith(oldName) && s.length() > oldName.length() && s.charAt(s.length() - oldName.length() - 1) == '/')
					{
						line = line.substring(0, tagStart + "<string>".length()) + newDir + "</string>";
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
						// Walks back from the closing quote to the last '/' inside the quotes, so
						// the file name stays and only its directory is compared.
						while (pos2 > pos)
						{
							if (s.charAt(pos2) == '/')
							{
								break;
							}
							--pos2;
						}
						s = s.substring(0, pos2);
						if (s.endsWith(oldName) && s.charAt(s.length() - oldName.length() - 1) == '/')
						{
							// For example, with old name Old, filename f 'C:\p\Old\a.sas'; becomes
							// filename f ' followed by newDir and then a.sas'; which keeps the
							// text after the last slash.
							line = line.substring(0, pos + 1) + newDir + line.substring(pos2 + 1);
						}
					}
				}
			}
		}
		else if (line.startsWith("libname") && line.endsWith(";"))
		{
			// Libname lines not containing oldName are trimmed and given forward slashes; this
			// counts as a change and causes the file to be rewritten.
			line = line.trim().replace('\\', '/');
		}
		return line;
	}	
	
	/**
	 * Rebuilds the registry entry from the bean stored in the environment's default project
	 * location. The bean's data specification, when named, is refreshed first using the project's
	 * version.
	 */
	public void refreshRegistration(MidtierRequestContext request, String name)
	{
		assertEnvironment(request, true);
		String path = EnvironmentLayout.getDefaultProjectLocation(request.session.environment.path, name);
		ProjectState projectBean = this.midtier.services.bean.loadProjectBean(request, path);
		if (projectBean == null)
		{
			throw new IllegalStateException("No persisted project definition found in " + path);
		}
		if(projectBean.dataSpecificationName!=null)
			this.midtier.services.dataSpecification.refreshRegistration(request, projectBean.dataSpecificationName, projectBean.version);
		request.session.projectRegistry.update(
			request.session.user.identityToken,
			projectBean.systemName,
			projectBean.note,
			projectBean.publicAccessEnabled,
			projectBean.createdByUserID,
			projectBean.owningUserID,
			projectBean.version,
			projectBean.dataSpecificationName, false);
	}

	/**
	 * The file name comes from the task and the import flag, and the file is read from the given
	 * base path.
	 */
	private String readBatchCode(MidtierRequestContext request, String basePath, ProjectBatchTask task, boolean importData)
	{
		return request.session.server.getBufferedTextContents(
			PathUtility.extendPath(basePath, task.getFileName(importData), null, false),
			MVAFileResourceType.FILESYSTEM, null);
	}

	/**
	 * Null or empty contents write nothing, leaving any existing file as it was; otherwise the
	 * include line is placed directly before the code.
	 */
	private void writeBatchCode(MidtierRequestContext request, String basePath, ProjectBatchTask task, boolean importData, String contents, String include)
	{
		if (contents != null && contents.length() > 0)
		{
			MVAFileSystemUtility.putBinaryContents(request.session.server.fileHandler,
				PathUtility.extendPath(basePath, task.getFileName(importData), null, false),
				MVAFileResourceType.FILESYSTEM, (include+contents).getBytes());
		}
	}

	/**
	 * Assigns _tmplib to the project path and writes a one-observation data set stage holding
	 * status. For example, value 6 gives "data _tmplib.stage; status = 6; run;". The libref is
	 * cleared in the finally block even when the data step submission fails.
	 */
	private void saveStage(MidtierRequestContext request, String path, int value)
	{
		String statement =
			new StringBuffer().append("data _tmplib.").append("stage").append("; ")
				.append("status").append(" = ").append(value).append("; run;\n").toString();
		this.midtier.services.code.submitCode(request, "libname _tmplib \"" + path + "\";\nrun;\n", true, true);
		try
		{
			this.midtier.services.code.submitCode(request, statement, true, true);
		}
		finally
		{
			this.midtier.services.code.submitCode(request, "libname _tmplib clear;\nrun;\n", true, true);
		}
	}

	/**
	 * Uses the same _tmplib pattern as saveStage to run "select status from _tmplib.stage", and
	 * clears the libref afterwards even on failure.
	 */
	public int loadStage(MidtierRequestContext request, String path)
	{
		assertEnvironment(request, true);
		String query = new StringBuffer().append("select ").append("status").append(" from _tmplib.")
			.append("stage").toString();
		this.midtier.services.code.submitCode(request, "libname _tmplib \"" + path + "\";\nrun;\n", true, true);
		try
		{
			Object[] results = request.session.midtier.services.query.submitArrayQuery(request, query, DataType.DOUBLE);
			// Exactly one result is required; a missing data set, an empty one or one with several
			// observations ends in an IllegalStateException.
			if (results == null || results.length != 1)
			{
				throw new IllegalStateException("Invalid results returned from SQL query.");
			}
			// The value is requested as a double and truncated toward zero by intValue, so 6.0
			// becomes 6.
			return ((Double) results[0]).intValue(); // requested as DOUBLE
		}
		finally
		{
			this.midtier.services.code.submitCode(request, "libname _tmplib clear;\nrun;\n", true, true);
		}
	}

}
