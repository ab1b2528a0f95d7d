package com.ralnoro.analytics.crm.util.client.migration;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.persistence.client.MigrationResult;
import com.ralnoro.analytics.crm.persistence.client.RetrievalResult;
import com.ralnoro.analytics.crm.persistence.metadata.MABusinessContextIO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.ThreadLocalUserContextProvider;
import com.ralnoro.analytics.crm.util.UtilityExecutor;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.ci.services.common.bctx.BusinessContextConciseVO;
import com.ralnoro.ci.services.common.bctx.BusinessContextService;
import com.ralnoro.ci.services.common.bctx.BusinessContextServiceImpl;
import com.ralnoro.ci.services.common.environment.EnvironmentDataService;
import com.ralnoro.ci.services.common.environment.EnvironmentDataServiceImpl;
import com.ralnoro.ci.services.common.permissions.IdentityMap;
import com.ralnoro.ci.services.common.persistence.entity.EnvironmentRecord;
import com.ralnoro.ci.services.common.persistence.repository.FolderUtil;
import com.ralnoro.ci.services.common.persistence.search.IdSearch;
import com.ralnoro.ci.services.common.persistence.search.OmrSearch;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.Folder;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;

import edu.umd.cs.findbugs.annotations.NonNull;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
* Driver for migration of CI metadata.
*/
public class MigrationDriver extends Utilities implements MigrationResourceConst
{
   private SID _sid;

   private MAConfigInterface _maConfig;

   /**
    * Passed as the test flag to the previous-5X migration calls.
    */
   private boolean _test = false;

   private UtilityExecutor superUserExecutor;

   /**
    * Status of a single migrated item.
    */
   public enum Status
   {
      OK,
      FAILED,
      ALREADY_MIGRATED
   }

   /**
    * Migrator for objects that are opened, saved and closed.
    */
   public interface OpenSaveCloseMigrator
   {

      /**
       * First change the business context if required.
       * 
       * @throws RemoteException
       * @throws ApplicationException
       */
      void initialize()
            throws ApplicationException, RemoteException;

      /**
       * Load the object.
       * 
       * @param repName object repository name
       * @param id for object
       * @return loaded object
       * @throws ApplicationException
       * @throws RemoteException
       */
      LockableDO loadObject( String repName, String id )
            throws ApplicationException, RemoteException;

      /**
       * Save the object.
       * 
       * @param obj to save
       * @throws ApplicationException
       * @throws RemoteException
       */
      void saveObject( LockableDO obj )
            throws ApplicationException, RemoteException;

      /**
       * Close an object.
       * 
       * @param repName object repository name
       * @param id for object
       * @throws ApplicationException
       * @throws RemoteException
       */
      void closeObject( String repName, String id )
            throws ApplicationException, RemoteException;
   }

   /**
    * Migration handler for custom node definitions, per business context.
    */
   private class CustomNodeDefinitionHandler extends PerBCMigrationHandler
   {
      /**
       * Custom node definitions of the previous release, keyed by business context name.
       */
      protected HashMap<String, List<CustomNodeDefinitionDO>> customNodesHashMap;

      private CustomNodeDefinitionHandler()
      {
         super();
      }

      /**
       * Retrieve (once) the custom node definitions of all business contexts and return those of the
       * current business context.
       * 
       * @return custom node definitions of the current business context, never null
       * @throws ApplicationException
       */
      protected synchronized List<CustomNodeDefinitionDO> getCustomNodesForBC()
            throws ApplicationException
      {
         // The map is filled only on the first call and then reused for every business context;
         // the method is synchronized so concurrent runnables cannot start a second retrieval or
         // read a half-filled map.
         if (customNodesHashMap == null)
         {
            MigrationDriver.this.getLogger().logMessage(
                  MigrationDriver.this.getResource( "Utilities.Migration.retrievingCustomNodeDefinitions.txt" ) );
            customNodesHashMap = new HashMap<>();
            RetrievalResult<CustomNodeDefinitionDO> retrievedInfo =
                  MigrationDriver.this._maConfig.getCustomNodeDefsForAllBCsFromPreviousRelease( MigrationDriver.this._sid );
            processRetrievedResults( retrievedInfo, "Utilities.Migration.retrievedCustomNodeDefinitions.fmt.txt" );
            for (CustomNodeDefinitionDO customNode : retrievedInfo.getRetrievedObjects())
            {
               String businessContext = customNode.getBusinessContext();
               List<CustomNodeDefinitionDO> customNodesForBC = customNodesHashMap.get( businessContext );
               if (customNodesForBC == null)
               {
                  customNodesForBC = new ArrayList<>();
                  customNodesHashMap.put( businessContext, customNodesForBC );
               }
               customNodesForBC.add( customNode );
            }
         }
         // A business context with no custom nodes gets an empty list stored under its name, so
         // the result is never null and later calls return that same list.
         String businessContextName = MigrationDriver.this._user.getBusinessContext().getName();
         List<CustomNodeDefinitionDO> result = customNodesHashMap.get( businessContextName );
         if (result == null)
         {
            result = new ArrayList<>();
            customNodesHashMap.put( businessContextName, result );
         }
         return result;
      }

