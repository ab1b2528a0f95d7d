/*
 * Client-side session against a forecasting midtier. The constructor opens a remote session, and
 * the returned sessionKey is passed to every remote call made through midtier.services. The
 * session keeps at most one current project: opening, creating or restoring a project first
 * closes, and by default saves, the one already open. SAS code and logs are mirrored into
 * per-client temp files under user.home, and optionally into persistent copies, and registered
 * code and log listeners are notified of each update. Many public methods start with
 * checkIfSessionIsClosed, which throws once close() has succeeded. They wrap remote
 * CheckedExceptionWrapper failures into ForecastingSessionException.
 */
package com.ralnoro.analytics.forecasting.client.impl;

import com.ralnoro.analytics.forecasting.client.api.AccessLevel;
import com.ralnoro.analytics.forecasting.client.api.AccessPermission;
import com.ralnoro.analytics.forecasting.client.api.CustomIntervalsCollection;
import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.IntervalParsingException;
import com.ralnoro.analytics.forecasting.client.api.LogicalWorkspaceServerDescription;
import com.ralnoro.analytics.forecasting.client.api.MidtierDescription;
import com.ralnoro.analytics.forecasting.client.api.ProjectStatus;
import com.ralnoro.analytics.forecasting.client.api.SASCodeListener;
import com.ralnoro.analytics.forecasting.client.api.SASLogListener;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SasDataSetShortDescriptor;
import com.ralnoro.analytics.forecasting.client.api.TimeIntervalUtility;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.archive.ArchiveDescription;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationDescription;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.client.api.helper.BrowsingCache;
import com.ralnoro.analytics.forecasting.client.api.helper.RemoteFileSelectorHelper;
import com.ralnoro.analytics.forecasting.client.api.logon.LoginChallengeHandler;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectVersionException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.client.api.reports.Report;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportDescription;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportException;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationImpl;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationState;
import com.ralnoro.analytics.forecasting.client.impl.filter.FilterProcessorImpl;
import com.ralnoro.analytics.forecasting.client.impl.models.repository.ModelsRepositoryImpl;
import com.ralnoro.analytics.forecasting.client.impl.overrides.OverrideProcessorImpl;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectImpl;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectMissingTasks;
import com.ralnoro.analytics.forecasting.client.impl.project.ProjectState;
import com.ralnoro.analytics.forecasting.client.impl.reports.ReportImpl;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineType;
import com.ralnoro.analytics.timeseries.workspace.code.OutputUtility;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHolder;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteServiceArray;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.forecasting.util.StreamUtility;
import com.ralnoro.analytics.forecasting.util.wip.WIPServices;
import com.ralnoro.services.security.login.PFSCredential;
import com.ralnoro.svcs.authentication.client.AuthenticationException;
import com.ralnoro.svcs.authentication.client.IdentityServiceInterface;
import com.ralnoro.svcs.authentication.client.SimpleIdentityInterface;
import com.ralnoro.svcs.authentication.client.SimpleUserIdentity;
import com.ralnoro.svcs.jdbc.rsv.RSVResultSetImpl;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceInterface;
import com.ralnoro.svcs.streaming.client.BinaryStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.StreamFactoryServiceInterface;
import com.ralnoro.swing.login.LogonPackage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * The class implements Serializable, but fields marked transient (temp file names, client id, last
 * log, listener vectors, status listener) are not written. A deserialized instance has them null
 * and has to rebuild them before logging or notification can work again.
 */
