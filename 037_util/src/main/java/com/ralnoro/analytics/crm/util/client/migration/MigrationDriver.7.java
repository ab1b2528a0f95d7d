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
import com.ralnoro.ci.services.common.bctx.BusinessContextConciseVO;
import com.ralnoro.ci.services.common.bctx.BusinessContextService;
import com.ralnoro.ci.services.common.bctx.BusinessContextServiceImpl;
import com.ralnoro.ci.services.common.bctx.CINotificationEventVO;
import com.ralnoro.ci.services.common.bctx.CINotificationVO;
import com.ralnoro.ci.services.common.environment.EnvironmentDataService;
import com.ralnoro.ci.services.common.environment.EnvironmentDataServiceImpl;
import com.ralnoro.ci.services.common.permissions.Permission;
import com.ralnoro.ci.services.common.permissions.PermissionSet;
import com.ralnoro.ci.services.common.persistence.entity.BusinessContextRecord;
import com.ralnoro.ci.services.common.persistence.entity.EnvironmentRecord;
import com.ralnoro.ci.services.common.persistence.repository.FolderUtil;
import com.ralnoro.ci.services.common.persistence.search.IdSearch;
import com.ralnoro.ci.services.common.persistence.search.OmrSearch;
import com.ralnoro.ci.services.common.persistence.serialization.SerialUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Tree;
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

import edu.umd.cs.findbugs.annotations.NonNull;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings("nls")
public class MigrationDriver extends Utilities implements MigrationResourceConst
{
	private boolean _test = false;
	private UtilityExecutor superUserExecutor;
	
	/**
	 * Result recorded for each migrated item.
	 */
	public static enum Status
	{
		OK,
		FAILED,
		ALREADY_MIGRATED
	}
	
	/**
	 * Migrates old CIBusinessContext groups into the business context service, keeping a backup
	 * copy of each one in a DAV folder.
	 */
	private class BusinessContextHandler extends BaseMigrationHandler
	{
		private String backupFolderName = null;
		private final Set<String> existingBackupNames = new HashSet<String>();
		private List<String> optimizationScores = null;
		
		private BusinessContextHandler()
		{
			super();
		}

		@Override
		public String getFinishResource()
		{
			return "Utilities.Migration.migrateBCOK.fmt.txt"; //$NON-NLS-1$
		}

		@Override
		public Arguments getTriggerArgument()
		{	
			return Arguments.BUSINESSCONTEXTS;
		}

		@Override
		public boolean needsAppServerConnection()
		{
			return false;
		}

		
		@Override
		public int submitRunnables(final UtilityExecutor executor,
				int phase) throws RemoteException, ApplicationException
		{
			getLogger().logMessage(getResource("Utilities.Migration.BC.txt")); //$NON-NLS-1$
		
			final BusinessContextService bcService = new BusinessContextServiceImpl();
			
			try
			{
				
				FolderInterface rootFolder = FolderUtil.getAppFolder();
				// The root folder name and the backup folder suffix are joined with no separator
				// added here.
				backupFolderName = rootFolder.getName() + getDAVBackupFolder();
				FolderInterface backupDav = FolderUtil.getFolder(backupFolderName);
				
				if (null == backupDav)
				{
					backupDav = FolderUtil.createFolder(backupFolderName);
				}
				// Records the names of backups already present in the folder.
				for (final Object ob : backupDav.getChildren())
				{
					if (ob instanceof ContentInterface)
					{
						final ContentInterface ci = (ContentInterface) ob;
						existingBackupNames.add(ci.getName());
					}
				}
		
				final List<BusinessContextConciseVO> existingItems = bcService.loadAllConcise();
				if (null != existingItems)
				{
					for (final BusinessContextConciseVO eItem : existingItems)
					{
						// Marks each business context already in the new service as existing,
						// keyed by its id.
						addExistingItem(eItem.getId(), eItem.getId());
					}
				}
		
				final OmrSearch searchOld = new OmrSearch("Group", "CIBusinessContext"); //$NON-NLS-1$ //$NON-NLS-2$

				final List<MetadataInterface> oldBcMetadata = searchOld.execute(true);
				if (null != oldBcMetadata)
				{
					for (final MetadataInterface mi : oldBcMetadata)
					{
						final String name = mi.getName();
						// Only business contexts selected for migration are submitted.
						if (isBCBeingMigrated(name))
						{
							if (mi instanceof MABusinessContextIO)
							{
								try
								{
									final MABusinessContextIO bcio = (MABusinessContextIO) mi;
									final String uuid = bcio.getId();
									final BCMigrationData migrationData = new BCMigrationData(uuid);
									// Each business context runs as its own runnable with no
									// traversal. A failure to submit one marks the status FAILED
									// and the loop continues with the rest.
									final MigrationRunnable r = new MigrationRunnable(null /* no traversal */, name, 
											              migrationData, this);
									executor.execute(r);
								}
								catch (final Exception e)
								{
									s.handleStatus(Status.FAILED);
									getLogger().logException(e);
								}
							}
							else
							{
								if (isDebug())
								{
									getLogger().logMessage("   DEBUG: Metadata interface mismatch " + name + " (" + mi.getClass().getName() + ")");

								}
							}
						}
					}
				}
		
				return -1;
		
			}
			catch (final ApplicationException e)
			{
				throw e;
			}
			catch (final RemoteException e)
			{
				throw e;
			}
			catch (final Exception e)
			{
				throw new ApplicationException(e);
			}
		}

