package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.services.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.services.storedprocess.StoredProcessResultsHandler;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerLocal;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerLocalFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * MAResultData is an object that stores the result from running a stored
 * process in the SAS Metarules application. The object contains a count
 * returned from a result set in the stored process result, any sasLog message
 * data returned, and an indicator of "ok" or "error". If an error is encountered 
 * in running the process the object should be populated with details of where 
 * the error occured. Results are examined using handleResults() depending on the
 * specific type of storedProcess run.
 * This class is extended by each of the type of results returned from the sas
 * stored proceses run by metarules.  The handleResults() method extracts and 
 * validates the stored process results.
 */
public abstract class MAResultData implements Serializable, StoredProcessResultsHandler
{
    private static final long serialVersionUID = 2L;

    private Log                     _log                   = null;
    protected SID                   _sid;
    protected String                _name;
    protected long                  _count;
    protected String                _member;
    /**
     * Holds only the latest log passed to handleLog. Each call replaces the previous one.
     */
    private String                  _lastSasLog            = "";
    private boolean                 _statusCheckRequired   = false;
    private boolean                 _statusCheckDone       = false;
    private boolean                 _resultsOK             = false;
    private String                  _errorMessage          = null;
    private String                  _maErrorCode           = null;
    private String                  _vendorErrorCode       = null;
    private String                  _nodeName              = null;
    private String                  _tableName             = null;
    private String                  _columnName            = null;
    private Map                     _propMap               = new HashMap();

    /**
     * Construct an MAResultData for a particular sid 
     * @param sid
     */
    public MAResultData(SID sid)
    {
        // The name stays null until a subclass calls setName.
        this(sid, null);
    }

    /**
     * Construct an MAResultData for a particular sid with a name
     * @param sid
     * @param name
     */
    public MAResultData(SID sid, String name)
    {
        this._sid = sid;
        this._name = name;
    }
    
    /**
     * Get the name of the task for which this result data was produced.
     * @return the name of the task for which this result data was produced.
     */
    public String getName()
    {
        return _name;
    }
    
    /**
     * Set the name of the task for which this result data was produced
     * @param name
     */
    public void setName(String name)
    {
        this._name = name;
    }
    
    /**
     * Get the count returned from the stored process.
     * @return the row count.
     */
    public long getCount()
    {
        return _count;
    }

    /**
     * Set the count of a single row returned.
     * @param count
     */
    public void setCount(long count)
    {
        this._count = count;
    }

    /**
     * Get the member name passed to the stored process
     * @return the member name passed to the stored process
     */
    public String getMemeber()
    {
        return _member;
    }

    /**
     * Set the member name passed to the stored process
     * @param member
     */
    public void setMember(String member)
    {
        this._member = member;
    }

    /**
     * Set the SAS log result returned from running the stored processes
     * @param sasLog
     */
    private void setLastSasLog(String sasLog)
    {
        this._lastSasLog = sasLog;
    }

    /**
     * Get the latest SAS log returned from running the stored process.
     * @return String containing the SAS log
     */
    public String getLastSasLog()
    {
        return _lastSasLog;
    }

    /**
     * Get the status of the processing results.   This is set to true
     * if each type or results returned by running the stored process
     * could be processed.
     * @return boolean value indicating if processing was OK.
     */
    public boolean getResultsOK()
    {
        return _resultsOK;
    }
    
    /**
     * Translates the passed SAS variable or column name to the corresponding 
     * MetaRules variable name.
     * If no MetaRules variable is found, the SAS name is returned.
     * @param SASVarName variable name
     */
    public String getDpVarName(String SASVarName) throws ApplicationException
    {
        String dpVarName = SASVarName;      // if we don't find it, return same thing
        
        // The lookup runs on every call for this SID. An ApplicationException from it is passed on
        // to the caller.
        DataPatternVar dpVar = DataPatternManager.getInstance().getDataPatternVarBySASName(_sid, SASVarName);
        if (null != dpVar)
            dpVarName = dpVar.getName();
        
        return dpVarName;
    }
    
