package com.ralnoro.analytics.forecasting.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.ServerInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * An abstract class representing the Forecasting application. It enables the
 * ability to interrogate objects associated with the application on the metadata
 * server. These objects are of public type "FSEnvironment".
 */
public abstract class ForecastingApplicationInterface {

    /**
     * Adds a new environment with the specified name to the specified
     * <code>ServerInterface</code>.
     */
    public static ForecastingEnvironmentInterface newEnvironment(
            ServerInterface server, String name) throws ServiceException,
            RemoteException {

        // Created in the foundation repository under the folder given by MetadataLayout. No check
        // for an existing environment with the same name is made here.
        return new OMRForecastingEnvironment(
                server.getFoundationRepository(), name,
                MetadataLayout.getEnvironmentsFolder(server));
    }

    /**
     * Returns the Forecasting environment with the specified name from the
     * metadata repository on the specified <code>ServerInterface</code>. If
     * no environment with the specified name is found, <code>null</code> is
     * returned.
     */
    public static ForecastingEnvironmentInterface getEnvironment(
            ServerInterface server, String name) throws ServiceException,
            RemoteException {

        // Unchecked cast of the raw search result. All environments are fetched on every call; the
        // first name equal ignoring case wins, and null is returned when none matches.
        for (final ForecastingEnvironmentInterface env :
                (List<ForecastingEnvironmentInterface>)getEnvironments(server))
            if (env.getName().equalsIgnoreCase(name))
                return env;
        return null;
    }

    /**
     * Returns a <code>List</code> of <code>ForecastingEnvironmentInterface</code>
     * objects found on the specified <code>ServerInterface</code>. The list will
     * be empty if there are no environments on the server.
     */
    public static List getEnvironments(ServerInterface server)
            throws ServiceException, RemoteException {

        // Matches objects whose public type is FSEnvironment and returns the server's raw list.
        return server.search(new Filter("PublicType",
                0, "FSEnvironment"));
    }
}
