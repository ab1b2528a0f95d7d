package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.warranty.apwebapp.servlet.JobStatusServlet;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.LogFileInfo;
import com.ralnoro.analytics.mfg.warranty.queue.jct.RB;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.warranty.queue.task.TaskSequence;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.JobSpec;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.JobSummaryLine;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueMessageItem;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.UserJobLogInfo;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.text.SASDateTimeFormat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Utility routines for supporting Queue processing. 
 */
public class QueueUtil
{
	/**
	 * convertJavaArg2SqlArg passes Boolean arguments to SQL as these strings.
	 */
	public static final String BOOLEAN_TRUE_STR = "1";
	public static final String BOOLEAN_FALSE_STR = "0";
	
	// configured directory location for where to find job logs
	private static String _jobLogLocation = null;
	
	// out-of-the-box configured directory location for where to find job logs
	private static String _jobLogDefaultLocation = null;
	
	/*
	 * Populate job log-related location settings.
	 */
	public static void setJobLogLocation(String jobLogLocation) {
		// Stored as given; getJobLogPathInternal later appends a separator to this field when it
		// differs from the default.
		_jobLogLocation = jobLogLocation;
	}
	public static void setJobLogDefaultLocation(String jobLogDefaultLocation) {
		_jobLogDefaultLocation = jobLogDefaultLocation;
	}
	/**
	 * Every index line ends with the platform separator. readLine accepts \n, \r\n and \r, so
	 * lines still split when read on another platform.
	 */
	public static final String EL = System.getProperty("line.separator");
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");
	
	/**
	 * This is the first part of a TaskSequence's name.
	 * The other part of the name comes from the last Task within the sequence.
	 */
	public static final String END_SEQUENCE_PREFIX="End";
	
	/**
	 * This divides a Task's class name from the forced eligible server type to which it is constrained.
	 */
	public static final String TASK_COMPOSITION_DIVIDER = "-";
	
	/**
	 * This divides segments of a Task list composition string.
	 */
	public static final String TASK_COMPOSITION_SEGMENT_DELIMITER = "|";
	
	/**
	 * Reserved name for the root area for job error logs.
	 */
	public static final String ERROR_LOG_INDEX_ROOT_FILENAME = "ErrorLogIndex.txt";
	
	/**
	 * Reserved name for the root area for job summary logs.
	 */
	public static final String SUMMARY_LOG_INDEX_ROOT_FILENAME = "SummaryLogIndex.txt";
	
	/**
	 * Reserved name for the subdirectory area for meta message logs.
	 */
	public static final String META_MESSAGE_LOG_DIRECTORY = "MetaMesg";
	
	/**
	 * Reserved name for the subdirectory area for temporary work logs.
	 */
	public static final String TEMP_WORK_LOG_DIRECTORY = "temp";
	
	/**
	 * This is the standard platform-independent newline sequence.
	 */
	public static final String STD_EL = "\n";
	
	/**
	 * Name of summary line type denoting a job's startup.
	 */
	public static final String SUMMARYLINETYPE_JOBSTART = "JobStart";
	/**
	 * Name of summary line type denoting a job's conclusion.
	 */
	public static final String SUMMARYLINETYPE_JOBEND = "JobEnd";
	/**
	 * Name of summary line type denoting a task's startup.
	 */
	public static final String SUMMARYLINETYPE_TASKSTART = "TaskStart";
	/**
	 * Name of summary line type denoting a task's conclusion.
	 */
	public static final String SUMMARYLINETYPE_TASKEND = "TaskEnd";
	/**
	 * Name of summary line type denoting a SQL query.
	 */
	public static final String SUMMARYLINETYPE_SQL = "SQL";
	/**
	 * Name of summary line type denoting a SQL retrieval time.
	 */
	public static final String SUMMARYLINETYPE_SQLTIME = "SQLTime";
	/**
	 * Name of summary line type denoting a data catalog read.
	 */
	public static final String SUMMARYLINETYPE_CAT_READ = "CatRead";
	/**
	 * Name of summary line type denoting a data catalog write.
	 */
	public static final String SUMMARYLINETYPE_CAT_WRITE = "CatWrite";
	/**
	 * Name of summary line type denoting a SAS code execution.
	 */
	public static final String SUMMARYLINETYPE_SAS_CODE = "SASCode";
	/**
	 * Name of summary line type denoting a metadata retrieval.
	 */
	public static final String SUMMARYLINETYPE_METADATA = "Metadata";
	/**
	 * Name of summary line type denoting the presence of error(s).
	 */
	public static final String SUMMARYLINETYPE_ERROR = "Error";
    
	/**
     * Get default job priority.
     * @return default job priority
     */
    public static int getDefaultJobPriority() {
		// Fixed value; no configuration is consulted.
		return 500;
	} 
	
	/**
     * Create a new JobSpec object initialized from a specified Job.
     * @param job Job
     * @return JobSpec instance
     */
    public static JobSpec getJobSpecFromJob(JobInterface job) {
    	String localeToUse = job.getJobLocale();
    	// The job locale wins; otherwise the user locale's toString form, such as "en_US", is
    	// used.
    	if (QueueClientUtil.isEmpty(localeToUse)) {
    		localeToUse = job.getUserLocale().toString();
    	}
    	JobSpec jobSpec = new JobSpec(
			job.getJobId(), job.getWaitOnJobId(), job.getWaitOnJobType(), job.getJobName(), job.getJobLabel(), 
			job.getJobType(), localeToUse, job.getUserUniqueName(), job.getSubjectId(), job.getSubjectType(),
			job.getApplicationName(), job.getRunCode());
    	return jobSpec;
	}
    
    /**
	 * Return a File object denoting the Job log directory path for this deployment.
	 * @return Root job log directory path */
	public static File getJobLogDirectoryPath() throws QueuingException {
    	File result = getJobLogPathInternal(null);
    	return result;
    }
    
    /**
	 * Return a File object denoting the temporary work subdirectory of the Job log directory.
	 * @return Temporary job logs directory path */
	public static File getJobLogDirectoryPathTemp() 
    		throws QueuingException 
    {
    	File result = getJobLogPathInternal(TEMP_WORK_LOG_DIRECTORY);
    	return result;
    }
	
	/**
	 * Return a File object denoting the meta message subdirectory of the Job log directory.
	 * @return Meta message logs directory path */
	public static File getMetaMessageLogDirectoryPath() 
    		throws QueuingException 
    {
    	File result = getJobLogPathInternal(META_MESSAGE_LOG_DIRECTORY);
    	return result;
    }
    
    /**
     * Return the list of all log files found for a Job Id.
     * @param jobId Job Id
     * @return List of log files having a filename corresponding to the named Job Id
     * @throws QueuingException
     */
    public static List getLogFilesForJobId(String jobId) 
			throws QueuingException 
	{
		// Underscores on both sides keep id 12 from matching files of id 123: "u_12_a.log"
		// matches, "u_123_a.log" does not.
		String fileNameFragment = "_" + jobId + "_";
		List logFiles = new ArrayList();
		File jobLogFileRootPath = getJobLogDirectoryPath();
		File[] childFiles = jobLogFileRootPath.listFiles();
		findLogFilesInternal(logFiles, childFiles, fileNameFragment);
		return logFiles;
	}
	
	/**
	 * Recursive routine to find log files which contain a particular job id.
	 * @param logFiles Array list to accumulate log files
	 * @param files Array of files to browse for those with matching filename fragment
	 * @param fileNameFragment Filename fragment to check on in each file 
	 */
	private static void findLogFilesInternal(List logFiles, File[] files, String fileNameFragment) {
		File childFile = null;
		File[] childFiles = null;
		// Descends into every subdirectory and collects matching plain files at any depth.
		for (int i = 0; i < files.length; i++) {
			childFile = files[i];
			if (childFile.isDirectory()) {
				childFiles = childFile.listFiles();
				findLogFilesInternal(logFiles, childFiles, fileNameFragment);
			} else {
				String rootName = childFile.getName();
				if (rootName.indexOf(fileNameFragment) != -1) {
					logFiles.add(childFile);
				}
			}
		}
	}
	
