/*
 * Builds warranty queue jobs and fills each with a task list chosen by its short job name:
 * createJob wraps the arguments in a Job whose priority is raised by job type, copies in the
 * attributes, then addTasksToJob attaches the matching task sequence. processApplicationBatchJobs
 * sorts a batch train with TypeAwareComparator and splits it into groups by filter subset, and
 * also by data selection outside mart refresh. It then adjusts each job's shared analysis context
 * and hands the groups one at a time to WarrantyJobService. The notify hooks fire an update event
 * after mart refresh jobs and run a completion command after off-peak jobs. Tasks within a job
 * share state through inter-task results, chiefly the analysis run context stored under
 * "AnalysisRunContext".
 */
package com.ralnoro.analytics.mfg.warranty.core;

import com.ralnoro.analytics.mfg.warranty.apwebapp.util.WebUtil;
import com.ralnoro.analytics.mfg.warranty.core.analysis.AnalysisRunContextInterface;
import com.ralnoro.analytics.mfg.warranty.core.analysis.AnalysisRunListenerInterface;
import com.ralnoro.analytics.mfg.warranty.core.analysis.AnalyticStoredProcessTask;
import com.ralnoro.analytics.mfg.warranty.core.analysis.CacheAnalysisResultsToMidTierTask;
import com.ralnoro.analytics.mfg.warranty.core.analysis.CopyAnalysisResultContextInterface;
import com.ralnoro.analytics.mfg.warranty.core.analysis.CopyAnalysisResultListenerInterface;
import com.ralnoro.analytics.mfg.warranty.core.analysis.CopyAnalysisResultPostProcessTask;
import com.ralnoro.analytics.mfg.warranty.core.analysis.CopyAnalysisResultPrepTask;
import com.ralnoro.analytics.mfg.warranty.core.analysis.CopyAnalysisResultTask;
import com.ralnoro.analytics.mfg.warranty.core.analysis.FetchAnalysisResultTask;
import com.ralnoro.analytics.mfg.warranty.core.analysis.FilterSubsetCleanupTask;
import com.ralnoro.analytics.mfg.warranty.core.analysis.RunAnalysisNotifyFinishedExecutionTask;
import com.ralnoro.analytics.mfg.warranty.core.analysis.RunAnalysisPrepTask;
import com.ralnoro.analytics.mfg.warranty.core.analysis.RunAnalysisSetFinalStatusTask;
import com.ralnoro.analytics.mfg.warranty.core.analysis.StubOutAnalyticStoredProcessTask;
import com.ralnoro.analytics.mfg.warranty.core.ei.BatchRunSimulationManager;
import com.ralnoro.analytics.mfg.warranty.core.ei.EmergingIssuesStoredProcessTask;
import com.ralnoro.analytics.mfg.warranty.core.ei.RemoteEIWorkspaceImpl;
import com.ralnoro.analytics.mfg.warranty.core.filter.FetchDeletedFilterSubsetsAndNotifyTask;
import com.ralnoro.analytics.mfg.warranty.core.filter.InvokeFilterSubsetManagementSASCodeTask;
import com.ralnoro.analytics.mfg.warranty.core.filter.RefreshDataFilterTask;
import com.ralnoro.analytics.mfg.warranty.core.queue.BatchFetchJobControlRequiredInfoTask;
import com.ralnoro.analytics.mfg.warranty.core.queue.BatchJobControlTableLoaderTask;
import com.ralnoro.analytics.mfg.warranty.core.queue.BatchRescuedAnalysesTableLoaderTask;
import com.ralnoro.analytics.mfg.warranty.core.queue.CheckWarehouseRefreshHappenedTask;
import com.ralnoro.analytics.mfg.warranty.core.queue.FetchBatchReportsToCopyTask;
import com.ralnoro.analytics.mfg.warranty.core.queue.HandleBatchReportCounterTask;
import com.ralnoro.analytics.mfg.warranty.core.queue.TaskDefaultNamePropertyBundleChecker;
import com.ralnoro.analytics.mfg.warranty.core.queue.TaskEmptyWarrantyLibraryCheck;
import com.ralnoro.analytics.mfg.warranty.core.queue.TaskSetinitLicenceCheck;
import com.ralnoro.analytics.mfg.warranty.core.queue.TaskUniqueUserAttributesCheck;
import com.ralnoro.analytics.mfg.warranty.core.report.FetchReportIdForAnalysisIdTask;
import com.ralnoro.analytics.mfg.warranty.core.report.RemoteReportWorkspaceImpl;
import com.ralnoro.analytics.mfg.warranty.core.util.MiscUtil;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.EIAnalysisEvent;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.ReportEvent;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisBatchType;
import com.ralnoro.analytics.mfg.queue.jobmgmt.CreateExistingJobIdsInWorkDatasetTask;
import com.ralnoro.analytics.mfg.queue.jobmgmt.Job;
import com.ralnoro.analytics.mfg.warranty.queue.JobFactoryInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobManager;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.warranty.queue.UserCredential;
import com.ralnoro.analytics.mfg.queue.jct.JobGeneratorInterface;
import com.ralnoro.analytics.mfg.queue.jct.TaskDoJobSynchLockOrUnlock;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskJava;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.logging.LoggerInterface;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WarrantyJobFactory implements JobFactoryInterface {

	/**
	 * Returned by getFactoryName and passed into every Job this factory constructs, so jobs record
	 * which factory built them.
	 */
	public  final static String     WARRANTY_JOB_FACTORY_NAME ="warrantyAnalysis";
        public final static String     ANALYSIS_LOG_FILENAME_PREFIX = "AnalysisLog_";
	/**
	 * MessageFormat pattern where {0} is the analysis id and {1} the current time in milliseconds.
	 * For an analysis id that renders as 42 at time 1000, the name is "AnalysisLog_42_1000". The
	 * time is handed over as a string, so MessageFormat prints it without digit grouping.
	 */
	private final static String     ANALYSIS_LOG_FILENAME_FORMAT = ANALYSIS_LOG_FILENAME_PREFIX + "{0}_{1}";
	
	/**
	 * Null until setLogger is called; doBatchJobNotifications and the comparator both write to it.
	 */
	private LoggerInterface         _logger;

	/**
	 * Short job names are compared ignoring case in addTasksToJob to decide which tasks a job
	 * receives.
	 */
	public final static String WJN_WARRANTY_BATCH_JOB_CONTROL_ROW_LOADER_PREFIX_JOB   = "WarrantyBatchJobControlRowLoaderPrefix";
	public final static String WJN_WARRANTY_BATCH_JOB_CONTROL_ROW_LOADER_POSTFIX_JOB  = "WarrantyBatchJobControlRowLoaderPostfix";
	public final static String WJN_BATCH_REPORT_REFRESH_JOB                           = "BatchReportRefreshJob";
	public final static String WJN_BATCH_ANALYTIC_RUN_JOB                             = "AnalyticRunJob";
	public final static String WJN_EMERGING_ISSUES_AUTOMATED_JOB                      = "EmergingIssuesJob";	
        public final static String WJN_ENVIRONMENT_CHECK_JOB                              = "EnvironmentalCheckJob";
        public final static String WJN_FILTER_SUBSET_CLEANUP_JOB                          = "FilterSubsetCleanupJob";
	public final static String WJN_ANALYSIS_RESULT_COPY_JOB                           = "AnalysisResultCopyJob";
	public final static String WJN_INVOKE_FILTER_SUBSET_MANAGEMENT                    = "InvokeFilterSubsetManagement";
	
	
	public void setLogger(LoggerInterface logger) {
		_logger = logger;
	}
	
	public String getFactoryName() {
		return WARRANTY_JOB_FACTORY_NAME;
	}
	
	/**
	 * Passes the error to the application initializer with the flag false. Any exception raised
	 * while doing so is swallowed, so reporting the fatal error never throws back into the queue.
	 */
	public void registerFatalError(Throwable t) {
		try {
		   WarrantyApplicationInitializer.registerServerFatalError(t, false);
	    }
	    catch (Exception e) {
	    	//  Failures while registering the error are ignored
	    }
	}


    /**
     * Shares doBatchJobNotifications with notifyBatchJobFinished; here any failure is wrapped in a
     * QueuingException.
     */
    public void notifyBatchJobStarted(JobInterface job) throws QueuingException {
        try {
             doBatchJobNotifications(job);
        }
        catch (Exception e) {
        	throw new QueuingException("Failed to notify of job starting", e);
        }
    }

	public void notifyBatchJobFinished(JobInterface job) throws QueuingException {
		doBatchJobNotifications(job);
	}
	
	/**
	 * Picks the notification by job type, compared ignoring case. MARTREFRESH fires an update
	 * event for the subject id, OFFPEAK runs the batch-complete command, and every other type does
	 * nothing. Exceptions are logged and not rethrown, so a failed notification does not fail the
	 * job.
	 */
	private void doBatchJobNotifications(JobInterface job) throws QueuingException {
		
		try {
			String jobType     = job.getJobType();
			String subjectType = job.getSubjectType();
			String subjectId   = job.getSubjectId();
			
			WarrantyAnalysisApplication staticApp =
				WarrantyAnalysisApplication.getInstance();
			
			SessionInfo si = staticApp.getSessionInfo();

			if (jobType.equalsIgnoreCase("MARTREFRESH")) {
		
				List reportIds = new ArrayList();
				reportIds.add(new ID(subjectId));
				
				// Subject types recognised as an emerging-issues type get an EI analysis event;
				// all other subject types get a report event, both carrying the same single-id
				// list.
				if (EIType.getSWASpecificEITypeFromMetaName(subjectType) != null) {
				    RemoteEIWorkspaceImpl.fireEIAnalysisEvent(si, reportIds, EIAnalysisEvent.EVENT_TYPE_UPDATE);
				} 
				else {
				    RemoteReportWorkspaceImpl.fireReportEvent(si, reportIds, ReportEvent.EVENT_TYPE_UPDATE);
				}
			}
			else if (jobType.equalsIgnoreCase("OFFPEAK")) {
				    // The command receives the application session and the job's subject id, and
				    // runs synchronously inside this notification.
				    GetProjectContextForAnalysisAndNodifyBatchCompleteCommand cmd = new GetProjectContextForAnalysisAndNodifyBatchCompleteCommand(si, subjectId);
				    cmd.execute();
			}
	   } catch (Exception e) {
		   Throwable t = QueueClientUtil.getRootCause(e);
		   String message = t.getLocalizedMessage();
		   // A root cause without a message is logged by its class name, so the log line is never
		   // the text "null".
		   if (message == null) {
				   message = t.getClass().getName();
		   }
		   _logger.error(message);		   
	   }
    }    
	
	/**
	 * Forwards the completion time only after the simulation manager has been initialized;
	 * otherwise the call does nothing. Any failure is wrapped in a QueuingException.
	 */
	public void notifySynchCycleFinished(long completionTimeMillis) throws QueuingException {
		
		try {

		   if (BatchRunSimulationManager.isInitialized()) {
		       BatchRunSimulationManager.instance().notifySynchCycleFinished(completionTimeMillis);
		   }
			
		} catch (Exception e) {
		   throw new QueuingException("Failed to run job factory notify synch cycle finished", e);
		}
		
	}


	/**
	 * Returns a generator bound to this factory, the job manager and the invoking user; any
	 * construction failure becomes a QueuingException.
	 */
	public JobGeneratorInterface getJobControlTableRowGeneratorJobs(JobManager jobManager, String invokingUserId, int priority) throws QueuingException {
		JobGeneratorInterface warrantyStandardJobs  = null;
		
		try {
		   warrantyStandardJobs = new WarrantyJctLoaderJobGenerator(this, jobManager, invokingUserId);
		} 
		catch (Exception e) {
			throw new QueuingException("Failed to create job control row generator jobs", e);
		}
			
		return warrantyStandardJobs;	
	}
	
	
	/**
	 * Starts from the queue's default priority and adds to it by job type, compared ignoring case:
	 * MARTREFRESH adds 200, OFFPEAK adds 100, and any other or null type keeps the default. For
	 * example, a default of 50 gives 250 for a mart refresh job and 150 for an off-peak job.
	 */
	private int setPriorityForJob(String invokingUserId, String shortJobName, String jobType) {
		int priority = QueueUtil.getDefaultJobPriority();

		if (jobType != null) {
		  if (jobType.equalsIgnoreCase("MARTREFRESH")) {
		     // The default priority is the standard, and we add to it to bump priority
             priority += 200;
		  }
		  else if (jobType.equalsIgnoreCase("OFFPEAK")) {
		     priority += 100;
		  }
		}
		
		return priority;
	}

	/**
	 * Builds the Job with its computed priority, copies in the attributes when present, then adds
	 * the tasks. The analysis-run and result-copy builders read from jobAttrs, so for those job
	 * names a null map makes creation end in a QueuingException.
	 */
	public JobInterface createJob(JobManager jobManager, String jobId, String shortJobName, String fullJobName, String jobLabel, String jobType, String jobLocale, String subjectId, String subjectType, Map jobAttrs, String invokingUserId, boolean isInteractive, boolean isWaiting, String assignedServerContextName) throws QueuingException {
		JobInterface factoryJob = null;
		try {
			factoryJob = new Job(jobManager, jobId, fullJobName, jobLabel, jobType, jobLocale, subjectId, subjectType, getFactoryName(), invokingUserId, isInteractive, isWaiting, setPriorityForJob(invokingUserId, shortJobName, jobType), assignedServerContextName);
			if (jobAttrs != null) {
			   factoryJob.insertJobAttributes(jobAttrs);
			}
			// Tasks are added after the attributes are inserted; the builders take the same
			// jobAttrs map and may remove entries from it.
			addTasksToJob(factoryJob, shortJobName, jobAttrs);
			return factoryJob;
		}
		catch (Exception e) {
			   throw new QueuingException("Failed to create Warranty job name [" + shortJobName +
					                       "]", e);
		}
	}

	
	/**
	 * Variant taking a user credential; the priority is computed from the credential's unique
	 * name, so the credential must not be null or creation fails with a QueuingException.
	 */
	public JobInterface createJob(JobManager jobManager, String jobId, String shortJobName, String fullJobName, String jobLabel, String jobType, String jobLocale, String subjectId, String subjectType, Map jobAttrs, UserCredential userCredential, boolean isInteractive, boolean isWaiting, String assignedServerContextName) throws QueuingException {
		JobInterface factoryJob = null;
		
		try {
		   factoryJob = new Job(jobManager, jobId, fullJobName, jobLabel, jobType, jobLocale, subjectId, subjectType, getFactoryName(), userCredential, isInteractive, isWaiting, setPriorityForJob(userCredential.getUserUniqueName(), shortJobName, jobType), assignedServerContextName);
		   if (jobAttrs != null) {
		      factoryJob.insertJobAttributes(jobAttrs);
		   }
		   addTasksToJob(factoryJob, shortJobName, jobAttrs);
		   return factoryJob;
		} 
		catch (Exception e) {
 		   throw new QueuingException("Failed to create Warranty job", e);
	    }	
	}
    
    /**
     * Treats the list as a single-type train: the first job's type and locale choose the
     * comparator for every job. The list is sorted in place. A null or empty list does nothing.
     */
    public void processApplicationBatchJobs(List jobs) throws QueuingException {
	   	try {
			if (jobs != null && jobs.size() > 0) {
	           JobInterface testJob  = (JobInterface) jobs.get(0);
	           String jobType        = testJob.getJobType();
	           boolean isMartRefresh = false;
	           if (jobType.equalsIgnoreCase("MARTREFRESH")) {
     		        isMartRefresh = true;
	           }
	           Map jobsForEachSortKey = new HashMap();
	           // Sorting before grouping matters because each group's ArrayList receives its jobs
	           // in sorted order, so every train runs in comparator order.
	           Collections.sort(jobs, new TypeAwareComparator(isMartRefresh, testJob.getJobLocale()));
	           int cnt = jobs.size();
	           for (int jobIdx=0; jobIdx < cnt; jobIdx++) {
	              JobInterface job = (JobInterface) jobs.get(jobIdx);
	              // Grouping key example: FilterSubsetId "7" with DataSelectionId "3" gives "7-3"
	              // for an off-peak train, and "7" for mart refresh. Jobs without a filter subset
	              // all share one key whatever their data selection. A missing data selection id
	              // is concatenated as "7-null".
	              String sortKey   = (String) job.getJobAttribute("FilterSubsetId");	
			      if (sortKey == null) {
                     sortKey = "NoFilterSubsetIdPresentForJob";
  			      }
				  else { 
				      if (!isMartRefresh) {
			             // Add the data selection id to the sort key
			             String dataSelectionId = (String)job.getJobAttribute("DataSelectionId");
			             sortKey = sortKey + "-" + dataSelectionId;
				      }
			      }
			      List listOfJobsByPrimarySortKey = (List) jobsForEachSortKey.get(sortKey);
			      if (listOfJobsByPrimarySortKey==null) {
				      listOfJobsByPrimarySortKey = new ArrayList();
		              jobsForEachSortKey.put(sortKey, listOfJobsByPrimarySortKey);
	              }
			      listOfJobsByPrimarySortKey.add(job);
	          }
              // HashMap iteration order is unspecified, so the groups run in no fixed order
              // relative to each other; only the order within a group is fixed.
              Iterator sortKeys = jobsForEachSortKey.keySet().iterator();
	          while (sortKeys.hasNext()) {
	             String sortKey   =  (String) sortKeys.next();
	             List sortKeyJobs = (List) jobsForEachSortKey.get(sortKey);
			     // Context flags must be set before the train runs, because the tasks read them
			     // from the shared analysis context.
			     preProcessJobTrainForSASIntegrationAttributes(sortKeyJobs);
	             WarrantyJobService.instance().runBatchJobTrain(sortKeyJobs);
	          }
			}
	   	}
	   	catch (Exception e) {
	       throw new QueuingException("Failed to process application batch jobs within [" + WARRANTY_JOB_FACTORY_NAME + "]");
        }
    }

    
    // Custom job sorter
    class TypeAwareComparator implements Comparator {

	    private boolean  _isMartRefresh;
        Comparator _comparator = null;
      
        /**
         * The comparator from WebUtil is built for the job locale and is used both for the
         * attribute strings and for the final job id tiebreak.
         */
        public TypeAwareComparator(boolean isMartRefresh, String locale) {
		     _isMartRefresh = isMartRefresh;
		     _comparator    = WebUtil.getComparator(locale, true);
	    }
	
	    /**
	     * Compares five keys in order, stopping at the first difference: filter subset id, data
	     * selection id (skipped for mart refresh, matching the grouping key), auto update type,
	     * execution type and job id. Each later comparison runs only while compVal is 0, so any
	     * exception leaves compVal at 0 and the pair is treated as equal after logging.
	     */
	    public int compare(Object obj1, Object obj2) {
		     //  Order by filter subset id, data selection id (except for mart refresh), auto update type, execution type and job id
             int compVal = 0;
		     try {
		        JobInterface j1 = (JobInterface) obj1;
			    JobInterface j2 = (JobInterface) obj2;	
			    
			    String filterSubsetId1 = (String)j1.getJobAttribute("FilterSubsetId");
			    String filterSubsetId2 = (String)j2.getJobAttribute("FilterSubsetId");
					
			    String dataSelectionId1 = (String)j1.getJobAttribute("DataSelectionId");
			    String dataSelectionId2 = (String)j2.getJobAttribute("DataSelectionId");			
			
			    String autoUpdateType1 = (String)j1.getJobAttribute("AutoUpdateType");
			    String autoUpdateType2 = (String)j2.getJobAttribute("AutoUpdateType");
			
			    String exeType1 = (String)j1.getJobAttribute("AnalysisExeType");
			    String exeType2 = (String)j2.getJobAttribute("AnalysisExeType");			
			
			    String jobId1 = j1.getJobId();
			    String jobId2 = j2.getJobId();			

			    compVal       = compareStringsSafely(filterSubsetId1, filterSubsetId2);
			    if (compVal == 0 && !_isMartRefresh) {
				     compVal = compareStringsSafely(dataSelectionId1, dataSelectionId2);
			    }
			    if (compVal == 0) {
			         compVal = compareStringsSafely(autoUpdateType1, autoUpdateType2);
			    }	
			    if (compVal == 0) {
			         compVal = compareStringsSafely(exeType1, exeType2);
			    }	
			    if (compVal == 0) {
			         compVal = _comparator.compare(jobId1, jobId2);
			    }
		     } catch (Exception e) {	
		    	  Throwable rootCause = QueueClientUtil.getRootCause(e);	
			      String message = rootCause.getLocalizedMessage();
			      if (message == null) {
				      message = rootCause.getClass().getName();
                  }
			      // Uses the enclosing factory's logger, which is why this comparator is an inner
			      // class rather than a static one.
			      _logger.error("Failed to sort jobs by fsid, exetype and jobid: " + message);
		     } 
		     return compVal;
	  }
	
	 /**
	  * Null-aware comparison where nulls sort first: (null, null) gives 0, (null, "A") gives -1,
	  * ("A", null) gives 1; two non-nulls go to the locale comparator.
	  */
	 private int compareStringsSafely(String s1, String s2) {
		int compVal = 0;
		if (s1 != null && s2 != null)
	    	compVal = _comparator.compare(s1, s2);
        else
		   compVal = (s1 == null && s2 == null) ? 0 : (s1 == null) ? -1 : 1;
		return compVal;
  	 }
  }

  /**
   * Only jobs that hold an "AnalysisRunContext" inter-task result are changed. Off-peak jobs
   * ignore the ETL refresh, and only index 0 deletes the filter subset views; a three-job off-peak
   * train gets true, false, false. Index 0 is the list position, so if the first job lacks a
   * context, no job in the train deletes the views. Mart refresh jobs always delete them.
   */
  private void preProcessJobTrainForSASIntegrationAttributes(List jobs) throws QueuingException {
	   //
	   // Set the inter-task options for each job of a job train that shares the same sort key.
       //
	   int cnt = jobs.size();
	   for (int i=0; i < cnt; i++) {
	       JobInterface job = (JobInterface) jobs.get(i);
	       AnalysisRunContextInterface analysisContext = (AnalysisRunContextInterface) job.getInterTaskResult("AnalysisRunContext");
	       if (analysisContext != null) {
		       String jobType = job.getJobType();
		       if (jobType.equalsIgnoreCase("OFFPEAK")) {
		           analysisContext.setIgnoreETLRefresh(true);
			       if (i==0) {
		               //  Only the first job in the train deletes the filter subset views
			           analysisContext.setDeleteFilterSubsetViews(true);
			       }
			       else {
			           analysisContext.setDeleteFilterSubsetViews(false);
			       }
		       }
	           else if (jobType.equalsIgnoreCase("MARTREFRESH")) {
		           analysisContext.setDeleteFilterSubsetViews(true);
	           }
	       }
	   }
   }


	/**
	 * Non-interactive jobs first get the common prefix tasks from MiscUtil, then the task list for
	 * their name. A name that matches no branch gets only those prefix tasks. Any exception while
	 * building is reported as a QueuingException naming the short job name.
	 */
	private void addTasksToJob(JobInterface factoryJob, String shortJobName, Map jobAttrs) throws QueuingException {
		try {
           if (! factoryJob.getIsInteractive()) {
			  MiscUtil.addPrefixTasks(factoryJob);
           }
		   if (shortJobName.equalsIgnoreCase(WJN_WARRANTY_BATCH_JOB_CONTROL_ROW_LOADER_PREFIX_JOB)) {
 			   // Interactive jobs get the batch prefix tasks inside this list instead of at the
 			   // step above, so each prefix loader job receives them once either way.
 			   List tasks = provideTasksForPrefixJobControlFeederProcess(factoryJob.getIsInteractive(), factoryJob.getUserUniqueName(), factoryJob);
			   factoryJob.addTasks(tasks);
		   }
           else if (shortJobName.equalsIgnoreCase(WJN_BATCH_REPORT_REFRESH_JOB)) {
			  buildAnalyticRunJobContents(factoryJob, jobAttrs);
			  // Two counter tasks, built first with true and then with false, run after all the
			  // analysis tasks in that order.
			  HandleBatchReportCounterTask decrementAnalysisCounterTask1 = new HandleBatchReportCounterTask(factoryJob, true);
			  factoryJob.addTask(decrementAnalysisCounterTask1);
		      HandleBatchReportCounterTask decrementAnalysisCounterTask2 = new HandleBatchReportCounterTask(factoryJob, false);
		      factoryJob.addTask(decrementAnalysisCounterTask2);
		     
		   }
		   else if (shortJobName.equalsIgnoreCase(WJN_BATCH_ANALYTIC_RUN_JOB)) {
			  buildAnalyticRunJobContents(factoryJob, jobAttrs);
		   }
		   else if (shortJobName.equalsIgnoreCase(WJN_EMERGING_ISSUES_AUTOMATED_JOB)) {
			  // Sets the user directory name on the owning job to a fixed value, ahead of the
			  // emerging-issues stored process task.
			  SetDirectoryNameJobTask task = new SetDirectoryNameJobTask(factoryJob, "11111111");
			  factoryJob.addTask(task);
			  EmergingIssuesStoredProcessTask eiTask = new EmergingIssuesStoredProcessTask(factoryJob);
			  factoryJob.addTask(eiTask);
		   }
		   else if (shortJobName.equalsIgnoreCase(WJN_ENVIRONMENT_CHECK_JOB)) {
				buildTasksForEnvironmentCheck (factoryJob);
		   }
		   else if (shortJobName.equalsIgnoreCase(WJN_FILTER_SUBSET_CLEANUP_JOB)) {
			  buildFilterSubsetCleanupJobContents(factoryJob, jobAttrs);
		   }
		   else if (shortJobName.equalsIgnoreCase(WJN_ANALYSIS_RESULT_COPY_JOB)) {
			  buildAnalysisResultCopyJobContents(factoryJob, jobAttrs); 
		   }
		   else if (shortJobName.equalsIgnoreCase(WJN_INVOKE_FILTER_SUBSET_MANAGEMENT)) {
			  buildFilterSubsetManagementContents(factoryJob, jobAttrs);
		   }
		} catch (Exception e) {
		     throw new QueuingException("Unknown Warranty job name [" + shortJobName +
                                                    "]");
		}
    }


	private List provideTasksForPrefixJobControlFeederProcess(boolean isJobInteractive, String userId, JobInterface jobIfc) throws QueuingException {
		//
		//  Answer the set of tasks for the prefix job control feeder job
		//
		List tasks = null;
		if (isJobInteractive) {		
           tasks = MiscUtil.getBatchJobPrefixTasks(userId, jobIfc);
		} else {
		   tasks = new ArrayList();  // Non interactive jobs don't get the batch job prefix tasks here
		}
		
		// Check whether the data warehouse has been refreshed
	    CheckWarehouseRefreshHappenedTask checkWarehouseRefresh = new CheckWarehouseRefreshHappenedTask(jobIfc);
		// The warehouse refresh check is added before the report fetch, so the tasks run in that
		// order.
		tasks.add(checkWarehouseRefresh);		
		
		//  Fetch the batch reports to copy
        FetchBatchReportsToCopyTask batchReportsToCopyTask = new FetchBatchReportsToCopyTask(jobIfc);
		tasks.add(batchReportsToCopyTask);	
			
		return tasks;
	}


	/**
	 * Static so callers can build the postfix loader tasks without a factory instance. Each call
	 * returns a new list of four tasks in fixed order; the caller's internal session is given to
	 * the first and last tasks.
	 */
	public static List provideTasksForPostfixJobControlFeederProcess(SessionInfo internalUserSessionInfo, boolean isJobInteractive, String userId, JobInterface jobIfc) throws QueuingException {
		//
		//  Answer the set of tasks for the postfix job control feeder job
		//
		List tasks = new ArrayList();		
		
		final CreateExistingJobIdsInWorkDatasetTask createExistingJobIdsTask =   
		 	 new CreateExistingJobIdsInWorkDatasetTask(jobIfc, internalUserSessionInfo);
		tasks.add(createExistingJobIdsTask);
		
		final BatchFetchJobControlRequiredInfoTask fetchRequiredJobInfoTask = new BatchFetchJobControlRequiredInfoTask(jobIfc);
		tasks.add(fetchRequiredJobInfoTask);
		
		final BatchJobControlTableLoaderTask batchReportLoaderTask = 
		 	 new BatchJobControlTableLoaderTask(jobIfc);
		tasks.add(batchReportLoaderTask);

		final BatchRescuedAnalysesTableLoaderTask rescuedAnalysesTask =   
		 	 new BatchRescuedAnalysesTableLoaderTask(jobIfc, internalUserSessionInfo);
		tasks.add(rescuedAnalysesTask);		

		return tasks;
	}


	/**
	 * Seeds EMPTY_LIBRARY_CHECK_SUCCEEDED as true and adds the checks in order: optional synch
	 * unlock, licence, default-name bundle, two library-empty checks, and the user attribute
	 * check. The two library checks use the schema names from Configuration.
	 */
	private void buildTasksForEnvironmentCheck(JobInterface factoryJob) throws QueuingException {
		WarrantyAnalysisApplication staticApp =
			  WarrantyAnalysisApplication.getInstance();
		SessionInfo si = staticApp.getSessionInfo();		
		factoryJob.insertInterTaskResult(TaskEmptyWarrantyLibraryCheck.EMPTY_LIBRARY_CHECK_SUCCEEDED, new Boolean(true));  // Start out with a successful environment check
		// The unlock task is added only when the job control synch interval is at least one
		// minute; with 0 it is omitted.
		if (Configuration.JOB_CONTROL_TABLE_SYNCH_INTERVAL_MINUTES.getNumericValue() >= 1) {
	        TaskDoJobSynchLockOrUnlock unlockSynchLock = new TaskDoJobSynchLockOrUnlock(factoryJob, "EnvironmentCheck", false);
		    factoryJob.addTask(unlockSynchLock);
		}
		TaskSetinitLicenceCheck setinitCheck = new TaskSetinitLicenceCheck(factoryJob);				
		factoryJob.addTask(setinitCheck);
		TaskDefaultNamePropertyBundleChecker invalidCharactersInDefaultNamesCheck  = new TaskDefaultNamePropertyBundleChecker(factoryJob);			
		factoryJob.addTask(invalidCharactersInDefaultNamesCheck);
		TaskEmptyWarrantyLibraryCheck parmslEmptyCheck = new TaskEmptyWarrantyLibraryCheck(factoryJob, Configuration.PARMSL_SCHEMA.getValue());
		factoryJob.addTask(parmslEmptyCheck);
		TaskEmptyWarrantyLibraryCheck lookupEmptyCheck = new TaskEmptyWarrantyLibraryCheck(factoryJob, Configuration.LOOKUP_SCHEMA.getValue());
		factoryJob.addTask(lookupEmptyCheck);
		TaskUniqueUserAttributesCheck userAttrsCheck = new TaskUniqueUserAttributesCheck(si);
		userAttrsCheck.setOwningJob(factoryJob);
		// Runs under the condition named EMPTY_LIBRARY_CHECK_SUCCEEDED, the same inter-task result
		// seeded true at the start of this method.
		userAttrsCheck.setTaskRunConditionName(TaskEmptyWarrantyLibraryCheck.EMPTY_LIBRARY_CHECK_SUCCEEDED);
		factoryJob.addTask(userAttrsCheck);		
	}

	/**
	 * Takes the session, listener and interactive context out of jobAttrs and removes each one it
	 * finds. A missing session marks the job as batch-invoked: it then uses the application
	 * session and gets extra prep and refresh tasks. AnalysisName and DataSelectionId are
	 * required, or an IllegalArgumentException is thrown. Task order is prep, report id fetch and
	 * data filter refresh, analysis run, final status, result fetch and cache, then finish
	 * notification.
	 */
	private void buildAnalyticRunJobContents(JobInterface factoryJob, Map jobAttrs) throws QueuingException {
		boolean isBatchInvokedJob  = false;

		SessionInfo si = (SessionInfo)jobAttrs.get("BatchNowSessionInfoToUse");
		if (si != null) {
		   jobAttrs.remove("BatchNowSessionInfoToUse");
		} else {
			WarrantyAnalysisApplication staticApp =
				  WarrantyAnalysisApplication.getInstance();
			si = staticApp.getSessionInfo();		
			isBatchInvokedJob = true;
		}
		
		AnalysisRunListenerInterface listener = (AnalysisRunListenerInterface)jobAttrs.get("AnalysisListener");
		if (listener != null) { 
		    jobAttrs.remove("AnalysisListener");
		}
		
		AnalysisRunContextInterface analysisContext = (AnalysisRunContextInterface)jobAttrs.get("InteractiveRunContext");
		if (analysisContext != null) {
		    jobAttrs.remove("InteractiveRunContext");
		}		
		
		String contextName = (String)jobAttrs.get("AnalysisName");
		if(contextName == null) {
			throw new IllegalArgumentException("Failed to find analysis name in job attributes");
		}
		
		String dataSelectionIdStr  = (String)jobAttrs.get("DataSelectionId");	
		if(dataSelectionIdStr == null) {
		   throw new IllegalArgumentException("Failed to find data selection ID in job attributes");
		}
		// The data selection id is parsed once here and shared by the context and the data filter
		// refresh task.
		ID dataSelectionId = new ID(dataSelectionIdStr);				

		if (analysisContext==null) {
		    //  The ID for the BatchAnalysisRunContext is the subject id of the job
			String localeToUse = factoryJob.getJobLocale();		
     		// An empty job locale falls back to the invoking user's locale. For example, a user
     		// locale of en_US becomes the string "en_US", which is then parsed back into a Locale.
     		if (QueueClientUtil.isEmpty(localeToUse))  {
	 			//  A job locale hasn't been set, so we use the locale for the calling user
		 		localeToUse = factoryJob.getUserLocale().toString();
			}
		
			Locale locale = QueueClientUtil.getLocaleFromLocaleStr(localeToUse);
					
			ID contextId = new ID(factoryJob.getSubjectId());
			// Batch type is null when the run code is MARTREFRESH and NOW for any other code. The
			// check reads getRunCode, not the job type. The job's own id is recorded as the
			// pre-existing job id, and the subject id becomes the analysis id.
			analysisContext = new BatchAnalysisRunContext(contextId, contextName, factoryJob.getSubjectType(), dataSelectionId, factoryJob.getRunCode().equalsIgnoreCase("MARTREFRESH") ? null : AnalysisBatchType.NOW, factoryJob.getJobId(), locale);
		}
			
		//  Save the analysis context as an inter-task result for reference by other tasks  
		factoryJob.insertInterTaskResult("AnalysisRunContext", analysisContext);		
		
		// Override the log file name from its default
        overrideAnalysisJobLogFileName(factoryJob, analysisContext);
		
		// Batch invoked jobs get the analysis run prep task
		if (isBatchInvokedJob) {
		    // The listener may be null here when no "AnalysisListener" attribute was supplied.
		    TaskInterface task = new RunAnalysisPrepTask(si, analysisContext, listener);
		    factoryJob.addTask(task);	
		}
	
		String subjectType = factoryJob.getSubjectType();
		String jobType     = factoryJob.getJobType();
	    String analysisId  = factoryJob.getSubjectId();
				
		// Applies only to batch-invoked mart refresh jobs whose subject type is not the automated
		// EI type. Within that, the report id fetch is further skipped for subject types that map
		// to the ad hoc-like EI types.
		if (isBatchInvokedJob && jobType.equalsIgnoreCase("MARTREFRESH") && !subjectType.equalsIgnoreCase(EIType.AUTOMATED.getMetadataName()))  {
		   // Fetch the report id for the analysis unless this is an ad hoc like EI analysis
		   if (EIType.getSWASpecificSortaLikeAdHocAnalysesEITypeFromMetaName(subjectType) == null) {
		       FetchReportIdForAnalysisIdTask task = new FetchReportIdForAnalysisIdTask(null, new ID(analysisId), subjectType);
               factoryJob.addTask(task);
		   }   
		    
		   // Refresh the data filter for the data selection
		   RefreshDataFilterTask refreshFiterSubset = new RefreshDataFilterTask(si, dataSelectionId);
		   factoryJob.addTask(refreshFiterSubset);	
		}
	
	    // All jobs have this task to run the analysis SAS stored process
	    TaskInterface analRunTask;
	    // In stub mode the stub task takes the session and needs its owning job set explicitly;
	    // the real task receives the job in its constructor.
	    if (Configuration.isStubOutModeEnabled()) {
           analRunTask = new StubOutAnalyticStoredProcessTask(si, analysisContext);
		   analRunTask.setOwningJob(factoryJob);
	    }
	    else {
	       analRunTask = new AnalyticStoredProcessTask(factoryJob, analysisContext);
	    }
	    factoryJob.addTask(analRunTask);
	    
	    // Runs after the analysis task for every job, so the final status is recorded whether or
	    // not results are fetched next.
	    RunAnalysisSetFinalStatusTask updateAnalysisStatusTask = new RunAnalysisSetFinalStatusTask(si, analysisContext);
	    factoryJob.addTask(updateAnalysisStatusTask);	
	
	    //
	    // If this is not an EI type analysis, fetch the analysis results and cache them on the mid tier.
	    //
	    EIType eiType = EIType.getEITypeFromMetaName(subjectType);
	    // A null EI type means the subject is not an emerging-issues analysis; only then are
	    // results fetched and cached.
	    if (eiType==null) {
	        FetchAnalysisResultTask fetchResultsTask = new FetchAnalysisResultTask(si, false);	
            factoryJob.addTask(fetchResultsTask);	
	        CacheAnalysisResultsToMidTierTask cacheResultsTask = new CacheAnalysisResultsToMidTierTask(si, analysisContext);	
	        factoryJob.addTask(cacheResultsTask);	
	    }
	    
	    // Last task of every analysis job, so listeners are notified only after all earlier tasks
	    // in the list.
	    RunAnalysisNotifyFinishedExecutionTask doFinalNotificationsTask = new RunAnalysisNotifyFinishedExecutionTask(si, analysisContext, listener);	
	    factoryJob.addTask(doFinalNotificationsTask);	
	}

	/**
	 * A single cleanup task built from the job; jobAttrs is not read.
	 */
	private void buildFilterSubsetCleanupJobContents(JobInterface factoryJob, Map jobAttrs) throws QueuingException {    
	   FilterSubsetCleanupTask cleanupTask = new FilterSubsetCleanupTask(factoryJob);
	   factoryJob.addTask(cleanupTask);	
    }
	
	/**
	 * The deleted-subset query and notification is added after the management task, so it runs
	 * after it.
	 */
	private void buildFilterSubsetManagementContents(JobInterface factoryJob, Map jobAttrs) throws QueuingException {    
	   InvokeFilterSubsetManagementSASCodeTask sasTask = new InvokeFilterSubsetManagementSASCodeTask(factoryJob);
	   factoryJob.addTask(sasTask);
	   FetchDeletedFilterSubsetsAndNotifyTask queryAndNotifyTask = new FetchDeletedFilterSubsetsAndNotifyTask(factoryJob);
	   factoryJob.addTask(queryAndNotifyTask);	
    }
		
	/**
	 * The session is optional. The context must carry source analysis, new analysis and new data
	 * filter ids, and the listener is required; otherwise an IllegalArgumentException is thrown.
	 * The three entries are removed only after validation passes. The prep, copy and post-process
	 * tasks share the same session and context, in that order.
	 */
	private void buildAnalysisResultCopyJobContents(JobInterface factoryJob, Map jobAttrs) throws QueuingException {	   	
        // Use the session passed in the job attributes, if any
		SessionInfo si = (SessionInfo)jobAttrs.get("BatchNowSessionInfoToUse");
        if (si == null) {
		   WarrantyAnalysisApplication staticApp = WarrantyAnalysisApplication.getInstance();
		   si = staticApp.getSessionInfo();  // Get a new session	
        }
						 
		CopyAnalysisResultContextInterface context = (CopyAnalysisResultContextInterface)jobAttrs.get("InteractiveCopyResultContext");
		CopyAnalysisResultListenerInterface listener = (CopyAnalysisResultListenerInterface)jobAttrs.get("InteractiveCopyResultListener");
		
		// The message embeds the context's string form, which is "null" when the context is
		// absent.
		if (context==null || (context.getSourceAnalysisId()==null || context.getNewAnalysisId()==null || context.getNewDataFilterId()==null)) {
	        throw new IllegalArgumentException("Invalid context in job attributes: " + context);
		}		
		if (listener==null) {
			throw new IllegalArgumentException("Failed to find listener in job attributes");
		}
		
		jobAttrs.remove("BatchNowSessionInfoToUse");
		jobAttrs.remove("InteractiveCopyResultContext");
		jobAttrs.remove("InteractiveCopyResultListener");
		
		CopyAnalysisResultPrepTask prepTask = new CopyAnalysisResultPrepTask(factoryJob, si, listener, context);
		factoryJob.addTask(prepTask);
			 
		CopyAnalysisResultTask copyTask = new CopyAnalysisResultTask(factoryJob, si, context);
		factoryJob.addTask(copyTask);
			 
		CopyAnalysisResultPostProcessTask postTask = new CopyAnalysisResultPostProcessTask(factoryJob, si, listener, context);
		factoryJob.addTask(postTask);
    }
	
	
	/**
	 * The timestamp makes log names differ across runs of the same analysis, unless two runs fall
	 * in the same millisecond.
	 */
	private void overrideAnalysisJobLogFileName(JobInterface job, AnalysisRunContextInterface contextIfc) {
    	String analysisLogName = MessageFormat.format(ANALYSIS_LOG_FILENAME_FORMAT, contextIfc.getAnalysisId(), "" + System.currentTimeMillis());
    	job.setLogRootFileName(analysisLogName);
    }

	/**
	 * Marked as a cleanup task; when executed it sets the owning job's user directory name to the
	 * value given at construction.
	 */
	private class SetDirectoryNameJobTask extends TaskJava {
	  private String _directoryName;	
	  
	  public SetDirectoryNameJobTask(JobInterface job, String directoryName) {
		   super(job);
		   _directoryName = directoryName;
        }

		@Override
		public boolean getIsCleanupTask() {
		    return true;
		}		  
		
		@Override
	    public void execute() throws QueuingException {
	       getOwningJob().setUserDirectoryName(_directoryName);
	    }			
    }
	
    /**
     * Analysis context built for jobs that arrive without an interactive context. The boolean
     * flags start false until preProcessJobTrainForSASIntegrationAttributes sets them, and the
     * filter subset id stays null until setFilterSubsetId is called. The parent data selection id
     * is always null, as is the parent outdated flag.
     */
    private static class BatchAnalysisRunContext implements AnalysisRunContextInterface {
	  private ID                 _analysisId;
	  private String             _name;
	  private ID                 _dataSelectionId;	
	  private ID                 _filterSubsetId; 
      private String             _analysisTypeName;
	  private AnalysisBatchType  _analysisBatchType;
	  private String             _preExistingJobId;
	  private boolean            _ignoreETLRefresh;
	  private boolean            _deleteFilterSubsetViews;	
	  private Locale             _intendedResultsLocale;
	
	  public BatchAnalysisRunContext(ID analysisId, String name, String analysisTypeName, ID dataSelectionId, AnalysisBatchType batchType, String preExistingJobId, Locale analysisResultLocale) {
	  	 _analysisId       = analysisId;
	     _name             = name;
         _dataSelectionId  = dataSelectionId;
		 _analysisTypeName = analysisTypeName;
		 _analysisBatchType = batchType;
		 _preExistingJobId  = preExistingJobId;
		 _intendedResultsLocale = analysisResultLocale;
	  }
	  public ID getAnalysisId() {
		    return _analysisId;
	  }
	  public String getAnalysisName() {
	  	    return _name;
	  }
	  public void setIgnoreETLRefresh(boolean set) {
	  	    _ignoreETLRefresh = set;
	  }
	  public boolean getIgnoreETLRefresh() {
	  	    return _ignoreETLRefresh;
	  }
	  public void setDeleteFilterSubsetViews(boolean set) {
	        _deleteFilterSubsetViews = set;
	  }
	  public boolean getDeleteFilterSubsetViews() {
	  	    return _deleteFilterSubsetViews;
	  }
	  public void setAnalysisType(String type) {
		    _analysisTypeName = type;
	  }
	  public String getAnalysisType() {
	  	    return _analysisTypeName;
	  }
	  public ID getDataSelectionId() {
		    return _dataSelectionId;					
	  }
	  
	  public ID getParentDataSelectionId() {
		    return null;
      }		  
	  public void setFilterSubsetId(ID id) {
 	   	_filterSubsetId = id;
	  }
	  public ID getFilterSubsetId() {
		return _filterSubsetId; 
	  }
      /**
       * Hash code comes from the analysis id alone, so the id must be non-null for hashing to
       * work.
       */
      @Override
      public int hashCode() {
	    return _analysisId.hashCode();
      }
      
      public AnalysisBatchType getBatchTypeToSet() {
     	    return _analysisBatchType;
      }
      public String getPreExistingJobId() {
	        return _preExistingJobId;
      }
	  
  
      public void setIntendedLocaleForResults(Locale locale) {
          _intendedResultsLocale = locale;
	  } 	  
      public Locale getIntendedLocaleForResults() {
	          return _intendedResultsLocale;
      }
	  
	  /**
	   * Returns a null Boolean rather than false.
	   */
	  public Boolean isParentDataFilterOutdatedByDefinition() {
		 return null;
	 }
 }
	
}
