package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelCode;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.LockedObjectConciseInfoDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.ExecutionContextManager;
import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.analytics.crm.util.UtilityExecutor;
import com.ralnoro.analytics.crm.util.client.Connection;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.analytics.crm.util.client.UtilityLog;
import com.ralnoro.ci.services.common.migration.MigrationMethod;
import com.ralnoro.ci.services.common.migration.MigrationService;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;
import com.ralnoro.ci.services.common.session.UniqueClientTypeHolder;
import com.ralnoro.ci.services.common.session.UniqueJavaClientID;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MigrationDriver extends Utilities implements MigrationResourceConst { 
	private String _metaDomain = "DefaultAuth";
	/**
	 * Unbounded by default.
	 */
	private int _oscLimit = Integer.MAX_VALUE;
	private int _numThreads = 1;
	private boolean _dontdoit = false;
	private boolean _helpOnly = false;
	/*
	 * whether an application server connection is required; true by default.
	 */
	private boolean _needsAppServerConnection = true;

	private String _superUserId = null;
	private String _superUserPassword = null;
	
	// web service interface
	private MigrationService migrationService = null;

	/*
	 * Per-thread logger writing into this thread's log buffer.
	 */
	private ThreadLocal<UtilityLog> _logger = new ThreadLocal<UtilityLog>() {
		@Override
		protected UtilityLog initialValue() {
			return new UtilityLog(new StringBuilderOutputStream(MigrationDriver.this._logBuffer.get()));
		}
	};
	private Connection _conn = null;
	private SID _sid;
	private String[] _bcArray = null;
	private InboundAssetsInterface _inboundAssets = null;
	private boolean _test = false;
	
	/*
	 * executor and context manager for the migration work.
	 */
	private UtilityExecutor executorService;
	private ExecutionContextManager contextManager;
	/**
	 * Finished items land here and are drained by takeNextFinishedItem.
	 */
	private final BlockingQueue<ExecutionItem> executionResults = new LinkedBlockingQueue<ExecutionItem>();
	/*
	 * Background processing executor
	 */
	private final UtilityExecutor backgroundExecutor = new UtilityExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	/*
	 * executor and execution context to be used for super user operations, if enabled. 
	 */ 
	private UtilityExecutor superUserExecutor;
	private ExecutionContextManager superUserContextManager;
	/*
	 * all handlers to be used for migrations.
	 */
	private List<BaseMigrationHandler> _handlers = new ArrayList<BaseMigrationHandler>();
	/*
	 * handlers without any per-business-context processing.
	 */
	private List<BaseMigrationHandler> _systemWideHandlers = new ArrayList<BaseMigrationHandler>();
	/*
	 * handlers which perform processing on a per business context basis. iow, they make WS calls which take as input
	 * a business context.
	 */
	private List<PerBCMigrationHandler> _perBCHandlers = new ArrayList<PerBCMigrationHandler>();
	/**
	 * True by default. Cleared by phase 2 or when no app server connection is needed.
	 */
	private boolean needsPostUnlock = true;

	public enum Status {
		OK,
		FAILED,
		ALREADY_MIGRATED
	}

	/*
	 * Counts migrated, previously migrated and failed items.
	 */
	public static class StatusCounter {
		private int countMigrated = 0;
		private int countPrevious = 0;
		private int countFailed = 0;

		public void handleStatus(Status s) {
			// A null status throws NullPointerException from the switch. The default branch is not
			// reached for the current enum values.
			switch (s) {
			case OK:
				countMigrated++;
				break;
			case ALREADY_MIGRATED:
				countPrevious++;
				break;
			case FAILED:
				countFailed++;
				break;
			default:
				break;
			}
		}

		public void reset() {
			countFailed = 0;
			countPrevious = 0;
			countMigrated = 0;
		}

		public int getCountMigrated() {
			return countMigrated;
		}

		public int getCountPrevious() {
			return countPrevious;
		}

		public int getCountFailed() {
			return countFailed;
		}
	}

	private void mapArgumentsToHandlers(GetOpt optArgs) {
		/*
		 * Separate option set for the handler trigger arguments.
		 */
		GetOpt triggerArgs = new GetOpt(optArgs, false); 
		/*
		 * Built-in handlers keyed by their trigger argument. We use a TreeMap
		 * so that resulting arguments order deterministically.
		 */ 
		Map<Arguments, BaseMigrationHandler> defaultHandlerMap = new TreeMap<Arguments, BaseMigrationHandler>();
		for (BaseMigrationHandler handler : _handlers) {
			triggerArgs.buildOption(handler.getTriggerArgument()).takesParameter(GetOpt.ParamOptional.OPTIONAL);
			defaultHandlerMap.put(handler.getTriggerArgument(), handler);
		}
		/*
		 * done registering the built-in handlers.. bail if we're only here to show help anyway.
		 * don't need to add the external handlers as we won't be doing any work.
		 */
		if (this._helpOnly) {
			return;
		}
		try {
			/*
			 * The services are initialized before processing arguments so that the available external
			 * migration options are known.
			 * 
			 * We initialize first the executor and execution context manager, then the services.
			 */
			this.executorService = buildUtilityExecutor();
			this.contextManager = buildExecutionContextManager();
			
			getLogger().logMessage(_helper.getResource("Utilities.Connection.inprogress.txt"));
			initializeServices(this._userid, this._password, this._metaDomain);
			
			/*
			 * super user executor and context, only built when super user credentials are set.
			 */
			this.superUserExecutor = buildSuperUserExecutor();
			this.superUserContextManager = buildSuperUserContextManager();
			
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		/*
		 * External migration methods map to no-args java options.
		 */
		List<MigrationMethod> methods = nonNullList(migrationService.getMigrationMethods());
		/*
		 * the external methods are added as options after the built-in ones, then the extra arguments are parsed again.
		 */
		ArrayList<ExternalMigrationHandler> externalHandlers = new ArrayList<ExternalMigrationHandler>(methods.size());
		for (MigrationMethod m : methods) { 
			String help = m.getDescription();
			// The option number is the handler's index in externalHandlers. The parsing loop below
			// relies on this to map a non-enum argument back to its handler, so both lists must
			// grow together.
			GetOpt.OptionBuilder b = triggerArgs.buildOption(externalHandlers.size(), m.getArgumentIdentifier());
			if (!isStringAllBlank(help)) {
				b.setHelp(help);
			}
			ExternalMigrationHandler handler = new ExternalMigrationHandler(m);
			externalHandlers.add(handler);
			this._handlers.add(handler);
			switch (m.getType()) {
			case SYSTEM:
				this._systemWideHandlers.add(handler);		
				break;
			case PER_BUSINESS_CONTEXT:
				this._perBCHandlers.add(handler);
				break;
			default:
				break;
			}
		}
		/*
		 * Toggle the handlers named in the extra arguments.
		 */
		triggerArgs.parseArgsExitOnFail(optArgs.getExtraArgs().toArray(new String[optArgs.getExtraArgs().size()]));
		for (; triggerArgs.hasMoreOptions();) {
			GetOpt.Argument arg = triggerArgs.getNextOption();
			BaseMigrationHandler handler;
			// Enum arguments are built-in triggers looked up by their Arguments value. All other
			// arguments are external methods, looked up by option number.
			if (arg instanceof GetOpt.EnumArgument) {
				GetOpt.EnumArgument enumArg = (GetOpt.EnumArgument) arg;
				Arguments a = (Arguments) enumArg.getEnumeration();
				handler = defaultHandlerMap.get(a);
				handler.toggleEnabled();
			} else {
				handler = externalHandlers.get(arg.getOptionNum());
				handler.toggleEnabled();
			}
		}

		boolean passedPhase1 = false;
		boolean passedPhase2 = false;
		boolean passedForce = false;	
		for (Iterator<GetOpt.Argument> argumentIterator = optArgs.iterator(); argumentIterator.hasNext();) {
			GetOpt.Argument arg = argumentIterator.next();
			if (arg instanceof GetOpt.EnumArgument) {
				GetOpt.EnumArgument enumArg = (GetOpt.EnumArgument) arg;
				Arguments a = (Arguments) enumArg.getEnumeration();	
				switch (a) {
				case FORCE:
					// Each occurrence of a phase or force flag flips its value, so giving the same
					// flag twice cancels it out.
					passedForce = !passedForce;
					break;
				case PHASE1:
					passedPhase1 = !passedPhase1;
					break;
				case PHASE2:
					passedPhase2 = !passedPhase2;
					// Phase 2 turns off the post unlock. Passing phase 2 an even number of times
					// leaves needsPostUnlock true.
					this.needsPostUnlock = !passedPhase2;
					break;
				default:
					break;
				}// end enum switch
			}// end if enum
		} // end for loop

		// This toggles rather than sets. A phase-1 handler that was also named by its own trigger
		// argument is flipped twice, which returns it to its starting state.
		if (passedPhase1) {
			for (BaseMigrationHandler handler : _handlers) {
				if (handler.isPhase(1)) {
					handler.toggleEnabled();				
				}
			}
		}
		if (passedPhase2) {
			for (BaseMigrationHandler handler : _handlers) {
				if (handler.isPhase(2)) {
					handler.toggleEnabled();				
				}
			}
		}
		if (passedForce) {
			for (BaseMigrationHandler handler : _handlers) {
				// Force applies only to phase-1 handlers, even when phase 2 was also requested.
				if (handler.isPhase(1)) {
					handler.toggleForce();			
				}
			}
		}
		for (BaseMigrationHandler h : _handlers) {
			if (h.isEnabled()) {
				if (isDebug()) {
					getLogger().logMessage("DEBUG Enabled: " + h.getTriggerArgumentString());
				}
			}
		}
		/*
		 * phase 2 runs single threaded.
		 */
		if (passedPhase2) {
			this._numThreads = 1;
		}
		/*
		 * without an app server connection there is no post unlock.
		 */
		if (!this._needsAppServerConnection) {
			needsPostUnlock = false;
		}

		if (this.isDebug()) {
			getLogger().logMessage("DEBUG: needsAppServerConnection is " + _needsAppServerConnection);
			getLogger().logMessage("DEBUG: needsPostUnlock is " + needsPostUnlock);
			getLogger().logMessage("DEBUG: dontdoit is " + _dontdoit);

		}
	}
	
	/**
	 * Uses the service factory bootstrap to log in and returns a connected execution context
	 * bootstrapped for the current thread.
	 * 
	 * @param userID
	 * @param password
	 * @param domain
	 * @return
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	private ExecutionContext loginAndGetExecutionContext(String userID, String password,
	        String domain) throws RemoteException, ApplicationException {
		
		CIServiceFactoryBootstrap bootstrap = CIServiceFactoryBootstrap.bootstrap(userID, password, domain);
		ExecutionContext.setCIServiceFactoryBootstrap(bootstrap);
		// The client type is set before any execution context is created.
		UniqueClientTypeHolder.set(UniqueJavaClientID.CI_MIGRATION_DRIVER);

     	// This manager is separate from contextManager and passes false for the app server
     	// connection flag.
     	ExecutionContextManager executionContextManager = new ExecutionContextManager
     		(Integer.MAX_VALUE, 12, userID, password, domain, false);
	
     	ExecutionContext executionContext = executionContextManager.getExecutionContext(true, getLogger());
     	// The context is connected first and then bootstrapped on the calling thread, so it is
     	// tied to the thread that calls this method.
     	executionContext.connect();
     	executionContext.ensureBootstrappedThisThread();
		return executionContext;
	}
		
	private boolean isBCBeingMigrated(String bcName) {
		// A null or empty list means every business context is migrated. When a list is given, a
		// null or empty name never matches, and names are compared case-sensitively.
		if (this._bcArray == null || this._bcArray.length == 0) { // assume all
			return true;
		}
		if (bcName == null || bcName.length() <= 0) {
			return false;
		}

		for (String bcToMigrate : this._bcArray) {
			if (bcName.equals(bcToMigrate)) {
				return true;
			}
		}

		return false;
	}

	private boolean lazyLoadInboundAssetsHelper() {
		// The helper is created once and cached. On failure the field stays null, so the next call
		// tries again.
		if (this._inboundAssets == null) {
			try {
				this._inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(this._user);
			} catch (Exception e) {
				getLogger().logError("Exception Acquiring Inbound Assets helper class");
				getLogger().logException(e);
				return false;
			}
		}
		return true;
	}

	/**
	 * Every public field of MigrationResourceConst must be a String key that _helper can resolve.
	 * A non-String field is counted as bad through the general catch. Bad keys are only printed,
	 * never thrown, and the totals are printed only in test mode.
	 */
	private void sanityCheckResources() throws ApplicationException {
		String[] ignoredProperties = {
				
		};
		Set<String> ignoredPropSet = new HashSet<String>();
		for (String s : ignoredProperties) {
			ignoredPropSet.add(s);
		}
		int ignored = 0;
		int good = 0;
		int bad = 0;
		StringBuilder badProperties = new StringBuilder();
		badProperties.append('\n');
		Field[] fields = MigrationResourceConst.class.getFields();
		// An interface with no fields at all is treated as a coding error.
		if (null == fields || fields.length == 0) {
			throw new CodingException("NO FIELDS TO CHECK!");
		}
		for (Field field : fields) {
			if (ignoredPropSet.contains(field.getName())) {
				ignored++;
				logMessage("Ignoring " + field.getName());
				continue;
			}
			try {
				Object o;
				o = field.get(null);
				if (o instanceof String) {
					_helper.getResource((String) o);
				} else {
					throw new IllegalArgumentException("Wrong class type: " + o.getClass().getName());
				}
				good++;
			} catch (MissingResourceException e) {
				bad++;
				StringBuilder tempStr = new StringBuilder(128);
				try {
					tempStr.append("Missing ");
					tempStr.append(field.getName());
					tempStr.append('=');
					tempStr.append(field.get(null));
					tempStr.append('\n');
				} catch (IllegalArgumentException e2) {
					e2.printStackTrace();
				} catch (IllegalAccessException e2) {
					e2.printStackTrace();
				}

				System.out.println(tempStr.toString());
				badProperties.append(tempStr);
			} catch (Exception e) {
				bad++;
				StringBuilder tempStr = new StringBuilder(128);
				tempStr.append("Exception processing ");
				tempStr.append(field.getName());
				tempStr.append(": ");
				tempStr.append(e.getLocalizedMessage());
				tempStr.append('\n');
				System.out.println(tempStr.toString());
				e.printStackTrace();
				badProperties.append(tempStr);
			}
		}

		if (this._test) {
			System.out.println("Ignored " + ignored + " resources.");
			System.out.println("Processed " + bad + " bad resources.");
			System.out.println("Processed " + good + " good resources.");
		}
	}
	
	private void logListItem(StatusCounter s, String name) {
		logListItem(s.getCountMigrated(), s.getCountFailed(), s.getCountPrevious(), name);
	}
	
	private void logListItem(int countMigrated, int countFailed, int countPrevious, String name) {
		// The number shown is 1-based: 3 migrated, 1 failed and 0 previous items give item 5.
		getLogger().logMessage(getResource("Utilities.itemSpecifier.fmt.txt", Integer.valueOf(1 + countMigrated + countFailed + countPrevious), name));
	}

	private class UnlockLockedObjects extends BaseMigrationHandler {
		private UnlockLockedObjects() {
			super();
		}

		@Override
		public String getFinishResource() {
			return "Utilities.Migration.unlockDone.fmt.txt";
		}

		@Override
		public Arguments getTriggerArgument() {
			return Arguments.UNLOCKALL;
		}

		/*
		 * Submits one runnable per locked object in the full locks list.
		 * 
		 * @param executor
		 */
		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
			
			MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.unlockStart.txt"));
			try {
				List locks = _conn.getSecurityManager().getLocks(_sid);
				if (null != locks && !locks.isEmpty()) {
					for (Object o : locks) {
						if (o instanceof LockedObjectConciseInfoDO) {
							LockedObjectConciseInfoDO locido = (LockedObjectConciseInfoDO) o;
							MigrationRunnable r = new MigrationRunnable(locido
									.getFolderDO(), locido.getName(), locido,
									this);
							executor.execute(r);
						} else {
							/*
							 * entries that are not locked objects are counted as already migrated.
							 */
							s.handleStatus(Status.ALREADY_MIGRATED);
						}
					}
				}
			} catch (Exception e) {
				MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.unlockFailedGetList.txt"));
				MigrationDriver.this.getLogger().logException(e);
			}
			return -1;
		}

		/*
		 * Releases the lock on the item's object unless in test mode.
		 */
		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException {	
			LockedObjectConciseInfoDO locido = (LockedObjectConciseInfoDO) item
					.getObject();
			try {
				MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migraiton.unlockTry.fmt.txt", item.getFolderDO(), locido.getName()));
				// In test mode no lock is released, but the item is still reported as OK.
				if (!_test)
					context.getSecMgr().releaseLock(context.getSID(), locido);
				item.setStatus(Status.OK);
			}
			catch (Exception ex) {
				MigrationDriver.this.getLogger()
						.logError(MigrationDriver.this.getResource("Utilities.Migration.errorUnlock.fmt.txt", item.getFolderDO(), locido.getName()));
				MigrationDriver.this.getLogger().logException(ex);
				item.setStatus(Status.FAILED);
			}
		}
	}

	private void logFlowWarningMessages(FlowDO flowDO) {
		if (null == flowDO) {
			return;
		}
		logProblems(flowDO.getWarningErrorMessage());
	}

	private void logProblems(ProblemReport pr) {
		// Nothing is logged when the report has no problems.
		if (!ProblemReport.hasProblems(pr)) {
			return;
		}
		List<String> probMsgs = ErrorCodeHelper.getErrorMessage(pr, true);
		if (null != probMsgs && !probMsgs.isEmpty()) {
			for (String message : probMsgs) {
				getLogger().logMessage("   " + message);
			}
		}
	}

	void checkChannelCode(ResponseListItemDO rlido) {
		if (null == rlido) {
			return;
		}
		List<?> rccs = rlido.getChannelCodeList();
		if (rccs != null) {
			for (Object obj : rccs) {
				// Only ResponseChannelCode entries are checked. A null or empty code logs an error
				// but does not stop the loop.
				if (obj instanceof ResponseChannelCode) {
					String code = ((ResponseChannelCode) obj).getCode();
					if (code == null || code.length() == 0) {
						Object[] args = { code };
						String message = ErrorCodeHelper.getErrorMessage(ErrorCode.INVALID_CHANNEL_CODE, args);
						getLogger().logError(message);
					}
				}
			}
		}
	}

	@SuppressWarnings("unused")
	private FolderDO getDefinitionMigrationFolder() throws ApplicationException {
		BusinessContextDO bcdo = _user.getBusinessContext();

		FolderDO rootDataFolder = bcdo.getRootDataFolder();

		String definitionFolderName = getResource("Utilities.Migration.Definitions.Folder.txt");
		// A business context without a root data folder gives a null parent path.
		FolderDO destinationFolder = new FolderDO(definitionFolderName, null == rootDataFolder ? null : rootDataFolder.getFullPathName());

		return destinationFolder;
	}

	@SuppressWarnings("unused")
	private FolderDO getResponseMigrationFolder() throws ApplicationException {
		FolderDO destinationFolder = new FolderDO("Products\\SAS Customer Intelligence");

		return destinationFolder;
	}
	
	private ExecutionItem takeNextFinishedItem() {
		// Keep polling while the executor still has work or finished items are still queued, so no
		// result is dropped. The one-second timeout makes the loop re-check isDone regularly
		// instead of blocking forever. An interrupt is logged and the loop carries on.
		while (!this.executorService.isDone() || !this.executionResults.isEmpty()) {
			try {
				ExecutionItem item = this.executionResults.poll(1, TimeUnit.SECONDS);
				if (null != item) {
					return item;
				}
			} catch (InterruptedException e) {
				getLogger().logException(e);
			}
		}
		/*
		 * wait for the background work to finish.
		 */
		while (!this.backgroundExecutor.isDone()) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				getLogger().logException(e);
			}	
		}

		return null;
	}
	
    UtilityExecutor buildUtilityExecutor() {
    	BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
		return new UtilityExecutor(this._numThreads, this._numThreads, 0, TimeUnit.SECONDS, workQueue);
    }
    
    UtilityExecutor buildSuperUserExecutor() {
    	// Built only when both super user id and password are non-null. Otherwise null is
    	// returned, and callers must check for it.
    	if (null != this._superUserId && null != this._superUserPassword) {
    		BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    		return new UtilityExecutor(this._numThreads, this._numThreads, 0, TimeUnit.SECONDS, workQueue);
    	} else {
    		return null;
    	}
    }

	ExecutionContextManager buildExecutionContextManager() {
		return new ExecutionContextManager(this._oscLimit, 12, this._userid, this._password, this._metaDomain, this._needsAppServerConnection);
	}
	
	ExecutionContextManager buildSuperUserContextManager() {
		// Same rule as the super user executor, and this manager never uses an app server
		// connection.
		if (null != this._superUserId && null != this._superUserPassword) {
			return new ExecutionContextManager(this._oscLimit, 12, this._superUserId, this._superUserPassword, this._metaDomain, false);
		} else {
			return null;
		}
	}
			
	private class ExecutionItem {
		final FolderDO objectPath;
		final String objectName;
		final String fullObjectName;
		final Object object;
		String logResults;
		/**
		 * Status starts as FAILED, so an item whose migration never sets a status is counted as
		 * failed.
		 */
		Status status = Status.FAILED;
		Exception uncaughtException;
		
		/**
		 * @param objectPath
		 * @param objectName
		 */
		ExecutionItem(FolderDO objectPath, String objectName, Object object) {
			super();
			this.objectPath = objectPath;
			this.objectName = objectName;
			this.fullObjectName = toAbsolutePath(objectPath, objectName);
			this.object = object;
		}

		/**
		 * @return the object associated with this execution item.
		 */
		public Object getObject() {
			return object;
		}

		/**
		 * @return the objectPath
		 */
		public String getObjectPath() {
			// A null folder gives an empty path instead of null.
			return null == objectPath ? "" : objectPath.getFullPathName();
		}
		
		public FolderDO getFolderDO() {
			return objectPath;
		}
		
		/**
		 * @return the objectName
		 */
		public String getObjectName() {
			return objectName;
		}

		/**
		 * @return the objectPath and object name together
		 */
		public String getFullObjectName() {
			return fullObjectName;
		}

		/**
		 * @return the logResults
		 */
		public String getLogResults() {
			return logResults;
		}
		
		public void logSelf() {
			// Null or empty results are not logged.
			if (null != getLogResults() && getLogResults().length() > 0) {
				getLogger().logRawMessage(getLogResults());
			}
		}

		/**
		 * @param logResults the logResults to set
		 */
		public void setLogResults(String logResults) {
			this.logResults = logResults;
		}

		/**
		 * @return the status
		 */
		public Status getStatus() {
			return status;
		}

		/**
		 * @param status the status to set
		 */
		public void setStatus(Status status) {
			this.status = status;
		}

		/**
		 * @return the uncaughtException
		 */
		public Exception getUncaughtException() {
			return uncaughtException;
		}

		/**
		 * @param uncaughtException the uncaughtException to set
		 */
		public void setUncaughtException(Exception uncaughtException) {
			this.uncaughtException = uncaughtException;
		}
	}
	
	public UtilityLog getLogger() {
		return _logger.get();
	}

	/*
	 * OutputStream that appends each written byte as a char to a StringBuilder.
	 */
	public static class StringBuilderOutputStream extends OutputStream {
		final StringBuilder builder;
		StringBuilderOutputStream(StringBuilder builder) {
			this.builder = builder;
		}
		@Override
		public void write(int b) throws IOException {
			// Each byte becomes one char, so text is rebuilt correctly only for single-byte
			// output. A multi-byte UTF-8 character turns into several chars.
			this.builder.append((char)b);
		}
		@Override
		public String toString() {
			return this.builder.toString();
		}
	}

	/**
	 * A null collection counts as none enabled.
	 */
	private static boolean isAnyEnabled(Collection<? extends BaseMigrationHandler> handlers) {
		if (null == handlers) {
			return false;
		}
		for (BaseMigrationHandler h : handlers) {
			if (h.isEnabled()) {
				return true;
			}
		}
		return false;
	}

}
