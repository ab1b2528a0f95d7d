package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

public class MASTPGenericResultData extends MAResultData
{

	/**
	 * Construct a Generic Empty Result Data class
	 * 
	 * @param sid - The {@link SID} of the object associated with this data
	 */
	public MASTPGenericResultData(SID sid, String name)
	{
		super(sid, name);
	}

	/* 
	 * This implementation looks for the status.txt file.  For any other 
	 * result file, this class just logs that it ignored it.
	 * 
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResultsHandler#handleResults(com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult[])
	 */
    @Override
    public void handleResults(StoredProcessResult[] results)
	{
        // Starts as true so the loop runs; a failed status then stops it.
        setResultsOK(true);
        boolean hadStatus = false;
       /* Parse the result data and create rich data objects.  This 
        * implementation just logs the name of any results other than status.
        */
        for(int i=0; i<results.length && getResultsOK(); i++)
		{                          
		    // The name match is exact and case-sensitive, unlike the consume handler, which
		    // ignores case.
		    if ("status.txt".equals(results[i].getName()))
		    {		        		        
		        hadStatus = true;
		        setResultsOK(checkStatusResult(results[i].getStream()));
		    }
		    else
		    {		    	
		    	// Other result files are logged only, never read.
		    	getLog().debug("Ignoring unknown result file: " + results[i].getName());
		    }
		}

       /* The status.txt file MUST exist. If there is none then we have failed. */
       if (getResultsOK())
       {
           // A missing status.txt is a failure even when every other file was present.
           if (!hadStatus)
           {        	  
               setResultsOK(false);
            }
        }
	}

}
