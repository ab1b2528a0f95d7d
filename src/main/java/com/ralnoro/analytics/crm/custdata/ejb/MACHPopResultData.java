/*
 * Interprets the output of the stored process named ChUpdatePop by walking its result streams by
 * name and recording an OK flag, an error message and a count on the inherited result state. A
 * status stream sets the flag through checkStatusResult, and a counts stream supplies the count:
 * its first line must read 1 (one cell), and its second line is parsed as a long. Results named
 * results.txt, and any with unknown names, are closed unread. The loop stops at the first stream
 * that leaves the flag false, so later streams are not examined.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * MACHPopResultData .
 * 
 */
public class MACHPopResultData extends MAResultData
{
    private final static long serialVersionUID = 1L;

    private final static String MYNAME = "ChUpdatePop";

    private final static String STATUS_FILE_NAME = "status.txt";

    private final static String COUNTS_FILE_NAME = "counts.txt";

    /**
     * Class constructor.
     */
    public MACHPopResultData(SID sid)
    {
        super(sid);
        setName(MYNAME);
    }

    public void handleResults(StoredProcessResult[] results)
    {
        getLog().debug(
                        "HandleResults called");

        // Results start as OK and only failures clear the flag, so a response with no streams at
        // all counts as successful.
        setResultsOK(true);
        /// Handle the stuff in the response, if any.
        for (int i = 0; i < results.length
                        && getResultsOK(); i++)
        {
            if (results[i].getName().equals(
                            STATUS_FILE_NAME))
            {
                // The flag is overwritten with the status check's outcome; a false result ends the
                // loop before any later stream is read.
                setResultsOK(checkStatusResult(results[i].getStream()));
            }
            else if (results[i].getName().equals(
                            COUNTS_FILE_NAME))
            {
                //
                // Get total count of all flow ids in all txns
                //
                BufferedReader in = new BufferedReader(
                                new InputStreamReader(
                                                results[i].getStream()));
                try
                {
                    // first line is the number of cells
                    String line = in.readLine();
                    // we are supporting one cell only
                    if (!line.equalsIgnoreCase("1"))
                    {
                        setResultsOK(false);
                        setErrorMessage("Invalid stuff in 1st line of counts.txt:"
                                        + line);
                    }
                    else
                    {
                        line = in.readLine();
                        // A second line that is not a whole number throws NumberFormatException,
                        // which is caught below and marks the results as not OK without setting a
                        // count.
                        setCount(Long.parseLong(line));
                    }
                    in.close();
                }
                catch (NumberFormatException e)
                {
                    setResultsOK(false);
                    getLog().debug(
                                    "Trying to recover from this exception.",
                                    new Object[] { e.getMessage() });
                }
                catch (IOException e)
                {
                    setResultsOK(false);
                    getLog().debug(
                                    "Trying to recover from this exception.",
                                    new Object[] { e.getMessage() });
                }
                finally
                {
                    // The reader is closed whatever happened above; a failure here is only logged
                    // and does not change the OK flag.
                    try
                    {
                        in.close();
                    }
                    catch (IOException e)
                    {
                        getLog().debug(
                                        "Trying to recover from this exception.",
                                        new Object[] { e.getMessage() });
                    }
                }

            }
            else if (results[i].getName().equals(
                            "results.txt"))
            {
                // obsolete file that shouldn't show up, close it
                getLog().debug(
                                "deprecated file results.txt showed up in contact history update response data");
                // This stream is closed without being read, and the OK flag keeps its current
                // value.
                try
                {
                    results[i].getStream().close();
                }
                catch (IOException e)
                {
                    getLog().debug(
                                    "Trying to recover from this exception.",
                                    new Object[] { e.getMessage() });
                }
            }
            else
            {
                // unknown result, close it
                getLog().error(
                                "Unexpected result type from SAS Stored Process: "
                                                + results[i].getName());
                try
                {
                    // An unknown stream is logged at error level and closed, but the OK flag is
                    // left unchanged.
                    results[i].getStream().close();
                }
                catch (IOException e)
                {
                    getLog().debug(
                                    "Trying to recover from this exception.",
                                    new Object[] { e.getMessage() });
                }

            }
        }
    }

}
