/*
 * Holds one component's name, status code and optional error key with arguments, and turns them
 * into a reason text. A HealthMonitor keeps these objects keyed by name and calls getHealthIsOk to
 * decide availability and getWhyHealthIsNotOkORWhyServiceIsNotStarted to explain why a component
 * is down. Only the constructors set the fields, so changing a state means registering a new
 * instance.
 */
package com.ralnoro.analytics.crm.ccs.common.health;

import com.ralnoro.analytics.crm.ccs.ccsservice.ma.BCMetadataProvider;
import com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment;
import com.ralnoro.analytics.crm.ccs.ccsservice.session.SessionManager;
import com.ralnoro.analytics.crm.ccs.ccsservice.tasks.CHUpdateTask;
import com.ralnoro.analytics.crm.ccs.ccsservice.tasks.RHInsertTask;
import com.ralnoro.analytics.crm.ccs.ccsservice.tasks.TricklingInsertTimeWaitTask;
import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;
import com.ralnoro.analytics.crm.ccs.webservices.ch.CHUpdateImpl;
import com.ralnoro.analytics.crm.ccs.webservices.pt.PTUpdateImpl;
import com.ralnoro.analytics.crm.ccs.webservices.rh.RHUpdateImpl;

/**
 * 
 * This class encapsulates the health state of different components of CCS.
 * 
 */

public class ServiceHealth {

	/**
	 * Each name is a fully qualified class name, so it can serve as the map key when a state is
	 * registered.
	 */
	public final static String SERVICE_BCMETADATAPROVIDER = BCMetadataProvider.class
			.getName();
	public final static String SERVICE_SESSIONMANAGER = SessionManager.class
			.getName();
	public final static String SERVICE_TRICKLINGINSERTTIMEWAITTASK = TricklingInsertTimeWaitTask.class
			.getName();
	public final static String SERVICE_CHUPDATETASK = CHUpdateTask.class
			.getName();
	public final static String SERVICE_RHINSERTTASK = RHInsertTask.class
			.getName();
	public final static String SERVICE_CICOMMONENVIRONMENT = CICommonEnvironment.class
			.getName();
	public final static String SERVICE_CHWEBSERVICE = CHUpdateImpl.class
			.getName();
	public final static String SERVICE_PTWEBSERVICE = PTUpdateImpl.class
			.getName();
	public final static String SERVICE_RHWEBSERVICE = RHUpdateImpl.class
			.getName();
	/**
	 * Only STARTED counts as available, and an unregistered name is reported as NOT_STARTED
	 * (-1002).
	 */
	public static final int SERVICE_HEALTH_PREPARING = -1001;
	public static final int SERVICE_HEALTH_NOT_STARTED = -1002;
	public static final int SERVICE_HEALTH_STARTED = -1003;
	public static final int SERVICE_HEALTH_FAILED = -1004;

	private String serviceName;
	private int serviceHealth;
	/**
	 * The two-argument constructor leaves this null, and then the reason text falls back to the
	 * generic error message.
	 */
	private String errorCode;
	private Object[] errorCodeArguments;

	public ServiceHealth(String _serviceName, int _serviceHealth) {
		serviceName = _serviceName;
		serviceHealth = _serviceHealth;
	}

	public ServiceHealth(String _serviceName, int _serviceHealth,
			String _errorCode, Object[] _errorCodeArguments) {
		this(_serviceName, _serviceHealth);
		errorCode = _errorCode;
		errorCodeArguments = _errorCodeArguments;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public Object[] getErrorCodeArguments() {
		return errorCodeArguments;
	}

	/**
	 * Returns the raw status code, such as -1003 for STARTED, not a boolean.
	 */
	public int getHealthIsOk() {
		return serviceHealth;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getWhyHealthIsNotOkORWhyServiceIsNotStarted() {
		StringBuilder buffer = new StringBuilder();
		// A STARTED or unrecognised code leaves the buffer empty, so an empty string is returned.
		switch (serviceHealth) {
		case SERVICE_HEALTH_FAILED:
			// When the arguments are null, ErrorCode falls back to the lookup without arguments.
			buffer.append(ErrorCode
					.getErrorMessage(errorCode, errorCodeArguments));
			break;
		case SERVICE_HEALTH_NOT_STARTED:
		// PREPARING shares the NOT_STARTED branch, so any stored arguments are ignored for both
		// codes.
		case SERVICE_HEALTH_PREPARING:
			buffer.append(ErrorCode.getErrorMessage(errorCode));
			break;
		default:
			break;
		}
		return buffer.toString();
	}
}
