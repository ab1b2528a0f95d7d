package com.ralnoro.analytics.crm.ccs.common.health;

import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class is essentially being used to register and display the state(available/not available) for the
 * services listed in the {@link ServiceHealth} class. The other classes would invoke the registerHealthState method
 * to register their state and the other classes would be invoking the areServicesAvailable or
 * isServiceAvailable methods to figure stuff out.
 * 
 */
public class HealthMonitor {
	/**
	 * Keyed by service name; a later registration under the same name replaces the earlier entry.
	 */
	private Map<String, ServiceHealth> serviceHealthObjectsMap = new ConcurrentHashMap<String, ServiceHealth>();
	private static HealthMonitor monitor = null;
	private Log _log;
	private StringBuilder buffer = null;
	/**
	 * Controls whether isServiceAvailable clears the collected reasons first. getHealthMonitor
	 * sets it to true, and areServicesAvailable sets it to false so reasons can build up across
	 * services, then sets it back to true when it finishes.
	 */
	private static boolean calledFromOutsideOfThisClass = false;

	static {
		// Created once, when the class is loaded, so getHealthMonitor never returns null.
		monitor = new HealthMonitor();
	}

	public static HealthMonitor getHealthMonitor() {
		synchronized (monitor) {
			calledFromOutsideOfThisClass = true;
		}
		return monitor;
	}

	/**
	 * Returns null when the last check found no unavailable service, or when no check has run
	 * since the last reset.
	 */
	public synchronized String getReasonForTheServicesNotBeingAvailable(boolean shouldBeLogged) {
		String errorMessage = buffer == null ? null : buffer.toString();
		if (shouldBeLogged)
			getLog().debug("HealthMonitor : getReasonForTheServicesNotBeingAvailable : " + errorMessage);
		return errorMessage;
	}

	/**
	 * This will return true only if all the services are available. This is a good API to call per transaction as it will figure
	 * out which ones have been started or not.
	 * 
	 * @return
	 */
	public synchronized boolean areServicesAvailable() {
		// With nothing registered the loop never runs, so the result is false.
		boolean retValue = false;
		resetErrorBuffer();
		for (ServiceHealth healthObject : serviceHealthObjectsMap.values()) {
			// Stops isServiceAvailable from clearing the buffer partway through the loop, so every
			// failing service adds its reason.
			calledFromOutsideOfThisClass = false;
			if (isServiceAvailable(healthObject.getServiceName())) {
				retValue = true;
			}
		}
		// Overrides any earlier true, so one service that is not started makes the whole result
		// false.
		if (buffer != null) // indicates that some error happened.
			retValue = false;
		calledFromOutsideOfThisClass = true;
		return retValue;
	}

	/**
	 * Can be used to figure out if a service is started or not started or has failed to start.
	 * 
	 * @param serviceName
	 * @return
	 */
	public int getServiceStatus(String serviceName) {
		// A name that was never registered is reported as NOT_STARTED, not as an error.
		int retValue = ServiceHealth.SERVICE_HEALTH_NOT_STARTED; // assume that the service is not started.
		if (serviceHealthObjectsMap.containsKey(serviceName)) {
			ServiceHealth healthObject = serviceHealthObjectsMap.get(serviceName);
			retValue = healthObject.getHealthIsOk();
		}
		return retValue;
	}

	/**
	 * This can be used to verify if a specific service is available or not.
	 * 
	 * @param serviceName
	 * @return
	 */
	public synchronized boolean isServiceAvailable(String serviceName) {
		if (calledFromOutsideOfThisClass)
			resetErrorBuffer(); // just to ensure that a fresh set of errors will be figured out.
		boolean retVal = false; // assuming that the service has not started up.
		// An unregistered name returns false without adding a reason.
		if (serviceHealthObjectsMap.containsKey(serviceName)) {
			ServiceHealth healthObject = serviceHealthObjectsMap.get(serviceName);
			retVal = isServiceAvailable(healthObject);
			if (!retVal) {
				// The first reason starts the buffer and later ones are separated by a newline.
				if (buffer == null) {
					buffer = new StringBuilder();
				} else {
					buffer.append("\n");
				}
				buffer.append(healthObject.getWhyHealthIsNotOkORWhyServiceIsNotStarted());
			}
		}
		return retVal;
	}

	private void resetErrorBuffer() {
		buffer = null;
	}

	private boolean isServiceAvailable(ServiceHealth healthObject) {
		// Only STARTED counts as available; PREPARING, NOT_STARTED and FAILED all return false.
		if (healthObject.getHealthIsOk() == ServiceHealth.SERVICE_HEALTH_STARTED)
			return true;
		return false;
	}

	/**
	 * Returns the reason as to why the services are not available. These could be of two types
	 * <ol>
	 * <li>Some errors might be returned which could have happened because of incorrect configs, way like some JMS resources couldn't be
	 * found and such.</li>
	 * <li>There is a service which is currently starting up or logs haven't been initialized yet, then there is a chance that this API
	 * might return null indicating that there is no obvious mal function, but all the services required have not registered themselves
	 * with this class yet.</li>
	 * </ol>
	 * 
	 * @param serviceName
	 * @return
	 */
	public String getTheReasonAsToWhyThisServiceIsNotAvailable(String serviceName) {
		// Returns null for an unregistered name and an empty string for a started service.
		if (serviceHealthObjectsMap.containsKey(serviceName)) {
			ServiceHealth health = serviceHealthObjectsMap.get(serviceName);
			return health.getWhyHealthIsNotOkORWhyServiceIsNotStarted();
		}
		return null;
	}

	private Log getLog() {
		if (_log == null) {
			_log = LoggingManager.getInstance().getLogForContext(getClass().getName());
		}
		return _log;
	}

	/**
	 * This is the method used by the classes to register their state with this class. The method is supposed to be called only by classes
	 * which actually have the status figured out, rather than some number of attempts to be made to figure out.
	 * 
	 * @param serviceName
	 *            one of the service names listed in the {@link ServiceHealth} class.
	 * @param health
	 *            an object constructed from the ServiceHealth class.
	 */
	public void registerHealthState(String serviceName, ServiceHealth health) {
		// ConcurrentHashMap rejects a null name or a null health object with a
		// NullPointerException.
		serviceHealthObjectsMap.put(serviceName, health);
	}

	public void shutDown() {
		// After this, areServicesAvailable returns false until services register again.
		serviceHealthObjectsMap.clear();
	}
}