	/**
	 * Return the log file location for job logs.
	 * @return job log directory path
	 */
	private static File getJobLogPathInternal(String finalPathSegments) 
			throws QueuingException
	{
		File jobLogFileRootPath = null;
		try {
			// Both locations must be set first; a null default location ends in a QueuingException
			// through the catch below. A configured location equal to the default, ignoring case,
			// is resolved under the canonical ap.home directory.
			if (_jobLogDefaultLocation.equalsIgnoreCase(_jobLogLocation)) {
				// create default location relative to the root path established 
				// by the ap.home system property
				String serverStartDir = System.getProperty("ap.home");
			    File serverDirectory = new File(serverStartDir);
			    String canonServerPath = serverDirectory.getCanonicalPath();
				// The default location is appended directly, so it needs a leading separator.
				// Example: ap.home "/opt/app", location "/Logs" and segment "temp" give
				// "/opt/app/Logs/temp".
				jobLogFileRootPath = new File(canonServerPath + _jobLogLocation + "/" 
						+ ((finalPathSegments != null) ? finalPathSegments : ""));
			} else {
				// use the configured path
				if (!_jobLogLocation.endsWith("/") && !_jobLogLocation.endsWith("\\")) {
					// This updates the stored field itself, so the separator is added once and
					// kept for later calls.
					_jobLogLocation = _jobLogLocation + "/";
				}
				jobLogFileRootPath = new File(_jobLogLocation + 
						((finalPathSegments != null) ? finalPathSegments : ""));
			}
			// An existing directory is returned as is. mkdirs returns false when it created
			// nothing.
			if (!jobLogFileRootPath.exists()) {
				boolean madeDirs = jobLogFileRootPath.mkdirs();
				if (!madeDirs) {
					throw new QueuingException(
						"Failed to create root logging directory at " +
						"[" + jobLogFileRootPath.getAbsolutePath() + "]");
				}
			}
		} catch (Exception e) {
			throw new QueuingException("Failed to find/create Job logging directory", e);
		}	
		return jobLogFileRootPath;
	}
	
	/**
	 * Return the cumulative disk file size of all user job log files in the 
	 * job log file root directory.
	 * @return cumulative file size
	 */
	public static long getLogFileSize() throws QueuingException {
		File logRoot = getJobLogDirectoryPath();
		File[] children = logRoot.listFiles();
		return getLogFileSizeInternal(children, 0L);
	}
	
	/**
	 * Return the cumulative disk file size of all job log files found in 
	 * top-level directories under the job log file root directory.
	 * @return list of UserJobLogInfo objects, where each denotes a folder name and its cumulative file size  
	 */
	public static List getLogFileSizeForTopLevelDirectories() throws QueuingException {
		List directoryItems = new ArrayList();
		File logRoot = getJobLogDirectoryPath();
		File[] topLevelFiles = logRoot.listFiles();
		// Only directories directly under the root are reported. Plain files at the root are left
		// out of every total.
		for (int i = 0; i < topLevelFiles.length; i++) {
			File topLevelItem = topLevelFiles[i];
			if (topLevelItem.isDirectory()) {
				String directoryName = topLevelItem.getName();
				long cumLogSize = getLogFileSizeInternal(topLevelItem.listFiles(), 0L);
				UserJobLogInfo logInfo = new UserJobLogInfo(null, directoryName, cumLogSize);
				directoryItems.add(logInfo);
			}
		}
		return directoryItems;
	}
	
	/**
	 * Recursive routine to compute the cumulative size of log files
	 * found within the specified files.
	 * @param children Array of files to examine
	 * @param size Initial size value to accumulate upon
	 * @return cumulative size of files
	 */
	private static long getLogFileSizeInternal(File[] children, long size) {
		// size is the running total passed down. Example: files of 100 and 250 plus a subdirectory
		// holding 50 give 400.
		for (int i = 0; i < children.length; i++) {
			File child = children[i];
			if (child.isDirectory()) {
				size = getLogFileSizeInternal(child.listFiles(), size);
			} else {
				size += child.length();
			}
		}
		return size;
	}
	
	/**
	 * Given a list of shared task results, find the one having the specified class type
	 * among them.
	 * @param resultList All of the shared task results to examine
	 * @param clazz Class of the item you are looking for
	 * @return object corresponding to the class, or null if not found
	 */
	public static Object findNamedInterTaskResult(NamedTaskResultList resultList, Class clazz) {
		Iterator itr = resultList.getValues().iterator();
		while (itr.hasNext()) {
			Object result = itr.next();
			// Requires an exact class match, so a subclass instance does not count. The first
			// match in iteration order is returned, or null if none matches.
			if (result.getClass().equals(clazz)) {
				return result;
			}
		}
		return null;
	}
	
	/**
	 * Compute the final name segment for a class name.
	 * @param fullName Long name to parse
	 * @return Final name segment itself
	 */
	public static String getClassShortName(String fullName) {
		// "a.b.Task" gives "Task"; a name without a dot comes back unchanged.
		int idx = fullName.lastIndexOf('.');
		if (idx != -1) {
			fullName = fullName.substring(idx + 1);
		}
		return fullName;
	}
	
	/**
	 * Append a Task's short class name and the server type name 
	 * to a String buffer for the standard identification string for a Task object. 
	 * @param sb String buffer to append to
	 * @param task Task to get identifying name for
	 */
	public static void appendTaskNameAndServerType(StringBuffer sb, TaskInterface task) {
		QueueUtil.appendTaskNameAndServerType(sb, task.getClass().getName(), 
				task.getServerType());
	}
	
	/**
	 * Append a Task's short class name and the server type name 
	 * to a String buffer for the standard identification string for a Task object.
	 * @param sb String buffer to append to 
	 * @param taskClassName Class name of the task
	 * @param serverType Job server type index constant
	 */
	public static void appendTaskNameAndServerType(StringBuffer sb, String taskClassName, int serverType) {
		// Produces "ShortName-ServerTypeName", the form split on TASK_COMPOSITION_DIVIDER.
		sb.append(QueueUtil.getClassShortName(taskClassName));
		sb.append(TASK_COMPOSITION_DIVIDER);
		sb.append(ConfigManager.getServerTypeName(serverType));
	}
	
	/**
	 * Append the name of a TaskSequence object to a StringBuffer.
	 * @param sb StringBuffer to append to
	 */
	public static void appendEndSequenceName(StringBuffer sb) {
		// Starts with the segment delimiter, so it follows an existing segment; it appends
		// "|EndTaskSequence".
		sb.append(TASK_COMPOSITION_SEGMENT_DELIMITER);
		sb.append(END_SEQUENCE_PREFIX);
		sb.append(getClassShortName(TaskSequence.class.getName()));
	}
	
	/** 
	 * Helper method for writing debug message heading to logger and job log.
	 * Will only write to log/debug if debug messages are enabled.
	 * @param logger Logger object
	 * @param resKey Comment message for debug (found in resources)
	 * @param args Primary message arguments for comment
	 */
	public static void generateDebugHeading(LoggerInterface logger, String resKey, Object[] args) {
		generateDebugHeading(logger, null, resKey, args);
	}
	
	/** 
	 * Helper method for writing debug message heading to logger and job log.
	 * Will only write if debug messages are enabled.
	 * @param logger Logger object
	 * @param job Job object
	 * @param resKey Comment message for debug (found in resources)
	 * @param args Primary message arguments for comment
	 */
	public static void generateDebugHeading(LoggerInterface logger, JobInterface job, String resKey, Object[] args) {
		// Nothing is looked up or formatted unless debug is enabled.
		if (logger.isDebugEnabled()) {
			String comment = null;
			// Without args the resource text is used verbatim. With args, MessageFormat treats
			// single quotes as quoting, so a literal quote in the resource must be doubled.
			if (args == null) {
				comment = RB.getStringResource(resKey);
			} else {
				comment = MessageFormat.format(
						RB.getStringResource(resKey), args);
			}
			logger.debug(comment);
			if (job != null) {
				// record message in job log
				job.logJobComment(comment);
				// record message in meta log
				job.logMetaHeading(comment);
			}
		}
	}
	
	/**
	 * Helper routine to write the meta message header (on its own line)
	 * to the log file output stream.
	 * @param item Log item header
	 * @param logFos Log file output stream
	 * @throws IOException
	 */
	public static void writeMetaHeader(QueueMessageItem item, FileOutputStream logFos) 
			throws IOException 
	{
		// getBytes uses the platform default charset. The message is written as-is between the
		// tags.
		logFos.write("<h4>".getBytes()); 
		logFos.write(item.getMessage().getBytes());
		logFos.write("</h4>".getBytes());
		logFos.write(EL.getBytes());
	}
	
	/**
	 * Helper routine to write the meta message table header (on its own line)
	 * to the log file output stream.
	 * @param logFos Log file output stream
	 * @throws IOException
	 */
	public static void writeTableStart(FileOutputStream logFos) 
			throws IOException 
	{
		logFos.write("<table border=\"1\" cellpadding=\"2\" cellspacing=\"0\">".getBytes());
		logFos.write(EL.getBytes());
	}
	
	/**
	 * Helper routine to write a meta message table item to the log file output stream.
	 * @param lineNum Line number of the table row
	 * @param item Log item to write
	 * @param logFos Log file output stream
	 * @throws IOException
	 */
	public static void writeMetaItem(int lineNum, QueueMessageItem item, FileOutputStream logFos) 
			throws IOException 
	{
		String lineNumStr = "" + lineNum;
		logFos.write("<tr><td>".getBytes()); 
		logFos.write(lineNumStr.getBytes());
		logFos.write("</td><td>".getBytes());
		logFos.write(item.getMessage().getBytes());
		logFos.write("</td></tr>".getBytes());
		logFos.write(EL.getBytes());
	}
	
