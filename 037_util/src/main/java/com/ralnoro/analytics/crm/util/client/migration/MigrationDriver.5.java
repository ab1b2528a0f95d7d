package com.ralnoro.analytics.crm.util.client.migration;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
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

/**
 * Hosts one migration handler per object type. Each handler lists its objects, submits one
 * MigrationRunnable per object to the executor, and later migrates each submitted item against an
 * ExecutionContext.
 */
public class MigrationDriver extends Utilities implements MigrationResourceConst {
	private SID _sid = null;
	private InboundAssetsInterface _inboundAssets = null;
	/**
	 * When true, export definitions are loaded and released but never saved. They are still
	 * reported as Status.OK.
	 */
	private boolean _test = false;

	/**
	 * ALREADY_MIGRATED is set when an export definition already carries the latest version number
	 * and force is off.
	 */
	public static enum Status {
		OK, FAILED, ALREADY_MIGRATED
	};

	/**
	 * Extremely simplified CRUD interface for use in migrating work objects.
	 * <p/>
	 * The basic pattern is open-save-close.
	 */
	public interface OpenSaveCloseMigrator {
		public void initialize() throws ApplicationException, RemoteException;

		public LockableDO loadObject(String pBCName, String pName) throws ApplicationException, RemoteException;

		public void saveObject(LockableDO object) throws ApplicationException, RemoteException;

		public void closeObject(String pBCName, String pName) throws ApplicationException, RemoteException;
	}

	/**
	 * Migrates export definitions: clears the type 8 output type and saves each definition that is
	 * not yet at the latest version.
	 */
	private class ExportDefinitionHandler extends PerBCMigrationHandler {

		private ExportDefinitionHandler() {
			super();
		}

		@Override
		public String getFinishResource() {
			return "Utilities.Migration.migrationExportDefnsOK.fmt.txt";
		}

