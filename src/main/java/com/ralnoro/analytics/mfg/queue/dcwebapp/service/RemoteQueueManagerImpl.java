package com.ralnoro.analytics.mfg.queue.dcwebapp.service;

import com.ralnoro.analytics.mfg.queue.QueueManager;
import com.ralnoro.analytics.mfg.queue.dcwebapp.command.CheckForJobControlRecordCommand;
import com.ralnoro.analytics.mfg.queue.dcwebapp.command.FetchJobDensityDataCommand;
import com.ralnoro.analytics.mfg.queue.dcwebapp.command.FetchJobDensityDetailDataCommand;
import com.ralnoro.analytics.mfg.queue.dcwebapp.command.FetchUserDirectoryMappingsCommand;
import com.ralnoro.analytics.mfg.queue.dcwebapp.command.GetJobPerformTableStatisticsCommand;
import com.ralnoro.analytics.mfg.queue.dcwebapp.command.GetUnifiedBatchQueueSnapshotCommand;
import com.ralnoro.analytics.mfg.queue.dcwebapp.command.ReadJobControlTablesCommand;
import com.ralnoro.analytics.mfg.queue.dcwebapp.command.RunProcOptionsAndGetResultListCommand;
import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.LogFileInfoComparator;
import com.ralnoro.analytics.mfg.queue.itr.NamedTaskResultList;
import com.ralnoro.analytics.mfg.queue.jct.QueueJobControlTableSynchManager;
import com.ralnoro.analytics.mfg.queue.jobmgmt.ExecutionQueue;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.misc.AppCon;
import com.ralnoro.analytics.mfg.queue.stats.StatisticsJobManager;
import com.ralnoro.analytics.mfg.queueapi.client.ConnectionErrorDescriptor;
import com.ralnoro.analytics.mfg.queueapi.client.ExecutionQueueInfo;
import com.ralnoro.analytics.mfg.queueapi.client.JCTActivationRequest;
import com.ralnoro.analytics.mfg.queueapi.client.JobRequestQueueCounts;
import com.ralnoro.analytics.mfg.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.queueapi.client.JobSummaryLine;
import com.ralnoro.analytics.mfg.queueapi.client.LogFileInfo;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.RemoteQueueManagerInterface;
import com.ralnoro.analytics.mfg.queueapi.client.StatisticsJobBase;
import com.ralnoro.analytics.mfg.queueapi.client.UserJobLogInfo;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implementation class that provides workhorse methods for queue manager function web service api access.
 *
 * @see com.ralnoro.analytics.mfg.queueapi.client.RemoteQueueManagerInterface
 */
public class RemoteQueueManagerImpl implements RemoteQueueManagerInterface {

    private QueueManager queueManager;

    public void setQueueManager( QueueManager aQueueManager ) {
        queueManager = aQueueManager;
    }

    /**
     * Get basic configured logical server listing (basic queue configuration) without any numbers of tasks
     * running information. The general queue snapshot task provides this type information on a dynamic basis.
     *
     * @return List, List of ExecutionQueueInfo objects with server configuration only information (no numbers of busy tasks
     *           information is returned).
     * @throws QueuingException if an error occurs
     */
    public List getExecutionQueueInformation() throws QueuingException {
        List execQueueItems = null;
        try {
            execQueueItems = AppCon.getQueueManager().getExecutionQueueInformation();
            Collections.sort( execQueueItems, new Comparator() {
                public int compare( Object obj1, Object obj2 ) {
                    ExecutionQueueInfo queue1 = ( ExecutionQueueInfo ) obj1;
                    ExecutionQueueInfo queue2 = ( ExecutionQueueInfo ) obj2;
                    String scName1 = queue1.getServerContextName();
                    String scName2 = queue2.getServerContextName();
                    int compareValue  = compareToSafely( scName1, scName2 );
                    if ( compareValue == 0 ) {
                        compareValue = queue1.getServerName().compareTo( queue2.getServerName() );
                    }
                    if ( compareValue == 0 ) {
                        compareValue = ( queue1.getIsInteractive() ? 1 : 0 ) - ( queue2.getIsInteractive() ? 1 : 0 );
                    }
                    return compareValue;
                }
            } );
            return execQueueItems;
        } catch ( Exception e ) {
            throw new QueuingException( "Failed to retrieved configured logical server information", e );
        }
    }

    /**
     * Compare two strings for sorting purposes safely even when one or both are null
     *
     * @param s1 String, 1st string to compare
     * @param s2 String, 2nd string to compare
     * @return int, negative or positive depending on which is order is determined (same as String.compareTo)
     */
    private int compareToSafely( String s1, String s2 ) {
        if ( ( s1 == null ) && ( s2 == null ) ) {
            return 0;
        } else if ( s1 == null ) {
            return -1;
        } else if ( s2 == null ) {
            return 1;
        } else {
            return s1.compareTo( s2 );
        }
    }

