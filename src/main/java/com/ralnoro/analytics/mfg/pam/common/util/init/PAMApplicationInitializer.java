package com.ralnoro.analytics.mfg.pam.common.util.init;

import com.ralnoro.analytics.mfg.pam.batch.BatchUtil;
import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandFlowUtil;
import com.ralnoro.analytics.mfg.pam.common.command.CommandLogUtil;
import com.ralnoro.analytics.mfg.pam.common.command.CommandQueueManager;
import com.ralnoro.analytics.mfg.pam.common.housekeep.HousekeepingCheckDataWarehouseRefreshDateChangeManagerImpl;
import com.ralnoro.analytics.mfg.pam.common.housekeep.HousekeepingCommandLogManagerImpl;
import com.ralnoro.analytics.mfg.pam.common.housekeep.HousekeepingCommandPerformanceDataUpdatesImpl;
import com.ralnoro.analytics.mfg.pam.common.housekeep.HousekeepingFinishedCommandCountDataUpdatesImpl;
import com.ralnoro.analytics.mfg.pam.common.housekeep.HousekeepingManager;
import com.ralnoro.analytics.mfg.pam.common.housekeep.HousekeepingStatisticsManagerImpl;
import com.ralnoro.analytics.mfg.pam.common.housekeep.HousekeepingTemporaryDataManagerImpl;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PAMMetadataUtils;
import com.ralnoro.analytics.mfg.pam.common.util.ConfigProvider;
import com.ralnoro.analytics.mfg.pam.common.util.command.BuildMartMetadataCommand;
import com.ralnoro.analytics.mfg.pam.common.util.command.HarvestLibrefNamesFromSASTierCommand;
import com.ralnoro.analytics.mfg.pam.common.util.user.UserAttributesManager;
import com.ralnoro.analytics.mfg.pam.metadata.PAMPublicTypeConst;
import com.ralnoro.analytics.mfg.warranty.metadata.SmartObjectTypeTreeAssoc;
import com.ralnoro.analytics.mfg.pam.services.AdminService;
import com.ralnoro.analytics.mfg.pam.services.command.CreateTypeAheadDataStructuresCacheCommand;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * This class is Application "boot code" (or run on start code). It initializes the PAM infrastructure and ensures
 * that the application is ready to be used in the system.
 *
 * TODO: need to externalize many of these strings
 */
public class PAMApplicationInitializer implements ApplicationContextAware {

    /**
     * Volatile because it is set by the initializer thread and read by others. It becomes true on
     * failure too, so callers must also check getInitializationError().
     */
    private static volatile boolean isInitialized = false;
    /**
     * Non-null only after a failed initialization. It is written before the volatile flag is set,
     * so a reader that sees isInitialized() true also sees this value.
     */
    private static Throwable initializationError = null;

    protected Logger logger = Logger.getLogger(PAMApplicationInitializer.class.getName());
    {
        // Forces this logger to log every level, whatever level the configuration sets.
        logger.setLevel(Level.ALL);
    }

    /**
     * A long, so each minutes * MILLIS_IN_A_MINUTE product is computed in long arithmetic.
     * Example: 15 minutes gives 900000 ms.
     */
    private static final long MILLIS_IN_A_MINUTE = 60000;

    /**
     * Static so the instance Spring injects and the static getter share one context.
     */
    private static ApplicationContext applicationContext;

    /**
     * Injects the application context into PAM.
     *
     * @see org.springframework.context.ApplicationContextAware#setApplicationContext(org.springframework.context.ApplicationContext)
     */
    public void setApplicationContext(ApplicationContext appContext) throws BeansException {
        // Also passed to the listener, whose thread looks up the "pamInit" bean from it.
        applicationContext = appContext;
        // Hand the app context to the ContextLoaderListener as well
        PAMContextLoaderListener.setApplicationContext(applicationContext);
    }

    public static ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    /**
     * Returns the error that occurred during initialization, if any.
     *
     * @return the initialization error that occurred when initializing the application
     */
    public static Throwable getInitializationError() {
        return initializationError;
    }

