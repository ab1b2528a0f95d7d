package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;

import java.io.IOException;

/**
 * Result data class for meta filter rules stored processes.
 */
public class MAMetaRulesResultData extends MAResultData {

    private static final long serialVersionUID = 1L;

    private static final String MYNAME = "mcrule";

    /**
     * Sets the name of the results object to the correct case constant
     * 
     * @param sid security credentials
     */
    public MAMetaRulesResultData(SID sid) {
        super(sid);
        setName(MYNAME);
    }

    /**
     * Handles metarules result data
     */
    public void handleResults(StoredProcessResult[] results) {
        setResultsOK(true);
        for (int i = 0; i < results.length && (getResultsOK()); i++) {

            // This is a prefix match, so any name beginning with "status" is checked as a status
            // file.
            if (results[i].getName().startsWith("status")) {
            	setResultsOK(checkStatusResult(results[i].getStream()));
            } else {
                // Other streams are closed and ignored. Only a failure to close one marks the
                // results failed.
                try {
                    getLog().debug("Ignoring unexpected result: ", results[i].getName());
                    results[i].getStream().close();
                }
                catch (IOException io) {
                    setResultsOK(false);
                    getLog().debug("Trying to recover from this exception.", io.getMessage());
                }
            }
        }
    }
}// MAMetaRulesResultData
