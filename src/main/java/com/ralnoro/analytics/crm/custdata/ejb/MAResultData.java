package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResultsHandler;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerBean;
import com.ralnoro.analytics.crm.util.CIStringHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class for Rich (i.e. business) content records to be returned from
 * content jobs.
 * 
 */
public abstract class MAResultData implements Serializable, StoredProcessResultsHandler
{
    private static final long serialVersionUID = 2L;

    /**
     * Built on first use by getLog, from the SID and the runtime class name.
     */
    private Log _log = null;

    /** Security ID of the source job */
    protected SID _sid;

    /** Name of the data pattern var associated with this class */
    protected String _name;

    /** Count of results */
    protected long _count;

    /** List of Member ID's */
    protected String _member;

    /** Log for last stored process execution */
    private String _lastSasLog = "";

    /** status.txt processing */
    private boolean _statusCheckRequired = false;

    /**
     * Set by checkStatusResult as soon as a status stream is opened, before parsing. True
     * therefore does not mean the status was OK.
     */
    private boolean _statusCheckDone = false;

    /** flag indicating whether results are valid or not */
    private boolean _resultsOK = false;

    /** Error message text encountered by the stored process */
    private String _errorMessage = null;

    /** MA related return code - {@link #getMAErrorCode()} */
    private String _maErrorCode = null;

    /** Vendor related return code - {@link #getVendorErrorCode()} */
    private String _vendorErrorCode = null;

    /** name of the node holding the returned data */
    private String _nodeName = null;

    /** table name returned by content analysis. */
    private String _tableName = null;

    /** The argMap sent to Task Mgr. */
    private Map<String, Serializable> _argMap = new HashMap<String, Serializable>();

    /**
     * Column name returned in the status.txt file
     */
    private String _columnName = null;
 
    /** List of properties on this object - typically used for extending base content behavior */
    private Map _propMap = new HashMap();

    private Exception _containedException = null;

    /**
     * Create a MAResult data object for a specific task and security id
     * 
     * @param sid
     *            Security ID of the controlling job
     */
    public MAResultData(SID sid)
    {
        // The name stays null until setName is called.
        this(sid, null);
    }

    /**
     * Create a MAResult data object for a specific task and security id
     * 
     * @param sid
     *            Security ID of the controlling job
     */
    public MAResultData(SID sid, String name)
    {
        _sid = sid;
        _name = name;
    }

    /**
     * Get the name of the record set.
     * 
     * @return Name set with {@link #setName(String)}
     */
    public String getName()
    {
        return _name;
    }

    /**
     * Set the name of the record set. This might be a data pattern name for
     * rich content. If may be a control flow task (internal) name for bulk
     * content.
     * 
     * @param name
     *            name to use for internal purposes
     */
    public void setName(String name)
    {
        _name = name;
    }

    /**
     * Get the number of results in the set.
     * 
     * @return Count of objects returned
     */
    public long getCount()
    {
        return _count;
    }

    /**
     * Set the number of results in the set.
     * 
     * @param count
     *            number of results to use for internal purposes
     */
    public void setCount(long count)
    {
        _count = count;
    }

    /**
     * Get the Memeber list
     * 
     * @return List of member ID Strings
     */
    public String getMemeber()
    {
        return _member;
    }

    /**
     * Set the Member list
     * 
     * @param members
     *            list of members as Strings
     */
    public void setMember(String members)
    {
        _member = members;
    }

    /**
     * Set the SAS log of the last stored process run
     * 
     * @param sasLog
     *            the sanitized SAS log
     */
    private void setLastSasLog(String sasLog)
    {
        _lastSasLog = sasLog;
    }

    /**
     * Get the SAS log of the last stored process run
     * 
     * @return the sanitized SAS log
     */
    public String getLastSasLog()
    {
        return _lastSasLog;
    }

    /**
     * Determines if the execution is ready for subsequent processing.
     * 
     * @return true if the {@link #handleResults(StoredProcessResult[])} processed successfully false otherwise.
     */
    public boolean getResultsOK()
    {
        return _resultsOK;
    }