    /**
     * handleLog() is called internally from a stored process so that
     * the log lines can be returned from the process.
     */
    public final void handleLog(String sasLog)
    {
        setLastSasLog(sasLog);
        // hadError always returns false, so the log is written at debug level, and only when debug
        // is enabled.
        if (hadError() && getLog().isErrorEnabled())
        {
            getLog().error(sasLog);
        }
        else
        {
            if (getLog().isDebugEnabled())
            {
                getLog().debug(sasLog);
            }
        }

        // A failure to retain the log is logged and not rethrown, so it does not interrupt result
        // handling.
        try
        {
            // retain the log in the task manager for later review
            TaskManagerLocal taskMgr = TaskManagerLocalFactory.getTaskManager();
            taskMgr.retainLog(_sid, _name, sasLog);
        }
        catch (Exception e)
        {
            getLog().error("Unable to retain SAS log: " + e.toString(), e);
        }
    }

    /**
     * handleResults() is the most important method in the object. This method
     * is called in order to process the results from running a stored process.
     * The input parameter is an array of InputStreams, each of which may
     * contain a subset of the result set, and will contain a subset of 
     * the return code data. Common elements in all classes are the "status.txt"
     * file, which holds the status of the return code or an encoded error value
     * and the counts.txt file which is usually a count of the rows returned.
     * @param results array of streams containing stored process result data. 
     * The handleResults() method in each class must process each stream.
     */
    public void handleResults(StoredProcessResult[] results)
    {
        // by default just close every result stream
        for (int i = 0; i < results.length; i++)
        {
            InputStream stream = results[i].getStream();
            try
            {
                // A close failure is only logged, and the remaining streams are still closed.
                stream.close();
            }
            catch (IOException e)
            {
                getLog().debug("IOException in stored process results.", e.getMessage());
            }
        }
    }

    /**
     * wantsLog is used internally when the stored processes messages are 
     * returned.  It forces a log to be returned to the 
     * handleLog() method.
     */
    public final boolean wantsLog()
    {
        return true;
    }

    /**
     * hadError () is an internal hook for detecting errors in the
     * returned results. It always reports no error.
     * @return false
     */
    private boolean hadError()
    {
        return false;
    }

    /**
     * Get the log that is associated with this processing result
     */
    public Log getLog()
    {
        // Built once from the SID and the concrete class name, so each subclass logs under its own
        // name.
        if (_log == null)
        {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(this.getSid(), className);
        }
        return _log;
    }
    /**
     * getLogString returns the processing logs with the associated class
     * to the caller.
     * @return String containing the log results from running the stored processes.
     */
    public String getLogString()
    {
        String logString = null;
        Log log = getLog();
        if (log != null)
        {
            logString = log.toString();
        }

        return logString;
    }
  
    /**
     * checkStatusResult examines results of a stored process and updates
     * the value of ResultsOK.  The "status.txt" file must exist and
     * contain the "OK" value to set ResultsOK to "OK".
     * Any returned keywords are used to translate the error messages into
     * string messages.
     * @param inStream 
     * @return  true if all went well and false otherwise
     */

