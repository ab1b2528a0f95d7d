/*
 * Declares session-scoped remote exchange of ProjectStatus values: post sends one, fetch returns
 * an array, and setEnableBuffering switches buffering per session.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.ProjectStatus;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

public interface RemoteChangeServiceInterface {
    ProjectStatus[] fetch(String sessionId) throws CheckedExceptionWrapper;

    void post(String sessionId, ProjectStatus status) throws CheckedExceptionWrapper;

    void setEnableBuffering(String sessionId, boolean enable) throws CheckedExceptionWrapper;
}
