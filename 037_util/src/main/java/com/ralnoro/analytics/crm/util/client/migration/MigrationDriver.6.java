package com.ralnoro.analytics.crm.util.client.migration;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.UtilityExecutor;
import com.ralnoro.analytics.crm.util.client.Utilities;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the migration handlers below. Each handler lists its objects with the driver's session,
 * submits one MigrationRunnable per object, and then migrates each item within an
 * ExecutionContext.
 */
public class MigrationDriver extends Utilities implements MigrationResourceConst
{
    private SID _sid;
    private MAConfigInterface _maConfig;
    /**
     * In the code shown, only the communication definition handler reads this, to skip saving.
     */
    private boolean _test = false;
    
	// executor for tasks that need super-user rights
    private UtilityExecutor superUserExecutor;
    
       
    /**
     * Status to be set when a migration attempt is complete.
     * 
     */
    public enum Status
    {
        OK,
        FAILED,
        ALREADY_MIGRATED
    }
    
    /*
     * Specializes per-object logic to migrate an object by opening, saving, and closing it. 
     * Used by the various migrators below.
     */
    public interface OpenSaveCloseMigrator
    {
        void initialize() throws ApplicationException, RemoteException;
        LockableDO loadObject(String objectName, String objectId) throws ApplicationException, RemoteException;
        void saveObject(LockableDO objectToSave) throws ApplicationException, RemoteException;
        void closeObject(String objectName, String objectId) throws ApplicationException, RemoteException;
    }
    
    /*
     * This handler class will manage the migration of custom detail groups
     */
    private class CustomDetailGroupHandler extends PerBCMigrationHandler
    {

        @Override
        public String getFinishResource() { return "Utilities.Migration.migrateCustomDetailGroupsOK.fmt.txt"; }

        @Override
        public Arguments getTriggerArgument() 
        {
            return Arguments.CUSTOMDETAILGROUPS;
        }

        @Override
        public int submitRunnables(UtilityExecutor executor, int highestMigrationPhase) throws RemoteException, ApplicationException 
        {
            getLogger().logMessage(getResource("Utilities.Migration.customDetailGroups.txt"));
            
            // The list is fetched with the driver's own user and SID. Per-item work in migrate
            // uses the managers and SID from the execution context.
            FieldInfoGroupInterface fieldInfoGroupMgr = FieldInfoGroupFactory.getInstance().getBusinessInterfaceImpl(_user);
            
            // A null result from the manager becomes an empty list, so the count logged below is
            // zero and nothing is submitted.
            List<FieldInfoGroupConciseInfoDO> existingDefs = nonNullList(fieldInfoGroupMgr.getAllFieldInfoGroupConcise(_sid, false));
            
            getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(existingDefs.size())));
            
            for (FieldInfoGroupConciseInfoDO conciseDO : existingDefs)
            {
                MigrationRunnable r = new MigrationRunnable(conciseDO.getFolder(), conciseDO.getName(), conciseDO, this);
                executor.execute(r);
            }

