package com.ralnoro.analytics.crm.util.client;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

/**
 * A wrapper for java.util.logging that can additionally log to a file. A
 * string buffer is re-used when logging arrays of objects.
 * 
 */
public class Log
{

	/**
	 * One shared instance: the fileName passed to the first getInstance call decides the log file,
	 * and names passed later are ignored.
	 */
	private static Log _instance;

	/**
	 * Static, so it is shared by all Log instances; only dispose on the file-based instance closes it.
	 */
	private static FileHandler _fileHandler;

	// True for the instance that created the log file
	private boolean _fileMode = false;

	public static final Level ERROR = Level.SEVERE;
	public static final Level INFO = Level.INFO;

	SimpleDateFormat _dateFormatter = null;
	/**
	 * One Date is reused for every timestamp. Each caller sets it to the current time right before
	 * formatting it, under the class lock.
	 */
	private static final Date DATE = new Date();

	/**
	 * Static, so setNoDevInfo on any instance changes the behavior of all of them.
	 */
	private static boolean _noDevInfo = false;

	/**
	 * Creates the instance lazily under the class lock. A null fileName means no file; an empty
	 * one means a file named after the current time.
	 */
	public static synchronized Log getInstance(String fileName)
	{
		if (_instance == null)
		{
			_instance = new Log(fileName);
		}
		return _instance;
	}

	private Logger _logger;
	
	/**
	 * Buffer reused by info(Object[]), which clears it on entry. Text written through
	 * getPrintWriter lands in the same buffer and is dropped by the next such call.
	 */
	private StringWriter sw = new StringWriter();
	private PrintWriter pw = new PrintWriter(sw);

	public PrintWriter getPrintWriter(){
		return pw;
	}

	/**
	 * Create a new logger that sends the output to the 
	 * output that has been specified
	 * 
	 * @param targetStream output mechanism
	 * @return a logger that can use the specified output
	 */
	public static Log getStreamInstance( OutputStream targetStream ) {
		return new Log(targetStream);
	}

	/*
	 * discard the output buffered so far by the PrintWriter
	 * returned by <code>getPrintWriter</code>
	 */
	public void resetStringWriter() {
		sw.getBuffer().setLength(0);
	}
	
	/*
	 * return the output collected so far and reset the underlying
	 * stringwriter
	 */
	public String getStringWriterToString() {
		// Reads the text before clearing it, so each call returns only what was written since the
		// last reset.
		String s = sw.toString();
		resetStringWriter();
		return s;
	}
	
	/**
	 * Log all of the messages present in this application writing
	 * the output to the outputStream that has been provided. 
	 * 
	 * @param outputStream an output stream.  This can be written already
	 */
	protected Log(OutputStream outputStream ) {
		
		LogFormatter logFormatter = new LogFormatter();
		
		// This is the logger
		_logger = Logger.getLogger(Log.class.getName() + Thread.currentThread().getName() );
		// Records from this logger never reach the parent's handlers, so stream output is not also
		// copied into the log file of the file-based instance. The logger name carries the thread
		// name, and getLogger returns the same Logger for the same name, so a second stream
		// instance made on the same thread replaces the handler added by the earlier one.
		_logger.setUseParentHandlers(false);
		
		// Log to the given stream when one is provided
		if ( null != outputStream ) {
			Handler[] oldHandlers = _logger.getHandlers();
			for (int i = 0; i < oldHandlers.length; i++) {
				_logger.removeHandler(oldHandlers[i]);
			}
			StreamHandler streamHandler = new OutputStreamHandler(outputStream,logFormatter );
			_logger.addHandler(streamHandler);
		}
		
		// Sets the formatter on every handler on this logger, including one left by an earlier
		// instance on the same thread when no stream is given.
		Handler[] handlers = _logger.getHandlers();
		for (int i = 0; i < handlers.length; i++) {
			handlers[i].setFormatter(logFormatter);
		}
		
	}
	
	/* 
	 * Stream handler that flushes the output stream after
	 * every published record.
	 */
	private class OutputStreamHandler extends StreamHandler {
		public OutputStreamHandler(OutputStream out, Formatter formatter ) {
			super( out, formatter);
		}
		
