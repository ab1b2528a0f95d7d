/*
 * Runs one batch job that reads request rows from a database table, executes each row as an event
 * through the decisioning engine, and writes one result row per transaction to an output table,
 * optionally adding job statistics to a third table. batchRun resolves each library name through
 * the engine's cache to a JDBC connection resource and a schema, checks both tables through their
 * column metadata, and builds one reusable event object and one INSERT statement from the flow's
 * request mappings and reply variables before looping over the input rows. Hit counters and flow
 * averages are snapshotted before and after the loop, and the job's counts are the difference.
 * Progress lives in instance fields that getBatchStatus reads, so an instance describes only the
 * job it last ran, and each batchRun call resets those fields.
 */
package com.ralnoro.rtdm.implementation.batch;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.BatchJobStateType;
import com.ralnoro.analytics.ph.common.jaxb.BatchRecordingType;
import com.ralnoro.analytics.ph.common.jaxb.BatchStatusType;
import com.ralnoro.analytics.ph.common.jaxb.BatchThreadingType;
import com.ralnoro.analytics.ph.common.jaxb.BatchTimeZoneOverride;
import com.ralnoro.analytics.ph.common.jaxb.DataType;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.DateTime;
import com.ralnoro.analytics.ph.common.jaxb.EventResponseType;
import com.ralnoro.analytics.ph.common.jaxb.EventType;
import com.ralnoro.analytics.ph.common.jaxb.EventVariableToProcessVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.FlowAverageMappingResponse;
import com.ralnoro.analytics.ph.common.jaxb.FlowAverageMappingType;
import com.ralnoro.analytics.ph.common.jaxb.FlowAverageTrackingRequestType;
import com.ralnoro.analytics.ph.common.jaxb.FlowAverageType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.GetFlowAverageResponse;
import com.ralnoro.analytics.ph.common.jaxb.GetHitCountResponse;
import com.ralnoro.analytics.ph.common.jaxb.HeaderType;
import com.ralnoro.analytics.ph.common.jaxb.HitCountMappingResponse;
import com.ralnoro.analytics.ph.common.jaxb.HitCountMappingType;
import com.ralnoro.analytics.ph.common.jaxb.HitCounterType;
import com.ralnoro.analytics.ph.common.jaxb.HitCountersRequestType;
import com.ralnoro.analytics.ph.common.jaxb.Int;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionDetailsType;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.JDBCLibraryResource;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.StartFlowAverageTrackingType;
import com.ralnoro.analytics.ph.common.jaxb.StartHitCountersType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceTypes;
import com.ralnoro.analytics.ph.common.jaxb.VariableDefinitionType;
import com.ralnoro.analytics.ph.common.util.RDMCipher;
import com.ralnoro.analytics.ph.common.util.TimeUtilities;
import com.ralnoro.rtdm.batch.BatchExecutor;
import com.ralnoro.rtdm.implementation.Engine;
import com.ralnoro.rtdm.implementation.RTDMObjectFactory;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionInterface;
import com.ralnoro.rtdm.implementation.resource.Resource;
import com.ralnoro.rtdm.implementation.statistics.StatisticsManager;
import com.ralnoro.tap.controller.batch.BatchCompletionNotifierFactory;
import com.ralnoro.util.SasPasswordEncodingException;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;

/* ------------------------------------------------------------------------- */
public class EngineBatchDriver implements BatchExecutor {

    private static final Logger _logger = Logger.getLogger( EngineBatchDriver.class );
    
    /**
     * Zero means no job has run. batchRun rejects a zero ID, and getBatchStatus treats only
     * positive values as an active job.
     */
    private long _jobId;                // Unique identifier for this batch job
    private Timestamp _startTime;       // Start time (UTC) for this batch job
    /**
     * Stays null while the job is running. getBatchStatus uses a non-null value to report
     * COMPLETE, and the finally block of batchRun sets it even when the job fails.
     */
    private Timestamp _endTime;         // End time (UTC) for this batch job (if known)
    /**
     * Passed to postJobCompletion at the end of batchRun; when it is null, no notification is sent
     * and only a warning is logged.
     */
    private String _monitorURL;         // Batch completion monitor URL
    
    /**
     * Supplies the object factory, the resource cache, the statistics manager and the execute call
     * used for each transaction.
     */
    private Engine _engine = null;      // The underlying decisioning engine
    
    /**
     * Shared by the event built in batchRun and by the status objects from getBatchStatus; the
     * statistics helpers create their own factories.
     */
    private ObjectFactory _jaxbFactory = null;      // JAXB object factory (common venue)
    
    // Statistics section
    private double _elapsedSeconds = 0.0;   // Total run time in seconds
    /**
     * Set by a SELECT COUNT(*) before the row loop. While it is zero and _endTime is null,
     * getBatchStatus reports INITIALIZING, so an empty input table stays INITIALIZING until the
     * job ends.
     */
    private int _totalCount = 0;        // Total number of transactions to be processed
    /**
     * Incremented in a finally block for each row that reaches the engine call, whether the engine
     * returned a response, returned null or threw. Failed rows are also counted in _errorCount, so
     * successes equal completed minus errors.
     */
    private int _completedCount = 0;    // Number of transactions completed so far
    private int _errorCount	= 0;        // Number of transactions with an error response
    /**
     * Relates the numeric counter IDs returned by the statistics manager to names, activities,
     * methods and types. persistStats and getBatchStatus use it to label the differenced counts.
     */
    private HitCountMappingResponse _hitCounterMap = null;           // Hit counter mapping
    private FlowAverageMappingResponse _flowAverageMap = null;      // Performance data mapping
    /**
     * Cumulative counts taken before the row loop; computeCounts subtracts them from later
     * snapshots, so activity from before the job is excluded.
     */
    private GetHitCountResponse _beforeCounts = null; // Hit counter response at method start (may have been in progress prior to this job)
    private GetHitCountResponse _afterCounts = null;  // Hit counter response at method completion
    /**
     * Stored as reported by the statistics manager; unlike hit counts, averages are not
     * differenced against a BEFORE snapshot.
     */
    private GetFlowAverageResponse _flowAverages = null; // Performance data averages (based on response times)
    
