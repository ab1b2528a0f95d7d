/*
 * Bridges a caller that works in string options to the forecasting server API. Setters collect
 * options into a property map and connection properties. Each public operation then opens its own
 * ForecastingSession, checks the server version, applies the optional environment, does one job
 * and closes the session in a finally block. createProject turns the collected strings into a data
 * specification and procedure settings, parsing small option grammars and mapping words to numeric
 * codes through the static tables. Failures are stored in lastException and rethrown, and
 * getLastException turns them into bundle messages.
 */
package com.ralnoro.analytics.forecasting.server.datastep;

import com.ralnoro.analytics.forecasting.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.ForecastingApplicationInitializer;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.ForecastingSessionFactory;
import com.ralnoro.analytics.forecasting.ForecastingVersionException;
import com.ralnoro.analytics.forecasting.IntervalParsingException;
import com.ralnoro.analytics.forecasting.SASDate;
import com.ralnoro.analytics.forecasting.SASLog;
import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.analytics.forecasting.TimeIntervalFactory;
import com.ralnoro.analytics.forecasting.Version;
import com.ralnoro.analytics.forecasting.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.dataspec.AuxiliaryVariable;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.options.FloatSettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.options.IntegerSettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.options.SettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.options.StringSettingConstraint;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectVersionException;
import com.ralnoro.analytics.forecasting.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.rmi.TimeIntervalRmi;
import com.ralnoro.apps.session.AuthorizationException;
import com.ralnoro.services.security.CredentialLoginServiceException;
import com.ralnoro.text.SASFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Holds no session between calls; all state lives in the fields below and lasts across operations
 * on the same instance. Configure an instance through the setters first, then call one or more
 * operations.
 */
public class ForecastStudioBridge {

	/**
	 * Message templates for every error and warning text; each is filled through MessageFormat, so
	 * placeholders such as {0} in the bundle receive the arguments passed at each call.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.server.datastep.resources");
	/**
	 * Both debug methods append to this file; the path is resolved from the working directory when
	 * the instance is constructed.
	 */
	String debugFileName = System.getProperty("user.dir") + "/ForecastStudioDebug.txt";
	/**
	 * Newline-joined warnings from handleWarning; stays null until the first warning and is read
	 * back through getWarningMessage.
	 */
	String warningMessage = null;
	/**
	 * Passed unchanged to ForecastingSessionFactory by every operation; holds host, user id and
	 * password under the server property keys written by the constructor and setters.
	 */
	Properties connectionProperties = new Properties();
	/**
	 * Values are trimmed Strings, except under BYS, VARS, INPUTS and REPORTING, where addToList
	 * stores a List of Strings; those four keys are read through getProjectPropertyAsList.
	 */
	Map<String, Object> projectProperties = new HashMap<String, Object>();
	/**
	 * Last Throwable passed to handleException; getLastException builds its message from it.
	 */
	Throwable lastException = null;
	/**
	 * Keyed by upper-case variable name. createProject fills it with dependent, input and
	 * reporting variables, setAdjustments adds adjustment variables, and
	 * setAccumulationsOrAggregations applies options to every entry. Nothing in this class removes
	 * entries.
	 */
	Map<String, DataVariable> accumulationVars = new HashMap<String, DataVariable>();
	/**
	 * Set after a successful create, load or run; null until then.
	 */
	Map<String, String> storedProcessParams = null;
	/**
	 * Upper-case dependent variable names mapped to their DependentVariable; setAdjustments looks
	 * a name up here before each parenthesized adjustment group.
	 */
	Map<String, DataVariable> dependentVars = new HashMap<String, DataVariable>();

	/**
	 * Keys under which the setters store options in projectProperties. The int constants mixed in
	 * among them are the return codes of the public operations.
	 */
	static final String ACCUMULATION = "ACCUMULATION";
	static final String ADJUSTMENT = "ADJUSTMENT";
	static final String AGGREGATION = "AGGREGATION";
	static final String ALLOWNEGATIVE = "ALLOWNEGATIVE";
	static final String ALPHA = "ALPHA";
	static final String ARCHIVE_LOCATION = "ARCHIVELOCATION";
	static final String ARCHIVE_NAME = "ARCHIVENAME";
	static final String ARCHIVE_PATH = "ARCHIVEPATH";
	static final String ARIMA = "ARIMA";
	static final String BACK = "BACK";
	static final String BYS = "BY";
	static final String CPORT = "CPORT";
	static final String CRITERION = "CRITERION";
	static final String DATASET = "DATA";
	static final String DELETE_ARCHIVES = "DELARCHIVE";
	static final String DESCRIPTION = "DESCRIPTION";
	static final String DETECTOUTLIERS = "DETECTOUTLIERS";
	static final String DISAGGREGATION = "DISAGGREGATION";
	/**
	 * Shares the value 200 with PROJECT_WARNING, so a caller tells them apart only by which
	 * operation returned it.
	 */
	static final int PROJECT_ALREADY_EXISTS = 200;	
	static final int DUPLICATE_PROJECT = 102;
	static final String END = "END";
	static final String ENVIRONMENT = "ENVIRONMENT";
	static final String ENVIRONMENT_PATH = "ENVIRONMENT_PATH";
	static final int ENVIRONMENT_OPERATION_FAILED = 101;
	static final int ENVIRONMENT_SUCCESS = 0;
	static final String ENVIRONMENT_DESCRIPTION = "ENVIRONMENT_DESCRIPTION";
	static final String ESM = "ESM";
	/**
	 * Returned by deleteArchive when the server message says files were removed but the folder was
	 * not.
	 */
	static final int FILE_DELETED_BUT_NOT_FOLDER = 201;
	static final String HIERARCHY = "HIERARCHY";
	static final String HOLDOUT = "HOLDOUT";
	static final String HOLDOUTPCT = "HOLDOUTPCT";
	static final String IMPORTDATA = "IMPORTDATA";
	static final String RETAINCHOOSE = "RETAINCHOOSE";
	static final String INDEXFILES = "INDEXFILES";
	static final String INPUTS = "INPUT";
	static final String INTERMITTENT = "INTERMITTENT";
	static final int INVALID_PROJECT_NAME = 103;
	static final String LEAD = "LEAD";
	static final String LIBRARY = "LIB";	
	static final String MAXNUMOUTLIERS = "MAXNUMOUTLIERS";
	static final String MAXPCTOUTLIERS = "MAXPCTOUTLIERS";
	static final String MINOBSNONMEAN = "MINOBSNONMEAN";
	static final String MINOBSSEASONAL = "MINOBSSEASONAL";
	static final String MINOBSTREND = "MINOBSTREND";
	static final String MSL = "MODELSELECTIONLIST";
	static final String MULTIPLIER = "TIMEMULTIPLIER";
	static final String NEW_NAME = "NEWNAME";
	static final String OUTLIERCUTOFF = "OUTLIERCUTOFF";
	static final String OVERRIDE_CONFLICTS = "OVERRIDECONFLICTS";
	static final String OVERRIDE_RECONDIR = "OVERRIDEDIRECTION";
	static final int PROJECT_DOES_NOT_EXIST = 100;
	/**
	 * Starting return code of the project operations; createProject also treats it as the signal
	 * in its finally block to delete a partly built project.
	 */
	static final int PROJECT_INCOMPLETE = -1;
	static final int PROJECT_LOCATION_UNCHANGED = -2;
	static final String PROJECT_NAME = "NAME";			
	static final String PROJECT_OWNER = "OWNER";
	static final int PROJECT_SUCCESS = 0;
	static final int PROJECT_WARNING = 200;
	static final String PUBLIC = "PUBLIC";
	static final String RECONCILIATION_ENABLED = "RECONCILIATION_ENABLED";
	static final String RECONCILIATION = "RECONCILIATION";
	static final String REGISTER_PROJECTS = "REGISTER_PROJECTS";
	static final String REPORTING = "REPORTING";
	static final String REPORTS_PATH = "REPORTS_PATH";
	static final String RUN = "RUN";
	static final String RUNMETHOD = "RUNMETHOD";
	static final String SEASONALCYCLE = "SEASONALCYCLE";
	static final String SEASONTEST = "SEASONTEST";
	static final String SETMISSING = "SETMISSING";
	static final String START = "START";
	static final String STARTCODE = "STARTCODE";
	static final String TIMEFORMAT = "TIMEFORMAT";
	static final String TIMEID = "ID";
	static final String TIMEINTERVAL = "TIMEINTERVAL";
	static final String TIMESHIFT = "TIMESHIFT";
	static final String TRANSBOXCOX = "TRANSBOXCOX";
	static final String TRANSOPT = "TRANSOPT";
	static final String TRANSTYPE = "TRANSTYPE";
	static final String TRIMMISS = "TRIMMISS";
	static final String UCM = "UCM";
	static final String USEESMONLYATLEVEL = "USEESMONLYATLEVEL";
	/**
	 * Returned by createProject when USEESMONLYATLEVEL names no by variable; the project is still
	 * saved in that case.
	 */
	static final int USEESMONLYATLEVEL_NOT_SET = 202;
	static final String VARS = "VAR";
	static final String WEEKENDDAYS = "WEEKENDDAYS";
	static final String WORKSPACESERVER = "WORKSPACESERVER";
	static final String ZEROMISS = "ZEROMISS";

	/**
	 * Word-to-code tables used by the option parsers. Each lookup upper-cases the word first, and
	 * several words are aliases for one code.
	 */
	static final Map<String, Integer> accumulationTypeMap = new HashMap<String, Integer>();
	static final Map<String, Integer> disaggTypeMap = new HashMap<String, Integer>();
	static final Map<String, Integer> recdirTypeMap = new HashMap<String, Integer>();
	static final Map<String, Integer> adjustmentTypeMap = new HashMap<String, Integer>();
	static final Map<String, Integer> overrideConflictTypeMap = new HashMap<String, Integer>();
	static final Map<String, Integer> overrideReconTypeMap = new HashMap<String, Integer>();
		
	static {
		//
		// Accumulation and aggregation options
		//
		accumulationTypeMap.put("NONE", new Integer(100));
		// Of these codes, only 101 (TOTAL) and 102 (AVERAGE or AVG) pass validateDepAgg when a
		// dependent variable is aggregated.
		accumulationTypeMap.put("TOTAL", new Integer(101));
		accumulationTypeMap.put("AVERAGE", new Integer(102));
		accumulationTypeMap.put("AVG", new Integer(102));
		accumulationTypeMap.put("MINIMUM", new Integer(103));
		accumulationTypeMap.put("MIN", new Integer(103));
		accumulationTypeMap.put("MEDIAN", new Integer(104));
		accumulationTypeMap.put("MED", new Integer(104));
		accumulationTypeMap.put("MAXIMUM", new Integer(105));
		accumulationTypeMap.put("MAX", new Integer(105));
		accumulationTypeMap.put("N", new Integer(106));
		accumulationTypeMap.put("NMISS", new Integer(107));
		accumulationTypeMap.put("NOBS", new Integer(108));
		accumulationTypeMap.put("FIRST", new Integer(109));
		accumulationTypeMap.put("LAST", new Integer(110));
		accumulationTypeMap.put("STDDEV", new Integer(111));
		accumulationTypeMap.put("STD", new Integer(111));
		accumulationTypeMap.put("CSS", new Integer(112));
		accumulationTypeMap.put("USS", new Integer(113));
	}

	static {
		// Read by setDisaggregation; EVENSPLIT and EQUALSPLIT give the same code.
		disaggTypeMap.put("PROPORTIONS", new Integer(1));
		disaggTypeMap.put("EVENSPLIT", new Integer(2));
		disaggTypeMap.put("EQUALSPLIT", new Integer(2));
	}