      @Override
      public String getFinishResource()
      {
         return "Utilities.Migration.migrateCustomNodeDefsOK.fmt.txt";
      }

      @Override
      public Arguments getTriggerArgument()
      {
         return Arguments.CUSTOMNODEDEFS;
      }

      @Override
      public int submitRunnables( UtilityExecutor executor, int phase )
            throws RemoteException, ApplicationException
      {
         MigrationDriver.this.getLogger().logMessage(
               MigrationDriver.this.getResource( "Utilities.Migration.migrateCustomNodeDefinitions.txt" ) );
         // When migrating from a previous 5X release, all items are migrated in one server call
         // and processed here; otherwise one runnable is queued per definition.
         if (MigrationDriver.this.isPrevious5X())
         {
            MigrationDriver.this.getLogger().logMessage(
                  MigrationDriver.this.getResource( "Utilities.noLogsUntilMigrationCompletes.txt" ) );
            List<CustomNodeDefinitionDO> customNodesForBC = getCustomNodesForBC();
            List<MigrationResult> migrationResults =
                  MigrationDriver.this._maConfig.migrateCustomNodeDefinitions( MigrationDriver.this._sid,
                        customNodesForBC, MigrationDriver.this._test, isForce() );
            processMigrationResults( migrationResults, "Utilities.Migration.customNodeDefinitions.txt",
                  getCurrentBusinessContext() );
         }
         else
         {
            // The custom and default handlers differ only in the boolean flags passed here, which
            // pick which node definitions are listed.
            List<NodeDefinitionConciseInfoDO> nodeDefs =
                  MigrationDriver.nonNullList( MigrationDriver.this._maConfig.getAllNodeDefinitions(
                        MigrationDriver.this._sid, null, true, false, true, false ) );
            MigrationDriver.this.getLogger().logMessage(
                  MigrationDriver.this.getResource( "Utilities.Migration.total.fmt.txt",
                        Integer.valueOf( nodeDefs.size() ) ) );
            for (NodeDefinitionConciseInfoDO concise : nodeDefs)
            {
               MigrationRunnable r = new MigrationRunnable( concise.getFolder(), concise.getName(), concise, this );
               executor.execute( r );
            }
         }
         // Every branch returns -1, whatever number of items was queued.
         return -1;
      }

      @Override
      public void migrate( ExecutionContext context, ExecutionItem item )
            throws RemoteException, ApplicationException
      {
         // On the previous-5X path all items were migrated in one call from submitRunnables and no
         // runnables were queued, so per-item migration has nothing to do.
         if (MigrationDriver.this.isPrevious5X())
         {
            return;
         }
         MAConfigInterface maConfigFromContext = context.getConfigMgr();
         OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
         {
            @Override
            public void initialize()
                  throws ApplicationException, RemoteException
            {
               // Custom node definitions belong to a business context, so the context must be
               // switched before loadObject runs; the default and channel handlers leave this step
               // empty.
               CustomNodeDefinitionHandler.this.changeBusinessContext( context );
            }

            @Override
            public LockableDO loadObject( String name, String id )
                  throws ApplicationException, RemoteException
            {
               // Node definitions are loaded and released by id; the name argument is not used.
               return maConfigFromContext.getNodeDefinition( context.getSID(), id, false, false );
            }

            @Override
            public void saveObject( LockableDO lockableDO )
                  throws ApplicationException, RemoteException
            {
               // The cast relies on loadObject having returned a NodeDefinitionDO.
               maConfigFromContext.updateNodeDefinition( context.getSID(), (NodeDefinitionDO) lockableDO );
            }

            @Override
            public void closeObject( String name, String id )
                  throws ApplicationException, RemoteException
            {
               maConfigFromContext.releaseNodeDefinition( context.getSID(), id );
            }
         };
         migrateOpenSaveClose( migrator, context, item );
      }
   }

