/*
 * Extends ServicesInterface for RunAs with two lookups that take no arguments and each return a
 * String.
 */
package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.RunAs;

public interface RunAsService extends ServicesInterface<RunAs>
{
  /**
   * Takes no input, so the result depends only on the implementation's own state or context.
   */
  String determineRunAsUserId() throws FactoryMinerException;
  
  String determineProjectPath() throws FactoryMinerException;
}