    /**
     * Also set by getDBSchemaName and getDefaultResourceName before they throw. When it is true,
     * getBatchStatus reports FATAL_ERROR with _errorMessage instead of the normal states.
     */
    private boolean _fatalError = false; // True if this job has unrecoverable error
    private String _errorMessage = null; // Last error message
    /**
     * Cleared when either the statistics library or the statistics table is missing. Counters are
     * then still collected in memory for getBatchStatus but nothing is inserted.
     */
    private boolean _writeStats = true;   // True if statistics table name was provided
    
	
	/* --------------------------------------------------------------------- */
	public EngineBatchDriver(Engine engine) {
		// Only the engine and the JAXB factory are needed up front; job parameters and statistics
		// are assigned by each batchRun call.
		_engine = engine;
		_jobId = 0L;
        _startTime = null;
        _endTime = null;
        _monitorURL = null;
        _jaxbFactory = new ObjectFactory();
	}

	
	/* --------------------------------------------------------------------- */
    @Override
    public void batchRun(long jobId, String monitorURL, String eventName, String inLibrary, String inTable, String outLibrary, String outTable, String statsLibrary, String statsTable, BatchRecordingType recordingOptions, BatchThreadingType threadingOptions, BatchTimeZoneOverride timeZoneOptions, String timeZoneColumnOrId) throws RTDMException {
    	
        // The connections and statements are declared here, outside the try, so the finally block
        // at the end of the method can close whatever was opened, even when a step fails part way
        // through.
        RTDMObjectFactory factory = null;
        
        Connection transConnection = null;
        PreparedStatement transStmt = null;
        
        Connection resultsConnection = null;
        PreparedStatement resultsStmt = null;
        
        Connection statsConnection = null;
        PreparedStatement statsStmt = null;
        
        EventType event;
        List<DataType> requestData;
        FlowExecutionInterface iFlow;
        
        String correlation_id;
        String statsResource = null;
        String statsSchema = null;
        
        String transactionResource = null;
        String transactionSchema = null;
        String resultsResource = null;
        String resultsSchema = null;
        
        // Builds the column list of the input SELECT: correlation_id, then the optional time zone
        // column, then each mapped event variable that exists in the input table.
        String columnsClause = null;
        
        Statement clearStmt = null;
        
        // At most one of these two is set from timeZoneColumnOrId, depending on the override mode.
        // In COLUMN mode, tzId is overwritten from each input row.
        String tzId = null;       // Client time zone ID
        String tzColumnName = null; // Client time zone column name
        
        String msg;
        
        // Capture the batch job parameters
        _jobId = jobId;
        // The fields are assigned and reset here rather than in the constructor because the same
        // instance can run several jobs in turn, and getBatchStatus reports whatever the latest
        // run has left.
        _monitorURL = monitorURL;
        
        // Reset the statistics
        _fatalError = false;
        _errorMessage = null;
        _writeStats = true;
        
        _totalCount = 0;
        _completedCount = 0;
        _errorCount = 0;
        
        _elapsedSeconds = 0.0;
        
        // These are nulled so that a status query during the new job's setup does not see the
        // previous job's statistics; the IN_PROGRESS branch of getBatchStatus checks them for null
        // before computing live counts.
        _hitCounterMap = null;
        _flowAverageMap = null;
        _beforeCounts = null;
        _afterCounts = null;
        _flowAverages = null;
        
        // Initialize the database objects
        
        try {
        	// Here we establish JDBC connections and statements and make sure their metadata is sound.
        	// If all is good, no errors will be thrown.
        
	        // Capture the start time for this job
	        _startTime = new Timestamp(System.currentTimeMillis());
	        
	        if (_logger.isTraceEnabled()) {
	            _logger.trace("Batch job " + _jobId + " started for event " + eventName + " at " + _startTime.toString());
	        }
	        
	        _endTime = null;        // Not known yet...
	        
	        // Verify all the required parameters have been passed in
	        boolean terminate = false;
	        // All missing required arguments are gathered into one message before failing. For
	        // example, missing inTable and outTable gives "...missing: inTable; outTable; "
	        // followed by the termination note.
	        msg = "\nThe following required arguments are missing: ";
	        if((eventName == null) || (eventName.isEmpty())) {
	        	msg = msg + "eventName; ";
	        	terminate = true;
	        }
	        if((inLibrary == null) || (inLibrary.isEmpty())) {
	        	msg = msg + "inLibrary; ";
	        	terminate = true;
	        }
	        if((inTable == null) || (inTable.isEmpty())) {
	        	msg = msg + "inTable; ";
	        	terminate = true;
	        }
	        if((outLibrary == null) || (outLibrary.isEmpty())) {
	        	msg = msg + "outLibrary; ";
	        	terminate = true;
	        }
	        if((outTable == null) || (outTable.isEmpty())) {
	        	msg = msg + "outTable; ";
	        	terminate = true;
	        }
	        // The statistics arguments are optional; a missing library or table turns off
	        // persistence instead of stopping the job.
	        if((statsLibrary == null) || (statsLibrary.isEmpty())) {
	        	_writeStats = false;
	        }
	        if((statsTable == null) || (statsTable.isEmpty())) {
	        	_writeStats = false;
	        }
	
	        // If the job cannot be started then throw an exception
	        if(terminate == true) {
	        	// The event name is added to the message only when it was supplied, so a job that
	        	// is missing it still produces a readable error.
	        	msg = msg + "\nTerminating batch job ";
	            if((eventName != null) && (!eventName.isEmpty())) {
	            	msg = msg + "for event: " + eventName;
	            } else {
	            	msg = msg + "for missing event.";
	            }
	            // This throw is inside the outer try, so the catch-all below sets _fatalError and
	            // rethrows the same RTDMException, and the finally block still records the end
	            // time and posts completion.
	            _errorMessage = msg;
	            _logger.error(msg);
	            throw new RTDMException(msg);
	        }
	
	        // If the job cannot be started then throw an exception
	        if(_jobId == 0) {
	        	// The ID is checked after the arguments so that a call missing both reports the
	        	// missing arguments first.
	        	_errorMessage = "A unique non-zero job ID must be set before each batch run. ";
	            _errorMessage = _errorMessage + "Terminating batch job for event: " + eventName;
	            _logger.error(_errorMessage);
	            throw new RTDMException(_errorMessage);
	        }
        
	        // Inform the user that no statistics will be written
	        if(_writeStats == false) {
	            _logger.info("Statistics LIBRARY.TABLE not specified." +
	            		"  Statistics will be collected but not persisted.");
	        }
	        
	        if (_logger.isTraceEnabled()) {
	            _logger.trace("All required arguments are present.");
	        }
	        
	        // Read the library metadata and initialize the underlying database connections.
	        factory = _engine.getRTDMObjectFactory();
	        // Each library name is resolved through the cache to a JDBC connection resource name
	        // and a schema name. The statistics library is resolved only when statistics will be
	        // written, so an unset statistics library does not fail the lookup.
	        try {
	        	transactionResource = getDefaultResourceName(factory, inLibrary);
	            transactionSchema = getDBSchemaName(factory, inLibrary);
	            resultsResource = getDefaultResourceName(factory, outLibrary);
	            resultsSchema = getDBSchemaName(factory, outLibrary);
	            if(_writeStats == true) {
	            	statsResource = getDefaultResourceName(factory, statsLibrary);
	            	statsSchema =getDBSchemaName(factory, statsLibrary);
	            }
	        } catch(RTDMException ex) {
	        	// The helpers have already logged, set _fatalError and built their own message;
	        	// the event name is appended and the exception is rethrown.
	        	_errorMessage = ex.getMessage();
	            _errorMessage = _errorMessage + "Terminating batch job for event: " + eventName;
	            _logger.error(_errorMessage);
	            throw new RTDMException(_errorMessage);
	        }
	
	        // Get a JDBC connection for each table, loading the JDBC driver for each connection.
		    try {
				// A separate connection is opened for each table even if the libraries share a
				// resource. Each call loads the driver class and builds user, password and option
				// properties from the resource details.
				transConnection = getJDBCConnectionForResource(factory, transactionResource);
		        if (_logger.isTraceEnabled()) {
		        	_logger.trace("JDBC connection for input table successfully established.");
		        }
		    } catch (SQLException ex) {
		        _errorMessage = "Error creating JDBC connection for input table.";
		        _logger.error(_errorMessage, ex);
		        throw new RTDMException(_errorMessage, ex);
		    }
		    
		    try {
				resultsConnection = getJDBCConnectionForResource(factory, resultsResource);
		        if (_logger.isTraceEnabled()) {
		        	_logger.trace("JDBC connection for results table successfully established.");
		        }
		    } catch (SQLException ex) {
		        _errorMessage = "Error creating JDBC connection for results table.";
		        _logger.error(_errorMessage, ex);
		        throw new RTDMException(_errorMessage, ex);
		    }
		    
		    // No statistics connection is opened when _writeStats is false, so statsConnection
		    // stays null and the later statistics steps are skipped.
		    if(_writeStats == true) {
		    	try {
					statsConnection = getJDBCConnectionForResource(factory, statsResource);
			        if (_logger.isTraceEnabled()) {
			        	_logger.trace("JDBC connection for statistics table successfully established.");
			        }
			    } catch (SQLException ex) {
			        _errorMessage = "Error creating JDBC connection for statistics table.";
			        _logger.error(_errorMessage, ex);
			        throw new RTDMException(_errorMessage, ex);
			    }
		    }
		    
		    // OVERWRITE:  Clean out all records from the output tables
		    try {
			    // Only OVERWRITE does anything here: it empties the results table, and also the
			    // statistics table when statistics are written, before any new rows are added. A
			    // null or other recording option leaves existing rows in place, and new rows are
			    // added after them.
			    if(recordingOptions != null) {
			    	if(recordingOptions == BatchRecordingType.OVERWRITE) {
			    		// A missing table is raised as SQLException so the catch below turns it
			    		// into a warning instead of ending the job; the later metadata check still
			    		// stops the job if the results table does not exist.
			    		if(!isExistingTable(resultsConnection, resultsSchema, outTable)) {
			    			throw new SQLException(resultsSchema + "." + outTable + " does not exist.");
			    		}
			    		// The schema and table names are concatenated into the statement text, so
			    		// they must be valid identifiers for the target database.
			    		String SQL = "DELETE FROM " + resultsSchema + "." + outTable;
					    if (_logger.isDebugEnabled()) {
					    _logger.debug("Executing SQL to delete results:" + SQL);
				    }
				    // The statement is closed in the inner finally, even if the delete fails,
				    // before the variable is reused for the statistics table.
				    clearStmt = resultsConnection.createStatement();
				    try {
					    int rowsDeleted = clearStmt.executeUpdate(SQL);
					    if(_logger.isTraceEnabled()) {
							_logger.trace("Deleted " + rowsDeleted + " records from " + resultsSchema + "." + outTable
								+ " due to OVERWRITE option.");
						}
				    } finally {
				    	clearStmt.close();
				    }
			    	
			    	// This runs inside the same try as the results delete, so a failure here comes
			    	// after the results table has already been emptied.
			    	if(_writeStats == true) {
			    			if(!isExistingTable(statsConnection, statsSchema, statsTable)) {
			    				throw new SQLException(statsSchema + "." + statsTable + " does not exist.");
			    			}
			    			SQL = "DELETE FROM " + statsSchema + "." + statsTable;
						    if (_logger.isDebugEnabled()) {
						    _logger.debug("Executing SQL to delete statistics:" + SQL);
					    }
					    clearStmt = statsConnection.createStatement();
					    try {
						    int rowsDeleted = clearStmt.executeUpdate(SQL);
						    if(_logger.isTraceEnabled()) {
								_logger.trace("Deleted " + rowsDeleted + " records from " + statsSchema + "." + statsTable
									+ " due to OVERWRITE option.");
							}
					    } finally {
					    	clearStmt.close();
					    }
			    	}
			    }
		    }
		    } catch(SQLException ex) {
		    	// Errors while clearing are downgraded to a warning, and the run continues, adding
		    	// to whatever rows remain in the tables.
		    	_logger.warn("Errors encountered while deleting records from output "
		    		+ "tables prior to batch run. Continuing...", ex);
		    }
		    
		    // GLOBAL applies one time zone ID to every transaction. A null ID ends the job because
		    // the later header logic would otherwise silently fall back to GMT.
		    if(timeZoneOptions != null) {
		    	if((timeZoneOptions) == BatchTimeZoneOverride.GLOBAL) {
		    		tzId = timeZoneColumnOrId;
		    		if(tzId == null) {
				        _errorMessage = "Global time zone override specified with missing time zone identifier.";
				        _logger.error(_errorMessage);
				        throw new RTDMException(_errorMessage);
		    		}
		    		if (_logger.isTraceEnabled()) {
		    			msg = "Global client time zone override set with time zone identifier: " + tzId;
		    			_logger.trace(msg);
		    		}
		    	}
		    }
		    
		    // COLUMN takes each transaction's time zone from a named input column. Whether that
		    // column exists is checked later, while the event is being built.
		    if(timeZoneOptions != null) {
		    	if((timeZoneOptions) == BatchTimeZoneOverride.COLUMN) {
		    		tzColumnName = timeZoneColumnOrId;
		    		if(tzColumnName == null) {
				        _errorMessage = "Time zone column override specified with missing column name.";
				        _logger.error(_errorMessage);
				        throw new RTDMException(_errorMessage);
		    		}
		    		if (_logger.isTraceEnabled()) {
		    			msg = "Client time zone override set with time zone column name: " + tzColumnName;
		    			_logger.trace(msg);
		    		}
		    	}
		    }
		    
	        // Column names are stored upper-cased so that later lookups by event or reply variable
	        // name ignore case. The TABLE_NAME comparison is needed because JDBC getColumns treats
	        // the table argument as a LIKE pattern and can return columns of other tables whose
	        // names match it.
	        boolean tableExists = false;
	        HashMap<String, Integer> ColumnNamesTypes = new HashMap<String, Integer>();
		    try {
		    	// Holds the columns names and column types for the input table
				DatabaseMetaData meta = transConnection.getMetaData();
				// A null catalog and null column pattern ask for every column of the schema and
				// table, with the JDBC type code of each in DATA_TYPE.
				ResultSet columns = meta.getColumns(null, transactionSchema, inTable, null);
				while(columns.next()) {
					if(inTable.equalsIgnoreCase(columns.getString("TABLE_NAME"))) {
						ColumnNamesTypes.put(columns.getString("COLUMN_NAME").toUpperCase(), columns.getInt("DATA_TYPE"));
						tableExists = true;
					}
				}
				columns.close();
		    } catch(SQLException ex) {
		        _errorMessage = "Error reading input transactions table metadata.";
		        _logger.error(_errorMessage, ex);
		        throw new RTDMException(_errorMessage, ex);
		    } 
		    
	        // tableExists becomes true only if at least one returned column belonged to exactly
	        // this table. A wrong schema, a table with no columns, or a case mismatch on a
	        // case-sensitive database all end up here.
	        if(tableExists == false) {
		        _errorMessage = transactionSchema + "." + inTable + " does not exist."
		       	+ "  Please check spelling and case of schema and table name parameters "
		       	+ "(some databases are case sensitive).";
		        _logger.error(_errorMessage);
		        throw new RTDMException(_errorMessage);
	        }
		    
	        // The same column-metadata check is repeated for the results table; its types are used
	        // later to bind typed NULLs for failed transactions.
	        tableExists = false;
	        HashMap<String, Integer> outColumnNamesTypes = new HashMap<String, Integer>();
		    try {
		    	// Holds the column names and column types for the results table
				DatabaseMetaData meta = resultsConnection.getMetaData();
				ResultSet columns = meta.getColumns(null, resultsSchema, outTable, null);
				while(columns.next()) {
					if(outTable.equalsIgnoreCase(columns.getString("TABLE_NAME"))) {
						outColumnNamesTypes.put(columns.getString("COLUMN_NAME").toUpperCase(), columns.getInt("DATA_TYPE"));
						tableExists = true;
					}
				}
				columns.close();
		    } catch(SQLException ex) {
		        _errorMessage = "Error reading results table metadata.";
		        _logger.error(_errorMessage, ex);
		        throw new RTDMException(_errorMessage, ex);
		    } 
		    
	        if(tableExists == false) {
		        _errorMessage = resultsSchema + "." + outTable + " does not exist."
		       	+ "  Please check spelling and case of schema and table name parameters "
		       	+ "(some databases are case sensitive).";
		        _logger.error(_errorMessage);
		        throw new RTDMException(_errorMessage);
	        }
		    
	        // Check if the flow exists
            iFlow = factory.getFlowByEventName(eventName);
            // A flow is looked up by event name before any statistics are started, so a wrong
            // event name fails without touching the counters.
            if(iFlow == null) {
		        _errorMessage = "No active flow exists for event name: " + eventName;
		        _logger.error(_errorMessage);
		        throw new RTDMException(_errorMessage);
            }
        
		    // Holds the SQL types of the reply columns that the INSERT names, in the same order.
		    // The error branch of the row loop uses it to bind one typed NULL per reply
		    // placeholder.
		    List<Integer> usedColumnTypes = new ArrayList<Integer>();
	        try {
				// Create the request object
				event = _jaxbFactory.createEventType();

                // The event is built once and reused for each row; only the header identity, the
                // client time zone and the data values change per transaction.
                HeaderType header = _jaxbFactory.createHeaderType();
                header.setIdentity("Batch Execution");
                // GMT is the default client time zone, and the row loop sets it again whenever a
                // row has no time zone ID.
                header.setClientTimeZoneID("GMT");
                
                event.setHeader(header);
                event.setName(eventName);
                event.setBody(_jaxbFactory.createBody());

	            // The flow metadata supplies both the process variable types and the request
	            // mappings from event variables to process variables.
	            FlowDefinition flow = iFlow.getFlowMetadata();
	            if(flow == null) {
			        _errorMessage = "No active flow exists for event name: " + eventName;
			        _logger.error(_errorMessage);
			        throw new RTDMException(_errorMessage);
	            }
            
		        // Read the process variables and store them in a Hash Map
		        HashMap<String, VariableDefinitionType> ProcessVarNamesTypes = new HashMap<String, VariableDefinitionType>();
		        // Indexes the process variables by name so that each mapping's callee can find its
		        // declared type.
		        List<VariableDefinitionType> processVariables = flow.getProcessVariables();
		        for (VariableDefinitionType varEntry : processVariables) {
		        	ProcessVarNamesTypes.put(varEntry.getName(), varEntry);
		        }
		        
		        // correlation_id must be a column of the input table; the SELECT fails otherwise.
		        // For example, mappings for Age and Name with only an AGE column give "
		        // correlation_id, Age".
		        columnsClause = " correlation_id";
		        if(tzColumnName != null) {
		        	// This RTDMException is caught by the handler at the end of this block, which
		        	// adds the job ID and event name before rethrowing.
		        	if(!ColumnNamesTypes.containsKey(tzColumnName.toUpperCase())) {
		        		throw new RTDMException("Missing transaction table column for time zone column name " + tzColumnName + ". ");
		        	}
		        	columnsClause = columnsClause + ", " + tzColumnName;
		        }
		        
		        // This is the list held by the event body, so adding DataType entries here fills
		        // the reused event directly.
		        requestData = event.getBody().getData();
		        // For each request variable, get it's corresponding process var name
		        // Then find the varType for the process var name from the hash map above
	
				// Create the mappings
				List<EventVariableToProcessVariableMapType> map = flow.getRequestMappings();
				// Every mapping adds one DataType to the request, even when the input table lacks
				// its column; the row loop then sends null for that variable.
				for (EventVariableToProcessVariableMapType mapEntry : map) {
					// Set the event variables in the request data
					String eventVarName = mapEntry.getCaller();
					String processVarName = mapEntry.getCallee();
					
					DataType data = _jaxbFactory.createDataType();
					data.setName(eventVarName);
					// A missing column is only traced, not treated as an error, because the
					// variable can still be sent as null.
					if(ColumnNamesTypes.containsKey(eventVarName.toUpperCase())) {
						columnsClause = columnsClause + ", " + eventVarName;
					} else {
						msg = "Missing transaction table column for event variable " + eventVarName;
						_logger.trace(msg);
					}
					
					// The process variable's type decides which typed holder is attached; the row
					// loop then tests isSetBoolean, isSetFloat and so on to choose the ResultSet
					// getter. A type outside these five gets no holder, so neither row-loop branch
					// assigns it a value.
					VariableDefinitionType var = ProcessVarNamesTypes.get(processVarName);
					if(var.getType() == DataTypes.BOOLEAN) {
						com.ralnoro.analytics.ph.common.jaxb.Boolean val = _jaxbFactory.createBoolean();
						data.setBoolean(val);
					} else {
						if(var.getType() == DataTypes.DATETIME) {
							DateTime val = _jaxbFactory.createDateTime();
							data.setDateTime(val);
						} else {
							if(var.getType() == DataTypes.FLOAT) {
								com.ralnoro.analytics.ph.common.jaxb.Float val = _jaxbFactory.createFloat();
								data.setFloat(val);
							} else {
								if(var.getType() == DataTypes.INT) {
									Int val = _jaxbFactory.createInt();
									data.setInt(val);
								} else {
									if(var.getType() == DataTypes.STRING) {
										com.ralnoro.analytics.ph.common.jaxb.String val = _jaxbFactory.createString();
										data.setString(val);
									}
								}
							}
						}
					}
					requestData.add(data);
				}
	        }
	        catch(RTDMException ex) {
	            _errorMessage = "Error received while configuring event object: ";
	            _errorMessage = _errorMessage + ex.getMessage();
	            _errorMessage = _errorMessage + "Terminating batch job " + _jobId + " for event: '" + 
	                eventName + "'";
	            _logger.error(_errorMessage, ex);
	            throw new RTDMException(_errorMessage, ex);
	        }
	        
		    // Dynamically create the results table prepared statement 
		    boolean noMatches = true;
		    // The INSERT lists batch_job_id, correlation_id and status_cd, then every reply
		    // variable that has a results column, in reply-metadata order. Binding later walks the
		    // response data with the same membership test, so parameter positions line up only
		    // when the response lists those variables in this same order.
		    List<ParameterDefinitionType> replyVars = iFlow.getEventMetadata().getReplyMessage().getVariables();
		    int nHooks = 0;
		    String SQL = "INSERT INTO " + resultsSchema + "." + outTable + 
		    		" (batch_job_id, correlation_id, status_cd, ";
		    boolean firstVar = true;
		    // Reply variables without a results column are left out of the INSERT, and their
		    // values are skipped when binding.
		    for(ParameterDefinitionType replyData : replyVars) {
		    	if(outColumnNamesTypes.containsKey(replyData.getName().toUpperCase())) {
		    		// Start building our used columns list
		    		usedColumnTypes.add(outColumnNamesTypes.get(replyData.getName().toUpperCase()));
		    		noMatches = false;
		    		nHooks = nHooks + 1;
		    		if(firstVar == true) {
			    		SQL = SQL + replyData.getName();
			    		firstVar = false;
		    		} else {
		    			SQL = SQL + ", " + replyData.getName();
		    		}
		    	}
		    }
		    // With no reply column to store, the job ends here, before any row is read or any
		    // statistics are started.
		    if(noMatches) {
	        	_errorMessage = "Results table has no columns that match the output data";
	        	throw new RTDMException(_errorMessage);
		    }
		    // The first pass adds four markers, covering the three fixed columns and the first
		    // reply column, and each later pass adds one. With nHooks = 2 the clause is " ?, ?, ?,
		    // ?, ?" for five columns.
		    SQL = SQL + ") VALUES (";
			firstVar = true;
		    for(int i = 0; i < nHooks; i++) {
			    if(firstVar == true) {
			    	SQL = SQL + " ?, ?, ?, ?";
			    	firstVar = false;
		    	} else {
		    		SQL = SQL + ", ?";
		    	}
		    }
		    SQL = SQL + ")";
		    if (_logger.isDebugEnabled()) {
			_logger.debug("Preparing statement for inserting results: " + SQL);
		    }
		    // A SQLException here has no dedicated handler, so it reaches the outer catch, and
		    // since _errorMessage is still null at this point it is reported as "Fatal error".
		    resultsStmt = resultsConnection.prepareStatement(SQL);
	        
		    ResultSet rs;
		    try {
			    // Counting first gives getBatchStatus a total to report progress against; the
			    // count statement is closed before transStmt is reused for the main SELECT.
			    SQL = "SELECT COUNT(*) FROM " + transactionSchema + "." + inTable;
			    if (_logger.isDebugEnabled()) {
				_logger.debug("Preparing statement for reading input transaction count: " + SQL);
			    }
			    transStmt = transConnection.prepareStatement(SQL);
			    try {
				    rs = transStmt.executeQuery();
				    try {
				    	// Only need the first row
				        rs.next();
				        // COUNT(*) returns exactly one row, so a single next() is enough.
				        _totalCount = rs.getInt(1);
				    } finally {
				    	rs.close();
				    }
			    } finally {
			    	transStmt.close();
			    }
		    
			    // Only the columns in columnsClause are selected, so the getters by name in the
			    // row loop are reached only for columns that passed the containsKey test.
			    SQL = "SELECT" + columnsClause + " FROM " + transactionSchema + "." + inTable;
			    if (_logger.isDebugEnabled()) {
				_logger.debug("Preparing statement for reading input transactions: " + SQL);
			    }
			    // This statement and its result set stay open for the whole row loop; the
			    // statement is closed in the final cleanup.
			    transStmt = transConnection.prepareStatement(SQL);
			    
			    // Loop through the transaction rows and send them to the processing engine
			    rs = transStmt.executeQuery();
		    } catch(SQLException ex) {
	            // The message points at the column layout because a missing correlation_id column
	            // or a time zone column not in the table surfaces as a SQL error here.
	            _errorMessage = "SQLException received while reading input transactions table: ";
	            _errorMessage = _errorMessage + ex.getMessage();
	            _errorMessage = _errorMessage + "Make sure transaction table column 1 is of type string and named 'correlation_id' and that the remaining column names and types match the event request variables.\n";
	            _errorMessage = _errorMessage + "Terminating batch job " + _jobId + " for event: '" + 
	                eventName + "'";
	            _logger.error(_errorMessage, ex);
	            throw new RTDMException(_errorMessage, ex);
		    }
		    
	        try {
		    	// Enable statistics collection and take a BEFORE snapshot of the hit counters,
		    	// so the counts for this job can be computed as a difference afterwards.
				_hitCounterMap = enableAllHitCounters(_engine);
				_flowAverageMap = enablePerformanceDataCollection(_engine);
				_beforeCounts = getHitCounters(_engine);
			
				if (_logger.isTraceEnabled()) {
					_logger.trace("BEFORE Snapshot:");
					logStats(_logger, _hitCounterMap.getHitCountMapping(), _beforeCounts.getHitCount(), null, null);
				}
	        } catch(RTDMException ex) {
		    	// Failures here only warn, so some of the snapshot fields can stay null. When
		    	// statistics are written, computeCounts then reports "Missing hit counters." and
		    	// the job ends as fatal.
		    	_logger.warn("Errors encountered while requesting hit counts and performance "
			    		+ "data prior to job execution. Continuing...", ex);
	        }
	        
	        // Declared outside the loop so the code after the engine call can tell a successful
	        // response from a failure.
	        EventResponseType response = null;
		    try {
			    // Loop through the table rows and execute each transaction, then save the result
			    correlation_id = null;
			    // The same DataType objects are refilled for each row, either from the row or with
			    // null, so values from the previous row are overwritten.
			    while(rs.next()) {
			    	if (_logger.isTraceEnabled()) {
			    		msg = "REQUEST:";
			    	}
			    	// correlation_id is read by name and becomes both the header identity and the
			    	// second column of the result row.
			    	correlation_id = rs.getString("correlation_id");
			    	if(tzColumnName != null) {
			    		// In COLUMN mode a null value in the row leaves tzId null, and the header
			    		// then falls back to GMT.
			    		tzId = rs.getString(tzColumnName);
			    	}
				    for(DataType currData : requestData) {
				    	// Check the column name exists in the input table
				    	// If not, set the variable to null.
				    	if(ColumnNamesTypes.containsKey(currData.getName().toUpperCase())) {
				    		// getBoolean, getDouble and getLong return false or zero for SQL NULL,
				    		// so wasNull is checked to tell a stored zero from a missing value;
				    		// getString and getTimestamp return null directly.
				    		if(currData.isSetBoolean()) {
				    			boolean val = rs.getBoolean(currData.getName());
				    			if(rs.wasNull() == true) {
				    				currData.getBoolean().setVal(null);
				    			} else {
				    				currData.getBoolean().setVal(val);
				    			}
						    	if (_logger.isTraceEnabled()) {
						    		msg = msg + currData.getName() + ": " + currData.getBoolean().isVal() + "; ";
						    	}
				    		} else {
				    			if(currData.isSetFloat()) {
				    				double val = rs.getDouble(currData.getName());
					    			if(rs.wasNull() == true) {
					    				currData.getFloat().setVal(null);
					    			} else {
					    				currData.getFloat().setVal(val);
					    			}
							    	if (_logger.isTraceEnabled()) {
							    		msg = msg + currData.getName() + ": " + currData.getFloat().getVal() + "; ";
							    	}
				    			} else {
				    				if(currData.isSetString()) {
					    				currData.getString().setVal(rs.getString(currData.getName()));
								    	if (_logger.isTraceEnabled()) {
								    		msg = msg + currData.getName() + ": " + currData.getString().getVal() + "; ";
								    	}
				    				} else {
					    				if(currData.isSetInt()) {
						    				long val = rs.getLong(currData.getName());
							    			if(rs.wasNull() == true) {
							    				currData.getInt().setVal(null);
							    			} else {
							    				currData.getInt().setVal(val);
							    			}
									    	if (_logger.isTraceEnabled()) {
									    		msg = msg + currData.getName() + ": " + currData.getInt().getVal() + "; ";
									    	}
				    					} else {
					    					if(currData.isSetDateTime()) {
							    				// Get the timestamp from the ResultSet and capture the time zone
						    					GregorianCalendar cal = new GregorianCalendar(TimeUtilities.GMT_TIME_ZONE);
							    				Timestamp ts = rs.getTimestamp(currData.getName(), cal);
							    				if (null != ts) {
							    					currData.getDateTime().setVal(TimeUtilities.fromTimestamp(ts));
											    	if (_logger.isTraceEnabled()) {
											    		msg = msg + currData.getName() + ": " + currData.getDateTime().getVal() + "; ";
											    	}
							    				} else {
							    					// _completedCount counts rows already processed, so
							    					// adding one gives the 1-based number of the current
							    					// row; on the third row it is 2 and the warning
							    					// names row 3. A SQL NULL timestamp gets this same
							    					// warning.
							    					int row = _completedCount + 1;
							    					_logger.warn("Invalid timestamp encountered in the input data for transaction at row " + row
							    							+ " of " + transactionSchema + "." + inTable);
							    					currData.getDateTime().setVal(null);
							    				}
					    					}
				    					}
				    				}
				    			}
				    		}
				    	} else {
				    		// If it doesn't exist, pass back null
					    	if(currData.isSetBoolean()) {
					    		currData.getBoolean().setVal(null);
					    	} else {
					    		if(currData.isSetFloat()) {
					    			currData.getFloat().setVal(null);
					    		} else {
					    			if(currData.isSetString()) {
					    				currData.getString().setVal(null);
					    			} else {
						    			if(currData.isSetInt()) {
						    				currData.getInt().setVal(null);
						    			} else {
							    			if(currData.isSetDateTime()) {
							    				currData.getDateTime().setVal(null);
							    			}
						    			}
					    			}
					    		}
					    	}
				    		if (_logger.isTraceEnabled()) {
					    		msg = msg + currData.getName() + ": Missing from transaction table, set to null; ";
					    	}
				    	}
				    }
		            if (_logger.isTraceEnabled()) {
		                _logger.trace(msg);
		            }
		            try {
		            	response = null;
		                // Execute the transaction
		                event.getHeader().setIdentity(correlation_id);
		                // tzId comes from the GLOBAL override or from this row's column; a null
		                // value sends GMT rather than keeping the previous row's zone.
		                if(tzId != null) {
		                	event.getHeader().setClientTimeZoneID(tzId);
		                } else {
		                	event.getHeader().setClientTimeZoneID("GMT");
		                }
		                // The event object is reused across calls, so the engine receives the same
		                // instance for each row with refreshed values.
		                response = _engine.execute(event);
		                
		                // A null response without an exception is counted as an error, and the row
		                // is written with status ERROR below.
		                if(response == null) {
		                	int row = _completedCount + 1;
		                	_errorCount = _errorCount + 1;
		                	_logger.warn("Encountered error executing transaction at row " + row + " of "
							+ transactionSchema + "." + inTable);
		                	_logger.warn("Engine returned null response but did not throw an exception");
		                }
		            } catch(RTDMException ex) {
		            	// Only RTDMException from the engine is counted and the loop continues;
		            	// any other exception type leaves the loop and ends the job through the
		            	// outer catch-all.
		            	int row = _completedCount + 1;
		            	_errorCount = _errorCount + 1;
		            	_logger.warn("Encountered error executing transaction at row " + row + " of "
						+ transactionSchema + "." + inTable, ex);
		            } finally {
		            	// Incremented in finally so that successful, null and failed executions
		            	// all advance the progress count reported by getBatchStatus.
		            	_completedCount = _completedCount + 1;
		            }
		            if(response != null) {
		            	// Get the content from the response object
		                List<DataType> responseData = response.getBody().getData();
		            	if (_logger.isTraceEnabled()) {
		            		msg = "RESPONSE:";
		            	}
		            	
		            	// Parameters 1 to 3 are the job ID as text, the correlation ID and status
		            	// "OK"; reply values follow from index 4.
		            	int ndx = 1;
		            	// The prepared statement is shared by all rows, so old parameters are
		            	// cleared before binding.
		            	resultsStmt.clearParameters();
		            	resultsStmt.setString(ndx++, String.valueOf(_jobId));
		            	resultsStmt.setString(ndx++, correlation_id);
		            	resultsStmt.setString(ndx++, "OK");
		            	
		            	// Response values whose names have no results column are skipped without
		            	// consuming a parameter index, matching the columns left out of the
		            	// INSERT.
		            	for(DataType currData : responseData) {
		            		// Perform a reverse lookup to make sure the column exists in the results table
		            		if(outColumnNamesTypes.containsKey(currData.getName().toUpperCase())) {
			            		if(currData.isSetBoolean()) {
			            			Boolean val = currData.getBoolean().isVal();
			            			if(val != null) {
			            				resultsStmt.setBoolean(ndx++, val);
			            			} else {
			            				resultsStmt.setNull(ndx++, java.sql.Types.TINYINT);
			            			}
							    	if (_logger.isTraceEnabled()) {
							    		msg = msg + currData.getName() + ": " + val + "; ";
							    	}
			            		} else {
			            			if(currData.isSetFloat()) {
			            				Double val = currData.getFloat().getVal();
				            			if(val != null) {
				            				resultsStmt.setDouble(ndx++, val);
				            			} else {
				            				resultsStmt.setNull(ndx++, java.sql.Types.DOUBLE);
				            			}
								    	if (_logger.isTraceEnabled()) {
								    		msg = msg + currData.getName() + ": " + val + "; ";
								    	}
			            			} else {
			            				if(currData.isSetString()) {
				            				String val = currData.getString().getVal();
					            			if(val != null) {
					            				resultsStmt.setString(ndx++, val);
					            			} else {
					            				resultsStmt.setNull(ndx++, java.sql.Types.VARCHAR);
					            			}
									    	if (_logger.isTraceEnabled()) {
									    		msg = msg + currData.getName() + ": " + val + "; ";
									    	}
			            				} else {
				            				if(currData.isSetInt()) {
					            				Long val = currData.getInt().getVal();
						            			if(val != null) {
						            				resultsStmt.setLong(ndx++, val);
						            			} else {
						            				resultsStmt.setNull(ndx++, java.sql.Types.BIGINT);
						            			}
										    	if (_logger.isTraceEnabled()) {
										    		msg = msg + currData.getName() + ": " + val + "; ";
										    	}
			            					} else {
			            						if(currData.isSetDateTime()) {
			            							// The value is converted with a GMT calendar so the
			            							// stored timestamp is in GMT, whatever the client
			            							// time zone in the header.
			            							XMLGregorianCalendar val = currData.getDateTime().getVal();
			            							if(val != null) {
			            								// Use GMT Time Zone for database storage
			            								GregorianCalendar cal = val.toGregorianCalendar(
			            									TimeZone.getTimeZone("GMT+00:00"), null, null);
			            								// Passing the GMT calendar makes the driver write
			            								// the instant as GMT wall-clock time, matching how
			            								// input timestamps are read.
			            								resultsStmt.setTimestamp(ndx++, TimeUtilities.toTimestamp(val), cal);
			            							} else {
			            								resultsStmt.setNull(ndx++, java.sql.Types.TIMESTAMP);
			            							}
											    	if (_logger.isTraceEnabled()) {
											    		msg = msg + currData.getName() + ": " + val + "; ";
											    	}
			            						} else {
				            						// SASDS Array and Table data types are not supported
							    					_errorMessage = "SASDS Array and Table data types are not supported for batch processing. "
			                                                + "Terminating batch job for event " + eventName;
							    					// This RTDMException is not caught inside the loop,
							    					// so an Array or Table value in a matched column
							    					// ends the whole job as fatal, after the rows
							    					// already written.
							    					_logger.error(_errorMessage);
							    					throw new RTDMException(_errorMessage);
			            						}
			            					}
			            				}
			            			}
			            		}
		            		}
				        }

				    	if (_logger.isInfoEnabled()) {
				    		_logger.trace(msg);
				    	}

				    	// Each transaction is inserted by its own executeUpdate, so rows written
				    	// before a failure stay in the results table.
				    	resultsStmt.executeUpdate();
		            } else {
		            	// Build a SAS like Bad Post Events entry that includes batch ID and correlation ID
		            	int ndx = 1;
		            	// For a failed transaction each reply placeholder is bound to a typed NULL
		            	// from usedColumnTypes, which holds one type per reply column in the
		            	// INSERT, so the parameter count matches; status_cd is "ERROR".
		            	resultsStmt.clearParameters();
		            	resultsStmt.setString(ndx++, String.valueOf(_jobId));
		            	resultsStmt.setString(ndx++, correlation_id);
		            	resultsStmt.setString(ndx++, "ERROR");
		            	for(Integer type : usedColumnTypes) {
		            		resultsStmt.setNull(ndx++, type);
		            	}
		            	resultsStmt.executeUpdate();
		            }
			    }
		    } catch(SQLException ex) {
		        // A SQLException while reading a row or writing a result ends the job; rows
		        // already inserted are kept.
		        _errorMessage = "SQLException received while writing to results table: ";
		        _errorMessage = _errorMessage + ex.getMessage();
		        _errorMessage = _errorMessage + "\nVerify first column is of type string and named "
		        		+ "'batch_job_id,' second column is of type string and named 'correlation_id," +
		        		"' and third column is of type string and named 'status_cd.' \nRemaining "
		        		+ "columns must match event reply variable names and types.";
		        _errorMessage = _errorMessage + "\nTerminating batch job " + _jobId + " for event: '" + 
		            eventName + "'";
		        _logger.error(_errorMessage, ex);
		        throw new RTDMException(_errorMessage, ex);
		    }
		    
	        try {
		        // Take the AFTER snapshot of the hit counters and collect the performance data.
		        // The job's counts are the difference between the AFTER and BEFORE snapshots.
				_afterCounts = getHitCounters(_engine);
				_flowAverages = getPerformanceData(_engine);
			
				if (_logger.isTraceEnabled()) {
					_logger.trace("AFTER Snapshot:");
					logStats(_logger, _hitCounterMap.getHitCountMapping(), _afterCounts.getHitCount(), _flowAverageMap.getFlowAverageMapping(), _flowAverages.getFlowAverage());
				}
			
			    // Write the stats back to the database
			    if (_writeStats == true) {
				    // A missing statistics table is raised as SQLException so it is downgraded to
				    // a warning by the catch below.
				    if(!isExistingTable(statsConnection, statsSchema, statsTable)) {
				    	throw new SQLException(statsSchema + "." + statsTable + " does not exist.");
				    }
				    // Build the statement to add a new stats entry
				    SQL =
					    "INSERT INTO " + statsSchema + "." + statsTable +
					    " (batch_job_id, flow_node_nm, activity_nm, method_nm, entity_type_nm, hits_cnt, average_latency_ms_value, timestamp_dttm)" +
					    " VALUES (?,?,?,?,?,?,?,?)";
	
				    if (_logger.isDebugEnabled()) {
				        _logger.debug("Preparing SQL to update statistics:" + SQL);
				    }
	
				    // Each differenced hit counter and each flow average becomes its own row
				    // through this one statement; see persistStats for the column order.
				    statsStmt = statsConnection.prepareStatement(SQL);
				    try {
						// computeCounts limits the counts to this job by subtracting the BEFORE
						// snapshot from the AFTER snapshot.
						persistStats(statsStmt, _hitCounterMap, computeCounts(_beforeCounts, _afterCounts), _flowAverageMap, _flowAverages);
				    } finally {
				    	statsStmt.close();
				    }
			    }

	        } catch(SQLException ex) {
	        	// Only SQL errors while writing statistics are warnings; an RTDMException from
	        	// computeCounts, thrown when a snapshot is missing, still reaches the outer catch
	        	// and ends the job as fatal.
	        	msg = "SQLException while writing statistics,";
	            _logger.warn(msg, ex);
	        }
        } catch(Exception ex) {
        	// If anything bad happens at any point, report it 
        	_fatalError = true;
        	// _errorMessage keeps the most specific message set by the step that failed; "Fatal
        	// error" covers failures that did not set one.
        	if(_errorMessage == null) {
        		_errorMessage = "Fatal error";
        	}
            _logger.error(_errorMessage, ex);
            // RTDMExceptions are rethrown unchanged so their message and cause reach the caller;
            // other exceptions are wrapped.
            if(ex instanceof RTDMException) {
            	throw (RTDMException) ex;
            }
            throw new RTDMException(_errorMessage, ex);
        } finally {
        	// All statistics should now be updated for the job
            
            // Capture the end time for this batch job
            _endTime = new Timestamp(System.currentTimeMillis());
            // Example: a start at 1,000 ms and an end at 3,500 ms give 2.5 seconds; the value is
            // recorded for failed jobs as well.
            _elapsedSeconds = (_endTime.getTime() - _startTime.getTime()) / 1000.0;
            
            if (_logger.isTraceEnabled()) {
                _logger.trace("Batch job for event " + 
                    eventName + " completed normally");
                _logger.trace("Elapsed time: " + _elapsedSeconds + " seconds");
                _logger.trace("Transactions read: " + _totalCount);
                _logger.trace("Transactions completed: " + _completedCount);
                _logger.trace("Transaction errors: " + _errorCount);
            }
            
            // Now that everything is complete, check for completion and potentially tell the client
            try {
                // getBatchStatus is called after _endTime is set, so the posted state is COMPLETE
                // or FATAL_ERROR. Any failure while building the status or posting is only logged,
                // so it cannot replace the job's own exception.
                postJobCompletion(_monitorURL, getBatchStatus(_jobId));
            } catch(Exception e) {
        		msg = "Error received while posting job completion to client.";
        		_logger.warn(msg, e);
            }
            
	    	try {
		        // Close all connections and statements
		        if (transStmt != null) {
		            transStmt.close();
		        }
		        if (transConnection != null) {
		        	transConnection.close();
		        }
		        if (resultsStmt != null) {
		            resultsStmt.close();
		        }
		        if(resultsConnection != null) {
		        	resultsConnection.close();
		        }
		        if (statsStmt != null) {
		            statsStmt.close();
		        }
		        if (statsConnection != null) {
		        	statsConnection.close();
		        }
		        
		        _logger.trace("All connections and statements have been successfully closed.");
	    	} catch(SQLException sqlEx) {
	    		msg = "SQLException received while closing connections and statements at end of batch run.";
	    		_logger.warn(msg, sqlEx);
	    	} 
        }
    }

