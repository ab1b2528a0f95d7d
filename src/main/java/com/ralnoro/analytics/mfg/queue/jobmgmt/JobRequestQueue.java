package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.JobRequestQueueCounts;
import com.ralnoro.analytics.mfg.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingConfigurationException;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/** This class implements the queue of requests to do work. The queue may contain
 * interactive or batch work and there are separate queues for each.
 * This class also manages the interactive and batch counts.
 */
public final class JobRequestQueue
{
	private static final int IDX_WAIT   = 0;
	private static final int IDX_DONE   = 1;
	private static final int IDX_RUN    = 2;

	private static Logger _logger = Logger.getLogger(JobRequestQueue.class.getName());

	private TaskSupplierManagerInterface     _taskSupplierManager;

	private LinkedList<JobInterface>         _interactiveJobs  = new LinkedList<JobInterface>();
	private LinkedList<JobInterface>         _batchJobs        = new LinkedList<JobInterface>();

	private JobRequestQueueCounts            _requestQueueCounts = new JobRequestQueueCounts();

	/** constructor
	 * 
	 * @param taskSupplierManager  task supplier manager is used when submitting tasks to Task Supplier Queues when a job has work
	 */
	public JobRequestQueue(TaskSupplierManagerInterface taskSupplierManager)
		throws QueuingException
	{
		_taskSupplierManager = taskSupplierManager;
	}


	/**submit a new job to this queue
	 * 
	 * @param job  The job.
	 * @throws QueuingException
	 */
	protected void submitJob(JobInterface job)
        throws QueuingException
    {
		try
		{
			String jobSubmitMessage;
			jobSubmitMessage = MessageFormat.format(RB.getStringResource("Queue.submitJob.fmt.txt"),
					                                new Object[] {job.getJobName(), job.getExecContext().getUserUniqueName() });
			_logger.info(jobSubmitMessage);
			int incomingPriority = job.getPriority();
			if(incomingPriority < 1 || incomingPriority > 1000) throw new IllegalArgumentException("Priority must be between 1 and 1000 inclusive.");

			if(job.getIsInteractive())
			{
				submitAndTrackInteractiveJob(job);
				makeNextTaskFromJobAvailable(job);
			}
			else
			{
		        // Only batch jobs are checked for dependencies before their first task is made available.
				boolean jobIsReadyToRun=true;
				synchronized (_batchJobs)
				{
					submitAndTrackBatchJob(job);
					String waitOnJobId = job.getWaitOnJobId();
					if(!QueueClientUtil.isEmpty(waitOnJobId))
					{
						String waitOnJobType = job.getWaitOnJobType();
						if(QueueClientUtil.isEmpty(waitOnJobType))
						{
						  _batchJobs.remove(job);
						  throw new IllegalArgumentException("Failed to find job wait type with job wait ID");
						}

						// The dependency check depends on the job's place in the batch jobs collection.
						jobIsReadyToRun =testJobDependencies(job, waitOnJobId, waitOnJobType);
					}
				}
				if(jobIsReadyToRun)	makeNextTaskFromJobAvailable(job);
			}
		}
		catch(Exception e)
		{
			throw new QueuingException("Failed to submit new Job to the Job Request Queue", e);
		}
    }

	/**Activate batch jobs whose dependencies on other jobs are cleared,
	 * in a thread to leave the caller able to do other work.
	 * 
	 * @throws QueuingException
	 */
	public void activateJobsWhoseDependenciesAreCleared()
	        throws QueuingException
	{
		try
		{
			List<JobInterface>releasedJobs = new ArrayList<JobInterface>();
			synchronized (_batchJobs)
			{
				int cnt = _batchJobs.size();
				for(int jobIdx=0; jobIdx<cnt; jobIdx++)
				{
					JobInterface potentialWaitingJob = _batchJobs.get(jobIdx);
					// Quick precheck: skip jobs without a dependency, jobs about to be released
					// and jobs that already have work in flight.
					String waitOnJobId = potentialWaitingJob.getWaitOnJobId();
					if(QueueClientUtil.isEmpty(waitOnJobId)) continue;
					if(potentialWaitingJob.getAboutToBeReleased() ||
					   potentialWaitingJob.getAreTasksExecuting() ||
					   potentialWaitingJob.getJobHasBeenAskedForNextTask() ) continue;

					String waitOnJobType = potentialWaitingJob.getWaitOnJobType();
					if(QueueClientUtil.isEmpty(waitOnJobType))
					{
					  throw new IllegalArgumentException("Failed to find job wait type with job wait ID");
					}

					// Full dependency check against the job's place in the batch jobs collection.
					boolean jobIsReadyToRun = testJobDependencies(potentialWaitingJob, waitOnJobId, waitOnJobType);

					if(jobIsReadyToRun)
					{
						// Mark it so later checks skip it until the release thread has run.
						potentialWaitingJob.setAboutToBeReleased(true);
						releasedJobs.add(potentialWaitingJob);
					}
				}
			}
			if(releasedJobs.size() > 0)
			{
				// run inside a thread to unblock the caller
				Thread t = new Thread(new ReleaseWaitingJobs(releasedJobs));
				t.start();
			}
		}
		catch(Exception e)
		{
			throw new QueuingException("Failed to submit tasks from a waiting Job to the Job Request Queue", e);
		}
	}

