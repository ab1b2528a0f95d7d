package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ibm.icu.text.MessageFormat;
import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.WarrantyJobService;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.MigratedAnalysisInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;
import com.ralnoro.analytics.mfg.queue.storedproc.TaskStoredProcess;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Represents a single analysis migration job, meaning it has a 1-1 relationship with
 * the batch job.
 */
public class MigrateAnalysisResultsCommand {

    /** The migration job name. */
    public static final String JOBNAME_MIGRATE_ANALSYS_RESULTS = 
        "MigrateAnalysisResults";
    
    private static final String[] STANDAR_STPS_PARAM_NAMES = new String[] {
        "_METAUSER",
        "_METAPERSON",
        "_RESULT"
    };
    
    private SessionInfo _si;
    private MigratedAnalysisInfo _ai;
    
    /** The parameter names of the stored process program executed for the job. 
      * Filled in when the job is created. */
    private String[] _paramNames = null;
    
    public MigrateAnalysisResultsCommand(SessionInfo si, MigratedAnalysisInfo ai) {
        _si = si;
        _ai = ai;
    }

    /** Returns the value as a single-quoted SQL string literal. */
    private static String quoteLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }
    
    public final Object execute() throws WarrantyException {
        try {
                        
            String jobName = JOBNAME_MIGRATE_ANALSYS_RESULTS;        
            String jobId = BatchJobIdGeneratorBridge.instance().nextUniqueBatchJobId();
            String reportId = _ai.getColumnValue("s_reportid");
            String locale = _ai.getLocale();
            String analysisType = _ai.getAnalysisType();
            String jobLabel = MessageFormat.format(
                RB.getStringResource("migrationJobLabel.fmt.txt"), 
                new Object[]{ reportId });

            // Record the migration job id on the analysis info.
            _ai.setJobId(jobId);
            
            // Column properties are passed as the stored process parameters.
            int paramIdx = 0;
            Properties storedProcParameters = _ai.getColumnProperties();
            _paramNames = new String[storedProcParameters.size()];
            for (Iterator entries = storedProcParameters.entrySet().iterator(); entries.hasNext(); ) {
                Map.Entry entry = (Map.Entry) entries.next();
                _paramNames[paramIdx++] = (String) entry.getKey();
            }
            
            // Create the batch job with all properties as job parameters.
            WarrantyJobService wjs = WarrantyJobService.instance();
            JobInterface job = wjs.createBatchJob(
                jobId, 
                jobName, 
                jobLabel,
                "IMMEDIATE",                 
                locale, 
                reportId, // i.e. job subject ID
                analysisType, // job category
                storedProcParameters,
                _si);
            
            // The job runs as the owning user of the analysis rather than
            // the invoking user.                
            job.setSystemUserUniqueName(_ai.getOwningUserUniqueName());
            
            // Is there an analysis this job must wait on?
            MigratedAnalysisInfo locomotiveAnalysis = _ai.getLocomotiveAnalysisSpec();
            if (locomotiveAnalysis != null) {
                String locomotiveJobId = locomotiveAnalysis.getJobId();                
                job.setWaitOnJobId(locomotiveJobId); // job instance matching this job id
                job.setWaitOnJobType("WAITSPECIFIC");
            }

            List tasks = new ArrayList();            
            
            // Pre) update the analysis STATUS to "U".
            tasks.add(new UpdateAnalysisStatusTask(reportId, "U"));  
            
            // Run the driver program stored process.
            RunDriverProgramTask stpTask = new RunDriverProgramTask();
            tasks.add(stpTask);
            
            // Post1) update the analysis STATUS to "R" - results available.
            tasks.add(new UpdateAnalysisStatusTask(reportId, "R"));
            
            // Post2) Update MIGRATION_OBJECTS processed and error flags.
            tasks.add(new UpdateMigrationAnalysisStateTask(reportId));
            job.addTasks(tasks);
            wjs.runNonAnalyticBatchJob(job);
            
            return null;
        } 
        catch (QueuingException e) {
            throw new WarrantyException(e);
        }
    }
    
    /** Sets the analysis status to the given code, or to `E` if the job has failed. */
    private class UpdateAnalysisStatusTask extends TaskJdbcSql {
        
        private String reportId;
        private String statusCode;
        
        public UpdateAnalysisStatusTask(String reportId, String statusCode) {
            super(null, 3);
            this.reportId = reportId;
            this.statusCode = statusCode;
        }
        
        @Override
        public boolean getIsCleanupTask() {
            return true;
        }
        
        @Override
        public String getSql() {
            String sql = null;
            try {
                boolean analysisFailed = false;
                if (getOwningJob().getFirstJobTerminationError() != null) {
                    analysisFailed = true;
                }
                
                // Values written to analysis.status:
                //                 'U'   before the driver program runs
                //                 'R'   results available
                // Failure:        'E'   the job has failed
                sql = "update userdl.analysis " + "set status = '" +
                    (analysisFailed 
                             ? "E"
                             : statusCode) +
                "' where id = " + quoteLiteral(reportId);
            }
            catch (Exception e) {
                setExecutionError(e);
            }
            return sql;
        }        
    }
    
    /** Marks the migration object row of the analysis as processed, with its error flag. */
    private class UpdateMigrationAnalysisStateTask extends TaskJdbcSql {
        
        private String reportId;
        
        public UpdateMigrationAnalysisStateTask(String reportId) {
            super(null, 3);
            this.reportId = reportId;
        }
        
        @Override
        public boolean getIsCleanupTask() {
            return true;
        }
        
        @Override
        public String getSql() {
            String sql = null;
            try {
                boolean analysisFailed = false;
                if (getOwningJob().getFirstJobTerminationError() != null) {
                    analysisFailed = true;
                }
                sql = "update userdl.migration_objects " + "set processed_flag = 1, " +
                    "error_flag = " + (analysisFailed ? 1 : 0) + " " + "where s_reportid = " +
                    quoteLiteral(reportId);
            }
            catch (Exception e) {
                setExecutionError(e);
            }
            return sql;
        }
    }
    
    /** Represents the stored process running the driver program. It takes the
      * column properties of the analysis as its parameters. */
    private class RunDriverProgramTask extends TaskStoredProcess {
        
        public RunDriverProgramTask() {            
            super(
                null,
                Configuration.SAS_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(),
                _paramNames,
                true,
                true              
            );
        }
        @Override
        public boolean getCreatesTemporaryWorkArtifactsForDownstreamUseTask() {
            return false;
        }
        
        @Override
        public void defineJustInTimeInterTaskResults() throws QueuingException {
            
            // Move the column properties into the stored process parameter list.
            for (int i = 0; i < _paramNames.length; i++) {
                
                String paramName = _paramNames[i];
                String paramValue = 
                    (String) _ai.getColumnProperties().get(_paramNames[i]);
                
                insertInterTaskResult(paramName, paramValue);
            }
        }
    }
}
