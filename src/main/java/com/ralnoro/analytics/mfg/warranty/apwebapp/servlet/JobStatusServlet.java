/*
 * Serves an HTML administration console for the warranty job queue: each GET or POST is dispatched
 * on the trimmed, case-insensitive Do parameter to a method that fills a StringBuffer, which
 * doPost writes as text/html with an exact byte length. While the session holds no
 * WarrantyAnalysisApplication, requests go to the sign-on path, which checks the host, builds a
 * client Spring context and stores the application in the session. After that, views fetch data
 * through its QueueManagerProxy and render with shared static helpers. Per-user state lives in
 * session attributes, while three static capture flags are shared by all sessions.
 */
package com.ralnoro.analytics.mfg.warranty.apwebapp.servlet;

import com.ralnoro.analytics.mfg.warranty.core.AnalyticsPlatformInfo;
import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.core.queue.GetAllExistingMetadataObjectsByTypeAndUserCommand;
import com.ralnoro.analytics.mfg.warranty.core.queue.MetadataObjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.MigratedAnalysisInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.BatchStats;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.OrphanedDataHeader;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.PeerWarrantyMidTierAppInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.ReportDataLineage;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.ReportInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.ResultsAndComments;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queueapi.client.ExecutionQueueInfo;
import com.ralnoro.analytics.mfg.queueapi.client.JobRequestQueueCounts;
import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.SASOption;
import com.ralnoro.analytics.mfg.queueapi.client.StatisticsJobBase;
import com.ralnoro.analytics.mfg.queueapi.client.TaskStatus;
import com.ralnoro.analytics.mfg.queueapi.client.TestResultInfo;
import com.ralnoro.svcs.authentication.client.SecurityContext;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.core.env.MapPropertySource;

/**
 * All fields of the servlet are static, so per-user state is kept only in HttpSession attributes
 * and shared state in the static flags and helpers below; the single servlet instance can
 * therefore serve concurrent requests without instance state.
 */
public class JobStatusServlet extends HttpServlet {

    // common HTML syntax/formatting helpers are kept in the HTMLHelper class so that this class can focus
    // on the listing logic itself.

    // ----------------------------------------------
    // Servlet specific session param name constants
    protected static final String SESSIONPARAM_APSESSIONOBJ = "APSessionObj";
    /**
     * Session keys for the two statistics paging positions, stored as decimal strings such as "0";
     * interactive and batch pages keep separate positions, so paging one does not move the other.
     */
    protected static final String SESSIONPARAM_INTERACTIVE_SNAPSHOT_INDEX = "InteractiveSnapshotIdx";
    protected static final String SESSIONPARAM_BATCH_SNAPSHOT_INDEX = "BatchSnapshotIdx";
    protected static final String SESSIONPARAM_JCT_DISPLAY_TYPE = "JCTViewType";

    /**
     * The only three values adjustJobControlTableViewSettings ever stores under the JCTViewType
     * session key; a request value that matches none of them, ignoring case, is ignored and the
     * stored or default ByOwner value is kept.
     */
    protected static final String SESSIONPARAMVAL_JCT_BYOWNER = "ByOwner";
    protected static final String SESSIONPARAMVAL_JCT_BYJOBTRAIN = "ByJobTrain";
    protected static final String SESSIONPARAMVAL_JCT_BYCATEGORY = "ByCategory";

    // ----------------------------------------------
    // Servlet specific operation constants
    protected static final String WEBOPP_DO = "Do";

    /**
     * Login form fields; getControllerResponse reads the three values through getParameterSafely,
     * so blank fields count as missing, and a login is attempted only when host, id and password
     * are all present.
     */
    protected static final String WEBOPP_LOGIN = "Login";
    protected static final String WEBOPP_LOGOUT = "Logout";
    protected static final String WEBOPP_FIND_WARRANTY_APPS = "FindWarrantyApps";
    protected static final String WEBOPP_RETRIEVE_PROC_OPTIONS = "RetrieveProcOptions";
    protected static final String WEBOPP_USERHOST = "UserHost";
    protected static final String WEBOPP_USERID = "UserId";
    protected static final String WEBOPP_USERPW = "UserPw";

    /**
     * Job listing operations: the interactive and batch pages show live queue snapshots, the
     * control table page shows the sortable job control table, and the performance page picks
     * interactive or batch figures from the batchFlag parameter.
     */
    protected static final String WEBOPP_JOBSTATUS_INTERACTIVE = "JobStatusInteractive";
    protected static final String WEBOPP_JOBSTATUS_BATCH = "JobStatusBatch";
    protected static final String WEBOPP_JOB_CONTROL_TABLE_SNAPSHOT = "JobControlTableSnapshot";
    protected static final String WEBOPP_JOB_PERFORM_TABLE_STATISTICS = "JobPerformTableStatistics";

    /**
     * Configuration listing, self-diagnostic test and execution queue views; ConfigTest also reads
     * forceRefresh to rerun completed diagnostics.
     */
    protected static final String WEBOPP_CONFIGPARAMS = "ConfigParams";
    protected static final String WEBOPP_CONFIGTEST = "ConfigTest";
    protected static final String WEBOPP_EXECQUEUES = "ExecQueues";

    /**
     * JobStreamTimings is the one operation doPost passes to the flow view helper, which writes
     * the response itself; the On and Off variants flip the static timing flag, delete the summary
     * file and redraw the configuration page.
     */
    protected static final String WEBOPP_JOBSTREAMTIMINGS = "JobStreamTimings";
    protected static final String WEBOPP_JOBSTREAMTIMINGSON = "JobStreamTimingsOn";
    protected static final String WEBOPP_JOBSTREAMTIMINGSOFF = "JobStreamTimingsOff";

    /**
     * Each capture toggle pair sets one static flag and then redraws the configuration page, where
     * writeDynamicConfigurationOptionsTable offers the opposite operation as a link.
     */
    protected static final String WEBOPP_AOXMLCAPTUREON = "CaptureAOXMLOn";
    protected static final String WEBOPP_AOXMLCAPTUREOFF = "CaptureAOXMLOff";

    protected static final String WEBOPP_SQLQUERYCAPTUREON = "CaptureSQLQueries";
    protected static final String WEBOPP_SQLQUERYCAPTUREOFF = "CaptureSQLQueriesOff";

    /**
     * ClearJobStreamTimings deletes the summary file and redirects to the timings view;
     * forceRefresh is the ConfigTest parameter that asks for a rerun of completed diagnostics.
     */
    protected static final String WEBOPP_CLEARJOBSTREAMTIMINGS = "ClearJobStreamTimings";
    protected static final String WEBPARAM_FORCECONFIGREFRESH = "forceRefresh";

    /**
     * Cache and log file views plus the cache reset operation, which redirects back to CacheView
     * once the cache has been cleared.
     */
    protected static final String WEBOPP_CACHEVIEW = "CacheView";
    protected static final String WEBOPP_BATCHDENSITYVIEW = "BatchDensityView";
    protected static final String WEBOPP_BATCHDENSITYDETAILS = "BatchDensityDetails";
    protected static final String WEBOPP_LOGFILEVIEW = "LogFileView";
    protected static final String WEBOPP_CLEARMETADATACACHE = "ClearMetadataCache";
    /**
     * Only this value, compared ignoring case, turns forceRefresh on; the same Y convention is
     * checked for batchFlag, FixUp, Reset and NameFilterMatch elsewhere in this class.
     */
    protected static final String WEBPARAMVALUE_FORCEREFRESH = "Y";

    /**
     * Each statistics page has three operation names that getControllerResponse maps to
     * SNAPSHOT_SAME, SNAPSHOT_PREV and SNAPSHOT_NEXT, so the same method pages through snapshots
     * by moving a per-session index.
     */
    protected static final String WEBOPP_RUNTIMEINTERACTIVESTATS = "RuntimeInteractiveStats";
    protected static final String WEBOPP_RUNTIMEINTERACTIVESTATSPREV = "RuntimeInteractiveStatsPrev";
    protected static final String WEBOPP_RUNTIMEINTERACTIVESTATSNEXT = "RuntimeInteractiveStatsNext";
    protected static final String WEBOPP_RUNTIMEBATCHSTATS = "RuntimeBatchStats";
    protected static final String WEBOPP_RUNTIMEBATCHSTATSPREV = "RuntimeBatchStatsPrev";
    protected static final String WEBOPP_RUNTIMEBATCHSTATSNEXT = "RuntimeBatchStatsNext";

    /**
     * Log listing operations; the user-specific and error listings pass NameFilter and
     * NameFilterMatch through to the queue manager, and each listing links its entries to
     * RetrieveLog.
     */
    protected static final String WEBOPP_LISTALLJOBLOG = "ListAllJobLog";
    protected static final String WEBOPP_LISTBYUSERJOBLOGALL = "ListByUserJobLog";
    protected static final String WEBOPP_LISTERRORJOBLOG = "ListErrorJobLog";
    protected static final String WEBOPP_LISTERRORJCTSYNCHJOBLOG = "ListErrorJCTSynchJobLog";
    protected static final String WEBOPP_LISTERRORNONANALYSISORJCTSYNCHJOBLOG = "ListErrorNonAnalysisOrJCTSynchJobLog";
    protected static final String WEBOPP_LISTSERVERCONNECTIONERRORS = "ListServerConnectionErrors";
    protected static final String WEBOPP_LISTERRORBYUSERJOBLOG = "ListErrorByUserJobLog";
    /**
     * RetrieveLog is also the redirect target after a diagnostic trial or driver program run, with
     * the produced log path appended as the LogFile parameter.
     */
    protected static final String WEBOPP_RETRIEVELOG = "RetrieveLog";
    /**
     * Diagnostic trial input and run operations; the run reads the sascode and sqlquery parameters
     * and redirects to the log it produced.
     */
    protected static final String WEBOPP_INPUT_DIAGNOSTIC_TRIAL = "InputDiagnosticTrial";
    protected static final String WEBOPP_RUN_DIAGNOSTIC_TRIAL = "RunDiagnosticTrial";
    /**
     * Ownership lists existing projects, data selections and reports across users; the activity
     * snapshot is drawn by the WhatsUpByUser helper.
     */
    protected static final String WEBOPP_OWNERSHIP_ACROSS_USERS = "OwnershipAcrossUsers";
    protected static final String WEBOPP_SYSTEM_ACTIVITY_SNAPSHOT = "SystemActivitySnapshot";

    /**
     * Driver program input and run, and a per-job detail page that reads jobId and lists the job's
     * task snapshots.
     */
    protected static final String WEBOPP_INPUT_DRIVER_PROPERTIES = "InputDriverProperties";
    protected static final String WEBOPP_RUN_DRIVER_PROGRAM = "RunDriverProgram";
    protected static final String WEBOPP_SHOW_JOB_DETAILS = "ShowJobDetails";
    /**
     * LogFile names the log to show; NameFilter narrows listings and switches their titles, and
     * NameFilterMatch is treated as true when absent and otherwise only when it equals Y.
     */
    protected static final String WEBPARAM_LOGFILE = "LogFile";
    protected static final String WEBPARAM_NAME_FILTER = "NameFilter";
    protected static final String WEBPARAM_NAME_FILTER_MATCH = "NameFilterMatch";

    /**
     * Meta message log listing, retrieval of one log, and today's log, whose path comes from
     * QueueUtil rather than from a request parameter.
     */
    protected static final String WEBOPP_LISTMETAMESSAGELOGS = "ListMetaMesgLogs";
    protected static final String WEBOPP_RETRIEVEMETAMESSAGE = "RetrieveMetaMessage";
    protected static final String WEBOPP_SHOWTODAYMETAMESSAGE = "ShowTodayMetaMesgLog";

    /**
     * Release and reset act on one job control table row and then redirect back to the table;
     * jobId identifies a single job for the detail and lineage pages.
     */
    protected static final String WEBOPP_RELEASEBATCHJOB = "ReleaseBatchJob";
    protected static final String WEBOPP_RESETBATCHJOB = "ResetBatchJob";
    protected static final String WEBPARAM_JOBID = "jobId";

    /**
     * Four values that identify a job control table row, read raw with getParameter and passed
     * unchanged to the queue manager, so a missing parameter arrives there as null.
     */
    protected static final String WEBPARAM_SUBJECTID = "subjectId";
    protected static final String WEBPARAM_SUBJECTTYPE = "subjectType";
    protected static final String WEBPARAM_JOBNAME = "jobName";
    protected static final String WEBPARAM_JOBTYPE = "jobType";
    /**
     * Report listing, ancestry and data lineage operations; the listing sends reportType, while
     * ancestry and lineage render with no report type, which changes the note and the column
     * count.
     */
    protected static final String WEPOPP_AUTO_UPDATE_REPORT_LISTING = "AutoUpdateReports";
    protected static final String WEBOPP_AUTO_UPDATE_REPORT_ANCESTRY = "AutoUpdateReportAncestry";
    protected static final String WEBOPP_REPORT_DATA_LINEAGE = "ReportDataLineage";

    /**
     * Report parameters; batchFlag equal to Y, ignoring case, selects batch rather than
     * interactive performance statistics.
     */
    protected static final String WEBPARAM_REPORTTYPE = "reportType";
    protected static final String WEBPARAM_ANALYSISTYPE = "analysisType";
    protected static final String WEBPARAM_ANALYSISID = "analysisId";
    protected static final String WEBPARAM_BATCHFLAG = "batchFlag";
    /**
     * Migration and orphaned object pages; each renders a status page unless FixUp or Reset equals
     * Y, in which case it starts the action and redirects to itself.
     */
    protected static final String WEBOPP_REFRESH_MIGRATED_ANALYSIS_RESULTS = "ReExecuteMigratedAnalyses";
    protected static final String WEBOPP_MANAGEORPHANEDMETADATAOBJECTS = "ManageOrphanedMetadataObjects";
    protected static final String WEBOPP_MANAGEORPHANEDDOMAINOBJECTS = "ManageOrphanedDomainObjects";
    protected static final String WEBPARAM_FIXUP = "FixUp";
    protected static final String WEBPARAM_RESET = "Reset";

    /**
     * Free-text inputs from the diagnostic trial and driver program entry pages, passed to the
     * queue manager exactly as received.
     */
    protected static final String WEBPARAM_SASCODE = "sascode";
    protected static final String WEBPARAM_SQLQUERY = "sqlquery";
    protected static final String WEBPARAM_NAMEVALUEPAIRS = "nameValuePairs";
    protected static final String WEBPARAM_OPTION = "option";
    protected static final String WEBOPP_SHOWALL = "showAll";
    protected static final String WEBOPP_SHOWFAILED = "showFailed";

    /**
     * targetDate carries a ddMMMyy date for the density view, timeSlot picks a slot in the detail
     * view, and the jobType values all, slow and slower become filter codes 0, 1 and 2.
     */
    protected static final String WEBOPP_DATE = "date";
    protected static final String WEBPARAM_TIMESLOT = "timeSlot";
    protected static final String WEBOPP_TARGETDATE = "targetDate";
    protected static final String WEBOPP_ALL = "all";
    protected static final String WEBOPP_SLOW = "slow";
    protected static final String WEBOPP_SLOWER = "slower";

    // name of the model attribute that holds the user's locale
    public static final String MODELATTR_USER_LOCALE = "modattrUserLocale";

    // snap shot movement request codes
    protected static final int SNAPSHOT_SAME = 0;
    /**
     * PREV raises the stored snapshot index by one and NEXT lowers it by one, within 0 to the
     * snapshot count minus one; SAME leaves it unchanged.
     */
    protected static final int SNAPSHOT_PREV = -1;
    protected static final int SNAPSHOT_NEXT = 1;

    // intervals (seconds) for various view page refresh timers
    private static final int INTERVAL_REFRESH_SELF_DIAGNOSTICS_SECONDS = 5;
    /**
     * Used both for the page header passed to startHtmlSyntax and for the number in the note, so
     * the stated and used intervals come from one constant where a page uses it for both.
     */
    private static final int INTERVAL_REFRESH_EXECUTION_QUEUE_VIEW_SECONDS = 5;
    private static final int INTERVAL_REFRESH_INTERACTIVE_STATS_SECONDS = 5;
    private static final int INTERVAL_REFRESH_BATCH_STATS_SECONDS = 30;

    // column counts for various tables - used when showing no data tables
    // NOTE: if columns change in corresponding tables - adjust here
    private static final int JOB_STAT_COLUMN_COUNT = 15;
    /**
     * When a table has no rows, writeEmptyTableRow spans this many columns; job train and report
     * views add one extra column to their counts.
     */
    private static final int JOB_PERFORM_COLUMN_COUNT = 7;
    private static final int REPORT_COLUMN_COUNT = 9;
    private static final int OTHER_MID_TIER_COLUMN_COUNT = 8;
    private static final int PROC_OPTION_COLUMN_COUNT = 4;

