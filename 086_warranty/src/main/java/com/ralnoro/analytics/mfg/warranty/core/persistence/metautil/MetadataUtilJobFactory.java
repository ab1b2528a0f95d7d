package com.ralnoro.analytics.mfg.warranty.core.persistence.metautil;

import com.ralnoro.analytics.mfg.warranty.core.util.MiscUtil;
import com.ralnoro.analytics.mfg.queue.jobmgmt.Job;
import com.ralnoro.analytics.mfg.warranty.queue.JobFactoryInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobManager;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.warranty.queue.UserCredential;
import com.ralnoro.analytics.mfg.queue.jct.JobGeneratorInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.logging.LoggerInterface;

import java.util.List;
import java.util.Map;

/**
 * This factory recognizes only WJN_TEST_APP_META_DELETE. Any other short name fails in
 * addTasksToJob.
 */
public class MetadataUtilJobFactory implements JobFactoryInterface {
    
	public final static String META_UTIL_JOB_FACTORY_NAME = "metaUtilJobFactory";
	
	public final static String WJN_TEST_APP_META_DELETE = "testAppMetaDeleteJob";

	public MetadataUtilJobFactory() {
	}
	

	public void setLogger(LoggerInterface logger) {
	}


	public String getFactoryName() {
		return META_UTIL_JOB_FACTORY_NAME;
	}


	public void registerFatalError(Throwable t) {
	}


	public void notifyBatchJobStarted(JobInterface job) throws QueuingException {
	    
	    System.out.println("Job started processing: " + job.toString());
	}


	public void notifyBatchJobFinished(JobInterface job) throws QueuingException {
	}


	public JobInterface createJob(JobManager jobManager, String jobId, String shortJobName,
									String fullJobName, String jobLabel, String jobType, String jobLocale, String subjectId, String subjectType,
									Map jobAttrs, String invokingUserId, boolean isInteractive, boolean isWaiting, String assignedServerContextName) throws QueuingException {
		
		JobInterface factoryJob = null;
		try {

			// The user-id overload uses the queue's default priority. The credential overload uses
			// a fixed 500.
			int priority = QueueUtil.getDefaultJobPriority();
			factoryJob = new Job(jobManager, jobId, fullJobName, jobLabel, jobType, jobLocale, 
								                 subjectId, subjectType, this.getFactoryName(), invokingUserId, 
								                 isInteractive, isWaiting, priority, assignedServerContextName);

			addTasksToJob(factoryJob, shortJobName);
		    
		    return factoryJob;
		    
		} catch (Exception e) {
            throw new QueuingException("Failed to create Warranty job", e);
		}
	}


	public JobInterface createJob(JobManager jobManager, String jobId, String shortJobName,
									String fullJobName, String jobLabel, String jobType, String jobLocale, String subjectId, String subjectType,
									Map jobAttrs, UserCredential credentialObject, boolean isInteractive, boolean isWaiting, String assignedServerContextName) throws QueuingException {
		
		JobInterface factoryJob = null;
		try {

            int priority = 500;
			factoryJob = new Job(jobManager, jobId, fullJobName, jobLabel, jobType, jobLocale, 
								                 subjectId, subjectType, this.getFactoryName(), credentialObject, 
								                 isInteractive, isWaiting, priority, assignedServerContextName);

			addTasksToJob(factoryJob, shortJobName);

		    return factoryJob;
		    
		} catch (Exception e) {
            throw new QueuingException("Failed to create Warranty job", e);
		}
	}


    /**
     * Returns null because this factory provides no generator jobs.
     */
    public JobGeneratorInterface getJobControlTableRowGeneratorJobs(JobManager jobManager, String invokingUserId, int priority) {
        return null;
    }

	/**
	 * Prefix tasks are added before the name check. Names match ignoring case. An unknown name
	 * raises IllegalArgumentException, which is wrapped as a QueuingException here and wrapped
	 * again by createJob.
	 */
	private void addTasksToJob(JobInterface factoryJob, String shortJobName) throws QueuingException {
		
		try {
	
			MiscUtil.addPrefixTasks(factoryJob);
		    
		    if (shortJobName.equalsIgnoreCase(WJN_TEST_APP_META_DELETE)) {
		        
		        // Deletes the smart object whose type is the string given here.
		        TaskInterface task = new TaskMetaDeleteApplicationSmartObject(factoryJob, "app.WarrantyAnalysis");
		        factoryJob.addTask(task);
		    }

			else {
				throw new IllegalArgumentException("Unknown Warranty job name [" + shortJobName + "]");
			}

		} catch (Exception e) {
            throw new QueuingException("Failed to create Warranty job", e);
		}
		
	}


	public void processApplicationBatchJobs(List jobs) throws QueuingException {
		// Always throws.
		throw new UnsupportedOperationException("This limited factory does not support application batch job submission");
	}


	public void notifySynchCycleFinished(long completionTimeMillis) throws QueuingException {
	}

}
