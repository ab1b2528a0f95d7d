package com.ralnoro.analytics.crm.util.client.migration;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.SharableDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.MigrationResult;
import com.ralnoro.analytics.crm.persistence.client.RetrievalResult;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.UtilityExecutor;
import com.ralnoro.analytics.crm.util.client.Utilities;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Migrates processes, custom detail tags and custom detail groups. Each handler lists its objects
 * in submitRunnables and hands one runnable per object to the executor. migrate() then handles a
 * single item.
 */
public class MigrationDriver extends Utilities implements MigrationResourceConst
{
   /**
    * Holds, per handler class and definition name, the business context and id of a migrated
    * definition. It lives as long as the driver, so it spans every business context of the run.
    */
   private MigrationStatus savedMigrationStatus = new MigrationStatus();
   private SID _sid;
   private InboundAssetsInterface _inboundAssets = null;
   /**
    * When true, deletes and saves are skipped but items are still marked OK. The bulk tag
    * migration also receives this flag.
    */
   private boolean _test = false;

   /**
    * Outcome recorded on each migrated item.
    */
   public enum Status
   {
      OK,
      FAILED,
      ALREADY_MIGRATED
   }

   // Migrates a single object by opening it, saving it and closing it again.
   public interface OpenSaveCloseMigrator
   {
      void initialize() throws ApplicationException, RemoteException;

      LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException;

      void saveObject(LockableDO lockableDO) throws ApplicationException, RemoteException;

      void closeObject(String name, String id) throws ApplicationException, RemoteException;
   }

   private class InboundProcessHandler extends PerBCMigrationHandler
   {
      private InboundProcessHandler()
      {
         super();
      }

      public String getFinishResource()
      {
         return "Utilities.Migration.migrateProcessesOK.fmt.txt";
      }

      public Arguments getTriggerArgument()
      {
         return Arguments.PROCESSES;
      }

      public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException
      {
         getLogger().logMessage(getResource("Utilities.Migration.migrateProcesses.txt"));
         // The helper is loaded on first use. If that fails, no processes are submitted.
         if (!lazyLoadInboundAssetsHelper())
         {
            getLogger().logError("Exception Acquiring Inbound Assets helper class, unable to migrate ProcessDOs");
            return -1;
         }

         // Before 6.x the processes still to migrate and the ones already migrated are loaded separately.
         if (!isPrevious6X())
         {
            List<ProcessConciseDO> processesToMigrate = null;
            List<ProcessConciseDO> processesAlreadyMigrated = null;
            try
            {
               processesToMigrate = _inboundAssets.getProcesses(_sid, true);
               processesAlreadyMigrated = _inboundAssets.getProcesses(_sid, false);
            }
            catch (Exception e)
            {
               getLogger().logError("Exception Loading ProcessConciseDO List, unable to migrate ProcessDOs");
               getLogger().logException(e);
               return -1;
            }
            // With nothing to migrate, the already-migrated list is not recorded and no runnables
            // are submitted.
            if (null == processesToMigrate || processesToMigrate.isEmpty())
               return -1;
            getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", processesToMigrate.size()));
            if (null != processesAlreadyMigrated)
            {
               // Already-migrated processes are recorded by absolute path and by name. migrate()
               // looks up the path to skip or replace an item, and the name decides the
               // destination folder. A missing folder falls back to the definition migration
               // folder, the same fallback used for destinations, so the paths match.
               for (ProcessConciseDO conciseDO : processesAlreadyMigrated)
               {
                  FolderDO fdo = (conciseDO.getFolder() == null) ? getDefinitionMigrationFolder() : conciseDO.getFolder();
                  addExistingItem(toAbsolutePath(fdo, conciseDO.getName()), conciseDO.getId());
                  addExistingFolderItem(conciseDO.getName(), fdo);
               }
            }
            for (ProcessConciseDO conciseDO : processesToMigrate)
            {
               // The three CI processes are never migrated in either branch, and the names match
               // ignoring case.
               if (!"CIConfirmTreatment".equalsIgnoreCase(conciseDO.getName()) &&
                     !"CIContactHistory".equalsIgnoreCase(conciseDO.getName()) &&
                     !"CIResponseHistory".equalsIgnoreCase(conciseDO.getName()))
               {
                  // get the existing folder of the MA def with the same name. If doesn't exist in the same folder
                  // then migrate to the Definition Migration folder.
                  FolderDO destinationFolder = getExistingFolderItem(conciseDO.getName()) == null ? getDefinitionMigrationFolder() : getExistingFolderItem(conciseDO
                        .getName());
                  MigrationRunnable r = new MigrationRunnable(destinationFolder, conciseDO.getName(), conciseDO, this);
                  executor.execute(r);
               }
            }
         }
         else
         { // previous release is 6.x
            // Each runnable uses the process's own folder, so the process is migrated where it
            // already is.
            List<ProcessConciseDO> existingDefs = _inboundAssets.getProcesses(_sid);
            getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", existingDefs.size()));
            for (ProcessConciseDO conciseDO : existingDefs)
            {
               if (!"CIConfirmTreatment".equalsIgnoreCase(conciseDO.getName()) &&
                     !"CIContactHistory".equalsIgnoreCase(conciseDO.getName()) &&
                     !"CIResponseHistory".equalsIgnoreCase(conciseDO.getName()))
               {
                  MigrationRunnable r = new MigrationRunnable(conciseDO.getFolder(), conciseDO.getName(), conciseDO, this);
                  executor.execute(r);
               }
            }
         }
         // Always -1, whether or not any runnables were submitted.
         return -1;
      }

