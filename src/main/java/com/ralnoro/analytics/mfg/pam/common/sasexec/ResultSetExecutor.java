/*
 * Runs one SQL query through the result-set viewing service and hands the result to subclasses,
 * which supply the SQL through getSql and consume the rows through processResults. execute gets
 * the service from the Spring context, connects by logical server name, wraps that connection as a
 * JDBC Connection, runs the query and processes the results. It then closes both connections in a
 * finally block. Query and processing timestamps flow into doExecutorCleanup, which stores the
 * statistics and writes them to the command log. Any failure surfaces as a PAMException.
 */
package com.ralnoro.analytics.mfg.pam.common.sasexec;

import com.ralnoro.analytics.mfg.pam.common.command.CommandFlowUtil;
import com.ralnoro.analytics.mfg.pam.common.command.ExecutorBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.riskhp.mid.utils.AppSpringContext;
import com.ralnoro.analytics.mfg.pam.common.util.PAMUtil;
import com.ralnoro.analytics.mfg.pam.common.util.PlatformServicesAndPropertiesReferent;
import com.ralnoro.analytics.mfg.pam.dc.util.DCConst;
import com.ralnoro.analytics.mfg.pam.dc.util.DCUtil;
import com.ralnoro.analytics.mfg.pam.common.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.svcs.jdbc.rsv.RSVConnectionImpl;
import com.ralnoro.svcs.resultsetviewing.client.DatabaseConnectionInterface;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceInterface;
import com.ralnoro.svcs.resultsetviewing.types.DataSourceType;
import com.ralnoro.svcs.resultsetviewing.types.NameValuePairType;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.springframework.context.ApplicationContext;

/**
 * ResultSetExecutor is an abstract class intended to be a template
 * 
 * 
 */
public abstract class ResultSetExecutor extends ExecutorBase 
{

	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
	/**
	 * Assigned in doExecutorStartup at the start of each execute; createDatabaseConnection needs
	 * it to be set.
	 */
	private ResultSetViewingServiceInterface rsv;
    
	public void execute() throws PAMException 
	{        
    	DatabaseConnectionInterface dbc = null;
        Connection sqlConn = null;
        // Zero means the query block was never reached, and doExecutorCleanup relies on this
        // sentinel.
        long startQueryTime = 0;
        long endQueryTime = 0;
        
        try 
        {
        	// Must run first, because it loads rsv, which the next statement passes to
        	// createDatabaseConnection.
        	doExecutorStartup();
        	
    		dbc = createDatabaseConnection(rsv, logicalServerName);
	        
	   		ResultSet sqlRslt = null;
    		try 
    		{
    	    	startQueryTime = System.currentTimeMillis();

	    		// Wraps dbc as a JDBC Connection so the standard Statement API can be used; the
	    		// finally below closes it before dbc.
	    		sqlConn = new RSVConnectionImpl(dbc);
	
	    		Statement sqlStmt = sqlConn.createStatement();
	    		addOptionsToStatement(sqlStmt);  // protected empty method that sub-classes can override
				String sql =  getSql();
				ci.putLogContent(sql);
				if (ci.isCommandTimingsEnabled()) {
					CommandFlowUtil.writeCommentToCommandFlowLog(ci.getUserUniqueName(), ci.getUniquifier(), "SQL", sql); 
				}
	        	sqlRslt = sqlStmt.executeQuery(sql);
	        	
    		} catch (Throwable t) {
    			throw new PAMException("Failed to execute query", t);
    			
    		} finally {
    	    	// Recorded in finally, so a failed query still gets an end time for the
    	    	// statistics.
    	    	endQueryTime = System.currentTimeMillis();
	    	}
    		
    		try {
	    		// Runs after endQueryTime is taken, so time spent here counts as retrieval time,
	    		// not query time.
	    		processResults(sqlRslt);
	    	
    		} catch (Throwable t) {
    			throw new PAMException("Failed to process result set", t);
    			
    		} 

         } catch (Throwable t) {
        	// This also catches the PAMExceptions thrown by the inner blocks, so they reach the
        	// caller wrapped a second time; the stack trace is passed to putLogContent before the
        	// rethrow.
        	String stackTrace = PAMUtil.getStackTrace(t);
        	ci.putLogContent(stackTrace);
        	throw new PAMException("Failed to run and retrieve query", t);
        	
        } finally {
        	if (sqlConn != null) {
        		try {
        			sqlConn.close();
        		} catch (SQLException se) {
        			;   								// try close and move on, or else could throw and mask original error
        		}
            }
            if (dbc != null) {
            	try {
        			dbc.close();
        		} catch (Exception e) {
        			;   								// try close and move on, or else could throw and mask original error
        		}
            }
            // Runs on both success and failure, after both connections are closed, so the run time
            // includes the time spent closing.
            doExecutorCleanup(startQueryTime, endQueryTime); 
         } 
	}