		@Override
		public Arguments getTriggerArgument() {
			return Arguments.EXPORTDEFS;
		}

		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
			getLogger().logMessage(getResource("Utilities.Migration.migrateExportDefns.txt"));
			FolderDO destinationFolder = getDefinitionMigrationFolder();
			List<ExportDefinitionConciseInfoDO> exportDefns = null;
			List<ExportDefinitionConciseInfoDO> existingDefs = null;
			ExportManagerInterface exportManager = ExportManagerFactory.getInstance()
					.getBusinessInterfaceImpl(_user);
			// Any failure while listing is logged and rethrown as ApplicationException, so nothing
			// is submitted for this type.
			try {
				if (null == exportDefns) {
					exportDefns = new ArrayList<ExportDefinitionConciseInfoDO>(0);
				}
				existingDefs = exportManager.getAllExportDefinitionConciseInfoList(_sid, "",
						_user.getBusinessContext().getInformationMapUrl(), false);
				// A null list from the export manager becomes empty, so zero runnables are
				// submitted and the logged total is 0.
				if (null == existingDefs) {
					existingDefs = new ArrayList<ExportDefinitionConciseInfoDO>(0);
				}
			} catch (Exception e) {
				getLogger().logError(getResource("Utilities.Migration.retrieveListException.txt"));
				getLogger().logException(e);
				throw new ApplicationException(e);
			}
			getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(existingDefs.size())));
			for (ExportDefinitionConciseInfoDO concise : existingDefs) {
				// Definitions with no folder are filed under the definition migration folder for
				// the runnable.
				FolderDO fdo = (null == concise.getFolder()) ? destinationFolder : concise.getFolder();
				MigrationRunnable r = new MigrationRunnable(fdo, concise.getName(), concise, this);
				executor.execute(r);
			}
			return -1;
		}

		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
			getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));
			ExportDefinitionDO eddo = null;
			try {
				// The business context is switched before the definition is loaded through the
				// context's export manager.
				changeBusinessContext(context);
				ExportDefinitionConciseInfoDO concise = (ExportDefinitionConciseInfoDO) item.getObject();
				// skip if this is already done (unless force is specified)
				if (!isForce() && concise.getVersionNumber().equals(BaseDO.getLatestVersionNumber())) {
					getLogger().logMessage(getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt",
							item.getFullObjectName()));
					item.setStatus(Status.ALREADY_MIGRATED);
					return;
				}
				eddo = context.getExportMgr().getExportDefinition(context.getSID(), concise.getId(), false);
				// replace SDM output (type 8) with no output type
				if (8 == eddo.getOutputType()) {
					// Type 8 becomes -1 and the path is cleared along with it, so no stale target
					// path remains on a definition with no output.
					eddo.setOutputType(-1);
					eddo.setPath(null);
					if (isDebug()) {
						getLogger().logMessage("   DEBUG: Updated SDM output in Export definition: "
								+ eddo.getName());
					}
				}
				// In test mode the item still ends as OK even though nothing was written.
				if (!_test) {
					context.getExportMgr().SaveExportDefinition(context.getSID(), eddo);
				}
				item.setStatus(Status.OK);
			} catch (Exception e) {
				getLogger().logError(getResource("Utilities.Migration.errorSavingObject.fmt.txt", item.getFullObjectName()));
				getLogger().logException(e);
				item.setStatus(Status.FAILED);
			} finally {
				try {
					// release unconditionally
					if (null != eddo) {
						// Only a definition that was actually loaded is released. If the version
						// check returns early, eddo is still null and nothing is released.
						context.getExportMgr().releaseExportDefinition(context.getSID(), eddo.getId());
					}
				} catch (Exception e) { // log but continue
					getLogger().logError(_helper.getResource("Utilities.Migration.unableCleanup.txt"));
					getLogger().logException(e);
					// A release failure overrides an earlier OK, so the item ends as FAILED even
					// when the save succeeded.
					item.setStatus(Status.FAILED);
				}
			}
		}
	}

	private class ReplyDefinitionHandler extends PerBCMigrationHandler {

		private ReplyDefinitionHandler() {
			super();
		}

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
			replyDefinitionList = maConfig.getReplyDefinitionConciseInfo(_sid);
			getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(replyDefinitionList.size())));
			for (ReplyDefinitionConciseInfoDO conciseDO : replyDefinitionList) {
				MigrationRunnable r = new MigrationRunnable(conciseDO.getFolder(), conciseDO.getName(), conciseDO, this);
				executor.execute(r);
			}
			return -1;
		}

		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
			final MAConfigInterface maConfig = context.getConfigMgr();
			// Reply definitions are loaded, saved and released by the second argument; the first
			// argument is ignored.
			OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator() {

				@Override
				public void initialize() throws ApplicationException, RemoteException {
					// The business context is switched here because reply definitions are handled
					// per business context.
					changeBusinessContext(context);
				}

				@Override
				public LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException {
					return maConfig.loadReplyDefinition(context.getSID(), id, false);
				}

				@Override
				public void saveObject(LockableDO replyDefO) throws ApplicationException, RemoteException {
					maConfig.saveReplyDefinition(context.getSID(), (ReplyDefinitionDO) replyDefO);
				}

				@Override
				public void closeObject(String name, String id) throws ApplicationException, RemoteException {
					maConfig.releaseReplyDefinition(context.getSID(), id);
				}
			};
			migrateOpenSaveClose(migrator, context, item);
		}
	}

	private class InboundIdentifierHandler extends BaseMigrationHandler {

		private InboundIdentifierHandler() {
			super();
		}

		@Override
		public String getFinishResource() {
			return "Utilities.Migration.migrateIdentifiersOK.fmt.txt";
		}

		@Override
		public Arguments getTriggerArgument() {
			return Arguments.IDENTIFIERS;
		}

		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
			getLogger().logMessage(getResource("Utilities.Migration.migrateIdentifiers.txt"));
			// If the inbound assets helper cannot be loaded, the error is logged and nothing is
			// submitted for this type.
			if (!lazyLoadInboundAssetsHelper()) {
				getLogger().logError(getResource("Utilities.Migration.errorMigrateIdentifiers.txt"));
				return -1;
			}
			// A null identifier list is treated as empty.
			List<IdentifierDO> identifiers = nonNullList(_inboundAssets.getIdentifiers(_sid));
			getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(identifiers.size())));
			for (IdentifierDO identifier : identifiers) {
				MigrationRunnable r = new MigrationRunnable(identifier.getFolder(), identifier.getName(), identifier,
						this);
				executor.execute(r);
			}
			return -1;
		}

		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
			final InboundAssetsInterface inboundAssetsInterface = context.getInboundAssetsMgr();
			OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator() {

				// Identifiers need no business context switch, unlike the per-business-context
				// handlers.
				@Override
				public void initialize() {
				}

				@Override
				public LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException {
					return inboundAssetsInterface.loadIdentifier(context.getSID(), id, false);
				}

				@Override
				public void saveObject(LockableDO identifierO) throws ApplicationException, RemoteException {
					inboundAssetsInterface.saveIdentifier(context.getSID(), (IdentifierDO) identifierO);
				}

				@Override
				public void closeObject(String name, String id) throws ApplicationException, RemoteException {
					inboundAssetsInterface.releaseIdentifier(context.getSID(), name);
				}
			};
			migrateOpenSaveClose(migrator, context, item);
		}
	}

    private class InboundProcessHandler extends PerBCMigrationHandler {

        private InboundProcessHandler() {
            super();
        }

        @Override
        public String getFinishResource() {
            return "Utilities.Migration.migrateProcessesOK.fmt.txt";
        }

        @Override
        public Arguments getTriggerArgument() {
            return Arguments.PROCESSES;
        }

        @Override
        public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
            getLogger().logMessage(getResource("Utilities.Migration.migrateProcesses.txt"));
            // If the inbound assets helper cannot be loaded, the error is logged and no processes
            // are submitted.
            if (!lazyLoadInboundAssetsHelper()) {
                getLogger().logError(getResource("Utilities.Migration.errorMigrateProcesses.txt"));
                return -1;
            }
            List<ProcessConciseDO> existingDefs = _inboundAssets.getProcesses(_sid);
            // The logged total counts every process, including the three skipped below. For
            // example, with 10 processes that include all three, the log shows 10 while 7
            // runnables are submitted.
            getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(existingDefs.size())));
            // Names are compared without regard to case. Skipped processes get no runnable and
            // therefore no status.
            for (ProcessConciseDO conciseDO : existingDefs) {
                // skip Confirm treatment, Contact History, Response History
                if (!"CIConfirmTreatment".equalsIgnoreCase(conciseDO.getName())
                        && !"CIContactHistory".equalsIgnoreCase(conciseDO.getName())
                        && !"CIResponseHistory".equalsIgnoreCase(conciseDO.getName())) {

                    MigrationRunnable r = new MigrationRunnable(conciseDO.getFolder(), conciseDO.getName(), conciseDO, this);
                    executor.execute(r);
                }
            }
            return -1;
        }

        @Override
        public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
            getLogger().logMessage(getResource("Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName()));
            final InboundAssetsInterface inboundAssetsInterface = context.getInboundAssetsMgr();
            OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator() {

                @Override
                public void initialize() throws ApplicationException, RemoteException {
                    changeBusinessContext(context);
                }

                @Override
                public LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException {
                    return inboundAssetsInterface.loadProcess(context.getSID(), id, false);
                }

                @Override
                public void saveObject(LockableDO processO) throws ApplicationException, RemoteException {
                	// Errors from the type check or from publishing are logged and swallowed, so
                	// the save below still runs.
                	try {
                        int processType = ((ProcessDO)processO).getProcessType();
                        // Types 2, 3, 4 and 6 are saved unchanged and are neither retyped nor
                        // published.
                        if (processType != 2 &&
                                processType != 3 &&
                                processType != 4 &&
                                processType != 6) {
                            // A type 5 process is retyped to -1 and is not published.
                            if (processType == 5) { // SDM type
                                ((ProcessDO)processO).setProcessType(-1);
                                if (isDebug()) {
                                    getLogger().logMessage("   DEBUG: Updated SDM type in inbound process: " + processO.getName());
                                }
                            } else {
                            	// otherwise put and publish the activity
                            	inboundAssetsInterface.putAndPublishActivity(context.getSID(), (ProcessDO)processO);
                            }
                        }
                        else if (isDebug()) {
                            getLogger().logMessage("   DEBUG: Inbound process type " + processType + " (" + ProcessDO.getProcessDescriptionFromType(processType) + ") does not need publish activity: " + processO.getName());
                        }
                	}
                	catch (Exception ex) {
                        getLogger().logException(ex);
                	}
                    // Runs for every process type, including after a swallowed publish error.
                    inboundAssetsInterface.saveProcess(context.getSID(), (ProcessDO)processO, false, null);
                }

                @Override
                public void closeObject(String name, String id) throws ApplicationException, RemoteException {
                    inboundAssetsInterface.releaseProcess(context.getSID(), id);
                }
            };
            migrateOpenSaveClose(migrator, context, item);
        }
    }

	/**
	 * Migrates custom detail tags by loading, saving and releasing each one by id, with no other
	 * change.
	 */
	private class CustomDetailTagHandler extends BaseMigrationHandler {

		private CustomDetailTagHandler() {
			super();
		}

		@Override
		public String getFinishResource() {
			return "Utilities.Migration.migrateCustomDetailTagsOK.fmt.txt";
		}

		@Override
		public Arguments getTriggerArgument() {
			return Arguments.CUSTOMDETAILTAGS;
		}

		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
			getLogger().logMessage(getResource("Utilities.Migration.migrateCustomDetailTags.txt"));
			FieldInfoTagInterface fieldInfoTagMgr = FieldInfoTagFactory.getInstance().getBusinessInterfaceImpl(_user);
			List<FieldInfoTagDO> tags = nonNullList(fieldInfoTagMgr.getAllFieldInfoTags(_sid));
			// A null tag list is treated as empty, so the logged total is 0.
			getLogger().logMessage(getResource("Utilities.Migration.total.fmt.txt", Integer.valueOf(tags.size())));
			for (FieldInfoTagDO tag : tags) {
				MigrationRunnable r = new MigrationRunnable(tag.getFolder(), tag.getName(), tag, this);
				executor.execute(r);
			}
			return -1;
		}

		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
			final FieldInfoTagInterface fieldInfoTagMgr = context.getFieldInfoTagMgr();
			OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator() {
				// Tags need no business context switch.
				@Override
				public void initialize() {
				}

				@Override
				public LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException {
					return fieldInfoTagMgr.loadFieldInfoTag(context.getSID(), id, false);
				}

				@Override
				public void saveObject(LockableDO tagO) throws ApplicationException, RemoteException {
					fieldInfoTagMgr.saveFieldInfoTag(context.getSID(), (FieldInfoTagDO) tagO);
				}

				@Override
				public void closeObject(String name, String id) throws ApplicationException, RemoteException {
					fieldInfoTagMgr.releaseFieldInfoTag(context.getSID(), id);
				}
			};
			migrateOpenSaveClose(migrator, context, item);
		}
	}
}
