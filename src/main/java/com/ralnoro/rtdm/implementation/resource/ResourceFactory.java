package com.ralnoro.rtdm.implementation.resource;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;

/**
 * Makes the engine's resource (a JDBC connection, a web service or HTTP connection) from a system
 * resource's metadata, as the cache stores it.
 */
public interface ResourceFactory
{
    Resource createResource(SystemResourceDefinitionType metadata) throws RTDMException;
}
