package com.ralnoro.analytics.crm.util.client.migration;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.UtilityExecutor;
import com.ralnoro.analytics.crm.util.client.Utilities;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Drives the migration of campaigns, diagrams, campaign definitions and campaign group
 * definitions, with one handler per object type.
 */
public class MigrationDriver extends Utilities implements MigrationResourceConst
{
    /**
     * Outcome recorded for each item, or reported straight to the status handler when an item is
     * skipped before it is submitted.
     */
    public enum Status
    {
        OK,
        FAILED,
        ALREADY_MIGRATED
    }
    
    // loads, saves and releases an object so that it can be migrated in a failsafe way
    public interface OpenSaveCloseMigrator 
    {
        /**
         * Runs before the object is loaded, so the handlers use it to switch to the item's
         * business context.
         */
        public void initialize() throws ApplicationException, RemoteException;
        /**
         * The handlers shown look objects up by id only, and the name goes unused.
         */
        public LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException;
        public void saveObject(LockableDO obj) throws ApplicationException, RemoteException;
        /**
         * Releases the object by id, undoing the lock taken by loadObject.
         */
        public void closeObject(String name, String id) throws ApplicationException, RemoteException;
    }     
   
    private SID _sid;
    /**
     * When true, campaigns and diagrams are processed and logged but saveCampaign is never called.
     */
    private boolean _test = false;
    
    // handler for campaigns and their embedded objects
    private class CampaignHandler extends PerBCMigrationHandler
    {
        @Override
        public String getFinishResource()
        {
            return "Utilities.Migration.migrateCampaignsOK.fmt.txt";
        }

        @Override
        public Arguments getTriggerArgument()
        {
            return Arguments.CAMPAIGNS;
        }

        @Override
        public String getMetadataType()
        {
            return "TransformationActivity";
        }
        
        /**
         * The phase argument is not consulted, and the result is always -1, as in every handler
         * here.
         */
        @Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException
		{
			getLogger().logMessage(getResource("Utilities.Migration.migrateCampaigns.fmt.txt", getCurrentBusinessContext()));
		
            CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
            List<CampaignConciseInfoDO> camps = null;
            
            camps = campMgr.getCampaignsConciseInfoForMigrationVersion6(_sid);
            
            // A null result from the manager is treated as no campaigns, so the total logs as 0
            // and nothing is submitted.
            if (null == camps)
                camps = new ArrayList<CampaignConciseInfoDO>(0);
            
            getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(camps.size())));

            for (CampaignConciseInfoDO campcido : camps)
            {
                // Null entries are skipped without being counted under any status.
                if (null == campcido)
                    continue;

                // An object already at the latest version is counted as ALREADY_MIGRATED and not
                // submitted, unless force is set.
                if (!isForce() && BaseDO.getLatestVersionNumber().equals(campcido.getVersionNumber()))
                {
                    getLogger().logMessage(getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", campcido.getName()));
                    s.handleStatus(Status.ALREADY_MIGRATED);
                    continue;
                }
                
                // Each campaign becomes its own runnable, so campaigns are migrated independently
                // and one failure does not stop the others.
                MigrationRunnable r = new MigrationRunnable(campcido.getFolderDO(), campcido.getName(), campcido, this);
                executor.execute(r);
            }
            
            return -1;
		}
        
