package com.ralnoro.analytics.crm.util.client.migration;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.SharableDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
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
import java.util.List;

public class MigrationDriver extends Utilities implements MigrationResourceConst
{
	/**
	 * Holds shared-definition info keyed by handler class and object name, so a definition saved
	 * in one business context can be shared by later ones.
	 */
	private MigrationStatus savedMigrationStatus = new MigrationStatus();
	private SID _sid;
	/**
	 * When true, objects are loaded and processed but nothing is saved or deleted.
	 */
	private boolean _test = false;

	public static enum Status {
		OK, FAILED, ALREADY_MIGRATED
	}

	/**
	 * Interface for open, save, release migration pattern
	 * 
	 *
	 */
	public static interface OpenSaveCloseMigrator
	{
		public abstract void 	initialize() throws ApplicationException, RemoteException;
		public abstract LockableDO 	loadObject(String fullPathName, String id) throws ApplicationException, RemoteException;
		public abstract void 	saveObject(LockableDO lockableDO) throws ApplicationException, RemoteException;
		public abstract void	closeObject(String fullPathName, String id) throws ApplicationException, RemoteException;
	}	
	
	private class CampaignHandler extends PerBCMigrationHandler
	{
		
		@Override
		public String getFinishResource() {	return "Utilities.Migration.migrateCampaignsOK.fmt.txt";	}
		
		@Override
		public Arguments getTriggerArgument() { return Arguments.CAMPAIGNS; }

		@Override
		public String getMetadataType() { return "TransformationActivity"; }
		
		public int submitRunnables(final UtilityExecutor executor, final int phase) throws RemoteException, ApplicationException
		{
			getLogger().logMessage(getResource("Utilities.Migration.migrateCampaigns.fmt.txt", getCurrentBusinessContext()));			
			CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
			List<CampaignConciseInfoDO> camps = null;
			if (!isPrevious6X())
				camps = campMgr.getCampaignsConciseInfoForMigration(_sid);
			else
				camps = campMgr.getCampaignsConciseInfoForMigrationVersion6(_sid);
			
			// A null list is treated as empty, so the total is logged as 0 and nothing is
			// submitted.
			if (null == camps)
				{ camps = new ArrayList<CampaignConciseInfoDO>(0); }
			
			getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", camps.size()));
			for(CampaignConciseInfoDO campcido : camps)
			{
				// Null entries are skipped without recording any status.
				if (null == campcido)
					continue;
				
				// Unless forced, objects already at the latest version are not submitted; they are
				// only counted as already migrated.
				if (!isForce() && (BaseDO.getLatestVersionNumber()).equals(campcido.getVersionNumber()))
				{
					getLogger().logMessage(getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", campcido.getName()));
					s.handleStatus(Status.ALREADY_MIGRATED);
					continue;
				}
				
				MigrationRunnable r = new MigrationRunnable(campcido.getFolderDO(), campcido.getName(), campcido, this);				
				executor.execute(r);				
			}
			
			return -1;
		}
		
		public void migrate(final ExecutionContext context, final ExecutionItem item)
		{
			CampaignInterface camp = null;
			try
			{					
				// The business context must be switched before the campaign is loaded, because
				// each item may belong to a different context.
				changeBusinessContext(context);
				CampaignConciseInfoDO concise = (CampaignConciseInfoDO) item.getObject();
				camp = context.getCampMgr().loadCampaign(context.getSID(), concise.getId(), item.getFolderDO(), false);
				
				// Diagram annotations are updated only when the source is not earlier than 6.x.
				if (!isPrevious6X())
					updateDiagramAnnotations(context, camp);				
				
				// Logs migration problems with flow
				if (null != camp.getFlow())
					logFlowWarningMessages(camp.getFlow().getFlowDO());

				// In test mode the campaign is loaded and checked but never saved, yet the
				// migration status below is still saved and the item is marked OK.
				if (!_test) 
					camp.saveCampaign();
				
				saveMigrationStatus(context, true);
				item.setStatus(Status.OK);
			}
			catch(Exception e)
			{
				getLogger().logError(getResource("Utilities.Migration.errorSavingCampaign.fmt.txt", item.getFullObjectName()));
				getLogger().logException(e);
				item.setStatus(Status.FAILED);
				// The finally block still runs after this return. A failure to close marks the
				// item FAILED even when the migration itself succeeded.
				return;
			}
			finally {
				try 
				{
					if (camp != null)
						camp.closeCampaign();
				}
				catch(Exception e)
				{
					getLogger().logError(MigrationDriver._helper.getResource("Utilities.Migration.unableCleanup.txt"));
					getLogger().logException(e);
					item.setStatus(Status.FAILED);
				}
			}			
		}
	}
	
	private class DiagramHandler extends PerBCMigrationHandler
	{

		@Override
		public String getFinishResource() {	return "Utilities.Migration.migrateDiagramsOK.fmt.txt";	}