    /**
     * Get the data pattern variable name for the SAS name
     * 
     * @param SASVarName
     *            Name of the variable used in the SAS execution environment
     * @return Name of the variable used in the RF execution environment
     * @throws ApplicationException
     */
    public String getDpVarName(String SASVarName) throws ApplicationException
    {
        // Falls back to the SAS name itself when the data pattern manager has no matching
        // variable.
        String dpVarName = SASVarName; /* default when no match is found */

        DataPatternVar dpVar = DataPatternManager.getInstance().getDataPatternVarBySASName(_sid, SASVarName);
        if (dpVar != null) /* if you don't get a match, then null is possible */
        {
            dpVarName = dpVar.getName(); /* retrieve the data pattern var name */
        }

        return dpVarName;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResultsHandler#handleLog(java.lang.String)
     */
    @Override
    public final void handleLog(String sasLog)
    {

        if (this instanceof MAExportResultData) {
            String s = sasLog;
        }
        // Passwords are hidden before the log is stored, written out or passed to the task
        // manager, so every copy is sanitized.
        String sanitizedLog = CIStringHelper.hidePasswords(sasLog);
        setLastSasLog(sanitizedLog);
        // hadError always returns false, so the log is written only at debug level, never at error
        // level.
        if ((hadError() && getLog().isErrorEnabled())) {
            getLog().error(sanitizedLog);
        } else if (getLog().isDebugEnabled()) {
            getLog().debug(sanitizedLog);
        }
        // A failure to retain the log is logged and not rethrown, so log handling never aborts
        // result processing.
        try {
            TaskManagerBean taskMgr = WebAppContext.getTaskManagerBean();
            //We want to retain the sasLog in all cases (always on|always off|error only)
            //so the task manager can decide whether or not to delete the file.
            taskMgr.retainLog(_sid, _name, sanitizedLog);
        } catch (Exception e) {
            getLog().error("Unable to retain SAS log: " + e.toString(), e);
        }
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResultsHandler#handleResults(com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult[])
     */
    @Override
    public void handleResults(StoredProcessResult[] results) {
    	
    	// Default implementation is to close the streams
        for(int i = 0; i < results.length; i++)
        {
        	// The default closes every result stream without reading it. Subclasses that parse
        	// results override this, and close failures are logged only at debug.
        	InputStream is = results[i].getStream();
        	try {
				is.close();
			} catch (IOException e) {
                /*
                 * error should not be used, coding errors in code samples not
                 * the fault of the stored process (provided it ran).
                 * These errors are caught by the vanilla stored process processing.
                 */
                getLog().debug("IOException in stored process results.", new Object[]{e.getMessage()}); 
			}
        }  
    }
  
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResultsHandler#wantsLog()
     */
    @Override
    public final boolean wantsLog()
    {
        // Final, so every subclass receives the SAS log through handleLog.
        return true;
    }

    /**
     * @return always false; no error detection is done on the log
     */
    private boolean hadError()
    {
        return false;
    }

    /**
     * Get the log facility to be used by content extensions
     * 
     * @return Destination at which messages are routed
     */
    public Log getLog()
    {
        // Cached after the first call. The SID is read at that moment, so a later SID change does
        // not change the log.
        if (_log == null) {
            // Get Log from the LoggingService 
        	LoggingService ls = LoggingService.getInstance();
        	String className = this.getClass().getName();
        	_log = ls.getLog(getSid(),className);
        }
        return _log;
    }

    /**
     * Get the log as a string, useful for logging to string like loggers
     * @return the serialized version of the log message
     */
    public String getLogString()
    {
		String logString = null;

		Log log = getLog(); 
		if (log != null)
		{
			//get the toString of the internal log, as there could be other callers
			logString = log.toString();
		}
		return logString;
	}


    /**
     * helper method to process 'status.txt' file sent from MA wrapper program
     * 
     * @param inStream
     *            the stream sent from stored process that needs processing
     * @return boolean indicating whether the stored process executed
     *         successfully
     */
    public boolean checkStatusResult(InputStream inStream)
    {
        // Failure is the default. Only a line equal to "OK", ignoring case, makes the result true.
        boolean success = false;

        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(inStream, "UTF8"));
        } catch (UnsupportedEncodingException e1) {
            InputStreamReader defaultReader = new InputStreamReader(inStream); 
            String defaultEncoding = defaultReader.getEncoding();
            getLog().info("checkResult - UNABLE TO READ RESULT STREAM AS UTF8. DEFAULT ENCODING:"+defaultEncoding);
            in = new BufferedReader(new InputStreamReader(inStream));
        }        
        // Marked done before reading, so it is also true when reading fails.
        setStatusCheckDone(true);
        try {
            String inputLine = in.readLine();

            // An empty file leaves success false, which leads to the "000" default MA error code
            // below.
            if (inputLine == null) {
                getLog().debug("The status.txt file is empty");
            } else {
                // Reading stops at the end of the stream or at the first blank or all-space line;
                // later lines are ignored.
                while (inputLine != null && inputLine.trim().length() > 0) {
                    // An "OK" line anywhere before the blank line makes the status a success, even
                    // when error keywords appear too.
                    if (inputLine.equalsIgnoreCase("OK")) {
                        success = true;
                    } else {
                        // A line without '=' or starting with '=' has no keyword and is skipped
                        // without logging.
                        String keyWord = extractKeywordFromStatusLine(inputLine);

                        if (keyWord != null) {
                            if (keyWord.equalsIgnoreCase("SYSCC")) {
                                // Each offset is the keyword length plus one for '='. For example,
                                // "SYSCC=1012" yields "1012". Spaces around '=' change the
                                // keyword, so such lines fall through to the unexpected-keyword
                                // branch.
                                setVendorErrorCode(inputLine.substring(6, inputLine.length()));
                            } else if (keyWord.equalsIgnoreCase("MAError")) {
                                setMAErrorCode(inputLine.substring(8, inputLine.length()));
                            } else if (keyWord.equalsIgnoreCase("MAMsg")) {
                                setErrorMessage(inputLine.substring(6, inputLine.length()));
                            } else if (keyWord.equalsIgnoreCase("MANodeName")) {
                                setNodeName(inputLine.substring(11, inputLine.length()));
                            } else if (keyWord.equalsIgnoreCase("MATableName")) {
                                setTableName(inputLine.substring(12, inputLine.length()));
                            } else if (keyWord.equalsIgnoreCase("MAColumnName")){                              
                            		setColumnName(inputLine.substring(13, inputLine.length()));
                            } else {
                                getLog().debug("Unexpected keyword in status.txt: " + inputLine);
                            }
                        }
                    }
                    inputLine = in.readLine();
                }
            }

            if (!success) {
                // Guarantees an MA error code after any failed status. This default is applied
                // only when reading completed without an IOException.
                if (getMAErrorCode() == null) {
                    getLog().error("No MAError code returned by stored process.  Assume default value.");
                    setMAErrorCode("000");
                }
                // Subclasses can turn off this error-level entry by overriding
                // isStoredProcessResultErrorLogging.
                if (isStoredProcessResultErrorLogging()) {
                	getLog().error("Stored process exception" + getReturnCodes());
                }

            }
            inStream.close();
        } catch (IOException e) {
            // A read failure counts as a failed status but is logged only at debug level.
            success = false;
            getLog().debug("IOException in stored process results.", new Object[]{e.getMessage()});  
            try {
                inStream.close();
            } catch (IOException closeEx) {
                getLog().debug("IOException in stored process results.", new Object[]{closeEx.getMessage()});
            }
        }
        return success;
    }

