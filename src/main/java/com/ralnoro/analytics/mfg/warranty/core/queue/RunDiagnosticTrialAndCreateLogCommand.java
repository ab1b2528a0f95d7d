/*
 * Runs a diagnostic job from an optional SAS fragment and optional SQL text, then returns the
 * absolute path of the job log file. preprocess builds the task list: a SAS task first, if there
 * is code, then one JDBC task per non-empty statement. The query tasks write each statement, its
 * row or update counts, and any stack traces to the job log through logJobComment. postprocess
 * only locates that log, so the caller reads the results there.
 */
package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ibm.icu.text.NumberFormat;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;
import com.ralnoro.analytics.mfg.queue.wsps.TaskWspsSas;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.io.File;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class RunDiagnosticTrialAndCreateLogCommand extends BaseCommand {

    /**
     * Implements the diagnostic trial command. It takes a SAS code fragment and a series
     * of SQL queries separated by `;`. It runs a trial and returns the path of the job log.
     * Each query is run on its own, with its `;` terminator appended again.
     */
    public RunDiagnosticTrialAndCreateLogCommand(SessionInfo si, String sasCode, String sqlQuery) {
        super(si);
        _sasCode = sasCode;
        _sqlQuery = sqlQuery;
        // Formats row counts and try counts in the log using the session's locale.
        _numFmt = NumberFormat.getInstance(si.getLocale());
    }
    
    private String _sasCode;
    private String _sqlQuery;
    private NumberFormat _numFmt;
    
    @Override
    protected List preprocess() throws WarrantyException {
                
        List tasks = new ArrayList();
        // The SAS task is added to the list before any query task.
        if (!QueueClientUtil.isEmpty(_sasCode)) {
            // Run the SAS code.
            tasks.add(new RunSASSnippetTask());
        }
        if (!QueueClientUtil.isEmpty(_sqlQuery)) {
            // Split into single SQL statements. 
            StringTokenizer tokens = new StringTokenizer(_sqlQuery, ";");
            while (tokens.hasMoreTokens()) {
                String query = tokens.nextToken().trim();
                if (!QueueClientUtil.isEmpty(query)) {
                    tasks.add(new RunSQLQueryTask(query + ";"));
                }
            }
        }
        
        if (tasks.size() == 0) {
            // Thrown when both inputs are empty, or the SQL holds only semicolons and blanks. This
            // is an unchecked exception, not a WarrantyException.
            throw new IllegalArgumentException("Must have either a SAS code fragment and/or a SQL query");
        }
        
        return tasks;
    }


    @Override
    protected Object postprocess(JobInterface job) throws WarrantyException {
        String jobLogPath = null;
        try {
            File jobLogFile = QueueUtil.getJobLogFile(job);
            jobLogPath = jobLogFile.getAbsolutePath();
        } catch (Exception e) {
            throw new WarrantyException("Failed to retrieve job log file path from job", e);
        }
        return jobLogPath;
    }
    
    /** 
     * Represents a single snippet of SAS being executed.
     */
    private class RunSASSnippetTask extends TaskWspsSas {
                
        public RunSASSnippetTask() {
            super("DiagnosticTrialSASCode", null);
        }
        
        @Override
        public boolean treatSASLogErrorsAsFatalToJob() {
            // Errors in the SAS log do not fail the job, so the query tasks and the log path are
            // still reached.
            return false;
        }
        
        @Override
        public String[] getSasCode() {
            // Splits the fragment into lines on newline. StringTokenizer skips empty lines, so
            // "a\n\nb" becomes ["a", "b"], and any carriage returns stay at the ends of lines.
            StringTokenizer tokens = new StringTokenizer(_sasCode, "\n");
            List lines = new ArrayList();
            while (tokens.hasMoreTokens()) {
                String token = tokens.nextToken();                
                lines.add(token);
            }
            String[] sasCode = new String[lines.size()];
            for (int i = 0; i < lines.size(); i++) {
                sasCode[i] = (String) lines.get(i);
            }
            return sasCode;
        }  
    }
    
    /** 
     * Represents a single query executing. Its results and errors are written
     * to the job log with `logJobComment`.
     */
    private class RunSQLQueryTask extends TaskJdbcSql {
        private String _query;
        public RunSQLQueryTask(String query) {
            super(null, 3);
            _query = query;
        }
        @Override
        public String getSql() {
            // The statement is echoed to the log before it runs, so a failing query can still be
            // identified in the log.
            getOwningJob().logJobComment(_query + "<br>");
            return _query;
        }
        @Override
        public void handleResultSet(ResultSet resultSet) {
            // Count the returned rows and log the count.
            long rowCount = 0;
            try {
                // Only the number of rows is recorded. The row contents are never written to the
                // log.
                while (resultSet.next()) {  
                    rowCount++;                  
                }
                getOwningJob().logJobComment("Read row count from result set: " +
                        _numFmt.format(rowCount) + "<br>");
            } catch (Exception e) {
                // A failure while reading the rows is logged as a stack trace rather than being
                // set as an execution error.
                getOwningJob().logJobComment(QueueClientUtil.getStackTrace(e));
            }
        }
        @Override
        public void handleUpdateCount(int resultCount, int tryCount) {
            // Only the try count goes through the locale formatter. The update count is appended
            // as a plain integer.
            getOwningJob().logJobComment("Result updated count: " + resultCount +
                    " try count: " + _numFmt.format(tryCount) + "<br>");
         }
        
        @Override
        public void execute() throws QueuingException {
            try {
                // Any exception from running the statement is caught here and written to the log
                // instead of being rethrown from execute.
                super.execute();
            } catch (Exception e) {
                // Move it into the job log.
                getOwningJob().logJobComment(QueueClientUtil.getStackTrace(e));
            }
        }
    }
}
