package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.JobRequestQueueCounts;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingConfigurationException;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.services.logging.LoggerInterface;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class holds one batch job queue and one interactive job queue. It
 * feeds Tasks from the submitted jobs to the Task Suppliers provided by the
 * task supplier manager, based on whether the job attached to a given Task is
 * an interactive or batch job.
 */
public final class JobRequestQueue {

   private static final int IDX_WAIT = 0;

   private static final int IDX_DONE = 1;

   private static final int IDX_RUN = 2;

   // A reference to a task supplier manager that acts as a holder of the
   // various Task Suppliers that are provided for processing Tasks that are
   // part of Jobs that get submitted to the Job Request Queue.
   private TaskSupplierManagerInterface _taskSupplierManager;

   // Any logging that might occur in the job request queue itself will use this
   // logger reference. It will be initialized from the logger reference that
   // was passed to the Job Request Queue originally.
   private LoggerInterface _logger;

   // This linked list stores (in FIFO or first-in-first-out order) all of the
   // *interactive* job objects that are in the current JobRequestQueue. They
   // are kept in this separate linked list rather than storing them in the
   // single batch linked list because their Tasks are handed to the Task
   // Suppliers meant for interactive work.
   private LinkedList _interactiveJobs = new LinkedList();

   // This linked list of jobs stores all of the *batch* job objects that are in
   // the current JobRequestQueue. The prioritization of which Tasks within each
   // of these job objects will be given out next for processing takes place
   // within the various Task Supplier objects.
   private LinkedList _batchJobs = new LinkedList();

   private JobRequestQueueCounts _requestQueueCounts;

   /**
    * Constructor for the JobRequestQueue.
    * 
    * @param taskSupplierManager
    *           The task supplier manager reference to pass to the
    *           JobRequestQueue that will use it to get references to all of the
    *           task suppliers that will be used.
    * @param logger
    *           The logger used by the job request queue.
    * @exception QueuingException
    */
   public JobRequestQueue(
      TaskSupplierManagerInterface taskSupplierManager,
      LoggerInterface logger
   ) throws QueuingException {
      _requestQueueCounts = new JobRequestQueueCounts();      
      _taskSupplierManager = taskSupplierManager;
      _logger = logger;
   }

   /**
    * This method submits a new Job object into the job request queue. It is a
    * protected method so it is not part of the API across servers because it
    * has no need to be.
    * 
    * Depending on the type of job submitted, it initiates the flow of Task
    * objects from this new job into the Task Suppliers that are needed for
    * actual processing.
    * 
    * @param job
    *           A Job object to be processed in the job request queue
    * @exception QueuingException
    */
   protected void submitJob(JobInterface job) throws QueuingException {

      try {
         
         // Write a message to the application log file first that we have
         // received a new Job.
         String jobSubmitMessage = MessageFormat.format(RB.getStringResource("Queue.submitJob.fmt.txt"), job.getJobName(), job.getUserUniqueName());
         _logger.info(jobSubmitMessage);

         // Test if the Job's priority is not between 1 and 1000. If not, it is
         // invalid.
         int incomingPriority = job.getPriority();
         if (incomingPriority < 1 || incomingPriority > 1000) {

            // Throw an exception when the Job's priority is not in the
            // acceptable range.
            throw new IllegalArgumentException("Priority must be between 1 and 1000 inclusive.");

         }

         // If the job is an interactive job, do the work that needs to be done
         // to make it ready for processing on the Task servers.
         if (job.getIsInteractive()) {

            // Start keeping track of this new interactive Job object in the job
            // request queue.
            submitAndTrackInteractiveJob(job);

            // Make the first available Task in the job available for work.
            makeNextTaskFromJobAvailable(job);

         }

         // Test if the job is a batch job. If a job is not interactive, it is
         // always assumed to be a batch job.
         else {

            // This Boolean value indicates whether the current batch job is
            // ready to get work done on it. If a job doesn't wait on any other
            // job's completion, it is always able to get work done on it.
            boolean jobIsReadyToRun = true;

            // The synchronization object (for monitor-based access control) is
            // the entire object referring to the batch job queue itself.
            synchronized (_batchJobs) {

               // Do all of the batch job tracking that is needed before the
               // current job can get worked done on it.
               submitAndTrackBatchJob(job);

               // Check whether the current job object has a value populated for
               // its wait on job ID.
               String waitOnJobId = job.getWaitOnJobId();
               if (!QueueClientUtil.isEmpty(waitOnJobId)) {

                  // If the current job has a job wait ID populated, the job
                  // wait type must also be populated.
                  String waitOnJobType = job.getWaitOnJobType();
                  if (QueueClientUtil.isEmpty(waitOnJobType)) {

                     // Throw an illegal argument exception when the job wait
                     // type is not populated with its non-empty value.
                     _batchJobs.remove(job);
                     throw new IllegalArgumentException("Failed to find job wait type with job wait ID");

                  }

                  // For a batch job that has a non-empty value for a job wait
                  // ID populated, test those dependencies.
                  jobIsReadyToRun = testJobDependencies(job, waitOnJobId, waitOnJobType);
                  
               }

            }

            // Test if the current job is now ready to be operated on.
            if (jobIsReadyToRun) {

               // Make the next available Task in the newly submitted job
               // available for work.
               makeNextTaskFromJobAvailable(job);
               
            }

         }

      }
      
      catch (Exception e) {

         // Throw the exception back to the caller.
         throw new QueuingException("Failed to submit new Job to the Job Request Queue", e);

      }

   }

