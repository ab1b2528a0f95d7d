/*
 * Opens a forecasting session on the midtier and keeps the returned session key, which it passes
 * with nearly every remote call for projects, data specifications, environments, archives,
 * reports, libraries and SAS options. At most one project is held in currentProject. Opening,
 * creating, extracting or restoring a project first closes the current one (saving it), clears the
 * code and log buffers and starts a new numbered persistent log. SAS code and log text are
 * mirrored into UTF-8 buffer files in the user home, named by a lock-file id claimed at
 * construction, and pushed to the registered code and log listeners. Most public methods begin
 * with the closed-session check, and remote CheckedExceptionWrapper failures are rewrapped as
 * ForecastingSessionException with a numeric message code.
 */
package com.ralnoro.analytics.forecasting.client.impl;

import com.ralnoro.analytics.forecasting.client.api.AccessLevel;
import com.ralnoro.analytics.forecasting.client.api.AccessPermission;
import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.LibraryDescription;
import com.ralnoro.analytics.forecasting.client.api.LicenseLevel;
import com.ralnoro.analytics.forecasting.client.api.LogicalWorkspaceServerDescription;
import com.ralnoro.analytics.forecasting.client.api.MidtierDescription;
import com.ralnoro.analytics.forecasting.client.api.ProjectStatus;
import com.ralnoro.analytics.forecasting.client.api.SASCodeListener;
import com.ralnoro.analytics.forecasting.client.api.SASLogListener;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SasDataSetShortDescriptor;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.Version;
import com.ralnoro.analytics.forecasting.client.api.archive.ArchiveDescription;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationDescription;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.UnitCountLimitException;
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
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteServiceArray;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.commons.IdentifierGenerator;
import com.ralnoro.analytics.timeseries.commons.ServicesCache;
import com.ralnoro.analytics.timeseries.commons.StreamUtility;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.impl.CustomIntervalsCollection;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineType;
import com.ralnoro.analytics.timeseries.workspace.code.OutputUtility;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Implementation of {@link ForecastingSession}.
 */
public class ForecastingSessionImpl implements ForecastingSession, Serializable
{
   private static final long serialVersionUID = 1L;

   /**
    * Every read and write of the code and log buffer files uses this charset, so text written by
    * appendToTempFile comes back unchanged through readTempFile and openTempFile.
    */
   private static final String BUFFER_FILE_ENCODING = "utf-8"; // encoding to use for buffer files to store log and code

   /**
    * Starting value of persistentLoggingEnabled; the constructor lets the
    * forecasting.archiveClientLogs system property override it.
    */
   private static final boolean DEFAULT_PERSISTENT_LOGGING_ENABLED = false;
   /**
    * Subfolder of userHome that holds the persistent code and log files; createPersistentLogFolder
    * creates only this last level, so userHome itself must already exist.
    */
   private static final String PERSISTENT_LOGGING_FOLDER = "/ForecastStudioLogs";

   public static String[] STATIC_LIBNAMES = { "_project", "_top", "_leaf" };
   private static Logger logger = Logger.getLogger(ForecastingSessionImpl.class);
   /**
    * Holds the remote service array, the midtier description and the autoexec flags; every server
    * call in this class goes through midtier.services.
    */
   private ForecastingMidtier midtier;
   /**
    * Key returned when the server session is opened; it identifies this session in every remote
    * request and is fixed for the life of the object.
    */
   private final String sessionKey;
   /**
    * The single open project, or null. It is assigned only once a project has been created or far
    * enough loaded, and closeCurrentProject resets it to null even when closing fails.
    */
   private ForecastingProject currentProject;
   private ModelsRepository workModelsRepository;
   private ModelsRepository userModelsRepository;
   private ModelsRepository sharedModelsRepository;
   /**
    * Log drained by the most recent addCode call; getLastLog returns it, and it stays null until
    * addCode first runs, since getLog and clearLog do not touch it.
    */
   private transient OutputLineHolder lastLog = null;

   /**
    * Session-long buffer paths fixed in the constructor from the lock-file id; clearCode and
    * clearLog truncate them, and being transient they are not carried through Java serialization.
    */
   private transient String SASCodeFileName;
   private transient String SASLogFileName;
   /**
    * Paths of the persistent archive files, null whenever persistent logging is off;
    * appendToTempFile skips a null path, so disabled logging writes nothing.
    */
   private transient String SASPersistentCodeFileName;
   private transient String SASPersistentLogFileName;
   /**
    * Id of the lock file this session claimed; it appears in both buffer file names and close
    * deletes the matching lock file.
    */
   private transient String uniqueClientUserID;

   /**
    * Status listener subscribed to the change service for this session key; close destroys it and
    * sets it to null.
    */
   private transient ProjectStatusListener psListener = null;

   /**
    * Session start time, formatted into every persistent file name so the files of one session
    * share a prefix.
    */
   private long startTime;
   /**
    * Incremented by startNewPersistentLog and appended to the persistent file base, so each
    * project that is opened, created, extracted or restored gets its own pair of files.
    */
   private int sequencer;
   /**
    * Both labels end up in persistent file names: itemLabel is the current project name set by
    * startNewPersistentLog, userLabel the trailing alphanumeric part of the user name, set once; a
    * null label is left out of the name.
    */
   private String itemLabel;
   private String userLabel;

   private boolean persistentLoggingEnabled;

   /**
    * Listener lists are created lazily on the first add; being transient they are null after
    * deserialization, and every method that reads them checks for null first.
    */
   private transient Vector sasCodeListeners;
   private transient Vector sasLogListeners;
   /**
    * Starts true and is set to false in the constructor; close sets it back to true only after
    * every close step succeeded.
    */
   private boolean isClosed = true;
   private Preferences preferences;

   /**
    * Sticky flag: closeCurrentProject only updates it while it is false, so once a closed project
    * had a variable with a user-defined format it stays true for the rest of the session.
    */
   private boolean varWithUserDefinedFormatPresentInClosedProject = false;
   private UserContext userDesc;
   /**
    * Fetched once, on the first successful setEnvironment, and null before that; assertSafeProject
    * reads it through getLicenseLevel.
    */
   private LicenseLevel licenseLevel;
   /**
    * Instance returned by getCustomIntervalsCollection; setEnvironment fills the separate static
    * impl CustomIntervalsCollection.INSTANCE, not this object.
    */
   private com.ralnoro.analytics.forecasting.client.api.CustomIntervalsCollection custIntervals =
           new com.ralnoro.analytics.forecasting.client.api.CustomIntervalsCollection();
   /**
    * Supplies credentials to challengeLogin; while it is null every challenge fails with message
    * code 24582.
    */
   private LoginChallengeHandler challengeHandler; 

        /**
         * Replaced on each successful setEnvironment and null until an environment has been set.
         */
        private LogicalWorkspaceServerDescription serverDescription = null; 

   /**
    * Root folder for lock files, buffer files and the persistent log folder; the
    * forecasting.user.home system property takes precedence over user.home.
    */
   private final String userHome;
   /**
    * Null in desktop mode; otherwise its security context opens the server session and is the
    * target of the identity changes made in challengeLogin.
    */
   private final LogonPackage logonPackage;

   private final ServicesCache wipServices;
   private final RemoteFileSelectorHelper remoteFileSelectorHelper;
   /**
    * Source of the ids handed out by nextInterruptID.
    */
   private IdentifierGenerator interruptIDGenerator;

   /**
    * Constructor.
    */
   public ForecastingSessionImpl(final ForecastingMidtier midtier,final LogonPackage logonPackage, final UserContext uctx, final ServicesCache wipServices, final String desc) throws ForecastingSessionException
   {
      this.midtier = midtier;
      this.logonPackage = logonPackage;
      this.wipServices = wipServices;
      this.startTime = System.currentTimeMillis();
      this.sequencer = 0;
      this.itemLabel = null;
      this.userLabel = null;
      
      // A non-null forecasting.user.home wins; user.home is only the fallback.
      String s = System.getProperty("forecasting.user.home");
      if (s == null) {
          s = System.getProperty("user.home");
      }
      this.userHome = s;
      
      interruptIDGenerator = new IdentifierGenerator(true, '-');

      

      // Boolean parsing yields true only for the text true in any letter case, so any other value
      // of the property turns persistent logging off.
      this.persistentLoggingEnabled = DEFAULT_PERSISTENT_LOGGING_ENABLED;
      String property = System.getProperty("forecasting.archiveClientLogs");
      if (property != null)
      {
         persistentLoggingEnabled = new Boolean(property);
      }

      // The lowest free lock-file id is claimed before the buffer names are built. For example,
      // with lock files 0 and 1 already present the id is 2 and the code buffer becomes
      // SAS_ForecastStudio_Code_2.log in userHome.
      this.uniqueClientUserID = getUniqueClientUserID();
      this.SASCodeFileName = getTempFileName(uniqueClientUserID, "Code");
      this.SASLogFileName = getTempFileName(uniqueClientUserID, "Log");
      // Persistent names stay null here even when persistent logging is enabled; they are set only
      // when startNewPersistentLog runs for a project.
      SASPersistentCodeFileName = null;
      SASPersistentLogFileName = null;

      // Marked open before the remote calls; if opening fails the constructor throws with code 43
      // and no session object is returned.
      isClosed = false;

      // Open session in the forecasting server
      try {
          // In desktop mode the security context passed is null; the user context fetched next
          // supplies the capabilities checked by requireCapabilities and the MANAGE_* checks.
          sessionKey = midtier.services.session.open(logonPackage == null ? null : logonPackage.securityContext,desc, uctx);
          this.userDesc = midtier.services.information.getUser(sessionKey);

      } catch (CheckedExceptionWrapper cew)
      {
         throw new ForecastingSessionException("Session initialization failed.", 43, null, cew);
      }
      
      // Built only after the session key exists, because the helper receives this session.
      remoteFileSelectorHelper = new RemoteFileSelectorHelper(this);

      // Subscribes to status changes for this session key; addProjectStatusChangeListener
      // registers callers on this listener.
      psListener = new ProjectStatusListener(midtier.services.change, sessionKey);

   }

   @Override
   public void setLoginChallengeHandler(LoginChallengeHandler handler) {
          this.challengeHandler = handler;
   }
   
   public void challengeLogin(String targetName,String [] domains) throws ForecastingSessionException
   {
           // No handler or a null answer ends with code 24582; this is the only way the retry loop
           // in setEnvironment stops without a successful switch.
           PFSCredential cred = challengeHandler == null ? null : challengeHandler.challenge(targetName, domains);
           if(cred == null) {throw new ForecastingSessionException("No login credentials for "+targetName,24582, new String [] {targetName});}

           // Identities for the credential's domain are replaced: the old ones are removed before
           // the new one is added, so only the latest credential remains for that domain. The call
           // relies on logonPackage being present.
           IdentityServiceInterface identityService = (IdentityServiceInterface)wipServices.loadService(IdentityServiceInterface.class);
           try {
               SimpleIdentityInterface identity = new SimpleUserIdentity(cred.getUserId(), cred.getPassword(), cred.getDomain());
               identityService.removeIdentitiesForDomain(logonPackage.securityContext,identity.getDomain());
               identityService.addIdentities(logonPackage.securityContext,Collections.singletonList(identity));
           } catch (AuthenticationException ex) {
               throw new ForecastingSessionException(ex); 
           }
   }
   
   @Override
   public void requireCapabilities(UserAction ... required) throws ForecastingException
   {
           // Every missing action is collected rather than stopping at the first, so the exception
           // lists all of them; an empty argument list passes.
           ArrayList<UserAction> missing = new ArrayList<UserAction>();
           for(UserAction a : required) 
           {
                   if(!userDesc.actions.get(a)) 
                   {
                       missing.add(a);
                   }
           }
           
           // Any missing capability closes the whole session before the authorization exception is
           // thrown, so the caller cannot keep using it.
           if(!missing.isEmpty())
           {
                   close();
                   throw ForecastingAuthorizationException.missingCapabilities(missing.toArray(new UserAction[0]));
           }
   }

   /** {@inheritDoc} */
   @Override
   public boolean isProjectAutoexecCodeEnabled()
   {
      return midtier.projectAutoexecAllowed;
   }

   /** {@inheritDoc} */
   @Override
   public boolean isEnvironmentAutoexecCodeEnabled()
   {
      return midtier.environmentAutoexecAllowed;
   }

