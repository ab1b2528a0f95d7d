/*
 * Sets the OK flag of a cell stored-process result from every stream whose name starts with
 * "status", leaving all other streams unexamined.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

/**
 * MACellResultData .
 * 
 */
public class MACellResultData extends MAResultData
{
    private final static long serialVersionUID = 1L;

    private final static String MYNAME = "cell";

    /**
     * Class constructor.
     */
    public MACellResultData(SID sid)
    {
        super(sid);
        setName(MYNAME);
        setResultsOK(true);
    }

    /**
     * Lets the caller preset the OK flag, which then stands unless handleResults finds a status
     * stream.
     */
    public MACellResultData(SID sid,
                    boolean status)
    {
        super(sid);
        setName(MYNAME);
        setResultsOK(status);
    }

    public void handleResults(StoredProcessResult[] results)
    {
        for (int i = 0; i < results.length; i++)
        {
            results[i].getStream();

            // The loop does not stop on failure, so when several status streams appear the last
            // one decides the flag.
            if (results[i].getName().startsWith("status"))
            {
                setResultsOK(checkStatusResult(results[i].getStream()));
            }
        }
    }
}