   /**
    * This method goes through and looks at all of the batch jobs that are
    * presently in the job request queue. If it finds any that are waiting, it
    * tests to see if they are ready to transfer work units from those jobs to
    * the Task Supplier objects.
    * 
    * @exception QueuingException
    */
   public void activateJobsWhoseDependenciesAreCleared()
      throws QueuingException {

      try {

         // Allocate a local List variable to keep track of all of the jobs
         // that were formerly waiting, and now are candidates for being
         // released (as soon as a separate thread can do this work for them).
         List jobsToRelease = new ArrayList();

         // The synchronization object (for monitor-based access control) is the
         // entire object referring to the batch job queue itself.
         synchronized (_batchJobs) {

            // Get a length from the size of the current batch job queue.
            int cnt = _batchJobs.size();

            // Loop through the entire batch job queue to look at each job
            // object.
            for (int jobIdx = 0; jobIdx < cnt; jobIdx++) {

               // Get an instance reference to the potentially waiting job.
               JobInterface potentialWaitingJob = (JobInterface) _batchJobs.get(jobIdx);
               
               // Only consider jobs that wait on another job and that are not
               // already being released, executing or asked for a Task.
               String waitOnJobId = potentialWaitingJob.getWaitOnJobId();
               if (!QueueClientUtil.isEmpty(waitOnJobId) &&
                   !potentialWaitingJob.getAboutToBeReleased() &&
                   !potentialWaitingJob.getAreTasksExecuting() &&
                   !potentialWaitingJob.getJobHasBeenAskedForNextTask()) {

                  String waitOnJobType = potentialWaitingJob.getWaitOnJobType();
                  if (QueueClientUtil.isEmpty(waitOnJobType)) {

                     String exceptionText = "Failed to find job wait type with job wait ID";

                     // Throw an illegal argument exception when the job wait
                     // type is not populated with its non-empty value.
                     throw new IllegalArgumentException(exceptionText);

                  }

                  boolean jobIsReadyToRun = testJobDependencies(potentialWaitingJob, waitOnJobId, waitOnJobType);
                  
                  // Test if the current waiting job is now ready to be treated
                  // like all others in the batch job queue.
                  if (jobIsReadyToRun) {
                     
                     // Mark the job as about to be released so that any future
                     // entering of this same routine will not include this job
                     // in the list of ones being watched for release.
                     potentialWaitingJob.setAboutToBeReleased(true);
                     
                     // Put the job into the list of jobs to be released from
                     // their waiting status at a later time.
                     jobsToRelease.add(potentialWaitingJob);

                  }

               }

            }
            
         }

         // Test if there are any jobs in the list to be released.
         if (jobsToRelease.size() > 0) {

            // Fork off a thread (with a Runnable interface object) to do the
            // actual work of releasing the jobs when the batch job queue is not
            // locked.
            Thread t = new Thread(new ReleaseWaitingJobs(jobsToRelease));
            t.start();
         }

      }

      catch (Exception e) {

         // Throw the exception back to the caller.
         throw new QueuingException("Failed to submit tasks from a waiting Job to the Job Request Queue", e);

      }

   }

   /**
    * This nested class implements the Runnable interface to release waiting
    * jobs on a separate thread.
    */
   private class ReleaseWaitingJobs implements Runnable {

      // A reference to a list of the jobs that are to be released when the
      // method is run.
      private List jobsToRelease;

      /**
       * Constructor for class.
       * 
       * @param jobsToRelease
       *            The list of jobs to be released.
       */
      public ReleaseWaitingJobs(List jobsToRelease) {

         // Just set the one member variable to the input parameter that was
         // received.
         this.jobsToRelease = jobsToRelease;

      }

      /**
       * This method runs the new thread and contains the work to be done for it
       * to accomplish.
       */
      public void run() {

         // Get the length of the list of jobs that are to be released.
         int cnt = jobsToRelease.size();

         // Release the jobs one at a time, waiting two seconds before each
         // release. A failure on one job does not stop the release of the
         // remaining ones.
         for (int jobIdx = 0; jobIdx < cnt; jobIdx++) {

            try {

               // Have this thread sleep for two seconds.
               Thread.sleep(2000);

               // Get an instance reference to the currently released, waiting
               // job.
               JobInterface jobToRelease = (JobInterface) jobsToRelease.get(jobIdx);
               
               // Put the first available, next Task in the waiting job into
               // the correct Task Supplier object for execution.
               makeNextTaskFromJobAvailable(jobToRelease);

            }

            catch (Exception e) {

               // Log the failure to release the job.
               _logger.error("Failed to release jobs waiting on dependencies", e);
               e.printStackTrace();

            }

         }

      }

   }