   @Override
   public void runProjectCode(String projectName) throws ForecastingSessionException
   {
      // The current project is saved and closed before its code runs on the server; a server
      // failure gives code 17.
      checkIfSessionIsClosed();
      closeCurrentProject();
      try
      {
         midtier.services.project.runProjectCode(sessionKey, projectName);
      } catch (CheckedExceptionWrapper re)
      {
         throw new ForecastingSessionException("Can not execute code for project: " + projectName, 17, null, re);
      }
   }

   /**
    * Return an instance of the opened forecasting project.
    * 
    * @return instance of the forecasting project.
    * @throws ForecastingSessionException
    */
   @Override
   public ForecastingProject openForecastingProject(String projectName) throws ForecastingSessionException, ForecastingProjectException
   {
      // Version errors are not avoided here, so an outdated project throws
      // ForecastingProjectVersionException.
      return openForecastingProject(projectName, false);
   }

   /**
    * Return an instance of the opened forecasting project.
    * 
    * @return instance of the forecasting project.
    * @throws ForecastingSessionException
    * @throws ForecastingProjectVersionException
    */
   @Override
   public ForecastingProject openForecastingProject(String projectName, boolean avoidVersionException) throws ForecastingSessionException, ForecastingProjectException
   {
      // The two-argument form always initializes the hierarchy tree.
      return this.openForecastingProject(projectName, true, avoidVersionException);
   }

   /**
    * Checks the project against the license unit limit, where units are dependent variables times
    * by-group units from getUnitCount. A null limit or a project without a data specification
    * skips the check, and a remote failure during it is only logged, so the project still opens.
    * Example: 3 dependent variables over 40 by-group units give 120, which exceeds a limit of 100
    * and throws UnitCountLimitException.
    */
   private void assertSafeProject(ProjectDescription pd) throws ForecastingSessionException, UnitCountLimitException
   {
           LicenseLevel level = getLicenseLevel();
           if(level.unitLimit == null) {return;}
           
           DataSpecificationDescription dsd = pd.getDataSpecification();
           if(dsd == null) {return;}
           
           try 
           {
                   DataSpecificationState state = midtier.services.dataSpecification.getPersistedState(sessionKey, dsd.getName());
                   ArrayList<ByVariable> by = new ArrayList<ByVariable>();
                   ArrayList<DependentVariable> dep = new ArrayList<DependentVariable>();
                   
                   if(state.getDataVariables() != null)
                   {
                           // Only by variables and dependent variables count; data variables of
                           // any other kind are ignored.
                           for(Object o : state.getDataVariables())
                           {
                                   if(o instanceof ByVariable) 
                                   {
                                           by.add((ByVariable)o);
                                   }
                                   else if(o instanceof DependentVariable)
                                   {
                                           dep.add((DependentVariable)o);
                                   }
                           }
                   }
                   long depCount = dep.size();
                   // With no by variables the data counts as one unit, so the product equals the
                   // number of dependent variables.
                   long byCount = 1;
                   if(!by.isEmpty())
                   {
                           // Sorting uses ByVariable's natural ordering; the resulting order of
                           // names decides which variables getUnitCount counts at each level.
                           Collections.sort(by);
                           String [] names = new String [by.size()];
                           int at = 0;
                           for(ByVariable b : by) 
                           {
                                   names[at++] = b.getSystemName();
                           }
                           
                           // If the hierarchy setting cannot be read, the check assumes
                           // hierarchical data, which counts every level and gives the larger
                           // total.
                           boolean useHierarchy = true;
                           try
                           {
                                   useHierarchy = state.getDataSpecificationHierarchyOptions().getUseDataAsHierarchy();
                           } catch(DataSpecificationException ex)
                           {
                                   logger.warn("Could not get hierarchy settings -- assuming hierarchal for license check",ex);
                           }
                           
                           // Temporary libref _dsp points at the data specification content so
                           // getUnitCount can query its data_sorted table; the finally block
                           // clears it even when counting throws.
                           this.midtier.services.code.submitCode(sessionKey,"libname _dsp '"+dsd.getContentPath()+"';",false,false);
                           // Non-hierarchical data counts only the leaf level of the by variables.
                           boolean z = !useHierarchy;
                           try {
                               byCount = getUnitCount("_dsp","data_sorted",names,z /*leafOnly*/);
                           } finally
                           {
                                   this.midtier.services.code.submitCode(sessionKey,"libname _dsp clear;",false,false);
                           }
                   }
                   
                   long actual = byCount*depCount;
                   if(actual > level.unitLimit) {throw new UnitCountLimitException(level.unitLimit, actual);}
           } catch(CheckedExceptionWrapper ex)
           {
                   // Only CheckedExceptionWrapper is swallowed; UnitCountLimitException still
                   // reaches the caller.
                   logger.warn("Failed to perform license limits check on "+dsd.getName(),ex);
           }
   }
   /**
    * Return an instance of the opened forecasting project.
    * 
    * @return instance of the forecasting project.
    * @throws ForecastingSessionException
    * @throws ForecastingProjectVersionException
    */
   @Override
   public ForecastingProject openForecastingProject(String projectName, boolean initializeTree, boolean avoidVersionException) throws ForecastingSessionException,
         ForecastingProjectException
   {

      // The previous project is saved and closed before the version check, so even a rejected open
      // leaves no project open.
      checkIfSessionIsClosed();
      closeCurrentProject();

      // Check compatibility version before making any changes
      String originalMetaVersion = null;
      // A missing description gives a null version. Unless the caller avoids version errors, a
      // non-current version stops here before anything changes: with code 27 when no description
      // was found, otherwise with a ForecastingProjectVersionException carrying the version.
      ProjectDescription pd = getProjectDescription(projectName);
      originalMetaVersion = (pd == null) ? null : pd.getVersion();
      if (!Version.isCurrentRelease(originalMetaVersion) && !avoidVersionException)
      {
         if (pd == null)
            throw new ForecastingSessionException("Can not retrieve project description", 27, null);
         throw ForecastingProjectVersionException.createInstance(originalMetaVersion);
      }

      // Buffers are reset and a new persistent log is started for this project before the license
      // check and the server open.
      this.clearCode();
      this.clearLog();
      startNewPersistentLog(projectName);

      try {
          // A unit limit breach is rewrapped as a session exception and stops the open before the
          // server opens the project.
          assertSafeProject(pd);
      } catch(UnitCountLimitException ex)
      {
                   throw new ForecastingSessionException(ex);
      }
      
      try
      {
         // Any failure of the server-side open is wrapped, runtime exceptions included.
         midtier.services.project.openForecastingProject(sessionKey, projectName);
      }
      catch (Exception ex)
      {
         throw new ForecastingSessionException(ex);
      }
      
      try
      {
         // If loading fails the server-side project is closed again; a failure of that close is
         // only logged so the original error is the one reported.
         initForecastingProject(projectName, initializeTree, avoidVersionException);
      }
      catch (Exception ex)
      {
         try
         {
            midtier.services.project.closeCurrentProject(sessionKey);
         } catch (Exception e)
         {
            logger.error("Exception caught during implicit close action", e);
         }
         // A message containing Wrong Stage after its first character is reported as a
         // ForecastingProjectException with code 312. Other exceptions keep their type when they
         // are project or session exceptions and are wrapped otherwise.
         String message = ex.getMessage();
         if (message != null && message.length() > 0)
         {
            int index = message.indexOf("Wrong Stage");
            if (index > 0)
            {
               //In case - throws Exception - Wrong state of workflow
               throw new ForecastingProjectException(message, 312);
            }
         }

         if (ex instanceof ForecastingProjectException)
         {
            throw (ForecastingProjectException) ex;
         }
         else if (ex instanceof ForecastingSessionException)
         {
            throw (ForecastingSessionException) ex;
         }
         else
         {
            throw new ForecastingSessionException(ex);
         }
      }

      return currentProject;
   }