    /**
     * This is the main initializer method of the pam application. Most of the needed services are loaded from the spring context (external to this
     * application initializer) or are created here. This is called by the PAMContextLoaderListener after Spring has initialized and the application
     * context is set into this class
     */
    public void initializeInfrastructure() {
        // Runs at most once; after the finally block has run, later calls do nothing, even after a
        // failure.
        if (isInitialized != true) {

            // This is thrown outside the try, so it is not recorded as initializationError and
            // isInitialized stays false.
            if (applicationContext == null) {
                throw new IllegalStateException("Application context must be set before application can be initialized.");
            }

            ConfigProvider configProvider = (ConfigProvider) applicationContext.getBean("configProvider");

            PAMMetadataUtils.setConfigProvider(configProvider);

            // initialize collections used to figure out the relationship of object being saved to a directory (required to build initial / default
            // directories for project items
            SmartObjectTypeTreeAssoc[] typeToTreeMappings = { // need values from spring context so can't load it up in class def.
            new SmartObjectTypeTreeAssoc("PredictiveAssetMaintenanceDataSelectionDefinition", configProvider.getDataSelectionDirectoryName()),
                    new SmartObjectTypeTreeAssoc("PredictiveAssetMaintenanceAnalyticalCase", configProvider.getAnalyticalCaseDirectoryName()),
                    new SmartObjectTypeTreeAssoc("PredictiveAssetMaintenanceTagExplorer", configProvider.getTagExplorerDirectoryName()),
                    new SmartObjectTypeTreeAssoc("ReportingCollection", configProvider.getReportingProjectDirectoryName()),
                    new SmartObjectTypeTreeAssoc("StabilityMonitoringAnalysis", configProvider.getStabilityAnalysesDirectoryName()) };
            // These getters run before overrideDefaultValuesWithConfiguration, so the mappings use
            // the provider's values as they stand at this point.
            PAMPublicTypeConst.setObjectTypeToDirectoryMappings(typeToTreeMappings);

            // Any exception from here on is recorded rather than rethrown, and the remaining steps
            // are skipped.
            try {
                configProvider.overrideDefaultValuesWithConfiguration();

                PAMSpringBeanLocator.getPlatformServicesBean().setReportingProjectSASContentServerBaseURL();
                CommandFlowUtil.deleteCommandFlowTimingsLogFile();

                BatchUtil.initialize(applicationContext);

                CommandQueueManager commandQueueManager = (CommandQueueManager) applicationContext.getBean("commandQueueManager");
                commandQueueManager.initialize();

                UserAttributesManager uam = (UserAttributesManager) applicationContext.getBean("userAttributesManager");
                uam.buildUserAttributesCache();

                // Set the command log path from the configuration
                CommandLogUtil.setCommandLogLocation(configProvider.getCommandLogDirectoryPath());

                // Get library names from SAS, otherwise the rest of initialization will fail on mart content
                HarvestLibrefNamesFromSASTierCommand libRefCmd = new HarvestLibrefNamesFromSASTierCommand();
                // Stores the libref lookup in the config provider, which the mart metadata build
                // below relies on.
                libRefCmd.execute();

                // =====================================
                // Build the cache of Schema Metadata
                try {
                    BuildMartMetadataCommand cmd = new BuildMartMetadataCommand();
                    cmd.execute();
                } catch (Exception e) {
                    // Only the message is logged here; the outer catch logs the exception again
                    // with its stack trace and records it.
                    logger.error(e.getMessage());
                    throw e;
                }

                // The warehouse refresh check and the type-ahead cache are only built when the
                // metadata loaded with no recorded errors.
                if (PAMSpringBeanLocator.getCacheHolder().getCachedTableMetadataErrors().size() == 0) {
                    PAMSpringBeanLocator.getTableMetadataManager().doWarehouseRefreshCheck();

                    CreateTypeAheadDataStructuresCacheCommand tagCacheCmd = new CreateTypeAheadDataStructuresCacheCommand();
                    tagCacheCmd.execute();
                }
                // =====================================

                createAndStartHousekeepingProcesses(configProvider);

                // this initializes the run-time property service that will pull in run-time properties
                AdminService rps = PAMSpringBeanLocator.getRuntimePropertyService();
                // The result is discarded; the call is made to load the run-time properties at
                // startup.
                rps.getRuntimeProperties();
            }
            // Record the failure so it can be queried later.
            catch (Exception e) {
                logger.error("Failed to initialize PAM infrastructure", e);
                e.printStackTrace();
                // Kept so it can be queried through getInitializationError().
                initializationError = e;
            } finally {
                // Set in finally, so it is true after success and failure alike.
                isInitialized = true;
            }
        }
    }

    /**
     * Stop the infrastructure initializer. Will probably only get called when the web app is shut down.
     */
    public void destroy() {
        // Any failure is logged and swallowed, so web app shutdown continues.
        try {
            HousekeepingManager housekeepingManager = (HousekeepingManager) applicationContext.getBean("housekeepingManager");

            // shutdown background thread behavior so that the thread can release / stop
            housekeepingManager.setAllowSystemBackgroundProcessing(false);
            // Background processing is disabled before the thread is notified, so the thread can
            // stop instead of starting new work.
            housekeepingManager.notifyStopThread();
        } catch (Exception e) {
            logger.error("Failed to shut down PAM infrastructure", e);
            e.printStackTrace();
        }
    }

