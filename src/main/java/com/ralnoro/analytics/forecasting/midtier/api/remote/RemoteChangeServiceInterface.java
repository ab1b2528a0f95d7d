/*
 * Declares three remote calls, each keyed by a context name, that fetch an array of ProjectStatus,
 * post one ProjectStatus and switch buffering on or off; all three may throw
 * CheckedExceptionWrapper.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.ProjectStatus;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

public interface RemoteChangeServiceInterface
{
  ProjectStatus[] fetch(String contextName) throws CheckedExceptionWrapper;
  void post(String contextName, ProjectStatus projectStatus) throws CheckedExceptionWrapper;
  void setEnableBuffering(String contextName, boolean enableBuffering) throws CheckedExceptionWrapper;
}
