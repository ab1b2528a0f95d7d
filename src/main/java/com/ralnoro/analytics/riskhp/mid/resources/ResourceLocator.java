package com.ralnoro.analytics.riskhp.mid.resources;

import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceType;
import com.ralnoro.risk.common.RiskSession;

/**
 * This interface defines "resource" operations.  Using this interface, the
 * caller is able to find the set of available resources of a particular type
 * (e.g. "List of available portfolios") or lookup a single resource by name.
 */
public interface ResourceLocator {

    /**
     * Get a list of all resources for this user that match the specified
     * ResourceType.
     * 
     * @param session The RiskSession for this user
     * @param type The ResourceType being queried.
     * 
     * @return An array of all resources found of the given type, based on this
     * users session.  If no resources are found, an array of length zero is
     * returned.
     * 
     * @throws Exception If an error occurs finding a list of appropriate
     * resources.
     */
    public ResourceInfo[] getResources(final RiskSession session, final ResourceType type) throws Exception;

    /**
     * Get a single resource based on this users session, the specified name and
     * the specified type.
     * 
     * @param session The RiskSession for this user
     * @param name The name of the resource to lookup.
     * @param type The ResourceType being queried.
     * 
     * @return The single matching resource.
     * 
     * @throws Exception If an error occurs getting the appropriate resource.
     */
    public ResourceInfo getResource(final RiskSession session, final String name, final ResourceType type)
            throws Exception;

    /**
     * Identity filter data table name.
     */
    public static final String IDENTITY_FILTER = "identity_filter.sas7bdat"; //$NON-NLS-1$

    /**
     * Risk factor history data table name.
     */
    public static final String RISK_FACTOR_HISTORY = "risk_factor_history.sas7bdat"; //$NON-NLS-1$
}
