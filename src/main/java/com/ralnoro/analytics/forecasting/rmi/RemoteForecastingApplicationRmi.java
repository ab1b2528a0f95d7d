/*
 * Remote contract through which a client asks the application to create a forecasting session.
 */
package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.apps.session.RemoteApplication;

import java.rmi.RemoteException;

public interface RemoteForecastingApplicationRmi
    extends RemoteApplication
{
    public RemoteForecastingSessionRmi createRemoteForecastingSession()
        throws RemoteException;
}
