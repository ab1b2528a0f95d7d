package com.ralnoro.analytics.mfg.queue.jct;

import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Housekeeping class for managing old job logs
 */
public class HousekeepingJobLogManagerImpl
       implements HousekeepingWorkUnitInterface
{
private static Logger _logger = Logger.getLogger(HousekeepingJobLogManagerImpl.class.getName());

private long runInterval;
private long lastRun;
/**
 * Normal logs expire in days (24-hour periods), system logs in hours, as the multipliers below
 * show.
 */
private long daysOldForNormalJobLogsToExpire;
private long daysOldForSystemJobLogsToExpire;

/**
 * Create an instance of the housekeeping manager for cleaning up old job logs
 * @param runInterval milliseconds between doWork() calls
 * @param daysOldForNormalJobLogsToExpire number of 24-hour periods old after which non-system job logs can be deleted
 * @param daysOldForSystemJobLogsToExpire number of hours old after which system job logs can be deleted
 */
public HousekeepingJobLogManagerImpl(long runInterval,
                                     long daysOldForNormalJobLogsToExpire,
                                     long daysOldForSystemJobLogsToExpire)
{
   this.runInterval = runInterval;
   this.daysOldForNormalJobLogsToExpire = daysOldForNormalJobLogsToExpire;
   this.daysOldForSystemJobLogsToExpire = daysOldForSystemJobLogsToExpire;
}

/**
 * Return the requested Interval between doWork() calls
 * @return interval in milliseconds
 */
public long getRunInterval()
{
   return runInterval;
}

/**
 * The system date/time (milliseconds) the last time this work unit was invoked
 * @return time last run in milliseconds
 */
public long getLastRun()
{
   return lastRun;
}

/**
 * Prunes expired job log files and rewrites the error index when any
 * files have been deleted.
 */
public void doWork()
            throws QueuingException
{
   pruneOlderJobLogFiles();

   // Pruning logs its own failures, so lastRun is updated even when pruning fails.
   lastRun = System.currentTimeMillis();
}

private void pruneOlderJobLogFiles()
{
   try
   {
      List<String> filePathsPruned = new ArrayList<String>();
      List<File> emptyDirectories = new ArrayList<File>();

      /**
       * File system rules:
       *
       * All log files and directories beneath folder 00000000 will be pruned using the
       * SYSTEM rule.
       *
       * All log files and directories NOT beneath folder 00000000 will be pruned using
       * the user rule.
       */

      long dateTimeNow = System.currentTimeMillis();
      // Determine how old the date/time stamp of a normal file needs to be for it
      // to qualify for pruning
      long dateTimeGoingBackForNormalFiles = daysOldForNormalJobLogsToExpire * 24 * 60 * 60 * 1000;

      // Determine how old the date/time stamp of a system folder/file needs to be for it
      // to qualify for pruning
      long dateTimeGoingBackForSystemFiles = daysOldForSystemJobLogsToExpire * 60 * 60 * 1000;

      // Convert the 'oldest allowed' age-based interval to a precise date/time value
      // (only files with a dateTimeStamp older than this will be pruned)
      long dateTimeTooOldForNormalFiles = dateTimeNow - dateTimeGoingBackForNormalFiles;
      // Because both factors are long, the products do not overflow int. For example, 7 days gives
      // 604800000 ms and 12 hours gives 43200000 ms.
      long dateTimeTooOldForSystemFiles = dateTimeNow - dateTimeGoingBackForSystemFiles;

      // Prune old job logs
      File jobLogFileRootPath = QueueUtil.getJobLogDirectoryPath();
      // listFiles returns null if the root is missing or not a directory. The null then fails in
      // the recursion and is logged by the catch below.
      File[] childFiles = jobLogFileRootPath.listFiles();
      // true keeps files lying directly in the root. Only files inside subdirectories are
      // candidates for deletion.
      pruneJobLogFilesInternal( childFiles,
                                dateTimeTooOldForNormalFiles,
                                dateTimeTooOldForSystemFiles,
                                true,
                                false,
                                filePathsPruned,
                                emptyDirectories);
      // If any files were deleted, re-write the error index file
      if (filePathsPruned.size()>0)
      {
         // The error index is rewritten only after at least one deletion, and it receives the
         // absolute paths of the deleted files.
         QueueUtil.rewriteErrorIndex(_logger, filePathsPruned);
      }
      // If any directories are empty, clean them up
      for (int i=emptyDirectories.size()-1; i>=0; i--)
      {
         File emptyDir = emptyDirectories.get(i);
         try
         {
            // File.delete reports failure by returning false, and that result is ignored.
            emptyDir.delete();
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }
   }
   catch (Exception e)
   {
      _logger.error("Failure during old job log pruning: " + e.getLocalizedMessage());
   }
}

private void pruneJobLogFilesInternal(File[] files,
                                      long dateTimeTooOldForNormalFiles,
                                      long dateTimeTooOldForSystemFiles,
                                      boolean skipDeletingAtThislevel,
                                      boolean deleteUsingSystemRules,
                                      List<String> filePathsPruned,
                                      List<File> emptyDirectories)
{
   for (int i=0; i<files.length; i++)
   {
      File childFile = files[i];
      if (childFile.isDirectory())
      {
         boolean isSystemDirectory = deleteUsingSystemRules || childFile.getName().equalsIgnoreCase("00000000");
         // Recursive call back into this method
         File[] childFiles = childFile.listFiles();
         // A directory that cannot be listed is skipped.
         if (childFiles == null)
         {
            continue;
         }
         // The system cutoff applies inside the 00000000 directory and everything beneath it.
         pruneJobLogFilesInternal(childFiles,
                                  dateTimeTooOldForNormalFiles,
                                  dateTimeTooOldForSystemFiles,
                                  false,
                                  isSystemDirectory,
                                  filePathsPruned,
                                  emptyDirectories);
         // A parent that holds only an empty subdirectory is not listed in this pass, because that
         // subdirectory still exists when the parent is checked.
         if (childFile.listFiles().length == 0)
         {
            emptyDirectories.add(childFile);
         }
      }
      else
      {
         if (!skipDeletingAtThislevel)
         {
            // Save the date/time to compare the files to
            long dateTimeToUseForComparison = deleteUsingSystemRules ? dateTimeTooOldForSystemFiles : dateTimeTooOldForNormalFiles;
            // Delete if old enough
            long lastModified = childFile.lastModified();
            // Strictly older than the cutoff. A file modified exactly at the cutoff is kept.
            if (lastModified < dateTimeToUseForComparison)
            {
               // The path is recorded before deletion, so it is listed even if the delete fails.
               filePathsPruned.add(childFile.getAbsolutePath());
               childFile.delete();
            }
         }
      }
   }
}


}