    /**
     * Fetch a listing of all distinct user directories mappings and associate log file to user
     *
     * @return List, list of UserJobLogInfo objects with userName, userDirectory, and maxLastModifiedDate fields populated
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException if there was an issue fetching user directory mappings
     */
    public List<UserJobLogInfo> getLogFileSizeForTopLevelDirectories() throws QueuingException {
        List<UserJobLogInfo> logSizesByDirectory = null;
        try {
            FetchUserDirectoryMappingsCommand cmd
                = new FetchUserDirectoryMappingsCommand( queueManager, queueManager.getConfigurationPropertyProvider().getQueueJobControlTableSchemaName() );
            List<UserJobLogInfo> userDirectoryMapping = ( List ) cmd.execute();
            logSizesByDirectory = QueueUtil.getLogFileSizeForTopLevelDirectories();
            //The following logic hard codes the internal automated user directory codes for directories
            //  that have no user mapping.
            UserContextInterface sysUserIfc = ( UserContextInterface ) AppCon.getApplicationContext().getBean( "securedUser" );
            String systemUserName = sysUserIfc.getName();  //typically dir 00000000 for Batch User
            int logCnt = logSizesByDirectory.size();
            for ( int logIdx = 0; logIdx < logCnt; logIdx++ ) {
                UserJobLogInfo logInfo = logSizesByDirectory.get( logIdx );
                int dirCnt = userDirectoryMapping.size();
                for ( int dirIdx = 0; dirIdx < dirCnt; dirIdx++ ) {
                    UserJobLogInfo dirInfo = userDirectoryMapping.get( dirIdx );
                    if ( logInfo.getUserDirectory().equalsIgnoreCase( dirInfo.getUserDirectory() ) ) {
                        logInfo.setUserName( dirInfo.getUserName() );
                    }
                }
                if ( logInfo.getUserName() == null ) {
                    if ( ( logInfo.getUserDirectory().equalsIgnoreCase( "00000000" ) ) ||
                         ( logInfo.getUserDirectory().equalsIgnoreCase( "MetaMesg" ) ) ||
                         ( logInfo.getUserDirectory().equalsIgnoreCase( "temp" ) ) ) {
                        logInfo.setUserName( systemUserName );
                    } else if ( logInfo.getUserDirectory().equalsIgnoreCase( "11111111" ) ) {
                        logInfo.setUserName( RB.getStringResource( "logVolumeByUser.eiAutomated.txt" ) );
                    } else {
                        logInfo.setUserName( RB.getStringResource( "logVolumeByUser.unknownUser.txt" ) );
                    }
                }
            }
            //  sort by user name
            Collections.sort( logSizesByDirectory, new Comparator() {
                public int compare( Object arg1, Object arg2 ) {
                    UserJobLogInfo li1 = ( UserJobLogInfo ) arg1;
                    UserJobLogInfo li2 = ( UserJobLogInfo ) arg2;
                    return li1.getUserName().compareToIgnoreCase( li2.getUserName() );
                }
            } );
            return logSizesByDirectory;
        } catch ( Exception e ) {
            throw new QueuingException( "Failed to retrieve log file sizes by directory", e );
        }
    }

    /**
     * Return date representing last time a job control table synchronization check was performed
     *
     * @return long, date representing last time a job control table synchronization check was performed
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException if there is a failure to retrieve information
     */
    public long getLastTimeJobControlTableSynchRan() throws QueuingException {
        return QueueJobControlTableSynchManager.getLastJctSynchCompletedTime();
    }

    /**
     * Get current size of the log file(s)
     *
     * @return long, total size of log files in specified path
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException if there is a failure to retrieve information
     */
    public long getLogFileSize() throws QueuingException {
        try {
            return QueueUtil.getLogFileSize();
        } catch ( Exception e ) {
            throw new QueuingException( "Failed to retrieve log file size", e );
        }
    }

    /**
     * Get listing of all job summary lines
     *
     * @return List, list of JobSummaryLine objects
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException if there is a failure to retrieve information
     */
    public List<JobSummaryLine> getJobSummaryLogItems() throws QueuingException {
        try {
            return queueManager.readJobSummaryIndex();
        } catch ( Exception e ) {
            throw new QueuingException( "Failed to get job summary log items", e );
        }
    }

    /**
     * Retrieve any active server connection errors
     *
     * @return List, list of ConnectionErrorDescriptor objects containing information on errors for connection handles
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException if there is a failure to retrieve information
     */
    public List<ConnectionErrorDescriptor> getServerConnectionErrors() throws QueuingException {
        return ExecutionQueue.getServerConnectionErrors();
    }

    /**
     * Run procedure to list procedure options and return the result list.
     *
     * @return List, result list of the procedure options run
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException if there is a failure to retrieve information
     */
    public List getProcOptionsListing() throws QueuingException {
        RunProcOptionsAndGetResultListCommand cmd = new RunProcOptionsAndGetResultListCommand( queueManager );
        return ( List ) cmd.execute();
    }

