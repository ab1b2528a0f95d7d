/*
 * Submits one batch job and listens to its lifecycle. run() creates the job, registers itself as
 * the job's listener and submits the job, then returns. The thread count is given back later, in
 * notifyJobFinished, or at once if submission throws.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.metautil;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobLifecycleListenerInterface;
import com.ralnoro.analytics.mfg.queue.QueueManager;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;

public class SubmitSingleBatchJob extends JobSubmitter implements JobLifecycleListenerInterface {

    public SubmitSingleBatchJob(ThreadCountTracker threadTracker, String appName, String jobShortName) {
        super(threadTracker, appName, jobShortName);

    }

    public void run() {
    
        try {
            
            String fullJobName = null;
            String jobLabel = null;
            JobInterface job = null;
            
            // Example: a short name "Load" gives "<factory name>.Load".
            fullJobName = MetadataUtilJobFactory.META_UTIL_JOB_FACTORY_NAME + "." + _jobShortName;
            jobLabel = fullJobName;
            
            QueueManager jobMgr = MetadataUtilJobService.instance().getJobManager();
            
            // The job is created with the "IMMEDIATE" schedule under the system execution context,
            // using the factory name and short name that the registered MetadataUtilJobFactory
            // handles.
            job = MetadataUtilJobService.instance().getJobManager().createBatchJob(null,
                  MetadataUtilJobFactory.META_UTIL_JOB_FACTORY_NAME, _jobShortName,
                  "IMMEDIATE", null, "subjectId", "subjectType", null,
                  jobMgr.getSystemExecContext(), null);

            // The listener is attached before submission, so the finish callback that releases the
            // count cannot be missed.
            job.setLifecycleListener(this);
            
            MetadataUtilJobService.instance().getJobManager().submitJob(job);
                
        } catch (Exception e) {
            System.out.println("Failed to run SubmitSingleJob thread for job [" + _jobShortName + "]: " + QueueClientUtil.getRootCause(e).getLocalizedMessage());   
            e.printStackTrace();

            // When creation or submission fails, no finish callback is relied on, so the count is
            // returned here. The once-only guard stops a double decrement if the callback also
            // fires.
            decrementThreadCount();
            
        }
    }
    
    /**
     * The task callbacks only log. Only job completion affects the count.
     */
    public void notifyTaskStarted(TaskInterface taskIfc) {
        System.out.println("Listener: started task [" + taskIfc + "] of job [" + taskIfc.getOwningJob().getJobName() + "]");
    }

    public void notifyTaskFinished(TaskInterface taskIfc) {
        System.out.println("Listener: finished task [" + taskIfc + "] of job [" + taskIfc.getOwningJob().getJobName() + "]");
        
    }

    public void notifyJobStarted(JobInterface jobIfc) {
        System.out.println("Listener: started job [" + jobIfc.getJobName() + "]");
    }

    public void notifyJobFinished(JobInterface jobIfc) {
        System.out.println("Listener: finished job [" + jobIfc.getJobName() + "]");

        // This releases the tracker slot, so the owner's wait loop can end once every job has
        // finished.
        decrementThreadCount();
    }


}
