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

import edu.umd.cs.findbugs.annotations.NonNull;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class MigrationDriver extends Utilities implements MigrationResourceConst {

	private SID _sid;
	private MAConfigInterface _maConfig;
	private boolean _test = false;
	private UtilityExecutor superUserExecutor;
	private ExecutionContextManager superUserContextManager;

	/**
	 * Things that are used in test scenarios to verify expectations against actual
	 * results.
	 */
	private enum TestObject {
		RESPONSEMAP,
	}

	/** Allows test scenarios to keep tabs on the internal workings. **/
	private final Map<TestObject, Object> _testObjectStorage = new TreeMap<>();

	public enum Status {
		OK,
		FAILED,
		ALREADY_MIGRATED
	}

	/**
	 * We need to delete everything in the old location.
	 * To do that we need steps and states to execute.
	 * 
	 * If cleanup is requested, this driver will progress
	 * through these states in this sequence.
	 * 
	 * advancing through the state machine also moves
	 * through these phases using the values of the state as
	 * the driver's phases.
	 */
	enum CleanupState {
		
		/**
		 * Delete all non-folder objects under the configured path.
		 */
		DELETE_CI_OBJECTS,
		/**
		 * Delete empty folders under the configured path.
		 */
		DELETE_LEAF_FOLDERS,
		
		/**
		 * Delete any empty folders under the configured Application Actions folder on the Application Object.
		 * The presumption is that the object is deleted above. Thus this cleans up the empty folders found
		 * on the Application object resulting from the configured object and any deleted folder above.
		 */
		CLEANUP_APPLICATION_FOLDERS, 
		
		/**
		 * Finally, log the folders under the configured path that still hold objects.
		 */
		LOG_REMAINING_FOLDERS,
		;
	}

	public interface OpenSaveCloseMigrator {
		void initialize() throws ApplicationException, RemoteException;

		LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException;

		void saveObject(LockableDO lockableDO) throws ApplicationException, RemoteException;

		void closeObject(String name, String id) throws ApplicationException, RemoteException;
	}
	
	private class MigrationCleanupHandler extends BaseMigrationHandler {

		/**
		 * Used to cut down on redundant information. Enables logging of the current folder if not
		 * already done.
		 */
		private final Set<String> foldersAlreadyLogged = new HashSet<>();
		
		/**
		 * Written by migrate on executor threads and read by getState on the driver thread, hence
		 * atomic. True means the previous pass deleted at least one item.
		 */
		private final AtomicBoolean deletedAnything = new AtomicBoolean(false);
		
		/**
		 * No point in trying to delete the same thing twice. This will prevent that
		 */
		private final Set<String> attemptedDeleteItems = new HashSet<>();

		/** Don't report the same missing folder multiple times **/
		private final Set<String> loggedMissing = new HashSet<>();
		
		/**
		 * Container folder for the Application Actions folder under the Application
		 * Object
		 */
		private final String APPACTIONS_FOLDERNAME = "ApplicationActions";		
		/**
		 * Capability name
		 */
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

		
		@Override
		public void handleArgument(String argument) {
			super.handleArgument(argument);
			// A null or empty argument clears the root, so getFolders returns an empty list and
			// the folder-walking states do nothing.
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

		private List<String> getFolders() {
			return null != oldResourceRoot ? Arrays.asList(new String[] {oldResourceRoot}) : new ArrayList<>();
		}

		@Override
		public boolean isPhase(int phase) {
			// Only phase 2, the CLEANUP_APPLICATION_FOLDERS ordinal, answers true. Phase numbers
			// are CleanupState ordinals, so reordering the enum constants changes both this and
			// getState.
			return CleanupState.CLEANUP_APPLICATION_FOLDERS.ordinal()==phase;
		}

		/**
		 * Maps a phase number to a state. A state that deleted anything runs again in place of its
		 * successor, because a deletion can empty a parent that this pass has already checked.
		 * Example: phase 1 after deletions gives DELETE_CI_OBJECTS again, which returns 1. Phase 1
		 * with no deletions gives DELETE_LEAF_FOLDERS. Phase 3 or above with no deletions gives
		 * LOG_REMAINING_FOLDERS.
		 */
		private CleanupState getState(int phase) {
			
			/**
			 * A state is repeated in the next phase
			 *  if it deleted anything.
			 */
			if (0 == phase || (1 == phase && deletedAnything.get())) {
				return CleanupState.DELETE_CI_OBJECTS;
			} 
			else if(1 == phase || (2 == phase && deletedAnything.get())) {
				return CleanupState.DELETE_LEAF_FOLDERS;
			}
			else if(2 == phase || (3 == phase && deletedAnything.get())) {
				return CleanupState.CLEANUP_APPLICATION_FOLDERS;
			}
			return CleanupState.LOG_REMAINING_FOLDERS;
		}

		private void logMissingFolder(String folderName) {

			if (!loggedMissing.contains(folderName)) {
				getLogger().logError(getResource("Utilities.Migration.deleteFolderNotFound.fmt.txt", folderName));
				loggedMissing.add(folderName);
			}
		}

		/**
		 * Runs one pass of the state chosen for this phase and returns the next phase number, or
		 * -1 when the cleanup ends. Folders are walked depth first from the configured root, and
		 * each item is queued for deletion at most once across all passes.
		 */
		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) 
				throws RemoteException, ApplicationException {

			LinkedList<String> folders = new LinkedList<>();

			if (0 == phase) {
				// The start message is logged once, on the first phase only.
				getLogger().logMessage(getResource("Utiliites.Migration.deleteStart.txt"));
			}
			folders.addAll(getFolders());

			try {

				CleanupState state = getState(phase);
				switch (state) {


					case DELETE_CI_OBJECTS: {

						// Cleared before queuing so the flag reports deletions from this pass
						// alone.
						deletedAnything.set(false);
						while (!folders.isEmpty()) {
							String unsanitizedPath = folders.poll();
							String currentFolder = sanitizePath(unsanitizedPath);

							FolderInterface fi = OmrUtil.getFolder(currentFolder, false);
							if (null == fi) {
								// A missing folder is reported once per path and then skipped.
								logMissingFolder(currentFolder);
								continue;
							}

							logFolder(currentFolder);
							// Refreshed before reading children so that a repeated pass sees what
							// earlier deletions left.
							fi.refresh();

							List<? extends PublicObjectInterface> children = nonNullList(fi.getChildren());
							/*
							 * TreeSet orders for us, since the OMR returns children in no defined order.
							 */
							TreeSet<String> orderedChildren = new TreeSet<>();
							for (PublicObjectInterface poi : children) {

								if (poi instanceof FolderInterface) {
									orderedChildren.add(((FolderInterface) poi).getPath());
									continue;
								}

								TypeDescriptorInterface td = poi.getTypeDescriptor();
								String identifier = poi.getIdentifier();
								
								// Keyed by identifier, so a repeated pass queues only items it has
								// not tried before, whether or not the earlier delete worked.
								if (attemptedDeleteItems.contains(identifier)) {
									continue;
								}
								attemptedDeleteItems.add(identifier);
								
								// Slashes become backslashes for the FolderDO name, so "/A/B"
								// becomes "\A\B". The escape is doubled because the replacement
								// string treats a backslash as special.
								FolderDO folder = new FolderDO(currentFolder.replaceAll("/", "\\\\"));
								// A child without a type descriptor gets a null type.
								DeleteIdentifier o = new DeleteIdentifier(null == td ? null : td.getMetadataType(), identifier);
								
								// With a super-user executor, deletions run there instead of on
								// the executor passed in.
								if(null != superUserExecutor){
									MigrationCleanupRunnable r = new MigrationCleanupRunnable(folder,poi.getName(),o,this);
									superUserExecutor.execute(r);
								}
								else{
									MigrationRunnable r = new MigrationRunnable(folder,poi.getName(),o,this);
									executor.execute(r);
								}
							}
							// Inserting the sorted subfolders at the head makes the walk depth
							// first. Example: after polling /A from [/A, /B], children /A/c and
							// /A/b make the queue [/A/b, /A/c, /B].
							folders.addAll(0, orderedChildren);
						}
						return CleanupState.DELETE_LEAF_FOLDERS.ordinal();
					}

					case DELETE_LEAF_FOLDERS: {
						if (!deletedAnything.get()) {
							Utilities.logMessage(getResource("Utilities.Migration.deleteFolderStart.txt"));
						}
						deletedAnything.set(false);

						while (!folders.isEmpty()) {

							String currentFolder = sanitizePath(folders.poll());
							logFolder(currentFolder);

							FolderInterface fi = OmrUtil.getFolder(currentFolder, false);
							
							if (null == fi) {
								// A folder this handler already tried to delete is expected to be
								// gone, so it is not reported.
								if (!attemptedDeleteItems.contains(currentFolder)) {
									logMissingFolder(currentFolder);
								}
								continue;
							}

							fi.refresh();
							List<? extends PublicObjectInterface> children = nonNullList(fi.getChildren());

							// Only a folder with no children at all is deleted. A parent is
							// checked before its subfolders, so it becomes empty only for a later
							// pass, which getState runs when this pass deleted something.
							if (children.isEmpty()) {

								String identifier = fi.getIdentifier();
								// Folders are keyed by path here, while objects are keyed by
								// identifier.
								if(attemptedDeleteItems.contains(currentFolder)) { continue; }
								attemptedDeleteItems.add(currentFolder);
				
								if (null != superUserExecutor) {
									// Permissions are granted to the super user's direct user
									// name. When no context or user is available, getUserId() is
									// used instead. The grant is awaited before the delete is
									// queued.
									String userid = null;
									if(null != superUserContextManager) {
										if (isDebug()) {
											getLogger().logMessage("   DEBUG: Use superUser on thread [" + Thread.currentThread().getName() + "]");
										}
										ExecutionContext context = superUserContextManager.getExecutionContext(true, getLogger());
										if(null!= context) {
											UserContextInterface ucit = context.getDirectUserContext();
											if(null != ucit) {
												userid = ucit.getName();
											}
										}
									}
									if( null == userid) {					    	
										userid = getUserId();
									}	
									AddFolderPermissionsRunnable perm = new AddFolderPermissionsRunnable(userid, fi.getIdentifier());
									superUserExecutor.execute(perm);
									perm.awaitRelease();
								}
								
								FolderDO folder = new FolderDO(currentFolder.replaceAll("/", "\\\\"));
								DeleteIdentifier o = new DeleteIdentifier(fi.getTypeDescriptor().getMetadataType(), identifier);
								if(null != superUserExecutor){
									MigrationCleanupRunnable r = new MigrationCleanupRunnable(folder,"",o,this);
									superUserExecutor.execute(r);
								}
								else{
									MigrationRunnable r = new MigrationRunnable(folder,"",o,this);
									executor.execute(r);
								}

							} else {
								/*
								 * TreeSet orders for us, since the OMR returns children in no defined order.
								 */
								TreeSet<String> orderedChildren = new TreeSet<>();
								// Non-folder children are neither deleted nor walked here; they
								// remain for LOG_REMAINING_FOLDERS to report.
								for (PublicObjectInterface poi : children) {
									if (poi instanceof FolderInterface) {
										orderedChildren.add(((FolderInterface) poi).getPath());
									}
								}
								folders.addAll(0, orderedChildren);
							}
						}
						return CleanupState.CLEANUP_APPLICATION_FOLDERS.ordinal();
					}
					
					case CLEANUP_APPLICATION_FOLDERS:{
						/*
						 * Clean up folders in the Application Object under the
						 * Application Objects default container.
						 */
						if (!deletedAnything.get()) {
							Utilities.logMessage(getResource("Utilities.Migration.deleteEmptyCapabilityFolderStart.txt"));
						}
						deletedAnything.set(false);
						
						// Only software components whose ClassIdentifier is CLASSIDENTIFIER are
						// searched, and only their software trees named APPACTIONS_FOLDERNAME are
						// walked.
						List<Application> apps = new OmrSearch("SoftwareComponent").equals("ClassIdentifier", CLASSIDENTIFIER).execute();
						for (Application app : nonNullList(apps)) {
							List<MetadataInterface> stii = nonNullList(app.getSoftwareTrees());
							for (MetadataInterface fi : stii) {
								if (APPACTIONS_FOLDERNAME.equals(fi.getName()) && fi instanceof Folder) {
									/*
									 * Walk the category folders depth first and delete the empty ones.
									 */

									LinkedList<FolderInterface> categories = new LinkedList<>();
									// The walk starts with the ApplicationActions folder itself,
									// so that folder is also queued for deletion when it holds
									// nothing.
									categories.add((FolderInterface) fi);
									while (!categories.isEmpty()) {

										FolderInterface currentFolder = categories.poll();
										String folderName = getCategoryPath(APPACTIONS_FOLDERNAME, currentFolder);

										currentFolder.refresh();
										List<? extends PublicObjectInterface> children = nonNullList(currentFolder.getChildren());

										if (children.isEmpty()) {

											String identifier = currentFolder.getIdentifier();
											// Category folders are keyed by category path in the
											// same attemptedDeleteItems set as the configured-path
											// folders.
											if(attemptedDeleteItems.contains(folderName)) { continue; }
											attemptedDeleteItems.add(folderName);
											if (null != superUserExecutor) {
												String userid = null;
												if(null != superUserContextManager) {
													if (isDebug()) {
														getLogger().logMessage("   DEBUG: Use superUser on thread [" + Thread.currentThread().getName() + "]");
													}
													ExecutionContext context = superUserContextManager.getExecutionContext(true, getLogger());
													if(null!= context) {
														UserContextInterface ucit = context.getDirectUserContext();
														if(null != ucit) {
															userid = ucit.getName();
														}
													}
												}
												if( null == userid) {					    	
													userid = getUserId();
												}	
												AddFolderPermissionsRunnable perm = new AddFolderPermissionsRunnable(userid, fi.getIdentifier());
												superUserExecutor.execute(perm);
												perm.awaitRelease();
											}
											FolderDO folder = new FolderDO(folderName.replaceAll("/", "\\\\"));
											String metadataType = null == fi.getTypeDescriptor() ? null : fi.getTypeDescriptor().getMetadataType();
											DeleteIdentifier o = new DeleteIdentifier(metadataType, identifier);
											if(null != superUserExecutor){
												MigrationCleanupRunnable r = new MigrationCleanupRunnable(folder,"",o,this);
												superUserExecutor.execute(r);
											}
											else{
												MigrationRunnable r = new MigrationRunnable(folder,"",o,this);
												executor.execute(r);
											}
										} else {

											/*
											 * TreeMap orders the child folders by category path, since the OMR returns
											 * children in no defined order.
											 */
											TreeMap<String, FolderInterface> orderedChildren = new TreeMap<>();
											for (PublicObjectInterface poi : children) {
												if (poi instanceof FolderInterface) {
													FolderInterface cfi = (FolderInterface) poi;
													orderedChildren.put(getCategoryPath(APPACTIONS_FOLDERNAME, cfi), cfi);
												}
											}
											// Head insertion keeps the walk depth first, in
											// category-path order.
											categories.addAll(0, orderedChildren.values());
										}
									}

								}
							}
						}
						
						return CleanupState.LOG_REMAINING_FOLDERS.ordinal();
					}
					case LOG_REMAINING_FOLDERS: {
						/*
						 * Here we are interested in informing the user about the folders left.
						 */
						while (!folders.isEmpty()) {

							// Walks the configured tree again after the deletions. Only folders
							// that still exist are logged and examined.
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
							List<? extends PublicObjectInterface> children = nonNullList(fi.getChildren());

							// One flag says there are children of any kind, the other that there
							// are subfolders. Subfolders are walked further down.
							boolean hasFolderChildren = false;
							boolean hasAnyChildren = false;
							// TreeSet orders for us, since the OMR returns children in no defined order.
							TreeSet<String> orderedChildren = new TreeSet<>();
							for (PublicObjectInterface poi : children) {
								hasAnyChildren = true;
								if (poi instanceof FolderInterface) {
									orderedChildren.add(((FolderInterface) poi).getPath());
									hasFolderChildren = true;
								}
							}
							// A folder holding both objects and subfolders is not reported itself;
							// only its subfolders are examined further.
							folders.addAll(0, orderedChildren);

							// A folder that holds objects but no subfolders is reported as skipped.
							if (!hasFolderChildren && hasAnyChildren) {
								getLogger().logMessage(getResource("Utilities.Migration.deletFolderSkipped.fmt.txt", currentFolder));
								s.handleStatus(Status.ALREADY_MIGRATED);
							}
						}
						break;
					}
				}

			} catch (Exception e) {
				// Any failure in a pass, including a runtime exception, ends the pass as an
				// ApplicationException carrying the original message.
				throw new ApplicationException(e.getMessage(), e);
			}
			/* 
			 * The last state ends the cleanup; there is no further phase.
			 */
			return -1;
		}

		/**
		 * Builds the path of a category folder from its parent folders, starting with
		 * the given application name.
		 */
		private String getCategoryPath(String application, FolderInterface fi) throws RemoteException, ServiceException {
			// Recurses up the parent chain, and a null parent ends the recursion with the
			// application name. For F under P2 under a top folder P1 that has no parent, the
			// result is "application/P1/P2/F".
			if (null == fi) {
				return application;
			}
			return getCategoryPath(application, fi.getParent()) + "/" + fi.getName();
		}

		/**
		 * Deletes one queued item, found by type and identifier; only the first match is deleted.
		 * When _test is set, the delete is skipped but the item still counts as deleted.
		 */
		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {

			try {
		    		DeleteIdentifier o = (DeleteIdentifier) item.getObject();
		    		context.connect();
		    		Connection c =  context.getConnection();
		    		// A connection without a user context gets a new user before searching.
		    		if(null == c.getUserContext()) {
		    			c.newUser();
		    		}
			        	OmrSearch search = new OmrSearch(o.getType());
			        	List<MetadataInterface> items = search.equals("Id", o.getIdentifier()).execute();


			        	// A target that is already gone is marked FAILED and leaves
			        	// deletedAnything unchanged.
			        	if(items.isEmpty()) {
			        		getLogger().logError(getResource("Utilities.Migration.deleteTargetNotFound.fmt.txt", item.getFullObjectName(), o.getIdentifier()));
			        		item.setStatus(Status.FAILED);
			        		return;
			        	}

				if (!_test) {
					OmrUtil.delete(items.get(0));
				}
				
			} catch (Exception e) {
				throw new ApplicationException(e);
			}

			/* getState uses this flag to choose the next state */
			item.setStatus(Status.OK);
			// Reached only when no exception was thrown, so a failed delete never causes a
			// repeated pass.
			deletedAnything.set(true);
		}

		private void logFolder(String folder) {

			if (null != folder && !foldersAlreadyLogged.contains(folder)) {
				foldersAlreadyLogged.add(folder);
				getLogger().logMessage(getResource("Utilities.Migration.deleteFolderProcessingChildren.fmt.txt", folder));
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



	/**
	 * Migrates response definitions by loading and saving each one, keeping its
	 * previous ID as the old ID.
	 */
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

		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {

			getLogger().logMessage(getResource("Utilities.Migration.migrateResponses.txt"));
			FolderDO destinationFolder = getResponseMigrationFolder();

			List<ResponseListItemDO> existingResponses = null;
			List<ResponseListItemDO> responses = null;

			try {

				if (null == responses) {
					responses = new ArrayList<ResponseListItemDO>();
				}

				existingResponses = _maConfig.getResponseList(_sid, false);
				// A null list is treated as empty, so the logged total is 0 and nothing is queued.
				if (null == existingResponses) {
					existingResponses = new ArrayList<>();
				}

			} catch (Exception e) {
				getLogger().logError(getResource("Utilities.Migration.retrieveListException.txt"));
				getLogger().logException(e);
				throw new ApplicationException(e);
			}

			getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", existingResponses.size()));

			Map<String, String> testResponseMap = null;
			if (_test) {
				// Each existing response ID is recorded, mapped to itself, before any migration
				// runs.
				testResponseMap = new TreeMap<>();
				_testObjectStorage.put(TestObject.RESPONSEMAP, testResponseMap);
			}

			for (ResponseListItemDO response : existingResponses) {
				if (_test) {
					testResponseMap.put(response.getID(), response.getID());
				}
				
				// Responses without a folder go to the response migration folder.
				FolderDO fdo = null == response.getFolder() ? destinationFolder : response.getFolder();
				MigrationRunnable r = new MigrationRunnable(fdo, response.getName(), response, this);
				executor.execute(r);
			}
			// All responses are queued in a single phase; -1 ends this handler.
			return -1;
		}	

		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
			getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));
			
			MAConfigInterface maConfig = context.getConfigMgr();
			OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator() {
				
				@Override
				public void initialize() throws ApplicationException, RemoteException { }
				
				@Override
				public LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException {

					ResponseListItemDO rlido = maConfig.loadResponse(context.getSID(), id, false);
					
					checkChannelCode(rlido);
					
					rlido.setOldID(rlido.getID());  // Keep the current ID as the old ID before saving
					return rlido;
				}
				
				@Override
				public void saveObject(LockableDO lockableDO) throws ApplicationException, RemoteException {
					ResponseListItemDO rlido = (ResponseListItemDO) lockableDO;
					maConfig.saveResponse(context.getSID(), rlido);
					if (isDebug()) {
						getLogger().logMessage("\tDEBUG: Mapping " + rlido.getOldID() + " to " + rlido.getID());
					}
					// Migration status is saved only after saveResponse returns without an
					// exception.
					saveMigrationStatus(context, true);
				}
				
				@Override
				public void closeObject(String name, String id) throws ApplicationException, RemoteException {
					maConfig.releaseResponse(context.getSID(), id);
				}
			};
			
			migrateOpenSaveClose(migrator, context, item);
		}

		@Override
		public void toggleEnabled() {
			super.toggleEnabled();
		}

	}

	/**
	 * Raises the priority counter by 10 and assigns the new value to the handler.
	 */
	private <T extends BaseMigrationHandler> T setHandlerPriority(@NonNull T handler,@NonNull AtomicInteger priority) {
		// Each call raises the shared counter by 10 before assigning it, so handlers set up in
		// order from a counter of 0 get 10, 20, 30.
		priority.set(10+priority.get());
		handler.setPriority(priority.get());
		return handler;
	}

}
