package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.DiscreteValueDO;
import com.ralnoro.analytics.crm.custdata.client.DiscreteVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.IntervalVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.VarStatData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.services.JPSUtility;
import com.ralnoro.analytics.crm.services.sascode.SasCodeResultsHandler;
import com.ralnoro.analytics.crm.services.sascode.SasCodeRunner;
import com.ralnoro.analytics.crm.services.sascode.SasCodeRunnerFactory;
import com.ralnoro.analytics.crm.services.sql.SqlResultsHandler;
import com.ralnoro.analytics.crm.services.sql.SqlRunner;
import com.ralnoro.analytics.crm.services.sql.SqlRunnerFactory;
import com.ralnoro.analytics.crm.sql.ExecForbidTableUpload;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.text.SASDateTimeFormat;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

class MAIQService implements Serializable, DataConstInterface,
        SASProgramSubmitInterface {

    
    /**
     * The loging utility for this class, cached for performance.  Use getLog() to access
     */
    private Log _log = null;

    
    /**
     * The SQL logger for this class, cached for performance.  Use getSqlLog() to access
     */
    private Log _sqlLog = null;

    /**
     * The connection used to run the SAS code and the SQL.
     */
    private ConnectionInterface _conn;

    /**
     * The DataPatternFilter that defines any filtering for data profiling or
     * analysis
     */
    private DataPatternFilter _filter = null;
    
    /**
     * The second filter that defines data restrictions to be applied to subsequent results. Supplementary to _filter
     */
    private DataPatternFilter _refinementFilter = null;

    /**
     * The unique session identifier passed in.
     */
    private SID _sessionId;

	
	private com.ralnoro.analytics.crm.util.StopWatch _watch = new com.ralnoro.analytics.crm.util.StopWatch();
	
    private void startTimer() {
    	_watch.reset();
    	_watch.start();
    }
    
    private void stopTimer() {
    	_watch.stop();
    }
    
    private void stopTimer( String title ) {
    	_watch.stop() ;
    	getLog().info( title + _watch.toString() );
    }

    /**
     * _exDataTables will be the list of tables in the WORK library representing
     * additional filter criteria which need to be in place
     */
    private List _exDataTables = null;

    private SqlHandler executeMetaSql(String libStmt, String TableName, String varID,
                                      String sql, Object[] args, DataPatternVar dpVar,
                                      String dateType, boolean stat) throws ApplicationException {

        VarInfoDO varInfoDO = dpVar.getVarInfoDO();
        SqlHandler sqlHandler = new SqlHandler();

        if( args != null )
            sqlHandler.isCountSql( false );

        if( varInfoDO != null )
            sqlHandler.setVarInfoDO( varInfoDO );
            

        if( dateType != null )
            sqlHandler.setDateType( dateType );
            

        if( dpVar.isAllowBlankValue() )
            sqlHandler.setAllowBlankValue( true );
            

        sqlHandler.setStat( stat );
            

        SqlRunner sqlRunner = null;
        try {
            getSessionContext();
            UserContextInterface proxyUser = MASessionHelper.getProxyUser();

            
            try {
            	if ( _conn == null ){
            		_conn = JPSUtility.getServerConnection(proxyUser, _sessionId.asString(), getServerName());
            	}
            }

            // on failure, log and try to get the connection once more
            catch(
                    Exception connEx ) {
                
                if( getLog().isWarnEnabled() ) {
                    StringBuffer stb = new StringBuffer();
                    stb.append( "Exception ");
                    stb.append( connEx.getMessage() );
                    stb.append( " getting connection for MAMeta.  Trying again.  Stack trace:" );
                    getLog().warn( stb );
                    getLog().dumpStack( connEx, "warn" );
                }
                _conn = JPSUtility.getServerConnection( proxyUser, _sessionId.asString(), getServerName() );
            }
            
            SasCodeRunnerFactory sasFactory = new SasCodeRunnerFactory(proxyUser, _sessionId.asString());
            SasMetaHandler handler = new SasMetaHandler();
            String sasCode = handler.getSasCode(libStmt, TableName, varID);
            SasCodeRunner sasRunner = sasFactory
                    .newCodeRunner(sasCode, handler, _conn);
            
            
            try {
                sasRunner.run();
            }

            catch( Exception  runEx ) {
                
                if( getLog().isWarnEnabled() ) {
                    StringBuffer stb = new StringBuffer();
                    stb.append( "Exception ");
                    stb.append( runEx.getMessage());
                    stb.append( " running SAS Code Runner MAQuery, backing off and trying one more time.  Stack trace:" );
                    getLog().warn( stb );
                    getLog().dumpStack( runEx, "warn" );
                }
                sasRunner.run();
            }
            sasRunner.destroy();

            if (!handler.isResultOK()) {
                sqlHandler.setMissingMAMeta(handler.isMissingMAMeta());
                sqlHandler.setPreExecutionProblem(handler.getStringCode());
            } else {

                SqlRunnerFactory sqlFactory = new SqlRunnerFactory(proxyUser, _sessionId.asString());
                sqlRunner = sqlFactory.newSqlRunner(sql, sqlHandler, _conn);
                getSqlLog().info( MAUtil.formatSqlLog( sql, "executeSql()", getUserId(), args ) );
                try {
                    if (args != null) {
                        sqlRunner.run( args);
                    } else
                        sqlRunner.run();
                }

                catch( Exception sqlRunEx
                ) {
                    
                    if( getLog().isWarnEnabled() ) {
                        StringBuffer stb = new StringBuffer();
                        stb.append( "Exception ");
                        stb.append( sqlRunEx.getMessage());
                        stb.append( " running SQL Code Runner MAQuery, backing off and trying one more time.  Stack trace:" );
                        getLog().warn( stb );
                        getLog().dumpStack( sqlRunEx, "warn" );
                    }
                    if( args != null )
                        sqlRunner.run(args);
                    else
                        sqlRunner.run();
                }

            }
        }
       
        catch( GenericError ge ) {
        	if( getLog().isErrorEnabled() ) {
                StringBuffer errMess = new StringBuffer( 120 );
                errMess.append( "Caught GenericError: " );
                errMess.append( ge.getMessage() );
                errMess.append( ", dump stack & throw ApplicationException" );
                getLog().error( errMess );
                getLog().dumpStack( ge, "error" );
            }
           
           throw new ApplicationException( ge );
        } 
        
        catch( ServiceException se ) {
           
        	if( getLog().isErrorEnabled() ) {
                StringBuffer errMess = new StringBuffer( 120 );
                errMess.append( "Caught ServiceException: " );
                errMess.append( se.getMessage() );
                errMess.append( ", dump stack & throw ApplicationException" );
                getLog().error( errMess );
                getLog().dumpStack( se, "error" );
            }
            throw new ApplicationException( se );
        }
        
        catch( ConnectionFactoryException cfe ) {
            
        	if( getLog().isErrorEnabled() ) {
                StringBuffer errMess = new StringBuffer( 120 );
                errMess.append( "Caught ConnectionFactoryException: " );
                errMess.append( cfe.getMessage() );
                errMess.append( ", dump stack & throw ApplicationException" );
                getLog().error( errMess );
                getLog().dumpStack( cfe, "error" );
            }
            throw new ApplicationException( cfe );
        }
        
        catch( RemoteException re ) {
           
        	if( getLog().isErrorEnabled() ) {
                StringBuffer errMess = new StringBuffer( 120 );
                errMess.append( "Caught RemoteException: " );
                errMess.append( re.getMessage() );
                errMess.append( ", dump stack & throw ApplicationException" );
                getLog().error( errMess );
                getLog().dumpStack( re, "error" );
            }
            throw new ApplicationException( re );
        }
        
        catch( SQLException e ) {
            if( getLog().isErrorEnabled() ) {
                StringBuffer errMess = new StringBuffer( 120 );
                errMess.append( "Caught SQLException: " );
                errMess.append( e.getMessage() );
                errMess.append( ", dump stack & throw ApplicationException" );
                getLog().error( errMess );
                getLog().dumpStack( e, "error" );
            }
            throw new ApplicationException( e );
           
        }
      
        finally {
        	if(_conn != null )
        		_conn.close();
            _conn = null;
            

            if( sqlRunner != null ) {
                try {
                    sqlRunner.destroy();
                }
                catch( RemoteException re ) {
                	if( getLog().isErrorEnabled() ) {
                        StringBuffer errMess = new StringBuffer( 120 );
                        errMess.append( "Caught RemoteException: " );
                        errMess.append( re.getMessage() );
                        errMess.append( ", dump stack & throw ApplicationException" );
                        getLog().error( errMess );
                        getLog().dumpStack( re, "error" );
                    }
                    throw new ApplicationException("Exception destroying SQL Runner",
                                                   re);
                }
            }
        }

        return sqlHandler;
    }

   


    /**
     * Get the logging utility for this class.  It is cached in the member field _log.  Uses the name of this class for
     * the logger.
     * @return
     */
    public Log getLog() {
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(getSid(), className );
            if ( null != _log )
                _log.enablePrependThreadIdentifier();
        }
        return _log;
    }
    /**
     * Get the logger for the SQL
     * @return
     */
    public Log getSqlLog() {
        if (_sqlLog == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = "com.ralnoro.analytics.crm.custdata.sql";
            _sqlLog = ls.getLog(getSid(), className );
            _sqlLog.enablePrependThreadIdentifier();
        }
        return _sqlLog;
    }

    
    /**
     *  Removes the trailing space characters from the string.
     * @param value
     * @return value
     */
    public String trimTrailingBlanks(String value) {   	
    	String out=value;
    	if(value!=null && value.length()>0){
    		int firstTrailingBlank=0;
    		for (int i=0;i<value.length();) {
    			int codePoint = value.codePointAt(i);
    			i += Character.charCount(codePoint);
    		    if ( !  Character.isSpaceChar(codePoint) ) {
    		    	firstTrailingBlank=i;
    		    }
    		}
    		if(firstTrailingBlank<value.length()){
    			out=value.substring(0, firstTrailingBlank);
    		}
    	}
        return out;
    }
 
    
    
    /**
     * This class implements the SasCodeResultsHandler interface to handle
     * the results from running the mametack SAS code.
     */
    protected class SasMetaHandler implements SasCodeResultsHandler {
        private final static String SUCCESS = "OK";

        private final static String MESSAGE = "MAMSG=";

        private final static String RESULT = "RESULT=";

        private final static int GENERIC_ERROR = -1;
        
        private final static int NO_MAMETA = -2;

        private boolean _resultOK = false;

        private String _stringCode = "Unknown Error";

        private int _result = 0;

        public boolean isResultOK() {
            return _resultOK;
        }

        public String getStringCode() {
            return _stringCode;
        }

        private boolean isDebugDump(){
        	boolean debug = getLog().isDebugEnabled();
        	return debug;
        }
        
        public void handleResults(CarriageControl[] logCarriageControls,
                                  LineType[] logLineTypes, String[] logLines,
                                  CarriageControl[] outputCarriageControls,
                                  LineType[] outputLineTypes,
                                  String[] outputLines) {
        	StringBuilder output = new StringBuilder( 256);
        	output.append("mametack OUTPUT:\n");
        	try {
	            for (int i = 0; i < outputLines.length; i++ ) {
	            	String line = outputLines[i].trim().toUpperCase();
	                
	            	if ( null != line ){
	            		output.append(line).append('\n');
	            		if (SUCCESS.equals(line)) {
		                    _resultOK = true;
		                } else if (line.startsWith( MESSAGE)){
		                    _stringCode = outputLines[i].substring( MESSAGE.length());
		                }
		                else if (line.startsWith( RESULT)) {
		                   try {
		                       _result = Integer.parseInt( line.substring(RESULT.length()));
		                   }
		                   catch( Exception e ) {
		                       _result = GENERIC_ERROR;
		                   }
		                }
	            	}
	            }
        	}
        	finally {
	            if (isDebugDump() || ! _resultOK){
	            	boolean logAtWarning = ! _resultOK;
	            	logSASCode( logAtWarning, logLines, logCarriageControls );
	               
	            	if ( logAtWarning ){
	            		getLog().warn( output );
		            }
	            	else {
	            		getLog().debug( output );
	            	}
		                
	            }
        	}

        }
        
        private void logSASCode( boolean isWarning, String[] logLines, CarriageControl[] logCarriageControls ) {
        	if ( null == logLines ){
        		return;
        	}
        	if ( isWarning && ! getLog().isWarnEnabled()){
        		return;
        	}
        	if ( ! isWarning && ! getLog().isDebugEnabled()) {
        		return;
        	}
        	StringBuilder log = new StringBuilder(logLines.length * 80);
        	log.append("SASCODE LOG:\n");
        	for ( int i =0; i<logLines.length; i++ ) {
        		log.append( trimTrailingBlanks(logLines[i]) );
        		if ( null != logCarriageControls && logCarriageControls[i].equals(CarriageControl.CarriageControlNormal)){
        			log.append('\n');
        		}
        	}
        	if ( isWarning ){
        		getLog().warn(log);
            }
        	else {
        		getLog().debug(log);
        	}
        }

        public String getSasCode(String libstmt, String tableName, String varID) {
        	StringBuilder cmd = new StringBuilder(1024);
        	if ( isDebugDump()) {
	        	cmd.append("options mprint;\n");
        	}
        	cmd.append("%let LibStmt=%str(");
        	cmd.append(libstmt);
        	cmd.append(");\n")
        	.append("%let TableName=")
        	.append(tableName)
        	.append(";\n")
        	.append("%let IdVar='")
        	.append( MAUtil.makeCharValueValidSQL(varID) )
        	.append("';\n")
        	.append("%mametack( &LibStmt, &TableName, &IdVar );\n");
        	
            return cmd.toString();
        }

        public boolean isMissingMAMeta() {
            return NO_MAMETA == _result;
        }

    }

    protected class SqlHandler implements SqlResultsHandler {
        protected boolean _isCountSql = true;

        protected long _count = 0;

        protected VarStatData _varStatData = new VarStatData();

        protected VarDataDO _varDataDO = null;

        protected VarInfoDO _varInfoDO = null;

        protected String _dateType = null;

        protected boolean _allowBlankValue = false;

        protected boolean _stat = false;

        protected String _preExecutionProblem = null;

        protected boolean _isMissingMAMeta = false;

        public void isCountSql(boolean isCountSql) {
            this._isCountSql = isCountSql;
        }

        public void setVarInfoDO(VarInfoDO varInfoDO) {
            this._varInfoDO = varInfoDO;
        }

        public void setDateType(String dateType) {
            this._dateType = dateType;
        }

        public void setAllowBlankValue(boolean allowBlankValue) {
            this._allowBlankValue = allowBlankValue;
        }

        public void setStat(boolean stat) {
            this._stat = stat;
        }

        // used classes: IntervalVarDataDO, VarDataDO, DiscreteVarDataDO, DiscreteValueDO, VarStatData
        public void handleResultSet(ResultSet result) {

            try {

                if( _varInfoDO
                    != null
                    &&
                    ! _stat ) {
                    handleVarDataDO( result );
                } else {

                    ResultSetMetaData rsm = result.getMetaData();

                    int columns = rsm.getColumnCount();

                    while( result.next() ) {

                        if( _isCountSql
                            &&
                            columns
                                > 0 ) { // for Count metrics
                            _count = result.getLong( 1 );
                        } else if( _varInfoDO
                                   !=
                                   null
                                   &&
                                   ! _stat
                                 ) { // for Distribution metrics
                            handleVarDataDO( result );
                        } else { // for Summary metrics

                            if( columns
                                >= 3 ) {
                                _varStatData.setMin( result.getDouble( 1 ) );
                                _varStatData.setMax( result.getDouble( 2 ) );
                                _varStatData.setMean( result.getDouble( 3 ) );
                            }

                        }
                    }
                }
            } catch( SQLException e ) {
                if( getLog().isErrorEnabled() ) {
                    StringBuffer errMess = new StringBuffer( 120 );
                    errMess.append( "Caught SQLException: " );
                    errMess.append( e.getMessage() );
                    errMess.append( ", dump stack & continue" );
                    getLog().error( errMess );
                    getLog().dumpStack( e, "error" );
                }
               
            }

        }

        public void handleUpdateCount(int count) {
        }

        public long getCount() {
            return _count;
        }

        public VarStatData getVarStatData() {
            return _varStatData;
        }

        public VarDataDO getVarDataDO() {
            return _varDataDO;
        }

        public void setPreExecutionProblem(String problem) {
            _preExecutionProblem = problem;
        }

        public String getPreExecutionProblem() {
            return _preExecutionProblem;
        }

        public void setMissingMAMeta(boolean b) {
            _isMissingMAMeta = b;
        }

        public boolean isMissingMAMeta() {
            return _isMissingMAMeta;
        }

        // used in methods: handleVarDataDO()
        public String checkValue(String value) {

            if( value
                == null ) {
                return value;
            }
            if( value.equals( "[Space]" ) ) {
                return " ";
            }
            if( value.equals( "[Missing]" ) ) {
                return "";
            }
            return value;
        }

       
        // used methods MAIQService.trimTrailingBlanks()
        private void handleVarDataDO(ResultSet result) {

            try {

                if( ! _varInfoDO.isDiscrete() ) { // interval variables
                    IntervalVarDataDO intervalVarDataDO = new IntervalVarDataDO();
                    List countList = new ArrayList();
                    List valueList = new ArrayList();
                    intervalVarDataDO.setCountList( countList );
                    intervalVarDataDO.setValueList( valueList );
                    _varDataDO = intervalVarDataDO;

                    boolean isDate = "Date".equalsIgnoreCase( _varInfoDO.getType() ) && "Whole".equalsIgnoreCase( _dateType );
                    while( result.next() ) {

                        if( isDate
                            ) {// whole date

                            double dValue = result.getDouble( 1 );
                            if (dValue == 0
                                && result.wasNull()
                                ){
                            	valueList.add( (Date)null );
                            }
                            else {
                            	long dateValue = SASDateTimeFormat.SASDateToJavaDate(dValue );
                            	Date date = new Date( dateValue );
                                valueList.add( date );
                            }
                            
                            } 
                        else {

                            double dValue = result.getDouble( 1 );
                            if (dValue == 0
                                && result.wasNull()
                                ){
                            	valueList.add(new Double(Double.NaN));
                            }
                            else {
                            valueList.add( new Double( dValue ));
                            }
                            
                        }
                        countList.add( new Long( result.getLong( 2 ) ) );

                    }

                } else { // discrete variables

                    DiscreteVarDataDO discVarDataDO = new DiscreteVarDataDO();
                    List valueList = new ArrayList();
                    discVarDataDO.setValueList( valueList );
                    _varDataDO = discVarDataDO;

                    long total = 0 ;

                    while( result.next() ) {
                        DiscreteValueDO valueDO = new DiscreteValueDO();
                        if( _varInfoDO.getType().equalsIgnoreCase( "Char" ) ) {
                            valueDO.setValue(trimTrailingBlanks(result.getString( 1 )));
                        } else {
                        	
                        
                            double dValue = result.getDouble( 1 );
                            if (dValue == 0
                                && result.wasNull()){
                            	valueDO.setValue( null );
                            }
                            else{
                            	valueDO.setValue( new Double( dValue ));
                            }
                            
                        }

                        if( _allowBlankValue && _varInfoDO.getType().equalsIgnoreCase( "Char" ) ) {
                            if( valueDO.getValue().equals( "[Space]" ) )
                                valueDO.setFormattedValue(  CaseExpressionBuilder.getSpaceFormattedValue()  );
                            else if( valueDO.getValue().equals( "[Missing]" ) )
                                valueDO.setFormattedValue(  CaseExpressionBuilder.getMissingFormattedValue()  );
                            else
                                valueDO.setFormattedValue( trimTrailingBlanks(result.getString( 2 )) );
                        } else if( _varInfoDO.getType().equalsIgnoreCase( "Char" ) && valueDO.getValue() instanceof String && valueDO.getValue() != null && ((String) valueDO.getValue()).length() > 0 && ((String) valueDO.getValue()).charAt( 0 ) == '\u0000' )
                            valueDO.setFormattedValue(  CaseExpressionBuilder.getNullCharFormattedValue() );
                        else
                            valueDO.setFormattedValue( trimTrailingBlanks(result.getString( 2 ))  );

                        long count = result.getInt( 3 );
                        total += count;
                        valueDO.setCount( count );
                        valueList.add( valueDO );
                    }

                    Iterator it = valueList.iterator();
                    while( it.hasNext() ) {
                        DiscreteValueDO valueDO = (DiscreteValueDO)it.next();
                        if (total > 0.0d ){
                        	valueDO.setPercent( (int)Math.round( 100.0 * valueDO.getCount() / total ) );
                        }
                        if( _allowBlankValue && _varInfoDO.getType().equalsIgnoreCase( "Char" ) && valueDO.getValue() instanceof String ) {
                            valueDO.setValue( checkValue(  (String) valueDO.getValue() ) );
                        }

                    }

                }

            } catch( SQLException e ) {
            	if( getLog().isErrorEnabled() ) {
                    StringBuffer errMess = new StringBuffer( 120 );
                    errMess.append( "MAIQService:handleVarDataDO() - Caught SQLException: " );
                    errMess.append( e.getMessage() );
                    errMess.append( ", dump stack & continue" );
                    getLog().error( errMess );
                    getLog().dumpStack( e, "error" );
                }
              
            }

        }

    }

    /**
     * Generates the additional data tables for the filters.<br>
     * If the "forbid problematic uploads" flag is set and there is a filter,
     * runs ExecForbidTableUpload over the filter's SQL expression and logs
     * the changed tables.
     * @throws ApplicationException
     */
    private void prepareForExecution() throws ApplicationException {

        generateExDataTables();

    	if( DataPatternManager.getInstance().getMAInformationMap(getSid()).isForbidProblemUploads() && null!=getFilter() ) {
    		ExecForbidTableUpload execIf = new ExecForbidTableUpload();
    		getFilter().getSQLExpression().executeOnNodes( execIf );

    		StringBuffer tables = execIf.enumerateChangedTables();
    		if( null != tables ) {
    			getLog().info(tables);
            }

        }


    }

    /**
     * generate the additional files containing data used for the new filters
     * and set _exDataTables to the list table names (each without library
     * prefix)
     * @throws ApplicationException 
     */

    private void generateExDataTables() throws ApplicationException {
        if( ( null != _filter || null != _refinementFilter ) && ! isSqlGenerationOnly() ) {
            // Generate results files for any complex filters
            if( null != _filter ) {
                _exDataTables = _filter.generateExDataTables( this );
            }
            List tempTablesRefinement = null;
            if( null != _refinementFilter ) {
                tempTablesRefinement = _refinementFilter.generateExDataTables( this );
            }
            if( null != tempTablesRefinement ) {
                if( null == _exDataTables ) {
                    _exDataTables = tempTablesRefinement;
                } else {
                    _exDataTables.addAll( tempTablesRefinement );
                }
            }
        }
    }

  

}
