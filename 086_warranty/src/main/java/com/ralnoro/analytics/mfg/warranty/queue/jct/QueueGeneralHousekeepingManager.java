package com.ralnoro.analytics.mfg.warranty.queue.jct;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.WarrantyJobService;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;
import com.ralnoro.analytics.mfg.warranty.queue.JobManager;
import com.ralnoro.analytics.mfg.warranty.queue.QueueUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.services.logging.LoggerInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Class used by the Queue Manager to perform periodic maintenance (such as log file deletions) on a separate thread.
 */

public class QueueGeneralHousekeepingManager implements Runnable
{
	/**
	 * Static, so one switch governs every instance. The run loop reads it on every cycle, so a
	 * change takes effect at the next cycle.
	 */
	private static volatile boolean _allowThreadIterations = false;
	/**
	 * Cleared only by notifyStopThread. The loop then exits once the current cycle finishes.
	 */
	private volatile boolean _keepRunningThread = true;

    private Thread _owningThread;
    private static final long LOCKED_OUT_SLEEP_INTERVAL_MILLISECONDS = 5 * 1000;  // 5 second sleep when locked out
    private static final long MILLIS_IN_A_MINUTE = 60 * 1000;

	private JobManager _jobManager;
	private LoggerInterface _logger;	

	/**
	 * A value of -1 means "never run", so each chore runs on the first allowed cycle whatever its
	 * interval.
	 */
	private long _lastTimeDeleteOldLogFilesRun = -1;
	private long _intervalBetweenDeleteOldLogFilesRuns;	

	private long _lastTimeDeleteOldCacheItemsRun = -1;
	private long _intervalBetweenDeleteOldCacheItemRuns;

	private long _lastTimeDeleteOldFilterSubsetsRun = -1;
	private long _intervalBetweenDeleteOldFilterSubsetRuns;

	private long _lastTimeStatisticsSnapshotTaken = -1;
	private long _intervalBetweenStatisticsSnapshotRuns;	


   /**
	*  Static switch that allows or prevents the general house-keeping chores of the queue manager.
	*/
	public static void setAllowSystemBackgroundProcessing(boolean allowThreadIterations)
	{
		_allowThreadIterations = allowThreadIterations;
	}  // end setAllowSystemBackgroundProcessing  


   /*****************************************************************************
	*  Constructor
	*/	   
   public QueueGeneralHousekeepingManager(JobManager jobManager) throws QueuingException 		
   {
	   try
	   {
		   _jobManager = jobManager;

		   // Get time interval lengths from configuration data and apply the conversion to milliseconds

		   _intervalBetweenDeleteOldLogFilesRuns		= Configuration.QUEUING_SERVICE_DELETE_OLD_LOG_FILES_RUN_INTERVAL_MINUTES.getNumericValue() 			* MILLIS_IN_A_MINUTE;
		   // Each configured minute count becomes milliseconds. For example, 15 minutes becomes 15
		   // * 60,000 = 900,000 ms.
		   _intervalBetweenDeleteOldCacheItemRuns		= Configuration.QUEUING_SERVICE_DELETE_OLD_CACHE_ITEMS_RUN_INTERVAL_MINUTES.getNumericValue() 		* MILLIS_IN_A_MINUTE;
		   _intervalBetweenDeleteOldFilterSubsetRuns	= Configuration.QUEUING_SERVICE_DELETE_OLD_FILTER_SUBSETS_RUN_INTERVAL_MINUTES.getNumericValue() 	* MILLIS_IN_A_MINUTE;
		   _intervalBetweenStatisticsSnapshotRuns		= Configuration.QUEUING_SERVICE_JOB_STATISTIC_SNAPSHOT_INTERVAL_MINUTES.getNumericValue() 			* MILLIS_IN_A_MINUTE;

		   _logger = _jobManager.getLogger(getClass().getName());
	   }
	   catch (Exception e)
	   {
		   // Any failure while reading configuration or getting the logger is wrapped, so
		   // construction either completes or throws.
		   throw new QueuingException("Failed to construct Job Control Table synchronization", e);
	   }
   }  // end constructor


   /**
    * This is the thread that notifyStopThread interrupts. If it is never set, a stop waits for the
    * current sleep to end, up to a minute.
    */
   public void setOwningThread(Thread owningThread)
   {
	   _owningThread = owningThread;
   }  // end setOwningThread 


