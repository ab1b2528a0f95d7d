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
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.attachments.client.Attachment;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MigrationDriver extends Utilities implements MigrationResourceConst {

	private boolean _debugTiming = false;
	
	private MigrationService migrationService = null;	
	private AsyncCommunicationService asyncCommService = null;			

	/**
	 * Each worker thread gathers its own log text, which is attached to the item that thread ran.
	 */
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
	/**
	 * Worker threads add exactly one item here per runnable, whether it succeeded or threw.
	 */
	private final BlockingQueue<ExecutionItem> executionResults = new LinkedBlockingQueue<>();

	public enum Status {
		OK,
		FAILED,
		ALREADY_MIGRATED
	}
	
	public static interface OpenSaveCloseMigrator {
	    public void initialize() throws ApplicationException, RemoteException;
        public LockableDO loadObject(String name, String id) throws ApplicationException, RemoteException;
        public void saveObject(LockableDO object) throws ApplicationException, RemoteException;
        public void closeObject(String name, String id) throws ApplicationException, RemoteException;    
	}

	public abstract class BaseMigrationHandler implements Comparable<BaseMigrationHandler> {

		public void migrateOpenSaveClose(OpenSaveCloseMigrator migrator, ExecutionContext context, ExecutionItem item)
				throws RemoteException, ApplicationException {
			if (_debug) {
				getLogger().logMessage("   DEBUG: Using session " + SID.toString(context.getSID()));
			}
			// The item's object must be a DOWithNameAndID; this cast sits outside the try, so a
			// wrong type escapes instead of marking the item FAILED.
			DOWithNameAndID doWithNameAndID = (DOWithNameAndID) item.getObject();
			try {
				migrator.initialize();
				LockableDO lockableDO = migrator.loadObject(doWithNameAndID.getName(), doWithNameAndID.getId());
				// With force on, the latest-version check is skipped and every object is saved
				// again.
				if (!isForce() && lockableDO.getVersionNumber().equals(BaseDO.getLatestVersionNumber())) {
					getLogger().logMessage(getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt",
							item.getFullObjectName()));
					item.setStatus(Status.ALREADY_MIGRATED);
				} else {
					try {
						// in test mode nothing is saved
						if (!_test) {
							migrator.saveObject(lockableDO);
						}
						// In test mode the item is still reported OK even though nothing was
						// written.
						item.setStatus(Status.OK);
					} catch (Exception e) {
						getLogger().logError(getResource("Utilities.Migration.errorSavingObject.fmt.txt",
								item.getFullObjectName()));
						getLogger().logException(e);
						item.setStatus(Status.FAILED);
					}
				}
			} catch (Exception e) {
				getLogger().logException(e);
				item.setStatus(Status.FAILED);
			} finally {
				try {
					// Close is attempted even when initialize or load failed, so an object left
					// half-open gets released.
					migrator.closeObject(doWithNameAndID.getName(), doWithNameAndID.getId());
				} catch (Exception e) {
					getLogger().logError(getResource("Utilities.Migration.unableCleanup.txt"));
					getLogger().logException(e);
					// A failed close overrides an earlier OK or ALREADY_MIGRATED, so a saved
					// object can still be reported as FAILED.
					item.setStatus(Status.FAILED);
				}
			}
		}
	}
	
	private class ExternalMigrationHandler extends PerBCMigrationHandler {
		
		private final MigrationMethod method;
		
		ExternalMigrationHandler(MigrationMethod method) {
			this.method = method;
			setPriority(method.getPriority());
		}
		
		@Override
		public String getFinishResource() {
			return null;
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
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
			MigrationMode mode = MigrationModes.create(_test, isForce());
			// The migration service does all the work; this handler only relays its messages into
			// the local log.
			AsyncKey key = migrationService.execute(method, mode);
			boolean keepWorking = true;
			// Polls until the service sends AsyncSessionTerminated; with no such message the loop
			// never ends.
			do {
				List<AsyncMessage> messages = nonNullList(asyncCommService.receiveMessage(key, 10));
				for (AsyncMessage m : messages) {
					if (m instanceof AsyncSessionTerminated) {
						keepWorking = false;
					} else {
						try {
							getLogger().logMessage(m.getMessage());
						} catch (Exception e) {
							getLogger().logException(e);
						}
					}
				}
			} while (keepWorking);
			return -1;
		}

		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {
			// the work is done by the migration service in submitRunnables
		}
	}
	
	private class MigrationRunnable implements Runnable {

		private final BaseMigrationHandler toRun;
		private final ExecutionItem item;
		
		public MigrationRunnable(FolderDO folder, String objectName, Object object, BaseMigrationHandler toRun) {
			this.toRun = toRun;
			this.item = new ExecutionItem(folder, objectName, object);
		}

		@Override
		public void run() {
			StopWatch watch = new StopWatch();
			watch.start();
			// Pool threads are reused, so text left over from the previous item is cleared first.
			_logBuffer.get().setLength(0);
            ExecutionContext context = null;
			try {
				if(isDebug()) {
					int hashCode = (null == AuthenticationClientHolder.get() ? -1 : AuthenticationClientHolder.get().hashCode());
					getLogger().logMessage("   DEBUG: on thread [" + Thread.currentThread().getName()
							+ "] with AuthClient: "
							+ Integer.toHexString(hashCode).toUpperCase()
							);
				}
				
				// Clears state left on this thread before a pooled execution context is bound to
				// it.
				ServiceContext.clear();
				context = contextManager.getExecutionContext(true, getLogger());
				// The context may be null; the handler is still called with it and must cope.
				if(null != context) {
					context.setBusinessFactoryParentContext();
					UserContextInterface userContext = context.getDirectUserContext();
					ThreadLocalUserContextProvider.setUserContext(userContext);
				}
				toRun.verifyMetadataPermissions(context, item.getObject());
                try {
				  toRun.migrate(context, item);
				} finally{
					if(null!=context) {
						context.clearBusinessFactoryParentContext();
					}
				}
			} catch(Exception e) {
				// Exceptions are kept on the item rather than rethrown, so the result is still
				// queued below.
				item.setUncaughtException(e);
			} finally {
				try {
					// Permissions are reset even if verifying them failed; a failed reset is
					// logged but leaves the item status unchanged.
					toRun.resetMetadataPermissions(context, item.getObject());
				} catch(Exception e) {
					getLogger().logError(getResource("Utilities.Migration.resetPermissions.txt"));
					getLogger().logException(e);
				} finally {
					if(null != contextManager && null != context) {
						// The context goes back to the manager on every path so that the pool does
						// not run dry.
						contextManager.returnExecutionContext(context);
					}
					if(_debugTiming) {
						watch.stop();
						getLogger().logMessage(getResource("Utilities.Migration.migrateTimeTaken.fmt.txt", watch.toString()));
					}
					// strip trailing line breaks from the buffered log
					StringBuilder b = _logBuffer.get();
					// Strips only trailing CR and LF, for example "done\r\n\n" becomes "done"; an
					// all-newline buffer becomes empty.
					while (true) {
						if (b.length() <= 0) break;
						char c = b.charAt(b.length() - 1);
						if ((c != '\r') && (c != '\n')) break;
						b.setLength(b.length() - 1);
					}
					item.setLogResults(b.toString());
					executionResults.add(item);
				}
			}
		}
	}
	
	private abstract class PerBCMigrationHandler extends BaseMigrationHandler {

		private String currentBusinessContext = null;

		private PerBCMigrationHandler() {
			super();
		}
		
		public void setCurrentBusinessContext(String businessContext) {
			s.reset();
			currentBusinessContext = businessContext;
			// reset the caches
			existingItemMap.clear();
			existingFolderMap.clear();			
		}

		public String getCurrentBusinessContext() {
			return currentBusinessContext;
		}
		
		protected void changeBusinessContext(ExecutionContext context) throws ApplicationException {
			try {
				context.switchBusinessContextByName(getCurrentBusinessContext());
			} catch (Exception e) {
				// An ApplicationException is rethrown as it is so that it is not wrapped twice;
				// anything else is wrapped.
				if (e instanceof ApplicationException) {
					throw (ApplicationException) e;
				}
				throw new ApplicationException(e);
			}
		}

		protected void updateDiagramAnnotations(ExecutionContext context, CampaignInterface camp)
				throws RemoteException, ApplicationException {
			// Campaigns without a flow have no diagram and are left unchanged.
			if (camp.getFlow() != null) {
				AnnoUtils annoUtils = new AnnoUtils() {
					public void logFileNotFound(String filePath, String campaignName) {
						getLogger().logError(getResource("Utilities.Migration.campaignDiagramImageNotFound.fmt.txt",
								filePath, campaignName));
					}

					public List<Attachment> createRealAttachmentsFrom54Images(List<Attachment> emptyAttachments,
							String flowID) throws RemoteException, ApplicationException {
						List<Attachment> realAttachments = new ArrayList<Attachment>();
						for (Attachment emptyAttachment : emptyAttachments) {
							Attachment newAttachment = context.getConfigMgr().createAttachment(context.getSID(),
									170023L, flowID, emptyAttachment.getName(),
									emptyAttachment.getDocType(), emptyAttachment.getContentItem().getContents(),
									false);
							realAttachments.add(newAttachment);
						}
						return realAttachments;
					}
				};
				String annotationXml = camp.getFlow().getFlowDO().getAnnotationXmlForFlex();
				String newAnnotationXmlForFlex = annoUtils.convertAnnotationXml(
						false, annotationXml, camp.getFlow().getId(), camp.getCampaignName(), 
						_oldFilePathList, _newFilePathList);
				camp.getFlow().setAnnotationXmlForFlex(newAnnotationXmlForFlex);
			}
		}
		
		protected void updateDiagramAnnotations66 (CampaignInterface camp)
				throws RemoteException, ApplicationException {
			
			if ( (camp!=null) && 
				 (camp.getFlow()!=null) && 
				 (camp.getFlow().getFlowDO()!=null) ) {
				// Runs only once per flow: flows from 6.6 on, or ones already marked migrated, are
				// skipped.
				if (camp.getFlow().getFlowDO().isPreviousTo("6.6") && !camp.getFlow().getFlowDO().isAnnotationsMigrated()) {
					List<Object> allNodes = new ArrayList<Object>();
					// Node types 1 to 301 inclusive are collected to size the diagram; a type that
					// fails to load is logged and left out, and the size is computed from the
					// rest.
					for (int nodeType = 1; nodeType <= 301; nodeType++) {
						try {
							List<?> typeNodes = camp.getFlow().getNodeList(nodeType);
							if (CollectionUtil.hasEntries(typeNodes)) {
								allNodes.addAll(typeNodes);
							}
						} catch (Exception e) {
							getLogger().logError(getResource("Utilities.Migration.loadNodesWithTypeError.fmt.txt", nodeType, camp.getCampaignName()));
						}
					}
					Map<String, Integer> diagSize = getDiagramSize(allNodes);
					String xmlPre66 = camp.getFlow().getFlowDO().getAnnotationXmlForFlex();
					String migratedXml66 = AnnoUtils.migrateAtachmentsFor66(xmlPre66, diagSize);
					camp.getFlow().getFlowDO().setAnnotationXmlForFlex(migratedXml66);
				}
			}
		}
				
	}
					
	
}
