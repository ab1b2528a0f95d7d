package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.security.client.SID;

/**
 * DataPatternRemoteLogger
 * Sends log messages to a remote DataPatternManagerInterface.
 */
public class DataPatternRemoteLogger
{
	/**
	 * Each level flag starts true and is only ever set false, after a failed send. A level that
	 * fails once stays off for the life of this logger.
	 */
	boolean						_isDebugEnabled		= true;
	boolean						_isInfoEnabled		= true;
	boolean						_isErrorEnabled		= true;
	boolean						_isWarnEnabled		= true;
	
	final DataPatternManagerInterface	_iface;
	final String				_loggingContext;
	
	/**
	 * A null iface is allowed. Every send then returns false, so the first message at each level
	 * turns that level off.
	 */
	public DataPatternRemoteLogger(DataPatternManagerInterface iface, String context)
	{
		_iface = iface;
		_loggingContext = context;
	}
	
	//
	// Mimic Level booleans from log4j API
	//
	public boolean  isDebugEnabled(){ return _isDebugEnabled; }
	public boolean  isInfoEnabled() { return _isInfoEnabled;  }
	public boolean  isErrorEnabled(){ return _isErrorEnabled; }
	public boolean  isWarnEnabled() { return _isWarnEnabled;  }
	

	
	/***********************************
	 * Public entry points for logging
	 ************************************/
	public void debug  (SID sid, Object message) { debug(sid, message, null); };
	/**
	 * Debug messages are sent with INFO severity, so the remote side cannot tell them apart from
	 * info.
	 */
	public void debug  (SID sid, Object message, Throwable t)
	{
		// Use short circuit evaluation to avoid any RPC calls if packets are not wanted
		if (!_isDebugEnabled) return;
		
		// Disable further debug logging if sending failed
		if (!sendMessage(sid,  DataPatternLoggerData.Severity.INFO, message, t))
			_isDebugEnabled = false;
	};
	public void error  (SID sid, Object message) { error(sid, message, null); };
	public void error  (SID sid, Object message, Throwable t)
	{
		// Use short circuit evaluation to avoid any RPC calls if packets are not wanted
		if (!_isErrorEnabled) return;
		
		// Disable further Error logging if sending failed
		if (!sendMessage(sid,  DataPatternLoggerData.Severity.ERROR, message, t))
			_isErrorEnabled = false;
	}
	/**
	 * Fatal has no enable flag, and the send result is ignored, so fatal messages are never
	 * suppressed.
	 */
	public void fatal  (SID sid, Object message) { fatal(sid, message, null); };
	public void fatal  (SID sid, Object message, Throwable t)
	{
		// Fatal messages are always sent.
		sendMessage(sid,  DataPatternLoggerData.Severity.FATAL, message, t);
	}
	public void warn   (SID sid, Object message) { warn(sid, message, null); };
	public void warn   (SID sid, Object message, Throwable t)
	{
		// Use short circuit evaluation to avoid any RPC calls if packets are not wanted
		if (!_isWarnEnabled) return;
		
		// Disable further Warn logging if sending failed
		if (!sendMessage(sid,  DataPatternLoggerData.Severity.WARN, message, t))
			_isWarnEnabled = false;
	}
	public void info   (SID sid, Object message) { info(sid, message, null); };
	public void info   (SID sid, Object message, Throwable t)
	{
		// Use short circuit evaluation to avoid any RPC calls if packets are not wanted
		if (!_isInfoEnabled) return;
		
		// Disable further Info logging if sending failed
		if (!sendMessage(sid,  DataPatternLoggerData.Severity.INFO, message, t))
			_isInfoEnabled = false;
	}
	
	
	//
	// Send a data packet to be logged as a remote method invocation
	//
	private synchronized boolean sendMessage(SID sid, DataPatternLoggerData.Severity sev, Object message, Throwable t)
	{
		// If null, then not connected to remote logging service.
		if ( null == _iface )
			return false;
		
		// Any exception from building or sending the packet falls through to return false, which
		// turns off the calling level.
		try {
			DataPatternLoggerData data = new DataPatternLoggerData(sev, sid, message, t, _loggingContext);
			// The remote boolean decides the outcome: false disables that level just as a thrown
			// exception does.
			return _iface.logThis(data);
		} catch (Exception e) {
			// Failed to communicate; logging the failure here could recurse.
			int i = 1;
		}
		
		// If we get here, the connection is bad.
		return false;
	}

}