	 protected void addOptionsToStatement(Statement sqlStmt)
			throws SQLException {
		// hook for sub-classes to set statement options; does nothing by default
		
	}

	private void doExecutorStartup() throws PAMException 
	{
		if (ci.isCommandTimingsEnabled())
		{
			CommandFlowUtil.writeExecutorToFlowLog(logger, this, false);
		}
		
		ApplicationContext appContext = AppSpringContext.getApplicationContext();
		PlatformServicesAndPropertiesReferent pfsRef = 
				(PlatformServicesAndPropertiesReferent) appContext.getBean("beanPFSProperties");
		rsv = pfsRef.getResultSetViewingService();
	}
	
	private void doExecutorCleanup(long startQueryTime, long endQueryTime) 
	{
		try
		{
			long endResultsProcessingTime = System.currentTimeMillis();
			// If connecting failed, startQueryTime is still 0, and all three durations become 0
			// instead of values measured from the epoch.
			if (startQueryTime == 0) {
				// query block was never reached, so no time is counted
				startQueryTime = endResultsProcessingTime;
				endQueryTime = endResultsProcessingTime;
			}
			
			long queryTime = endQueryTime - startQueryTime;
			long retrievalTime = endResultsProcessingTime - endQueryTime;
			// Example: a start of 1000, a query end of 1200 and a cleanup at 1500 give 200 ms of
			// query time, 300 ms of retrieval time and 500 ms of run time; run time is always
			// query time plus retrieval time.
			long runTime = endResultsProcessingTime - startQueryTime;

			getStatistics().setRsvQueryTime(queryTime);
			getStatistics().setRsvRetrievalTime(retrievalTime);
			getStatistics().setExecutorRunTime(runTime);

		   	dumpBasicStatsToCommandLog(); 
			
		   	// post as node specific total
			ci.accumulateExecutorTimings(getStatistics(), 2);
			
			// Flow log entries are written only when command timings are enabled, which matches
			// the start entry written in doExecutorStartup.
			if (ci.isCommandTimingsEnabled()) 
			{
				CommandFlowUtil.writeTimingsToCommandFlowLog("SQLTime", startQueryTime, endQueryTime, endResultsProcessingTime);
				CommandFlowUtil.writeExecutorToFlowLog(logger, this, true);
			}
		}
		catch (Exception e)
		{
			// eat error, do not let timings take down executor 
		}
	}
		
	/**
	 * Get the SQL to execute
	 * 
	 * @return String The SQL code to be executed
	 */
	abstract protected String getSql() throws PAMException; 


	/**
	 * Process the result set 
	 * 
	 * @param sqlRslt
	 */
	abstract protected void processResults(ResultSet sqlRslt)  throws PAMException;
	

	/**
	 * 
	 * @param rsv
	 * @param logicalServerName
	 * @return DatabaseConnectionInterface
	 * @throws Exception
	 */
	private static DatabaseConnectionInterface createDatabaseConnection(
			ResultSetViewingServiceInterface rsv, String logicalServerName) throws Exception {
		
		try {
			DatabaseConnectionInterface dbc;
			DataSourceType dataSource = new DataSourceType();
			// The data source is a fixed URI plus one property, logicalServerName, taken from the
			// caller.
			dataSource.setURI("jdbc:saspfs://");
			List<NameValuePairType> attrLst = dataSource.getProperties();
			
			NameValuePairType logicalServerNameAttr = new NameValuePairType();
			logicalServerNameAttr.setName("logicalServerName");
			logicalServerNameAttr.setValue(logicalServerName);
			attrLst.add(logicalServerNameAttr);
			dbc = rsv.connect(dataSource);
			return dbc;
		} catch (Exception e) {
			// The cause is printed and wrapped here, and execute wraps it once more.
			e.printStackTrace();
			throw new PAMException ("Failed to create database connection",e);
		}
	}	
	
	@Override
	protected void dumpBasicStatsToCommandLog()
	{
	    // False keeps milliseconds in the displayed times.
	    boolean suppressMillis = false;
		StringBuffer sb = new StringBuffer();
		// The block starts with two line separators, followed by a title line and three indented
		// timing lines.
		sb.append(DCConst.EL).append(DCConst.EL);
		sb.append("Result Set Viewing Service Timings: ").append(getExecutorGenericName()).append(DCConst.EL);
		sb.append("  Executor run time=").append(DCUtil.displayTimeStandard(getStatistics().getExecutorRunTime(), suppressMillis)).append(DCConst.EL);
		sb.append("  Query time=").append(DCUtil.displayTimeStandard(getStatistics().getRsvQueryTime(), suppressMillis)).append(DCConst.EL);
		sb.append("  Result set retrieval time=").append(DCUtil.displayTimeStandard(getStatistics().getRsvRetrievalTime(), suppressMillis)).append(DCConst.EL);
		String runStats = sb.toString();
		ci.putLogContent(runStats);
	}
	
}
