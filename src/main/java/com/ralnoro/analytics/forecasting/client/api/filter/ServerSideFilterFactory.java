package com.ralnoro.analytics.forecasting.client.api.filter;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.impl.filter.ServerSideFilterImpl;

public class ServerSideFilterFactory {

    /**
     * Create a brand new instance of a server side filter object.
     * 
     * @return  The new server side filter object.
     * @throws ForecastingException  Thrown if there is a problem creating the new filter object.
     */
    public static ServerSideFilter createInstance() throws ForecastingException {
        // Each call constructs a new filter. Nothing is cached or shared between calls.
        return new ServerSideFilterImpl();
    }
}
