/*
 * Records the status of a stored process run whose only expected streams are results.txt or
 * status.txt, both parsed by the inherited checkStatusResult.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;

/**
 * MAPublishResultData contains count, status, and optional error data. 
 *
 */
public class MAPublishResultData extends MAResultData
{

    private static final long serialVersionUID = 1L;
    private static final String MYNAME = "publish";

    public MAPublishResultData(SID sid)
    {
        super(sid);
        setName(MYNAME);
    }

    public void handleResults(StoredProcessResult[] results)
    {
        setResultsOK(true);
        for (int i = 0; i < results.length && getResultsOK(); i++)
        {
            if (results[i].getName().equals("results.txt") || results[i].getName().equals("status.txt"))
                setResultsOK(checkStatusResult(results[i].getStream()));
            else
            {
                // Any other stream name fails the run and ends the loop, so later streams are not
                // read.
                setResultsOK(false);
                getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());
            }
        }
    }
}
