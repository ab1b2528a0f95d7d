package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This result DTO is for results from Stored Processes that validate tables in the App Server.
 * 
 *
 */
public class MAResultDataVerifyTables extends MAResultData {

private static final long serialVersionUID = 1L;


/**
 * List of invalid table names (which may include libref names as a prefix).
 */
private List _badTables=null;

/**
 * Library name which should be prefixed to the table names in the invalid table list. This is because
 * the stored process is only passed the last part of the table name stored in an rulebook request. 
 * e.g if the table is WORK.billing, the stored process is only passed "billing"
 */
private String _libName=null;


public MAResultDataVerifyTables(SID sid) {
  super(sid);
}

/** 
 * @return List of invalid table names, or null if none were reported
 */
public List getBadTables() {
	return _badTables;
}

/**
 * Set the libref name that will be prefixed to the start of the badTables
 * @param libName
 */
public void setLibName(String libName) {
	_libName=libName;
}


/**
 * Status files are checked through checkStatusResult. badTables.txt is matched ignoring case, and
 * each of its lines is taken as one table name.
 */
public void handleResults(StoredProcessResult[] results) {
  // Check each of the results, reacting to the types that can come back
  setResultsOK(true);
  for (int i = 0; i < results.length && getResultsOK(); i++) {
    if (results[i].getName().equals("status.txt") || results[i].getName().equals("results.txt")) {
      setResultsOK(checkStatusResult(results[i].getStream()));
    }
    else if (results[i].getName().equalsIgnoreCase("badTables.txt") ){
    	BufferedReader in = new BufferedReader(new InputStreamReader(results[i].getStream()));
    	try {
    		//there is a table name listed on each row.
    		String line=null;
    		while ( (line=in.readLine()) != null) {    						
				// The list is created only once a line is read, so getBadTables returns null
				// rather than an empty list when no bad tables are reported.
				if (null == _badTables) {
					_badTables=new ArrayList();
				}
				// With lib name "WORK", the line "billing" becomes "WORK.billing". With no lib
				// name set, the line is stored as read. setLibName must be called before
				// handleResults for the prefix to apply.
				if (null != _libName) {
					// prefix what was passed in with the users libref
					line = _libName + "." + line ;
				}
				_badTables.add(line);    				
    		}
    	} 
    	catch (IOException e) {
    		setResultsOK(false);
    		this.getLog().debug("Trying to recover from this exception.", e.getMessage());
    	}
    	finally {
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
