package com.ralnoro.analytics.mfg.queueapi.client;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Client side proxy that forwards queue manager operations to the remote side.
 */
public class QueueManagerProxy extends Proxy
{
	/**
	 * Constructor.
	 * @param si SessionInfo not null.
	 * @param remoteService Remote instance.
	 */
	public QueueManagerProxy( SessionInfo si, Object remoteService )
	{
		// The base class holds the session and the remote service. Every call below reaches the
		// remote side through them, and the session supplies the user name and locale where
		// needed.
		super(si, remoteService);
	}

	/**
	 * Get remote delegate.
	 * @return Remote delegate.
	 */
	private RemoteQueueManagerInterface getDelegate()
	{
		// The remote service must implement RemoteQueueManagerInterface, otherwise every operation
		// fails here with ClassCastException.
		return (RemoteQueueManagerInterface)getRemoteDelegate();
	}

	/**
	 * Get information about the execution queue.
	 * Execute the getExecutionQueueInformation() operation on the remote side.
	 * @return
	 * @throws QueuingException
	 */
	public List getExecutionQueueInformation()
		throws QueuingException
	{

		// The list is returned exactly as received from the remote call.
		List rval = getDelegate().getExecutionQueueInformation();
		 return rval;
	}

	/**
	 * Get the names of the root directories and their log file byte capacity.
	 * Execute the getLogFileSizeForTopLevelDirectories() operation on the remote side.
	 * @return
	 * @throws QueuingException
	 */
	public List getLogFileSizeForTopLevelDirectories()
		throws QueuingException
	{

		List rval = getDelegate().getLogFileSizeForTopLevelDirectories();
		 return rval;
	}

	/**
	 * Millis of clock time when last JCT synchronization ran.
	 * Execute the getLastTimeJobControlTableSynchRan() operation on the remote side.
	 * @return
	 * @throws QueuingException
	 */
	public long getLastTimeJobControlTableSynchRan()
		throws QueuingException
	{

		// The value comes straight from the remote side and is not adjusted here.
		long rval = getDelegate().getLastTimeJobControlTableSynchRan();
		 return rval;
	}

	/**
	 * Total bytes used for log files
	 * Execute the getLogFileSize() operation on the remote side.
	 * @return
	 * @throws QueuingException
	 */
	public long getLogFileSize()
		throws QueuingException
	{

		// The total is a long, so byte counts beyond the int range are kept.
		long rval = getDelegate().getLogFileSize();
		 return rval;
	}

	/**
	 * Obtain the job summary log items.
	 * Execute the getJobSummaryLogItems() operation on the remote side.
	 * @return
	 * @throws QueuingException
	 */
	public List getJobSummaryLogItems()
		throws QueuingException
	{

		List rval = getDelegate().getJobSummaryLogItems();
		 return rval;
	}

	/**
	 * Get the server connection errors.
	 * Execute the getServerConnectionErrors() operation on the remote side.
	 * @return
	 * @throws QueuingException
	 */
	public List getServerConnectionErrors()
		throws QueuingException
	{

		List rval = getDelegate().getServerConnectionErrors();
		 return rval;
	}

	/**
	 * Get the PROC OPTIONS option listing associated with the server.
	 * Execute the getProcOptionsListing() operation on the remote side.
	 * @return
	 * @throws QueuingException
	 */
	public List getProcOptionsListing()
		throws QueuingException
	{

		List rval = getDelegate().getProcOptionsListing();
		 return rval;
	}

	/**
	 * Get the job density listing.
	 * Execute the getJobDensityListing(java.util.Date, java.util.Locale) operation on the remote side.
	 * @param startDate start date of the listing
	 * @param userLocale user locale to use for formatting
	 * @return
	 * @throws QueuingException
	 */
	public List getJobDensityListing( Date startDate, Locale userLocale )
		throws QueuingException
	{

		// The start date and user locale are both forwarded as given; formatting is left to the
		// remote side.
		List rval = getDelegate().getJobDensityListing(startDate, userLocale);
		 return rval;
	}

