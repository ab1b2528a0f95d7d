package com.ralnoro.analytics.crm.util.client.migration;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.ExecutionContextManager;
import com.ralnoro.analytics.crm.util.UtilityExecutor;
import com.ralnoro.analytics.crm.util.client.Connection;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.ci.services.common.persistence.repository.OmrUtil;
import com.ralnoro.ci.services.common.persistence.search.OmrSearch;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.Application;
import com.ralnoro.services.information.metadata.Folder;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.user.UserContextInterface;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class MigrationDriver extends Utilities implements MigrationResourceConst {
	private boolean _dumpResponseXML = false;
	private SID _sid;
	private MAConfigInterface _maConfig;
	private boolean _test = false;
	private UtilityExecutor superUserExecutor;
	private ExecutionContextManager superUserContextManager;

	private enum TestObject {
		RESPONSEMAP
	}

	private final Map<TestObject, Object> _testObjectStorage = new TreeMap<>();

	public enum Status {
		OK,
		FAILED,
		ALREADY_MIGRATED
	}

	enum CleanupState {
		DELETE_CI_OBJECTS,
		DELETE_LEAF_FOLDERS,
		CLEANUP_APPLICATION_FOLDERS,
		LOG_REMAINING_FOLDERS
	}

	public interface OpenSaveCloseMigrator {
		void initialize() throws ApplicationException, RemoteException;
		LockableDO loadObject(String folderName, String id) throws ApplicationException, RemoteException;
		void saveObject(LockableDO object) throws ApplicationException, RemoteException;
		void closeObject(String folderName, String id) throws ApplicationException, RemoteException;
	}

	private class MigrationCleanupHandler extends BaseMigrationHandler {
		private final Set<String> foldersAlreadyLogged = new HashSet<>();
		private final AtomicBoolean deletedAnything = new AtomicBoolean(false);
		private final Set<String> attemptedDeleteItems = new HashSet<>();


		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
			LinkedList<String> folders = new LinkedList<>();
			if (0 == phase) {
				getLogger().logMessage(getResource("Utiliites.Migration.deleteStart.txt"));
			}
			folders.addAll(getResourceRoot());
			try {
				// The return value is the phase number that follows this state: 1, 2 and 3 after
				// the three delete states, and -1 after LOG_REMAINING_FOLDERS or for any other
				// state. Every exception is wrapped in an ApplicationException.
				CleanupState state = getState(phase);
				switch (state) {
					case DELETE_CI_OBJECTS:
						// deletedAnything is reset at the start of each state and set only by a
						// successful migrate(). The next state logs its start message only while
						// the flag is still false.
						deletedAnything.set(false);
						while (!folders.isEmpty()) {
							// Folders are walked depth first from the resource roots. The queue
							// holds paths, and each one is sanitized before lookup.
							String currentFolder = sanitizePath(folders.poll());
							FolderInterface fi = OmrUtil.getFolder(currentFolder, false);
							if (null == fi) {
								logMissingFolder(currentFolder);
								continue;
							}
							logFolder(currentFolder);
							fi.refresh();
							List<? extends PublicObjectInterface> children = MigrationDriver.nonNullList(fi.getChildren());
							TreeSet<String> orderedChildren = new TreeSet<>();
							for (PublicObjectInterface poi : children) {
								if (poi instanceof FolderInterface) {
									orderedChildren.add(((FolderInterface) poi).getPath());
									continue;

								}
								TypeDescriptorInterface td = poi.getTypeDescriptor();
								String identifier = poi.getIdentifier();
								// attemptedDeleteItems lives across every phase and holds both
								// object identifiers and folder paths, so no item is submitted for
								// deletion twice.
								if (attemptedDeleteItems.contains(identifier)) {
									continue;
								}
								attemptedDeleteItems.add(identifier);
								// The replacement string is a single backslash, so "/A/B" becomes
								// "\A\B" for FolderDO.
								FolderDO folder = new FolderDO(currentFolder.replaceAll("/", "\\\\"));
								// The metadata type is null when the object has no type
								// descriptor.
								DeleteIdentifier o = new DeleteIdentifier(null == td ? null : td.getMetadataType(), identifier);
								MigrationRunnable r = new MigrationRunnable(folder, poi.getName(), o, this);
								executor.execute(r);
							}
							// Child folders go to the front of the queue in sorted order, so a
							// subtree is finished before its siblings. With queue [/A, /B] and
							// children /A/y, /A/x, the queue becomes [/A/x, /A/y, /B].
							folders.addAll(0, orderedChildren);

						}
						return 1;
					case DELETE_LEAF_FOLDERS:
						if (!deletedAnything.get()) {
							logMessage(getResource("Utilities.Migration.deleteFolderStart.txt"));
						}
						deletedAnything.set(false);
						while (!folders.isEmpty()) {
							String currentFolder = sanitizePath(folders.poll());
							logFolder(currentFolder);
							FolderInterface fi = OmrUtil.getFolder(currentFolder, false);
							if (null == fi) {
								// A missing folder that this handler already tried to delete is
								// expected, so it is not reported as missing.
								if (!attemptedDeleteItems.contains(currentFolder)) {
									logMissingFolder(currentFolder);
								}
								continue;
							}
							fi.refresh();
							List<? extends PublicObjectInterface> children = MigrationDriver.nonNullList(fi.getChildren());
							// Only folders that are empty when refreshed are deleted. A parent
							// emptied by deletes submitted in this pass still lists its children
							// here, so it is not deleted in this pass.
							if (children.isEmpty()) {
								String identifier = fi.getIdentifier();
								if (attemptedDeleteItems.contains(currentFolder)) {
									continue;
								}
								attemptedDeleteItems.add(currentFolder);
								// Permissions are granted through the super user executor only
								// when one is set.
								if (null != superUserExecutor) {
									// Add permissions allowing this user to delete it.
									// Super user has to be logged in for this to succeed
									String userid = null;
									if (superUserContextManager != null) {
										ExecutionContext context = superUserContextManager.getExecutionContext(true, getLogger());
										if (context != null) {
											UserContextInterface ucit = context.getDirectUserContext();
											if (ucit != null) {
												userid = ucit.getName();
											}
										}
									}
									// Falls back to the current user when no super user name can
									// be read from its context.
									if (userid == null) {
										userid = getUserId();
									}
									AddFolderPermissionsRunnable perm = new AddFolderPermissionsRunnable(userid, fi.getIdentifier());
									superUserExecutor.execute(perm);
									// Blocks until the permission runnable releases, so the delete
									// is submitted only after the grant has run.
									perm.awaitRelease();
								}
								FolderDO folder = new FolderDO(currentFolder.replaceAll("/", "\\\\"));
								DeleteIdentifier o = new DeleteIdentifier(fi.getTypeDescriptor().getMetadataType(), identifier);
								MigrationRunnable r = new MigrationRunnable(folder, "", o, this);
								executor.execute(r);
								continue;
							}
							TreeSet<String> orderedChildren = new TreeSet<>();
							for (PublicObjectInterface poi : children) {
								if (poi instanceof FolderInterface) {
									orderedChildren.add(((FolderInterface) poi).getPath());
								}
							}
							folders.addAll(0, orderedChildren);

						}
						return 2;
					case CLEANUP_APPLICATION_FOLDERS:
						if (!deletedAnything.get()) {
							logMessage(getResource("Utilities.Migration.deleteEmptyCapabilityFolderStart.txt"));
						}
						deletedAnything.set(false);

						// Only the "ApplicationActions" software tree of each "emacore"
						// SoftwareComponent is cleaned, and only when that tree is a Folder.
						List<Application> applications = new OmrSearch("SoftwareComponent").equals("ClassIdentifier", "emacore").execute();
						for (Application application : nonNullList(applications)) {
							List<MetadataInterface> softwareTrees = MigrationDriver.nonNullList(application.getSoftwareTrees());
							for (MetadataInterface fi : softwareTrees) {
								if ("ApplicationActions".equals(fi.getName())) {
									if(fi instanceof Folder) {
										LinkedList<FolderInterface> categories = new LinkedList<>();
										categories.add((FolderInterface) fi);
										while (!categories.isEmpty()) {
											FolderInterface currentFolder = categories.poll();
											// Category paths such as "ApplicationActions/Root/X"
											// serve as keys in attemptedDeleteItems, alongside the
											// folder paths used by the other states.
											String folderName = getCategoryPath("ApplicationActions",currentFolder);
											currentFolder.refresh();
											List<? extends PublicObjectInterface> children = MigrationDriver.nonNullList(currentFolder.getChildren());
											if (children.isEmpty()) {
												String identifier = currentFolder.getIdentifier();
												if (attemptedDeleteItems.contains(folderName)) {
													// A category already attempted is skipped without
													// queuing its children.
													continue;
												}
												attemptedDeleteItems.add(folderName);
												if (null != superUserExecutor) {
													// Add permissions allowing this user to delete it.
													// Super user has to be logged in for this to succeed
													String userid = null;
													if (superUserContextManager != null) {
														ExecutionContext context = superUserContextManager.getExecutionContext(true, getLogger());
														if (context != null) {
															UserContextInterface ucit = context.getDirectUserContext();
															if (ucit != null) {
																userid = ucit.getName();
															}
														}
													}
													if (userid == null) {
														userid = getUserId();
													}
													AddFolderPermissionsRunnable perm = new AddFolderPermissionsRunnable(userid, fi.getIdentifier());
													superUserExecutor.execute(perm);
													perm.awaitRelease();
												}
												FolderDO folder = new FolderDO(folderName.replaceAll("/", "\\\\"));
												//the type descriptor may be null, so check it before reading the metadata type
												String metadataType = null == fi.getTypeDescriptor() ? null : fi.getTypeDescriptor().getMetadataType();
												DeleteIdentifier o = new DeleteIdentifier( metadataType, identifier);
												MigrationRunnable r = new MigrationRunnable(folder, "", o, this);
												executor.execute(r);
												continue;
											}
											TreeMap<String, FolderInterface> orderedChildren = new TreeMap<>();
											for (PublicObjectInterface poi : children) {
												if(poi instanceof FolderInterface)
												{
													FolderInterface cfi = (FolderInterface) poi;
													orderedChildren.put(getCategoryPath("ApplicationActions",cfi),cfi);
												}
											}
											categories.addAll(0, orderedChildren.values());
										}
									}
								}
							}
						}
						return 3;

					case LOG_REMAINING_FOLDERS:
						while (!folders.isEmpty()) {
							String currentFolder = sanitizePath(folders.poll());
							logFolder(currentFolder);
							FolderInterface fi = OmrUtil.getFolder(currentFolder, false);
							if (null == fi) {
								if (!attemptedDeleteItems.contains(currentFolder)) {
									logMissingFolder(currentFolder);
								}
								continue;
							}
							fi.refresh();
							List<? extends PublicObjectInterface> children = MigrationDriver.nonNullList(fi.getChildren());
							boolean hasFolderChildren = false;
							boolean hasAnyChildren = false;
							TreeSet<String> orderedChildren = new TreeSet<>();
							for (PublicObjectInterface poi : children) {
								hasAnyChildren = true;
								if (poi instanceof FolderInterface) {
									orderedChildren.add(((FolderInterface) poi).getPath());
									hasFolderChildren = true;
								}
							}
							folders.addAll(0, orderedChildren);
							// A folder is logged as skipped only when it still holds objects but
							// no subfolders. Folders that hold subfolders are descended into
							// instead.
							if (!hasFolderChildren && hasAnyChildren) {
								//log folder
								getLogger().logMessage(getResource("Utilities.Migration.deletFolderSkipped.fmt.txt", currentFolder));
								s.handleStatus(Status.ALREADY_MIGRATED); //don't throw an exception just log it.
							}
						}
						break;
					default:
						return -1;
				}
				return -1;
			} catch (Exception e) {
				throw new ApplicationException(e.getMessage(), e);
			}

		}

		/**
		 * Recurses up the parents until getParent() returns null. A folder "X" under a root "Root"
		 * gives "ApplicationActions/Root/X".
		 */
		private String getCategoryPath(String application, FolderInterface fi) throws RemoteException, ServiceException {
			if(null == fi) {
				return application;
			} else {
				return getCategoryPath(application,fi.getParent()) + "/" + fi.getName();
			}
		}

		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
			try {
				DeleteIdentifier o = (DeleteIdentifier) item.getObject();
				context.connect();
				Connection c = context.getConnection();
				// A user context is created on this connection when it has none.
				if (null == c.getUserContext()) {
					c.newUser();
				}
				OmrSearch search = new OmrSearch(o.getType());
				List<MetadataInterface> items = search.equals("Id", o.getIdentifier()).execute();
				// When the item no longer exists, the status is FAILED and deletedAnything stays
				// unchanged.
				if (items.isEmpty()) {
					getLogger().logError(getResource("Utilities.Migration.deleteTargetNotFound.fmt.txt", item.getFullObjectName(), o.getIdentifier()));
					item.setStatus(Status.FAILED);
					return;
				}
				if (!_test) { //test only code
					// Only the first match for the Id is deleted. In test mode nothing is deleted,
					// but the status is still OK.
					OmrUtil.delete(items.get(0));
				}
			} catch (Exception e) {
				// The exception is rethrown before any status is set on the item.
				throw new ApplicationException(e);
			}
			item.setStatus(Status.OK);
			// Set only after a delete succeeded, or after it was skipped in test mode.
			deletedAnything.set(true);
		}

		private void logFolder(String folder) {
			// Each folder is logged once for the handler's whole life, across all phases.
			if(null != folder && !foldersAlreadyLogged.contains(folder)) {
				foldersAlreadyLogged.add(folder);
				getLogger().logMessage(getResource("Utilities.Migration.deleteFolderProcessingChildren.fmt.txt",folder));
			}
		}

		private class DeleteIdentifier {
			private final String type;
			private final String identifier;

			public DeleteIdentifier(String type, String identifier) {
				this.type = type;
				this.identifier = identifier;
			}

			public String getType() {
				return type;
			}

			public String getIdentifier() {
				return identifier;
			}
		}

	}

	private class ResponseDefinitionHandler extends BaseMigrationHandler {

		private ResponseDefinitionHandler() {
			super();
		}

		@Override
		public String getFinishResource() {
			return "Utilities.Migration.migrateResponsesOK.fmt.txt";
		}

		@Override
		public Arguments getTriggerArgument() {
			return Arguments.RESPONSEDEFS;
		}

		/**
		 * Single phase: every response is submitted in one call, and the method always returns -1.
		 */
		@Override
		public int submitRunnables(UtilityExecutor executor, int phase)
				throws RemoteException, ApplicationException {
			getLogger().logMessage(getResource("Utilities.Migration.migrateResponses.txt"));

			FolderDO destinationFolder = getResponseMigrationFolder();
			List<ResponseListItemDO> existingResponses = null;
			List<ResponseListItemDO> responses = null;
			try {
				if (!isPrevious6X()) {
					responses = _maConfig.getResponseList(_sid, true);
				}
				// A null list from the config service is treated as empty.
				if (null == responses) {
					responses = new ArrayList<>();
				}
				existingResponses = _maConfig.getResponseList(_sid, false);
				if (null == existingResponses) {
					existingResponses = new ArrayList<>();
				}
			} catch (Exception e) {
				getLogger().logError(getResource("Utilities.Migration.retrieveListException.txt"));
				getLogger().logException(e);
				throw new ApplicationException(e);
			}
			//add in the SAS supplied responses
			addOutOfBoxResponses(responses, existingResponses, destinationFolder);
			if (!isPrevious6X()) {
				getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", responses.size()));
				// Existing responses are indexed by absolute path. A response without a folder is
				// keyed under the migration folder, which is where new responses are created, so
				// migrate() can match them by name.
				for (ResponseListItemDO response : existingResponses) {
					//use the response migration folder when the response has no folder
					FolderDO fdo = response.getFolder() == null ? getResponseMigrationFolder() : response.getFolder();
					addExistingItem(toAbsolutePath(fdo, response.getName()), response.getId());
				}
				//test only code
				Map<String, String> testResponseMap = null;
				if (_test) {
					testResponseMap = new TreeMap<>();
					_testObjectStorage.put(TestObject.RESPONSEMAP, testResponseMap);
				}
				//end test only code
				for (ResponseListItemDO response : responses) {
					//test only code
					if (_test) {
						testResponseMap.put(response.getID(), response.getID());
					}
					//end test only code
					MigrationRunnable r = new MigrationRunnable(destinationFolder, response.getName(), response, this);
					executor.execute(r);
				}
			} else {
				getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", existingResponses.size()));
				Map<String, String> testResponseMap = null;
				if (_test) {
					testResponseMap = new TreeMap<>();
					_testObjectStorage.put(TestObject.RESPONSEMAP, testResponseMap);
				}
				// Before 6.x, each existing response is migrated in its own folder, or in the
				// migration folder when it has none.
				for (ResponseListItemDO response : existingResponses) {
					//test only code
					if (_test) {
						testResponseMap.put(response.getID(), response.getID());
					}
					//end test only code
					//if the folder is null pass in the migration folder
					FolderDO fdo = response.getFolder() == null ? destinationFolder : response.getFolder();
					MigrationRunnable r = new MigrationRunnable(fdo, response.getName(), response, this);
					executor.execute(r);
				}
			}
			return -1;
		}

		@Override
		public void migrate(ExecutionContext context, ExecutionItem item)
				throws RemoteException, ApplicationException {
			getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));
			if (!isPrevious6X()) {
				String newId = null;
				try {
					String existingId = getExistingItem(item.getFullObjectName());
					// Without force, a response already present at the same path is marked
					// ALREADY_MIGRATED and left alone.
					if (!isForce() && null != existingId) {
						getLogger().logMessage(getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()));
						item.setStatus(Status.ALREADY_MIGRATED);
					} else {
						ResponseListItemDO concise = (ResponseListItemDO) item.getObject();
						ResponseListItemDO rlido = context.getConfigMgr().loadResponse(context.getSID(), concise.getId(), true);
						checkChannelCode(rlido);
						// The old ID is recorded before saving so that the new response keeps a
						// link to its source.
						rlido.setOldID(rlido.getID());
						if (null != existingId) {
							getLogger().logMessage(getResource("Utilities.Migration.deleteObject.fmt.txt", item.getFullObjectName()));
							if (!_test) { //test only code
								// A failed delete of the previous copy is only logged, and the
								// save still goes ahead.
								try {
									context.getConfigMgr().deleteResponse(context.getSID(), existingId);
								} catch (Exception e) {
									//Ignore Errors when deleting.
									getLogger().logException(e);
								}
							}
						}
						if (!_test) {//test only code
							ResponseListItemDO newResponse = context.getConfigMgr().saveResponseAs(context.getSID(), rlido, item.getFolderDO().getFullPathName(), true);
							newId = newResponse.getID();
							if (isDebug()) {
								getLogger().logMessage("\tDEBUG: Mapping " + rlido.getOldID() + "(" + newResponse.getOldID() + ") to " + newId);
							}
						}
						// The migration status is saved in test mode too, even though no response
						// is saved.
						saveMigrationStatus(context, true);
						item.setStatus(Status.OK);
					}
				} catch (Exception e) {
					getLogger().logException(e);
					item.setStatus(Status.FAILED);
				} finally {
					try {
						// newId stays null in test mode or when the save fails, and then no
						// release is attempted.
						if (null != newId) {
							context.getConfigMgr().releaseResponse(context.getSID(), newId);
						}
					} catch (Exception re) {
						getLogger().logError(getResource("Utilities.Migration.releaseException.fmt.txt", re.getMessage()));
						getLogger().logException(re);
						// A failed release turns the item to FAILED even after it was marked OK.
						item.setStatus(Status.FAILED);
					}
				}
			} else {
				MAConfigInterface maConfig = context.getConfigMgr();
				OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator() {

					@Override
					public void initialize() throws ApplicationException, RemoteException {
					}

					@Override
					public LockableDO loadObject(String folderName, String id) throws ApplicationException, RemoteException {
						ResponseListItemDO rlido = maConfig.loadResponse(context.getSID(), id, false);
						checkChannelCode(rlido);
						rlido.setOldID(rlido.getID());
						return rlido;
					}

					@Override
					public void saveObject(LockableDO lockableDO) throws ApplicationException, RemoteException {
						ResponseListItemDO rlido = (ResponseListItemDO) lockableDO;
						maConfig.saveResponse(context.getSID(), rlido);
						if (isDebug()) {
							getLogger().logMessage("\tDEBUG: Mapping " + rlido.getOldID() + " to " + rlido.getID());
						}
						saveMigrationStatus(context, true);
					}

					@Override
					public void closeObject(String folderName, String id) throws ApplicationException, RemoteException {
						// Releases the response loaded by loadObject.
						maConfig.releaseResponse(context.getSID(), id);
					}
				};

				migrateOpenSaveClose(migrator, context, item);
			}
		}

		@Override
		public void toggleEnabled() {
			super.toggleEnabled();
			// XML dumping is on only while the handler is enabled and the source is not earlier
			// than 6.x.
			_dumpResponseXML = isEnabled() && !isPrevious6X();
		}

	}

}
