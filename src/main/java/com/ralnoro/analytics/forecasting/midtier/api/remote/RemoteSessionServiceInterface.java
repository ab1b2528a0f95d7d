/*
 * Declares how a remote session is opened, closed and interrupted. open takes a SecurityContext, a
 * service id and a UserContext and returns a String. close and interrupt take an sId string.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.svcs.authentication.client.SecurityContext;

public interface RemoteSessionServiceInterface {

	public String open(SecurityContext securityContext, String serviceId, UserContext userContext) throws CheckedExceptionWrapper;
	public void close(String sId) throws CheckedExceptionWrapper;
	/**
	 * Reports the result as a boolean, given a second string toInterrupt.
	 */
	public boolean interrupt(String sId, String toInterrupt)throws CheckedExceptionWrapper;
}
