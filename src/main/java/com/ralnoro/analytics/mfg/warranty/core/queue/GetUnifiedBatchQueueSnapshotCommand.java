package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.WarrantyJobService;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jct.ReadJobAttributesTableTask;
import com.ralnoro.analytics.mfg.queue.jct.ReadJobControlTableTask;
import com.ralnoro.analytics.mfg.queue.task.TaskJava;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.JobStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Unified job queue information includes both the mid-tier batch queue info as well as the
 * job rows recorded in the job control table.
 */
public class GetUnifiedBatchQueueSnapshotCommand extends BaseCommand {

    /** Consolidated job specs returned by this cmd. */
    private List _consolidatedJobSpecs = new ArrayList();
    
    public GetUnifiedBatchQueueSnapshotCommand(SessionInfo si) {
        super(si);
    }
    
    @Override
    protected List preprocess() throws WarrantyException {
        ArrayList tasks = new ArrayList(1);
        tasks.add(new ReadJobControlTableTask(null, Configuration.PARMSL_SCHEMA.getValue(), null));
        tasks.add(new ReadJobAttributesTableTask(null, Configuration.PARMSL_SCHEMA.getValue()));
        tasks.add(new ConsolidateJobStatusObjectsTask());
        return tasks;
    }
    
    @Override
    protected Object postprocess(JobInterface job) throws WarrantyException {
        return _consolidatedJobSpecs;
    }
    
    /**
     * Represents a task that reads mid-tier job info and merges it with the job control table rows.
     */
    class ConsolidateJobStatusObjectsTask extends TaskJava {
        
        public ConsolidateJobStatusObjectsTask() {
            super(null);
        }
                
        @Override
        public void execute() {
            try {
                
                // We include all statuses and sites here - we filter later.
                List jobSnapshots = new ArrayList();
                WarrantyJobService.instance().getJobQueueSnapshot(jobSnapshots,
                    getInvokingUserUniqueName(),
                    true); 
                
                /////////////////////////////////////////////////
                // Walk the job control table rows. For each mid-tier job, remove
                // the matching job control table row, if any. Rows without a mid-tier
                // job are retained because that job might only exist in the table.
                /////////////////////////////////////////////////
                List jobRecs = 
                    (List) getInterTaskResult("InterTaskResultName_JCTAllRows"); 
                int midCnt = jobSnapshots.size();
                for (int midTierJobIdx = 0; midTierJobIdx < midCnt; midTierJobIdx++) {
                    JobStatus jobStat = (JobStatus) jobSnapshots.get(midTierJobIdx);
                    for (int jctRecIdx = jobRecs.size() - 1; jctRecIdx >= 0; jctRecIdx--) {
                        JobStatus recStat = (JobStatus) jobRecs.get(jctRecIdx);
                        if (recStat.getJobId().equalsIgnoreCase(jobStat.getJobId())) {
                            jobRecs.remove(recStat);
                            break;
                        }
                    }
                }
                
                /////////////////////////////////////////////////
                // Cross check the finished immediate or off peak job control table rows against
                // the mid-tier jobs. Rows without a matching mid-tier job are ignored.
                /////////////////////////////////////////////////
                for (int jctRecIdx = jobRecs.size() - 1; jctRecIdx >= 0; jctRecIdx--) {
                    JobStatus recStat = (JobStatus) jobRecs.get(jctRecIdx);
                    if ((recStat.getJobType().equalsIgnoreCase("IMMEDIATE") || recStat.getJobType().equalsIgnoreCase("OFFPEAK")) && 
                        recStat.getRunCode().equalsIgnoreCase("FINISHED")) {
                        // A finished immediate mode or off peak mode row; look for it
                        // among the mid-tier jobs.
                        boolean matched = false;
                        int midCnt1 = jobSnapshots.size();
                        for (int midTierJobIdx = 0;
                             !matched && (midTierJobIdx < midCnt1); 
                             midTierJobIdx++) {
                            JobStatus jobStat = (JobStatus) jobSnapshots.get(midTierJobIdx);
                            if (jobStat.getJobId().equalsIgnoreCase(recStat.getJobId())) {
                                matched = true;
                            }
                        }
                        if (!matched) {
                            // Not found. Remove it from this snapshot list.
                            jobRecs.remove(recStat);
                        }
                    }
                }
                
                _consolidatedJobSpecs.addAll(jobSnapshots);
                _consolidatedJobSpecs.addAll(jobRecs);
                
            } catch (Exception e) {
                setExecutionError(e);
            }
        }
    }
}