    public boolean checkStatusResult(InputStream inStream)
    {
        boolean success = false;

        BufferedReader in = new BufferedReader(new InputStreamReader(inStream));
        String inputLine = null;
        // Marked done before reading, so it stays true even if the read fails.
        setStatusCheckDone(true);
        try
        {
            inputLine = in.readLine();
            // An empty stream leaves success false, which leads to the default error code below.
            if (inputLine == null)
            {
                getLog().debug("The status.txt file is empty");
            }
            else
            {
                // read lines until the end or the first blank line
                while (inputLine != null && inputLine.trim().length() > 0)
                {
                    // Once an OK line is seen the result is a success, even if error lines come
                    // before or after it within the block.
                    if (inputLine.equalsIgnoreCase("OK"))
                    {
                        success = true;
                    }
                    else
                    {
                        String keyWord = extractKeywordFromStatusLine(inputLine);
                        if (keyWord != null)
                        {
                            // Check for MA report fields
                            if (keyWord.equalsIgnoreCase("SYSCC"))
                            {
                                // Each offset is the keyword length plus one for the equal sign:
                                // SYSCC= is 6, MAError= 8, MAMsg= 6, MANodeName= 11, MATableName=
                                // 12 and MAColumnName= 13. The stored value is therefore the rest
                                // of the line after the first equal sign.
                                setVendorErrorCode(inputLine.substring(6, inputLine.length()));
                            }
                            else if (keyWord.equalsIgnoreCase("MAError"))
                            {
                                setMAErrorCode(inputLine.substring(8, inputLine.length()));
                            }
                            else if (keyWord.equalsIgnoreCase("MAMsg"))
                            {
                                setErrorMessage(inputLine.substring(6, inputLine.length()));
                            }
                            else if (keyWord.equalsIgnoreCase("MANodeName"))
                            {
                                setNodeName(inputLine.substring(11, inputLine.length()));
                            }
                            else if (keyWord.equalsIgnoreCase("MATableName"))
                            {
                                setTableName(inputLine.substring(12, inputLine.length()));
                            }
                            else if (keyWord.equalsIgnoreCase("MAColumnName"))
                            {
                                setColumnName(inputLine.substring(13, inputLine.length()));
                            }
                            else
                            {
                                getLog().debug("Unexpected keyword in status.txt: " + inputLine);
                            }
                        }
                    }
                    inputLine = in.readLine();
                }
            }
            // A failure always carries an MA error code, and 000 is the default when the process
            // reported none.
            if (!success)
            {
                // If no ma error reported, then must issue a default
                if (getMAErrorCode() == null)
                {
                    getLog().error("No MAError code returned by stored process.  Assume default value.");
                    setMAErrorCode("000");
                }
                getLog().error("Stored process exception" + getReturnCodes());
            }
            inStream.close();
        }
        catch (IOException e)
        {
            success = false;
            getLog().debug("IOException in stored process results.", e.getMessage());
            try
            {
                inStream.close();
            }
            catch (IOException closeEx)
            {
                getLog().debug("IOException in stored process results.", closeEx.getMessage());
            }
        }
        return success;
    }
    /**
     * extractKeywordFromStatusLine returns the keyword associated with the
     * result set line in the stored process result.
     * @param inputLine
     */
    protected String extractKeywordFromStatusLine(String inputLine)
    {
        String keyWord = null;
        int equalSign = inputLine.indexOf("=");
        // Requires at least one character before the equal sign, e.g. =x yields null and the line
        // is ignored.
        if (equalSign > 0)
        {
            keyWord = inputLine.substring(0, equalSign);
        }
        return keyWord;
    }

    /**
     * setStatusCheckDone is called by checkStatusResult() to note that
     * checkStatusResult has been called.
     * @param statusCheckDone boolean
     */
    protected void setStatusCheckDone(boolean statusCheckDone)
    {
        this._statusCheckDone = statusCheckDone;
    }

    /**
     * Get if the status check is done.  This will be true if
     * checkStatusResult has been called.
     * @return boolean value indicating if the result set has been
     * checked.
     */
    public boolean getStatusCheckDone()
    {
        return _statusCheckDone;
    }

    /**
     * Set the flag indicating if we are required to have a status
     * check result from the stored process.
     * @param StatusCheckRequired boolean value indicating if this
     * result set always has a status.txt check
     */
    public void setStatusCheckRequired(boolean StatusCheckRequired)
    {
        this._statusCheckRequired = StatusCheckRequired;
    }

    /**
     * Get if the status check is required from the stored process.
     * @return boolean value indicating if the result set requires
     * a checked.
     */
    public boolean getStatusCheckRequired()
    {
        return _statusCheckRequired;
    }
    /**
     * Set the text for any error message for a failed stored process
     * @param msg
     */
    protected void setErrorMessage(String msg)
    {
        this._errorMessage = msg;
    }
    /**
     * Get the error message for the failed stored process
    * @return String with current error message or null if none.
     */
    public String getErrorMessage()
    {
        return _errorMessage;
    }

    /**
     * Set the error code returned from a failed stored process
     * @param code String containing code returned
     */
    protected void setVendorErrorCode(String code)
    {
        this._vendorErrorCode = code;
    }
    /**
     * Get the error code returned from a stored process
     * @return String containing error code
     */
    public String getVendorErrorCode()
    {
        return _vendorErrorCode;
    }

