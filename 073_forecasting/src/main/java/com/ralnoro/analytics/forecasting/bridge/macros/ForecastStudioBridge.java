/*
 * Exposes forecasting-server operations to macro callers through a stateful bridge: callers first
 * store options as strings, or lists of variable names, with the many setters, then call one
 * action method such as createProject, runProject or addEvent, which reads those options back.
 * Each action opens its own session through createSession, usually checks the user's capabilities,
 * in most cases switches to the ENVIRONMENT option when it is set, does the work and closes the
 * session in a finally block. Outcomes come back as the integer codes declared below. Failures are
 * recorded through handleException and rethrown, so getLastException and getWarningMessage can be
 * queried afterwards. Structured option strings such as accumulation, adjustment and
 * reconciliation specs are split into tokens by parse and translated to server codes through the
 * static lookup maps.
 */
package com.ralnoro.analytics.forecasting.bridge.macros;

import com.ralnoro.analytics.forecasting.client.api.CustomIntervalsCollection;
import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionFactory;
import com.ralnoro.analytics.forecasting.client.api.ForecastingVersionException;
import com.ralnoro.analytics.forecasting.client.api.IntervalParsingException;
import com.ralnoro.analytics.timeseries.interval.impl.SASDate;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.forecasting.client.api.TimeIntervalFactory;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.Version;
import com.ralnoro.analytics.forecasting.client.api.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.AuxiliaryVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.timeseries.interval.DateTimeValue;
import com.ralnoro.analytics.timeseries.interval.DateValue;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombination;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombinationFactory;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombinationRule;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity;
import com.ralnoro.analytics.forecasting.client.api.events.EventRepository;
import com.ralnoro.analytics.forecasting.client.api.events.EventRequired;
import com.ralnoro.analytics.forecasting.client.api.events.EventTiming;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.timeseries.interval.KeywordTimingValue;
import com.ralnoro.analytics.forecasting.client.api.events.LevelShiftEventFactory;
import com.ralnoro.analytics.forecasting.client.api.events.PointEventFactory;
import com.ralnoro.analytics.forecasting.client.api.events.RampEventFactory;
import com.ralnoro.analytics.forecasting.client.api.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.client.api.events.TemporaryChangeEvent;
import com.ralnoro.analytics.forecasting.client.api.events.TemporaryChangeEventFactory;
import com.ralnoro.analytics.timeseries.interval.TimingValue;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.logon.FSServerLogOn;
import com.ralnoro.analytics.forecasting.client.api.options.FloatSettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.options.IntegerSettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.options.SettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.options.StringSettingConstraint;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectVersionException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectActionHelper;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineType;
import com.ralnoro.analytics.timeseries.exception.ExceptionUtility;
import com.ralnoro.analytics.timeseries.commons.ResourceUtility;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.text.SASFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Serves as a bridge for the Java API for implementation of Forecast Studio macro wrappers.
 */
public class ForecastStudioBridge {
    
    /**
     * Class-wide log4j logger; handleException writes each recorded throwable here at debug level,
     * and runProject writes the formatted session log here.
     */
    private static Logger logger = Logger.getLogger(ForecastStudioBridge.class);
    /**
     * Every user-facing error text is looked up by key in this package bundle and filled in with
     * MessageFormat, so each key used below must exist in the bundle or getString throws
     * MissingResourceException.
     */
    private static ResourceBundle rb = ResourceUtility.getPackageBundle(ForecastStudioBridge.class.getPackage());

    /**
     * Collected by handleWarning; runProject adds to it when a run stops at stage 6 or 7 instead
     * of the expected final stage, and callers read it through getWarningMessage.
     */
    String warningMessage = null;
    /**
     * Holds every option given through the public setters, keyed by the constants below. Values
     * are either trimmed Strings from setProjectProperty or Lists from addToList and
     * setEventTimingValues, so a key must be read with the getter that matches how it was stored,
     * or the cast fails.
     */
    Map<String, Object> projectProperties = new HashMap<String, Object>();
    /**
     * Most recent throwable passed to handleException; getLastException turns it into the message
     * the caller sees.
     */
    Throwable lastException = null;
    /**
     * Maps an upper-cased variable name to its data variable. Filled as dependent, input,
     * reporting and adjustment variables are created; setAccumulationsOrAggregations applies its
     * options to every entry and rejects spec names that are not here.
     */
    Map<String, DataVariable> accumulationVars = new HashMap<String, DataVariable>();
    /**
     * Stored-process parameters taken from the project after a successful create, load, run or
     * update; exposed through getStoredProcessParameters.
     */
    Map<String, String> storedProcessParams = null;
    /**
     * Maps an upper-cased dependent variable name to its variable. Filled by createProject;
     * setAdjustments accepts only a dependent variable found here.
     */
    Map<String, DataVariable> dependentVars = new HashMap<String, DataVariable>();
    List<TimingValue> timingValues = new ArrayList<TimingValue>();
    /**
     * Credentials and environment name passed to ForecastingSessionFactory in createSession; the
     * constructor sets the environment to default.
     */
    private String username;
    private String password;
    private String sasEnvironment;

    static final String    ACCUMULATION = "ACCUMULATION";
    static final String    ADJUSTMENT = "ADJUSTMENT";
    static final String    AGGREGATION = "AGGREGATION";
    static final String    ALLOWNEGATIVE = "ALLOWNEGATIVE";
    static final String    ALPHA = "ALPHA";
    static final String    ARCHIVE_LOCATION = "ARCHIVELOCATION";
    static final String    ARCHIVE_NAME = "ARCHIVENAME";
    static final String    ARCHIVE_PATH = "ARCHIVEPATH";
    static final String    ARIMA = "ARIMA";
    static final String    BACK = "BACK";
    static final String    BYS = "BY";
    static final String    COMBINEOPTION = "COMBINEOPTION";
    static final String    COMBINECRITERION = "COMBINECRITERION";
    static final String    COMBINEENCOMPASS = "COMBINEENCOMPASS";
    static final String    COMBINEMETHOD = "COMBINEMETHOD";
    static final String    COMBINESTDERR = "COMBINESTDERR";
    static final String    COMBINEENCOMPASSALFA = "COMBINEENCOMPASSALFA";
    static final String    COMBINEHORMISSPERCENT = "COMBINEHORMISSPERCENT";
    static final String    COMBINEMISSPERCENT = "COMBINEMISSPERCENT";
    static final String    COMBINEMISSMODE = "COMBINEMISSMODE";
    static final String    CPORT = "CPORT";
    static final String    CRITERION = "CRITERION";
    static final String    DATASET = "DATA";
    static final String    DELETE_ARCHIVES = "DELARCHIVE";
    static final String    DESCRIPTION = "DESCRIPTION";
    static final String    DETECTOUTLIERS = "DETECTOUTLIERS";
    static final String    DISAGGREGATION = "DISAGGREGATION";
    /**
     * Integer return codes of the action methods. PROJECT_ALREADY_EXISTS and PROJECT_WARNING share
     * the value 200, and PROJECT_SUCCESS and ENVIRONMENT_SUCCESS share 0, so a caller reads each
     * code in light of the action it called.
     */
    static final int       PROJECT_ALREADY_EXISTS = 200;
    static final int       DUPLICATE_PROJECT = 102;
    static final String    END = "END";
    static final String    ENVIRONMENT = "ENVIRONMENT";
    static final String    ENVIRONMENT_PATH = "ENVIRONMENT_PATH";
    static final int       ENVIRONMENT_OPERATION_FAILED = 101;
    final static int       ENVIRONMENT_SUCCESS = 0;
    final static int       ENVIRONMENT_NOT_REGISTERED = 104;
    final static String    ENVIRONMENT_DESCRIPTION = "ENVIRONMENT_DESCRIPTION";
    static final String    ESM = "ESM";
    static final int       EVENT_NOT_FOUND = 203;
    static final int       EVENT_ALREADY_EXISTS = 204;
    static final int       FILE_DELETED_BUT_NOT_FOLDER = 201;
    static final String    HIERARCHY = "HIERARCHY";
    static final String    HOLDOUT = "HOLDOUT";
    static final String    HOLDOUTPCT = "HOLDOUTPCT";
    static final int       ILLEGALARGUMENT = 9999;
    static final String    IMPORTDATA = "IMPORTDATA";
    static final String    INDEXFILES = "INDEXFILES";
    static final String    INPUTS = "INPUT";
    static final String    INTERMITTENT = "INTERMITTENT";
    static final int       INVALID_PROJECT_NAME = 103;
    static final String    LEAD = "LEAD";
    static final String    LIBRARY = "LIB";
    static final String    MAXNUMOUTLIERS = "MAXNUMOUTLIERS";
    static final String    MAXPCTOUTLIERS = "MAXPCTOUTLIERS";
    static final String    MINOBSNONMEAN = "MINOBSNONMEAN";
    static final String    MINOBSSEASONAL = "MINOBSSEASONAL";
    static final String    MINOBSTREND = "MINOBSTREND";
    static final String    MSL = "MODELSELECTIONLIST";
    static final String    MULTIPLIER = "TIMEMULTIPLIER";
    static final String    NEW_NAME = "NEWNAME";
    static final String    NODIAGNOSE = "NODIAGNOSE";
    static final String    OUTLIERCUTOFF = "OUTLIERCUTOFF";
    static final String    OVERRIDE_CONFLICTS = "OVERRIDECONFLICTS";
    static final String    OVERRIDE_RECONDIR = "OVERRIDEDIRECTION";
    static final int       PROJECT_DOES_NOT_EXIST = 100;
    /**
     * PROJECT_INCOMPLETE is the starting result of the project actions and remains the result when
     * an action is left before it completes; createProject also uses it to decide whether to
     * delete the half-built project.
     */
    static final int       PROJECT_INCOMPLETE = -1;
    static final int       PROJECT_LOCATION_UNCHANGED = -2;
    static final String    PROJECT_NAME = "NAME";
    static final String    PROJECT_OWNER = "OWNER";
    final static int       PROJECT_SUCCESS = 0;
    static final int       PROJECT_WARNING = 200;
    static final String    PUBLIC = "PUBLIC";
    static final String    RECONCILIATION_ENABLED = "RECONCILIATION_ENABLED";
    static final String    RECONCILIATION = "RECONCILIATION";
    static final String    REGISTER_PROJECTS = "REGISTER_PROJECTS";
    static final String    REPORTING = "REPORTING";
    static final String    REPORTS_PATH = "REPORTS_PATH";
    static final String    RETAINCHOOSE = "RETAINCHOOSE";
    static final String    RUN = "RUN";
    static final String    RUNMETHOD = "RUNMETHOD";
    static final String    SEASONALCYCLE = "SEASONALCYCLE";
    static final String    SEASONTEST = "SEASONTEST";
    static final String    SETMISSING = "SETMISSING";
    static final String    START = "START";
    static final String    STARTCODE = "STARTCODE";
    static final String    TIMEFORMAT = "TIMEFORMAT";
    static final String    TIMEID = "ID";
    static final String    TIMEINTERVAL = "TIMEINTERVAL";
    static final String    TIMESHIFT = "TIMESHIFT";
    static final String    TRANSBOXCOX = "TRANSBOXCOX";
    static final String    TRANSOPT = "TRANSOPT";
    static final String    TRANSTYPE = "TRANSTYPE";
    static final String    TRIMMISS = "TRIMMISS";
    static final String    UCM = "UCM";
    static final String    USEESMONLYATLEVEL = "USEESMONLYATLEVEL";
    /**
     * Returned by createProject and updateProject when USEESMONLYATLEVEL names no BY variable of
     * the data specification; the rest of the work still completes.
     */
    static final int       USEESMONLYATLEVEL_NOT_SET = 202;
    static final String    VARS = "VAR";
    static final String    WEEKENDDAYS = "WEEKENDDAYS";
    static final String    WORKSPACESERVER = "WORKSPACESERVER";
    static final String    ZEROMISS = "ZEROMISS";

    // Events
    static final String EVENTTYPE = "EVENTTYPE";
    static final String EVENTREQUIRED = "EVENTREQUIRED";
    static final String EVENTDESCRIPTION = "EVENTDESCRIPTION";
    static final String EVENTNAME = "EVENTNAME";
    static final String EVENTNAMES = "EVENTNAMES";
    static final String EVENTDIFF = "EVENTDIFF";
    /**
     * Key for the timing values list. setTimingValue appends raw strings to it, while
     * setEventTimingValues replaces it with parsed TimingValue objects; addEvent accepts either
     * form.
     */
    static final String EVENTTIMINGVALUES = "EVENTTIMINGVALUES";
    static final String EVENTOCCURRENCESAFTER = "EVENTOCCURRENCESAFTER";
    static final String EVENTOCCURRENCESBEFORE = "EVENTOCCURRENCESBEFORE";
    static final String EVENTOCCURRENCESAFTERGROWTH = "EVENTOCCURRENCESAFTERGROWTH";
    static final String EVENTOCCURRENCESBEFOREGROWTH = "EVENTOCCURRENCESBEFOREGROWTH";
    static final String EVENTTIMINGSHIFT = "EVENTTIMINGSHIFT";
    static final String EVENTPERIODICITYSTART = "EVENTPERIODICITYSTART";
    static final String EVENTPERIODICITYEND = "EVENTPERIODICITYEND";
    static final String EVENTPERIODICITYOCCURRENCES = "EVENTPERIODICITYOCCURRENCES";
    static final String EVENTRANGEINTERVAL = "EVENTRANGEINTERVAL";
    static final String EVENTPERIODINTERVAL = "EVENTPERIODINTERVAL";
    static final String EVENTPERIODICFROMSTARTINTERVAL = "EVENTPERIODICFROMSTARTINTERVAL";
    static final String EVENTPERIODICFROMSTART = "EVENTPERIODICFROMSTART";
    static final String EVENTCOMBINATIONRULE = "EVENTCOMBINATIONRULE";
    static final String EVENTCHANGEPARAMETER = "EVENTCHANGEPARAMETER";
    static final String EVENTINTEGRITYRULE = "EVENTINTEGRITYRULE";
    static final String EVENTCOMBINATION = "EVENTCOMBINATION";
    
    /**
     * Lookups from macro keywords to server option codes. Keys are upper case and inputs are
     * upper-cased before lookup, so matching ignores case; several keywords share one code, such
     * as AVG and AVERAGE for 102.
     */
    final static Map<String, Integer> accumulationTypeMap = new HashMap<String, Integer>();
    final static Map<String, Integer> disaggTypeMap = new HashMap<String, Integer>();
    final static Map<String, Integer> recdirTypeMap = new HashMap<String, Integer>();
    final static Map<String, Integer> adjustmentTypeMap = new HashMap<String, Integer>();
    final static Map<String, Integer> overrideConflictTypeMap = new HashMap<String, Integer>();
    final static Map<String, Integer> overrideReconTypeMap = new HashMap<String, Integer>();
    
