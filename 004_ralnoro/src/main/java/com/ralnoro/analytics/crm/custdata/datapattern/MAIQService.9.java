package com.ralnoro.analytics.crm.custdata.datapattern;
import com.ralnoro.analytics.crm.custdata.client.DiscreteValueDO;
import com.ralnoro.analytics.crm.custdata.client.DiscreteVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.IntervalVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.SASProgramSubmitInterface;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.VarStatData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.platformservices.JPSUtility;
import com.ralnoro.analytics.crm.platformservices.sascode.SasCodeResultsHandler;
import com.ralnoro.analytics.crm.platformservices.sascode.SasCodeRunner;
import com.ralnoro.analytics.crm.platformservices.sascode.SasCodeRunnerFactory;
import com.ralnoro.analytics.crm.platformservices.sql.SqlResultsHandler;
import com.ralnoro.analytics.crm.platformservices.sql.SqlRunner;
import com.ralnoro.analytics.crm.platformservices.sql.SqlRunnerFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Runs the mametack SAS setup code and then one SQL query on the same server connection. It
 * returns a SqlHandler that holds a count, min/max/mean statistics or per-value data, depending on
 * how it was configured.
 */
class MAIQService implements Serializable, DataConstInterface, SASProgramSubmitInterface
{

	private Log           _log = null;
	private Log           _sqlLog = null;

	private ConnectionInterface   _conn; 
	private SID	               _sessionId;

	/** timer for monitoring performance of the MA pattern service **/
	private StopWatch _watch = new StopWatch();


