package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.CheckForJobControlRecordCommand;
import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.WarrantyJobService;
import com.ralnoro.analytics.mfg.warranty.core.queue.ChangeRunCodeInJobControlTableCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that queues RUN/RESET requests for JCT records and applies them in batches from a
 * background thread while holding the job synch lock.
 */
public class BatchRunSimulationManager {
	
	private static BatchRunSimulationManager _instance = null;
	
	public static boolean isInitialized() {
		return _instance!=null;
	}
	/**
	 * The first call creates the instance and starts its background thread.
	 */
	public static synchronized BatchRunSimulationManager instance() throws WarrantyException {
		if (_instance==null) {
			_instance = new BatchRunSimulationManager();
			_instance.initialize();
		}
		return _instance;
	}
	
	private BatchRunSimulationManager() {
		
	}
	private List _incomingIds = new ArrayList();
	private List _submittedIds = new ArrayList();
	private LoopToActivateJCTRecords _jctActivationAgent = null;
	private SessionInfo _systemSessionInfo = null;
	
	private void initialize() throws WarrantyException {
		try {
			WarrantyAnalysisApplication staticApp = WarrantyAnalysisApplication.getInstance();
			_systemSessionInfo = staticApp.getSessionInfo();
			_jctActivationAgent = new LoopToActivateJCTRecords();
			Thread runThread = new Thread(_jctActivationAgent, "Batch Execution Simulator");
			runThread.start();
		}
		catch (Exception e) {
			throw new WarrantyException("Failed to initialize EI interactive executor",e);
		}
	}
	
	/**
	 * Accepts a request to change the run code to RUN or RESET. The JCTActivationRequest
	 * object is added to a list. A thread which is looping continuously keeps track
	 * of all of the pending requests to change the status and if the job synch process
	 * lock can be obtained, then it takes the pending requests and flushes them out.
	 * 
	 *@param subjectId identifies the value by which all JCT records are identified.
	 *@param potentiallyFullJobName JCT task name equal to either simple "djIt" or fully qualified xxx.djIt
	 *@param jobType JCT job type of the record
	 *@param releaseJob True if request is to release the job and false is request is to reset the job. 
	 *@throws  WarrantyException
	 */
	public synchronized void requestJobControlTableRecordRunCodeChange(String subjectId, String potentiallyFullJobName, String jobType, boolean releaseJob) throws WarrantyException {
		try {
			// The job name is normalized so that "djIt" and "x.djIt" both become
			// "warrantyAnalysis.djIt" and match in lookups.
			String fullyQualifiedJobName = "warrantyAnalysis." + QueueClientUtil.getShortJobName(potentiallyFullJobName);
			// A request still pending in either list for the same subject, job and type blocks a
			// new one. The error code depends on both the new and the pending action.
			JCTActivationRequest testFind = findRequestInList(_incomingIds,subjectId,fullyQualifiedJobName,jobType);
			if (testFind==null) {
				testFind = findRequestInList(_submittedIds,subjectId,fullyQualifiedJobName,jobType);
			}
			
			if (testFind!=null) {
				if (releaseJob) {
					if (testFind._releaseJob) {
						throw new WarrantyException(ErrorCode.JCT_ANALYSIS_ALREADY_IN_PROCESS);
					}
					else {
						throw new WarrantyException(ErrorCode.JCT_ANALYSIS_IN_PROCESS_OF_RESET_TO_RUN_AGAIN);
					}
				}
				else {
					if (testFind._releaseJob) {
						throw new WarrantyException(ErrorCode.JCT_ANALYSIS_CANNOT_BE_RESET_DURING_RUN);
					}
					else {
						throw new WarrantyException(ErrorCode.JCT_ANALYSIS_IN_PROCESS_OF_RESET_ALREADY);
					}
				}
			}
			
			// The expected current run code is "LATER" for a release and "FINISHED" for a reset.
			// The job ID it returns is stored with the request.
			CheckForJobControlRecordCommand checkCmd = new CheckForJobControlRecordCommand(
					_systemSessionInfo,subjectId,"warrantyAnalysis",fullyQualifiedJobName,jobType,releaseJob?"LATER":"FINISHED",false);
			String existingJobId = (String) checkCmd.execute();
			// notify wakes the background loop if it is waiting on an empty list.
			synchronized(_incomingIds) {
				JCTActivationRequest incoming = new JCTActivationRequest(subjectId,fullyQualifiedJobName,jobType,existingJobId,releaseJob);
				_incomingIds.add(incoming);
				_incomingIds.notify();
			}
		}
		catch (Exception e) {
			throw new WarrantyException("Failed to submit EI analysis for execution: "+subjectId,e);
		}
	}
	