	/**
	 * Get the job density detail listing.
	 * Execute the getJobDensityDetailListing(java.lang.String, java.lang.String, java.lang.String, int, java.util.Locale) operation on the remote side.
	 * @param targetDate
	 * @param analysisType
	 * @param timeSlot
	 * @param jobFilterType
	 * @param userLocale user locale to use for formatting
	 * @return
	 * @throws QueuingException
	 */
	public List getJobDensityDetailListing( String targetDate, String analysisType,
	                                        String timeSlot, int jobFilterType, Locale userLocale )
		throws QueuingException
	{

		// The target date and time slot are passed as strings here, unlike getJobDensityListing,
		// which takes a Date.
		List rval = getDelegate()
			.getJobDensityDetailListing(targetDate, analysisType, timeSlot, jobFilterType, userLocale);
		 return rval;
	}

	/**
	 * Get a snapshot of the interactive queue for the session user.
	 * Execute the getInteractiveQueueSnapshot() operation on the remote side.
	 * @return
	 * @throws QueuingException
	 */
	public List getInteractiveQueueSnapshot()
		throws QueuingException
	{

		// The user sent is always the session user, so callers cannot ask for another user's
		// interactive queue through this proxy.
		List rval = getDelegate().getInteractiveQueueSnapshot(
			getSessionInfo().getUserUniqueName());
		 return rval;
	}

	/**
	 * Get a snapshot of the batch queue for the session user.
	 * Execute the getBatchQueueSnapshot() operation on the remote side.
	 * @return
	 * @throws QueuingException
	 */
	public List getBatchQueueSnapshot()
		throws QueuingException
	{

		// As with the interactive queue, only the session user's unique name is sent.
		List rval = getDelegate().getBatchQueueSnapshot(getSessionInfo().getUserUniqueName());
		 return rval;
	}

	/**
	 * Get the status snapshot of a job.
	 * Execute the getJobSnapshot(java.lang.String) operation on the remote side.
	 * @param jobId
	 * @return
	 * @throws QueuingException
	 */
	public JobStatus getJobSnapshot( String jobId )
		throws QueuingException
	{

		JobStatus rval = getDelegate().getJobSnapshot(jobId);
		 return rval;
	}

	/**
	 * Get a snapshot of the unified batch queue.
	 * Execute the getUnifiedBatchQueueSnapshot(java.lang.String[]) operation on the remote side.
	 * @param ignoreSubjectTypes subject types to ignore
	 * @return
	 * @throws QueuingException
	 */
	public List getUnifiedBatchQueueSnapshot( String[] ignoreSubjectTypes )
		throws QueuingException
	{

		// The array is forwarded unchanged, and which subject types it filters out is decided
		// remotely.
		List rval = getDelegate().getUnifiedBatchQueueSnapshot(ignoreSubjectTypes);
		 return rval;
	}

	/**
	 * Get the job request queue counts.
	 * Execute the getJobQueueCounts() operation on the remote side.
	 * @return
	 * @throws QueuingException
	 */
	public JobRequestQueueCounts getJobQueueCounts()
		throws QueuingException
	{

		JobRequestQueueCounts rval = getDelegate().getJobQueueCounts();
		 return rval;
	}

	/**
	 * Get the available tasks by server type.
	 * Execute the getAvailableTasksByServerType() operation on the remote side.
	 * @return
	 * @throws QueuingException
	 */
	public List getAvailableTasksByServerType()
		throws QueuingException
	{

		List rval = getDelegate().getAvailableTasksByServerType();
		 return rval;
	}

	/**
	 * Get the job control table contents.
	 * Execute the getJobControlTableSnapshot() operation on the remote side.
	 * @return
	 * @throws QueuingException
	 */
	public List getJobControlTableSnapshot()
		throws QueuingException
	{

		List rval = getDelegate().getJobControlTableSnapshot();
		 return rval;
	}

	/**
	 * Execute the getJobControlTableSnapshot(actionType) operation on the remote side.
	 */
	public List getJobControlTableSnapshot(String actionType)
		throws QueuingException
	{
		return getDelegate().getJobControlTableSnapshot(actionType);
	}

	/**
	 * Get the job perform table statistics.
	 * Execute the getJobPerformTableStatistics(boolean) operation on the remote side.
	 * @param isBatch
	 * @return
	 * @throws QueuingException
	 */
	public List getJobPerformTableStatistics( boolean isBatch )
		throws QueuingException
	{

		List rval = getDelegate().getJobPerformTableStatistics(isBatch);
		 return rval;
	}

