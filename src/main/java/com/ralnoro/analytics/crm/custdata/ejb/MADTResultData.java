/*
 * Checks only the status of an update stored process. status.txt, matched with exact case, goes
 * through checkStatusResult. Every other file is logged as an error and its stream closed without
 * changing the OK flag.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;

import java.io.IOException;

public class MADTResultData extends MAResultData { 

private static final long serialVersionUID = 1L;
private static final String MYNAME = "DtUpdate";
private static final String STATUS_FILE_NAME = "status.txt";

	public MADTResultData(SID sid) {
		super(sid);
		setName(MYNAME);
	}

	public void handleResults(StoredProcessResult[] results){					
		getLog().debug("DTUpdate HandleResults called");				
		setResultsOK(true);					
		// The loop stops after a failed status check, leaving any later streams unread and
		// unclosed here.
		for( int i=0; i<results.length && (getResultsOK()); i++ ){													
			if( results[i].getName().equals(STATUS_FILE_NAME) ){																
				setResultsOK(checkStatusResult(results[i].getStream()));
			} else {
				getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());
				// Not treated as a failure; the stream is just closed.
				try {
					results[i].getStream().close();
				}
				catch (IOException e) {
					// A close failure is only logged, so OK stays true.
					getLog().debug("Trying to recover from this exception.", e.getMessage());
				}				
			} 													
		} /* for loop */ 		
	} /* handleResults */	

}
