/*
 * Checks only the status of a create-empty-table stored process. results.txt and status.txt go
 * through checkStatusResult, and counts.txt is skipped unread. Any other file name clears OK, logs
 * an error and ends the loop.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;

/**
 * Returned empty table data from ma stored process
 * 
 */
public class MACreateEmptyTableResultData extends MAResultData
{
	private static final long serialVersionUID = 1L;
	private static final String MYNAME = "createEmptyTable";	
	
	public MACreateEmptyTableResultData(SID sid)
	{
		super(sid);
		setName(MYNAME);
	}
	
	public void handleResults(StoredProcessResult[] results)
	{
		setResultsOK(true);
		// An empty results array leaves the OK flag true.
		for (int i = 0; i < results.length && (getResultsOK()); i++)
		{
			if (results[i].getName().equals("results.txt") || results[i].getName().equals("status.txt"))
			{
				setResultsOK(checkStatusResult(results[i].getStream()));
			}
			else if (results[i].getName().equals("counts.txt"))
			{
				// counts.txt is ignored
			}
			else
			{
				// unknown result file type
				setResultsOK(false);
				getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());				
			} // if
		} /* for loop */
	} /* handleResults */
	
} // MACreateEmptyTableResultData