	/** Makes the next task of each released job available, one job at a time.
	 */
	private class ReleaseWaitingJobs implements Runnable
	{
		private List<JobInterface> jobsToRelease;

		public ReleaseWaitingJobs(List<JobInterface> jobsToRelease)
		{
			this.jobsToRelease = jobsToRelease;
		}

		public void run()
		{
			int cnt = jobsToRelease.size();
			for(int jobIdx=0; jobIdx <cnt; jobIdx++)
			{
				try
				{
					// pause before releasing each job
					Thread.sleep(2000);
					JobInterface jobToRelease = jobsToRelease.get(jobIdx);
					makeNextTaskFromJobAvailable(jobToRelease);
				}
				catch(Exception e)
				{
					_logger.error("Failed to release jobs waiting on dependencies", e);
					e.printStackTrace();
				}
			}
		}
	}


	/** Test a job to see if it can be run.
	 *  Same routine is used for
	 *    a) New jobs submitted recently.
	 *    b) All pending jobs excluding those about to be released or known to have tasks running and in flight.
	 *
	 * @param job
	 * @return true when the job should be released for execution otherwise false.
	 * @throws QueuingException
	 */
	private boolean testJobDependencies(JobInterface job, String waitOnJobId, String waitOnJobType)
	        throws QueuingException
	{
		boolean jobDependenciesOk = true;
		try
		{
			String selfJobId = job.getJobId();
			// Find this jobs location in the list. Last in wins.
			boolean foundSelf = false;
			boolean foundWaitOnlyJob = false;
			boolean checkForAllMatchingJobs = waitOnJobType.equalsIgnoreCase("WAITALLDEPENDENT");

	        // when logic succeeds at any point we don't need to iterate any more entries.
			for(int jobIdx=_batchJobs.size() -1; !foundWaitOnlyJob && jobDependenciesOk && jobIdx >=0; jobIdx--)
			{
				JobInterface testJob = _batchJobs.get(jobIdx);
				String testJobId = testJob.getJobId();
				String testJobWaitOnJobId = testJob.getWaitOnJobId();

				if(!foundSelf)
				{
					// only jobs submitted before this one are considered
					if(selfJobId.equalsIgnoreCase(testJobId)) foundSelf = true;
				}
				else if(!checkForAllMatchingJobs)
				{
					// Waiting for a particular job,
					if(waitOnJobId.equalsIgnoreCase(testJobId))
					{
						foundWaitOnlyJob = true;
						if(!testJob.getIsWorkCompleted())
						{
							jobDependenciesOk = false;
						}
					}
				}
				else
				{   // Check here if any job using this wait ID is completed yet.
					if(testJobWaitOnJobId != null)
					{
						if(waitOnJobId.equalsIgnoreCase(testJobWaitOnJobId))
						{
							if(!testJob.getIsWorkCompleted())
							{
								jobDependenciesOk = false;
							}
						}
					}
				 }
			  }
			return jobDependenciesOk;
		}
		catch(Exception e)
		{
			throw new QueuingException("Failed to submit new Job to the Job Request Queue", e);
		}
	}

    private void submitAndTrackInteractiveJob(JobInterface job)
    {
    	synchronized(_interactiveJobs)
	    {
		    _interactiveJobs.add(job);
	    }
    }