   /**
    * Loads the server's project state into a ForecastingProjectImpl and makes it current; the
    * server project must already be open or restored. It posts ProjectStatus(projectName, 1, n)
    * for n from 2 to 5 as loading advances, and ProjectStatus(projectName, 0) in the finally
    * block, after failures too. The data specification and hierarchy are validated before
    * currentProject is assigned, so a failure there leaves no current project to close.
    */
   protected ForecastingProject initForecastingProject(String projectName, boolean initializeTree, boolean avoidVersionException) throws ForecastingSessionException, ForecastingProjectVersionException
   {
      ForecastingProjectImpl forecastingProjectRmi = null;
      try
      {
         // Project files live at the default project location under the current environment's
         // content path.
         String persistenceLocation =  EnvironmentLayout.getDefaultProjectLocation(this.getCurrentEnvironment().getContentPath(), projectName);
         
         ProjectState state = midtier.services.project.loadState(sessionKey);
         
         // Library declarations stored at the persistence location are submitted to the server
         // before the stored version is checked.
         midtier.services.code.submitCode(sessionKey,midtier.services.projectSettings.loadLibraryDeclarations(sessionKey,persistenceLocation),true);
         
         String originalVersion = state.version;
         // Same version rule as in openForecastingProject, now applied to the stored state rather
         // than the description.
         if (!Version.isCurrentRelease(originalVersion) && !avoidVersionException)
         {
            throw ForecastingProjectVersionException.createInstance(originalVersion);
         }
        
         midtier.services.change.post(sessionKey,
             new ProjectStatus(projectName, 1, 2));
    
         forecastingProjectRmi = new ForecastingProjectImpl(this, persistenceLocation,state);

         boolean versionWithClientSideFilters = false;
         // Older versions record tasks the project lacks: 1.2, 1.3 and 1.4 add tasks 1001, 103,
         // 1003 and 1004 and switch to client-side filters, 2.1 adds 1001, 103 and 1004 only, and
         // any other version adds none.
         if (originalVersion.equalsIgnoreCase("1.2") || originalVersion.equalsIgnoreCase("1.3"))
         {
            ForecastingProjectMissingTasks missingTasks = forecastingProjectRmi.getMissingTasks();
            missingTasks.addMissingTask(1001);
            missingTasks.addMissingTask(103);
            missingTasks.addMissingTask(1003);
            missingTasks.addMissingTask(1004);
            versionWithClientSideFilters = true;
         }
         else if (originalVersion.equalsIgnoreCase("1.4"))
         {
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

         FilterProcessor filterProcessor = forecastingProjectRmi.getFilterProcessor(versionWithClientSideFilters);
         // Projects that carry an archive marker get every filter code state set to 100.
         if(midtier.services.archive.hasArchiveMarker(sessionKey,projectName))
         {
             ((FilterProcessorImpl)filterProcessor).setAllFilterCodeStates(100);
         }
         midtier.services.change.post(sessionKey,new ProjectStatus(projectName, 1, 3));

         DataSpecification dataSpecification = openDataSpecification(state.dataSpecificationName);
         // All code related to the data specification is run before setDataSpecification(), so that any
         // exception raised while obtaining the hierarchy is thrown here.
         ((DataSpecificationImpl) dataSpecification).getHierarchyInfoAndValidate(true, initializeTree);
         midtier.services.change.post(sessionKey,new ProjectStatus(projectName, 1, 4));

         // Assigned before setDataSpecification and the preference steps; from here a failure
         // makes the catch block close, and thereby save, this partly loaded project.
         currentProject = forecastingProjectRmi;

         boolean internalCall =  true;
         forecastingProjectRmi.setDataSpecification(dataSpecification,internalCall);

         forecastingProjectRmi.setPublicAccessAllowed(forecastingProjectRmi.isPublicAccessAllowed());
         
         forecastingProjectRmi.openProjectPreferences();
         
         forecastingProjectRmi.validateAndResetBackOption();
         
         forecastingProjectRmi.enableIndexSettingIfDisabled();
         
         // Hierarchy overrides and notes are refreshed only when the tree is initialized;
         // otherwise the hierarchy is left as validated above.
         if (initializeTree)
         {
            ForecastingHierarchy fh = dataSpecification.getHierarchy();
            
            ((OverrideProcessorImpl) fh.getOverrideProcessor()).updateHierarchyOverrides(0, true, true);
            fh.updateNotes();
         }

         midtier.services.change.post(sessionKey,new ProjectStatus(projectName, 1, 5));

         //In 1.2 we have to execute library declaration
         if (state.version.equalsIgnoreCase("1.2"))
         {
            // Version 1.2 projects also get their library declaration statement executed as SAS
            // code, in addition to the declarations submitted at the start.
            String librariesDeclaration = forecastingProjectRmi.getLibrariesDeclarationStatement();

            forecastingProjectRmi.executeSASCode(librariesDeclaration);
         }
         if (initializeTree)
         {
            dataSpecification.getHierarchy().updateUnitPreferences();
         }
         // The final run(125) step still falls under the catch block, with the project already
         // current.
         forecastingProjectRmi.run(125);
      }
      catch (Exception e)
      {
         // Close current project if opening failed
         try
         {
            // Cleanup failures are ignored so the original error is the one reported.
            closeCurrentProject();
         }
         catch (Exception ex)
         {
         }

         // Handle throwing
         if (e instanceof ForecastingProjectVersionException)
         {
            // Version errors are rethrown as they are. Other failures become code 18, with the
            // message Project code needs to be run when the direct cause is an
            // IllegalStateException.
            throw (ForecastingProjectVersionException) e;
         }
         else
         {

            if (e.getCause() instanceof IllegalStateException)
            {
               logger.error("Project code needs to be run");
               throw new ForecastingSessionException("Project code needs to be run",
                                                     18,
                                                     new String[] { projectName },
                                                     e);
            }
            logger.error(e.getMessage(),
                         e);
            throw new ForecastingSessionException("Can not open project: " + projectName,
                                                  18,
                                                  new String[] { projectName },
                                                  e);
         }
      } finally
      {
         try
         {
            // Runs on success and failure alike; a failed post is only logged so it cannot replace
            // the result or the original error.
            midtier.services.change.post(sessionKey,
                new ProjectStatus(projectName, 0));
         }
         catch(CheckedExceptionWrapper ex)
         {
            logger.warn("Failed to post update",ex);
         }
      }
      return currentProject;
   }

   /**
    * Creates a new forecasting project under a folder with the name given in parameter and makes it the current
    * project.
    * 
    * @param projectName - the name of the project to be created.
    * @throws ForecastingSessionException.
    */
   @Override
   public ForecastingProject createProject(String projectName, String startupCode, String shutdownCode) throws ForecastingSessionException
   {
      // Any open project is saved and closed before the new name is even validated.
      checkIfSessionIsClosed();
      closeCurrentProject();

      // An invalid SAS name fails with message code 97 and error code 311, before the buffers or
      // the server change.
      if (!SASName.isNameValid(projectName))
      {
         ForecastingSessionException ex = new ForecastingSessionException("Invalid project name: " + projectName + ". The name must be a valid SAS name.",
                                                                          97, new String[] { projectName });
         ex.setCode(311);
         throw ex;
      }


      this.clearCode();
      this.clearLog();
      startNewPersistentLog(projectName);

      // Generate and execute SAS code to create a project
      ForecastingProjectImpl forecastingProjectRmi = null;
      try
      {
         String persistenceLocation =  EnvironmentLayout.getDefaultProjectLocation(this.getCurrentEnvironment().getContentPath(), projectName);
         // The new state starts at the current release version with an empty filter list, and both
         // creator and owner are the session user's identity token.
         ProjectState state = new ProjectState();
         state.systemName = projectName;
         state.version = Version.getReleaseVersion();
         state.listOfFilters = new ArrayList();
         state.createdByUserID = userDesc.identityToken;
         state.owningUserID = userDesc.identityToken;
         
         // The server writes the project, with its startup and shutdown code, before the client
         // object exists; the project libraries are then declared by running their libname
         // statement. Any failure gives code 20 and leaves no current project.
         midtier.services.project.createProject(sessionKey, persistenceLocation,state, startupCode,shutdownCode);
         forecastingProjectRmi = new ForecastingProjectImpl(this, persistenceLocation,state);
         // Execute code to declare libraries
         forecastingProjectRmi.executeSASCode(forecastingProjectRmi.getProjectLibnameDeclarationStatement());
      }
      catch (Exception e)
      {
         throw new ForecastingSessionException("Can not create project: " + projectName, 20, new String[] { projectName }, e);
      }
      currentProject = forecastingProjectRmi;
      return forecastingProjectRmi;
   }

   /**
    * Create a new project by extracting the contents of the given project archive
    * into a project with the given name
    *
    * @param archivePath the path within the current environment to the archive
    * @param projectName the name of the project the archive will be extracted into
    * @throws ForecastingSessionException
    * @throws ForecastingProjectVersionException
    */
   @Override
   public void createProjectFromArchive(String archivePath, String projectName) throws ForecastingSessionException, ForecastingProjectVersionException
   {
           // Unlike createProject this does not open the result; after it returns there is no
           // current project.
           checkIfSessionIsClosed();
           closeCurrentProject();

           if (!SASName.isNameValid(projectName))
           {
                   ForecastingSessionException ex = new ForecastingSessionException("Invalid project name: " + projectName + ". The name must be a valid SAS name.",
                                                                            97, new String[] { projectName });
                   ex.setCode(311);
                   throw ex;
           }

           this.clearCode();
           this.clearLog();
           startNewPersistentLog(projectName);

           try
           {
                   // Extraction never overwrites existing content.
                   boolean overwriteContent = false;
                   midtier.services.archive.extractArchive(sessionKey,archivePath,projectName,overwriteContent);
           }
           catch(CheckedExceptionWrapper re)
           {
                   throw new ForecastingSessionException(re);
           }
   }

   @Override
   public void copyProject(String projectName, String newProjectName) throws ForecastingSessionException
   {
   
           // If the action is performed on the already opened project - save it first.
           if (currentProject != null)
           {
                   // If the source is the open project, compared ignoring case and surrounding
                   // spaces, it is saved first so its latest state is on the server before the
                   // copy; a save failure aborts the copy.
                   if (projectName != null && currentProject.getSystemName().trim().equalsIgnoreCase(projectName.trim()))
                   {
                           try
                           {
                                   currentProject.save();
                           } catch (ForecastingProjectException e)
                           {
                                   throw new ForecastingSessionException(e);
                           }
                   } 
           }
   
           try 
           {
                   // Server failures give code 85.
                   midtier.services.project.copyProject(sessionKey, projectName, newProjectName);            
           } catch(CheckedExceptionWrapper e) 
           {
                   throw new ForecastingSessionException("Unable to save project", 85, null, e);
           }
   
   }
   
   /**
    * Closes the current project delegate.
    * 
    * @throws ForecastingSessionException.
    */
   @Override
   public void closeCurrentProject() throws ForecastingSessionException
   {
      closeCurrentProject(true);
   }

   /**
    * Closes the open project, saving it first when asked, and does nothing when no project is
    * open. currentProject is null afterwards even if a step failed, and any such failure is
    * wrapped in ForecastingSessionException.
    */
   public void closeCurrentProject(boolean saveBeforeClosing) throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      if (currentProject != null)
      {
         try
         {
            if (saveBeforeClosing) currentProject.save();
            
            // The project's data specification is used to reset the hierarchy's override processor
            // and to carry the user-defined format flag into the session before the server close.
            DataSpecificationImpl dataspec = (DataSpecificationImpl)currentProject.openDataSpecification();
            if (dataspec != null)
            {
                ForecastingHierarchyImpl hier = (ForecastingHierarchyImpl) dataspec.getCurrentHierarchy();
                if (hier != null)
                {
                    hier.resetOverrideProcessor();
                }
                // The flag is only raised here, never lowered, so once a closed project had such a
                // variable the session keeps reporting it.
                if(!this.isVarWithUserDefinedFormatPresentInClosedProject()) 
                {
                    this.setVarWithUserDefinedFormatPresentInClosedProject(dataspec.isVarWithUserDefinedFormatsPresent());
                }
            }
            
            ((ForecastingProjectImpl) this.currentProject).clearProjectProcedureSettings();
            // The server project is closed last, after the client-side procedure settings are
            // cleared.
            midtier.services.project.closeCurrentProject(sessionKey);
         }
         catch (Exception ex)
         {
            throw new ForecastingSessionException(ex);
         }
         finally
         {
            currentProject = null;
         }
      }
   }

   /** {@inheritDoc} */
   @Override
   public DataSpecification createDataSpecification(String libName, String dataSetName, String dataSpecificationName) throws ForecastingSessionException
   {
      checkIfSessionIsClosed();

      DataSpecificationImpl dataSpecificationRmi = null;
      try
      {
         // The server creates and returns the state; a failure either there or while building the
         // client object gives code 12.
         DataSpecificationState state = midtier.services.dataSpecification.createDataSpecification(sessionKey, libName, dataSetName, dataSpecificationName);
         dataSpecificationRmi = new DataSpecificationImpl(this, state);
      }
      catch (Exception e)
      {
         logger.error(e.getMessage(), e);
         throw new ForecastingSessionException("Can not create remote delegate.", 12, null, e);
      }

      // The option objects get their owner link only after construction has succeeded, since the
      // link points back at the new specification.
      dataSpecificationRmi.getDataSpecificationHierarchyOptions().setOwner(dataSpecificationRmi);
      dataSpecificationRmi.getDataVariablePreparationOptions().setOwner(dataSpecificationRmi);
      return dataSpecificationRmi;
   }

   @Override
   public void removeDataSpecification(String dataSpecName) throws ForecastingSessionException
   {
      checkIfSessionIsClosed();

      try
      {
         midtier.services.dataSpecification.deleteDataSpecification(sessionKey, dataSpecName);
      }
      catch (CheckedExceptionWrapper e)
      {
         throw new ForecastingSessionException("Data Specification: " + dataSpecName + " can not be deleted.", 22, new String[] { dataSpecName }, e);
      }
   }

