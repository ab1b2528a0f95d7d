package com.ralnoro.analytics.crm.ccs.common.logging;

import com.ralnoro.analytics.crm.ccs.ccsservice.logging.CCSServiceLogger;
import com.ralnoro.analytics.crm.ccs.common.health.HealthMonitor;
import com.ralnoro.analytics.crm.ccs.common.health.ServiceHealth;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates and caches logs per logging context and registers the log manager
 * health states with the health monitor.
 */
public final class LoggingManager {

	private static LoggingManager manager;
	private Map _logsMap = new LinkedHashMap();
	static public String KEY_WEBSERVICE_APP_CONTEXT = "webservice_app_context";
	static public String KEY_CCSSERVICE_APP_CONTEXT = "ccsservice_app_context";

	/**
	 * Constructor
	 * 
	 */
	private LoggingManager() {
		// Registers two health states for the log manager service with the health monitor; this
		// runs only when the singleton is first built.
		registerHealthState(-1001);
		registerHealthState(-1003);
	}

	/**
	 * Singleton.
	 * 
	 * @return the shared LoggingManager instance
	 */

	public static synchronized LoggingManager getInstance() {
		if (manager == null) {
			manager = new LoggingManager();
		}
		return manager;
	}

	/**
	 * Gets the log for the named context. If a log already exists for the
	 * context that is returned, otherwise a new one is created and returned.
	 * 
	 * @param loggingContextName
	 * @return the log for the context
	 */
	public Log getLogForContext(String loggingContextName) {

		// The check and the insert share the map's lock, so two callers cannot each create a log
		// for the same context name.
		synchronized (this._logsMap) {
			// Not found, create one.
			if (!this._logsMap.containsKey(loggingContextName)) {
				this._logsMap.put(loggingContextName, createLog(loggingContextName));
			}
		}
		return (Log) this._logsMap.get(loggingContextName);
	}

	/*
	 * private part
	 */
	private Log createLog(String loggingContextName) {
		// The StandAloneLog system property is read again for each new context. "true", in any
		// letter case, selects LogForDebug. Any other value, or no property, selects
		// CCSServiceLogger.
		boolean testLog = new Boolean(System.getProperty("StandAloneLog", "false"));
		if (testLog) {
			return new LogForDebug(loggingContextName);
		}
		return new CCSServiceLogger(loggingContextName);
	}
	
	private void registerHealthState(int healthState) {
		// Registering with health Monitor

		ServiceHealth healthService = new ServiceHealth(ServiceHealth.SERVICE_LOGMANAGER, healthState, null, null);
		HealthMonitor.getHealthMonitor().registerHealthState(ServiceHealth.SERVICE_LOGMANAGER, healthService);

	}
}
