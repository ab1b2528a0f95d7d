package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;

/**
 * Handler for the activate and deactivate flows stored process. Its name is never set here, so
 * getName stays null unless a caller sets it.
 */
public class MAResultDataActDeactDSFlows extends MAResultData {

    private static final long serialVersionUID = 1L;

    public MAResultDataActDeactDSFlows(SID sid) {
        super(sid);

    }

    /**
     * parse the Status of the stored process.
     */
    @Override
    public void handleResults(StoredProcessResult[] results) {

        setResultsOK(true);
        for (int i = 0; i < results.length && getResultsOK(); i++) {

            // Only results.txt or status.txt are accepted; the loop stops at the first failure.
            if (results[i].getName().equals("results.txt") || results[i].getName().equals("status.txt")) {
                setResultsOK(checkStatusResult(results[i].getStream()));

            } else {
                // We don't expect other results to come back from the activate or deactivate stored process.
                setResultsOK(false);
                getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());
            }
        }
    }

    /**
     * Method handleExternalResults. Sets the results from external return values; the results are OK when both
     * values are blank.
     * 
     * @param maMsg
     * @param maError
     */
    public void handleExternalResults(String maMsg, String maError) {

        // Both values blank means OK. Otherwise both are stored exactly as passed, even if one of
        // them is blank, and the results fail. The count is not touched.
        if (MAUtil.isStringAllBlank(maMsg) && MAUtil.isStringAllBlank(maError)) {
            setResultsOK(true);
        } else {
            setMAErrorCode(maError);
            setErrorMessage(maMsg);
            setResultsOK(false);
        }
    }
}
