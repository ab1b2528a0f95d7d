/*
 * Reads an export stored process's status and row count. results.txt and status.txt both go
 * through checkStatusResult. counts.txt must start with the line "1", followed by the row count,
 * which becomes the inherited count. Any other file name, a bad first line or an unparsable count
 * clears OK and ends the loop.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.services.storedprocess.StoredProcessResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Extends the base result data objects to get the row count from the {@link StoredProcessResult}.
 * 
 * 
 */
public class MAExportResultData extends MAResultData
{
	private static final long serialVersionUID = 1L;
	private static final String MYNAME = "export";
	
	public MAExportResultData(SID sid)
	{
		super(sid);
		setName(MYNAME);
	}

	public void handleResults(StoredProcessResult[] results)
	{
		setResultsOK(true);
		for (int i = 0; i < results.length && (getResultsOK()); i++)
		{
			if (results[i].getName().equals("results.txt") ||
					results[i].getName().equals("status.txt"))
			{
				setResultsOK(checkStatusResult(results[i].getStream()));
			}
			else if (results[i].getName().equals("counts.txt"))
			{
				BufferedReader in =
					new BufferedReader(new InputStreamReader(results[i].getStream()));
				try {
					String line = in.readLine(); 
					// For example "1" then "12 345" sets the count to 12345; a first line of "2",
					// or an empty file, fails and records the line in the error message.
					if( line != null && line.equalsIgnoreCase("1") ){
						line = in.readLine(); //get the actual row count.
						// A missing count line is thrown as NumberFormatException so the same
						// handler below clears OK.
						if (line == null) throw new NumberFormatException("No row count in counts.txt");
						line = line.replaceAll(" ", ""); //just in case the count has been returned space separated.
						setCount(Long.parseLong(line));
					} else {
						setResultsOK(false);
						setErrorMessage("Invalid stuff in 1st line of counts.txt:"+line);
					}					
				} catch (NumberFormatException e) {
					setResultsOK(false);
					getLog().debug("Trying to recover from this exception.", e.getMessage());
				} catch (IOException e) {
					setResultsOK(false);
					getLog().debug("Trying to recover from this exception.", e.getMessage());
				} finally {
					try {
						in.close();															
					} catch (IOException ie) {
						// Even a failure to close the stream marks the results as not OK.
						setResultsOK(false);
						if( getLog().isWarnEnabled() ){
						}
						getLog().warn("Unable to close result stream in MAExportResultData, ignoring");
					}
				}
			}
			else
			{
				// unknown result file type
				setResultsOK(false);
				getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());				
			} // if
		} /* for loop */
	} /* handleResults */
	
} // MAExportResultData