    /**
     * Set the error code generated by handling a stored process result
     * @param code String containing the code to set.
     */
    public void setMAErrorCode(String code)
    {
        this._maErrorCode = code;
    }

    /**
     * Get the error code generated by handling a stored process result
     * @return String containing the MA error code or null if none
     */
    public String getMAErrorCode()
    {
        return _maErrorCode;
    }

    /**
     * Set if the status of results processing code OK ?
     * @param b boolean indicating if th result data is OK
     */
    protected void setResultsOK(boolean b)
    {
        this._resultsOK = b;
    }

    public SID getSid()
    {
        return _sid;
    }

    /**
     * The given map is stored as is, replacing the previous one.
     */
    public void setProperties(Map propMap)
    {
        this._propMap = propMap;
    }

    /**
     * Returns the stored map itself, so changes made by the caller show here.
     */
    public Map getProperties()
    {
        return _propMap;
    }
    
    /**
     * Write the results to the log at the debug level
     * 
     * @param log
     */
    public void debugLog(Log log)
    {
        if(null != log && log.isDebugEnabled())
        {
            StringBuffer logMsg = new StringBuffer(256);
            logMsg.append("Results for task ");
            logMsg.append(this.getName());
            logMsg.append(", class type = ");
            logMsg.append(this.getClass().getName());
            logMsg.append(", ResultsOK = ");
            logMsg.append(this.getResultsOK());
            logMsg.append(", Count = ");
            logMsg.append(this.getCount());
            if(getResultsOK())
            {
                logMsg.append(getReturnCodes());
            }
            log.debug(logMsg);
        }
    }

    /**
     * Perform simple validations on the result data.
     */
    public void validateResults()
    {
        // by default if the results are ok, the count must not be -1
        // if not don't let this stand
        if (getResultsOK() && getCount() == -1)
        {
            getLog().warn("Inconsistent return state detected.  ResultsOK is true but count is -1, setting ResultsOK to false");
            setResultsOK(false);
        }
    }
    
    /**
     * Retrieve the MA, SAS and other associated return codes as well as 
     * vendor related error messages for reporting to the caller.
     */
    public StringBuffer getReturnCodes()
    {
        // Unset values print as null, e.g. ", MA Return Code: 000, MA Return Message: null, SAS
        // Return Code: null".
        StringBuffer stb = new StringBuffer(256);
        stb.append(", MA Return Code: ");
        stb.append(getMAErrorCode());
        stb.append(", MA Return Message: ");
        stb.append(getErrorMessage());
        stb.append(", SAS Return Code: ");
        stb.append(getVendorErrorCode());
        return stb;
    }
    
    public void setNodeName(String nodeName)
    {
        this._nodeName = nodeName;
    }

    /**
     * Get the MetaRules node name that was being executed when a processing error occured.
     * @return Node name
     */
    public String getNodeName()
    {
        return _nodeName;
    }

    public void setTableName(String tableName)
    {
        this._tableName = tableName;
    }
    /**
     * Get the table name that was being executed when a processing error occured.
     * @return table name or null if none or not applicable.
     */
    public String getTableName()
    {
        return _tableName;
    }

    public void setColumnName(String columnName)
    {
        this._columnName = columnName;
    }

    /**
     * Get the column name that was being executed when a processing error occured.
     * @return column name or null if none or not applicable.
     */
    public String getColumnName()
    {
        return _columnName;
    }

    /**
     * logDebug is a convenience method for logging the contents of an 
     * input stream, up to the first empty line.
     * @param inStream
     * @throws IOException
     */
    public void logDebug(InputStream inStream) throws IOException
    {
        BufferedReader in = new BufferedReader(new InputStreamReader(inStream));
        StringBuilder builder = new StringBuilder(512);
        String inLine = in.readLine();
        // Stops at the first empty line or at end of stream. The stream is not closed here.
        while (null != inLine && inLine.length() > 0)
        {
            builder.append(inLine).append('\n');
            inLine = in.readLine();
        }
        if(builder.length() > 0)
        {
            getLog().debug(builder.toString());
        }
    }

}
