/*
 * Manages a named playpen on a remote host that at most one RiskSession can hold at a time; the
 * holder is kept in _session. open runs the opener bundle, records this playpen as the session's
 * context in the SessionStateManager, registers itself as a session listener and fires OPENED.
 * close runs the closer bundle and undoes those steps between CLOSING and CLOSED events. Most
 * other operations call verifyLock, pass a SasCodeBundle and an argument map to the inherited
 * execute methods, and reshape the returned rows. A shared data mart is also registered with the
 * active entity context while it is open.
 */
package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.solutions.risk.MvaBridge;
import com.ralnoro.risk.common.NotificationLevel;
import com.ralnoro.risk.common.RiskException;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.RiskSessionListener;
import com.ralnoro.solutions.risk.SasCodeBundle;
import com.ralnoro.solutions.risk.config.FileDescriptor;
import com.ralnoro.solutions.risk.config.FolderDescriptor;
import com.ralnoro.solutions.risk.config.MetaDescriptor;
import com.ralnoro.solutions.risk.config.ResultDescriptor;
import com.ralnoro.solutions.risk.config.TableDescriptor;
import com.ralnoro.solutions.risk.exec.TaskUtil;
import com.ralnoro.solutions.risk.util.SubmitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DefaultPlaypen extends MvaBridge implements Playpen,
		RiskSessionListener {
	private String _name;
	private SasCodeBundle _playpenOpener;
	private SasCodeBundle _playpenCloser;
	private SasCodeBundle _resultListRetriever;
	private SessionStateManager _sessionStateManager;
	/**
	 * Session holding the lock, or null while closed; sessionWillBeDestroyed reads it without
	 * taking this object's monitor.
	 */
	private volatile RiskSession _session;
	/**
	 * The map given to setAttributes, stored as the same instance; the getters read its "name",
	 * "type" and "application" keys.
	 */
	private Map<String, Object> _attributes;
	private UserEntityContext _entityContext;
	/**
	 * Guarded by this object's monitor in the add and remove methods; fireEvent iterates over a
	 * copy.
	 */
	private List<EventListener<Playpen>> _listeners = new ArrayList<EventListener<Playpen>>();
	private SasCodeBundle _resultLibraryAllocator;
	private SasCodeBundle _mappingTableRetriever;
	private SasCodeBundle _mappingChangesDeleter;
	private SasCodeBundle _configurationTableRetriever;
	private SasCodeBundle _configurationStateRetriever;
	private SasCodeBundle _configurationPersister;
	private PlaypenTaskRetriever _playpenTaskRetriever;
	private SasCodeBundle _jobOptionsRetriever;
	private SasCodeBundle _jobOptionsWriter;
	private SasCodeBundle _resultStatusRetriever;
	private SasCodeBundle _dataMartEnrichmentStatusChecker;

	private static Logger log = Logger.getLogger(DefaultPlaypen.class);

	/**
	 * 
	 * @return The session that owns this or null if unowned
	 */
	public synchronized RiskSession getLockHolder() {
		return _session;
	}

	/**
	 * The "UserEntityContext" entry is moved out of the caller's map into _entityContext, so
	 * getAttributes and toString never include it. The map must be non-null.
	 */
	public void setAttributes(Map<String, Object> attributes) {
		this._name = (String) attributes.get("name");
		this._attributes = attributes;
		if (this._attributes.containsKey("UserEntityContext")) {
			this._entityContext = (UserEntityContext) this._attributes
					.get("UserEntityContext");
			this._attributes.remove("UserEntityContext");
		}
	}

	public DataMartType getDataMartType() {
		// Only "S", in any case, gives SHARED; a missing or other value gives PRIVATE, e.g. "s"
		// gives SHARED and null gives PRIVATE.
		String type = (String) _attributes.get("type");
		return "S".equalsIgnoreCase(type) ? DataMartType.SHARED
				: DataMartType.PRIVATE;
	}

	public String getApplication() {
		return (String) _attributes.get("application");
	}

	public String getName() {
		return _name;
	}

	@Override
	public String toString() {
		return _name + ": " + _attributes;
	}

	@Override
	public int hashCode() {
		// Hashing by name matches equals; an unnamed playpen falls back to identity hashing.
		if (_name != null)
			return _name.hashCode();
		else
			return super.hashCode();
	}

	/**
	 * compares playpen names
	 */
	@Override
	public boolean equals(Object o) {
		// Any Playpen implementation with the same name is equal, e.g. two instances named "P1"
		// with different attributes.
		if (!(o instanceof Playpen))
			return false;
		if (_name == null)
			return this == o;
		else
			return _name.equals(((Playpen) o).getName());
	}

	/**
	 * Verifies that this playpen is locked and that the lock is held by the
	 * supplied session
	 * 
	 * @param session
	 *            The session to check against the lock holder. If this is null,
	 *            the check is omitted.
	 * @throws Exception
	 *             if the playpen is not locked or is not locked by the
	 *             specified session
	 */
	private synchronized void verifyLock(RiskSession session) throws Exception {
		// The closed check runs first, so even a null session fails on a closed playpen.
		if (this._session == null)
			throw new IllegalStateException("Playpen is not open");
		if (session != null && !this._session.equals(session)) {
			RmxException e = new RmxException(
					"rmx.playpen.locked.by.other.session");
			// The full attribute map is attached so the caller can report which playpen is locked.
			e.setExtendedData(getAttributes());
			throw e;
		}
	}

	public synchronized void close(RiskSession session) throws Exception {
		// Only the lock holder, or a null session, may close the playpen.
		verifyLock(session);
		fireEvent(new PlaypenEvent(this, "CLOSING"));
		if (_session != null) {
			try {
				// The finally block releases the lock locally even if the remote close throws; the
				// exception then propagates and CLOSED is not fired.
				this.execute(_session, _playpenCloser, null);
			} finally {
				_sessionStateManager.setPlaypenContext(_session, null);
				// Counterpart of the addDataMartUser call in open.
				if (getDataMartType() == DataMartType.SHARED) {
					UserEntityContext uec = SessionUtil
							.getActiveEntity(_session);
					EntityContext context = uec.getContext();
					context.removeDataMartUser(this);
				}
				_session.removeSessionListener(this);
				_session = null;
			}
		}
		fireEvent(new PlaypenEvent(this, "CLOSED"));
	}

	/**
	 * Get the folder descriptor for a path. If it is not found, it will be
	 * created and added to its parent folder, or to the rootFolders list if
	 * it has no parent.
	 * 
	 * @param folders
	 *            The master map of folders
	 * @param rootFolders
	 *            The list of root folders
	 * @param path
	 *            The path to look for
	 * @return The folder object
	 */
	protected static FolderDescriptor getFolderForPath(
			Map<String, FolderDescriptor> folders,
			List<FolderDescriptor> rootFolders, String path) {
		// Missing folders are created recursively up to the root. Example: "/ABC/x/y" creates "y",
		// then "/ABC/x", then "/ABC", whose shorter path "" makes it a root. An existing ancestor
		// stops the recursion. The path must contain "/", or substring(0, -1) throws.
		FolderDescriptor folder = folders.get(path);
		if (folder == null) {
			folder = new FolderDescriptor(path.substring(path.lastIndexOf("/") + 1), path);
			folders.put(path, folder);
			String smallerPath = path.substring(0, path.lastIndexOf("/"));
			if (smallerPath.length() > 0) {
				FolderDescriptor parentFolder = getFolderForPath(folders,
						rootFolders, smallerPath);
				parentFolder.addChild(folder);
			} else {
				rootFolders.add(folder);
			}
		}
		return folder;
	}

	public synchronized List<Map<String, Object>> getResultStatus(RiskSession session)
			throws Exception {
		verifyLock(session);
		Map<String, Object> args = new HashMap<String, Object>();
		// A fresh random four-character SUFFIX goes to the bundle on every call.
		args.put("SUFFIX", SubmitUtils.randomString(4));
		return this.executeWithTableResult(session, _resultStatusRetriever, args);
	}
	
	public synchronized List<FolderDescriptor> getResults(RiskSession session) throws Exception {
		verifyLock(session);
		Map<String, String> args = new HashMap<String, String>(1);
		args.put("PLAYPEN", _name);
		List<Map<String, Object>> resultData = executeWithTableResult(
				_session, _resultListRetriever, null);
		List<FolderDescriptor> results = new ArrayList<FolderDescriptor>(
				resultData.size());
		List<MetaDescriptor> descriptors = _playpenTaskRetriever
				.getAnalysisTasks(session, this);
		Map<String, FolderDescriptor> folders = new HashMap<String, FolderDescriptor>();
		// Rows whose path is null or lacks a leading "/" are skipped.
		for (Map<String, Object> map : resultData) {
			String resultPath = (String) map.get("path");
			if (resultPath != null && resultPath.startsWith("/")) {
				// The task code is the first path segment upper-cased, e.g. "/abc/out/t1" gives
				// "ABC".
				String code = resultPath.substring(1).split("/")[0]
						.toUpperCase();
				FolderDescriptor folderDescriptor = getFolderForPath(
						folders, results, resultPath);
				folderDescriptor.setCode(code);
				String type = (String) map.get("type");
				String name = (String) map.get("name");
				String label = (String) map.get("label");
				ResultDescriptor descriptor = null;
				// Only TABLE and FILE rows get a descriptor; rows of any other type still create
				// their folder chain.
				if ("TABLE".equals(type)) {
					descriptor = new TableDescriptor(name, resultPath, map);
				} else if ("FILE".equals(type)) {
					descriptor = new FileDescriptor(name, resultPath);
				}
				if (descriptor != null) {
					descriptor.setCode(code);
					folderDescriptor.addChild(descriptor);
					descriptor.setLabel(label);
					// The code is matched against the session's analysis tasks to label the
					// descriptor and its folder.
					MetaDescriptor taskDescriptor = TaskUtil
							.findTaskById(descriptors, code);
					if (taskDescriptor != null) {
						String stpName = taskDescriptor.getName();
						descriptor.setAnalysisName(stpName);
						folderDescriptor.setAnalysisName(stpName);
						// Root folders are labelled with the task name, all
						// others with their own name
						if (results.contains(folderDescriptor)) {
							folderDescriptor.setLabel(stpName);
						} else {
							folderDescriptor.setLabel(folderDescriptor.getName());
						}
					}
				}
			}
		}
		return results;
	}

	private boolean isOpen() {
		return this._session != null;
	}

	public synchronized Map<String, Object> open(RiskSession session, boolean force)
			throws Exception {
		// The holder cannot open the playpen again; a null session on a closed playpen also fails
		// here, because both values are null.
		if (session == _session)
			throw new IllegalStateException("playpen already open");
		boolean isOpen = isOpen();
		// If another session holds the lock, a non-forced open fails; a forced open continues and
		// sends FORCE=Y to the opener.
		if (isOpen && !force) {
			RmxException rmxException = new RmxException(
					"rmx.playpen.locked.by.other.session");
			rmxException.addExtendedDataItem("playpen", getAttributes());
			throw rmxException;
		}
		Playpen currentPlaypen = _sessionStateManager.getPlaypenContext(session);
		if (currentPlaypen == this)
			throw new IllegalStateException(
					"Current playpen is the same, but this was not open");
		// The session's previous playpen is released first. That close can fail if another session
		// has since forced it open, so the failure is only logged.
		if (currentPlaypen != null) {
			try {
				currentPlaypen.close(session);
			} catch (Exception e) {
				log.debug("playpen could not be closed because it is now owned by another session");
			}
		}
		EntityContext entity = null;
		// A shared data mart is registered before the remote open, and the registration is undone
		// below if the open raises a RiskException.
		if (getDataMartType() == DataMartType.SHARED) {
			UserEntityContext context = SessionUtil.getActiveEntity(session);
			entity = context.getContext();
			entity.addDataMartUser(this);
		}
		Map<String, Object> args = new HashMap<String, Object>(1);
		args.put("PLAYPEN", SubmitUtils.escapeForMacroArgument(_name));
		args.put("FORCE", force ? "Y" : "N");
		try {
			// Open the playpen on the host
			List<Map<String, Object>> data = executeWithTableResult(session,
					_playpenOpener, args);
			// An empty opener result counts as failure. The lock, context and listener are set
			// only after a row comes back, and that first row is returned.
			if (data.size() < 1)
				throw new RmxException("rmx.playpen.open.failed");
			// Tell the session who is in control of the playpen
			Map<String, Object> result = data.get(0);
			_sessionStateManager.setPlaypenContext(session, this);
			_session = session;
			session.addSessionListener(this);
			fireEvent(new PlaypenEvent(this, "OPENED"));
			return result;
		} catch (RiskException e) {
			// Remove this playpen from the entity's data mart users if the
			// playpen open failed
			if (entity != null)
				entity.removeDataMartUser(this);
			// The playpen name is attached as extended data before the exception is rethrown.
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("playpen", this.getName());
			e.setExtendedData(m);
			throw e;
		}
	}

	/**
	 * 
	 * @param bundle
	 *            The bundle used to open the playpen remotely
	 */
	public void setPlaypenOpener(SasCodeBundle bundle) {
		this._playpenOpener = bundle;
	}

	/**
	 * 
	 * @param bundle
	 *            The bundle used to close the playpen remotely
	 */
	public void setPlaypenCloser(SasCodeBundle bundle) {
		this._playpenCloser = bundle;
	}

	/**
	 * 
	 * @param bundle
	 *            The bundle used to retrieve a list of all results currently
	 *            available in the playpen
	 */
	public void setResultListRetriever(SasCodeBundle bundle) {
		this._resultListRetriever = bundle;
	}

	public void setSessionStateManager(SessionStateManager manager) {
		this._sessionStateManager = manager;
	}

	public void setResultLibraryAllocator(SasCodeBundle bundle) {
		_resultLibraryAllocator = bundle;
	}

	public Map<String, Object> getAttributes() throws Exception {
		return this._attributes;
	}

	/**
	 * Closing happens earlier, in sessionWillBeDestroyed.
	 */
	public void sessionDestroyed(RiskSession session) {
	}

	public void sessionWillBeDestroyed(RiskSession session, NotificationLevel level) {
		// Only an APPLICATION-level notice for the lock holder closes the playpen; errors are
		// logged because this callback cannot throw.
		if (level == NotificationLevel.APPLICATION && _session == session) {
			try {
				this.close(session);
			} catch (Exception e) {
				log.error(e, e);
			}
		}
	}

	/**
	 * PATH and MEMNAME identify the table; the first returned row is the result, and no rows
	 * raises RmxException.
	 */
	public Map<String, Object> prepareTableForReading(RiskSession session, TableDescriptor result) throws Exception {
		verifyLock(session);
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("PATH", result.getPath());
		args.put("MEMNAME", result.getName());
		List<Map<String, Object>> list = this.executeWithTableResult(session,
				_resultLibraryAllocator, args);
		if (list.size() < 1)
			throw new RmxException("rmx.result.library.allocation.failed");
		return list.get(0);
	}

	public Map<String, Object> prepareForReading(RiskSession session, ResultDescriptor result) throws Exception {
		// Non-table descriptors, such as FileDescriptor, get null.
		if (result instanceof TableDescriptor)
			return prepareTableForReading(session, (TableDescriptor) result);
		return null;
	}

	public synchronized void addPlaypenListener(EventListener<Playpen> listener) {
		// A listener already present by equals is ignored.
		if (!_listeners.contains(listener))
			_listeners.add(listener);
	}

	public synchronized void removePlaypenListener(
			EventListener<Playpen> listener) {
		if (_listeners.contains(listener))
			_listeners.remove(listener);
	}

	/**
	 * Invokes the eventOccured method on each current playpen listener.
	 * 
	 * @param event
	 *            The event to dispatch
	 */
	protected void fireEvent(Event<Playpen> event) {
		// Copying lets listeners add or remove listeners while an event is dispatched. A listener
		// that throws stops dispatch and propagates to open or close.
		List<EventListener<Playpen>> listeners = new ArrayList<EventListener<Playpen>>(
				_listeners);
		for (EventListener<Playpen> listener : listeners)
			listener.eventOccured(event);
	}

	public UserEntityContext getEntityContext() {
		return this._entityContext;
	}

	public List<Map<String, Object>> getMappingTables(RiskSession session) throws Exception {
		verifyLock(session);
		return executeWithTableResult(session, _mappingTableRetriever, null);
	}

	public List<Map<String, Object>> getConfigurationTables(RiskSession session) throws Exception {
		Map<String, Object> args = new HashMap<String, Object>();
		// The application attribute must be set; it is upper-cased, e.g. "mkt" becomes "MKT".
		args.put("COMPONENT", this.getApplication().toUpperCase());
		return executeWithTableResult(session, _configurationTableRetriever, args);
	}

	public void setMappingTableRetriever(SasCodeBundle retriever) {
		this._mappingTableRetriever = retriever;
	}

	public void purgeAllMappingChanges(RiskSession session) throws Exception {
		verifyLock(session);
		execute(session, _mappingChangesDeleter, null);
	}

	public boolean hasDirtyMappingTables(RiskSession session) throws Exception {
		List<Map<String, Object>> mappingTables = getMappingTables(session);
		for (Map<String, Object> table : mappingTables) {
			// The first row with a numeric "modified" above zero returns true; a missing or zero
			// value counts as clean, and no rows gives false.
			Number isDirty = (Number) table.get("modified");
			if (isDirty != null && isDirty.intValue() > 0)
				return true;
		}
		return false;
	}

	public boolean isConfigurationSnapshotSavePending(RiskSession session) throws Exception {
		verifyLock(session);
		List<Map<String, Object>> queryResult = executeWithTableResult(
				session, _configurationStateRetriever, null);
		// Exactly one row is expected; only the value "1" means a save is pending, and null or
		// anything else gives false.
		if (queryResult.size() != 1)
			throw new Exception("Could not retrieve state of configuration snapshot");
		Map<String, Object> map = queryResult.get(0);
		String value = (String) map.get("value");
		return "1".equals(value);
	}

	public void setMappingChangesDeleter(SasCodeBundle bundle) {
		this._mappingChangesDeleter = bundle;
	}

	public void setConfigurationTableRetriever(SasCodeBundle bundle) {
		this._configurationTableRetriever = bundle;
	}

	public void setConfigurationSnapshotStateRetriever(SasCodeBundle bundle) {
		this._configurationStateRetriever = bundle;
	}

	public void setConfigurationPersister(SasCodeBundle bundle) {
		this._configurationPersister = bundle;
	}

	public String saveConfiguration(RiskSession session, String description) throws Exception {
		verifyLock(session);
		Map<String, Object> args = new HashMap<String, Object>();
		// The description is escaped before it is passed as the DESC macro argument; the single
		// row's "value" is returned.
		args.put("DESC", SubmitUtils.escapeForMacroArgument(description));
		List<Map<String, Object>> queryResult = this.executeWithTableResult(
				session, _configurationPersister, args);
		if (queryResult.size() != 1)
			throw new RmxException("rmx.config.save.failed");
		Map<String, Object> map = queryResult.get(0);
		String value = (String) map.get("value");
		return value;
	}

	public Map<String, String> getJobOptions(RiskSession session) throws Exception {
		verifyLock(session);
		List<Map<String, Object>> queryResult = executeWithTableResult(session,
				_jobOptionsRetriever, null);
		Map<String, String> options = new HashMap<String, String>(queryResult.size());
		for (Map<String, Object> resultMap : queryResult) {
			String name = (String) resultMap.get("config_name");
			String value = (String) resultMap.get("config_value");
			// ANALYSIS_JOB, LOAD_TO_RRR and REPORT_JOB are filtered out here and stripped in
			// setJobOptions, so neither call exposes them.
			if (!"ANALYSIS_JOB".equals(name) && !"LOAD_TO_RRR".equals(name)
					&& !"REPORT_JOB".equals(name))
				options.put(name, value);
		}
		return options;
	}

	public boolean isReEnrichmentRequired(RiskSession session) throws Exception {
		verifyLock(session);
		String result = (String) executeWithSingleResult(session,
				_dataMartEnrichmentStatusChecker, null, "value");
		// Only a "value" of "1" means the data mart must be enriched again.
		return "1".equals(result);
	}

	public void setJobOptions(RiskSession session, Map<String, String> options) throws Exception {
		verifyLock(session);
		Map<String, Object> args = new HashMap<String, Object>();
		// A copy is edited so the caller's map keeps the reserved keys.
		Map<String, String> myOptions = new HashMap<String, String>();
		myOptions.putAll(options);
		myOptions.remove("ANALYSIS_JOB");
		myOptions.remove("REPORT_JOB");
		myOptions.remove("LOAD_TO_RRR");
		args.put("VALUES", myOptions);
		execute(session, _jobOptionsWriter, args);
	}

	public void setJobOptionsRetriever(SasCodeBundle retriever) {
		this._jobOptionsRetriever = retriever;
	}

	public void setJobOptionsWriter(SasCodeBundle writer) {
		this._jobOptionsWriter = writer;
	}

	public void setTaskRetriever(PlaypenTaskRetriever retriever) {
		this._playpenTaskRetriever = retriever;
	}

	public void setResultStatusRetriever(SasCodeBundle bundle) {
		_resultStatusRetriever = bundle;
	}
	
	public void setDataMartEnrichmentStatusChecker(SasCodeBundle bundle) {
		this._dataMartEnrichmentStatusChecker = bundle;
	}
}
