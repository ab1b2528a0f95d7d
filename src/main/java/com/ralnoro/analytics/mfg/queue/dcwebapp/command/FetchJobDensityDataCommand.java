/*
 * Collects job density data through a chain of tasks run by one job. The first task finds the
 * earliest batch run date in the jobperform table, and the second counts batch rows from that day
 * to the end of today and stores a hasResults flag. The other four tasks run only under that flag:
 * an embedded SAS program seeded with macro variables for the target-date window and the slow-job
 * cutoffs, then three readers that copy its work datasets into this command's three lists. The
 * inner tasks share state through the outer fields, so the first two must stay in that order, and
 * postProcess just returns the filled lists.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.command;

import com.ralnoro.analytics.mfg.queue.JobCommand;
import com.ralnoro.analytics.mfg.queue.QueueManager;
import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.TaskRunEmbeddedSASCode;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.misc.AppCon;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.JobDensityAnalTypeStats;
import com.ralnoro.analytics.mfg.queueapi.client.JobDensityDateInfo;
import com.ralnoro.analytics.mfg.queueapi.client.JobDensityTimeInfo;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * FetchJobDensityDataCommand - runs an embedded SAS program to produce job density data (per analysis type stats,
 * per date job counts and hourly job counts) starting at the supplied target date.
 *
 */
public class FetchJobDensityDataCommand extends JobCommand
{
   
   /**
    * Inter-task result name: CheckJobPerformanceStatsTask stores a Boolean under it, and the four
    * later tasks use it as their run condition.
    */
   private static final String ITRNAME_HAS_RESULTS       = "hasResults";

   /**
    * Formats day, English three-letter month and two-digit year for SAS datetime literals; as an
    * instance field, each command has its own SimpleDateFormat, which keeps mutable state.
    */
   private DateFormat             sasDateFmt             = new SimpleDateFormat("ddMMMyy", Locale.ENGLISH);
   /**
    * Set by FetchFirstBatchRunDateTask and read by CheckJobPerformanceStatsTask as the bounds of
    * its count; null until the first task has run.
    */
   private String                 firstBatchDate         = null;
   private String                 nowDate                = null;
   /**
    * A null target date is replaced with the current time in preProcess.
    */
   private Date                   targetDate             = null;
   /**
    * Start and end of the window handed to the SAS program, built in preProcess.
    */
   private String startDateTime;
   private String endDateTime;
   private static final String sasCodePath               = "com/ralnoro/analytics/mfg/queue/dcwebapp/command/sascode/JobDensity.sas";   
   /**
    * Filled by the three reader tasks and returned by postProcess; they stay empty when those
    * readers do not run.
    */
   private List<JobDensityAnalTypeStats> analTypeStats   = new ArrayList<JobDensityAnalTypeStats>();
   private List<JobDensityDateInfo> dateItems            = new ArrayList<JobDensityDateInfo>();
   private List<JobDensityTimeInfo> hourOfDayItems       = new ArrayList<JobDensityTimeInfo>();

   /*
    * Constructor
    */
   public FetchJobDensityDataCommand(QueueManager queueManager, Date targetDate)
   {
      super(queueManager, null, "QueuingSubsystem");
      this.targetDate = targetDate;
   }

   
   /**
    * preProcess - builds the tasks that collect the job density data; the SAS program and the readers only run
    * when batch performance rows exist
    *
    * @return List - the tasks to run
    * @throws QueuingException
    */
   protected List<TaskInterface> preProcess() throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException
   {
         if (targetDate == null) targetDate = new Date();         
         
         Calendar c = new GregorianCalendar();
         c.setTime(targetDate);
         
         // The window opens at midnight of the target day.
         startDateTime = sasDateFmt.format(c.getTime()) + ":00:00:00";
         
         //
         // end of the window is the end of the following day
         //
         c.add(GregorianCalendar.DAY_OF_MONTH,  1);
         // The close is 23:59:50, ten seconds short of midnight, so a target day D gives a window
         // from D 00:00:00 to D+1 23:59:50.
         endDateTime   = sasDateFmt.format(c.getTime()) +":23:59:50";
         
         //
         // Dynamically build the preface lines
         //
         String[] prefaceLines =                
         new String[] {
            "%let START_DATE='" + startDateTime + "'dt;",
            "%let END_DATE='"   + endDateTime   + "'dt;",
            "%let THRESHCOUNT=2;",
            "%let THRESHVALUES=" + getQueueManager().getConfigurationPropertyProvider().getJobDensitySlowJobCutoff() + "," + getQueueManager().getConfigurationPropertyProvider().getJobDensityReallySlowJobCutoff() + ";"
         };

         // Tasks are added in the order their data flows: the date fetch feeds the count, the
         // count sets the flag, and the SAS step writes the work datasets the readers query.
         List<TaskInterface> tasks = new ArrayList<TaskInterface>();         
         tasks.add(new FetchFirstBatchRunDateTask());
         tasks.add(new CheckJobPerformanceStatsTask());
         
         // The preface lines travel with the SAS program path; THRESHVALUES takes the two cutoffs
         // from configuration, slow first.
         TaskInterface task = new TaskRunEmbeddedSASCode(sasCodePath, prefaceLines);
         task.setTaskRunConditionName(ITRNAME_HAS_RESULTS);
         tasks.add(task);
         
         task = new ReadJobPerformanceStatsTask();
         task.setTaskRunConditionName(ITRNAME_HAS_RESULTS);
         tasks.add(task);
         
         task = new ReadAvailableDatesTask();
         task.setTaskRunConditionName(ITRNAME_HAS_RESULTS);
         tasks.add(task);
         
         task = new ReadJobsForDayTask();
         task.setTaskRunConditionName(ITRNAME_HAS_RESULTS);
         tasks.add(task);
         
         return tasks;
   }


