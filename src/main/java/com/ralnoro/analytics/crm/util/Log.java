package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.util.client.LogFormatter;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Singleton logging utility backed by java.util.logging, optionally
 * writing to a log file.
 *
 */
public class Log
{
	/**
	 * The file handler is kept static so dispose() can close it.
	 */
	private static Log _instance;
	private static FileHandler _fileHandler;
	public static final Level ERROR = Level.SEVERE;
	public static final Level INFO = Level.INFO;
    SimpleDateFormat _dateFormatter = null;
    
    // Shared date instance, updated before each timestamp; not synchronized.
    private static final Date DATE = new Date();
    
    private static boolean _noDevInfo = false;

    // Returns the singleton, created on the first call with the given file name.
	public static synchronized Log getInstance(String fileName)
	{
		// fileName matters only on the first call. Later calls return the existing instance
		// whatever name they pass.
		if (_instance == null) _instance = new Log(fileName);
		return _instance;
	}

	public PrintWriter getPrintWriter() { return pw; }

	private StringWriter sw = new StringWriter();
	private PrintWriter pw = new PrintWriter(sw);

	private Logger _logger;

	// Hide the constructor because we want this class to be a singleton.
	protected Log( String fileName )
	{
		Handler[] handlers;
		LogFormatter logFormatter = new LogFormatter();
		_logger = Logger.getLogger(Log.class.getName());

		// With a null name no handler is added and parent handlers stay in use, so output goes
		// wherever the root logger sends it, without LogFormatter.
		if ( fileName != null )
		{
			try
			{
				final String dir = System.getProperty("user.dir");
				FileHandler fileHandler;
				final boolean append = false;

				// The file name was not defined, we go to an
				// auto-generated name.
				if ( fileName.length() == 0 )
				{
					// An empty name becomes the current time in milliseconds plus ".log", e.g.
					// "1700000000000.log", resolved against the working directory.
					final StringBuffer sb = new StringBuffer();
					sb.append(System.currentTimeMillis());
					sb.append(".log");
					fileName = sb.toString();
				}
				String parentDir = null;
				final File logFile = new File(parentDir, fileName);
				// append is false, so an existing file of the same name is overwritten.
				fileHandler = new FileHandler( logFile.getAbsolutePath(), append );
				_logger.addHandler( fileHandler );
				// Turning off parent handlers keeps records from also reaching the console.
				_logger.setUseParentHandlers(false);
				_fileHandler = fileHandler;
			}
			catch ( final IOException e )
			{
			  // Logging continues without a file when it cannot be created.
			  System.err.println( "Unable to create log file: " + e.getMessage() );
			}
		}
		// Only handlers attached directly to this logger get the formatter.
		handlers = _logger.getHandlers();
		for ( int i = 0; i < handlers.length; i++ )
		{
			handlers[i].setFormatter( logFormatter );
		}
	}

	public void setLevel( Level level )
	{
		if ( null != _logger )_logger.setLevel( level );
	}

	public void setVerbose()
	{
		if ( null != _logger )_logger.setLevel( INFO );
	}

	public void setVerbose(boolean verbose)
	{
		// false raises the level to SEVERE, hiding INFO messages.
		if (verbose) setVerbose(); else setSevere();
	}

	public void setSevere()
	{
		if ( null != _logger )_logger.setLevel( ERROR );
	}

	/**
	 * Log errors and exceptions.
	 *
	 * @param toLog
	 * @param t
	 */
	public void error(Object toLog, Throwable t)
	{
		_logger.log( ERROR, toLog.toString(), t );
	}

	/**
	 * Log errors.
	 *
	 * @param toLog
	 */
	public void error(Object toLog)
	{
		_logger.log( ERROR, toLog.toString() );
	}

	public void errorPattern(String pattern, final Object arg)
	{
		this.errorPattern(pattern, new Object[] {arg});
	}

	public void errorPattern(String pattern, final Object[] args)
	{
		_logger.log( ERROR, pattern, args );
	}

	public void log(String msg, Level level) {
		_logger.log( level, msg );
	}

	/**
	 * Log normal messages at INFO level.
	 *
	 * @param toLog
	 */
	public void info(Object toLog)
	{
		_logger.log( INFO, toLog.toString());
	}

