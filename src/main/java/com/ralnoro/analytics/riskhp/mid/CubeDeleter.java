package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.risk.common.RiskSession;

/**
 * Delete a cube.
 */
public interface CubeDeleter {

  
  /**
   * 
   * @param session Risk session
   * @param cube The cube to be deleted
   * @throws Exception
   */
  void deleteCube(RiskSession session, ResourceInfo cube) throws Exception;
  
}
