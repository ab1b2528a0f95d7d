/*
 * Declares the operations a client calls on a remote queue manager. They cover reading queue, job
 * and job control table snapshots, and changing jobs by priority, cancellation, release, reset or
 * removal of finished ones. They also return cumulative, per-snapshot and windowed statistics, and
 * list or count job log files. Every method declares QueuingException, so each call can fail on
 * its own. Most list-returning methods use the raw List type, so the element type is left to the
 * implementation.
 */
package com.ralnoro.analytics.mfg.queueapi.client;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public interface RemoteQueueManagerInterface {
    

    public List getExecutionQueueInformation() throws QueuingException;


    public long getLastTimeJobControlTableSynchRan() throws QueuingException;



    public List getLogFileSizeForTopLevelDirectories() throws QueuingException;



    public long getLogFileSize() throws QueuingException;



    public List getJobSummaryLogItems() throws QueuingException;



    public List getServerConnectionErrors() throws QueuingException;



    public List getProcOptionsListing() throws QueuingException;



    public List getJobDensityListing(Date asofDate, Locale locale) throws QueuingException;

    public List getJobDensityDetailListing(String key1, String key2, String key3, int asofWeek, Locale locale) throws QueuingException;




    public List getInteractiveQueueSnapshot(String userName) throws QueuingException;



    public List getBatchQueueSnapshot(String userName) throws QueuingException;



    public JobStatus getJobSnapshot(String id) throws QueuingException;



    /**
     * Takes an array of user names, so one call covers several users, unlike
     * getBatchQueueSnapshot, which takes a single name.
     */
    public List getUnifiedBatchQueueSnapshot(String userNames[]) throws QueuingException;




    public JobRequestQueueCounts getJobQueueCounts() throws QueuingException;




    public List getAvailableTasksByServerType() throws QueuingException;


    public List getJobControlTableSnapshot() throws QueuingException;


    /**
     * This overload adds an actionType string to the no-argument snapshot above; the interface
     * does not say how the implementation uses it.
     */
    public List getJobControlTableSnapshot(String actionType) throws QueuingException;


    public List getJobPerformTableStatistics(boolean windowSummary) throws QueuingException;


    /**
     * One of the few list methods with a declared element type, so callers get
     * JCTActivationRequest entries without casting.
     */
    public List<JCTActivationRequest> retrieveAllSiblingsToSpecifiedJCTRecord(String jobId, String folderId, String logicalLibraryName, String logicalTableName, boolean includeSpecified) throws QueuingException;


    public void releaseJobControlTableItem(String userName, String jobId,
            String folderId, String jocId) throws QueuingException;


    public void resetJobControlTableItem(String userName, String jobId,
            String folderId, String jocId) throws QueuingException;




    /**
     * Ids and priorities come as two separate arrays, so any pairing between them is by position,
     * and this signature does not require equal lengths.
     */
    public void updatePriorities(String userId, String[] ids, int[] priorities) throws QueuingException;




    /**
     * Unlike the other job-changing methods, which return void, cancellation reports a boolean
     * result.
     */
    public boolean cancelJobs(String userId, String[] ids) throws QueuingException;




    public void removeFinishedJobs(String userId) throws QueuingException;


    public StatisticsJobBase getCumulativeInteractiveStatistics() throws QueuingException;


    public StatisticsJobBase getSnapshotInteractiveStatistics(int index) throws QueuingException;


    public StatisticsJobBase getCumulativeBatchStatistics() throws QueuingException;


    public StatisticsJobBase getSnapshotBatchStatistics(int index) throws QueuingException;

    public StatisticsJobBase getWindowBatchStatistics(int windowDuration) throws QueuingException;

    public int getStatisticsSnapshotCount() throws QueuingException;





    /**
     * Each log-file listing returns typed LogFileInfo entries and takes a Locale. The All, ByUser
     * and Error variants also take a user name and a first/last flag.
     */
    public List<LogFileInfo> getListAllJobLogFiles(Locale locale, String userAllowedToRequestList, boolean firstLastIndicator) throws QueuingException;

    public List<LogFileInfo> getListByUserJobLogFiles(Locale locale, String userAllowedToRequestList, boolean firstLastIndicator) throws QueuingException;


    public List<LogFileInfo> getListErrorJctSynchJobLogFiles(Locale locale) throws QueuingException;

    public List<LogFileInfo> getListErrorNonNameMatchOrJctSynchJobLogFiles(Locale locale, String strTypeName) throws QueuingException;


    public List<LogFileInfo> getListErrorJobLogFiles(Locale locale, String userAllowedToRequestList, boolean firstLastIndicator) throws QueuingException;

    public List<LogFileInfo> getListErrorByUserJobLogFiles(Locale locale, String userAllowedToRequestList, boolean firstLastIndicator) throws QueuingException;
    
    
    public List<LogFileInfo> getMetaMessageLogFiles(Locale locale) throws QueuingException;


    /**
     * These counts return int and take a Locale, and two of them also take a type name string.
     */
    public int getCountOfJobSynchFailedJobs(Locale locale) throws QueuingException;

    public int getCountOfNameMatchFailedJobs(Locale locale, String strTypeName) throws QueuingException;

    public int getCountOfNonNameMatchOrJobSynchFailedJobs(Locale locale, String strTypeName) throws QueuingException;
}
