/*
 * Checks the stored process results for a run whose name comes from the caller. Each results.txt
 * and status.txt must pass the status check, any other name fails the run, and the loop ends at
 * the first failure.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

public class MAResultDataMetadata extends MAResultData {

    private static final long serialVersionUID = 1L;

    /**
     * handleLog also uses this name as the key when it retains the log with the task manager.
     */
    public MAResultDataMetadata(SID sid, String name) {
        super(sid, name);
    }

    @Override
    public void handleResults(StoredProcessResult[] results) {

        setResultsOK(true);
        for (int i = 0; i < results.length && getResultsOK(); i++) {

            if (results[i].getName().equals("results.txt") || results[i].getName().equals("status.txt")) {
                setResultsOK(checkStatusResult(results[i].getStream()));
            } else {
                setResultsOK(false);
                getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());
            }
        }
    }
}