    /**
     * Fixed serialization version for this HttpServlet subclass.
     */
    private static final long serialVersionUID = 16448L;
    /**
     * Static, so each flag is shared by every session and survives logout; the two capture flags
     * start from the LOG_XML and LOG_SQL configuration values at class load, and job timings start
     * off.
     */
    private static boolean _jobTimingsEnabled = false;
    private static boolean _captureAOXMLEnabled = Configuration.LOG_XML.getBooleanValue();
    private static boolean _captureSQLQueriesEnabled = Configuration.LOG_SQL.getBooleanValue();

    /**
     * One HTMLHelper is created at class load and handed to every view helper, so they all share
     * the same formatting object across all requests.
     */
    private static HTMLHelper _helper = new HTMLHelper();
    private static JobFlowViewHelper _flowViewHelper = new JobFlowViewHelper(_helper);
    private static CacheViewHelper _cacheViewHelper = new CacheViewHelper(_helper);
    private static LogFileViewHelper _logFileViewHelper = new LogFileViewHelper(_helper);
    private static JobDensityViewHelper _jobDensityViewHelper = new JobDensityViewHelper(_helper);
    private static WhatsUpByUserHelper _whatsUpByUserViewHelper = new WhatsUpByUserHelper(_helper);

    /**
     * Query the status of whether job timings are being collected
     *
     * @return true if job timings/summaries are being collected - false otherwise
     */
    public static boolean isJobTimingsEnabled() {
        // Reports the last value set by any session's toggle, since the flag is static and not per
        // user.
        return _jobTimingsEnabled;
    }

    /**
     * Query whether AO XML logging is enabled
     *
     * @return true if analysis object XML logging is enabled - false otherwise
     */
    public static boolean isCaptureAOXMLEnabled() {
        return _captureAOXMLEnabled;
    }

    /**
     * Query whether SQL statement logging is enabled
     *
     * @return true if SQL statement logging is enabled - false otherwise
     */
    public static boolean isCaptureSQLQueriesEnabled() {
        return _captureSQLQueriesEnabled;
    }

    /**
     * Handle get calls
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // GET and POST share one path, so every operation, including toggles, resets and fix-ups,
        // can be triggered by a plain link as the generated pages do.
        doPost(request, response);
    }

    /**
     * Implement the servlet's basic functionality. The operation is dictated from the parameter named WEBOPP_DO
     * (Default = Menu).
     *
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,
        IOException {
        WarrantyAnalysisApplication warrantyApp;
        StringBuffer sb;

        // The session attribute is set only by handleLogin and removed by handleLogout; getSession
        // creates a session when none exists, so this is null for a new visitor.
        warrantyApp = (WarrantyAnalysisApplication) request.getSession().getAttribute(SESSIONPARAM_APSESSIONOBJ);
        // A missing or all-blank Do parameter comes back as null, which shows the menu for a
        // signed-in user.
        String operation = getOperation(request);

        // The timings view writes to the response itself and bypasses the buffer; without a
        // signed-in user the operation is not honoured and the request goes to the login path
        // instead.
        if (warrantyApp != null && operation != null && operation.equalsIgnoreCase(WEBOPP_JOBSTREAMTIMINGS)) {
            _flowViewHelper.generateJobTimingsView(request, response, warrantyApp);
        } else {
            // Returns the whole page in a buffer; a null result sends no body at all.
            sb = getControllerResponse(warrantyApp, operation, request, response);

            if (sb != null) {
                // first convert to byte array so content length is set correctly
                byte[] data = sb.toString().getBytes();
                // Content length uses the byte count from String.getBytes with the platform
                // default charset, not the character count, so multi-byte characters are counted
                // as sent.
                response.setContentType("text/html");
                // The buffer must be sized before any body is written; sizing it to the data lets
                // the page go out in one write.
                response.setBufferSize(data.length);
                response.setContentLength(data.length);

                ServletOutputStream out = response.getOutputStream();
                out.write(data);
            }
        }
    }

    /**
     * Trims the Do parameter and maps both absence and whitespace to null, so callers test only
     * for null; for example "  CacheView " becomes "CacheView" and "   " becomes null.
     */
    private String getOperation(HttpServletRequest request) {
        String operation = request.getParameter(WEBOPP_DO);

        if (operation != null) {
            operation = operation.trim();
            if (operation.length() == 0) {
                operation = null;
            }
        }

        return operation;
    }

    /**
     * Same trimming rule as getOperation for any named parameter; used for the login fields so
     * that a field containing only spaces counts as missing.
     */
    private String getParameterSafely(HttpServletRequest request, String paramName) {
        String value = request.getParameter(paramName);

        if (value != null) {
            value = value.trim();
            if (value.length() == 0) {
                value = null;
            }
        }

        return value;
    }

    /**
     * Builds the page for one request: without an application in the session it runs the sign-on
     * flow, otherwise it dispatches on the operation name, ignoring case, to one view or action
     * method. Most methods append to the passed buffer, while some return a new buffer that
     * replaces it.
     */
    private StringBuffer getControllerResponse(WarrantyAnalysisApplication warrantyApp, final String operation,
        final HttpServletRequest request, final HttpServletResponse response) {
        StringBuffer sb = new StringBuffer();

        // Not signed in, so any requested operation is ignored and only the three login fields
        // decide what is shown.
        if (warrantyApp == null) {
            final String host = getParameterSafely(request, WEBOPP_USERHOST);
            final String id = getParameterSafely(request, WEBOPP_USERID);
            final String pw = getParameterSafely(request, WEBOPP_USERPW);

            // All three fields must be non-blank to attempt a login; otherwise the sign-on page is
            // drawn with a missing-information message, which also appears on a first visit that
            // sends no fields.
            if (id != null && pw != null && host != null) {
                try {
                    // On success the session now holds the application, and a redirect page with
                    // no operation is written so the browser's next request runs as a signed-in
                    // user.
                    handleLogin(request, id, pw, host);

                    _helper.writeRedirectPageContent(sb, request, response, null);
                } catch (final Exception e) {
                    // The message comes from the root cause rather than from the WarrantyException
                    // that handleLogin wraps around it; a cause with no message shows its class
                    // name, and any cause that is not a WarrantyException gets its class name as a
                    // prefix.
                    final Throwable t = QueueClientUtil.getRootCause(e);
                    String errorMessage = t.getLocalizedMessage();
                    if (errorMessage == null) {
                        errorMessage = t.getClass().getName();
                    } else if (!(t instanceof WarrantyException)) {
                        errorMessage = t.getClass().getName() + ": " + errorMessage;
                    }

                    // The cause text is formatted into the login failure pattern and shown on a
                    // fresh sign-on page in place of any partial output.
                    final String message = MessageFormat.format(RB
                        .getStringResource("jobStat.warrantyLogin.failure.fmt.txt"), errorMessage);
                    sb = _helper.getLogin(sb, request, response, message);
                }
            } else {
                String message = null;

                if (id == null || pw == null || host == null) {
                    message = RB.getStringResource("jobStat.warrantyLogin.missingInfo.txt");
                }

                sb = _helper.getLogin(sb, request, response, message);
            }
        } else {
            // The check result only changes how the menu is drawn; any exception while reading it
            // counts as a failed check instead of blocking the page.
            boolean emptyLibraryTestPassed = false;

            try {
                emptyLibraryTestPassed = warrantyApp.getSecurityManager().getEmptyLibraryCheckPassed();
            } catch (final Exception e) {
                emptyLibraryTestPassed = false;
            }

            // No operation shows the menu.
            if (operation == null) {
                sb = _helper.getMenu(sb, request, response, emptyLibraryTestPassed, warrantyApp);
            } else if (operation.equalsIgnoreCase(WEBOPP_LOGOUT)) {
                // Removes the application from the session, then redirects to Login; with the
                // attribute gone, the next request takes the sign-on path.
                handleLogout(request);
                _helper.writeRedirectPageContent(sb, request, response, WEBOPP_LOGIN);
            } else if (operation.equalsIgnoreCase(WEBOPP_CACHEVIEW)) {
                sb = _cacheViewHelper.generateCacheView(sb, request, response, warrantyApp);
            } else if (operation.equalsIgnoreCase(WEBOPP_LOGFILEVIEW)) {
                sb = _logFileViewHelper.generateLogFileView(sb, request, response, warrantyApp);
            } else if (operation.equalsIgnoreCase(WEBOPP_CLEARMETADATACACHE)) {
                // Clears the process-wide metadata cache with the ManualRefresh reason, affecting
                // every user, then redirects to the cache view to show the emptied cache.
                MetadataCache.instance().resetCache("ManualRefresh");
                _helper.writeRedirectPageContent(sb, request, response, WEBOPP_CACHEVIEW);
            } else if (operation.equalsIgnoreCase(WEBOPP_JOBSTREAMTIMINGSON)) {
                // Turning timings on and turning them off both delete the summary file, so each
                // collection period starts from no file; the configuration page is then redrawn to
                // show the new toggle.
                _jobTimingsEnabled = true;
                deleteJobStreamTimingsFile();
                sb = getConfigurationParameters(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_JOBSTREAMTIMINGSOFF)) {
                _jobTimingsEnabled = false;
                deleteJobStreamTimingsFile();
                sb = getConfigurationParameters(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_AOXMLCAPTUREON)) {
                // The capture flags are static, so a toggle here changes capture for every session
                // until someone toggles it back or the class is reloaded.
                _captureAOXMLEnabled = true;
                sb = getConfigurationParameters(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_AOXMLCAPTUREOFF)) {
                _captureAOXMLEnabled = false;

                sb = getConfigurationParameters(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_SQLQUERYCAPTUREON)) {
                _captureSQLQueriesEnabled = true;
                sb = getConfigurationParameters(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_SQLQUERYCAPTUREOFF)) {
                _captureSQLQueriesEnabled = false;

                sb = getConfigurationParameters(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_FIND_WARRANTY_APPS)) {
                // The queue manager lists running mid tiers, and the snapshot view splits out the
                // one that matches this request's server name.
                sb = getOtherWarrantyApps(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_RETRIEVE_PROC_OPTIONS)) {
                sb = getProcOptionsListing(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_BATCHDENSITYVIEW)) {
                sb = getBatchDensityListing(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_BATCHDENSITYDETAILS)) {
                sb = getBatchDensityDetailsListing(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_OWNERSHIP_ACROSS_USERS)) {
                // The ownership listing runs a metadata command with the session info rather than
                // a queue manager call.
                sb = getObjectOwnershipListing(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_SYSTEM_ACTIVITY_SNAPSHOT)) {
                sb = getWhatsUpByUserListing(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_INPUT_DIAGNOSTIC_TRIAL)) {
                sb = inputDiagnosticTrial(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_RUN_DIAGNOSTIC_TRIAL)) {
                sb = runDiagnosticTrial(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_INPUT_DRIVER_PROPERTIES)) {
                sb = inputDriverProgramProperties(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_RUN_DRIVER_PROGRAM)) {
                sb = runDriverProgram(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_SHOW_JOB_DETAILS)) {
                sb = runShowJobDetails(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_JOBSTATUS_INTERACTIVE)) {
                sb = getInteractiveJobStatus(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_JOBSTATUS_BATCH)) {
                sb = getBatchJobStatus(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_JOB_CONTROL_TABLE_SNAPSHOT)) {
                sb = getJobControlTableSnapshot(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_JOB_PERFORM_TABLE_STATISTICS)) {
                sb = getJobPerformTableStatistics(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_RELEASEBATCHJOB)) {
                // Release and reset build and return their own buffer, ignoring sb, and end with a
                // redirect to the job control table.
                sb = releaseBatchJob(warrantyApp, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_RESETBATCHJOB)) {
                sb = resetBatchJob(warrantyApp, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_CONFIGPARAMS)) {
                sb = getConfigurationParameters(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_CONFIGTEST)) {
                sb = getConfigurationTestResults(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_EXECQUEUES)) {
                sb = getExecutionView(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_CLEARJOBSTREAMTIMINGS)) {
                sb = getClearJobStreamTimingsView(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_RUNTIMEINTERACTIVESTATS)) {
                // SNAPSHOT_SAME redraws the page at the stored snapshot position; the PREV and
                // NEXT branches below move that position first.
                sb = getRuntimeInteractiveStats(warrantyApp, sb, request, response, SNAPSHOT_SAME);
            } else if (operation.equalsIgnoreCase(WEBOPP_RUNTIMEINTERACTIVESTATSPREV)) {
                sb = getRuntimeInteractiveStats(warrantyApp, sb, request, response, SNAPSHOT_PREV);
            } else if (operation.equalsIgnoreCase(WEBOPP_RUNTIMEINTERACTIVESTATSNEXT)) {
                sb = getRuntimeInteractiveStats(warrantyApp, sb, request, response, SNAPSHOT_NEXT);
            } else if (operation.equalsIgnoreCase(WEBOPP_RUNTIMEBATCHSTATS)) {
                sb = getRuntimeBatchStats(warrantyApp, sb, request, response, SNAPSHOT_SAME);
            } else if (operation.equalsIgnoreCase(WEBOPP_RUNTIMEBATCHSTATSPREV)) {
                sb = getRuntimeBatchStats(warrantyApp, sb, request, response, SNAPSHOT_PREV);
            } else if (operation.equalsIgnoreCase(WEBOPP_RUNTIMEBATCHSTATSNEXT)) {
                sb = getRuntimeBatchStats(warrantyApp, sb, request, response, SNAPSHOT_NEXT);
            } else if (operation.equalsIgnoreCase(WEBOPP_LISTALLJOBLOG)) {
                sb = getListAllJobLogFiles(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_LISTBYUSERJOBLOGALL)) {
                sb = getListByUserJobLogFiles(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_LISTERRORJOBLOG)) {
                sb = getListErrorJobLogFiles(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_LISTERRORJCTSYNCHJOBLOG)) {
                sb = getListErrorJctSynchJobLogFiles(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_LISTERRORNONANALYSISORJCTSYNCHJOBLOG)) {
                sb = getListErrorNonAnalysisOrJctSynchJobLogFiles(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_LISTSERVERCONNECTIONERRORS)) {
                sb = getListServerConnectionErrors(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_LISTERRORBYUSERJOBLOG)) {
                sb = getListErrorByUserJobLogFiles(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_LISTMETAMESSAGELOGS)) {
                sb = getMetaMessageLogList(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_RETRIEVELOG)) {
                // Log retrieval returns whatever buffer the helper builds from the request, so the
                // shared sb is discarded for these operations.
                sb = _helper.getJobLog(warrantyApp, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_RETRIEVEMETAMESSAGE)) {
                sb = _helper.getMetaMessageLog(warrantyApp, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_SHOWTODAYMETAMESSAGE)) {
                // Today's meta message file is located by QueueUtil on this server, not named by
                // the request.
                sb = getTodayMetaMessageFile(warrantyApp, request, response);
            } else if (operation.equalsIgnoreCase(WEPOPP_AUTO_UPDATE_REPORT_LISTING)) {
                sb = getAutoUpdateReportListing(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_AUTO_UPDATE_REPORT_ANCESTRY)) {
                sb = getReportAncestrySnapshot(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_REPORT_DATA_LINEAGE)) {
                sb = getReportDataLineage(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_REFRESH_MIGRATED_ANALYSIS_RESULTS)) {
                sb = getAnalysisResultsMigrationScreen(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_MANAGEORPHANEDMETADATAOBJECTS)) {
                sb = getOrphanedMetadataObjects(warrantyApp, sb, request, response);
            } else if (operation.equalsIgnoreCase(WEBOPP_MANAGEORPHANEDDOMAINOBJECTS)) {
                sb = getOrphanedDomainObjects(warrantyApp, sb, request, response);
            } else {
                // default
                sb = _helper.getMenu(sb, request, response, emptyLibraryTestPassed, warrantyApp);
            }
        }

        return sb;
    }

    /**
     * Resolves today's meta message log file to an absolute path and lets the helper render it;
     * any failure, including locating the file, yields the meta message listing error page.
     */
    private StringBuffer getTodayMetaMessageFile(final WarrantyAnalysisApplication warrantyApp,
        HttpServletRequest request, HttpServletResponse response) {
        StringBuffer sb = null;

        try {
            String filePath = QueueUtil.getMetaMessageLogFile().getAbsolutePath();

            sb = _helper.getMetaMessageLog(warrantyApp, request, response, filePath);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.metaMessageListing.error.txt");
        }

        return sb;
    }

    /**
     * Reads the per-session snapshot index, storing "0" on first use so later calls find a value;
     * 0 is the lowest position, and a stored value that is not a number would throw
     * NumberFormatException to the caller's catch.
     */
    private int getSnapshotIndex(HttpServletRequest request, String sessionParamName) {
       int idx = SNAPSHOT_SAME;

       String idxStr = (String) request.getSession().getAttribute(sessionParamName);
       if (idxStr == null) {
           idxStr = "" + idx;
           request.getSession().setAttribute(sessionParamName, idxStr);
       } else {
           idx = Integer.parseInt(idxStr);
       }

       return idx;
    }

