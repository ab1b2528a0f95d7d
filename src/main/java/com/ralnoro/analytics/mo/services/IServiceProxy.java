/*
 * Contract for per-kind service proxies: check whether a name is unique under a parent id,
 * optionally with a business context, and rename an object with a new description.
 */
package com.ralnoro.analytics.mo.services;

import com.ralnoro.analytics.mo.exceptions.MOException;

public interface IServiceProxy 
{
	public boolean isNameUniqueWithinParent(String name, Integer parentId) throws MOException;

	public boolean isNameUniqueWithinParent(String name, Integer parentId, String businessContext) throws MOException;
	
	public void rename(Object objectToRename, String newName, String newDescription) throws MOException;
}
