/*
 * Collects the outcome of a stored process run. A static block loads a list of special error codes
 * from a classpath resource once, when the class is loaded. handleLog sends the log text to debug
 * logging. handleResults passes each result whose name starts with "status" to checkStatusResult
 * and closes every other result stream. checkStatusResult parses KEY=value lines into the instance
 * fields and returns whether the run counts as successful, which handleResults stores in resultOK.
 * An MAError code that is in the special list also counts as success, yet getExecutionErrorMessage
 * still reports such a run as failed with every recorded field.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.sp;

import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;
import com.ralnoro.analytics.crm.services.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.services.storedprocess.StoredProcessResultsHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class handles the result from a stored process.
 */
public class CIStoredProcessResultHandler 
	implements StoredProcessResultsHandler {
	
	private boolean resultOK = false;
	private String nodeName;
	private String errMessage;
	private String vCode;
	private String tableName;
	private String colName;
	private String ccsErrorCode;
	private boolean isSpecialErrorCode = false;
	
	private static final String resourceName = "SDMSpecialKeys.txt";
	/**
	 * Shared by all instances and holds one String per resource line, untrimmed and including
	 * blank lines; if the resource is missing it stays empty, so no code is ever special.
	 */
	private static final List specialErrorCodes = new ArrayList();
	static
	{
		// A relative name is resolved against this class's package on the classpath; null means
		// the resource is absent.
		InputStream resourceStream = CIStoredProcessResultHandler.class.getResourceAsStream(resourceName);
		if (resourceStream != null ) {
			InputStreamReader inputStreamReader;
			try {
				// Falls back to the platform default charset if UTF-8 is not available.
				inputStreamReader = new InputStreamReader(resourceStream, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				inputStreamReader = new InputStreamReader(resourceStream);
			}
			BufferedReader resourceReader = new BufferedReader(inputStreamReader);
			String errorKey = "";
			try
			{
			      while ((errorKey = resourceReader.readLine()) != null)
			      {
			    	  specialErrorCodes.add(errorKey);
			      }
			}
			catch(IOException e)
			{
			      // An error part way through keeps the codes that were already read.
			      e.printStackTrace();
			}
			finally
			{
				try
				{
				      if(resourceReader != null)
				    	  resourceReader.close();
				 }
				 catch(IOException e)
				 {
					 e.printStackTrace();
				 }
			}
		}
	}

	/**
	 * This method handles the SAS log
	 */
	public final void handleLog(String sasLog) {
		if (getLog().isDebugEnabled() == true){
			getLog().debug(sasLog);
		}
		
	}

	/**
	 * Checks the status result and closes any other result stream.
	 */
	public void handleResults(StoredProcessResult[] results) {

			// The results array must not be null. Each status result overwrites resultOK, so with
			// several status results the last one decides; a failed close of another stream sets
			// false, but a later status result can reset it.
			for (int i = 0; i < results.length; i++) {
				if (results[i].getName().startsWith("status")){
					setResultsOK(checkStatusResult(results[i].getStream()));
					
				} else { // unexpected results -> ignore.
					try{
						getLog().debug("Ignoring unexpected result: "+results[i].getName());
						results[i].getStream().close();
					}catch (IOException e) {
						setResultsOK(false);
						getLog().debug("Trying to recover from this exception.", e);
					}
				}

			} // end for		
	
		
	}

	/**
	 * Reads the status stream and records the returned codes and messages.
	 * @param inStream the status stream, closed when read
	 * @return true if the stored process succeeded or returned a special error code
	 */
	public boolean checkStatusResult(InputStream inStream) {
		// Starts false, so an empty stream, or one with neither an "OK" line nor a special
		// MAError, returns false.
		boolean success = false;
		InputStreamReader inputStreamReader;
		try {
			inputStreamReader = new InputStreamReader(inStream, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			inputStreamReader = new InputStreamReader(inStream);
			//This should never happen, but if it does, we want to record the exception
			getLog().error("Could not create an OSWriter with UTF-8 encoding", e);
		}
		BufferedReader in = new BufferedReader(inputStreamReader);
		String inputLine;

		try {
			if ((inputLine = in.readLine()) == null) {
				getLog().debug("The status.txt file is empty");
			} 
			else 
			{
				// This local shadows the field of the same name; the field itself is set inside
				// setCcsErrorCode.
				boolean isSpecialErrorCode;
				while (inputLine != null) {
					// Once an "OK" line sets success it stays true, wherever that line appears in
					// the stream.
					if(inputLine.equalsIgnoreCase("OK")) {
						success = true;
					} else {
						String keyWord = extractKeywordFromStatusLine(inputLine);
						if(keyWord == null) {
							getLog().debug("malformed entry in status.txt: " + inputLine);
						} else if(keyWord.equalsIgnoreCase("SYSCC")) {
							// Each substring offset is the keyword length plus one for the '=';
							// for example "SYSCC=1012".substring(6) gives "1012". Fields are never
							// cleared, so values from an earlier call survive unless a later line
							// overwrites them.
							vCode = inputLine.substring(6, inputLine.length());
						} else if(keyWord.equalsIgnoreCase("MAError")) {
							isSpecialErrorCode = setCcsErrorCode(inputLine.substring(8, inputLine.length()));
							// A special code forces success; a non-special code leaves any earlier
							// "OK" in force.
							success = success || isSpecialErrorCode;
						} else if(keyWord.equalsIgnoreCase("MAMsg")) {
							errMessage = inputLine.substring(6, inputLine.length());
						} else if(keyWord.equalsIgnoreCase("MANodeName")) {
							nodeName = inputLine.substring(11, inputLine.length());
						} else if(keyWord.equalsIgnoreCase("MATableName")) {
							tableName = inputLine.substring(12, inputLine.length());
						} else if(keyWord.equalsIgnoreCase("MAColumnName")) {
							colName = inputLine.substring(13, inputLine.length());
						} else {
							getLog().debug("Unexpected keyword in status.txt: " + inputLine);
						}
					}
					inputLine = in.readLine(); //keep on reading to make sure the stream is emptied
				}
			}
			
			// resultOK still holds its earlier value here (false on a first call), because
			// handleResults updates it only after this method returns, so the logged message
			// always starts with "Execution failed.".
			if (success == false) {
				if(vCode == null) {
					getLog().error("No Vendor code returned by stored process.  Assume default value.");
					vCode = "000";
				}
				if(errMessage == null) {
					errMessage = "There was an error in the stored process or a called macro. Check the log for details.";
				}
				getLog().error("Stored process exception" + getExecutionErrorMessage());	
			}
			
			// The stream is closed here only on the normal path; after an IOException the reader
			// is closed instead.
			inStream.close(); //this was the last thing being read
		} catch (IOException e) {
			// Any read error makes the call fail, even if an "OK" line was already seen.
			success = false;
			getLog().debug("IOException in stored process results.", e);
			try {
				in.close();
			} catch (IOException closeEx) {
				getLog().debug("Could not close the status stream.", closeEx);
			}
		}
		
		
		return success;
		
	}

	/**
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.services.storedprocess.StoredProcessResultsHandler#setResultsOK(boolean)
	 */
	public void setResultsOK(boolean b) {
		resultOK = b;
	}


	/**
	 * Looks up the log from LoggingManager on every call; nothing is cached.
	 */
	private com.ralnoro.analytics.crm.ccs.common.logging.Log getLog() {
		LoggingManager lm = LoggingManager.getInstance();
		return lm.getLogForContext(this.getClass().getName());
	}

	/**
	 * @param inputLine a status line of the form KEY=value
	 * @return the text before the first '=', or null if there is none
	 */
	protected String extractKeywordFromStatusLine(String inputLine) {
		String keyWord = null;
		int equalSign = inputLine.indexOf("=");
		// A greater-than-zero test rejects both a missing '=' (-1) and a leading '=' (0), so both
		// return null; the keyword is not trimmed, so "SYSCC =1" does not match SYSCC.
		if(equalSign > 0) {
			keyWord = inputLine.substring(0, equalSign);
		}
		return keyWord;
	}

	public boolean wantsLog() {
		return true;
	}

	public boolean isResultOK() {
		return resultOK;
	}
	
	/**
	 * @return true if the last CCS error code is one of the special error codes
	 */
	public boolean isErrorCodeSpecial()
	{
		return isSpecialErrorCode;
	}
	
	public StringBuilder getExecutionErrorMessage()
	{
		StringBuilder stb = new StringBuilder();
		// Example: with resultOK true and a special code, the text is "Execution failed." followed
		// directly by the field lines, with no separator between them.
		stb.append(isResultOK() && !isErrorCodeSpecial() ?  "Execution successful." : "Execution failed.");
		if(!isResultOK() || isErrorCodeSpecial()) {
			stb.append("CCS Return Code: [");
			stb.append((ccsErrorCode != null) ? ccsErrorCode : "");
			stb.append("]\n");
			stb.append("CCS Return Message: [");
			stb.append((errMessage != null) ? errMessage : "");
			stb.append("]\n");
			stb.append("SAS Return Code: [");
			stb.append((vCode != null) ? vCode : "");
			stb.append("]\n");
			stb.append("Node name: [");
			stb.append((nodeName != null) ? nodeName : "");
			stb.append("]\n");
			stb.append("Table name: [");
			stb.append((tableName != null) ? tableName : "");
			stb.append("]\n");
			stb.append("Column name: [");
			stb.append((colName != null) ? colName : "");
			stb.append("]");
		}
		return stb;
	}
	
	public boolean setCcsErrorCode(String ccsErrorCode)
	{
		this.ccsErrorCode = ccsErrorCode;
		// contains uses String.equals, so the match is exact and case-sensitive, unlike the
		// case-insensitive keyword test in checkStatusResult.
		this.isSpecialErrorCode = specialErrorCodes.contains(ccsErrorCode);
		if(isSpecialErrorCode)
			getLog().warn("Although there was an error executing the SP but setting results as OK. Reason : SDM special error code : "+ccsErrorCode);
		return this.isSpecialErrorCode;
	}
	
	public String getCcsErrorCode() {
		return ccsErrorCode;
	}
}
