package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.util.nonjavacode.TaskRunEmbeddedSASCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.JobDensityAnalTypeStats;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.JobDensityDetailInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 
 * A job task creation command to generate list of all jobs run on
 * the specified day. It either generates a list of jobs run for a single hour,
 * or all jobs run over the day.
 * 
 * The returned list of jobs indicates the job user, run date time and duration.
 */
public class FetchJobDensityDetailDataCommand extends BaseCommand {
    private String analType = null;
    private String analDate = null;
    private String analTime = null;
    private int jobFilterType;
    
    private List densityDetailData = new ArrayList();
    private List analTypeStats = new ArrayList();
    
    /**
     * Constructor.
     * 
     * @param si the session info for the current session
     * @param analType the analysis type of the analysis in question
     * @param analDate a string containing the date whose details are being requested
     * @param analTime a string containing the hour the details are being requested, or null for the whole day
     * @param jobFilterType filter indicating which types of jobs to include
     */
    public FetchJobDensityDetailDataCommand(SessionInfo si, String analType, String analDate, String analTime, int jobFilterType) {
        super(si);
        this.analType = analType;
        this.analDate = analDate;
        this.analTime = analTime;
        this.jobFilterType = jobFilterType;
    }

    protected List preprocess() throws WarrantyException {
        // -1 tells the SAS code to cover the whole day when no hour is given.
        int analHour = -1;
        if (analTime != null) {
            try {
                // Surrounding whitespace is allowed. There is no range check, so any integer is
                // passed through.
                analHour = Integer.parseInt(analTime.trim());
            }
            catch (NumberFormatException e) {
                // A bad hour fails here, before any task is built.
                throw new WarrantyException("Invalid analysis hour: " + analTime, e);
            }
        }
        // Single quotes in the date are doubled to keep the 'd literal closed, so O'x becomes
        // 'O''x'd. A null date becomes the text null.
        String[] prefaceLines = new String[] {
                "%let analType=" + sasMacroQuote(analType) + ";",
                "%let analDate='" + String.valueOf(analDate).replace("'", "''") + "'d;",
                "%let analTime=" + analHour + ";",
                "%let threshval1=" + Configuration.JOB_DENSITY_REALLY_SLOW_JOB_CUTOFF.getValue() + ";",
                "%let threshval2=" + Configuration.JOB_DENSITY_SLOW_JOB_CUTOFF.getValue() +";",
                "%let jobFilter=" + jobFilterType +";",
        };

        // The SAS step must run first because it creates both work tables read afterwards.
        List tasks = new ArrayList();
        tasks.add(new TaskRunEmbeddedSASCode("JobDensityDetail.sas", prefaceLines));
        tasks.add(new ReadDensityDetailDataTask());
        tasks.add(new ReadJobPerformanceStatsTask());
        return tasks;
    }

    /**
     * Wraps the value in %nrstr() and puts % before each %, quote and parenthesis so SAS keeps
     * them literal; for example, a(b) becomes %nrstr(a%(b%)). A null value becomes the text null.
     */
    private static String sasMacroQuote(String value) {
        StringBuilder sb = new StringBuilder("%nrstr(");
        for (char ch : String.valueOf(value).toCharArray()) {
            if (ch == '%' || ch == '\'' || ch == '"' || ch == '(' || ch == ')') {
                sb.append('%');
            }
            sb.append(ch);
        }
        return sb.append(')').toString();
    }

    /**
     * The client reads the result by position: details first, then per-type stats.
     */
    protected Object postprocess(JobInterface job) throws WarrantyException {
        //the list we will return includes two items. The first is the
        //job details. The second is the set of statistics for each analysis
        //type.
        List data = new ArrayList();
        data.add(densityDetailData);
        data.add(analTypeStats);
        return data;
    }

    private class ReadDensityDetailDataTask extends TaskJdbcSql {
        public ReadDensityDetailDataTask() {
            super(null, 3);
        }
        public String getSql() {
            // Sorting by rundate keeps the detail list in time order.
            return "select * from work.jobDensityDetail order by rundate";
        }
        
        public void handleResultSet(ResultSet rs) {
            try {
                while (rs.next()) {
                    //these values must always be present in the
                    //resultset returned from SAS.
                    Date date = getDateColumnValue(rs, "rundate");
                    long runSeconds = rs.getLong("runseconds");
                    // A null loginid or jobid makes trim throw; the error is recorded and earlier
                    // rows stay in the list.
                    String userId = rs.getString("loginid").trim();
                    String jobId = rs.getString("jobid").trim();
                    int perform = rs.getInt("perform");
                    
                    JobDensityDetailInfo jdd = new JobDensityDetailInfo(date, runSeconds, userId, jobId, perform);
                    densityDetailData.add(jdd); 
                    
                }
                
            } catch (Exception e) {
                setExecutionError(e);
            }
        }
    } // end inner class, ReadDensityDetailDataTask

    private class ReadJobPerformanceStatsTask extends TaskJdbcSql {
        public ReadJobPerformanceStatsTask() {
            super(null, 3);
        }

        public String getSql() {
            return "select * from work.Analtypeperformstats";
        }
        
        public void handleResultSet(ResultSet rs) {
            try {
                while (rs.next()) {
                    // This table uses subjecttype and median where the day-level table uses
                    // analtype and referenceRuntime.
                    String analType = rs.getString("subjecttype").trim();
                    double referenceRuntime = rs.getDouble("median");
                    long obsCount = rs.getLong("n");
                    
                    JobDensityAnalTypeStats ts = new JobDensityAnalTypeStats(analType, referenceRuntime, obsCount);
                    analTypeStats.add(ts);
                }
                
            } catch (Exception e) {
                setExecutionError(e);
            }
        }
    } // end inner class, ReadJobPerformanceStatsTask
   
}