	static {
		// setReconciliation treats 103 as middle-out, which needs a by variable in parentheses,
		// and 100 as turning reconciliation off. NO and FALSE are accepted as spellings of NONE.
		recdirTypeMap.put("TOPDOWN", new Integer(102));
		recdirTypeMap.put("TD", new Integer(102));
		recdirTypeMap.put("BOTTOMUP", new Integer(101));
		recdirTypeMap.put("BU", new Integer(101));
		recdirTypeMap.put("MIDDLEOUT", new Integer(103));
		recdirTypeMap.put("MO", new Integer(103));
		recdirTypeMap.put("NONE", new Integer(100));
		recdirTypeMap.put("NO", new Integer(100));
		recdirTypeMap.put("FALSE", new Integer(100));
	}

	static {
		// setAdjustments looks up both the pre and the post operation of an adjustment clause
		// here.
		adjustmentTypeMap.put("NONE", new Integer(51));
		adjustmentTypeMap.put("ADD", new Integer(52));
		adjustmentTypeMap.put("SUBTRACT", new Integer(53));
		adjustmentTypeMap.put("MULTIPLY", new Integer(54));
		adjustmentTypeMap.put("DIVIDE", new Integer(55));
		adjustmentTypeMap.put("MIN", new Integer(56));
		adjustmentTypeMap.put("MAX", new Integer(57));
	}

	static {
		// setOverrideOptions writes the code found here back into the property as a digit string
		// before handing it to setIntSetting.
		overrideConflictTypeMap.put("IGNORE", new Integer(0));
		overrideConflictTypeMap.put("FORCE", new Integer(1));
	}

	static {
		// Same conversion as the conflict table, applied to the override reconciliation direction.
		overrideReconTypeMap.put("NONE", new Integer(0));
		overrideReconTypeMap.put("COMPLY", new Integer(1));
	}

	/**
	 * Default constructor. Sets variables to defaults.
	 */
	public ForecastStudioBridge() {
		// Used when the initializer reports no port. A reported port is trimmed, so " 6000 " gives
		// localhost:6000, while an empty string keeps localhost:5099.
		String host = "localhost:5099";
		if (ForecastingApplicationInitializer.getAPRMIPort() != null
				&& ForecastingApplicationInitializer.getAPRMIPort().length() > 0) {
			host = "localhost:" + ForecastingApplicationInitializer.getAPRMIPort().trim();
		}
		setHost(host);
	}

	public void setEnvironmentPath(String environmentPath) {
		setProjectProperty(ENVIRONMENT_PATH, environmentPath);
	}

	/**
	 * Stored only in connectionProperties, which every session factory call receives.
	 */
	public void setPassword(String password) {
		connectionProperties.put("com.ralnoro.analytics.forecasting.server.password", password);
	}

	public void setUser(String user) {
		connectionProperties.put("com.ralnoro.analytics.forecasting.server.userid", user);
	}

	public void setHost(String host) {
		connectionProperties.put("com.ralnoro.analytics.forecasting.server.host", host);
	}

	public void setProjectName(String name) {
		setProjectProperty(PROJECT_NAME, name);
	}

	public void setNewName(String name) {
		setProjectProperty(NEW_NAME, name);
	}