   /**
    *   When triggered, this causes the thread to stop running, either now or after the next sleep interval.
    */
    public void notifyStopThread()
    {
 	   _keepRunningThread = false;

 	   if (_owningThread != null)
 	   {
 		   // The interrupt cuts the sleep short, so the loop sees the cleared flag without waiting
 		   // out the interval.
 		   _owningThread.interrupt(); 		   
 	   }
    }  // end notifyStopThread

    
   /*****************************************************************************
	*   This is the thread's run loop.  It keeps doing three things until told to stop:
	*      (1)  Run the various maintenance chores that are scheduled (only when allowed).
	*      (2)  Sleep for a specified period of time.
	*      (3)  Statistical snapshot collection
	*   
	*   Sleep time is normally a minute.  However, if this queue manager instance is not allowed to
	*   execute maintenance chores, then it sleeps only briefly (5 seconds) between cycles.
	*/
    public void run()
    {
    	while (_keepRunningThread)
    	{    		
    	   try
    	   {   		   		   
    		   if (_keepRunningThread && _allowThreadIterations)  // maintenance chores only when allowed
    		   {    			   
				   long millisRightNow = System.currentTimeMillis();

				   // A chore runs on the first cycle after more than its interval has passed.
				   // Cycles are about a minute apart, so the real spacing can exceed the interval
				   // by up to one cycle.
				   if (_lastTimeDeleteOldLogFilesRun == -1 || millisRightNow - _lastTimeDeleteOldLogFilesRun > _intervalBetweenDeleteOldLogFilesRuns)
				   {
					   // The time is recorded before the chore runs, so a chore that fails is not
					   // retried until its next interval.
					   _lastTimeDeleteOldLogFilesRun = millisRightNow;  // set the time for the run
					   pruneOlderJobLogFiles();  // run the maintenance code
				   }  // end opportunity to start delete old log files run 

				   // See whether it is now time to clean up the metadata cache

				   millisRightNow = System.currentTimeMillis();

				   if (_lastTimeDeleteOldCacheItemsRun == -1 || millisRightNow - _lastTimeDeleteOldCacheItemsRun > _intervalBetweenDeleteOldCacheItemRuns)
				   {
					   // If this throws, the outer catch logs it and the rest of this cycle is
					   // skipped, including the statistics check.
					   _lastTimeDeleteOldCacheItemsRun = millisRightNow;  // set the time for the run
					   MetadataCache.instance().deleteOldCacheObjects();  // run the maintenance code
				   }

				   // See whether it is now time to clean up old filter subsets

				   millisRightNow = System.currentTimeMillis();

				   if (_lastTimeDeleteOldFilterSubsetsRun == -1 || millisRightNow - _lastTimeDeleteOldFilterSubsetsRun > _intervalBetweenDeleteOldFilterSubsetRuns)
				   {
					   _lastTimeDeleteOldFilterSubsetsRun = millisRightNow;  // set the time for the run
					   WarrantyJobService.instance().createAndRunPrivilegedJob("InvokeFilterSubsetManagement", null, null, null);  // run the maintenance code as a privileged job
				   }

    		   }  // end allowed to do work  		    		   

    		   try
    		   {
    			   long sleepInterval = MILLIS_IN_A_MINUTE;

    			   // A sleep happens on every cycle, allowed or not, so the loop never spins.
    			   if (!_allowThreadIterations)  // not allowed to do maintenance work?
    			   {
        		      // The short sleep means that enabling the switch is noticed within 5 seconds
        		      // rather than a minute.
        		      sleepInterval = LOCKED_OUT_SLEEP_INTERVAL_MILLISECONDS;  // very short sleep interval
    			   }

    			   // An interrupt from notifyStopThread ends the sleep early. The exception is
    			   // ignored and the stop flag ends the loop.
    			   Thread.sleep(sleepInterval); 			   			   
    		   }
    		   catch (InterruptedException ie)
    		   {    			    		    
    		   }
    		   
        	   // continue looping properly regardless of whether the sleep was interrupted
    			   		    		   
    		   if (_keepRunningThread)  // if not told to stop, then proceed to check on statistics chores
    		   {    			   
        		   // Statistics are handled outside the allowed block, so they are collected even
        		   // when maintenance chores are switched off.
        		   long millisRightNow = System.currentTimeMillis();  // get right now time again, but now that the sleep interval is over!

        		   if (_lastTimeStatisticsSnapshotTaken == -1 || millisRightNow - _lastTimeStatisticsSnapshotTaken > _intervalBetweenStatisticsSnapshotRuns)
        		   {    			             			   
        			   boolean doNextSwap = true;

        			   if (_lastTimeStatisticsSnapshotTaken == -1)
        			   {    				   
        				   // The first qualifying cycle only records the time. For a 10-minute
        				   // interval, cacheStatistics is first called on the cycle after more
        				   // than 10 further minutes have passed.
        				   doNextSwap = false;  // for very first statistics cycle, don't swap yet...
        			   }

        			   _lastTimeStatisticsSnapshotTaken = millisRightNow;  // set the time for the snapshot, to enforce the intervals between collections

        			   if (doNextSwap)
        			   {    			            			   
        			      _jobManager.cacheStatistics();  // collect the statistics
        			   }  // end OK to take a new snapshot            			   
        		   }
    		   }  // end safe to take statistics snapshot    		   
    		   
    	   }  // end try
    	   catch (Exception e)
    	   {
 			   // The failure is logged and the loop carries on to its next cycle, so one failing
 			   // chore does not end the thread.
 			   Throwable rootCause = QueueClientUtil.getRootCause(e);
 			   
 			   Object[] failureArgs = {	TextFormatter.formatDateTime(new Date(System.currentTimeMillis())), rootCause.getLocalizedMessage() };
 			   QueueUtil.generateErrorBracket(_logger, "Queue.failedHousekeepingThread.fmt.txt", failureArgs); 			    			    			    	   
 			   e.printStackTrace(); 			    			   
    	   }

    	}  // end while looping for normal operational cycles

        // The stop request has now terminated the entire thread loop.
		   
		Object[] formatArgs = {	TextFormatter.formatDateTime(new Date(System.currentTimeMillis())) };		
		// Logged once, after a stop request has ended the loop.
		QueueUtil.generateDebugHeading(_logger, "Queue.terminatedJobTableSynchronization.fmt.txt", formatArgs);
    }  // end run
  

