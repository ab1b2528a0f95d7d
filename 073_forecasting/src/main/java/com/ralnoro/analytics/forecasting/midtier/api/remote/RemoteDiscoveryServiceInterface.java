/*
 * Declares one remote call that takes no arguments and returns a MidtierDescription or throws
 * CheckedExceptionWrapper.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.MidtierDescription;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

public interface RemoteDiscoveryServiceInterface
{
  public MidtierDescription getMidtierDescription() throws CheckedExceptionWrapper;
}