    /* ---------------------------------------------------------------------- */
    private boolean isExistingTable(Connection conn, String schema, String table) throws SQLException
    {
        // getTables treats the table argument as a pattern, so the case-insensitive name
        // comparison rejects other tables that only match it. The result set is closed on both
        // return paths.
        ResultSet tables = conn.getMetaData().getTables(null, schema, table, null);
        try {
            while(tables.next()) {
                if(table.equalsIgnoreCase(tables.getString("TABLE_NAME"))) {
                    return true;
                }
            }
            return false;
        } finally {
            tables.close();
        }
    }

    /* ---------------------------------------------------------------------- */
    private void postJobCompletion(String monitorURL, BatchStatusType status) 
        throws IOException
    {
        
        // Builds a notifier for the monitor URL and sends it the job ID; the status argument does
        // not change what is sent.
        if(monitorURL != null) {
            _logger.debug("Posting completion to url " + monitorURL);
            
            // Tell the client the job is complete
            BatchCompletionNotifierFactory factory = new BatchCompletionNotifierFactory(
                monitorURL);
            
            // Post the completion...
            factory.getObject().notifyComplete(_jobId);
            _logger.info("Job " + _jobId + " is complete. Posted notification to monitor at " + 
                monitorURL);
        } else {
            _logger.warn("postJobCompletion() called with null URL");
        }
    }

