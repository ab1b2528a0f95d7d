/*
 * Turns a directive and its argument into a list of database tasks for the job queue, then reads
 * back what those tasks produced. preprocess picks one task type per directive, or for the SQL
 * directive one or more copies of the same query, and rejects unknown directives. Every task
 * extends BasePingSqlTask, so all of them publish under the result name "itcPing". postprocess
 * fetches that shared result from the finished job and, for the SQL directive only, folds the
 * per-task [values read, elapsed ms] pairs into a single pair.
 */
package com.ralnoro.analytics.mfg.warranty.core;

import com.ralnoro.analytics.mfg.warranty.core.filter.RemoteFilterWorkspaceImpl;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.Schema;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterWriter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.FilterSubsetHandler;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterSubset;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.itr.NamedTaskResultList;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.services.logging.LoggerInterface;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***********************************************************************************************
 * The PingCommand generates work for various "pings" to the data tier via the Warranty job
 * queue mechanism.<br><br>
 * 
 ***********************************************************************************************/
public class PingCommand extends BaseCommand {
	
	/*--------------------------
	  Class Constants 
	  ---------------------------*/

	private static final LoggerInterface LOGGER = com.ralnoro.apps.session.server.Logger.getLogger(PingCommand.class.getName());
	/**
	 * Directives are compared with equals against these strings, so a caller's directive must be
	 * an equal String to match.
	 */
	private static final Object DIRECTIVE_ADHOC 			= "ADHOC";
	private static final Object DIRECTIVE_SQL   			= "SQL";
	private static final Object DIRECTIVE_FIRE_WAREHOUSE_REFRESH_EVENT 
														= "FIRE_ETL_REFRESH_EVENT";
	private static final Object DIRECTIVE_FETCH_ETL_DATETIME
														= "FETCH_ETL_DATETIME";
	private static final Object DIRECTIVE_UPDATE_ETL_DATETIME
														= "UPDATE_ETL_DATETIME";
	private static final Object DIRECTIVE_RESET_ETL_DATETIME
														= "RESET_ETL_DATETIME";
	private static final Object DIRECTIVE_FS_PENDING_DELETE
														= "FS_PENDING_DELETE";

	/*--------------------------
	  Member Variables 
	  ---------------------------*/
	private Object _directive;	
	private Object _arg;
	
	/*--------------------------
	  Constructors
	  ---------------------------*/
	
	public PingCommand(SessionInfo si, Object directive, Object arg) {
		super(si);
		_directive = directive;
		_arg = arg;
	}	
	
	/*--------------------------
	  Methods
	  ---------------------------*/

	@Override
	protected List preprocess() throws WarrantyException {

	   // Exactly one branch runs. Every branch except SQL adds a single task, and an unrecognised
	   // directive throws before any task exists.
	   ArrayList tasks = new ArrayList();
	   if (DIRECTIVE_ADHOC.equals(_directive)) {
	      tasks.add(new AdhocTask(getSessionInfo(),_arg));
	   } else if (DIRECTIVE_SQL.equals(_directive)) {
	      if (!(_arg instanceof String)) {
	         throw new WarrantyException("Expecting arg to be a String, got: " + _arg);
	      }
	      // The SQL argument may start with a repeat count, such as "3,SELECT 1". Leading digits
	      // are collected and commas before the first other character are dropped. That first
	      // other character, and everything after it, becomes the SQL. For "3,SELECT 1" this gives
	      // count "3" and SQL "SELECT 1". Digits split by commas are joined, so "1,2,X" gives
	      // count 12.
	      StringBuffer nAttemptsBuf = new StringBuffer();
	      StringBuffer sqlBuf = new StringBuffer();
	      boolean startedReadingSql = false;
	      int len = ((String)_arg).length();
	      for (int i=0 ; i<len ; i++) {
	         char c = ((String)_arg).charAt(i);
	         if (!startedReadingSql && Character.isDigit(c)) {
	            nAttemptsBuf.append(c); 
	         } else if (!startedReadingSql && c==',') {
	            // skip this
	         } else {
	            startedReadingSql = true;
	            sqlBuf.append(c);
	         }
	      }
	      // With no leading digits, the whole argument is used as the SQL. A count of 0 adds no
	      // task. A digit run too large for an int makes Integer.valueOf throw
	      // NumberFormatException.
	      if (nAttemptsBuf.length() > 0) {
	         int nAttempts = Integer.valueOf(nAttemptsBuf.toString()).intValue();
	         for (int i=0 ; i<nAttempts ; i++) {
	            tasks.add(new AdHocSqlTask(getSessionInfo(),sqlBuf.toString()));
	         }
	      } else {
	         tasks.add(new AdHocSqlTask(getSessionInfo(),_arg));         
	      }
      } else if (DIRECTIVE_FIRE_WAREHOUSE_REFRESH_EVENT.equals(_directive)) {
         tasks.add(new FireETLRefreshEventTask(getSessionInfo(), _arg));
      } else if (DIRECTIVE_FETCH_ETL_DATETIME.equals(_directive)) {
         tasks.add(new FetchDataFilterETLDateTimeTask(getSessionInfo(),_arg));
      } else if (DIRECTIVE_UPDATE_ETL_DATETIME.equals(_directive)) {
         tasks.add(new UpdateDataFilterETLDateTimeTask(getSessionInfo(),_arg));
      } else if (DIRECTIVE_RESET_ETL_DATETIME.equals(_directive)) {
         tasks.add(new ResetDataFilterETLDateTimeTask(getSessionInfo(), _arg));
	  } else if (DIRECTIVE_FS_PENDING_DELETE.equals(_directive)) {
		  tasks.add(new FlagFilterSubsetPendingDeleteTask(getSessionInfo(), _arg));
	  } else {
	      throw new WarrantyException("Unsupported directive: " + _directive);
	   }
		
		return tasks;
	}
	
