package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.util.nonjavacode.TaskRunEmbeddedSASCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.JobFinishedInfo;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Runs ReduceJobFinishedData.sas and then reads its summaries into graphData, which covers all
 * users, and tableData, which is split by user. Each list is limited to its own configured number
 * of days.
 */
public class FetchReducedJobFinishedDataCommand extends BaseCommand {
    private String filterUserId; // may be null
    private Date displayEndDateReference; // the most recent date of the history to be retrieved
    private int minYear;
    private int minDayOfYear;
    
    private static final String sasCodePath = "ReduceJobFinishedData.sas";
    
    /**
     * A list where JobFinishedInfo objects will be deposited
     * when the tasks have run. This list contains
     * job finished info suitable for generating the job finished
     * graph, aggregated over all users.
     */
    private List<JobFinishedInfo> graphData = new ArrayList();
    
    /**
     * A list where JobFinishedInfo objects will be deposited
     * when the tasks have run. This list contains
     * job finished info suitable for generating the # jobs finished
     * table. Unlike graphData, this list includes the user dimension.
     */
    private List<JobFinishedInfo> tableData = new ArrayList();
    
    /**
     * This leaves filterUserId and displayEndDateReference null; a null end date makes
     * Calendar.setTime throw in every read task.
     */
    protected FetchReducedJobFinishedDataCommand(SessionInfo si) {
        super(si);
    }
    
    /**
     * Constructor.
     * 
     * @param si the session info for this session
     * @param filterUserId the user id whose jobs are to be displayed, or null
     * @param displayEndDateReference the most recent date for which data should be pulled;
     *   the history reaches back a configured number of days from this date.
     */
    public FetchReducedJobFinishedDataCommand(SessionInfo si, String filterUserId, Date displayEndDateReference) {
        this(si);
        this.filterUserId = filterUserId;
        this.displayEndDateReference = displayEndDateReference;
    }

    /**
     * Returns the minimum year of the data read by this command.
     * 
     * @return the minimum year found in the summarized data
     */
    public int getMinYear() {
        return minYear;
    }
    
    /**
     * Returns the minimum day of year of the data read by this command.
     * 
     * @return the minimum dayOfYear found in the summarized data
     */
    public int getMinDayOfYear() {
        return minDayOfYear;
    }

    protected List<TaskInterface> preprocess() throws WarrantyException {
        // username is handled as a preface variable, not as a embedded sas macro
        // variable.
        String[] prefaceLines = new String[] {
                "%let filterUserId=" + ((filterUserId != null) ? sasMacroQuote(filterUserId) + ";" : ";"),
        };
        

        // The SAS step must run first; it creates SummarizedData, MinValues and
        // SummarizedDataByUser for the three reads.
        List<TaskInterface> tasks = new ArrayList();
        
        //create one temporary dataset in which all job finished records for all userids
        //and days are summarized.
        tasks.add(new TaskRunEmbeddedSASCode(sasCodePath, prefaceLines));

        //read the summarized dataset, convert to a graph-friendly format
        tasks.add(new ReadJobFinishedDataTask("SummarizedData", graphData, false, Configuration.JOB_FINISHED_COUNTS_GRAPH_HISTORY_MAX.getNumericValue()));
        
        //read the min year, min dayofyear
        tasks.add(new ReadMinExistingValuesTask());
        
        //read the summarized dataset, convert to the job finished tabular format
        tasks.add(new ReadJobFinishedDataTask("SummarizedDataByUser", tableData, true, Configuration.JOB_FINISHED_COUNTS_TABLE_HISTORY_MAX.getNumericValue()));
        
        return tasks;
    }

    /**
     * Puts % before each %, quote and parenthesis inside %nrstr(), so a(b) becomes %nrstr(a%(b%)).
     * The value must not be null.
     */
    private static String sasMacroQuote(String value) {
        StringBuilder sb = new StringBuilder("%nrstr(");
        for (char ch : value.toCharArray()) {
            if (ch == '%' || ch == '\'' || ch == '"' || ch == '(' || ch == ')') {
                sb.append('%');
            }
            sb.append(ch);
        }
        return sb.append(')').toString();
    }

