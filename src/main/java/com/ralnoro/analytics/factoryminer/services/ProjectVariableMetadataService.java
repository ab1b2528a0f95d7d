/*
 * Declares ProjectVariableMetadata operations scoped by a string id without extending
 * ServicesInterface. It also declares a Report lookup for a single variable, keyed by project id
 * and variable id.
 */
package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.ProjectVariableMetadata;
import com.ralnoro.analytics.factoryminer.services.domain.Report;

import java.util.List;

public interface ProjectVariableMetadataService 
{
  public List<ProjectVariableMetadata> findAll(String id, ListOptions listOptions) throws FactoryMinerException;
  public ProjectVariableMetadata find(String id, String name) throws FactoryMinerException;
  /**
   * create takes only an id and returns a list rather than a single record.
   */
  public List<ProjectVariableMetadata> create(String id) throws FactoryMinerException;
  public void reloadAfterRetrain(String id) throws FactoryMinerException;
  /**
   * Adds a boolean named first to the single-argument reloadAfterRetrain.
   */
  public void reloadAfterRetrain(String id, boolean first) throws FactoryMinerException;
  public ProjectVariableMetadata update(String id, ProjectVariableMetadata domain) throws FactoryMinerException;
  /**
   * List overload of update, taking and returning several metadata records in one call.
   */
  public List<ProjectVariableMetadata> update(String id, List<ProjectVariableMetadata> profileVariableDomainList) 
    throws FactoryMinerException;
  public Report getVariableDistributionData(String projectId, String variableId) throws FactoryMinerException;
}
