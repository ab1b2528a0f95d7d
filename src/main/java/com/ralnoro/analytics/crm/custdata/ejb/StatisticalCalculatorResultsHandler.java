/*
 * Parses the output files that a stored process run returns for a statistical calculation.
 * handleResults sends "counts.txt" to setResultOfExecution, which stores one number as the
 * statistic. It sends "status.txt" to setStatusOfExecution, which records the return code, error
 * code and message and then decides resultsOK. The getters expose these values once handleResults
 * returns. Until then statistic is -1, the codes are null and resultsOK is false.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResultsHandler;
import com.ralnoro.analytics.crm.security.client.SID;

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
     * Stays false when no status.txt arrives, so a run without a status file counts as failed.
     */
    private boolean resultsOK = false;
    private String sysCC = null;
    private String maError = null;
    private String maMsg = null;
    /**
     * Stays -1 when counts.txt is missing or its first line is empty.
     */
    private long statistic = -1L;
    
	private Log getLog() {
		// Created on first use and then reused for every later message.
		if(_log == null) _log = LoggingService.getInstance().getLog(sid, getClass().getName());
		return _log;
	}
    
	public StatisticalCalculatorResultsHandler(SID sid) {
		super();
		this.sid = sid;
	}	

	/**
	 * Only the first line is read. A lone "." counts as 0, and a value such as "12.9" is parsed as
	 * a double and truncated to 12. A line that is not a number throws NumberFormatException out
	 * of handleResults.
	 */
	private void setResultOfExecution(InputStream stream) {
		BufferedReader in = new BufferedReader(new InputStreamReader(stream));
		try{
            String str = in.readLine();
            getLog().debug("Counts from stats calculator :"+str);
            if(str == null) {
                getLog().warn("Counts.txt is empty For Statistical calculator");
                return;
            }
            else {
                String count = null;
                if(str.equals(".")) str = "0";
                statistic = new Double(str).longValue();
            }
		}
        
        catch(IOException e) {
            StringBuffer buffer = new StringBuffer("Error reading counts.txt for statistical calculator");
  			buffer.append("\n");
  			buffer.append(getStackTrace(e));
  			getLog().debug(buffer);
        }

	}
    
    /**
     * Starts from success and lets each line change it. A SYSCC whose trimmed value is not "0"
     * marks failure, but a later "OK" line sets success again, so the order of lines decides the
     * outcome. An empty file leaves success, and a read error gives failure. Lines without a
     * usable "=" and unknown keys are only logged.
     */
    private void setStatusOfExecution(InputStream stream) {
        boolean _resultsOK = true;
		BufferedReader in = new BufferedReader(new InputStreamReader(stream));
        String inputLine = null;
		try{
            inputLine = in.readLine();
            getLog().debug("Read Line :"+inputLine);
            if(inputLine == null) {
                getLog().debug("Status file is empty");
            }
            else {
            for (; inputLine != null; inputLine = in.readLine()) {
                getLog().debug("Read Line :"+inputLine);
                if (inputLine.equals("OK")) {
                    _resultsOK = true;
                }            
                else {
                    String [] keyValue = getKeyValuePair(inputLine);
                    if(keyValue != null) {

                    if(keyValue[0].equals("SYSCC")) {
                        sysCC = keyValue[1];
                        if(!"0".equals(sysCC.trim()))
                            _resultsOK = false;
                    }
                    else if(keyValue[0].equals("MAError"))
                        maError = keyValue[1];
                    else if(keyValue[0].equals("MAMsg"))
                        maMsg = keyValue[1];
                    else
                        getLog().debug("Unexpected Keyword in status.txt "+inputLine);
                    }
                }
            }
            }
        }
        catch(IOException e) {
            StringBuffer buffer = new StringBuffer("Error reading counts.txt for statistical calculator");
  			buffer.append("\n");
  			buffer.append(getStackTrace(e));
  			getLog().debug(buffer);
            _resultsOK = false;
        }
        // Runs after the whole file is read, so the error log it writes on failure can include the
        // MAError and MAMsg values from this same file.
        setResultsOK(_resultsOK);
                 
    }

    private String[] getKeyValuePair(String inputLine) {
        // Rejects lines with no "=" or with "=" first. "SYSCC=4" gives {"SYSCC","4"}, and
        // "MAMsg=a=b" keeps only "a". "MAMsg=" with nothing after gives an empty value.
        if(inputLine.indexOf("=") <= 0) {
            getLog().debug("Malformed Entry in Log "+inputLine);
            return null;
        }
        String [] retValue = new String[2];
        StringTokenizer tokenizer = new StringTokenizer(inputLine,"=");

        retValue[0] = tokenizer.nextToken();
        retValue[1] = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : "";
        
        return retValue;
    }

    public String getMAErrorCode() {
        return maError;
    }
    
    public String getMAErrorMessage() {
        return maMsg;
    }
    
    public long getResult() {
        return statistic;
    }
    
    public String getSYSCCValue() {
        return sysCC;
    }

	
	@Override
	public void handleLog(String sasLog) {
		getLog().debug(sasLog);
	}

	@Override
	public void handleResults(StoredProcessResult[] results) {
		// Only exact names are handled and any other result is ignored. Each file sets its own
		// fields, so the order of the two files does not matter.
		for (int x=0;x<results.length;x++) {
			if (results[x].getName().equals("counts.txt")) {
				setResultOfExecution(results[x].getStream());
			}
            else if(results[x].getName().equals("status.txt")) {
                setStatusOfExecution(results[x].getStream());
            }
		}
	}

    private void setResultsOK(boolean _resultsOK){
        this.resultsOK = _resultsOK;
        if(!_resultsOK) {
            getLog().error("Statistical Calculator failed ["+getMAErrorCode()+"]:"+getMAErrorMessage());
        }
            
    }
    
    public boolean isResultsOK() {
        return resultsOK;
    }
    
	@Override
	public boolean wantsLog() { return true; }
	
    /**
     * Renders the exception's stack trace into a String so it can go into the debug log.
     */
    private String getStackTrace(Throwable th) {
  		StringWriter out = new StringWriter();
  		PrintWriter pOut = new PrintWriter(out);
  		th.printStackTrace(pOut);
  		pOut.flush();
  		String st = out.toString();
  		pOut.close();
  		return st;
  	}

       
/**
 * The text begins with a comma so it can be appended to another message. Values not yet read
 * appear as "null", because StringBuffer.append writes a null String that way.
 */
public StringBuffer getReturnCodes(){
        StringBuffer stb = new StringBuffer(256);
        stb.append(", MA Return Code: ");
        stb.append(this.getMAErrorCode());
        stb.append(", MA Return Message: ");
        stb.append(this.getMAErrorMessage());
        stb.append(", SAS Return Code: ");
        stb.append(this.getSYSCCValue());
        return stb;
}



}
