/*
 * Builds a two-task job that reads the job control table and then the job attributes table in the
 * given schema, and returns the job rows the control-table task stores as an inter-task result.
 * One constructor reads all jobs and the other reads a single job id. preprocess supplies the
 * tasks, and postprocess runs once the job has finished and reads the result back from that job.
 */
package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jct.ReadJobAttributesTableTask;
import com.ralnoro.analytics.mfg.queue.jct.ReadJobControlTableTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the job control and job attributes tables and returns the job rows within them.
 */
public class ReadJobControlTablesCommand extends BaseCommand {

    private String _parmslSchemaName;
    /**
     * Stays null when the all-jobs constructor is used, and is passed as is to the control-table
     * task.
     */
    private String _optionalJobId;
    
    /** Query all jobs. */
    public ReadJobControlTablesCommand(SessionInfo si, String parmslSchemaName) {
        super(si);
        _parmslSchemaName = parmslSchemaName;
    }
    
    /** Query a single job by id. */
    public ReadJobControlTablesCommand(SessionInfo si, String parmslSchemaName, String jobId) {
        super(si);
        _parmslSchemaName = parmslSchemaName;
        _optionalJobId = jobId;
    }
    
    @Override
    protected List preprocess() throws WarrantyException {
        ArrayList tasks = new ArrayList(1);
        // The control-table task receives the schema and the optional job id. Its row list is the
        // only value postprocess reads.
        tasks.add(new ReadJobControlTableTask(
            null, _parmslSchemaName, null, _optionalJobId));
        tasks.add(new ReadJobAttributesTableTask(                        
            null, _parmslSchemaName));
        return tasks;
    }
    
    @Override
    protected Object postprocess(JobInterface job) throws WarrantyException {
        List jobSpecs = null;
        try {
            // The key must match the name the control-table task stores its rows under. Any
            // failure here, including a failed cast to List, is wrapped in WarrantyException.
            jobSpecs = (List) job.getInterTaskResult("InterTaskResultName_JCTAllRows");        
        }
        catch (Exception e) {
            throw new WarrantyException(e);
        }
        return jobSpecs;
    }
}
