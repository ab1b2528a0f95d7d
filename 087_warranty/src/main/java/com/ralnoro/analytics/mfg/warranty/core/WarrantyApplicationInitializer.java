/*
 * Starts the warranty mid tier and shuts it down again. Spring supplies the application context,
 * queue manager and config provider, then initializeInfrastructure runs a fixed sequence. It loads
 * configuration, registers three timed housekeeping units and the DAV locations, starts queuing,
 * logs in the system user to start the singleton application, and runs the environment check job.
 * It then runs commands that validate tables, fetch locales and global conditions, fill the
 * metadata mirror, and cache variable ids and user display names. Any failure in that sequence is
 * registered as a fatal server error and rethrown unchecked. destroy closes the system instance
 * and then stops queuing.
 */
package com.ralnoro.analytics.mfg.warranty.core;

import com.ralnoro.analytics.mfg.queue.ConfigProviderInterface;
import com.ralnoro.analytics.mfg.queue.QueueManager;
import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.LogCaptureUtil;
import com.ralnoro.analytics.mfg.queue.itr.NamedTaskResultList;
import com.ralnoro.analytics.mfg.queue.jct.HousekeepingWorkUnitInterface;
import com.ralnoro.analytics.mfg.queue.jct.QueueGeneralHousekeepingManager;
import com.ralnoro.analytics.mfg.queue.jct.QueueJobControlTableSynchManager;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queue.wsps.TaskWspsSas;
import com.ralnoro.analytics.mfg.queueapi.client.IdentityInfo;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.TestResultInfo;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.Schema;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.security.SystemValueInMemoryCache;
import com.ralnoro.analytics.mfg.warranty.core.security.CacheAccessibleVariableIdsCommand;
import com.ralnoro.analytics.mfg.warranty.core.security.FetchAllWarrantyUsersCommand;
import com.ralnoro.analytics.mfg.warranty.core.security.FetchAndHandleGlobalConditionsCommand;
import com.ralnoro.analytics.mfg.warranty.core.security.PopulateMetadataMirrorWithWithAllMetadataObjectsCommand;
import com.ralnoro.analytics.mfg.warranty.core.security.SetSecurityOptionsCommand;
import com.ralnoro.analytics.mfg.warranty.core.user.FetchLocalesCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleList;
import com.ralnoro.analytics.mfg.warranty.metadata.SmartObjectTypeTreeAssoc;
import com.ralnoro.analytics.mfg.warranty.metadata.WarrantyPublicTypeConst;
import com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class WarrantyApplicationInitializer implements ApplicationContextAware
{
    /**
     * Marker passed with the export folder and age limit when the temporary DAV export
     * housekeeping asks the queue manager to delete old files.
     */
    public static final String TEMP_EXPORT_FILE_TAG = "_TempExport";
    /**
     * The constructor raises this logger to Level.ALL, so it passes messages of every level on to
     * its appenders.
     */
    protected Logger logger = Logger.getLogger(WarrantyApplicationInitializer.class.getName());
    /**
     * Static so the static authenticateUser can reach Spring beans; it is null until
     * setApplicationContext runs, and a later initializer instance would overwrite it.
     */
    private static ApplicationContext applicationContext;
    private QueueManager queueManager;
    private ConfigProviderInterface configProvider;

    /**
     * Turns true only after the metadata mirror command has finished without error, and is never
     * reset, so a failed start leaves it false.
     */
    private static boolean isMirrorInitialized = false;
    public void setApplicationContext(ApplicationContext appContext) throws BeansException
    {
        applicationContext = appContext;
    }

    public void setQueueManager(QueueManager queueManager)
    {
        this.queueManager = queueManager;
    }

    public void setConfigProvider(ConfigProviderInterface provider)
    {
        this.configProvider = provider;
    }

    /**
     * Filled once by FetchLocalesCommand during initializeInfrastructure; callers get null before
     * that step or if an earlier step failed.
     */
    private static LocaleList _sasApprovedLocales = null;
    /**
     * Converts configured minute intervals to the milliseconds housekeeping expects, e.g. 15
     * minutes gives 15 * 60000 = 900000.
     */
    private static final long MILLIS_IN_A_MINUTE = 60 * 1000;

    public static LocaleList getSASApprovedLocales()
    {
        return _sasApprovedLocales;
    }

    /**
     * Gets the "authenticationService" bean, logs on, and registers the resulting context with
     * SecurityContextHolder before returning it. Any failure is wrapped in a WarrantyException
     * naming the user id, including a missing bean or a context not yet set
     * (NullPointerException).
     */
    public static SecurityContext authenticateUser(String userId, String password) throws WarrantyException
    {
        SecurityContext securityContext = null;
        try
        {
            AuthenticationServiceInterface authService = (AuthenticationServiceInterface) applicationContext.getBean("authenticationService");
            securityContext = authService.logon(userId, password);
            SecurityContextHolder.setSecurityContext(securityContext);
            return securityContext;
        }
        catch (Exception e)
        {
            throw new WarrantyException("Failed to authenticate user [" + userId + "]", e);
        }
    }

    public WarrantyApplicationInitializer()
    {
        this.logger.setLevel(Level.ALL);
    }

    /**
     * The order of steps matters. Configuration is loaded first because later steps read
     * Configuration values. Housekeeping units and DAV locations are registered before
     * initializeQueuing. The system application must be started before
     * getInstance().getSessionInfo() is used, and all later commands run under that session.
     */
    public void initializeInfrastructure()
    {
        // Declared outside the try because the cache initializer after the catch block needs the
        // system session.
        SessionInfo si = null;
        try
        {

            initializeConfigurationProperties();

            // The MetadataCache flag follows whether InfoMap security is enabled in the config
            // provider.
            MetadataCache.setSuppressAOXMLDueToIncompleteSecurityImplementation(this.configProvider.isInfoMapSecurityEnabled());

            // Each unit reports its own run interval and last run time, which the queue manager
            // reads; all three are registered before queuing starts.
            HousekeepingMetadataCacheManager cacheMgr = new HousekeepingMetadataCacheManager();
            this.queueManager.registerHousekeepingWorkUnit(cacheMgr);

            HousekeepingFilterSubsetDeletionManager filterSubsetMgr = new HousekeepingFilterSubsetDeletionManager();
            this.queueManager.registerHousekeepingWorkUnit(filterSubsetMgr);

            HousekeepingTemporaryDAVExportFileDeletionManager tempDAVExportFilterMgr = new HousekeepingTemporaryDAVExportFileDeletionManager();
            this.queueManager.registerHousekeepingWorkUnit(tempDAVExportFilterMgr);

            // The same warranty DAV location is registered once for each of the five configured
            // user groups.
            this.queueManager.registerContentServerDAVLocation(Configuration.WARRANTY_DAV_LOCATION.getValue(), Configuration.VIEW_USERS_GROUP_NAME.getValue());
            this.queueManager.registerContentServerDAVLocation(Configuration.WARRANTY_DAV_LOCATION.getValue(), Configuration.RESTRICTED_USERS_GROUP_NAME.getValue());
            this.queueManager.registerContentServerDAVLocation(Configuration.WARRANTY_DAV_LOCATION.getValue(), Configuration.NORMAL_USERS_GROUP_NAME.getValue());
            this.queueManager.registerContentServerDAVLocation(Configuration.WARRANTY_DAV_LOCATION.getValue(), Configuration.EI_ADMIN_GROUP_NAME.getValue());
            this.queueManager.registerContentServerDAVLocation(Configuration.WARRANTY_DAV_LOCATION.getValue(), Configuration.SYSTEM_ADMIN_GROUP_NAME.getValue());

            this.queueManager.initializeQueuing();

            // Also registers the job handler and logs in the system user, so the job run by the
            // environment check has a handler.
            initializeAppLevelDataAndStartSystemInstance();

            // Throws when the check job reports errors or any failed test, which aborts startup
            // through the catch below.
            runEnvironmentalChecks();

            WarrantyAnalysisApplication staticApp = WarrantyAnalysisApplication.getInstance();
            si = staticApp.getSessionInfo();
            ValidateTableStructuresCommand validateTablesCmd = new ValidateTableStructuresCommand(si);
            validateTablesCmd.execute();

            FetchLocalesCommand fetchLocalesCmd = new FetchLocalesCommand(si);
            _sasApprovedLocales = (LocaleList) fetchLocalesCmd.execute();

            FetchAndHandleGlobalConditionsCommand uaFetchOtherSASSettingsCmd = new FetchAndHandleGlobalConditionsCommand(si);
            uaFetchOtherSASSettingsCmd.execute();

            PopulateMetadataMirrorWithWithAllMetadataObjectsCommand caFetchMDMirrorCmd = new PopulateMetadataMirrorWithWithAllMetadataObjectsCommand(si);
            caFetchMDMirrorCmd.execute();
            // Set right after the mirror command so that isMirrorInitialized never reports a
            // half-built mirror.
            isMirrorInitialized = true;

            loadAccessibleVariableIdsCache(si);
            loadUserNameDisplayNamePairs(si);

            SetSecurityOptionsCommand soCmd = new SetSecurityOptionsCommand(si);
            soCmd.execute();

            // Background processing stays on unless the system property equals "true" in any case.
            // For example, -Dwarranty.system.suppressBackgroundProcessing=TRUE turns it off, while
            // "yes" or an absent property leaves it on.
            boolean allowBackgroundProcessing = true;
            String suppressBackgroundProcessingStr = System.getProperty("warranty.system.suppressBackgroundProcessing");
            if (suppressBackgroundProcessingStr != null && suppressBackgroundProcessingStr.equalsIgnoreCase("true"))
            {
                allowBackgroundProcessing = false;
            }
            QueueGeneralHousekeepingManager.setAllowSystemBackgroundProcessing(allowBackgroundProcessing);
            QueueJobControlTableSynchManager.setAllowSystemBackgroundProcessing(allowBackgroundProcessing);
        }
        catch (Exception e)
        {
            // The fatal error is registered before logging and rethrowing; a failure while
            // registering is only printed, so the original exception is still the one rethrown.
            try
            {
                this.queueManager.getFatalServerErrorRegistration().registerServerFatalError(e, true);
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }

            this.logger.error("******  SAS Warranty Analysis server failed to initialize *******", e);
            // Unchecked, so the failure escapes to the caller of initializeInfrastructure; the
            // ready message and the cache warm-up below are then skipped.
            throw new RuntimeException("Failed to initialize the Warranty Analysis mid tier application", e);
        }

        // Reached only after every step above succeeded; the cache warm-up runs on this thread
        // through run(), and only when InfoMap security is off.
        if (this.configProvider.isInfoMapSecurityEnabled() == false)
        {
            // only kick this off if we aren't in security mode.
            WarrantyApplicationCacheInitializer cacheInit = new WarrantyApplicationCacheInitializer(si);
            cacheInit.run();
        }

        this.logger.info("SAS Warranty Analysis server is ready to accept requests !!!");
    }

    public static boolean isMirrorInitialized()
    {
        return isMirrorInitialized;
    }

    private void loadAccessibleVariableIdsCache(SessionInfo si) throws WarrantyException
    {
        CacheAccessibleVariableIdsCommand cmd = new CacheAccessibleVariableIdsCommand(si);
        cmd.execute();
    }

    /**
     * Stores every warranty user's name with its display name in SystemValueInMemoryCache. Any
     * failure, including a null user list (NullPointerException on size), becomes a
     * WarrantyException.
     */
    private void loadUserNameDisplayNamePairs(SessionInfo si) throws WarrantyException
    {
        try
        {
            List<IdentityInfo> users = null;
            FetchAllWarrantyUsersCommand cmd = new FetchAllWarrantyUsersCommand(si);
            users = (List<IdentityInfo>) cmd.execute();
            int cnt = users.size();
            for (int i = 0; i < cnt; i++)
            {
                IdentityInfo ui = users.get(i);
                SystemValueInMemoryCache.instance().insertUserNameDisplayNamePair(ui.getName(), ui.getDisplayName());
            }
        }
        catch (Exception e)
        {
            throw new WarrantyException("Failed to get the list of available users", e);
        }
    }

    /**
     * A null property set from the config provider is rejected. Configuration is filled first,
     * because the LogCaptureUtil call reads its LOG_XML and LOG_SQL flags. Every failure is
     * printed and rethrown as IllegalStateException, which initializeInfrastructure's catch then
     * handles.
     */
    private void initializeConfigurationProperties()
    {
        try
        {
            Properties props = this.configProvider.getRawProperties();
            if (props == null)
            {
                throw new IllegalStateException("Failed to retrieve properties from Configuration Service");
            }

            // Configuration initializes itself from the passed props
            Configuration.initializeConfigProperties(props);

            RemoteConfigurationImpl.initializeConfigProperties();

            LogCaptureUtil.initializeConfigProperties(Configuration.LOG_XML.getBooleanValue(), Configuration.LOG_SQL.getBooleanValue());

            RemoteCallBackImpl.initializeConfigProperties();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new IllegalStateException("Failed to load Warranty Analysis configuration properties", e);
        }
    }

    /**
     * Clears the analysis options XML and old cache objects, then maps the three warranty object
     * types to their configured tree names. It passes the JDBC spin lock settings to SQLUtil,
     * resolves the queuing locale and registers the job handler. Finally it logs in the configured
     * system user and starts the singleton WarrantyAnalysisApplication with that security context.
     * Any failure is wrapped in a WarrantyException.
     */
    private void initializeAppLevelDataAndStartSystemInstance() throws WarrantyException
    {
        try
        {
            MetadataCache.instance().deleteAnalysisOptionsXML();

            MetadataCache.instance().deleteOldCacheObjects();

            SmartObjectTypeTreeAssoc[] typeToTreeMappings = null;
            // Each pair ties an object type name to the tree name read from Configuration, which
            // is why configuration must already be loaded.
            typeToTreeMappings = new SmartObjectTypeTreeAssoc[] { new SmartObjectTypeTreeAssoc("WarrantyProject",
                    Configuration.SYSTEM_PROJECT_TREE_NAME.getValue()), new SmartObjectTypeTreeAssoc("WarrantyDataSelectionDefinition",
                    Configuration.SYSTEM_DATA_SELECTION_TREE_NAME.getValue()), new SmartObjectTypeTreeAssoc("WarrantyAnalyticReportDefinition",
                    Configuration.SYSTEM_ANALYTIC_REPORT_TREE_NAME.getValue()) };

            WarrantyPublicTypeConst.setObjectTypeToDirectoryMappings(typeToTreeMappings);

            SQLUtil.setJDBCSpinLockMaxTries(this.configProvider.getJDBCSpinlockMaxTries());
            SQLUtil.setJDBCSpinLockSleepMilliseconds(this.configProvider.getJDBCSpinlockSleepMilliseconds());

            String defaultQueuingLocale = this.configProvider.getQueueDefaultLocale();
            Locale queuingLocale = QueueClientUtil.getLocaleFromLocaleStr(defaultQueuingLocale);

            WarrantyJobHandler jobHandler = new WarrantyJobHandler();
            this.queueManager.registerJobHandler(jobHandler);

            String userId = this.configProvider.getSystemUserLoginId();
            String password = this.configProvider.getSystemUserLoginPassword();
            SecurityContext securityContext = authenticateUser(userId, password);

            // start the singleton system instance of the warranty application
            WarrantyAnalysisApplication.initialize(WarrantyApplicationInitializer.applicationContext, securityContext, queuingLocale, 5, true);
        }
        catch (Exception e)
        {
            throw new WarrantyException("Failed to initialize the Warranty application", e);
        }
    }

    /**
     * Runs the privileged "EnvironmentalCheckJob" and reads its result in one of three shapes. A
     * List holds job errors as Throwables. A single TestResultInfo is one test. Otherwise the
     * result is a NamedTaskResultList whose values must all be TestResultInfo. Job errors or any
     * failed test raise a WarrantyException listing one "Error: " line per problem.
     */
    private void runEnvironmentalChecks() throws WarrantyException
    {
        try
        {
            NamedTaskResultList jobResults = null;

            Object rawJobResults = this.queueManager.createAndRunPrivilegedJob("EnvironmentalCheckJob", "warrantyAnalysis", null, null, "DiagnosticTestResult");

            // For each error, the root cause's localized message is used, or its class name when
            // that message is null. Two errors with messages A and B give "Error: A" EL "Error: B"
            // EL.
            if (rawJobResults instanceof java.util.List)
            {
                List jobErrors = (List) rawJobResults;
                StringBuffer sb = new StringBuffer();
                for (int errorIdx = 0; errorIdx < jobErrors.size(); errorIdx++)
                {
                    Throwable t = (Throwable) jobErrors.get(errorIdx);
                    Throwable root = QueueClientUtil.getRootCause(t);
                    String message = root.getLocalizedMessage();
                    sb.append("Error: ");
                    sb.append(message == null ? root.getClass().getName() : message);
                    sb.append(QueueClientUtil.EL);
                }

                throw new WarrantyException("Failed during application initialization: " + sb.toString());
            }

            StringBuffer sb = new StringBuffer();
            List<TestResultInfo> results = new ArrayList<TestResultInfo>();

            if (rawJobResults instanceof TestResultInfo)
            {
                results.add((TestResultInfo) rawJobResults);
            }
            else
            {
                // A null result or any other type fails here or on getValues, with a
                // ClassCastException or NullPointerException. Like the IllegalArgumentException
                // below, it reaches the generic catch and becomes "Failed to run environment
                // checks".
                jobResults = (NamedTaskResultList) rawJobResults;
                for (int i = 0; i < jobResults.getValues().size(); i++)
                {
                    Object jobResult = jobResults.getValues().get(i);

                    if (jobResult instanceof TestResultInfo == false)
                    {
                        throw new IllegalArgumentException("Failed to find test result of class " + TestResultInfo.class.getName());
                    }
                    results.add((TestResultInfo) jobResult);
                }
            }

            int cnt = results.size();
            for (int i = 0; i < cnt; i++)
            {
                TestResultInfo result = results.get(i);
                if (result.getTestStatus() == false)
                {
                    // failed test
                    String failureMessage = result.getTestResult();
                    sb.append("Error: ");
                    sb.append(failureMessage);
                    sb.append(QueueClientUtil.EL);
                }
            }

            // A non-empty buffer means at least one test reported a false status; passing tests
            // add nothing.
            if (sb.length() > 0)
            {
                throw new WarrantyException("Failed during application initialization: " + sb.toString());
            }
        }
        catch (WarrantyException we)
        {
            throw we;
        }
        catch (Exception e)
        {
            throw new WarrantyException("Failed to run environment checks", e);
        }
    }

    /**
     * Each step has its own try, so a failure closing the system instance does not stop queuing
     * from being terminated; failures are only printed.
     */
    public void destroy()
    {
        try
        {
            WarrantyAnalysisApplication systemInstance = WarrantyAnalysisApplication.getInstance();
            if (systemInstance != null)
            {
                systemInstance.close();
            }
        }
        catch (Exception e)
        {
            System.out.println("Failed to destroy system application session");
            e.printStackTrace();
        }

        try
        {
            this.queueManager.terminateQueuing();
        }
        catch (Exception e)
        {
            System.out.println("Failed to terminate Queuing subsystem");
            e.printStackTrace();
        }
    }

    /**
     * Deletes old metadata cache objects on a configured interval in minutes. lastRun starts at 0
     * and is updated only after a successful run, so a failed run keeps the earlier timestamp.
     */
    private class HousekeepingMetadataCacheManager implements HousekeepingWorkUnitInterface
    {
        private long lastRun;

        public long getRunInterval()
        {
            return Configuration.QUEUING_SERVICE_DELETE_OLD_CACHE_ITEMS_RUN_INTERVAL_MINUTES.getNumericValue() * MILLIS_IN_A_MINUTE;
        }

        public long getLastRun()
        {
            return this.lastRun;
        }

        public void doWork() throws QueuingException
        {
            try
            {
                MetadataCache.instance().deleteOldCacheObjects();
            }
            catch (Exception e)
            {
                throw new QueuingException("Failed to delete old metadata cache objects", e);
            }

            this.lastRun = System.currentTimeMillis();
        }
    }

    /**
     * Runs the privileged "InvokeFilterSubsetManagement" job through the outer instance's
     * queueManager, which is why this is an inner class and not a static one. lastRun changes only
     * on success.
     */
    private class HousekeepingFilterSubsetDeletionManager implements HousekeepingWorkUnitInterface
    {
        private long lastRun;

        public long getRunInterval()
        {
            return Configuration.QUEUING_SERVICE_DELETE_OLD_FILTER_SUBSETS_RUN_INTERVAL_MINUTES.getNumericValue() * MILLIS_IN_A_MINUTE;
        }

        public long getLastRun()
        {
            return this.lastRun;
        }

        public void doWork() throws QueuingException
        {
            try
            {
                queueManager.createAndRunPrivilegedJob("InvokeFilterSubsetManagement", "warrantyAnalysis", null, null, null);
            }
            catch (Exception e)
            {
                throw new QueuingException("Failed to delete old metadata cache objects", e);
            }

            this.lastRun = System.currentTimeMillis();
        }
    }

    /**
     * Deletes temporary export files under "/Products/Warranty" that carry TEMP_EXPORT_FILE_TAG.
     * Two separate settings apply: the interval sets how often it runs and the age-out setting
     * sets how old a file must be, both in minutes.
     */
    private class HousekeepingTemporaryDAVExportFileDeletionManager implements HousekeepingWorkUnitInterface
    {
        private long lastRun;

        public long getRunInterval()
        {
            return Configuration.QUEUING_SERVICE_DELETE_OLD_TEMPORARY_DAV_EXPORT_FILES_RUN_INTERVAL_MINUTES.getNumericValue() * MILLIS_IN_A_MINUTE;
        }

        public long getLastRun()
        {
            return this.lastRun;
        }

        public void doWork() throws QueuingException
        {
            try
            {
                queueManager.deleteOldTempDAVFiles("/Products/Warranty", Configuration.QUEUING_SERVICE_DELETE_OLD_TEMPORARY_DAV_EXPORT_FILES_AGE_OUT_MINUTES.getNumericValue(), TEMP_EXPORT_FILE_TAG);
            }
            catch (Exception e)
            {
                throw new QueuingException("Failed to delete old metadata cache objects", e);
            }

            this.lastRun = System.currentTimeMillis();
        }
    }

    /**
     * Command whose preprocess supplies the two structure checks below, both built with this
     * command's session.
     */
    private class ValidateTableStructuresCommand extends BaseCommand
    {
        protected ValidateTableStructuresCommand(SessionInfo si)
        {
            super(si);
        }

        @Override
        protected List<TaskInterface> preprocess() throws WarrantyException
        {
            List<TaskInterface> tasks = new ArrayList<TaskInterface>();

            tasks.add(new ValidateAutoUpdateTableChangeExistsTask(getSessionInfo()));
            tasks.add(new ValidateEIAutoDataSelectionModuleExistsTask(getSessionInfo()));

            return tasks;
        }
    }

    /**
     * Generated SAS code opens project_node in the USERDL library for input. If the auto_update
     * column is missing, it closes the table, adds the column as char(1) and sets it to "0" for
     * rows whose ntype is "D". Otherwise it just closes the table, and an unopenable table only
     * writes a warning. Because of the column check, running it again changes nothing.
     */
    private class ValidateAutoUpdateTableChangeExistsTask extends TaskWspsSas
    {
        private SessionInfo si;

        public ValidateAutoUpdateTableChangeExistsTask(SessionInfo si)
        {
            super("ValidateAutoUpdateColumn", null);
            this.si = si;
        }

        @Override
        public String[] getSasCode()
        {
            String[] code =
            {
                    "%macro checkStructure;",
                    "   %local _varnum _dsid;",
                    "   %let _dsid = %sysfunc(open({0}.project_node,i));",
                    "   %if &_dsid GT 0 %then %do;",
                    "      %let _varnum =  %sysfunc(varnum(&_dsid,auto_update));",
                    "      %if &_varnum EQ 0 %then %do;  /* column does not exist */",
                    "          %let rc = %sysfunc(close(&_dsid));",
                    "          proc sql noprint;",
                    "             alter table {0}.project_node",
                    "               add auto_update char(1);",
                    "             update {0}.project_node",
                    "                set auto_update = \"0\" where ntype = \"D\";",
                    "          quit;",
                    "      %end;",
                    "      %else",
                    "      %let rc = %sysfunc(close(&_dsid));",
                    "   %end;",
                    "   %else",
                    "      %put WARNING: {0}.PROJECT_NODE table cannot be opened for READ.;",
                    "%mend;",
                    "",
                    "%checkStructure;"};
            // MessageFormat replaces {0} with the session's USERDL schema name. It also treats
            // single quotes and other braces specially, so any added line containing them must be
            // escaped for MessageFormat.
            for (int i = 0; i < code.length; i++)
            {
                code[i] = MessageFormat.format(code[i], Schema.USERDL.getName(this.si));
            }
            return code;
        }
    }

    /**
     * Generated SAS code looks up the UTIL_COPYEIAUTOSFOPTIONS row in the PARMSL Modulesdefinition
     * table, matching the name in any case. It inserts the row with its controller macro only when
     * the lookup found nothing (&sqlobs=0), so a rerun adds no duplicate.
     */
    private class ValidateEIAutoDataSelectionModuleExistsTask extends TaskWspsSas
    {
        private SessionInfo si;

        public ValidateEIAutoDataSelectionModuleExistsTask(SessionInfo si)
        {
            super("ValidateEIAutoDataSelectionModule", null);
            this.si = si;
        }

        @Override
        public String[] getSasCode()
        {
            // Inside the %if branch, %str(;) keeps the semicolon as part of the generated insert
            // statement instead of ending the macro %then clause.
            String[] code =
            {
                    "%macro moddef;",
                    "proc sql noprint;",
                    "   select *",
                    "   from {0}.Modulesdefinition",
                    "   where upcase(modulename)=\"UTIL_COPYEIAUTOSFOPTIONS\"",
                    "   ;",
                    "   %if &sqlobs=0 %then",
                    "      insert into {0}.modulesdefinition",
                    "      set modulename=\"UTIL_COPYEIAUTOSFOPTIONS\",",
                    "          modulecontroller=\"%util_copyeiautosfoptions\"",
                    "      %str(;);",
                    "quit;",
                    "%mend;",
                    "",
                    "%moddef;"};

            for (int i = 0; i < code.length; i++)
            {
                code[i] = MessageFormat.format(code[i], Schema.PARMSL.getName(this.si));
            }
            return code;
        }
    }
}
