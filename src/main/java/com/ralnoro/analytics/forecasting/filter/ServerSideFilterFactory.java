/*
 * Obtains a ServerSideFilter by asking ObjectFactory for the implementation of the interface and
 * casting the result.
 */
package com.ralnoro.analytics.forecasting.filter;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

public class ServerSideFilterFactory
{
   public static ServerSideFilter createInstance() throws ForecastingException
   {
      return (ServerSideFilter) ObjectFactory.getImplInstance(ServerSideFilter.class);
   }
}