      public void migrate(final ExecutionContext context, final ExecutionItem item) throws RemoteException, ApplicationException
      {
         ProcessConciseDO processConciseDO = (ProcessConciseDO) item.getObject();
         getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));
         if (!isPrevious6X())
         {
            // The business context is switched before the process is loaded.
            changeBusinessContext(context);
            ProcessDO processDO = null;
            try
            {
               // A load failure marks the item FAILED and skips the delete and save.
               processDO = context.getInboundAssetsMgr().loadProcess(context.getSID(), processConciseDO.getId(), true);
            }
            catch (Exception e)
            {
               getLogger().logException(e);
               item.setStatus(Status.FAILED);
               return;
            }
            // The lookup key is the full name built from the runnable's folder and name, which
            // matches the paths recorded in submitRunnables.
            String oldId = getExistingItem(item.getFullObjectName());
            if (!isForce() && null != oldId)
            {
               getLogger().logMessage(getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()));
               item.setStatus(Status.ALREADY_MIGRATED);
            }
            else
            {
               // ----------------------------------------------
               // Exists Definition but we are forcing a replacement
               // ----------------------------------------------
               if (null != oldId)
               {
                  getLogger().logMessage(getResource("Utilities.Migration.deleteObject.fmt.txt", item.getFullObjectName()));
                  // In test mode the delete and save are only logged, yet the item still ends up
                  // OK.
                  if (!_test)
                  {
                     try
                     {
                        // A failed delete is only logged, and the save below still runs.
                        context.getInboundAssetsMgr().deleteProcessFromCIPersistenceOnly(context.getSID(), oldId);
                     }
                     catch (Exception e)
                     {
                        getLogger().logException(e);
                     }
                  }
               }

               // Only processes with more than one business context are flagged. A null list or a
               // single context leaves the flag unset.
               if (processDO.getBusinessContexts() != null && processDO.getBusinessContexts().size() > 1)
                  processDO.setMigratedTo61WithMultipleBCs(true);

               // Now we save the object, release lock and set item status.
               try
               {
                  if (!_test)
                  {
                     // The copy is saved in the definition migration folder and then released by
                     // its new id. A null result leaves nothing to release.
                     ProcessDO newProcess = context.getInboundAssetsMgr().saveModelProcessAs(context.getSID(), processDO, getDefinitionMigrationFolder());
                     if (newProcess != null)
                     {
                        context.getInboundAssetsMgr().releaseProcess(context.getSID(), newProcess.getId());
                     }
                  }
                  item.setStatus(Status.OK);
               }
               catch (Exception e)
               {
                  getLogger().logException(e);
                  item.setStatus(Status.FAILED);
               }
            }
         }
         else
         {
            // ---------------------------------
            // previous release is 6.x : open, save and close in place
            // ---------------------------------
            final InboundAssetsInterface inboundAssetsInterface = context.getInboundAssetsMgr();
            // From 6.x the process is migrated in place through the open, save and close methods
            // below.
            OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
            {
               public void initialize() throws ApplicationException, RemoteException
               {
                  changeBusinessContext(context);
               }

               public LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException
               {
                  return inboundAssetsInterface.loadProcess(context.getSID(), id, false);
               }

               public void saveObject(LockableDO lockableDO) throws ApplicationException, RemoteException
               {
                  // A failed publish is only logged, so the save below still runs. Failures from
                  // saveProcess propagate to the caller.
                  try
                  {
                     inboundAssetsInterface.putAndPublishActivity(context.getSID(), (ProcessDO) lockableDO);
                  }
                  catch (Exception ex)
                  {
                     getLogger().logException(ex);
                  }

                  inboundAssetsInterface.saveProcess(context.getSID(), (ProcessDO) lockableDO, false);
               }

               public void closeObject(String name, String id) throws ApplicationException, RemoteException
               {
                  inboundAssetsInterface.releaseProcess(context.getSID(), id);
               }
            };
            migrateOpenSaveClose(migrator, context, item);
         }
      }
   }

   private class CustomDetailTagHandler extends BaseMigrationHandler
   {
      private CustomDetailTagHandler()
      {
         super();
      }

      /**
       * Logs the outcome of the retrieval before returning the tags.
       */
      protected synchronized List<FieldInfoTagDO> getOldTags() throws RemoteException, ApplicationException
      {
         getLogger().logMessage(getResource("Utilities.Migration.retrievingCustomDetailTags.txt"));
         FieldInfoTagInterface fieldInfoTagMgr = FieldInfoTagFactory.getInstance().getBusinessInterfaceImpl(_user);
         RetrievalResult<FieldInfoTagDO> retrievedInfo = fieldInfoTagMgr.getFieldInfoTagsFromPreviousRelease(_sid);
         processRetrievedResults(retrievedInfo, "Utilities.Migration.retrievedCustomDetailTags.fmt.txt");
         return retrievedInfo.getRetrievedObjects();
      }

      public String getFinishResource()
      {
         return "Utilities.Migration.migrateCustomDetailTagsOK.fmt.txt";
      }

      public Arguments getTriggerArgument()
      {
         return Arguments.CUSTOMDETAILTAGS;
      }

      public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException
      {
         getLogger().logMessage(getResource("Utilities.Migration.migrateCustomDetailTags.txt"));
         FieldInfoTagInterface fieldInfoTagMgr = FieldInfoTagFactory.getInstance().getBusinessInterfaceImpl(_user);

         // From 5.x all tags are migrated in one bulk call on this thread and no runnables are
         // submitted. This is why migrate() returns at once for that release.
         if ( isPrevious5X())
         {
            getLogger().logMessage(getResource("Utilities.noLogsUntilMigrationCompletes.txt"));
            List<FieldInfoTagDO> oldTags = getOldTags();
            List<MigrationResult> migrationResults = fieldInfoTagMgr.migrateFieldInfoTags(_sid, oldTags, _test, isForce());
            processMigrationResults(migrationResults, "Utilities.Migration.customDetailTags.txt", null);
         }
         else
         {
            // Each tag is re-saved in place by its own runnable, and a null list counts as empty.
            List<FieldInfoTagDO> tags = nonNullList(fieldInfoTagMgr.getAllFieldInfoTags(_sid));
            getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", tags.size()));
            for (FieldInfoTagDO tag : tags)
            {
               MigrationRunnable r = new MigrationRunnable(tag.getFolder(), tag.getName(), tag, this);
               executor.execute(r);
            }
         }
         return -1;
      }

      public void migrate(final ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException
      {
         if (isPrevious5X())
            return;

         final FieldInfoTagInterface fieldInfoTagMgr = context.getFieldInfoTagMgr();
         MigrationDriver.OpenSaveCloseMigrator migrator = new MigrationDriver.OpenSaveCloseMigrator()
         {
            // Tags need no business context switch, unlike processes and groups.
            public void initialize()
            {
            }

            public LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException
            {
               return fieldInfoTagMgr.loadFieldInfoTag(context.getSID(), id, false);
            }

            public void saveObject(LockableDO lockableDO) throws ApplicationException, RemoteException
            {
               fieldInfoTagMgr.saveFieldInfoTag(context.getSID(), (FieldInfoTagDO) lockableDO);
            }

            public void closeObject(String name, String id) throws ApplicationException, RemoteException
            {
               fieldInfoTagMgr.releaseFieldInfoTag(context.getSID(), id);
            }

         };
         migrateOpenSaveClose(migrator, context, item);
      }

   }

   private class CustomDetailGroupHandler extends PerBCMigrationHandler
   {
      private CustomDetailGroupHandler()
      {
         super();
      }

      public String getFinishResource()
      {
         return "Utilities.Migration.migrateCustomDetailGroupsOK.fmt.txt";
      }

      public Arguments getTriggerArgument()
      {
         return Arguments.CUSTOMDETAILGROUPS;
      }

      public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException
      {
         getLogger().logMessage(getResource("Utilities.Migration.customDetailGroups.txt"));
         FieldInfoGroupInterface fieldInfoGroupMgr = FieldInfoGroupFactory.getInstance().getBusinessInterfaceImpl(_user);
         List<FieldInfoGroupConciseInfoDO> existingDefs = nonNullList(fieldInfoGroupMgr.getAllFieldInfoGroupConcise(_sid, false));
         // The groups already present are recorded by absolute path first, so migrate() can tell
         // which ones would be overwritten. Every runnable targets the definition migration
         // folder, which is also the fallback for recorded groups without a folder.
         if (isPrevious5X())
         {
            List<FieldInfoGroupConciseInfoDO> fieldInfoGroupConciseDOList = null;
            FolderDO destinationFolder = getDefinitionMigrationFolder();

            for (FieldInfoGroupConciseInfoDO concise : existingDefs)
            {
               FolderDO fdo = (concise.getFolder() == null) ? destinationFolder : concise.getFolder();
               addExistingItem(toAbsolutePath(fdo, concise.getName()), concise.getId());
            }

            // get all custom detail groups from the previous release
            fieldInfoGroupConciseDOList = nonNullList(fieldInfoGroupMgr.getAllFieldInfoGroupConcise(_sid, true));

            getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", fieldInfoGroupConciseDOList.size()));

            for (FieldInfoGroupConciseInfoDO conciseDO : fieldInfoGroupConciseDOList)
            {
               MigrationRunnable r = new MigrationRunnable(destinationFolder, conciseDO.getName(), conciseDO, this);
               executor.execute(r);
            }
         }
         else
         {
            getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", existingDefs.size()));
            for (FieldInfoGroupConciseInfoDO conciseDO : existingDefs)
            {
               // Each group is migrated in its current folder.
               MigrationRunnable r = new MigrationRunnable(conciseDO.getFolder(), conciseDO.getName(), conciseDO, this);
               executor.execute(r);
            }
         }
         return -1;
      }

      public void migrate(final ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException
      {
         if (isPrevious5X())
         {
            FieldInfoGroupConciseInfoDO conciseDO = (FieldInfoGroupConciseInfoDO) item.getObject();
            String id = conciseDO.getId();

            try
            {
               changeBusinessContext(context);
               getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));
               String existingId = getExistingItem(item.getFullObjectName());

               // Without force, an existing definition is still recorded as shared, so later
               // business contexts share this one rather than create their own copy.
               if (!isForce() && null != existingId)
               {
                  // Migration of shared definitions across business contexts successful, but already exist: add to set
                  SharedDefinitionInfo newSharedInfo = new SharedDefinitionInfo();
                  newSharedInfo.bcName = getCurrentBusinessContext();
                  newSharedInfo.uuid = existingId;
                  savedMigrationStatus.putSharedDefinitionInfo(getClass(), conciseDO.getName(), newSharedInfo);

                  // log success and return
                  getLogger().logMessage(getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()));
                  item.setStatus(Status.ALREADY_MIGRATED);
               }
               else
               {
                  // The group is loaded by its previous-release id, before any forced delete of
                  // the existing definition.
                  FieldInfoGroupDO cddo = context.getFieldInfoGroupMgr().loadFieldInfo(context.getSID(), id, false);

                  // Exists Definition but we are forcing a replacement
                  if (null != existingId && !_test)
                     context.getFieldInfoGroupMgr().deleteFieldInfoGroup(context.getSID(), existingId);

                  if (!_test)
                  {
                     // A group with the same name already migrated in another business context
                     // during this run is shared into this context instead of being saved again.
                     // Only the first context gets a new copy.
                     if (savedMigrationStatus.containsSharedDefinition(getClass(), conciseDO.getName()))
                     {
                        // A definition with the same name was already migrated in another BC.
                        // Get the information from the successful migration.
                        SharedDefinitionInfo sharedInfo = savedMigrationStatus.getSharedDefinitionInfo(getClass(), conciseDO.getName());

                        // Create the sharable def request and share this def
                        ArrayList<SharableDefinitionVO> list = new ArrayList<SharableDefinitionVO>();
                        SharableDefinitionVO vo = new SharableDefinitionVO();
                        vo.objectType = "fieldInfoGroup";
                        vo.id = sharedInfo.uuid;
                        vo.name = conciseDO.getName();
                        list.add(vo);

                        // Share the original definition from the other BC
                        context.getConfigMgr().shareDefinitions(context.getSID(), list, sharedInfo.bcName, item.getFolderDO());
                        id = null; // Nothing to release after sharing
                     }
                     else
                     {
                        // The new copy's id is recorded under the current business context for
                        // later contexts. It also becomes the id released in the finally block.
                        FieldInfoGroupDO newDO = context.getFieldInfoGroupMgr().saveFieldInfoGroupAs(context.getSID(), cddo, item.getObjectPath(), false);

                        // Migration successful - add the information required to share definitions to a set, for later migrations
                        SharedDefinitionInfo newSharedInfo = new SharedDefinitionInfo();
                        newSharedInfo.bcName = getCurrentBusinessContext();
                        newSharedInfo.uuid = newDO.getId();
                        savedMigrationStatus.putSharedDefinitionInfo(getClass(), conciseDO.getName(), newSharedInfo);

                        if (null != newDO)
                           id = newDO.getId();
                     }
                  }
                  item.setStatus(Status.OK);
               }
            }
            catch (Exception e)
            {
               getLogger().logException(e);
               item.setStatus(Status.FAILED);
            }
            finally
            {
               // The finally block releases whatever id holds by then. That is the
               // previous-release group after a skip or in test mode, the new copy after a save,
               // and nothing after sharing. A failed release marks the item FAILED even if it had
               // already reached OK.
               if (id != null)
               {
                  try
                  {
                     context.getFieldInfoGroupMgr().releaseFieldInfoGroup(context.getSID(), id);
                  }
                  catch (Exception e)
                  {
                     item.setStatus(Status.FAILED);
                     getLogger().logError(getResource("Utilities.Migration.releaseException.fmt.txt", e.getMessage()));
                  }
               }
            }
         }
         else
         {
            final FieldInfoGroupInterface fieldInfoGroupMgr = context.getFieldInfoGroupMgr();
            OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
            {
               public void initialize() throws ApplicationException, RemoteException
               {
                  changeBusinessContext(context);
               }

               public LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException
               {
                  return fieldInfoGroupMgr.loadFieldInfo(context.getSID(), id, false);
               }

               public void saveObject(LockableDO lockableDO) throws ApplicationException, RemoteException
               {
                  fieldInfoGroupMgr.saveFieldInfoGroup(context.getSID(), (FieldInfoGroupDO) lockableDO);
               }

               public void closeObject(String name, String id) throws ApplicationException, RemoteException
               {
                  fieldInfoGroupMgr.releaseFieldInfoGroup(context.getSID(), id);
               }
            };
            migrateOpenSaveClose(migrator, context, item);
         }
      }

   }
}
