/*
 * Wraps a platform logger that is looked up once, when the object is built, and sends the five
 * level methods to it. Info, warn, error and fatal write the message plus its chain of cause
 * messages at their own level. They then pass the throwable to debug, so full stack traces appear
 * only when debug is enabled. If no logger could be found, every level reports disabled and
 * nothing is written.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.logging;

import com.ralnoro.analytics.crm.ccs.ccsservice.session.SessionManager;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.services.JPSUtility;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.RemoteException;

/**
 * A logging class for the CCS service. This is a wrapper around the loggers from the logging service of the basic architecture.
 *
 */

public class CCSServiceLogger extends Log {
	
	/**
	 * Stays null when setup fails; each is*Enabled check tests for null first, so the logging
	 * methods never reach it in that case.
	 */
	private LoggerInterface _logger;


	public CCSServiceLogger(String loggingContextName) {
		super(loggingContextName);
		
		setUpLogger();
	}
	
	private void setUpLogger(){
		try {
			SessionContextInterface session = SessionManager.getSessionManager().getSessionContextForThisApp();
			// Tries the core logging service for this app's session first; a null result falls
			// back to JPSUtility, keyed by the app's user context and session ID.
			_logger = CorePlatformServices.getLoggingService().getLogger(loggingContextName, session );
			if (_logger==null) {
				_logger = JPSUtility.getLogger(SessionManager.getSessionManager().getUserContextForThisApp(),SessionManager.getSessionManager().getSessionIDForThisApp()); 
			}
			
		} catch (CICommonException e1) {
			// Either checked exception leaves the logger null and goes to the console, since no
			// logger exists yet to report it.
			e1.printStackTrace();
			_logger =null;
		} catch (RemoteException e) {
			_logger =null;
			e.printStackTrace();
		}	
	}
	
	public void info(Object message) {
		info(message, null);
	}

	public void info(Object message, Throwable th) {
		if (this.isInfoEnabled()) {
			_logger.info(formatMessage(message,th));
			// An empty message with the throwable logs the stack trace at debug level only; with a
			// null throwable this call writes nothing.
			debug("", th);			
		}
	}

	public void debug(Object message) {		
		debug(message, null);
	}

	public void debug(Object message, Throwable th) {
		if (this.isDebugEnabled()) {
			if (th == null) {
				// Dropping null and empty messages keeps the debug call from the other levels from
				// adding a blank line.
				if (message != null && !"".equals(message)) {
					_logger.debug(message);
				}
			} else {
				_logger.debug(message, th);
			}
		}
	}

	public void warn(Object message) {
		warn(message, null);
	}

	public void warn(Object message, Throwable th) {
		if (this.isWarnEnabled()) {
			_logger.warn(formatMessage(message,th));
			debug("", th);			
		}
	}

	public void error(Object message) {
		error(message, null);
	}

	public void error(Object message, Throwable th) {
		if (this.isErrorEnabled()) {
			_logger.error(formatMessage(message,th));
			debug("", th);
		}
	}

	public void fatal(Object message) {
		fatal(message, null);
	}

	public void fatal(Object message, Throwable th) {
		if (this.isFatalEnabled()) {
			_logger.fatal(formatMessage(message,th));
			debug("", th);			
		}
	}
	
	/**
	 * Example: message "Load failed" with an exception "timeout" caused by "refused" gives the
	 * lines "Load failed", "Caused by timeout", "Caused by refused"; a null message prints as
	 * "null".
	 */
	private String formatMessage(Object message, Throwable th)
	{
		StringWriter out = new StringWriter();
		PrintWriter _out = new PrintWriter(out);
		_out.print(message);
		appendMessagesFromThrowable(_out,th);
		_out.flush();
		_out.close();
		return out.toString();
	}
	
	private void appendMessagesFromThrowable(PrintWriter out, Throwable th)
	{
		if (th!=null)
		{
			out.println();
			out.print("Caused by " + th.getMessage());
			appendMessagesFromThrowable(out, th.getCause());
		}
	}

	/**
	 * Maps the levels 10000 to 50000 to debug, info, warn, error and fatal in turn; any other
	 * level returns true.
	 */
	public boolean isLevelEnabled(int level) {
		boolean retValue = true;
		switch (level) {
		case 10000:
			retValue =isDebugEnabled();
			break;
		case 20000:
			retValue =isInfoEnabled();
			break;
		case 30000:
			retValue =isWarnEnabled();
		  break;
		case 40000:
			retValue =isErrorEnabled();
		  break;
		case 50000:
			retValue =isFatalEnabled();
		  break;
		default:
		  break;
		}

		return retValue;
	}

	public boolean isFatalEnabled() {
		return _logger != null && _logger.isLevelEnabled(50000);
	}

	public boolean isErrorEnabled() {
		return _logger != null && _logger.isLevelEnabled(40000);
	}

	public boolean isWarnEnabled() {
		return _logger != null && _logger.isLevelEnabled(30000);
	}

	public boolean isDebugEnabled() {
		return _logger != null && _logger.isLevelEnabled(10000);
	}

	public boolean isInfoEnabled() {
		return _logger != null && _logger.isLevelEnabled(20000);
	}
	
}