   /**
    * This routine tests whether or not a given job is dependent on (is waiting
    * for) another job to complete.
    * 
    * @param job
    *           The Job object to test.
    * @param waitOnJobId
    *           The Job ID that the job waits on.
    * @param waitOnJobType
    *           The Job Type that will describe the type of dependent waiting
    *           that is needed.
    * @exception QueuingException
    * @return true if all of the job's dependencies are complete
    */
   private boolean testJobDependencies(
      JobInterface job,
      String waitOnJobId,
      String waitOnJobType
   ) throws QueuingException {

      // Set the default state to indicate that all of the dependencies of this
      // job are complete, and therefore the job is ready to start on (or
      // resume) work.
      boolean jobDependenciesOk = true;

      try {

         // Get the job ID of the job being tested.
         String selfJobId = job.getJobId();

         // Notes whether the job being tested has been passed in the queue.
         boolean foundSelf = false;

         // Notes whether the single job waited on has been found in the queue.
         boolean foundWaitOnlyJob = false;
         
         // Get a job wait type of "WAITALLDEPENDENT" as a true/false value
         // because it is a commonly used value.
         boolean checkForAllMatchingJobs = waitOnJobType.equalsIgnoreCase("WAITALLDEPENDENT");

         // Loop through all of the batch jobs in the batch job queue in reverse
         // order (they were added to the end of the list), looking only at the
         // jobs submitted before the job being tested.
         for (int jobIdx = _batchJobs.size() - 1; !foundWaitOnlyJob && jobDependenciesOk && jobIdx >= 0; jobIdx--) {
            
            // Get an instance reference to the job at the current index.
            JobInterface testJob = (JobInterface) _batchJobs.get(jobIdx);

            String testJobId = testJob.getJobId();
            String testJobWaitOnJobId = testJob.getWaitOnJobId();

            // Skip jobs until the job being tested has been found.
            if (!foundSelf) {

               if (selfJobId.equalsIgnoreCase(testJobId)) {

                  foundSelf = true;

               }

            }

            // For any wait type other than "WAITALLDEPENDENT", only the job
            // whose ID matches the wait on job ID has to be complete.
            else if (!checkForAllMatchingJobs) {

               // Test if the current job in the batch job queue is the one and
               // only job that the current waiting job is waiting for.
               if (waitOnJobId.equalsIgnoreCase(testJobId)) {

                  foundWaitOnlyJob = true;

                  // The dependency is not met while that job is incomplete.
                  if (!testJob.getIsWorkCompleted()) {
                     
                     jobDependenciesOk = false;
                     
                  }

               }

            }

            // For the "WAITALLDEPENDENT" type, every earlier job that waits on
            // the same wait on job ID has to be complete.
            else if (testJobWaitOnJobId != null && waitOnJobId.equalsIgnoreCase(testJobWaitOnJobId)) {

               if (!testJob.getIsWorkCompleted()) {
                  
                  jobDependenciesOk = false;
                  
               }
               
            }

         }

      }

      catch (Exception e) {

         // Throw the exception back to the caller.
         throw new QueuingException("Failed to submit new Job to the Job Request Queue", e);

      }

      // Return the final result for this method.
      return jobDependenciesOk;

   }

   /**
    * This method adds a new job object to the interactive job queue.
    * 
    * @param job
    *           A Job object to be tracked in the interactive job queue.
    */
   private void submitAndTrackInteractiveJob(JobInterface job) {

      // Lock the entire interactive jobs linked list because other threads may
      // be adding or removing jobs at the same time.
      synchronized (_interactiveJobs) {

         // Always add the most recently arrived job to the end of the
         // _interactiveJobs list.
         _interactiveJobs.add(job);

      }

   }

   /**
    * This method adds a new job object to the batch job queue after removing a
    * matching, previously submitted job that has completed.
    * 
    * @param job
    *           A Job object to be tracked in the batch job queue.
    * @exception QueuingException
    */
   private void submitAndTrackBatchJob(JobInterface job)
      throws QueuingException {

      try {

         // Notes whether or not a matching job was found in the batch job
         // queue.
         boolean foundJob = false;

         // Loop through all of the batch jobs in the batch job queue to find
         // one that matches the incoming job. Once a match is found, it is
         // handled as follows:
         // 1: If the matched job is not yet complete, the incoming job is
         // rejected with an exception.
         // 2: If the matched job is complete, remove the previously matched job
         // from the batch job queue, and submit the incoming job.
         for (int jobIdx = 0; !foundJob && jobIdx < _batchJobs.size(); jobIdx++) {

            // Get an instance reference to the next job in the batch job queue
            // loop.
            JobInterface testJob = (JobInterface) _batchJobs.get(jobIdx);

            // Test whether or not the current Job in the job queue matches the
            // incoming Job.
            if (testJob.equalsByInstanceIdentity(job)) {

               // A matching job that is not yet complete prevents the new job
               // from being submitted.
               if (!testJob.getIsWorkCompleted()) {

                  throw new IllegalStateException("Attempt to insert new job that matches existing job " +
                                                  "(by subjectId, jobName and applicationName) that is not yet completed");

               }

               else {

                  // Remove the completed original job from the batch job
                  // request queue so the new one can be added below.
                  _batchJobs.remove(testJob);
                  foundJob = true;

               }

            }

         }

         // Add the new Job as the last one in the batch linked list so it is
         // in FIFO or first-in-first-out order.
         _batchJobs.add(job);

      }

      catch (Exception e) {

         // Throw the exception back to the caller.
         throw new QueuingException("Failed to submit and track batch job", e);

      }

   }

