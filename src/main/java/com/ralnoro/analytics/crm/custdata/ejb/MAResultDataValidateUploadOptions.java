package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;

/**
 * Results of upload option validation. Stored process outputs carry only status, while
 * handleExternalResults takes a message and error code directly.
 */
public class MAResultDataValidateUploadOptions extends MAResultData {

    /**
	 * Version for serialization
	 */
	private static final long serialVersionUID = 1L;
    
	/**
     * Creates the result data 
     * 
     * @param sid the project ID the results are for
     */
    public MAResultDataValidateUploadOptions(SID sid) {
        super(sid);
    }

    @Override
    public void handleResults(StoredProcessResult[] results) {
        this.setResultsOK(true);
        //for each result (mainly to handle return of stored process status info) 
        for (int i = 0; i < results.length && this.getResultsOK(); i++) {
            if (results[i].getName().equals("results.txt") || results[i].getName().equals("status.txt")) {
                 this.setResultsOK(checkStatusResult(results[i].getStream()));
            } else 
                    // unexpected result type (probably an output not handled)
                {
                this.setResultsOK(false);
                getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());
            }
        }
    }
    public void handleExternalResults(String maMsg,String maError) {
        // results are OK only when neither a message nor an error code was supplied
    	if(MAUtil.isStringAllBlank(maMsg) && MAUtil.isStringAllBlank(maError))
    	{
    		this.setResultsOK(true);
    	}
    	else
    	{
    		// Both values are stored even when only one of them is non-blank, so the other may be
    		// blank.
    		this.setMAErrorCode(maError);
    		this.setErrorMessage(maMsg);
    		this.setResultsOK(false);
    	}
    }

}
