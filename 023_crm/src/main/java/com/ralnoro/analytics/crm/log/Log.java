package com.ralnoro.analytics.crm.log;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.log.ServiceLogger;
import com.ralnoro.ci.services.common.log.Trace;
import com.ralnoro.ci.services.common.util.ContextHolder;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.MDC;

/**
 * This class does the actual logging and is a wrapper for Log4j.
 * This class allows you to log at the
 * following levels - Trace, Debug, Info, Warn, Error and Fatal. You will get
 * optimal performance if you place a logger guard around any logging that
 * is computationally expensive - isTraceEnabled(), isDebugEnabled() etc.
 */
public final class Log
{
	/**
	 * These lower-case strings are the keys of levelMap. dumpStack looks them up exactly, so
	 * "DEBUG" finds nothing and logs at INFO.
	 */
	public static final String LOGLEVELDEBUG = "debug";
	public static final String LOGLEVELINFO = "info";
	public static final String LOGLEVELWARN = "warn";
	public static final String LOGLEVELFATAL = "fatal";
	public static final String LOGLEVELERROR = "error";

	// Initialize levelMap
	private static Map<String, Level> levelMap = new HashMap<String, Level>();
	static
	{
		levelMap.put(LOGLEVELDEBUG, Level.DEBUG);
		levelMap.put(LOGLEVELINFO, Level.INFO);
		levelMap.put(LOGLEVELWARN, Level.WARN);
		levelMap.put(LOGLEVELFATAL, Level.FATAL);
		levelMap.put(LOGLEVELERROR, Level.ERROR);
	}

	/**
	 * The session and user fields are captured once at construction and are not refreshed on later
	 * calls.
	 */
	private final Logger logger;
	private String localSessId;
	private String sasSessId;
	private String userName;

	/**
	 * Creates a Log for the named logger without an SID.
	 *
	 * @param logname the name of the log4j logger
	 */
	public Log(final String logname)
	{
		this(logname, null);
	}

	/** 
	 * Creates a Log for a particular SID.
	 * @param logName - name of the log4j logger
	 * @param sid - SID of request. May be null.
	 */
	public Log(String logName, SID sid) 
	{
		if (sid != null) 
		{
			localSessId = sid.getSID(); 
		}
		init(sid); // sets sasSessId too, which is why there are null tests below
		logger = Logger.getLogger(logName);
	}


	/*
	   ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
		Methods for testing if a particular level is
		enabled. This is commonly used when you intend
		to provide a more detailed message in this level.
		This is only required when there is some significant
		computation required for generating the log message
		and you do not want the computation to be done if
		the level is disabled.
	   ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
	*/


	/**
		Tells whether a particular logging level is enabled.
		@return Boolean value indicating whether this particular level is enabled or not
	*/
	public boolean isTraceEnabled()
	{
		return logger.isEnabledFor(Level.TRACE);
	}

	/**
		Tells whether a particular logging level is enabled.
		@return Boolean value indicating whether this particular level is enabled or not
	*/
	public boolean isWarnEnabled()
	{
		return logger.isEnabledFor(Level.WARN);
	}

	/**
		Tells whether a particular logging level is enabled.
		@return Boolean value indicating whether this particular level is enabled or not
	*/
	public boolean isInfoEnabled()
	{
		return logger.isEnabledFor(Level.INFO);
	}

	/**
		Tells whether a particular logging level is enabled.
		@return Boolean value indicating whether this particular level is enabled or not
	*/
	public boolean isErrorEnabled()
	{
		return logger.isEnabledFor(Level.ERROR);
	}

	/**
		Tells whether a particular logging level is enabled.
		@return Boolean value indicating whether this particular level is enabled or not
	*/
	public boolean isFatalEnabled()
	{
		return logger.isEnabledFor(Level.FATAL);
	}

	/**
		Tells whether a particular logging level is enabled.
		@return Boolean value indicating whether this particular level is enabled or not
	*/
	public boolean isDebugEnabled(int customLoggingLevel)
	{
		// This check uses the service trace level, not this log4j logger. With no trace level set,
		// custom debug is always off.
		final Trace level = Trace.getLevel(ServiceLogger.instance().getTraceLevel());
		if(level == null)
		{
			return false;
		}

		// Only 7 (needs MEDIUM or higher) and 9 (needs HIGH or higher) are recognised. Any other
		// value means disabled.
		switch(customLoggingLevel)
		{
			case 7:
				return level.isGreaterOrEqual(Trace.MEDIUM);

			case 9:
				return level.isGreaterOrEqual(Trace.HIGH);

			default:
				return false;
		}
	}

	/**
	 * Returns true if debug logging is enabled in the service logger.
	 * @return Boolean value indicating whether this particular level is enabled or not
	 */
	public boolean isDebugEnabled()
	{
		// Every Log shares this service-wide flag, whatever its logger name.
		return ServiceLogger.isDebugEnabled();
	}


