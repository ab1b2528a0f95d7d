/*
 * Builds a client-side forecasting session over RMI from connection properties. The host property
 * gets the rmi scheme and goes to a session factory, which logs in with the configured user id and
 * password. The session supplies the forecasting application, whose remote delegate creates the
 * server-side session, and all three are wrapped together. Any failure closes the opened session
 * and is rethrown as code 43.
 */
package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.apps.session.Session;
import com.ralnoro.apps.session.SessionFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ForecastingSessionRmiLoader {

    /* This function creates everything which is needed (sessions, application, delegate,...)
       to interact with the RemoteForecastingSession on server side */
    public static ForecastingSession createForecastingSession(Properties props) throws ForecastingSessionException
    {
        ForecastingSessionRmi forecastingSessionRmi = null;

        Map options = new HashMap();
        options.put("host", "rmi://" + props.getProperty("com.ralnoro.analytics.forecasting.server.host"));
        SessionFactory factory = null;
        Session session = null;

        try {
            factory = new SessionFactory(options);

            session = factory.newSession(props.getProperty("com.ralnoro.analytics.forecasting.server.userid"),
                                               props.getProperty("com.ralnoro.analytics.forecasting.server.password"));

            // A ClassCastException from these casts is caught below like any other failure.
            ForecastingApplicationRmi application = (ForecastingApplicationRmi)session.getApplication("Forecasting:3.1", ForecastingSessionRmi.class);

            RemoteForecastingApplicationRmi remoteForecastingApplication = (RemoteForecastingApplicationRmi)application.getRemoteDelegate();

            RemoteForecastingSessionRmi remoteForecastingSessionRmi = remoteForecastingApplication.createRemoteForecastingSession();

            forecastingSessionRmi = new ForecastingSessionRmi(application, session, remoteForecastingSessionRmi);
        }
        catch (Exception e)
        {
            // The session is still null if factory creation or login failed. Close errors are
            // swallowed so the original cause is the one reported.
            if (session != null) {
                try {
                    session.close();
                } catch (Exception ex) {
                }
            }
            throw new ForecastingSessionException("Forecasting Session can not be created.",
                    43,
                    null, e);
        }

        // Non-null here, because every failure path throws.
        return forecastingSessionRmi;
    }

}
