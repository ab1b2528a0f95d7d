package com.ralnoro.analytics.crm.auxdataio.util;

/**
 * This class is used to compose classes that require logging capabilities
 * 
 * 
 * 
 */
public class Loggable implements LoggableInterface {

	private Log _log = null;

	/**
	 * Constructor
	 */
	public Loggable() {
	}

	@Override
	public void setLog(Log log) {
		this._log = log;
	}

	@Override
	public Log getLog() {
		// An unset or invalid log is replaced by a new one for this object and kept for later
		// calls.
		if( Log.validate(_log) ){
			return _log;
		}else{
			_log = Log.newInstance(this);
		}
		return _log;
	}

}
