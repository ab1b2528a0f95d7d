package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queue.jct.JobGeneratorInterface;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.queueapi.client.JCTActivationRequest;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.List;
import java.util.Map;

/**
 * Defines the interface to an application job processing handler which is used for all
 * processing involving jobs in a particular app.
 */
public interface ApplicationJobHandlerInterface
{
	/** Gets the name by which this particular application job handler is identified in the system. */
	public String getName();
	
	/** Gets the label value of an application property with the specified key. */
	public String getLabelForApplicationPropertyKey( String key );
	
	/** Gets the log directory assigned to the specified user. */
	public String getLogDirectoryForUser( String uniqueUserName ) throws QueuingException;
	
	/** Gets the user id with which the specified user was registered. */
	public String getUserIdForUser( String uniqueUserName ) throws QueuingException;

	/** Execute hook which gives an application processor the opportunity for a job to manage
	  * aspects of the incoming job definition in a custom way. */
	public void manageJobContent( JobInterface priorityJob, Map<String,Object> existingQueueColumnMap )
		throws QueuingException;
	
	/** Registers a fatal error. */
	public void registerFatalError( Throwable error );
	
	/**
	 * Query the queuing repository to obtain a list of Job Control Table records for an
	 * application that should generate application batch jobs in the queue.
	 * @param executionContext The job's execution context.
	 * @param statorId The stator id of the job generation cycle.
	 * @return The generator of the needed application batch job requests.
	 * @throws QueuingException If an error occurs.
	 */
	public JobGeneratorInterface getJobControlTableRowGeneratorJobs( ExecContext executionContext, int statorId )
		throws QueuingException;
	
	/** To support the gathering of the set of JCT Data Group records.
	  * @param parentJobId The parent application job id.
	  * @return The list of sibling JCT record activation requests.
	  */
	public List<JCTActivationRequest> getSiblingJCTRecords( String parentJobId ) throws QueuingException;
	
	/** Have each registered application job handler process queued jobs for the current work cycle. */
	public void processApplicationBatchJobs( List<JobInterface> newJobs ) throws QueuingException;
	
	/** Invoked when a batch job is first considered to be started. */
	public void notifyJobStarted( JobInterface startJob ) throws QueuingException;
	
	/** Invoked when a batch job reaches the end of processing (failed or succeeded). */
	public void notifyJobFinished( JobInterface endJob ) throws QueuingException;
	
	/** Invoked when a synchronization cycle is complete. */
	public void notifySynchCycleFinished( long completionTimeMillis ) throws QueuingException;
}