   /**
    * This method retrieves a snapshot of what jobs are currently in the job
    * request queue, in the form of JobStatus objects.
    * 
    * @param jobMonitors
    *           The list that the JobStatus objects describing the jobs are
    *           added to.
    * @param userUniqueName
    *           The user name used to mark the jobs owned by the current user.
    * @param batchJobs
    *           Whether the jobs to be returned are batch jobs or not.
    * @exception QueuingException
    */
   public void getJobQueueSnapshot(List jobMonitors, String userUniqueName, boolean batchJobs)
      throws QueuingException {

      try {

         // First, test whether the queue is a batch job queue. 
         if (batchJobs) {

            synchronized (_batchJobs) {

               // Loop through all of the jobs in the batch job queue and create
               // the resulting job monitor objects that they represent.
               int cnt = _batchJobs.size();
               for (int jobIdx = 0; jobIdx < cnt; jobIdx++) {

                  // Get an instance reference to the next job in the linked
                  // list of batch jobs.
                  JobInterface job = (JobInterface) _batchJobs.get(jobIdx);

                  // Create a JobStatus object from the members of the
                  // current job.
                  JobStatus status = Job.createJobStatusFromJob(job);
                  status.setOwnedByCurrentUser(
                     userUniqueName.equalsIgnoreCase(job.getUserUniqueName()));

                  // Finally, add the newly created JobStatus to the list
                  // of JobStatus instances that will be returned.
                  jobMonitors.add(status);

               }

            }

         }

         // Otherwise the interactive job queue is used.
         else {

            synchronized (_interactiveJobs) {

               // Loop through all of the jobs in the interactive job queue and
               // create the resulting job monitor objects that they represent.
               int cnt = _interactiveJobs.size();
               for (int jobIdx = 0; jobIdx < cnt; jobIdx++) {

                  // Get an instance reference to the next job in the linked
                  // list of interactive jobs.
                  JobInterface job = (JobInterface) _interactiveJobs.get(jobIdx);

                  // Create a JobStatus object from the members of the
                  // current job.
                  JobStatus status = Job.createJobStatusFromJob(job);
                  status.setOwnedByCurrentUser(
                     userUniqueName.equalsIgnoreCase(job.getUserUniqueName()));

                  // Finally, add the newly created JobStatus to the list
                  // of JobStatus instances that will be returned.
                  jobMonitors.add(status);

               }

            }

         }

      }

      catch (Exception e) {

         // Throw the exception back to the caller.
         throw new QueuingException("Failed to retrieve Job monitor information", e);

      }

   }

   /**
    * This method returns an instance of JobStatus that indicates what the
    * current status is of any job with the passed in job ID.
    * 
    * @return A JobStatus object for the matching job, or null if no job
    *         matches.
    * 
    * @param jobId
    *           The job ID of the job that is being monitored at the time.
    * @exception QueuingException
    */
   public JobStatus getJobSnapshot(String jobId)
      throws QueuingException {

      // Set the return job status object to the null value by default, and
      // only populate it if a matching job is found.
      JobStatus status = null;

      try {

         // Create a local Job reference variable for common use in both loops
         // below.
         JobInterface foundJob = null;

         // Search the batch job queue for a job with the given job ID.
         synchronized (_batchJobs) {

            for (int jobIdx = 0; foundJob == null && jobIdx < _batchJobs.size(); jobIdx++) {

               // Get an instance reference to the next job in the linked list
               // of batch jobs.
               JobInterface job = (JobInterface) _batchJobs.get(jobIdx);

               // Test if the current job has the same job ID as the one passed
               // in.
               if (job.getJobId().equalsIgnoreCase(jobId)) {

                  // Set the matching job to be used below.
                  foundJob = job;

               }

            }

         }

         // Search the interactive job queue if no batch job matched.
         synchronized (_interactiveJobs) {

            for (int jobIdx = 0; foundJob == null && jobIdx < _interactiveJobs.size(); jobIdx++) {

               // Get an instance reference to the next job in the linked list
               // of interactive jobs.
               JobInterface job = (JobInterface) _interactiveJobs.get(jobIdx);

               // Test if the current job has the same job ID as the one passed
               // in.
               if (job.getJobId().equalsIgnoreCase(jobId)) {

                  // Set the matching job to be used below.
                  foundJob = job;

               }

            }

         }

         // Create a JobStatus object from the members of the found job.
         if (foundJob != null) {

            status = Job.createJobStatusFromJob(foundJob);

         }

      }

      catch (Exception e) {

         // Throw the exception back to the caller.
         throw new QueuingException("Failed to retrieve Job monitor information", e);

      }

      // Return the finished results, whether or not a matching job was found.
      return status;

   }