    /**
     * Runs the MAMeta setup SAS code and, if it succeeded, the given SQL
     */
    private SqlHandler executeMetaSql(String libStmt,String TableName, String varID, String sql, Object[] args, DataPatternVar dpVar, String dateType, boolean stat)
        throws ApplicationException
    {
    	VarInfoDO varInfoDO = dpVar.getVarInfoDO();
        SqlHandler sqlHandler = new SqlHandler();

    	// Passing bind arguments turns off count mode. Without args, column 1 is read as a count
    	// unless a VarInfoDO selects var-data mode.
    	if (args != null) {
    		sqlHandler.isCountSql(false);
    	}
    	if (varInfoDO != null) {
        	sqlHandler.setVarInfoDO(varInfoDO);
    	}
    	if (dateType != null) {
        	sqlHandler.setDateType(dateType);
    	}
    	if (dpVar.isTreatBlankSpecial()) {
    		sqlHandler.setCheckUnformattedBlankValue(true);
    	}
    	if (dpVar.isAllowBlankValue()) {
    		sqlHandler.setAllowBlankValue(true);
    	}
    	sqlHandler.setStat(stat);
        SqlRunner sqlRunner = null;
        try
        {
            getSessionContext();

            UserContextInterface proxyUser = MASessionHelper.getProxyUser();

            try
            {
	            // The connection is opened here when needed. On failure there is exactly one
	            // retry, and a second failure propagates.
	            if (_conn == null)
	            {
	                _conn = JPSUtility.getServerConnection(proxyUser, _sessionId.asString(), getServerName());
	            }
            }
            catch (Exception connectException)
            {
                // if anything went wrong try to recover by reconnecting and moving on
                if (getLog().isWarnEnabled())
                {
                    StringBuffer stb = new StringBuffer();
                    stb.append("Exception ");
                    stb.append(connectException.getMessage());
                    stb.append(" getting connection for MAMeta.  Trying again.  Stack trace:");

                    getLog().warn(stb);
                    getLog().dumpStack(connectException, "warn");
                }
                _conn = JPSUtility.getServerConnection(proxyUser, _sessionId.asString(), getServerName());
            }

            // The setup code and the SQL share _conn. The SQL is only run after the setup reports
            // OK.
            SasCodeRunnerFactory sasFactory = new SasCodeRunnerFactory(proxyUser, _sessionId.asString());

            SasMetaHandler handler = new SasMetaHandler();

            String sasCode = handler.getSasCode(libStmt, TableName, varID);
            SasCodeRunner sasRunner = sasFactory.newCodeRunner(sasCode, handler, _conn);
            
            try
            {
                sasRunner.run();
            }
            catch (Exception runException)
            {
                // if anything went wrong try to recover by running once more
                if (getLog().isWarnEnabled())
                {
                    StringBuffer stb = new StringBuffer();
                    stb.append("Exception ");
                    stb.append(runException.getMessage());
                    stb.append(" running SAS Code Runner MAQuery, backing off and trying one more time.  Stack trace:");

                    getLog().warn(stb);
                    getLog().dumpStack(runException, "warn");
                }

                // Only one retry. If it fails too, the exception leaves through the outer catches
                // or the method's throws clause.
                sasRunner.run();
            }
            sasRunner.destroy();
            if ( !handler.isResultOK() )
            {
            	sqlHandler.setMissingMAMeta(handler.isMissingMAMeta());
            	sqlHandler.setPreExecutionProblem(handler.getStringCode());
            	// The SQL is skipped when the setup did not print OK. The caller gets the
            	// missing-MAMeta flag and the SAS message through the handler instead of an
            	// exception, and the finally block still closes the connection.
            	return sqlHandler;	// do not submit sql if the sas code could NOT set up MAMeta
            }

            SqlRunnerFactory sqlFactory = new SqlRunnerFactory(proxyUser, _sessionId.asString());
            sqlRunner = sqlFactory.newSqlRunner(sql, sqlHandler, _conn);
            getSqlLog().info(MAUtil.formatSqlLog(sql, "executeSql()", getUserId(), args));
            try
            {
            	if (args != null) {
            		sqlRunner.run(args);
            	}
            	else
            	{
            		sqlRunner.run();
            	}
            }
            catch (Exception runException)
            {
                // if anything went wrong try to recover by running once more
                if (getLog().isWarnEnabled())
                {
                    StringBuffer stb = new StringBuffer();
                    stb.append("Exception ");
                    stb.append(runException.getMessage());
                    stb.append(" running SQL Code Runner MAQuery, backing off and trying one more time.  Stack trace:");

                    getLog().warn(stb);
                    getLog().dumpStack(runException, "warn");
                }

	            // The retry uses the same args as the first attempt.
	            if (args != null) {
	            	sqlRunner.run(args);
	            }
	            else
	            {
	            	sqlRunner.run();
	            }
            }
        }
        catch (GenericError ge)
        {
            if (getLog().isErrorEnabled())
            {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Caught GenericError: ");
                errMess.append(ge.getMessage());
                errMess.append(", dump stack & throw ApplicationException");

                getLog().error(errMess);
                getLog().dumpStack(ge, "error");
            }
            throw new ApplicationException(ge);
        }
        catch (ServiceException se)
        {
            if (getLog().isErrorEnabled())
            {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Caught ServiceException: ");
                errMess.append(se.getMessage());
                errMess.append(", dump stack & throw ApplicationException");

                getLog().error(errMess);
                getLog().dumpStack(se, "error");
            }
            throw new ApplicationException(se);
        }
        catch (ConnectionFactoryException cfe)
        {
            if (getLog().isErrorEnabled())
            {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Caught ConnectionFactoryException: ");
                errMess.append(cfe.getMessage());
                errMess.append(", dump stack & throw ApplicationException");

                getLog().error(errMess);
                getLog().dumpStack(cfe, "error");
            }
            throw new ApplicationException(cfe);
        }
        catch (RemoteException re)
        {
            if (getLog().isErrorEnabled())
            {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Caught RemoteException: ");
                errMess.append(re.getMessage());
                errMess.append(", dump stack & throw ApplicationException");

                getLog().error(errMess);
                getLog().dumpStack(re, "error");
            }
            throw new ApplicationException(re);
        }
        catch (SQLException e)
        {
        	if (getLog().isErrorEnabled())
            {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Caught SQLException: ");
                errMess.append(e.getMessage());
                errMess.append(", dump stack & throw ApplicationException");

                getLog().error(errMess);
                getLog().dumpStack(e, "error");
            }
            throw new ApplicationException(e);
        }
        finally
        {
        	// This runs on every exit, including the early return, so each call ends with _conn
        	// closed and null. The next call opens a fresh connection.
        	if ( _conn != null )
        	{
        		_conn.close();
        		_conn = null;
        	}
            if (sqlRunner != null)
            {
            	try
                {
                    sqlRunner.destroy();
                }
        	    catch (RemoteException re)
                {
                    if (getLog().isErrorEnabled())
                    {
                        StringBuffer errMess = new StringBuffer(120);
                        errMess.append("Caught RemoteException: ");
                        errMess.append(re.getMessage());
                        errMess.append(", dump stack & throw ApplicationException");

                        getLog().error(errMess);
                        getLog().dumpStack(re, "error");
                    }
                    // An exception thrown inside finally replaces any exception already
                    // propagating from the try block.
                    throw new ApplicationException("Exception destroying SQL Runner", re);
                }
            }
        }

        return sqlHandler;
    }



