/*
 * Client-side session that passes forecasting operations to a remote session delegate, usually
 * together with the application's remote platform session, and turns RemoteException and other
 * failures into ForecastingSessionException with numeric message codes. It holds at most one open
 * ForecastingProject in currentProject. Opening, creating, restoring or running project code first
 * closes, and by default saves, whatever is open; the open path then runs startup code, version
 * checks, filter loading and data specification loading before the project becomes current.
 * Submitted SAS code and the server log are copied into per-client files under the user's home
 * directory, optionally also into per-project persistent files, and pushed to code and log
 * listeners. A numbered lock file taken in the constructor gives each client instance its own id
 * for those file names, and a successful close() releases it.
 */
package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.ProjectStatus;
import com.ralnoro.analytics.forecasting.SASCodeListener;
import com.ralnoro.analytics.forecasting.SASLog;
import com.ralnoro.analytics.forecasting.SASLogListener;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.SasDataSetShortDescriptor;
import com.ralnoro.analytics.forecasting.SelectionCriteriaLibrary;
import com.ralnoro.analytics.forecasting.SelectionCriteriaLibraryFactory;
import com.ralnoro.analytics.forecasting.TimingUtility;
import com.ralnoro.analytics.forecasting.TimingUtilityException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.project.ArchiveDescription;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectVersionException;
import com.ralnoro.analytics.forecasting.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.rmi.dataspec.DataSpecificationRmi;
import com.ralnoro.analytics.forecasting.rmi.filter.FilterProcessorRmi;
import com.ralnoro.analytics.forecasting.rmi.overrides.OverrideProcessorRmi;
import com.ralnoro.analytics.forecasting.rmi.project.ForecastingProjectMissingTasks;
import com.ralnoro.analytics.forecasting.rmi.project.ForecastingProjectRmi;
import com.ralnoro.analytics.forecasting.rmi.project.RemoteForecastingProjectRmi;
import com.ralnoro.analytics.forecasting.rmi.storedprocess.RemoteStoredProcessRmi;
import com.ralnoro.analytics.forecasting.rmi.storedprocess.StoredProcessRmi;
import com.ralnoro.analytics.forecasting.storedprocess.StoredProcess;
import com.ralnoro.analytics.forecasting.storedprocess.StoredProcessDescription;
import com.ralnoro.analytics.forecasting.util.SasComment;
import com.ralnoro.apps.session.ApplicationEvent;
import com.ralnoro.apps.session.ApplicationListener;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.Session;
import com.ralnoro.rio.XUtil;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The ForecastingSessionRmi is used to create, delete, rename, open, close a
 * forecasting project.
 * 
 */
public class ForecastingSessionRmi implements ForecastingSession, Serializable {

	/**
	 * Value of persistentLoggingEnabled when the system property named by
	 * PERSISTENT_LOGGING_PROPERY_NAME is absent.
	 */
	private static final boolean DEFAULT_PERSISTENT_LOGGING_ENABLED = false;
	/**
	 * Subfolder of user.home that holds persistent code and log files; createPersistentLogFolder
	 * creates it one level deep.
	 */
	private static final String PERSISTENT_LOGGING_FOLDER = "/ForecastStudioLogs";
	/**
	 * Read once in the constructor and parsed as a Boolean, so only the text "true" in any letter
	 * case turns persistent logging on and any other value turns it off.
	 */
	private static final String PERSISTENT_LOGGING_PROPERY_NAME = "com.ralnoro.analytics.forecasting.archiveClientLogs";

	public static String[] STATIC_LIBNAMES = new String[] { "_project",
			"_top", "_leaf" };

	protected transient static Logger logger = Logger
			.getLogger(ForecastingSessionRmi.class.getName());

	/**
	 * Transient, so a deserialized copy has no application; every remote platform session used by
	 * the wrappers is fetched through it.
	 */
	private transient ForecastingApplicationRmi application;

	/**
	 * Remote counterpart that does the server-side work of the wrapper methods; it is set once in
	 * the constructor and initialized there.
	 */
	private RemoteForecastingSessionRmi delegate;

	/**
	 * The open project or null; the open path sets it only once the data specification has loaded,
	 * and closeCurrentProject(boolean) and the open-failure path null it.
	 */
	private ForecastingProject currentProject;
	private SelectionCriteriaLibrary selectionCriteriaLibrary;
	private ModelsRepository workModelsRepository;
	private ModelsRepository userModelsRepository;
	private ModelsRepository sharedModelsRepository;

	/**
	 * Server log fetched by the latest addCode call, so getLastLog can return it without a server
	 * round trip.
	 */
	private transient SASLog lastLog = null;
	/**
	 * Per-client temporary file names derived from uniqueClientUserID; they are truncated when a
	 * project is opened or created and appended to by addCode.
	 */
	private transient String SASCodeFileName;
	private transient String SASLogFileName;
	/**
	 * Persistent file paths, null while persistent logging is off; appendToTempFile skips a null
	 * name, so addCode writes to them only when logging is enabled.
	 */
	private transient String SASPersistentCodeFileName;
	private transient String SASPersistentLogFileName;

	/**
	 * Lock-file id that keeps this client's temporary file names apart from other instances
	 * sharing the same home directory.
	 */
	private transient String uniqueClientUserID;

	/**
	 * Session start time, formatted into every persistent file name base, so all persistent files
	 * of one session share one timestamp prefix.
	 */
	private long startTime;
	/**
	 * Bumped by startNewPersistentLog, so each project opened or created in the session gets its
	 * own persistent file pair.
	 */
	private int sequencer;
	/**
	 * Name of the project whose persistent files are current, set by startNewPersistentLog.
	 */
	private String itemLabel;
	/**
	 * Trailing letters and digits of the user id, computed by getSymbolTail; while null, the label
	 * is left out of persistent file names and computed again on the next project.
	 */
	private String userLabel;
	private boolean persistentLoggingEnabled;

	/**
	 * Listener lists are created on first add and are transient, so they start out null after
	 * deserialization; the fire methods test for null.
	 */
	transient private Vector sasCodeListeners;
	transient private Vector sasLogListeners;
	/**
	 * Starts true; the constructor sets it false once the selection criteria library exists, and
	 * close() sets it back only when every close step succeeds.
	 */
	private boolean isClosed = true;

	private Preferences preferences;

	private transient List changeListeners = null;

	/**
	 * Whether the internal startup code has run in the current environment; open and create run it
	 * only while false, and setEnvironment resets it.
	 */
	private boolean hasInternalStartupCodeBeenRun = false;

	/**
	 * timingEnabled caches the delegate's answer; timingChecked makes isTimingEnabled ask the
	 * server only once per instance, even when that call fails.
	 */
	private boolean timingEnabled = false;
	private boolean timingChecked = false;

	private Session apSession;

	/**
	 * Registered in the constructor and removed in close(), or removed at once if remote
	 * initialization fails.
	 */
	private ForecastingApplicationListener forecastingApplicationListener;

	/**
	 * Sticky flag: closeCurrentProject(String) only raises it from the closing project's data
	 * specification, and only restartWorkspaceSession or the setter lowers it.
	 */
	private boolean varWithUserDefinedFormatPresentInClosedProject = false;