   /**
    * This method returns a reference to a JobRequestQueueCounts object that
    * contains all of the counts needed to process various processing steps in
    * the Job Request Queue.
    * 
    * @return Job Request Queue counts object for status check
    */
   public JobRequestQueueCounts getJobQueueCounts() {
   
      // Update the counts before copying them.
      updateInteractiveCounts();
      updateBatchCounts();
   
      // Return a copy of the counts so callers never share the synchronized
      // instance.
      JobRequestQueueCounts counts = null;
      synchronized (_requestQueueCounts) {
            
         counts = new JobRequestQueueCounts(_requestQueueCounts);
   
      }
          
      return counts;

   }

   // update the interactive queue counts
   private void updateInteractiveCounts() {

      int[] counts = null;
      
      synchronized (_interactiveJobs) {
            
         counts = updateJobCountsForJobStati(_interactiveJobs, false);
                  
      }

      // set the counts from the job status
      synchronized (_requestQueueCounts) {
         
         if (counts != null) {
            
            _requestQueueCounts.setInteractiveJobWaitCount(counts[IDX_WAIT]);
            _requestQueueCounts.setInteractiveJobDoneCount(counts[IDX_DONE]);
            _requestQueueCounts.setInteractiveJobRunCount(counts[IDX_RUN]);
         
         }
         
      }
   
   }

   // update the batch queue counts
   private void updateBatchCounts() {

      int[] counts = null;
      
      synchronized (_batchJobs) {
   
         counts = updateJobCountsForJobStati(_batchJobs, true);
         
      }
      
      // set the counts from the job status
      synchronized (_requestQueueCounts) {

         if (counts != null) {
            
            _requestQueueCounts.setBatchJobWaitCount(counts[IDX_WAIT]);
            _requestQueueCounts.setBatchJobDoneCount(counts[IDX_DONE]);
            _requestQueueCounts.setBatchJobRunCount(counts[IDX_RUN]);
         
         }
         
      }
   
   }

   /**
    * Counts the waiting, finished and running jobs in the given queue. The
    * caller must synchronize on the passed in job queue.
    * 
    * @return An int[] holding the counts for the wait, done and run
    *         jobs/subjects
    */
   private int[] updateJobCountsForJobStati(List queue, boolean forBatchWork) {
   
      // hold the counts, indexed by IDX_[WAIT|DONE|RUN]
      int[] counts = new int[3];

      int cnt = queue.size();

      for (int i = 0; i < cnt; i++) {

         JobInterface job = (JobInterface) queue.get(i);

         if (job.getIsWorkCompleted()) {

            counts[IDX_DONE]++;

         }

         else {

            if (!job.getIsWorkStarted()) {

               counts[IDX_WAIT]++;

            }

            else {

               counts[IDX_RUN]++;
               
            }

         }

      }

      return counts;

   }

   public void updatePriorities(String[] jobIds, int[] priorities, String userUniqueName)
      throws QueuingException {

      try {
   
         synchronized (_batchJobs) {
   
            for (int jobIdx = 0; jobIdx < _batchJobs.size(); jobIdx++) {
   
               JobInterface test = (JobInterface) _batchJobs.get(jobIdx);   
               String testJobId = test.getJobId();
               
               for (int priorityIdx = 0; priorityIdx < jobIds.length; priorityIdx++) {
   
                  if (testJobId.equalsIgnoreCase(jobIds[priorityIdx])) {
                     
                     if (test.getIsWaiting()) {    
   
                        test.setPriority(priorities[priorityIdx]);
   
                     }
                     
                     // stop looking for the jobId
                     break;
   
                  }
                  
               }
               
            }
   
         }
      
      }
      
      catch (Exception e) {
         
         throw new QueuingException("Failed to retrieve job snapshots", e);
         
      }
      
   }

   public String[] updateRunningJob(JobStatus jobStat)
   throws QueuingException {
      
      // to return something useful
      String[] whatChanged = null;
      int whatChangedLength = 3;
   
      try {
   
         synchronized (_batchJobs) {
            
            for (int jobIdx = _batchJobs.size() - 1; jobIdx >= 0; jobIdx--) {
                  
               JobInterface job = (JobInterface) _batchJobs.get(jobIdx);
   
               if (job.getJobId().equalsIgnoreCase(jobStat.getJobId())) {
   
                  if (QueueClientUtil.isDifferent(jobStat.getErrorCode(), job.getBackEndErrorCode())) {
                     
                     if (whatChanged == null) {
                        
                        whatChanged = new String[whatChangedLength];
         
                     }
                     
                     job.setBackEndErrorCode(jobStat.getErrorCode());
                     whatChanged[0] = MessageFormat.format(
                                         RB.getStringResource("Queue.errorCodeAttr.fmt.txt"),
                                           job.getBackEndErrorCode());
                  
                  }
   
                  if (jobStat.getIsCancelled()) {
                     
                     if (whatChanged == null) {
                        
                        whatChanged = new String[whatChangedLength];
         
                     }
                     
                     job.setCancelWork();
                     whatChanged[2] = RB.getStringResource("Queue.cancelledAttr.txt");
         
                  }
                     
                  break;
                  
               }
               
            }
            
         }
   
      }
      
      catch (Exception e) {
   
         throw new QueuingException("Failed to remove finished batch job object", e);
   
      }
   
      return whatChanged;
      
   }

