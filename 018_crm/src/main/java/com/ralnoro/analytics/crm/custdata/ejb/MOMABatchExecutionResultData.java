/*
 * Checks the files returned by the mamo_batch_execute stored process. The status file sets the
 * success flag, a debug file is only logged, and any other file name marks the results as failed.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.services.storedprocess.StoredProcessResult;

public class MOMABatchExecutionResultData extends MAResultData {

  private static final long serialVersionUID = 1L;

  /**
  * Name of the stored process
  */
  private static final String MYNAME = "mamo_batch_execute";

  public MOMABatchExecutionResultData(SID sid) {
    super(sid);
    setName(MYNAME);
  }


  public void handleResults(StoredProcessResult[] results) {
    // Check each of the results, reacting to the types that can come back
    setResultsOK(true);
    // This loop does not stop at the first failure, so a later status.txt overwrites the flag with
    // its own result.
    for (int i = 0; i < results.length; i++) {
      if (results[i].getName().equals("status.txt")) {
        setResultsOK(checkStatusResult(results[i].getStream()));
      }
      else if (results[i].getName().equals("debug.txt")) {
        try {
          if (this.getLog().isDebugEnabled()) {
            logDebug(results[i].getStream());
          }
          results[i].getStream().close();
        }
        catch (Exception e) {
          // A failure while reading or closing the debug stream is logged and leaves the success
          // flag unchanged.
          this.getLog().warn("Unexpected Exception handling stored process debug text (ignoring):", e);
        }
      }
      else {
        setResultsOK(false);
        this.getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());
      }
    }
  }
}
