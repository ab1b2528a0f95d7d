/*
 * Names of Spring beans; RemoteServicesManager fetches its request executor with
 * HTTP_INVOKER_REQUEST_EXECUTOR.
 */
package com.ralnoro.analytics.mo;

public interface SpringManagedBeanNames
{
	public static final String REMOTE_SERVICES_MANAGER = "remoteServicesManager";
	public static final String HTTP_INVOKER_REQUEST_EXECUTOR = "httpInvokerRequestExecutor";
	public static final String SESSION_SERVICE = "sessionService";	
}
