/*
 * Interprets the result entries of the contact-history stored process named in the constructor.
 * Every entry is visited: a status entry's check becomes the success flag, a debug entry is logged
 * and closed, and any other entry name marks the run failed.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

/**
 * The result data object for the MOMA contact history results.
 * 
 */
public class MOMAContactHistoryResultData extends MAResultData {
	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The stored process name.
	 */
	private static final String MYNAME = "mamo_contact_history";
	
	public MOMAContactHistoryResultData(SID sid) {
		super(sid);
		setName(MYNAME);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.custdata.ejb.MAResultData#handleResults(com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult[])
	 */
	@Override
	public void handleResults(StoredProcessResult[] iResult) {
		// Success is assumed until an entry says otherwise, so an empty array leaves the flag
		// true.
		setResultsOK(true);

		for (int i = 0; i < iResult.length; i++) {
			if (iResult[i].getName().equals("status.txt")) {
				setResultsOK(checkStatusResult(iResult[i].getStream()));
			} else if (iResult[i].getName().equals("debug.txt")) {
				try {
					// Debug text is read only when debug logging is on, but the stream is closed
					// either way; any exception here is only warned about and leaves the success
					// flag unchanged.
					if (getLog().isDebugEnabled()) {
						logDebug(iResult[i].getStream());
					}
					iResult[i].getStream().close();
				} catch (Exception ioe) {
					getLog().warn("Unexpected Exception handling stored process debug text (ignoring):", ioe);
				}
			} else {
				setResultsOK(false);
				getLog().error("Unexpected result type from SAS Stored Process: " + iResult[i].getName());
			}
		}
	}
}
