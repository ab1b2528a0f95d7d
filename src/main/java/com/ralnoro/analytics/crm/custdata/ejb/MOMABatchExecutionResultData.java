/*
 * Checks the result entries of the batch-execution stored process named in the constructor. Every
 * entry is visited: a status entry's check becomes the success flag, and a debug entry is logged
 * only when debug output is enabled and is then closed. Any other entry name sets the flag to
 * false and logs an error. An exception while handling debug text is only warned about and leaves
 * the flag unchanged.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

/**
 * The result data object for the MOMA Batch Execution results.
 * 
 */
public class MOMABatchExecutionResultData extends MAResultData {
	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The stored process name.
	 */
	private static final String MYNAME = "mamo_batch_execute";
	
	public MOMABatchExecutionResultData(SID sid) {
		super(sid);
		setName(MYNAME);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.custdata.ejb.MAResultData#handleResults(com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult[])
	 */
	@Override
	public void handleResults(StoredProcessResult[] iResult) {
		setResultsOK(true);

		for (int i = 0; i < iResult.length; i++) {
			if (iResult[i].getName().equals("status.txt")) {
				setResultsOK(checkStatusResult(iResult[i].getStream()));
			} else if (iResult[i].getName().equals("debug.txt")) {
				try {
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