    static {
        // Accumulation codes, also used for aggregation; validateDepAgg lets only TOTAL (101) and
        // AVERAGE or AVG (102) through for dependent variables.
        accumulationTypeMap.put("NONE", new Integer(100));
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
        // Allocation order codes for disaggregation; EVENSPLIT and EQUALSPLIT both give 2.
        disaggTypeMap.put("PROPORTIONS", new Integer(1));
        disaggTypeMap.put("EVENSPLIT", new Integer(2));
        disaggTypeMap.put("EQUALSPLIT", new Integer(2));
        // Reconciliation direction codes. setReconciliation treats 103 as needing a BY variable in
        // parentheses, and treats 100 (NONE, NO or FALSE) as reconciliation turned off.
        recdirTypeMap.put("TOPDOWN", new Integer(102));
        recdirTypeMap.put("TD", new Integer(102));
        recdirTypeMap.put("BOTTOMUP", new Integer(101));
        recdirTypeMap.put("BU", new Integer(101));
        recdirTypeMap.put("MIDDLEOUT", new Integer(103));
        recdirTypeMap.put("MO", new Integer(103));
        recdirTypeMap.put("NONE", new Integer(100));
        recdirTypeMap.put("NO", new Integer(100));
        recdirTypeMap.put("FALSE", new Integer(100));
        // Pre and post operation codes for adjustment variables, looked up by setAdjustments from
        // the operation=(pre, post) clause.
        adjustmentTypeMap.put("NONE", new Integer(51));
        adjustmentTypeMap.put("ADD", new Integer(52));
        adjustmentTypeMap.put("SUBTRACT", new Integer(53));
        adjustmentTypeMap.put("MULTIPLY", new Integer(54));
        adjustmentTypeMap.put("DIVIDE", new Integer(55));
        adjustmentTypeMap.put("MIN", new Integer(56));
        adjustmentTypeMap.put("MAX", new Integer(57));
        // setOverrideOptions replaces the keyword with this number as text, then stores it through
        // setIntSetting.
        overrideConflictTypeMap.put("IGNORE", new Integer(0));
        overrideConflictTypeMap.put("FORCE", new Integer(1));
        overrideReconTypeMap.put("NONE", new Integer(0));
        overrideReconTypeMap.put("COMPLY", new Integer(1));
    }

    /**
     * SAS home detection runs before anything else, and the environment starts as default until
     * setSASEnvironment changes it.
     */
    public ForecastStudioBridge() {
        detectSASHome();
        setSASEnvironment("default");
    }

    /**
     * Sets the sas.home system property when neither it nor the SASHOME environment variable
     * exists, taking the install prefix from another property whose value points inside a
     * SASFoundation tree.
     */
    private void detectSASHome() {
        if ((System.getProperty("sas.home") == null) && (System.getenv("SASHOME") == null)) {
            String prop;
            String value;
            int mark;
            logger.info("SASHOME is not set as a property or environment variable -- attempting to detect value from other properties");
            // Properties are tried in this order, and the first one whose value contains
            // SASFoundation wins; the remaining properties are not read.
            for (String p : new String[]{"sas.ext.config", "java.security.policy", "java.security.auth.login.config", "PFS_TEMPLATE"}) {
                prop = p;
                value = System.getProperty(prop);
                if (value != null) {
                    // lastIndexOf keeps everything before the final SASFoundation, so for
                    // /opt/sas/SASFoundation/conf/x.cfg the value becomes /opt/sas/, trailing
                    // slash included.
                    mark = value.lastIndexOf("SASFoundation");
                    if (mark >= 0) {
                        value = value.substring(0, mark);
                        if (logger.isInfoEnabled()) {
                            logger.info("Value parsed from property " + prop + ": " + value);
                        }
                        System.setProperty("sas.home", value);
                        if (logger.isInfoEnabled()) {
                            logger.info("System property sas.home now has value: " + System.getProperty("sas.home"));
                        }
                        return;
                    }
                }
            }
            // Reached when none of the four properties is set or none contains SASFoundation; only
            // a warning is logged and construction goes on.
            logger.warn("Unable to detect value for missing SASHOME property");
        }
    }

    /**
     * Turns a false result from a ProjectActionHelper permission check into an authorization
     * exception; actions call it after looking up the project description and before touching the
     * project.
     */
    private void checkProjectAction(boolean allowed) throws ForecastingAuthorizationException {
        if (!allowed)
            throw ForecastingAuthorizationException.illegalProjectAction();
    }

    /**
     * Set environment path
     * @param environmentPath Path
     */
    public void setEnvironmentPath(String environmentPath) {
        setProjectProperty(ENVIRONMENT_PATH, environmentPath);
    }
    /**
     * Set password used during session create
     * @param password Password
     */
    public void setPassword(String password) {
        this.password = password;
    }
    /**
     * Set username used during session create
     * @param user User Name
     */
    public void setUser(String user) {
        this.username = user;
    }
    /**
     * Set SAS Environment Name used during session create
     * @param environment SAS Environment Name
     */
    public void setSASEnvironment(String environment){
    	this.sasEnvironment = environment;
    }    

    public void setProjectName(String name) {
        setProjectProperty(PROJECT_NAME, name);
    }
    
    public void setNewName(String name) {
        setProjectProperty(NEW_NAME, name);
    }
    
    /**
     * Changes a project's owner, and also stores the new owner id as the OWNER option. Returns
     * PROJECT_SUCCESS, or PROJECT_DOES_NOT_EXIST when the lookup finds no project; any other
     * failure is recorded and rethrown.
     */
    public int setProjectOwner(String projectName, String userid) throws Throwable {
        int rc = PROJECT_INCOMPLETE;
        setProjectProperty(PROJECT_OWNER, userid);
        ForecastingSession session = null;
        ProjectDescription projectDesc;
        String s;
        try {
            // The user-level capability is checked before the environment switch and before the
            // per-project canManageAccess check, so a user without MANAGE_PROJECT_ACCESS fails
            // even for a project that does not exist.
            session = createSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_PROJECT_ACCESS});
            
            s = getProjectProperty(ENVIRONMENT);
            if (s != null) {
                session.setEnvironment(s);
            }

