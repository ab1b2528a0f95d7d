package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Handle results for a file-exists check on the MA system
 * 
 * 
 */
public class MAFileExistsResultData extends MAResultData
{
	private static final long serialVersionUID = 1L;
	private static final String MYNAME = "maexists";

	private boolean _exists = false;

	/**
	 * Creates the result data object.
	 * @param sid security credentials
	 */
	public MAFileExistsResultData(SID sid)
	{
		super(sid);
		setName(MYNAME);
	}

	/**
	 * Pull the boolean result out of the results.txt file
	 */
	public void handleResults(StoredProcessResult[] results)
	{
		// Starts true. It is cleared only by a results.txt whose first line is not "yes", by a
		// read error, or by an unknown result name.
		_exists = true;
		setResultsOK(true);
		for (int i = 0; i < results.length && (getResultsOK()); i++)
		{
			if (results[i].getName().equals("results.txt"))
			{
				BufferedReader in =
					new BufferedReader(new InputStreamReader(results[i].getStream()));
				try {
					String line = in.readLine();
					// The comparison ignores case. An empty results.txt counts as not existing.
					if( line == null || ! line.equalsIgnoreCase("yes") ){
						_exists = false;
					}
				}
				catch (NumberFormatException e) {
					_exists = false;
					setResultsOK(false);
					getLog().debug("Trying to recover from this exception.", e.getMessage());
				}
				catch (IOException e) {
					_exists = false;
					setResultsOK(false);
					getLog().debug("Trying to recover from this exception.", e.getMessage());
				}
				finally {
					try {
						in.close();
					}
					catch (IOException e) {
						getLog().debug("Trying to recover from this exception.", e.getMessage());
					}
				}
			}
			else if (results[i].getName().equals("status.txt"))
			{
				// track return status from PPE
				setResultsOK(checkStatusResult(results[i].getStream()));
			}
			else
			{
				// unknown result file type
				_exists = false;
				// An unknown name clears _exists but leaves the results OK.
				getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());				
			} // if
		} /* for loop */
	} /* handleResults */

	/**
	 * Returns the count held by this object.
	 */
	public long getCount()
	{
		// handleResults in this class never sets the count, so this returns whatever _count
		// already holds.
		return _count;
	}
	
	/**
	 * Flag for whether the file exists or not.
	 * @return true if the file exists
	 */
	public boolean isExists()
	{
		return _exists;
	}

} // MAFileExistsResultData
