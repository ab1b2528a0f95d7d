/*
 * Base class for proxies that have no business-context uniqueness check: its three-argument form
 * ignores its arguments and always answers true.
 */
package com.ralnoro.analytics.mo.services;

import com.ralnoro.analytics.mo.exceptions.MOException;

public abstract class ServiceProxy implements IServiceProxy 
{

	public boolean isNameUniqueWithinParent(String name, Integer parentId, String businessContext) throws MOException
	{
		return true;
	}
}
