/*
 * Adds to the generic ServicesInterface for ProjectFlow a single lookup, findUnique, which
 * resolves one ProjectFlow from a path string.
 */
package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ProjectFlow;

public interface ProjectFlowService extends ServicesInterface<ProjectFlow> 
{
  ProjectFlow findUnique(String path) throws FactoryMinerException;
}
