package com.ralnoro.analytics.crm.util.client.migration;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.SharableDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.persistence.client.MigrationResult;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.report.client.MAReportManagerFactory;
import com.ralnoro.analytics.crm.report.client.MAReportManagerInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.UtilityExecutor;
import com.ralnoro.analytics.crm.util.client.Utilities;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MigrationDriver extends Utilities implements MigrationResourceConst
{

	/**
	 * One status object is shared by all handlers. Shared-definition entries recorded in one
	 * business context are read by later ones.
	 */
	private MigrationStatus savedMigrationStatus = new MigrationStatus();
	private SID _sid;
	private MAConfigInterface _maConfig;
	
	private boolean _test = false;
	
	public static enum Status
	{
		OK,
		FAILED,
		ALREADY_MIGRATED,
	}
	
	/**
	 * Callbacks handed to migrateOpenSaveClose for migrating an object in place. The object is
	 * loaded by id, saved back, then released by id, after initialize has switched the business
	 * context.
	 */
	public static interface OpenSaveCloseMigrator
	{
		public void initialize() throws ApplicationException, RemoteException;
		public LockableDO loadObject(String fullObjectName, String id) throws ApplicationException, RemoteException;
		public void saveObject(LockableDO lockableDO) throws ApplicationException, RemoteException;
		public void closeObject(String fullObjectName, String id) throws ApplicationException, RemoteException;
	}

	private class SeedListHandler extends PerBCMigrationHandler
	{
		private SeedListHandler()
		{
			super();
		}

		@Override
		public String getFinishResource()
		{
			return "Utilities.Migration.migrateSeedsOK.fmt.txt"; 
		}

		@Override
		public Arguments getTriggerArgument()
		{
			return Arguments.SEEDS;
		}
		
		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException
		{
			getLogger().logMessage(getResource("Utilities.Migration.migrateSeeds.txt"));
			ExportManagerInterface exportManager = ExportManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
			// In 5X mode the current seed lists only serve as duplicate keys. Otherwise they are
			// themselves the objects migrated in place.
			List<SeedListConciseInfoDO> existingConcises = nonNullList(exportManager.getAllSeedLists(_sid));
			if (isPrevious5X())
			{
				List<SeedListConciseInfoDO> seedConcises = nonNullList(exportManager.getAllSeedListsFromPreviousRelease(_sid));
				getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", seedConcises.size()));
				FolderDO destinationFolder = getDefinitionMigrationFolder();
				// record the existing seed lists so duplicates are not saved
				for (SeedListConciseInfoDO concise : existingConcises)
				{
					// Seed lists without a folder are keyed under the definition migration folder,
					// which is where every migrated seed list goes. A duplicate there is then
					// detected by matching absolute path.
					FolderDO fdo = concise.getFolder() == null ? getDefinitionMigrationFolder() : concise.getFolder();
					addExistingItem(toAbsolutePath(fdo, concise.getName()), concise.getId());
				}
				for (SeedListConciseInfoDO seedConcise : seedConcises)
				{
					MigrationRunnable r = new MigrationRunnable(destinationFolder, seedConcise.getName(), seedConcise, this);
					executor.execute(r);
				}
			}
			else
			{
				for (SeedListConciseInfoDO seedConcise : existingConcises)
				{
					MigrationRunnable r = new MigrationRunnable(seedConcise.getFolder(), seedConcise.getName(), seedConcise, this);
					executor.execute(r);
				}
			}
			return -1;
		}

		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException
		{
			if (isPrevious5X())
			{
				ExportManagerInterface exportManager = context.getExportMgr();
				SeedListConciseInfoDO concise = (SeedListConciseInfoDO) item.getObject();
				try
				{
					// The business context is switched first, so the bcId read below and every
					// load and save use this item's context.
					changeBusinessContext(context);
					String existingId = getExistingItem(item.getFullObjectName());
					// Unless force is set, an item whose path already exists is skipped. With
					// force, the old copy is deleted and replaced.
					if (!isForce() && null != existingId)
					{
						getLogger().logMessage(
							getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()));
						item.setStatus(Status.ALREADY_MIGRATED);
					}
					else
					{
						SeedListDO oldSeedListDO = exportManager.loadSeedListFromPreviousRelease(context.getSID(), concise.getId(), true);
						String bcId = context.getUser().getBusinessContext().getId();
						SeedListDO newSeedListDO = exportManager.createSeedList(oldSeedListDO, bcId, getDefinitionMigrationFolder());
						if (null != existingId)
						{
							getLogger().logMessage(getResource("Utilities.Migration.deleteObject.fmt.txt",
								item.getFullObjectName()));
							// In test mode nothing is deleted, saved or released, but the status
							// is still set to OK.
							if (!_test)
							{
								try
								{
									exportManager.deleteSeedList(context.getSID(), existingId);
								}
								catch (Exception e)
								{
									getLogger().logException(e);
								}
							}
						}
						if (!_test)
						{
							exportManager.saveSeedList(context.getSID(), newSeedListDO);
							// The new seed list is released right after saving so it is not left
							// locked.
							exportManager.releaseSeedList(context.getSID(), newSeedListDO.getId());
						}
						item.setStatus(Status.OK);
					}
				}
				catch (Exception e)
				{
					getLogger().logException(e);
					item.setStatus(Status.FAILED);
				}
			}
			else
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
					public LockableDO loadObject(String fullObjectName, String id) throws ApplicationException, RemoteException
					{
						return exportManager.loadSeedList(context.getSID(), id, false);
					}
					
					@Override
					public void saveObject(LockableDO lockableDO) throws ApplicationException, RemoteException
					{
						SeedListDO seedListDO = (SeedListDO) lockableDO;
						BusinessContextDO bcDO = context.getUser().getBusinessContext();
						String bcRootFolder = bcDO.getRootDataFolderPath();
						String currentFullPath = seedListDO.getFolder().getFullPathName();
						// a seed list outside the business context's root folder is moved into it
						if (!currentFullPath.contains(bcRootFolder))
						{
							String msg = getResource("Utilities.missingpath.fmt.txt", currentFullPath);
							getLogger().logMessage(msg);
							FolderDO newFolderDO = FolderDO.toFolderDO(bcRootFolder, bcRootFolder);
							String newInfoMapUrl = bcDO.getInformationMapUrl();
							// The moved seed list also takes the business context's information
							// map URL, keeping folder and map from the same context.
							seedListDO.setFolder(newFolderDO);
							seedListDO.setInfoMapUrl(newInfoMapUrl);
						}
						exportManager.saveSeedList(context.getSID(), (SeedListDO) lockableDO);
					}
					
					@Override
					public void closeObject(String fullObjectName, String id) throws ApplicationException, RemoteException
					{
						exportManager.releaseSeedList(context.getSID(), id);
					}
				};
				migrateOpenSaveClose(migrator, context, item);
			}
		}
	}

	private class CommunicationDefinitionHandler extends PerBCMigrationHandler
	{
		private Map<String,String> mappedResponses = null;

		private CommunicationDefinitionHandler()
		{
			super();
		}

		@Override
		public String getFinishResource()
		{
			return "Utilities.Migration.migrateCommDefnsOK.fmt.txt"; 
		}

		@Override
		public Arguments getTriggerArgument()
		{
			return Arguments.COMMDEFS;
		}
		
		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException
		{
			getLogger().logMessage(getResource("Utilities.Migration.migrateCommDefns.txt"));
			List<CommunicationDefinitionConciseInfoDO> commDefns = null;
			List<CommunicationDefinitionConciseInfoDO> existingDefns = null;
			try
			{
				// In 6X-previous mode no previous-release list is fetched, and the existing
				// definitions are migrated in place instead.
				if (!isPrevious6X())
				{
					commDefns = _maConfig.getCommunicationDefinitionsConciseInfo(_sid, true);
				}
				if (commDefns == null)
					commDefns = new ArrayList<CommunicationDefinitionConciseInfoDO>(0);
				existingDefns = _maConfig.getCommunicationDefinitionsConciseInfo(_sid, false);
				if (existingDefns == null)
					existingDefns = new ArrayList<CommunicationDefinitionConciseInfoDO>(0);
			}
			catch (Exception e)
			{
				getLogger().logError(getResource("Utilities.Migration.retrieveListException.txt"));
				getLogger().logException(e);
				// A failure to read either list aborts the whole handler rather than skipping
				// items.
				throw new ApplicationException(getResource("Utilities.Migration.retrieveListException.txt"), e);
			}
			FolderDO destinationFolder = getDefinitionMigrationFolder(); 
			mappedResponses = getMappedBCResponses();
			if (!isPrevious6X())
			{
				getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", commDefns.size()));
				//
				// from the list of existing communication definitions, record their paths
				// so we don't save duplicates
				//
				for (CommunicationDefinitionConciseInfoDO concise : existingDefns)
				{
					FolderDO fdo = concise.getFolder() == null ? destinationFolder : concise.getFolder();
					addExistingItem(toAbsolutePath(fdo, concise.getName()), concise.getId());
				}
				for (CommunicationDefinitionConciseInfoDO concise : commDefns)
				{
					MigrationRunnable r = new MigrationRunnable(destinationFolder, concise.getName(), concise, this);
					executor.execute(r);
				}
			}
			else
			{
				getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", existingDefns.size()));
				for (CommunicationDefinitionConciseInfoDO concise : existingDefns)
				{
					FolderDO fdo = concise.getFolder() == null ? destinationFolder : concise.getFolder();
					MigrationRunnable r = new MigrationRunnable(fdo, concise.getName(), concise, this);
					executor.execute(r);
				}
			}
			return -1;
		}

		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException
		{
			getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));
			if (!isPrevious6X())
			{
				CommunicationDefinitionConciseInfoDO conciseDO = (CommunicationDefinitionConciseInfoDO) item.getObject();
				String id = conciseDO.getId();
				try
				{
					changeBusinessContext(context);
					String existingId = getExistingItem(item.getFullObjectName());
					CommunicationDefinitionDO cddo = context.getConfigMgr().loadCommunicationDefinition(context.getSID(), id, true);
					if (isForce() || null == existingId)
					{
						// mappedResponses is filled by submitRunnables, so responses are only
						// remapped correctly once that method has run for this handler.
						cddo.setResponseList(updateResponses(context, cddo.getResponseList(), mappedResponses));
						if (null != existingId)
						{
							getLogger().logMessage(getResource("Utilities.Migration.deleteObject.fmt.txt",
								item.getFullObjectName()));
							if (!_test)
							{
								// A failed delete of the old copy is only logged, and the new copy
								// is saved anyway.
								try
								{
									context.getConfigMgr().deleteCommunicationDefinition(context.getSID(), existingId);
								}
								catch (Exception e)
								{
									getLogger().logException(e);
								}
							}
						}
						if (!_test)
						{
							// In test mode neither the shared nor the saved branch runs, yet the
							// item is still reported OK.
							if (savedMigrationStatus.containsSharedDefinition(getClass(), conciseDO.getName()))
							{
								SharedDefinitionInfo sharedInfo = savedMigrationStatus.getSharedDefinitionInfo(getClass(), conciseDO.getName());
								ArrayList<SharableDefinitionVO> list = new ArrayList<SharableDefinitionVO>();
								SharableDefinitionVO vo = new SharableDefinitionVO();
								vo.objectType = "communicationDefinition";
								vo.id = sharedInfo.uuid;
								vo.name = conciseDO.getName();
								list.add(vo);
								context.getConfigMgr().shareDefinitions(context.getSID(), list, sharedInfo.bcName, item.getFolderDO());
								// Clearing id keeps the finally block from releasing anything on
								// the shared path, because that path shares the recorded
								// definition rather than saving a new one.
								id = null;
							}
							else
							{ // standard path
								CommunicationDefinitionDO newDO = context.getConfigMgr().saveCommunicationDefinitionAs(context.getSID(), cddo,
									item.getFolderDO().getFullPathName());
								if (!cddo.isDataExported())
								{
									// Only definitions whose data is not exported are recorded,
									// keyed by this handler class and the definition name. A later
									// business context that meets the same name then shares the
									// recorded definition instead of saving its own copy, so
									// whichever context migrates the name first owns the uuid.
									SharedDefinitionInfo newSharedInfo = new SharedDefinitionInfo();
									newSharedInfo.bcName = getCurrentBusinessContext();
									newSharedInfo.uuid = newDO.getId();
									savedMigrationStatus.putSharedDefinitionInfo(getClass(), conciseDO.getName(), newSharedInfo);
								}
								// From here on the finally block releases the newly saved
								// definition. If saveCommunicationDefinitionAs returns null, the
								// release still targets the source id.
								if (null != newDO)
									id = newDO.getId();
							}
						}
						item.setStatus(Status.OK);
					}
					else
					{
						// An already-migrated definition is still recorded, with the id of the
						// existing copy, so later business contexts can share it even when this
						// one skips the save.
						if (!cddo.isDataExported())
						{
							SharedDefinitionInfo newSharedInfo = new SharedDefinitionInfo();
							newSharedInfo.bcName = getCurrentBusinessContext();
							newSharedInfo.uuid = existingId;
							savedMigrationStatus.putSharedDefinitionInfo(getClass(), conciseDO.getName(), newSharedInfo);
						}
						getLogger().logMessage(
							getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()));
						item.setStatus(Status.ALREADY_MIGRATED);
					}
				}
				catch (Exception e)
				{
					getLogger().logException(e);
					item.setStatus(Status.FAILED);
				}
				finally
				{
					if (id != null)
					{
						try
						{
							context.getConfigMgr().releaseCommunicationDefinition(context.getSID(), id);
						}
						catch (Exception e)
						{
							// A failed release overrides an OK or ALREADY_MIGRATED status, so the
							// item reports FAILED even though its save went through.
							item.setStatus(Status.FAILED);
							getLogger().logError(getResource("Utilities.Migration.releaseException.fmt.txt", e.getMessage()));
						}
					}
				}
			}
			else
			{
				final MAConfigInterface maConfig = context.getConfigMgr();
				OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
				{
					@Override
					public void initialize() throws ApplicationException, RemoteException
					{
						changeBusinessContext(context);
					}
					
					@Override
					public LockableDO loadObject(String fullObjectName, String id) throws ApplicationException, RemoteException
					{
						return maConfig.loadCommunicationDefinition(context.getSID(), id, false);
					}
					
					@Override
					public void saveObject(LockableDO lockableDO) throws ApplicationException, RemoteException
					{
						maConfig.saveCommunicationDefinition(context.getSID(), (CommunicationDefinitionDO) lockableDO);
					}
					
					@Override
					public void closeObject(String fullObjectName, String id) throws ApplicationException, RemoteException
					{
						maConfig.releaseCommunicationDefinition(context.getSID(), id);
					}
				};
				migrateOpenSaveClose(migrator, context, item);
			}
		}
	}
	
	private class ReportHandler extends PerBCMigrationHandler
	{
		private ReportHandler()
		{
			super();
		}

		@Override
		public String getFinishResource()
		{
			return "Utilities.Migration.migrateReportsOK.fmt.txt"; 
		}

		@Override
		public Arguments getTriggerArgument()
		{
			return Arguments.REPORTS;
		}
		
		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException
		{
			getLogger().logMessage(getResource("Utilities.Migration.migrateReports.txt"));
			// Reports are migrated in bulk here, with no runnables submitted, which is why
			// migrate() is empty.
			if (!isPrevious5X())
			{ // only previous 5X has to be remapped
				return -1;
			}
			getLogger().logMessage(getResource("Utilities.noLogsUntilMigrationCompletes.txt"));
			// load all the reports
			LinkedHashMap<String,List<MAReportDO>> targetIdToReports = new LinkedHashMap<String,List<MAReportDO>>();
			HashMap<String,MAReportDO> reportIdToReport = new HashMap<String,MAReportDO>();
			MAReportManagerInterface mgrIf = MAReportManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
			List<MAReportDO> allReports = mgrIf.getReports(_sid);
			if (null == allReports)
			{
				allReports = new ArrayList<MAReportDO>(0);
			}
			for (MAReportDO report : allReports)
			{
				reportIdToReport.put(report.getId(), report);
				// Reports with no target or no target id are indexed but never passed to
				// migrateReportsForCampaign.
				if (report.getTarget() != null && report.getTarget().getId() != null )
				{
					String targetId = report.getTarget().getId();
					List<MAReportDO> campaignReports = targetIdToReports.get(targetId);
					if (null == campaignReports)
					{
						campaignReports = new ArrayList<MAReportDO>();
						targetIdToReports.put(targetId, campaignReports);
					}
					campaignReports.add(report);
				}
			}
			// load all campaigns (we only need id and flow id)
			CampaignManagerInterface campMgrIf = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
			List<CampaignConciseInfoDO> campaigns = campMgrIf.getCampaignsConciseInfo(_sid, _user.getBusinessContext());
			
			HashSet<String> campaignIds = new HashSet<String>(); // for quick lookup of campaignIds
			HashMap<String,String> flowIdToCampaignId = new HashMap<String,String>(); // for finding flowIds to campaign ids
			for (CampaignConciseInfoDO campaignConcise : campaigns)
			{
				campaignIds.add(campaignConcise.getId());
				// If two campaigns share a flow id, the later one in the list wins the mapping.
				flowIdToCampaignId.put(campaignConcise.getFlowId(), campaignConcise.getId());
			}
			// now target id is campaign id or flow id or not present
			Set<String> targetIds = targetIdToReports.keySet();
			List<MigrationResult> allResults = new ArrayList<MigrationResult>();
			for (String targetId : targetIds)
			{
				String campaignId = null;
				// A target resolves first as a campaign id, then as a flow id. If neither matches,
				// an empty campaign id is passed.
				if (campaignIds.contains(targetId)) // best case, reports are pointing a valid campaign id
                {
                    campaignId = targetId;
                }
                else if (flowIdToCampaignId.get(targetId) != null) // fall-back, maybe they are pointing to a flow id
                {
                    campaignId = flowIdToCampaignId.get(targetId);
                }
				else
				{
					campaignId = "";
				}
				List<MigrationResult> results = mgrIf.migrateReportsForCampaign(_sid, targetIdToReports.get(targetId), campaignId, _test,
					isForce());
				allResults.addAll(results);
			}
			
			// update the reports
			for (MigrationResult result : allResults)
			{
				// Each result carries the report id in its old name. That id is mapped back to the
				// loaded report, and both names are replaced with readable text built from the
				// report name, generation date and target name. Only reports with a target were
				// sent, so getTarget() is expected to be non-null here.
				String reportId = result.getOldName();
				MAReportDO oldReport = reportIdToReport.get(reportId);
				String newText = getResource("Utilities.Migration.reportInfo.fmt.txt", oldReport.getName(),
					oldReport.getDateGenerated(), oldReport.getTarget().getName());
				result.setOldName(newText);
				result.setNewName(newText);
			}
			processMigrationResults(allResults, "Utilities.Migration.reports.txt", getCurrentBusinessContext());
			return -1;
		}

		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException
		{
		}
		
	}
	
}
