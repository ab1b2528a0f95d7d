package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.security.client.SID;

/**
 * The result data object for user proc results.
 * 
 */
public class MAUserProcResultData extends MACodeResultData {
	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The stored process name. NOTE: there are other names used for this
	 * execution, but they are determined by the invoker at runtime.
	 */
	private static final String STOREDPROCESSNAME = "User selected stored proc";

	/**
	 * Uses a fixed generic name when the invoker supplies none.
	 */
	public MAUserProcResultData(SID sid) {
		super(sid);
		setName(STOREDPROCESSNAME);
	}
	
	/**
	 * The invoker chooses the stored process name at runtime.
	 */
	public MAUserProcResultData(SID sid, String processName) {
		super(sid);
		setName(processName);
	}
}