	@Override
	protected Object postprocess(JobInterface job) throws WarrantyException {
		Object result = null;
		try {
			// The key must match BasePingSqlTask.getResultName, or this lookup will not find the
			// tasks' output.
			result = job.getInterTaskResult("itcPing");
			System.out.println(result);
		} catch(QueuingException e) {
			throw new WarrantyException("Failed to retrieve results in postprocess", e);
		}
	   // Only the SQL directive's list result is summed; every other result is returned as the
	   // queue supplied it. For example, task results {40,120} and {40,95} become {80,215}. The
	   // second figure is the sum of each task's own time, not the time the whole job took.
	   if (result instanceof NamedTaskResultList && DIRECTIVE_SQL.equals(_directive)) {
	      NamedTaskResultList resultList = (NamedTaskResultList)result;
	      List values = resultList.getValues();
	      long[] commandResult = new long[2];
	      int len = values.size();
	      for (int i=0 ; i<len ; i++) {
	         long[] taskResult = (long[])values.get(i);
	         commandResult[0] += taskResult[0];
	         commandResult[1] += taskResult[1];
	      }
	      result = commandResult;
	   }
	   return result;
	}

	/*--------------------------
	  Inner Classes
	  ---------------------------*/
	
	abstract static class BasePingSqlTask extends BaseSqlTask
	{
		
		// Constructors 
		protected BasePingSqlTask(SessionInfo si)
		{
			super(si);
		}
		
		/**
		 * The shared name means all tasks of one command report into the same inter-task result,
		 * which postprocess reads.
		 */
		public String getResultName()
		{
			return "itcPing";
		}		

	}	// end BasePingSqlTask
	
   /**
    * Fires a warehouse refresh event for the data sources read from metadata. It reads them
    * through the cache when caching is active and directly otherwise.
    */
   static class FireETLRefreshEventTask extends BasePingSqlTask
   {
      private ID _dataSourceId;
      FireETLRefreshEventTask(SessionInfo si, Object arg)
      {
         super(si);
         // The argument must be an ID or null; any other type throws ClassCastException here, when
         // preprocess builds the task.
         _dataSourceId = (ID)arg;      
      }
      
      protected Object doExecute(Connection dbx) throws WarrantyException
      {
         List dataSources;
         if (MetadataCache.isCachingActive()) {
            ArrayList dataSourceIds = new ArrayList();
            // A null ID leaves the id list empty rather than adding a null entry.
            if (_dataSourceId != null) dataSourceIds.add(_dataSourceId);
            dataSources = MetadataCache.instance().getDataSources(getSQLUtil(),dbx,dataSourceIds);  
         } else {
            MetadataReader reader = new MetadataReader(getSQLUtil(),dbx);
            ArrayList dataSourceIds = new ArrayList();
            if (_dataSourceId != null) dataSourceIds.add(_dataSourceId);
            dataSources = reader.getDataSources(dataSourceIds);            
         }
         RemoteFilterWorkspaceImpl.fireWarehouseRefreshEvent(getSessionInfo(),dataSources);
         return null;
      }
   } // end inner class FireETLRefreshEventTask
	
