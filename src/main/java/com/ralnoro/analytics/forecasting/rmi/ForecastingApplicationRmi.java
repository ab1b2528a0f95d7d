package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.apps.session.Application;
import com.ralnoro.apps.session.RemoteSession;

/**
 * The client side of the forecasting application on the application server: the session loads it
 * by name, and its remote delegate creates the remote forecasting sessions.
 */
public class ForecastingApplicationRmi extends Application
{
	public ForecastingApplicationRmi()
	{
	}

	/**
	 * The application server session that the application was loaded in; the forecasting
	 * session's remote calls carry it.
	 */
	public RemoteSession getRemoteAPSession()
	{
		return getSession();
	}
}