        /**
         * The work method for migrating the campaign (or communication).
         * 
         * @param context
         * @param item
         */
        @Override
        public void migrate(ExecutionContext context, ExecutionItem item)
        {
            CampaignInterface camp = null;
            try 
            {
                // The business context must be switched before loading, because the campaign is
                // looked up by id within the current context.
                changeBusinessContext(context);

                CampaignConciseInfoDO concise = (CampaignConciseInfoDO) item.getObject();

                camp = context.getCampMgr().loadCampaign(context.getSID(), concise.getId(), item.getFolderDO(), false);
                // Campaigns whose flow type is "ibFlow" skip the SDM output reset, but they still
                // get the annotation update, warning logging and save.
                if (camp != null && !"ibFlow".equals(concise.getFlowType())) {
                    if( isDebug() )
                    {
                        getLogger().logMessage("   DEBUG: Processing export nodes for campaign: " + camp.getCampaignName());
                    }
                    List<?> exportNodes =  camp.getFlow().getNodeList(15);
                    if(exportNodes != null && !exportNodes.isEmpty())
                    {
                        int totalUpdated = 0;
                        for(Iterator<?> it = exportNodes.iterator(); it.hasNext(); )
                        {
                            int count = 0;
                            ExportNodeDataDO endDO  = (ExportNodeDataDO)it.next();
                            // A null node keeps count at 0, so updateNode is never called with
                            // null.
                            if(endDO != null)
                            {
                                count = ExportHelper.resetSDMOutput(endDO.getExportDOList());
                                totalUpdated += count;
                            }
                            // Only nodes where resetSDMOutput changed something are written back
                            // to the flow, and unchanged nodes stay untouched. For example, 2 of 5
                            // nodes changed gives a log line of "2/5".
                            if(count > 0)
                            {
                                camp.getFlow().updateNode(endDO);
                            }
                        }
                        if( isDebug() )
                        {
                            getLogger().logMessage("   DEBUG: Updated " + totalUpdated + "/" + exportNodes.size() + " SDM outputs in Export nodes in campaign: " + camp.getCampaignName());
                        }
                    } else {
                        if( isDebug() )
                        {
                            getLogger().logMessage("   DEBUG: Export nodes not found in campaign: " + camp.getCampaignName());
                        }
                    }
                    if( isDebug() )
                    {
                        getLogger().logMessage("   DEBUG: Processing communication nodes for campaign: " + camp.getCampaignName());
                    }
                    List<CommunicationDO> commDOs = camp.getAllCommunications();
                    if(commDOs != null && !commDOs.isEmpty())
                    {
                        int totalUpdated = 0;
                        for(CommunicationDO commDO : commDOs)
                        {
                            int count = 0;
                            if(commDO != null)
                            {
                                count = ExportHelper.resetSDMOutput(commDO.getExportDOList());
                                totalUpdated += count;
                            }
                            // As with export nodes, only communications whose exports were reset
                            // are written back.
                            if(count > 0)
                            {
                                camp.getFlow().updateNode(commDO);
                            }
                        }
                        if( isDebug() )
                        {
                            getLogger().logMessage("   DEBUG: Updated " + totalUpdated + "/" + commDOs.size() + " SDM outputs in Communication nodes in campaign: " + camp.getCampaignName());
                        }
                    } else {
                        if( isDebug() )
                        {
                            getLogger().logMessage("   DEBUG: Communication nodes not found in campaign: " + camp.getCampaignName());
                        }
                    }
                }
                
                // update the diagram annotations
                updateDiagramAnnotations66(camp);

                // log any warning messages in the flow
                if (null != camp.getFlow())
                {
                    logFlowWarningMessages(camp.getFlow().getFlowDO());
                }

                if (!_test)
                {
                    camp.saveCampaign();
                }

                // Reached only after the save succeeds, or is skipped in test mode, so a failure
                // while loading or saving leaves the migration status unrecorded.
                saveMigrationStatus(context, true);
                item.setStatus(Status.OK);
            }
            catch  (Exception e)
            {
                getLogger().logError(getResource("Utilities.Migration.errorSavingCampaign.fmt.txt", item.getFullObjectName()));
                getLogger().logException(e);
                item.setStatus(Status.FAILED);
            }
            finally
            {
                // Closing happens in finally so the campaign is released even when migration
                // failed. A close failure turns even a successful item into FAILED.
                try
                {
                    if (camp != null) camp.closeCampaign();
                }
                catch (Exception e)
                {
                    getLogger().logError(_helper.getResource("Utilities.Migration.unableCleanup.txt"));
                    getLogger().logException(e);
                    item.setStatus(Status.FAILED);
                }
            }
        }
    }
    
    // handler for flows
    private class DiagramHandler extends PerBCMigrationHandler
    {
        @Override
        public String getFinishResource()
        {
            return "Utilities.Migration.migrateDiagramsOK.fmt.txt";
        }

        @Override
        public Arguments getTriggerArgument()
        {
            return Arguments.DIAGRAMS;
        }

        @Override
        public String getMetadataType()
        {
            return "TransformationActivity";
        }

        @Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException
		{
			getLogger().logMessage(getResource("Utilities.Migration.migrateDiagrams.fmt.txt", getCurrentBusinessContext()));

            FlowManagerInterface flowMgr = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
            // A null list means no flows: no total is logged and nothing is submitted. Unlike
            // campaigns, entries are not checked for null.
            List<FlowConciseInfoDO> flows = flowMgr.getFlowsConciseInfoForMigration(_sid);

            if (flows != null)
            {
                getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(flows.size())));
                
                for (FlowConciseInfoDO flowcido : flows)
                {
                    String flowVersion = flowcido.getVersionNumber();

                    if (!isForce() && BaseDO.getLatestVersionNumber().equals(flowVersion))
                    {
                        getLogger().logMessage(_helper.getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", new String[]{flowcido.getName()}));
                        s.handleStatus(Status.ALREADY_MIGRATED);
                        continue;
                    }
                    
                    MigrationRunnable r = new MigrationRunnable(flowcido.getFolderDO(), flowcido.getName(), flowcido, this);
                    executor.execute(r);
                }
            }
            
            return -1;
		}
		
		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException
		{
	        // A diagram is opened as a campaign, using the flow's id.
	        CampaignInterface camp = null;
            FlowConciseInfoDO flowcido = (FlowConciseInfoDO) item.getObject();
		    
            try 
            {
                changeBusinessContext(context);
                camp = context.getCampMgr().loadCampaign(context.getSID(), flowcido.getId(), item.getFolderDO(), false);

                // Annotations are updated by both methods, in this order, and both run before the
                // warnings are logged and the campaign is saved.
                updateDiagramAnnotations(context, camp);

                updateDiagramAnnotations66(camp);
                
                // log any warning messages in the flow
                if (null != camp.getFlow()) 
                {
                    logFlowWarningMessages(camp.getFlow().getFlowDO());
                }

                // Unlike the campaign handler, this handler does not call saveMigrationStatus.
                if (!_test)
                {
                    camp.saveCampaign();
                }
                
                item.setStatus(Status.OK);
            }
            catch  (Exception e)
            {
                getLogger().logError(getResource("Utilities.Migration.errorSavingDiagram.fmt.txt", flowcido.getName()));
                getLogger().logException(e);
                item.setStatus(Status.FAILED);
            }
            finally
            {
                // The close is not wrapped, so an exception from closeCampaign propagates out of
                // migrate and does not change the item status.
                if (camp != null) camp.closeCampaign();
            }
		}
    }
    
    // handler for campaign definitions
    private class CampaignDefinitionHandler extends PerBCMigrationHandler
    {
        @Override
        public String getFinishResource()
        {
            return "Utilities.Migration.migrateCampaignDefnsOK.fmt.txt";
        }

        @Override
        public Arguments getTriggerArgument()
        {
            return Arguments.CAMPDEFS;
        }

        @Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException
		{
			getLogger().logMessage(getResource("Utilities.Migration.migrateCampDefns.txt"));
            
            MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);
            List<CampaignDefinitionConciseInfoDO> campDefns = null;

            // This list gets no null check and no version check: every definition is submitted,
            // whatever its version and whether or not force is set.
            campDefns = maConfig.getCampaignDefinitionsConciseInfo(_sid, null);
            getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(campDefns.size())));

            for (CampaignDefinitionConciseInfoDO conciseDO : campDefns)
            {
                MigrationRunnable r = new MigrationRunnable(conciseDO.getFolder(), conciseDO.getName(), conciseDO, this);
                executor.execute(r);
            }
            
            return -1;
		}

        @Override
        public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException
        {
            getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));
            
            // Taken from the execution context, not from _user, so each item uses that context's
            // config manager.
            MAConfigInterface maConfig = context.getConfigMgr();
            
            // The anonymous migrator captures context and maConfig, so both must stay effectively
            // final.
            OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
            {
                public void initialize() throws ApplicationException, RemoteException
                {
                    changeBusinessContext(context);
                }
                
                public LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException
                {
                    return maConfig.loadCampaignDefinition(context.getSID(), id, false);
                }
            
                public void saveObject(LockableDO lockableDO) throws ApplicationException, RemoteException
                {
                    maConfig.saveCampaignDefinition(context.getSID(), (CampaignDefinitionDO) lockableDO);
                }
            
                public void closeObject(String name, String id) throws ApplicationException, RemoteException
                {
                    maConfig.releaseCampaignDefinition(context.getSID(), id);
                    
                }
            };
            
            // The open, save and close sequence for the migrator is run by migrateOpenSaveClose.
            migrateOpenSaveClose(migrator, context, item);
        }
    }
    
    /**
     * Handler for campaign group definitions, which are also submitted regardless of version or
     * force.
     */
    private class CampaignGroupDefinitionHandler extends PerBCMigrationHandler
    {
        @Override
        public String getFinishResource()
        {
            return "Utilities.Migration.migrateCampaignGroupDefnsOK.fmt.txt";
        }

        @Override
        public Arguments getTriggerArgument()
        {
            return Arguments.CAMPGROUPDEFS;
        }

        @Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException
		{
			getLogger().logMessage(getResource("Utilities.Migration.migrateCampGroupDefns.txt"));

            CampaignGroupServiceInterface campGroupMgr = null;
            List<CampaignGroupDefinitionConciseInfoDO> campaignGroups = null;
            List<CampaignGroupDefinitionConciseInfoDO> existingDefs = null;

            // A failure while fetching the manager or the list is logged and rethrown, so no group
            // definitions are submitted for this context.
            try
            {
                campGroupMgr = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
                if(campaignGroups == null)
                {
                    campaignGroups = new ArrayList<CampaignGroupDefinitionConciseInfoDO>(0);
                }

                existingDefs = campGroupMgr.getAllCampaignGroupDefinitionConcise(_sid, false);
                // A null result is treated as an empty list, so the loop below needs no null
                // check.
                if(existingDefs == null)
                {
                    existingDefs = new ArrayList<CampaignGroupDefinitionConciseInfoDO>(0);
                }
            }
            catch (Exception e) 
            {
                getLogger().logError(getResource("Utilities.Migration.retrieveListException.txt"));
                getLogger().logException(e);
                throw new ApplicationException(getResource("Utilities.Migration.retrieveListException.txt"), e);
            }

            // definitions without a folder go to the definition migration folder
            FolderDO destinationFolder = getDefinitionMigrationFolder();
            getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(existingDefs.size())));

            for (CampaignGroupDefinitionConciseInfoDO concise : existingDefs)
            {
                // An existing folder is kept, and only definitions with no folder are placed under
                // the migration folder.
                FolderDO fdo = concise.getFolder() == null ? destinationFolder : concise.getFolder();
                MigrationRunnable r = new MigrationRunnable(fdo, concise.getName(), concise, this);
                executor.execute(r);
            }
            
            return -1;
		}
        
        @Override
        public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException
        {
            getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));

            // Same pattern as campaign definitions, but using the group service from the execution
            // context.
            CampaignGroupServiceInterface campGroupMgr = context.getCampaignGroupMgr();
            
            OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
            {
                public void initialize() throws ApplicationException, RemoteException
                {
                    changeBusinessContext(context);
                }
                
                public LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException
                {
                    return campGroupMgr.loadCampaignGroupDefinition(context.getSID(), id, false);
                }
            
                public void saveObject(LockableDO obj) throws ApplicationException, RemoteException
                {
                    campGroupMgr.saveCampaignGroupDefinition(context.getSID(), (CampaignGroupDefinitionDO) obj);
                }
            
                public void closeObject(String name, String id) throws ApplicationException, RemoteException
                {
                    campGroupMgr.releaseCampaignGroupDefinition(context.getSID(), id);
                    
                }
            };
            
            migrateOpenSaveClose(migrator, context, item);
        }
    }
}
