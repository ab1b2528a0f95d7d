package com.ralnoro.solutions.risk.rmx;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.config.FolderDescriptor;
import com.ralnoro.solutions.risk.config.ResultDescriptor;

import java.util.List;
import java.util.Map;

/**
 * A playpen that can be opened and closed and that notifies registered listeners.
 */
public interface Playpen {
	
	/**
	 * Event type names for playpen lifecycle events.
	 */
	String CLOSING_EVENT = "CLOSING";
	String CLOSED_EVENT = "CLOSED";
	String OPENED_EVENT = "OPENED";
	void close(RiskSession session) throws Exception;
	void addPlaypenListener(EventListener<Playpen> l);
	void removePlaypenListener(EventListener<Playpen> l);
	DataMartType getDataMartType();
	UserEntityContext getEntityContext();
	String getApplication();
	/**
	 * The session currently holding the playpen's lock.
	 */
	RiskSession getLockHolder() throws Exception;
	List<FolderDescriptor> getResults(RiskSession session) throws Exception;
	String getName();
	Map<String, Object> getAttributes() throws Exception;
	boolean isReEnrichmentRequired(RiskSession session) throws Exception;
	void setAttributes(Map<String, Object> attributes);
	/**
	 * Opens the playpen for the session and returns its attributes. firstAccess marks the
	 * session's first open.
	 */
	Map<String, Object> open(RiskSession session, boolean firstAccess) throws Exception;
	
	/**
	 * Makes sure a user is able to download a dataset. Returns attributes structure with metadata attributes 
	 * from #getAttributes() merged with other information about the result.
	 * 
	 * @param session user session
	 * @param descriptor identifies the result
	 * @return Attribute information
	 * @throws Exception
	 */
	Map<String, Object> prepareForReading(RiskSession session, ResultDescriptor descriptor) throws Exception;
	
	List<Map<String, Object>> getMappingTables(RiskSession session) throws Exception;
	void purgeAllMappingChanges(RiskSession session) throws Exception;
	boolean hasDirtyMappingTables(RiskSession session) throws Exception;
	/**
	 * True when a configuration snapshot still has to be saved for the session.
	 */
	boolean isConfigurationSnapshotSavePending(RiskSession session) throws Exception;
	List<Map<String, Object>> getConfigurationTables(RiskSession session) throws Exception;
	
	/**
	 * Saves a snapshot of the current configuration content and returns an
	 * identifier for the snapshot.
	 * 
	 * @param session interactive user session
	 * @param description user-provided description of the snapshot (can be null)
	 * @throws Exception
	 */
	String saveConfiguration(RiskSession session, String description) throws Exception;
	
	/**
	 * Playpen (or program) levels storage for job options.
	 * 
	 * @return collection of option/value pairs
	 * @throws Exception
	 */
	Map<String, String> getJobOptions(RiskSession session) throws Exception;
	
	/**
	 * Playpen (or program) levels storage for job options. 
	 * @see #getJobOptions(RiskSession)
	 * @param options options as a map of name/values
	 * @throws Exception 
	 */
	void setJobOptions(RiskSession session, Map<String, String> options) throws Exception;
	
	/**
	 * Result status.
	 * @return list of statuses
	 * @throws Exception
	 */
	List<Map<String, Object>> getResultStatus(RiskSession session) throws Exception;
}