    /* ---------------------------------------------------------------------- */
	@Override
    public BatchStatusType getBatchStatus(long jobId) 
    {
    	// Answers only for the job this instance last ran. Any other ID, or a stored ID of zero,
    	// gives NOT_LOADED with zero counts.
    	BatchStatusType status = _jaxbFactory.createBatchStatusType();
    	
        // Check if the job ID is active
    	if((_jobId > 0) && (jobId == _jobId)) {
    		// A fatal job reports the error message and the counts reached so far, without start
    		// or end times or statistics.
    		if(_fatalError == true) {
    			// Fatal error
    			status.setJobState(BatchJobStateType.FATAL_ERROR);
    			status.setErrorMessage(_errorMessage);
            	
            	status.setTotalCount(_totalCount);
            	status.setCompletedCount(_completedCount);
            	status.setErrorCount(_errorCount);
    		} else {
		    	// Make sure the job has started
	        	if(_startTime != null) {
	            	// Build the BatchStatusType object according to the normal state of the job
	    			Calendar cal = new GregorianCalendar(TimeUtilities.GMT_TIME_ZONE);
	    			// The start instant is placed in a GMT calendar before conversion, so the XML
	    			// start time is expressed in GMT.
	    			long millis = _startTime.getTime();
	    			cal.setTimeInMillis(millis);
	            	status.setStartTime(TimeUtilities.CalendarToXMLGregorianCalendar(cal));
	            	
		        	// A non-null end time without a fatal error means the job finished, and the
		        	// full job statistics are attached.
		        	if(_endTime != null) {
		        		status.setJobState(BatchJobStateType.COMPLETE);
		        		
		        		millis = _endTime.getTime();
		        		cal.setTimeInMillis(millis);
		                status.setEndTime(TimeUtilities.CalendarToXMLGregorianCalendar(cal));
	                	
	                	// Get all the hit count info and the performance data
	                	status.getHitCountMapping().addAll(_hitCounterMap.getHitCountMapping());
	                	// These read the mappings and averages kept from the run; they are not
	                	// requested again from the engine.
	                	status.getFlowAverageMapping().addAll(_flowAverageMap.getFlowAverageMapping());
	                	// The job counts are recomputed from the stored snapshots on every call;
	                	// computeCounts throws RTDMException when either snapshot is null, and
	                	// that exception reaches the caller.
	                	status.getHitCount().addAll(computeCounts(_beforeCounts, _afterCounts).getHitCount());
	                	status.getFlowAverage().addAll(_flowAverages.getFlowAverage());
	                	
	                	// The stored value is the run time fixed at the end of the job, unlike the
	                	// live value computed while in progress.
	                	status.setElapsedSeconds(_elapsedSeconds);
	                	
	                	// Get all the completion stats as well
	                	status.setTotalCount(_totalCount);
	                	status.setCompletedCount(_completedCount);
	                	status.setErrorCount(_errorCount);
		        	} else {
		        		// Check to see if any processing has started
		            	if(_totalCount == 0) {
		            		// A zero total means the count query has not finished yet, or the
		            		// input table was empty, so the job is not yet reported as running.
		            		status.setJobState(BatchJobStateType.INITIALIZING);
		                	
		                	status.setTotalCount(0L);
		                	status.setCompletedCount(0L);
		                	status.setErrorCount(0L);
		            	} else {
		            		// While rows are being processed, elapsed time and statistics are
		            		// computed live, so each status call also queries the statistics
		            		// manager.
		            		status.setJobState(BatchJobStateType.IN_PROGRESS);
		                	
		                	// Add elapsed time since start
		                	Timestamp currTime = new Timestamp(System.currentTimeMillis());
		                	double elapsedSeconds = (currTime.getTime() - _startTime.getTime()) / 1000.0;
		                	status.setElapsedSeconds(elapsedSeconds);
		                	
		                	status.setTotalCount(_totalCount);
		                	status.setCompletedCount(_completedCount);
		                	status.setErrorCount(_errorCount);
		                	
		                	// Add in all available job-level statistics
		                	if((_hitCounterMap != null) && (_flowAverageMap != null) && (_beforeCounts != null)) {
			                	// The live counts compare the current counters with the BEFORE
			                	// snapshot; for example, a node at 120 before the job and 170 now
			                	// reports 50.
			                	GetHitCountResponse getHitCountResponse = getHitCounters(_engine);
			                	GetHitCountResponse computedCount = computeCounts(_beforeCounts, getHitCountResponse);
			                	status.getHitCount().addAll(computedCount.getHitCount());
			                	
			                	// Get the performance metrics
			                	GetFlowAverageResponse flowAverageResponse = getPerformanceData(_engine);
			                	status.getFlowAverage().addAll(flowAverageResponse.getFlowAverage());
		                	}
		            	}
		        	}
	        	} else {
	            	// The job or ID has not been created yet...
	        		status.setJobState(BatchJobStateType.INITIALIZING);
	            	
		        	// _startTime is null only before the first batchRun has reached its start-time
		        	// capture, so the counts are zero.
		        	status.setTotalCount(0L);
		        	status.setCompletedCount(0L);
		        	status.setErrorCount(0L);
	        	}
    		}
    	} else {
    		// No job is active...
    		status.setJobState(BatchJobStateType.NOT_LOADED);
        	
        	// Both a never-run driver and a query for a different job ID end up here.
        	status.setTotalCount(0L);
        	status.setCompletedCount(0L);
        	status.setErrorCount(0L);
    	}
    	
    	return status;
    }
	
	
    /* ---------------------------------------------------------------------- */
    private String getDBSchemaName(RTDMObjectFactory factory, String libName)
    {
        // Returns the library name from the library resource's metadata; batchRun uses it as the
        // schema qualifier in every SQL statement and metadata lookup.
        Cache cache;
        JDBCLibraryResource lr;
        try {
        	cache = factory.getCache();
        	lr = (JDBCLibraryResource) cache.getResource(libName).getMetadata();
        	return lr.getLibraryName();
        } catch( RTDMException e ) {
            String msg = "Library resource '" + 
                libName + "' is missing library name metadata.";
            _logger.error(msg, e);
            // Marks the job fatal before throwing, so a status query reports FATAL_ERROR even
            // before batchRun's own handler runs.
            _fatalError = true;
            throw new RTDMException(msg, e);
        }
    }

