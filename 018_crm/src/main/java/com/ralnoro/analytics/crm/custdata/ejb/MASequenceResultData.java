/*
 * Reads the result files of the sequence stored process. A status file decides success, and an id
 * file supplies one integer that callers read through getNumber once handleResults has run.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.services.storedprocess.StoredProcessResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * This is the result from the sequence stored process
 *
 */
public class MASequenceResultData extends MAResultData {

private static final long serialVersionUID = 1L;
private static final String STOREDPROCESSNAME = "sequence";
/**
* Number stored here
*/
private int _number;

public MASequenceResultData(SID sid) {
	  super(sid);
	  setName(STOREDPROCESSNAME);
}

public void handleResults(StoredProcessResult[] results) {
 // Check each of the results, reacting to the types that can come back
 setResultsOK(true);
 // The loop stops at the first file that marks the results bad. Names other than status.txt and
 // id.txt are skipped and leave the flag as it is.
 for (int i = 0; i < results.length && getResultsOK(); i++) {
   if (results[i].getName().equals("status.txt")) {
     setResultsOK(checkStatusResult(results[i].getStream()));
   }
   else if (results[i].getName().equals("id.txt")) {
  		 BufferedReader in = new BufferedReader(new InputStreamReader(results[i].getStream()));
		   try {
			    String line = in.readLine();
			    // Only the first line is parsed. An empty stream gives a null line, which
			    // Integer.parseInt rejects with a NumberFormatException.
			    _number = Integer.parseInt(line);
		   }
		   catch (NumberFormatException e) {
		     setResultsOK(false);
		     this.getLog().debug("Trying to recover from this exception.", e.getMessage());
		   }
		   catch (IOException e) {
		     setResultsOK(false);
		     this.getLog().debug("Trying to recover from this exception.", e.getMessage());
		   }
		   finally {
		     try {
		       in.close();
		     }
		     catch (IOException e) {
		       this.getLog().debug("Could not close id.txt stream.", e.getMessage());
		     }
		   }
 		 }
   }
}

public int getNumber() {
  // Stays 0 when no id.txt arrived or when its parse failed.
  return _number;
}	

}
