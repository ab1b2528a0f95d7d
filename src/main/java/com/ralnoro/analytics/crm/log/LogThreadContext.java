package com.ralnoro.analytics.crm.log;

import com.ralnoro.analytics.crm.cm.client.LocalContext;
import com.ralnoro.analytics.crm.cm.client.LocalContextImpl;

public class LogThreadContext
{
	private static final LocalContext context = new LocalContextImpl();
	
	private static enum Keys
	{
		/*
			When set, log messages are prefixed with the name of the current thread.
		 */
		THREAD_NAME_LOGGING;
	}
	
	/** @return the value returned by the underlying context's begin() */
	public static int begin()
	{
		// begin and end are passed straight through to the single shared context.
		return context.begin();
	}
	/** @return the value returned by the underlying context's end() */
	public static int end()
	{
		return context.end();
	}

	/** 
	 * Enables or disables prefixing log messages with the current thread name.
	 * @param b true to enable thread name logging
	 */
	public static void setThreadNameLogging(boolean b) 
	{
		// Disabling stores null rather than FALSE. This clears the key, so getThreadNameLogging
		// falls back to its FALSE default.
		Boolean value = b? Boolean.TRUE: null;
		context.put(Keys.THREAD_NAME_LOGGING, value);
	}
	public static boolean getThreadNameLogging() {
		return context.getCastObject(Keys.THREAD_NAME_LOGGING, Boolean.FALSE);
	}
}
