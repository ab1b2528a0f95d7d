package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.svcs.authentication.client.SecurityContext;

/**
 * The String returned by open is the sessionID that close and the query service expect.
 */
public interface RemoteSessionServiceInterface {

    /**
     * Closes the session on SAS server.
     */
    void close(String sessionID) throws CheckedExceptionWrapper;

    /**
     * Opens SAS session on the available (grid) SAS server.
     * 
     * @return session on SAS server.
     */
    String open(SecurityContext securityContext, String port) throws CheckedExceptionWrapper;

}