   /**
    * The job is not consulted; the result is always a three-element list of analysis-type stats,
    * date items and hour-of-day items, in that order, so callers index it by position.
    */
   protected Object postProcess(JobInterface job)
      throws QueuingException
   {
      List<Object>   densityData = new ArrayList<Object>();         

      
      try
      {
         densityData.add(analTypeStats);
         densityData.add(dateItems);
         densityData.add(hourOfDayItems);
         
         return densityData;
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to retrieve job log file path from job", e);
      }

   }
 
   /*
    * FetchFirstBatchRunDateTask - will fetch the rundate for the first batch run date, all other date/times will be determined using this first date
    */
   private class FetchFirstBatchRunDateTask extends TaskJdbcSql
   {
      
      public FetchFirstBatchRunDateTask()
      {
         super(null, 3);
      }

      @Override
      public String getSql()
      {
         StringBuffer sb = new StringBuffer();

         // Earliest rundate among batch rows only.
         sb.append("select min(rundate) from ");
         sb.append(AppCon.getQueueConfig().getQueueJobControlTableSchemaName());
         sb.append(".jobperform ");

         sb.append(" where ").append("isbatch").append(" eq 'Y'");

         String sql = sb.toString();

         return sql;
      }

      @Override
      public void handleResultSet(ResultSet rs)
      {
         try
         {
            Date firstBatchDateTime = null;

            if (rs.next())
            {
               // The minimum is first read as an int and must be positive before the same column
               // is read as a date; with no batch rows the minimum is SQL null, getInt gives 0,
               // and the date stays unset.
               int count = rs.getInt(1);

               if (count > 0)
               {
                  firstBatchDateTime = getDateColumnValue(rs, 1);
               }

            }

            if (firstBatchDateTime == null)
            {
               // Falling back to now makes the count window just today.
               firstBatchDateTime = new Date();         
            }


            // Both bounds are SAS datetime strings: the first batch day at midnight, and today at
            // 23:59:50.
            firstBatchDate = sasDateFmt.format(firstBatchDateTime) + ":00:00:00";
            nowDate = sasDateFmt.format(new Date()) + ":23:59:50";

         } 
         catch (Exception e)
         {
            // Failures are recorded on the task rather than thrown; nowDate and firstBatchDate can
            // then still be null when the count query is built.
            setExecutionError(e);
         }

      }

   }
      
    /*
     * CheckJobPerformanceStatsTask - will check the job performance stat table for any rows in the time window we are reporting upon
     */
    private class CheckJobPerformanceStatsTask extends TaskJdbcSql
    {
       
       public CheckJobPerformanceStatsTask()
       {
          super(null, 3);
       }

       @Override
       public String getSql()
       {
          StringBuffer sb = new StringBuffer();

          sb.append("select count(*) from ");
          sb.append(AppCon.getQueueConfig().getQueueJobControlTableSchemaName());
          sb.append(".jobperform where ");
          
          // The bounds are quoted and suffixed with dt, making them SAS datetime literals.
          sb.append("rundate").append(" ge '").append(firstBatchDate).append("'dt");
          sb.append(" and ");
          sb.append("rundate").append(" le '").append(nowDate).append("'dt");
          sb.append(" and ").append("isbatch").append(" eq 'Y'");

          String sql = sb.toString();

          return sql;
       }
       

       @Override
       public void handleResultSet(ResultSet rs)
       {
          try
          {
             // Defaults to false, so an empty result or a zero count both leave the flag off.
             Boolean hasResults = new Boolean(false);

             if (rs.next())
             {
                int count = rs.getInt(1);

                if (count > 0)
                {
                   hasResults = new Boolean(true);
                }

             }
             
             // Stored whether true or false, so the run condition is always defined once the count
             // succeeds.
             insertInterTaskResult(ITRNAME_HAS_RESULTS, hasResults);
          } 
          catch (Exception e)
          {
             setExecutionError(e);
          }

       }

    }
      
