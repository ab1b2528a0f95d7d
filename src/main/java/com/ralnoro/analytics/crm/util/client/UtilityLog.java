package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;

import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

/**
 * Provides a way to log messages and errors to an error log.
 * This class is meant to be called from other routines. It allows you to log messages
 * to the specified file that you can see later.
 * 
 * Each entry is written to the file as a line with the following information:
 * 
 * Timestamp - - The 24-hour time stamp for when the entry was logged.
 * Severity - - A string indicating the severity of the logged entry.
 * Text - - A string indicating the log entry’s data in a non-XML format.  
 * 
 * 
 *
 */
public class UtilityLog{
    public static final String BUNDLE_NAME = "com.ralnoro.analytics.crm.util.client.UtilResources";
    protected static ResourceHelper _helper = new ResourceHelper(BUNDLE_NAME);
	/**
	 * Stays null when no file name is given. In that case every method writes to System.out
	 * instead.
	 */
	private Log _log = null;
	private static final String EMPTY_STRING = "";
	
	/**
	 * Constructor - Call this as a way to open the log.
	 * @param logFileName
	 */
	public UtilityLog(String logFileName) {
		super();
		// A null or empty file name leaves _log null.
		if (logFileName != null && logFileName.length() > 0) {
			_log = Log.getInstance(logFileName);
		}
	}
	
	/**
	 * Constructor - Call this as a way to open the log to a null target (output on the console).
	 */
	public UtilityLog() {
		super();
		_log = Log.getInstance(null);
	}
	
	public UtilityLog(OutputStream stream) {
		super();
		_log = Log.getStreamInstance(stream);
	}

	public void dispose() {
		if (_log != null) {
			_log.dispose();
		}
	}

	/**
	 * Helper method to log a message
	 * @param message - what to put in the log
	 */
	public void logMessage(StringBuilder message) {
		// A null builder logs nothing. logMessage(String) with null logs the text "null".
		if (message != null) {
			logMessage(message.toString());
		}
	}

	/**
	 * Helper method to log a message
	 * @param message - what to put in the log
	 */
	public void logMessage(StringBuffer message) {
		if (message != null) {
			logMessage(message.toString());
		}
	}

	/**
	 * Helper method to log a message
	 * @param message - what to put in the log
	 */
	public void logMessage(String message) {
       	Timestamp ts = new Timestamp(System.currentTimeMillis());
       	String t = ts.toString();
       	// The fractional seconds after the first '.' are cut, so entries show whole seconds.
       	t = t.indexOf('.') > 0 ? t.substring(0, t.indexOf('.')) : t;
       	// The capacity is only a sizing hint. With a null message, append still writes "null".
       	StringBuilder msg = new StringBuilder(null == message? 0 : message.length() + t.length());
       	msg.append(t);
       	msg.append(_helper.getResource("Utilities.separator.txt"));
       	msg.append(message);
		logRawMessage(msg.toString());
	}
	/**
	 * Helper method to log a message without a timestamp
	 * @param message
	 */
	public void logRawMessage(String message) {
		if (_log != null) {
			// Raw messages are always written at INFO level.
			_log.log(message, Log.INFO);
		} else {
			System.out.println(message);
		}
	}

	public void logError(StringBuffer message) {
		if (message != null) {
			logError(message.toString());
		}
	}

	public void logError(StringBuilder message) {
		if (message != null) {
			logError(message.toString());
		}
	}

	/**
	 * Log an error code
	 * @param message
	 */
	public void logError(String message) {
		StringBuffer msg = new StringBuffer();
       	Timestamp ts = new Timestamp(System.currentTimeMillis());
       	String t = ts.toString();
       	t = t.indexOf('.') > 0 ? t.substring(0, t.indexOf('.')) : t;
       	msg.append(t);
       	msg.append(_helper.getResource("Utilities.separator.txt"));
       	// The error marker is added only when writing to the log file. log(String, Level) does the
       	// opposite and marks only console output.
       	if (_log != null) {
           	msg.append(_helper.getResource("Utilities.error.txt"));
       	}
       	msg.append(message);
       	
		if (_log != null) {
			_log.log(msg.toString(), Log.ERROR);
		} else {
			System.out.println(msg);
		}
	}

