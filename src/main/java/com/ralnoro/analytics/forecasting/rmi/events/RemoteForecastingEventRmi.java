/*
 * Remote event type that adds nothing to the inherited listener methods.
 */
package com.ralnoro.analytics.forecasting.rmi.events;

import com.ralnoro.apps.session.RemoteEventBroadcaster;

public abstract interface RemoteForecastingEventRmi extends RemoteEventBroadcaster {
}
