/*
 * Combines a status check with a record count read from counts.txt to judge the response stored
 * process. ResultsOK starts true and each result can only clear it, so the loop exits at the first
 * failure. An empty result array leaves ResultsOK true and the count unchanged.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MAResponseResultData extends MAResultData {

    private static final long serialVersionUID = 1L;

    private static final String STOREDPROCESSNAME = "response";

    public MAResponseResultData(SID sid) {
        super(sid);
        setName(STOREDPROCESSNAME);
    }

    @Override
    public void handleResults(StoredProcessResult[] results) {
        setResultsOK(true);
        for (int i = 0; i < results.length && getResultsOK(); i++) {

            if (results[i].getName().equals("results.txt") || results[i].getName().equals("status.txt")) {
                setResultsOK(checkStatusResult(results[i].getStream()));
            } else if (results[i].getName().equals("counts.txt")) {
                BufferedReader in = new BufferedReader(new InputStreamReader(results[i].getStream()));
                try {
                    String line = in.readLine();
                    // An empty counts.txt counts as a valid zero, not a failure.
                    if (line == null) {
                        // File was empty.
                        setCount(0);
                    } else if (!line.equalsIgnoreCase("1")) {
                        // The first line is a marker that must equal 1; a file starting with 2,
                        // for example, fails here and its count is never read.
                        setResultsOK(false);
                        setErrorMessage("Invalid stuff in 1st line of counts.txt:" + line);
                    } else {
                        line = in.readLine();
                        // For a file holding 1 then 42, the count becomes 42. A missing second
                        // line passes null to parseLong, which throws NumberFormatException and
                        // clears ResultsOK.
                        setCount(Long.parseLong(line));
                    }
                } catch (NumberFormatException e) {
                    setResultsOK(false);
                    getLog().debug("Trying to recover from this exception.", new Object[]{e.getMessage()});
                } catch (IOException e) {
                    setResultsOK(false);
                    getLog().debug("Trying to recover from this exception.", new Object[]{e.getMessage()});
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // A failure to close the stream is only logged and does not change
                        // ResultsOK.
                        getLog().debug("Could not close counts.txt stream.", new Object[]{e.getMessage()});
                    }
                }
            } else {
                setResultsOK(false);
                getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());
            }
        }
    }
}