    /* ---------------------------------------------------------------------- */
    private String getDefaultResourceName(RTDMObjectFactory factory, String libName)
    {
        Cache cache;
        JDBCLibraryResource lr;
        try {
        	cache = factory.getCache();
        	// Any failure, including a null resource or metadata of a different type, is caught
        	// below and turned into an RTDMException naming the library.
        	lr = (JDBCLibraryResource) cache.getResource(libName).getMetadata();
        	return lr.getJDBCConnectionResourceName();
        } catch( Exception e ) {
            String msg = "Missing library or connection system resource for libname '"
                + libName + "'";
            _logger.error(msg, e);
            _fatalError = true;
            throw new RTDMException(msg, e);
        }
    }

    /* ---------------------------------------------------------------------- */
    // Starts hit counters for all events, flows and nodes.
    private HitCountMappingResponse enableAllHitCounters( Engine engine )
    {
    	// Turns on counters for all events, flows and nodes; the returned mapping relates each
    	// counter ID to a name and type and is kept for labelling counts.
    	StatisticsManager stats = engine.getRTDMObjectFactory().getCache().getstatisticsManager();
    	ObjectFactory factory = new ObjectFactory();
    	StartHitCountersType inputData = factory.createStartHitCountersType();
    	inputData.setAllEvents(true);
    	inputData.setAllFlowsAndNodes(true);
    	return stats.startHitCounters(inputData, engine);
    }

