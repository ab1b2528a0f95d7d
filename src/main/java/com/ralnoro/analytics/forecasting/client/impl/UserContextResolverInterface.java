package com.ralnoro.analytics.forecasting.client.impl;

import com.ralnoro.analytics.forecasting.client.api.UserContext;

/**
 * Defines an interface to an object that can resolve a context for the current user.
 */
public interface UserContextResolverInterface
{
	/**
	 * Gets the user context for the current user.
	 * 
	 * @return the user context
	 */
	public UserContext getUserContext();
}
