package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queue.itr.NamedTaskResultList;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.queue.stats.StatisticsJob;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskSequence;
import com.ralnoro.analytics.mfg.queue.task.TaskThreadLocal;
import com.ralnoro.analytics.mfg.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.queueapi.client.JobSummaryLine;
import com.ralnoro.analytics.mfg.queueapi.client.LogFileInfo;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueueMessageItem;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.UserJobLogInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * General utility functions/constants for use with the queue management code.
 */
public class QueueUtil
   {
   // Class globals
   static public DateFormat DATEFORMAT_SAS_DATE_AND_TIME=new SimpleDateFormat("ddMMMyy:HH:mm:ss", java.util.Locale.ENGLISH); // August 24, 2000, 9:15 PM would be 24AUG00:21:15:00
   /**
    * SimpleDateFormat holds mutable parsing state, so threads sharing these instances need their
    * own synchronization.
    */
   static public DateFormat DATEFORMAT_SAS_DATE_ONLY    =new SimpleDateFormat("ddMMMyy", java.util.Locale.ENGLISH); // August 24, 2000 would be 24AUG00
   private static String _jobLogLocation=null;
   
   public static final String ERROR_LOG_INDEX_ROOT_FILENAME="ErrorLogIndex.txt";
   public static final String SUMMARY_LOG_INDEX_ROOT_FILENAME="SummaryLogIndex.txt";
   public static final String META_MESSAGE_LOG_DIRECTORY = "MetaMesg";
   public static final String TEMP_WORK_LOG_DIRECTORY = "temp";

   /**
    * Programatically set the root location for Job log files.
    * By default the root location is set to 'logs' in the current
    * working directory.
    * 
    * @param location location for Job log files
    */
   public static void setJobLogLocation(final String location)
      {
      // No separator is added here. One is added on the next directory lookup.
      _jobLogLocation=location;
      }
   
   public static final String EL = System.getProperty("line.separator");
   public static final String FILE_SEPARATOR = System.getProperty("file.separator");
   public static final String END_SEQUENCE_PREFIX="End";
   public static final String TASK_COMPOSITION_DIVIDER="-";
   public static final String TASK_COMPOSITION_SEGMENT_DELIMITER="|";
   public static final String STD_EL="\n";
   
   // Job summary log file line types
   public static final String SUMMARYLINETYPE_JOBSTART      ="JobStart";
   public static final String SUMMARYLINETYPE_JOBEND        ="JobEnd";
   public static final String SUMMARYLINETYPE_CONNECT       ="Connect";
   public static final String SUMMARYLINETYPE_DISCONNECT    ="Disconnect";
   public static final String SUMMARYLINETYPE_TASKSTART     ="TaskStart";
   public static final String SUMMARYLINETYPE_TASKEND       ="TaskEnd";
   public static final String SUMMARYLINETYPE_SQL           ="SQL";
   public static final String SUMMARYLINETYPE_SQLTIME       ="SQLTime";
   public static final String SUMMARYLINETYPE_CAT_READ      ="CatRead";
   public static final String SUMMARYLINETYPE_CAT_WRITE     ="CatWrite";
   public static final String SUMMARYLINETYPE_SAS_CODE      ="SASCode";
   public static final String SUMMARYLINETYPE_METADATA      ="Metadata";

   public static final String SUMMARYLINETYPE_ERROR         ="Error";
   
   // To synchronize access to error Job log file index file
   private static Object _errorJobIndexLockObject=new Object();

   // To synchronize access to summary Job log file index
   private static Object _summaryJobIndexLockObject=new Object();
   
   /**
    * @return the default priority for a Job (500)
    */
   public static int getDefaultJobPriority()
      {
      // Jobs with no explicit priority use this value.
      return 500;
      }
   
   /**
    *
    * @param userUniqueName the user to find the context for (UNIQUE not Simple Name!)
    * @param userLocale   the user Locale
    * @param appName      the application Name
    * @return the batch execution context for the user
    * @throws QueuingException
    */
   public static ExecContext getBatchExecContextForUser(final String userUniqueName, final String userLocale, final String appName) throws QueuingException
      {
      ExecContext execContext = null;
      
      try
         {
         // Use the system context if the user is the system context user, otherwise a one-time user context
         String systemUserUniqueName = com.ralnoro.analytics.mfg.queue.misc.AppCon.getQueueManager().getSystemExecContext().getContext().getName().toUpperCase();
         String testUserUniqueName   = userUniqueName.toUpperCase();
         // The names are compared case-insensitively and must match exactly, so only the system
         // context user itself gets the system context. Any other user
         // gets a one-time context, and userLocale is passed to new Locale as a language code
         // only.
         if (testUserUniqueName.equals(systemUserUniqueName))
            execContext = com.ralnoro.analytics.mfg.queue.misc.AppCon.getQueueManager().getSystemExecContext();
         else
            execContext = com.ralnoro.analytics.mfg.queue.misc.AppCon.getOneTimeUserExecContext(userUniqueName, new Locale(userLocale), null, appName);
         
         return execContext;
         }
      catch (Exception e) { throw new QueuingException("Failed to get execution batch context for user", e); }
      }
   
   /**
    *
    * @param job the Job to get the jobSpec for
    * @return the JobSpec instance for the Job
    */
   public static JobSpec getJobSpecFromJob(final JobInterface job)
      {
      // If the job has no locale of its own, the user's locale string is used instead.
      String localeToUse = job.getJobLocale();
      if (QueueClientUtil.isEmpty(localeToUse)) localeToUse=job.getUserLocale().toString();

      return new JobSpec(job.getJobId(), job.getWaitOnJobId(), job.getWaitOnJobType(), job.getJobName(), job.getJobType(), localeToUse, job.getExecContext().getUserUniqueName(), job.getSubjectId(), job.getSubjectType(), job.getApplicationName(), job.getRunCode());
      }
   
   /**
    * Each of these creates its directory if it is absent, so callers can rely on it existing.
    */
   public static File getJobLogDirectoryPath () throws QueuingException { return (getJobLogPathInternal(null)); }
   public static File getJobLogDirectoryPathTemp () throws QueuingException { return (getJobLogPathInternal(TEMP_WORK_LOG_DIRECTORY)); }
   public static File getMetaMessageLogDirectoryPath () throws QueuingException { return (getJobLogPathInternal(META_MESSAGE_LOG_DIRECTORY)); }

   /**
    * Find all of the log files whose names contain the given Job ID as a segment.
    *
    * @param jobId the Job ID to search for
    * @return list of matching log files for the Job
    */
   public static List<File> getLogFilesForJobId(final String jobId) throws QueuingException
      {
      // Match on the segment _{jobId}_ anywhere in the file name
      String fileNameFragment="_"+jobId+"_";
      List<File> logFiles=new ArrayList<File>();

      // Construct the root 'job log files' directory and start the search from there.
      File jobLogFileRootPath=getJobLogDirectoryPath();
      File[] childFiles=jobLogFileRootPath.listFiles();
      // The underscores on both sides keep job 12 from matching the file names of job 123 or job
      // 312.
      findLogFilesInternal(logFiles, childFiles, fileNameFragment);

      return logFiles;
      }

   /**
    * This walks the tree depth-first. A directory is never added itself, only files whose names
    * contain the fragment.
    */
   private static void findLogFilesInternal(final List<File> logFiles, final File[] files, final String fileNameFragment)
      {
      for (int i=0; i < files.length; i++)
         {
         File childFile=files[i];
         if (childFile.isDirectory())
            {
            File[] childFiles=childFile.listFiles();
            findLogFilesInternal(logFiles, childFiles, fileNameFragment);
            }
         else
            {
            // check for Job name
            String rootName=childFile.getName();
            if (rootName.indexOf(fileNameFragment) != -1) logFiles.add(childFile);
            }
         }
      }
   
   private static File getJobLogPathInternal (final String finalPathSegments) throws QueuingException
      {
      File jobLogFileRootPath=null;
      try
         {
         // The first lookup fixes the default location for later calls. setJobLogLocation replaces
         // it afterwards.
         if (QueueClientUtil.isEmpty(_jobLogLocation))
            // use 'CWD/logs' as the default log location
            _jobLogLocation=System.getProperty("user.dir")+"/logs";
      
         // A trailing separator is added so a sub-directory segment can be appended directly, for
         // example "logs/" plus "temp".
         if (!(_jobLogLocation.endsWith("/") || _jobLogLocation.endsWith("\\")))
            _jobLogLocation+="/";

         // A null segment gives the log root itself. The directory is created on demand, and a
         // failed mkdirs ends in a QueuingException.
         jobLogFileRootPath=new File(_jobLogLocation+(finalPathSegments!= null? finalPathSegments: ""));
         if (!jobLogFileRootPath.exists())
            {
            boolean madeDirs=jobLogFileRootPath.mkdirs();
            if (!madeDirs) throw new QueuingException("Failed to create root logging directory at ["+jobLogFileRootPath.getAbsolutePath()+"]");
            }

         return jobLogFileRootPath;
         }
      catch (Exception e) { throw new QueuingException("Failed to find/create Job logging directory", e); }
      }

   /**
    * @return the total size of all Job log files that are stored in the log file location.
    */
   public static long getLogFileSize() throws QueuingException
      {
      // Construct the root 'job log files' directory
      File logRoot=getJobLogDirectoryPath();
      File[] children=logRoot.listFiles();
      // The total counts every file under the log root, including the temp and MetaMesg
      // sub-directories and both index files.
      return getLogFileSizeInternal(children, 0);
      }

   /**
    * This method returns a list of UserJobLogInfo objects containing the log
    * directory name information, but where the 'logFileSize' property is
    * overloaded to the total space used by each subdirectory.
    *
    * @return the total size of all Job log files for each directory
    * directly under the 'root' log file directory.
    */
   public static List<UserJobLogInfo> getLogFileSizeForTopLevelDirectories() throws QueuingException
      {
      // Construct the root 'job log files' directory
      List<UserJobLogInfo> directoryItems = new ArrayList<UserJobLogInfo>();
      File logRoot=getJobLogDirectoryPath();
      File[] topLevelFiles=logRoot.listFiles();
      for (int i = 0; i < topLevelFiles.length; i++)
         {
         File topLevelItem = topLevelFiles[i];
         // Files that sit directly in the root, such as the index files, are left out. Only each
         // sub-directory's cumulative size is reported.
         if (topLevelItem.isDirectory())
            {
            String directoryName = topLevelItem.getName();
            long cumLogSize = getLogFileSizeInternal(topLevelItem.listFiles(), 0L);
            UserJobLogInfo logInfo = new UserJobLogInfo (null, directoryName, cumLogSize);
            directoryItems.add(logInfo);
            }
         }

      return directoryItems;
      }

   /**
    * The running total is passed down and returned, so every nested directory adds to one sum.
    */
   private static long getLogFileSizeInternal(final File[] children, long size)
      {
      for (int i=0; i < children.length; i++)
         {
         File child=children[i];
         if (child.isDirectory())
            {
            size=getLogFileSizeInternal(child.listFiles(), size);
            }
         else
            {
            size+=child.length();
            }
         }
      
      return size;
      }   
   
   /**
    * Find a particular object from the task results collection whose class name
    * matches the specified Class name (ignoring case).
    *
    * @param resultList the results collection to search through
    * @param className the class name the desired object must have
    * @return the object or null if not found
    */
   public static Object findNamedInterTaskResult(final NamedTaskResultList resultList, final String className)
      {
      Iterator<Object> itr=resultList.getValues().iterator();
      while (itr.hasNext())
         {
         Object result=itr.next();
         // The full class name is compared case-insensitively, and the first match in iteration
         // order is returned.
         if (result.getClass().getName().equalsIgnoreCase(className)) return result;
         }
      
      return null;
      }
   
   /**
    * Derive simple class name from package/class name
    * 
    * @param fullName the full class name
    * @return the simple name
    */
   public static String getClassShortName(final String fullName)
      {
      String shortName=fullName;
      // "a.b.MyTask" gives "MyTask". A name with no dot is returned unchanged.
      int idx=fullName.lastIndexOf('.');
      if (idx != -1) shortName=shortName.substring(idx+1);
      
      return shortName;
      }

   /**
    * Add task name and server type information to given StringBuffer.
    * 
    * @param sb string buffer to append to
    * @param task the task we are generating information for
    */
   public static void appendTaskNameAndServerType(final StringBuffer sb, final TaskInterface task)
      {
      appendTaskNameAndServerType(sb, task.getClass().getName(), task.getServerType());
      }

   /**
    * Add task name and server type information to given StringBuffer.
    * 
    * @param sb string buffer to append to
    * @param taskClassName class name of the task
    * @param serverType the type of server the task will execute on
    */
   public static void appendTaskNameAndServerType(final StringBuffer sb, final String taskClassName, final int serverType)
      {
      // Appends, for example, "MyTask-" followed by the server type name.
      sb.append(getClassShortName(taskClassName));
      sb.append(TASK_COMPOSITION_DIVIDER);
      sb.append(ConfigManager.getServerTypeName(serverType));
      }

   /**
    * Add the standard End&lt;Task Sequence&gt; Task name to the StringBuffer.
    * 
    * @param sb string buffer to append to
    */
   public static void appendEndSequenceName(final StringBuffer sb)
      {
      // Appends "|EndTaskSequence". The delimiter keeps it apart from the segment already in the
      // buffer.
      sb.append(TASK_COMPOSITION_SEGMENT_DELIMITER);
      sb.append(END_SEQUENCE_PREFIX);
      sb.append(getClassShortName(TaskSequence.class.getName()));
      }
   
   /**
    * Construct Job progress debug heading
    * 
    * @param logger a logger instance
    * @param message the message text or pattern
    * @param args array of message arguments (these are substituted in at the placeholder
    *  markers in the message)
    */
   public static void generateDebugHeading(final Logger logger, final String message, final Object[] args)
      {
      generateDebugHeading(logger, null, message, args);
      }
   
   /**
    * Construct Job progress debug heading
    * 
    * @param logger a logger instance
    * @param job optional Job instance
    * @param message the message text or pattern
    * @param args array of message arguments (these are substituted in at the placeholder
    *  markers in the message)
    */
   public static void generateDebugHeading(final Logger logger, final JobInterface job, final String message, final Object[] args)
      {
      // Formatting and the job's comment and heading entries happen only when debug is enabled.
      // With debug off the job log gets nothing.
      if (logger.isDebugEnabled())
         {
         String comment=null;
         // MessageFormat runs only when args are given, so a message without args keeps any braces
         // and apostrophes exactly as written.
         if (args == null)
            comment=message;
         else
            comment=java.text.MessageFormat.format(message, args);

         logger.debug(comment);
         if (job != null) 
           {
           job.logJobComment(comment);
           job.logMetaHeading(comment);
           }
         }
      }

   /**
    * Write out a Meta header item (h4 heading)
    *
    * @param item QueueMessageItem containing message
    * @param logFos the output stream to write to
    */
   public static void writeMetaHeader(final QueueMessageItem item, final FileOutputStream logFos) throws IOException
      {
      // getBytes uses the platform default charset for each piece of markup and message text.
      logFos.write("<h4>".getBytes());
      logFos.write(item.getMessage().getBytes());
      logFos.write("</h4>".getBytes());
      logFos.write(EL.getBytes());
      }

   /**
    * Start an item's table
    *
    * @param logFos the output stream to write to
    */
   public static void writeTableStart(final FileOutputStream logFos) throws IOException
      {
      logFos.write("<table border=\"1\" cellpadding=\"2\" cellspacing=\"0\">".getBytes());
      logFos.write(EL.getBytes());
      }
   
   /**
    * Write out a Meta table item.
    *
    * @param lineNum line number of the message
    * @param item QueueMessageItem containing message
    * @param logFos the output stream to write to
    */
   public static void writeMetaItem(final int lineNum, final QueueMessageItem item, final FileOutputStream logFos) throws IOException
      {
      // The line number becomes the first cell and the message the second, one table row per item.
      String lineNumStr=""+lineNum;
      logFos.write("<tr><td>".getBytes());
      logFos.write(lineNumStr.getBytes());
      logFos.write("</td><td>".getBytes());
      logFos.write(item.getMessage().getBytes());
      logFos.write("</td></tr>".getBytes());
      logFos.write(EL.getBytes());
      }

   /**
    * End an item's table
    *
    * @param logFos the output stream to write to
    */
   public static void writeTableEnd(final FileOutputStream logFos) throws IOException
      {
      logFos.write("</table><br>".getBytes());
      logFos.write(EL.getBytes());
      }
   
   /**
    * Construct visual declaration of error
    * 
    * @param logger logged instance to emit to 
    * @param resKey message text or pattern to display
    * @param args subsitition parameters into 'resKey' message
    */
   public static void generateErrorBracket(final Logger logger, final String resKey, final Object[] args)
      {
      generateErrorBracket(logger, null, resKey, args);
      }
   
   /**
    * Construct visual declaration of error
    * 
    * @param logger logged instance to emit to 
    * @param job optional Job instance
    * @param messageLabel message text or pattern to display
    * @param args subsitition parameters into 'messageLabel' message
    */
   public static void generateErrorBracket(final Logger logger, final JobInterface job, final String messageLabel, final Object[] args)
      {
      String comment=null;
      if (args == null)
         comment=messageLabel;
      else
         comment=java.text.MessageFormat.format(messageLabel, args);

      // The bracket is as long as the formatted message. "Disk full" gets a row of 9 asterisks
      // above and below.
      int count=comment.length();
      StringBuffer sb=new StringBuffer();
      for (int i=1; i <= count; i++)
         {
         sb.append("*");
         }
      
      String bracket=sb.toString();

      logger.error(bracket);
      logger.error(comment);
      logger.error(bracket);      
      }

   /**
    * Get String value, ensuring trim is applied.
    * 
    * @param rs the ResultSet positioned at the target row
    * @param columnIdx the column index (1 based) to get the value from
    * @return the String value from the column
    * @throws SQLException
    */
   public static String getStringColumnValue(final ResultSet rs, int columnIdx) throws SQLException
      {
      String str=rs.getString(columnIdx);
      // SQL NULL stays null. Only non-null values are trimmed.
      if (str != null) str=str.trim();
      
      return str;
      }

   /**
    * Find next logical task which abides by the run mode conditions
    * 
    * @param tasks the tasks to search through
    * @param runningClean if true any incomplete task is eligible, otherwise only cleanup tasks
    * @param job the owning Job
    * 
    * @return the Next task or null
    */
   public static TaskInterface getNextTaskToRunGivenConditions(final List<TaskInterface> tasks, final boolean runningClean, final JobInterface job)
      {
      TaskInterface nextAvailableTask=null;

      for (int taskIdx=0; (nextAvailableTask == null) && (taskIdx < tasks.size()); taskIdx++)
         {
         TaskInterface testTask=tasks.get(taskIdx);

         if (testTask.isCompleted()) continue;
         
         // With runningClean false, only cleanup tasks qualify. With runningClean true, any
         // incomplete task qualifies.
         if (!runningClean && !testTask.getIsCleanupTask()) continue;

         // Once an eligible task is already available, the scan stops and returns null. Nothing
         // new is handed out until that task is taken.
         if (testTask.isAlreadyAvailable())
           return nextAvailableTask;

         // A task sequence qualifies only before it starts. A started sequence is skipped and the
         // scan goes on to later tasks, so the first qualifying task in list order wins.
         if (testTask instanceof TaskSequence)
            {
            TaskSequence taskSequence=(TaskSequence)testTask;
            if (!taskSequence.isStarted()) nextAvailableTask=testTask;
            }
         else
            nextAvailableTask=testTask;
         }
      
      return nextAvailableTask;
      }

   /**
    * Get String value, ensuring trim is applied.
    * 
    * @param rs the ResultSet positioned at the target row
    * @param columnName the column name to get the value from
    * @return the String value from the column
    * @throws SQLException
    */
   public static String getStringColumnValue(final ResultSet rs, final String columnName) throws SQLException
      {
      String str=rs.getString(columnName);
      if (str != null) str=str.trim();
      
      return str;
      }

   /**
    * Construct log file name for the Job and ensure the directory exists for it.
    *
    * @param job the Job to get the log file for
    * @return the File instance
    */
   public static File getJobLogFile(final JobInterface job) throws QueuingException
      {
      File jobLogFilePath = getJobLogDirectoryPath();
      String userDirectoryName = job.getUserDirectoryName();
      // The user sub-directory is created if missing. The log file itself is not created here.
      File userLogFilePath = new File (jobLogFilePath.getAbsoluteFile() + FILE_SEPARATOR + userDirectoryName);
      if (!userLogFilePath.exists())
         {
         boolean madeDirs=userLogFilePath.mkdirs();
         if (!madeDirs && !userLogFilePath.isDirectory()) throw new QueuingException("Failed to create user logging directory at ["+userLogFilePath.getAbsolutePath()+"]");
         }

      String rootFileName = null;
      rootFileName = job.getLogRootFileName() + ".log";
      File logFile = new File (userLogFilePath.getAbsolutePath() + FILE_SEPARATOR + rootFileName);

      return logFile;
      }

   /**
    * Construct log file name for the Meta messages and ensure the directory exists for it.<br><br>
    * 
    * We want one file per day
    *
    * @return the File instance
    */
   public static File getMetaMessageLogFile() throws QueuingException
      {
      File jobLogFilePath = getJobLogDirectoryPath();
      File userLogFilePath = new File (jobLogFilePath.getAbsoluteFile() + FILE_SEPARATOR + META_MESSAGE_LOG_DIRECTORY);
      if (!userLogFilePath.exists())
         {
         boolean madeDirs=userLogFilePath.mkdirs();
         if (!madeDirs) throw new QueuingException("Failed to create user logging directory at ["+userLogFilePath.getAbsolutePath()+"]");
         }

      String rootFileName = null;
      // The file name comes from the current date in the default time zone, so the log rolls over
      // to a new file at local midnight.
      Calendar cal = GregorianCalendar.getInstance();
      rootFileName = formMetaMessageFileName(cal);
      File logFile = new File (userLogFilePath.getAbsolutePath() + FILE_SEPARATOR + rootFileName);

      return logFile;
      }

   /**
    * Convert date into MetaMesg file name
    * 
    * @param cal the time to convert into a file name
    * @return the file name for the date/time
    */
   private static String formMetaMessageFileName(final Calendar cal)
      {
      int year = cal.get(Calendar.YEAR);
      // The zero-based Calendar month gets one added, and month and day are zero-padded to two
      // digits. Day 5 of month index 0 gives MetaMesg_<year>_01_05.log.
      int month = cal.get(Calendar.MONTH) + 1;
      int day = cal.get(Calendar.DAY_OF_MONTH);
      String metaMesgFileName="MetaMesg_"+year+"_"+(month<=9?"0"+month:""+month)+"_"+(day<=9?"0"+day:""+day)+".log";

      return metaMesgFileName;
      }

   /**
    * The error index file sits directly in the log root directory.
    */
   public static String getErrorJobLogIndexPath() throws QueuingException
      {
      String logRootPath=getJobLogDirectoryPath().getAbsolutePath();
      String errorIndexFilePath=logRootPath+FILE_SEPARATOR+ERROR_LOG_INDEX_ROOT_FILENAME;

      return errorIndexFilePath;
      }
   
   /**
    * A failed delete, or a failed path lookup, is ignored.
    */
   public static void deleteJobStreamTimingsFile()
      {
      try
         {
         String jobSummaryFilePath=getJobSummaryLogPath();
         File jobSummaryFile=new File(jobSummaryFilePath);
         jobSummaryFile.delete();
         }
      catch (Exception e)
         {
         /* Do nothing */
         }    
      }

   public static String getJobSummaryLogPath() throws QueuingException
      {
      String logRootPath=getJobLogDirectoryPath().getAbsolutePath();
      String errorIndexFilePath=logRootPath+FILE_SEPARATOR+SUMMARY_LOG_INDEX_ROOT_FILENAME;

      return errorIndexFilePath;
      }
   
   /**
    * Rewrite the error index file with the entries for the pruned log files removed.
    *
    * @param logger where to write errors to
    * @param filePathsPruned absolute paths of the log files that were pruned
    */
   public static void rewriteErrorIndex(final Logger logger, final List<String> filePathsPruned)
      {
      // Synchronise on a lock object to eliminate any possible thread conflicts
      synchronized (_errorJobIndexLockObject)
         {
         // The internal reader is used because this lock is already held. Passing a null filter
         // with matchesFilter true and jctSynchOnly false returns every row.
         FileOutputStream fos=null;
         try
            {
            // Now read all of the indices information from the index file
            List<LogFileInfo> logFileSpecs=readJobLogErrorIndexInternal(logger, null, true, false);

            // Update job index entries with pruned job logs removed
            for (int filePathIdx=0; filePathIdx < filePathsPruned.size(); filePathIdx++)
               {
               String absoluteFilePath=filePathsPruned.get(filePathIdx);
               for (int infoIdx=0; infoIdx < logFileSpecs.size(); infoIdx++)
                  {
                  LogFileInfo logInfo=logFileSpecs.get(infoIdx);
                  // Paths are compared case-insensitively, and each pruned path removes at most
                  // its first matching entry.
                  if (logInfo.getFilePath().equalsIgnoreCase(absoluteFilePath))
                     {
                     logFileSpecs.remove(logInfo);
                     break;
                     }
                  }
               }
            
            // Now write all of the information out to the file
            String errorIndexFilePath=getErrorJobLogIndexPath();
            // The whole file is rewritten from the filtered list rather than edited in place.
            fos=new FileOutputStream(errorIndexFilePath, false); // 'false' means wipe out existing contents
            for (int infoIdx=0; infoIdx < logFileSpecs.size(); infoIdx++)
               {
               LogFileInfo logInfo=logFileSpecs.get(infoIdx);
               writeIndexLine(fos, logInfo.getUserId(), logInfo.getModified(), logInfo.getIsJobControlSynchJob(), logInfo.getFileName(), logInfo.getFilePath());
               } 
            }
         catch (Exception e)
            {
            Throwable t=QueueClientUtil.getRootCause(e);
            logger.error("Failed to write updated job log error index: "+t.getLocalizedMessage());
            }
         finally
            {
            if (fos != null)
               try { fos.close(); }
               catch (Exception e)
                  {
                  Throwable t=QueueClientUtil.getRootCause(e);
                  logger.error("Failed to close failed job error index: "+t.getLocalizedMessage());
                  }
            }
         }
      }

   /**
    * Append the Job's log file to the error index file, if the log file exists.
    *
    * @param logger where to write errors to
    * @param job the failed Job
    */
   public static void writeJobToErrorIndex(final Logger logger, final JobInterface job)
      {
      // Synchronise on a lock object to eliminate any possible thread conflicts
      synchronized (_errorJobIndexLockObject)
         {
         FileOutputStream fos=null;
         try
            {
            File jobLogFile=getJobLogFile(job);
            // A job without a log file on disk gets no error index entry.
            if (jobLogFile.exists())
               {
               String errorIndexFilePath=getErrorJobLogIndexPath();
               fos=new FileOutputStream(errorIndexFilePath, true); // 'true' means append to existing contents
               writeIndexLine(fos, job.getExecContext().getUserUniqueName(), jobLogFile.lastModified(), job.getIsExecutedAsJobControlTableSynchJob(), job.getLogRootFileName(), jobLogFile.getAbsolutePath()); 
               }
            }
         catch (Exception e)
            {
            Throwable t=QueueClientUtil.getRootCause(e);
            logger.error("Failed to write failed job to error index: "+t.getLocalizedMessage());
            }
         finally
            {
            if (fos != null)
               try { fos.close(); }
               catch (Exception e)
                  {
                  Throwable t=QueueClientUtil.getRootCause(e);
                  logger.error("Failed to close failed job error index: "+t.getLocalizedMessage());
                  }
            }
         }
      }

   /**
    * Write out summary information line for timings analysis.
    * 
    * Line format if starting is: [User ID] \
    *                             [Job ID] \
    *                             JobStart \
    *                             Job name \
    *                             Job log file name \
    *                             start time \
    *
    * Line format if ending is:   [User ID] \
    *                             [Job ID] \
    *                             JobEnd \
    *                             Job name \
    *                             Job log file name \
    *                             runTime \
    *                             startTime \
    *                             waitTime \
    *                             logTime \
    *                             finish time \
    *
    * @param logger where to write errors to
    * @param job the Job instance
    * @param ending is this for the ending of the Job?
    */
   public static void writeJobToSummaryIndex(final Logger logger, final JobInterface job, final boolean ending)
      {
      synchronized (_summaryJobIndexLockObject)
         {
         FileOutputStream fos=null;
         try
            {
            // The cast to Job happens only for end lines, so start lines accept any JobInterface.
            // The flag lets at most one JobEnd line be written per job.
            if (!ending || (ending && !((Job)job).isSummaryEndWritten()))
               {
               String simpleUserId=job.getExecContext().getUserUniqueName();
               String summaryIndexFilePath=getJobSummaryLogPath();
               File jobLogFile=getJobLogFile(job);
               String logFilePath=jobLogFile.getAbsolutePath();
               fos=new FileOutputStream(summaryIndexFilePath, true); // 'true' means append to existing contents

               String msgPrefix;
               String msgText=job.getJobName();
               long   dateToWrite;
               
               if (!ending)
                  {
                  msgPrefix=SUMMARYLINETYPE_JOBSTART;
                  dateToWrite=job.getJobStartedTime();
                  }
               else
                  {
                  msgPrefix=SUMMARYLINETYPE_JOBEND;
                  dateToWrite=job.getJobFinishedTime();
                  }

               // The flag is set before anything is written, so if the write fails the end line is
               // not attempted again for this job. Any Error line goes before the JobEnd line.
               if (ending)
                  {
                  ((Job)job).setSummaryEndWritten(true);
                  
                  // if errors, write errors
                  if (job.hasFatalErrors())
                     {
                     final Throwable rootCause=QueueClientUtil.getRootCause(job.getFirstJobTerminationError());
                     String rootCauseMessage=rootCause.getMessage();
                     // If the root cause has no message, its class name is written instead, so the
                     // Error line always has a text field.
                     if (QueueClientUtil.isEmpty(rootCauseMessage)) rootCauseMessage=rootCause.getClass().getName(); // there is no message associated with this exception?
                     writeSummaryLine(fos, simpleUserId, job.getJobId(), SUMMARYLINETYPE_ERROR, rootCauseMessage);
                     }

                  StatisticsJob jobStats=job.getStatistics();
                  // The log time written is the harvest time plus the post-processing time.
                  final long logTime=jobStats.getLogHarvestTime()+jobStats.getLogPostProcessTime();
                  writeSummaryLine(fos, simpleUserId, job.getJobId(), msgPrefix, msgText, logFilePath, jobStats.getTaskTotalRuntime(), jobStats.getSubmitToStartTime(), jobStats.getTimeWaiting(), logTime, dateToWrite);
                  }
               else
                  writeSummaryLine(fos, simpleUserId, job.getJobId(), msgPrefix, msgText, logFilePath, dateToWrite); 
               }
            }
         catch (Exception e)
            {
            Throwable t=QueueClientUtil.getRootCause(e);
            logger.error("Failed to write job to summary index: "+t.getLocalizedMessage());
            }
         finally
            {
            if (fos != null)
               try { fos.close(); }
               catch (Exception e)
                  {
                  Throwable t=QueueClientUtil.getRootCause(e);
                  logger.error("Failed to close failed job error index: "+t.getLocalizedMessage());
                  }
            }
         }
      }

   /**
    * Line format is: [User ID] \
    *                 [Job ID] \
    *                 Connect|Disconnect \
    *                 Server type name \
    *                 Connect/disconnect time \
    *
    * @param logger where to write errors to
    * @param task the Task instance
    * @param ending is this for the disconnect?
    */
   public static void writeConnectionToSummaryIndex(final Logger logger, final TaskInterface task, final boolean ending)
      {
      synchronized (_summaryJobIndexLockObject)
         {
         FileOutputStream fos=null;
         try
            {
            String simpleUserId=task.getOwningJob().getExecContext().getUserUniqueName();
            String summaryIndexFilePath=getJobSummaryLogPath();
            fos=new FileOutputStream(summaryIndexFilePath, true); // 'true' means append to existing contents

            long timeToRecord=0L;
            String msgPrefix;
            if (!ending)
               {
               msgPrefix=SUMMARYLINETYPE_CONNECT;
               timeToRecord=task.getStatistics().getTaskTimeToConnect();
               }
            else
               {
               msgPrefix=SUMMARYLINETYPE_DISCONNECT;
               timeToRecord=task.getStatistics().getTaskTimeToDisconnect();
               }

            // This writes "user|job|Connect or Disconnect|server type name|time". The reader takes
            // the server type name as the entry name and the last field as the time.
            writeSummaryLine(fos, simpleUserId, task.getOwningJob().getJobId(), msgPrefix, timeToRecord, ConfigManager.getServerTypeName(task.getServerType()));
            }
         catch (Exception e)
            {
            Throwable t=QueueClientUtil.getRootCause(e);
            logger.error("Failed to write job to summary index: "+t.getLocalizedMessage());
            }
         finally
            {
            if (fos != null)
               try { fos.close(); }
               catch (Exception e)
                  {
                  Throwable t=QueueClientUtil.getRootCause(e);
                  logger.error("Failed to close failed job error index: "+t.getLocalizedMessage());
                  }
            }
         }
      }
   
   /**
    * Line format is: [User ID] \
    *                 [Job ID] \
    *                 TaskStart|TaskEnd \
    *                 Task class name \
    *                 Task run time \
    *                 0 \
    *
    * @param logger where to write errors to
    * @param task the Task instance
    * @param ending is this for the ending of the Task?
    */
   public static void writeTaskToSummaryIndex(final Logger logger, final TaskInterface task, final boolean ending)
      {
      synchronized (_summaryJobIndexLockObject)
         {
         FileOutputStream fos=null;
         try
            {
            String simpleUserId=task.getOwningJob().getExecContext().getUserUniqueName();
            String summaryIndexFilePath=getJobSummaryLogPath();
            fos=new FileOutputStream(summaryIndexFilePath, true); // 'true' means append to existing contents

            String msgPrefix;
            final String msgText=task.getClass().getName();
            if (!ending)
               msgPrefix=SUMMARYLINETYPE_TASKSTART;
            else
               msgPrefix=SUMMARYLINETYPE_TASKEND;

            // This writes "user|job|TaskStart or TaskEnd|task class name|execute time|0". The
            // reader keeps only the name for TaskStart, and the name plus the run time for
            // TaskEnd.
            writeSummaryLine(fos, simpleUserId, task.getOwningJob().getJobId(), msgPrefix, task.getStatistics().getTaskTimeToExecute(), msgText, 0);
            }
         catch (Exception e)
            {
            Throwable t=QueueClientUtil.getRootCause(e);
            logger.error("Failed to write job to summary index: "+t.getLocalizedMessage());
            }
         finally
            {
            if (fos != null)
               try { fos.close(); }
               catch (Exception e)
                  {
                  Throwable t=QueueClientUtil.getRootCause(e);
                  logger.error("Failed to close failed job error index: "+t.getLocalizedMessage());
                  }
            }
         }
      }

   /**
    * Write out a comment line to the timings analysis summary.
    * 
    * Line format is: [User ID] \
    *                 [Job ID] \
    *                 msgPrefix \
    *                 msgText \
    *
    * @param userId the user ID
    * @param jobId the internal unique Job ID
    * @param msgPrefix the text to prepend to the message, can be null
    * @param msgText the text to display, can be null
    */
   public static void writeCommentToSummaryIndex(final String userId, final String jobId, final String msgPrefix, final String msgText)
      {
      synchronized (_summaryJobIndexLockObject)
         {
         FileOutputStream fos=null;
         try
            {
            String summaryIndexFilePath=getJobSummaryLogPath();
            fos=new FileOutputStream(summaryIndexFilePath, true); // 'true' means append to existing contents
            // A comment line has only four fields, "user|job|prefix|text", so the reader stores
            // the text as lineText.
            writeSummaryLine(fos, userId, jobId, msgPrefix, msgText);
            }
         catch (Exception e)
            {
            Throwable t=QueueClientUtil.getRootCause(e);
            // Errors go to System.err because these writers have no logger parameter.
            System.err.println("Failed to write comment to summary index: "+t.getLocalizedMessage());
            }
         finally
            {
            if (fos != null)
               try { fos.close(); }
               catch (Exception e)
                  {
                  Throwable t=QueueClientUtil.getRootCause(e);
                  System.err.println("Failed to close summary job index: "+t.getLocalizedMessage());
                  }
            }
         }
      }

   /**
    * Line format is: [User ID] \
    *                 [Job ID] \
    *                 msgPrefix \
    *                 (empty text) \
    *                 queryTime \
    *                 resultTime \
    *                 
    * @param msgPrefix what to prepend each line with
    * @param queryStartTime time logged just before SAS Code is executed, or -1
    * @param queryFinishTime time logged just before results retrieved, or -1
    * @param finishTime time logged just after max nested results time, or -1 
    */
   public static void writeTimingsToSummaryIndex(final String msgPrefix, final long queryStartTime, final long queryFinishTime, final long finishTime)
      {
      String userId=TaskThreadLocal.getUserId();
      String jobId=TaskThreadLocal.getJobId();
      writeTimingsToSummaryIndex(msgPrefix, userId, jobId, queryStartTime, queryFinishTime, finishTime);
      }

   /**
    * Line format is: [User ID] \
    *                 [Job ID] \
    *                 msgPrefix \
    *                 (empty text) \
    *                 queryTime \
    *                 resultTime \
    * @param msgPrefix what to prepend each line with
    * @param userId the user ID
    * @param jobId the Job ID
    * @param queryStartTime time logged just before SAS Code is executed, or -1
    * @param queryFinishTime time logged just before results retrieved, or -1
    * @param finishTime time logged just after max nested results time, or -1 
    */
   public static void writeTimingsToSummaryIndex(final String msgPrefix, final String userId, final String jobId, final long queryStartTime, final long queryFinishTime, final long finishTime)
      {
      synchronized (_summaryJobIndexLockObject)
         {
         FileOutputStream fos=null;
         try
            {
            String summaryIndexFilePath=getJobSummaryLogPath();
            fos=new FileOutputStream(summaryIndexFilePath, true); // 'true' means append to existing contents

            // For start 100, query finish 160 and finish 200, the line records query 60 and result
            // 40. The branches below handle the -1 markers that stand for missing times.
            long queryTime=queryFinishTime-queryStartTime;
            long resultTime=finishTime-queryFinishTime;

            if (queryStartTime == -1 && queryFinishTime == -1 && finishTime == -1)
               queryTime=resultTime=-1;
            else if (queryFinishTime == -1)
               {
               // If only the query finish time is missing, the whole span from start to finish
               // counts as query time, so start 100 and finish 200 give query 100 and result -1.
               // If only the start is missing, query is -1 and the result is still finish minus
               // query finish.
               queryTime=finishTime-queryStartTime;
               resultTime=-1;
               }
            else if (queryStartTime == -1)
               queryTime=-1;
            
            writeSummaryLine(fos, userId, jobId, msgPrefix, "", queryTime, resultTime);
            }
         catch (Exception e)
            {
            Throwable t=QueueClientUtil.getRootCause(e);
            System.err.println("Failed to write comment to summary index: "+t.getLocalizedMessage());
            }
         finally
            {
            if (fos != null)
               try { fos.close(); }
               catch (Exception e)
                  {
                  Throwable t=QueueClientUtil.getRootCause(e);
                  System.err.println("Failed to close summary job index: "+t.getLocalizedMessage());
                  }
            }
         }
      }
   
   private static void writeIndexLine(final FileOutputStream fos, final String simpleUserId, final long lastModified, 
         final boolean isJCTSynchJob, final String logFileRootName, final String logFileAbsolutePath) throws IOException
      {
      // Error index line format: "user|lastModified millis|Y or N|log root name|absolute path".
      // readJobLogErrorIndexInternal expects exactly this field order.
      String indexLine=simpleUserId+'|'+lastModified+"|"+(isJCTSynchJob?"Y":"N")+"|"+logFileRootName+'|'+logFileAbsolutePath+EL;
      fos.write(indexLine.getBytes());
      }

   /**
    * Line is: [User ID] \
    *          [Job ID] \
    *          msgPrefix \
    *          msgText \
    *          pathToJobLog \
    *          timeVal \
    */
   private static void writeSummaryLine(final FileOutputStream fos, final String simpleUserId, final String jobId, final String msgPrefix, 
         final String msgText, final String jobLogFileName, final long jobStartOrEndTime) throws IOException
      {
      // Start line: "user|job|JobStart|name|log path|start time".
      String indexLine=getBasicSummaryLine(simpleUserId, jobId, msgPrefix, msgText)+'|'+jobLogFileName+'|'+jobStartOrEndTime+EL;
      fos.write(indexLine.getBytes());
      }

   /**
    * Line is: [User ID] \
    *          [Job ID] \
    *          msgPrefix \
    *          msgText \
    *          queryTime \
    *          resultTime \
    */
   private static void writeSummaryLine(final FileOutputStream fos, final String simpleUserId, final String jobId, final String msgPrefix, 
         final String msgText, final long queryTime, final long resultTime) throws IOException
      {
      String indexLine=getBasicSummaryLine(simpleUserId, jobId, msgPrefix, msgText)+'|'+queryTime+'|'+resultTime+EL;
      fos.write(indexLine.getBytes());
      }

   /**
    * Line is: [User ID] \
    *          [Job ID] \
    *          msgPrefix \
    *          msgText \
    *          connectTime \
    */
   private static void writeSummaryLine(final FileOutputStream fos, final String simpleUserId, final String jobId, final String msgPrefix, 
         final long connectTime, final String msgText) throws IOException
      {
      String indexLine=getBasicSummaryLine(simpleUserId, jobId, msgPrefix, msgText)+'|'+connectTime+EL;
      fos.write(indexLine.getBytes());
      }
   
   /**
    * Line is: [User ID] \
    *          [Job ID] \
    *          msgPrefix \
    *          msgText \
    *          runTime \
    *          connectTime \
    */
   private static void writeSummaryLine(final FileOutputStream fos, final String simpleUserId, final String jobId, final String msgPrefix, 
         final long runTime, final String msgText, final long connectTime) throws IOException
      {
      String indexLine=getBasicSummaryLine(simpleUserId, jobId, msgPrefix, msgText)+'|'+runTime+'|'+connectTime+EL;
      fos.write(indexLine.getBytes());
      }

   /**
    * Write something that has not been instrumented but which we still wish to log.
    * 
    * Line is: [User ID] \
    *          [Job ID] \
    *          msgPrefix \
    *          msgText \
    */
   private static void writeSummaryLine(final FileOutputStream fos, final String simpleUserId, final String jobId, final String msgPrefix, 
         final String msgText) throws IOException
      {
      String indexLine=getBasicSummaryLine(simpleUserId, jobId, msgPrefix, msgText)+EL;
      fos.write(indexLine.getBytes());
      }

   /**
    * Write out a job end item.
    * 
    * Line is: [User ID] \
    *          [Job ID] \
    *          msgPrefix \
    *          msgText \
    *          pathToJobLog \
    *          runTime \
    *          startTime \
    *          waitTime \
    *          logTime \
    *          timeVal
    */
   private static void writeSummaryLine(final FileOutputStream fos, final String simpleUserId, final String jobId, final String msgPrefix,
         final String msgText, final String jobLogFileName, final long runTime, final long startTime, final long waitTime, final long logTime, final long jobStartOrEndTime) throws IOException
      {
      // End line: "user|job|JobEnd|name|log path|run|submit-to-start|wait|log|finish".
      // readJobSummaryIndexInternal reads these six fields after the name in this order.
      String indexLine=getBasicSummaryLine(simpleUserId, jobId, msgPrefix, msgText)+'|'+jobLogFileName+'|'+runTime+'|'+startTime+'|'+waitTime+'|'+logTime+'|'+jobStartOrEndTime+EL;
      fos.write(indexLine.getBytes());
      }

   /**
    * @param simpleUserId the user ID
    * @param jobId the internal unique Job ID
    * @param msgPrefix the text to prepend to the message, can be null
    * @param msgText the text to display, can be null
    * 
    * @return the basic summary line
    */
   private static String getBasicSummaryLine(final String simpleUserId, final String jobId, final String msgPrefix, final String msgText)
      {
      // A null prefix or text becomes an empty field. The reader's tokenizer then drops it, so the
      // fields after it move left.
      String indexLine=simpleUserId+'|'+jobId+'|'+(msgPrefix!=null?msgPrefix:"")+'|'+(msgText!=null?msgText:"");
      return indexLine;
      }
   
   /**
    * @param logger where to write any error information to
    * 
    * @return the job summary log items and their timings, an empty list if none found
    */
   public static List<JobSummaryLine> readJobSummaryLogItems(final Logger logger) throws QueuingException
      {
      synchronized (_summaryJobIndexLockObject)
         {
         // This reads under the same lock the summary writers use, so it never sees a line
         // half-written by this process.
         return (readJobSummaryIndexInternal(logger));
         }
      }

   private static List<JobSummaryLine> readJobSummaryIndexInternal(final Logger logger) throws QueuingException
      {
      List<JobSummaryLine> summaryItems=new ArrayList<JobSummaryLine>();
      BufferedReader bfr=null;
      try
        {
        String summaryFilePath=getJobSummaryLogPath();
        bfr=new BufferedReader(new FileReader(summaryFilePath));
        // readLine accepts \n, \r\n and \r endings, so files written with the platform separator
        // EL read back on any platform.
        String line=bfr.readLine();
        while (line != null)
          {
          // StringTokenizer skips empty fields, so the empty text in a timing line
          // "u|j|SASCode||60|40" reads as the tokens u, j, SASCode, 60, 40. That is why the
          // SASCode, Metadata and SQLTime branches read the times straight after the type. No
          // written field may contain '|', or every later field shifts by one.
          StringTokenizer tokens=new StringTokenizer(line, "|");
          String userId=tokens.nextToken();
          String jobId=tokens.nextToken();
          String type=tokens.nextToken();
          String name=null;
          String logFilePath=null;
          String lineText=null;

          String timeText=null;
          long   runTime=0;
          long   connectTime=0L;
          long   disconnectTime=0L;
          long   startTime=0L;
          long   waitTime=0L;
          long   logTime=0L;
          long   jobStartOrStopTime=0L;
          
          boolean isShortFormat=true;
          boolean isJobStart=false;
          boolean isSqlTime=false;
          
          if (type.equalsIgnoreCase(SUMMARYLINETYPE_JOBSTART))
            {
            isJobStart=true;
            name=extractSimpleName(tokens.nextToken());
            logFilePath=tokens.nextToken();
            timeText=tokens.nextToken();
            jobStartOrStopTime=parseTimingValue(timeText, logger);
            }
          else if (type.equalsIgnoreCase(SUMMARYLINETYPE_JOBEND))
            {
            isShortFormat=false;
            name=extractSimpleName(tokens.nextToken());
            logFilePath=tokens.nextToken();
            timeText=tokens.nextToken();
            runTime=parseTimingValue(timeText, logger);

            timeText=tokens.nextToken();
            startTime=parseTimingValue(timeText, logger);

            timeText=tokens.nextToken();
            waitTime=parseTimingValue(timeText, logger);

            timeText=tokens.nextToken();
            logTime=parseTimingValue(timeText, logger);

            timeText=tokens.nextToken();
            jobStartOrStopTime=parseTimingValue(timeText, logger);
            }
          else if (type.equalsIgnoreCase(SUMMARYLINETYPE_CONNECT))
            {
            name=tokens.nextToken();

            timeText=tokens.nextToken();
            connectTime=parseTimingValue(timeText, logger);
            }
          else if (type.equalsIgnoreCase(SUMMARYLINETYPE_DISCONNECT))
            {
            name=tokens.nextToken();

            timeText=tokens.nextToken();
            disconnectTime=parseTimingValue(timeText, logger);
            }
          else if (type.equalsIgnoreCase(SUMMARYLINETYPE_TASKSTART))
             {
             name=extractSimpleName(tokens.nextToken());
             }
          else if (type.equalsIgnoreCase(SUMMARYLINETYPE_TASKEND))
            {
            isShortFormat=false;
            name=extractSimpleName(tokens.nextToken());
            timeText=tokens.nextToken();
            runTime=parseTimingValue(timeText, logger);
            }
          else if (type.equalsIgnoreCase(SUMMARYLINETYPE_SAS_CODE) || type.equalsIgnoreCase(SUMMARYLINETYPE_METADATA))
            {
            timeText=tokens.nextToken();
            long queryTime=parseTimingValue(timeText, logger);

            timeText=tokens.nextToken();
            long resultTime=parseTimingValue(timeText, logger);

            // A negative result time such as -1 adds nothing. A -1 query time is kept as it is.
            runTime=queryTime+(resultTime > 0 ? resultTime:0);
            }
          else if (type.equalsIgnoreCase(SUMMARYLINETYPE_SQLTIME))
            {
            isSqlTime=true;
            
            timeText=tokens.nextToken();
            long queryTime=parseTimingValue(timeText, logger);

            timeText=tokens.nextToken();
            long resultTime=parseTimingValue(timeText, logger);

            // find and increment previous timings for the last SQL query in the list
            findQueryAndIncrementTimings(summaryItems, userId, jobId, queryTime, resultTime);
            }
          else if (type.equalsIgnoreCase(SUMMARYLINETYPE_CAT_READ) || type.equalsIgnoreCase(SUMMARYLINETYPE_CAT_WRITE))
            {
            // For catalog lines the text field holds the elapsed time, so it is kept as lineText
            // and also parsed as the run time.
            lineText=tokens.nextToken();

            timeText=lineText;
            runTime=parseTimingValue(timeText, logger);
            }
          else
            lineText=tokens.nextToken();

          // An SQLTime line never becomes an entry of its own. Its times were already folded into
          // the latest matching SQL entry above.
          if (!isSqlTime)
            {
            JobSummaryLine summaryLine;
            if (isJobStart)
              summaryLine=new JobSummaryLine(userId, jobId, type, name, lineText, logFilePath, jobStartOrStopTime);
            else if (isShortFormat)
              {
              long timeToRecord=runTime;
              if (type.equalsIgnoreCase(SUMMARYLINETYPE_CONNECT))
                 timeToRecord=connectTime;
              else if (type.equalsIgnoreCase(SUMMARYLINETYPE_DISCONNECT))
                 timeToRecord=disconnectTime;
              
              summaryLine=new JobSummaryLine(userId, jobId, type, name, lineText, timeToRecord);
              }
            else
              summaryLine=new JobSummaryLine(userId, jobId, type, name, lineText, logFilePath, runTime, startTime, waitTime, logTime, connectTime, disconnectTime, jobStartOrStopTime);
            summaryItems.add(summaryLine);
            }
          line=bfr.readLine();
          }
        
        // Now work over the list and extract summary information from job records and include into the start record
        // so that when we print this later we can include this information.
        JobSummaryLine startJobLine=null;
        int taskCount=0;
        int sqlCount=0;
        int catalogCount=0;
        int sasCodeCount=0;
        int metadataCount=0;
        int connectCount=0;
        int disconnectCount=0;
        long connectTime=0L;
        long disconnectTime=0L;
        long sqlTime=0L;
        long catalogTime=0L;
        long sasCodeTime=0L;
        long metadataTime=0L;
        int cnt=summaryItems.size();
        // This second pass totals, in file order, every line after a JobStart into that JobStart
        // entry, whatever job ID the lines carry. A JobEnd copies those totals onto both the
        // JobStart entry and itself, and the next JobStart resets them.
        for (int lineIdx=0; lineIdx < cnt; lineIdx++)
           {
           JobSummaryLine summaryLine=summaryItems.get(lineIdx);
           String type=summaryLine.getType();
           if (type.equalsIgnoreCase(SUMMARYLINETYPE_JOBSTART))
              {
              startJobLine=summaryLine;
              taskCount=0;
              sqlCount=0;
              catalogCount=0;
              sasCodeCount=0;
              metadataCount=0;
              connectCount=0;
              connectTime=0L;
              disconnectCount=0;
              disconnectTime=0L;
              sqlTime=0L;
              catalogTime=0L;
              sasCodeTime=0L;
              metadataTime=0L;
              }
           else if (type.equalsIgnoreCase(SUMMARYLINETYPE_CONNECT))
              {
              connectCount++;
              long value=summaryLine.getRunTime();
              connectTime+=value;
              }
           else if (type.equalsIgnoreCase(SUMMARYLINETYPE_DISCONNECT))
              {
              disconnectCount++;
              long value=summaryLine.getRunTime();
              disconnectTime+=value;
              }
           else if (type.equalsIgnoreCase(SUMMARYLINETYPE_TASKSTART))
              {
              taskCount++;
              }
           else if (type.equalsIgnoreCase(SUMMARYLINETYPE_TASKEND))
              {
              // just ignore
              }
           else if (type.equalsIgnoreCase(SUMMARYLINETYPE_SQL))
              {
              sqlCount++;
              long queryTime=summaryLine.getQueryTime();
              long resultTime=summaryLine.getResultTime();
              // Negative parts, such as the -1 markers for a missing time, count as zero in the
              // SQL total.
              sqlTime+=(queryTime > 0 ? queryTime:0)+(resultTime > 0 ? resultTime:0);
              }
           else if (type.equalsIgnoreCase(SUMMARYLINETYPE_CAT_READ) || type.equalsIgnoreCase(SUMMARYLINETYPE_CAT_WRITE))
              {
              catalogCount++;
              long value=summaryLine.getRunTime();
              catalogTime+=value;
              }
           else if (type.equalsIgnoreCase(SUMMARYLINETYPE_SAS_CODE))
              {
              sasCodeCount++;
              long value=summaryLine.getRunTime();
              sasCodeTime+=value;
              }
           else if (type.equalsIgnoreCase(SUMMARYLINETYPE_METADATA))
              {
              metadataCount++;
              long value=summaryLine.getRunTime();
              metadataTime+=value;
              }
           else if (type.equalsIgnoreCase(SUMMARYLINETYPE_JOBEND))
              {
              // Populate the items in the job start line with the figures collected since it.
              if (startJobLine != null)
                 {
              startJobLine.setTaskCount(taskCount);
              startJobLine.setSqlCount(sqlCount);
              startJobLine.setSqlTime(sqlTime);
              startJobLine.setConnectCount(connectCount);
              startJobLine.setConnectTime(connectTime);
              startJobLine.setDisconnectCount(disconnectCount);
              startJobLine.setDisconnectTime(disconnectTime);
              startJobLine.setCatalogCount(catalogCount);
              startJobLine.setCatalogTime(catalogTime);
              startJobLine.setSASCodeCount(sasCodeCount);
              startJobLine.setSASCodeTime(sasCodeTime);
              startJobLine.setMetadataCount(metadataCount);
              startJobLine.setMetadataTime(metadataTime);
                 }
              
              // do the same for the JobEnd record
              summaryLine.setTaskCount(taskCount);
              summaryLine.setSqlCount(sqlCount);
              summaryLine.setSqlTime(sqlTime);
              summaryLine.setConnectCount(connectCount);
              summaryLine.setConnectTime(connectTime);
              summaryLine.setDisconnectCount(disconnectCount);
              summaryLine.setDisconnectTime(disconnectTime);
              summaryLine.setCatalogCount(catalogCount);
              summaryLine.setCatalogTime(catalogTime);
              summaryLine.setSASCodeCount(sasCodeCount);
              summaryLine.setSASCodeTime(sasCodeTime);
              summaryLine.setMetadataCount(metadataCount);
              summaryLine.setMetadataTime(metadataTime);
              }
           }
        }
      catch (FileNotFoundException fnfe) { /* the file may not exist the first time we run */ }
      catch (Exception e)
        {
        Throwable t=QueueClientUtil.getRootCause(e);
        String message=t.getLocalizedMessage();
        if (message == null) message = t.getClass().getName();
        logger.error("Failed to read failed job to error index: "+message);
        }
      finally
        {
        if (bfr != null)
          try { bfr.close(); }
          catch (Exception e)
            {
            Throwable t=QueueClientUtil.getRootCause(e);
            String message=t.getLocalizedMessage();
            if (message == null) message = t.getClass().getName();
            logger.error("Failed to close failed job error index: "+message);
            }
        }
      
      return summaryItems;
      }
   
   /**
    * Find and update an existing SQL summary line with query and result set retrieval time.
    * 
    * @param summaryItems list of summary log items
    * @param userId the ID of the user who performed the action
    * @param jobId the job the SQL was connected to
    * @param queryTime the query time to add
    * @param resultTime the result retrieval time to add
    */
   private static void findQueryAndIncrementTimings(final List<JobSummaryLine> summaryItems, final String userId, final String jobId, final long queryTime, long resultTime)
      {
      boolean foundLine=false;
      int     nestedQueryCount=0;
      // This scans backwards and stops at the most recent SQL entry for the same user and job,
      // compared case-insensitively, that is not yet marked as timed. Marked entries passed on
      // the way count as nested queries.
      for (int i=summaryItems.size()-1; (!foundLine) && (i >= 0); i--)
        {
        JobSummaryLine prevSummaryLine=summaryItems.get(i);
        if (prevSummaryLine.getType().equalsIgnoreCase(SUMMARYLINETYPE_SQL) && prevSummaryLine.getUserId().equalsIgnoreCase(userId) && prevSummaryLine.getJobId().equalsIgnoreCase(jobId))
          {
          if(!prevSummaryLine.isUpdatedWithRetrievalTiming())
            {
            foundLine=true;
            prevSummaryLine.setNestedQueryCount(nestedQueryCount);
            prevSummaryLine.incrementQueryTime(queryTime);
            prevSummaryLine.incrementResultTime(resultTime);
            // The entry is marked as timed only when the result time is 0 or more. After a -1
            // result, a later SQLTime line can still add to the same entry. Once it is marked,
            // later SQLTime lines add nothing to it.
            if (resultTime >= 0)
              prevSummaryLine.setUpdatedWithRetrievalTiming(true);
            }
          else if (resultTime > 0)
            {
            nestedQueryCount++;            
            // subtract the time of the previous query and its results if it fits
            long nestedQueryTime=prevSummaryLine.getQueryTime()+prevSummaryLine.getResultTime();
            if (nestedQueryTime < resultTime)
              resultTime=resultTime-nestedQueryTime;
            }
          }
        }
      }
   
   /**
    * Remove full package name from class name
    * @param itemName full class name
    * @return simplfied class name
    */
   private static String extractSimpleName(final String itemName)
      {
      // A null name is returned as null rather than failing.
      int lastIdx=itemName == null ? -1:itemName.lastIndexOf('.');
      String  simpleItem=itemName;
      if (lastIdx != -1) simpleItem=simpleItem.substring(lastIdx+1);
        
      return simpleItem;
      }
   
   /**
    * @param timingText the text to parse
    * @param logger where to write errors to
    *  
    * @return the timing from the text or 0 if could not parse
    */
   private static long parseTimingValue(final String timingText, final Logger logger)
      {
      // A value that cannot be parsed is logged and counts as 0, so one bad field does not stop
      // the read.
      long timing=0L;
      try
        { timing=Long.parseLong(timingText); }
      catch (Exception e)
        {
        logger.error("Failed to parse timing from value ["+timingText+"]");
        }  
      
      return timing;
      }
   
   /**
    * Read out contents of error index file.
    * 
    * @param logger where to write any error information to
    * @param nameFilter a pattern to match the start of the log file root name against, or null
    * @param matchesFilter should the file name match or NOT match the supplied pattern?
    * @param jctSynchOnly include only those jobs which ran as JobControl synchronous jobs
    * @return the matching error index entries
    */
   public static List<LogFileInfo> readJobLogErrorIndex(final Logger logger, final String nameFilter, final boolean matchesFilter, final boolean jctSynchOnly) throws QueuingException
      {
      // This shares one lock with both error index writers, so reads never overlap a rewrite or an
      // append in this process.
      synchronized (_errorJobIndexLockObject)
         {
         return (readJobLogErrorIndexInternal(logger, nameFilter, matchesFilter, jctSynchOnly));
         }
      }

   private static List<LogFileInfo> readJobLogErrorIndexInternal(final Logger logger, final String nameFilter, final boolean matchesFilter, final boolean jctSynchOnly) throws QueuingException
      {
      List<LogFileInfo> errorIndexItems=new ArrayList<LogFileInfo>();
      BufferedReader bfr=null;
      try
         {
         String errorIndexFilePath=getErrorJobLogIndexPath();
         bfr=new BufferedReader(new FileReader(errorIndexFilePath));
         String line=bfr.readLine();
         while (line != null)
            {
            try
               {
               StringTokenizer tokens=new StringTokenizer(line, "|");
               String userId=tokens.nextToken();
               String systemTimeStr=tokens.nextToken();
               String isJCTSynchJobStr=tokens.nextToken();
               boolean isJCTSynchJob=isJCTSynchJobStr.equalsIgnoreCase("Y"); 
               String rootFile=tokens.nextToken();
               String fullFile=tokens.nextToken();
            
               // A line with fewer than five fields, or a time that is not a number, throws here.
               // The catch below logs it and leaves the line out; the lines after it are still read.
               long systemTime=Long.parseLong(systemTimeStr);
            
               // check optional name filter
               boolean rowMatchesCriteria=false;
               // When jctSynchOnly is set, only JobControl synchronous rows are kept and the name
               // filter is ignored. Without a filter every row matches. With a filter, matchesFilter
               // chooses between rows whose root name starts with the filter and rows whose root name
               // does not.
               if (jctSynchOnly)
                  {
                  if (isJCTSynchJob) rowMatchesCriteria=true;
                  }
               else if (nameFilter == null)
                  rowMatchesCriteria=true;
               else if ((rootFile.startsWith(nameFilter) && matchesFilter) ||
                        (!rootFile.startsWith(nameFilter) && !matchesFilter))
                  rowMatchesCriteria=true;

               if (rowMatchesCriteria)
                  {
                  LogFileInfo info=new LogFileInfo(userId, systemTime, isJCTSynchJob, rootFile, fullFile);
                  errorIndexItems.add(info);
                  }
               }
            catch (RuntimeException re)
               {
               logger.error("Skipped malformed line of failed job error index: "+re);
               }

            line=bfr.readLine();
            }
         }
      catch (FileNotFoundException fnfe) { /* the file may not exist the first time we run */ }
      catch (Exception e)
         {
         Throwable t=QueueClientUtil.getRootCause(e);
         String message=t.getLocalizedMessage();
         if (message == null) message = t.getClass().getName();
         logger.error("Failed to read failed job to error index: "+message);
         }
      finally
         {
         if (bfr != null)
            try { bfr.close(); }
            catch (Exception e)
               {
               Throwable t=QueueClientUtil.getRootCause(e);
               logger.error("Failed to close failed job error index: "+t.getLocalizedMessage());
               }
         }
      
      return errorIndexItems;
      }

   public static Date getDateColumnValue(final ResultSet rs, final int columnIdx) throws SQLException
      {
      Date foundValue=null;
      try
        {
        // SAS dates and times are double precision floating point (they can have fractional portions)
        double sasDateTime=rs.getDouble(columnIdx);
        // getDouble returns 0 for SQL NULL, and toJavaDateTime maps exactly 0.0 to null. A stored
        // value of 0 and a missing value therefore both give null.
        foundValue=toJavaDateTime(sasDateTime);
        }
      catch (Exception e)
        {
        // This fallback runs only when getDouble throws, which happens for a column that is not
        // numeric.
        Object testObj=rs.getObject(columnIdx);
        foundValue = handleGetDateValueException(foundValue, testObj);
        }
      
      return foundValue;
      }
      
   private static Date toJavaDateTime(final double sasDateTime)
      {
      Date result = null;
      
      if (sasDateTime != 0.0)
        {
        long   javaDateTime = com.ralnoro.text.SASDateTimeFormat.SASDateTimeToJavaDate(sasDateTime);
        result = new Date (javaDateTime);
        }

      return result;
      }

   private static Date handleGetDateValueException(Date foundValue, final Object testObj)
      {
      // A null object gives null, and any java.util.Date subclass is returned as it is. Any other
      // type throws IllegalArgumentException.
      if (testObj == null)
        foundValue = null;
      else if (testObj instanceof java.util.Date)
        foundValue = (Date)testObj;
      else
        throw new IllegalArgumentException("Found unknown value type for date column: "+testObj);
      return foundValue;
      }
      
      public static Date getDateColumnValue(final ResultSet rs, final String columnName) throws SQLException
      {
      Date foundValue=null;
      try
        {
        // SAS dates and times are double precision floating point (they can have fractional portions)
        double sasDateTime=rs.getDouble(columnName);
        foundValue=toJavaDateTime(sasDateTime);
        }
      catch (Exception e)
        {
        Object testObj=rs.getObject(columnName);
        foundValue = handleGetDateValueException(foundValue, testObj);
        }
      
      return foundValue;
      }

   /**
    * This follows the same null and fallback rules as getDateColumnValue, but converts with the
    * date-only conversion instead of the date-time one.
    */
   public static Date getDateOnlyColumnValue(final ResultSet rs, final int columnIdx) throws SQLException
      {
      Date foundValue=null;
      try
        {
        // SAS dates are double precision floating point (they can have fractional portions)
        double sasDate=rs.getDouble(columnIdx);
        foundValue = toJavaDate(sasDate);
        }
      catch (Exception e)
        {
        Object testObj=rs.getObject(columnIdx);
        foundValue = handleGetDateValueException(foundValue, testObj);
        }
 
      return foundValue;
      }

   public static Date getDateOnlyColumnValue(final ResultSet rs, final String columnName) throws SQLException
      {
      Date foundValue=null;

      try
        {
        // SAS dates are double precision floating point (they can have fractional portions)
        double sasDate=rs.getDouble(columnName);
        foundValue = toJavaDate(sasDate);
        }
      catch (Exception e)
        {
        Object testObj=rs.getObject(columnName);
        foundValue = handleGetDateValueException(foundValue, testObj);
        }

      return foundValue;
      }

   
   private static Date toJavaDate(final double sasDate)
      {
      Date result = null;
      if (sasDate != 0.0)
        {
        long   javaDate = com.ralnoro.text.SASDateTimeFormat.SASDateToJavaDate(sasDate);
        result = new Date (javaDate);
        }      
      
      return (result);
      }

   public static String convertTimeToYearMonthDayDigitString(final Date time)
      {
      GregorianCalendar cal=new GregorianCalendar();
      cal.setTimeInMillis(time.getTime());
      
      int year=cal.get(Calendar.YEAR);
      // Calendar.MONTH is zero-based and is written without adding one, so January comes out as
      // "00" and December as "11". convertYearMonthDayDigitStringToTime reads the same zero-based
      // month back, so strings from the two methods round-trip only with each other.
      int month = cal.get(Calendar.MONTH);
      int day = cal.get(Calendar.DAY_OF_MONTH);
      
      StringBuffer sb=new StringBuffer();
      sb.append(year);

      if (month < 10) sb.append("0");
      sb.append(month);
      
      if (day < 10) sb.append("0");
      sb.append(day);
      
      String converted=sb.toString();
      
      return converted;
      }

   public static Date convertYearMonthDayDigitStringToTime(final String value)
      {
      // The value must hold at least eight digits in yyyyMMdd order. A shorter string throws
      // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
      String yearStr=value.substring(0, 4);
      String monthStr=value.substring(4, 6);
      String dayOfMonthStr=value.substring(6, 8);
      
      int year=Integer.parseInt(yearStr);
      int month=Integer.parseInt(monthStr);
      int dayOfMonth=Integer.parseInt(dayOfMonthStr);
      
      GregorianCalendar cal=new GregorianCalendar();
      cal.set(Calendar.YEAR, year);
      // The month digits are used as Calendar's zero-based month, matching
      // convertTimeToYearMonthDayDigitString. The calendar starts at the current instant, so the
      // result keeps the current time of day.
      cal.set(Calendar.MONTH, month);
      cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
      
      return cal.getTime();
      }
   }
