package com.ralnoro.analytics.crm.log;

import com.ralnoro.analytics.crm.security.client.SID;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Create Log objects. The main entry point into the Logging Service is
 * {@link #getInstance()}. From there, calls to {@link #getLog(String)} for logger
 * creation are forwarded into Log4j using the string as the name of the logger.
 *
 */
public final class LoggingService
{
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	protected static LoggingService _instance = new LoggingService();

	private final Map _logsBySid = new HashMap();

	/**
	 * Explicitly non-public. Forces users to get a reference through
	 * {@link #getInstance()}.
	 *
	 */
	private LoggingService()
	{
	}

	/**
	 * The way to get an instance of this class
	 *
	 * @return The way to get a Logging Service.
	 */
	synchronized public static LoggingService getInstance()
	{
		return _instance;
	}


	/**
	 * Create a new Log for the name provided.
	 * <P>
	 * Ensure that service log4j xml file has a logger defined with name 'name'
	 * before using this method. Logger without corresponding xml config
	 * would return logger reference with no appenders to report logs
	 *
	 * @param name The name of the logger as it will appear in the logs.
	 *
	 * @return A new logger for the corresponding name.
	 */
	public final Log getLog( final String name ) 
	{
		// Each call builds a new Log whose user and session context is captured now. A Log kept
		// across requests keeps the first caller's context.
		return new Log(name);
	}
	/**
	 * Same as {@link #getLog(String)}; the flag is ignored.
	 * @param name Name of the log
	 * @param appLog ignored
	 * @return the newly created Log object
	 */
	public final Log getLog(final String name, boolean appLog )
	{
		return getLog(name);
	}

	/**
	 * c must not be null. The logger is named by the fully qualified class name, such as
	 * "com.ralnoro.analytics.crm.ma.MaResources".
	 */
	public final Log getLog( @NonNull final Class<?> c )
	{
		return getLog( c.getName() );
	}
	
	/**
	 * {@link #getLog(SID, String)} returns a Log bound to the given SID,
	 * or a plain Log when the SID is null.
	 * @param sid SID of the request, may be null
	 * @param logName name of the logger
	 * @return Log for client
	 */
	public final Log getLog(final SID sid, final String logName)
	{
		final Log log;
		// A null SID still yields user and session details from the thread's ServiceContext, if
		// one exists.
		if (sid == null)
		{
			log = getLog(logName);
		}
		else
		{
			log = new Log(logName, sid);
		}
		return log;
	}
	
}