            return -1;
        }
        
        @Override
        public void migrate(final ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException
        {
            final FieldInfoGroupInterface fieldInfoGroupMgr = context.getFieldInfoGroupMgr();
            
            OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
            {
                @Override
                public void initialize() throws ApplicationException, RemoteException 
                {
                    changeBusinessContext(context);
                }

                @Override
                public LockableDO loadObject(String objectName, String objectId) throws ApplicationException, RemoteException 
                {
                    return fieldInfoGroupMgr.loadFieldInfo(context.getSID(), objectId, false);
                }

                @Override
                public void saveObject(LockableDO objectToSave) throws ApplicationException, RemoteException
                {
                    fieldInfoGroupMgr.saveFieldInfoGroup(context.getSID(), (FieldInfoGroupDO)objectToSave);
                }

                @Override
                public void closeObject(String objectName, String objectId) throws ApplicationException, RemoteException 
                {
                    fieldInfoGroupMgr.releaseFieldInfoGroup(context.getSID(), objectId);
                }
                
            };
            
            // The order of initialize, load, save and close, and the status of the item, are
            // handled by migrateOpenSaveClose.
            migrateOpenSaveClose(migrator, context, item);
        }
    }
    
    /*
     * This handler class will manage the migration of seed list
     */
    private class SeedListHandler extends PerBCMigrationHandler
    {

        @Override
        public String getFinishResource() { return "Utilities.Migration.migrateSeedsOK.fmt.txt"; }

        @Override
        public Arguments getTriggerArgument() {
            return Arguments.SEEDS;
        }

        @Override
        public int submitRunnables(UtilityExecutor executor, int highestMigrationPhase) throws RemoteException, ApplicationException
        {
            getLogger().logMessage(getResource("Utilities.Migration.migrateSeeds.txt"));
            // The list is fetched with the driver's own user and SID. Per-item work in migrate
            // uses the export manager and SID from the execution context.
            ExportManagerInterface exportManager = ExportManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
            // A null result from the manager becomes an empty list, so nothing is submitted.
            List<SeedListConciseInfoDO> existingConcises = nonNullList(exportManager.getAllSeedLists(_sid));
            
            for (SeedListConciseInfoDO seedConcise : existingConcises)
            {
                MigrationRunnable r = new MigrationRunnable(seedConcise.getFolder(), seedConcise.getName(), seedConcise, this);
                executor.execute(r);
            }
            
            return -1;
        }
        
        @Override
        public void migrate(final ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException
        {
            final ExportManagerInterface exportManager = context.getExportMgr();
            
            OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
            {
                @Override
                public void initialize() throws ApplicationException, RemoteException 
                {
                    changeBusinessContext(context);
                }

                @Override
                public LockableDO loadObject(String objectName, String objectId) throws ApplicationException, RemoteException 
                {
                    return exportManager.loadSeedList(context.getSID(), objectId, false);
                }

                @Override
                public void saveObject(LockableDO objectToSave) throws ApplicationException, RemoteException 
                {
                    SeedListDO seedListDO = (SeedListDO)objectToSave;
                    // The business context is read from the context's user when the object is
                    // saved, after initialize has called changeBusinessContext.
                    BusinessContextDO bcDO = context.getUser().getBusinessContext();
                    // move seed lists that lie outside the business context's root data folder into it
                    String bcRootFolder = bcDO.getRootDataFolderPath();
                    String currentFullPath = seedListDO.getFolder().getFullPathName();              
                    // The test is substring containment rather than a prefix match, so any folder
                    // path that contains the root data folder path anywhere in it is left where it
                    // is. For example, with a root of /A/B, both /A/B/C and /X/A/B/C stay
                    // unchanged.
                    if(!currentFullPath.contains(bcRootFolder))  
                    {
						String msg = getResource("Utilities.missingpath.fmt.txt", currentFullPath );
						getLogger().logMessage(msg);
						// The seed list moves into the root data folder itself, not into a
						// subfolder that mirrors its old path.
						FolderDO newFolderDO = FolderDO.toFolderDO(bcRootFolder, bcRootFolder);
						// update the SeedListDO with new Folder
						String newInfoMapUrl = bcDO.getInformationMapUrl();
						seedListDO.setFolder(newFolderDO);
						// The moved seed list also takes the business context's information map
						// URL, so its folder and map come from the same context.
						seedListDO.setInfoMapUrl(newInfoMapUrl);
					}
                    // This save runs whether or not the folder was changed, so every seed list
                    // loaded here is rewritten.
                    exportManager.saveSeedList(context.getSID(), (SeedListDO)objectToSave);
                }

                @Override
                public void closeObject(String objectName, String objectId) throws ApplicationException, RemoteException
                {
                    exportManager.releaseSeedList(context.getSID(), objectId);
                }
            };
            
            migrateOpenSaveClose(migrator, context, item);
        }
    }

    /*
     * This handler class will manage the migration of Communication Definitions.
     */
    private class CommunicationDefinitionHandler extends PerBCMigrationHandler
    {
        @Override
        public String getFinishResource() { return "Utilities.Migration.migrateCommDefnsOK.fmt.txt"; }

        @Override
        public Arguments getTriggerArgument() 
        {
            return Arguments.COMMDEFS;
        }
        
        @Override
        public int submitRunnables(UtilityExecutor executor, int firstPhase) throws RemoteException, ApplicationException
        {
            getLogger().logMessage(getResource("Utilities.Migration.migrateCommDefns.txt"));

            List<CommunicationDefinitionConciseInfoDO> commDefns = null;
            List<CommunicationDefinitionConciseInfoDO> existingDefns = null;
            
            try
            {
                if (commDefns == null) commDefns = new ArrayList<CommunicationDefinitionConciseInfoDO>(0);
                // Any failure while fetching the list is logged and rethrown as an
                // ApplicationException, so no runnable is submitted for this handler.
                existingDefns = _maConfig.getCommunicationDefinitionsConciseInfo(_sid, false);
                if (existingDefns == null) existingDefns = new ArrayList<CommunicationDefinitionConciseInfoDO>(0);
            }
            catch(Exception e)
            {
                getLogger().logError(getResource("Utilities.Migration.retrieveListException.txt"));
                getLogger().logException(e);
                throw new ApplicationException(getResource("Utilities.Migration.retrieveListException.txt"), e);
            }

            FolderDO destinationFolder = getDefinitionMigrationFolder();
        
            getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(existingDefns.size())));
            
            for (CommunicationDefinitionConciseInfoDO concise : existingDefns)
            {
                // Definitions without a folder are filed under the definition migration folder,
                // which is fetched once before the loop.
                FolderDO fdo = (concise.getFolder() == null ? destinationFolder : concise.getFolder());  
                MigrationRunnable r = new MigrationRunnable(fdo, concise.getName(), concise, this);
                executor.execute(r);
            }
            
            return -1;
        }
        
        /**
         * This handler does not use migrateOpenSaveClose. It loads, checks the version, saves and
         * releases in its own code, so it can skip items already at the latest version and honor
         * test mode.
         */
        @Override
        public void migrate(final ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException 
        {
            getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));

            // This is declared outside the try so the finally block can release it. It stays null
            // when the item is skipped or loading fails, and then no release is attempted.
            CommunicationDefinitionDO cddo = null;
            
            try
            {
                try
                {
                    // The business context is switched before the object is cast or loaded, so a
                    // failed switch also ends in FAILED.
                    changeBusinessContext(context);

                    //don't assume the item.getObject() is a CommunicationDefinitionDO
                    CommunicationDefinitionConciseInfoDO concise = (CommunicationDefinitionConciseInfoDO)item.getObject();

                    // A concise already at the latest version is skipped unless force is set. A
                    // null version number throws here, is caught below, and marks the item FAILED.
                    if (!isForce() && concise.getVersionNumber().equals(BaseDO.getLatestVersionNumber()))
                    {
                        getLogger().logMessage(getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()));
                        item.setStatus(Status.ALREADY_MIGRATED);
                    }
                    else
                    {                 
                        cddo = context.getConfigMgr().loadCommunicationDefinition(context.getSID(), concise.getId(), false);
                        
                        // The count is used only for the debug message.
                        int count = ExportHelper.resetSDMOutput(cddo.getExportData());
                        
                        if (isDebug()) 
                        {
                        	getLogger().logMessage("   DEBUG: Updated " + count + " SDM outputs in Communication definition: " + cddo.getName());
                        }
                        
                        // In test mode the definition is still loaded and its SDM outputs reset,
                        // but nothing is saved.
                        if (!_test)
                        {
                            context.getConfigMgr().saveCommunicationDefinition(context.getSID(), cddo);
                        }
                        // OK is reported in test mode too, even though nothing was saved.
                        item.setStatus(Status.OK);
                    }
                }
                catch (Exception e)
                {
                    getLogger().logError(getResource("Utilities.Migration.errorSavingObject.fmt.txt", item.getFullObjectName()));
                    getLogger().logException(e);
                    item.setStatus(Status.FAILED);
                }
            }
            finally
            {
                // release the definition if it was loaded
                try
                {
                	// The release runs after a failed save as well as a successful one, so the
                	// load is always paired with a release.
                	if (cddo != null) context.getConfigMgr().releaseCommunicationDefinition(context.getSID(), cddo.getId());
                }
                catch (Exception e)
                {
                    getLogger().logError(_helper.getResource("Utilities.Migration.unableCleanup.txt"));
                    getLogger().logException(e);
                    // A failed release overrides a status of OK that was set above.
                    item.setStatus(Status.FAILED);
                }
            }
        }
    }

    /*
     * This handler will manage the migration of custom node definitions
     */
    private class CustomNodeDefinitionHandler extends PerBCMigrationHandler
    {

        @Override
        public String getFinishResource() { return "Utilities.Migration.migrateCustomNodeDefsOK.fmt.txt"; }
        
        @Override
        public Arguments getTriggerArgument() {
            return Arguments.CUSTOMNODEDEFS;
        }

        @Override
        public int submitRunnables(UtilityExecutor executor, int firstPhase) throws RemoteException, ApplicationException 
        {
           getLogger().logMessage(getResource("Utilities.Migration.migrateCustomNodeDefinitions.txt"));

           // The only difference from the default node definition listing is the boolean flags
           // passed here.
           List<NodeDefinitionConciseInfoDO> nodeDefs = nonNullList(_maConfig.getAllNodeDefinitions(_sid, null, true, false, true, false));
           
           getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(nodeDefs.size())));
           
           for (NodeDefinitionConciseInfoDO concise : nodeDefs)
           {
               MigrationRunnable r = new MigrationRunnable(concise.getFolder(), concise.getName(), concise, this);
               executor.execute(r);
           }
           
           return -1;
        }
        
        @Override
        public void migrate(final ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException 
        {
            final MAConfigInterface maConfigFromContext = context.getConfigMgr();
            
            OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
            {
                @Override
                public void initialize() throws ApplicationException, RemoteException 
                {
                    changeBusinessContext(context);
                }
                
                @Override
                public LockableDO loadObject(String objectName, String objectId) throws ApplicationException, RemoteException 
                {
                    return maConfigFromContext.getNodeDefinition(context.getSID(), objectId, false, false);
                }
                
                @Override
                public void saveObject(LockableDO objectToSave) throws ApplicationException, RemoteException
                {
                    maConfigFromContext.updateNodeDefinition(context.getSID(), (NodeDefinitionDO)objectToSave);
                }
                
                @Override
                public void closeObject(String objectName, String objectId) throws ApplicationException, RemoteException
                {
                    maConfigFromContext.releaseNodeDefinition(context.getSID(), objectId); 
                }
            };
            
            migrateOpenSaveClose(migrator, context, item);
        }
    }

    /*
     * This handler will manage the migration of default node definitions
     */
    private class DefaultNodeDefinitionHandler extends BaseMigrationHandler
    {
        @Override
        public String getFinishResource() { return "Utilities.Migration.migrateDefaultNodeDefsOK.fmt.txt"; }

        @Override
        public Arguments getTriggerArgument() {
            return Arguments.DEFAULTNODEDEFS;
        }

        @Override
        public int submitRunnables(UtilityExecutor executor, int firstPhase) throws RemoteException, ApplicationException 
        {
           getLogger().logMessage(getResource("Utilities.Migration.migrateDefaultNodeDefinitions.txt"));
           // The only difference from the custom node definition listing is the boolean flags
           // passed here.
           List<NodeDefinitionConciseInfoDO> nodeDefs = nonNullList(_maConfig.getAllNodeDefinitions(_sid, null, true, true, false, false));
           
           getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(nodeDefs.size())));
           
           for (NodeDefinitionConciseInfoDO concise : nodeDefs)
           {
               MigrationRunnable r = new MigrationRunnable(concise.getFolder(), concise.getName(), concise, this);
               executor.execute(r);
           }
           
           return -1;
        }
        
        @Override
        public void migrate(final ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException 
        {
            final MAConfigInterface maConfigFromContext = context.getConfigMgr();
            
            OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
            {
                @Override
                public void initialize() throws ApplicationException, RemoteException 
                {
                    // no business context change needed
                }
                
                @Override
                public LockableDO loadObject(String objectName, String objectId) throws ApplicationException, RemoteException 
                {
                    return maConfigFromContext.getNodeDefinition(context.getSID(), objectId, false, false);
                }
                
                @Override
                public void saveObject(LockableDO objectToSave) throws ApplicationException, RemoteException
                {
                    maConfigFromContext.updateNodeDefinition(context.getSID(), (NodeDefinitionDO)objectToSave);
                }
                
                @Override
                public void closeObject(String objectName, String objectId) throws ApplicationException, RemoteException
                {
                    maConfigFromContext.releaseNodeDefinition(context.getSID(), objectId); 
                }
            };
            
            migrateOpenSaveClose(migrator, context, item);
        }
    }
    
    /*
     * This handler class will manage the migration of Channel Definitions
     */
    private class ChannelDefinitionHandler extends BaseMigrationHandler
    {

        @Override
        public String getFinishResource() { return "Utilities.Migration.migrateChannelDefsOK.fmt.txt"; }

        @Override
        public Arguments getTriggerArgument() 
        {
            return Arguments.CHANNELDEFS;
        }

        @Override
        public int submitRunnables(UtilityExecutor executor, int highestMigrationPhase) throws RemoteException, ApplicationException 
        {
            getLogger().logMessage(getResource("Utilities.Migration.migrateChannelDefinitions.txt"));
            // A null result becomes an empty list, so the count logged below is zero and nothing
            // is submitted.
            List<ChannelDefinitionDO> channelDefs = nonNullList(_maConfig.getAllChannelDefinitions(_sid));
            
            getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(channelDefs.size())));
            
            for (ChannelDefinitionDO channelDef : channelDefs)
            {
                MigrationRunnable r = new MigrationRunnable(channelDef.getFolder(), channelDef.getName(), channelDef, this);
                executor.execute(r);
            }
            
            return -1;
        }
        
        @Override
        public void migrate(final ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException 
        {
            final MAConfigInterface maConfigFromContext = context.getConfigMgr();
            
            OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
            {
                @Override
                public void initialize() throws ApplicationException, RemoteException 
                {
                    // no business context change needed
                }
                @Override
                public LockableDO loadObject(String objectName, String objectId) throws ApplicationException, RemoteException 
                {
                    // Channel definitions are loaded by name. The id is not used.
                    return maConfigFromContext.getChannelDefinition(context.getSID(), objectName);
                }

                @Override
                public void saveObject(LockableDO objectToSave) throws ApplicationException, RemoteException 
                {
                    maConfigFromContext.updateChannelDefinition(context.getSID(), (ChannelDefinitionDO)objectToSave);
                }

                // closeObject does nothing here, so no release call follows the load for channel
                // definitions.
                @Override
                public void closeObject(String objectName, String objectId) throws ApplicationException, RemoteException
                {
                    // nothing to release
                }
            };
            
            migrateOpenSaveClose(migrator, context, item);
        }
    }
    
    /*
     * This handler is responsible for updating capabilities
     */
    private class CapabilityHandler extends BaseMigrationHandler
    {
        @Override
        public String getFinishResource() { return "Utilities.Migration.capabilitiesOK.fmt.txt"; }

        @Override
        public Arguments getTriggerArgument() 
        {
            return Arguments.CAPABILITIES;
        }

        /**
         * This is the only handler here that overrides this method, and it returns false.
         */
        @Override
        public boolean needsAppServerConnection()
        {
            return false;
        }

        @Override
        public int submitRunnables(UtilityExecutor executor, int highestMigrationPhase) throws RemoteException, ApplicationException 
        {
            try
            {
                // without a super-user executor this step is skipped
                if (null == superUserExecutor)
                {
                    getLogger().logMessage(getResource("Utilities.Migration.capabilitiesSkipped.txt"));
                }
                else
                {
                    getLogger().logMessage(getResource("Utilities.Migration.capabilitiesStart.txt"));
                    
                    UpdateCapabilitiesRunnable ucr = new UpdateCapabilitiesRunnable(s);
                    superUserExecutor.execute(ucr);
                    // The runnable's log is read only after awaitRelease returns.
                    ucr.awaitRelease();
                    getLogger().logMessage(ucr.getLog());
                }
            }
            catch (Exception e) 
            {
                // Any exception, including one raised while waiting, reaches the caller wrapped in
                // an ApplicationException.
                throw new ApplicationException(e);
            }
            
            return -1; 
        }
        
        /**
         * All of this handler's work happens in submitRunnables. It submits no MigrationRunnable,
         * so nothing is routed here.
         */
        @Override
        public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException { /* do nothing */ }
    }

}