    /**
     * Analyze and get arrays of job start aggregate statistics.
     *
     * @param startDate Date, when to lookup cumulative job data from
     * @param userLocale Locale, with sort sequencing of user to mimic DB sorting
     * @return List, of job density line objects
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException when there is an error processing information
     */
    public List getJobDensityListing ( Date startDate, Locale userLocale ) throws QueuingException {
        FetchJobDensityDataCommand cmd
            = new FetchJobDensityDataCommand( queueManager, startDate );
        return ( List ) cmd.execute();
    }

    /**
     * Analyze and get arrays of job start aggregate statistics for a drill down.
     *
     * @param targetDate - the day/date that the drill down is for (format is yyyy_mm_dd)
     * @param jobType - type of analysis requested
     * @param timeSlot - display line identifier for which time interval is requested (default day of specified date or specific hour of the day)
     * @param jobFilterType - filter on jobs (-1 all, 0 success only, 1 abort/error only)
     * @param userLocale Locale, with sort sequencing of user to mimic DB sorting
     * @return List, of job density detail line objects
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException when there is an error processing information
     */
    public List getJobDensityDetailListing ( String targetDate, String jobType, String timeSlot, int jobFilterType, Locale userLocale ) throws QueuingException {
        FetchJobDensityDetailDataCommand cmd
            = new FetchJobDensityDetailDataCommand( queueManager, jobType, targetDate, timeSlot, jobFilterType, userLocale );
        return ( List ) cmd.execute();
    }

    /**
     * Get interactive queue snapshot (filtered to only include those jobs that are allowed by the specified unique user name)
     *
     * @param userUniqueName String, fully qualified user id that maps to an authenticated fully qualified administrative or job
     *                              management user to make sure only display authorized jobs
     * @return List, list of current interactive jobs (as JobStatus objects) waiting on the work queue
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException if there is a failure to retrieve information
     */
    public List getInteractiveQueueSnapshot( String userUniqueName ) throws QueuingException {
        List jobSnapshots = new ArrayList();
        try {
            queueManager.getJobQueueSnapshot( jobSnapshots,  userUniqueName, false );
            return jobSnapshots;
        } catch ( Exception e ) {
            throw new QueuingException( "Failed to get batch queue snapshot", e );
        }
    }

    /**
     * Get batch queue snapshot (filtered to only include those jobs that are allowed by the specified unique user name)
     *
     * @param userUniqueName String, fully qualified user id that maps to an authenticated fully qualified user to make sure
     *                                  only display authorized jobs (DO NOT SUPPLY AN ADMINISTRATOR LEVEL USER UNIQUE NAME OR
     *                                   INFORMATION ON ALL BATCH JOBS WILL BE RETURNED BEYOND THE AUTHORIZED SCOPE OF USER)
     * @return List, list of current batch jobs (as JobStatus objects) waiting on the work queue
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException if there is a failure to retrieve information
     */
    public List getBatchQueueSnapshot( String userUniqueName ) throws QueuingException {
        return getBatchQueueSnapshot( userUniqueName, false );  //don't surpress other tier check - i.e. default
    }

    /**
     * Get individual job snapshot
     *
     * @param jobId String, job id used to uniquely identify a job object
     * @return JobStatus, class representing information on a job object being processed
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException if there is a failure to retrieve information
     */
    public JobStatus getJobSnapshot( String jobId )  throws QueuingException {
        JobStatus jobStat = null;
        try {
            jobStat = queueManager.getJobSnapshot( jobId );
            return jobStat;
        } catch ( Exception e ) {
            throw new QueuingException( "Failed to get job snapshot", e );
        }
    }

    /**
     * Get batch queue snapshot (filtered to only include those jobs that are allowed by the specified unique user name)
     *
     * @param userUniqueName String, fully qualified user id that maps to an authenticated fully qualified user to make sure
     *                                  only display authorized jobs (DO NOT SUPPLY AN ADMINISTRATOR LEVEL USER UNIQUE NAME OR
     *                                   INFORMATION ON ALL BATCH JOBS WILL BE RETURNED BEYOND THE AUTHORIZED SCOPE OF USER)
     * @param suppressOtherTierCheck boolean, indicator where true supresses the tier server check (currently not used)
     * @return List, list of current batch jobs (as JobStatus objects) waiting on the work queue
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException if there is a failure to retrieve information
     */
    private List<JobStatus> getBatchQueueSnapshot( String userUniqueName, boolean suppressOtherTierCheck ) throws QueuingException {
        List<JobStatus> jobSnapshots = new ArrayList<JobStatus>();
        try {
            queueManager.getJobQueueSnapshot( jobSnapshots,  userUniqueName, true );
            updateJobSpecListForOverriddenRunCodes( jobSnapshots );
            return jobSnapshots;
        } catch ( Exception e ) {
            throw new QueuingException( "Failed to get batch queue snapshot", e );
        }
    }