		public synchronized void publish(LogRecord record) {
			super.publish(record);
			// Flushes after each record so output shows up at once instead of staying buffered in
			// the handler.
			flush();
		}
	}
	
	/**
	 * Creates the logger. If fileName is not null, a file handler is added to
	 * the parent logger; an empty fileName is replaced by the current time in
	 * milliseconds with an extension of '.log'. The formatter of all parent
	 * handlers is set to a LogFormatter.
	 * 
	 * @param fileName
	 *            name of the log file, or null for no log file.
	 */
	protected Log(String fileName)
	{
		LogFormatter logFormatter = new LogFormatter();
		_logger = Logger.getLogger(Log.class.getName());

		if (fileName != null)
		{
			try
			{
				String parentDir = System.getProperty("user.dir");
				boolean append;

				// A generated name is the current millisecond count plus ".log". That file is
				// overwritten rather than appended to.
				if (fileName.length() == 0)
				{
					StringBuffer sb = new StringBuffer();
					sb.append(System.currentTimeMillis());
					sb.append(".log");
					fileName = sb.toString();
					append = false;
				} else
				{
					// An explicitly named log file is appended to
					append = true;
				}

				parentDir = null;
				// With a null parent, a relative fileName resolves against the process working
				// directory and an absolute one is used as is.
				File logFile = new File(parentDir, fileName);

				FileHandler fileHandler = new FileHandler(
						logFile.getAbsolutePath(), append);
				// The handler is attached to the parent logger, so records from any logger that
				// reach that parent are written to the file too.
				_logger.getParent().addHandler(fileHandler);
				_fileHandler = fileHandler;
				_fileMode = true;
			} catch (IOException e)
			{
				System.err.println("Unable to create log file: "
						+ e.getMessage());
			}
		}
		// Every handler on the parent gets the LogFormatter, including handlers this class did not
		// add.
		Handler[] handlers = _logger.getParent().getHandlers();
		for (int i = 0; i < handlers.length; i++)
		{
			handlers[i].setFormatter(logFormatter);
		}
	}

	/**
	 * Sets the logging level
	 * 
	 * @param level
	 *            minimum level to display
	 */
	public void setLevel(Level level)
	{
		if (_logger != null)
		{
			_logger.setLevel(level);
		}
	}

	/**
	 * Sets the logger to log INFO (or higher) log types.
	 */
	public void setVerbose()
	{
		if (_logger != null)
		{
			_logger.setLevel(INFO);
		}
	}

	public void setVerbose(boolean verbose)
	{
		if (verbose)
			setVerbose();
		else
			setSevere();
	}

	/**
	 * Sets the logger to log only SEVERE (or higher) log types
	 */
	public void setSevere()
	{
		if (_logger != null)
		{
			_logger.setLevel(ERROR);
		}
	}

	/**
	 * Logs an error message with the ERROR severity
	 * 
	 * @param toLog
	 *            object, whose toString would be logged
	 * @param t
	 *            the throwable to log with the message
	 */
	public void error(Object toLog, Throwable t)
	{
		// toLog must not be null, since toString is called on it directly.
		_logger.log(ERROR, toLog.toString(), t);
	}

	/**
	 * Logs an error message with the ERROR severity
	 * 
	 * @param toLog
	 *            object, whose toString would be logged
	 */
	public void error(Object toLog)
	{
		_logger.log(ERROR, toLog.toString());
	}

	/**
	 * Logs an error message with the ERROR severity, and formats the log
	 * according to the java.text.MessageFormat pattern.
	 * 
	 * @param pattern
	 *            formatting pattern for the text written to output
	 * @param arg
	 *            argument that will be filled in pattern
	 */
	public void errorPattern(String pattern, Object arg)
	{
		errorPattern(pattern, new Object[] { arg });
	}

	/**
	 * Logs an error message with the ERROR severity, and formats the log
	 * according to the java.text.MessageFormat pattern.
	 * 
	 * @param pattern
	 *            formatting pattern for the text written to output
	 * @param args
	 *            arguments that will be filled in pattern
	 */
	public void errorPattern(String pattern, Object[] args)
	{
		_logger.log(ERROR, pattern, args);
	}