	public void notifySynchCycleFinished(long completionTimeMillis) {
		// Submitted requests count as pending until the synch cycle ends. Clearing them here
		// allows new requests for the same jobs.
		synchronized(_submittedIds) {
			_submittedIds.clear();
		}
	}
	/**
	 * Provide the names of the JCT records targeted for an immediate RUN:NOW.
	 * @return List 
	 */
	public List getPreSubmittedJobIds() {
		// Both still-incoming and already-submitted release requests are reported.
		List preSubmittedJobIds = new ArrayList();
		gatherJobIdsForRequestsOfSpecificType(_incomingIds, preSubmittedJobIds, true/*release*/);
		gatherJobIdsForRequestsOfSpecificType(_submittedIds, preSubmittedJobIds, true/*release*/);
		return preSubmittedJobIds;
	}
	/**
	 * Provide the names of the JCT records targeted for an immediate RESET.
	 * @return List 
	 */
	public List getPreResetJobIds() {
		List preResetJobIds = new ArrayList();
		gatherJobIdsForRequestsOfSpecificType(_incomingIds, preResetJobIds, false/*reset*/);
		gatherJobIdsForRequestsOfSpecificType(_submittedIds, preResetJobIds, false/*reset*/);
		return preResetJobIds;
	}
	
	private JCTActivationRequest findRequestInList(List search, String subjectId, String jobName, String jobType) {
		JCTActivationRequest found = null;
		synchronized(search) {
			int cnt = search.size();
			for (int i=0; found==null && i<cnt; i++) {
				JCTActivationRequest test = (JCTActivationRequest) search.get(i);
				if (test.equals(subjectId,jobName,jobType)) {
					found = test;
				}
			}
		}
		return found;
	}
	
	/**
	 * Appends the job IDs of every request whose action matches, in list order.
	 */
	private JCTActivationRequest gatherJobIdsForRequestsOfSpecificType(List search, List gather, boolean isReleaseRequest) {
		JCTActivationRequest found = null;
		synchronized(search) {
			int cnt = search.size();
			for (int i=0; found==null && i<cnt; i++) {
				JCTActivationRequest test = (JCTActivationRequest) search.get(i);
				if (test._releaseJob==isReleaseRequest) {
					gather.add(test._jobId);
				}
			}
		}
		return found;
	}
	