    /**
     * Get unified batch queue snapshot from both statistics backed cached queue and unstarted existing JCT job items.
     *
     * @param ignoreSubjectTypes String[], list of subject types to ignore (typically tailored for a given business requirement)
     * @return List, unified list of current batch jobs (as JobStatus objects) waiting on the work queue
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException if there is a failure to retrieve information
     */
    public List getUnifiedBatchQueueSnapshot ( String[] ignoreSubjectTypes )  throws QueuingException {
        List jobSnapshots = new ArrayList();
        try {
            GetUnifiedBatchQueueSnapshotCommand cmd
                = new GetUnifiedBatchQueueSnapshotCommand( queueManager, ignoreSubjectTypes );
            jobSnapshots = ( List ) cmd.execute();
            updateJobSpecListForOverriddenRunCodes( jobSnapshots );
            return jobSnapshots;
        } catch ( Exception e ) {
            throw new QueuingException( "Failed to get batch queue snapshot", e );
        }
    }

    /**
     * Get current job control table snapshot
     *
     * @return List, list of current batch jobs (as JobSpec objects) from the job control table
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException if there is a failure to retrieve information
     */
    public List getJobControlTableSnapshot() throws QueuingException {
        return getJobControlTableSnapshot( null );
    }

    /**
     * Get current job control table snapshot, after the action that actionType names
     * ("WipeRunDates" resets the finished jobs' run dates first)
     */
    public List getJobControlTableSnapshot( String actionType ) throws QueuingException {
        List jobSnapshots = new ArrayList();
        try {
            ReadJobControlTablesCommand cmd
                = new ReadJobControlTablesCommand( queueManager, actionType );
            jobSnapshots = ( List ) cmd.execute();
            updateJobSpecListForOverriddenRunCodes( jobSnapshots );
            return jobSnapshots;
        } catch ( Exception e ) {
            throw new QueuingException( "Failed to get job control table snapshot", e );
        }
    }

    /**
     * Mark pre-submitted LATER jobs as NOW and pre-reset FINISHED jobs as RESET (flagged as overridden run codes).
     */
    private void updateJobSpecListForOverriddenRunCodes( List jobSnapshots ) throws QueuingException  {
        List preSubmitIds = queueManager.getBatchRunSimulationManager().getPreSubmittedJobIds();
        int snapCnt = jobSnapshots.size();
        int preSubCnt = preSubmitIds.size();
        JobSpec jobStat;
        String preSubJobId;
        String preResetJobId;
        for ( int snapShotIdx = 0; preSubCnt > 0 && snapShotIdx < snapCnt; snapShotIdx++ ) {
            jobStat = ( JobSpec ) jobSnapshots.get( snapShotIdx );
            for ( int preSubIdx = 0; preSubIdx < preSubCnt; preSubIdx++ ) {
                preSubJobId = ( String ) preSubmitIds.get( preSubIdx );
                if ( jobStat.getJobId().equalsIgnoreCase( preSubJobId )
                     && jobStat.getRunCode().equalsIgnoreCase( "LATER" ) ) {
                    jobStat.setRunCode( "NOW" );
                    jobStat.setIsRunCodeOverridden( true );
                }
            }
        }
        List preResetIds = queueManager.getBatchRunSimulationManager().getPreResetJobIds();
        snapCnt = jobSnapshots.size(); //just in case a change occurred
        int preResetCnt = preResetIds.size();
        for ( int snapShotIdx = 0; preResetCnt > 0 && snapShotIdx < snapCnt; snapShotIdx++ ) {
            jobStat = ( JobSpec ) jobSnapshots.get( snapShotIdx );
            for ( int preResetIdx = 0; preResetIdx < preResetCnt; preResetIdx++ ) {
                preResetJobId = ( String ) preResetIds.get( preResetIdx );
                if ( jobStat.getJobId().equalsIgnoreCase( preResetJobId )
                     && jobStat.getRunCode().equalsIgnoreCase( "FINISHED" ) ) {
                    jobStat.setRunCode( "RESET" );
                    jobStat.setIsRunCodeOverridden( true );
                }
            }
        }
    }
    
    /**
     * Get job statistics from the perform table
     *
     * @param isBatch boolean, indicator of batch (true) or interactive (false) job statistics
     * @return List, list of batch or interactive job statistics
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException if there is a failure to retrieve information
     */
    public List getJobPerformTableStatistics(boolean isBatch) throws QueuingException {
        List jobStatistics = new ArrayList();
        try {
            GetJobPerformTableStatisticsCommand cmd
                = new GetJobPerformTableStatisticsCommand( queueManager, isBatch );
            NamedTaskResultList commandResults = ( NamedTaskResultList ) cmd.execute();
            jobStatistics = commandResults.getValues();
            return jobStatistics;
        } catch ( Exception e ) {
            throw new QueuingException( "Failed to get job control table snapshot", e );
        }
    }

    /**
     * Update job priorities for given list of Ids.
     *
     * @param userUniqueName String, fully qualified user id.
     * @param jobIds String[], an array of job ids
     * @param priorities int[], list of priorities to associate with the job keys (index positionally related to jobIds parameter).
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException if there is a failure to update batch job priority
     */
    public void updatePriorities( String userUniqueName, String[] jobIds, int[] priorities ) throws QueuingException {
        try {
            queueManager.updatePriorities( jobIds, priorities, userUniqueName );
        } catch ( Exception e ) {
            throw new QueuingException( "Failed to update batch queue job priority", e );
        }
    }