    /**
     * Accepts the results of the mametack SAS code
     */
    protected class SasMetaHandler implements SasCodeResultsHandler
    {
        /**
         * Protocol of the SAS output lines, matched after trim and upper-casing: "OK" marks
         * success, "MAMSG=" carries the message text, and "RESULT=" carries a numeric code. For
         * example, "RESULT=-2" sets _result to -2, so isMissingMAMeta() returns true.
         */
        private static final String SUCCESS = "OK";
        private static final String MESSAGE = "MAMSG=";
        private static final String RESULT = "RESULT=";
        private static final int GENERIC_ERROR = -1;
        private static final int NO_MAMETA = -2;

        private boolean _resultOK = false;
        public boolean isResultOK() { return _resultOK; }

        /**
         * This stays the message when no MAMSG= line is printed.
         */
        private String _stringCode = "Unknown Error";
        public String getStringCode() { return _stringCode; }

        private int _result = 0;

        private boolean isDebugDump()
        {
            boolean debug = getLog().isDebugEnabled();
            return debug;
        }

        @Override
        public void handleResults(CarriageControl[] logCarriageControls, LineType[] logLineTypes, String[] logLines, CarriageControl[] outputCarriageControls, LineType[] outputLineTypes, String[] outputLines)
        {
            StringBuilder output = new StringBuilder(256);
            output.append("mametack OUTPUT:\n");

            try
            {
            	for (int i=0; i<outputLines.length; ++i)
                {
                    // Matching uses the trimmed, upper-cased line. The message text is taken from
                    // the original line so it keeps its case.
                    String line = outputLines[i].trim().toUpperCase();

                    if (null != line)
                    {
                        output.append(line).append('\n');

                        if ( SUCCESS.equals(line) )
                        {
                            _resultOK = true;
                        }
                        else if ( line.startsWith(MESSAGE) )
                        {
                            _stringCode = outputLines[i].substring(MESSAGE.length());
                        }
                        else if ( line.startsWith(RESULT) ) {
                        	try
                        	{
                        		// Text after RESULT= that is not an integer maps to GENERIC_ERROR
                        		// (-1).
                        		_result = Integer.parseInt(line.substring(RESULT.length()));
                        	}
                        	catch(Exception e)
                        	{
                        		_result = GENERIC_ERROR;
                        	}
                        }
                    }
                }
            }
            finally
            {
                // The SAS log and output are written at warning level when the setup failed, and
                // at debug level only when debug is enabled.
                if ( this.isDebugDump() || !_resultOK )
                {
                    boolean logAtWarning = !_resultOK;
                    logSASCode(logAtWarning, logLines, logCarriageControls);
                    if (logAtWarning)
                       getLog().warn(output);
                    else
                        getLog().debug(output);
                }
            }
        }

        /**
         * logs the SAS log lines of the submitted code
         *
         * @param isWarning
         * @param logLines
         * @param logCarriageControls
         */
        private void logSASCode(boolean isWarning, String[] logLines, CarriageControl[] logCarriageControls)
        {
            if (null == logLines)
                return;

            if (isWarning && !getLog().isWarnEnabled())
                return;
            if (!isWarning && !getLog().isDebugEnabled())
               return;

            // The buffer size assumes about 80 characters per log line.
            StringBuilder log = new StringBuilder(logLines.length * 80);

            log.append("SASCODE LOG:\n");
            for (int i=0; i<logLines.length; ++i)
            {
            	log.append(trimTrailingBlanks(logLines[i]));

                // A newline is added only after lines with normal carriage control. Other lines
                // are joined to the next one.
                if ( null != logCarriageControls && logCarriageControls[i].equals(CarriageControl.CarriageControlNormal) )
                {
                    log.append('\n');
                }
            }
            if (isWarning)
                getLog().warn(log);
            else
                getLog().debug(log);
        }

