package com.ralnoro.solutions.risk.rmx.datamart;

import com.ralnoro.risk.common.RiskSession;

import java.util.List;
import java.util.Map;

/**
 * A manager for data marts.
 */
public interface DataMartManager {
	/**
	 * The capability ID for the capability to manage the shared data mart.
	 */
	String MANAGE_SHARED_DATA_MART_CAPABILITY = "rmx.manage.shared.datamart";
	
	/**
	 * Create a shared data mart.  This may be long-running.
	 * @param session The session in which to carry out the operation.
	 * @return Information about the created data mart.
	 * @throws Exception In the event of an error.
	 */
	Map<String, Object> createSharedDataMart(RiskSession session) 
		throws Exception;
	
	/**
	 * Get tables for the data marts that are valid for a given user.
	 * @param session The session in which to carry out the operation.
	 * @return A table of data marts.
	 * @throws Exception In the event of an error.
	 */
	List<Map<String, Object>> getDataMarts( RiskSession session )
		throws Exception;

	/**
	 * Delete the shared data mart, cancelling any jobs that use it.
	 * @param session The session in which to carry out the operation.
	 * @throws Exception In the event of an error.
	 */
	void deleteSharedDataMart(RiskSession session) 
		throws Exception;
	
	/**
	 * Re-enrich the private data mart.
	 * @param session The session in which to carry out the operation.
	 * @throws Exception In the event of an error.
	 */
	void reEnrichPrivateDataMart( RiskSession session )
		throws Exception;
	
	/**
	 * Update the shared data mart dataset.  This replaces any existing dataset 
	 * with a new one.
	 * @param session The session in which to carry out the operation.
	 * @return Information about the new data mart.
	 * @throws Exception In the event of an error.
	 */
	Map<String, Object> updateSharedDataMart( RiskSession session )
		throws Exception;
}