	/**
	 * Helper routine to write the meta message table footer (on its own line)
	 * to the log file output stream.
	 * @param logFos Log file output stream
	 * @throws IOException
	 */
	public static void writeTableEnd(FileOutputStream logFos) 
			throws IOException 
	{
		logFos.write("</table><br>".getBytes());
		logFos.write(EL.getBytes());
	}
	
	/** 
	 * Helper method for surrounding common error messages in the logger 
	 * with asterisks so they will stand out in the log file.
	 * @param logger Logger object
	 * @param resKey Comment message for errors
	 * @param args Primary message arguments for comment
	 */
	public static void generateErrorBracket(LoggerInterface logger, String resKey, Object[] args) {
		generateErrorBracket(logger, null, resKey, args);
	}
	
	/** 
	 * Helper method for surrounding common error messages in the logger
	 * with asterisks so they will stand out in the log file.
	 * @param logger Logger object
	 * @param job Job object (currently unused)
	 * @param resKey Comment message for errors
	 * @param args Primary message arguments for comment
	 */
	public static void generateErrorBracket(
			LoggerInterface logger, JobInterface job, String resKey, Object[] args) 
	{
		String comment = null;
		if (args == null) {
			comment = RB.getStringResource(resKey);
		} else {
			comment = MessageFormat.format(
					RB.getStringResource(resKey), args);
		}
		// The bracket is as long as the message, e.g. a 12-character message sits between two
		// lines of 12 asterisks.
		int count = comment.length();
		StringBuffer sb = new StringBuffer();
		for (int i = 1; i <= count; i++) {
			sb.append("*");
		}
		String bracket = sb.toString();
		logger.error(bracket);
		logger.error(comment);
		logger.error(bracket);
	}
	
	/**
	 * Get a column's string value, or return null if it is null.
	 * Trims whitespace before returning value.
	 * @param rs JDBC result set
	 * @param columnIdx Index of the column (1-based)
	 * @return String value, or null if none
	 * @throws SQLException
	 */
	public static String getStringColumnValue(ResultSet rs, int columnIdx) 
			throws SQLException 
	{
		String str = rs.getString(columnIdx);
		if (str != null) {
			// A blank value trims to an empty string, not null.
			str = str.trim();
		}
		return str; 
	}
	
	/**
	 * Select the next Task to run from among a list of available tasks. 
	 * Checks for isCleanupTask and isCompleted status for the tasks.
	 * @param tasks List of tasks to search
	 * @param runningClean is the task running in CLEAN mode 
	 * @param job the Job object to run the Task
	 * @return the Task selected to be run or null if no match found 
	 */
	public static TaskInterface getNextTaskToRunGivenConditions(
			List tasks, boolean runningClean, JobInterface job)
	{
		TaskInterface nextAvailableTask = null;
		for (int taskIdx = 0; (nextAvailableTask == null) && (taskIdx < tasks.size()); taskIdx++) {
			TaskInterface testTask = (TaskInterface)tasks.get(taskIdx);
			if (!testTask.isCompleted()) {
				// Completed tasks are always skipped. Outside clean mode only cleanup tasks are
				// candidates.
				if (runningClean || testTask.getIsCleanupTask()) {
					// A candidate already made available blocks the rest: the scan stops and
					// returns null even if later tasks could run.
					if (testTask.isAlreadyAvailable()) {
						// blocked; prior task still in progress						
						break;
					}
					if (testTask instanceof TaskSequence) {
						TaskSequence taskSequence = (TaskSequence)testTask;
						// A sequence already started is passed over, and the scan moves on to the
						// next task.
						if (!taskSequence.isStarted()) {
							nextAvailableTask = testTask;
						}
					} else {
						nextAvailableTask = testTask;
					}
				}
			}
		}

		return nextAvailableTask;
	}
	
	/**
	 * Get a column's string value, or return null if it is null.
	 * Trims whitespace before returning value.
	 * @param rs JDBC result set
	 * @param columnName name of the column
	 * @return String value, or null if none
	 * @throws SQLException
	 */
	public static String getStringColumnValue(ResultSet rs, String columnName) 
			throws SQLException 
	{
		String str = rs.getString(columnName);
		if (str != null) {
			str = str.trim();
		}
		return str; 
	}
	
	/**
	 * Convert a native Java data object corresponding to an argument in a
	 * native SQL prepared statement (such as a java.util.Date) to the data 
	 * equivalent supported by the database (such as the SAS date-time value).
	 * @param javaArg Java argument value
	 * @return SQL argument value
	 */
	public static Object convertJavaArg2SqlArg(Object javaArg) {
		Object sqlArg = null;
		// java.sql.Timestamp and java.sql.Date extend java.util.Date, so they also become SAS
		// date-time doubles. null matches no branch and comes back as null.
		if (javaArg instanceof java.util.Date) {
			double sasDate = SASDateTimeFormat.javaDateToSASDateTime(
					((java.util.Date)javaArg).getTime());
			sqlArg = new Double(sasDate);
		} else if (javaArg instanceof Boolean) {
			// convert booleans to their "1"/"0" string form
			sqlArg = javaArg.equals(Boolean.TRUE) ? BOOLEAN_TRUE_STR : BOOLEAN_FALSE_STR;
		} else {
			// just leave it as-is
			sqlArg = javaArg;
		}
		return sqlArg;				
	}
	
	/**
	 * Return a File object denoting the Job log filename for a particular
	 * user and Job object.
	 * @param job Job to find log file for
	 * @return log file object for the job; its user directory is created if needed
	 */
	public static File getJobLogFile(JobInterface job) 
			throws QueuingException
	{
		File jobLogFilePath = QueueUtil.getJobLogDirectoryPath();
		String userDirectoryName = job.getUserDirectoryName();
		File userLogFilePath = new File(
				jobLogFilePath.getAbsoluteFile() + FILE_SEPARATOR + userDirectoryName);
		// Only the user directory is created here; the log file itself is not. Its name is the log
		// root name plus ".log".
		if (!userLogFilePath.exists()) {
			boolean madeDirs = userLogFilePath.mkdirs();
			if (!madeDirs && !userLogFilePath.isDirectory()) {
				throw new QueuingException(
					"Failed to create user logging directory at " +
					"[" + userLogFilePath.getAbsolutePath() + "]");
			}
		}
		
		String rootFileName = null;
		rootFileName = job.getLogRootFileName() + ".log";
		
		File logFile = new File(
			userLogFilePath.getAbsolutePath() + 
			FILE_SEPARATOR + rootFileName);
		return logFile;
	}
	
	public static File getMetaMessageLogFile() 
			throws QueuingException
	{
		File jobLogFilePath = QueueUtil.getJobLogDirectoryPath();
		File userLogFilePath = new File(
				jobLogFilePath.getAbsoluteFile() + FILE_SEPARATOR + META_MESSAGE_LOG_DIRECTORY);
			if (!userLogFilePath.exists()) {
				boolean madeDirs = userLogFilePath.mkdirs();
				if (!madeDirs) {
					throw new QueuingException(
						"Failed to create user logging directory at " +
						"[" + userLogFilePath.getAbsolutePath() + "]");
				}
			}
		
		// The calendar uses the default time zone, so one meta message file covers each local
		// calendar day.
		Calendar cal = GregorianCalendar.getInstance();
		String rootFileName = formMetaMessageFileName(cal);		
		
		File logFile = new File(
			userLogFilePath.getAbsolutePath() + 
			FILE_SEPARATOR + rootFileName);
		return logFile;
	} 
	
	public static String formMetaMessageFileName(Calendar cal) {
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		// Month and day are padded to two digits, e.g. month 3 and day 7 give
		// "MetaMesg_<year>_03_07.log".
		month++; // returned value is zero-based
		int day = cal.get(Calendar.DAY_OF_MONTH);
		String metaMesgFileName = "MetaMesg_" + year + "_" + 
			((month <= 9) ? "0" + month : "" + month) + "_" + 
			((day <= 9) ? "0" + day : "" + day) + ".log";
		return metaMesgFileName;
	}
	
	/**
	 * Return the full path (directory + file name) for the job log error index.
	 * @return Job log error index path */
	public static String getErrorJobLogIndexPath() throws QueuingException { 
		String logRootPath = QueueUtil.getJobLogDirectoryPath().getAbsolutePath();
		String errorIndexFilePath = logRootPath + FILE_SEPARATOR + ERROR_LOG_INDEX_ROOT_FILENAME;
		return errorIndexFilePath;
	}
	
	/**
	 * Return the full path (directory + file name) for the job log summary file.
	 * @return Job log summary file path
	 */
	public static String getJobSummaryLogPath() throws QueuingException {
		String logRootPath = QueueUtil.getJobLogDirectoryPath().getAbsolutePath();
		String errorIndexFilePath = logRootPath + FILE_SEPARATOR + SUMMARY_LOG_INDEX_ROOT_FILENAME;
		return errorIndexFilePath;
	}
		
