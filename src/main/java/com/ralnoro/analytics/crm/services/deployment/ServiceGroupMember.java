/*
 * Lets any group member, whether a service or the registry, report the set of service types it
 * provides.
 */
package com.ralnoro.analytics.crm.services.deployment;

import java.util.Set;

public interface ServiceGroupMember
{
	public abstract Set getServiceTypes();
}
