/*
 * Turns property values that batch macro code sets one at a time into forecasting-server
 * operations. These operations create, update, run, rename, archive and delete projects, and they
 * also manage environments, events and reports. login must run first: it stores one static session
 * that every instance shares. Each operation method then fetches that session, usually checks the
 * user's capabilities and switches to the ENVIRONMENT property when it is set. It does its work
 * and closes the open project through cleanupSession, but leaves the session open until logout or
 * JVM shutdown. Most setters only record trimmed values in projectProperties. createProject and
 * updateProject turn those values into a data specification and procedure settings through the
 * keyword maps and the set*Setting helpers. Results come back as integer codes, and failures pass
 * through handleException, which records the throwable for getLastException and then rethrows it.
 */
package com.ralnoro.analytics.forecasting.bridge.macros;

import com.ralnoro.analytics.forecasting.server.datastep.ForecastStudioBridgeException;
import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionFactory;
import com.ralnoro.analytics.forecasting.client.api.ForecastingVersionException;
import com.ralnoro.analytics.forecasting.client.api.LicenseLevel;
import com.ralnoro.analytics.forecasting.client.api.SASName;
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
import com.ralnoro.analytics.forecasting.client.api.events.EventCombination;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombinationFactory;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombinationRule;
import com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity;
import com.ralnoro.analytics.forecasting.client.api.events.EventRepository;
import com.ralnoro.analytics.forecasting.client.api.events.EventRequired;
import com.ralnoro.analytics.forecasting.client.api.events.EventTiming;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.events.LevelShiftEventFactory;
import com.ralnoro.analytics.forecasting.client.api.events.PointEventFactory;
import com.ralnoro.analytics.forecasting.client.api.events.RampEventFactory;
import com.ralnoro.analytics.forecasting.client.api.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.client.api.events.TemporaryChangeEvent;
import com.ralnoro.analytics.forecasting.client.api.events.TemporaryChangeEventFactory;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.UnitCountLimitException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.UnresolvedLicenseException;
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
import com.ralnoro.analytics.forecasting.client.api.reports.Report;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportResults;
import com.ralnoro.analytics.timeseries.commons.PropertiesUtility;
import com.ralnoro.analytics.timeseries.commons.ResourceUtility;
import com.ralnoro.analytics.timeseries.exception.ExceptionUtility;
import com.ralnoro.analytics.timeseries.interval.DateTimeValue;
import com.ralnoro.analytics.timeseries.interval.DateValue;
import com.ralnoro.analytics.timeseries.interval.IntervalParsingException;
import com.ralnoro.analytics.timeseries.interval.KeywordTimingValue;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.TimingValue;
import com.ralnoro.analytics.timeseries.interval.impl.SASDate;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIntervalFactory;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineType;
import com.ralnoro.framework.commons.holders.ClientApplicationNameHolder;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.text.SASFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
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
import java.util.prefs.Preferences;

import org.apache.log4j.Logger;

/*
This class provides methods for interfacing with Forecast Studio in a batch oriented way. 
SAS program statements can set Project properties such as name, holdout option, etc. Project commands such
as createProject(), runProject, deleteProject, etc can be used to build and run projects.  This class also
uses environment properties for building environments as needed.
The class can operate in either Desktop or Server mode.
*/
public class ForecastStudioBridge
{
    private static Logger logger = Logger.getLogger(ForecastStudioBridge.class);
    /**
     * Resource bundle of message templates for this package. Every error text below is fetched by
     * key and filled in with MessageFormat, so a key missing from the bundle surfaces as a
     * MissingResourceException instead of the intended message.
     */
    private static ResourceBundle rb = ResourceUtility.getPackageBundle(ForecastStudioBridge.class.getPackage());
    /**
     * Client name passed to the session factory in login and, in server mode, registered with
     * ClientApplicationNameHolder.
     */
    private static final String SHORT_LEGAL_NAME = "Forecast Batch Interface";
    /**
     * Static, so every instance in the JVM shares one session. login refuses to run while it is
     * set, getCurrentSession fails while it is null, and logout or the shutdown hook set it back
     * to null.
     */
    private static ForecastingSession currentSession = null;

    /**
     * Appended to by handleWarning with newline separators; runProject adds the final-stage
     * warnings. Only handleWarning assigns it, so warnings from earlier calls on the same instance
     * remain.
     */
    String warningMessage = null; // warning messages are saved here for retrieval
    /**
     * Keyed by the constants below. Scalar keys hold trimmed Strings, but BY, VAR, INPUT and
     * REPORTING hold Lists built by addToList, so they must be read with getProjectPropertyAsList
     * because getProjectProperty casts to String. createProject and updateProject rewrite some
     * entries as they run; for example, OVERRIDECONFLICTS becomes a numeric code.
     */
    Map<String, Object> projectProperties = new HashMap<String, Object>(); // the properties of the Project that will be created
    /**
     * Holds only the most recent throwable passed to handleException; getLastException turns it
     * into a message.
     */
    Throwable lastException = null; // stored exception to be retrieve post error.

    /**
     * Maps upper-cased variable names to data variables and is filled by createProject,
     * updateProject and setAdjustments. ACCUMULATION and AGGREGATION may name only these
     * variables, and each entry receives the default option when one is given. Entries are added
     * across calls on the same instance and are not removed here.
     */
    Map<String, DataVariable> accumulationVars = new HashMap<String, DataVariable>(); // vars that can be accum/aggr'd/adjusted
    /**
     * Null until createProject, loadProject, runProject or updateProject gets far enough to read
     * the project's parameters; getStoredProcessParameters exposes it.
     */
    Map<String, String>  storedProcessParams = null; // saved SP params
    /**
     * Dependent variables by upper-cased name. setAdjustments resolves the word before each
     * parenthesised group here, so this map must be filled before adjustments are parsed.
     */
    Map<String, DataVariable> dependentVars = new HashMap<String, DataVariable>(); // dep vars are mapped by name
    List<TimingValue> timingValues = new ArrayList<TimingValue>();
    /**
     * login chooses desktop mode only when both username and password are null. With either one
     * set, it builds a server-mode session from these values and sasEnvironment.
     */
    private String username;
    private String password;
    /**
     * Set to "default" by the constructor and passed to the session factory in server mode; it is
     * also named in the mid-tier version mismatch message.
     */
    private String sasEnvironment;
    /**
     * Prompt values for runReport; they persist across runReport calls until cleanPromptParameters
     * clears them.
     */
    private HashMap<String, String> reportPromptParams = new HashMap<String, String>();


    //
    // Properties that can be set in the project (must be uppercase)
    //
    static final String SAVE_LOG                    = "SAVELOG";
    /**
     * The keys from UNIT through ODSSTYLE are read only by runReport.
     */
    static final String UNIT                        = "UNIT";
    static final String UNIT_DELIMITER              = "UNITDELIMITER";
    static final String PVALUE_DELIMITER            = "PROMPTVALUEDELIMITER";
    static final String REPORT_PATH                 = "REPORTPATH";
    static final String OUTPUT_PATH                 = "OUTPUTPATH";
    static final String OUTPUT_FILE                 = "OUTPUTFILE";
    static final String ODS_TYPE                    = "ODSTYPE";
    static final String ODS_STYLE                   = "ODSSTYLE";
    static final String ACCUMULATION                = "ACCUMULATION";
    static final String ADJUSTMENT                  = "ADJUSTMENT";
    static final String AGGREGATION                 = "AGGREGATION";
    static final String ALLOWNEGATIVE               = "ALLOWNEGATIVE";
    static final String ALPHA                       = "ALPHA";
    static final String ARCHIVE_LOCATION            = "ARCHIVELOCATION";
    static final String ARCHIVE_NAME                = "ARCHIVENAME";
    static final String ARCHIVE_PATH                = "ARCHIVEPATH";
    static final String ARIMA                       = "ARIMA";
    static final String BACK                        = "BACK";
    static final String BYS                         = "BY";
    static final String COMBINEOPTION               = "COMBINEOPTION";
    static final String COMBINECRITERION            = "COMBINECRITERION";
    static final String COMBINEENCOMPASS            = "COMBINEENCOMPASS";
    static final String COMBINEMETHOD               = "COMBINEMETHOD";
    static final String COMBINESTDERR               = "COMBINESTDERR";
    static final String COMBINEENCOMPASSALFA        = "COMBINEENCOMPASSALFA";
    static final String COMBINEHORMISSPERCENT       = "COMBINEHORMISSPERCENT";
    static final String COMBINEMISSPERCENT          = "COMBINEMISSPERCENT";
    static final String COMBINEMISSMODE             = "COMBINEMISSMODE";
    static final String CPORT                       = "CPORT";
    static final String CRITERION                   = "CRITERION";
    static final String DATASET                     = "DATA";
    static final String DELETE_ARCHIVES             = "DELARCHIVE";
    static final String DESCRIPTION                 = "DESCRIPTION";
    static final String DETECTOUTLIERS              = "DETECTOUTLIERS";
    static final String DISAGGREGATION              = "DISAGGREGATION";
    /**
     * Value 200 is shared with PROJECT_WARNING. deleteArchive returns it when the session reports
     * that the archive was not deleted.
     */
    static final int    PROJECT_ALREADY_EXISTS      = 200;
    /**
     * Returned by createProject when the name already exists, and by renameProject for session
     * code 310.
     */
    static final int    DUPLICATE_PROJECT           = 102;
    static final String END                         = "END";
    static final String ENDZEROS_MAXNUM             = "ENDZEROS_MAXNUM";
    static final String ENDZEROS_MAXPCT             = "ENDZEROS_MAXPCT";
    static final String ENDZEROS_MINOBS             = "ENDZEROS_MINOBS";
    static final String ENVIRONMENT                 = "ENVIRONMENT";
    static final String ENVIRONMENT_PATH            = "ENVIRONMENT_PATH";
    static final int    ENVIRONMENT_OPERATION_FAILED= 101; // custom return code
    static final int    ENVIRONMENT_SUCCESS         = 0; // custom return code
    /**
     * Returned by createEnvironment and registerEnvironment when validateEnvironmentSettings
     * rejects the path and workspace-server combination.
     */
    static final int    ENVIRONMENT_PATH_IN_USE     = 107; // custom return code
    /**
     * Returned by unregisterEnvironment when no listed environment has exactly the given name.
     */
    static final int    ENVIRONMENT_NOT_REGISTERED  = 104; // 104 unregistered environment
    static final String ENVIRONMENT_DESCRIPTION     = "ENVIRONMENT_DESCRIPTION";
    static final String ESM                         = "ESM";
    /**
     * setEventsRequired returns this when any listed event does not exist.
     */
    static final int    EVENT_NOT_FOUND             = 203;
    /**
     * addEvent returns this without touching the repository when an event of the same name already
     * exists.
     */
    static final int    EVENT_ALREADY_EXISTS        = 204;
    /**
     * addEvent returns this as soon as one member of a combined event is itself a combination.
     */
    static final int    COMB_EVENT_CANNOT_CONTAIN_COMB_EVENT = 205;
    /**
     * deleteArchive maps a session failure whose message contains "Folder not deleted" to this
     * code.
     */
    static final int    FILE_DELETED_BUT_NOT_FOLDER = 201;
    static final String HIERARCHY                   = "HIERARCHY";
    static final String HOLDOUT                     = "HOLDOUT";
    static final String HOLDOUTPCT                  = "HOLDOUTPCT";
    /**
     * setEventsRequired returns this, before any project lookup, when EVENTREQUIRED matches no
     * EventRequired value.
     */
    static final int    ILLEGALARGUMENT             = 9999; // custom return code
    static final String IMPORTDATA                  = "IMPORTDATA";
    static final String IMPORTSETTINGSPATH          = "IMPORTSETTINGSPATH";
    static final String INDEXFILES                  = "INDEXFILES";
    static final String INPUTS                      = "INPUT";
    static final String INTERMITTENT                = "INTERMITTENT";
    /**
     * renameProject maps session code 311 to this.
     */
    static final int    INVALID_PROJECT_NAME        = 103;
    static final String LEAD                        = "LEAD";
    static final String LIBRARY                     = "LIB";
    static final String MAXNUMOUTLIERS              = "MAXNUMOUTLIERS";
    static final String MAXPCTOUTLIERS              = "MAXPCTOUTLIERS";
    static final String MINOBSNONMEAN               = "MINOBSNONMEAN";
    static final String MINOBSSEASONAL              = "MINOBSSEASONAL";
    static final String MINOBSTREND                 = "MINOBSTREND";
    static final String MSL                         = "MODELSELECTIONLIST";
    static final String MULTIPLIER                  = "TIMEMULTIPLIER";
    static final String NEW_NAME                    = "NEWNAME";
    static final String NODIAGNOSE                  = "NODIAGNOSE";
    static final String OUTLIERCUTOFF               = "OUTLIERCUTOFF";
    static final String OVERRIDE_CONFLICTS          = "OVERRIDECONFLICTS";
    static final String OVERRIDE_RECONDIR           = "OVERRIDEDIRECTION";
    /**
     * Returned when getProjectDescription finds no project with the given name.
     */
    static final int    PROJECT_DOES_NOT_EXIST      = 100;
    /**
     * Starting return code of the project methods. createProject's finally block treats this value
     * as failure and deletes the partial project.
     */
    static final int    PROJECT_INCOMPLETE          = -1; // custom return code
    static final int    PROJECT_LOCATION_UNCHANGED  = -2; // custom return code
    static final String PROJECT_NAME                = "NAME";
    static final String PROJECT_OWNER               = "OWNER";
    /**
     * Same value as ENVIRONMENT_SUCCESS.
     */
    static final int    PROJECT_SUCCESS             = 0;
    /**
     * runProject returns this when the project stops at stage 6 or 7 instead of its expected final
     * stage; the text goes to getWarningMessage.
     */
    static final int    PROJECT_WARNING             = 200;
    /**
     * updateProject returns this when START is not earlier than the time ID end date. START is
     * then skipped and the other settings are still applied.
     */
    static final int    STARTDATETOOLARGE           = 206; // custom return code
    static final String PUBLIC                      = "PUBLIC";
    /**
     * Has no setter. setReconciliation writes "true" or "false" here, and the ReconcileOption
     * setting is read from it afterwards.
     */
    static final String RECONCILIATION_ENABLED      = "RECONCILIATION_ENABLED";
    static final String RECONCILIATION              = "RECONCILIATION";
    static final String REGISTER_PROJECTS           = "REGISTER_PROJECTS";
    static final String REPORTING                   = "REPORTING";
    static final String REPORTS_PATH                = "REPORTS_PATH";
    static final String RETAINCHOOSE                = "RETAINCHOOSE";
    static final String RUN                         = "RUN";
    static final String RUNMETHOD                   = "RUNMETHOD";
    static final String SEASONALCYCLE               = "SEASONALCYCLE";
    static final String SEASONTEST                  = "SEASONTEST";
    static final String SETMISSING                  = "SETMISSING";
    static final String START                       = "START";
    static final String STARTCODE                   = "STARTCODE";
    static final String TIMEFORMAT                  = "TIMEFORMAT";
    static final String TIMEID                      = "ID";
    static final String TIMEINTERVAL                = "TIMEINTERVAL";
    static final String TIMESHIFT                   = "TIMESHIFT";
    static final String TRANSBOXCOX                 = "TRANSBOXCOX";
    static final String TRANSOPT                    = "TRANSOPT";
    static final String TRANSTYPE                   = "TRANSTYPE";
    static final String TRIMMISS                    = "TRIMMISS";
    static final String UCM                         = "UCM";
    static final String USEESMONLYATLEVEL           = "USEESMONLYATLEVEL";
    /**
     * Returned by createProject and updateProject when USEESMONLYATLEVEL names no BY variable of
     * the data specification; the project is still saved.
     */
    static final int    USEESMONLYATLEVEL_NOT_SET   = 202;
    static final String VARS                        = "VAR";
    static final String WEEKENDDAYS                 = "WEEKENDDAYS";
    static final String WORKSPACESERVER             = "WORKSPACESERVER";
    static final String ZEROMISS                    = "ZEROMISS";

    // event properties

    static final String EVENTTYPE                   = "EVENTTYPE";
    static final String EVENTREQUIRED               = "EVENTREQUIRED";
    static final String EVENTDESCRIPTION            = "EVENTDESCRIPTION";
    static final String EVENTNAME                   = "EVENTNAME";
    static final String EVENTNAMES                  = "EVENTNAMES";
    
    static final String EVENTDIFF                   = "EVENTDIFF";
    static final String EVENTTIMINGVALUES           = "EVENTTIMINGVALUES";
    static final String EVENTOCCURRENCESAFTER       = "EVENTOCCURRENCESAFTER";
    static final String EVENTOCCURRENCESBEFORE      = "EVENTOCCURRENCESBEFORE";
    static final String EVENTOCCURRENCESAFTERGROWTH = "EVENTOCCURRENCESAFTERGROWTH";
    static final String EVENTOCCURRENCESBEFOREGROWTH= "EVENTOCCURRENCESBEFOREGROWTH";
    static final String EVENTTIMINGSHIFT            = "EVENTTIMINGSHIFT";
    static final String EVENTPERIODICITYSTART       = "EVENTPERIODICITYSTART";
    static final String EVENTPERIODICITYEND         = "EVENTPERIODICITYEND";
    static final String EVENTPERIODICITYOCCURRENCES = "EVENTPERIODICITYOCCURRENCES";
    static final String EVENTRANGEINTERVAL          = "EVENTRANGEINTERVAL";
    static final String EVENTPERIODINTERVAL         = "EVENTPERIODINTERVAL";
    static final String EVENTPERIODICFROMSTARTINTERVAL = "EVENTPERIODICFROMSTARTINTERVAL";
    static final String EVENTPERIODICFROMSTART      = "EVENTPERIODICFROMSTART";
    static final String EVENTCOMBINATIONRULE        = "EVENTCOMBINATIONRULE";
    static final String EVENTCHANGEPARAMETER        = "EVENTCHANGEPARAMETER";
    static final String EVENTINTEGRITYRULE          = "EVENTINTEGRITYRULE";
    static final String EVENTCOMBINATION            = "EVENTCOMBINATION";

    /**
     * Maps an upper-case keyword to an option code for both ACCUMULATION and AGGREGATION. Short
     * and long spellings share a code, so AVG and AVERAGE both give 102. Callers upper-case the
     * user's text before the lookup.
     */
    static final Map<String, Integer> accumulationTypeMap = new HashMap<String, Integer>();
    /**
     * EVENSPLIT and EQUALSPLIT are synonyms for code 2.
     */
    static final Map<String, Integer> disaggTypeMap = new HashMap<String, Integer>();
    /**
     * setReconciliation looks directions up here. 103 requires a BY variable in parentheses, 100
     * turns reconciliation off, and NO and FALSE are accepted as synonyms for NONE.
     */
    static final Map<String, Integer> recdirTypeMap = new HashMap<String, Integer>();
    /**
     * Used for both the pre-operation and the post-operation of an adjustment group.
     */
    static final Map<String, Integer> adjustmentTypeMap = new HashMap<String, Integer>();
    /**
     * setOverrideOptions replaces the OVERRIDECONFLICTS text with the code found here before
     * storing it as an integer setting.
     */
    static final Map<String, Integer> overrideConflictTypeMap = new HashMap<String, Integer>();
    /**
     * OVERRIDEDIRECTION follows the same pattern: NONE gives 0 and COMPLY gives 1.
     */
    static final Map<String, Integer> overrideReconTypeMap = new HashMap<String, Integer>();

