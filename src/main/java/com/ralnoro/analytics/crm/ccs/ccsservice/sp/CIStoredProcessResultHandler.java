/*
 * Collects the outcome of a stored-process run from its result streams. handleResults() passes
 * each stream whose name starts with "status" to checkStatusResult(), which reads an OK line and
 * KEY=value lines into fields, and stores the outcome as resultOK. Other streams are closed
 * unread. An MAError code listed in the SDMSpecialKeys.txt resource turns a failed run into a
 * success, while getExecutionErrorMessage() still reports it as failed, with details.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.sp;

import com.ralnoro.analytics.crm.services.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.services.storedprocess.StoredProcessResultsHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class CIStoredProcessResultHandler implements StoredProcessResultsHandler
{
    private static Logger log = Logger.getLogger(CIStoredProcessResultHandler.class);

    /**
     * Holds the last value set by handleResults(); stays false if no status stream arrived.
     */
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
     * Filled once at class load and only read afterwards. It is empty when the resource is absent,
     * and then no error code counts as special.
     */
    private static final List specialErrorCodes = new ArrayList();
    static {
        // Format of file: one special error code per line,
        // no character is expected except the key code.
        InputStream resourceStream = CIStoredProcessResultHandler.class.getResourceAsStream(resourceName);
        if (resourceStream != null) {
            InputStreamReader inputStreamReader;
            try {
                inputStreamReader = new InputStreamReader(resourceStream, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                 inputStreamReader = new InputStreamReader(resourceStream);
            }
            BufferedReader resourceReader = new BufferedReader(inputStreamReader);
            String errorKey = "";
            try {
                while ((errorKey = resourceReader.readLine()) != null) {
                    // Lines are stored exactly as read, untrimmed, and later matched by exact
                    // equals.
                    specialErrorCodes.add(errorKey);
                }
            } catch (IOException e) {
               e.printStackTrace();
            }
            finally {
               try {
                    if (resourceReader != null){
                        resourceReader.close();
                    }
               }
               catch (IOException e) {
                   e.printStackTrace();
               }
            }
        }
    }

    public CIStoredProcessResultHandler()
    {
    }

    /**
     * Receives the run's log text because wantsLog() returns true; the text is written only at
     * DEBUG level.
     */
    public final void handleLog(String sasLog)
    {
        if (getLog().isDebugEnabled())
        {
            getLog().debug(sasLog);
        }
    }

    /**
     * Each status stream overwrites resultOK, so when there are several, the last one decides. A
     * failed close of another stream sets resultOK to false, and a later status stream can set it
     * back to true.
     */
    public void handleResults(StoredProcessResult[] results)
    {
        for (int i = 0; i < results.length; i++)
        {
            if (results[i].getName().startsWith("status"))
            {
                setResultsOK(checkStatusResult(results[i].getStream()));
            }
            else
            {
                try
                {
                    getLog().debug("Ignoring unexpected result: "+results[i].getName());
                    results[i].getStream().close();
                }
                catch (IOException e)
                {
                    // Mark the results as failed and carry on
                    setResultsOK(false);
                    getLog().debug("Trying to recover from this exception.", e);
                }
            }
        }
    }

    /**
     * Returns true when any line is OK (case-insensitive) or an MAError code is special, otherwise
     * false. Parsed values stay in the fields and are not cleared between calls, so reusing a
     * handler carries old values over.
     */
    public boolean checkStatusResult(InputStream inStream)
    {
        boolean success = false;
        InputStreamReader inputStreamReader;
        try
        {
            inputStreamReader = new InputStreamReader(inStream, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            inputStreamReader = new InputStreamReader(inStream);
            getLog().error("Could not create an OSWriter with UTF-8 encoding", e);
        }
        BufferedReader in = new BufferedReader(inputStreamReader);
        String inputLine;
        try
        {
            // The file should have the format:
            // OK (or something else)
            // followed by other content depending on whether there
            // is an error
            inputLine = in.readLine();
            if (inputLine == null)
            {
                // just an empty file
                getLog().debug("The status.txt file is empty");
            }
            else
            {
                while (inputLine != null)
                {
                    if (inputLine.equalsIgnoreCase("OK")){
                        success = true;
                    }
                    else
                    {
                        // Each substring offset below equals the keyword length plus one for '=':
                        // "MANodeName=n1" gives the keyword "MANodeName", and substring(11) gives
                        // "n1".
                        String keyWord = extractKeywordFromStatusLine(inputLine);
                        if(keyWord == null){
                            getLog().debug("malformed entry in status.txt: "+ inputLine);
                        }
                        else if(keyWord.equalsIgnoreCase("SYSCC")){
                            // SYSCC= holds the vendor code
                            vCode = inputLine.substring(6, inputLine.length());
                        }
                        else if(keyWord.equalsIgnoreCase("MAError")){
                            boolean isSpecialErrorCode = setCcsErrorCode(inputLine.substring(8, inputLine.length()));
                            // A special code can only turn success on, never off: with no OK line
                            // and a listed MAError code, the run still counts as successful.
                            success = success || isSpecialErrorCode;
                        }
                        else if(keyWord.equalsIgnoreCase("MAMsg")){
                            errMessage = inputLine.substring(6, inputLine.length());
                        }else if(keyWord.equalsIgnoreCase("MANodeName")){
                            nodeName = inputLine.substring(11, inputLine.length());
                        }else if (keyWord.equalsIgnoreCase("MATableName")){
                            tableName = inputLine.substring(12, inputLine.length());
                        }else if(keyWord.equalsIgnoreCase("MAColumnName")){
                            colName = inputLine.substring(13, inputLine.length());
                        }else{
                            getLog().debug("Unexpected keyword in status.txt: " + inputLine);
                        }
                    }
                    inputLine = in.readLine();
                }
            }
            // On failure, a missing vendor code and message get defaults ("000" and a generic
            // text), so the logged error is never blank.
            if (!success)
            {
                // generate and log any useful error message
                if(vCode == null)
                {
                    getLog().error("No Vendor code returned by stored process.  Assume default value.");
                    vCode = "000";
                }
                if(errMessage == null)
                {
                    errMessage = "There was an error in the stored process or a called macro. Check the log for details.";
                }
    			getLog().error("Stored process exception" + getExecutionErrorMessage());
            }
            // Closed only on the normal path; the IOException branch closes through the reader
            // instead.
            inStream.close();
        }
        catch (IOException e)
        {
            success = false;
            getLog().debug("IOException in stored process results.", e);
            try
            {
                in.close();
            }
            catch (IOException closeEx)
            {
                getLog().debug("Could not close the status stream.", closeEx);
            }
        }
        return success;
    }

    public void setResultsOK(boolean b)
    {
        resultOK = b;
    }

    private Logger getLog()
    {
        return log;
    }

    /**
     * Returns the text before the first '=', or null when there is no '=' or it is the first
     * character. "SYSCC=0" gives "SYSCC", while "=x" and "OK" give null.
     */
    protected String extractKeywordFromStatusLine(String inputLine)
    {
        String keyWord = null;
        int equalSign = inputLine.indexOf("=");
        if(equalSign > 0)
        {
            keyWord = inputLine.substring(0, equalSign);
        }
        return keyWord;
    }

    public boolean wantsLog()
    {
        return true;
    }

    public boolean isResultOK()
    {
        return resultOK;
    }

    public boolean isErrorCodeSpecial() {
        return isSpecialErrorCode;
    }

	/**
	 * The header says failed whenever resultOK is false or the code is special, so a special
	 * MAError reads "Execution failed." even though isResultOK() is true. Only in that case are
	 * the detail lines added, with "" for fields that were never set.
	 */
	public StringBuilder getExecutionErrorMessage() {
		StringBuilder stb = new StringBuilder();
		stb.append(isResultOK() && !isErrorCodeSpecial() ? "Execution successful." : "Execution failed.");
		if(!isResultOK() || isErrorCodeSpecial()) {
			stb.append("CCS Return Code: [");
			stb.append(ccsErrorCode != null ? ccsErrorCode : "");
			stb.append("]\n");
			stb.append("CCS Return Message: [");
			stb.append(errMessage != null ? errMessage : "");
			stb.append("]\n");
			stb.append("SAS Return Code: [");
			stb.append(vCode != null ? vCode : "");
			stb.append("]\n");
			stb.append("Node name: [");
			stb.append(nodeName != null ? nodeName : "");
			stb.append("]\n");
			stb.append("Table name: [");
			stb.append(tableName != null ? tableName : "");
			stb.append("]\n");
			stb.append("Column name: [");
			stb.append(colName != null ? colName : "");
			stb.append("]");
		}
        return stb;
	}

    /**
     * Stores the code and sets the special flag by exact, case-sensitive match against the loaded
     * list. The flag is kept for isErrorCodeSpecial() and getExecutionErrorMessage(), and is also
     * returned.
     */
    public boolean setCcsErrorCode(String ccsErrorCode) {
        this.ccsErrorCode = ccsErrorCode;
        isSpecialErrorCode = specialErrorCodes.contains(ccsErrorCode);
        if (isSpecialErrorCode) getLog().warn("Although there was an error executing the SP but setting results as OK. Reason : SDM special error code : " + ccsErrorCode);
        return isSpecialErrorCode;
    }

    public String getCcsErrorCode() {
        return ccsErrorCode;
    }
}