    /**
     * Method used primarily in processing status.txt tasks to return a keyword
     * from a line in the status.txt file
     * 
     * @param inputLine
     *            : the text line from the status.txt file
     * @return String - the keyword from the status.txt line
     */
    protected String extractKeywordFromStatusLine(String inputLine)
    {
        String keyword = null;
        // The keyword is the text before the first '='. "A=B=C" yields "A".
        int equalSign = inputLine.indexOf("=");

        if (equalSign > 0) {
            keyword = inputLine.substring(0, equalSign);
        }
        return keyword;
    }

    /**
     * Helper method for handling child-to-parent boolean 'status.txt' check done
     * behavior
     * 
     * @param statusCheckDone
     *            : boolean to set into pertinent object
     */
    protected void setStatusCheckDone(boolean statusCheckDone)
    {
        _statusCheckDone = statusCheckDone;
    }

    /**
     * Helper method for handling child-to-parent boolean 'status.txt' check done
     * behavior
     * 
     * @return boolean indicating whether or not the check has been done
     */
    public boolean getStatusCheckDone()
    {
        return _statusCheckDone;
    }

    /**
     * Helper method for handling child-to-parent boolean 'status.txt' check
     * required behavior
     * 
     * @param statusCheckRequired
     *            : boolean to set into pertinent object
     */
    public void setStatusCheckRequired(boolean statusCheckRequired)
    {
        _statusCheckRequired = statusCheckRequired;
    }

