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

/**
 *	The logging functionality for the Utilities framework.  Allows for a log 
 *	file to be set and written by this class through 
 *	the com.ralnoro.analytics.crm.util.client.Log class.
 */

public class UtilityLog {

	/**
	 * Base name of the resource bundle that supplies the separator and error-prefix texts used by
	 * the log methods.
	 */
	public final static String BUNDLE_NAME = "com.ralnoro.analytics.crm.util.client.UtilResources";
	protected static ResourceHelper _helper;
	private Log _log = null;
	/**
	 * True only when built from an OutputStream; the other two constructors set it false.
	 */
	private final boolean _streamInstance;

	static {
		_helper = new ResourceHelper(BUNDLE_NAME);
	}
	
	/**
	 * Constructs the logging interface.  A file name must be passed in 
	 * for the object to write to a log file. 
	 * @param logFilename
	 */
	public UtilityLog(String logFilename) {
		// A null or empty name leaves _log null, so every message from this instance goes to
		// System.out instead of a file.
		if(logFilename != null && logFilename.length() > 0) {
			_log = Log.getInstance(logFilename);
		}
		_streamInstance = false;
	}

	/**
	 * Constructs the log interface without specifying a file name.
	 */
	public UtilityLog() {
		_log = Log.getInstance(null);	
		_streamInstance = false;
	}

	/**
	 * Initializes the logging object with the passed-in output stream.
	 * @param stream an <code>OutputStream</code> to write the log messages to,
	 * for example, System.out
	 */
	public UtilityLog(OutputStream stream) {
		_log = Log.getStreamInstance(stream);
		_streamInstance = true;
	}

	/**
	 * Disposes of the logging resources.
	 */
	public void dispose()
	{
		if (_log != null) {
			_log.dispose();
		}
	}
	
	public void logMessage(StringBuilder message) 
	{
		if (message != null) {
			logMessage(message.toString());
		}
	}

	public void logMessage(StringBuffer message) 
	{
		if (message != null) {
			logMessage(message.toString());
		}
	}
	
	/**
	 * Log a timestamped log message to the log destination, typically a file 
	 * or System.out.
	 * @param message the message to write.
	 */
	public void logMessage(String message) 
	{
		Timestamp ts = new Timestamp(System.currentTimeMillis());
		String t = ts.toString();
		// Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.fffffffff"; cutting at the dot drops the
		// fractional seconds, so "hh:mm:ss.5" ends up as "hh:mm:ss".
		t = (t.indexOf('.') > 0 ? t.substring(0, t.indexOf('.')) : t);
		// The capacity is only a sizing hint; a null message is still appended, as the text
		// "null".
		StringBuilder msg = new StringBuilder(message == null ? 0 : message.length() + t.length());
		msg.append(t);
		msg.append(_helper.getResource("Utilities.separator.txt"));
		msg.append(message);
		logRawMessage(msg.toString());
	}
	
	/**
	 * Write messages verbatim, without a timestamp, to the same log destination.
	 * 
	 * @param message the message to write.
	 */
	public void logRawMessage(String message)
	{
		if (_log != null) {
			_log.log(message, Log.INFO);
		} 
		else {
			System.out.println(message);
		}
	}
	
	public void logError(StringBuffer message)
	{
		if(message != null) {
			logError(message.toString());
		}
	}
	
	public void logError(StringBuilder message)
	{
		if(message != null) {
			logError(message.toString());
		}
	}
	
	public void logError(String message)
	{
		StringBuffer msg = new StringBuffer();
		Timestamp ts = new Timestamp(System.currentTimeMillis());
		String t = ts.toString();
		t = (t.indexOf('.') > 0 ? t.substring(0, t.indexOf('.')) : t);
		msg.append(t);
		msg.append(_helper.getResource("Utilities.separator.txt"));
		// The error prefix is added only when writing to the log; console output carries just the
		// timestamp and separator.
		if(_log != null) msg.append(_helper.getResource("Utilities.error.txt"));
		msg.append(message);
		
		if(_log != null) {
			_log.log(msg.toString(), Log.ERROR);
		}
		else {
			System.out.println(msg);
		}
	}
	
	/**
	 * Prefers a UserException found anywhere in the cause chain. For a problem-report code each
	 * report message is logged on its own line. A message containing "wrap[", in any case, on an
	 * ApplicationException cause is logged alone, without a trace.
	 */
	public void logException(Exception e)
	{
		Exception eOrig = e;
		e = findUserException(e);
		if(e instanceof UserException) {
			UserException ex = (UserException) e;
			ErrorCode ec = ex.getErrorCode();
			if(ec != null && ec.getKey().equals("problemReport")) {
				ProblemReport report = ex.getProblemReport();
				List list = ErrorCodeHelper.getErrorMessage(report);
				Iterator i = list.iterator();
				while(i.hasNext()) {
					logError((String)i.next());
				}
				// Stop here only when the UserException was the top-level exception; otherwise the
				// original's stack trace is logged as well.
				if(e == eOrig) 
					return;							
				else 
					e = eOrig;
			}
			else {
				logError(ErrorCodeHelper.getErrorMessage(ex));
			}
		}
		else if(e instanceof ApplicationException) {
			Throwable cause = e.getCause();
			if(cause != null && cause.getMessage() != null && cause.getMessage().toLowerCase().indexOf("wrap[") > -1) {
				logMessage(cause.getMessage());
				return;
			}
		}
		if(_log != null) {
			// Clear the writer first so the captured trace holds no text from earlier calls.
			_log.resetStringWriter();
			e.printStackTrace(_log.getPrintWriter());
			logError(_log.getStringWriterToString());
		}
		else {
			logError("Exception: " + e.getMessage());
			e.printStackTrace();
		}
	}

	public static Exception findUserException(Exception e)
	{
		Throwable t = e;
		// The walk stops at a UserException, or at a cause that is null or not an Exception; if
		// none is found the original e is returned.
		while(t instanceof Exception && !(t instanceof UserException) ) {
			t = t.getCause();
		}
		if(t instanceof UserException) return (UserException)t;
		return e;
	}
	
}
