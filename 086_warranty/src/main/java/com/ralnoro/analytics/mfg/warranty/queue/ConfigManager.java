package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.StatisticsJobBase;
import com.ralnoro.services.logging.LoggerInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * For the warranty queuing subsystem, retrieve and manage the metadata
 * configuration pertaining to which backend logical servers it should
 * prioritize and multi-thread when running jobs and which server names
 * (context) to use.
 * 
 */
public class ConfigManager
   {
   /**
    * Used only to build QUEUE_IS_FOR_INTERACTIVE_JOBS below.
    */
   private static final String    QUEUE_PREFIX                                               = "queue.";

   // Queuing properties from config
   public static final String     JOB_CONTROL_TABLE_SYNCH_INTERVAL_MINUTES                   = "queue.jobControlTableSynchIntervalMinutes";
   public static final String     QUEUING_SERVICE_JOB_STATISTICS_SNAPSHOT_INTERVAL_MINUTES   = "queue.jobStatisticsSnapshotIntervalMinutes";
   public static final String     FINISHED_JOB_EXPIRATION_INTERVAL_MINUTES                   = "queue.finishedJobExpirationIntervalMinutes";
   public static final String     JOB_STATISTICS_SNAPSHOT_COUNT_MAX                          = "queue.statisticsSnapshotCountMax";

   // Queuing properties from per-logical-server config
   public static final String     SERVER_CONTEXT_NAME                                        = "serverContext";
   /**
    * This unprefixed key is the one looked up inside each per-context Properties bundle.
    */
   public static final String     IS_FOR_INTERACTIVE_JOBS                                    = "isforinteractivejobs";
   public static final String     QUEUE_IS_FOR_INTERACTIVE_JOBS                              = QUEUE_PREFIX
                                                                                                     + IS_FOR_INTERACTIVE_JOBS;

   // Configurable thread counts; when not set, defaults come from the
   // Configuration class
   public static final String     QUEUE_INFORMATION_SERVICE_MIN_THREADS                      = "queue.informationservice.minthreads";
   public static final String     QUEUE_INFORMATION_SERVICE_MAX_THREADS                      = "queue.informationservice.maxthreads";
   public static final String     QUEUE_GENERIC_SERVICE_MIN_THREADS                          = "queue.genericservice.minthreads";
   public static final String     QUEUE_GENERIC_SERVICE_MAX_THREADS                          = "queue.genericservice.maxthreads";

   public static final String     QUEUE_SHARE_SERVER_INTERACTIVE_MIN_THREADS                 = "queue.shareserver.interactive.minthreads";
   public static final String     QUEUE_SHARE_SERVER_INTERACTIVE_MAX_THREADS                 = "queue.shareserver.interactive.maxthreads";
   public static final String     QUEUE_SHARE_SERVER_BATCH_MIN_THREADS                       = "queue.shareserver.batch.minthreads";
   public static final String     QUEUE_SHARE_SERVER_BATCH_MAX_THREADS                       = "queue.shareserver.batch.maxthreads";

   public static final String     QUEUE_TERADATA_SERVER_INTERACTIVE_MIN_THREADS              = "queue.teradataserver.interactive.minthreads";
   public static final String     QUEUE_TERADATA_SERVER_INTERACTIVE_MAX_THREADS              = "queue.teradataserver.interactive.maxthreads";
   public static final String     QUEUE_TERADATA_SERVER_BATCH_MIN_THREADS                    = "queue.teradataserver.batch.minthreads";
   public static final String     QUEUE_TERADATA_SERVER_BATCH_MAX_THREADS                    = "queue.teradataserver.batch.maxthreads";

   /**
    * The unprefixed thread keys are the ones read from the per-context bundles in
    * createExecutionQueueSpecForLogicalServer.
    */
   public static final String     WORKSPACE_SERVER_MIN_THREADS                               = "workspaceserver.minthreads";
   public static final String     QUEUE_WORKSPACE_SERVER_MIN_THREADS                         = "queue.workspaceserver.minthreads";
   public static final String     WORKSPACE_SERVER_MAX_THREADS                               = "workspaceserver.maxthreads";
   public static final String     QUEUE_WORKSPACE_SERVER_MAX_THREADS                         = "queue.workspaceserver.maxthreads";

   public static final String     STORED_PROCESS_SERVER_MIN_THREADS                          = "storedprocessserver.minthreads";
   public static final String     QUEUE_STORED_PROCESS_SERVER_MIN_THREADS                    = "queue.storedprocessserver.minthreads";
   public static final String     STORED_PROCESS_SERVER_MAX_THREADS                          = "storedprocessserver.maxthreads";
   public static final String     QUEUE_STORED_PROCESS_SERVER_MAX_THREADS                    = "queue.storedprocessserver.maxthreads";

   public static final String     TABLE_SERVER_MIN_THREADS                                   = "tablesserver.minthreads";
   public static final String     QUEUE_TABLE_SERVER_MIN_THREADS                             = "queue.tablesserver.minthreads";
   public static final String     TABLE_SERVER_MAX_THREADS                                   = "tableserver.maxthreads";
   public static final String     QUEUE_TABLE_SERVER_MAX_THREADS                             = "queue.tableserver.maxthreads";

   //
   // Server type values; each is the 1-based index into the server type
   // names below
   //
   public static final int        QUEUESVRTYPE_GENERIC_SERVER                                = 1;
   /**
    * These values must stay contiguous from 1 and match the array order below. getServerTypeName
    * indexes with type minus one, and createNonLogicalServiceConfigSpecs uses the fixed positions
    * 0, 1, 4 and 5.
    */
   public static final int        QUEUESVRTYPE_INFORMATION_SERVICE                           = 2;
   public static final int        QUEUESVRTYPE_WORKSPACE_SERVER                              = 3;
   public static final int        QUEUESVRTYPE_STORED_PROCESS_SERVER                         = 4;
   public static final int        QUEUESVRTYPE_SHARE_SERVER                                  = 5;
   public static final int        QUEUESVRTYPE_TERADATA_SERVER                               = 6;
   public static final int        QUEUESVRTYPE_TABLE_SERVER                                  = 7;

   private LoggerInterface        _logger;
   private SecurityManager        _securityManager;

   /**
    * Server types and their display labels.
    * <p>
    * Order is important here because a server type minus one is used as the
    * index into this array.
    */
   private static final LogicalServerNameTypeInfo[] _logicalServerNamesAndTypes = { new LogicalServerNameTypeInfo(QUEUESVRTYPE_GENERIC_SERVER, RB.getStringResource("Queue.genericServerTypeName.txt")),
      new LogicalServerNameTypeInfo(QUEUESVRTYPE_INFORMATION_SERVICE, RB.getStringResource("Queue.infoServiceServerTypeName.txt")), new LogicalServerNameTypeInfo(QUEUESVRTYPE_WORKSPACE_SERVER, RB.getStringResource("Queue.workspaceServerTypeName.txt")),
      new LogicalServerNameTypeInfo(QUEUESVRTYPE_STORED_PROCESS_SERVER, RB.getStringResource("Queue.storedProcessServerTypeName.txt")), new LogicalServerNameTypeInfo(QUEUESVRTYPE_SHARE_SERVER, RB.getStringResource("Queue.shareServerTypeName.txt")),
      new LogicalServerNameTypeInfo(QUEUESVRTYPE_TERADATA_SERVER, RB.getStringResource("Queue.teradataServerTypeName.txt")), new LogicalServerNameTypeInfo(QUEUESVRTYPE_TABLE_SERVER, RB.getStringResource("Queue.tableServerTypeName.txt")) };

   /**
    * This is also the highest type value that getServerTypeName accepts.
    */
   public static int getServerTypeCount()
      {
      return _logicalServerNamesAndTypes.length;
      }

   public static String getServerTypeName(int serverType)
      {
      // The valid range is 1 to the array length. With seven entries, 7 maps to index 6, the table
      // server label, while 0 or 8 throws.
      if (serverType > 0 && serverType <= _logicalServerNamesAndTypes.length)
         {
         return _logicalServerNamesAndTypes[serverType - 1].getServerTypeLabel();
         }
      throw new IllegalArgumentException("Invalid server type index, should be between 1 and " + _logicalServerNamesAndTypes.length);
      }

   /**
    * Replaced wholesale by the security manager's list in retrieveContextsAndLogicalServers.
    */
   private List _logicalServerMetadata    = new ArrayList();
   /**
    * Only ever appended to and never cleared, so each call to initialize adds another full set of
    * entries.
    */
   private List _logicalServerConfigSpecs = new ArrayList();

   // ================================================================================================================
   // PUBLIC
   // ================================================================================================================

   /**
    * Yields an unconfigured object.
    */
   protected ConfigManager()
      {
      // this method left intentionally blank to yield a "unconfigured" object
      // set of values for poking around
      }

   /**
    * Takes the logger and security manager from the job manager.
    * 
    * @throws com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException
    */
   public ConfigManager(JobManager jobManager) throws QueuingException
      {
      // The logger is named after the runtime class, so a subclass logs under its own name.
      _logger = jobManager.getLogger(this.getClass().getName());
      _securityManager = jobManager.getSecurityManager();
      }

   /**
    * Reads the logical servers and builds the execution queue specifications,
    * then registers the server type names.
    * 
    * @throws QueuingException
    */
   public void initialize() throws QueuingException
      {
      try
         {
         // Must run first, because buildServerQueueSpecifications iterates the metadata list this
         // step fills.
         retrieveContextsAndLogicalServers();
         buildServerQueueSpecifications();

         //
         // register the complete set of server type names in the system with
         // the
         // basic job. these are any names that might appear in the metadata,
         // whether they are enabled to be used or not for multi-threading
         //
         String serverNames[] = new String[_logicalServerNamesAndTypes.length];
         // Labels are registered in type order, so array index i holds the label for server type i
         // + 1.
         for (int i = 0; i < _logicalServerNamesAndTypes.length; i++)
            {
            serverNames[i] = _logicalServerNamesAndTypes[i].getServerTypeLabel();
            }
         StatisticsJobBase.setServerTypeNames(serverNames);

         }
      catch (Exception e)
         {
         // Every failure is wrapped here, including QueuingException from the inner steps, so the
         // caller sees it as a nested cause.
         throw new QueuingException("Failed Queuing Subsystem configuration metadata access", e);
         }

      // END initialize
      }

   /**
    * @return list of LogicalServerConfigEntry objects built out of configuration settings.
    */
   public List getLogicalServerConfigSpecs()
      {
      // Returns the live list itself, so later additions are visible through the returned
      // reference.
      return _logicalServerConfigSpecs;
      }

   // ================================================================================================================
   // PRIVATE
   // ================================================================================================================

   private void retrieveContextsAndLogicalServers() throws QueuingException
      {
      try
         {
         // Logged before the fetch, so this header appears even when the fetch fails.
         _logger.info("Found the following full set of LogicalServers:");
         // Errors from the security manager are passed up to the caller
         _logicalServerMetadata = _securityManager.getServersInContext();

         for (int i = 0; i < _logicalServerMetadata.size(); i++)
            {
            // Each element must be a LogicalServerMetadata. Any other type throws
            // ClassCastException, which is wrapped as QueuingException.
            LogicalServerMetadata logicalServer = (LogicalServerMetadata) _logicalServerMetadata.get(i);
            String logicalServerInfo = logicalServer.toString();
            _logger.info(logicalServerInfo);
            }
         }
      catch (Exception e)
         {
         throw new QueuingException("Failed", e);
         }
      }

   /**
    * Look at configuration values and see if a backend server name goes here.
    * 
    * @throws QueuingException
    */
   private void buildServerQueueSpecifications() throws QueuingException
      {
      try
         {
         // Begin with the job default that is always in the config:
         createNonLogicalServiceConfigSpecs(true);
         // The interactive defaults come first, then the batch defaults, with four entries each.
         // When both succeed, the first eight entries are always these defaults.
         createNonLogicalServiceConfigSpecs(false);

         // Each map value must be a Properties bundle. The map keys themselves are not used.
         Map serverContextConfig = Configuration.APP_SERVER_CONFIG_INFO.getComplexValue();
         Collection execQueueBundles = serverContextConfig.values();
         Iterator execQueueBundlesIter = execQueueBundles.iterator();
         while (execQueueBundlesIter.hasNext())
            {
            Properties execQueueBundle = (Properties) execQueueBundlesIter.next();
            // A bundle without this property yields null. That fails at the comparison below and
            // aborts the whole build.
            String configServerContextName = execQueueBundle.getProperty(SERVER_CONTEXT_NAME);
            // The name of the context that the server metadata is associated
            // with should match the name of the context we're getting ready to
            // use.
            for (int logServIdx = 0; logServIdx < _logicalServerMetadata.size(); logServIdx++)
               {
               LogicalServerMetadata logicalServerInfo = (LogicalServerMetadata) _logicalServerMetadata.get(logServIdx);
               String metadataServerContextName = logicalServerInfo.getServerContextName();
               String logicalServerClassId = logicalServerInfo.getLogicalServerClassId();
               // The comparison ignores case. A server matching several bundles gets one entry per
               // bundle.
               if (configServerContextName.equalsIgnoreCase(metadataServerContextName))
                  {
                  // Same context
                  createExecutionQueueSpecForLogicalServer(metadataServerContextName, logicalServerInfo, execQueueBundle);
                  }
               else if (logicalServerClassId.equalsIgnoreCase("e803e04b-aaf0-4c74-86a6-f7008aa702dc"))
                  {
                  // Table servers are accepted even when their context
                  // differs from the configured one
                  createExecutionQueueSpecForLogicalServer(metadataServerContextName, logicalServerInfo, execQueueBundle);
                  }
               }
            }

         }
      catch (Exception e)
         {
         throw new QueuingException("Failed to build Queuing Subsystem configuration parameters from metadata", e);
         }

      // END buildServerQueueSpecifications
      }

   /**
    * Adds the default entries for servers not taken from logical server
    * metadata: generic java service, information service, share server and
    * teradata server. Thread counts come from Configuration.
    * 
    * @param isForInteractiveWork true if these are the high-priority ones (low population,
    *           high perceived value, high impact if don't block on), false if
    *           these are the low-priority ones.
    * @throws QueuingException
    */
   private void createNonLogicalServiceConfigSpecs(boolean isForInteractiveWork) throws QueuingException
      {
      try
         {
         // Generic java service
         LogicalServerNameTypeInfo queuingDefaults = _logicalServerNamesAndTypes[0];
         // Position 0 holds the generic server label. The entry has no server context and uses the
         // label as both its logical server name and its type name.
         LogicalServerConfigEntry configEntity = new LogicalServerConfigEntry(null, queuingDefaults.getServerTypeLabel(), // logical
                                                                                                                         // server
                                                                                                                         // name
               queuingDefaults.getServerTypeLabel(), isForInteractiveWork, QUEUESVRTYPE_GENERIC_SERVER, Configuration.GENERIC_JAVA_SERVICE_MINTHREADS.getNumericValue(),
               Configuration.GENERIC_JAVA_SERVICE_MAXTHREADS.getNumericValue());
         _logicalServerConfigSpecs.add(configEntity);

         // Generic INFORMATION service
         queuingDefaults = _logicalServerNamesAndTypes[1];
         // Position 1 holds the information service label, which relies on the type order above.
         configEntity = new LogicalServerConfigEntry(null, queuingDefaults.getServerTypeLabel(), // logical
                                                                                                 // server
                                                                                                 // name
               queuingDefaults.getServerTypeLabel(), isForInteractiveWork, QUEUESVRTYPE_INFORMATION_SERVICE, Configuration.GENERIC_INFORMATION_SERVICE_MINTHREADS.getNumericValue(),
               Configuration.GENERIC_INFORMATION_SERVICE_MAXTHREADS.getNumericValue());
         _logicalServerConfigSpecs.add(configEntity);

         // Generic SASSHARE SERVER
         queuingDefaults = _logicalServerNamesAndTypes[4];
         // Position 4 is server type 5. Only this default entry carries a host and port, taken
         // from the security manager. Its thread limits follow the interactive flag.
         configEntity = new LogicalServerConfigEntry(null, queuingDefaults.getServerTypeLabel(), // logical
                                                                                                 // server
                                                                                                 // name
               queuingDefaults.getServerTypeLabel(), isForInteractiveWork, QUEUESVRTYPE_SHARE_SERVER, isForInteractiveWork ? Configuration.SHARE_SERVER_INTERACTIVE_MINTHREADS.getNumericValue()
                     : Configuration.SHARE_SERVER_BATCH_MINTHREADS.getNumericValue(),
               isForInteractiveWork ? Configuration.SHARE_SERVER_INTERACTIVE_MAXTHREADS.getNumericValue() : Configuration.SHARE_SERVER_BATCH_MAXTHREADS.getNumericValue(), _securityManager.getShareServerHostName(),
               _securityManager.getShareServerHostPort());
         _logicalServerConfigSpecs.add(configEntity);

         // Generic TERADATA server
         queuingDefaults = _logicalServerNamesAndTypes[5];
         // Position 5 is server type 6. Its thread limits follow the interactive flag, like the
         // share server's.
         configEntity = new LogicalServerConfigEntry(null, queuingDefaults.getServerTypeLabel(), // logical
                                                                                                 // server
                                                                                                 // name
               queuingDefaults.getServerTypeLabel(), isForInteractiveWork, QUEUESVRTYPE_TERADATA_SERVER,
               isForInteractiveWork ? Configuration.TERADATA_SERVER_INTERACTIVE_MINTHREADS.getNumericValue() : Configuration.TERADATA_SERVER_BATCH_MINTHREADS.getNumericValue(),
               isForInteractiveWork ? Configuration.TERADATA_SERVER_INTERACTIVE_MAXTHREADS.getNumericValue() : Configuration.TERADATA_SERVER_BATCH_MAXTHREADS.getNumericValue());
         _logicalServerConfigSpecs.add(configEntity);
         }
      catch (Exception e)
         {
         throw new QueuingException("Failed to build Queuing Subsystem configuration parameters from metadata", e);
         }
      // END createNonLogicalServiceConfigSpecs
      }

   /**
    * Construct the qualified logical server config POJO based on the
    * configuration settings and this particular server's metadata.
    * 
    * @param serverContextName
    * @param logicalServerInfo
    * @param execQueueBundle
    * @throws QueuingException
    */
   private void createExecutionQueueSpecForLogicalServer(String serverContextName, LogicalServerMetadata logicalServerInfo, Properties execQueueBundle) throws QueuingException
      {
      try
         {
         // -1 marks an unrecognised class. Any class id other than the three below leaves it
         // unchanged, and no entry is added.
         int serverType = -1;
         // Create the string containing the server type name as displayed in
         // the Queuing Monitor table
         String serverTypeName = null;
         int minThreads = -1;
         int maxThreads = -1;
         // A value in the bundle overrides the configured default. Boolean.valueOf is true only
         // for "true" in any case, so "yes" or "1" gives false.
         boolean isForInteractiveWork = getBooleanValue(execQueueBundle, IS_FOR_INTERACTIVE_JOBS, Configuration.SERVER_CONTEXT_IS_FOR_INTERACTIVE_WORK);
         String logicalServerClassId = logicalServerInfo.getLogicalServerClassId();

         if (logicalServerClassId.equalsIgnoreCase("620963ee-32bf-4128-bf5f-4b0df8ff90eb"))
            {
            serverType = QUEUESVRTYPE_WORKSPACE_SERVER;
            serverTypeName = RB.getStringResource("Queue.workspaceServerTypeName.txt");
            // A non-numeric bundle value throws NumberFormatException, and that failure aborts the
            // build.
            minThreads = getNumericValue(execQueueBundle, WORKSPACE_SERVER_MIN_THREADS, Configuration.WORKSPACE_SERVER_MINTHREADS);
            maxThreads = getNumericValue(execQueueBundle, WORKSPACE_SERVER_MAX_THREADS, Configuration.WORKSPACE_SERVER_MAXTHREADS);
            }
         else if (logicalServerClassId.equalsIgnoreCase("15931e31-667f-11d5-8804-00c04f35ac8c"))
            {
            serverType = QUEUESVRTYPE_STORED_PROCESS_SERVER;
            serverTypeName = RB.getStringResource("Queue.storedProcessServerTypeName.txt");
            minThreads = getNumericValue(execQueueBundle, STORED_PROCESS_SERVER_MIN_THREADS, Configuration.STORED_PROCESS_SERVER_MINTHREADS);
            maxThreads = getNumericValue(execQueueBundle, STORED_PROCESS_SERVER_MAX_THREADS, Configuration.STORED_PROCESS_SERVER_MAXTHREADS);
            }
         else if (logicalServerClassId.equalsIgnoreCase("e803e04b-aaf0-4c74-86a6-f7008aa702dc"))
            {
            serverType = QUEUESVRTYPE_TABLE_SERVER;
            serverTypeName = RB.getStringResource("Queue.tableServerTypeName.txt");
            minThreads = getNumericValue(execQueueBundle, TABLE_SERVER_MIN_THREADS, Configuration.TABLE_SERVER_MINTHREADS);
            maxThreads = getNumericValue(execQueueBundle, TABLE_SERVER_MAX_THREADS, Configuration.TABLE_SERVER_MAXTHREADS);
            }
         // Every recognised branch assigns both thread counts, so the check below trips only on an
         // explicit -1 from the bundle or from the default.
         if (serverType != -1) // SAS types we know and understand; others are ignored
            {
            // These two are _required_.
            if (minThreads == -1 || maxThreads == -1)
               {
               throw new IllegalStateException("Missing min threads and/or max threads setting in server context configuration");
               }

            createAndAddLogicalServerEntry(serverContextName, logicalServerInfo, serverTypeName, isForInteractiveWork, serverType, minThreads, maxThreads);
            }

         }
      catch (Exception e)
         {
         throw new QueuingException("Failed to create execution queue specs from configuration", e);
         }
      // END createExecutionQueueSpecForLogicalServer
      }

   private void createAndAddLogicalServerEntry(String serverContextName, LogicalServerMetadata logicalServerInfo, String serverTypeName, boolean isForInteractiveWork, int serverType, int minThreads, int maxThreads)
      {
      // Unlike the default entries, this entry is named by the server's own logical server name
      // from metadata.
      LogicalServerConfigEntry configEntity = new LogicalServerConfigEntry(serverContextName, logicalServerInfo.getLogicalServerName(), serverTypeName, isForInteractiveWork, serverType, minThreads, maxThreads);

      _logicalServerConfigSpecs.add(configEntity);
      // END createAndAddLogicalServerEntry
      }

   private int getNumericValue(Properties lookHereFirst, String lookupKey, Configuration useDefault)
      {
      int numericValue = -1;
      // A key that is present wins even when its value is blank. The value is not trimmed, so ""
      // or " 4" throws NumberFormatException.
      String value = lookHereFirst.getProperty(lookupKey);
      if (value != null)
         {
         numericValue = Integer.parseInt(value);
         }
      else
         {
         numericValue = useDefault.getNumericValue();
         }
      return numericValue;
      // END getNumericValue
      }

   private boolean getBooleanValue(Properties lookHereFirst, String lookupKey, Configuration useDefault)
      {
      boolean booleanValue = false;
      // The bundle value is used whenever the key exists, so an empty string gives false rather
      // than the default.
      String value = lookHereFirst.getProperty(lookupKey);
      if (value != null)
         {
         booleanValue = Boolean.valueOf(value).booleanValue();
         }
      else
         {
         booleanValue = useDefault.getBooleanValue();
         }
      return booleanValue;
      // END getBooleanValue
      }

   // END class
   }