    /**
     * Cancel pending batch jobs on the queue waiting to be processed.
     *
     * @param userUniqueName String, fully qualified user id.
     * @param jobIds String[], an array of job ids
     * @return boolean, true if successfully cancelled, false if no jobs were cancelled
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException if there is a failure to cancel batch job
     */
    public boolean cancelJobs( String userUniqueName, String[] jobIds ) throws QueuingException {
        try {
            return queueManager.cancelJobs( userUniqueName, jobIds );
        } catch ( Exception e ) {
            throw new QueuingException( "Failed to cancel batch queue job", e );
        }
    }

    /**
     * Remove all batch jobs terminal state results from the queue.
     *
     * @param userUniqueName String, fully qualified user id.
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException if there is a failure to remove finished jobs
     */
    public void removeFinishedJobs( String userUniqueName ) throws QueuingException {
        try {
            queueManager.removeFinishedJobs( userUniqueName );
        } catch ( Exception e ) {
            throw new QueuingException( "Failed to cancel batch queue job", e );
        }
    }

    /**
     * Retrieve the number of statistics snapshots available.
     *
     * @return int, count of snapshots available
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException if there is a failure to retrieve the count of snapshots
     */
    public int getStatisticsSnapshotCount() throws QueuingException {
        try {
            return queueManager.getStatisticsSnapshotCount();
        } catch ( Exception e ) {
            throw new QueuingException( "Failed to retrieve snapshot batch statistics count", e );
        }
    }

    /**
     * Retrieve an individual snapshots batch statistics, copied into a new StatisticsJobBase object
     * to return to the consumer of the web service.
     *
     * @param windowIdx int, relative window index to retrieve cumulative stats for.
     * @return StatisticsJobBase, stats base object containing consolidated snapshot information
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException if there is a failure to retrieve statistics for a snapshot
     */
    public StatisticsJobBase getWindowBatchStatistics( int windowIdx ) throws QueuingException {
        StatisticsJobBase stats = null;
        try {
            StatisticsJobManager managerStats = queueManager.getStatisticsNthSnapshot( windowIdx );
            stats = new StatisticsJobBase();
            stats.addJobStats( managerStats.getCumulativeBatchStats(), false );
            return stats;
        } catch ( Exception e ) {
            throw new QueuingException( "Failed to retrieve window batch statistics", e );
        }
    }

    /**
     * Get statistics of cumulative interactive jobs run
     *
     * @return StatisticsJobBase, encapsulated statistics information
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException if there is a failure to retrieve information
     */
    public StatisticsJobBase getCumulativeInteractiveStatistics() throws QueuingException {
        StatisticsJobBase stats = null;
        try {
            StatisticsJobManager managerStats = queueManager.getStatistics();
            stats = new StatisticsJobBase();
            stats.addJobStats( managerStats.getCumulativeInteractiveStats(), false );
            return stats;
        } catch ( Exception e ) {
            throw new QueuingException( "Failed to retrieve interactive batch statistics", e );
        }
    }

    /**
     * Get statistics of an individual snapshot of interactive jobs, copied into a new StatisticsJobBase object
     * to return to the consumer of the web service.
     *
     * @param windowIdx int, relative window index to retrieve statistics for a snapshot.
     * @return StatisticsJobBase, stats base object containing consolidated snapshot information
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException if there is a failure to retrieve statistics
     */
    public StatisticsJobBase getSnapshotInteractiveStatistics( int windowIdx ) throws QueuingException {
        StatisticsJobBase stats = null;
        try {
            StatisticsJobManager managerStats = queueManager.getStatisticsNthSnapshot( windowIdx );
            stats = new StatisticsJobBase();
            stats.addJobStats( managerStats.getCumulativeInteractiveStats(), false );
            return stats;
        } catch ( Exception e ) {
            throw new QueuingException( "Failed to retrieve window of interactive statistics", e );
        }
    }

    /**
     * Get statistics of cumulative batch jobs run
     *
     * @return StatisticsJobBase, encapsulated statistics information
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException if there is a failure to retrieve information
     */
    public StatisticsJobBase getCumulativeBatchStatistics() throws QueuingException {
        StatisticsJobBase stats = null;
        try {
            StatisticsJobManager managerStats = queueManager.getStatistics();
            stats = new StatisticsJobBase();
            stats.addJobStats( managerStats.getCumulativeBatchStats(), false );
            return stats;
        } catch ( Exception e ) {
            throw new QueuingException( "Failed to retrieve cumulative batch statistics", e );
        }
    }
    
