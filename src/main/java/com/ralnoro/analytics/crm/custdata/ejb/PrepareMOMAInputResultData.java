/*
 * Checks the files returned by the ma_mo_prepare stored process. The status file decides success,
 * the debug file is only logged, and any other file marks the run as failed.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

/**
 * Result handler for the ma_mo_prepare stored process
 */
public class PrepareMOMAInputResultData extends MAResultData
{

    private static final long serialVersionUID = 1L;

    private static final String MYNAME = "ma_mo_prepare";

    private final static String STATUSRESULTNAME = "status.txt";

    private final static String DEBUGRESULTNAME = "debug.txt";

    /** A new instance of PrepareMOMAInputResultData. */
    public PrepareMOMAInputResultData(SID sid)
    {
        super(sid);

        setName(MYNAME);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.custdata.ejb.MAResultData#handleResults(com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult[])
     */
    public void handleResults(StoredProcessResult[] results)
    {
        // Starts as OK, so an empty result array counts as success.
        setResultsOK(true);
        boolean ok = true;
        for (int i = 0; i < results.length; i++) {

            if (results[i].getName().equals(STATUSRESULTNAME)) {
                // The status file decides the outcome at this point, unless a failure was
                // already recorded.
                ok = checkStatusResult(results[i].getStream()) && ok;
                // checkStatusResult sits before the && in the line above, so it runs even after an
                // earlier failure, but a good status cannot turn a false ok back to true.
                setResultsOK(ok);
            } else if (results[i].getName().equals(DEBUGRESULTNAME)) {
                try {
                    if (getLog().isDebugEnabled())
                        logDebug(results[i].getStream());
                    // The stream is closed whether or not debug logging is on; an error here is
                    // only logged as a warning and never fails the run.
                    results[i].getStream().close();
                } catch (Exception e) {
                    getLog().warn("Unexpected Exception handling stored process debug text (ignoring):", e);
                }
            } else {
                ok = false;
                setResultsOK(false);
                getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());
            }
        }

    }

}