   /**
    * This method removes all finished jobs of a user from the batch job queue.
    * 
    * @param userId
    *           The user ID whose finished jobs are removed
    * @exception QueuingException
    */
   public void removeFinishedJobs(String userId)
   throws QueuingException {

   	try {

         synchronized (_batchJobs) {
   
         	// walk backwards through all of the jobs so we handle adjusting the
         	// index value as jobs are removed from the list.
            for (int i = _batchJobs.size() - 1; i >= 0; i--) {
   
                // get the current job off of the queue
                JobInterface job = (JobInterface) _batchJobs.get(i);
                
                // flag indicates if the current job should be removed
                boolean remove = false;
                
                String testUserId = job.getUserUniqueName();
                
                if (job.getJobFinishedTime() != 0 && userId.equalsIgnoreCase(testUserId)) {

                	remove = true;
                
                }
                
                if (remove) {
                	
                	_batchJobs.remove(job);
                	
                }

            }
            
         }

   	} 
   	
   	catch (Exception e) {

        throw new QueuingException("Failed to remove finished jobs", e);

   	}
      
   }

   /**
    * This method removes a job from the batch job queue that is complete.
    * 
    * @param jobId
    *           The job ID of the finished job to remove
    * @exception QueuingException
    */
   public void removeFinishedBatchJob(String jobId)
   throws QueuingException {
      
      try {
   
         synchronized (_batchJobs) {
            
            for (int i = _batchJobs.size() - 1; i >= 0; i--) {
                  
               JobInterface job = (JobInterface) _batchJobs.get(i);
                  
               if (job.getJobFinishedTime() != 0 && job.getJobId().equalsIgnoreCase(jobId)) {
                     
                  _batchJobs.remove(job);
                  break;
                     
               }
                  
            }
               
         }
                  
      } 
            
      catch (Exception e) {
            
            throw new QueuingException("Failed to remove finished batch job object", e);
      
      }
   
   }

   /**
    * This method returns the batch job with the given job ID, whether that job
    * is finished or not.
    * 
    * @param jobId
    *           The job ID to search for in the batch job queue
    * @return JobInterface which is the job found or a null if no job with that
    *         ID was found
    * @exception QueuingException
    */
   public JobInterface findJobByJobId(String jobId)
   throws QueuingException {
      
      JobInterface foundJob = null;
      
      try {
   
         synchronized (_batchJobs) {
   
            // Get the size of the current batch job queue which is a List.
            int cnt = _batchJobs.size();
               
            // Loop through all of the Job objects in the List to find the one
            // with the same job ID.
            for (int jobIdx = 0; jobIdx < cnt; jobIdx++) {
   
            	JobInterface job = (JobInterface) _batchJobs.get(jobIdx);
   
               if (job.getJobId().equalsIgnoreCase(jobId)) {
               	
                  foundJob = job;
                  break;
                  
               }
               
            }
            
         }
                                    
      } 
                           
      catch (Exception e) {
                           
         throw new QueuingException("Failed to remove finished batch job object", e);
            
      }
   
      return foundJob;
   
   }
   
   /**
    * This method returns the job that matches the same subject ID.
    * 
    * @param jobName
    *           The name of the job to match up against jobs in the job queue
    * @param subjectId
    *           The subject ID to match up against jobs that are already in the job queue			
    * @param mustBeNonFinished
    *           Whether or not the returned job has to be in the non-finished status
    * @exception QueuingException
    */
   public JobSpec findJobBySubjectId(
      String jobName, 
      String subjectId,
      boolean mustBeNonFinished
   ) throws QueuingException {
      
      // Create a local variable to store the return value back.
      JobSpec foundJobSpec = null;
          
      try {
       
         synchronized (_batchJobs) {
   
         	// Loop backwards through the jobs in the batch job queue until a
         	// matching job is found.
            for (int jobIdx = _batchJobs.size() - 1; foundJobSpec == null && jobIdx >= 0; jobIdx--) {
   
               JobInterface job = (JobInterface) _batchJobs.get(jobIdx);
            
               String testJobName = job.getJobName();
               String testSubjectId = job.getSubjectId();
   
               // Test if the job name is blank, a wildcard or the same as the
               // one being looked for, and the subject ID is a wildcard or the
               // same as the one being looked for.
               if ((QueueClientUtil.isEmpty(jobName) || 
                    jobName.equalsIgnoreCase("*") || 
                    jobName.equalsIgnoreCase(testJobName)) && 
                    		
                    (subjectId.equalsIgnoreCase("*") || 
                     testSubjectId.equalsIgnoreCase(subjectId)) && 
                    		
                    (!mustBeNonFinished || !job.getIsWorkCompleted())) {
   
                  // Build a populated JobSpec for the matching job.
                  foundJobSpec = QueueUtil.getJobSpecFromJob(job);
                     
               }
               
            }
          
         }
            
      }
      
      catch (Exception e) {
               
         // Throw the exception back to the caller.
         throw new QueuingException("Failed to match job by subject ID", e);
            
      }
          
      // Return the finished result, or the null value if none was found.
      return foundJobSpec;
    
   }