	public void infoPattern(String pattern, final Object arg)
	{
		this.infoPattern(pattern, new Object[] {arg});
	}

	public void infoPattern(String pattern, final Object arg1, final Object arg2)
	{
		this.infoPattern(pattern, new Object[] {arg1, arg2});
	}

	public void infoPattern(String pattern, final Object arg1, final Object arg2, final Object arg3)
	{
		this.infoPattern(pattern, new Object[] {arg1, arg2, arg3});
	}

	public void infoPattern(String pattern, final Object arg1, final Object arg2, final Object arg3,
			final Object arg4)
	{
		this.infoPattern(pattern, new Object[] {arg1, arg2, arg3, arg4});
	}

	public void infoPattern(String pattern, final Object arg1, final Object arg2, final Object arg3,
			final Object arg4, final Object arg5)
	{
		this.infoPattern(pattern, new Object[] {arg1, arg2, arg3, arg4, arg5});
	}

	public void infoPattern(String pattern, final Object arg1, final Object arg2, final Object arg3,
			final Object arg4, final Object arg5, final Object arg6)
	{
		this.infoPattern(pattern, new Object[] {arg1, arg2, arg3, arg4, arg5, arg6});
	}

	public void infoPattern(String pattern, final Object arg1, final Object arg2, final Object arg3,
			final Object arg4, final Object arg5, final Object arg6, final Object arg7)
	{
		this.infoPattern(pattern, new Object[] {arg1, arg2, arg3, arg4, arg5, arg6, arg7});
	}

	public void infoPattern(String pattern, final Object arg1, final Object arg2, final Object arg3,
			final Object arg4, final Object arg5, final Object arg6, final Object arg7, final Object arg8)
	{
		this.infoPattern(pattern, new Object[] {arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8});
	}

	public void infoPattern(String pattern, final Object[] args)
	{
		_logger.log( INFO, pattern, args);
	}

	/** Logs an array of objects as one message, one object per line */
	public synchronized void info(Object[] toLog)
	{
		// The method is synchronized because this StringWriter buffer is shared. It is emptied
		// before each message.
		sw.getBuffer().setLength(0);
		int last = toLog.length -1;
		for (int i=0; i<toLog.length; i++)
		{
			// The last element gets no line separator, so the message does not end in an empty
			// line. An empty array logs an empty message.
			if (i == last)
			{
				pw.print(toLog[i]);
			}
			else
			{
				pw.println(toLog[i]);
			}
		}
		info(sw.toString());
	}

	public boolean shouldLogError()
	{

		return _logger.isLoggable(ERROR);
	}

	public boolean shouldLogInfo()
	{
		return _logger.isLoggable(INFO);
	}

	public void dispose()
	{
		if( null != _fileHandler )
		{
			try
			{
				// Close failures are ignored.
				_fileHandler.close();
			}
			catch(Exception ignored) {;}
		}
	}

	public void throwing( final Object object,
			final String sourceMethod,
			final Throwable thrown,
			final String extraInfo )
	{
		// A null object, method or throwable makes the call do nothing.
		if ( (object == null) || (sourceMethod == null) || (thrown == null)) return;
		String sourceClass = object.getClass().getName();
		throwing( sourceClass, sourceMethod, thrown, extraInfo );
	}

	public void throwing( final String sourceClass,
			final String sourceMethod,
			final Throwable thrown,
			final String extraInfo )
	{

		if ( (_logger == null) ||
			 (sourceClass == null) ||
			 (sourceMethod == null) ||
			 (thrown == null) )
		{
			return;
		}
		recordTimestamp( "timestampException.fmt.txt", ERROR);
		// Logger.throwing records at FINER, so this entry appears only when the level allows
		// FINER. The timestamp line before it is at SEVERE.
		_logger.throwing(sourceClass, sourceMethod, thrown );
		// Extra info is logged only when non-empty.
		if ( extraInfo != null && extraInfo.length() > 0 )
		{

			final Object args[] = new Object[] {extraInfo};
			_logger.log(ERROR, "extraInfo.fmt.txt", args);
		}
	}

