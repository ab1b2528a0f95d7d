/*
 * Gathers job density data for one day. preprocess turns the target date (today if null) and two
 * configured cutoffs into SAS macro lines, then queues a SAS program run followed by three JDBC
 * reads of work tables. Each read task is an inner class that appends rows to one of this
 * command's lists. postprocess returns those three lists in a fixed order. The hourly reader also
 * needs the "anal_type_count" inter-task result, so it is queued last.
 */
package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.util.nonjavacode.TaskRunEmbeddedSASCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.JobDensityAnalTypeStats;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.JobDensityDateInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.JobDensityTimeInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;

import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class FetchJobDensityDataCommand extends BaseCommand {
    private Date targetDate = null;
    /**
     * Filled with one JobDensityAnalTypeStats per row by ReadJobPerformanceStatsTask. postprocess
     * returns this list object itself, so any rows read before an error still reach the caller.
     */
    private List analTypeStats = new ArrayList();
    private List dateItems = new ArrayList();
    /**
     * After a successful ReadJobsForDayTask this holds 24 buckets, where index equals hour of day
     * 0–23. It stays empty if that task fails before creating the buckets.
     */
    private List hourOfDayItems = new ArrayList();
    
    public FetchJobDensityDataCommand(SessionInfo si, Date targetDate) {
        super(si);
        this.targetDate = targetDate;
    }
    
    protected List preprocess() throws WarrantyException {
        
        //compute the date in "ddMMMyy" format
        DateFormat fmt = new SimpleDateFormat("ddMMMyy", Locale.ENGLISH);
        // The field itself is overwritten, so any later use sees the resolved date rather than
        // null.
        if (targetDate == null) {
        	targetDate = new Date();
        }
        Calendar c = new GregorianCalendar();
        c.setTime(targetDate);
        // The month abbreviation in ddMMMyy is always English, as SAS datetime literals require.
        String startDay = fmt.format(c.getTime());
        
        // Calendar.add rolls over month and year ends, so END_DATE is always the midnight after
        // START_DATE and the window covers exactly one day.
        c.add(Calendar.DATE, 1);
        String endDay = fmt.format(c.getTime());
        
        // THRESHCOUNT=2 matches the two values in THRESHVALUES, which list the really-slow cutoff
        // first and the slow cutoff second.
        String[] prefaceLines = new String[] {
                "%let START_DATE='" + startDay + ":00:00:00'dt;",
                "%let END_DATE='" + endDay + ":00:00:00'dt;",
                "%let THRESHCOUNT=2;",
                "%let THRESHVALUES=" + Configuration.JOB_DENSITY_REALLY_SLOW_JOB_CUTOFF.getValue() + "," + Configuration.JOB_DENSITY_SLOW_JOB_CUTOFF.getValue() +";",
        };
        
        // The SAS run is queued before the three readers that select from work tables, and the
        // hourly reader is queued last.
        List tasks = new ArrayList();
        tasks.add(new TaskRunEmbeddedSASCode("JobDensity.sas", prefaceLines));
        tasks.add(new ReadJobPerformanceStatsTask());
        tasks.add(new ReadAvailableDatesTask());
        tasks.add(new ReadJobsForDayTask());
        
        return tasks;

    }

    protected Object postprocess(JobInterface job) throws WarrantyException {

        //create an array list. The 1st member of this array list is the job performance stats
        //data, the second is a list of items describing available dates & jobs run on those dates,
        //and the third is a list of per-hour job info for the day.
        List densityData = new ArrayList(); 

        try {
            densityData.add(analTypeStats);
            densityData.add(dateItems);
            densityData.add(hourOfDayItems);
            return densityData;
        }
        catch (Exception e) {
            throw new WarrantyException("Failed to retrieve job log file path from job", e);
        }
    }
    
    private class ReadJobPerformanceStatsTask extends TaskJdbcSql {
        public ReadJobPerformanceStatsTask() {
            super(null, 3);
        }

        public String getSql() {
            return "select * from work.Fulljobperformstats";
        }
        
        public void handleResultSet(ResultSet rs) {
            try {
                while (rs.next()) {
                    // trim() on a null column throws. That exception is caught below, and the rows
                    // read before it stay in analTypeStats.
                    String analType = rs.getString("analtype").trim();
                    double referenceRuntime = rs.getDouble("referenceRuntime");
                    long obsCount = rs.getLong("n");
                    
                    JobDensityAnalTypeStats ts = new JobDensityAnalTypeStats(analType, referenceRuntime, obsCount);
                    analTypeStats.add(ts);
                }
                
            } catch (Exception e) {
                // Errors are recorded on the task instead of being thrown, so the lists keep
                // whatever was read before the failure.
                setExecutionError(e);
            }
        }
    } // end inner class, ReadJobPerformanceStatsTask
    
    private class ReadAvailableDatesTask  extends TaskJdbcSql {
        public ReadAvailableDatesTask() {
            super(null, 3);
        }
        public String getSql() {
            return "select * from work.Datecounts";
        }
        public void handleResultSet(ResultSet rs) {
            try {
                while (rs.next()) {
                    Date date = getDateOnlyColumnValue(rs, "date");
                    int jobCount = rs.getInt("count");
                    // Kept as the raw string here, whereas the hourly reader splits its per-hour
                    // counts into numbers.
                    String slowJobCounts = rs.getString("longjobcounts").trim();
                    
                    JobDensityDateInfo di = new JobDensityDateInfo(date, jobCount, slowJobCounts);
                    dateItems.add(di);
                    
                }
                
            } catch (Exception e) {
                setExecutionError(e);
            }
        }
    } // end inner class, ReadAvailableDatesTask
    
    private class ReadJobsForDayTask  extends TaskJdbcSql {
        public ReadJobsForDayTask() {
            super(null, 3);
        }
        public String getSql() {
            return "select * from work.Overlays";
        }
        public void handleResultSet(ResultSet rs) {
            try {


                //get the # analysis types that were run, as recorded in the
                //inter-task results by an earlier task.
                String typeCountStr = (String) getInterTaskResult("anal_type_count");
                // A missing or empty count aborts before any bucket exists, which leaves
                // hourOfDayItems empty.
                if (QueueClientUtil.isEmpty(typeCountStr)) {
                    throw new IllegalArgumentException("Failed to find anal_type_count in inter-task results");
                }
                
                // A non-numeric value throws NumberFormatException, which is caught by the handler
                // below.
                int typeCount = Integer.parseInt(typeCountStr);
                
                //create a bucket for job info for every hour of the day, and add that
                //bucket to the array list we will return to the client.
                JobDensityTimeInfo[] tList = new JobDensityTimeInfo[24];
                // Buckets are created before any row is read, so a table with no rows still yields
                // 24 empty buckets.
                for (int i = 0; i < 24; i++) {
                    tList[i] = new JobDensityTimeInfo(i, typeCount);
                    hourOfDayItems.add(tList[i]);
                }
                
                while (rs.next()) {
                    String analType = rs.getString("analtype").trim();
                    // Column suffixes run 1–24 while buckets are 0-based. For example, jfh1, cth1
                    // and dbf1 feed bucket 0, and jfh24 feeds bucket 23.
                    for (int i = 1; i <= 24; i++) {
                        int jobCount = rs.getInt("jfh" + i);
                        long runSeconds = rs.getLong("cth" + i);
                        String slowJobCountsStr = rs.getString("dbf" + i).trim();
                        // The first number goes to addSlowerJobCounts and the second to
                        // addSlowJobCounts, so "3:5" adds 3 and 5 respectively. An array shorter
                        // than two elements throws ArrayIndexOutOfBoundsException, which is caught
                        // below.
                        int[] slowJobCounts = QueueClientUtil.extractNumbersFromDelimitedList(slowJobCountsStr, ":");
                        
                        JobDensityTimeInfo ti = tList[i-1];
                        // Each row is one analysis type, and its hourly values are added into the
                        // shared bucket, so each bucket gathers figures from every type.
                        ti.addJobCount(analType, jobCount);
                        ti.addRunSeconds(analType, runSeconds);
                        ti.addSlowerJobCounts(analType, slowJobCounts[0]);
                        ti.addSlowJobCounts(analType, slowJobCounts[1]);
                    }
                }
                
            } catch (Exception e) {
                // Rows already folded into buckets remain, so a mid-table failure returns partial
                // hourly totals.
                setExecutionError(e);
            }
        }
    } // end inner class, ReadJobsForDayTask
}