    /**
     * Helper method for handling child-to-parent boolean 'status.txt' check
     * required behavior
     * 
     * @return boolean indicating whether or not the check is required
     */
    public boolean getStatusCheckRequired()
    {
        return _statusCheckRequired;
    }

    /**
     * Helper method to set the message to be logged
     * 
     * @param msg
     *            - the message to be logged
     */
    protected void setErrorMessage(String msg)
    {
        _errorMessage = msg;
    }

    /**
     * Accessor method to get the error message to be logged
     * 
     * @return String - the message to log
     */
    public String getErrorMessage()
    {
        return _errorMessage;
    }

    /**
     * Helper method to set the vendor error code encountered by the Stored
     * process
     * 
     * @param code
     *            - the vendor error code
     */
    protected void setVendorErrorCode(String code)
    {
        _vendorErrorCode = code;
    }

    /**
     * the vendor error code encountered by the Stored process
     * 
     * @return String the vendor error code
     */
    public String getVendorErrorCode()
    {
        return _vendorErrorCode;
    }

    /**
     * Helper method to set the MA error code encountered by the Stored process
     * 
     * @param code
     *            - the MA error code
     */
    public void setMAErrorCode(String code)
    {
        _maErrorCode = code;
    }

    /**
     * the MA error code encountered by the Stored process
     * 
     * @return String the error code
     */
    public String getMAErrorCode()
    {
        return _maErrorCode;
    }

    /**
     * Helper method to set processing state (true|false = ok|error) of the
     * results
     * 
     * @param b
     *            boolean representing the state
     */
    protected void setResultsOK(boolean b)
    {
        _resultsOK = b;
    }

    /**
     * get 
     * 
     * @return {@link SID} SID associated with this object
     */
    public SID getSid()
    {
        return _sid;
    }

    /**
     * Set the complete Properties map. This is the way UI can provide meta
     * description of result types.
     * 
     * @param propMap
     *            Set of properties
     */
    public void setProperties(Map propMap)
    {
        _propMap = propMap;
    }

    /**
     * Get the properties map. This is the way UI can get meta description of
     * result types.
     * 
     * @return Set of properties
     */
    public Map getProperties()
    {
        return _propMap;
    }

    /**
     * Log useful debug information about this result object.
     * 
     * @param log
     */
    public void debugLog(Log log)
    {
        if (log != null && log.isDebugEnabled()) {
            StringBuffer logMsg = new StringBuffer(256);
            logMsg.append("Results for task ");
            logMsg.append(getName());
            logMsg.append(", class type = ");
            logMsg.append(this.getClass().getName());
            logMsg.append(", ResultsOK = ");
            logMsg.append(getResultsOK());
            logMsg.append(", Count = ");
            logMsg.append(getCount());
            if (getResultsOK()) {
                logMsg.append(getReturnCodes());
            }
            log.debug(logMsg);
        }
    }

    /**
     * Verify that overall data returned from the SAS call is valid.
     */
    public void validateResults()
    {
        // Zero is a valid count; -1 with resultsOK true is treated as inconsistent and cleared.
        if (getResultsOK() && getCount() == -1) { // count could be zero 
            getLog().warn("Inconsistent return state detected.  ResultsOK is true but count is -1, " + "setting ResultsOK to false");
            setResultsOK(false);
        }
    }

    /**
     * Get a String Buffer containing the stored process return codes Make a
     * separate method so subclasses can embed the values they want in a log
     * message
     * 
     * @return the return codes formatted for a log message
     */
    public StringBuffer getReturnCodes()
    {
        // Each item starts with ", " so the buffer can follow other message text directly. Missing
        // codes print as "null".
        StringBuffer stb = new StringBuffer(256);
        stb.append(", MA Return Code: ");
        stb.append(getMAErrorCode());
        stb.append(", MA Return Message: ");
        stb.append(getErrorMessage());
        stb.append(", SAS Return Code: ");
        stb.append(getVendorErrorCode());

        return stb;
    }

    /**
     * Set the name of the node holding the results from this task
     * 
     * @param nodeName
     *            the name of the node
     */
    public void setNodeName(String nodeName)
    {
        _nodeName = nodeName;
    }

    /**
     * Get the name of the node holding the results from this task
     * 
     */
    public String getNodeName()
    {
        return _nodeName;
    }