   /**
    * Migration handler for default node definitions.
    */
   private class DefaultNodeDefinitionHandler extends BaseMigrationHandler
   {
      private DefaultNodeDefinitionHandler()
      {
         super();
      }

      @Override
      public String getFinishResource()
      {
         return "Utilities.Migration.migrateDefaultNodeDefsOK.fmt.txt";
      }

      @Override
      public Arguments getTriggerArgument()
      {
         return Arguments.DEFAULTNODEDEFS;
      }

      @Override
      public int submitRunnables( UtilityExecutor executor, int phase )
            throws RemoteException, ApplicationException
      {
         MigrationDriver.this.getLogger().logMessage(
               MigrationDriver.this.getResource( "Utilities.Migration.migrateDefaultNodeDefinitions.txt" ) );
         if (MigrationDriver.this.isPrevious5X())
         {
            MigrationDriver.this.getLogger().logMessage(
                  MigrationDriver.this.getResource( "Utilities.noLogsUntilMigrationCompletes.txt" ) );
            List<MigrationResult> migrationResults =
                  MigrationDriver.this._maConfig.migrateDefaultNodeDefinitions( MigrationDriver.this._sid,
                        MigrationDriver.this._test, isForce() );
            processMigrationResults( migrationResults, "Utilities.Migration.defaultNodeDefinitions.txt", null );
         }
         else
         {
            List<NodeDefinitionConciseInfoDO> nodeDefs =
                  MigrationDriver.nonNullList( MigrationDriver.this._maConfig.getAllNodeDefinitions(
                        MigrationDriver.this._sid, null, true, true, false, false ) );
            MigrationDriver.this.getLogger().logMessage(
                  MigrationDriver.this.getResource( "Utilities.Migration.total.fmt.txt",
                        Integer.valueOf( nodeDefs.size() ) ) );
            for (NodeDefinitionConciseInfoDO concise : nodeDefs)
            {
               MigrationRunnable r = new MigrationRunnable( concise.getFolder(), concise.getName(), concise, this );
               executor.execute( r );
            }
         }
         return -1;
      }

      @Override
      public void migrate( ExecutionContext context, ExecutionItem item )
            throws RemoteException, ApplicationException
      {
         if (MigrationDriver.this.isPrevious5X())
         {
            return;
         }
         MAConfigInterface maConfigFromContext = context.getConfigMgr();
         OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
         {
            @Override
            public void initialize()
                  throws ApplicationException, RemoteException
            {
            }

            @Override
            public LockableDO loadObject( String name, String id )
                  throws ApplicationException, RemoteException
            {
               return maConfigFromContext.getNodeDefinition( context.getSID(), id, false, false );
            }

            @Override
            public void saveObject( LockableDO lockableDO )
                  throws ApplicationException, RemoteException
            {
               maConfigFromContext.updateNodeDefinition( context.getSID(), (NodeDefinitionDO) lockableDO );
            }

            @Override
            public void closeObject( String name, String id )
                  throws ApplicationException, RemoteException
            {
               maConfigFromContext.releaseNodeDefinition( context.getSID(), id );
            }
         };
         migrateOpenSaveClose( migrator, context, item );
      }
   }

   /**
    * Migration handler for channel definitions.
    */
   private class ChannelDefinitionHandler extends BaseMigrationHandler
   {
      private ChannelDefinitionHandler()
      {
         super();
      }

      @Override
      public String getFinishResource()
      {
         return "Utilities.Migration.migrateChannelDefsOK.fmt.txt";
      }

      @Override
      public Arguments getTriggerArgument()
      {
         return Arguments.CHANNELDEFS;
      }

