package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.security.client.SID;

/**
 * The result data object for sync results.
 * 
 */
public class MASyncResultData extends MAResultData {
	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The stored process name.
	 */
	private static final String STOREDPROCESSNAME = "sync";
	
	/**
	 * Nothing is parsed here; the outcome comes straight from the status given by the caller.
	 */
	public MASyncResultData(SID sid, boolean status) {
		super(sid);
		setName(STOREDPROCESSNAME);
		setResultsOK(status);
	}
}