	/*****************************************************************************
	 * This method is responsible for deleting old job log files, based on how old they are.
	 */	
	private void pruneOlderJobLogFiles()
	{
		try
		{
			List filePathsPruned = new ArrayList();

			long dateTimeNow = System.currentTimeMillis();
			long daysOldForNormalJobLogsToExpire =  _jobManager.getDaysOldForNormalJobLogsToExpire();
			// This value is in hours, not days, and is converted with an hours factor below.
			long daysOldForSystemJobLogsToExpire =  _jobManager.getHoursOldForSystemJobLogsToExpire();			
			
			// All factors are long, so there is no int overflow. For example, 30 days gives
			// 2,592,000,000 ms, and 12 hours gives 43,200,000 ms.
			long dateTimeGoingBackForNormalFiles = daysOldForNormalJobLogsToExpire * 24 * 60 * 60 * 1000; 
			long dateTimeGoingBackForSystemFiles = daysOldForSystemJobLogsToExpire 	* 60 * 60 * 1000; 			

			// Files last modified before these cutoffs are deleted.
			long dateTimeTooOldForNormalFiles =  dateTimeNow - dateTimeGoingBackForNormalFiles;
			long dateTimeTooOldForSystemFiles =  dateTimeNow - dateTimeGoingBackForSystemFiles;			
			
			File jobLogFileRootPath = QueueUtil.getJobLogDirectoryPath(); 			
			// If the root cannot be listed, listFiles returns null, and the resulting exception is
			// caught and logged below.
			File[] childFiles = jobLogFileRootPath.listFiles();
			
			// Passing true spares files lying directly under the root. Only files inside
			// subfolders can be deleted.
			pruneJobLogFilesInternal(childFiles, dateTimeTooOldForNormalFiles, dateTimeTooOldForSystemFiles, true, false, filePathsPruned);			

			// If any job logs were deleted, then also rewrite the Job Error Index file

			if (filePathsPruned.size() > 0) // if any one or more files were deleted
			{				
				// The error index is rewritten only when at least one path was recorded.
				QueueUtil.rewriteErrorIndex(_logger, filePathsPruned); 				
			}  // end job log files were deleted
			
		} 
		catch (Exception e)
		{
			// Failures are logged and not rethrown, so the housekeeping loop keeps running.
			_logger.error("Failure during old job log pruning: " + e.getLocalizedMessage());
		} 		
	} // end pruneOlderJobLogFiles
	
	
	/*****************************************************************************
	 * This method recursively calls itself to pass down through the folder structure,
	 * checking each job log file for a date that is older than the expiration date.  Specially,
	 * the 00000000 parent folder holds system items that expire on a shorter schedule.   
	 */	
	private void pruneJobLogFilesInternal(File[] files, long dateTimeTooOldForNormalFiles, long dateTimeTooOldForSystemFiles, boolean skipDeletingAtThislevel, boolean deleteUsingSystemRules, List filePathsPruned)
	{
		for (int i = 0; i < files.length; i++)
		{
			File childFile = files[i];
			
			if (childFile.isDirectory())
			{
				// A folder named 00000000, in any case, and every folder nested below it use the
				// system cutoff.
				boolean isSystemDirectory = deleteUsingSystemRules || childFile.getName().equalsIgnoreCase("00000000");
				File[] childFiles = childFile.listFiles();

				// Levels below the root never skip deletion.
				if (childFiles != null)
				{
					pruneJobLogFilesInternal(childFiles, dateTimeTooOldForNormalFiles, dateTimeTooOldForSystemFiles, false, isSystemDirectory, filePathsPruned);
				}
			}
			else 
			{
				if (!skipDeletingAtThislevel)  // skip at job root level
				{
					long dateTimeToUseForComparison = deleteUsingSystemRules ? dateTimeTooOldForSystemFiles : dateTimeTooOldForNormalFiles;					
					long lastModified = childFile.lastModified();
					
					// The comparison is strict, so a file modified exactly at the cutoff is kept.
					if (lastModified < dateTimeToUseForComparison)										
					{
						// The path is recorded before deletion, whether or not the delete
						// succeeds.
						filePathsPruned.add(childFile.getAbsolutePath());
						childFile.delete(); // delete the file
					}  // end job log is too old					
				}  // end OK to do deleting at this level
			}  // end not a directory
		}  // end for all child files
	}  // end pruneJobLogFilesInternal

}  // end QueueGeneralHousekeepingManager