    /**
     * Moves the stored snapshot index one step and returns the highest valid index, not the index
     * itself; callers read the new index with getSnapshotIndex afterwards. With 3 snapshots the
     * maximum is 2: PREV from 0 stores 1, PREV at 2 stays 2, and NEXT at 0 stays 0.
     */
    private int adjustSnapshotIndex(QueueManagerProxy proxy, HttpServletRequest request, int moveCode, String sessionParamName)
    throws WarrantyException {
        int idxMax = SNAPSHOT_SAME;

        try {
            int idx = SNAPSHOT_SAME;

            // One less than the snapshot count, so with no snapshots this is -1, which the callers
            // use to hide the snapshot column and the paging links.
            idxMax = proxy.getStatisticsSnapshotCount()-1;

            String idxStr = (String) request.getSession().getAttribute(sessionParamName);
            // On the first visit the index starts at 0 and the move request is ignored.
            if (idxStr == null) {
                idxStr = "" + idx;
                request.getSession().setAttribute(sessionParamName, idxStr);
            } else {
                idx = Integer.parseInt(idxStr);
                // PREV raises the index only while it is below the maximum; the session value is
                // rewritten only when it changes.
                if (moveCode == SNAPSHOT_PREV) {
                    if (idx < idxMax) {
                        idx++;
                        idxStr = "" + idx;
                        request.getSession().setAttribute(sessionParamName, idxStr);
                    }
                } else if (moveCode == SNAPSHOT_NEXT) {
                    // NEXT lowers the index only while it is above 0, so it never goes negative.
                    if (idx > SNAPSHOT_SAME) {
                        idx--;
                        idxStr = "" + idx;
                        request.getSession().setAttribute(sessionParamName, idxStr);
                    }
                }
            }

            // Returns the maximum even when the move was refused, so callers can decide which
            // paging links to draw.
            return idxMax;
        } catch (Exception e) {
            // Any failure, including a bad stored number or a proxy error, is wrapped so the
            // statistics page shows its error page.
            throw new WarrantyException("Faild to adjust snapshot index", e);
        }

    }

    /**
     * Signs a user on by building a client application bound to this server, then storing it in
     * the session. Its services reach the mid tier at the given host under this web application's
     * context path.
     */
    private void handleLogin(HttpServletRequest request, String id, String pw, String host) throws WarrantyException {
        try {
            // The client's services are HTTP invoker proxies to the mid tier at the host, in this web application,
            // so the host must name this server, as the sign-on page offers it
            final String serverName = request.getServerName();
            // Accepted forms, compared ignoring case, are the bare server name, name:port of this
            // request, and name:RMI port from the platform info; with server apphost on port 8080,
            // both apphost and apphost:8080 pass, while otherhost throws IllegalArgumentException,
            // wrapped below.
            if (!host.equalsIgnoreCase(serverName) && !host.equalsIgnoreCase(serverName + ":" + request.getServerPort())
                && !host.equalsIgnoreCase(serverName + ":" + AnalyticsPlatformInfo.RMI_PORT.getValue())) {
                throw new IllegalArgumentException("Host does not match this server: " + host);
            }
            // A fresh client context per login; the URL property is added first among the property
            // sources, so it wins over any other source that defines wrtyanl.appserver.url.
            GenericXmlApplicationContext clientContext = new GenericXmlApplicationContext();
            clientContext.getEnvironment().getPropertySources().addFirst(new MapPropertySource("wrtyanl",
                Collections.<String, Object>singletonMap("wrtyanl.appserver.url", "http://" + host + request.getContextPath())));
            clientContext.load("classpath:com/ralnoro/analytics/mfg/warranty/webapp/lpage/user/warranty-client.xml");
            // refresh must follow load so the bean definitions read from the XML are instantiated
            // before the application is built from the context.
            clientContext.refresh();
            // The user id fills the first two SecurityContext arguments and the password the
            // third; the locale is the JVM default, not the browser's request locale.
            WarrantyAnalysisApplication warrantyApp = WarrantyAnalysisApplication.newInstance(clientContext,
                new SecurityContext(id, id, pw), Locale.getDefault(), 4);

            // From here on, getControllerResponse dispatches operations for this session instead
            // of showing the sign-on page.
            request.getSession().setAttribute(SESSIONPARAM_APSESSIONOBJ, warrantyApp);
        } catch (final Exception e) {
            // Every failure, including the host mismatch, reaches the caller as a
            // WarrantyException, whose root cause getControllerResponse unwraps for the displayed
            // message.
            throw new WarrantyException("Failed login", e);
        }
    }

