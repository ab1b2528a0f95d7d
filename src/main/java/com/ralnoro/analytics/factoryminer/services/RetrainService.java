/*
 * Declares profile retraining keyed by project id and profile id that returns the domain Profile.
 * Unlike ProfileService.retrain, it takes no WorkspaceServiceInterface.
 */
package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.Profile;

public interface RetrainService 
{
  public Profile retrain(String projectId, String profileId, String sessionCodes) throws FactoryMinerException;
  /**
   * Adds a force flag to the three-argument retrain.
   */
  public Profile retrain(String projectId, String profileId, String sessionCodes, boolean force) throws FactoryMinerException;
}