    /* ---------------------------------------------------------------------- */
    private FlowAverageMappingResponse enablePerformanceDataCollection( Engine engine )
    {
    	// Requests average tracking for all flows with a sample rate of 1. The returned mapping
    	// supplies the flow names that persistStats writes.
    	StatisticsManager stats = engine.getRTDMObjectFactory().getCache().getstatisticsManager();
    	ObjectFactory factory = new ObjectFactory();
    	StartFlowAverageTrackingType startFlowTracking = factory.createStartFlowAverageTrackingType();
    	startFlowTracking.setAll(true);
    	startFlowTracking.setSampleRate(1L);
    	return stats.startFlowAverageTracking(startFlowTracking, engine);
    }

    /* ---------------------------------------------------------------------- */
    private GetHitCountResponse getHitCounters( Engine engine ) 
    {
    	// Returns the current cumulative counts for all events, flows and nodes; it is called for
    	// the BEFORE and AFTER snapshots and for live status.
    	StatisticsManager stats = engine.getRTDMObjectFactory().getCache().getstatisticsManager();
    	ObjectFactory factory = new ObjectFactory();
    	HitCountersRequestType hcrt = factory.createHitCountersRequestType();
    	hcrt.setAllEvents(true);
    	hcrt.setAllFlowsAndNodes(true);
    	return stats.getHitCount(hcrt, engine);
    }

