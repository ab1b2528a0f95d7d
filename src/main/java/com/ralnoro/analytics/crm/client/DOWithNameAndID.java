package com.ralnoro.analytics.crm.client;

/**
 * A data object known by its name and its id (the lockable objects and the concise infos), as the
 * migration opens it.
 */
public interface DOWithNameAndID
{
	public String getName();

	public String getId();
}