	/**
	 * Records the owner as a property, then changes ownership on the server in its own session. An
	 * unknown project name leaves the server unchanged. Errors in the server log become a
	 * ForecastStudioBridgeException naming the temp file that holds the log.
	 */
	public void setProjectOwner(String projectName, String userid) throws Throwable {
		setProjectProperty(PROJECT_OWNER, userid);
		ForecastingSession session = null;
		try {
			session = ForecastingSessionFactory.createForecastingSession(connectionProperties);
			validateSession(session);

			// Use the caller's environment, if set
			String s = getProjectProperty(ENVIRONMENT);
			if (s != null) {
				session.setEnvironment(s);
			}

			ProjectDescription projectDesc = session.getProjectDescription(projectName);
			if (projectDesc != null) {
				writeToTempFile("Project " + projectName + " owned by " + projectDesc.getOwningUser() + ", changing to "
						+ userid);
				session.setProjectOwner(projectName, userid);
				SASLog log = session.getLog();
				if (log.containsErrors()) {
					String filename = writeToTempFile(log.toString());
					String msg = rb.getString("log.containts.errors.fmt.txt");
					msg = MessageFormat.format(msg, filename);
					throw new ForecastStudioBridgeException(msg);
				}
			}

		} catch (Throwable t) {
			// handleException records t and rethrows it; the finally block still closes the
			// session.
			handleException(t);
			throw t;
		} finally {
			if (session != null) {
				try {
					// Close failures are swallowed so they can't replace the exception already in
					// flight.
					session.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Opens the project to change its public-access flag. A project that fails with a version
	 * exception is reopened with the second argument true and run at its current-stage task before
	 * the flag is changed. A missing project changes nothing.
	 */
	public void setProjectPublicAccess(String projectName, String publicAccessEnabled) throws Throwable {
		setPublicAccess(publicAccessEnabled);
		ForecastingSession session = null;
		ForecastingProject project = null;
		int rc = 0;
		try {
			session = ForecastingSessionFactory.createForecastingSession(connectionProperties);
			validateSession(session);

			// Use the caller's environment, if set
			String s = getProjectProperty(ENVIRONMENT);
			if (s != null) {
				session.setEnvironment(s);
			}

			ProjectDescription projectDesc = session.getProjectDescription(projectName);
			if (projectDesc == null) {
				rc = PROJECT_DOES_NOT_EXIST;
			} else {
				try {
					project = session.openForecastingProject(projectName, false);
				} catch (Exception ex) {
					// Only the version exception gets the reopen path; any other failure
					// propagates.
					if (ex instanceof ForecastingProjectVersionException) {
						project = session.openForecastingProject(projectName, true);
						project.run(project.getTaskToRunAtCurrentStage(false));
					} else {
						throw ex;
					}
				}

				writeToTempFile("Project " + projectName + " public access " + project.isPublicAccessAllowed()
						+ " changing to " + publicAccessEnabled);
				// Only YES or TRUE, in any case, enable access; any other value, including null,
				// disables it.
				project.setPublicAccessAllowed(isTrue(publicAccessEnabled));
				// The project is closed before the log is read, so errors logged while closing
				// also count.
				session.closeCurrentProject();
				SASLog log = session.getLog();
				if (log.containsErrors()) {
					String filename = writeToTempFile(log.toString());
					String msg = rb.getString("log.containts.errors.fmt.txt");
					msg = MessageFormat.format(msg, filename);
					throw new ForecastStudioBridgeException(msg);
				}

			}
		} catch (Throwable t) {
			handleException(t);
			throw t;
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	public void setArchivePath(String path) {
		setProjectProperty(ARCHIVE_PATH, path);
	}

	public void setArchiveLocation(String location) {
		setProjectProperty(ARCHIVE_LOCATION, location);
	}

	public void setArchiveName(String name) {
		setProjectProperty(ARCHIVE_NAME, name);
	}

	public void setDeleteArchives(String option) {
		setProjectProperty(DELETE_ARCHIVES, option);
	}

	public void setEnvironment(String name) {
		setProjectProperty(ENVIRONMENT, name);
	}

	/**
	 * trim makes a null argument fail with NullPointerException. The name is stored upper-cased,
	 * so lowercase input names the same library.
	 */
	public void setLibrary(String lib) {
		setProjectProperty(LIBRARY, lib.trim().toUpperCase());
	}

	/**
	 * Same trimming and upper-casing as setLibrary.
	 */
	public void setDataSet(String dataset) {
		setProjectProperty(DATASET, dataset.trim().toUpperCase());
	}

	public void setTimeID(String id) {
		setProjectProperty(TIMEID, id);
	}

	/**
	 * Each call appends one trimmed name, so repeated calls build the list in call order.
	 * Duplicates are kept.
	 */
	public void setByVariable(String by) {
		addToList(BYS, by);
	}

	public void setDependentVariable(String var) {
		addToList(VARS, var);
	}

	public void setInputVariable(String var) {
		addToList(INPUTS, var);
	}

	public void setReportingVariable(String var) {
		addToList(REPORTING, var);
	}

	public void setReportsPath(String reportsPath) {
		setProjectProperty(REPORTS_PATH, reportsPath);
	}

	public void setHierarchy(String hierarchy) {
		setProjectProperty(HIERARCHY, hierarchy);
	}

	public void setPublicAccess(String access) {
		setProjectProperty(PUBLIC, access);
	}

	public void setSetMissing(String value) {
		setProjectProperty(SETMISSING, value);
	}

	public void setZeroMiss(String value) {
		setProjectProperty(ZEROMISS, value);
	}

	public void setTrimMiss(String value) {
		setProjectProperty(TRIMMISS, value);
	}

	public void setBack(String value) {
		setProjectProperty(BACK, value);
	}

	public void setStart(String value) {
		setProjectProperty(START, value);
	}

	public void setEnd(String value) {
		setProjectProperty(END, value);
	}

	/**
	 * Upper-cased before storing, and createProject passes this stored form to TimeIntervalFactory
	 * and setBaseIntervalName; a null value fails here.
	 */
	public void setTimeInterval(String value) {
		String upvalue = value.toUpperCase();
		setProjectProperty(TIMEINTERVAL, upvalue);
	}

	public void setSeasonalCycle(String value) {
		setProjectProperty(SEASONALCYCLE, value);
	}

	public void setTimeFormat(String value) {
		setProjectProperty(TIMEFORMAT, value);
	}

	public void setTimeMultiplier(String value) {
		setProjectProperty(MULTIPLIER, value);
	}

	public void setTimeShift(String value) {
		setProjectProperty(TIMESHIFT, value);
	}

	public void setWeekendDays(String value) {
		setProjectProperty(WEEKENDDAYS, value);
	}

	public void setWorkspaceServer(String value) {
		setProjectProperty(WORKSPACESERVER, value);
	}

	public void setARIMA(String value) {
		setProjectProperty(ARIMA, value);
	}

	public void setESM(String value) {
		setProjectProperty(ESM, value);
	}

	public void setUCM(String value) {
		setProjectProperty(UCM, value);
	}

	public void setModelSelectionList(String value) {
		setProjectProperty(MSL, value);
	}

	/**
	 * The outlier limits are filled only where no value exists yet. A limit set before this call
	 * survives, and one set afterwards replaces the default.
	 */
	public void setDetectOutliers(String value) {
		setProjectProperty(DETECTOUTLIERS, value);

		//
		// Set the reasonable defaults if it's not currently set.
		//
		if (getProjectProperty(MAXNUMOUTLIERS) == null) {
			setProjectProperty(MAXNUMOUTLIERS, "2");
		}
		if (getProjectProperty(MAXPCTOUTLIERS) == null) {
			setProjectProperty(MAXPCTOUTLIERS, "2");
		}
		if (getProjectProperty(OUTLIERCUTOFF) == null) {
			setProjectProperty(OUTLIERCUTOFF, ".01");
		}
	}

	public void setIntermittent(String value) {
		setProjectProperty(INTERMITTENT, value);
	}

	public void setSeasonTest(String value) {
		setProjectProperty(SEASONTEST, value);
	}

	public void setHoldout(String value) {
		setProjectProperty(HOLDOUT, value);
	}

	public void setHoldoutPct(String value) {
		setProjectProperty(HOLDOUTPCT, value);
	}

	public void setMinObsTrend(String value) {
		setProjectProperty(MINOBSTREND, value);
	}

	public void setMinObsSeasonal(String value) {
		setProjectProperty(MINOBSSEASONAL, value);
	}

	public void setMinObsNonMean(String value) {
		setProjectProperty(MINOBSNONMEAN, value);
	}

	public void setMaxNumOutliers(String value) {
		setProjectProperty(MAXNUMOUTLIERS, value);
	}

	public void setMaxPctOutliers(String value) {
		setProjectProperty(MAXPCTOUTLIERS, value);
	}

	public void setOutlierCutOff(String value) {
		setProjectProperty(OUTLIERCUTOFF, value);
	}

	public void setUseEsmOnlyAtLevel(String value) {
		setProjectProperty(USEESMONLYATLEVEL, value);
	}

	public void setCport(String value) {
		setProjectProperty(CPORT, value);
	}

	public void setCriterion(String value) {
		setProjectProperty(CRITERION, value);
	}

	public void setLead(String value) {
		setProjectProperty(LEAD, value);
	}

	public void setAlpha(String value) {
		setProjectProperty(ALPHA, value);
	}

	public void setAllowNegative(String value) {
		setProjectProperty(ALLOWNEGATIVE, value);
	}

	public void setAccumulation(String value) {
		setProjectProperty(ACCUMULATION, value);
	}

	public void setAggregation(String value) {
		setProjectProperty(AGGREGATION, value);
	}

	public void setDisaggregation(String value) {
		setProjectProperty(DISAGGREGATION, value);
	}

	public void setReconciliation(String value) {
		setProjectProperty(RECONCILIATION, value);
	}

	public void setRegisterProjects(String value) {
		setProjectProperty(REGISTER_PROJECTS, value);
	}

	public void setRunMethod(String value) {
		setProjectProperty(RUNMETHOD, value);
	}

	public void setImportData(String value) {
		setProjectProperty(IMPORTDATA, value);
	}

	public void setRetainChoose(String value) {
		setProjectProperty(RETAINCHOOSE, value);
	}

	public void setRun(String value) {
		setProjectProperty(RUN, value);
	}

	public void setDescription(String value) {
		setProjectProperty(DESCRIPTION, value);
	}

	public void setEnvironmentDescription(String value) {
		setProjectProperty(ENVIRONMENT_DESCRIPTION, value);
	}

	public void setTransformType(String value) {
		setProjectProperty(TRANSTYPE, value);
	}

	public void setTransformOption(String value) {
		setProjectProperty(TRANSOPT, value);
	}

	public void setTransformBoxcox(String value) {
		setProjectProperty(TRANSBOXCOX, value);
	}

	public void setAdjustment(String value) {
		setProjectProperty(ADJUSTMENT, value);
	}

	public void setOverrideConflicts(String value) {
		setProjectProperty(OVERRIDE_CONFLICTS, value);
	}

	public void setOverrideReconciliationDirection(String value) {
		setProjectProperty(OVERRIDE_RECONDIR, value);
	}

	public void setStartCode(String value) {
		setProjectProperty(STARTCODE, value);
	}

	/**
	 * Packs up to three dotted parts into one number: "3.1" gives 3*10000 + 1*100 = 30100. Parts
	 * past the third are ignored, and a non-numeric part throws NumberFormatException.
	 */
	public int getVersion() throws Throwable {
		String version = getVersionAsString();
		StringTokenizer st = new StringTokenizer(version, ".");
		int n = 0;
		int[] multipliers = { 10000, 100, 1 };
		for (int i = 0; st.hasMoreTokens() && i < multipliers.length; i++) {
			String token = st.nextToken();
			n += (Integer.parseInt(token) * multipliers[i]);
		}
		return n;
	}

	public String getVersionAsString() {
		return "3.1";
	}

	/**
	 * Returns 0 for success. Failures are reported by throwing an exception.
	 * 
	 * @return operation success
	 */
	public int deleteEnvironment() throws Throwable {
		// A normal return happens only after the server call succeeds, so the method returns 0 or
		// throws.
		int rc = ENVIRONMENT_OPERATION_FAILED;
		ForecastingSession session = null;
		try {
			session = ForecastingSessionFactory.createForecastingSession(connectionProperties);
			validateSession(session);

			String name = getProjectProperty(ENVIRONMENT);
			session.deleteEnvironment(name);
			rc = ENVIRONMENT_SUCCESS;

		} catch (Throwable t) {
			handleException(t);
			throw t;
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (Exception ex) {
				}
			}
		}
		return rc;
	}

	public int registerEnvironment() throws Throwable {
		int rc = ENVIRONMENT_OPERATION_FAILED;
		ForecastingSession session = null;
		try {
			session = ForecastingSessionFactory.createForecastingSession(connectionProperties);
			validateSession(session);

			String s = getProjectProperty(REGISTER_PROJECTS);
			// Existing projects are registered only for YES or TRUE, in any case; with null or any
			// other value the environment is only created.
			boolean register = (s != null && "YES".equalsIgnoreCase(s)) || "TRUE".equalsIgnoreCase(s) ? true : false;

			String name = getProjectProperty(ENVIRONMENT);
			String desc = getProjectProperty(ENVIRONMENT_DESCRIPTION);
			String path = getProjectProperty(ENVIRONMENT_PATH);
			// The same host:port string given to the factory is what envexists compares against
			// each environment's host name.
			String hostName = connectionProperties.getProperty("com.ralnoro.analytics.forecasting.server.host");

			String ws = getProjectProperty(WORKSPACESERVER);
			String reportsPath = getProjectProperty(REPORTS_PATH);

			// Opens a second session through getEnvironmentDescriptions while this one is still
			// open.
			String existingEnv = envexists(path, hostName);

			// check that environment path isn't being used by another environment
			if (existingEnv != null) {
				String msg = rb.getString("env.path.inuse.fmt.txt");
				msg = MessageFormat.format(msg, path, hostName, existingEnv);
				throw new ForecastStudioBridgeException(msg);
			}

			// Runs only after the path check, so a path already in use fails before anything
			// changes on the server.
			session.createEnvironment(name, desc, path, ws, reportsPath);
			if (register) {
				session.setEnvironment(name);
				// The session is switched to the new environment first, so registerAllProjects
				// acts on that environment.
				session.registerAllProjects(true);
			}
			rc = ENVIRONMENT_SUCCESS;

		} catch (Throwable t) {
			handleException(t);
			throw t;
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (Exception ex) {
				}
			}
		}
		return rc;
	}

	/**
	 * Returns the name of an environment on the same host whose content path matches path, or
	 * null. The last character of each content path is dropped before comparing. Paths containing
	 * a forward slash compare case-sensitively and others ignore case, so C:\Env\ matches c:\env,
	 * while /opt/env/ matches only /opt/env.
	 */
	private String envexists(String path, String host) throws Throwable {
		EnvironmentDescription[] ed = getEnvironmentDescriptions();
		for (int i = 0; i < ed.length; i++) {
			String envPath = ed[i].getContentPath();
			// strip off the trailing separator
			envPath = envPath.substring(0, envPath.length() - 1);
			boolean caseSensitive = envPath.contains(new String("/"));
			if (ed[i].getHostName().equals(host)
					&& (caseSensitive ? envPath.equals(path) : envPath.equalsIgnoreCase(path))) {
				return ed[i].getName();
			}
		}
		return null; // environment does not exist
	}

	/**
	 * Creates a project named NAME from the archive at ARCHIVE_PATH; returns 0 on success and
	 * throws otherwise.
	 */
	public int importProject() throws Throwable {
		int rc = PROJECT_INCOMPLETE;
		ForecastingSession session = null;
		try {
			session = ForecastingSessionFactory.createForecastingSession(connectionProperties);
			validateSession(session);

			// Use the caller's environment, if set
			String s = getProjectProperty(ENVIRONMENT);
			if (s != null) {
				session.setEnvironment(s);
			}

			String projectName = getProjectProperty(PROJECT_NAME);
			String archivePath = getProjectProperty(ARCHIVE_PATH);

			session.createProjectFromArchive(archivePath, projectName);
			rc = PROJECT_SUCCESS;
		} catch (Throwable t) {
			handleException(t);
			throw t;
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (Exception ex) {
				}
			}
		}
		return rc;

	}

	public int exportProject() throws Throwable {
		int rc = PROJECT_INCOMPLETE;
		ForecastingSession session = null;
		try {

			session = ForecastingSessionFactory.createForecastingSession(connectionProperties);
			validateSession(session);

			// Use the caller's environment, if set
			String s = getProjectProperty(ENVIRONMENT);
			if (s != null) {
				session.setEnvironment(s);
			}

			// Determine if CPORT format.
			s = getProjectProperty(CPORT);
			// CPORT output is chosen only for YES or TRUE, in any case; null or any other text
			// gives the regular archive format.
			boolean cport = (s != null && "YES".equalsIgnoreCase(s)) || "TRUE".equalsIgnoreCase(s) ? true : false;

			String projectName = getProjectProperty(PROJECT_NAME);
			String archiveName = getProjectProperty(ARCHIVE_NAME);
			String description = getProjectProperty(DESCRIPTION);
			String location = getProjectProperty(ARCHIVE_LOCATION);

			session.createArchive(projectName, archiveName, description, cport, location);
			rc = PROJECT_SUCCESS;
		} catch (Throwable t) {
			handleException(t);
			throw t;
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (Exception ex) {
				}
			}
		}
		return rc;
	}

	public int deleteArchive() throws Throwable {
		int rc = PROJECT_INCOMPLETE;
		ForecastingSession session = null;
		try {

			session = ForecastingSessionFactory.createForecastingSession(connectionProperties);
			validateSession(session);

			// Use the caller's environment, if set
			String s = getProjectProperty(ENVIRONMENT);
			if (s != null) {
				session.setEnvironment(s);
			}

			String projectName = getProjectProperty(PROJECT_NAME);
			String archiveName = getProjectProperty(ARCHIVE_NAME);
			String location = getProjectProperty(ARCHIVE_LOCATION);

			// A false result from the server is returned as PROJECT_WARNING (200), not as an
			// exception.
			rc = session.deleteArchive(projectName, archiveName, location) ? PROJECT_SUCCESS : PROJECT_WARNING;
		} catch (ForecastingSessionException fse) {

			String msg = fse.getMessage();
			// Partial deletion is recognized by the message text and returned as 201 without
			// touching lastException. Every other session exception goes to handleException, which
			// rethrows it.
			if (msg.contains("Folder not deleted")) { // Some of the contents were deleted, but not the folder.
				rc = FILE_DELETED_BUT_NOT_FOLDER;
			} else {
				handleException(fse);
			}

		} catch (Throwable t) {

			handleException(t);
			throw t;

		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (Exception ex) {
				}
			}
		}

		return rc;
	}

	/**
	 * Builds a new project from the collected properties in a fixed order: data specification and
	 * variables, adjustments, accumulations, aggregations, hierarchy options, validation and save,
	 * then procedure settings, time interval and an optional run. Returns 102 without changes if
	 * the name exists, 202 if USEESMONLYATLEVEL named no by variable, and 0 otherwise. Any
	 * exception sets rc to -1, so the finally block deletes the new project.
	 */
	public int createProject() throws Throwable {
		int rc = PROJECT_INCOMPLETE;
		ForecastingSession session = null;
		ForecastingProject project = null;
		try {
			session = ForecastingSessionFactory.createForecastingSession(connectionProperties);
			validateSession(session);

			// Use the caller's environment, if set
			String s = getProjectProperty(ENVIRONMENT);
			if (s != null) {
				session.setEnvironment(s);
			}

			String projectName = getProjectProperty(PROJECT_NAME);
			ProjectDescription projectDesc = session.getProjectDescription(projectName);
			if (projectDesc != null) {
				rc = DUPLICATE_PROJECT;
			} else {

				//
				// Create the project.
				//
				project = session.createProject(projectName, null);
				// The data specification name is the project name plus the hex clock value, at
				// most 32 characters. With an 11-character hex value and a 25-character name, 32 -
				// 11 - 25 = -4, so the first 21 characters of the name are kept and the result is
				// exactly 32 long.
				String dummyName = Long.toHexString(System.currentTimeMillis());
				if ((32 - dummyName.length() - projectName.length()) < 0) {
					dummyName = projectName.substring(0, 32 - dummyName.length()) + dummyName;
				} else {
					dummyName = projectName + dummyName;
				}
				DataSpecification dataSpec = session.createDataSpecification(getProjectProperty(LIBRARY),
						getProjectProperty(DATASET), dummyName);
				DataSpecificationHierarchyOptions dataSpecHierOptions = dataSpec.getDataSpecificationHierarchyOptions();

				//
				// Create the time ID.
				//
				TimeID tid = dataSpec.createTimeID(getProjectProperty(TIMEID));
				String interval = getProjectProperty(TIMEINTERVAL);
				if (interval != null) {
					// An unknown interval name is rejected here, before any variables are created;
					// setTimeInterval later reapplies the name together with the other time
					// options.
					TimeInterval ti = TimeIntervalFactory.createInstance(interval);
					tid.setTimeInterval(ti);
				}

				//
				// Create the by variables, if any.
				//
				List list = getProjectPropertyAsList(BYS);
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						String var = (String) list.get(i);
						dataSpec.createByVariable(var);
					}
				}

				//
				// Create the dependent variables, if any.
				//
				list = getProjectPropertyAsList(VARS);
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						String var = (String) list.get(i);
						DependentVariable variable = dataSpec.createDependentVariable(var);
						// Upper-case keys let the adjustment and accumulation strings name a
						// variable in any case.
						dependentVars.put(var.toUpperCase(), variable);
						accumulationVars.put(var.toUpperCase(), variable);
					}
				}