	/**
	 * Removes matching requests from the incoming list and moves them to the submitted list. It
	 * returns their IDs quoted and space-separated, or null if none match. Example: incoming J1
	 * release, J2 reset, J3 release with true gives "'J3' 'J1'".
	 */
	private String gatherJobIdsFromRequests(boolean lookForReleaseRequests) {
		StringBuffer returnJobIds = null;
		List requestsToTransfer = null;
		synchronized(_incomingIds) {
			// Iterating backwards keeps removals from shifting entries not yet visited.
			for (int i=_incomingIds.size()-1; i>= 0; i--) {
				JCTActivationRequest item = (JCTActivationRequest) _incomingIds.get(i);
				if (item._releaseJob==lookForReleaseRequests) {
					if (returnJobIds==null) {
						returnJobIds = new StringBuffer();
						requestsToTransfer = new ArrayList();
					}
					else {
						returnJobIds.append(" ");
					}
					returnJobIds.append("'").append(item._jobId).append("'");
					_incomingIds.remove(item);
					requestsToTransfer.add(item);
				}
			}
			// Moved requests stay visible to duplicate checks and the getPre* methods until
			// notifySynchCycleFinished.
			synchronized(_submittedIds) {
				if (requestsToTransfer!=null) {
					_submittedIds.addAll(requestsToTransfer);
				}
			}
		}
		return returnJobIds==null?null:returnJobIds.toString();
	}
	/**
	 * Batches up incoming requests to put particular warranty analysis requests to a RUN NOW state or to a RESET state which simulates 
	 * the end-user request to run or reset the analysis during a SAS IT Warranty Analysis synchronization cycle.
	 */
	private class LoopToActivateJCTRecords implements Runnable {
		
		private boolean _keepRunning = true;
		
		public void run() {
			while (_keepRunning) {
				try {
					synchronized(_incomingIds) {
						// The size is checked under the same lock that guards notify, so a request
						// added before the wait is not missed.
						if (_incomingIds.size()==0) {
							try {
								_incomingIds.wait();
							}
							catch (InterruptedException ei) {}
						}
					}
					
					// check whether the synch process has been locked or has available
					boolean gotLock = WarrantyJobService.instance().lockOrUnlockJobSynchProcess(true,_systemSessionInfo);
					if (gotLock) {
						try {
							
								String jobIdsToRelease = gatherJobIdsFromRequests(true);
								if (!QueueClientUtil.isEmpty(jobIdsToRelease)) {
									ChangeRunCodeInJobControlTableCommand cmd = new ChangeRunCodeInJobControlTableCommand(_systemSessionInfo,
											Configuration.PARMSL_SCHEMA.getValue(),jobIdsToRelease,"LATER", "NOW");
									cmd.execute();
								}
								
								String jobIdsToReset = gatherJobIdsFromRequests(false);
								if (!QueueClientUtil.isEmpty(jobIdsToReset)) {
									ChangeRunCodeInJobControlTableCommand cmd = new ChangeRunCodeInJobControlTableCommand(_systemSessionInfo,
											Configuration.PARMSL_SCHEMA.getValue(),jobIdsToReset,"FINISHED", "RESET");
									cmd.execute();
								}
								
							
						}
						catch (Exception e) {
							throw e;
						}
						finally {
							WarrantyJobService.instance().lockOrUnlockJobSynchProcess(false, _systemSessionInfo);
						}
					}
					else {
						try {
							// Without the lock, the loop retries after 10 000 ms.
							Thread.sleep(1000*10);
						}
						catch (InterruptedException ie) {}
					}
				}
				catch (Exception e) {
					// Exceptions are only printed, so the loop keeps running after a failed batch.
					e.printStackTrace();
				}
			}		
		}
	}
	
	private class JCTActivationRequest {
		private String _subjectId;
		private String _jobName;
		private String _jobType;
		private String _jobId;
		private boolean _releaseJob;
		
		JCTActivationRequest(String subjectId, String jobName, String jobType, String jobId, boolean releaseJob) {
			_subjectId = subjectId;
			_jobName = jobName;
			_jobType = jobType;
			_jobId = jobId;
			_releaseJob = releaseJob;
		}
		
		/**
		 * Matches case-insensitively on subject, job name and job type only; job ID and action are
		 * not compared. A null argument throws NullPointerException.
		 */
		boolean equals(String subjectId, String jobName, String jobType) {
			if (subjectId.equalsIgnoreCase(_subjectId) && jobName.equalsIgnoreCase(_jobName) &&
					jobType.equalsIgnoreCase(_jobType)) {
				return true;
			}
			return false;
		}
	}
}
