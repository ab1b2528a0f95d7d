/*
 * Declares one remote call that returns a MidtierDescription and, unlike the other services, takes
 * no session id.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.MidtierDescription;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

public interface RemoteDiscoveryServiceInterface {
    MidtierDescription getMidtierDescription() throws CheckedExceptionWrapper;
}