	/*
	   ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
		Methods for just logging into a particular level.
	   ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
	*/

	/**
		Log into Info level.
		@param msg The message to be logged. It is up to the caller to eliminate key parts of very lengthy
		messages.
	*/
	public void info(final Object msg)
	{
		log(Level.INFO, msg == null ? "" : msg.toString(), null);
	}

	/**
		Log into Info level.
		@param msg The message to be logged. It is up to the caller to eliminate key parts of very lengthy
		messages.
		@param t Stack trace  to be printed out
	*/
	public void info(final Object msg, final Throwable t)
	{
		log(Level.INFO, msg == null ? t.getMessage() : msg.toString(), t);
	}

	/**
		Log into error level.
		@param message The message to be logged.
		@param t Stack trace  to be printed out
	*/
	public void error(final Object message, final Throwable t)
	{
		log(Level.ERROR, message == null ? t.getMessage() : message.toString(), t);
	}

	/**
	 * Log into error level.
	 * @param msg The message to be logged. It is up to the caller to eliminate key parts of very lengthy
	 * messages.
	 */
	public void error(final Object msg)
	{
		log(Level.ERROR, msg == null ? "" : msg.toString(),null);
	}

	/**
	 * Log into error level.
	 * (msg,arg1,arg2) are combined into a message with MessageFormat.
	 * @param msg The message to be logged. It is up to the caller to eliminate key parts of very lengthy
	 * messages.
	 */
	public void error( String msg, final Object arg1, final Object arg2 )
	{
		msg = msg==null ? "" : msg;
		// Guarded so MessageFormat runs only when ERROR is enabled. A null pattern has already
		// become an empty string.
		if ( logger.isEnabledFor(Level.ERROR) )
		{
			log(Level.ERROR,MessageFormat.format(msg,arg1,arg2),null);
		}
	}

	/**
		Log into trace level.
		@param msg The message to be logged. It is up to the caller to eliminate key parts of very lengthy
		messages.
	*/
	public void trace(final String msg)
	{
		log(Level.TRACE, msg,null);
	}
	public void trace(final String msg,final Object... arg1)
	{
		String m = msg==null ? "" : msg;
		// This uses the log4j logger's own TRACE check, unlike debug, which uses the service flag.
		if ( logger.isTraceEnabled() )
		{
			log(Level.TRACE, formatMessage(m,arg1),null);
		}
	}

	public void debug(final String msg,final Object...arg1)
	{
		String m = msg==null ? "" : msg;
		// Both this service flag and the logger's own DEBUG level must allow the message. log()
		// checks the logger level.
		if ( isDebugEnabled() )
		{
			log(Level.DEBUG,formatMessage(m,arg1),null);
		}
	}

	/**
		Log into Debug level.
		@param debugLevel The custom debug level to check
		@param message The message to be logged. It is up to the caller to eliminate key parts of very lengthy
		messages.
		@param args Arguments to the message (optional)
	*/
	
	public void debug(int debugLevel, String message, Object... args) 
	{
		message = message == null ? "" : message;
		if ( isDebugEnabled(debugLevel) ) 
		{
			log(Level.DEBUG, formatMessage(message, args),null);
		}
	}


	/**
		Log into fatal level.
		@param msg The message to be logged. It is up to the caller to eliminate key parts of very lengthy
		messages.
	*/
	public void fatal( final Object msg )
	{
		log(Level.FATAL, msg, null);
	}

	/**
		Log into fatal level.
		@param msg The message to be logged. It is up to the caller to eliminate key parts of very lengthy
		messages.
		@param t Stack trace  to be printed out
	*/
	public void fatal( final Object msg, final Throwable t )
	{
		log(Level.FATAL, msg, t);
	}

	/**
		Log into warn level.
		@param msg The message to be logged. It is up to the caller to eliminate key parts of very lengthy
		messages.
		@param t Stack trace  to be printed out
	*/
	public void warn(final Object msg, final Throwable t)
	{
		log(Level.WARN, msg, t);
	}

	/**
		Log into warn level.
		@param msg The message to be logged. It is up to the caller to eliminate key parts of very lengthy
		messages.
	*/
	public void warn( final Object msg )
	{
		log(Level.WARN, msg, null);
	}

	public void warn( final String msg,final Object arg1, final Object arg2 )
	{
		log(Level.WARN,MessageFormat.format(msg, arg1, arg2),null);
	}

