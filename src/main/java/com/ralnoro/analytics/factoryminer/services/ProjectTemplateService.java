/*
 * Extends ServicesInterface for ProjectTemplate with a path-based findUnique and with
 * copyFromGlobal, which takes a GlobalFlowEntity and returns a ProjectFlowEntity.
 */
package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.persistence.entity.GlobalFlowEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectFlowEntity;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ProjectTemplate;

public interface ProjectTemplateService extends ServicesInterface<ProjectTemplate>
{
  ProjectTemplate findUnique(String path) throws FactoryMinerException;
  /**
   * Works on persistence entities on both sides, unlike the domain-typed methods it inherits.
   */
  ProjectFlowEntity copyFromGlobal(GlobalFlowEntity entity) throws FactoryMinerException;
}