    /**
     * Draws the live interactive queue: a counts table, then one row per queued JobStatus, with
     * the page set to reload itself every five seconds.
     */
    private StringBuffer getInteractiveJobStatus(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {
        try {
            // The same interval constant feeds the page header and the note text below, so the two
            // always agree on this page.
            _helper.startHtmlSyntax(sb, "jobStat.interactiveJobs.txt", INTERVAL_REFRESH_INTERACTIVE_STATS_SECONDS);
            _helper.writeTitle(request, sb, "jobStat.interactiveJobs.txt");
            String message = MessageFormat.format(RB
                .getStringResource("jobStat.interactiveJobs.refreshMessage.fmt.txt"), ""
                + INTERVAL_REFRESH_INTERACTIVE_STATS_SECONDS);
            _helper.writeNote(request, sb, message);

            final QueueManagerProxy proxy = warrantyApp.getQueueManager();
            // The snapshot is a raw List whose elements are cast to JobStatus one by one.
            final List jobs = proxy.getInteractiveQueueSnapshot();
            final JobRequestQueueCounts jobInfo = proxy.getJobQueueCounts();

            // Only the interactive counts are shown, and the link to runtime statistics is left
            // out on this page.
            _helper.writeJobQueueCountsTable(sb, jobInfo, true /* interactive */, false /* batch */, false /* include runtime stats link */);

            sb.append("<br>");
            _helper.writeStartTable(sb);
            _helper.writeJobStatHeader(sb /* stringbuffer */, false /* showJctInfo */);

            // Rows are numbered from 0 by position in the snapshot, with no job control table
            // columns.
            for (int jobStatIdx = 0; jobStatIdx < jobs.size(); jobStatIdx++) {
                final JobStatus jobStat = (JobStatus) jobs.get(jobStatIdx);
                _helper.writeJobStatRow(request, sb, jobStat, jobStatIdx, false, false);
            }

            // An empty queue still draws a table, with one placeholder row spanning the fifteen
            // job status columns.
            if (jobs.size() == 0) {
                _helper.writeEmptyTableRow(sb, JOB_STAT_COLUMN_COUNT);
            }

            _helper.writeEndTable(sb);
            _helper.finishHtmlSyntax(sb);
        } catch (final Exception e) {
            // On any failure the partly written buffer is replaced by the error page under the
            // interactive jobs title.
            sb = _helper.writeErrorPage(request, e, "jobStat.interactiveJobs.txt");
        }

        return sb;
    }

    /**
     * Batch counterpart of getInteractiveJobStatus: same table layout, but fed by the batch queue
     * snapshot, with batch counts and a thirty-second reload.
     */
    private StringBuffer getBatchJobStatus(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {
        try {
            _helper.startHtmlSyntax(sb, "jobStat.batchJobs.txt", INTERVAL_REFRESH_BATCH_STATS_SECONDS);
            _helper.writeTitle(request, sb, "jobStat.batchJobs.txt");
            String message = MessageFormat.format(RB
                .getStringResource("jobStat.batchJobs.refreshMessage.fmt.txt"), ""
                + INTERVAL_REFRESH_BATCH_STATS_SECONDS);
            _helper.writeNote(request, sb, message);

            final QueueManagerProxy proxy = warrantyApp.getQueueManager();
            final List jobs = proxy.getBatchQueueSnapshot();
            final JobRequestQueueCounts jobInfo = proxy.getJobQueueCounts();

            _helper.writeJobQueueCountsTable(sb, jobInfo, false /* interactive */, true /* batch */, false /* include runtime stats link */);

            sb.append("<br>");
            _helper.writeStartTable(sb);
            _helper.writeJobStatHeader(sb /* stringbuffer */, false /* showJctInfo */);

            for (int jobStatIdx = 0; jobStatIdx < jobs.size(); jobStatIdx++) {
                final JobStatus jobStat = (JobStatus) jobs.get(jobStatIdx);
                _helper.writeJobStatRow(request, sb, jobStat, jobStatIdx, false, false);
            }

            if (jobs.size() == 0) {
                _helper.writeEmptyTableRow(sb, JOB_STAT_COLUMN_COUNT);
            }

            _helper.writeEndTable(sb);
            _helper.finishHtmlSyntax(sb);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.batchJobs.txt");
        }

        return sb;
    }

    /**
     * Releases one job control table row identified by four request parameters, then redirects to
     * the table view; failures show the batch jobs error page in a new buffer.
     */
    private StringBuffer releaseBatchJob(final WarrantyAnalysisApplication warrantyApp, HttpServletRequest request,
        HttpServletResponse response) {
        StringBuffer sb = new StringBuffer();

        try {
            // Read raw with getParameter, unlike the login fields, so values are neither trimmed
            // nor blank-checked before reaching the queue manager.
            final String subjectId = request.getParameter(WEBPARAM_SUBJECTID);
            final String subjectType = request.getParameter(WEBPARAM_SUBJECTTYPE);
            final String jobName = request.getParameter(WEBPARAM_JOBNAME);
            final String jobType = request.getParameter(WEBPARAM_JOBTYPE);

            final QueueManagerProxy proxy = warrantyApp.getQueueManager();
            proxy.releaseJobControlTableItem(subjectId, subjectType, jobName, jobType);

            _helper.writeRedirectPageContent(sb, request, response, WEBOPP_JOB_CONTROL_TABLE_SNAPSHOT);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.batchJobs.txt");
        }

        return sb;
    }

    /**
     * Same flow as releaseBatchJob, but calls the reset operation for the identified row.
     */
    private StringBuffer resetBatchJob(final WarrantyAnalysisApplication warrantyApp, HttpServletRequest request,
        HttpServletResponse response) {
        StringBuffer sb = new StringBuffer();

        try {
            final String subjectId = request.getParameter(WEBPARAM_SUBJECTID);
            final String subjectType = request.getParameter(WEBPARAM_SUBJECTTYPE);
            final String jobName = request.getParameter(WEBPARAM_JOBNAME);
            final String jobType = request.getParameter(WEBPARAM_JOBTYPE);

            final QueueManagerProxy proxy = warrantyApp.getQueueManager();
            proxy.resetJobControlTableItem(subjectId, subjectType, jobName, jobType);

            _helper.writeRedirectPageContent(sb, request, response, WEBOPP_JOB_CONTROL_TABLE_SNAPSHOT);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.batchJobs.txt");
        }

        return sb;
    }

    /**
     * Fetches the descriptors of running mid tiers and passes that list to
     * getOtherMidTiersSnapshot, which may remove an entry from it while drawing.
     */
    private StringBuffer getOtherWarrantyApps(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {
        try {
            final QueueManagerProxy proxy = warrantyApp.getQueueManager();
            final List midTierAppDescrs = proxy.getOtherMidTiersRunning();
            sb = getOtherMidTiersSnapshot(warrantyApp, sb, request, response, midTierAppDescrs);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.otherMidTiers.txt");
        }

        return sb;
    }

    /**
     * Fetches the option list from the queue manager and passes it to getProcOptionsSnapshot,
     * which draws one row per SASOption.
     */
    private StringBuffer getProcOptionsListing(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {
        try {
            final QueueManagerProxy proxy = warrantyApp.getQueueManager();
            final List procOptions = proxy.getProcOptionsListing();
            sb = getProcOptionsSnapshot(warrantyApp, sb, request, response, procOptions);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.procOptions.txt");
        }

        return sb;
    }

    /**
     * Shows batch job density for one day, today by default, with a calendar of dates and
     * hour-of-day bar graphs.
     */
    private StringBuffer getBatchDensityListing(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
            HttpServletRequest request, HttpServletResponse response) {

        try {
            final QueueManagerProxy proxy = warrantyApp.getQueueManager();
            String dateStr = request.getParameter(WEBOPP_TARGETDATE);
            Date targetDate = new Date();

            if (!QueueClientUtil.isEmpty(dateStr)) {
                // example: 05Oct12
                DateFormat fmt = new SimpleDateFormat("ddMMMyy");
                // The pattern uses the JVM default locale for month names, and a value that does
                // not parse throws ParseException, which ends on the error page.
                targetDate = fmt.parse(dateStr);
            }

            // The proxy answers with three lists by position: per analysis type statistics, the
            // dates for the calendar, and hour-of-day items for the graphs.
            List jobDensityLists = proxy.getJobDensityListing(targetDate, request.getLocale());
            List analTypeStats = (List) jobDensityLists.get(0);
            List dateList = (List) jobDensityLists.get(1);
            List hourOfDayItems = (List) jobDensityLists.get(2);

            sb = getBatchDensityView(warrantyApp, sb, request, response, targetDate, analTypeStats, dateList, hourOfDayItems);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.procOptions.txt");
        }

        return sb;
    }

    /**
     * Lists the jobs behind one bar of the density view, selected by date, analysis type, time
     * slot and a speed filter.
     */
    private StringBuffer getBatchDensityDetailsListing(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {

        try {
            final QueueManagerProxy proxy = warrantyApp.getQueueManager();

            String targetDate = request.getParameter(WEBOPP_TARGETDATE);
            String analyisType = request.getParameter(WEBPARAM_ANALYSISTYPE);
            String timeSlot = request.getParameter(WEBPARAM_TIMESLOT);
            String jobType = request.getParameter(WEBPARAM_JOBTYPE);
            // 0 = all jobs, 1 = slow jobs, 2 = slower jobs
            int jobFilterType = 0;

            // Matching ignores case; a value that matches none of the three names leaves the
            // filter at 0, meaning all jobs.
            if (jobType.equalsIgnoreCase(WEBOPP_ALL)) {
                jobFilterType = 0;
            } else if (jobType.equalsIgnoreCase(WEBOPP_SLOW)) {
                jobFilterType = 1;
            } else if (jobType.equalsIgnoreCase(WEBOPP_SLOWER)) {
                jobFilterType = 2;
            }

            // The date is passed as the raw request string, not parsed as in
            // getBatchDensityListing.
            List data = proxy.getJobDensityDetailListing(targetDate, analyisType, timeSlot, jobFilterType, request.getLocale());
            // Position 0 holds the detail items and position 1 the per analysis type performance
            // items.
            List jobDensityDetailItems = (List) data.get(0);
            List analTypePerformItems = (List) data.get(1);

            sb = getBatchDensityDetailView(warrantyApp, sb, request, response, jobDensityDetailItems, analTypePerformItems, analyisType, jobType, timeSlot);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.procOptions.txt");
        }

        return sb;
    }

    /**
     * Lists metadata objects across users by running a command built from this session's info,
     * then draws them in one ownership page.
     */
    private StringBuffer getObjectOwnershipListing(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
            HttpServletRequest request, HttpServletResponse response) {
        try {
            final GetAllExistingMetadataObjectsByTypeAndUserCommand cmd =
                new GetAllExistingMetadataObjectsByTypeAndUserCommand(warrantyApp.getSessionInfo());

            // The command returns a list of three lists by position: projects, data selections and
            // analytic reports.
            final List objs = (List) cmd.execute();
            final List<MetadataObjectDescriptor> projects = (List<MetadataObjectDescriptor>) objs.get(0);
            final List<MetadataObjectDescriptor> dataSelections = (List<MetadataObjectDescriptor>) objs.get(1);
            final List<MetadataObjectDescriptor> analyticReports = (List<MetadataObjectDescriptor>) objs.get(2);

            _helper.startHtmlSyntax(sb, "jobStat.objectOwnershipAcrossUsers.txt");
            _helper.writeTitle(request, sb, "jobStat.objectOwnershipAcrossUsers.txt");
            _helper.writeObjectOwnershipPage(sb, projects, dataSelections, analyticReports);
            _helper.finishHtmlSyntax(sb);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.procOptions.txt");
        }

        return sb;
    }

    /**
     * The WhatsUpByUser helper appends the whole page to sb, using the session info and the queue
     * manager.
     */
    private StringBuffer getWhatsUpByUserListing(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {
        try {
            final QueueManagerProxy qm = warrantyApp.getQueueManager();
            _whatsUpByUserViewHelper.getPageContent(warrantyApp.getSessionInfo(), qm, request, sb);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.procOptions.txt");
        }

        return sb;
    }

    /**
     * Returns the entry form for a diagnostic trial as a new buffer from the helper, replacing sb.
     */
    private StringBuffer inputDiagnosticTrial(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {

        sb = _helper.writeDiagnosticTrialDataEntryPage(request);

        return sb;
    }

    /**
     * Runs a diagnostic trial with the posted SAS code and SQL query, then redirects to the log
     * the run produced.
     */
    private StringBuffer runDiagnosticTrial(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {

        try {
            final QueueManagerProxy proxy = warrantyApp.getQueueManager();

            String sasCode = request.getParameter(WEBPARAM_SASCODE);
            String sqlQuery = request.getParameter(WEBPARAM_SQLQUERY);

            // The trial returns the path of its log, and the redirect opens it through
            // RetrieveLog; a returned path p becomes the extra query text &LogFile=p.
            String logFilePath = proxy.runDiagnosticTrial(sasCode, sqlQuery);

            _helper.writeRedirectPageContent(sb, request, response, WEBOPP_RETRIEVELOG, "&" + WEBPARAM_LOGFILE + "=" + logFilePath);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.batchJobs.txt");
        }

        return sb;
    }

    private StringBuffer inputDriverProgramProperties(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {

        // Returns the name-value entry form for the driver program as a new buffer, replacing sb.
        sb = _helper.writeDriverProgramPropertyNameValuesDataEntryPage(request);

        return sb;
    }

    private StringBuffer runDriverProgram(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {

        try {
            final QueueManagerProxy proxy = warrantyApp.getQueueManager();
            String nameValuePairs = request.getParameter(WEBPARAM_NAMEVALUEPAIRS);

            // The posted name-value text goes to the queue manager unchanged, and the returned log
            // path is opened through RetrieveLog as for a diagnostic trial.
            String logFilePath = proxy.runDriverProgram(nameValuePairs);

            _helper.writeRedirectPageContent(sb, request, response, WEBOPP_RETRIEVELOG, "&" + WEBPARAM_LOGFILE + "=" + logFilePath);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.batchJobs.txt");
        }

        return sb;
    }

    /**
     * Shows one job's status row and its task rows, reloading every five seconds; a job the queue
     * manager no longer returns gets a note instead of tables.
     */
    private StringBuffer runShowJobDetails(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {

        try {
            final QueueManagerProxy proxy = warrantyApp.getQueueManager();

            String jobId = request.getParameter(WEBPARAM_JOBID);

            // Returns null when the id matches no available job, which selects the note branch
            // below.
            JobStatus jobStat = proxy.getJobSnapshot(jobId);

            // The reload interval is borrowed from the self-diagnostics constant, five seconds.
            _helper.startHtmlSyntax(sb, "jobStat.jobTasks.txt", INTERVAL_REFRESH_SELF_DIAGNOSTICS_SECONDS);
            _helper.writeTitle(request, sb, "jobStat.jobTasks.txt");

            if (jobStat != null) {
                _helper.writeStartTable(sb);
                _helper.writeJobStatHeader(sb /* stringbuffer */, false /* showJctInfo */);
                _helper.writeJobStatRow(request, sb, jobStat, 0, false, false);
                _helper.writeEndTable(sb);

                _helper.writeHeading(sb, 4, "jobStat.jobTasks.taskListing.txt");
                _helper.writeStartTable(sb);
                _helper.writeTaskStatHeader(sb);

                // Each TaskStatus from the job's task snapshot list gets one row, numbered from 0.
                for (int taskStatIdx = 0; taskStatIdx < jobStat.getTaskSnapshots().size(); taskStatIdx++) {
                    final TaskStatus taskStat = jobStat.getTaskSnapshots().get(taskStatIdx);
                    _helper.writeTaskStatRow(request, sb, taskStat, taskStatIdx);
                }

                _helper.writeEndTable(sb);
            } else {
                _helper.writeNote(request, sb, RB.getStringResource("jobStat.jobNotAvailable.txt"));
            }

            _helper.finishHtmlSyntax(sb);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.jobTasks.txt");
        }

        return sb;
    }

    /**
     * Draws the density page: a calendar column on the left and either bar graphs or a no-data
     * message on the right, inside a two-cell layout table.
     */
    private StringBuffer getBatchDensityView(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response, Date targetDate, List analTypeStats, List dateList, List hourOfDayItems) {
        try {
            _helper.startHtmlSyntax(sb, "jobStat.batchDensity.txt");
            _helper.writeTitle(request, sb, "jobStat.batchDensity.txt");
            _helper.writeNote(request, sb, RB.getStringResource("jobStat.batchDensity.note.txt"));
            int analysisTypeCount = analTypeStats.size();
            // The style sheet is generated for as many analysis types as there are statistics
            // entries, and the same count is passed to the bar graphs.
            _jobDensityViewHelper.generateCSSStyles(sb, analysisTypeCount);

            sb.append("<table><tr><td valign=\"top\">");
            sb.append("<br><br>");
            _jobDensityViewHelper.writeCalendar(sb, request.getLocale(), true, dateList, WEBOPP_BATCHDENSITYVIEW);
            sb.append("</td><td>&nbsp;&nbsp;</td><td valign=\"top\">");

            // With no hour-of-day items there is nothing to graph, so a large no-data message
            // fills the right cell.
            if (hourOfDayItems.size() > 0) {
                _jobDensityViewHelper.generateBarGraphs(request, sb, targetDate, analysisTypeCount, analTypeStats, hourOfDayItems);
            } else {
                sb.append("<table><tr><th><font size=\"5\">");
                sb.append(RB.getStringResource("jobStat.jobMonitor.noData.txt"));
                sb.append("</font></td></tr></table>");
            }

            sb.append("</td></tr></table>");

            _helper.finishHtmlSyntax(sb);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.batchDensity.txt");
        }

        return sb;
    }

    /**
     * Draws the density detail page; styles are generated for one more entry than the number of
     * detail items.
     */
    private StringBuffer getBatchDensityDetailView(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response, List jobDensityDetailItems, List analTypePerformItems, String analType, String jobType, String timeSlot) {
        try {
            _helper.startHtmlSyntax(sb, "jobStat.batchDensityDetail.txt");
            _helper.writeTitle(request, sb, "jobStat.batchDensityDetail.txt");
            _jobDensityViewHelper.generateCSSStyles(sb, jobDensityDetailItems.size() + 1);

            _jobDensityViewHelper.generateDensityDetailView(request, sb, jobDensityDetailItems, analTypePerformItems, analType, jobType, timeSlot);

            _helper.finishHtmlSyntax(sb);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.batchDensityDetail.txt");
        }

        return sb;
    }

    /**
     * Fetches the job control table snapshot and hands the list to the rendering overload below,
     * which may sort it in place.
     */
    private StringBuffer getJobControlTableSnapshot(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {
        try {
            final QueueManagerProxy proxy = warrantyApp.getQueueManager();
            final List jobs = proxy.getJobControlTableSnapshot();
            sb = getJobControlTableSnapshot(warrantyApp, sb, request, response, jobs);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.batchJobs.txt");
        }

        return sb;
    }

    private StringBuffer getJobPerformTableStatistics(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {
        try {
            // Only a batchFlag of Y, ignoring case, selects batch statistics; a missing value
            // means interactive.
            String batchFlag = request.getParameter(WEBPARAM_BATCHFLAG);
            final boolean isBatch = batchFlag != null && batchFlag.equalsIgnoreCase("Y");

            final QueueManagerProxy proxy = warrantyApp.getQueueManager();

            // The result is a list of sub-lists that the rendering overload draws as one table
            // each.
            final List jobPerformSubLists = proxy.getJobPerformTableStatistics(isBatch);

            sb = getJobPerformTableStatistics(warrantyApp, sb, request, response, jobPerformSubLists, isBatch);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.batchJobs.txt");
        }

        return sb;
    }

    private StringBuffer getAutoUpdateReportListing(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {
        try {
            // The report type goes both to the proxy query and to the table, where a non-null type
            // selects the listing note and adds one column.
            final String reportType = request.getParameter(WEBPARAM_REPORTTYPE);
            final QueueManagerProxy proxy = warrantyApp.getQueueManager();
            final List reports = proxy.getAutoUpdateReportListing(reportType);
            sb = getAutoUpdateReportTable(warrantyApp, sb, request, response, reports, reportType);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.batchJobs.txt");
        }

        return sb;
    }

    private StringBuffer getReportAncestrySnapshot(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {
        try {
            final String reportType = request.getParameter(WEBPARAM_REPORTTYPE);
            final String analysisType = request.getParameter(WEBPARAM_ANALYSISTYPE);
            final String analysisId = request.getParameter(WEBPARAM_ANALYSISID);

            final QueueManagerProxy proxy = warrantyApp.getQueueManager();
            // Ancestry passes a null report type to the table, so the ancestry note and the
            // nine-column empty row are used.
            final List reports = proxy.getReportAncestrySnapshot(reportType, analysisType, analysisId);
            sb = getAutoUpdateReportTable(warrantyApp, sb, request, response, reports, null);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.batchJobs.txt");
        }

        return sb;
    }

    private StringBuffer getReportDataLineage(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {
        try {
            final String reportType = request.getParameter(WEBPARAM_REPORTTYPE);
            final String analysisType = request.getParameter(WEBPARAM_ANALYSISTYPE);
            final String analysisId = request.getParameter(WEBPARAM_ANALYSISID);
            final String jobId = request.getParameter(WEBPARAM_JOBID);

            final QueueManagerProxy proxy = warrantyApp.getQueueManager();
            // Fetches the lineage for one report run and draws it with no report type, so its
            // analysis chain table uses nine columns.
            final ReportDataLineage dataLineage = proxy.getReportDataLineage(reportType, analysisType, analysisId, jobId);
            sb = getReportDataLineageContent(warrantyApp, sb, request, response, dataLineage, null);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.batchJobs.txt");
        }

        return sb;
    }

    /**
     * Draws two tables: the mid tier on this host, and all other running mid tiers; the caller's
     * list is changed while drawing.
     */
    private StringBuffer getOtherMidTiersSnapshot(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response, final List midTierDescrs) {
        try {
            _helper.startHtmlSyntax(sb, "jobStat.otherMidTiers.txt");
            _helper.writeTitle(request, sb, "jobStat.otherMidTiers.txt");
            _helper.writeNote(request, sb, RB.getStringResource("jobStat.otherMidTiers.refreshMessage.txt"));

            PeerWarrantyMidTierAppInfo thisHost = null;

            // Finds the first entry whose host starts with this request's server name; the test is
            // a prefix match, so server name apphost also matches apphost:8080. The loop stops
            // once found, so removing inside it skips nothing needed.
            for (int midTierIdx = 0; thisHost == null && midTierIdx < midTierDescrs.size(); midTierIdx++) {
                final PeerWarrantyMidTierAppInfo midTierAppInfo = (PeerWarrantyMidTierAppInfo) midTierDescrs.get(midTierIdx);

                if (midTierAppInfo.getHost().startsWith(request.getServerName())) {
                    thisHost = midTierAppInfo;
                    // Removing the match here keeps it out of the other-hosts table drawn below.
                    midTierDescrs.remove(thisHost);
                }
            }

            _helper.writeTableTitle(sb, "jobStat.otherMidTiers.thisHostHead.txt", true);
            _helper.writeStartTable(sb);
            _helper.writeOtherMidTierHeader(sb /* stringbuffer */);

            // With no match, the this-host table shows one placeholder row spanning the eight mid
            // tier columns.
            if (thisHost != null) {
                _helper.writeOtherMidTierRow(sb, thisHost, 0);
            } else {
                _helper.writeEmptyTableRow(sb, OTHER_MID_TIER_COLUMN_COUNT);
            }

            _helper.writeEndTable(sb);

            sb.append("<br>");
            _helper.writeTableTitle(sb, "jobStat.otherMidTiers.otherHostsHead.txt", true);
            _helper.writeStartTable(sb);
            _helper.writeOtherMidTierHeader(sb /* stringbuffer */);

            // Rows for the remaining hosts are numbered from 0 after the match was removed.
            for (int midTierIdx = 0; midTierIdx < midTierDescrs.size(); midTierIdx++) {
                final PeerWarrantyMidTierAppInfo midTierAppInfo = (PeerWarrantyMidTierAppInfo) midTierDescrs.get(midTierIdx);
                _helper.writeOtherMidTierRow(sb, midTierAppInfo, midTierIdx);
            }

            if (midTierDescrs.size() == 0) {
                _helper.writeEmptyTableRow(sb, OTHER_MID_TIER_COLUMN_COUNT);
            }

            _helper.writeEndTable(sb);
            _helper.finishHtmlSyntax(sb);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.otherMidTiers.txt");
        }

        return sb;
    }

    /**
     * Draws one row per SASOption in the given list, or a placeholder row spanning four columns
     * when the list is empty.
     */
    private StringBuffer getProcOptionsSnapshot(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response, final List sasOptions) {
        try {
            _helper.startHtmlSyntax(sb, "jobStat.procOptions.txt");
            _helper.writeTitle(request, sb, "jobStat.procOptions.txt");
            _helper.writeStartTable(sb);
            _helper.writeProcOptionsHeader(sb /* stringbuffer */);

            for (int midTierIdx = 0; midTierIdx < sasOptions.size(); midTierIdx++) {
                final SASOption option = (SASOption) sasOptions.get(midTierIdx);
                _helper.writeProcOptionRow(sb, option, midTierIdx);
            }

            if (sasOptions.size() == 0) {
                _helper.writeEmptyTableRow(sb, PROC_OPTION_COLUMN_COUNT);
            }

            _helper.writeEndTable(sb);
            _helper.finishHtmlSyntax(sb);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.procOptions.txt");
        }

        return sb;
    }

    /**
     * Draws the job control table in the view type stored in the session: one table per job train,
     * or one table sorted by owner or by category.
     */
    private StringBuffer getJobControlTableSnapshot(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response, final List jobs) {
        try {
            // Runs first so a view type chosen by a sort link is stored before the page is drawn
            // in it.
            final String jctDisplayType = adjustJobControlTableViewSettings(request);

            _helper.startHtmlSyntax(sb, "jobStat.batchJobs.txt");
            _helper.writeTitle(request, sb, "jobStat.batchJobs.txt");
            // write sort options
            _helper.writeStartTable(sb, true);
            sb.append("<tr><td>&nbsp;<b>");
            sb.append(RB.getStringResource("jobStat.jobQueue.sortOptions.txt"));
            sb.append("</b>&nbsp;");
            // The current view is shown in emphasis and the other two as links that reload this
            // page with the chosen view type.
            writeJCTSortLink(sb, jctDisplayType, RB.getStringResource("jobStat.jobQueue.sortOptions.byOwner.txt"), SESSIONPARAMVAL_JCT_BYOWNER);
            writeJCTSortLink(sb, jctDisplayType, RB.getStringResource("jobStat.jobQueue.sortOptions.byJobTrain.txt"), SESSIONPARAMVAL_JCT_BYJOBTRAIN);
            writeJCTSortLink(sb, jctDisplayType, RB.getStringResource("jobStat.jobQueue.sortOptions.byCategory.txt"), SESSIONPARAMVAL_JCT_BYCATEGORY);
            sb.append("</td></tr>");
            _helper.writeEndTable(sb);

            _helper.writeNote(request, sb, RB.getStringResource("jobStat.batchJobs.jobTableSnapshot.txt"));

            // The job train view draws one table per train, separated by line breaks, with the
            // extra train column.
            if (jctDisplayType.equalsIgnoreCase(SESSIONPARAMVAL_JCT_BYJOBTRAIN)) {
                List jobTrains = organizeJobsIntoJobTrains(jobs);
                int cnt = jobTrains.size();

                for (int i = 0; i < cnt; i++) {
                    List jobTrain = (List) jobTrains.get(i);
                    outputJobList(request, sb, jobTrain, true /* isJobTrainView */);
                    sb.append("<br>");
                }

                // With no trains, one empty train table is drawn so the page still shows the
                // column headers.
                if (jobTrains.size() == 0) {
                    outputJobList(request, sb, jobTrains, true /* isJobTrainView */);
                }
            } else {
                // Both sorts reorder the proxy's list in place before it is drawn as a single
                // table without the train column.
                if (jctDisplayType.equalsIgnoreCase(SESSIONPARAMVAL_JCT_BYOWNER)) {
                    sortJobListByOwner(jobs);
                } else {
                    sortJobListByCategory(jobs);
                }

                outputJobList(request, sb, jobs, false);
            }

            _helper.finishHtmlSyntax(sb);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.batchJobs.txt");
        }

        return sb;
    }

    /**
     * Writes one sort option: plain emphasised text when it is the current view, otherwise a link
     * to the control table view carrying the option as the JCTViewType parameter; a non-breaking
     * space follows either way.
     */
    private void writeJCTSortLink(StringBuffer sb, String currentOption, String label, String option)  {
        if (currentOption.equalsIgnoreCase(option)) {
            sb.append("<em>");
            sb.append(label);
            sb.append("</em>");
        } else {
            _helper.writeLink(sb, label, WEBOPP_JOB_CONTROL_TABLE_SNAPSHOT, SESSIONPARAM_JCT_DISPLAY_TYPE, option);
        }

        sb.append("&nbsp;");
    }

    /**
     * Sorts in place with a comparator that puts owner first, using the first job's locale; a null
     * or empty list is left as is.
     */
    private void sortJobListByOwner(List jobs) {
        String locale = null;

        if (jobs != null && jobs.size() > 0) {
            locale = ((JobStatus) jobs.get(0)).getJobLocale();
            Collections.sort(jobs, new JobStatusComparator(locale, true /* sortOwnerFirst */));
        }
    }

    /**
     * Same as sortJobListByOwner, but the comparator is built with owner first set to false.
     */
    private void sortJobListByCategory(List jobs) {
        String locale = null;

        if (jobs != null && jobs.size() > 0) {
            locale = ((JobStatus) jobs.get(0)).getJobLocale();
            Collections.sort(jobs, new JobStatusComparator(locale, false /* sortOwnerFirst */));
        }
    }

    // enablement class for organization logic below
    private class JobOrganizer {
        /**
         * The wrapped job heads its own car list, so a list of size 1 means no other job waits on
         * this one.
         */
        JobStatus _locomotive = null;
        List _cars = new ArrayList();
        /**
         * Set during hierarchy building: _dependsOn is the train this job was added to, and
         * _isNowCar keeps it from being output as a train of its own.
         */
        JobOrganizer _dependsOn = null;
        boolean _isNowCar = false;

        /**
         * Every job starts as a locomotive whose train holds only itself.
         */
        public JobOrganizer(JobStatus locomotive) {
            _locomotive = locomotive;
            _cars.add(locomotive);
        }

        /**
         * Appends without a duplicate check; each job is added to at most one other train, by its
         * single wait-on id.
         */
        public void addTrainCar(JobStatus carStat) {
            _cars.add(carStat);
        }

    }

    /**
     * Groups jobs into trains of a head job followed by the jobs that wait on it. For A, B waiting
     * on A, and C waiting on B: B joins A's train and C joins B's; then B, having a car of its
     * own, is detached, giving trains [A] and [B, C].
     */
    private List organizeJobsIntoJobTrains(List jobs)  throws WarrantyException {
        List jobTrains = new ArrayList();

        try {
            // Keyed by job id; jobs sharing an id keep only the last one in the map.
            Map jobLookup = new HashMap();
            int cnt = jobs.size();

            // wrap job status objects (locomotives) with job organizer objects and record in simple
            // map for fast keyed access
            for (int jobStatIdx = 0; jobStatIdx < cnt; jobStatIdx++) {
                final JobStatus jobStat = (JobStatus) jobs.get(jobStatIdx);
                String jobId = jobStat.getJobId();
                JobOrganizer org = new JobOrganizer(jobStat);
                jobLookup.put(jobId, org);
            }

            // determine hierarchy
            Iterator keys = jobLookup.keySet().iterator();

            // A job joins a train only when its wait-on id is set, names a job in this same
            // snapshot, and its wait type is not NOWAIT, ignoring case; otherwise it stays a
            // locomotive.
            while (keys.hasNext()) {
                String key = (String) keys.next();
                JobOrganizer org = (JobOrganizer) jobLookup.get(key);
                String waitOnJobId = org._locomotive.getWaitOnJobId();
                String waitOnJobType = org._locomotive.getWaitOnJobType();

                if (!QueueClientUtil.isEmpty(waitOnJobId)) {
                    JobOrganizer dependOrg = (JobOrganizer) jobLookup.get(waitOnJobId);

                    if (dependOrg != null) {
                        if (!waitOnJobType.equalsIgnoreCase("NOWAIT")) {
                            dependOrg.addTrainCar(org._locomotive);
                            org._dependsOn = dependOrg;
                            org._isNowCar = true;
                        }
                    }
                }
            }

            // cars that have cars of their own stay locomotives - detach them from the job they depend on
            keys = jobLookup.keySet().iterator();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                JobOrganizer org = (JobOrganizer) jobLookup.get(key);

                // A car whose own list has grown beyond itself is removed from the train it joined
                // and becomes a locomotive again, so a train holds one head and the jobs that wait
                // directly on it.
                if (org._dependsOn != null && org._cars.size()>1) {
                    org._dependsOn._cars.remove(org._locomotive);
                    org._dependsOn = null;
                    org._isNowCar = false;
                }
            }

            // extract job lists
            keys = jobLookup.keySet().iterator();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                JobOrganizer org = (JobOrganizer) jobLookup.get(key);

                // Every organizer not marked as a car contributes its list, so each job appears in
                // exactly one output train.
                if (!org._isNowCar) {
                    jobTrains.add(org._cars);
                }
            }

            String locale = null;

            // Trains are ordered with a comparator built from the first job's locale and owner
            // first set to false, as in the category view; an empty input skips sorting.
            if (jobs != null && jobs.size() > 0) {
                locale = ((JobStatus) jobs.get(0)).getJobLocale();
                Collections.sort(jobTrains, new JobStatusComparator(locale, false /* sortOwnerFirst */));
            }

            return jobTrains;
        } catch (final Exception e) {
            throw new WarrantyException("Failed to separate jobs into job trains for display", e);
        }
    }

    /**
     * Draws one table of jobs with job control table columns; the train view adds one column, both
     * in the header and in the empty placeholder row.
     */
    private void outputJobList(HttpServletRequest request, StringBuffer sb, List jobs, boolean isJobTrainView) {
        _helper.writeStartTable(sb);
        _helper.writeJobStatHeader(sb /* stringbuffer */, isJobTrainView);

        int cnt = jobs.size();

        for (int jobStatIdx = 0; jobStatIdx < cnt; jobStatIdx++) {
            final JobStatus jobStat = (JobStatus) jobs.get(jobStatIdx);
            _helper.writeJobStatRow(request, sb, jobStat, jobStatIdx, true /* jctView */, isJobTrainView);
        }

        if (jobs.size() == 0) {
            // An empty train view spans 15 + 1 = 16 columns; the other views span 15.
            _helper.writeEmptyTableRow(sb, JOB_STAT_COLUMN_COUNT + (isJobTrainView?1:0) );
        }

        _helper.writeEndTable(sb);
    }

    /**
     * Picks the control table view type: the session value, else ByOwner, overridden by a request
     * value that matches one of the three names ignoring case; the result is written back each
     * call and returned in its canonical spelling.
     */
    private String adjustJobControlTableViewSettings(HttpServletRequest request)  {
        HttpSession session = request.getSession();
        String jctViewTypeSessionParam = (String) session.getAttribute(SESSIONPARAM_JCT_DISPLAY_TYPE);

        if (jctViewTypeSessionParam == null) {
            jctViewTypeSessionParam = SESSIONPARAMVAL_JCT_BYOWNER;
        }

        // The request parameter uses the same name as the session key, which is what
        // writeJCTSortLink puts on its links.
        String jctViewRequestParam = request.getParameter(SESSIONPARAM_JCT_DISPLAY_TYPE);

        if (jctViewRequestParam != null) {
            if (jctViewRequestParam.equalsIgnoreCase(SESSIONPARAMVAL_JCT_BYJOBTRAIN)) {
                jctViewTypeSessionParam = SESSIONPARAMVAL_JCT_BYJOBTRAIN;
            } else if (jctViewRequestParam.equalsIgnoreCase(SESSIONPARAMVAL_JCT_BYOWNER)) {
                jctViewTypeSessionParam =  SESSIONPARAMVAL_JCT_BYOWNER;
            } else if (jctViewRequestParam.equalsIgnoreCase(SESSIONPARAMVAL_JCT_BYCATEGORY)) {
                jctViewTypeSessionParam =  SESSIONPARAMVAL_JCT_BYCATEGORY;
            }
        }

        session.setAttribute(SESSIONPARAM_JCT_DISPLAY_TYPE, jctViewTypeSessionParam);

        return jctViewTypeSessionParam;
    }

    /**
     * Draws a report listing page: a note chosen by whether a report type was given, then the
     * shared analysis chain table.
     */
    private StringBuffer getAutoUpdateReportTable(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response, final List batchStats, String reportType) {
        try {
            _helper.startHtmlSyntax(sb, "jobStat.autoUpdateReportView.txt");
            _helper.writeTitle(request, sb, "jobStat.autoUpdateReportView.txt");

            // print note
            if( reportType != null){
                _helper.writeNote(request, sb, RB.getStringResource("jobStat.autoUpdateReportView.linkPageNote.txt"));
            }else{
                _helper.writeNote(request, sb, RB.getStringResource("jobStat.autoUpdateReportView.ancestryPageNote.txt"));
            }

            writeAnalysisChainTable(request, sb, reportType, batchStats);

            _helper.finishHtmlSyntax(sb);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.autoUpdateReportView.txt");
        }

        return sb;
    }

    // shared write report listing method
    private void writeAnalysisChainTable(HttpServletRequest request, StringBuffer sb, String reportType, final List batchStats){
        // Draws one row per ReportInfo; the header and rows receive the report type, which may be
        // null.
        _helper.writeStartTable(sb);
        _helper.writeAutoUpdateReportsHeader(sb /* stringbuffer */, reportType);

        for (int jobStatIdx = 0; jobStatIdx < batchStats.size(); jobStatIdx++) {
            final ReportInfo jobTypeStats = (ReportInfo) batchStats.get(jobStatIdx);
            _helper.writeReportInfoRow(request, sb, jobTypeStats, jobStatIdx, reportType);
        }

        if (batchStats.size() == 0) {
            // An empty listing spans 9 columns, or 10 when a report type was given, matching the
            // header.
            _helper.writeEmptyTableRow(sb, REPORT_COLUMN_COUNT + (reportType != null ? 1 : 0));
        }

        _helper.writeEndTable(sb);

    }

    /**
     * Draws lineage for one report run: report identity, the primary and linked data selections
     * side by side, then the chain of reports as a shared analysis chain table.
     */
    private StringBuffer getReportDataLineageContent(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response, final ReportDataLineage dataLineage, String reportType) {
        try {
            _helper.startHtmlSyntax(sb, "jobStat.reportDataLineage.txt");
            _helper.writeTitle(request, sb, "jobStat.reportDataLineage.txt");
            _helper.writeNote(request, sb, RB.getStringResource("jobStat.reportDataLineage.pageRefreshNote.txt"));

            // Values other than dates are appended directly, so a null value appears as the text
            // null; dates are formatted with the request locale.
            _helper.writeStartTable(sb);

            // header 1
            sb.append("<tr><th>");
            sb.append(RB.getStringResource("jobStat.reportDataLineage.colJobId.txt"));
            sb.append("</th><th>");
            sb.append(RB.getStringResource("jobStat.reportDataLineage.colReportId.txt"));
            sb.append("</th><th>");
            sb.append(RB.getStringResource("jobStat.reportDataLineage.colName.txt"));
            sb.append("</th><th>");
            sb.append(RB.getStringResource("jobStat.reportDataLineage.colAuthor.txt"));
            sb.append("</th><th>");
            sb.append(RB.getStringResource("jobStat.reportDataLineage.colAnalysisId.txt"));
            sb.append("</th><th>");
            sb.append(RB.getStringResource("jobStat.reportDataLineage.colRunDateTime.txt"));
            sb.append("</th></tr>");

            // data row 1
            sb.append("<tr><td>");
            sb.append(dataLineage.getJobId());
            sb.append("</td><td>");
            sb.append(dataLineage.getReportId());
            sb.append("</td><td>");
            sb.append(dataLineage.getReportName());
            sb.append("</td><td>");
            sb.append(dataLineage.getReportAuthor());
            sb.append("</td><td>");
            sb.append(dataLineage.getAnalysisId());
            sb.append("</td><td>");
            sb.append( QueueClientUtil.getPrintValue(dataLineage.getReportRunDateTime(),request.getLocale() ));
            sb.append("</td></tr>");

            _helper.writeEndTable(sb);

            // Second table, one row per attribute with the primary selection in one column and the
            // linked selection in the other.
            _helper.writeHeading(sb, 4, "jobStat.reportDataLineage.dataSelectionInfo.txt");
            _helper.writeStartTable(sb);

            // header 2
            sb.append("<tr><th>");
            sb.append(RB.getStringResource("jobStat.reportDataLineage.colDataSelectField.txt"));
            sb.append("</th><th>");
            sb.append(RB.getStringResource("jobStat.reportDataLineage.colPrimaryDataSelectDef.txt"));
            sb.append("</th><th>");
            sb.append(RB.getStringResource("jobStat.reportDataLineage.colWsLinkDataSelectDef.txt"));
            sb.append("</th></tr>");

            // data row 2
            sb.append("<tr><td>");
            sb.append(RB.getStringResource("jobStat.reportDataLineage.labelDefId.txt"));
            sb.append("</td><td>");
            sb.append(dataLineage.getPrimaryDataSelectionId());
            sb.append("</td><td>");
            sb.append(dataLineage.getWsLinkDataSelectionId());
            sb.append("</td></tr>");

            // data row 3
            sb.append("<tr><td>");
            sb.append(RB.getStringResource("jobStat.reportDataLineage.labelName.txt"));
            sb.append("</td><td>");
            sb.append(dataLineage.getPrimaryDataSelectionName());
            sb.append("</td><td>");
            sb.append(dataLineage.getWsLinkDataSelectionName());
            sb.append("</td></tr>");

            // data row 4
            sb.append("<tr><td>");
            sb.append(RB.getStringResource("jobStat.reportDataLineage.labelCreated.txt"));
            sb.append("</td><td>");
            sb.append( QueueClientUtil.getPrintValue(dataLineage.getPrimaryDataSelectionCreateDate(),request.getLocale() ));
            sb.append("</td><td>");
            sb.append( QueueClientUtil.getPrintValue(dataLineage.getWsLinkDataSelectionCreateDate(),request.getLocale() ));
            sb.append("</td></tr>");

            // data row 5
            sb.append("<tr><td>");
            sb.append(RB.getStringResource("jobStat.reportDataLineage.labelModified.txt"));
            sb.append("</td><td>");
            sb.append( QueueClientUtil.getPrintValue(dataLineage.getPrimaryDataSelectionModifyDate(),request.getLocale() ));
            sb.append("</td><td>");
            sb.append( QueueClientUtil.getPrintValue(dataLineage.getWsLinkDataSelectionModifyDate(),request.getLocale() ));
            sb.append("</td></tr>");

            // data row 6
            sb.append("<tr><td>");
            sb.append(RB.getStringResource("jobStat.reportDataLineage.labelETLRefresh.txt"));
            sb.append("</td><td>");
            sb.append( QueueClientUtil.getPrintValue(dataLineage.getPrimaryDataSelectionETLDate(),request.getLocale() ));
            sb.append("</td><td>");
            sb.append( QueueClientUtil.getPrintValue(dataLineage.getWsLinkDataSelectionETLDate(),request.getLocale() ));
            sb.append("</td></tr>");

            _helper.writeEndTable(sb);
            _helper.writeHeading(sb, 4, "jobStat.reportDataLineage.analysisChainInfo.txt");

            List reportSpecs = dataLineage.getReportSpecs();
            // Reuses the report listing table, so an empty chain shows the same placeholder row as
            // the listings.
            writeAnalysisChainTable(request, sb, reportType, reportSpecs);

            _helper.finishHtmlSyntax(sb);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.reportDataLineage.txt");
        }

        return sb;
    }

    /**
     * Draws one titled table per sub-list of BatchStats, with the page title picked by the batch
     * flag.
     */
    private StringBuffer getJobPerformTableStatistics(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response, final List jobPerformStatSubLists, final boolean isBatch) {
        final String headingKey = isBatch ? "jobStat.jobPerform.batchPerformance.txt"
            : "jobStat.jobPerform.interactivePerformance.txt";

        try {
            _helper.startHtmlSyntax(sb, headingKey);
            _helper.writeTitle(request, sb, headingKey);
            _helper.writeNote(request, sb, RB.getStringResource("jobStat.jobPerform.RefreshMessage.txt"));

            for (int subListIdx = 0; subListIdx < jobPerformStatSubLists.size(); subListIdx++) {
                final List statList = (List) jobPerformStatSubLists.get(subListIdx);

                // The first sub-list is headed as run-time statistics and every later one as
                // wait-to-start statistics.
                _helper.writeHeading(sb, 4,
                        (subListIdx == 0 ? "jobStat.menuScreen.runTimeStatsTimings.txt"
                            : "jobStat.menuScreen.waitToStartTimeStatsTimings.txt") );
                _helper.writeStartTable(sb);

                _helper.writeJobTypeStatsHeader(sb /* stringbuffer */);

                for (int jobStatIdx = 0; jobStatIdx < statList.size(); jobStatIdx++) {
                    final BatchStats jobTypeStats = (BatchStats) statList.get(jobStatIdx);
                    // Each row gets its position in its own sub-list, starting again at 0 for each
                    // table.
                    _helper.writeJobTypeStatsRow(sb, jobTypeStats, jobStatIdx, true);
                }

                if (statList.size() == 0) {
                    // An empty sub-list still draws its table, with one placeholder row spanning
                    // seven columns.
                    _helper.writeEmptyTableRow(sb,  JOB_PERFORM_COLUMN_COUNT );
                }

                _helper.writeEndTable(sb);
            }

            _helper.finishHtmlSyntax(sb);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, headingKey);
        }

        return sb;
    }

    /**
     * Draws the configuration page: navigation links, runtime toggles and metadata server details
     * side by side, then the execution queue table and the static property tables.
     */
    private StringBuffer getConfigurationParameters(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {
        try {
            // no timed refresh for this page
            _helper.startHtmlSyntax(sb, "jobStat.configListing.txt");
            _helper.writeTitle(request, sb, "jobStat.configListing.txt");

            // navigation table
            sb.append("<table><tr><td valign=\"top\">");
            _helper.writeBoldLine(sb, "jobStat.configListing.navigationLinksTitle.txt");

            _helper.writeStartTable(sb);

            sb.append("<tr><td>");
            sb.append("<font size=3><ul>");
            sb.append("<li>");
            // Each anchor name must match the name passed to writeBreakLine for the section it
            // jumps to in the static and server tables.
            _helper.writeAnchor(sb, "logicalServerConfigInfo", RB
                .getStringResource("jobStat.configListing.logicalServerConfigInfo.txt"));
            sb.append("</li>");
            sb.append("<li>");
            _helper.writeAnchor(sb, "miscProperties", RB.getStringResource("jobStat.configListing.miscProperties.txt"));
            sb.append("</li>");
            sb.append("<li>");
            _helper.writeAnchor(sb, "housekeepingProperties", RB
                .getStringResource("jobStat.configListing.housekeepingProperties.txt"));
            sb.append("</li>");
            sb.append("<li>");
            _helper.writeAnchor(sb, "systemLocationProperties", RB
                .getStringResource("jobStat.configListing.systemLocationProperties.txt"));
           sb.append("</li>");
            sb.append("<li>");
            _helper.writeAnchor(sb, "pdfGenerationProperties", RB
                .getStringResource("jobStat.configListing.pdfGenerationProperties.txt"));
           sb.append("</li>");
            sb.append("<li>");
            _helper.writeAnchor(sb, "warrantyRoleNameProperties", RB
                .getStringResource("jobStat.configListing.warrantyRoleNameProperties.txt"));
           sb.append("</li>");
            sb.append("<li>");
            _helper.writeAnchor(sb, "warrantyGroupNameProperties", RB
                .getStringResource("jobStat.configListing.warrantyGroupNameProperties.txt"));
           sb.append("</li>");
            sb.append("</ul></font>");
            sb.append("</td></tr>");
            _helper.writeEndTable(sb);

            sb.append("</td><td valign=\"top\">");

            // -------------------------
            // dynamic option table
            writeDynamicConfigurationOptionsTable(sb);

            sb.append("</td><td valign=\"top\">");

            // -------------------------
            // metadata server info table
            _helper.writeBreakLine(sb, "jobStat.configListing.metadataServerConfigInfo.txt", "metadataServerConfigInfo");
            _helper.writeStartTable(sb);

            // Metadata server host, port and system user come from the platform info, shown as
            // configured values.
            _helper
                .writeLabelCauseRow(sb, "jobStat.configListing.metadataServerHost.txt", AnalyticsPlatformInfo.OMR_HOST.getValue());
            _helper
                .writeLabelCauseRow(sb, "jobStat.configListing.metadataServerPort.txt", AnalyticsPlatformInfo.OMR_PORT.getValue());
            _helper.writeLabelCauseRow(sb, "jobStat.configListing.systemUser.txt", AnalyticsPlatformInfo.OMR_USER.getValue());

            _helper.writeEndTable(sb);

            sb.append("</td></tr></table>");

            sb.append("<br>");

            // -------------------------
            // app server info table
            writeApplicationServerConfigurationOptionsTable(warrantyApp, sb);

            // -------------------------
            // static option table
            writeStaticConfigurationOptionsTable(sb);
            _helper.finishHtmlSyntax(sb);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.configListing.txt");
        }

        return sb;
    }

    /**
     * Lays out six property tables in a three-row, two-column grid, with a spacer row between
     * rows; values come from Configuration when the page is drawn.
     */
    private void writeStaticConfigurationOptionsTable(StringBuffer sb) {
        sb.append("<table><tr><td valign=\"top\">");

        // -------------------------
        // misc properties table
        _helper.writeBreakLine(sb, "jobStat.configListing.miscProperties.txt", "miscProperties");

        _helper.writeStartTable(sb);

        _helper.writeLabelCauseRow(sb, "jobStat.configListing.defaultAutoUpdateCounter.txt", Configuration.AUTO_UPDATE_COUNTER
            .getValue());
        _helper.writeLabelCauseRow(sb, "jobStat.configListing.lookupPageTableSize.txt", Configuration.LOOKUP_TABLE_PAGE_SIZE.getValue());
        _helper.writeLabelCauseRow(sb, "jobStat.configListing.minutesWaitToRescueJob.txt",
            Configuration.JOB_CONTROL_SYNCH_ANALYSIS_RESCUE_AFTER_MINUTES.getValue());
        _helper.writeLabelCauseRow(sb, "jobStat.configListing.systemLocale.txt", Configuration.METASERVER_TRUSTED_USERLOCALE.getValue());

        _helper.writeEndTable(sb);

        sb.append("</td><td valign=\"top\">");

        // -------------------------
        // system location properties table
        _helper
            .writeBreakLine(sb, "jobStat.configListing.systemLocationProperties.txt", "systemLocationProperties");

        _helper.writeStartTable(sb);

        // The current value is compared with the built-in default, ignoring case, to decide
        // whether to mark it as a default location.
        String currentJobLogLocation = Configuration.JOB_LOG_LOCATION.getValue();
        String defaultJobLogLocation = Configuration.JOB_LOG_LOCATION.getDefaultValue();

        if (currentJobLogLocation.equalsIgnoreCase(defaultJobLogLocation)) {
            // the default location is shown prefixed with &lt;APCore&gt;
            currentJobLogLocation = MessageFormat.format("{0}APCore{1}{2}", "&lt;", "&gt;", currentJobLogLocation);
        }

        _helper.writeLabelCauseRow(sb, "jobStat.configListing.midTierJobLogLocation.txt", currentJobLogLocation);

        String metadataCacheLocation = Configuration.MID_TIER_DATA_CACHE_LOCATION.getValue();
        // An unset cache location or share log directory is shown with the disabled label instead
        // of null.
        if (metadataCacheLocation == null) {
            metadataCacheLocation = RB.getStringResource("jobStat.menuScreen.disabledLabel.txt");
        }
        _helper.writeLabelCauseRow(sb, "jobStat.configListing.midTierCacheLocation.txt", metadataCacheLocation);

        String shareLogLocation = Configuration.LOG_JOB_SUMMARIES_SHARE_LOG_DIRECTORY.getValue();
        if (shareLogLocation == null) {
            shareLogLocation = RB.getStringResource("jobStat.menuScreen.disabledLabel.txt");
        }
        _helper.writeLabelCauseRow(sb, "jobStat.configListing.shareLogDirectory.txt", shareLogLocation);
        _helper.writeLabelCauseRow(sb, "jobStat.configListing.initialLogSQLFlag.txt", Configuration.LOG_SQL.getValue());

        _helper.writeEndTable(sb);

        sb.append("</td></tr>");

        sb.append("<tr><td colspan=\"2\" height=\"10px\"></td></tr>");

        sb.append("<tr><td valign=\"top\">");
        // -------------------------
        // housekeeping properties table
        _helper
            .writeBreakLine(sb, "jobStat.configListing.housekeepingProperties.txt", "housekeepingProperties");

        _helper.writeStartTable(sb);

        String jobSynchValueStr = null;
        int jobSynchValue = Configuration.JOB_CONTROL_TABLE_SYNCH_INTERVAL_MINUTES.getNumericValue();
        // A sync interval of -1 is shown with the disabled label; any other number is shown as is.
        if (jobSynchValue == -1) {
            jobSynchValueStr = RB.getStringResource("jobStat.menuScreen.disabledLabel.txt");
        } else {
            jobSynchValueStr = "" + jobSynchValue;
        }
        _helper.writeLabelCauseRow(sb, "jobStat.configListing.jobSynchMinutes.txt", jobSynchValueStr);

        _helper.writeLabelCauseRow(sb, "jobStat.configListing.intervalBetweenOldJobLogDeletions.txt",
            Configuration.QUEUING_SERVICE_DELETE_OLD_LOG_FILES_RUN_INTERVAL_MINUTES.getValue());
        _helper.writeLabelCauseRow(sb, "jobStat.configListing.intervalBetweenOldCacheItemDeletions.txt",
            Configuration.QUEUING_SERVICE_DELETE_OLD_CACHE_ITEMS_RUN_INTERVAL_MINUTES.getValue());
        _helper.writeLabelCauseRow(sb, "jobStat.configListing.intervalBetweenOldFilterSubsetDeletions.txt",
            Configuration.QUEUING_SERVICE_DELETE_OLD_FILTER_SUBSETS_RUN_INTERVAL_MINUTES.getValue());
        _helper.writeLabelCauseRow(sb, "jobStat.configListing.intervalBetweenStatisticsSnapshots.txt",
            Configuration.QUEUING_SERVICE_JOB_STATISTIC_SNAPSHOT_INTERVAL_MINUTES.getValue());

        _helper.writeLabelCauseRow(sb, "jobStat.configListing.normalJobLogExpirationDays.txt",
            Configuration.DAYS_OLD_BEFORE_NORMAL_JOB_LOG_EXPIRES.getValue());
        _helper.writeLabelCauseRow(sb, "jobStat.configListing.systemJobLogExpirationDays.txt",
            Configuration.HOURS_OLD_BEFORE_SYSTEM_JOB_LOG_EXPIRES.getValue());
        _helper.writeLabelCauseRow(sb, "jobStat.configListing.cacheFileExpirationDays.txt",
            Configuration.MID_TIER_DATA_CACHE_DELETE_AFTER_DAYS.getValue());

        _helper.writeEndTable(sb);

        sb.append("</td><td valign=\"top\">");

        // -------------------------
        // pdf generation properties table
        _helper
            .writeBreakLine(sb, "jobStat.configListing.pdfGenerationProperties.txt", "pdfGenerationProperties");

        _helper.writeStartTable(sb);

        _helper.writeLabelCauseRow(sb, "jobStat.configListing.pdfPageSizeCode.txt", Configuration.PDFGEN_PAGE_SIZE_CODE.getValue());
        _helper.writeLabelCauseRow(sb, "jobStat.configListing.pdfDefaultFontName.txt", Configuration.PDFGEN_DEFAULT_FONTNAME
            .getValue());
        _helper
            .writeLabelCauseRow(sb, "jobStat.configListing.pdfDefaultFontSize.txt", Configuration.PDFGEN_DEFAULT_FONTSIZE.getValue());
        String overrideMidTierFontName = Configuration.PDFGEN_DEFAULT_MIDTIER_FONTNAME.getValue();
        // An empty or missing mid-tier font override is shown with the no-setting label.
        if (QueueClientUtil.isEmpty(overrideMidTierFontName)) {
            overrideMidTierFontName = RB.getStringResource("jobStat.configListing.noSettingForMidTierFontName.txt");
        }
        _helper.writeLabelCauseRow(sb, "jobStat.configListing.pdfDefaultMidTierFontName.txt", overrideMidTierFontName);
        _helper
            .writeLabelCauseRow(sb, "jobStat.configListing.maxTablePageCount.txt", Configuration.MAX_PAGED_TABLE_PAGES_FOR_PDF_EXPORT
                .getValue());

        _helper.writeEndTable(sb);

        sb.append("</td></tr>");

        sb.append("<tr><td colspan=\"2\" height=\"10px\"></td></tr>");

        sb.append("<tr><td valign=\"top\">");
        // -------------------------
        // warranty role mappings
        _helper.writeBreakLine(sb, "jobStat.configListing.warrantyRoleNameProperties.txt", "warrantyRoleNameProperties");

        _helper.writeStartTable(sb);

        _helper.writeLabelCauseRow(sb, "jobStat.configListing.infoConsumerRoleName.txt",
            Configuration.SYSTEM_INFORMATION_CONSUMER_ROLE_NAME.getValue());
        _helper.writeLabelCauseRow(sb, "jobStat.configListing.dataAnalystRoleName.txt",
            Configuration.SYSTEM_DATA_ANALYST_ROLE_NAME.getValue());
        _helper.writeLabelCauseRow(sb, "jobStat.configListing.dataAdministratorsRoleName.txt",
            Configuration.SYSTEM_DATA_ADMINISTRATORS_ROLE_NAME.getValue());
        _helper.writeLabelCauseRow(sb, "jobStat.configListing.batchAdministratorsRoleName.txt",
            Configuration.SYSTEM_BATCH_ADMINISTRATOR_ROLE_NAME.getValue());
        _helper.writeLabelCauseRow(sb, "jobStat.configListing.systemAdministratorsRoleName.txt",
            Configuration.SYSTEM_SYSTEM_ADMINISTRATOR_ROLE_NAME.getValue());
        _helper.writeLabelCauseRow(sb, "jobStat.configListing.denyEmergingIssuesAccessRoleName.txt",
            Configuration.SYSTEM_DENY_EI_ACCESS_ROLE_NAME.getValue());

        _helper.writeEndTable(sb);


        sb.append("</td><td valign=\"top\">");
        // -------------------------
        // warranty group mappings
        _helper.writeBreakLine(sb, "jobStat.configListing.warrantyGroupNameProperties.txt", "warrantyGroupNameProperties");

        _helper.writeStartTable(sb);

        _helper
            .writeLabelCauseRow(sb, "jobStat.configListing.viewUsersGroupName.txt", Configuration.VIEW_USERS_GROUP_NAME.getValue());
        _helper.writeLabelCauseRow(sb, "jobStat.configListing.restrictedUsersGroupName.txt",
            Configuration.RESTRICTED_USERS_GROUP_NAME.getValue());
        _helper.writeLabelCauseRow(sb, "jobStat.configListing.normalUsersGroupName.txt",
            Configuration.NORMAL_USERS_GROUP_NAME.getValue());
        _helper.writeLabelCauseRow(sb, "jobStat.configListing.emergingIssuesAdministratorGroupName.txt",
            Configuration.EI_ADMIN_GROUP_NAME.getValue());
        _helper.writeLabelCauseRow(sb, "jobStat.configListing.fullAdministratorGroupName.txt",
            Configuration.SYSTEM_ADMIN_GROUP_NAME.getValue());
        _helper.writeLabelCauseRow(sb, "jobStat.configListing.denyEmergingIssuesAccessGroupName.txt",
            Configuration.DENY_EI_ACCESS_GROUP_NAME.getValue());

        _helper.writeEndTable(sb);

        sb.append("</td></tr></table>");
    }

    /**
     * Draws the three runtime toggles, each offering the opposite of its current static flag as a
     * link.
     */
    private void writeDynamicConfigurationOptionsTable(StringBuffer sb){
        _helper.writeBoldLine(sb, "jobStat.configListing.runtimeProperties.txt");

        _helper.writeStartTable(sb);

        // Each row links to the Off operation when its flag is on and to the On operation when it
        // is off, so one click flips it.
        if (isJobTimingsEnabled()) {
            _helper.writeLabelLinkRow(sb, "jobStat.menuScreen.jobStreamTimingsToggleDesc.txt",
                "jobStat.menuScreen.disableLabel.txt", WEBOPP_JOBSTREAMTIMINGSOFF);
        } else {
            _helper.writeLabelLinkRow(sb, "jobStat.menuScreen.jobStreamTimingsToggleDesc.txt",
                "jobStat.menuScreen.enableLabel.txt", WEBOPP_JOBSTREAMTIMINGSON);
        }

        if( isCaptureAOXMLEnabled() ){
            _helper.writeLabelLinkRow(sb, "jobStat.menuScreen.captureAOXMLToggleDesc.txt",
                "jobStat.menuScreen.disableLabel.txt", WEBOPP_AOXMLCAPTUREOFF);
        }else{
            _helper.writeLabelLinkRow(sb, "jobStat.menuScreen.captureAOXMLToggleDesc.txt",
                "jobStat.menuScreen.enableLabel.txt", WEBOPP_AOXMLCAPTUREON);
        }

        if( isCaptureSQLQueriesEnabled() ){
            _helper.writeLabelLinkRow(sb, "jobStat.menuScreen.captureSQLQueriesToggleDesc.txt",
                "jobStat.menuScreen.disableLabel.txt", WEBOPP_SQLQUERYCAPTUREOFF);
        }else{
            _helper.writeLabelLinkRow(sb, "jobStat.menuScreen.captureSQLQueriesToggleDesc.txt",
                "jobStat.menuScreen.enableLabel.txt", WEBOPP_SQLQUERYCAPTUREON);
        }

        _helper.writeEndTable(sb);
    }

    /**
     * Lists execution queue information from the queue manager without runtime statistics,
     * followed by two explanatory list items.
     */
    private void writeApplicationServerConfigurationOptionsTable(
        final WarrantyAnalysisApplication warrantyApp, StringBuffer sb) throws Exception{
        _helper.writeBreakLine(sb, "jobStat.configListing.logicalServerConfigInfo.txt", "logicalServerConfigInfo");

        QueueManagerProxy proxy = warrantyApp.getQueueManager();
        List executionQueueItems = proxy.getExecutionQueueInformation();

        _helper.writeStartTable(sb);
        _helper.writeExecutionQueueInfoHeader(sb, false);

        for (int configIdx = 0; configIdx < executionQueueItems.size(); configIdx++) {
            final ExecutionQueueInfo queueInfo = (ExecutionQueueInfo) executionQueueItems.get(configIdx);
            _helper.writeExecutionQueueInfo(sb, queueInfo, configIdx, false);
        }

        _helper.writeEndTable(sb);

        sb.append("<font size=2><ul>");
        _helper.writeListItem(sb, "jobStat.configListing.explainJobType.txt");
        _helper.writeListItem(sb, "jobStat.configListing.explainJobType2.txt");
        sb.append("</ul></font>");
    }

    /**
     * Shows self-diagnostic results and may start a new run: a ready state, or a complete state
     * with forceRefresh, starts the run and drops the old results; a complete state shows results
     * without reloading, and any other state reloads every five seconds.
     */
    private StringBuffer getConfigurationTestResults(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {
        try {
            final QueueManagerProxy proxy = warrantyApp.getQueueManager();

            int diagnosticState = proxy.getSelfDiagnosticTestStatus();
            List testResultItems = proxy.getSelfDiagnosticTestResults();

            String forceRefreshStr = request.getParameter(WEBPARAM_FORCECONFIGREFRESH);
            // Only a forceRefresh of Y, ignoring case, forces a rerun of completed diagnostics.
            boolean forceRefresh = forceRefreshStr != null && forceRefreshStr.equalsIgnoreCase("Y");
            String redirectUrl = null;

            // diagnostic state 1 = ready to run, 3 = complete
            if (diagnosticState == 1
                || (diagnosticState == 3 && forceRefresh)) {

                // if diagnostic state was complete and we are forcing then we need to redirect to get rid of
                // the extra request parameter (otherwise if they refresh the screen they will force another check)
                diagnosticState = proxy.invokeSelfDiagnosticTestResults(forceRefresh);

                if (forceRefresh) {
                    // The redirect URL points at ConfigTest without forceRefresh and is handed to
                    // the reloading page header.
                    redirectUrl =  _helper.getRedirectUrl(request, WEBOPP_CONFIGTEST);
                }

                // discard the previous results since a new run was just invoked
                testResultItems = null;
            }

            String message = null;

            // Complete state: no reload, a completion note, and a link that forces a rerun.
            if (diagnosticState == 3) {
                _helper.startHtmlSyntax(sb, "jobStat.configTestResults.txt");

                int itemCount = testResultItems == null ? 0 : testResultItems.size();
                String completionDate = RB.getStringResource("jobStat.configTestResult.noResultsFound.txt");

                if (itemCount > 0) {
                    // The completion time is the last result's finished time, read as epoch
                    // milliseconds; with no results a no-results text stands in.
                    TestResultInfo last = (TestResultInfo) testResultItems.get(itemCount - 1);
                    Date finished = new Date(last.getFinishedTime());
                    completionDate = QueueClientUtil.getPrintValue(finished, request.getLocale());
                }

                message = MessageFormat.format(RB
                    .getStringResource("jobStat.configTestResult.doneMessage.fmt.txt"), completionDate,
                    "" + (testResultItems == null ? 0 : testResultItems.size()));

                // The link is built in its own buffer so it can be appended to the note text
                // rather than to the page.
                StringBuffer sbForceRefreshLink = new StringBuffer();
                _helper.writeLink(sbForceRefreshLink, RB
                    .getStringResource("jobStat.configTestResult.forceRefresh.txt"), WEBOPP_CONFIGTEST, WEBPARAM_FORCECONFIGREFRESH,
                    WEBPARAMVALUE_FORCEREFRESH);

                message = message + "&nbsp;" + sbForceRefreshLink.toString();
            } else {
                // Still running: the page reloads every five seconds, through redirectUrl when a
                // forced run was just started.
                _helper.startHtmlSyntax(sb, "jobStat.configTestResults.txt",
                    INTERVAL_REFRESH_SELF_DIAGNOSTICS_SECONDS, redirectUrl);

                message = MessageFormat.format(RB
                    .getStringResource("jobStat.configTestResult.refreshMessage.fmt.txt"), ""
                    + INTERVAL_REFRESH_SELF_DIAGNOSTICS_SECONDS, ""
                    + (testResultItems == null ? 0 : testResultItems.size()));
            }

            _helper.writeTitle(request, sb, "jobStat.configTestResults.txt");
            _helper.writeNote(request, sb, message);
            _helper.writeStartTable(sb);

            _helper.writeDiagnosticTestResultInfoHeader(sb);

            // A missing or empty result list draws a placeholder row spanning four columns with a
            // waiting message.
            if (testResultItems == null || testResultItems.size() == 0) {
                _helper.writeEmptyTableRow(sb, 4, "jobStat.configTestResults.waitingForResults.txt");
            } else {
                for (int resultIdx = 0; resultIdx < testResultItems.size(); resultIdx++) {
                    final TestResultInfo testResult = (TestResultInfo) testResultItems.get(resultIdx);
                    // Result rows are numbered from 1, unlike most tables here, which start at 0.
                    _helper.writeDiagnosticTestResultInfo(sb, testResult, resultIdx + 1);
                }
            }

            _helper.writeEndTable(sb);
            _helper.finishHtmlSyntax(sb);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.configTestResults.txt");
        }

        return sb;
    }

    /**
     * Deletes the timings summary file and redirects to the timings view, which doPost hands to
     * the flow view helper; an error page is returned instead only if the deletion throws.
     */
    private StringBuffer getClearJobStreamTimingsView(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {
        boolean isOk = true;

        try {
            deleteJobStreamTimingsFile();
        } catch (final Exception e) {
            isOk = false;
            sb = _helper.writeErrorPage(request, e, "jobStat.executionQueueStatus.txt");
        }

        if (isOk) {
            _helper.writeRedirectPageContent(sb, request, response, WEBOPP_JOBSTREAMTIMINGS);
        }

        return sb;
    }

    /**
     * Deletes the summary file at the path QueueUtil reports; every exception is swallowed, so
     * callers never see a failure from here.
     */
    private void deleteJobStreamTimingsFile() {
        try {
            String jobSummaryFilePath = QueueUtil.getJobSummaryLogPath();
            File jobSummaryFile = new File(jobSummaryFilePath);
            // File.delete returns false instead of throwing when the file is missing, and that
            // result is ignored.
            jobSummaryFile.delete();
        } catch (final Exception any) {
            // ignore - the file may not exist
        }
    }

    /**
     * Draws the execution view: queue counts with statistic links, arrows to the available tasks
     * per logical server, and a full-width execution queue table with runtime statistics,
     * reloading every five seconds.
     */
    private StringBuffer getExecutionView(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {
        try {
            final QueueManagerProxy proxy = warrantyApp.getQueueManager();
            final JobRequestQueueCounts jobInfo = proxy.getJobQueueCounts();
            final List availableTasksPerLogicalServer = proxy.getAvailableTasksByServerType();
            final List executionQueueItems = proxy.getExecutionQueueInformation();

            _helper.startHtmlSyntax(sb, "jobStat.executionQueueStatus.txt", INTERVAL_REFRESH_EXECUTION_QUEUE_VIEW_SECONDS, null);

            String message = MessageFormat.format(RB
                .getStringResource("jobStat.executionQueueStatus.refreshMessage.fmt.txt"), ""
                + INTERVAL_REFRESH_EXECUTION_QUEUE_VIEW_SECONDS);

            _helper.writeTitle(request, sb, "jobStat.executionQueueStatus.txt");
            _helper.writeNote(request, sb, message);

            // A three-column layout table: counts, arrow and tasks in the first row, a down arrow
            // under the tasks, then the queue table across all three columns.
            sb.append("<table><tr><td align=\"center\" valign=\"top\">");
            _helper.writeJobQueueCountsTable(sb, jobInfo, true /* interactive */, true /* batch */, true /* include interactive/batch statistic links */);
            sb.append("</td><td>");
            _helper.writeGraphic(request, sb, "BigBlueArrowRight.gif", "jobStat.jobTaskMigration.txt");
            sb.append("</td><td align=\"center\" valign=\"top\">");
            _helper.writeAvailableTasksPerLogicalServer(sb, availableTasksPerLogicalServer);
            sb.append("</td></tr>");

            sb.append("<tr><td colspan=\"2\"></td><td align=\"center\">");
            _helper.writeGraphic(request, sb, "BigBlueArrowDown.gif", "jobStat.jobTaskMigration.txt");
            sb.append("</td></tr>");

            sb.append("<tr><td colspan=\"3\">");
            _helper.writeStartTable(sb);
            _helper.writeExecutionQueueInfoHeader(sb, true);

            // A missing or empty queue list draws a placeholder row spanning four columns.
            if (executionQueueItems == null || executionQueueItems.size() == 0) {
                _helper.writeEmptyTableRow(sb, 4, "jobStat.executionQueueStatus.noResultsFound.txt");
            } else {
                for (int queueInfoIdx = 0; queueInfoIdx < executionQueueItems.size(); queueInfoIdx++) {
                    final ExecutionQueueInfo queueInfo = (ExecutionQueueInfo) executionQueueItems.get(queueInfoIdx);
                    _helper.writeExecutionQueueInfo(sb, queueInfo, queueInfoIdx, true /* runTimeStats */);
                }
            }

            _helper.writeEndTable(sb);
            sb.append("</td></tr>");
            _helper.writeEndTable(sb);
            _helper.finishHtmlSyntax(sb);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.executionQueueStatus.txt");
        }

        return sb;
    }

    /**
     * Shows cumulative interactive statistics beside one stored snapshot, with links to page
     * through older and newer snapshots.
     */
    private StringBuffer getRuntimeInteractiveStats(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response, int moveCode) {
       try {
           final QueueManagerProxy proxy = warrantyApp.getQueueManager();
           final StatisticsJobBase cumStats = proxy.getCumulativeInteractiveStatistics();

           // The move must happen before the index is read, so the snapshot fetched below reflects
           // this request's paging.
           int maxSnapShotIdx = adjustSnapshotIndex(proxy, request, moveCode, SESSIONPARAM_INTERACTIVE_SNAPSHOT_INDEX);
           int snapShotIdx = getSnapshotIndex(request, SESSIONPARAM_INTERACTIVE_SNAPSHOT_INDEX);

           final StatisticsJobBase snapShotStats = proxy.getSnapshotInteractiveStatistics(snapShotIdx);

           _helper.startHtmlSyntax(sb, "jobStat.runtimeInteractiveStats.txt", INTERVAL_REFRESH_INTERACTIVE_STATS_SECONDS);
            _helper.writeTitle(request, sb, "jobStat.runtimeInteractiveStats.txt");

           // The note is filled with the snapshot interval setting, the reload seconds, and the
           // snapshot count, which is the maximum index plus one.
           String message = MessageFormat.format(RB
               .getStringResource("jobStat.snapshotRefreshRate.note.fmt.txt"),
               Configuration.QUEUING_SERVICE_JOB_STATISTIC_SNAPSHOT_INTERVAL_MINUTES, ""
                   + INTERVAL_REFRESH_INTERACTIVE_STATS_SECONDS, "" + (maxSnapShotIdx + 1));

           _helper.writeNote(request, sb, message);

            _helper.writeStartTable(sb);
            // The previous link is dropped at the highest index, the next link at 0, and the
            // snapshot column when there are no snapshots; with 3 snapshots at index 2 only the
            // next link remains.
            _helper.writeSideBySideStatDumps(request, sb, snapShotIdx >= maxSnapShotIdx ? null : WEBOPP_RUNTIMEINTERACTIVESTATSPREV,
                snapShotIdx <= 0 ? null : WEBOPP_RUNTIMEINTERACTIVESTATSNEXT, cumStats, maxSnapShotIdx >= 0 ? snapShotStats : null);
            _helper.writeEndTable(sb);
            _helper.finishHtmlSyntax(sb);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.runtimeInteractiveStats.txt");
        }

        return sb;
    }

    /**
     * Batch counterpart of getRuntimeInteractiveStats, using the batch snapshot key and the batch
     * statistics from the queue manager.
     */
    private StringBuffer getRuntimeBatchStats(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response, int moveCode) {
       try {
           final QueueManagerProxy proxy = warrantyApp.getQueueManager();
           final StatisticsJobBase cumStats = proxy.getCumulativeBatchStatistics();

           int maxSnapShotIdx = adjustSnapshotIndex(proxy, request, moveCode, SESSIONPARAM_BATCH_SNAPSHOT_INDEX);
           int snapShotIdx = getSnapshotIndex(request, SESSIONPARAM_BATCH_SNAPSHOT_INDEX);

           final StatisticsJobBase snapShotStats = proxy.getSnapshotBatchStatistics(snapShotIdx);

            _helper.startHtmlSyntax(sb, "jobStat.runtimeBatchStats.txt", 10);
            _helper.writeTitle(request, sb, "jobStat.runtimeBatchStats.txt");


           String message = MessageFormat.format(RB
               .getStringResource("jobStat.snapshotRefreshRate.note.fmt.txt"),
               Configuration.QUEUING_SERVICE_JOB_STATISTIC_SNAPSHOT_INTERVAL_MINUTES, ""
                   + INTERVAL_REFRESH_BATCH_STATS_SECONDS, "" + (maxSnapShotIdx + 1));

           _helper.writeNote(request, sb, message);

            _helper.writeStartTable(sb);

           // Same link rules as the interactive page, with the batch operation names.
           _helper.writeSideBySideStatDumps(request, sb, snapShotIdx >= maxSnapShotIdx ? null : WEBOPP_RUNTIMEBATCHSTATSPREV,
               snapShotIdx <= 0 ? null : WEBOPP_RUNTIMEBATCHSTATSNEXT, cumStats, maxSnapShotIdx >= 0 ? snapShotStats : null);

            _helper.writeEndTable(sb);
            _helper.finishHtmlSyntax(sb);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.runtimeBatchStats.txt");
        }

        return sb;
    }

    /**
     * Lists all job logs by date, optionally narrowed by name; any non-null filter switches the
     * title to the analysis-only variant.
     */
    private StringBuffer getListAllJobLogFiles(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {
        try {
            final String nameFilter = request.getParameter(WEBPARAM_NAME_FILTER);
            final String nameFilterMatchStr = request.getParameter(WEBPARAM_NAME_FILTER_MATCH);
            // A missing match flag counts as true; otherwise only Y, ignoring case, is true.
            final boolean nameFilterMatch = nameFilterMatchStr == null || nameFilterMatchStr.equalsIgnoreCase("Y");

            final QueueManagerProxy proxy = warrantyApp.getQueueManager();
            // The listing is wrapped with an empty comments list for the helper overload that
            // takes ResultsAndComments.
            final ResultsAndComments resultsAndComments = new ResultsAndComments(proxy.getListAllJobLogFiles(nameFilter, nameFilterMatch), Collections.EMPTY_LIST);

            String titleKey = "jobStat.allLogs.title.txt";

            if (nameFilter != null) {
                titleKey = "jobStat.allLogs.analysisOnly.title.txt";
            }

            _helper.startHtmlSyntax(sb, titleKey);
            _helper.writeTitle(request, sb, titleKey);
            _helper.formatDateJobLogListing(request, sb, resultsAndComments, WEBOPP_RETRIEVELOG);
            _helper.finishHtmlSyntax(sb);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.allLogs.title.txt");
        }

        return sb;
    }

    /**
     * Same filtering rules as getListAllJobLogFiles, but logs are grouped by user through the
     * by-user listing helper.
     */
    private StringBuffer getListByUserJobLogFiles(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {
        try {
            final String nameFilter = request.getParameter(WEBPARAM_NAME_FILTER);
            final String nameFilterMatchStr = request.getParameter(WEBPARAM_NAME_FILTER_MATCH);
            final boolean nameFilterMatch = nameFilterMatchStr == null || nameFilterMatchStr.equalsIgnoreCase("Y");

            final QueueManagerProxy proxy = warrantyApp.getQueueManager();
            final ResultsAndComments resultsAndComments = new ResultsAndComments(proxy.getListByUserJobLogFiles(nameFilter, nameFilterMatch), Collections.EMPTY_LIST);

            String titleKey = "jobStat.allByUserLogs.title.txt";

            if (nameFilter != null) {
                titleKey = "jobStat.allByUserLogs.analysisOnly.title.txt";
            }

            _helper.startHtmlSyntax(sb, titleKey);
            _helper.writeTitle(request, sb, titleKey);
            _helper.formatByUserJobLogListing(request, sb, resultsAndComments, WEBOPP_RETRIEVELOG);
            _helper.finishHtmlSyntax(sb);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.allByUserLogs.title.txt");
        }

        return sb;
    }

    /**
     * Lists meta message logs by date, each linked to RetrieveMetaMessage; no filters apply.
     */
    private StringBuffer getMetaMessageLogList(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {
        try {
            final QueueManagerProxy proxy = warrantyApp.getQueueManager();
            final List jobLogFiles = proxy.getMetaMessageLogFiles();

            String titleKey = "jobStat.allMetaMessageLogs.title.txt";

            _helper.startHtmlSyntax(sb, titleKey);
            _helper.writeTitle(request, sb, titleKey);
            _helper.formatDateJobLogListing(sb, jobLogFiles, WEBOPP_RETRIEVEMETAMESSAGE);
            _helper.finishHtmlSyntax(sb);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.allByUserLogs.title.txt");
        }

        return sb;
    }

    /**
     * Lists error logs by date with the same name filter rules; the plain list overload of the
     * date listing helper is used.
     */
    private StringBuffer getListErrorJobLogFiles(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {
        try {
            final String nameFilter = request.getParameter(WEBPARAM_NAME_FILTER);
            final String nameFilterMatchStr = request.getParameter(WEBPARAM_NAME_FILTER_MATCH);
            final boolean nameFilterMatch = nameFilterMatchStr == null || nameFilterMatchStr.equalsIgnoreCase("Y");

            final QueueManagerProxy proxy = warrantyApp.getQueueManager();
            final List jobLogFiles = proxy.getListErrorJobLogFiles(nameFilter, nameFilterMatch);

            String titleKey = "jobStat.errorLogs.title.txt";

            if (nameFilter != null) {
                titleKey = "jobStat.errorLogs.analysisOnly.title.txt";
            }

            _helper.startHtmlSyntax(sb, titleKey);
            _helper.writeTitle(request, sb, titleKey);

            _helper.formatDateJobLogListing(sb, jobLogFiles, WEBOPP_RETRIEVELOG);

            _helper.finishHtmlSyntax(sb);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.errorLogs.title.txt");
        }

        return sb;
    }

    /**
     * Lists error logs from job control table sync runs by date; no filters apply.
     */
    private StringBuffer getListErrorJctSynchJobLogFiles(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {
        try {

            final QueueManagerProxy proxy = warrantyApp.getQueueManager();
            final List jobLogFiles = proxy.getListErrorJctSynchJobLogFiles();

            String titleKey = "jobStat.errorByJctSynch.title.txt";

            _helper.startHtmlSyntax(sb, titleKey);
            _helper.writeTitle(request, sb, titleKey);

            _helper.formatDateJobLogListing(sb, jobLogFiles, WEBOPP_RETRIEVELOG);

            _helper.finishHtmlSyntax(sb);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.errorByJctSynch.title.txt");
        }

        return sb;
    }


    private StringBuffer getListErrorNonAnalysisOrJctSynchJobLogFiles(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {
        try {
            final QueueManagerProxy proxy = warrantyApp.getQueueManager();
            // The fixed name prefix AnalysisLog_ is passed to the queue manager for this error
            // listing.
            final List jobLogFiles = proxy.getListErrorNonNameMatchOrJctSynchJobLogFiles("AnalysisLog_");

            String titleKey = "jobStat.errorByNonAnalysisOrJctSynch.title.txt";

            _helper.startHtmlSyntax(sb, titleKey);
            _helper.writeTitle(request, sb, titleKey);
            _helper.formatDateJobLogListing(sb, jobLogFiles, WEBOPP_RETRIEVELOG);
            _helper.finishHtmlSyntax(sb);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.errorByNonAnalysisOrJctSynch.title.txt");
        }

        return sb;
    }

    /**
     * Lists server connection errors from the queue manager using the request for formatting.
     */
    private StringBuffer getListServerConnectionErrors(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {
        try {
            final QueueManagerProxy proxy = warrantyApp.getQueueManager();
            final List serverConnectErrors = proxy.getServerConnectionErrors();

            final String titleKey = "jobStat.serverConnectionErrors.title.txt";
            _helper.startHtmlSyntax(sb, titleKey);
            _helper.writeTitle(request, sb, titleKey);

            _helper.formatServerConnectionListing(sb, request, serverConnectErrors);

            _helper.finishHtmlSyntax(sb);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.serverConnectionErrors.title.txt");
        }

        return sb;
    }

    /**
     * Runs or reports the re-execution of migrated analyses. Nothing proceeds while job control
     * table sync is enabled; otherwise FixUp starts the run, Reset resets failed ones, and a plain
     * request shows progress.
     */
    private StringBuffer getAnalysisResultsMigrationScreen(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {
        final String titleKey = "jobStat.reExecuteMigratedAnalysisDefinitions.title.txt";

        try {
            String fixUpFlag = request.getParameter(WEBPARAM_FIXUP);
            final boolean isFixUpRequest = fixUpFlag != null && fixUpFlag.equalsIgnoreCase("Y");

            String resetFlag = request.getParameter(WEBPARAM_RESET);
            final boolean isResetRequest = resetFlag != null && resetFlag.equalsIgnoreCase("Y");

            final QueueManagerProxy proxy = warrantyApp.getQueueManager();

            int jobSynchMinutes = Configuration.JOB_CONTROL_TABLE_SYNCH_INTERVAL_MINUTES.getNumericValue();
            
            // Any sync interval other than -1 blocks migration and shows a message naming
            // app.config and the interval's configuration key.
            if( jobSynchMinutes != -1 ){
                _helper.startHtmlSyntax(sb, titleKey);
                _helper.writeTitle(request, sb, titleKey);
                String message = MessageFormat.format( RB.getStringResource( "jobStat.migrationIncompatibleWithJobControlSynch.fmt.txt" ), "app.config", Configuration.JOB_CONTROL_TABLE_SYNCH_INTERVAL_MINUTES.getKey() );
                _helper.writePara(sb, message);
                _helper.finishHtmlSyntax(sb);
            }else if (isFixUpRequest) {
                proxy.invokeMigratedAnalysisExecution();
                _helper.writeRedirectPageContent(sb, request, response, WEBOPP_REFRESH_MIGRATED_ANALYSIS_RESULTS);
            } else if (isResetRequest) {
                proxy.invokeResetFailedMigrationAnalyses();
                _helper.writeRedirectPageContent(sb, request, response, WEBOPP_REFRESH_MIGRATED_ANALYSIS_RESULTS);
            } else {
                int nonProcessedCount = 0;
                final List migrationSpecs = proxy.getAnalysisDefinitionsToMigrate();
                final int migrationObjectCount = migrationSpecs.size();
                boolean isError = false;
                // Starts true only when there is at least one definition, so an empty list is
                // never reported as already completed.
                boolean isAllCompleted = migrationObjectCount != 0 ? true : false;
                boolean isMigrationInProgress = proxy.isMigrationStarted();

                // One pass records whether any definition has an error and counts the unprocessed
                // ones; for 3 definitions with 1 unprocessed, the count is 1 and completion is
                // false.
                for (int i = 0, cnt = migrationObjectCount; i < cnt; i++) {
                    MigratedAnalysisInfo ai = (MigratedAnalysisInfo) migrationSpecs.get(i);

                    if (ai.isError()) {
                        isError = true;
                    }

                    if (!ai.isProcessed()) {
                        isAllCompleted = false;
                        nonProcessedCount++;
                    }
                }

                // While a migration runs, the page reloads every thirty seconds to show progress.
                if (isMigrationInProgress) {
                    _helper.startHtmlSyntax(sb, titleKey, 30);
                } else {
                    _helper.startHtmlSyntax(sb, titleKey);
                }

                _helper.writeTitle(request, sb, titleKey);

                // All processed: the page says so, links to batch status, lists errors, and offers
                // a reset link only when some definition failed.
                if (isAllCompleted) {
                    _helper.writePara(sb, "jobStat.reExecuteMigratedAnalysisDefinitions.itAlreadyHappened.txt");
                    _helper.writeLink(sb, "jobStat.menuScreen.jobStatusBatchLabel.txt", WEBOPP_JOBSTATUS_BATCH);
                    _helper.writeMigrationErrors(sb, migrationSpecs);

                    if (isError) {
                        _helper.writeLink(sb, RB
                            .getStringResource("jobStat.reExecuteMigratedAnalysisDefinitions.resetOperation.txt"),
                            WEBOPP_REFRESH_MIGRATED_ANALYSIS_RESULTS, WEBPARAM_RESET, "Y");
                    }
                } else if (isMigrationInProgress) {
                    _helper.writePara(sb, "jobStat.reExecuteMigratedAnalysisDefinitions.itsInProgress.txt");
                    _helper.writeLink(sb, "jobStat.menuScreen.jobStatusBatchLabel.txt", WEBOPP_JOBSTATUS_BATCH);
                    _helper.writeMigrationErrors(sb, migrationSpecs);
                } else {
                    // Nothing running and nothing complete: either no definitions exist, or a
                    // count of pending ones with a link that starts the run.
                    if( migrationObjectCount == 0 ){
                        String message = MessageFormat.format( RB.getStringResource( "jobStat.reExecuteMigratedAnalysisDefinitions.noMigrationObjectsToProcess.fmt.txt" ), nonProcessedCount );
                        _helper.writePara(sb, message);
                    }else{
                        String message = MessageFormat.format( RB.getStringResource( "jobStat.reExecuteMigratedAnalysisDefinitions.whatsGoingToHappen.fmt.txt" ), nonProcessedCount );
                        _helper.writePara(sb, message);
                        _helper.writeLink(sb, RB
                            .getStringResource("jobStat.reExecuteMigratedAnalysisDefinitions.kickOffOperation.txt"),
                            WEBOPP_REFRESH_MIGRATED_ANALYSIS_RESULTS, WEBPARAM_FIXUP, "Y");
                    }
                }

                // Closes a paragraph on every branch that reaches here.
                sb.append("</p>");
                _helper.finishHtmlSyntax(sb);
            }

        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, titleKey);
        }

        return sb;
    }

    /**
     * Lists orphaned metadata objects, the headers marked for OMR, and offers a delete action;
     * FixUp of Y runs the fix for metadata objects and redirects back here.
     */
    private StringBuffer getOrphanedMetadataObjects(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {

        try {
            String fixUpFlag = request.getParameter(WEBPARAM_FIXUP);
            final boolean isFixUpRequest = fixUpFlag != null && fixUpFlag.equalsIgnoreCase("Y");

            final QueueManagerProxy proxy = warrantyApp.getQueueManager();

            if (isFixUpRequest) {
                proxy.fixOrphanedData(true);
                _helper.writeRedirectPageContent(sb, request, response, WEBOPP_MANAGEORPHANEDMETADATAOBJECTS);
            } else {
                final List allOrphanedDataHeaders = proxy.getOrphanedDataManagementInformation();
                String titleKey = "jobStat.orphanedMetadataObjects.title.txt";

                _helper.startHtmlSyntax(sb, titleKey);
                _helper.writeTitle(request, sb, titleKey);

                // The action link appears only when some OMR header has items; otherwise a
                // none-to-manage line is shown.
                if( hasItemsToManage(allOrphanedDataHeaders, true) ){
                    _helper.writeLink(sb, RB
                        .getStringResource("jobStat.orphanedMetadataObjects.deleteOrphanedMetadataOperation.txt"),
                        WEBOPP_MANAGEORPHANEDMETADATAOBJECTS, WEBPARAM_FIXUP, "Y");
                }else{
                    _helper.writeBoldLine(sb,RB
                        .getStringResource("jobStat.orphanedMetadataObjects.noneToManage.txt"));
                }

                sb.append("</p>");

                // All headers are walked, but only OMR ones are drawn; a line break is still
                // written before every header after the first.
                for (int i = 0, cnt = allOrphanedDataHeaders.size(); i < cnt; i++) {
                    if (i > 0) {
                        sb.append("<br>");
                    }

                    OrphanedDataHeader hdr = (OrphanedDataHeader) allOrphanedDataHeaders.get(i);

                    if( hdr.isForOMR() ){
                        _helper.formatOrphanedDataListing(sb, hdr.getTitle(), hdr.getItems(), true);
                    }
                }

                _helper.finishHtmlSyntax(sb);
            }
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.orphanedMetadataObjects.title.txt");
        }

        return sb;

    }

    /**
     * Domain counterpart of getOrphanedMetadataObjects: handles the headers not marked for OMR,
     * and its fix creates metadata for orphaned domain objects.
     */
    private StringBuffer getOrphanedDomainObjects(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {

        try {
            String fixUpFlag = request.getParameter(WEBPARAM_FIXUP);
            final boolean isFixUpRequest = fixUpFlag != null && fixUpFlag.equalsIgnoreCase("Y");

            final QueueManagerProxy proxy = warrantyApp.getQueueManager();

            if (isFixUpRequest) {
                proxy.fixOrphanedData(false);
                _helper.writeRedirectPageContent(sb, request, response, WEBOPP_MANAGEORPHANEDDOMAINOBJECTS);
            } else {
                final List allOrphanedDataHeaders = proxy.getOrphanedDataManagementInformation();
                String titleKey = "jobStat.orphanedDomainObjects.title.txt";

                _helper.startHtmlSyntax(sb, titleKey);
                _helper.writeTitle(request, sb, titleKey);

                if( hasItemsToManage(allOrphanedDataHeaders, false) ){
                    _helper.writeLink(sb, RB
                        .getStringResource("jobStat.orphanedDomainObjects.createMetadataForOrphanedDomainObjectsOperation.txt"),
                        WEBOPP_MANAGEORPHANEDDOMAINOBJECTS, WEBPARAM_FIXUP, "Y");
                }else{
                    _helper.writeBoldLine(sb,RB
                        .getStringResource("jobStat.orphanedDomainObjects.noneToManage.txt"));
                }

                sb.append("</p>");

                for (int i = 0, cnt = allOrphanedDataHeaders.size(); i < cnt; i++) {
                    if (i > 0) {
                        sb.append("<br>");
                    }

                    OrphanedDataHeader hdr = (OrphanedDataHeader) allOrphanedDataHeaders.get(i);

                    if( !hdr.isForOMR() ){
                        _helper.formatOrphanedDataListing(sb, hdr.getTitle(), hdr.getItems(), false);
                    }
                }

                _helper.finishHtmlSyntax(sb);
            }
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.orphanedDomainObjects.title.txt");
        }

        return sb;

    }

    /**
     * Reports whether any header of the requested kind has at least one item, stopping at the
     * first match; for headers [OMR with 0 items, non-OMR with 2], true is returned only for the
     * non-OMR kind.
     */
    private boolean hasItemsToManage(List allOrphanedDataHeaders, boolean managingOMRObjects ){
        boolean hasItemsToManage = false;

        for( int i = 0, cnt = allOrphanedDataHeaders.size(); !hasItemsToManage && i < cnt; i++ ){
            OrphanedDataHeader hdr = (OrphanedDataHeader) allOrphanedDataHeaders.get(i);

            if( hdr.getItems().size() > 0 ){
                if( hdr.isForOMR() == managingOMRObjects ){
                    hasItemsToManage = true;
                }
            }
        }

        return hasItemsToManage;
   }

    /**
     * Lists error logs grouped by user with the usual name filter rules, passing the plain list to
     * the by-user helper rather than a ResultsAndComments wrapper.
     */
    private StringBuffer getListErrorByUserJobLogFiles(final WarrantyAnalysisApplication warrantyApp, StringBuffer sb,
        HttpServletRequest request, HttpServletResponse response) {
        try {
            final String nameFilter = request.getParameter(WEBPARAM_NAME_FILTER);
            final String nameFilterMatchStr = request.getParameter(WEBPARAM_NAME_FILTER_MATCH);
            final boolean nameFilterMatch = nameFilterMatchStr == null || nameFilterMatchStr.equalsIgnoreCase("Y");

            final QueueManagerProxy proxy = warrantyApp.getQueueManager();
            final List jobLogFiles = proxy.getListErrorByUserJobLogFiles(nameFilter, nameFilterMatch);

            String titleKey = "jobStat.errorByUserLogs.title.txt";

            if (nameFilter != null) {
                titleKey = "jobStat.errorByUserLogs.analysisOnly.title.txt";
            }

            _helper.startHtmlSyntax(sb, titleKey);
            _helper.writeTitle(request, sb, titleKey);
            _helper.formatByUserJobLogListing(request, sb, jobLogFiles, WEBOPP_RETRIEVELOG);
            _helper.finishHtmlSyntax(sb);
        } catch (final Exception e) {
            sb = _helper.writeErrorPage(request, e, "jobStat.errorByUserLogs.title.txt");
        }

        return sb;
    }

    /**
     * Removes only the application from the session, so the snapshot positions and view type stay
     * for the next sign-on; any exception is ignored so logout still redirects.
     */
    private void handleLogout(HttpServletRequest request) {
        try {
            request.getSession().removeAttribute(SESSIONPARAM_APSESSIONOBJ);
        } catch (final Exception ignored) {
            // ignore
        }

    }
}
