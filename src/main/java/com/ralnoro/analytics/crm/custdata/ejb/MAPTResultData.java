/*
 * Validates the purpose tree update stored process. Only the result named status.txt is checked,
 * through the inherited checkStatusResult; any other result is logged as an error and its stream
 * closed. Processing stops once a status check fails.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.IOException;

/**
 * This object holds the results of a call to the PurposeTree stored process
 * 
 * 
 */
public class MAPTResultData extends MAResultData {

	private static final long serialVersionUID = 1L;

	
	private static final String MYNAME = "PTUpdate";

	private static final String STATUS_FILE_NAME = "status.txt";

	public MAPTResultData(SID sid) {
		super(sid);
		this.setName(MAPTResultData.MYNAME);

	}

	/**
	 * Handle the results
	 */
	@Override
	public void handleResults(StoredProcessResult[] results) {
		getLog().debug("PTUpdate HandleResults called");
		setResultsOK(true);
		for (int i = 0; i < results.length && getResultsOK(); i++) {
			if (results[i].getName().equals(STATUS_FILE_NAME)) {
				setResultsOK(checkStatusResult(results[i].getStream()));
			} else {
				getLog().error("Unexpected result type from SAS Stored Process: "+results[i].getName());
				try {
					// A failure to close an unexpected stream is only logged and does not change
					// the OK flag.
					results[i].getStream().close();
				} 
				catch (IOException e) {
			        getLog().debug("Trying to recover from this exception.", new Object[]{e.getMessage()});
				}
			}
		}
	}

}