    private void submitAndTrackBatchJob(JobInterface job)
    	throws QueuingException
    {
	    try
	    {
	      // Although jobs can be duplicate of an existing job it must be completed before it can be added to the Queue.
	      boolean foundJob = false;
	      for(int jobIdx=0; !foundJob && jobIdx<_batchJobs.size(); jobIdx++)
	      {
		     JobInterface testJob = _batchJobs.get(jobIdx);
		     if(testJob.equalsByInstanceIdentity(job))
		     {
			     if(!testJob.getIsWorkCompleted())
			     {
				     throw new IllegalStateException("Attempt to insert new job that matches existing job (by subjectId, jobName and applicationName) that is not yet completed");
			     }
			     // If this job has completed we must remove it from the queue
			     _batchJobs.remove(testJob);
			     foundJob = true;
		     }
	      }
		  _batchJobs.add(job);
	    }
	   catch(Exception e)
	   {
		  throw new QueuingException("Failed to submit and track batch job", e);
	   }
    }

    /**
	 * @param jobMonitors          EMPTY list, will be updated with snapshot info
	 * @param userUniqueName       user we are obtaining a snapshot for
	 * @param batchJobs            if true, return snapshots of batch jobs, otherwise return snapshots of interactive jobs
	 * @throws QueuingException
	 */
	public void getJobQueueSnapshot(List<JobStatus> jobMonitors, String userUniqueName, boolean batchJobs)
        throws QueuingException
    {
		try
		{
			if(batchJobs)
			{
				synchronized (_batchJobs)
			    {
				   for (int jobIdx = 0; jobIdx < _batchJobs.size(); jobIdx++)
				   {
					   JobInterface job = _batchJobs.get(jobIdx);
					   JobStatus status = Job.createJobStatusFromJob(job);
					   status.setOwnedByCurrentUser(userUniqueName.equalsIgnoreCase(job.getExecContext().getUserUniqueName()));
					   jobMonitors.add(status);
				   }
			    }
			}
			else
			{
				synchronized (_interactiveJobs)
			    {
				   for (int jobIdx = 0; jobIdx < _interactiveJobs.size(); jobIdx++)
				   {
					   JobInterface job = _interactiveJobs.get(jobIdx);
					   JobStatus status = Job.createJobStatusFromJob(job);
					   status.setOwnedByCurrentUser(userUniqueName.equalsIgnoreCase(job.getExecContext().getUserUniqueName()));
					   jobMonitors.add(status);
				   }
			    }
			}
		}
		catch(Exception e)
	    {
		    throw new QueuingException("Failed to retrieve Job monitor information", e);
	    }
    }


	/** Obtain an snapshot of a single job
	 * 
	 * @param jobId
	 * @return
	 * @throws QueuingException
	 */
	public JobStatus getJobSnapshot(String jobId)
        throws QueuingException
    {
		JobStatus status = null;
		try
		{
			JobInterface foundJob = null;
			synchronized (_batchJobs)
		    {
			   for (int jobIdx = 0; foundJob == null && jobIdx < _batchJobs.size(); jobIdx++)
			   {
				   JobInterface job = _batchJobs.get(jobIdx);
                   if(job.getJobId().equalsIgnoreCase(jobId)) foundJob = job;
			   }
		    }
			synchronized (_interactiveJobs)
		    {
			   for (int jobIdx = 0; foundJob == null && jobIdx < _interactiveJobs.size(); jobIdx++)
			   {
				   JobInterface job = _interactiveJobs.get(jobIdx);
                   if(job.getJobId().equalsIgnoreCase(jobId)) foundJob = job;
			   }
		    }
			if(foundJob !=null)
			{
			   status = Job.createJobStatusFromJob(foundJob);
		    }
		    return status;
		}
		catch(Exception e)
	    {
		    throw new QueuingException("Failed to retrieve Job monitor information", e);
	    }
    }

	/**
	 * @return         a recent snapshot of the interactive and batch counts
	 */
	public JobRequestQueueCounts getJobQueueCounts()
    {
    	updateInteractiveCounts();
	    updateBatchCounts();
	    JobRequestQueueCounts counts;
        synchronized(_requestQueueCounts)
	    {
		    counts = new JobRequestQueueCounts(_requestQueueCounts);
	    }
		return counts;
    }


