package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelCode;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.persistence.client.LockedObjectConciseInfoDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.ExecutionContextManager;
import com.ralnoro.analytics.crm.util.UtilityExecutor;
import com.ralnoro.analytics.crm.util.client.Connection;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.analytics.crm.util.client.UtilityLog;
import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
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
	private int _oscLimit = 100;

	private int _numThreads = 1;
	private boolean _needsAppServerConnection = true;
	private MigrationStatus savedMigrationStatus = new MigrationStatus();
	private String _superUserId = null;
	private String _superUserPassword = null;



	/** The default outstream for the logging. */
    private ThreadLocal<UtilityLog> _logger = new ThreadLocal<UtilityLog>(){
    	@Override
		protected UtilityLog initialValue() {
    		// Each thread builds its own UtilityLog on its first getLogger call, over whatever
    		// _logBuffer.get() returns on that thread. Worker output therefore stays apart until
    		// an item logs itself.
    		return new UtilityLog(new StringBuilderOutputStream(_logBuffer.get()));
    	}
    };

    private Connection _conn = null;
    private SID _sid;


    private MAConfigInterface _maConfig;


    private boolean _test = false;
    private UtilityExecutor executorService;
	/**
	 * Finished items from worker threads are queued here and drained by takeNextFinishedItem.
	 */
	private final BlockingQueue<ExecutionItem> executionResults = new LinkedBlockingQueue<MigrationDriver.ExecutionItem>();

    /**
     * One thread with an unbounded queue, so background tasks run one at a time in submit order.
     */
    private final UtilityExecutor backgroundExecutor = new UtilityExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private enum TestObject {
		RESPONSEMAP
    }

    /**
     * Keyed by TestObject and only read when _test is set.
     */
    private final Map<TestObject, Object> _testObjectStorage = new TreeMap<TestObject, Object>();
	/**
	 * Status codes from the application of the migration status service.
	 */
	public enum Status {
		OK, FAILED, ALREADY_MIGRATED;
	}

	/**
	 * This class has the sole function of counting the number
	 * of occurrences for each status code.
	 * This is used mainly to gather ongoing statistics for sub-elements
	 * (such as flow object sub-elements) and to make status reporting
	 * easier and more accurate.
	 */
	public static class StatusCounter {
		private int countMigrated = 0;
		private int countPrevious = 0;
		private int countFailed = 0;

		public void handleStatus(Status s) {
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

    /**
     * Checks every public field of MigrationResourceConst, whose interface fields are static, as a
     * resource key. A missing or failing key is counted and printed but never thrown. Only an
     * empty field list throws.
     */
    private void sanityCheckResources() throws ApplicationException {
    	String[] ignoredProperties = new String[0];
    	Set<String> ignoredPropSet = new HashSet<String>();
    	for (String s: ignoredProperties) {
    		ignoredPropSet.add(s);
    	}
    	int ignored = 0;
    	int good = 0;
    	int bad = 0;
    	StringBuilder badProperties = new StringBuilder();
    		badProperties.append('\n');
    	Field[] fields = MigrationResourceConst.class.getFields();
		if (null == fields || fields.length == 0) {
    		throw new CodingException("NO FIELDS TO CHECK!");
    	}
    	for (Field field: fields) {
			 if (ignoredPropSet.contains(field.getName())) {
				 ignored++;
				 logMessage("Ignoring " + field.getName());
				 continue;
			 }
			 try {
				 Object o = field.get(null); // Assuming static
				 if (!(o instanceof String)) {
					 // A non-String value, or a null value through getClass, throws here and is
					 // counted as bad by the generic catch below.
					 throw new IllegalArgumentException("Wrong class type: " + o.getClass().getName());
				 }
				 _helper.getResource((String) o);
				 good++;
			 } catch (MissingResourceException e ) {
				 bad++;
				 StringBuilder tempStr = new StringBuilder(128);
				 try {
					 tempStr.append("Missing ").append(field.getName()).append('=').append(field.get(null)).append('\n');
				 } catch (IllegalArgumentException e1) {
					 e1.printStackTrace();
				 } catch (IllegalAccessException e1) {
					 e1.printStackTrace();
				 }
				 System.out.println(tempStr.toString());
				 badProperties.append(tempStr);
			 } catch (Exception e) {
				 bad++;
				 StringBuilder tempStr = new StringBuilder(128);
				 tempStr.append("Exception processing ").append(field.getName()).append(": ").append(e.getLocalizedMessage()).append('\n');
				 System.out.println(tempStr.toString());
				 e.printStackTrace();
				 badProperties.append(tempStr);
			 }

		 }

    	// The counts are printed only when _test is set.
    	if (_test) {
        	 System.out.println("Ignored " + ignored + " resources.");
        	 System.out.println("Processed " + bad + " bad resources.");
        	 System.out.println("Processed " + good + " good resources.");
    	}
    }

    private void logListItem(StatusCounter s, String name) {
    	logListItem(s.getCountMigrated(), s.getCountFailed(), s.getCountPrevious(), name);
    }

	/**
	 * Log item information for items that are migrated from multiple folders.
	 * @param countMigrated Number of items successfully migrated
	 * @param countFailed Number of items that failed to migrate
	 * @param countPrevious Number of items that had already been migrated
	 * @param name The folder name or global designation
	 */
	private void logListItem(int countMigrated, int countFailed, int countPrevious, String name) {
			// The index is one past the items counted so far. For example, 3 migrated, 1 failed
			// and 2 previous give item 7.
			getLogger().logMessage(getResource("Utilities.itemSpecifier.fmt.txt",
	    			Integer.valueOf(1 + (countMigrated+countFailed+countPrevious)), name));
	} // END METHOD logListItem

	/**
	 * Handles migration of all LockedObjectConciseInfoDO objects
	 */
	private class UnlockLockedObjects extends BaseMigrationHandler {
		private UnlockLockedObjects() {
			super();
		}

		/**
		 * @return the resource key of the message logged when unlocking is done
		 */
		@Override
		public String getFinishResource() {
			return "Utilities.Migration.unlockDone.fmt.txt";
		}

		@Override
		public Arguments getTriggerArgument() {
			return Arguments.UNLOCKALL;
		}

		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException, ApplicationException {
			// Unlock objects
			getLogger().logMessage(getResource("Utilities.Migration.unlockStart.txt"));
			try {
				// Only LockedObjectConciseInfoDO entries get a runnable. A failure to fetch the
				// list is logged, not thrown.
				List locks = _conn.getSecurityManager().getLocks(_sid);
				MigrationRunnable r = null;
				if (null != locks && !locks.isEmpty()) {
					for (Object o: locks) {
						if (o instanceof LockedObjectConciseInfoDO) {
							LockedObjectConciseInfoDO locido = (LockedObjectConciseInfoDO) o;
							r = new MigrationRunnable(locido.getFolderDO(), locido.getName(), locido, this);
							executor.execute(r);
							continue;
						}
						s.handleStatus(Status.ALREADY_MIGRATED);
					}
				}
			} catch (Exception e) {
				getLogger().logMessage(getResource("Utilities.Migration.unlockFailedGetList.txt"));
				getLogger().logException(e);
			}
			return -1;

		}

		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException,
				ApplicationException {
			LockedObjectConciseInfoDO locido = (LockedObjectConciseInfoDO) item.getObject();
			try {
				getLogger().logMessage(getResource("Utilities.Migraiton.unlockTry.fmt.txt", item.getFolderDO(), locido.getName()));
				// When _test is set, the lock is left in place but the item is still marked OK.
				if (!_test) {
					context.getSecMgr().releaseLock(context.getSID(), locido);
				}
				item.setStatus(Status.OK);
			} catch (Exception e) {
				getLogger().logError(getResource("Utilities.Migration.errorUnlock.fmt.txt", item.getFolderDO(), locido.getName()));
				getLogger().logException(e);
				item.setStatus(Status.FAILED);
			}
		}

	}

	/**
	 * Outputs warning messages for a flow if any are found
	 * @param flowDO
	 */
	private void logFlowWarningMessages(FlowDO flowDO) {
		if (null == flowDO) {
			return;
		}
		logProblems(flowDO.getWarningErrorMessage());
	}

	/**
	 * Outputs problem reports to the log
	 * @param pr
	 */
	private void logProblems(ProblemReport pr) {
		// Returns without logging when there are no problems or no messages. Each message is
		// indented three spaces.
		if (!ProblemReport.hasProblems(pr)) {
			return;
		}
		List<String> probMsgs = ErrorCodeHelper.getErrorMessage(pr, true);
		if (null == probMsgs || probMsgs.isEmpty()) {
			return;
		}
		for (String message: probMsgs) {
			getLogger().logMessage("   " + message);
		}
	}

	/**
	 * Makes sure that each string is a code on the response.
	 * A code will not be valid if it is empty.
	 * @param rlido The response to process
	 */
	void checkChannelCode(ResponseListItemDO rlido) {
		// Logs one error for each null or empty code. Entries of other types are ignored, and
		// nothing is thrown.
		if (null == rlido) {
			return;
		}
		List rccs = rlido.getChannelCodeList();
		if (rccs != null) {
			for (Object obj: rccs) {
				if (obj instanceof ResponseChannelCode) {
					String code = ((ResponseChannelCode)obj).getCode();
					if (null == code || code.length() == 0) {
						Object[] args = new Object[] { code };
						String message = ErrorCodeHelper.getErrorMessage(ErrorCode.INVALID_CHANNEL_CODE, args);
						getLogger().logError(message);
					}
				}
			}
		}
	}



	/**
	 * Builds an old ID to new ID map from responses that have a non-empty old ID. TreeMap keeps
	 * the debug listing sorted by old ID. When _test is set, the stored test map is used, or an
	 * empty map if none is stored, and _maConfig is never called.
	 */
	private Map<String,String> getMappedBCResponses() throws RemoteException, ApplicationException {
		Map<String,String> mappedResponses = null;
		if (_test) {
			mappedResponses = (Map<String,String>)_testObjectStorage.get(TestObject.RESPONSEMAP);
			if (null == mappedResponses) {
				mappedResponses = new TreeMap<String, String>();
			}
		} else {
			mappedResponses = new TreeMap<String, String>();
			List<ResponseListItemDO> responses = _maConfig.getResponseList(_sid, false);
			if (null != responses) {
				for (ResponseListItemDO r: responses) {
					if (null != r.getOldID() && r.getOldID().length() > 0) {
						mappedResponses.put(r.getOldID(), r.getID());
					}
				}
			}
		}
		if (isDebug()) {
			StringBuilder builder = new StringBuilder(512);
			builder.append("DEBUG: Mapped Responses\n");
			for (Map.Entry<String,String> entry: mappedResponses.entrySet()) {
				builder.append("  ").append(entry.getKey()).append(" -> ").append(entry.getValue()).append('\n');
			}
			getLogger().logMessage(builder.toString());
		}
		return mappedResponses;
	}

	   /**
		 * Determine the correct migration folder for definition items based on the target BC.
		 * @return The determined folder.
		 * @throws ApplicationException
		 */
		private FolderDO getDefinitionMigrationFolder() throws ApplicationException {
			BusinessContextDO bcdo = _user.getBusinessContext();
	        FolderDO rootDataFolder = bcdo.getRootDataFolder();
	        String definitionFolderName = getResource("Utilities.Migration.Definitions.Folder.txt");
	        // The folder has a null parent path when the business context has no root data folder.
	        FolderDO destinationFolder = new FolderDO(definitionFolderName, null == rootDataFolder ? null : rootDataFolder.getFullPathName());
	        return destinationFolder;
	    }

		private FolderDO getResponseMigrationFolder() throws ApplicationException {
			FolderDO destinationFolder = new FolderDO("Products\\SAS Customer Intelligence");
			return destinationFolder;
		}

		/***
		 * Polls for completed executions
		 * @return The next finished item, or null if no more items have been or will be completed
		 */
		private ExecutionItem takeNextFinishedItem() {
			// Loops while the executor still runs or results are queued. The one-second poll
			// timeout lets it recheck isDone instead of blocking forever on an empty queue. An
			// interrupt is logged and polling goes on.
			while (!executorService.isDone() || !executionResults.isEmpty()) {
				try {
					ExecutionItem item = executionResults.poll(1, TimeUnit.SECONDS);
					if (null == item) {
						continue;
					}
					return item;
				} catch (InterruptedException e) {
					getLogger().logException(e);
				}
			}
			// Reached only once the executor is done and the queue is drained. It then waits,
			// checking once a second, for backgroundExecutor to finish, so a null return means
			// both executors are done.
			while(!backgroundExecutor.isDone()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					getLogger().logException(e);
				}
			}
			return null;
		}


		/**
		 * Both pool sizes are _numThreads, with an unbounded work queue.
		 */
		UtilityExecutor buildUtilityExecutor() {
			BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
			return new UtilityExecutor(_numThreads, _numThreads, 0L, TimeUnit.SECONDS, workQueue);
		}
		UtilityExecutor buildSuperUserExecutor() {
			// Returns null unless both the super user ID and password are set, so callers must
			// handle null.
			if (null != _superUserId && null != _superUserPassword) {
				BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
				return new UtilityExecutor(_numThreads, _numThreads, 0L, TimeUnit.SECONDS, workQueue);
			}
			return null;
		}

		ExecutionContextManager buildExecutionContextManager() {
			return new ExecutionContextManager(_oscLimit, 12, _userid, _password, _metaDomain, _needsAppServerConnection);
		}
		ExecutionContextManager buildSuperUserContextManager() {
			if (null != _superUserId && null != _superUserPassword) {
				// Unlike the normal context manager, this passes false for the application server
				// connection.
				return new ExecutionContextManager(_oscLimit, 12, _superUserId, _superUserPassword, _metaDomain, false);
			}
			return null;
		}

	private List<ResponseListItemDO> updateResponses(ExecutionContext context, List<ResponseListItemDO> incomingList, Map<String,String> mappedResponses) throws ApplicationException {
		// Null input gives an empty list, and null entries are skipped, so the result is never
		// null.
		List<ResponseListItemDO> newResponses = new ArrayList<ResponseListItemDO>(null == incomingList ? 0 : incomingList.size());
		if (null == incomingList) {
			return newResponses;
		}
		try {
			for (ResponseListItemDO response: incomingList) {
				if (null == response) {
					continue;
				}
				// An ID found among the mapped values is already a new ID and is kept as is. An ID
				// found among the keys is an old ID and is replaced by the loaded new response. An
				// ID in neither is logged and dropped. The values are checked first, so a new ID
				// is never reloaded.
				if (mappedResponses.containsValue(response.getID())) {
					newResponses.add(response);
				} else if (mappedResponses.containsKey(response.getID())) {
					String newID = mappedResponses.get(response.getID());
					response = context.getConfigMgr().loadResponse(context.getSID(), newID, true);
					// A mapped ID that fails to load stops the whole update. IllegalStateException
					// is not caught by the RemoteException handler below.
					if (null == response) {
						throw new IllegalStateException();
					}
					newResponses.add(response);
				} else {
					getLogger().logMessage(getResource("Utilities.Migration.responseDiscarded.fmt.txt",
							response.getName(), response.getID()));
				}
			}
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
		return newResponses;
	}


	/**
	 * Adds only the template codes that appear in neither list. Each added response gets a fresh
	 * UUID and a name made unique against both lists. A failed save is rethrown to the outer
	 * catch, which skips the remaining codes and the surrogate key refresh. When _test is set,
	 * only the counts are logged.
	 */
	private void addOutOfBoxResponses(List<ResponseListItemDO> oldFolderResponses
			, List<ResponseListItemDO> newFolderResponses
			, FolderDO destinationFolder) {

		List<ResponseListItemDO> existingResponses = new ArrayList<ResponseListItemDO>();
		if (oldFolderResponses != null) {
			existingResponses.addAll(oldFolderResponses);
		}
		if (newFolderResponses != null) {
			existingResponses.addAll(newFolderResponses);
		}
		List<ResponseCodeTemplate> addCodes = new ArrayList<ResponseCodeTemplate>();
		List<ResponseCodeTemplate> responseTempates = getOutOfBoxResponseTemplates();
		for (ResponseCodeTemplate rct : responseTempates) {
			boolean foundCode = false;
			for (ResponseListItemDO rlido : existingResponses) {
				if (rlido != null && rct.getCode().equals(rlido.getCode())) {
					foundCode = true;
					getLogger().logMessage(getResource("Utilities.Migration.response.code.exists.fmt.txt",
							rlido.getCode(), rlido.getName()));
					break;
				}
			}
			if (!foundCode) {
				addCodes.add(rct);
			}
		}
		getLogger().logMessage(getResource("Utilities.Migration.response.codes.add.count.fmt.txt",
						Integer.valueOf(addCodes.size())));

		try {
			if (!_test) {
				for (ResponseCodeTemplate rct : addCodes) {
					ResponseListItemDO rlDO = new ResponseListItemDO();
					rlDO.setId(UUID.next());
					String name = getUniqueResponseName(rct.getName(), 0, existingResponses);
					rlDO.setName(name);
					rlDO.setCode(rct.getCode());
					rlDO.setDescription(rct.getDescription());
					rlDO.setChannelCodeList(new ArrayList<ResponseChannelCode>());
					String respID = null;
					try {

						ResponseListItemDO srlDO = _maConfig.saveResponseAs(_sid, rlDO, destinationFolder.getFullPathName(), true );
						if (srlDO != null) {
							respID = srlDO.getID();
							getLogger().logMessage(getResource("Utilities.Migration.response.code.added.fmt.txt",
									srlDO.getCode(), srlDO.getName()));
						}
					} catch (Exception e) {
						getLogger().logError(getResource("Utilities.Migration.errorSavingObject.fmt.txt", rlDO.getName()));
						throw e;
					} finally {
						try {
							// Releases only when the save returned an ID, so a failed save has
							// nothing to release. A failed release is logged and does not stop the
							// loop.
							if (null != respID) {
								_maConfig.releaseResponse(_sid, respID);
							}
						} catch (Exception re) {
							getLogger().logError(getResource("Utilities.Migration.releaseException.fmt.txt", re.getMessage()));
							getLogger().logException(re);
						}
					}
				}
				// Surrogate keys are refetched only when at least one code was to be added and
				// every save succeeded.
				if (!addCodes.isEmpty()) {
					savedMigrationStatus.setResponseSurrogateKeys(_maConfig.getMigrationResponseSurrogateKeys(_sid));
				}
			}
		} catch (Exception e) {
			getLogger().logError(getResource("Utilities.Migration.response.code.add.failed.txt"));
			getLogger().logException(e);
		}
	}

	private List<ResponseCodeTemplate> getOutOfBoxResponseTemplates() {
		List<ResponseCodeTemplate> codesList = new ArrayList<ResponseCodeTemplate>();
		codesList.add(new ResponseCodeTemplate("_EC",
				getResource("Utilities.Migration.response.code.ec.name.txt"),
				getResource("Utilities.Migration.response.code.ec.description.txt")));
		codesList.add(new ResponseCodeTemplate("_EO",
				getResource("Utilities.Migration.response.code.eo.name.txt"),
				getResource("Utilities.Migration.response.code.eo.description.txt")));
		codesList.add(new ResponseCodeTemplate("_ER",
				getResource("Utilities.Migration.response.code.er.name.txt"),
				getResource("Utilities.Migration.response.code.er.description.txt")));
		codesList.add(new ResponseCodeTemplate("_CM",
				getResource("Utilities.Migration.response.code.cm.name.txt"),
				getResource("Utilities.Migration.response.code.cm.description.txt")));
		codesList.add(new ResponseCodeTemplate("_LK",
				getResource("Utilities.Migration.response.code.lk.name.txt"),
				getResource("Utilities.Migration.response.code.lk.description.txt")));
		codesList.add(new ResponseCodeTemplate("_RP",
				getResource("Utilities.Migration.response.code.rp.name.txt"),
				getResource("Utilities.Migration.response.code.rp.description.txt")));
		codesList.add(new ResponseCodeTemplate("_RT",
				getResource("Utilities.Migration.response.code.rt.name.txt"),
				getResource("Utilities.Migration.response.code.rt.description.txt")));
		codesList.add(new ResponseCodeTemplate("_AP",
				getResource("Utilities.Migration.response.code.ap.name.txt"),
				getResource("Utilities.Migration.response.code.ap.description.txt")));
		codesList.add(new ResponseCodeTemplate("_PS",
				getResource("Utilities.Migration.response.code.ps.name.txt"),
				getResource("Utilities.Migration.response.code.ps.description.txt")));
		codesList.add(new ResponseCodeTemplate("_PU",
				getResource("Utilities.Migration.response.code.pu.name.txt"),
				getResource("Utilities.Migration.response.code.pu.description.txt")));
		codesList.add(new ResponseCodeTemplate("_PD",
				getResource("Utilities.Migration.response.code.pd.name.txt"),
				getResource("Utilities.Migration.response.code.pd.description.txt")));
		codesList.add(new ResponseCodeTemplate("_AC",
				getResource("Utilities.Migration.response.code.ac.name.txt"),
				getResource("Utilities.Migration.response.code.ac.description.txt")));
		codesList.add(new ResponseCodeTemplate("_CS",
				getResource("Utilities.Migration.response.code.cs.name.txt"),
				getResource("Utilities.Migration.response.code.cs.description.txt")));
		codesList.add(new ResponseCodeTemplate("_CU",
				getResource("Utilities.Migration.response.code.cu.name.txt"),
				getResource("Utilities.Migration.response.code.cu.description.txt")));
		codesList.add(new ResponseCodeTemplate("_CD",
				getResource("Utilities.Migration.response.code.cd.name.txt"),
				getResource("Utilities.Migration.response.code.cd.description.txt")));
		return codesList;
	}

	/**
	 * An ext of 0 means no suffix. Each clash retries with the next number appended to the base
	 * name. For example, if "Name" and "Name1" both exist, the result is "Name2". A null name or a
	 * null list is returned unchanged.
	 */
	private String getUniqueResponseName(String currName, int ext, List<ResponseListItemDO> existingResponses) {
		if (currName == null || existingResponses == null ) {
			return currName;
		}
		String name = currName;
		if (ext > 0) {
			name = name + ext;
		}
		for (ResponseListItemDO rlido : existingResponses) {
			if (rlido != null && name.equals(rlido.getName())) {
				getLogger().logMessage(getResource("Utilities.Migration.response.name.exists.fmt.txt",
						rlido.getName(), rlido.getCode()));
				ext++;
				name = getUniqueResponseName(currName, ext, existingResponses);
				break;
			}
		}

		return name;
	}

	private class ResponseCodeTemplate {
		private String _code = null;
		private String _name = null;
		private String _description = null;

		public ResponseCodeTemplate(String code, String name, String desc) {
			_code = code;
			_name = name;
			_description = desc;
		}

		public String getCode() {
			return _code;
		}

		public String getName() {
			return _name;
		}

		public String getDescription() {
			return _description;
		}
	}

/**
 * Class encapsulating an execution item
 */
	private class ExecutionItem {
		final FolderDO objectPath;
		final String objectName;
		final String fullObjectName;
		final Object object;
		String logResults;
		/**
		 * Starts as FAILED, so an item whose migrate never sets a status counts as failed.
		 */
		Status status = Status.FAILED;
		Exception uncaughtException;

		ExecutionItem(FolderDO objectPath, String objectName, Object object) {
			this.objectPath = objectPath;
			this.objectName = objectName;
			// Computed once here, since objectPath and objectName are final.
			this.fullObjectName = toAbsolutePath(objectPath, objectName);
			this.object = object;
		}
		/**
		 * @return the object
		 */
		public Object getObject() {
			return object;
		}

		/**
		 * @return the string path of the object
		 */
		public String getObjectPath() {
			// Gives an empty string when the item has no folder.
			return null == objectPath ? "" : objectPath.getFullPathName();
		}

		/**
		 * @return the Folder DO of the object
		 */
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
		 * @return the absolutely qualified object name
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

		/**
		 * Writes the collected log results, if any, to the current log
		 */
		public void logSelf() {
			// Null or empty results are not logged.
			if (null != getLogResults() && getLogResults().length() > 0) {
				getLogger().logRawMessage(getLogResults());
			}
		}

		/**
		 * @param s the logResults to set
		 */
		public void setLogResults(String s) {
			this.logResults = s;
		}
		/**
		 * @return the status
		 */
		public Status getStatus() {
			return status;
		}
		/**
		 * @param s the status to set
		 */
		public void setStatus(Status s) {
			this.status = s;
		}
		/**
		 * @return the uncaughtException
		 */
		public Exception getUncaughtException() {
			return uncaughtException;
		}
		/**
		 * @param e the uncaughtException to set
		 */
		public void setUncaughtException(Exception e) {
			this.uncaughtException = e;
		}

	}

	/**
	 * Retrieve our log from our ThreadLocal storage.
	 * @return The current log
	 */
	public UtilityLog getLogger() {
		return _logger.get();
	}

}