	/**
	 * Logs a message to the log at the given level
	 * 
	 * @param msg
	 *            the message to log
	 * @param level
	 *            the log level
	 */
	public void log(String msg, Level level)
	{
		_logger.log(level, msg);
	}

	/**
	 * Records a message with the INFO Level severity.
	 * 
	 * @param toLog
	 *            object, whose toString would be logged
	 */
	public void info(Object toLog)
	{
		_logger.log(INFO, toLog.toString());
	}

	/**
	 * Logs a message at the INFO severity, and formats the log according
	 * to the java.text.MessageFormat pattern.
	 * 
	 * @param pattern
	 *            formatting pattern for the text written to output
	 * @param arg
	 *            argument that will be filled in pattern
	 */
	public void infoPattern(String pattern, Object arg)
	{
		infoPattern(pattern, new Object[] { arg });
	}

	/**
	 * Logs a message at the INFO severity, and formats the log according
	 * to the java.text.MessageFormat pattern.
	 * 
	 * @param pattern
	 *            formatting pattern for the text written to output
	 * @param arg1
	 *            1st in a list of arguments for the pattern
	 * @param arg2
	 *            2nd in a list of arguments for the pattern
	 */
	public void infoPattern(String pattern, Object arg1, Object arg2)
	{
		infoPattern(pattern, new Object[] { arg1, arg2 });
	}

	/**
	 * Logs a message at the INFO severity, and formats the log according
	 * to the java.text.MessageFormat pattern.
	 * 
	 * @param pattern
	 *            formatting pattern for the text written to output
	 * @param arg1
	 *            1st in a list of arguments for the pattern
	 * @param arg2
	 *            2nd in a list of arguments for the pattern
	 * @param arg3
	 *            3rd in a list of arguments for the pattern
	 */
	public void infoPattern(String pattern, Object arg1, Object arg2,
			Object arg3)
	{
		infoPattern(pattern, new Object[] { arg1, arg2, arg3 });
	}

	/**
	 * Logs a message at the INFO severity, and formats the log according
	 * to the java.text.MessageFormat pattern.
	 * 
	 * @param pattern
	 *            formatting pattern for the text written to output
	 * @param arg1
	 *            1st in a list of arguments for the pattern
	 * @param arg2
	 *            2nd in a list of arguments for the pattern
	 * @param arg3
	 *            3rd in a list of arguments for the pattern
	 * @param arg4
	 *            4th in a list of arguments for the pattern
	 */
	public void infoPattern(String pattern, Object arg1, Object arg2,
			Object arg3, Object arg4)
	{
		infoPattern(pattern, new Object[] { arg1, arg2, arg3, arg4 });
	}

	/**
	 * Logs a message at the INFO severity, and formats the log according
	 * to the java.text.MessageFormat pattern.
	 * 
	 * @param pattern
	 *            formatting pattern for the text written to output
	 * @param arg1
	 *            1st in a list of arguments for the pattern
	 * @param arg2
	 *            2nd in a list of arguments for the pattern
	 * @param arg3
	 *            3rd in a list of arguments for the pattern
	 * @param arg4
	 *            4th in a list of arguments for the pattern
	 * @param arg5
	 *            5th in a list of arguments for the pattern
	 */
	public void infoPattern(String pattern, Object arg1, Object arg2,
			Object arg3, Object arg4, Object arg5)
	{
		infoPattern(pattern, new Object[] { arg1, arg2, arg3, arg4, arg5 });
	}

	/**
	 * Logs a message at the INFO severity, and formats the log according
	 * to the java.text.MessageFormat pattern.
	 * 
	 * @param pattern
	 *            formatting pattern for the text written to output
	 * @param arg1
	 *            1st in a list of arguments for the pattern
	 * @param arg2
	 *            2nd in a list of arguments for the pattern
	 * @param arg3
	 *            3rd in a list of arguments for the pattern
	 * @param arg4
	 *            4th in a list of arguments for the pattern
	 * @param arg5
	 *            5th in a list of arguments for the pattern
	 * @param arg6
	 *            6th in a list of arguments for the pattern
	 */
	public void infoPattern(String pattern, Object arg1, Object arg2,
			Object arg3, Object arg4, Object arg5, Object arg6)
	{
		infoPattern(pattern, new Object[] { arg1, arg2, arg3, arg4, arg5, arg6 });
	}

