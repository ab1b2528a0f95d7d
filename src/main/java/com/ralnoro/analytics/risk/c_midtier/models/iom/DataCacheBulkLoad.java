package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * Implement this in a Report Data Cache class, adding some code inside the Proc in the submitted SAS code.
 */
public interface DataCacheBulkLoad {

	/**
	 * Called once per analysis, once per parameter block.
	 */
	void bulkPreLoad() throws RiskException;

	/**
	 * Gets accessed once for each report object
	 * @return A fragment of SAS code to insert into the "inside"  part of the SAS report code
	 */
	String bulkGetCodeForInsideProcRisk();
	
	/**
	 * Called once after the entire structure has been submitted.
	 * @throws RiskException
	 */
	void bulkLoadCompleted() throws RiskException;

}
