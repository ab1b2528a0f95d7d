/*
 * Reads the files returned by the staged-count stored process and turns them into a success flag
 * and a count. handleResults walks the returned results in order. Status files go through the
 * inherited status check, the counts file is parsed, and any other file marks the run as failed.
 * handleExternalResults sets the flag from a message and error code reported outside the results.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CountStagedTreatmentsResultData extends MAResultData
{
   private static final long serialVersionUID = 1L;
   private static final String COUNTS_FILE_NAME = "counts.txt";
   
		
	public CountStagedTreatmentsResultData(SID sid)
	{
		super(sid);
	}

	public void handleResults(StoredProcessResult[] results)
   {
      setResultsOK(true);
		
		// The loop stops at the first failure, so later results are not read. An empty array
		// leaves the results marked OK.
		for(int i = 0; i < results.length && getResultsOK(); i++)
		{
			if (results[i].getName().equals("results.txt") ||
			    results[i].getName().equals("status.txt")) 
			{
				setResultsOK(checkStatusResult(results[i].getStream()));
			}
		    else if (results[i].getName().equals(COUNTS_FILE_NAME))	
		    {
		    	BufferedReader in = new BufferedReader( new InputStreamReader(results[i].getStream()) );
		    	try
		    	{
		    	   String line = in.readLine();
		    	   if (line == null)
		    	   {
		    	      throw new IOException("Counts file is empty.");
		    	   }
		    	   // Only the first line is read, and it is trimmed, so a file holding " 42 "
		    	   // gives a count of 42. Further lines are ignored.
		    	   setCount(Long.parseLong(line.trim()));
		    	   in.close();
		    	}
                catch (NumberFormatException e)
                {
                   // A non-numeric first line such as "n/a" marks the results as failed instead of
                   // throwing to the caller.
                   setResultsOK(false);
                   getLog().debug("Trying to recover from this exception.", new Object[] {e.getMessage()});
                }
		    	catch (IOException e) 
		    	{
                   setResultsOK(false);
                   getLog().debug("Trying to recover from this exception.", new Object[] {e.getMessage()});
		    	}	
		    	finally
		    	{
		    	   try
		    	   {
		    	      in.close();
		    	   }
		    	   catch (IOException e)
		    	   {
		    	      getLog().debug("Trying to recover from this exception.", new Object[] {e.getMessage()});
		    	   }
		    	}
		    }
			else 
			{
				// Any name other than the three expected files fails the whole result.
				setResultsOK(false);
				getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());
			}
		}
   }

	/**
    * Records the message and error code reported outside the stored process results;
    * the results are OK only when both are blank.
    * @param maMsg
    * @param maError
    */
   public void handleExternalResults(String maMsg, String maError)
   {
      // For example, a blank message with error code "E1" still counts as a failure and records
      // both values.
      if (!(MAUtil.isStringAllBlank(maMsg) && MAUtil.isStringAllBlank(maError))) {
         setMAErrorCode(maError);
         setErrorMessage(maMsg);
         setResultsOK(false);
      } else {
         setResultsOK(true);
      }
   }

}