	/**
	 * Reads the last ETL date and time of a data filter.
	 *
	 */
	static class FetchDataFilterETLDateTimeTask  extends BasePingSqlTask
	{
	   /**
	    * Set from the argument, which must be an ID; any other type fails the cast in the
	    * constructor.
	    */
	   private ID _fid;
	   
	   FetchDataFilterETLDateTimeTask(SessionInfo si, Object arg) 
	   {	
	      super(si);
	      _fid = (ID)arg;	
	   }

	   protected Object doExecute(Connection dbx) throws WarrantyException 
	   {
	      DataFilterReader reader = new DataFilterReader(getSQLUtil(),dbx);
			// The date is the task's return value, so it reaches postprocess unchanged through the
			// "itcPing" result.
			Date lastETLDate = reader.readETLDateAndTime(_fid);
			
			return lastETLDate;
	   }
	}
	
   static class UpdateDataFilterETLDateTimeTask  extends BasePingSqlTask
   {
      private ID _fid;
      private Date _newRefreshDate;
      
      UpdateDataFilterETLDateTimeTask(SessionInfo si, Object arg) 
      {  
         super(si);
         // The argument must be an Object[] holding the filter ID at index 0 and the new Date at
         // index 1. A different shape fails here with a cast or index error.
         Object[] args = (Object[])arg;
         _fid = (ID)args[0];
         _newRefreshDate = (Date)args[1];
      }

      protected Object doExecute(Connection dbx) throws WarrantyException 
      {
         DataFilterWriter writer = new DataFilterWriter(getSQLUtil(),dbx);
         writer.updateETLDateAndTime(_fid,_newRefreshDate);
         return null;
      }

   }
	
   static class ResetDataFilterETLDateTimeTask  extends BasePingSqlTask
   {
      private ID _fid;
      
      ResetDataFilterETLDateTimeTask(SessionInfo si, Object arg) 
      {  
         super(si);
         // The argument must be an ID; the reset needs no date.
         _fid = (ID)arg;
      }

      protected Object doExecute(Connection dbx) throws WarrantyException 
      {
         DataFilterWriter writer = new DataFilterWriter(getSQLUtil(),dbx);
         writer.resetETLDateAndTime(_fid);
         return null;
      }

   }

	/**
	 * Writes to the USERDL schema: it creates PINGTEST_JUNK, inserts row '1', then copies that
	 * row's name into row '2' with INSERT ... SELECT.
	 */
	static class AdhocTask extends BasePingSqlTask 
	{
		AdhocTask(SessionInfo si, Object arg) {
			super(si);
		}
		
		protected Object doExecute(Connection dbx) throws WarrantyException 
		{
			Statement stmt = null;
			try
			{			
				String schema = Schema.getSchemaName(getSessionInfo(), Schema.USERDL);
				stmt = dbx.createStatement();
				String sql = "CREATE TABLE " + schema + ".PINGTEST_JUNK (ID CHAR(10), NAME CHAR(10))";
				LOGGER.info(sql);
				stmt.executeUpdate(sql);
				// Each statement is closed before the next is created, so only the last one is
				// left for the finally block to close.
				stmt.close();
				stmt = dbx.createStatement();
				sql = "INSERT INTO " + schema + ".PINGTEST_JUNK (ID, NAME) VALUES ('1', 'A Name')";
				LOGGER.info(sql);
				stmt.executeUpdate(sql);
				stmt.close();
				stmt = dbx.createStatement();
				sql =  "INSERT INTO " + schema + ".PINGTEST_JUNK (ID, NAME) SELECT '2', NAME FROM "  + schema + ".PINGTEST_JUNK WHERE ID='1'";
				LOGGER.info(sql);
				stmt.executeUpdate(sql);
			} 
			catch(SQLException e)
			{
				// Any SQL failure, including the CREATE when the table already exists, is wrapped
				// as SQL_ERROR and ends the task.
				throw new WarrantyException(ErrorCode.SQL_ERROR,"Problem in PingCommand", e);
			}
			finally
			{
				if(stmt != null) 
				{
					try
					{
						stmt.close();
					}
					catch(SQLException e)
					{		
						// This is not expected to happen, so we don't try to recover
						LOGGER.error("Problem closing SQL statement from PingCommand", e);
					}
				}
			}			
			return null;
		}
	}
	
