/*
 * Extends ServicesInterface for ProfileTarget with an id-scoped findAll and a pair of exclude-list
 * operations: one takes and returns a list of targets, and the other returns the current list.
 */
package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileTarget;

import java.util.List;

public interface ProfileTargetService extends ServicesInterface<ProfileTarget>
{
  public List<ProfileTarget> findAll(String id, ListOptions override) throws FactoryMinerException;

  /**
   * Both exclude-list methods are scoped by a project id and a second id. This one returns a list
   * of ProfileTarget after the update.
   */
  public List<ProfileTarget> updateTargetExcludeList(String projectId, String id, List<ProfileTarget> items)
    throws FactoryMinerException;

  public List<ProfileTarget> getTargetExcludeList(String projectId, String id) throws FactoryMinerException;
}