    protected Object postprocess(JobInterface job) throws WarrantyException {
        
        //create an array list. The 1st member of this array list is the job finished
        //data for the summarized data graph, and the 2nd member is the
        //summarized data formatted for a tabular representation.
        
        List<Object> jobFinishedData = new ArrayList();
        
        try {
            jobFinishedData.add(graphData);
            jobFinishedData.add(tableData);
            return jobFinishedData; 
        }
        catch (Exception e) {
            throw new WarrantyException("Failed to retrieve reduced job finished data", e);
        }
    }
    
    private class ReadMinExistingValuesTask extends TaskJdbcSql {
        public ReadMinExistingValuesTask() {
            super(null, 3);
        }

        public String getSql() {
            return "select * from work.MinValues";
        }
        
        public void handleResultSet(ResultSet rs) {
            try {
                while (rs.next()) {
                    // The last row wins; with no rows, both values stay 0.
                    minYear = rs.getInt("minYear");
                    minDayOfYear = rs.getInt("minDayOfYear");
                }
                
            } catch (Exception e) {
                setExecutionError(e);
            }
        }
    } // end inner class, ReadMinExistingValuesTask
    
    private class ReadJobFinishedDataTask extends TaskJdbcSql {
        
        private String tableName; // either "SummarizedData" or "SummarizedDataByUser", depending on what kind of data to read
        private List<JobFinishedInfo> readData; // the list the read observations are added to
        private boolean readUserId; // whether the table has a userId column to read
        private int userObservationHistoryMax; // number of days of history, ending at the display end date, to include
        
        public ReadJobFinishedDataTask(String tableName, List<JobFinishedInfo> readData, boolean readUserId, int userObservationHistoryMax) {
            super(null, 3);
            this.tableName = tableName;
            this.readData = readData;
            this.readUserId = readUserId;
            this.userObservationHistoryMax = userObservationHistoryMax;
        }

        public String getSql() {
            return "select * from work." + tableName;
        }
        
        public void handleResultSet(ResultSet rs) {
            try {
                //decide what is the earliest date for which records should be read from the
                //summarized data set, by walking backwards one day at a time from the
                //display end date.
                Calendar displayEndDate = new GregorianCalendar();
                displayEndDate.setTime(displayEndDateReference);
                int endYear = displayEndDate.get(Calendar.YEAR);
                int endDayOfYear = displayEndDate.get(Calendar.DAY_OF_YEAR);
                
                //walk back a number of days indicated by the history max value from the configuration object
                for (int i = 0; i < userObservationHistoryMax - 1 ; i++) { // subtract 1, since the display end date itself is one of the days of history
                    displayEndDate.add(Calendar.DAY_OF_YEAR, -1);
                }
                int startYear = displayEndDate.get(Calendar.YEAR);
                int startDayOfYear = displayEndDate.get(Calendar.DAY_OF_YEAR);
                
                //comparable keys so that the range may span a year boundary
                int endKey = endYear * 1000 + endDayOfYear;
                int startKey = startYear * 1000 + startDayOfYear;
                
                while (rs.next()) {
                    // Rows from the table without a userId column are labelled ALL.
                    String userId = (readUserId ? rs.getString("userId").trim() : "ALL");
                    int year = rs.getInt("year");
                    int dayOfYear = rs.getInt("dayOfYear");
                    
                    //ignore this summarized data observation if it is a date more recent than
                    //displayEndDate or a date older than the start date.
                    int key = year * 1000 + dayOfYear;
                    // Both ends are inclusive, so rows on the start and end days are kept.
                    if (key > endKey || key < startKey) {
                        continue;
                    }
                    
                    int interactiveCount = rs.getInt("interactiveJobCt");
                    int batchCount = rs.getInt("batchJobCt");
                    
                    JobFinishedInfo ts = new JobFinishedInfo(userId, year, dayOfYear, interactiveCount, batchCount);
                    readData.add(ts);
                }
                
            } catch (Exception e) {
                setExecutionError(e);
            }
        }
    } // end inner class, ReadJobFinishedDataTask
}
