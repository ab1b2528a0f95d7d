/*
 * Validates the results of the RHUpdate stored process, where only status.txt is checked and
 * results.txt counts as unexpected. An unexpected result is logged and its stream closed, but the
 * run does not fail and the loop goes on. Only a failed status check stops the loop.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.IOException;

public class MARHResultData extends MAResultData {

    private static final long serialVersionUID = 1L;

    private static final String MYNAME = "RHUpdate";

    private static final String STATUS_FILE_NAME = "status.txt";

    public MARHResultData(SID sid) {
        super(sid);
        setName(MYNAME);
    }

    @Override
    public void handleResults(StoredProcessResult[] results) {
        getLog().debug(MYNAME + " HandleResults called");
        setResultsOK(true);
        for (int i = 0; i < results.length && getResultsOK(); i++) {

            if (results[i].getName().equals(STATUS_FILE_NAME)) {
                // ResultsOK becomes false when status.txt lacks an OK line, and that ends the
                // loop.
                setResultsOK(checkStatusResult(results[i].getStream()));
            } else {
                getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());
                // Close the unexpected result stream and keep going.
                try {
                    results[i].getStream().close();
                } catch (IOException e) {
                    getLog().debug("Trying to recover from this exception.", new Object[]{e.getMessage()});
                }
            }
        }
    }
}
