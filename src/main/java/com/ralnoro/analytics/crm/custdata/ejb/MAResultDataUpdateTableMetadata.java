package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

/**
 * Place holder for stored procs that only return status information (results.txt/status.txt).
 *
 */
public class MAResultDataUpdateTableMetadata  extends MAResultData {
    /**
	 * Version for serialization
	 */
	private static final long serialVersionUID = 1L;

	/**
     * Creates the result data.
     * 
     * @param sid the project ID the results are for
     */
    public MAResultDataUpdateTableMetadata(SID sid) {
        super(sid);
    }

    @Override
    public void handleResults(StoredProcessResult[] results) {
        // Starts OK and the loop stops at the first failing status. Only results.txt and
        // status.txt are accepted; any other output marks the results bad. Names are compared
        // case-sensitively.
        this.setResultsOK(true);
        //for each result (mainly to handle return of stored process status info) 
        for (int i = 0; i < results.length && this.getResultsOK(); i++) {
            if (results[i].getName().equals("results.txt") || results[i].getName().equals("status.txt")) {
                 this.setResultsOK(checkStatusResult(results[i].getStream()));
            } else 
                
                {
                // unexpected result type (probably an output not handled)
                this.setResultsOK(false);
                getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());
            }
        }
    } //handleResults() end

} //class end
