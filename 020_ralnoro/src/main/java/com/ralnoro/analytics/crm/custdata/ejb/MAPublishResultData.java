/*
 * Checks the results of the publish stored process: each result must be a results.txt or
 * status.txt whose status check passes, and any other result name fails the whole run. The loop
 * stops at the first failure, so later results are never examined.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

public class MAPublishResultData extends MAResultData {

    private static final long serialVersionUID = 1L;

    private static final String MYNAME = "publish";

    public MAPublishResultData(SID sid) {
        super(sid);
        setName(MYNAME);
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