	/** update the counts for WAIT/DONE/RUN for interactive jobs
	 */
	private void updateInteractiveCounts()
	{
		int[] counts = null;
		synchronized(_interactiveJobs)
		{
	        counts = updateJobCountsForJobStati(_interactiveJobs, false);
		}
    	synchronized(_requestQueueCounts)
	    {
	        if(counts!=null) // would only be null if there is a bug in the updateCounts code
	        {
		       // Set the values in the request queue counts object.
	           _requestQueueCounts.setInteractiveJobWaitCount(counts[IDX_WAIT]);
	           _requestQueueCounts.setInteractiveJobDoneCount(counts[IDX_DONE]);
	           _requestQueueCounts.setInteractiveJobRunCount(counts[IDX_RUN]);
	        }
	    }
	}


	/** update the counts for WAIT/DONE/RUN for batch jobs
	 */
	private void updateBatchCounts()
	{
		int[] counts = null;
		synchronized(_batchJobs)
		{
			counts = updateJobCountsForJobStati(_batchJobs, true);
		}
    	synchronized(_requestQueueCounts)
	    {
	        if(counts!=null) // would only be null if there is a bug in the updateCounts code
	        {
		       // Set the values in the request queue counts object.
	           _requestQueueCounts.setBatchJobWaitCount(counts[IDX_WAIT]);
	           _requestQueueCounts.setBatchJobDoneCount(counts[IDX_DONE]);
	           _requestQueueCounts.setBatchJobRunCount(counts[IDX_RUN]);
	        }
	    }
	}


	/**update the counts for WAIT/DONE/RUN
	 * 
	 * @param queue
	 */
	private int[] updateJobCountsForJobStati( List<JobInterface> queue, boolean forBatchWork)
	{
		int[] counts = new int[3];

		int cnt = queue.size();
		for(int i=0; i < cnt; i++)
		{
			JobInterface job = queue.get(i);
			if(job.getIsWorkCompleted())
			{
				counts[IDX_DONE]++;
			}
			else if(!job.getIsWorkStarted())
			{
				counts[IDX_WAIT]++;
			}
			else
			{
				counts[IDX_RUN]++;
			}
		}
		return counts;
	}

	/**
	 * @param jobIds        A list of job IDs to update priority
	 * @param priorities    list of new priorities
	 * @param userUniqueName
	 * @throws QueuingException
	 */
	public void updatePriorities(String[] jobIds, int[] priorities, String userUniqueName)
        throws QueuingException
    {
		try
		{
			synchronized (_batchJobs)
		    {
               for (int jobIdx = 0; jobIdx < _batchJobs.size(); jobIdx++)
               {
            	   JobInterface job = _batchJobs.get(jobIdx);
            	   String jobId = job.getJobId();
            	   for(int idIdx=0; idIdx<jobIds.length; idIdx++)
            	   {
            		   if(jobId.equalsIgnoreCase(jobIds[idIdx]) && job.getIsWaiting())
            		   {
                          job.setPriority(priorities[idIdx]);
                          break; // break out of inner for loop
            		   }
            	   }
               }
		    }
		}
		catch(Exception e)
	    {
		    throw new QueuingException("Failed to retrieve job snapshots", e);
	    }
    }

	/**Called to update an active job when a job state change. Fill the array with a description
	 * for the change so that it can be logged.
	 * 
	 * @param jobStat
	 * @return
	 * @throws QueuingException
	 */
	public String[] updateRunningJob(JobStatus jobStat)
        throws QueuingException
    {
		String[] whatChanged = null;
        final int whatChangedLength = 3;
		try
		{
			synchronized (_batchJobs)
		    {
				for(int jobIdx=_batchJobs.size() -1; jobIdx >=0; jobIdx--)
					{
				        JobInterface job = _batchJobs.get(jobIdx);
            	        if(!job.getJobId().equalsIgnoreCase(jobStat.getJobId())) continue;

        	           if(QueueClientUtil.isDifferent(jobStat.getErrorCode(), job.getBackEndErrorCode()))
        	           {
        	        	  if(whatChanged==null) whatChanged = new String[whatChangedLength];  
                          job.setBackEndErrorCode(jobStat.getErrorCode());
                          whatChanged[0] = MessageFormat.format(RB.getStringResource("Queue.errorCodeAttr.fmt.txt"),
          	                  			                      new Object[] {job.getBackEndErrorCode()});
        	           }
        	          /* Support runtime cancel of a running job */
        	          if(jobStat.getIsCancelled())
        	          {
        	        	  if(whatChanged==null) whatChanged = new String[whatChangedLength];
        	        	  job.setCancelWork();
                          whatChanged[2] = RB.getStringResource("Queue.cancelledAttr.txt");
        	          }

        	          break;
				}
		    }
			return whatChanged;
		}
		catch(Exception e)
	    {
		    throw new QueuingException("Failed to remove finished batch job object", e);
	    }
    }