	/**
	 * Dump this infomation to the log
	 * 
	 * @param e
	 */
	public void logException(Exception e) {
		Exception eOrig = e;
		// If a UserException appears anywhere in the cause chain, that exception is handled in
		// place of e.
		e = UtilityLog.findUserException(e);
		if (e instanceof com.ralnoro.analytics.crm.error.client.UserException) {
			UserException ex = (UserException)e;
			ErrorCode ec = ex.getErrorCode();
			// For a problem report, each message is logged as its own error. A top-level
			// UserException stops there; otherwise the original exception's stack trace follows.
			if (ec != null && ec.getKey().equals("problemReport")) {
				ProblemReport report = ex.getProblemReport();
				List messages = ErrorCodeHelper.getErrorMessage(report);
				Iterator i = messages.iterator();
				while (i.hasNext()) {
					logError((String)i.next());
				}
				if (e == eOrig) {
					return;
				}
				e = eOrig;
			} else {
				// After its message, the found UserException's own stack trace is also logged
				// below.
				logError(ErrorCodeHelper.getErrorMessage(ex));
			}
		} else if (e instanceof com.ralnoro.analytics.crm.error.client.ApplicationException) {
			Throwable cause = e.getCause();
			// If the cause's message contains "wrap[" (any case), only that message is logged,
			// with no stack trace.
			if (cause != null && cause.getMessage() != null && cause.getMessage().toLowerCase().indexOf("wrap[") > -1) {
				logMessage(cause.getMessage());
				return;
			}
		}

		if (_log != null) {
			_log.resetStringWriter();
			e.printStackTrace(_log.getPrintWriter());
			logError(_log.getStringWriterToString());
		} else {
			logError("Exception: " + e.getMessage());
			e.printStackTrace();
		}
	}

	public static Exception findUserException(Exception e) {
		Throwable t = e;
		// Walks causes until a UserException or a non-Exception, including null, is reached.
		// Otherwise e is returned unchanged.
		while (t instanceof Exception && !(t instanceof com.ralnoro.analytics.crm.error.client.UserException)) {
			t = t.getCause();
		}
		if (t instanceof com.ralnoro.analytics.crm.error.client.UserException) {
			return (com.ralnoro.analytics.crm.error.client.UserException)t;
		}
		return e;
	}

	/**
	 * Write a message to the log at the specified level.
	 * @param message
	 * @param level
	 */
	public void log(StringBuilder message, Level level) {
		if (level == null) {
			// A null level becomes INFO and a null message becomes empty text, so a line is always
			// written.
			level = Level.INFO;
		}
		if (message != null) {
			log(message.toString(), level);
		} else {
			log(EMPTY_STRING, level);
		}
	}

	/**
	 * Write a message to the log at the specified level.
	 * @param message
	 * @param level
	 */
	public void log(StringBuffer message, Level level) {
		if (level == null) {
			level = Level.INFO;
		}
		if (message != null) {
			log(message.toString(), level);
		} else {
			log(EMPTY_STRING, level);
		}
	}

	/**
	 * Write a message to the log at the specified level.
	 * @param message
	 * @param level
	 */
	public void log(String message, Level level) {
		if (level == null) {
			level = Level.INFO;
		}
		if (message == null) {
			message = EMPTY_STRING;
		}
		
		// Make up a more "simple" timestamp for these log entries.
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		String timestampString = timestamp.toString();
		timestampString = timestampString.indexOf('.') > 0 ? timestampString.substring(0, timestampString.indexOf('.')) : timestampString;

		StringBuilder msg = new StringBuilder();

		//
		// If we don't have a log file, mark error messages so they stand out on the console
		//
		
		if (_log == null && level.intValue() == Log.ERROR.intValue()) {
			msg.append(_helper.getResource("Utilities.error.txt"));
			msg.append(" ");
		}
		
		// Output is the optional error marker, then the timestamp, the separator resource and the
		// message.
		msg.append(timestampString).append(_helper.getResource("Utilities.separator.txt")).append(message);
		
       	if (_log != null) {
           	_log.log(msg.toString(), level);
		} else {
			// If the log is not available, write the formatted line (timestamp, then message) to the console
			// so it still looks like a log file.
			System.out.println(msg.toString());
		}
	}
}