				//
				// Create the input variables, if any.
				//
				list = getProjectPropertyAsList(INPUTS);
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						String var = (String) list.get(i);
						InputVariable variable = dataSpec.createInputVariable(var);
						accumulationVars.put(var.toUpperCase(), variable);
					}
				}

				//
				// Create the reporting variables, if any.
				//
				list = getProjectPropertyAsList(REPORTING);
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						String var = (String) list.get(i);
						AuxiliaryVariable variable = dataSpec.createAuxiliaryVariable(var);
						accumulationVars.put(var.toUpperCase(), variable);
					}
				}

				// Adjustments must follow the variable loops because they look up dependentVars.
				// They must also precede accumulations so that adjustment variables receive the
				// accumulation option too.
				setAdjustments(dataSpec);
				setAccumulations();
				// Aggregation walks the same accumulationVars after accumulation and also checks
				// dependent variables against TOTAL and AVERAGE.
				setAggregations();

				//
				// Set whether to use data as hierarchy.
				//
				s = getProjectProperty(HIERARCHY);
				dataSpecHierOptions.setUseDataAsHierarchy(isTrue(s));
				setDisaggregation(dataSpecHierOptions);
				// Besides the direction, this stores RECONCILIATION_ENABLED, which the
				// ReconcileOption setting below reads, so it must run first.
				setReconciliation(dataSpec, dataSpecHierOptions);

				//
				// Validate the data specification.
				//
				dataSpec.validate();

				//
				// Save the data specification.
				//
				project.saveDataSpecification(dataSpec);

				//
				// Set the public access option.
				//
				project.setPublicAccessAllowed(isTrue(getProjectProperty(PUBLIC)));

				//
				// Set the project preferences.
				//
				ProjectPreferences prefs = project.openProjectPreferences();
				ProcedureSettings settings = prefs.getProcedureSettings();

				// Each call below does nothing when its property is unset, so only options the
				// caller supplied change the settings as opened.
				setStringSetting(settings, "MissingOption", SETMISSING);
				setStringSetting(settings, "ZeroMissOption", ZEROMISS);
				setStringSetting(settings, "TrimMissOption", TRIMMISS);
				setIntSetting(settings, "BackOption", BACK, false);
				setDateSetting(settings, "StartOption", START);
				setDateSetting(settings, "EndOption", END);

				setBoolSetting(settings, "UseARIMAXOption", ARIMA);
				setBoolSetting(settings, "UseESMOption", ESM);
				setBoolSetting(settings, "UseUCMOption", UCM);
				setStringSetting(settings, "SelectionListOption", MSL);
				setBoolSetting(settings, "DetectOutliersOption", DETECTOUTLIERS);
				// The true flag lets NO or FALSE disable the test instead of being parsed as a
				// number.
				setFloatSetting(settings, "IntermittencyTestOption", INTERMITTENT, true);
				setFloatSetting(settings, "SeasonalityTestOption", SEASONTEST, true);
				setIntSetting(settings, "HoldoutOption", HOLDOUT, true);
				setIntSetting(settings, "HoldoutPercentOption", HOLDOUTPCT, true);
				setIntSetting(settings, "MinObsTrendOption", MINOBSTREND, false);
				setIntSetting(settings, "MinObsSeasonalOption", MINOBSSEASONAL, false);
				setIntSetting(settings, "MinObsNonMeanOption", MINOBSNONMEAN, false);
				setIntSetting(settings, "MaxNumOutlierOption", MAXNUMOUTLIERS, false);
				setIntSetting(settings, "MaxPctOutlierOption", MAXPCTOUTLIERS, false);
				setFloatSetting(settings, "OutlierCutoffOption", OUTLIERCUTOFF, false);
				setStringSetting(settings, "CriterionOption", CRITERION);

				// A value naming a by variable is rewritten to that variable's lib name before the
				// string setting reads it. Otherwise the setting is skipped and 202 is kept as the
				// return value.
				if (resetEsmOnlyAtLevelProperty(dataSpec)) {
					setStringSetting(settings, "UseEsmOnlyAtLevel", USEESMONLYATLEVEL);
				} else {
					rc = USEESMONLYATLEVEL_NOT_SET;
				}

				setIntSetting(settings, "LeadOption", LEAD, false);
				setFloatSetting(settings, "AlphaOption", ALPHA, false);
				// Inverted: ALLOWNEGATIVE set to YES disables the DoNotAllowNegativeForecast
				// setting.
				setBoolSetting(settings, "DoNotAllowNegativeForecast", ALLOWNEGATIVE, true);
				setBoolSetting(settings, "ReconcileOption", RECONCILIATION_ENABLED);
				setBoolSetting(settings, "CreateIndexFiles", INDEXFILES);

				//
				// Add Transform Settings
				//
				setStringSetting(settings, "TransformTransoptOption", TRANSOPT);
				setStringSetting(settings, "TransformTypeOption", TRANSTYPE);
				setFloatSetting(settings, "TransformBoxcoxOption", TRANSBOXCOX, false);

				//
				// Add the update for Override options.
				//
				setOverrideOptions(settings);

				// Runs after all individual settings, so a holdout enabled by either option above
				// turns the other one on too.
				validateAndUpdateDependentSettings(settings);

				//
				// Set the project description.
				//
				s = getProjectProperty(DESCRIPTION);
				if (s != null) {
					project.setNote(s);
				}

				//
				// Set the intervals after dataSpecification is saved
				//
				setTimeInterval(dataSpec);

				//
				// Save the settings.
				//
				prefs.setProjectProcedureSettings(settings);
				project.saveProjectPreferences(prefs);

				//
				// Run the project if required.
				//
				if (isTrue(getProjectProperty(RUN))) {
					// Same task code that runProject picks for the create method with IMPORTDATA
					// set.
					project.run(110);

					SASLog log = session.getLog();
					if (log.containsErrors()) {
						String filename = writeToTempFile(log.toString());
						String msg = rb.getString("log.containts.errors.fmt.txt");
						msg = MessageFormat.format(msg, filename);
						throw new ForecastStudioBridgeException(msg);
					}
				}

				project.save();
				// Read only after save, so the parameters reflect the saved project.
				storedProcessParams = project.getStoredProcessParameters();
				// Keeps 202 so the caller still learns that the ESM level was not applied.
				if (rc != USEESMONLYATLEVEL_NOT_SET) {
					rc = PROJECT_SUCCESS;
				}
			}

		} catch (Throwable t) {
			// Forces the code that triggers deletion below, even if rc was already 202.
			rc = PROJECT_INCOMPLETE;
			handleException(t);
			throw t;

		} finally {
			//
			// Delete the project in the event of failure
			//
			if (project != null && rc == PROJECT_INCOMPLETE) {
				try {
					// The project is saved and closed, then deleted by system name; any cleanup
					// failure is ignored so the original exception propagates.
					project.save();
					session.closeCurrentProject();
					session.deleteProject(project.getSystemName());
				} catch (Exception ex) {
				}
			}

			if (session != null) {
				try {
					session.close();
				} catch (Exception ex) {
				}
			}
		}

		return rc;

	}

	/**
	 * This methods validates the settings and updates any dependent settings.
	 * 
	 * @param settings
	 *            The settings to be validated
	 */
	private void validateAndUpdateDependentSettings(ProcedureSettings settings) {
		// If only one of the holdout and holdout percent settings is enabled,
		// enable the other one as well.
		ProcedureSetting holdoutSetting = settings.getProcedureSetting("HoldoutOption");
		ProcedureSetting holdoutPctSetting = settings.getProcedureSetting("HoldoutPercentOption");
		if (holdoutSetting.isEnabled()) {
			if (!holdoutPctSetting.isEnabled()) {
				// These messages go to standard output, not to the debug file.
				System.out.println("Enabling holdout_percent_option.");
				holdoutPctSetting.setEnabled(true);
			}
		} else if (holdoutPctSetting.isEnabled()) {
			System.out.println("Enabling holdout_option.");
			holdoutSetting.setEnabled(true);
		}
	}

	/**
	 * Opens the project to confirm it loads without log errors and to capture its stored process
	 * parameters; returns 100 for an unknown name and 0 on success.
	 */
	public int loadProject() throws Throwable {
		int rc = PROJECT_INCOMPLETE;
		ForecastingSession session = null;
		ForecastingProject project = null;
		try {
			session = ForecastingSessionFactory.createForecastingSession(connectionProperties);
			validateSession(session);

			// Use the caller's environment, if set
			String s = getProjectProperty(ENVIRONMENT);
			if (s != null) {
				session.setEnvironment(s);
			}

			String projectName = getProjectProperty(PROJECT_NAME);
			ProjectDescription projectDesc = session.getProjectDescription(projectName);
			if (projectDesc == null) {
				rc = PROJECT_DOES_NOT_EXIST;
			} else {
				// Uses the same open call as runProject for every method except migrate.
				project = session.openForecastingProjectWithOptionalHierarchy(projectName, false);
				SASLog log = session.getLog();
				if (log.containsErrors()) {
					String filename = writeToTempFile(log.toString());
					String msg = rb.getString("log.containts.errors.fmt.txt");
					msg = MessageFormat.format(msg, filename);
					throw new ForecastStudioBridgeException(msg);
				}
				storedProcessParams = project.getStoredProcessParameters();
				rc = PROJECT_SUCCESS;
			}

		} catch (Throwable t) {
			handleException(t);
			throw t;
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (Exception ex) {
				}
			}
		}

		return rc;
	}

	/**
	 * Maps RUNMETHOD to a task code, opens the project, applies the retain-choose preference, runs
	 * the task, then checks the log and the final stage. Returns 100 for an unknown project, 200
	 * when the run stops at stage 6 or 7, and 0 when it reaches the expected final stage.
	 */
	public int runProject() throws Throwable {
		int rc = PROJECT_INCOMPLETE;
		ForecastingSession session = null;
		ForecastingProject project = null;
		try {

			int method = 0;
			boolean useCurrent = false;

			boolean importData = isTrue(getProjectProperty(IMPORTDATA));
			boolean retainchoose = isTrue(getProjectProperty(RETAINCHOOSE));

			// The method is checked before any session opens, so a missing or bad value fails
			// without contacting the server.
			String runmethod = getProjectProperty(RUNMETHOD);
			if (runmethod == null) {
				String msg = rb.getString("invalid.run.method.fmt.txt");
				msg = MessageFormat.format(msg, runmethod);
				throw new ForecastStudioBridgeException(msg);
			}

			// Matching ignores case. For the six methods from create to forecast, IMPORTDATA adds
			// 10 to the plain code: "Select" with IMPORTDATA=YES gives 113, and without it 103.
			runmethod = runmethod.toLowerCase();
			if (runmethod.equals("create")) {
				if (importData) {
					method = 110;
				} else {
					method = 100;
				}
			} else if (runmethod.equals("destructive-diagnose")) {
				if (importData) {
					method = 111;
				} else {
					method = 101;
				}
			} else if (runmethod.equals("diagnose")) {
				if (importData) {
					method = 112;
				} else {
					method = 102;
				}
			} else if (runmethod.equals("select")) {
				if (importData) {
					method = 113;
				} else {
					method = 103;
				}
			} else if (runmethod.equals("fit")) {
				if (importData) {
					method = 114;
				} else {
					method = 104;
				}
			} else if (runmethod.equals("forecast")) {
				if (importData) {
					method = 116;
				} else {
					method = 106;
				}
			} else if (runmethod.equals("reconcile")) {
				// reconcile and overrides take the same code whatever IMPORTDATA says.
				method = 121;
			} else if (runmethod.equals("overrides")) {
				method = 124;
			} else if (runmethod.equals("current") || runmethod.equals("migrate")) {
				// For current and migrate, the code is asked from the project after it opens.
				useCurrent = true;
			} else {
				String msg = rb.getString("invalid.run.method.fmt.txt");
				msg = MessageFormat.format(msg, runmethod);
				throw new ForecastStudioBridgeException(msg);
			}

			session = ForecastingSessionFactory.createForecastingSession(connectionProperties);
			validateSession(session);

			// Use the caller's environment, if set
			String env = getProjectProperty(ENVIRONMENT);
			if (env != null) {
				session.setEnvironment(env);
			}

			String projectName = getProjectProperty(PROJECT_NAME);
			ProjectDescription projectDesc = session.getProjectDescription(projectName);
			if (projectDesc == null) {
				rc = PROJECT_DOES_NOT_EXIST;
			} else {
				try {
					// migrate opens with the second argument true; every other method uses the
					// optional-hierarchy open.
					if (runmethod.equals("migrate")) {
						project = session.openForecastingProject(projectName, true);
					} else {
						project = session.openForecastingProjectWithOptionalHierarchy(projectName, false);
					}
				} catch (Exception ex) {
					Throwable root = getRootCause(ex);
					if (root instanceof ForecastingProjectException) {
						ForecastingProjectException fpe = (ForecastingProjectException) root;
						// Only current and migrate recover, and only when the root cause is a
						// ForecastingProjectException with code 312: they run the project code and
						// open the project again. Any other open failure propagates.
						if (useCurrent && fpe.getCode() == 312) {
							// Run the project code, then open the project again
							session.runProjectCode(projectName);
							project = session.openForecastingProjectWithOptionalHierarchy(projectName, false);
						} else {
							throw ex;
						}
					} else {
						throw ex;
					}
				}

				if (useCurrent) {
					// importData is passed so the project picks either the import form or the
					// plain form of its next task.
					method = project.getTaskToRunAtCurrentStage(importData);
				}

				//
				// Set the retain choose option.
				//
				ProjectPreferences projectPreferences = project.openProjectPreferences();
				ProcedureSettings settings = projectPreferences.getProcedureSettings();
				ProcedureSetting retainChooseOption = settings.getProcedureSetting("UseRETAINCHOOSEOption");
				// Saved before the run, so the task sees the chosen preference.
				retainChooseOption.setEnabled(retainchoose);
				project.saveProjectPreferences(projectPreferences);
				if (!retainchoose) {
					// CHOOSE entries are removed only for the two select codes, including when
					// current resolved to one of them.
					if (method == 103 || method == 113) {
						project.removeCHOOSEFromMSLs();
					}
				}

				project.run(method);
				SASLog log = session.getLog();
				// The log text is appended to the debug file before errors are checked.
				debug(log.getLogText());
				log = session.getLog();
				if (log.containsErrors()) {
					String filename = writeToTempFile(log.toString());
					String msg = rb.getString("log.containts.errors.fmt.txt");
					msg = MessageFormat.format(msg, filename);
					throw new ForecastStudioBridgeException(msg);
				}

				//
				// Determine whether the project completed successfully or was left
				// on a warning condition.
				//
				int stage = project.getStage();
				// Stages 6 and 7 count as warnings, each adding a bundle message to
				// warningMessage; any other mismatch throws with the actual and expected stage.
				if (stage != project.getExpectedFinalStage()) {
					if (stage == 6) {
						String msg = rb.getString("override.conflict.present.txt");
						handleWarning(msg);
						rc = PROJECT_WARNING;
					} else if (stage == 7) {
						String msg = rb.getString("recon.failure.present.txt");
						handleWarning(msg);
						rc = PROJECT_WARNING;
					} else {
						String msg = rb.getString("invalid.stage.fmt.txt");
						String[] args = { Integer.toString(stage),
								Integer.toString(project.getExpectedFinalStage()) };
						msg = MessageFormat.format(msg, (Object[]) args);
						throw new ForecastStudioBridgeException(msg);
					}
				}

				storedProcessParams = project.getStoredProcessParameters();
				if (rc != PROJECT_WARNING) {
					rc = PROJECT_SUCCESS;
				}
			}

		} catch (Throwable t) {
			handleException(t);
			throw t;
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (Exception ex) {
				}
			}
		}

		return rc;
	}

	public int deleteProject() throws Throwable {
		int rc = PROJECT_INCOMPLETE;
		ForecastingSession session = null;
		try {
			session = ForecastingSessionFactory.createForecastingSession(connectionProperties);
			validateSession(session);

			// Use the caller's environment, if set
			String s = getProjectProperty(ENVIRONMENT);
			if (s != null) {
				session.setEnvironment(s);
			}

			String projectName = getProjectProperty(PROJECT_NAME);
			ProjectDescription projectDesc = session.getProjectDescription(projectName);
			if (projectDesc == null) {
				rc = PROJECT_DOES_NOT_EXIST;
			} else {
				// Archives are deleted unless DELETE_ARCHIVES is NO or FALSE; when it is unset,
				// !isFalse(null) is true, so archives are deleted too.
				session.deleteProject(projectName, true, !isFalse(getProjectProperty(DELETE_ARCHIVES)));
				rc = PROJECT_SUCCESS;
			}

		} catch (Throwable t) {
			handleException(t);
			throw t;
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (Exception ex) {
				}
			}
		}
		return rc;
	}

	public int renameProject() throws Throwable {
		int rc = PROJECT_INCOMPLETE;
		ForecastingSession session = null;
		try {
			session = ForecastingSessionFactory.createForecastingSession(connectionProperties);
			validateSession(session);

			// Use the caller's environment, if set
			String s = getProjectProperty(ENVIRONMENT);
			if (s != null) {
				session.setEnvironment(s);
			}

			String projectName = getProjectProperty(PROJECT_NAME);
			String newName = getProjectProperty(NEW_NAME);

			session.renameProject(projectName, newName); // will throw exception if fail

			rc = PROJECT_SUCCESS;

		} catch (ForecastingSessionException fse) {
			// Three server codes become return codes instead of exceptions: 310 gives 102, 311
			// gives 103 and 316 gives 100. In these cases lastException is not changed.
			switch (fse.getCode()) {
			case 310:
				rc = DUPLICATE_PROJECT;
				break;
			case 311:
				rc = INVALID_PROJECT_NAME;
				break;
			case 316:
				rc = PROJECT_DOES_NOT_EXIST;
				break;
			default:
				handleException(fse);
				throw fse;
			}
		} catch (Throwable t) {
			handleException(t);
			throw t;
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (Exception ex) {
				}
			}
		}

		return rc;
	}

	/**
	 * Returns the server's list for the chosen environment. Exceptions are recorded and rethrown,
	 * and anything other than a session exception also writes a debug line.
	 */
	public String[] getUnregisteredProjects() throws Throwable {
		String[] projnames = null;
		ForecastingSession session = null;
		try {
			session = ForecastingSessionFactory.createForecastingSession(connectionProperties);
			validateSession(session);

			// Use the caller's environment, if set
			String s = getProjectProperty(ENVIRONMENT);
			if (s != null) {
				session.setEnvironment(s);
			}

			projnames = session.getUnregisteredProjects();
			int rc = PROJECT_SUCCESS;

		} catch (ForecastingSessionException fse) {
			handleException(fse);
			throw fse;
		} catch (Throwable t) {
			debug("getUnregisteredProjects exception:\n" + t, true);
			handleException(t);
			throw t;
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (Exception ex) {
				}
			}
		}

		return projnames;
	}

	public int unregisterEnvironment() throws Throwable {
		int rc = ENVIRONMENT_OPERATION_FAILED;
		ForecastingSession session = null;
		try {
			session = ForecastingSessionFactory.createForecastingSession(connectionProperties);
			validateSession(session);

			String name = getProjectProperty(ENVIRONMENT);
			session.unregisterEnvironment(name);
			rc = ENVIRONMENT_SUCCESS;

		} catch (Throwable t) {
			handleException(t);
			throw t;
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (Exception ex) {
				}
			}
		}
		return rc;
	}

	/**
	 * Unregisters an existing project with the second argument true; an unknown name returns 100
	 * and makes no server call.
	 */
	public int unregisterProject() throws Throwable {
		int rc = PROJECT_INCOMPLETE;
		ForecastingSession session = null;
		try {
			session = ForecastingSessionFactory.createForecastingSession(connectionProperties);
			validateSession(session);
			String projectName = getProjectProperty(PROJECT_NAME);

			// Use the caller's environment, if set
			String s = getProjectProperty(ENVIRONMENT);
			if (s != null) {
				session.setEnvironment(s);
			}

			ProjectDescription projectDesc = session.getProjectDescription(projectName);
			if (projectDesc == null) {
				rc = PROJECT_DOES_NOT_EXIST;
			} else {
				session.unregisterProject(projectName, true);
				rc = PROJECT_SUCCESS;
			}

		} catch (Throwable t) {
			handleException(t);
			throw t;
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (Exception ex) {
				}
			}
		}
		return rc;
	}

	/**
	 * Unlike the other project operations, it doesn't look the name up first; any problem comes
	 * back from the server as an exception.
	 */
	public int registerProject() throws Throwable {
		int rc = PROJECT_INCOMPLETE;
		ForecastingSession session = null;
		try {
			session = ForecastingSessionFactory.createForecastingSession(connectionProperties);
			validateSession(session);

			// Use the caller's environment, if set
			String s = getProjectProperty(ENVIRONMENT);
			if (s != null) {
				session.setEnvironment(s);
			}

			String projectName = getProjectProperty(PROJECT_NAME);
			session.registerProject(projectName);
			rc = PROJECT_SUCCESS;

		} catch (Throwable t) {
			handleException(t);
			throw t;
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (Exception ex) {
				}
			}
		}

		return rc;
	}

	/*
	 * Returns a message describing the last exception thrown by the ForecastStudioBridge.
	 */
	public String getLastException() {
		// Returns an empty string when nothing has failed. A ForecastStudioBridgeException
		// supplies its own message. Otherwise the root cause picks a bundle message, then an
		// UnknownHostException among the causes is tried. The last fallback is the general message
		// with the top message, or the root's message when the top one is blank.
		String s = "";

		if (lastException != null) {
			if (lastException instanceof ForecastStudioBridgeException) {
				s = lastException.getMessage();
			} else {
				Throwable root = getRootCause(lastException);
				// null marks that no specific message has been chosen yet; both checks below test
				// for it.
				s = null;
				if (root instanceof ConnectException) {
					String msg = rb.getString("unable.to.connect.fmt.txt");
					String[] args = { (String) connectionProperties.get("com.ralnoro.analytics.forecasting.server.host") };
					s = MessageFormat.format(msg, (Object[]) args);
				} else if (root instanceof ForecastingVersionException) {
					ForecastingVersionException fve = (ForecastingVersionException) root;
					String msg = rb.getString("invalid.version.fmt.txt");
					String[] args = { fve.getComponent(), fve.getExpectedVersion() };
					s = MessageFormat.format(msg, (Object[]) args);
				} else if (root instanceof CredentialLoginServiceException) {
					String msg = rb.getString("invalid.credentials.fmt.txt");
					String[] args = { (String) connectionProperties.get("com.ralnoro.analytics.forecasting.server.host") };
					s = MessageFormat.format(msg, (Object[]) args);
				} else if (root instanceof AuthorizationException) {
					// Without a user id, report that anonymous access is not enabled.
					String user = (String) connectionProperties.get("com.ralnoro.analytics.forecasting.server.userid");
					// With a user id set, this branch leaves s null, so the host check and the
					// general message decide.
					if (user == null || user.trim().length() == 0) {
						String msg = rb.getString("anonymous.not.enabled.fmt.txt");
						String[] args = {
								(String) connectionProperties.get("com.ralnoro.analytics.forecasting.server.host") };
						s = MessageFormat.format(msg, (Object[]) args);
					}
				}
				// if root cause is not one of the above and an UnknownHostException is
				// in the cause chain, then there is an unresolved host
				if (s == null) {
					// search skips lastException itself and tests only its causes.
					UnknownHostException uhe = (UnknownHostException) search(lastException, UnknownHostException.class);
					if (uhe != null) {
						String msg = rb.getString("unknown.host.fmt.txt");
						String[] args = { uhe.getMessage() };
						s = MessageFormat.format(msg, (Object[]) args);
					}
				}

				if (s == null) {
					String msg = lastException.getMessage();
					if (msg == null || msg.trim().length() == 0) {
						msg = root.getMessage();
					}
					s = MessageFormat.format(rb.getString("general.error.fmt.txt"), msg);
				}
			}
		}
		return s;
	}

	public String getWarningMessage() {
		return warningMessage;
	}

	//
	// The following routines are designed to serve as utility routines.
	//

	/*
	 * Validates a ForecastingSession against this ForecastStudioBridge
	 */
	protected void validateSession(ForecastingSession session) throws Throwable {

		// Setting the em.version.check system property to false, in any case, skips the check
		// entirely.
		if ("false".equalsIgnoreCase(System.getProperty("em.version.check"))) {
			return;
		}

		String sessionVersion = session.getServerVersion();
		String myVersion = Version.getVersion();
		// Client and server version strings must match exactly; a null client version skips the
		// check.
		if (myVersion != null && !myVersion.equals(sessionVersion)) {
			String msg = rb.getString("invalid.server.version.fmt.txt");
			// {0}: client version
			// {1}: connection host
			// {2}: server version
			String[] args = { myVersion, (String) connectionProperties.get("com.ralnoro.analytics.forecasting.server.host"),
					sessionVersion };
			msg = MessageFormat.format(msg, (Object[]) args);

			// A plain Exception, so getLastException reports it through the root-cause checks or
			// the general message.
			throw new Exception(msg);
		}
	}

	/**
	 * Returns the stored process parameters for the last project created, loaded or run by the FS bridge.
	 * 
	 * @return stored process parameters
	 */
	protected Map<String, String> getStoredProcessParameters() {
		return storedProcessParams;
	}

	protected ProjectDescription[] getProjectDescriptions() throws Throwable {
		ForecastingSession session = null;
		ProjectDescription[] pd;
		// These debug lines are written on every call, because enabled is passed as true.
		debug("getProjectDescriptions starting", true);
		try {
			session = ForecastingSessionFactory.createForecastingSession(connectionProperties);
			validateSession(session);
			debug("getProjectDescriptions setting environment", true);

			// Use the caller's environment, if set
			String s = getProjectProperty(ENVIRONMENT);
			if (s != null) {
				session.setEnvironment(s);
			}
			debug("getProjectDescriptions getting project descriptions", true);
			pd = session.getProjectDescriptions();

		} catch (Throwable t) {
			debug("getProjectDescriptions exception:\n" + t, true);
			handleException(t);
			throw t;
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (Exception ex) {
				}
			}
		}

		return pd;
	}

	/**
	 * Used by envexists. It opens its own session and doesn't apply ENVIRONMENT.
	 */
	protected EnvironmentDescription[] getEnvironmentDescriptions() throws Throwable {
		ForecastingSession session = null;
		EnvironmentDescription[] ed;
		try {
			session = ForecastingSessionFactory.createForecastingSession(connectionProperties);
			validateSession(session);

			ed = session.getEnvironmentDescriptions();
		} catch (Throwable t) {
			handleException(t);
			throw t;
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (Exception ex) {
				}
			}
		}

		return ed;
	}

	/**
	 * Parses groups of the form DEP(a b) / operation=(PRE, POST). Each name before ( must be a
	 * dependent variable, and the names inside become adjustment variables linked to it and added
	 * to accumulationVars. A / clause sets both operations on the group just before it; one placed
	 * before any group is checked but applies to nothing. Any other word throws.
	 */
	protected void setAdjustments(DataSpecification dataSpec) throws Exception {
		String s = getProjectProperty(ADJUSTMENT);
		if (s != null) {
			List<String> words = parse(s, "invalid.adjustment.parens.fmt.txt");
			List<AdjustmentVariable> lastAdjustments = null;
			int len = words.size();
			for (int i = 0; i < len; i++) {
				String word = words.get(i);
				// A word followed by ( starts a group; parse guarantees a matching ), so the inner
				// loop ends.
				if (((i + 1) < len) && words.get(i + 1).equals("(")) {
					//
					// We have a dependent variable.
					//
					i++;
					DependentVariable depVar = (DependentVariable) dependentVars.get(word.toUpperCase());
					if (depVar == null) {
						String msg = rb.getString("invalid.adjustment.dependent.variable.fmt.txt");
						msg = MessageFormat.format(msg, s);
						throw new ForecastStudioBridgeException(msg);
					}
					lastAdjustments = new ArrayList<AdjustmentVariable>();
					while (true) {
						i++;
						if (!words.get(i).equals(")")) {
							String var = words.get(i);
							AdjustmentVariable adVar = dataSpec.createAdjustmentVariable(var);
							accumulationVars.put(var.toUpperCase(), adVar);
							adVar.setNote(var);
							lastAdjustments.add(adVar);
							depVar.addAdjustmentVariable(adVar);
						} else {
							break;
						}
					}
				} else if (word.equals("/")) {
					//
					// operation = (PRE_OP, POST_OP)
					//
					if (((i + 7) < len) && words.get(i + 1).equalsIgnoreCase("operation") && words.get(i + 2).equals("=")
							&& words.get(i + 3).equals("(") && words.get(i + 5).equals(",") && words.get(i + 7).equals(")")) {
						// The tokens after / must be operation, =, (, PRE, comma, POST and ) at
						// offsets 1 to 7. For "/ operation=(ADD, MAX)", offset 4 is ADD (52) and
						// offset 6 is MAX (57).
						Integer preOperation = adjustmentTypeMap.get(words.get(i + 4).toUpperCase());
						if (preOperation == null) {
							String msg = rb.getString("invalid.adjustment.operation.fmt.txt");
							String[] args = { words.get(i + 4) };
							msg = MessageFormat.format(msg, (Object[]) args);
							throw new ForecastStudioBridgeException(msg);
						}

						Integer postOperation = adjustmentTypeMap.get(words.get(i + 6).toUpperCase());
						if (postOperation == null) {
							String msg = rb.getString("invalid.adjustment.operation.fmt.txt");
							String[] args = { words.get(i + 6) };
							msg = MessageFormat.format(msg, (Object[]) args);
							throw new ForecastStudioBridgeException(msg);
						}

						if (lastAdjustments != null) {
							for (int j = 0; j < lastAdjustments.size(); j++) {
								AdjustmentVariable adVar = lastAdjustments.get(j);
								adVar.setPreOperation(preOperation);
								adVar.setPostOperation(postOperation);
							}
						}

						// Skips the seven tokens of the clause; the loop's own increment then
						// moves past the closing ).
						i += 7;
					} else {
						String msg = rb.getString("invalid.adjustment.option.fmt.txt");
						msg = MessageFormat.format(msg, s);
						throw new ForecastStudioBridgeException(msg);
					}
				} else {
					String msg = rb.getString("invalid.adjustment.option.fmt.txt");
					msg = MessageFormat.format(msg, s);
					throw new ForecastStudioBridgeException(msg);
				}
			}
		}
	}

	protected void setAccumulations() throws Exception {
		String s = getProjectProperty(ACCUMULATION);
		// false selects accumulation; AGGREGATION goes through the same parser with true.
		setAccumulationsOrAggregations(s, false);
	}

	protected void setAggregations() throws Exception {
		String s = getProjectProperty(AGGREGATION);
		setAccumulationsOrAggregations(s, true);
	}

	/**
	 * Sets the accumulation or aggregation type of dependent and input variables.
	 * 
	 * @param s
	 *            the ForecastStudio macro string that describes how to accumulate or
	 *            aggregate variables
	 * @param agg
	 *            true for aggregation; false for accumulation
	 */
	protected void setAccumulationsOrAggregations(String s, boolean agg) throws Exception {
		// The first bare word becomes the default for every variable not named in a group, and
		// later bare words are ignored. For "AVG(sales) TOTAL", sales gets 102 and every other
		// entry in accumulationVars gets 101. Without a default, unnamed variables keep their
		// current option.
		if (s != null) {
			String defaultOption = null;
			Map<String, String> accByVar = new HashMap<String, String>();
			String rbkey = "accumulation";
			if (agg) {
				rbkey = "aggregation";
			}
			List<String> words = parse(s, "invalid." + rbkey + ".parens.fmt.txt");
			int len = words.size();
			for (int i = 0; i < len; i++) {
				String word = words.get(i);
				if (((i + 1) < len) && words.get(i + 1).equals("(")) {
					//
					// option(v1 v2 ...)
					//
					i++;
					while (true) {
						i++;
						if (!words.get(i).equals(")")) {
							String var = words.get(i);
							// Only variables already registered by createProject or setAdjustments
							// may be named; any other name throws.
							if (accumulationVars.get(var.toUpperCase()) != null) {
								accByVar.put(var.toUpperCase(), word);
							} else {
								String msg = rb.getString("invalid." + rbkey + ".variable.fmt.txt");
								msg = MessageFormat.format(msg, s);
								throw new ForecastStudioBridgeException(msg);
							}
						} else {
							break;
						}
					}
				} else if (word.equals("(")) {
					//
					// Skip a parenthesized group that has no option name.
					//
					while (true) {
						i++;
						if (words.get(i).equals(")")) {
							break;
						}
					}
				} else if (defaultOption == null) {
					defaultOption = word;
				}
			}

			//
			// Look up the numeric constant for the default option.
			//
			Integer defaultType = null;
			if (defaultOption != null) {
				// The default word is checked before anything is applied, so an unknown default
				// leaves every variable unchanged.
				defaultType = accumulationTypeMap.get(defaultOption.toUpperCase());
				if (defaultType == null) {
					String msg = rb.getString("invalid." + rbkey + ".option.fmt.txt");
					msg = MessageFormat.format(msg, s);
					throw new ForecastStudioBridgeException(msg);
				}
			}

			//
			// Apply the option to the appropriate variables.
			//
			Iterator iter = accumulationVars.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				DataVariable dv = (DataVariable) entry.getValue();
				DataVariablePreparationOptions prep = dv.getDataVariablePreparationOptions();
				String option = accByVar.get(entry.getKey());
				if (option != null) {
					// Group words are looked up only here, so an unknown one throws after entries
					// visited earlier in HashMap order may already have been updated.
					Integer type = accumulationTypeMap.get(option.toUpperCase());
					if (type == null) {
						String msg = rb.getString("invalid." + rbkey + ".option.fmt.txt");
						String[] args = { defaultOption, s };
						msg = MessageFormat.format(msg, (Object[]) args);
						throw new ForecastStudioBridgeException(msg);
					}
					if (agg) {
						validateDepAgg((String) entry.getKey(), option, type);
						prep.setAggregationOption(type.intValue());
					} else {
						prep.setAccumulationOption(type.intValue());
					}
				} else if (defaultType != null) {
					if (agg) {
						validateDepAgg((String) entry.getKey(), defaultOption, defaultType);
						prep.setAggregationOption(defaultType.intValue());
					} else {
						prep.setAccumulationOption(defaultType.intValue());
					}
				}
				// Written back for every entry, including ones this call left unchanged.
				dv.setDataVariablePreparationOptions(prep);
			}

		}
	}

	/**
	 * Parses a ForecastStudio-syntax string. The string is tokenized and the list of tokens is returned.
	 * 
	 * @param s
	 *            string to be parsed
	 * @param parenRbKey
	 *            record into the resource bundle to be used in parenthesis exceptions
	 * @return a list of words, including parentheses and equal symbols.
	 */
	protected List<String> parse(String s, String parenRbKey) throws Exception {
		// Splits on ( ) space = / and comma, keeping each delimiter except space as its own token:
		// "a(b c)" gives a, (, b, c, ). Parentheses must be balanced and not nested. A ( inside a
		// group, a stray ) or a group still open at the end each throw with the whole string in
		// the message.
		boolean insideParen = false;
		StringTokenizer st = new StringTokenizer(s, "() =/,", true);
		List<String> words = new ArrayList<String>();
		while (st.hasMoreTokens()) {
			String word = st.nextToken().trim();
			if (word.length() == 0) {
				// Spaces come back as tokens and trim to empty, so they are dropped here.
				continue;
			}

			if (word.equals("(")) {
				if (insideParen) {
					String msg = rb.getString(parenRbKey);
					msg = MessageFormat.format(msg, s);
					throw new ForecastStudioBridgeException(msg);
				}
				insideParen = true;
			} else if (word.equals(")")) {
				if (!insideParen) {
					String msg = rb.getString(parenRbKey);
					msg = MessageFormat.format(msg, s);
					throw new ForecastStudioBridgeException(msg);
				}
				insideParen = false;
			}
			words.add(word);
		}
		if (insideParen) {
			String msg = rb.getString(parenRbKey);
			msg = MessageFormat.format(msg, s);
			throw new ForecastStudioBridgeException(msg);
		}
		return words;
	}

	/**
	 * PROPORTIONS gives allocation order 1, and EVENSPLIT or EQUALSPLIT gives 2; an unknown word
	 * throws.
	 */
	protected void setDisaggregation(DataSpecificationHierarchyOptions options) throws Exception {
		String s = getProjectProperty(DISAGGREGATION);
		if (s != null) {
			Integer type = disaggTypeMap.get(s.toUpperCase());
			if (type == null) {
				String msg = rb.getString("invalid.disaggregation.option.fmt.txt");
				msg = MessageFormat.format(msg, s);
				throw new ForecastStudioBridgeException(msg);
			}
			options.setAllocationOrder(type.intValue());
		}
	}

	/**
	 * Turns IGNORE/FORCE and NONE/COMPLY into 0 or 1 and stores that digit back in the property.
	 * After this call the property holds the digit instead of the caller's word.
	 */
	protected void setOverrideOptions(ProcedureSettings settings) throws Exception {
		String s = getProjectProperty(OVERRIDE_CONFLICTS);
		Integer type;
		if (s != null) {
			type = overrideConflictTypeMap.get(s.toUpperCase());
			if (type == null) {
				String msg = rb.getString("invalid.override.conflict.option.fmt.txt");
				msg = MessageFormat.format(msg, s);
				throw new ForecastStudioBridgeException(msg);
			}
			setProjectProperty(OVERRIDE_CONFLICTS, type.toString());
			setIntSetting(settings, "ForceOverrideConflictResolution", OVERRIDE_CONFLICTS, false);
		}

		s = getProjectProperty(OVERRIDE_RECONDIR);
		if (s != null) {
			type = overrideReconTypeMap.get(s.toUpperCase());
			if (type == null) {
				String msg = rb.getString("invalid.override.reconciliation.option.fmt.txt");
				msg = MessageFormat.format(msg, s);
				throw new ForecastStudioBridgeException(msg);
			}
			setProjectProperty(OVERRIDE_RECONDIR, type.toString());
			setIntSetting(settings, "RestrictOverrideReconcileDirection", OVERRIDE_RECONDIR, false);
		}
	}

	/**
	 * Sets the reconciliation direction in the options based on the ForecastStudio syntax in project properties for
	 * RECONCILIATION.
	 * 
	 * @param dataSpec
	 *            data specification for the current project
	 * @param options
	 *            the hierarchy options to be updated
	 */
	protected void setReconciliation(DataSpecification dataSpec, DataSpecificationHierarchyOptions options)
			throws Exception {
		// RECONCILIATION=(BOTTOMUP TOPDOWN MIDDLEOUT(region) NONE)
		String s = getProjectProperty(RECONCILIATION);
		if (s != null) {
			boolean enabled = true;
			List<String> words = parse(s, "invalid.reconciliation.parens.fmt.txt");
			// An empty value leaves the direction unchanged and reconciliation enabled.
			if (words.size() > 0) {
				String option = words.get(0);
				// Only the first word sets the direction; for any value other than middle-out,
				// later words are ignored.
				Integer type = recdirTypeMap.get(option.toUpperCase());
				if (type == null) {
					String msg = rb.getString("invalid.reconciliation.option.fmt.txt");
					msg = MessageFormat.format(msg, option);
					throw new ForecastStudioBridgeException(msg);
				}
				options.setReconciliationDirection(type.intValue());
				if (type.intValue() == 103) {
					// Middle-out needs exactly MIDDLEOUT ( var ), four tokens, and var must match
					// a by variable name exactly, case included.
					if (words.size() == 4 && words.get(1).equals("(") && words.get(3).equals(")")) {
						String byvar = words.get(2);
						if (!isByVar(byvar)) {
							String msg = rb.getString("invalid.reconciliation.middleout.variable.option.fmt.txt");
							msg = MessageFormat.format(msg, byvar);
							throw new ForecastStudioBridgeException(msg);
						}
						options.setMiddleOutReconciliationLevel(
								(ByVariable) dataSpec.getDataVariableBySystemName(byvar));
					} else {
						String msg = rb.getString("invalid.reconciliation.middleout.option.fmt.txt");
						msg = MessageFormat.format(msg, s);
						throw new ForecastStudioBridgeException(msg);
					}
				} else if (type.intValue() == 100) {
					enabled = false;
				}
			}
			// Stored as "true" or "false", which isTrue reads when ReconcileOption is set.
			setProjectProperty(RECONCILIATION_ENABLED, Boolean.valueOf(enabled).toString());
		}
	}

	/**
	 * Variables not listed as dependent accept any aggregation code.
	 */
	protected void validateDepAgg(String var, String typeName, Integer type) throws Exception {
		if (isDependentVar(var)) {
			// only total or average aggregation is allowed on dependent variables
			int n = type.intValue();
			if (n != 102 && n != 101) {
				String msg = rb.getString("invalid.aggregation.dependent.option.fmt.txt");
				String[] args = { typeName, var };
				msg = MessageFormat.format(msg, (Object[]) args);
				throw new ForecastStudioBridgeException(msg);
			}
		}
	}

	/**
	 * The match ignores case, against names as passed to setDependentVariable, trimmed. Without
	 * dependent variables nothing matches.
	 */
	protected boolean isDependentVar(String var) {
		List list = getProjectPropertyAsList(VARS);
		if (list != null) {
			for (Object o : list) {
				if (((String) o).equalsIgnoreCase(var)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Exact, case-sensitive match against the trimmed names given to setByVariable.
	 */
	protected boolean isByVar(String var) {
		List list = getProjectPropertyAsList(BYS);
		return list.contains(var);
	}

	/**
	 * Sets the following time options: TIMEINTERVAL, TIMEFORMAT, WEEKENDDAYS, TIMESHIFT, MULTIPLIER, SEASONALCYCLE
	 * 
	 * @param dataSpec
	 *            the data specification of the current project
	 */
	protected void setTimeInterval(DataSpecification dataSpec) throws Exception {
		// Applies the interval name, multiplier, shift, weekend days, format and seasonality to
		// the time ID's interval, validates it and sets it back. A non-numeric multiplier, shift
		// or cycle throws the number message. An IntervalParsingException with code 3 gets the
		// time-shift message, and any other code gets the interval message.
		TimeInterval ti = dataSpec.getTimeID().getTimeInterval();
		try {
			String s = getProjectProperty(TIMEINTERVAL);
			if (s != null) {
				ti.setBaseIntervalName(s);
			}

			s = getProjectProperty(MULTIPLIER);
			if (s != null) {
				// Non-numeric text throws here, before the remaining parts are applied.
				ti.setMultiplier(toInteger(MULTIPLIER, s));
			}

			s = getProjectProperty(TIMESHIFT);
			if (s != null) {
				ti.setShift(toInteger(TIMESHIFT, s));
			}

			s = getProjectProperty(WEEKENDDAYS);
			if (s != null) {
				ti.setWeekendDays(s);
			}

			s = getProjectProperty(TIMEFORMAT);
			if (s != null) {
				SASFormat checkFormat = null;
				try {
					checkFormat = SASFormat.getInstance(s);
				} catch (Throwable t) {
					// An invalid format leaves checkFormat null and is reported below.
				}
				if (checkFormat == null) {
					String msg = rb.getString("invalid.time.format.fmt.txt");
					msg = MessageFormat.format(msg, s);
					throw new ForecastStudioBridgeException(msg);
				}
				dataSpec.getTimeID().setFormat(s);
			}

			s = getProjectProperty(SEASONALCYCLE);
			if (s != null) {
				dataSpec.getTimeID().setSeasonality(toInteger(SEASONALCYCLE, s));
			} else {
				// Without an explicit seasonal cycle, use the seasonality of the time interval.
				dataSpec.getTimeID().setSeasonality(((TimeIntervalRmi) ti).getIntervalEnum().seasonality());
			}

			// Validation runs only once every part has been set.
			ti.validate();
			dataSpec.getTimeID().setTimeInterval(ti);
		} catch (IntervalParsingException ex) {
			String msg = null;
			if (ex.getCode() == 3) {
				msg = rb.getString("invalid.time.shift.fmt.txt");
			} else {
				msg = rb.getString("invalid.time.interval.fmt.txt");
			}
			String[] args = { ex.getMessage() };
			msg = MessageFormat.format(msg, (Object[]) args);
			throw new ForecastStudioBridgeException(msg);
		}
	}

	/**
	 * Returns true when USEESMONLYATLEVEL is unset, or when it names a by variable, ignoring case;
	 * in that case the property is replaced by the variable's lib name. Any other value, such as
	 * ALL when no by variable is named ALL, returns false and leaves the property as it was.
	 */
	private boolean resetEsmOnlyAtLevelProperty(DataSpecification dataspec) {
		String value = getProjectProperty(USEESMONLYATLEVEL);
		if (value == null) {
			return true;
		}

		// at this point, the value string will be either the name of a by variable,
		// or 'none', 'all', or some other value that is irrelevant
		// we want to reset the value to be the libname, if it is a by var, or no change
		// otherwise

		if (dataspec == null) {
			throw new NullPointerException("Null argument passed to setUseEsmOnlyAtLevel");
		}

		ByVariable[] bvs = dataspec.getByVariables();
		boolean rc = false;
		String libname = null;
		for (ByVariable bv : bvs) {
			String name = bv.getSystemName();
			if (value.equalsIgnoreCase(name)) {
				libname = bv.getLibName();
				setProjectProperty(USEESMONLYATLEVEL, libname);
				rc = true;
				break;
			}
		}

		return rc;
	}

	/**
	 * When the setting lists allowed strings, the input must match one of them ignoring case, and
	 * the listed spelling is stored: "yes" against a list holding "Yes" stores "Yes". Settings
	 * without that constraint take the trimmed text. Both paths enable the setting.
	 */
	protected void setStringSetting(ProcedureSettings settings, String settingKey, String projectKey) throws Exception {
		String s = getProjectProperty(projectKey);
		if (s != null) {
			ProcedureSetting ps = settings.getProcedureSetting(settingKey);
			if (ps == null) {
				String msg = rb.getString("unknown.project.setting.fmt.txt");
				msg = MessageFormat.format(msg, settingKey);
				throw new ForecastStudioBridgeException(msg);
			}

			SettingConstraint c = ps.getConstraint();
			if (c instanceof StringSettingConstraint) {
				List list = ((StringSettingConstraint) c).getValues();
				String found = null;
				for (int i = 0; i < list.size(); i++) {
					String value = (String) list.get(i);
					if (s.equalsIgnoreCase(value)) {
						found = value;
						break;
					}
				}

				if (found == null) {
					String msg = rb.getString("invalid.project.setting.value.fmt.txt");
					String[] args = { projectKey, s };
					msg = MessageFormat.format(msg, (Object[]) args);
					throw new ForecastStudioBridgeException(msg);
				}
				s = found;
			}

			ps.setValue(s);
			ps.setEnabled(true);
		}
	}

	/**
	 * Wraps parse failures in the bundle's number message with the key and text: "2.5" and ""
	 * fail, "-3" passes.
	 */
	protected int toInteger(String key, String s) throws Exception {
		int n = 0;
		try {
			n = Integer.parseInt(s);
		} catch (Exception ex) {
			String msg = rb.getString("invalid.project.setting.number.fmt.txt");
			String[] args = { key, s };
			msg = MessageFormat.format(msg, (Object[]) args);
			throw new ForecastStudioBridgeException(msg);
		}
		return n;
	}

	/**
	 * Float.parseFloat also accepts forms such as "1e-2" and "NaN".
	 */
	protected float toFloat(String key, String s) throws Exception {
		float n = 0.0f;
		try {
			n = Float.parseFloat(s);
		} catch (Exception ex) {
			String msg = rb.getString("invalid.project.setting.number.fmt.txt");
			String[] args = { key, s };
			msg = MessageFormat.format(msg, (Object[]) args);
			throw new ForecastStudioBridgeException(msg);
		}
		return n;
	}

	/**
	 * With disableIfNo, NO or FALSE turns the setting off without parsing. Otherwise the value
	 * must parse and, under an integer constraint, lie within min and max inclusive: with min 0
	 * and max 10, 10 passes and 11 throws.
	 */
	protected void setIntSetting(ProcedureSettings settings, String settingKey, String projectKey, boolean disableIfNo)
			throws Exception {
		String s = getProjectProperty(projectKey);
		if (s != null) {
			ProcedureSetting ps = settings.getProcedureSetting(settingKey);
			if (ps == null) {
				String msg = rb.getString("unknown.project.setting.fmt.txt");
				msg = MessageFormat.format(msg, settingKey);
				throw new ForecastStudioBridgeException(msg);
			}

			if (disableIfNo && isFalse(s)) {
				ps.setEnabled(false);
			} else {
				int n = toInteger(projectKey, s);

				SettingConstraint c = ps.getConstraint();
				if (c instanceof IntegerSettingConstraint) {
					IntegerSettingConstraint isc = (IntegerSettingConstraint) c;
					if (n < isc.getMin() || n > isc.getMax()) {
						String msg = rb.getString("project.setting.out.of.range.fmt.txt");
						String[] args = { projectKey, s, Integer.toString(isc.getMin()),
								Integer.toString(isc.getMax()) };
						msg = MessageFormat.format(msg, (Object[]) args);
						throw new ForecastStudioBridgeException(msg);
					}
				}

				ps.setValue(new Integer(n));
				ps.setEnabled(true);
			}
		}
	}

	/**
	 * Each bound is inclusive unless the constraint marks it excluded: with an excluded minimum of
	 * 0, 0 fails and 0.001 passes. NaN fails every comparison, so any float constraint rejects it.
	 */
	protected void setFloatSetting(ProcedureSettings settings, String settingKey, String projectKey,
			boolean disableIfNo) throws Exception {
		String s = getProjectProperty(projectKey);
		if (s != null) {
			ProcedureSetting ps = settings.getProcedureSetting(settingKey);
			if (ps == null) {
				String msg = rb.getString("unknown.project.setting.fmt.txt");
				msg = MessageFormat.format(msg, settingKey);
				throw new ForecastStudioBridgeException(msg);
			}

			if (disableIfNo && isFalse(s)) {
				ps.setEnabled(false);
			} else {
				float n = toFloat(projectKey, s);

				SettingConstraint c = ps.getConstraint();
				if (c instanceof FloatSettingConstraint) {
					FloatSettingConstraint fsc = (FloatSettingConstraint) c;

					boolean valid = true;
					if (fsc.isMinExcluded()) {
						valid = n > fsc.getMin();
					} else {
						valid = n >= fsc.getMin();
					}
					if (valid) {
						if (fsc.isMaxExcluded()) {
							valid = n < fsc.getMax();
						} else {
							valid = n <= fsc.getMax();
						}
					}

					if (!valid) {
						String msg = rb.getString("project.setting.out.of.range.fmt.txt");
						String[] args = { projectKey, s, Float.toString(fsc.getMin()), Float.toString(fsc.getMax()) };
						msg = MessageFormat.format(msg, (Object[]) args);
						throw new ForecastStudioBridgeException(msg);
					}
				}

				ps.setValue(new Float(n));
				ps.setEnabled(true);
			}
		}
	}

	/**
	 * The date is parsed before the setting is looked up, so a bad date is reported even when the
	 * setting key is unknown.
	 */
	protected void setDateSetting(ProcedureSettings settings, String settingKey, String projectKey) throws Exception {
		String s = getProjectProperty(projectKey);
		if (s != null) {
			Date d = null;
			try {
				d = SASDate.parseDateString(s);
			} catch (Exception ex) {
				String msg = rb.getString("invalid.project.setting.date.fmt.txt");
				String[] args = { projectKey, s };
				msg = MessageFormat.format(msg, (Object[]) args);
				throw new ForecastStudioBridgeException(msg);
			}

			ProcedureSetting ps = settings.getProcedureSetting(settingKey);
			if (ps == null) {
				String msg = rb.getString("unknown.project.setting.fmt.txt");
				msg = MessageFormat.format(msg, settingKey);
				throw new ForecastStudioBridgeException(msg);
			}

			ps.setValue(d);
			ps.setEnabled(true);
		}
	}

	protected void setBoolSetting(ProcedureSettings settings, String settingKey, String projectKey) throws Exception {
		setBoolSetting(settings, settingKey, projectKey, false);
	}

	/**
	 * Only YES or TRUE count as true, and any other text, such as maybe, counts as false. With
	 * inverse, ALLOWNEGATIVE=YES disables the setting.
	 */
	protected void setBoolSetting(ProcedureSettings settings, String settingKey, String projectKey, boolean inverse)
			throws Exception {
		String s = getProjectProperty(projectKey);
		if (s != null) {
			ProcedureSetting ps = settings.getProcedureSetting(settingKey);
			if (ps == null) {
				String msg = rb.getString("unknown.project.setting.fmt.txt");
				msg = MessageFormat.format(msg, settingKey);
				throw new ForecastStudioBridgeException(msg);
			}

			if (inverse) {
				ps.setEnabled(!isTrue(s));
			} else {
				ps.setEnabled(isTrue(s));
			}
		}
	}

	/**
	 * Records t as lastException and throws it again, so a call to this method never returns
	 * normally; the stack trace is written to the debug file first.
	 */
	protected void handleException(Throwable t) throws Throwable {
		if (isDebugEnabled()) {
			debug(t);
		}
		lastException = t;
		throw t;
	}

	/**
	 * Messages accumulate on this instance across operations, one per line.
	 */
	protected void handleWarning(String msg) {
		if (warningMessage == null) {
			warningMessage = msg;
		} else {
			warningMessage = warningMessage + "\n" + msg;
		}
	}

	/**
	 * A null value removes the key, so every later null check treats the option as unset; other
	 * values are trimmed.
	 */
	protected void setProjectProperty(String key, String value) {
		if (value == null) {
			projectProperties.remove(key);
		} else {
			projectProperties.put(key, value.trim());
		}
	}

	/**
	 * Returns null for unset keys. Keys filled by addToList hold a List and are read through
	 * getProjectPropertyAsList instead.
	 */
	protected String getProjectProperty(String key) {
		return (String) projectProperties.get(key);
	}

	/**
	 * Returns null until the first addToList call for the key.
	 */
	protected List getProjectPropertyAsList(String key) {
		return (List) projectProperties.get(key);
	}

	/**
	 * Case is ignored, and null gives false.
	 */
	protected boolean isTrue(String s) {
		return "YES".equalsIgnoreCase(s) || Boolean.TRUE.toString().equalsIgnoreCase(s);
	}

	/**
	 * Null and any value other than NO or FALSE give false, so isTrue and isFalse can both be
	 * false for the same value.
	 */
	protected boolean isFalse(String s) {
		return "NO".equalsIgnoreCase(s) || Boolean.FALSE.toString().equalsIgnoreCase(s);
	}

	/**
	 * Adds an element to a project option that accepts a list. If the list does not exist, it will be created. To clear
	 * a list, use setProjectProperty(key, null).
	 * 
	 * @param key
	 *            key into the project options for the list (one of BYS, VARS, INPUTS, REPORTING)
	 * @param value
	 *            the value to be set
	 */
	protected void addToList(String key, String value) {
		// A null value is ignored and doesn't create the list.
		if (value != null) {
			List list = (List) projectProperties.get(key);
			if (list == null) {
				list = new ArrayList();
				projectProperties.put(key, list);
			}
			list.add(value.trim());
		}
	}

	public boolean isDebugEnabled() {
		// As written it always returns true, so every debug call appends to the debug file.
		return true;
	}

	protected void debug(String msg) {
		debug(msg, isDebugEnabled());
	}

	protected void debug(String msg, boolean enabled) {
		if (enabled) {
			PrintWriter out = null;
			try {
				// Opened in append mode on each call and closed straight away; a failure is only
				// printed to standard error and doesn't reach the caller.
				out = new PrintWriter(new FileOutputStream(debugFileName, true));
				out.println(msg);

			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (out != null) {
					out.close();
				}
			}
		}
	}

	/**
	 * Writes the full stack trace whenever isDebugEnabled returns true.
	 */
	protected void debug(Throwable t) {
		if (isDebugEnabled()) {
			PrintWriter out = null;
			try {
				out = new PrintWriter(new FileOutputStream(debugFileName, true));
				t.printStackTrace(out);

			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (out != null) {
					out.close();
				}
			}
		}
	}

	protected String writeToTempFile(String msg) {
		PrintWriter out = null;
		String name = null;
		try {
			// Creates a new, uniquely named file in the system temp directory on each call. The
			// canonical path is returned for use in error messages, or null if creating the file
			// or resolving its path fails.
			File f = File.createTempFile("HPF", ".log");
			name = f.getCanonicalPath();
			out = new PrintWriter(new FileOutputStream(f));

			out.println(msg);

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (out != null) {
				out.close();
			}
		}
		return name;
	}

	/**
	 * Traverses a throwable's cause chain and returns the most "root" throwable.
	 * 
	 * @param t
	 *            throwable (exception, error, etc.)
	 * @return the tail of the cause chain.
	 */
	public static Throwable getRootCause(Throwable t) {
		// For A caused by B caused by C it returns C; a throwable with no cause returns itself,
		// and null returns null.
		if (t != null) {
			while (t.getCause() != null) {
				t = t.getCause();
			}
		}
		return t;
	}

	/**
	 * Traverses a throwable's cause chain and returns the first element of the cause chain that is or is derived from
	 * class cls
	 * 
	 * @param t
	 *            throwable (exception, error, etc.)
	 * @param cls
	 *            class
	 * @return the first element in the cause chain that is an instance of cls
	 */
	public static Throwable search(Throwable t, Class cls) {
		// Starts at t's cause, so t itself is never returned even when it is an instance of cls; a
		// null t or no match gives null.
		Throwable found = null;
		if (t != null) {
			Throwable cause = t.getCause();
			while (cause != null) {
				if (cls.isAssignableFrom(cause.getClass())) {
					found = cause;
					break;

				}
				cause = cause.getCause();
			}
		}
		return found;
	}
}
