package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.services.storedprocess.StoredProcessResult;

/**
 * Handles any result type which has a status text file
 * Used by Update Table Metadata processes
 *
 */
public class MAResultDataUpdateTableMetadata extends MAResultData {

	private static final long serialVersionUID = 1L;

	  public MAResultDataUpdateTableMetadata(SID sid) {
		  super(sid);
	  }


	  /**
	   * Only status.txt and results.txt are accepted. Any other result name clears the OK flag,
	   * and the loop stops at the first failure.
	   */
	  public void handleResults(StoredProcessResult[] results) {
		  // Check each of the results, reacting to the types that can come back
		  setResultsOK(true);
		  for (int i = 0; i < results.length && getResultsOK(); i++) {
			  if (results[i].getName().equals("status.txt") 
					  || results[i].getName().equals("results.txt") ) {
				  setResultsOK(checkStatusResult(results[i].getStream()));
			  }
			  else  {
				  setResultsOK(false);
				  this.getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());
			  }
		  }
	  }



}
