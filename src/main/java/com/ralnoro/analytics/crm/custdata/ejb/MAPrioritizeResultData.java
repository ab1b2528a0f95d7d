/*
 * Turns the named streams of a stored process run into a status and a list of counts.
 * handleResults reads status.txt through the inherited checkStatusResult and parses counts.txt
 * into _counts, which getCounts then exposes. The loop stops at the first stream that leaves the
 * results not OK.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * MAPrioritizeResultData contains count, status, and optional error data. 
 *
 */
public class MAPrioritizeResultData extends MAResultData
{

    private static final long serialVersionUID = 1L;
    
    /**
     * Counts parsed from counts.txt, kept in file order as Long values; the constructor creates
     * the list empty and the shown code only appends to it.
     */
    private List _counts;

    public MAPrioritizeResultData(SID sid)
    {
        super(sid);
        _counts = new ArrayList();
        setName(_name);
    }

    public void handleResults(StoredProcessResult[] results)
    {
        String line;

        setResultsOK(true);
        // Streams with any other name are passed over unread, and a failure in status.txt or
        // counts.txt ends the loop.
        for (int i = 0; i < results.length && getResultsOK(); i++)
        {

            if (results[i].getName().equals("status.txt"))
            {
                setResultsOK(checkStatusResult(results[i].getStream()));
            }
            else if (results[i].getName().equals("counts.txt"))
            {
                BufferedReader in = new BufferedReader(new InputStreamReader(results[i].getStream()));
                try
                {
                    // first line holds the number of count lines that follow
                    line = in.readLine();
                    // A missing or non-numeric first line makes this throw NumberFormatException,
                    // which the catch below turns into results not OK.
                    int numLinesExpected = (new Integer(line)).intValue();
                    while ((line = in.readLine()) != null)
                    {
                        if (line.equals("."))
                        {
                            line = "0";
                        }
                        _counts.add(new Long(Long.parseLong(line)));
                    }
                    // Too few or too many count lines fail the run, but the counts already added
                    // stay in the list.
                    if (numLinesExpected != _counts.size())
                    {
                        setResultsOK(false);
                        getLog().debug("Number of expected result lines does not match number of lines");
                    }
                }
                catch (NumberFormatException e)
                {
                    setResultsOK(false);
                    getLog().debug("Trying to recover from this exception.", e.getMessage());
                }
                catch (IOException e)
                {
                    setResultsOK(false);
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
                        // Even a failure to close the reader marks the results not OK.
                        setResultsOK(false);
                        getLog().debug("Trying to recover from this exception.", e.getMessage());
                    }
                }
            }
        }

    }

    public List getCounts()
    {
        return _counts;
    }
}
