/*
 * Reads the status and a single member count from a stored process run. handleResults sends
 * results.txt and status.txt to the inherited checkStatusResult and parses counts.txt into the
 * inherited count. It fails on any other stream name. The loop stops at the first stream that
 * leaves the results not OK, and a problem reading counts.txt also sets an error message.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * MAResponseResultData contains count, status, and optional error data. 
 * The results should contain a single number which represents the number
 * of members that were returned by processing the response query.
 *
 */
public class MAResponseResultData extends MAResultData
{

    private static final long serialVersionUID = 1L;
    
    private static final String STOREDPROCESSNAME = "response";
    
    public MAResponseResultData(SID sid)
    {
        super(sid);
        setName(STOREDPROCESSNAME);
    }

    public void handleResults(StoredProcessResult[] results)
    {
        String line;

        setResultsOK(true);
        for (int i = 0; i < results.length && getResultsOK(); i++)
        {
            if (results[i].getName().equals("results.txt") || results[i].getName().equals("status.txt"))
                setResultsOK(checkStatusResult(results[i].getStream()));
            else if (results[i].getName().equals("counts.txt"))
            {
                BufferedReader in = new BufferedReader(new InputStreamReader(results[i].getStream()));
                try
                {
                    line = in.readLine();
                    // An empty counts.txt is taken as a count of zero, and the results stay OK.
                    if (line == null)
                        setCount(0);
                    else if(false == line.equalsIgnoreCase("1"))
                    {
                        // The first line must hold 1, the number of count lines that follow;
                        // anything else fails with a message that quotes it.
                        setResultsOK(false);
                        setErrorMessage("Invalid stuff in 1st line of counts.txt:" + line);
                    }
                    else
                    {
                        line = in.readLine();
                        setCount(Long.parseLong(line));
                    }
                }
                catch (NumberFormatException e)
                {
                    setResultsOK(false);
                    setErrorMessage("Invalid count in 2nd line of counts.txt: " + e.getMessage());
                    getLog().debug("Trying to recover from this exception.", e.getMessage());
                }
                catch (IOException e)
                {
                    setResultsOK(false);
                    setErrorMessage("Error reading counts.txt: " + e.getMessage());
                    getLog().debug("Trying to recover from this exception.", e.getMessage());
                }
                finally
                {
                    try
                    {
                        in.close();
                    }
                    catch (IOException e)
                    {
                        // Unlike a read failure, a failure to close is only logged and leaves the
                        // status unchanged.
                        getLog().debug("Could not close counts.txt stream.", e.getMessage());
                    }
                }
            }
            else
            {
                setResultsOK(false);
                getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());
            }
        }
        
    }
}
