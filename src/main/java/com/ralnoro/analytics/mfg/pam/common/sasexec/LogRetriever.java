package com.ralnoro.analytics.mfg.pam.common.sasexec;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.TaskResults;
import com.ralnoro.svcs.saslog.client.types.LineTypeEnum;
import com.ralnoro.svcs.saslog.client.types.LogLineItem;
import com.ralnoro.svcs.saslog.client.types.LogLineItemList;
import com.ralnoro.svcs.saslog.client.types.LogMessageTypeEnum;
import com.ralnoro.svcs.saslog.client.types.SASLogSummary;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * LogRetriever
 * 
 */
public class LogRetriever {

	/**
	 * Written after every log line and every line type, so line N of the type file always
	 * describes line N of the log file.
	 */
	public static final String EL = System.getProperty("line.separator");
	
	// Prefix and suffixes of the temp files that hold the retrieved log lines and their line types.
	public static final String TEMPFILE_QUEUE_PREFIX = "QTemp_";
	public static final String TEMPFILE_QUEUE_LOG_SUFFIX = "_Log.log";
	public static final String TEMPFILE_QUEUE_LINE_TYPE_SUFFIX = "_Log.type";
	
	/**
	 * Lines asked for per segment. A segment with fewer lines than this ends the read loop.
	 */
	private static final int LOG_LINE_READ_LIMIT = 1000;
	
	// Markers used to format solution error and user messages.
	public static final String SOLUTION_ERROR_MESSAGE = "SOLUTION_ERROR_MESSAGE";	
	public static final String SOLUTION_USER_MESSAGE =  "SOLUTION_USER_MESSAGE";

	/**
	 * For app "app" and message "bad" this gives "SOLUTION_ERROR_MESSAGE(app):bad".
	 */
	static public String formatSolutionError(String appName, String errorMessage) {
		return SOLUTION_ERROR_MESSAGE + SOLUTION_MESSAGE_APP_OPEN_DELIMITER + appName + SOLUTION_MESSAGE_APP_CLOSE_DELIMITER + errorMessage;
	}
	
	static public String formatSolutionMessage(String appName, String userMessage) {
		return SOLUTION_USER_MESSAGE + SOLUTION_MESSAGE_APP_OPEN_DELIMITER + appName + SOLUTION_MESSAGE_APP_CLOSE_DELIMITER + userMessage;
	}
	
	/**
	 * Both format methods share these delimiters, so errors and user messages have the same shape.
	 */
	public static final String SOLUTION_MESSAGE_APP_OPEN_DELIMITER = "(";
	public static final String SOLUTION_MESSAGE_APP_CLOSE_DELIMITER = "):";
	
	private JobExecutionServiceInterface jes = null;
	
	private File _tempFileDir;
	private File _logFile;
	private File _lineTypeFile;

	private FileOutputStream _fosLog;
	private FileOutputStream _fosLineType;

	/**
	 * Stays -1 until createCommonResources records the start.
	 */
	private long _logHarvestStartTime = -1;
	private long _logHarvestEndTime = -1;

	public  LogRetriever(JobExecutionServiceInterface jes)  {
		super();
		this.jes = jes;
	}
	
	/**
	 * Retrieves the SAS log of a JES job and returns a summary of log content
	 * suitable for passing back to applications.
	 * 
	 * @param jobId The job ID.
	 * @param codeUnitName The name of the code unit / macro that executed.
	 * @param taskResults The TaskResults, and embedded SAS log summary.
	 * 
	 * @return A log summary object.
	 */
	public LogSummary retrieveLogFromJES(String jobId, String codeUnitName, TaskResults taskResults) throws PAMException {
	
		// Stays null if createCommonResources throws. Cleanup in the finally block runs only once
		// this is set.
		LogSummary logSummary = null;
		
	    try {
			// Set up the temp files and the summary that capture the log.
			logSummary = createCommonResources();
	
			// Get and process the SAS log in segments (group accumulated lines together).      	
	      	LogLineItemList logLines = null;
	      	// Line numbers start at 1. Each full segment moves the start on by 1000: 1, 1001, 2001
	      	// and so on.
	      	int startLineNumber = 1;
	      	boolean keepGoing = true;
	      	
	      	while (keepGoing) {
	      		// For a 2,500-line log this asks at 1, 1001 and 2001; the last call returns 500
	      		// lines and the loop stops. For an exact multiple of 1000, one more call returns 0
	      		// lines and ends it.
	      		logLines = jes.getSASLogSegment(jobId, codeUnitName, startLineNumber, LOG_LINE_READ_LIMIT);
	      		
	      		List<LogLineItem> items = logLines.getItems();
	      		int itemCount = items.size();
	      		
	      		for (LogLineItem lli : items) {
	      			int lineNumber = lli.getLineNumber();
	      			String logLine = lli.getLine();
	      			// A null line becomes an empty line, so the log file keeps one line per line
	      			// type.
	      			if (logLine == null) {
	      				logLine = "";  // sometimes a single period can come back as null from getLine() but still have lineType and messageType 
	      			}
	      			LineTypeEnum lineType = lli.getLineType();
	      			LogMessageTypeEnum logMessageType = lli.getMessageType();
	      			processLogLine(logSummary, lineNumber, logLine, lineType, logMessageType);
	      		}
	      		
	      		if (itemCount < LOG_LINE_READ_LIMIT) {
	      			keepGoing = false;
	      		} else {
	      			startLineNumber += LOG_LINE_READ_LIMIT;
	      		}
	      	}
	    	
	   	    // Harvest JES-generated log information (application errors and messages).
	    	SASLogSummary jesLogSummary = taskResults.getSASLogSummary();
	    	
	    	// Without a JES summary the application error and message lists stay empty.
	    	if (jesLogSummary != null) {
	    		LogLineItemList errors = jesLogSummary.getApplicationErrors();
	    		logSummary.addApplicationErrors(errors);
	
	    		LogLineItemList messages = jesLogSummary.getApplicationMessages();
	    		logSummary.addApplicationMessages(messages);
	    	}

	    } catch (Exception e) {
        	// Any failure, in a segment read or a line write, is wrapped here. The finally block
        	// still closes the streams before the exception leaves.
        	throw new PAMException("Failed to retrieve log file from JES", e);

	    } finally {
	    	// Clean up.
	    	if (logSummary != null) {
	    		// Also runs on failure, so the streams are closed and a harvest time is set either
	    		// way.
	    		cleanUpCommonResources(logSummary);
	    	}
	    }
	
	    return logSummary;
	}
	