      @Override
      public int submitRunnables( UtilityExecutor executor, int phase )
            throws RemoteException, ApplicationException
      {
         MigrationDriver.this.getLogger().logMessage(
               MigrationDriver.this.getResource( "Utilities.Migration.migrateChannelDefinitions.txt" ) );
         if (MigrationDriver.this.isPrevious5X())
         {
            MigrationDriver.this.getLogger().logMessage(
                  MigrationDriver.this.getResource( "Utilities.noLogsUntilMigrationCompletes.txt" ) );
            List<MigrationResult> migrationResults =
                  MigrationDriver.this._maConfig.migrateChannelDefinitions( MigrationDriver.this._sid,
                        MigrationDriver.this._test, isForce() );
            processMigrationResults( migrationResults, "Utilities.Migration.channelDefinitions.txt", null );
         }
         else
         {
            List<ChannelDefinitionDO> channelDefs =
                  MigrationDriver.nonNullList( MigrationDriver.this._maConfig.getAllChannelDefinitions(
                        MigrationDriver.this._sid ) );
            MigrationDriver.this.getLogger().logMessage(
                  MigrationDriver.this.getResource( "Utilities.Migration.total.fmt.txt",
                        Integer.valueOf( channelDefs.size() ) ) );
            for (ChannelDefinitionDO channelDef : channelDefs)
            {
               MigrationRunnable r =
                     new MigrationRunnable( channelDef.getFolder(), channelDef.getName(), channelDef, this );
               executor.execute( r );
            }
         }
         return -1;
      }

      @Override
      public void migrate( ExecutionContext context, ExecutionItem item )
            throws RemoteException, ApplicationException
      {
         if (MigrationDriver.this.isPrevious5X())
         {
            return;
         }
         MAConfigInterface maConfigFromContext = context.getConfigMgr();
         OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
         {
            @Override
            public void initialize()
                  throws ApplicationException, RemoteException
            {
            }

            @Override
            public LockableDO loadObject( String name, String id )
                  throws ApplicationException, RemoteException
            {
               // Channel definitions are loaded by name; the id argument is not used.
               return maConfigFromContext.getChannelDefinition( context.getSID(), name );
            }

            @Override
            public void saveObject( LockableDO lockableDO )
                  throws ApplicationException, RemoteException
            {
               maConfigFromContext.updateChannelDefinition( context.getSID(), (ChannelDefinitionDO) lockableDO );
            }

            @Override
            public void closeObject( String name, String id )
                  throws ApplicationException, RemoteException
            {
            }
         };
         migrateOpenSaveClose( migrator, context, item );
      }
   }

   /**
    * Handler which updates capabilities using the super user executor.
    */
   private class CapabilityHandler extends BaseMigrationHandler
   {
      private CapabilityHandler()
      {
         super();
      }

      @Override
      public String getFinishResource()
      {
         return "Utilities.Migration.capabilitiesOK.fmt.txt";
      }

      @Override
      public Arguments getTriggerArgument()
      {
         return Arguments.CAPABILITIES;
      }

      @Override
      public boolean needsAppServerConnection()
      {
         return false;
      }

      @Override
      public int submitRunnables( UtilityExecutor executor, int phase )
            throws RemoteException, ApplicationException
      {
         try
         {
            // Without a super user executor the capability update is skipped and only a message is
            // logged; this counts as a normal return.
            if (null == MigrationDriver.this.superUserExecutor)
            {
               MigrationDriver.this.getLogger().logMessage(
                     MigrationDriver.this.getResource( "Utilities.Migration.capabilitiesSkipped.txt" ) );
            }
            else
            {
               MigrationDriver.this.getLogger().logMessage(
                     MigrationDriver.this.getResource( "Utilities.Migration.capabilitiesStart.txt" ) );
               UpdateCapabilitiesRunnable ucr = new UpdateCapabilitiesRunnable( s );
               // The capability update runs on the super user executor, not on the executor passed
               // in.
               MigrationDriver.this.superUserExecutor.execute( ucr );
               // wait for the super user run to finish before logging its output
               ucr.awaitRelease();
               MigrationDriver.this.getLogger().logMessage( ucr.getLog() );
            }
            return -1;
         }
         catch (Exception e)
         {
            // Every failure, including a RemoteException, reaches the caller as an
            // ApplicationException.
            throw new ApplicationException( e );
         }
      }

      @Override
      public void migrate( ExecutionContext context, ExecutionItem item )
            throws RemoteException, ApplicationException
      {
      }
   }