	/** Remove all finished jobs for a specific user
	 * 
	 * @param userId
	 * @throws QueuingException
	 */
	public void removeFinishedJobs(String userId)
        throws QueuingException
    {
		try
		{
			synchronized (_batchJobs)
		    {
				for(int jobIdx=_batchJobs.size() -1; jobIdx >=0; jobIdx--)
				{
			        JobInterface job = _batchJobs.get(jobIdx);
			        String testUserId = job.getExecContext().getUserUniqueName();
        	        if(job.getJobFinishedTime() != 0 &&
        	           userId.equalsIgnoreCase(testUserId))
        	           {
        	              _batchJobs.remove(job);
        	           }
				}
		    }
		}
		catch(Exception e)
	    {
		    throw new QueuingException("Failed to remove finished jobs", e);
	    }
    }

	/** Remove every finished batch job from the job queue object. */
	public void removeFinishedBatchJobsAll()
        throws QueuingException
    {
		try
		{
			synchronized (_batchJobs)
		    {
				for(int jobIdx=_batchJobs.size() -1; jobIdx >=0; jobIdx--)
				{
			        if(_batchJobs.get(jobIdx).getJobFinishedTime() != 0)
			        {
			            _batchJobs.remove(jobIdx);
			        }
				}
		    }
		}
		catch(Exception e)
	    {
		    throw new QueuingException("Failed to remove finished batch job objects", e);
	    }
    }

	/** Remove a finished job from the job queue object.
	 * 
	 * @param jobId
	 * @throws QueuingException
	 */
	public void removeFinishedBatchJob(String jobId)
        throws QueuingException
    {
		try
		{
			synchronized (_batchJobs)
		    {
				for(int jobIdx=_batchJobs.size() -1; jobIdx >=0; jobIdx--)
				{
			        JobInterface job = _batchJobs.get(jobIdx);
        	        if(job.getJobFinishedTime() != 0 &&
        	           job.getJobId().equalsIgnoreCase(jobId))
        	           {
        	              _batchJobs.remove(job);
                          break; // It will be the only one, we are iterating in reverse order so we can remove.
        	           }
				}
		    }
		}
		catch(Exception e)
	    {
		    throw new QueuingException("Failed to remove finished batch job object", e);
	    }
    }



	/** Obtain a job object, when one exists by its job ID
	 * 
	 * @param jobId
	 * @throws QueuingException
	 */
	public JobInterface findJobByJobId(String jobId)
        throws QueuingException
    {
		JobInterface foundJob = null;
		try
		{
			synchronized (_batchJobs)
		    {
				// The first matching job is returned.
				int cnt = _batchJobs.size();
				for(int jobIdx=0; jobIdx <cnt; jobIdx++)
				{
			        JobInterface job = _batchJobs.get(jobIdx);
        	        if(job.getJobId().equalsIgnoreCase(jobId))
        	        {
        	           foundJob = job;
        	           break;
        	        }
				}
		    }
		   return foundJob;
		}
		catch(Exception e)
	    {
		    throw new QueuingException("Failed to remove finished batch job object", e);
	    }
    }