	/**
	 * Dump the stack trace at the level specified.
	 * If level is null, log at LOGLEVELINFO level.
	 * @param e The exception, for which stack is
	 * to be printed out.
	 * @param logLevel Optional. The level at which the log
	 * should be output. One of Log.LOGLEVELDEBUG,
	 * Log.LOGLEVELINFO, Log.LOGLEVELWARN,Log.LOGLEVELERROR,Log.LOGLEVELFATAL
	 */
	public void dumpStack(final Exception e,final String logLevel)
	{
		// A null or unknown level name maps to null, which log() writes at INFO.
		log(levelMap.get(logLevel),"Exception!!",e);
	}

	/**
		Log into Debug level.
		@param message The message to be logged. It is up to the caller to eliminate key parts of very lengthy
		messages.
	*/
	public void debug(Object message)
	{
		// No guard is needed here because log() returns early for DEBUG when the service flag is
		// off.
		message = message == null ? "" : message;
		log(Level.DEBUG, message.toString(), null);
	}

	
	private String formatMessage( final String m, final Object ... arg1 )
	{
		String ret = m;
		// With no arguments the text is returned untouched, so braces and quotes are not
		// interpreted. formatMessage("{0} of {1}", 3, 5) gives "3 of 5".
		if ( arg1 != null && arg1.length >=1 )
		{
			ret = MessageFormat.format(m,arg1);
		}
		return ret;
	}
	
	private Object prependTaskIdentifier(Object message)
	{
		if(LogThreadContext.getThreadNameLogging())
		{
			// For example "TID[main] started". A null message becomes "TID[main] null".
			return "TID["+Thread.currentThread().getName()+"] "+String.valueOf(message);
		}
		else
		{
			return message;
		}
	}
	
	private void log(final Level level, Object msg, final Throwable t) {
		// bail out early when debug logging is disabled
		if( (Level.DEBUG.equals(level) && !isDebugEnabled() ) ){
			return;
		}
		try
		{
			// MDC values belong to the current thread, so they are set on every call to match this
			// Log before appenders run.
			if(localSessId != null)
			{
				MDC.put("sas.local.session.id", localSessId);
			}
			if(userName != null)
			{
				MDC.put("sas.user.name", userName);
			}
			if(sasSessId != null)
			{
				MDC.put("sas.session.id", sasSessId);	
			}

			// A null level, which dumpStack can pass, is logged at INFO.
			Level logLevel = level != null ? level : Level.INFO;

			if ( !logger.isEnabledFor(logLevel) )
			{
				return;
			}
			// The prefix is added after the level check, so a disabled message builds no extra
			// string.
			msg = prependTaskIdentifier(msg);
			switch (logLevel.toInt()) {
			case (int) Level.TRACE_INT:
				if(t == null){
					logger.trace(msg);
				} else {
					logger.trace(msg, t);
				}
				break;

			case (int) Level.DEBUG_INT:
				if(t == null){
					logger.debug(msg);
				} else {
					logger.debug(msg, t);
				}
				break;

			case (int) Level.INFO_INT:
				if(t == null){
					logger.info(msg);
				} else {
					logger.info(msg, t);
				}
				break;

			case (int) Level.WARN_INT:
				if(t == null){
					logger.warn(msg);
				} else {
					logger.warn(msg, t);
				}
				break;

			case (int) Level.ERROR_INT:
				if(t == null){
					logger.error(msg);
				} else {
					logger.error(msg, t);
				}
				break;

			case (int) Level.FATAL_INT:
				if(t == null){
					logger.fatal(msg);
				} else {
					logger.fatal(msg, t);
				}
				break;

			// Levels other than the six handled here, such as custom ones, are written at INFO.
			default:
				//Should never get here
				if(t == null){
					logger.info(msg);
				} else {
					logger.info(msg, t);
				}
				break;
			}
		} finally {
			if(localSessId != null)
			{
				MDC.remove("sas.local.session.id");
			}
			if(userName != null)
			{
				MDC.remove("sas.user.name");
			}
			if(sasSessId != null)
			{
				MDC.remove("sas.session.id");
			}
		}
	}

	private void init(SID sid)
	{
		// Context is optional. Any failure leaves the fields as they were, and the Log still logs.
		try {
			if (sid != null) {
				localSessId = sid.getSID();
				LogContextInfo lci = (LogContextInfo) ContextHolder.getBeanForInterface(LogContextInfo.class);
				if (lci != null) {
					lci.init(localSessId);
					userName = lci.getUserName();
					sasSessId = lci.getRemoteSessionId();
				}
			} else { // get the values from this thread's local context
				ServiceContext sc = ServiceContext.getNoCreate();
				if (sc != null) {
					// A missing display name keeps the current userName, which is still null when
					// called from the constructor.
					userName = sc.getUserDisplayName() != null ? sc.getUserDisplayName() : userName;
					sasSessId = sc.getSessionId();
				}
			}
		} catch (Exception e) {
			// context information is optional, so all exceptions are swallowed
		}
	}

}
