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
import java.util.HashMap;
import java.util.Map;

/**
 * Base handler for SAS stored process results. Holds the OK flag, the count, and the codes and
 * names parsed from status.txt; subclasses override handleResults to accept specific result files.
 */
public abstract class MAResultData implements Serializable, StoredProcessResultsHandler {

    private static final long serialVersionUID = 2L;

    // a LogService Object
    private Log _log = null;

    // the session id
    protected SID _sid;

    // the name of this result, either a task name or a SAS data set member name
    protected String _name;

    // a count value
    protected long _count;

    // a member value for a tablename
    protected String _member;

    // storage for the last SAS log seen by this MAResultData
    private String _lastSasLog = "";

    // is indicating that this results class expects validation
    // of orb/sas status.txt content
    private boolean _statusCheckRequired = false;

    // true if checkStatusResult was called
    private boolean _statusCheckDone = false;

    // status is Good
    private boolean _resultsOK = false;

    // the error message
    private String _errorMessage = null;

    // the MA responded with an ErrorCode
    private String _maErrorCode = null;

    // the SAS has returned a VendorStatusCode
    private String _vendorErrorCode = null;

    // What the multi-thread node name was
    private String _nodeName = null;

    // The target table being processed
    private String _tableName = null;

    // Values placed by the building tasks
    private Map<String, Serializable> _argMap = new HashMap<String, Serializable>();

    // The target column being worked on
    private String _columnName = null;

    /**
     * setProperties replaces this reference with the caller's map; it is not copied.
     */
    private Map _propMap = new HashMap();

    /**
     * Constructor for MAResultData.
     * 
     * @param sid
     */
    public MAResultData(SID sid) {
        // The name stays null until setName is called.
        this(sid, null);
    }

    /**
     * Constructor for MAResultData.
     * 
     * @param sid
     * @param name
     */
    public MAResultData(SID sid, String name) {
        _sid = sid;
        _name = name;
    }

    /**
     * Method getName. Used to identify 'this'...
     * 
     * @return String
     */
    public String getName() {
        return _name;
    }

    /**
     * Method setName.
     * 
     * @param p
     */
    public void setName(String p) {
        _name = p;
    }

    /**
     * Method getCount. Returns the count
     * 
     * @return long
     */
    public long getCount() {
        return _count;
    }

    /**
     * Method setCount.
     * 
     * @param count
     */
    public void setCount(long count) {
        _count = count;
    }

    /**
     * Method getMemeber.
     * 
     * @return String
     */
    public String getMemeber() {
        return _member;
    }

    /**
     * Method setMember.
     * 
     * @param member
     */
    public void setMember(String member) {
        _member = member;
    }

    private void setLastSasLog(String sasLog) {
        _lastSasLog = sasLog;
    }

    /**
     * Returns the last sas log.
     * 
     * @return String
     */
    public String getLastSasLog() {
        return _lastSasLog;
    }

    /**
     * Returns whether the results were OK.
     * 
     * @return boolean
     */
    public boolean getResultsOK() {
        return _resultsOK;
    }

    /**
     * 
     * @param sasVarName
     * @return String
     */
    public String getDpVarName(String sasVarName) throws ApplicationException {
        // Return a SAS variable as known in the GUI.
        String dpVarName = sasVarName;
        // Falls back to the unchanged SAS name when the data pattern has no matching variable.
        DataPatternVar dpVar = DataPatternManager.getInstance().getDataPatternVarBySASName(_sid, sasVarName);
        if (dpVar != null) {
            dpVarName = dpVar.getName();
        }
        return dpVarName;
    }

    /**
     * Method handleLog. Hides passwords in the SAS log, stores it as the last SAS log, writes it to the log and
     * retains it with the task manager.
     * 
     * @param log
     */
    @Override
    public final void handleLog(String log) {
        // Passwords are hidden before the log is stored, written or retained, so no later step
        // sees the raw text.
        String sasLog = CIStringHelper.hidePasswords(log);
        // Assign the work log string to its designated home
        setLastSasLog(sasLog);
        // If there were any errors, display the log data as an error.
        if (hadError() && getLog().isErrorEnabled()) {
            getLog().error(sasLog);
        } else if (getLog().isDebugEnabled()) {
            getLog().debug(sasLog);
        }

        // Also save this log for later detailed error logging.
        try {
            // Exceptions while retaining the log are logged and not rethrown, so result handling
            // carries on.
            TaskManagerBean taskMgr = WebAppContext.getTaskManagerBean();
            taskMgr.retainLog(_sid, _name, sasLog);
        } catch (Exception e) {
            getLog().error("Unable to retain SAS log: " + e.toString(), e);
        }
    }