    /* ---------------------------------------------------------------------- */
    private GetFlowAverageResponse getPerformanceData( Engine engine) 
    {
    	// Returns the current averages for all tracked flows; callers store them as they are,
    	// without any subtraction.
    	StatisticsManager stats = engine.getRTDMObjectFactory().getCache().getstatisticsManager();
    	ObjectFactory factory = new ObjectFactory();
    	FlowAverageTrackingRequestType fatr = factory.createFlowAverageTrackingRequestType();
    	fatr.setAll(true);
    	return stats.getFlowAverage(fatr, engine);
    }

    /* ---------------------------------------------------------------------- */
    private void logStats(Logger logger, List<HitCountMappingType> mappingList, List<HitCounterType> hitCountList,
    		List<FlowAverageMappingType> avgmap, List<FlowAverageType> avgs)
    {
    	// Logs through the class logger at trace level. The flow average lists are logged only
    	// when avgmap is non-null; the BEFORE snapshot passes null for both.
    	for(HitCountMappingType map : mappingList) {
    		_logger.trace("Job ID: " + _jobId + " Name: " + map.getName() + " Type: " + map.getType() + " ID: " + map.getId());
    	}
    	
    	for(HitCounterType hit : hitCountList) {
    		_logger.trace("Job ID: " + _jobId + " ID: " + hit.getId() + " Count: " + hit.getCount());
    	}
    	
    	if(avgmap != null) {
        	for(FlowAverageMappingType map : avgmap) {
        		_logger.trace("Job ID: " + _jobId + " Name: " + map.getName() + " ID: " + map.getId());
        	}
        	
        	for(FlowAverageType avg : avgs) {
        		_logger.trace("Job ID: " + _jobId + " ID: " + avg.getId() + " Avg: " + avg.getAverage());
        	}
    	}
    }
	