	/**Find a job object using the subject ID and the job name
	 * 
	 * @param jobName
	 * @param subjectId
	 * @return
	 * @throws QueuingException
	 */
	public JobSpec findJobBySubjectId(String jobName, String subjectId, boolean mustBeNonFinished)
        throws QueuingException
    {
		JobSpec foundJobSpec = null;
		try
		{
			synchronized (_batchJobs)
		    {
				// Iterate backward so the most recently submitted match is found first
				for(int jobIdx = _batchJobs.size() -1; foundJobSpec == null && jobIdx >=0; jobIdx--)
				{
					JobInterface job = _batchJobs.get(jobIdx);
        	        String testJobName = job.getJobName();
        	        String testSubjectId = job.getSubjectId();
        	        // Passing * as the job name matches all jobs.
                    if(    ((QueueClientUtil.isEmpty(jobName) || jobName.equalsIgnoreCase("*") || jobName.equalsIgnoreCase(testJobName)) &&
                            (subjectId.equalsIgnoreCase("*")   || testSubjectId.equalsIgnoreCase(subjectId)))
                           // Optionally restrict the match to jobs still in progress.
        	                  && (!mustBeNonFinished || !job.getIsWorkCompleted())   )
        	                 {
        	                    foundJobSpec =  QueueUtil.getJobSpecFromJob(job);
        	                 }
				}
		    }
		   return foundJobSpec;
		}
		catch(Exception e)
	    {
		    throw new QueuingException("Failed to match job by subject ID", e);
	    }
    }


	/**Find a job object using an attribute value pair, this is the neatest method when the attribute value is unique for a job.
	 * 
	 * @param jobName           the job name being queried
	 * @param attrName          the unique attribute name
	 * @param attrValue         the unique value of the attribute
	 * @return The job object when it is in the job queue.
	 * @throws QueuingException
	 */
	public JobSpec findJobByAttributeValue(String jobName, String attrName, String attrValue, boolean mustBeNonFinished)
        throws QueuingException
    {
		JobSpec foundJobSpec = null;
		try
		{
			synchronized (_batchJobs)
		    {
				// Iterate through general queue in reverse order.
				for(int jobIdx = _batchJobs.size() -1; foundJobSpec == null && jobIdx >=0; jobIdx--)
				{
					JobInterface job = _batchJobs.get(jobIdx);
					// An empty job name or * represents any job.
        	        String testJobName = job.getJobName();
        	        String testAttrValue = job.getJobAttribute(attrName);
                    if( (QueueClientUtil.isEmpty(jobName) || jobName.equalsIgnoreCase("*") || jobName.equalsIgnoreCase(testJobName)) &&
                         testAttrValue != null && testAttrValue.equalsIgnoreCase(attrValue) 
                           // Optionally restrict the match to jobs still in progress.
                         && (!mustBeNonFinished || !job.getIsWorkCompleted())   )
        	        {
        	           foundJobSpec =  QueueUtil.getJobSpecFromJob(job);
        	        }
				}
		    }
		   return foundJobSpec;
		}
		catch(Exception e)
	    {
		    throw new QueuingException("Failed to match job by attribute value", e);
	    }
    }


	/**Take an array of job IDs and cancel the associated, matching jobs 
	 * 
	 * @param jobIds
	 * @param userUniqueName
	 * @return        true representing that the jobs were set to be cancelled, false if some jobs were not set
	 * @throws QueuingException
	 */
	public boolean cancelBatchJobs(String[] jobIds, String userUniqueName)
        throws QueuingException
    {
		boolean jobsCancelledSuccessfully = true;
		try
		{
			synchronized (_batchJobs)
		    {
               for (int jobIdx = 0; jobIdx < _batchJobs.size(); jobIdx++)
               {
            	   JobInterface job = _batchJobs.get(jobIdx);
            	   String jobId = job.getJobId();
            	   for(int idIdx=0; idIdx<jobIds.length; idIdx++)
            	   {
            		   if(jobId.equalsIgnoreCase(jobIds[idIdx]))
            		   {
                           if(job.getJobStartedTime() == 0 && job.getIsWaiting())
                           {
                              job.setCancelWork();
                           }
                           else
                           {
                        	   jobsCancelledSuccessfully = false;
                           }
                           break;
            		   }
                   }
                }
		    }
		}
		catch(Exception e)
	    {
		    throw new QueuingException("Failed to cancel jobs", e);
	    }
    	return jobsCancelledSuccessfully;
    }


