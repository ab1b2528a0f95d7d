/*
 * Collects the outcome of a stored process that checks tables. Status outputs (results.txt or
 * status.txt) decide whether the run succeeded. Each line of badTables.txt becomes one entry in
 * the bad-table list, qualified by the library name when one was set. setLibName must be called
 * before handleResults, because lines are prefixed as they are read. The loop stops at the first
 * result that marks the run failed, so later outputs are not read, and an output with any other
 * name also fails the run.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MAResultDataVerifyTables extends MAResultData {
    /**
	 * Version for serialization
	 */
	private static final long serialVersionUID = 1L;
    /**
     * Stays null until badTables.txt yields at least one line, so getBadTables returns null rather
     * than an empty list when no table was reported.
     */
    private List _badTables = null;
    private String _libName = null;

    /**
     * Creates the result data.
     * 
     * @param sid the project ID the results are for
     */
    public MAResultDataVerifyTables(SID sid) {
        super(sid);
    }

    public List getBadTables()  {
        return _badTables;
    }

    public void setLibName(String libName)  {
        _libName = libName;
    }

    @Override
    public void handleResults(StoredProcessResult[] results) {
        this.setResultsOK(true);
        //for each result (mainly to handle return of stored process status info) 
        for (int i = 0; i < results.length && this.getResultsOK(); i++) {
            // Status names are matched case-sensitively, while badTables.txt below is matched
            // ignoring case.
            if (results[i].getName().equals("results.txt") || results[i].getName().equals("status.txt")) {
                this.setResultsOK(checkStatusResult(results[i].getStream()));
            } else if (results[i].getName().equalsIgnoreCase("badTables.txt")) {
                //each line names one bad table, prefixed with the library name if one is set
                BufferedReader in = new BufferedReader(new InputStreamReader(results[i].getStream()));
                try {
                    String line = null;
                    while ((line = in.readLine()) != null) {
                        if (null == _badTables) {
                            _badTables = new ArrayList();
                        }
                        if (null != _libName) {
                            // For example, library name LIB and line CUST are stored as LIB.CUST;
                            // with no library name set, the line is kept unchanged.
                            line = _libName + '.' + line;
                        }
                        _badTables.add(line);
                    }
                } 
                catch (IOException e) {
                    this.setResultsOK(false);
                    getLog().debug("Trying to recover from this exception.", e.getMessage());
                }
                finally {
                    try {
                        in.close();
                    } catch (IOException ie) {
                        this.setResultsOK(false);
                        if (this.getLog().isWarnEnabled()) {
                            this.getLog().warn("Unable to close result stream in MAExportResultData, ignoring");
                        }
                    }
                }
            } else {
                // unexpected result type (probably an output not handled)
                this.setResultsOK(false);
                getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());
            }
        }
    } //handleResults() end
}