    /**
     * Get statistics of an individual snapshot of batch jobs, copied into a new StatisticsJobBase object
     * to return to the consumer of the web service.
     *
     * @param windowIdx int, relative window index to retrieve statistics for a snapshot.
     * @return StatisticsJobBase, stats base object containing consolidated snapshot information
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException if there is a failure to retrieve statistics
     */
    public StatisticsJobBase getSnapshotBatchStatistics( int windowIdx ) throws QueuingException {
        StatisticsJobBase stats = null;
        try {
            StatisticsJobManager managerStats = queueManager.getStatisticsNthSnapshot( windowIdx );
            stats = new StatisticsJobBase();
            stats.addJobStats( managerStats.getCumulativeBatchStats(), false );
            return stats;
        } catch ( Exception e ) {
            throw new QueuingException( "Failed to retrieve window of interactive statistics", e );
        }
    }

    /**
     * Retreive listing of all job control table records that are siblings of the record matching a given subject/job name/job type signature.
     *    If no siblings are found, a single request for the specified job is returned.
     *
     * @param subjectId String, SAS library name or SAS server id name (mapping depends on job type being requested)
     * @param subjectType String, indication of subject type (SAS LIBRARY or SAS SERVER)
     * @param fullyQualifiedJobName String, fully qualified job name to look up workflow siblings to
     * @param jobType String, type of job name specified
     * @param releaseJob boolean, if true selected job is looked up with run code LATER and if false with run code FINISHED;
     *                   set as release indicator on every returned request.
     * @return List, a list of JCTActivationRequest objects identifying sibling job control table key information.
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException   when there is an error retrieving sibling information.
     */
    public List<JCTActivationRequest> retrieveAllSiblingsToSpecifiedJCTRecord ( String subjectId, String subjectType,
                                                                                String fullyQualifiedJobName, String jobType,
                                                                                boolean releaseJob  ) throws QueuingException {
        String appName = QueueClientUtil.getJobAppName( fullyQualifiedJobName );
        CheckForJobControlRecordCommand checkCmd
            = new CheckForJobControlRecordCommand(
                   queueManager, subjectId, appName, fullyQualifiedJobName, jobType, releaseJob ? "LATER" : "FINISHED", false );
        //  run command to get existing job id (if any)
        String existingJobId = ( String ) checkCmd.execute();
        List<JCTActivationRequest> siblings = queueManager.getSiblingJCTRecords( appName, existingJobId );
        if ( siblings == null || siblings.size() == 0 ) {  //no sibling jobs assume just the one thats requested to release
            siblings = new ArrayList<JCTActivationRequest>();
            siblings.add( new JCTActivationRequest( subjectId, fullyQualifiedJobName, jobType, existingJobId, releaseJob ) );
        } else {
            //Update in-memory signified jobs to be released
            for ( int i = 0; i < siblings.size(); i++ ) {
                JCTActivationRequest ar = siblings.get( i );
                ar.setReleaseJob( releaseJob );
            }
        }
        return siblings;
    }

    /**
     * Request a reset of the job control table run code for the specified information.
     *
     * @param subjectId String, SAS library name or server id for which the job control table record exists
     * @param subjectType String, indication of the subject type (SAS LIBRARY or SAS SERVER)
     * @param fullyQualifiedJobName String, job name as defined in job control table job name field
     * @param jobType String, job type as defined in job control table job type field
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException if there is an error resetting the job control table
     */
    public void resetJobControlTableItem ( String subjectId, String subjectType, String fullyQualifiedJobName, String jobType ) throws QueuingException {
        try {
            queueManager.getBatchRunSimulationManager().requestJobControlTableRecordRunCodeChange( subjectId, fullyQualifiedJobName, jobType, false );
        } catch ( Exception e ) {
            throw new QueuingException( "Failed to reset job control table record", e );
        }
    }

    /**
     * Request a release of the job control table run code to be queued for running on the queue.
     *
     * @param subjectId String, SAS library name or server id for which the job control table record exists
     * @param subjectType String, indication of the subject type (SAS LIBRARY or SAS SERVER)
     * @param fullyQualifiedJobName String, job name as defined in job control table job name field
     * @param jobType String, job type as defined in job control table job type field
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException if there is an error releasing the job control table
      */
    public void releaseJobControlTableItem ( String subjectId, String subjectType, String fullyQualifiedJobName, String jobType ) throws QueuingException {
        try {
            queueManager.getBatchRunSimulationManager().requestJobControlTableRecordRunCodeChange( subjectId, fullyQualifiedJobName, jobType, true );
        } catch ( Exception e ) {
            throw new QueuingException( "Failed to release job control table record", e );
        }
    }

    /**
     * Get number of tasks potentially available for processing by server type
     *
     * @return List, listing of tasks grouped by server type
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException if there is a failure to retrieve information
     */
    public List getAvailableTasksByServerType() throws QueuingException {
        List items = null;
        try {
            items = queueManager.getAvailableTasksByServerType();
            return items;
        } catch ( Exception e ) {
            throw new QueuingException( "Failed to get available tasks by server type", e );
        }
    }

    /**
     * Get job queue size information.
     *
     * @return JobRequestQueueCounts, requested count information encapsulated by object
     * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException if there is a fault retrieving queue size count information
     */
    public JobRequestQueueCounts getJobQueueCounts() throws QueuingException {
        JobRequestQueueCounts counts = null;
          try {
              counts = queueManager.getJobQueueCounts();
              return counts;
          } catch ( Exception e ) {
              throw new QueuingException( "Failed to get job queue counts", e );
          }
    }

