package com.ralnoro.analytics.riskhp.mid.resources;

import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.risk.common.RiskSession;

/**
 * Interface for obtaining lists of resources (stress test definitions, scenarios, etc...) available from a workspace server.
 */
public interface ResourceLocator {

	/**
	 * A data set file name, with the same extension as WorkspaceBasedResourceLocator.DATASET_EXT.
	 */
	public static final String IDENTITY_FILTER = "identity_filter.sas7bdat";
	/**
	 * Returns an array of ResourceInfo objects for resources of the specified type currently available from the workspace server.
	 * 
	 * @param session is the RiskSession with the workspace server.
	 * @param type determines the type of resources to be retrieved.
	 * @return an array of ResourceInfo objects for resources of the specified type currently available from the workspace server.
	 * @throws Exception in the case of an invalid MVA connection
	 */
	public ResourceInfo [] getResources(RiskSession session, ResourceType type) throws Exception;
	
	/**
	 * Returns the resource of the given type whose name matches. Implementations may throw rather
	 * than return null when no resource matches.
	 */
	public ResourceInfo getResource(RiskSession session, String name, ResourceType type) throws Exception;
}