    /* ---------------------------------------------------------------------- */
    private GetHitCountResponse computeCounts(GetHitCountResponse beforeCounts, GetHitCountResponse afterCounts)
    {
    	// Walks the AFTER list and subtracts the BEFORE count with the same ID. A counter absent
    	// before starts from zero, so one first seen at 7 reports 7, while an ID at 40 before and
    	// 55 after reports 15. IDs present only in the BEFORE list are dropped.
    	ObjectFactory factory = new ObjectFactory();
    	
    	long ID;
    	long afterCt;
    	long beforeCt;
    	GetHitCountResponse computedCounts = factory.createGetHitCountResponse();
    	List<HitCounterType> counts = computedCounts.getHitCount();
    	
    	String msg;
    	
    	
		// Both snapshots are required; a null here comes from a statistics call that failed before
		// or after the row loop.
		if((beforeCounts == null) || (afterCounts == null)) {
			msg = "Missing hit counters.";
    		_logger.warn(msg);
            throw new RTDMException(msg);
    	}
		
		for(HitCounterType aHit : afterCounts.getHitCount()) {
			ID = aHit.getId();
			afterCt = aHit.getCount();
			beforeCt = 0;
			// A linear search per counter, so the cost grows with the product of the two list
			// sizes.
			for(HitCounterType bHit : beforeCounts.getHitCount()) {
				if(ID == bHit.getId()) {
					beforeCt = bHit.getCount();
					break;
				}
			}
			HitCounterType count = factory.createHitCounterType();
			count.setId(ID);
			count.setCount(afterCt - beforeCt);
				
			counts.add(count);
		}    	
		
        return computedCounts;
    }

	
    /* ---------------------------------------------------------------------- */
	private void persistStats(PreparedStatement stmt, HitCountMappingResponse hitCounterMap,
    		GetHitCountResponse jobCounts, FlowAverageMappingResponse flowAverageMap, GetFlowAverageResponse jobAverages) throws SQLException
    {
		// Capture statistics for a job
        long ID;
        String name;
        String activity;
        String method;
        String type;
        
        // Each job hit count becomes one row, labelled by the mapping entry with the same ID.
        // Without a match the name and type are empty strings and the activity and method are left
        // empty too, while unset fields of a matched entry fall back to "" or "N/A".
        List<HitCountMappingType> mappingList = hitCounterMap.getHitCountMapping();
        for (HitCounterType count : jobCounts.getHitCount()) {
        	ID = count.getId();
        	name = "";
        	activity = "";
        	method = "";
        	type = "";
        	for (HitCountMappingType map : mappingList) {
        		if(ID == map.getId()) {
        			name = map.isSetName() ? map.getName() : "";
        			activity = map.isSetActivity() ? map.getActivity() : "N/A";
        			method = map.isSetMethod() ? map.getMethod() : "N/A";
        			type = map.isSetType() ? map.getType().toString() : "";
        			break;
        		}
        	}
        	
        	// Build a batch persistence stats entry
        	int ndx = 1;
        	// The eight parameters follow the column order of the INSERT built in batchRun: job
        	// ID, node name, activity, method, entity type, hits, latency and timestamp.
        	stmt.setString(ndx++, String.valueOf(_jobId));
        	stmt.setString(ndx++, name);
        	stmt.setString(ndx++, activity);
        	stmt.setString(ndx++, method);
        	stmt.setString(ndx++, type);
        	stmt.setLong(ndx++, count.getCount());
        	// Hit-count rows carry zero latency; flow latency is written in separate rows below.
        	stmt.setDouble(ndx++, 0);
        	// Each row gets the current time when it is bound, so rows from one job can differ
        	// slightly in timestamp_dttm.
        	stmt.setTimestamp(ndx++, new Timestamp(System.currentTimeMillis()));
        	
        	stmt.executeUpdate();
        }
        
        // Add the performance data
        List<FlowAverageMappingType> flowAvgList = flowAverageMap.getFlowAverageMapping();
        // Each flow average becomes a row with zero hits, "N/A" activity and method, and the
        // entity type "FLOW LATENCY (ms)", so these rows can be told apart from counter rows.
        for(FlowAverageType average : jobAverages.getFlowAverage()) {
        	ID = average.getId();
        	name = "";
        	for(FlowAverageMappingType faMap : flowAvgList) {
        		if(ID == faMap.getId()) {
        			name = faMap.isSetName() ? faMap.getName() : "";
        			break;
        		}
        	}
        	// Build a batch persistence stats entry
        	int ndx = 1;
        	stmt.setString(ndx++, String.valueOf(_jobId));
        	stmt.setString(ndx++, name);
        	stmt.setString(ndx++, "N/A");
        	stmt.setString(ndx++, "N/A");
        	stmt.setString(ndx++, "FLOW LATENCY (ms)");
        	stmt.setLong(ndx++, 0);
        	stmt.setDouble(ndx++, average.getAverage());
        	stmt.setTimestamp(ndx++, new Timestamp(System.currentTimeMillis()));
        	
        	stmt.executeUpdate();
        }
    }
    
    /* ---------------------------------------------------------------------- */
    private Connection getJDBCConnectionForResource(
    	RTDMObjectFactory rtdmObjectFactory, String resourceName) throws SQLException
    {
		// A missing resource is raised as RTDMException, not SQLException, so it passes the
		// SQLException handlers in batchRun and reaches the outer catch with the message set here.
		JDBCConnectionResource connectionResource = 
		    	getConnectionResourceMetadata(rtdmObjectFactory.getCache(), resourceName);
		if (connectionResource == null) {
		    _errorMessage = "JDBC connection resource \"" + resourceName + "\" not found.";
		    _logger.error(_errorMessage);
		    throw new RTDMException(_errorMessage);
		}
	    
		// The details supply the driver class, server URL, connection options and the credentials
		// passed to the driver.
		JDBCConnectionDetailsType connInfo = connectionResource.getDetails();
	
		String driver = connInfo.getDriverClassName();
		String url = connInfo.getServerURL();
		String connectStr = connInfo.getConOpts();
		String user = connInfo.getUser();
		String password = connInfo.getPassword();
	
		java.util.Properties props = new java.util.Properties();
		// A password is added only together with a user. It is decrypted with RDMCipher before
		// use, and a decoding failure is rethrown as RTDMException.
		if (user != null) {
		    props.put ("user", user);
		    if (password != null) {
		    	try {
					password = RDMCipher.decrypt(password);
				} catch (SasPasswordEncodingException e) {
					// Rethrow as an RTDMException
					throw new RTDMException(e);
				}
		        props.put ("password", password);
		    }
		}
		
		if (connectStr != null) {
		    // The connection options string is passed to the driver as the "constring" property.
		    props.put ("constring", connectStr);
		}
	
		// A new connection is opened on each call; the caller owns it and closes it in batchRun's
		// final cleanup.
		return getJDBCConnection(driver, url, props);
    }
    
    
    /* ---------------------------------------------------------------------- */
    private Connection getJDBCConnection(
        String driver, String url, Properties props)
        throws SQLException
    {
		Connection ret = null;
		
		try {
		    // Loading the driver class registers it with DriverManager. A missing class is
		    // reported as RTDMException, while connection failures from DriverManager propagate as
		    // SQLException.
		    Class.forName( driver );
		    ret = DriverManager.getConnection(url, props );
		} catch (ClassNotFoundException ex) {
		    _errorMessage =
				"JDBC driver \"" + driver + "\" not found.";
		    _logger.error(_errorMessage, ex);
		    throw new RTDMException(_errorMessage, ex);
		}
		
		return ret;
    }
    
    
    /* ---------------------------------------------------------------------- */
    private JDBCConnectionResource getConnectionResourceMetadata(Cache distributedCache, 
        String connectionResourceName)
    {
		// Returns null, rather than throwing, both when the resource is absent and when it is of
		// another type; getJDBCConnectionForResource turns null into an error.
		Resource resource = distributedCache.getResource(connectionResourceName);
		if (null == resource) {
		    if (_logger.isTraceEnabled()) {
		        _logger.trace("JDBC Library Resource \"" + connectionResourceName + 
		            "\" not found");
		    }
		    return null;
		}
	
		SystemResourceDefinitionType res = resource.getMetadata();
		// The type is checked before the cast, so library or other resources with this name do not
		// cause a ClassCastException.
		if (res.getType() == SystemResourceTypes.JDBC_CONNECTION_RESOURCE) {
		    return (JDBCConnectionResource)res;
		} else {
		    if (_logger.isTraceEnabled()) {
		        _logger.trace("JDBC Connection Resource \"" + connectionResourceName + 
		            "\" not found");
		    }
		    return null;
		}
    }
}
