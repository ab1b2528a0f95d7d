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
 * Logging wrapper around <code>java.util.logging</code> that writes either to
 * a log file or to a given output stream.
 */
public class Log {
	
	private static Log _instance;
	private static FileHandler _fileHandler;
	
	// True for the instance that created the log file
	private boolean _fileMode = false;
	
	// For convenience only for these two log levels are defined.  
	// In addition using a logger instead of simple print statements allow different
	// levels of logging and centralized filtering of the logs.
	public final static Level ERROR = Level.SEVERE;
	public final static Level INFO = Level.INFO;
	
	// Date format used for timestamps in the log
	SimpleDateFormat _dateFormatter = null;
	
	// Reused date holding the time of the current timestamp, set and formatted under the class lock
	private final static Date DATE = new Date();
	
	private static boolean _noDevInfo = false;
	
	/**
	 * Only the first call creates the instance; later calls return it and ignore their fileName.
	 */
	public static synchronized Log getInstance(String fileName ) {
		if ( _instance == null ) {
			_instance = new Log(fileName);
		}
		return _instance;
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
	
	
	private StringWriter sw = new StringWriter();
	
	private PrintWriter pw = new PrintWriter(sw);
	
	/**
	 * Here is a print writer so that code uses stack traces or
	 * anything that prints to a print writer can log to the logger
	 * 
	 * @return a PrintWriter that directs the output to the log
	 */
	public PrintWriter getPrintWriter() {
		return pw;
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
	 * Create the a logger that will use the file to log to. 
	 * The file will be created in the current directory if the path isn't 
	 * specified. 
	 * 
	 * @param fileName name of the file to log to. 
	 */
	protected Log( String fileName ) {
		
		LogFormatter logFormatter = new LogFormatter();
		
		// Logger named after this class; the file handler is attached to its parent. 
		_logger = Logger.getLogger(Log.class.getName());
			
  	
		if (fileName != null) {
			// On IOException only a message goes to stderr, and the instance still logs through
			// whatever handlers the parent already has.
			try {
				System.getProperty("user.dir");	
				boolean append = true;
				// An empty name becomes the current millis plus ".log", e.g. 1234567890123 gives
				// "1234567890123.log", and is never appended to. A non-empty name always appends.
				if (fileName.length()==0) {
					StringBuffer sb = new StringBuffer();
					sb.append(System.currentTimeMillis());
					sb.append(".log");
					
					fileName = sb.toString();
					
					// only append when explicitly specified. 
					append = false;
				}
				
				// A null parent makes this the same as new File(fileName), so a relative name
				// resolves against the working directory.
				File logFile = new File((String) null, fileName);
				
				// The absolute path is used as a FileHandler pattern, so any % sequences in the
				// name are expanded by FileHandler.
				FileHandler fileHandler = new FileHandler(logFile.getAbsolutePath(),append);
				// Every logger that forwards to this parent writes into the file, not just this
				// class.
				_logger.getParent().addHandler(fileHandler);
				// Static, so only the most recently created file handler is kept and only that one
				// is closed by dispose.
				_fileHandler = fileHandler; 
				_fileMode = true;
			} catch (IOException e) {
				
				// Unable to create a log file. 
				System.err.println("Unable to create log file: " + e.getMessage());
				
			}
		}
		
		// This reformats every handler on the parent, including ones installed before this class,
		// such as a console handler.
		Handler[] handlers = _logger.getParent().getHandlers();
		for (int i = 0; i < handlers.length; i++) {
			handlers[i].setFormatter(logFormatter);
		}
		
	}
	
	/**
	 * Set the default logging level for this logger. 
	 * 
	 * @param level logging level to write the logs at. 
	 */
	public void setLevel( Level level ) {

		if ( _logger != null ) {
			// In file mode every instance shares the logger named after this class, so the level
			// applies to all of them.
			_logger.setLevel(level);
		}
	}
	
	public void setVerbose() {
		if (_logger!=null) {
			_logger.setLevel(Log.INFO);
		}
		
	}
	
	public void setVerbose(boolean verbose) {
		if (verbose) {
			setVerbose();
		} else {
			setSevere();
		}
	}
	
	public void setSevere() {
		if (_logger!=null) {
			_logger.setLevel(Log.ERROR);
		}
	}
	
	/**
	 * Log an error together with a Throwable.
	 * @param toLog the object to log
	 * @param t the Throwable to log
	 */
	public void error( Object toLog, Throwable t ) {
		// A null toLog throws NullPointerException here, as in the other toString calls.
		_logger.log(ERROR, toLog.toString(), t );
	}
	
	/**
	 * Log an error without a Throwable.
	 * @param toLog the object to log
	 */
	public void error( Object toLog ) {
		_logger.log(ERROR, toLog.toString() );
	}
	
	/**
	 * Log an ERROR message using a messagePattern and a replacement object. 
	 * This wrapper makes <code>arg</code> into <code>Object[] {arg}</code> 
	 * @param pattern message pattern, a format String
	 * @param arg replacement object to insert into the pattern to create the output message
	 */
	public void errorPattern( String pattern, Object arg ) {
		// A caller whose argument has static type Object[] reaches the array overload, so the
		// array's elements become the separate arguments.
		errorPattern(pattern, new Object[] { arg } );
	}
	
	/**
	 * Log an ERROR message using a messagePattern and a replacement object. 
	 * @param pattern message pattern, a format String
	 * @param args replacement objects to insert into the pattern to create the output message
	 */
	public void errorPattern( String pattern, Object[] args ) {
		_logger.log(ERROR, pattern, args );
	}
	
	/**
	 * Log a message with the specified level. 
	 * @param msg information to log
	 * @param level 
	 */
	public void log( String msg, Level level ) {
		_logger.log(level, msg);
	}
	
	/**
	 * Log an information object.  This class makes no assumption as to what was
	 * put into the object in order to log it.
	 * @param toLog the information object
	 */
	public void info( Object toLog ) {
		_logger.log(INFO, toLog.toString() );
	}
	
	/**
	 * Log an information message using a messagePattern and a replacement object. 
	 * This wrapper makes the arguments into an <code>Object[]</code> 
	 * @param pattern message pattern, a format String
	 * @param arg replacement object to insert into the pattern to create the output message
	 */
	public void infoPattern( String pattern, Object arg ) {
		infoPattern(pattern, new Object[] { arg } );
	}
	
	/**
	 * Log an information message using a messagePattern and replacement objects. 
	 * This wrapper makes the arguments into an <code>Object[]</code> 
	 * @param pattern message pattern, a format String
	 */
	public void infoPattern( String pattern, Object arg1, Object arg2 ) {
		infoPattern(pattern, new Object[] { arg1, arg2 } );
	}
	
	/**
	 * Log an information message using a messagePattern and replacement objects. 
	 * This wrapper makes the arguments into an <code>Object[]</code> 
	 * @param pattern message pattern, a format String
	 */
	public void infoPattern( String pattern, Object arg1, Object arg2, Object arg3 ) {
		infoPattern(pattern, new Object[] { arg1, arg2, arg3 } );
	}
	
	/**
	 * Log an information message using a messagePattern and replacement objects. 
	 * This wrapper makes the arguments into an <code>Object[]</code> 
	 * @param pattern message pattern, a format String
	 */
	public void infoPattern( String pattern, Object arg1, Object arg2, Object arg3, Object arg4 ) {
		infoPattern(pattern, new Object[] { arg1, arg2, arg3, arg4 } );
	}
	
	/**
	 * Log an information message using a messagePattern and replacement objects. 
	 * This wrapper makes the arguments into an <code>Object[]</code> 
	 * @param pattern message pattern, a format String
	 */
	public void infoPattern( String pattern, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5 ) {
		infoPattern(pattern, new Object[] { arg1, arg2, arg3, arg4, arg5 } );
	}
	
	/**
	 * Log an information message using a messagePattern and replacement objects. 
	 * This wrapper makes the arguments into an <code>Object[]</code> 
	 * @param pattern message pattern, a format String
	 */
	public void infoPattern( String pattern, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6 ) {
		infoPattern(pattern, new Object[] { arg1, arg2, arg3, arg4, arg5, arg6 } );
	}
	
	/**
	 * Log an information message using a messagePattern and replacement objects. 
	 * This wrapper makes the arguments into an <code>Object[]</code> 
	 * @param pattern message pattern, a format String
	 */
	public void infoPattern( String pattern, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7 ) {
		infoPattern(pattern, new Object[] { arg1, arg2, arg3, arg4, arg5, arg6, arg7 } );
	}
	
	/**
	 * Log an information message using a messagePattern and replacement objects. 
	 * This wrapper makes the arguments into an <code>Object[]</code> 
	 * @param pattern message pattern, a format String
	 */
	public void infoPattern( String pattern, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8 ) {
		infoPattern(pattern, new Object[] { arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8 } );
	}
	
	/**
	 * Log an information message using a messagePattern and the array of replacement object. 
	 * @param pattern message pattern, a format String
	 * @param args replacement objects to insert into the pattern to create the output message
	 */
	public void infoPattern( String pattern, Object[] args ) {
		_logger.log(INFO, pattern, args );
	}
	
	/** 
	 * Log a series of objects as a single information message,
	 * one object per line.
	 * 
	 * @param toLog objects referenced in the log
	 */
	public synchronized void info( Object[] toLog ) {
		
		// Clears the buffer shared with getPrintWriter, so anything written there and not yet read
		// is lost.
		sw.getBuffer().setLength(0);
		
		// for a newline after all but the last log request
		int last = toLog.length-1;
		for (int i = 0; i < toLog.length; i++) {
			if ( i == last ) {
				pw.print(toLog[i]);
				
			} else {
				pw.println(toLog[i]);
			}
		}
		info(sw.toString());
	}
	
	// Create a logger that will handle the log requests. 
	private Logger _logger;
	
	/**
	 * Determine whether this instance of the log will log error messages
	 * @return true when processing the relevant messages
	 */
	public boolean shouldLogError( ) {
		return _logger.isLoggable(ERROR);
	}
	
	/**
	 * Determine whether this instance of the log will log information messages
	 * @return true when processing the relevant messages
	 */
	public boolean shouldLogInfo( ) {
		return _logger.isLoggable(INFO);
	}
	
	public void dispose( ) {
		
		// Only the file-based instance detaches and closes the shared file handler. Stream handlers
		// are not closed.
		if ( _fileMode && _fileHandler != null ) {
			_logger.getParent().removeHandler(_fileHandler);
			try {
				_fileHandler.close();
			} catch ( Exception e ) { }
			
		}
		
		
	}
	
	/**
	 * Throwing method that messages a throwing object for the original exception
	 * and provides a way for the user to add extra information. 
	 * 
	 * @param object must be of <code>Object</code> type just in case null is passed. 
	 */
	public void throwing( Object object, String sourceMethod, Throwable thrown, String extraInfo ) {
		// Does nothing when object, sourceMethod or thrown is null. extraInfo may be null.
		if ( object != null && sourceMethod != null && thrown != null ) {
			String sourceClass = object.getClass().getName();
			throwing( sourceClass, sourceMethod, thrown, extraInfo );
		}
	}
	
	/**
	 * Throwing method that messages a throwing object for the original exception
	 * and provides a way for the user to add extra information. 
	 * 
	 * @param sourceClass
	 * @param sourceMethod
	 * @param thrown
	 * @param extraInfo
	 */
	public void throwing( String sourceClass, String sourceMethod, Throwable thrown, String extraInfo ) {
		if ( _logger != null  && sourceClass != null && sourceMethod != null && thrown != null ) {
			
			// The timestamp line is logged before the exception record.
			recordTimestamp( "timestampException.fmt.txt", ERROR );
			// The throwing record is logged at ERROR so the levels set here do not filter it out.
			_logger.logp(ERROR, sourceClass, sourceMethod, "THROW", thrown );
			
			// A null or empty extraInfo adds no extra line.
			if ( extraInfo != null && extraInfo.length() > 0 ) {
				Object[] args = new Object[] { extraInfo };
				_logger.log( ERROR, "extraInfo.fmt.txt", args );
			}
			
		}
	}
	
	/**
	 * Create an information level timestamp and record that message with the given pattern
	 * @param pattern
	 */
	public void recordTimestamp( String pattern ) {
		recordTimestamp( pattern, INFO );
	}
	
	/**
	 * Create a timestamp and log the message with the given pattern and level
	 * @param pattern
	 * @param level
	 */
	public void recordTimestamp(  String pattern, Level level ) {
		
		Object[] args = new Object[] { formatNow() };
		recordTimestamp( pattern, args, level);
	}
	
	/**
	 * Create an information level log and output the formatted message
	 * @param pattern
	 * @param args
	 */
	public void recordTimestamp( String pattern, Object[] args ) {
		recordTimestamp(pattern, args, INFO );
	}
	
	/**
	 * Create a log at the given level and output the formatted message,
	 * with the timestamp as the first argument
	 * @param pattern
	 * @param args
	 * @param level
	 */
	public void recordTimestamp( String pattern, Object[] args, Level level ) {
		
		String now = formatNow();
		
		// The timestamp becomes {0} and caller arguments shift up by one, e.g. {"a", "b"} becomes
		// {timestamp, "a", "b"}. A null args array throws NullPointerException.
		Object[] newArgs = new Object[args.length+1];
		newArgs[0] =  now;
		for (int i = 0; i < args.length; i++) {
			newArgs[i+1] = args[i];
		}
		
		_logger.log(level, pattern, newArgs );
	}
	
	/**
	 * Create an information level log and output the formatted message
	 * @param pattern
	 * @param arg
	 */
	public void recordTimestamp( String pattern, String arg ) {
		Object[] args = new Object[] { arg };
		recordTimestamp(pattern, args);
	}
	
	/**
	 * Create an information level log and output the formatted message
	 * @param pattern
	 * @param arg1
	 * @param arg2
	 */
	public void recordTimestamp( String pattern, String arg1, String arg2) {
		Object[] args = new Object[] { arg1, arg2 };
		recordTimestamp(pattern, args);
	}
	
	/**
	 * Log the current timestamp
	 */
	public void logNow() {
		Object[] args = new Object[] { formatNow() };
		_logger.log( INFO, "{0}", args );
	}
	
	/**
	 * Just log intermediate points while executing.  
	 * The body of the message contains the formatted OK
	 */
	public void recordTimestampOK() {
		// {0} receives the timestamp added by recordTimestamp.
		recordTimestamp("{0} :OK");
	}
	
	private SimpleDateFormat getDateFormatter() {
		if ( _dateFormatter == null ) {
			// hh is the 12-hour clock and the pattern has no am/pm field.
			String datePattern =  "dd:MMM:yyyy @ hh:mm:ss:SSS";
			// Only the pattern is replaced, so month names still follow the default locale.
			_dateFormatter = (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM);
			_dateFormatter.applyPattern(datePattern);
		}
		return _dateFormatter;
	}
	
	private String formatNow() {
		synchronized (Log.class) {
			DATE.setTime(System.currentTimeMillis());
			return getDateFormatter().format(DATE);
		}
	}
	
	/**
	 * Log a method point contained in a particular method.  This is very useful
	 * for following the execution path of the application. 
	 * 
	 * Usually this means logging: 
	 * 
	 *  <ul>
	 *  	<li> Exception being handled</li>
	 *      <li> Start and return points for the applications</li>
	 *      <li> Start and end of complicated methods</li>
	 *  </ul> 
	 *  
	 * @param object object whose class contains the current method
	 * @param method the method that 'point' will be listed for
	 * @param point the point currently reached in the method.  This can be any number of checkpoints. 
	 */
	public void xxxrecordTimestampMethodPoint(Object object, String method, String point) {
		if ( object != null && method != null && point != null ) {
			String className = object.getClass().getName();
			xxxrecordTimestampMethodPoint( className, method, point );
		}
	}
	
	/**
	 * Log a method point contained in a particular method.  This is very useful
	 * for following the execution path of the application. 
	 * 
	 * Usually this means logging: 
	 * 
	 *  <ul>
	 *  	<li> Exception being handled</li>
	 *      <li> Start and return points for the applications</li>
	 *      <li> Start and end of complicated methods</li>
	 *  </ul> 
	 *  
	 * @param className class inside where the current method being executed is located. 
	 * @param method the method that 'point' will be listed for
	 * @param point the point currently reached in the method.  This can be any number of checkpoints. 
	 */
	public void xxxrecordTimestampMethodPoint(String className, String method, String point) {
		// Skipped silently when dev info is suppressed or any argument is null.
		if ( allowDevInfo() && className != null && method != null && point != null ) {
			String objectName = className;
			int dotPos = objectName.lastIndexOf(".");
			// Keeps only the simple name, e.g. "a.b.Foo" gives "Foo". A name with no dot, a
			// leading dot or a trailing dot is used whole.
			if ( dotPos > 0 && dotPos+1 < objectName.length() ) {
				objectName = objectName.substring(dotPos+1);
			}
			
			Object[] args = new Object[] { objectName, method, point };
			recordTimestamp( "timestampMethodPointLog.fmt.txt", args );
		}
	}
	
	
	/**
	 * The flag is static, so this affects every Log instance.
	 */
	public void setNoDevInfo( boolean suppressLog ) {
		_noDevInfo = suppressLog;
	}
	
	public boolean isNoDevInfo() {
		return _noDevInfo;
	}

	public boolean allowDevInfo() {
		return _noDevInfo == false ;
	}
	
}