    /**
     * Default: closes every result stream without reading it and leaves the OK flag as it was,
     * which is false on a new instance.
     */
    @Override
    public void handleResults(StoredProcessResult[] results) {

        for (int i = 0; i < results.length; i++) {

            InputStream is = results[i].getStream();
            try {
                // A failed close is only logged at debug level; the remaining streams are still
                // closed.
                is.close();
            } catch (IOException e) {
                getLog().debug("IOException in stored process results.", new Object[]{e.getMessage()});
            }
        }
    }

    @Override
    public final boolean wantsLog() {
        return true;
    }

    private boolean hadError() {
        // log data is not considered an error here
        boolean error = false;

        return error;
    }

    /**
     * Returns the log for this class, creating it on first use.
     * 
     * @return Log
     */
    public Log getLog() {
        // Created on first use from the session id, so _sid must be set before any logging. Both
        // constructors assign it first.
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(getSid(), className);
        }
        return _log;
    }

    /**
     * Method getLogString.
     * 
     * @return String
     */
    public String getLogString() {
        String logString = null;

        Log log = getLog();

        if (log != null) {
            logString = log.toString();
        }

        return logString;
    }

    /**
     * Validates the messages from the status.txt result. Each line is either "OK" or "keyword=value".
     * 
     * @param inStream
     *            the status result stream, closed by this method
     * @return boolean true if an "OK" line was found
     */
    public boolean checkStatusResult(InputStream inStream) {
        // The check passes only with an "OK" line; keyword lines alone never make it pass.
        boolean success = false;

        BufferedReader in = new BufferedReader(new InputStreamReader(inStream));

        // For every execution, tell parent that this was done.
        setStatusCheckDone(true);

        // read status.txt
        String inputLine = null;
        // The done flag is already set at this point, so it is true even when reading fails with
        // an IOException.
        try {
            inputLine = in.readLine();
            // Reading stops at the first blank or whitespace-only line, and anything after it is
            // ignored.
            if (inputLine == null) {
                // File was empty.
                getLog().debug("The status.txt file is empty");
            } else {
                // File has content to read.
                while (inputLine != null && inputLine.trim().length() > 0) {
                    // "OK" must match exactly apart from case; " OK" with a leading space is not
                    // accepted.
                    if (inputLine.equalsIgnoreCase("OK")) {
                        success = true;
                    } else {
                        // Lines without '=', or starting with '=', give no keyword and are skipped
                        // without logging.
                        String keyWord = extractKeywordFromStatusLine(inputLine);
                        if (keyWord != null) {
                            // Determine the field being assigned.
                            if (keyWord.equalsIgnoreCase("SYSCC")) {
                                // Each offset is the keyword length plus one for '='; e.g.
                                // "SYSCC=4" gives "4", "MAError=" skips 8 chars and
                                // "MAColumnName=" skips 13. The keyword compare is exact apart
                                // from case, so the cut always lands just after '='. A repeated
                                // keyword overwrites the earlier value.
                                setVendorErrorCode(inputLine.substring(6, inputLine.length()));
                            } else if (keyWord.equalsIgnoreCase("MAError")) {
                                setMAErrorCode(inputLine.substring(8, inputLine.length()));
                            } else if (keyWord.equalsIgnoreCase("MAMsg")) {
                                setErrorMessage(inputLine.substring(6, inputLine.length()));
                            } else if (keyWord.equalsIgnoreCase("MANodeName")) {
                                // Multi-Threaded node
                                setNodeName(inputLine.substring(11, inputLine.length()));
                            } else if (keyWord.equalsIgnoreCase("MATableName")) {
                                // The table being processed
                                setTableName(inputLine.substring(12, inputLine.length()));
                            } else if (keyWord.equalsIgnoreCase("MAColumnName")) {
                                // The table column being processed
                                setColumnName(inputLine.substring(13, inputLine.length()));
                            } else {
                                getLog().debug("Unexpected keyword in status.txt: " + inputLine);
                            }
                        }
                    }
                    // Get the next keyword from the status.txt file, if any...
                    inputLine = in.readLine();
                }
            }

            if (!success) {

                // Without an MAError line a failed check carries code "000". Only a failure caused
                // by an IOException can leave the code null.
                if (this.getMAErrorCode() == null) {
                    // At least set some generic failure info.
                    getLog().error("No MAError code returned by stored process.  Assume default value.");
                    this.setMAErrorCode("000");
                }
                // Subclasses can override isStoredProcessResultErrorLogging to drop this error
                // line.
                if (this.isStoredProcessResultErrorLogging()) {
                    // Log this failure information to the log.
                    getLog().error("Stored process exception" + this.getReturnCodes());
                }

            }

            inStream.close();

        } catch (IOException e) {
            // An I/O failure always makes the check fail, even after an "OK" line was read.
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
     * Check if this line is "keyword=value".
     * 
     * @param inputLine
     *            String looking for "="
     * @return String null or the keyword for this parameter
     */
    protected String extractKeywordFromStatusLine(String inputLine) {
        String keyWord = null;

        // Splits at the first '=', so "MAMsg=a=b" gives keyword "MAMsg" and value "a=b".
        int equalSign = inputLine.indexOf("=");

        // A '=' at position 0 yields no keyword.
        if (equalSign > 0) {
            keyWord = inputLine.substring(0, equalSign);
        }
        return keyWord;
    }

    protected void setStatusCheckDone(boolean statusCheckDone) {
        _statusCheckDone = statusCheckDone;
    }

    /**
     * Get the status of checkStatusResult.
     * 
     * @return boolean true if checkStatusResult was called
     */
    public boolean getStatusCheckDone() {
        return _statusCheckDone;
    }

    /**
     * Sets whether checkStatusResult is expected to be called during handleResults processing.
     * 
     * @param statusCheckRequired
     *            set to true if checkStatusResult must be called during handleResults processing.
     */
    public void setStatusCheckRequired(boolean statusCheckRequired) {
        _statusCheckRequired = statusCheckRequired;
    }

    /**
     * Return true if status expects to be returned
     * 
     * @return boolean
     */
    public boolean getStatusCheckRequired() { return _statusCheckRequired; }

    /**
     * Method setErrorMessage.
     * 
     * @param msg
     *            String
     */
    protected void setErrorMessage(String msg) {
        _errorMessage = msg;
    }

    /**
     * Method getErrorMessage.
     * 
     * @return String
     */
    public String getErrorMessage() {
        return _errorMessage;
    }

    protected void setVendorErrorCode(String code) {
        _vendorErrorCode = code;
    }

    public String getVendorErrorCode() {
        return _vendorErrorCode;
    }

    public void setMAErrorCode(String code) {
        _maErrorCode = code;
    }

    public String getMAErrorCode() {
        return _maErrorCode;
    }

    protected void setResultsOK(boolean b) {
        _resultsOK = b;
    }

    public SID getSid() {
        return _sid;
    }

    public void setProperties(Map propMap) {
        _propMap = propMap;
    }

    public Map getProperties() {
        return _propMap;
    }

    /**
     * A general results dump to the given log, if debug is enabled.
     * 
     * @param log
     *            the log instance for reporting, usually [MAResultData.getLog()]
     */
    public void debugLog(Log log) {

        if (log != null && log.isDebugEnabled()) {
            // Build a new message.
            StringBuffer logMsg = new StringBuffer(256);
            logMsg.append("Results for task ");
            logMsg.append(this.getName());
            logMsg.append(", class type = ");
            logMsg.append(this.getClass().getName());
            logMsg.append(", ResultsOK = ");
            logMsg.append(this.getResultsOK());
            logMsg.append(", Count = ");
            logMsg.append(this.getCount());
            // Add MA and SAS Return codes as useful
            if (this.getResultsOK()) {
                logMsg.append(this.getReturnCodes());
            }
            log.debug(logMsg);
        }
    }

    /**
     * Sets ResultsOK to false when it is true but the count is -1.
     */
    public void validateResults() {
        // _count starts at 0, so a handler that never sets the count does not trip this check;
        // only an explicit -1 does.
        if (this.getResultsOK() && this.getCount() == -1) {
            getLog().warn("Inconsistent return state detected.  ResultsOK is true but count is -1, setting ResultsOK to false");
            this.setResultsOK(false);
        }

    }

    /**
     * Returns the MA return code, MA return message and SAS return code.
     * 
     * @return StringBuffer
     */
    public StringBuffer getReturnCodes() {

        // Starts with ", " so it can follow other text directly. Unset codes print as "null", e.g.
        // ", MA Return Code: 000, MA Return Message: null, SAS Return Code: null".
        StringBuffer stb = new StringBuffer(256);
        stb.append(", MA Return Code: ");
        stb.append(this.getMAErrorCode());
        stb.append(", MA Return Message: ");
        stb.append(this.getErrorMessage());
        stb.append(", SAS Return Code: ");
        stb.append(this.getVendorErrorCode());

        return stb;
    }

    /**
     * Place the Multi-Threaded node name (if any) on this this class.
     * 
     * @param nodeName
     */
    public void setNodeName(String nodeName) {
        _nodeName = nodeName;
    }

    /**
     * Returns the Multi-Threaded node name (if any) on this this class.
     * 
     * @return String
     */
    public String getNodeName() {
        return _nodeName;
    }

    /**
     * Place the table name being processed to the class.
     * 
     * @param tableName
     */
    public void setTableName(String tableName) {
        _tableName = tableName;
    }

    /**
     * Returns the table name that is being processed.
     * 
     * @return String
     */
    public String getTableName() {

        return _tableName;
    }

    protected Map<String, Serializable> getArgMap() {
        return _argMap;
    }

    /**
     * Tasks can place different values on this map.
     * 
     * @param argMap
     */
    public void setArgMap(Map<String, Serializable> argMap) {
        // The caller's map is stored as is, so the caller's later changes show through.
        _argMap = argMap;
    }

    /**
     * Returns the specific Object value given the key in the map
     * 
     * @param key
     * @return Serializable value for key, or "Unknown"
     */
    public Serializable getArgMapValue(String key) {
        Serializable value = "Unknown";

        // "Unknown" is returned when the map is null or empty, the key is absent, or the key maps
        // to null.
        if (getArgMap() != null && !getArgMap().isEmpty() && getArgMap().get(key) != null) {
            value = getArgMap().get(key);
        }
        return value;
    }

    /**
     * Place the table column being processed to the class.
     * 
     * @param columnName
     */
    public void setColumnName(String columnName) {
        _columnName = columnName;
    }

    /**
     * Returns the column name that is being processed.
     * 
     * @return String
     */
    public String getColumnName() {

        return _columnName;
    }

    /**
     * Logs a stored process result to the debug log, up to the first empty line.
     * 
     * @param inStream
     *            Stored Process results stream
     * @throws IOException
     */
    public void logDebug(InputStream inStream) throws IOException {
        // Stops at the first empty line. Unlike checkStatusResult, a whitespace-only line is
        // logged and does not end reading. The stream is not closed here, and nothing is logged
        // when the first line is empty or missing.
        BufferedReader in = new BufferedReader(new InputStreamReader(inStream));

        StringBuilder builder = new StringBuilder(512);
        String inLine = in.readLine();
        while (null != inLine && inLine.length() > 0) {
            // hide passwords before logging
            builder.append(CIStringHelper.hidePasswords(inLine)).append('\n');

            inLine = in.readLine();
        }

        if (builder.length() > 0) {
            getLog().debug(builder.toString());
        }
    }

    /**
     * Parse an integer count from a line of output from a stored process, after filtering it with filterSPCount.
     * 
     * @param number
     *            String the representation of an integer
     * @return integer from number.
     * @throws NumberFormatException
     *             when it can not be parsed
     */
    protected int parseSingleInt(String number) throws NumberFormatException {
        // e.g. " 42 " gives 42, and "." or "" gives 0. "1,000" or a value beyond int range still
        // throws NumberFormatException.
        number = filterSPCount(number);
        return Integer.parseInt(number);
    }

    /**
     * Parse a long count from a line of output from a stored process, after filtering it with filterSPCount.
     * 
     * @param number
     *            String the representation of a long
     * @return long from number.
     * @throws NumberFormatException
     *             when it can not be parsed
     */
    protected long parseSingleLong(String number) throws NumberFormatException {
        // Same filtering as parseSingleInt, but values up to Long.MAX_VALUE parse, e.g.
        // "3000000000".
        number = filterSPCount(number);
        return Long.parseLong(number);
    }

    /**
     * Filters the incoming String line, trimming it or returning "0".
     * 
     * A null, empty or "." line is converted to the string value "0".
     * 
     * @param line String value read from the stored process output
     * @return String trimmed value or "0".
     */
    protected String filterSPCount(String line) {
        // remove leading and trailing spaces
        line = line == null ? null : line.trim();

        // a null, empty or "." line indicates an empty value.
        if (line == null || line.length() == 0 || line.equals(".")) {
            line = "0";
        }

        return line;
    }

    /**
     * Returns whether flow post-processor error logging is suppressed.
     * 
     * @return boolean
     */
    public boolean isSuppressFlowPostProcessorErrorLogging() {
        // Default false; public and not final, so subclasses can override it.
        boolean status = false;
        return status;
    }

    /**
     * Returns whether stored process failures are logged as errors.
     * 
     * @return boolean
     */
    public boolean isStoredProcessResultErrorLogging() {
        // Default true, which makes checkStatusResult log a failed check as an error.
        boolean status = true;
        return status;
    }
}