        /**
         * builds the SAS code that calls the mametack macro
         */
        public String getSasCode(String libstmt,String tablename,String varid )
        {
            StringBuilder cmd = new StringBuilder(1024);

            // mprint writes the macro-generated statements into the SAS log for debugging.
            if ( isDebugDump() )
            {
                cmd.append("options mprint;\n");
            }

            // %str masks semicolons inside the library statement so they do not end the %let.
            cmd.append("%let LibStmt=%str(");
            cmd.append(libstmt);
            cmd.append(");\n");

            // The table name is inserted unquoted, while the id below is quoted as a SAS character
            // literal.
            cmd.append("%let TableName=");
            cmd.append(tablename);
            cmd.append(";\n");
            
            cmd.append("%let IdVar='");
            cmd.append(MAUtil.makeCharValueValidSQL(varid));
            cmd.append("';\n");
            
            cmd.append("%mametack( &LibStmt, &TableName, &IdVar );\n");

            return cmd.toString();
        }

        /** return TRUE if this failure is because MAMETADATA isn't defined */
        public boolean isMissingMAMeta() { return NO_MAMETA == _result; }
    }    // end: SasMetaHandler class

    /**
     * Accepts the results of the SQL query
     */
    protected class SqlHandler implements SqlResultsHandler
    {
        protected boolean _isCountSql = true;
        protected long _count = 0;
        protected VarStatData _varStatData = new VarStatData();
        protected VarDataDO _varDataDO = null;
        protected VarInfoDO _varInfoDO = null;
        protected String _dateType = null;
        protected boolean _allowBlankValue = false;
        protected boolean _checkUnformattedBlankValue = false;
        protected boolean _stat = false;
        protected String _preExecutionProblem = null;
        protected boolean _isMissingMAMeta = false;

    	public void isCountSql(boolean isCountSql) {
    		_isCountSql = isCountSql;
    	}

    	public void setVarInfoDO(VarInfoDO varInfoDO) {
    		_varInfoDO = varInfoDO;
    	}

    	public void setDateType(String dateType) {
    		_dateType = dateType;
    	}

    	public void setAllowBlankValue(boolean allowBlankValue) {
    		_allowBlankValue = allowBlankValue;
    	}

    	public void setCheckUnformattedBlankValue(boolean checkUnformattedBlankValue) {
    		_checkUnformattedBlankValue = checkUnformattedBlankValue;
    	}

    	public void setStat(boolean stat) {
    		_stat = stat;
    	}

        /**
         * handles the result set from a SQL query
         */
        @Override
        public void handleResultSet(ResultSet result)
        {
            try
            {
            	// In var-data mode, handleVarDataDO reads the whole result set itself. The loop
            	// below only serves count and statistics mode.
            	if ((_varInfoDO != null) && !_stat) {
					handleVarDataDO(result);
            	}
            	else {
            		ResultSetMetaData rsm = result.getMetaData();
            		
            		int columns = rsm.getColumnCount();
            	
	                while (result.next())
	                {
	                   	// Count mode reads column 1 of each row, so with several rows the last
	                   	// row's value is kept.
	                   	if (_isCountSql && (columns > 0)) {
	                        _count = result.getLong(1);
	                   	}
	                   	else if ((_varInfoDO != null) && !_stat) {
	                   		handleVarDataDO(result);
	                   	}
	            		else if (columns >= 3) {
	            			_varStatData.setMin(result.getDouble(1));
	            			_varStatData.setMax(result.getDouble(2));
	            			_varStatData.setMean(result.getDouble(3));
	            		}
	                }
            	}
            }
            catch (SQLException e)
            {
                if (getLog().isErrorEnabled())
                {
                    StringBuffer errMess = new StringBuffer(120);
                    errMess.append("Caught SQLException: ");
                    errMess.append(e.getMessage());
                    errMess.append(", dump stack & continue");

                    getLog().error(errMess);
                    getLog().dumpStack(e, "error");
                }
            }
        }

        public long getCount() { return _count; }
        
        public VarStatData getVarStatData() { return _varStatData; }
        
        public VarDataDO getVarDataDO() { return _varDataDO; }
        
        public void setPreExecutionProblem(String problem) { _preExecutionProblem = problem; }
        public String getPreExecutionProblem() { return _preExecutionProblem; }
        
        public void setMissingMAMeta(boolean b) { _isMissingMAMeta = b; }
        /** return TRUE if this failure is because MAMETADATA isn't defined */
        public boolean isMissingMAMeta() { return _isMissingMAMeta; }
        
    	
        /*
         * convert [Space] in a char variable to a blank character and [Missing] to an empty string.
         */
        public String checkValue(String value)
        {
        	// "[Space]" becomes a single blank and "[Missing]" becomes an empty string. Null and
        	// all other values are returned unchanged.
        	if (value == null) { return value; }
        	if (value.equals("[Space]")) { return " "; }
            if (value.equals("[Missing]")) { return ""; }
            return value;
        }
        