		@Override
		public Arguments getTriggerArgument() { return Arguments.DIAGRAMS; }

		@Override
		public String getMetadataType() { return "TransformationActivity"; }

		@Override
		public int submitRunnables(final UtilityExecutor executor, final int phase) throws RemoteException, ApplicationException
		{
			getLogger().logMessage(getResource("Utilities.Migration.migrateDiagrams.fmt.txt", getCurrentBusinessContext()));
			FlowManagerInterface flowMgr = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
			List<FlowConciseInfoDO> flows = flowMgr.getFlowsConciseInfoForMigration(_sid);
			// When the flow list is null, neither the total nor any item is logged.
			if (flows != null)
			{
				getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", flows.size()));
				for(FlowConciseInfoDO flowcido : flows)
				{
					String flowVersion = flowcido.getVersionNumber();
					if (!isForce() && (BaseDO.getLatestVersionNumber()).equals(flowVersion))
					{
						getLogger().logMessage(MigrationDriver._helper.getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", new String[] { flowcido.getName() }));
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
		public void migrate(final ExecutionContext context, final ExecutionItem item) throws RemoteException, ApplicationException
		{
			CampaignInterface camp = null;
			FlowConciseInfoDO flowcido = (FlowConciseInfoDO) item.getObject();
			try
			{
				changeBusinessContext(context);
				camp = context.getCampMgr().loadCampaign(context.getSID(), flowcido.getId(), item.getFolderDO(), false);
				updateDiagramAnnotations(context, camp);

				// Logs migration problems with flow
				if (null != camp.getFlow())
					logFlowWarningMessages(camp.getFlow().getFlowDO());

				if (!_test)
					camp.saveCampaign();

				item.setStatus(Status.OK);
			}
			catch(Exception e)
			{
				getLogger().logError(getResource("Utilities.Migration.errorSavingDiagram.fmt.txt", flowcido.getName()));
				getLogger().logException(e);
				item.setStatus(Status.FAILED);
				return;
			}
			finally {
				// Unlike the campaign handler, an exception from closing is not caught here and
				// propagates out of migrate.
				if (camp != null)
					camp.closeCampaign();
			}
		}
	}
	
	private class CampaignDefinitionHandler extends PerBCMigrationHandler
	{

		@Override
		public String getFinishResource() {	return "Utilities.Migration.migrateCampaignDefnsOK.fmt.txt";	}

		@Override
		public Arguments getTriggerArgument() { return Arguments.CAMPDEFS; }
		
		@Override
		public int submitRunnables(final UtilityExecutor executor, final int phase) throws RemoteException,
				ApplicationException {
			getLogger().logMessage(getResource("Utilities.Migration.migrateCampDefns.txt"));
			
			MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);
			List<CampaignDefinitionConciseInfoDO> campDefns = null;
			if (!isPrevious6X())
			{
				campDefns = maConfig.getCampaignDefinitionsConciseInfo(_sid, null, true);
				if (null == campDefns)
					return -1;
				
				FolderDO destinationFolder = getDefinitionMigrationFolder();
				
				// Record the campaign definitions that already exist so that they are not migrated again
				final List<CampaignDefinitionConciseInfoDO> existingDefs = maConfig.getCampaignDefinitionsConciseInfo(_sid, null, false);
				if (null != existingDefs)
					for(final CampaignDefinitionConciseInfoDO concise : existingDefs)
					{
						// Definitions without a folder are keyed under the destination folder, the
						// same folder every new definition is submitted with below.
						FolderDO fdo = concise.getFolder() == null ? destinationFolder : concise.getFolder();
						addExistingItem(toAbsolutePath(fdo, concise.getName()), concise.getId());
					}
				
				// Submit all of the per campaign definition work to the executor		
				getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", campDefns.size()));
				for(CampaignDefinitionConciseInfoDO conciseDO : campDefns)
				{
					// Outside 6.x, every definition is submitted under the single destination
					// folder, whatever folder it came from.
					MigrationRunnable r = new MigrationRunnable(destinationFolder, conciseDO.getName(), conciseDO, this);
					executor.execute(r);
				}
			}
			else
			{
				campDefns = maConfig.getCampaignDefinitionsConciseInfo(_sid, null);
				
				// Submit all of the per campaign definition work to the executor		
				getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", campDefns.size()));
				for(CampaignDefinitionConciseInfoDO conciseDO : campDefns)
				{
					// For 6.x sources, each definition keeps its own folder.
					MigrationRunnable r = new MigrationRunnable(conciseDO.getFolder(), conciseDO.getName(), conciseDO, this);
					executor.execute(r);
				}
			}
			
			return -1;
		}		

		public void migrate(final ExecutionContext context, final ExecutionItem item) throws RemoteException, ApplicationException
		{
			CampaignDefinitionConciseInfoDO conciseDO = (CampaignDefinitionConciseInfoDO) item.getObject();
			getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));
			
			if (!isPrevious6X()) {
				// Interacts with campaign definitions filtering out definitions that have
				// already been migrated
				String id = conciseDO.getId();
				
				try
				{
					changeBusinessContext(context);
					String existingId = getExistingItem(item.getFullObjectName());
					// With force, an existing definition is migrated again. The source is loaded
					// first, and the old copy is deleted only afterwards and never in test mode.
					if (isForce() || null == existingId)
					{
						CampaignDefinitionDO cddo = context.getConfigMgr().loadCampaignDefinition(context.getSID(), id, true);
						if (null != existingId && !_test)
							context.getConfigMgr().deleteCampaignDefinition(context.getSID(), existingId);

						if (!_test)
						{
							// Once a definition has been saved, the business context and uuid it was saved
							// with are kept in the migration status under the definition name, so later
							// occurrences share that definition instead of saving a new one
							if (savedMigrationStatus.containsSharedDefinition(getClass(), conciseDO.getName()))
							{
								SharedDefinitionInfo sharedInfo = savedMigrationStatus.getSharedDefinitionInfo(getClass(), conciseDO.getName());
								ArrayList<SharableDefinitionVO> list = new ArrayList<SharableDefinitionVO>();
								SharableDefinitionVO vo = new SharableDefinitionVO();
								vo.objectType = "campaignDefinition";
								vo.id = sharedInfo.uuid;
								vo.name = conciseDO.getName();
								list.add(vo);
															
								// The definition saved earlier in another business context is
								// shared into this folder instead of being saved again. Clearing
								// id means the finally block releases nothing.
								context.getConfigMgr().shareDefinitions(context.getSID(), list, sharedInfo.bcName, item.getFolderDO());
								id = null;
							}
							else {
								// The new definition's context and uuid are recorded under its
								// name, so later business contexts share it rather than create a
								// copy.
								CampaignDefinitionDO newDO = context.getConfigMgr().saveCampaignDefinitionAs(context.getSID(), cddo, item.getFolderDO().getFullPathName(), false);
								SharedDefinitionInfo newSharedInfo = new SharedDefinitionInfo();
								newSharedInfo.bcName = getCurrentBusinessContext();
								newSharedInfo.uuid = newDO.getId();
								savedMigrationStatus.putSharedDefinitionInfo(getClass(), conciseDO.getName(), newSharedInfo);
								// From here, id refers to the new definition, so the finally block
								// releases the copy rather than the source.
								if (null != newDO)
									id = newDO.getId();
							}
						}							
						item.setStatus(Status.OK);
					}
					else {
						// Already migrated, record the existing definition in the migration status
						SharedDefinitionInfo newSharedInfo = new SharedDefinitionInfo();
						newSharedInfo.bcName = getCurrentBusinessContext();
						newSharedInfo.uuid = existingId;
						savedMigrationStatus.putSharedDefinitionInfo(getClass(), conciseDO.getName(), newSharedInfo);
						
						getLogger().logMessage(getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()));
						item.setStatus(Status.ALREADY_MIGRATED);
					}
				}
				catch(Exception e)
				{
					getLogger().logException(e);
					item.setStatus(Status.FAILED);
					return;
				}			
				finally {
					// The release runs after success and after failure alike, whenever id is
					// non-null. In test mode this is still the source id.
					if (id != null)
					{
						try {
							context.getConfigMgr().releaseCampaignDefinition(context.getSID(), id);						
						}
						catch(Exception e)
						{
							// A failed release marks the item FAILED even when the migration
							// itself reported OK.
							item.setStatus(Status.FAILED);
							getLogger().logError(getResource("Utilities.Migration.releaseException.fmt.txt", e.getMessage()));
						}
					}
				}
			}
			else {
				final MAConfigInterface maConfig = context.getConfigMgr();				
				// Definitions from 6.x sources go through the generic open, save and close path,
				// and are loaded with false instead of true.
				OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator() {
						public void closeObject(final String fullPathName, final String id) throws ApplicationException, RemoteException {
							maConfig.releaseCampaignDefinition(context.getSID(), id);
						}

						public LockableDO loadObject(final String fullPathName, final String id) throws ApplicationException, RemoteException 
						{
							return maConfig.loadCampaignDefinition(context.getSID(), id, false);
						}

						public void saveObject(final LockableDO lockableDO) throws ApplicationException, RemoteException 
						{
							maConfig.saveCampaignDefinition(context.getSID(), (CampaignDefinitionDO) lockableDO);
						}

						// Switches to the item's business context before anything is loaded.
						public void initialize() throws ApplicationException,RemoteException {
							changeBusinessContext(context);
						} };

				migrateOpenSaveClose(migrator, context, item);
			}
		}		
	}
}
