package com.ralnoro.analytics.forecasting.client.impl;

import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;

/**
 * ForecastingMidtierResolverInterface 
 * -------------------------------------
 * Defines an interface for resolving a  midtier 
 * (either local or remote) 
 * onto which all of the Forecasting midtier APIs can be executed.
 */
public interface ForecastingMidtierResolverInterface  {
    
    /**
     * Obtains a fully 
     * initialized ForecastingMidtier instance.
     * @return the ForecastingMidtier instance.
     */
    public ForecastingMidtier getMidtier();


    /**
  	 * Gets a value indicating whether users of this resolver need
     * to login prior to the resolver's use.
     */
    public boolean requiresLogin();
    
	/** Gets the ServiceLoaderInterface used in midtier resolution.
     * @return the resolution ServiceLoader.
     */
    public ServiceLoaderInterface getServiceLoader();
     
}