public class ForecastingSessionImpl
  implements ForecastingSession, Serializable
{
  private static final long serialVersionUID = 1L;
  /**
   * Used both when writing and when reading the temp files, so text appended by appendToTempFile
   * reads back unchanged through readTempFile and openTempFile.
   */
  private static final String BUFFER_FILE_ENCODING = "utf-8";
  private static final boolean DEFAULT_PERSISTENT_LOGGING_ENABLED = false;
  /**
   * Matches the folder name that createPersistentLogFolder and getPersistentFileNameBase append
   * literally to user.home.
   */
  private static final String PERSISTENT_LOGGING_FOLDER = "/ForecastStudioLogs";
  public static String[] STATIC_LIBNAMES = new String[] { "_project", "_top", "_leaf" };

  private static Logger logger = Logger.getLogger(ForecastingSessionImpl.class);

  /**
   * Source of all remote service stubs (services) and of the server description returned by
   * getMidtierDescription and the server-name getters.
   */
  private ForecastingMidtier midtier;

  /**
   * Assigned once in the constructor from session.open and passed as the first argument of every
   * remote call and to ProjectStatusListener; it identifies this client's server-side session.
   */
  private final String sessionKey;

  /**
   * Null while no project is open. initForecastingProject and createProject set it, and the
   * finally block of closeCurrentProject always clears it, even when closing fails.
   */
  private ForecastingProject currentProject;

  /**
   * The work, user and shared repositories are plain holders filled by their setters; nothing in
   * this class looks them up or creates them.
   */
  private ModelsRepository workModelsRepository;

  private ModelsRepository userModelsRepository;

  private ModelsRepository sharedModelsRepository;

  /**
   * Set only by addCode to the log fetched after the latest code submission, so getLastLog returns
   * that single segment rather than the accumulated log. It stays null until the first addCode.
   */
  private transient OutputLineHolder lastLog = null;

  /**
   * Accumulated code file under user.home, named from uniqueClientUserID; addCode appends to it,
   * clearCode truncates it, and getSASCode reads it back.
   */
  private transient String SASCodeFileName;

  /**
   * Accumulated log file, appended by addCode and getLog, truncated by clearLog, and parsed by
   * getLog(true) to rebuild the full log.
   */
  private transient String SASLogFileName;

  /**
   * The persistent names are null unless persistent logging is on and a project has been opened or
   * created. appendToTempFile skips null names, which is what switches the persistent copies off.
   */
  private transient String SASPersistentCodeFileName;

  private transient String SASPersistentLogFileName;

  /**
   * Numeric string claimed through a lock file in user.home; it keeps the temp files of several
   * clients sharing one home directory apart. close() deletes the lock file again.
   */
  private transient String uniqueClientUserID;

  /**
   * Created in the constructor from the change service and session key; close() destroys it and
   * sets it to null.
   */
  private transient ProjectStatusListener psListener = null;

  /**
   * Fixed at construction and formatted into every persistent file name, so all persistent logs of
   * one session share the same timestamp prefix.
   */
  private long startTime;
  /**
   * Bumped by startNewPersistentLog for each project opened, created or restored, so each one gets
   * its own numbered pair of persistent files.
   */
  private int sequencer;
  /**
   * The item label is the name of the last project that started a persistent log; the user label
   * is derived once from the user name through getSymbolTail.
   */
  private String itemLabel;
  private String userLabel;
  /**
   * Starts from the forecasting.archiveClientLogs system property. The file names only follow it
   * once setPersistentLoggingEnabled runs.
   */
  private boolean persistentLoggingEnabled;

  /**
   * Both listener vectors are created on the first add; entries found null while firing are
   * removed by the iterator.
   */
  private transient Vector sasCodeListeners;
  private transient Vector sasLogListeners;

  /**
   * Set false at the start of the constructor and true only at the very end of a successful
   * close(); checkIfSessionIsClosed reads it.
   */
  private boolean isClosed = true;

  /**
   * Filled lazily by getPreferencesUserRoot.
   */
  private Preferences preferences;

  /**
   * Sticky flag: closeCurrentProject only writes it while it is still false, so once one closed
   * project had user-defined formats it stays true until the setter resets it.
   */
  private boolean varWithUserDefinedFormatPresentInClosedProject = false;

  private final UserContext userDesc;
  private LoginChallengeHandler challengeHandler;
  /**
   * Null until setEnvironment succeeds; getCurrentLogicalWorkspaceServer returns it as is.
   */
  private LogicalWorkspaceServerDescription serverDescription = null;
  private final LogonPackage logonPackage;
 private final WIPServices wipServices;
  private final RemoteFileSelectorHelper remoteFileSelectorHelper;
  /**
   * Null until setEnvironment; recomputed from the server every time the environment changes.
   */
  CustomIntervalsCollection custIntervals = null;

  /**
   * Local state is prepared first, and getUniqueClientUserID creates this client's lock file at
   * that point. The remote session is opened only afterwards. A failure of session.open or getUser
   * becomes code 43.
   */
  public ForecastingSessionImpl(ForecastingMidtier midtier, LogonPackage logonPackage, WIPServices wipServices, String desc)
    throws ForecastingSessionException
  {
    this.midtier = midtier;
    this.logonPackage = logonPackage;
    this.wipServices = wipServices;
    this.startTime = System.currentTimeMillis();
    this.sequencer = 0;
    this.itemLabel = null;
    this.userLabel = null;
    this.persistentLoggingEnabled = false;
    // new Boolean(String) yields true only for "true" in any letter case, so any other value
    // leaves persistent logging off.
    String property = System.getProperty("forecasting.archiveClientLogs");
    if (property != null) {
      this.persistentLoggingEnabled = new Boolean(property).booleanValue();
    }
    this.uniqueClientUserID = getUniqueClientUserID();
    this.SASCodeFileName = getTempFileName(this.uniqueClientUserID, "Code");
    this.SASLogFileName = getTempFileName(this.uniqueClientUserID, "Log");
    // Persistent names stay null here even if the property enabled logging, so nothing persistent
    // is written until startNewPersistentLog first runs for a project.
    this.SASPersistentCodeFileName = null;
    this.SASPersistentLogFileName = null;

    this.isClosed = false;
    try
    {
      // sessionKey and userDesc are final and assigned inside the try; the catch always throws, so
      // no path leaves them unassigned.
      this.sessionKey = midtier.services.session.open(logonPackage.securityContext, desc);
      // The user context carries the actions map read by requireCapabilities and the
      // checkCapabilities checks used by the administrative methods.
      this.userDesc = midtier.services.information.getUser(sessionKey);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(
        "Session initialization failed.", 43, null, e);
    }
    // Both objects need the session key to exist already, so they are created only after the
    // remote open has succeeded.
    this.remoteFileSelectorHelper = new RemoteFileSelectorHelper(this);
    this.psListener = new ProjectStatusListener(midtier.services.change, this.sessionKey);
  }

  /**
   * The handler may stay null; challengeLogin then fails immediately with code 24582.
   */
  public void setLoginChallengeHandler(LoginChallengeHandler handler) {
    this.challengeHandler = handler;
  }

  /**
   * Asks the handler for credentials for the target host. With no handler, or when it returns
   * null, it throws code 24582 with the target name as argument. Otherwise the new identity
   * replaces the stored ones for its domain. setEnvironment calls this repeatedly until the
   * environment accepts the login.
   */
  public void challengeLogin(String targetName, String[] domains) throws ForecastingSessionException {
    PFSCredential cred = this.challengeHandler == null ? null : this.challengeHandler.challenge(targetName, domains);
    if (cred == null)
      throw new ForecastingSessionException("No login credentials for " + targetName, 24582, new String[] { targetName });

    // The identity service is looked up through WIP services on every call rather than cached.
    IdentityServiceInterface identityService = (IdentityServiceInterface)wipServices.loadService(IdentityServiceInterface.class);
    try {
      SimpleIdentityInterface identity = new SimpleUserIdentity(cred.getUserId(), cred.getPassword(), cred.getDomain());
      // replace any stored identity for this domain with the new credentials
      identityService.removeIdentitiesForDomain(logonPackage.securityContext, identity.getDomain());
      identityService.addIdentities(logonPackage.securityContext, Collections.singletonList(identity));
    } catch (AuthenticationException ex) {
      throw new ForecastingSessionException(ex);
    }
  }

  /**
   * Collects every action whose flag in the user's actions map is false and, if there are any,
   * closes the whole session before throwing. Example: required {A, B} with B false leaves the
   * session closed and throws an exception listing only B. No arguments means nothing is checked.
   */
  public void requireCapabilities(UserAction... required)
    throws ForecastingException
  {
    ArrayList missing = new ArrayList();

    for (UserAction action : required) {
      if (!(this.userDesc.actions.get(action)).booleanValue()) {
        missing.add(action);
      }
    }
    if (!missing.isEmpty()) {
      // close() runs before the authorization exception is built; if close itself throws, that
      // ForecastingSessionException propagates instead.
      close();
      throw ForecastingAuthorizationException.missingCapabilities((UserAction[])missing.toArray(new UserAction[0]));
    }
  }

  public boolean isProjectAutoexecCodeEnabled()
  {
    // Read straight from the midtier object; it does not check whether the session is closed.
    return this.midtier.projectAutoexecAllowed;
  }

  /**
   * The current project is closed, and saved through the default overload, before the remote call
   * runs the named project's code.
   */
  public void runProjectCode(String projectName) throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    closeCurrentProject();
    try {
      this.midtier.services.project.runProjectCode(this.sessionKey, projectName);
    } catch (CheckedExceptionWrapper re) {
      throw new ForecastingSessionException(
        "Can not execute code for project: " + projectName, 17, null, re);
    }
  }

  /**
   * Defaults avoidVersionException to false, so any project whose metadata version is not 4.1 is
   * rejected.
   */
  public ForecastingProject openForecastingProject(String projectName)
    throws ForecastingSessionException, ForecastingProjectException
  {
    return openForecastingProject(projectName, false);
  }

  /**
   * Defaults initializeHierarchy to true.
   */
  public ForecastingProject openForecastingProject(String projectName, boolean avoidVersionException) throws ForecastingSessionException, ForecastingProjectException
  {
    return openForecastingProject(projectName, true, avoidVersionException);
  }

  /**
   * Gate on the metadata version: "4.1", or avoidVersionException set, proceeds; otherwise a
   * missing description gives code 27 and any other version throws a version exception. Example:
   * version "2.1" with avoid false throws; with avoid true it opens, and initForecastingProject
   * adds the 2.1 missing tasks.
   */
  public ForecastingProject openForecastingProject(String projectName, boolean initializeHierarchy, boolean avoidVersionException) throws ForecastingSessionException, ForecastingProjectException {
    checkIfSessionIsClosed();
    closeCurrentProject();

    // A null description leaves originalMetaVersion null, and then only avoidVersionException lets
    // the open go on.
    ProjectDescription pd = getProjectDescription(null, projectName);

    String originalMetaVersion = pd == null ? null : pd.getVersion();

    if (("4.1".equalsIgnoreCase(originalMetaVersion)) || (avoidVersionException)) {
      // Code and log are cleared and a new persistent log pair is started before the remote open,
      // so the project's logs start empty.
      clearCode();
      clearLog();
      startNewPersistentLog(projectName);
      try {
        this.midtier.services.project.openForecastingProject(this.sessionKey, projectName);
      }
      catch (Exception ex)
      {
        throw new ForecastingSessionException(ex);
      }
      // The server-side project is already open at this point, so a failing initialization is
      // undone with a remote close. A failure of that close is only logged, so the original
      // exception is the one reported.
      try {
        initForecastingProject(projectName, initializeHierarchy, avoidVersionException);
      }
      catch (Exception ex)
      {
        try
        {
          this.midtier.services.project.closeCurrentProject(this.sessionKey);
        }
        catch (Exception ex2)
        {
          ForecastingSessionImpl.logger.error("Exception caught during implicit close action", ex2);
        }

        // A message containing "Wrong Stage" after its first character becomes code 312. Example:
        // "Error: Wrong Stage" has index 7 and maps to 312, while a message beginning with "Wrong
        // Stage" has index 0 and falls through to the type checks.
        String message = ex.getMessage();
        if ((message != null) && (message.length() > 0)) {
          int index = message.indexOf("Wrong Stage");
          if (index > 0) {
            throw new ForecastingProjectException(message, 312);
          }
        }

        // Exceptions already of the declared types are rethrown unchanged; anything else is
        // wrapped.
        if ((ex instanceof ForecastingProjectException)) {
          throw ((ForecastingProjectException)ex);
        }

        if ((ex instanceof ForecastingSessionException)) {
          throw ((ForecastingSessionException)ex);
        }

        throw new ForecastingSessionException(ex);
      }
      return this.currentProject;
    }

    if (pd == null) {
      throw new ForecastingSessionException("Can not retrieve project description", 27, null);
    }
    throw ForecastingProjectVersionException.createInstance(originalMetaVersion);
  }

  /**
   * Builds the client-side project for a project that is already open on the server. It loads the
   * saved state and submits its library declarations, checks the version, creates the project
   * object and patches older versions. It then attaches the data specification and runs the final
   * setup steps. Progress is posted through the change service, and the finally block always posts
   * the end status.
   */
  protected ForecastingProject initForecastingProject(String projectName, boolean initializeHierarchy, boolean avoidVersionException) throws ForecastingSessionException, ForecastingProjectVersionException
  {
    ForecastingProjectImpl forecastingProjectRmi = null;
    try {
      // The persistence location is derived from the current environment's content path and the
      // project name, the same way createProject derives it.
      String persistenceLocation = EnvironmentLayout.getDefaultProjectLocation(
        getCurrentEnvironment().getContentPath(), projectName);

      ProjectState state = this.midtier.services.project.loadState(this.sessionKey);
      String librariesDeclarations = this.midtier.services.projectSettings.loadLibraryDeclarations(this.sessionKey, persistenceLocation);

      // The library declarations are submitted before the version check, so they have already run
      // on the server even when the check below throws.
      this.midtier.services.code.submitCode(this.sessionKey, librariesDeclarations, true);

      String originalVersion = state.version;
      // This check repeats the one in openForecastingProject because restoreForecastingArchive
      // reaches this method without going through that gate.
      if ((!originalVersion.equalsIgnoreCase("4.1")) && (!avoidVersionException))
      {
        throw ForecastingProjectVersionException.createInstance(originalVersion);
      }

      // Progress posts carry 2, 3, 4 and 5 in this order as the work advances; the finally block
      // posts the two-argument form with 0 whether or not opening succeeded.
      this.midtier.services.change.post(this.sessionKey, new ProjectStatus(projectName, 1, 2));

      forecastingProjectRmi = new ForecastingProjectImpl(this, persistenceLocation, state);
      boolean versionWithClientSideFilters = false;

      // older project versions lack some tasks that must be run again
      if ((originalVersion.equalsIgnoreCase("1.2")) || (originalVersion.equalsIgnoreCase("1.3")))
      {
        ForecastingProjectMissingTasks missingTasks = forecastingProjectRmi.getMissingTasks();
        missingTasks.addMissingTask(1001);
        missingTasks.addMissingTask(103);
        missingTasks.addMissingTask(1003);
        missingTasks.addMissingTask(1004);

        versionWithClientSideFilters = true;
      }
      else if (originalVersion.equalsIgnoreCase("1.4")) {
        ForecastingProjectMissingTasks missingTasks = forecastingProjectRmi.getMissingTasks();
        missingTasks.addMissingTask(1001);
        missingTasks.addMissingTask(103);
        missingTasks.addMissingTask(1003);
        missingTasks.addMissingTask(1004);

        versionWithClientSideFilters = true;
      }
      else if (originalVersion.equalsIgnoreCase("2.1"))
      {
        ForecastingProjectMissingTasks missingTasks = forecastingProjectRmi.getMissingTasks();
        missingTasks.addMissingTask(1001);
        missingTasks.addMissingTask(103);
        missingTasks.addMissingTask(1004);
      }

      // The filter processor is created only after the version branch has decided whether filters
      // are client-side.
      FilterProcessor filterProcessor = forecastingProjectRmi.getFilterProcessor(versionWithClientSideFilters);

      // For a project carrying an archive marker, every filter code state is set to 100.
      if (this.midtier.services.archive.hasArchiveMarker(this.sessionKey, projectName)) {
        ((FilterProcessorImpl)filterProcessor).setAllFilterCodeStates(100);
      }

      this.midtier.services.change.post(this.sessionKey, new ProjectStatus(projectName, 1, 3));

      // The data specification named in the project state is opened and then validated, with the
      // hierarchy built only when initializeHierarchy is true.
      DataSpecification dataSpecification = openDataSpecification(state.dataSpecificationName);
      ((DataSpecificationImpl)dataSpecification).getHierarchyInfoAndValidate(true, initializeHierarchy);

      this.midtier.services.change.post(this.sessionKey, new ProjectStatus(projectName, 1, 4));

      // currentProject is assigned before the remaining setup so the later calls see an open
      // project. It also means a failure from here on is closed, and saved, by the catch block,
      // while a failure before this line leaves currentProject null and the catch's close does
      // nothing for this project.
      this.currentProject = forecastingProjectRmi;

      boolean openingProject = true;
      forecastingProjectRmi.setDataSpecification(dataSpecification, openingProject);
      forecastingProjectRmi.setPublicAccessAllowed(forecastingProjectRmi.isPublicAccessAllowed());

      forecastingProjectRmi.openProjectPreferences();

      forecastingProjectRmi.validateAndResetBackOption();

      forecastingProjectRmi.enableIndexSettingIfDisabled();

      // Hierarchy overrides and notes are refreshed only when a hierarchy was built.
      if (initializeHierarchy) {
        ForecastingHierarchy fh = dataSpecification.getHierarchy();
        ((OverrideProcessorImpl)fh.getOverrideProcessor()).updateHierarchyOverrides(0, true, true);
        fh.updateNotes();
      }

      this.midtier.services.change.post(this.sessionKey, new ProjectStatus(projectName, 1, 5));

      // Only projects still at version 1.2 have their library declarations executed again through
      // the project.
      if (state.version.equalsIgnoreCase("1.2"))
      {
        String librariesDeclaration = forecastingProjectRmi.getLibrariesDeclarationStatement();
        forecastingProjectRmi.executeSASCode(librariesDeclaration);
      }

      if (initializeHierarchy)
        dataSpecification.getHierarchy().updateUnitPreferences();

      // Runs task 125 as the last setup step; an exception here still goes through the catch and
      // closes the project.
      forecastingProjectRmi.run(125);
    }
    catch (Exception e)
    {
      // The close is best effort, and its own failure is ignored so the original cause is
      // reported.
      try {
        closeCurrentProject();
      } catch (Exception ex) {
      }
      // Version exceptions pass through unwrapped so callers can react to the version; anything
      // else is logged and wrapped as code 18 with the project name.
      if ((e instanceof ForecastingProjectVersionException)) {
        throw ((ForecastingProjectVersionException)e);
      }

      logger.error(e.getMessage(), e);

      throw new ForecastingSessionException(
        "Can not open project: " + projectName, 18, new String[] { projectName }, e);
    }
    finally
    {
      try
      {
        // Always posts the end status, even after a failure; a failure of this post is only
        // logged, so it never masks the result.
        this.midtier.services.change.post(this.sessionKey, new ProjectStatus(projectName, 0));
      } catch (CheckedExceptionWrapper ex) {
        logger.warn("Failed to post update", ex);
      }
    }

    // After success this is the project built above.
    return this.currentProject;
  }

  /**
   * Creates a new version-4.1 project with no filters, owned by and credited to the current user.
   * Unlike initForecastingProject, currentProject is set only after every step succeeded, so a
   * failure leaves no current project.
   */
  public ForecastingProject createProject(String projectName, String startupCode, String shutdownCode)
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    closeCurrentProject();
    // An invalid SAS name is rejected before anything remote happens; the exception is built with
    // code 97 and then has its code replaced by 311, a pattern repeated in
    // createProjectFromArchive and renameProject.
    if (!SASName.isNameValid(projectName)) {
      ForecastingSessionException ex = 
        new ForecastingSessionException(
        "Invalid project name: " + projectName + ". The name must be a valid SAS name.", 
        97, new String[] { projectName });

      ex.setCode(311);
      throw ex;
    }

    clearCode();
    clearLog();
    startNewPersistentLog(projectName);

    ForecastingProjectImpl forecastingProjectRmi = null;
    try {
      String persistenceLocation = EnvironmentLayout.getDefaultProjectLocation(
        getCurrentEnvironment().getContentPath(), projectName);

      ProjectState state = new ProjectState();
      state.systemName = projectName;
      state.version = "4.1";
      state.listOfFilters = new ArrayList();
      // The user's identity token serves both as creator and as owner of a new project.
      state.createdByUserID = this.userDesc.identityToken;
      state.owningUserID = this.userDesc.identityToken;

      this.midtier.services.project.createProject(this.sessionKey, persistenceLocation, state, startupCode, shutdownCode);

      forecastingProjectRmi = new ForecastingProjectImpl(this, persistenceLocation, state);

      // The project's libname declaration is submitted right away so its libraries are assigned in
      // the server session.
      forecastingProjectRmi.executeSASCode(forecastingProjectRmi.getProjectLibnameDeclarationStatement());
    }
    catch (Exception e) {
      throw new ForecastingSessionException(
        "Can not create project: " + projectName, 20, new String[] { projectName }, e);
    }

    this.currentProject = forecastingProjectRmi;
    return forecastingProjectRmi;
  }

  /**
   * Extracts the archive into a new project but does not open it, so after this call there is no
   * current project. Name validation and log resets follow createProject.
   */
  public void createProjectFromArchive(String archivePath, String projectName) throws ForecastingSessionException, ForecastingProjectVersionException
  {
    checkIfSessionIsClosed();
    closeCurrentProject();
    if (!SASName.isNameValid(projectName)) {
      ForecastingSessionException ex = 
        new ForecastingSessionException(
        "Invalid project name: " + projectName + ". The name must be a valid SAS name.", 
        97, new String[] { projectName });

      ex.setCode(311);
      throw ex;
    }

    clearCode();
    clearLog();
    startNewPersistentLog(projectName);
    try {
      this.midtier.services.archive.extractArchive(this.sessionKey, archivePath, projectName, false);
    } catch (CheckedExceptionWrapper re) {
      throw new ForecastingSessionException(re);
    }
  }

  /**
   * When the project being copied is the open one (names compared trimmed and case-insensitively),
   * it is saved first so the copy contains the latest state. Remote failures are reported as code
   * 85.
   */
  public void copyProject(String projectName, String newProjectName) throws ForecastingSessionException
  {
    if ((this.currentProject != null) && ((projectName != null) && (this.currentProject.getSystemName().trim().equalsIgnoreCase(projectName.trim())))) {
      try
      {
        this.currentProject.save();
      } catch (ForecastingProjectException e1) {
        throw new ForecastingSessionException(e1);
      }
    }
    try {
      this.midtier.services.project.copyProject(this.sessionKey, projectName, newProjectName);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException("Unable to save project", 85, null, e);
    }
  }

  /**
   * Default close saves the project first.
   */
  public void closeCurrentProject()
    throws ForecastingSessionException
  {
    closeCurrentProject(true);
  }

  /**
   * Steps run in this order: save, reset the hierarchy's override processor, update the sticky
   * user-defined-format flag, clear procedure settings, then close on the server. Any failure is
   * wrapped, and the finally block clears currentProject either way. It throws if the session is
   * already closed, so it cannot be used after close().
   */
  public void closeCurrentProject(boolean saveBeforeClosing)
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    if (this.currentProject != null) {
      try {
        if (saveBeforeClosing) {
          this.currentProject.save();
        }
        DataSpecificationImpl dataspec = (DataSpecificationImpl)this.currentProject.openDataSpecification();

        if (dataspec != null)
        {
          ForecastingHierarchyImpl hier = (ForecastingHierarchyImpl)dataspec.getCurrentHierarchy();
          if (hier != null) {
            hier.resetOverrideProcessor();
          }

          // Only a false flag is updated, which keeps a true value from an earlier project.
          if (!isVarWithUserDefinedFormatPresentInClosedProject()) {
            setVarWithUserDefinedFormatPresentInClosedProject(dataspec.isVarWithUserDefinedFormatsPresent());
          }

        }

        ((ForecastingProjectImpl)this.currentProject).clearProjectProcedureSettings();

        this.midtier.services.project.closeCurrentProject(this.sessionKey); } catch (Exception ex) {
        throw new ForecastingSessionException(ex); } finally {
        this.currentProject = null;
      }
    }
  }

  /**
   * Creates the data specification on the server from a library and data set and wraps it; on
   * failure the error is logged and reported as code 12. Owner links for the hierarchy and
   * preparation options are set after construction.
   */
  public DataSpecification createDataSpecification(String libName, String dataSetName, String dataSpecificationName)
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();

    DataSpecificationImpl dataSpecificationRmi = null;
    try {
      DataSpecificationState state = 
        this.midtier.services.dataSpecification.createDataSpecification(this.sessionKey, libName, dataSetName, dataSpecificationName);
      dataSpecificationRmi = new DataSpecificationImpl(this, state);
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
      throw new ForecastingSessionException("Can not create remote delegate.", 
        12, null, e);
    }

    dataSpecificationRmi.getDataSpecificationHierarchyOptions().setOwner(dataSpecificationRmi);
    dataSpecificationRmi.getDataVariablePreparationOptions().setOwner(dataSpecificationRmi);

    return dataSpecificationRmi;
  }

  /**
   * Remote failures become code 22 with the data specification name as argument.
   */
  public void removeDataSpecification(String dataSpecName)
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    try {
      this.midtier.services.dataSpecification.deleteDataSpecification(this.sessionKey, dataSpecName);
    }
    catch (CheckedExceptionWrapper e)
    {
      throw new ForecastingSessionException("Data Specification: " + dataSpecName + " can not be deleted.", 22, 
        new String[] { dataSpecName }, e);
    }
  }

  /**
   * Throws code 46 instead of returning null when no project is open.
   */
  public ForecastingProject getCurrentProject()
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    if (this.currentProject == null) {
      throw new ForecastingSessionException("Current project was not opened.", 46, null);
    }

    return this.currentProject;
  }

  public DataSpecificationDescription[] getDataSpecificationDescriptions(String environment)
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    try {
      return this.midtier.services.dataSpecification.getDataSpecificationDescriptions(this.sessionKey, environment);
    }
    catch (Exception e) {
      throw new ForecastingSessionException("Can not get list of data specifications.", 23, null);
    }
  }

  /**
   * Opens a stored data specification and links each variable, each variable's preparation
   * options, and the specification-level option objects back to it before returning.
   * pointToCachedDataSet runs outside the try, so exceptions from it are not rewrapped here.
   */
  public DataSpecification openDataSpecification(String dataSpecificationName)
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    DataSpecification dataSpecification = null;
    try {
      DataSpecificationState state = 
        this.midtier.services.dataSpecification.openDataSpecification(this.sessionKey, dataSpecificationName);
      dataSpecification = new DataSpecificationImpl(this, state);
      DataVariable[] dataVariable = dataSpecification.getDataVariables();

      for (int i = 0; i < dataVariable.length; i++) {
        dataVariable[i].setOwner(dataSpecification);
        dataVariable[i].getDataVariablePreparationOptions().setOwner(dataSpecification);
        dataVariable[i].getDataVariablePreparationOptions().setAssociatedDataVariable(dataVariable[i]);
      }
      dataSpecification.getDataSpecificationHierarchyOptions().setOwner(dataSpecification);
      ((DataSpecificationImpl)dataSpecification).getDataVariablePreparationOptions().setOwner(dataSpecification);
    }
    catch (Exception e) {
      throw new ForecastingSessionException("Can not open data specification.", 
        23, new String[] { dataSpecificationName }, e);
    }

    ((DataSpecificationImpl)dataSpecification).pointToCachedDataSet();
    return dataSpecification;
  }

  public void deleteProject(String projectName) throws ForecastingSessionException
  {
    deleteProject(projectName, true, true);
  }

  public void deleteProject(String projectName, boolean deleteDataSpec) throws ForecastingSessionException
  {
    deleteProject(projectName, deleteDataSpec, true);
  }

  /**
   * Deleting the open project closes it first without saving; the name match is case-insensitive
   * but, unlike copyProject, not trimmed.
   */
  public void deleteProject(String projectName, boolean deleteDataSpec, boolean deleteArchives) throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    try {
      if ((this.currentProject != null) && (this.currentProject.getSystemName().equalsIgnoreCase(projectName))) {
        closeCurrentProject(false);
      }
      this.midtier.services.project.deleteProject(this.sessionKey, projectName, deleteDataSpec, deleteArchives);
    }
    catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException("Project: " + projectName + " can not be deleted.", 24, 
        new String[] { projectName }, e);
    }
  }

  /**
   * Same as removeDataSpecification.
   */
  public void deleteDataSpecification(String dataSpecificationName)
    throws ForecastingSessionException
  {
    removeDataSpecification(dataSpecificationName);
  }

  public ProjectDescription[] getProjectDescriptions(String environment)
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    try {
      return this.midtier.services.project.getProjectDescriptions(this.sessionKey, environment);
    } catch (CheckedExceptionWrapper e) {
      logger.error(e.getMessage(), e);
      throw new ForecastingSessionException("Can not retrieve project descriptions.", 27, 
        null, e);
    }
  }

  public ProjectDescription getProjectDescription(String environment, String projectName)
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    try {
      return this.midtier.services.project.getProjectDescription(this.sessionKey, environment, projectName);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException("Can not retrieve project description", 27, 
        null, e);
    }
  }

  /**
   * Null until setEnvironment has run; no closed check.
   */
  public LogicalWorkspaceServerDescription getCurrentLogicalWorkspaceServer()
  {
    return this.serverDescription;
  }

  /**
   * Failures are logged and reported as code 24577, the same code getEnvironmentDescriptions uses.
   */
  public EnvironmentDescription getCurrentEnvironment() throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    try {
      return midtier.services.environment.getEnvironmentDescription(sessionKey, null);
    } catch (CheckedExceptionWrapper e) {
      logger.error(e.getMessage(), e);
      throw new ForecastingSessionException("Can not retrieve current environment.", 24577, 
        null, e);
    }
  }

  public EnvironmentDescription[] getEnvironmentDescriptions()
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    try {
      return this.midtier.services.environment.getEnvironmentDescriptions(this.sessionKey);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException("Can not retrieve environment descriptions.", 
        24577, null, e);
    }
  }

  public String[] getHostNames()
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    try
    {
      return this.midtier.services.information.getHostNames(this.sessionKey);
    } catch (CheckedExceptionWrapper e) {
      logger.error(e.getMessage(), e);
      throw new ForecastingSessionException("Can not retrieve host names.", 24580, 
        null, e);
    }
  }

  public String[] getSASLibraryNames() throws ForecastingSessionException
  {
    return getSASLibraryNames(AccessPermission.READ);
  }

  public String[] getWriteableSASLibraryNames() throws ForecastingSessionException
  {
    return getSASLibraryNames(AccessPermission.WRITE);
  }
  /**
   * Keeps the names whose access level grants the requested permission; result order follows the
   * map's iteration order. An empty map gives an empty array.
   */
  private String[] getSASLibraryNames(AccessPermission permission) throws ForecastingSessionException {
    checkIfSessionIsClosed();
    try
    {
      Map<String, AccessLevel> map = this.midtier.services.information.getUserLibraries(this.sessionKey);
      ArrayList<String> list = new ArrayList<>();
      for (Map.Entry<String, AccessLevel> entry : map.entrySet()) {
        if (entry.getValue().grants(permission))
          list.add(entry.getKey());
      }
      return list.toArray(new String[0]);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException("Can not retrieve library names.", 32, null, e);
    }
  }

  /**
   * Only tables the user may read are listed.
   */
  public String[] getSASMemberNames(String sasLibraryName)
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    try {
      Map<String, AccessLevel> map = this.midtier.services.information.getUserTables(this.sessionKey, sasLibraryName);
      ArrayList<String> list = new ArrayList<>();
      for (Map.Entry<String, AccessLevel> entry : map.entrySet()) {
        if (entry.getValue().grants(AccessPermission.READ))
          list.add(entry.getKey());
      }
      return list.toArray(new String[0]);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(
        "Can not retrieve sas member names from library: " + sasLibraryName, 33, 
        new String[] { sasLibraryName }, e);
    }
  }

  public String[] getEventRepositoryNames(String sasLibraryName, AccessLevel level)
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    try {
      return this.midtier.services.event.getEventRepositoryNames(this.sessionKey, sasLibraryName, level);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(
        "Can not retrieve sas member names from library: " + sasLibraryName, 33, 
        new String[] { sasLibraryName }, e);
    }
  }

  public SasDataSetShortDescriptor[] getSASDataSetShortDescriptions(String sasLibraryName)
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    try {
      return this.midtier.services.information.getSasDataSetShortDescriptors(this.sessionKey, sasLibraryName);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(
        "Can not retrieve descriptors about sas member names from library: " + sasLibraryName, 
        34, new String[] { sasLibraryName }, e);
    }
  }

  /**
   * Catalog names are returned without filtering by access level.
   */
  public String[] getSASCatalogNames(String sasLibraryName)
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    try {
      Map<String, AccessLevel> map = this.midtier.services.information.getUserCatalogs(this.sessionKey, sasLibraryName);
      ArrayList<String> list = new ArrayList<>();
      for (Map.Entry<String, AccessLevel> entry : map.entrySet()) {
        list.add(entry.getKey());
      }
      return list.toArray(new String[0]);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(
        "Can not retrieve sas catalog names from library: " + sasLibraryName, 35, 
        new String[] { sasLibraryName }, e);
    }
  }

  /**
   * The wrapped cause of the remote failure, rather than the wrapper, is attached to the code-33
   * exception.
   */
  public TableMetaData[] getTableMetaData(String sasLibraryName)
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    try {
      return this.midtier.services.information.getTableMetaData(this.sessionKey, sasLibraryName);
    }
    catch (CheckedExceptionWrapper e)
    {
      throw new ForecastingSessionException("Can not retrieve sas member names from library: " + sasLibraryName, 33, new String[] { sasLibraryName }, e.getCause());
    }
  }

  public TableMetaData getTableMetaData(String sasLibraryName, String sasMemberName)
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    try {
      return this.midtier.services.information.getTableMetaData(this.sessionKey, sasLibraryName, sasMemberName);
    } catch (CheckedExceptionWrapper e) {
      // The wrapper's cause becomes the cause of the exception, with no message or code of its
      // own.
      throw new ForecastingSessionException((Throwable)e.getCause());
    }
  }

  public VariableMetaData[] getVariablesMetaData(String sasLibraryName, String sasMemberName)
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    try {
      return this.midtier.services.information.getVariablesMetaData(this.sessionKey, sasLibraryName, sasMemberName);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(
        "Can not retrieve sas member names from library: " + sasLibraryName, 33, 
        new String[] { sasLibraryName }, e);
    }
  }

  /**
   * The capability check runs before any remote call, so a missing capability throws without
   * contacting the server.
   */
  public void setProjectOwner(String name, String userName)
    throws ForecastingAuthorizationException, ForecastingSessionException
  {
    checkIfSessionIsClosed();
    this.userDesc.checkCapabilities(UserAction.MANAGE_PROJECT_ACCESS);
    try {
      this.midtier.services.project.setProjectOwner(this.sessionKey, name, userName);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  /**
   * Looks up the environment (an unknown name gives code 24581), then tries to make it current and
   * asks for a login after every refusal. The loop ends only when the server accepts or
   * challengeLogin throws for lack of credentials. On success the workspace server description and
   * custom intervals are refreshed.
   */
  public void setEnvironment(String name)
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    try {
      EnvironmentDescription desc = this.midtier.services.environment.getEnvironmentDescription(this.sessionKey, name);
      if (desc == null) {
        throw new ForecastingSessionException("Environment not found", 24581, new String[] { name });
      }
      String hostName = desc.getHostName();
      // The host's domains are fetched once and reused for every login prompt.
      String[] domains = this.midtier.services.information.getHostDomains(this.sessionKey, hostName);
      // keep asking for credentials until the environment accepts them
      while (!this.midtier.services.environment.setWorkingEnvironment(this.sessionKey, name))
        challengeLogin(hostName, domains);
      this.serverDescription = this.midtier.services.information.getCurrentLogicalWorkspaceServer(this.sessionKey);
      // Custom intervals are reread for the new environment; a parse failure is wrapped like the
      // remote errors.
      this.custIntervals = TimeIntervalUtility.getIntervaldsOption(this);
    }
    catch (CheckedExceptionWrapper e)
    {
      throw new ForecastingSessionException(e);
    } catch (IntervalParsingException ipex) {
      throw new ForecastingSessionException(ipex);
    }
  }

  /**
   * Creation requires the MANAGE_ENVIRONMENTS capability.
   */
  public void createEnvironment(String name, String desc, String path, String hostName, String reportsPath)
    throws ForecastingAuthorizationException, ForecastingSessionException
  {
    checkIfSessionIsClosed();
    this.userDesc.checkCapabilities(UserAction.MANAGE_ENVIRONMENTS);
    try {
      this.midtier.services.environment.createEnvironment(this.sessionKey, name, desc, path, hostName, 
        reportsPath);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  /**
   * Property changes need the separate MANAGE_ENVIRONMENT_SETTINGS capability.
   */
  public void setEnvironmentProperties(String name, String desc, String reportsPath)
    throws ForecastingAuthorizationException, ForecastingSessionException
  {
    checkIfSessionIsClosed();
    this.userDesc.checkCapabilities(UserAction.MANAGE_ENVIRONMENT_SETTINGS);
    try {
      this.midtier.services.environment.setEnvironmentProperties(this.sessionKey, name, desc, reportsPath);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  /**
   * Returns the whole accumulated code file, each line ending in a newline; with a null file name
   * the result is an empty string.
   */
  public String getSASCode() throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    return readTempFile(this.SASCodeFileName);
  }

  /**
   * Appends the submitted code to the code files and notifies code listeners. It then always
   * fetches the new server log, even for null code, stores it as lastLog, appends it to the log
   * files and notifies log listeners. It returns true when that log segment contains an ERROR
   * line.
   */
  public boolean addCode(String lastSASCode)
    throws ForecastingSessionException
  {
    boolean errorsFound = false;
    checkIfSessionIsClosed();

    if (lastSASCode != null)
    {
      appendToTempFile(this.SASCodeFileName, lastSASCode);
      appendToTempFile(this.SASPersistentCodeFileName, lastSASCode);
      fireSASCodeUpdatedEvent(lastSASCode);
    }

    try
    {
      // The fetch resets the server-side log, so each addCode sees only the lines produced since
      // the previous fetch.
      this.lastLog = this.midtier.services.code.getLog(this.sessionKey, true);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException("Can not retrieve log.", 38, null, e);
    }
    errorsFound = this.lastLog.contains(OutputLineType.ERROR);
    String addition = this.lastLog.toString();
    appendToTempFile(this.SASLogFileName, addition);
    appendToTempFile(this.SASPersistentLogFileName, addition);
    fireSASLogUpdatedEvent(this.lastLog);

    return errorsFound;
  }

  /**
   * Calls codeUpdated on every listener in registration order and removes null entries on the way;
   * it throws when the session is closed.
   */
  private void fireSASCodeUpdatedEvent(String sasCode) throws ForecastingSessionException {
    checkIfSessionIsClosed();

    if ((this.sasCodeListeners != null) && (this.sasCodeListeners.size() > 0)) {
      Iterator iter = this.sasCodeListeners.iterator();
      while (iter.hasNext()) {
        SASCodeListener listener = (SASCodeListener)iter.next();
        if (listener != null) {
          listener.codeUpdated(sasCode);
        }
        else
          iter.remove();
      }
    }
  }

  /**
   * Same pattern as the code event, for log listeners.
   */
  private void fireSASLogUpdatedEvent(OutputLineHolder log) throws ForecastingSessionException {
    checkIfSessionIsClosed();

    if ((this.sasLogListeners != null) && (this.sasLogListeners.size() > 0)) {
      Iterator iter = this.sasLogListeners.iterator();
      while (iter.hasNext()) {
        SASLogListener listener = (SASLogListener)iter.next();
        if (listener != null) {
          listener.logUpdated(log);
        }
        else
          iter.remove();
      }
    }
  }

  /**
   * Defaults to the accumulated log.
   */
  public OutputLineHolder getLog()
    throws ForecastingSessionException
  {
    return getLog(true);
  }

  /**
   * With accumulated true, the current log file is parsed first, then the new server log is
   * fetched, appended to the files and joined behind it. Example: file holds A and the server
   * returns B; the result is A then B and the file now holds both. With false only the new segment
   * is returned.
   */
  public OutputLineHolder getLog(boolean accumulated) throws ForecastingSessionException
  {
    checkIfSessionIsClosed();

    OutputLineHolder saslog = null;
    if (accumulated) {
      // openTempFile throws ForecastingSessionException if the log file cannot be opened.
      BufferedReader reader = openTempFile(this.SASLogFileName);
      saslog = OutputUtility.parseOutput(reader);
      StreamUtility.close(reader);
    }

    try
    {
      OutputLineHolder sl = this.midtier.services.code.getLog(this.sessionKey, true);
      appendToTempFile(this.SASLogFileName, sl.toString());
      appendToTempFile(this.SASPersistentLogFileName, sl.toString());
      if (saslog == null)
        saslog = sl;
      else {
        saslog = OutputUtility.join(new OutputLineHolder[] { saslog, sl });
      }
    }
    catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException("Can not retrieve log.", 38, null, e);
    }

    // Listeners get an empty holder here, not the returned log.
    fireSASLogUpdatedEvent(new OutputLineHolder());

    return saslog;
  }

  /**
   * No closed check; returns null until addCode has run.
   */
  public OutputLineHolder getLastLog() {
    return this.lastLog;
  }

  /**
   * Truncates only the temp log; the persistent log is kept. Listeners are told with an empty
   * holder, then the server log is fetched and discarded. Because firing checks the session state,
   * a closed session throws after the file has been truncated.
   */
  public void clearLog()
    throws ForecastingSessionException
  {
    clearTempFile(this.SASLogFileName);
    fireSASLogUpdatedEvent(new OutputLineHolder());
    try
    {
      // fetching the log with reset discards the server-side log
      this.midtier.services.code.getLog(this.sessionKey, true); }
    catch (Exception ex) {
      throw new ForecastingSessionException(ex);
    }
  }

  /**
   * Truncates the temp code file and notifies code listeners with an empty string; the persistent
   * code file is kept.
   */
  public void clearCode() throws ForecastingSessionException {
    clearTempFile(this.SASCodeFileName);
    fireSASCodeUpdatedEvent("");
  }

  /**
   * Creates one folder level under user.home with mkdir. If user.home is null the path is empty,
   * the mkdir fails and code 256 is thrown.
   */
  protected void createPersistentLogFolder()
    throws ForecastingSessionException
  {
    StringBuffer sb = new StringBuffer();
    String s = System.getProperty("user.home");
    if (s != null) {
      sb.append(s).append("/ForecastStudioLogs");
    }
    File file = new File(sb.toString());
    if ((!file.exists()) && 
      (!file.mkdir()))
      throw new ForecastingSessionException("Unable to create log folder", 256, null);
  }

  /**
   * Builds the prefix "<home>/ForecastStudioLogs/<startTime as
   * yyyyMMddHHmmss>_<userLabel>_<itemLabel>_", leaving out missing labels. Example: userLabel
   * "abc", itemLabel "SALES" and sequencer 2 give files ending in "_abc_SALES_2.sas" and
   * "_abc_SALES_2.log".
   */
  protected String getPersistentFileNameBase()
    throws ForecastingSessionException
  {
    StringBuffer sb = new StringBuffer();
    String s = System.getProperty("user.home");
    if (s != null) {
      sb.append(s).append("/ForecastStudioLogs").append("/");
    }
    sb.append(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(this.startTime))).append("_");
    if (this.userLabel != null)
      sb.append(this.userLabel).append("_");
    if (this.itemLabel != null) {
      sb.append(this.itemLabel).append("_");
    }
    return sb.toString();
  }

  /**
   * Example: type "Log" and id "0" give "<home>/SAS_ForecastStudio_Log_0.log"; without user.home
   * the name is relative to the working directory.
   */
  protected String getTempFileName(String id, String type)
  {
    StringBuffer sb = new StringBuffer();
    String s = System.getProperty("user.home");
    if (s != null) {
      sb.append(s).append("/");
    }
    sb.append("SAS_ForecastStudio_").append(type).append("_").append(id).append(".log");

    return sb.toString();
  }

  /**
   * Reads the whole file line by line and appends "\n" after each line, so line endings come back
   * as "\n" and a final newline is added. A null name yields an empty string, and read failures
   * are wrapped.
   */
  protected String readTempFile(String fileName)
    throws ForecastingSessionException
  {
    StringBuffer sb = new StringBuffer();

    if (fileName != null)
    {
      BufferedReader in = null;
      try {
        in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), BUFFER_FILE_ENCODING));
        while (true) {
          String line = in.readLine();
          if (line == null) break;
          sb.append(line).append("\n");
        }
      }
      catch (Exception ex) {
        throw new ForecastingSessionException(ex);
      } finally {
        if (in != null)
          try {
            in.close();
          }
          catch (Exception ex)
          {
          }
      }
    }
    return sb.toString();
  }

  /**
   * Returns null for a null name; otherwise the caller owns the reader and must close it, as
   * getLog does.
   */
  protected BufferedReader openTempFile(String fileName)
    throws ForecastingSessionException
  {
    BufferedReader in = null;

    if (fileName != null)
    {
      try {
        FileInputStream instr = new FileInputStream(fileName);
        InputStreamReader instrR = new InputStreamReader(instr, BUFFER_FILE_ENCODING);
        in = new BufferedReader(instrR);
      }
      catch (Exception ex) {
        throw new ForecastingSessionException(ex);
      }

    }

    return in;
  }

  /**
   * Opens the file in append mode, writes the text without a line break, and closes it on every
   * call; a null name makes the call a no-op.
   */
  protected void appendToTempFile(String fileName, String buffer)
    throws ForecastingSessionException
  {
    if (fileName != null)
    {
      PrintStream out = null;
      try {
        out = new PrintStream(new FileOutputStream(fileName, true), false, BUFFER_FILE_ENCODING);
        out.print(buffer);
        out.flush();
      }
      catch (Exception ex) {
        throw new ForecastingSessionException(ex);
      } finally {
        if (out != null)
          try {
            out.close();
          }
          catch (Exception ex)
          {
          }
      }
    }
  }

  /**
   * Opening without append also creates the file if it did not exist yet.
   */
  protected void clearTempFile(String name)
    throws ForecastingSessionException
  {
    if (name != null)
      try {
        // opening without append truncates the file
        FileOutputStream fos = new FileOutputStream(name);
        fos.close();
      }
      catch (Exception ex) {
        throw new ForecastingSessionException(ex);
      }
  }

  /**
   * Duplicates, judged by equals, are not added twice; adding requires an open session.
   */
  public void addSASCodeListener(SASCodeListener sasCodeListener)
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();

    if (this.sasCodeListeners == null) {
      this.sasCodeListeners = new Vector();
    }
    if (!this.sasCodeListeners.contains(sasCodeListener))
      this.sasCodeListeners.add(sasCodeListener);
  }

  /**
   * Removes the first equal entry; nothing happens when no listener was ever added.
   */
  public void removeSASCodeListener(SASCodeListener sasCodeListener)
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();

    if ((this.sasCodeListeners != null) && (this.sasCodeListeners.size() > 0))
      this.sasCodeListeners.remove(sasCodeListener);
  }

  /**
   * Same rules as the code listeners.
   */
  public void addSASLogListener(SASLogListener sasLogListener)
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();

    if (this.sasLogListeners == null) {
      this.sasLogListeners = new Vector();
    }
    if (!this.sasLogListeners.contains(sasLogListener))
      this.sasLogListeners.add(sasLogListener);
  }

  public void removeSASLogListener(SASLogListener sasLogListener)
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();

    if ((this.sasLogListeners != null) && (this.sasLogListeners.size() > 0))
      this.sasLogListeners.remove(sasLogListener);
  }

  public LogonPackage getLogonPackage()
  {
    return this.logonPackage;
  }

  public WIPServices getWIPServices()
  {
    return this.wipServices;
  }

  public RemoteFileSelectorHelper getRemoteFileSelectorHelper()
  {
    return this.remoteFileSelectorHelper;
  }

  /**
   * Each call returns a new cache bound to this session.
   */
  public BrowsingCache createBrowsingCache()
  {
    return new BrowsingCache(this);
  }

  /**
   * Closes in order: current project (saved), status listener, remote session, logon package, lock
   * file, then marks the session closed. A failed remote close is only logged; any other failure
   * is wrapped as code 39 and leaves isClosed false. A second call throws from the closed check.
   */
  public void close() throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    try {
      closeCurrentProject();
      if (this.psListener != null) {
        this.psListener.destroy();
        this.psListener = null;
      }
      try
      {
        this.midtier.services.session.close(this.sessionKey);
      }
      catch (Exception ex)
      {
        logger.warn("Exception occured during remote call to close session", ex);
      }
      this.logonPackage.dispose();
      deleteLockFile(this.uniqueClientUserID);
      this.isClosed = true;
    } catch (Exception e) {
      throw new ForecastingSessionException("Can not close session", 
        39, null, e);
    } }

  public boolean isClosed() {
    return this.isClosed;
  }

  /**
   * The thrown exception wraps an IllegalStateException with message "Session is closed.".
   */
  private void checkIfSessionIsClosed() throws ForecastingSessionException
  {
    if (this.isClosed)
      throw new ForecastingSessionException(new IllegalStateException("Session is closed."));
  }

  /**
   * Reads the file as binary content from the server file system; no closed check.
   */
  public byte[] getImageFileContents(String fileName)
    throws ForecastingSessionException
  {
    try
    {
      return this.midtier.services.file.getBinaryContents(this.sessionKey, fileName, MVAFileResourceType.FILESYSTEM);
    } catch (Exception ex) {
      throw new ForecastingSessionException(ex);
    }
  }

  /**
   * Returns null instead of throwing when the remote call fails, after logging the error.
   */
  public Map getLocks()
  {
    Map m = null;
    try {
      m = this.midtier.services.environment.getEnvironmentLocks(this.sessionKey, null);
    }
    catch (CheckedExceptionWrapper ex) {
      logger.error(ex.getMessage(), ex);
    }
    return m;
  }

  /**
   * Needs MANAGE_PROJECTS and no open project (code 24578) before the server unregisters the
   * project, optionally with its data specification.
   */
  public void unregisterProject(String name, boolean unregisterDataSpec) throws ForecastingAuthorizationException, ForecastingSessionException
  {
    checkIfSessionIsClosed();
    this.userDesc.checkCapabilities(UserAction.MANAGE_PROJECTS);
    if (this.currentProject != null)
    {
      throw new ForecastingSessionException("Must close open projects before unregistering content.", 24578, new String[0]);
    }

    try
    {
      this.midtier.services.project.unregisterProject(this.sessionKey, name, unregisterDataSpec);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException("Project: " + name + " can not be unregistered.", 24, 
        new String[] { name }, e);
    }
  }

  /**
   * Same preconditions as unregisterProject, checked against MANAGE_ENVIRONMENTS.
   */
  public void unregisterEnvironment(String name) throws ForecastingAuthorizationException, ForecastingSessionException
  {
    checkIfSessionIsClosed();
    this.userDesc.checkCapabilities(UserAction.MANAGE_ENVIRONMENTS);
    if (this.currentProject != null)
    {
      throw new ForecastingSessionException("Must close open projects before unregistering content.", 24578, new String[0]);
    }

    try
    {
      this.midtier.services.environment.unregisterEnvironment(this.sessionKey, name);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException("Project: " + name + " can not be unregistered from metadata.", 24, 
        new String[] { name }, e);
    }
  }

  /**
   * Getters and setters for the three repositories only check that the session is open.
   */
  public ModelsRepository getWorkModelsRepository()
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    return this.workModelsRepository;
  }

  public void setWorkModelsRepository(ModelsRepository repository) throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    this.workModelsRepository = repository;
  }

  public ModelsRepository getUserModelsRepository()
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    return this.userModelsRepository;
  }

  public void setUserModelsRepository(ModelsRepository repository) throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    this.userModelsRepository = repository;
  }

  public ModelsRepository getSharedModelsRepository()
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    return this.sharedModelsRepository;
  }

  public void setSharedModelsRepository(ModelsRepository repository) throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    this.sharedModelsRepository = repository;
  }

  /**
   * The repository is looked up by "lib.catalog"; example: "WORK" and "MODELS" give "WORK.MODELS".
   */
  public ModelsRepository getModelsRepository(String libName, String catalogName) throws ForecastingSessionException {
    return ModelsRepositoryImpl.getModelRepository(this, libName + "." + catalogName);
  }

  /**
   * Builds a new report object on every call; report errors are wrapped.
   */
  public Report getReport(String name)
    throws ForecastingSessionException
  {
    Report sp = null;
    try
    {
      sp = new ReportImpl(this, name);
      return sp;
    } catch (ReportException e) {
      throw new ForecastingSessionException(e);
    }
  }

  public ReportDescription[] getReports() throws ForecastingSessionException
  {
    try {
      ReportDescription[] names = this.midtier.services.report.getReportDescriptions(this.sessionKey);

      return names;
    } catch (CheckedExceptionWrapper re) {
      throw new ForecastingSessionException(re);
    }
  }

  public ArchiveDescription[] getProjectArchives(String projectName, boolean loadManifest) throws ForecastingSessionException
  {
    try {
      return this.midtier.services.archive.getProjectArchives(this.sessionKey, projectName, loadManifest);
    } catch (CheckedExceptionWrapper re) {
      throw new ForecastingSessionException(re);
    }
  }

  public ArchiveDescription[] getArchives(String path, boolean loadManifest)
    throws ForecastingSessionException
  {
    try
    {
      return this.midtier.services.archive.getArchives(this.sessionKey, path, loadManifest);
    } catch (CheckedExceptionWrapper re) {
      throw new ForecastingSessionException(re);
    }
  }

  public ArchiveDescription getArchive(String path, boolean loadManifest)
    throws ForecastingSessionException
  {
    try {
      return this.midtier.services.archive.getArchive(this.sessionKey, path, loadManifest);
    } catch (CheckedExceptionWrapper re) {
      throw new ForecastingSessionException(re);
    }
  }

  /**
   * A null projectName is rejected with an unchecked IllegalArgumentException before the remote
   * call; the server's long result is returned as is.
   */
  public long createArchive(String projectName, String archiveName, String description, boolean export, String location)
    throws ForecastingSessionException
  {
    if (projectName == null) {
      throw new IllegalArgumentException("projectName must not be null");
    }
    long n = 0L;
    try {
      n = this.midtier.services.archive.createArchive(this.sessionKey, projectName, archiveName, description, 
        export, location);
      return n;
    } catch (CheckedExceptionWrapper re) {
      throw new ForecastingSessionException(re);
    }
  }

  /**
   * Returns the server's boolean result unchanged.
   */
  public boolean deleteArchive(String projectName, String archiveName, String location) throws ForecastingSessionException
  {
    boolean rc = false;
    try {
      rc = this.midtier.services.archive.deleteArchive(this.sessionKey, projectName, archiveName, location);
      return rc;
    } catch (CheckedExceptionWrapper re) {
      throw new ForecastingSessionException(re);
    }
  }

  /**
   * Closes and saves the current project, resets code and log, restores the archive on the server,
   * then initializes the project with a hierarchy. Version and initialization failures from
   * initForecastingProject propagate as thrown; only the restore's remote failure is wrapped here.
   */
  public ForecastingProject restoreForecastingArchive(String projectName, String archiveName, boolean avoidVersionException)
    throws ForecastingSessionException, ForecastingProjectVersionException
  {
    checkIfSessionIsClosed();

    closeCurrentProject();
    try
    {
      clearCode();
      clearLog();
      startNewPersistentLog(projectName);

      this.midtier.services.archive.restoreArchive(this.sessionKey, projectName, archiveName);
      boolean initializeHierarchy = true;
      initForecastingProject(projectName, initializeHierarchy, avoidVersionException);
    }
    catch (CheckedExceptionWrapper re) {
      throw new ForecastingSessionException(re);
    }

    return this.currentProject;
  }

  /**
   * The server names and version come from the description held by the midtier object; no remote
   * call.
   */
  public String getMidTierServerName()
    throws ForecastingSessionException
  {
    return this.midtier.description.midtierServer.toString();
  }

  public String getMetadataServerName() throws ForecastingSessionException
  {
    return this.midtier.description.metadataServer.toString();
  }

  public String getServerVersion() throws ForecastingSessionException {
    return this.midtier.description.build.version;
  }

  /**
   * Delegates to the status listener created in the constructor.
   */
  public void addProjectStatusChangeListener(ChangeListener listener) {
    this.psListener.addListener(listener);
  }

  /**
   * The preferences node for the ForecastingSession interface's package is fetched once and
   * cached.
   */
  public Preferences getPreferencesUserRoot()
    throws ForecastingSessionException
  {
    if (this.preferences == null) {
      this.preferences = Preferences.userNodeForPackage(ForecastingSession.class);
    }
    return this.preferences;
  }

  // claims the lowest id whose lock file does not exist yet by creating that lock file
  protected String getUniqueClientUserID() {
    // Example: lock files for ids 0 and 1 already exist, so id 2 is chosen and its empty lock file
    // created. deleteOnExit is registered first, so the file also goes away at JVM exit. A failed
    // creation is only printed and the id is still used.
    int id = 0;
    while (true) {
      File f = new File(getLockFileName(Integer.toString(id)));
      if (!f.exists())
      {
        try
        {
          f.deleteOnExit();
          FileOutputStream fos = new FileOutputStream(f);
          fos.close();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        break;
      }

      id++;
    }
    return Integer.toString(id);
  }

  /**
   * Errors while deleting are ignored.
   */
  protected void deleteLockFile(String id) {
    try {
      File f = new File(getLockFileName(id));
      if (f.exists())
        f.delete();
    }
    catch (Exception ex)
    {
    }
  }

  /**
   * Example: id "3" gives "<home>/SAS_ForecastStudio_Lock_3".
   */
  protected String getLockFileName(String id)
  {
    String prefix = "";
    String s = System.getProperty("user.home");
    if (s != null) {
      prefix = s + "/";
    }
    return prefix + "SAS_ForecastStudio_Lock_" + id;
  }

  /**
   * Remote failures become code 41.
   */
  public HashMap getSessionProperties() throws ForecastingSessionException {
    checkIfSessionIsClosed();
    HashMap map = null;
    try {
      map = this.midtier.services.information.getSessionProperties(this.sessionKey);
      return map;
    }
    catch (CheckedExceptionWrapper e)
    {
      throw new ForecastingSessionException("Can not retrieve session properties", 41, 
        null, e);
    }
  }

  /**
   * Enabling creates the folder and rebuilds both names from the current sequencer. Enabling twice
   * with the same sequencer yields the same names, so appends continue in the same files.
   * Disabling nulls the names, which stops persistent writes.
   */
  public void setPersistentLoggingEnabled(boolean enable)
    throws ForecastingSessionException
  {
    this.persistentLoggingEnabled = enable;

    if (enable) {
      createPersistentLogFolder();
      String baseFileName = getPersistentFileNameBase() + this.sequencer;
      this.SASPersistentCodeFileName = (baseFileName + ".sas");
      this.SASPersistentLogFileName = (baseFileName + ".log");
    } else {
      this.SASPersistentLogFileName = null;
      this.SASPersistentCodeFileName = null;
    }
  }

  public boolean isPersistentLoggingEnabled()
  {
    return this.persistentLoggingEnabled;
  }

  /**
   * Each project gets the next sequence number and its own label. The user label is computed only
   * once, and reapplying the current flag makes the new names take effect. Example: sequencer 0
   * becomes 1 for the first project.
   */
  private void startNewPersistentLog(String label)
    throws ForecastingSessionException
  {
    this.sequencer += 1;
    this.itemLabel = label;
    if (this.userLabel == null) {
      this.userLabel = getSymbolTail(getUserDescription().name);
    }
    setPersistentLoggingEnabled(isPersistentLoggingEnabled());
  }

  // trailing run of letters and digits; null if the string ends with another character
  private String getSymbolTail(String s)
  {
    // Scans backwards while characters are letters or digits. Examples: "DOMAIN\abc" gives "abc"
    // and "abc" gives "abc", while "abc." and "" give null, because at stays equal to last.
    int last = s.length() - 1;
    int at = last;
    for (; 
      at >= 0; at--) {
      if (!Character.isLetterOrDigit(s.charAt(at))) break;
    }
    if (at == last)
      return null;
    if (at < 0) {
      return s;
    }
    return s.substring(at + 1);
  }

  /**
   * The server stores the query results and returns a key, and the result-set viewing service
   * turns that key into a remote JDBC result set. Either failure becomes code 207.
   */
  public ResultSet executeRemoteQuery(String query, boolean applyFormats)
    throws ForecastingSessionException
  {
    String dropBoxKey = null;
    try {
      dropBoxKey = this.midtier.services.environment.storeQueryResults(this.sessionKey, query, applyFormats);
    }
    catch (CheckedExceptionWrapper ex) {
      throw new ForecastingSessionException("Failed to create remote data set.", 
        207, new String[0], ex);
    }
    ResultSetViewingServiceInterface rsvService = 
      (ResultSetViewingServiceInterface)this.wipServices.loadService(ResultSetViewingServiceInterface.class);
    try {
      return new RSVResultSetImpl(rsvService.retrieveResultSetViewer(dropBoxKey));
    }
    catch (Exception ex) {
      throw new ForecastingSessionException("Failed to create remote data set.", 207, 
        new String[0], ex);
    }
  }

  public void setINTERVALDSOption(String value) throws ForecastingSessionException
  {
    // A null value becomes the empty string, which sets the option to "".
    if (value == null) {
      value = new String();
    }

    // embedded double quotes are doubled to stay inside the SAS string literal
    String code = "options intervalds=\"" + value.replace("\"", "\"\"") + "\";";
    try {
      this.midtier.services.code.submitCode(this.sessionKey, code, true);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  public void setMPRINTOption(boolean flag)
    throws ForecastingSessionException
  {
    try
    {
      // true submits "options MPRINT;" and false "options NOMPRINT;"; the same pattern is used for
      // MACROGEN, SYMBOLGEN and SOURCE2.
      this.midtier.services.code.submitCode(this.sessionKey, "options " + (flag ? "" : "NO") + "MPRINT;\n", true);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  /**
   * Maps a case-insensitive option group name to a fixed statement. An unknown name throws an
   * unchecked IllegalStateException that the catch does not wrap. It returns only the formatted
   * log produced by that statement.
   */
  public String getSASOptions(String name)
    throws ForecastingSessionException
  {
    try {
      String code = "";

      if (name.equalsIgnoreCase("ALL"))
        code = "proc options;\n run;\n";
      else if (name.equalsIgnoreCase("UTILLOC"))
        code = "proc options option=UTILLOC;\n run;\n";
      else if (name.equalsIgnoreCase("MEMORY"))
        code = "proc options group=MEMORY;\n run;\n";
      else if (name.equalsIgnoreCase("PERFORMANCE"))
        code = "proc options group=PERFORMANCE;\n run;\n";
      else if (name.equalsIgnoreCase("CONFIG"))
        code = "proc options option=CONFIG;\n run;\n";
      else if (name.equalsIgnoreCase("RESTRICT"))
        code = "proc options  RESTRICT;\n run;\n";
      else if (name.equalsIgnoreCase("CATNAME"))
        code = "catname _ALL_ LIST;\n run;\n";
      else if (name.equalsIgnoreCase("LIBNAME"))
        code = "libname _ALL_ LIST;\n run;\n";
      else if (name.equalsIgnoreCase("FILENAME"))
        code = "filename _ALL_ LIST;\n run;\n";
      else {
        throw new IllegalStateException("Wrong option name: " + name);
      }

      // discard the pending log so only the output of this code is returned
      this.midtier.services.code.getLog(this.sessionKey, true);
      this.midtier.services.code.submitCode(this.sessionKey, code, true);

      // The log fetched right after the submission holds just that statement's output and is
      // formatted into plain text.
      return this.midtier.services.code.getLog(this.sessionKey, true).format(null, null);
    }
    catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  public void setMACROGENOption(boolean flag)
    throws ForecastingSessionException
  {
    try
    {
      this.midtier.services.code.submitCode(this.sessionKey, "options " + (flag ? "" : "NO") + "MACROGEN;\n", true);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  public void setSYMBOLGENOption(boolean flag)
    throws ForecastingSessionException
  {
    try
    {
      this.midtier.services.code.submitCode(this.sessionKey, "options " + (flag ? "" : "NO") + "SYMBOLGEN;\n", true);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  public void setMSGLEVEL_I_Option(boolean flag)
    throws ForecastingSessionException
  {
    try
    {
      this.midtier.services.code.submitCode(this.sessionKey, "options MSGLEVEL=" + (flag ? "I" : "N") + ";\n", true);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  public void setSOURCE2Option(boolean flag)
    throws ForecastingSessionException
  {
    try
    {
      this.midtier.services.code.submitCode(this.sessionKey, "options " + (flag ? "" : "NO") + "SOURCE2;\n", true);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  public void setSASTRACEOption(boolean flag)
    throws ForecastingSessionException
  {
    try
    {
      // true submits sastrace=',,,d' with sastraceloc=saslog; false submits sastrace=off.
      this.midtier.services.code.submitCode(this.sessionKey, "options sastrace=" + (flag ? "',,,d' sastraceloc=saslog" : "off") + ";\n", true);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  public void setAddJDBCStatementToLog(boolean flag)
    throws ForecastingSessionException
  {
    try
    {
      // Toggles JDBC activity logging on the server rather than submitting SAS code.
      this.midtier.services.information.setLogJDBCActivity(this.sessionKey, flag);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  /**
   * Shortcuts for the CATNAME, FILENAME and LIBNAME listings of getSASOptions.
   */
  public String getSASOptionsCATNAMES()
    throws ForecastingSessionException
  {
    return getSASOptions("CATNAME");
  }

  public String getSASOptionsFILENAMES()
    throws ForecastingSessionException
  {
    return getSASOptions("FILENAME");
  }

  public String getSASOptionsLIBNAMES()
    throws ForecastingSessionException
  {
    return getSASOptions("LIBNAME");
  }

  public String[] getUnregisteredProjects() throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    try
    {
      return this.midtier.services.project.getUnregisteredProjects(this.sessionKey);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  /**
   * Requires MANAGE_ENVIRONMENTS; the purge runs on the server.
   */
  public void purgeUnregisteredContent() throws ForecastingAuthorizationException, ForecastingSessionException {
    checkIfSessionIsClosed();
    this.userDesc.checkCapabilities(UserAction.MANAGE_ENVIRONMENTS);
    try {
      this.midtier.services.environment.purgeUnregisteredContent(this.sessionKey);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  public void registerProject(String name) throws ForecastingAuthorizationException, ForecastingSessionException {
    checkIfSessionIsClosed();
    this.userDesc.checkCapabilities(UserAction.MANAGE_PROJECTS);
    try {
      this.midtier.services.project.registerProject(this.sessionKey, name);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  /**
   * The server deletes only the working environment, so the target is first made current and the
   * previous one restored afterwards. Example: current "A", delete "B" gives set B, delete, set A.
   * Deleting the current one deletes it directly, and with no current environment the deleted
   * target is not replaced.
   */
  public void deleteEnvironment(String name) throws ForecastingAuthorizationException, ForecastingSessionException {
    checkIfSessionIsClosed();
    this.userDesc.checkCapabilities(UserAction.MANAGE_ENVIRONMENTS);
    try {
      EnvironmentContext context = this.midtier.services.environment.getWorkingContext(this.sessionKey);
      String current = context == null ? null : context.name;
      boolean currentSurvives = !name.equals(current);

      // switch to the environment being deleted, then back to the previous one
      if (currentSurvives) {
        // setEnvironment may prompt for credentials through challengeLogin.
        setEnvironment(name);
      }
      this.midtier.services.environment.deleteWorkingEnvironment(this.sessionKey);
      if ((currentSurvives) && (current != null))
        setEnvironment(current);
    }
    catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  public void renameEnvironment(String name, String newName) throws ForecastingAuthorizationException, ForecastingSessionException {
    checkIfSessionIsClosed();
    this.userDesc.checkCapabilities(UserAction.MANAGE_ENVIRONMENTS);
    try {
      this.midtier.services.environment.renameEnvironment(this.sessionKey, name, newName);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  /**
   * ignoreFailures is passed through to the server unchanged.
   */
  public void registerAllProjects(boolean ignoreFailures) throws ForecastingAuthorizationException, ForecastingSessionException {
    checkIfSessionIsClosed();
    this.userDesc.checkCapabilities(UserAction.MANAGE_PROJECTS);
    try {
      this.midtier.services.project.registerAllProjects(this.sessionKey, ignoreFailures);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  /**
   * The report administration methods all require MANAGE_REPORTS and then delegate to the report
   * service.
   */
  public void deploySampleReports(boolean overwrite) throws ForecastingAuthorizationException, ForecastingSessionException {
    checkIfSessionIsClosed();
    this.userDesc.checkCapabilities(UserAction.MANAGE_REPORTS);
    try {
      this.midtier.services.report.deploySampleReports(this.sessionKey, overwrite);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  public void removeSampleReports(boolean pruneFolders) throws ForecastingAuthorizationException, ForecastingSessionException {
    checkIfSessionIsClosed();
    this.userDesc.checkCapabilities(UserAction.MANAGE_REPORTS);
    try {
      this.midtier.services.report.removeSampleReports(this.sessionKey, pruneFolders);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  public void pruneReportsTree() throws ForecastingAuthorizationException, ForecastingSessionException {
    checkIfSessionIsClosed();
    this.userDesc.checkCapabilities(UserAction.MANAGE_REPORTS);
    try {
      this.midtier.services.report.pruneReportsTree(this.sessionKey);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  public void searchReportsTree() throws ForecastingAuthorizationException, ForecastingSessionException {
    checkIfSessionIsClosed();
    this.userDesc.checkCapabilities(UserAction.MANAGE_REPORTS);
    try {
      this.midtier.services.report.searchReportsTree(this.sessionKey);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  public boolean isVarWithUserDefinedFormatPresentInClosedProject() {
    return this.varWithUserDefinedFormatPresentInClosedProject;
  }

  public void setVarWithUserDefinedFormatPresentInClosedProject(boolean varWithUserDefinedFormatPresentInClosedProject) {
    this.varWithUserDefinedFormatPresentInClosedProject = varWithUserDefinedFormatPresentInClosedProject;
  }

  /**
   * Returns the content path of the environment description fetched with a null name, the same
   * call getCurrentEnvironment makes.
   */
  public String getEnvironmentLocation()
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    try {
      return this.midtier.services.environment.getEnvironmentDescription(this.sessionKey, null).getContentPath();
    } catch (CheckedExceptionWrapper re) {
      throw new ForecastingSessionException(re);
    }
  }

  public String getEnvironmentWorkPath()
    throws ForecastingSessionException
  {
    try
    {
      return this.midtier.services.environment.getEnvironmentDescription(this.sessionKey, null).getWorkPath();
    } catch (CheckedExceptionWrapper re) {
      throw new ForecastingSessionException(re);
    }
  }

  public String[] getOLAPSchemas()
    throws ForecastingSessionException
  {
    try
    {
      return this.midtier.services.information.getOLAPSchemas(this.sessionKey);
    } catch (CheckedExceptionWrapper re) {
      throw new ForecastingSessionException(re);
    }
  }

  public void deleteEnvironmentWorkFile(String filename)
    throws ForecastingSessionException
  {
    try
    {
      this.midtier.services.environment.deleteEnvironmentWorkFile(this.sessionKey, filename);
    } catch (CheckedExceptionWrapper re) {
      throw new ForecastingSessionException(re);
    }
  }

  /**
   * Requires MANAGE_PROJECTS, no open project (code 24578) and a valid SAS name for the new name
   * (code 311). A ForecastingSessionException anywhere in the remote cause chain is rethrown as
   * is; other failures become code 20.
   */
  public void renameProject(String name, String newName) throws ForecastingAuthorizationException, ForecastingSessionException
  {
    checkIfSessionIsClosed();
    this.userDesc.checkCapabilities(UserAction.MANAGE_PROJECTS);
    if (this.currentProject != null)
    {
      throw new ForecastingSessionException("Must close open projects before performing this action.", 24578, new String[0]);
    }

    if (!SASName.isNameValid(newName)) {
      ForecastingSessionException ex = 
        new ForecastingSessionException(
        "Invalid project name: " + newName + ". The name must be a valid SAS name.", 
        97, new String[] { newName });

      ex.setCode(311);
      throw ex;
    }
    try
    {
      this.midtier.services.project.renameProject(this.sessionKey, name, newName);
    } catch (CheckedExceptionWrapper e) {
      ForecastingSessionException ex = (ForecastingSessionException)e.lastCause(ForecastingSessionException.class);
      if (ex != null) {
        throw ex;
      }
      throw new ForecastingSessionException("Unable to create project", 20, 
        new String[] { newName }, e);
    }
  }

  /**
   * The user context obtained when the session opened; it is never replaced.
   */
  public UserContext getUserDescription()
  {
    return this.userDesc;
  }

  public MidtierDescription getMidtierDescription()
  {
    return this.midtier.description;
  }

  public RemoteServiceArray getMidtierServices()
  {
    return this.midtier.services;
  }

  public String getSessionKey() {
    return this.sessionKey;
  }

  /**
   * The binary stream with the given id is looked up through the WIP stream factory and wrapped in
   * the client library's InputStream.
   */
  public InputStream getRemoteInputStream(String streamID)
  {
    StreamFactoryServiceInterface wipStreamFactoryService = 
      (StreamFactoryServiceInterface)this.wipServices.loadService(StreamFactoryServiceInterface.class);
    BinaryStreamServiceInterface rawStream = wipStreamFactoryService.retrieveBinaryStream(streamID);
    return new com.ralnoro.svcs.streaming.client.InputStream(rawStream);
  }

  public String getSASOption(String optionName)
    throws ForecastingSessionException
  {
    try
    {
      // embedded double quotes are doubled to stay inside the SQL string literal
      String qry = "select setting from dictionary.options where optname=\"" + String.valueOf(optionName).replace("\"", "\"\"") + "\"";

      return this.midtier.services.query.submitStringQuery(this.sessionKey, qry, true);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  /**
   * Defines a macro once, then, for each index, runs it on dataSets[i] for variable BEGIN and
   * reads vfmt back under names[i]. The loop follows names.length, so dataSets must be at least as
   * long. A repeated name keeps the last format.
   */
  public Map<String, String> getCustomIntervalFormats(String[] names, String[] dataSets)
    throws ForecastingSessionException
  {
    Map<String, String> fmtmap = new HashMap<>();
    // macro storing the format of a data set variable in the global macro variable vfmt
    StringBuffer getfmtMacro = new StringBuffer();
    getfmtMacro.append("%macro getfmt(ds, varname);");
    getfmtMacro.append("%global vfmt;");
    // vfmt is emptied on every call, so a data set that cannot be opened leaves it empty instead
    // of keeping the previous data set's format.
    getfmtMacro.append("%let vfmt=;");
    getfmtMacro.append("%let dsid=%sysfunc(open(&ds,i));");
    getfmtMacro.append("%if &dsid %then %do;");
    getfmtMacro.append("  %let vfmt=%sysfunc(varfmt(&dsid, %sysfunc(varnum(&dsid,&varname))));");
    getfmtMacro.append("  %let rc=%sysfunc(close(&dsid));");
    getfmtMacro.append("%end;");
    getfmtMacro.append("%mend;");
    try
    {
      this.midtier.services.code.submitCode(this.sessionKey, getfmtMacro.toString(), false);
      for (int i = 0; i < names.length; i++) {
        this.midtier.services.code.submitCode(this.sessionKey, "%getfmt(" + dataSets[i] + ", BEGIN);", false);
        String format = this.midtier.services.information.getMacroVariableValue(this.sessionKey, "vfmt");
        fmtmap.put(names[i], format);
      }
      return fmtmap;
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  public double[][] getCustomIntervalSeasonality(String[] dataSets)
    throws ForecastingSessionException
  {
    // Each row starts as [NaN, 1.0] and is then filled with max(BEGIN) and max(SEASON). Example:
    // maxima 21000 and 7 give [21000, 7]. If that query fails, only max(BEGIN) is tried and the
    // season stays 1.0. If both fail the row keeps its defaults.
    double[][] maxvals = new double[dataSets.length][2];
    for (int i = 0; i < dataSets.length; i++) {
      try {
        maxvals[i][0] = Double.NaN;
        maxvals[i][1] = 1.0D;
        SQLResults<BasicResultsHolder> results = 
          this.midtier.services.query.submitQuery(getSessionKey(), 
          "select max(BEGIN), max(SEASON) from " + dataSets[i], null, DataType.DOUBLE, true);
        // Every returned row overwrites the same entry, so with several rows the last one wins.
        for (Object[] row : ((BasicResultsHolder)results.data).value)
          for (int j = 0; j < row.length; j++)
            maxvals[i][j] = ((Double)row[j]).doubleValue();
      }
      catch (CheckedExceptionWrapper chex) {
        // data set without a SEASON column: fall back to BEGIN only
        try {
          Object obj = this.midtier.services.query.submitObjectQuery(this.sessionKey, 
            "select max(BEGIN) from " + dataSets[i], DataType.DOUBLE);
          maxvals[i][0] = ((obj instanceof Double) ? ((Double)obj).doubleValue() : Double.NaN);
        }
        catch (CheckedExceptionWrapper ce)
        {
        }
      }
    }
    return maxvals;
  }

  public AccessLevel getSASLibraryAccessLevel(String sasLibraryName) throws ForecastingSessionException {
    checkIfSessionIsClosed();
    try {
      return this.midtier.services.information.getUserLibraryAccessLevel(this.sessionKey, sasLibraryName);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  public AccessLevel getSASCatalogAccessLevel(String sasLibraryName, String catalogName) throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    try {
      return this.midtier.services.information.getUserCatalogAccessLevel(this.sessionKey, sasLibraryName, catalogName);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  public AccessLevel getSASDataSetAccessLevel(String sasLibraryName, String tableName)
    throws ForecastingSessionException
  {
    checkIfSessionIsClosed();
    try {
      return this.midtier.services.information.getUserTableAccessLevel(this.sessionKey, sasLibraryName, tableName);
    } catch (CheckedExceptionWrapper e) {
      throw new ForecastingSessionException(e);
    }
  }

  public CustomIntervalsCollection getCustomIntervalsCollection()
  {
    return this.custIntervals;
  }

  public boolean[] isCustomIntervalDateTime(String[] dataSets)
    throws ForecastingSessionException
  {
    // Each data set is flagged when max(BEGIN) exceeds 86400. Example: 1.9E9 gives true and 21000
    // gives false. A NaN maximum compares false. Unlike getCustomIntervalSeasonality, a failed
    // query throws instead of using a default.
    boolean[] datetime = new boolean[dataSets.length];
    for (int i = 0; i < dataSets.length; i++)
    {
      try {
        Object obj = this.midtier.services.query.submitObjectQuery(this.sessionKey, 
          "select max(BEGIN) from " + dataSets[i], DataType.DOUBLE);
        Double db = (obj instanceof Double ? ((Double)obj).doubleValue() : Double.NaN);
        // values beyond one day's seconds are taken as datetime values
        datetime[i] = (db > 86400.0D);
      }
      catch (CheckedExceptionWrapper e) {
        throw new ForecastingSessionException(e);
      }
    }
    return datetime;
  }
}
