package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Result data holding the count received from the MA system for a map limit.
 * 
 */
public class MAMapLimitResultData extends MAResultData
{
	private static final long serialVersionUID = 1L;
	private static final String MYNAME = "maplimit";

	/**
	 * Sets the name of the results object.
	 */
	public MAMapLimitResultData(SID sid)
	{
		super(sid);
		setName(MYNAME);
	}

	
	/**
	 * Reads the status and the count from the stored process results; the last line of
	 * counts.txt becomes the count.
	 */
	public void handleResults(StoredProcessResult[] results)
	{
		setResultsOK(true);
		// Names other than status.txt and counts.txt are ignored and do not affect the result
		// flag.
		for (int i = 0; i < results.length && (getResultsOK()); i++)
		{
			if (results[i].getName().equals("status.txt"))
			{
				setResultsOK(checkStatusResult(results[i].getStream()));
			}
			else if (results[i].getName().equals("counts.txt"))
			{
				BufferedReader in =
					new BufferedReader(new InputStreamReader(results[i].getStream()));
				try {
					String line = in.readLine(); // header line is skipped
					// The header is skipped, and each data line overwrites the count, so the last
					// line wins. For example, a header then "5" and "9" sets the count to 9. With
					// no data lines the count is unchanged.
					while ( (line = in.readLine()) != null)
					{
						// the last line of this file should contain the max id.
						long maxId = Long.parseLong(line); 
						setCount(maxId);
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
					} catch (IOException e) {
						getLog().debug("Unable to close the counts result stream.", e.getMessage());
					}
				}
			}
		} /* for loop */
	} /* handleResults */

} // MAMapLimitResultData
