package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

/**
 * This is the result data for the input variable check stored process.
 * 
 */

public class InputVariablesResultData extends MAResultData{

	private static final long serialVersionUID = 1L;

	  /** Type name for the input variable check stored Process. */
	
	private static final String MYNAME = "VariableUsage";
	   /**
     * Basic constructor.
     *
     * @param  sid  ID for the session to use.
     */
    public InputVariablesResultData(SID sid){
        super(sid);
        setName(MYNAME);
    }


    /**
     * Parse the results from the SAS server to determine if any errors were generated, etc
     *
     * @param data SAS Server Stored Process results
     */
    @Override
    public void handleResults(StoredProcessResult[] data){
        // Starts OK and stops at the first failure. Only "results.txt" and "status.txt" are
        // accepted; any other name fails and is logged. An empty array leaves the result OK.
        setResultsOK(true);
        for (int i=0; i<data.length && getResultsOK(); i++){
            if (data[i].getName().equals("results.txt") || data[i].getName().equals("status.txt"))
            	setResultsOK(checkStatusResult(data[i].getStream()));
            else{
                //unknown result type
                setResultsOK(false);
                getLog().error("Unexpected result type from SAS Stored Process: " + data[i].getName());
            }
        }
    }
}