    static
    {
        accumulationTypeMap.put("NONE", new Integer(100));
        accumulationTypeMap.put("TOTAL", new Integer(101));
        accumulationTypeMap.put("AVERAGE", new Integer(102));
        accumulationTypeMap.put("AVG",     new Integer(102));
        accumulationTypeMap.put("MINIMUM", new Integer(103));
        accumulationTypeMap.put("MIN",     new Integer(103));
        accumulationTypeMap.put("MEDIAN", new Integer(104));
        accumulationTypeMap.put("MED",     new Integer(104));
        accumulationTypeMap.put("MAXIMUM", new Integer(105));
        accumulationTypeMap.put("MAX",     new Integer(105));
        accumulationTypeMap.put("N",       new Integer(106));
        accumulationTypeMap.put("NMISS",   new Integer(107));
        accumulationTypeMap.put("NOBS",    new Integer(108));
        accumulationTypeMap.put("FIRST",   new Integer(109));
        accumulationTypeMap.put("LAST",    new Integer(110));
        accumulationTypeMap.put("STDDEV",  new Integer(111));
        accumulationTypeMap.put("STD",     new Integer(111));
        accumulationTypeMap.put("CSS",     new Integer(112));
        accumulationTypeMap.put("USS",     new Integer(113));

        disaggTypeMap.put("PROPORTIONS", new Integer(1));
        disaggTypeMap.put("EVENSPLIT",   new Integer(2));
        disaggTypeMap.put("EQUALSPLIT",  new Integer(2));

        recdirTypeMap.put("TOPDOWN",     new Integer(102));
        recdirTypeMap.put("TD",          new Integer(102));
        recdirTypeMap.put("BOTTOMUP",    new Integer(101));
        recdirTypeMap.put("BU",          new Integer(101));
        recdirTypeMap.put("MIDDLEOUT",   new Integer(103));
        recdirTypeMap.put("MO",          new Integer(103));
        recdirTypeMap.put("NONE",        new Integer(100));
        recdirTypeMap.put("NO",          new Integer(100));
        recdirTypeMap.put("FALSE",       new Integer(100));

        adjustmentTypeMap.put("NONE",     new Integer(51));
        adjustmentTypeMap.put("ADD",      new Integer(52));
        adjustmentTypeMap.put("SUBTRACT", new Integer(53));
        adjustmentTypeMap.put("MULTIPLY", new Integer(54));
        adjustmentTypeMap.put("DIVIDE",   new Integer(55));
        adjustmentTypeMap.put("MIN",      new Integer(56));
        adjustmentTypeMap.put("MAX",      new Integer(57));

        overrideConflictTypeMap.put("IGNORE", new Integer(0));
        overrideConflictTypeMap.put("FORCE",  new Integer(1));

        overrideReconTypeMap.put("NONE",    new Integer(0));
        overrideReconTypeMap.put("COMPLY",  new Integer(1));

        /** make sure the current session is always closed on exit */
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable()
        {
            public void run()
            {
                // closeSession catches exceptions from close and logs them at debug level, so a
                // failing close does not escape the hook.
                closeSession(currentSession);
                currentSession = null;
            }
        }));
    }

    /** Constructor for desktop-mode or server-mode */
    public ForecastStudioBridge()
    {
        // Runs before any session exists, so that sas.home can be filled in from other system
        // properties when it is missing.
        detectSASHome();
        // Server-mode sessions use this environment name unless setSASEnvironment changes it
        // before login.
        setSASEnvironment("default");
    }

    /** clear out prompt parameters */
    public void cleanPromptParameters()
    {
        reportPromptParams.clear();
    }

    /** define a prompt parameter used only when running a report */
    public void setPromptParameter(String name, String value)
    {
        // A later call with the same name replaces the earlier value; these values reach a report
        // only through runReport.
        reportPromptParams.put(name, value);
    }

    /** convert a UNIT definition in the macro language into a UNIT object */
    private ForecastableUnit resolveUnit(ForecastingProject project, String unitRef, String delims) throws Exception
    {
        // Walks down the hierarchy from the tree root, one level per token. With no unit
        // reference, the root itself is the result.
        ForecastableUnit unit = project.openDataSpecification().getHierarchy().getTreeRoot();

        if(unitRef == null)
            return unit;

        // Either character separates levels by default, so "EAST|STORE1" and "EAST~STORE1" name
        // the same unit.
        if(delims == null)
            delims = "|~";

        // Example: "EAST | . | A1" yields the tokens "EAST ", " . " and " A1". After trimming, the
        // middle token becomes "_ _", and each token is matched against the children of the
        // previous match in turn.
        StringTokenizer tokens = new StringTokenizer(unitRef, delims);

        while(tokens.hasMoreTokens())
        {
            String byVal = tokens.nextToken();
            if(byVal != null)
                byVal = byVal.trim();
            // A token of only blanks or a lone "." is replaced by the literal "_ _" before
            // matching.
            if(byVal == null || byVal.length() == 0 || byVal.equals("."))
                byVal = "_ _";

            ForecastableUnit child = null;

            for(ForecastableUnit u : unit.getChildren())
            {
                // Only accessible children count, the formatted name must match exactly including
                // case, and the first match ends the search.
                if(u.isAccessible() && u.getFormattedName().equals(byVal))
                {
                    child = u;
                    break;
                }
            }

            if(child != null)
            {
                // path exists -- step to child and continue
                unit = child;
            }
            else
            {
                // One unmatched level fails the whole reference, and the message quotes the full
                // unit string.
                String msg = rb.getString("invalid.unit.identifier.fmt.txt");
                msg = MessageFormat.format(msg, unitRef);
                throw new ForecastStudioBridgeException(msg);
            }
        }

        return unit;
    }

    /** set a property to be used for the bridge operations */
    public void setBridgeProperty(String name, String value)
    {
        // The name is upper-cased so macro code can write a key such as HOLDOUT in any case. This
        // stores a String, so list keys such as BY or VAR need their own setters.
        setProjectProperty(name.toUpperCase(), value);
    }

    /** run a report based on definition in current macro facility vars */
    public int runReport() throws Throwable
    {
        // Runs a report. It checks the capability, rejects desktop mode and resolves the project,
        // unit and report. It then executes the report and writes either the result package or the
        // log into OUTPUTPATH.
        ForecastingSession session = null;
        ForecastingProject project = null;

        session = getCurrentSession();
        // The capability check runs before the desktop-mode check, so a user without report rights
        // gets the authorization error even in desktop mode.
        session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.USE_REPORTS});

        if(session.usingDesktopMode())
            throw new ForecastStudioBridgeException(rb.getString("invalid.desktop.action.txt"));

        // This switches the shared session's environment. The switch stays in effect for later
        // calls on any instance that do not set ENVIRONMENT themselves.
        String env = getProjectProperty(ENVIRONMENT);

        if(env != null)
            session.setEnvironment(env);

        String projectName = getProjectProperty(PROJECT_NAME);
        String odsStyle = getProjectProperty(ODS_STYLE);
        String odsType = getProjectProperty(ODS_TYPE);
        String unitRef = getProjectProperty(UNIT);
        String unitDelim = getProjectProperty(UNIT_DELIMITER);
        String promptValueDelim = getProjectProperty(PVALUE_DELIMITER);
        String reportPath = getProjectProperty(REPORT_PATH);
        String outputPath = getProjectProperty(OUTPUT_PATH);
        String outputFile = getProjectProperty(OUTPUT_FILE);
        // Boolean.parseBoolean accepts only "true" in any case. Unlike isTrue, a value of YES here
        // leaves the log out of the package.
        boolean saveLog = Boolean.parseBoolean(getProjectProperty(SAVE_LOG));

        // This lookup and the checks above run before the try block, so their failures are not
        // recorded through handleException.
        ProjectDescription projectDesc = session.getProjectDescription(projectName);
        if(projectDesc == null)
        {
            String msg = rb.getString("invalid.project.fmt.txt");
            msg = MessageFormat.format(msg, projectName);
            throw new ForecastStudioBridgeException(msg);
        }

        try
        {
            project = openProject(projectName, session);
            ForecastableUnit unit = resolveUnit(project, unitRef, unitDelim);
            // REPORTPATH names the report definition. The unit, output type, style, prompt values
            // and prompt delimiter are bound to it before execution.
            Report report = session.getReport(reportPath);
            report.resolveParameters(unit, odsType, odsStyle, reportPromptParams, promptValueDelim);
            ReportResults results = report.execute();
            // The output directory is created when missing. mkdirs returns false without throwing
            // when the directory already exists.
            File outdir = new File(outputPath);
            // make sure path is created if needed
            outdir.mkdirs();
            String error = null;
            // On success, the package named OUTPUTFILE is saved. On failure, the log is saved when
            // there is one, and in both failure cases an error is raised once the project is
            // closed.
            if (results.succeeded())
            {
                results.savePackage(outdir, outputFile, saveLog);
            }
            else if (results.hasLog())
            {
                results.saveLog(outdir);
                error = rb.getString("report.execution.failed.with.log.txt");
            }
            else
                error = rb.getString("report.execution.failed.without.log.txt");
            
            // The project is closed before the error is thrown, so the catch block handles the
            // failure with no project left open.
            session.closeCurrentProject();

            if(error != null)
                throw new ForecastStudioBridgeException(error);
            
        }
        catch(Throwable t)
        {
            // handleException stores the throwable for getLastException and rethrows it.
            handleException(t);
            throw t;
        }
        finally
        {
            cleanupSession(session);
        }

        cleanupSession(session);
        return ENVIRONMENT_SUCCESS;
    }

    /** provides the common work directory path for two environments. If the environments are on different hosts, null is returned */
    public String getCommonPath(String env1, String env2) throws Throwable
    {
        // Returns the first environment's work path when both environments are on the same host,
        // and null when they are on different hosts.
        ForecastingSession session = null;

        try
        {
            session = getCurrentSession();

            // Names are trimmed before lookup, so surrounding blanks in macro values do not
            // matter.
            env1 = env1.trim();
            env2 = env2.trim();

            EnvironmentDescription ed1 = session.getEnvironmentDescription(env1);

            if(ed1 == null)
            {
                String msg = rb.getString("env.does.not.exist.fmt.txt");
                msg = MessageFormat.format(msg, env1);
                throw new ForecastStudioBridgeException(msg);
            }

            // In desktop mode, or when both names are equal ignoring case, the second environment
            // is never looked up.
            if(session.usingDesktopMode() || ed1.getName().equalsIgnoreCase(env2))
                return ed1.getWorkPath();

            EnvironmentDescription ed2 = session.getEnvironmentDescription(env2);

            if(ed2 == null)
            {
                String msg = rb.getString("env.does.not.exist.fmt.txt");
                msg = MessageFormat.format(msg, env2);
                throw new ForecastStudioBridgeException(msg);
            }

            // Host names are compared exactly. Equal hosts yield env1's work path even when env2
            // has a different one.
            if(!ed1.getHostName().equals(ed2.getHostName()))
                return null;

            return ed1.getWorkPath();
        }
        catch(Throwable t)
        {
            handleException(t);
            throw t;
        }
        finally
        {
            cleanupSession(session);
        }

    }

    //
    // Validate methods
    //

    private void detectSASHome()
    {
        // The search below runs only when both the sas.home property and the SASHOME environment
        // variable are missing.
        if(System.getProperty("sas.home") == null && System.getenv("SASHOME") == null)
        {
            logger.info("SASHOME is not set as a property or environment variable -- attempting to detect value from other properties");

            // The first of these properties whose value contains SASFoundation wins, and later
            // ones are not examined.
            for(String prop : new String[]{"sas.ext.config", "java.security.policy", "java.security.auth.login.config", "PFS_TEMPLATE"})
            {
                String value = System.getProperty(prop);

                if(value != null)
                {
                    // The last occurrence is used, so "/opt/tools/SASFoundation/conf/ext.cfg"
                    // yields "/opt/tools/" as the home path.
                    int mark = value.lastIndexOf("SASFoundation");

                    if(mark >= 0)
                    {
                        value = value.substring(0, mark);
                        if (logger.isInfoEnabled())
                            logger.info("Value parsed from property " + prop + ": " + value);
                        // Setting the system property makes later reads of sas.home in this JVM
                        // see the derived value.
                        System.setProperty("sas.home", value);
                        if (logger.isInfoEnabled())
                            logger.info("System property sas.home now has value: " + System.getProperty("sas.home"));
                        return;
                    }
                }
            }

            // Nothing is thrown here; the bridge carries on without the property.
            logger.warn("Unable to detect value for missing SASHOME property");
        }
    }

    /**
     * Turns a false answer from a ProjectActionHelper check into the authorization exception, so
     * each operation can state its permission rule in one line.
     */
    private void checkProjectAction(boolean allowed) throws ForecastingAuthorizationException
    {
        if(!allowed)
            throw ForecastingAuthorizationException.illegalProjectAction();
    }

    //
    // Properties that can be set
    //

    public void setEnvironmentPath(String environmentPath)
    {
        // Read by createEnvironment and registerEnvironment, which validate it together with
        // WORKSPACESERVER.
        setProjectProperty(ENVIRONMENT_PATH, environmentPath);
    }

    public void setPassword(String password)
    {
        // Kept on the instance and read only by login.
        this.password = password;
    }

    public void setUser(String user)
    {
        username = user;
    }

    public void setSASEnvironment(String environment)
    {
        // Takes effect at the next login; an existing session is not affected.
        sasEnvironment = environment;
    }

    public void setProjectName(String name)
    {
        // Most project operations read the project to act on from this NAME property.
        setProjectProperty(PROJECT_NAME, name);
    }

    public void setNewName(String name)
    {
        // Read only by renameProject, as the target name.
        setProjectProperty(NEW_NAME, name);
    }

    /**
     * Records the owner property, then changes ownership of the named project and checks the
     * session log. It returns PROJECT_DOES_NOT_EXIST for an unknown name.
     */
    public int setProjectOwner(String projectName, String userid) throws Throwable
    {
        int rc = PROJECT_INCOMPLETE;

        // Stored before the session is fetched, so the property stays set even when the call later
        // fails.
        setProjectProperty(PROJECT_OWNER, userid);

        ForecastingSession session = null;

        try
        {
            session = getCurrentSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_PROJECT_ACCESS});

            String s = getProjectProperty(ENVIRONMENT);

            if(s != null)
                session.setEnvironment(s);

            ProjectDescription projectDesc = session.getProjectDescription(projectName);

            if(projectDesc != null)
            {
                checkProjectAction(ProjectActionHelper.canManageAccess(projectDesc));
                // Writes a note of the old and new owner to a temporary file; the returned path is
                // not kept.
                writeToTempFile("Project "+projectName+" owned by "+projectDesc.getOwningUser()+", changing to "+userid);
                session.setProjectOwner(projectName, userid);

                OutputLineHolder log = session.getLog();

                // The ownership change is judged by the session log. Error lines cause the log to
                // be saved to a temporary file, and that file's path goes into the exception
                // message.
                if(log.contains(OutputLineType.ERROR))
                {
                    String filename = writeToTempFile(log.toString());
                    String msg = rb.getString("log.containts.errors.fmt.txt");
                    msg = MessageFormat.format(msg, filename);
                    throw new ForecastStudioBridgeException(msg);
                }

                rc = PROJECT_SUCCESS;
            }
            else
            {
                rc = PROJECT_DOES_NOT_EXIST;
            }
        }
        catch(Throwable t)
        {
            handleException(t);
            throw t;
        }
        finally
        {
            cleanupSession(session);
        }

        return rc;
    }

    /**
     * Changes the public-access flag of an existing project by opening it. It returns
     * PROJECT_DOES_NOT_EXIST for an unknown name.
     */
    public int setProjectPublicAccess(String projectName, String publicAccessEnabled) throws Throwable
    {
        int rc = PROJECT_INCOMPLETE;

        // Also leaves PUBLIC set, so a later createProject or updateProject on this instance
        // applies the same value.
        setPublicAccess(publicAccessEnabled);

        ForecastingSession session = null;
        ForecastingProject project = null;

        try
        {
            session = getCurrentSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_PROJECT_ACCESS});

            String s = getProjectProperty(ENVIRONMENT);

            if(s != null)
                session.setEnvironment(s);

            ProjectDescription projectDesc = session.getProjectDescription(projectName);
            if(projectDesc != null)
            {
                checkProjectAction(ProjectActionHelper.canManageAccess(projectDesc));

                try {
                       // The plain open is tried first; true is passed as the second argument only
                       // after a version mismatch.
                       project = session.openForecastingProject(projectName, false);
                }
                catch (Exception ex)
                {
                    // On a version exception, the project is reopened with the flag set to true,
                    // and the task reported for its current stage is run before access is changed.
                    // Any other exception is rethrown.
                    if (ex instanceof ForecastingProjectVersionException)
                    {
                        project = session.openForecastingProject(projectName, true);
                        project.run(project.getTaskToRunAtCurrentStage(false));
                    }
                    else
                        throw ex;
                }
                writeToTempFile("Project "+projectName+" public access "+project.isPublicAccessAllowed()+" changing to "+publicAccessEnabled);
                // Only YES or TRUE, in any case, enable access; any other value disables it.
                project.setPublicAccessAllowed(isTrue(publicAccessEnabled));
                // The project is closed before the log check, so no project stays open if an error
                // is raised.
                session.closeCurrentProject();

                OutputLineHolder log = session.getLog();

                if(log.contains(OutputLineType.ERROR))
                {
                    String filename = writeToTempFile(log.toString());
                    String msg = rb.getString("log.containts.errors.fmt.txt");
                    msg = MessageFormat.format(msg, filename);
                    throw new ForecastStudioBridgeException(msg);
                }

                rc = PROJECT_SUCCESS;
            }
            else
            {
                rc = PROJECT_DOES_NOT_EXIST;
            }
        }
        catch(Throwable t)
        {
            handleException(t);
            throw t;
        }
        finally
        {
            cleanupSession(session);
        }

        return rc;
    }

    public void setArchivePath(String path)
    {
        // Read by importProject as the archive to create the project from.
        setProjectProperty(ARCHIVE_PATH, path);
    }
    public void setArchiveLocation(String location)
    {
        // Read by exportProject and deleteArchive to locate archives.
        setProjectProperty(ARCHIVE_LOCATION, location);
    }

    public void setArchiveName(String name)
    {
        // Read by exportProject and deleteArchive as the archive's name.
        setProjectProperty(ARCHIVE_NAME, name);
    }

    public void setDeleteArchives(String option)
    {
        // deleteProject also removes archives unless this is NO or FALSE; leaving it unset deletes
        // them too.
        setProjectProperty(DELETE_ARCHIVES, option);
    }

    public void setEnvironment(String name)
    {
        // Most operations switch the shared session to this environment when it is set, and the
        // session stays there afterwards.
        setProjectProperty(ENVIRONMENT, name);
    }

    public void setLibrary(String lib)
    {
        // Trimmed and upper-cased before storing, so the argument must not be null.
        setProjectProperty(LIBRARY, lib.trim().toUpperCase());
    }

    public void setDataSet(String dataset)
    {
        // Trimmed and upper-cased like the library name; createProject and updateProjectInputData
        // read both.
        setProjectProperty(DATASET, dataset.trim().toUpperCase());
    }

    public void setTimeID(String id)
    {
        // Time ID variable that createProject hands to the data specification.
        setProjectProperty(TIMEID, id);
    }

    public void setByVariable(String by)
    {
        // Each call appends to the BY list rather than replacing it, and the order of calls is the
        // order of the BY variables.
        addToList(BYS, by);
    }

    public void setDependentVariable(String var)
    {
        // Appends to the VAR list. createProject multiplies the unit count by the length of this
        // list when checking the license limit.
        addToList(VARS, var);
    }

    public void setInputVariable(String var)
    {
        // Appends to the INPUT list; updateProject rebuilds all input variables from this list.
        addToList(INPUTS, var);
    }

    public void setReportingVariable(String var)
    {
        // Appends to the REPORTING list, whose names become auxiliary variables.
        addToList(REPORTING, var);
    }

    public void setReportsPath(String reportsPath)
    {
        // Read only in server mode, when an environment is created or registered.
        setProjectProperty(REPORTS_PATH, reportsPath);
    }

    public void setHierarchy(String hierarchy)
    {
        // createProject treats YES or TRUE as using the data's BY variables as the hierarchy.
        setProjectProperty(HIERARCHY, hierarchy);
    }

    public void setPublicAccess(String access)
    {
        setProjectProperty(PUBLIC, access);
    }

    public void setSetMissing(String value)
    {
        setProjectProperty(SETMISSING, value);
    }

    public void setZeroMiss(String value)
    {
        setProjectProperty(ZEROMISS, value);
    }

    public void setTrimMiss(String value)
    {
        setProjectProperty(TRIMMISS, value);
    }

    public void setBack(String value)
    {
        setProjectProperty(BACK, value);
    }

    public void setStart(String value)
    {
        setProjectProperty(START, value);
    }

    public void setEnd(String value)
    {
        setProjectProperty(END, value);
    }

    public void setTimeInterval(String value)
    {
        // Upper-cased before storing; setTimeInterval later passes it to setBaseInterval.
        String upvalue = value.toUpperCase();
        setProjectProperty(TIMEINTERVAL, upvalue);
    }

    public void setSeasonalCycle(String value)
    {
        // Parsed as an integer by setTimeInterval. When unset, the seasonality of the time ID's
        // existing base interval is used.
        setProjectProperty(SEASONALCYCLE, value);
    }

    public void setTimeFormat(String value)
    {
        // setTimeInterval checks this against SASFormat.getInstance, and an unknown format fails
        // the operation.
        setProjectProperty(TIMEFORMAT, value);
    }

    public void setTimeMultiplier(String value)
    {
        // Integer interval multiplier; non-numeric text fails with the number-format message.
        setProjectProperty(MULTIPLIER, value);
    }

    public void setTimeShift(String value)
    {
        setProjectProperty(TIMESHIFT, value);
    }

    public void setWeekendDays(String value)
    {
        setProjectProperty(WEEKENDDAYS, value);
    }

    /**
     * Ignored in desktop mode, where createEnvironment and registerEnvironment pass null instead.
     */
    public void setWorkspaceServer(String value)
    {
        setProjectProperty(WORKSPACESERVER, value);
    }

    /**
     * YES or TRUE enables the ARIMAX option and any other value disables it. In createProject, any
     * ARIMA value other than NO or FALSE, including none at all, still lets the combine options
     * through.
     */
    public void setARIMA(String value)
    {
        setProjectProperty(ARIMA, value);
    }

    public void setESM(String value)
    {
        setProjectProperty(ESM, value);
    }

    public void setNODIAGNOSE(String value)
    {
        setProjectProperty(NODIAGNOSE, value);
    }

    public void setImportSettingsPath(String value)
    {
        // A properties file path. createProject loads it and imports the settings before any
        // individual property is applied, so individual properties are set on top of the imported
        // ones.
        setProjectProperty(IMPORTSETTINGSPATH, value);
    }

    public void setUCM(String value)
    {
        setProjectProperty(UCM, value);
    }

    public void setModelSelectionList(String value)
    {
        // Passed to the SelectionListOption setting; setStringSetting upper-cases it there when
        // that setting has a string constraint.
        setProjectProperty(MSL, value);
    }

    /**
     * Besides storing the flag, this fills in defaults of 2, 2 and .01 for the outlier count,
     * percent and cutoff when those are still unset.
     */
    public void setDetectOutliers(String value)
    {
        setProjectProperty(DETECTOUTLIERS, value);
        // A default never replaces a value already set, but a later setMaxNumOutliers or similar
        // call overwrites the default.
        if (getProjectProperty(MAXNUMOUTLIERS) == null)
        {
            setProjectProperty(MAXNUMOUTLIERS, "2");
        }
        if (getProjectProperty(MAXPCTOUTLIERS) == null)
        {
            setProjectProperty(MAXPCTOUTLIERS, "2");
        }
        if (getProjectProperty(OUTLIERCUTOFF) == null)
        {
            setProjectProperty(OUTLIERCUTOFF, ".01");
        }
    }

    /**
     * Applies HOLDOUT and HOLDOUTPCT together. A NO on one is copied to the other when the other
     * is unset, so both settings end up disabled.
     */
    private void setHoldoutOptions(ProcedureSettings settings) throws Exception
    {
        String hout = getProjectProperty(HOLDOUT);
        String hpct = getProjectProperty(HOLDOUTPCT);

        ProcedureSetting ps = settings.getProcedureSetting("HoldoutOption");
        Object ob = ps.getValue();
        boolean is = ps.isEnabled();

        ps = settings.getProcedureSetting("HoldoutPercentOption");
        ob = ps.getValue();
        is = ps.isEnabled();

        // With neither property given, both settings keep the state loaded from the project
        // preferences.
        if(hpct == null && hout == null)
            return;

        // Example: HOLDOUT=NO alone also makes HOLDOUTPCT NO, and both setIntSetting calls then
        // disable their settings.
        if(hpct == null && isFalse(hout))
            setProjectProperty(HOLDOUTPCT, "NO");

        if(hout == null && isFalse(hpct))
            setProjectProperty(HOLDOUT, "NO");

        // Both calls disable their setting on NO or FALSE and enable it with its current value
        // when their property is unset. So HOLDOUT=12 alone sets HoldoutOption to 12 and enables
        // HoldoutPercentOption as loaded.
        setIntSetting(settings, "HoldoutOption", HOLDOUT, true, true);
        setIntSetting(settings, "HoldoutPercentOption", HOLDOUTPCT, true, true);
    }

    public void setIntermittent(String value)
    {
        setProjectProperty(INTERMITTENT, value);
    }

    public void setSeasonTest(String value)
    {
        setProjectProperty(SEASONTEST, value);
    }

    public void setHoldout(String value)
    {
        setProjectProperty(HOLDOUT, value);
    }

    public void setHoldoutPct(String value)
    {
        setProjectProperty(HOLDOUTPCT, value);
    }

    public void setMinObsTrend(String value)
    {
        setProjectProperty(MINOBSTREND, value);
    }

    public void setMinObsSeasonal(String value)
    {
        setProjectProperty(MINOBSSEASONAL, value);
    }

    public void setMinObsNonMean(String value)
    {
        setProjectProperty(MINOBSNONMEAN, value);
    }

    public void setMaxNumOutliers(String value)
    {
        setProjectProperty(MAXNUMOUTLIERS, value);
    }

    public void setMaxPctOutliers(String value)
    {
        setProjectProperty(MAXPCTOUTLIERS, value);
    }

    public void setOutlierCutOff(String value)
    {
        setProjectProperty(OUTLIERCUTOFF, value);
    }

    /**
     * Holds a BY variable name. resetEsmOnlyAtLevelProperty later replaces it with the value of
     * that variable's getLibName.
     */
    public void setUseEsmOnlyAtLevel(String value)
    {
        setProjectProperty(USEESMONLYATLEVEL, value);
    }

    public void setCport(String value)
    {
        // exportProject passes true for cport when this is YES or TRUE.
        setProjectProperty(CPORT, value);
    }

    public void setCriterion(String value)
    {
        setProjectProperty(CRITERION, value);
    }

    /**
     * Used by createProject and updateProject, and by runProject, which overwrites LeadOption
     * before running. runProject parses it with new Integer, so non-numeric text throws
     * NumberFormatException there.
     */
    public void setLead(String value)
    {
        setProjectProperty(LEAD, value);
    }

    public void setEndZerosMaxNum(String value)
    {
        setProjectProperty(ENDZEROS_MAXNUM, value);
    }

    public void setEndZerosMinObs(String value)
    {
        setProjectProperty(ENDZEROS_MINOBS, value);
    }

    public void setEndZerosMaxPct(String value)
    {
        setProjectProperty(ENDZEROS_MAXPCT, value);
    }

    public void setAlpha(String value)
    {
        setProjectProperty(ALPHA, value);
    }

    public void setAllowNegative(String value)
    {
        setProjectProperty(ALLOWNEGATIVE, value);
    }

    /**
     * An accumulation specification such as "TOTAL AVG(PRICE)". The first bare keyword is the
     * default for every known variable, and a keyword before parentheses applies only to the
     * variables inside.
     */
    public void setAccumulation(String value)
    {
        setProjectProperty(ACCUMULATION, value);
    }

    /**
     * Same grammar as ACCUMULATION; validateDepAgg limits what dependent variables may take.
     */
    public void setAggregation(String value)
    {
        setProjectProperty(AGGREGATION, value);
    }

    public void setDisaggregation(String value)
    {
        setProjectProperty(DISAGGREGATION, value);
    }

    /**
     * A direction keyword, optionally followed by a BY variable in parentheses for middle-out, for
     * example "MO(REGION)".
     */
    public void setReconciliation(String value)
    {
        setProjectProperty(RECONCILIATION, value);
    }

    /**
     * YES or TRUE makes registerEnvironment also register all projects in the new environment.
     */
    public void setRegisterProjects(String value)
    {
        setProjectProperty(REGISTER_PROJECTS, value);
    }

    /**
     * Required by runProject. It must be create, destructive-diagnose, diagnose, select, fit,
     * forecast, reconcile, overrides, current or migrate, in any case.
     */
    public void setRunMethod(String value)
    {
        setProjectProperty(RUNMETHOD, value);
    }

    /**
     * YES or TRUE selects the import variant of the run task and adds the import-data capability
     * to the requirements.
     */
    public void setImportData(String value)
    {
        setProjectProperty(IMPORTDATA, value);
    }

    /**
     * Unless this is YES or TRUE, a select run removes CHOOSE from the model selection lists
     * before running.
     */
    public void setRetainChoose(String value)
    {
        setProjectProperty(RETAINCHOOSE, value);
    }

    /**
     * YES or TRUE makes createProject run task 110 before saving; updateProject sets it to YES
     * itself.
     */
    public void setRun(String value)
    {
        setProjectProperty(RUN, value);
    }

    /**
     * Becomes the project note. In exportProject it is the archive description, which is empty
     * when this is unset.
     */
    public void setDescription(String value)
    {
        setProjectProperty(DESCRIPTION, value);
    }

    public void setEnvironmentDescription(String value)
    {
        setProjectProperty(ENVIRONMENT_DESCRIPTION, value);
    }

    public void setTransformType(String value)
    {
        setProjectProperty(TRANSTYPE, value);
    }

    /**
     * Combine settings are considered only when this is YES or TRUE and ARIMA or UCM is in use, as
     * checked separately in createProject and updateProject.
     */
    public void setCombineOption(String value)
    {
        setProjectProperty(COMBINEOPTION, value);
    }

    public void setCombineCriterion(String value)
    {
        setProjectProperty(COMBINECRITERION, value);
    }

    public void setCombineEncompassOption(String value)
    {
        setProjectProperty(COMBINEENCOMPASS, value);
    }

    public void setCombineEncompassAlphaOption(String value)
    {
        setProjectProperty(COMBINEENCOMPASSALFA, value);
    }

    public void setCombineMissPercentOption(String value)
    {
        setProjectProperty(COMBINEMISSPERCENT, value);
    }

    public void setCombineHorMissPercentOption(String value)
    {
        setProjectProperty(COMBINEHORMISSPERCENT, value);
    }

    public void setCombineMissmodeOption(String value)
    {
        setProjectProperty(COMBINEMISSMODE, value);
    }

    public void setCombineMethodOption(String value)
    {
        setProjectProperty(COMBINEMETHOD, value);
    }

    public void setCombineStderrOption(String value)
    {
        setProjectProperty(COMBINESTDERR, value);
    }

    public void setTransformOption(String value)
    {
        setProjectProperty(TRANSOPT, value);
    }

    public void setTransformBoxcox(String value)
    {
        setProjectProperty(TRANSBOXCOX, value);
    }

    /**
     * An adjustment specification such as "SALES(PROMO) / operation=(ADD, SUBTRACT)", parsed by
     * setAdjustments.
     */
    public void setAdjustment(String value)
    {
        setProjectProperty(ADJUSTMENT, value);
    }

    /**
     * IGNORE or FORCE in any case; setOverrideOptions converts it to 0 or 1.
     */
    public void setOverrideConflicts(String value)
    {
        setProjectProperty(OVERRIDE_CONFLICTS, value);
    }

    /**
     * NONE or COMPLY in any case; setOverrideOptions converts it to 0 or 1.
     */
    public void setOverrideReconciliationDirection(String value)
    {
        setProjectProperty(OVERRIDE_RECONDIR, value);
    }

    public void setStartCode(String value)
    {
        setProjectProperty(STARTCODE, value);
    }

    //
    // API methods
    //

    public int getVersion()throws Throwable
    {
        // Packs the dotted release version into one integer: "12.3.1" gives 12*10000 + 3*100 + 1 =
        // 120301.
        String version = getVersionAsString();

        StringTokenizer st = new StringTokenizer(version, ".");

        int n = 0;
        // Only the first three parts count. A fourth part is ignored, and a shorter version such
        // as "12.3" gives 120300.
        int[] multipliers = new int[]{10000, 100, 1};

        for(int i=0; st.hasMoreTokens() && i < multipliers.length; i++)
        {
            String token = st.nextToken();
            // A non-numeric part makes parseInt throw NumberFormatException.
            n += (Integer.parseInt(token) * multipliers[i]);
        }

        return n;
    }

    public String getVersionAsString()
    {
        return Version.getReleaseVersion();
    }

    /**
     * Deletes the environment named by ENVIRONMENT after the capability check. Session errors are
     * recorded and propagate.
     */
    public int deleteEnvironment() throws Throwable
    {
        int rc = ENVIRONMENT_OPERATION_FAILED;
        ForecastingSession session = null;

        try
        {
            session = getCurrentSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_ENVIRONMENTS});
            String name = getProjectProperty(ENVIRONMENT);
            session.deleteEnvironment(name);
            rc = ENVIRONMENT_SUCCESS;
        }
        catch(Throwable t)
        {
            handleException(t);
            throw t;
        }
        finally
        {
            cleanupSession(session);
        }

        return rc;
    }

    public int createEnvironment() throws Throwable
    {
        int rc = ENVIRONMENT_OPERATION_FAILED;
        ForecastingSession session = null;

        try
        {
            session = getCurrentSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_ENVIRONMENTS});
            String name = getProjectProperty(ENVIRONMENT);
            String desc = getProjectProperty(ENVIRONMENT_DESCRIPTION);
            String path = getProjectProperty(ENVIRONMENT_PATH);
            // Desktop mode has no workspace server or reports path, so null is passed for both.
            String ws = session.usingDesktopMode() ? null : getProjectProperty(WORKSPACESERVER);
            String reportsPath = session.usingDesktopMode() ? null : getProjectProperty(REPORTS_PATH);
            // When the session rejects the path and server combination, nothing is created and
            // ENVIRONMENT_PATH_IN_USE is returned.
            if (session.validateEnvironmentSettings(path, ws))
            {
                session.createEnvironment(name, desc, path, ws, reportsPath);
                rc = ENVIRONMENT_SUCCESS;
            }
            else
                rc = ENVIRONMENT_PATH_IN_USE;
        }
        catch(Throwable t)
        {
            handleException(t);
            throw t;
        }
        finally
        {
            cleanupSession(session);
        }

        return rc;
    }

    /**
     * Registers an existing environment location, and optionally all of its projects.
     */
    public int registerEnvironment() throws Throwable
    {
        int rc = ENVIRONMENT_OPERATION_FAILED;
        ForecastingSession session = null;

        try
        {
            session = getCurrentSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_ENVIRONMENTS});
            String s = getProjectProperty(REGISTER_PROJECTS);
            // Equivalent to isTrue: YES or TRUE in any case.
            boolean register = (s != null && ("YES".equalsIgnoreCase(s))) || "TRUE".equalsIgnoreCase(s);
            String name = getProjectProperty(ENVIRONMENT);
            String desc = getProjectProperty(ENVIRONMENT_DESCRIPTION);
            String path = getProjectProperty(ENVIRONMENT_PATH);
            String ws = session.usingDesktopMode() ? null : getProjectProperty(WORKSPACESERVER);
            String reportsPath = session.usingDesktopMode() ? null : getProjectProperty(REPORTS_PATH);
            if (session.validateEnvironmentSettings(path, ws))
            {
                session.registerEnvironment(name, desc, path, ws, reportsPath);
                if(register)
                {
                    // The session switches to the new environment before registering projects, and
                    // it stays there afterwards.
                    session.setEnvironment(name);
                    session.registerAllProjects(true);
                }
                rc = ENVIRONMENT_SUCCESS;
            }
            else
                rc = ENVIRONMENT_PATH_IN_USE;
        }
        catch(Throwable t)
        {
            handleException(t);
            throw t;
        }
        finally
        {
            cleanupSession(session);
        }

        return rc;
    }

    /**
     * Creates project NAME from the archive at ARCHIVEPATH in the current or given environment.
     */
    public int importProject() throws Throwable
    {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;

        try
        {
            session = getCurrentSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_PROJECTS});

            String s = getProjectProperty(ENVIRONMENT);

            if(s != null)
                session.setEnvironment(s);

            String projectName = getProjectProperty(PROJECT_NAME);
            String archivePath = getProjectProperty(ARCHIVE_PATH);
            session.createProjectFromArchive(archivePath, projectName);
            rc = PROJECT_SUCCESS;
        }
        catch(Throwable t)
        {
            handleException(t);
            throw t;
        }
        finally
        {
            cleanupSession(session);
        }

        return rc;
    }

    /**
     * Archives project NAME. The canArchive check runs only when the project is found; otherwise
     * createArchive receives the name as given.
     */
    public int exportProject() throws Throwable
    {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;

        try
        {
            session = getCurrentSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_PROJECTS});

            String s = getProjectProperty(ENVIRONMENT);

            if(s != null)
                session.setEnvironment(s);

            s = getProjectProperty(CPORT);

            boolean cport = (s != null && ("YES".equalsIgnoreCase(s))) || "TRUE".equalsIgnoreCase(s);

            String projectName = getProjectProperty(PROJECT_NAME);
            ProjectDescription projectDesc = session.getProjectDescription(projectName);

            if(projectDesc != null)
            {
                checkProjectAction(ProjectActionHelper.canArchive(projectDesc));
            }

            String archiveName = getProjectProperty(ARCHIVE_NAME);
            String description = getProjectProperty(DESCRIPTION);

            // An unset DESCRIPTION becomes an empty archive description.
            if(description == null)
                description = "";

            String location = getProjectProperty(ARCHIVE_LOCATION);
            session.createArchive(projectName, archiveName, description, cport, location);
            rc = PROJECT_SUCCESS;
        }
        catch(Throwable t)
        {
            handleException(t);
            throw t;
        }
        finally
        {
            cleanupSession(session);
        }

        return rc;
    }

    /**
     * Deletes an archive and reports a partial deletion with its own code.
     */
    public int deleteArchive() throws Throwable
    {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;

        try
        {
            session = getCurrentSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_PROJECTS});

            String s = getProjectProperty(ENVIRONMENT);

            if(s != null)
                session.setEnvironment(s);

            String projectName = getProjectProperty(PROJECT_NAME);
            // NAME is optional here; without it, no project permission check is made.
            if(projectName != null)
            {
                ProjectDescription projectDesc = session.getProjectDescription(projectName);
                if(projectDesc != null)
                {
                    checkProjectAction(ProjectActionHelper.canManageArchives(projectDesc));
                }
            }

            String archiveName = getProjectProperty(ARCHIVE_NAME);
            String location = getProjectProperty(ARCHIVE_LOCATION);
            // A false result from the session is reported as PROJECT_ALREADY_EXISTS (200).
            rc = session.deleteArchive(projectName, archiveName, location) ? PROJECT_SUCCESS : PROJECT_ALREADY_EXISTS;
        }
        catch(ForecastingSessionException fse)
        {
            String msg = fse.getMessage();
            // Matched on message text. A ForecastingSessionException with any other message goes
            // to handleException, which rethrows it.
            if (msg.contains("Folder not deleted"))
                rc = FILE_DELETED_BUT_NOT_FOLDER;
            else
                handleException(fse);
        }
        catch(Throwable t)
        {
            handleException(t);
            throw t;
        }
        finally
        {
            cleanupSession(session);
        }

        return rc;
    }

    /**
     * Builds a new project from the recorded properties in this order: checks, data specification,
     * variables, preparation options, preferences, optional run and save. On failure, the finally
     * block deletes the partial project and data specification.
     */
    public int createProject() throws Throwable
    {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;
        ForecastingProject project = null;
        DataSpecification dataSpec = null;

        try
        {
            session = getCurrentSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.CREATE_PROJECTS});

            String s = getProjectProperty(ENVIRONMENT);

            if(s != null)
                session.setEnvironment(s);

            // A null license aborts with UnresolvedLicenseException, and a LIMITED license may not
            // create projects.
            LicenseLevel license = session.getLicenseLevel();

            if(license == null)
                throw new UnresolvedLicenseException();

            if(license == LicenseLevel.LIMITED)
                throw new ForecastStudioBridgeException(rb.getString("invalid.license.action.txt"));

            s = getProjectProperty(HIERARCHY);

            // HIERARCHY=YES or TRUE makes the data specification use its BY variables as the
            // hierarchy; the negated flag is also passed to getUnitCount.
            boolean useHierarchy = isTrue(s);

            String projectName = getProjectProperty(PROJECT_NAME);

            ProjectDescription projectDesc = session.getProjectDescription(projectName);
            // An existing name returns DUPLICATE_PROJECT without creating anything. project is
            // still null at this point, so the finally block deletes nothing.
            if(projectDesc != null)
            {
                rc = DUPLICATE_PROJECT;
                return rc;
            }

            // License check when the license has a unit limit. With BY variables, getUnitCount
            // counts the units in LIB.DATA, and the count is multiplied by the number of VAR
            // entries; without BY variables the count starts at 1. Example: 40 units and 3
            // dependent variables give 120, which fails a limit of 100.
            Long unitLimit = license.unitLimit;

            if(unitLimit != null)
            {
                long byCount = 1;
                List<?> l = getProjectPropertyAsList(BYS);
                if(l != null)
                {
                    Object[] objs = l.toArray();
                    String[] byNames = new String[objs.length];
                    for(int i=0; i<byNames.length; i++)
                        byNames[i] = (String)objs[i];

                    byCount = session.getUnitCount(getProjectProperty(LIBRARY), getProjectProperty(DATASET), byNames, !useHierarchy);
                }
                long actual = byCount;
                l = getProjectPropertyAsList(VARS);
                if(l != null)
                    actual *= l.size();
                if(actual > unitLimit)
                {
                    throw new UnitCountLimitException(unitLimit, actual);
                }
            }

            project = session.createProject(projectName, null, null);

            // The data specification gets a unique name: the project name followed by the current
            // time in milliseconds as lowercase hex.
            String dummyName = Long.toHexString(System.currentTimeMillis());

            // The name is capped at 32 characters by shortening the project name. With an
            // 11-character stamp, a 25-character name keeps its first 21 characters, while a
            // 10-character name is kept whole for a 21-character result.
            if(32 - dummyName.length() - projectName.length() < 0)
                dummyName = projectName.substring(0, 32 - dummyName.length()) + dummyName;
            else
                dummyName = projectName + dummyName;

            dataSpec = session.createDataSpecification(getProjectProperty(LIBRARY), getProjectProperty(DATASET), dummyName);

            DataSpecificationHierarchyOptions dataSpecHierOptions = dataSpec.getDataSpecificationHierarchyOptions();

            // setTimeInterval later reads and changes the time ID created here.
            dataSpec.createTimeID(getProjectProperty(TIMEID));

            List<?> l = getProjectPropertyAsList(BYS);
            if(l != null)
                for(int i=0; i<l.size(); i++)
                    dataSpec.createByVariable((String)l.get(i));

            l = getProjectPropertyAsList(VARS);

            if(l != null)
                for(int i=0; i<l.size(); i++)
                {
                    String var = (String)l.get(i);
                    DependentVariable variable = dataSpec.createDependentVariable(var);
                    // Keys are upper-cased so adjustment and accumulation lists can name variables
                    // in any case.
                    dependentVars.put(var.toUpperCase(), variable);
                    accumulationVars.put(var.toUpperCase(), variable);
                }

            l = getProjectPropertyAsList(INPUTS);

            if(l != null)
                for(int i=0; i<l.size(); i++)
                {
                    String var = (String)l.get(i);
                    InputVariable variable = dataSpec.createInputVariable(var);
                    accumulationVars.put(var.toUpperCase(), variable);
                }

            l = getProjectPropertyAsList(REPORTING);

            if(l != null)
                for(int i=0; i<l.size(); i++)
                {
                    String var = (String)l.get(i);
                    AuxiliaryVariable variable = dataSpec.createAuxiliaryVariable(var);
                    accumulationVars.put(var.toUpperCase(), variable);
                }

            // Order matters here. Adjustments need dependentVars, and accumulations and
            // aggregations then also reach adjustment variables, because setAdjustments adds them
            // to accumulationVars.
            setAdjustments(dataSpec);
            setAccumulations(project, session);
            setAggregations(project, session);
            // The hierarchy flag is set on the options object before disaggregation and
            // reconciliation options are applied to it.
            dataSpecHierOptions.setUseDataAsHierarchy(useHierarchy);
            setDisaggregation(dataSpecHierOptions);
            // setReconciliation also writes RECONCILIATION_ENABLED, which the ReconcileOption
            // setting reads further down.
            setReconciliation(dataSpec, dataSpecHierOptions);

            // Validated and saved before preferences are touched; a failure here still triggers
            // the cleanup in the finally block.
            dataSpec.validate();
            project.saveDataSpecification(dataSpec);

            //
            // empty project is created -- additional settings may cause exceptions which are handled by caller
            //

            project.setPublicAccessAllowed(isTrue(getProjectProperty(PUBLIC)));

            s = getProjectProperty(IMPORTSETTINGSPATH);

            if(s != null)
            {
                // Imported before the individual settings below, which are then applied on top.
                Properties p = PropertiesUtility.loadFileProperties(new FileInputStream(s), null, true);
                project.importSettings(p);
            }

            // Apart from setHoldoutOptions, the helpers below leave a setting untouched when its
            // property is unset.
            ProjectPreferences prefs = project.openProjectPreferences();
            ProcedureSettings settings = prefs.getProcedureSettings();

            setStringSetting(settings, "MissingOption", SETMISSING);
            setStringSetting(settings, "ZeroMissOption", ZEROMISS);
            setStringSetting(settings, "TrimMissOption", TRIMMISS);
            setIntSetting(settings, "BackOption", BACK, false, false);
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
            setHoldoutOptions(settings);
            setIntSetting(settings, "MinObsTrendOption", MINOBSTREND, false, false);
            setIntSetting(settings, "MinObsSeasonalOption", MINOBSSEASONAL, false, false);
            setIntSetting(settings, "MinObsNonMeanOption", MINOBSNONMEAN, false, false);
            setIntSetting(settings, "MaxNumOutlierOption", MAXNUMOUTLIERS, false, false);
            setIntSetting(settings, "MaxPctOutlierOption", MAXPCTOUTLIERS, false, false);
            setFloatSetting(settings, "OutlierCutoffOption", OUTLIERCUTOFF, false);
            setStringSetting(settings, "CriterionOption", CRITERION);

            //SAS Combine options:
            if (isTrue(getProjectProperty(COMBINEOPTION)) && (!isFalse(getProjectProperty(ARIMA)) || isTrue(getProjectProperty(UCM))))
            {
                // Reached only when COMBINEOPTION is YES or TRUE, and either ARIMA is not NO or
                // FALSE or UCM is YES or TRUE. Otherwise UseCOMBINEOption and the other combine
                // settings keep their loaded values.
                setBoolSetting(settings, "UseCOMBINEOption", COMBINEOPTION);
                setStringSetting(settings, "CombineCriterion", COMBINECRITERION);
                setStringSetting(settings, "CombineEncompass", COMBINEENCOMPASS);
                setFloatSetting(settings, "CombineEncompassAlfa", COMBINEENCOMPASSALFA, true);
                setIntSetting(settings, "CombineHormisspercent", COMBINEHORMISSPERCENT, false, false);
                setIntSetting(settings, "CombineMisspercent", COMBINEMISSPERCENT, false, false);
                setStringSetting(settings, "CombineMissmode", COMBINEMISSMODE);
                setStringSetting(settings, "CombineMethod", COMBINEMETHOD);
                setStringSetting(settings, "CombineStderr", COMBINESTDERR);
            }
            
            //End of SAS Combine options:
            if (resetEsmOnlyAtLevelProperty(dataSpec))
                setStringSetting(settings, "UseEsmOnlyAtLevel", USEESMONLYATLEVEL);
            else
                rc = USEESMONLYATLEVEL_NOT_SET;

            // Lead and the remaining settings are applied even when the ESM level could not be
            // resolved; in that case rc already holds USEESMONLYATLEVEL_NOT_SET.
            setIntSetting(settings, "LeadOption", LEAD, false, false);
            setIntSetting(settings, "EndzerosMaxNumOption", ENDZEROS_MAXNUM, false, false);
            setIntSetting(settings, "EndzerosMaxPctOption", ENDZEROS_MAXPCT, false, false);
            setIntSetting(settings, "EndzerosMinObsOption", ENDZEROS_MINOBS, false, false);
            setFloatSetting(settings, "AlphaOption", ALPHA, false);
            // Inverted: ALLOWNEGATIVE=YES disables DoNotAllowNegativeForecast.
            setBoolSetting(settings, "DoNotAllowNegativeForecast", ALLOWNEGATIVE, true);
            setBoolSetting(settings, "ReconcileOption", RECONCILIATION_ENABLED);
            setBoolSetting(settings, "CreateIndexFiles", INDEXFILES);
            setStringSetting(settings, "TransformTransoptOption", TRANSOPT);
            setStringSetting(settings, "TransformTypeOption", TRANSTYPE);
            setFloatSetting(settings, "TransformBoxcoxOption", TRANSBOXCOX, false);
            // Converts the override keywords to codes and rewrites their properties before storing
            // them as integer settings.
            setOverrideOptions(settings);
            // Runs after all the model flags are set, since it derives NODIAGNOSE and Identify
            // from them.
            validateAndUpdateDependentSettings(settings);

            s = getProjectProperty(DESCRIPTION);

            if(s != null)
            {
                project.setNote(s);
            }
            // Applied after the preferences are filled. A bad interval, format or seasonality
            // raises a bridge exception, which triggers the cleanup.
            setTimeInterval(dataSpec);

            prefs.setProjectProcedureSettings(settings);

            project.saveProjectPreferences(prefs);

            // Task 110 runs only for RUN=YES or TRUE; otherwise the project is saved without
            // running.
            if(isTrue(getProjectProperty(RUN)))
                project.run(110);

            project.save();
            storedProcessParams = project.getStoredProcessParameters();
            // USEESMONLYATLEVEL_NOT_SET survives as the result; any other path that reaches here
            // returns PROJECT_SUCCESS.
            if (rc != USEESMONLYATLEVEL_NOT_SET)
                rc = PROJECT_SUCCESS;
        }
        catch(Throwable t)
        {
            // Resetting rc to PROJECT_INCOMPLETE makes the finally block delete the partial
            // project even if rc had already been changed.
            rc = PROJECT_INCOMPLETE;
            handleException(t);
            throw t;
        }
        finally
        {
            // Cleanup runs only for a failed creation that produced a project object. The project
            // is saved and closed before deletion, and errors during cleanup are dropped so the
            // original exception reaches the caller.
            if(project != null && rc == PROJECT_INCOMPLETE)
            {
                // project creation failed -- delete items
                //
                try
                {
                    project.save();
                    session.closeCurrentProject();
                    session.deleteProject(project.getSystemName(), false);
                    if (dataSpec != null)
                        session.deleteDataSpecification(dataSpec.getSystemName());
                }
                catch(Exception ex)
                {
                    // ignore
                }
            }
            cleanupSession(session);
        }

        return rc;
    }

    /**
     * Keeps dependent flags consistent. With ARIMAX, ESM and UCM all disabled, NODIAGNOSE is
     * forced on, and Identify is enabled exactly when ARIMAX is.
     */
    private void validateAndUpdateDependentSettings(ProcedureSettings settings)
    {
        ProcedureSetting arima = settings.getProcedureSetting("UseARIMAXOption");
        ProcedureSetting esm = settings.getProcedureSetting("UseESMOption");
        ProcedureSetting ucm = settings.getProcedureSetting("UseUCMOption");
        if (!arima.isEnabled() && (!esm.isEnabled()) && (!ucm.isEnabled()))
        {
            ProcedureSetting nodiag=settings.getProcedureSetting("UseNODIAGNOSEOption");
            nodiag.setEnabled(true);
        }
        ProcedureSetting identify = settings.getProcedureSetting("Identify");
        identify.setEnabled(arima.isEnabled());
    }

    /**
     * Opens project NAME to check that it loads without log errors, and reads its stored-process
     * parameters. Beyond the project's own canOpen check, no capability is checked here.
     */
    public int loadProject() throws Throwable
    {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;
        ForecastingProject project = null;

        try
        {
            session = getCurrentSession();
            String s = getProjectProperty(ENVIRONMENT);

            if(s != null)
                session.setEnvironment(s);

            String projectName = getProjectProperty(PROJECT_NAME);

            ProjectDescription projectDesc = session.getProjectDescription(projectName);
            if(projectDesc == null)
                rc = PROJECT_DOES_NOT_EXIST;
            else
            {
                checkProjectAction(ProjectActionHelper.canOpen(projectDesc));
                project = openProject(projectName, session);
                OutputLineHolder log = session.getLog();

                // Error lines in the session log are saved to a temporary file, and that file's
                // path is named in the exception.
                if(log.contains(OutputLineType.ERROR))
                {
                    String filename = writeToTempFile(log.toString());
                    String msg = rb.getString("log.containts.errors.fmt.txt");
                    msg = MessageFormat.format(msg, filename);
                    throw new ForecastStudioBridgeException(msg);
                }
                storedProcessParams = project.getStoredProcessParameters();
                rc = PROJECT_SUCCESS;
            }
        }
        catch(Throwable t)
        {
            handleException(t);
            throw t;
        }
        finally
        {
            cleanupSession(session);
        }

        return rc;
    }

    /**
     * Runs project NAME with a task chosen from RUNMETHOD and IMPORTDATA after checking the
     * capabilities that method needs. It then checks the log and the final stage.
     */
    public int runProject() throws Throwable
    {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;
        ForecastingProject project = null;

        try
        {
            ArrayList<UserAction> requirements = new ArrayList<UserAction>();
            int method = 0;
            boolean useCurrent = false;

            boolean importData = isTrue(getProjectProperty(IMPORTDATA));

            if(importData)
                requirements.add(UserAction.IMPORT_NEW_DATA);

            boolean retainchoose = isTrue(getProjectProperty(RETAINCHOOSE));
            String lead = getProjectProperty(LEAD);
            String runmethod = getProjectProperty(RUNMETHOD);

            // A missing RUNMETHOD fails before any session work, with null formatted into the
            // message.
            if (runmethod == null)
            {
                String msg = rb.getString("invalid.run.method.fmt.txt");
                msg = MessageFormat.format(msg, runmethod);
                throw new ForecastStudioBridgeException(msg);
            }

            // The comparisons below use the lower-cased value, so RUNMETHOD=Fit selects fit.
            runmethod = runmethod.toLowerCase();
            
            // Each method maps to a task code, and importing adds 10. For example, create gives
            // 100 or 110, diagnose 102 or 112 and forecast 106 or 116. reconcile (121) and
            // overrides (124) ignore IMPORTDATA.
            if(runmethod.equals("create"))
            {
                requirements.add(UserAction.CREATE_PROJECTS);
                requirements.add(UserAction.MODIFY_MODELS);
                requirements.add(UserAction.CHANGE_MODEL_SELECTION);
                requirements.add(UserAction.MODIFY_FORECASTS);
                requirements.add(UserAction.RECONCILE_FORECASTS);
                if(importData)
                    method = 110;
                else
                    method = 100;
            }
            else if(runmethod.equals("destructive-diagnose"))
            {
                requirements.add(UserAction.MODIFY_MODELS);
                requirements.add(UserAction.CHANGE_MODEL_SELECTION);
                requirements.add(UserAction.MODIFY_FORECASTS);
                requirements.add(UserAction.RECONCILE_FORECASTS);
                if(importData)
                    method = 111;
                else
                    method = 101;
            }
            else if(runmethod.equals("diagnose"))
            {
                requirements.add(UserAction.MODIFY_MODELS);
                requirements.add(UserAction.CHANGE_MODEL_SELECTION);
                requirements.add(UserAction.MODIFY_FORECASTS);
                requirements.add(UserAction.RECONCILE_FORECASTS);
                if(importData)
                    method = 112;
                else
                    method = 102;
            }
            else if(runmethod.equals("select"))
            {
                requirements.add(UserAction.CHANGE_MODEL_SELECTION);
                requirements.add(UserAction.MODIFY_FORECASTS);
                requirements.add(UserAction.RECONCILE_FORECASTS);
                if(importData)
                    method = 113;
                else
                    method = 103;
            }
            else if(runmethod.equals("fit"))
            {
                requirements.add(UserAction.MODIFY_FORECASTS);
                requirements.add(UserAction.RECONCILE_FORECASTS);
                if(importData)
                    method = 114;
                else
                    method = 104;
            }
            else if(runmethod.equals("forecast"))
            {
                requirements.add(UserAction.MODIFY_FORECASTS);
                requirements.add(UserAction.RECONCILE_FORECASTS);
                if(importData)
                    method = 116;
                else
                    method = 106;
            }
            else if(runmethod.equals("reconcile"))
            {
                requirements.add(UserAction.MODIFY_FORECASTS);
                requirements.add(UserAction.RECONCILE_FORECASTS);
                method = 121;
                useCurrent = true;
            }
            else if(runmethod.equals("overrides"))
            {
                requirements.add(UserAction.MODIFY_FORECASTS);
                requirements.add(UserAction.RECONCILE_FORECASTS);
                method = 124;
                useCurrent = true;
            }
            else if(runmethod.equals("current") || runmethod.equals("migrate"))
            {
                // current and migrate set no task here; the task comes from
                // getTaskToRunAtCurrentStage further down.
                requirements.add(UserAction.MANAGE_PROJECTS);
                useCurrent = true;
            }
            else
            {
                String msg = rb.getString("invalid.run.method.fmt.txt");
                msg = MessageFormat.format(msg, runmethod);
                throw new ForecastStudioBridgeException(msg);
            }

            session = getCurrentSession();
            // All gathered capabilities are checked at once, and the list depends only on
            // RUNMETHOD and IMPORTDATA.
            session.getUserDescription().checkCapabilities(requirements.toArray(new UserAction[0]));

            String env = getProjectProperty(ENVIRONMENT);

            if(env != null)
                session.setEnvironment(env);

            String projectName = getProjectProperty(PROJECT_NAME);
            ProjectDescription projectDesc = session.getProjectDescription(projectName);
            if(projectDesc == null)
                rc = PROJECT_DOES_NOT_EXIST;
            else
            {
                checkProjectAction(ProjectActionHelper.canRun(projectDesc));

                try
                {
                    // migrate opens the project with both flags true; every other method opens it
                    // with both false.
                    if (runmethod.equals("migrate"))
                        project = session.openForecastingProject(projectName, true, true);
                    else
                        project = session.openForecastingProject(projectName, false, false);
                }
                catch(ForecastingProjectException ex)
                {
                    // project code has to be run before the project can be opened
                    if (ex.getCode() == 312)
                    {
                        session.runProjectCode(projectName);
                        project = session.openForecastingProject(projectName, false, false);
                    }
                    else
                        throw ex;
                }

                ProjectPreferences projectPreferences = project.openProjectPreferences();
                ProcedureSettings settings = projectPreferences.getProcedureSettings();
                // RETAINCHOOSE is written to the preferences on every run, so leaving it unset
                // disables UseRETAINCHOOSEOption.
                ProcedureSetting retainChooseOption = settings.getProcedureSetting("UseRETAINCHOOSEOption");
                retainChooseOption.setEnabled(retainchoose);

                ProcedureSetting leadOption = settings.getProcedureSetting("LeadOption");
                // LEAD replaces the saved lead only when it is set.
                if (lead != null)
                    leadOption.setValue(new Integer(lead));

                project.saveProjectPreferences(projectPreferences);

                // For select runs without RETAINCHOOSE, CHOOSE entries are removed from the model
                // selection lists.
                if(!retainchoose && (method == 113 || method == 103))
                    project.removeCHOOSEFromMSLs();

                // For reconcile, overrides, current and migrate, the project supplies the task.
                // Code 125 ends the call with success before project.run is reached.
                if(useCurrent)
                {
                    int expectedMethod = project.getTaskToRunAtCurrentStage(importData);
                    // nothing left to run
                    if(expectedMethod == 125)
                    {
                        rc = PROJECT_SUCCESS;
                        return rc;
                    }

                    method = expectedMethod;
                }

                project.run(method);
                // The log is fetched once for debug output and again for the error scan.
                OutputLineHolder log = session.getLog();
                logger.debug(log.format(null,  null));
                log = session.getLog();

                if(log.contains(OutputLineType.ERROR))
                {
                    String filename = writeToTempFile(log.toString());
                    String msg = rb.getString("log.containts.errors.fmt.txt");
                    msg = MessageFormat.format(msg, filename);
                    throw new ForecastStudioBridgeException(msg);
                }

                // A project that ends on a stage other than its expected final stage gives a
                // warning for stage 6 or 7. Any other stage is an error whose message holds both
                // stage numbers.
                int stage = project.getStage();
                if (stage != project.getExpectedFinalStage())
                {
                    if (stage == 6)
                    {
                        String msg = rb.getString("override.conflict.present.txt");
                        handleWarning(msg);
                        rc = PROJECT_WARNING;
                    }
                    else if (stage == 7)
                    {
                        String msg = rb.getString("recon.failure.present.txt");
                        handleWarning(msg);
                        rc = PROJECT_WARNING;
                    }
                    else
                    {
                        String msg = rb.getString("invalid.stage.fmt.txt");
                        String[] args = {Integer.toString(stage), Integer.toString(project.getExpectedFinalStage())};
                        msg = MessageFormat.format(msg, (Object[])args);
                        throw new ForecastStudioBridgeException(msg);
                    }
                }
                storedProcessParams = project.getStoredProcessParameters();
                // A warning result is kept; otherwise the run counts as a success.
                if (rc != PROJECT_WARNING)
                    rc = PROJECT_SUCCESS;
                
            }
        }
        catch(Throwable t)
        {
            handleException(t);
            throw t;
        }
        finally
        {
            cleanupSession(session);
        }

        return rc;
    }

    /**
     * Deletes project NAME after its canDelete check; archives are removed too unless DELARCHIVE
     * is NO or FALSE.
     */
    public int deleteProject() throws Throwable
    {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;

        try
        {
            session = getCurrentSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_PROJECTS});

            String s = getProjectProperty(ENVIRONMENT);

            if(s != null)
                session.setEnvironment(s);

            String projectName = getProjectProperty(PROJECT_NAME);

            ProjectDescription projectDesc = session.getProjectDescription(projectName);
            if(projectDesc == null)
                rc = PROJECT_DOES_NOT_EXIST;
            else
            {
                checkProjectAction(ProjectActionHelper.canDelete(projectDesc));
                session.deleteProject(projectName, true, !isFalse(getProjectProperty(DELETE_ARCHIVES)));
                rc = PROJECT_SUCCESS;
            }
        }
        catch(Throwable t)
        {
            handleException(t);
            throw t;
        }
        finally
        {
            cleanupSession(session);
        }

        return rc;
    }

    /**
     * Renames NAME to NEWNAME. The canRename check runs only when NAME is found, which leaves an
     * unknown name to the session's own error code.
     */
    public int renameProject() throws Throwable
    {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;

        try
        {
            session = getCurrentSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_PROJECTS});

            String s = getProjectProperty(ENVIRONMENT);

            if(s != null)
                session.setEnvironment(s);

            String projectName = getProjectProperty(PROJECT_NAME);

            ProjectDescription projectDesc = session.getProjectDescription(projectName);

            if(projectDesc != null)
            {
                checkProjectAction(ProjectActionHelper.canRename(projectDesc));
            }

            String newName = getProjectProperty(NEW_NAME);
            session.renameProject(projectName, newName);
            rc = PROJECT_SUCCESS;
        }
        catch(ForecastingSessionException fse)
        {
            // map session error codes to bridge return codes
            switch(fse.getCode())
            {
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
        }
        catch(Throwable t)
        {
            handleException(t);
            throw t;
        }
        finally
        {
            cleanupSession(session);
        }

        return rc;
    }

    /**
     * Lists the projects in the current or given environment that are not registered; no
     * capability is checked.
     */
    public String[] getUnregisteredProjects() throws Throwable
    {
        ForecastingSession session = null;
        String[] projnames = null;

        try
        {
            session = getCurrentSession();

            String s = getProjectProperty(ENVIRONMENT);

            if(s != null)
                session.setEnvironment(s);

            projnames = session.getUnregisteredProjects();
        }
        catch(ForecastingSessionException fse)
        {
            handleException(fse);
            throw fse;
        }
        catch(Throwable t)
        {
            logger.debug("getUnregisteredProjects exception", t);
            handleException(t);
            throw t;
        }
        finally
        {
            cleanupSession(session);
        }

        return projnames;
    }

    /**
     * Unregisters ENVIRONMENT only when it appears among the environments that ListIterator
     * returns.
     */
    public int unregisterEnvironment() throws Throwable
    {
        int rc = ENVIRONMENT_OPERATION_FAILED;
        ForecastingSession session = null;

        try
        {
            session = getCurrentSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_ENVIRONMENTS});
            String name = getProjectProperty(ENVIRONMENT);

            // This ListIterator is built on this bridge and asked for environment descriptions,
            // and each entry's name attribute is compared in turn.
            ListIterator environments = new ListIterator(this);
            environments.getEnvironmentDescriptions();
            
            boolean isreg = false;
            while (environments.hasNext() && !isreg)
            {
                environments.next();
                // The comparison is exact, including case.
                if (name.equals(environments.getAttribute("name")))
                    isreg = true;
            }

            if (!isreg)
                rc = ENVIRONMENT_NOT_REGISTERED;
            else
            {
                session.unregisterEnvironment(name);
                rc = ENVIRONMENT_SUCCESS;
            }
        }
        catch(Throwable t)
        {
            handleException(t);
            throw t;
        }
        finally
        {
            cleanupSession(session);
        }

        return rc;
    }

    /**
     * Unregisters project NAME after its canUnregister check; unknown names return
     * PROJECT_DOES_NOT_EXIST.
     */
    public int unregisterProject() throws Throwable
    {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;

        try
        {
            session = getCurrentSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_PROJECTS});
            String projectName = getProjectProperty(PROJECT_NAME);

            String s = getProjectProperty(ENVIRONMENT);

            if(s != null)
                session.setEnvironment(s);

            ProjectDescription projectDesc = session.getProjectDescription(projectName);
            if(projectDesc == null)
                rc = PROJECT_DOES_NOT_EXIST;
            else
            {
                checkProjectAction(ProjectActionHelper.canUnregister(projectDesc));
                session.unregisterProject(projectName, true);
                rc = PROJECT_SUCCESS;
            }
        }
        catch(Throwable t)
        {
            handleException(t);
            throw t;
        }
        finally
        {
            cleanupSession(session);
        }

        return rc;
    }

    /**
     * Writes a project's settings as a properties file. Unlike most operations, it takes the
     * environment, project and path as arguments instead of reading properties.
     */
    public int exportProjectSettings(String environment, String projectName, String path) throws Throwable
    {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;

        try
        {
            session = getCurrentSession();

            if(environment != null)
                session.setEnvironment(environment);

            ProjectDescription projectDesc = session.getProjectDescription(projectName);
            if(projectDesc == null)
                rc = PROJECT_DOES_NOT_EXIST;
            else
            {
                checkProjectAction(ProjectActionHelper.canOpen(projectDesc));
                ForecastingProject project = openProject(projectName, session);
                Properties props = project.exportSettings();
                // The inner finally closes the stream even when store fails, and an existing file
                // at path is overwritten.
                FileOutputStream stream = new FileOutputStream(path);
                try
                {
                    props.store(stream, null);
                }
                finally
                {
                    stream.close();
                }
                rc = PROJECT_SUCCESS;
            }
        }
        catch(Throwable t)
        {
            handleException(t);
            throw t;
        }
        finally
        {
            cleanupSession(session);
        }

        return rc;
    }

    /**
     * Registers project NAME in the current or given environment.
     */
    public int registerProject() throws Throwable
    {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;

        try
        {
            session = getCurrentSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_PROJECTS});
            String s = getProjectProperty(ENVIRONMENT);

            if(s != null)
                session.setEnvironment(s);

            String projectName = getProjectProperty(PROJECT_NAME);
            session.registerProject(projectName);
            rc = PROJECT_SUCCESS;
        }
        catch(Throwable t)
        {
            handleException(t);
            throw t;
        }
        finally
        {
            cleanupSession(session);
        }

        return rc;
    }

    //
    // Get methods
    //

    public String getLastException()
    {
        // Returns "" when nothing has failed. Bridge exceptions are shown verbatim; any other
        // throwable is reduced to its root cause.
        String s = "";

        if(lastException != null)
        {
            if(lastException instanceof ForecastStudioBridgeException)
                s = lastException.getMessage();
            else
            {
                Throwable root = ExceptionUtility.rootCause(lastException);

                s = null;

                // A version mismatch at the root is shown as the component and its expected
                // version.
                if(root instanceof ForecastingVersionException)
                {
                    ForecastingVersionException fve = (ForecastingVersionException)root;
                    String msg = rb.getString("invalid.version.fmt.txt");
                    String[] args = {fve.getComponent(), fve.getExpectedVersion()};
                    s = MessageFormat.format(msg, (Object[])args);
                }

                if(s == null)
                {
                    String msg = lastException.getMessage();
                    // Falls back from the outer message to the root's message and then to the
                    // root's class name, so msg is not null past this point.
                    if(msg == null || msg.trim().length() == 0)
                        msg = root.getMessage();
                    if(msg == null)
                        msg = root.getClass().getName();

                    // Messages that already start with ERROR: or WARNING: are passed through;
                    // others are wrapped in the general error template.
                    if(msg.startsWith("ERROR:") || msg.startsWith("WARNING:"))
                        s = msg;
                    else
                        s = MessageFormat.format(rb.getString("general.error.fmt.txt"), msg);
                }
            }
        }

        return s;
    }

    public String getWarningMessage()
    {
        return warningMessage;
    }

    /**
     * Creates the single shared session and fails if one is already open. The session is stored
     * only after the capability and version checks pass, and any failure closes the half-made
     * session.
     */
    public void login() throws Throwable
    {
        ForecastingSession session = null;

        try
        {
            if(currentSession != null)
                throw new Exception(rb.getString("existing.session.txt"));

            // Desktop mode is chosen only when both credentials are unset, and the mode is
            // published as a system property before the session is created.
            if (username == null && password == null)
            {
                System.setProperty("forecasting.desktop.mode", "true");
                session = ForecastingSessionFactory.getInstance().createForecastingSession(null, null, SHORT_LEGAL_NAME);
            }
            else
            {
                System.setProperty("forecasting.desktop.mode", "false");
                session = ForecastingSessionFactory.getInstance().createForecastingSession(sasEnvironment, username, password, null, SHORT_LEGAL_NAME);
            }

            if(!session.usingDesktopMode())
            {
            	// Server mode only: the session's security context and the client name are
            	// installed in their holders with the MODE_GLOBAL strategy, and FSServerLogOn is
            	// set as the login challenge handler.
            	SecurityContextHolder.setStrategyName("MODE_GLOBAL");
                SecurityContextHolder.setSecurityContext(session.getLogonPackage().securityContext);
                ClientApplicationNameHolder.setStrategyName("MODE_GLOBAL");
                ClientApplicationNameHolder.setName(SHORT_LEGAL_NAME);
                session.setLoginChallengeHandler(new FSServerLogOn());
            }

            // The user must hold the macro-bridge capability, and the mid-tier build must be
            // compatible with this client's build.
            session.requireCapabilities(new UserAction[]{UserAction.USE_MACRO_BRIDGE});
            final String sessionVersion = session.getMidtierDescription().build.version;
            if (!Version.isCompatibleBuild(sessionVersion))
            {
                String msg = rb.getString("invalid.midtier.version.fmt.txt");
                String[] args = {Version.getBuildVersion(), sasEnvironment, sessionVersion};
                msg = MessageFormat.format(msg, (Object[]) args);
                throw new Exception(msg);
            }
            // Assigned last, so a failure above leaves no current session.
            currentSession = session;

            return;
        }
        catch(Throwable t)
        {
            logger.debug("exception during login()", t);
            closeSession(session);
            handleException(t);
            throw t;
        }
    }

    /**
     * Returns 1 when a session was open and has been closed, and 0 when none was open.
     * currentSession is cleared in the finally block either way.
     */
    public int logout() throws Throwable
    {
        if(currentSession != null)
        {
            try
            {
                closeSession(currentSession);
                return 1;
            }
            finally
            {
                currentSession = null;
            }
        }
        return 0;
    }

    /**
     * Accepts null and logs close errors at debug level instead of throwing.
     */
    private static void closeSession(ForecastingSession session)
    {
        if(session != null)
        {
            try
            {
                session.close();
            }
            catch(Exception ex)
            {
                logger.debug("error during session close", ex);
            }
        }
    }

    /** closes the current project only; the session stays open between login and logout */
    protected void cleanupSession(ForecastingSession session)
    {
        // Errors from closing the project are logged at debug level and not rethrown, so this
        // cleanup in finally blocks does not replace the original exception.
        if(session != null)
        {
            try
            {
                session.closeCurrentProject();
            }
            catch(Exception ex)
            {
                logger.debug("error during project close", ex);
            }
        }
    }

    /** get the current session. If the session does not exist, we throw an exception */
    private ForecastingSession getCurrentSession() throws Throwable
    {
        // Without a prior login, this throws a plain Exception carrying the missing-session
        // message.
        if(currentSession != null)
            return currentSession;

        throw new Exception(rb.getString("missing.session.txt"));
    }

    protected Map<String, String> getStoredProcessParameters()
    {
        return storedProcessParams;
    }

    //
    // Other Methods
    //

    protected ProjectDescription[] getProjectDescriptions() throws Throwable
    {
        // Lists the projects of the current or given environment; no capability is checked.
        ProjectDescription[] pd;
        
        ForecastingSession session = null;

        logger.debug("getProjectDescriptions starting");
        
        try
        {
            session = getCurrentSession();

            logger.debug("getProjectDescriptions setting environment");

            String s = getProjectProperty(ENVIRONMENT);

            if(s != null)
                session.setEnvironment(s);

    		logger.debug("getProjectDescriptions getting project descriptions");
            pd = session.getProjectDescriptions();
        }
        catch(Throwable t)
        {
        	logger.debug("getProjectDescriptions exception", t);
            handleException(t);
            throw t;
        }
        finally
        {
            cleanupSession(session);
        }
        
        return pd;		
    }
    

    /**
     * Requires the view-environment-details capability before listing environments.
     */
    protected EnvironmentDescription[] getEnvironmentDescriptions() throws Throwable
    {
        EnvironmentDescription[] ed;

        ForecastingSession session = null;

        try
        {
            session = getCurrentSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.VIEW_ENVIRONMENT_DETAILS});
            ed = session.getEnvironmentDescriptions();
        }
        catch(Throwable t)
        {
            handleException(t);
            throw t;
        }
        finally
        {
            cleanupSession(session);
        }

        return ed;
    }

    /**
     * Parses ADJUSTMENT as groups "DEP(ADJ1 ADJ2)", each optionally followed by "/ operation=(PRE,
     * POST)". Each ADJ becomes an adjustment variable of DEP and is added to accumulationVars.
     */
    protected void setAdjustments(DataSpecification dataSpec) throws Exception
    {
        String s = getProjectProperty(ADJUSTMENT);
        if(s != null)
        {
            List<String> words = parse(s, "invalid.adjustment.parens.fmt.txt");
            List<AdjustmentVariable> lastAdjustments = null;

            // get adjustment variables and operations for dependent variables
            int len = words.size();
            for(int i=0; i<len; i++)
            {
                String word = words.get(i);
                // A word followed by "(" starts a group, and that word must be a dependent
                // variable known from dependentVars.
                if(i+1<len && words.get(i+1).equals("("))
                {
                    // new candidate
                    //
                    i++;
                    DependentVariable depVar = (DependentVariable)dependentVars.get(word.toUpperCase());
                    if(depVar == null)
                    {
                        String msg = rb.getString("invalid.adjustment.dependent.variable.fmt.txt");
                        msg = MessageFormat.format(msg, s);
                        throw new ForecastStudioBridgeException(msg);
                    }
                    lastAdjustments = new ArrayList<AdjustmentVariable>();
                    // Collects names until ")"; parse has already made sure a closing parenthesis
                    // exists.
                    do
                    {
                        i++;
                        String var = words.get(i);
                        if(var.equals(")"))
                            break;
                        AdjustmentVariable adVar = dataSpec.createAdjustmentVariable(var);
                        accumulationVars.put(var.toUpperCase(), adVar);
                        // The note is set to the variable's own name.
                        adVar.setNote(var);
                        lastAdjustments.add(adVar);
                        depVar.addAdjustmentVariable(adVar);
                    }while(true);
                }
                else if(word.equals("/"))
                {
                    // An option needs eight tokens: "/", operation (any case), "=", "(", PRE, ",",
                    // POST, ")". Example tokens at positions i to i+7: / operation = ( ADD ,
                    // SUBTRACT ).
                    if(i + 7 >= len || !words.get(i+1).equalsIgnoreCase("operation") ||
                                       !words.get(i+2).equals("=") ||
                                       !words.get(i+3).equals("(") ||
                                       !words.get(i+5).equals(",") ||
                                       !words.get(i+7).equals(")"))
                    {
                        String msg = rb.getString("invalid.adjustment.option.fmt.txt");
                        msg = MessageFormat.format(msg, s);
                        throw new ForecastStudioBridgeException(msg);
                    }
                    Integer preOperation = adjustmentTypeMap.get(words.get(i+4).toUpperCase());

                    if(preOperation == null)
                    {
                        String msg = rb.getString("invalid.adjustment.operation.fmt.txt");
                        String[] args = {words.get(i+4)};
                        msg = MessageFormat.format(msg, (Object[])args);
                        throw new ForecastStudioBridgeException(msg);
                    }
                    Integer postOperation = adjustmentTypeMap.get(words.get(i+6).toUpperCase());

                    if(postOperation == null)
                    {
                        String msg = rb.getString("invalid.adjustment.operation.fmt.txt");
                        String[] args = {words.get(i+6)};
                        msg = MessageFormat.format(msg, (Object[])args);
                        throw new ForecastStudioBridgeException(msg);
                    }
                    // The operations apply only to the most recent group. An option before any
                    // group passes the checks but changes nothing.
                    if(lastAdjustments != null)
                    {
                        for(int j=0; j<lastAdjustments.size(); j++)
                        {
                            AdjustmentVariable adVar = lastAdjustments.get(j);
                            adVar.setPreOperation(preOperation);
                            adVar.setPostOperation(postOperation);
                        }
                    }
                    // Skips the option's remaining tokens; the loop increment then moves past the
                    // closing parenthesis.
                    i+=7;
                }
                else
                {
                    // error
                    String msg = rb.getString("invalid.adjustment.option.fmt.txt");
                    // Any other word, such as a bare variable without parentheses, rejects the
                    // whole specification.
                    msg = MessageFormat.format(msg, s);
                    throw new ForecastStudioBridgeException(msg);
                }
            }
        }
    }

    /**
     * Stores false under the key "AccumulationDialog:AccumAggr" in the user-preferences node for
     * this project's system name. It is called only when ACCUMULATION or AGGREGATION is given.
     */
    @SuppressWarnings("deprecation")
    private void turnOffAutoAccum(ForecastingSession session, ForecastingProject project)throws Exception
    {
        Preferences rootNode = session.getPreferencesUserRoot();
        Preferences projectPreferencesNode = rootNode.node("/com/ralnoro/analytics/forecasting/" + project.getSystemName());
        projectPreferencesNode.putBoolean("AccumulationDialog:AccumAggr", false);
    }


    protected void setAccumulations(ForecastingProject project, ForecastingSession session) throws Exception
    {
        String s = getProjectProperty(ACCUMULATION);
        if(s == null)
            return;
        // The preference is written before parsing, so it is set even if the specification turns
        // out to be invalid.
        turnOffAutoAccum(session, project);
        setAccumulationsOrAggregations(s, false, project);
    }

    protected void setAggregations(ForecastingProject project, ForecastingSession session) throws Exception
    {
        String s = getProjectProperty(AGGREGATION);
        if(s == null)
            return;
        turnOffAutoAccum(session, project);
        setAccumulationsOrAggregations(s, true, project);
    }

    /**
     * Shared parser for ACCUMULATION (agg false) and AGGREGATION (agg true); rbkey selects the
     * matching message keys.
     */
    protected void setAccumulationsOrAggregations(String s, boolean agg, ForecastingProject project) throws Exception
    {
        if(s != null)
        {
            String defaultOption = null;
            Map<String, String> accByVar = new HashMap<String, String>();

            // get acc/aggr options for variables
            String rbkey = "accumulation";
            if (agg)
                rbkey = "aggregation";

            List<String> words = parse(s, "invalid." + rbkey +".parens.fmt.txt");
            int len = words.size();
            for(int i=0; i<len; i++)
            {
                String word = words.get(i);
                // Example: "TOTAL AVG(PRICE)" gives the tokens TOTAL, AVG, (, PRICE, ), so PRICE
                // gets AVG and TOTAL becomes the default. "TOTAL (PRICE)" tokenizes the same as
                // "TOTAL(PRICE)", so there TOTAL applies only to PRICE.
                if(i+1<len && words.get(i+1).equals("("))
                {
                    // new candidate
                    i++;
                    do
                    {
                        i++;
                        String var = words.get(i);
                        if(var.equals(")"))
                            break;
                        // Names inside parentheses must already be in accumulationVars, meaning
                        // dependent, input, reporting or adjustment variables registered earlier.
                        if(accumulationVars.get(var.toUpperCase()) == null)
                        {
                            String msg = rb.getString("invalid." + rbkey +".variable.fmt.txt");
                            msg = MessageFormat.format(msg, s);
                            throw new ForecastStudioBridgeException(msg);
                        }
                        accByVar.put(var.toUpperCase(), word);
                    }while(true);
                }
                else
                {
                    // A list with no keyword right before it, as at the very start or directly
                    // after another list, is skipped.
                    if(word.equals("("))
                    {
                        // skip parens
                        do
                        {
                            i++;
                        }while(!words.get(i).equals(")"));
                    }
                    else if(defaultOption == null)
                    {
                        // Only the first bare keyword becomes the default; later ones are ignored.
                        defaultOption = word;
                    }
                }
            }

            // get default type compare to mapping
            Integer defaultType = null;
            if(defaultOption != null)
            {
                // An unknown default keyword fails here even if no variable would use it.
                defaultType = accumulationTypeMap.get(defaultOption.toUpperCase());
                if(defaultType == null)
                {
                    String msg = rb.getString("invalid." + rbkey +".option.fmt.txt");
                    msg = MessageFormat.format(msg, s);
                    throw new ForecastStudioBridgeException(msg);
                }
            }

            // Each known variable is visited: an explicit option wins, otherwise the default
            // applies, and otherwise the variable's options are left as they were.
            Iterator<Map.Entry<String, DataVariable>> iter = accumulationVars.entrySet().iterator();
            while(iter.hasNext())
            {
                Map.Entry<String, DataVariable> e = iter.next();
                DataVariable dv = e.getValue();
                DataVariablePreparationOptions prep = dv.getDataVariablePreparationOptions();

                String option = accByVar.get(e.getKey());

                if(option != null)
                {
                    Integer type = accumulationTypeMap.get(option.toUpperCase());

                    if(type == null)
                    {
                        String msg = rb.getString("invalid." + rbkey +".option.fmt.txt");
                        String[] args = {option, s};
                        msg = MessageFormat.format(msg, (Object[])args);

                        throw new ForecastStudioBridgeException(msg);
                    }
                    if (agg)
                    {
                        // For aggregation, dependent variables are validated before the option is
                        // set.
                        validateDepAgg(e.getKey(), option, type, project);
                        prep.setAggregationOption(type);
                    }
                    else
                    {
                        prep.setAccumulationOption(type);
                    }
                }
                else if(defaultType != null)
                {
                    if (agg)
                    {
                        validateDepAgg(e.getKey(), defaultOption, defaultType, project);
                        prep.setAggregationOption(defaultType);
                    }
                    else
                    {
                        prep.setAccumulationOption(defaultType);
                    }
                }
                // The options object is written back for every variable, including those left
                // unchanged.
                dv.setDataVariablePreparationOptions(prep);
            }
        }
    }

    /**
     * Splits on the characters ( ) = / , and space, keeping each delimiter except blanks as its
     * own token, so "A(B, C)" becomes A, (, B, ",", C, ). Parentheses must balance and may not
     * nest, and any violation reports parenRbKey with the whole input.
     */
    @SuppressWarnings("deprecation")
    protected List<String> parse(String s, String parenRbKey)throws Exception
    {
        StringTokenizer st;
        boolean insideParen = false;
        st = new StringTokenizer(s, "() =/,", true);
        List<String> words = new ArrayList<String>();
        while(st.hasMoreTokens())
        {
            String word = st.nextToken().trim();
            // Spaces come back as delimiter tokens that trim to empty, so they are dropped here.
            if(word.length() == 0)
                continue;

            if(word.equals("("))
            {
                // A second "(" before a ")" would mean nesting, which is rejected.
                if(insideParen)
                {
                    String msg = rb.getString(parenRbKey);
                    msg = MessageFormat.format(msg, s);
                    throw new ForecastStudioBridgeException(msg);
                }
                insideParen = true;
            }
            else if(word.equals(")"))
            {
                if(!insideParen)
                {
                    String msg = rb.getString(parenRbKey);
                    msg = MessageFormat.format(msg, s);
                    throw new ForecastStudioBridgeException(msg);
                }
                insideParen = false;
            }
            words.add(word);
        }
        if(insideParen)
        {
            String msg = rb.getString(parenRbKey);
            msg = MessageFormat.format(msg, s);
            throw new ForecastStudioBridgeException(msg);
        }
        return words;
    }

    /**
     * An unset DISAGGREGATION leaves the allocation order as it is; any keyword missing from the
     * map fails with the value in the message.
     */
    protected void setDisaggregation(DataSpecificationHierarchyOptions options) throws Exception
    {
        String s = getProjectProperty(DISAGGREGATION);
        if(s != null)
        {
            Integer type = disaggTypeMap.get(s.toUpperCase());

            if(type == null)
            {
                String msg = rb.getString("invalid.disaggregation.option.fmt.txt");
                msg = MessageFormat.format(msg, s);
                throw new ForecastStudioBridgeException(msg);
            }

            options.setAllocationOrder(type);
        }
    }

    protected void setOverrideOptions(ProcedureSettings settings) throws Exception
    {
        String s = getProjectProperty(OVERRIDE_CONFLICTS);

        if(s != null)
        {
            Integer type = overrideConflictTypeMap.get(s.toUpperCase());

            if(type == null)
            {
                String msg = rb.getString("invalid.override.conflict.option.fmt.txt");
                msg = MessageFormat.format(msg, s);
                throw new ForecastStudioBridgeException(msg);
            }
            // The property is replaced by the numeric code so setIntSetting can parse it; after
            // this, it no longer holds the keyword.
            setProjectProperty(OVERRIDE_CONFLICTS, type.toString());
            setIntSetting(settings, "ForceOverrideConflictResolution", OVERRIDE_CONFLICTS, false, false);
        }

        s = getProjectProperty(OVERRIDE_RECONDIR);

        if(s != null)
        {
            Integer type = overrideReconTypeMap.get(s.toUpperCase());

            if(type == null)
            {
                String msg = rb.getString("invalid.override.reconciliation.option.fmt.txt");
                msg = MessageFormat.format(msg, s);
                throw new ForecastStudioBridgeException(msg);
            }
            setProjectProperty(OVERRIDE_RECONDIR, type.toString());
            setIntSetting(settings, "RestrictOverrideReconcileDirection", OVERRIDE_RECONDIR, false, false);
        }
    }

    /**
     * Any RECONCILIATION value enables reconciliation except the NONE family, and the result is
     * stored as RECONCILIATION_ENABLED. When unset, both the direction and that property are left
     * alone.
     */
    protected void setReconciliation(DataSpecification dataSpec, DataSpecificationHierarchyOptions options) throws Exception
    {
        String s = getProjectProperty(RECONCILIATION);
        boolean enabled = false;
        if(s != null)
        {
            enabled = true;
            List<String> words = parse(s, "invalid.reconciliation.parens.fmt.txt");
            // An empty specification keeps reconciliation enabled without setting a direction.
            if(words.size() > 0)
            {
                String option = words.get(0);

                Integer type = recdirTypeMap.get(option.toUpperCase());

                if(type == null)
                {
                    String msg = rb.getString("invalid.reconciliation.option.fmt.txt");
                    msg = MessageFormat.format(msg, option);
                    throw new ForecastStudioBridgeException(msg);
                }

                options.setReconciliationDirection(type);

                // middle-out
                if(type.intValue() == 103)
                {
                    // Middle-out must be exactly four tokens, for example "MO(REGION)" or
                    // "MIDDLEOUT ( REGION )".
                    if(words.size() != 4 || !words.get(1).equals("(") || !words.get(3).equals(")"))
                    {
                        String msg = rb.getString("invalid.reconciliation.middleout.option.fmt.txt");
                        msg = MessageFormat.format(msg, s);
                        throw new ForecastStudioBridgeException(msg);
                    }
                    String byvar = words.get(2);

                    // The variable is accepted if it is in the BY list with exact case, or if it
                    // is a BY variable of the data specification ignoring case.
                    if(!isByVar(byvar) && !isByVar(byvar, dataSpec))
                    {
                        String msg = rb.getString("invalid.reconciliation.middleout.variable.option.fmt.txt");
                        msg = MessageFormat.format(msg, byvar);
                        throw new ForecastStudioBridgeException(msg);
                    }

                    // The level is looked up by system name in the data specification and cast to
                    // ByVariable.
                    options.setMiddleOutReconciliationLevel((ByVariable)dataSpec.getDataVariableBySystemName(byvar));
                }
                else if(type.intValue() == 100)
                    enabled = false;
            }

            setProjectProperty(RECONCILIATION_ENABLED, Boolean.valueOf(enabled).toString());
        }
    }

    /**
     * Only variables that isDependentVar recognises are restricted; other variables accept any
     * aggregation keyword.
     */
    protected void validateDepAgg(String var, String typeName, Integer type, ForecastingProject project) throws Exception
    {
        if (isDependentVar(var, project))
        {
            int n = type.intValue();
            // dependent variables may only be aggregated by average or total
            if ((n != 102) && (n != 101))
            {
                String msg = rb.getString("invalid.aggregation.dependent.option.fmt.txt");
                String[] args = {typeName, var};
                msg = MessageFormat.format(msg, (Object[]) args);
                throw new ForecastStudioBridgeException(msg);
            }
        }
    }

    protected boolean isDependentVar(String var, ForecastingProject project)
    {
        // When a VAR list was given, this is a match ignoring case against that list.
        // Otherwise the project's dependent variables are matched ignoring case.
        List<?> l = getProjectPropertyAsList(VARS);
        if (l == null)
        {
            boolean found=false;
            DependentVariable[] dvs = project.openDataSpecification().getDependentVariables();
            for (DependentVariable dv : dvs)
                if (dv.getSystemName().equalsIgnoreCase(var))
                    found = true;
            return found;
        }
        else
        {
            for (Object o : l)
                if (var.equalsIgnoreCase((String)o))
                    return true;
            return false;
        }
    }

    /**
     * Exact, case-sensitive membership in the BY list; false when no BY list was given.
     */
    protected boolean isByVar(String var)
    {
        List<?> l = getProjectPropertyAsList(BYS);
        return l == null ? false : l.contains(var);
    }

    /**
     * Case-insensitive match against the data specification's BY variables.
     */
    protected boolean isByVar(String var, DataSpecification dataspec)
    {
        boolean isByVar;

        isByVar = false;
        ByVariable[] bvs = dataspec.getByVariables();
        for (ByVariable bv:bvs)
        {
            if (bv.getSystemName().equalsIgnoreCase(var))
                isByVar=true;
        }
        return isByVar;
    }

    /**
     * Builds a new interval from a copy of the time ID's current interval, applies the interval
     * properties to the copy and validates it. The copy replaces the old interval only when every
     * step succeeds.
     */
    protected void setTimeInterval(DataSpecification dataSpec) throws Exception
    {
        TimeID tid = dataSpec.getTimeID();
        TimeInterval ti = tid.getTimeInterval();

        // Because the work is done on a copy, the time ID keeps its old interval if any step below
        // throws.
        TimeInterval newinterval = TimeIntervalFactory.createInstance(ti);

        try
        {
            String s = getProjectProperty(TIMEINTERVAL);
            if(s != null)
                newinterval.setBaseInterval(s);

            s = getProjectProperty(MULTIPLIER);
            if(s != null)
                newinterval.setMultiplier(toInteger(MULTIPLIER, s));

            s = getProjectProperty(TIMESHIFT);
            if(s != null)
                newinterval.setShift(toInteger(TIMESHIFT, s));

            s = getProjectProperty(WEEKENDDAYS);
            if(s != null)
            {
                newinterval.setWeekendDays(s);
            }

            s = getProjectProperty(TIMEFORMAT);
            if(s != null)
            {
                SASFormat checkFormat = null;
                try
                {
                    // Any throwable from format creation is treated the same as an unknown format.
                    checkFormat = SASFormat.getInstance(s);
                }
                catch(Throwable t)
                {
                    // test below
                }
                if(checkFormat == null)
                {
                    String msg = rb.getString("invalid.time.format.fmt.txt");
                    msg = MessageFormat.format(msg, s);
                    throw new ForecastStudioBridgeException(msg);
                }
                // The format, and the seasonality below, are applied to the time ID directly,
                // before the interval is validated.
                tid.setFormat(s);
            }

            // Without SEASONALCYCLE, the seasonality comes from ti, the interval as it was before
            // TIMEINTERVAL was applied.
            s = getProjectProperty(SEASONALCYCLE);
            if(s != null)
                tid.setSeasonality(toInteger(SEASONALCYCLE, s));
            else
                tid.setSeasonality(ti.getBaseInterval().getSeasonality());

            // Only IntervalParsingException is converted into a bridge exception; other exceptions
            // propagate as thrown.
            newinterval.validate(tid.getTidInfo());
        }
        catch(IntervalParsingException ex)
        {
            throw new ForecastStudioBridgeException(ex.getLocalizedMessage());
        }

        tid.setTimeInterval(newinterval);
    }

    /**
     * Returns true when USEESMONLYATLEVEL is unset or names a BY variable, ignoring case. In the
     * second case the property is replaced by that variable's getLibName value, which
     * setStringSetting then stores.
     */
    private boolean resetEsmOnlyAtLevelProperty(DataSpecification dataspec)
    {
        String value = getProjectProperty(USEESMONLYATLEVEL);
        if (value == null)
            return true;
        else
        {
            if (dataspec==null)
                throw new NullPointerException("Null argument passed to setUseEsmOnlyAtLevel");

            ByVariable[] bvs = dataspec.getByVariables();
            boolean rc = false;
            String libname = null;
            for (ByVariable bv:bvs)
            {
                String name = bv.getSystemName();
                if (value.equalsIgnoreCase(name))
                {
                    libname = bv.getLibName();
                    setProjectProperty(USEESMONLYATLEVEL, libname);
                    rc = true;
                    break;
                }
            }
            return rc;
        }
    }

    /**
     * An unset property leaves the setting alone. With a string constraint, the value is validated
     * and then upper-cased; other constraints get the trimmed text as it is. A setting that
     * receives a value is enabled.
     */
    protected void setStringSetting(ProcedureSettings settings, String settingKey, String projectKey) throws Exception
    {
        String s = getProjectProperty(projectKey);

        if(s != null)
        {
            ProcedureSetting ps = settings.getProcedureSetting(settingKey);
            if(ps == null)
            {
                String msg = rb.getString("unknown.project.setting.fmt.txt");
                msg = MessageFormat.format(msg, settingKey);
                throw new ForecastStudioBridgeException(msg);
            }
            SettingConstraint<?> c = ps.getConstraint();

            if(c instanceof StringSettingConstraint)
            {
                if(!((StringSettingConstraint)c).validate(s))
                {
                    String msg = rb.getString("invalid.project.setting.value.fmt.txt");
                    String[] args = {projectKey, s};
                    msg = MessageFormat.format(msg, (Object[])args);
                    throw new ForecastStudioBridgeException(msg);
                }
                s = s.toUpperCase();
            }
            ps.setValue(s);
            ps.setEnabled(true);
        }
    }

    /**
     * Wraps the NumberFormatException in a bridge exception that names both the property and the
     * offending value.
     */
    protected int toInteger(String key, String s) throws Exception
    {
        int n = 0;
        try
        {
            n = Integer.parseInt(s);
        }
        catch(Exception ex)
        {
            String msg = rb.getString("invalid.project.setting.number.fmt.txt");
            String[] args = {key, s};
            msg = MessageFormat.format(msg, (Object[])args);
            throw new ForecastStudioBridgeException(msg);
        }
        return n;
    }

    /**
     * Same as toInteger but for floats; Float.parseFloat also accepts forms such as ".01" and
     * "1e-2".
     */
    protected float toFloat(String key, String s) throws Exception
    {
        float n = 0;
        try
        {
            n = Float.parseFloat(s);
        }
        catch(Exception ex)
        {
            String msg = rb.getString("invalid.project.setting.number.fmt.txt");
            String[] args = {key, s};
            msg = MessageFormat.format(msg, (Object[])args);
            throw new ForecastStudioBridgeException(msg);
        }
        return n;
    }

    /**
     * disableIfNo turns NO or FALSE into a disabled setting, and enableIfNull enables the setting
     * with its current value when the property is unset. Otherwise the value must parse and, under
     * an integer constraint, fall within it. For example, 500 against a range of 0 to 100 fails
     * with both bounds in the message.
     */
    protected void setIntSetting(ProcedureSettings settings, String settingKey, String projectKey, boolean disableIfNo, boolean enableIfNull) throws Exception
    {
        String s = getProjectProperty(projectKey);
        if(s != null)
        {
            ProcedureSetting ps = settings.getProcedureSetting(settingKey);
            if(ps == null)
            {
                String msg = rb.getString("unknown.project.setting.fmt.txt");
                msg = MessageFormat.format(msg, settingKey);
                throw new ForecastStudioBridgeException(msg);
            }
            if(disableIfNo && isFalse(s))
                ps.setEnabled(false);
            else
            {
                int n = toInteger(projectKey, s);
                SettingConstraint<?> c = ps.getConstraint();

                if(c instanceof IntegerSettingConstraint)
                {
                    IntegerSettingConstraint isc = (IntegerSettingConstraint)c;
                    if(!isc.validate(n))
                    {
                        String msg = rb.getString("project.setting.out.of.range.fmt.txt");
                        String[] args = {projectKey, s, Integer.toString(isc.getMin()), Integer.toString(isc.getMax())};
                        msg = MessageFormat.format(msg, (Object[])args);
                        throw new ForecastStudioBridgeException(msg);
                    }
                }
                ps.setValue(new Integer(n));
                ps.setEnabled(true);
            }
        }
    	else if(enableIfNull)
    	{
    		ProcedureSetting ps = settings.getProcedureSetting(settingKey);
    		if(ps != null)
    		{
    			ps.setEnabled(true);
    		}
    	}
    }

    /**
     * Like setIntSetting but for floats and without the enableIfNull case; for example,
     * INTERMITTENT=NO disables the intermittency test.
     */
    protected void setFloatSetting(ProcedureSettings settings, String settingKey, String projectKey, boolean disableIfNo) throws Exception
    {
        String s = getProjectProperty(projectKey);
        if(s != null)
        {
            ProcedureSetting ps = settings.getProcedureSetting(settingKey);
            if(ps == null)
            {
                String msg = rb.getString("unknown.project.setting.fmt.txt");
                msg = MessageFormat.format(msg, settingKey);
                throw new ForecastStudioBridgeException(msg);
            }
            if(disableIfNo && isFalse(s))
                ps.setEnabled(false);
            else
            {
                float n = toFloat(projectKey, s);
                SettingConstraint<?> c = ps.getConstraint();

                if(c instanceof FloatSettingConstraint)
                {
                    FloatSettingConstraint fsc = (FloatSettingConstraint)c;
                    if(!fsc.validate(n))
                    {
                        String msg = rb.getString("project.setting.out.of.range.fmt.txt");
                        String[] args = {projectKey, s, Float.toString(fsc.getMin()), Float.toString(fsc.getMax())};
                        msg = MessageFormat.format(msg, (Object[])args);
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
     * for an unknown setting key.
     */
    protected void setDateSetting(ProcedureSettings settings, String settingKey, String projectKey) throws Exception
    {
        String s = getProjectProperty(projectKey);
        if(s != null)
        {
            Date d = null;
            try
            {
                d = SASDate.parseDateString(s, "GMT");
            }
            catch(Exception ex)
            {
                String msg = rb.getString("invalid.project.setting.date.fmt.txt");
                String[] args = {projectKey, s};
                msg = MessageFormat.format(msg, (Object[])args);
                throw new ForecastStudioBridgeException(msg);
            }
            ProcedureSetting ps = settings.getProcedureSetting(settingKey);
            if(ps == null)
            {
                String msg = rb.getString("unknown.project.setting.fmt.txt");
                msg = MessageFormat.format(msg, settingKey);
                throw new ForecastStudioBridgeException(msg);
            }
            ps.setValue(d);
            ps.setEnabled(true);
        }
    }

    protected void setBoolSetting(ProcedureSettings settings, String settingKey, String projectKey) throws Exception
    {
    	setBoolSetting(settings, settingKey, projectKey, false);
    }
    
    /**
     * Only YES or TRUE count as true, so any other value, such as MAYBE, counts as false. inverse
     * flips the result for settings phrased as negations.
     */
    protected void setBoolSetting(ProcedureSettings settings, String settingKey, String projectKey, boolean inverse) throws Exception
    {
        String s = getProjectProperty(projectKey);
        if(s != null)
        {
            ProcedureSetting ps = settings.getProcedureSetting(settingKey);
            if(ps == null)
            {
                String msg = rb.getString("unknown.project.setting.fmt.txt");
                msg = MessageFormat.format(msg, settingKey);
                throw new ForecastStudioBridgeException(msg);
            }
            if (inverse)
            	ps.setEnabled(!isTrue(s)); 
            else
            	ps.setEnabled(isTrue(s));
        }
    }

    /**
     * Logs at debug level, records the throwable and then rethrows it in every case, so this
     * method never returns normally.
     */
    protected void handleException(Throwable t) throws Throwable
    {
        if (logger.isDebugEnabled())
            logger.debug(t);

        lastException = t;
        throw t;
    }

    protected void handleWarning(String msg)
    {
        if(warningMessage == null)
            warningMessage = msg;
        else
            warningMessage = warningMessage + '\n' + msg;
    }

    /**
     * A null value removes the key, so later reads see the property as unset; other values are
     * trimmed.
     */
    protected void setProjectProperty(String key, String value)
    {
        if(value == null)
            projectProperties.remove(key);
        else
            projectProperties.put(key, value.trim());
    }

    protected String getProjectProperty(String key)
    {
        // Throws ClassCastException for the list keys BY, VAR, INPUT and REPORTING.
        return (String)projectProperties.get(key);
    }

    protected List<?> getProjectPropertyAsList(String key)
    {
        // Returns null when nothing was added, and throws ClassCastException if the key holds a
        // String, for example one set through setBridgeProperty.
        return (List<?>)projectProperties.get(key);
    }

    protected boolean isTrue(String s)
    {
        // Null and any other text give false, so isTrue and isFalse can both be false for the same
        // value.
        return "YES".equalsIgnoreCase(s) || Boolean.TRUE.toString().equalsIgnoreCase(s);
    }

    protected boolean isFalse(String s)
    {
        return "NO".equalsIgnoreCase(s) || Boolean.FALSE.toString().equalsIgnoreCase(s);
    }

    /**
     * Null values are ignored. The first value creates the list, and later values append in call
     * order.
     */
    @SuppressWarnings("unchecked")
    protected void addToList(String key, String value)
    {
        if(value != null)
        {
            List l = (List)projectProperties.get(key);
            if(l == null)
            {
                l = new ArrayList();
                projectProperties.put(key, l);
            }
            l.add(value.trim());
        }
    }

    /**
     * Writes msg to a new HPF*.log file in the default temporary directory and returns its
     * canonical path. If the file cannot be created the result is null; if writing fails after
     * that, the path is still returned. The file stays on disk.
     */
    protected String writeToTempFile(String msg)
    {
        PrintWriter out = null;
        String name = null;

        try
        {
            File f = File.createTempFile("HPF", ".log");

            name = f.getCanonicalPath();
            out = new PrintWriter(new FileOutputStream(f));
            out.println(msg);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return name;
        }
        finally
        {
            if(out != null)
                out.close();
        }
        return name;
    }

    //
    // Event methods
    //

    protected void setEventTimingValues(String value)
    {
        projectProperties.put(EVENTTIMINGVALUES, value);
    }

    /**
     * Tries three forms in order. First is a keyword known to KeywordTimingValue, including the
     * repository's custom holiday keywords. Next, a token containing ":" is parsed as a date-time,
     * and a purely alphanumeric token as a date. A token matching none of these returns null, and
     * addEvent skips it.
     */
    private TimingValue getTimingValue(String value, String[] customKeywords) throws TimeIntervalException
    {
        Object o = null;

        if (KeywordTimingValue.getKeywordIndex(value, customKeywords) >= 0)
            o = new KeywordTimingValue(value, customKeywords);
        else if (value.indexOf(":") >= 0)
            o = new DateTimeValue(SASDate.parseDateString(value, null));
        else if (value.matches("[a-zA-Z0-9]+"))
            o = new DateValue(SASDate.parseDateString(value, null));

        return (TimingValue)o;
    }

    /**
     * Adds one event to project NAME from the EVENT* properties. A combined event is built from
     * the existing simple events listed in EVENTCOMBINATION. Other types take their timing,
     * occurrences, shift and periodicity from properties. Returns 0 on success, or a code
     * explaining why nothing was added.
     */
    public int addEvent() throws Throwable
    {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;
        ForecastingProject project = null;
        
        // The session, capability and project lookups run outside the try, so their failures are
        // not recorded by handleException.
        session = getCurrentSession();
        session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MODIFY_EVENTS});

        String env = getProjectProperty(ENVIRONMENT);

        if(env != null)
            session.setEnvironment(env);

        String projectName = getProjectProperty(PROJECT_NAME);
        String eventType = getProjectProperty(EVENTTYPE);
        
        String eventName = getProjectProperty(EVENTNAME);
        
        Object o = null;
        String property = null;

        ProjectDescription projectDesc = session.getProjectDescription(projectName);
        if(projectDesc == null)
            rc = PROJECT_DOES_NOT_EXIST;
        else
        {
            checkProjectAction(ProjectActionHelper.canManageContent(projectDesc));
            try
            {

                project = openProject(projectName, session);
                EventRepository er = project.getEventRepository();
                String[] customHolidayKeywords = er.getCustomHolidayKeywords();
                
                // An existing event name is reported, not replaced.
                if (er.eventExists(eventName))
                   rc = EVENT_ALREADY_EXISTS;
                else
                {
                    if (eventType.equalsIgnoreCase("combined"))
                    {
                        property = getProjectProperty(EVENTCOMBINATION);
                        // Names are split on single spaces; setEventCombination has already
                        // upper-cased them.
                        String[] simpleEvents = property.split(" ");
                        o = EventCombinationFactory.createInstance();
                        for (String name:simpleEvents)
                        {
                            ForecastingEvent evt = er.getEvent(name);
                            // One nested combination aborts the whole event, and the finally block
                            // still closes the project.
                            if (evt instanceof EventCombination)
                                return COMB_EVENT_CANNOT_CONTAIN_COMB_EVENT;
                            ((EventCombination)o).addSimpleEvent((SimpleEvent)evt);
                        }
                    }
                    else
                    {
                        // Type names compare ignoring case; any other type fails with the
                        // invalid-value message.
                        if (eventType.equalsIgnoreCase("Point"))
                            o = PointEventFactory.createInstance();
                        else if (eventType.equalsIgnoreCase("Ramp"))
                            o = RampEventFactory.createInstance();
                        else if (eventType.equalsIgnoreCase("LevelShift"))
                            o = LevelShiftEventFactory.createInstance();
                        else if (eventType.equalsIgnoreCase("TemporaryChange"))
                            o = TemporaryChangeEventFactory.createInstance();
                        else
                        {
                            String msg = rb.getString("invalid.project.setting.value.fmt.txt");
                            String[] args = {EVENTTYPE, eventType};
                            msg = MessageFormat.format(msg, (Object[])args);
                            throw new ForecastStudioBridgeException(msg);
                        }

                        EventTiming timing = ((SimpleEvent)o).getEventTiming();

                        // Growth defaults to true and is reset before the before-count, so the
                        // after and before flags are set independently.
                        boolean growth = true;
                        property = getProjectProperty(EVENTOCCURRENCESAFTERGROWTH);
                        if (property != null)
                            growth = (property.equalsIgnoreCase("TRUE") || property.equalsIgnoreCase("YES"));

                        property = getProjectProperty(EVENTOCCURRENCESAFTER);
                        if (property != null)
                        {
                            // Parse errors here are not wrapped; they reach handleException as
                            // NumberFormatException.
                            int nbrocr=Integer.parseInt(property);
                            timing.setAfter(nbrocr, growth);
                        }
                        
                        growth = true;
                        property = getProjectProperty(EVENTOCCURRENCESBEFOREGROWTH);
                        if (property != null)
                            growth = (property.equalsIgnoreCase("TRUE") || property.equalsIgnoreCase("YES"));

                        property = getProjectProperty(EVENTOCCURRENCESBEFORE);
                        if (property != null)
                        {
                            int nbrocr=Integer.parseInt(property);
                            timing.setBefore(nbrocr, growth);
                        }
                        
                        String s = getProjectProperty(EVENTTIMINGVALUES);
                        // For simple events, EVENTTIMINGVALUES must be set. It is split on single
                        // spaces, and setEventTimingValues stores it without trimming.
                        String[] values = s.split(" ");

                        for (String str:values)
                        {
                            TimingValue tv = getTimingValue(str, customHolidayKeywords);
                            if (tv != null)
                                timing.addTimingValue(tv);
                        }

                        property = getProjectProperty(EVENTTIMINGSHIFT);
                        if (property != null)
                            timing.setShift(Integer.parseInt(property));
                        
                        EventPeriodicity periodicity = timing.getPeriodicity();
                        property= getProjectProperty(EVENTPERIODICITYSTART);
                        if (property != null)
                        {
                            Date d = dateFromString(property);
                            // The second argument is true when the text has no ":", that is, when
                            // it is a plain date rather than a date-time.
                            periodicity.setStart(d, (property.indexOf(":") < 0));
                        }
                        
                        property= getProjectProperty(EVENTPERIODICITYEND);
                        if (property != null)
                        {
                            Date d = dateFromString(property);
                            periodicity.setEnd(d, (property.indexOf(":") < 0));
                        }
                        
                        property = getProjectProperty(EVENTPERIODICITYOCCURRENCES);
                        if (property != null)
                            periodicity.setNumberOccurrences(Integer.parseInt(property));
                        
                        property = getProjectProperty(EVENTRANGEINTERVAL);
                        if (property != null)
                            periodicity.setRangeIntervalName(property);
                        
                        property = getProjectProperty(EVENTPERIODINTERVAL);
                        if (property != null)
                            periodicity.setPeriodIntervalName(property);

                        property = getProjectProperty(EVENTPERIODICFROMSTART);
                        // A periodic-from-start date is used only when
                        // EVENTPERIODICFROMSTARTINTERVAL is also set.
                        if (property != null)
                        {
                            Date d = dateFromString(property);
                            boolean dateOnly = (property.indexOf(":") < 0);
                            property = getProjectProperty(EVENTPERIODICFROMSTARTINTERVAL);
                            if (property != null)
                                periodicity.setPeriodicFromStart(property, d, dateOnly);
                        }
                    }

                    // One name sets the system name, the user name and the SASName alike;
                    // setEventName has already upper-cased it.
                    if (eventName != null)
                    {
                        ((ForecastingEvent)o).setSystemName(eventName);
                        ((ForecastingEvent)o).setUserName(eventName);
                        ((ForecastingEvent)o).setSASName(new SASName(eventName));
                    }
                        
                    // EVENTREQUIRED is upper-cased before it is set on the event.
                    property=getProjectProperty(EVENTREQUIRED);
                    if (property != null)
                        ((ForecastingEvent)o).setRequired(property.toUpperCase());
                    property = getProjectProperty(EVENTDESCRIPTION);
                    if (property != null)
                        ((ForecastingEvent)o).setDescription(property);

                    property = getProjectProperty(EVENTDIFF);
                    if (property != null)
                        ((ForecastingEvent)o).setDiff(property.equalsIgnoreCase("TRUE") || property.equalsIgnoreCase("YES"));

                    property = getProjectProperty(EVENTCOMBINATIONRULE);
                    if (property != null)
                    {
                        // An unrecognised rule gives null from fromString and is then ignored.
                        EventCombinationRule rule = EventCombinationRule.fromString(property);
                        if (rule != null)
                            ((ForecastingEvent)o).setEventCombinationRule(rule);
                    }

                    property=getProjectProperty(EVENTCHANGEPARAMETER);
                    // The change parameter applies only to temporary-change events and is ignored
                    // for other types.
                    if (property != null && o instanceof TemporaryChangeEvent)
                        ((TemporaryChangeEvent)o).setChangeParameter(Double.parseDouble(property));

                    // rc becomes 0 only after this repository call returns.
                    er.getEventData((ForecastingEvent)o, true, false);     
                    rc = 0;
                }
            }
            catch(Throwable t)
            {
                handleException(t);
                throw t;
            }
            finally
            {
                cleanupSession(session);
            }
        }
        
        return rc;
        
    }

    /**
     * Case-insensitive membership; a null name is reported as absent.
     */
    private boolean isIn(String name, String[] names)
    {
        if (name == null)
            return false;
        
        for (String item : names)
        {
            if (name.equalsIgnoreCase(item))
                return true;
        }
        return false;
    }

    /**
     * Parses with a null zone argument, unlike setDateSetting, which passes GMT. A null string
     * gives null, and parse failures become a bridge exception naming the value.
     */
    private Date dateFromString(String property) throws ForecastStudioBridgeException
    {
        Date d=null;
        if (property != null)
        {
            try
            {
                d = SASDate.parseDateString(property, null);
            }
            catch (Exception ex)
            {
                String msg = rb.getString("invalid.project.setting.date.fmt.txt");
                String[] args = {property};
                msg = MessageFormat.format(msg, (Object[])args);
                throw new ForecastStudioBridgeException(msg);
            }
        }
        return d;
    }

    public void setEventChangeParameter(String value)
    {
        setProjectProperty(EVENTCHANGEPARAMETER, value);
    }

    public void setEventCombinationRule(String value)
    {
        setProjectProperty(EVENTCOMBINATIONRULE, value);
    }

    public void setEventDescription(String value)
    {
        setProjectProperty(EVENTDESCRIPTION, value);
    }

    public void setEventDiff(String value)
    {
        setProjectProperty(EVENTDIFF, value);
    }

    public void setEventIntegrityRule(String value)
    {
        setProjectProperty(EVENTINTEGRITYRULE, value);
    }

    public void setEventOccurencesAfter(String value)
    {
        setProjectProperty(EVENTOCCURRENCESAFTER, value);
    }

    public void setEventOccurencesBeforeGrowth(String value)
    {
        setProjectProperty(EVENTOCCURRENCESBEFOREGROWTH, value);
    }

    public void setEventOccurencesAfterGrowth(String value)
    {
        setProjectProperty(EVENTOCCURRENCESAFTERGROWTH, value);
    }

    public void setEventOccurencesBefore(String value)
    {
        setProjectProperty(EVENTOCCURRENCESBEFORE, value);
    }

    public void setEventTimingShift(String value)
    {
        setProjectProperty(EVENTTIMINGSHIFT, value);
    }

    public void setEventPeriodicityStart(String value)
    {
        setProjectProperty(EVENTPERIODICITYSTART, value);
    }

    public void setEventPeriodicityEnd(String value)
    {
        setProjectProperty(EVENTPERIODICITYEND, value);
    }

    public void setEventPeriodicityOccurrences(String value)
    {
        setProjectProperty(EVENTPERIODICITYOCCURRENCES, value);
    }

    public void setEventRangeInterval(String value)
    {
        setProjectProperty(EVENTRANGEINTERVAL, value);
    }

    public void setEventPeriodInterval(String value)
    {
        setProjectProperty(EVENTPERIODINTERVAL, value);
    }

    public void setEventPeriodicFromStartInterval(String value)
    {
        setProjectProperty(EVENTPERIODICFROMSTARTINTERVAL, value);
    }

    public void setEventPeriodicFromStart(String value)
    {
        setProjectProperty(EVENTPERIODICFROMSTART, value);
    }

    public void setEventName(String value)
    {
        // Upper-cased, like the names stored by setEventNames and setEventCombination.
        if (value != null)
            value = value.toUpperCase();
        setProjectProperty(EVENTNAME, value);
    }

    public void setEventNames(String value)
    {
        if (value != null)
            value = value.toUpperCase();
        setProjectProperty(EVENTNAMES, value);        
    }

    public void setEventCombination(String value)
    {
        if (value != null)
            value = value.toUpperCase();
        setProjectProperty(EVENTCOMBINATION, value);
    }
    public void setEventType(String eventType)
    {
        setProjectProperty(EVENTTYPE, eventType);        
    }

    public void setEventRequired(String value)
    {
        setProjectProperty(EVENTREQUIRED, value);
    }

    /**
     * Removes the space-separated EVENTNAMES from project NAME using the EVENTINTEGRITYRULE None,
     * Check or Force, in any case. Both properties must be set. Any other rule removes nothing and
     * returns PROJECT_INCOMPLETE.
     */
    public int deleteEvents() throws Throwable
    {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;


        try
        {
            session = getCurrentSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MODIFY_EVENTS});

            String s = getProjectProperty(ENVIRONMENT);

            if(s != null)
                session.setEnvironment(s);

            String  projectName = getProjectProperty(PROJECT_NAME);
            String eventNames = getProjectProperty(EVENTNAMES);
            String[] eventArray = eventNames.split(" ");

            String integrityRule = getProjectProperty(EVENTINTEGRITYRULE);

            ProjectDescription projectDesc = session.getProjectDescription(projectName);
            if(projectDesc == null)
                rc = PROJECT_DOES_NOT_EXIST;
            else
            {
                checkProjectAction(ProjectActionHelper.canManageContent(projectDesc));
                ForecastingProject project = openProject(projectName, session);
                EventRepository er = project.getEventRepository();
                int nRemoved=0;
                if (integrityRule.equalsIgnoreCase("None"))
                    nRemoved = er.removeEvents(eventArray);
                else if (integrityRule.equalsIgnoreCase("Check"))
                    nRemoved = removeEventsWithIntegrityChecks(eventArray, er);
                else if (integrityRule.equalsIgnoreCase("Force"))
                    nRemoved = removeEventsWithForecedIntegrity(eventArray, er);

                // Success requires the chosen removal to report at least one event.
                rc =  nRemoved >= 1 ? PROJECT_SUCCESS : PROJECT_INCOMPLETE;
            }
        }
        catch(Throwable t)
        {
            handleException(t);
            throw t;
        }
        finally
        {
            cleanupSession(session);
        }

        return rc;
    }

    /**
     * Calls the checked removal for each name in order and returns the count from the last call.
     */
    private int removeEventsWithIntegrityChecks(String[] events, EventRepository evtrep) throws ForecastingException
    {
        int nRemoved = 0;
        for (String eventName:events)
            nRemoved = evtrep.removeEventWithIntegrityChecks(eventName);
        return nRemoved;
    }

    /**
     * The same loop, using forced integrity.
     */
    private int removeEventsWithForecedIntegrity(String[] events, EventRepository evtrep) throws ForecastingException
    {
        int nRemoved = 0;
        for (String eventName:events)
            nRemoved = evtrep.removeEventWithForcedIntegrity(eventName);
        return nRemoved;
    }


    /**
     * Sets the required level of the listed events. Listing _ALL_ skips the existence check, and
     * the names are passed through as given.
     */
    public int setEventsRequired() throws Throwable
    {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;
        ForecastingProject project = null;

        try
        {
            session = getCurrentSession();
            session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.CHANGE_EVENT_USAGE});

            String s = getProjectProperty(ENVIRONMENT);

            if(s != null)
                session.setEnvironment(s);

            String  projectName = getProjectProperty(PROJECT_NAME);
            String eventNames = getProjectProperty(EVENTNAMES);
            String[] eventArray = eventNames.split(" ");
            String required = getProjectProperty(EVENTREQUIRED);
            EventRequired req = EventRequired.find(required);
            // An unknown level returns ILLEGALARGUMENT before the project is looked up; the
            // finally block still runs.
            if (req == null)
                return ILLEGALARGUMENT;

            ProjectDescription projectDesc = session.getProjectDescription(projectName);
            if(projectDesc == null)
                rc = PROJECT_DOES_NOT_EXIST;
            else
            {
                rc = PROJECT_SUCCESS;
                project = openProject(projectName, session);
                EventRepository er = project.getEventRepository();
                
                // Otherwise, every listed name must exist. One missing name leaves all events
                // unchanged and returns EVENT_NOT_FOUND.
                if (eventNames.equalsIgnoreCase("_ALL_") || er.eventsExist(eventArray) >= eventArray.length)
                {
                    for (String evtname:eventArray)
                    {
                        er.saveEventRequired(evtname, req);
                    }
                }
                else
                    rc=EVENT_NOT_FOUND;
            }
        }
        catch(Throwable t)
        {
            handleException(t);
            throw t;
        }
        finally
        {
            cleanupSession(session);
        }

        return rc;
    }

    /**
     * Opens the project with both flags false. A ForecastingProjectException with code 312 at the
     * root cause triggers a single retry after runProjectCode, and a failure on that retry
     * propagates. Other exceptions are rethrown unchanged.
     */
    private ForecastingProject openProject(String projectName, ForecastingSession session) throws ForecastingException
    {
        ForecastingProject project = null;

        try
        {
            project = session.openForecastingProject(projectName, false, false);
        }
        catch(ForecastingException ex)
        {
            Throwable root = ExceptionUtility.rootCause(ex);
            boolean run = false;

            // project code has to be run before the project can be opened
            if(root instanceof ForecastingProjectException)
            {
                ForecastingProjectException fpe = (ForecastingProjectException)root;
                if(fpe.getCode() == 312)
                    run = true;
            }

            if(!run)
                throw ex;
            session.runProjectCode(projectName);
            project = session.openForecastingProject(projectName, false, false);
        }
        return project;
    }

    /**
     * Points project NAME at LIB and DATA through changeLibraryAndDataSetNames. Session and lookup
     * failures before the try are not recorded by handleException.
     */
    public int updateProjectInputData() throws Throwable
    {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;
        ForecastingProject project = null;

        session = getCurrentSession();
        session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_PROJECT_SETTINGS});

        String env = getProjectProperty(ENVIRONMENT);

        if(env != null)
            session.setEnvironment(env);


        String libName = getProjectProperty(LIBRARY);
        String dataSetName = getProjectProperty(DATASET);
        String projectName = getProjectProperty(PROJECT_NAME);

        ProjectDescription projectDesc = session.getProjectDescription(projectName);        

        if(projectDesc == null)
            rc = PROJECT_DOES_NOT_EXIST;
        else
        {

            try
            {
                project = openProject(projectName, session);
                DataSpecification dataSpec = project.openDataSpecification();
                dataSpec.changeLibraryAndDataSetNames(libName, dataSetName);
                rc = PROJECT_SUCCESS;
            }
            catch(Throwable t)
            {
                handleException(t);
                throw t;
            }
            finally
            {
                cleanupSession(session);
            }
        }
        cleanupSession(session);
        return rc;

    }

    /**
     * Reapplies the recorded properties to an existing project. It rebuilds the input and
     * reporting variables, reapplies the preparation options and settings, then runs task 110 and
     * saves.
     */
    public int updateProject() throws Throwable
    {
        int rc = PROJECT_INCOMPLETE;
        ForecastingSession session = null;
        ForecastingProject project = null;

        session = getCurrentSession();
        session.getUserDescription().checkCapabilities(new UserAction[]{UserAction.MANAGE_PROJECT_SETTINGS});

        String env = getProjectProperty(ENVIRONMENT);

        if(env != null)
            session.setEnvironment(env);

        String projectName = getProjectProperty(PROJECT_NAME);

        ProjectDescription projectDesc = session.getProjectDescription(projectName);
        if(projectDesc == null)
            rc = PROJECT_DOES_NOT_EXIST;
        else
        {
            try
            {

                project = openProject(projectName, session);
                DataSpecification dataSpec = project.openDataSpecification();

                DataSpecificationHierarchyOptions dataSpecHierOptions = dataSpec.getDataSpecificationHierarchyOptions();

                TimeID tid = dataSpec.getTimeID();
                // RUN is set to YES here, so the project runs after every update, and the property
                // stays YES for later calls on this instance.
                setRun("YES");
                //dataspec variables
                InputVariable[] ivs = dataSpec.getInputVariables();
                // All input variables are removed first, so with no INPUT list the project ends up
                // with none.
                for(InputVariable iv : ivs)
                {
                    dataSpec.deAssignVariable(iv.getSystemName());
                }

                List<?> l = getProjectPropertyAsList(INPUTS);
                if (l != null)
                {
                    for (int i=0;i<l.size();i++)
                    {
                        String var = (String)l.get(i);
                        if (var.length() > 0)
                        {
                            InputVariable dv = dataSpec.createInputVariable(var);
                            // New input variables get independent role 22, and empty names are
                            // skipped.
                            dv.setIndependentRole(22);
                            accumulationVars.put(var.toUpperCase(), dv);
                        }
                    }
                }
                // Reporting variables are rebuilt the same way from REPORTING.
                AuxiliaryVariable[] avs = dataSpec.getAuxiliaryVariables();
                for(AuxiliaryVariable av : avs)
                {
                    dataSpec.deAssignVariable(av.getSystemName());
                }
                l = getProjectPropertyAsList(REPORTING);

                if(l != null)
                    for(int i=0; i<l.size(); i++)
                    {
                        String var = (String)l.get(i);
                        if (var.length() > 0)
                        {
                            AuxiliaryVariable variable = dataSpec.createAuxiliaryVariable(var);
                            accumulationVars.put(var.toUpperCase(), variable);
                        }
                    }
                // The existing dependent variables are registered so that adjustment and
                // accumulation parsing can refer to them.
                DependentVariable[] dvs = dataSpec.getDependentVariables();
                for (DependentVariable dv:dvs)
                {
                    String dvname = dv.getSystemName().toUpperCase();
                    dependentVars.put(dvname.toUpperCase(), dv);
                    accumulationVars.put(dvname.toUpperCase(), dv);

                }
                
                setAdjustments(dataSpec);
                setAccumulations(project, session);
                setAggregations(project, session);
                setDisaggregation(dataSpecHierOptions);
                setReconciliation(dataSpec, dataSpecHierOptions);

                dataSpec.validate();
                project.saveDataSpecification(dataSpec);

                project.setPublicAccessAllowed(isTrue(getProjectProperty(PUBLIC)));

                ProjectPreferences prefs = project.openProjectPreferences();
                ProcedureSettings settings = prefs.getProcedureSettings();

                setStringSetting(settings, "MissingOption", SETMISSING);
                setStringSetting(settings, "ZeroMissOption", ZEROMISS);
                // In a data-driven hierarchy whose reconciliation direction is not 100,
                // TrimMissOption ends up as NONE whatever TRIMMISS says. The warning is logged
                // only when TRIMMISS is not already NONE.
                if(dataSpecHierOptions.getUseDataAsHierarchy() && dataSpecHierOptions.getReconciliationDirection() != 100 && !"NONE".equalsIgnoreCase(getProjectProperty(TRIMMISS)))
                {
                    ProcedureSetting trimMiss = settings.getProcedureSetting("TrimMissOption");
                    trimMiss.setValue("NONE");
                    trimMiss.setEnabled(true);
                    logger.warn("Trimmiss not allowed in hierarchical project with reconciliation.  Changing to NONE.");
                }
                else
                {
                    setStringSetting(settings, "TrimMissOption", TRIMMISS);
                }
                setIntSetting(settings, "BackOption", BACK, false, false);
                // The time ID's end date is converted here for the START comparison.
                Date tidEndDate = SASDate.fromSASDate(tid.getEndDate());
                //check date conditions
                String s = getProjectProperty(START);
                if (s != null)
                {
                    Date sd = SASDate.parseDateString(s, "GMT");
                    // START is applied only when it is strictly earlier than that end date;
                    // otherwise it is skipped and rc becomes STARTDATETOOLARGE. A START that fails
                    // to parse propagates from parseDateString above.
                    if (sd.compareTo(tidEndDate)<0)
                        setDateSetting(settings, "StartOption", START);
                    else
                        rc=STARTDATETOOLARGE;
                }
                setDateSetting(settings, "EndOption", END);

                setBoolSetting(settings, "UseARIMAXOption", ARIMA);
                setBoolSetting(settings, "UseESMOption", ESM);
                setBoolSetting(settings, "UseUCMOption", UCM);
                setBoolSetting(settings, "UseNODIAGNOSEOption", NODIAGNOSE);
                setStringSetting(settings, "SelectionListOption", MSL);
                setBoolSetting(settings, "DetectOutliersOption", DETECTOUTLIERS);
                setFloatSetting(settings, "IntermittencyTestOption", INTERMITTENT, true);
                setFloatSetting(settings, "SeasonalityTestOption", SEASONTEST, true);
                setHoldoutOptions(settings);
                setIntSetting(settings, "MinObsTrendOption", MINOBSTREND, false, false);
                setIntSetting(settings, "MinObsSeasonalOption", MINOBSSEASONAL, false, false);
                setIntSetting(settings, "MinObsNonMeanOption", MINOBSNONMEAN, false, false);
                setIntSetting(settings, "MaxNumOutlierOption", MAXNUMOUTLIERS, false, false);
                setIntSetting(settings, "MaxPctOutlierOption", MAXPCTOUTLIERS, false, false);
                setFloatSetting(settings, "OutlierCutoffOption", OUTLIERCUTOFF, false);
                setStringSetting(settings, "CriterionOption", CRITERION);

                //SAS Combine options:
                ProcedureSetting arima = settings.getProcedureSetting("UseARIMAXOption");
                ProcedureSetting ucm = settings.getProcedureSetting("UseUCMOption");
                // Unlike createProject, UseCOMBINEOption is set whenever COMBINEOPTION is given.
                // The other combine settings still need COMBINEOPTION to be true and ARIMAX or UCM
                // to be enabled in the loaded settings.
                setBoolSetting(settings, "UseCOMBINEOption", COMBINEOPTION);
                if (isTrue(getProjectProperty(COMBINEOPTION)) && (arima.isEnabled() || (ucm.isEnabled())))
                {
                
                    setStringSetting(settings, "CombineCriterion", COMBINECRITERION);
                    setStringSetting(settings, "CombineEncompass", COMBINEENCOMPASS);
                    setFloatSetting(settings, "CombineEncompassAlfa", COMBINEENCOMPASSALFA, true);
                    setIntSetting(settings, "CombineHormisspercent", COMBINEHORMISSPERCENT, false, false);
                    setIntSetting(settings, "CombineMisspercent", COMBINEMISSPERCENT, false, false);
                    setStringSetting(settings, "CombineMissmode", COMBINEMISSMODE);
                    setStringSetting(settings, "CombineMethod", COMBINEMETHOD);
                    setStringSetting(settings, "CombineStderr", COMBINESTDERR);
                }

                //End of SAS Combine options:
                if (resetEsmOnlyAtLevelProperty(dataSpec))
                    setStringSetting(settings, "UseEsmOnlyAtLevel", USEESMONLYATLEVEL);
                else
                    rc = USEESMONLYATLEVEL_NOT_SET;

                setIntSetting(settings, "LeadOption", LEAD, false, false);
                setIntSetting(settings, "EndzerosMaxNumOption", ENDZEROS_MAXNUM, false, false);
                setIntSetting(settings, "EndzerosMaxPctOption", ENDZEROS_MAXPCT, false, false);
                setIntSetting(settings, "EndzerosMinObsOption", ENDZEROS_MINOBS, false, false);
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

                if(s != null)
                {
                    project.setNote(s);
                }
                setTimeInterval(dataSpec);

                prefs.setProjectProcedureSettings(settings);

                project.openProjectPreferences();
                project.saveProjectPreferences(prefs);

                if(isTrue(getProjectProperty(RUN)))
                    project.run(110); //run create

                project.save();
                storedProcessParams = project.getStoredProcessParameters();
                // Either special code survives; when both apply, USEESMONLYATLEVEL_NOT_SET has
                // already replaced STARTDATETOOLARGE.
                if (rc != USEESMONLYATLEVEL_NOT_SET && rc != STARTDATETOOLARGE)
                    rc = PROJECT_SUCCESS;

            }
            finally
            {
                cleanupSession(session);
            }
        }

        cleanupSession(session);
        return rc;
    }

}