	/**
	 * Retrieve all sibling entries of the specified JCT record.
	 * Execute the retrieveAllSiblingsToSpecifiedJCTRecord(java.lang.String, java.lang.String, java.lang.String, java.lang.String, boolean) operation on the remote side.
	 * @param subjectId
	 * @param subjectType
	 * @param fullyQualifiedJobName
	 * @param jobType
	 * @param releaseJob
	 * @return
	 * @throws QueuingException
	 */
	public List<JCTActivationRequest> retrieveAllSiblingsToSpecifiedJCTRecord( String subjectId,
	                                                                           String subjectType,
	                                                                           String fullyQualifiedJobName,
	                                                                           String jobType,
	                                                                           boolean releaseJob )
		throws QueuingException
	{

		// All five arguments are forwarded unchanged, and the result is typed as
		// JCTActivationRequest entries.
		List<JCTActivationRequest> rval = getDelegate()
			.retrieveAllSiblingsToSpecifiedJCTRecord(subjectId, subjectType, fullyQualifiedJobName, jobType, releaseJob);
		 return rval;
	}

	/**
	 * Release the individual JCT blocked job.
	 * Execute the releaseJobControlTableItem(java.lang.String, java.lang.String, java.lang.String, java.lang.String) operation on the remote side.
	 * @param subjectId
	 * @param subjectType
	 * @param jobName
	 * @param jobType
	 * @throws QueuingException
	 */
	public void releaseJobControlTableItem( String subjectId, String subjectType,
	                                        String jobName, String jobType )
		throws QueuingException
	{

		// A row is addressed by subject id, subject type, job name and job type together, and all
		// four are forwarded unchanged.
		getDelegate().releaseJobControlTableItem(subjectId, subjectType, jobName, jobType);
	}

	/**
	 * Reset a JCT row.
	 * Execute the resetJobControlTableItem(java.lang.String, java.lang.String, java.lang.String, java.lang.String) operation on the remote side.
	 * @param subjectId
	 * @param subjectType
	 * @param jobName
	 * @param jobType
	 * @throws QueuingException
	 */
	public void resetJobControlTableItem( String subjectId, String subjectType,
	                                      String jobName, String jobType )
		throws QueuingException
	{

		// This uses the same four-part row identity as releaseJobControlTableItem.
		getDelegate().resetJobControlTableItem(subjectId, subjectType, jobName, jobType);
	}

	/**
	 * Update the priorities of the given jobs.
	 * Execute the updatePriorities(java.lang.String[], int[]) operation on the remote side.
	 * @param jobIds the ids of the jobs to update
	 * @param priorities the new priority values
	 * @throws QueuingException
	 */
	public void updatePriorities( String[] jobIds, int[] priorities )
		throws QueuingException
	{

		// The session user's unique name is sent ahead of the arrays, so the remote side acts for
		// the session user, never for a caller-chosen one.
		getDelegate().updatePriorities(this.getSessionInfo().getUserUniqueName(), jobIds, priorities);
	}

	/**
	 * Cancel the given jobs.
	 * Execute the cancelJobs(java.lang.String[]) operation on the remote side.
	 * @param jobIds
	 * @return
	 * @throws QueuingException
	 */
	public boolean cancelJobs( String[] jobIds )
		throws QueuingException
	{

		// This is sent with the session user's unique name, and the boolean result comes straight
		// from the remote side.
		boolean rval = getDelegate().cancelJobs(this.getSessionInfo().getUserUniqueName(), jobIds);
		 return rval;
	}

	/**
	 * Remove finished jobs.
	 * Execute the removeFinishedJobs() operation on the remote side.
	 * @throws QueuingException
	 */
	public void removeFinishedJobs()
		throws QueuingException
	{

		// The caller supplies nothing; only the session user's unique name is sent.
		getDelegate().removeFinishedJobs(this.getSessionInfo().getUserUniqueName());
	}

	/**
	 * Get the cumulative statistics for interactive jobs.
	 * Execute the getCumulativeInteractiveStatistics() operation on the remote side.
	 * @return
	 * @throws QueuingException
	 */
	public StatisticsJobBase getCumulativeInteractiveStatistics()
		throws QueuingException
	{

		StatisticsJobBase rval = getDelegate().getCumulativeInteractiveStatistics();
		 return rval;
	}