	/**Given an existing job, get the next available task and submit it to a task supplier
	 * 
	 * @param job          the job being queried.
	 * @return true when a task was made available
	 * @throws QueuingException
	 */
	protected boolean makeNextTaskFromJobAvailable(JobInterface job)
        throws QueuingException, QueuingConfigurationException
    {
		boolean taskMadeAvailable = false;

		/* Get the next task on the Job. */
		TaskInterface nextAvailableTask = job.getNextTask();
		if(nextAvailableTask != null)
		{
			taskMadeAvailable = true;
			int serverType = nextAvailableTask.getServerType();
			boolean isInteractive = job.getIsInteractive();

			TaskSupplierInterface taskSupplier = _taskSupplierManager.getTaskSupplier(serverType, isInteractive);
			taskSupplier.putTask(nextAvailableTask);  // submit new task to a task server queue for execution
		}
		return taskMadeAvailable;
    }


	/** This job removes completed interactive jobs only
	 * 
	 * @param finishedJob   The job being removed
	 * @throws QueuingException
	 */
	public void removeFinishedInteractiveJob(JobInterface finishedJob)
        throws QueuingException
    {
		try
		{
			synchronized (_interactiveJobs)
		    {
			   _interactiveJobs.remove(finishedJob);
		    }
		}
		catch(Exception e)
	    {
		    throw new QueuingException("Failed to notify that a Task's execution has been completed", e);
		}
    }



	/**sort the supplied queue of tasks by priority. This routine uniquely tunes priority for batch and interactive.
	 * 
	 * @param tasks
	 * @param interactive
	 */
	protected static void sortTasksByEnhancedPriority(List tasks, final boolean interactive)
	{
		final boolean isInteractive = interactive;
        //****** this routine makes use of an anonymous inner class to provide Comparator capabilities
		Collections.sort(tasks,new Comparator()
				        {
				            public int compare(Object obj1, Object obj2)
				            {
				            	// Batch: 30 minute threshold and 90 minute limit; interactive: 1 second threshold and 20 second limit.
				            	long ageThreshhold = 1800000L;
				            	long ageLimit = 5400000L;
				            	if(isInteractive)
				            	{
				                   ageThreshhold = 1000L;
				                   ageLimit = 20000L;
				            	}

                                int compareValue = 0;
				            	try
				            	{
				                    TaskInterface task1 = (TaskInterface)obj1;
				                    TaskInterface task2 = (TaskInterface)obj2;
				                    int basePriority1 = task1.getOwningJob().getPriority();
				                    int basePriority2 = task2.getOwningJob().getPriority();

				                    // These values are allocated so that interactive jobs stay higher than batch jobs in the queue.
				                    int addedPriority1 = task1.getOwningJob().getIsInteractive() ? 1000 : 0;
				                    int addedPriority2 = task2.getOwningJob().getIsInteractive() ? 1000 : 0;

				                    long startTime1 = task1.getStatistics().getAvailableForAssignment();
				                    long startTime2 = task2.getStatistics().getAvailableForAssignment();
				                    float ageWeight1 = 0f;
				                    float ageWeight2 = 0f;
				                    // The task made available earlier is weighted by how far the gap between the two times
				                    // exceeds the threshold, in whole multiples of the age limit.
                                    if(startTime1 > startTime2)
                                    {
                                    	ageWeight2 = ((startTime1 - startTime2 - ageThreshhold)/ageLimit);
                                    	ageWeight2 = ageWeight2 < 0f ? 0f : ageWeight2;
                                    }
                                    else
                                    {
                                    	ageWeight1 = ((startTime2 - startTime1 - ageThreshhold)/ageLimit);
                                    	ageWeight1 = ageWeight1 < 0f ? 0f : ageWeight1;
                                    }

                                    int weightedPriority1 = basePriority1 + (int)(ageWeight1*(1000-basePriority1)) + addedPriority1;
                                    int weightedPriority2 = basePriority2 + (int)(ageWeight2*(1000-basePriority2)) + addedPriority2;

                                    // Use a negative result when a has the higher priority and a positive result when b has the higher priority
                                    compareValue = weightedPriority2 - weightedPriority1;
                                    if(compareValue==0)
                                    {
                                    	// If all else fails then a job submitted before another gets higher priority
                                    	if(startTime1 < startTime2)
                                    	{
                                    		compareValue = -1;
                                    	}
                                    	else if(startTime1 > startTime2)
                                    	{
                                    		compareValue = +1;
                                    	}
                                    }
				            	}
				            	catch(Exception e)
				            	{
				            		System.out.println("Failed to sort task queue: " + e.getLocalizedMessage());
				            	}
				                return compareValue;
				            }
				        }
			         );
	}

}
