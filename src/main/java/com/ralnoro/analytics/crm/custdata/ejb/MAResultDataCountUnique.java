package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Handles any result type which is of the format
 * Name: counts.txt
 * Content:
 * Line 1 contains the number of lines of data which will follow in the results
 * The following line holds the count of unique values in the column referenced.
 * <P>
 * As there is only one column specified, there should only ever be one line of data
 * EXAMPLE
 * 1
 * 7179387
 *
 */
public class MAResultDataCountUnique extends MAResultData {

private static final long serialVersionUID = 1L;

  public MAResultDataCountUnique(SID sid) {
    super(sid);
  }

  /**
   * Results are read in order and the loop stops at the first one that clears the OK flag.
   * status.txt and results.txt go through checkStatusResult, counts.txt supplies the count, and
   * any other name fails the whole result.
   */
  public void handleResults(StoredProcessResult[] results) {
    // Check each of the results, reacting to the types that can come back
    setResultsOK(true);
    for (int i = 0; i < results.length && getResultsOK(); i++) {
      if (results[i].getName().equals("status.txt") || results[i].getName().equals("results.txt")) {
        setResultsOK(checkStatusResult(results[i].getStream()));
      }
      else if ( results[i].getName().equals("counts.txt") ) {
        BufferedReader in = new BufferedReader(new InputStreamReader(results[i].getStream()));
        // Only the count following the first line is read
        try {
          String line;

          // first the count on the first line	
          line = in.readLine();
          // The first line must read "1", ignoring case, because one column gives one data line. A
          // null here means the file was empty.
          if (null == line || !line.equalsIgnoreCase("1")) {
            setResultsOK(false);
            setErrorMessage("Invalid stuff in 1st line of counts.txt:"+line);
          }
          else {
            // second the number values
            line = in.readLine();
            
            // get rid of any spaces and parse to a long value
            if (line != null) {
              line = line.replaceAll(" ", "");
            }
            // With spaces stripped, "7 179 387" parses as 7179387. A non-numeric value goes to the
            // NumberFormatException handler and clears the OK flag.
            setCount (Long.parseLong(line) );
                      
          }		  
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
          // The reader is closed whether or not parsing succeeded. A failure to close also clears
          // the OK flag.
          try {
            in.close();
          }
          catch (IOException ie) {
            setResultsOK(false);
            if (this.getLog().isWarnEnabled()); 
            this.getLog().warn("Unable to close result stream in MAExportResultData, ignoring");
          }
        }	
      }
      else {
        setResultsOK(false);
        this.getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());
      }
    }
  }
}