	/**
	 * Get a snapshot of the statistics for interactive jobs.
	 * Execute the getSnapshotInteractiveStatistics(int) operation on the remote side.
	 * @param windowIdx
	 * @return
	 * @throws QueuingException
	 */
	public StatisticsJobBase getSnapshotInteractiveStatistics( int windowIdx )
		throws QueuingException
	{

		// windowIdx is not range-checked here.
		StatisticsJobBase rval = getDelegate().getSnapshotInteractiveStatistics(windowIdx);
		 return rval;
	}

	/**
	 * Get a snapshot of the statistics for batch jobs.
	 * Execute the getSnapshotBatchStatistics(int) operation on the remote side.
	 * @param windowIdx
	 * @return
	 * @throws QueuingException
	 */
	public StatisticsJobBase getSnapshotBatchStatistics( int windowIdx )
		throws QueuingException
	{

		// As for interactive snapshots, windowIdx is not range-checked here.
		StatisticsJobBase rval = getDelegate().getSnapshotBatchStatistics(windowIdx);
		 return rval;
	}

	/**
	 * Get the cumulative statistics for batch jobs.
	 * Execute the getCumulativeBatchStatistics() operation on the remote side.
	 * @return
	 * @throws QueuingException
	 */
	public StatisticsJobBase getCumulativeBatchStatistics()
		throws QueuingException
	{

		StatisticsJobBase rval = getDelegate().getCumulativeBatchStatistics();
		 return rval;
	}

	/**
	 * Get the batch statistics for the specified time window.
	 * Execute the getWindowBatchStatistics(int) operation on the remote side.
	 * @param windowIdx
	 * @return
	 * @throws QueuingException
	 */
	public StatisticsJobBase getWindowBatchStatistics( int windowIdx )
		throws QueuingException
	{

		// windowIdx is passed through without any check here.
		StatisticsJobBase rval = getDelegate().getWindowBatchStatistics(windowIdx);
		 return rval;
	}

	/**
	 * Statistics size.
	 * Execute the getStatisticsSnapshotCount() operation on the remote side.
	 * @return
	 * @throws QueuingException
	 */
	public int getStatisticsSnapshotCount()
		throws QueuingException
	{

		int rval = getDelegate().getStatisticsSnapshotCount();
		 return rval;
	}

	/**
	 * Obtain a list of all job log files.
	 * Execute the getListAllJobLogFiles(java.lang.String, boolean) operation on the remote side.
	 * @return
	 * @throws QueuingException
	 */
	public List<LogFileInfo> getListAllJobLogFiles( String nameFilter,
	                                                boolean matchesFilter )
		throws QueuingException
	{

		// The session locale is inserted ahead of the caller's filter and match flag, so callers
		// cannot pick a different locale here.
		List<LogFileInfo> rval = getDelegate()
			.getListAllJobLogFiles(this.getSessionInfo().getLocale(), nameFilter,
			matchesFilter);
		 return rval;
	}

	/**
	 * Obtain a list of job log files by user.
	 * Execute the getListByUserJobLogFiles(java.lang.String, boolean) operation on the remote side.
	 * @return
	 * @throws QueuingException
	 */
	public List<LogFileInfo> getListByUserJobLogFiles( String nameFilter,
	                                                   boolean matchesFilter )
		throws QueuingException
	{

		// As with the full list, the session locale goes in front of the caller's arguments.
		List<LogFileInfo> rval = getDelegate()
			.getListByUserJobLogFiles(this.getSessionInfo().getLocale(), nameFilter, matchesFilter);
		 return rval;
	}

	/**
	 * Obtain a list of log files for JCT synchronization failures.
	 * Execute the getListErrorJctSynchJobLogFiles() operation on the remote side.
	 * @return
	 * @throws QueuingException
	 */
	public List<LogFileInfo> getListErrorJctSynchJobLogFiles()
		throws QueuingException
	{

		// The only argument sent is the session locale.
		List<LogFileInfo> rval = getDelegate()
			.getListErrorJctSynchJobLogFiles(this.getSessionInfo().getLocale());
		 return rval;
	}

