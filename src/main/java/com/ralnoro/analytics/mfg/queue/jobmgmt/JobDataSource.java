/*
 * Tracks the refresh state of one data source and the jobs using it. The status moves from
 * needs-refresh to refreshing when a job starts and to refreshed when a job finishes. A later
 * refresh timestamp sends it back to needs-refresh. Jobs are matched by job id, ignoring case.
 */
package com.ralnoro.analytics.mfg.queue.jobmgmt;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class JobDataSource.
 */


//
// JobDataSource is used to track the lifecycle of datasources required for execution of a job
//
public class JobDataSource {
	
	//
	// POSSIBLE LIFECYCLE STATUS VALUES
	//
	public static final int STATUS_NEEDS_REFRESH = 1;
	public static final int STATUS_REFRESHING = 2;
	public static final int STATUS_REFRESHED = 3;
	
	
	private String _dataId;
	private String _applicationName;
	private int _lifeCycleStatus;
	private long _dataSourceDefinitionTimestamp;
	private List<JobInterface> _dependentJobs = new ArrayList<JobInterface>();
	
	public JobDataSource(String dataId, String applicationName, boolean needsRefresh, long dataSourceRefreshTimestamp){
		_dataId = dataId;
		_applicationName = applicationName;
		_dataSourceDefinitionTimestamp = dataSourceRefreshTimestamp;
		// The timestamp argument becomes the definition timestamp that later refresh timestamps
		// are compared against.
		_lifeCycleStatus = (needsRefresh)? STATUS_NEEDS_REFRESH : STATUS_REFRESHED;
	}
	
	public String getDataId(){
		return _dataId;
	}
	
	public long getDataSourceDefinitionTimestamp(){
		return _dataSourceDefinitionTimestamp;
	}
	
	public String getApplicationName(){
		return _applicationName;
	}
	
	public void notifyJobStarting(JobInterface job){
		if (_lifeCycleStatus==STATUS_NEEDS_REFRESH){
			_lifeCycleStatus=STATUS_REFRESHING;
		}
		addJob(job);
	}
	
	public void notifyJobFinishing(JobInterface job){
		// Any finishing job completes the refresh, even while other dependent jobs remain
		// registered.
		if (_lifeCycleStatus==STATUS_REFRESHING){
			_lifeCycleStatus=STATUS_REFRESHED;
		}
		removeJob(job);
	}
	
	public void setDatasourceRefreshTimestamp(long dataSourceRefreshTimestamp){
		// Both timestamps must be positive and the new one strictly later. Example: stored 100 and
		// new 250 gives 250 and needs-refresh. Stored 0, new 0, or new 100 against stored 100
		// changes nothing.
		if (dataSourceRefreshTimestamp > 0 && _dataSourceDefinitionTimestamp > 0 && _dataSourceDefinitionTimestamp < dataSourceRefreshTimestamp){
			_dataSourceDefinitionTimestamp = dataSourceRefreshTimestamp;
			_lifeCycleStatus=STATUS_NEEDS_REFRESH;
		}
	}
	
	public int getLifecycleStatus(){
		return _lifeCycleStatus;
	}
		
	private void addJob(JobInterface incommingJob) {
		boolean foundJob = false;
		String jobId = incommingJob.getJobId();
		// A job already listed under the same id in any case is not added again, so repeated start
		// notices keep one entry.
		for (int jobIdx = 0; jobIdx < _dependentJobs.size(); jobIdx++)
		{
			JobInterface job = _dependentJobs.get(jobIdx);

			if (job.getJobId().equalsIgnoreCase(jobId))
			{
				foundJob = true;
				break;
			}
		}
		if (!foundJob) {
			_dependentJobs.add(incommingJob);
		}
	}
	
	private void removeJob(JobInterface finishedJob) {
		String jobId = finishedJob.getJobId();
		for (int jobIdx = 0; jobIdx < _dependentJobs.size(); jobIdx++)	{
			JobInterface job = _dependentJobs.get(jobIdx);

			if (job.getJobId().equalsIgnoreCase(jobId))	{
				_dependentJobs.remove(jobIdx);
				break;
			}
		}	
	}
	
	public int getJobCount() {
		return _dependentJobs.size();
	}
	
	public int getJobsRunningCount(String exceptThisJobId){
		int runningCount = 0;
		for (int jobIdx = 0; jobIdx < _dependentJobs.size(); jobIdx++) {
			JobInterface job = _dependentJobs.get(jobIdx);

			// The named job is skipped and only jobs reporting started work are counted; an id
			// that is not in the list counts every started job.
			if (!job.getJobId().equalsIgnoreCase(exceptThisJobId)) {
				if (job.getIsWorkStarted()){
					runningCount++;
				}
			}
		}
		return runningCount;	
	}
	
	
}