    /**
     * Initialize the housekeeping services with the specified settings.
     *
     * @param configProvider
     *            Configuration settings.
     */
    private void createAndStartHousekeepingProcesses(ConfigProvider configProvider) {
        // Get the housekeeping manager that will deal with the scheduling of
        // the tasks. The thread portion
        // of this class is started on a separate thread by this class.
        HousekeepingManager housekeepingManager = PAMSpringBeanLocator.getHousekeepingManager();

        // ================================
        // Setup the housekeeping processes

        // Create an instance of the command log deletion process, set it up
        // with a run interval (milliseconds)
        // and the configured expiry ages for normal and system command logs.
        long oldLogDeleteInterval = configProvider.getLogFilePurgeRunIntervalMinutes() * MILLIS_IN_A_MINUTE;
        // Intervals are in milliseconds; the expiry ages are passed as days for normal logs and
        // hours for system logs.
        HousekeepingCommandLogManagerImpl logManager = new HousekeepingCommandLogManagerImpl(oldLogDeleteInterval,
                configProvider.getDaysOldBeforeNormalCommandLogExpires(), configProvider.getHoursOldBeforeSystemCommandLogExpires());
        // Register the instance as a housekeeping process with the housekeeping manager.
        housekeepingManager.registerWorkUnit(logManager);

        // Create an instance of the statistics gathering process, set it up
        // with a run interval (milliseconds)
        // and register it as a housekeeping process with the housekeeping
        // manager.
        long statsRunInterval = configProvider.getStatisticsSnapshotIntervalMinutes() * MILLIS_IN_A_MINUTE;
        HousekeepingStatisticsManagerImpl statisticsMgr = new HousekeepingStatisticsManagerImpl(statsRunInterval);
        housekeepingManager.registerWorkUnit(statisticsMgr);

        // Create an instance of the temporary data deletion process, set it up
        // with a run interval (milliseconds)
        // and the configured expiry age for temporary datasets, and register it as a
        // housekeeping process with the housekeeping
        // manager.
        long tempDataRunInterval = configProvider.getTempDatasetDeletionIntervalMinutes() * MILLIS_IN_A_MINUTE;
        HousekeepingTemporaryDataManagerImpl tempDataDeleteMgr = new HousekeepingTemporaryDataManagerImpl(tempDataRunInterval,
                configProvider.getHoursOldBeforeTemporaryDatasetExpires());
        housekeepingManager.registerWorkUnit(tempDataDeleteMgr);

        // Create an instance of the check data warehouse refresh date change process, set it up with a run interval (milliseconds)
        // and register it as a housekeeping process with the housekeeping manager.
        long checkWarehouseRefreshDateChangeInterval = configProvider.getCheckWarehouseRefreshDateChangeIntervalMinutes() * MILLIS_IN_A_MINUTE;
        HousekeepingCheckDataWarehouseRefreshDateChangeManagerImpl checkWarehouseRefreshDateChangeMgr = new HousekeepingCheckDataWarehouseRefreshDateChangeManagerImpl(
                checkWarehouseRefreshDateChangeInterval);
        housekeepingManager.registerWorkUnit(checkWarehouseRefreshDateChangeMgr);

        // Store latest command performance data in storage (database)
        long persistLatestCommandPerformanceDataInterval = configProvider.getPersistCommandPerformanceRecordsIntervalMinutes() * MILLIS_IN_A_MINUTE;
        HousekeepingCommandPerformanceDataUpdatesImpl persistCommandPerformanceData = new HousekeepingCommandPerformanceDataUpdatesImpl(
                persistLatestCommandPerformanceDataInterval);
        housekeepingManager.registerWorkUnit(persistCommandPerformanceData);

        // For finished commands, store the counts of each into a database
        long persistLatestFinishedCommandCountsInterval = configProvider.getPersistFinishedCommandCountsIntervalMinutes() * MILLIS_IN_A_MINUTE;
        HousekeepingFinishedCommandCountDataUpdatesImpl persistFinishedCommandCounts = new HousekeepingFinishedCommandCountDataUpdatesImpl(
                persistLatestFinishedCommandCountsInterval);
        housekeepingManager.registerWorkUnit(persistFinishedCommandCounts);

        // ==================================================
        // Start the background housekeeping management thread
        Thread housekeepingThread = new Thread(housekeepingManager);
        // All work units are registered before the thread starts, and background processing is
        // only allowed after it has started.
        housekeepingThread.start();

        // Allow / enable background task processing
        housekeepingManager.setAllowSystemBackgroundProcessing(true);
    }

    /**
     * Indicates whether or not the PAM application infrastructure has been initialized.
     *
     * @return true if the application infrastructure has been initialized, false if not.
     */
    public static boolean isInitialized() {
        return isInitialized;
    }
}
