package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.BatchStats;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads work.jobperformstats, which BatchStatsRunTask creates, and turns each subjecttype row into
 * one BatchStats.
 */
public class BatchStatsReadTask extends TaskJdbcSql
{
   public static final String ITRNAME_BATCH_STATS = "jobTypeBatchStats";

   /**
    * Creates a task to read the batch stats result table.
    *
    * @param job           The job that owns this task.
    */
   public BatchStatsReadTask(JobInterface job)
   {
      super(job, 3);
   }

   /**
    * This method returns the SQL that reads the stats table.
    * @return  The SQL
    */
   public String getSql()
   {
      String sql = "select * from work.jobperformstats";

      return(sql);
   }

   /**
    * This method is called to handle reading the stats table.
    * @param rs The result set to use.
    */
   public void handleResultSet(ResultSet rs)
   {
      try
      {
         List jobTypeStats = new ArrayList();

         // Read through the result set.
         while(rs.next())
         {
            String subjectType = QueueUtil.getStringColumnValue(rs, "SUBJECTTYPE");
            // getLong truncates fractional values, so a mean of 12.7 becomes 12. SQL NULL becomes
            // 0, as SAS leaves STDDEV missing when N is 1.
            long numObs = rs.getLong("N");
            long min = rs.getLong("MIN");
            long max = rs.getLong("MAX");
            long mean = rs.getLong("MEAN");
            long median = rs.getLong("MEDIAN");
            long stddev = rs.getLong("STDDEV");

            BatchStats stats = new BatchStats(
               subjectType,
               numObs,
               min,
               max,
               mean,
               median,
               stddev);
            jobTypeStats.add(stats);
         }

         // Store this list on the queue.
         this.insertInterTaskResult(ITRNAME_BATCH_STATS, jobTypeStats);
      }
      catch(Exception e)
      {
         this.setExecutionError(e);
      }
   }
}
