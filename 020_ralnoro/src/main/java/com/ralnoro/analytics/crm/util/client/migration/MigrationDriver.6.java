package com.ralnoro.analytics.crm.util.client.migration;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.persistence.client.MigrationResult;
import com.ralnoro.analytics.crm.persistence.client.RetrievalResult;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.UtilityExecutor;
import com.ralnoro.analytics.crm.util.client.Utilities;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public class MigrationDriver extends Utilities implements MigrationResourceConst {
  private class InboundGlobalVariableHandler extends PerBCMigrationHandler {

    @Override
    public String getFinishResource() {
      return "Utilities.Migration.migrateIBGlobalVarsOK.fmt.txt";
    }

    @Override
    public Arguments getTriggerArgument() {
      return Arguments.IBGLOBALVARS;
    }

    @Override
    public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
      // When isPrevious6X() is true no global variables are queued.
      if (!isPrevious6X()) {
        // Obtain the list of global variable concise DOs from the system folder.
        getLogger().logMessage(getResource("Utilities.Migration.migrateIBGlobalVars.txt"));
        List<IBGlobalVariableConciseInfoDO> ibGlobalVariableConciseInfoDOList = null;

        // load System Inbound Assets Helper Class
        if (!lazyLoadInboundAssetsHelper()) {
          getLogger().logError("Exception Acquiring Inbound Assets helper class, unable to migrate IBGlobalVariables");
          return -1;
        }
        try {
          ibGlobalVariableConciseInfoDOList = _inboundAssets.getGlobalVariablesFromSystemFolder(_sid);
        } catch (Exception e) {
          getLogger().logError("Exception IBGlobalVariableDO List, unable to migrate IBGlobalVariables");
          getLogger().logException(e);
          return -1;
        }
        if (null != ibGlobalVariableConciseInfoDOList) {

          getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", ibGlobalVariableConciseInfoDOList.size()));

          for (IBGlobalVariableConciseInfoDO conciseDO : ibGlobalVariableConciseInfoDOList) {
            // Global variables are queued with no folder; they are all read from the system
            // folder.
            MigrationRunnable r = new MigrationRunnable(null, conciseDO.getName(), conciseDO, this);
            executor.execute(r);
          }
        }
      }
      // Returns -1 on every path, after success as well as after a logged failure.
      return -1;
    }

    // Loads the global variable and saves it again unless it is already at the latest version.
    @Override
    public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
      changeBusinessContext(context);
      getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));
      IBGlobalVariableConciseInfoDO conciseDO = (IBGlobalVariableConciseInfoDO) item.getObject();
      IBGlobalVariableDO ibGlobalVariableDO = context.getInboundAssetsMgr().loadGlobalVariableFromCIPersistence(context.getSID(), conciseDO.getId(), true);
      // A null load leaves the item without a status and logs nothing further.
      if (ibGlobalVariableDO != null) {

        // With force set, objects already at the latest version number are saved again.
        if (!isForce() && BaseDO.getLatestVersionNumber().equals(ibGlobalVariableDO.getVersionNumber())) {
          getLogger().logMessage(getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()));
          item.setStatus(Status.ALREADY_MIGRATED);
        } else {
          try {
            // In test mode nothing is saved and the item's status is left as it was.
            if (!_test) {
              context.getInboundAssetsMgr().saveGlobalVariable(context.getSID(), ibGlobalVariableDO);
              item.setStatus(Status.OK);
            }
          } catch (Exception e) {
            getLogger().logException(e);
            item.setStatus(Status.FAILED);
          }
        }
      }
    }
  }

  private class InboundEventHandler extends PerBCMigrationHandler {
    @Override
    public String getFinishResource() {
      return "Utilities.Migration.migrateEventsOK.fmt.txt";
    }

    @Override
    public Arguments getTriggerArgument() {
      return Arguments.IBEVENTS;
    }

    @Override
    public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
      // When isPrevious6X() is true no events are queued.
      if (!isPrevious6X()) {
        // Obtain the list of event concise DOs from the system folder.

        getLogger().logMessage(getResource("Utilities.Migration.migrateEvents.txt"));
        List<EventConciseDO> eventConciseDOList = null;

        // load System Inbound Assets Helper Class
        if (!lazyLoadInboundAssetsHelper()) {
          getLogger().logError("Exception Acquiring Inbound Assets helper class, unable to migrate EventDOs");
          return -1;
        }

        try {
          if (!isPrevious6X()) {
            eventConciseDOList = _inboundAssets.getEventsFromSystemFolder(_sid);
          }
        } catch (Exception e) {
          getLogger().logError("Exception Loading EventConciseDO List, unable to migrate EventDOs");
          getLogger().logException(e);
          return -1;
        }
        if (eventConciseDOList != null) {

          getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", eventConciseDOList.size()));
          for (EventConciseDO eventConciseDO : eventConciseDOList) {
            MigrationRunnable r = new MigrationRunnable(eventConciseDO.getFolder(), eventConciseDO.getName(), eventConciseDO, this);
            executor.execute(r);
          }
        }
      }

      // Returns -1 on every path, after success as well as after a logged failure.
      return -1;
    }

    // Loads the event and saves it again unless it is already at the latest version.
    @Override
    public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
      changeBusinessContext(context);
      EventConciseDO eventConciseDO = (EventConciseDO) item.getObject();
      getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));
      EventDataDO eventDataDO = null;
      // A load failure marks the item FAILED and leaves eventDataDO null, so the save below is
      // skipped.
      try {
        // load event from CIP
        eventDataDO = context.getInboundAssetsMgr().loadEventFromCIPersistence(context.getSID(), eventConciseDO.getId(), true);
      } catch (Exception e) {
        Utilities.logError("Exception loading EventDO " + eventConciseDO.getName() + ", skipping to next EventDO");
        Utilities.logException(e);
        item.setStatus(Status.FAILED);
        eventDataDO = null;
      }
      // Save the migrated event DO
      if (eventDataDO != null) {
        if (!isForce() && BaseDO.getLatestVersionNumber().equals(eventDataDO.getVersionNumber())) {
          getLogger().logMessage(getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", eventConciseDO.getName()));
          item.setStatus(Status.ALREADY_MIGRATED);
        } else if (!_test) {
          try {
            context.getInboundAssetsMgr().saveEvent(context.getSID(), eventDataDO, true);
            item.setStatus(Status.OK);

          } catch (Exception e) {
            getLogger().logError("Exception saving migrated EventDO " + eventConciseDO.getName() + ", skipping to next EventDO");
            getLogger().logException(e);
            item.setStatus(Status.FAILED);
          }
        }

      }
    }
  }

  private class InboundIdentifierHandler extends BaseMigrationHandler {
    @Override
    public String getFinishResource() {
      return "Utilities.Migration.migrateIdentifiersOK.fmt.txt";
    }

    @Override
    public Arguments getTriggerArgument() {
      return Arguments.IDENTIFIERS;
    }

    /**
     * Requires _inboundAssets to be loaded; it is only called from submitRunnables after
     * lazyLoadInboundAssetsHelper has succeeded.
     */
    protected synchronized List<IdentifierDO> getOldIdentifiers() throws ApplicationException {

      getLogger().logMessage(getResource("Utilities.Migration.retrievingIdentifiers.txt"));
      RetrievalResult<IdentifierDO> retrievedInfo = _inboundAssets.getIdentifiersFromPreviousRelease(_sid);
      processRetrievedResults(retrievedInfo, "Utilities.Migration.retrievedIdentifiers.fmt.txt");
      List<IdentifierDO> allIdentifiers = retrievedInfo.getRetrievedObjects();
      return allIdentifiers;
    }

    @Override
    public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
      getLogger().logMessage(getResource("Utilities.Migration.migrateIdentifiers.fmt.txt"));
      // load system inbound assets helper class
      if (!lazyLoadInboundAssetsHelper()) {
        getLogger().logError("Exception Acquiring Inbound Assets helper class, unable to migrate identifiers");
        return -1;
      }
      // When isPrevious6X() is false, identifiers are migrated here in one batch call and no
      // runnables are queued, so migrate has nothing to do on that path.
      if (!isPrevious6X()) {
        getLogger().logMessage(getResource("Utilities.noLogsUntilMigrationCompletes.txt"));
        List<IdentifierDO> oldIdentifiers = getOldIdentifiers();
        List<MigrationResult> migrationResults = _inboundAssets.migrateIdentifiers(_sid, oldIdentifiers, _test, isForce());
        processMigrationResults(migrationResults, "Utilities.Migration.identifiers.txt", null);
      } else {
        List<IdentifierDO> identifiers = nonNullList(_inboundAssets.getIdentifiers(_sid));
        getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", identifiers.size()));
        for (IdentifierDO identifier : identifiers) {
          MigrationRunnable r = new MigrationRunnable(identifier.getFolder(), identifier.getName(), identifier, this);
          executor.execute(r);
        }
      }

      return -1;
    }

    @Override
    public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
      // Acts only when isPrevious6X() is true, because on the other path submitRunnables queues no
      // items.
      if (isPrevious6X()) {
        final InboundAssetsInterface inboundAssetsInterface = context.getInboundAssetsMgr();
        OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator() {

          @Override
          public void initialize() {
          }

          @Override
          public LockableDO loadObject(String id, String name) throws ApplicationException, RemoteException {
            return inboundAssetsInterface.loadIdentifier(context.getSID(), name, true);
          }

          @Override
          public void saveObject(LockableDO lockableDO) throws ApplicationException, RemoteException {
            inboundAssetsInterface.saveIdentifier(context.getSID(), (IdentifierDO) lockableDO);
          }

          @Override
          public void closeObject(String name, String id) throws ApplicationException, RemoteException {
            inboundAssetsInterface.releaseIdentifier(context.getSID(), name);
          }
        };

        migrateOpenSaveClose(migrator, context, item);
      }
    }
  }

  private class ReplyDefinitionHandler extends PerBCMigrationHandler {
    /**
     * Set in submitRunnables before any runnable is queued and only read by migrate. It stays null
     * when isPrevious6X() is true, where migrate does not use it.
     */
    private Map<String, String> mappedResponses = null;

    @Override
    public String getFinishResource() {
      return "Utilities.Migration.migrateReplyDefsOK.fmt.txt";
    }

    @Override
    public Arguments getTriggerArgument() {
      return Arguments.REPLYDEFS;
    }

    @Override
    public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
      getLogger().logMessage(getResource("Utilities.Migration.migrateReplyDefs.txt"));
      MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);
      List<ReplyDefinitionConciseInfoDO> replyDefinitionList = null;

      if (!isPrevious6X()) {
        // Migrate the reply definitions into the definition migration folder
        FolderDO destinationFolder = getDefinitionMigrationFolder();

        // We obtain an inBound Messages mapping
        mappedResponses = getMappedBCResponses();

        // We first obtain the entire list of reply Definitions from all System instances
        // Note: This should return a ReplyDefinitionConciseInfoDO list object
        try {
          replyDefinitionList = maConfig.getReplyDefinitionsConciseInfo(_sid, true);
        } catch (Exception e) {
          Utilities.logError("Exception retrieving reply definitions");
          Utilities.logException(e);
          // Unlike the inbound handlers, a retrieval failure aborts with an exception instead of
          // returning -1.
          throw new ApplicationException(e);
        }
        // A null or empty list ends the phase before the total is logged.
        if (null == replyDefinitionList || replyDefinitionList.isEmpty()) {
          return -1;
        }

        getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", replyDefinitionList.size()));

        /** We collect a list of the ids and full names of reply definitions that already exist */
        List<ReplyDefinitionConciseInfoDO> existingItems = maConfig.getReplyDefinitionsConciseInfo(_sid, false);
        if (null != existingItems) {
          for (ReplyDefinitionConciseInfoDO conciseDO : existingItems) {
            // Definitions without a folder are keyed under the definition migration folder. Every
            // new copy is saved to that same folder, so on a rerun getExistingItem in migrate
            // finds them by full path.
            FolderDO fdo = (null == conciseDO.getFolder() ? getDefinitionMigrationFolder() : conciseDO.getFolder());
            addExistingItem(toAbsolutePath(fdo, conciseDO.getName()), conciseDO.getId());
          }
        }

        /** For each reply definition, we kick off 1 runnable that migrates the reply definition. */
        for (ReplyDefinitionConciseInfoDO conciseDO : replyDefinitionList) {
          // Every runnable targets the definition migration folder, whatever folder the definition
          // came from.
          MigrationRunnable r = new MigrationRunnable(destinationFolder, conciseDO.getName(), conciseDO, this);
          executor.execute(r);
        }
      } else {
        replyDefinitionList = maConfig.getReplyDefinitionConciseInfo(_sid);

        getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", replyDefinitionList.size()));

        for (ReplyDefinitionConciseInfoDO conciseDO : replyDefinitionList) {
          // On this path each definition keeps its own folder and is saved in place through open,
          // save and close.
          MigrationRunnable r = new MigrationRunnable(conciseDO.getFolder(), conciseDO.getName(), conciseDO, this);
          executor.execute(r);
        }
      }

      return -1; // No phases after this one
    }

    @Override
    public void migrate(final ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
      if (!isPrevious6X()) {
        changeBusinessContext(context);
        ReplyDefinitionConciseInfoDO replyCido = (ReplyDefinitionConciseInfoDO) item.getObject();

        // loads the whole reply definition
        getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));
        ReplyDefinitionDO replyDO = context.getConfigMgr().loadReplyDefinition(context.getSID(), replyCido.getId(), true);
        String oldId = getExistingItem(item.getFullObjectName());
        // Whether an item was already migrated is decided by its full path among the existing
        // definitions, not by version number as for the inbound assets.
        if (!isForce() && null != oldId) {
          getLogger().logMessage(getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()));
          item.setStatus(Status.ALREADY_MIGRATED);
        } else {
          // With force set, the earlier copy is deleted first. A failed delete is only logged, and
          // the save below is still attempted.
          if (null != oldId) {
            getLogger().logMessage(getResource("Utilities.Migration.deleteObject.fmt.txt", item.getFullObjectName()));
            if (!_test) {
              try {
                context.getConfigMgr().deleteReplyDefinition(context.getSID(), oldId);
              } catch (Exception e) {
                getLogger().logException(e);
              }
            }
          }
          // Responses are remapped through mappedResponses even in test mode.
          replyDO.setResponseList(updateResponses(context, replyDO.getResponseList(), mappedResponses));
          // save the reply definition under the item's object path and release it

          if (!_test) {
            // Saved as a new object under the item's path, so the release uses the id returned by
            // the save, not the id of replyCido.
            ReplyDefinitionDO newDO = context.getConfigMgr().saveReplyDefinitionAs(context.getSID(), replyDO, item.getObjectPath());
            context.getConfigMgr().releaseReplyDefinition(context.getSID(), newDO.getId());
          }
          // Unlike the inbound handlers, the item is marked OK in test mode too, although nothing
          // was deleted or saved.
          item.setStatus(Status.OK);
        }
      } else {
        final MAConfigInterface maConfig = context.getConfigMgr();
        MigrationDriver.OpenSaveCloseMigrator migrator = new MigrationDriver.OpenSaveCloseMigrator() {

          @Override
          public void initialize() throws ApplicationException, RemoteException {
            // The business context is switched in initialize, before the object is loaded.
            changeBusinessContext(context);
          }

          @Override
          public LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException {
            return maConfig.loadReplyDefinition(context.getSID(), id, false);
          }

          @Override
          public void saveObject(LockableDO lockableDO) throws ApplicationException, RemoteException {
            maConfig.saveReplyDefinition(context.getSID(), (ReplyDefinitionDO) lockableDO);
          }

          @Override
          public void closeObject(String name, String id) throws ApplicationException, RemoteException {
            maConfig.releaseReplyDefinition(context.getSID(), id);
          }
        };

        migrateOpenSaveClose(migrator, context, item);
      }
    }
  }

  /**
   * This interface provides those that use the Migration Driver class the ability to 'open' a resource (something capable of be locked and unlocked as needed), "save" the resource via the various save calls, and then
   * "close" the resource.
   */
  public interface OpenSaveCloseMigrator {
    public void initialize() throws ApplicationException, RemoteException;
    public LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException;
    public void saveObject(LockableDO existingObject) throws ApplicationException, RemoteException;
    public void closeObject(String name, String id) throws ApplicationException, RemoteException;
  }

  /**
   * Outcome of migrating a single item.
   */
  public enum Status {
    OK, FAILED, ALREADY_MIGRATED
  };

  private SID _sid;
  /**
   * Null until lazyLoadInboundAssetsHelper succeeds. Each inbound handler loads it before use and
   * returns -1 if loading fails.
   */
  private InboundAssetsInterface _inboundAssets = null;
  /**
   * When true, saves and deletes are skipped, while loads, version checks and response mapping
   * still run.
   */
  private boolean _test = false;

}