    /**
     * Set the name of the table returned from content analysis
     * 
     * @param tableName
     */
    public void setTableName(String tableName)
    {
        _tableName = tableName;
    }

    /**
     * Get the name of the table returned from content analysis
     * 
     * @return the table name
     */
    public String getTableName()
    {
        return _tableName;
    }

    /**
     * @return Returns the argMap passed to Task Manager.
     */
    protected Map<String, Serializable> getArgMap()
    {
        return _argMap;
    }

    /**
     * @param argMap
     *            The argMap sent to Task Manager.
     */
    public void setArgMap(Map<String, Serializable> argMap)
    {
        _argMap = argMap;
    }

    /**
     * Helper to get the argMap values. Prevents null pointer exceptions
     * when using the _argMap field directly, since some jobs do not
     * set the argMap.
     * @param key name of the key to lookup in the argMap
     * @return The value if it is set otherwise a null string "Unknown"
     */
    public Serializable getArgMapValue(String key)
    {
            //validate for possible NPE
            Serializable value = "Unknown";
            // Returns "Unknown" when the map is null or empty, lacks the key, or maps it to null,
            // so callers never receive null.
            if (getArgMap() != null && !getArgMap().isEmpty()) {
                if (getArgMap().get(key) != null) {
                    value = getArgMap().get(key);
                }
            }
            return value;
    }

    /**
     * Set the column name returned in the status.txt file
     * @param columnName
     */
	public void setColumnName(String columnName)
	{
		_columnName = columnName;
	}

    /**
     * Get the column name returned in the status.txt file
     * @return the column name
     */
	public String getColumnName()
	{
		return _columnName;
	}
	
    /**
     * Log the lines of a stream at debug level, with passwords hidden,
     * up to the first empty line
     * @param inStream
     * @throws IOException
     */
    public void logDebug(InputStream inStream) throws IOException
    {
        // Uses the platform default encoding, whereas checkStatusResult asks for UTF8.
        BufferedReader in = new BufferedReader(new InputStreamReader(inStream));
        StringBuilder builder = new StringBuilder(512);
        
        String inLine = in.readLine();
        // Only a truly empty line ends the loop; a line of spaces is logged and reading continues.
        while (null != inLine && inLine.length() > 0) {
            builder.append(CIStringHelper.hidePasswords(inLine)).append('\n');
            inLine = in.readLine();
        }
        // Nothing is logged when the first line is empty.
        if (builder.length()>0) {
            getLog().debug(builder.toString());
        }
    }

    /**
     * Wrapper method for processing for DB like simple return of single integer values
     * @param number
     * @return
     * @throws NumberFormatException
     */
	protected int parseSingleInt(String number) throws NumberFormatException
	{
		// Example: " 42 " parses as 42, while null, blank or "." parse as 0.
		number = filterSPCount(number);
		return Integer.parseInt(number);
   }

	/**
     * Wrapper method for processing for DB like simple return of single long values
	 * @param number
	 * @return
	 * @throws NumberFormatException
	 */
	protected long parseSingleLong(String number) throws NumberFormatException
	{
	    number = filterSPCount(number);
		return Long.parseLong(number);
	}

	protected String filterSPCount(String line)
	{
		if (line != null)
		{
			line = line.trim();
		}
		
		// Trimming comes first, so " . " is also read as zero.
		if (line == null || line.length() == 0 || line.equals("."))
		{
            //SAS represents a null numeric as a "."
            //account for it rather than have to use a user-written format in the stored process
            return "0";
		}
		
		return line;
	}

    /**
     * Flag if SFP processing should log as error
     * Strictly here as a mechanism so that other tasks using SFP 
     * do not log spurious errors back if needed
     * @return - boolean flag if task should log as error or not
     */
    public boolean isSuppressFlowPostProcessorErrorLogging()
    {
        // Subclasses override this to return true when flow post-processor errors should not be
        // logged as errors.
        return false;
    }

    /**
     * Flag if SPR processing should log as error
     * Strictly here as a mechanism so that other tasks using SPR 
     * do not log spurious errors back if needed
     * @return - boolean flag if task should log as error or not
     */
    public boolean isStoredProcessResultErrorLogging()
    {
        // When true, a failed status.txt logs the return codes at error level.
        return true;
    }

    /**
     * Only stored here; this class never throws the exception.
     */
    public void setContainedException(Exception spe) {
        _containedException = spe;
    }
    
    public Exception getContainedException() {
        return _containedException;
    }   

}