	/**
	 * @param pattern pattern whose first argument is the timestamp
	 */
	public void recordTimestamp(String pattern)
	{
		recordTimestamp(pattern, INFO);
	}
	/**
	 * @param pattern pattern whose first argument is the timestamp
	 * @param level
	 */
	public void recordTimestamp(String pattern, Level level)
	{
		final Object[] args;
		synchronized (DATE)
		{
			DATE.setTime (System.currentTimeMillis());
			// The formatted time becomes argument {0} of the pattern.
			args = new Object[] {getDateFormatter().format(DATE)};
		}

		recordTimestamp(pattern, args, level);
	}
	/**
	 * @param pattern
	 * @param args already created args array
	 */
	public void recordTimestamp(String pattern, final Object[] args)
	{
		recordTimestamp(pattern, args, INFO);
	}
	/**
	 * @param pattern
	 * @param args already created args array
	 */
	public void recordTimestamp(String pattern, final Object[] args, Level level)
	{
		// The timestamp is prepended, so caller arguments shift by one: {"a","b"} becomes
		// {time,"a","b"}, and the pattern refers to them as {1} and {2}.
		final Object[] newArgs = new Object[args.length + 1];
		synchronized (DATE)
		{
			DATE.setTime (System.currentTimeMillis());
			newArgs[0] = getDateFormatter().format(DATE);
		}
		for (int i = 0; i < args.length; i++ )
		{
			newArgs[i + 1] = args[i];
		}

		_logger.log(level, pattern, newArgs );
	}

	/**
	 * @param pattern
	 * @param arg0 first argument after the timestamp
	 */
	public void recordTimestamp(String pattern, String arg0)
	{
		final Object[] args = new Object[] {arg0};
		recordTimestamp(pattern, args);
	}

	/**
	 * @param pattern
	 * @param arg0 first argument after the timestamp
	 * @param arg1 second argument after the timestamp
	 */
	public void recordTimestamp(String pattern, String arg0, String arg1)
	{
		final Object[] args = new Object[] { arg0, arg1 };
		recordTimestamp(pattern, args);
	}

	public void logNow()
	{
		final Object[] args;
		synchronized (DATE)
		{
			DATE.setTime(System.currentTimeMillis());
			args = new Object[] {getDateFormatter().format(DATE)};
		}
		_logger.log( INFO, "{0}", args );
	}

	public void recordTimestampOK()
	{
		recordTimestamp("{0} :OK");
	}

	private SimpleDateFormat getDateFormatter()
	{
		if (_dateFormatter == null)
		{
			final String datePattern = "dd:MMM:yyyy @ HH:mm:ss:SSS";
			// Built once and reused. The fixed pattern replaces the locale's medium format.
			_dateFormatter = (SimpleDateFormat)DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.MEDIUM );
			_dateFormatter.applyPattern(datePattern);
		}
		return _dateFormatter;
	}

	public void xxxrecordTimestampMethodPoint(final Object object,
			final String method,
			final String point   )
	{
		if ( (object == null) || (method == null) || (point == null)) return;
		String className = object.getClass().getName();
		xxxrecordTimestampMethodPoint( className, method, point );
	}

	public void xxxrecordTimestampMethodPoint(String className,
			final String method,
			final String point	 )
	{
		// Skipped entirely when developer info is suppressed.
		if ( allowDevInfo() && (className != null) && (method != null) && (point != null) )
		{
			final int dotPos = className.lastIndexOf(".");
			// "com.x.Foo" is shortened to "Foo". A name with no dot, a leading dot or a trailing
			// dot is kept whole.
			if( 0 < dotPos && dotPos+1<className.length() )
			{
				className = className.substring(dotPos+1);
			}

			Object[] args = { className, method, point };
			recordTimestamp("timestampMethodPointLog.fmt.txt", args );
		}
	}



	/**
	 * Turn developer info logging off or on.
	 *
	 * @param b true to suppress developer info logging
	 */
	public void setNoDevInfo(boolean b)
	{
		// The flag is static, so it applies to every instance.
		_noDevInfo = b;
	}

	/**
	 * Whether developer info logging is suppressed.
	 *
	 * @return True if developer info is suppressed, False otherwise.
	 */
	public boolean isNoDevInfo()
	{
		return _noDevInfo;
	}

    /**
     * Allow for log options.
     *
     * @return true if log options allowed
     */
    public boolean allowDevInfo()
   {
    	return ( !_noDevInfo );
    }

}
