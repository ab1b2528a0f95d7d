/*
 * Interprets stored-process output for the "datagrid" request. A run counts as OK only when every
 * result is named results.txt or status.txt and each passes checkStatusResult. Any other name
 * fails the run and is logged.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

public class DataGridResultData extends MAResultData {

	private static final long serialVersionUID = 1L;
	private static final String MYNAME = "datagrid"; 
	  
	public DataGridResultData(SID sid) {
		super(sid);
		setName(MYNAME);
	}

	@Override
	public void handleResults(StoredProcessResult[] results) {
		setResultsOK(true);
		// The loop stops at the first failing result; an empty array leaves the outcome OK.
		for(int i = 0; i < results.length && getResultsOK(); i++){
			if(results[i].getName().equals("results.txt") || results[i].getName().equals("status.txt")){
				setResultsOK(checkStatusResult(results[i].getStream()));
			} else {
				setResultsOK(false);
				getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());
			}
		}		
	}	

}