      /**
       * Return list of all configured job log files (sorted by most recent last modified first)
       *
       * @param locale Locale, with sort sequencing of user to mimic DB sorting
       * @param nameFilter String, optional name filter of job name (analysis or non-analysis job name minus extension)
       * @param matchesFilter boolean, true - show those that match filter, false - show those that do not match filter
       * @return List, of LogFileInfo objects representing all available log files.
       * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException is unable to determine the list of log files
       */
      public List<LogFileInfo> getListAllJobLogFiles ( Locale locale, String nameFilter, boolean matchesFilter ) throws QueuingException {
          try {
              FetchUserDirectoryMappingsCommand cmd
                  = new FetchUserDirectoryMappingsCommand( queueManager, queueManager.getConfigurationPropertyProvider().getQueueJobControlTableSchemaName() );
              List<UserJobLogInfo> userDirectoryMapping = ( List ) cmd.execute();
              List<LogFileInfo> allLogFiles = queueManager.getAllLogFiles( userDirectoryMapping, nameFilter, matchesFilter );
              //sort by date desc (i.e most recently modified file first)
              Collections.sort( allLogFiles, new LogFileInfoComparator( locale, false ) );
              return allLogFiles;
          } catch ( Exception e ) {
              throw new QueuingException( "Failed to retrieve all job log files", e );
          }
      }

      /**
       * Return list of all configured job log files (sorted by user name)
       *
       * @param locale Locale, with sort sequencing of user to mimic DB sorting
       * @param nameFilter String, optional name filter of job name (analysis or non-analysis job name minus extension)
       * @param matchesFilter boolean, true - show those that match filter, false - show those that do not match filter
       * @return List, of LogFileInfo objects representing all available log files.
       * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException is unable to determine the list of log files
       */
      public List<LogFileInfo> getListByUserJobLogFiles ( Locale locale, String nameFilter, boolean matchesFilter ) throws QueuingException {
          try {
              FetchUserDirectoryMappingsCommand cmd
                  = new FetchUserDirectoryMappingsCommand( queueManager, queueManager.getConfigurationPropertyProvider().getQueueJobControlTableSchemaName() );
              List<UserJobLogInfo> userDirectoryMapping = ( List ) cmd.execute();
              List<LogFileInfo> allLogFilesByUser = queueManager.getAllLogFiles( userDirectoryMapping, nameFilter, matchesFilter );
              //  sort by user name and then last modified date desc within user
              Collections.sort( allLogFilesByUser, new LogFileInfoComparator( locale, true ) );
              return allLogFilesByUser;
          } catch ( Exception e ) {
              throw new QueuingException( "Failed to retrieve job log files by user", e );
          }
      }

      /**
       * Return list of job log files most recently updated associated with job control table synchronization activity
       * and are in a state of completion with an error.
       *
       * @param locale Locale, with sort sequencing of user to mimic DB sorting
       * @return List, of LogFileInfo objects representing all error log files. (sorted by most recently modified date first)
       * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException is unable to determine the list of error log files
       */
      public List<LogFileInfo> getListErrorJctSynchJobLogFiles (Locale locale ) throws QueuingException {
          try {
              List<LogFileInfo> allLogFiles = queueManager.getErrorJctSynchLogFiles();
              //sort by date desc (i.e most recently modified file first)
              Collections.sort( allLogFiles, new LogFileInfoComparator( locale, false ) );
              return allLogFiles;
          } catch ( Exception e ) {
              throw new QueuingException( "Failed to retrieve error job log files", e );
          }
      }

      /**
       * Return list of error job log files that do not match the name filter and are not job control table
       * synchronization jobs.
       *
       * @param locale Locale, with sort sequencing of user to mimic DB sorting
       * @param nameFilter String, name regular expression to match with job name (analysis or non-analysis job name minus extension)
       * @return List, of LogFileInfo objects representing all error log files. (sorted by most recently modified date first)
       * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException is unable to determine the list of error log files
       */
      public List<LogFileInfo> getListErrorNonNameMatchOrJctSynchJobLogFiles (Locale locale, String nameFilter ) throws QueuingException {
          List<LogFileInfo> jobLogFiles = getListErrorJobLogFiles( locale, nameFilter, false );
          for ( int i = jobLogFiles.size() - 1; i >= 0; i-- ) {
              LogFileInfo logInfo = jobLogFiles.get( i );
              if ( logInfo.getIsJobControlSynchJob() ) {
                  jobLogFiles.remove( i );
              }
          }
          return jobLogFiles;
      }

