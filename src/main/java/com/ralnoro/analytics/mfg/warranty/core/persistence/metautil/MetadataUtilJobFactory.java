/*
 * Builds the content of queue jobs whose names carry the metaUtilJobFactory prefix.
 * manageJobContent strips that prefix and passes the short name to addTasksToJob, which adds
 * MiscUtil's prefix tasks and then one delete task. Any failure while building tasks reaches the
 * job manager as a QueuingException wrapping the cause. The other callbacks do nothing, except
 * that notifyJobStarted prints the job.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.metautil;

import com.ralnoro.analytics.mfg.warranty.core.util.MiscUtil;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueJobHandler;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.logging.LoggerInterface;

import java.util.List;
import java.util.Map;

/**
 * This factory recognizes only WJN_TEST_APP_META_DELETE. Any other short name fails in
 * addTasksToJob.
 */
public class MetadataUtilJobFactory extends QueueJobHandler {
    
	public final static String META_UTIL_JOB_FACTORY_NAME = "metaUtilJobFactory";
	
	public final static String WJN_TEST_APP_META_DELETE = "testAppMetaDeleteJob";

	public MetadataUtilJobFactory() {
	}
	

	public void setLogger(LoggerInterface logger) {
	}


	public String getFactoryName() {
		return META_UTIL_JOB_FACTORY_NAME;
	}


	public String getName() {
		// The same string that submitters put before the dot in full job names.
		return getFactoryName();
	}


	public void registerFatalError(Throwable t) {
	}


	public void notifyJobStarted(JobInterface job) throws QueuingException {
	    
	    System.out.println("Job started processing: " + job.toString());
	}


	public void notifyJobFinished(JobInterface job) throws QueuingException {
	}


	/**
	 * The queue's job manager makes the job (named META_UTIL_JOB_FACTORY_NAME + "." + the short
	 * job name); its tasks are added here by the short name.
	 */
	public void manageJobContent(JobInterface job, Map<String,Object> jobAttrs) throws QueuingException {
		String fullJobName = job.getJobName();
		// Only the first dot counts: "metaUtilJobFactory.testAppMetaDeleteJob" gives
		// "testAppMetaDeleteJob". With no dot, indexOf gives -1, so the whole name is used.
		addTasksToJob(job, fullJobName.substring(fullJobName.indexOf('.') + 1));
	}


	private void addTasksToJob(JobInterface factoryJob, String shortJobName) throws QueuingException {
		
		try {
	
			// This runs before the name check, so an unknown name still leaves the prefix tasks on
			// the job.
			MiscUtil.addPrefixTasks(factoryJob);
		    
		    // The match ignores case.
		    if (shortJobName.equalsIgnoreCase(WJN_TEST_APP_META_DELETE)) {
		        
		        // Deletes the smart object whose type is the string given here.
		        TaskInterface task = new TaskMetaDeleteApplicationSmartObject(factoryJob, "app.WarrantyAnalysis");
		        factoryJob.addTask(task);
		    }

			else {
				// The catch below wraps this, so callers see a QueuingException with this as its
				// cause.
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
