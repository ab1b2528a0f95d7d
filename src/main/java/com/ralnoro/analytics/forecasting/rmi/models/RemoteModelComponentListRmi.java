package com.ralnoro.analytics.forecasting.rmi.models;

import com.ralnoro.analytics.forecasting.Forecast;
import com.ralnoro.apps.session.RemoteEventBroadcaster;
import com.ralnoro.apps.session.RemoteSession;

import java.rmi.RemoteException;

public interface RemoteModelComponentListRmi extends RemoteEventBroadcaster {    
    
    /**
     * The RMI interface to the server side implementation of ModelComponentListRmi
     * @param remoteSession The remote session with the client
     * @param query The JDBC query to use to retrieve component forecasts from the server
     * @param columnName A parameter that is used to represent the column to query (in
     *            ModelComponentListRmi this equates to the component name)
     * @return The RMI wrapped forecast for the column name specified in the query 
     * @throws RemoteException
     */
    public Forecast getComponentForecasts(RemoteSession remoteSession, String query, String columnName) throws RemoteException;
    
    /**
     * The RMI interface to the array of component names query (these are the actual labels of
     * the components that we run getComponentForecast against NOT the name of the column
     * in the table where the component is physically stored for querying.
     * @param remoteSession The remote session with the client
     * @param query The JDBC query to use to retrieve the names from the server
     * @return The component names returned by the query
     * @throws RemoteException
     */
    public String[] getComponentNames(RemoteSession remoteSession, String query) throws RemoteException;
}