    	private void handleVarDataDO(ResultSet result)
    	{
    		try {
		    	// Interval rows are expected as column 1 = value and column 2 = count.
		    	if (!_varInfoDO.isDiscrete()) {
		    		IntervalVarDataDO intervalVarDataDO = new IntervalVarDataDO();
		    		List countList = new ArrayList();
		        	List valueList = new ArrayList();
		        	intervalVarDataDO.setCountList(countList);
		        	intervalVarDataDO.setValueList(valueList);
		        	_varDataDO = intervalVarDataDO;
		        	// Values are converted to java.util.Date only when the variable type is Date
		        	// and the date type is Whole. Every other interval value stays a Double.
		        	boolean isDate = "Date".equalsIgnoreCase(_varInfoDO.getType()) && "Whole".equalsIgnoreCase(_dateType);
	                while (result.next())
	                {
	                	if (isDate) {
	                        double dValue = result.getDouble(1);
	                        // getDouble returns 0 for SQL NULL, so wasNull is only checked on a 0
	                        // value. NULL becomes a null date here.
	                        if ((dValue == 0) && result.wasNull()) {
		                		valueList.add(null);
	                		}
	                		else {
                                long javaMilliseconds = MAUtil.SASDateToTimeInMillis(dValue);
	                			Date date = new Date(javaMilliseconds);
		                		valueList.add(date);
	                		}
	                	}
	                	else {
	                        double dValue = result.getDouble(1);
	                        if ((dValue == 0) && result.wasNull()) {
		                		// A numeric NULL is stored as NaN so that valueList stays aligned
		                		// with countList.
		                		valueList.add(Double.NaN);
	                		}
	                		else {
		                		valueList.add(dValue);
	                		}
	                	}
	                    countList.add(new Long(result.getLong(2)));
                    }
		    	}
		    	else
		    	{
					// Discrete rows are expected as column 1 = value, column 2 = formatted value
					// and column 3 = count.
					DiscreteVarDataDO discVarDataDO = new DiscreteVarDataDO();
					List<DiscreteValueDO> valueList = new ArrayList<DiscreteValueDO>();
					discVarDataDO.setValueList(valueList);
					_varDataDO = discVarDataDO;
		            long total = 0;
	                while (result.next())
	                {
	                	DiscreteValueDO valueDO = new DiscreteValueDO();
	                	if (_varInfoDO.getType().equalsIgnoreCase("Char")) {
		                    valueDO.setValue(trimTrailingBlanks(result.getString(1)));
	                	}
	                	else {
	                        double dValue = result.getDouble(1);
	                        if ((dValue == 0) && result.wasNull()) {
		                        valueDO.setValue(null);
	                        }
	                        else {
		                        valueDO.setValue(new Double(dValue));
	                        }
	                	}

	                	// With blank values allowed, the "[Space]" and "[Missing]" placeholders
	                	// get fixed formatted values instead of column 2.
	                	if (_allowBlankValue && _varInfoDO.getType().equalsIgnoreCase("Char")) {
	                		if (valueDO.getValue().equals("[Space]")) {
	                			valueDO.setFormattedValue(CaseExpressionBuilder.getSpaceFormattedValue());
	                		}
	                		else if (valueDO.getValue().equals("[Missing]")) {
	                			valueDO.setFormattedValue(CaseExpressionBuilder.getMissingFormattedValue());
	                		}
	                		else {
		                    	valueDO.setFormattedValue(trimTrailingBlanks(result.getString(2)));
	                		}
	                	}
	                	else if (_varInfoDO.getType().equalsIgnoreCase("Char") && (valueDO.getValue() instanceof String) && (valueDO.getValue() != null) && (((String)valueDO.getValue()).length() > 0) && (((String)valueDO.getValue()).charAt(0) == '\0')) {
		                	valueDO.setFormattedValue(CaseExpressionBuilder.getNullCharFormattedValue());
	                	}
	                	else {
		                	valueDO.setFormattedValue(trimTrailingBlanks(result.getString(2)));
	                	}
	                    // The count is read as an int and then widened to long for the running
	                    // total.
	                    long count = result.getInt(3);
	                    total += count;
	                    valueDO.setCount(count);
	                    valueList.add(valueDO);
	                }
                	// Percentages need the grand total, so they are set in a second pass. With
                	// counts 1, 1, 1 each value gets round(33.3) = 33, and the sum is 99, not 100.
                	// When total is 0, no percent is set.
                	Iterator<DiscreteValueDO> it = valueList.iterator();
                	while (it.hasNext()) {
                		DiscreteValueDO valueDO = it.next();
			            if (total > 0) {
		                    valueDO.setPercent((int) Math.round(100 * ((double)valueDO.getCount()) / ((double)total)));
			            }
	                	// The placeholders are replaced only after the formatted values were
	                	// chosen. The "[Space]"/"[Missing]" checks above therefore still see the
	                	// raw text.
	                	if (_checkUnformattedBlankValue && _varInfoDO.getType().equalsIgnoreCase("Char") && (valueDO.getValue() instanceof String)) {
	                		valueDO.setValue(checkValue((String)valueDO.getValue()));
	                	}
                	}
		    	}
    		}
    		catch (SQLException e) {
                if (getLog().isErrorEnabled())
                {
                    StringBuffer errMess = new StringBuffer(120);
                    errMess.append("MAIQService:handleVarDataDO() - Caught SQLException: ");
                    errMess.append(e.getMessage());
                    errMess.append(", dump stack & continue");
                    getLog().error(errMess);
                    getLog().dumpStack(e, "error");
                }
    		}
    	}

