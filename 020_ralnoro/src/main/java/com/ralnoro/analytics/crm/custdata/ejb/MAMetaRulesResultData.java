/*
 * Checks the results of the meta rules stored process. Any result whose name starts with "status"
 * is validated by the inherited checkStatusResult, and every other stream is logged and closed
 * unread.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.IOException;

/**
 * This object holds the results of a call to the meta rules stored
 *  process
 * 
 */
public class MAMetaRulesResultData extends MAResultData {

    private static final long serialVersionUID = 1L;
    
    private static final String MYNAME = "mcrule";
    
        
    public MAMetaRulesResultData(SID sid) {
        super(sid);
        this.setName(MAMetaRulesResultData.MYNAME);
    }

    
    /**
     * Handle the results
     */
    @Override
    public void handleResults(StoredProcessResult[] results) {
    
    setResultsOK(true);

    // The loop ends at the first result that marks the run not OK, so later results are not
    // examined.
    for(int i=0; i<results.length && getResultsOK(); i++) {
        if(results[i].getName().startsWith("status")) {
            setResultsOK(checkStatusResult(results[i].getStream()));
        } else {
            try {
                getLog().debug("Ignoring unexpected result: ",
						new Object[]{results[i].getName()});
                results[i].getStream().close();
            }
            catch (IOException e) {
                // A stream that cannot be closed counts as a failed run.
                setResultsOK(false);
		        getLog().debug("Trying to recover from this exception.", new Object[]{e.getMessage()});
            } 
        }
    }
    
    }
    

}