	/**
	 * Logs a message at the INFO severity, and formats the log according
	 * to the java.text.MessageFormat pattern.
	 * 
	 * @param pattern
	 *            formatting pattern for the text written to output
	 * @param arg1
	 *            1st in a list of arguments for the pattern
	 * @param arg2
	 *            2nd in a list of arguments for the pattern
	 * @param arg3
	 *            3rd in a list of arguments for the pattern
	 * @param arg4
	 *            4th in a list of arguments for the pattern
	 * @param arg5
	 *            5th in a list of arguments for the pattern
	 * @param arg6
	 *            6th in a list of arguments for the pattern
	 * @param arg7
	 *            7th in a list of arguments for the pattern
	 */
	public void infoPattern(String pattern, Object arg1, Object arg2,
			Object arg3, Object arg4, Object arg5, Object arg6, Object arg7)
	{
		infoPattern(pattern, new Object[] { arg1, arg2, arg3, arg4, arg5, arg6,
				arg7
		});
	}

	/**
	 * Logs a message at the INFO severity, and formats the log according
	 * to the java.text.MessageFormat pattern.
	 * 
	 * @param pattern
	 *            formatting pattern for the text written to output
	 * @param arg1
	 *            1st in a list of arguments for the pattern
	 * @param arg2
	 *            2nd in a list of arguments for the pattern
	 * @param arg3
	 *            3rd in a list of arguments for the pattern
	 * @param arg4
	 *            4th in a list of arguments for the pattern
	 * @param arg5
	 *            5th in a list of arguments for the pattern
	 * @param arg6
	 *            6th in a list of arguments for the pattern
	 * @param arg7
	 *            7th in a list of arguments for the pattern
	 * @param arg8
	 *            8th in a list of arguments for the pattern
	 */
	public void infoPattern(String pattern, Object arg1, Object arg2,
			Object arg3, Object arg4, Object arg5, Object arg6, Object arg7,
			Object arg8)
	{
		infoPattern(pattern, new Object[] { arg1, arg2, arg3, arg4, arg5, arg6,
				arg7, arg8
		});
	}

	/**
	 * Logs a message at the INFO severity, and formats the log according
	 * to the java.text.MessageFormat pattern.
	 * 
	 * @param pattern
	 *            formatting pattern for the text written to output
	 * @param args
	 *            arguments of varying count that will be filled in pattern
	 */
	public void infoPattern(String pattern, Object[] args)
	{
		_logger.log(INFO, pattern, args);
	}

	/**
	 * Conveniently records an array of objects by first converting the array to
	 * a String using the toString method per object, one per line. That string
	 * is then logged.
	 * 
	 * @param toLog
	 *            is an array of objects that can be converted to String using
	 *            its toString() method
	 */
	public synchronized void info(Object[] toLog)
	{
		// Clearing the shared buffer is why this method is synchronized. For example, {"a","b"}
		// logs "a", a line separator, and then "b", with nothing after the last element. An empty
		// array logs an empty string.
		sw.getBuffer().setLength(0);
		final int last = (toLog.length - 1);
		for (int i = 0; i < toLog.length; i++)
		{
			if (i == last)
				pw.print(toLog[i]);
			else
				pw.println(toLog[i]);
		}
		info(sw.toString());
	}

	/**
	 * Returns true if this log is enabled to output error messages
	 * 
	 * @return true if this log is enabled to output error messages
	 */
	public boolean shouldLogError()
	{
		return _logger.isLoggable(ERROR);
	}

	/**
	 * Returns true if this log is enabled to output info messages
	 * 
	 * @return true if this log is enabled to output info messages
	 */
	public boolean shouldLogInfo()
	{
		return _logger.isLoggable(INFO);
	}