        /**
         * ignores the update count from an insert/update call
         */
        @Override
        public void handleUpdateCount(int count)
        {
        }
    }	// end: class SqlHandler
    
    /*
     *  Start timer
     *
     */
    private void startTimer()
    {
    	// Resetting before starting makes each measurement begin at zero instead of adding to the
    	// previous run.
    	_watch.reset();
    	_watch.start();
    }
    
    /*
     *  Stop timer
     *
     */
    private void stopTimer()
    {
    	_watch.stop();
    }

    /*
     *  Stop timer and log message with timer
     * 
     *  @param  title   String to be used in text message
     */
    private void stopTimer(String title)
    {
    	_watch.stop();
        // The elapsed time from the StopWatch is appended directly after the title.
        getLog().info(title + _watch.toString());
    }



    /**
     * Obtain the Log object used to log Log messages
     *
     * @return  Log the Log object
     */
    public Log getLog()
    {
        // The logger is created lazily and cached until clearLogs() is called.
        if ( null == _log )
        {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();

            _log = ls.getLog(getLogSid(), className);
        }

        return _log;
    }

    /**
     * Obtain the Log object used to log SQL statements
     *
     * @return  Log the Log object
     */
    public Log getSqlLog()
    {
        if ( null == _sqlLog )
        {
            LoggingService ls = LoggingService.getInstance();
            // SQL statements go to a fixed logger name that is separate from the class logger, so
            // SQL logging can be enabled on its own.
            String className = "com.ralnoro.analytics.crm.custdata.sql";

            _sqlLog = ls.getLog(getLogSid(), className);
        }

        return _sqlLog;
    }

    /**
     * clears the Log and Sql Log objects.  This causes them to be obtained
     * again the next time they are used
     */
    public void clearLogs()
    {
        _log = null;
        _sqlLog = null;
    }

    /**
     * removes trailing space characters, walking the value by code point
     */
    public String trimTrailingBlanks(String value)
    {
    	// Null and empty input are returned unchanged.
    	String out = value;
    	if ((value != null) && (value.length() > 0))
    	{
    	    int sz = value.length();
    	    // This ends up as the index just past the last non-space code point. For "ab  " it is
    	    // 2, giving "ab". An all-space value gives 0 and so an empty string.
    	    int firstTrailingBlank = 0;
    	    for (int i = 0; i < sz;) {
    	        int codePoint = value.codePointAt(i);
    	        // Stepping by code point keeps a surrogate pair together, so the cut never splits
    	        // one.
    	        i += Character.charCount(codePoint);
    	        // isSpaceChar covers Unicode space separators but not tab or newline, so "a\t" is
    	        // returned unchanged.
    	        if (!Character.isSpaceChar(codePoint)) {
    	        	firstTrailingBlank = i;
                }
    	    }
    	    if (firstTrailingBlank < value.length()) {
           		out = value.substring(0, firstTrailingBlank);
    	    }
    	}
    	return out;
    }
}    // end: MAIQService class
