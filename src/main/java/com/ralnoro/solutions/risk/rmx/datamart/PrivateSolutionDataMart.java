package com.ralnoro.solutions.risk.rmx.datamart;

import com.ralnoro.risk.common.RiskSession;

import java.util.Map;

/**
 * Defines methods that relate to the private solution data mart (PSDM).
 */
public interface PrivateSolutionDataMart extends SolutionDataMart {

    /**
     * Promote a configuration version from the private solution data mart.
     * @param session
     * @param configurationId
     * @param configDescription
     * @param configSetId 
     * @param configSetDescription 
     * @return A map object containing the results of the promotion.
     * @throws Exception In the event of an error.
     */
	public Map<String, Object> 
		promote(RiskSession session, String configurationId, String configDescription, String configSetId, String configSetDescription) 
		throws Exception;
	
	/**
	 * Purge configuration versions from the PSDM.
	 * @param session
	 * @param configurationVersionIds A space delimited list of configuration version ID's to delete.
	 * @throws Exception In the event of an error.
	 */
	public void purge( RiskSession session, String configurationVersionIds ) throws Exception;
}