   /**
    * Migration handler for BC migration.
    */
   private class BusinessContextHandler extends BaseMigrationHandler
   {
      private class SortedMetadata implements Comparable<SortedMetadata>
      {
         private final String name;
         private final Folder f;

         /**
          * Construct the sorted entry.
          * 
          * @param f folder to sort
          */
         SortedMetadata( Folder f )
               throws RemoteException
         {
            this.name = f.getName();
            this.f = f;
         }

         /*(non-Javadoc)
          * @see java.lang.Comparable#compareTo(java.lang.Object)
          */
         @Override
         public int compareTo( SortedMetadata o )
         {
            // Entries are ordered by folder name; a null argument is compared as a null name.
            return BaseDO.compareStrings( this.name, null == o ? null : o.name );
         }
      }

      /**
       * Helper class which tracks the UUID of a business context and of its backup.
       */
      private class BCMigrationData
      {
         private final String uuid;

         public BCMigrationData( String uuid )
               throws ApplicationException
         {
            this.uuid = uuid;
         }

         /**
          * Access the original item's UUID.
          * 
          * @return UUID.
          */
         public String getUUID()
         {
            return uuid;
         }

         /**
          * Access the backup item's UUID.
          * 
          * @return UUID.
          */
         public String getBackupUUID()
         {
            // The backup UUID is the original UUID with the "BKUP_" prefix, e.g. "abc" gives
            // "BKUP_abc".
            return "BKUP_" + uuid;
         }
      }

      private String backupFolderName = null;

      /**
       * Names of the items already present in the backup folder.
       */
      private final Set<String> existingBackupNames = new HashSet<String>();

      /**
       * Optimization score column names. Null until retrieved, then kept for reuse.
       */
      private List<String> optimizationScores = null;

      /**
       * Identity map created when the runnables are submitted.
       */
      private IdentityMap im = null;

      /**
       * Create the handler.
       */
      private BusinessContextHandler()
      {
         super();
      }

      /*
       * (non-Javadoc)
       * @see com.ralnoro.analytics.crm.util.client.migration.MigrationDriver.BaseMigrationHandler#getFinishResource()
       */
      @Override
      public String getFinishResource()
      {
         return "Utilities.Migration.migrateBCOK.fmt.txt";
      }

      /*(non-Javadoc)
       * @see com.ralnoro.analytics.crm.util.client.migration.MigrationDriver.BaseMigrationHandler#
       * getTriggerArgument()
       */
      @Override
      public Arguments getTriggerArgument()
      {
         return Arguments.BUSINESSCONTEXTS;
      }

      /*(non-Javadoc)
       * @see com.ralnoro.analytics.crm.util.client.migration.MigrationDriver.BaseMigrationHandler#
       * needsAppServerConnection()
       */
      @Override
      public boolean needsAppServerConnection()
      {
         return false;
      }