	/**
	 * Obtain a list of log files that contain errors involving JCT processing or
	 *  names that do not match the job request naming convention.
	 * Execute the getListErrorNonNameMatchOrJctSynchJobLogFiles(java.lang.String) operation on the remote side.
	 * @return
	 * @throws QueuingException
	 */
	public List<LogFileInfo> getListErrorNonNameMatchOrJctSynchJobLogFiles( String nameFilter )
		throws QueuingException
	{

		// nameFilter is forwarded unchanged, after the session locale.
		List<LogFileInfo> rval = getDelegate()
			.getListErrorNonNameMatchOrJctSynchJobLogFiles(this.getSessionInfo().getLocale(), nameFilter);
		 return rval;
	}

	/**
	 * Obtain a list of log files that contain errors.
	 * Execute the getListErrorJobLogFiles(java.lang.String, boolean) operation on the remote side.
	 * @return
	 * @throws QueuingException
	 */
	public List<LogFileInfo> getListErrorJobLogFiles( String nameFilter,
	                                                  boolean matchesFilter )
		throws QueuingException
	{

		// The session locale is again added in front of the filter and match flag.
		List<LogFileInfo> rval = getDelegate()
			.getListErrorJobLogFiles(this.getSessionInfo().getLocale(), nameFilter, matchesFilter);
		 return rval;
	}

	/**
	 * Obtain a list of log files that contain errors, by user.
	 * Execute the getListErrorByUserJobLogFiles(java.lang.String, boolean) operation on the remote side.
	 * @return
	 * @throws QueuingException
	 */
	public List<LogFileInfo> getListErrorByUserJobLogFiles( String nameFilter,
	                                                        boolean matchesFilter )
		throws QueuingException
	{

		// This has the same argument order as the other error lists: session locale first, then
		// the caller's filter and flag.
		List<LogFileInfo> rval = getDelegate()
			.getListErrorByUserJobLogFiles(this.getSessionInfo().getLocale(), nameFilter,
			matchesFilter);
		 return rval;
	}

	/**
	 * Obtain a list of metamessaging log files.
	 * Execute the getMetaMessageLogFiles() operation on the remote side.
	 * @return
	 * @throws QueuingException
	 */
	public List<LogFileInfo> getMetaMessageLogFiles()
		throws QueuingException
	{

		// The session locale is the only argument sent.
		List<LogFileInfo> rval = getDelegate().getMetaMessageLogFiles(this.getSessionInfo().getLocale());
		 return rval;
	}

	/**
	 * Returns the count of jobs that failed job synchronization with the JCT table.
	 * Execute the getCountOfJobSynchFailedJobs() operation on the remote side.
	 * @return
	 * @throws QueuingException
	 */
	public int getCountOfJobSynchFailedJobs()
		throws QueuingException
	{

		// Even this count is sent the session locale, as every log file query in this class is.
		int rval = getDelegate().getCountOfJobSynchFailedJobs(this.getSessionInfo().getLocale());
		 return rval;
	}

	/**
	 * Returns the count of jobs that do not match the job request naming convention.
	 * Execute the getCountOfNameMatchFailedJobs(java.lang.String) operation on the remote side.
	 * @return
	 * @throws QueuingException
	 */
	public int getCountOfNameMatchFailedJobs( String nameFilter )
		throws QueuingException
	{

		// nameFilter is forwarded unchanged, next to the session locale.
		int rval = getDelegate().getCountOfNameMatchFailedJobs(this.getSessionInfo().getLocale(), nameFilter);
		 return rval;
	}

	/**
	 * Returns the count of jobs that failed JCT synchronization or do not match
	 *  the job request naming convention.
	 * Execute the getCountOfNonNameMatchOrJobSynchFailedJobs(java.lang.String) operation on the remote side.
	 * @return
	 * @throws QueuingException
	 */
	public int getCountOfNonNameMatchOrJobSynchFailedJobs( String nameFilter )
		throws QueuingException
	{

		// The argument order matches getCountOfNameMatchFailedJobs: session locale first, then the
		// filter.
		int rval = getDelegate()
			.getCountOfNonNameMatchOrJobSynchFailedJobs(this.getSessionInfo().getLocale(),
			nameFilter);
		 return rval;
	}

}