            projectDesc = session.getProjectDescription(null, projectName);
            if (projectDesc != null) {
                checkProjectAction(ProjectActionHelper.canManageAccess(projectDesc));
                // Writes the prior and the new owner to a new temp file; the returned path is
                // discarded.
                writeToTempFile("Project " + projectName + " owned by "
                        + projectDesc.getOwningUser() + ", changing to " + userid);
                session.setProjectOwner(projectName, userid);
                OutputLineHolder log = session.getLog();
                // A call that returns normally can still leave ERROR lines in the session log.
                // When it does, the whole log is written to a temp file and a bridge exception
                // naming that file is thrown, so success is reported only for a clean log.
                if (log.contains(OutputLineType.ERROR)) {
                    String filename = writeToTempFile(log.toString());
                    String msg = rb.getString("log.containts.errors.fmt.txt");
                    msg = MessageFormat.format(msg, filename);
                    throw new ForecastStudioBridgeException(msg);
                }
                
                rc = PROJECT_SUCCESS;
            } else {
                rc = PROJECT_DOES_NOT_EXIST;
            }

        } catch (Throwable t) {
            handleException(t);
            throw t;
        } finally {
            if (session != null) try { session.close(); } catch (Exception ex) {}
        }
        return rc;
    }
    
    /**
     * Turns public access on when the value is YES or TRUE in any case and off for any other
     * value, after storing it as the PUBLIC option. Returns the same codes as setProjectOwner.
     */
    public int setProjectPublicAccess(String projectName, String publicAccessEnabled) throws Throwable {
        int rc = PROJECT_INCOMPLETE;
        setPublicAccess(publicAccessEnabled);
        ForecastingSession session = null;
        ProjectDescription projectDesc;
        ForecastingProject project = null;
        String s;
        try {
            session = createSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_PROJECT_ACCESS});
            
            s = getProjectProperty(ENVIRONMENT);
            if (s != null) {
                session.setEnvironment(s);
            }
            
            projectDesc = session.getProjectDescription(null, projectName);
            
            if (projectDesc != null) {
                checkProjectAction(ProjectActionHelper.canManageAccess(projectDesc));
                try {
                    project = session.openForecastingProject(projectName, false);
                } catch (Exception ex) {
                    // A ForecastingProjectVersionException on the plain open leads to a second
                    // open with true as the flag, then to running the task the project reports for
                    // its current stage. Any other exception propagates unchanged.
                    if (ex instanceof ForecastingProjectVersionException) {
                        project = session.openForecastingProject(projectName, true);
                       project.run(project.getTaskToRunAtCurrentStage(false));
                    } else {
                        throw ex;
                    }
                    
                }
                writeToTempFile("Project " + projectName + " public access " + project.isPublicAccessAllowed()
                        + " changing to " + publicAccessEnabled);

                project.setPublicAccessAllowed(isTrue(publicAccessEnabled));
                // The project is closed before the log is examined, so errors logged while closing
                // are caught by the same check.
                session.closeCurrentProject();
                OutputLineHolder log = session.getLog();
                if (log.contains(OutputLineType.ERROR)) {
                    String filename = writeToTempFile(log.toString());
                    String msg = rb.getString("log.containts.errors.fmt.txt");
                    msg = MessageFormat.format(msg, filename);
                    throw new ForecastStudioBridgeException(msg);
                }
                
                rc = PROJECT_SUCCESS;
            } else {
                rc = PROJECT_DOES_NOT_EXIST;
            }

        } catch (Throwable t) {
            handleException(t);
            throw t;
        } finally {
            if (session != null) try { session.close(); } catch (Exception ex) {}
        }
        return rc;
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
    
    public void setLibrary(String lib) {
        // Library and data set names are stored trimmed and in upper case; a null argument throws
        // NullPointerException here, unlike the plain setters, where null removes the option.
        setProjectProperty(LIBRARY, lib.trim().toUpperCase());
    }
    
    public void setDataSet(String dataset) {
        setProjectProperty(DATASET, dataset.trim().toUpperCase());
    }
    
    public void setTimeID(String id) {
        setProjectProperty(TIMEID, id);
    }
    
    public void setByVariable(String by) {
        // BY, dependent, input and reporting variables build up in lists: each call appends one
        // trimmed name, duplicates are kept and null is ignored.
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
    
    public void setTimeInterval(String value) {
        // Stored upper case; the same string later creates the TimeInterval and is applied again
        // as its base interval in setTimeInterval.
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
    
    public void setNODIAGNOSE(String value) {
        setProjectProperty(NODIAGNOSE, value);
    }
    
    public void setUCM(String value) {
        setProjectProperty(UCM, value);
    }
    
    public void setModelSelectionList(String value) {
        setProjectProperty(MSL, value);
    }
    
    /**
     * Turning on outlier detection also seeds the three outlier limits when they are still unset,
     * so setMaxNumOutliers and the others must be called after this setter to replace the seeds;
     * values set before it are kept.
     */
    public void setDetectOutliers(String value) {
        setProjectProperty(DETECTOUTLIERS, value);
        /*
         * when setting the project preferences we need to make sure that
         * the following options, if not set here, have some default values
         */
        if (this.getProjectProperty(MAXNUMOUTLIERS)==null){
            setProjectProperty(MAXNUMOUTLIERS, "2");
        }
        if (this.getProjectProperty(MAXPCTOUTLIERS)==null){
            setProjectProperty(MAXPCTOUTLIERS, "2");
        }
        if (this.getProjectProperty(OUTLIERCUTOFF)==null){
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
    
    public void setImportData(String value){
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
    
    public void setEnvironmentDescription(String value){
    	setProjectProperty(ENVIRONMENT_DESCRIPTION, value);
    }
    
    public void setTransformType(String value) {
        setProjectProperty(TRANSTYPE, value);
    }

    public void setCombineOption(String value) {
        setProjectProperty(COMBINEOPTION, value);
    }

    public void setCombineCriterion(String value){
    	setProjectProperty(COMBINECRITERION, value);
    }
    
    public void setCombineEncompassOption(String value){
    	setProjectProperty(COMBINEENCOMPASS, value);
    }
    
    public void setCombineEncompassAlphaOption(String value){
    	setProjectProperty(COMBINEENCOMPASSALFA, value);
    }
    
    public void setCombineMissPercentOption(String value){
    	setProjectProperty(COMBINEMISSPERCENT, value);
    }
    
    public void setCombineHorMissPercentOption(String value){
    	setProjectProperty(COMBINEHORMISSPERCENT, value);
    }
    
    public void setCombineMissmodeOption(String value){
    	setProjectProperty(COMBINEMISSMODE, value);    	
    }
    
    public void setCombineMethodOption(String value){
    	setProjectProperty(COMBINEMETHOD, value);
    }
    
    public void setCombineStderrOption(String value){
    	setProjectProperty(COMBINESTDERR, value);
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
     * Get version of implementation as int by multiplying major.minor.sub
     * version by 10000, 100, 1 and then adding
     * For example, 1.1.2 converts into 10000 + 100 + 2 = 10102
     *
     * @return integer form of version
     * @throws Throwable Exception that occurred
     */
    public int getVersion() throws Throwable {
        String version = getVersionAsString();
        StringTokenizer st = new StringTokenizer(version, ".");
        int n = 0;
        int[] multipliers = {10000, 100, 1};
        String token;
        // With the fixed string 4.1 the loop reads two tokens, 4*10000 + 1*100 = 40100; a third
        // token would add its own value, and any tokens after the third are ignored.
        for (int i = 0; st.hasMoreTokens() && i < multipliers.length; i++) {
            token = st.nextToken();
            n += Integer.parseInt(token) * multipliers[i];
        }
        return n;
    }
    
    public String getVersionAsString() {
        return "4.1";
    }
    
    /**
     * Deletes the environment named by the ENVIRONMENT option, after checking MANAGE_ENVIRONMENTS.
     * Returns ENVIRONMENT_SUCCESS once the server call returns; failures are recorded and
     * rethrown.
     */
    public int deleteEnvironment() throws Throwable {
        int rc = ENVIRONMENT_OPERATION_FAILED;
        ForecastingSession session = null;
        try {
            session = createSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_ENVIRONMENTS});
            String name = getProjectProperty(ENVIRONMENT);
            session.deleteEnvironment(name);
            rc = ENVIRONMENT_SUCCESS;
        } catch (Throwable t) {
            handleException(t);
            throw t;
        } finally {
            if (session != null) try { session.close(); } catch (Exception ex) {}
        }

        return rc;
    }
    
    /**
     * Creates an environment from the ENVIRONMENT, ENVIRONMENT_DESCRIPTION, ENVIRONMENT_PATH,
     * WORKSPACESERVER and REPORTS_PATH options; any of them left unset is passed as null.
     */
    public int registerEnvironment() throws Throwable {
        int rc = ENVIRONMENT_OPERATION_FAILED;
        ForecastingSession session = null;
        try {
            session = createSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_ENVIRONMENTS});
            String s = getProjectProperty(REGISTER_PROJECTS);
            boolean register = (s == null ? false : "YES".equalsIgnoreCase(s) || "TRUE".equalsIgnoreCase(s));
            String name = getProjectProperty(ENVIRONMENT);
            String desc = getProjectProperty(ENVIRONMENT_DESCRIPTION);
            String path = getProjectProperty(ENVIRONMENT_PATH);
            String ws = getProjectProperty(WORKSPACESERVER);
            String reportsPath = getProjectProperty(REPORTS_PATH);
            session.createEnvironment(name, desc, path, ws, reportsPath);
            
            // The new environment is selected on the session before registerAllProjects is called.
            // The flag comes from REGISTER_PROJECTS being YES or TRUE in any case; unset means no
            // registration.
            if (register) {
                session.setEnvironment(name);
                session.registerAllProjects(true);
            }
            rc = ENVIRONMENT_SUCCESS;
        } catch (Throwable t) {
            handleException(t);
            throw t;
        } finally {
            if (session != null) try { session.close(); } catch (Exception ex) {}
        }
        return rc;
    }
    
    /**
     * Creates the project named by the NAME option from the archive at ARCHIVEPATH in the selected
     * environment; needs MANAGE_PROJECTS.
     */
    public int importProject() throws Throwable {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;
        
        String projectName;
        String archivePath;
        String s;

        try {
            session = createSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_PROJECTS});
            
            s = getProjectProperty(ENVIRONMENT);
            if (s != null) {
                session.setEnvironment(s);
            }
            
            projectName = getProjectProperty(PROJECT_NAME);
            archivePath = getProjectProperty(ARCHIVE_PATH);
            session.createProjectFromArchive(archivePath, projectName);
            rc = PROJECT_SUCCESS;
        } catch (Throwable t) {
            handleException(t);
            throw t;
        } finally {
            if (session != null) try { session.close(); } catch (Exception ex) {}
        }
        return rc;
    }
    
    /**
     * Archives the NAME project as ARCHIVENAME with DESCRIPTION at ARCHIVELOCATION. CPORT set to
     * YES or TRUE passes true to createArchive; any other value, or none, passes false.
     */
    public int exportProject() throws Throwable {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;
        
        String projectName;
        String archiveName;
        String s;
        ProjectDescription projectDesc;
        String description;
        String location;
        boolean cport;

        try {
            session = createSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_PROJECTS});
            
            s = getProjectProperty(ENVIRONMENT);
            if (s != null) {
                session.setEnvironment(s);
            }
            
            s = getProjectProperty(CPORT);
            cport = (s == null ? false : "YES".equalsIgnoreCase(s) || "TRUE".equalsIgnoreCase(s));
            projectName = getProjectProperty(PROJECT_NAME);
            
            projectDesc = session.getProjectDescription(null, projectName);
            // The archive permission is checked only when the project is found; for a missing
            // project createArchive is still called, and any error it raises is recorded and
            // rethrown.
            if (projectDesc != null) {
                checkProjectAction(ProjectActionHelper.canArchive(projectDesc));
            }
            
            archiveName = getProjectProperty(ARCHIVE_NAME);
            description = getProjectProperty(DESCRIPTION);
            location = getProjectProperty(ARCHIVE_LOCATION);
            
            session.createArchive(projectName, archiveName, description, cport, location);
            rc = PROJECT_SUCCESS;
            
        } catch (Throwable t) {
            handleException(t);
            throw t;
        } finally {
            if (session != null) try { session.close(); } catch (Exception ex) {}
        }
        return rc;
    }
    
    /**
     * Deletes an archive. The project name is optional; when it is given and found, the user must
     * be allowed to manage its archives. Returns PROJECT_SUCCESS when deleteArchive returns true,
     * the code 200 when it returns false, and FILE_DELETED_BUT_NOT_FOLDER when the server's
     * message says the folder was left behind.
     */
    public int deleteArchive() throws Throwable {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;
        
        String projectName;
        String archiveName;
        String location;
        String s;
        ProjectDescription projectDesc;
        
        try {
            session = createSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_PROJECTS});
            
            s = getProjectProperty(ENVIRONMENT);
            if (s != null) {
                session.setEnvironment(s);
            }
            
            projectName = getProjectProperty(PROJECT_NAME);
            if (projectName != null) {
                projectDesc = session.getProjectDescription(null, projectName);
                if (projectDesc != null) {
                    checkProjectAction(ProjectActionHelper.canManageArchives(projectDesc));
                }
            }
            
            archiveName = getProjectProperty(ARCHIVE_NAME);
            location = getProjectProperty(ARCHIVE_LOCATION);
            rc = (session.deleteArchive(projectName, archiveName, location) ? PROJECT_SUCCESS : PROJECT_ALREADY_EXISTS);
        } catch (ForecastingSessionException fse) {
            String msg = fse.getMessage();
            // The partial case is recognised only by this text in the exception message; every
            // other session exception goes through handleException, which rethrows it.
            if (msg.contains("Folder not deleted")) {
                rc = FILE_DELETED_BUT_NOT_FOLDER;
            } else {
                handleException(fse);
            }
        } catch (Throwable t) {
            handleException(t);
            throw t;
        } finally {
            if (session != null) try { session.close(); } catch (Exception ex) {}
        }
        return rc;
    }
    
    /**
     * Builds a new project from the stored options: it refuses a duplicate name, creates the
     * project, builds and validates a data specification from library, data set, time ID and
     * variable lists, saves it, fills the procedure settings, saves the preferences, runs the
     * project if asked and saves it. Returns PROJECT_SUCCESS, DUPLICATE_PROJECT or
     * USEESMONLYATLEVEL_NOT_SET; on failure the partly built project is deleted.
     */
    public int createProject() throws Throwable {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;
        ForecastingProject project = null;
        String timeID;
        String projectName;
        ProjectDescription projectDesc;
        String dummyName;
        DataSpecification dataSpec;
        DataSpecificationHierarchyOptions dataSpecHierOptions;
        TimeID tid;
        String interval;
        TimeInterval ti;
        List<?> l;
        String var;
        DependentVariable variable;
        InputVariable iVariable;
        AuxiliaryVariable aVariable;
        String s;
        ProjectPreferences prefs;
        ProcedureSettings settings;

        try {
            session = createSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.CREATE_PROJECTS});
            
            s = getProjectProperty(ENVIRONMENT);
            if (s != null) {
                session.setEnvironment(s);
            }
            
            projectName = getProjectProperty(PROJECT_NAME);
            projectDesc = session.getProjectDescription(null, projectName);
            if (projectDesc != null) {
                // An existing project is left untouched; project stays null, so the cleanup in the
                // finally block does not run.
                rc = DUPLICATE_PROJECT;
            } else {
                project = session.createProject(projectName, null, null);
                // Unique data set name of at most 32 characters, built from the
                // project name and the current time
                dummyName = Long.toHexString(System.currentTimeMillis());
                // For a hex stamp of 11 characters and a 25-character project name, 32 - 11 - 25 =
                // -4, so the first 21 characters of the name are kept and the stamp is appended,
                // 32 in all; a 10-character name simply gets the stamp appended, 21 in all.
                if ((32 - dummyName.length() - projectName.length()) < 0) {
                    dummyName = projectName.substring(0, (32 - dummyName.length())) + dummyName;
                } else {
                    dummyName = projectName + dummyName;
                }
                dataSpec = session.createDataSpecification(getProjectProperty(LIBRARY), getProjectProperty(DATASET), dummyName);
                dataSpecHierOptions = dataSpec.getDataSpecificationHierarchyOptions();
                timeID = getProjectProperty(TIMEID);
                // The time ID is created before any variables. The interval set here, when
                // TIMEINTERVAL is given, is read again and completed by setTimeInterval near the
                // end.
                tid = dataSpec.createTimeID(timeID);
                interval = getProjectProperty(TIMEINTERVAL);
                if (interval != null) {
                    ti = TimeIntervalFactory.createInstance(interval, session.getCustomIntervalsCollection());
                    tid.setTimeInterval(ti);
                }
                // Lists are read in a fixed order: BY, then dependent, input and reporting
                // variables. Every non-BY variable goes into accumulationVars under its
                // upper-cased name, so later accumulation and aggregation specs can find it;
                // dependent variables also go into dependentVars for setAdjustments.
                l = getProjectPropertyAsList(BYS);
                if (l != null) {
                    for (int i = 0; i < l.size(); i++) {
                        dataSpec.createByVariable((String) l.get(i));
                    }
                }
                l = getProjectPropertyAsList(VARS);
                if (l != null) {
                    for (int i = 0; i < l.size(); i++) {
                        var = (String) l.get(i);
                        variable = dataSpec.createDependentVariable(var);
                        dependentVars.put(var.toUpperCase(), variable);
                        accumulationVars.put(var.toUpperCase(), variable);
                    }
                }
                l = getProjectPropertyAsList(INPUTS);
                if (l != null) {
                    for (int i = 0; i < l.size(); i++) {
                        var = (String) l.get(i);
                        iVariable = dataSpec.createInputVariable(var);
                        accumulationVars.put(var.toUpperCase(), iVariable);
                    }
                }
                l = getProjectPropertyAsList(REPORTING);
                if (l != null) {
                    for (int i = 0; i < l.size(); i++) {
                        var = (String) l.get(i);
                        aVariable = dataSpec.createAuxiliaryVariable(var);
                        accumulationVars.put(var.toUpperCase(), aVariable);
                    }
                }
                // Order matters here. Adjustments add their variables to accumulationVars before
                // accumulations and aggregations are applied, so those specs can name adjustment
                // variables; reconciliation runs after the hierarchy flag is set and before
                // validation.
                setAdjustments(dataSpec);
                setAccumulations();
                setAggregations();
                s = getProjectProperty(HIERARCHY);
                // HIERARCHY counts as true only for YES or TRUE; when it is unset, false is
                // passed.
                dataSpecHierOptions.setUseDataAsHierarchy(isTrue(s));
                setDisaggregation(dataSpecHierOptions);
                setReconciliation(dataSpec, dataSpecHierOptions);
                // Validation happens before anything is saved, so a bad specification throws and
                // the project is deleted in the finally block.
                dataSpec.validate();
                project.saveDataSpecification(dataSpec);
                project.setPublicAccessAllowed(isTrue(getProjectProperty(PUBLIC)));
                // Each set*Setting call below does nothing when its option is unset, so only
                // options the caller gave change the project's default preferences. A bad value,
                // or a setting name the server does not know, throws a bridge exception.
                prefs = project.openProjectPreferences();
                settings = prefs.getProcedureSettings();
                setStringSetting(settings, "MissingOption", SETMISSING);
                setStringSetting(settings, "ZeroMissOption", ZEROMISS);
                setStringSetting(settings, "TrimMissOption", TRIMMISS);
                // For BackOption and the other calls with false as the last argument, a NO value
                // is parsed as a number and fails; HOLDOUT, HOLDOUTPCT and the two test options
                // accept NO or FALSE to switch their setting off.
                setIntSetting(settings, "BackOption", BACK, false);
                setDateSetting(settings, "StartOption", START);
                setDateSetting(settings, "EndOption", END);
                setBoolSetting(settings, "UseARIMAXOption", ARIMA);
                setBoolSetting(settings, "UseESMOption", ESM);
                setBoolSetting(settings, "UseUCMOption", UCM);
                setBoolSetting(settings, "UseNODIAGNOSEOption", NODIAGNOSE);
                setStringSetting(settings, "SelectionListOption", MSL);
                setBoolSetting(settings, "DetectOutliersOption", DETECTOUTLIERS);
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

                // Combination settings are applied only when COMBINEOPTION is YES or TRUE and
                // either ARIMA is not explicitly NO or FALSE (unset counts as allowed) or UCM is
                // YES or TRUE. For example, COMBINEOPTION=YES with ARIMA=NO and UCM unset skips
                // all of them.
                if (isTrue(getProjectProperty(COMBINEOPTION)) && (!isFalse(getProjectProperty(ARIMA)) || isTrue(getProjectProperty(UCM)))) {
                    setBoolSetting(settings, "UseCOMBINEOption","COMBINEOPTION");
                    setStringSetting(settings, "CombineCriterion", COMBINECRITERION);
                    setStringSetting(settings, "CombineEncompass", COMBINEENCOMPASS);
                    setFloatSetting(settings, "CombineEncompassAlfa", COMBINEENCOMPASSALFA, true);
                    setIntSetting(settings, "CombineHormisspercent", COMBINEHORMISSPERCENT, false);
                    setIntSetting(settings, "CombineMisspercent", COMBINEMISSPERCENT, false);
                    setStringSetting(settings, "CombineMissmode", COMBINEMISSMODE);
                    setStringSetting(settings, "CombineMethod", COMBINEMETHOD);
                    setStringSetting(settings, "CombineStderr", COMBINESTDERR);
                }

                // Rewrites USEESMONLYATLEVEL from the BY variable name to that variable's lib name
                // before it is stored. When no BY variable matches, the setting is skipped and the
                // result becomes USEESMONLYATLEVEL_NOT_SET without stopping creation.
                if (resetEsmOnlyAtLevelProperty(dataSpec)) {
                    setStringSetting(settings, "UseEsmOnlyAtLevel", USEESMONLYATLEVEL);
                } else {
                    rc = USEESMONLYATLEVEL_NOT_SET;
                }
                
                setIntSetting(settings, "LeadOption", LEAD, false);
                setFloatSetting(settings, "AlphaOption", ALPHA, false);
                // Inverted: ALLOWNEGATIVE=YES disables DoNotAllowNegativeForecast, and any other
                // given value enables it.
                setBoolSetting(settings, "DoNotAllowNegativeForecast", ALLOWNEGATIVE, true);
                // setReconciliation writes true or false into RECONCILIATION_ENABLED earlier in
                // this method; without a RECONCILIATION option that key stays unset and
                // ReconcileOption is left as it was.
                setBoolSetting(settings, "ReconcileOption", RECONCILIATION_ENABLED);
                setBoolSetting(settings, "CreateIndexFiles", INDEXFILES);
                
                setStringSetting(settings, "TransformTransoptOption", TRANSOPT);
                setStringSetting(settings, "TransformTypeOption", TRANSTYPE);
                setFloatSetting(settings, "TransformBoxcoxOption", TRANSBOXCOX, false);
                // Override keywords are mapped to numbers and applied.
                // validateAndUpdateDependentSettings then brings linked settings into agreement,
                // so it has to come after every setting above.
                setOverrideOptions(settings);
                validateAndUpdateDependentSettings(settings);
                s = getProjectProperty(DESCRIPTION);
                if (s != null) {
                    project.setNote(s);
                }
                // The time interval is finished only now, after the preferences are filled,
                // applying multiplier, shift, weekend days, format and seasonality; its errors
                // still abort creation and trigger the cleanup.
                setTimeInterval(dataSpec);
                prefs.setProjectProcedureSettings(settings);
                project.saveProjectPreferences(prefs);
                // RUN=YES or TRUE runs the project with task code 110 before the final save, the
                // same code runProject uses for create with data import.
                if (isTrue(getProjectProperty(RUN))) {
                    project.run(110);
                }
                project.save();
                // Kept for getStoredProcessParameters.
                this.storedProcessParams = project.getStoredProcessParameters();
                //be sure to leave rc as USEESMONLYATLEVEL_NOT_SET if it was set to that value earlier.
                //otherwise, if it wasn't set earlier, set it to PROJECT_SUCCESS
                if (rc != USEESMONLYATLEVEL_NOT_SET) {
                    rc = PROJECT_SUCCESS;
                }
            }
        } catch (Throwable t) {
            // Forcing PROJECT_INCOMPLETE here makes the finally block delete the project even when
            // the result had already been set to USEESMONLYATLEVEL_NOT_SET.
            rc = PROJECT_INCOMPLETE;
            handleException(t);
            throw t;
        } finally {
            if (project != null) {
                // Cleanup saves, closes and deletes the project by its system name; failures in
                // any of these steps are swallowed, so the original exception is the one that
                // propagates.
                if (rc == PROJECT_INCOMPLETE) {
                    try {
                        project.save();
                        session.closeCurrentProject();
                        session.deleteProject(project.getSystemName());
                    } catch (Exception ex) {}
                }
            }
            if (session != null) try { session.close(); } catch (Exception ex) {}
        }
        return rc;
    }
    
    /**
     * Brings linked settings into agreement after the user's options are applied: holdout and
     * holdout percent end up both enabled if either one was, NODIAGNOSE is turned on when none of
     * ARIMA, ESM and UCM is enabled, and Identify is turned off whenever ARIMA is off. For
     * example, HOLDOUT=NO with HOLDOUTPCT=10 enables HoldoutOption again.
     */
    private void validateAndUpdateDependentSettings(ProcedureSettings settings) {
        ProcedureSetting holdoutSetting = settings.getProcedureSetting("HoldoutOption");
        ProcedureSetting holdoutPctSetting = settings.getProcedureSetting("HoldoutPercentOption");
        if (holdoutSetting.isEnabled()) {
            if (!holdoutPctSetting.isEnabled()) {
                holdoutPctSetting.setEnabled(true);
            }
        } else {
            if (holdoutPctSetting.isEnabled()) {
                holdoutSetting.setEnabled(true);
            }
        }

        ProcedureSetting arima = settings.getProcedureSetting("UseARIMAXOption");
        ProcedureSetting esm = settings.getProcedureSetting("UseESMOption");
        ProcedureSetting ucm = settings.getProcedureSetting("UseUCMOption");

        if (!arima.isEnabled() && !esm.isEnabled() && !ucm.isEnabled()) {
            ProcedureSetting nodiag = settings.getProcedureSetting("UseNODIAGNOSEOption");
            nodiag.setEnabled(true);
        }
        
        if (!arima.isEnabled()) {
            ProcedureSetting identify = settings.getProcedureSetting("Identify");
            identify.setEnabled(false);
        }
    }

    /**
     * Opens the NAME project, running its project code first when the open reports code 312, and
     * keeps its stored-process parameters. No user capability is checked here, only canOpen on the
     * project. Returns PROJECT_SUCCESS or PROJECT_DOES_NOT_EXIST.
     */
    public int loadProject() throws Throwable {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;
        ForecastingProject project = null;
        String s;
        String projectName;
        ProjectDescription projectDesc;

        try {
            session = createSession();
            s = getProjectProperty(ENVIRONMENT);
            if (s != null) {
                session.setEnvironment(s);
            }
            projectName = getProjectProperty(PROJECT_NAME);
            projectDesc = session.getProjectDescription(null, projectName);
            
            if (projectDesc == null) {
                rc = PROJECT_DOES_NOT_EXIST;
            } else {
                checkProjectAction(ProjectActionHelper.canOpen(projectDesc));
                project = openProject(projectName, session);
                OutputLineHolder log = session.getLog();
                if (log.contains(OutputLineType.ERROR)) {
                    String filename = writeToTempFile(log.toString());
                    String msg = rb.getString("log.containts.errors.fmt.txt");
                    msg = MessageFormat.format(msg, filename);
                    throw new ForecastStudioBridgeException(msg);
                }
                this.storedProcessParams = project.getStoredProcessParameters();
                rc = PROJECT_SUCCESS;
            }
        } catch (Throwable t) {
            handleException(t);
            throw t;
        } finally {
            if (session != null) try { session.close(); } catch (Exception ex) {}
        }
        return rc;
    }
    
    /**
     * Runs an existing project according to RUNMETHOD. The method name picks both the capabilities
     * the user must hold and a task code. IMPORTDATA=YES or TRUE adds the data-import capability
     * and moves create through forecast from the 10x to the 11x codes, so fit becomes 114 instead
     * of 104. RETAINCHOOSE and LEAD are written into the preferences before the run. Returns
     * PROJECT_SUCCESS, PROJECT_WARNING with a warning message, or PROJECT_DOES_NOT_EXIST.
     */
    public int runProject() throws Throwable {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;
        ForecastingProject project = null;
        int stage;
        int method;
        String runmethod;
        ProjectPreferences projectPreferences;
        ProcedureSettings settings;
        ProcedureSetting retainChooseOption;
        ProcedureSetting leadOption;
        boolean retainchoose;
        String lead;
        String projectName;
        ProjectDescription projectDesc;
        boolean useCurrent;
        Throwable root;
        ForecastingProjectException fpe;
        OutputLineHolder log;
        boolean importData;

        try {
            ArrayList<UserAction> requirements = new ArrayList<UserAction>();
            method = 0;
            useCurrent = false;
			// IMPORTDATA is YES or TRUE in any case; it both adds a capability and selects the
			// import variant of the task code below.
			importData = isTrue(getProjectProperty(IMPORTDATA));
			if (importData) {
				requirements.add(UserAction.IMPORT_NEW_DATA);
			}

            retainchoose = isTrue(getProjectProperty(RETAINCHOOSE));
            lead = getProjectProperty(LEAD);
            runmethod = getProjectProperty(RUNMETHOD);
            // A missing run method is rejected before any session is opened, with null filled into
            // the message.
            if (runmethod == null) {
                String msg = rb.getString("invalid.run.method.fmt.txt");
                msg = MessageFormat.format(msg, runmethod);
                throw new ForecastStudioBridgeException(msg);
            }
            // Matching ignores case because the name is lower-cased here; unknown names fall
            // through to the final else and throw.
            runmethod = runmethod.toLowerCase();
            if (runmethod.equals("create")) {
                requirements.add(UserAction.CREATE_PROJECTS);
                requirements.add(UserAction.MODIFY_MODELS);
                requirements.add(UserAction.CHANGE_MODEL_SELECTION);
                requirements.add(UserAction.MODIFY_FORECASTS);
                requirements.add(UserAction.RECONCILE_FORECASTS);
				if (importData){
					method = 110;
				}else{
					method = 100;
				}    
            } else if (runmethod.equals("destructive-diagnose")) {
                requirements.add(UserAction.MODIFY_MODELS);
                requirements.add(UserAction.CHANGE_MODEL_SELECTION);
                requirements.add(UserAction.MODIFY_FORECASTS);
                requirements.add(UserAction.RECONCILE_FORECASTS);
				if (importData){
					method = 111;
				} else {
					method = 101;
				}
			} else if (runmethod.equals("diagnose")) {
                requirements.add(UserAction.MODIFY_MODELS);
                requirements.add(UserAction.CHANGE_MODEL_SELECTION);
                requirements.add(UserAction.MODIFY_FORECASTS);
                requirements.add(UserAction.RECONCILE_FORECASTS);
				if (importData){
					method = 112;
				} else {
					method = 102;
				}
			} else if (runmethod.equals("select")) {
                requirements.add(UserAction.CHANGE_MODEL_SELECTION);
                requirements.add(UserAction.MODIFY_FORECASTS);
                requirements.add(UserAction.RECONCILE_FORECASTS);
				if (importData) {
					method = 113;
				} else {
					method = 103;
				}
			} else if (runmethod.equals("fit")) {
                requirements.add(UserAction.MODIFY_FORECASTS);
                requirements.add(UserAction.RECONCILE_FORECASTS);
				if (importData) {
					method = 114;
				} else {
					method = 104;
				}
			} else if (runmethod.equals("forecast")) {
                requirements.add(UserAction.MODIFY_FORECASTS);
                requirements.add(UserAction.RECONCILE_FORECASTS);
				if (importData) {
					method = 116;
				} else {
	                method = 106;
				}
                // forecast, reconcile, overrides, current and migrate set useCurrent, so the task
                // the project reports for its current stage can replace the code chosen here.
                useCurrent = true;
            } else if (runmethod.equals("reconcile")) {
                requirements.add(UserAction.MODIFY_FORECASTS);
                requirements.add(UserAction.RECONCILE_FORECASTS);
				// reconcile and overrides use one code whatever IMPORTDATA says, though IMPORTDATA
				// still reaches getTaskToRunAtCurrentStage.
				method = 121;
                useCurrent = true;
            } else if (runmethod.equals("overrides")) {
                requirements.add(UserAction.MODIFY_FORECASTS);
                requirements.add(UserAction.RECONCILE_FORECASTS);
				method = 124;
                useCurrent = true;
            } else if (runmethod.equals("current") || runmethod.equals("migrate")) {
                requirements.add(UserAction.MANAGE_PROJECTS);
                useCurrent = true;
            } else {
                String msg = rb.getString("invalid.run.method.fmt.txt");
                msg = MessageFormat.format(msg, runmethod);
                throw new ForecastStudioBridgeException(msg);
            }
            // The session is created only after the run method has been validated, and all
            // collected capabilities are checked in one call.
            session = createSession();
            session.getUserDescription().checkCapabilities(requirements.toArray(new UserAction[0]));
            String env = getProjectProperty(ENVIRONMENT);
            if (env != null) {
                session.setEnvironment(env);
            }
            
            projectName = getProjectProperty(PROJECT_NAME);
            projectDesc = session.getProjectDescription(null, projectName);
            
            if (projectDesc == null) {
                rc = PROJECT_DOES_NOT_EXIST;
            } else {
                checkProjectAction(ProjectActionHelper.canRun(projectDesc));
                try {
                    // migrate opens the project with both flags true; every other method opens it
                    // with both false.
                    if (runmethod.equals("migrate")) {
                        project = session.openForecastingProject(projectName, true, true);
                    } else {
                        project = session.openForecastingProject(projectName, false, false);
                    }
                } catch (Exception ex) {        
                    // Same recovery as openProject: only a ForecastingProjectException with code
                    // 312 at the root cause leads to running the project code and opening again;
                    // anything else is rethrown.
                    root = ExceptionUtility.rootCause(ex);
                    if (!(root instanceof ForecastingProjectException)) {
                        throw ex;
                    }
                    fpe = (ForecastingProjectException) root;
                    if (fpe.getCode() != 312) {
                        throw ex;
                    }
                    session.runProjectCode(projectName);
                    project = session.openForecastingProject(projectName, false, false);
                }
				// Preferences are changed and saved before project.run is called.
				projectPreferences = project.openProjectPreferences();
				settings = projectPreferences.getProcedureSettings();
				// RETAINCHOOSE is always written, so leaving the option unset turns
				// UseRETAINCHOOSEOption off.
				retainChooseOption = settings.getProcedureSetting("UseRETAINCHOOSEOption");
				retainChooseOption.setEnabled(retainchoose);
				leadOption = settings
						.getProcedureSetting("LeadOption");
				// LEAD must be an integer string; new Integer throws NumberFormatException
				// otherwise, which ends the call before the run.
				if (lead != null) {
					leadOption.setValue(new Integer(lead));
				}
				project.saveProjectPreferences(projectPreferences);
				
				// For select runs (103 or 113) without RETAINCHOOSE, CHOOSE entries are removed
				// from the model selection lists before running.
				if ( (!retainchoose) && (method == 113 || 
										 method == 103)) {
					project.removeCHOOSEFromMSLs();
				}
				// When the project reports any task other than 125 for its current stage, that
				// task replaces the chosen code; with 125 the chosen code stays, which is 0 for
				// current and migrate.
				if (useCurrent) {
					int expectedMethod = project.getTaskToRunAtCurrentStage(importData);
					if (expectedMethod != 125) {
						method = expectedMethod;
				}
				}
				project.run(method);

				log = session.getLog();
				// The formatted log is written only at debug level; the check below handles ERROR
				// lines as in setProjectOwner.
				logger.debug(log.format(null, null));
				log = session.getLog();
				if (log.contains(OutputLineType.ERROR)) {
					String filename = writeToTempFile(log.toString());
				String msg = rb.getString("log.containts.errors.fmt.txt");
				msg = MessageFormat.format(msg, filename);
				throw new ForecastStudioBridgeException(msg);
                }
				// A run that stops short of the expected final stage is a warning at stage 6
				// (override conflicts) or stage 7 (reconciliation failure), and an error at any
				// other stage, with the actual and expected stage numbers in the message.
				stage = project.getStage();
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

				// Parameters are kept for both the success and the warning outcome.
				this.storedProcessParams = project.getStoredProcessParameters();
				
                //be sure to leave rc as PROJECT_WARNING if it was set to that value earlier.
                //otherwise, if it wasn't set earlier, set it to PROJECT_SUCCESS
				if (rc != PROJECT_WARNING) {
                	rc = PROJECT_SUCCESS;
                }
        }
        } catch (Throwable t) {
            handleException(t);
            throw t;
        } finally {
            if (session != null) try { session.close(); } catch (Exception ex) {}
        }
        return rc;
    }
    
    /**
     * Deletes the NAME project after MANAGE_PROJECTS and canDelete pass. Archives are deleted with
     * it unless DELARCHIVE is NO or FALSE, so leaving the option unset deletes them too.
     */
    public int deleteProject() throws Throwable {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;
        String s;
        String projectName;
        ProjectDescription projectDesc;
        
        try {
            session = createSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_PROJECTS});
            
            s = getProjectProperty(ENVIRONMENT);
            if (s != null) {
                session.setEnvironment(s);
            }
            
            projectName = getProjectProperty(PROJECT_NAME);
            projectDesc = session.getProjectDescription(null, projectName);
            
            if (projectDesc == null) {
                rc = PROJECT_DOES_NOT_EXIST;
            } else {
                checkProjectAction(ProjectActionHelper.canDelete(projectDesc));
                session.deleteProject(projectName, true, (!isFalse(getProjectProperty(DELETE_ARCHIVES))));
                rc = PROJECT_SUCCESS;
            }
        } catch (Throwable t) {
            handleException(t);
            throw t;
        } finally {
            if (session != null) try { session.close(); } catch (Exception ex) {}
        }
        return rc;
    }
    
    /**
     * Renames NAME to NEWNAME. Server errors 310, 311 and 316 become DUPLICATE_PROJECT,
     * INVALID_PROJECT_NAME and PROJECT_DOES_NOT_EXIST instead of exceptions; other session errors
     * are recorded and rethrown.
     */
    public int renameProject() throws Throwable {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;
        String projectName;
        String newName;
        ProjectDescription projectDesc;
        String s;

        try {
            session = createSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_PROJECTS});
            
            s = getProjectProperty(ENVIRONMENT);
            if (s != null) {
                session.setEnvironment(s);
            }
            
            projectName = getProjectProperty(PROJECT_NAME);
            projectDesc = session.getProjectDescription(null, projectName);
            // The rename permission is checked only when the project exists; a missing project
            // still reaches renameProject, whose errors are mapped below.
            if (projectDesc != null) {
                checkProjectAction(ProjectActionHelper.canRename(projectDesc));
            }
            
            newName = getProjectProperty(NEW_NAME);
            session.renameProject(projectName, newName);
            rc = PROJECT_SUCCESS;
        } catch (ForecastingSessionException fse) {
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
            if (session != null) try { session.close(); } catch (Exception ex) {}
        }
        return rc;
    }
    
    /**
     * Returns the names the server lists as unregistered projects in the selected environment; no
     * capability check is made here.
     */
    public String[] getUnregisteredProjects() throws Throwable {
        ForecastingSession session = null;
        String[] projnames = null;
        String s;
        
        try {
            session = createSession();
            s = getProjectProperty(ENVIRONMENT);
            
            if (s != null) {
                session.setEnvironment(s);
            }
            projnames = session.getUnregisteredProjects();
        } catch (ForecastingSessionException fse) {
            handleException(fse);
            throw fse;
        } catch (Throwable t) {
            logger.debug("getUnregisteredProjects exception", t);
            handleException(t);
            throw t;
        } finally {
            if (session != null) try { session.close(); } catch (Exception ex) {}
        }
        return projnames;
    }
    
    /**
     * Unregisters ENVIRONMENT only when it appears among the known environments, and returns
     * ENVIRONMENT_NOT_REGISTERED otherwise.
     */
    public int unregisterEnvironment() throws Throwable {
        int rc = ENVIRONMENT_OPERATION_FAILED;
        ForecastingSession session = null;
        String name;
        boolean isreg = false;
        
        try {
            session = createSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_ENVIRONMENTS});
            name = getProjectProperty(ENVIRONMENT);
            
            // The names come from a ListIterator built on this bridge after its
            // getEnvironmentDescriptions call. Each entry's name attribute is compared with
            // equals, so the match is case-sensitive, and the loop stops at the first hit.
            ListIterator litr8r = new ListIterator(this);
            litr8r.getEnvironmentDescriptions();
            while (litr8r.hasNext() && !isreg) {
                litr8r.next();
                if (name.equals(litr8r.getAttribute("name"))) isreg = true;
            }
            if (!isreg) rc = ENVIRONMENT_NOT_REGISTERED;
            else {
                session.unregisterEnvironment(name);
                rc = ENVIRONMENT_SUCCESS;
            }
        } catch (Throwable t) {
            handleException(t);
            throw t;
        } finally {
            if (session != null) try { session.close(); } catch (Exception ex) {}
        }
        return rc;
    }
    
    /**
     * Unregisters the NAME project from the selected environment when it exists and canUnregister
     * allows it.
     */
    public int unregisterProject() throws Throwable {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;
        String s;
        String projectName;
        ProjectDescription projectDesc;
        
        try {
            session = createSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_PROJECTS});
            
            projectName = getProjectProperty(PROJECT_NAME);
            s = getProjectProperty(ENVIRONMENT);
            if (s != null) {
                session.setEnvironment(s);
            }
            projectDesc = session.getProjectDescription(null, projectName);
            if (projectDesc == null) {
                rc = PROJECT_DOES_NOT_EXIST;
            } else {
                checkProjectAction(ProjectActionHelper.canUnregister(projectDesc));
                session.unregisterProject(projectName, true);
                rc = PROJECT_SUCCESS;
            }
        } catch (Throwable t) {
            handleException(t);
            throw t;
        } finally {
            if (session != null) try { session.close(); } catch (Exception ex) {}
        }
        return rc;
    }
    
    /**
     * Registers the NAME project in the selected environment; no project lookup or per-project
     * permission check is made first.
     */
    public int registerProject() throws Throwable {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;
        String projectName;
        String s;

        try {
            session = createSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_PROJECTS});
            
            s = getProjectProperty(ENVIRONMENT);
            if (s != null) {
                session.setEnvironment(s);
            }
            
            projectName = getProjectProperty(PROJECT_NAME);
            session.registerProject(projectName);
            rc = PROJECT_SUCCESS;
            
        } catch (Throwable t) {
            handleException(t);
            throw t;
        } finally {
            if (session != null) try { session.close(); } catch (Exception ex) {}
        }
        return rc;
    }
    
    /**
     * Builds the caller-facing message for lastException: empty when there is none, the plain
     * message for bridge exceptions, a version message naming the component and expected version
     * when the root cause is a ForecastingVersionException, and the general error text otherwise.
     */
    public String getLastException() {
        String s = "";
        if (lastException != null) {
            // Bridge exceptions already carry a formatted message from the bundle, so it is
            // returned as is.
            if (lastException instanceof ForecastStudioBridgeException) {
                s = lastException.getMessage();
            } else {
                Throwable root = ExceptionUtility.rootCause(lastException);
                s = null;
                if (root instanceof ForecastingVersionException) {
                    ForecastingVersionException fve = (ForecastingVersionException) root;
                    String msg = rb.getString("invalid.version.fmt.txt");
                    String[] args = {fve.getComponent(), fve.getExpectedVersion()};
                    s = MessageFormat.format(msg, (Object[]) args);
                }
                // The outer exception's message is preferred; the root cause's message is used
                // only when that one is null or blank.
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
    
    /**
     * Returns null until a warning has been recorded.
     */
    public String getWarningMessage() {
        return this.warningMessage;
    }
    
    /**
     * Opens a session under the MACRO_BRIDGE client name and prepares it: installs its security
     * context, demands USE_MACRO_BRIDGE, sets the logon challenge handler and requires the server
     * version to equal the local Version. Any failure closes the session before rethrowing, so
     * callers only receive prepared sessions and close them themselves.
     */
    protected ForecastingSession createSession() throws Throwable {
        ForecastingSession session = ForecastingSessionFactory.getInstance().
        		createForecastingSession(sasEnvironment, username, password, null, "MACRO_BRIDGE");
        try {
        SecurityContextHolder.setStrategyName("MODE_GLOBAL");
        SecurityContextHolder.setSecurityContext(session.getLogonPackage().securityContext);
        session.requireCapabilities(new UserAction[]{UserAction.USE_MACRO_BRIDGE});
        //generic login challenge handler
        session.setLoginChallengeHandler(new FSServerLogOn());
        
        String sessionVersion = session.getServerVersion();
        String myVersion = Version.getVersion();
        // The check is skipped when the local version is null; any difference, including a null
        // server version, fails with a message naming both versions and the environment.
        if(null != myVersion && !myVersion.equals(sessionVersion)){
        	String msg = rb.getString("invalid.midtier.version.fmt.txt");
            String[] args = new String[]{myVersion,sasEnvironment,sessionVersion};
            msg = MessageFormat.format(msg, (Object[]) args);
            throw new Exception(msg);
        }
        } catch (Throwable t) {
            try { session.close(); } catch (Exception ex) {}
            throw t;
        }
        return session;
    }

    /**
     * Returns the parameters kept by the last successful create, load, run or update, or null
     * before any of them.
     */
    protected Map<String, String> getStoredProcessParameters() {
        return this.storedProcessParams;
    }

    /**
     * Lists project descriptions in the selected environment without a capability check.
     */
    protected ProjectDescription[] getProjectDescriptions() throws Throwable {
        ProjectDescription[] pd;
        ForecastingSession session = null;
        logger.debug("getProjectDescriptions starting");
        String s;
        try {
            session = createSession();
            logger.debug("getProjectDescriptions setting environment");
            s = getProjectProperty(ENVIRONMENT);
            if (s!=null){
            	session.setEnvironment(s);
            }
            logger.debug("getProjectDescriptions getting project descriptions");
            pd = session.getProjectDescriptions(null);
        } catch (Throwable t) {
            logger.debug("getProjectDescriptions exception", t);
            handleException(t);
            throw t;
        } finally {
            if (session != null) try { session.close(); } catch (Exception ex) {}
        }
        return pd;
    }
    
    /**
     * Lists environment descriptions after checking VIEW_ENVIRONMENT_DETAILS.
     */
    protected EnvironmentDescription[] getEnvironmentDescriptions() throws Throwable {
        EnvironmentDescription[] ed;
        ForecastingSession session = null;
        try {
            session = createSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.VIEW_ENVIRONMENT_DETAILS});
            ed = session.getEnvironmentDescriptions();
        } catch (Throwable t) {
            handleException(t);
            throw t;
        } finally {
            if (session != null) try { session.close(); } catch (Exception ex) {}
        }
        return ed;
    }
    
    /**
     * Turns the ADJUSTMENT spec into adjustment variables. The spec is groups of dep(adj ...),
     * each optionally followed by / operation=(pre, post). For SALES(PROMO) / operation=(ADD,
     * DIVIDE) the tokens are SALES ( PROMO ) / operation = ( ADD , DIVIDE ), and PROMO becomes an
     * adjustment variable of SALES with pre 52 and post 55. Any other token shape throws.
     */
    protected void setAdjustments(DataSpecification dataSpec) throws Exception {
        String s = getProjectProperty(ADJUSTMENT);
        if (s != null) {
            List<String> words = parse(s, "invalid.adjustment.parens.fmt.txt");
            List<AdjustmentVariable> lastAdjustments = null;
            final int len = words.size();
            String word;
            DependentVariable depVar;
            String var;
            AdjustmentVariable adVar;
            Integer preOperation;
            Integer postOperation;
            for (int i = 0; i < len; i++) {
                word = words.get(i);
                if ((i + 1) < len && words.get(i + 1).equals("(")) {
                    i++;
                    // The dependent variable must already be in dependentVars; createProject fills
                    // it before calling here.
                    depVar = (DependentVariable) dependentVars.get(word.toUpperCase());
                    if (depVar == null) {
                        String msg = rb.getString("invalid.adjustment.dependent.variable.fmt.txt");
                        msg = MessageFormat.format(msg, s);
                        throw new ForecastStudioBridgeException(msg);
                    }
                    lastAdjustments = new ArrayList<AdjustmentVariable>();
                    // Creates one adjustment variable per name up to the closing parenthesis,
                    // which parse has already guaranteed. The group becomes lastAdjustments, the
                    // target of a following / clause.
                    for (++i; !words.get(i).equals(")"); i++) {
                        var = words.get(i);
                        adVar = dataSpec.createAdjustmentVariable(var);
                        accumulationVars.put(var.toUpperCase(), adVar);
                        adVar.setNote(var);
                        lastAdjustments.add(adVar);
                        depVar.addAdjustmentVariable(adVar);
                    }
                } else if (word.equals("/")) {
                    // Checks the seven tokens after / by position: operation, =, (, pre, comma,
                    // post, ). A short or misshaped clause throws with the whole spec in the
                    // message.
                    if (((i + 7) >= len) || (!words.get(i + 1).equalsIgnoreCase("operation")
                            || !words.get(i + 2).equals("=") || !words.get(i + 3).equals("(")
                            || !words.get(i + 5).equals(",") || !words.get(i + 7).equals(")"))) {
                        String msg = rb.getString("invalid.adjustment.option.fmt.txt");
                        msg = MessageFormat.format(msg, s);
                        throw new ForecastStudioBridgeException(msg);
                    }
                    preOperation = adjustmentTypeMap.get(words.get(i + 4).toUpperCase());
                    if (preOperation == null) {
                        String msg = rb.getString("invalid.adjustment.operation.fmt.txt");
                        String[] args = {words.get(i + 4)};
                        msg = MessageFormat.format(msg, (Object[]) args);
                        throw new ForecastStudioBridgeException(msg);
                    }
                    postOperation = adjustmentTypeMap.get(words.get(i + 6).toUpperCase());
                    if (postOperation == null) {
                        String msg = rb.getString("invalid.adjustment.operation.fmt.txt");
                        String[] args = {words.get(i + 6)};
                        msg = MessageFormat.format(msg, (Object[]) args);
                        throw new ForecastStudioBridgeException(msg);
                    }
                    // A / clause before any group still has its operations checked but changes
                    // nothing.
                    if (lastAdjustments != null) {
                        for (int j = 0; j < lastAdjustments.size(); j++) {
                            adVar = lastAdjustments.get(j);
                            adVar.setPreOperation(preOperation);
                            adVar.setPostOperation(postOperation);
                        }
                    }
                    // This lands on the clause's closing parenthesis, and the loop's i++ steps
                    // past it, eight tokens in all.
                    i += 7;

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
        setAccumulationsOrAggregations(s, false);
    }

    protected void setAggregations() throws Exception {
        String s = getProjectProperty(AGGREGATION);
        setAccumulationsOrAggregations(s, true);
    }

    /**
     * Applies an accumulation (agg false) or aggregation (agg true) spec to every variable in
     * accumulationVars. The spec is an optional bare default keyword plus groups keyword(var ...).
     * For TOTAL MAX(PRICE), PRICE gets MAX (105) and every other variable TOTAL (101). Without a
     * default, variables outside the groups keep their options. Unknown keywords or variables
     * throw; in aggregation, dependent variables accept only TOTAL and AVERAGE.
     */
    protected void setAccumulationsOrAggregations(String s, boolean agg) throws Exception {
        if (s != null) {
            String option;
            String var;
            String defaultOption = null;
            String word;
            String rbkey;
            Integer defaultType = null;
            DataVariable dv;
            Map.Entry<String, DataVariable> e;
            Iterator<Map.Entry<String, DataVariable>> iter;
            Map<String, String> accByVar = new HashMap<String, String>();
            DataVariablePreparationOptions prep;
            Integer type;
            rbkey = "accumulation";
            if (agg) {
                rbkey = "aggregation";
            }
            // The resource key prefix switches between accumulation and aggregation, so error
            // messages name the right option.
            List<String> words = parse(s, "invalid." + rbkey + ".parens.fmt.txt");
            final int len = words.size();
            for (int i = 0; i < len; i++) {
                word = words.get(i);
                if ((i + 1) < len && words.get(i + 1).equals("(")) {
                    i++;
                    for (++i; !words.get(i).equals(")"); i++) {
                        var = words.get(i);
                        // Names inside a group must be known variables; a later group naming the
                        // same variable replaces the earlier keyword.
                        if (accumulationVars.get(var.toUpperCase()) == null) {
                            String msg = rb.getString("invalid." + rbkey + ".variable.fmt.txt");
                            msg = MessageFormat.format(msg, s);
                            throw new ForecastStudioBridgeException(msg);
                        }
                        accByVar.put(var.toUpperCase(), word);
                    }
                } else if (word.equals("(")) {
                    do {
                        i++;
                    } while(!words.get(i).equals(")"));
                } else if (defaultOption == null) {
                    defaultOption = word;
                }
            }
            if (defaultOption != null) {
                defaultType = accumulationTypeMap.get(defaultOption.toUpperCase());
                if (defaultType == null) {
                    String msg = rb.getString("invalid." + rbkey + ".option.fmt.txt");
                    msg = MessageFormat.format(msg, s);
                    throw new ForecastStudioBridgeException(msg);
                }
            }
            iter = accumulationVars.entrySet().iterator();
            while (iter.hasNext()) {
                e = iter.next();
                dv = e.getValue();
                prep = dv.getDataVariablePreparationOptions();
                option = accByVar.get(e.getKey());
                if (option != null) {
                    type = accumulationTypeMap.get(option.toUpperCase());
                    if (type == null) {
                        String msg = rb.getString("invalid." + rbkey + ".option.fmt.txt");
                        String[] args = {option, s};
                        msg = MessageFormat.format(msg, (Object[]) args);
                        throw new ForecastStudioBridgeException(msg);
                    }
                    if (agg) {
                        validateDepAgg(e.getKey(), option, type);
                        prep.setAggregationOption(type);
                    } else {
                        prep.setAccumulationOption(type);
                    }
                } else if (defaultType != null) {
                    if (agg) {
                        validateDepAgg(e.getKey(), defaultOption, defaultType);
                        prep.setAggregationOption(defaultType);
                    } else {
                        prep.setAccumulationOption(defaultType);
                    }
                }
                // The options object is written back to the variable even when nothing changed.
                dv.setDataVariablePreparationOptions(prep);
            }
        }
    }

    /**
     * Splits a spec into tokens, keeping each of ( ) = / and comma as its own token and dropping
     * spaces, so MAX(A B) yields MAX, (, A, B, ). Parentheses must alternate open and close with
     * no nesting; a nested (, a stray ) or an unclosed ( throws the message under parenRbKey.
     */
    protected List<String> parse(String s, String parenRbKey) throws Exception {
        boolean insideParen = false;
        StringTokenizer st = new StringTokenizer(s, "() =/,", true);
        String word;
        List<String> words = new ArrayList<String>();
        while (st.hasMoreTokens()) {
            word = st.nextToken().trim();
            // Space delimiters come back as tokens and trim to nothing; they are skipped here.
            if (word.length() == 0) {
                continue;
            } else if (word.equals("(")) {
                if (insideParen) {
                    String msg = rb.getString(parenRbKey);
                    msg = MessageFormat.format(msg, s);
                    throw new ForecastStudioBridgeException(msg);
                } else {
                    insideParen = true;
                }
            } else if (word.equals(")")) {
                if (!insideParen) {
                    String msg = rb.getString(parenRbKey);
                    msg = MessageFormat.format(msg, s);
                    throw new ForecastStudioBridgeException(msg);
                } else {
                    insideParen = false;
                }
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
     * DISAGGREGATION is mapped to an allocation order through disaggTypeMap; unset leaves the
     * order alone, and an unknown keyword throws.
     */
    protected void setDisaggregation(DataSpecificationHierarchyOptions options) throws Exception {
        String s = getProjectProperty(DISAGGREGATION);
        Integer type;
        if (s != null) {
            type = disaggTypeMap.get(s.toUpperCase());
            if (type == null) {
                String msg = rb.getString("invalid.disaggregation.option.fmt.txt");
                msg = MessageFormat.format(msg, s);
                throw new ForecastStudioBridgeException(msg);
            }
            options.setAllocationOrder(type);
        }
    }

    /**
     * Both override options follow one pattern: the keyword is mapped to 0 or 1, the option is
     * overwritten with that digit as text, and setIntSetting stores it in the named setting.
     */
    protected void setOverrideOptions(ProcedureSettings settings) throws Exception {
        Integer type;
        String s = getProjectProperty(OVERRIDE_CONFLICTS);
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
     * Reads RECONCILIATION as a direction keyword, with a BY variable in parentheses for middle
     * out, such as MO(REGION). Sets the direction and, when needed, the middle-out level, and
     * records whether reconciliation is enabled as RECONCILIATION_ENABLED for the later
     * ReconcileOption setting. A spec with no tokens leaves the direction alone and still records
     * true.
     */
    protected void setReconciliation(DataSpecification dataSpec, DataSpecificationHierarchyOptions options) throws Exception {
        String s = getProjectProperty(RECONCILIATION);
        Integer type;
        String option;
        if (s != null) {
            boolean enabled = true;
            List<String> words = parse(s, "invalid.reconciliation.parens.fmt.txt");
            if (words.size() > 0) {
                String byvar;
                option = words.get(0);
                type = recdirTypeMap.get(option.toUpperCase());
                if (type == null) {
                    String msg = rb.getString("invalid.reconciliation.option.fmt.txt");
                    msg = MessageFormat.format(msg, option);
                    throw new ForecastStudioBridgeException(msg);
                }
                options.setReconciliationDirection(type);
                // 103: middle out, 100: none
                if (type.intValue() == 103) {
                    // Middle out requires exactly four tokens: keyword, (, variable, ). MO(A B)
                    // has five and is rejected.
                    if (words.size() != 4
                            || !words.get(1).equals("(")
                            || !words.get(3).equals(")")) {
                        String msg = rb.getString("invalid.reconciliation.middleout.option.fmt.txt");
                        msg = MessageFormat.format(msg, s);
                        throw new ForecastStudioBridgeException(msg);
                    }
                    byvar = words.get(2);
                    // The variable may match an entry of the BY list exactly or a BY variable of
                    // the specification ignoring case; the level is then fetched by system name.
                    if (!isByVar(byvar) && !isByVar(byvar, dataSpec)) {
                        String msg = rb.getString("invalid.reconciliation.middleout.variable.option.fmt.txt");
                        msg = MessageFormat.format(msg, byvar);
                        throw new ForecastStudioBridgeException(msg);
                    }
                    options.setMiddleOutReconciliationLevel((ByVariable) dataSpec.getDataVariableBySystemName(byvar));
                } else if (type.intValue() == 100) {
                    enabled = false;
                }
            }
            // Only NONE, NO or FALSE (code 100) disables reconciliation; every other direction
            // records true.
            setProjectProperty(RECONCILIATION_ENABLED, Boolean.valueOf(enabled).toString());
        }
    }

    /**
     * Only dependent variables are restricted here; for them the type must be TOTAL (101) or
     * AVERAGE (102), so MAX (105) on a dependent variable throws with the keyword and variable in
     * the message.
     */
    protected void validateDepAgg(String var, String typeName, Integer type) throws Exception {
        if (isDependentVar(var)) {
            int n = type;
            // only AVERAGE (102) and TOTAL (101) are allowed for dependent variables
            if (n != 102 && n != 101) {
                String msg = rb.getString("invalid.aggregation.dependent.option.fmt.txt");
                String[] args = {typeName, var};
                msg = MessageFormat.format(msg, (Object[]) args);
                throw new ForecastStudioBridgeException(msg);
            }
        }
    }

    /**
     * This compares against the VARS list ignoring case.
     */
    protected boolean isDependentVar(String var) {
        List<?> l = getProjectPropertyAsList(VARS);
        if (l != null) {
            for (Object o : l) {
                if (var.equalsIgnoreCase((String) o)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Exact, case-sensitive match against the names given through setByVariable; setReconciliation
     * falls back to the overload that ignores case when this fails.
     */
    protected boolean isByVar(String var) {
        List<?> l = getProjectPropertyAsList(BYS);
        return (l == null ? false : l.contains(var));
    }
    
    /**
     * Searches the specification's BY variables by system name, ignoring case; every entry is
     * visited even after a match.
     */
    protected boolean isByVar(String var, DataSpecification dataspec) {
        boolean isByVar = false;
        ByVariable[] bvs=dataspec.getByVariables();
        for (ByVariable bv : bvs) {
            if (bv.getSystemName().equalsIgnoreCase(var)) isByVar = true;
        }
        return isByVar;
    }
    
    /**
     * Completes the time ID's interval from the stored options in a fixed order: base interval,
     * multiplier, shift, weekend days, then format and seasonality, and validates it before
     * writing it back. Seasonality comes from SEASONALCYCLE or, when that is unset, from the base
     * interval. Interval parsing failures become bridge exceptions whose text depends on the error
     * code.
     */
    protected void setTimeInterval(DataSpecification dataSpec) throws Exception {
        TimeInterval ti = dataSpec.getTimeID().getTimeInterval();
        CustomIntervalsCollection cic = dataSpec.getForecastingSession().getCustomIntervalsCollection();
        String s;
        SASFormat checkFormat;
        try {
            s = getProjectProperty(TIMEINTERVAL);
            if (s != null) {
                ti.setBaseInterval(s, cic);
            }
            s = getProjectProperty(MULTIPLIER);
            if (s != null) {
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
                checkFormat = null;
                // Any throwable from SASFormat.getInstance is treated like a null result, so an
                // unusable format always ends in the invalid-format message.
                try {
                    checkFormat = SASFormat.getInstance(s);
                } catch (Throwable t) {}
                
                if(checkFormat == null) {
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
                dataSpec.getTimeID().setSeasonality(ti.getBaseInterval().getSeasonality());
            }
            // Validation runs after all parts are applied, so base interval, multiplier and shift
            // are checked together.
            ti.validate();
            dataSpec.getTimeID().setTimeInterval(ti);
        } catch (IntervalParsingException ex) {
            String msg = null;
            // code 3: invalid time shift
            if (ex.getCode() == 3) {
                msg = rb.getString("invalid.time.shift.fmt.txt");
            } else {
                msg = rb.getString("invalid.time.interval.fmt.txt");
            }
            // The parser's own message fills the single placeholder.
            String[] args = {ex.getMessage()};
            msg = MessageFormat.format(msg, (Object[]) args);
            throw new ForecastStudioBridgeException(msg);
        }
    }
    
    /**
     * When USEESMONLYATLEVEL is set, finds the BY variable with that name, ignoring case, replaces
     * the option with the variable's lib name and returns true; returns false when none matches.
     * Unset returns true, and the caller's setStringSetting then does nothing.
     */
    private boolean resetEsmOnlyAtLevelProperty(DataSpecification dataspec) {
        String value = (String) getProjectProperty(USEESMONLYATLEVEL);
        if (value == null) return true;
        if (dataspec == null) throw new NullPointerException("Null argument passed to setUseEsmOnlyAtLevel");
        ByVariable[] bvs=dataspec.getByVariables();
        String name;
        boolean rc = false;
        String libname = null;
        for (ByVariable bv : bvs) {
            name = bv.getSystemName();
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
     * Sets a string procedure setting from an option. When the setting carries a list of allowed
     * values, the option must match one ignoring case. An unset option does nothing, and any
     * stored value also enables the setting.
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
                List<?> l = ((StringSettingConstraint) c).getValues();
                String value;
                String found = null;
                for (int i = 0; i < l.size(); i++) {
                    value = (String) l.get(i);
                    if (s.equalsIgnoreCase(value)) {
                        found = value;
                        break;
                    }
                }
                if (found == null) {
                    String msg = rb.getString("invalid.project.setting.value.fmt.txt");
                    String[] args = {projectKey, s};
                    msg = MessageFormat.format(msg, (Object[]) args);
                    throw new ForecastStudioBridgeException(msg);
                }
                // The allowed value's own spelling replaces the input, so yes is stored as YES
                // when the list holds YES.
                s = found;
            }
            ps.setValue(s);
            ps.setEnabled(true);
        }
    }
    
    /**
     * Parses a whole number for the given option key; any failure, such as 2.5, becomes a bridge
     * exception naming the key and the value.
     */
    protected int toInteger(String key, String s) throws Exception {
        int n = 0;
        try {
            n = Integer.parseInt(s);
        } catch (Exception ex) {
            String msg = rb.getString("invalid.project.setting.number.fmt.txt");
            String[] args = {key, s};
            msg = MessageFormat.format(msg, (Object[]) args);
            throw new ForecastStudioBridgeException(msg);
        }
        return n;
    }
    
    /**
     * Float counterpart of toInteger; Float.parseFloat accepts forms such as .01 and 1e-2.
     */
    protected float toFloat(String key, String s) throws Exception {
        float n = (float) 0.0;
        try {
            n = Float.parseFloat(s);
        } catch (Exception ex) {
            String msg = rb.getString("invalid.project.setting.number.fmt.txt");
            String[] args = {key, s};
            msg = MessageFormat.format(msg, (Object[]) args);
            throw new ForecastStudioBridgeException(msg);
        }
        return n;
    }

    /**
     * Stores an integer setting. With disableIfNo, NO or FALSE switches the setting off without
     * parsing; otherwise the value must parse and, when the setting has an integer constraint, lie
     * within min..max inclusive. With min 0 and max 100, 150 throws while 100 is stored and
     * enabled.
     */
    protected void setIntSetting(ProcedureSettings settings, String settingKey, String projectKey, boolean disableIfNo) throws Exception {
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
                        String[] args = {
                            projectKey, s, Integer.toString(isc.getMin()), Integer.toString(isc.getMax())
                        };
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
     * Float counterpart of setIntSetting whose bounds may be exclusive: with min 0 excluded and
     * max 1 included, 0 fails while 0.5 and 1 pass.
     */
    protected void setFloatSetting(ProcedureSettings settings, String settingKey, String projectKey, boolean disableIfNo) throws Exception {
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
                    // The max test runs only when the min test passed, so valid is false after the
                    // first failed bound.
                    if (fsc.isMinExcluded()) {
                        valid = (n > fsc.getMin());
                    } else {
                        valid = (n >= fsc.getMin());
                    }
                    if (valid) {
                        if (fsc.isMaxExcluded()) {
                            valid = (n < fsc.getMax());
                        } else {
                            valid = (n <= fsc.getMax());
                        }
                    }
                    if (!valid) {
                        String msg = rb.getString("project.setting.out.of.range.fmt.txt");
                        String[] args = {
                            projectKey, s, Float.toString(fsc.getMin()), Float.toString(fsc.getMax())
                        };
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
     * The date is parsed in GMT before the setting is looked up, so a bad date is reported even
     * when the setting name is unknown.
     */
    protected void setDateSetting(ProcedureSettings settings, String settingKey, String projectKey) throws Exception {
        Date d;
        String s = getProjectProperty(projectKey);
        if (s != null) {
            d = null;
            try {
                d = SASDate.parseDateString(s, "GMT");
            } catch (Exception ex) {
                String msg = rb.getString("invalid.project.setting.date.fmt.txt");
                String[] args = {projectKey, s};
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
     * Enables the setting for YES or TRUE and disables it for any other given value; inverse flips
     * that. An unset option leaves the setting as it is.
     */
    protected void setBoolSetting(ProcedureSettings settings, String settingKey, String projectKey, boolean inverse) throws Exception {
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
     * Writes the throwable to the debug log, stores it for getLastException and rethrows it;
     * control never returns normally from here.
     */
    protected void handleException(Throwable t) throws Throwable {
        if (logger.isDebugEnabled()) {
            logger.debug(t);
        }
        this.lastException = t;
        throw t;
    }
    
    /**
     * Joins warnings with newlines, so two warnings in one run read as two lines.
     */
    protected void handleWarning(String msg) {
        if (warningMessage == null) {
            warningMessage = msg;
        } else {
            warningMessage = warningMessage + "\n" + msg;
        }
    }

    /**
     * Null removes the option, which is how every reader sees an unset value; other values are
     * trimmed before they are stored.
     */
    protected void setProjectProperty(String key, String value) {
        if (value == null) {
            this.projectProperties.remove(key);
        } else {
            this.projectProperties.put(key, value.trim());
        }
    }

    /**
     * Casts to String, so reading a list-valued key such as BY here throws ClassCastException.
     */
    protected String getProjectProperty(String key) {
        return (String) this.projectProperties.get(key);
    }

    /**
     * Returns the list stored by addToList or setEventTimingValues, or null when nothing was
     * added; callers cast the elements.
     */
    protected List<?> getProjectPropertyAsList(String key) {
        return (List) this.projectProperties.get(key);
    }

    /**
     * Both checks ignore case; a value that is neither YES/TRUE nor NO/FALSE, including null,
     * makes both return false.
     */
    protected boolean isTrue(String s) {
        return "YES".equalsIgnoreCase(s) || Boolean.TRUE.toString().equalsIgnoreCase(s);
    }

    protected boolean isFalse(String s) {
        return "NO".equalsIgnoreCase(s) || Boolean.FALSE.toString().equalsIgnoreCase(s);
    }

    /**
     * Creates the list on first use; values are trimmed and appended in call order.
     */
    protected void addToList(String key, String value) {
        List l;
        if (value != null) {
            l = (List) this.projectProperties.get(key);
            if (l == null) {
                l = new ArrayList();
                this.projectProperties.put(key, l);
            }
            l.add(value.trim());
        }
    }
    
    /**
     * Writes msg to a new HPF*.log temp file and returns its canonical path. If the file cannot be
     * created, null is returned; a failure after that still returns the path. Errors are only
     * printed, never thrown.
     */
    protected String writeToTempFile(String msg) {
        PrintWriter out = null;
        String name = null;
        try {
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
     * Replaces any timing values with ones parsed from a string split on single spaces; tokens
     * that getTimingValue cannot classify are dropped.
     */
    protected void setEventTimingValues(String value) throws EventException {
        List l = new ArrayList();
        this.projectProperties.put(EVENTTIMINGVALUES, l);
        String[] values = value.split(" ");
        for (String str : values) {
           TimingValue tv = getTimingValue(str);
           if (tv != null) {
               l.add(tv);
           }
        }
    }
    
    /**
     * Classifies a timing token: a known keyword first, then anything containing a colon as a
     * date-time, then a purely alphanumeric token as a date. Anything else, such as a token with a
     * hyphen, yields null.
     */
    private TimingValue getTimingValue(String value) throws EventException {
        Object o = null;
        if (KeywordTimingValue.getKeywordIndex(value) >= 0) {
            o = new KeywordTimingValue(value);
        } else if (value.indexOf(":") >= 0) {
            o = new DateTimeValue(SASDate.parseDateString(value, null));
        } else if (value.matches("[a-zA-Z0-9]+")) {
            o = new DateValue(SASDate.parseDateString(value, null));
        }
        return (TimingValue) o;
    }
    
    /**
     * Adds one event to the NAME project's repository. Combined events are built from the
     * space-separated names in EVENTCOMBINATION; point, ramp, level shift and temporary change
     * events take their timing, periodicity and other fields from the EVENT options. Returns 0 on
     * success, EVENT_ALREADY_EXISTS, PROJECT_DOES_NOT_EXIST, or -1 when no branch completes.
     */
    public int addEvent() throws Throwable {
        int rc = -1;
        ForecastingSession session = null;
        ForecastingProject project = null;
        Object o = null;
        String property = null;
        List l = new ArrayList();
        // The session is created outside the try, so a failure here propagates without being
        // recorded for getLastException.
        session = createSession();
        try {
        session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MODIFY_EVENTS});
            
        String env = getProjectProperty(ENVIRONMENT);
        if (env != null) {
            session.setEnvironment(env);
        }
            
        String projectName = getProjectProperty(PROJECT_NAME);
        String eventType = getProjectProperty(EVENTTYPE);
        String eventName = getProjectProperty(EVENTNAME);
        o = null;
        property = null;
        ProjectDescription projectDesc = session.getProjectDescription(null, projectName);
        if (projectDesc == null) {
                rc = ForecastStudioBridge.PROJECT_DOES_NOT_EXIST;
            } else {
                checkProjectAction(ProjectActionHelper.canManageContent(projectDesc));
            try {
                project = openProject(projectName, session);
                EventRepository er = project.getEventRepository();
                // An existing event name ends the request with EVENT_ALREADY_EXISTS before
                // anything is built.
                if (er.eventExists(eventName)) {
                    rc = ForecastStudioBridge.EVENT_ALREADY_EXISTS;
                } else {
                        // EVENTTYPE is compared ignoring case; combined is checked first, and an
                        // unknown type throws with the type in the message.
                        if (eventType.equalsIgnoreCase("combined")) {
                            o = EventCombinationFactory.createInstance();
                            property = getProjectProperty(EVENTCOMBINATION);
                            // Each space-separated name in EVENTCOMBINATION is added as a member;
                            // the option must be set, or split is called on null.
                            String[] simpleEvents = property.split(" ");
                            for (String name : simpleEvents) {
                                ((EventCombination) o).addSimpleEvent(name);
                            }
                        } else {
                            if (eventType.equalsIgnoreCase("Point")) {
                                o = PointEventFactory.createInstance();
                            }else if (eventType.equalsIgnoreCase("Ramp")) {
                                o = RampEventFactory.createInstance();
                            }else if (eventType.equalsIgnoreCase("LevelShift")) {
                                o = LevelShiftEventFactory.createInstance();
                            }else if (eventType.equalsIgnoreCase("TemporaryChange")) {
                                o = TemporaryChangeEventFactory.createInstance();
                            } else {
                                String msg = rb.getString("invalid.project.setting.value.fmt.txt");
                                String[] args = {EVENTTYPE, eventType};
                                msg = MessageFormat.format(msg, (Object[]) args);
                                throw new ForecastStudioBridgeException(msg);
                            }
                            // All simple event types share the timing block below, reached through
                            // the SimpleEvent view of the new object.
                            EventTiming timing = ((SimpleEvent) o).getEventTiming();
                            // Growth defaults to true when its option is unset; once set, only YES
                            // or TRUE keep it true. It is read before the matching count and
                            // passed along with it.
                            boolean growth = true;
                            property = getProjectProperty(EVENTOCCURRENCESAFTERGROWTH);
                            if (property != null) {
                                growth = (property.equalsIgnoreCase("TRUE") || property.equalsIgnoreCase("YES"));
                        }
                        property = getProjectProperty(EVENTOCCURRENCESAFTER);
                        if (property != null) {
                                // Occurrence counts and the shift must be integer strings;
                                // Integer.parseInt throws on anything else.
                                int nbrocr = Integer.parseInt(property);
                            timing.setAfter(nbrocr, growth);
                        }
                        growth = true;
                        property = getProjectProperty(EVENTOCCURRENCESBEFOREGROWTH);
                        if (property != null) {
                                growth = (property.equalsIgnoreCase("TRUE") || property.equalsIgnoreCase("YES"));
                        }
                        property = getProjectProperty(EVENTOCCURRENCESBEFORE);
                        if (property != null) {
                                int nbrocr = Integer.parseInt(property);
                            timing.setBefore(nbrocr, growth);
                        }
                            // Elements may be raw strings from setTimingValue or parsed values
                            // from setEventTimingValues; strings are classified here, and null
                            // results are skipped.
                            List<?> l8r = getProjectPropertyAsList(EVENTTIMINGVALUES);
                            if (l8r !=null){
                                for (int i = 0; i < l8r.size(); i++) {
                                    Object v = l8r.get(i);
                                    TimingValue tv = (v instanceof String) ? getTimingValue((String) v) : (TimingValue) v;
                                    if (tv != null) {
                                        timing.addTimingValue(tv);
                                    }
                                }
                            }
                        property = getProjectProperty(EVENTTIMINGSHIFT);
                        if (property != null) {
                            timing.setShift(Integer.parseInt(property));
                        }

                        EventPeriodicity periodicity = timing.getPeriodicity();
                        property = getProjectProperty(EVENTPERIODICITYSTART);
                        if (property != null) {
                                Date d = dateFromString(property);
                            // A date without a colon is flagged as date-only; the same rule
                            // applies to the end date and to the periodic-from-start date.
                            periodicity.setStart(d, (property.indexOf(":") < 0));
                        }
                        property = getProjectProperty(EVENTPERIODICITYEND);
                        if (property != null) {
                                Date d = dateFromString(property);
                            periodicity.setEnd(d, (property.indexOf(":") < 0));
                        }
                        property = getProjectProperty(EVENTPERIODICITYOCCURRENCES);
                        if (property != null) {
                            periodicity.setNumberOccurrences(Integer.parseInt(property));
                        }

                        property = getProjectProperty(EVENTRANGEINTERVAL);
                        if (property != null) {
                            periodicity.setRangeIntervalName(property);
                        }

                        property = getProjectProperty(EVENTPERIODINTERVAL);
                        if (property != null) {
                            periodicity.setPeriodIntervalName(property);
                        }

                        // Periodic-from-start takes effect only when both the start date and its
                        // interval are set; a start alone is parsed and then ignored.
                        property = getProjectProperty(EVENTPERIODICFROMSTART);
                        if (property != null) {
                                Date d = dateFromString(property);
                            boolean dateOnly = (property.indexOf(":") < 0);
                            property = getProjectProperty(EVENTPERIODICFROMSTARTINTERVAL);
                            if (property != null) {
                                periodicity.setPeriodicFromStart(property, d, dateOnly);
                            }
                        }
                    }
                        // The upper-cased event name serves as system name, user name and SAS
                        // name.
                        if (eventName != null){
                            ((ForecastingEvent) o).setSystemName(eventName);
                            ((ForecastingEvent) o).setUserName(eventName);
                            ((ForecastingEvent) o).setSASName(new SASName(eventName));
                        }
                        
                        property = getProjectProperty(EVENTREQUIRED);
                        if (property != null) {
                            ((ForecastingEvent) o).setRequired(property.toUpperCase());
                        }
                        
                        property = getProjectProperty(EVENTDESCRIPTION);
                        if (property != null) {
                            ((ForecastingEvent) o).setDescription(property);
                        }
                        
                        property = getProjectProperty(EVENTDIFF);
                        if (property != null) {
                            ((ForecastingEvent) o).setDiff((property.equalsIgnoreCase("TRUE") || property.equalsIgnoreCase("YES")));
                        }
                        
                        // A rule name that fromString does not recognise gives null and is skipped
                        // without error.
                        property = getProjectProperty(EVENTCOMBINATIONRULE);
                        if (property != null) {
                            EventCombinationRule rule = EventCombinationRule.fromString(property);
                            if (rule != null) {
                            ((ForecastingEvent) o).setEventCombinationRule(rule);
                        }
                        }
                        
                        property = getProjectProperty(EVENTCHANGEPARAMETER);
                        // The change parameter applies only to temporary change events and is
                        // ignored for other types.
                        if (property != null) {
                            if (o instanceof TemporaryChangeEvent) {
                                ((TemporaryChangeEvent) o).setChangeParameter(Double.parseDouble(property));
                            }
                        }
                        // rc becomes 0 only after the repository call returns; an exception in any
                        // step above is recorded and rethrown.
                        er.getEventData((ForecastingEvent) o, true, false);
                        rc = 0;
                    }
                } catch (Throwable t) {
                    handleException(t);
                    throw t;
                } finally {
                    if (session != null) try { session.close(); } catch (Exception ex) {}
                }
            }
        } finally {
            if (session != null) try { session.close(); } catch (Exception ex) {}
        }
        return rc;
    }

    /**
     * Parses an event date string with no zone argument; null gives null, and a bad string becomes
     * a bridge exception quoting it.
     */
    private Date dateFromString(String property) throws ForecastStudioBridgeException {
        Date d = null;
        if (property !=null) {
            try {
                d = SASDate.parseDateString(property, null);
            } catch (Exception ex) {
                String msg = rb.getString("invalid.project.setting.date.fmt.txt");
                String[] args = {property};
                msg = MessageFormat.format(msg, (Object[]) args);
                throw new ForecastStudioBridgeException(msg);
            }
        }
        return d;
    }
    
    public void setEventChangeParameter(String value) {
        setProjectProperty(EVENTCHANGEPARAMETER, value);
    }

    public void setEventCombinationRule(String value) {
        setProjectProperty(EVENTCOMBINATIONRULE, value);
    }

    public void setEventDescription(String value) {
        setProjectProperty(EVENTDESCRIPTION, value);
    }
    
    public void setEventDiff(String value) {
        setProjectProperty(EVENTDIFF, value);
    }
    
    public void setEventIntegrityRule(String value) {
        setProjectProperty(EVENTINTEGRITYRULE, value);
    }
    
    public void setEventOccurencesAfter(String value) {
        setProjectProperty(EVENTOCCURRENCESAFTER, value);
    }
    
    public void setEventOccurencesBeforeGrowth(String value) {
        setProjectProperty(EVENTOCCURRENCESBEFOREGROWTH, value);
    }
    
    public void setEventOccurencesAfterGrowth(String value) {
        setProjectProperty(EVENTOCCURRENCESAFTERGROWTH, value);
    }

    public void setEventOccurencesBefore(String value) {
        setProjectProperty(EVENTOCCURRENCESBEFORE, value);
    }

    public void setEventTimingShift(String value) {
        setProjectProperty(EVENTTIMINGSHIFT, value);
    }

    public void setEventPeriodicityStart(String value) {
        setProjectProperty(EVENTPERIODICITYSTART, value);
    }

    public void setEventPeriodicityEnd(String value) {
        setProjectProperty(EVENTPERIODICITYEND, value);
    }

    public void setEventPeriodicityOccurrences(String value) {
        setProjectProperty(EVENTPERIODICITYOCCURRENCES, value);
    }

    public void setEventRangeInterval(String value) {
        setProjectProperty(EVENTRANGEINTERVAL, value);
    }

    public void setEventPeriodInterval(String value) {
        setProjectProperty(EVENTPERIODINTERVAL, value);
    }

    public void setEventPeriodicFromStartInterval(String value) {
        setProjectProperty(EVENTPERIODICFROMSTARTINTERVAL, value);
    }

    public void setEventPeriodicFromStart(String value) {
        setProjectProperty(EVENTPERIODICFROMSTART, value);
    }

    /**
     * Event names and combination lists are upper-cased, so later comparisons such as _ALL_ in
     * setEventsRequired match whatever case the caller used.
     */
    public void setEventName(String value) {
        if (value != null) value = value.toUpperCase();
        setProjectProperty(EVENTNAME, value);
    }

    public void setEventNames(String value) {
        if (value != null) value = value.toUpperCase();
        setProjectProperty(EVENTNAMES, value);
    }
    
    public void setEventCombination(String value) {
        if (value != null) value = value.toUpperCase();
        setProjectProperty(EVENTCOMBINATION, value);
    }
    
    public void setEventType(String eventType) {
        setProjectProperty(EVENTTYPE, eventType);
    }
    
    /**
     * Appends one raw timing token; addEvent classifies it later.
     */
    public void setTimingValue(String var) {
        addToList(EVENTTIMINGVALUES, var);
    }
    
    public void setEventRequired(String value) {
        setProjectProperty(EVENTREQUIRED, value);
    }
    
    /**
     * Removes the space-separated events in EVENTNAMES using the EVENTINTEGRITYRULE mode None,
     * Check or Force, in any case. Returns 0 when the removal count is at least one, -1 otherwise,
     * including for an unknown mode, or PROJECT_DOES_NOT_EXIST.
     */
    public int deleteEvents() throws Throwable {
        int rc = -1;
        ForecastingSession session  = null;
        
        try {

            session = createSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MODIFY_EVENTS});
            
            String s = getProjectProperty(ENVIRONMENT);
            if (s != null) {
                session.setEnvironment(s);
            }

            String projectName = getProjectProperty(PROJECT_NAME);
            String eventNames = getProjectProperty(EVENTNAMES);
            // EVENTNAMES must be set; names are split on single spaces.
            String[] eventArray = eventNames.split(" ");
            String integrityRule = getProjectProperty(EVENTINTEGRITYRULE);
            ProjectDescription projectDesc = session.getProjectDescription(null, projectName);
            if (projectDesc == null) {
                rc = PROJECT_DOES_NOT_EXIST;
            } else {
                checkProjectAction(ProjectActionHelper.canManageContent(projectDesc));
                ForecastingProject project = openProject(projectName, session);
                EventRepository er = project.getEventRepository();
                int nRemoved = 0;
                if (integrityRule.equalsIgnoreCase("None")) {
                    nRemoved = er.removeEvents(eventArray);
                } else if (integrityRule.equalsIgnoreCase("Check")) {
                    nRemoved = removeEventsWithIntegrityChecks(eventArray, er);
                } else if (integrityRule.equalsIgnoreCase("Force")) {
                    nRemoved = removeEventsWithForecedIntegrity(eventArray, er);
                }
                rc = (nRemoved >= 1 ? 0 : -1);
            }
        } catch (Throwable t) {
            handleException(t);
            throw t;
        } finally {
            if (session != null) try { session.close(); } catch (Exception ex) {}
        }
        return rc;
    }
        
    /**
     * Calls the repository's checked removal for each name in order.
     */
    private int removeEventsWithIntegrityChecks(String[] events, EventRepository evtrep) throws ForecastingException {
        int nRemoved = 0;
        for (String eventName : events) {
            nRemoved = evtrep.removeEventWithIntegrityChecks(eventName);
        }
        return nRemoved;
    }
    
    /**
     * Same loop using the repository's forced removal.
     */
    private int removeEventsWithForecedIntegrity(String[] events, EventRepository evtrep) throws ForecastingException {
        int nRemoved = 0;
        for (String eventName : events) {
            nRemoved = evtrep.removeEventWithForcedIntegrity(eventName);
        }
        return nRemoved;
    }
    
    /**
     * Sets the required flag on the EVENTNAMES events. An EVENTREQUIRED value that
     * EventRequired.find does not know gives ILLEGALARGUMENT before the project is looked up;
     * names missing from the repository give EVENT_NOT_FOUND and nothing is saved.
     */
    public int setEventsRequired() throws Throwable {
        int rc = -1;
        ForecastingSession session  = null;
        ForecastingProject project = null;
        
        try {
            session = createSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.CHANGE_EVENT_USAGE});
            
            String s = getProjectProperty(ENVIRONMENT);
            if (s != null) {
                session.setEnvironment(s);
            }

            String projectName = getProjectProperty(PROJECT_NAME);
            String eventNames = getProjectProperty(EVENTNAMES);
            String[] eventArray = eventNames.split(" ");
            String required = getProjectProperty(EVENTREQUIRED);
            EventRequired req = EventRequired.find(required);
            if (req == null) {
                rc = ForecastStudioBridge.ILLEGALARGUMENT;
            } else {
                ProjectDescription projectDesc = session.getProjectDescription(null, projectName);
                if (projectDesc == null) {
                    rc = ForecastStudioBridge.PROJECT_DOES_NOT_EXIST;
                } else {
                    checkProjectAction(ProjectActionHelper.canManageContent(projectDesc));
                    rc = ForecastStudioBridge.PROJECT_SUCCESS;
                    project = openProject(projectName, session);
                    EventRepository er = project.getEventRepository();
                    // With _ALL_ the existence check is skipped and the single name _ALL_ is
                    // passed to saveEventRequired; otherwise every listed name must be counted by
                    // eventsExist, or the whole request is refused.
                    if (!eventNames.equalsIgnoreCase("_ALL_") && er.eventsExist(eventArray) < eventArray.length) {
                        rc = ForecastStudioBridge.EVENT_NOT_FOUND;
                    } else {
                        for (String evtname : eventArray) {
                            er.saveEventRequired(evtname, req);
                        }
                    }
                }
            }
            
        } catch (Throwable t) {
            handleException(t);
            throw t;
        } finally {
            if (session != null) try { session.close(); } catch (Exception ex) {}
        }
        return rc;
    }
    
    /**
     * Opens a project with both flags false; on failure only a ForecastingProjectException at the
     * root cause can lead to a retry, and errors from the second open propagate to the caller.
     */
    private ForecastingProject openProject(String projectName, ForecastingSession session) throws ForecastingException {
        ForecastingProject project = null;
        
        try {
            project = session.openForecastingProject(projectName, false, false);
        } catch (ForecastingException ex) {
            Throwable root = ExceptionUtility.rootCause(ex);
            boolean run = false;
            if (root instanceof ForecastingProjectException) {
                ForecastingProjectException fpe = (ForecastingProjectException) root;
                // code 312: project code has to be run before opening
                run = (fpe.getCode() == 312);
            }
            
            if (!run) {
                throw ex;
            }
            
            session.runProjectCode(projectName);
            project = session.openForecastingProject(projectName, false, false);
        }
        
        return project;
    }

    /**
     * Updates an existing project from the stored options. Input and reporting variables are
     * replaced wholesale: all current ones are de-assigned and the lists are created again,
     * skipping empty names, while BY and dependent variables stay as they are. Settings and the
     * time interval then follow the same steps as createProject, with the same return codes, but
     * nothing is deleted on failure.
     */
    public int updateProject() throws Throwable {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;
        ForecastingProject project = null;

        String s;
        String interval;
        List<?> l;
        String var;
        InputVariable[] ivs;
        AuxiliaryVariable[] avs;
        ProjectPreferences prefs;
        ProcedureSettings settings;
        // As in addEvent, the session is created outside the try, so a failure here is not
        // recorded for getLastException.
        session = createSession();
        try {
        session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_PROJECT_SETTINGS});
        
        String env = getProjectProperty(ENVIRONMENT);
        if (env != null) {
            session.setEnvironment(env);
        }
        
        String projectName = getProjectProperty(PROJECT_NAME);
        ProjectDescription projectDesc = session.getProjectDescription(null, projectName);
        if (projectDesc == null) {
            rc = PROJECT_DOES_NOT_EXIST;            
        } else {
            try {
                checkProjectAction(ProjectActionHelper.canManageContent(projectDesc));
                project = openProject(projectName, session);
                DataSpecification dataSpec = project.openDataSpecification();
                DataSpecificationHierarchyOptions dataSpecHierOptions = dataSpec.getDataSpecificationHierarchyOptions();
                TimeID tid = dataSpec.getTimeID();
                interval = getProjectProperty(TIMEINTERVAL);
                if (interval != null) {
                    TimeInterval ti = TimeIntervalFactory.createInstance(interval, session.getCustomIntervalsCollection());
                    tid.setTimeInterval(ti);
                }
                
                // Every input variable is de-assigned first, so an unset INPUT list leaves the
                // project with none.
                ivs = dataSpec.getInputVariables();
                for (InputVariable iv : ivs) {
                    dataSpec.deAssignVariable(iv.getSystemName());                    
                }
                
                l = getProjectPropertyAsList(INPUTS);
                if (l != null) {
                    for (int i = 0; i < l.size(); i++) {
                        var = (String) l.get(i);
                        if (var.length() > 0) {
                            InputVariable variable = dataSpec.createInputVariable(var);
                            accumulationVars.put(var.toUpperCase(), variable);
                        }
                    }
                }
                
                avs = dataSpec.getAuxiliaryVariables();
                for (AuxiliaryVariable av : avs) {
                    dataSpec.deAssignVariable(av.getSystemName());
                }
                
                l = getProjectPropertyAsList(REPORTING);
                if (l != null) {
                    for (int i = 0; i < l.size(); i++) {
                        var = (String) l.get(i);
                        if (var.length() > 0) {
                            AuxiliaryVariable variable = dataSpec.createAuxiliaryVariable(var);
                            accumulationVars.put(var.toUpperCase(), variable);
                        }
                    }
                }
                
                // Same order as in createProject: adjustments first, so accumulation and
                // aggregation specs can name adjustment variables.
                setAdjustments(dataSpec);
                setAccumulations();
                setAggregations();
                setDisaggregation(dataSpecHierOptions);
                setReconciliation(dataSpec, dataSpecHierOptions);
                dataSpec.validate();
                project.saveDataSpecification(dataSpec);
                project.setPublicAccessAllowed(isTrue(getProjectProperty(PUBLIC)));
                
                prefs = project.openProjectPreferences();
                settings = prefs.getProcedureSettings();
                setStringSetting(settings, "MissingOption", SETMISSING);
                setStringSetting(settings, "ZeroMissOption", ZEROMISS);
                setStringSetting(settings, "TrimMissOption", TRIMMISS);
                setIntSetting(settings, "BackOption", BACK, false);
                setDateSetting(settings, "StartOption", START);
                setDateSetting(settings, "EndOption", END);
                setBoolSetting(settings, "UseARIMAXOption", ARIMA);
                setBoolSetting(settings, "UseESMOption", ESM);
                setBoolSetting(settings, "UseUCMOption", UCM);
                setBoolSetting(settings, "UseNODIAGNOSEOption", NODIAGNOSE);
                setStringSetting(settings, "SelectionListOption", MSL);
                setBoolSetting(settings, "DetectOutliersOption", DETECTOUTLIERS);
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
                
                ProcedureSetting arima = settings.getProcedureSetting("UseARIMAXOption");
                ProcedureSetting ucm = settings.getProcedureSetting("UseUCMOption");
                // Unlike createProject, the condition reads the ARIMA and UCM settings as they
                // stand after the options above, so a project whose ARIMA setting is already
                // enabled qualifies even when ARIMA was not given.
                if (isTrue(getProjectProperty(COMBINEOPTION)) && (arima.isEnabled() || ucm.isEnabled())) {
                    setBoolSetting(settings, "UseCOMBINEOption","COMBINEOPTION");
                    setStringSetting(settings, "CombineCriterion", COMBINECRITERION);
                    setStringSetting(settings, "CombineEncompass", COMBINEENCOMPASS);
                    setFloatSetting(settings, "CombineEncompassAlfa", COMBINEENCOMPASSALFA, true);
                    setIntSetting(settings, "CombineHormisspercent", COMBINEHORMISSPERCENT, false);
                    setIntSetting(settings, "CombineMisspercent", COMBINEMISSPERCENT, false);
                    setStringSetting(settings, "CombineMissmode", COMBINEMISSMODE);
                    setStringSetting(settings, "CombineMethod", COMBINEMETHOD);
                    setStringSetting(settings, "CombineStderr", COMBINESTDERR);
                }

                if (resetEsmOnlyAtLevelProperty(dataSpec)) {
                    setStringSetting(settings, "UseEsmOnlyAtLevel", USEESMONLYATLEVEL);
                } else {
                    rc = USEESMONLYATLEVEL_NOT_SET;
                }
                
                setIntSetting(settings, "LeadOption", LEAD, false);
                setFloatSetting(settings, "AlphaOption", ALPHA, false);
                setBoolSetting(settings, "DoNotAllowNegativeForecast", ALLOWNEGATIVE, true);
                setBoolSetting(settings, "ReconcileOption", RECONCILIATION_ENABLED);
                setBoolSetting(settings, "CreateIndexFiles", INDEXFILES);
                
                setStringSetting(settings, "TransformTransoptOption", TRANSOPT);
                setStringSetting(settings, "TransformTypeOption", TRANSTYPE);
                setFloatSetting(settings, "TransformBoxcoxOption", TRANSBOXCOX, false);
                setOverrideOptions(settings);
                validateAndUpdateDependentSettings(settings);
                s = getProjectProperty(DESCRIPTION);
                if (s != null) {
                    project.setNote(s);
                }
                setTimeInterval(dataSpec);
                prefs.setProjectProcedureSettings(settings);
                project.saveProjectPreferences(prefs);
                if (isTrue(getProjectProperty(RUN))) {
                    project.run(110);
                }
                project.save();
                this.storedProcessParams = project.getStoredProcessParameters();
                //be sure to leave rc as USEESMONLYATLEVEL_NOT_SET if it was set to that value earlier.
                //otherwise, if it wasn't set earlier, set it to PROJECT_SUCCESS
                if (rc != USEESMONLYATLEVEL_NOT_SET) {
                    rc = PROJECT_SUCCESS;
                }
                
            } finally {
                // The inner finally closes the session as soon as the project work ends or fails.
                try {session.close();} catch (Exception ex) {}
            }
            
    
        }
        
        } catch (Throwable t) {
            handleException(t);
            throw t;
        } finally {
        if (session != null) {
            try {session.close();} catch (Exception ex) {}
        }
        }
        
        return rc;
    }
}
