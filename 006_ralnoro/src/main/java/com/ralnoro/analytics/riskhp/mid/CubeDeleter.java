/*
 * Declares the single operation for deleting a cube within a risk session; failures surface as
 * exceptions.
 */
package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.risk.common.RiskSession;

public interface CubeDeleter {
	
	public void deleteCube(RiskSession session, ResourceInfo cube) throws Exception;
}