	/**
	 * Closes the log file handler, if there is one.
	 */
	public void dispose()
	{
		// Only the file-based instance detaches and closes the shared file handler. Close errors
		// are ignored, and _fileHandler keeps pointing at it.
		if (_fileMode && _fileHandler != null)
		{
			_logger.getParent().removeHandler(_fileHandler);
			try
			{
				_fileHandler.close();
			} catch (Exception e)
			{
				// don't care
			}
		}
	}

	/**
	 * Logs a throwing event for the class of the given object, method name,
	 * throwable and some extra information.
	 * 
	 * @param object
	 *            the object containing the throwing method, typically 'this'
	 * @param sourceMethod
	 *            the name of the method that threw the exception
	 * @param thrown
	 *            the object that was thrown
	 * @param extraInfo
	 *            any extra descriptive information that will help locate the
	 *            throwing
	 */
	public void throwing(Object object, String sourceMethod, Throwable thrown,
			String extraInfo)
	{
		// Does nothing when object, sourceMethod or thrown is null.
		if (object != null && sourceMethod != null && thrown != null)
		{
			String sourceClass = object.getClass().getName();
			throwing(sourceClass, sourceMethod, thrown, extraInfo);
		}
	}

	/**
	 * Same as throwing(Object, String, Throwable, String), but takes the class
	 * name directly. A timestamp is logged first, and the extra information,
	 * if any, last.
	 * 
	 * @param sourceClass
	 *            the class name (including fully qualified path)
	 */
	public void throwing(String sourceClass, String sourceMethod,
			Throwable thrown, String extraInfo)
	{
		if (_logger != null && sourceClass != null && sourceMethod != null
				&& thrown != null)
		{
			// The order is timestamp first, then the throwing record, then the extra info.
			recordTimestamp("timestampException.fmt.txt", ERROR);
			// The throwing record is logged at ERROR so the levels set here do not filter it out.
			_logger.logp(ERROR, sourceClass, sourceMethod, "THROW", thrown);
			if (extraInfo != null && extraInfo.length() > 0)
			{
				Object[] args = { extraInfo };
				_logger.log(ERROR, "extraInfo.fmt.txt", args);
			}
		}
	}

	/**
	 * Logs the pattern at the INFO level with the current formatted timestamp
	 * as its first argument.
	 * 
	 * @param pattern
	 *            the format of the message
	 */
	public void recordTimestamp(String pattern)
	{
		recordTimestamp(pattern, INFO);
	}

	/**
	 * Logs the pattern at the given level with the current formatted timestamp
	 * as its first argument.
	 * 
	 * @param pattern
	 *            the format of the message
	 * @param level
	 *            the level of the message
	 */
	public void recordTimestamp(String pattern, Level level)
	{
		// The timestamp is the only argument, so the pattern refers to it as {0}.
		Object[] args = { formatNow() };
		recordTimestamp(pattern, args, level);
	}

	/**
	 * Logs the pattern at the INFO level with the current formatted timestamp
	 * prepended to the given arguments.
	 * 
	 * @param pattern
	 *            the format of the message
	 * @param args
	 *            the parameters to the message format
	 */
	public void recordTimestamp(String pattern, Object[] args)
	{
		recordTimestamp(pattern, args, INFO);
	}

	/**
	 * Logs the pattern at the given level with the current formatted timestamp
	 * prepended to the given arguments.
	 * 
	 * @param pattern
	 *            the format of the message
	 * @param args
	 *            the parameters to the message format
	 * @param level
	 *            the level of the message
	 */
	public void recordTimestamp(String pattern, Object[] args, Level level)
	{
		String now = formatNow();
		// The timestamp becomes {0} and the caller's arguments move up by one. For example, {"x"}
		// becomes {time, "x"}, so the pattern refers to "x" as {1}. args must not be null.
		Object[] newArgs = new Object[args.length + 1];
		newArgs[0] = now;
		for (int i = 0; i < args.length; i++)
		{
			newArgs[i + 1] = args[i];
		}
		_logger.log(level, pattern, newArgs);
	}

