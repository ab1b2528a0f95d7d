package com.ralnoro.analytics.mfg.queue.dcwebapp.command.task;

import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queueapi.client.BatchStats;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class BatchStatsReadTask extends TaskJdbcSql
{
  /**
   * Key under which handleResultSet stores the list of BatchStats for later tasks of the same job.
   */
  public static final String ITRNAME_BATCH_STATS = "jobTypeBatchStats";

  /**
   * Constructor
   * @param job Job instance
   */
  public BatchStatsReadTask(JobInterface job)
  {
    super(job,3);
  }

  /**
   * Abstract method implementation, retrieves the SQL
   * associated with the current task object
   * @return SQL query
   */
  public String getSql()
  {
    // Reads the table written by the PROC UNIVARIATE step in BatchStatsRunTask, one row per
    // subject type; the column names below match that step's OUTPUT statement.
    String sql = "select * from work.jobperformstats";

    return sql;
  }
  
  /**
   * Abstract method implementation, called by the connection once
   * the associated SQL has been executed. Implementation handles
   * the generated JDBC result objects.
   */
  public void handleResultSet(ResultSet rs)
  {
	try {
	  List jobTypeStats = new ArrayList();
      while(rs.next()) {
        String subjectType = QueueUtil.getStringColumnValue(rs,"SUBJECTTYPE");
        // All statistics are read as long, so any fractional part of MEAN, MEDIAN or STDDEV is not
        // kept.
        long numObs = rs.getLong("N");
        long min    = rs.getLong("MIN");
        long max    = rs.getLong("MAX");
        long mean   = rs.getLong("MEAN");
        long median = rs.getLong("MEDIAN");
        long stddev = rs.getLong("STDDEV");

        BatchStats stats = new BatchStats(subjectType,
                                          numObs,
                                          min,
                                          max,
                                          mean,
                                          median,
                                          stddev);
        jobTypeStats.add(stats);
      }

  	  // insert the inter-task instance
      insertInterTaskResult(ITRNAME_BATCH_STATS,jobTypeStats);
	} 
	catch(Exception e) {
      setExecutionError(e);
	}
  }
}