      /*(non-Javadoc)
       * @see com.ralnoro.analytics.crm.util.client.migration.MigrationDriver.BaseMigrationHandler#
       * submitRunnables(com.ralnoro.analytics.crm.util.UtilityExecutor, int)
       */
      @Override
      public int submitRunnables( UtilityExecutor executor, int phase )
            throws RemoteException, ApplicationException
      {
         MigrationDriver.this.getLogger().logMessage( MigrationDriver.this.getResource( "Utilities.Migration.BC.txt" ) );

         try
         {
            // A new identity map is created on every call; a failure to create it stops the whole
            // submission.
            this.im = new IdentityMap();
         }
         catch (Exception e)
         {
            throw new ApplicationException( e.getMessage(), e );
         }

         BusinessContextService bcService = new BusinessContextServiceImpl();
         try
         {
            FolderInterface rootFolder = FolderUtil.getAppFolder();
            // The backup folder sits under the application folder, e.g. "App" gives
            // "App/BC_BACKUP"; it is created when it does not exist.
            backupFolderName = rootFolder.getName() + "/BC_BACKUP";
            FolderInterface backupDav = FolderUtil.getFolder( backupFolderName );
            if (null == backupDav)
            {
               backupDav = FolderUtil.createFolder( backupFolderName );
            }
            // Only content items are recorded as existing backups; subfolders of the backup folder
            // are ignored.
            for (Object ob : backupDav.getChildren())
            {
               if (ob instanceof ContentInterface)
               {
                  ContentInterface ci = (ContentInterface) ob;
                  existingBackupNames.add( ci.getName() );
               }
            }

            // Record the business contexts which already exist.
            List<BusinessContextConciseVO> existingItems = bcService.loadAllConcise();
            if (null != existingItems)
            {
               for (BusinessContextConciseVO eItem : existingItems)
               {
                  // The business context id is passed as both arguments.
                  addExistingItem( eItem.getId(), eItem.getId() );
               }
            }

            OmrSearch searchOld = new OmrSearch( "Group", "CIBusinessContext" );
            List<MetadataInterface> oldBcMetadata = searchOld.execute( true );
            if (null != oldBcMetadata)
            {
               for (MetadataInterface mi : oldBcMetadata)
               {
                  String name = mi.getName();
                  // Only business contexts selected for migration are queued, and only results of
                  // type MABusinessContextIO; others are skipped without a message.
                  if (MigrationDriver.this.isBCBeingMigrated( name ))
                  {
                     if (mi instanceof MABusinessContextIO)
                     {
                        try
                        {
                           MABusinessContextIO bcio = (MABusinessContextIO) mi;
                           String uuid = bcio.getId();

                           BCMigrationData migrationData = new BCMigrationData( uuid );
                           MigrationRunnable r = new MigrationRunnable( null, name, migrationData, this );

                           executor.execute( r );
                        }
                        catch (Exception e)
                        {
                           // A failure while queuing one business context is counted as FAILED and
                           // logged, and the loop goes on with the rest.
                           s.handleStatus( MigrationDriver.Status.FAILED );
                           MigrationDriver.this.getLogger().logException( e );
                        }
                     }
                  }
               }
            }
         }
         catch (ApplicationException e)
         {
            // ApplicationException and RemoteException are passed on unchanged; any other
            // exception is wrapped in an ApplicationException.
            throw e;
         }
         catch (RemoteException e)
         {
            throw e;
         }
         catch (Exception e)
         {
            throw new ApplicationException( e );
         }

         return -1;
      }

      /**
       * Fetch the business context object based on its UUID or the backup UUID.
       * 
       * @param mData
       * @return BC Record.
       */
      private MABusinessContextIO fetchBCObject( BCMigrationData mData )
      {
         List<MABusinessContextIO> bcObjects =
               new IdSearch( "Group", "CIBusinessContext", mData.getUUID() ).execute( true );
         // If no business context is found under its own UUID, the copy under the backup UUID is
         // looked up instead.
         if (null == bcObjects || bcObjects.isEmpty())
         {
            // fall back to the backup copy
            bcObjects = new IdSearch( "Group", "CIBusinessContext", mData.getBackupUUID() ).execute( true );
         }

         MABusinessContextIO bcio = bcObjects.get( 0 );

         return bcio;
      }

      /**
       * Retrieve the optimization rule scores. Do this only once per process.
       * 
       * @param context
       */
      private void retrieveOptimizationScores( ExecutionContext context )
      {
         try
         {
            UserContextInterface uci = context.getDirectUserContext();
            // Ensure the thread local has the correct user context.
            ThreadLocalUserContextProvider.setUserContext( uci );

            // The scores are loaded only while the field is null; once set, even to an empty list,
            // they are reused. If loading throws, the field stays null and the next call tries
            // again.
            if (optimizationScores == null)
            {
               EnvironmentDataService eService = new EnvironmentDataServiceImpl();
               EnvironmentRecord eRecord = eService.loadEnvironmentData();
               if (eRecord != null && eRecord.getEnvironmentProperties() != null)
               {
                  Map<String, Object> envVars = eRecord.getEnvironmentProperties();
                  @SuppressWarnings("unchecked")
                  List<String> scoreCols = (List<String>) envVars.get( "MA_scoreColumnNames" );
                  if (scoreCols != null)
                  {
                     optimizationScores = scoreCols;
                  }
                  else
                  {
                     optimizationScores = new ArrayList<String>();
                  }
               }
               else
               {
                  optimizationScores = new ArrayList<String>();
               }
            }
         }
         catch (Exception e)
         {
            // just log
            MigrationDriver.this.getLogger().logException( e );
         }
      }

