/*
 * Extends the generic ServicesInterface contract for Profile domain objects with project-scoped
 * lookups and two retrain overloads.
 */
package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileEntity;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.Profile;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import java.util.List;

public interface ProfileService extends ServicesInterface<Profile>
{
  /**
   * Overloads the inherited create with a single string id instead of a domain object, and returns
   * the created Profile.
   */
  public Profile create(String id) throws FactoryMinerException;
  public Profile find(String projectId, String id) throws FactoryMinerException;
  /**
   * Same lookup as the two-argument find, plus a boolean flag named isRunWorkerDirect.
   */
  public Profile find(String projectId, String id, boolean isRunWorkerDirect) throws FactoryMinerException;
  public List<Profile> findAll(String projectId, ListOptions override) throws FactoryMinerException;
  /**
   * Returns a persistence ProfileEntity, not a domain Profile, and takes the
   * WorkspaceServiceInterface from the caller. The next overload adds a force flag.
   */
  public ProfileEntity retrain(WorkspaceServiceInterface service, String projectId, String id, String sessionCodes)
    throws FactoryMinerException;
  public ProfileEntity retrain(WorkspaceServiceInterface service, String projectId, String id, String sessionCodes, boolean force)
    throws FactoryMinerException;
}
