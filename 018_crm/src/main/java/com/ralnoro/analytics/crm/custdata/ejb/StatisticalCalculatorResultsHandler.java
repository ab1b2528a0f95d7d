/*
 * Reads the two result files returned by a statistical calculator stored process and keeps what
 * they report for the caller. handleResults dispatches by file name. counts.txt supplies a single
 * numeric statistic, while status.txt supplies key=value lines for SYSCC, MAError and MAMsg and
 * decides the success flag. The getters and getReturnCodes expose those values afterwards, and the
 * SAS log is only written to debug output.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.services.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.services.storedprocess.StoredProcessResultsHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.StringTokenizer;

public class StatisticalCalculatorResultsHandler implements StoredProcessResultsHandler {

	private SID sid;
	private Log _log;
	/**
	 * Stays false unless a status.txt result is processed, since only setStatusOfExecution sets
	 * it.
	 */
	private boolean resultsOK = false;
	private String sysCC=null;
	private String maError=null;
	private String maMsg=null;
	/**
	 * -1 means no statistic was read: counts.txt was missing, empty or unreadable.
	 */
	private long statistic=-1;


	public StatisticalCalculatorResultsHandler(SID sid){
		this.sid = sid;
	}

    private Log getLog() {
        if (_log == null) {
            _log = LoggingService.getInstance().getLog(sid, getClass().getName());
        }
        return _log;
    }

	private void setResultOfExecution(InputStream stream) {
			BufferedReader in = new BufferedReader(new InputStreamReader(stream));
			try{
				// Only the first line is read; anything after it is ignored.
				String str = in.readLine();
				getLog().debug("Counts from stats calculator :"+ str);
				if (str == null) {
					getLog().warn("Counts.txt is empty For Statistical calculator");
				}
				else{
					String count = null;
					// A lone dot is treated as zero.
					if (str.equals(".")) {
						str="0";
					}
					// Parsed as a double, then truncated toward zero: "12.9" gives 12, "-3.5"
					// gives -3.
					this.statistic = new Double(str).longValue() ;

				}
			}catch(IOException e){
				StringBuffer buffer= new StringBuffer("Error reading counts.txt for statistical calculator");
				buffer.append("\n");
				buffer.append(getStackTrace(e));
				getLog().debug(buffer);
			}
	}


 	private void setStatusOfExecution(InputStream stream) {

		// Starts true, so a status file with no SYSCC line, or an empty one, counts as success.
		boolean _resultsOK = true;

		 BufferedReader in = new BufferedReader(new InputStreamReader(stream));
		 try{
		 	  String inputLine=in.readLine();
			  getLog().debug("Read Line :"+ inputLine);
			  if(inputLine == null)
				  getLog().debug("Status file is empty");
			  else {
				  for (; inputLine != null; inputLine = in.readLine()) {
				  	getLog().debug("Read Line :"+ inputLine);
					// An OK line sets the flag true again, so whichever of OK and a nonzero SYSCC
					// comes last decides the outcome.
					if( inputLine.equals("OK") ) {
						_resultsOK = true;
					} else {
						String[] keyValue= getKeyValuePair(inputLine);
						if(keyValue != null ) {
							if(keyValue[0].equals("SYSCC")){
								sysCC= keyValue[1];
								// SYSCC is trimmed before the check: " 0" passes, "4" fails.
								if (!"0".equals(sysCC.trim()))
									_resultsOK = false;
							}else if(keyValue[0].equals("MAError")){
								maError= keyValue[1];
							}else if(keyValue[0].equals("MAMsg")){
								maMsg= keyValue[1];
							}else{
								getLog().debug("Unexpected Keyword in status.txt " + inputLine);
							}
						}
					}
		 		 }
			  }
			} catch (IOException e) {
				StringBuffer buffer= new StringBuffer("Error reading counts.txt for statistical calculator");
				buffer.append("\n");
				buffer.append(getStackTrace(e));
				getLog().debug(buffer);
				// A read error marks the run failed, and the flag is still stored through
				// setResultsOK below.
				_resultsOK = false;
			  }

	   setResultsOK(_resultsOK);

}


private String[] getKeyValuePair(String inputLine) {
	String[] retValue= null;
	// Lines without "=" or starting with it are dropped. Splitting on "=" keeps only the text up
	// to a second "=": "MAMsg=a=b" yields value "a", and "SYSCC=" yields an empty value.
	if (inputLine.indexOf("=")<= 0) {
		getLog().debug("Malformed Entry in Log " + inputLine);
		return null;
	}
	retValue= new String[2];
	StringTokenizer tokenizer= new StringTokenizer(inputLine,"=");
	retValue[0]=tokenizer.nextToken();
	retValue[1]=tokenizer.hasMoreTokens() ? tokenizer.nextToken() : "";
	return retValue;
}



public String getMAErrorCode(){
	return this.maError;
}

public String getMAErrorMessage(){
	return this.maMsg;
}

public long getResult(){
	return this.statistic;
}

public String getSYSCCValue(){
	return this.sysCC;
}


	/**
	 * this method handles the log report from the sas code.
	 *
	 * @see StoredProcessResultsHandler#handleLog(java.lang.String)
	 */
	public void handleLog(String sasLog) {
		getLog().debug(sasLog);
	}

	/**
	 * this method handles the result files of the sas code.
	 *
	 * @see com.ralnoro.analytics.crm.services.storedprocess.StoredProcessResultsHandler#handleResults(StoredProcessResult[] results)
	 */
	public void handleResults(StoredProcessResult[] results) {

		// Results with other names are ignored; when both files arrive, each is handled in array
		// order.
		for (int x = 0; x < results.length; x++) {
			if (results[x].getName().equals("counts.txt")) {
				setResultOfExecution(results[x].getStream());
			} else if (results[x].getName().equals("status.txt")) {
				setStatusOfExecution(results[x].getStream());
			}
		}
	}

	private void setResultsOK(boolean b) {
		this.resultsOK = b;
	// Called after the whole status file is read, so the logged codes are the final ones; absent
	// codes show as null.
	if (!b) {
		getLog().error("Statistical Calculator failed [" + getMAErrorCode() + "]:" + getMAErrorMessage());
	}

}

	public boolean isResultsOK() {
		 return this.resultsOK;
	}


	/**
	 * @see StoredProcessResultsHandler#wantsLog()
	 */
	public boolean wantsLog() {
		return true;
	}

	private String getStackTrace(Throwable th) {
		StringWriter out = new StringWriter();
		PrintWriter pOut = new PrintWriter(out);
		th.printStackTrace(pOut);
		pOut.flush();
		String st = out.toString();
	    pOut.close();
		return st;
	}

	public StringBuffer getReturnCodes()
	{
		// Fields that were never set appear as the text null.
		StringBuffer stb=new StringBuffer(256);
		stb.append(", MA Return Code: ");
		stb.append(getMAErrorCode());
		stb.append(", MA Return Message: ");
		stb.append(getMAErrorMessage());
		stb.append(", SAS Return Code: ");
		stb.append(getSYSCCValue());
		return stb;
	}

}