    /*
     * ReadJobPerformanceStatsTask - will read the view dataset work.Fulljobperformstats and extract the data 
     */
    private class ReadJobPerformanceStatsTask extends TaskJdbcSql
    {
       
       public ReadJobPerformanceStatsTask()
       {
          super(null, 3);
       }

       @Override
       public String getSql()
       {
          // work.Fulljobperformstats only exists after the SAS step has run, which is why this
          // task shares its run condition.
          return "select * from work.Fulljobperformstats";          
       }

       @Override
       public void handleResultSet(ResultSet rs)
       {
          try
          {
             while (rs.next())
             {                
                String  analType = rs.getString("analtype").trim();                
                double referenceRuntime = rs.getDouble("referenceRuntime");
                long obsCount = rs.getLong("n");
                
                // referenceRuntime is divided by 1000 before storage, so 4500 becomes 4.5.
                JobDensityAnalTypeStats ts = new JobDensityAnalTypeStats(analType, referenceRuntime/1000.0, obsCount);
                
                analTypeStats.add(ts);
                
             }    
          }
          catch (Exception e)
          {
            setExecutionError(e);
          }

       }

    }
      
    /*
     * ReadAvailableDatesTask - will read the view dataset work.Datecounts and extract the data 
     */
    private class ReadAvailableDatesTask extends TaskJdbcSql
    {
       
       public ReadAvailableDatesTask()
       {
          super(null, 3);
       }

       @Override
       public String getSql()
       {
          return "select * from work.Datecounts";          
       }

       @Override
       public void handleResultSet(ResultSet rs)
       {
          try
          {
             while (rs.next())
             {                
                Date   date            = getDateOnlyColumnValue(rs, "date");                
                int    jobCount        = rs.getInt("count");
                // The slow counts are kept as one trimmed string here; a null column throws, and
                // the catch records the error.
                String slowJobCounts   = rs.getString("longjobcounts").trim();
                
                JobDensityDateInfo di = new JobDensityDateInfo(date, jobCount, slowJobCounts);
                dateItems.add(di);
             }
          }
          catch (Exception e)
          {
            setExecutionError(e);
          }
       }
    }
    
/*
 * ReadJobsForDayTask - will read the view dataset work.Overlays and extract the hourly counts for every analysis type
 */
private class ReadJobsForDayTask extends TaskJdbcSql
{
   
   public ReadJobsForDayTask()
   {
      super(null, 3);
   }

   @Override
   public String getSql()
   {
      return "select * from work.Overlays";          
   }

   @Override
   public void handleResultSet(ResultSet rs)
   {
      try
      {
         
         // Looked up as a String; a missing or empty value throws, and a non-numeric one fails in
         // parseInt, both ending in setExecutionError.
         String typeCountStr = (String)getInterTaskResult("anal_type_count");
         
         if (QueueClientUtil.isEmpty(typeCountStr)) throw new IllegalArgumentException("Failed to find anal_type_count in inter-task results");
         int typeCount = Integer.parseInt(typeCountStr);
         
         // All 24 hour slots are created and added before any row is read, so hourOfDayItems holds
         // 24 entries even when work.Overlays is empty.
         JobDensityTimeInfo[] tList = new JobDensityTimeInfo[24];
         for (int i=0; i < 24;i++)
         {
            tList[i] = new JobDensityTimeInfo(i, typeCount);
            hourOfDayItems.add(tList[i]);
         }
         
         while (rs.next())
         {                
            String  analType = rs.getString("analtype").trim();

            // Column suffixes run 1 to 24 and map to slot i-1, so jfh1, cth1 and dbf1 feed hour
            // slot 0.
            for (int i=1; i <= 24;i++)
            {
               
               int jobCount = rs.getInt("jfh" + i);
               long runMilliSeconds = rs.getLong("cth" + i);
               
               String slowJobCountsStr = rs.getString("dbf" + i).trim();
               // Index 0 of the extracted numbers goes to the slower count and index 1 to the slow
               // count; an array shorter than two throws and is caught below.
               int []  slowJobCounts = QueueClientUtil.extractNumbersFromDelimitedList(slowJobCountsStr, ":");
               JobDensityTimeInfo ti = tList[i-1];
               
               ti.addJobCount(analType, jobCount);
               // Integer division drops the remainder, so 2500 adds 2 run seconds.
               ti.addRunSeconds(analType, runMilliSeconds/1000);
               ti.addSlowerJobCounts(analType, slowJobCounts[0]);
               ti.addSlowJobCounts(analType, slowJobCounts[1]);
            }            
         }
      }
      catch (Exception e)
      {
        setExecutionError(e);
      }
   }
}
   
}
