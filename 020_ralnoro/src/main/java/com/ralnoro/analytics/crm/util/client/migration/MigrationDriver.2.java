package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.DOWithNameAndID;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.AnnoUtils;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.ExecutionContextManager;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.ThreadLocalUserContextProvider;
import com.ralnoro.analytics.crm.util.UtilityExecutor;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.communication.AsyncCommunicationService;
import com.ralnoro.ci.services.common.communication.AsyncKey;
import com.ralnoro.ci.services.common.communication.AsyncMessage;
import com.ralnoro.ci.services.common.communication.AsyncSessionTerminated;
import com.ralnoro.ci.services.common.migration.MigrationMethod;
import com.ralnoro.ci.services.common.migration.MigrationMode;
import com.ralnoro.ci.services.common.migration.MigrationModes;
import com.ralnoro.ci.services.common.migration.MigrationService;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.attachments.client.Attachment;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MigrationDriver extends Utilities implements MigrationResourceConst {
	private boolean _debugTiming = false;

	/**
	 * Migration services
	 */
	private MigrationService migrationService = null;
	private AsyncCommunicationService asyncCommService = null;

	// Per-thread buffer of the log output of the current migration item
	private final ThreadLocal<StringBuilder> _logBuffer = new ThreadLocal<StringBuilder>() {
		@Override
		protected StringBuilder initialValue() {
			return new StringBuilder();
		}
	};

	private String _oldFilePathList = "";
	private String _newFilePathList = "";
	private boolean _test = false;

	private ExecutionContextManager contextManager;
	private final BlockingQueue<ExecutionItem> executionResults = new LinkedBlockingQueue<ExecutionItem>();



	/**
	 * This represents the possible outcomes of a migration
	 */
	public enum Status {
		OK, FAILED, ALREADY_MIGRATED
	}



	/**
	 * Simple interface for doing common parts of a migrate:
	 * 	<ul>
	 * 		<li>initialize() - first
	 * 		<li>loadObject() - second
	 * 		<li>saveObject() - third
	 * 		<li>closeObject() - fourth/last
	 * 	</ul>
	 */
	public interface OpenSaveCloseMigrator {
		public abstract void initialize() throws ApplicationException, RemoteException;
		public abstract LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException;
		public abstract void saveObject(LockableDO toSave) throws ApplicationException, RemoteException;
		public abstract void closeObject(String name, String id) throws ApplicationException, RemoteException;
	}



	/**
	 * Base class for a handler. It keeps information such as
	 * priority {from which it is comparable} and helper methods
	 * for things like open-save-close.
	 */
	public abstract class BaseMigrationHandler implements Comparable<BaseMigrationHandler> {
		/**
		 * Call the method to open the object, then call the method
		 * to save the object, and then call the method to close the
		 * object.
		 * @param migrator Performs the open, save and close steps
		 * @param context Your active session
		 * @param item The item to migrate
		 * @throws ApplicationException
		 * @throws RemoteException
		 */
		public void migrateOpenSaveClose( OpenSaveCloseMigrator migrator,
											 ExecutionContext context,
											 ExecutionItem item ) throws RemoteException, ApplicationException {

			// The session is logged before anything else so that a later failure can be traced to
			// the context it ran under.
			if ( _debug ) {
				getLogger().logMessage( "   DEBUG: Using session " + SID.toString(context.getSID()) );
			}
			// The cast sits outside the try, so an item that is not a DOWithNameAndID fails before
			// initialize() and closeObject() is never called for it.
			DOWithNameAndID doWithNameAndID = (DOWithNameAndID)item.getObject();
			try {
				migrator.initialize();

				LockableDO lockableDO = migrator.loadObject( doWithNameAndID.getName(), doWithNameAndID.getId());

				// Unless forced, an object already at the latest version is left unsaved and
				// reported as ALREADY_MIGRATED rather than OK.
				if (!isForce() && lockableDO.getVersionNumber().equals(BaseDO.getLatestVersionNumber())) {
					getLogger().logMessage( getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()) );
					item.setStatus(Status.ALREADY_MIGRATED);
				} else {
					try {
						// Test mode skips the save but still reports OK, so a dry run shows what
						// would have been migrated.
						if (!_test) {
							migrator.saveObject(lockableDO);
						}
						item.setStatus(Status.OK);
					} catch (Exception save) {
						getLogger().logError( getResource("Utilities.Migration.errorSavingObject.fmt.txt", item.getFullObjectName()) );
						getLogger().logException(save);
						item.setStatus(Status.FAILED);
					}
				}
			} catch (Exception e) {
				getLogger().logException(e);
				item.setStatus(Status.FAILED);
			} finally {
				// closeObject() runs on every path after the cast, even when loading failed, so
				// whatever initialize() or loadObject() opened is released.
				try {
					migrator.closeObject( doWithNameAndID.getName(), doWithNameAndID.getId() );
				} catch (Exception closeE) {
					getLogger().logError( getResource("Utilities.Migration.unableCleanup.txt") );
					getLogger().logException(closeE);
					// A failed close overrides an earlier OK or ALREADY_MIGRATED status.
					item.setStatus(Status.FAILED);
				}
			}
		}
	}



	/**
	 * This runnable calls some migration code and saves
	 * the results - nothing spectacular
	 */
	private class MigrationRunnable implements Runnable {
		private final BaseMigrationHandler toRun;
		private final ExecutionItem item;

		public MigrationRunnable( FolderDO folder, String objectName, Object object, BaseMigrationHandler toRun ) {
			this.toRun = toRun;

			this.item = new ExecutionItem(folder, objectName, object);
		}


		@Override
		public void run() {
			StopWatch watch = new StopWatch();
			watch.start();

			// Pooled threads reuse their buffer, so it is emptied first to keep the previous
			// item's log out of this one.
			_logBuffer.get().setLength(0);
			try {
				if ( isDebug() ) {
					int hashCode = (null == AuthenticationClientHolder.get())? -1: AuthenticationClientHolder.get().hashCode();
					getLogger().logMessage( "   DEBUG: on thread ["+Thread.currentThread().getName()+"] with AuthClient: " + Integer.toHexString(hashCode).toUpperCase() );
				}
				/*
				 * Internal services seem to hold onto a user context. If we're in this
				 * thread, *always clear it*
				 */
				ServiceContext.clear();

				// Each runnable gets its own context
				ExecutionContext context = contextManager.getExecutionContext(true, getLogger());
				// A null context is still passed on to the handler and returned to the manager
				// below.
				if ( context != null ) {
					context.setBusinessFactoryParentContext();

					// Tell the thread about the user
					UserContextInterface ucit = context.getDirectUserContext();
					ThreadLocalUserContextProvider.setUserContext(ucit);
				}

				/*
				 * Should we even bother trying to fix the permissions?
				 */
				toRun.verifyMetadataPermissions(context, this.item.getObject());

				try {
					toRun.migrate(context, this.item);
				} finally {
					if ( null != context ) {
						context.clearBusinessFactoryParentContext();
					}
					// The context goes back to the manager even when migrate() throws, so the pool
					// of contexts is not drained.
					contextManager.returnExecutionContext( context );
				}
			} catch (Exception e) {
				this.item.setUncaughtException(e);
			} finally {
				try {
					// Permissions are reset on every path, including when verification or
					// migration threw.
					toRun.resetMetadataPermissions( this.item.getObject() );
				} catch ( Exception e ) {
					getLogger().logError("Exception resetting permissions:");
					getLogger().logException(e);
				} finally {
					/*
					 * We really should dump a few timers
					 */
					if ( _debugTiming ) {
						watch.stop();
						getLogger().logMessage(getResource("Utilities.Migration.migrateTimeTaken.fmt.txt", watch.toString()));
					}

					// Nuke any newlines
					StringBuilder b = _logBuffer.get();
					// Only trailing CR and LF are trimmed, so "done\r\n" is recorded as "done" and
					// inner line breaks stay.
					while ( b.length() > 0  && (b.charAt(b.length()-1) == '\r' || b.charAt(b.length()-1) == '\n' )) {
						b.setLength(b.length()-1);
					}

					// Let's record the log results here
					this.item.setLogResults(b.toString());

					// This runs on every path, so each runnable adds exactly one item to the
					// results queue.
					executionResults.add( this.item );
				}
			}
		}
	}



	/**
	 * This handler calls an externally defined migration method,
	 * with no context.
	 */
	private class ExternalMigrationHandler extends PerBCMigrationHandler {
		private final MigrationMethod method;

		ExternalMigrationHandler( MigrationMethod method ) {
			this.method = method;
			this.setPriority(method.getPriority());
		}

		@Override
		public Arguments getTriggerArgument() {
			return null;
		}

		@Override
		public String getTriggerArgumentString() {
			return method.getArgumentIdentifier();
		}

		@Override
		public String getFinishResource() {
			return null;
		}

		@Override
		public int submitRunnables( UtilityExecutor executor, int phase ) throws RemoteException, ApplicationException {
			MigrationMode mode = MigrationModes.create(_test, isForce());

			AsyncKey key = migrationService.execute(this.method, mode);
			boolean keepWorking = true;
			// This blocks until the service sends AsyncSessionTerminated, so the call lasts as
			// long as the external migration.
			do {
				List<AsyncMessage> messages = nonNullList(asyncCommService.receiveMessage(key, 10));
				for ( AsyncMessage m : messages ) {
					if ( m instanceof AsyncSessionTerminated ) {
						/*
						 * All done!
						 */
						keepWorking = false;
						// continue rather than break, so messages after the termination in the
						// same batch are still logged.
						continue;
					}

					try {
						getLogger().logMessage(m.getMessage());
					} catch (Exception e) {
						getLogger().logException(e);
					}
				}
			} while (keepWorking);

			// Nothing is submitted to the executor; the work runs inside the migration service.
			return -1;
		}

		@Override
		public void migrate( ExecutionContext context, ExecutionItem item ) throws RemoteException, ApplicationException {

		}
	}



	/**
	 * This class is the base for migration methods that run in a context.
	 */
	private abstract class PerBCMigrationHandler extends BaseMigrationHandler {
		/**
		 * Current business context in which we're migrating
		 */
		private String currentBusinessContext = null;

		private PerBCMigrationHandler() {
			super();
		}


		public void setCurrentBusinessContext(String businessContext) {
			this.s.reset();
			this.currentBusinessContext = businessContext;

			// The cached item and folder maps belong to the previous business context and must not
			// be reused in the new one.
			existingItemMap.clear();
			existingFolderMap.clear();
		}


		public String getCurrentBusinessContext() {
			return this.currentBusinessContext;
		}


		protected void changeBusinessContext( ExecutionContext context ) throws ApplicationException {
			try {
				context.switchBusinessContextByName(this.getCurrentBusinessContext());
			} catch (Exception e) {
				// An ApplicationException is rethrown unchanged so it is not wrapped twice; any
				// other exception is wrapped.
				if ( e instanceof ApplicationException ) {
					throw (ApplicationException)e;
				}

				throw new ApplicationException(e);
			}
		}



		protected void updateDiagramAnnotations( ExecutionContext context, CampaignInterface camp )
				throws RemoteException, ApplicationException {

			// A campaign without a flow has no diagram annotations to convert.
			if ( camp.getFlow() != null ) {
				AnnoUtils annoUtils = new AnnoUtils() {
					public void logFileNotFound(String filePath, String campaignName) {
						MigrationDriver.this.getLogger().logError(MigrationDriver.this.getResource("Utilities.Migration.campaignDiagramImageNotFound.fmt.txt", filePath, campaignName));
					}

					public List<Attachment> createRealAttachmentsFrom54Images(List<Attachment> emptyAttachments, String flowID)
							throws RemoteException, ApplicationException {

						List<Attachment> realAttachments = new ArrayList<Attachment>();
						for (Attachment emptyAttachment : emptyAttachments) {
							Attachment newAttachment = context.getConfigMgr().createAttachment(context.getSID(), 
									170023L, flowID, emptyAttachment.getName(), 
									emptyAttachment.getDocType(), emptyAttachment.getContentItem().getContents(), false);
							realAttachments.add(newAttachment);
						}
						return realAttachments;

					}
				};

				String annotationXml = camp.getFlow().getFlowDO().getAnnotationXmlForFlex();
				// The old and new file path lists are empty unless set elsewhere.
				String newAnnotationXmlForFlex = annoUtils.convertAnnotationXml(false, annotationXml, camp.getFlow().getId(), camp.getCampaignName(), _oldFilePathList, _newFilePathList);
				camp.getFlow().setAnnotationXmlForFlex(newAnnotationXmlForFlex);
			}

		}
	}
}
