/*
 * Interprets the output of the map limit stored process, looking at each result stream in order. A
 * status stream decides whether the run succeeded, and a counts stream supplies the single count
 * stored through the inherited setCount. Processing stops at the first stream that leaves the
 * results marked not OK.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * This object holds the results of a call to the map limit stored
 *  process
 * 
 */
public class MAMapLimitResultData extends MAResultData {

    private static final long serialVersionUID = 1L;
    /**
     * Name registered through setName in the constructor.
     */
    private static final String MYNAME = "maplimit";
    
    
    public MAMapLimitResultData(SID sid) {
        super(sid);
        this.setName(MAMapLimitResultData.MYNAME);
    }

    
    /**
     * Handle the results
     */
    @Override
    public void handleResults(StoredProcessResult[] results) {  
    
    // Starts out OK; any failing stream clears the flag, and the loop condition then skips the
    // remaining results.
    setResultsOK(true);

    for(int i=0; i<results.length && getResultsOK(); i++) {
        
        if(results[i].getName().equals("status.txt")) {
            setResultsOK(checkStatusResult(results[i].getStream()));
            
        } else if(results[i].getName().equals("counts.txt")) {
            BufferedReader in = new BufferedReader(new InputStreamReader(results[i].getStream()));
            try {
                
                // Read header line
                String line = in.readLine();
                
                // The first line was already consumed above. Every later line is parsed, and each
                // parse overwrites the count, so with lines header, 12, 40 the stored count ends
                // as 40.
                while((line = in.readLine()) != null) {
                    // Only one summary record, which is the current count.
                    setCount(Long.parseLong(line));
                }
            }
            catch (NumberFormatException e) {
                // one of the result file values was an invalid long.
                setResultsOK(false);
		        getLog().debug("Trying to recover from this exception.", new Object[]{e.getMessage()});
            }
            catch (IOException e) {
                setResultsOK(false);
		        getLog().debug("Trying to recover from this exception.", new Object[]{e.getMessage()});
            }
            finally {
                // A failure to close is only logged and leaves the OK flag as parsing left it.
                try {
                    in.close();
                } catch (IOException e) {
                    getLog().debug("Unable to close the counts result stream.", new Object[]{e.getMessage()});
                }
            }
            
        }
        
    }
    
    

    }
    

}