	/**
	 * Take a SAS log line (and lineType value), save it in the appropriate collection of the LogSummary,
	 * and adds it to the raw log file and line type file.
	 * 
	 * @param summary The LogSummary object describing the log content.
	 * @param lineNumber The line number within the log.
	 * @param logLine The log content.
	 * @param lineType The type of log line (error, warning, etc).
	 * @param messageType The type of message (user, app, etc).
	 * 
	 * @throws Exception Can be thrown for File I/O issues.
	 */
	private void processLogLine(LogSummary summary, int lineNumber, String logLine, LineTypeEnum lineType, LogMessageTypeEnum messageType) throws Exception {

		try {
			// Save errors and warnings separately in LogSummary (relieve searching files later).
			if (lineType == LineTypeEnum.ERROR) {
				summary.addSasError(lineNumber, logLine);
			} else if (lineType == LineTypeEnum.WARNING) {
				summary.addSasWarning(lineNumber, logLine);
			}
				
			// Write every log line and its line type to the temp files.
			_fosLog.write(logLine.getBytes());
			_fosLog.write(EL.getBytes());

			_fosLineType.write(lineType.toString().getBytes());
			_fosLineType.write(EL.getBytes());
		
		} catch (Exception e) {
			throw new Exception ("Failed to process log line: " + logLine.toString());
		}		
	}
	
	/**
	 * Creates the temp files that hold the log lines and line types, and the LogSummary that refers to them.
	 * 
	 * @return A LogSummary object that will capture the retrieved SAS log lines.
	 * 
	 * @throws Exception Can be thrown for File I/O issues.
	 */
	private LogSummary createCommonResources () throws Exception {

		LogSummary summary = null;
		
		try {
			_logHarvestStartTime = System.currentTimeMillis();
			
		    // Prepare all the temp files needed to manage the log.
			_logFile = File.createTempFile(TEMPFILE_QUEUE_PREFIX, TEMPFILE_QUEUE_LOG_SUFFIX, _tempFileDir);
			_fosLog = new FileOutputStream(_logFile);
			
			_lineTypeFile = File.createTempFile(TEMPFILE_QUEUE_PREFIX, TEMPFILE_QUEUE_LINE_TYPE_SUFFIX, _tempFileDir);
			_fosLineType = new FileOutputStream (_lineTypeFile);
	 
			summary = new LogSummary(_logFile, _lineTypeFile);
			
		} catch (Exception e) {
			throw new Exception ("Failed to create resources for SAS log and list content capture", e);
		}
		
		return summary;
	}
	
	/**
	 * Closes the temp file streams and records the log harvest time.
	 * 
	 * @param summary The LogSummary object that captured the retrieved SAS log lines.
	 */
	private void cleanUpCommonResources(LogSummary summary) {
		
		if (_fosLog != null) {
			try {
				_fosLog.flush();
				_fosLog.close();
			} catch (Exception e) {
				;												// Try close and move on, or else could throw and mask original error
			}
			_fosLog = null;
		}
		if (_fosLineType != null) {
			try {
				_fosLineType.flush();
				_fosLineType.close();
			} catch (Exception e) {
				;											// Try close and move on, or else could throw and mask original error
			}
			_fosLineType = null;
		}

		_logHarvestEndTime = System.currentTimeMillis();
		summary.setLogHarvestTime(_logHarvestEndTime - _logHarvestStartTime);
	}
		
}