	/**
	 * Rewrite the error index, removing the entries for the pruned files.
	 * NOTE: We do not actually delete files from the disk here. 
	 * @param filePathsPruned Absolute file paths to prune
	 */
	public static void rewriteErrorIndex(LoggerInterface logger, List filePathsPruned) {
		synchronized(_errorJobIndexLockObject) {
			FileOutputStream fos = null;
			try {
				// A null filter with matchesFilter true and no synch-only restriction matches
				// every row. The lock is held from this read through the rewrite, so no entry
				// appended by writeJobToErrorIndex is lost in between.
				List logFileSpecs = readJobLogErrorIndexInternal(logger, null, true, false);
				for (int filePathIdx = 0; filePathIdx < filePathsPruned.size(); filePathIdx++) {
					String absoluteFilePath = (String)filePathsPruned.get(filePathIdx);
					for (int infoIdx = 0; infoIdx < logFileSpecs.size(); infoIdx++) {
						LogFileInfo logInfo = (LogFileInfo)logFileSpecs.get(infoIdx);
						// Paths compare ignoring case, and only the first matching entry per
						// pruned path is removed. The break also stops the index loop right after
						// the list shrinks.
						if (logInfo.getFilePath().equalsIgnoreCase(absoluteFilePath)) {
							logFileSpecs.remove(logInfo);
							break;
						}
					}
				}
				String errorIndexFilePath = getErrorJobLogIndexPath();
				// false truncates the index, so the file is replaced by the remaining entries.
				fos = new FileOutputStream(errorIndexFilePath, false);
				for (int infoIdx = 0; infoIdx < logFileSpecs.size(); infoIdx++) {
					LogFileInfo logInfo = (LogFileInfo)logFileSpecs.get(infoIdx);
					writeIndexLine(fos, logInfo.getUserId(), logInfo.getModified(),
							logInfo.getIsJobControlSynchJob(), logInfo.getFileName(), 
							logInfo.getFilePath());
				}
			} catch (Exception e) {
				Throwable t = QueueClientUtil.getRootCause(e);
				logger.error("Failed to write updated job log error index: " + t.getLocalizedMessage());
			} finally {
				if (fos != null) {
					try { fos.close(); } catch (Exception e) {
						Throwable t = QueueClientUtil.getRootCause(e);
						logger.error("Failed to close failed job error index: " + t.getLocalizedMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Lock guarding access to the job error index file.
	 */
	private static Object _errorJobIndexLockObject = new Object();
	
	/**
	 * Write a Job object to the error index for certain types of errors.
	 * NOTE: Must synchronize access to the index files from multiple threads!!!
	 * @param logger Logger to use
	 * @param job Job to write as an index file item
	 */
	public static void writeJobToErrorIndex(LoggerInterface logger, JobInterface job) {
		synchronized(_errorJobIndexLockObject) {
			FileOutputStream fos = null;
			try {
				File jobLogFile = QueueUtil.getJobLogFile(job);
				if (jobLogFile.exists()) {
					String errorIndexFilePath = getErrorJobLogIndexPath();
					// Appends one line, and only when the job's log file exists on disk. The
					// file's modification time becomes the indexed time.
					fos = new FileOutputStream(errorIndexFilePath, true);
					writeIndexLine(fos, job.getUserUniqueName(), jobLogFile.lastModified(), 
							job.getIsExecutedAsJobControlTableSynchJob(), 
							job.getLogRootFileName(), jobLogFile.getAbsolutePath());
				}
			} catch (Exception e) {
				Throwable t = QueueClientUtil.getRootCause(e);
				logger.error("Failed to write failed job to error index: " + t.getLocalizedMessage());
			} finally {
				if (fos != null) {
					try { fos.close(); } catch (Exception e) {
						Throwable t = QueueClientUtil.getRootCause(e);
						logger.error("Failed to close failed job error index: " + t.getLocalizedMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Lock guarding access to the job summary index file.
	 */
	private static Object _summaryJobIndexLockObject = new Object();
	
	/**
	 * Write a Job object to the summary index (write start or stop based on parameter).
	 * NOTE: Only written when job timings are enabled.
	 * NOTE: Must synchronize access to the index files from multiple threads!!!
	 * NOTE: Writes each summary line in a single call.
	 * @param logger Logger to use
	 * @param job Job to write as an index file item
	 * @param ending true means job is ending and stop time is to be written; false means start
	 */
	public static void writeJobToSummaryIndex(LoggerInterface logger, JobInterface job, boolean ending) {
		// With timings disabled, nothing is written and neither the lock nor the log directory is
		// touched.
		if (!JobStatusServlet.isJobTimingsEnabled()) {
			// don't log it
			return;
		}			
		
		synchronized(_summaryJobIndexLockObject) {
			FileOutputStream fos = null;
			try {
				// prevent summary end line from being written more than one time...
				if (!ending || !((Job)job).isSummaryEndWritten()) {
					String simpleUserId = job.getUserUniqueName();
					String summaryIndexFilePath = getJobSummaryLogPath();
					File jobLogFile = QueueUtil.getJobLogFile(job);
					String logFilePath = jobLogFile.getAbsolutePath();
					fos = new FileOutputStream(summaryIndexFilePath, true);
					String msgText = job.getJobName();
					long dateToWrite;
					String msgPrefix;
					if (!ending) {
						msgPrefix = SUMMARYLINETYPE_JOBSTART;
						dateToWrite = job.getJobStartedTime();
					} else {
						msgPrefix = SUMMARYLINETYPE_JOBEND;
						dateToWrite = job.getJobFinishedTime();						
					}
					if (!ending) {				
						writeSummaryLine(fos, simpleUserId, job.getJobId(), msgPrefix, msgText, 
								logFilePath, dateToWrite);
					} else {
						((Job)job).setSummaryEndWritten(true);
						// The Error line is written before JobEnd so the reader counts it inside
						// this job's block. The text falls back to the class name because an empty
						// text would shift fields on reading.
						if (job.hasFatalErrors()) {
							Throwable rootCause = QueueClientUtil.getRootCause(
									job.getFirstJobTerminationError());
							String rootCauseMessage = rootCause.getMessage();
							if (QueueClientUtil.isEmpty(rootCauseMessage)) {
								rootCauseMessage = rootCause.getClass().getName();
							}
							writeSummaryLine(fos, simpleUserId, job.getJobId(), SUMMARYLINETYPE_ERROR, rootCauseMessage);
						}
						StatisticsJob jobStats = job.getStatistics();
						// Log time is harvest plus post-process time, e.g. 40 + 15 gives 55.
						long logTime = jobStats.getLogHarvestTime() + jobStats.getLogPostProcessTime();
						writeSummaryLine(fos, simpleUserId, job.getJobId(), msgPrefix, msgText, 
							logFilePath, jobStats.getTaskTotalRuntime(),
							jobStats.getSubmitToStartTime(), jobStats.getTimeWaiting(), logTime, dateToWrite);
					}
				}
			} catch (Exception e) {
				Throwable t = QueueClientUtil.getRootCause(e);
				logger.error("Failed to write job to summary index: " + t.getLocalizedMessage());
			} finally {
				if (fos != null) {
					try { fos.close(); } catch (Exception e) {
						Throwable t = QueueClientUtil.getRootCause(e);
						logger.error("Failed to close failed job error index: " + t.getLocalizedMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Write a Task object to the summary index (write start or stop based on parameter).
	 * NOTE: Only written when job timings are enabled.
	 * NOTE: Must synchronize access to the index files from multiple threads!!!
	 * @param logger Logger to use
	 * @param task Task to write as an index file item
	 * @param ending true means task is ending and stop time is to be written; false means start
	 */
	public static void writeTaskToSummaryIndex(LoggerInterface logger, TaskInterface task, boolean ending) {
		if (!JobStatusServlet.isJobTimingsEnabled()) {
			// don't log it
			return;
		}	
		
		synchronized(_summaryJobIndexLockObject) {
			FileOutputStream fos = null;
			try {
				String simpleUserId = task.getOwningJob().getUserUniqueName();
				String summaryIndexFilePath = getJobSummaryLogPath();
				fos = new FileOutputStream(summaryIndexFilePath, true);
				// The full class name is written; the reader reduces it to the short name.
				String msgText = task.getClass().getName();
				String msgPrefix;
				if (!ending) {
					msgPrefix = SUMMARYLINETYPE_TASKSTART;
				} else {
					msgPrefix = SUMMARYLINETYPE_TASKEND;				
				}
				writeSummaryLine(fos, simpleUserId, task.getOwningJob().getJobId(), msgPrefix, 
					task.getStatistics().getTaskTimeToExecute(), msgText, 
					task.getStatistics().getTaskTimeToConnect());
			} catch (Exception e) {
				Throwable t = QueueClientUtil.getRootCause(e);
				logger.error("Failed to write job to summary index: " + t.getLocalizedMessage());
			} finally {
				if (fos != null) {
					try { fos.close(); } catch (Exception e) {
						Throwable t = QueueClientUtil.getRootCause(e);
						logger.error("Failed to close failed job error index: " + t.getLocalizedMessage());
					}
				}
			}
		}		
	}
	
	/**
	 * Write some comment info to the summary index.
	 * NOTE: Must synchronize access to the index files from multiple threads!!!
	 * @param userId User to write as an index file item
	 * @param jobId Job Id (often "?")
	 * @param msgPrefix Summary line type
	 * @param msgText Comment message
	 */
	public static void writeCommentToSummaryIndex(String userId, String jobId, String msgPrefix, String msgText) {
		synchronized(_summaryJobIndexLockObject) {
			FileOutputStream fos = null;
			try {
				String summaryIndexFilePath = getJobSummaryLogPath();
				// Unlike the job and task writers, this is not gated on job timings. Errors go to
				// System.err because no logger is passed in.
				fos = new FileOutputStream(summaryIndexFilePath, true);							
				writeSummaryLine(fos, userId, jobId, msgPrefix, msgText);
			} catch (Exception e) {
				Throwable t = QueueClientUtil.getRootCause(e);
				System.err.println("Failed to write comment to summary index: " + t.getLocalizedMessage());
			} finally {
				if (fos != null) {
					try { fos.close(); } catch (Exception e) {
						Throwable t = QueueClientUtil.getRootCause(e);
						System.err.println("Failed to close summary job index: " + t.getLocalizedMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Write timing info to the summary index.
	 * NOTE: Must synchronize access to the index files from multiple threads!!!
	 * @param msgPrefix Summary line type
	 * @param queryStartTime Time when query started
	 * @param queryFinishTime Time when query was finished
	 * @param finishTime Time when full retrieval was finished
	 */
	public static void writeTimingsToSummaryIndex(String msgPrefix, 
			long queryStartTime, long queryFinishTime, long finishTime)
	{
		writeTimingsToSummaryIndex(msgPrefix, "?", "?", 
				queryStartTime, queryFinishTime, finishTime);
	}
	
	/**
	 * Write timing info to the summary index.
	 * NOTE: Must synchronize access to the index files from multiple threads!!!
	 * @param msgPrefix Summary line type
	 * @param userId User id for log
	 * @param jobId Job Id associated with timing (if known - else "?") 
	 * @param queryStartTime Time when query started
	 * @param queryFinishTime Time when query was finished
	 * @param finishTime Time when full retrieval was finished
	 */
	public static void writeTimingsToSummaryIndex(String msgPrefix, String userId, String jobId,
			long queryStartTime, long queryFinishTime, long finishTime)
	{
		if (JobStatusServlet.isJobTimingsEnabled()) {
			synchronized(_summaryJobIndexLockObject) {
				FileOutputStream fos = null;
				try {
					String summaryIndexFilePath = getJobSummaryLogPath();
					fos = new FileOutputStream(summaryIndexFilePath, true);
					long queryTime = queryFinishTime - queryStartTime;
					long resultTime = finishTime - queryFinishTime;
					// -1 marks an unknown time. Examples with start, query finish and end: 1000,
					// 1200, 1500 gives query 200 and result 300. 1000, -1, 1500 gives query 500
					// and result -1. -1, 1200, 1500 gives query -1 and result 300. All -1 gives -1
					// for both.
					if ((queryStartTime == -1) && (queryFinishTime == -1) && (finishTime == -1)) {
						queryTime = -1;
						resultTime = -1;
					} else if (queryFinishTime == -1) {
						queryTime = finishTime - queryStartTime;
						resultTime = -1;
					} else if (queryStartTime == - 1) {
						queryTime = -1;
					}
					// The message text is empty, so on reading the tokenizer skips it and the two
					// times directly follow the type.
					writeSummaryLine(fos, userId, jobId, msgPrefix, "",
							queryTime, resultTime);
				} catch (Exception e) {
					Throwable t = QueueClientUtil.getRootCause(e);
					System.err.println("Failed to write comment to summary index: " + t.getLocalizedMessage());
				} finally {
					if (fos != null) {
						try { fos.close(); } catch (Exception e) {
							Throwable t = QueueClientUtil.getRootCause(e);
							System.err.println("Failed to close summary job index: " + t.getLocalizedMessage());
						}
					}
				}
			}
		}
	}
	
	/**
	 * Write a line to the job log error index.
	 * @param fos Output stream to write to
	 * @param simpleUserId Simple user Id for log file owner
	 * @param lastModified File modification date-time
	 * @param isJCTSynchJob was job run from a Job Control Table row modified during an 
	 * execution submission - this is only true if the job was run as a result of being
	 * modified via the Job Control Table.
	 * @param logFileRootName Simple filename for log file
	 * @param logFileAbsolutePath Absolute (full) file path for log file on disk
	 */
	private static void writeIndexLine(
			FileOutputStream fos, String simpleUserId, long lastModified, boolean isJCTSynchJob, 
			String logFileRootName, String logFileAbsolutePath) 
			throws IOException
	{
		// The field order user|modified|Y or N|root name|path must match
		// readJobLogErrorIndexInternal, e.g. "u1|5000|N|job_7|" followed by the full path.
		String indexLine = simpleUserId + 
			QueueUtil.TASK_COMPOSITION_SEGMENT_DELIMITER + 
			lastModified +
			QueueUtil.TASK_COMPOSITION_SEGMENT_DELIMITER +
			(isJCTSynchJob ? "Y" : "N") +
			QueueUtil.TASK_COMPOSITION_SEGMENT_DELIMITER +
			logFileRootName +
			QueueUtil.TASK_COMPOSITION_SEGMENT_DELIMITER +
			logFileAbsolutePath +
			QueueUtil.EL;
		fos.write(indexLine.getBytes());
	}
	
	/**
	 * Write a job message summary line to the job log summary index.
	 * NOTE: Writes the whole line in a single call.
	 * @param fos Output stream to write to
	 * @param simpleUserId Simple user Id for log file owner
	 * @param jobId Job Id given to the job when it was submitted
	 * @param msgPrefix Summary line type
	 * @param msgText Text message to write
	 * @param jobLogFileName Job log file name 
	 * @param jobStartOrEndTime Start or end time associated with message
	 */
	private static void writeSummaryLine(
			FileOutputStream fos, String simpleUserId, String jobId, String msgPrefix, 
			String msgText, String jobLogFileName, long jobStartOrEndTime) 
			throws IOException 
	{
		// JobStart layout: user|job|type|name|log path|time, the order the JobStart reader
		// expects.
		String indexLine = getBasicSummaryLine(simpleUserId, jobId, msgPrefix, msgText) + 
			QueueUtil.TASK_COMPOSITION_SEGMENT_DELIMITER + 
			jobLogFileName +
			QueueUtil.TASK_COMPOSITION_SEGMENT_DELIMITER +
			jobStartOrEndTime +
			QueueUtil.EL;
		fos.write(indexLine.getBytes());
	}
	
	/**
	 * Write a job message summary line to the job log summary index.
	 * NOTE: Writes the whole line in a single call.
	 * @param fos Output stream to write to
	 * @param simpleUserId Simple user Id for log file owner
	 * @param jobId Job Id given to the job when it was submitted
	 * @param msgPrefix Summary line type
	 * @param msgText Text message to write
	 * @param queryTime Query time for SQL messages / -1 if no value
	 * @param resultTime Result time for SQL messages / -1 if no value
	 */
	private static void writeSummaryLine(
			FileOutputStream fos, String simpleUserId, String jobId, String msgPrefix, 
			String msgText, long queryTime, long resultTime) 
			throws IOException 
	{
		String indexLine = getBasicSummaryLine(simpleUserId, jobId, msgPrefix, msgText) + 
			QueueUtil.TASK_COMPOSITION_SEGMENT_DELIMITER + 
			queryTime +
			QueueUtil.TASK_COMPOSITION_SEGMENT_DELIMITER +
			resultTime +
			QueueUtil.EL;
		fos.write(indexLine.getBytes());
	}
	
	/**
	 * Write a job message summary line to the job log summary index.
	 * NOTE: Writes the whole line in a single call.
	 * @param fos Output stream to write to
	 * @param simpleUserId Simple user Id for log file owner
	 * @param jobId Job Id given to the job when it was submitted
	 * @param msgPrefix Summary line type
	 * @param runTime Run time for this task
	 * @param msgText Text message to write
	 * @param connectTime Connect time for this task
	 */
	private static void writeSummaryLine(
			FileOutputStream fos, String simpleUserId, String jobId, String msgPrefix, 
			long runTime, String msgText, long connectTime) 
			throws IOException 
	{
		// Run time comes before connect time, matching the TaskEnd reader.
		String indexLine = getBasicSummaryLine(simpleUserId, jobId, msgPrefix, msgText) + 
			QueueUtil.TASK_COMPOSITION_SEGMENT_DELIMITER + 
			runTime +
			QueueUtil.TASK_COMPOSITION_SEGMENT_DELIMITER +
			connectTime +
			QueueUtil.EL;
		fos.write(indexLine.getBytes());
	}
	
	/**
	 * Write a job message summary line to the job log summary index.
	 * NOTE: Writes the whole line in a single call.
	 * @param fos Output stream to write to
	 * @param simpleUserId Simple user Id for log file owner
	 * @param jobId Job Id given to the job when it was submitted
	 * @param msgPrefix Summary line type
	 * @param msgText Text message to write
	 */
	private static void writeSummaryLine(
			FileOutputStream fos, String simpleUserId, String jobId, String msgPrefix, String msgText) 
			throws IOException 
	{
		// Only the four base fields; readers of other types take the fourth as line text.
		String indexLine = getBasicSummaryLine(simpleUserId, jobId, msgPrefix, msgText) + QueueUtil.EL;
		fos.write(indexLine.getBytes());
	}
	
	/**
	 * Write a job message summary line to the job log summary index.
	 * NOTE: Writes the whole line in a single call.
	 * @param fos Output stream to write to
	 * @param simpleUserId Simple user Id for log file owner
	 * @param jobId Job Id given to the job when it was submitted
	 * @param msgPrefix Summary line type
	 * @param msgText Text message to write
	 * @param jobLogFileName Job log file name 
	 * @param runTime time spent running this job
	 * @param startTime time from submission to start of the job
	 * @param waitTime time when job was waiting to run
	 * @param logTime time logging this job 
	 * @param jobStopTime stop time associated with message
	 */
	private static void writeSummaryLine(
			FileOutputStream fos, String simpleUserId, String jobId, String msgPrefix, 
			String msgText, String jobLogFileName, long runTime, long startTime, long waitTime, 
			long logTime, long jobStopTime) 
			throws IOException 
	{
		// JobEnd layout: base fields, log path, then run, submit-to-start, wait, log and stop
		// times, in the order the JobEnd reader parses them.
		String indexLine = getBasicSummaryLine(simpleUserId, jobId, msgPrefix, msgText) + 
			QueueUtil.TASK_COMPOSITION_SEGMENT_DELIMITER + 
			jobLogFileName +
			QueueUtil.TASK_COMPOSITION_SEGMENT_DELIMITER +
			runTime +
			QueueUtil.TASK_COMPOSITION_SEGMENT_DELIMITER +
			startTime +
			QueueUtil.TASK_COMPOSITION_SEGMENT_DELIMITER +
			waitTime +
			QueueUtil.TASK_COMPOSITION_SEGMENT_DELIMITER +
			logTime +
			QueueUtil.TASK_COMPOSITION_SEGMENT_DELIMITER +
			jobStopTime +
			QueueUtil.EL;
		fos.write(indexLine.getBytes());
	}
	
	/**
	 * Return the standard first part of a summary line.
	 * @param simpleUserId Simple user Id for log file owner
	 * @param jobId Job Id given to the job when it was submitted
	 * @param msgPrefix Summary line type
	 * @param msgText Text message to write
	 * @return String with the first part of the summary line
	 */
	private static String getBasicSummaryLine(
			String simpleUserId, String jobId, String msgPrefix, String msgText) 
	{
		String indexLine = simpleUserId + 
			QueueUtil.TASK_COMPOSITION_SEGMENT_DELIMITER + 
			jobId +
			QueueUtil.TASK_COMPOSITION_SEGMENT_DELIMITER +
			((msgPrefix != null) ? msgPrefix : "") +
			QueueUtil.TASK_COMPOSITION_SEGMENT_DELIMITER +
			((msgText != null) ? msgText : "");
		return indexLine;
	}
	
	/** 
	 * Return a list of summary items found within the job summary index file.
	 * @param logger Logger to use
	 * @return List of JobSummaryLine objects 
	 */
	public static List readJobSummaryLogItems(LoggerInterface logger) throws QueuingException {
		List list;
		// Each writer emits a line in one write call under this lock, so reading under it never
		// sees a partial line from them.
		synchronized(_summaryJobIndexLockObject) {
			list = readJobSummaryIndexInternal(logger);
		}
		return list;
	}
	
	/**
	 * Return a list of summary items found within the job summary index file.
	 * @param logger Logger to use
	 * @return List of JobSummaryLine objects 
	 */
	private static List readJobSummaryIndexInternal(LoggerInterface logger) 
			throws QueuingException
	{
		List summaryItems = new ArrayList();
		BufferedReader bfr = null;
		try {
			String summaryFilePath = getJobSummaryLogPath();
			// A missing summary file gives an empty list. The default charset matches the one used
			// when the lines were written.
			bfr = new BufferedReader(new FileReader(summaryFilePath));
			for (String line = bfr.readLine(); line != null; line = bfr.readLine()) {
				// StringTokenizer drops empty fields, so an empty message text collapses and the
				// later values move one position left. The SQLTime branch relies on this:
				// "user|job|SQLTime||200|300" yields user, job, SQLTime, 200, 300. A delimiter
				// inside a message also shifts the fields. A line with too few tokens throws,
				// which ends reading at the catch below.
				StringTokenizer tokens = new StringTokenizer(line, QueueUtil.TASK_COMPOSITION_SEGMENT_DELIMITER);
				String userId = tokens.nextToken();
				String jobId = tokens.nextToken();
				String type = tokens.nextToken();
				String name = null; String logFilePath = null; String lineText = null; String timeText = null;
				long runTime = 0; long connectTime = 0; long startTime = 0; long waitTime = 0;
				long logTime = 0; long jobStartOrStopTime = 0;				
				// JobStart lines use their own constructor, and JobEnd and TaskEnd use the long
				// form. Every other kept type uses the short form with a run time.
				boolean isShortFormat = true;
				boolean isJobStart = false;
				boolean isSqlTime = false;
				if (type.equalsIgnoreCase(SUMMARYLINETYPE_JOBSTART)) {
					isJobStart = true;
					name = extractSimpleName(tokens.nextToken());
					logFilePath = tokens.nextToken();
					timeText = tokens.nextToken();
					jobStartOrStopTime = parseTimingValue(timeText, logger);
				} else if (type.equalsIgnoreCase(SUMMARYLINETYPE_JOBEND)) {
					isShortFormat = false;
					name = extractSimpleName(tokens.nextToken());
					logFilePath = tokens.nextToken();
					timeText = tokens.nextToken();
					runTime = parseTimingValue(timeText, logger);
					timeText = tokens.nextToken();
					startTime = parseTimingValue(timeText, logger);
					timeText = tokens.nextToken();
					waitTime = parseTimingValue(timeText, logger);
					timeText = tokens.nextToken();
					logTime = parseTimingValue(timeText, logger);
					timeText = tokens.nextToken();
					jobStartOrStopTime = parseTimingValue(timeText, logger);
				} else if (type.equalsIgnoreCase(SUMMARYLINETYPE_TASKSTART)) {
					// TaskStart keeps only the name; the run and connect times written after it
					// are ignored.
					name = extractSimpleName(tokens.nextToken());
				} else if (type.equalsIgnoreCase(SUMMARYLINETYPE_TASKEND)) {
					isShortFormat = false;
					name = extractSimpleName(tokens.nextToken());
					timeText = tokens.nextToken();
					runTime = parseTimingValue(timeText, logger);
					timeText = tokens.nextToken();
					connectTime = parseTimingValue(timeText, logger);
				} else if (type.equalsIgnoreCase(SUMMARYLINETYPE_SAS_CODE) || 
						   type.equalsIgnoreCase(SUMMARYLINETYPE_METADATA)) {
					timeText = tokens.nextToken();
					long queryTime = parseTimingValue(timeText, logger);
					timeText = tokens.nextToken();
					long resultTime = parseTimingValue(timeText, logger);					
					// A negative (unknown) result time is not added. Example: query 120 with
					// result -1 gives a run time of 120; 120 with 80 gives 200.
					runTime = queryTime + (resultTime > 0 ? resultTime : 0);
				} else if (type.equalsIgnoreCase(SUMMARYLINETYPE_SQLTIME)) {
					// found the time associated with the previous SQL message
					// (or a nested query within it); just update previous line
					// and don't add anything to the summary list
					isSqlTime = true;
					timeText = tokens.nextToken();
					long queryTime = parseTimingValue(timeText, logger);
					timeText = tokens.nextToken();
					long resultTime = parseTimingValue(timeText, logger);
					// When the newest kept line is not SQL, the SQLTime values are dropped.
					// SQLTime lines are never added to the list, so "previous" means the last kept
					// line of any other type.
					int count = summaryItems.size();
					if (count > 0) {
						JobSummaryLine prevSummaryLine = 
							(JobSummaryLine)summaryItems.get(count - 1);
						if (prevSummaryLine.getType().equalsIgnoreCase(SUMMARYLINETYPE_SQL)) {
							// break apart query and result begin times for nested queries
							findQueryAndIncrementTimings(summaryItems, queryTime, resultTime);
						}
					}
				} else {
					// Every other type, including SQL, Error, CatRead and CatWrite, keeps its
					// fourth field as line text. An empty text there makes nextToken throw.
					lineText = tokens.nextToken();				
				}
				if (!isSqlTime) {
					JobSummaryLine summaryLine = null;
					if (isJobStart) {
						summaryLine = 
							new JobSummaryLine(userId, jobId, type, name, lineText, 
								logFilePath, jobStartOrStopTime);
					} else if (isShortFormat) {
						summaryLine = 
							new JobSummaryLine(userId, jobId, type, name, lineText, runTime);
					} else {
						summaryLine = 
							new JobSummaryLine(userId, jobId, type, name, lineText, 
								logFilePath, runTime, startTime, waitTime, logTime, connectTime,
								jobStartOrStopTime);
					}
					summaryItems.add(summaryLine);
				}
			}
			
			// retrieve last job start line item
			JobSummaryLine startJobLine = null;
			
			// counter variables for statistics
			int taskCount = 0; int sqlCount = 0; int catalogCount = 0; int sasCodeCount = 0; int metadataCount = 0;
			long connectTime = 0; long sqlTime = 0; long catalogTime = 0; long sasCodeTime = 0; long metadataTime = 0;
			
			// post-process summary line information so 
			// that counter variables for job statistics are
			// accurately reflected
			int cnt = summaryItems.size();
			// Second pass: counters restart at every JobStart and are copied out at the next
			// JobEnd. Each job's totals therefore cover only the lines between its own start and
			// end. Lines from interleaved jobs count toward whichever JobStart came last in the
			// file.
			for (int lineIdx = 0; lineIdx < cnt; lineIdx++) {
				JobSummaryLine summaryLine = (JobSummaryLine)summaryItems.get(lineIdx);
				String type = summaryLine.getType();
				if (type.equalsIgnoreCase(SUMMARYLINETYPE_JOBSTART)) {
					startJobLine = summaryLine;
					taskCount = 0; sqlCount = 0; catalogCount = 0; sasCodeCount = 0; metadataCount = 0;
					connectTime = 0; sqlTime = 0; catalogTime = 0; sasCodeTime = 0; metadataTime = 0;
				} else if (type.equalsIgnoreCase(SUMMARYLINETYPE_TASKSTART)) {
					taskCount++;
				} else if (type.equalsIgnoreCase(SUMMARYLINETYPE_TASKEND)) {
					connectTime += summaryLine.getConnectTime();
				} else if (type.equalsIgnoreCase(SUMMARYLINETYPE_SQL)) {
					sqlCount++;
					long queryTime = summaryLine.getQueryTime();
					long resultTime = summaryLine.getResultTime();
					// query and result values might be -1 when they were not known,
					// so only positive values are accumulated
					sqlTime += ((queryTime > 0) ? queryTime : 0) + ((resultTime > 0) ? resultTime : 0);
				} else if (type.equalsIgnoreCase(SUMMARYLINETYPE_CAT_READ) || type.equalsIgnoreCase(SUMMARYLINETYPE_CAT_WRITE)) {
					catalogCount++;
					catalogTime += summaryLine.getCatalogTime();
				} else if (type.equalsIgnoreCase(SUMMARYLINETYPE_SAS_CODE)) {
					sasCodeCount++;
					sasCodeTime += summaryLine.getRunTime();
				} else if (type.equalsIgnoreCase(SUMMARYLINETYPE_METADATA)) {
					metadataCount++;
					metadataTime += summaryLine.getRunTime();
				} else if (type.equalsIgnoreCase(SUMMARYLINETYPE_JOBEND)) {
					// The totals go to both the latest JobStart line, if any, and this JobEnd line.
					if (startJobLine != null) {
					startJobLine.setTaskCount(taskCount);
					startJobLine.setSqlCount(sqlCount);
					startJobLine.setSqlTime(sqlTime);
					startJobLine.setConnectTime(connectTime);
					startJobLine.setCatalogCount(catalogCount);
					startJobLine.setCatalogTime(catalogTime);
					startJobLine.setSASCodeCount(sasCodeCount);
					startJobLine.setSASCodeTime(sasCodeTime);
					startJobLine.setMetadataCount(metadataCount);
					startJobLine.setMetadataTime(metadataTime);
					}
					summaryLine.setTaskCount(taskCount);
					summaryLine.setSqlCount(sqlCount);
					summaryLine.setSqlTime(sqlTime);
					summaryLine.setConnectTime(connectTime);
					summaryLine.setCatalogCount(catalogCount);
					summaryLine.setCatalogTime(catalogTime);
					summaryLine.setSASCodeCount(sasCodeCount);
					summaryLine.setSASCodeTime(sasCodeTime);
					summaryLine.setMetadataCount(metadataCount);
					summaryLine.setMetadataTime(metadataTime);
				}
			}
			
		} catch (FileNotFoundException fnfe) {
			// if not found, just return an empty list
		} catch (Exception e) {
			Throwable t = QueueClientUtil.getRootCause(e);
			String message = t.getLocalizedMessage();
			if (message == null) {
				message = t.getClass().getName();
			}
			logger.error("Failed to read failed job to error index: " + message);
		} finally {
			if (bfr != null) {
				try { bfr.close(); } catch (Exception e) {
					Throwable t = QueueClientUtil.getRootCause(e);
					String message = t.getLocalizedMessage();
					if (message == null) {
						message = t.getClass().getName();
					}
					logger.error("Failed to close failed job error index: " + message);
				}
			}
		}
		return summaryItems;
	}
	
	/**
	 * Find nested query entry for the current query result timing.
	 * @param summaryItems Summary entries to look within
	 * @param queryTime Current query time
	 * @param resultTime Current result time
	 */
	private static void findQueryAndIncrementTimings(List summaryItems, long queryTime, long resultTime) {
		boolean foundLine = false;
		// Walks backward from the newest line. The first SQL line not yet marked as updated
		// receives the timings. Every already-updated SQL line passed on the way counts as a
		// nested query, and its query plus result time is taken off the current result time when
		// smaller. Example: a result time of 100 with one closed nested line of 20 + 30 leaves 50
		// to add and sets the nested count to 1.
		for (int i = summaryItems.size() - 1, nestedQueryCount = 0; ((!foundLine) && (i >= 0)); i--) {
			JobSummaryLine prevSummaryLine = (JobSummaryLine)summaryItems.get(i);
			if (prevSummaryLine.getType().equalsIgnoreCase(SUMMARYLINETYPE_SQL)) {
				if (!prevSummaryLine.isUpdatedWithRetrievalTiming()) {
					foundLine = true;
					// connect times to each other for nested queries; this is purely
					// heuristic
					prevSummaryLine.setNestedQueryCount(nestedQueryCount);
					prevSummaryLine.incrementQueryTime(queryTime);
					prevSummaryLine.incrementResultTime(resultTime);
					// A result time of -1 leaves the line open, so a later SQLTime line can still
					// supply the retrieval time. A real value closes the line so the same timing
					// is not added twice.
					if (resultTime >= 0) {
						// don't apply retrieval timings twice (which can occur if the
						// SQLTime summary line is specifying an actual value (not -1))
						prevSummaryLine.setUpdatedWithRetrievalTiming(true);
					}
				} else {
					// we found a previously closed, nested query record;
					// subtract its query and result times from the current result time
					// when it is smaller than the current result time
					if (resultTime > 0) {
						nestedQueryCount++;
						long nestedQueryTime = prevSummaryLine.getQueryTime() + prevSummaryLine.getResultTime();
						// A nested total equal to or above the current result time leaves the
						// result time unchanged, so it never drops to zero or below here.
						if (nestedQueryTime < resultTime) {
							resultTime -= nestedQueryTime;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Extract the short name from a possibly qualified item name.
	 * @param itemName Name to parse (may contain packages)
	 * @return Short name with only last segments
	 */
	private static String extractSimpleName(String itemName) {
		int lastIdx = (itemName == null) ? -1 : itemName.lastIndexOf('.');
		if (lastIdx != -1) {
			itemName = itemName.substring(lastIdx + 1);
		}
		return itemName;
	}
	
	/**
	 * Parse a Long timing value from a String.
	 * @param timingText Formatted timing
	 * @param logger Logger
	 * @return timing value, or 0 if bad value
	 */
	private static long parseTimingValue(String timingText, LoggerInterface logger) {
		long timing = 0;
		try {
			timing = Long.parseLong(timingText);	
		} catch (Exception e) {
			// A malformed number is logged and counts as zero, so the line is still kept.
			logger.error("Failed to parse timing from value [" + timingText + "]");
		}
		return timing;
	}
	
	/** 
	 * Return a list of log file information items found within the job log error
	 * index file.
	 * @param logger Logger to use
	 * @param nameFilter Filter based on initial characters of job log names?
	 * @param matchesFilter Filter for character matches against log root name? 
	 * @param jctSynchOnly Only return job synch job names?
	 * @return List of LogFileInfo objects 
	 */
	public static List readJobLogErrorIndex(
			LoggerInterface logger, String nameFilter, 
			boolean matchesFilter, boolean jctSynchOnly) 
			throws QueuingException
	{
		List list;
		synchronized(_errorJobIndexLockObject) {
			list = readJobLogErrorIndexInternal(logger, nameFilter, matchesFilter, jctSynchOnly);
		}
		return list;
	}
	
	/** 
	 * Return a list of log file information items found within the job log error
	 * index file.
	 * @param logger Logger to use
	 * @param nameFilter Filter based on initial characters of job log names?
	 * @param matchesFilter Filter for character matches against log root name? 
	 * @param jctSynchOnly Only return job synch job names?
	 * @return List of LogFileInfo objects 
	 */
	private static List readJobLogErrorIndexInternal(
			LoggerInterface logger, String nameFilter, 
			boolean matchesFilter, boolean jctSynchOnly) 
			throws QueuingException
	{
		List errorIndexItems = new ArrayList();
		BufferedReader bfr = null;
		try {
			String errorIndexFilePath = getErrorJobLogIndexPath();
			// FileReader uses the platform default charset, the same one the writers' getBytes
			// calls use. A missing file gives an empty list.
			bfr = new BufferedReader(new FileReader(errorIndexFilePath));
			for (String line = bfr.readLine(); line != null; line = bfr.readLine()) {
				try {
					StringTokenizer tokens = new StringTokenizer(line, QueueUtil.TASK_COMPOSITION_SEGMENT_DELIMITER);
					String userId = tokens.nextToken();
					String systemTimeStr = tokens.nextToken();
					String isJCTSynchJobStr = tokens.nextToken();
					boolean isJCTSynchJob = isJCTSynchJobStr.equalsIgnoreCase("Y");
					String rootFile = tokens.nextToken();
					String fullFile = tokens.nextToken();
					// A non-numeric time throws; the catch below leaves the line out and reading goes on.
					long systemTime = Long.parseLong(systemTimeStr);
					boolean rowMatchesCriteria = false;
					// The synch-only flag overrides the name filter. Otherwise a null filter keeps
					// every row. matchesFilter true keeps root names starting with the filter, and
					// false keeps those that do not. The prefix test is case-sensitive.
					if (jctSynchOnly) {
						if (isJCTSynchJob) {
							rowMatchesCriteria = true;
						}
					} else {
						if (nameFilter == null) {
							rowMatchesCriteria = true;
						} else {
							if ((rootFile.startsWith(nameFilter) && matchesFilter) ||
							 	(!rootFile.startsWith(nameFilter) && !matchesFilter)) 
							{
								rowMatchesCriteria = true;
							}
						}
					}
					if (rowMatchesCriteria) {
						LogFileInfo info = new LogFileInfo(
								userId, systemTime, isJCTSynchJob, rootFile, fullFile);
						errorIndexItems.add(info);
					}
				} catch (RuntimeException re) {
					logger.error("Skipped malformed line of failed job error index: " + re);
				}
			}
		} catch (FileNotFoundException fnfe) {
			// if not found, just return an empty list
		} catch (Exception e) {
			Throwable t = QueueClientUtil.getRootCause(e);
			String message = t.getLocalizedMessage();
			if (message == null) {
				message = t.getClass().getName();
			}
			logger.error("Failed to read failed job to error index: " + message);
		} finally {
			if (bfr != null) {
				try { bfr.close(); } catch (Exception e) {
					Throwable t = QueueClientUtil.getRootCause(e);
					logger.error("Failed to close failed job error index: " + t.getLocalizedMessage());
				}
			}
		}
		return errorIndexItems;
	}	
	
	/**
	 * Retrieve the key names for a map.
	 * @param inMap Java map
	 * @return Key names 
	 */
	public static String[] getMapKeyNames(Map inMap) throws QueuingException {
		String[] names = null;
		try {
			Set keySet = inMap.keySet();
			int keyCount = keySet.size();
			int keyIdx = 0;
			names = new String[keyCount];
			for (Iterator keys = keySet.iterator(); keys.hasNext(); ) {
				// Keys must be Strings; another key type fails the cast and is wrapped in
				// QueuingException. The array follows the map's iteration order.
				String keyName = (String)keys.next();
				names[keyIdx++] = keyName;
			}
		} catch (Exception e) { 
			throw new QueuingException("Failed to retrieve key names for map", e); 
		}
		return names;
	}
	
	/**
	 * Get a column's date value, falling back to object getter if error found.
	 * @param rs JDBC result set
	 * @param columnIdx Index of the column (1-based)
	 * @return Date value, or null if null value found
	 * @throws SQLException
	 */
	public static Date getDateColumnValue(ResultSet rs, int columnIdx) 
			throws SQLException 
	{
		Date foundValue = null;
		try {
			double sasDateTime = rs.getDouble(columnIdx);
			foundValue = toJavaDateTime(sasDateTime);
		} catch (Exception e) {
			// Reached only when getDouble throws; the column must then hold a Date or null.
			Object testObj = rs.getObject(columnIdx);
			foundValue = handleGetDateValueException(foundValue, testObj);
		}
		return foundValue; 
	}

	/**
	 * Convert a double value denoting a SAS Date Time value to
	 * a Java Date object.
	 * @param sasDateTime SAS Date Time value
	 * @return Date object with time component
	 */
	private static Date toJavaDateTime(double sasDateTime) {
		Date result = null;
		// Zero maps to null. JDBC getDouble returns 0 for SQL NULL, so a NULL column also gives
		// null, and a stored zero cannot be told apart from NULL.
		if (sasDateTime != 0.0d) {
			long javaDateTime = SASDateTimeFormat.SASDateTimeToJavaDate(sasDateTime);
			result = new Date(javaDateTime);
		}
		return result;
	}
	
	/**
	 * Handle an exception thrown while trying to get a date column value using
	 * getDouble(), falling back to using getObject() and finding a normally
	 * expected Java Date object.
	 * @param foundValue Previous found value
	 * @param testObj New object to sniff value from
	 * @return Date/time value represented by testObj 
	 */
	private static Date handleGetDateValueException(Date foundValue, Object testObj) {
		if (testObj == null) {
			foundValue = null;
		} else {
			if (!(testObj instanceof Date)) {
				// Any other type fails with an unchecked exception, not SQLException.
				throw new IllegalArgumentException(
					"Found unknown value type for date column: " + testObj);
			}
			
			foundValue = (Date)testObj;
		}
		return foundValue;
	}
	
	/**
	 * Get a column's date value, or return null if it is null.
	 * @param rs JDBC result set
	 * @param columnName name of the column
	 * @return Date value, or null if none
	 * @throws SQLException
	 */
	public static Date getDateColumnValue(ResultSet rs, String columnName) 
			throws SQLException 
	{
		Date foundValue = null;
		try {
			double sasDateTime = rs.getDouble(columnName);
			foundValue = toJavaDateTime(sasDateTime);
		} catch (Exception e) {
			Object testObj = rs.getObject(columnName);
			foundValue = handleGetDateValueException(foundValue, testObj); 
		}
		return foundValue; 
	}
	
	/**
	 * Get a column's date value (with no time component), falling back to 
	 * object getter if error found.
	 * @param rs JDBC result set
	 * @param columnIdx Index of the column (1-based)
	 * @return Date value, or null if null value found
	 * @throws SQLException
	 */
	public static Date getDateOnlyColumnValue(ResultSet rs, int columnIdx) 
			throws SQLException 
	{
		Date foundValue = null;
		try {
			double sasDate = rs.getDouble(columnIdx);
			foundValue = toJavaDate(sasDate);
		} catch (Exception e) {
			Object testObj = rs.getObject(columnIdx);
			foundValue = handleGetDateValueException(foundValue, testObj);
		}
		return foundValue; 
	}
	
	/**
	 * Get a column's date value (with no time component), or return null if it is null.
	 * @param rs JDBC result set
	 * @param columnName name of the column
	 * @return Date value, or null if none
	 * @throws SQLException
	 */
	public static Date getDateOnlyColumnValue(ResultSet rs, String columnName) 
			throws SQLException 
	{
		Date foundValue = null;
		try {
			double sasDate = rs.getDouble(columnName);
			foundValue = toJavaDate(sasDate);
		} catch (Exception e) {
			Object testObj = rs.getObject(columnName);
			foundValue = handleGetDateValueException(foundValue, testObj);
		}
		return foundValue; 
	}
	
	/**
	 * Convert a double value denoting a SAS Date value to
	 * a Java Date object with no time component.
	 * @param sasDate SAS Date value
	 * @return Date object with no time component
	 */
	private static Date toJavaDate(double sasDate) {
		Date result = null;
		// As with date-times, zero and SQL NULL both map to null.
		if (sasDate != 0.0d) {
			long javaDate = SASDateTimeFormat.SASDateToJavaDate(sasDate);
			result = new Date(javaDate);
		}
		return result;
	}
}