	/**
	 * Constructor
	 * 
	 * @param anApplication
	 *            The ForecastingServer application.
	 * @throws com.ralnoro.analytics.forecasting.ForecastingSessionException
	 *             If a session can not be created.
	 */
	public ForecastingSessionRmi(final ForecastingApplicationRmi anApplication,
			final Session aSession,
			RemoteForecastingSessionRmi aRemoteForecastingSessionRmi)
			throws ForecastingSessionException {
		// Naming state for persistent files; startNewPersistentLog later fills in the labels and
		// advances the sequencer.
		this.startTime = System.currentTimeMillis();
		this.sequencer = 0;
		this.itemLabel = null;
		this.userLabel = null;

		try {
			// The login callback receives both the remote platform session and the remote session
			// delegate passed to this constructor.
			aSession.setLoginCallback(new LoginCallbackHandler(anApplication
					.getRemoteAPSession(), aRemoteForecastingSessionRmi));
		} catch (PlatformException e) {
			throw new ForecastingSessionException(
					"Failed to set login callback handler.",
					43, null, e);
		}

		this.persistentLoggingEnabled = ForecastingSessionRmi.DEFAULT_PERSISTENT_LOGGING_ENABLED;
		String property = System
				.getProperty(ForecastingSessionRmi.PERSISTENT_LOGGING_PROPERY_NAME);
		if (property != null) {
			this.persistentLoggingEnabled = (new Boolean(property))
					.booleanValue();
		}

		application = anApplication;
		this.apSession = aSession;
		delegate = aRemoteForecastingSessionRmi;
		// The lock id must be taken before the temp file names are built, because the names embed
		// it; for example id "0" gives <home>/SAS_ForecastStudio_Code_0.log and
		// <home>/SAS_ForecastStudio_Log_0.log.
		this.uniqueClientUserID = getUniqueClientUserID();
		SASCodeFileName = getTempFileName(uniqueClientUserID, "Code");
		SASLogFileName = getTempFileName(uniqueClientUserID, "Log");

		// Persistent names stay null until a project open or create calls startNewPersistentLog,
		// even when persistent logging is enabled.
		SASPersistentCodeFileName = null;
		SASPersistentLogFileName = null;
		try {
			selectionCriteriaLibrary = SelectionCriteriaLibraryFactory
					.createInstance();
		} catch (ForecastingException ex) {
			throw new ForecastingSessionException(
					"Can not create selection criteria library.",
					16,
					null, ex);
		}
		// The session counts as open from here, before the remote initialize call below.
		isClosed = false;

		// The listener forwards ProjectStatus events from the application to this session's
		// project status change listeners.
		this.forecastingApplicationListener = new ForecastingApplicationListener();
		application.addApplicationListener(forecastingApplicationListener);

		// If remote initialization fails, the listener is removed and the lock file released.
		try {
			aRemoteForecastingSessionRmi.initialize(anApplication
					.getRemoteAPSession());
		} catch (RemoteException e) {
			application.removeApplicationListener(forecastingApplicationListener);
			this.forecastingApplicationListener = null;
			deleteLockFile(this.uniqueClientUserID);
			throw new ForecastingSessionException("Session initialization failed.",
					43, null, e);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.forecasting.ForecastingSession#getForecastingApplication
	 * ()
	 */
	public ForecastingApplicationRmi getForecastingApplication() {
		return this.application;
	}

	public RemoteSession getRemoteSession() {
		// Each call asks the application again, so the remote platform session always matches the
		// application's current one.
		return getForecastingApplication().getRemoteAPSession();
	}

	public void addObserver(Observer observer) {
		// The observer methods delegate straight to the platform Session and do not check whether
		// this session is closed.
		apSession.addObserver(observer);
	}

	/*
	 * Convenience method for Observer/Observable client-server communication.
	 */
	public void removeObserver(Observer observer) {
		apSession.deleteObserver(observer);
	}

	/*
	 * Convenience method for Observer/Observable client-server communication. No
	 * argument means delete *all* observers.
	 */
	public void deleteObservers() {
		apSession.deleteObservers();
	}

	public SelectionCriteriaLibrary getSelectionCriteriaLibrary()
			throws ForecastingSessionException {
		checkIfSessionIsClosed();
		return selectionCriteriaLibrary;
	}

	public void setSelectionCriteriaList(
			SelectionCriteriaLibrary selectionCriteriaLibrary)
			throws ForecastingSessionException {
		checkIfSessionIsClosed();
		// Replaces the library created in the constructor; the argument is stored as given.
		this.selectionCriteriaLibrary = selectionCriteriaLibrary;
	}

	/**
	 * Closes and saves any open project, then asks the server to run the named project's code; the
	 * project does not become current, and a remote failure is reported with code 17.
	 */
	public void runProjectCode(String projectName)
			throws ForecastingSessionException {
		checkIfSessionIsClosed();
		closeCurrentProject();
		RemoteSession remoteSession = getRemoteSession();
		try {
			delegate.runProjectCode(remoteSession, projectName);
		} catch (RemoteException re) {
			throw new ForecastingSessionException(
					"Can not execute code for project: " + projectName,
					17, null, re);
		}
	}

	/**
	 * Opens with version checking on and full hierarchy initialization; see the three-argument
	 * overload for the steps.
	 */
	public ForecastingProject openForecastingProject(final String projectName)
			throws ForecastingSessionException, ForecastingProjectException {
		boolean avoidVersionException = false;
		return openForecastingProject(projectName, avoidVersionException);
	}

	/**
	 * Keeps hierarchy initialization on and lets the caller choose whether an old project version
	 * throws.
	 */
	public ForecastingProject openForecastingProject(final String projectName,
			final boolean avoidVersionException)
			throws ForecastingSessionException, ForecastingProjectException {

		boolean initializeHierarchy = true;
		return openForecastingProject(projectName, initializeHierarchy,
				avoidVersionException);
	}

	/**
	 * Closes and saves any open project, asks the server for the named project's remote object,
	 * loads it through the protected overload and returns the project that is then current.
	 */
	public ForecastingProject openForecastingProject(final String projectName,
			final boolean initializeHierarchy, boolean avoidVersionException)
			throws ForecastingSessionException, ForecastingProjectException {

		checkIfSessionIsClosed();

		closeCurrentProject();

		// Timing calls are paired: this start matches endTiming in the finally block, and the
		// protected overload nests its own "Load project" pair inside.
		if (isTimingEnabled()) {
			startTiming("Open project " + projectName, null);
		}

		RemoteSession remoteSession = getRemoteSession();

		try {
			RemoteForecastingProjectRmi remoteForecastingProjectRmi = delegate
					.openForecastingProject(remoteSession, projectName);
			openForecastingProject(projectName, remoteForecastingProjectRmi,
					initializeHierarchy, avoidVersionException);
		} catch (RemoteException re) {
			// A server message containing "Wrong Stage" after position 0 becomes a
			// ForecastingProjectException with code 312; for example "...: Wrong Stage" qualifies,
			// while a message starting with that text (index 0), an empty message or a null
			// message falls through to a plain ForecastingSessionException.
			String message = re.getMessage();
			if (message != null && message.length() > 0) {
				int index = message.indexOf("Wrong Stage");
				if (index > 0) {
					throw new ForecastingProjectException(message,
							312);
				}
			}
			throw new ForecastingSessionException(re);
		} finally {
			if (isTimingEnabled()) {
				endTiming();
			}
		}
		return currentProject;
	}

	/**
	 * Loads a project from a remote object already obtained, for both the public open and
	 * restoreForecastingArchive. In order it clears code and log, starts a new persistent file
	 * pair, reports status, records persisted startup code, checks the version, runs internal
	 * startup code once, builds the client project and its filter processor, loads and validates
	 * the data specification, makes the project current, applies preferences and hierarchy
	 * updates, and runs the project. Any failure closes the partly opened project using its exit
	 * code.
	 */
	protected ForecastingProject openForecastingProject(
			final String projectName,
			RemoteForecastingProjectRmi remoteForecastingProjectRmi,
			final boolean initializeHierarchy, boolean avoidVersionException)
			throws ForecastingSessionException, ForecastingProjectVersionException {

		if (isTimingEnabled()) {
			startTiming("Load project " + projectName, null);
		}

		// Both files are truncated before anything is added, so they hold only this project's
		// activity.
		clearCode();
		clearLog();

		// Must follow the clears and come before the first addCode, so the persistent files move
		// to a new sequence number before anything is written.
		startNewPersistentLog(projectName);

		ForecastingProjectRmi forecastingProjectRmi = null;
		String sasExitCode = null;
		try {

			RemoteSession remoteSession = getRemoteSession();
			// Status events carry the project name with a second argument of 1 and a third
			// argument that steps from 1 to 5 as loading advances; the finally block sends a
			// two-argument event with 0.
			if (hasProjectStatusChangeListeners()) {
				fireProjectStatusChange(new ProjectStatus(projectName,
						1,
						1));
			}

			// before attempting to do any work on this project, pick up persisted startup code and bring
			// up the code window
			String sasStartCode = remoteForecastingProjectRmi
					.getStartSASCode(remoteSession);
			// Persisted startup code is only recorded, under a header, into the code files and
			// listeners; this method does not send it to the server.
			if (sasStartCode != null && sasStartCode.length() > 0) {
				addCode(SasComment.getMinor("Persisted startup code")
						+ sasStartCode);
			}

			String originalVersion = remoteForecastingProjectRmi
					.getVersion(remoteSession);
			// Any version other than "3.1" (case-insensitive) is refused unless
			// avoidVersionException is set, and the code tells the caller which upgrade applies:
			// "1.2" gives 209, "1.3" and "1.4" give 210, anything else, such as "2.1", gives 208.
			// The original version is attached to the exception.
			if (!originalVersion.equalsIgnoreCase("3.1") && !avoidVersionException) {
				if (originalVersion.equalsIgnoreCase("1.2")) {
					ForecastingProjectVersionException projectUpdateException = new ForecastingProjectVersionException(
							"Old version of project needs to be updated.",
							209);
					projectUpdateException
							.setOriginalVersion(originalVersion);
					throw projectUpdateException;

				} else if (originalVersion.equalsIgnoreCase("1.3")) {
					ForecastingProjectVersionException projectUpdateException = new ForecastingProjectVersionException(
							"Old version of project needs to be updated.",
							210);
					projectUpdateException
							.setOriginalVersion(originalVersion);
					throw projectUpdateException;

				} else if (originalVersion.equalsIgnoreCase("1.4")) {
					ForecastingProjectVersionException projectUpdateException = new ForecastingProjectVersionException(
							"Old version of project needs to be updated.",
							210);
					projectUpdateException
							.setOriginalVersion(originalVersion);
					throw projectUpdateException;
				} else {
					ForecastingProjectVersionException projectUpdateException = new ForecastingProjectVersionException(
							"Old version of project needs to be updated.",
							208);
					projectUpdateException
							.setOriginalVersion(originalVersion);
					throw projectUpdateException;
				}
			}

			// A "1.2" project throws above unless avoidVersionException is set, so this flag is
			// true only on that path; its stored startup code is blanked here and its libraries
			// declaration is executed after the data specification loads.
			boolean isProjectVersion1dot2orEarlier = remoteForecastingProjectRmi
					.getVersion(remoteSession).equalsIgnoreCase("1.2");

			if (isProjectVersion1dot2orEarlier) {
				// clear the persisted startup code of old projects
				remoteForecastingProjectRmi.setStartSASCode(remoteSession, "");
			}

			// Read early so the catch block can pass the project's exit code to
			// closeCurrentProject; it is still null if the failure happens before this line.
			sasExitCode = remoteForecastingProjectRmi
					.getExitSASCode(remoteSession);

			// run internal startup code once per session
			if (!hasInternalStartupCodeBeenRun) {
				// Unlike the persisted code above, the internal code is both executed on the
				// server and recorded through addCode, and the flag keeps it to once per
				// environment.
				String internalStartupCode = getInternalStartupSAScode();
				remoteForecastingProjectRmi.executeSASCode(remoteSession, internalStartupCode);
				addCode(internalStartupCode);
				hasInternalStartupCodeBeenRun = true;
			}

			if (hasProjectStatusChangeListeners()) {
				fireProjectStatusChange(new ProjectStatus(projectName,
						1,
						2));
			}

			forecastingProjectRmi = new ForecastingProjectRmi(this,
					remoteForecastingProjectRmi);

			ForecastingProjectMissingTasks missingTasks = null;
			boolean fixOverrideFilterSaveProblem = false;

			// Missing tasks depend on the version: "1.2", "1.3" and "1.4" get the same four task
			// codes and also turn on the filter-save flag passed to getFilterProcessor; "2.1" gets
			// three of those codes without that flag; "3.1" and other versions get none.
			if (originalVersion.equalsIgnoreCase("1.2")
					|| originalVersion.equalsIgnoreCase("1.3")) {
				missingTasks = forecastingProjectRmi.getMissingTasks();
				missingTasks.addMissingTask(1001);
				missingTasks.addMissingTask(103);
				missingTasks.addMissingTask(1003);
				missingTasks.addMissingTask(1004);
				fixOverrideFilterSaveProblem = true;
			} else if (originalVersion.equalsIgnoreCase("1.4")) {
				missingTasks = forecastingProjectRmi.getMissingTasks();
				missingTasks.addMissingTask(1001);
				missingTasks.addMissingTask(103);
				missingTasks.addMissingTask(1003);
				missingTasks.addMissingTask(1004);
				fixOverrideFilterSaveProblem = true;
			} else if (originalVersion.equalsIgnoreCase("2.1")) {
				missingTasks = forecastingProjectRmi.getMissingTasks();
				missingTasks.addMissingTask(1001);
				missingTasks.addMissingTask(103);
				missingTasks.addMissingTask(1004);
			}

			// The filter-save flag set above is passed on here; it is true only for versions 1.2
			// to 1.4.
			FilterProcessor filterProcessor = forecastingProjectRmi
					.getFilterProcessor(fixOverrideFilterSaveProblem);

			// Archive projects have every filter's code state forced to one fixed value before the
			// data specification is loaded.
			if (remoteForecastingProjectRmi.isArchive(remoteSession)) {
				((FilterProcessorRmi) filterProcessor)
						.setAllFilterCodeStates(100);
			}

			if (hasProjectStatusChangeListeners()) {
				fireProjectStatusChange(new ProjectStatus(projectName,
						1,
						3));

			}

			String dataSpecificationName = remoteForecastingProjectRmi
					.getDataSpecificationName(remoteSession);
			// Opening the specification through this session restores its owner links before the
			// hierarchy is read and validated; initializeHierarchy is passed on so a light open
			// can skip hierarchy setup.
			final DataSpecification dataSpecification = openDataSpecification(dataSpecificationName);

			((DataSpecificationRmi) dataSpecification)
					.getHierarchyInfoAndValidate(true, initializeHierarchy);

			if (hasProjectStatusChangeListeners()) {
				fireProjectStatusChange(new ProjectStatus(projectName,
						1,
						4));
			}
			
			// The project becomes current only after its data specification has loaded; from here
			// on, a failure also makes the catch block's close reset the hierarchy's override
			// processor and record the user-defined-format flag.
			currentProject = forecastingProjectRmi;

			boolean openingProject = true;
			forecastingProjectRmi.setDataSpecification(dataSpecification,
					openingProject);
			forecastingProjectRmi
					.setPublicAccessAllowed(forecastingProjectRmi
							.isPublicAccessAllowed());
			forecastingProjectRmi.openProjectPreferences();

			forecastingProjectRmi.validateAndResetBackOption();
			
			forecastingProjectRmi.enableIndexSettingIfDisabled();

			// With initializeHierarchy false, the override, notes and unit-preference updates are
			// skipped, as requested through openForecastingProjectWithOptionalHierarchy.
			if ( initializeHierarchy ) {			
				ForecastingHierarchy fh = dataSpecification.getHierarchy();
				((OverrideProcessorRmi) fh.getOverrideProcessor()).updateHierarchyOverrides(0, true, true );
				fh.updateNotes();
			}

			if (hasProjectStatusChangeListeners()) {
				fireProjectStatusChange(new ProjectStatus(projectName,
						1,
						5));
			}

			// Only reached for a version 1.2 project opened with avoidVersionException set; its
			// library declarations are executed once the project is loaded.
			if (isProjectVersion1dot2orEarlier) {
				String librariesDeclaration = forecastingProjectRmi
						.getLibrariesDeclarationStatement();

				forecastingProjectRmi.executeSASCode(librariesDeclaration);
			}

			if (initializeHierarchy) {
				dataSpecification.getHierarchy().updateUnitPreferences();
			}

			forecastingProjectRmi
					.run(125);

		} catch (Exception e) {

			// Cleanup errors are swallowed so the original failure is the one reported;
			// currentProject is cleared even if the project never became current.
			try {
				closeCurrentProject(sasExitCode);
			} catch (Exception ee) {
				// ignore
			}
			currentProject = null;

			// Version exceptions pass through unchanged so the caller can offer an upgrade; every
			// other failure is logged and wrapped with code 18 and the project name.
			if (e instanceof ForecastingProjectVersionException) {
				throw (ForecastingProjectVersionException) e;
			} else {
				logger.log(Level.SEVERE, e.getMessage(), e);
				throw new ForecastingSessionException("Can not open project: "
						+ projectName,
						18,
						new String[] { projectName }, e);
			}
		} finally {
			// The final status event is sent on success and failure alike, so listeners can always
			// close their progress display.
			if (hasProjectStatusChangeListeners()) {
				fireProjectStatusChange(new ProjectStatus(projectName, 0));
			}
			if (isTimingEnabled()) {
				endTiming();
			}
		}

		return currentProject;
	}

	/**
	 * A header comment followed by two macro calls; createProject, the open path and
	 * restartWorkspaceSession all use this text.
	 */
	public String getInternalStartupSAScode() {
		return new StringBuffer()
				.append(SasComment.getMinor("Internal startup code"))
				.append("%forsrvr();\n%HPF_odsxmlfn();\n").toString();
	}

	/**
	 * Creates a new project in format "3.1"; the name must be a valid SAS name. The startup text
	 * sent to the server is the user's code under a header, followed by the internal startup code
	 * if it has not run yet in this environment. Afterwards only the user's part is written with
	 * setStartSASCode, and only when one was given. Any failure is wrapped with code 20, and
	 * currentProject is set only on success.
	 */
	public ForecastingProject createProject(final String projectName,
			String userSasStartCode) throws ForecastingSessionException {
		checkIfSessionIsClosed();
		closeCurrentProject();
		// An invalid name fails with message code 97 and error code 311, after any open project
		// has already been closed and saved.
		if (!SASName.isNameValid(projectName)) {
			ForecastingSessionException ex = new ForecastingSessionException(
					"Invalid project name: " + projectName
							+ ". The name must be a valid SAS name.",
					97,
					new String[] { projectName });
			ex.setCode(311);
			throw ex;
		}
		clearCode();
		clearLog();

		startNewPersistentLog(projectName);

		ForecastingProjectRmi forecastingProjectRmi = null;
		try {
			RemoteSession remoteSession = getForecastingApplication()
					.getRemoteAPSession();

			StringBuffer sasStartCode = new StringBuffer();
			boolean isUserSasStartCodeValid = false;

			if (userSasStartCode != null && userSasStartCode.length() > 0) {
				isUserSasStartCodeValid = true;
				sasStartCode.append(
						SasComment.getMinor("User-specified startup code")).append(
						userSasStartCode).append("\n\n");
			}

			// The flag is set only after the remote create returns, so a failed create leaves it
			// false for the next attempt.
			if (!hasInternalStartupCodeBeenRun) {
				sasStartCode.append(getInternalStartupSAScode());
			}

			RemoteForecastingProjectRmi remoteForecastingProjectRmi = delegate
					.createProject(remoteSession, projectName, sasStartCode
							.toString(), "3.1");

			// Recording the combined startup text through addCode also pulls the server log into
			// the log files.
			addCode(sasStartCode.toString());
			hasInternalStartupCodeBeenRun = true;

			forecastingProjectRmi = new ForecastingProjectRmi(this,
					remoteForecastingProjectRmi);

			// The project library declaration is executed through the new project before its
			// startup code is stored.
			String s = forecastingProjectRmi
					.getProjectLibnameDeclarationStatement();
			forecastingProjectRmi.executeSASCode(s);

			if (isUserSasStartCodeValid) {
				forecastingProjectRmi.setStartSASCode(userSasStartCode);
			}

		} catch (Exception e) {

			throw new ForecastingSessionException("Can not create project: "
					+ projectName, 20,
					new String[] { projectName }, e);
		}
		currentProject = forecastingProjectRmi;

		return forecastingProjectRmi;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.forecasting.ForecastingSession#createProjectFromArchive
	 * (java.lang.String, java.lang.String)
	 */
	public String createProjectFromArchive(final String path,
			final String newProjectName) throws ForecastingSessionException,
			ForecastingProjectVersionException {
		// Imports the archive at path as a new project without opening it and returns the
		// description string produced by the server; the name must be a valid SAS name, with the
		// same codes as createProject.
		checkIfSessionIsClosed();
		closeCurrentProject();
		if (!SASName.isNameValid(newProjectName)) {
			ForecastingSessionException ex = new ForecastingSessionException(
					"Invalid project name: " + newProjectName
							+ ". The name must be a valid SAS name.",
					97,
					new String[] { newProjectName });
			ex.setCode(311);
			throw ex;
		}
		clearCode();
		clearLog();
		
		startNewPersistentLog(newProjectName);
		
		RemoteSession remoteSession = getRemoteSession();
		// Passing false means an old archive is imported rather than refused; the version check
		// happens when the project is later opened.
		boolean throwExceptionIfProjectVersionIsTooOld = false; 
		String description = null;
		try {
			description = delegate
					.createProjectFromArchive(remoteSession, path, newProjectName, throwExceptionIfProjectVersionIsTooOld);
		} catch (RemoteException re) {
			throw new ForecastingSessionException(re);
		} finally {
			// Only the final status event is sent here; progress reported by the server can reach
			// listeners through ForecastingApplicationListener.
			if (hasProjectStatusChangeListeners()) {
				fireProjectStatusChange(new ProjectStatus(newProjectName,
						0));
			}
		}
		return description;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.forecasting.ForecastingSession#copyProject(java.lang.String,
	 *      java.lang.String)
	 */
	public void copyProject(final String projectName,
			final String newProjectName) throws ForecastingSessionException {

		// When the source is the open project, compared trimmed and case-insensitively (so "
		// Sales" matches "sales "), it is saved first so the server copies its latest state. This
		// method makes no closed-session check.
		if (currentProject != null && projectName != null) {
			if (currentProject.getSystemName().trim().equalsIgnoreCase(
					projectName.trim())) {
				try {
					currentProject.save();
				} catch (ForecastingProjectException e) {
					throw new ForecastingSessionException(e);
				}
			}
		}

		RemoteSession remoteSession = getRemoteSession();
		try {
			delegate.copyProject(remoteSession, projectName, newProjectName);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(
					"Unable to save project",
					85,
					null, e);
		}
	}

	/**
	 * Default close path: saves before closing.
	 */
	public void closeCurrentProject() throws ForecastingSessionException {
		closeCurrentProject(true);
	}

	/**
	 * Saves when asked, reads the project's exit code and closes through the String overload;
	 * currentProject is cleared in finally, so even a failed save or close leaves no open project.
	 */
	public void closeCurrentProject(boolean saveBeforeClosing)
			throws ForecastingSessionException {
		checkIfSessionIsClosed();

		if (currentProject != null) {

			try {
				if (saveBeforeClosing) {
					currentProject.save();
				}
				String exitSASCode = currentProject.getExitSASCode();
				closeCurrentProject(exitSASCode);
			} catch (Exception ex) {
				throw new ForecastingSessionException(ex);
			} finally {
				currentProject = null;
			}
		}

	}

	/**
	 * Closes on the server without saving and without clearing currentProject, which its callers
	 * do. If a project is open, its hierarchy's override processor is reset and the
	 * user-defined-format flag is updated from its data specification before the server call. With
	 * no open project, as on the open-failure path before the project became current, only the
	 * server close runs.
	 */
	public void closeCurrentProject(String exitSASCode)
			throws ForecastingSessionException {
		// closing before saving project
		// saving will not be done within this method
		try {

			if (currentProject != null) {

				DataSpecificationRmi dataspec = (DataSpecificationRmi) currentProject
						.openDataSpecification();
				if (dataspec != null) {

					ForecastingHierarchyRmi hier = (ForecastingHierarchyRmi) dataspec
							.getCurrentHierarchy();

					if (hier != null) {
						hier.resetOverrideProcessor();
					}

					// do not overwrite a value that is already set
					if (!isVarWithUserDefinedFormatPresentInClosedProject()) {
						setVarWithUserDefinedFormatPresentInClosedProject(dataspec
								.isVarWithUserDefinedFormatsPresent());
					}


				}
			}

			RemoteSession remoteSession = getForecastingApplication()
					.getRemoteAPSession();
			delegate.closeCurrentProject(remoteSession, exitSASCode);

		} catch (Exception e) {

			// Every failure here, local or remote, is wrapped with code 21.
			throw new ForecastingSessionException(
					"Can not close project",
					21,
					null, e);
		}

	}

	/**
	 * Creates a data specification on the server and links it to this session; after a successful
	 * remote call, its hierarchy, range and variable-preparation option objects get the
	 * specification as their owner.
	 */
	public DataSpecification createDataSpecification(final String libName,
			final String dataSetName, final String dataSpecificationName)
			throws ForecastingSessionException {
		checkIfSessionIsClosed();
		RemoteSession remoteSession = getRemoteSession();
		DataSpecificationRmi dataSpecificationRmi = null;
		try {
			dataSpecificationRmi = delegate
					.createDataSpecification(remoteSession, libName, dataSetName,
							dataSpecificationName);
			dataSpecificationRmi.setForecastingSession(this);

		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new ForecastingSessionException(
					"Can not create remote delegate.",
					12,
					null, e);
		}

		dataSpecificationRmi.getDataSpecificationHierarchyOptions().setOwner(dataSpecificationRmi);
		dataSpecificationRmi.getDataSpecificationRangeOptions().setOwner(dataSpecificationRmi);
		dataSpecificationRmi.getDataVariablePreparationOptions().setOwner(dataSpecificationRmi);

		return dataSpecificationRmi;
	}

	/**
	 * Deletes on the server only; deleteDataSpecification is an alias for this method, and
	 * failures carry code 22 and the name.
	 */
	public void removeDataSpecification(final String dataSpecName)
			throws ForecastingSessionException {
		checkIfSessionIsClosed();
		RemoteSession remoteSession = getForecastingApplication()
				.getRemoteAPSession();
		try {
			delegate.deleteDataSpecification(remoteSession, dataSpecName);
		} catch (RemoteException e) {
			throw new ForecastingSessionException("Data Specification: "
					+ dataSpecName + " can not be deleted.",
					22,
					new String[] { dataSpecName }, e);
		}

	}

	/**
	 * Unlike reading the field, this getter fails with code 46 when no project is open, so callers
	 * need not test for null.
	 */
	public ForecastingProject getCurrentProject()
			throws ForecastingSessionException {
		checkIfSessionIsClosed();
		if (currentProject == null) {
			throw new ForecastingSessionException(
					"Current project was not opened.",
					46, null);
		}
		return currentProject;
	}

	/**
	 * Any exception, remote or local, is reported with code 23.
	 */
	public String[] getDataSpecificationNames()
			throws ForecastingSessionException {

		String[] dataSpecificationNames = null;

		checkIfSessionIsClosed();
		RemoteSession remoteSession = getForecastingApplication()
				.getRemoteAPSession();
		try {
			dataSpecificationNames = delegate
					.getDataSpecificationNames(remoteSession);
		} catch (Exception e) {
			throw new ForecastingSessionException(
					"Can not get list of data specifications.",
					23,
					null);
		}

		return dataSpecificationNames;

	}

	/**
	 * Fetches the specification and restores its object links on this side: the session, each
	 * variable's owner, each variable's preparation options (owner and associated variable), and
	 * the owners of the hierarchy, range and variable-preparation options. Any failure is wrapped
	 * with code 23 and the name.
	 */
	public DataSpecification openDataSpecification(final String name)
			throws ForecastingSessionException {

		checkIfSessionIsClosed();

		DataSpecification dataSpecification = null;
		RemoteSession remoteSession = getForecastingApplication()
				.getRemoteAPSession();
		try {

			dataSpecification = delegate.openDataSpecification(remoteSession,
					name);
			((DataSpecificationRmi) dataSpecification)
					.setForecastingSession(this);

			DataVariable[] dataVariable = dataSpecification
					.getDataVariables();
			for (int i = 0; i < dataVariable.length; i++) {
				dataVariable[i].setOwner(dataSpecification);
				dataVariable[i].getDataVariablePreparationOptions()
						.setOwner(dataSpecification);
				dataVariable[i].getDataVariablePreparationOptions()
						.setAssociatedDataVariable(dataVariable[i]);
			}
			dataSpecification.getDataSpecificationHierarchyOptions().setOwner(
					dataSpecification);
			dataSpecification.getDataSpecificationRangeOptions().setOwner(
					dataSpecification);
			((DataSpecificationRmi) dataSpecification)
					.getDataVariablePreparationOptions()
					.setOwner(dataSpecification);

		} catch (Exception e) {
			throw new ForecastingSessionException(
					"Can not open data specification.",
					23,
					new String[] { name }, e);
		}
		return dataSpecification;
	}

	/**
	 * The default overloads also delete the project's data specification and archives.
	 */
	public void deleteProject(final String projectName)
			throws ForecastingSessionException {
		deleteProject(projectName, true, true);
	}

	public void deleteProject(final String projectName,
			final boolean deleteDataSpec) throws ForecastingSessionException {
		deleteProject(projectName, deleteDataSpec, true);
	}

	/**
	 * An open project with the same name (case-insensitive) is closed first, so the session is not
	 * left holding a project whose server copy is being deleted.
	 */
	public void deleteProject(final String projectName,
			final boolean deleteDataSpec,
			final boolean deleteArchives)
			throws ForecastingSessionException {

		checkIfSessionIsClosed();
		RemoteSession remoteSession = getForecastingApplication()
				.getRemoteAPSession();
		try {

			if ((currentProject != null)
					&& (currentProject.getSystemName()
							.equalsIgnoreCase(projectName))) {
				// close project
				// this will not save project to disk
				closeCurrentProject(false);

			}
			delegate.deleteProject(remoteSession, projectName, deleteDataSpec,
					deleteArchives);
		} catch (RemoteException e) {
			throw new ForecastingSessionException("Project: " + projectName
					+ " can not be deleted.",
					24,
					new String[] { projectName }, e);
		}
	}

	public void deleteDataSpecification(final String dataSpecificationName)
			throws ForecastingSessionException {
		removeDataSpecification(dataSpecificationName);
	}

	/**
	 * A null environment is what the no-argument overload passes; the server decides what it
	 * means.
	 */
	public ProjectDescription[] getProjectDescriptions(
			final String environment)
			throws ForecastingSessionException {

		checkIfSessionIsClosed();
		RemoteSession remoteSession = getForecastingApplication()
				.getRemoteAPSession();
		ProjectDescription[] projectDescriptions = null;
		try {
			projectDescriptions = delegate.getProjectDescriptions(remoteSession,
					environment);

		} catch (RemoteException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new ForecastingSessionException(
					"Can not retrieve project descriptions.",
					27,
					null, e);
		}

		return projectDescriptions;
	}

	public ProjectDescription[] getProjectDescriptions()
			throws ForecastingSessionException {
		return this.getProjectDescriptions(null);
	}

	/**
	 * Failures share code 27 with getProjectDescriptions and are logged before being wrapped.
	 */
	public ProjectDescription getProjectDescription(final String projectName)
			throws ForecastingSessionException {

		checkIfSessionIsClosed();
		RemoteSession remoteSession = getForecastingApplication()
				.getRemoteAPSession();
		ProjectDescription pd = null;
		try {
			pd = delegate.getProjectDescription(remoteSession, projectName);
		} catch (RemoteException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new ForecastingSessionException(
					"Can not retrieve project description",
					27,
					null, e);

		}

		return pd;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.forecasting.ForecastingSession#getCurrentLogicalServerName
	 * ()
	 */
	public String getCurrentLogicalServerName()
			throws ForecastingSessionException {

		// Starts as "" but returns whatever the server sends.
		checkIfSessionIsClosed();
		String currentLogicalServerName = "";
		RemoteSession remoteSession = getForecastingApplication()
				.getRemoteAPSession();

		try {
			currentLogicalServerName = delegate.getCurrentServerName(remoteSession);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(
					"Can not retrieve logical server name from remote",
					28,
					null, e);
		}

		return currentLogicalServerName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.forecasting.ForecastingSession#getCurrentEnvironment()
	 */
	public EnvironmentDescription getCurrentEnvironment()
			throws ForecastingSessionException {
		// Environment lookups share code 24577 with getEnvironmentDescriptions.
		checkIfSessionIsClosed();
		EnvironmentDescription current = null;
		try {
			current = delegate.getCurrentEnvironment(getForecastingApplication()
					.getRemoteAPSession());
		} catch (RemoteException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new ForecastingSessionException(
					"Can not retrieve current environment.",
					24577,
					null, e);
		}
		return current;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.forecasting.ForecastingSession#getEnvironmentDescriptions
	 * ()
	 */
	public EnvironmentDescription[] getEnvironmentDescriptions()
			throws ForecastingSessionException {
		checkIfSessionIsClosed();
		EnvironmentDescription[] environments;
		RemoteSession remoteSession = getForecastingApplication()
				.getRemoteAPSession();
		try {
			environments = delegate.getEnvironmentDescriptions(remoteSession);
		} catch (RemoteException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new ForecastingSessionException(
					"Can not retrieve environment descriptions.",
					24577,
					null, e);
		}
		return environments;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.forecasting.ForecastingSession#getHostNames()
	 */
	public String[] getHostNames() throws ForecastingSessionException {
		// Host-name failures use code 24580.
		checkIfSessionIsClosed();
		String[] hostNames;
		try {
			hostNames = delegate.getHostNames(getForecastingApplication()
					.getRemoteAPSession());
		} catch (RemoteException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new ForecastingSessionException(
					"Can not retrieve host names.",
					24580,
					null, e);
		}
		return hostNames;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.forecasting.ForecastingSession#setCurrentLogicalServerName
	 * (java.lang.String)
	 */
	public void setCurrentLogicalServerName(String logicalServerName)
			throws ForecastingSessionException {
		// Alias for setEnvironment, so it also marks the internal startup code as not run.
		setEnvironment(logicalServerName);
	}

	/**
	 * The library, member, catalog and metadata lookups from here on follow one pattern: check the
	 * session, pass the remote platform session and arguments to the delegate, and wrap
	 * RemoteException with a message code.
	 */
	public String[] getSASLibraryNames() throws ForecastingSessionException {

		checkIfSessionIsClosed();
		RemoteSession remoteSession = getForecastingApplication()
				.getRemoteAPSession();
		try {
			String[] sasLibraryNames = delegate.getSASLibraryNames(remoteSession);
			return sasLibraryNames;

		} catch (RemoteException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new ForecastingSessionException(
					"Can not retrieve library names.",
					32,
					null, e);
		}
	}

	/**
	 * Same as getSASLibraryNames but asks the server for writeable libraries only; failures share
	 * code 32.
	 */
	public String[] getWriteableSASLibraryNames()
	throws ForecastingSessionException {

		checkIfSessionIsClosed();
		RemoteSession remoteSession = getForecastingApplication()
		.getRemoteAPSession();
		try {
			String[] sasWriteableLibraryNames = delegate.getWriteableSASLibraryNames(remoteSession);
			return sasWriteableLibraryNames;
			
		} catch (RemoteException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new ForecastingSessionException(
					"Can not retrieve library names.",
					32,
					null, e);
		}
	}	
	
	public String[] getSASMemberNames(String sasLibraryName)
			throws ForecastingSessionException {

		checkIfSessionIsClosed();
		RemoteSession remoteSession = getForecastingApplication()
				.getRemoteAPSession();
		try {
			String[] sasMemberNames = delegate.getSASMemberNames(remoteSession,
					sasLibraryName);
			return sasMemberNames;

		} catch (RemoteException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new ForecastingSessionException(
					"Can not retrieve sas member names from library: "
							+ sasLibraryName,
					33,
					new String[] { sasLibraryName }, e);
		}
	}

	/**
	 * Failures reuse the member-names message and code 33.
	 */
	public String[] getEventRepositoryNames(String sasLibraryName)
	throws ForecastingSessionException {

		checkIfSessionIsClosed();
		RemoteSession remoteSession = getForecastingApplication()
		.getRemoteAPSession();
		try {
			String[] evtRepoNames = delegate.getEventRepositoryNames(remoteSession,
					sasLibraryName);
			return evtRepoNames;

		} catch (RemoteException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new ForecastingSessionException(
					"Can not retrieve sas member names from library: "
					+ sasLibraryName,
					33,
					new String[] { sasLibraryName }, e);
		}
	}	
	
	/**
	 * Failures use code 34 and carry the library name.
	 */
	public SasDataSetShortDescriptor[] getSASDataSetShortDescriptions(
			String sasLibraryName) throws ForecastingSessionException {

		checkIfSessionIsClosed();
		RemoteSession remoteSession = getForecastingApplication()
				.getRemoteAPSession();
		try {
			SasDataSetShortDescriptor[] sasDataSetShortDescriptors = delegate
					.getSasDataSetShortDescriptors(remoteSession, sasLibraryName);
			return sasDataSetShortDescriptors;

		} catch (RemoteException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new ForecastingSessionException(
					"Can not retrieve descriptors about sas member names from library: "
							+ sasLibraryName,
					34,
					new String[] { sasLibraryName }, e);
		}
	}

	public String[] getSASCatalogNames(String sasLibraryName)
			throws ForecastingSessionException {

		checkIfSessionIsClosed();
		RemoteSession remoteSession = getForecastingApplication()
				.getRemoteAPSession();
		try {
			String[] sasCatalogNames = delegate.getSASCatalogNames(remoteSession,
					sasLibraryName);
			return sasCatalogNames;

		} catch (RemoteException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new ForecastingSessionException(
					"Can not retrieve sas catalog names from library: "
							+ sasLibraryName,
					35,
					new String[] { sasLibraryName }, e);
		}
	}

	public TableMetaData[] getTableMetaData(final String sasLibraryName)
			throws ForecastingSessionException {

		checkIfSessionIsClosed();
		RemoteSession remoteSession = getForecastingApplication()
				.getRemoteAPSession();
		try {
			TableMetaData[] tableMetaDatas = delegate.getTableMetaData(
					remoteSession, sasLibraryName);
			return tableMetaDatas;

		} catch (RemoteException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new ForecastingSessionException(
					"Can not retrieve sas member names from library: "
							+ sasLibraryName,
					33,
					new String[] { sasLibraryName }, e);
		}
	}

	/**
	 * The single-table overload wraps RemoteException without a custom message or logging.
	 */
	public TableMetaData getTableMetaData(final String sasLibraryName,
			final String memberName) throws ForecastingSessionException {

		checkIfSessionIsClosed();
		RemoteSession remoteSession = getForecastingApplication()
				.getRemoteAPSession();
		try {
			TableMetaData tableMetaData = delegate.getTableMetaData(
					remoteSession, sasLibraryName, memberName);
			return tableMetaData;

		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
	}

	public VariableMetaData[] getVariablesMetaData(final String sasLibraryName,
			final String memberName) throws ForecastingSessionException {

		checkIfSessionIsClosed();
		RemoteSession remoteSession = getForecastingApplication()
				.getRemoteAPSession();
		try {
			VariableMetaData[] variableMetaDatas = delegate.getVariablesMetaData(
					remoteSession, sasLibraryName, memberName);
			return variableMetaDatas;

		} catch (RemoteException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new ForecastingSessionException(
					"Can not retrieve sas member names from library: "
							+ sasLibraryName,
					33,
					new String[] { sasLibraryName }, e);
		}
	}

	/**
	 * Administrator status is asked from the server on each call; a non-administrator gets
	 * ForecastingAuthorizationException with code 122 before anything changes.
	 */
	public void setProjectOwner(String projectName, String userName)
			throws ForecastingAuthorizationException,
			ForecastingSessionException {
		checkIfSessionIsClosed();
		if (!isUserAdministrator()) {
			throw new ForecastingAuthorizationException("Must be administrator",
					122, null);
		}
		try {
			delegate.setProjectOwner(getForecastingApplication()
					.getRemoteAPSession(), projectName, userName);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.forecasting.ForecastingSession#setEnvironment(java.lang
	 * .String)
	 */
	public void setEnvironment(String logicalServerName)
			throws ForecastingSessionException {
		// After the switch, the internal startup code is marked as not run so the next open or
		// create executes it again; the flag is reset only if the server call succeeded.
		checkIfSessionIsClosed();
		try {
			delegate.setEnvironment(getForecastingApplication()
					.getRemoteAPSession(), logicalServerName);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
		hasInternalStartupCodeBeenRun = false;
	}

	/**
	 * Administrator-only, like setProjectOwner; the arguments go to the server unchecked.
	 */
	public void createEnvironment(String name,
			String desc, String path, String hostName,
			String reportsPath) throws ForecastingAuthorizationException,
			ForecastingSessionException {
		checkIfSessionIsClosed();
		if (!isUserAdministrator()) {
			throw new ForecastingAuthorizationException("Must be administrator",
					122, null);
		}
		try {
			delegate.createEnvironment(getForecastingApplication()
					.getRemoteAPSession(), name, desc,
					path, hostName, reportsPath);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.forecasting.ForecastingSession#setEnvironmentProperties
	 * (java.lang.String, java.lang.String, java.lang.String)
	 */
	public void setEnvironmentProperties(String name,
			String desc, String reportsPath)
			throws ForecastingAuthorizationException,
			ForecastingSessionException {
		checkIfSessionIsClosed();
		if (!isUserAdministrator()) {
			throw new ForecastingAuthorizationException("Must be administrator",
					122, null);
		}
		try {
			delegate.setEnvironmentProperties(getForecastingApplication()
					.getRemoteAPSession(), name, desc,
					reportsPath);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.forecasting.ForecastingSession#getEnvironmentLocation
	 * ()
	 */
	public String getEnvironmentLocation() throws ForecastingSessionException {
		checkIfSessionIsClosed();
		try {
			return delegate.getEnvironmentLocation(getForecastingApplication()
					.getRemoteAPSession());
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
	}

	/**
	 * The user id comes straight from the remote platform session, while getUserMetadataId asks
	 * the delegate.
	 */
	public String getUserId() throws ForecastingSessionException {
		checkIfSessionIsClosed();
		String userId = null;
		try {
			RemoteSession remoteSession = getForecastingApplication()
					.getRemoteAPSession();
			userId = remoteSession.getUserid();

		} catch (RemoteException e) {
			throw new ForecastingSessionException(
					"Can not retrieve user id.",
					36, null, e);
		}
		return userId;
	}

	public String getUserMetadataId() throws ForecastingSessionException {
		checkIfSessionIsClosed();
		String userId = null;
		try {
			userId = delegate.getUserMetadataId(getForecastingApplication()
					.getRemoteAPSession());
		} catch (RemoteException e) {
			throw new ForecastingSessionException(
					"Can not retrieve user id.",
					36, null, e);
		}
		return userId;
	}

	/**
	 * Not cached: each call, including those inside administrator checks, is a server round trip.
	 */
	public boolean isUserAdministrator() throws ForecastingSessionException {
		checkIfSessionIsClosed();
		boolean admin = false;
		try {
			RemoteSession remoteSession = getForecastingApplication()
					.getRemoteAPSession();
			admin = delegate.isUserAdministrator(remoteSession);

		} catch (RemoteException e) {
			throw new ForecastingSessionException(
					"Can not get user information",
					37, null, e);
		}
		return admin;
	}

	/*
	 * Returns the SAS code accumulated in the client side code file.
	 */
	public String getSASCode() throws ForecastingSessionException {
		// Returns everything written to the code file since the last clearCode, with each line
		// ended by "\n".
		checkIfSessionIsClosed();
		return this.readTempFile(SASCodeFileName);
	}

	/*
	 * Appends the code and the current server log to the client side files
	 * and notifies the listeners. Returns true if the log contains errors.
	 */
	public boolean addCode(String lastSASCode) throws ForecastingSessionException {
		// Copies lastSASCode to the temporary and persistent code files and the code listeners,
		// then fetches the server log, stores it as lastLog, copies it to the log files and log
		// listeners, and returns whether it contains errors. A null code still refreshes the log.
		// If the application is null, only the code part runs and false is returned.
		boolean errorsFound = false;
		checkIfSessionIsClosed();

		if (lastSASCode != null) {
			appendToTempFile(SASCodeFileName, lastSASCode);
			appendToTempFile(SASPersistentCodeFileName, lastSASCode);
			fireSASCodeUpdatedEvent(lastSASCode);
		}

		ForecastingApplicationRmi forecastingApplicationRmi = getForecastingApplication();
		RemoteSession remoteSession = null;
		if (forecastingApplicationRmi != null) {
			remoteSession = forecastingApplicationRmi.getRemoteAPSession();

			try {
				lastLog = delegate.getLog(remoteSession);
			} catch (RemoteException e) {
				throw new ForecastingSessionException(
						"Can not retrieve log.",
						38, null, e);
			}

			// Errors are judged from the fetched server log, not from the submitted code.
			errorsFound = lastLog.containsErrors();
			
			String addition = lastLog.toString();
			appendToTempFile(SASLogFileName, addition);
			appendToTempFile(SASPersistentLogFileName, addition);

			fireSASLogUpdatedEvent(lastLog);
		}
		
		return errorsFound;
	}

	/*
	 * Event to assist with SAS code update from submitting new SAS code.
	 */
	private void fireSASCodeUpdatedEvent(String sasCode)
			throws ForecastingSessionException {
		// Listeners are called in registration order on the calling thread; because of the
		// closed-session check, clearCode also fails after close.
		checkIfSessionIsClosed();

		if (this.sasCodeListeners != null && this.sasCodeListeners.size() > 0) {
			SASCodeListener listener = null;
			Iterator iter = sasCodeListeners.iterator();
			while (iter.hasNext()) {
				listener = (SASCodeListener) iter.next();
				if (listener != null) {
					listener.codeUpdated(sasCode);
				} else {
					sasCodeListeners.remove(listener);
				}
			}
		}
	}

	/*
	 * Event to assist with SAS log and message update upon SAS code submission.
	 */
	private void fireSASLogUpdatedEvent(SASLog log)
			throws ForecastingSessionException {
		// Same pattern as fireSASCodeUpdatedEvent, for log listeners.
		checkIfSessionIsClosed();

		if (this.sasLogListeners != null && this.sasLogListeners.size() > 0) {
			SASLogListener listener = null;
			Iterator iter = sasLogListeners.iterator();
			while (iter.hasNext()) {
				listener = (SASLogListener) iter.next();
				if (listener != null) {
					listener.logUpdated(log);
				} else {
					sasLogListeners.remove(listener);
				}
			}
		}
	}

	public SASLog getLog() throws ForecastingSessionException {
		return getLog(true);
	}

	/**
	 * With accumulated true, the result starts from the whole client log file and appends the
	 * server's current log; with false it is the server log alone.
	 */
	public SASLog getLog(boolean accumulated) throws ForecastingSessionException {
		checkIfSessionIsClosed();

		SASLog saslog = null;
		if (accumulated) {
			// The file part is read through a reader from openTempFile and handed to SASLog.
			saslog = new SASLog(openTempFile(SASLogFileName));
		}
		try {
			RemoteSession remoteSession = getForecastingApplication()
					.getRemoteAPSession();
			SASLog sl = delegate.getLog(remoteSession);

			if ( saslog == null ) {
				saslog = sl;
			} else {
				saslog.append ( sl );
			}			
		} catch (RemoteException e) {
			throw new ForecastingSessionException(
					"Can not retrieve log.",
					38, null, e);
		}

		// Listeners receive an empty SASLog here, not the log being returned.
		fireSASLogUpdatedEvent(new SASLog("", new String[] {}, new Integer[] {}));

		return saslog;
	}

	public SASLog getLastLog() {
		return lastLog;
	}

	/**
	 * Clears the client log file, tells listeners with an empty log, then clears the server log;
	 * this method has no closed-session check of its own, but the listener notification makes one.
	 */
	public void clearLog() throws ForecastingSessionException {
		clearTempFile(SASLogFileName);
		fireSASLogUpdatedEvent(new SASLog("", new String[] {}, new Integer[] {}));
		RemoteSession remoteSession = getForecastingApplication()
				.getRemoteAPSession();
		try {
			delegate.clearSASLog(remoteSession);
		} catch (Exception ex) {
			throw new ForecastingSessionException(ex);
		}
	}

	/**
	 * Only the client code file and code listeners are reset; there is no server-side call here.
	 */
	public void clearCode() throws ForecastingSessionException {
		clearTempFile(SASCodeFileName);
		fireSASCodeUpdatedEvent("");
	}

	/**
	 * Creates <user.home>/ForecastStudioLogs with mkdir, so the home folder itself must already
	 * exist; an existing folder is accepted, and failure to create it gives code 256.
	 */
	protected void createPersistentLogFolder()
			throws ForecastingSessionException {
		StringBuffer sb = new StringBuffer();

		String s = System.getProperty("user.home");
		if (s != null) {
			sb.append(s).append(ForecastingSessionRmi.PERSISTENT_LOGGING_FOLDER);
		}

		File file = new File(sb.toString());
		if (!file.exists() && !file.mkdir()) {
			throw new ForecastingSessionException(
					"Unable to create log folder",
					256, null);
		}
	}

	/**
	 * Builds <home>/ForecastStudioLogs/<session start as yyyyMMddHHmmss>_<userLabel>_<itemLabel>_,
	 * leaving out null labels; for example userLabel u1 and itemLabel sales give
	 * <home>/ForecastStudioLogs/<timestamp>_u1_sales_, to which setPersistentLoggingEnabled
	 * appends the sequencer and .sas or .log.
	 */
	protected String getPersistentFileNameBase()
			throws ForecastingSessionException {
		StringBuffer sb = new StringBuffer();

		String s = System.getProperty("user.home");
		if (s != null) {
			sb.append(s).append(ForecastingSessionRmi.PERSISTENT_LOGGING_FOLDER)
					.append("/");
		}
		sb.append(
				new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(
						this.startTime))).append("_");
		if (this.userLabel != null) {
			sb.append(this.userLabel).append("_");
		}

		if (this.itemLabel != null) {
			sb.append(this.itemLabel).append("_");
		}

		return sb.toString();
	}

	/*
	 * SAS_ForecastStudio_fileType_id.log in the user home directory
	 */
	protected String getTempFileName(String id, String fileType) {
		// Example: id "0" and fileType "Log" with user.home /home/u give
		// /home/u/SAS_ForecastStudio_Log_0.log; without user.home the name is relative to the
		// working directory.
		StringBuffer sb = new StringBuffer();

		String s = System.getProperty("user.home");
		if (s != null) {
			sb.append(s).append("/");
		}

		sb.append("SAS_ForecastStudio_").append(fileType).append("_").append(id).append(".log");

		return sb.toString();
	}

	/**
	 * Returns "" for a null name; otherwise each line gets a "\n" ending, so "a\r\nb" reads back
	 * as "a\nb\n". A missing file or a read error becomes ForecastingSessionException.
	 */
	protected String readTempFile(String fileName)
			throws ForecastingSessionException {
		StringBuffer sb = new StringBuffer();

		if (fileName != null) {
			BufferedReader in = null;
			try {
				in = new BufferedReader(new FileReader(fileName));

				while (true) {
					String line = in.readLine();
					if (line == null) {
						break;
					}
					sb.append(line).append("\n");
				}
			} catch (Exception ex) {
				throw new ForecastingSessionException(ex);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception ex) {
						// ignore
					}
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Returns null for a null name; the caller owns the returned reader.
	 */
	protected BufferedReader openTempFile(String fileName)
			throws ForecastingSessionException {
		BufferedReader in = null;
		if (fileName != null) {
			try {
				in = new BufferedReader(new FileReader(fileName));
			} catch (Exception ex) {
				throw new ForecastingSessionException(ex);
			}
		}
		return in;
	}

	/**
	 * Opens the file in append mode on each call and closes it right after, so every write reaches
	 * disk immediately; a null name, as with persistent logging off, is skipped silently.
	 */
	protected void appendToTempFile(String fileName, String buffer)
			throws ForecastingSessionException {
		if (fileName != null) {
			PrintStream out = null;
			try {
				out = new PrintStream(new FileOutputStream(fileName, true));
				out.print(buffer);
				out.flush();
			} catch (Exception ex) {
				throw new ForecastingSessionException(ex);
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception ex) {
						// ignore
					}
				}
			}
		}
	}

	/**
	 * Opening without append truncates the file to zero length, creating it if absent.
	 */
	protected void clearTempFile(String name)
			throws ForecastingSessionException {
		if (name != null) {
			try {
				FileOutputStream fos = new FileOutputStream(name);
				fos.close();
			} catch (Exception ex) {
				throw new ForecastingSessionException(ex);
			}
		}

	}

	/**
	 * Duplicates are detected with equals and ignored; a null listener can be added and is later
	 * dropped by the fire method.
	 */
	public void addSASCodeListener(SASCodeListener sasCodeListener)
			throws ForecastingSessionException {
		checkIfSessionIsClosed();
		if (sasCodeListeners == null) {
			sasCodeListeners = new Vector();
		}

		if ( !sasCodeListeners.contains(sasCodeListener) ) {
			sasCodeListeners.add(sasCodeListener);
		}
	}

	public void removeSASCodeListener(SASCodeListener sasCodeListener)
			throws ForecastingSessionException {
		checkIfSessionIsClosed();
		if (sasCodeListeners != null && sasCodeListeners.size() > 0) {
			sasCodeListeners.remove(sasCodeListener);
		}
	}

	public void addSASLogListener(SASLogListener sasLogListener)
			throws ForecastingSessionException {
		checkIfSessionIsClosed();
		if (sasLogListeners == null) {
			sasLogListeners = new Vector();
		}

		if ( !sasLogListeners.contains(sasLogListener) ) {
			sasLogListeners.add(sasLogListener);
		}
	}

	public void removeSASLogListener(SASLogListener sasLogListener)
			throws ForecastingSessionException {
		checkIfSessionIsClosed();
		if (sasLogListeners != null && sasLogListeners.size() > 0) {
			sasLogListeners.remove(sasLogListener);
		}
	}

	/*
	 * Saves and closes the current project, then closes the session.
	 * 
	 * @see com.ralnoro.analytics.forecasting.ForecastingSession#close()
	 */
	public void close() throws ForecastingSessionException {
		// The open project is closed and saved first, so a failed save stops close with code 39
		// and leaves the session open and its lock file in place. Errors from the delegate close
		// are ignored and timing errors are only logged, so neither stops the remaining steps.
		checkIfSessionIsClosed();

		try {
			closeCurrentProject();

			if ( this.forecastingApplicationListener != null ) {
				application.removeApplicationListener(forecastingApplicationListener);
				this.forecastingApplicationListener = null;
			}
			
			RemoteSession remoteSession = getForecastingApplication()
					.getRemoteAPSession();
			try {
				delegate.close(remoteSession);
			} catch (Exception ex) {
				// ignore
			}
			
			try {
				TimingUtility.close(this);
			} catch (TimingUtilityException e) {
				logger.warning("TimingUtility: " + e.getMessage());
			}
			apSession.close();

			// The lock id is released only once every step above succeeded.
			deleteLockFile(this.uniqueClientUserID);

			isClosed = true;
		} catch (Exception e) {
			throw new ForecastingSessionException(
					"Can not close session",
					39, null, e);
		}
	}

	/**
	 * Checks to see if the session is closed.
	 * 
	 * @return True if session is closed.
	 */
	public boolean isClosed() {
		return isClosed;
	}

	/**
	 * Closed-session failures carry an IllegalStateException as their cause.
	 */
	private void checkIfSessionIsClosed() throws ForecastingSessionException {
		if (isClosed) {
			throw new ForecastingSessionException(new IllegalStateException(
					"Session is closed."));
		}
	}

	public byte[] getImageFileContents(String name)
			throws ForecastingSessionException {
		byte[] bytes = null;
		try {
			RemoteSession remoteSession = getForecastingApplication()
					.getRemoteAPSession();
			bytes = delegate.getImageFileContents(remoteSession, name);
		} catch (Exception ex) {
			throw new ForecastingSessionException(ex);
		}
		return bytes;
	}

	/**
	 * Returns null when the server call fails; the failure is only logged.
	 */
	public Map getLocks() {
		Map m = null;
		try {
			m = delegate.getLocks(getForecastingApplication().getRemoteAPSession());
		} catch (RemoteException ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return m;
	}

	/*
	 * Requires an open session, an administrator and no open project.
	 */
	private void checkUnregisterPreconditions()
			throws ForecastingAuthorizationException,
			ForecastingSessionException {
		// Checks run in order: closed session, administrator status (a server call), then no open
		// project, which fails with code 24578.
		checkIfSessionIsClosed();
		if (!isUserAdministrator()) {
			throw new ForecastingAuthorizationException("Must be administrator",
					122, null);
		}

		if (currentProject != null) {
			throw new ForecastingSessionException(
					"Must close open projects before unregistering content.",
					24578,
					new String[] {});
		}
	}

	public void unregisterProject(String projectName,
			boolean unregisterDataSpecification)
			throws ForecastingAuthorizationException,
			ForecastingSessionException {
		checkUnregisterPreconditions();
		try {
			delegate.unregisterProject(getForecastingApplication()
					.getRemoteAPSession(), projectName,
					unregisterDataSpecification);
		} catch (RemoteException e) {
			throw new ForecastingSessionException("Project: " + projectName
					+ " can not be unregistered.",
					24,
					new String[] { projectName }, e);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.forecasting.ForecastingSession#unregisterEnvironment
	 * (java.lang.String)
	 */
	public void unregisterEnvironment(String logicalServerName)
			throws ForecastingAuthorizationException,
			ForecastingSessionException {
		checkUnregisterPreconditions();
		try {
			delegate.unregisterEnvironment(getForecastingApplication()
					.getRemoteAPSession(), logicalServerName);
		} catch (RemoteException e) {
			throw new ForecastingSessionException("Project: "
					+ logicalServerName
					+ " can not be unregistered from metadata.",
					24,
					new String[] { logicalServerName }, e);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.forecasting.ForecastingSession#unregisterDataSpecification
	 * (java.lang.String)
	 */
	public void unregisterDataSpecification(String dataSpecName)
			throws ForecastingAuthorizationException,
			ForecastingSessionException {
		checkUnregisterPreconditions();
		try {

			delegate.unregisterDataSpecification(getForecastingApplication()
					.getRemoteAPSession(), dataSpecName);

		} catch (RemoteException e) {
			throw new ForecastingSessionException("Project: " + dataSpecName
					+ " can not be unregistered from metadata.",
					24,
					new String[] { dataSpecName }, e);
		}
	}

	/**
	 * The repository fields are plain holders, set by callers and not loaded by this class.
	 */
	public ModelsRepository getWorkModelsRepository()
			throws ForecastingSessionException {
		checkIfSessionIsClosed();
		return workModelsRepository;
	}

	public void setWorkModelsRepository(ModelsRepository repository)
			throws ForecastingSessionException {
		checkIfSessionIsClosed();
		workModelsRepository = repository;
	}

	public ModelsRepository getUserModelsRepository()
			throws ForecastingSessionException {
		checkIfSessionIsClosed();
		return userModelsRepository;
	}

	public void setUserModelsRepository(ModelsRepository repository)
			throws ForecastingSessionException {
		checkIfSessionIsClosed();
		userModelsRepository = repository;
	}

	public ModelsRepository getSharedModelsRepository()
			throws ForecastingSessionException {
		checkIfSessionIsClosed();
		return sharedModelsRepository;
	}

	public void setSharedModelsRepository(ModelsRepository repository)
			throws ForecastingSessionException {
		checkIfSessionIsClosed();
		sharedModelsRepository = repository;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.forecasting.ForecastingSession#getModelsRepository(java
	 * .lang.String, java.lang.String)
	 */
	public ModelsRepository getModelsRepository(String libName,
			String catalogName) throws ForecastingSessionException {
		// The repository key is libName + "." + catalogName; for example "mylib" and "mycat" give
		// "mylib.mycat".
		ModelsRepository modelsRepository;
		try {
			modelsRepository = delegate
					.getModelsRepository(getRemoteSession(), libName + "."
							+ catalogName);

		} catch (RemoteException e) {
			throw new ForecastingSessionException(
					"Can not initialize models repository.",
					40,
					null, e);
		}
		return modelsRepository;

	}

	public StoredProcess getStoredProcess(final String name)
			throws ForecastingSessionException {
		StoredProcess sp = null;
		try {
			RemoteSession remoteSession = getRemoteSession();

			RemoteStoredProcessRmi remote = delegate.getStoredProcess(
					remoteSession, name);
			// Wraps the remote stored process together with this session and the remote platform
			// session.
			sp = new StoredProcessRmi(this, remoteSession, remote);
		} catch (RemoteException re) {
			throw new ForecastingSessionException(re);
		}
		return sp;
	}

	public StoredProcessDescription[] getStoredProcesses()
			throws ForecastingSessionException {
		try {
			StoredProcessDescription[] names = delegate
					.getStoredProcesses(getRemoteSession());
			return names;
		} catch (RemoteException re) {
			throw new ForecastingSessionException(re);
		}
	}

	public ArchiveDescription[] getProjectArchives(String projectName,
			boolean load) throws ForecastingSessionException {
		try {
			return delegate.getProjectArchives(getRemoteSession(), projectName,
					load);
		} catch (RemoteException re) {
			throw new ForecastingSessionException(re);
		}
	}

	public ArchiveDescription[] getArchives(String location, boolean load)
			throws ForecastingSessionException {
		try {
			return delegate.getArchives(getRemoteSession(), location, load);
		} catch (RemoteException re) {
			throw new ForecastingSessionException(re);
		}
	}

	public ArchiveDescription getArchive(String path, boolean load)
			throws ForecastingSessionException {
		try {
			return delegate.getArchive(getRemoteSession(), path, load);
		} catch (RemoteException re) {
			throw new ForecastingSessionException(re);
		}
	}

	public long createArchive(String projectName, String archiveName,
			String desc, boolean export, String location)
			throws ForecastingSessionException {
		// Checked before any server call; this is an unchecked exception, not
		// ForecastingSessionException.
		if (projectName == null) {
			throw new IllegalArgumentException("projectName must not be null");
		}
		long n = 0L;
		try {
			n = delegate.createArchive(getRemoteSession(), projectName,
					archiveName, desc, export, location);
		} catch (RemoteException re) {
			throw new ForecastingSessionException(re);
		} finally {
			// The final status event goes out whether or not the archive was created.
			if (hasProjectStatusChangeListeners()) {
				fireProjectStatusChange(new ProjectStatus(projectName,
						0));
			}
		}
		return n;
	}

	public boolean deleteArchive(String projectName, String archiveName, String location)
			throws ForecastingSessionException {
		boolean rc = false;
		try {
			rc = delegate.deleteArchive(getRemoteSession(), projectName, archiveName,
					location);
		} catch (RemoteException re) {
			throw new ForecastingSessionException(re);
		}
		return rc;
	}

	
	/**
	 * Restores the named archive on the server, then loads the returned project the same way
	 * openForecastingProject does, so version exceptions and load failures come from that step;
	 * only a RemoteException from the restore call is wrapped here.
	 */
	public ForecastingProject restoreForecastingArchive(String projectName, String archiveName,
			boolean avoidVersionException) throws ForecastingSessionException,
			ForecastingProjectVersionException {
		checkIfSessionIsClosed();

		closeCurrentProject();

		RemoteForecastingProjectRmi remoteForecastingProjectRmi = null;
		RemoteSession remoteSession = getRemoteSession();
		try {
			remoteForecastingProjectRmi = delegate.restoreForecastingArchive(
					remoteSession, projectName, archiveName);
			boolean initializeHierarchy = true;
			openForecastingProject(projectName, remoteForecastingProjectRmi,
					initializeHierarchy, avoidVersionException);
		} catch (RemoteException re) {
			throw new ForecastingSessionException(re);
		} finally {
			if (hasProjectStatusChangeListeners()) {
				fireProjectStatusChange(new ProjectStatus(projectName,
						0));
			}
		}
		return currentProject;
	}

	public String getMidTierServerName() throws ForecastingSessionException {
		String s = null;
		try {
			s = delegate.getMidTierServerName();
		} catch (RemoteException re) {
			throw new ForecastingSessionException(re);
		}
		return s;
	}

	public String getMetadataServerName() throws ForecastingSessionException {

		// The host and port properties are joined with ":"; a missing property appears as "null"
		// in the text.
		Properties p = getMetadataProperties("laitnederCSFP");
		return p.getProperty("host") + ":" + p.getProperty("port");
	}

	public String getWebServerName() throws ForecastingSessionException {
		String s = null;
		try {
			s = delegate.getWebServerName();
		} catch (RemoteException re) {
			throw new ForecastingSessionException(re);
		}
		return s;
	}

	public String getServerBuildDate() throws ForecastingSessionException {
		String s = null;
		try {
			s = delegate.getServerBuildDate();
		} catch (RemoteException re) {
			throw new ForecastingSessionException(re);
		}
		return s;
	}

	public String getServerVersion() throws ForecastingSessionException {
		String s = null;
		try {
			s = delegate.getServerVersion();
		} catch (RemoteException re) {
			throw new ForecastingSessionException(re);
		}
		return s;
	}

	public Properties getMetadataProperties(String name)
			throws ForecastingSessionException {
		Properties p = null;
		try {
			p = delegate.getMetadataProperties(name);

		} catch (RemoteException re) {
			throw new ForecastingSessionException(re);
		}
		return p;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.forecasting.ForecastingSession#addProjectStatusChangeListener
	 * (javax.swing.event.ChangeListener)
	 */
	public void addProjectStatusChangeListener(ChangeListener listener) {
		// Null and duplicate listeners are ignored; the list is created on first use.
		if (listener != null) {
			if (this.changeListeners == null) {
				this.changeListeners = new ArrayList();
			}
			if ( !this.changeListeners.contains(listener) ) {
				this.changeListeners.add(listener);
			}
		}
	}

	/**
	 * The ProjectStatus becomes the ChangeEvent's source, so listeners read it with getSource();
	 * listeners run in registration order.
	 */
	public void fireProjectStatusChange(final ProjectStatus changedEvent) {
		if (this.changeListeners != null && changedEvent != null) {
			ChangeEvent e = new ChangeEvent(changedEvent);
			for (int i = 0; i < this.changeListeners.size(); i++) {
				((ChangeListener) this.changeListeners.get(i))
						.stateChanged(e);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.forecasting.ForecastingSession#hasProjectStatusChangeListeners
	 * ()
	 */
	public boolean hasProjectStatusChangeListeners() {
		// Callers test this before building a ProjectStatus, so no event object is created when
		// nobody is listening.
		return this.changeListeners != null && this.changeListeners.size() > 0;
	}

	public Preferences getPreferencesUserRoot()
			throws ForecastingSessionException {
		// Fetched on first use: the user preferences node for the package of the
		// ForecastingSession interface.
		if (preferences == null) {
			preferences = Preferences
					.userNodeForPackage(com.ralnoro.analytics.forecasting.ForecastingSession.class);
		}
		return preferences;
	}

	/**
	 * Scans ids from 0 upward and takes the first one without a lock file; for example with Lock_0
	 * and Lock_1 present it returns "2". The file is created empty and marked for deletion when
	 * the JVM exits; if creation fails, the id is still returned.
	 */
	protected String getUniqueClientUserID() {
		int id = 0;
		while (true) {
			File f = new File(getLockFileName(Integer.toString(id)));
			if (!f.exists()) {
				try {
					f.deleteOnExit();
					FileOutputStream fos = new FileOutputStream(f);
					fos.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return Integer.toString(id);
			}
			++id;
		}
	}

	/**
	 * Errors are ignored because this runs on cleanup paths that must not fail.
	 */
	protected void deleteLockFile(String id) {
		try {
			File f = new File(getLockFileName(id));
			if (f.exists()) {
				f.delete();
			}
		} catch (Exception ex) {
			// ignore
		}
	}

	/**
	 * Example: id "2" gives <home>/SAS_ForecastStudio_Lock_2; without user.home the name is
	 * relative.
	 */
	protected String getLockFileName(String id) {
		String prefix = "";
		String s = System.getProperty("user.home");
		if (s != null) {
			prefix = s + "/";
		}

		return prefix + "SAS_ForecastStudio_Lock_" + id;
	}

	public HashMap getSessionProperties() throws ForecastingSessionException {
		checkIfSessionIsClosed();
		HashMap map = null;
		RemoteSession rs = getRemoteSession();
		try {
			map = delegate.getSessionProperties(rs);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(
					"Can not retrieve session properties",
					41, null, e);
		}
		return map;
	}

	/**
	 * Enabling creates the folder and builds both names from getPersistentFileNameBase plus the
	 * current sequencer, so base ..._sales_ and sequencer 3 give ..._sales_3.sas and
	 * ..._sales_3.log. Disabling nulls both names so writes stop. Enabling in the middle of a
	 * project keeps the sequencer and so reuses that project's names.
	 */
	public void setPersistentLoggingEnabled(boolean b)
			throws ForecastingSessionException {
		this.persistentLoggingEnabled = b;

		if (b) {
			createPersistentLogFolder();
			String sasPersistentLogFileNameBase = getPersistentFileNameBase() + this.sequencer;
			this.SASPersistentCodeFileName = sasPersistentLogFileNameBase + ".sas";
			this.SASPersistentLogFileName = sasPersistentLogFileNameBase + ".log";
		} else {
			this.SASPersistentLogFileName = null;
			this.SASPersistentCodeFileName = null;
		}
	}

	public boolean isPersistentLoggingEnabled() {
		return this.persistentLoggingEnabled;
	}

	/**
	 * Runs before the first write of an opened or created project: it bumps the sequencer, records
	 * the item name, fills userLabel from the user id if still null, and reapplies the current
	 * setting so the names follow the new sequence.
	 */
	private void startNewPersistentLog(String itemName)
			throws ForecastingSessionException {
		this.sequencer++;
		this.itemLabel = itemName;
		if (this.userLabel == null) {
			this.userLabel = getSymbolTail(getUserId());
		}

		// set new persistent file names
		setPersistentLoggingEnabled(isPersistentLoggingEnabled());
	}

	/**
	 * Returns the run of letters and digits at the end of the string: "corp/u1" gives "u1", "abc"
	 * (all alphanumeric) gives "abc", and "u1@" or "" give null because their last character is
	 * not a letter or digit.
	 */
	private String getSymbolTail(String string) {
		int last = string.length() - 1;
		int at = last;
		while (at >= 0 && Character.isLetterOrDigit(string.charAt(at))) {
			at--;
		}
		if (at == last) {
			return null;
		} else if (at < 0) {
			return string;
		}
		return string.substring(at + 1);
	}

	/**
	 * A new Exception is passed so the server receives the caller's stack trace; failures are
	 * printed and ignored, so timing never interrupts the measured work.
	 */
	public void startTiming(String msg, String data) {
		RemoteSession rs = getRemoteSession();
		try {
			delegate.startTiming(rs, msg, data, new Exception());
		} catch (RemoteException ex) {
			// ignore
			ex.printStackTrace();
		}
	}

	public void endTiming() {
		RemoteSession rs = getRemoteSession();
		try {
			delegate.endTiming(rs);
		} catch (RemoteException ex) {
			// ignore
			ex.printStackTrace();
		}
	}

	/**
	 * The first call asks the server; later calls reuse the cached answer, which stays false if
	 * that first call failed.
	 */
	public boolean isTimingEnabled() {
		if ( !timingChecked ) {
			timingChecked = true;
			try {
				timingEnabled = delegate.isTimingEnabled();
			} catch (RemoteException ex) {
				// ignore
				ex.printStackTrace();
			}
		}
		return timingEnabled;
	}

	/**
	 * Same as openForecastingProject(name, initializeHierarchy, false): version checks stay on,
	 * and false skips the hierarchy override, notes and unit-preference updates.
	 */
	public ForecastingProject openForecastingProjectWithOptionalHierarchy(
			final String projectName, final boolean initializeHierarchy)
			throws ForecastingSessionException, ForecastingProjectException {
		boolean avoidVersionException = false;
		return openForecastingProject(projectName, initializeHierarchy,
				avoidVersionException);

	}

	/**
	 * Failures use code 207.
	 */
	public XUtil getRemoteDBConnection() throws ForecastingSessionException { 
	 RemoteSession remoteSession = getRemoteSession(); 
	 XUtil xutil = null; 
	 try { 
			xutil = delegate.getRemoteDBConnection(remoteSession);	
	 } catch (RemoteException e) { 
	  throw new ForecastingSessionException("Cannot get connection to display remote data set", 
			        207, 
			        null, e); 
	 } 
	 return xutil; 
	} 
	
	/**
	 * Returns "" when there is no platform session.
	 */
	public String getAPSessionID() {
		String apSessionID = "";
		if (apSession != null) {
			apSessionID = apSession.getID();
		}
		return apSessionID;
	}

	
	
	/**
	 * Registered on the application for this session's lifetime; it turns application events that
	 * carry a ProjectStatus into this session's project status change notifications.
	 */
	class ForecastingApplicationListener implements ApplicationListener {
		public void eventOccurred(ApplicationEvent e) {
			// only acknowledge events originated by the receiving session
			if ( !e.wasOriginatedByReceivingSession() ) {
				return;
			}

			Object o = e.getObject();
			if (o != null && o instanceof ProjectStatus) {
				fireProjectStatusChange((ProjectStatus) o);
			}

		}
	};

	public String getServerHost(String name)
			throws ForecastingSessionException {
		checkIfSessionIsClosed();
		RemoteSession remoteSession = getForecastingApplication()
				.getRemoteAPSession();
		String serverHost = null;
		try {
			serverHost = delegate.getServerHost(remoteSession, name);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(
					"Unable to get server host name",
					25, null, e);
		}
		return serverHost;
	}


	
	/**
	 * Failures use the same message and code 25 as getServerHost.
	 */
	public String getServerID(String name)
			throws ForecastingSessionException {
		checkIfSessionIsClosed();
		RemoteSession remoteSession = getForecastingApplication()
				.getRemoteAPSession();
		String serverHost = null;
		try {
			serverHost = delegate.getServerID(remoteSession, name);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(
					"Unable to get server host name",
					25, null, e);
		}
		return serverHost;
	}	

	/**
	 * The SAS option setters and getters below forward to the server without a closed-session
	 * check and fail only on RemoteException.
	 */
	public void setMPRINTOption(boolean mprint) throws ForecastingSessionException {
		RemoteSession remoteSession = getForecastingApplication()
		.getRemoteAPSession();
		try {
			delegate.setMPRINTOption(remoteSession, mprint);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
	}

	public String getSASOptions(String optionName)
	throws ForecastingSessionException {
		RemoteSession remoteSession = getForecastingApplication()
		.getRemoteAPSession();
		String options = null;
		try {
			options = delegate.getSASOptions(remoteSession, optionName);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
		return options;
	}

	public void setMACROGENOption(boolean macrogen) throws ForecastingSessionException {
		RemoteSession remoteSession = getForecastingApplication()
		.getRemoteAPSession();
		try {
			delegate.setMACROGENOption(remoteSession, macrogen);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
	}	
	
	public void setSYMBOLGENOption(boolean symbolgen) throws ForecastingSessionException {
		RemoteSession remoteSession = getForecastingApplication()
		.getRemoteAPSession();
		try {
			delegate.setSYMBOLGENOption(remoteSession, symbolgen);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
	}	
	
	public void setMSGLEVEL_I_Option(boolean msglevel_i) throws ForecastingSessionException {
		RemoteSession remoteSession = getForecastingApplication()
		.getRemoteAPSession();
		try {
			delegate.setMSGLEVEL_I_Option(remoteSession, msglevel_i);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
	}

	public void setSOURCE2Option(boolean source2) throws ForecastingSessionException {
		RemoteSession remoteSession = getForecastingApplication()
		.getRemoteAPSession();
		try {
			delegate.setSOURCE2Option(remoteSession, source2);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
	}

	public void setSASTRACEOption(boolean sastrace) throws ForecastingSessionException {
		RemoteSession remoteSession = getForecastingApplication()
		.getRemoteAPSession();
		try {
			delegate.setSASTRACEOption(remoteSession, sastrace);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
	}
	
	public void setAddJDBCStatementToLog(boolean addJDBCStatementToLog) throws ForecastingSessionException {
		RemoteSession remoteSession = getForecastingApplication()
		.getRemoteAPSession();
		try {
			delegate.setAddJDBCStatementToLog(remoteSession, addJDBCStatementToLog);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
	}		
	
	/**
	 * Starts as "" but returns whatever the server sends.
	 */
	public String getSASOptionsCATNAMES()
	throws ForecastingSessionException {
		RemoteSession remoteSession = getForecastingApplication()
		.getRemoteAPSession();
		String catnames = "";
		try {
			catnames = delegate.getSASOptionsCATNAMES(remoteSession);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
		return catnames;
	}	
	
	
	public String getSASOptionsFILENAMES()
	throws ForecastingSessionException {
		RemoteSession remoteSession = getForecastingApplication()
		.getRemoteAPSession();
		String filenames = "";
		try {
			filenames = delegate.getSASOptionsFILENAMES(remoteSession);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
		return filenames;
	}	
	
	
	public String getSASOptionsLIBNAMES()
	throws ForecastingSessionException {
		RemoteSession remoteSession = getForecastingApplication()
		.getRemoteAPSession();
		String libnames = "";
		try {
			libnames = delegate.getSASOptionsLIBNAMES(remoteSession);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
		return libnames;
	}		
	
	
	
	public boolean isExistingPath(String path) throws ForecastingSessionException {
		boolean exists = false;
		try {
			exists = delegate.isExistingPath(getForecastingApplication().getRemoteAPSession(), path);
		} catch (RemoteException rex) {
			throw new ForecastingSessionException(rex);
		}
		return exists;
	}
	
	
	/**
	 * Called on the delegate with only the server name, without the remote platform session.
	 */
	public void closeTemporaryConnection(String server) throws ForecastingSessionException {
		
		try {
			delegate.closeTemporaryConnection(server);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}	
	}
	
	/**
	 * Overload that names a server; the overload below passes none.
	 */
	public RemoteFileServiceModelRmi getRemoteFileServiceModelRmi(String server) throws ForecastingSessionException {
		RemoteSession remoteSession = getForecastingApplication()
		.getRemoteAPSession();
		RemoteFileServiceModelRmi model = null;
		try {
			model = delegate.getRemoteFileServiceModelRmi(remoteSession, server);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
		return model;
	}
	
	
	public RemoteFileServiceModelRmi getRemoteFileServiceModelRmi() throws ForecastingSessionException {
		RemoteSession remoteSession = getForecastingApplication()
		.getRemoteAPSession();
		RemoteFileServiceModelRmi model = null;
		try {
			model = delegate.getRemoteFileServiceModelRmi(remoteSession);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
		return model;
	}
	
	public RemoteFileServiceModelRmi getRemoteInformationServiceModelRmi() throws ForecastingSessionException {
		RemoteSession remoteSession = getForecastingApplication()
		.getRemoteAPSession();
		RemoteFileServiceModelRmi model = null;
		try {
			model = delegate.getRemoteInformationServiceModelRmi(remoteSession);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
		return model;
	}


	/**
	 * The administrator operations from here through searchReportsTree all check for a closed
	 * session, then administrator status, then make one server call and wrap any RemoteException.
	 */
	public String[] getUnregisteredProjects() throws ForecastingAuthorizationException,
	ForecastingSessionException {
		checkIfSessionIsClosed();
		if (!isUserAdministrator()) {
			throw new ForecastingAuthorizationException("Must be administrator",
					122, null);
		}
		try {
			return delegate.getUnregisteredProjects(getForecastingApplication().getRemoteAPSession());
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
	}

	public String[] getUnregisteredDataSpecifications() throws ForecastingAuthorizationException,
	ForecastingSessionException {
		checkIfSessionIsClosed();
		if (!isUserAdministrator()) {
			throw new ForecastingAuthorizationException("Must be administrator",
					122, null);
		}
		try {
			return delegate.getUnregisteredDataSpecifications(getForecastingApplication().getRemoteAPSession());
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
	}

	public void purgeUnregisteredContent() throws ForecastingAuthorizationException,
	ForecastingSessionException {
		checkIfSessionIsClosed();
		if (!isUserAdministrator()) {
			throw new ForecastingAuthorizationException("Must be administrator",
					122, null);
		}
		try {
			delegate.purgeUnregisteredContent(getForecastingApplication().getRemoteAPSession());
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}

	}


	public void registerProject(String name) throws ForecastingAuthorizationException,
	ForecastingSessionException {
		checkIfSessionIsClosed();
		if (!isUserAdministrator()) {
			throw new ForecastingAuthorizationException("Must be administrator",
					122, null);
		}
		try {
			delegate.registerProject(getForecastingApplication()
					.getRemoteAPSession(), name);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
	}

	public void registerDataSpecification(String name) throws ForecastingAuthorizationException,
	ForecastingSessionException {
		checkIfSessionIsClosed();
		if (!isUserAdministrator()) {
			throw new ForecastingAuthorizationException("Must be administrator",
					122, null);
		}
		try {
			delegate.registerDataSpecification(getForecastingApplication()
					.getRemoteAPSession(), name);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
	}


	public void deleteEnvironment(String logicalServerName) throws ForecastingAuthorizationException,
	ForecastingSessionException {
		checkIfSessionIsClosed();
		if (!isUserAdministrator()) {
			throw new ForecastingAuthorizationException("Must be administrator",
					122, null);
		}
		try {
			delegate.deleteEnvironment(getForecastingApplication().getRemoteAPSession(), logicalServerName);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
	}


	public void renameEnvironment(String oldLogicalServerName, String newLogicalServerName) throws ForecastingAuthorizationException,
	ForecastingSessionException {
		checkIfSessionIsClosed();
		if (!isUserAdministrator()) {
			throw new ForecastingAuthorizationException("Must be administrator",
					122, null);
		}
		try {
			delegate.renameEnvironment(getForecastingApplication().getRemoteAPSession(), oldLogicalServerName, newLogicalServerName);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
	}	
	
	
	public void registerAllProjects(boolean ignoreFailures) throws ForecastingAuthorizationException,
	ForecastingSessionException {
		checkIfSessionIsClosed();
		if (!isUserAdministrator()) {
			throw new ForecastingAuthorizationException("Must be administrator",
					122, null);
		}
		try {
			delegate.registerAllProjects(getForecastingApplication()
					.getRemoteAPSession(), ignoreFailures);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
	}


	public void registerAllDataSpecifications(boolean ignoreFailures) throws ForecastingAuthorizationException,
	ForecastingSessionException {
		checkIfSessionIsClosed();
		if (!isUserAdministrator()) {
			throw new ForecastingAuthorizationException("Must be administrator",
					122, null);
		}
		try {
			delegate.registerAllProjects(getForecastingApplication()
					.getRemoteAPSession(), ignoreFailures);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
	}	
	
	

	public void deploySampleReports(boolean overwrite) throws ForecastingAuthorizationException,
	ForecastingSessionException {
		checkIfSessionIsClosed();
		if (!isUserAdministrator()) {
			throw new ForecastingAuthorizationException("Must be administrator",
					122, null);
		}
		try {
			delegate.deploySampleReports(getForecastingApplication().getRemoteAPSession(), overwrite);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
	}
	
	public void removeSampleReports(boolean pruneFolders) throws ForecastingAuthorizationException,
	ForecastingSessionException {
		checkIfSessionIsClosed();
		if (!isUserAdministrator()) {
			throw new ForecastingAuthorizationException("Must be administrator",
					122, null);
		}
		try {
			delegate.removeSampleReports(getForecastingApplication().getRemoteAPSession(), pruneFolders);
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
	}	
	
	
	public void pruneReportsTree() throws ForecastingAuthorizationException,
	ForecastingSessionException {
		checkIfSessionIsClosed();
		if (!isUserAdministrator()) {
			throw new ForecastingAuthorizationException("Must be administrator",
					122, null);
		}
		try {
			delegate.pruneReportsTree(getForecastingApplication().getRemoteAPSession());
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
	}
	
	public void searchReportsTree() throws ForecastingAuthorizationException,
	ForecastingSessionException {
		checkIfSessionIsClosed();
		if (!isUserAdministrator()) {
			throw new ForecastingAuthorizationException("Must be administrator",
					122, null);
		}
		try {
			delegate.searchReportsTree(getForecastingApplication().getRemoteAPSession());
		} catch (RemoteException e) {
			throw new ForecastingSessionException(e);
		}
	}
	
	
	/**
	 * Restarts the server workspace session and carries the open project's state across it. The
	 * pre-close text saves SAS options into _project._sasopts and exports the WORK library with
	 * CPORT, excluding the sasmacr and sasmac1 to sasmac9 catalogs. The post-open text reloads the
	 * options, imports WORK with CIMPORT and deletes the saved options data set. The CPORT text
	 * holds the literal token __CPORTFILEPATH__, and the project's persistence location goes to
	 * the server as a separate argument. The new startup code is the internal startup code
	 * followed by startupSASCode.
	 */
	public void restartWorkspaceSession(String startupSASCode) throws ForecastingSessionException {
		StringBuffer preCloseCode = new StringBuffer();
		StringBuffer postOpenCode = new StringBuffer();
		String optsaveLibname = "_project";
		String optSaveDataset = "_sasopts";
		String cportFilepath = null;
		
		if ( currentProject != null ) {
			// CPORT data
			cportFilepath = currentProject.getPersistenceLocation();

			postOpenCode.append(preCloseCode);

			// OPTSAVE
			preCloseCode.append("proc optsave out=").append(optsaveLibname).append(".").append(optSaveDataset).append(";\nrun;\n");
			postOpenCode.append("proc optload data=").append(optsaveLibname).append(".").append(optSaveDataset).append(";\nrun;\n");
			
			// CPORT libref
			preCloseCode.append("proc cport library=WORK file='__CPORTFILEPATH__';\n  exclude sasmacr sasmac1 sasmac2 sasmac3 sasmac4 sasmac5 sasmac6 sasmac7 sasmac8 sasmac9;\nrun;\n");
			postOpenCode.append("proc cimport library=WORK infile='__CPORTFILEPATH__';\nrun;\n");

			// DATASETS CLEANUP
			postOpenCode.append("proc datasets nolist nowarn library=").append(optsaveLibname).append(";\n");
			postOpenCode.append("  delete ").append(optSaveDataset).append(";\n");
			postOpenCode.append("quit;\n");		
			
			
			try {
				delegate.restartWorkspaceSession(getRemoteSession(),
						preCloseCode.toString(), postOpenCode.toString(),
						cportFilepath, getInternalStartupSAScode()+startupSASCode);
			} catch (RemoteException e) {
				throw new ForecastingSessionException(e);
			}
		
			// A successful restart clears the user-defined-format flag that closeCurrentProject
			// may have raised.
			setVarWithUserDefinedFormatPresentInClosedProject(false);
		} else {
			// The restart needs the open project's persistence location, so without an open
			// project it fails with an IllegalStateException as cause.
			throw new ForecastingSessionException ( new IllegalStateException("Cannot invoke restartWorkspaceSession method when no project is open.") );
		}
	}

	public boolean isVarWithUserDefinedFormatPresentInClosedProject() {
		return varWithUserDefinedFormatPresentInClosedProject;
	}

	public void setVarWithUserDefinedFormatPresentInClosedProject(
			boolean varWithUserDefinedFormatPresentInClosedProject) {
		this.varWithUserDefinedFormatPresentInClosedProject = varWithUserDefinedFormatPresentInClosedProject;
	}

	public String getEnvironmentWorkPath() throws ForecastingSessionException {
		
		String workingPath = null;
		try {
			workingPath = delegate.getEnvironmentWorkPath(getRemoteSession());
		} catch ( RemoteException re ) {
			throw new ForecastingSessionException(re);
		}
		return workingPath;
		
	}

	public void deleteEnvironmentWorkFile(String fileName) throws ForecastingSessionException {
		try {
			delegate.deleteEnvironmentWorkFile(getRemoteSession(), fileName);
		} catch ( RemoteException re ) {
			throw new ForecastingSessionException(re);
		}
		
	}

	/**
	 * Administrator-only and allowed only with no open project (code 24578); the new name must be
	 * a valid SAS name (codes 97 and 311). A ForecastingSessionException found two cause levels
	 * below the RemoteException is rethrown as is, so the server's own message and code reach the
	 * caller; any other failure is wrapped with code 20.
	 */
	public void renameProject(String oldProjectName, String newProjectName) throws ForecastingAuthorizationException,
		ForecastingSessionException {
		checkIfSessionIsClosed();
		if (!isUserAdministrator()) {
			throw new ForecastingAuthorizationException("Must be administrator",
					122, null);
		}

		if (currentProject != null) {
			throw new ForecastingSessionException(
					"Must close open projects before performing this action.",
					24578,
					new String[] {});
		}

		if ( !SASName.isNameValid(newProjectName) ) {
			ForecastingSessionException ex = new ForecastingSessionException("Invalid project name: " + newProjectName
					+ ". The name must be a valid SAS name.",
					97,
					new String[] { newProjectName });
			ex.setCode(311);
			throw ex;
		}
		 
			
		try {
			delegate.renameProject(getRemoteSession(), oldProjectName, newProjectName);
		} catch ( RemoteException e ) {
			Throwable e1 = e.getCause();
			if ( e1 != null ) {
				e1 = e1.getCause();
				if ( e1 != null && e1 instanceof ForecastingSessionException) {
					throw (ForecastingSessionException)e1;
				}
			}
			throw new ForecastingSessionException("Unable to create project", 
					20, new String[] {newProjectName}, e);
		}
	}
	
}