   /** {@inheritDoc} */
   @Override
   public ForecastingProject getCurrentProject() throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      if (currentProject == null)
      {
         throw new ForecastingSessionException("Current project was not opened.", 46, null);
      }
      return currentProject;
   }

   /** {@inheritDoc} */
   @Override
   public DataSpecificationDescription[] getDataSpecificationDescriptions() throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      try
      {
         return midtier.services.dataSpecification.getDataSpecificationDescriptions(sessionKey);
      }
      catch (Exception e)
      {
         throw new ForecastingSessionException("Can not get list of data specifications.", 23, null);
      }
   }

   /** {@inheritDoc} */
   @Override
   public DataSpecification openDataSpecification(String dataSpecificationName) throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      DataSpecification dataSpecification = null;
      try
      {
         //This call will load the persisted state
         DataSpecificationState state = midtier.services.dataSpecification.openDataSpecification(sessionKey, dataSpecificationName);
         dataSpecification = new DataSpecificationImpl(this, state);
        
         // Each data variable and its preparation options are linked back to the new
         // specification, and the options also to their own variable; the hierarchy and
         // specification-level preparation options get the same owner below.
         DataVariable[] dataVariable = dataSpecification.getDataVariables();
         for(int i = 0; i < dataVariable.length; i++)
         {
             dataVariable[i].setOwner(dataSpecification);
             dataVariable[i].getDataVariablePreparationOptions().setOwner(dataSpecification);
             dataVariable[i].getDataVariablePreparationOptions().setAssociatedDataVariable(dataVariable[i]);
         }
         dataSpecification.getDataSpecificationHierarchyOptions().setOwner(dataSpecification);
         ((DataSpecificationImpl)dataSpecification).getDataVariablePreparationOptions().setOwner(dataSpecification);
      }
      catch (Exception e)
      {
         throw new ForecastingSessionException("Can not open data specification.", 23, new String[] { dataSpecificationName }, e);
      }
      //Re-point the cached data set path
      ((DataSpecificationImpl)dataSpecification).pointToCachedDataSet();
      return dataSpecification;
   }

   /** {@inheritDoc} */
   @Override
   public void deleteProject(String projectName) throws ForecastingSessionException
   {
      // By default the project's data specification and archives are deleted with it.
      this.deleteProject(projectName, true, true);
   }

   /** {@inheritDoc} */
   @Override
   public void deleteProject(String projectName, boolean deleteDataSpec) throws ForecastingSessionException
   {
      this.deleteProject(projectName, deleteDataSpec, true);
   }

   /** {@inheritDoc} */
   @Override
   public void deleteProject(String projectName, final boolean deleteDataSpec, final boolean deleteArchives) throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      try
      {
         // An open project with the same name, compared ignoring case, is closed without saving
         // before the server deletes it.
         if (currentProject != null && currentProject.getSystemName().equalsIgnoreCase(projectName))
         {
            closeCurrentProject(false);
         }
         midtier.services.project.deleteProject(sessionKey, projectName, deleteDataSpec, deleteArchives);
      }
      catch (CheckedExceptionWrapper e)
      {
         throw new ForecastingSessionException("Project: " + projectName + " can not be deleted.", 24, new String[] { projectName }, e);
      }
   }

   /** {@inheritDoc} */
   @Override
   public void deleteDataSpecification(String dataSpecificationName) throws ForecastingSessionException
   {
      removeDataSpecification(dataSpecificationName);
   }

   @Override
   public ProjectDescription[] getProjectDescriptions() throws ForecastingSessionException
   {
      checkIfSessionIsClosed();

      try
      {
         return midtier.services.project.getProjectDescriptions(sessionKey);
      }
      catch (CheckedExceptionWrapper e)
      {
         logger.error(e.getMessage(), e);
         throw new ForecastingSessionException("Can not retrieve project descriptions.", 27, null, e);
      }
   }

   @Override
   public ProjectDescription getProjectDescription(String projectName) throws ForecastingSessionException
   {
      checkIfSessionIsClosed();

      try
      {
         return midtier.services.project.getProjectDescription(sessionKey, projectName);
      }
      catch (CheckedExceptionWrapper e)
      {
         throw new ForecastingSessionException("Can not retrieve project description", 27, null, e);
      }

   }

   @Override
   public LogicalWorkspaceServerDescription getCurrentLogicalWorkspaceServer() {
       return serverDescription;
   }

   @Override
   public EnvironmentDescription getCurrentEnvironment() throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      try
      {
         return midtier.services.environment.getEnvironmentDescription(sessionKey, null);
      }
      catch (CheckedExceptionWrapper e)
      {
         logger.error(e.getMessage(), e);
         throw new ForecastingSessionException("Can not retrieve current environment."
                 ,24577, null, e);
      }
   }

   @Override
   public EnvironmentDescription getEnvironmentDescription(String name) throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      try
      {
         return midtier.services.environment.getEnvironmentDescription(sessionKey, name);
      }
      catch (CheckedExceptionWrapper e)
      {
         throw new ForecastingSessionException("Can not retrieve environment descriptions."
                 ,24577, null, e);
      }

   }

   @Override
   public EnvironmentDescription[] getEnvironmentDescriptions() throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      try
      {
         return midtier.services.environment.getEnvironmentDescriptions(sessionKey);
      }
      catch (CheckedExceptionWrapper e)
      {
         throw new ForecastingSessionException("Can not retrieve environment descriptions."
                 ,24577, null, e);
      }

   }

   @Override
   public String[] getHostNames() throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      try
      {
         return midtier.services.information.getHostNames(sessionKey);
      }
      catch (CheckedExceptionWrapper e)
      {
         logger.error(e.getMessage(), e);
         throw new ForecastingSessionException("Can not retrieve host names."
                 ,24580, null, e);
      }

   }

   /** {@inheritDoc} */
   @Override
   public String[] getSASLibraryNames() throws ForecastingSessionException
   {
      // Plain library listing means libraries the user may read.
      return getSASLibraryNames(AccessPermission.READ);
   }

   @Override
   public String[] getWriteableSASLibraryNames() throws ForecastingSessionException
   {
        return getSASLibraryNames(AccessPermission.WRITE);
   }
   
   /**
    * Keeps only libraries whose access level grants the given permission; READ serves
    * getSASLibraryNames and WRITE serves getWriteableSASLibraryNames. The order follows the map's
    * iteration order, and server failures give code 32.
    */
   private String[] getSASLibraryNames(final AccessPermission permission) throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      try
      {
         Map<String,AccessLevel> map = midtier.services.information.getUserLibraries(sessionKey);
         ArrayList<String> list = new ArrayList<String>();
         for(Map.Entry<String,AccessLevel> entry : map.entrySet())
         {
                 if(entry.getValue().grants(permission))
                 {
                         list.add(entry.getKey());
                 }
         }
         return list.toArray(new String[0]);
      }
      catch (CheckedExceptionWrapper e)
      {
         throw new ForecastingSessionException("Can not retrieve library names.", 32, null, e);
      }

   }

   /** {@inheritDoc} */
   @Override
   public String[] getSASMemberNames(String sasLibraryName) throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      try
      {
         // Members are filtered to those the user may read.
         Map<String,AccessLevel> map = midtier.services.information.getUserTables(sessionKey,sasLibraryName);
         ArrayList<String> list = new ArrayList<String>();
         for(Map.Entry<String,AccessLevel> entry : map.entrySet())
         {
                 if(entry.getValue().grants(AccessPermission.READ))
                 {
                         list.add(entry.getKey());
                 }
         }
         return list.toArray(new String[0]);
      }
      catch (CheckedExceptionWrapper e)
      {
         throw new ForecastingSessionException("Can not retrieve sas member names from library: " + sasLibraryName, 33,
                                               new String[] { sasLibraryName }, e);
      }

   }
   @Override
   public String[] getEventRepositoryNames(String sasLibraryName, AccessLevel accessLevel) throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      try
      {
         return midtier.services.event.getEventRepositoryNames(sessionKey, sasLibraryName, accessLevel);
         
      }
      catch (CheckedExceptionWrapper e)
      {
         throw new ForecastingSessionException("Can not retrieve sas member names from library: " + sasLibraryName, 33,
                                               new String[] { sasLibraryName }, e);
      }
   }
   /** {@inheritDoc} */
   @Override
   public SasDataSetShortDescriptor[] getSASDataSetShortDescriptions(String sasLibraryName) throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      try
      {
         return midtier.services.information.getSasDataSetShortDescriptors(sessionKey,sasLibraryName);
      }
      catch (CheckedExceptionWrapper e)
      {
         throw new ForecastingSessionException("Can not retrieve descriptors about sas member names from library: " + sasLibraryName, 34,
                                               new String[] { sasLibraryName }, e);
      }
   }

   @Override
   public String[] getSASCatalogNames(String sasLibraryName) throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      try
      {
         // Catalog names are returned whatever their access level, unlike libraries and members.
         Map<String,AccessLevel> map = midtier.services.information.getUserCatalogs(sessionKey,sasLibraryName);
         ArrayList<String> list = new ArrayList<String>();
         for(Map.Entry<String,AccessLevel> entry : map.entrySet())
         {
                 list.add(entry.getKey());
         }
         return list.toArray(new String[0]);
      }
      catch (CheckedExceptionWrapper e)
      {
         throw new ForecastingSessionException("Can not retrieve sas catalog names from library: " + sasLibraryName, 35,
                                               new String[] { sasLibraryName }, e);
      }
   }

   @Override
   public TableMetaData[] getTableMetaData(String sasLibraryName) throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      try
      {
         return midtier.services.information.getTableMetaData(sessionKey,sasLibraryName);
      }
      catch (CheckedExceptionWrapper e)
      {
         // Server failures give code 33, and the wrapper's cause, not the wrapper itself, becomes
         // the cause.
         throw new ForecastingSessionException("Can not retrieve sas member names from library: " + sasLibraryName, 33,
                                               new String[] { sasLibraryName }, e.getCause());
      }
   }

   @Override
   public TableMetaData getTableMetaData(String sasLibraryName, String sasMemberName) throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      try
      {
         return midtier.services.information.getTableMetaData(sessionKey,sasLibraryName, sasMemberName);
      }
      catch (CheckedExceptionWrapper e)
      {
         throw new ForecastingSessionException(e.getCause());
      }
   }

   @Override
   public VariableMetaData[] getVariablesMetaData(String sasLibraryName, String sasMemberName) throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      try
      {
         return midtier.services.information.getVariablesMetaData(sessionKey,sasLibraryName, sasMemberName);
      }
      catch (CheckedExceptionWrapper e)
      {
         throw new ForecastingSessionException("Can not retrieve sas member names from library: " + sasLibraryName, 33,
                                               new String[] { sasLibraryName }, e);
      }
   }

   @Override
   public void setProjectOwner(String name, String userName) throws ForecastingAuthorizationException, 
           ForecastingSessionException
   {
           checkIfSessionIsClosed();
           // The capability check runs after the closed check and before any server call.
           this.userDesc.checkCapabilities(UserAction.MANAGE_PROJECT_ACCESS);
        try
        {
                midtier.services.project.setProjectOwner(sessionKey, name, userName);
           } catch (CheckedExceptionWrapper e)
        {
                throw new ForecastingSessionException(e);
        }
   }
   @Override
   public void setEnvironment(String name) throws ForecastingSessionException
   {
       checkIfSessionIsClosed();
       try
       {
           // An unknown name fails with code 24581 before any switch is attempted.
           EnvironmentDescription desc = midtier.services.environment.getEnvironmentDescription(sessionKey, name);
           if(desc == null) {throw new ForecastingSessionException("Environment not found",24581, new String[] {name}); }
           String hostName = desc.getHostName();
           String [] domains = (this.midtier.services.information.getHostDomains(sessionKey,hostName));
           // Each refused switch prompts for credentials for the environment's host and retries;
           // the loop ends on success or when challengeLogin throws because no credentials were
           // given.
           while(!this.midtier.services.environment.setWorkingEnvironment(sessionKey,name))
           {
                   challengeLogin(hostName,domains);
           }
           this.serverDescription = midtier.services.information.getCurrentLogicalWorkspaceServer(sessionKey);
        }
        catch (CheckedExceptionWrapper e)
        {
                throw new ForecastingSessionException(e);
        }
        // The license level is fetched once per session, on the first successful switch.
        if(licenseLevel == null)
        {
                try {
                        licenseLevel = midtier.services.information.getLicenseLevel();
                } catch(CheckedExceptionWrapper cew)
                {
                        throw new ForecastingSessionException(cew);
                }
        }
        try 
        {
                // The new environment's custom time intervals replace the process-wide collection.
                // A TimeIntervalException cause is reported with its own localized message, key
                // and arguments; any other failure is wrapped.
                CustomIntervalsCollection.INSTANCE.setCustomIntervalsMap(midtier.services.time.loadCustomIntervals(sessionKey));
        } catch(CheckedExceptionWrapper e) 
        {
                Throwable t = e.getCause();
                if(t instanceof TimeIntervalException) 
                {
                        TimeIntervalException tie = (TimeIntervalException)t;
                        throw new ForecastingSessionException(tie.getLocalizedMessage(),
                                        tie.getTimeIntervalMessage().messageKey(), tie.getMessageArgs());
                } else {
                        throw new ForecastingSessionException(e);         
                }
        }
   }

   @Override
   public void createEnvironment(String name, String desc, String path, String hostName, String reportsPath) throws ForecastingAuthorizationException, 
           ForecastingSessionException
   {
           checkIfSessionIsClosed();
           this.userDesc.checkCapabilities(UserAction.MANAGE_ENVIRONMENTS);

           try
           {
                   // Remember the current environment, switch to the new one to initialize it
                   // and then switch back to the original one
                   EnvironmentContext context = this.midtier.services.environment.getWorkingContext(sessionKey);
                           
                   // Only the switch into the new environment is followed by initialization.
                   // Without a previous working context the session stays in the new environment
                   // afterwards.
                   this.midtier.services.environment.createEnvironment(sessionKey, name, desc,path, hostName, reportsPath);

                   this.setEnvironment(name);
                   this.midtier.services.environment.initializeWorkingEnvironment(sessionKey);
                   
                   if(context != null) 
                   {
                           this.setEnvironment(context.name);
                   }
           } catch(CheckedExceptionWrapper e)
           {
                   throw new ForecastingSessionException(e);
           }
   }
   
   @Override
   public void registerEnvironment(String name, String desc, String path, String hostName,String reportsPath) throws ForecastingAuthorizationException, 
           ForecastingSessionException
   {
           checkIfSessionIsClosed();
           this.userDesc.checkCapabilities(UserAction.MANAGE_ENVIRONMENTS);
           
           try
           {
                   // Registers the environment without switching to it or initializing it, unlike
                   // createEnvironment.
                   this.midtier.services.environment.createEnvironment(sessionKey, name, desc,path, hostName, reportsPath);
           } catch(CheckedExceptionWrapper e)
           {
                   throw new ForecastingSessionException(e);
           }
   }

   @Override
   public boolean validateEnvironmentSettings(String path, String hostName) throws ForecastingSessionException
   {
           checkIfSessionIsClosed();
           try 
           {
                   return this.midtier.services.environment.validateEnvironmentSettings(sessionKey, path, hostName);    
           } catch(CheckedExceptionWrapper e)
           {
                   throw new ForecastingSessionException(e);
           }
   } 

           
   @Override
   public void setEnvironmentProperties(String name, String desc, String reportsPath) throws ForecastingAuthorizationException, 
           ForecastingSessionException
   {
           checkIfSessionIsClosed();
           this.userDesc.checkCapabilities(UserAction.MANAGE_ENVIRONMENT_SETTINGS);
        try
        {
                this.midtier.services.environment.setEnvironmentProperties(sessionKey, name, desc, reportsPath);
           } catch(CheckedExceptionWrapper e)
           {
                throw new ForecastingSessionException(e);
           }        
   }
   
   @Override
   public String getSASCode() throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      // Returns the whole code buffer since the last clearCode, each line ending in a newline.
      return readTempFile(this.SASCodeFileName);
   }

   /** {@inheritDoc} */
   @Override
   public boolean addCode(String lastSASCode) throws ForecastingSessionException
   {
      boolean errorsFound = false;
      checkIfSessionIsClosed();

      // Append the code to the code buffers and notify the listeners
      if (lastSASCode != null)
      {
         // A null argument skips the buffers and the code listeners, but the server log is still
         // drained and reported.
         appendToTempFile(this.SASCodeFileName, lastSASCode);
         appendToTempFile(this.SASPersistentCodeFileName, lastSASCode);
         fireSASCodeUpdatedEvent(lastSASCode);
      }

      // Get new log information
      try
      {
         // Fetching with true drains the server log, so each call sees only output produced since
         // the previous drain.
         lastLog = midtier.services.code.getLog(sessionKey, true);
      }
      catch (CheckedExceptionWrapper e)
      {
         throw new ForecastingSessionException("Can not retrieve log.", 38, null, e);
      }
      // The return value is true when any drained line has the ERROR type.
      errorsFound = lastLog.contains(OutputLineType.ERROR);

      String addition = lastLog.toString();
      // The drained text goes to the session buffer and, when enabled, the persistent log before
      // the log listeners are notified.
      appendToTempFile(this.SASLogFileName, addition);
      appendToTempFile(this.SASPersistentLogFileName, addition);

      fireSASLogUpdatedEvent(lastLog);
      return errorsFound;
   }

   /**
    * Calls codeUpdated on each registered listener in registration order, removing null entries
    * through the iterator as it goes. It throws on a closed session, so clearCode fails after
    * close.
    */
   private void fireSASCodeUpdatedEvent(String sasCode) throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      if (sasCodeListeners != null && sasCodeListeners.size() > 0)
      {
         Iterator iter = sasCodeListeners.iterator();
         while (iter.hasNext())
         {
            SASCodeListener listener = (SASCodeListener) iter.next();
            if (listener != null)
            {
               listener.codeUpdated(sasCode);
            }
            else
            {
               iter.remove();
            }
         }
      }
   }

   /**
    * Same pattern for log listeners; getLog and clearLog pass an empty holder, while addCode
    * passes the drained log.
    */
   private void fireSASLogUpdatedEvent(OutputLineHolder log) throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      if (sasLogListeners != null && sasLogListeners.size() > 0)
      {
         Iterator iter = sasLogListeners.iterator();
         while (iter.hasNext())
         {
            SASLogListener listener = (SASLogListener) iter.next();
            if (listener != null)
            {
               listener.logUpdated(log);
            }
            else
            {
               iter.remove();
            }
         }
      }
   }

   @Override
   public OutputLineHolder getLog() throws ForecastingSessionException
   {
      // Defaults to the accumulated log.
      return getLog(true);
   }

   @Override
   public OutputLineHolder getLog(boolean accumulated) throws ForecastingSessionException
   {
      // With accumulated set, returns the buffered session log followed by the new server log;
      // otherwise only the new server log. The new part is drained from the server and appended to
      // the log buffers. Listeners then receive an empty holder.
      checkIfSessionIsClosed();
      OutputLineHolder saslog = null;
      if (accumulated)
      {
         // The buffer is parsed before the new server text is appended to it, so the new lines are
         // not counted twice.
         BufferedReader reader = openTempFile(this.SASLogFileName);
         saslog = OutputUtility.parseOutput(reader);
         StreamUtility.close(reader);
      }

      // Get new log information
      try
      {
         OutputLineHolder sl = midtier.services.code.getLog(sessionKey, true);
         appendToTempFile(this.SASLogFileName, sl.toString());
         appendToTempFile(this.SASPersistentLogFileName, sl.toString());
         if (saslog == null)
         {
            saslog = sl;
         }
         else
         {
            // Buffered lines come first; for example two buffered lines and three new ones join
            // into one five-line holder.
            saslog = OutputUtility.join(new OutputLineHolder[] { saslog, sl });
         }
      }
      catch (CheckedExceptionWrapper e)
      {
         throw new ForecastingSessionException("Can not retrieve log.", 38, null, e);
      }

      fireSASLogUpdatedEvent(new OutputLineHolder());

      return saslog;
   }

   @Override
   public OutputLineHolder getLastLog()
   {
      // Only addCode replaces this value; getLog and clearLog leave it as it was.
      return lastLog;
   }

   @Override
   public void clearLog() throws ForecastingSessionException
   {
      // Only the session buffer is truncated; the persistent log keeps its contents.
      clearTempFile(this.SASLogFileName);
      // On a closed session this notification throws, before the server is contacted.
      fireSASLogUpdatedEvent(new OutputLineHolder());

      // Clean up log on the server side also
      try
      {
         // Drained text is discarded, so the next read starts empty.
         midtier.services.code.getLog(sessionKey, true);
      } catch(Exception ex)
      {
              throw new ForecastingSessionException(ex);
      }
   }

   @Override
   public void clearCode() throws ForecastingSessionException
   {
      // The persistent code file is left intact; listeners receive an empty string.
      clearTempFile(this.SASCodeFileName);
      fireSASCodeUpdatedEvent("");
   }

   protected void createPersistentLogFolder() throws ForecastingSessionException
   {
      StringBuffer sb = new StringBuffer();
      sb.append(userHome).append(PERSISTENT_LOGGING_FOLDER);
      File file = new File(sb.toString());
      // mkdir creates only the last folder level; an existing folder is accepted, and a failed
      // creation gives code 256.
      if (!file.exists() && !file.mkdir())
      {
         throw new ForecastingSessionException("Unable to create log folder", 256, null);
      }
   }

   protected String getPersistentFileNameBase() throws ForecastingSessionException
   {
      StringBuffer sb = new StringBuffer();
      // Names follow userHome/ForecastStudioLogs/<session start as
      // yyyyMMddHHmmss>_<userLabel>_<itemLabel>_ with null labels left out.
      // setPersistentLoggingEnabled appends the sequencer and an extension, so user label user1,
      // project SALES and sequencer 3 end in _user1_SALES_3.sas and _user1_SALES_3.log.
      sb.append(userHome).append(PERSISTENT_LOGGING_FOLDER).append("/");
      sb.append(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(startTime))).append("_");
      if (userLabel != null) sb.append(userLabel).append("_");
      if (itemLabel != null) sb.append(itemLabel).append("_");
      return sb.toString();
   }

   protected String getTempFileName(String id, String type)
   {
      StringBuffer sb = new StringBuffer();
      sb.append(userHome).append("/");
      // Example: type Log and id 0 give SAS_ForecastStudio_Log_0.log under userHome.
      sb.append("SAS_ForecastStudio_").append(type).append("_").append(id).append(".log");
      return sb.toString();
   }

   protected String readTempFile(String fileName) throws ForecastingSessionException
   {
      StringBuffer sb = new StringBuffer();
      BufferedReader in = null;
      // A null name yields an empty string; a missing or unreadable file is wrapped in
      // ForecastingSessionException.
      if (fileName != null)
      {
         try
         {
            // Read with the same encoding the buffer files are written with
            in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), BUFFER_FILE_ENCODING));
            String line;
            while ((line = in.readLine()) != null)
            {
               // readLine strips each line terminator, so every line, the last one included, comes
               // back ending in a single newline.
               sb.append(line).append("\n");
            }
         }
         catch (Exception ex)
         {
            throw new ForecastingSessionException(ex);
         }
         finally
         {
            if (in != null)
            {
               try
               {
                  in.close();
               }
               catch (Exception ex)
               {
               }
            }
         }
      }
      return sb.toString();
   }

   /**
    * Opens a buffer file for reading in the buffer encoding and hands the reader to the caller,
    * who must close it; a null name returns null.
    */
   protected BufferedReader openTempFile(String fileName) throws ForecastingSessionException
   {
      BufferedReader in = null;
      if (fileName != null)
      {
         try
         {
            FileInputStream instr = new FileInputStream(fileName);
            InputStreamReader instrR = new InputStreamReader(instr, BUFFER_FILE_ENCODING);
            in = new BufferedReader(instrR);
         }
         catch (Exception ex)
         {
            throw new ForecastingSessionException(ex);
         }
      }
      return in;
   }

   protected void appendToTempFile(String fileName, String buffer) throws ForecastingSessionException
   {
      // A null name is a silent no-op, which is how disabled persistent logging skips its files.
      if (fileName != null)
      {
         PrintStream out = null;
         try
         {
            // Each call opens the file in append mode, creating it if needed, writes, flushes and
            // closes it, so no stream stays open between calls.
            out = new PrintStream(new FileOutputStream(fileName, true), false, BUFFER_FILE_ENCODING);
            out.print(buffer);
            out.flush();
         }
         catch (Exception ex)
         {
            throw new ForecastingSessionException(ex);
         }
         finally
         {
            if (out != null)
            {
               try
               {
                  out.close();
               }
               catch (Exception ex)
               {
               }
            }
         }
      }
   }

   protected void clearTempFile(String name) throws ForecastingSessionException
   {
      if (name != null)
      {
         try
         {
            // Opening without append truncates an existing file to zero length, or creates it
            // empty.
            FileOutputStream fos = new FileOutputStream(name);
            fos.close();
         }
         catch (Exception ex)
         {
            throw new ForecastingSessionException(ex);
         }
      }

   }

   /** {@inheritDoc} */
   @Override
   public void addSASCodeListener(SASCodeListener sasCodeListener) throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      if (sasCodeListeners == null)
      {
         sasCodeListeners = new Vector();
      }
      // Duplicates by equals are ignored, so a listener added twice is notified once and removed
      // by one remove call.
      if (!sasCodeListeners.contains(sasCodeListener))
      {
         sasCodeListeners.add(sasCodeListener);
      }
   }

   /** {@inheritDoc} */
   @Override
   public void removeSASCodeListener(SASCodeListener sasCodeListener) throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      if (sasCodeListeners != null && sasCodeListeners.size() > 0)
      {
         sasCodeListeners.remove(sasCodeListener);
      }
   }

   /** {@inheritDoc} */
   @Override
   public void addSASLogListener(SASLogListener sasLogListener) throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      if (sasLogListeners == null)
      {
         sasLogListeners = new Vector();
      }
      if (!sasLogListeners.contains(sasLogListener))
      {
         sasLogListeners.add(sasLogListener);
      }
   }

   /** {@inheritDoc} */
   @Override
   public void removeSASLogListener(SASLogListener sasLogListener) throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      if (sasLogListeners != null && sasLogListeners.size() > 0)
      {
         sasLogListeners.remove(sasLogListener);
      }
   }
   @Override
   public LogonPackage getLogonPackage()
   {
           return logonPackage;
   }

   @Override
   public boolean usingDesktopMode()
   {
           // Desktop mode means the session was built without a logon package.
           return this.logonPackage == null;
   }
   
   @Override
   public ServicesCache getWIPServices() 
   {
           return this.wipServices;
   }

    @Override
    public RemoteFileSelectorHelper getRemoteFileSelectorHelper() {
        return remoteFileSelectorHelper;
    }

    @Override
    public BrowsingCache createBrowsingCache() {
        return new BrowsingCache(this);
    }

    /** {@inheritDoc} */
   @Override
   public void close() throws ForecastingSessionException
   {
      // The lock file is released only once the project is closed. A failing remote session
      // close is only logged, but a failing project close aborts with code 39 and leaves the
      // session marked open. Calling close twice throws because of the closed check.
      checkIfSessionIsClosed();
      try
      {
         closeCurrentProject();
         if (psListener != null)
         {
            psListener.destroy();
            psListener = null;
         }

         try
         {
            midtier.services.session.close(sessionKey);
         }
         catch (Exception ex)
         {
            logger.warn("Exception occured during remote call to close session", ex);
         }
         // The logon package is disposed only after the remote close attempt, and the lock file
         // goes last.
         if (logonPackage != null) logonPackage.dispose();
         deleteLockFile(uniqueClientUserID);

         isClosed = true;
      }
      catch (Exception e)
      {
         throw new ForecastingSessionException("Can not close session", 39, null, e);
      }
   }

   /** {@inheritDoc} */
   @Override
   public boolean isClosed()
   {
      return isClosed;
   }

   private void checkIfSessionIsClosed() throws ForecastingSessionException
   {
      // The IllegalStateException is the cause; the thrown type is ForecastingSessionException.
      if (isClosed) throw new ForecastingSessionException(new IllegalStateException("Session is closed."));
   }

   /** {@inheritDoc} */
   @Override
   public byte[] getImageFileContents(String fileName) throws ForecastingSessionException
   {
      try
      {
         // Reads the file through the server's file service as a filesystem resource; no closed
         // check is made first.
         return midtier.services.file.getBinaryContents(sessionKey,fileName, MVAFileResourceType.FILESYSTEM);
      } catch(Exception ex)
      {
              throw new ForecastingSessionException(ex);
      }
   }

   @Override
   public Map getLocks()
   {
      Map m = null;
      try
      {
         // A server failure is only logged, so callers get null instead of an exception.
         m = midtier.services.environment.getEnvironmentLocks(sessionKey,null);
      }
      catch (CheckedExceptionWrapper ex)
      {
         logger.error(ex.getMessage(), ex);
      }
      return m;
   }

   @Override
   public void unregisterProject(String name, boolean unregisterDataSpec) throws ForecastingAuthorizationException,
           ForecastingSessionException
   {
           // Make sure there's no current project
           checkIfSessionIsClosed();
           this.userDesc.checkCapabilities(UserAction.MANAGE_PROJECTS);
           
           // Refused with code 24578 while a project is open.
           if (currentProject != null)
           {
                   throw new ForecastingSessionException("Must close open projects before unregistering content."
                                   ,24578, new String [] {}); 
           }

           try 
           {
                   midtier.services.project.unregisterProject(sessionKey, name, unregisterDataSpec);
           } catch(CheckedExceptionWrapper e) 
           {
                   throw new ForecastingSessionException("Project: " + name + " can not be unregistered.", 24, new String[] { name }, e);
           }
   }

   @Override
   public void unregisterEnvironment(String name) throws ForecastingAuthorizationException, ForecastingSessionException
   {
           checkIfSessionIsClosed();
           this.userDesc.checkCapabilities(UserAction.MANAGE_ENVIRONMENTS);

           if (currentProject != null)
           {
                   throw new ForecastingSessionException("Must close open projects before unregistering content."
                                   ,24578, new String [] {}); 
           }

           try 
           {
                   EnvironmentContext context = this.midtier.services.environment.getWorkingContext(sessionKey);
                   String current = context == null ? null : context.name;
                   // The server unregisters the working environment, so another target is made
                   // current first and the old one restored afterwards. Example: working in A and
                   // unregistering B switches to B, unregisters it, then switches back to A;
                   // unregistering A itself skips both switches.
                   boolean currentSurvives = !name.equals(current);
                   
                   if(currentSurvives)
                   {
                           this.setEnvironment(name);
                   }
                   midtier.services.environment.unregisterWorkingEnvironment(sessionKey);
                   if(currentSurvives && current != null)
                   {
                           // This can raise a password prompt
                           this.setEnvironment(current);
                   }
           } catch(CheckedExceptionWrapper e) 
           {
                   throw new ForecastingSessionException(e);
           }
   }
   
   /** {@inheritDoc} */
   @Override
   public ModelsRepository getWorkModelsRepository() throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      // Returns whatever the setter stored, null until then.
      return workModelsRepository;
   }

   /** {@inheritDoc} */
   @Override
   public void setWorkModelsRepository(ModelsRepository repository) throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      workModelsRepository = repository;
   }

   /** {@inheritDoc} */
   @Override
   public ModelsRepository getUserModelsRepository() throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      return userModelsRepository;
   }

   /** {@inheritDoc} */
   @Override
   public void setUserModelsRepository(ModelsRepository repository) throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      userModelsRepository = repository;
   }

   /** {@inheritDoc} */
   @Override
   public ModelsRepository getSharedModelsRepository() throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      return sharedModelsRepository;
   }

   /** {@inheritDoc} */
   @Override
   public void setSharedModelsRepository(ModelsRepository repository) throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      sharedModelsRepository = repository;
   }

   /** {@inheritDoc} */
   @Override
   public ModelsRepository getModelsRepository(String libName, String catalogName) throws ForecastingSessionException
   {
      // The repository key is the library and catalog joined by a dot, for example SASUSER.MODELS.
      return ModelsRepositoryImpl.getModelRepository(this, new StringBuffer().append(libName).append(".").append(catalogName).toString());
   }

   @Override
   public Report getReport(String id) throws ForecastingSessionException
   {
      Report sp = null;
      try
      {
         sp = new ReportImpl(this, id);
      }
      catch (ReportException e)
      {
         throw new ForecastingSessionException(e);
      }

      return sp;

   }

   /** {@inheritDoc} */
   @Override
   public ReportDescription[] getReports() throws ForecastingSessionException
   {
      ReportDescription[] names;
      try
      {
         names = midtier.services.report.getReportDescriptions(sessionKey);
      }
      catch (CheckedExceptionWrapper re)
      {
         throw new ForecastingSessionException(re);
      }

      return names;
   }

   @Override
   public ArchiveDescription[] getProjectArchives(String projectName, boolean loadManifest) throws ForecastingSessionException
   {
           try
           {
                   return midtier.services.archive.getProjectArchives(sessionKey, projectName, loadManifest);
           } 
           catch(CheckedExceptionWrapper re)
           {
                   throw new ForecastingSessionException(re);
           }
   }
   
    @Override
    public ArchiveDescription[] getArchives(String path, boolean loadManifest) throws ForecastingSessionException
    {
            try
            {
                    return midtier.services.archive.getArchives(sessionKey,path,loadManifest);
            } 
            catch(CheckedExceptionWrapper re)
            {
                    throw new ForecastingSessionException(re);
            }
    }

    @Override
    public ArchiveDescription getArchive(String path, boolean loadManifest) throws ForecastingSessionException
    {
            try
            {
                    return midtier.services.archive.getArchive(sessionKey,path,loadManifest);
            } 
            catch(CheckedExceptionWrapper re)
            {
                    throw new ForecastingSessionException(re);
            }
    }
    
   @Override
   public long createArchive(String projectName, String archiveName, String description,boolean export,String location) throws ForecastingSessionException   
   {
           // A null project name is rejected before the server is contacted, with an unchecked
           // exception rather than a session exception.
           if (projectName == null) 
           {
                   throw new IllegalArgumentException("projectName must not be null");
           }
           
           long n = 0;
           
           try
           {
                   // Returns the long value the server reports for the new archive.
                   n = midtier.services.archive.createArchive(sessionKey, projectName,archiveName,description,export,location);
           } catch(CheckedExceptionWrapper re)
        {
                throw new ForecastingSessionException(re);
        }

           return n;
   }
   
   @Override
   public boolean deleteArchive(String projectName,String archiveName, String location) throws ForecastingSessionException
   {
           boolean rc = false;
        try
        {
                rc = midtier.services.archive.deleteArchive(sessionKey, projectName,archiveName,location);
           } catch(CheckedExceptionWrapper re)
        {
                throw new ForecastingSessionException(re);
        }
        return rc;
   }

   @Override
   public ForecastingProject restoreForecastingArchive(String projectName, String archiveId, boolean avoidVersionException) 
           throws ForecastingSessionException,ForecastingProjectVersionException
   {                   
           checkIfSessionIsClosed();
           // As in openForecastingProject, the current project is saved and closed and the buffers
           // reset first; here there is no version check on the description and no license check,
           // and the restored project is loaded with its hierarchy initialized.
           closeCurrentProject();
           
           try
           {
                   this.clearCode();
                   this.clearLog();
                   startNewPersistentLog(projectName);

                   midtier.services.archive.restoreArchive(sessionKey,projectName,archiveId);
                   boolean initializeHierarchy = true;
                   this.initForecastingProject(projectName,initializeHierarchy,avoidVersionException);
           } catch(CheckedExceptionWrapper re)
        {
                throw new ForecastingSessionException(re);
        } 
           return this.currentProject;
   }
   
   /** {@inheritDoc} */
   @Override
   public void addProjectStatusChangeListener(ChangeListener listener)
   {
      // Hands the listener to the status listener created in the constructor for this session key.
      psListener.addListener(listener);
   }

   @Override
   public Preferences getPreferencesUserRoot() throws ForecastingSessionException
   {
      if (preferences == null)
      {
         // Created lazily and cached; the node belongs to the package of the ForecastingSession
         // interface.
         preferences = Preferences.userNodeForPackage(ForecastingSession.class);
      }
      return preferences;
   }

   /**
    * Claims the lowest id whose lock file does not exist by creating that file empty, probing 0,
    * 1, 2 and so on. The file is marked for deletion at JVM exit and close deletes it earlier; if
    * creating it fails the stack trace is printed and the id is still returned.
    */
   protected String getUniqueClientUserID()
   {
      int id = 0;
      while (true)
      {
         File f = new File(getLockFileName(Integer.toString(id)));
         if (!f.exists())
         {
            try
            {
               f.deleteOnExit();
               FileOutputStream fos = new FileOutputStream(f);
               fos.close();
            }
            catch (Exception ex)
            {
               ex.printStackTrace();

            }
            return Integer.toString(id);
         }
         id++;
      }
   }

   /**
    * Missing files and deletion failures are ignored.
    */
   protected void deleteLockFile(String id)
   {
      try
      {
         File f = new File(getLockFileName(id));
         if (f.exists())
         {
            f.delete();
         }
      }
      catch (Exception ex)
      {
      }
   }

   protected String getLockFileName(String id)
   {
      return userHome + "/SAS_ForecastStudio_Lock_" + id;
   }

   /** {@inheritDoc} */
   @Override
   public HashMap getSessionProperties() throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      HashMap map = null;
      try
      {
         map = midtier.services.information.getSessionProperties(sessionKey);
      }

      catch (CheckedExceptionWrapper e)
      {
         throw new ForecastingSessionException("Can not retrieve session properties", 41, null, e);
      }
      return map;
   }

   /** {@inheritDoc} */
   @Override
   public void setPersistentLoggingEnabled(boolean enable) throws ForecastingSessionException
   {
      persistentLoggingEnabled = enable;
      // Enabling creates the folder and computes the names only; the files appear on the first
      // append. Disabling clears the names so later appends skip them.
      if (enable)
      {
         createPersistentLogFolder();
         String baseFileName = getPersistentFileNameBase() + sequencer;
         SASPersistentCodeFileName = baseFileName + ".sas";
         SASPersistentLogFileName = baseFileName + ".log";
      }
      else
      {
         SASPersistentLogFileName = null;
         SASPersistentCodeFileName = null;
      }
   }

   /** {@inheritDoc} */
   @Override
   public boolean isPersistentLoggingEnabled()
   {
      return persistentLoggingEnabled;
   }

   /**
    * Advances the sequencer, labels the files with the given name and, on first use, the user
    * label, then reapplies the current setting so the new file names take effect. It runs when a
    * project is opened, created, extracted from an archive or restored.
    */
   private void startNewPersistentLog(String label) throws ForecastingSessionException
   {
      sequencer++;
      this.itemLabel = label;
      if (userLabel == null) userLabel = this.getSymbolTail(getUserDescription().name);
      setPersistentLoggingEnabled(isPersistentLoggingEnabled());
   }

   private String getSymbolTail(String s)
   {
      int last = s.length() - 1;
      int at = last;
      while (at >= 0 && Character.isLetterOrDigit(s.charAt(at))) {
          at--;
      }
      if (at == last)
      {
         return null;
      }
      if (at < 0)
      {
         return s;
      }

      return s.substring(at + 1);
   }

   @Override
   public ResultSet executeRemoteQuery(String query,boolean applyFormats) throws ForecastingSessionException
   {
           // The server runs the query and stores the result under a key; the result-set viewing
           // service then serves it as a JDBC ResultSet. A failure at either stage gives code 207.
           String dropBoxKey = null; 
           try
           {
                   dropBoxKey = this.midtier.services.environment.storeQueryResults(sessionKey, query, applyFormats);
           } catch(CheckedExceptionWrapper ex)
           {
                   throw new ForecastingSessionException("Failed to create remote data set.", 207, new String []{}, ex); 
           }

           ResultSetViewingServiceInterface rsvService = (ResultSetViewingServiceInterface)wipServices.loadService(ResultSetViewingServiceInterface.class);
           try
           {
                   return new RSVResultSetImpl(rsvService.retrieveResultSetViewer(dropBoxKey));
           } catch(Exception ex)
           {
                   throw new ForecastingSessionException("Failed to create remote data set.", 207, new String []{}, ex); 
           }
   }
   /** {@inheritDoc} */
   @Override
   public void setINTERVALDSOption(String value) throws ForecastingSessionException
   {
          // Null becomes an empty value. Example: a"b is submitted as options intervalds="a""b";
          // on the server.
          if(value == null){ value=new String();}

       // Double embedded quotes so the value stays inside the quoted string
       String code="options intervalds=\"" + value.replace("\"", "\"\"") + "\";";
       try
       {
          midtier.services.code.submitCode(sessionKey,code,true);
       }
       catch (CheckedExceptionWrapper e)
       {
          throw new ForecastingSessionException(e);
       }
   }

   /** {@inheritDoc} */
   @Override
   public void setMPRINTOption(boolean flag) throws ForecastingSessionException
   {

       try
       {
          // true submits options MPRINT; and false options NOMPRINT; the MACROGEN, SYMBOLGEN and
          // SOURCE2 setters below follow the same pattern.
          midtier.services.code.submitCode(sessionKey,"options " + ((flag) ? "" : "NO") + "MPRINT;\n",true);
       }
       catch (CheckedExceptionWrapper e)
       {
          throw new ForecastingSessionException(e);
       }
   }

   @Override
   public String getSASOptions(String name) throws ForecastingSessionException
   {
       // The server log is drained before and after submission, so the returned text holds only
       // this code's output, and none of it reaches the session buffers or listeners.
       try
       {
          String code="";
          // Names match ignoring case; an unknown name throws IllegalStateException, which the
          // catch below does not convert.
          if (name.equalsIgnoreCase("ALL"))
                  code="proc options;\n run;\n";
          else if (name.equalsIgnoreCase("UTILLOC"))
              code="proc options option=UTILLOC;\n run;\n";
          else if (name.equalsIgnoreCase("MEMORY"))
              code="proc options group=MEMORY;\n run;\n";
          else if (name.equalsIgnoreCase("PERFORMANCE"))
              code="proc options group=PERFORMANCE;\n run;\n";
          else if (name.equalsIgnoreCase("CONFIG"))
              code="proc options option=CONFIG;\n run;\n";
          else if (name.equalsIgnoreCase("RESTRICT"))
              code="proc options  RESTRICT;\n run;\n";
          else if (name.equalsIgnoreCase("CATNAME"))
              code="catname _ALL_ LIST;\n run;\n";
          else if (name.equalsIgnoreCase("LIBNAME"))
              code="libname _ALL_ LIST;\n run;\n";
          else if (name.equalsIgnoreCase("FILENAME"))
              code="filename _ALL_ LIST;\n run;\n";
          else {throw new IllegalStateException("Wrong option name: " + name);}

           //remove old log
           midtier.services.code.getLog(sessionKey,true);
           //submit code
           midtier.services.code.submitCode(sessionKey,code,true);
           //return new log
           return midtier.services.code.getLog(sessionKey,true).format(null,null);

       }
       catch (CheckedExceptionWrapper e)
       {
          throw new ForecastingSessionException(e);
       }
   }
   @Override
   public void setMACROGENOption(boolean flag) throws ForecastingSessionException
   {
       try
       {
          midtier.services.code.submitCode(sessionKey,"options " + ((flag) ? "" : "NO") + "MACROGEN;\n",true);
       }
       catch (CheckedExceptionWrapper e)
       {
          throw new ForecastingSessionException(e);
       }
   }

   @Override
   public void setSYMBOLGENOption(boolean flag) throws ForecastingSessionException
   {
       try
       {
          midtier.services.code.submitCode(sessionKey,"options " + ((flag) ? "" : "NO") + "SYMBOLGEN;\n",true);
       }
       catch (CheckedExceptionWrapper e)
       {
          throw new ForecastingSessionException(e);
       }
   }

   @Override
   public void setMSGLEVEL_I_Option(boolean flag) throws ForecastingSessionException
   {
       try
       {
          midtier.services.code.submitCode(sessionKey,"options MSGLEVEL=" + ((flag) ? "I" : "N") + ";\n",true);
       }
       catch (CheckedExceptionWrapper e)
       {
          throw new ForecastingSessionException(e);
       }
   }

   @Override
   public void setSOURCE2Option(boolean flag) throws ForecastingSessionException
   {
       try
       {
          midtier.services.code.submitCode(sessionKey,"options " + ((flag) ? "" : "NO") + "SOURCE2;\n",true);
       }
       catch (CheckedExceptionWrapper e)
       {
          throw new ForecastingSessionException(e);
       }
   }

   @Override
   public void setSASTRACEOption(boolean flag) throws ForecastingSessionException
   {
       try
       {
          // true turns tracing on with output routed to the SAS log; false sets sastrace=off.
          midtier.services.code.submitCode(sessionKey,"options sastrace=" + ((flag) ? "',,,d' sastraceloc=saslog" : "off") +";\n",true);
       }
       catch (CheckedExceptionWrapper e)
       {
          throw new ForecastingSessionException(e);
       }

   }

   @Override
   public void setAddJDBCStatementToLog(boolean flag) throws ForecastingSessionException
   {
       try
       {
        // Switches JDBC activity logging on the server instead of submitting SAS code.
        midtier.services.information.setLogJDBCActivity(sessionKey, flag);
       }
       catch (CheckedExceptionWrapper e)
       {
          throw new ForecastingSessionException(e);
       }
   }
   
   @Override
   public String getSASOptionsCATNAMES() throws ForecastingSessionException
   {
       {
            return getSASOptions("CATNAME");
       }
   }

   @Override
   public String getSASOptionsFILENAMES() throws ForecastingSessionException
   {
       {
           return getSASOptions("FILENAME");
       }
   }

   @Override
   public String getSASOptionsLIBNAMES() throws ForecastingSessionException
   {
       {
           return this.getSASOptions("LIBNAME");
       }
   }

   @Override
   public String[] getUnregisteredProjects() throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      try
      {
         return midtier.services.project.getUnregisteredProjects(sessionKey);
      }catch (CheckedExceptionWrapper e)
      {
         throw new ForecastingSessionException(e);
      }
   }

   @Override
   public void purgeUnregisteredContent() 
           throws ForecastingAuthorizationException,ForecastingSessionException
   {
           checkIfSessionIsClosed();
           
           this.userDesc.checkCapabilities(UserAction.MANAGE_ENVIRONMENTS);
           
           try 
           {
                   midtier.services.environment.purgeUnregisteredContent(sessionKey);
           } catch(CheckedExceptionWrapper e) 
           {
                   throw new ForecastingSessionException(e);
           }
   }

   @Override
   public void registerProject(String name) throws ForecastingAuthorizationException, 
           ForecastingSessionException
   {
           checkIfSessionIsClosed();
           this.userDesc.checkCapabilities(UserAction.MANAGE_PROJECTS);
           try 
           {
                   midtier.services.project.registerProject(sessionKey, name);
           } catch(CheckedExceptionWrapper e) 
           {
                   throw new ForecastingSessionException(e);
           }
   }

   @Override
   public void deleteEnvironment(String name) throws ForecastingAuthorizationException, ForecastingSessionException
   {
           checkIfSessionIsClosed();
           this.userDesc.checkCapabilities(UserAction.MANAGE_ENVIRONMENTS);
           try 
           {
                   EnvironmentContext context = this.midtier.services.environment.getWorkingContext(sessionKey);
                   String current = context == null ? null : context.name;
                   // Same switching pattern as unregisterEnvironment, but the server deletes the
                   // working environment.
                   boolean currentSurvives = !name.equals(current);
                   
                   if(currentSurvives)
                   {
                           this.setEnvironment(name);
                   }
                   midtier.services.environment.deleteWorkingEnvironment(sessionKey);
                   if(currentSurvives && current != null)
                   {
                           // This can raise a password prompt
                           this.setEnvironment(current);
                   }
           } catch(CheckedExceptionWrapper e) 
           {
                   throw new ForecastingSessionException(e);
           }
   }

   @Override
   public void renameEnvironment(String name, String newName) throws ForecastingAuthorizationException, ForecastingSessionException 
   {
           checkIfSessionIsClosed();
           this.userDesc.checkCapabilities(UserAction.MANAGE_ENVIRONMENTS);
           
           try 
           {
                   this.midtier.services.environment.renameEnvironment(sessionKey, name, newName);
           } catch(CheckedExceptionWrapper e) 
           {
                   throw new ForecastingSessionException(e);
           }
   }
   
   @Override
   public void registerAllProjects(boolean ignoreFailures) throws ForecastingAuthorizationException, 
           ForecastingSessionException 
   {
           checkIfSessionIsClosed();
           this.userDesc.checkCapabilities(UserAction.MANAGE_PROJECTS);

           try 
           {
                   midtier.services.project.registerAllProjects(sessionKey, ignoreFailures);
           } catch(CheckedExceptionWrapper e) 
           {
                   throw new ForecastingSessionException(e);
           }
   }

   @Override
   public void deploySampleReports(boolean overwrite) throws ForecastingAuthorizationException, ForecastingSessionException
   {
           checkIfSessionIsClosed();       
           this.userDesc.checkCapabilities(UserAction.MANAGE_REPORTS);
           
           try
           {
                   midtier.services.report.deploySampleReports(sessionKey, overwrite);
           } catch(CheckedExceptionWrapper e) 
           {
                   throw new ForecastingSessionException(e);
           }
   }
   
   @Override
   public void removeSampleReports(boolean pruneFolders) throws ForecastingAuthorizationException, 
           ForecastingSessionException
   {
           checkIfSessionIsClosed();
           this.userDesc.checkCapabilities(UserAction.MANAGE_REPORTS);

           try 
           {
                   midtier.services.report.removeSampleReports(sessionKey, pruneFolders);
           } catch(CheckedExceptionWrapper e) 
           {
                   throw new ForecastingSessionException(e);
           }
   }

   @Override
   public void pruneReportsTree() throws ForecastingAuthorizationException, ForecastingSessionException
   {
           checkIfSessionIsClosed();
           this.userDesc.checkCapabilities(UserAction.MANAGE_REPORTS);

           try 
           {
                   midtier.services.report.pruneReportsTree(sessionKey);
           } catch(CheckedExceptionWrapper e) 
           {
                   throw new ForecastingSessionException(e);
           }
   }

   @Override
   public void searchReportsTree() throws ForecastingAuthorizationException, ForecastingSessionException
   {
           checkIfSessionIsClosed();
           this.userDesc.checkCapabilities(UserAction.MANAGE_REPORTS);

           try 
           {
                   midtier.services.report.searchReportsTree(sessionKey);
           } catch(CheckedExceptionWrapper e) 
           {
                   throw new ForecastingSessionException(e);
           }
   }   

   public boolean isVarWithUserDefinedFormatPresentInClosedProject()
   {
           return varWithUserDefinedFormatPresentInClosedProject;
   }

   public void setVarWithUserDefinedFormatPresentInClosedProject(
                   boolean varWithUserDefinedFormatPresentInClosedProject)
   {
           this.varWithUserDefinedFormatPresentInClosedProject = varWithUserDefinedFormatPresentInClosedProject;
   }

   @Override
   public String getEnvironmentLocation() throws ForecastingSessionException
   {
      checkIfSessionIsClosed();
      try
      {
         // A null name asks for the current environment's description, as getCurrentEnvironment
         // does.
         return this.midtier.services.environment.getEnvironmentDescription(this.sessionKey, null).getContentPath();
      }catch (CheckedExceptionWrapper e)
      {
         throw new ForecastingSessionException(e);
      }
   }

   @Override
   public String getEnvironmentWorkPath() throws ForecastingSessionException
   {
      try
      {
         // Same lookup as getEnvironmentLocation, but without the closed check.
         return this.midtier.services.environment.getEnvironmentDescription(this.sessionKey, null).getWorkPath();
      }catch (CheckedExceptionWrapper e)
      {
         throw new ForecastingSessionException(e);
      }
   }

   public String[] getOLAPSchemas() throws ForecastingSessionException
   {
      try 
      {
              return this.midtier.services.information.getOLAPSchemas(this.sessionKey);
      } catch(CheckedExceptionWrapper re) 
      {
              throw new ForecastingSessionException(re);
      }
   }

   @Override
   public void deleteEnvironmentWorkFile(String filename) throws ForecastingSessionException
   {
      try
      {
         midtier.services.environment.deleteEnvironmentWorkFile(sessionKey, filename);
      }catch (CheckedExceptionWrapper re)
      {
         throw new ForecastingSessionException(re);
      }
   }

   @Override
   public void renameProject(String name, String newName) throws ForecastingAuthorizationException, ForecastingSessionException
   {
           checkIfSessionIsClosed();
           this.userDesc.checkCapabilities(UserAction.MANAGE_PROJECTS);

           // First make sure there's no current project
           if (currentProject != null)
           {
                   throw new ForecastingSessionException("Must close open projects before performing this action."
                                   ,24578, new String [] {}); 
           }
           
           // The new name is validated only after the open-project check, with message code 97 and
           // error code 311 as in createProject.
           if (!SASName.isNameValid(newName))
        {
                ForecastingSessionException ex = new ForecastingSessionException("Invalid project name: " + newName + ". The name must be a valid SAS name.",
                                                                 97, new String[] { newName });
                ex.setCode(311);
                throw ex;
        }

           try
           {
                   midtier.services.project.renameProject(sessionKey, name, newName);
           }
           catch (CheckedExceptionWrapper e)
           {
                   // A ForecastingSessionException raised on the server is found in the cause
                   // chain and rethrown as is; other failures give code 20.
                   ForecastingSessionException ex = (ForecastingSessionException) e.lastCause(ForecastingSessionException.class);
                   if (ex != null) 
                   {
                           throw ex;
                   }
                   throw new ForecastingSessionException("Unable to create project",20, new String[] { newName }, e);
           }
   }
   
   @Override
   public UserContext getUserDescription() 
   {
           return userDesc;
   }
   
   @Override
   public MidtierDescription getMidtierDescription() 
   {
           return midtier.description;
   }
   
   public RemoteServiceArray getMidtierServices()
   {
           return midtier.services;
   }

   @Override
   public String getSessionKey()
   {
           return sessionKey;
   }
   
   public InputStream getRemoteInputStream(String streamID)
   {
           // The stream factory is loaded from the WIP services on each call, and the raw binary
           // stream is wrapped as an InputStream.
           StreamFactoryServiceInterface wipStreamFactoryService = 
                   (StreamFactoryServiceInterface)wipServices.loadService(StreamFactoryServiceInterface.class);
           BinaryStreamServiceInterface rawStream = wipStreamFactoryService.retrieveBinaryStream(streamID);
           return new com.ralnoro.svcs.streaming.client.InputStream(rawStream);
   }

  /**
    * Get the SAS option value using the dictionary.options table.
    */
   @Override
   public String getSASOption (String optionName) throws ForecastingSessionException
   {

       try
       {
           // Double embedded quotes so the name stays inside the string literal
           String qry = "select setting from dictionary.options where optname=\"" +
                    String.valueOf(optionName).replace("\"", "\"\"") +
                    "\"";
           // A null name becomes the text null through String.valueOf; the setting comes back as
           // the query service's string result.
           return this.midtier.services.query.submitStringQuery(sessionKey, qry, true);

       }
       catch (CheckedExceptionWrapper e)
       {
          throw new ForecastingSessionException(e);
       }
   }

   @Override
   public AccessLevel getSASLibraryAccessLevel(String sasLibraryName) throws ForecastingSessionException
   {
           checkIfSessionIsClosed();
           try
           {
                   return midtier.services.information.getUserLibraryAccessLevel(sessionKey,sasLibraryName);
           } catch(CheckedExceptionWrapper e)
           {
                   throw new ForecastingSessionException(e);
           }
   }

   @Override
   public AccessLevel getSASCatalogAccessLevel(String sasLibraryName, String catalogName) throws ForecastingSessionException
   {
           checkIfSessionIsClosed();
           try
           {
                   return midtier.services.information.getUserCatalogAccessLevel(sessionKey,sasLibraryName,catalogName);
           } catch(CheckedExceptionWrapper e)
           {
                   throw new ForecastingSessionException(e);
           }
   }

   @Override
   public AccessLevel getSASDataSetAccessLevel(String sasLibraryName,String tableName) throws ForecastingSessionException
   {
           checkIfSessionIsClosed();
           try
           {
                   return midtier.services.information.getUserTableAccessLevel(sessionKey,sasLibraryName,tableName);
           } catch(CheckedExceptionWrapper e)
           {
                   throw new ForecastingSessionException(e);
           }
   }
   
   @Override
   public String nextInterruptID() 
   {
           // Ids carry the INT prefix and come from the generator created in the constructor.
           return this.interruptIDGenerator.next("INT");
   }
   
   @Override
   public boolean interrupt(String interruptID) throws ForecastingSessionException
   {
      try {
          // Retries the server interrupt up to 25 times, sleeping after each refusal. The delay
          // starts at 250 ms and doubles (250, 500, 1000 ...) until it reaches 256000 ms, the
          // first value not below 240000, and then stays there. A thread interrupt during a sleep
          // restores the flag and returns false; a server failure is wrapped.
          long delay = 250;
          for (int i = 0; i < 25; i++) {
              if(midtier.services.session.interrupt(sessionKey,interruptID)) 
              {
                      return true;
              }
              try
              {
                      Thread.sleep(delay);
              } catch(InterruptedException ex) {
                      Thread.currentThread().interrupt();
                      return false;
              }
              if(delay < 240000) {delay *= 2;}
          }
          logger.warn("Failed to raise interrupt "+interruptID+" after 20 attempts -- aborting");
          return false;
      } catch (CheckedExceptionWrapper e) {
          throw new ForecastingSessionException(e);
      }
   }
    @Override
    public String getEnvironmentStartSASCode() throws ForecastingSessionException {
        try {
            // Stored startup code; the stored and the cached shutdown code below are separate
            // server calls.
            return this.midtier.services.environment.loadStartupCode(sessionKey);
        } catch(CheckedExceptionWrapper e) {
            throw new ForecastingSessionException(e);
        }
    }

    @Override
    public String getEnvironmentExitSASCode() throws ForecastingSessionException {
        try {
            return this.midtier.services.environment.loadShutdownCode(sessionKey);
        }catch(CheckedExceptionWrapper e) {
            throw new ForecastingSessionException(e);
        }
    }

    @Override
    public String getCachedEnvironmentExitSASCode() throws ForecastingSessionException {
        try {
            return this.midtier.services.environment.getCachedShutdownCode(sessionKey);
        }catch(CheckedExceptionWrapper e) {
            throw new ForecastingSessionException(e);
        }
    }
    
    @Override
    public void setEnvironmentStartSASCode(String code) throws ForecastingSessionException {
        try 
        {
                midtier.services.environment.saveStartupCode(sessionKey, code);
        }catch(CheckedExceptionWrapper e) {
            throw new ForecastingSessionException(e);
        }
    }

    @Override
    public void setEnvironmentExitSASCode(String code, boolean applyImmediately) throws ForecastingSessionException {
        try 
        {
                // applyImmediately is forwarded to the server together with the code.
                this.midtier.services.environment.saveShutdownCode(sessionKey, code, applyImmediately);
        }catch(CheckedExceptionWrapper e) {
            throw new ForecastingSessionException(e);
        }
    }
    
    @Override
    public void refreshEnvironmentConfiguration(boolean refreshLibraries,boolean refreshScripts) throws ForecastingSessionException
    {
    	try 
        {
                this.midtier.services.environment.refreshEnvironmentConfiguration(sessionKey, refreshLibraries, refreshScripts);
        }catch(CheckedExceptionWrapper e) {
            throw new ForecastingSessionException(e);
        }
    }

    @Override
    public Collection<LibraryDescription> getLibraries() throws ForecastingSessionException
    {
       try
       { 
          return this.midtier.services.environment.getLibraries(sessionKey);
       } catch(CheckedExceptionWrapper e)
       {
          throw new ForecastingSessionException(e);
       }
    }

    @Override
    public Set<String> getEagerLibraries() throws ForecastingSessionException
    {
       try
       { 
          return this.midtier.services.environment.loadEagerLibraries(sessionKey);
       } catch(CheckedExceptionWrapper e)
       {
          throw new ForecastingSessionException(e);
       } 
    }
    
    @Override
    public void setEagerLibraries(Set<String> names) throws ForecastingSessionException
    {
       try
       { 
           this.midtier.services.environment.storeEagerLibraries(sessionKey, names);
       } catch(CheckedExceptionWrapper e)
       {
          throw new ForecastingSessionException(e);
       }
        
    }

    @Override
    public void createEnvironmentLibrary(String name,String path, boolean readonly) throws ForecastingSessionException 
    {
           try 
           {
                   this.midtier.services.environment.createEnvironmentLibrary(sessionKey, name, path, readonly);
           } catch(CheckedExceptionWrapper e) 
           {
                   throw new ForecastingSessionException(e);
           }        
    }

    @Override
    public void deleteEnvironmentLibrary(String name) throws ForecastingSessionException
    {
           try 
           {
                   this.midtier.services.environment.deleteEnvironmentLibrary(sessionKey, name);
           } catch(CheckedExceptionWrapper e) 
           {
                   throw new ForecastingSessionException(e);
           }     
    }

    @Override
    public void updateEnvironmentLibrary(String name, String newName, String path, Boolean readonly) throws ForecastingSessionException 
    {
           try 
           {
                   this.midtier.services.environment.updateEnvironmentLibrary(sessionKey, name, newName, path, readonly);
           } catch(CheckedExceptionWrapper e) 
           {
                   throw new ForecastingSessionException(e);
           }
    }

    @Override
    public EnumSet<LibraryDescription.DefinitionSource> getUsableLibraryTypes() throws ForecastingSessionException {
        try
        {
                return this.midtier.services.environment.getUsableLibraryTypes(sessionKey);
        } catch(CheckedExceptionWrapper e)
        {
                throw new ForecastingSessionException(e);
        }
    }
    
    @Override
    public long getUnitCount(String libname,String dataset, String [] byvars,boolean leafOnly) throws ForecastingSessionException
    {
            // No by variables means a single unit, and a missing library or data set gives 0.
            if(byvars.length == 0) {return 1;}
            try 
            {
                    if(!this.midtier.services.information.dataSetExists(sessionKey,libname,dataset)) {
                            return 0; // Lib or dataset did not exist
                    }

                    long count = 0;
                    // Each pass counts the distinct combinations of the by variables that
                    // ConversionUtility.join takes from index 0 to i, going from the last index
                    // downward; leafOnly runs only the pass for the last index. Example: three by
                    // variables with leafOnly false run three queries and add one for the global
                    // level, so counts of 40, 8 and 2 give 51.
                    for(int i = byvars.length-1; i >= (leafOnly ? byvars.length-1 : 0); i--) {
                            count += (Long)this.midtier.services.query.submitObjectQuery(
                                            sessionKey,MessageFormat.format(
                                            "select COUNT(*) from (select distinct {2} from {0}.{1}) p",
                                            libname,dataset,ConversionUtility.join(byvars, 0, i, ", ")),
                                            DataType.LONG);
                    }
                    if(!leafOnly) {count++;} // Include global level

                    return count;
            } catch(CheckedExceptionWrapper e) 
            {
                    throw new ForecastingSessionException(e);
            }
    }

    @Override
    public LicenseLevel getLicenseLevel() {
        return this.licenseLevel;
    }
    

   public com.ralnoro.analytics.forecasting.client.api.CustomIntervalsCollection getCustomIntervalsCollection()
   {
           return custIntervals;
   }
}
