package com.ralnoro.analytics.crm.ccs.common.health;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * This class monitors the state of the different components of CCS. This class
 * checks the health state of the different services registered and prepares
 * its report appropriately.
 * 
 */
public class HealthMonitor {

	/**
	 * This map keeps the services and their respective health objects
	 */
	private final Map<String, ServiceHealth> serviceHealthObjectsMap = new ConcurrentHashMap<String, ServiceHealth>();

	private static Logger log = Logger.getLogger(HealthMonitor.class);

	/**
	 * Returns the reason as why one of the services is not available.
	 */
	public String getReasonForTheServicesNotBeingAvailable(
			boolean shouldBeLogged) {
		// Null means every registered service is started, so nothing is logged in that case.
		String toReturn = firstUnavailabeService();
		if (shouldBeLogged && toReturn != null) {
			log.debug("HealthMonitor : getReasonForTheServicesNotBeingAvailable : "
					+ toReturn);
		}
		return toReturn;
	}

	/**
	 * Returns whether the all the services are up and running
	 */
	public boolean areServicesAvailable() {
		// An empty map, including after shutdown(), reports every service as available. Each entry
		// is looked up again by its own service name, so an object registered under a different
		// key is judged by whatever is stored under its name.
		for (ServiceHealth healthObject : serviceHealthObjectsMap.values()) {
			if (!isServiceAvailable(healthObject.getServiceName()))
				return false;
		}
		return true;
	}

	/**
	 * Returns the reason why the first unavailable service found is not
	 * available, or null if all services are available.
	 */
	public String firstUnavailabeService() {
		// ConcurrentHashMap iteration order is unspecified, so "first" is not registration order
		// and may vary between calls.
		for (ServiceHealth healthObject : serviceHealthObjectsMap.values()) {
			if (!isServiceAvailable(healthObject.getServiceName()))
				return getTheReasonAsToWhyThisServiceIsNotAvailable(healthObject
						.getServiceName());
		}
		return null;
	}

	/**
	 * Returns the health status of a particular service. Return values :- -1001
	 * = PREPARING, -1002 = NOT_STARTED, -1003 = STARTED, -1004 = FAILED. An
	 * unregistered service is reported as NOT_STARTED.
	 * 
	 * @param serviceName
	 *            - Service Name.
	 */
	public int getServiceStatus(String serviceName) {
		// Defaults to SERVICE_HEALTH_NOT_STARTED for unregistered names. A null serviceName throws
		// NullPointerException from ConcurrentHashMap.
		int retValue = -1002;
		if (serviceHealthObjectsMap.containsKey(serviceName)) {
			ServiceHealth healthObject = serviceHealthObjectsMap
					.get(serviceName);
			retValue = healthObject.getHealthIsOk();
		}
		return retValue;
	}

	/**
	 * Returns whether the given service is up and running
	 * 
	 * @param serviceName
	 *            - Service Name
	 */
	public boolean isServiceAvailable(String serviceName) {
		boolean retVal = false;
		if (serviceHealthObjectsMap.containsKey(serviceName)) {
			ServiceHealth healthObject = serviceHealthObjectsMap
					.get(serviceName);
			retVal = isServiceAvailable(healthObject);
		}
		return retVal;
	}

	/**
	 * Helper method to check whether a given service is available
	 * 
	 * @param healthObject
	 *            - ServiceHealth Object.
	 */
	private boolean isServiceAvailable(ServiceHealth healthObject) {
		// Only STARTED counts; PREPARING, NOT_STARTED, FAILED and any other code are unavailable.
		if (healthObject.getHealthIsOk() == ServiceHealth.SERVICE_HEALTH_STARTED)
			return true;
		return false;
	}

	/**
	 * Returns the Error/Status String of a particular service.
	 * 
	 * @param serviceName
	 *            - Service Name.
	 */
	public String getTheReasonAsToWhyThisServiceIsNotAvailable(
			String serviceName) {
		ServiceHealth health;
		if (serviceHealthObjectsMap.containsKey(serviceName)) {
			health = serviceHealthObjectsMap.get(serviceName);
			return health.getWhyHealthIsNotOkORWhyServiceIsNotStarted();
		}
		// Null only for unregistered names; a started service yields an empty string instead.
		return null;
	}

	/**
	 * Stores the health status of a particular service into a Map.
	 * 
	 * @param serviceName
	 *            - Service Name.
	 * @param health
	 *            - The ServiceHealth Object.
	 */
	public void registerHealthState(String serviceName, ServiceHealth health) {
		// Replaces any earlier state for the same name. A null name or health object throws
		// NullPointerException from ConcurrentHashMap.
		serviceHealthObjectsMap.put(serviceName, health);
	}

	/**
	 *  Clears the map of service health objects
	 */
	public void shutdown() {
		// After this, areServicesAvailable() returns true and firstUnavailabeService() returns
		// null, because nothing is registered.
		serviceHealthObjectsMap.clear();
	}
}