   /**
    * This method returns the job that matches the same job attribute value.
    * 
    * @param jobName
    *           The name of the job to match up against jobs in the job queue
    * @param attrName
    *           The name of the attribute to match up against jobs that are already in the job queue			
    * @param attrValue
    *           The attribute value to match up against jobs that are already in the job queue			
    * @param mustBeNonFinished
    *           Whether or not the returned job has to be in the non-finished status
    * @exception QueuingException
    */
   public JobSpec findJobByAttributeValue(
      String jobName, 
      String attrName,
      String attrValue, 
      boolean mustBeNonFinished
    ) throws QueuingException {
      
      // Create a local variable to store the return value back.
   	JobSpec foundJobSpec = null;
          
      try {
       
         synchronized (_batchJobs) {
   
            // Loop backwards through the jobs in the batch job queue until a
            // matching job is found.
            for (int jobIdx = _batchJobs.size() - 1; foundJobSpec == null && jobIdx >= 0; jobIdx--) {
   
               JobInterface job = (JobInterface) _batchJobs.get(jobIdx);
            
               String testJobName = job.getJobName();
               String testAttrValue = job.getJobAttribute(attrName);
   
               // Test if the job name is blank, a wildcard or the same as the
               // one being looked for, and the attribute value matches.
               if ((QueueClientUtil.isEmpty(jobName) || 
                    jobName.equalsIgnoreCase("*") || 
                    jobName.equalsIgnoreCase(testJobName)) && 
                    		
                    testAttrValue != null && testAttrValue.equalsIgnoreCase(attrValue) && 
                    		
                    (!mustBeNonFinished || !job.getIsWorkCompleted())) {
   
                  // Build a populated JobSpec for the matching job.
                  foundJobSpec = QueueUtil.getJobSpecFromJob(job);
                     
               }
               
            }
          
         }
            
      }
      
      catch (Exception e) {
               
         // Throw the exception back to the caller.
         throw new QueuingException("Failed to match job by attribute value", e);
            
      }
          
      // Return the finished result, or the null value if none was found.
      return foundJobSpec;
    
   }

   public boolean cancelBatchJobs(String[] jobIds, String userUniqueName)
   throws QueuingException {
      
      boolean jobsCancelledSuccessfully = true;
   
      try {
   
         synchronized (_batchJobs) {
   
            for (int jobIdx = 0; jobIdx < _batchJobs.size(); jobIdx++) {
               
               JobInterface test = (JobInterface) _batchJobs.get(jobIdx);   
               String testJobId = test.getJobId();
               
               for (int cancelIdx = 0; cancelIdx < jobIds.length; cancelIdx++) {
   
                  if (testJobId.equalsIgnoreCase(jobIds[cancelIdx])) {
                     
                     if (test.getJobStartedTime() == 0 && test.getIsWaiting()) {
                     
                        test.setCancelWork();
                  
                     }
   
                     else {
                        
                        jobsCancelledSuccessfully = false;
   
                     }
                     
                     // stop looking for the jobId
                     break;
   
                  }
                  
               }
   
            }
   
         }
      
      }
      
      catch (Exception e) {
               
         // Throw the exception back to the caller.
         throw new QueuingException("Failed to cancel jobs", e);
            
      }
      
      return jobsCancelledSuccessfully;
   
   }

   /**
    * This method takes the next available Task from the given job and puts it
    * into the matching Task Supplier so it can be executed.
    * 
    * @param job
    *           The Job object to take the next Task from.
    * @return true if a Task was made available
    * @exception QueuingException
    */
   protected boolean makeNextTaskFromJobAvailable(JobInterface job)
   throws QueuingException, QueuingConfigurationException {

      // Set the default flag to indicate that no new task became available.
      boolean taskMadeAvailable = false;

      // If the job has a next Task, send it to the appropriate Task Supplier
      // object for ultimate execution.
      TaskInterface nextAvailableTask = job.getNextTask();
      if (nextAvailableTask != null) {
      
         // Set the result boolean to true to indicate that a new task is now in
         // a task supplier.
         taskMadeAvailable = true;

         // Get the integer representing the type of server that the Task runs
         // on, so it can be used to retrieve the matching Task Supplier.
         int serverType = nextAvailableTask.getServerType();

         // Get the boolean that indicates whether the Job object is an
         // interactive one or not.
         boolean isInteractive = job.getIsInteractive();

         // Get a reference to the proper Task Supplier based on the type of
         // server to be worked on and whether the job is an interactive one or
         // not.
         TaskSupplierInterface taskSupplier = _taskSupplierManager.getTaskSupplier(serverType, isInteractive);

         // Put the next available Task into the Task Supplier.
         taskSupplier.putTask(nextAvailableTask);

      }

      // Return the status of whether a task became available.
      return taskMadeAvailable;

   }