		/**
		 * Looks the object up by its UUID first, then by the backup id; for UUID "abc" the second
		 * search uses "BKUP_abc".
		 */
		private MABusinessContextIO fetchBCObject(final BCMigrationData mData)
		{
			// First look the object up by its UUID
			List<MABusinessContextIO> bcObjects = new IdSearch("Group", "CIBusinessContext", mData
					.getUUID()).execute(true); //$NON-NLS-1$ //$NON-NLS-2$

			if (null == bcObjects || bcObjects.isEmpty())
			{
				// Otherwise look for the backup object
				bcObjects = new IdSearch("Group", "CIBusinessContext", mData.getBackupUUID()).execute(true); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return bcObjects.get(0);
		}
		
		private void retrieveOptimizationScores(final ExecutionContext context)
		{
			try {
				final UserContextInterface uci = context.getDirectUserContext();
				ThreadLocalUserContextProvider.setUserContext(uci);
				// The score names are loaded once per handler and reused for every business
				// context. A missing environment record or property gives an empty list. On an
				// exception, the exception is logged and the list stays as it was.
				if (optimizationScores == null ) {
					EnvironmentDataService eService = new EnvironmentDataServiceImpl();
					EnvironmentRecord eRecord = eService.loadEnvironmentData();
					if ((eRecord != null) && (eRecord.getEnvironmentProperties() != null)) {
						Map<String, Object> envVars = eRecord.getEnvironmentProperties();
						// Unchecked cast: the property is expected to hold a list of strings.
						List <String> scoreCols = (List<String>) envVars.get("MA_scoreColumnNames"); 
						if (scoreCols != null) {
							optimizationScores = scoreCols;
						} else {
							optimizationScores = new ArrayList<String>();
						}
					} else {
						optimizationScores = new ArrayList<String>();
					}
				}
			}
			catch (final Exception e) {
				getLogger().logException(e);
			}
		}

		// Detaches the calculated items folder of the given business context from
		// its parent and sets the public type of it and its descendant folders.
		private void fixupCalculatedItemsFolder(final String uuid) throws Exception
		{
			// For UUID "x1" the folder searched for is "Calculated Items-x1" of tree type
			// CICategory; only the first match is fixed.
			final String name = "Calculated Items-" + uuid; //$NON-NLS-1$
			final List<Folder> folderList = new OmrSearch("Tree").equals("name", name).equals( //$NON-NLS-1$ //$NON-NLS-2$
							"treetype", "CICategory").execute(); //$NON-NLS-1$ //$NON-NLS-2$
			if (null != folderList && !folderList.isEmpty())
			{
				Folder f = folderList.get(0);
				if (isDebug())
				{
					getLogger().logMessage("   DEBUG(SU): Checking sanity of " + f.getName());
				}

				// Set the parent to null
				if (null != f.getParent())
				{
					// The parent can only be cleared through the Tree entity. A folder backed by
					// anything else keeps its parent.
					final Tree tree = (f.getRepositoryEntity() instanceof Tree) ? (Tree) f
							.getRepositoryEntity() : null;
					if (null != tree)
					{
						if (isDebug())
						{
							getLogger().logMessage("   DEBUG(SU): Removing parent of " + f.getPath());
						}
						tree.setParentTree(null);
						tree.updateMetadataAll();
					}
				}
				
				recurseSetPublicType(f,new HashSet<String>());
			}
			else
			{
				getLogger()
						.logMessage("   DEBUG(SU): no calculated item folder for " + uuid); //$NON-NLS-1$
			}
		}
		
		// Sets the public type "CIFolder" on this folder and, recursively, on all
		// descendant folders, visiting each repository object only once.
		private void recurseSetPublicType(MetadataInterface mi, @NonNull Set<String> traversedItems) throws ServiceException, RemoteException, MdException
		{
			if (mi instanceof Folder)
			{
				// Repository ids already visited are skipped, so a folder reachable by more than
				// one path is updated once and the recursion cannot loop.
				if (traversedItems.contains(mi.getReposId()))
				{
					return;
				}
				
				traversedItems.add(mi.getReposId());
				
				final Folder f = (Folder) mi;
				final Tree type = (mi.getRepositoryEntity() instanceof Tree) ? (Tree) mi
				.getRepositoryEntity() : null;
				
				// Fix the public type of this folder
				if (null != type && (isForce() || !"CIFolder".equals(type.getPublicType()))) //$NON-NLS-1$
				{
					if (isDebug())
					{
						getLogger().logMessage(
								"   DEBUG: Update public type on " + buildPath(f)); //$NON-NLS-1$
					}

					type.setPublicType("CIFolder"); //$NON-NLS-1$
					type.updateMetadataAll();
				}

				// Recurse through any children
				final List<MetadataInterface> childrenMI = nonNullList(((Folder) mi).getChildren());

				// Sort child folders by name
				final List<SortedMetadata> children = new ArrayList<SortedMetadata>(childrenMI.size());

				for (final MetadataInterface child : childrenMI)
				{
					final SortedMetadata sm = createSortedMetadata(child);
					if (null != sm)
					{
						children.add(sm);
					}
				}

				// Children are visited in name order, which makes the update order and debug
				// output repeatable between runs.
				Collections.sort(children);
				
				for (final SortedMetadata child : children)
				{
					recurseSetPublicType(child.f,traversedItems);
				}
			}
		}
		
		private String buildPath(final MetadataInterface mi) throws RemoteException,
				ServiceException
		{
			final StringBuilder builder = new StringBuilder(256);
			final Deque<String> queue = new LinkedList<String>();
			buildPath(mi, queue);
			while (!queue.isEmpty())
			{
				if (builder.length() > 0)
				{
					builder.append('/');
				}
				builder.append(queue.pollFirst());
			}
			return builder.toString();
		}
		
		/**
		 * Walks up the parent chain pushing each name at the front. For C under B under A, the
		 * deque ends up A, B, C and buildPath returns "A/B/C".
		 */
		private void buildPath(final MetadataInterface mi, final Deque<String> queue)
				throws RemoteException, ServiceException
		{
			if (null == mi)
			{
				return;
			}
			queue.push(mi.getName());
			buildPath(mi.getParent(), queue);
		}
		
		private SortedMetadata createSortedMetadata(final MetadataInterface mi) throws RemoteException
		{
			if (mi instanceof Folder)
			{
				return new SortedMetadata((Folder) mi);
			}
			return null;
		}

		private class SortedMetadata implements Comparable<SortedMetadata>
		{
			private final String name;
			private final Folder f;

			SortedMetadata(final Folder f) throws RemoteException
			{
				this.name = f.getName();
				this.f = f;
			}

			@Override
			public int compareTo(final SortedMetadata o)
			{
				// Compares names through BaseDO.compareStrings, passing null when the other side
				// is null.
				return BaseDO.compareStrings(name, null == o ? null : o.name);
			}
		}

		@Override
		public void migrate(ExecutionContext context,
				ExecutionItem item) throws RemoteException,
				ApplicationException
		{
			final BusinessContextService bcService = new BusinessContextServiceImpl();
			
			// Sets the calling user on this thread before any service call in the migration.
			final UserContextInterface uci = context.getDirectUserContext();
			ThreadLocalUserContextProvider.setUserContext(uci);

			try
			{
			
				getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getObjectName())); //$NON-NLS-1$
				final BCMigrationData mData = (BCMigrationData) item.getObject();
				
				FolderInterface backupDav = FolderUtil.getFolder(backupFolderName);
				
				final String uuid = mData.getUUID();
				final MetadataInterface mi = backupDav.getItem(uuid);
				

				if (null != uuid)
				{
					// Hands the Calculated Items fixup to the super-user executor and blocks this
					// thread until it finishes. The release sits in a finally block so the acquire
					// cannot hang when the fixup throws. Any exception is carried back through the
					// reference and rethrown here, so it fails this item.
					final Semaphore wait = new Semaphore(0);
					final AtomicReference<Exception> thrown = new AtomicReference<Exception>(null);
					if (isDebug())
					{
						getLogger().logMessage("   DEBUG: checking Calculated Items folder for " + uuid); //$NON-NLS-1$
					}
					Runnable r = new SuperUserRunnable() {
						@Override
						public void run(ExecutionContext context)
						{
							try
							{
								fixupCalculatedItemsFolder(uuid);
							}
							catch (Exception e)
							{
								thrown.set(e);
							}
							finally
							{
								wait.release();
							}
						}
					};
					superUserExecutor.execute(r);
					wait.acquire();
					if (null != thrown.get())
					{
						throw thrown.get();
					}
				}

				final ContentInterface oldContent = (mi instanceof ContentInterface) ? (ContentInterface) mi
						: null;

				// The item counts as done when the new business context service already holds its
				// UUID. The force flag overrides this and makes it migrate again.
				final boolean thisItemMigrated = (!isForce() && getExistingItem(mData.getUUID()) != null);
				
				List<AuthorizationInfoInterface> auths = null;
				
				Serializable originalContent = null;
				
				if (thisItemMigrated)
				{
					// Nothing to do, item has already been migrated
					getLogger().logMessage(getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getObjectName())); //$NON-NLS-1$
					item.setStatus(Status.ALREADY_MIGRATED);
				}
				else
				{
					// With no backup in the DAV folder, the content comes from the repository
					// object and is saved as a backup first, unless in test mode. Otherwise the
					// stored backup is reused as the source. Either way, the authorizations come
					// from the repository object.
					if (null == oldContent)
					{
						final MABusinessContextIO bcio = fetchBCObject(mData);
						
						final AuthorizationUtil au = new AuthorizationUtil(bcio, false); 
						auths = au.getAuthorizationsAll();

						originalContent = SerialUtil.deserialize(bcio.getContent());

						// In test mode nothing is written: no backup, merge, permission change or
						// unlock.
						if (!_test)
						{
							// The backup extension id is set on the repository object before its
							// content is saved to the backup folder.
							bcio.setBackupExtensionId();
							FolderUtil.saveToFolder(backupDav, mData.getUUID(),
									originalContent);
						}
						getLogger().logMessage(getResource("Utilities.Migration.BC.backup.created.txt")); //$NON-NLS-1$
					}
					else
					{
						final MABusinessContextIO bcio = fetchBCObject(mData);
						
						final AuthorizationUtil au = new AuthorizationUtil(bcio, false); 
						auths = au.getAuthorizationsAll();
						
						byte[] byteContent = oldContent.getContentAsBytes();
						originalContent = SerialUtil.deserialize(byteContent);
						getLogger().logMessage(getResource("Utilities.Migration.BC.backup.exists.txt")); //$NON-NLS-1$
					}
					
					if (null != originalContent)
					{
						MAPO originalMAPO = (MAPO) originalContent;
					
						// The stored MAPO is turned into a DO so the score names and notifications
						// can be set before it is wrapped again.
						BusinessContextDO transitionalDO = (BusinessContextDO) originalMAPO.toDO(new HashMap<>());
						retrieveOptimizationScores(context);
						transitionalDO.setOptimizationScoreNames(optimizationScores);
						// transform the notifications
						List<NotificationDO> notifs = transitionalDO.getNotificationDefault();
						// Runs before the DOs are converted to VOs because it removes StartNode
						// entries from the same list.
						migrateStartNodeCategoryToDeploymentCategory(notifs);
						if (notifs != null)
						{
							ResourceHelper resource = new ResourceHelper(
									NotificationResources.BUNDLE_NAME, LocaleHolder.getLocale());
							List<CINotificationVO> notifVOS = new ArrayList<CINotificationVO>();
							for (NotificationDO notif: notifs)
							{
								NotificationVO notificationVO = new NotificationVO();
								// The label is read from the notification bundle under the type
								// plus ".txt", e.g. type "Deployment" uses key "Deployment.txt".
								notificationVO.label = resource.getResource(notif.getType()+".txt");
								notificationVO.type = notif.getType();
								notificationVO.children = new ArrayList<>();
								List<NotificationEventDO> events = notif.getEvents();
								if (events != null)
								{
									for (NotificationEventDO eventDO: events)
									{
										String type = eventDO.getNotificationType();
										if (type.equals("Brief"))
										{
											//Need to move each brief into two notifications
											NotificationEventDO PropEventDO = (NotificationEventDO) eventDO.clone();
											PropEventDO.setNotificationType("Properties");
											CINotificationEventVO eventVO = PropEventDO.toCINotificationEventVO();
											notificationVO.children.add(eventVO);

											// The second clone keeps the original event's
											// settings, so one Brief event yields two children,
											// Properties and Budget.
											NotificationEventDO budgetEventDO = (NotificationEventDO) eventDO.clone();
											budgetEventDO.setNotificationType("Budget");
											eventVO = budgetEventDO.toCINotificationEventVO();
											notificationVO.children.add(eventVO);
										}
										else
										{
											CINotificationEventVO eventVO = eventDO.toCINotificationEventVO();
											notificationVO.children.add(eventVO);
										}
									}
								}
								((List) notifVOS).add(notificationVO);
							}
							transitionalDO.setNotifications(notifVOS);
						}
						// The record is built from a new MAPO around the transformed DO and is
						// always typed "CI".
						final BusinessContextRecord bcr = createFromDavImage(new MAPO(transitionalDO));
						bcr.setBcType("CI"); //$NON-NLS-1$

						
						if (!_test)
						{
							// On a forced re-run of an already migrated item, the old record is
							// deleted before the merge.
							if (isForce() && thisItemMigrated)
							{
								bcService.delete(mData.getUUID());
							}
							bcService.merge(bcr);
							
							final OmrSearch search = new IdSearch("Group", "CIBusinessContextRecord", mData.getUUID()); //$NON-NLS-1$ //$NON-NLS-2$
							List<MetadataInterface> newObjects = search.execute(true);
							
							// The merged record is read back by the same UUID to attach
							// permissions. An empty result is raised as an exception and reaches
							// the caller wrapped in an ApplicationException.
							if (newObjects.size() == 0)
							{
								throw new NullPointerException("newObjects.size() == 0"); //$NON-NLS-1$
							}
							
							final MetadataInterface newBC = newObjects.get(0);
							
							// set auths based on old object
							if (null != auths)
							{
								final AuthorizationUtil newUtil = new AuthorizationUtil(newBC, false); 
								for (final AuthorizationInfoInterface oldIdentPerm :  auths)
								{
									if (null != oldIdentPerm.getIdentityInfo() && null != oldIdentPerm.getIdentityInfo())
									{
										if (oldIdentPerm.getIdentityInfo().isDirect())
										{
											boolean hasRead = false;
											boolean hasWrite = false;
											boolean hasReadMetadata = false;
											boolean hasWriteMetadata = false;
											List<PermissionInfoInterface> perms = nonNullList(oldIdentPerm.getPermissionInfoList());
											for (PermissionInfoInterface p : perms)
											{
												if ("ReadMetadata".equalsIgnoreCase(p.getPermission())) //$NON-NLS-1$
												{
													hasReadMetadata = PermissionInfoInterface.PermissionType.GRANT.equals(p.getPermissionType());
													hasWrite = PermissionInfoInterface.PermissionType.GRANT.equals(p.getPermissionType());
													hasRead = PermissionInfoInterface.PermissionType.GRANT.equals(p.getPermissionType());
												} else if ("WriteMetadata".equalsIgnoreCase(p.getPermission())) //$NON-NLS-1$
												{
													hasWriteMetadata = PermissionInfoInterface.PermissionType.GRANT.equals(p.getPermissionType());
												}
											}
											final IdentityInterface ii = oldIdentPerm.getIdentityInfo().getIdentity();
											final boolean isGroup = (ii instanceof IdentityGroupInterface);

											final PermissionSet pSet = new PermissionSet(ii.getName(), ii.getDisplayName(),
													isGroup);
											final Permission.Type readMetadata = (hasReadMetadata) ? Permission.Type.ReadMetadata : Permission.Type.DenyReadMetadata;
											final Permission.Type writeMetadata = (hasWriteMetadata) ? Permission.Type.WriteMetadata : Permission.Type.DenyWriteMetadata;
											final Permission.Type read = hasRead ? Permission.Type.Read : Permission.Type.DenyRead;
											final Permission.Type write = hasWrite ? Permission.Type.Write : Permission.Type.DenyWrite;

											pSet.addPermissions(new Permission.Type[] { readMetadata, writeMetadata, read, write });
											newUtil.setAuthorizations(ii, pSet.asPermissionInfos());
										}
									}
								}
								newUtil.commit();
							}
							
							// Unlocks the record only after the merge and the permission commit
							// have succeeded.
							bcService.unlock(mData.getUUID());
						}
						// OK is set even in test mode, once the content has been transformed.
						item.setStatus(Status.OK);
					}
				}
			}
			catch (final ApplicationException e)
			{
				throw e;
			}
			catch (final Exception e)
			{
				throw new ApplicationException(e);
			}
				

		}
		/**
		 * Holds the UUID of one business context being migrated and derives its backup id by
		 * adding the "BKUP_" prefix.
		 */
		private class BCMigrationData
		{
			private final String uuid;
			public BCMigrationData(final String uuid) throws ApplicationException
			{	
				this.uuid = uuid;		
			}
			public String getUUID() 
			{
				return uuid;
			}
			public String getBackupUUID()
			{
				return "BKUP_" + uuid; //$NON-NLS-1$
			}
		}
	}
	/**
	 * Removes every StartNode notification from the list. Its events are moved into the Deployment
	 * notification only when one exists; otherwise they are dropped. With several matches, only
	 * the last StartNode's events are moved, into the last Deployment found.
	 */
	static private void migrateStartNodeCategoryToDeploymentCategory(List<NotificationDO> notifs)
	{
		NotificationDO deploymentNotif = null;
		NotificationDO startNodeNotif = null;
		if (notifs != null)
		{
			Iterator<NotificationDO> iter = notifs.iterator();
			while (iter.hasNext())
			{
				NotificationDO notif = iter.next();
				if ("Deployment".equals(notif.getType()))
				{
					deploymentNotif = notif;
				}
				if ("StartNode".equals(notif.getType()))
				{
					startNodeNotif = notif;
					iter.remove();
				}
			}
			if (deploymentNotif != null &&
					startNodeNotif != null)
			{
				// Move the start node events into the deployment notification
				if (startNodeNotif.getEvents() != null)
				{	
					for (NotificationEventDO notifEvent : startNodeNotif.getEvents())
					{
						// Renames each moved event so it belongs to the Deployment notification it
						// now sits in.
						notifEvent.setNotificationName("Deployment");
						deploymentNotif.addEvent(notifEvent);
					}
				}
			}
		}
	}
	/**
	 * Steps of the cleanup, listed in the order they are declared.
	 */
	enum CleanupState
	{
		DELETE_CI_OBJECTS,
		DELETE_LEAF_FOLDERS,
		CLEANUP_APPLICATION_FOLDERS,
		LOG_REMAINING_FOLDERS
	}
	private class MigrationCleanupHandler extends BaseMigrationHandler
	{
		private final Set<String> foldersAlreadyLogged = new HashSet<String>();
		private final AtomicBoolean deletedAnything = new AtomicBoolean(false);
		private final Set<String> attemptedDeleteItems = new HashSet<String>();
	}

}