      /**
       * Detach the calculated items folder of a business context from its parent and update the public
       * type of the folders below it.
       * 
       * @param uuid BC uuid.
       */
      private void fixupCalculatedItemsFolder( String uuid )
            throws Exception
      {
         // The folder is found by name and tree type only, e.g. UUID "X1" gives "Calculated
         // Items-X1"; when several match, only the first is used.
         String name = "Calculated Items-" + uuid;
         List<Folder> folderList =
               new OmrSearch( "Tree" ).equals( "name", name )
                     .equals( "treetype", "CICategory" ).execute();
         if (null != folderList && !folderList.isEmpty())
         {
            Folder f = folderList.get( 0 );
            if (MigrationDriver.this.isDebug())
            {
               MigrationDriver.this.getLogger().logMessage( "   DEBUG(SU): Checking sanity of " + f.getName() );
            }

            // The folder is detached only when it has a parent and its repository entity is a
            // Tree; otherwise only the public types below it are updated.
            if (null != f.getParent())
            {
               Tree tree =
                     f.getRepositoryEntity() instanceof Tree ? (Tree) f.getRepositoryEntity() : null;
               if (null != tree)
               {
                  if (MigrationDriver.this.isDebug())
                  {
                     MigrationDriver.this.getLogger().logMessage( "   DEBUG(SU): Removing parent of " + f.getPath() );
                  }

                  tree.setParentTree( null );
                  tree.updateMetadataAll();
               }
            }

            // A new visited set is started for each calculated items folder.
            recurseSetPublicType( f, new HashSet<String>() );
         }
         else
         {
            MigrationDriver.this.getLogger().logMessage( "   DEBUG(SU): no calculated item folder for " + uuid );
         }
      }

      private void recurseSetPublicType( MetadataInterface mi, @NonNull Set<String> traversedItems )
            throws ServiceException, RemoteException, MdException
      {
         // Only folders are updated and walked; any other metadata item is ignored.
         if (mi instanceof Folder)
         {
            // Folders are tracked by repository id, so a folder reached twice is processed only
            // once and a cycle in the tree cannot recurse without end.
            if (traversedItems.contains( mi.getReposId() ))
            {
               return;
            }
            traversedItems.add( mi.getReposId() );

            Folder f = (Folder) mi;
            Tree type =
                  mi.getRepositoryEntity() instanceof Tree ? (Tree) mi.getRepositoryEntity() : null;
            if (null != type)
            {
               // The public type is written only when it differs from "CIFolder", unless force is
               // set; this avoids a metadata update for folders already migrated.
               if (isForce() || !"CIFolder".equals( type.getPublicType() ))
               {
                  if (MigrationDriver.this.isDebug())
                  {
                     MigrationDriver.this.getLogger().logMessage( "   DEBUG: Update public type on " + buildPath( f ) );
                  }

                  type.setPublicType( "CIFolder" );
                  type.updateMetadataAll();
               }
            }

            List<MetadataInterface> childrenMI = MigrationDriver.nonNullList( ( (Folder) mi ).getChildren() );
            List<SortedMetadata> children = new ArrayList<>( childrenMI.size() );
            for (MetadataInterface child : childrenMI)
            {
               // Children for which no sorted entry is created are left out of the recursion.
               SortedMetadata sm = createSortedMetadata( child );
               if (null != sm)
               {
                  children.add( sm );
               }
            }
            // Children are sorted by name so the folders are processed, and logged, in a stable
            // order.
            Collections.sort( children );

            for (SortedMetadata child : children)
            {
               recurseSetPublicType( child.f, traversedItems );
            }
         }
      }

      /**
       * Build the slash separated path of the metadata item.
       * 
       * @param mi Meta Data Interface
       * @return Path of the item
       * @throws RemoteException
       * @throws ServiceException
       */
      private String buildPath( MetadataInterface mi )
            throws RemoteException, ServiceException
      {
         StringBuilder builder = new StringBuilder( 256 );
         Deque<String> queue = new LinkedList<>();

         // The overload fills the deque, and its entries are joined front to back with '/', e.g.
         // "A", "B", "C" gives "A/B/C".
         buildPath( mi, queue );

         while (!queue.isEmpty())
         {
            if (builder.length() > 0)
            {
               builder.append( '/' );
            }
            builder.append( queue.pollFirst() );
         }

         return builder.toString();
      }

   }
}