   /**
    * This method removes a finished job from the interactive job queue.
    * 
    * @param finishedJob
    *           A Job instance that has completed and therefore needs to be
    *           removed from the interactive job queue.
    * @exception QueuingException
    */
   public void removeFinishedInteractiveJob(JobInterface finishedJob)
   throws QueuingException {

   	try {

         // Lock the entire interactive jobs linked list because other threads
         // may be adding or removing jobs at the same time.
         synchronized (_interactiveJobs) {

            _interactiveJobs.remove(finishedJob);
      
         }

      }

      catch (Exception e) {

         // Throw the exception back to the caller.
         throw new QueuingException("Failed to notify that a Task's execution has been completed", e);

      }

   }

   /**
    * This static method sorts Tasks by their enhanced priority, which combines
    * the owning job's priority, an interactive bonus and the time the Task has
    * been waiting for assignment.
    * 
    * @param tasks
    *           A reference to a List of tasks to set in prioritized order
    * @param interactive
    *           Whether or not we are sorting interactive tasks (which use
    *           shorter age thresholds)
    */
   protected static void sortTasksByEnhancedPriority(List tasks, boolean interactive) {

      // Assign the parameter value to a final local variable usable in the
      // anonymous comparator.
      final boolean isInteractive = interactive;

      // Sort the List of Task objects using an anonymous comparator.
      Collections.sort(tasks, new Comparator() {

         /**
          * Compares two Task objects by their weighted priority.
          * 
          * @return int
          * @param obj1
          *           First parameter for comparison
          * @param obj2
          *           The other half of the parameter for the comparison
          */
         public int compare(Object obj1, Object obj2) {

            // Declare our time threshhold and time frame variables (in
            // milliseconds).
            long ageThreshhold = 1800000L;
            long ageLimit = 5400000L;

            if (isInteractive) {
               
               ageThreshhold = 1000L;
               ageLimit = 20000L;

            }

            // Initialize the result variable that will be used to return an int
            // value back from the comparison.
            int compareValue = 0;

            try {

               // Get instance references to the two Task objects passed in for
               // this comparison.
               TaskInterface task1 = (TaskInterface) obj1;
               TaskInterface task2 = (TaskInterface) obj2;

               // Get the base priority of the jobs owning the two tasks.
               int basePriority1 = task1.getOwningJob().getPriority();
               int basePriority2 = task2.getOwningJob().getPriority();
               
               // Get the interactive priority values for two tasks.
               int addedPriority1 = task1.getOwningJob().getIsInteractive() ? 1000 : 0;
               int addedPriority2 = task2.getOwningJob().getIsInteractive() ? 1000 : 0;

               // Get the times at which the two tasks became available for
               // assignment.
               long startTime1 = task1.getStatistics().getAvailableForAssignment();
               long startTime2 = task2.getStatistics().getAvailableForAssignment();

               // Compute an age weight from the milliseconds between the two,
               // used to raise the priority of the task with the earlier time.
               float ageWeight1 = 0;
               float ageWeight2 = 0;
               if (startTime1 > startTime2) {

                  ageWeight2 = ((float) (startTime1 - startTime2 - ageThreshhold) / ageLimit);
                  ageWeight2 = ageWeight2 < 0 ? 0 : ageWeight2;

               }

               else {

                  ageWeight1 = ((float) (startTime2 - startTime1 - ageThreshhold) / ageLimit);
                  ageWeight1 = ageWeight1 < 0 ? 0 : ageWeight1;

               }

               // Combine the base priority, the age weighting and the
               // interactive bonus into one priority value per task.
               int weightedPriority1 =
                  basePriority1 + 
                  (int) (ageWeight1 * (1000 - basePriority1)) +
                  addedPriority1;

               int weightedPriority2 =
                  basePriority2 + 
                  (int) (ageWeight2 * (1000 - basePriority2)) +
                  addedPriority2;

               // Subtract the first priority from the second one, so that the
               // task with the higher priority sorts first.
               compareValue = weightedPriority2 - weightedPriority1;

               // Test if the two priority amounts turned out to be the same.
               // The task with the earlier time sorts first.
               if (compareValue == 0) {

                  if (startTime1 < startTime2) {

                     compareValue = -1;

                  }
                  
                  else if (startTime1 > startTime2) {
                     
                  	compareValue = 1;
                  
                  }

               }

            }

            catch (Exception e) {

               System.out.println("Failed to sort task queue: " + e.getLocalizedMessage());

            }

            // Return the final integer representing which task is higher
            // priority than the other.
            return compareValue;

         }

      });

   }

}
