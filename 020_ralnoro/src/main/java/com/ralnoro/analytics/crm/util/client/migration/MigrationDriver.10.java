package com.ralnoro.analytics.crm.util.client.migration;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.notification.client.NotificationVO;
import com.ralnoro.analytics.crm.persistence.metadata.MABusinessContextIO;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.ThreadLocalUserContextProvider;
import com.ralnoro.analytics.crm.util.UtilityExecutor;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.ci.services.common.bctx.BusinessContextService;
import com.ralnoro.ci.services.common.bctx.BusinessContextServiceImpl;
import com.ralnoro.ci.services.common.bctx.CINotificationEventVO;
import com.ralnoro.ci.services.common.bctx.CINotificationVO;
import com.ralnoro.ci.services.common.permissions.Permission;
import com.ralnoro.ci.services.common.permissions.PermissionSet;
import com.ralnoro.ci.services.common.persistence.entity.BusinessContextRecord;
import com.ralnoro.ci.services.common.persistence.repository.FolderUtil;
import com.ralnoro.ci.services.common.persistence.search.IdSearch;
import com.ralnoro.ci.services.common.persistence.search.OmrSearch;
import com.ralnoro.ci.services.common.persistence.serialization.SerialUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.AuthorizationInfoInterface;
import com.ralnoro.services.information.metadata.AuthorizationUtil;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.Folder;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PermissionInfoInterface;
import com.ralnoro.services.user.UserContextInterface;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class MigrationDriver extends Utilities implements MigrationResourceConst {

    /**
     * When true, every write is skipped: backup save, merge, authorization commit, unlock and
     * reload.
     */
    private boolean _test = false;

    private UtilityExecutor superUserExecutor;

    public static enum Status {OK, FAILED, ALREADY_MIGRATED}
  
    /**
     * Migrates one business context per item. It first fixes the calculated items folder as super
     * user, then backs up the content, converts it, merges it as a CI record and copies direct
     * authorizations.
     */
    private class BusinessContextHandler extends BaseMigrationHandler {

        private String backupFolderName = null;
        
        private List<String> optimizationScores = null;
        
        /**
         * Pushes names from mi up to the root. Afterwards the head of the deque is the root name
         * and the tail is mi's own name. A null mi ends the recursion.
         */
        private void buildPath(MetadataInterface mi, Deque<String> queue) throws RemoteException, ServiceException {
            
            if (null == mi) {
                return;
            }
            
            queue.push(mi.getName());
            buildPath(mi.getParent(), queue);
            
        }

        
        /**
         * Returns null for anything that is not a Folder.
         */
        private SortedMetadata createSortedMetadata(MetadataInterface mi) throws RemoteException {
            if (mi instanceof Folder) {
                return new SortedMetadata((Folder)mi);
            }
            return null;
        }
        
        private class SortedMetadata implements Comparable<SortedMetadata> {
            
            private final String name;
            private final Folder f;
            
            SortedMetadata(Folder f) throws RemoteException {
                this.name = f.getName();
                this.f = f;
                
            }
            
            /**
             * Ordering is by name only. A null argument is compared as a null name.
             */
            @Override
            public int compareTo(SortedMetadata o) {
                return BaseDO.compareStrings(name, null == o ? null : o.name);
            }
            
        }
        
        
        @Override
        public void migrate(ExecutionContext context, 
                ExecutionItem item) throws RemoteException, ApplicationException {

            BusinessContextService bcService = new BusinessContextServiceImpl();
            UserContextInterface uci = context.getDirectUserContext();
            // The user context is held per thread, so it must be set before any service call in
            // this handler.
            ThreadLocalUserContextProvider.setUserContext(uci);      
            
            try {
                
                MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.migrateObject.fmt.txt", item.getObjectName()));
                BCMigrationData mData = (BCMigrationData) item.getObject();
                FolderInterface backupDav = FolderUtil.getFolder(backupFolderName);
                String uuid = mData.getUUID();

                MetadataInterface mi = backupDav.getItem(uuid);

                if (null != uuid) {

                    // With zero permits, acquire blocks until the runnable's finally releases one.
                    // This thread therefore resumes only after the fixup has ended, whether it
                    // succeeded or threw.
                    Semaphore wait = new Semaphore(0);
                    // The super user task runs on another thread, so its exception is carried back
                    // here and rethrown on this thread.
                    final AtomicReference<Exception> thrown = new AtomicReference<>(null);

                    if (MigrationDriver.this.isDebug()) {
                        MigrationDriver.this.getLogger().logMessage("   DEBUG: checking Calculated Items folder for " + uuid);
                    }
                    
                    // run the fixup as super user and wait for it to finish
                    Runnable r = new SuperUserRunnable() {

                        @Override
                        public void run(ExecutionContext context) {
                            try {
                                fixupCalculatedItemsFolder(uuid);
                            } catch (Exception e) {
                                thrown.set(e);
                            } finally {
                                wait.release();
                            }
                        }

                    };

                    MigrationDriver.this.superUserExecutor.execute(r);
                    // An interrupt while waiting surfaces as InterruptedException and is wrapped
                    // into an ApplicationException by the outer catch.
                    wait.acquire();

                    if (null != thrown.get()) {
                        throw thrown.get();

                    }
                }

                // Null when nothing usable is stored under the UUID in the backup folder. That
                // choice selects which branch below supplies the content.
                ContentInterface oldContent = mi instanceof ContentInterface ? (ContentInterface)mi : null;
                // With force, an existing item is never treated as migrated.
                boolean thisItemMigrated = !isForce() && getExistingItem(mData.getUUID()) != null;
                List<AuthorizationInfoInterface> auths = null;

                Serializable originalContent = null;

                // pass 1: backup
                if (thisItemMigrated) {

                    MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getObjectName()));
                    item.setStatus(Status.ALREADY_MIGRATED);

                } else if (null == oldContent) {

                    // No backup exists yet. The content comes from the live business context, and
                    // outside test mode a copy is saved under the UUID in the backup folder.
                    MABusinessContextIO bcio = fetchBCObject(mData);

                    AuthorizationUtil au = new AuthorizationUtil(bcio, false);
                    auths = au.getAuthorizationsAll();

                    originalContent = SerialUtil.deserialize(bcio.getContent());

                    if (!MigrationDriver.this._test) {

                        bcio.setBackupExtensionId();
                        FolderUtil.saveToFolder(backupDav, mData.getUUID(), originalContent);

                    }
                    MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.BC.backup.created.txt"));

                } else {
                 
                    // A backup already exists, so the content is taken from it instead of the live
                    // object. Authorizations are still read from the live object.
                    MABusinessContextIO bcio = fetchBCObject(mData);

                    AuthorizationUtil au = new AuthorizationUtil(bcio, false);
                    auths = au.getAuthorizationsAll();

                    byte[] byteContent = oldContent.getContentAsBytes();
                    originalContent = SerialUtil.deserialize(byteContent);

                    MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.BC.backup.exists.txt"));

                }

                // pass 2: convert
                if (null != originalContent) {

                    // Make an object of our old bc structure
                    MAPO originalMAPO =
                            (MAPO)originalContent;

                    // Convert to transitional DO for ease of modification
                    BusinessContextDO transitionalDO = (BusinessContextDO)originalMAPO.toDO( new HashMap<>());
                    
                    retrieveOptimizationScores(context);
                    transitionalDO.setOptimizationScoreNames(optimizationScores);

                    List<NotificationDO> notifs = transitionalDO.getNotificationDefault();

                    // Notifications are replaced only when the old default list is non-null.
                    // Otherwise the converted object keeps whatever the conversion produced.
                    if (notifs != null) {
                        ResourceHelper resource = new ResourceHelper(NotificationResources.BUNDLE_NAME, LocaleHolder.getLocale());
                        List<CINotificationVO> notifVOS = new ArrayList<>();
                        for(NotificationDO notif: notifs) {
                            NotificationVO notificationVO = new NotificationVO();
                            // The label key is the notification type plus ".txt", looked up in the
                            // notification bundle for the current locale.
                            notificationVO.label = resource.getResource(notif.getType() + ".txt");
                            notificationVO.type = notif.getType();
                            notificationVO.children = new ArrayList<>();
                            List<NotificationEventDO> events = notif.getEvents();
                            if (events != null) {
                                for (NotificationEventDO eventDO : events) {
                                    String type = eventDO.getNotificationType();
                                    // a Brief event becomes a Properties and a Budget event
                                    if (type.equals("Brief")) {
                                        NotificationEventDO PropEventDO = eventDO.clone();
                                        PropEventDO.setNotificationType("Properties");
                                        CINotificationEventVO eventVO = PropEventDO.toCINotificationEventVO();
                                        notificationVO.children.add(eventVO);

                                        NotificationEventDO budgetEventDO = eventDO.clone();
                                        budgetEventDO.setNotificationType("Budget");
                                        eventVO = budgetEventDO.toCINotificationEventVO();
                                        notificationVO.children.add(eventVO);

                                    } else {
                                        CINotificationEventVO eventVO = eventDO.toCINotificationEventVO();
                                        notificationVO.children.add(eventVO);
                                    }
                                }
                            }
                            notifVOS.add(notificationVO);
                        }
                        transitionalDO.setNotifications(notifVOS);
                    }
                        
                    BusinessContextRecord bcr = MigrationDriver.this.createFromDavImage(new MAPO(transitionalDO));  
                    bcr.setBcType("CI"); 

                    if (!MigrationDriver.this._test) {

                        if (isForce() && thisItemMigrated) {
                            bcService.delete(mData.getUUID());
                        }

                        // The merge must happen before the search below, which finds the merged
                        // record by the same UUID.
                        bcService.merge(bcr);

                        // look up the newly merged object
                        OmrSearch search = new IdSearch("Group", "CIBusinessContextRecord", mData.getUUID());
                        List<MetadataInterface> newObjects = search.execute(true);

                        // should not happen after a successful merge
                        if (newObjects.size() == 0) {
                            // An empty lookup is reported as an exception, and the outer catch
                            // wraps it into an ApplicationException.
                            throw new NullPointerException("newObjects.size() == 0");
                        }

                        MetadataInterface newBC = newObjects.get(0);

                        if (null != auths) {

                            AuthorizationUtil newUtil = new AuthorizationUtil(newBC, false);

                            for (AuthorizationInfoInterface oldIdentPerm : auths) {

                                // Only direct authorizations are copied to the new object. Entries
                                // without identity info and inherited ones are skipped.
                                if (null == oldIdentPerm.getIdentityInfo() || 
                                        null == oldIdentPerm.getIdentityInfo() ||
                                        !oldIdentPerm.getIdentityInfo().isDirect()) {
                                    continue;
                                }

                                boolean hasRead = false;
                                boolean hasWrite = false;
                                boolean hasReadMetadata = false;
                                boolean hasWriteMetadata = false;

                                List<PermissionInfoInterface> perms = MigrationDriver.nonNullList(oldIdentPerm.getPermissionInfoList());

                                for (PermissionInfoInterface p : perms) {

                                    // Order matters here: a ReadMetadata entry sets Read, Write
                                    // and ReadMetadata together, and a later ReadMetadata entry
                                    // overwrites an earlier one. Write follows ReadMetadata, not
                                    // WriteMetadata. For example, ReadMetadata GRANT plus
                                    // WriteMetadata DENY gives ReadMetadata, DenyWriteMetadata,
                                    // Read and Write.
                                    if ("ReadMetadata".equalsIgnoreCase(p.getPermission())) {

                                        hasRead = hasWrite = hasReadMetadata = 
                                            PermissionInfoInterface.PermissionType.GRANT.equals(p.getPermissionType());

                                    } else if ("WriteMetadata".equalsIgnoreCase(p.getPermission())) {

                                        hasWriteMetadata = PermissionInfoInterface.PermissionType.GRANT.equals(p.getPermissionType());

                                    }

                                }

                                IdentityInterface ii = oldIdentPerm.getIdentityInfo().getIdentity();
                                boolean isGroup = ii instanceof IdentityGroupInterface;

                                PermissionSet pSet = new PermissionSet(ii.getName(),ii.getDisplayName(), isGroup);

                                // All four permission types are always written. Anything not
                                // granted becomes an explicit Deny rather than being left unset.
                                Permission.Type readMetadata = hasReadMetadata ? Permission.Type.ReadMetadata : Permission.Type.DenyReadMetadata;
                                Permission.Type writeMetadata = hasWriteMetadata ? Permission.Type.WriteMetadata : Permission.Type.DenyWriteMetadata;
                                Permission.Type read = hasRead ? Permission.Type.Read : Permission.Type.DenyRead;
                                Permission.Type write = hasWrite ? Permission.Type.Write : Permission.Type.DenyWrite;

                                pSet.addPermissions(new Permission.Type[]{readMetadata, writeMetadata, read, write});

                                newUtil.setAuthorizations(ii, pSet.asPermissionInfos());

                            } 

                            // A single commit applies the authorizations for all identities at
                            // once.
                            newUtil.commit();

                        }
                        
                        // The UUID is unlocked only after merge and authorizations have both been
                        // applied.
                        bcService.unlock(mData.getUUID());
                    }
                    
                    if (!MigrationDriver.this._test) {
                        BusinessContextRecord testBCR = (BusinessContextRecord) bcService.load(mData.getUUID(), true);
                    }
                    
                    item.setStatus(Status.OK);

                }

            } catch (ApplicationException e) {
                throw e;
           } catch (Exception e) {
                throw new ApplicationException(e);
            }
            
        }

        /**
         * Holds the UUID of the business context being migrated. Its backup UUID is the same value
         * with a "BKUP_" prefix.
         */
        private class BCMigrationData {
            
            private final String uuid;
            
            public BCMigrationData(String uuid) throws ApplicationException{

                this.uuid = uuid;

            }

            public String getUUID() {
                return uuid;
            }
            
            public String getBackupUUID() {
                return "BKUP_" + uuid;
            }
            
        }

    }

    /**
     * Cleanup steps in the order getState moves through them.
     */
    enum CleanupState {
        DELETE_CI_OBJECTS, 
        DELETE_LEAF_FOLDERS, 
        CLEANUP_APPLICATION_FOLDERS, 
        LOG_REMAINING_FOLDERS
    };
    
    private class MigrationCleanupHandler extends BaseMigrationHandler {

        /**
         * These sets keep folders and items from being logged or attempted twice.
         */
        private final Set<String> foldersAlreadyLogged = new HashSet<>();
        private final AtomicBoolean deletedAnything = new AtomicBoolean(false);

        private final Set<String> attemptedDeleteItems = new HashSet<>();

        private final Set<String> loggedMissing = new HashSet<>();

        private final String APPACTIONS_FOLDERNAME = "ApplicationActions";
        private final String CLASSIDENTIFIER = "emacore";

        private String oldResourceRoot = null;

        private MigrationCleanupHandler() {
            super();
        }

        @Override
        public String getFinishResource() {
            return "Utilities.Migration.deleteDone.fmt.txt";
        }

        @Override
        public Arguments getTriggerArgument() {
            return Arguments.DELETERESOURCES;
        }

        /**
         * A null or empty argument clears the custom root, so the four default roots are used.
         */
        @Override
        public void handleArgument(String argument) {
            super.handleArgument(argument);

            if (null != argument && !argument.isEmpty()) {
                oldResourceRoot = argument;
            } else {
                oldResourceRoot = null;
            }

        }

        @Override
        public boolean needsAppServerConnection() {
            return false;
        }

        private boolean hasResourceRoot() {
            return null != oldResourceRoot;
        }

        /**
         * Returns either the single root passed as argument or the four default application
         * folders.
         */
        private List<String> getResourceRoot() {

            return hasResourceRoot() ? Arrays.asList(oldResourceRoot) : Arrays.asList(
                    "/System/Applications/SAS Customer Intelligence/Business Contexts",
                    "/System/Applications/SAS Customer Intelligence/Configuration",
                    "/System/Applications/SAS Customer Intelligence/Environment",
                    "/System/Applications/SAS Customer Intelligence/Customer Intelligence 5.4"
            );

        }

        /**
         * This handler is active only in phase 2.
         */
        @Override
        public boolean isPhase(int phase) {
            return 2 == phase;
        }

        // a state is repeated in the next phase while it still deleted something
        private CleanupState getState(int phase) {

            // Each phase either keeps the previous state, if something was deleted, or moves one
            // step on. Phase 0 gives DELETE_CI_OBJECTS. Phase 1 gives DELETE_CI_OBJECTS if
            // something was deleted, else DELETE_LEAF_FOLDERS. Phase 2 gives DELETE_LEAF_FOLDERS
            // or CLEANUP_APPLICATION_FOLDERS. Phase 3 gives CLEANUP_APPLICATION_FOLDERS or
            // LOG_REMAINING_FOLDERS. Phase 4 and later always give LOG_REMAINING_FOLDERS.
            return ((phase == 0) || (phase == 1 && deletedAnything.get())) 
                    ? CleanupState.DELETE_CI_OBJECTS :
                    ((phase == 1) || (phase == 2 && deletedAnything.get())) ? 
                            CleanupState.DELETE_LEAF_FOLDERS : 
                            ((phase == 2) || (phase == 3 && deletedAnything.get())) ? 
                                    CleanupState.CLEANUP_APPLICATION_FOLDERS 
                                    : CleanupState.LOG_REMAINING_FOLDERS;

        }

        /**
         * Reports each missing folder at most once per handler instance.
         */
        private void logMissingFolder( String folderName ) {

            if (!loggedMissing.contains(folderName)) {
                MigrationDriver.this.getLogger().logError(MigrationDriver.this.getResource("Utilities.Migration.deleteFolderNotFound.fmt.txt", folderName));
                loggedMissing.add(folderName);
            }
        }

    }

}