	/**
	 * Logs the pattern at the INFO level with the current formatted timestamp
	 * and the given argument.
	 * 
	 * @param pattern
	 *            the format of the message
	 * @param arg
	 *            the format parameter of the message
	 */
	public void recordTimestamp(String pattern, String arg)
	{
		Object[] args = { arg };
		recordTimestamp(pattern, args);
	}

	public void recordTimestamp(String pattern, String arg1, String arg2)
	{
		Object[] args = { arg1, arg2 };
		recordTimestamp(pattern, args);
	}

	/**
	 * Logs the current formatted timestamp at the INFO level. The intended use
	 * is to just notice that this location was crossed.
	 */
	public void logNow()
	{
		Object[] args = { formatNow() };
		_logger.log(INFO, "{0}", args);
	}

	/**
	 * Logs the current formatted timestamp followed by ":OK".
	 */
	public void recordTimestampOK()
	{
		// Logs the timestamp followed by " :OK".
		recordTimestamp("{0} :OK");
	}

	private SimpleDateFormat getDateFormatter()
	{
		if (_dateFormatter == null)
		{
			// hh is the 12-hour clock and the pattern has no AM/PM marker, so morning and
			// afternoon times read the same.
			final String datePattern = "dd:MMM:yyyy @ hh:mm:ss:SSS";
			// applyPattern replaces the MEDIUM style, so only the default locale, which decides
			// the month names, comes from this call.
			_dateFormatter = (SimpleDateFormat) SimpleDateFormat
					.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
			_dateFormatter.applyPattern(datePattern);
		}
		return _dateFormatter;
	}

	private String formatNow()
	{
		synchronized (Log.class)
		{
			Log.DATE.setTime(System.currentTimeMillis());
			return getDateFormatter().format(Log.DATE);
		}
	}

	/**
	 * Logs specially formatted annotations for method performance/timestamping.
	 * 
	 * @param object
	 *            any object that makes a call, typically 'this'
	 * @param method
	 *            the name of the method that is called
	 * @param point
	 *            is the name of the point of interest within the method called
	 */
	public void xxxrecordTimestampMethodPoint(Object object, String method, String point)
	{
		if (object != null && method != null && point != null)
		{
			final String className = object.getClass().getName();
			xxxrecordTimestampMethodPoint(className, method, point);
		}
	}

	/**
	 * Same as xxxrecordTimestampMethodPoint(Object, String, String) except that
	 * it uses the string provided for the className rather than one implied by
	 * an object. The package part of the class name is dropped. Nothing is
	 * logged when developer information is not allowed.
	 * 
	 * @param className
	 *            the class containing the method/point
	 * @param method
	 *            the name of the method to log
	 * @param point
	 *            is the name of the point of interest within the method
	 */
	public void xxxrecordTimestampMethodPoint(String className, String method, String point)
	{
		// Nothing is logged once setNoDevInfo(true) has been called on any instance, since the
		// flag is static.
		if (allowDevInfo() && className != null && method != null && point != null)
		{
			int dotPos = className.lastIndexOf(".");
			// Only the text after the last dot is kept; for example, "a.b.C" becomes "C". A name
			// whose only dot is its first character, or that ends in a dot, is kept whole.
			if (dotPos > 0 && dotPos + 1 < className.length())
				className = className.substring(dotPos + 1);

			Object[] args = { className, method, point };
			recordTimestamp("timestampMethodPointLog.fmt.txt", args);
		}
	}

	/**
	 * Sets a flag that modifies the behavior of some methods. In this case,
	 * certain logs that are developer-specific should be nixed
	 * 
	 * @param noDevInfo is whether or not to nix the message writing.
	 */
	public void setNoDevInfo(boolean noDevInfo)
	{
		_noDevInfo = noDevInfo;
	}

	/**
	 * Returns the state of the noDevInfo flag that modifies the behavior of
	 * some methods.
	 * @return whether or not to nix the message writing.
	 */
	public boolean isNoDevInfo()
	{
		return _noDevInfo;
	}

	/**
	 * Returns the state of the noDevInfo flag that modifies the behavior of
	 * some methods.
	 * @return whether or not to allow the nixable developer-oriented message writing.
	 */
	public boolean allowDevInfo()
	{
		return !_noDevInfo;
	}

}
