/*
 * Holds one service's health record: its name, a state code, and an optional error code with
 * message arguments. The name constants are fully qualified class names, which HealthMonitor uses
 * as map keys when services register. getWhyHealthIsNotOkORWhyServiceIsNotStarted turns the stored
 * state and error code into reason text through ErrorCode. Instances are only read after
 * construction, because no setters exist.
 */
package com.ralnoro.analytics.crm.ccs.common.health;

import com.ralnoro.analytics.crm.ccs.ccsservice.ma.BCMetadataProvider;
import com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment;
import com.ralnoro.analytics.crm.ccs.ccsservice.session.SessionManager;
import com.ralnoro.analytics.crm.ccs.ccsservice.tasks.CHUpdateTask;
import com.ralnoro.analytics.crm.ccs.ccsservice.tasks.RHInsertTask;
import com.ralnoro.analytics.crm.ccs.ccsservice.tasks.TricklingInsertTimeWaitTask;
import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;
import com.ralnoro.analytics.crm.ccs.common.jms.JMSFactory;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;
import com.ralnoro.analytics.crm.ccs.webservices.admin.AdminImpl;
import com.ralnoro.analytics.crm.ccs.webservices.ch.CHUpdateImpl;
import com.ralnoro.analytics.crm.ccs.webservices.pt.PTUpdateImpl;
import com.ralnoro.analytics.crm.ccs.webservices.rh.RHUpdateImpl;

/**
 * This class can be used to figure out the various services which are there in the entire application and then get details
 * about the said service from this class.
 * 
 * 
 */
public class ServiceHealth {
	/**
	 * Each key is the fully qualified name of the class it describes, so two services share a key
	 * only if they name the same class.
	 */
	public static final String SERVICE_LOGMANAGER = LoggingManager.class.getName();
	public static final String SERVICE_JMSFACTORY = JMSFactory.class.getName();
	public static final String SERVICE_BCMETADATAPROVIDER = BCMetadataProvider.class.getName();
	public static final String SERVICE_SESSIONMANAGER = SessionManager.class.getName();
	public static final String SERVICE_TRICKLINGINSERTTIMEWAITTASK = TricklingInsertTimeWaitTask.class.getName();
	public static final String SERVICE_CHUPDATETASK = CHUpdateTask.class.getName();
	public static final String SERVICE_RHINSERTTASK = RHInsertTask.class.getName();
	public static final String SERVICE_CICOMMONENVIRONMENT = CICommonEnvironment.class.getName();
	public static final String SERVICE_CHWEBSERVICE = CHUpdateImpl.class.getName();
	public static final String SERVICE_PTWEBSERVICE = PTUpdateImpl.class.getName();
	public static final String SERVICE_RHWEBSERVICE = RHUpdateImpl.class.getName();
	public static final String SERVICE_ADMINWEBSERVICE = AdminImpl.class.getName();
	/**
	 * HealthMonitor treats only SERVICE_HEALTH_STARTED as available, so PREPARING, NOT_STARTED and
	 * FAILED all count as unavailable there.
	 */
	public static final int SERVICE_HEALTH_PREPARING = -1001;
	public static final int SERVICE_HEALTH_NOT_STARTED = -1002;
	public static final int SERVICE_HEALTH_STARTED = -1003;
	public static final int SERVICE_HEALTH_FAILED = -1004;

	private String serviceName;
	private int serviceHealth;
	/**
	 * With the two-argument constructor, errorCode and errorCodeArguments stay null.
	 */
	private String errorCode;
	private Object[] errorCodeArguments;

	public ServiceHealth(String _serviceName, int _serviceHealth) {
		this.serviceName = _serviceName;
		this.serviceHealth = _serviceHealth;
	}

	public ServiceHealth(String _serviceName, int _serviceHealth, String _errorCode, Object[] _errorCodeArguments) {
		this(_serviceName, _serviceHealth);
		this.errorCode = _errorCode;
		this.errorCodeArguments = _errorCodeArguments; // what should be the arguments which are used to substitute the error code.
	}

	public String getErrorCode() {
		return errorCode;
	}

	public Object[] getErrorCodeArguments() {
		return errorCodeArguments;
	}

	/**
	 * Returns the raw state code rather than a boolean, so callers compare it against the
	 * constants above.
	 */
	public int getHealthIsOk() {
		return serviceHealth;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getWhyHealthIsNotOkORWhyServiceIsNotStarted() {
		StringBuilder buffer = new StringBuilder();
		// FAILED formats the message with the stored arguments, while NOT_STARTED and PREPARING
		// look up the code alone. Any other state, such as STARTED, yields an empty string rather
		// than null. For example, JMSFactory registers PREPARING with "jmsfactorynotavailable",
		// which produces the plain message for that code.
		switch (serviceHealth) {
		case ServiceHealth.SERVICE_HEALTH_FAILED:
			buffer.append(ErrorCode.getErrorMessage(errorCode, errorCodeArguments));
			break;
		case ServiceHealth.SERVICE_HEALTH_NOT_STARTED:
		case ServiceHealth.SERVICE_HEALTH_PREPARING:
			buffer.append(ErrorCode.getErrorMessage(errorCode));
			break;
		default:
			break;
		}

		return buffer.toString();
	}
}
