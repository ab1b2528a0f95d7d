/*
 * Submits one general job, optionally with attributes, and then prints each termination error
 * recorded on the job. The finally block returns the thread count on success and on failure alike,
 * once per submitter.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.metautil;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.QueueManager;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;

import java.util.List;
import java.util.Map;

public class SubmitSingleInteractiveJob extends JobSubmitter {
    
    /**
     * Job attributes passed straight to createGeneralJob. They may be null, as the three-argument
     * helper in MetadataUtilBase passes.
     */
    private Map _jobAttrs;

    public SubmitSingleInteractiveJob(ThreadCountTracker threadTracker, String appName, String jobShortName, Map jobAttrs) {
        super(threadTracker, appName, jobShortName);

        _jobAttrs = jobAttrs;
        
    }

    public void run() {

        try {
            
            JobInterface job = null;

            QueueManager jobMgr = MetadataUtilJobService.instance().getJobManager();
            
            job = jobMgr.createGeneralJob(MetadataUtilJobFactory.META_UTIL_JOB_FACTORY_NAME, _jobShortName, null, null, null, null, _jobAttrs, jobMgr.getSystemExecContext(), true, true, null);

            MetadataUtilJobService.instance().getJobManager().submitJob(job);
        
            // Read after submitJob returns. A null list is treated as having no errors, and each
            // entry is cast to Throwable.
            List errors = job.getAllJobTerminationErrors();
            
            for (int i = 0; (errors != null) && (i < errors.size()); i++) {
                Throwable t = (Throwable) errors.get(i);
                t.printStackTrace();
            }
            
        } catch (Exception e) {
            System.out.println("Failed to run SubmitSingleJob thread for job [" + _jobShortName + "]: " + QueueClientUtil.getRootCause(e).getLocalizedMessage());   
            e.printStackTrace();
            
            // The finally block still runs after this return, so the count is returned on the
            // failure path too.
            return;
        } finally {
            decrementThreadCount();
            
        }
        
    }
}