	/**
	 * Runs arbitrary SQL once and returns {number of column values read, elapsed milliseconds},
	 * which postprocess sums across repeats.
	 */
	static class AdHocSqlTask extends BasePingSqlTask 
	{
		String _sql;
		AdHocSqlTask(SessionInfo si, Object arg) {
		   super(si);
		   // The argument is converted with toString, so a null argument throws
		   // NullPointerException here.
		   _sql = arg.toString();
		}
		protected Object doExecute(Connection dbx) throws WarrantyException 
		{
			Statement stmt = null;
			long[] rv = new long[2];
			try
			{			
				stmt = dbx.createStatement();
				LOGGER.error(_sql);
				int nReads = 0;
				// Timing starts just before execute and stops after every row is read, so fetch
				// time is included.
				long start = System.currentTimeMillis();
				stmt.execute(_sql);
				ResultSet rs = stmt.getResultSet();
				// A statement that returns no result set, such as an update, leaves the count at 0
				// and times only the execution.
				if (rs != null) {
			      while (rs.next()){
			         ResultSetMetaData meta = rs.getMetaData();
			         int nCols = meta.getColumnCount();
			         // Each value of each row is fetched and counted. For example, 5 rows of 3
			         // columns give 15.
			         for (int col=1 ; col<=nCols ; col++) {
			            rs.getObject(col);
			            nReads++;
			         }
			      }
				}
				long stop = System.currentTimeMillis();
				long elapsed = stop-start;
				rv[0] = nReads;
				rv[1] = elapsed; 
			} catch(SQLException e) {
				throw new WarrantyException(ErrorCode.SQL_ERROR,"Problem in PingCommand", e);
			} finally {
				if(stmt != null) {
					try {
						stmt.close();
					}
					catch(SQLException e)
					{		
						// This is not expected to happen, so we don't try to recover
						LOGGER.error("Problem closing SQL statement from PingCommand", e);
					}
				}
			}			
			return rv;
		}
	}
	
	/**
	 * Sets or clears the pending-delete flag on filter subsets listed in a comma-separated string.
	 */
	static class FlagFilterSubsetPendingDeleteTask extends BasePingSqlTask
	{
      private Object _arg;

      FlagFilterSubsetPendingDeleteTask(SessionInfo si, Object arg) {   
         super(si);
         _arg = arg;
      }

      @Override
      protected Object doExecute(Connection dbx) throws WarrantyException {
         // The argument is checked when the task runs, not in preprocess, so bad input fails the
         // queued job rather than the command set-up.
         if (!(_arg instanceof String)) {
            throw new WarrantyException("Expecting arg to be a String, got: " + _arg);
         }
         // Expects repeating id, version, flag triples. For example, "a, 1, true, b, 2, no" yields
         // 6 trimmed parts, which make two triples.
         String[] args = TextFormatter.splitAndTrim((String)_arg,",");
         if ((args.length == 0) || ((args.length%3) != 0)) {
            throw new WarrantyException("Expecting (fsID,fsVer,flag) tuples in arg string, got: " + _arg);
         }

         ArrayList filterSubsetsTrue = new ArrayList();
         ArrayList filterSubsetsFalse = new ArrayList();
         for (int i=0; i<args.length; i+=3) {
            String idStr = args[i];
            String verStr = args[i+1];
            // Boolean.parseBoolean treats anything other than "true", in any case, as false, so
            // "no" or "yes" both clear the flag.
            boolean flag = Boolean.parseBoolean(args[i+2]);
            if (flag) {
               filterSubsetsTrue.add(new FilterSubset(new ID(idStr), verStr, 0.0, null, null));
            } else {
               filterSubsetsFalse.add(new FilterSubset(new ID(idStr), verStr, 0.0, null, null));
            }
         }
         FilterSubsetHandler handler = new FilterSubsetHandler(getSQLUtil(), dbx);
         // The subsets are grouped by flag value, so the handler is called at most twice and never
         // with an empty list.
         if (!filterSubsetsTrue.isEmpty()) {
            handler.setFilterSubsetPendingDeleteFlag(filterSubsetsTrue, true);
         }
         if (!filterSubsetsFalse.isEmpty()) {
            handler.setFilterSubsetPendingDeleteFlag(filterSubsetsFalse, false);
         }

         return null;
      }
	   
	}
	

}