      /**
       * Return list of job log files most recently updated that match (or do not match) the name filter
       * and that are in a state of completion with an error.
       *
       * @param locale Locale, with sort sequencing of user to mimic DB sorting
       * @param nameFilter String, name regular expression to match with job name (analysis or non-analysis job name minus extension)
       * @param matchesFilter boolean, true - show those that match filter, false - show those that do not match filter
       * @return List, of LogFileInfo objects representing all error log files. (sorted by most recently modified date first)
       * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException is unable to determine the list of error log files
       */
      public List<LogFileInfo> getListErrorJobLogFiles (Locale locale, String nameFilter, boolean matchesFilter ) throws QueuingException {
          try {
              List<LogFileInfo> allLogFiles = queueManager.getErrorLogFiles( nameFilter, matchesFilter );
              //sort by date desc (i.e most recently modified file first)
              Collections.sort( allLogFiles, new LogFileInfoComparator( locale, false ) );
              return allLogFiles;
          } catch ( Exception e ) {
              throw new QueuingException( "Failed to retrieve error job log files", e );
          }
      }

      /**
       * Return list of job log files most recently updated and that are in a state of completion with an error
       *      (separated by logical user name)
       *
       * @param locale Locale, with sort sequencing of user to mimic DB sorting
       * @param nameFilter String, optional name filter of job name (analysis or non-analysis job name minus extension)
       * @param matchesFilter boolean, true - show those that match filter, false - show those that do not match filter
       * @return List, of LogFileInfo objects representing all error log files. (sorted by user name then by most recently modified date first)
       * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException is unable to determine the list of error log files
       */
      public List<LogFileInfo> getListErrorByUserJobLogFiles (Locale locale, String nameFilter, boolean matchesFilter ) throws QueuingException {
          try {
              List<LogFileInfo> allLogFiles = queueManager.getErrorLogFiles( nameFilter, matchesFilter );
              //sort by user name and then last modified date desc within user
              Collections.sort( allLogFiles, new LogFileInfoComparator( locale, true ) );
              return allLogFiles;
          } catch ( Exception e ) {
              throw new QueuingException( "Failed to retrieve error job log files by user", e );
          }
      }

      /**
       * Return list of Meta message log files most recently updated.
       *
       * @param locale Locale, with sort sequencing of user to mimic DB sorting
       * @return List, of LogFileInfo objects representing all meta message log files. (sorted by most recently modified date first)
       * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException is unable to determine the list of log files
       */
      public List<LogFileInfo> getMetaMessageLogFiles ( Locale locale ) throws QueuingException {
          try {
              List<LogFileInfo> allLogFiles = queueManager.getMetaMessageLogFiles();
              //sort by date desc (i.e most recently modified file first)
              Collections.sort( allLogFiles, new LogFileInfoComparator( locale, false ) );
              return allLogFiles;
          } catch ( Exception e ) {
              throw new QueuingException( "Failed to retrieve error job log files by user", e );
          }
      }

      /**
       * Return number of log files associated with JCT synchronization that are in a state of completion with an error.
       *
       * @param locale Locale, with sort sequencing of user to mimic DB sorting
       * @return int, count of qualifying error logs
       * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException is unable to determine the list of error log files
       */
      public int getCountOfJobSynchFailedJobs ( Locale locale ) throws QueuingException {
          int count = 0;
          try {
              List<LogFileInfo> jctSynchLogDescrs = getListErrorJctSynchJobLogFiles( locale );
              count = jctSynchLogDescrs.size();
              return count;
          } catch ( Exception e ) {
              throw new QueuingException( "Failed to retrieve error job log files by user", e );
          }
      }

      /**
       * Return number of log files matching the name filter that are in a state of completion with an error.
       *
       * @param locale Locale, with sort sequencing of user to mimic DB sorting
       * @param nameMatch String, regular expression to select relevant job logs
       * @return int, count of qualifying error logs that match filter parameters
       * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException is unable to determine the list of error log files
       */
      public int getCountOfNameMatchFailedJobs ( Locale locale, String nameMatch ) throws QueuingException {
          int count = 0;
          try {
              List<LogFileInfo> analysisLogDescrs = getListErrorJobLogFiles( locale, nameMatch, true );
              count = analysisLogDescrs.size();
              return count;
          } catch ( Exception e ) {
              throw new QueuingException( "Failed to retrieve error job log files by user", e );
          }
      }

      /**
       * Return number of log files not matching the name filter and not of a JCT synch job that are in a state of completion with an error.
       *
       * @param locale Locale, with sort sequencing of user to mimic DB sorting
       * @param nameFilter String, regular expression of job logs to exclude
       * @return int, count of qualifying error logs that match filter parameters
       * @throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException is unable to determine the list of error log files
       */
      public int getCountOfNonNameMatchOrJobSynchFailedJobs ( Locale locale, String nameFilter ) throws QueuingException {
          int count = 0;
          try {
              List<LogFileInfo> nonAnalysisOrJctSynchLogDescrs = getListErrorNonNameMatchOrJctSynchJobLogFiles( locale, nameFilter );
              count = nonAnalysisOrJctSynchLogDescrs.size();
              return count;
          } catch ( Exception e ) {
              throw new QueuingException( "Failed to retrieve error job log files by user", e );
          }
      }

}
